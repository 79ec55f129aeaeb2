package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CFPanel.CFUtilities;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.SysplexSizer.CouplingLinkMap;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexCalculations;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFL;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.Vector;

/*
 * A CFConnection describes the state of CF link(s) between a pair of
 * CF & SYS devices.
 * It has methods to change its own settings and to report on the
 * connection. It also contains the ability to copy itself into a new
 * CFConnection object.
 */

/* The LNKTYPn arrays of the CF are indexed per SYS.
 * CFConnection has sysIndex to extract the right one.
 */

public class CFConnection {
 CF cf=null;            // origin cf
 SYS sys=null;          // origin sys
 protected boolean coresident=false;   // sys and cf on the same cec (only allowed for ICF/IC)
 protected boolean isICF=true;
 boolean peer=true;

// peel off as needed from the CF
 protected int cfFamily, sysFamily;
 private int selectedIntv;

 /**
  * 1-based position of this SYS in the CF's per-SYS arrays (LINKS, FPAM, KM, LNKTYPn).
  */
 int sysIndex;
 private int defaultSubchan=7;
 String cfname, sysid;             // endpoints of the connection
 String cfMachineType,sysMachineType;
 Vector<CFChpid> chpids=new Vector<CFChpid>(0);
 ResourceBundle labels=RBMap.getRB("com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig");

 double distance;               // KM distance from sys to cf

 // Relative speed of CPU/Engine of SYS and CF
 double sysItrr=1, cfItrr=1;
 private CouplingLinkMap linkMap;
 private SysplexConfig xConfig;
 private int icSubchanPerChpid;

/**
 * CFConnection objects represent a logical CF connection from a sysplex member
 * to a coupling facility. It includes connection comparison functions and the
 * ability to deep clone (copy) itself.
 * @param cf the CF
 * @param sys the SYS
 * @param cc supplies the sysplex cache and its link map, may be null
 */
 public CFConnection(CF cf, SYS sys, CConst cc){
  this.cf=cf;
  this.sys=sys;
  if (cc != null) {
   xConfig=cc.getPlexCache();
   linkMap=xConfig.getLinkMap();
  }
  sysid=sys.getText("SYSID");
  cfname=cf.getText("CFNAME");
  cfMachineType=SysplexConfig.getBaseUniModel(SysplexConfig.getCpuModel(cf));
  sysMachineType=SysplexConfig.getCpuModel(sys);
  // Coresident means both parents carry the same CECID.
  coresident=cf.getParent().getText("CECID").equals(sys.getParent().getText("CECID"));
  icSubchanPerChpid= SysplexConfig.getFamily(cfMachineType,true)>=1001 ? 8 : 7;   // IC framework 1.1 has 8 per chpid
  isICF=CFUtilities.isICF(cf);
  sysItrr=PowerBase.getSysplexSingleEngineRatio(sysMachineType,"z/OS",false);
  // A negative sysplex ratio means none is known, so the single-engine ITR is used instead.
  if(sysItrr<0) sysItrr=SysplexCalculations.getSingleEngineITR(sysMachineType,"z/OS",false);
  cfItrr=PowerBase.getSysplexSingleEngineRatio(cfMachineType,"CFCC",CFUtilities.isICF(cf));
  selectedIntv=cf.getInterval();

  initialize();
 }
 
