package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Sysplex.Healthcheck.CF1000;
import com.ibm.cpstools.zCP3000.SysplexSizer.CouplingLinkMap;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFL;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Chart and table of coupling-link traffic for one CF. The chart groups sharing systems by CHPID
 * group and structure type. The table groups them by CEC id. text() reads ca, head, xConfig and
 * the maps built in chart(), so chart() must run first.
 */
public class CF1006 extends GraphTextWObs  {
	CConst cc;
	CF cf;
	int studyInterval;  //Interval of this CF
	int[] cfLinks;
	HEAD head;
	DecimalFormat df;
	ChartAttributes ca;
	List<String> sysIds;
	private String hptsid;
	private TreeMap<String, TreeSet<String>> cecidMap;
	private double[][] traffic; 	// traffic by system and structure type: requests x service time, sync + async
	private double[] sreq;			// sync requests by system
	private double[] areq;			// async requests by system
	private HashMap<String, String> newCecMap;
	private SysplexConfig xConfig;	//Sysplex configuration data
	static final int LINK = 0;
	static final int LOCK = 1;
	static final int CACHE = 2;
	static final int STRUCTURETYPES = 3;
	static final String[] STRNAME = {"LIST", "LOCK", "CACHE"};
	static final String STRTYPES = "LIST LOCK CACHE";
	public static String toolTip; //Set by isValid method.
static final String copyright() {return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";}

	public CF1006(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
		cc=(CConst)aObj;
		cf=(CF)((Object[])cc.getGraphParm())[0];
		labels=RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1"); //Use 1's properties as defaults
		hptsid=cf.getText("HPTSID");
	} //end constructor
static public boolean isValid(Model aObs, Object aObj, String graphName){
	toolTip = CF1000.toolTip;
	if (!CF1000.isValid(aObs, aObj, graphName)) return false;
	//Check for activity on this CF: sync or async structure request rates > 0.
	toolTip="There are no structures with activity on this CF.";
	CConst cc=(CConst)aObj;
	CF cf=(CF)((Object[])cc.getGraphParm())[0]; 
	List<CFS> structures = cf.getCFS();
	if (structures.size() == 0) return false;
	for (CFS structure : structures) {
		for (CFE entry : structure.getCFE()) {
			if (entry.getVector("SREQV").max() > 0) return true;
			if (entry.getVector("AREQV").max() > 0) return true;
		}	
	}
	return false;
} //end validate

public ChartAttributes getChartAttributes(){
	return ca;
   }
public JCChart chart() {
	Model m = super.model;
	if (!m.isPAValid()) return null;
	if (!cf.inModel()) cf = (CF)ud.findMyReplacement(cf);
	if (cf==null) return null;
	head=HEAD.createHEAD(m);
	ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1006.GRF");	
	df=new DecimalFormat("##0.0");
	
	//Find the SYSPLEX configuration data for this Study.
	//Group the sharing systems both by HPTS CEC names and by HPTS CHPID groups.
	sysIds = Arrays.asList(cf.getStringArray("SYSID")); 
	studyInterval = cf.getInterval();
	xConfig = cc.getPlexCache();
	// sysIds and studyInterval must be set before this call, because sumTheOpsTraffic indexes by
	// both.
	traffic = sumTheOpsTraffic(sysIds.size());
	
	//Locate the CHPID groups, each sysplex member may belong to more than one group
	//Aggregate traffic over the systems in a group as the traffic contributed by this group.
	//Assume utilization is evenly distributed over the CHPIDS in a group.
	Set<String> groups = getChpidGroups(xConfig);
	TreeMap<String, String> groupsInOrder = getGroupsInOrder(groups);
	ca.xLabels = new String[groups.size()];
	//Distinguish the case for one group (labeled with CECName) vs 2 or more (CECName_Grp#)
	int grpNum = 0;
	Set<String> grpNames = groupsInOrder.keySet();
	for (String grpName : grpNames) {
		// Example: key "CECA_Grp1" with no "CECA_Grp2" is labeled "CECA". If "CECA_Grp2" exists,
		// both keys keep their full names.
		String secondCecGrp = grpName.substring(0, grpName.length() - 1) + "2";
		if (!grpNames.contains(secondCecGrp)) {
			//There's only one group for this CEC.
			ca.xLabels[grpNum] = grpName.split("_")[0];
		} else {
			//This CEC has more than one group
			ca.xLabels[grpNum] = grpName;
		}
		grpNum++;
	}
	ca.dataView1 = new float[groups.size()][3];
	ca.legendLabels=STRNAME;
	cfLinks = cf.getIntArray("LINKS");
	int[] grpLinks = new int[groups.size()];
	int xgrp = 0;
	for (String group : groupsInOrder.keySet()) {
		String sharers = groupsInOrder.get(group);
		for (String sys : sharers.split(" ")) {  // Iterator for group members 
			int xSys = sysIds.indexOf(sys);
			// Sharers outside this CF's SYSID list add nothing.
			if (xSys >= 0) {
				for (int xType = 0; xType < 3; xType++) {
					// Each member's traffic is divided by its own link count and summed into its
					// group. Example: 2,000,000 over 4 links adds 50. This is 100 times the
					// fraction shown in the table.
					ca.dataView1[xgrp][xType] += (float) traffic[xSys][xType] / (10000 * cfLinks[xSys]);
				}
				grpLinks[xgrp] = cfLinks[xSys];
			} //end if group member sys is in this sysplex
		}
		xgrp++;
	}
	
	//Set the chart details
	setChartDetails(ca, head.getText("ENT"), getChartID());
	//Add the CF name to the chart title
	Object[] args = {cf.getText("CFNAME") };
	ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], args);
	return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
} //end chart

