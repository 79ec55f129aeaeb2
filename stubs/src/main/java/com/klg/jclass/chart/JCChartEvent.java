/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

import java.util.EventObject;

/** A change of a chart. */
public class JCChartEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public JCChartEvent(JCChart source) {
        super(source);
    }
}
