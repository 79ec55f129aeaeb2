/*
 * Builds one row per system and coupling-facility LPAR of a CEC for a MIPS report by PU type. When
 * an alternate MIPSAndPUs is given, only LPARs whose names appear in its CEC's "LPAR" string array
 * are kept. Each kept LPAR becomes a QMMipsByPUTypeSYSG built from the same shared inputs.
 */
package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.SYS;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a System Level LPAR MIPS report
 * 
 * 
 */

public class QMMipsByPUType {
	/**
	 * Returns the copyright notice.
	 *
	 * @return a <code>String</code> value
	 */
	final static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	private ArrayList<QMMipsByPUTypeSYSG> list;

	private CEC cec;

	QMMipsByPUType(CEC cec, MIPSAndPUs mp, MIPSAndPUs mpa, SinglePUMips spum, boolean zAAPonzIIP) {
		this.cec = cec;
		this.list = new ArrayList<QMMipsByPUTypeSYSG>(30);
		List<SYS> sysids;
		List<CF> cfs;
		sysids = this.cec.getSubSegmentList(SYS.class);
		cfs = cec.getSubSegmentList(CF.class);
		// An empty array means the inner name loop never runs, so doit stays true and every LPAR
		// is kept.
		String[] altLpars = new String[0];
		if (mpa != null) {
			altLpars = mpa.cec.getStringArray("LPAR");
		}
		// Only LPARs also present in the alternate CEC are kept, if one is given
		for (SYS s : sysids) {
			String lpN = s.getLPARName();
			boolean doit = true;
			for (String n : altLpars) {
				// doit is cleared for each name and set back only on a match; with names {"A","B"}
				// and LPAR "B", "A" clears it and "B" restores it.
				doit = false;
				if (lpN.equals(n)) {
					doit = true;
					break;
				}
			}
			if (doit) {
				this.list.add(new QMMipsByPUTypeSYSG(s, mp, mpa, spum, zAAPonzIIP));
			}

		}

		// Coupling facilities use the same name filter, and their rows come after all system rows.
		for (CF c : cfs) {
			String lpN = c.getLPARName();
			boolean doit = true;
			for (String n : altLpars) {
				doit = false;
				if (lpN.equals(n)) {
					doit = true;
					break;
				}
			}
			if (doit) {
				this.list.add(new QMMipsByPUTypeSYSG(c, mp, mpa, spum, zAAPonzIIP));
			}
		}
	}

	/**
	 * Returns the object's own list, so changes made by callers show up in later calls.
	 */
	ArrayList<QMMipsByPUTypeSYSG> getList() {
		return this.list;
	}

}
