/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.chart;

import java.awt.Font;

/** Title of an axis (may hold HTML). */
public class JCAxisTitle {
    String text;
    Font font;
    int rotation;
    int placement;

    public JCAxisTitle(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public void setFont(Font font) {
        this.font = font;
    }
}
