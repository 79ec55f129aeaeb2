/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

/** Symbol shapes are plain ints: 0 draws none, 1 to 10 pick a shape (see JCChartStyle). */
public class JCSymbolStyle {
    public static final int NONE = 0;
}