 /**
  * Deep copy: each CFChpid is copied, so changing the copy's chpids leaves the source alone.
  * linkMap is shared, and xConfig is not copied.
  */
 public CFConnection(CFConnection aCFconn){
  this.cf=aCFconn.cf;
  this.sys=aCFconn.sys;
  this.sysid=aCFconn.sysid;
  this.cfname=aCFconn.cfname;
  this.cfMachineType=aCFconn.cfMachineType;
  this.sysMachineType=aCFconn.sysMachineType;
  this.sysItrr=aCFconn.sysItrr;
  this.cfItrr=aCFconn.cfItrr;
  this.isICF=aCFconn.isICF;
  this.coresident=aCFconn.coresident;
  this.distance=aCFconn.distance;
  this.peer=aCFconn.peer;
  this.defaultSubchan=aCFconn.defaultSubchan;
  this.cfFamily=aCFconn.cfFamily;
  this.sysFamily=aCFconn.sysFamily;
  this.selectedIntv=aCFconn.selectedIntv;
  this.sysIndex=aCFconn.sysIndex;
  this.defaultSubchan=aCFconn.defaultSubchan;
  this.distance=aCFconn.distance;
  this.chpids=new Vector<CFChpid>(aCFconn.getChpidCount());
  this.linkMap = aCFconn.linkMap;
  // cfFamily has already been copied above, so this follows the source connection's family.
  icSubchanPerChpid= cfFamily>=1001 ? 8 : 7;   // IC framework 1.1 has 8 per chpid
  for(Iterator<CFChpid> it=aCFconn.chpids.iterator();it.hasNext();){
   CFChpid oldCfChpid=it.next();
   CFChpid newCfChpid=new CFChpid(oldCfChpid);
   this.chpids.add(newCfChpid);
  }
 }
 
 /**
  * This overloads rather than overrides Object.equals, so collections and equals(Object) callers
  * never use it. Link types are compared as sets, so chpid order, chpid count and subchannels are
  * ignored: two IC chpids equal one IC chpid. A null argument or a null field or link type
  * (TreeSet rejects null) throws NullPointerException, which is reported as false.
  */
 public boolean equals(CFConnection aCFconn){
  try {
   boolean result=true;
   result&=this.cfname.equals(aCFconn.cfname);
   result&=this.sysid.equals(aCFconn.sysid);
   result&=this.cfMachineType.equals(aCFconn.cfMachineType);
   result&=this.sysMachineType.equals(aCFconn.sysMachineType);
   result&=this.coresident==aCFconn.coresident;
   result&=this.isICF==aCFconn.isICF;
   result&=this.peer==aCFconn.peer;
   result&=this.cfFamily==aCFconn.cfFamily;
   result&=this.sysFamily==aCFconn.sysFamily;
   result&=this.sysIndex==aCFconn.sysIndex;
   result&=this.distance==aCFconn.distance;
   result&=this.sysItrr==aCFconn.sysItrr;
   result&=this.cfItrr==aCFconn.cfItrr;
   result&=this.defaultSubchan==aCFconn.defaultSubchan;
   TreeSet<String> thisLinkType=new TreeSet<String>();
   TreeSet<String> thatLinkType=new TreeSet<String>();
   for(Iterator<CFChpid> it=this.chpids.iterator();it.hasNext();){
    thisLinkType.add(it.next().linktype);
   }
   for(Iterator<CFChpid> it=aCFconn.chpids.iterator();it.hasNext();){
    thatLinkType.add(it.next().linktype);
   }
   result&= thisLinkType.equals(thatLinkType);
   return result;
  } catch (NullPointerException aNPE) {
   return false;
  }
 }

/**
 * cf and sys stay null and chpids stays empty. Only methods that do not touch them can be used on
 * this object.
 */
public CFConnection(int sysFamily,int cfFamily, double km) {
  this.sysFamily=sysFamily;
  this.cfFamily=cfFamily;
  coresident=false;
  distance=km;
}

/**
 * Reset the attribute SysIndex, the position of this SYS in the LINKS,
 * FPAM, LNKTYPn arrays. Needed because newly added systems logically get
 * zeros in the LINKS, LNKTYPn, etc. arrays for CF's to which they don't
 * connect. Their position in the CFE's SYS or CFPS arrays always matches
 * the SYSID array, but this didn't always match these arrays for non-peers.
 * The pre-2nd order page was not able to resolve this because it provided
 * CFFID and ISTSI for the newly added system(s), using these instead of
 * the SYSID array, which also revealed non-connected peers (the maintain
 * all systems included constraint prevented this when the 2nd order page
 * was active). Since the LNKTYPn is wrong, these CFLs disappear once the
 * plex is activated and saved. A second Activate (that should never be
 * necessary) restores the peer CF connectivity.
 * @return rePositioned value of sysIndex
 */
public int resetSysIndex(SYS thisSys, CF thisCf) {
  // sysIndex is 1-based. The clamp keeps sysIndex-1 a valid array position when getSysIndex
  // returns less than 1.
  sysIndex=Math.max(CFUtilities.getSysIndex(thisSys,thisCf),1);
  return sysIndex;
}

