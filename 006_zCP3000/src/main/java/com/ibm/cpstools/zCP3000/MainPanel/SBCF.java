/*
 * Shows a coupling-facility partition as a draggable box named by its LPAR. Its icon and color
 * follow the ORIGIN field. The popup always offers the first item and the sysplex item, which is
 * disabled when there are no plex names or in mode 2. Rename is added when the PA, B4A or CP state
 * is valid. A CF without a non-blank HPTSID also gets an add-to-plex submenu, filled only in mode
 * 3. Deleting either removes the whole sysplex named by HPTSID after confirmation or removes the
 * CF and its alternates as one undo step. Paint may add a red corner triangle from the plex cache.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.zCP3000.CFPanel.CFFrame;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * SelectBox for a CF.
 */
public class SBCF extends SelectBox {

   /**
    * The CF segment this box shows; it is also what getBase and getDragObject return.
    */
   CF cf;
   CConst cc;
   Model model;

   private static ImageIcon icon = null;
   private static ImageIcon genSysIcon = null;

   public SBCF(CConst cc, Base aBase) {

      // The box name is the CF's LPAR name, which renameMe later uses as the old name.
      super(cc, ((CF) aBase).getLPARName());
      this.cc = cc;
      this.model = cc.getModel();
      cf = (CF) aBase;
      initizalize();
   }

   /**
    * Override if base is used.
    */
   public Base getBase() { return cf; }

   /**
    * Set up this Select Box display.
    */
   private void initizalize() {

      if ("BASIC".equals(name))
         throw new CP2KLogicException("SBCF.initialize dead code is not dead.!!");

      setToolTipText(cf.getText("HPTSID"));

      // Both icons are shared by every instance and loaded once; myBaseColor picks which one is
      // shown.
      if (icon==null) {
         icon = new ImageIcon(getClass().getResource("/CF.png"));
      }

      if (genSysIcon==null) {
         genSysIcon = new ImageIcon(getClass().getResource("/CFLite.png"));
      }

      // myBaseColor also sets the icon as a side effect, so this call decides both color and icon.
      setSelected(myBaseColor());
   }

   /**
    * Get the class of object returned by getUserObject.
    */
   public int getType() { return 1; }

   /**
    * Create a Pop-Up for this object.  Subclass to get specific features.
    */
   @Override
   public void createPopup(Point aPoint) {

      popup = new JPopupMenu();
      JMenuItem mi = new JMenuItem(labels.getString("SELMenu"));
      mi.addActionListener(this);
      popup.add(mi);

      if (cc.getModel().isPAValid() || cc.getModel().isB4AValid() || cc.getModel().isCPValid() ) {
          mi = new JMenuItem(labels.getString("SELRename"));
          mi.setMnemonic(labels.getString("SELRenameM").charAt(0));
          mi.addActionListener(this);
          popup.add(mi);
      }

      String[] plexNames;
      EDF edf = EDF.createEDF(model);
      int modelMode = model.getMode();
      String qmOnlyMsg = "Enabled in QM mode only";

      plexNames = edf.getSysPlexNames();
      mi = new JMenuItem(labels.getString("SELPlex"));
      mi.addActionListener(this);
      popup.add(mi);

      // Mode 2 disables the sysplex item and explains why in a tooltip; an empty plex list
      // disables it without a tooltip.
      if ((plexNames.length == 0) || (modelMode == 2)) {
          mi.setEnabled(false);
          if (modelMode == 2) {
              mi.setToolTipText(qmOnlyMsg);
          }
      }

      // Only a CF lacking HPTSID, or whose HPTSID is blank after trimming, gets the add-to-plex
      // submenu.
      if (!cf.hasField("HPTSID") || cf.getText("HPTSID").trim().length() == 0) {
         JMenu plexList = new JMenu(labels.getString("PUAddNewCF"));
         if (modelMode == 3) {
             for (String plex : (EDF.createEDF(model)).getSysPlexNames()) {
                 plexList.add(mi = new JMenuItem(plex));
                 // Each entry's command is the fixed prefix followed by the plex name, so the plex
                 // can be recovered from the command text.
                 mi.setActionCommand("AddCFto" + plex);
                 mi.addActionListener(this);
             }
         }
         else {
             plexList.setEnabled(false);
             plexList.setToolTipText(qmOnlyMsg);
         }
         popup.add(plexList);
      }

      if (plexNames.length == 0) {
          mi.setEnabled(false);
      }

      Point pt = this.getLocationOnScreen();
      pt.translate(aPoint.x, aPoint.y);
      popup.show(this, aPoint.x, aPoint.y);
   }

