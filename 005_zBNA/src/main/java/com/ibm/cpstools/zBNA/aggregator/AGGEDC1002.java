/*
 * Builds a window holding an hourly stacked bar chart of per-system values taken from the
 * aggregator dialog, and exports that chart's data to CSV. chart() looks up the system names and
 * the time-keyed sample map for the current type and CPC serial. makeData() then finds the first
 * and last sample time, makes one slot per system per hour, and sums each sample into its slot
 * through populateGraph(). makeCategoryDataset() turns those arrays into the TimeTableXYDataset
 * that buildStackedXYBarGraph() plots. getGraphHeaders(), getGraphData() and createCSV() read the
 * rows and dataset fields that chart() fills. Subclass constructors replace the title, axis label,
 * file name and type, and type decides which map chart() reads.
 */
package com.ibm.cpstools.zBNA.aggregator;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.cpsgraphs.GraphText2W;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BasicStroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.chart.ui.LengthAdjustmentType;
import org.jfree.chart.ui.RectangleAnchor;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;

/**
 * AGGEDC1002 - Graph showing estimated zEDC CPU time per hour.
 * <p>
 * 
 * Stacked bar graph showing aggregated zEDC data for the selected systems
 */

public class AGGEDC1002 extends GraphText2W {
	private BNAData bnaData;
	private DlgGraphAggregator theView;
	protected ChartPanel chartPanel;
	/**
	 * Per-system, per-hour sums: the first index is a position in rows and the second is hours
	 * since the first sample's hour.
	 */
	double[][] avgResults;
	/**
	 * Time period for each cell of avgResults, with the same shape; every row holds the same
	 * sequence of hours.
	 */
	Hour[][] hour;
	/**
	 * MessageFormat pattern where {0} receives the comma-separated system list and {1} the CPC
	 * serial; the \n splits the chart title over two lines.
	 */
	String title = "Estimated zEDC CPU Time \nAggregated for {0}";
	String xTitle = "Hour";
	String yTitle = "CPU Seconds";
	String suggestedFileName = "AGGEDC1002";
	String[] xAxisFlyover;
	/**
	 * Count of hourly bars, from the first sample's truncated hour up to the hour of the last
	 * sample, inclusive.
	 */
	int numBars;
	/**
	 * Key used to look up both allLPARS and allData in chart(); it is 202 here, and subclasses set
	 * their own value after this constructor returns.
	 */
	protected int type;
	TimeTableXYDataset dataset;
	/**
	 * Sample time, then system name, then the value for that system at that time.
	 */
	HashMap<LocalDateTime, HashMap<String, Float>> dataMap;
	/**
	 * System names; the index of each name is its row in avgResults and the order in which its
	 * series is added to the dataset.
	 */
	String[] rows;
	/**
	 * Second key of the data lookup; an empty string also selects the title pattern without a
	 * serial.
	 */
	String cecSerial;
	
	/**
	 * Reports the validLoad flag of the BNAData held by the aggregator dialog; graphName is not
	 * used.
	 */
	public static boolean isValid(Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		BNAData bnaData = ((DlgGraphAggregator) cc.getGraphParm()).bnaData;
		return bnaData.validLoad;
	}

	/**
	 * Constructor for the class
	 * 
	 * @param obj
	 *            Contains app value and packaged utilities
	 * @param aGraphName
	 *            String version of the figure and graph
	 * @param cecSerial
	 *            CPC serial number, or empty for all
	 */

