/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.util.legend;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A legend: items come from the populator, are placed by layoutLegend and painted here (symbol
 * and text), items without contents by the renderer. Orientation 1 is vertical, 0 horizontal;
 * the anchor is a compass value (1 east, 2 west, 16 north, 32 south, 17 north-east, ...).
 */
public class JCLegend extends JComponent {
    private static final long serialVersionUID = 1L;
    private int anchor = 1;
    private int orientation = 1;
    private JCLegendPopulator populator;
    private JCLegendRenderer renderer;
    @SuppressWarnings("rawtypes")
    private List items = Collections.EMPTY_LIST;
    private final JLabel text = new JLabel();

    public JCLegend() {
        setOpaque(false);
        setVisible(false);
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public int getAnchor() {
        return anchor;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setLegendPopulator(JCLegendPopulator populator) {
        this.populator = populator;
    }

    public void setLegendRenderer(JCLegendRenderer renderer) {
        this.renderer = renderer;
    }

    /** Places the items of all groups one after another (a column when vertical, else a row) and returns the size. */
    @SuppressWarnings("rawtypes")
    public Dimension layoutLegend(List itemList, boolean vertical, Font useFont) {
        Dimension d = new Dimension(0, 0);
        int at = 2;
        for (Object group : itemList) {
            for (Object o : (List) group) {
                JCLegendItem it = (JCLegendItem) o;
                Dimension s = it.symbolDim == null ? new Dimension(0, 0) : it.symbolDim;
                Dimension t = it.textDim == null ? new Dimension(0, 0) : it.textDim;
                it.dim = new Dimension(s.width + 4 + t.width, Math.max(s.height, t.height));
                it.pos = vertical ? new Point(2, at) : new Point(at, 2);
                it.symbolPos = new Point(0, Math.max(0, (it.dim.height - s.height) / 2));
                it.textPos = new Point(s.width + 4, 0);
                it.pickRectangle = new Rectangle(it.pos, it.dim);
                at += (vertical ? it.dim.height : it.dim.width) + 4;
                d.width = Math.max(d.width, it.pos.x + it.dim.width + 2);
                d.height = Math.max(d.height, it.pos.y + it.dim.height + 2);
            }
            at += 4;
        }
        return d;
    }

    /** Gets and lays out the items with the current font; the size needed including the border. */
    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet() || populator == null) {
            return super.getPreferredSize();
        }
        Font f = getFont() != null ? getFont() : new Font(Font.DIALOG, Font.PLAIN, 12);
        items = populator.getLegendItems(getFontMetrics(f));
        if (items == null) {
            items = Collections.EMPTY_LIST;
        }
        Dimension d = layoutLegend(items, orientation == 1, f);
        Insets in = getInsets();
        return new Dimension(d.width + in.left + in.right, d.height + in.top + in.bottom);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        Insets in = getInsets();
        Font f = getFont() != null ? getFont() : new Font(Font.DIALOG, Font.PLAIN, 12);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(in.left, in.top);
        g2.setFont(f);
        g2.setColor(getForeground());
        text.setFont(f);
        text.setForeground(getForeground());
        for (Object group : items) {
            for (Object o : (List<?>) group) {
                JCLegendItem it = (JCLegendItem) o;
                if (it.pos == null) {
                    continue;
                }
                if (it.contents == null) {
                    if (renderer != null) {
                        renderer.drawLegendItem(g2, f, it);
                    }
                    continue;
                }
                String s = it.contents.toString();
                if (s.isEmpty()) {
                    continue;
                }
                if (it.symbol instanceof Paint && it.symbolDim != null && it.symbolPos != null) {
                    int x = it.pos.x + it.symbolPos.x, y = it.pos.y + it.symbolPos.y;
                    g2.setPaint((Paint) it.symbol);
                    g2.fillRect(x, y, it.symbolDim.width, it.symbolDim.height);
                    g2.setColor(getForeground());
                    g2.drawRect(x, y, it.symbolDim.width - 1, it.symbolDim.height - 1);
                }
                text.setText(s);
                Dimension td = text.getPreferredSize();
                Point tp = it.textPos == null ? new Point(0, 0) : it.textPos;
                SwingUtilities.paintComponent(g2, text, this, it.pos.x + tp.x, it.pos.y + tp.y,
                        Math.max(td.width, it.textDim == null ? 0 : it.textDim.width), td.height);
            }
        }
        g2.dispose();
    }
}
