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
import java.util.ArrayList;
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
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimePeriodAnchor;
import org.jfree.data.time.TimeTableXYDataset;

/**
 * Java bar graph utilized for IBM zBNA Aggregation functions.<br><br>
 * Creates graph of DASD data set I/O (GB/Hr) from the aggregated input data.<br>
 */

public class AGGTOPDS1002 extends GraphText2W {


protected BNAData bnaData;
protected DlgGraphAggregator theView;
protected ChartPanel chartPanel;
double[][] avgResults;
Hour[][] hour;
String title = "DASD Data Set IO GB/Hr \nAggregated for {0}";
String xTitle = "Hour";
String yTitle = "Gigabytes";
String suggestedFileName = "AGGTOPDS1002";
String[] xAxisFlyover;

int numBars;


protected int type;

/**
 * DataSet container used to hold data sent to graph.
 */
TimeTableXYDataset dataset1;
TimeTableXYDataset dataset2;
HashMap<LocalDateTime, HashMap<String,Float>> dataMap;
ArrayList<String> rows;

String[] sysids;
String cecSerial;


/**
 * Checks to make sure data was loaded and that it is valid, before initializing the dialog
 *
 * @param aObj
 * @param graphName
 * @return boolean true or false
 */


public static boolean isValid(Object aObj, String graphName) {
	// Casts without checks: aObj must be a CConst whose graph parameter is a DlgGraphAggregator,
	// or a ClassCastException is thrown. The result only reports whether the data loaded.
	CConst cc = (CConst) aObj;
	
	BNAData bnaData = ((DlgGraphAggregator) cc.getGraphParm()).bnaData;

	return bnaData.validLoad;
	
}  // end of method isValid



/**
 * cecSerial must not be null because equals is called on it. An empty string means the graph is
 * not tied to one CPC serial.
 */
public AGGTOPDS1002(Object obj,String aGraphName, String cecSerial) {

	super(aGraphName);
	theView = (DlgGraphAggregator) ((CConst)obj).getGraphParm();
	bnaData = theView.bnaData;
	toolName = "zBNA";
	// 52 is the key this graph uses to look up its LPAR list, data map and labels in theView.ga.
	type = 52;
	this.cecSerial = cecSerial;
	
	// This title has a second placeholder, so chart() must pass cecSerial as argument {1} whenever
	// cecSerial is non-empty.
	if (!cecSerial.equals(""))
		title = "DASD Data Set IO GB/Hr \nAggregated for {0} for CPC Serial# {1}";
	

	showCSVMI = true;

	god = GraphOptionsDataGetter.getGraphOptionsData(bnaData.cc.getCurrentGraphType(),bnaData.cc.getApp());

	setIconImage( ( (CConst) obj).getzCP3000Icon());
	setTitle(MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("gtwTitle"), ( (CConst) obj).getApp()));

	formatTitle();

	}


@Override
protected int getChartType() {	return 0;}



/**
 * Build complete graph from the aggregated data.
 */
@Override
public JComponent chart() {
	// All three lookups use type and then cecSerial, so both keys must already be present in ga.
	sysids = theView.ga.allLPARS.get(type).get(cecSerial).toArray(new String[0]);
	dataMap = theView.ga.allData.get(type).get(cecSerial);
	rows = theView.ga.allLabels.get(type);
	// If there are no hourly entries, an empty component is returned and makeData is never
	// reached, so it always has at least one timestamp to work from.
	if (dataMap.size() == 0) {
		return GraphUtil1.blankComponent();
	}
	// Joins the system IDs with ", " for the title, e.g. {"A","B"} gives "A, B".
	String sysid = "";
	for (int i = 0; i < sysids.length; i++) {
		sysid += sysids[i];
		if (i < sysids.length -1)
			sysid += ", ";
	}
	
	final JPopupMenu rightClick1 = new JPopupMenu();
	JMenuItem resetG = new JMenuItem("Reset Graph");
	resetG.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			
			resetGraph();
			rightClick1.setVisible(false);					
		}
		
	});
	rightClick1.add(resetG);

	// makeData() runs before buildStackedXYBarGraph. That order matters
	// because makeData fills dataset2, which the chart then reads.
	TimeTableXYDataset barData = makeData();
	if (barData == null) {
		return GraphUtil1.blankComponent();
	}
	chartPanel = new ChartPanel(buildStackedXYBarGraph(barData,cecSerial.equals("") ? MessageFormat.format(title,sysid) : MessageFormat.format(title,sysid,cecSerial), xTitle, yTitle), false, false, false, false, false);
	chartPanel.setMouseWheelEnabled(true);
	chartPanel.setPopupMenu(rightClick1);
	chartPanel.setDisplayToolTips(true);
	// Hides the right-click menu if it is still open when the window closes.
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			if (rightClick1 != null && rightClick1.isVisible())
				rightClick1.setVisible(false);
		}
	});
	return chartPanel;
	}

