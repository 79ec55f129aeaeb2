/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

/** One series of a data view: its style, legend label and the range of points drawn. */
public class ChartDataViewSeries {
    final ChartDataView view;
    final int index;
    final JCChartStyle style;
    String label;
    int firstPoint = 0;
    int lastPoint = Integer.MAX_VALUE;

    ChartDataViewSeries(ChartDataView view, int index, String label) {
        this.view = view;
        this.index = index;
        this.label = label;
        this.style = new JCChartStyle(index);
    }

    public JCChartStyle getStyle() {
        return style;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFirstPoint(int first) {
        firstPoint = first;
    }

    public void setLastPoint(int last) {
        lastPoint = last;
    }
}
