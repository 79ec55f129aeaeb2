/*
 * Builds a stacked hourly bar chart of estimated DASD data set encryption CPU time, with one
 * series per name in rows, and exports the plotted values to CSV. The constructor picks the title
 * and the data key type. chart() reads the names and a timestamp-keyed map from theView.ga, then
 * makeData() sizes hourly bins from the earliest to the latest timestamp. populateGraph() adds
 * each sample into its bin, and makeCategoryDataset() turns the bins into the dataset field.
 * getGraphHeaders(), getGraphData() and createCSV() all read that dataset, so they need chart() to
 * have run with data first.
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
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;

@SuppressWarnings("serial")
public class AGGDSE1001 extends GraphText2W {

	protected BNAData bnaData;
	protected DlgGraphAggregator theView;
	protected ChartPanel chartPanel;
	
	/**
	 * Values indexed by [row][hour bin]; populateGraph adds every sample for a name and hour into
	 * its cell rather than averaging them.
	 */
	double[][] avgResults;
	/**
	 * Period for each cell; every row of one column holds an equal hour.
	 */
	Hour[][] hour;
	String title = "Estimated DASD Data Set Encryption CPU Time \nAggregated for {0}";
	String xTitle = "Hour";
	String yTitle = "CPU Seconds";
	String suggestedFileName = "AGGDSE1001";
	String[] xAxisFlyover;
	int numBars;

	/**
	 * Key into theView.ga.allLPARS and theView.ga.allData; subclasses overwrite it in their
	 * constructors after this one runs.
	 */
	protected int type;
	
	TimeTableXYDataset dataset;
	/**
	 * Timestamp to (name to value) map for the current type and serial, set by chart().
	 */
	HashMap<LocalDateTime, HashMap<String, Float>> dataMap;
	String[] rows;
	String cecSerial;
	
	/**
	 * Gate returning whether the BNA data loaded; the casts throw ClassCastException unless aObj
	 * is a CConst whose graph parm is a DlgGraphAggregator.
	 */
	public static boolean isValid(Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		BNAData bnaData = ((DlgGraphAggregator)cc.getGraphParm()).bnaData;
		return bnaData.validLoad;
	}


	public AGGDSE1001(Object obj, String aGraphName, String cecSerial2) {
		super(aGraphName);
		this.theView = (DlgGraphAggregator) ((CConst)obj).getGraphParm();
		this.bnaData = theView.bnaData;
		this.toolName = "zBNA";
		this.type = 11;
		this.cecSerial = cecSerial2;
		// A non-empty serial switches to a two-placeholder title; chart() fills {1} with the
		// serial.
		if(!cecSerial2.equals(""))
			this.title = "Estimated DASD Data Set Encryption CPU Time \nAggregated for {0} for CPC Serial# {1}";
		showCSVMI = true;
		
		god = GraphOptionsDataGetter.getGraphOptionsData(bnaData.cc.getCurrentGraphType(), bnaData.cc.getApp());

		setIconImage(((CConst)obj).getzCP3000Icon());
		setTitle(MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").
				getString("gtwTitle"), ((CConst)obj).getApp() ));

		formatTitle();
	}
	
	protected int getChartType() {
		return 0;
	}

	public JComponent chart() {
		// The order of this array fixes the series order, the color order and the CSV column
		// order.
		rows = theView.ga.allLPARS.get(type).get(cecSerial).toArray(new String[0]);
		
		dataMap = theView.ga.allData.get(type).get(cecSerial);
		
		// Returning here matters, because with no keys makeData would leave first null and then
		// dereference it.
		if(dataMap.size() == 0)
		{
			return GraphUtil1.blankComponent();
		}
		
		// Joins the names for the title, e.g. ["SYSA","SYSB"] gives "SYSA, SYSB".
		String sysids = "";
		for(int i = 0; i < rows.length; i++)
		{
			sysids+= rows[i];
			if(i<rows.length-1)
				sysids += ", ";
		}
		
		JPopupMenu rightClick = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener()
		{				
			public void actionPerformed(ActionEvent event)
			{
				resetGraph();
				rightClick.setVisible(false);
			}
		});
		
		rightClick.add(resetG);
		
		// The ChartPanel flags turn off properties, save, print, zoom and tooltips; tooltips are
		// switched back on below. If makeData finds a name not in rows, the chart is built with a
		// null dataset.
		chartPanel = new ChartPanel(buildStackedXYBarGraph(makeData(), 
				cecSerial.equals("") ? MessageFormat.format(title, sysids) :
				MessageFormat.format(title, sysids, cecSerial), 
				xTitle, yTitle), false, false, false, false, false);
		
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick);
		chartPanel.setDisplayToolTips(true);
		
		// Hides the popup when the window closes so it does not stay on screen; each call to
		// chart() adds one more such listener.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if(rightClick != null && rightClick.isVisible())
					rightClick.setVisible(false);
			}
		});
		return (JComponent) chartPanel;
	}
	
	public void resetGraph()
	{
		// Undoes mouse-wheel zoom by returning both axes to auto range.
		chartPanel.restoreAutoBounds();
	}
	
	protected JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset,
			String title, String xTitle, String yTitle) {

		final DateAxis xAxis = new DateAxis();	
		final NumberAxis yAxis = new NumberAxis();
		
		//set x-axis values (Dates)
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		// Ticks mark the start of each hour while the bars are centered on it.
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		
		xAxis.setLowerMargin(0.1d);
		xAxis.setUpperMargin(0.1d);
		
		// The 0.1 margin trims a tenth of each bar's width, leaving gaps between hours.
		final StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.1);

		//center bars on their time period
		renderer.setBarAlignmentFactor(0.5);
		
		// One decimal with thousands grouping, e.g. 12345.67 is shown as 12,345.7 with the
		// locale's separator.
		DecimalFormat df = new DecimalFormat("0.0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
		
		// Tooltip shows the series name, the x value as a date and the y value through df.
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator(
				"{0}: ({1}, {2})", BNAData.TOOLTIP_GRAPH_FORMAT, df);
		
		renderer.setDefaultToolTipGenerator(toolTipGen);
		
		final XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
		final JFreeChart chart = new JFreeChart(title, xyPlot);
		
		ChartUtils.applyCurrentTheme(chart);
		
        xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
        xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
        xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
        chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
        
        // Colors go by series index, so IBM_GRAPH_COLORS needs at least as many entries as there
        // are series.
        for(int i = 0; i < xyPlot.getSeriesCount(); i++)
        	 xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
        
        yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
        yAxis.setLabel(yTitle);	
        	
		return chart;

	}

	/**
	 * Loads section S1 of the resource and wraps any SmartTextException in the unchecked
	 * BNALogicException.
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
	 * Same as text() but for section S2.
	 */
	public SmartText guiOnlyText() {
		SmartText st = null;
		try {
			st = new SmartText(Locale.US, 
					"com.ibm.cpstools.zBNA.aggregator." + suggestedFileName + ".SMT");
			st.getSection("S2");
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
	 * Finds the earliest and latest timestamps. Only first is truncated, so the bin count covers a
	 * partial last hour. For example, 09:40 to 11:15 becomes 09:00 to 11:15, 2 whole hours, plus
	 * one gives 3 bars for 9, 10 and 11.
	 */
	protected TimeTableXYDataset makeData() {
		LocalDateTime first = null;
		LocalDateTime last = null;
		
		for(LocalDateTime date : dataMap.keySet()) {
			if(first == null || first.isAfter(date))
				first = date;
			
			if(last == null || last.isBefore(date))
				last = date;
		}
		
		first = first.truncatedTo(ChronoUnit.HOURS);
		
		numBars = (int) Duration.between(first, last).toHours() + 1;
		
		avgResults = new double[rows.length][numBars];
		hour = new Hour[rows.length][numBars];
	
		for(int bars = 0; bars < numBars; bars++) {
			for(int lpar = 0; lpar < rows.length; lpar++) {
				avgResults[lpar][bars] = 0;
				LocalDateTime ldt = first.plusHours(bars);
				// Hour takes (hour, day, month, year), so each cell gets the period first plus
				// bars hours.
				hour[lpar][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
			}
		}
		
		Iterator iterator = dataMap.keySet().iterator();
		while(iterator.hasNext()) {
			LocalDateTime dt = (LocalDateTime) iterator.next();
			HashMap<String, Float> map = dataMap.get(dt);
			// A single unknown name in any sample drops the whole dataset.
			if(populateGraph(map, dt, first) < 0) {
				System.err.println("Data is corrupt!");
				return null;
			}

		}
		
		return makeCategoryDataset();
		
	}
	
	/**
	 * Returns -1 when a key is not in rows, or 0 once every key has been added.
	 */
	private int populateGraph(HashMap<String, Float> map, LocalDateTime dt, LocalDateTime first) {
		for(String s : map.keySet()) {
			int type = -1;
			// If rows holds a name twice, the last match wins.
			for(int i = 0; i < rows.length; i++) {
				if(s.equals(rows[i]))
					type = i;
			}
			if(type < 0)
				return -1;
			
			// Bin is whole hours from the truncated first, e.g. 10:59 with first 09:00 gives bin
			// 1. It stays below numBars because dt is never later than last.
			int bar = (int) Duration.between(first, dt).toHours();
			avgResults[type][bar] += map.get(s);
		}
		
		return 0;
	}
	
	private TimeTableXYDataset makeCategoryDataset() {

		dataset = new TimeTableXYDataset();
			
		// Adds each row as a series named by the row, one point per hour.
		for(int r = 0; r < rows.length; r++)
			for(int c = 0; c < numBars; c++) {
				double v = avgResults[r][c];
				if(hour[r][c] != null)
					dataset.add(hour[r][c], v, rows[r]);
			}
		
		return dataset;

	}


	public String[] getSYSIDs() {
		return rows;
	}


	public String getCSVChartTitle() {
		return "Estimated DASD Data Set Encryption CPU Time";
	}
	
	/**
	 * Five date and time columns, then one per row; the array size assumes the series count equals
	 * rows.length.
	 */
	public String[] getGraphHeaders() {
		int i = 0;
		String[] headers = new String[dataset.getSeriesCount() + 5];
		headers[i++] = "Month Day";
		headers[i++] = "Year";
		headers[i++] = "Day of Week";
		headers[i++] = "Time";
		headers[i++] = "Time Zone";
		for(int r = 0; r < rows.length; r++)
			headers[i++] = rows[r];
		return headers;
	}

	public Object[][] getGraphData() {
		// Rows are the dataset items (hours), and columns are the five date parts plus one per
		// series.
		Object[][] graphData = new Object[dataset.getItemCount()][dataset.getSeriesCount() + 5];
		
		int seriesCount = dataset.getSeriesCount();
		int itemCount = dataset.getItemCount();
		
		for(int item = 0; item < itemCount; item++) {
			// The x value is read from series 0 because all series share the same hours.
			Date x = new Date((long)dataset.getXValue(0, item));
			
			graphData[item][0] = BNAData.monthDay.format(x);
			graphData[item][1] = BNAData.year.format(x);
			graphData[item][2] = BNAData.dayOfWeek.format(x);
			graphData[item][3] = BNAData.time.format(x);
			graphData[item][4] = BNAData.timeZone.format(x);
			
			for(int series = 0; series < seriesCount; series++) {
				double y = dataset.getYValue(series, item);
				// Missing values (NaN) are written as 0.0.
				graphData[item][series + 5] = Double.isNaN(y) ? 0.0 : y; 
			}

		}
		return graphData;
	}

	/**
	 * The suggested name appends each row, e.g. AGGDSE1001_SYSA_SYSB.
	 */
	public void createCSV() {

		String dir = bnaData.getOutputDirectory();

		String fileName = suggestedFileName;
		for(String s : rows)
			fileName+="_" + s;
		
		// dataset is null if chart() never built it or the data was rejected.
		if (dataset == null) {
			JOptionPane.showMessageDialog(this, "No data to export.");
			return;
		}
		ChartPanel edcChart = (ChartPanel) left;			
		String subtitle = "Aggregated Data Sets for ";				

		for(int j = 0; j < rows.length; j++) {
			subtitle+= rows[j];
			if(j < rows.length-1)
				subtitle += ", ";
		}
		
		edcChart.getChart().getXYPlot().getDataset(); 	

		Object[][] data = getGraphData();

		JFileChooser chooser = new JFileChooser(dir);

		chooser.setSelectedFile(new File(dir + File.separator 
				+ fileName));
		chooser.setDialogTitle("Specify File");	

		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);

		int result = chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {

			String file = chooser.getSelectedFile().getAbsolutePath();
			// Adds .CSV only when the last path segment has no dot, so name.txt is kept as is.
			int li = file.lastIndexOf(File.separator);
			if (li != -1) {
				String lastSect = file.substring(li);
				if (lastSect.indexOf(".") == -1)
					file += ".CSV";
			}
			File selectedFile = new File(file);

			boolean appendMode = false;
			if (selectedFile.exists()) {
				String[] options = { "Overwrite", "Append", "Cancel" };
				int opt = JOptionPane.showOptionDialog(this,
						"File Exists. Overwrite or Append.", "IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, null);
				// Option index 2 (Cancel) or closing the dialog aborts, 1 appends, and 0
				// overwrites.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION)
					return;
				else if (opt == 1)
					appendMode = true;
			}

			boolean append = appendMode;
			OutputStream out = null;
			try {
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e) {		
				JOptionPane.showMessageDialog(this, "File selection error\n" + e);
				return;
			}
			PrintWriter pw = new PrintWriter(out);

			pw.println("\"" + getCSVChartTitle() + "\"");
			pw.println("\"" + subtitle + "\"");
			// subtitle always begins with "Aggregated", so this prints an empty line and not the
			// time filter.
			pw.println(subtitle.startsWith("Agg")  ? "" : 
				"\"" + theView.getTimeFilterString() + "\"");
			
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// Uses the second element of getGitSource when it has more than one, cut to 8
			// characters.
			pw.println("zBNA Version: 2.8.0 (" + 
					verold[verold.length == 1 ? 0 : 1].substring(0, 8) + ")");
			
			// Every header, the last included, ends with a comma, while data rows put commas only
			// between fields.
			for (String h : getGraphHeaders()) {
				pw.print("\"" + h + "\",");
			}
			pw.println();

			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					// Never true here, because subtitle always starts with "Agg", so no sysID
					// column is added.
					if (j == 0 && !subtitle.startsWith("Agg"))
						pw.print("\"" + bnaData.sysID + "\",");
					pw.print("\"" + data[i][j] + "\"");
					if (j + 1 < data[i].length)
						pw.print(",");
					else
						pw.println();
				}
			}
			// Two quoted empty lines close the block, which separates blocks when appending.
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();
			// Saves the chosen folder as the default for the next export.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory()
					.getAbsolutePath());
		}
		return;
	}
}
