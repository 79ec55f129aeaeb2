package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Put up a Dialog to the user so they can control how finely we split things
 * in a drag and drop operation.
 */
@SuppressWarnings("serial")
public class SplitterWindow extends JWindow implements WindowFocusListener,
      DragSourceListener, DragGestureListener {

   static final String copyright() {
      return "\n\nLicensed Materials - Property of Northwind\nPackage: com.ibm.cpstools.utils\n(C) Copyright Northwind Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
   } // end copyright

   CConst cc;

   JWindow w1;

   JWindow w2;

   JSlider slider;

   JButton sValue;

   /*
    * Current value of the slider - NOTE: the slider doesn't always end up at
    * what the user was looking for
    */
   int sliderValue;

   /**
    * 
    * @param cc
    *           CConst object
    * @param w1
    *           First Auto Close Window
    * @param w2
    *           Second Auto Close Window
    */
   public SplitterWindow(CConst cc, JWindow w1, JWindow w2) {
      // Owned by the same window as w1.
      super(w1.getOwner());
      this.cc = cc;
      this.w1 = w1;
      this.w2 = w2;

      // Copy allows 0-1000% with a default of 100%; move allows 0-100% with a default of 50%.
      int max = cc.isDragCopy() ? 1000 : 100;
      int def = cc.isDragCopy() ? 100 : 50;

      // Put up slider
      slider = new JSlider(SwingConstants.VERTICAL, 0, max, def);
      // Copy gets major ticks every 200 and minor every 100; move gets major every 25 and minor
      // every 5.
      slider.setMajorTickSpacing(cc.isDragCopy() ? max / 5 : max / 4);
      slider.setMinorTickSpacing(cc.isDragCopy() ? max / 10 : max / 20);
      slider.setPaintLabels(true);
      slider.setPaintTicks(true);
      slider.setPaintTrack(true);
      getContentPane().add(slider, BorderLayout.CENTER);
      // The slider works in whole percent. Dividing by 100 gives the fraction CPercent formats: 50
      // shows as "50%".
      sValue = new JButton(CPercent.toString((this.sliderValue = slider
            .getValue()) / 100.0, 0));
      sValue.setHorizontalAlignment(SwingConstants.CENTER);
      FontMetrics fm = getFontMetrics(sValue.getFont());
      // Sized to fit the widest possible label plus 40 pixels of padding.
      int desWidth = fm.stringWidth(cc.isDragCopy() ? "1000%" : "100%") + 40;
      slider.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            sliderValue = slider.getValue();
            // The shown value is never 0%, and in copy mode 100 shows as 99%.
            if (sliderValue == 0) {
               sliderValue = 1;
            }
            if (cc.isDragCopy() && sliderValue == 100) {
               sliderValue = 99;
            }
            sValue.setText(CPercent.toString(sliderValue / 100.0, 0));
         }
      });
      getContentPane().add(sValue, BorderLayout.NORTH);

      // Listen for losing focus
      addWindowFocusListener(this);

      // Set up a drag source
      DragSource dragSource = new DragSource();
      // Dragging the value button starts the drag with the chosen split.
      dragSource.createDefaultDragGestureRecognizer(sValue,
            DnDConstants.ACTION_COPY_OR_MOVE, this); // specify action

      // Display the prompt box
      pack();
      // Sits against the right edge of w1, as tall as the taller of w1 and w2.
      Point p = w1.getLocation();
      p.x += w1.getSize().width;
      setLocation(p);
      setSize(new Dimension(desWidth, Math.max(w1.getSize().height, w2
            .getSize().height)));
      setVisible(true);

   } // End constructor

   // Invoked when a Window gains the input focus.
   public void windowGainedFocus(WindowEvent e) {

   } // End windowGainedFocus

   // Invoked when a Window loses the input focus.
   public void windowLostFocus(WindowEvent e) {
      // Losing focus closes this window and both companion windows.
      w1.dispose();
      w2.dispose();
      dispose();
   } // End windowLostFocus

   // The following drag source callbacks are not used

   // Invoked when the drag cursor enters a drop site
   public void dragEnter(DragSourceDragEvent event) {
   } // End dragEnter

   // Invoked when the drag cursor leaves a drop site
   public void dragExit(DragSourceEvent event) {
   } // End dragExit

   // Invoked while the drag cursor moves over a drop site
   public void dragOver(DragSourceDragEvent event) {
   } // End dragOver

   // Invoked when the user changes the drop action
   public void dropActionChanged(DragSourceDragEvent event) {
   } // End dropActionChanged

   // Invoked when the drag operation has terminated
   public void dragDropEnd(DragSourceDropEvent event) {
   } // End dragDropEnd

   // Called when a drag gesture has been recognized
   public void dragGestureRecognized(DragGestureEvent event) {
       // Remember the split value
      cc.setDragSplit(sliderValue);
      @SuppressWarnings("unchecked")
      List<Base> drag = (List<Base>) cc.getDrag();
      // The dragged items are whatever cc currently holds as the drag list.
      Transferable tr = new CP3KTransferable(drag);
      event.getDragSource().startDrag(event, // event causing the drag
            null, // let DragSource select the cursor
            tr, // partition data being transferred
            this); // object responsible for event monitoring
  } // End dragGestureRecognized


} // End class SplitterWindow
