/*
 * Draws an hourly chart of DASD data set I/O rates per second for one system, and also builds a
 * summary table and a CSV export. chart() calls makeData(), which gathers the raw 426 records of
 * every data set (or only the user-selected DSNs in key-only mode). It buckets them by hour
 * through populateGraph() and splits the sums through makeCategoryDataset() into dataset1 (one
 * stacked-bar series per data set type) and dataset2 (the total, drawn as a line).
 * getGraphHeaders(), getGraphData() and createCSV() read those shared datasets, so they need
 * chart() to have built them first. text() reuses the static generateOverviewTable(), which totals
 * the data set records by type without the hourly arrays.
 */
package com.ibm.cpstools.zBNA.gui.topdataset;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CLong;
import com.ibm.cpstools.utils.CPercent;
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
import java.util.stream.Collectors;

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

public class TOPDS1001 extends GraphText2WObs {
    private CConst cc;
    private BNAData bnaData;
    private TopDataSetModel theModel;
    private ChartPanel chartPanel;
    /**
     * Holds this frame so that the anonymous close listener can remove the same window from
     * bnaData's open-window list.
     */
    private final JFrame graphWindow;// reference to enable window to pass reference of itself
    
    /**
     * Summed I/O-per-second values indexed as [type row][hour bar]; the last row is the total
     * across all types.
     */
    double[][] avgResults;
    /**
     * Same shape as avgResults; column c of every row holds the same Hour, first hour plus c.
     */
    Hour[][] hour;
    /**
     * MessageFormat pattern: {0} gets the system ID and {1} gets the detail text below.
     */
    String title = "{0} - DASD Data Set I/O Rate ({1})";
    String detail = "All DSNs";
    String xTitle = "Hour";
    String yTitle = "IO/sec";
    String[] xAxisFlyover;
    
    /**
     * Number of hourly buckets from the first to the last record hour, both included.
     */
    int numBars;
    TimeTableXYDataset dataset1;
    TimeTableXYDataset dataset2;
    
    private boolean userSel;
    private List<String> userSelList;
    
	//					DS Type Row								Index
	static String[] rows = {
		"Other",	// 0
		"Phys Seq",	// 1
		"PDS",	// 2
		"PDSE",	// 3
		"Direct",	// 4
		"ISAM",	// 5 
		"EXCP",	// 6
		"Extended Phy Seq",	// 7
		"N/A",	// 8 
		"N/A",	// 9
		"HFS",	// 10
		"N/A",	// 11
		"N/A",	// 12
		"N/A",	// 13
		"N/A",	// 14
		"N/A",	// 15
		"KSDS data",	// 16
		"KSDS index",	// 17
		"Variable RRDS data",	// 18
		"Variable RRDS index",	// 19
		"Fixed RRDS",	// 20
		"Linear",	// 21
		"ESDS",	// 22
		"Total"	// 23
	};
	
	/**
	 * Marks which type rows received data; only marked rows become chart series and CSV columns.
	 * The index matches both rows and the DSType value.
	 */
	boolean[] dataPresent = new boolean[rows.length];
    
    /**
     * Rebuilt on each makeData() call: smfAll holds the records that are charted, and smfIgnored
     * holds those of unselected DSNs.
     */
    List<Raw426Rec> smfAll = new ArrayList<>();
    List<Raw426Rec> smfIgnored = new ArrayList<>();

