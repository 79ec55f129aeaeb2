package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.BCU;
import com.ibm.cpstools.zCP3000.data.BCUT;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.Action;

/**
 * Builds the physical topology view: current CECs, DASD and tape go on jp[0], and in B4A mode the
 * "before" configuration goes on jp[1]. Every box is also registered with the focus manager.
 */
class CP2KFrameBuild implements OverViewPanel
{
 static final String copyright() {return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";}

 CP2KFrameFocusManager         ctlr = null;                                           // Controller for the panel

 ResourceBundle                labels = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel");// Labels Resource Bundle

 CP2KPanel[]                   jp;                                                    // Holds the Panels

 public CP2KFrameBuild(){}                                                            // Consttructor

 /*
 **** ==============================================================================================================
 **** buildTopoPanel()                                                         Build the topology panel method     ** buildTopoPanel()
 **** ==============================================================================================================
 */
 public String buildTopoPanel(CConst cc, CP2KPanel[] jp, Set<String> hiddenClasses, Action deleteAction)
 {
  // The controller is created only on the first call. Later calls keep that controller with its
  // first cc, panels and delete action, and simply register more components with it.
  if(ctlr == null) {ctlr =  new CP2KFrameFocusManager(cc, jp, deleteAction);}         // Create the controller if needed
  // analysisWindow reads jp[0] from this field, so buildTopoPanel must run before a graph window
  // is opened.
  this.jp = jp;                                                                       // Save the JPanels for later

  // With a valid CP model the help key points at Move_Workloads. Otherwise it points at the main
  // panel topic.
  cc.getHm().enableHelpOnFrame(jp[0].getRootPane(), cc.getModel().isCPValid() ? "Move_Workloads"
                                                                              : "Main_Panel");
                                                                                      // Enable the right help key
  jp[0].setBackground(cc.getModel().isCPValid() ? cc.getCPColor()
                                                : cc.getModel().isQMValid() ? cc.getQMColor()
                                                                            : cc.getModel().isB4AValid() ? cc.getB4AColor()
                                                                                                         : cc.getPAColor());
  // Colour precedence is CP, then QM, then B4A, then PA on jp[0]. jp[1] checks only CP and QM
  // before falling back to the PA colour.
  jp[1].setBackground(cc.getModel().isCPValid() ? cc.getCPColor()
                                                : cc.getModel().isQMValid() ? cc.getQMColor()
                                                                            : cc.getPAColor());
                                                                                      // Set the background color

  EDF edf = EDF.createEDF(cc.getModel());                                             // Get an EDF for the model

  HEAD head = edf.getHead();                                                          // Pointer to the HEAD

  for(CEC cec : edf.getSubSegmentList(CEC.class))                                     // Loop through the CECs
  {
   VisCecAbs vc = new VisCec(cc, cec);                                                // Create a Vis CEC panel
   vc.initialize();                                                                   // Initialize the panel
   ctlr.newComponent(vc);                                                             // Add the VisCec to the controller
   int count = 0;                                                                     // Initialize the count of targets

   // Hidden classes are matched on these exact strings, so a caller must pass the same spelling to
   // hide a box type.
   if(!hiddenClasses.contains("com.ibm.cpstools.zCP3000.SBSYS"))                      // Check if we are showing SYS & COUPLEs
   {
    for(SYSG sys : cec.getSubSegmentList(SYS.class))                                  // Loop through the SYSs
    {
     SelectBox sb = new SBSYS(cc, sys);                                               // Create a select Box
     ctlr.newComponent(sb);                                                           // Add the sys to the controller
     vc.add(sb);                                                                      // Add the SYS to the VisCec panel
     count++;                                                                         // Count the targets
    }
   }

   if(!hiddenClasses.contains("com.ibm.cpstools.zCP3000.SBCF"))                       // check if CFs are hidden
   {
    for(CF cf : cec.getSubSegmentList(CF.class))                                      // Loop through the CFs
    {
     SelectBox sb = new SBCF(cc, cf);                                                 // Create a select Box
     ctlr.newComponent(sb);                                                           // Add the cf to the controller
     vc.add(sb);                                                                      // Add the CF to the VisCec panel
     count++;                                                                         // Count the targets
    }
   }

   // In B4A mode a CEC with no visible SYS or CF is left off the panel, but it is still registered
   // with the controller above. Outside B4A, empty CECs are always shown. Hiding both SYS and CF
   // empties every CEC here.
   if(cc.getModel().isB4AValid() && count <= 0)                                       // check if we have any targets and do not add
   {
	continue;
   }

   jp[0].add(vc, "null");                                                             // Add the VisCEC to the Panel
  }

  if(!hiddenClasses.contains("com.ibm.cpstools.zCP3000.SBBCU"))                       // check if DASD is hidden
  {
   // Collects distinct BCUIDs in first-seen order. The 25 is only an initial capacity and the list
   // grows as needed.
   ArrayList<String> bcuNames = new ArrayList<>(25);                                  // Temp Save the BCU Names
   for(BCU bcu : edf.getSubSegmentList(BCU.class))                                    // Loop through the BCUs
   {
    String name = bcu.getText("BCUID");                                               // Get the name
    boolean found = false;                                                            // Initialize the not found flag
    for(String s : bcuNames)                                                          // Loop through the Names
    {
     if(s.equals(name)) {found = true;break;}                                         // Check if we already have the name
    }
    if(!found) bcuNames.add(name);                                                    // Add the name if we did not find it
   }

   // One DASD box per distinct BCUID. For example, BCUIDs A, B, A give two boxes, A then B.
   for(String s : bcuNames)                                                           // Loop to add the BCUs to controller
   {
    SelectBox sb = new SBBCU(cc, s);                                                  // Create a select Box
    ctlr.newComponent(sb);                                                            // Add the bcu to the controller
    jp[0].add(sb, "null");                                                            // Add DASD to the Panel
   }
  }

  if(!hiddenClasses.contains("com.ibm.cpstools.zCP3000.SBBCUT"))                      // check if BCUT is hidden
  {
   ArrayList<String> bcutNames = new ArrayList<>(25);                                 // Temp Save the BCUT Names
   for(BCUT bcut : edf.getSubSegmentList(BCUT.class))                                 // Loop through the BCUTs
   {
    String name = bcut.getText("BCUID");                                              // Get the name
    boolean found = false;                                                            // Initialize the not found flag
    for(String s : bcutNames)                                                         // Loop through the Names
    {
     if(s.equals(name)) {found = true;break;}                                         // Check if we already have the name
    }
    if(!found) bcutNames.add(name);                                                   // Add the name if we did not find it
   }

   // All tape units collapse into at most one box. With T1, T1 the box is named "T1". With T1, T2
   // it takes the MultipleTapeName caption from the Base bundle. With no BCUT segments no tape box
   // is added.
   if(bcutNames.size() > 0)                                                           // Check if we have any names
   {
    String name = null;                                                               // Initialize the name
    if(bcutNames.size() == 1) name = bcutNames.get(0);                                // Check if we only have one name
    else                                                                              // We have multiple names
    {
     ResourceBundle baseRB = RBMap.getRB("com.ibm.cpstools.zCP3000.data.Base");       // Resource Bundle
     name = baseRB.getString("MultipleTapeName");                                     // Get the multiple name caption
    }
    SelectBox sb = new SBBCUT(cc, name);                                              // Create a select Box
    ctlr.newComponent(sb);                                                            // Add the bcut to the controller
    jp[0].add(sb, "null");                                                            // Add TAPE to the Panel
   }
  }

  // Repaint after all boxes are added so the panel picks up the new components at once.
  jp[0].repaint();                                                                    // Have panel repainted

 // The "before" view is built only in B4A mode, from a separate EDF, and goes on jp[1]. CECs and
 // SYS boxes get the before flag, while CF, DASD and tape boxes use the same constructors as the
 // current view.
 if(cc.getModel().isB4AValid())
 {
	 EDF beforeEDF = EDF.createBeforeEDF(cc.getModel());
	  for(CEC cec : beforeEDF.getSubSegmentList(CEC.class))                                     // Loop through the CECs
	  {
	   VisCecAbs vc = new VisCec(cc, cec, true);                                                // Create a Vis CEC panel
	   vc.initialize();                                                                   // Initialize the panel
	   ctlr.newComponent(vc);                                                             // Add the VisCec to the controller
	   int count = 0;                                                                     // Initialize the count of targets

	   if(!hiddenClasses.contains("com.ibm.cpstools.zCP3000.SBSYS"))                      // Check if we are showing SYS & COUPLEs
	   {
	    for(SYSG sys : cec.getSubSegmentList(SYS.class))                                  // Loop through the SYSs
	    {
	     SelectBox sb = new SBSYS(cc, sys, true);                                               // Create a select Box
	     ctlr.newComponent(sb);                                                           // Add the sys to the controller
	     vc.add(sb);                                                                      // Add the SYS to the VisCec panel
	     count++;                                                                         // Count the targets
	    }
	   }

	   if(!hiddenClasses.contains("com.ibm.cpstools.zCP3000.SBCF"))                       // check if CFs are hidden
	   {
	    for(CF cf : cec.getSubSegmentList(CF.class))                                      // Loop through the CFs
	    {
	     SelectBox sb = new SBCF(cc, cf);                                                 // Create a select Box
	     ctlr.newComponent(sb);                                                           // Add the cf to the controller
	     vc.add(sb);                                                                      // Add the CF to the VisCec panel
	     count++;                                                                         // Count the targets
	    }
	   }
	      // The before panel always drops CECs with no visible targets, which matches the B4A rule
	      // for the current panel.
	      if(count > 0)                                                                      // check if we have any targets
	        {
	           jp[1].add(vc, "null");                                                             // Add the VisCEC to the Panel

	      }

	  }

	  if(!hiddenClasses.contains("com.ibm.cpstools.zCP3000.SBBCU"))                       // check if DASD is hidden
	  {
	   ArrayList<String> bcuNames = new ArrayList<>(25);                                  // Temp Save the BCU Names
	   for(BCU bcu : beforeEDF.getSubSegmentList(BCU.class))                                    // Loop through the BCUs
	   {
	    String name = bcu.getText("BCUID");                                               // Get the name
	    boolean found = false;                                                            // Initialize the not found flag
	    for(String s : bcuNames)                                                          // Loop through the Names
	    {
	     if(s.equals(name)) {found = true;break;}                                         // Check if we already have the name
	    }
	    if(!found) bcuNames.add(name);                                                    // Add the name if we did not find it
	   }

	   for(String s : bcuNames)                                                           // Loop to add the BCUs to controller
	   {
	    SelectBox sb = new SBBCU(cc, s);                                                  // Create a select Box
	    ctlr.newComponent(sb);                                                            // Add the bcu to the controller
	    jp[1].add(sb, "null");                                                            // Add DASD to the Panel
	   }
	  }

	  if(!hiddenClasses.contains("com.ibm.cpstools.zCP3000.SBBCUT"))                      // check if BCUT is hidden
	  {
	   ArrayList<String> bcutNames = new ArrayList<>(25);                                 // Temp Save the BCUT Names
	   for(BCUT bcut : beforeEDF.getSubSegmentList(BCUT.class))                                 // Loop through the BCUTs
	   {
	    String name = bcut.getText("BCUID");                                              // Get the name
	    boolean found = false;                                                            // Initialize the not found flag
	    for(String s : bcutNames)                                                         // Loop through the Names
	    {
	     if(s.equals(name)) {found = true;break;}                                         // Check if we already have the name
	    }
	    if(!found) bcutNames.add(name);                                                   // Add the name if we did not find it
	   }

	   if(bcutNames.size() > 0)                                                           // Check if we have any names
	   {
	    String name = null;                                                               // Initialize the name
	    if(bcutNames.size() == 1) name = bcutNames.get(0);                                // Check if we only have one name
	    else                                                                              // We have multiple names
	    {
	     ResourceBundle baseRB = RBMap.getRB("com.ibm.cpstools.zCP3000.data.Base");       // Resource Bundle
	     name = baseRB.getString("MultipleTapeName");                                     // Get the multiple name caption
	    }
	    SelectBox sb = new SBBCUT(cc, name);                                              // Create a select Box
	    ctlr.newComponent(sb);                                                            // Add the bcut to the controller
	    jp[1].add(sb, "null");                                                            // Add TAPE to the Panel
	   }
	  }

	  jp[1].repaint();                                                                    // Have panel repainted



 }




  // The title is the HEAD ENT text plus a mode caption. The mode is checked in the order PA, CP,
  // B4A, and anything else is treated as QM.
  return head.getText("ENT") + " - " + 
                            RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel").getString(edf.inPAMode() ? "PAtitle"
                                                                                                                 : edf.inCPMode() ? "CPtitle" : edf.inB4AMode() ? "B4Atitle" : "QMtitle");
                                                                                      // Return the title for the panel
 }


