/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

/** A point in data coordinates. */
public class JCDataCoord {
    double x;
    double y;

    public JCDataCoord(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }
}
