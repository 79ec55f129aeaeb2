/*
 * Turns RMF-measured partition records into the partitions of an LPARConfig, optionally replacing
 * its host details and description first. The constructor runs the whole load: it registers the
 * config as a property listener, copies host data when asked, then calls buildLPARDetail. That
 * method converts each copyable RMFLPARDetail into an LPARDetail, settles its SMT Benefit
 * (sometimes through warning or Yes/No dialogs), and fires an updateTotals event. After the build,
 * the constructor marks invalid partitions, offers a modal choice about partitions past a drawer
 * boundary, and compares configuration hashes. Flags set while building, such as
 * somePartitionsNotCopied, are read back by the constructor once the build ends.
 */
package com.ibm.cpstools.zpcr.rmf;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.ValidateLPARHostConfiguration;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

class RMFStudy {
   private JFrame fr = null;
   private LPARConfig lpConfig = null;
   private LPARHostDetail lpHost = null;
   private RMFLPARConfigs rcs = null;
   private RMFLPARHostDetail lh = null;
   private Study study;
   /**
    * Set true while building when any copied partition has an SCP starting with "z/OS" in SHR
    * mode; once true it is never cleared during the load.
    */
   private boolean sharedZOSPartitions = false;
   private boolean useRMFHost = false;
   /**
    * True when an active, non-physical partition was skipped. It decides whether the config is
    * told all active partitions were copied and whether its changed flag is cleared.
    */
   private boolean somePartitionsNotCopied = false;
   /**
    * Written by the checkbox listener while the modal drawer-boundary dialog is open, and read
    * right after that dialog closes.
    */
   private boolean allowInclusionOfLargePartitions = false;
   /**
    * One row per capped partition: name, type text, then "Y" or "-" for capped, absolute hardware
    * capped and absolute group capped.
    */
   private ArrayList<String[]> cappedPartitionData = null;
   
