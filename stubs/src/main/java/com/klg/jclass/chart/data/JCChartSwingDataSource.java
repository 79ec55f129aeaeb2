/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart.data;

import javax.swing.table.TableModel;

/** Data from a TableModel: each column is a series, each row a point at x = row index. */
public class JCChartSwingDataSource implements ChartDataModel {
    private final TableModel model;
    private final String[] pointLabels;
    private String name;

    public JCChartSwingDataSource(TableModel model) {
        this(model, null, "");
    }

    public JCChartSwingDataSource(TableModel model, String[] pointLabels, String name) {
        this.model = model;
        this.pointLabels = pointLabels;
        this.name = name;
    }

    public void setDataSourceName(String name) {
        this.name = name;
    }

    @Override
    public String getDataSourceName() {
        return name;
    }

    @Override
    public double getHoleValue() {
        return Double.NaN;
    }

    @Override
    public int getNumSeries() {
        return model.getColumnCount();
    }

    @Override
    public int getNumPoints(int series) {
        return model.getRowCount();
    }

    @Override
    public double getX(int series, int point) {
        return point;
    }

    @Override
    public double getY(int series, int point) {
        Object v = model.getValueAt(point, series);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return v == null ? Double.NaN : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    @Override
    public String getPointLabel(int point) {
        return pointLabels != null && point < pointLabels.length ? pointLabels[point] : null;
    }

    @Override
    public String getSeriesLabel(int series) {
        return model.getColumnName(series);
    }
}
