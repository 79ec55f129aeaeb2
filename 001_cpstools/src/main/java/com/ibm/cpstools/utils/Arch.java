package com.ibm.cpstools.utils;

import java.util.Locale;

/**
 * Tells which operating system the program runs on, from the "os.name" system property.
 */
public class Arch {
	static String copyright() {
		return "\n"+
		"\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n"+
		"\n";
	}

	private static final String OS = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

	private Arch() {
	}

	/** @return true on macOS ("Mac OS X") */
	public static boolean isMac() {
		return OS.startsWith("mac");
	}

	/** @return true on any Windows version */
	public static boolean isWin() {
		return OS.startsWith("windows");
	}

	/** @return true on Linux */
	public static boolean isLinux() {
		return OS.startsWith("linux");
	}
}
