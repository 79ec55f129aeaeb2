/*
 * Tags and index constants for the calculator study file, with opening and closing tags paired at
 * 2k and 2k+1. APPLICATION_ID to ZPCR_VERSION (0 to 6) index sectionTags, and the LSPRVersion pair
 * at 8 has no constant. VALUE, DEFAULTS and ENABLE start again at 0 because they index detailTags,
 * a different array.
 */
package com.ibm.cpstools.zpcr.xml;

/**
 * Tags for saving the zAAP Calculator study
 *
 */
public class XMLZAAPCalculatorTags {
	static final String copyright() {
		return "\n\n(C) Copyright Example Vendor 2002, 2025.\n\n";
	}

	public static final int APPLICATION_ID = 0;
	public static final int CURRENT_ENVIRONMENT = APPLICATION_ID + 2;
	public static final int NEW_ENVIRONMENT = CURRENT_ENVIRONMENT + 2;
	protected static final int ZPCR_VERSION = NEW_ENVIRONMENT + 2;
	public static final int VALUE = 0;
	public static final int DEFAULTS = VALUE + 2;
	public static final int ENABLE = DEFAULTS + 2;

	/**
	 * Entries 1 and 2 form one root start tag split over two lines, and entry 3 closes that root.
	 */
	protected static final String[] documentTags = { 
			"<?xml version=\"1.0\" ?>", 
			"<zPCRCPCalculator xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"", 
			"                  xsi:noNamespaceSchemaLocation=\"CPCalculator.xsd\">",
			"</zPCRCPCalculator>" 
		};

	public static final String[] sectionTags = { 
			"<ApplicationID>", 
			"</ApplicationID>", 
			"<CurrentEnvironment>",
			"</CurrentEnvironment>", 
			"<NewEnvironment>", 
			"</NewEnvironment>", 
			"<zPCRVersion>", 
			"</zPCRVersion>", 
			"<LSPRVersion>", 
			"</LSPRVersion>" 
		};
	public static final String[] currentTags = { 
			"<Processor>", 
			"</Processor>", 
			"<TraditionalCPs>", 
			"</TraditionalCPs>", 
			"<OverallWorkloadUtilization>", 
			"</OverallWorkloadUtilization>", 
			"<PercentJavaContent>", 
			"</PercentJavaContent>", 
			"<PercentZAAPEligibleWork>", 
			"</PercentZAAPEligibleWork>" 
		};

	public static final String[] newTags = { 
			"<Processor>", 
			"</Processor>", 
			"<TraditionalCPs>", 
			"</TraditionalCPs>", 
			"<zAAPCPs>", 
			"</zAAPCPs>", 
			"<CrossOver>", 
			"</CrossOver>", 
			"<TraditionalSDP>", 
			"</TraditionalSDP>", 
			"<zAAPSDP>", 
			"</zAAPSDP>", 
			"<Workload>", 
			"</Workload>", 
			"<zAAPonzIIP>", 
			"</zAAPonzIIP>" ,
			"<SMT>",
			"</SMT>"
		};

	public static final String[] detailTags = { 
			"<Value>", 
			"</Value>", 
			"<Default>", 
			"</Default>", 
			"<Enable>", 
			"</Enable>" 
		};
}
