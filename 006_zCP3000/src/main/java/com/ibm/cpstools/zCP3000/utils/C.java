package com.ibm.cpstools.zCP3000.utils;

/**
 * Holder of the copyright text returned by the copyright() methods of the utils classes.
 */
public class C {
	public static final String cprt = "\n\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n\n";
}
