package com.ibm.cpstools.zCP3000.Sysplex.Healthcheck;

import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration checks of a coupling facility in a QM model: enough engines for its request rate,
 * and no structure whose loss, together with a connected system, would take down the sysplex.
 */
public class QmCfHealthcheck {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/** Engines a CF needs once its request rate reaches minimumOpsRate. */
	public static double minimumEngines = 1.0;

	/** Requests per second from which a CF needs minimumEngines. */
	public static double minimumOpsRate = 1000.0;

	private QmCfHealthcheck() {
	}

	/**
	 * Counts the intervals in which the CF handles at least minimumOpsRate requests per second but has
	 * fewer than minimumEngines engines (its CFNCPS, else the ICF pool of its CPC).
	 */
	public static int checkFairShare(CF cf, MIPSAndPUs mp) {
		int bad = 0;
		int samples = cf.getNoSamples();
		for (int k = 0; k < samples; k++) {
			double rate = 0.0;
			for (CFS cfs : cf.getCFS()) {
				for (CFE cfe : cfs.getCFE()) {
					rate += cfe.getVector("SREQV").i(k) + cfe.getVector("AREQV").i(k);
				}
			}
			double engines = cf.hasField("CFNCPS") ? cf.getDouble("CFNCPS") : mp.getICFs().i(k);
			if (rate >= minimumOpsRate && engines < minimumEngines) bad++;
		}
		return bad;
	}

	/**
	 * The lock and list structures of the CF that are not duplexed and are used by a system of the
	 * same CPC: a failure of that CPC loses both the structure and its user.
	 */
	public static ArrayList<String> checkSPoF(CConst cc, CF cf) {
		ArrayList<String> spof = new ArrayList<>();
		Base cec = cf.getParent();
		for (CFS cfs : cf.getCFS()) {
			String type = cfs.getText("STRTYPE");
			if ("CACH".equals(type)) continue;
			if (cfs.hasField("DUPLEX") && cfs.getInt("DUPLEX") > 0) continue;
			boolean sameCpc = false;
			for (CFE cfe : cfs.getCFE()) {
				List<SYSG> found = SYS.findSYS(cc, cfe.getText("SYS"));
				if (found == null) continue;
				for (SYSG sys : found) {
					if (sys.getParent() == cec || (sys.getParent() != null && cec != null
							&& cec.getText("CECID").equals(sys.getParent().getText("CECID")))) {
						sameCpc = true;
					}
				}
			}
			if (sameCpc && !spof.contains(cfs.getText("STRNAME"))) spof.add(cfs.getText("STRNAME"));
		}
		return spof;
	}
}
