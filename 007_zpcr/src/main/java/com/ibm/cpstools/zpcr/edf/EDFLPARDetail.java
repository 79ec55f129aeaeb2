/*
 * Holds one logical partition's settings read from an input data file: its type, name, weight,
 * capping, processor count, SCP, workload and cache-miss metrics, plus links to associated zAAP,
 * zIIP, IFL and ICF partitions and a parent. Setters parse text fields into numbers and derived
 * flags, and getters return them, some with fallbacks. Workload choices flow from a partition to
 * its linked zAAP and zIIP partitions: setting a workload, linking a partner or deriving a CPU MF
 * workload copies the workload and method label across. The copy flag is pushed to linked partners
 * in the same way. Propagation tests the key, not the reference, so each partner reference must be
 * set whenever its key is not -1.
 */
package com.ibm.cpstools.zpcr.edf;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.LPWKLD;

public class EDFLPARDetail {
  static final String copyright() {return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";}
  private int partitionType;
  private int originalPartitionType;
  /**
   * Codes 1, 2 and 3 render as "I", "S" and "SI"; 0 means not boosted, because isBoosted only
   * checks for a value above zero.
   */
  private int boostType = 0;
  private int boostClass = 0;
  private String sysid;
  private String partitionName;
  private int weight;
  private boolean capped;
  private float absCapped;
  private boolean dedicated;
  private boolean active=true;
  private int cps;
  /**
   * A value of -1 means no parked count was supplied, and parkedCPsAsString prints a blank for any
   * negative value.
   */
  private float parkedCPs=-1;
  /**
   * Keeps the fractional count as parsed, while cps holds its ceiling.
   */
  private float cpsFromEDF;
  private String workload="Average";
  private String cpumfWorkload;
  private String scp;
  /**
   * setPartitionWorkload sets this to "CPU MF", "Default" or "Other", and linking or propagation
   * can overwrite it with a partner's label.
   */
  private String methodUsed = "Default";
  private String familyKey;
  /**
   * Starts true; setName clears it for the "PHYSICAL" partition, and setCopyLP may keep or replace
   * it.
   */
  private boolean copy=true;
  private boolean irdActive;
  private boolean hdActive;
  private boolean estimatedParkedCPs=false;
  private boolean partitionDataInEDF;
  private boolean cpumfDataPresent;
  private boolean cpumfDataNotUsed;
  private boolean smtEnabled = false;
  private boolean notIPLed = false;
  private float smtCFPercent = 0;
  private float utilization;
  private float zIIPLoading;
  /**
   * Stored as a fraction: setLparMgmt turns "2.5" into 0.025.
   */
  private float lparMgmt=0;
  /**
   * isHighPhysicalTotal compares utilization minus lparMgmt against this, e.g. 0.10 - 0.025 =
   * 0.075 > 0.03 gives true.
   */
  private float highPhysicalTotalDelta = 0.03f;
  /**
   * Kept as text; rniValid, rni and cpumfWorkload parse it each time they are called.
   */
  private String rni;
  /**
   * These cache and CPI metrics use -1 to mean no value was set; reintializeSMF113Metrics restores
   * that marker for some of them.
   */
  private float l1mp = -1f;
  private float memp=-1f;
  private float l2lp=-1f;
  private float l2rp=-1f;
  private float l3p=-1f;
  private float l4lp=-1f;
  private float l4rp=-1f;
  private float cpi=-1f;
  private float scpl1m=-1f;
  private int partitionNumber;
  /**
   * A key of -1 means no linked partition, and every *Present and *KeyValid check tests only this
   * value.
   */
  private int zaapKey=-1;
  private int ziipKey=-1;
  private int iflKey=-1;
  private int icfKey=-1;
  private int parentKey=-1;
  private EDFLPARDetail zaapPartition;
  private EDFLPARDetail ziipPartition;
  private EDFLPARDetail iflPartition;
  private EDFLPARDetail icfPartition;
  private EDFLPARDetail parentPartition;
  private java.util.List<String> partitionTopologyInfo;
  private java.util.List<Integer> topologyChange;
  public int partitionType() {return partitionType;}
  public int boostType() {return boostType;}
  public int boostClass() {return boostClass;}
  public boolean isBoosted() {return boostType > 0;}
  /**
   * Any code other than 1, 2 or 3, including 0, gives an empty string.
   */
  public String boostTypeAsString() {
    String btString = "";
    if (boostType == 2) btString = "S";
    else if (boostType == 1) btString = "I";
    else if (boostType == 3) btString = "SI";
    return btString;
  }
  protected int originalPartitionType() {return originalPartitionType;}
  /**
   * Any code that matches none of the four named constants is reported as "ICF".
   */
  public String partitionTypeAsString() {return ((partitionType == PCRDefaults.GENERAL_PURPOSE) ? "GP" : (partitionType == PCRDefaults.ZIIP) ? "zIIP" : (partitionType == PCRDefaults.ZAAP) ? "zAAP" : (partitionType == PCRDefaults.IFL) ? "IFL" : "ICF");}
  public String partitionName() {return partitionName;}
  protected String sysid() {return (sysid != null) ? sysid : "";}
  /**
   * For a partition that was not IPLed this and partitionWorkload override the stored SCP and
   * workload without changing them.
   */
  public String partitionSCP() {return notIPLed ? LPSCP.Z_NOT_IPLED_SCP : scp;}
  public String partitionWorkload() {return notIPLed ? "None" : workload;}
  protected String partitionMode() {return ((dedicated) ? "DED" : "SHR");}
  protected boolean dedicated() {return dedicated;}
  public String cps() {return Integer.toString(cps);}
  protected int partitionWeight() {return weight;}
  /**
   * Returns -1 for dedicated partitions, so callers can tell them apart from shared ones with a
   * real weight.
   */
  protected int getShareWeight() {return (dedicated) ? -1 : weight;}
  protected boolean isCapped() {return capped;}
  protected float absCapped() {return absCapped;}
  public int numberOfCPs() {return cps;}
  protected String scp() {return scp;}
  /**
   * partitionName must have been set first, or this call throws a NullPointerException.
   */
  protected boolean isPhysicalPartition() {return partitionName.equals("PHYSICAL");}
  protected boolean isHighPhysicalTotal() {return (utilization - lparMgmt) > highPhysicalTotalDelta;}
  protected float getSMTCFPercent() {return smtCFPercent;}
  protected boolean isSMTEnabled() {return smtEnabled;}
  public boolean partitionDataPresentInEDF() {return partitionDataInEDF;}
  protected boolean isPartitionSCPZVM() {return scp.startsWith("z/VM");}
  /**
   * Returns "" when no CPU MF workload is set, when rni parses to a negative value, or when
   * parsing throws. A null or zero rni keeps the workload, e.g. rni "-1" gives "" but rni "0"
   * returns the stored workload.
   */
  public String cpumfWorkload() {String workload;
                                 try {workload = ((cpumfWorkload == null) || ((rni != null) && (CFloat.toFloat(rni) < 0f))) ? "" : cpumfWorkload;}
                                 catch (Exception ex) {workload = "";}
                                 return workload;}
  protected boolean copyLP() {return copy;}
  public boolean hiperDispatchActive() {return hdActive;}
  public boolean cpumfDataPresent() {return cpumfDataPresent;}
  protected boolean bypassCPUMFData() {return cpumfDataNotUsed;}
  public boolean generalPurposePartition(){
    if (partitionType == PCRDefaults.GENERAL_PURPOSE) {
      return true;
    }
    return false;
  }
  protected boolean zaapPartition() {return partitionType == PCRDefaults.ZAAP;}
  protected boolean ziipPartition() {return partitionType == PCRDefaults.ZIIP;}
  protected boolean iflPartition() {return partitionType == PCRDefaults.IFL;}
  protected boolean icfPartition() {return partitionType == PCRDefaults.ICF;}
  public float utilization() {return utilization;}
  protected float lparMgmt() {return lparMgmt;}
  /**
   * False for null, for zero or negative values, and for text that fails to parse.
   */
  protected boolean rniValid() {boolean rc = false;
                                try{rc = (rni == null) ? false : (CFloat.toFloat(rni) > 0f);}
                                catch (Exception e){}
                                return rc;}
  /**
   * Applies the same positive test as rniValid, returning the raw text or "".
   */
  protected String rni() {String strRNI = "";
                          try{
                            strRNI = ((rni != null) && (CFloat.toFloat(rni) > 0f)) ? rni : "";
                          }
                          catch (Exception ex) {strRNI = "";}
                          return strRNI;}
  protected float l1MP() {return l1mp;}
  protected float memp() {return memp;}
  protected float l2lp() {return l2lp;}
  protected float l2rp() {return l2rp;}
  protected float l3p() {return l3p;}
  protected float l4lp() {return l4lp;}
  protected float l4rp() {return l4rp;}
  protected float cpi() {return cpi;}
  protected float scpl1m() {return scpl1m;}
  protected int partitionNumber() {return partitionNumber;}
  public String familyKey() {return familyKey;}
  public boolean associatedZAAPPartitionPresent() {return zaapKey != -1;}
  public boolean associatedZIIPPartitionPresent() {return ziipKey != -1;}
  protected int getParentKey() {return parentKey;}
  protected boolean parentPartitionPresent() {return parentKey != -1;}
  protected int getZAAPKey() {return zaapKey;}
  protected boolean isZAAPKeyValid() {return zaapKey != -1;}
  protected int getZIIPKey() {return ziipKey;}
  protected boolean isZIIPKeyValid() {return ziipKey != -1;}
  protected EDFLPARDetail getParentPartition() {return parentPartition;}
  public EDFLPARDetail getAssociatedZAAPPartition(){return zaapPartition;}
  public EDFLPARDetail getAssociatedZIIPPartition(){return ziipPartition;}
  public boolean associatedIFLPartitionPresent() {return iflKey != -1;}
  public boolean associatedICFPartitionPresent() {return icfKey != -1;}
  protected int getIFLKey() {return iflKey;}
  protected boolean isIFLKeyValid() {return iflKey != -1;}
  protected int getICFKey() {return icfKey;}
  protected boolean isICFKeyValid() {return icfKey != -1;}
  public EDFLPARDetail getAssociatedIFLPartition() {return iflPartition;}
  public EDFLPARDetail getAssociatedICFPartition() {return icfPartition;}
  protected boolean partitionActive(){return active;}
  protected boolean irdActive(){return irdActive;}
  protected String methodUsed(){return methodUsed;}
  private String setMethodUsed(String method){methodUsed = method; return method;}
  protected float cpsFromEDF(){return cpsFromEDF;}
  /**
   * Formats with one decimal place through CFloat when the count is zero or more.
   */
  protected String parkedCPsAsString(){return ((parkedCPs >= 0) ? CFloat.toString(parkedCPs,1) : " ");}
  protected float parkedCPs() {return parkedCPs;}
  protected boolean isEstimatedParkedCPs() {return estimatedParkedCPs;}
  /**
   * Maps labels to codes: GP 0, zAAP 3, zIIP 4, IFL 1, and any other label to 2. This overload
   * also records originalPartitionType, which the int overload below does not. A null label
   * throws.
   */
  public void setPartitionType(String partitionType){this.partitionType =
      (partitionType.equals("GP") ? 0 :
       partitionType.equals("zAAP") ? 3 :
       partitionType.equals("zIIP") ? 4 :
       partitionType.equals("IFL") ? 1 : 2);
  originalPartitionType = this.partitionType;}
  public void setPartitionType(int partitionType){this.partitionType = partitionType;}
  public void setBoostType(int boostType) {this.boostType = boostType;}
  public void setBoostClass(int boostClass) {this.boostClass = boostClass;}
  public void setOriginalPartitionType(int partitionType){originalPartitionType = partitionType;}
  public void setPartitionDataPresentInEDF(boolean present) {this.partitionDataInEDF = present;}
  // zAAP/zIIP partitions and IFL/ICF partitions with a parent keep their own copy flag
  protected void setCopyLP(boolean copy){this.copy = (partitionType == PCRDefaults.ZAAP) ||
                                                     (partitionType == PCRDefaults.ZIIP) ||
                                                     ((partitionType == PCRDefaults.IFL) && (parentKey != -1)) ||
                                                     ((partitionType == PCRDefaults.ICF) && (parentKey != -1)) ? this.copy : copy;
  // Partners receive the argument value, not the flag this partition kept, so a kept flag here
  // does not stop the change reaching linked partitions.
  if (zaapKey >= 0) zaapPartition.copy = copy;
  if (ziipKey >= 0) ziipPartition.copy = copy;
                                        if (iflKey != -1) iflPartition.copy = copy;
                                        if (icfKey != -1) icfPartition.copy = copy;}
  public void setCPUMFDataPresent(boolean cpumfDataPresent){this.cpumfDataPresent = cpumfDataPresent;}
  /**
   * Has no effect unless rni is valid. When it is, the workload resets to the SCP default and the
   * method to "Default" by assigning the fields directly, so linked zAAP and zIIP partitions are
   * not updated.
   */
  protected void setCPUMFDataNotUsed(boolean notUsed){this.cpumfDataNotUsed = rniValid() ? notUsed : cpumfDataNotUsed;
                                                      if (rniValid()) {this.workload = LPWKLD.zpcrDefaultWorkload(scp); methodUsed = "Default";}}
  public void setHiperDispatchActive(boolean active){hdActive = active;}
  public void setSMTCFPercent(float smtCFPercent){this.smtCFPercent = smtCFPercent;}
  public void setSMTEnabled(boolean smtEnabled){this.smtEnabled = smtEnabled;}
  /**
   * Pushes this partition's workload to the new zAAP partner, unless the partner's SCP starts with
   * the tested prefix and the workload contains "/". In that case the partner gets its own SCP
   * default. The CPU MF workload and method label are then copied, overwriting the label the
   * partner computed in setPartitionWorkload.
   */
  public void setAssociatedZAAPPartition(EDFLPARDetail zaap, int key){zaapPartition = zaap; zaapKey = key;
                                                               if (zaap.scp != null && zaap.scp.startsWith("z/OS") && workload.contains("/")) {
                                                                 zaap.setPartitionWorkload(LPWKLD.zpcrDefaultWorkload(zaap.scp));}
                                                               else
                                                                 zaap.setPartitionWorkload(workload);
                                                               zaap.setCPUMFWorkload(cpumfWorkload);
                                                               zaap.setMethodUsed(methodUsed);}
  /**
   * Mirrors the zAAP linking for the zIIP partner, with the same prefix and "/" test.
   */
  public void setAssociatedZIIPPartition(EDFLPARDetail ziip, int key){ziipPartition = ziip; ziipKey = key;
                                                                      if (ziip.scp != null && ziip.scp.startsWith("z/OS") && workload.contains("/")) {
                                                                        ziip.setPartitionWorkload(LPWKLD.zpcrDefaultWorkload(ziip.scp));}
                                                                      else
                                                                        ziip.setPartitionWorkload(workload);
                                                                      ziip.setCPUMFWorkload(cpumfWorkload);
                                                                      ziip.setMethodUsed(methodUsed);}
  /**
   * IFL and ICF links only store the reference and key; no workload or method is propagated to
   * them.
   */
  public void setAssociatedIFLPartition(EDFLPARDetail ifl, int key){iflPartition = ifl; iflKey = key;}
  public void setAssociatedICFPartition(EDFLPARDetail icf, int key){icfPartition = icf; icfKey = key;}
  /**
   * A null name throws; only "PHYSICAL" changes the copy flag.
   */
  public void setName(String partitionName){this.partitionName = partitionName; this.copy = (partitionName.equals("PHYSICAL")) ? false : this.copy;}
  public void setSYSID(String sysid){this.sysid = sysid;}
  public void setPartitionSCP(String scp){this.scp = scp;}
  /**
   * The label is chosen in this order: a match with cpumfWorkload gives "CPU MF", then a match
   * with the SCP default gives "Default", else "Other". So a workload equal to both counts as CPU
   * MF. Linked zAAP and zIIP partners then recompute their own labels, which are overwritten with
   * this one. A null workload throws.
   */
  public void setPartitionWorkload(String workload){this.workload = workload;
                                                    methodUsed = workload.equals(cpumfWorkload) ? "CPU MF" :
                                                                 workload.equals(LPWKLD.zpcrDefaultWorkload(scp)) ? "Default" :
                                                                 "Other";
                                                    if (this.zaapKey != -1) {EDFLPARDetail zaap = zaapPartition; zaap.setPartitionWorkload(workload); zaap.setMethodUsed(methodUsed);}
                                                    if (this.ziipKey != -1) {EDFLPARDetail ziip = ziipPartition; ziip.setPartitionWorkload(workload); ziip.setMethodUsed(methodUsed);}}
  /**
   * The text "-1" marks the partition dedicated and leaves weight unchanged; other text is parsed
   * and rounded, e.g. "12.6" becomes 13. Non-numeric text throws NumberFormatException.
   */
  public void setWeight(String weight){String sWeight = weight; if (sWeight.trim().equals("-1")) dedicated = true; 
                                       else this.weight = Math.round(Float.parseFloat(sWeight.trim()));}
  /**
   * Reads the dedicated flag, so setWeight must run first; a dedicated partition is never capped,
   * and only "1" means capped.
   */
  public void setCapping(String capped){this.capped = (dedicated) ? false : (capped != null && capped.equals("1"));}
  /**
   * Converts a percentage to a fraction, e.g. "50" to 0.5. Null gives 0, and unparseable text also
   * gives 0 after logging the value and stack trace to standard error.
   */
  public void setAbsCapping(String absCapped){
    try{
      if (absCapped == null){
        this.absCapped = 0.0f;
      } else {
        this.absCapped = Float.parseFloat(absCapped)/100;
      }
    } catch (NumberFormatException nfe){
      this.absCapped = 0.0f;
      System.err.println("absCapped = "+absCapped);
      nfe.printStackTrace(System.err);
    }
  }
  /**
   * Strips "*" and takes the ceiling: "2.5*" gives cpsFromEDF 2.5, cps 3, and irdActive true. A
   * "*" or "." counts only after the first character, since both tests require an index above 0.
   */
  public void setNumberOfCPs(String cps){float lcps = Float.parseFloat(cps.replace("*", "").trim()); this.cps = (int) Math.ceil(lcps); cpsFromEDF = lcps;
                                         irdActive = (cps.indexOf("*") > 0) || (cps.indexOf(".") > 0);}
  public void setPartitionActive(boolean active){this.active = active;} 
  public void setUtilization(float utilization){this.utilization = utilization;}
  /**
   * Converts a percentage to a fraction; unparseable text throws NumberFormatException.
   */
  protected void setLparMgmt(String lparMgmt){this.lparMgmt = Float.parseFloat(lparMgmt) * 0.01f;}
  public void setParkedCPs(float parkedCPs,boolean estimated){this.parkedCPs = parkedCPs; this.estimatedParkedCPs = estimated;}
  protected void setRNI(String rni){this.rni = rni;}
  /**
   * Each metric setter throws NumberFormatException on unparseable text and leaves the previous
   * value in place.
   */
  public void setL1MP(String l1mp){this.l1mp = Float.parseFloat(l1mp);}
  public void setMEMP(String memp){this.memp = Float.parseFloat(memp);}
  public void setL2LP(String l2lp){this.l2lp = Float.parseFloat(l2lp);}
  public void setL2RP(String l2rp){this.l2rp = Float.parseFloat(l2rp);}
  public void setL3P(String l3p){this.l3p = Float.parseFloat(l3p);}
  public void setL4LP(String l4lp){this.l4lp = Float.parseFloat(l4lp);}
  public void setL4RP(String l4rp){this.l4rp = Float.parseFloat(l4rp);}
  public void setCPI(String cpi){this.cpi = Float.parseFloat(cpi);}
  public void setSCPL1M(String scpl1m){this.scpl1m = Float.parseFloat(scpl1m);}
  public void setFamilyKey(String familyKey){this.familyKey = familyKey;}
  public void setCPUMFWorkload(String workload){this.cpumfWorkload = workload;}
  /**
   * Chooses the two-level or four-level cache form from the host's family key. Element 0 of the
   * result is the workload and element 1 the RNI text.
   */
  public void deriveRelativeNestIntensityWorkload(EDFLPARHostDetail lpHost) {
    String[] nestIntensityInfo = FamilyKeys.cpumfTwoLevelCacheFormat(lpHost.familyKey()) ?
                                   LPWKLD.assign2LevelCacheWorkloadHintFromFamilyKey(lpHost.familyKey(),scp,l1mp,l2lp,l2rp,memp) :
                                   LPWKLD.assign4LevelCacheWorkloadHintFromFamilyKey(lpHost.familyKey(),scp,l1mp,l3p,l4lp,l4rp,memp);
    cpumfWorkload = nestIntensityInfo[0];
    rni = nestIntensityInfo[1];
    // The new workload equals cpumfWorkload, so the method label becomes "CPU MF" and the workload
    // also passes to linked partners.
    setPartitionWorkload(cpumfWorkload);
    // The partner's CPU MF workload is set before its workload so that its own label also computes
    // as "CPU MF".
    if (this.zaapKey != -1) {EDFLPARDetail zaap = zaapPartition; zaap.setCPUMFWorkload(cpumfWorkload); zaap.setPartitionWorkload(cpumfWorkload);}
    if (this.ziipKey != -1) {EDFLPARDetail ziip = ziipPartition; ziip.setCPUMFWorkload(cpumfWorkload); ziip.setPartitionWorkload(cpumfWorkload);}
  }
  /**
   * Resets only the cache-level metrics; memp, cpi and scpl1m keep their values.
   */
  protected void reintializeSMF113Metrics(){l1mp = -1f;l2lp=-1f;l2rp=-1f;l3p=-1f;l4lp=-1f;l4rp=-1f;}
  /**
   * Uses the string overload, so originalPartitionType changes too. The workload is assigned
   * directly, so methodUsed is not recomputed and partners are not updated.
   */
  protected void resetType(String partitionType){setPartitionType(partitionType); scp = LPSCP.defaultPartitionSCP(partitionType,true);
                                                 workload = LPWKLD.zpcrDefaultWorkload(scp);}
  protected void setPartitionNumber(int number) {partitionNumber = number;}
  protected void setZAAPKey(int key) {this.zaapKey = key;}
  /**
   * Sets only the reference, with no propagation; setZAAPKey must also be called for the link to
   * count.
   */
  protected void setZAAPPartition(EDFLPARDetail zaap) { this.zaapPartition = zaap;}
  protected void setZIIPKey(int key) {this.ziipKey = key;}
  protected void setZIIPPartition(EDFLPARDetail ziip) { this.ziipPartition = ziip;}
  public void setParentPartition(EDFLPARDetail parent) {parentPartition = parent;}
  public void setParentKey(int key){parentKey = key;}
  public boolean isNotIPLed() {
    return notIPLed;
  }
  public void setNotIPLed(boolean notIPLed) {
    this.notIPLed = notIPLed;
  }
  public float getzIIPzAAPLoading() {
    return zIIPLoading;
  }
  public void setzIIPzAAPLoading(float zIIPLoading) {
    this.zIIPLoading = zIIPLoading;
  }
  public java.util.List<String> getPartitionTopologyInfo() {
    return partitionTopologyInfo;
  }
  public java.util.List<Integer> getTopologyChange() {
    return topologyChange;
  }
  /**
   * Stores both list references as given, so later changes by the caller show through the getters.
   */
  public void setPartitionTopologyInfo(java.util.List<String> partitionTopologyInfo,java.util.List<Integer> topologyChange) {
    this.partitionTopologyInfo = partitionTopologyInfo;
    this.topologyChange = topologyChange;
  }
  /**
   * Writes selected fields to standard output for diagnosis; boost, utilization, keys and links
   * are not printed.
   */
  protected void dumpDetail(){
    System.out.println("EDFDetail Partition Name="+partitionName);
    System.out.println("EDFDetail Partition type="+partitionType);
    System.out.println("EDFDetail SCP="+scp);
    System.out.println("EDFDetail Workload="+workload);
    System.out.println("EDFDetail Dedicated="+dedicated);
    System.out.println("EDFDetail LCPs="+cps);
    System.out.println("EDFDetail Weight="+weight);
    System.out.println("EDFDetail Capping="+capped);
    System.out.println("EDFDetail L1MP="+l1mp);
    System.out.println("EDFDetail L2LP="+l2lp);
    System.out.println("EDFDetail L2RP="+l2rp);
    System.out.println("EDFDetail L3P="+l3p);
    System.out.println("EDFDetail L4LP="+l4lp);
    System.out.println("EDFDetail L4RP="+l4rp);
    System.out.println("EDFDetail MEMP="+memp);
    System.out.println("EDFDetail CPI="+cpi);
    System.out.println("EDFDetail SCPL1M="+scpl1m);
  }
}
