package com.ibm.cpstools.zCP3000.SysplexSizer;

import com.ibm.cpstools.zCP3000.CFPanel.Link.Link_Utilities;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.Arrays;
import java.util.HashMap;

public class SysplexWork {
static final String copyright() {
	 return "\n\nLicensed Materials - Property of " +
	"Examplesoft\nPackage: com.ibm.cpstools.utils"+
	"\n(C) Copyright Examplesoft 2008, 2025. " +
	"All Rights Reserved.\n" +
	"US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule " +
	"Contract with Examplesoft.\n\n" +
	"The source code for this program is not published or otherwise divested\n" +
	"of its trade secrets, irrespective of what has been deposited with the\n" +
	"U.S. Copyright Office.";
}
private SYS sys;
private CF cf;
private WORKG work;
private String wtype; // workload type that drives the workload profile ratios
private String sysid;
private String wdesc;
private String cfCec; // the CEC type housing the CF
private double sysItrr; // target system ITRR
private double capacityItrr; // plex cpu ITRR
private double cfItrr; // CF target ITRR
private double maxcap; // from measurement
private double distance; //distance between system and CF in km
private double wkldUtil; // calculated from measurement data
private double plexUtil; // target workload utilization
private final static String DEFAULT_WKLD = SysplexConstants.WORKTYPELIST[SysplexConstants.WORKTYPELIST.length-1]; 
private int intv;
private HashMap<String,PlexMetric> metrics; 
private Utilization ut;


public SysplexWork(CConst cc, WORKG work, double pctSysplex, double sysItrr, double capacityItrr) {
	super();
	this.work = work;
	this.sys = (SYS) work.getParent();
	this.sysItrr = sysItrr;
	this.capacityItrr = capacityItrr;
	// cache some data fields used later
	sysid=sys.getText("SYSID");
	wdesc=work.getText("WDESC");
	intv = sys.getInterval();
	MipsConsumed mc = cc.getMCC(sys.inB4AMode()).getMc((CECG)sys.getParent());
	maxcap = mc.getMp().getPm().getITRR(sys.getLPARName())[1];
	ut = mc.getUtilization();
	calcPlexUtilization(work, pctSysplex);
	// This must follow calcPlexUtilization, because each PlexMetric takes plexUtil into its
	// operation rate when it is built.
	setWkldType(DEFAULT_WKLD);
}
public SysplexWork( String wtype, double plexUtil, double sysItrr, double capacityItrr, double cfItrr, String linktype, String cecModel) {
	super();
	
	this.sysItrr = sysItrr;
	this.capacityItrr = capacityItrr;
	this.plexUtil = plexUtil;
	createPlexMetrics(wtype, cfItrr, linktype, cecModel, 0D);
}
public void createPlexMetrics(String wtype){
	this.wtype = wtype;
	metrics = new HashMap<String, PlexMetric>();
	PlexMetric metric;
	for( String strGroup : SysplexConstants.getStrGroups()){
		// The inner instance is bound to this SysplexWork, and its CF calculations read the outer
		// cf and sys.
		metric =  this.new PlexMetric(strGroup, wtype, sysItrr, capacityItrr, plexUtil);
		metrics.put(strGroup, metric);
	}
}
public void createPlexMetrics(String wtype, double cfItrr, String linktype, String sysCec,double km){
	this.wtype = wtype;
	this.cfItrr = cfItrr;
	metrics = new HashMap<String, PlexMetric>();
	PlexMetric metric;
	for( String strGroup : SysplexConstants.getStrGroups()){
		metric =  this.new PlexMetric(strGroup, wtype, sysItrr, capacityItrr, plexUtil);
		metric.setCfBasedValues(cfItrr, linktype, sysCec,km);
		metrics.put(strGroup, metric);
	}
}
private double setLogicalUtilization(WORKG work){
	SYS sys=(SYS) work.getParent();
	String lparName=sys.getLPARName();

	double dur=ut.getDur().i(intv); // get sample interval duration
	double gcpTime=dur*ut.getCPs(lparName).i(intv) ;  // get total GCP capacity available during sample interval
	double cr=ut.getGcpCaptureRatio(sys).i(intv);  // capture ratio for the interval
	double adjCputm = work.getVector("WCPUTM").i(intv)/cr;// correct for capture ratio problems to the extent we can.
	// An interval with no GCP capacity reports 0 utilization.
	return (gcpTime==0D?0D: adjCputm / gcpTime); // don't divide by zero!
}

private void calcPlexUtilization(WORKG work, double pctSysplex) {
	wkldUtil = setLogicalUtilization(work);
	plexUtil = pctSysplex * wkldUtil;
}
public CF getCF() {
	return cf;
}

public SYS getSYS(){
	return sys;
}
/** 
 * Change the CF based values of all metrics in this object.
 * @param cfItrr - the CF target ITRR
 * @param linktype - the link type
 * @param cfCec - the CEC type housing the CF
 * @param km - distance between system and CF
 */
public void setCfBasedValues( double cfItrr, String linktype, String cfCec, double km) {
	this.cfItrr = cfItrr;
	this.cfCec = cfCec;
	PlexMetric metric;
	for( String strGroup : SysplexConstants.getStrGroups()){
		// The metrics must already exist from createPlexMetrics, which the constructors call.
		metric = metrics.get(strGroup);
		metric.setCfBasedValues(cfItrr, linktype, cfCec, km);
		metrics.put(strGroup, metric);
	}
}
/**
 * @param linktype - the new link type.
 */
public void setLinkType(String linktype){
	// This reuses the CF ITRR, CF CEC and distance last stored by setCF or setCfBasedValues.
	setCfBasedValues(this.cfItrr, linktype, this.cfCec, this.distance);
}
/** 
 * Change the target sysplex utilization in this object.
 * @param pctSysplex - the % of total sysplex this workload is expected to use
 */
public void setPctSysplex(double pctSysplex) {
	// Only the sys-based values are recomputed here. CF-based service times and CF busy keep their
	// last values.
	plexUtil = pctSysplex * wkldUtil;
	PlexMetric metric;
	for( String strGroup : SysplexConstants.getStrGroups()){
		metric = metrics.get(strGroup);
		metric.setSysBasedValues(sysItrr, capacityItrr, plexUtil);
		metrics.put(strGroup, metric);
	}
}
public void setWkldType(WORKG work) {
	if (work.hasField("WTYPE")) {
		// A WTYPE that is not in the list leaves the current type unchanged.
		if (Arrays.asList(SysplexConstants.WORKTYPELIST).indexOf(work.getText("WTYPE")) >= 0) this.wtype = work.getText("WTYPE");
	} else
		this.wtype = SysplexConstants.WORKTYPELIST[SysplexConstants.WORKTYPELIST.length - 1];

	createPlexMetrics(wtype);
}
public void setWkldType(String type) {

	// An unknown type keeps the current type, but the metrics are still rebuilt.
	if (Arrays.asList(SysplexConstants.WORKTYPELIST).indexOf(type) >= 0) {
		this.wtype = type;
	}
	createPlexMetrics(wtype);
}
public void setCF( CF cf, double cfItrr, String linktype){
	this.cf = cf;
	String cecModel = cf.getParent().getStringArray("CPUMODV")[0];
	if( cf.hasField("KM")){
		// iterate over the SYSID array in CF, and return the array element corresponding to this sys
		try{
			// If this SYSID is absent, indexOf gives -1 and the array access throws. That case is
			// handled below as distance 0.
			int i = Arrays.asList(cf.getStringArray("SYSID")).indexOf( sys.getText("SYSID"));
			this.distance = cf.getDoubleArray("KM")[i];
		} catch(java.lang.ArrayIndexOutOfBoundsException e){
			this.distance = 0D; // entry for the system not found
		} catch(java.lang.NullPointerException e){
			this.distance = 0D;
		}
	}
	// Without a KM field, distance keeps its earlier value, which starts at 0.
	setCfBasedValues(cfItrr, linktype, cecModel, distance);
}
public double getCfBusy(){
	double cfBusy = 0;
	for( String  strGroup : metrics.keySet()){
		// The per-operation CF busy is weighted by the operation rate of each group.
		cfBusy += getCFBusy(strGroup) * getOpsRate(strGroup);
	}
	return cfBusy;
}
public double getOpsRate(){
	double opsRate = 0D;
	for( String strGroup : SysplexConstants.getStrGroups()){
		opsRate += getOpsRate(strGroup);
	}
	return opsRate;
}
public double getServiceTime(boolean isSync, String strGroup){
	double usec = metrics.get(strGroup).getServiceTime(isSync);
	// For example, 20 km adds 200 usec.
	usec += 10*distance; // microsec delay per KM
	return usec;
}

public double getOpsRate(String strGroup) {
	return metrics.get(strGroup).rate;
}

public double getPctWithData(String strGroup){
	return metrics.get(strGroup).pctWithData;
}
public boolean isSynchronous(String strGroup){
	return metrics.get(strGroup).isSync;
}
public String getWkldType(){
	return wtype;
}

/** 
 * @return the time (usec) the cec where the CF is located is busy handling requests from this workload
 */
public double getCFBusy( String strGroup){
	return metrics.get(strGroup).cfBusy;
}
public double getMvsBusy(String strGroup){
	return metrics.get(strGroup).mvsBusy;	
}
public double getMvsSpin(String strGroup){
	return metrics.get(strGroup).mvsSpin;
}

/**
 * Sysplex overhead is calculated on a per processor basis
 * @return The CPU busy consumed by attaching to the sysplex
 */
private double getSysplexOverhead() {
 	// sysplex usec scaled by number of processors. Provides LPAR-independent cost. 
	double usec = getSysplexUsec();
	double nway = sys.getDoubleArray("LPPRC")[0];
	// For example, 200,000 usec spread over 4 processors is 50,000 usec, or 0.05 after conversion
	// to seconds.
	usec /= nway;
	return usec /1000000D; // usec to sec
}
public double getPlexWkldUtil(){
	return plexUtil;
}
public double getWkldUtil(){
	return wkldUtil;
}
// MIPS consumed = fraction consumed * MIPS available

public double getSysplexMips() {
	// A busy fraction of 0.05 on a maxcap of 1000 gives 50 MIPS.
	return getSysplexOverhead() * maxcap;
	}

public HashMap<String, PlexMetric> getMetrics() {
	return metrics;
}
public double getSysplexUsec(){
	double sysplexUsec = 0D;
	for( String strGroup : SysplexConstants.getStrGroups()){
		sysplexUsec += getOpsRate(strGroup) *(getMvsBusy(strGroup) 
				+ getMvsSpin(strGroup));
	}
	return sysplexUsec;
}
public class PlexMetric {
	private String strGroup;
	private String wkldType;
	private boolean isSync;
	private double rate;
	private double pctWithData;
	private double cfBusy;
	private double dataXfer;
	private double ssrv;
	private double asrv;
	private double mvsSpin;
	private double mvsBusy;
	
