/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

import com.klg.jclass.chart.data.ChartDataModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * One set of series drawn the same way. Chart types: 0 plot (lines), 1 scatter, 5 hi-lo,
 * 8 area, 9 bar, 10 stacked bar, 11 pie, 12 stacking area.
 */
public class ChartDataView {
    int chartType;
    ChartDataModel dataSource;
    String name = "";
    boolean visibleInLegend = true;
    Color outlineColor;
    JCAxis xAxis;
    JCAxis yAxis;
    boolean inverted;
    double holeValue = Double.NaN;
    JCChart chart;
    private JCBarChartFormat barFormat;
    private final List<ChartDataViewSeries> series = new ArrayList<ChartDataViewSeries>();

    public ChartDataView() {
    }

    ChartDataView(JCChart chart, int chartType) {
        this.chart = chart;
        this.chartType = chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public void setDataSource(ChartDataModel source) {
        dataSource = source;
        int n = source == null ? 0 : source.getNumSeries();
        // Series keep their styles when the new source has at least as many.
        while (series.size() > n) {
            series.remove(series.size() - 1);
        }
        for (int i = series.size(); i < n; i++) {
            series.add(new ChartDataViewSeries(this, i, source.getSeriesLabel(i)));
        }
        changed();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBatched(boolean batched) {
    }

    public void setVisibleInLegend(boolean visible) {
        visibleInLegend = visible;
    }

    public void setOutlineColor(Color c) {
        outlineColor = c;
    }

    public void setXAxis(JCAxis axis) {
        xAxis = axis;
    }

    public void setYAxis(JCAxis axis) {
        yAxis = axis;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public void setHoleValue(double hole) {
        holeValue = hole;
    }

    public ChartDataViewSeries getSeries(int i) {
        return series.get(i);
    }

    public List<ChartDataViewSeries> getSeries() {
        return series;
    }

    public int getNumSeries() {
        return series.size();
    }

    /** The bar layout (used by bar and stacked bar views). */
    public Object getChartFormat() {
        if (barFormat == null) {
            barFormat = new JCBarChartFormat();
        }
        return barFormat;
    }

    int clusterWidth() {
        return barFormat == null ? 80 : barFormat.clusterWidth;
    }

    /** Maps a pixel of the chart (as last painted) to data coordinates of this view. */
    public JCDataCoord coordToDataCoord(int x, int y) {
        return chart == null ? new JCDataCoord(Double.NaN, Double.NaN) : chart.toData(this, x, y);
    }

    /** y of a point, NaN for a hole or a point outside the series range. */
    double value(int s, int p) {
        ChartDataViewSeries se = series.get(s);
        if (p < se.firstPoint || p > se.lastPoint || p >= dataSource.getNumPoints(s)) {
            return Double.NaN;
        }
        double v = dataSource.getY(s, p);
        if (v == dataSource.getHoleValue() || v == holeValue || Double.isInfinite(v)) {
            return Double.NaN;
        }
        return v;
    }

    JCAxis xAxis() {
        return xAxis != null ? xAxis : chart.getChartArea().getXAxis(0);
    }

    JCAxis yAxis() {
        return yAxis != null ? yAxis : chart.getChartArea().getYAxis(0);
    }

    private void changed() {
        if (chart != null) {
            chart.repaint();
        }
    }
}