private TreeMap<String, String> getGroupsInOrder(Set<String> groups) {
	//Key each group by its CEC id and a group number within that CEC, sorted by key.
	TreeMap<String, String> sortedCecs = new TreeMap<String, String>();
	HashMap<String, Integer> countGrps = new HashMap<String, Integer>(5);
	for (String group : groups) {
		// Only the first member is used to find the group's CEC id.
		String plexMember = group.split(" ")[0]; //All systems in a group are connected the same way.
		String cecid = newCecMap.get(plexMember);
		// Groups are numbered per CEC from 1 in the set's iteration order. Example: the second
		// group seen for CECA gets "CECA_Grp2".
		int grpNum = (countGrps.containsKey(cecid)) ? countGrps.get(cecid) : 0;
		countGrps.put(cecid, ++grpNum);
		StringBuffer key = new StringBuffer(cecid);
		key.append("_Grp").append(grpNum);
		sortedCecs.put(key.toString(), group);
	}
	return sortedCecs;
}
/*
 * Sums sync and async request counts by system, and requests x service time
 * by system and structure type.
 */
private double[][] sumTheOpsTraffic(int nSys){
	double [][] opsTraffic = new double[nSys][3]; //[system][0=LIST, 1=LOCK, 2=CACHE]
	sreq = new double[nSys];
	areq = new double[nSys];
	List<CFS> cfsList = cf.getCFS();  //All CFSs
	for(Iterator<CFS> cfsIt=cfsList.iterator(); cfsIt.hasNext();) {
		CFS cfs = cfsIt.next();	//structures used by this coupling facility.
		String type = cfs.getText("STRTYPE");
		// Each name in STRTYPES starts 5 characters after the previous one, so LIST at 0, LOCK at
		// 5 and CACHE at 10 map to 0, 1 and 2.
		int strType = STRTYPES.indexOf(type)/5;	//STRTYPE
		for(Iterator<CFE> cfeIt= cfs.getCFE().iterator(); cfeIt.hasNext();) {
			CFE cfe = cfeIt.next();
			String sysid = cfe.getText("SYS");  //SYSID
			int xsys = sysIds.indexOf(sysid);	//system index
			sreq[xsys] += cfe.getVector("SREQV").i(studyInterval);
			areq[xsys] += cfe.getVector("AREQV").i(studyInterval);
			// Traffic is requests times service time, with the async and sync terms added into the
			// same cell.
			opsTraffic[xsys][strType] += cfe.getVector("AREQV").i(studyInterval) * cfe.getVector("ASRVV").i(studyInterval);
			opsTraffic[xsys][strType] += cfe.getVector("SREQV").i(studyInterval) * cfe.getVector("SSRVV").i(studyInterval);
		}
	}
	return opsTraffic;
} //end sumTheOpsTraffic

private Set<String> getChpidGroups(SysplexConfig xConfig) {
	//Sysid -> HCPI -> List of systems (HPTS names) in cec group
	//Build the chpid groups (same systems connected by the same CHPIDs to this CF) from the CHPID<-->CEC connectivity 
	//returns a set of keys representing the list of sharers for a particular CHPID group
	CouplingLinkMap linkMap = xConfig.getLinkMap();
	HashMap<String, HashSet<String>> grpMap = new HashMap<String, HashSet<String>>();
	cecidMap = new TreeMap<String, TreeSet<String>>();
	newCecMap = new HashMap<String, String>(sysIds.size()); //key=sysid, value=cecid
	//search all links from this CF and identify groups of sharing systems
	for (String sysid : sysIds) { 
		List<CFL> cflList = cf.getCFL(sysid); //coupling links of this CF for this system
		String cecid = linkMap.getCecid(hptsid, sysid);
		newCecMap.put(sysid,cecid);
		for (CFL cfl : cflList) {
			List<String> bffs = linkMap.getChpidUsers(cecid, hptsid, cfl);
			StringBuffer keyString = new StringBuffer();
			for (String sharingSys : bffs) keyString.append(sharingSys).append(" ");
			String key = keyString.toString().trim();
			// Links from different systems that report the same sharer list merge into one group.
			// Duplicate HCPI values collapse in the set.
			HashSet<String> chpidList = (grpMap.containsKey(key)) ? grpMap.get(key) : new HashSet<String>();
			chpidList.add(cfl.getText("HCPI"));
			grpMap.put(key,chpidList);
			// A system is added to cecidMap only through its links, so a system with no links
			// never gets a table row.
			TreeSet<String> sysplexMembers = (cecidMap.containsKey(cecid)) ? cecidMap.get(cecid) : new TreeSet<String>();
			sysplexMembers.add(sysid);
			cecidMap.put(cecid,sysplexMembers);
		}
	} //end for over sharing systems
	return grpMap.keySet();
	} //end getChpidGroups

