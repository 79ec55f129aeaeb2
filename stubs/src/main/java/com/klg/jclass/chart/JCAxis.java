/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.ui.TextAnchor;

/**
 * An axis. Annotation method 0 labels values, 1 shows the value labels, 2 and 3 show the point
 * labels of the first data view (every tick-spacing-th one). Placement 2 puts a vertical axis on
 * the right.
 */
public class JCAxis {
    JCAxisTitle title;
    double min, max;
    boolean minDefault = true, maxDefault = true;
    float origin;
    int originPlacement;
    int placement;
    int tickSpacing = 1;
    double numSpacing;
    boolean numSpacingDefault = true;
    int precision;
    boolean precisionDefault = true;
    boolean vertical;
    boolean visible = true;
    boolean gridVisible;
    Color foreground;
    Font font;
    int annotationMethod;
    int annotationRotation;
    JCValueLabel[] valueLabels = new JCValueLabel[0];
    JCLabelGenerator labelGenerator;
    final JCChartStyle gridStyle = new JCChartStyle(0);

    public JCAxis() {
        gridStyle.getLineStyle().setColor(Color.lightGray);
    }

    public JCAxisTitle getTitle() {
        if (title == null) {
            title = new JCAxisTitle("");
        }
        return title;
    }

    public void setTitle(JCAxisTitle title) {
        this.title = title;
    }

    public void setMin(double min) {
        this.min = min;
        minDefault = false;
    }

    public void setMax(double max) {
        this.max = max;
        maxDefault = false;
    }

    /** The maximum: the set one, else that of the last drawing (0 before any). */
    public double getMax() {
        return max;
    }

    public void setMinIsDefault(boolean b) {
        minDefault = b;
    }

    public void setMaxIsDefault(boolean b) {
        maxDefault = b;
    }

    /**
     * The flag is ignored in this stub, and the origin and origin placement set below are stored
     * but never read by toAxis. In JClass they decide where the other axis crosses this one.
     */
    public void setOriginIsDefault(boolean b) {
    }

    public void setOriginPlacementIsDefault(boolean b) {
    }

    public void setTickSpacingIsDefault(boolean b) {
        if (b) {
            tickSpacing = 1;
        }
    }

    public void setNumSpacingIsDefault(boolean b) {
        numSpacingDefault = b;
    }

    public void setPrecisionIsDefault(boolean b) {
        precisionDefault = b;
    }

    public void setOrigin(float origin) {
        this.origin = origin;
    }

