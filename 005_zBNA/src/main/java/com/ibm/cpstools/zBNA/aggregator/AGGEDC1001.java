/*
 * Builds a window with a stacked hourly bar chart of estimated zEDC card demand, one series per
 * LPAR name, for a single CPC serial or for the empty-serial aggregate. The constructor takes the
 * LPAR list and a time-keyed data map for TYPE from the aggregator view. chart() calls makeData,
 * which finds the first and last hour, zero-fills the arrays, sums each timestamp's values into
 * its hour bar through populateGraph, and builds the dataset. It then draws the bars and lets
 * getMaxL add card threshold lines and pin the y axis. The dataset field is set only by chart(),
 * so getGraphHeaders, getGraphData and createCSV depend on chart() having run with data.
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
 * Creates the estimated zEDC BSAM/QSAM demand aggregated graph.
 * @see com.ibm.cpstools.zBNA.BNAData
 */

public class AGGEDC1001 extends GraphText2W {

	private BNAData bnaData;
	private DlgGraphAggregator theView;
	private ChartPanel chartPanel;
	/**
	 * Whole-card ceiling of the auto y range, set by getMaxL and reused by restoreAutoBounds to
	 * pin the top of the y axis.
	 */
	private int maxL;
	/**
	 * Summed demand per cell, indexed [LPAR position in rows][hours since the first hour].
	 */
	double[][] avgResults;
	/**
	 * Hour period for each cell; every LPAR row holds the same sequence of hours.
	 */
	Hour[][] hour;
	/**
	 * MessageFormat pattern: {0} gets the comma-joined LPAR names, and {1} the CPC serial when the
	 * constructor switches to the longer pattern.
	 */
	String title="Estimated zEDC BSAM/QSAM Demand \nAggregated for {0}";
	String xTitle="Hour";
	String yTitle="Number of zEDC Cards";
	String[] xAxisFlyover;
	/**
	 * Number of hourly bars from the first hour to the last hour of the data, inclusive.
	 */
	int numBars;
	/**
	 * Stays null until chart() builds it from non-empty data; createCSV checks for that.
	 */
	TimeTableXYDataset dataset;
	
	/**
	 * Key that selects this graph's entries in the aggregator's allLPARS and allData maps.
	 */
	static final int TYPE=201;
	/**
	 * Maps each timestamp to a map from LPAR name to that LPAR's value at that time.
	 */
	HashMap<LocalDateTime, HashMap<String, Float>> dataMap;
	/**
	 * LPAR names; a name's position gives its row in avgResults and the order its series is added
	 * to the dataset.
	 */
	String[] rows;
	String cecSerial;
	
	/**
	 * isValid(aObj, graphType): determines whether or not to validly call this class
	 */
	public static boolean isValid(Object aObj, String graphName) {
		CConst cc=(CConst)aObj;
		BNAData bnaData=((DlgGraphAggregator)cc.getGraphParm()).bnaData;
		// The graph is offered only when the BNA data loaded successfully.
		return bnaData.validLoad;
	}
	
