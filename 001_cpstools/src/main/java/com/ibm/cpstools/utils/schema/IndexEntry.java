package com.ibm.cpstools.utils.schema;

/**
 * A combination of an element and a parent element. From this the name, type,
 *   and default can be retrieved.
 */
class IndexEntry implements Comparable<Object> {
	static String copyright() {
		return "\n\n(C) Copyright Sample Software Ltd. 2008, 2025.\n\n";
	}

	/** the parent for the element, may be a NULL */
	SElement parent;
	/** the element being defined */
	SElement entry;
	/** true when an element, false when attribute */
	boolean element;
	/** the composite value called name-parentName  */
	String compValue;
	
	
	/**
	 * Override hashCode for this class so that it uses the compValue.
	 * @return int
	 */
	public int hashCode() {
		// hashCode, equals and compareTo use only compValue. Two entries with the same element and
		// parent names are therefore equal even if one is an element and the other an attribute.
		return compValue.hashCode();
	}
	
	/**
	 * An override to compare if two objects are the same. Two entries are the same
	 *   when their compValue matches.
	 * @param o Object to compare to
	 * @return boolean true if the objects match
	 */
	public boolean equals(Object o)  {
		if (!(o instanceof IndexEntry)) return false;
		if (compValue.equals( ((IndexEntry) o).compValue)) return true;
		return false;
	}
	
	/**
	 * uses compValue to compare for an order
	 * @param i object to compare to
	 * @return int negative, zero or positive to indicate less than, equal or greater than.
	 */
	public int compareTo(Object i) {
		// Passing anything other than an IndexEntry throws ClassCastException.
		return compValue.compareTo(((IndexEntry)i).compValue);
	}
	
	/**
	 * create an IndexEntry from an SElement and its parent. The parent can be
	 *   NULL. The compValue is calculated from this information.
	 * @param aEntry
	 * @param aParent
	 */
	IndexEntry (final SElement aEntry, final SElement aParent, final boolean aElement) {
		entry      = aEntry;
		parent     = aParent;
		element    = aElement;
		// For example, element "cpu" under parent "LPAR" gives "cpu-LPAR", and with no parent it
		// gives "cpu".
		compValue  = aEntry.name + (aParent == null ? "" : "-" + aParent.name);
	}
	
	private IndexEntry() {
	}
}
