/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

/** Told of chart changes and called on every paint of the chart (before its labels are placed). */
public interface JCChartListener {
    void changeChart(JCChartEvent e);

    void paintChart(JCChart chart);
}
