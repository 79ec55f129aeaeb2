package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.SYS;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one CPMipsByPUTypeSYSG per SYS and per CF of a CEC, all built from the same power model.
 */
public class CPMipsByPUType {
	static final String copyright(){ return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";}

	private ArrayList<CPMipsByPUTypeSYSG> list;
	private CEC cec;
	/**
	 * Construct and manage a CPMipsByPUTypeSYSG instance for each SYS and CF.
	 * @param cec relevent CEC
	 * @param mp supplies the power model used for each LPAR.
	 * @param zAAPonzIIP if true add zAAP MIPS to the zIIP MIPS.
	 */
	CPMipsByPUType(CEC cec,MIPSAndPUs mp,boolean zAAPonzIIP) {
		this.cec = cec; 
		list = new ArrayList<CPMipsByPUTypeSYSG>(30);
		List<SYS> sysids = this.cec.getSubSegmentList(SYS.class);
		List<CF> cfs = cec.getSubSegmentList(CF.class);
		// SYS entries are added before CF entries, so the list holds all systems first and then
		// all coupling facilities.
		for (SYS s:sysids) {list.add(new CPMipsByPUTypeSYSG(s,mp.getPm(),zAAPonzIIP));};
		for (CF c: cfs) {list.add(new CPMipsByPUTypeSYSG(c,mp.getPm(),zAAPonzIIP));}
	}//constructor
	
	/**
	 * Returns the live list, so changes made by callers are seen by this object.
	 */
	ArrayList<CPMipsByPUTypeSYSG> getList() {return list;};
		
} // end class CPMipsByPUType
