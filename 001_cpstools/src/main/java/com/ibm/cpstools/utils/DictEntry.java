package com.ibm.cpstools.utils;

import java.util.StringTokenizer;

/**
 * contains the elements for a data dictionary field
 *
 */
class DictEntry {
	String name;
	String type;
	int startColumn;
	int endColumn;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param theName the name to set
	 */
	public void setName(String theName) {
		this.name = theName;
	}

	/**
	 * Skips a 7-character prefix, then reads name, type and two key=value tokens separated by
	 * commas or blanks. Missing tokens or non-numeric values throw.
	 */
	DictEntry(String line) {
		String workS = line.substring(7);
		StringTokenizer st = new StringTokenizer(workS, ", ");
		name = st.nextToken();
		type = st.nextToken();
		String stTok = st.nextToken();
		StringTokenizer ste = new StringTokenizer(stTok, "=");
		ste.nextToken(); // key before '='
		startColumn = Integer.parseInt(ste.nextToken());
		String enTok = st.nextToken();
		ste = new StringTokenizer(enTok, "=");
		ste.nextToken(); // key before '='
		endColumn = Integer.parseInt(ste.nextToken());
	}
}
