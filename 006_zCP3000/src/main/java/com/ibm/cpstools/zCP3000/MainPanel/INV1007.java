package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.text.MessageFormat;

/**
 * INV1007: the logical MIPS used by the partitions on Integrated Facilities for Linux (IFLs), with
 * the IFL MIPS of their CPCs.
 */
public class INV1007 extends LPARMIPSGraph {
	/** Why the report cannot be shown (set by isValid), or null. */
	public static String toolTip = null;

	public INV1007(Model aModel, Object aObj, String aGraphName) {
		super(aModel, aObj, aGraphName);
	}

	/**
	 * Valid when a CPC (or a selected CPC or system) has IFL utilization.
	 */
	public static boolean isValid(Model aModel, Object aObj, String aGraphName) {
		toolTip = getInvalidReason(aObj, IFL);
		return toolTip == null;
	}

	@Override
	String[] titleAdjust(String[] s) {
		s[0] = MessageFormat.format(s[0], getTypeTitle());
		return s;
	}

	@Override
	String getEngineType() {
		return IFL;
	}

	@Override
	String getTypeTitle() {
		return IFL;
	}

	@Override
	int init() {
		return initPartitions();
	}
}