 private void initialize(){
  int targetSubChan,icLinks=0;
  int fpam;

  cfFamily=SysplexConfig.getFamily(cfMachineType,true);
  sysFamily=SysplexConfig.getFamily(sysMachineType,true);
  // Peer only when both the CF and the SYS families are 200 or above.
  peer=(((cfFamily<200 ? 1 : 0) | (sysFamily<200 ? 1 : 0))==0);  // CECs can be peers
  // KM is indexed per SYS like LINKS. A CF without a KM field gives distance 0.
  distance= !cf.hasField("KM") ? 0.0 : cf.getDoubleArray("KM")[Math.max(CFUtilities.getSysIndex(sys,cf),1)-1];

  if(cf.hasField("SYSID")){
   sysIndex=Math.max(CFUtilities.getSysIndex(sys,cf),1);
   targetSubChan=cf.getIntArray("LINKS")[sysIndex-1];
   fpam=cf.getIntArray("FPAM")[sysIndex-1];
   ArrayList<String> lnktypnV=new ArrayList<String>(6);
   // The type list is named by the 1-based index; sysIndex 3 reads "LNKTYP3".
   lnktypnV.addAll(Arrays.asList(cf.getStringArray("LNKTYP"+sysIndex)));
   int listSize=lnktypnV.size();
   for (Iterator<String> iterator=lnktypnV.iterator();iterator.hasNext(); ) {
    String lnktyp=iterator.next();
    // IC and ICP both count as IC links.
    icLinks+= "IC".equals(lnktyp) ? 1 : 0;
    icLinks+= "ICP".equals(lnktyp) ? 1 : 0; 
   }
   // Order matters: the CFL- or LNKTYPn-based defaults come first, then the best-guess spread, and
   // last the all-IC fallback. If the CF has no SYSID field, chpids stays empty.
   if(initLinksWithDefaults(targetSubChan,icLinks,fpam,lnktypnV))return;
   if(initLinksWithBestGuesses(targetSubChan,lnktypnV,icLinks))return;
   // This fallback is used only when every listed link type is IC or ICP.
   if(icLinks>0 && icLinks==listSize)for(int i=0;i<icLinks;i++){
    CFChpid cfChpid=new CFChpid(this,"IC",icSubchanPerChpid);
    chpids.add(cfChpid);
   }
  }
 }

 /**
  * Assume type of the links only. Attempt to guess # of subchannels per link.
  * FPAM does not get altered by this method. Should not be used if CF has CFLs!
  * @param targetSubChan
  * @param typeList an ordered ArrayList of link types, used as guesses for
  * how many subchannels per link
  * @param icLinks count coming in
  * @return true if this came up with a possible subchannel distribution
  */
 private boolean initLinksWithBestGuesses(int targetSubChan,ArrayList<String> typeList,
     int icLinks) {
  // the default is max sub chan per link for each link type, might be too big
  // using the typeList as our guide
  try {
   // delta is the sum of the default subchannels minus the target. The loops below move it to zero
   // one subchannel at a time, starting from the last chpid and walking backwards round-robin. For
   // example, three links defaulting to 7 with a target of 18 give delta 3 and become 6,6,6. A
   // target of 23 gives delta -2, and the last two chpids get 8 while the first keeps 7.
   int delta=0 - targetSubChan;
   int nLinks=typeList.size();  // treat as chpids, could be wrong
   int[] subchan=new int[nLinks];
   int idx;
   for(int i=0;i<nLinks;i++){
    subchan[i]=SysplexConstants.getSubchannels(typeList.get(i),true);
    delta+=subchan[i];
   }
   if(nLinks==0 && delta!=0)return false;
   idx=nLinks - 1;
   while (delta>0){
    subchan[idx]--;
    delta--;
    idx= idx==0 ? nLinks - 1 : idx - 1;
   }
   while (delta<0){
    subchan[idx]++;
    delta++;
    idx= idx==0 ? nLinks - 1 : idx - 1;
   }
   int total=0;
   for(int i=0;i<nLinks;i++){
    CFChpid cfChpid=new CFChpid(this,typeList.get(i),subchan[i]);
    chpids.add(cfChpid);
    total+=subchan[i];
   }
   if(total==targetSubChan) return true;
   System.err.println("CFConnection line :250 can't figure out subchannels per chpid for cf="+cfname+" sysid="+sysid);
   return false;
  } catch (ArithmeticException e) {
   // no distribution found
    return false;
  }
 }

