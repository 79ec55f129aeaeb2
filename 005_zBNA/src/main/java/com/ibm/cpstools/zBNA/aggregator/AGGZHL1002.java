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
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;

/**
 * Contains methods for calculating and displaying the Average Response Time aggregated data
 * 
 *
 */
public class AGGZHL1002  extends GraphText2W {

	protected BNAData bnaData;							// The bnaData object
	protected DlgGraphAggregator theView;				// The DlgGraphAggregator object

	
	protected ChartPanel chartPanel;					// The chart panel that holds the chart

	/**
	 * Indexed [line][hour offset from the earliest timestamp]; it has the same shape as hour.
	 */
	double avgResults[][];								// Summed values per line and hour
	Hour hour[][]; // Rows, columns
	String title = "Average Response Time \nAggregated for {0}";				// A formatted title for the graph
	String xTitle = "Hour";								// The x- axis title
	String yTitle = "Average Response Time in milliseconds";							// The y-axis title
	String suggestedFileName = "AGGZHL1002";			// The initial filename to suggest for exporting the graph data
	String xAxisFlyover[];								// Flyover text for the x-axis
	int numBars; // How many bars on chart?
	protected int type;
	TimeTableXYDataset dataset;

	HashMap<LocalDateTime, HashMap<String, Float>> dataMap;
	
	/**
	 * lines holds one series name per sysid and row pair, formed by joining the two strings with
	 * no separator.
	 */
	String[] rows, sysids, lines;
	
	String cecSerial;

	/**
	 * Determines whether this graph can be shown, based on whether the data was loaded successfully.
	 * 
	 * @param aObj
	 *            Is the CConst object cast to an Object
	 * @param graphName
	 *            Is the name of the graph class
	 * @return true if the data was loaded
	 */
	public static boolean isValid(Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		BNAData bnaData = ((DlgGraphAggregator) cc.getGraphParm()).bnaData;
		// were we able to load the ECR metadata?
		return bnaData.validLoad;
	}


	/**
	 * Constructor for AGGZHL1002. It saves a reference to the DlgGraphAggregator object and its BNAData and calls super()
	 * with the graph name.
	 * 
	 * @param obj
	 *            is a Constants object that holds the DlgGraphAggregator
	 * @param aGraphName
	 *            is the name of the class with an "A" prepended
	 * @param cecSerial
	 *            is the CPC serial number, or an empty string
	 */
	@SuppressWarnings("unchecked")
	public AGGZHL1002(Object obj, String aGraphName, String cecSerial) {
		super(aGraphName);

		theView = (DlgGraphAggregator)((CConst) obj).getGraphParm();
		bnaData = theView.bnaData;
		toolName = "zBNA";

		// Selects this graph's entries in the ga maps read by chart(). Subclasses assign their own
		// value after super() returns.
		type = 42;
		
		this.cecSerial = cecSerial;
		
		showCSVMI = true;

		// The second placeholder {1} is only present when a serial is given; chart() passes one or
		// two arguments to match.
		if (!cecSerial.equals("")) title = "Average Response Time \nAggregated for {0} for CPC Serial# {1}";


		// Get the graph options definition for the current graph type
		this.god = GraphOptionsDataGetter.getGraphOptionsData(bnaData.cc.getCurrentGraphType(),bnaData.cc.getApp());
		
		// Set the window icon
		setIconImage(((CConst) obj).getzCP3000Icon());
		// Standard format of graph window title
		setTitle(MessageFormat
				.format(RBMap.getRB(
						"com.ibm.cpstools.zCP3000.graph.graphs").getString("gtwTitle"),
						((CConst) obj).getApp()));
		this.formatTitle(); // Fill in the title
	}

	/**
	 * @return always returns 0
	 */
	@Override
	protected int getChartType() {
		return 0; // default
	}	
		