/**
 * Brings back the automatic axis ranges after the user zooms with the mouse wheel.
 */
public void resetGraph() {
	chartPanel.restoreAutoBounds();
}


// ***************************************
// -----------   private methods   ---------
// ***************************************


/**
 * Define the general parameters and the look of the chart.
 *
 * @param dataset TimeTableXYDataset to send to graph
 * @param title Title of graph
 * @param xTitle Name of the x-axis
 * @param yTitle Name of the y-axis
 * @return JFreeChart ready to print
 */
private JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset, String title,
		                                  String xTitle, String yTitle) {

	// Draws every row except row 0 as stacked hourly bars (dataset 0) and row 0 as a line on top
	// (dataset 1).
	DateAxis xAxis = new DateAxis();
	NumberAxis yAxis = new NumberAxis();
	
	xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
	xAxis.setTickMarkPosition(DateTickMarkPosition.START);
	xAxis.setLowerMargin(0.1);
	xAxis.setUpperMargin(0.1);

	// 0.10 trims each bar by 10% of its slot so neighbouring bars have a gap between them.
	StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.10);		
	
	renderer.setBarAlignmentFactor(0.5);
	DecimalFormat df = new DecimalFormat("0.0");
	df.setGroupingUsed(true);
	df.setGroupingSize(3);
	// Tooltip shows series: (time, value), with the value to one decimal and grouped, e.g. 1234.56
	// gives "1,234.6".
	XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}, {2})", BNAData.TOOLTIP_GRAPH_FORMAT, df);
	renderer.setDefaultToolTipGenerator(toolTipGen);

	XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);

	// Add dataset to plot as second dataset
	XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();

	// Line points are placed at the middle of each hour period.
	dataset2.setXPosition(TimePeriodAnchor.MIDDLE);
	xyPlot.setDataset(1, dataset2);
	xyPlot.setRenderer(1, renderer2);
	renderer2.setDefaultToolTipGenerator(toolTipGen);

	JFreeChart chart = new JFreeChart(title,xyPlot);
	ChartUtils.applyCurrentTheme(chart);
	

	xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
	xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
	xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);

	chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
	// Only the bar series of dataset 0 are counted here and get palette colors by index. The
	// single line series is colored separately below.
	for (int i = 0; i < xyPlot.getSeriesCount(); i++) {

		xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
	}

	renderer2.setSeriesPaint(0, IBMColor.BLACK);

	// Set fonts, etc.
	
	yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
	yAxis.setLabel(yTitle);

	return chart;
}
/**
 * build help information.  The second section is only for the gui help which is
 * not displayed on the web
 */
public SmartText text() {



	// The help text is section S1 of the bundle. A SmartTextException is rethrown as
	// BNALogicException with the bundle name.
	SmartText st = null;

	try {

		// specify the resource bundle
		st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator.AGGTOPDS1002.SMT");

		st.getSection("S1");
		st.write();

		return st;

	} // end top try
	catch (SmartTextException ste) {

		throw new BNALogicException("AGGTOPDS1002.SMT " + ste);

	} // end of catch
}

/**
 * build help information.  The second section is only for the gui help which is
 * not displayed on the web
 */
public SmartText guiOnlyText() {



	// The GUI-only help is section S2 of the same bundle.
	SmartText st = null;

	try {

		// specify the resource bundle
		st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator.AGGTOPDS1002.SMT");

		st.getSection("S2");
		st.write();

		return st;

	} // end top try
	catch (SmartTextException ste) {

		throw new BNALogicException("AGGTOPDS1002.SMT " + ste);

	} // end of catch


}




@Override
public ChartAttributes getChartAttributes() {
	return null;
}


/**
 * Set the values of the data points on the graph once all criteria is met.
 * The first row goes to a second dataset drawn as a line over the stacked bars.
 *
 * @return TimeTableXYDataset categoryDataset containing dataset for graph
 */


