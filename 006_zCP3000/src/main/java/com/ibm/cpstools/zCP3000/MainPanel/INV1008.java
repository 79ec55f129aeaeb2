package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.text.MessageFormat;

/**
 * INV1008: the logical MIPS used by the partitions on Internal Coupling Facility processors
 * (ICFs), with the ICF MIPS of their CPCs.
 */
public class INV1008 extends LPARMIPSGraph {
	/** Why the report cannot be shown (set by isValid), or null. */
	public static String toolTip = null;

	public INV1008(Model aModel, Object aObj, String aGraphName) {
		super(aModel, aObj, aGraphName);
	}

	/**
	 * Valid when a CPC (or a selected CPC or system) has ICF utilization.
	 */
	public static boolean isValid(Model aModel, Object aObj, String aGraphName) {
		toolTip = getInvalidReason(aObj, ICF);
		return toolTip == null;
	}

	@Override
	String[] titleAdjust(String[] s) {
		s[0] = MessageFormat.format(s[0], getTypeTitle());
		return s;
	}

	@Override
	String getEngineType() {
		return ICF;
	}

	@Override
	String getTypeTitle() {
		return ICF;
	}

	@Override
	int init() {
		return initPartitions();
	}
}