   static final String copyright() {
      return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Vendor. All Rights Reserved.\n\n"; }
   /**
    * Events carry this object as source; lpConfig is added as a listener in the constructor.
    */
   private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

   /**
    * lpConfig must be non-null, because lpHost() is called before the try block and a null would
    * throw out of the constructor. lh is used even when useRMFHost is false, for SRB and ABS
    * capping support checks.
    */
   protected RMFStudy(Study study, LPARConfig lpConfig, JFrame fr, RMFConfig rmfConfig,
         RMFLPARConfigs rmfConfigs, RMFLPARHostDetail lh, ArrayList<RMFLPARDetail> rmfd, 
         boolean useRMFHost, boolean removeParkedEngines, boolean useGPEstimatedParkedEngines,
         boolean useIFLEstimatedParkedEngines) {
      this.study = study;
      this.lpConfig = lpConfig;
      this.fr = fr;
      lpHost = lpConfig.lpHost();
      rcs = rmfConfigs;
      this.useRMFHost = useRMFHost;
      this.lh = lh;
      // Registration must happen before buildLPARDetail, so the updateTotals event fired at the
      // end of the build reaches lpConfig.
      addPropertyChangeListener(lpConfig);
      
      try {
         // Only when useRMFHost is set are the host and description overwritten from RMF data;
         // otherwise the existing host is kept and only partitions are added.
         if (this.useRMFHost) {
            setLPARHost();
            setLPARConfigDescription();
         }         
        
         // Runs after setLPARHost so that SMT defaults read the new host's familyKey.
         buildLPARDetail(rmfd, removeParkedEngines, useGPEstimatedParkedEngines, useIFLEstimatedParkedEngines);
                  
         lpConfig.setLoadedFromRMF(this.useRMFHost);
         lpConfig.setAllActiveRMFPartitionsCopied(!somePartitionsNotCopied);
                  
         // Invalid partitions are unchecked before the drawer check, which runs on the resulting
         // set.
         lpConfig.uncheckInvalidPartitions();
         // Check for any partitions that exceed a drawer capacity boundary
         if (lpHost.supportsSMT()) {
            // An empty string means no partition crosses a drawer boundary, and no dialog is
            // shown.
            String largePartitions = lpConfig.anyPartitionsExceedingDrawerBoundary();
            if (largePartitions.length() > 0) {
               // The following logic determines if large partitions will be incorporated in the study, based
               // on an affirmative user choice on a dialog.
               
               Messages msg = new Messages();
               JOptionPane optionPane;
               optionPane = new JOptionPane(msg.partitionsExceedingDrawerBoundaryMessage()
                     .replaceAll("%family", lpHost.abbreviatedFamilyName())
                     .replaceAll("%partitions", largePartitions), 
                     JOptionPane.PLAIN_MESSAGE);
               // The listener keeps allowInclusionOfLargePartitions in step with the box, so the
               // flag ends up holding the state at the moment the dialog closed.
               final JCheckBox ckbAllow = new JCheckBox("Check to allow inclusion of these partitions");
               ckbAllow.setFont(new Font(Font.DIALOG, Font.PLAIN, 14));
               ckbAllow.setActionCommand("ckbAllow");
               ckbAllow.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                     if (e.getActionCommand().equals("ckbAllow")) {
                        setAllowInclusionOfLargePartitions(ckbAllow.isSelected());
                     }
                  }
               });
               optionPane.add(ckbAllow, 1);
               optionPane.add(new JLabel(" "), 2);
               JDialog dialogPane = optionPane.createDialog(fr, "Notice");
               // createDialog returns a modal dialog, so this call blocks until the user closes
               // it. The flag read next therefore holds the final checkbox state.
               dialogPane.setVisible(true);
               if (allowInclusionOfLargePartitions()) {
                  lpConfig.includePartitionsExceedingDrawerBoundary(largePartitions);
               }
            }
         }
         // Runs last, after every partition change, including any large-partition inclusion.
         lpConfig.checkIfConfigurationChangedUsingHashValues();

      } catch (Exception e) {
         System.out.println("SNO - load study failed");
         e.printStackTrace();
      }
   }
   
   protected RMFLPARHostDetail rmfLPARHostDetail() {
      return lh;
   }
   
   protected boolean hiperDispatch() {
      // Delegates with no null check on lh.
      return lh.hiperDispatch();
   }
   
   protected boolean allowInclusionOfLargePartitions() {
      return allowInclusionOfLargePartitions; }
   protected void setAllowInclusionOfLargePartitions(boolean allowInclusionOfLargePartitions) {
      this.allowInclusionOfLargePartitions = allowInclusionOfLargePartitions; }
   
   /**
    * Only records with copyLP() true become LPARDetails, added in list order. Capping rows and
    * per-type presence flags gathered in the loop drive the follow-up updates that run once after
    * the loop.
    */
   private void buildLPARDetail(ArrayList<RMFLPARDetail> rmfd, boolean removeParkedEngines,
         boolean useGPEstimatedParkedEngines, boolean useIFLEstimatedParkedEngines) {
      
      cappedPartitionData = new ArrayList<String[]>();
      boolean zaapPartitionsPresent = false;
      boolean ziipPartitionsPresent = false;
      boolean mixIFLPartitionsPresent = false;
      boolean mixICFPartitionsPresent = false;

      LPARDetail lp;
      for (RMFLPARDetail rd : rmfd) {
         if (rd.copyLP()) {
            lp = new LPARDetail(study, lpConfig, rd.partitionType());
            lp.setSCP(rd.partitionSCP());
            
            // zAAP and zIIP partitions store their name through type-specific setters; every other
            // type uses the plain partition name.
            switch (rd.partitionType()) {
            case PCRDefaults.ZAAP: 
               lp.setZAAPPartitionName(rd.partitionName());
               break;
            case PCRDefaults.ZIIP: 
               lp.setZIIPPartitionName(rd.partitionName());
               break;
            default: 
               lp.setPartitionName(rd.partitionName());
            }
            lp.setWorkload(rd.partitionWorkload());
            lp.setShareWeight(rd.getShareWeight());
            
            lp.setMigratedNumberOfLCPs(rd.numberOfCPs());
            // A negative parked count means no value and is skipped. Measured counts follow
            // removeParkedEngines directly. Estimated counts follow it only when the matching
            // option is on (GP, zAAP and zIIP need useGPEstimatedParkedEngines; IFL needs
            // useIFLEstimatedParkedEngines); any other estimated type passes false. Example: an
            // estimated IFL count with useIFLEstimatedParkedEngines false is kept, not removed.
            if (rd.parkedEngines() >= 0.0f) {
               lp.setParkedCPs(rd.parkedEngines(), ((!rd.isEstimatedParkedCPs()) ? removeParkedEngines : 
                  ((rd.partitionType() == PCRDefaults.GENERAL_PURPOSE || rd.partitionType() == PCRDefaults.ZAAP ||
                  rd.partitionType() == PCRDefaults.ZIIP) && useGPEstimatedParkedEngines) ? removeParkedEngines : 
                  (rd.partitionType() == PCRDefaults.IFL && useIFLEstimatedParkedEngines) ? removeParkedEngines : false),
                  rd.isEstimatedParkedCPs());
            }
            // Sticky OR across partitions: once any partition shows more than zero parked engines,
            // the config flag stays true.
            lpConfig.setParkedEnginesPresent((rd.parkedEngines() > 0.0f) ? true : lpConfig.parkedEnginesPresent());
            lp.setLPModeFromStudy(rd.partitionMode());
            sharedZOSPartitions = 
                  (rd.partitionSCP().startsWith("z/OS") && rd.partitionMode().equals("SHR")) ? true : sharedZOSPartitions;
            // Example: a partition that is capped but has no absolute capping adds the row {name,
            // type, "Y", "-", "-"}.
            if (rd.isCapped() || rd.isABSHWCapped() || rd.isABSHWGroupCapped()) {
               String[] cappedData = new String[5];
               cappedData[0] = rd.partitionName();
               cappedData[1] = rd.partitionTypeAsString();
               cappedData[2] = rd.isCapped() ? "Y" : "-";
               cappedData[3] = rd.isABSHWCapped() ? "Y" : "-";
               cappedData[4] = rd.isABSHWGroupCapped() ? "Y" : "-";
               cappedPartitionData.add(cappedData);
            }
            lp.setHardCapped(rd.isCapped());
            lp.setABSCappingUsed(rd.isABSHWCapped());
            // RMF utilization is a fraction and is stored as a percent, so 0.45 becomes 45.
            lp.setUtilization(rd.utilization() * 100.0f);
            lp.setEdfRmfzIIPzAAPLoading(rd.getzAAPzIIPLoading());
            
            // Boost type and class are copied only for GP and zIIP partitions, and only when the
            // RMF host reports SRB support.
            if ((rd.partitionType() == PCRDefaults.GENERAL_PURPOSE || rd.partitionType() == PCRDefaults.ZIIP) && lh.isSRBSupported()) {
               lp.setSRBoostType(rd.boostType());
               lp.setSRBoostClass(rd.boostClass());
            }
            
            // SMT Benefit arrives as a fraction and is stored times 100. The branch order matters:
            // the utilization checks come before the range checks. Example: utilization 0.15 with
            // a benefit of 0.98 takes the low-utilization default, not the 0.95 branch.
            if (rd.isSMTEnabled()) {
               if (rd.utilization() < 0.20) {
                  System.out.println("WARNING: The "+rd.partitionName()+" "+rd.partitionTypeAsString()+
                        " partition is SMT enabled with an SMT Benefit = "+CPercent.toString(rd.getSMTCFPercent(),1)+
                        " and a utilization that is "+CPercent.toString(rd.utilization(),2)+" - setting to defaults...");
                  displayErrorMessage("A measured SMT Benefit can be unreliable when a partition's utilization is below 20%.\n"
                        + "The "+rd.partitionName()+" "+rd.partitionTypeAsString()+" partition has an SMT Benefit = "
                        +CPercent.toString(rd.getSMTCFPercent(),1)+" for the selected interval\n with a utilization of "
                        +CPercent.toString(rd.utilization(),2)+". The SMT Benefit value will be set to the default.\n");                  
                  // store SMTBenefitMeasured value
                  lp.setSMTBenefitMeasuredSaved(rd.getSMTCFPercent());
                  // Uses the family default for zIIP and IFL. Any other partition type gets 0.
                  lp.setSMTBenefit((rd.partitionType() == PCRDefaults.ZIIP ? 
                        FamilyKeys.getZIIPSMTBenefitDefault(lpHost.familyKey()) :
                           (rd.partitionType() == PCRDefaults.IFL ? FamilyKeys.getIFLSMTBenefitDefault(lpHost.familyKey()) : 0.0f)) * 100.0f);       // zIIP/IFL SMT Benefit defaults
                  lp.setSMTBenefitMeasured(false);
                  lp.setSMTBenefitUsed(true);
                  lpConfig.setCapacityViewWithSMT(true);
               } else if (rd.utilization() > 0.7 && rd.getSMTCFPercent() > 0.6) {      // threshold
                  System.out.println("WARNING: The "+rd.partitionName()+" "+rd.partitionTypeAsString()+
                        " partition is SMT enabled with an SMT Benefit = "+CPercent.toString(rd.getSMTCFPercent(),1)+
                        " and a utilization that is "+CPercent.toString(rd.utilization(),2)+" - capping at 60%...");
                  displayErrorMessage("A measured SMT Benefit can be unreliable when a partition's utilization is above 70%.\n"
                        + "The "+rd.partitionName()+" "+rd.partitionTypeAsString()+" partition has an SMT Benefit = "
                        +CPercent.toString(rd.getSMTCFPercent(),1)+" for the selected interval\n with a utilization of "
                        +CPercent.toString(rd.utilization(),2)+". The SMT Benefit value will be capped at 60%.\n");
                  lp.setSMTBenefit(60.0f);
                  lp.setSMTBenefitMeasured(true);
                  lp.setSMTBenefitUsed(true);
                  lpConfig.setCapacityViewWithSMT(true);                  
                  } else if (rd.getSMTCFPercent() < 0.0f) {     // round up to zero
                     System.out.println("WARNING: The "+rd.partitionName()+" "+rd.partitionTypeAsString()+
                           " partition is SMT enabled with an SMT Benefit = "+CPercent.toString(rd.getSMTCFPercent(),1)+
                           ", which is outside of the expected range!");
                     displayErrorMessage("The "+rd.partitionName()+" "+rd.partitionTypeAsString()+" partition is SMT enabled and has an SMT Benefit = "
                           +CPercent.toString(rd.getSMTCFPercent(),1)+" for the selected interval.\n"
                           + "The measured SMT Benefit value for this partition is outside of the acceptable range for capacity planning\n"
                           + "purposes and will be rounded to zero:\n");
                     lp.setSMTBenefit(0.0f);
                     lp.setSMTBenefitMeasured(true);
                     lp.setSMTBenefitUsed(true);
                     lpConfig.setCapacityViewWithSMT(true);
                  } else if (rd.getSMTCFPercent() >= 0.95) {     // not valid
                     System.out.println("WARNING: The "+rd.partitionName()+" "+rd.partitionTypeAsString()+
                           " partition is SMT enabled with an SMT Benefit = "+CPercent.toString(rd.getSMTCFPercent(),1)+
                           ", which is not valid!");
                     displayErrorMessage("The "+rd.partitionName()+" "+rd.partitionTypeAsString()+" partition is SMT enabled and has an SMT Benefit = "
                           +CPercent.toString(rd.getSMTCFPercent(),1)+" for the selected interval.\n"
                           + "The measured SMT Benefit value is not valid and will be be set to the default value.\n");
                     lp.setSMTBenefitMeasuredSaved(rd.getSMTCFPercent());
                     lp.setSMTBenefit(rd.partitionType() == PCRDefaults.IFL ? lpConfig.getDefaultIFLSMTBenefit() * 100.0f :
                           lpConfig.getDefaultzIIPSMTBenefit() * 100.0f);
                     lp.setSMTBenefitMeasured(false);
                     lp.setSMTBenefitUsed(true);
                     lpConfig.setCapacityViewWithSMT(true);
               } else if (rd.getSMTCFPercent() >= 0.90) {
                  System.out.println("WARNING: The "+rd.partitionName()+" "+rd.partitionTypeAsString()+
                        " partition is SMT enabled with an SMT Benefit = "+CPercent.toString(rd.getSMTCFPercent(),1)+
                        ", which is outside of the expected range!");
                  int reply = displayConfirmMessage("The "+rd.partitionName()+" "+rd.partitionTypeAsString()+" partition is SMT enabled and has an SMT Benefit = "
                        +CPercent.toString(rd.getSMTCFPercent(),1)+" for the selected interval.\n"
                        + "The measured SMT Benefit value for this partition is outside of the expected range:\n"
                        + "   Click \"Yes\" to use the measured SMT Benefit value\n"
                        + "   Click \"No\" to use default SMT Benefit value\n");
                  // Only an explicit Yes keeps the measured value. No, or closing the dialog,
                  // stores the saved measurement and uses the default.
                  if (reply == JOptionPane.YES_OPTION) {
                     lp.setSMTBenefit(rd.getSMTCFPercent() * 100.0f);
                     lp.setSMTBenefitMeasured(true);
                     lp.setSMTBenefitUsed(true);
                     lpConfig.setCapacityViewWithSMT(true);
                  } else {
                     // store SMTBenefitMeasured value
                     lp.setSMTBenefitMeasuredSaved(rd.getSMTCFPercent());
                     lp.setSMTBenefit(rd.partitionType() == PCRDefaults.IFL ? lpConfig.getDefaultIFLSMTBenefit() * 100.0f :
                        lpConfig.getDefaultzIIPSMTBenefit() * 100.0f);
                     lp.setSMTBenefitMeasured(false);
                     lp.setSMTBenefitUsed(true);
                     lpConfig.setCapacityViewWithSMT(true);
                  }
               } else {
                  // In-range measurement used as is, so 0.25 becomes 25.
                  lp.setSMTBenefit(rd.getSMTCFPercent() * 100.0f);
                  lp.setSMTBenefitMeasured(true);
                  lp.setSMTBenefitUsed(true);
                  lpConfig.setCapacityViewWithSMT(true);
               }
            }
            
            // Whether the partition is active in RMF decides whether it starts out included in the
            // study.
            lp.setIncludeInStudyDuringLoad(rd.partitionActive());
            lp.setCopiedFromRMF();
            lp.setPathToRMFFile(rcs.fileName());
            // Keys above zero link associated partitions; -1 is stored to mean no link. The
            // presence flags set here trigger the matching update calls after the loop.
            if (rd.getParentKey() > 0) lp.setParentKey(rd.getParentKey());
            else lp.setParentKey(-1);
            if (rd.getZAAPKey() > 0) {
               lp.setZAAPKey(rd.getZAAPKey());
               zaapPartitionsPresent = true;
            } else lp.setZAAPKey(-1);
            if (rd.getZIIPKey() > 0) {
               lp.setZIIPKey(rd.getZIIPKey());
               ziipPartitionsPresent = true;
            } else lp.setZIIPKey(-1);
            if (rd.getIFLKey() > 0) {
               lp.setIFLKey(rd.getIFLKey());
               mixIFLPartitionsPresent = true;
            } else lp.setIFLKey(-1);
            if (rd.getICFKey() > 0) {
               lp.setICFKey(rd.getICFKey());
               mixICFPartitionsPresent = true;
            } else lp.setICFKey(-1);
            lpConfig.addAPartition(lp);
         } else if (!rd.isPhysicalPartition() &&
               !rd.copyLP() && rd.partitionActive()) {
            // Only active logical partitions that were not copied count; physical or inactive ones
            // leave the flag alone.
            somePartitionsNotCopied = true;
         }
      }
      
      // The capping window opens only when capped rows exist and the RMF host supports ABS
      // capping. Closing it brings the main frame back to the front.
      if (!cappedPartitionData.isEmpty() && lh.isABSCappingSupported()) {
         RMFCappingWindow cw = new RMFCappingWindow(study,fr,cappedPartitionData,rcs.newFormatForCapping());
         cw.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
               fr.toFront();
            }
         });
      }
      
      // The associated zAAP/zIIP, IFL and ICF updates run once, after every partition has been
      // added, so each sees the whole set.
      if (zaapPartitionsPresent || ziipPartitionsPresent) {
         lpConfig.updateZAAPZIIPPartitionDetail();
         lpConfig.updateZAAPZIIPPartitionsMaxEngines();
         study.setZAAPZIIPNotice(false);
      }
      
      if (mixIFLPartitionsPresent) {
         lpConfig.updateIFLPartitionDetail();
         study.setAssociatedIFLsDisclaimerShown(false);
      }
      
      if (mixICFPartitionsPresent) {
         lpConfig.updateICFPartitionDetail();
      }
      
      // The changed flag is cleared only when every active logical partition was copied.
      if (!somePartitionsNotCopied) lpConfig.setConfigurationChanged(false);
      
      PropertyChangeEvent pce1 = null;
      // Because the old value is null, PropertyChangeSupport always fires this event. The new
      // value "NotUsed" carries no data.
      pce1 = new PropertyChangeEvent(this, "RMFStudy:updateTotals", null, "NotUsed");
      pcs.firePropertyChange(pce1);
   }
   
   private void setLPARHost() {
      // The model is set first, then the engine counts and power saving. ITRR decimals are
      // calculated only after all of these are in place.
      lpHost.setNewHostFromEDFRMF(lh.getHardwareModel(), lh.processorName(),lh.familyName());
      lpHost.setCECID(lh.cecID());
      lpHost.setNumberOfGeneralPurposeCPs(lh.gps());
      lpHost.setNumberOfZAAPCPs(lh.zaaps());
      lpHost.setNumberOfZIIPCPs(lh.ziips());
      lpHost.setNumberOfIFLCPs(lh.ifls());
      lpHost.setNumberOfICFCPs(lh.icfs());
      lpHost.setPowerSavingsView(lh.powerSaving());
      lpHost.calculateITRRDecimals();
      // The validator is created only for what its constructor does; the instance is not kept.
      new ValidateLPARHostConfiguration(study,lpConfig,lpHost,fr);
      study.setConfigChanged(true);
   }
   
   /**
    * Builds the default description from the RMF file's base name and the interval key.
    */
   private void setLPARConfigDescription() {
      StringBuffer str = new StringBuffer();
      String fileName = rcs.fileName();
      String intervalKey = rcs.intervalKey();
      // The key must hold at least four "~"-separated tokens: system id, date, time and length.
      // Fewer tokens throw NoSuchElementException, which the constructor's catch handles.
      StringTokenizer strTok = new StringTokenizer(intervalKey, "~");
      String sysid = strTok.nextToken();
      String date = strTok.nextToken();
      String time = strTok.nextToken();
      String length = strTok.nextToken();
      
      // If the path has no separator, lastIndexOf returns -1, so substring starts at 0 and the
      // whole name is kept.
      str.append("Created from RMF "+fileName.substring(fileName.lastIndexOf(File.separator)+1,fileName.length())+
            " for "+sysid+" interval #"+(rcs.interval())+": Date="+date+" Time="+time+" Length="+length);
      lpConfig.setDefaultConfigurationDescription(str.toString());
   }

   private void displayErrorMessage(String message) {
      // Modal warning dialog, so the partition loop pauses until it is dismissed.
      JOptionPane.showMessageDialog(fr, message, "Load RMF Study", JOptionPane.WARNING_MESSAGE);
   }
   
   private int displayConfirmMessage(String message) {
      // Returns a JOptionPane constant. Closing the window gives CLOSED_OPTION, which the caller
      // treats like No.
      int reply = 
         JOptionPane.showConfirmDialog(fr, message, "Load RMF", JOptionPane.YES_NO_OPTION);
      return reply;
   }
   
   // PropertyChange methods
   public void addPropertyChangeListener(PropertyChangeListener listener) {
      pcs.addPropertyChangeListener(listener);
   }
   
   public void deletePropertyChangeListener(PropertyChangeListener listener) {
      // Removes a listener added through addPropertyChangeListener.
      pcs.removePropertyChangeListener(listener);
   }

}