protected TimeTableXYDataset makeData() {
	// Finds the earliest and latest timestamps. chart() has already returned if dataMap is empty,
	// so first and last are never null after this loop.
	LocalDateTime first = null;
	LocalDateTime last = null;
	for (LocalDateTime date : dataMap.keySet()) {
		if (first == null || first.isAfter(date))
			first = date;
		if (last == null || last.isBefore(date))
			last = date;
	}
	// Inclusive hour count, e.g. first 08:00 and last 11:00 gives 4 bars. Hours with no data stay
	// at 0.
	first = first.truncatedTo(ChronoUnit.HOURS);
	numBars = (int) (Duration.between(first, last).toHours()) + 1;
	avgResults = new double[rows.size()][numBars];
	hour = new Hour[rows.size()][numBars];
	for (int i = 0; i < numBars; i++) {
		for (int j = 0; j < rows.size(); j++) {
			avgResults[j][i] = 0;
			LocalDateTime ldt = first.plusHours(i);
			hour[j][i] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
		}
	}
	// Returns null if any entry has a label that is not in rows.
	for (LocalDateTime dt : dataMap.keySet()) {
		HashMap<String,Float> map = dataMap.get(dt);
		if (populateGraph(map,dt,first) < 0) {
			System.err.println("Data is corrupt!");
			return null;
		}
	}
	return makeCategoryDataset();
}

	/**
	 * Adds each label's value into the bar for its hour. Values that fall on the same label and
	 * hour are summed, not replaced. Returns -1 on an unknown label.
	 */
	private int populateGraph(HashMap<String, Float> map, LocalDateTime dt, LocalDateTime first) {
		for (String s : map.keySet()) {
			int type = -1;
			// The loop does not break, so if a label appears twice in rows the last index wins.
			for (int j = 0; j < rows.size(); j++) {
				if (s.equals(rows.get(j))) {
					type = j;
				}
			}
			if (type < 0) { return -1; }
			
			// Whole hours since first, so 09:45 with first at 08:00 lands in bar 1.
			int bar = (int)(Duration.between(first, dt).toHours());
			avgResults[type][bar] += map.get(s);
		}
		return 0;
	}

	/**
	 * Row 0 goes to dataset2, the line; all other rows go to dataset1, the bars. Both datasets get
	 * one item per hour, so their item indexes line up.
	 */
	private TimeTableXYDataset makeCategoryDataset() {
		dataset1 = new TimeTableXYDataset();
		dataset2 = new TimeTableXYDataset();

		for (int r=0; r<rows.size(); r++) {
			for (int c=0; c<numBars; c++) {
				double v = avgResults[r][c];
				if (hour[r][c] != null) {
					if (r==0) {
						dataset2.add(hour[r][c], v, rows.get(r));
					} else {
						dataset1.add(hour[r][c], v, rows.get(r));
					}
				}
			}
		}
		return dataset1;
	}



	public String[] getSYSIDs() { 

		return sysids; 
	}


	@Override
	public String getCSVChartTitle() {
		// Title that appears in the .csv file
		// Override if necessary
		return "DASD Data Set I/O GB/Hr";
	}

	@Override
	public String[] getGraphHeaders() {

		int i = 0;
		// Five time columns followed by one column per row. Row 0 comes first, which matches the
		// line value in column 5 of getGraphData.
		String[] headers = new String[dataset1.getSeriesCount() + dataset2.getSeriesCount() + 5];  // To get the column headers (including the Time headers)

		headers[i++] = "Month Day";
		headers[i++] = "Year";
		headers[i++] = "Day of Week";
		headers[i++] = "Time";
		headers[i++] = "Time Zone";

		for (int j=0; j<rows.size(); j++) {
			headers[i++] = rows.get(j);
		}

		return headers;
	}

	@Override
	public Object[][] getGraphData() {

		// Column 5 holds the row 0 line value and bar series start at column 6. NaN values are
		// written as 0.
		Object[][] graphData = new Object[dataset1.getItemCount()][dataset1.getSeriesCount() + dataset2.getSeriesCount() + 5];

		int seriesCount = dataset1.getSeriesCount();
		int itemCount = dataset1.getItemCount();

		for (int item = 0; item < itemCount ; item++) {

			// The timestamp is taken from the first bar series. This relies on dataset1 and
			// dataset2 having the same hourly items.
			Date date = new Date((long)dataset1.getXValue(0, item));
			graphData[item][0] = BNAData.monthDay.format(date);
			graphData[item][1] = BNAData.year.format(date);
			graphData[item][2] = BNAData.dayOfWeek.format(date);
			graphData[item][3] = BNAData.time.format(date);
			graphData[item][4] = BNAData.timeZone.format(date);
			
			double avg = dataset2.getYValue(0, item);
			graphData[item][5] = Double.isNaN(avg) ? 0 : avg;

			for (int series = 0; series < seriesCount; series++) {

				double value = dataset1.getYValue(series, item);
				graphData[item][series + 6] = Double.isNaN(value) ? 0 : value;

			}

		}  
		return graphData;
	}

	/* Create CSV files by letting the user know where to save the file.
	 * Notify user before overwriting any file.
	 * Create and assign a file name based on the data set labels graphed.
	 */

	
		public void createCSV() {

			// Writes the same rows that getGraphData returns, plus title, system and version
			// lines.
			String dir = bnaData.getOutputDirectory();

			// Adds every row label to the suggested name, e.g. "AGGTOPDS1002_X_Y".
			String fileName = suggestedFileName;
			for (String s : rows) {
				fileName += "_" + s;
			}

			if (dataset1 == null) {
				JOptionPane.showMessageDialog(this, "No data to export.");
				return;
			}
			ChartPanel edcChart = (ChartPanel) left;

			String str = "Aggregated Data Sets for ";
			for (int j = 0; j < sysids.length; j ++) {
				str += sysids[j];
				if (j < sysids.length - 1)
					str += ", ";
			}

			// Retrieve all data from left ChartPanel for CSV file.
			edcChart.getChart().getXYPlot().getDataset();
			Object[][] data = getGraphData();

			final JFileChooser chooser = new JFileChooser(dir);

			chooser.setSelectedFile(new File(dir + File.separator + fileName));
			chooser.setDialogTitle("Specify File");

			FilesFilter filter = new FilesFilter();
			filter.addExtension("CSV");
			filter.setDescription("CSV File");
			chooser.setFileFilter(filter);
			int result = chooser.showSaveDialog(this);

			if (result == JFileChooser.APPROVE_OPTION) {

				// Check if file with same name already exists.  If so, notify user before over-writing.
				String file = chooser.getSelectedFile().getAbsolutePath();
				int li = file.lastIndexOf(File.separator);

				// Appends ".CSV" only when the last path segment has no dot, so a name that
				// already has an extension is kept as is.
				if (li != -1) {
					String lastSect = file.substring(li);
					if (lastSect.indexOf(".") == -1) {
						file += ".CSV";
					}
				} // end of if
				File selectedFile = new File(file);
				boolean appendMode = false;
				if (selectedFile.exists()) {
					// Button positions map to dialog results: Overwrite is YES_OPTION, Append is
					// NO_OPTION and Cancel is CANCEL_OPTION.
					String[] options = {"Overwrite","Append", "Cancel"};
					int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA",
							JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

					if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) {
						return;
					} else if (opt == JOptionPane.NO_OPTION) {
						appendMode = true;
					}
				} // end of if
				// Creating a file with the PrintWriter
				PrintWriter pw;
				OutputStream out = null;
				try {
					out = new FileOutputStream(selectedFile, appendMode);
				} catch (FileNotFoundException e) {						
					JOptionPane.showMessageDialog(this,"File selection error\n" + e);
					return;
				}
				pw = new PrintWriter(out);
				pw.println("\"" + getCSVChartTitle() + "\"");
				pw.println("\"" + str + "\"");
				// str is always built starting with "Aggregated", so this writes an empty line and
				// the sysID column below is never added.
				pw.println(str.startsWith("Agg") ? "" : "\"" + theView.getTimeFilterString() + "\"");

				// Add version info
				String[] versionInfo = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
				// Uses the first 8 characters of element 1, or element 0 when there is only one
				// element. A string shorter than 8 characters would throw.
				pw.println("zBNA Version: 2.8.0"
						+ " ("  + versionInfo[versionInfo.length == 1 ? 0 : 1].substring(0, 8) 
						+ ")");

				// Add all header information to PrintWriter
				for (String h : getGraphHeaders())
					pw.print("\"" + h + "\",");

				pw.println();

				// Add all data for each header to PrintWriter
				for (int i1 = 0; i1 < data.length; i1 ++) {

					for (int j = 0; j < data[i1].length; j ++) {
						if (j == 0 && !str.startsWith("Agg")) pw.print("\"" + bnaData.sysID + "\",");
						pw.print("\"" + data[i1][j] + "\"");

						if (j + 1 < data[i1].length)
							pw.print(",");
						else
							pw.println();
					} // end of for
				} // end of for

				// Insert blank lines
				pw.println("\"\"");
				pw.println("\"\"");

				pw.close();

				// Remembers the chosen folder so the next chooser opens there.
				bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
			} // end-if user selected a file
		} // end of createCSV method

} // end of class AGGTOPDS1002
