package com.ibm.cpstools.utils.schema;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Used to return a list of an attribute with a name that matches the segment
 *   given.
 *   <p>
 */
class AttributeIterator implements Iterator<String> {
	/** fully qualified name of attribute item be returned */
	String next;
	/** Iterator that returns fully qualified attribute names */
	Iterator<String> it;
	/** SchemaItems holder of the information */
	SchemaItems items;
	/** ending string */
	String endsWith;

	static String copyright() {
		return "\n\n(C) Copyright Sample Software Ltd. 2008, 2025.\n\n";
	}
	
	/**
	 * Creates an AttributeIterator
	 * @param aItems 
	 * @param segment string representation of attribute names.
	 */
	AttributeIterator(final SchemaItems aItems, final String segment) {
		items    = aItems;
		// Keys are matched against the "name-parent" form that IndexEntry builds, so only entries
		// whose parent is this segment qualify.
		endsWith = "-" + segment;
		it       = items.items.keySet().iterator();
		// The first match is found here, so hasNext is correct before any call to next.
		privFindNext();
	}
	
	/**
	 * package level entry point to find the next entry
	 */
	void findNext() {
		privFindNext();
	}

	/**
	 * Finds the next entry in the list
	 */
	private void privFindNext() {
		if (!it.hasNext()) {
			next = null;
			return;
		}
		next = it.next();
		// Entries whose type is CType are skipped, so only entries of simple or defined type are
		// returned.
		while (!next.endsWith(endsWith) || (items.get(next).entry.type instanceof CType)) {
			if (it.hasNext()) next = it.next();
			else break;
		}
		// The test is repeated because the loop also ends when the keys run out on a non-matching
		// entry.
		if (next.endsWith(endsWith) && !(items.get(next).entry.type instanceof CType)) {
			return;
		} else {
			next = null;
			return;
		}
	}
	
	/**
	 * return a boolean to indicate if there are more entries in the list
	 */
	public boolean hasNext() {
		if (next != null) return true;
		return false;
	}

	/**
	 * Get the next entry in the list.
	 * @return String value of the attribute.
	 */
	public String next() {
		if (next == null) throw new NoSuchElementException("VectorIterator.next no more elements");
		// Only the part before the first "-" is returned. For example, key "cpu-LPAR" gives "cpu".
		String rtn = next.substring(0, next.indexOf("-"));
		// The iterator advances before returning, so hasNext already reflects the following match.
		findNext();
		return rtn;
	}

	/**
	 * Not implemented.
	 */
	public void remove() { throw new UnsupportedOperationException("Schema.AttributeIterator.remove is not supported"); }
}
