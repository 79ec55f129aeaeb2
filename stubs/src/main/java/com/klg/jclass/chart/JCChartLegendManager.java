/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.legend.JCLegendItem;
import com.klg.jclass.util.legend.JCLegendPopulator;
import com.klg.jclass.util.legend.JCLegendRenderer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;

/**
 * The chart legend items: one group per data view shown in the legend, headed by a title item
 * (the data source name), then one item per series with its label and colour.
 */
public class JCChartLegendManager implements JCLegendPopulator, JCLegendRenderer {
    protected JCChart chart;
    private final Set<JCLegendItem> titles = Collections.newSetFromMap(new IdentityHashMap<JCLegendItem, Boolean>());

    public JCChartLegendManager(JCChart chart) {
        this.chart = chart;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public List getLegendItems(FontMetrics fm) {
        titles.clear();
        JLabel measure = new JLabel();
        measure.setFont(fm.getFont());
        List<List<JCLegendItem>> groups = new ArrayList<List<JCLegendItem>>();
        for (ChartDataView v : chart.views) {
            if (v == null || v.dataSource == null || !v.visibleInLegend) {
                continue;
            }
            List<JCLegendItem> group = new ArrayList<JCLegendItem>();
            String name = v.dataSource.getDataSourceName();
            group.add(item(name == null ? "" : name, null, measure));
            titles.add(group.get(0));
            for (ChartDataViewSeries s : v.getSeries()) {
                JCLegendItem it = item(s.label == null ? "" : s.label, JCChart.seriesPaint(v, s), measure);
                it.symbolDim = new Dimension(10, 10);
                group.add(it);
            }
            groups.add(group);
        }
        return groups;
    }

    private static JCLegendItem item(String text, Object symbol, JLabel measure) {
        JCLegendItem it = new JCLegendItem();
        it.contents = text;
        it.symbol = symbol;
        measure.setText(text);
        it.textDim = text.isEmpty() ? new Dimension(0, 0) : measure.getPreferredSize();
        return it;
    }

    protected boolean isTitleItem(JCLegendItem item) {
        return titles.contains(item);
    }

    /** Items without contents have nothing of the chart to show. */
    @Override
    public void drawLegendItem(Graphics gc, Font useFont, JCLegendItem item) {
    }
}