public SmartText text() {
	CECG cec = (CECG)cf.getParent();
	SmartText st = null;
	df = new DecimalFormat("##0.00");
	String cfname= cf.getText("CFNAME");
	
	try {
		st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1006.SMT"); //get template
		if (error == 1) {st.getSection("S99");st.write();return st;} //if trouble return error msg
		String sampdate = head.getSamps()[cec.getInterval()];
		st.getSection("S1").setIn("&GRAFNAME.", "CF1006")
				.setIn("&TITLE.",ca.chartTitle[0])
				.setIn("&HPTSID.",hptsid)
				.setIn( "&CFNAME.", cfname).write(); 
		List<String> missing = xConfig.getMissingSysplexMembers().get(hptsid);
		// The missing-members section is written only when the list for this HPTSID is non-null
		// and non-empty.
		if (missing != null && missing.size() > 0) 
			st.getSection("S2missing").setIn("&MISSING_CFS.", missing.toString()).write();
		// The sample date must be at least 16 characters long.
		st.getSection("S2").setIn("&INTV.", sampdate.substring(0,16)).write();
		writeTheMainTable(1, st);
		return st;
	} catch (SmartTextException ste) {throw new CP2KLogicException("CF1006.text " + ste);} 
} //end text

private void writeTheMainTable(int tableNum, SmartText st) {
	SMTable smt = new SMTable(st);
	//Table heading
	smt.tr().thc("CECID").thc("SYSID").thc("Ops/Sec").thc("%Sync");
	for (int xType=0; xType < STRNAME.length; xType++) smt.thc(STRNAME[xType]);
	smt.thc("(Subchannels)<br>Utilization").etr();
	//Loop over cec groups
	Set<String> cecidList = cecidMap.keySet();
	for( String cecid : cecidList){
		TreeSet<String> sysidList = cecidMap.get(cecid);
		// Both totals are built over all systems of the CEC before any row is written, because the
		// row-spanning cells print on the first row.
		double total = 0, nSubchan = 0; 
		//Compute totals and subchannels
		for (String sysid : sysidList) {
			int xsys = sysIds.indexOf(sysid);
			nSubchan += (double)cfLinks[xsys]; 
			for (int xType=0; xType < STRNAME.length; xType++) {
				// Example: two systems each with traffic 500,000 on 1 link give a total of 1.0,
				// which prints as 100.0%.
				total += traffic[xsys][xType] / (double)(1000000*cfLinks[xsys]);
			}
		}
		boolean printCecidRow = true;
		for(String sysid : sysidList){
			int xsys = sysIds.indexOf(sysid);
			smt.tr();
			// The CEC id and utilization cells span all of this CEC's rows, so they are written
			// only on the first row.
			if (printCecidRow) smt.thcsr(cecid, sysidList.size());
			double totalReq = sreq[xsys] + areq[xsys];
			smt.thc(sysid).tdr(CDouble.toString(totalReq,0))
			.tdr(CPercent.toString((totalReq > 0) ? sreq[xsys] / totalReq : 0, 0));
			for (int xType=0; xType < STRNAME.length; xType++) {
				double util = traffic[xsys][xType]/(1000000.0 * cfLinks[xsys]);
				smt.tdr(CPercent.toString(util, 1));
			}
			if (printCecidRow) {
				StringBuffer utilString = new StringBuffer("(");
				// The subchannel figure is the average link count. Example: 4 and 6 links across 2
				// systems print as (5.0).
				utilString.append(CDouble.toString(nSubchan/(double)sysidList.size(),0, 1)).append(")<br>")
						.append(CPercent.toString(total, 1));
				smt.tdcsr(utilString.toString(), sysidList.size());
			}
			smt.etr();
			printCecidRow = false;
		}//end loop over systems
	} //loop over CEC names
	smt.done(); //writes table to stream
} //end writeTheMainTable

} // end class
