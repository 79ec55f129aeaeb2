/*
 * Builds a window with a horizontal Gantt chart and an HTML report for up to 15 eligible Sort job
 * steps whose location is in SortModel.MO_GROUP, picking the steps with the most GB sorted. The
 * constructor filters and caches those records. chart() builds an empty bar chart, then
 * createTasks turns each record into a series of two bars: a CPU bar from the start, then a
 * remainder bar up to the end. When deltas exist, createTasks adds an estimated series under a
 * prefixed name. refreshGraphNew loads those series, labels and colours the rows and sets the time
 * range. The tooltip generator looks up records through graphIndexMap, which createTasks fills,
 * and text() reports on the same cached records.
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
import com.ibm.cpstools.zBNA.gui.renderer.HourMinuteSecondRenderer;
import com.ibm.cpstools.zBNA.model.sort.SortModel;
import com.ibm.cpstools.zBNA.model.sort.SortRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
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

/**
 * IBM Z Top Sort Cluster GANTT Chart 100% MO.
 * 
 */
@SuppressWarnings("serial")
public class SORT1001 extends GraphText2WObs {
	CConst cc;
	BNAData bnaData;
	SortModel theModel;
	ChartPanel chartPanel;
	JFreeChart chart;
	private final JFrame graphWindow;
	String title;
	String chartName = "SORT1001";
    /**
     * Caps the number of graphed steps and also sizes the initial capacity of graphIndexMap.
     */
    final int MAX_ROWS = 15;
    /**
     * Any series key starting with this prefix is treated as an estimated bar by the tooltip, the
     * series colouring and isEstimateBar, so the prefix must not change between building and
     * rendering.
     */
    private static String estPrefix = "(IBM Z Sort) "; // Prefix for estimated instance value
    
    private final List<SortRec> graphSortRecords; // List of filtered SortRecords for the graph; top 15
    /**
     * Keyed by "jobName stepName", exactly as series names are built in createTasks. If the same
     * job and step occur twice, the later put overwrites the earlier index.
     */
    private Map<String, Integer> graphIndexMap; // Mapping of Job Name and step name to graphSortRecords index, for tooltip generator
    /**
     * Example: records spanning 08:00 to 10:00 give a 6 minute margin, so the time axis shows
     * 07:54 to 10:06.
     */
    private static final double RANGE_MARGIN = 0.05; // Domain min/max range margin, 5% by default
    private final Color ioColor = IBMColor.GREEN;
    private final Color cpuColor = IBMColor.PURPLE;
    /**
     * Cyclic gray-to-colour gradients that mark estimated bars apart from the solid actual bars.
     * They are set in the constructor because they depend on the instance colour fields.
     */
    private final GradientPaint altIOColor;
    private final GradientPaint altCPUColor;
    // ToolTip text set when the chart is not valid
    public static String toolTip = null;

    /**
     * Validate if the chart should be displayed.
     * Show chart only when MO, Hiperspace or Dataspace
     * candidates exist among the eligible Sort records.
     * @param model The model.
     * @param obj The constants.
     * @param graphName The name of the graph.
     * @return boolean.
     */
    public static boolean isValid(Model model, Object obj, String graphName) {
        // The graph parameter must be a SortModel, otherwise the cast throws ClassCastException.
        CConst cc = (CConst) obj;
        SortModel theModel = (SortModel) cc.getGraphParm();
        BNAData bnaData = theModel.bnaData;
        // Count the eligible Sort recs in Hiperspace, MO, or Dataspace
        if (theModel.getEligibleRecs().stream()
                .filter(r -> SortModel.MO_GROUP.contains(r.getLocation()))
                .count() == 0) {
            toolTip = "No 100% MO, Hiperspace, or Dataspace candidates available.";
            return false;
        }
        return bnaData.validLoad;
    }