 /**
  * Precondition: buildTopoPanel has run, so jp is set, and jp[0] sits inside a top-level window
  * whose graphics configuration can be read.
  */
 public GraphSelW analysisWindow(CConst cc)
 {
  List<String> graphs = new ArrayList<>();
  graphs.add("com.ibm.cpstools.zCP3000.MainPanel.INV1");
  // The zAAP inventory graph is offered only when the GraphShowZAAP property is exactly "1" and
  // the model is PA, QM or CP. A B4A-only model never gets it.
  String propertyForZAAP = CP2KProperty.getCP2KProperty().getProperty("GraphShowZAAP");
  if (propertyForZAAP != null && propertyForZAAP.equals("1")) {
   if (cc.getModel().isPAValid() || cc.getModel().isQMValid() || cc.getModel().isCPValid()) {
    graphs.add("com.ibm.cpstools.zCP3000.MainPanel.INV1ZAAP");
   }
  }
  // An empty String array only fixes the element type. toArray sizes the result from the list, so
  // it holds one or two names.
  return new GraphSelW(graphs.toArray(new String[]{}), cc, jp[0].getTopLevelAncestor().getGraphicsConfiguration());   // Return the graph selection window
 }

 public boolean hasAnalysisWindow(CConst cc)
 {
  // Only the base INV1 list is checked, so the optional zAAP graph never affects whether the menu
  // entry is offered.
  return GraphSelW.anyGraphs("com.ibm.cpstools.zCP3000.MainPanel.INV1", cc);          // Check if there are any graphs
 }

