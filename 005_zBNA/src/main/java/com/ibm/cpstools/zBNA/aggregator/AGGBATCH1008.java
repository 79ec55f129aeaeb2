/*
 * Builds a stacked hourly bar chart, plus a CSV export, of per-LPAR values that the aggregator
 * dialog has already collected for one chart type and one CPC serial. chart() looks up the LPAR
 * names and the time-keyed value maps by the type field and cecSerial. makeData() then sizes an
 * hour grid from the earliest and latest timestamps, populateGraph() sums each value into its LPAR
 * row and hour column, and makeCategoryDataset() turns the grid into one series per LPAR. The rows
 * and dataset fields are shared with getGraphHeaders(), getGraphData() and createCSV(), so those
 * only have data after chart() has run. Subclasses change type, titles and file name in their
 * constructors, which works because the lookup happens later, in chart().
 */
package com.ibm.cpstools.zBNA.aggregator;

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
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;

/**
 * This class is used to graph Aggregated LPAR Batch Initiator CPU Time in MIPS by LPAR.
 */
public class AGGBATCH1008 extends GraphText2W {

	protected BNAData bnaData;
	protected DlgGraphAggregator theView;
	protected ChartPanel chartPanel;
	/**
	 * Summed values indexed by [LPAR row][hour bar], filled by makeData and populateGraph.
	 */
	double[][] avgResults;
	/**
	 * Hour period for each cell of avgResults; every row holds the same hour sequence.
	 */
	Hour[][] hour;
	
	/**
	 * {0} is replaced by the comma-separated LPAR list; the serial variant set in the constructor
	 * adds {1} for the CPC serial.
	 */
	String title = "Total Job Initiator Time in MIPS \nAggregated for {0}";
	String xTitle = "Hour";
	String yTitle = "Estimated MIPS";
	String suggestedFileName = "AGGBATCH1008";
	String csvDescription = "Aggregated Total Job Initiator Time in MIPS for ";
	String[] xAxisFlyover;
	int numBars;
	/**
	 * Key into the aggregator's allLPARS and allData maps; subclasses overwrite it after this
	 * constructor runs and before chart() reads it.
	 */
	protected int type;
	TimeTableXYDataset dataset;
	/**
	 * Per timestamp, a map from LPAR name to its value; timestamps within the same hour end up
	 * summed into one bar.
	 */
	HashMap<LocalDateTime, HashMap<String, Float>> dataMap;
	String[] rows;
	String cecSerial;
	
	/**
	 * Decides whether the graph's menu item appears: it returns true only when the loaded BNA data
	 * is marked valid, and graphName is not consulted.
	 */
	public static boolean isValid(Object aObj, String graphName) {
        CConst cc = (CConst) aObj;
        DlgGraphAggregator view = (DlgGraphAggregator) cc.getGraphParm();
        BNAData bnaData = view.bnaData;
        
        //don't even show the menu items if we don't have a valid data set
        if (!bnaData.validLoad) {
            return false;
        }

        return true;
	}
	
	/**
	 * 
	 * ** constructor **
	 * 
	 * @param obj
	 * @param aGraphName
	 * @param cecSerial
	 */
	public AGGBATCH1008(Object obj, String aGraphName, String cecSerial) {
		super(aGraphName);
		theView = (DlgGraphAggregator) ((CConst) obj).getGraphParm();
		this.bnaData = theView.bnaData;
		toolName = "zBNA";
		type = 61;
		this.cecSerial = cecSerial;
		// An empty serial means the data is aggregated across serials, so the title leaves out the
		// CPC serial placeholder.
		if (!this.cecSerial.equals("")) {
			title = "Total Job Initiator Time in MIPS \nAggregated for {0} for CPC Serial# {1}";
		}
		showCSVMI = true;

		god = GraphOptionsDataGetter.getGraphOptionsData(bnaData.cc
				.getCurrentGraphType(), bnaData.cc.getApp());

		setIconImage(((CConst) obj).getzCP3000Icon());

		// The window title comes from the gtwTitle resource text with the application name filled
		// in.
		setTitle(MessageFormat.format(
				RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString(
						"gtwTitle"), ((CConst) obj).getApp()));
		formatTitle();

	}
	
	protected int getChartType() {
		return 0;
	}

