package com.ibm.cpstools.zCP3000.PlexPanel;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFocusManager;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KPanel;
import com.ibm.cpstools.zCP3000.MainPanel.OverViewPanel;
import com.ibm.cpstools.zCP3000.MainPanel.SBCF;
import com.ibm.cpstools.zCP3000.MainPanel.SBSYS;
import com.ibm.cpstools.zCP3000.MainPanel.SelectBox;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.Action;

/**
 * Builds the logical (sysplex) view: one VisPlex per active sysplex on jp[0], holding the SYS and CF
 * boxes of its members. Every box is also registered with the focus manager.
 */
public class Plex2FrameBuild implements OverViewPanel
{
 static final String copyright() {return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";}

 CP2KFrameFocusManager         ctlr = null;                                           // Controller for the panel

 ResourceBundle                labels = RBMap.getRB("com.ibm.cpstools.zCP3000.PlexPanel.PlexPanel");// Labels Resource Bundle

 CP2KPanel[]                   jp;                                                    // Holds the Panels

 List<VisPlex>                 plexes = new ArrayList<>();                            // The sysplex panels built last

 public Plex2FrameBuild(){}                                                           // Constructor

 public String buildTopoPanel(CConst cc, CP2KPanel[] jp, Set<String> hiddenClasses, Action deleteAction)
 {
  if(ctlr == null) {ctlr =  new CP2KFrameFocusManager(cc, jp, deleteAction);}         // Create the controller if needed
  this.jp = jp;                                                                       // Save the JPanels for later
  plexes.clear();

  cc.getHm().enableHelpOnFrame(jp[0].getRootPane(), "Main_Panel");                    // Enable the help key
  jp[0].setBackground(cc.getModel().isQMValid() ? cc.getQMColor() : cc.getPAColor()); // Set the background color
  jp[1].setBackground(jp[0].getBackground());

  EDF edf = EDF.createEDF(cc.getModel());                                             // Get an EDF for the model
  HEAD head = edf.getHead();                                                          // Pointer to the HEAD

  for(String hptsid : cc.getPlexCache().getActiveHptsids())                           // Loop through the sysplexes
  {
   VisPlex vp = new VisPlex(cc, hptsid);                                              // Create a sysplex panel
   vp.initialize();                                                                   // Initialize the panel
   ctlr.newComponent(vp);                                                             // Add it to the controller
   if(!hiddenClasses.contains("com.ibm.cpstools.zCP3000.SBSYS"))                      // Check if we are showing SYSs
   {
    for(SYS sys : edf.getSYSsForSysplex(hptsid))                                      // Loop through the members
    {
     SelectBox sb = new SBSYS(cc, sys);                                               // Create a select Box
     ctlr.newComponent(sb);                                                           // Add the sys to the controller
     vp.add(sb);                                                                      // Add the SYS to the sysplex panel
    }
   }
   if(!hiddenClasses.contains("com.ibm.cpstools.zCP3000.SBCF"))                       // check if CFs are hidden
   {
    for(CF cf : edf.getCFsForSysplex(hptsid))                                         // Loop through the CFs
    {
     SelectBox sb = new SBCF(cc, cf);                                                 // Create a select Box
     ctlr.newComponent(sb);                                                           // Add the cf to the controller
     vp.add(sb);                                                                      // Add the CF to the sysplex panel
    }
   }
   plexes.add(vp);
   jp[0].add(vp, "null");                                                             // Add the sysplex to the Panel
  }
  jp[0].repaint();                                                                    // Have panel repainted

  return head.getText("ENT") + " - " + labels.getString("sysplexTitle");              // Return the title for the panel
 }

 /**
  * Precondition: buildTopoPanel has run and the graph parameters were set from getGraphParmObject.
  */
 public GraphSelW analysisWindow(CConst cc)
 {
  return new GraphSelW(new String[]{"com.ibm.cpstools.zCP3000.PlexPanel.PLEX"}, cc,
                       jp[0].getTopLevelAncestor().getGraphicsConfiguration());       // Return the graph selection window
 }

 public boolean hasAnalysisWindow(CConst cc)
 {
  return !cc.getPlexCache().getActiveHptsids().isEmpty()
         && GraphSelW.anyGraphs("com.ibm.cpstools.zCP3000.PlexPanel.PLEX", cc);        // Check if there are any graphs
 }

 public void deleteFocused()
 {
  ctlr.deleteFocused();                                                               // Tell the controller to delete the focused object
 }

 public void clearFocused()
 {
  if(ctlr != null) ctlr.clearFocusObject();                                           // Tell the controller to clear the focus object
 }

 /**
  * The sysplex graphs take the HPTSID of the focused sysplex (or of the first one) and the list of
  * all active HPTSIDs.
  */
 public Object[] getGraphParmObject(CConst cc)
 {
  List<String> hptsids = cc.getPlexCache().getActiveHptsids();
  String hptsid = hptsids.isEmpty() ? null : hptsids.get(0);
  Object[] focus = ctlr == null ? null : ctlr.getFocusObject();
  if(focus != null)
  {
   for(Object o : focus)
   {
    if(o instanceof VisPlex) {hptsid = ((VisPlex) o).getName(); break;}
    if(o instanceof SelectBox && ((SelectBox) o).getBase().hasField("HPTSID"))
    {
     hptsid = ((SelectBox) o).getBase().getText("HPTSID"); break;
    }
   }
  }
  return new Object[]{hptsid, hptsids};
 }

 public boolean frameIsValidForModel(Model m)
 {
  return m.isPAValid() || m.isQMValid();                                              // Sysplex view in PA and QM mode
 }

 public String getMenuName(CConst cc)
 {
  return labels.getString("sysplexLogical");                                          // Return the name for the menu selection
 }

 public char getMenuMneumonic(CConst cc)
 {
  return labels.getString("sysplexLogicalM").charAt(0);                               // Return the mneumonic for the menu selection
 }

 public int getPanelType()
 {
  return CP2KPanel.PL_Panel;                                                          // Return sysplex Panel
 }
}
