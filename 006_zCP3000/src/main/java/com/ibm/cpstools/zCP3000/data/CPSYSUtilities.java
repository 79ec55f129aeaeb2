package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.Compound;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.CPUtil;

import java.util.List;

/**
 * A collection of utility functions regarding the CPSTOOLS SYS record type.
 * 
 * All methods in this class assume that the system is in CP mode.
 */
public class CPSYSUtilities {
	CConst cc;
	MipsConsumed mc;
	SYSG sys;
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Acme" +
		"\nPackage: com.ibm.cpstools.utils" +
		"\n(C) Copyright Acme Corp. 2008, 2025. All Rights Reserved."+
		"\nUS Government Users Restricted Rights - Use, duplication or" +
		"\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp."+
		"\n\nThe source code for this program is not published or otherwise divested"+
		"\nof its trade secrets, irrespective of what has been deposited with the"+
		"\nU.S. Copyright Office.";
	}

	/**
	 * Constructor that captures the values used throughout the class
	 * 
	 * @param cc			Configuration; its model must be in CP mode
	 * @param mc			MIPS and utilization data
	 * @param sys			SYSG record this class works on
	 */
	public CPSYSUtilities (CConst cc, MipsConsumed mc, SYSG sys) {
		this.cc = cc;
		this.mc = mc;
		this.sys = sys;
		// Any model that is not in CP mode is rejected here; every method in the class relies on
		// this check having passed.
		if (!cc.getModel().isCPValid()) 
			throw new CP2KLogicException("CPSYSUtilities constructor called when not in CP mode.");
	}	
	
	/**
	 * getworkloadMips goes through each workload (with field) and returns an array [workload][interval]
	 * the elements are the workloads MIPS
	 * 
	 * fields would typically be one of WCPUPC, WCPUPL, WCPUPI, WCPUPZ, WCPUPP
	 */
	public double[][] getWorkloadMips(List<WORKG> workloads,  String field) {
		int i = 0;
		double[][] rtn;
		// Rows follow the order of workloads. A workload without the field leaves its row null
		// until the cleanup pass below.
		rtn = new double[workloads.size()][];
		boolean needsCleanup = false;
		int size = 0;
		
		for (WORKG work : workloads) {
			if (work.hasField(field)) {
				rtn[i] = work.getDoubleArray(field);
				// The zero-fill length comes from the last workload that has the field.
				size = rtn[i].length;
			} else {
				needsCleanup = true;
			}
			i++;
		}
		// workloads without the field get zero-filled arrays of the common length
		if (needsCleanup) {
			// No workload had the field, so the length comes from the HEAD record. For example,
			// WNPER 4 and WLPER 3 give rows of 13 zeros.
			if (size == 0) {
				HEAD head = EDF.createEDF(this.cc.getModel()).getHead();
				size = 1 + head.getInt("WNPER") * head.getInt("WLPER"); 
			}
			for (i = 0; i < rtn.length; i++) {
				if (rtn[i] == null) {
					rtn[i] = new double[size];
				}
			}
		}
		return rtn;
	}

	/**
	 * Return all the workloads in this system MIPS divided by the total system MIPS
	 *
	 * return indexed [workload][interval]
	 * 
	 * Fields would typically be one of WCPUPC, WCPUPL, WCPUPI, WCPUPZ, WCPUPP
	 */
	public double[][] getWorkloadUtilizations(List<WORKG> workloads,  String field) {
		// A zero system value makes every share Infinity or NaN, following double division.
		double sysMips = getItrr(field, mc.getMp(), sys.getLPARName());
		double[][] rtn = getWorkloadMips(workloads, field);
		
        // The rows returned by getWorkloadMips are divided in place.
        for (int j = 0; j < rtn.length; j++)
            for (int i = 0; i < rtn[j].length; i++)
                rtn[j][i] /= sysMips;
		return rtn;
	}
        
// 	Return MIPS of the given field in the given MP

	private double getItrr(String field, MIPSAndPUs mp, String lparName) {
		// return the system MIPS from MipsConsumed record
        if (("WCPUPC".equals(field) || "WCPUPL".equals(field) ||
        	 "WCPUPI".equals(field))){
            // WCPUPC, WCPUPL and WCPUPI all read index 2 of the ITRR array, WCPUPZ reads index 5
            // and WCPUPP reads index 8. Any other field throws.
            return (mp.getPm().getITRR(lparName)[2]);
		} else if ("WCPUPZ".equals(field)){
       		return (mp.getPm().getITRR(lparName)[5]);
		} else if ("WCPUPP".equals(field)){
       		return (mp.getPm().getITRR(lparName)[8]);
	    } else
	        throw new CP2KLogicException("CPSYSUtilities.getITRR invalid field parameter: "+field);
	}
	/**
	* This method does the global overall calculation of the compounded annual growth rate of the 
	* sysplex CP or CP and IFL utilization (combined).
	* 
	* @param head HEAD that is used to detemine periods and number of samples per period.
	* @param iflMode true uses the WCPUPL field, false the WCPUPC field
	* @return compound annual growth percentage
	*/
	public double computeAverageCompoundGrowth(HEAD head, boolean iflMode) {
		final int noPeriods = head.getInt("WNPER");
		final int periodLength = head.getInt("WLPER");
		final List<WORKG> workloads = sys.getSubSegmentListWork(sys.getWorkClass());
		final double[][] workloadMIPS = getWorkloadMips(workloads, iflMode?"WCPUPL":"WCPUPC");
		// This starts as noPeriods+1 zeros, and each workload's row is summed into it.
		double[] sysMips = new double[noPeriods+1];
		for (int i=0; i<workloadMIPS.length; i++) {
			sysMips = CPUtil.add(sysMips, workloadMIPS[i]);
		}
		// compute long interval growth percent and the annualize
		double pct = sysMips[sysMips.length-1] / sysMips[0]  - 1.0d;		//compute pct
		// Growth spans the series from its first entry to its last. For example, 100 to 150 gives
		// pct 0.5, which is then annualized over noPeriods periods of periodLength. A zero first
		// entry yields Infinity or NaN.
		return Compound.entireToAnnual(pct, periodLength, noPeriods);
	}		
}
