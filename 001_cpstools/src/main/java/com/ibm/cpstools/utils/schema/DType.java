package com.ibm.cpstools.utils.schema;

/**
 * Defined Type. For types defined internal to the XSD but not defined
 *   within the input schema. These are generally the XSD language
 *   types.
 *   <p>
 */
class DType extends EType {
	static String copyright() {
		return "\n\n(C) Copyright Sample Software Ltd. 2008, 2025.\n\n";
	}
	/**
	 * For a type with an internal definition
	 * @param aName name of the type
	 * @param aDefaultVal the default value.
	 */
	DType(final String aName, final String aDefaultVal) {
		name = aName;
		defaultVal = aDefaultVal;
		// Unlike SType and CType, restriction stays null here, so code walking restrictions must
		// check for null.
		restriction = null;
	}
	
	/**
	 * return a string that represents the object
	 */
	public String toString() {
		return " Defined type name: " + name;
	}
}
