package com.ibm.cpstools.zCP3000.data;

/**
 * A list of definitions used in the product - includes the CDF as well as
 * common conversions.
 * 
 */
public class Metrics {
	
	public static final String MetricsDate = "2013"; //Date definition used as the most recent for X_TYPE and directories
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	// From Cartotender
	// 9672-R23, 9672-R45, 9672-RX5
	public static final double[] mips = { 298, 2172, 7700 };

	/**
	 * Like mips, every array down to bcuserv has three entries in the same model order.
	 */
	public static final double[] ssch = { 1134, 5034, 21931 }; // start subchannels

	public static final double[] dg = { 3252, 16394, 32667 }; // directory operations (I/Os)

	public static final double[] s_div_q = { 1.41, 2.83, 6.7 }; // Start to queue ratio

	public static final double[] rioc = { .033, .067, .158 }; // I/O operations

	public static final double[] dg_div_q = { 1.57, 4.67, 91.32 }; // directory operations to queue IO's ratio

	public static final double[] s_div_dg = { .05, .51, 1.71 }; // starts, IO/res time

	public static final double[] ps_div_q = { 5.85, 17.57, 57.55 }; // Partition space IOs/queue IOs, prim

	public static final double[] psu_div_q = { 4.38, 11.41, 33.90 }; // Partition space IOs/queue IOs, util

	public static final double[] d = { 1.51, 1.69, 2.08 }; // device IOs/queue IOs
	public static final double bcuresp[] = { .51, 1.07, 2.13 }; // avg secs/IO

	public static final double bcuserv[] = { .37, .88, 1.62 }; // avg secs/IO
	// end Cartotender
	// Signaling Instruction Intercept Sensitivity parameter per processor family

	public static double getSiisLoad(int processorFamily) {
		// Thresholds are checked from the highest down, so each range maps to one value. For
		// example, 850 falls in 801-900 and gives 72. Families below 501 return -1.0.
		if (processorFamily >= 1001) {
			return siisLoad_z17;
		}
		if (processorFamily >= 901) {
			return siisLoad_z16;
		}
		if (processorFamily >= 801) {
			return siisLoad_z15;
		}
		if (processorFamily >= 701) {
			return siisLoad_z14;
		}
		if (processorFamily >= 601) {
			return siisLoad_z13;
		}
		if (processorFamily >= 501) {
			return siisLoad_z12;
		}
		return -1.0;
	}

	private static double siisLoad_z12 = 35;
	private static double siisLoad_z13 = 60;
	private static double siisLoad_z14 = 69;
	private static double siisLoad_z15 = 72;
	private static double siisLoad_z16 = 36;
	private static double siisLoad_z17 = 37;

	public static double defaultRelativeShare = 100.0;

	public static final double CVT = .1;
	public static final String[] dASD_Types = { "RMAC2", "9392", "9345", "9380", "9393", "3390-9", "3390-3", "3390-2", "3390-1", "3380A", "3380E", "3380D",
			"3380K", "3380J", "3370-2", "3370-1", "3344", "3340", "333011", "3330-1", "9345-2", "9345-1", "9336-2", "9336-1", "3350", "3390-A", "3390-B" };

	/**
	 * Parallel to dASD_Types. Both have 27 entries, and index i in one matches index i in the
	 * other.
	 */
	public static final double[] dASD_GB = { 2.83, 1.5, 1.89, 2.83, 0.0, 8.5, 2.83, 1.89, .946, .63, 1.26, .63, 1.89, .63, .365, .285, .28, .07, .02, .01, 1.5, 1,
			.857, .471, .1, 2.83, 0 };

	public static final double mipsConversion = 42.67;

	public static final int MPB = 45; // Multiprogramming Base

	public static boolean valid_Dasd(String dasd) {
		String fixedDasd = checkDasd(dasd);
		for (int i = 0; i < dASD_Types.length; i++) {
			if (fixedDasd.equals(dASD_Types[i]))
				return true;
		}
		return false;
	}

	public static double dasd_GB(String dasd) {
		String fixedDasd = checkDasd(dasd);
		for (int i = 0; i < dASD_Types.length; i++) {
			if (fixedDasd.equals(dASD_Types[i])) {
				return dASD_GB[i];
			}
		}
		// Unknown types return 0, but 9393 and 3390-B also map to 0, so valid_Dasd is what tells
		// them apart.
		return 0;
	}

	/** 
	 * simple method to get around possible abbreviation of 3390 type
	 * @param dasd
	 * @return full length string if 3390
	 */
	private static String checkDasd(String dasd) {
		// This check must come before charAt(4), which would throw on a four-character string.
		// "33909" becomes "3390-9" and "3390-9" is left as is. Matching is exact and
		// case-sensitive.
		if ("3390".equals(dasd)) {
			return "3390-3";
		}
		if (dasd.startsWith("3390") && dasd.charAt(4) != '-') {
			return "3390-" + dasd.substring(4);
		}

		return dasd;
	}
}
