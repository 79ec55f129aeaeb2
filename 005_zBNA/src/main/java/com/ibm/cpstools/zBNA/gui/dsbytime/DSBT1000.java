/*
 * Builds an hourly chart for one data set from records grouped by hour. Response-time components
 * are drawn as stacked bars on the left axis, and the I/O rate is drawn as a black line on a
 * second axis. Both datasets use the same first-to-last hour span, and every hour in between gets
 * a slot, so hours without records show as zero. The window registers itself with BNAData when
 * constructed and unregisters on close. Text sections come from a SmartText resource.
 */
package com.ibm.cpstools.zBNA.gui.dsbytime;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeTableXYDataset;
import org.jfree.data.xy.XYDataset;

/**
 * DSBT1000 consolidated graph showing dataset response time and I/O rate
 * 
 */
public class DSBT1000 extends GraphText2WObs {
	private CConst cc;
	private BNAData bnaData;
	private DSByTime theView;
	private ChartPanel chartPanel;
	private final JFrame graphWindow;
	/**
	 * Hour-keyed records supplied by the DSByTime view. Both datasets are derived from this map,
	 * and when it is empty chart() returns a blank component instead of building a chart.
	 */
	private final Map<LocalDateTime, List<Raw426Rec>> recsByHour;
	
	String title="{0} - {1}";
	String xTitle="Hour";
	String y1Title="Data Set Response Time (ms)";
	String y2Title="I/O Sec";
	/**
	 * Count of hourly slots from the earliest to the latest key, inclusive. Each dataset builder
	 * recomputes it.
	 */
	int numBars;
	XYDataset dataset1;
	XYDataset dataset2;

	/**
	 * Stacked bar series names. Their order matches the index constants below, which select rows
	 * of the results array.
	 */
	private final String[] parts = { "IOS Queue + Int. Delay Time", "Pending Time",
			"Connect Time", "Disconnect Time" };
	
	private static final int INTERRUPT = 0;
	private static final int PENDING = 1;
	private static final int CONNECT = 2;
	private static final int DISCONNECT = 3;
	
	private static final DateFormat TOOLTIP_DT_FORMAT = new SimpleDateFormat(
			"MMM-dd @ HH");

	/**
	 * Allows the graph only when the load is marked valid and at least one hour of records exists.
	 */
	public static boolean isValid(Model aObs, Object aObj,
			String graphName) {
		CConst cc = (CConst) aObj;
		BNAData bnaData = ((DSByTime)cc.getGraphParm()).parent.bnaData;

		Map<LocalDateTime, List<Raw426Rec>>  recsByHour = ((DSByTime)cc.getGraphParm()).getRecsByHour(); 
		
		if (bnaData.validLoad && recsByHour.size() > 0) {
			return true;
		}
		return false;
	}

	public DSBT1000(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);

		cc = (CConst) obj;
		theView = (DSByTime) cc.getGraphParm();
		bnaData = theView.parent.bnaData;
		
