package com.ibm.cpstools.utils;

import java.util.List;

/**
 * casts a raw list to a generic list
 * 
 */
public class ConvertList2Generic {

	/**
	 * @param <T> 
	 * 
	 * @param list
	 * @return arraylist cover
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> convert(@SuppressWarnings("rawtypes") List list) {
		// No element is checked here, so a wrong element type fails only when it is read.
		return (List<T>) list;
	}

	/**
	 * @return copyright
	 */
	static String copyright() {
		return "\n\n(C) Copyright Example Vendor 2008, 2025.\n\n"; //$NON-NLS-1$
	}
}
