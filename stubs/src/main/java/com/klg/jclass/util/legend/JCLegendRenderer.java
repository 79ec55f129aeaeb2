/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.util.legend;

import java.awt.Font;
import java.awt.Graphics;

/** Draws the legend items that have no contents (the legend draws symbol and text of the others). */
public interface JCLegendRenderer {
    void drawLegendItem(Graphics gc, Font useFont, JCLegendItem item);
}