 public void deleteFocused()
 {
  // Unlike clearFocused this has no null check, so it must only be called after buildTopoPanel has
  // created the controller.
  ctlr.deleteFocused();                                                               // Tell the controller to delete the focused object
 }

 public void clearFocused()
 {
  // Safe to call before any panel is built, because it does nothing while the controller is still
  // null.
  if(ctlr != null) ctlr.clearFocusObject();                                           // Tell the controller to clear the focus object
 }

 public Object[] getGraphParmObject(CConst cc)
 {
  // Also needs the controller from buildTopoPanel. It returns whatever the controller reports for
  // the current focus.
  return ctlr.getFocusObject();                                                       // Get the focus information
 }

 public boolean frameIsValidForModel(Model m)
 {
  // Not tied to a model type: every model gets this panel.
  return true;                                                                        // Main Panel can always be shown
 } 

 public String getMenuName(CConst cc)
 {
  return RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel").getString("physical");
                                                                                      // Return the name for the menu selection
 } 

 public char getMenuMneumonic(CConst cc)
 {
  // The mnemonic is the first character of the physicalM label. An empty label there would throw
  // when the menu is built.
  return RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel").getString("physicalM").charAt(0);
                                                                                      // Return the mneumonic for the menu selection
 } 

 public int getPanelType()
 {
  // 0 identifies this as the physical panel type.
  return 0;                                                                           // Return physical Panel
 }

 //
 //**** Get the focus manager for this panel type
 //

 public CP2KFrameFocusManager getFocusManager()
 {
  // Returns null until buildTopoPanel has run for the first time.
  return ctlr;                                                                        // Return the focus Manager
 }
}
