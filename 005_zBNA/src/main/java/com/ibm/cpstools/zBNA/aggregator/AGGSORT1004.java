/*
 * Shows estimated sort savings as an hourly stacked bar chart with one series per system for one
 * CPC serial, read from the aggregator dialog's maps at index type. chart() loads rows and
 * dataMap. makeData() then spans the first to the last interval hour by hour, populateGraph() sums
 * each system's values into avgResults, and makeCategoryDataset() turns that grid into the dataset
 * field. getGraphHeaders(), getGraphData() and createCSV() export that same dataset, so they rely
 * on chart() having built it first. text() and guiOnlyText() load the explanatory text from the
 * SMT resource named by suggestedFileName.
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

/**
 * Displays the estimated Sort elapsed time savings graph, aggregated by system.
 */
public class AGGSORT1004 extends GraphText2W {
	protected BNAData bnaData;
	protected DlgGraphAggregator theView;
	
	protected String machType;
	protected ChartPanel chartPanel;
	/**
	 * Sums indexed by system (same order as rows) and then by hourly bar, filled by
	 * populateGraph().
	 */
	double[][] avgResults;
	/**
	 * Hour period for each cell of avgResults; every system row holds the same sequence of hours.
	 */
	Hour[][] hour;
	String title;
	String xTitle;
	String yTitle;
	/**
	 * Base name for the SMT resource and the default CSV file name; subclasses replace it.
	 */
	String suggestedFileName = "AGGSORT1004";
	String[] xAxisFlyover;
	/**
	 * Count of hourly bars from the hour of the first interval through the last interval, set by
	 * makeData().
	 */
	int numBars;
	/**
	 * Index into the aggregator's allLPARS and allData lists; chart() reads it when it runs, so a
	 * value a subclass assigns after super(...) is the one used if chart() is called after
	 * construction.
	 */
	protected int type;
	TimeTableXYDataset dataset;
	/**
	 * Interval start time mapped to each system's value for that interval, as held by the
	 * aggregator for this serial.
	 */
	HashMap<LocalDateTime, HashMap<String, Float>> dataMap;
	/**
	 * System names used as series keys, in the same order as the rows of avgResults and the CSV
	 * columns.
	 */
	String[] rows;
	String cecSerial;

	/**
	 * Check graph validity.
	 */
	public static boolean isValid(Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		BNAData bnaData = ((DlgGraphAggregator) cc.getGraphParm()).bnaData;

		return bnaData.validLoad;
	}

	/**
	 * Constructs <code>AGGSORT1004</code>
	 */
	public AGGSORT1004(Object obj, String aGraphName, String cecSerial, String machType) {
		super(aGraphName);

		theView = (DlgGraphAggregator) ((CConst) obj).getGraphParm();
		this.bnaData = theView.bnaData;
		this.toolName = "zBNA";
		// index of the sort data in the aggregation maps
		this.type =55;
		this.cecSerial = cecSerial;
		this.machType = machType;
		// The title keeps MessageFormat placeholders that chart() fills in: {0} becomes the
		// comma-separated system list and {1} the CPC serial, and the serial part is left out when
		// the serial is empty.
		if (!cecSerial.equals("")) {
			title = "Estimated " + machType + " Elapsed Time Savings " + '\n'
					+ "Aggregated for {0} for CPC Serial# {1}";
		} else {
			title = "Estimated " + machType + " Elapsed Time Savings " + '\n' + "Aggregated for {0}";
		}
		xTitle = "Hour";
		yTitle = "Estimated " + machType + " Elapsed Time Savings (minutes)";
		showCSVMI = true;

		god = GraphOptionsDataGetter.getGraphOptionsData(bnaData.cc.getCurrentGraphType(), bnaData.cc.getApp());
		setIconImage(((CConst) obj).getzCP3000Icon());
		setTitle(MessageFormat.format(
				RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("gtwTitle"),
				((CConst) obj).getApp()));
		formatTitle();
	}

	protected int getChartType() {
		return 0;
	}

