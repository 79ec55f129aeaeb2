/*
 * Declares five distinct int codes, 0 to 4, that classify a schema field as vector, double,
 * integer, dListType or unknown.
 */
package com.ibm.cpstools.utils.schema;

/**
 * Class to contain the schema type constants.
 */
public final class SchemaConstants {
	static String copyright() {
		return "\n\n(C) Copyright Sample Software Ltd. 2008, 2025.\n\n";
	}
	public static final int vectorType = 0;
	public static final int doubleType = 1;
	public static final int intType    = 2;
	public static final int dListType  = 3;
	public static final int unknownType= 4;
}
