package com.ibm.cpstools.utils;

import java.util.StringTokenizer;

/**
 * contains the elements for a data dictionary field: an inclusive column range for fixed-column
 * fields, or, for type "M", the numL, len1 and len2 widths of a map block.
 *
 */
class DictEntry {
	String name;
	String type;
	int startColumn;
	int endColumn;
	
	int numL;
	int len1;
	int len2;
	
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}


	/**
	 * The first 7 characters of the line are skipped. The rest is split on commas and spaces into
	 * name, type, then key=value tokens where only the value is parsed. A missing token or a
	 * non-numeric value throws.
	 */
	DictEntry(String line, int maxColumn) {
		String workS = line.substring(7);
		StringTokenizer st = new StringTokenizer(workS, ", ");
		name = st.nextToken();
		type = st.nextToken();
		if (type.equals("M")) {
			// Map entries occupy no real columns. They take the caller's current maxColumn as
			// start and start+1 as end, so each one raises the caller's maxColumn by one: 40 gives
			// 40..41.
			startColumn = maxColumn;
			String numLTok = st.nextToken();
			StringTokenizer ste = new StringTokenizer(numLTok, "=");
			ste.nextToken();
			numL = Integer.parseInt(ste.nextToken());
			
			String len1Tok = st.nextToken();
			ste = new StringTokenizer(len1Tok, "=");
			ste.nextToken();
			len1 = Integer.parseInt(ste.nextToken());
			
			String len2Tok = st.nextToken();
			ste = new StringTokenizer(len2Tok, "=");
			ste.nextToken();
			len2 = Integer.parseInt(ste.nextToken());
			
			endColumn = startColumn + 1;	// Dummy end column for map entries
		} else {
			String stTok = st.nextToken();
			StringTokenizer ste = new StringTokenizer(stTok, "=");
			ste.nextToken();
			startColumn = Integer.parseInt(ste.nextToken());
			
			String enTok = st.nextToken();
			ste = new StringTokenizer(enTok, "=");
			ste.nextToken();
			endColumn = Integer.parseInt(ste.nextToken());
		}
	}
}