 /**
  * Assume type of the links only. Attempt to guess # of subchannels per link.
  * FPAM does not get altered by this method. Should not be used if CF has CFLs!
  * @param targetSubChan
  * @param typeList an ordered ArrayList of link types extending LINKS
  * delimiter boundaries (least surprise), used as guesses for
  * how many subchannels per link
  * @param icLinks count coming in
  * @return true if this came up with a possible subchannel distribution
  */
 private boolean initLinksWithDefaultsNoCFL(int targetSubChan,int icSubchan,int fpam,ArrayList<String> lnktyp) {
  boolean useDefaultSubchan=true;  // try for simple subchannels
  int subchanTotal=0;
  // Only the first min(FPAM, list size) entries are summed, and types missing from getLinkTypes()
  // add nothing to the total.
  int knownTypes=Math.min(fpam, lnktyp.size());
  Vector<String>list=SysplexConstants.getLinkTypes();
  for(int i=0;i<knownTypes;i++){
   String type=lnktyp.get(i);
   if(list.contains(type))subchanTotal+=
     SysplexConstants.getSubchannels(type,useDefaultSubchan);
  }
  if(subchanTotal!=targetSubChan){
   useDefaultSubchan=false;   // marginal 2nd try for simple devices
   subchanTotal=0;
   for(int i=0;i<knownTypes;i++){
    String type=lnktyp.get(i);
    if(list.contains(type))subchanTotal+=
      SysplexConstants.getSubchannels(type,useDefaultSubchan);
   }
  }

  // CFlpars support all kinds of strange link type assortments that won't
  // always satisfy #subchannel < #links route above
  if(subchanTotal==targetSubChan){

   for(int i=0;i<knownTypes;i++){  // allows mixed link types within FPAM
    String lType=lnktyp.get(i);
    int subChanPerChpid=SysplexConstants.getSubchannels(lType,useDefaultSubchan);
    CFChpid cfChpid=new CFChpid(this,lType,subChanPerChpid);
    chpids.add(cfChpid);
   }
   if ((subchanTotal==targetSubChan)) return true;
  }
  return false;
 }

