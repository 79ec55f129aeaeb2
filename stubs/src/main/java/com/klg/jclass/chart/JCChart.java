/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.legend.JCLegend;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.PieSectionEntity;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.SeriesRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.ClusteredXYBarRenderer;
import org.jfree.chart.renderer.xy.StackedXYAreaRenderer2;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.YIntervalRenderer;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.data.Range;
import org.jfree.data.general.DatasetUtils;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;

/**
 * A chart component: header, footer, legend and chart area, with its data views drawn from their
 * data sources. Each paint builds a JFreeChart from the views (a pie when the first drawn view is
 * a pie, otherwise one XY plot holding every view) and then places the chart labels.
 * Chart types: 0 plot, 1 scatter, 5 hi-lo (series pairs high/low), 8 area, 9 bar,
 * 10 stacked bar, 11 pie (slices are the series at point 0), 12 stacking area.
 */
public class JCChart extends JComponent {
    private static final long serialVersionUID = 1L;

    final List<ChartDataView> views = new ArrayList<ChartDataView>();
    private final JCChartArea chartArea = new JCChartArea();
    private final JCChartLabelManager labelManager = new JCChartLabelManager(this);
    private final List<JCChartListener> listeners = new ArrayList<JCChartListener>();
    private final Map<Integer, EventTrigger> triggers = new java.util.HashMap<Integer, EventTrigger>();
    private final CellRendererPane pane = new CellRendererPane();
    private JLabel header = new JLabel();
    private JLabel footer = new JLabel();
    private JCLegend legend;
    private boolean allowUserChanges;
    private boolean batched;

    // What the last paint drew, to map between pixels and data.
    private Plot plot;
    private Rectangle2D dataArea;
    private Rectangle2D pieArea;
    private final Map<ChartDataView, int[]> drawn = new IdentityHashMap<ChartDataView, int[]>();
    private final Map<JCChartLabel, Point2D> dwellAt = new IdentityHashMap<JCChartLabel, Point2D>();

    public JCChart() {
        this(0);
    }

    public JCChart(int chartType) {
        setOpaque(true);
        setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
        setForeground(Color.black);
        add(pane);
        for (JLabel l : new JLabel[] {header, footer}) {
            l.setHorizontalAlignment(SwingConstants.CENTER);
            l.setVisible(false);
        }
        setLegend(new JCLegend());
        views.add(new ChartDataView(this, chartType));
    }

    public JCChartArea getChartArea() {
        return chartArea;
    }

    public JCChartLabelManager getChartLabelManager() {
        return labelManager;
    }

    /** The data view at index i, or null if there is none. */
    public ChartDataView getDataView(int i) {
        return i >= 0 && i < views.size() ? views.get(i) : null;
    }

    public void setDataView(int i, ChartDataView view) {
        while (views.size() <= i) {
            views.add(null);
        }
        views.set(i, view);
        if (view != null) {
            view.chart = this;
        }
        repaint();
    }

    public int getDrawingAreaWidth() {
        return getWidth();
    }

    public int getDrawingAreaHeight() {
        return getHeight();
    }

    public JComponent getHeader() {
        return header;
    }

    public JComponent getFooter() {
        return footer;
    }

    public void setFooter(JLabel footer) {
        this.footer = footer;
        repaint();
    }

    public JCLegend getLegend() {
        return legend;
    }

    /** Sets the legend; it gets the chart's own legend manager until another is set on it. */
    public void setLegend(JCLegend legend) {
        JCChartLegendManager m = new JCChartLegendManager(this);
        legend.setLegendPopulator(m);
        legend.setLegendRenderer(m);
        legend.setFont(getFont());
        this.legend = legend;
        repaint();
    }

    public void setAllowUserChanges(boolean allow) {
        // The flag is only stored in this stub, and no mouse or key handling ever reads it, unlike
        // JClass, where allowing user changes lets the user act on the chart through its event
        // triggers.
        allowUserChanges = allow;
    }

