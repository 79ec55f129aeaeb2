/*
 * Animated panel drawing twelve doubled radial strokes at 30-degree steps, each spanning 10% to
 * 40% of the shorter panel side from the centre. paintComponent draws ten consecutive strokes
 * starting at index now, leaving a two-stroke gap, and each one-second timer tick advances now and
 * repaints, so the gap turns around the centre. The constructor creates the timer without starting
 * it.
 */
package com.ibm.cpstools.zCP3000.graph;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 *
 * Clock-like animation: twelve hour strokes, ten of them drawn at a time.
 * Each timer tick (once a second) moves the drawn strokes on by one hour.
 *
 */
public class ClockThingy extends JPanel {

    Dimension size;
    int[][] line1;
    int[][] line2;

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

    int now = 0;  // current position in line1 and line2 arrays
    Timer tickTimer = null;

    Action tick = new AbstractAction() {

        public void actionPerformed(ActionEvent e) {
            // Wraps index 11 back to 0.
            if (++now == 12)
                now = 0;
            repaint();
        }
    };

    ClockThingy(Dimension dimension) {
        size = dimension;
        int offh = size.height / 2;
        int offw = size.width / 2;
        int ind = 0;
        line1 = new int[12][4];
        line2 = new int[12][4];
        double sqsize = (size.width >= size.height) ? size.height : size.width;
        // Angles 60, 30, ..., -270 give twelve strokes in clockwise order; y is subtracted because
        // screen y grows downward.
        for (int i = 60; i > -300; i -= 30) {
            line2[ind][0] = line1[ind][0] = offw + (int) (0.1 * sqsize * Math.cos(Math.PI * (i / 180.0)));
            line2[ind][1] = line1[ind][1] = offh - (int) (0.1 * sqsize * Math.sin(Math.PI * (i / 180.0)));
            line2[ind][2] = line1[ind][2] = offw + (int) (0.4 * sqsize * Math.cos(Math.PI * (i / 180.0)));
            line2[ind][3] = line1[ind][3] = offh - (int) (0.4 * sqsize * Math.sin(Math.PI * (i / 180.0)));
            // The twin stroke is shifted one pixel across its direction; for a 200x100 panel, 60
            // degrees gives (105,42) to (120,16), where dy exceeds dx, so the twin moves right.
            if (Math.abs(line1[ind][2] - line1[ind][0]) > Math.abs(line1[ind][3] - line1[ind][1])) {
                line2[ind][1]++;
                line2[ind][3]++;
            } else {
                line2[ind][0]++;
                line2[ind][2]++;
            }
            ind++;
        }
        tickTimer = new Timer(1000, tick);
    }

    public Dimension getPreferredSize() {
        return size;
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // now paint first 10 hours
        int j = now;
        // Indices wrap past 11 the same way as in tick.
        for (int i = 0; i < 10; i++) {
            g.drawLine(line1[j][0], line1[j][1], line1[j][2], line1[j][3]);
            g.drawLine(line2[j][0], line2[j][1], line2[j][2], line2[j][3]);
            if (++j == 12)
                j = 0;
        }
    }
}
