/*
 * Builds an hourly stacked bar chart of DASD data set I/O in gigabytes, with one bar segment per
 * data set type and the hourly total drawn as a black line, and also produces a text report and a
 * CSV export. The constructor takes the TopDataSetModel from the CConst graph parameter. chart()
 * calls makeData, which gathers the raw SMF records of every data set (or, in key-only mode, of
 * the user-selected DSNs), creates one bucket per hour from the earliest to the latest record,
 * sums bytes into the buckets through populateGraph, and lets makeCategoryDataset split the sums
 * into dataset1 (types) and dataset2 (total). getGraphHeaders, getGraphData and createCSV read
 * those datasets, so chart() must have run first.
 */
package com.ibm.cpstools.zBNA.gui.topdataset;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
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
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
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

public class TOPDS1002 extends GraphText2WObs {
	
	private CConst cc;
	
	private BNAData bnaData;

	private TopDataSetModel theModel;
	
	private ChartPanel chartPanel;
	private final JFrame graphWindow;
	
	/**
	 * Summed gigabytes indexed [row][bar], where row is the data set type value and the last row
	 * is the total; rebuilt by each makeData call.
	 */
	double[][] avgResults;
	/**
	 * Hour period for each [row][bar]; every row holds the same sequence, starting at the earliest
	 * record's hour.
	 */
	Hour[][] hour;
	
	/**
	 * MessageFormat pattern where {0} takes the system ID and {1} takes detail.
	 */
	String title = "{0} - DASD Data Set I/O GB/Hr ({1})";
	/**
	 * Changed by the constructor when the model is key-only or filtered.
	 */
	String detail= "All DSNs";
	String xTitle = "Hour";
	String yTitle = "GigaBytes";
		
	String[] xAxisFlyover;
	/**
	 * Number of hourly buckets, counting both the first and the last hour; set in makeData.
	 */
	int numBars;
	
	/**
	 * dataset1 holds one series per data set type with data, dataset2 only the Total series; both
	 * are replaced in makeCategoryDataset.
	 */
	TimeTableXYDataset dataset1;
	TimeTableXYDataset dataset2;
	
	/**
	 * True in key-only mode; then only records whose DSN is in userSelList are charted.
	 */
	private boolean userSel;
	private List<String> userSelList;

	// The rows of the graph
	static String[] rows = new String[] { 
			"Other", 		//00 0
   			"Phys Seq", 	//01 1
   			"PDS", 			//02 2
   			"PDSE", 		//03 3
   			"Direct", 		//04 4
   			"ISAM", 		//05 5
   			"EXCP", 		//06 6
   			"Extended Phy Seq", //07 7
   			"N/A", 			//08 8
   			"N/A", 			//09 9
   			"HFS", 			//10 10
   			"N/A", 			//11 11
   			"N/A", 			//12 12
   			"N/A", 			//13 13
   			"N/A", 			//14 14
   			"N/A",			//15 15
   			"KSDS data", 	//16 16
   			"KSDS index", 	//17 17
   			"Variable RRDS data",//18 18
   			"Variable RRDS index",//19 19
   			"Fixed RRDS", 	//20 20
   			"Linear", 		//21 21
   			"ESDS",			//22 22
   			"Total"};		//23 0x17

	/**
	 * Flags for the rows that got at least one record, so types with no I/O get no series, header
	 * or column; indexed like rows.
	 */
	boolean[] dataPresent = new boolean[rows.length];

	/**
	 * smfAll receives the records that are charted; in user-select mode smfIgnored receives the
	 * rest.
	 */
	List<Raw426Rec> smfAll = new ArrayList<Raw426Rec>();
	List<Raw426Rec> smfIgnored = new ArrayList<Raw426Rec>();
	
