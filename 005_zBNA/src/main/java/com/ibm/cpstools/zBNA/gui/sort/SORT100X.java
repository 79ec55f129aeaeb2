/*
 * Shows a window with a line chart of hourly available processor storage for one system, plus text
 * loaded from a SmartText resource. The static isValid check requires a valid load and at least
 * one eligible sort record. The constructor takes the SortModel and BNAData out of the CConst
 * parameter and registers the window with BNAData. chart gets its dataset from makeData, builds
 * the chart in buildGraph and adds a right-click reset. makeData reads the FRCAM and FRL7M
 * vectors, sums each hour's intervals and keeps the lowest and highest hourly totals in fields.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.sort.SortModel;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.IntervalXYDataset;

public class SORT100X extends GraphText2WObs {
	private CConst cc;
	
	private BNAData bnaData;
	private SortModel theModel; 
	
	private ChartPanel chartPanel;
	
	private final JFrame graphWindow;

	/**
	 * The {0} in title is replaced with bnaData.sysID when chart builds the chart.
	 */
	private String detail = 	        "All Sorts";
	private String xTitle =             "Hour";
	private String yTitle =             "Megabytes";
	private String title =              "{0} Minimum Available Processor Storage";

	/**
	 * Starts at Double.MAX_VALUE, so any finite first hourly total replaces it; makeData keeps the
	 * lowest total here and that hour's start in minHrStorAv.
	 */
	private double minValStorAv =       Double.MAX_VALUE;
	private Date   minHrStorAv; 			     
	/**
	 * Starts at 0.0, so only hourly totals above zero are recorded here and in maxHrStorAv.
	 */
	private double maxValStorAv =       0.0;
	private Date   maxHrStorAv;
	
	private boolean userSel;
	/**
	 * Base name of the SmartText resource path, also used as the prefix of error messages.
	 */
	private String suggestedFileName =  "SORT1007";

	private String csvTitle =           "zBNA Minimum Available Processor Storage";

	//***************************************************************************
	// isValid
	//***************************************************************************

	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		// Takes the same CConst as the constructor and returns true only when the data loaded and
		// the model has at least one eligible record, the same check chart makes.
		CConst cc = (CConst)aObj;
		SortModel theModel = (SortModel)cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;
		if (bnaData.validLoad && theModel.getEligibleRecs().size() > 0) return true;
		return false;
	} 

	//***************************************************************************
	// Constructor
	//***************************************************************************

	public SORT100X(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		cc = (CConst) obj;
		theModel = (SortModel)cc.getGraphParm();
		bnaData = theModel.bnaData;
		
		// Keeps a reference for the anonymous listener below, where this would mean the adapter,
		// not the frame.
		graphWindow = this;
		bnaData.addOpenWindow(graphWindow);
		// Closing removes the window from BNAData's open-window list before disposing it, pairing
		// with the registration just above.
		addWindowListener(new WindowAdapter() {
	            @Override
				public void windowClosing(WindowEvent e) {
	            	bnaData.removeOpenWindow(graphWindow);
	            	dispose();
	            }
	        });
		
		userSel = theModel.isGraphKey();
	}

	//***************************************************************************
	// chart - create the graph
	//***************************************************************************

	public JComponent chart() {
		// With no eligible records a blank component is returned instead of a chart.
		if(theModel.getEligibleRecs().size() == 0) {
			return GraphUtil1.blankComponent();
		}
		JFreeChart chart = buildGraph(makeData(), MessageFormat.format(title, bnaData.sysID) , xTitle , yTitle);
		
		if(chart == null) return GraphUtil1.blankComponent();
		final JPopupMenu rightClick1 = new JPopupMenu();
		final JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(
				new ActionListener() {
					public void actionPerformed( ActionEvent arg0) {
						resetGraph();
					rightClick1.setVisible(false);
				}
				});
		
		rightClick1.add(resetG);
		
	    // The five false flags turn off the constructor's properties, save, print, zoom and
	    // tooltip options; tooltips are switched back on below so the renderer's generator is
	    // shown.
	    chartPanel = new ChartPanel(chart,false,false,false,false,false);
	    chartPanel.setMouseWheelEnabled(true);
	    chartPanel.setPopupMenu(rightClick1);
	    chartPanel.setDisplayToolTips(true);
	    chartPanel.restoreAutoBounds();
	    
	    return chartPanel;
	    	
	}


	//************************************************************************
	// buildGraph - create the XY line chart
	//************************************************************************

	private JFreeChart buildGraph(IntervalXYDataset dataset, String title, String xTitle, String yTitle) {
		JFreeChart chart = ChartFactory.createXYLineChart(title, xTitle, yTitle, dataset, 
			    PlotOrientation.VERTICAL, true, true, false);
		// Replaces the factory's number axes: the series uses Hour periods whose x-values are
		// milliseconds, so a DateAxis shows them as times.
		DateAxis xAxis = new DateAxis();    
		NumberAxis yAxis = new NumberAxis();    
		Font labelFont = new Font("Dialog", Font.BOLD, 15); 
		xAxis.setLabel(xTitle);
		xAxis.setLabelFont(labelFont);
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		// Leaves 10% of the range empty at each end so the first and last hours are not drawn on
		// the plot edge.
		xAxis.setLowerMargin(0.1);
		xAxis.setUpperMargin(0.1);
		yAxis.setLabel(yTitle);
		yAxis.setLabelFont(labelFont);
		XYPlot plot = (XYPlot) chart.getPlot();
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		renderer.setSeriesStroke(0, new BasicStroke(3.0f));
		renderer.setSeriesStroke(1, new BasicStroke(3.0f));
		
		// Tooltips show the series name, then x formatted like Mar-05 @ 14 and y grouped with no
		// decimals, like 12,345.
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}: {2})"
															,new SimpleDateFormat("MMM-dd @ H")
															,new DecimalFormat("###,##0"));
		renderer.setDefaultToolTipGenerator(toolTipGen);
		plot.setRenderer(renderer);
		// Tick fonts are a plain-style copy of the default range axis label font, read before
		// yAxis replaces that axis.
		Font f = plot.getRangeAxis().getLabelFont();
		Font tickFont = new Font(f.getName(), Font.PLAIN, f.getSize());
		xAxis.setTickLabelFont(tickFont);
		yAxis.setTickLabelFont(tickFont);
		plot.setDomainAxis(xAxis);
		plot.setRangeAxis(yAxis);
		
		return chart;
	}
	
	 
	//****************************************************************************
	// makeData - create the xy Date Series Collection
	//****************************************************************************

    protected IntervalXYDataset makeData()  {
    	// Returns null when no data file is loaded.
    	if (bnaData.edf == null) return null;
    	HEAD head = bnaData.head;
    	
    	// times and dates are parallel per-interval arrays; the parsing below expects dates as
    	// yyyy-MM-dd and times starting with a two-digit hour.
    	String[] times = head.getTimesForGraph();
    	String[] dates = head.getChartAttributesDates();

    	int startI = 0;
    	int endI = times.length-1;

    	// Per-interval plotted value: FRCAM after divZ(256.0), added to FRL7M, indexed the same
    	// way as times.
    	CPV mnAv = bnaData.sys.getVector("FRCAM").divZ(256.0).add(bnaData.sys.getVector("FRL7M"));
    	
    	TimeSeries s1 = new TimeSeries("Minimum Storage Available");

    	double s1Sum = 0;
    	Hour lastHour = null;
    	for (int i = startI ; i <= endI ; i ++) {
    		// With a time limit set, intervals before the start or after the end date are skipped;
    		// an unparseable date and time is only logged, and that interval is still counted.
    		if (bnaData.isTimeLimit()) {
    		    try {
					LocalDateTime date = LocalDateTime.parse(dates[i]+"T"+times[i],BNAData.graphFmt);
					if (date.isBefore(bnaData.getStartDate()) || date.isAfter(bnaData.getEndDate())) continue;
				} catch (DateTimeParseException e) {
					System.err.println("Can't parse a Minimum Storage Available Date in "+suggestedFileName+": "+dates[i]+"T"+times[i]);
				}
    		}
    		// Hour takes hour, day, month and year, cut from fixed positions of the time and date
    		// strings.
    		Hour h = new Hour(
    				Integer.parseInt(times[i].substring(0,2)),
    				Integer.parseInt(dates[i].substring(8,10)),
    				Integer.parseInt(dates[i].substring(5,7)),
    				Integer.parseInt(dates[i].substring(0,4)));
        	// Consecutive intervals in the same hour are summed; when the hour changes, the
        	// finished total is added under the previous hour. E.g. values 5 and 6 at 10:00 and
        	// 10:30, then 7 at 11:00, give (10h, 11) here and (11h, 7) after the loop.
        	if (!h.equals(lastHour) && lastHour != null) {
	    		s1.add(lastHour,s1Sum);
	    		if (s1Sum < minValStorAv) {
	    			minValStorAv = s1Sum;
	    			minHrStorAv  = lastHour.getStart();
					@SuppressWarnings("unused")
					Date x  = lastHour.getEnd();
	    		}
	    		if (s1Sum > maxValStorAv) {
	    			maxValStorAv = s1Sum;
	    			maxHrStorAv  = lastHour.getStart();
	    		}
	    		s1Sum = 0;
        	}
        	s1Sum += mnAv.i(i);
    		lastHour = h;
        }
    	// The last hour's total is never added inside the loop, so it is added here; lastHour is
    	// still null only when there are no intervals or all were skipped.
    	if (lastHour != null) {
    	s1.add(lastHour,s1Sum);
		if (s1Sum < minValStorAv) {
			minValStorAv = s1Sum;
			minHrStorAv  = lastHour.getStart();
		}
		if (s1Sum > maxValStorAv) {
			maxValStorAv = s1Sum;
			maxHrStorAv  = lastHour.getStart();
		}
    	}

		TimeSeriesCollection dataset = new TimeSeriesCollection();
    	dataset.addSeries(s1);
    	

        return dataset;
    }
	
    /**
     * Restores the auto-computed axis ranges after mouse-wheel zooming; needs chartPanel, which
     * chart creates.
     */
    public void resetGraph() {
		chartPanel.restoreAutoBounds();
	}
    
    //****************************************************************************
	// text - create the graph text
	//****************************************************************************

	public SmartText text() {
		try {
			// Loads the SmartText resource named after suggestedFileName, writes its S1 section,
			// then appends and writes the model's filter text.
			SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.sort."+suggestedFileName+".SMT");
			st.getSection("S1").write();

			st.add(theModel.getFilterSMT()).write();
			return st;
		} catch (SmartTextException ste) {
			// SmartText failures are rethrown as BNALogicException carrying the resource name.
			throw new BNALogicException(suggestedFileName+".SMT "+ste);
		}
	}

	//****************************************************************************
	// guiOnlyText - create the gui only help text
	//****************************************************************************
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.sort."+suggestedFileName+".SMT");
			// Only section S100 is selected before writing, unlike text, which also adds the
			// filter text.
			st.getSection("S100");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName+".SMT "+ste);
		}
	}

	/**
	 * No chart attributes are supplied for this graph.
	 */
	@Override
	public ChartAttributes getChartAttributes() {
		return null;
	}

}
