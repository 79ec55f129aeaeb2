package com.ibm.cpstools.zBNA.gui.zedc;

import java.util.function.IntPredicate;

/**
 * <b>Description</b> 
 * Constants shared by the zEDC frames and graphs.
 * 
 * This is a set of Constants to be used within this package only.
 */
public final class EDCGConsts {
	static final String ZEDC_PCIE_STRING = "zEDC Express PCIe cards";

	static final String ZEDC_ACCELERATOR_STRING = "Integrated Accelerator for zEDC";

	/**
	 * True for any generation value of 8 or greater; lower values fail the test.
	 */
	final static IntPredicate IS_Z15_OR_LATER = gen -> gen >= 8;

	private EDCGConsts() {
	}
}
