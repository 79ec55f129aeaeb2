package com.ibm.cpstools.utils;

/**
 * The copyright text that classes return from their copyright() method.
 */
public class Licensed {
	public static final String copyright = "\n\n(C) Copyright IBM Corp. 2008, 2025.\n\n";

	private Licensed() {
	}
}