    public void setBatched(boolean batched) {
        this.batched = batched;
        // Batching holds nothing back in this stub: setDataView, setLegend and label changes still
        // repaint while the flag is set, and turning it off only asks for one more repaint; JClass
        // instead defers chart updates until batching is switched off.
        if (!batched) {
            repaint();
        }
    }

    public void setTrigger(int index, EventTrigger trigger) {
        // The trigger is only stored in this stub, and neither painting nor mouse events look it
        // up, unlike JClass, where a trigger binds a mouse and modifier combination to an
        // interactive action such as zooming.
        triggers.put(index, trigger);
    }

    public void addChartListener(JCChartListener l) {
        listeners.add(l);
    }

    @Override
    public Dimension getPreferredSize() {
        return isPreferredSizeSet() ? super.getPreferredSize() : new Dimension(600, 400);
    }

    void labelsChanged() {
        for (JCChartLabel l : labelManager.labels) {
            if (l.dwellLabel) {
                ToolTipManager.sharedInstance().registerComponent(this);
                break;
            }
        }
        repaint();
    }

    /** The text of the dwell label nearest the mouse (within 10 pixels). */
    @Override
    public String getToolTipText(MouseEvent e) {
        JCChartLabel best = null;
        double bestD = 10;
        for (Map.Entry<JCChartLabel, Point2D> en : dwellAt.entrySet()) {
            double d = en.getValue().distance(e.getX(), e.getY());
            if (d <= bestD) {
                bestD = d;
                best = en.getKey();
            }
        }
        return best == null ? null : best.component.getText();
    }

    /** Text without HTML markup (JFreeChart draws plain strings). */
    static String plain(String s) {
        if (s == null) {
            return null;
        }
        return s.replaceAll("(?i)<br\\s*/?>|<p>", " ").replaceAll("<[^>]*>", "").replace("&nbsp;", " ")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim();
    }

    static boolean filled(int chartType) {
        return chartType == 8 || chartType == 9 || chartType == 10 || chartType == 11 || chartType == 12;
    }

