package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.WORKG;

/**
 * INV1003: the workloads of the enterprise ranked by the MIPS they use on zIIPs at the study
 * interval.
 */
public class INV1003 extends WorkloadGraph {
	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n\n";
	}

	public INV1003(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
	}

	@Override
	double getMipsUsed(MipsConsumed mc, int interval) {
		return mc.getZiipMipsUsed(interval);
	}

	@Override
	double getEngines(Utilization u, String lparName, int interval) {
		return u.getZIIPs(lparName).i(interval);
	}

	@Override
	CPV getCaptureRatio(Utilization u, SYS sysg) {
		return u.getZIIPCaptureRatio(sysg);
	}

	/**
	 * The workload's zIIP time over the capture ratio, times the MIPS of one second of the zIIPs in
	 * use (the basis of the partitions' MIPS, Utilization.getZIIPUtil).
	 */
	@Override
	CPV getWorkBusy(WORKG work, MIPSAndPUs mp, CPV cr) {
		if (!work.hasField("WIIPV"))
			return CPV.newCPV(head);
		return work.getZIIPTime().divZ(cr).mult(mp.getZiipMips().divZ(mp.getZIIPsUsed().mult(head.getDurAsVector())));
	}

	@Override
	String getEngineType() {
		return LPARMIPSGraph.ZIIP;
	}

	@Override
	boolean reporting() {
		return false;
	}
}
