package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.text.MessageFormat;

/**
 * INV1005: the logical MIPS used by the partitions on general purpose processors (GCPs), with the
 * GCP MIPS of their CPCs.
 */
public class INV1005 extends LPARMIPSGraph {
	/** Why the report cannot be shown (set by isValid), or null. */
	public static String toolTip = null;

	public INV1005(Model aModel, Object aObj, String aGraphName) {
		super(aModel, aObj, aGraphName);
	}

	/**
	 * Valid when a CPC (or a selected CPC or system) has GCP utilization.
	 */
	public static boolean isValid(Model aModel, Object aObj, String aGraphName) {
		toolTip = getInvalidReason(aObj, GCP);
		return toolTip == null;
	}

	@Override
	String[] titleAdjust(String[] s) {
		s[0] = MessageFormat.format(s[0], getTypeTitle());
		return s;
	}

	@Override
	String getEngineType() {
		return GCP;
	}

	@Override
	String getTypeTitle() {
		return GCP;
	}

	@Override
	int init() {
		return initPartitions();
	}
}
