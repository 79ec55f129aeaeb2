/*
 * Builds per-interval CPV series from the LSPR LPAR details held in a MIPSAndPUs: the maximum zAAP
 * or zIIP ITRR of one named LPAR, and the total zAAP or zIIP weight over shared LPARs. Each method
 * runs over the CEC's samples when mp.isCec is set and over a single interval otherwise. Intervals
 * whose pmArray entry is not calculable are skipped and stay 0. A single interval gives a scalar
 * CPV; more intervals give an array CPV, both shaped by mp.cpMips.
 */
package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;

import java.util.Iterator;

public class MPCPVGenerator { 
	
	static final String copyright(){ return "\n\nLicensed Materials - Property of Sample Vendor\nPackage: com.ibm.cpstools.utils\n(C) Copyright Sample Vendor 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";}

	MIPSAndPUs mp;
	
	public MPCPVGenerator(MIPSAndPUs mp) {
		this.mp = mp;
	}

	public CPV getZAAPMaxLpar(String lpar) {
		int arraySize = mp.isCec ? mp.cec.getNoSamples() : 1;
		// The array is sized from cpMips rather than arraySize; when arraySize is 1, only rtn[0]
		// is used.
		double[] rtn = new double[mp.cpMips.length()];
	// The labelled continue moves to the next interval at the first LPAR whose name matches, so
	// later LPARs with the same name are ignored; if no name matches, that interval stays 0.
	loop: for (int interval=0; interval < arraySize; interval ++) {
			if (!mp.pmArray[interval].isCalculable()) continue;
			Iterator<LSPRLPARDetail> lpars  = mp.getPm(interval).lpars.iterator();
			while (lpars.hasNext()) {
				LSPRLPARDetail ld = lpars.next();
				if (!ld.name.equals(lpar)) continue;
				// index 2 holds the maximum ITRR
				rtn[interval] = ld.zAAPITRRs[2];
				continue loop;
			}  //while lpar
		} //for interval
		return arraySize == 1 ? CPV.newCPV(mp.cpMips, rtn[0]) : CPV.newCPV(mp.cpMips, rtn);
	}
	
	/**
	 * Works like getZAAPMaxLpar but reads the zIIP ITRR array.
	 */
	public CPV getZIIPMaxLpar(String lpar) {
		int arraySize = mp.isCec ? mp.cec.getNoSamples() : 1;
		double[] rtn = new double[mp.cpMips.length()];
	loop: for (int interval=0; interval < arraySize; interval ++) {
			if (!mp.pmArray[interval].isCalculable()) continue;
			Iterator<LSPRLPARDetail> lpars  = mp.getPm(interval).lpars.iterator();
			while (lpars.hasNext()) {
				LSPRLPARDetail ld = lpars.next();
				if (!ld.name.equals(lpar)) continue;
				// index 2 holds the maximum ITRR
				rtn[interval] = ld.zIIPITRRs[2];
				continue loop;
			}  //while lpar
		} //for interval
		return arraySize == 1 ? CPV.newCPV(mp.cpMips, rtn[0]) : CPV.newCPV(mp.cpMips, rtn);
	}

	/**
	 * For each interval, adds up the zAAP weight of LPARs that are in the study and have at least
	 * one zAAP. For example, shared LPARs weighted 30 and 20 plus an lpMode 0 LPAR weighted 50
	 * give a total of 50.
	 */
	public CPV getWeightTotalSharedZAAP() {
		int arraySize = mp.isCec ? mp.cec.getNoSamples() : 1;
		double[] rtn = new double[mp.cpMips.length()];
		for (int interval=0; interval < arraySize; interval ++) {
			// The total is reset for each interval, so sums never carry over between samples.
			int total = 0;
			if (!mp.pmArray[interval].isCalculable()) continue;
			Iterator<LSPRLPARDetail> lpars  = mp.getPm(interval).lpars.iterator();
			while (lpars.hasNext()) {
				LSPRLPARDetail ld = lpars.next();
				if (!ld.includeInStudy) continue;
				// lpMode 0 is excluded from the shared weight total
				if (ld.zAAPs > 0 && ld.lpMode != 0)
					total += ld.zAAPWeight;
			} //while lpar
			rtn[interval] = total;
		}
		return arraySize == 1 ? CPV.newCPV(mp.cpMips, rtn[0]) : CPV.newCPV(mp.cpMips, rtn);
	}
	/**
	 * Works like getWeightTotalSharedZAAP but uses zIIP counts and weights.
	 */
	public CPV getWeightTotalSharedZIIP() {
		int arraySize = mp.isCec ? mp.cec.getNoSamples() : 1;
		double[] rtn = new double[mp.cpMips.length()];
		for (int interval=0; interval < arraySize; interval ++) {
			int total = 0;
			if (!mp.pmArray[interval].isCalculable()) continue;
			Iterator<LSPRLPARDetail> lpars  = mp.getPm(interval).lpars.iterator();
			while (lpars.hasNext()) {
				LSPRLPARDetail ld = lpars.next();
				if (!ld.includeInStudy) continue;
				// lpMode 0 is excluded from the shared weight total
				if (ld.zIIPs > 0 && ld.lpMode != 0)
					total += ld.zIIPWeight;
			} //while lpar
			rtn[interval] = total;
		}
		return arraySize == 1 ? CPV.newCPV(mp.cpMips, rtn[0]) : CPV.newCPV(mp.cpMips, rtn);
	}

}