	/**
	 * Constructs a SORT Gantt Chart Object that is an
	 * Overlapping Bar Chart for a set of sort program records.
	 * @param model The model.
	 * @param obj The constants.
	 * @param graphName The name of the graph.
	 */
	public SORT1001(Model model, Object obj, String graphName) {
		super(model, obj, graphName);
		cc = (CConst) obj;
		theModel = (SortModel) cc.getGraphParm();
        bnaData = theModel.bnaData;
        // The {0} placeholder is filled with the system ID by MessageFormat in buildGraph.
        title = "{0} - Top 15 IBM Z Sort on " + theModel.getMachineType().toString() + " Gantt Chart 100% MO";
		graphWindow = this;
		// Registers this window with the shared data so it can be tracked; the closing listener
		// below unregisters it before disposing.
		bnaData.addOpenWindow(graphWindow);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});
		// Keeps only MO-group records, orders them by GB sorted from largest down and keeps the
		// first 15. The list is later re-sorted in place by chart().
		graphSortRecords = theModel.getEligibleRecs().stream()
		        .filter(r -> SortModel.MO_GROUP.contains(r.getLocation()))
		        .sorted(Comparator.comparing(SortRec::getGBSorted).reversed())
		        .limit(MAX_ROWS)
		        .collect(Collectors.toList());
		// The gradient runs from (5,5) to (10,10) and repeats cyclically, giving a diagonal stripe
		// about every 7 pixels.
		altIOColor = new GradientPaint(5.0f, 5.0f, IBMColor.GRAY, 10.0f, 10.0f, ioColor, true);
        altCPUColor = new GradientPaint(5.0f, 5.0f, IBMColor.GRAY, 10.0f, 10.0f, cpuColor, true);
	}

	/**
	 * Builds the graph for Sort statistics.
	 */
	public JComponent chart() {
	    // Reorders the cached records newest start first before createTasks runs. graphIndexMap
	    // indices and the row order both follow this order, so this sort must come first.
	    graphSortRecords.sort(Comparator.comparing(SortRec::getStartDate).reversed());
		// Tests all eligible records, not just the MO-group ones. If eligible records exist but
		// none are in the group, the chart is still built, with an empty dataset.
		if (theModel.getEligibleRecs().size() == 0) {
			return GraphUtil1.blankComponent();
		}
		// The false flags turn off the panel's built-in properties, save, print, zoom and tooltip
		// menu entries. The custom popup set below replaces that menu.
		chartPanel = new ChartPanel(buildGraph(), false, false, false, false, false);
		TaskSeriesCollection tsc = createTasks();
		// Replaces the placeholder dataset and axes from buildGraph with the real task data.
		refreshGraphNew(tsc);
        JPopupMenu rightClick = new JPopupMenu();
        JMenuItem resetG = new JMenuItem("Reset Graph");
        resetG.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Restores auto bounds on the job axis and re-applies the padded record time span
                // on the time axis.
                resetGraph();
                rightClick.setVisible(false);
            }
        });
        rightClick.add(resetG);
        chartPanel.setMouseWheelEnabled(true);
        chartPanel.setPopupMenu(rightClick);
        chartPanel.setDisplayToolTips(true);
        // A second closing listener, separate from the constructor's, that hides the popup if it
        // is still open when the window closes.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (rightClick != null && rightClick.isVisible()) {
                    rightClick.setVisible(false);
                }
            }
        });
		return chartPanel;
	}

	/**
	 * Build and format the Graph based on an empty XYTaskDataset.
	 * @return a JFreeChart
	 */
	private JFreeChart buildGraph() {
        // Starts from an empty collection, so the series count is zero and the first SymbolAxis
        // has no labels. refreshGraphNew later replaces both the dataset and this axis.
        IntervalXYDataset graphData = new XYTaskDataset(new TaskSeriesCollection());
        // With HORIZONTAL orientation the job-step domain axis runs vertically and time runs
        // horizontally. The flags turn the legend off, tooltips on and URLs off.
        chart = ChartFactory.createXYBarChart(
                MessageFormat.format(title, bnaData.sysID),
                "Job Step", false, "Timing", graphData, PlotOrientation.HORIZONTAL, false, true, false);
        String [] jobNameList = new String[graphData.getSeriesCount()];
        for (int i = 0; i < graphData.getSeriesCount(); i++) {
            jobNameList[i] = (String) graphData.getSeriesKey(i);
        }
        SymbolAxis domain = new SymbolAxis("Job Step", jobNameList);
        domain.setGridBandsVisible(false);
        DateAxis da = new DateAxis("Times");
        da.setDateFormatOverride(BNAData.ganttFormat);
        MyXYBarRenderer renderer = new MyXYBarRenderer();
        StandardXYBarPainter painter = new StandardXYBarPainter();
        // This setter is static, so it changes the default painter for every XYBarRenderer created
        // afterwards, not only this one.
        XYBarRenderer.setDefaultBarPainter(painter);

        renderer.setDrawBarOutline(false);
        // Draws each bar over the y interval of the task, from its start to its end time, instead
        // of from zero.
        renderer.setUseYInterval(true);
        renderer.setDefaultPositiveItemLabelPosition(
                new ItemLabelPosition(ItemLabelAnchor.OUTSIDE3, TextAnchor.CENTER_LEFT));
        renderer.setGradientPaintTransformer(null);
        renderer.setBarPainter(painter);
        renderer.setShadowVisible(false);
        XYPlot plotData = (XYPlot) chart.getPlot();
        plotData.setRangePannable(true);
        plotData.setDomainPannable(true);
        plotData.setRangeCrosshairVisible(false);
        plotData.setRenderer(renderer);
        plotData.setDomainAxis(domain);
        plotData.setRangeAxis(da);
        plotData.setRangeCrosshairLockedOnData(false);
        plotData.setRangeAxisLocation(AxisLocation.TOP_OR_LEFT);

        // Tool tip with elapsed and CPU time, for both the actual and the estimated bars
        XYToolTipGenerator tooltipGenerator = new XYToolTipGenerator() {
            @Override
            public String generateToolTip(XYDataset dataset, int series, int item) {
                // Returns an empty tooltip when no records are graphed, so the index map is never
                // consulted for an empty chart.
                if (graphSortRecords.size() == 0) {
                    return "";
                }
                String seriesName = (String) dataset.getSeriesKey(series);
                boolean isEstimation = seriesName.startsWith(estPrefix);
                // Removes the estimate prefix so that both the estimated and the actual series of
                // a step resolve to the same record through graphIndexMap.
                String key = (isEstimation) ? seriesName.replace(estPrefix, "") : seriesName;
                SortRec r = graphSortRecords.get(graphIndexMap.get(key));
                StringBuilder sb = new StringBuilder();
                if (r != null) {
                    String jobName = r.getJobName();
                    sb.append("<html><p style='color:blue;'>" +
                            (isEstimation ? estPrefix + jobName : jobName) +
                            " " + r.getStepName() + "<br />"
                            );
                    // Estimated times subtract the delta from the actual value. Example: 600 s
                    // elapsed with a delta of 120 s shows 480 s.
                    sb.append(HourMinuteSecondRenderer.formatTime(Double.valueOf(isEstimation
                            ? r.getElapsedTime() - r.getDeltaElapsedTime() : r.getElapsedTime())))
                    .append(" Elapsed Time<br />");
                    sb.append(HourMinuteSecondRenderer.formatTime(Double.valueOf(isEstimation
                            ? r.getCPUTime() - r.getDeltaCPUTime() : r.getCPUTime())))
                    .append(" CPU Time<br />");
                    sb.append("</html>");
                }
                return sb.toString();
            }
        };

        renderer.setDefaultToolTipGenerator(tooltipGenerator);
        plotData.setBackgroundPaint(BNAData.GANTT_PLOT_BACKGROUND);
        plotData.setDomainGridlinePaint(BNAData.GANTT_LINE_COLOR);
        plotData.setRangeGridlinePaint(BNAData.GANTT_LINE_COLOR);
        chart.setBackgroundPaint(BNAData.GANTT_BACKGROUND);
		return chart;
	}

	/**
	 * Creates the Sort duration data points
	 * based on starting time and task duration.
	 * @return a TaskSeriesCollection for the GANTT chart.
	 */
    private TaskSeriesCollection createTasks() {
        // Rebuilt on every call so the indices match the current order of graphSortRecords.
        graphIndexMap = new HashMap<>(MAX_ROWS);
        TaskSeries cpuTimeSeries;
        TaskSeries estimatedSeries;
        Task cpuTimeTask, elapsedTimeTask, zSortCpuTimeTask,
        zSortElapsedTimeTask;
        TaskSeriesCollection tsc = new TaskSeriesCollection();
        if (graphSortRecords.size() > 0) {
            for (SortRec rec : graphSortRecords) {
                String baseName = rec.getJobName() + " " + rec.getStepName();
                graphIndexMap.put(baseName, graphSortRecords.indexOf(rec));
                // CPU seconds are converted to milliseconds and added to the start. Example: start
                // 10:00:00, CPU 90 s and end 10:01:00 give 10:01:30, which is clipped to the end,
                // so the remainder bar has zero length.
                long cpuTimeMs = (long) (rec.getCPUTimeGraph() * 1000);
                long cpuLength = rec.getStartMs() + cpuTimeMs;
                if (cpuLength > rec.getEndMs()) {
                    cpuLength = rec.getEndMs();
                }
                // Add non-estimated SORT data
                cpuTimeSeries = new TaskSeries(baseName);
                cpuTimeTask = new Task(baseName,
                        new SimpleTimePeriod(rec.getStartMs(), cpuLength));
                elapsedTimeTask = new Task(baseName,
                        new SimpleTimePeriod(cpuLength, rec.getEndMs()));
                // Add Estimated data if it is available
                if (rec.getDeltaCPUTime() != Double.MIN_VALUE ||
                        rec.getDeltaElapsedTime() != Double.MIN_VALUE) {
                    String estName = estPrefix + baseName;
                    long zSCpuTimeMs = (long) ((rec.getCPUTimeGraph() - rec.getDeltaCPUTime()) * 1000);
                    // The estimated end moves earlier by the elapsed delta. Example: end at
                    // 10:10:00 with a delta of 120 s gives 10:08:00. The estimated CPU segment is
                    // clipped to that end in the same way as the actual one.
                    long zSElapsedMs = (long) (rec.getEndMs() - rec.getDeltaElapsedTime() * 1000);
                    long zSCpuLength = rec.getStartMs() + zSCpuTimeMs;
                    if (zSCpuLength > zSElapsedMs) {
                        zSCpuLength = zSElapsedMs;
                    }
                    estimatedSeries = new TaskSeries(estName);
                    zSortCpuTimeTask = new Task(estName,
                            new SimpleTimePeriod(rec.getStartMs(), zSCpuLength));
                    zSortElapsedTimeTask = new Task(estName,
                            new SimpleTimePeriod(zSCpuLength, zSElapsedMs));
                    estimatedSeries.add(zSortCpuTimeTask);
                    estimatedSeries.add(zSortElapsedTimeTask);
                    // The estimated series is added before the actual series of the same step, so
                    // it takes the lower series index and the adjacent row.
                    tsc.add(estimatedSeries);
                }
                cpuTimeSeries.add(cpuTimeTask);
                cpuTimeSeries.add(elapsedTimeTask);
                tsc.add(cpuTimeSeries);
            }
            // Both paths return the same collection, which is empty when no records are graphed.
            return tsc;
        }
        // Return an empty task series collection
        return tsc;
    }

    /**
     * Refresh the chart.
     */
    private void refreshGraphNew(TaskSeriesCollection tsc) {
        if (tsc == null) {
            return;
        }
        // XYTaskDataset gives series i the y position i, so jobNameList[i] becomes the label of
        // that row on the SymbolAxis built below.
        IntervalXYDataset graphData = new XYTaskDataset(tsc);
        chart.getXYPlot().setDataset(graphData);
        String[] jobNameList = new String[graphData.getSeriesCount()];
        System.out.println("seriesCount = " + graphData.getSeriesCount());
        for (int i = 0; i < graphData.getSeriesCount(); i++) {
            jobNameList[i] = (String) graphData.getSeriesKey(i);
            boolean isEstimation = (jobNameList[i].startsWith(estPrefix));
            if (isEstimation) {
                // Series paint only colours item 1, the remainder bar; MyXYBarRenderer overrides
                // the paint of item 0, the CPU bar.
                chart.getXYPlot().getRenderer().setSeriesPaint(i, altIOColor);
            } else {
                chart.getXYPlot().getRenderer().setSeriesPaint(i, ioColor);
            }
        }
        SymbolAxis jobAxis = new SymbolAxis("Job Name and Step", jobNameList);
        jobAxis.setGridBandsVisible(false);
        chart.getXYPlot().setDomainAxis(jobAxis);
        // Sets the time range from the record span instead of leaving it to auto-range.
        resetDateRange((DateAxis) chart.getXYPlot().getRangeAxis());
    }

    public void resetGraph() {
        // Auto bounds restore only the job axis. The time axis is then set explicitly to the
        // padded record span.
        chartPanel.restoreAutoDomainBounds();
        resetDateRange((DateAxis) ((XYPlot) chartPanel.getChart().getPlot()).getRangeAxis());
    }

    private void resetDateRange(DateAxis dateAxis) {
        // With no records the axis is left unchanged, so there is no span to compute.
        if (graphSortRecords == null || graphSortRecords.isEmpty()) {
            return;
        }
        LocalDateTime sdt, edt, first = null, last = null;
        for (SortRec rec : graphSortRecords) {
            sdt = rec.getStartDate();
            edt = rec.getEndDate();
            // Finds the earliest start and latest end among the graphed records.
            if (first == null || first.isAfter(sdt)) {
                first = sdt;
            }
            if (last == null || last.isBefore(edt)) {
                last = edt;
            }
        }
        // Falls back to the data's original start and end when no record supplied a time.
        final LocalDateTime start = (first == null) ? bnaData.origStartDT : first;
        final LocalDateTime end = (last == null) ? bnaData.origEndDT : last;
        // The margin is 5% of the whole span and is added on each side before conversion to Date
        // values for the axis.
        long marginMillis = (long) (Duration.between(start, end).toMillis()
                * RANGE_MARGIN);
        dateAxis.setRange(
                BNAData.convertLdtToDate(start.minus(marginMillis, ChronoUnit.MILLIS)),
                BNAData.convertLdtToDate(end.plus(marginMillis, ChronoUnit.MILLIS)));
    }

    /**
     * Overrided "text" for SORT1001.
     * @return SmartText 
     */
    public SmartText text() {
        try {
            // Text comes from the SORT1001 SmartText resource in the window locale; sections S1,
            // S2, S3 and S10 are filled and written in order.
            SmartText st = new SmartText(cc.getLocale(),
                    "com.ibm.cpstools.zBNA.gui.sort.SORT1001.SMT");
            st.getSection("S1").write();
            // Colour key table with one row for the CPU colour and one for the I/O colour.
            SMTable chartKeyT = new SMTable(st, 80);
            chartKeyT.tr().thc("&nbsp;Color&nbsp;").thc("Description").etr();
            chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(cpuColor), 1).tdl("CPU Time.").etr();
            chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(ioColor), 1).tdl("Other Time; most likely I/O time.").etr();
            chartKeyT.done();
            // Works on a copy sorted oldest start first, so the report order leaves the graph's
            // newest-first list untouched.
            List<SortRec> tableSortRecords = new ArrayList<>(graphSortRecords);
            tableSortRecords.sort(Comparator.comparing(SortRec::getStartDate));
            // Fill in the system name and the number of sort job steps
            st.getSection("S2");
            // Fills the system ID and step count placeholders of section S2.
            st.setIn("&SYSID.", bnaData.sysID);
            st.setIn("&NO.", tableSortRecords.size());
            String[] tableHeaders = {"Job Name", "Step",  "Start", "End",
                    "GB Sorted", "Elapsed Time", "CPU Time"};
            SMTable smt = new SMTable(st, 80);
            smt.tr();
            for (String h : tableHeaders) {
                smt.thc(h);
            }
            smt.etr();
            // Each step takes two table rows: the actual values, then either an estimate row or a
            // blank row of seven cells.
            for (SortRec rec : tableSortRecords) {
                smt.tr();
                smt.tdc(rec.getJobName()); // Job Name
                smt.tdc(rec.getStepName()); // Step Name
                smt.tdc(BNAData.dateTimeFmt.format(rec.getStartDate())); // Start
                smt.tdc(BNAData.dateTimeFmt.format(rec.getEndDate())); // End
                smt.tdr(CDouble.toString(rec.getGBSorted(), 3)); // Data Sorted
                smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(rec.getElapsedTime()), true)); // Elapsed time
                smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(rec.getCPUTime()), true)); // CPU time
                smt.etr();
                // Second row to show the difference and estimation
                smt.tr();
                // The same Double.MIN_VALUE marker as in createTasks decides whether an estimate
                // row is shown.
                if (rec.getDeltaCPUTime() != Double.MIN_VALUE
                        || rec.getDeltaElapsedTime() != Double.MIN_VALUE) {
                    double projectedElapsed = rec.getElapsedTime() - rec.getDeltaElapsedTime();
                    double projectedCPU = rec.getCPUTime() - rec.getDeltaCPUTime();
                    smt.tdc(estPrefix + rec.getJobName()); // Job Name
                    smt.tdc(estPrefix + rec.getStepName()); // Step
                    smt.tdc(""); // Start
                    smt.tdc(""); // End
                    smt.tdc(""); // Data Sorted
                    smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(projectedElapsed), true) +
                            " (" + CPercent.toString(-rec.getDeltaElapsedTime() / rec.getElapsedTime() , 1) + ')'); // Elapsed Time
                    smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(projectedCPU), true) +
                            " (" + CPercent.toString(-rec.getDeltaCPUTime() / rec.getCPUTime(), 1) + ')'); // CPU Time
                } else {
                    for (int i = 0; i < tableHeaders.length; i++) {
                        smt.tdc("");
                    }
                }
                smt.etr();
            }
            // Show total row for all sort executions
            // Sum up GB Sorted, elapsed time and CPU time
            double totalGBSorted = 0.0;
            double totalBaseDur = 0, totalBaseCPU = 0,
            totalEstDur = 0.0, totalEstCPU = 0.0;
            for (SortRec rec : tableSortRecords) {
                totalGBSorted += rec.getGBSorted();
                totalBaseDur += rec.getElapsedTime();
                totalBaseCPU += rec.getCPUTime();
            }
            // An all-blank row separates the per-step rows from the totals.
            smt.tr();
            for (int i = 0; i < tableHeaders.length; i++) {
                smt.tdc("");
            }
            smt.etr();
            smt.tr();
            smt.tdc("<b>Total</b>"); // Job Name
            smt.tdc(""); // Step
            smt.tdc(""); // Start
            smt.tdc(""); // End
            smt.tdr(CDouble.toString(totalGBSorted, 3)); // Data Sorted
            smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(totalBaseDur), true)); // Elapsed Time
            smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(totalBaseCPU), true)); // CPU time
            smt.etr();
            // Total row for the estimation
            for (SortRec rec : tableSortRecords) {
                totalEstDur += (rec.getElapsedTime() - rec.getDeltaElapsedTime());
                totalEstCPU += (rec.getCPUTime() - rec.getDeltaCPUTime());
            }
            smt.tr();
            smt.tdc("<b>" + estPrefix + " Total</b>"); // Job Name
            smt.tdc(""); // Step
            smt.tdc(""); // Start
            smt.tdc(""); // End
            smt.tdc(""); // Data Sorted
            smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(totalEstDur), true)
                    + " (" + CPercent.toString((totalEstDur - totalBaseDur) / totalBaseDur, 1) + ')'); // Elapsed Time
            smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(totalEstCPU), true)
                            + " (" + CPercent.toString((totalEstCPU - totalBaseCPU) / totalBaseCPU, 1) + ')'); // CPU time
            smt.etr();
            smt.done();
            st.getSection("S3").write();
            // Adds the model's filter description for the time span of the graphed records.
            st.add(theModel.getFilterSMT(getTimeSpanString())).write();
            st.getSection("S10");
            smt = new SMTable(st, 80);
            String[] mainCol = tableHeaders;
            // Definitions run parallel to tableHeaders, one for each of its seven columns, and are
            // paired by index in the loop below.
            String[] defCol = {
                "The job name that executed the Sort.",
                "The step name that executed the Sort.",
                "The start date and time of the job.",
                "The end date and time of the job.",
                "The total number of bytes sorted by the Sort in gigabytes (GB).",
                "The total elapsed time of the Sort.",
                "The total CPU time of the Sort."
            };
            for (int i = 0; i < mainCol.length; i++) {
                smt.tr().thl(mainCol[i]).tdl(defCol[i]).etr();
            }
            smt.done();
            st.write();
            return st;
        } catch (SmartTextException ste) {
            // SmartText failures are rethrown as BNALogicException, with the resource name in the
            // message.
            throw new BNALogicException("SORT1001.SMT " + ste);
        }
    }

    public SmartText guiOnlyText() {
        try {
            SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.sort.SORT1001.SMT");
            // Writes only section S100, the text for the window itself.
            st.getSection("S100");
            st.write();
            return st;
        } catch (SmartTextException ste) {
            throw new BNALogicException("SORT1001.SMT " + ste);
        }
    }

    /**
     * Returns the Sort record start and end timestamp.
     * @return the time span as "start to end".
     */
    public String getTimeSpanString() {
        // Uses the same earliest-start and latest-end scan as resetDateRange, without the margin.
        LocalDateTime sdt, edt, first = null, last = null;
        for (SortRec rec : graphSortRecords) {
            sdt = rec.getStartDate();
            edt = rec.getEndDate();
            if (first == null || first.isAfter(sdt)) {
                first = sdt;
            }
            if (last == null || last.isBefore(edt)) {
                last = edt;
            }
        }
        // With no graphed records, both ends fall back to the original data range.
        final LocalDateTime start = (first == null) ? bnaData.origStartDT : first;
        final LocalDateTime end = (last == null) ? bnaData.origEndDT : last;
        return BNAData.dateTimeFmt.format(start) + " to " + BNAData.dateTimeFmt.format(end);
    }

    /**
     * Not implemented
     */
    @Override
    public ChartAttributes getChartAttributes() {
        // Returns null, so callers get no chart attributes from this graph.
        return null;
    }

    private boolean isEstimateBar(int series) {
        // Reads the series key from the dataset currently on the plot and matches the prefix
        // anywhere in the key.
        return ((String) chart.getXYPlot().getDataset().getSeriesKey(series))
                .contains(estPrefix);
    }

    /**
     * Gives the CPU segment, item 0 of each series, its own colour: a striped purple for estimated
     * series and solid purple otherwise.
     */
    class MyXYBarRenderer extends XYBarRenderer {
        public MyXYBarRenderer() {
            super();
        }

        @Override
        public Paint getItemPaint(int series, int item) {
            if (item == 0 && isEstimateBar(series)) {
                return altCPUColor;
            } else if (item == 0) {
                return cpuColor;
            } else {
                // Other items use the series paint set in refreshGraphNew: solid green for actual
                // series and the striped green for estimated ones.
                return super.getItemPaint(series, item);
            }
        }
    }
}
