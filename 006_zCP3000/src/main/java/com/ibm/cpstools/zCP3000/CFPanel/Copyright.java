package com.ibm.cpstools.zCP3000.CFPanel;

/**
 * Holder of the copyright text returned by the copyright() methods of the CF graphs.
 */
public class Copyright {
	public static final String copy2 = "\n\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n\n";
}
