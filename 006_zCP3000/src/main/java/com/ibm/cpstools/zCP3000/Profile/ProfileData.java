package com.ibm.cpstools.zCP3000.Profile;

import com.ibm.cpstools.utils.CP2KProperty;

/**
 * The user profile of zCP3000: the author lines printed on reports and the default values the
 * model uses where the data gives none. All values live in the zCP3000 preferences.
 */
public class ProfileData {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/** Number of author lines. */
	public static final int MAX_AUTHORS = 4;

	/** Preference keys of the numeric values, in the order of DEFAULTS. */
	static final String[] KEYS = { "SDPCP", "SDPICF", "SDPIFL", "SDPZAAP", "SDPZIIP", "TranPerSecNF", "CPMaxZaapPct",
			"CPMaxZiipPct" };

	/** Defaults: SDP fractions per pool, transactions per second, and percentages. */
	static final double[] DEFAULTS = { 0.90, 0.50, 0.90, 0.90, 0.90, 1.0, 100.0, 100.0 };

	private ProfileData() {
	}

	/**
	 * The stored value of key i, or its default when unset or not a number.
	 */
	static double get(int i) {
		String v = CP2KProperty.getCP2KProperty().getProperty(KEYS[i]);
		if (v == null) return DEFAULTS[i];
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return DEFAULTS[i];
		}
	}

	static void set(int i, double value) {
		CP2KProperty.getCP2KProperty().setProperty(KEYS[i], Double.toString(value));
	}

	public static double getSDPForCPs() {
		return get(0);
	}

	public static double getSDPForICF() {
		return get(1);
	}

	public static double getSDPForIFL() {
		return get(2);
	}

	public static double getSDPForZAAP() {
		return get(3);
	}

	public static double getSDPForZiip() {
		return get(4);
	}

	/**
	 * Peak transactions per second a workload needs to be kept when workloads are combined.
	 */
	public static double getTranPerSecForNF() {
		return get(5);
	}

	public static double getZaapPercentForCP() {
		return get(6);
	}

	public static double getZiipPercentForCP() {
		return get(7);
	}

	/**
	 * The author line n (1-based), or "" when unset.
	 */
	public static String getAuthor(int n) {
		String a = CP2KProperty.getCP2KProperty().getProperty("Author" + n);
		return a == null ? "" : a;
	}

	/**
	 * Stores the author lines; trailing empty lines are dropped and slots after them cleared.
	 */
	public static void setAuthors(String[] lines) {
		int last = Math.min(lines.length, MAX_AUTHORS) - 1;
		while (last >= 0 && lines[last].trim().length() == 0) last--;
		for (int i = 0; i < MAX_AUTHORS; i++) {
			CP2KProperty.getCP2KProperty().setProperty("Author" + (i + 1), i <= last ? lines[i] : null);
		}
	}
}
