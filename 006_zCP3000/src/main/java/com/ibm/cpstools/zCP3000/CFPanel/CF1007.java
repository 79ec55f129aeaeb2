/*
 * Charts the estimated utilization of the coupling links into one coupling facility for each
 * interval, grouped by which systems share the same CHPIDs, and writes a matching text report with
 * a table. chart() totals each system's request counts times service times from the CF's structure
 * activity records. It then groups the systems through the sysplex link map, names each group
 * after its CEC, and spreads each system's traffic over its link count into its group's column.
 * text() and writeTheMainTable reuse the chart attributes, group map, header and sample count that
 * chart() leaves in fields, so chart() must run first. isValid is a static pre-check that also
 * sets the shared static tool tip.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.SysplexSizer.CouplingLinkMap;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFL;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.Utils;
import com.klg.jclass.chart.JCChart;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class CF1007 extends GraphTextWObs {
	CConst cc;
	CF cf;
	int studyInterval;
	int[] cfLinks;
	HEAD head;
	DecimalFormat df;
	ChartAttributes ca;
	List<String> sysIds;
	String hptsid;
	/**
	 * Maps each CEC id to the sorted set of systems that have at least one link record to this CF;
	 * filled by getChpidGroups.
	 */
	private TreeMap<String,TreeSet<String>> cecidMap;
	/**
	 * One traffic vector per system, indexed by the system's position in sysIds, as built by
	 * sumTheOpsTraffic.
	 */
	protected CPV[] traffic;
	CPV sreq;
	CPV areq;
	/**
	 * System id to CEC id; filled by getChpidGroups and read by createGroupNames, so it must be
	 * built first.
	 */
	private HashMap<String,String> newCecMap;
	protected com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig xConfig;
	private int nsamps;
	private int nSys;
	
	static final String copyright()
	{
	    return  "\n\n" +
	    		"Licensed Materials - Property of Acme Systems\n" +
	    		"Package: com.ibm.cpstools.utils\n" +
	    		"(C) Copyright Acme Systems 2008, 2025. " +
	    		     "All Rights Reserved.\n" +
	    		"US Government Users Restricted Rights - " +
	    		"Use, duplication or\n" +
	    		"disclosure restricted by GSA ADP Schedule Contract " +
	    		   "with Acme Systems.\n\n" +
	    		"The source code for this program is not published or " +
	    				"otherwise divested\n" +
	    		"of its trade secrets, irrespective of what has been " +
	    		"deposited with the\n" +
	    		"U.S. Copyright Office.";
	}
	
	/**
	 * Largest single cell in dataView1; chart() resets it each time and uses it to size the y
	 * axis.
	 */
	float utilMax = 0;
	/**
	 * Keys of the form cecid_GrpN, sorted by TreeMap, each mapped to that group's space-separated
	 * member system ids.
	 */
	private TreeMap<String, String> groupsInOrder;
	/**
	 * Static, so it holds the message from the most recent isValid call across all instances.
	 */
	public static String toolTip;

	public static boolean isValid(Model obs, Object obj, String graphName)
	{
		CConst cc = (CConst)obj;
		CF thisCf = (CF) ((Object[])cc.getGraphParm())[0];
		String[] sysids = thisCf.getStringArray("SYSID");
		List<CFS> cfsList = thisCf.getCFS();
		int nCfs = cfsList.size();
		toolTip = "There are no structures with activity on this CF.";
		boolean opsFound = false;
		// Both loops stop at the first CFE record that carries an SREQV or AREQV field.
		for (int i = 0; i < nCfs & !opsFound; i++) {
			CFS cfs = cfsList.get(i);
			List<CFE> cfeList = cfs.getCFE();
			for (int j = 0; j < cfeList.size() & !opsFound; j++) {
				CFE cfe = cfeList.get(j);
				if (cfe.hasField("SREQV") || cfe.hasField("AREQV")){
					opsFound = true;
				}
			}
		}
		if (!opsFound){
			return false;
		}
		// The graph is valid only if at least one system has coupling link (CFL) records on this
		// CF.
		for (String sysid:sysids) {
			if (thisCf.getCFL(sysid).size() > 0){
				return true;
			}
		}
		toolTip = "Channel path (CHPID) detail is missing for the coupling links.";
		return false;
	}
	
	public CF1007(Model obs, Object obj, String graphName)
	{
		super(obs, obj, graphName);
		cc = (CConst)obj;
		// The graph parameter must be an Object array whose first element is the CF.
		cf = (CF) ((Object[])cc.getGraphParm())[0];

		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
		hptsid = cf.getText("HPTSID");
	}

	public JCChart chart()
	{
		Model m = model;
		if (!m.isPAValid()){
			return null;
		}
		// When the CF is no longer in the model, a replacement is looked up; a null result means
		// no chart.
		if (!cf.inModel()){
			cf = (CF)ud.findMyReplacement(cf);			
		}
		if (cf == null){
			return null;
		}
		
		head = HEAD.createHEAD(m);
		ca = new ChartAttributes(cc.getLocale(),
			"com.ibm.cpstools.zCP3000.CFPanel.CF1007.GRF");
        df = new DecimalFormat("##0.0");
        sysIds = Arrays.asList(cf.getStringArray("SYSID"));
        nsamps = cf.getNoSamples();
        nSys = sysIds.size();
		studyInterval = cf.getInterval();
		xConfig = cc.getPlexCache();
		// Order matters: sysIds and nSys must be set before the traffic sum, and getChpidGroups
		// fills newCecMap before createGroupNames reads it.
		traffic = sumTheOpsTraffic(nSys);
		Set<String> groups = getChpidGroups(xConfig);
		groupsInOrder = createGroupNames(groups);
		ca.dates = head.getChartAttributesDates();
		ca.xLabels = head.getTimesForGraph();
		ca.legendLabels = new String[groups.size()];
		// Rows are intervals and columns are groups; cells start at zero because the loop below
		// accumulates with +=.
		ca.dataView1 = new float[ca.xLabels.length][groups.size()];
		cfLinks = cf.getIntArray("LINKS");
		int[] grpLinks = new int[groups.size()];
		utilMax = 0;
		ArrayList<String> grpNames = new ArrayList<String>();
		grpNames.addAll(groupsInOrder.keySet());
		for (int xGrp=0;xGrp<grpNames.size();xGrp++){
			String grpName = grpNames.get(xGrp);
			String sysidGrp = groupsInOrder.get(grpName);
			String[] grpMembers = sysidGrp.split(" ");
			//this is a bit of a convoluted test
			//a "<cecid>_Grp2" key exists when there are two or more
			//groups for a single CECID
			//if there is only one group for a CECID, the legend uses just the CECID
			String secondCecGrp = grpName.substring(0, grpName.length()-1) + "2";
			// For example, CEC1_Grp1 keeps its full name when CEC1_Grp2 also exists, and becomes
			// just CEC1 when it does not.
			if (!grpNames.contains(secondCecGrp)){				
				//this will separate the cecid from the "_GrpN" in the key
				//if this is a single group, just use the cecid for the group
				ca.legendLabels[xGrp] = grpName.split("_")[0];
			} else {
                                //in this case, the group name is the CECID followed by a counter
				ca.legendLabels[xGrp] = grpName;
			}
			for (String grpMember:grpMembers) {

				// The same index selects the system's traffic vector and its link count, so both
				// arrays follow sysIds order.
				int xSys = sysIds.indexOf(grpMember);
				grpLinks[xGrp] = cfLinks[xSys];	
				double[] sysTraffic = traffic[xSys].asDoubleA();
				for (int k=0;k<ca.xLabels.length;k++) {	
					//spread the system's traffic over its CF links
					ca.dataView1[k][xGrp] += (float)sysTraffic[k]/(10000*cfLinks[xSys]); 
					//if the util is greater than what we have
					//save it for later
					utilMax = (utilMax>ca.dataView1[k][xGrp]) ? utilMax : ca.dataView1[k][xGrp];
				}
			}
		}			
		setChartDetails(ca, head.getText("ENT"), getChartID());			
		//leave the y axis at 5% unless 1.5 times the peak utilization
		//reaches it, then use 1.5 times the peak utilization
		ca.customYMaxRange = (5 > utilMax * 1.5) ? (float) 5.0 : (float) (utilMax * 1.5);
		// One vertical marker at the study interval, drawn from 0 up to the y axis maximum.
		ca.intervalPlots = 1; 
		ca.intervalXCoordinate = new float[ca.intervalPlots];
		ca.intervalXCoordinate[0] = studyInterval;
		
		ca.intervalYLower = new float[ca.intervalPlots];
		ca.intervalYLower[0] = 0;
		
		ca.intervalYUpper = new float[ca.intervalPlots];
		ca.intervalYUpper[0] = ca.customYMaxRange;
		// The title template takes the CF name as its first argument.
		ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0],
				cf.getText("CFNAME"));
		return CPSGraphFactory.getJCChart(ca.init(),getGraphWindowSize());
	}
	

	/**
	 * Numbers the groups per CEC, using the CEC of each group's first member, so two groups on
	 * CEC1 become CEC1_Grp1 and CEC1_Grp2. The numbering within a CEC follows the set's iteration
	 * order.
	 */
	private TreeMap<String, String> createGroupNames(Set<String> groups) {
		TreeMap<String, String> sortedCecs = new TreeMap<String, String>();
		HashMap<String, Integer> countGrps = new HashMap<String, Integer>(5);
		for (String group:groups) {
			String plexMember = group.split(" ")[0];
			String cecid = newCecMap.get(plexMember);
			int grpNum;
			if (countGrps.containsKey(cecid)) {
				grpNum = countGrps.get(cecid);
			} else {
				grpNum = 0;
			}
			++grpNum;
			countGrps.put(cecid, grpNum);
			StringBuffer key = new StringBuffer (cecid);
			key.append("_Grp").append(grpNum);
			sortedCecs.put(key.toString(), group);
		}
		return sortedCecs;
	}

	/**
	 * For each system's links to this CF, asks the link map which systems share that CHPID and
	 * uses the sharer list as the group key. Links with identical sharer lists fall into one
	 * group, whose HCPI values are collected. Only the distinct keys are returned.
	 */
	private Set<String> getChpidGroups(SysplexConfig xConfig) {
		CouplingLinkMap linkMap = xConfig.getLinkMap();
		HashMap<String, HashSet<String>> grpMap 
		= new HashMap<String, HashSet<String>>();
		cecidMap = new TreeMap<String,TreeSet<String>>();
		newCecMap = new HashMap<String, String>(nSys);
		for (String sysid:sysIds) {
			List<CFL> cflList = cf.getCFL(sysid);
			String cecid = linkMap.getCecid(hptsid, sysid);
			newCecMap.put(sysid,cecid);
			for (CFL cfl:cflList) {
				List<String> sharers = linkMap.getChpidUsers(cecid, hptsid, cfl);
				StringBuffer keyString = new StringBuffer();
				for (String sharingSys:sharers){
					keyString.append(sharingSys).append(" ");
				}
				// Trimming drops the trailing space, giving keys like "SYSA SYSB" in the order
				// getChpidUsers returns them.
				String key = keyString.toString().trim();
				HashSet<String> chpidList;
				if(grpMap.containsKey(key)){
					chpidList = grpMap.get(key);
				} else {
					chpidList = new HashSet<String>();
				}
				chpidList.add(cfl.getText("HCPI"));
				grpMap.put(key, chpidList);
				TreeSet<String> sysplexMembers;
				if (cecidMap.containsKey(cecid)) {
					sysplexMembers = cecidMap.get(cecid);
				} else {
					sysplexMembers = new TreeSet<String>();
				}
				sysplexMembers.add(sysid);
				cecidMap.put(cecid, sysplexMembers);
			}
		}
		
		return grpMap.keySet();
	}

	/**
	 * Also keeps the CF-wide sync and async request totals in sreq and areq as a side effect.
	 */
	private CPV[] sumTheOpsTraffic(int nSys)
	{
		sreq = CPV.newCPV(cf);
		areq = CPV.newCPV(cf);
		CPV[] opsTraffic = new CPV[nSys];
		for (int i=0;i<nSys;i++) {opsTraffic[i] = CPV.newCPV(cf);}
		List<CFE> cfeList = cf.getCFE();
		for (CFE cfe:cfeList) {
			String sysid = cfe.getText("SYS");
			//the CFE system is expected to be in the SYSID list
			int xSys = sysIds.indexOf(sysid);
			CPV cfeSreq = cfe.getVector("SREQV");
			CPV cfeAreq = cfe.getVector("AREQV");
			sreq = sreq.add(cfeSreq);
			areq = areq.add(cfeAreq);
			// Each structure's sync and async request counts are multiplied by their service times
			// and added to the owning system's total.
			opsTraffic[xSys] = opsTraffic[xSys].add(cfeSreq.mult(cfe.getVector("SSRVV")));
			opsTraffic[xSys] = opsTraffic[xSys].add(cfeAreq.mult(cfe.getVector("ASRVV")));
		}
		return opsTraffic;
	}

	/**
	 * Relies on ca, head, xConfig, nsamps and groupsInOrder set by chart(), so text() must follow
	 * chart().
	 */
	public SmartText text()
	{
		SmartText st = null;
		// Limits the table to the configured table size or the number of intervals, whichever is
		// smaller.
		int maxRows = Math.min(cc.getSMTableSize(), ca.xLabels.length);
		try {
			st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zCP3000.CFPanel.CF1007.SMT");
			int nSys = cf.getStringArray("SYSID").length;
			StringBuffer xMembers = new StringBuffer();
			xMembers.append(nSys).append(" ").append(nSys > 1 ? "members":"member");
			st.getSection("S1").setIn("&GRAFNAME.", "CF1007")
				.setIn("&TITLE.", ca.chartTitle[0])
				.setIn("&CFNAME.",cf.getText("CFNAME"))
				.setIn("&NMEMBERS.",xMembers.toString())
				.setIn("&HPTSID.", hptsid)
				.write();
			if (xConfig.hasMissingEDFs()) {
				int nCfsysn = cf.getStringArray("CFSYSN").length;
				// Example: 8 CFSYSN entries and 6 SYSID entries report 2 missing systems.
				int nMissing = nCfsysn-nSys;
				st.getSection("S1_missingEDFs")
					.setIn("&NMISSING.", nMissing)
					.setIn("&NCFSYSN.", nCfsysn)
					.setIn("&NMEMBERS.", xMembers.toString())
					.write();
			} else if (xConfig.hasMissingCFSYSN()){
				st.getSection("S1_noCFSYSN")
					.write();
			}					
			String sampdate = head.getSamps()[studyInterval];
			// The limited variant is chosen when the table cannot show every interval; only the
			// first 16 characters of the study interval's timestamp are shown.
			st.getSection((maxRows < nsamps) ?
					"S2limited":"S2allIntervals")
				.setIn("&INTV.",sampdate.substring(0,16))
				.setIn("&MAXROWS.",maxRows)
				.write();
			writeTheMainTable(st, maxRows);
			st.getSection("S1a").write();
		} catch (SmartTextException ste) 
			{throw new CP2KLogicException("CF1007.text "+ste);}
		return st;
	}

	/**
	 * Writes two header rows, a row per interval in the window around the study interval, then
	 * average and maximum rows per group.
	 */
	private void writeTheMainTable(SmartText st, int maxRows)
	{
		int startRow = Utils.getSMTableStartRow(nsamps, maxRows, studyInterval);
		int endRow = Utils.getSMTableEndRow(nsamps, maxRows, studyInterval);
		SMTable smt = null;
		int nGrps = ca.legendLabels.length;
		// Up to 5 groups get an explicit width of 40 plus 10 per group, e.g. 70 for 3 groups; more
		// groups use the default width.
		if (nGrps > 5) {
			smt = new SMTable(st);
		} else {
			smt = new SMTable(st, 40+nGrps*10);
		}
		// The interval header is given 2, matching the two header rows written here.
		smt.tr().thcsr(labels.getString("Interval"),2);
		for (int i=0;i<nGrps;i++) {
			smt.thc(ca.legendLabels[i]);
		}
		smt.etr();
		smt.tr();
		for (int i=0;i<nGrps;i++) {
			StringBuffer colHdr = new StringBuffer();
			String[] plexMembers = null;
			// A single-group legend is just the CEC id, so its members are found under cecid_Grp1;
			// multi-group legends are full keys.
			String grp1key = ca.legendLabels[i]+"_Grp1";
			if (groupsInOrder.containsKey(ca.legendLabels[i])) {
				plexMembers = groupsInOrder.get(ca.legendLabels[i])
							.split(" ");
			} else if (groupsInOrder.containsKey(grp1key)){
				plexMembers = groupsInOrder.get(grp1key)
							.split(" ");
			}
			boolean first = true;
			for (String sysid:plexMembers) {
				if (first) {
					colHdr.append(sysid);
				} else {
					colHdr.append("<br>").append(sysid);
				}
				first = false;
			}
			smt.thc(colHdr.toString());
		}
		smt.etr();
		String[] sampDates = head.getSamps();
		float[] avgRowsSubset = new float[ca.legendLabels.length];
		float[] avgRowsAll = new float[ca.legendLabels.length];
		float[] maxRowsAll = new float[ca.legendLabels.length];
		for (int i=0;i<ca.xLabels.length;i++) {
			for (int j=0;j<nGrps;j++) {
				// The subset sums only the rows shown in the window, while the overall sum and
				// maximum cover every interval.
				if (i>=startRow && i<endRow) {
					avgRowsSubset[j] += ca.dataView1[i][j];
				}
				avgRowsAll[j] += ca.dataView1[i][j];
				maxRowsAll[j] = Math.max(maxRowsAll[j],ca.dataView1[i][j]);
			}
		}
		// The extra factor of 100 turns the percent sums into fractions before CPercent
		// formatting. For example, window values 10, 20, 30 and 40 with maxRows 4 give 100/400 =
		// 0.25.
		double maxRows100 = maxRows*100d;
		double nsamps100 = nsamps*100d;
		for (int j=0;j<nGrps;j++) {
			avgRowsSubset[j] = (float)(avgRowsSubset[j]/maxRows100);
			avgRowsAll[j] = (float)(avgRowsAll[j]/nsamps100);
			//the chart data is in percent; scale it down by 100
			maxRowsAll[j] = (float)(maxRowsAll[j]/100d);
		}
		for (int i=startRow;i<endRow;i++) {
			if (i == studyInterval) {
				smt.tr().tdc("<strong>"+sampDates[i].substring(0,16)+"</strong>");
			}
			else {
				smt.tr().tdc(sampDates[i].substring(0,16));
			}
			for (int j=0;j<nGrps;j++) {
				if (i == studyInterval) {
					smt.tdr("<strong>"+df.format(ca.dataView1[i][j])+"%</strong>");
				}
				else {
					smt.tdr(df.format(ca.dataView1[i][j])+"%");
				}
			}
			smt.etr();
		}
		StringBuffer avgLabel = new StringBuffer(labels.getString("Average"));
		// When only part of the intervals is shown, a windowed average row comes first and the
		// overall row is labelled with the total count; otherwise a single Average row is written.
		if (maxRows < nsamps){
			avgLabel.append(" (");
			avgLabel.append(maxRows);
			avgLabel.append(")");
			smt.tr().thl(avgLabel.toString());
			for (int j=0;j<nGrps;j++) {
				smt.thr(CPercent.toString(avgRowsSubset[j],1));				
			}
			smt.etr();
			avgLabel = new StringBuffer(labels.getString("Average"));
			avgLabel.append(" (all ").append(nsamps).append(")");
		}
		smt.tr().thl(avgLabel.toString());
		for (int j=0;j<nGrps;j++) {
			smt.thr(CPercent.toString(avgRowsAll[j],1));				
		}
		smt.etr();
		smt.tr().thl(labels.getString("Max"));
		for (int j=0;j<nGrps;j++) {
			smt.thr(CPercent.toString(maxRowsAll[j],1));				
		}
		smt.etr();
		smt.done();
	}

  	/**
  	 * Returns null until chart() has run.
  	 */
  	public ChartAttributes getChartAttributes() {
 		return ca;
    }

	
}