   /**
    * CF boxes can be dragged.
    */
   @Override
   public boolean isDraggable() { return true; }

   /**
    * Do the rename.
    */
   String renameMe(String newName) {
      // The rename is done by the parent CEC, which owns the LPAR names.
      return ((CEC) cf.getParent()).renameLPAR(cc, name, newName);
   }

   /**
    * Delete this object from the EDF.
    */
   public void deleteMe( UpdateDescriptor ud ) {

      // In PA mode deletion is refused with an error dialog and nothing changes.
      if (cf.inPAMode()) {
         JOptionPane.showMessageDialog(this, labels.getString("deletePartitionTooltip"),
             "Delete Partition", JOptionPane.ERROR_MESSAGE);
         return;
      }

      // Requires a trimmed HPTSID longer than one character; a one-character HPTSID falls to the
      // else branch and deletes only the CF.
      if ( cf.hasField("HPTSID") && cf.getText("HPTSID") != null && cf.getText("HPTSID").trim().length() > 1 ) {

        String hptsid = cf.getText("HPTSID");
        if ( hptsid != null && hptsid.length() > 1 ) {
           String msg = MessageFormat.format(labels.getString("deleteSysplexMemberWarning"), "CF", cf.getText("CFNAME"), hptsid);
           int n = JOptionPane.showConfirmDialog(this, msg, "Delete Sysplex Detail", JOptionPane.OK_CANCEL_OPTION);
           if (n != JOptionPane.OK_OPTION) {
              return;
           }
           EDF edf = EDF.createEDF(model);
           // Deletes the whole sysplex named by HPTSID, with an undo label made from that id,
           // after the user confirms.
           edf.deleteSysplex(cc, hptsid, hptsid+" delete", ud);
        }
      }
      else {
        CEC cec = (CEC) cf.getParent();
        String updtMsg = labels.getString("mdlDelCF");
        // startMulti and endMulti group the CF deletion and the removal of its alternates so one
        // undo reverts both.
        model.undo.startMulti();
          cf.deleteSeg(cc, updtMsg, ud);
          cec.removeAlts(cc, updtMsg, ud); // any alts for this LPAR
        model.undo.endMulti();
      }
   }

   /**
    * Action to perform at double click
    */
   public void doDoubleClick() {
      // While the B4A state is valid, double-click opens nothing.
      if (cc.getModel().isB4AValid()) {
         return;
      }
      new CFFrame(cc, cf, getTopLevelAncestor().getGraphicsConfiguration());
   }

   @Override
   public Base getDragObject() { return cf; }

   @Override
   public void paint(Graphics g) {

    super.paint(g);

      // Draw the red triangle in upper left corner if I think I am in trouble.
      if ( cf.hasField("HPTSID") && cc.getPlexCache().showRedTriangle(cf) ) {

        g.setColor(IBMColor.RED);
        // With r = 15 the points are (0,15), (0,0) and (15,0): a right triangle with 15-pixel legs
        // in the top-left corner.
        int r =15;
        int t=0,l=0 ;
        int[] x = {l,l,l+r};
        int[] y = {t+r,t,t};
        g.fillPolygon(x,y,3);
      }
   }

   @Override
   public boolean doPopUp() { return true; }

   @Override
   public java.awt.Color myBaseColor() {
      String origin = cf.getText("ORIGIN");
      // A null ORIGIN counts as not generated, giving the normal icon and gray; GEN or DELCF gives
      // the lite icon and light gray.
      boolean isGenSys = ((origin != null) && ("GEN".equals(origin) || "DELCF".equals(origin)));
      setIcon( (isGenSys ? genSysIcon : icon) );
      return (isGenSys ? IBMColor.LIGHT_GRAY : IBMColor.GRAY);
   }

}