    /** The paint that stands for a series (legend symbol). */
    static Paint seriesPaint(ChartDataView v, ChartDataViewSeries s) {
        if (filled(v.chartType)) {
            return s.style.fillPaint();
        }
        return v.chartType == 1 ? s.style.symbol() : s.style.line();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setColor(getBackground() == null ? Color.white : getBackground());
        g2.fillRect(0, 0, getWidth(), getHeight());
        Insets in = getInsets();
        Rectangle r = new Rectangle(in.left, in.top, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
        for (JLabel l : new JLabel[] {header, footer}) {
            String text = l.getText();
            if (l.isVisible() && text != null && !text.isEmpty()) {
                int h = Math.min(l.getPreferredSize().height, r.height);
                pane.paintComponent(g2, l, this, r.x, l == header ? r.y : r.y + r.height - h, r.width, h, true);
                r.height -= h;
                if (l == header) {
                    r.y += h;
                }
            }
        }
        if (legend.isVisible()) {
            r = paintLegend(g2, r);
        }
        Insets ai = chartArea.getInsets();
        Rectangle area = new Rectangle(r.x + ai.left, r.y + ai.top, r.width - ai.left - ai.right, r.height - ai.top - ai.bottom);
        if (chartArea.isOpaque() && chartArea.isBackgroundSet()) {
            g2.setColor(chartArea.getBackground());
            g2.fillRect(r.x, r.y, r.width, r.height);
        }
        drawn.clear();
        dwellAt.clear();
        plot = null;
        JFreeChart jf = build();
        if (jf != null && area.width > 0 && area.height > 0) {
            ChartRenderingInfo info = new ChartRenderingInfo();
            jf.draw(g2, area, info);
            plot = jf.getPlot();
            dataArea = (Rectangle2D) info.getPlotInfo().getDataArea().clone();
            pieArea = null;
            for (Object o : info.getEntityCollection().getEntities()) {
                if (o instanceof PieSectionEntity) {
                    Rectangle2D b = ((ChartEntity) o).getArea().getBounds2D();
                    pieArea = pieArea == null ? b : pieArea.createUnion(b);
                }
            }
        }
        for (JCChartListener l : new ArrayList<JCChartListener>(listeners)) {
            l.paintChart(this);
        }
        for (JCChartLabel l : labelManager.labels) {
            Point2D at = labelPoint(l);
            if (at == null) {
                continue;
            }
            if (l.dwellLabel) {
                dwellAt.put(l, at);
                continue;
            }
            Dimension d = l.component.getPreferredSize();
            double x = at.getX(), y = at.getY();
            switch (l.anchor) {
                case 1: x -= d.width; y -= d.height; break;
                case 3: y -= d.height; break;
                case 4: y -= d.height / 2.0; break;
                case 5: x -= d.width; y -= d.height / 2.0; break;
                case 6: x -= d.width; break;
                case 7: x -= d.width / 2.0; break;
                case 8: break;
                case 9: x -= d.width / 2.0; y -= d.height / 2.0; break;
                default: x -= d.width / 2.0; y -= d.height; break;
            }
            pane.paintComponent(g2, l.component, this, (int) x + l.offset.x, (int) y + l.offset.y, d.width, d.height, true);
        }
        g2.dispose();
    }

    /** Paints the legend on its side (anchor bits: 1 east, 2 west, 16 north, 32 south) and returns the room left. */
    private Rectangle paintLegend(Graphics2D g2, Rectangle r) {
        Dimension d = legend.getPreferredSize();
        d.width = Math.min(d.width, r.width);
        d.height = Math.min(d.height, r.height);
        int a = legend.getAnchor();
        boolean east = (a & 1) != 0, west = (a & 2) != 0, north = (a & 16) != 0, south = (a & 32) != 0;
        Rectangle lb = new Rectangle(0, 0, d.width, d.height);
        Rectangle rest = new Rectangle(r);
        if (east || west) {
            lb.x = east ? r.x + r.width - d.width : r.x;
            lb.y = north ? r.y : south ? r.y + r.height - d.height : r.y + (r.height - d.height) / 2;
            rest.width -= d.width;
            if (west) {
                rest.x += d.width;
            }
        } else {
            lb.x = r.x + (r.width - d.width) / 2;
            lb.y = south ? r.y + r.height - d.height : r.y;
            rest.height -= d.height;
            if (!south) {
                rest.y += d.height;
            }
        }
        pane.paintComponent(g2, legend, this, lb.x, lb.y, lb.width, lb.height, true);
        return rest;
    }

    private JFreeChart build() {
        ChartDataView first = null;
        for (ChartDataView v : views) {
            if (v != null && v.dataSource != null && v.getNumSeries() > 0) {
                first = v;
                break;
            }
        }
        if (first == null) {
            return null;
        }
        Plot p = first.chartType == 11 ? buildPie(first) : buildXY();
        JFreeChart jf = new JFreeChart(null, getFont(), p, false);
        jf.setBackgroundPaint(null);
        jf.setBorderVisible(false);
        return jf;
    }

    private Paint plotBackground() {
        return chartArea.plotArea.isBackgroundSet() ? chartArea.plotArea.getBackground() : null;
    }

    private Plot buildPie(ChartDataView v) {
        DefaultPieDataset<Integer> ds = new DefaultPieDataset<Integer>();
        PiePlot<Integer> pp = new PiePlot<Integer>(ds);
        for (int s = 0; s < v.getNumSeries(); s++) {
            double y = v.value(s, 0);
            if (y > 0) {
                ds.setValue(Integer.valueOf(s), y);
            }
            pp.setSectionPaint(Integer.valueOf(s), v.getSeries(s).style.fillPaint());
        }
        pp.setLabelGenerator(null);
        pp.setShadowPaint(null);
        pp.setBackgroundPaint(plotBackground());
        pp.setOutlineVisible(false);
        pp.setDefaultSectionOutlinePaint(v.outlineColor != null ? v.outlineColor : Color.gray);
        drawn.put(v, new int[] {0, 0, 0});
        return pp;
    }

    private XYPlot buildXY() {
        XYPlot xy = new XYPlot();
        xy.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
        xy.setSeriesRenderingOrder(SeriesRenderingOrder.FORWARD);
        xy.setBackgroundPaint(plotBackground());
        xy.setOutlineVisible(chartArea.axisBoundingBox);
        xy.setOutlinePaint(getForeground());
        List<JCAxis> xs = new ArrayList<JCAxis>(), ys = new ArrayList<JCAxis>();
        List<Range> xr = new ArrayList<Range>(), yr = new ArrayList<Range>();
        boolean inverted = false;
        ChartDataView labelView = null;
        int k = 0;
        for (ChartDataView v : views) {
            if (v == null || v.dataSource == null || v.getNumSeries() == 0 || v.chartType == 11) {
                continue;
            }
            XYDataset ds = dataset(v);
            XYItemRenderer r = renderer(v);
            xy.setDataset(k, ds);
            xy.setRenderer(k, r);
            int xi = axisIndex(xs, xr, v.xAxis()), yi = axisIndex(ys, yr, v.yAxis());
            xy.mapDatasetToDomainAxis(k, xi);
            xy.mapDatasetToRangeAxis(k, yi);
            Range dx = DatasetUtils.findDomainBounds(ds, false);
            if (dx != null && (v.chartType == 9 || v.chartType == 10)) {
                dx = new Range(dx.getLowerBound() - 0.5, dx.getUpperBound() + 0.5);
            }
            Range dy = r.findRangeBounds(ds);
            if (dy != null && filled(v.chartType)) {
                dy = Range.expandToInclude(dy, 0.0);
            }
            xr.set(xi, Range.combine(xr.get(xi), dx));
            yr.set(yi, Range.combine(yr.get(yi), dy));
            drawn.put(v, new int[] {k, xi, yi});
            inverted |= v.inverted;
            if (labelView == null) {
                labelView = v;
            }
            k++;
        }
        for (int i = 0; i < xs.size(); i++) {
            Range rg = xr.get(i) == null ? new Range(0, 1) : xr.get(i);
            JCAxis a = xs.get(i);
            xy.setDomainAxis(i, a.toAxis(rg.getLowerBound(), rg.getUpperBound(), labelView));
            xy.setDomainAxisLocation(i, a.placement == 2 ? AxisLocation.TOP_OR_RIGHT : AxisLocation.BOTTOM_OR_LEFT);
        }
        for (int i = 0; i < ys.size(); i++) {
            Range rg = yr.get(i) == null ? new Range(0, 1) : yr.get(i);
            double m = rg.getLength() * 0.05;
            JCAxis a = ys.get(i);
            xy.setRangeAxis(i, a.toAxis(rg.getLowerBound() < 0 ? rg.getLowerBound() - m : rg.getLowerBound(),
                    rg.getUpperBound() + m, labelView));
            xy.setRangeAxisLocation(i, a.placement == 2 ? AxisLocation.BOTTOM_OR_RIGHT : AxisLocation.TOP_OR_LEFT);
        }
        xy.setOrientation(inverted ? PlotOrientation.HORIZONTAL : PlotOrientation.VERTICAL);
        if (!xs.isEmpty()) {
            grid(xs.get(0), true, xy);
            grid(ys.get(0), false, xy);
        }
        PlotArea pa = chartArea.plotArea;
        if (pa.left >= 0 || pa.right >= 0) {
            AxisSpace space = new AxisSpace();
            space.setLeft(Math.max(0, pa.left));
            space.setRight(Math.max(0, pa.right));
            if (inverted) {
                xy.setFixedDomainAxisSpace(space);
            } else {
                xy.setFixedRangeAxisSpace(space);
            }
        }
        return xy;
    }

    private static int axisIndex(List<JCAxis> axes, List<Range> ranges, JCAxis a) {
        int i = axes.indexOf(a);
        if (i < 0) {
            axes.add(a);
            ranges.add(null);
            i = axes.size() - 1;
        }
        return i;
    }

    private static void grid(JCAxis a, boolean domain, XYPlot xy) {
        JCLineStyle ls = a.gridStyle.lineStyle;
        if (domain) {
            xy.setDomainGridlinesVisible(a.gridVisible);
            xy.setDomainGridlinePaint(a.gridStyle.line());
            xy.setDomainGridlineStroke(ls.stroke());
        } else {
            xy.setRangeGridlinesVisible(a.gridVisible);
            xy.setRangeGridlinePaint(a.gridStyle.line());
            xy.setRangeGridlineStroke(ls.stroke());
        }
    }

    private static XYDataset dataset(ChartDataView v) {
        int n = v.getNumSeries();
        if (v.chartType == 5) {
            YIntervalSeriesCollection c = new YIntervalSeriesCollection();
            for (int s = 0; s < n; s += 2) {
                YIntervalSeries ys = new YIntervalSeries(Integer.valueOf(s));
                for (int p = 0; p < v.dataSource.getNumPoints(s); p++) {
                    double hi = v.value(s, p), lo = s + 1 < n ? v.value(s + 1, p) : hi;
                    if (!Double.isNaN(hi) && !Double.isNaN(lo)) {
                        ys.add(v.dataSource.getX(s, p), hi, Math.min(hi, lo), Math.max(hi, lo));
                    }
                }
                c.addSeries(ys);
            }
            return c;
        }
        boolean table = v.chartType == 10 || v.chartType == 12;
        double width = v.clusterWidth() / 100.0;
        DefaultTableXYDataset t = new DefaultTableXYDataset();
        XYSeriesCollection c = new XYSeriesCollection();
        for (int s = 0; s < n; s++) {
            XYSeries xs = new XYSeries(Integer.valueOf(s), table, !table);
            for (int p = 0; p < v.dataSource.getNumPoints(s); p++) {
                double y = v.value(s, p);
                if (table) {
                    xs.addOrUpdate(v.dataSource.getX(s, p), Double.isNaN(y) ? 0.0 : y);
                } else {
                    xs.add(v.dataSource.getX(s, p), Double.isNaN(y) ? null : (Number) y);
                }
            }
            if (table) {
                t.addSeries(xs);
            } else {
                c.addSeries(xs);
            }
        }
        if (table) {
            t.setIntervalWidth(width);
            return t;
        }
        c.setIntervalWidth(width);
        return c;
    }

    private static XYItemRenderer renderer(ChartDataView v) {
        XYItemRenderer r;
        switch (v.chartType) {
            case 9:
                r = new ClusteredXYBarRenderer();
                break;
            case 10:
                r = new StackedXYBarRenderer();
                break;
            case 8:
                r = new XYAreaRenderer(XYAreaRenderer.AREA);
                ((XYAreaRenderer) r).setOutline(v.outlineColor != null);
                break;
            case 12:
                r = new StackedXYAreaRenderer2();
                break;
            case 5:
                r = new YIntervalRenderer();
                break;
            case 1:
                r = new XYLineAndShapeRenderer(false, true);
                break;
            default:
                r = new XYLineAndShapeRenderer(true, false);
        }
        if (r instanceof XYBarRenderer) {
            XYBarRenderer b = (XYBarRenderer) r;
            b.setShadowVisible(false);
            b.setBarPainter(new StandardXYBarPainter());
            b.setDrawBarOutline(v.outlineColor != null);
        }
        if (v.outlineColor != null) {
            r.setDefaultOutlinePaint(v.outlineColor);
        }
        for (int s = 0; s < v.getNumSeries(); s++) {
            JCChartStyle st = v.getSeries(s).style;
            if (filled(v.chartType)) {
                r.setSeriesPaint(s, st.fillPaint());
                continue;
            }
            int i = v.chartType == 5 ? s / 2 : s;
            if (v.chartType == 5 && s % 2 == 1) {
                continue;
            }
            r.setSeriesPaint(i, st.line());
            r.setSeriesStroke(i, st.lineStyle.stroke());
            if (r instanceof XYLineAndShapeRenderer) {
                XYLineAndShapeRenderer lr = (XYLineAndShapeRenderer) r;
                java.awt.Shape shape = st.symbolShape();
                if (shape == null && v.chartType == 1) {
                    shape = new Rectangle2D.Double(-3, -3, 6, 6);
                }
                lr.setUseFillPaint(true);
                lr.setSeriesFillPaint(i, st.symbol());
                lr.setSeriesShapesVisible(i, shape != null);
                if (shape != null) {
                    lr.setSeriesShape(i, shape);
                }
                lr.setSeriesLinesVisible(i, v.chartType == 0 && st.lineStyle.pattern != 0);
            }
        }
        return r;
    }

    /** Pixel of a chart label's point in the last paint, or null. */
    private Point2D labelPoint(JCChartLabel l) {
        switch (l.attachMethod) {
            case 2: {
                ChartDataView v = l.dataView != null ? l.dataView : getDataView(0);
                return l.dataCoord == null ? null : toPixel(v, l.dataCoord.x, l.dataCoord.y);
            }
            case 3:
                return l.dataIndex == null ? null : pointPixel(l.dataIndex);
            default:
                return new Point(l.coord);
        }
    }

    private Point2D pointPixel(JCDataIndex di) {
        ChartDataView v = di.view;
        if (v == null || v.dataSource == null || di.series == null) {
            return null;
        }
        int s = di.series.index, p = di.point;
        double y = v.value(s, p);
        if (Double.isNaN(y)) {
            return null;
        }
        if (v.chartType == 11) {
            if (pieArea == null || p != 0) {
                return null;
            }
            double total = 0, before = 0;
            for (int i = 0; i < v.getNumSeries(); i++) {
                double w = v.value(i, 0);
                if (w > 0) {
                    total += w;
                    before += i < s ? w : 0;
                }
            }
            double a = Math.toRadians(90 - 360 * (before + y / 2) / total), rad = pieArea.getWidth() * 0.3;
            return new Point2D.Double(pieArea.getCenterX() + rad * Math.cos(a), pieArea.getCenterY() - rad * Math.sin(a));
        }
        double x = v.dataSource.getX(s, p);
        if (v.chartType == 10 || v.chartType == 12) {
            y = 0;
            for (int i = 0; i <= s; i++) {
                double w = v.value(i, p);
                y += Double.isNaN(w) ? 0 : w;
            }
        } else if (v.chartType == 9) {
            double w = v.clusterWidth() / 100.0 / v.getNumSeries();
            x += (s - (v.getNumSeries() - 1) / 2.0) * w;
        }
        return toPixel(v, x, y);
    }

    private Point2D toPixel(ChartDataView v, double x, double y) {
        if (!(plot instanceof XYPlot)) {
            return null;
        }
        XYPlot xy = (XYPlot) plot;
        int[] m = drawn.containsKey(v) ? drawn.get(v) : new int[] {0, 0, 0};
        ValueAxis da = xy.getDomainAxis(m[1]), ra = xy.getRangeAxis(m[2]);
        double a = da.valueToJava2D(x, dataArea, xy.getDomainAxisEdge(m[1]));
        double b = ra.valueToJava2D(y, dataArea, xy.getRangeAxisEdge(m[2]));
        return xy.getOrientation() == PlotOrientation.VERTICAL ? new Point2D.Double(a, b) : new Point2D.Double(b, a);
    }

    JCDataCoord toData(ChartDataView v, int px, int py) {
        if (!(plot instanceof XYPlot)) {
            return new JCDataCoord(Double.NaN, Double.NaN);
        }
        XYPlot xy = (XYPlot) plot;
        int[] m = drawn.containsKey(v) ? drawn.get(v) : new int[] {0, 0, 0};
        boolean vertical = xy.getOrientation() == PlotOrientation.VERTICAL;
        RectangleEdge de = xy.getDomainAxisEdge(m[1]), re = xy.getRangeAxisEdge(m[2]);
        double x = xy.getDomainAxis(m[1]).java2DToValue(vertical ? px : py, dataArea, de);
        double y = xy.getRangeAxis(m[2]).java2DToValue(vertical ? py : px, dataArea, re);
        return new JCDataCoord(x, y);
    }
}
