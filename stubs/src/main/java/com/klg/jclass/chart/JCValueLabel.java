/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

/** A text shown on an axis at a value. */
public class JCValueLabel {
    double value;
    String text;

    public JCValueLabel(double value, String text) {
        this.value = value;
        this.text = text;
    }
}