 /**
  * Assume type of the links only. Attempt to guess # of subchannels per link.
  * FPAM does not get altered by this method. Will set sub channels and cfls
  * correctly if cf has CFL's for this CF-SYS. Will duplicate & add if there
  * are CFLs, but still not covering FPAM, crap guessing on # subchannels per
  * link.
  * @param targetSubChan
  * @param icLinks
  * @param fpam
  * @return true if succeeded
  */
 private boolean initLinksWithDefaults(int targetSubChan,int icLinks,int fpam,ArrayList<String> lnktyp) {
  // icSubchan is the expected subchannel count of the IC/ICP entries in LNKTYPn. IC links that
  // also have a CFL are backed out below so they are not counted twice. The remaining icLinks
  // become plain IC chpids without a CFL.
  int icSubchan=icLinks * icSubchanPerChpid;

  List<CFL>list=cf.getCFL(sysid);
  if(list.size()==0){  // has no CFL's
   return initLinksWithDefaultsNoCFL(targetSubChan,icSubchan,fpam,lnktyp);
  }
  // CFLs have real subchannels per chpid
  boolean useDefaultSubchan=true;  // try for simple subchannels
  int subchanTotal=0;

  for (CFL cfl : list) {
   String type=SysplexConfig.getLinkType(cfl);
   int cflSubchan=SysplexConstants.getSubchannels(type,useDefaultSubchan);
   if("IC".equals(type)){
    icSubchan-=cflSubchan;  // back out the expected IC links
    icLinks--;
   }
   subchanTotal+=cflSubchan;
  }
  // Second pass with non-default subchannel counts. icSubchan keeps the adjustment from the first
  // pass. Whichever flag makes the totals match is the one used to build the chpids.
  if((subchanTotal + icSubchan)!=targetSubChan){
   useDefaultSubchan=false;   // marginal 2nd try for simple devices
   subchanTotal=0;
   for (CFL cfl : list) {
    String type=SysplexConfig.getLinkType(cfl);
    subchanTotal+=SysplexConstants.getSubchannels(type,useDefaultSubchan);
   }
  }

  if((subchanTotal+icSubchan)==targetSubChan){
   for (CFL cfl : list) {
    String type=SysplexConfig.getLinkType(cfl);
    CFChpid cfChpid=new CFChpid(this,cfl,SysplexConstants.getSubchannels(type,useDefaultSubchan));
    chpids.add(cfChpid);
   }
   for(int i=0;i<icLinks;i++){
    CFChpid cfChpid=new CFChpid(this,"IC",icSubchanPerChpid);
    chpids.add(cfChpid);
   }
   return true;
  }
  return false;
 }

 public CF getCf() { return cf; }
 public SYS getSys() { return sys; }
 public double getDistance() { return distance; }
 /**
  * Reads CFNAME from the CF each time rather than using the cached cfname.
  */
 public String getId(){ return cf.getText("CFNAME")+sysid; }
 public int getPeerMode() { return peer ? 1 : 0; }
 public String getPeerModeSuffix() { return peer ? "P" : "S"; }
 public int getInterval() {
  return selectedIntv;
 }
 
 public void setLinkMap(CouplingLinkMap linkMap) {
  this.linkMap=linkMap;
 }

 public void setAllLinkTypes(String type) {
  int subChan=SysplexConstants.getSubchannels(type,true);
  setAllLinkTypes(type,subChan);
 }

 /**
  * Set all the chpids to the given type, with the same subchannels per chpid
  * @param type link type (string)
  * @param subChanPerChpid
  */
 public void setAllLinkTypes(String type,int subChanPerChpid) {
  CFChpid chpid;
  // Remembered so that equals() sees the last bulk setting.
  defaultSubchan=subChanPerChpid;
  int nChpids=chpids.size();
  for (int i=0;i<nChpids;i++){
   chpid=chpids.get(i);
   chpid.setLinkType(type);
   chpid.subchannels=subChanPerChpid;
   chpids.set(i,chpid);
  }
 }

 public int getMinimumLinkFCs() {
  // Needs at least one chpid, since the first chpid's type is used for all of them.
  return Link_Utilities.getMinimumAdapters(chpids.get(0).getLinkType(), getChpidCount(), false);
 }


 /**
  * A smaller n trims chpids from the end. New chpids copy the type and subchannels of the first
  * chpid. n of 0 or less removes them all.
  */
 public void setLinkCount(int n) {
  int nChpids=chpids.size();
  if (n>0){
   if (n<nChpids) {
    for(int i=nChpids - 1;i>=n;i--){
     chpids.removeElementAt(i);
    }
    return;
   }
   if (nChpids==0){
    // 0 links, add one IC
    chpids.add(new CFChpid(this,"IC",icSubchanPerChpid));
    nChpids++;
   }
   CFChpid first=getChpid(0);
   String lt=first.linktype;
   int subch=first.subchannels;
   int newChpidsToCreate=n - nChpids;
   for(int i=0;i<newChpidsToCreate;i++){
    chpids.add(new CFChpid(this,lt,subch));
   }
  } else {  // remove all chpids and their cfls
   chpids.removeAllElements();
  }
 }
 
