/*
 * Holds fixed XML text for CP calculator files: the declaration and root element wrapper lines,
 * and the opening and closing tags of the two version sections.
 */
package com.ibm.cpstools.zpcr.xml;

/** 
 *	XMLCPCalculatorTags: XML tags used in CP calculator files
 */    

public class XMLCPCalculatorTags 
{ 
	static final String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	} 
	public static String[] documentTags =
		{  
				"<?xml version=\"1.0\" ?>",
				"<zPCRCPCalculator xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"",
				"                  xsi:noNamespaceSchemaLocation=\"CPCalculator.xsd\">",								
				"</zPCRCPCalculator>"
		};
  
	/**
	 * Index of a section's opening tag in sectionTags; its closing tag sits at index + 1.
	 */
	public static final int ZPCR_VERSION = 0;
	public static final int LSPR_VERSION = 2; 

	public static String[] sectionTags =
		{         
				"<zPCRVersion>",
				"</zPCRVersion>",
				"<LSPRVersion>", 
				"</LSPRVersion>",  

		};   
}
