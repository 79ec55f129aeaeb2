/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

import java.util.ArrayList;
import java.util.List;

/** The labels of one chart. */
public class JCChartLabelManager {
    final List<JCChartLabel> labels = new ArrayList<JCChartLabel>();
    private final JCChart chart;

    JCChartLabelManager(JCChart chart) {
        this.chart = chart;
    }

    public void addChartLabel(JCChartLabel label) {
        labels.add(label);
        chart.labelsChanged();
    }
}
