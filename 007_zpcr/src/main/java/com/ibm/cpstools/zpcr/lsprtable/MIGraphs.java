/*
 * Builds and shows a multi-image capacity chart for the processor rows selected in a table view.
 * The constructor calls setChartType, which parses the chart name and picks one of four paths: an
 * XY response-time plot, an all-workloads bar chart taken from the table's short names, an
 * all-workloads bar chart taken from the z/OS workload categories, or a single-workload bar chart.
 * Each path fills the shared chart generator cg with data, flags, labels and titles. createChart
 * then turns those chart attributes into a chart, unless no measured data was found. In that case
 * an error dialog is shown instead.
 */
package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.model.SCPDetail;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

class MIGraphs extends PTGraphs {
    static String copyright() {
        return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
    }

    /**
     * Table view whose short names, decimal setting and view number drive the data and formatting
     * below.
     */
    private TableView tv;
    private String[] xLabels;

    /**
     * Running maximum of the bar values, used to choose the Y-axis decimal places; starting at -1
     * means the first non-negative value replaces it.
     */
    private float maxCapacity = -1;
    private int tableView;
    /**
     * Set by setChartType on each bar path and read by createChart to turn on Y-axis grid lines.
     */
    private boolean barChart;
    /**
     * True when the chart name asks for a transaction-rate plot rather than a
     * processor-utilization plot.
     */
    private boolean transaction;

    MIGraphs(JFrame win,
            Study study,
            int[] rows,
            JTable jt,
            TableView tv,
            int option,
            String name,
            ActionListener al) {
        super(study, jt, tv, option, 2, al);

        this.tv = tv;
        tableView = tv.tableView();


        // The study is created on cg before setChartType, because every builder that setChartType
        // runs writes into it.
        cg.createStudy("zPCR");
        // Bar paths return true and the XY plot path returns false; the value selects the kind of
        // footer.
        boolean barChart = setChartType(name, rows);
        buildFooters(tableView, barChart, false);

        // allDataMissing is read only after setChartType has built the data, so the check reflects
        // the rows just processed.
        if (allDataMissing) {
            JOptionPane.showMessageDialog(win,
                    "No measured data is available for the processors selected",
                    "MI Graph", JOptionPane.ERROR_MESSAGE);
        } else {
            createChart();
            // The owner window is disabled before the graph is displayed.
            win.setEnabled(false);
            displayGraph();
        }
    }

    /**
     * This method builds the data arrays for a multi-image Bar Chart
     *
     * @param rows the selected rows that will be displayed in the MI Chart
     */

    private void buildBarData(int[] rows) {
        // Rows are view indexes into the MI model behind the sorted model; each is resolved to its
        // ProcessorDetail.
        PTSortedTableModel sortedModel = (PTSortedTableModel) jt.getModel();
        MIViewTableModel miModel = sortedModel
                .getMITableModel();

        float[][] z = new float[rows.length][1];
        ProcessorDetail pd;

        for (int i = 0; i < rows.length; i++) {
            pd = miModel.findProcessorInView(rows[i]);
            // One bar per processor for the chart's workload, in power-saving and SMT terms where
            // these apply.
            z[i][0] = pd.getMIPrimitiveITRR(findWorkload(), 0,
                    powerSavingsMode, powerSavingsView,
                    pd.isSMTModeEnabled());
            maxCapacity = (z[i][0] > maxCapacity ? z[i][0]
                    : maxCapacity);
        }

        cg.setDataView1(z);
        yAxisDecimalPlaces(maxCapacity);
        // Each data builder calls checkMissingData on its finished array.
        checkMissingData(z);
    }

    /**
     * This method builds the data arrays for a All workloads multi-image Bar
     * Chart
     *
     * @param rows the selected rows that will be displayed in the MI Chart
     */

    private void buildAllData(int[] rows, String scpName) {
        PTSortedTableModel sortedModel = (PTSortedTableModel) jt.getModel();
        MIViewTableModel miModel = sortedModel
                .getMITableModel();
        SCPDetail SCPz = LPSCP.zosSCPDetail();
        String[] workloads = SCPz.getWorkloadCategories();

        // Rows are processors and columns are the z/OS workload categories, so each processor gets
        // a group of bars; an empty rows array would make z[0] fail.
        float[][] z = new float[rows.length][workloads.length];
        ProcessorDetail pd;

        cg.setCustomColorsDataView1(zosCustomColors);

        for (int i = 0; i < rows.length; i++) {
            pd = miModel.findProcessorInView(rows[i]);

            for (int w = 0; w < z[0].length; w++) {
                z[i][w] = pd.getMIPrimitiveITRR(workloads[w], 0,
                        powerSavingsMode, powerSavingsView,
                        pd.isSMTModeEnabled());
                maxCapacity = (z[i][w] > maxCapacity ? z[i][w]
                        : maxCapacity);
            }
        }

        cg.setDataView1(z);
        yAxisDecimalPlaces(maxCapacity);
        checkMissingData(z);
    }

