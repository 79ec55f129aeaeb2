/*
 * Wraps one coupling facility and derives its per-interval CPU figures from the Utilization and
 * MIPSAndPUs objects that the constructor fetches for the parent CEC. The constructor settles two
 * flags that most instance methods branch on. One says whether the LPAR runs on ICF or general
 * engines. The other says whether LPAR values must be read from the CEC's LPAR-numbered fields (PA
 * mode, or QM data without LPPRI/LPPRC on the CF). getSDP builds on getLpNway and getEffCP, and
 * getEffCP and getCFUT build on getBusyTime and getWaitTime, with stored EFFCP/CFUT vectors as
 * fallbacks when that computation throws. Static helpers check sysplex membership, revalidate a CF
 * against a reloaded EDF and share structure SETM values.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.PowerModel;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class CFUtilities {
	CConst cc;
	SysplexConfig xConfig;
	CF cf;
	CEC cec;
	Utilization ut;
	MIPSAndPUs mp;
	boolean icfLpar, isPAMode, isQMMode, qmUseOldEdf;
	String cfname;
	String lparName;
	String hptsid;
	int selectedInt, nsamps;
	/**
	 * Dispatch-type codes compared with the rounded DYNDISP value; COMPAT (0) is what
	 * getDispatchType returns when DYNDISP is absent, and THIN (4) is the code getDispatchMode
	 * labels Thin Interrupt.
	 */
	public static final int PEER = 1;
	public static final int COMPAT = 0;
	public static final int THIN = 4;
	public static final int UserManagedDuplex = 9;

	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp\n"
		+ "Package: com.ibm.cpstools.utils\n"
		+ "(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"
		+ "The source code for this program is not published or otherwise divested\n"
		+ "of its trade secrets, irrespective of what has been deposited with the\n"
		+ "U.S. Copyright Office.";
	}

	public CFUtilities(CConst cc, CF cf)
	{
		this(cc, cf, true);
	}//end constructor

	public CFUtilities(CConst cc, CF cf, boolean includeCFConnections)
	{
		this.cc = cc;
		this.cf = cf;
		cec = (CEC) (cf.getParent());
		selectedInt = cf.getInterval();
		nsamps = cf.getNoSamples();
		isPAMode = (cc.getModel().getMode() == Model.modePA);
		isQMMode = !isPAMode;
		icfLpar = isICF(cf);
		cfname = cf.getText("CFNAME");
		lparName = cf.getLPARName();
		hptsid = cf.getText("HPTSID");

		// True only in QM mode when the CF has neither LPPRI nor LPPRC, so LPAR values must come
		// from the parent CEC's numbered fields; the same flag selects which MCC supplies ut and
		// mp.
		qmUseOldEdf = isQMMode & !(cf.hasField("LPPRI") | cf.hasField("LPPRC"));
		ut = cc.getMCC(qmUseOldEdf).getMc(cec).getUtilization();
		mp = cc.getMCC(qmUseOldEdf).getMc(cec).getMp();
	}//end constructor

	public CPV getCFNCPS()
	{
		return icfLpar ? ut.getICFs(lparName) : ut.getCPs(lparName);
	}

	public double getCFNCPS(int interval)
	{
		return getCFNCPS().i(interval);
	}

	public MIPSAndPUs getMPObject()
	{
		return mp;
	}

	public Utilization getUtilObject()
	{
		return ut;
	}

	public boolean isICF() {
		return icfLpar;
	}

	public static boolean isICF(CF altCF) {
		// With a CEC LPAR list, the CF is ICF when the CEC has LPPRI followed by the CF's LPAR
		// number (LPPRI3 for LPAR 3); otherwise LPPRI on the CF itself decides.
		return altCF.getParent().hasField("LPAR") ? altCF.getParent().hasField("LPPRI" + altCF.getLPARNo()) : altCF.hasField("LPPRI");
	}

	/**
	 * Returns the CFSYSN names matched by no SYS of the CF's sysplex in the EDF, for example
	 * CFSYSN [A,B,C], SYSID [A,B] and sysplex systems A and B giving [C]; the list is empty when
	 * CFSYSN is absent, is "*" or has no more entries than SYSID.
	 */
	public static ArrayList<String> getMissingSysplexMembers(CF cf, EDF edf)
	{
		ArrayList<String> missing = new ArrayList<String>(3);
		//find the number of obs SYSNs
		if (!cf.hasField("CFSYSN") || "*".equals(cf.getText("CFSYSN")))
		{
			return missing;
		}
		List<String> sysidList = Arrays.asList(cf.getStringArray("SYSID"));
		ArrayList<String> cfsysn = new ArrayList<String>(Arrays.asList(cf.getStringArray("CFSYSN")));
		if ((cfsysn.size()) <= sysidList.size())
		{
			return missing;
		}
		List<SYS> sysList = edf.getSYSsForSysplex(cf.getText("HPTSID"));
		String paramKey;
		for (SYS sys : sysList)
		{
			// Each matching SYS removes only one occurrence, so a name repeated in CFSYSN needs
			// one SYS per copy.
			paramKey = sys.hasField("SYSN") ? "SYSN" : "SYSID";
			int x;
			if ((x = cfsysn.indexOf(sys.getText(paramKey))) >= 0)
			{
				cfsysn.remove(x);
			}
		}
		missing.addAll(cfsysn);
		return missing;
	}

	/**
	 * False when no model is valid, the EDF lists no sysplexes or lacks this CF's HPTSID, or any
	 * NullPointerException occurs; otherwise true when some CEC holds a CF with the same CFNAME or
	 * every SYSID of the CF appears as a SYS in the same sysplex.
	 */
	public static boolean isCFStillValid(Model model, CConst cc, CF thisCf)
	{
		boolean cfFound;
		try
		{
			//  no valid model data at all
			if ((!model.isPAValid())
				& (!model.isCPValid())
				& (!model.isQMValid()))
			{
				return false;
			}
			//  check that the EDF contains this CF's sysplex
			boolean hptsidFound = false;
			if (EDF.createEDF(cc.getModel()).getSysPlexNames().length > 0)
			{
				for (String hptsid : EDF.createEDF(cc.getModel()).getSysPlexNames())
				{
					if (hptsid.equals(thisCf.getText("HPTSID")))
					{
						hptsidFound = true;
					}
				}
				if (!hptsidFound)
				{
					//  right file but wrong sysplex
					return false;
				}
			}
			else
			{
				//  no sysplexes in the EDF
				return false;
			}
			//  check for CF in same sysplex on the new set
			cfFound = false;
			@SuppressWarnings("unchecked")
			List<CEC> cecList = EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class);
			ArrayList<String> findSysList = new ArrayList<String>(10);
			String cfsysn[] = thisCf.getStringArray("SYSID");
			for (int j = 0; j < cfsysn.length; j++)
			{
				findSysList.add(cfsysn[j]);
			}
			for (CECG cec : cecList)
			{
				List<CF> cflist = cec.getSubSegmentList(CF.class);
				List<SYS> syslist = cec.getSubSegmentList(SYS.class);
				if (!cfFound)
				{
					for (CF cf : cflist)
					{
						if (cf.getText("CFNAME").equals(thisCf.getText("CFNAME")))
						{
							cfFound = true;
							break;
						}
					}
				}
				if (!findSysList.isEmpty())
				{//find the system(s)
					for (SYS sys : syslist)
					{
						if (findSysList.contains(sys.getText("SYSID")))
						{//we have a sysplex neighbor!
							// A SYS with a matching SYSID but a different HPTSID is not counted as
							// found.
							if (sys.getText("HPTSID").equals(thisCf.getText("HPTSID")))
							{
								findSysList.remove(sys.getText("SYSID"));
							}
							if (findSysList.isEmpty())
							{
								break;
							}
						}
					}//next sys
				}//endif not findAllSys
			}//next cec
			return (cfFound | findSysList.isEmpty());
		}//end try
		catch (NullPointerException ex)
		{
			//  something is wrong, we don't have what we thought
			return false;
		}
	}//end isCFStillValid

	public static boolean hasSameParent(SYS sys, CF cf)
	{
		boolean isSameCEC = false;
		try
		{
			if (cf.getParent().hasField("SR") & sys.getParent().hasField("SR"))
			{
				// SR values are compared without their first character, so "X12345" and "Y12345"
				// count as the same CEC; CECID is compared whole and used only when SR is missing
				// on either side.
				isSameCEC = cf.getParent().getText("SR").substring(1).equals(sys.getParent().getText("SR").substring(1));
			} else if (cf.getParent().hasField("CECID") & sys.getParent().hasField("CECID"))
			{
				isSameCEC = cf.getParent().getText("CECID").equals(sys.getParent().getText("CECID"));
			}
		} catch (Exception ex)
		{
			//  one of the nodes has no possible common key
			isSameCEC = false;
		}
		return isSameCEC;
	}//end hasSameParent

	/**
	 * Returns the 1-based position of the SYS's SYSID in the CF's SYSID list, 0 when absent
	 * (indexOf gives -1), and -1 only after a ClassCastException or NullPointerException.
	 */
	public static int getSysIndex(SYS sys, CF cf) {
		try {
			int i = -1;
			i = java.util.Arrays.asList(cf.getStringArray("SYSID")).indexOf(sys.getText("SYSID"));
			return 1 + i;
		} catch (ClassCastException e) {
		} catch (NullPointerException e) {
		}
		return -1;
	}//end getSysIndex
	
	public static double getCfUtil(CConst cc, CF cf, int intv) {
		// Sums ICF and CP LPAR utilization for the CF name at interval intv, taken from the MCC
		// chosen by the CF's inB4AMode flag.
		Utilization ut = cc.getMCC(cf.inB4AMode())
				.getMc((CEC)cf.getParent()).getUtilization();
		return ut.getICFLUtil(cf.getText("CFNAME"))
				.add(ut.getCPLUtil(cf.getText("CFNAME"))).i(intv);
	}

	public static String getDispatchMode(int dcfd) {
		switch (dcfd){
			case 4: return "Thin Interrupt";
			case 2: return "Polling";
			case 3: return "Dynamic Dispatch";
		}
		// Any code other than 2, 3 or 4, including COMPAT, reports Unknown.
		return "Unknown";
	}
	
	public CPV getSDPold() {
		CPV sdpV = null;
		CPV nway = getLpNway();
		// Per-interval SDP starts from the engine SDP, capped at 0.25 for 1-way intervals and 0.40
		// for multi-way ones; for example engine SDP 0.5 with nway 2 gives 0.40.
		double engineSDP = cec.getSDP(cc, icfLpar ? 2 : 1, false);
		double nwayMax = nway.max();
		double nwayMin = nway.min();
		if (nwayMax == nwayMin && nwayMax == 1.0d) {
			sdpV = CPV.newCPV(cf, Math.min(engineSDP, 0.25d));
		} else if (nwayMin > 1.0d) {
			sdpV = CPV.newCPV(cf, Math.min(engineSDP, 0.40d));
		} else {//specify an array
			double[] sdp = new double[nway.length()];
			for (int i = 0; i < nway.length(); ++i) {
				sdp[i] = Math.min(engineSDP, nway.i(i) > 1.0d ? 0.40d : 0.25d);
			}
			sdpV = CPV.newCPV(cf, sdp);
		}
		CPV effcpV = (THIN == getDispatchType())
			? CPV.newCPV(cf, 1.0d) : getEffCP();
		CPV utilNW = ut.getICFLUtil(cfname).add(ut.getCPLUtil(cfname))
				.mult(nway);
		// Intervals whose effective CP is zero are filled from utilization times nway divided by
		// CFUT; with thin dispatch the effective CP is a flat 1.0, so nothing is scaled.
		CPV altEffcp = utilNW.divZ(getCFUT());
		int ndur = sdpV.length();
		if (0.0d == effcpV.min()) {
			for (int n = 0; n < ndur; ++n) {
				if (0.0d == effcpV.i(n)) {
					effcpV.replace(n, altEffcp.i(n));
				}
			}
		}
		// Effective CP below 1 scales the SDP down, so 0.40 at effcp 0.8 becomes 0.32; then 1-way
		// intervals are capped again at 0.25.
		for (int n = 0; n < ndur; ++n) {
			if (effcpV.i(n) < 1.0d) {
				sdpV = sdpV.replace(n, sdpV.i(n) * effcpV.i(n));
			}
			if (nway.i(n) <= 1.0d) {
				sdpV = sdpV.replace(n, Math.min(0.25d, sdpV.i(n)));
			}
		}
		return sdpV;
	}//end getSDPold

	public CPV getSDP() {
		CPV sdpV = null;
		if (THIN == getDispatchType()) {
			// Thin interrupt dispatch gets a flat 0.9 in every interval, with no nway or
			// engine-SDP adjustment.
			sdpV = CPV.newCPV(cf, 0.9d);
		} else {
			CPV nway = getLpNway();
			// Effective CP per logical engine times 0.25 or 0.40 by nway; effcp 1.6 on 2 engines
			// gives 0.8 × 0.40 = 0.32, which an engine SDP of 0.3 then caps.
			CPV effcpFactor = getEffCP().divZ(nway);
			double nwayMax = nway.max();
			double nwayMin = nway.min();
			if (nwayMax == nwayMin && nwayMax == 1.0d) {
				sdpV = effcpFactor.mult(0.25d);
			} else if (nwayMin > 1.0d) {
				sdpV = effcpFactor.mult(0.40d);
			} else {//specify an array
				double[] sdp = effcpFactor.asDoubleA();
				double[] nwayArray = nway.asDoubleA();
				// Loops run to nsamps, so the vectors must hold at least nsamps entries.
				for (int i = 0; i < nsamps; ++i) {
					sdp[i] *= nwayArray[i] > 1.0d ? 0.40d : 0.25d;
				}
				sdpV = CPV.newCPV(cf, sdp);
			}
			double engineSDP = cec.getSDP(cc, icfLpar ? 2 : 1, false);
			// The engine SDP caps every interval whose value lies above it.
			if (engineSDP < sdpV.max()) {
				double[] sdp = new double[nway.length()];
				for (int i = 0; i < nsamps; ++i) {
					sdp[i] = Math.min(engineSDP, sdpV.i(i));
				}
				sdpV = CPV.newCPV(cf, sdp);
			}
		}
		return sdpV;
	}//end getSDP

	public CPV getEffCP() {
		// PA data without an ORIGIN field on the CEC uses stored EFFCP; otherwise (busy + wait) ÷
		// duration, so 300 s busy plus 600 s wait over 900 s gives 1.0 engine, and any exception
		// falls back to EFFCP.
		if (isPAMode & !cf.getParent().hasField("ORIGIN")) {
			return cf.getVector("EFFCP");
		} else {
			try {
				return getBusyTime(cf.getLPARName())
						.add(getWaitTime())
						.divZ(cf.getDurationVector());
			} catch (Exception e) {
				return cf.getVector("EFFCP");
			}
		}
	}

	public CPV getCFUT() {
		CPV cfut;
		try {
			CPV busySecs = getBusyTime(cf.getLPARName());
			// Busy share of available time as a fraction, so 300 s busy and 600 s wait give 0.333;
			// the CFUT fallback is a percentage and is divided by 100 to match.
			cfut = busySecs.divZ(busySecs.add(getWaitTime()));
		} catch (Exception e) {
			cfut = cf.getVector("CFUT").divZ(100d);
		}
		return cfut;
	}

	public double getCFUtil() {
		// Reads only the utilization of the engine kind the LPAR runs on, at the interval captured
		// by the constructor.
		return icfLpar
				? ut.getICFLUtil(cf.getText("CFNAME")).i(selectedInt)
				: ut.getCPLUtil(cf.getText("CFNAME")).i(selectedInt);
	}

	public CPV getBusyTime(String lpn) {
		// Adds ICF and CP time used for the named LPAR.
		return ut.getICFTimeUsed(lpn).add(ut.getCPTimeUsed(lpn));
	}

	public CPV getLpNway()
	{
		// Old-format data reads the CEC's LPPRI<n> or LPPRC<n>; with no LPAR number it falls
		// through to the CF's own field, and returns null when that is missing.
		if ((isPAMode | qmUseOldEdf) & cf.getLPARNo() != null) {
			return cf.getParent().getVector("LPPR" + (icfLpar ? "I" : "C")
					+ cf.getLPARNo());
		} else {
			String lpprFld = "LPPR" + (icfLpar ? "I" : "C");
			return cf.hasField(lpprFld) ? cf.getVector(lpprFld) : null;
		}
	}//end getLpNway

	public CPV getWaitTime() {
		CEC cec = (CEC) cf.getParent();
		CPV nway = getLpNway();
		CPV lpwgt = CPV.newCPV(cf, -1d);
		if ((isPAMode | qmUseOldEdf)) {
			lpwgt = cec.getVector("LPW" + (icfLpar ? "I" : "T") + cf.getLPARNo());
		} else {
			lpwgt = cf.getVector("LPW" + (icfLpar ? "I" : "T"));
		}
		//waittime is used to calculate the effective ICF engines available to this LPAR
		//when no user weights are specified this equation doesn't apply and we will add
		//back the utilization of other ICF lpars to calculate total effective ICF engines
		CPV waitTime = cf.getDurationVector().mult(nway)
				.sub(getBusyTime(cf.getLPARName()));
		// The negated test also holds when the maximum is NaN, so only a weight vector with some
		// non-negative value triggers the subtraction of other CFs.
		if (!(lpwgt.max() >= 0)) {
			//no user weights, other CFs are not subtracted
			return waitTime;
		}
		for (CF otherCF : cec.getSubSegmentList(CF.class)) {
			// The CF itself is skipped by name, because its busy time was already subtracted.
			if (otherCF.getText("CFNAME").equals(cfname)) {
				continue;
			}
			if (isPAMode | qmUseOldEdf) {
				//isPA mode uses the old EDF file format
				String otherLPN = otherCF.getLPARNo();
				//only include CF's within the CEC
				if (cec.hasField("LPPR" + (icfLpar ? "I" : "C") + otherLPN) &&  
						cec.getVector("LPW" + (icfLpar ? "I" : "T") + otherLPN).max() >= 0) {
					//the equation only applies to user defined LPAR weights, not prop+priv
					waitTime = waitTime.sub(getBusyTime(otherCF.getLPARName()));
				}
			} else {
				if (otherCF.hasField("LPPR" + (icfLpar ? "I" : "C"))
				&& otherCF.getVector("LPW" + (icfLpar ? "I" : "T")).max() >= 0) {
					// For example, another weighted CF busy for 400 s lowers 1500 s to 1100 s.
					waitTime = waitTime.sub(getBusyTime(otherCF.getLPARName()));
				}
			}
		}
		return waitTime;
	}//end getWaitTime

	public static Vector<SYS> getSysList(CConst cc, CF cf) {
		String syses[] = cf.getStringArray("SYSID");
		final String hptsid = cf.getText("HPTSID");
		Vector<SYS> syslist = new Vector<SYS>(syses.length);
		// Keeps the SYSID order, one findSYS result per SYSID.
		for (String sysid : syses) {
			syslist.add(SysplexConfig.findSYS(cc, sysid, hptsid));
		}
		return syslist;
    }//end getSysList
		
	public double getSETMUtil(CFS cfs) {
		int selectedInterval = cf.getInterval();
		List<CFS> cfsList = ((CF) cfs.getParent()).getCFS();
		double totalMics = 0.0d;
		for (CFS nextCFS : cfsList) {
			totalMics += getAvgSETM(nextCFS).i(selectedInterval);
		}
		// The structure's share of the summed average SETM of all structures on its CF, at the
		// CF's current interval.
		return (getAvgSETM(cfs).i(selectedInterval)/totalMics);
	}//end getSETMUtil
	
	/**
	 * Averages SETMV over the entries that have it, so 10 and 20 give 15; with no such entry the
	 * result is a constant -1 vector.
	 */
	public static CPV getAvgSETM(CFS cfs) {
		boolean tooOld = true;
		int n = 0;
		CPV strUtil = CPV.newCPV(cfs);
		for (CFE cfe : cfs.getCFE()) {
			if (cfe.hasField("SETMV")) {
				tooOld = false;
				++n;
				strUtil = strUtil.add(cfe.getVector("SETMV"));
			}
		}
		strUtil = strUtil.divZ(n);
		return tooOld ? CPV.newCPV(cfs, -1) : strUtil;
	}//end getAvgSETM

	/**
	 * Gets the CF dispatch type.
	 * 
	 * @return the rounded DYNDISP value for the selected interval, or COMPAT if the field is absent
	 */
	public int getDispatchType() {
		if (cf.hasField("DYNDISP")) {
			return (int)Math.round(cf.getVector("DYNDISP").i(cf.getInterval()));
		}
		return COMPAT;
	}//end getDispatchType

	/**
	 * Returns null outside QM/CP mode or when all checks pass; otherwise a suffix naming the CF's
	 * CEC or the first sysplex SYS whose power model status is 2, checking the CEC first.
	 */
	public static String isCecDefValidForQMCP(CConst cc, CF cf) {
		if (!(cf.inQMMode() | cf.inCPMode())) {
			return null;
		}
		String hptsid = cf.getText("HPTSID");
		CECG cfCec = (CECG)cf.getParent();
		PowerModel pm = cc.getMCC(cfCec.inB4AMode())
				.getMc(cfCec).getMp().getPm();
		//  CEC level check first
		if (pm.getStatus() == 2) {
			return " : CEC " + cfCec.getText("CECID");
		}
		// now SYS level check
		EDF edf = EDF.createEDF(cc.getModel());
		for (SYS sys : edf.getSYSsForSysplex(hptsid)) {
			if (hptsid.equals(sys.getText("HPTSID"))) {
				pm = cc.getMCC(sys.inB4AMode())
					.getMc((CEC)sys.getParent()).getMp().getPm();
				if (pm.getStatus() == 2) {
					return " : SYS " + sys.getText("SYSID");
				}
			}//endif correct hptsid
		}//next sys
		return null;
	}//end isCecDefValidForQMCP

	/**
	 * Refreshes the utilization object from the current model data.
	 */
	public void updateUtilizationObject()
	{
		// Only ut is fetched again; mp keeps the object obtained at construction.
		ut =cc.getMCC(qmUseOldEdf).getMc(cec).getUtilization();
	 }//end updateUtilizationObject

}//end overall class