	// constructor basic settings that don't change unless ITR or workload changes
	public PlexMetric(String strGroup, String wkldType,
		double sysItrr, double capacityItrr, double plexUtil) {
		this.strGroup = strGroup;
		this.wkldType = wkldType;
		this.rate = SysplexConstants.getOpsRate(wkldType, strGroup);
		// The rate is capacityItrr × plexUtil × the workload's per-group ratio. For example, 2000
		// × 0.1 × 0.5 gives 100.
		this.rate = capacityItrr * plexUtil * SysplexConstants.getOpsRate(wkldType, strGroup);
		this.pctWithData = SysplexConstants.getPctWithData(wkldType, strGroup);
		// XCF list requests are always asynchronous. Every other group starts as synchronous until
		// service times are known.
		isSync = !"List:XCF".equals(strGroup);
	}
	
	private double setMvsBusy(boolean isSync, double sysItrr){
		double busy = SysplexConstants.getCFPrimitives(strGroup, false).getMvsBusy() / sysItrr;
		// Asynchronous requests add a fixed cost, also scaled down by the system ITRR.
		busy += isSync?0D:88D/sysItrr;
		return busy;
	}
	private void setCfBasedValues(double cfItrr, String linktype, String cfCec, double km) {
		
		double speed = Link_Utilities.getLinkSpeed( cfCec, cfCec, linktype, km);  // link speed for the link type and distance
		int dcfd=0;
		// cf is null until setCF is called, so the dynamic dispatch setting stays 0.
		if(cf!=null){
			if( cf.hasField("DYNDISP")){
				dcfd = (int) Math.round(cf.getVector("DYNDISP").i(cf.getInterval()));
			}
		}
		int cfFamily = SysplexConfig.getFamily(cfCec,true);
		int sysFamily = SysplexConfig.getFamily(sys==null?cfCec:sys.getParent().getStringArray("CPUMODV")[0],false); // syscec
		double latency = SysplexConstants.getLatency(linktype, sysFamily, cfFamily);
		double wgt = 1D;
		boolean biggerDataSize = SysplexConstants.useBiggerDataSize(linktype);
		
		boolean isACFLD = false; // assume defaults
		// data transfer weighted by the share of operations carrying data
		dataXfer = SysplexCalculations.getLinkDataXferPerTran( strGroup, true, speed, biggerDataSize) *pctWithData;
		// With pctWithData 0.3, the result is 0.3 × the data-carrying transfer plus 0.7 × the
		// transfer without data.
		dataXfer +=SysplexCalculations.getLinkDataXferPerTran( strGroup,false, speed, biggerDataSize) *(1D - pctWithData);
		cfBusy = SysplexCalculations.getCfBusySimplex(strGroup, cfItrr, dataXfer, wgt, dcfd);
		ssrv = SysplexCalculations.getExpectedSSRV(strGroup, sysItrr, cfItrr, speed, latency, biggerDataSize,false, isACFLD, dcfd, wgt, km);
		asrv = SysplexCalculations.calcNewAsyncServiceTime(ssrv, sysItrr);
		if("List:XCF".equals(strGroup)){
			this.isSync = false;
		} else {
			// A request stays synchronous unless the conversion test on ssrv and the system ITRR
			// says to make it asynchronous.
			this.isSync = !SysplexCalculations.shouldConvertToAsync(ssrv, sysItrr);
		}
		// A synchronous request spins the CPU for the whole service time. An asynchronous one
		// costs only the host hardware time, scaled by the system ITRR.
		this.mvsSpin = isSync ? ssrv : SysplexConstants.getCFPrimitives(strGroup, false).getHostHW()/ sysItrr;		
		this.mvsBusy = setMvsBusy(isSync, sysItrr);
	}
	private void setSysBasedValues(double sysItrr, double capacityItrr, double plexUtil){
		rate = capacityItrr * plexUtil * SysplexConstants.getOpsRate(wkldType, strGroup);
		if("List:XCF".equals(strGroup)){
			this.isSync = false;
		} else {
			this.isSync = !SysplexCalculations.shouldConvertToAsync(ssrv, sysItrr);
		}
		// If ssrv is still 0 because CF-based values were never set, the host hardware cost is
		// used even for a synchronous request.
		this.mvsSpin = (ssrv>0&isSync) ? ssrv : SysplexConstants.getCFPrimitives(strGroup, false).getHostHW()/ sysItrr;		
		this.mvsBusy = setMvsBusy( isSync, sysItrr);
	}
	private double getServiceTime(boolean isSync){
		return isSync?ssrv:asrv;
	}
}

public String getSysid() {
	// The second constructor sets no SYS or WORKG, so this returns null.
	return (sys==null?null:sysid);
}
public String getWdesc() {
	return (work==null?null:wdesc);
}
}
