/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

/** Makes the text of an axis annotation; precision is -1 when the axis uses its default. */
public interface JCLabelGenerator {
    Object makeLabel(double value, int precision);
}