 public void setSubChannelsPerLink(int n) {
  for (Iterator<CFChpid> cfChpid=chpids.iterator(); cfChpid.hasNext(); ) {
   cfChpid.next().subchannels=n;
  }
 }

 public void addLink(String linktype) {
  // Subchannels per chpid: IC uses icSubchanPerChpid, ICA 8, CE-LR 32, and every other type 7.
  int subchan=
    "IC".equals(linktype) ? icSubchanPerChpid :
     "ICA".equals(linktype) ? 8 :
     "CE-LR".equals(linktype) ? 32 : 7;
  chpids.add(new CFChpid(this,linktype,subchan));
 }

 public int getChpidCount() {
  return chpids.size();
 }

 public int getSubChannelCount() {
  int n=0;
  for(Iterator<CFChpid>it=chpids.iterator();it.hasNext();){
   n+=it.next().getSubchannels();
  }
  return n;
 }

 public boolean isConnectionComplete() {
  // Complete exactly when no reason string is produced.
  if(whyIsConnectionIncomplete().length()<1)return true;
  return false;
 }
 /**
  * An empty connection counts as complete. Without sysSideOnly, a chpid lacking CFAID, CFAPN or
  * CFCPI is skipped rather than failed.
  */
 public boolean isCFLcomplete(boolean sysSideOnly) {
  CFChpid chp;
  for(Iterator<CFChpid> it=chpids.iterator();it.hasNext();){
   chp=it.next();
   if(chp.cfl==null)return false;     // no cfl
   if(!chp.cfl.isHOPMvalid())return false;    // bad HOPID
   // The non-short-circuit | calls both getters.
   if((chp.cfl.getHAID()==null)|(chp.cfl.getHAPN()==null))return false; // no switchID or switchPort
   if(sysSideOnly)continue;
   // If CF is not yet a mature CFG, these various fields may be empty
   if(!chp.cfl.hasField("CFAID"))continue;
   if(!chp.cfl.hasField("CFAPN"))continue;
   if(!chp.cfl.hasField("CFCPI"))continue;
  }
  return true;
 }

 public String whyIsConnectionIncomplete() {
  CFChpid chpid;
  int nChpids=chpids.size();
  double maxDistance;
  // Checks run in order and the first failing reason is returned. IC is only allowed when the CF
  // and the SYS are coresident, and a negative distance means no KM was set.
  if(!coresident && getUniqueLinkTypes().contains("IC")){
   return MessageFormat.format(labels.getString("redTriangle_notIC"),sysid);
  }
  if(distance<0){
   return MessageFormat.format(labels.getString("redTriangle_kmNotSet"),
     distance,sysid);
  }
  for(int i=0;i<nChpids;i++){
   chpid=chpids.get(i);
   if(!SysplexConfig.isLinkTypeValidforMachine(chpid.linktype,sysFamily)){
    return MessageFormat.format(labels.getString("redTriangle_oldLinktype"),
      chpid.linktype,sysMachineType);
   }
   if(!SysplexConfig.isLinkTypeValidforMachine(chpid.linktype,cfFamily)){
    return MessageFormat.format(labels.getString("redTriangle_oldLinktype"),
      chpid.linktype,cfMachineType);
   }
   if(!SysplexConfig.isLinkTypeValid(sys,cf,chpid.linktype,distance)){
    return MessageFormat.format(labels.getString("redTriangle_badLinktype"),chpid.linktype,distance,cfname,sysid);
   }
   maxDistance=Link_Utilities.getMaxDistance(chpid.linktype);
   if(distance>maxDistance){
    return MessageFormat.format(labels.getString("redTriangle_km"),
      cfname,sysid,chpid.linktype,distance,maxDistance);
   }
  }
  return "";
 }

