package com.ibm.cpstools.zCP3000.MainPanel.Healthcheck;

import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CConst;

/**
 * "Generate supporting reports..." of a healthcheck report: opens the graph selection of the
 * catalog the healthcheck belongs to (the enterprise graphs for the partition healthcheck, the
 * sysplex graphs for the sysplex one), from which the reports behind the flagged rules are chosen
 * and generated.
 */
public class SupportingReports {

	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n\n";
	}

	/**
	 * @param cc the CConst
	 * @param healthcheckName the report: PLEX1021 is the sysplex healthcheck, the others (INV1020,
	 *        INV1021) the partition healthcheck
	 */
	public SupportingReports(CConst cc, String healthcheckName) {
		String catalog = healthcheckName.startsWith("PLEX") ? "com.ibm.cpstools.zCP3000.PlexPanel.PLEX"
				: "com.ibm.cpstools.zCP3000.MainPanel.INV1";
		cc.setGraphSelWindow(new GraphSelW(new String[] { catalog }, cc, null));
	}
}
