package com.ibm.cpstools.utils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JComponent;

class PrintWindow implements Printable{
    // Prints a gui component onto a printer, split into pages of the
    // printable height and scaled to the printable width.
    
    JComponent toPrint;
    /**
     * Page count is worked out once, on the first call, because the print system may call print
     * several times for the same page.
     */
    boolean firstTime = true;
    int pages, pageHeight;
    public int print(Graphics g, PageFormat pf, int page) throws PrinterException { 
        if (firstTime){ // code to run the first time around
            // calculating size
            firstTime = false;
            double windowHeight = toPrint.getSize().height * pf.getImageableWidth() / toPrint.getSize().width;
            pageHeight = (int) pf.getImageableHeight();
            // For example, a component scaled to 1000 high on an imageable height of 720 gives ceil(1.39) =
            // 2 pages.
            pages = (int) Math.ceil(windowHeight / pageHeight);
        }
        if (page >= pages){ // no more pages
            return Printable.NO_SUCH_PAGE;
        }
        Graphics2D g2d = (Graphics2D) g;
        g2d.translate(pf.getImageableX(), pf.getImageableY()); // translated for margins
        // This translation is applied before the scale, so the offset is in page units.
        g2d.translate(0.0, -page * pageHeight); // shift each page up as it goes on
        double scale = pf.getImageableWidth() / toPrint.getSize().width;
        g2d.scale(scale, scale); // component scaled horizontally to fit
        // g and g2d are the same object, so the translations and scale above apply here.
        toPrint.printAll(g);
        
        return Printable.PAGE_EXISTS;
    }
    public PrintWindow(JComponent c){
        toPrint = c;
    }
}
