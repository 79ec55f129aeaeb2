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
 * The Class AGGSORT1002 displays a graph containing the aggregated sort data points
 *
 */
public class AGGSORT1002 extends GraphText2W {
	protected BNAData bnaData;
	protected DlgGraphAggregator theView;
	protected ChartPanel chartPanel;
	double[][] avgResults;				//{legend row}{hour bar}
	Hour[][] hour;				//Bars correlate to hours in Hour format
	String title = "Total Sorts \nAggregated for {0}";
	String xTitle = "Hour";
	String yTitle = "Number of Sorts";
	String suggestedFileName = "AGGSORT1002";
	String[] xAxisFlyover;
	int numBars;				//Calculated # bars needed based on start, end dates/times
	protected int type;
	//  Sort, using, MO, SWK, Sort pot
	TimeTableXYDataset dataset1, dataset2;
	HashMap<LocalDateTime, HashMap<String, Float>> dataMap;	//{Datestamp, {row label, value}}
	ArrayList<String> rows;		//Labels in the legend
	String[] sysids;
	String cecSerial;
	protected static final int TOTAL = 0;
	protected static final int USING = 1;
	protected static final int MO = 2;
	protected static final int SWK = 3;
	protected static final int POT = 4;

	/**
	 * Checks if the graph is valid and refers to the valid BNA file
	 *
	 * @param aObj the CConst object
	 * @param graphName the current graph type
	 * @return true, if the file/graph is valid
	 */
	public static boolean isValid(Object aObj, String graphName) {
		// The graph parameter must be a DlgGraphAggregator; any other object fails the cast here.
		CConst cc = (CConst) aObj;
		BNAData bnaData = ((DlgGraphAggregator) cc.getGraphParm()).bnaData;

		return bnaData.validLoad;
	}