	/**
	 * 
	 * build the stacked bar chart panel for the selected LPARs
	 * 
	 */
	public JComponent chart() {
		
		// Both lookups expect the aggregator to already hold entries for this type and serial.
		rows = theView.ga.allLPARS.get(type).get(cecSerial).toArray(new String[0]);
		dataMap = theView.ga.allData.get(type).get(cecSerial);
		
		// With no timestamps there is nothing to scale the hour axis from, so a blank component is
		// returned before makeData would need a first date.
		if (dataMap.size() == 0) {
			return GraphUtil1.blankComponent();
		}
		
		// Builds, for example, "SYS1, SYS2" for the title's {0}.
		String sysids = "";
		for (int i = 0; i < rows.length; i++) {
			sysids += rows[i];
			if (i < rows.length - 1) sysids += ", ";
			
		}

		/*
		 * Reset Graph
		 */
		final JPopupMenu rightClick1 = new JPopupMenu();
		
		final JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();
				rightClick1.setVisible(false);
			}
		});

		rightClick1.add(resetG);
		
		// The five false flags switch off ChartPanel's built-in properties, save, print and zoom
		// menu items and its initial tooltips, leaving only the Reset Graph popup set below.
		chartPanel = new ChartPanel(buildStackedXYBarGraph(
					makeData(), 
					cecSerial.equals("") ? MessageFormat.format(title, sysids) : MessageFormat.format(title, sysids, cecSerial), 
					xTitle, yTitle),
					false, false, false, false, false);
		// enable mouse wheel
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);

		// Hides the popup if it is still showing when the window closes.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (rightClick1 != null && rightClick1.isVisible())
					rightClick1.setVisible(false);
			}
		});

		return chartPanel;
	}
	
	public void resetGraph() {
		// Undoes mouse-wheel or drag zooming by returning both axes to ranges fitted to the data.
		chartPanel.restoreAutoBounds();
	}
	
	/**
	 * 
	 * build a stacked bar chart over hourly time periods
	 * 
	 * @param dataset
	 * @param title
	 * @param xTitle
	 * @param yTitle
	 * @return the chart
	 */
	private JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset, String title, String xTitle, String yTitle) {
			
		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		// Ticks sit at the start of each hour period.
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.1); //don't cut off the start
		xAxis.setUpperMargin(0.1); //don't cut off the end
				
		// The 0.10 margin trims ten percent off each bar's width so adjacent hours show a gap.
		StackedXYBarRenderer  renderer = new StackedXYBarRenderer(0.10);
		renderer.setBarAlignmentFactor(0.5);

		// One decimal, grouped in threes, so a value of 1234.56 shows as 1,234.6 in a US locale.
		DecimalFormat df = new DecimalFormat("0.0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
		
		// {0} is the LPAR series name, {1} the hour formatted with BNAData.TOOLTIP_GRAPH_FORMAT,
		// and {2} that LPAR's own value.
		XYToolTipGenerator  toolTipGen =  new StandardXYToolTipGenerator (
				"{0}: ({1}, {2})", 
				BNAData.TOOLTIP_GRAPH_FORMAT,
				df);
		
		renderer.setDefaultToolTipGenerator(toolTipGen);

        XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
        
		JFreeChart chart = new JFreeChart(
				title,
				xyPlot);
		
		
		// The theme is applied first so the plot and chart colors set after it are not
		// overwritten.
		ChartUtils.applyCurrentTheme(chart);
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		// colors for each seriesidx = 0,1,...
		for (int i = 0; i < xyPlot.getSeriesCount(); i++) {
			// Series order follows rows, so each LPAR gets the color at its own position in
			// IBM_GRAPH_COLORS.
			xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}

		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		yAxis.setLabel(yTitle);		
				
		return chart;
	}
	
	/**
	 * Loads section S1 of the SMT resource named after suggestedFileName, so each subclass gets
	 * its own text; a SmartTextException is rethrown as a BNALogicException.
	 */
	public SmartText text() {
		SmartText st = null;
		try {
			st = new SmartText(Locale.US,
					"com.ibm.cpstools.zBNA.aggregator." + suggestedFileName + ".SMT");
			st.getSection("S1");
			st.write();
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
		return st;

	}


	/**
	 * Same as text(), but reads section S100.
	 */
	public SmartText guiOnlyText() {
		SmartText st = null;
		try {
			st = new SmartText(Locale.US,
					"com.ibm.cpstools.zBNA.aggregator." + suggestedFileName + ".SMT");
			st.getSection("S100");
			st.write();
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
		return st;
	}
	
		
	public ChartAttributes getChartAttributes() {
		return null;
	}
	
	/**
	 * Example: timestamps of 08:15 and 10:30 give a first of 08:00, a duration of 2h30, toHours 2
	 * and so three bars, for 08, 09 and 10. The last date needs no truncation because toHours
	 * drops the partial hour anyway.
	 */
	protected TimeTableXYDataset makeData() {
		LocalDateTime first = null;
		LocalDateTime last = null;
		for (LocalDateTime date : dataMap.keySet()) {
			if (first == null || first.isAfter(date)) {
				first = date;
			}
			if (last == null || last.isBefore(date)) {
				last = date;
			}
		}
		first = first.truncatedTo(ChronoUnit.HOURS);
		Duration duration = Duration.between(first, last);
		numBars = (int) duration.toHours() + 1;
		avgResults = new double[rows.length][numBars];
		hour = new Hour[rows.length][numBars];
			
		// Every row gets the same hour periods; values start at zero, so hours with no data still
		// appear as zero-height bars.
		for (int bars = 0; bars < numBars; bars++) {
			for (int lpar = 0; lpar < rows.length; lpar++) {
				avgResults[lpar][bars] = 0.0;
				LocalDateTime ldt = first.plusHours(bars);
				hour[lpar][bars] = new Hour(
						ldt.getHour(),
						ldt.getDayOfMonth(),
						ldt.getMonthValue(),
						ldt.getYear());
			}
		}
			

		// Stops at the first timestamp holding an LPAR name that is not in rows, and returns null
		// instead of a dataset.
		for (LocalDateTime dt : dataMap.keySet()) {
			HashMap<String, Float> map = dataMap.get(dt);
			if (populateGraph(map, dt, first) < 0) {
				System.err.println("Data is corrupt!");
				return null;
			}
		}

		return makeCategoryDataset();
	}
	
	/**
	 * Returns -1 as soon as a key is not among rows, and 0 once every key is placed. The local
	 * type is a row index, not the field. Example: with first at 08:00, a 09:45 timestamp falls in
	 * bar 1, and two samples in the same hour are added together.
	 */
	private int populateGraph(HashMap<String, Float> map, LocalDateTime dt, LocalDateTime first) {
		int type;
		for (String s : map.keySet()) {
			type = -1;
			for (int i = 0; i < rows.length; i++) {
				if (s.equals(rows[i])) {
					type = i;
				}
			}
			if (type < 0) return -1;
			int bar = (int) Duration.between(first, dt).toHours();
			avgResults[type][bar] += map.get(s);
		}
		return 0;
	}

	/**
	 * 
	 * create the dataset
	 * 
	 */
	private TimeTableXYDataset makeCategoryDataset() {
				
		// Kept in the field so the CSV methods read the same dataset later.
		dataset = new TimeTableXYDataset();
		
		// iterate through all data, by Hour
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < numBars; c++) {
				double v = avgResults[r][c];
				{
					if (hour[r][c] != null) {
						// The series key is the LPAR name, so series order follows rows.
						dataset.add(hour[r][c], v, rows[r]);
					}
				}
			}
		}
			
		return dataset;
	}
	
	/**
	 * return the SYSIDs used in this graph
	 */
	public String[] getSYSIDs() {
		// Same array the chart was built from; it is null until chart() runs.
		return rows;
	}

	/**
	 * return the chart title string
	 */
	public String getCSVChartTitle() {
		return "Total Job Initiator Time in MIPS";
	}
	
	/**
	 * return the headers
	 */
	public String[] getGraphHeaders() {
		int i = 0;
	
		// Five date and time columns, then one per LPAR in rows order, matching getGraphData's
		// layout; the series count equals rows.length because each row always becomes a series.
		String[] s = new String[dataset.getSeriesCount() + 5];
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";
		for (int r = 0; r < rows.length; r++) {
			s[i++] = rows[r];
		}
		return s;
	}
	
	
	/**
	 * return the graphs underlying data
	 * 
	 * these must appear in the same order as their headers.
	 */
	public Object[][] getGraphData() {
		// One row per hour, in the same column layout as getGraphHeaders.
		Object[][] a = new Object[dataset.getItemCount()][(dataset
				.getSeriesCount() + 5)];
		int seriesCount = dataset.getSeriesCount();
		int itemCount = dataset.getItemCount();
		
		for (int item = 0; item < itemCount; item++) {
			// The x value is the period's time in milliseconds; series 0 is used because all
			// series share the same hours.
			Date x = new Date((long) dataset.getXValue(0, item));
			a[item][0] = BNAData.monthDay.format(x);
			a[item][1] = BNAData.year.format(x);
			a[item][2] = BNAData.dayOfWeek.format(x);
			a[item][3] = BNAData.time.format(x);
			a[item][4] = BNAData.timeZone.format(x);

			for (int series = 0; series < seriesCount; series++) {
				double y = dataset.getYValue(series, item);
				// A missing value reads as NaN and is exported as 0.0.
				a[item][series + 5] = Double.isNaN(y) ? 0.0 : y;
			}
		}

		return a;
	}
	

	/**
	 * write the graph data to a user selected CSV file
	 */
	public void createCSV() {

		String dir = bnaData.getOutputDirectory();
		
		// tack on the LPAR names to the suggested file name
		String fileName = suggestedFileName;
		// For example, LPARs SYS1 and SYS2 give AGGBATCH1008_SYS1_SYS2.
		for (String s : rows) {
			fileName += "_" + s;
		}
		
		// dataset stays null when chart() found no data or found corrupt data.
		if (dataset == null) {
			JOptionPane.showMessageDialog(this, "No data to export.");
			return;
		}
		ChartPanel chart = (ChartPanel) this.left;

		String description = csvDescription;
		for (int j = 0; j < rows.length; j++) {
			description += rows[j];
			if (j < rows.length - 1)
				description += ", ";
		}

		chart.getChart().getXYPlot().getDataset();

		Object[][] data = getGraphData();

		/*
		 * create a file chooser, set the current dir to the saved directory,
		 * and set the suggested filename. meaning it shouldn't take any
		 * searching to locate it...
		 */
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator
				+ fileName));

		// set the title of it and desired filter
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);

		int result = chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			int lastSeparator = file.lastIndexOf(File.separator);

			// Only the final path segment is checked, so a dot in a folder name does not stop .CSV
			// from being added.
			if (lastSeparator != -1) {
				String lastSect = file.substring(lastSeparator);
				int lastDot = lastSect.indexOf(".");
				if (lastDot == -1)
					file += ".CSV";
			}

			File selectedFile = new File(file);
			boolean append = false;

			/*
			 * file exists, user can now Overwrite, Append, or get Cancelled.
			 *      idx:  0     ,   1  , 2
			 */
			if (selectedFile.exists()) {
				String[] options = { "Overwrite", "Append", "Cancel" };
				int opt = JOptionPane.showOptionDialog(this,
						"File Exists. Overwrite or Append.", "IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, null);

				// Cancel or closing the dialog leaves the file untouched; Append keeps the
				// existing content and adds a new block below it.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {
					return;
				}

				if (opt == 1) {
					append = true;
				}
			}

			OutputStream out = null;

			try {
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this, "File selection error\n" + e);
				return;
			}

			PrintWriter pw = new PrintWriter(out);

			pw.println("\"" + getCSVChartTitle() + "\"");
			pw.println("\"" + description + "\"");

			// The time filter line is written only for descriptions not beginning with Agg; this
			// class's description begins with Aggregated, so an empty line is written instead.
			String title = description.startsWith("Agg") ? 
					"" : "\"" + theView.getTimeFilterString() + "\"";
			pw.println(title);
			
			String[] gitSource = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// Uses the second element of the git source info when there is more than one,
			// otherwise the only one, cut to its first eight characters.
			pw.println("zBNA Version: 2.8.0 (" + gitSource[gitSource.length == 1 ? 0 : 1].substring(0, 8) + ")");

			for (String h : getGraphHeaders()) {
				pw.print("\"" + h + "\",");
			} 
			pw.println();

			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					// The sysID column is only prefixed for non-aggregated descriptions, so here
					// rows stay aligned with the headers.
					if (j == 0 && !description.startsWith("Agg"))
						pw.print("\"" + bnaData.sysID + "\",");
					pw.print("\"" + data[i][j] + "\"");
					if (j + 1 < data[i].length)
						pw.print(",");
					else {
						pw.println();
					}
				}
			}
			// Two empty quoted lines close the block, separating it from any block appended later.
			pw.println("\"\"");
			pw.println("\"\"");
			
			pw.close();

			// Remembers the chosen folder for the next export.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory()
					.getAbsolutePath());
		}
	}
}
