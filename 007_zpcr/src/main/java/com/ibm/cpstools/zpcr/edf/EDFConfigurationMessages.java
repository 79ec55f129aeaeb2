/*
 * Builds the HTML notice text shown with an EDF LPAR configuration. formatMessages scans every
 * partition once and raises flags for boosted, zAAP/zIIP-with-IFL, IRD, inactive and parked cases.
 * It then appends the matching messages in that fixed order, separated by <br>, and last a
 * power-mode message chosen from the host detail. With no flagged partition and no capacity change
 * reason above zero it returns an empty string.
 */
package com.ibm.cpstools.zpcr.edf;

import java.util.ArrayList;

class EDFConfigurationMessages {

  static final String copyright()
  {return "\n\nLicensed Materials - Property of Sample Vendor\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Sample Vendor 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";}

  
  private EDFLPARHostDetail lh;
  private ArrayList<EDFLPARDetail> partitions;
  
  /**
   * Flags are only ever set to true and live in the object, so once raised they stay raised for
   * later calls.
   */
  private boolean[] validMessages = new boolean[6];  // Messages to display
  private final String[] messages = new String[]{
      "<font color=blue>Click on \"Copy LP\" checkbox to select partitions to be copied to the LPAR configuration</font>",
      "<font color=green>Note: Partitions identified by EDF as type ICF may actually be type IFL; make necessary changes prior to transfering to the active study",
      "<font color=green>Note: IRD is determined to be active for at least one z/OS partition. The LCPs for those partitions will be rounded up to the nearest whole number.",
      "<font color=green>Note: One or more partitions are inactive. If copied into your study, their \"Include\" boxes will be unchecked. ",
      "<font color=green>Note: One or more partitions have \"Parked\" LCPs. The LCP count for HiperDispatch partitions should be reduced by the number of \"Parked\" LCPs ",
      "<font color=red>Warning: One or more GP partitions (marked in red) have an associated zAAP/zIIP partition as well as an associated IFL partition.  The associated zAAP/zIIP partition(s) will not be copied ",
      "<font style=BACKGROUND-COLOR:#FF9F9F color=black>Note: Partition was in <b>System Recovery Boost</b> during the selected interval. Don't use this interval for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF>"
  };
  
  private final String powerSavingMessages[]=new String[]{
	      "<font color=green>Note: CPC is in \"Power-Saving Mode\". zPCR results will be adjusted to reflect \"Power-Saving Mode\".",
	      "<font color=red>Note: CPC is in a \"Power Exception Mode\" causing it to run at less than full power. zPCR results will reflect \"Full\" Power mode"    
  };
  

  
  
  /**
   * IRD through BOOSTED_PARTITION index messages; the last two constants name the two slots of
   * powerSavingMessages.
   */
  private final int IRD = 2;
  private final int INACTIVE = 3;
  private final int PARKED_ENGINES = 4;
  private final int ZAAP_OR_ZIIP_WITH_IFL = 5;
  private final int BOOSTED_PARTITION = 6;
  private final int POWER_SAVING_MODE=0;
  private final int POWER_EXCEPTION_MODE=1;
  
  protected EDFConfigurationMessages(EDFLPARHostDetail lh, ArrayList<EDFLPARDetail> partitions) {
    this.lh = lh;
    this.partitions = partitions;
  }
  
  protected String formatMessages() {
    StringBuffer str = new StringBuffer();
    int lines = 0;
    // Flags: 0 inactive, 1 IRD, 3 parked, 4 zAAP/zIIP with IFL, 5 boosted
    for (EDFLPARDetail lpd : partitions) {
      // Flag slots differ from message indexes: slot 1 selects IRD, slot 0 INACTIVE, slot 3
      // PARKED_ENGINES, slot 4 ZAAP_OR_ZIIP_WITH_IFL and slot 5 BOOSTED_PARTITION.
      if (lpd.irdActive())  validMessages[1] = true;
      if (!lpd.partitionActive()) validMessages[0] = true;
      // Any parked count above zero, even a fraction such as 0.5, raises this flag.
      if (lpd.parkedCPs() >0.0f)  validMessages[3] = true;
      // Raised only for a zAAP or zIIP key of -2 on a partition whose number is above zero.
      if ((lpd.getZAAPKey() == -2) || (lpd.getZIIPKey() == -2)) {
        if (lpd.partitionNumber() > 0) validMessages[4] = true;
      }
      if (lpd.isBoosted()) {
          validMessages[5] = true;
        }
    }
    
    if (validMessages[5]) {
        // The separator goes before every message except the first, so no leading or trailing <br>
        // appears.
        if (lines > 0) str.append("<br>");
        str.append(messages[BOOSTED_PARTITION]); lines++;
      }
    
    if (validMessages[4]) {
        if (lines > 0) str.append("<br>");
        str.append(messages[ZAAP_OR_ZIIP_WITH_IFL]); lines++;
      }

    if (validMessages[1]) {
      if (lines > 0) str.append("<br>");
      str.append(messages[IRD]); lines++;
    }
    
    if (validMessages[0]) {
      if (lines > 0) str.append("<br>");
      str.append(messages[INACTIVE]); lines++;
    }
    
    if (validMessages[3]) {
      if (lines > 0) str.append("<br>");
      str.append(messages[PARKED_ENGINES]); lines++;
    }

    // A reason of 1 selects the power-saving note and any other positive reason the
    // power-exception note; zero or negative adds nothing.
    if (lh.capacityChangeReason() > 0) {
        if (lines > 0) str.append("<br>");
        str.append(powerSavingMessages[lh.capacityChangeReason()==1?0:1]);
      }
    return str.toString();
  }
  
}
