package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.WORKG;

/**
 * INV1001: the workloads of the enterprise ranked by the MIPS they use on general purpose
 * processors (GCPs) at the study interval.
 */
public class INV1001 extends WorkloadGraph {
	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n\n";
	}

	public INV1001(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
	}

	@Override
	double getMipsUsed(MipsConsumed mc, int interval) {
		return mc.getCpMipsUsed(interval);
	}

	@Override
	double getEngines(Utilization u, String lparName, int interval) {
		return u.getCPs(lparName).i(interval);
	}

	@Override
	CPV getCaptureRatio(Utilization u, SYS sysg) {
		return u.getGcpCaptureRatio(sysg);
	}

	/**
	 * The workload's GCP time over the capture ratio, times the MIPS of one second of the GCPs in use
	 * (the basis of the partitions' MIPS, Utilization.getCPUtilMIPS).
	 */
	@Override
	CPV getWorkBusy(WORKG work, MIPSAndPUs mp, CPV cr) {
		SYS sys = (SYS) work.getParent();
		CEC cec = (CEC) sys.getParent();
		return work.getCPTime(cec, sys, cec).divZ(cr).mult(mp.getCpMips().divZ(mp.getCPsUsed().mult(head.getDurAsVector())));
	}

	@Override
	String getEngineType() {
		return LPARMIPSGraph.GCP;
	}

	@Override
	boolean reporting() {
		return false;
	}
}
