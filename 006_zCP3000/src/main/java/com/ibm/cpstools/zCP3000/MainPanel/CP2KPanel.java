/*
 * Shows a right-click context menu over the current model and sends each chosen entry to the
 * dialog or frame that handles it. Mouse press, release and click all pass through popupGuy, which
 * calls createPopup only for the platform's popup trigger. createPopup builds the add-CPC and
 * rename items and, outside B4A mode, a Sysplex submenu that createSysplexPopups builds from the
 * model's CF and CEC segments. actionPerformed reads each item's action command, either a resource
 * label or space-separated words such as "AddCF PLEX CECID_CFNAME", and opens the matching window.
 * createPopup stores a screen point in pt, and the add-CPC dialog receives it later.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CFPanel.CFFrame;
import com.ibm.cpstools.zCP3000.HardwareFeatures.CPC_CouplingLinks;
import com.ibm.cpstools.zCP3000.HardwareFeatures.SysplexDistance;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.NewSysplex.NewSysplexFrame;
import com.ibm.cpstools.zCP3000.SysplexSizer.CFSR_Wizard;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.AddCEC;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;

import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class CP2KPanel extends JPanel implements MouseListener, ActionListener {
   static final String copyright() {
      return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
   }

   protected CConst cc = null; // GLOBALS
   protected CP3000Frame jf; // the parent
   private JPopupMenu popup = null; // the popup menu
   /**
    * Set by each createPopup call to the click position in screen coordinates; stays null until
    * the first popup is shown.
    */
   private Point pt = null; // location for popup
   private ResourceBundle labels;
   /**
    * Holds one of the *_Panel constants through setPanel and defaults to 0, which is PA_Panel;
    * createPopup only tests it against PL_Panel.
    */
   private int panel;
   public static final int PA_Panel = 0;
   public static final int PL_Panel = 1;
   public static final int CP_Panel = 2;
   public static final int QM_Panel = 3;
   public static final int B4A_Panel = 4;

   public CP2KPanel(LayoutManager lm, CConst cc, CP3000Frame jf) {
      super(lm);
      this.cc = cc;
      this.jf = jf;

      initialize();
   }

   private void initialize() {
      // Every menu label, mnemonic and tooltip, and the label comparisons in actionPerformed, come
      // from this bundle, so a missing key makes getString throw MissingResourceException.
      labels = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel");
      setBackground(IBMColor.Yellow10);
      addMouseListener(this);
   }

   @Override
   public void mousePressed(MouseEvent evt) {
      popupGuy(evt);
   }

   @Override
   public void mouseReleased(MouseEvent evt) {
      popupGuy(evt);
   }

   /**
    * Platforms differ on whether the popup trigger comes on press or on release, which is why all
    * three mouse handlers route here; any other click just requests focus.
    */
   private void popupGuy(MouseEvent evt) {
      if (evt.isPopupTrigger())
         createPopup(evt.getPoint());
      else
         requestFocus();
   }

   @Override
   public void mouseClicked(MouseEvent evt) {
      popupGuy(evt);
   }

   @Override
   public void mouseEntered(MouseEvent evt) {
   }

   @Override
   public void mouseExited(MouseEvent evt) {
   }

   /**
    * Returning true lets the requestFocus call in popupGuy take effect on this plain panel.
    */
   @Override
   public boolean isFocusable() {
      return true;
   }

   /**
    * Builds a new popup on each trigger and returns at once without a menu when the model is not
    * valid.
    */
   protected void createPopup(Point aPoint) {
      JMenuItem mi;
      Model m = cc.getModel();
      if (!m.isValid())
         return;

      mi = new JMenuItem(labels.getString("PUCEC"));
      // The mnemonic is the first character of the PUCECM label, so an empty label would throw
      // StringIndexOutOfBoundsException.
      mi.setMnemonic((labels.getString("PUCECM")).charAt(0));
      JMenu mu = new JMenu(labels.getString("PUAdd"));
      mu.setMnemonic((labels.getString("PUAddM")).charAt(0));
      // Adds the panel-relative click to the panel's screen origin; a panel at (100,200) clicked
      // at (10,5) gives (110,205); getLocationOnScreen needs the panel to be showing.
      pt = getLocationOnScreen();
      pt.translate(aPoint.x, aPoint.y);
      // Add-CPC is disabled while a CEC add is already active, on the PL panel, or when the model
      // is valid in neither CP nor QM mode.
      if (cc.isCecAddActiveBit() || (panel == PL_Panel) || (!(m.isCPValid() || m.isQMValid())))
         mi.setEnabled(false);
      // The PA/B4A tooltip only explains the item; it does not change whether the item is enabled.
      if (m.isPAValid() || m.isB4AValid())
         mi.setToolTipText(labels.getString("PUToolTipNotInPAMode"));
      mu.add(mi);
      mi.addActionListener(this);

      // rename
      JMenuItem mi1 = new JMenuItem(labels.getString("PURename"));
      mi1.setMnemonic(labels.getString("PURenameM").charAt(0));
      if (!cc.getModel().isValid())
         mi1.setEnabled(false);
      mi1.addActionListener(this);

      popup = new JPopupMenu();
      // B4A mode offers only rename; every other mode gets the add submenu, rename and the Sysplex
      // submenu, in that order.
      if (m.isB4AValid()) {
         mi = popup.add(mi1);
      } else {
         mi = popup.add(mu);
         mi = popup.add(mi1);
         mi = popup.add(createSysplexPopups()); // createSysplexPopups creates and returns a JMenu.
      }
      // show takes coordinates relative to this panel, unlike pt, which holds screen coordinates.
      popup.show(this, aPoint.x, aPoint.y);
   }

   private JMenu createSysplexPopups() {

      // Main Sysplex Menu
      boolean isQmMode = cc.getModel().getMode() == Model.modeQM;
      // The EDF view is rebuilt from the model each time the popup opens, so the menu reflects the
      // current CF and CEC records.
      EDF edf = EDF.createEDF(cc.getModel());
      List<CF> emptyCFList = new ArrayList<>(2);
      HashSet<String> validPlexNames = new HashSet<>(2);
      List<CF> cfList = edf.getSubSegmentList(CF.class);
      // Splits the CFs into two groups: a CF with a non-blank HPTSID and at least one CFS entry
      // adds its sysplex name (the set drops duplicates); a CF with a blank or missing HPTSID goes
      // to emptyCFList; a CF with an HPTSID but no CFS entries goes to neither.
      for (CF cf : cfList) {
         if (cf.hasField("HPTSID") && cf.getText("HPTSID").trim().length() != 0) {
            if (cf.getCFS().size() > 0)
               validPlexNames.add(cf.getText("HPTSID"));
         } else {
            emptyCFList.add(cf);
         }
      }

      JMenu sysplexMenu = new JMenu("Sysplex");
      // Main List
      if (!isQmMode && validPlexNames.size() == 0) {
         sysplexMenu.setToolTipText("There are no coupling facility records in this model.");
         sysplexMenu.setEnabled(false);
         return sysplexMenu;
      }

      // Graph selection by Sysplex
      JMenu graphSel = new JMenu("Graph Selection");
      // "All Sysplexes" appears only when there are at least two plexes; its two-word command
      // makes actionPerformed use every active HPTSID.
      if (validPlexNames.size() > 1) {
         JMenuItem mi = new JMenuItem("All Sysplexes");
         mi.setActionCommand("Select Plex");
         mi.addActionListener(this);
         graphSel.add(mi);
      }
      for (String hptsid : validPlexNames) {
         JMenuItem mi = new JMenuItem(hptsid);
         // For plex PLX1 the command is "Select Plex PLX1", and actionPerformed takes the third
         // space-separated word as the name.
         mi.setActionCommand("Select Plex " + hptsid);
         mi.addActionListener(this);
         mi.setVisible(true);
         graphSel.add(mi);
      }
      graphSel.addActionListener(this);
      sysplexMenu.add(graphSel);

      // Lost Sheep Menu Items
      JMenuItem mkm = new JMenuItem(labels.getString("PUSetKM"));
      mkm.setMnemonic(15);
      // The action command equals the label, which is what the startsWith label check in
      // actionPerformed matches.
      mkm.setActionCommand(mkm.getText());
      mkm.addActionListener(this);
      sysplexMenu.add(mkm);

      JMenuItem mCfsr = new JMenuItem(labels.getString("PUCfsrWizard"));
      mCfsr.setMnemonic(15);
      mCfsr.setActionCommand(mCfsr.getText());
      mCfsr.addActionListener(this);
      sysplexMenu.add(mCfsr);

      // The CFSR wizard is enabled only when the plex cache reports lost CFs, and its tooltip
      // switches to match.
      boolean hasLostSheep = cc.getPlexCache().hasLostCFs();
      mCfsr.setEnabled(hasLostSheep);
      mCfsr.setToolTipText(labels.getString(hasLostSheep ? "toolTipCFSRWizard" : "toolTipCFSRnotApplicable"));

      // Coupling Link Mappings by CPC sub menu
      JMenu mcflink = new JMenu(labels.getString("PULinkMap"));
      List<CEC> cecList = edf.getSubSegmentList(CEC.class);
      for (CEC cec : cecList) {
         String cecid = cec.getText("CECID");
         // Each CPC item is enabled only when its coupling-link data is valid; a disabled item
         // shows the reason as a tooltip; the command "label CECID" is parsed by taking its last
         // word.
         boolean hasLinkValidLinkInfo = CPC_CouplingLinks.isValid(cc, cecid);
         JMenuItem mi = new JMenuItem(cecid);
         mi.setEnabled(hasLinkValidLinkInfo);
         mi.setActionCommand(labels.getString("PULinkMap") + " " + cecid);
         mi.setToolTipText(hasLinkValidLinkInfo ? "" : CPC_CouplingLinks.whyNotValid(cecid));
         mi.addActionListener(this);
         mi.setVisible(true);
         mcflink.add(mi);
      }

      mcflink.setMnemonic(16);
      mcflink.setToolTipText(labels.getString("toolTipSysplexCPCLinks"));
      sysplexMenu.add(mcflink);

      sysplexMenu.add(new JSeparator());

      // Both sysplex submenus share emptyCFList from the split above, so a CF with no sysplex can
      // be offered in either one.
      JMenu modifyExistingSysplex = buildMenuModifySysplex(isQmMode, validPlexNames, edf, emptyCFList);

      JMenu newSysplex = buildMenuNewSysplex(isQmMode, emptyCFList);

      // Add sub menus to main sysplex.
      sysplexMenu.add(modifyExistingSysplex);
      sysplexMenu.add(newSysplex);
      return sysplexMenu;
   }

   /**
    * Outside QM mode returns a disabled menu; in QM mode builds one submenu per plex name.
    */
   private JMenu buildMenuModifySysplex(boolean isQmMode, HashSet<String> validPlexNames, EDF edf,
         List<CF> emptyCFList) {

      // "Modify existing Sysplex"
      JMenu modifyExistingSysplex = new JMenu(labels.getString("PUModPlex"));

      if (isQmMode) {
         modifyExistingSysplex.setMnemonic(labels.getString("PUModPlexM").charAt(0));

         // Modify existing Sysplex Sub Menu
         JMenuItem modifySysplexMenuItem = null;
         for (String plex : validPlexNames) {
            JMenu thisPlex = new JMenu(plex);
            List<String> cfListForThisPlex = edf.getCFNamesForSysplex(plex);
            // Only a plex that has CF names gets the add-CF and move-workload entries; a plex
            // without them still appears, but as an empty submenu.
            if (cfListForThisPlex.size() > 0) {
               JMenu addCFMenu = new JMenu(labels.getString("PUAddNewCF"));
               if (emptyCFList.size() > 0) {
                  for (CF cf : emptyCFList) {
                     // Builds the command "AddCF PLX1 CEC1_CF01" from plex PLX1, CECID CEC1 and CF
                     // name CF01; actionPerformed splits it on spaces and then on the underscore.
                     String emptyCF = cf.getParent().getText("CECID") + "_" + cf.getText("CFNAME");
                     addCFMenu.add(modifySysplexMenuItem = new JMenuItem(emptyCF));
                     modifySysplexMenuItem.setActionCommand("AddCF" + " " + plex + " " + emptyCF);
                     modifySysplexMenuItem.addActionListener(this);
                  }
               } else {
                  addCFMenu.setEnabled(false);
                  addCFMenu.setToolTipText(labels.getString("toolTipNewSysplexNeedCF"));
               }
               thisPlex.add(addCFMenu);

               JMenu moveWkld = new JMenu(labels.getString("PUMoveXWkld"));
               for (String cfname : cfListForThisPlex) {
                  JMenuItem modThisCF = new JMenuItem(cfname);
                  moveWkld.add(modThisCF);
                  // "MoveWkld PLEX CFNAME"; the handler finds the CF whose CFNAME and HPTSID both
                  // match.
                  modThisCF.setActionCommand("MoveWkld" + " " + plex + " " + cfname);
                  modThisCF.addActionListener(this);
               }
               thisPlex.add(moveWkld);
            }
            modifyExistingSysplex.add(thisPlex);
            // One plex without fully defined links disables the whole modify menu, and no later
            // plex re-enables it.
            if (!NewSysplexFrame.checkFullyDefinedLinks(cc, plex)) {
               modifyExistingSysplex.setEnabled(false);
               modifyExistingSysplex.setToolTipText(labels.getString("toolTipModSysplexDefineLinks"));
            }
         }
      } else {
         modifyExistingSysplex.setEnabled(false);
         modifyExistingSysplex.setToolTipText(labels.getString("toolTipNewSysplexQMModeOnly"));
      }
      return modifyExistingSysplex;
   }

   private JMenu buildMenuNewSysplex(boolean isQmMode, List<CF> emptyCFList) {
      // "New Sysplex" //
      JMenu newSysplex = new JMenu(labels.getString("PUNewPlex"));

      if (isQmMode) {
         // The eligible-CF check enables both new-sysplex items and picks their tooltips.
         boolean eligibleCF = NewSysplexFrame.checkEligibleCF(cc);
         // New Plex With Workload
         JMenuItem newPlexWithWkld = new JMenuItem(labels.getString("PUNewPlexWkld"));
         newPlexWithWkld.setMnemonic(labels.getString("PUNewPlexWkldM").charAt(0));
         newPlexWithWkld.setEnabled(eligibleCF);
         newPlexWithWkld.setToolTipText(labels.getString(eligibleCF ? "toolTipNewSysplex" : "toolTipNewSysplexNeedCF"));
         newPlexWithWkld.addActionListener(this);
         newSysplex.add(newPlexWithWkld);

         // New Plex Only CF
         JMenuItem newPlexCFOnly = new JMenuItem(labels.getString("PUNewPlexOnlyCF"));
         String emptyCF = null;
         // After the loop emptyCF holds the CECID_CFNAME of the last empty CF, or stays null when
         // the list is empty.
         if (emptyCFList.size() > 0) {
            for (CF cf : emptyCFList) {
               emptyCF = cf.getParent().getText("CECID") + "_" + cf.getText("CFNAME");
            }
         }
         newPlexCFOnly.setActionCommand("AddCF [null] " + emptyCF);
         newPlexCFOnly.setMnemonic(labels.getString("PUNewPlexOnlyCFM").charAt(0));
         newPlexCFOnly.setEnabled(eligibleCF);
         newPlexCFOnly
               .setToolTipText(labels.getString(eligibleCF ? "toolTipNewSysplex" : "toolTipNewSysplexNeedCF"));
         newPlexCFOnly.addActionListener(this);
      } else {
         newSysplex.setEnabled(false);
         newSysplex.setToolTipText(labels.getString("toolTipNewSysplexQMModeOnly"));
      }
      return newSysplex;
   }

   @Override
   public void actionPerformed(ActionEvent evt) {
      // Assumes the source is a JMenuItem; the JMenu sources pass because JMenu extends JMenuItem,
      // and any other source throws ClassCastException.
      String actionText = ((JMenuItem) evt.getSource()).getActionCommand();
      String[] cmdWords = actionText.split(" ");

      // Checks run in order: exact label matches, then label prefixes, then generic word commands;
      // an earlier branch wins over a later one.
      if (actionText.equals(labels.getString("PUCEC"))) {
         AddCEC ac = new AddCEC(cc, pt);
         ac.setVisible(true);
      } else if (actionText.equals(labels.getString("PURename"))) {
         Container jf = this.getTopLevelAncestor();
         if (jf instanceof JFrame) {
            RenameEnterprise.renameEnterprise((JFrame) jf, cc);
         }
      } else if (actionText.startsWith("Select Plex")) {
         String[] target = actionText.split(" ");
         List<String> hptsids = null;
         // A two-word "Select Plex" means all active HPTSIDs; a longer one means a one-element
         // list holding the named plex.
         if (target.length < 3) {
            hptsids = cc.getPlexCache().getActiveHptsids();
         } else {
            hptsids = new ArrayList<>(1);
            hptsids.add(target[2]);
         }

         Object[] graphParms = new Object[2];
         // The first ID is passed alongside the full list; an empty active list makes get(0) throw
         // IndexOutOfBoundsException.
         graphParms[0] = hptsids.get(0);
         graphParms[1] = hptsids;
         cc.setGraphIndexPrefix("");
         cc.setGraphParm(graphParms);
         // Here jf is the parent field, and the cast throws ClassCastException unless the parent
         // is a CP2KFrame.
         cc.setCP3kFrame((CP2KFrame) jf);

         List<String> graphs = new ArrayList<>();
         graphs.add("com.ibm.cpstools.zCP3000.PlexPanel.PLEX");

         // The efficiency graph is added when the EfficiencyAB property is set to any value and
         // the model is PA-valid.
         String property = CP2KProperty.getCP2KProperty().getProperty("EfficiencyAB");
         if (property != null && cc.getModel().isPAValid()) {
            graphs.add("com.ibm.cpstools.zCP3000.PlexPanel.PLEXEFF");
         }
         String[] graphPath = graphs.toArray(new String[0]);

         GraphSelW gsw = new GraphSelW(graphPath, cc, jf.getGraphicsConfiguration());
         cc.setGraphSelWindow(gsw);

      } else if (actionText.equals(labels.getString("PUNewPlexWkld"))) {
         NewSysplexFrame px = new NewSysplexFrame(cc, NewSysplexFrame.NEWSYSPLEX, null, null);
         px.setVisible(true);
      } else if (actionText.startsWith(labels.getString("PUSetKM"))) {
         new SysplexDistance(cc);
      } else if (actionText.startsWith(labels.getString("PUCfsrWizard"))) {
         CFSR_Wizard wizard = new CFSR_Wizard(cc);
         wizard.setVisible(true);
         wizard.dispose();
      } else if (actionText.startsWith(labels.getString("PULinkMap"))) {
         // The CECID is the last word of "label CECID".
         String cecid = cmdWords[cmdWords.length - 1];
         new CPC_CouplingLinks(cc, cecid, "Coupling Links");
      } else if (cmdWords.length > 1 && cmdWords[0].length() > 1) {
         if ("AddSys".equals(cmdWords[0])) {
            NewSysplexFrame px = new NewSysplexFrame(cc, NewSysplexFrame.ADDSYS, cmdWords[1], null);
            px.setVisible(true);
         } else if ("AddWkld".equals(cmdWords[0])) {
            NewSysplexFrame px = new NewSysplexFrame(cc, NewSysplexFrame.ADDWKLD, cmdWords[1], null);
            px.setVisible(true);
         } else if ("MoveWkld".equals(cmdWords[0])) {
            // Move Workload
            String targetCF = cmdWords[2];
            EDF edf = EDF.createEDF(cc.getModel());
            List<CF> cfList = edf.getSubSegmentList(CF.class);
            for (CF cf : cfList) {
               // The first CF matching both name and sysplex shows a hint dialog, opens its CF
               // window and returns; with no match nothing happens.
               if (targetCF.equals(cf.getText("CFNAME")) && cmdWords[1].equals(cf.getText("HPTSID"))) {
                  JOptionPane.showMessageDialog(this,
                        "In the CF window, right click a structure to move it to another CF.");
                  new CFFrame(cc, cf, this.getTopLevelAncestor().getGraphicsConfiguration());
                  return;
               }
            }
         } else if ("AddCF".equals(cmdWords[0]) && cmdWords.length == 3) {
            // Add CF to existing Sysplex
            String[] targetPartition = cmdWords[2].split("_");
            EDF edf = EDF.createEDF(cc.getModel());
            List<CF> cfList = edf.getSubSegmentList(CF.class);
            CF emptyCF = null;
            // "CEC1_CF01" splits into CECID "CEC1" and CFNAME "CF01", and both must match; the
            // first matching CF is used.
            for (CF cf : cfList) {
               if (targetPartition[0].equals(cf.getCEC().getText("CECID"))
                     && targetPartition[1].equals(cf.getText("CFNAME"))) {
                  emptyCF = cf;
                  break;
               }
            }
            // If no CF matches, no frame opens.
            if (emptyCF != null) {
               NewSysplexFrame px = new NewSysplexFrame(cc, NewSysplexFrame.ADDCF, cmdWords[1], emptyCF);
               px.setVisible(true);
            }
         } else if (labels.getString("PUNewPlexOnlyCF").equals(cmdWords[0])) {
            // New Plex, only CF
            ;
         }
      }
   }

   /**
    * Returns the panel kind last set by setPanel, which is 0 if it was never called.
    */
   public int getPanel() {
      return panel;
   }

   public void setPanel(int panel) {
      this.panel = panel;
   }
}