	/**
	 * This method is used to create the chart that will be placed in a frame, added to a chart panel and the panel added the graph.
	 * 
	 * @return the chart that will be shown when the the graph is displayed.
	 */
	@SuppressWarnings("unchecked")
	public JComponent chart() {
		// Build data
				
		// x-axis is the days of aggregated for year
		// y-axis is system over time
		
		sysids = theView.ga.allLPARS.get(type).get(cecSerial).toArray(new String[0]);
		// Keyed by timestamp; each inner map is keyed by a series name from lines.
		dataMap = theView.ga.allData.get(type).get(cecSerial);
		rows = theView.ga.allLabels.get(type).toArray(new String[0]);
		
		int line = 0;
		// Sysid-major order. With 2 sysids and 3 rows there are 6 series: sysid1+row1,
		// sysid1+row2, sysid1+row3, then sysid2+row1 and so on.
		lines = new String[sysids.length * rows.length];
		for (int sysid = 0; sysid < sysids.length; sysid++) {
			for (int row = 0; row < rows.length; row++) {
				lines[line++] = sysids[sysid] + rows[row];
			}
		}
		
		// This check has to come before makeData(), which would pass a null first to
		// Duration.between when there is no data.
		if (dataMap.size() == 0)
			return GraphUtil1.blankComponent();

		// Builds the comma-separated list that fills {0} in the title.
		String sysid = "";
		for (int i = 0;i<sysids.length;i++) {
			sysid  += sysids[i];
			if (i<sysids.length-1) sysid += ", ";
		}
		// Right click menu on the graph
		JPopupMenu rightClick = new JPopupMenu();

		// Allows for Reset of Graph to default size
		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();
			rightClick.setVisible(false);
	}
});
rightClick.add(resetG);




		/*
		 * Build the chart panel and insert the chart. You can turn off toolbars by
		 * setting last parameters (toolbar and properties) to false
		 */
		chartPanel = new ChartPanel(buildXYLineAndShapeGraph(makeData(), cecSerial.equals("") ? MessageFormat.format(title, sysid)
				:MessageFormat.format(title, sysid, cecSerial), xTitle, yTitle), false, false, false, false, false);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick);
		chartPanel.setDisplayToolTips(true);
		// Hides an open right-click menu so it does not outlive the window.
		this.addWindowListener(new WindowAdapter(){public void windowClosing(WindowEvent e){
			if (rightClick != null && rightClick.isVisible()) rightClick.setVisible(false);
		}
		});
		return chartPanel;
	}
	
	public void resetGraph() {
		chartPanel.restoreAutoBounds();
	}
	


	/**
	 * Builds the line chart.
	 * @param dataset is the data on which to create the graph
	 * @param title is the title for the graph
	 * @param xTitle is the x-axis title
	 * @param yTitle is the y-axis title
	 * @return the completed JFreeChart chart
	 */
	private JFreeChart buildXYLineAndShapeGraph(
			TimeTableXYDataset dataset, String title, String xTitle,
			String yTitle) {

		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.10);
		xAxis.setUpperMargin(0.10);
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		// One decimal place with thousands grouping, so 12345.67 shows as 12,345.7.
		DecimalFormat df = new DecimalFormat("0.0");  // Format the y value to the nearest tenth
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
		// Add span flyover to tip
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}, {2})",BNAData.TOOLTIP_GRAPH_FORMAT,df);
		renderer.setDefaultToolTipGenerator(toolTipGen);
		
		XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis,renderer);
		final JFreeChart chart = new JFreeChart(title,xyPlot);

		ChartUtils.applyCurrentTheme(chart);

		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

		// Needs a colour entry for every series index, so one per line.
		for (int i = 0; i < xyPlot.getSeriesCount(); i++) {
			((XYLineAndShapeRenderer) xyPlot.getRenderer()).setSeriesStroke(i, new BasicStroke(3f)); // This guy sets the line thickness of the graph lines.
			xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));				
		}		
		
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		yAxis.setLabel(yTitle);
		return chart;
	}
	
	/**
	 * Reads section S1 of the SMT file for this graph.
	 * 
	 * @return the text of the SMT file for this graph
	 */
	public SmartText text() {
		SmartText st = null;
		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator."
					+ suggestedFileName + ".SMT");
			st.getSection("S1");
			st.write();
		} catch (SmartTextException ste) {
			throw (new BNALogicException(suggestedFileName + ".SMT " + ste));
		}
		return st;
	}	
	
	/**
	 * Reads section S2 of the SMT file for this graph.
	 * @return the SMT object for the HTML hosted by the graph options dialog
	 */
	public SmartText guiOnlyText() {
		SmartText st = null;
		try {
			st = new SmartText(Locale.US,"com.ibm.cpstools.zBNA.aggregator."+suggestedFileName+".SMT");
			st.getSection("S2");
			st.write();
		} catch (SmartTextException ste) {
			throw (new BNALogicException(suggestedFileName+".SMT "+ste));
		}
		return st;
	}

		@Override
		public ChartAttributes getChartAttributes() {
			return null;
		}
			
	/**
	 * Looks for data within the interval and populates several arrays with data.
	 */
		@SuppressWarnings("deprecation")
		protected TimeTableXYDataset makeData() {
			LocalDateTime first = null;
			LocalDateTime last = null;
			for (LocalDateTime date : dataMap.keySet()) {
				if (first == null || first.isAfter(date))
					first = date;
				if (last == null || last.isBefore(date))
					last = date;
			}
			
			// Counts whole hours, inclusive. For example, 08:00 to 11:00 gives 4 columns. A
			// partial trailing hour is truncated.
			first = first.truncatedTo(ChronoUnit.HOURS);
			numBars = (int)Duration.between(first,last).toHours()+1;
			avgResults = new double[lines.length][numBars];
			hour = new Hour[lines.length][numBars];

			
			for(int bars = 0; bars < numBars; bars++) {
				for(int lpar = 0; lpar < lines.length; lpar++)
				{
					// Hours with no data stay at 0 and are still plotted.
					avgResults[lpar][bars] = 0.0;
					
					LocalDateTime ldt = first.plusHours(bars);
					// Each column is an hourly slot counted from first, whether or not data exists
					// for it.
					hour[lpar][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
				}
			}

			for (LocalDateTime dt : dataMap.keySet()) {
				// time		|	sysid1-row1 val	sysid2-row1	val...sysidN-row1	val
				//			|	sysid1-row2 val ...			...
				//			|	...				...				sysidN-rowN val
				HashMap<String, Float> map = dataMap.get(dt);

				// One unknown series name discards the whole dataset and returns null.
				if (populateGraph(map, dt, first) < 0) {
					System.err.println("Data is corrupt!");
					return null;
				}
			}
			
			return makeCategoryDataset();
		}

		private int populateGraph(HashMap<String, Float> map, LocalDateTime dt, LocalDateTime first) {
			for (String s : map.keySet()) {
				int type = -1;
				for (int i = 0; i < lines.length; i++) {
					if (s.equals(lines[i]))
						type = i;
				}
				
				if (type < 0) 
					return -1;
				
				@SuppressWarnings("deprecation")
				int bar = (int)Duration.between(first, dt).toHours();
				// Values in the same hour are added together. For example, 08:10 and 08:40 both
				// land in column 0.
				avgResults[type][bar] += (double)map.get(s);
			}
			
			return 0;
		}

		@SuppressWarnings("deprecation")
		private TimeTableXYDataset makeCategoryDataset() {
			dataset = new TimeTableXYDataset();
			for (int r = 0; r < lines.length; r++) {
				for (int c = 0; c < numBars; c++) {
					
					double v = avgResults[r][c];
					// makeData() fills every cell, so each line gets one point per hour.
					if (hour[r][c] != null)
						dataset.add(hour[r][c], v, lines[r]);
				}
			}

			return dataset;
		}
		
	/**
	 * @return the aggregated LPARS being graphed
	 */
	public String[] getSYSIDs() {
		return this.sysids;
	}
	
	/**
	 * chart title for the CSV export.
	 */
	public String getCSVChartTitle() {
		return "Average Response Time";
	}	
		

	/**
	 * @return the graph series headers for this graph
	 */
	public String[] getGraphHeaders() {
		
		int i = 0;
		// Five date and time columns come first. The loop below uses lines.length, which equals
		// the series count because every line is added as a series.
		String[] s = new String[dataset.getSeriesCount()+5];
		
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";
		
		for (int l = 0; l < lines.length; l++)
			s[i++] = lines[l];

		return s;
	}
	
	/**
	 * @return the data values from the graph
	 */
	public Object [][] getGraphData() {

		int seriesCount = dataset.getSeriesCount();	  // index of the series
		int itemCount = dataset.getItemCount();		  // the index of the item
		
		Object[][] data = new Object[itemCount][dataset.getSeriesCount()+5];
		
		for (int item = 0; item < itemCount; item++) {
			// TimeTableXYDataset shares x values across series, so series 0 gives the timestamp
			// for every column.
			Date x = new Date((long)dataset.getXValue(0, item));
			data[item][0] = BNAData.monthDay.format(x);
			data[item][1] = BNAData.year.format(x);
			data[item][2] = BNAData.dayOfWeek.format(x);
			data[item][3] = BNAData.time.format(x);		
			data[item][4] = BNAData.timeZone.format(x);		
			
			for (int series = 0; series < seriesCount; series++) {
				double y = dataset.getYValue(series, item);
				// Missing values are exported as 0.0 rather than NaN.
				data[item][series+5] = Double.isNaN(y) ? 0.0 : y;	
			}
		}
		
		return data;
	}	

	/**
	 * This method writes the data points from the graph to a CSV file chosen by the user. If the file exists, the user may
	 * overwrite it, append to it or cancel. The graph title and the aggregated data sets come first, followed by the version,
	 * the graph series headers and the data points.
	 */
	public void createCSV() {
		String dir = bnaData.getOutputDirectory();
		String fileName = suggestedFileName;
		// Each row label is appended to the suggested name, for example AGGZHL1002_a_b.
		for (String s : rows)
			fileName += ("_" + s);
		
		if (dataset == null) {
			JOptionPane.showMessageDialog(this, "No data to export.");
			return;
		}
		ChartPanel edcChart=(ChartPanel)this.left;
		String str = "Aggregated Data Sets for ";
		for (int j = 0; j < sysids.length; j++) {
			str += sysids[j];
			if (j < sysids.length -1)
				str += ", ";				
		}
		Object [][] data;
		edcChart.getChart().getXYPlot().getDataset();			
		data = getGraphData();	
		
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator + fileName));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		
		int result = chooser.showSaveDialog(this);
		if(result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			// .CSV is added only when the last path segment has no dot. "out" becomes "out.CSV",
			// while "out.txt" is kept as is.
			int li = file.lastIndexOf(File.separator);
			if(li == -1) {
			} else {
				String lastSect = file.substring(li);
				if(lastSect.indexOf(".") == -1) {
					file += ".CSV";
				}
			}
			File selectedFile = new File(file);
			boolean append = false;
			if (selectedFile.exists()) {
				String[] options = {"Overwrite","Append","Cancel"};
				int opt = JOptionPane.showOptionDialog(this,"File Exists. Overwrite or Append.","IBM zBNA",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,null);
				// Indexes refer to the options array. Choosing Overwrite (0) leaves append false, so
				// the file is overwritten; closing the dialog (-1) cancels like Cancel (2).
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) return;
				if (opt == 1) append=true;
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
			pw.println("\"" + str + "\"");
			// str always starts with "Aggregated" here, so this line is written empty.
			pw.println(str.startsWith("Agg") ? "" : "\"" + theView.getTimeFilterString() + "\""); 
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// Takes the second element when there are several and the only one otherwise; that
			// element must have at least 8 characters.
			pw.println("zBNA Version: 2.8.0 ("+(verold[verold.length == 1? 0: 1].substring(0,8))+")");
				
			for(String h : this.getGraphHeaders()) {
				// Every header, including the last, is followed by a comma.
				pw.print("\"" + h + "\",");
			}
			pw.println();
			
			for (int i = 0; i < data.length; i++) {				
				for (int j = 0; j < data[i].length; j++) {
					if (j == 0 && !(str.startsWith("Agg")))
						pw.print("\"" + bnaData.sysID + "\",");
					pw.print("\"" + data[i][j] + "\"");
					
					if (j + 1 < data[i].length) { 
						pw.print(",");
					}
					
					else pw.println();
				}				
			}
			// Two quoted empty lines close each block, which keeps appended exports apart.
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();
			// Remembers the chosen directory for the next export.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
		}	
	}

}
