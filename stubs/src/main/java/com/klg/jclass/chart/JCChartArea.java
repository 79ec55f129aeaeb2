/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * The part of the chart holding the plot and its axes. Its border pads the plot; when opaque its
 * background fills that part. Elevation and depth (3-D) are kept but drawn flat.
 */
public class JCChartArea extends JComponent {
    private static final long serialVersionUID = 1L;
    final List<JCAxis> xAxes = new ArrayList<JCAxis>();
    final List<JCAxis> yAxes = new ArrayList<JCAxis>();
    final PlotArea plotArea = new PlotArea();
    boolean axisBoundingBox;
    int depth;
    int elevation;

    JCChartArea() {
        setOpaque(false);
        xAxes.add(new JCAxis());
        JCAxis y = new JCAxis();
        y.setVertical(true);
        yAxes.add(y);
    }

    public JCAxis getXAxis(int i) {
        return i < xAxes.size() ? xAxes.get(i) : null;
    }

    public JCAxis getYAxis(int i) {
        return i < yAxes.size() ? yAxes.get(i) : null;
    }

    public void setXAxis(int i, JCAxis axis) {
        set(xAxes, i, axis);
    }

    public void setYAxis(int i, JCAxis axis) {
        set(yAxes, i, axis);
    }

    private static void set(List<JCAxis> axes, int i, JCAxis axis) {
        while (axes.size() <= i) {
            axes.add(null);
        }
        axes.set(i, axis);
    }

    public PlotArea getPlotArea() {
        return plotArea;
    }

    public void setAxisBoundingBox(boolean box) {
        axisBoundingBox = box;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setElevation(int elevation) {
        this.elevation = elevation;
    }
}
