/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

import javax.swing.JComponent;

/** The plot part of the chart area: its background and fixed left/right margins in pixels. */
public class PlotArea extends JComponent {
    private static final long serialVersionUID = 1L;
    int left = -1;
    int right = -1;

    public void setLeft(int left) {
        this.left = left;
    }

    public void setLeftIsDefault(boolean isDefault) {
        if (isDefault) {
            left = -1;
        }
    }

    public void setRight(int right) {
        this.right = right;
    }
}
