/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

/** Point of a series of a data view. */
public class JCDataIndex {
    ChartDataView view;
    ChartDataViewSeries series;
    int point;

    public JCDataIndex(int point, ChartDataViewSeries series) {
        this(series.view, series, series.index, point);
    }

    public JCDataIndex(ChartDataView view, ChartDataViewSeries series, int seriesIndex, int point) {
        this.view = view;
        this.series = series;
        this.point = point;
    }
}