	/**
	 * The graph is offered only when the load succeeded and the model has records; in key-only
	 * mode it also needs at least one key item.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		TopDataSetModel theModel = (TopDataSetModel) cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;
		if (theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0)
			return false;
		return (bnaData.validLoad && (theModel.allRecs.size() > 0));
}

	public TOPDS1002(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		cc = (CConst) obj;
		theModel = (TopDataSetModel) cc.getGraphParm();
		bnaData = theModel.bnaData;
		graphWindow = this;
		// Registers the window with bnaData on open and removes it on close, so bnaData's list of
		// open windows stays current.
		bnaData.addOpenWindow(graphWindow);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});
		userSel = theModel.isKeyOnly();
		boolean filtered = theModel.isFiltered();
		if (userSel)
			detail = "User Selected DSNs";
		else if (filtered)
			detail = "Filtered DSNs";
		userSelList = theModel.getKeyItems();
		Arrays.fill(dataPresent, false);
		dataPresent[rows.length-1] = true; 			// We always show total
		showCSVMI = true;
	}
	
	protected int getChartType() {
		return 0;
	}

	/**
	 * Returns a blank component when the model has no records or when makeData finds no record to
	 * chart (for example, a user selection that matches none).
	 */
	public JComponent chart() {
		if (theModel.allRecs.size() == 0) {
			return GraphUtil1.blankComponent();
		}
		// Create the graph
		JFreeChart chart = buildStackedXYBarGraph(makeData(), MessageFormat.format(title,bnaData.sysID,detail), xTitle, yTitle);
		if (chart == null) return GraphUtil1.blankComponent();

		// Create the new Right Click Menu
		final JPopupMenu rightClick = new JPopupMenu();

		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();
				rightClick.setVisible(false);
			}
		});
		rightClick.add(resetG);
		// The built-in properties, save, print, zoom and tooltip options are turned off so the
		// custom popup below replaces them; tooltips are enabled on the next lines.
		chartPanel = new ChartPanel(chart, false, false, false, false, false);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick);
		chartPanel.setDisplayToolTips(true);
		// Hides the popup if it is still open when the window closes.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (rightClick != null && rightClick.isVisible()) 
					rightClick.setVisible(false);
			}
		});
		return chartPanel;
	}
	
	/**
	 * Draws the passed dataset as stacked bars at plot index 0 and the dataset2 field as a line at
	 * index 1, so dataset2 must already be built.
	 */
	private JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset,
			String title, String xTitle, String yTitle) {
		
		if (dataset == null)
			return null;
		
		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();

		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		// Adds 10% of the range as space before the first bar and after the last.
		xAxis.setLowerMargin(0.10);
		xAxis.setUpperMargin(0.10);
		
		// Each bar gives up 10% of its width, which leaves a gap between hours.
		final StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.10);
		renderer.setBarAlignmentFactor(0.5);
		DecimalFormat df = new DecimalFormat("0.0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
		// Tooltip reads "series: (date: value)", with the value in one decimal place and grouping,
		// so 1234.56 shows as 1,234.6.
		XYToolTipGenerator toolTipGen =
			    new StandardXYToolTipGenerator
		          ("{0}: ({1}: {2})",
		        		  BNAData.TOOLTIP_GRAPH_FORMAT,
		        		  df); 

		// Set the plot (one only)
		renderer.setDefaultToolTipGenerator(toolTipGen);

		final XYPlot xyPlot = new XYPlot(
				dataset, 
				xAxis,
				yAxis, 
				renderer);
		xyPlot.setRangeGridlinePaint(IBMColor.GRAY);
		// Second dataset and renderer for the Total line
		
		final XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();
		// Places each total point in the middle of its hour.
		dataset2.setXPosition(TimePeriodAnchor.MIDDLE);
		xyPlot.setDataset(1,dataset2);
		xyPlot.setRenderer(1,renderer2);
		renderer2.setDefaultToolTipGenerator(toolTipGen);
		
		final JFreeChart chart = new JFreeChart(title, xyPlot);
		ChartUtils.applyCurrentTheme(chart);
		
		// Overriding Chart Defaults
		
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

		// Colors the type series by their position in the series list, so a type's color depends
		// on which other types are present.
		for (int i=0; i<xyPlot.getSeriesCount(); i++)
			xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		renderer2.setSeriesPaint(0, IBMColor.BLACK);
		
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		yAxis.setLabel(yTitle);
		
		return chart;
	}



	/**
	 * Undoes mouse-wheel zoom by restoring the automatic axis ranges.
	 */
	public void resetGraph() {
		chartPanel.restoreAutoBounds();
	}

	/**
	 * Writes sections S1, S10 with the overview table built by TOPDS1001 at width 90, S20, and
	 * then the model's filter text; a SmartTextException is rethrown as a BNALogicException.
	 */
	public SmartText text() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.topdataset.TOPDS1002.SMT");
			st.getSection("S1");
			st.write();
			st.getSection("S10");
			TOPDS1001.generateOverviewTable(new SMTable(st, 90),theModel);
			st.write();
			st.getSection("S20").write();
			st.add(theModel.getFilterSMT(false)).write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException("TOPDS1002.SMT " + ste);
		}
	}

	/**
	 * Writes only section S100.
	 */
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.topdataset.TOPDS1002.SMT");
			st.getSection("S100");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException("TOPDS1002.SMT " + ste);
		}
	}

	@Override
	public ChartAttributes getChartAttributes() {
		return null;
	}

 	protected TimeTableXYDataset makeData() {
 		
 		// Cleared so that rebuilding the chart does not count records twice.
 		smfAll.clear();
 		smfIgnored.clear();
 		
 		for (int i=0;i<theModel.allRecs.size();i++) {
 			
 			TopDataSetRec rec = theModel.allRecs.get(i);
 			
 			if (userSel) {
 				if (userSelList.contains(rec.getDSN()))
 	 				smfAll.addAll(rec.getRecs());
 	 			else
 	 				smfIgnored.addAll(rec.getRecs());

 			}
 			else
 				smfAll.addAll(rec.getRecs());
 		}
		
		// First, find the begin/end datetime values
		
		LocalDateTime first = null;
		LocalDateTime last = null;
		
		// Finds the earliest and latest SMF timestamps among the charted records.
		for (Raw426Rec rec : smfAll) {
			LocalDateTime dt = rec.getSmfDate();
			
			if (first == null) {
				first = dt;
			} else {
				if (first.isAfter(dt)) first = dt;
			}
			if (last == null) {
				last = dt;
			} else {
				if (last.isBefore(dt)) last = dt;
			}
		}
		
		// Null means no record is charted, and chart() then shows a blank component.
		if (first == null) return null;
		
		first = first.truncatedTo(ChronoUnit.HOURS);
		last = last.truncatedTo(ChronoUnit.HOURS);
		
		// inclusive duration
		numBars = (int)Duration.between(first,last).toHours()+1;
		
		// With first 10:15 and last 13:40, truncation gives 10:00 and 13:00, so numBars is 3 + 1 =
		// 4.
		avgResults = new double[rows.length][numBars];
		hour = new Hour[rows.length][numBars];
		
		// Every row gets the same Hour for a given bar, built from the local date and time fields
		// of first plus that many hours.
		for (int bars=0; bars<numBars; bars++) {
			for (int type=0; type<rows.length; type++) {
				avgResults[type][bars] = 0;
				LocalDateTime ldt = first.plusHours(bars);
				hour[type][bars] = new Hour(ldt.getHour(),ldt.getDayOfMonth(),ldt.getMonthValue(),ldt.getYear());
			}
		}
		
		for (Raw426Rec rec : smfAll)
 			populateGraph(rec, first, false);

		return makeCategoryDataset(); 
	}
	
	/**
	 * Adds one record's read and written bytes to its hour bar in both the Total row and its own
	 * type row.
	 */
	private void populateGraph(Raw426Rec rec, LocalDateTime first, boolean ignored) {
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		// Find total bytes
		double bytes = rec.getBytesRead() + rec.getBytesWritten();
		// Bytes are divided by 2^30, so 3,221,225,472 bytes add 3.0 GB.
		bytes /= (double) (1024*1024*1024);
		// Bar is the number of whole hours from first to the record's hour; with first 10:00, a
		// record at 12:59 falls in 12:00, which is bar 2.
		int bar = (int)Duration.between(first, sdt).toHours();
		// first and last come from the same records, so bar falls within 0..numBars-1 here.
		if (bar < 0 || bar > numBars) {
			if (ignored) return;
			else {
				return;
			}
		}
		avgResults[rows.length-1][bar] += bytes;
		// The type value is used directly as the row index, so it must be below rows.length.
		avgResults[rec.getDSType().getValue()][bar] += bytes;

		dataPresent[rec.getDSType().getValue()] = true;
	}
	
	/**
	 * Adds a value for every hour of every row that has data, keyed by the row label; Total goes
	 * to dataset2 and the other rows go to dataset1 in row-index order.
	 */
	private TimeTableXYDataset makeCategoryDataset(){
		
		dataset1 = new TimeTableXYDataset();
		dataset2 = new TimeTableXYDataset();
		
		for (int r=0; r < rows.length; r++) {
			
			if (dataPresent[r]) {
				for (int c=0; c<numBars; c++) {
					double v = avgResults[r][c];
					if (hour[r][c] == null) continue;
					if (r == rows.length-1)
						dataset2.add(hour[r][c], v, rows[r]);
					else
						dataset1.add(hour[r][c], v, rows[r]);
				}
			}
		}
		
		// Just return dataset1 the caller will use dataset2 separately
		
		return dataset1;
	}
	
	public String[] getSYSIDs() {
		return rows;
	}
	
	public String getCSVChartTitle() {
		return "zBNA Data Set DASD IO GB/Hr Graph for SYSID: "+bnaData.sysID;
	}

	/**
	 * Six leading columns, then Total, then each present type in row order, which matches the
	 * column order of getGraphData once createCSV puts the SYS ID first; with three types present
	 * that is 10 headers.
	 */
	public String[] getGraphHeaders() {
		int i=0;
		String[] headers = new String[dataset1.getSeriesCount()+dataset2.getSeriesCount()+6];
		headers[i++] = "SYS ID";
		headers[i++] = "Month Day";
		headers[i++] = "Year";
		headers[i++] = "Day of Week";
		headers[i++] = "Time";
		headers[i++] = "Time Zone";
		headers[i++] = rows[rows.length-1];
		for (int r = 0; r < rows.length-1; r++) {
			if (dataPresent[r])
				headers[i++] = rows[r];
		}
		return headers;
	}

	/**
	 * One row per time period of dataset1, with five date columns, the total and then each type
	 * series; the time is read from series 0 and a missing value becomes 0.
	 */
	public Object[][] getGraphData() {
		int columnCount = dataset1.getSeriesCount()+dataset2.getSeriesCount()+5;
		int i=0;
		Object[][] graphData = new Object[dataset1.getItemCount()][columnCount];
		int seriesCount = dataset1.getSeriesCount();
		int itemCount = dataset1.getItemCount();
		for (int item = 0; item < itemCount; item++) {
			Date x = new Date((long) dataset1.getXValue(0,item));
			graphData[item][i++] = BNAData.monthDay.format(x);
			graphData[item][i++] = BNAData.year.format(x);
			graphData[item][i++] = BNAData.dayOfWeek.format(x);
			graphData[item][i++] = BNAData.time.format(x);
			graphData[item][i++] = BNAData.timeZone.format(x);
			double z = dataset2.getYValue(0, item);
			graphData[item][i++] = Double.isNaN(z)?0:z;
			for (int series = 0; series < seriesCount; series++) {
				double y = dataset1.getYValue(series, item);
				graphData[item][i++] = Double.isNaN(y)?0:y;
			}

			// Resets the column index for the next row.
			i=0;
		}
		return graphData;
	}

	/**
	 * Returns silently when the chart panel is not shown or the datasets were never built.
	 */
	public void createCSV() {
		String dir = bnaData.getOutputDirectory();
		String suggestedFileName = "TOPDS1002_" + bnaData.sysID;
		if (!(left instanceof ChartPanel) || dataset1 == null) return;
		ChartPanel chart = (ChartPanel) left;
		chart.getChart().getXYPlot().getDataset();
		Object[][] data = getGraphData();
		String recordsDesc = "All " + theModel.allRecs.size() + " data sets" ;
		if (userSel) {
			// Counts the model's data sets whose DSN is in the selection list.
			recordsDesc = "User Selected Data Sets: "+theModel.allRecs.stream().filter(r -> userSelList.contains(r.getDSN())).count()+" of a total "+theModel.allRecs.size()+" data sets";
		}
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
			// ".CSV" is added only when the last path segment has no dot, so "TOPDS1002_SYS1"
			// becomes "TOPDS1002_SYS1.CSV".
			int li = file.lastIndexOf(File.separator);
			if (li != -1) {
				String lastSect = file.substring(li);
				if (lastSect.indexOf(".") == -1)
					file += ".CSV";
			}
			File selectedFile = new File(file);
			boolean append = false;
			if (selectedFile.exists()) {
				String[] options = new String[] { "Overwrite", "Append",
						"Cancel" };
				int opt = JOptionPane.showOptionDialog(this,
						"File Exists. Overwrite or Append.", "IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE, null, options, null);
				// Option 0 is Overwrite, 1 is Append and 2 is Cancel; cancelling or closing the
				// dialog writes nothing.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {
					return;
				} else if (opt == 1) {
					append = true;
				}
			}
			OutputStream out = null;
			try {
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this, "File selection error\n"
						+ e);
				return;
			}
			PrintWriter pw = new PrintWriter(out);
			// Five preamble lines (title, record count, time filter, version, serial) come before
			// the header row.
			pw.println("\"" + getCSVChartTitle() + "\"");
			pw.println("\"" + recordsDesc + "\"");
			pw.println("\"" + bnaData.getTimeFilterString() + "\"");
			String[] verold = VersionInfo
					.getGitSource("com.ibm.cpstools.zBNA");
			pw.println("zBNA Version: "+"2.8.0" + " ("
					+ verold[verold.length == 1 ? 0 : 1].substring(0, 8) + ")");
			pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
			for (String h : getGraphHeaders()) {
				pw.print("\"" + h + "\",");
			}
			pw.println();
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					// The system ID goes before the first column so each data row lines up with
					// the "SYS ID" header.
					if (j == 0)
						pw.print("\"" + bnaData.sysID + "\",");
					pw.print("\"" + data[i][j] + "\"");
					if (j + 1 < data[i].length)
						pw.print(",");
					else {
							pw.println();
					}
				}
			}
			// Two empty quoted lines end each block, which keeps appended exports apart.
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();
			// Remembers the chosen directory for the next export.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory()
					.getAbsolutePath());
		}
	}

}
