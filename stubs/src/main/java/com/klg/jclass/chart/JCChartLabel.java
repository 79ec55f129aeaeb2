/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A text on the chart. Attach method 1 places it at a pixel point of the chart, 2 at a data
 * coordinate, 3 at a data point of a series. The anchor says where the text sits around that
 * point: 1 north-west, 0/2/10 north, 3 north-east, 4 east, 5 west, 6 south-west, 7 south,
 * 8 south-east, 9 centred. A dwell label shows only as the tool tip near its point.
 */
public class JCChartLabel {
    final JLabel component = new JLabel();
    int anchor;
    int attachMethod = 1;
    Point coord = new Point(0, 0);
    Point offset = new Point(0, 0);
    JCDataCoord dataCoord;
    JCDataIndex dataIndex;
    ChartDataView dataView;
    boolean dwellLabel;

    public JCChartLabel() {
        component.setForeground(Color.black);
    }

    public JCChartLabel(String text) {
        this();
        setText(text);
    }

    public void setText(String text) {
        component.setText(text);
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setAttachMethod(int method) {
        attachMethod = method;
    }

    public void setCoord(Point p) {
        coord = new Point(p);
    }

    public void setOffset(Point p) {
        offset = new Point(p);
    }

    public void setDataCoord(JCDataCoord c) {
        dataCoord = c;
    }

    public void setDataIndex(JCDataIndex i) {
        dataIndex = i;
    }

    public void setDataView(ChartDataView view) {
        dataView = view;
    }

    public void setDwellLabel(boolean dwell) {
        dwellLabel = dwell;
    }

    /** Nothing to do: the position is worked out on every paint of the chart. */
    public void recalc() {
    }

    public JComponent getComponent() {
        return component;
    }
}
