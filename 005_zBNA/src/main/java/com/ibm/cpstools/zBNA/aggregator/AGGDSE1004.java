/*
 * Draws an hourly chart of one aggregated data category for a set of LPARs and an optional CPC
 * serial, and exports the same figures to CSV. chart() looks up the category by `type` in
 * theView.ga. makeData() then sums each timestamp's label-to-value map into hourly buckets, and
 * makeCategoryDataset() splits the result: the first row label becomes a black line and the rest
 * become stacked bars. chart() must run before getGraphHeaders, getGraphData, getSYSIDs or
 * createCSV, because it fills sysids, rows and both datasets. Subclass constructors change title,
 * yTitle, suggestedFileName and type after this constructor runs, and chart() reads them later.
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

public class AGGDSE1004 extends GraphText2W {

	/**
	 * Looks only at the validLoad flag of the BNAData held by the dialog that the CConst carries
	 * as its graph parameter; graphName is not used.
	 */
	public static boolean isValid(Object aObj, String graphName) {
		CConst cc = (CConst)aObj;
		BNAData bnaData = ((DlgGraphAggregator)cc.getGraphParm()).bnaData;
		return bnaData.validLoad;
	}

	protected BNAData bnaData;
	protected DlgGraphAggregator theView;
	protected ChartPanel chartPanel;
	/**
	 * Both grids are indexed [row label][hour bucket]; hour holds the time period of each cell.
	 */
	double[][] avgResults;
	Hour[][] hour;
	/**
	 * In chart(), {0} becomes the comma-joined sysids and {1} becomes cecSerial.
	 */
	String title = "Estimated DASD Data Set I/O GB/Hr \nAggregated for {0}";
	String xTitle = "Hour";
	String yTitle = "Gigabytes";
	String suggestedFileName = "AGGDSE1004";
	String[] xAxisFlyover;
	int numBars;
	protected int type; //dataset index
	/**
	 * dataset1 holds every row except row 0 (the stacked bars); dataset2 holds only row 0 (the
	 * line).
	 */
	TimeTableXYDataset dataset1;
	TimeTableXYDataset dataset2;
	/**
	 * Outer key is a sample timestamp; the inner map goes from row label to that sample's value.
	 */
	HashMap<LocalDateTime, HashMap<String, Float>> dataMap;
	ArrayList<String> rows;
	String[] sysids;
	String cecSerial;
	
	/**
	 * cecSerial must not be null because equals() is called on it. An empty serial keeps the title
	 * with one placeholder, and any other serial switches to the two-placeholder form.
	 */
	public AGGDSE1004(Object obj, String aGraphName, String cecSerial) {
		super(aGraphName);
		theView = (DlgGraphAggregator) ((CConst) obj).getGraphParm();
		bnaData = theView.bnaData;
		toolName = "zBNA";
		type = 14;
		this.cecSerial = cecSerial;
		
		if (!cecSerial.equals("")) {
			title = "Estimated DASD Data Set I/O GB/Hr \nAggregated for {0} for CPC Serial# {1}";
		} 
		
		showCSVMI = true;
		god = GraphOptionsDataGetter.getGraphOptionsData(
				bnaData.cc.getCurrentGraphType(), bnaData.cc.getApp());
		setIconImage(((CConst) obj).getzCP3000Icon());
		setTitle(MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("gtwTitle"), ((CConst)obj).getApp()));
		this.formatTitle();
	}
	
	protected int getChartType() {
		return 0;
	}
	
	public JComponent chart() {
		 // The lookups happen here rather than in the constructor, so a type set by a subclass
		 // constructor selects that subclass's data.
		 sysids =  theView.ga.allLPARS.get(type).get(cecSerial).toArray(new String[0]); 
		 dataMap = theView.ga.allData.get(type).get(cecSerial);
		 rows = theView.ga.allLabels.get(type);

		// An empty map returns before makeData(), which needs at least one key to find the first
		// and last timestamps.
		if(dataMap.size() == 0) {
			return GraphUtil1.blankComponent();
		}
		
		// Joins the LPAR names for the title, for example {"A","B"} gives "A, B".
		String sysid = "";
		for(int i=0; i<sysids.length; i++) {
			sysid += sysids[i];
			if(i<sysids.length-1)
				sysid += ", ";
		}
		
		final JPopupMenu rightClickMenu = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");
		
		resetG.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();
				rightClickMenu.setVisible(false);
			} 
		});
	
		rightClickMenu.add(resetG);
		
		// makeData() runs before buildStackedXYBarGraph, so dataset2 is already
		// filled when the line layer is added.
		TimeTableXYDataset barData = makeData();
		if(barData == null) {
			return GraphUtil1.blankComponent();
		}
		// The built-in popup options are turned off; the custom menu and tooltips are set on the
		// next lines.
		chartPanel = new ChartPanel(buildStackedXYBarGraph(barData, cecSerial.equals("")? MessageFormat.format(title, sysid) : MessageFormat.format(title, sysid, cecSerial),  xTitle,  yTitle), false, false, false, false, false);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClickMenu);
		chartPanel.setDisplayToolTips(true);
		
		// Hides the right-click menu if it is still showing when the window closes.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {	
				if(rightClickMenu != null && rightClickMenu.isVisible()) 
					rightClickMenu.setVisible(false);
			}
		});
				
		return chartPanel;
	}
	
	public void resetGraph() {
		// Undoes mouse-wheel zooming by returning both axes to their automatic ranges.
		chartPanel.restoreAutoBounds();
	}
	
	protected JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset, String title, String xTitle, String yTitle) {	
		final DateAxis xAxis = new DateAxis();
		final NumberAxis yAxis = new NumberAxis();
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		// Leaves 10% of the time span as empty space on each side of the first and last bar.
		xAxis.setLowerMargin(0.10);
		xAxis.setUpperMargin(0.10);
		
		// A margin of 0.10 trims each bar to 90% of its hour slot; the 0.5 alignment below centres
		// the bar on its hour.
		StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.10);
		renderer.setBarAlignmentFactor(0.5);

		// One decimal place with thousands grouping, so 12345.67 shows as "12,345.7".
		DecimalFormat df = new DecimalFormat("0.0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);

		// Shows the series name, then x formatted as a time and y formatted with df.
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator(
    			"{0}: ({1}, {2})", BNAData.TOOLTIP_GRAPH_FORMAT, df);
		renderer.setDefaultToolTipGenerator(toolTipGen);
		XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
		
		// the first row is drawn as a line over the stacked bars
		XYLineAndShapeRenderer lineRenderer = new XYLineAndShapeRenderer();
		// Anchors line points at the middle of each hour so they sit over the centred bars.
		dataset2.setXPosition(TimePeriodAnchor.MIDDLE);
		xyPlot.setDataset(1, dataset2);
		xyPlot.setRenderer(1, lineRenderer);
		lineRenderer.setDefaultToolTipGenerator(toolTipGen);
		
		
		JFreeChart chart = new JFreeChart(title, xyPlot);
		ChartUtils.applyCurrentTheme(chart);
		
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		
		// Bar series take palette colours by series index; the line series is set to black below.
		for(int i=0; i<xyPlot.getSeriesCount(); i++) {
			renderer.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}
		
		lineRenderer.setSeriesPaint(0, IBMColor.BLACK);
		
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		yAxis.setLabel(yTitle);
		
		return chart;
	}
	
	/**
	 * Reads section S1 of the resource. A SmartTextException is rethrown as BNALogicException,
	 * which needs no throws clause here.
	 */
	public SmartText text() {
		SmartText st = null; 
		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator.AGGDSE1004.SMT");
			st.getSection("S1");
			st.write();
		} catch(SmartTextException ste) {
			throw new BNALogicException("AGGDSE1004.SMT " + ste);
		}
		return st;
	}
	
	/**
	 * Same as text() but reads section S2.
	 */
	public SmartText guiOnlyText() {
		SmartText st = null; 
		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator.AGGDSE1004.SMT");
			st.getSection("S2");
			st.write();
		} catch(SmartTextException ste) {
			throw new BNALogicException("AGGDSE1004.SMT " + ste);
		}
		return st;
	}

	public ChartAttributes getChartAttributes() {
		return null;
	}
	
	protected TimeTableXYDataset makeData() {
		//Calculate the time resolution based on the hourly averages it will be broken down into
		LocalDateTime first = null;
		LocalDateTime last = null;
		
		// Finds the earliest and latest sample timestamps by scanning every key.
		for(LocalDateTime date : dataMap.keySet()) {
			if(first == null || first.isAfter(date))
				first = date;
			if(last == null || last.isBefore(date))
				last = date;
		}
		
		// One bar per hour from first to last inclusive. Example: 08:00 to 11:00 gives 3 + 1 = 4
		// bars. first is moved back to the start of its hour, so 08:30 to 10:15 gives 2 + 1 = 3.
		first = first.truncatedTo(ChronoUnit.HOURS);
		numBars = (int) Duration.between(first, last).toHours()+1;
		// Both grids are rebuilt on each call, sized to the current number of row labels and
		// hours.
		avgResults = new double[rows.size()][this.numBars];
		hour = new Hour[rows.size()][this.numBars];
		
		//Reinitialize result table in between invocations
		for(int bars = 0; bars<this.numBars; bars++) {
			for(int lpar = 0; lpar<rows.size(); lpar++) {
				avgResults[lpar][bars] = 0;
				// Every row gets the same hour for a column; for example, with first at 08:00,
				// column 2 is the 10:00 hour of that day.
				LocalDateTime ldt = first.plusHours(bars);
				hour[lpar][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
			}
		}
		
		// A label that is not in rows makes populateGraph return -1, and a null result makes
		// chart() show a blank component.
		for(LocalDateTime dt : dataMap.keySet()) {
			HashMap<String, Float> map = dataMap.get(dt);
			int rc = populateGraph(map, dt, first);
			if(rc<0) {
				System.err.println("Data is corrupt!");
				return null;
			}
		}
		return makeCategoryDataset();
	}
	
	/**
	 * Adds one timestamp's values into avgResults. The column is the number of whole hours since
	 * the truncated first time, so with first at 08:00 a sample at 09:45 goes to column 1. Samples
	 * in the same hour add up. The local `type` is the label's row index and hides the field.
	 */
	private int populateGraph(HashMap<String, Float> map, LocalDateTime dt, LocalDateTime first) {
		for(String s : map.keySet()) {
			int type = -1;
			
			// If a label appears more than once in rows, the last match wins.
			for(int i = 0; i<rows.size(); i++) {
				if(s.equals(rows.get(i))) {
					type = i;
				}
			}
			
			if(type < 0)
				return -1;
			
			int bar = (int) Duration.between(first, dt).toHours();
			avgResults[type][bar] += map.get(s);
		}
		
		return 0;
	}
	
	/**
	 * Rows are added in label order, so series order matches rows, with row 0 skipped in dataset1.
	 * Both datasets stay in fields for export.
	 */
	private TimeTableXYDataset makeCategoryDataset() {
		dataset1 = new TimeTableXYDataset();
		dataset2 = new TimeTableXYDataset();
		double v;
		for(int r = 0; r<rows.size(); r++) {
			for(int c = 0; c<this.numBars; c++) {
				v = avgResults[r][c];
				if(hour[r][c] != null) {
					if(r == 0) {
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
	
	/**
	 * Returns null until chart() has run.
	 */
	public String[] getSYSIDs() {
		return sysids;
	}
	
	public String getCSVChartTitle() {
		return "Estimated DASD Data Set I/O GB/Hr";
	}
	
	/**
	 * Gives five date and time columns, then one column per row label in rows order. This matches
	 * getGraphData: row 0 (the line) is column 5 and the bar rows follow.
	 */
	public String[] getGraphHeaders() {
		int i = 0;
		String[] s = new String[dataset1.getSeriesCount()+dataset2.getSeriesCount()+5];
		
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";
		
		for(int r = 0; r<rows.size(); r++) {
			s[i++] = rows.get(r);
		}
		
		return s;
	}
	
	/**
	 * Builds one CSV row per dataset1 item, taking the time from series 0. Missing values (NaN)
	 * become 0. For example, with rows [T, A, B], column 5 is T, 6 is A and 7 is B.
	 */
	public Object[][] getGraphData() {
		Object [][] data = new Object[dataset1.getItemCount()][dataset1.getSeriesCount()+dataset2.getSeriesCount()+5];
		int seriesCount = dataset1.getSeriesCount();
		int itemCount = dataset1.getItemCount();
		Date x;
		double y, z;
		
		for (int item = 0; item < itemCount; item++) {
			x = new Date((long) dataset1.getXValue(0, item));
			data[item][0] = BNAData.monthDay.format(x);
			data[item][1] = BNAData.year.format(x);
			data[item][2] = BNAData.dayOfWeek.format(x);
			data[item][3] = BNAData.time.format(x);
			data[item][4] = BNAData.timeZone.format(x);
			
			z = dataset2.getYValue(0, item); 
			data[item][5] = Double.isNaN(z) ? 0 : z;
			
			for (int series = 0; series < seriesCount; series++) {
				y = dataset1.getYValue(series, item);
				data[item][series+6] = Double.isNaN(y) ? 0 : y;
			}
		}
		
		return data;
	}
	

	
	public void createCSV() {
		String dir = bnaData.getOutputDirectory();
		
		String fileName = suggestedFileName;
		// Appends each row label to the suggested name, for example AGGDSE1004_A_B.
		for(String s : rows) {
			// The row labels are appended to the suggested name, for example AGGDSE1004_A_B.
			fileName += "_" + s;
		}
		
		// dataset1 is null until chart() has built data, so export stops with a message.
		if (dataset1 == null) {
			JOptionPane.showMessageDialog(this, "No data to export.");
			return;
		}
		ChartPanel edcChart = (ChartPanel) left;
		
		String str = "Aggregated Data Sets for ";
		
		for(int j=0; j<sysids.length; j++) {
			str += sysids[j];
			if(j<sysids.length-1)
				str += ", ";
		}
		
		edcChart.getChart().getXYPlot().getDataset();
		
		int i, j;
		// The data is gathered before the save dialog opens.
		Object[][] data = getGraphData();

		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator + fileName));
		chooser.setDialogTitle("Specify File");
		javax.swing.filechooser.FileFilter filter = new FilesFilter();
		((FilesFilter)filter).addExtension("CSV");
		((FilesFilter)filter).setDescription("CSV File");
		chooser.setFileFilter(filter);
		int returnVal = chooser.showSaveDialog(this);
		
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			int a = file.lastIndexOf(File.separator);
			
			// Adds ".CSV" only if the last path segment has no dot, so "out" becomes "out.CSV" and
			// "out.txt" is kept as it is.
			if (a!=-1) {
				String lastSect = file.substring(a);
				a = lastSect.indexOf(".");
				
				if (a==-1) {
					file += ".CSV";
				}
			}
			
			File selectedFile = new File(file);
			boolean append = false;
			
			if (selectedFile.exists()) {
				String[] options = { "Overwrite", "Append", "Cancel" };
				
				int option = JOptionPane.showOptionDialog(this,
						"File Exists. Overwrite or Append.",
						"IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, null);
				
				// Indexes follow the options array: 0 Overwrite, 1 Append, 2 Cancel. Closing the
				// dialog returns -1, which cancels.
				if (option == 2 || option == JOptionPane.CLOSED_OPTION) // cancel
				return; // nothing to do
				
				if (option == 1) {
					append = true;
				}
			}
			
			OutputStream out = null;
			
			try {
				// With append set, the new block is added after the existing file contents.
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this, "File selection error\n" + e);
				return;
			}
			
			PrintWriter pw;
			
			pw = new PrintWriter(out);

			// The header block holds the quoted chart title and the quoted list of aggregated
			// LPARs.
			pw.println("\"" + getCSVChartTitle() + "\""
			);
			
			pw.println("\"" + str + "\""
			);

			pw.println(str.startsWith("Agg") ? "" : "\""+theView.getTimeFilterString()+"\""
			);
			
			String[] versionParts = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// Writes the first eight characters of the source part returned by VersionInfo, using
			// the second part when there is more than one.
			pw.println("zBNA Version: 2.8.0 (" + (versionParts.length==1?versionParts[0]:versionParts[1]).substring(0,8) + ")");
			
			// Each header is quoted and followed by a comma, including the last one.
			for (String header : getGraphHeaders()) {
				pw.print("\"" + header + "\",");
			}
			
			pw.println("");
			
			// Cells are quoted and comma-separated, and each row ends with a newline after its
			// last cell.
			for(i=0; i<data.length; i++) {
				for(j=0; j<data[i].length; j++) {
					
					if (j==0&&!str.startsWith("Agg"))
						pw.print("\""+bnaData.sysID+"\",");
					pw.print("\"" + data[i][j] + "\"");
					
					if (j+1 < data[i].length) {
						pw.print(",");
					}
					else {
						pw.println();
					}
				}
			}
			
			pw.println("\"\"");
			pw.println("\"" + "" + "\"");
			pw.close();
			// The folder the user picked becomes the default for the next export.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory()
			.getAbsolutePath());
		}
	}
}
