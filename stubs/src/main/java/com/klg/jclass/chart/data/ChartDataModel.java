/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart.data;

/** What a data view reads from its data source: series of (x, y) points, point labels and a name. */
public interface ChartDataModel {
    int getNumSeries();

    int getNumPoints(int series);

    double getX(int series, int point);

    /** The y value; NaN when missing. */
    double getY(int series, int point);

    /** Label of a point (x position), or null. */
    String getPointLabel(int point);

    String getSeriesLabel(int series);

    String getDataSourceName();

    /** A y value equal to this is a hole (not drawn). */
    double getHoleValue();
}
