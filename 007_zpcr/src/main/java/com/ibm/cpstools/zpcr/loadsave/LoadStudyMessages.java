/*
 * Maps numeric error codes from study loading to display text, and builds an HTML warning about
 * dropping external study files. The constructor parses the code strings in the string tables into
 * two lookup maps. One map holds configuration errors from the partition, overall and pool checks,
 * and the other holds external-file errors. Because the maps are separate, a code such as -10 can
 * carry different text in each. getMessage and getExternalErrorMessage read those maps, and
 * externalFileWarningMessage joins the warning fragments into one string.
 */
package com.ibm.cpstools.zpcr.loadsave;

import java.util.HashMap;
import java.util.Map;

class LoadStudyMessages {
  static String copyright() {
    return "\n\n" + "(C) Copyright IBM Corp. 2002, 2025.\n\n";
  }
  /**
   * Holds the codes from the partition, overall and individual pool tables, filled once by
   * loadMessages.
   */
  private Map<Integer,String> configurationMessages = new HashMap<Integer,String>();
  /**
   * Filled from externalConfigurationErrorMessages by loadExternalMessages; it is kept apart from
   * configurationMessages because its codes reuse values such as -10 with other meanings.
   */
  private Map<Integer,String> externalConfigurationMessages = new HashMap<Integer,String>();
  /**
   * Each row is a code string and its text; the code must parse as an int, or Integer.valueOf
   * throws while the object is being built.
   */
  private String[][] lparConfigurationMessages = {
      {"-10", "LCP's <1 or >16:"},
      {"-20", "LCP's <1 or >32:"},
      {"-11", "share weight < 1 or > 1000:"},
      {"-12", "maximum share LCPs in any partition > # in shared pool"},
      {"-14", "more than one LCP type > 0 (CPs, zAAPs, zIIPs, IFLs or ICFs)"},
      {"-15", "invalid scp/workload name in partition "},
      {"-16", "CP processors must be defined for z/OS LPARs"},
      {"-17", "invalid number of CPs < zAAPs (# zAAPs must be equal to or less than the # CPs defined)"},
      {"-31", "invalid number of CPs < zIIPs (# zIIPs must be equal to or less than the # CPs defined)"},
      {"-18", "invalid scp/zAAPs (zAAPs must be specfied with z/OS 1.6 or above)"},
      {"-33", "invalid scp for the Reference Processors/Target processor specified. (It must be z/OS 1.8)"},
      {"-32", "invalid scp/zIIPs (zIIPs must be specfied with z/OS 1.6 or above)"},
      {"-19", "zAAP weight is < 0 or > 1000"},
      {"-30", "zIIP weight is < 0 or > 1000"}
  };
  protected String[][] overallConfigurationMessages = {
      {"-97", "One or more partition definitions is invalid"},
      {"-98", "target processor configuration definition invalid"},
      {"-99", "target processor not found "},
      {"-100", "z990/z9/z10 and LSPRLPARConfig not set or is empty (SNO)"}
  };
  protected String[][] individualPoolConfigurationMessages = {
      {"-60", "General Purpose LCPs defined (Ded + Shr) > Max allowed."},
      {"-61", "zAAP LCPs defined (Ded + Shr) > Max allowed."},
      {"-62", "zIIP LCPs defined (Ded + Shr) > Max allowed."},
      {"-63", "IFL LCPs defined (Ded + Shr) > Max allowed."},
      {"-64", "ICF LCPs defined (Ded + Shr) > Max allowed."},
      {"-65", "General Purpose CP + zAAP +zIIP > 32 defined."}
  };
  /**
   * Text for codes found in external study files; it is read through getExternalErrorMessage, not
   * getMessage.
   */
  protected String [][] externalConfigurationErrorMessages = {
      {"-1", "Partition Name is either null or longer than 8 characters."},
      {"-2", "SCP name was either null (not specified) or unsupported; set to \"unknown\"."},
      {"-3", "Workload tag was specified."},
      {"-4", "LCP tag was either missing or the number of LCPs defined was less than 1, " +
          "greater than the SCP specified can support, not an integer value, or not numeric."},
      {"-5", "Weight specifed was either less than 1, greater than 1000, not an integer value or not numeric."},
      {"-6", "DASD I/O Rate specifed was not numeric."},
      {"-7", "Utilization specifed was not numeric."},
      {"-8", "Host GP CPs specifed was not numeric."},
      {"-9", "Host zAAP CPs specifed was not numeric."},
      {"-10", "Host zIIP CPs specifed was not numeric."},
      {"-11", "Host IFL CPs specifed was not numeric."},
      {"-12", "Host ICF CPs specifed was not numeric."},
      {"-14", "Host no CPs defined."}
  };
  /**
   * These HTML fragments are joined with no separator, so line breaks come only from the br tags
   * inside the text.
   */
  private String[] externalStudyFileWarningMessage = {
      "<html>",
      "<font color=red><center><b><u>External Study files</center></b></font><br><br>",
      "<font color=black><p align=\"left\">",
      "An External Study file can't be loaded via drag-n-drop when a study is currently loaded.<br>",
      "You can load an External Study file via drag-n-drop after clicking on the \"New Study\"<br>",
      "tool bar icon or by clicking on \"File\" and selecting \"New\".",
      "</font></html>"
  };
  
  
  /**
   * default constructor
   *
   */
  protected LoadStudyMessages() {
    // Both maps are filled here, so lookups return results as soon as the object exists.
    loadMessages();
    loadExternalMessages();
  }
  /**
   * Get error message for given error code
   */
  protected String getMessage(int errorCode) {
    // The int is boxed to an Integer key; a code with no entry, such as -13, gives null.
    return  configurationMessages.get(errorCode);
  }
  /**
   * Get error message for given external error code
   */
  protected String getExternalErrorMessage(int errorCode) {
    // Same lookup as getMessage but against the external map, so -10 here yields the Host zIIP
    // text rather than the LCP range text.
    return externalConfigurationMessages.get(errorCode);
  }
  /**
   * returns external study file warning message
   * @return String
   */
  protected String externalFileWarningMessage() {
    StringBuffer str = new StringBuffer();
    for (int i = 0; i < externalStudyFileWarningMessage.length; i++) {
      str.append(externalStudyFileWarningMessage[i]);
    }
    return str.toString();
  }
  
  /**
   * Tables are added in the order partition, overall, pool; a code repeated in a later table would
   * replace the earlier text, since HashMap.put overwrites.
   */
  private void loadMessages() {
    for (int i = 0; i < lparConfigurationMessages.length; i++) {
      // Integer.valueOf("-10") parses to -10, which is the key getMessage looks up.
      configurationMessages.put(Integer.valueOf(lparConfigurationMessages[i][0]), lparConfigurationMessages[i][1]);
    }
    for (int i = 0; i < overallConfigurationMessages.length; i++) {
      configurationMessages.put(Integer.valueOf(overallConfigurationMessages[i][0]), overallConfigurationMessages[i][1]);
    }
    for (int i = 0; i < individualPoolConfigurationMessages.length; i++) {
      configurationMessages.put(Integer.valueOf(individualPoolConfigurationMessages[i][0]),
          individualPoolConfigurationMessages[i][1]);
    }
  }
  
  private void loadExternalMessages() {
    for (int i = 0; i < externalConfigurationErrorMessages.length; i++) {
      externalConfigurationMessages.put(Integer.valueOf(externalConfigurationErrorMessages[i][0]),
          externalConfigurationErrorMessages[i][1]);
    }
  }
}
