package com.ibm.cpstools.zCP3000.Sysplex.Healthcheck;

import com.ibm.cpstools.zCP3000.MainPanel.Healthcheck.HealthcheckResults;
import com.ibm.cpstools.zCP3000.utils.CConst;

/**
 * The healthcheck results of the sysplexes: the same rule bookkeeping as the partition
 * healthcheck, keyed by sysplex/CF, with its own sections and change event.
 */
public class SysplexHealthcheckResults extends HealthcheckResults {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	public SysplexHealthcheckResults(CConst cConst) {
		super(cConst);
		this.sections = 4;
		this.maxRules = 25;
		this.propertyChangeID = "SysplexHealthCheckResults";
	}
}
