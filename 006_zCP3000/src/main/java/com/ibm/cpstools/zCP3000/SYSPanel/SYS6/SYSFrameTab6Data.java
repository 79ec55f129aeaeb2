package com.ibm.cpstools.zCP3000.SYSPanel.SYS6;

import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;

/**
 * The data of the workload tab of the system frame: which CPC and system the workload charts are
 * for, in the current or the "before" model, and whether only the selected rows are charted.
 */
public class SYSFrameTab6Data {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	private final CConst cc;
	private final String cecid;
	private final String sysid;
	private final boolean before;
	private final boolean selectedOnly;

	public SYSFrameTab6Data(CConst cc, String cecid, String sysid, boolean before, boolean selectedOnly) {
		this.cc = cc;
		this.cecid = cecid;
		this.sysid = sysid;
		this.before = before;
		this.selectedOnly = selectedOnly;
	}

	/**
	 * The SYS segment of the system in its CPC, or null when it is no longer in the model.
	 */
	public SYS getSys() {
		EDF edf = before ? EDF.createBeforeEDF(cc.getModel()) : EDF.createEDF(cc.getModel());
		for (CEC cec : edf.getSubSegmentList(CEC.class)) {
			if (!cecid.equals(cec.getText("CECID"))) continue;
			for (SYS sys : cec.getSubSegmentList(SYS.class)) {
				if (sysid.equals(sys.getText("SYSID"))) return sys;
			}
		}
		return null;
	}
}
