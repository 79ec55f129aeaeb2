/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.util.legend;

import java.awt.FontMetrics;
import java.util.List;

/** Gives the legend its items: a List of groups, each a List of JCLegendItem. */
public interface JCLegendPopulator {
    @SuppressWarnings("rawtypes")
    List getLegendItems(FontMetrics fm);
}
