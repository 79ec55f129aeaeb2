package com.ibm.cpstools.zpcr;

/**
 * Holds the license information strings.
 */

public class Copyright 
{

/**
 * Text block, so the two leading blank lines and the final newline are part of the string.
 */
public final static String IBM_COPYRIGHT = """
	
	
	Licensed Materials - Property of IBM
	Package: com.ibm.cpstools.zpcr
	(C) Copyright IBM Corp. 2002, 2025. All Rights Reserved.
	US Government Users Restricted Rights - Use, duplication or
	disclosure restricted by GSA ADP Schedule Contract with IBM Corp.
	
	""";
	
public final static String IBM_COPYRIGHT_SHORT = """
	
	
	(C) Copyright IBM Corp. 2002, 2025.
	
	""";

}
