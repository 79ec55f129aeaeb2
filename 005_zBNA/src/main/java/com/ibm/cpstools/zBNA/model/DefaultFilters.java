package com.ibm.cpstools.zBNA.model;

// "Unofficial" interface to ensure all filter enums to have a method
public interface DefaultFilters {
	/**
	 * Each filter enum constant gives its default value as a string.
	 */
	public String getDefaultAsString();

}
