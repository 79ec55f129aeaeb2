package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.text.MessageFormat;

/**
 * INV1009: the logical MIPS used by the partitions on zAAPs, with the zAAP MIPS of their CPCs.
 */
public class INV1009 extends LPARMIPSGraph {
	/** Why the report cannot be shown (set by isValid), or null. */
	public static String toolTip = null;

	public INV1009(Model aModel, Object aObj, String aGraphName) {
		super(aModel, aObj, aGraphName);
	}

	/**
	 * Valid when a CPC (or a selected CPC or system) has zAAP utilization.
	 */
	public static boolean isValid(Model aModel, Object aObj, String aGraphName) {
		toolTip = getInvalidReason(aObj, ZAAP);
		return toolTip == null;
	}

	@Override
	String[] titleAdjust(String[] s) {
		s[0] = MessageFormat.format(s[0], getTypeTitle());
		return s;
	}

	@Override
	String getEngineType() {
		return ZAAP;
	}

	@Override
	String getTypeTitle() {
		return ZAAP;
	}

	@Override
	int init() {
		return initPartitions();
	}
}
