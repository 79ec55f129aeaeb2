/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Drawing style of a series (or of an axis grid): fill colour and pattern (1 solid, other values
 * hatch), line style, symbol shape (0 none; 1 dot, 2 box, 3 triangle, 4 diamond, 5 star,
 * 6 vertical line, 7 horizontal line, 8 cross, 9 circle, 10 square) and size.
 */
public class JCChartStyle {
    /** Colours given to series whose style sets none, by series index. */
    static final Color[] DEFAULT_COLORS = {
        Color.red, Color.blue, Color.green.darker(), Color.orange, Color.magenta, Color.cyan.darker(),
        Color.pink, Color.yellow.darker(), Color.gray, new Color(128, 0, 128), new Color(0, 128, 128),
        new Color(128, 64, 0), Color.darkGray, new Color(0, 0, 128), new Color(128, 128, 0)
    };

    Color fillColor;
    Color fillBackground;
    int fillPattern = 1;
    Color symbolColor;
    int symbolShape;
    int symbolSize = 6;
    JCLineStyle lineStyle = new JCLineStyle();
    private final int index;

    JCChartStyle(int index) {
        this.index = index;
    }

    public JCLineStyle getLineStyle() {
        return lineStyle;
    }

    public void setFillColor(Color c) {
        fillColor = c;
    }

    public void setFillBackground(Color c) {
        fillBackground = c;
    }

    public void setFillPattern(int pattern) {
        fillPattern = pattern;
    }

    public void setSymbolColor(Color c) {
        symbolColor = c;
    }

    public void setLineColor(Color c) {
        lineStyle.setColor(c);
    }

    public void setSymbolShape(int shape) {
        symbolShape = shape;
    }

    public void setSymbolSize(int size) {
        symbolSize = size;
    }

    Color defaultColor() {
        return DEFAULT_COLORS[index % DEFAULT_COLORS.length];
    }

    Color fill() {
        return fillColor != null ? fillColor : defaultColor();
    }

    Color line() {
        return lineStyle.color != null ? lineStyle.color : fill();
    }

    Color symbol() {
        return symbolColor != null ? symbolColor : line();
    }

    /** The fill: solid for pattern 0 or 1, otherwise hatch lines of the fill colour on the fill background. */
    Paint fillPaint() {
        if (fillPattern <= 1) {
            return fill();
        }
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(fillBackground != null ? fillBackground : Color.white);
        g.fillRect(0, 0, 8, 8);
        g.setColor(fill());
        switch (fillPattern % 4) {
            case 0:
                g.drawLine(0, 0, 7, 0);
                g.drawLine(0, 4, 7, 4);
                break;
            case 1:
                g.drawLine(0, 0, 0, 7);
                g.drawLine(4, 0, 4, 7);
                break;
            case 2:
                g.drawLine(0, 7, 7, 0);
                break;
            default:
                g.drawLine(0, 0, 7, 7);
                g.drawLine(0, 7, 7, 0);
        }
        g.dispose();
        return new TexturePaint(img, new Rectangle(0, 0, 8, 8));
    }

    /** The symbol shape centred on 0,0, or null for none. */
    Shape symbolShape() {
        double s = symbolSize, h = s / 2;
        if (symbolShape <= 0 || s <= 0) {
            return null;
        }
        switch (symbolShape) {
            case 1:
            case 9:
                return new Ellipse2D.Double(-h, -h, s, s);
            case 3: {
                Polygon p = new Polygon();
                p.addPoint(0, (int) -h);
                p.addPoint((int) h, (int) h);
                p.addPoint((int) -h, (int) h);
                return p;
            }
            case 4: {
                Polygon p = new Polygon();
                p.addPoint(0, (int) -h);
                p.addPoint((int) h, 0);
                p.addPoint(0, (int) h);
                p.addPoint((int) -h, 0);
                return p;
            }
            case 5: {
                Polygon p = new Polygon();
                for (int i = 0; i < 10; i++) {
                    double r = (i % 2 == 0) ? h : h / 2, a = Math.PI * i / 5 - Math.PI / 2;
                    p.addPoint((int) Math.round(r * Math.cos(a)), (int) Math.round(r * Math.sin(a)));
                }
                return p;
            }
            case 6:
                return new BasicStroke(2f).createStrokedShape(new Line2D.Double(0, -h, 0, h));
            case 7:
                return new BasicStroke(2f).createStrokedShape(new Line2D.Double(-h, 0, h, 0));
            case 8: {
                java.awt.geom.Area a = new java.awt.geom.Area(new BasicStroke(2f).createStrokedShape(new Line2D.Double(-h, -h, h, h)));
                a.add(new java.awt.geom.Area(new BasicStroke(2f).createStrokedShape(new Line2D.Double(-h, h, h, -h))));
                return a;
            }
            default:
                return new Rectangle2D.Double(-h, -h, s, s);
        }
    }
}
