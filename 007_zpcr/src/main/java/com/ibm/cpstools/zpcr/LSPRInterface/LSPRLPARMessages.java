/*
 * Holds the fixed text of every partition, whole-configuration and pool-level message, each keyed
 * by a numeric code. The three string tables are rows of two columns, a code written as text and
 * its message. The constructor flattens them once into a single map, and getMessage then looks
 * codes up in that map. Texts keep placeholders such as %scp, %w, %p or %lcps exactly as written,
 * so whoever displays a message must fill those in.
 */
package com.ibm.cpstools.zpcr.LSPRInterface;

import com.ibm.cpstools.zpcr.Messages;

import java.util.HashMap;
import java.util.Map;

/**
 * Error and warning message texts keyed by code.
 */
public class LSPRLPARMessages {

	/**
	 * Returns the fixed notice text wrapped in blank lines; it takes no part in message lookup.
	 */
	static String copyright() {
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	// message texts keyed by error code
	private Map<Integer, String> configurationMessages = new HashMap<Integer,String>();

	// partition messages
	protected String[][] lparConfigurationMessages = { { "-10", "LCP's specified <1:" },
			{ "-11", "Weight specified < 1 or > 999:" },
			{
					"-14",
					"More than one type of LCP specified in the partition definition (GP CPs, zAAPs, zIIPs, IFLs or ICFs)" },

			{
					"-15",
					"The SCP and Workload name specified in the partition definition is invalid (SNO). SCP=%scp Workload=%w" },
			{ "-16", "Power: z/OS can't run in an IFL or ICF partition" },
			{
					"-18",
					"The SCP specified %scp does not support zAAPs. (zAAPs may only be specfied with z/OS 1.6, z/OS 1.8 and greater). (SNO)" },
			{
					"-19",
					"Weight specified for the zAPP partition is < 0 or > 999. Weight specified=%w" },
			{ "-20", "LCP's (GPs+zAAPs+zIIPs) specified <1 or >32:" },

			{ "-21", "LCP's (GPs+zAAPs+zIIPs) specified <1 or >64:" },

			{
					"-22",
					"The SCP and Workload specified in the \"Legacy\" partition is not supported or is invalid (SNO). SCP=%scp Workload=%w" },
			{ "-23", "LCP's (GPs+zAAPs+zIIPs) specified <1 or >80:" },

			{
					"-30",
					"Weight specified for the zIIP partition is < 0 or > 999. Weight specified=%w" },

			{
					"-32",
					"The SCP specified %scp does not support zIIPs (zIIPs support requires z/OS 1.6 and above)." },
			{
					"-33",
					"The SCP specified %scp in this partition is not supported for the Reference Processors/Target processor specified." },
			{
					"-34",
					"The SCP specified %scp and workload specified %w in this partition does not support the number of LCPs defined %lcps. Maximum allowed is %mlcps." },
			{
					"-35",
					"The SCP specified %scp in this partition does not support the number of LCPs defined %lcps. Maximum allowed is %mlcps." },

			{ "-36", "Invalid partition definition." },

			{
					"-37",
					"Invalid partition definition: z/VM specified with both GPs and IFLs and either zAAPs, zIIPs or ICFs are also specified for this partition." },
			{
					"-38",
					"Invalid partition definition: z/VM specified with both GPs and IFLs and the target processor does not support z/VM Mode (ie z10). " },

			{ "-39",
					"zAAP/zIIP Utilization < 1% or > 100%. Utilization specified=%lp" },
			{ "-41", "The SCP specified %scp does not support SMT" },
			
			// new partition warnings	
			{
					"8",
					"Weight indicates more capacity than can be provided with the LCPs defined" },
			{
					"9",
					"Warning: A partition's \"Absolute Capping\" value exceeds the LCPs defined." },
			{
					"10",
					"A partition's \"Absolute Capping\" value is lower than its relative weight would provide." },
			
			{
					"11",
					"A partition's LCP count exceeds the recommended number of LCPs based on the weights defined for the shared partitions in the" },
			{
					"12",
					"Warning: On %family models, best performance is obtained when the partition's active LCP count doesn't exceed the number of RCPs on a single drawer." },

			// pooled configuration warnings
			{
					"40",
					"Power: The logical configuration does not use all of the GP CPs defined:" },

			{
					"41",
					"Power: The logical configuration does not use all of the PUs defined to the zAAP/IFL/ICF pool" },

			{
					"42",
					"Power: The logical configuration does not use all of the zAAPs defined" },

			{
					"43",
					"Power: The logical configuration does not use all of the zIIPs defined" },

			{
					"44",
					"Power: The logical configuration does not use all of the IFLs defined" },

			{
					"45",
					"Power: The logical configuration does not use all of the ICFs defined" },

			{
					"50",
					"Capacity results for zAAP/zIIP LCP count with greater than %s should be less reliable due to limited benchmark experience." },

			{
					"55",
					"\"Capacity Adjustment Indicator\" supplied: %cai is not supported as a valid Power Saving Factor for this processor. Only %m is supported. Capacity results will use 100% ." },

	};

	/**
	 * These hold the same wording as the -90 and -91 rows in overallConfigurationMessages, but
	 * those rows use their own literals. Editing these constants does not change what getMessage
	 * returns for -90 or -91.
	 */
	static final String minus90 = "Invalid 2084/2094/2097/2817/2827 machine configuration. # of CPS defined (GP CPs+zAAPs+zIIPs+IFLs+ICFs) exceeds the largest model in the family.";
	static final String minus91 = "Invalid machine configuration. # of CPS defined (GP CPs+zAAPs+zIIPs+IFLs+ICFs) exceeds the hardware model specified";
	/**
	 * Serves as the text of the -111 row in overallConfigurationMessages; its single %s
	 * placeholder is returned unfilled by getMessage.
	 */
	static final String minus111 = "# of zAAP/zIIP PUs exceeds the maximum in a non standard configuration for this machine. Maximum zAAPs/zIIPs allowed in a non standard configuration is %s";
	/**
	 * Same wording as the 95, 96 and 97 rows in overallConfigurationMessages. Those rows are
	 * separate literals, so both places must be edited together to stay in step.
	 */
	static final String warning95 = "LCP:RCP ratio either exceeds a reasonable value or LCP:RCP ratio is excessive";
	static final String warning96 = "Capacity results for LPAR configurations with a large number of partitions have not been validated by benchmarks or customer experience";
	static final String warning97 = "best performance is obtained when the partition's active LCP count doesn't exceed the number of RCPs on a single drawer";
	
	/**
	 * Read from entries 0 and 1 of Messages.legalDisclaimersLPARWithSMT during class
	 * initialization, before any instance exists, so the rows for codes 100 and 101 see these
	 * values. An array with fewer than two entries makes class initialization fail with an
	 * ExceptionInInitializerError.
	 */
	static final String legal100 = Messages.legalDisclaimersLPARWithSMT[0]; 
	static final String legal101 = Messages.legalDisclaimersLPARWithSMT[1]; 

	// Overall configuration messages
	protected String[][] overallConfigurationMessages = {
			// Processor not present in configuration
			{ "-3", "Processor not found (SNO) processor specified=%p" },
			//
			// Number of CPS defined in the Partitions exceeds the size of the machine
			{
					"-4",
					"Power: # of PUs defined (GP CPs+zAAPs+zIIPs+IFLs+ICFs) exceeds the size of the machine. #L" },
			{ "-5", "Power: Max Partitions exceeded: Partitions supported=%p" },
			
			{
					"-6",
					"Power: # of PUs defined (GP CPs+zAAPs+zIIPs+IFLs+ICFs) is zero. You must define at least 1 PU for this host=%p." },
			
			// minimum number of GP CPs
			{
					"-25",
					"Power: # of GP CPs defined less than the required minimum. %m requires %gps GP CPs to be defined." },
			{
					"-26",
					"Power: # of GP CPs defined less than the required minimum. %m requires %gps GP CPs to be defined. %p zero GP configurations require %p/400" },
			// Number of CPS defined in the Partitions exceeds the largest model in the family
			{
					"-90",
					"Invalid 2084/2094/2097/2817/2827 machine configuration. # of CPS defined (GP CPs+zAAPs+zIIPs+IFLs+ICFs) exceeds the largest model in the family." },
			// Number of CPS (including zAAP/zIIP) defined in the Partitions exceeds the number supported on the HARDWARE MODEL
			{
					"-91",
					"Invalid machine configuration. # of CPS defined (GP CPs+zAAPs+zIIPs+IFLs+ICFs) exceeds the hardware model specified" },
			{
					"-92",
					"Invalid machine configuration. # of CPS defined (GP CPs+zAAPs+zIIPs+IFLs+ICFs) less than or equal to zero " },
	
			{
					"-93",
					"With \"zAAP on zIIP\" capability enabled zAAP RCPs are not allowed in the configuration and must be set to zero.\n zIIP RCPs can be defined manually. Partition zAAP LCPs must be manually reconfigured to use zIIP LCPs.\n Otherwise you must \"uncheck\" zAAP on zIIP for this configuration." },

			//errors
			{ "-96", "LSPRLPARDetail was either \"null\" or empty (SNO)" },
			{
					"-97",
					"One or more partition definitions is invalid or unsupported. Please review the individual partition definitions for an explanation." },
			{ "-98", "Target processor configuration definition invalid" },
			{ "-99", "Target processor not found. Processor specified=%p " },
			{ "-100", "LSPRLPARConfig not set or is empty (SNO)" },
			{ "-103",
					"The LSPRProcessorConfig was not set by \"setProcessorConfig\" and is null. (SNO)" },
			{
					"-104",
					"The Target processor is an LPAR only machine and the LPAR configurtion contains \"BASIC\" in one of the partition names (SNO)\"" },
			{ "-105", "The CEC processor contains only S/390 data and is not allowed in the \"Contemporary\" view (SNO)" },
			{ "-106",
					"Can't switch views because the current reference processor is not valid for the view being set (SNO)" },
			{ "-107", "Can't find reference processor (SNO)" },
			{ "-108",
					"Can't set the reference processor because it is not valid for the view (SNO)" },
			{
					"-109",
					"Power: zIIP PUs not supported on this machine." },
			{
					"-110",
					"Power: zAAP PUs not supported on this machine." },
			{
					"-111",
					minus111 },

/*  warnings  */
			{
					"90",
					"Power: # of zAAP/zIIP PUs exceeds the standard number of zAAPs/zIIPs (%s) allowed making this a non standard configuration for this machine. " },
			{
					"95",
					"LCP:RCP ratio either exceeds a reasonable value or LCP:RCP ratio is excessive" },
			{
					"96",
					"Capacity results for LPAR configurations with a large number of partitions have not been validated by benchmarks or customer experience" },
			{
					"97",
					"best performance is obtained when the partition's active LCP count doesn't exceed the number of RCPs on a single drawer" },
			{
					"100",
					legal100 },
			{
					"101",
					legal101 },
	};

	// Messages per Pool (General Purpose, zAAP, zIIP, IFL, ICF)
	protected String[][] individualPoolConfigurationMessages = {
			{
					"-60",
					"Power: General Purpose LCPs defined (Ded + Shr) > Max specifed in the configuration. Defined=%s Specified=%md" },
			{
					"-61",
					"Power: zAAP LCPs defined (Ded + Shr) > Max specifed in the configuration. Defined=%s Specified=%md" },
			{
					"-62",
					"Power: zIIP LCPs defined (Ded + Shr) > Max specifed in the configuration. Defined=%s Specified=%md" },
			{
					"-63",
					"Power: IFL LCPs defined (Ded + Shr) > Max specifed in the configuration. Defined=%s Specified=%md" },
			{
					"-64",
					"Power: ICF LCPs defined (Ded + Shr) > Max specifed in the configuration. Defined=%s Specified=%md" },
			{
					"-65",
					"Power: General Purpose CPs+zAAPs+zIIPs > Max supported by this SCP. Specified=%s Supported=%ms" },

	};

	// study file errors
	protected String[][] studyFileErrors = { { "-200",
			"Unable to save the zPCR study file." },
			{ "-210",
					"Machine is in \"Basic\" mode unable to save the zPCR study file." },

	};

	///////////    Constructor     ///////////////////////////
	protected LSPRLPARMessages() {
		// Instance field initializers, including the three message tables and the empty map, run
		// right after super() returns and before loadMessages. That is why the tables are already
		// filled when loadMessages reads them.
		super();
		// The map is built only here, once per instance. A later change to the protected table
		// arrays, such as a subclass reassigning one after this constructor returns, is never
		// reflected in getMessage.
		loadMessages();
	}

	/**
	 * getMessage
	 */
	protected String getMessage(int errorCode) {
		// The int code is boxed to an Integer for the lookup. A code with no row, e.g. 0 or -1,
		// gives null rather than an exception, so callers must handle a missing text.
		return configurationMessages.get(errorCode);
	}

	/**
	 * loadMessages
	 */
	private void loadMessages() {

		// Partitions errors
		for (int i = 0; i < this.lparConfigurationMessages.length; i++) {
			// Column 0 is parsed with Integer.valueOf, so "-10" becomes the key -10. A row whose
			// code isn't a plain decimal integer throws NumberFormatException and the constructor
			// fails.
			configurationMessages.put(Integer.valueOf(
					this.lparConfigurationMessages[i][0]).intValue(),
					this.lparConfigurationMessages[i][1]);
		}
		// Configuration errors
		for (int i = 0; i < this.overallConfigurationMessages.length; i++) {
			// Tables are loaded in this order, so if a code ever appeared in two tables, the later
			// put would replace the earlier text. The codes now in the three tables do not
			// overlap.
			configurationMessages.put(Integer.valueOf(
					this.overallConfigurationMessages[i][0]).intValue(),
					this.overallConfigurationMessages[i][1]);
		}
		// pooled (zAAP, zIIP, GP, IFL, ICF) errors
		for (int i = 0; i < this.individualPoolConfigurationMessages.length; i++) {
			// Pool rows -60 to -65 are loaded last; their texts carry %s, %md and %ms
			// placeholders.
			configurationMessages.put(Integer.valueOf(
					this.individualPoolConfigurationMessages[i][0]).intValue(),
					this.individualPoolConfigurationMessages[i][1]);
		}

	}
}
