package com.ibm.cpstools.zCP3000.B4A;

import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.Shifts;

/**
 * The settings of a before-and-after comparison: which shift (prime, evening, night, weekend) of
 * the "before" and of the "after" data is compared, or all intervals.
 */
public class B4ASettingsData {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/** Shift value meaning every interval. */
	public static final int ALL = -1;

	private final CConst cc;
	private int beforeShift = ALL;
	private int afterShift = ALL;

	public B4ASettingsData(CConst cc) {
		this.cc = cc;
	}

	public int getShift(boolean before) {
		return before ? beforeShift : afterShift;
	}

	public void setShift(boolean before, int shift) {
		if (before) beforeShift = shift;
		else afterShift = shift;
	}

	/**
	 * The intervals of the before (or after) data that lie in the chosen shift; all of them for ALL.
	 */
	public boolean[] getIntervals(boolean before) {
		HEAD head = before ? HEAD.createBeforeHEAD(cc.getModel()) : HEAD.createHEAD(cc.getModel());
		boolean[][] byShift = new Shifts().getShiftIntervals(head.getTimesMidSeconds(), head.getDates());
		int shift = getShift(before);
		boolean[] rtn = new boolean[head.getDates().length];
		for (int i = 0; i < rtn.length; i++) {
			rtn[i] = shift == ALL || (shift < byShift.length && i < byShift[shift].length && byShift[shift][i]);
		}
		return rtn;
	}
}