	/**
	 * AGGEDC1001: main class
	 */
	public AGGEDC1001(Object obj, String aGraphName, String cecSerial) {
		super(aGraphName);
		theView=(DlgGraphAggregator)((CConst)obj).getGraphParm();
		bnaData = (theView).bnaData;
		this.toolName = "zBNA";
		this.cecSerial=cecSerial;
		// A non-empty serial switches to the two-placeholder title, and chart() then passes the
		// serial as the second argument.
		if (!cecSerial.equals("")){
			title="Estimated zEDC BSAM/QSAM Demand \nAggregated for {0} for CPC Serial# {1}";
		}
		rows=theView.ga.allLPARS.get(TYPE).get(this.cecSerial).toArray(new String[0]);
		dataMap=theView.ga.allData.get(TYPE).get(this.cecSerial);
		god = GraphOptionsDataGetter.getGraphOptionsData(bnaData.cc.getCurrentGraphType(), bnaData.cc.getApp());
		showCSVMI=true;
		setIconImage(((CConst)obj).getzCP3000Icon());
		setTitle(MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("gtwTitle"),((CConst)obj).getApp()));
		formatTitle();
	}

	protected int getChartType() {return 0;}

	public JComponent chart() {
		// Empty data yields a blank component and leaves dataset null.
		if (dataMap.size()==0) return GraphUtil1.blankComponent();
		String sysids="";
		// Joins the names for the title, e.g. rows {A, B} gives "A, B".
		for (int i=0; i<rows.length; ++i) {
			sysids+=rows[i];
			if (i<rows.length-1)
				sysids+=", ";		
		}
		final JPopupMenu rightClick;
		rightClick = new JPopupMenu();      
		final JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();
				rightClick.setVisible(false);
			}			
		});
		rightClick.add(resetG);		      
		chartPanel = new ChartPanel(buildStackedXYBarGraph(
				makeData(),
				cecSerial.equals("")?MessageFormat.format(title, sysids):MessageFormat.format(title, sysids,cecSerial),
				xTitle,
				yTitle),false,false,false,false,false)
				{
		    	// Overrides auto bounds so zoom reset keeps the y axis from 0 to just above maxL
		    	// while the time axis returns to its automatic range.
		    	public void restoreAutoBounds() {
		    		NumberAxis y=new NumberAxis();
		    		y=(NumberAxis)((XYPlot)getChart().getPlot()).getRangeAxis();
					y.setUpperBound(maxL+.05);
					y.setLowerBound(0);
					restoreAutoDomainBounds();
		    	}
		    };
		// Must run after the chart exists, because getMaxL reads the range axis upper bound that
		// the chart computed automatically from the data.
		maxL=getMaxL(chartPanel.getChart());			
		// add mouse disposition
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick);
		chartPanel.setDisplayToolTips(true);
		// Applies the pinned y range right away, now that maxL is known.
		chartPanel.restoreAutoBounds();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
			    if (rightClick != null && rightClick.isVisible()) {
			    	rightClick.setVisible(false);	
			    }
			}	
		});	
		return chartPanel;													   	      
	}
	
	
	private JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset, String title,
			String xTitle, String yTitle) {

		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		// Tick units, start-aligned ticks and 10% margins on both ends keep the first and last
		// hourly bars clear of the plot edges.
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits()); //shrink tick units
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(.1);
		xAxis.setUpperMargin(.1);
		StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.1);
		// Alignment 0.5 centres each bar on its hour value.
		renderer.setBarAlignmentFactor(.5);
		// Tooltips show the y value to three decimals, with dates formatted by BNAData's tooltip
		// format.
		XYToolTipGenerator toolTipGen =
		        new StandardXYToolTipGenerator(
		            StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT,
		            BNAData.TOOLTIP_GRAPH_FORMAT,
		            new DecimalFormat("0.000"));
		renderer.setDefaultToolTipGenerator(toolTipGen);
	
		XYPlot  xyPlot= new XYPlot(dataset, xAxis, yAxis, renderer);
	
		JFreeChart chart = new JFreeChart(title, xyPlot);
		ChartUtils.applyCurrentTheme(chart);
		
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		
		// Series indexes follow the order series were added in makeCategoryDataset, so colours
		// track the order of rows.
		for (int i=0; i<xyPlot.getSeriesCount(); ++i) {
			xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}
		return chart;
	}
	private int getMaxL(JFreeChart chart) {
		NumberAxis yAxis=(NumberAxis)((XYPlot)chart.getPlot()).getRangeAxis();
		// Rounds the automatic top up to whole cards, e.g. 3.4 becomes 4.
		int maxLine=(int)Math.ceil(yAxis.getUpperBound());
		// Above 4 cards, lines are drawn only at even counts to limit clutter.
		boolean doevens = (maxLine>4?true:false);
		maxLine+=.05;
	    // For example, maxLine 7 gives lines at 2, 4 and 6, while maxLine 3 gives lines at 1, 2
	    // and 3.
	    for (int i=(doevens?2:1); i<=maxLine; i+=doevens?2:1) {
			final ValueMarker threshold = new ValueMarker(i);
			threshold.setLabelOffsetType(LengthAdjustmentType.EXPAND);
			threshold.setPaint(IBMColor.BLACK);
			threshold.setStroke(new BasicStroke(2.0F));
			// Labels read "1 Card" for the first line and "2 Cards", "3 Cards" and so on for the
			// rest.
			threshold.setLabel(i+" Card"+(i>1?"s":""));
			threshold.setLabelFont(BNAData.GRAPH_MARKER_LABEL_FONT); 	
			threshold.setLabelPaint(IBMColor.BLUE);
			threshold.setLabelBackgroundColor(BNAData.GRAPH_PLOT_BACKGROUND);
			threshold.setLabelAnchor(RectangleAnchor.TOP_LEFT);
			threshold.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
			((XYPlot)chart.getPlot()).addRangeMarker(threshold);
	    }
		yAxis.setLabel(yTitle);
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		// The 0.05 headroom keeps the top threshold line inside the visible plot.
		yAxis.setUpperBound(maxLine+.05);
		yAxis.setLowerBound(0);
		return maxLine;
	}
	/**
	 * resetGraph(): resets the bounds to the autobounds
	 */
	
	public void resetGraph() {
		// Delegates to the panel's override, which pins the y axis again.
		chartPanel.restoreAutoBounds();
	}

	/**
	 * text(): returns the SmartText for AGGEDC1001.SMT
	 */

	public SmartText text() {
		SmartText st=null;
		try {
			// SmartTextException is wrapped in BNALogicException, which the method can throw
			// without declaring, so it is unchecked; text() reads section S1 and guiOnlyText()
			// reads S2.
			st = new SmartText(Locale.US,"com.ibm.cpstools.zBNA.aggregator.AGGEDC1001.SMT");
			st.getSection("S1");
			st.write();
		} catch (SmartTextException ste) {
			throw new BNALogicException("AGGEDC1001.SMT "+ste);
		}
		return st;
	}

	/**
	 * guiOnlyText(): returns the SmartText for AGGEDC1001.SMT
	 */

	public SmartText guiOnlyText() {
		SmartText st=null;
		try {
			st = new SmartText(Locale.US,"com.ibm.cpstools.zBNA.aggregator.AGGEDC1001.SMT");
			st.getSection("S2");
			st.write(); 
		} catch (SmartTextException ste) {
			throw new BNALogicException("AGGEDC1001.SMT "+ste);
		}
		return st;
	}

    /**
     * getChartAttributes(): this graph has no ChartAttributes
     * @return null
     */
	public ChartAttributes getChartAttributes() {
		return null;
	}

	/**
	 * Sums the loaded hourly values per LPAR into one bar per hour, from the
	 * first to the last hour in the data, and builds the TimeTableXYDataset.
	 * Returns null if the data names an unknown LPAR.
	 */
	protected TimeTableXYDataset makeData() {
		int bars;
		int lpar;
		LocalDateTime dt;
		LocalDateTime first=null;
		LocalDateTime last=null;
		HashMap<String, Float> map;
		// chart() has already returned early on empty data, so first and last are non-null after
		// this scan.
		for (LocalDateTime date:dataMap.keySet()) {
			if (first==null || first.isAfter(date)) {
				first=date;
			}
			if (last==null || last.isBefore(date)) {
				last=date;
			}
		}
		// Only first is truncated, e.g. first 09:30 and last 12:15 become 09:00 to 12:15, which is
		// 3 whole hours, so 4 bars (9, 10, 11 and 12).
		first=first.truncatedTo(ChronoUnit.HOURS);
		numBars = (int) Duration.between(first, last).toHours() + 1;
		avgResults = new double[rows.length][numBars];
		hour = new Hour[rows.length][numBars];
				
		// fill the hours and set avgResults to 0
		for (bars=0; bars<numBars; ++bars) {
			for (lpar=0; lpar<rows.length; ++lpar) {
				avgResults[lpar][bars]=0;
				
				// Each bar's hour is its offset from the truncated first hour.
				LocalDateTime ldt = first.plusHours(bars);
				hour[lpar][bars]=new Hour(ldt.getHour(),ldt.getDayOfMonth(),ldt.getMonthValue(),ldt.getYear());
			}
		}
		
		// For each data row loaded populate the graph data sets
		for (Iterator<LocalDateTime> iterator = dataMap.keySet().iterator(); iterator.hasNext();) {
			dt=iterator.next();
			map=dataMap.get(dt);
			// One unknown LPAR name aborts the whole build and returns a null dataset.
			if (populateGraph(map, dt, first)<0){
				System.err.println("Data is corrupt!");
				return null;
			}
		}
		return makeCategoryDataset();
    }

	
	private int populateGraph(HashMap<String, Float> map, LocalDateTime dt, LocalDateTime first){
		String s;		
		
		for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {
			s=iterator.next();
			int type=-1;
			// A linear search that keeps scanning, so if a name appears twice in rows, the last
			// match is used.
			for (int i=0;i<rows.length;i++){
				if (s.equals(rows[i])){
					type=i;
				} 				
			}
			if (type<0){
				return -1;
			}
			// Whole hours since the truncated first hour, e.g. 11:45 with first at 09:00 gives bar
			// 2.
			int bar = (int) Duration.between(first, dt).toHours();		
			// Adds rather than assigns, so several timestamps in the same hour add up into one
			// bar.
			avgResults[type][bar]+=map.get(s);		
		}
		return 0;
	}

	/**
	 * makeCategoryDataSet(): makes the TimeTableXYDataset from the summed hourly results
	 */
	
	private TimeTableXYDataset makeCategoryDataset() {
		int r;
		int c;
		double v;
		dataset = new TimeTableXYDataset();
		for (r=0; r<rows.length; ++r) {
			for (c=0; c<numBars; ++c) {
				v=avgResults[r][c];
				if (hour[r][c] != null) {
					dataset.add(hour[r][c], v, rows[r]);
				}
				
			}
		}
		return dataset;
	}

	/**
	 * getSYSIDs(): returns the SMFIDs detected in the data
	 */
	
	public String[] getSYSIDs() {
		return rows;
	}

	/**
	 * getCSVChartTitle(): returns the Title for the generated CSV
	 */
	
	public String getCSVChartTitle() {
		return "Estimated zEDC BSAM/QSAM Demand";
	}

	/**
	 * getGraphHeaders(): returns the header strings for the graphed columns
	 */
	
	public String[] getGraphHeaders() {
		// Five fixed date and time columns, then one column per LPAR in the order of rows.
		String[] s=new String[dataset.getSeriesCount()+5];		
		int i=0;
		s[i++]="Month Day"; 
		s[i++]="Year";
		s[i++]="Day of Week";
		s[i++]="Time";
		s[i++]="Time Zone";
		for (int r=0; r<rows.length; ++r) {
			s[i++]=rows[r];
		}
		return s;

	}

	/**
	 * getGraphData(): returns the graph data
	 */
	
	public Object[][] getGraphData() {
		// Builds one row per hour. The x value comes from series 0 because all series in a
		// TimeTableXYDataset share the same time periods.
		Object[][] graphData = new Object[dataset.getItemCount()][dataset.getSeriesCount()+5];
		double y;
		int itemCount = dataset.getItemCount();
		int seriesCount=dataset.getSeriesCount();

		for (int item=0; item<itemCount; ++item) {
			Date x=new Date((long)dataset.getXValue(0, item));
			int i=0;
			graphData[item][i++] = BNAData.monthDay.format(x);
			graphData[item][i++] = BNAData.year.format(x); 
			graphData[item][i++] = BNAData.dayOfWeek.format(x);
			graphData[item][i++] = BNAData.time.format(x);
			graphData[item][i++] = BNAData.timeZone.format(x);
			for (int series=0; series<seriesCount; ++series) {
				y=dataset.getYValue(series, item);
				// A missing value (NaN) is written as 0.
				graphData[item][series+i]=Double.isNaN(y)?0:y;
			}
		}
		return graphData;
	}

	/**
	 * CreateCSV(): write out the CSV data file
	 */
	public void createCSV() {
		String dir=bnaData.getOutputDirectory();
		// Suggested name joins the LPAR names, e.g. AGGEDC1001_A_B.
		String suggestedFileName="AGGEDC1001";
		for (String s:rows)
			{
			suggestedFileName+="_"+s;
			}
		
		if (dataset == null) {
			JOptionPane.showMessageDialog(this, "No data to export.");
			return;
		}
		ChartPanel edcChart = (ChartPanel) left;
		// str always begins with "Agg", so the time-filter line below prints empty and no sysID
		// column is added to the rows.
		String str="Aggregated Data Sets for ";
		for (int j=0; j<rows.length; ++j) {
			str+=rows[j];
			if (j<rows.length-1)
				str+=", ";						
		}		
		
		edcChart.getChart().getXYPlot().getDataset();
		Object[][] data=getGraphData();
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir+File.separator+suggestedFileName));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);	

		int result = chooser.showSaveDialog(this);
		if (result != JFileChooser.APPROVE_OPTION) return;
		String file=chooser.getSelectedFile().getAbsolutePath();
		// Adds .CSV only when the last path segment has no dot, e.g. "/out/report" becomes
		// "/out/report.CSV" while "report.txt" is left unchanged.
		int li=file.lastIndexOf(File.separator);
		if (li != -1) {
			String lastSect=file.substring(li);
			if (lastSect.indexOf(".")==-1) {
				file+=".CSV";
			}
		}
		File selectedFile=new File(file);
		boolean append=false;
		if (selectedFile.exists()) {
			Object[] options = {"Overwrite","Append","Cancel"};
			int opt=JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.","IBM zBNA",
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,options,null);
			// Option indexes follow the options array: 0 overwrites, 1 appends, and 2 or closing
			// the dialog cancels.
			if (opt==2 || opt==JOptionPane.CLOSED_OPTION) return;
			if (opt==1) append=true;
		}
		OutputStream out = null;
		try {
			// With append true, new lines are written after the existing file contents.
			out = new FileOutputStream(selectedFile,append);
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(this, "File selection error\n"+e);
			return;
		}
		PrintWriter pw=new PrintWriter(out);
		pw.println("\""+getCSVChartTitle()+"\"");
		pw.println("\""+str+"\"");
		pw.println((str.startsWith("Agg")?"":"\""+theView.getTimeFilterString()+"\""));
		final String[] verold=VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
		// Prints the first 8 characters of the Git source entry, taking the only element when
		// there is one and otherwise the second.
		pw.println("zBNA Version: 2.8.0 ("+verold[verold.length==1?0:1].substring(0, 8)+")");
		// Each header is quoted and followed by a comma, including the last one.
		for(String h:getGraphHeaders()) {
			pw.print("\""+h+"\",");
		}
		pw.println();
		// Data cells are quoted and comma-separated, and each row ends with a line break after its
		// last cell.
		for(int i=0; i<data.length; ++i) {
			for (int j=0; j<data[i].length; ++j) {
				if (j==0 && !str.startsWith("Agg"))
					pw.print("\""+bnaData.sysID+"\",");
				pw.print("\""+data[i][j]+"\"");
				if (j+1<data[i].length) {
					pw.print(",");
				} else {
					pw.println();
				}
			}
		}
		// Two quoted empty lines close the block, which separates sections when later exports are
		// appended.
		pw.println("\"\"");
		pw.println("\"\"");
		pw.close();
		// Remembers the chosen folder for the next export.
		bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
	}

  }
