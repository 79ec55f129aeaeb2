/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.util.legend;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * One legend entry. contents is its text (may be HTML); an item with null contents is drawn by
 * the legend renderer. symbol is the Paint of its symbol (null for none). Positions are set by
 * JCLegend.layoutLegend: pos inside the legend, symbolPos and textPos inside the item.
 */
public class JCLegendItem {
    public Object contents;
    public Object symbol;
    public Dimension dim;
    public Dimension textDim;
    public Dimension symbolDim;
    public Point pos;
    public Point textPos;
    public Point symbolPos;
    public Rectangle pickRectangle;
    public int drawType;
}