    public void setOriginPlacement(int placement) {
        originPlacement = placement;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public void setTickSpacing(int spacing) {
        tickSpacing = Math.max(1, spacing);
    }

    public void setNumSpacing(double spacing) {
        numSpacing = spacing;
        numSpacingDefault = spacing <= 0;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
        precisionDefault = false;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void hide() {
        visible = false;
    }

    public void setGridVisible(boolean visible) {
        gridVisible = visible;
    }

    public void setForeground(Color c) {
        foreground = c;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public int getAnnotationMethod() {
        return annotationMethod;
    }

    public void setAnnotationMethod(int method) {
        annotationMethod = method;
    }

    public void setAnnotationRotation(int rotation) {
        annotationRotation = rotation;
    }

    public void setValueLabels(JCValueLabel[] labels) {
        valueLabels = labels == null ? new JCValueLabel[0] : labels;
    }

    /** Replaces (or adds, for an index past the end) one value label. */
    public void setValueLabels(int index, JCValueLabel label) {
        if (index >= valueLabels.length) {
            valueLabels = java.util.Arrays.copyOf(valueLabels, index + 1);
        }
        valueLabels[index] = label;
    }

    public void setLabelGenerator(JCLabelGenerator generator) {
        labelGenerator = generator;
    }

    public JCChartStyle getGridStyle() {
        return gridStyle;
    }

    /** The JFreeChart axis for the range lower..upper; pointLabels are used by annotation methods 2 and 3. */
    NumberAxis toAxis(double lower, double upper, final ChartDataView labelView) {
        if (!maxDefault) {
            upper = max;
        }
        if (!minDefault) {
            lower = min;
        }
        if (!(upper > lower)) {
            upper = lower + 1;
        }
        max = upper;
        NumberAxis a = new NumberAxis(JCChart.plain(title == null ? null : title.getText())) {
            private static final long serialVersionUID = 1L;

            @Override
            @SuppressWarnings("rawtypes")
            public List refreshTicks(Graphics2D g2, AxisState state, Rectangle2D dataArea, RectangleEdge edge) {
                if (annotationMethod == 0) {
                    return super.refreshTicks(g2, state, dataArea, edge);
                }
                return labelTicks(this, edge, labelView);
            }
        };
        a.setAutoRange(false);
        a.setRange(lower, upper);
        a.setVisible(visible);
        if (font != null) {
            a.setTickLabelFont(font);
            a.setLabelFont(font.deriveFont(Font.BOLD));
        }
        if (title != null && title.font != null) {
            a.setLabelFont(title.font);
        }
        if (foreground != null) {
            a.setTickLabelPaint(foreground);
            a.setLabelPaint(foreground);
            a.setAxisLinePaint(foreground);
        }
        a.setVerticalTickLabels(annotationRotation == 1 || (annotationMethod != 0 && stackedLabels(labelView)));
        if (!numSpacingDefault) {
            a.setTickUnit(new NumberTickUnit(numSpacing));
        }
        if (labelGenerator != null || !precisionDefault) {
            a.setNumberFormatOverride(new LabelFormat());
        }
        return a;
    }

    private List<NumberTick> labelTicks(NumberAxis a, RectangleEdge edge, ChartDataView labelView) {
        List<NumberTick> ticks = new ArrayList<NumberTick>();
        if (annotationMethod == 1) {
            for (JCValueLabel l : valueLabels) {
                if (l != null && a.getRange().contains(l.value)) {
                    ticks.add(tick(a, edge, l.value, l.text));
                }
            }
        } else if (labelView != null && labelView.dataSource != null) {
            int n = labelView.dataSource.getNumPoints(0);
            for (int p = 0; p < n; p += tickSpacing) {
                double x = labelView.dataSource.getX(0, p);
                String text = labelView.dataSource.getPointLabel(p);
                if (text != null && a.getRange().contains(x)) {
                    ticks.add(tick(a, edge, x, text));
                }
            }
        }
        return ticks;
    }

    /** True when a label to show is written one character per line. */
    private boolean stackedLabels(ChartDataView labelView) {
        List<String> texts = new ArrayList<String>();
        if (annotationMethod == 1) {
            for (JCValueLabel l : valueLabels) {
                texts.add(l == null ? null : l.text);
            }
        } else if (labelView != null && labelView.dataSource != null) {
            for (int p = 0; p < labelView.dataSource.getNumPoints(0); p++) {
                texts.add(labelView.dataSource.getPointLabel(p));
            }
        }
        for (String t : texts) {
            if (stacked(t)) {
                return true;
            }
        }
        return false;
    }

    /** True for text written one character per paragraph (as vertical dates are). */
    private static boolean stacked(String html) {
        if (html == null) {
            return false;
        }
        int chars = 0;
        for (String part : html.split("(?i)<p>")) {
            int n = JCChart.plain(part).length();
            if (n > 1) {
                return false;
            }
            chars += n;
        }
        return chars > 1;
    }

    /** A tick label; text written one character per line (HTML with <p> breaks) is drawn turned up. */
    private static NumberTick tick(NumberAxis a, RectangleEdge edge, double value, String html) {
        boolean stacked = stacked(html);
        String text = JCChart.plain(stacked ? html.replaceAll("(?i)<p>", "") : html);
        boolean vert = RectangleEdge.isLeftOrRight(edge);
        boolean rotated = !vert && (stacked || a.isVerticalTickLabels());
        TextAnchor anchor = vert ? (edge == RectangleEdge.LEFT ? TextAnchor.CENTER_RIGHT : TextAnchor.CENTER_LEFT)
                : rotated ? (edge == RectangleEdge.BOTTOM ? TextAnchor.CENTER_RIGHT : TextAnchor.CENTER_LEFT)
                : (edge == RectangleEdge.BOTTOM ? TextAnchor.TOP_CENTER : TextAnchor.BOTTOM_CENTER);
        return new NumberTick(value, text, anchor, anchor, rotated ? -Math.PI / 2 : 0.0);
    }

    /** Formats annotations by the label generator or, without one, with the set precision. */
    private class LabelFormat extends NumberFormat {
        private static final long serialVersionUID = 1L;

        @Override
        public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
            int p = precisionDefault ? -1 : precision;
            if (labelGenerator != null) {
                Object label = labelGenerator.makeLabel(number, p);
                return toAppendTo.append(label == null ? "" : JCChart.plain(label.toString()));
            }
            DecimalFormat f = new DecimalFormat();
            f.setMinimumFractionDigits(Math.max(0, p));
            f.setMaximumFractionDigits(Math.max(0, p));
            return toAppendTo.append(f.format(number));
        }

        @Override
        public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
            return format((double) number, toAppendTo, pos);
        }

        @Override
        public Number parse(String source, ParsePosition parsePosition) {
            return null;
        }
    }
}
