/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart.data;

/**
 * Data from arrays indexed [series][point]. A series without its own x row uses the last x row;
 * a series has as many points as both its x and y rows hold.
 */
public class JCDefaultDataSource implements ChartDataModel {
    private final double[][] x;
    private final double[][] y;
    private final String[] pointLabels;
    private final String[] seriesLabels;
    private final String name;

    public JCDefaultDataSource(double[][] x, double[][] y, String[] pointLabels, String[] seriesLabels, String name) {
        this.x = x;
        this.y = y;
        this.pointLabels = pointLabels;
        this.seriesLabels = seriesLabels;
        this.name = name;
    }

    private double[] xRow(int series) {
        return (x == null || x.length == 0) ? null : x[Math.min(series, x.length - 1)];
    }

    @Override
    public int getNumSeries() {
        return y == null ? 0 : y.length;
    }

    @Override
    public int getNumPoints(int series) {
        double[] xr = xRow(series);
        int n = y[series] == null ? 0 : y[series].length;
        return xr == null ? n : Math.min(n, xr.length);
    }

    @Override
    public double getX(int series, int point) {
        double[] xr = xRow(series);
        return xr == null ? point : xr[point];
    }

    @Override
    public double getY(int series, int point) {
        return y[series][point];
    }

    @Override
    public String getPointLabel(int point) {
        return pointLabels != null && point < pointLabels.length ? pointLabels[point] : null;
    }

    @Override
    public String getSeriesLabel(int series) {
        return seriesLabels != null && series < seriesLabels.length ? seriesLabels[series] : "";
    }

    @Override
    public String getDataSourceName() {
        return name;
    }

    @Override
    public double getHoleValue() {
        return Double.MAX_VALUE;
    }
}
