/*
 * Stand-in for the JClass chart API (com.klg.jclass.*): only the members this project calls.
 * The chart draws through JFreeChart.
 */
package com.klg.jclass.util.swing.encode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Writes a component as an image file in one of the ENCODINGS (names of ImageIO formats). */
public class JCEncodeComponent {
    public static final String[] ENCODINGS = {"PNG", "JPEG"};

    public static void encode(String encoding, Component component, File file) throws EncoderException, IOException {
        BufferedImage image = image(component);
        if (!ImageIO.write(image, encoding, file)) {
            throw new EncoderException("No image writer for " + encoding);
        }
    }

    /** Paints the component on a white RGB image of its size. */
    static BufferedImage image(Component c) {
        if (c.getWidth() <= 0 || c.getHeight() <= 0) {
            Dimension d = c.getPreferredSize();
            c.setSize(Math.max(1, d.width), Math.max(1, d.height));
        }
        layout(c);
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        c.paint(g);
        g.dispose();
        return image;
    }

    private static void layout(Component c) {
        if (c instanceof Container) {
            ((Container) c).doLayout();
            for (Component child : ((Container) c).getComponents()) {
                layout(child);
            }
        }
    }
}