	public AGGEDC1002(Object obj, String aGraphName, String cecSerial) {
		super(aGraphName);
		this.theView = (DlgGraphAggregator) ((CConst) obj).getGraphParm();
		this.bnaData = theView.bnaData;
		toolName = "zBNA";
		type = 202;
		this.cecSerial = cecSerial;
		// With a serial, switch to the two-placeholder pattern so chart() can also fill {1} with
		// the serial.
		if(!cecSerial.equals(""))
			title = "Estimated zEDC CPU Time \nAggregated for {0} for CPC Serial# {1}";
		showCSVMI = true;
		// Obtain the Graph Options from GraphOptionsDataGetter using the
		// current graph id
		god = GraphOptionsDataGetter.getGraphOptionsData(
				bnaData.cc.getCurrentGraphType(), bnaData.cc.getApp());
		setIconImage(((CConst) obj).getzCP3000Icon());
		// The window title is the resource bundle's gtwTitle pattern filled with the application
		// value, separate from the chart title built in chart().
		setTitle(MessageFormat.format(
				RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString(
						"gtwTitle"), ((CConst) obj).getApp()));
		formatTitle();
	}

	protected int getChartType() {
		return 0;

	}

	/**
	 * Gets the chart method yielding the graph of the current Figure
	 * 
	 */
	public JComponent chart() {
		rows = theView.ga.allLPARS.get(type).get(cecSerial).toArray(new String[0]);
		dataMap = theView.ga.allData.get(type).get(cecSerial);
		// An empty map returns a blank component, so makeData() never runs with no keys, which
		// would leave first null.
		if (dataMap.size() == 0)
			return GraphUtil1.blankComponent();
		// Joins the names with ", ", so rows {"SYSA","SYSB"} give "SYSA, SYSB" for placeholder
		// {0}.
		String sysids = "";
		for(int i = 0; i < rows.length; i++){
			sysids += rows[i];
			if(i < rows.length -1)
				sysids += ", ";
		}
		// Right-click menu with a single Reset Graph item that undoes mouse-wheel zooming.
		final JPopupMenu rightClick1 = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				resetGraph();
				rightClick1.setVisible(false);
			}

		});
		rightClick1.add(resetG);

		// The five false flags turn off the ChartPanel's properties, save, print, zoom and tooltip
		// options; tooltips are switched back on a few lines below.
		chartPanel = new ChartPanel(buildStackedXYBarGraph(makeData(), cecSerial.equals("") ? MessageFormat.format(title, sysids) : MessageFormat.format(title, sysids, cecSerial), xTitle, yTitle),
				false, false, false, false, false);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);
		// Hides the popup if it is still showing when the window closes.
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				if (rightClick1 != null) {
					if (rightClick1.isVisible())
						rightClick1.setVisible(false);
				}
			}
		});
		return chartPanel;

	}

	public void resetGraph() {
		chartPanel.restoreAutoBounds();

	}

	/** Initialize the JFreeChart Component using our data */
	private JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset, String title, String xTitle, String yTitle) {
		// Axis and renderer visuals
		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		// Ticks come from CommonGraphRoutines, and 10% of the range is left empty at each end of
		// the time axis.
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.10);
		xAxis.setUpperMargin(0.10);
		// Each bar is trimmed by 10% of its interval, and the 0.5 alignment factor centres it on
		// its x value.
		StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.10);
		renderer.setBarAlignmentFactor(0.5);
		// One decimal place with thousands grouping, so 12345.67 shows as "12,345.7" in the
		// tooltip.
		DecimalFormat df = new DecimalFormat("0.0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);

		// The tooltip shows series name, formatted hour and value, for example "SYSA: (hour,
		// 12.5)".
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator(
				"{0}: ({1}, {2})",
                BNAData.TOOLTIP_GRAPH_FORMAT, df);  
		renderer.setDefaultToolTipGenerator(toolTipGen);

		XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
		JFreeChart chart = new JFreeChart(title, xyPlot);
		ChartUtils.applyCurrentTheme(chart);
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
        xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
        xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
        chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		// Colours each series by its index in BNAData.IBM_GRAPH_COLORS, in rows order.
		for (int i = 0; i < xyPlot.getSeriesCount(); i++)
			xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
        
		// Zero-line marker labelled "Savings", anchored so its text sits above the line.
		ValueMarker threshold = new ValueMarker(0.0);
		threshold.setPaint(IBMColor.BLACK);
		threshold.setStroke(new BasicStroke(2.0f));
		threshold.setLabel("Savings");
		threshold.setLabelOffsetType(LengthAdjustmentType.EXPAND);
		threshold.setLabelFont(BNAData.GRAPH_MARKER_LABEL_FONT);
		threshold.setLabelBackgroundColor(BNAData.GRAPH_PLOT_BACKGROUND);
		threshold.setLabelPaint(IBMColor.BLUE);
		threshold.setLabelAnchor(RectangleAnchor.TOP_LEFT);
		threshold.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
		xyPlot.addRangeMarker(threshold);

		// Pre-set so threshold2 is not null if clone() throws; the clone keeps the paint, stroke
		// and label styling of threshold.
		ValueMarker threshold2 = new ValueMarker(0.0);
		try {
			threshold2 = (ValueMarker) threshold.clone();
		} catch (CloneNotSupportedException ex) {
			// cannot occur.
		}
		// Same line with a "Cost" label placed below it, so the two labels mark the regions above
		// and below zero.
		threshold2.setLabel("Cost");
		threshold2.setLabelAnchor(RectangleAnchor.BOTTOM_LEFT);
		threshold2.setLabelTextAnchor(TextAnchor.TOP_LEFT);
		xyPlot.addRangeMarker(threshold2);

        yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		yAxis.setLabel(yTitle);

		return chart;
	}

	// //////////////////////////// TEXT METHODS
	// //////////////////////////////////////////

	/**
	 * Get the text partition of this graph GUI and CSV
	 */
	@Override
	public SmartText text() {
		// Loads section S1 of the AGGEDC1002.SMT text resource in US locale, and rethrows any
		// SmartTextException as a BNALogicException.
		SmartText st = null;
		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator."
					+ "AGGEDC1002.SMT");
			st.getSection("S1");
			st.write();
		} catch (SmartTextException ste) {
			throw new BNALogicException("AGGEDC1002.SMT " + ste);
		}
		return st;
	}

	/**
	 * Get the text partition of this graph for the GUI only
	 */
	@Override
	public SmartText guiOnlyText() {
		// Same resource as text(), but section S2.
		SmartText st = null;
		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator."
					+ "AGGEDC1002.SMT");
			st.getSection("S2");
			st.write();
		} catch (SmartTextException ste) {
			throw new BNALogicException("AGGEDC1002.SMT " + ste);
		}
		return st;
	}

	/**
	 * Get the chart Attributes for this graph
	 * 
	 * @return null, default not used for this graph
	 */
	public ChartAttributes getChartAttributes() {
		// Returns null because this graph builds its chart without shared chart attributes.
		return null;
	}

	/** Create the Data Set for the Chart, one bar per hour between the first and last sample. */
	protected TimeTableXYDataset makeData(){
		// Finds the earliest and latest key in one pass over dataMap.
		LocalDateTime first = null;
		LocalDateTime last = null;
		for(LocalDateTime date: dataMap.keySet()){
			if(first == null || first.isAfter(date))
				first = date;
			if(last == null || last.isBefore(date))
				last = date;
		}
		// Only first is truncated. For first 09:40 and last 11:15, first becomes 09:00, the
		// duration is 2h15m, toHours() gives 2, and numBars is 3 (09, 10 and 11).
		first = first.truncatedTo(ChronoUnit.HOURS);
		numBars = (int) Duration.between(first, last).toHours() + 1;
		avgResults = new double[rows.length][numBars];
		hour = new Hour[rows.length][numBars];
		// Every cell starts at zero with its Hour set, so hours with no samples still get a zero
		// bar.
		for(int bars = 0; bars < numBars; bars++){
			for(int lpar = 0; lpar < rows.length; lpar++){
				avgResults[lpar][bars] = (double) 0;
				LocalDateTime ldt = first.plusHours(bars);
				// Hour is built from the local date-time fields, giving one-hour periods that
				// start at first plus bars hours.
				hour[lpar][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
			}
		}
		for(LocalDateTime dt: dataMap.keySet()){
			HashMap<String, Float> map = dataMap.get(dt);
			// At the first sample holding a system name that is not in rows, this prints the
			// message and returns null instead of a dataset.
			if(populateGraph(map, dt, first) < 0){
				System.err.println("Data is corrupt!");
				return null;	
			}	
		}
		
		return makeCategoryDataset();
	}

	// Adds the values of one sample hour to the matching system rows; -1 if a system is unknown
	private int populateGraph(HashMap<String, Float> map, LocalDateTime dt, LocalDateTime first){
		for(String s: map.keySet()){
			int type = -1;
			for(int i = 0; i < rows.length; i++){
				if(s.equals(rows[i]))
					type = i;
			}
			if(type < 0)
				return -1;
			// Whole hours from the truncated first hour: with first 09:00, a sample at 10:59 goes
			// to bar 1, and samples in the same hour add together.
			int bar = (int) Duration.between(first, dt).toHours();
			avgResults[type][bar] += map.get(s);
		}
		return 0;
	}


	/**
	 * Create the time table data set from the per-system hourly values.
	 */
	
	private TimeTableXYDataset makeCategoryDataset(){
		// Adds every cell with the system name as series key, so the dataset has one series per
		// row and numBars items in each.
		dataset = new TimeTableXYDataset();
		for(int r = 0; r < rows.length; r ++){
			for(int c = 0; c < numBars; c++){
				double v = avgResults[r][c];
				if(hour[r][c] != null){
				dataset.add(hour[r][c], v, rows[r]);
				}
			}
		}
		return dataset;
	}
	
	/**
	 * Returns the rows array itself.
	 */
	public String[] getSYSIDs(){
		return rows;
	}

	/**
	 * Get the Chart Title
	 */
	public String getCSVChartTitle() {
		return "Estimated zEDC CPU Time";
	}

	public String[] getGraphHeaders() {
		int i = 0;
		// Five date and time columns, then one column per system; the series count equals
		// rows.length because makeCategoryDataset() adds one series per row.
		String[] s = new String[dataset.getSeriesCount() + 5];
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";
		for(int r = 0; r < rows.length; r++){
			s[i++] = rows[r];
		}
		return s;
	}

	/**
	 * Get the data values for this graph
	 */
	public Object[][] getGraphData() {
		
		TimeTableXYDataset xyDataset = dataset;
		// One result row per hour. The x value is read from series 0 because a TimeTableXYDataset
		// shares its x values across all series.
		Object[][] result = new Object[xyDataset.getItemCount()][xyDataset.getSeriesCount() + 5];
		int seriesCount = xyDataset.getSeriesCount();
		int itemCount = xyDataset.getItemCount();
		for (int item = 0; item < itemCount; item++) {
			// Time from first serie
			Date x = new Date( (long) xyDataset.getXValue(0, item));
			result[item][0] = BNAData.monthDay.format(x);
			result[item][1] = BNAData.year.format(x);
			result[item][2] = BNAData.dayOfWeek.format(x);
			result[item][3] = BNAData.time.format(x);
			result[item][4] = BNAData.timeZone.format(x);
			// Values for each serie
			for (int series = 0; series < seriesCount; series++) {
				double y = xyDataset.getYValue(series, item);
				// Missing values become 0 so the CSV never contains NaN.
				result[item][series + 5] = Double.isNaN(y) ? 0 : y;
			}
		}
		return result;
	}

	public void createCSV() {
        // Get the location for the output
        String dir = bnaData.getOutputDirectory();
        String suggestedFileName = "AGGEDC1002";
        // The file name gets each system name appended, so SYSA and SYSB give
        // "AGGEDC1002_SYSA_SYSB".
        for(String s: rows){
        	suggestedFileName += "_" + s;
        }
        if (dataset == null) {
            JOptionPane.showMessageDialog(this, "No data to export.");
            return;
        }
        ChartPanel edcChart = (ChartPanel) left;
        String str = "Aggregated Data Sets for ";
        for(int j = 0; j < rows.length; j++){
        	str += rows[j];
        	if(j < rows.length -1)
        		str += ", ";
        }
        
        
        edcChart.getChart().getXYPlot().getDataset();
        Object[][] data = getGraphData();

        // Create file
        JFileChooser chooser = new JFileChooser(dir);
        chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName));
        chooser.setDialogTitle("Specify File");
        
        FilesFilter filter = new FilesFilter();

        filter.addExtension("CSV");
        filter.setDescription("CSV File");
        chooser.setFileFilter(filter);
        
        int result = chooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            String file = chooser.getSelectedFile().getAbsolutePath();
            // Ensure filename has a dot in the last section of the name
            int li = file.lastIndexOf(File.separator);
            if (li != -1) {
                String lastSect = file.substring(li);
                if (lastSect.indexOf(".") == -1) {
                    // Name has no dots
                    file += ".CSV";
                }
            }
            File selectedFile = new File(file);
            // Check if an existing file
            boolean append = false;
            if (selectedFile.exists()) {
                // Ask user if it should be overwritten or appended
                String[] options = { "Overwrite", "Append", "Cancel" };
                int opt = JOptionPane
                        .showOptionDialog(
                                this,
                                "File Exists. Overwrite or Append.",
                                "IBM zBNA",
                                JOptionPane.YES_NO_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE, null, options,
                                null);
                // Option index 1 is Append and maps to NO_OPTION. Overwrite leaves append false,
                // and a closed dialog cancels like Cancel.
                switch (opt) {
                case JOptionPane.NO_OPTION:
                    // Append
                    append = true;
                    break;
                case JOptionPane.CANCEL_OPTION:
                case JOptionPane.CLOSED_OPTION:
                    // Cancel
                    return; // done
                }

            }
            // Write out the file
            OutputStream out = null;
            try {
                // With append true, new lines go after the existing content; otherwise the file is
                // truncated.
                out = new FileOutputStream(selectedFile, append);
            } catch (FileNotFoundException e) {
                JOptionPane.showMessageDialog(this, "File selection error\n"
                        + e);
                return; // done
            }
            PrintWriter pw = new PrintWriter(out);
            // Print the CSV file header
            pw.println("\"" + getCSVChartTitle() + "\"");
            pw.println("\"" + str + "\"");
            pw.println(str.startsWith("Agg") ? "" : "\"" + theView.getTimeFilterString() + "\"");
            String[] versionInfo = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
            // The version line uses the second entry from getGitSource when there is more than
            // one, cut to its first 8 characters.
            pw.println("zBNA Version: 2.8.0 (" + versionInfo[versionInfo.length == 1 ? 0 : 1].substring(0, 8) + ")");
            // Each heading is quoted and followed by a comma, trailing comma included.
            for (String h : getGraphHeaders())
                // Column headings to another column
                pw.print("\"" + h + "\",");
            pw.println();
            // Data cells are quoted and separated by commas, and a newline follows the last cell
            // of each row.
            for (int i = 0; i < data.length; i++) {
                for (int j = 0; j < data[i].length; j++) {
                    if(j == 0 && !str.startsWith("Agg"))
                        pw.print("\"" + bnaData.sysID + "\",");
                    pw.print("\"" + data[i][j] + "\"");
                    if (j + 1 < data[i].length)
                        pw.print(",");
                    else {
                        pw.println();
                    }
                }
            }
            // Two lines holding an empty quoted field close the block, which also separates blocks
            // when appending.
            pw.println("\"\"");
            pw.println("\"\"");
            pw.close();
            // Remembers the chosen folder as the starting directory for the next export.
            bnaData.setOutputDirectory(chooser.getCurrentDirectory()
                    .getAbsolutePath());
        }
	}
}
