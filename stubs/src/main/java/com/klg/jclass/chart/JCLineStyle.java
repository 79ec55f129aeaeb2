/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

/** Line colour, width and pattern (0 none, 1 solid, 2 long dash, 3 short dash, 4 dots, more: dash-dot). */
public class JCLineStyle {
    Color color;
    int width = 1;
    int pattern = 1;

    public void setColor(Color color) {
        this.color = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    Stroke stroke() {
        float w = Math.max(1, width);
        float[] dash;
        switch (pattern) {
            case 0:
            case 1:
                return new BasicStroke(w);
            case 2:
                dash = new float[] {8 * w, 4 * w};
                break;
            case 3:
                dash = new float[] {4 * w, 4 * w};
                break;
            case 4:
                dash = new float[] {w, 3 * w};
                break;
            default:
                dash = new float[] {8 * w, 3 * w, w, 3 * w};
        }
        return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
    }
}