		// Registers the window with BNAData; the closing listener unregisters it and disposes the
		// frame.
		graphWindow = this;
		bnaData.addOpenWindow(graphWindow);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});
		
		recsByHour = theView.getRecsByHour();
	}

	/**
	 * Returns a blank component when there is no data. Otherwise it wraps the chart in a panel
	 * with mouse-wheel zoom, tooltips and a right-click menu whose only entry is Reset Graph.
	 */
	public JComponent chart() {
		if (recsByHour.isEmpty()) {
			return GraphUtil1.blankComponent();
		}
		
		// build chart
		final JFreeChart chart = buildChart();
		if (chart == null) {
			return GraphUtil1.blankComponent();
		}
		
		final JPopupMenu rightClick1 = new JPopupMenu();
		final JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				resetGraph();
				rightClick1.setVisible(false);
			}
		});
		rightClick1.add(resetG);
		chartPanel = new ChartPanel(chart, false, false, false, false, false);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);

		// On close, hides the popup if it is still showing and unregisters the window.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (rightClick1 != null && rightClick1.isVisible())
					rightClick1.setVisible(false);
				bnaData.removeOpenWindow(DSBT1000.this);
			}
		});

		return chartPanel;
	}

	/**
	 * Starts from a time-series chart over the response-time data. Renderer 0 is replaced with
	 * stacked bars, and the I/O rate dataset is added as dataset 1 on a new right-hand axis with a
	 * line renderer.
	 */
	private JFreeChart buildChart() {
		
		// create data sets
		this.dataset1 = createResponseTimeData();
		
	    final JFreeChart chart = ChartFactory.createTimeSeriesChart(
	            MessageFormat.format(title,bnaData.sysID,theView.getDSN()),
	            xTitle,
	            y1Title,
	            dataset1,
	            true,
	            true,
	            false
	        );
	    
	    XYPlot plot = (XYPlot)chart.getPlot();
	    DateAxis xAxis = (DateAxis) plot.getDomainAxis();
	    NumberAxis y1Axis = (NumberAxis) plot.getRangeAxis();
	    NumberAxis y2Axis = new NumberAxis();

        xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
        xAxis.setTickMarkPosition(DateTickMarkPosition.START);
        xAxis.setLowerMargin(.10);
	    xAxis.setUpperMargin(.10);
        
        // A margin of 0.10 narrows each bar by ten percent of its hourly slot.
        StackedXYBarRenderer sbr = new StackedXYBarRenderer(.10);
        DecimalFormat df = new DecimalFormat("0.000");
        // Bar tooltips show the series, the hour and the value to three decimals. Line tooltips
        // below round the rate to a whole number, half up.
        sbr.setDefaultToolTipGenerator(new
		StandardXYToolTipGenerator("{0}: ({1}: {2})", TOOLTIP_DT_FORMAT, df));
        plot.setRenderer(0,sbr);

        XYLineAndShapeRenderer lsr = new XYLineAndShapeRenderer();
        final NumberFormat nf = NumberFormat.getIntegerInstance();
        nf.setRoundingMode(RoundingMode.HALF_UP);
        lsr.setDefaultToolTipGenerator(new
        		StandardXYToolTipGenerator("{0}: ({1}: {2})",
        				TOOLTIP_DT_FORMAT, nf));
        plot.setRenderer(1, lsr);

        plot.setRangeAxis(1, y2Axis);
        plot.setDataset(1, createIORateData());
        plot.mapDatasetToRangeAxis(1, 1);

		// The theme is applied before the custom paints and fonts, so it cannot overwrite them.
		ChartUtils.applyCurrentTheme(chart);

		plot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		plot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		plot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);

		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

		// The plot's series count here is that of dataset 0, so the four bar series get the first
		// four graph colours.
		for (int i=0; i<plot.getSeriesCount();i++) {
			sbr.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}
		// I/O rate line in black
		lsr.setSeriesPaint(0,IBMColor.BLACK);

		xAxis.setLabel(xTitle);
		xAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		y1Axis.setLabel(y1Title);
		y1Axis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		// A 100 percent upper margin confines the bars to the lower half of the plot. A 100
		// percent lower margin on the second axis keeps the rate line in the upper half, so the
		// two do not overlap.
		y1Axis.setUpperMargin(1.0);
		y2Axis.setLabel(y2Title);
		y2Axis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		y2Axis.setLowerMargin(1.0);

		return chart;
	}
	
	/**
	 * Depends on chart() having checked that the map is not empty, since first() on an empty
	 * TreeSet throws.
	 */
	private XYDataset createResponseTimeData() {
		LocalDateTime first = null;
		LocalDateTime last = null;

		TreeSet<LocalDateTime> dts = recsByHour.keySet().stream()
				                  .collect(Collectors.toCollection(TreeSet::new));
		first = dts.first();
		last = dts.last();
		// For example, keys at 08:00 and 11:00 give 4 bars: 08, 09, 10 and 11, with 09 and 10
		// staying zero if they have no records.
		numBars = (int) Duration.between(first, last).toHours() + 1;
		double[][] results = new double[parts.length][numBars];
		Hour[][] hour = new Hour[parts.length][numBars];
		for (int bar =0; bar< numBars; bar++) {
			for (int type =0; type < parts.length;type++) {
				results[type][bar]=0;
				LocalDateTime ldt = first.plusHours(bar);
				hour[type][bar] = new Hour(ldt.getHour(),ldt.getDayOfMonth(),ldt.getMonthValue(),ldt.getYear());
			}
		}

		for (Map.Entry<LocalDateTime, List<Raw426Rec>> entry: recsByHour.entrySet()) {

			// Offset in whole hours from the first key, used as the bar index; 11:00 against 08:00
			// gives index 3.
			int h = (int) Duration.between(first, entry.getKey()).toHours();
			
			results[INTERRUPT][h] = DSBTTablePanel.getInterruptDelay(entry.getValue());
			results[PENDING][h] = DSBTTablePanel.getIOPending(entry.getValue());
			results[CONNECT][h] = DSBTTablePanel.getIOConnect(entry.getValue());
			results[DISCONNECT][h] = DSBTTablePanel.getIODisconnect(entry.getValue());
		}
		
		TimeTableXYDataset dataset = new TimeTableXYDataset();
		for (int r=0; r< parts.length; r++) {
			for (int c= 0; c<numBars; c++) {
				double v= results[r][c];
				if (hour[r][c] != null) {
					dataset.add(hour[r][c], v, parts[r]);
				}
			}
		}

		return dataset;
	}

	private XYDataset createIORateData() {
		LocalDateTime first = null;
		LocalDateTime last = null;

		TreeSet<LocalDateTime> dts = recsByHour.keySet().stream()
				    .collect(Collectors.toCollection(TreeSet::new));
		first = dts.first();
		last = dts.last();
		numBars = (int) Duration.between(first, last).toHours() + 1;
		double[] results = new double[numBars];
		Hour[] hour = new Hour[numBars];
		for (int bar =0; bar< numBars; bar++) {
			results[bar]=0;
			LocalDateTime ldt = first.plusHours(bar);
			hour[bar]= new Hour(ldt.getHour(),ldt.getDayOfMonth(),ldt.getMonthValue(),ldt.getYear());
		}

		for (Map.Entry<LocalDateTime, List<Raw426Rec>> entry: recsByHour.entrySet()) {
			
			int h = (int) Duration.between(first, entry.getKey()).toHours();
			// Sums the I/O totals for the hour and divides by 3600 to get a per-second rate, so
			// 7200 I/Os in an hour plot as 2.0.
			double ioRate = (double) entry.getValue().stream().mapToLong(r -> r.getIOTotal()).sum()/3600.0;
			results[h]=ioRate;
		}
		
		TimeSeries series = new TimeSeries(y2Title);

		for (int i=0; i<numBars; i++) {
			double v= results[i];
			series.add(hour[i], v);
		}
		
		return new TimeSeriesCollection(series);
	}

	/**
	 * Only reachable from the popup created in chart(), by which point chartPanel has been set.
	 */
	public void resetGraph() {
		chartPanel.restoreAutoBounds();
	}

	/**
	 * Writes section S1 of the DSBT1000 text resource. A load failure is rethrown as
	 * CP2KLogicException.
	 */
	public SmartText text() {
		SmartText st = null;
		try {
			st = new SmartText(Locale.US,
					"com.ibm.cpstools.zBNA.gui.dsbytime.DSBT1000.SMT");
			st.getSection("S1").write();
		} catch (SmartTextException ste) {
			throw new CP2KLogicException("DSBT1000.SMT " + ste);
		}
		return st;
	}

	/**
	 * Same as text() but writes section S10.
	 */
	public SmartText guiOnlyText() {
		SmartText st = null;
		try {
			st = new SmartText(Locale.US,
					"com.ibm.cpstools.zBNA.gui.dsbytime.DSBT1000.SMT");
			st.getSection("S10").write();
		} catch (SmartTextException ste) {
			throw new CP2KLogicException("DSBT1000.SMT " + ste);
		}
		return st;
	}

	public ChartAttributes getChartAttributes() {
		return null;
	}
}
