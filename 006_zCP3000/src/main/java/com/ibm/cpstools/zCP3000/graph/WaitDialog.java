/*
 * Shows a dialog with a logo and a ClockThingy side by side above an enlarged text label, all
 * built once in the constructor. wdShow centres the packed dialog on the screen of its graphics
 * configuration, makes it visible and starts the ClockThingy's timer. wdHide stops that timer and
 * disposes the dialog, and updateLabel may change the text while it is showing.
 */
package com.ibm.cpstools.zCP3000.graph;

import com.ibm.cpstools.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WaitDialog extends JDialog 
  {
  ClockThingy ct;
  JFrame id;
  JLabel bg;
  Image gifImage;
  
  static final String copyright()
    {
    return "\n\nLicensed Materials - Property of Northwind Ltd.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Northwind Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

  public WaitDialog(Window owner, String title, String text, boolean zBNA)
    {
    super(owner, title);
    initialize(text, zBNA);
    }
  private void initialize(String text, boolean zBNA)
    {
    JPanel main = new JPanel();
    // The flag only picks which logo resource is loaded; the rest of the layout is the same either
    // way.
    String gifFileName = zBNA ? "zBNA logo.png" : "zCP3000ico.png"; 
    gifImage = Utils.getIcon(gifFileName);
    ImageIcon ii = new ImageIcon(gifImage,"Some explanation");
    int width = ii.getIconWidth();
    int height = ii.getIconHeight();
    // Halves the logo in each direction, e.g. 256x256 becomes 128x128, and d then takes that
    // scaled size so the ClockThingy is sized to match the logo.
    gifImage = gifImage.getScaledInstance(width/2, height/2, Image.SCALE_SMOOTH);
    ii = new ImageIcon(gifImage,"Some explanation");
    Dimension d = new Dimension(ii.getIconWidth(), ii.getIconHeight());
    JPanel jp = new JPanel(new FlowLayout());
    jp.add(new JLabel(ii)); 
    ct = new ClockThingy(d);
    jp.add(ct);
    main.setLayout(new BorderLayout());
    main.add(jp, BorderLayout.CENTER);
    bg = new JLabel(text);
    // Keeps the font name and style but doubles the size, e.g. 12 point becomes 24.
    bg.setFont(new Font(bg.getFont().getName(), bg.getFont().getStyle(),bg.getFont().getSize() * 2 ));
    bg.setHorizontalAlignment(JLabel.CENTER);
    main.add(bg, BorderLayout.SOUTH);
    main.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
    getContentPane().setLayout(new FlowLayout());
    getContentPane().add(main);
    // pack comes after every component is added, so the size that wdShow uses for centring covers
    // the whole layout.
    pack();
    }
    
  public void updateLabel(String text)
    {
    bg.setText(text);
    }
  
  public void wdHide()
    {
    // The timer is stopped before dispose, so it does not keep ticking once the dialog is gone.
    stopClockThingy();
    dispose();
    }

  public void wdShow()
    {
    Rectangle maxScr = this.getGraphicsConfiguration().getBounds();
    // Centres within the screen bounds, whose origin need not be zero: a 400-wide dialog on a
    // screen at x=1920 of width 1920 lands at x=1920+760=2680.
    setLocation(maxScr.x + (maxScr.width-this.getSize().width)/2, maxScr.y + (maxScr.height-this.getSize().height)/2);
    setVisible(true);
    toFront();
    startClockThingy();
    return;
    }
  public void startClockThingy()
    {
   ct.tickTimer.start();
   ct.now = 0;
    }

  public void stopClockThingy()
    {
    ct.tickTimer.stop();
    }
  }
