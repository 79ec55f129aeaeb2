/*
 * Builds a wait panel, with a half-size logo beside a ClockThingy over a double-size text label,
 * and hosts it in a JFrame on the graphics configuration given to the constructor. wwShow creates
 * a new frame, titles, packs, centres and shows it, then starts the ClockThingy's timer. wwHide
 * disposes that frame and stops the timer. The panel is built once, but each wwShow makes a fresh
 * frame, so wwHide must follow a wwShow.
 */
package com.ibm.cpstools.zCP3000.graph;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WaitWindow extends JPanel 
  {
  ClockThingy ct;
  JFrame id;
  JLabel bg;
  Image gifImage;
  GraphicsConfiguration gc;
  private ResourceBundle labels;

  static final String copyright()
    {
    return "\n\nLicensed Materials - Property of Northwind Ltd.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Northwind Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

  public WaitWindow(String text, GraphicsConfiguration gc, boolean zBNA)
    {
    // initialize runs before gc is stored, which works because only wwShow reads gc.
    initialize(text, zBNA);
    this.gc = gc;
    }
    
  private void initialize(String text, boolean zBNA)
    {
    // The bundle supplies the WWProgress frame title read in wwShow.
    labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");
    String gifFileName = zBNA ? "zBNA-256ico.png" : "zCP3000-256ico.png"; 
    gifImage = Utils.getIcon(gifFileName);
    ImageIcon ii = new ImageIcon(gifImage,"Some explanation");
    int width = ii.getIconWidth();
    int height = ii.getIconHeight();
    // Halves the logo in each direction, e.g. 256x256 to 128x128; d carries that scaled size to
    // the ClockThingy.
    gifImage = gifImage.getScaledInstance(width/2, height/2, Image.SCALE_SMOOTH);
    ii = new ImageIcon(gifImage,"Some explanation");
    Dimension d = new Dimension(ii.getIconWidth(), ii.getIconHeight());
    JPanel jp = new JPanel(new FlowLayout());
    jp.add(new JLabel(ii)); 
    ct = new ClockThingy(d);
    jp.add(ct);
    setLayout(new BorderLayout());
    add(jp, BorderLayout.CENTER);
    bg = new JLabel(text);
    bg.setFont(new Font(bg.getFont().getName(), bg.getFont().getStyle(),bg.getFont().getSize() * 2 ));
    bg.setHorizontalAlignment(JLabel.CENTER);
    add(bg, BorderLayout.SOUTH);
    setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
    }
    
  public void updateLabel(String text)
    {
    bg.setText(text);
    }
  
  public void wwHide()
    {
    // id is assigned only in wwShow, so calling this before any wwShow fails on a null frame.
    id.dispose();
    ct.tickTimer.stop();
    }

  public void wwShow()
    {
    // A new frame is made on each call, so the frame from an earlier show is not reused.
    id = new JFrame(gc);
    id.setIconImage(gifImage);
    id.setTitle(labels.getString("WWProgress"));
    // Adding the panel and then packing gives the panel its laid-out size, which the centring
    // below relies on.
    id.getContentPane().add(this);
    id.pack();
    Rectangle maxScr = gc.getBounds();
    // Offsets use the panel's packed size within the screen bounds: a 300-wide panel on a screen
    // at x=0 of width 1280 sits at x=490.
    id.setLocation(maxScr.x + (maxScr.width-this.getSize().width)/2, maxScr.y + (maxScr.height-this.getSize().height)/2);
    id.setVisible(true);
    id.toFront();
    ct.tickTimer.start();
    ct.now = 0;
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
