/*
 * Builds a read-only snapshot of one system for the coupling facility panel from the CEC data held
 * by CConst, picking either the older PA-mode data set or the current one. The constructor reads
 * ids, machine type, weight, CP and utilization figures for the system's own interval. It then
 * scans every structure in the coupling facilities of the system's sysplex (HPTSID) to count the
 * active ones by type and total this system's request counts. findSYSinPAMode locates a matching
 * system in the older PA-mode CEC list.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.List;

public class SysInfo {
	static final String copyright ()
	{
		return
		"\n\nLicensed Materials - Property of Example Corp"+
		"\nPackage: com.ibm.cpstools.utils"+
		"\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved."+
		"\nUS Government Users Restricted Rights - Use, duplication or"+
		"\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."+
		"\n\nThe source code for this program is not published or otherwise divested"+
		"\nof its trade secrets, irrespective of what has been deposited with the"+
		"\nU.S. Copyright Office.";
	}
	
	public final String cecid, machineType, lpname, version, hptsid, sysid;

	public final double lpprc, relativeWeight, lparUtil, lpprkc;
	public final int sysFamily, intv;
	public final double sreq, areq;
	public final int[] activeStructures;
	/**
	 * Running sums filled by countActiveStructures and copied into the final fields sreq and areq
	 * by the constructor.
	 */
	private int nSreq, nAreq;
	

	public SysInfo(CConst cc, SYS sys, int intv, boolean useOldPAModeData) {
		MipsConsumed mc = cc.getMCC(useOldPAModeData).getMc(sys.getCEC());
		this.machineType = mc.getMp().getPm().getSoftProcessor();
		int interval = sys.getInterval();
		this.cecid = sys.getParent().getText("CECID");
		this.version = sys.getText("VERSION");
		this.lpname = sys.getLPARName();
		this.sysid  = sys.getText("SYSID");
		this.hptsid = sys.getText("HPTSID");
		this.intv   = intv;

		Utilization ut  = cc.getMCC(useOldPAModeData).getMc((CEC)sys.getParent()).getUtilization();
		MIPSAndPUs  mp	= cc.getMCC(useOldPAModeData).getMc((CEC)sys.getParent()).getMp();

		// Weight and CP figures use the system's own interval, while request counts use the intv
		// argument, and the two can differ.
		this.relativeWeight = mp.getGcpNormalizedWeight(sys.getLPARName()).i(interval);
		this.lpprc  = ut.getCPs(lpname).i(interval);
		this.lpprkc = ut.getCPsParked(lpname).i(interval);
		this.lparUtil = ut.getCPLUtil(lpname).i(interval);
		this.sysFamily = SysplexConfig.getFamily(SysplexConfig.getCpuModel(sys), true);
		// The EDF source follows the same PA-mode choice as the MipsConsumed lookups above, so
		// both sets of figures come from one data set.
		EDF edf = useOldPAModeData ? EDF.createQMOriginalEDF(cc.getModel()) : EDF.createEDF(cc.getModel());
		List<CF> cfList = edf.getCFsForSysplex(this.hptsid);
		this.activeStructures = countActiveStructures(cfList); 
		// These copies must follow countActiveStructures, which resets and fills nAreq and nSreq.
		this.areq = nAreq; // request totals gathered by countActiveStructures
		this.sreq = nSreq;
	}

	// Counts the active structures per type (LOCK, CACH, LIST, serial list, total)
	// and sums this system's request counts for the interval.
	private int[] countActiveStructures(List<CF> cfList)
	{
		nSreq = 0;
		nAreq = 0; 
		int[] activeList = new int[5] ;//Change this number if we add structures to array
		ArrayList<String> typeList = new ArrayList<String>();
		typeList.add("LOCK");//List of structure types
		typeList.add("CACH");
		typeList.add("LIST");
		for (CF cf : cfList)
		{
			List<CFS> strList = cf.getCFS();
			for (CFS cfs : strList)
			{
				// A structure counts as active if either request vector is above zero in any
				// interval, not just intv.
				boolean active = false;
				CFE cfe = cfs.getCFE(this.sysid);
				if (cfe != null) { //if there is a row...
					active |= cfe.getVector("SREQV").max()>0d;
					active |= cfe.getVector("AREQV").max()>0d;
					nSreq += cfe.getVector("SREQV").i(intv); //floating point values truncated to int
					nAreq += cfe.getVector("AREQV").i(intv);
				}
				if (active)  {
					// Slots are 0 LOCK, 1 CACH, 2 LIST, 3 LIST structures named IXC..., and 4 the
					// total.
					int strType = typeList.indexOf(cfs.getText("STRTYPE"));
					if (strType == 2) {//if LIST
						if (cfs.getText("STRNAME").startsWith("IXC")) strType = 3; //is SerialList
					}
					activeList[strType] += 1;
				}
			}
		}
		// For example, 2 LOCK, 1 CACH and 3 LIST with one named IXC give [2,1,2,1,6].
		for (int i=0; i<4; i++) activeList[4] += activeList[i]; //total active structures.
		return activeList;
	}
	
	public static SYS findSYSinPAMode(CConst cc, String sysid, String hptsid) {
		SYS sys = null;
		List<MipsConsumed> oldCECs = cc.getMCC(true).getCECList();
    	for (MipsConsumed mc : oldCECs) {
    		sys = mc.getCEC().findSYS(sysid);
    		// Returns the first matching SYS whose HPTSID also matches, or null once all CECs are
    		// checked.
    		if (sys != null && hptsid.equals(sys.getText("HPTSID"))) return sys;
    	}

		return null;
	}

	public String getCecid() { return cecid; }
	public int getCpuFamily() { return sysFamily; }
	
}
