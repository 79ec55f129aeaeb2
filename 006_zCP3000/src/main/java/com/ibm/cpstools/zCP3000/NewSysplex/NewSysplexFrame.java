/*
 * Opens a tabbed window for building or extending a sysplex, and offers static checks on sysplex
 * membership. The constructor accepts only one of the four action strings and reads the model's
 * interval. initialize then builds a NewSysplexController, places each of its tabs in a
 * JTabbedPane and maps tab names to help topics. The frame registers as a screen-update listener
 * on the model, and any update it receives unregisters it and disposes the window. Each static
 * method builds an EDF from the model and scans its CEC, SYS and CF segments without touching any
 * frame.
 */
package com.ibm.cpstools.zCP3000.NewSysplex;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CFPanel.Link.Link_Utilities;
import com.ibm.cpstools.zCP3000.SYSPanel.CP2KTab;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NewSysplexFrame extends CP3000Frame implements ChangeListener, PropertyChangeListener
{
  static final String copyright() {
      return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Vendor Inc. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
   }

   CConst cc;

   JPanel jpt1;
   JPanel jpt2;
   
   ArrayList<Message> msglog;
   ArrayList<NewSysplexTab> tabs;
   
   DecimalFormat df = new DecimalFormat("0");
   private ResourceBundle labels;
   JTabbedPane jtp;
   CP2KTab activeTab;
   JButton analysisB;
   
   /**
    * Maps each tab's name to its help topic; when two tabs share a name, the topic put last is
    * kept.
    */
   private HashMap<String, String> tabHelp = new HashMap<String, String>();
   /**
    * Interval read from the EDF at construction and handed to the controller.
    */
   private int intv;
   
   public static String NEWSYSPLEX = "newSysplex";
   public static String ADDSYS     = "addSys";
   public static String ADDWKLD    = "addWkld";
   public static String ADDCF      = "addCF";

   /**
    * Only these action commands are accepted by the constructor; any other leaves the frame with
    * no model, listeners or content.
    */
   public static String[] validActions = new String[]{NEWSYSPLEX, ADDSYS, ADDWKLD, ADDCF};


   public NewSysplexFrame(CConst cc, String actionCmd, String hptsid, CF cf)
   /**
    * Creates a frame to new sysplex, create sysplex tabs, add tabs to frame,
    * add frame to frame list.
    */
   {
      if (!(Arrays.asList(validActions).contains(actionCmd))) return;
            
      this.cc = cc;
      intv = EDF.createEDF(cc.getModel()).getInterval();
      
      initialize(actionCmd, hptsid, cf);
   }

   private void initialize(String actionCmd, String hptsid, CF newCF)
   {
      boolean isNewSysplex = actionCmd.equals(NEWSYSPLEX);
      // True only for ADDCF with a null hptsid, which creates an empty sysplex; ADDCF with a
      // sysplex name gives false.
      boolean createEmptySysplex  = hptsid == null && actionCmd.equals(ADDCF);
      // Members are added only for NEWSYSPLEX or ADDSYS; ADDWKLD and ADDCF give false.
      boolean addNewMember        = (isNewSysplex | actionCmd.equals(ADDSYS)) & !createEmptySysplex;
      
      labels = RBMap.getRB("com.ibm.cpstools.zCP3000.NewSysplex.NewSysplex");
      // Registering here is what lets propertyChange close this frame when the model issues a
      // screen update.
      cc.getModel().addScreenUpdateListener(this);
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setIconImage(cc.getzCP3000Icon());
      setTitle(labels.getString("Title"));
      JMenuBar menuBar = new JMenuBar();
      setJMenuBar(menuBar);
      analysisB = new JButton(labels.getString("Analysis"));
      menuBar.add(Box.createHorizontalGlue());
      menuBar.add(analysisB);
      msglog = new ArrayList<Message>(50);


//      Init Tabs....
      jtp = new JTabbedPane();
      tabs = new ArrayList<NewSysplexTab> (8);

      //
      // Create the sysplex/syslist/wkldlist panels
      //      
      NewSysplexController newSysplex = 
            new NewSysplexController(cc, intv, this, labels, isNewSysplex, hptsid, addNewMember, newCF); 
      // The controller owns the tab list and replaces the one built above; its order becomes the
      // tab index order that stateChanged and the help lookup rely on.
      tabs = newSysplex.getTabs();

      for (NewSysplexTab x : tabs) {      
         jtp.addTab(x.getName(), (JPanel) x);
         tabHelp.put(x.getName(), x.getHelpName());
      }
      // Calls the controller's propertyChange once, with a model-sourced event and a null property
      // name, before the frame is shown.
      newSysplex.propertyChange(new PropertyChangeEvent(cc.getModel(), null, null, "NotUsed"));
      jtp.addChangeListener(this);
      
         
      getContentPane().add(jtp);
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e) {close();}
      });
      // Needs at least one tab; with none, getSelectedIndex returns -1 and tabs.get fails.
      cc.getHm().enableHelpOnFrame(getRootPane(), tabHelp.get(tabs.get(jtp.getSelectedIndex()).getName()));
      pack();
      // Replaces the packed size with a fixed 700 by 600 window, which the next line centres on
      // screen.
      this.setSize(700, 600);
      this.setLocationRelativeTo(null);
      // Shows the frame through the frame list and hands it msglog as its message log.
      cc.getMl().addAndShow(this, msglog);
      
   }



   /**
    * Reacts to the changing of the active tab      
    */
   public void stateChanged(ChangeEvent ce) {
      if (ce.getSource().equals(jtp)) {
         // The selected index matches a position in tabs because the tabs were added to jtp in
         // list order.
         String tabName = tabs.get(jtp.getSelectedIndex()).getName();
         if (tabHelp.containsKey(tabName))
            cc.getHm().enableHelpOnFrame(getRootPane(), tabHelp.get(tabName));
      }
   }
   
   void close() {
      dispose();
   }

   /**
    * Any screen update from the model closes this frame, whatever the event holds; it unregisters
    * first so the disposed frame gets no further events.
    */
   public void propertyChange(PropertyChangeEvent pce) {
      cc.getModel().deleteScreenUpdateListener(this);
      close();
   }
   
   /**
    * Unregisters from the model without disposing the frame.
    */
   public void deleteObserver() {
      cc.getModel().deleteScreenUpdateListener(this);
   }
   
   public Action getAnalysisAction() {
      return null;
   }

   public int getFavNodeNum() {
      return 0;
   }
   
   public static boolean checkEligibleSys(CConst aCc) {
      EDF edf = EDF.createEDF(aCc.getModel());
      // The double cast retypes the segment-list iterator as CECG without a checked conversion.
      Iterator<CECG> icecg = (Iterator<CECG>) (Iterator<?>) edf.getSubSegmentList(CEC.class).iterator();
      CECG cec;
      List<SYS> sysList;
      SYS sys;
      while (icecg.hasNext()) {
         cec = icecg.next();
         sysList = cec.getSubSegmentList(SYS.class);
         Iterator<SYS> isys = sysList.iterator();
         while (isys.hasNext()) {
            sys = isys.next();
            // A system qualifies when its SCP is z/OS or OS/390 and its HPTSID text is empty; the
            // first such system on any CEC ends the scan with true.
            if (  ("z/OS".equals(sys.getText("SCP")) | "OS/390".equals(sys.getText("SCP"))) &&
                  (sys.getText("HPTSID").length() == 0)) return true;
         }
      }
      return false;
   }
   
   public static boolean checkEligibleCF(CConst aCc) {
      EDF edf = EDF.createEDF(aCc.getModel());
      Iterator<CECG> icecg = (Iterator<CECG>) (Iterator<?>) edf.getSubSegmentList(CEC.class).iterator();
      CECG cec;
      List<CF> cfList;
      CF cf;
      while (icecg.hasNext()) {
         cec = icecg.next();
         cfList = cec.getSubSegmentList(CF.class);
         Iterator<CF> icf = cfList.iterator();
         while (icf.hasNext()) {
            cf = icf.next();
            // Returns true at the first CF, on any CEC, whose HPTSID text is empty.
            if (cf.getText("HPTSID").length() == 0) return true;
         }
      }
      return false;
   }
   
   /**
    * If any CFs and SYSs have no defined links, they could be mis-configured.
    * @param hptsId
    * @return true if Links defined between CF and SYS ids for each SYS.
    */
   public static boolean checkFullyDefinedLinks(CConst aCc, String hptsId) {
      EDF edf = EDF.createEDF(aCc.getModel());
      // An empty CF list for the sysplex yields true without checking any link.
      List<CF> plexCfs = edf.getCFsForSysplex(hptsId);
      for(CF cf : plexCfs) {
         String[] sysn = cf.getStringArray("SYSID");
         for(SYS sys : edf.getSYSsForSysplex(hptsId)) {
            // A system is matched by SYSN when that field exists, else by SYSID, against the CF's
            // SYSID array; a system the CF does not name is skipped rather than failed.
            String sysid = sys.getText(sys.hasField("SYSN")? "SYSN": "SYSID");
            if(Arrays.asList(sysn).indexOf(sysid) >= 0) {
               // The first SYS and CF pair that name each other but lack a valid link returns
               // false.
               boolean isValid = Link_Utilities.isLinkValid(sys, cf);
               if(!isValid) {
                  return false;
               }
            }
         }
      }
      
      return true;
   }
   
   /**
    * Based on the members of a Sysplex, there may be some known configuration
    * things which are wrong.  This method performs these checks and
    * returns the first problem found, or an empty string.
    * @param hptsId
    */
   public static String checkForConfigProblems(CConst aCc, String hptsId) {
      EDF edf = EDF.createEDF(aCc.getModel());
      List<CF> plexCfs = edf.getCFsForSysplex(hptsId);
      List<SYS> plexSys = edf.getSYSsForSysplex(hptsId);
      
      // The set keeps each CPU model once; for example, three systems and two CFs on the same
      // model give one entry and one check.
      HashSet<String> cpumods = new HashSet<String>(5);
      for(SYS sys : plexSys) {
         cpumods.add(SysplexConfig.getCpuModel(sys));
      }
      for(CF cf : plexCfs) {
         cpumods.add(SysplexConfig.getCpuModel(cf));
      }
      
      for(String cpumod : cpumods) {
         // Each model is checked against the full set, and the first non-empty message in HashSet
         // iteration order is returned.
         String error = SysplexConfig.tellMeWhatsWrongWithThisSysplex(cpumod, cpumods); 
         if(error.length()>0) {
            return error;
         }
      }
      return "";
   }

}
