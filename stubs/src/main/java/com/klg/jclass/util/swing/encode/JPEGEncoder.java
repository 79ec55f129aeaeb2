/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.util.swing.encode;

import java.awt.Image;

import javax.swing.JPanel;

/** Takes pictures of components. */
public class JPEGEncoder {
    /** The panel as it paints now (laid out at its preferred size first if it has no size). */
    public static Image snapshot(JPanel panel) {
        return JCEncodeComponent.image(panel);
    }
}
