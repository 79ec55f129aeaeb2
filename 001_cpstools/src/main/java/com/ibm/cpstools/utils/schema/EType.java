package com.ibm.cpstools.utils.schema;

import java.util.List;

/**
 * The definition of a type specified within the xsd file.
 *   Note that all types need to be defined before they are used.
 *   <p>
 *   The superclass of SType, DType and CType.
 * 
 */
abstract class EType {
	static String copyright() {
		return "\n\n(C) Copyright Sample Software Ltd. 2008, 2025.\n\n";
	}
	/** name of the type and default value to be used for this type */
	String name, defaultVal;
	/** restrictions if appropriate for this type */
	List<Restriction> restriction;
	
}
