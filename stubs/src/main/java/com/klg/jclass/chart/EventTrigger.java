/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

/** A user action (action) bound to a modifier mask; kept by the chart, the stand-in has no interactive actions. */
public class EventTrigger {
    int modifiers;
    int action;

    public EventTrigger(int modifiers, int action) {
        this.modifiers = modifiers;
        this.action = action;
    }
}
