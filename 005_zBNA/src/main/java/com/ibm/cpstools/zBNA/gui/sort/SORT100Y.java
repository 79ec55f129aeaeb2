/*
 * Shows, as a horizontal Gantt chart, the sort records that `SortModel.SWK_GROUP` accepts by
 * location, keeping up to 15 of them ranked by MB sorted. Each bar has a CPU segment and a segment
 * for the rest of the elapsed time, and a "(Z Sort)" projected bar is added where delta values are
 * set. The constructor picks the records. `chart()` then reorders them and calls `buildGraph` to
 * make the chart, renderer and tooltip. Next, `createTasks` builds the series and fills
 * `graphIndexMap`, and `refreshGraphNew` installs the dataset, colours and axis labels. `text()`
 * writes the same records, with projections and totals, as a report table.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.gui.renderer.TableTimeRenderer;
import com.ibm.cpstools.zBNA.model.sort.SortModel;
import com.ibm.cpstools.zBNA.model.sort.SortRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.gantt.Task;
import org.jfree.data.gantt.TaskSeries;
import org.jfree.data.gantt.TaskSeriesCollection;
import org.jfree.data.gantt.XYTaskDataset;
import org.jfree.data.time.SimpleTimePeriod;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;

public class SORT100Y extends GraphText2WObs {
	
	//Instance variables 
	CConst cc;
	BNAData bnaData;
	SortModel theModel;
	ChartPanel chartPanel;
	JFreeChart chart;
	/**
	 * Registered with `bnaData` as an open window in the constructor and removed again when the
	 * window is closing.
	 */
	private final JFrame graphWindow;
	
	//Graph name
	String title = "{0} - Top 15 Z Sort Gantt Chart using Sort Work";
	/**
	 * Used only in the error message of `guiOnlyText`; `text()` names its resource string
	 * directly.
	 */
	String chartName = "SORT1008";	

	//Records used for displaying on the graph
	final int MAX_ROWS = 15;
	/**
	 * Marks the series keys of projected bars; the tooltip, the series paints and `isEstimateBar`
	 * all detect projected series by this prefix.
	 */
	private static String estPrefix = "(Z Sort) ";
	/**
	 * Filled once in the constructor and reordered in place by `chart()`, so the series order
	 * follows start date, not MB sorted.
	 */
	private final List<SortRec> graphSortRecords;
	/**
	 * Maps a dataset series index, as a string, to the position of its record in
	 * `graphSortRecords`. A projected series and its base series map to the same record, and
	 * `createTasks` rebuilds the map.
	 */
	private Map<String, Integer> graphIndexMap;
	
	//Gradient paints used for the estimated bars
	private GradientPaint greenG;
	/**
	 * Cyclic gradients over a 5-unit span, so projected bars are drawn as repeating gray and
	 * coloured stripes rather than solid fills.
	 */
	private GradientPaint magentaG;
	
	//Tooltip
	public static String toolTip = null;
	
	//State this graph is valid or not
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		SortModel theModel = (SortModel) cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;
		// For a key graph with no key jobs chosen, the graph is invalid and `toolTip` tells the
		// user why; `toolTip` is assigned only on this path.
		if (theModel.isGraphKey() && theModel.getKeyItems().size() <= 0) {
			toolTip = "Jobs need to be selected as \"Key\" jobs.";
			return false;
		}
		// Otherwise the graph is valid only when the load succeeded and at least one eligible
		// record exists.
		if (bnaData.validLoad && theModel.getEligibleRecs().size() > 0) {
			return true;
		}
		return false;
	}
	
	//Current graph operation
	public SORT100Y(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		cc = (CConst) obj;
		theModel = (SortModel) cc.getGraphParm();
		bnaData = theModel.bnaData;
		graphWindow = this;
		bnaData.addOpenWindow(graphWindow);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose(); 
			}
		});
		// Keeps eligible records whose location is in `SWK_GROUP`, sorts them by MB sorted from
		// largest down, and keeps the first 15; for example, 20 such records leave the 15 largest.
		graphSortRecords = theModel.getEligibleRecs().stream().filter(r -> SortModel.SWK_GROUP.contains(r.getLocation()))
				.sorted(Comparator.comparing(SortRec::getMBSorted).reversed()).limit(MAX_ROWS)
				.collect(Collectors.toList());
		greenG = new GradientPaint(5.0f, 5.0f, IBMColor.GRAY, 10.0f, 10.0f, IBMColor.GREEN, true);
        magentaG = new GradientPaint(5.0f, 5.0f, IBMColor.GRAY, 10.0f, 10.0f, IBMColor.MAGENTA, true); 

	}

	//Show the graph
	@Override
	public JComponent chart() {
		// The order here becomes the series order, because `createTasks` walks this list and each
		// record's series takes the next index.
		graphSortRecords.sort(Comparator.comparing(SortRec::getStartDate).reversed());
		// Tests all eligible records, not the filtered list, so a model whose records all fall
		// outside `SWK_GROUP` still gets a chart with no bars.
		if (theModel.getEligibleRecs().size() == 0) {
			return GraphUtil1.blankComponent();
		}
		
		//Using ChartFactory to chart
		chartPanel = new ChartPanel(buildGraph(), false, false, false, false, false);
		
		//Create the task series
		TaskSeriesCollection tsc = createTasks();
		refreshGraphNew(tsc);
		
		//Creating right click menu
		JPopupMenu rightClick = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");
		
		//Reset the graph
		resetG.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();
				rightClick.setVisible(false);
			} 
		});
		
		//Having all the necessary JPopupMenu on right click 
		rightClick.add(resetG); 	
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick); 
		chartPanel.setDisplayToolTips(true);		
		return chartPanel;
	}
	
	private JFreeChart buildGraph() {
		// Starts from an empty dataset, so `jobNameList` below is empty; `refreshGraphNew` later
		// replaces both the dataset and this axis.
		IntervalXYDataset graphData = new XYTaskDataset(new TaskSeriesCollection());
		chart = ChartFactory.createXYBarChart(
				MessageFormat.format(title, bnaData.sysID), //Chart title
				"Job Step",     //x-axis Label
				false, //Date axis
				"Timing",         //y-axis Label
				graphData,          //Dataset
				PlotOrientation.HORIZONTAL, //Plot orientation
				false,          //Show legend
				true,          //Use tooltips
				false          //Configure chart to generate URLs?
				);

		//Set the color of the chart
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		
		//Creating list for all the series of jobs 
		String[] jobNameList = new String[graphData.getSeriesCount()];
		for(int i = 0; i < graphData.getSeriesCount(); i++) {
			jobNameList[i] = (String) graphData.getSeriesKey(i);
		}
		
		//Creating symbol axis for domain
		SymbolAxis domain = new SymbolAxis("Job Step", jobNameList);
		domain.setGridBandsVisible(false);
		
		//Creating DateAxis for axis 2(Timing)
		DateAxis da = new DateAxis("Times"); 
		da.setDateFormatOverride(BNAData.ganttFormat); 
		
		//Creating Custom renderer 
		MyXYBarRenderer renderer = new MyXYBarRenderer();
		
		//Creating StandardXYBarPainter
		StandardXYBarPainter painter = new StandardXYBarPainter();		
		// This static setter changes the default painter for `XYBarRenderer`s created afterwards,
		// not only for this chart.
		XYBarRenderer.setDefaultBarPainter(painter);
		
		//Setting different values in the render
		renderer.setDrawBarOutline(false);
		// Draws each bar across the y-interval, which `XYTaskDataset` takes from the task's start
		// and end times.
		renderer.setUseYInterval(true);
		renderer.setDefaultPositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE3, TextAnchor.CENTER_LEFT));
		// With no transformer, the gradient paints keep their fixed coordinates, which gives the
		// striped look of projected bars.
		renderer.setGradientPaintTransformer(null);
		renderer.setBarPainter(painter);
		renderer.setShadowVisible(false);
		
		//Operating on the plot (new)
		XYPlot plotData = (XYPlot) chart.getPlot();
		
		//Setting the domain and axis on y-axis
		plotData.setRangePannable(true);
		plotData.setDomainPannable(true);
		plotData.setRangeCrosshairVisible(false);
		plotData.setRenderer(renderer);
		plotData.setDomainAxis(domain);
		plotData.setRangeAxis(da);
		plotData.setRangeCrosshairLockedOnData(false);
		plotData.setRangeAxisLocation(AxisLocation.TOP_OR_LEFT);
		
		//Creating a new tooltip
		XYToolTipGenerator tt1 = new XYToolTipGenerator() {

			@Override
			public String generateToolTip(XYDataset dataset, int series, int item) {
				if (graphSortRecords.size() == 0) {
					return "";
				}
				// Because `createTasks` stores both series of a record under their own indexes,
				// the lookup finds the record's base values, and projected values are derived from
				// its deltas.
				String seriesName = (String) dataset.getSeriesKey(series);
				boolean isEstimation = seriesName.startsWith(estPrefix);
				// Estimate series share the base record. graphIndexMap is keyed by series index.
				String key = isEstimation ? seriesName.replace(estPrefix, "") : seriesName;
				SortRec r = graphSortRecords.get(graphIndexMap.get(String.valueOf(series)));
				StringBuilder sb = new StringBuilder();
				if (r != null) {
					String jobName = r.getJobName();
					sb.append("<html><p style='color:blue;'>" + (isEstimation ? estPrefix + jobName : jobName)
							+ " " + r.getStepName() + "<br />");
					// Projected times subtract the delta; for example, an elapsed time of 120.0
					// with a delta of 30.0 shows 90.0.
					sb.append(String.format("%,.1f Elapsed Time<br />",
							(isEstimation ? (r.getElapsedTime() - r.getDeltaElapsedTime()) : r.getElapsedTime())));
					sb.append(String.format("%,.1f CPU Time<br />",
							(isEstimation ? (r.getCPUTime() - r.getDeltaCPUTime()) : r.getCPUTime())));
					sb.append("</html>");
				}
				return sb.toString();
			}
		};
		renderer.setDefaultToolTipGenerator(tt1);
		return chart;
	}
	
	private TaskSeriesCollection createTasks() {
		graphIndexMap = new HashMap<String, Integer>(MAX_ROWS);
		TaskSeriesCollection tsc = new TaskSeriesCollection();
		if(graphSortRecords.size() > 0) {
			for(SortRec rec: graphSortRecords) {
				String baseName = rec.getJobName() + " " + rec.getStepName();
				// Keyed by series index, so records that share a job and step stay apart.
				int recIndex = graphSortRecords.indexOf(rec);
				// The CPU segment runs from the start for the CPU seconds times 1000. It is
				// clipped to the end time, so with start 0, CPU 2.5 s and end 2000 ms, it ends at
				// 2000 and the elapsed segment is zero-length.
				long cpuTimeMs = (long) (rec.getCPUTimeGraph() * 1000);
				long cpuLength = rec.getStartMs() + cpuTimeMs;
				if (cpuLength > rec.getEndMs()) {
					cpuLength = rec.getEndMs();
				}
				TaskSeries ts0 = new TaskSeries(baseName);
				Task cpuTask = new Task(baseName, new SimpleTimePeriod(rec.getStartMs(), cpuLength));
				Task elapsedTask = new Task(baseName, new SimpleTimePeriod(cpuLength, rec.getEndMs()));
				// Create projected Tasks
				// If a value is set, project the elapsed and CPU times:
				if (rec.getDeltaCPUTime() != Double.MIN_VALUE || rec.getDeltaElapsedTime() != Double.MIN_VALUE) {
					String estName = estPrefix + baseName;
					// For example, with start 0, end 100000 ms, CPU 40 s, CPU delta 10 s and
					// elapsed delta 30 s, the projected CPU segment ends at 30000 ms and the
					// projected bar ends at 70000 ms. An unset delta still equals
					// `Double.MIN_VALUE`, the smallest positive double, so subtracting it leaves
					// the other value as it was.
					long zSCpuTimeMs = (long) ((rec.getCPUTimeGraph() - rec.getDeltaCPUTime()) * 1000);
					long zSElapsedMs = (long) (rec.getEndMs() - (rec.getDeltaElapsedTime() * 1000));
					long zSCpuLength = rec.getStartMs() + zSCpuTimeMs;
					if (zSCpuLength > zSElapsedMs) {
						zSCpuLength = zSElapsedMs;
					}
					TaskSeries ts1 = new TaskSeries(estName);
					Task zSCpuTask = new Task(estName, new SimpleTimePeriod(rec.getStartMs(), zSCpuLength));
					Task zSElapsed = new Task(estName, new SimpleTimePeriod(zSCpuLength, zSElapsedMs));
					ts1.add(zSCpuTask);
					ts1.add(zSElapsed);
					// The series count before `add` is the index the new series receives. The
					// projected series is added before its base series, so it takes the lower
					// index.
					graphIndexMap.put(String.valueOf(tsc.getSeriesCount()), recIndex);
					tsc.add(ts1);
				}
				// The CPU task is added first, so it is item 0, which `MyXYBarRenderer` paints
				// magenta.
				ts0.add(cpuTask);
				ts0.add(elapsedTask);
				graphIndexMap.put(String.valueOf(tsc.getSeriesCount()), recIndex);
				tsc.add(ts0);
			}
			return tsc;
		}
		return tsc;
	}
	
	//Inner class to implement renderer on a different task for every bar
	class MyXYBarRenderer extends XYBarRenderer {

		public MyXYBarRenderer() {
			super();
		}
		@Override
		public Paint getItemPaint(int series, int item) {
			
			//The first item (CPU part) of each bar is drawn in magenta
			if (item == 0 && isEstimateBar(series)) {
				return magentaG;
			}
			if (item == 0) {
				return IBMColor.MAGENTA;
			}
			return super.getItemPaint(series, item);
		}
	}
	
	//Refresh the Gantt Graph to have new data in the XYTaskDataset
	private void refreshGraphNew(TaskSeriesCollection tsc) {
		if(tsc == null) {
			return;
		}
		// `XYTaskDataset` places series i at domain value i, so the i-th symbol below labels the
		// i-th series.
		IntervalXYDataset graphData = new XYTaskDataset(tsc); 
		chart.getXYPlot().setDataset(graphData);
		
		//Updating the series name in the domain axis
		String[] jobNameList = new String[graphData.getSeriesCount()];
		System.out.println("seriesCount = " + graphData.getSeriesCount());
		for(int i = 0; i < graphData.getSeriesCount(); i++) {
			jobNameList[i] = (String) graphData.getSeriesKey(i);
			// Elapsed segments of projected series get the green gradient, and base series get
			// solid green.
			boolean isEstimation = jobNameList[i].startsWith(estPrefix);
			if(isEstimation) {
				chart.getXYPlot().getRenderer().setSeriesPaint(i, greenG);
			}
			else {
				chart.getXYPlot().getRenderer().setSeriesPaint(i, IBMColor.GREEN);
			}
		}
		SymbolAxis domain = new SymbolAxis("Job Name and Step", jobNameList);
		domain.setGridBandsVisible(false);
		
		//Setting the updated domain
		chart.getXYPlot().setDomainAxis(domain);
	}
	
	//Reset the chart bounds
	public void resetGraph() { 
		// Restores the full view after zooming or panning with the mouse wheel or by dragging.
		chartPanel.restoreAutoBounds(); 
	}

	public SmartText text() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.sort.SORT1008.SMT" );
			
			//Section S1.1 (Logic)
			st.getSection("S1.1").write();
			
			//Section S3 - List criteria
			st.getSection("S3").write(); 
			st.add(theModel.getFilterSMT()).write();

			//Section S2 - Table
			List<SortRec> tableSortRecords = new ArrayList<>(graphSortRecords);
			tableSortRecords.sort(Comparator.comparing(SortRec::getStartDate));
			st.getSection("S2");						
			st.setIn("&SYSID.", bnaData.sysID);
			st.setIn("&ROWS.", tableSortRecords.size());
			String[] tableHeaders = { "Job Name", "Step", "Start", "End", "MB Sorted", "Elapsed Time", "CPU Time<br>Seconds" };
			SMTable smt = new SMTable(st, 80);
			smt.tr();
			for (String h : tableHeaders) {
				smt.thc(h);
			}
			smt.etr();
			for (SortRec rec : tableSortRecords) {
				smt.tr();
				smt.tdc(rec.getJobName());
				smt.tdc(rec.getStepName());
				smt.tdc(BNAData.dateTimeFmt.format(rec.getStartDate()));
				smt.tdc(BNAData.dateTimeFmt.format(rec.getEndDate()));
				smt.tdc(CDouble.toString(rec.getMBSorted(), 0));
				smt.tdc(TableTimeRenderer.formatTime(rec.getElapsedTime()));
				smt.tdc(CDouble.toString(rec.getCPUTime(), 2));
				smt.etr();
					
				
				// Every record takes two rows: its measured values, then either its projection or
				// a blank row of seven empty cells.
				smt.tr();
				if (rec.getDeltaCPUTime() == Double.MIN_VALUE && rec.getDeltaElapsedTime() == Double.MIN_VALUE) {
					for (int i = 0; i < tableHeaders.length; i++) {
						smt.tdc("");
					}
				} else {
					double projectedElapsed = rec.getElapsedTime() - rec.getDeltaElapsedTime();
					double projectedCPU = rec.getCPUTime() - rec.getDeltaCPUTime();					
					smt.tdc(estPrefix + rec.getJobName());
					smt.tdc(estPrefix + rec.getStepName());
					smt.tdc(""); // start 
					smt.tdc(""); // end 
					smt.tdc(""); // MB sorted
					// The percentage is the negated delta over the base time; for example, an
					// elapsed time of 120 with a delta of 30 prints -25.0%.
					smt.tdc(TableTimeRenderer.formatTime(projectedElapsed) + " (" + CPercent.toString(-rec.getDeltaElapsedTime() / rec.getElapsedTime(), 1) + ")");
					smt.tdc(CDouble.toString(projectedCPU, 2) + " (" + CPercent.toString(-rec.getDeltaCPUTime() / rec.getCPUTime(), 1) + ")");
				}
				smt.etr();
			}
			// Totals for base run:
			double totalMBSorted = 0.0;
			double totalBaseDur = 0d;
			double totalBaseCPU = 0d;
			for (SortRec rec : tableSortRecords) {
				totalMBSorted += rec.getMBSorted();
				totalBaseDur += rec.getElapsedTime();
				totalBaseCPU += rec.getCPUTime();
			}
			smt.tr();
			for (int i = 0; i < tableHeaders.length; i++) {
				smt.tdc("");
			}
			smt.etr();
			smt.tr();
			smt.tdc("<b>Total</b>");
			smt.tdc("");
			smt.tdc("");
			smt.tdc("");
			smt.tdc(CDouble.toString(totalMBSorted, 0));
			smt.tdc(TableTimeRenderer.formatTime(totalBaseDur));
			smt.tdc(CDouble.toString(totalBaseCPU, 2));
			smt.etr();

			double totalEstDur = 0;
			double totalEstCPU = 0;
			// Projected totals subtract the deltas of every record; unset deltas hold
			// `Double.MIN_VALUE`, so those records add their base values.
			for (SortRec rec : tableSortRecords) {
				totalEstDur += rec.getElapsedTime() - rec.getDeltaElapsedTime();
				totalEstCPU += rec.getCPUTime() - rec.getDeltaCPUTime();
			}

			smt.tr();
			smt.tdc("<b>" + estPrefix + " Total</b>");
			smt.tdc("");
			smt.tdc("");
			smt.tdc("");
			smt.tdc("");
			// The change is shown relative to the base total; for example, a base of 200 and a
			// projection of 150 gives -25.0%.
			smt.tdc(TableTimeRenderer.formatTime(totalEstDur) + " ("
					+ CPercent.toString((totalEstDur - totalBaseDur) / totalBaseDur, 1) + ")");
			smt.tdc(CDouble.toString(totalEstCPU, 2) + " ("
					+ CPercent.toString((totalEstCPU - totalBaseCPU) / totalBaseCPU, 1) + ")");
			smt.etr();
			
			smt.done();
						
			//Section S10 - Metrics
			st.getSection("S10"); 
			smt = new SMTable(st, 80); 
			
			// The metric table pairs header i with definition i, so both arrays must keep the same
			// length and order.
			String[] mainCol = tableHeaders;
			//String def for the columns in the table
			String[] defCol = {
					"The job name that executed the Sort.",
					"The step name that executed the Sort.",
					"The start date and time of the job.",
					"The end date and time of the job.",
					"The total number of bytes sorted by the Sort in megabytes (MB).",
					"The total elapsed time of the Sort.",
					"The total CPU time of the Sort in seconds."
			};
			
			for(int i = 0; i < mainCol.length; i++) {
				smt.tr().thl(mainCol[i]).tdl(defCol[i]).etr(); 
			}
			smt.done();
			st.write();
			
			//Returning st
			return st;
		} catch (SmartTextException ste) { 
			// A failure to load or fill the SmartText resource is rethrown as a
			// `BNALogicException`.
			throw new BNALogicException("SORT1008.SMT " + ste);
		}
	}

	/**
	 * Writes only section S100 of the same resource, for text that appears in the graphical
	 * interface alone.
	 */
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.sort.SORT1008.SMT" );
		
			//Section S100
			st.getSection("S100");
			st.write();
			
			//Returning st
			return st;
		}
		catch (SmartTextException ste) { 
			throw new BNALogicException("" + chartName + ".SMT " + ste);
		}
	}
	
	public ChartAttributes getChartAttributes() {
		return null;
	}
	
	private boolean isEstimateBar(int series) {
		// Checks the series key in the current dataset for the estimate prefix, so it gives
		// correct results only after `refreshGraphNew` has installed the dataset.
		return chart.getXYPlot().getDataset().getSeriesKey(series).toString().contains(estPrefix);
	}
}