	/**
	 * Instantiates a new aggregate sort graph.
	 *
	 * @param obj the CConst object
	 * @param aGraphName the current graph type
	 * @param cecSerial the CPC serial number, or empty for all CPCs
	 */
	public AGGSORT1002(Object obj, String aGraphName, String cecSerial) {
		super(aGraphName);
		theView = (DlgGraphAggregator) ((CConst) obj).getGraphParm();
		bnaData = theView.bnaData;
		toolName = "zBNA";
		// Selects which aggregated data set chart() reads from the ga maps. Subclasses replace it
		// after calling this constructor.
		type = 53;
		this.cecSerial = cecSerial;
		// {0} takes the system list and {1} the CPC serial. An empty serial means all CPCs, so the
		// one-argument title is kept.
		if(!cecSerial.equals("")) {
			title = "Total Sorts \nAggregated for {0} for CPC Serial# {1}";
		}
		showCSVMI = true;
		god = GraphOptionsDataGetter.getGraphOptionsData(bnaData.cc.getCurrentGraphType(), bnaData.cc.getApp());		
		setIconImage(((CConst) obj).getzCP3000Icon());
		setTitle(MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("gtwTitle"), ((CConst) obj).getApp()));
		formatTitle();
	}

	/**
	 * Gets the graph type
	 *
	 * @return the chart type
	 * @see com.ibm.cpstools.cpsgraphs.GraphText2W#getChartType()
	 */
	protected int getChartType() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.cpsgraphs.GraphText2W#chart()
	 */
	public JComponent chart() {
		// Every lookup is keyed by type and then by cecSerial, so both must match what the
		// aggregator stored.
		sysids = theView.ga.allLPARS.get(type).get(cecSerial).toArray(new String[0]);
		dataMap = theView.ga.allData.get(type).get(cecSerial);
		rows = theView.ga.allLabels.get(type);
		// makeData() needs at least one timestamp to find a first and last hour, so an empty map
		// stops here with a blank chart.
		if (dataMap.size() == 0) {
			return GraphUtil1.blankComponent();
		}
		String sysid= "";
		// Joins the system IDs as "A, B, C" for the {0} slot of the title.
		for (int i = 0; i < sysids.length; i++) {
			sysid += sysids[i];
			if (i < sysids.length - 1) {
				sysid += ", ";
			}
		}
		JPopupMenu rightClick1 = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();
				rightClick1.setVisible(false);		
			}			
		});
		rightClick1.add(resetG);
		// makeData() runs before the chart is built, because it also creates dataset2, which
		// buildStackedXYBarGraph() reads.
		TimeTableXYDataset barData = makeData();
		if (barData == null) {
			return GraphUtil1.blankComponent();
		}
		chartPanel = new ChartPanel(buildStackedXYBarGraph(barData,
				cecSerial.equals("") ? MessageFormat.format(title, sysid)
				: MessageFormat.format(title, sysid, cecSerial),
						xTitle, yTitle),false, false, false, false, false);

		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (rightClick1 != null) {
					if (rightClick1.isVisible()){
						rightClick1.setVisible(false);
					}
				}
			}
		});

		return chartPanel;
	}	

	/**
	 * Reset graph.
	 */
	public void resetGraph() {	
		chartPanel.restoreAutoBounds();
	}

	/**
	 * Builds the stacked XY bar graph
	 *
	 * @param dataset the dataset
	 * @param title the title
	 * @param xTitle the x axis title
	 * @param yTitle the y axis title
	 * @return the jFreeChart chart
	 */
	private JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset, String title, String xTitle, String yTitle) {
		//create the x axis and the y axis
		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.1);
		xAxis.setUpperMargin(0.1);

		// Leaves a 10% gap in each bar's width.
		StackedXYBarRenderer renderer = new StackedXYBarRenderer(.1); 
		renderer.setBarAlignmentFactor(.5);

		DecimalFormat df = new DecimalFormat("0.0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);


		// Tooltips show series name, time and value. For example, 12345.67 shows as 12,345.7 in an
		// English locale.
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator(
				"{0}: ({1}, {2})", 
				BNAData.TOOLTIP_GRAPH_FORMAT,									
				df);									
		renderer.setDefaultToolTipGenerator(toolTipGen);

		XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);

		XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();

		// place the line points in the middle of each hour
		dataset2.setXPosition(TimePeriodAnchor.MIDDLE);
		xyPlot.setDataset(1, dataset2);
		xyPlot.setRenderer(1, renderer2);

		renderer2.setDefaultToolTipGenerator(toolTipGen);
		
		JFreeChart chart = new JFreeChart(title, xyPlot);
		ChartUtils.applyCurrentTheme(chart);
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);		

		// stacked bar series colors
		renderer.setSeriesPaint(0, IBMColor.DARK_GRAY);
		renderer.setSeriesPaint(1, IBMColor.BLUE);
		renderer.setSeriesPaint(2, IBMColor.GREEN);
		renderer.setSeriesPaint(3, IBMColor.RED);
		// total line on same axis is black
		renderer2.setSeriesPaint(0, IBMColor.BLACK);
		
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		yAxis.setLabel(yTitle);

		return chart;
	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.cpsgraphs.GraphText2W#text()
	 */
	public SmartText text() {
		SmartText st = null;
		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator.AGGSORT1002.SMT");
			st.getSection("S1");
			st.write();
		}
		catch (SmartTextException ste) {
			throw new BNALogicException("AGGSORT1002.SMT " + ste);
		}
		return st;
	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.cpsgraphs.GraphText2W#guiOnlyText()
	 */
	public SmartText guiOnlyText() {
		SmartText st = null;
		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator.AGGSORT1002.SMT");
			st.getSection("S2");
			st.write();
		}
		catch (SmartTextException ste) {
			throw new BNALogicException("AGGSORT1002.SMT " + ste);
		}
		return st;
	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.cpsgraphs.GraphText2W#getChartAttributes()
	 */
	public ChartAttributes getChartAttributes() {
		return null;
	}

	/**
	 * Organizes the aggregated data map into hourly bars
	 *
	 * @return the bar dataset, or null if the data is corrupt
	 */
	protected TimeTableXYDataset makeData() {
		//find the first and last element in the set, schedule # of bars between
		LocalDateTime first = null, last = null;
		for (LocalDateTime date : dataMap.keySet()) {
			if (first == null || first.isAfter(date)) {
				first = date;
			}
			if (last == null || last.isBefore(date)){
				last = date;
			}
		}
		// Duration.toHours() truncates. For example, first 08:00 and last 11:30 gives 3 hours, so
		// 4 bars, and the 11:30 entry lands in bar 3.
		first = first.truncatedTo(ChronoUnit.HOURS);
		numBars = (int) Duration.between(first, last).toHours() + 1;

		avgResults = new double [rows.size()][numBars];
		hour = new Hour[rows.size()][numBars];

		// Every row shares the same Hour for a given bar, so all series have identical x values.
		for (int bars = 0; bars < numBars; bars++) {		
			for (int lpar = 0; lpar < rows.size(); lpar++) {
				avgResults[lpar][bars] = 0;
				LocalDateTime ldt = first.plusHours(bars);
				hour[lpar][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
			}
		}
		// For each entry in the table hashmap, determine which avgResult[][] row it should go in
		for (LocalDateTime dt : dataMap.keySet()) {
			HashMap<String, Float> map = dataMap.get(dt);
			// One unknown label aborts the whole graph.
			if (populateGraph(map, dt, first) < 0) {
				System.err.println("Data is corrupt!");
				return null;
			}
		}

		return makeCategoryDataset();
	}

	/**
	 * Populate graph.
	 *
	 * @param map the values by row label
	 * @param dt the timestamp of the values
	 * @param first the first timestamp
	 * @return the int -1 if failed, 0 if success
	 */
	private int populateGraph(HashMap<String, Float> map, LocalDateTime dt, LocalDateTime first) {
		// Values whose timestamps fall in the same hour are summed into one bar.
		for (String s : map.keySet()) {
			int type = -1;
			// No break, so if a label appears twice in rows, the last match wins.
			for (int i = 0; i < rows.size(); i++) {
				if (s.equals(rows.get(i))) {
					type = i;
				}
			}
			// A label missing from rows would have no row to go into.
			if (type < 0) {
				return -1;
			}
			int bar = (int) Duration.between(first, dt).toHours();
			avgResults[type][bar] += map.get(s);
		}
		return 0;
	}

	/**
	 * Creates the datasets in the correct format according to JFreeChart.
	 * The first row goes to the line dataset, the others to the bar dataset.
	 *
	 * @return the bar dataset
	 */
	private TimeTableXYDataset makeCategoryDataset() {
		dataset1 = new TimeTableXYDataset();
		dataset2 = new TimeTableXYDataset();
		double v;

		for (int r = 0; r < rows.size(); r++) {
			for(int c = 0; c < numBars; c++) {
				v = avgResults[r][c];
				// Always true after makeData(), which fills every cell of hour.
				if(hour[r][c] != null) {
					// Row 0 becomes the line series; every other row becomes a stacked bar series
					// keyed by its label.
					if(r == 0){
						dataset2.add(hour[r][c], v, rows.get(r));
					}
					else {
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
	
	/**
	 * Returns a generic graph title according to the graph type
	 * 
	 * @return the chart title
	 * @see com.ibm.cpstools.cpsgraphs.GraphText2W#getCSVChartTitle()
	 */
	public String getCSVChartTitle() {
		return "Total Sorts analysis";
	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.cpsgraphs.GraphText2W#getGraphHeaders()
	 */
	public String[] getGraphHeaders() {
		int i = 0;
		// Five date and time columns plus one per series. Each row yields exactly one series, so
		// rows.size() equals the combined series count and the loop below fills the array exactly.
		String[] s = new String[dataset1.getSeriesCount() + dataset2.getSeriesCount() + 5];
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";

		for (int r = 0; r < rows.size(); r++) {
			s[i++] = rows.get(r);
		}

		return s;
	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.cpsgraphs.GraphText2W#getGraphData()
	 */
	public Object[][] getGraphData() {
		// One output row per hour of the bar dataset. Column 5 holds the line series and columns 6
		// onward hold the bar series in order.
		Object[][] a = new Object[dataset1.getItemCount()][dataset1.getSeriesCount() + dataset2.getSeriesCount() + 5];
		int seriesCount = dataset1.getSeriesCount();
		int itemCount = dataset1.getItemCount();
		for(int item=0; item<itemCount; item++) {
			double y;
			// Timestamps come from bar series 0, since all series share the same hours.
			Date x = new Date((long) dataset1.getXValue(0, item));
			a[item][0] = BNAData.monthDay.format(x);
			a[item][1] = BNAData.year.format(x);
			a[item][2] = BNAData.dayOfWeek.format(x);
			a[item][3] = BNAData.time.format(x);
			a[item][4] = BNAData.timeZone.format(x);
			y = dataset2.getYValue(0, item);
			// Missing values are exported as 0 rather than NaN.
			a[item][5] = Double.isNaN(y) ? 0 : y;
			for (int series=0; series<seriesCount; series++) {
				y = dataset1.getYValue(series, item);
				a[item][series+6] = Double.isNaN(y) ? 0 : y;
			}
		}
		return a;
	}

	/**
	 * Writes the graph data to a CSV file chosen by the user.
	 */
	public void createCSV() {

		String dir = bnaData.getOutputDirectory();
		String fileName = suggestedFileName;
		// For example, rows ["A", "B"] suggest the file name AGGSORT1002_A_B.
		for(String s : rows) {
			fileName += "_"+s;
		}
		if (dataset1 == null) {
			JOptionPane.showMessageDialog(this, "No data to export.");
			return;
		}
		ChartPanel edcChart = (ChartPanel) left;

		String str = "Aggregated Data Sets for ";
		for(int j=0; j<sysids.length; j++) {
			str+=sysids[j];
			if(j < sysids.length-1) {
				str+=", ";
			}
		}
		edcChart.getChart().getXYPlot().getDataset();
		Object[][] data = getGraphData();

		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir+File.separator+fileName));
		chooser.setDialogTitle("Specify File");
		// Let the user choose the file
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);

		int result = chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			int li = file.lastIndexOf(File.separator);
			// Only the last path segment is checked, so a dot in a directory name does not count.
			// "report" becomes "report.CSV" while "report.txt" is left unchanged.
			if (li != -1) {
				String lastSect = file.substring(li);
				int i3 = lastSect.indexOf(".");
				if (i3 == -1)
					file += ".CSV";
			}

			File selectedFile = new File(file);
			boolean ap = false;
			if (selectedFile.exists()) {
				String[] options = {"Overwrite", "Append", "Cancel"};
				int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.",
						"IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, options, null);

				// Indexes follow the options array: 0 overwrite, 1 append, 2 cancel. Closing the
				// dialog returns -1 and is treated as cancel.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) return;
				else if (opt == 1) ap = true;
			}

			OutputStream out = null;
			boolean append = ap;
			try {
				out = new FileOutputStream(selectedFile, append);
			}
			catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this, "File selection error\n"+e);
				return;
			}
			PrintWriter pw = new PrintWriter(out);
			pw.println("\"" + getCSVChartTitle() + "\"");
			pw.println("\"" + str + "\"");
			// str always begins with "Aggregated", so this writes an empty line. For the same
			// reason, the sysID column below is never written.
			pw.println(str.startsWith("Agg") ? "" : "\"" + theView.getTimeFilterString() + "\"");

			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			pw.println("zBNA Version: 2.8.0 ("
					+ verold[verold.length == 1 ? 0 : 1].substring(0,8) + ")");
			for (String h : getGraphHeaders()) {
				// Every header, including the last, is followed by a comma. Data rows have no
				// trailing comma.
				pw.print("\""+h+"\",");
			}
			pw.println();

			for(int i=0; i<data.length; i++) {
				for(int j=0; j<data[i].length; j++) {
					if(j==0 && !str.startsWith("Agg")) {
						pw.print("\""+bnaData.sysID+"\",");
					}
					pw.print("\""+data[i][j]+"\"");
					if(j+1<data[i].length) {
						pw.print(",");
					}
					else {
						pw.println();
					}
				}
			}
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();

			// The directory is remembered for the next export only after a successful save.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
		}		
	}
}