	/**
	 * Generates the chart: a stacked bar graph with time along the x axis, where
	 * every bar is one hour's worth of estimated savings, allocated by system.
	 * 
	 * @return JComponent that implements the graph
	 */
	public JComponent chart() {
		// An empty dataMap gives a blank component, which also keeps makeData() from running when
		// there is no first date to truncate.
		rows = theView.ga.allLPARS.get(type).get(cecSerial).toArray(new String[0]);
		dataMap = theView.ga.allData.get(type).get(cecSerial);
		if (dataMap.size() == 0) {
			return GraphUtil1.blankComponent();
		}
		String sysids = "";
		// Joins the system names for the title, e.g. rows SYS1 and SYS2 give "SYS1, SYS2".
		for (int i = 0; i < rows.length; ++i) {
			sysids = sysids + rows[i];
			if (i < rows.length - 1)
				sysids = sysids + ", ";
		}
		final JPopupMenu rightClick1;
		rightClick1 = new JPopupMenu();

		// Reset Graph restores the automatic axis bounds, undoing any mouse-wheel zoom.
		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				resetGraph();
				rightClick1.setVisible(false);
			}
		});
		rightClick1.add(resetG);
		// The title is formatted with one or two arguments to match the placeholders the
		// constructor chose.
		chartPanel = new ChartPanel(buildStackedXYBarGraph(makeData(),
				cecSerial.equals("") ? MessageFormat.format(title, sysids)
						: MessageFormat.format(title, sysids, cecSerial),
				xTitle, yTitle), false, false, false, false, false);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);

		chartPanel.setDisplayToolTips(true);
		// Hides the popup menu when the window closes so it does not stay on screen.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (rightClick1 != null && rightClick1.isVisible())
					rightClick1.setVisible(false);
			}
		});
		return chartPanel;
		
	}
	public void resetGraph(){
		chartPanel.restoreAutoBounds();
	}


	/**
	 * Creates the bar graph visual.
	 *
	 * @param dataset
	 *            cJFreeChart Dataset
	 * @param title
	 *            cString Title for the graph
	 * @param xTitle
	 *            cString Axis label
	 * @param yTitle
	 *            cString Axis label
	 * @return JFreeChart
	 */
	private JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset,
			String title, String xTitle, String yTitle) {
		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		xAxis.setStandardTickUnits(CommonGraphRoutines
				.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		// Ten percent margin at each end of the time axis leaves room around the first and last
		// bars.
		xAxis.setLowerMargin(0.1);
		xAxis.setUpperMargin(0.1);
		// The 0.1 margin trims each bar's width by ten percent so neighbouring hours show a gap,
		// and alignment 0.5 centres each bar on its x value.
		StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.1);
		renderer.setBarAlignmentFactor(0.5);
		DecimalFormat df = new DecimalFormat("0.0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
		// Tooltips show the series name, the time formatted by TOOLTIP_GRAPH_FORMAT and the value
		// with one decimal and digit grouping, e.g. 1234.56 shown as 1,234.6 where the locale
		// groups with commas.
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator(
				"{0}: ({1}, {2})", BNAData.TOOLTIP_GRAPH_FORMAT, df);
		renderer.setDefaultToolTipGenerator(toolTipGen);
		XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
		JFreeChart chart = new JFreeChart(title, xyPlot);
		ChartUtils.applyCurrentTheme(chart);
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		// one color per series (system in our case)
		for (int i = 0; i < xyPlot.getSeriesCount(); i++) {
			xyPlot.getRenderer().setSeriesPaint(i,
					BNAData.IBM_GRAPH_COLORS.get(i));
		}
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		yAxis.setLabel(yTitle);
		return chart;
	}

	/**
	 * Returns the smarttext used on the graphical display and the text/PRT
	 * display.
	 *
	 * @return SmartText
	 */
	public SmartText text() {
		SmartText st = null;
		
		try {
			st = new SmartText(Locale.US,"com.ibm.cpstools.zBNA.aggregator." + suggestedFileName +
					".SMT");
			// Section S1 has its &machType placeholder filled with the machine type; a
			// SmartTextException becomes a BNALogicException naming the resource.
			st.getSection("S1");
			st.setIn("&machType", machType);
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(
					suggestedFileName + ".SMT " + ste);
		}
	}

	/**
	 * Returns the smarttext used to override the default smarttext for the
	 * textbox
	 *
	 * @return SmartText
	 */
	public SmartText guiOnlyText() {
		SmartText st = null;

		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator." + suggestedFileName +
					".SMT");
			// Same resource as text() but section S2, with no substitutions.
			st.getSection("S2");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(
					suggestedFileName + ".SMT " + ste);
		}
	}

	/**
	 * Returns attributes used by the chart()
	 */
	public ChartAttributes getChartAttributes() {
		return null;
	}

	/**
	 * Builds the dataset with one bar per hour between the first and last
	 * interval, including hours without savings.
	 * @return a dataset
	 */
	protected TimeTableXYDataset makeData() {
		// determine first and last date
		LocalDateTime first = null;
		LocalDateTime last = null;
		// Scans every key for the earliest and latest interval start; chart() has already returned
		// for an empty map, so first is set before it is truncated.
		for (LocalDateTime date : dataMap.keySet()) {
			if (first == null || first.isAfter(date)) {
				first = date;
			}
			if (last == null || last.isBefore(date)) {
				last = date;
			}
		}
		
		// initialize the data array for the bars
		first = first.truncatedTo(ChronoUnit.HOURS);
		// Only first is truncated to the hour, so the span covers every hour touched, e.g. first
		// 10:20 and last 13:05 give first 10:00, three whole hours between and 4 bars for 10, 11,
		// 12 and 13.
		numBars = (int) Duration.between(first, last).toHours() + 1; // number of bars to make
		avgResults = new double[rows.length][numBars];
		hour = new Hour[rows.length][numBars];
		// Every cell starts at zero and gets its Hour, so hours without data still appear as
		// zero-height bars.
		for (int bars = 0; bars < numBars; bars++) {
			for (int lpar = 0; lpar < rows.length; lpar++) {
				avgResults[lpar][bars] = 0;
				LocalDateTime ldt = first.plusHours(bars);
				hour[lpar][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
			}
		}
		
		// go through the data and fill in the values
		for (LocalDateTime dt : dataMap.keySet()) {
			HashMap<String, Float> map = dataMap.get(dt);
			// A system name not found in rows stops the build with a message, and makeData()
			// returns null instead of a dataset.
			if (populateGraph(map, dt, first) < 0) {
				System.err.println("Data is corrupt!");
				return null;
			}
		}
		
		return makeCategoryDataset();
	}
	
	private int populateGraph(HashMap<String, Float> map, LocalDateTime dt, LocalDateTime first) {
		// Finds each system's row by name and adds its value to the bar for this interval's hour,
		// so values from several intervals within the same hour add up.
		for (String s : map.keySet()) {
			int type = -1;
			for (int i = 0; i < rows.length; i++) {
				if (s.equals(rows[i])) {
					type = i;
				}
			}
			if (type < 0) {
				return -1;
			}
			// Whole hours since the truncated first hour, e.g. an interval at 12:40 with first at
			// 10:00 lands in bar 2.
			int bar = (int) Duration.between(first, dt).toHours();
			avgResults[type][bar] += (map.get(s));
		}

		return 0;
	}

	private TimeTableXYDataset makeCategoryDataset() {
		dataset = new TimeTableXYDataset();
		// Adds one item per system and hour, with the system name as series key, and keeps the
		// result in dataset for the CSV methods.
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < numBars; c++) {
				double v = avgResults[r][c];
				if (hour[r][c] == null) continue;
				dataset.add(hour[r][c], v, rows[r]);
			}
		}
		return dataset;
	}

	/**
	 * Returns the SYSIDs (rows in chart) which we need for CSV creation
	 * 
	 * @return
	 */
	public String[] getSYSIDs() {
		// Returns the rows array itself, which stays null until chart() has run.
		return rows;
	}

	/**
	 * Gets a title for the CSV file
	 * 
	 * @return
	 */
	public String getCSVChartTitle() {
		return "Estimated Z Sort on " + machType + " Elapsed Time Savings";
	}

	/**
	 * Returns the CSV headers.
	 * @return
	 */
	public String[] getGraphHeaders() {
		// Five date and time columns come first, then one column per system in rows order.
		String[] s = new String[5 + dataset.getSeriesCount()];
		int i = 0;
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
	 * Get the data.
	 * @return
	 */
	public Object[][] getGraphData() {
		// Each dataset item is one hour; its time is read from series 0 because every series holds
		// the same hours, and a NaN value is written as 0.
		Object[][] a = new Object[dataset.getItemCount()][5 + dataset.getSeriesCount()];
		int seriesCount = dataset.getSeriesCount();
		int itemCount = dataset.getItemCount();
		Date x;
		for (int item = 0; item < itemCount; item++) {
			x = new Date((long) dataset.getXValue(0, item));
			a[item][0] = (BNAData.monthDay.format(x));
			a[item][1] = ((BNAData.year.format(x)));
			a[item][2] = (BNAData.dayOfWeek.format(x));
			a[item][3] = (BNAData.time.format(x));
			a[item][4] = (BNAData.timeZone.format(x));
			for (int series = 0; series < seriesCount; series++) {
				double y = dataset.getYValue(series, item);
				a[item][series + 5] = Double.isNaN(y) ? 0 : y;
			}
		}
		return a;
	}

	/**
	 * Creates and saves a CSV file containing the data points of the graph
	 * 
	 */
	public void createCSV() {
		String dir = bnaData.getOutputDirectory();
		// The default file name joins suggestedFileName and each system, e.g. AGGSORT1004 with
		// SYS1 and SYS2 gives AGGSORT1004_SYS1_SYS2.
		String fileName = suggestedFileName;
		for (String s : rows) {
			fileName = fileName + "_" + s;
		}
		// dataset stays null when chart() has not run or returned a blank component, so a message
		// is shown instead of a file.
		if (dataset == null) {
			JOptionPane.showMessageDialog(this, "No data to export.");
			return;
		}
		ChartPanel edcChart = (ChartPanel) left;
		String str = "Aggregated Data Sets for ";
		for (int j = 0; j < rows.length; j++) {
			str += rows[j];
			if (j < rows.length - 1) {
				str += ", ";
			}
		}
		edcChart.getChart().getXYPlot().getDataset();
		Object[][] data = getGraphData();
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator + fileName));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		int result = chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			int li = file.lastIndexOf(File.separator);
			// .CSV is added only when the last path segment has no dot, so a name typed with any
			// extension is kept as is.
			if (li != -1) {
				String lastSect = file.substring(li);
				if (lastSect.indexOf(".") == -1) { // no . so default to correct extension
					file = file + ".CSV";
				}
			}
			File selectedFile = new File(file);
			boolean ap = false;
			// For an existing file, Append opens the stream in append mode, Overwrite truncates
			// it, and Cancel or closing the dialog writes nothing.
			if (selectedFile.exists()) {
				String options[] = { "Overwrite", "Append", "Cancel" };
				int opt = JOptionPane.showOptionDialog(this,
						"File Exists. Overwrite or Append.", "IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, null);
				// Options are 0 Overwrite, 1 Append and 2 Cancel. Closing the dialog returns -1,
				// which is treated as Cancel.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {
					return; // Cancel
				}
				ap = (opt == 1); // Append
				// Overwrite: ap=false (already)
			}
			final boolean append = ap;
			OutputStream out = null;
			try {
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e) {
				// If the file cannot be opened, the error is shown and nothing is written.
				JOptionPane.showMessageDialog(this,
						"File selection error\n" + e);
				return;
			}
			PrintWriter pw = new PrintWriter(out);
			pw.println("\"" + getCSVChartTitle() + "\"");
			pw.println("\"" + str + "\"");
			pw.println(str.startsWith("Agg") ? "" : "\""
					+ theView.getTimeFilterString() + "\"");
			// The version line uses the first eight characters of the second element from
			// getGitSource, or of the only element when just one is returned.
			final String[] verold = VersionInfo
					.getGitSource("com.ibm.cpstools.zBNA");
			pw.println("zBNA Version: "
					+ "2.8.0" + " ("
					+ verold[verold.length == 1 ? 0 : 1].substring(0, 8) + ")");
			// Each header is quoted and followed by a comma, the last one included.
			for (String h : getGraphHeaders()) {
				pw.print("\"" + h + "\",");
			}

			pw.println();
			// Every value is quoted, commas separate values within a row, and each row ends with a
			// newline.
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					if (j == 0 && !str.startsWith("Agg")) {
						pw.print("\"" + bnaData.sysID + "\",");
					}

					pw.print("\"" + data[i][j] + "\"");
					if (j + 1 < data[i].length) {
						pw.print(",");
					} else {
						pw.println();
					}
				}
			}
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();
			// Remembers the folder the user chose as the output directory for the next export.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory()
					.getAbsolutePath());
		}
	}
}
