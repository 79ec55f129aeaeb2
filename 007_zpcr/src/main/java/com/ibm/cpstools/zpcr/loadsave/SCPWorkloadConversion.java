/*
 * Records one partition's SCP and workload names before and after a conversion, along with its
 * configuration number, position, name and type label. converted() reports whether anything
 * changed. setPartitionType turns the numeric type into a label such as "GP", which the table
 * model uses to filter and shade rows.
 */
package com.ibm.cpstools.zpcr.loadsave;

import com.ibm.cpstools.zpcr.PCRDefaults;

public class SCPWorkloadConversion {
  static final String copyright() {
    return "\n\n" + "(C) Copyright IBM Corp. 2002, 2025.\n\n";
  }

  /**
   * Shown as "N/A" until setConfigNumber stores a number.
   */
  private String configNumber = "N/A";
  private String partitionType;
  private String partitionName;
  private String oldSCPName;
  private String oldWorkloadName;
  private String newSCPName;
  private String newWorkloadName;
  private int partitionNumber;

  protected SCPWorkloadConversion() {

  }
  protected String configNumber() {
    return configNumber;
  }
  protected String partitionType() {
    return partitionType;
  }
  protected String partitionName() {
    return partitionName;
  }
  protected String oldSCPName() {
    return oldSCPName;
  }
  protected String oldWorkloadName() {
    return oldWorkloadName;
  }
  protected String newSCPName() {
    return newSCPName;
  }
  protected String newWorkloadName() {
    return newWorkloadName;
  }
  /**
   * Returns the number as text, so an unset number reads "0".
   */
  protected String partitionNumber() {
    return Integer.valueOf(partitionNumber).toString();
  }
  protected void setConfigNumber(int cn) {
    configNumber = Integer.toString(cn);
  }
  protected void setPartitionType(int pt) {
    partitionType = convertPartitionType(pt);
  }
  protected void setPartitionName(String pn) {
    partitionName = pn;
  }
  protected void setOldSCPName(String scp) {
    oldSCPName = scp;
  }
  protected void setOldWorkloadName(String workload) {
    oldWorkloadName = workload;
  }
  protected void setNewSCPName(String scp) {
    newSCPName = scp;
  }
  protected void setNewWorkloadName(String workload) {
    newWorkloadName = workload;
  }
  protected void setPartitionNumber(int pn) {
    partitionNumber = pn;
  }
  
  /**
   * Because && binds tighter than ||, this is true when the SCP names differ for any type, or when
   * only the workload names differ and the type is GP or IFL. The old names and the type must be
   * set first, since equals is called on them.
   */
  protected boolean converted() {
    return !oldSCPName.equals(newSCPName) || !oldWorkloadName.equals(newWorkloadName) &&
      (partitionType.equals("GP") || partitionType.equals("IFL"));
  }
  
  /**
   * Any type code outside the five cases yields an empty label, and the table model then leaves
   * that partition out.
   */
  private String convertPartitionType(int partitionType) {
    String type = "";
    switch(partitionType) {
    case PCRDefaults.GENERAL_PURPOSE:
      type = "GP";
      break;
    case PCRDefaults.IFL:
      type = "IFL";
      break;
    case PCRDefaults.ICF:
      type = "ICF";
      break;
    case PCRDefaults.ZAAP:
      type = "zAAP";
      break;
    case PCRDefaults.ZIIP:
      type = "zIIP";
      break;
    }
    return type;
  }
}
