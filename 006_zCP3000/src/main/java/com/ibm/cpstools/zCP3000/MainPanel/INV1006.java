package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.text.MessageFormat;

/**
 * INV1006: the logical MIPS used by the partitions on zIIPs, with the zIIP MIPS of their CPCs.
 */
public class INV1006 extends LPARMIPSGraph {
	/** Why the report cannot be shown (set by isValid), or null. */
	public static String toolTip = null;

	public INV1006(Model aModel, Object aObj, String aGraphName) {
		super(aModel, aObj, aGraphName);
	}

	/**
	 * Valid when a CPC (or a selected CPC or system) has zIIP utilization.
	 */
	public static boolean isValid(Model aModel, Object aObj, String aGraphName) {
		toolTip = getInvalidReason(aObj, ZIIP);
		return toolTip == null;
	}

	@Override
	String[] titleAdjust(String[] s) {
		s[0] = MessageFormat.format(s[0], getTypeTitle());
		return s;
	}

	@Override
	String getEngineType() {
		return ZIIP;
	}

	@Override
	String getTypeTitle() {
		return ZIIP;
	}

	@Override
	int init() {
		return initPartitions();
	}
}
