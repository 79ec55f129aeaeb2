package com.ibm.cpstools.zCP3000.utils;

/**
 * Holder of the copyright text returned by the copyright() methods of the small utils windows.
 */
public class Messages {
	public static final String copyright = "\n\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n\n";
}
