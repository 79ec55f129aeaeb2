package com.ibm.cpstools.utils;

/**
 * Text helpers for report and graph text.
 */
public class GraphHandy {
	static String copyright() {
		return "\n"+
		"\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n"+
		"\n";
	}

	private GraphHandy() {
	}

	/**
	 * @param items the items of a list, in order
	 * @return the items as running text: "" for none, "a" for one, "a and b" for two, and
	 *         "a, b and c" for more
	 */
	public static String array2CommaAndText(String[] items) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(i == items.length - 1 ? " and " : ", ");
			}
			sb.append(items[i]);
		}
		return sb.toString();
	}
}
