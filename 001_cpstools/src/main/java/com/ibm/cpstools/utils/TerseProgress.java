/*
 * Shows a small non-modal dialog with a fixed message, placed on the frame's screen and made
 * visible as soon as it is built. Callers set the public flags keepUntersing and complete.
 */
package com.ibm.cpstools.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class TerseProgress extends JDialog
{
	static String copyright() {
		return "\n"+
		"\n(C) Copyright IBM Corp. 2008, 2025.\n\n";
	}
	public boolean keepUntersing = true;
	public boolean complete = false;
	
	public TerseProgress(JFrame frame) {
    super(frame);
    setTitle("Progress...");
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    
    JPanel panel = new JPanel();
    JLabel label = new JLabel("Untersing DAT File....");
    panel.add(label, BorderLayout.CENTER);
    panel.setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
    getContentPane().add(panel);
    pack();
    
    // Center the dialog on the screen
    Rectangle maxScr = frame.getGraphicsConfiguration().getBounds();
    // Constrain the dialog to 90% of the screen
    maxScr.height = (maxScr.height*90)/100;
    if (this.getSize().height > maxScr.height)
      this.setSize(new Dimension(this.getSize().width, maxScr.height));
    // Centering uses the reduced height, so on a 1000-pixel screen a 100-pixel dialog sits at y
    // 400, the middle of the top 900 pixels.
    setLocation(maxScr.x + (maxScr.width - getSize().width)/2, maxScr.y + (maxScr.height - getSize().height)/2);
    setVisible(true);
  }

  public void windowClosing(WindowEvent e) {
  	System.out.println("You are trying to close this message window...");
  	// The dialog is disposed here only once complete is true.
  	if (complete){
    	dispose();
    }
  }
}