 /**
  * return the actual CFChpids, this is not a copy of the chpids
  * @return
  */
 public List<CFChpid> getChpids() {
  // Live vector: changes made by callers alter this connection.
  return chpids;
 }

 /**
  * return a list of CFL objects, which correspond to the chpids in this classes
  * this is not a copy of the CFLs
  * @return
  */
 public List<CFL> getCFLs() {
  CFChpid chpid;
  List<CFL>list=new ArrayList<CFL>(chpids.size());
  for (Iterator<CFChpid> it=chpids.iterator(); it.hasNext(); ) {
   chpid=it.next();
   if(chpid.cfl!=null)list.add(chpid.cfl);
  }
  return list;
 }

 public CFL getCFL(String hcpi) {
  CFChpid chpid;
  for(Iterator<CFChpid>it=chpids.iterator();it.hasNext();){
   chpid=it.next();
   // Chpids without a CFL are skipped.
   if(chpid.cfl!=null && chpid.cfl.getText("HCPI").equals(hcpi))return chpid.cfl;
  }
  return null;
 }

 public CFChpid getChpid(int n) {
  CFChpid chpidObj=null;
  try{
   // Vector.get throws ArrayIndexOutOfBoundsException for negative or too-large indexes, so those
   // give null.
   chpidObj=chpids.get(n);
  } catch (ArrayIndexOutOfBoundsException e) {
   // bad index, leaves null
  }
  return chpidObj;  // null if poor index
 }

 public Vector<String> getValidLinkTypes() {
  return Link_Utilities.getValidLinkTypes(cfFamily,sysFamily,coresident,distance);
 }

 public double getReqRate(String reqType,int studyInterval) {
  double rate=0;
  for (CFS cfs : cf.getSubSegmentList(CFS.class)) {
   for (CFE cfe : cfs.getSubSegmentList(CFE.class)) {
    if(cfe.getText("SYS").equals(sysid)){
     // Sums this SYS's rate over the CFE rows of every structure in the CF.
     rate+=cfe.getVector(reqType).i(studyInterval);
    }
   }
  }
  return rate ;
 }
 
 public double getSvcTime(String reqType,int studyInterval) {
  double rate=0;
  double svc=0;

  for (CFS cfs : cf.getSubSegmentList(CFS.class)) {
   for (CFE cfe : cfs.getSubSegmentList(CFE.class)) {
    if(cfe.getText("SYS").equals(sysid)){
     rate+=cfe.getVector(reqType).i(studyInterval);
    }
   }
  }
  String svcType= "SREQV".equals(reqType) ? "SSRVV" : "ASRVV";
  for (CFS cfs : cf.getSubSegmentList(CFS.class)) {
   for (CFE cfe : cfs.getSubSegmentList(CFE.class)) {
    if(cfe.getText("SYS").equals(sysid)){
     // Each service time is weighted by its request rate plus 0.001 but divided by the plain rate.
     // For example, rates 100 and 300 with service times 10 and 20 give 7000.03/400, about 17.5.
     // Any request type other than SREQV is paired with ASRVV.
     svc+=cfe.getVector(svcType).i(studyInterval)
     * (cfe.getVector(reqType).i(studyInterval)+0.001);
    }
   }
  }
  return rate>0 ? svc/rate : 0;
 }