    /**
     * This method builds the data arrays for a All tab sequential workloads
     * multi-image Bar Chart
     *
     * @param rows the selected rows that will be displayed in the MI Chart
     */

    private void buildAllTableSeqData(int[] rows, String scpName) {
        String[] workloads = tv.getShortNames();
        PTSortedTableModel sortedModel = (PTSortedTableModel) jt.getModel();
        MIViewTableModel miModel = sortedModel
                .getMITableModel();

        // Like buildAllData, but the workload columns come from the table view's short names.
        float[][] z = new float[rows.length][workloads.length];
        ProcessorDetail pd;

        cg.setCustomColorsDataView1(zosCustomColors);

        for (int i = 0; i < rows.length; i++) {
            pd = miModel.findProcessorInView(rows[i]);

            for (int w = 0; w < z[0].length; w++) {
                z[i][w] = pd.getMIPrimitiveITRR(workloads[w], 0,
                        powerSavingsMode, powerSavingsView,
                        pd.isSMTModeEnabled());
                maxCapacity = (z[i][w] > maxCapacity ? z[i][w]
                        : maxCapacity);
            }
        }

        cg.setDataView1(z);
        yAxisDecimalPlaces(maxCapacity);
        checkMissingData(z);
    }

    /**
     * This method builds the XYplot data for the response time vs processor
     * utilization or transaction rate chart
     *
     * @param rows the selected rows that will be displayed in the MI Chart
     */

    private void buildXYPlotData(int[] rows, String workloadName) {
        PTSortedTableModel sortedModel = (PTSortedTableModel) jt.getModel();
        MIViewTableModel miModel = sortedModel
                .getMITableModel();
        ChartAttributes attributes = cg.getChartAttributes();

        // Every curve has exactly 19 points. calcRespTimes returns a 2x19 array whose row 0 holds
        // the x values and row 1 the response times.
        double[][] x = new double[rows.length][19]; // This will be the x values
        // (proc utilization)
        double[][] y = new double[rows.length][19]; // this is the response
        // time
        double[][] response = new double[2][19];

        ProcessorDetail processorDetail;

        double topRange = 0;
        for (int i = 0; i < rows.length; i++) {
            processorDetail = miModel.findProcessorInView(rows[i]);
            response = calcRespTimes(study, workloadName, 0, transaction,
                    processorDetail);
            for (int r = 0; r < 19; r++) {
                x[i][r] = response[0][r];
                y[i][r] = response[1][r];
                // The largest response time over all curves becomes the fixed Y-axis maximum, so
                // every curve fits under one scale.
                topRange = (y[i][r] > topRange) ? y[i][r] : topRange;
            }
        }

        attributes.displayValues = true;
        cg.setCustomYMaxRange((float) topRange);

        cg.setXYPlotData(x, y);
        yAxisDecimalPlaces((float) topRange);
    }

    @Override
    protected void buildXLabels(int[] rows) {
        StringBuffer sb = new StringBuffer();
        PTSortedTableModel sortedModel = (PTSortedTableModel) jt.getModel();
        MIViewTableModel miModel = sortedModel
                .getMITableModel();
        ProcessorDetail pd;

        xLabels = new String[rows.length];

        for (int r = 0; r < rows.length; r++) {

            // The buffer is reused, so it is cleared for each label.
            sb.setLength(0);
            // Labels come from the reference processor for the row, while the data builders use
            // findProcessorInView.
            pd = miModel.findReferenceProcessor(rows[r]);
            sb.append("<html><font size=-1><b>");
            sb.append(pd.getModel());
            sb.append("</b></font></html>");
            xLabels[r] = sb.toString();
        }
        setXLabels(xLabels);
    }

    /**
     * This method builds the Y Title for the chart.
     *
     * @param t The yTitle that was passed in
     * @return String - The built yTitle
     */

    private String buildYTitle(String t) {
        Processors procs = study.getProcessors();
        ReferenceProcessorDetail rpd = procs
                .miReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);

        StringBuffer title = new StringBuffer();

        String metric = rpd.getScalingMetric();

        title.append("<html><font color=red size=+1><b>");
        title.append(t);
        title
                .append(metric.substring(0, 3).equals("{IT") ? ""
                        : "  (" + metric + ")");
        title.append("</b></font></html>");

