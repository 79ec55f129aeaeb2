/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

/** Bar layout of a data view: cluster width in percent of a point slot. */
public class JCBarChartFormat {
    int clusterOverlap;
    int clusterWidth = 80;

    public void setClusterOverlap(int overlap) {
        clusterOverlap = overlap;
    }

    public void setClusterWidth(int width) {
        clusterWidth = width;
    }
}