 public double getWeightedSvcTime(int intv) {
  CFE cfe;
  double rate=0.0;
  for (CFS cfs:cf.getSubSegmentList(CFS.class)){
   cfe=cfs.getCFE(sysid);
   if(cfe!=null){
    rate+=cfe.getVector("SREQV").i(intv)+cfe.getVector("AREQV").i(intv);
   }
  }
  // A zero combined rate returns 0 instead of dividing by zero.
  if(rate==0)return rate;
  double svctime=0;
  List<CFS>cfsList=cf.getSubSegmentList(CFS.class);
  for (Iterator<CFS>cfs=cfsList.iterator();cfs.hasNext();) {
   cfe=cfs.next().getCFE(sysid);
   if(cfe!=null){
    // Sync and async service times are averaged together, weighted by their rates. SREQV 100 at
    // SSRVV 10 and AREQV 300 at ASRVV 20 give (1000+6000)/400 = 17.5.
    svctime+=(cfe.getVector("SREQV").i(intv)*cfe.getVector("SSRVV").i(intv)/rate);
    svctime+=(cfe.getVector("AREQV").i(intv)*cfe.getVector("ASRVV").i(intv)/rate);
   }
  }
  return svctime;
 }

 public String formatStringToSave(String attrName, double newValue) {
  StringBuffer attrValue= new StringBuffer();
  double[] newArray= new double[cf.getStringArray("SYSID").length];
  double[] oldArray= cf.getDoubleArray(attrName);
  // When the stored array already has one slot per SYSID, that array is reused. Otherwise a
  // zero-filled array is used, with only this SYS's slot set. For 3 SYSIDs, sysIndex 2 and value
  // 5.0 against a 2-long old array, the result is "0.0 5.0 0.0 ".
  if (newArray.length==oldArray.length) newArray= oldArray;
  
  newArray[sysIndex-1]=newValue;
  
  for (int i= 0; i < newArray.length; i++) {
   attrValue.append(newArray[i]+" ");
  }
  
  return attrValue.toString();
 }

 public String getAttrLnkType() {
  StringBuffer lnkTyp= new StringBuffer();
  
  for (Iterator<CFChpid> iterator=chpids.iterator(); iterator.hasNext(); ) {
   String type=iterator.next().getLinkType();
   if (type != null) {
    lnkTyp.append(type);
    // The output stays space-separated with a trailing space, as the attribute format expects.
    lnkTyp.append(" ");   // and also the trailing space
   }
  }
  return lnkTyp.toString();
 }

 public HashSet<String> getUniqueLinkTypes() {
  HashSet<String>result = new HashSet<String>(2);   // expect to only have 1 or 2 types
  for (Iterator<CFChpid>it= chpids.iterator(); it.hasNext();) {
   result.add(it.next().getLinkType());
  }
  return result;
 }

 /**
  * sysIndex 2 gives "LNKTYP2".
  */
 public String getLnkTypn() { return "LNKTYP" + sysIndex; }
 public boolean isPeer() { return peer; }

 public int getCfFamily() { return cfFamily; }
 public double getCfItrr() { return cfItrr; }
 public int getSysFamily() { return sysFamily; }
 public double getSysItrr() { return sysItrr; }

 public String getLongName() {
  return cf.getText("HPTSID")+":"+cfname+":"+sysid;
 }
 public double getLinkUtilization() {
  return Link_Utilities.getLinkUtil(cf, sysid, linkMap).i(selectedIntv);
 }
 public double getLinkSpeed() {
  double speed=0.0;
  // With no chpids the divisor is 1, so the result is 0.0 rather than NaN.
  double links=Math.max(chpids.size(), 1);
  for (CFChpid chpid : chpids) {
   speed += chpid.getLinkSpeed();
  }
  return speed/links;
 }
 public double getLatency() {
  double speed=0.0;
  double links=Math.max(chpids.size(), 1);
  for (CFChpid chpid : chpids) {
   speed += chpid.getLatency();
  }
  return speed/links;
 }
 public void removeAllChpids() {
  chpids.removeAllElements();
 }

 /**
  * assuming all chpids have the same subchannels per link, 
  * return an int. Crap shoot if most of the chpids
  * are allocated but the last chpid didn't get the 
  * remainder allocated yet.
  * @return int or 0 _not_ div by 0
  */
 public int getSubChPerChpid() {
  int nChpids=getChpidCount();
  int nSubchan=getSubChannelCount();
  // Integer division truncates: 3 chpids with 20 subchannels report 6.
  return nChpids > 0 ? nSubchan/nChpids : 0;
 }

}