        return title.toString();
    }

    @Override
    protected void buildLegendLabels(int[] rows) {
        PTSortedTableModel sortedModel = (PTSortedTableModel) jt.getModel();
        MIViewTableModel miModel = sortedModel
                .getMITableModel();

        String[] labels = new String[rows.length];

        ProcessorDetail pd;

        for (int i = 0; i < rows.length; i++) {
            pd = miModel.findReferenceProcessor(rows[i]);
            labels[i] = pd.getModel();
        }

        setLegendLabels(labels);

    }

    private boolean setChartType(String type, int[] rows) {
        String s;

        // The keyword must occur after position 0. The text after it, trimmed, is the workload
        // name: "xTrans ABC" gives "ABC". "Util" is cut at i + 4 in the same way.
        if ((type.indexOf("Trans") > 0) || (type.indexOf("Util") > 0)) {
            if (type.indexOf("Trans") > 0) { // Transaction chart
                transaction = true;
                int i = type.indexOf("Trans");
                s = type.substring(i + 5, type.length()).trim();
            } else {
                // Processor Utilization chart
                int i = type.indexOf("Util");
                s = type.substring(i + 4, type.length()).trim();
            }

            cg.setChartType(ChartAttributes.PLOT_CHART);
            buildXYPlotFlags();
            buildXYPlotData(rows, s);
            buildLegendLabels(rows);
            buildResponseTimeTitles(s, transaction, false);
            buildXYPlotFreeText(false);

            if (transaction) {
                cg.setXTitle(buildXTitle("Transaction Rate"));
            } else {
                cg.setXTitle(buildXTitle("Processor Utilization"));
            }

            cg.setYTitle(yTitle[1]);

            // "AllTableSeq" is tested before "All" because any name containing it also contains
            // "All" and would otherwise take the wrong path.
            return false;
        } else if (type.indexOf("AllTableSeq") > 0) { // Capacity comparison
            // chart for
            // selected
            // processors with all workloads
            cg.setChartType(ChartAttributes.BAR_CHART);
            // The first five characters are dropped, slashes are removed and the rest is
            // lowercased; the data builder receives this value but does not use it.
            s = type.substring(5, type.length()).replaceAll("/", "")
                    .toLowerCase();
            barChart = true;
            buildAllFlags();
            buildAllTableSeqData(rows, s);
            buildAllTableSeqLegendLabels();
            buildXLabels(rows);
            buildAllTitles(false);
            buildFreeText();
            cg.setYTitle(buildYTitle(yTitle[0]));
            cg.setFractions(tv.miITRRDecimals());
            // All-workload bars overlap by 25 percent within each processor's group, while the
            // single-workload chart uses 100.
            cg.setPercentOverlap(25);
            return true;
        } else if (type.indexOf("All") > 0) { // Capacity comparison chart for
            // selected processors with all
            // workloads
            cg.setChartType(ChartAttributes.BAR_CHART);
            s = type.substring(5, type.length()).replaceAll("/", "")
                    .toLowerCase();
            barChart = true;
            buildAllFlags();
            buildAllData(rows, s);
            buildAllLegendLabels(false);
            buildXLabels(rows);
            buildAllTitles(false);
            buildFreeText();
            cg.setYTitle(buildYTitle(yTitle[0]));
            cg.setFractions(tv.miITRRDecimals());
            cg.setPercentOverlap(25);
            return true;
        } else {
            // Capacity comparison chart for selected processors with chart
            // workload
            cg.setChartType(ChartAttributes.BAR_CHART);
            barChart = true;
            // The data is built before the flags here, while the other bar paths set flags first.
            buildBarData(rows);
            buildBarFlags();
            buildXLabels(rows);
            buildTitles(false);
            buildFreeText();
            cg.setFractions(tv.miITRRDecimals());
            cg.setYTitle(buildYTitle(yTitle[0]));
            cg.setPercentOverlap(100);
            return true;
        }
    }

    private void createChart() {
        // The chart panel has a fixed size of 900 by 600 pixels.
        Dimension chartPanelSize = new Dimension(900, 600);
        ChartAttributes attributes = cg.getChartAttributes();
        chart = CPSGraphFactory.getJCChart(attributes, chartPanelSize);

        if (barChart) {
            // Bar charts get dotted horizontal grid lines in the default grid color; a transaction
            // plot instead gets a bold X-axis font.
            chart.getChartArea().getYAxis(0).setGridVisible(true);
            chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle().setColor(
                    PCRDefaults.gridColor);
            chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle().setPattern(
                    3);
        } else if (transaction) {
            chart.getChartArea().getXAxis(0).setFont(
                    chart.getFont().deriveFont(Font.BOLD, 12.0f));
        }

        // The Y-axis font is set to bold 12 point for every chart type.
        chart.getChartArea().getYAxis(0).setFont(
                chart.getFont().deriveFont(Font.BOLD, 12.0f));

    }
}