	/**
	 * Rejects key-only mode when no keys are chosen; otherwise requires a valid load and at least
	 * one data set record.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		TopDataSetModel theModel = (TopDataSetModel) cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;
		if(theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0) {
			return false;
		}
		else if(bnaData.validLoad && theModel.allRecs.size() > 0) { // "valid" and has any data
            return true;
		}
		return false;
	}
	
    /**
     * Registers the window with bnaData and unregisters it on close. A user selection takes
     * precedence over a filter when choosing the detail text.
     */
    public TOPDS1001(Model model, Object obj, String aGraphName) {
        super(model, obj, aGraphName);
        cc = (CConst) obj;
        theModel = (TopDataSetModel)cc.getGraphParm();
        bnaData = theModel.bnaData;
        
        graphWindow = this;
        bnaData.addOpenWindow(graphWindow);
        this.addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
        	  bnaData.removeOpenWindow(graphWindow);
        	  dispose();
          }
        });
        
        userSel = theModel.isKeyOnly();
        boolean filtered = theModel.isFiltered();
        if(userSel) {
        	detail = "User Selected DSNs";
        }
        else if(filtered) {
        	detail = "Filtered DSNs";
        }
        
        userSelList = theModel.getKeyItems();
        
        // The total row is always marked present, so the Total series and CSV column appear even
        // when no type row gets data.
        Arrays.fill(dataPresent, false);
        dataPresent[rows.length-1] = true;
        
        showCSVMI = true;
    }
    
	protected int getChartType() {
		return 0;
	}

    /**
     * Returns a blank component when there are no data set records, or when the chart cannot be
     * built because the selection left no raw records.
     */
    public JComponent chart() {
    	if(theModel.allRecs.size() == 0) {
    		return GraphUtil1.blankComponent();
    	}
    	
    	// makeData() must run before the graph is built, because buildStackedXYBarGraph() reads
    	// dataset2, which makeCategoryDataset() assigns.
    	JFreeChart chart = buildStackedXYBarGraph(makeData(), MessageFormat.format(title,bnaData.sysID, detail), xTitle, yTitle);
    	
    	if(chart == null) {
    		return GraphUtil1.blankComponent();
    	}
    	
    	final JPopupMenu rightClick1 = new JPopupMenu();
    	
    	JMenuItem resetG = new JMenuItem("Reset Graph");
    	resetG.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();
				rightClick1.setVisible(false);
			}
    	});
    	rightClick1.add(resetG);
    	
        chartPanel = new ChartPanel(chart, false,false,false,false,false);
        chartPanel.setMouseWheelEnabled(true);
        chartPanel.setPopupMenu(rightClick1);
        chartPanel.setDisplayToolTips(true);
        
        // A second close listener hides the popup if it is still showing when the window closes.
        this.addWindowListener(new WindowAdapter() {  
		  public void windowClosing(WindowEvent e) {  
			if(rightClick1 != null && rightClick1.isVisible()) {
				rightClick1.setVisible(false);
			}
		  }  
		});
 
        return chartPanel;
    }
    
	/**
	 * Overlays two datasets on shared axes: index 0 holds the stacked type bars and index 1 holds
	 * the total line. Returns null for a null dataset, which makeData() gives when no raw records
	 * were selected.
	 */
	private JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset, String title, String xTitle, String yTitle) {
		
		if (dataset == null)
			return null;
		
		final DateAxis xAxis = new DateAxis();
		final NumberAxis yAxis = new NumberAxis();
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.1);
		xAxis.setUpperMargin(0.1);

	    // The argument is a 10% bar margin. An alignment factor of 0.5 centres each bar on its
	    // item's x value instead of starting it there.
	    final StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.1);
	    renderer.setBarAlignmentFactor(0.5);
		DecimalFormat df = new DecimalFormat("0.0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
		// Tooltips show the series name, the formatted hour and the value with one decimal place.
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}: {2})", BNAData.TOOLTIP_GRAPH_FORMAT, df);
		renderer.setDefaultToolTipGenerator(toolTipGen);
		
		final XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);		
		XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();		
		// Places each point of the total line at the middle of its hour period.
		dataset2.setXPosition(TimePeriodAnchor.MIDDLE);		
		xyPlot.setDataset(1, dataset2);
		xyPlot.setRenderer(1, renderer2);		
		renderer2.setDefaultToolTipGenerator(toolTipGen);
		
		final JFreeChart chart = new JFreeChart(title, xyPlot);
		
		ChartUtils.applyCurrentTheme(chart);
		
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);

		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		
		// XYPlot.getSeriesCount() counts the primary dataset, so only the type bars are coloured
		// here, by their position in the series order.
		for(int i = 0; i < xyPlot.getSeriesCount(); i++) {
			renderer.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}
		
		renderer2.setSeriesPaint(0, IBMColor.BLACK);
		
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		
		yAxis.setLabel(yTitle);
		
		return chart;

	}
    
	/**
	 * Works only after chart() has created chartPanel.
	 */
	public void resetGraph() {
		chartPanel.restoreAutoBounds();
	}
		
	/**
	 * Writes sections S1, S10 (with the overview table), S20 and then the model's filter text. A
	 * SmartTextException is rethrown as a BNALogicException.
	 */
	public SmartText text() {
		try {
			SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.topdataset.TOPDS1001.SMT");
			st.getSection("S1");
			st.write();
			st.getSection("S10");
			// output overall results
			TOPDS1001.generateOverviewTable(new SMTable(st, 90), theModel);
			st.write();
			st.getSection("S20").write();
			st.add(theModel.getFilterSMT(false)).write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException("TOPDS1001.SMT " + ste);
		}
	}
	
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.topdataset.TOPDS1001.SMT");
			st.getSection("S100");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException("TOPDS1001.SMT " + ste);
		}
	}
    
    public ChartAttributes getChartAttributes() {
        return null;
    }
    
    /**
     * Example: records at 09:15 and 11:40 give a first of 09:00, a last of 11:00 and numBars of 3.
     * Returns null when no raw record was selected.
     */
    protected TimeTableXYDataset makeData() {
    	smfAll.clear();
    	smfIgnored.clear();
    	for(int i = 0; i < theModel.allRecs.size(); i++) {
    		TopDataSetRec rec = theModel.allRecs.get(i);
    		if(userSel) {
    			// Selection is by DSN equality with the entries of the key list.
    			if(userSelList.contains(rec.getDSN())) {
    				smfAll.addAll(rec.getRecs());
    			}
    			else {
    				smfIgnored.addAll(rec.getRecs());
    			}
    		}
    		else {
    			smfAll.addAll(rec.getRecs());
    		}
    	}
    	
    	LocalDateTime first = null;
    	LocalDateTime last = null;
    	for(Raw426Rec rec : smfAll) {
    		LocalDateTime dt = rec.getSmfDate();
    		if(first == null || first.isAfter(dt)) {
    			first = dt;
    		}
    		if(last == null || last.isBefore(dt)) {
    			last = dt;
    		}
    	}
    	
    	if(first == null) {
    		return null;
    	}
    	
    	// Truncating both ends to whole hours makes Duration.toHours() an exact bucket count.
    	first = first.truncatedTo(ChronoUnit.HOURS);
    	last = last.truncatedTo(ChronoUnit.HOURS);
    	
    	numBars = (int) Duration.between(first, last).toHours()+1;

    	avgResults = new double[rows.length][numBars];
    	hour = new Hour[rows.length][numBars];
    	    	
    	// Zeroes every cell and gives every row the same Hour for each bar, so the datasets share
    	// their time periods.
    	for (int bars = 0; bars < numBars; bars++) {
    		for(int type = 0; type < rows.length; type++) {
    			avgResults[type][bars] = 0.0;
    			LocalDateTime ldt = first.plusHours(bars);
    			hour[type][bars] = new Hour(ldt.getHour(),ldt.getDayOfMonth(),ldt.getMonthValue(),ldt.getYear());
    		}
    	}
    	
    	for(Raw426Rec rec : smfAll) {
			populateGraph(rec, first, false);
		}
 
        return makeCategoryDataset();
    }
    
    /**
     * Treats each record's I/O total as spread over the 3600 seconds of an hour; for example, 7200
     * I/Os add 2.0 IO/sec. The rate is added to both the total row and the record's type row. A
     * record at 11:40 with a first of 09:00 lands in bar 2.
     */
    private void populateGraph(Raw426Rec rec, LocalDateTime first, boolean ignored) {
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		double ioRate = rec.getIOTotal()/3600.0;
		int bar = (int) Duration.between(first, sdt).toHours();
		if(bar < 0 || bar > numBars) {
			return;
		}
		avgResults[rows.length-1][bar] += ioRate;
		avgResults[rec.getDSType().getValue()][bar] += ioRate;
		dataPresent[rec.getDSType().getValue()] = true;
	}
        
    /**
     * Skips rows without data. The total row goes into dataset2 and each other row goes into
     * dataset1 under its label. Both fields are reassigned, and only dataset1 is returned.
     */
    private TimeTableXYDataset makeCategoryDataset() {
		dataset1 = new TimeTableXYDataset();
		dataset2 = new TimeTableXYDataset();
		for (int r = 0; r < rows.length; r++) {
			if(!dataPresent[r]) {
				continue;
			}
			for (int c = 0; c < numBars; c++) {
				final double v = avgResults[r][c];
				if (hour[r][c] != null) {
					if(r == rows.length-1) { // total
						dataset2.add(hour[r][c], v, rows[r]);
					}
					else {
						dataset1.add(hour[r][c], v, rows[r]);
					}					
				}
			}
		}
		return dataset1;
	}

    public String[] getSYSIDs() {
        return rows;
    }
    
    public String getCSVChartTitle() {
        return "zBNA Data Set IO Rate Graph for SYSID: "+bnaData.sysID;
    }
    
    /**
     * Six fixed columns, then Total, then the present type labels in row order. This mirrors how
     * makeCategoryDataset() adds series, so that the array length matches the series counts plus
     * six.
     */
    public String[] getGraphHeaders() {
    	int i = 0;
        String[] s = new String[dataset1.getSeriesCount()+dataset2.getSeriesCount()+6];
        s[i++] = "SYS ID";
        s[i++] = "Month Day";
        s[i++] = "Year";
        s[i++] = "Day of Week";
        s[i++] = "Time";
        s[i++] = "Time Zone";
        s[i++] = rows[rows.length-1]; // total written first
        for (int r = 0; r < rows.length-1; r++) {
        	if(dataPresent[r]) {
        		s[i++] = rows[r];
        	}
        }
        return s;
    }
    
    /**
     * Holds five date columns plus one per series; the SYS ID column is prepended later by
     * createCSV(). Column 5 is the total and columns from 6 on are the type series. Rows follow
     * dataset1's item order, and the total is read at the same item index. Missing (NaN) values
     * are written as 0.
     */
    public Object[][] getGraphData() {
        int n = dataset1.getSeriesCount() + dataset2.getSeriesCount() + 5;
		Object[][] a = new Object[dataset1.getItemCount()][n];
		int seriesCount = dataset1.getSeriesCount();
		int itemCount = dataset1.getItemCount();
		for (int item = 0; item < itemCount; item++) {
			Date x = new Date((long) dataset1.getXValue(0, item)); // get x axis time/date
			a[item][0] = BNAData.monthDay.format(x);
			a[item][1] = BNAData.year.format(x);
			a[item][2] = BNAData.dayOfWeek.format(x);
			a[item][3] = BNAData.time.format(x);
			a[item][4] = BNAData.timeZone.format(x);
			double z = dataset2.getYValue(0, item);
			a[item][5] = Double.isNaN(z) ? 0 : z;
			for (int series = 0; series < seriesCount; series++) {
				double y = dataset1.getYValue(series, item);		
				a[item][series + 6] = Double.isNaN(y) ? 0 : y;					
			}			
		}
		return a;
    }
    
    /**
     * Aggregates the data set records (not the raw records) by DSType, honouring key-only
     * selection. Each data set's I/O time is rounded to three decimals before summing.
     */
    protected static void generateOverviewTable(SMTable smt, TopDataSetModel model) {
		boolean[] types = new boolean[rows.length];
		long[] totalCount = new long[rows.length];
		double[] totalIOTime = new double[rows.length];
		long[] totalIOCount = new long[rows.length];
		double[] totalGB = new double[rows.length];
		long[] totalReads = new long[rows.length];
		
		long[] totalzHPFReads = new long[rows.length];
		long[] totalzHPFWrites = new long[rows.length];
		
		Arrays.fill(types,false);
		Arrays.fill(totalCount,0l);
		Arrays.fill(totalIOTime,0.0);
		Arrays.fill(totalIOCount,0l);
		Arrays.fill(totalGB,0.0);
		Arrays.fill(totalReads,0l);
		Arrays.fill(totalzHPFReads,0l);
		Arrays.fill(totalzHPFWrites,0l);
		
		List<TopDataSetRec> recs;
		
		if(model.isKeyOnly()) {
			recs = model.allRecs.stream().filter(r -> model.getKeyItems().contains(r.getDSN())).collect(Collectors.toCollection(ArrayList::new));
		}
		else {
			recs = model.allRecs; 
		}

		for(int i = 0; i < recs.size(); i++) {
			int type = recs.get(i).getDSType().getValue();
			types[type] = true;
			totalCount[type]++;
			totalIOTime[type] += Math.round((recs.get(i).getTime()*1000.0))/1000.0;
			
			totalIOCount[type] += recs.get(i).getIOCount();
			
			// Dividing by 1.073741824E09 (1024 cubed) converts bytes to GB; for example,
			// 2147483648 bytes gives 2.0.
			double readGB = recs.get(i).getRecs().stream().mapToDouble(r -> r.getBytesRead()/1.073741824E09).sum();
			double writeGB = recs.get(i).getRecs().stream().mapToDouble(r -> r.getBytesWritten()/1.073741824E09).sum();
			totalGB[type] += readGB + writeGB;
			totalReads[type] += recs.get(i).getReadOperations();
						
			// -1 marks zHPF counts as unavailable for this type
			if(recs.get(i).getzHPFReads() != -1 && totalzHPFReads[type] != -1) {
				totalzHPFReads[type] += recs.get(i).getzHPFReads();	
			}
			else {
				totalzHPFReads[type] = -1;
			}
			
			if(recs.get(i).getzHPFWrites() != -1 && totalzHPFWrites[type] != -1) {
				totalzHPFWrites[type] += recs.get(i).getzHPFWrites();	
			}
			else {
				totalzHPFWrites[type] = -1;
			}
			
		}
		
		// The header has seven columns, so every body row must add exactly seven cells before
		// etr().
		smt.tr().thc("Data Set Type").thc("Number of<br>Data Sets").thc("Total<br>IO Time").thc("Total<br>IO Count").thc("Total GB<br>Transferred").thc("Overall<br>Read %").thc("zHPF %").etr();
		for(int i = 0; i < rows.length; i++) {
			if(types[i]) {
				smt.tr().tdl(Raw426Rec.DSType.getDSTypeFromValue(i).toString())
						.tdr(com.ibm.cpstools.utils.CLong.toString(totalCount[i],0))
						.tdr(com.ibm.cpstools.utils.CDouble.toString(totalIOTime[i], 0))
						.tdr(com.ibm.cpstools.utils.CLong.toString(totalIOCount[i],0))
						.tdr(com.ibm.cpstools.utils.CDouble.toString(totalGB[i],0))
						.tdr(com.ibm.cpstools.utils.CPercent.toString(((double)totalReads[i])/((double)totalIOCount[i]),0));
				
				if(totalzHPFReads[i] != -1 && totalzHPFWrites[i] != -1) {
					// zHPF % counts both reads and writes against all I/Os; 500 reads and 200
					// writes of 1000 I/Os gives 70%.
					double zHPF = ((double)(totalzHPFReads[i]+totalzHPFWrites[i]))/((double)totalIOCount[i]);
					smt.tdr(com.ibm.cpstools.utils.CPercent.toString(zHPF, 0));
				}
				else {
					smt.tdr("-");
				}
			
				smt.etr();
			}
		}
		// An empty spacer row separates the types from the total.
		smt.tr().tdl("").tdr("").tdr("").tdr("").tdr("").tdr("").tdr("").etr();
		// The total row sums each column across all types. Its percentages are recomputed from the
		// summed counts rather than averaged from the per-type percentages.
		smt.tr().tdl("Total").tdr(com.ibm.cpstools.utils.CLong.toString(Arrays.stream(totalCount).sum(),0))
				.tdr(com.ibm.cpstools.utils.CDouble.toString(Arrays.stream(totalIOTime).sum(), 0))
				.tdr(com.ibm.cpstools.utils.CLong.toString(Arrays.stream(totalIOCount).sum(),0))
				.tdr(com.ibm.cpstools.utils.CDouble.toString(Arrays.stream(totalGB).sum(),0))
				.tdr(com.ibm.cpstools.utils.CPercent.toString(((double)Arrays.stream(totalReads).sum())/((double)Arrays.stream(totalIOCount).sum()),0));
		
		// Like the per-type totals, the overall zHPF total becomes -1 as soon as any present type
		// lacks zHPF counts, and it prints "-".
		long totalHPF = 0;
		for(int j = 0; j < rows.length; j++) {
			if(types[j]) {
				if(totalzHPFReads[j] != -1 && totalzHPFWrites[j] != -1 && totalHPF != -1) {
					totalHPF += totalzHPFReads[j] + totalzHPFWrites[j];
				}
				else {
					totalHPF = -1;
				}
			}
		}
		if(totalHPF == -1) {
			smt.tdr("-");
		}
		else {
			smt.tdr(com.ibm.cpstools.utils.CPercent.toString(((double)totalHPF)/((double)Arrays.stream(totalIOCount).sum()),0));
		}
		
		smt.etr();

		smt.done();
	}
    
	/**
	 * Does nothing unless the left component is a ChartPanel and chart data has been built. Writes
	 * a header block, the column headers, one line per hour and two blank quoted lines, then
	 * remembers the chosen directory.
	 */
	public void createCSV() {
    	String dir = bnaData.getOutputDirectory();
        String suggestedFileName = "TOPDS1001"+"_"+bnaData.sysID;
        if (!(left instanceof ChartPanel) || dataset1 == null) return;
        ChartPanel chart = (ChartPanel)left;
        chart.getChart().getXYPlot().getDataset();
        Object[][] data1 = getGraphData(); 
        // With a user selection, the text counts only the data sets whose DSN is in the key list.
        String str = "All "+theModel.allRecs.size()+" data sets";
        if(userSel) {
        	str = "User Selected Data Sets: "+theModel.allRecs.stream().filter(r -> userSelList.contains(r.getDSN())).count()+" of a total "+theModel.allRecs.size()+" data sets";
        }
        
        JFileChooser chooser = new JFileChooser(dir);
	    chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName));
	    chooser.setDialogTitle("Specify File");
	    FilesFilter filter = new FilesFilter();
	    filter.addExtension("CSV");
	    filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
	    int result = chooser.showSaveDialog(this);
	    if (result==JFileChooser.APPROVE_OPTION){
	    	String file= chooser.getSelectedFile().getAbsolutePath(); // fully qualified file name
	       	// ".CSV" is added only when the last path section has no dot: "TOPDS1001_SYS1" becomes
	       	// "TOPDS1001_SYS1.CSV", while "report.txt" is kept.
	       	int li = file.lastIndexOf(File.separator); // find last path separator
			if (li!=-1) {
				String lastSect = file.substring(li); // get last section;
				if (lastSect.indexOf(".") == -1) { // no extension present
					file= file + ".CSV";
				}
			}
			File selectedFile= new File(file);
			boolean ap = false;
			// For an existing file, Append adds another complete block after the current content
			// instead of replacing it.
			if (selectedFile.exists()){
				String[] options = {"Overwrite","Append","Cancel"};
				int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA",
							JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
				// The option index follows the options array: 2 is Cancel and 1 is Append. Closing
				// the dialog returns -1, which cancels too.
				if (opt==2 || opt==JOptionPane.CLOSED_OPTION) {
					return;
				}
				if (opt==1) {
					ap = true;
				}
			}
			final boolean append = ap;
			OutputStream out = null;
			try{
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e){
				JOptionPane.showMessageDialog(this,"File selection error\n"+e);
				return;
			}
			// The PrintWriter has no autoflush, so lines reach the file only when close() is
			// called at the end.
			PrintWriter pw = new PrintWriter(out);
			pw.println("\""+getCSVChartTitle()+"\"");
			pw.println("\""+str+"\"");
			pw.println("\""+bnaData.getTimeFilterString()+"\"");
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			pw.println("zBNA Version: 2.8.0 ("+verold[verold.length == 1 ? 0 : 1].substring(0, 8)+")");
			pw.println("\"Serial#: "+bnaData.cec.getText("SR")+"\"");
			for (String h : getGraphHeaders()) {
				pw.print("\""+h+"\",");
			}
			pw.println();
			// output the data
			for (int i=0; i<data1.length; i++) {
				for (int j=0; j<data1[i].length; j++) {
					// The system ID is written before each data row so that the rows line up with
					// the "SYS ID" header column.
					if (j==0) pw.print("\""+bnaData.sysID+"\",");
					pw.print("\""+data1[i][j]+"\"");
					if (j+1<data1[i].length) pw.print(",");
					else pw.println();
				}
			}
			// Two blank quoted lines end the block, which keeps successive appended exports apart.
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
	    }
	}
}
