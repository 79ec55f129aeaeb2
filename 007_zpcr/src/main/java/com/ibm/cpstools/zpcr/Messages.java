/*
 * Holds the application's fixed user-facing text as arrays of string fragments and turns them into
 * display forms on request. Most methods walk one array in order, concatenate its entries into a
 * StringBuffer, and either return the text or set it on a new JLabel; Swing renders that label
 * text as HTML when it starts with an html tag. The disclaimer methods instead pick entries of
 * legalDisclaimersLPARWithSMT by index, driven by an smt flag and, in some overloads, a study
 * setting. Placeholders such as %family, %pcount or %origin are returned as they stand; only
 * lparConfigurationMessage and siReferenceSettingsMessage fill in their own. Private arrays belong
 * to each instance, so their methods need a Messages object, while the static arrays and methods
 * work without one.
 */
package com.ibm.cpstools.zpcr;

import com.ibm.cpstools.utils.CFloat;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Holds no mutable state of its own. The non-static arrays are initialised again for every
 * instance, and each builder returns a new String or JLabel on every call, so calls can come in
 * any order.
 */
public class Messages {
	
	/**
	 * Returns a fixed notice string that starts with two newlines and ends with two more, so it
	 * can be appended to other text as a separate paragraph.
	 */
	static String copyright() {
		return "\n\n" +
			   "(C) Copyright IBM Corp. 2002, 2025.\n\n" ;
	}

	/**
	 * Holds HTML fragments joined in array order by rmfHiperDispatchMessage(). Opening and closing
	 * tags are split across entries, so reordering, dropping or inserting entries changes the
	 * markup Swing renders.
	 */
	private String[] rmfHiperDispatchMessage = {
		"<html>",
		"<font color=red><center><b>Notice Concerning RMF Data and HiperDispatch</center></b></font><br><br>",
		"<font color=black>",
		"<center><u><b>HiperDispatch and Parked LCPs</center></u></b><br>",
		"HiperDispatch is supported on all z10 and subsequent processor families<br>",
		"running z/OS-1.8 and later versions or z/VM-6.1 and later versions.<br>",
		"RMF's PDR provides only the number of logical CPs (LCPs) defined to partitions.<br>",
		"For partitions with HiperDispatch active, some LCPs may be parked (not used).<br><br>",
	    "<u><b><center>For Capacity Planning Purposes</u></b></center>",
		"z/OS and z/VM partition definitions should be specified with the number of LCPs actually being used.<br>",
		"The LCP count for HiperDispatch partitions should be reduced by the number of parked LCPs.",
		"</font></html>"
	};
	
	/**
	 * Holds the edf counterpart of rmfHiperDispatchMessage, joined in order by
	 * edfHiperDispatchMessage(). Like the rmf array, its first entry opens the html element and
	 * its last entry closes it.
	 */
	private String[] edfHiperDispatchMessage = {
			"<html>",
			"<font color=red><center><b>Notice concerning EDF data and HiperDispatch</center></b></font><br><br>",
			"<font color=black>",
			"<center><u><b>HiperDispatch and Parked LCPs</center></u></b><br>",
			"HiperDispatch is supported on all z10 and later processor families.<br>",
			"EDF file provides only the number of logical CPs (LCPs) defined to each partition.<br>",
			"For z/OS partitions with HiperDispatch active, some LCPs may be parked (not used).<br><br>",
		    "<u><b><center>For Capacity Planning Purposes</u></b></center>",
			"z/OS partition definitions should represent the number of LCPs actually being used.<br>",
			"The LCP count for HiperDispatch partitions should be reduced by the number of parked LCPs.",
			"</font></html>"
	};

	/**
	 * Holds four fragments joined by processorFamilyMessage(). The first opens the html element
	 * and the last closes it.
	 */
	private String[] processorFamilyMessage = {
			"<html>",
			"<font color=black>",
			"Some processor models in this LSPR table do not qualify for your Processor Family choices",
			"</font></html>"
		};

	/**
	 * Holds the fragments joined by largeLinuxNWayMessage(). The &#8194; entities are en spaces
	 * that indent one line of the rendered label.
	 */
	private String[] largeLinuxNWayMessage = {
			"<html>",
			"<font color=red><center><b>Notice concerning Large Linux N-way Images</center></b></font><br><br>",
			"<font color=black><p align=\"left\">",
			"IBM zPCR allows any legitimate partition configuration definition.<br>",
			"Linux on IBM Z can support any number of logical CPs.<br><br>",
			"LSPR focus is primarily based on z/OS, with limited Linux experience.<br>",
			"<font color=red>Assuming Linux capacity is similar, z/OS workloads are used to represent it.<br>",
			"This assumption is reasonable for small Linux partitions, but ...<br>",
			"&#8194;&#8194;&#8194;&#8194;as partition N-way grows, the capacity margin-of-error may increase.<br><br></font>",
			"<font color=black>A method for z/OS and z/VM workload assignment (CPU MF) is available.<br>",
			"No such method is available for Linux; \"Average/L\" is the default.<br>",
			"</p><br<br></font></html>"
	};

	/**
	 * Holds the single-partition drawer-boundary text. excessiveLCPsMessage() returns it with the
	 * %family placeholder still in place, so substitution has to happen on the returned string.
	 */
	private String[] excessiveLCPsMessage = {
			"<html>",
			"<font color=blue><center><u><b>Large Partitions Exceeding a Drawer Boundary</b></u></center></font><br>",		
			"<font color=black><p align=\"left\">",
			"On IBM %family models, the best practice is a partition's logical CP<br>",
			"count should not exceed the number of RCPs in the largest drawer.<br><br>",
			"Partitions which exceed a drawer boundary have special capacity considerations.<br><br>",
			"<font color=blue><b>This partition is likely to exceed a drawer boundary.</font><br><br>",
			"<font color=blue size=+1><b>Immediately contact IBM to review your configuration: capacity-support@support.example<b><br><br>",
			"</p></font></html>"
	};
	
	/**
	 * Holds the multi-partition variant of excessiveLCPsMessage.
	 * partitionsExceedingDrawerBoundaryMessage() returns it with both %family and %partitions
	 * unreplaced.
	 */
	private String[] partitionsExceedingDrawerBoundaryMessage = {
			"<html>",
			"<font color=blue><center><u><b>Large Partitions Exceeding a Drawer Boundary</b></u></center></font><br>",		
			"<font color=black><p align=\"left\">",
			"On IBM %family models, the best practice is a partition's logical CP<br>",
			"count should not exceed the number of RCPs in the largest drawer.<br><br>",
			"Partitions which exceed a drawer boundary have special capacity considerations.<br><br>",
			"<font color=blue><b>The following partitions are likely to exceed a drawer boundary: </b></font><br>",
			"<font color=black><p align=\\\"left\\\"><b>%partitions</b></font><br><br>",
			"<font color=blue size=+1><b>Immediately contact IBM to review your configuration: capacity-support@support.example<b><br><br>",
			"</p></font></html>"
	};
		
	/**
	 * Holds a template read by position in siReferenceSettingsMessage(...). Entries 0 to 15 are
	 * copied as they stand, entry 16 carries %rfp and %sf, and the last entry closes the markup.
	 * Adding or removing an entry before index 16 moves the template line and breaks that method.
	 */
	private String[] siReferenceSettingsMessage = {
			"<html>",
			"<font color=black><center><b>About Setting the SI Reference-CPU</center></b></font><br><br>",
			"<font color=black><p align=\"left\">",
			
			 "Values in the <b><i>Multi-Image Processor Capacity Ratios</b></i> table are based on the<br> ",
			 "current MI Reference-CPU setting.  They represent capacity for a multiple<br>",
			 "partition configuration considered typical for each processor model, including the <br>",
			 "processor chosen as the MI Reference-CPU.<br><br>",
			 
			 "The SI Reference-CPU setting is intended to represent the capacity of the<br>",
			 "processor when configured with only a single partition.  It is used as a <br>",
			 "basis for the <b><i>Single-Image Processor Capacity Ratios</b></i> tables and for the<br>",
			 "<b><i>LPAR Configuration Capacity Planning</b></i> function.<br><br>",
			 
			 "In order for <b><i>LPAR Configuration Capacity Planning</b></i> function capacity results<br>",
			 "to align reasonably with the values displayed in the <b><i>Multi-Image Processor<br>",
			 "Capacity Ratios</b></i> table, the SI Reference-CPU setting shown below can be used.<br><br>",
			 
			 "&#8194;&#8194;&#8194;&#8194;&#8194;&#8194;&#8194;&#8194;&#8194;&#8194;&#8194;&#8194;&#8194;&#8194;Scaling<br>",
			 "&#8194;&#8194;&#8194;&#8194;Processor&#8194;&#8194;Factor&#8194;&#8194;&#8194;&#8194;&#8194;&#8194;&#8194;&#8194;Metric<br>",
			 "&#8194;&#8194;&#8194;&#8194;<font color=blue><b>%rfp</font>&#8194;<font color=red><b>%sf",
			
			"</font></html>"
	};

	
	/**
	 * Holds the fragments joined in order by zaapZIIPNoticeMessage(). The en-space entities indent
	 * continuation lines under each paragraph.
	 */
	private String[] zaapZIIPNoticeMessage = {
			"<html>",
			"<font color=blue><center><b><u>Associating zAAP/zIIP LCPs with a z/OS or z/VM Partition</center></b></font><br><br>",
			"<font color=black><p align=\"left\">",
			"zAAP and zIIP logical CPs can only be defined from the <i><b>Partition Definition</b></i><br>",
			"&#8194;&#8194;&#8194;window.  When a z/OS or z/VM GP partition row is selected, the associate<br>",
			"&#8194;&#8194;&#8194;<u><b>zAAP</b></u> and/or <u><b>zIIP</b></u> buttons are enabled.<br><br>",
			"zAAP/zIIP partitions always reflect the <b>Name, SCP</b>, <b>Workload</b>, and <b>Mode</b> of the <br>",
			"&#8194;&#8194;&#8194;parent z/OS or z/VM partition.  These fields cannot be changed.<br><br>",
			"zAAP/zIIP partitions are initialized with default values for <b>Weight</b> and <b>Capping</b>.<br>",
			"&#8194;&#8194;&#8194;These fields may be changed based on considerations below.<br><br>",
			"<b>z9 and later:</b>  zAAP/zIIP partition <b>Weight</b> and <b>Capping</b> may differ<br>",
			"&#8194;&#8194;&#8194;from those of the parent z/OS or z/VM partition.<br>",
			"</font></html>"
	};

	
	/**
	 * Holds the five fragments joined by firstNoticeMessage() into one centred line.
	 */
	private String[] firstNoticeMessage = {
			"<html>",
			"<font color=maroon><center>",
			"To re-display this notice, click <u><b>Documentation</b></u> on the menu bar.",
			"</center></font>",
			"</html>"
	};

	/**
	 * Holds the fragments joined by zaapCalculatorWarningMessage(). The field name is spelled
	 * differently from the method that reads it.
	 */
	private String[] zaapCalculatorWaringMessage = {
			"<html>",
			"<font color=red><center><b><u>Concerning zAAP Calculator function</center></b></font><br><br>",	
			"<font color=black><p align=\"left\">",
			"The zAAP Calculator function has been temporarily disabled while it is under going changes<br>",
			"</font></html>"
	};

	
	/**
	 * Holds the fragments joined by zaapOnZIIPWarningMessage(). The two ul blocks each open in one
	 * entry and close in a later one, so the entries must stay together and in order.
	 */
	private String[] zaapOnZIIPWaringMessage = {
			"<html>",
			"<center><b><u>zAAP on zIIP Capability</u></b></center>",
			"<font color=black>",
	        "<ul><u>With \"zAAP on zIIP\" capability</u>",
	        "<li>zAAP RCPs are not allowed in the configuration and</li>",
	        "<li>z/OS-1.9 or later is required to run zAAP work on zIIP engines<br>",
	        "    &#8194;&#8194;&#8194;&#8194;&#8194;(PTF required for z/OS-1.9 and z/OS-1.10)",
	        "</ul>",
			"<ul><u>When \"zAAP on zIIP\" capability is enabled</u>",
	        "<li>zAAP RCPs are set to zero and the zAAP RCP entry field is disabled</li>",
	        "<li>zIIP RCPs can be defined manually, replacing zAAP RCPs that were removed<br>",
	        "    &#8194;&#8194;&#8194;&#8194;&#8194;(zIIP RCPs can not exceed GP RCPs except for certain upgrade scenarios)","</li>",
	        "<li>Partition zAAP LCPs must be manually reconfigured to use zIIP LCPs</li>",
	        "<li>Specify partition SCP as z/OS-1.9 to represent any later version</li>",
	        "</ul>",
	        "</font></html>"
	};


	/**
	 * Holds a public array with the placeholders %sp, %sf, %cp and %csf. No method in this class
	 * joins or fills it, so callers read the raw entries.
	 */
	public static final String[] siReferenceProcessorWarning = {
			"<html>",
			"<center><b><u>Reference-CPU Settings</u></b></center>",
			"<ul>",
			"<li>The SI Reference-CPU in this study, set as %sp at %sf will be ignored</li>",
			"<li>The SI reference CPU, set as %cp at %csf will apply</li>",
			"</ul>",
			"To change the SI Reference-CPU settings, double click its icon<br>",
			"on the Control Panel<br>",
			"MI Reference-CPU settings are automatically determined from the<br>",
			"SI Reference-CPU settings<br>",
			"Any unsupported partitions will be invalidated",
			"</html>"
	}; 
	
	/**
	 * Holds the fragments joined by zvmDisclaimer1() with no separator, so each line carries its
	 * own br tag.
	 */
	protected static final String[] zvmNotice1 = {
			"<html>",
			"<font color=blue><u><b><center>z/VM Workload Considerations</center></b></u></font><br>",
			"Based on CPU MF data obtained from various z/VM production workloads, it has been<br>",
			"determined that z/VM capacity behavior is very similar to that of z/OS.  If CPU MF<br>",
			"partition data is available (via EDF), it should be used to determine the best LSPR<br>",
			"workload assignment.  Without CPU MF or some specific knowledge, the <b>Average/LV</b><br>",
			"workload should be assigned.  For more detailed information, see the <i><b>LSPR Workloads</b></i><br>",
			"document, included with IBM zPCR.<br><br>",
			"Actual capacity for a z/VM partitions can vary significantly.  This is particularly true when<br>",
			"larger N-way partitions are involved.  Some factors that can cause z/VM capacity<br>",
			"variability include:<br>",
			"&#8194;&#8194;Number of active guests<br>",
			"&#8194;&#8194;Number of virtual CPs assigned to each guest<br>",
			"&#8194;&#8194;Guest share (weight)<br>",
			"&#8194;&#8194;Guest workload content (CPU intensive vs I/O intensive)<br>",
			"&#8194;&#8194;Workload peaking characteristics across guests<br>",
			"&#8194;&#8194;Degree of memory over-commitment<br>",
			"&#8194;&#8194;Effects due to 2nd level virtualization<br><br>",
			"IBM zPCR is not able to accommodate the effects on capacity due to such factors.  For<br>",
			"information concerning z/VM capacity expectation click below.<br><br>",
			"</html>"
	};
	

	
	/**
	 * Holds the fragments joined by zvmDisclaimer3(). Continuation lines are indented with three
	 * en-space entities.
	 */
	protected static final String[] zvmNotice3 = {	
			"<html>",
			"<font color=blue><u><b><center>Associating IFL LCPs with a z/VM partition</center></b></u></font><br>",
			"IFL logical CPs to be associated with a z/VM GP partition can only be defined from<br>",
			"&#8194;&#8194;&#8194;the <i><b>Partition Definition</b></i> window.  When a z/VM GP partition row is selected,<br>",
			"&#8194;&#8194;&#8194;the associate <u><b>IFL</b></u> button is enabled.<br><br>",
			"&#8194;&#8194;&#8194;While affording the flexibility to associate IFLs with a z/VM partition, capacity<br>",
			"&#8194;&#8194;&#8194;results will be identical to those if separate GP and IFL partitions had been<br>",
			"&#8194;&#8194;&#8194;defined using the same partition setting metrics.<br><br>",
			"IFL partitions always reflect the <b>Name</b>, <b>SCP</b>, and <b>Mode</b> of the parent z/VM partition.<br>",
			"&#8194;&#8194;&#8194;<b>Workload</b> will be initialized to that of the parent z/VM partition and can be changed.<br><br>",
			"IFL partitions are initialized with default values for <b>Weight</b> and <b>Capping</b>.<br>",
			"&#8194;&#8194;&#8194;These fields may be changed.<br><br>",
			"<b>z9:</b>  Associated IFL partitions are not supported.  <u>Note: The user is responsible to assure</u><br>",
			"&#8194;&#8194;&#8194;<u>that associated IFL partitions are not defined on these models</u><br>",
			"</html>"
	};			
			
	/**
	 * Holds the fragments concatenated by zvmSmallEngineFix() and returned as a String rather than
	 * a label.
	 */
	protected static final String[] zvmSmallEngineFix = {
			"<html>",
			"<center><b><u>Important Notice</u></b></center><br>",
			"Your study file, created with a previous IBM zPCR version, includes<br>",
			"one or more small N-way partitions defined with z/VM or Linux.<br><br>",
			"Starting with zPCR v7.5c, an algorithm adjustment was made<br>",
			"that may produce slightly lower capacity results for z/VM and Linux<br>",
			"partitions defined with 3 or less logical CPs.<br><br>",
			"In order to be fully comparable to new zPCR studies, older studies<br>",
			"that include any of these small z/VM and Linux partitions should be<br>",
			"rerun with this new zPCR version.<br><br>",
			"Capacity results for z/OS and CFCC partitions are not affected.<br>",
			"Capacity results for z/VM and Linux partitions defined with 4 or more<br>",
			"logical CPs are not affected.<br>",
			"</html>"
		};

	
	/**
	 * Holds one entry, read at index 0 by both lsprHiperDispatch() and
	 * lsprHiperDispatchAsString().
	 */
	public static final String[] lsprHiperDispatchWarning = {
		"Capacity for z/OS on z10 and later processors is represented with HiperDispatch turned ON"
		};

	/**
	 * Holds ten entries indexed directly by the view argument of powerSavings(int, boolean...).
	 * Entries 5 to 8 contain %processorFamily, which is returned unreplaced. powerSavingsAsString
	 * maps every view above 5 onto entry 5.
	 */
	public static final String[] powerSavings = {
		"Capacity Exception: <b>z196 MSU and capacity are Power-Save mode",
		"Capacity Exception: <b>zEC12 MSU and capacity are Power-Save mode",
		"Capacity Exception: <b>z13 MSU and capacity are Power-Save mode",
		"Capacity Exception: <b>z14 MSU and capacity are Power-Save mode",
		"Capacity Exception: <b>Emperor (2964) MSU and capacity are Power-Save mode",
		"%processorFamily capacity is represented in Power-Saving mode.",
		"Configuration names prefixed with \"*\" represent a %processorFamily host in Power-Saving Mode.",
		"%processorFamily in Power-Saving mode.",
		"%processorFamily in Power exception mode.",
		"Capacity Exception: <b>Emperor (3906) MSU and capacity are Power-Save mode"
	};

	
	/**
	 * Holds plain-text lines ending in \r\n, appended in order after the one-line header chosen in
	 * lparConfigurationMessage. The last entry has no line ending, so the returned text ends
	 * without one.
	 */
	protected static final String[] lparConfigurationMessages = {
			"Define an LPAR configuration ...\r\n",
			"    +Drag & drop an IBM zPCR study file, EDF, or RMF file onto the LPAR configuration icon\r\n",
			"    +Double-click the LPAR configuration icon for manual definition windows\r\n",
			"Create additional LPAR configurations ...\r\n",
			"   +Click the \"Add{+}\" toolbar icon and define the LPAR configuration as described above\r\n",
			"   +Select a defined LPAR configuration icon and click the \"Clone{=}\" toolbar icon\r\n",
			"Rename LPAR configurations ...\r\n",
			"   +Left-click to select the LPAR configuration icon\r\n",
			"   +Right-click LPAR configuration icon for pop-up menu and click \"Rename Configuration\"\r\n",
			"   +Enter new name and press ENTER\r\n",
			"Delete LPAR configurations ...\r\n",
			"   +Select LPAR configuration icon and click the \"Delete{X}\" toolbar icon"
	};

	
	/**
	 * Holds three entries read by index through modifyLCPMessages. Entry 1 keeps the %origin
	 * placeholder; entries 0 and 2 are complete as they stand.
	 */
	public static final String[] modifyLCPCountsMessages = {
			"<html><font color=black>&nbsp;N-way partitions will optimize to no less than 2 logical CPs</font><br><b>&nbsp;Partition Detail Report</b> is displaying capacity for <b>Original</b> LCP counts.</html>",
			"<html><font color=black>&nbsp;N-way partitions will optimize to no less than 2 logical CPs</font><br><b>&nbsp;Partition Detail Report</b> is displaying capacity for <b>%origin</b> LCP counts.</html>",
			"<html><font color=black>&nbsp;N-way partitions will optimize to no less than 2 logical CPs</font></html>"
	};

	
	/**
	 * Holds the fragments joined by refCPURealignmentMessage(). The field is final, but its array
	 * elements can still be assigned.
	 */
	private final String[] refCPURealignmentNotice = {
			"<html>",
			"<font color=red><center><br><br><b>Reference-CPU Notice</b></center></font><br>",
			
			"&#8194;Starting with version 7.0 of zPCR:<br>",
			"&#8194;&#8194;&#8194;The default value for the typical <b>Reference-CPU</b>  (2094-701)<br>",
			"&#8194;&#8194;&#8194;scaling-factor has been changed from 602 MIPS to 593 MIPS<br><br>",

			"&#8194;Starting with version 6.3 of zPCR:<br>",
			"&#8194;&#8194;&#8194;Interpretation of the <b>Reference-CPU</b> scaling-factor has changed.<br><br>",
			
			"&#8194;At zPCR startup, a PDF will appear explaining these changes.<br>",
			"&#8194;To discontinue this action, check the box below.  The PDF is <br>",
			"&#8194;available under <b><u>Documentation</b></u> on the menu-bar of the<br>",
			"&#8194;primary windows.",
			"</html>"
	};	
	
	/**
	 * Holds twelve plain-text entries, indexed 0 to 11 by lsprWorkloadWindowMessage. The leading
	 * spaces give the indentation seen in the label, because the label text is not HTML.
	 */
	private static final String[] lsprWorkloadWindowMessages = {
			"LSPR Capacity Ratio tables always display the z/OS workload names",
			"When defining partitions to an LPAR configuration, workload names are unique for each SCP",
			"  z/OS can only be assigned to GP partitions; 5 workload choices",
			"  z/VM can be assigned to IFL or  GP partitions; 5 workload choices",
			"    To run on IFLs, z/VM must be supporting Linux guests",
			"  z/VSE can only be assigned to GP partitions; 5 workload choices",
			"  Linux can be assigned to IFL or GP partitions; 5 workload choices",
			"  KVM can be assigned to IFL or GP partitions; 5 workload choices",
			"  zAware can be assigned to IFL or GP partitions; workload = \"zAware\"",
			"  zACI can be assigned to IFL or GP partitions; workload = \"zACI\"",
			"  SSC can be assigned to IFL or GP partitions; workload = \"SSC\"",
			"  CFCC can be assigned to ICF or GP partitions; workload = \"CFCC\""
	};
			
	/**
	 * Holds the fragments joined by ibmConfidentialMessage(). The array has no closing html entry.
	 */
	private static final String[] ibmConfidentialMessage = {
			"<html>",
			"&#8194;This is a preliminary verion of zPCR prior to the zEC12 Announce.<br>",
			"&#8194;&#8194;The tool and all output is considered IBM Confidential until announce.<br>",
			"&#8194;&#8194;This version will expire on <font color=red><u>7/12/2011</u></font>. Please make sure to get the<br>",
			"&#8194;&#8194;version posted on the IBM web site on announce day."
	};

	/**
	 * Holds two alternative one-line notices, read directly by index. No method in this class
	 * reads them.
	 */
	public static final String[] alternateIBMConfidentialMessage = {
		"IBM Confidential - Based on Preannounce LSPR Data",
		"IBM Confidential - Processors are Based on Unsubstantiated (not LSPR) Data"
	};

	/**
	 * Holds four titles, one per accessor: index 0 miGPTableTitle, 1 miIFLTableTitle, 2
	 * siGPTableTitle, 3 siIFLTableTitle. Reordering the entries changes which title each accessor
	 * returns.
	 */
	protected static final String[] lsprTableTitles = {
			"Values are applicable for z/OS; representative of z/VM, KVM, and Linux",
			"Values are representative of z/VM, KVM, and Linux",
			"Values represent LSPR data for z/OS",
			"Values represent LSPR data for z/VM, KVM, and Linux"
	};
	
	/**
	 * Holds the fragments joined by zaapZIIPOffloadMessage(). The ordered list opens in one entry
	 * and closes two entries later.
	 */
	private static final String[] zaapZIIPOffloadMessage = {				
			"<html><center><b><u>Explain zAAP/zIIP Loading</u></b></center><br><br>",	
			"<p>By default, IBM zPCR capacity results assume 100% utilization, regardless of CP type. .  In cases where zAAP/zIIP LCP utilization <br>",
			"is less than 100%, the associated GP LCP capacity available will increase due to smaller N-way effect and lower switching cost. <br>",
			"This effect can be demonstrated by specifying a <b>zAAP/zIIP Loading</b> as the value of the zAAP/zIIP utilization<br><br>",
			"<p>The N-way of a GP + zAAP/zIIP association is considered to be the sum of the logical CPs involved.  Capacity values are derived for ",
				"<ol><li>GP only (0% zAAP/zIIP utilization; i.e., no switching cost)",
				"<li>GP + zAAP/zIIP (100% zAAP/zIIP utilization; i.e., maximum switching cost)</ol>",
			"<p>Actual GP partition capacity is determined by interpolating between these 2 capacity results based on the <b>zAAP/zIIP Loading</b> value specified.<br><br>",
			"<p>When an LPAR configuration is generated from EDF or RMF, actual zAAP/zIIP utilization values are known.  In such cases,<br>",
			"the <b>Apply Actual zAAP/zIIP Loadings</b> button is available to make assignments representing those utilizations.  For IBM zPCR purposes, <br>",
			"the measured zAAP/zIIP utilizations are applied; thus a <b>zAAP/zIIP Loading</b> value is generated.<br><br>",
			"<p>For additional detail see the <b>IBM zPCR User\u2019s Guide.</b><br><br><br>",
			"</html>"
	};				

	/**
	 * Holds the fragments joined by zaapZIIPLoadingNotice(). Its opening tag is written as <Html>,
	 * and the array has no closing entry.
	 */
	private static final String[] zaapZIIPOffloadNotice = {				
			"<Html>", 
			"<center><u><b>Notice concerning zAAP/zIIP Loading</u></b></center><br>",
			"The zAAP/zIIP Loading utilizations specified for one or more matching partitions are different.<br>",
			"If the intent is to define equal zAAP/zIIP Loading capacity consumption, this may be OK.<br>",				
			"Otherwise, a fair, comparison requires the zAAP/zIIP utilizations to be identical.<br>",
			"Refer to the <b>zAAP/zIIP Loading</b> window to view or alter zAAP/zIIP utilization settings.<br><br>" 
	};
	
	/**
	 * Holds three entries used two ways. Entry 0, with its %p placeholder, is returned raw by
	 * zaapZIIPOffloadTitle(0); entries 1 and 2 are wrapped in html by zaapZIIPOffloadMessages(),
	 * whose loop starts at index 1.
	 */
	private static final String[] zaapZIIPOffloadTitle = {				
			"zAAP/zIIP Loading has been changed from the default of 100% for %p ",
			"\"GP*\" capacity values in brown indicate that \"zAAP/zIIP Utilization\" is set below the default 100% for one or more partitions in the LPAR configuration.<br>",
			"&#8194;&#8194;&#8194;&#8194;&#8194;For GP partitions with associated zAAP/zIIP logical CPs, these settings result in slightly improved GP capacity."
	};
	
	/**
	 * Holds the fragments concatenated by cpumfDataMissing() into one HTML string.
	 */
	protected static final String[] missingCPUMFDataInEDF = {
			"<html>",
			"<center><u><b><font color=blue>Did you know ?</font></u></b>&#8194;&#8194;</center><br>",
			"You are using EDF (preferred method) to transfer LPAR configuration information into<br>",
			"&#8194;&#8194;IBM zPCR but you are not taking advantage of IBM's CPU Measurement Facility data.<br><br>",
			"CPU MF data can be captured on all IBM Z processors, z10 and later, running z/OS or z/VM.<br><br>",
			"When captured via SMF-113 for z/OS or VM monitor for z/VM, CPU MF provides a more<br>",
			"&#8194;&#8194;reliable method for workload category assignment in IBM zPCR.<br><br>",
			"For z/OS partitions where CPU MF data is not available,  \"Average\" will be used.",
			"</html>"
	};
	
	/**
	 * Holds the fragments concatenated by usingEDFInsteadOfRMF() into one HTML string.
	 */
	protected static final String[] usingEDFDataInsteadOfRMFReports = {
			"<html>",
			"<center><u><b><font color=blue>Did You Know ?</font></u></b></center><br>",
			"With <b><i>RMF input</i></b>, only LPAR host and partition configuration information<br>",
			"is transfered into IBM zPCR.  <b><i>EDF input</i></b> can provide additional information<br>",
			"concerning the workload type of individual partitions, based on <b><i>CPU MF data</i></b>.<br><br>",
			"<b><i>CPU MF data</i></b> can be captured on all IBM Z processors, z10 and later, running z/OS or z/VM.<br>",
			"When input to IBM zPCR (via EDF), this data will be used to produce reliable workload assignments for partitions.<br><br>",
			"EDFs should be created for your primary partitions.<br>",
			"&#8194;&#8194;For z/OS partitions, use CP3KEXTR<br>",
			"&#8194;&#8194;For z/VM partitions, use CP3KVMXT<br><br>",
			"A separate EDF is required for each partition where CPU MF data is available.<br><br>",
			"</html>"
	};	
	
	
	/**
	 * Holds a public array that no method here joins. Entry 1 is an unfinished sentence, and entry
	 * 0 opens html without any entry closing it.
	 */
	public static final String[] zeroCPUMFData = {
			"<html>CPU MF data is the preferred method of workload category selection.<br>",
			" In this data for ",
			" In z/OS SMF 113 records sometimes have different collection times than the RMF data.<br>",
			" Having a collection DURATION too small may cause this effect.<br>",
			" IBM zPCR will default to \"Average\" in cases where the CPU MF data is zero.<br>",			
		};			

	
	/**
	 * Holds a per-partition line with three placeholders, %sysid, %samples and %intervals, that
	 * this class never fills.
	 */
	public static final String zeroCPUMFPartitionData = "    SYSID %sysid there are %samples samples out of %intervals where the CPU MF data is zero.<br>";
	
	/**
	 * Holds the fragments joined by rmfEstimatingParkedMessage(). The edf array below differs from
	 * it only in its opening sentences.
	 */
	public static final String[] rmfEstimatingParkedMessage = {
			"<html>",
			"<u><b><center><font color=blue>Estimating Parked LCPs</font></center></b></u><br>",
			"With RMF input, the \"CPU Activity\" report will identify each partition's SCP<br>",
		    "as either z/OS or z/VM, with its parked LCP count.  All other GP partitions<br>",
		    "are assumed to be running z/OS.  For any partition not running z/OS,<br>",
		    "change its SCP accordingly.<br><br>",
		    "A parked LCP estimate can be applied for all z/OS (GP, zAAP, zIIP)<br>",
		    "and z/VM (GP, IFL) partitions (SHR only) by checking the appropriate<br>",
		    "\"Estimate parked LCPs\" check box.  When the configuration is transferred<br>",
		    "into IBM zPCR, the \"Parked LCP\" counts will be subtracted from \"Total LCPs\"<br>",
		    "to determine \"Logical CPs\".<br><br>",
		    "When clicking <b><u>Create LPAR Configuration</u></b>, the \"Remove Parked LCPs\"<br>",
		    "checkbox should be selected for parked LCPs to be considered.  Doing so<br>",
		    "will help to assure that capacity results match reality.",
		    "</html>"
	};
	
	/**
	 * Holds the fragments joined by edfEstimatingParkedMessage().
	 */
	public static final String[] edfEstimatingParkedMessage = {
			"<html>",
			"<u><b><center><font color=blue>Estimating Parked LCPs</font></center></b></u><br>",
			"With EDF input, the file will identify each partition's SCP as either z/OS or<br>",
		    "z/VM, with its parked LCP count.  All other GP partitions are assumed to be<br>",
		    "running z/OS.  For any partition not running z/OS, change its SCP accordingly.<br><br>",
		    "A parked LCP estimate can be applied for all z/OS (GP, zAAP, zIIP)<br>",
		    "and z/VM (GP, IFL) partitions (SHR only) by checking the appropriate<br>",
		    "\"Estimate parked LCPs\" check box.  When the configuration is transferred<br>",
		    "into IBM zPCR, the \"Parked LCP\" counts will be subtracted from \"Total LCPs\"<br>",
		    "to determine \"Logical CPs\".<br><br>",
		    "When clicking <b><u>Create LPAR Configuration</u></b>, the \"Remove Parked LCPs\"<br>",
		    "checkbox should be selected for parked LCPs to be considered.  Doing so<br>",
		    "will help to assure that capacity results match reality.",
		    "</html>"
	};
	
	/**
	 * Holds the fragments joined by partitionIncludeFailedMessage(). The %pcount placeholder in
	 * entry 8 is returned unreplaced.
	 */
	public static final String[] partitionIncludeFailedMessage= {
			"<html>",
			"<u><b>This partition can't be included for one or more of the following reasons:</b></u><br>",
			"&nbsp;1) Partition type is not supported on this LPAR host<br>",
			"&nbsp;2) Partition logical CP count exceeds available real CPs<br>",
			"&nbsp;3) Partition logical CP count exceeds that supported by the SCP<br>",
			"&nbsp;4) Partition SCP or SCP version is not supported on this LPAR host<br>",
			"&nbsp;5) Partition name must between 1 and 8 characters and it must be unique<br>",
			"&nbsp;6) IFL partition logical CPs associated with z/VM are not supported on this LPAR host<br>",
			"&nbsp;7) GP+IFL+ICF partition count is limited to %pcount for this LPAR host<br>",
			"&nbsp;8) Dedidicated GP partition for CFCC is not supported on this LPAR host<br>",
			"</html>"
	};
	
	//
	// LEGAL MESSAGES 
	//
	public static final String[] legalDisclaimersLSPR = {
		"IBM does not guarantee the results from this tool.",
		"This information is provided \"as is\", without warranty, expressed or implied.",
		"You are responsible for the results obtained from your use of this tool."
	};
	/**
	 * Holds four entries, each picked by index. Entry 0 is the general margin note, entry 1 the
	 * smt note (with an embedded br), and entries 2 and 3 are the two halves of the warranty
	 * disclaimer. Several methods drop the last character of an entry with substring(0,
	 * length()-1): for entry 0 that is its period, and for entry 2 the trailing comma.
	 */
	public static final String[] legalDisclaimersLPARWithSMT = {
		"For significant configuration changes, such as upgrading the processor family, all capacity comparisons are subject to a +/-5% margin-of-error.",
		"For configurations estimating SMT benefits (10-25%), the margin-of-error is +/-10% for<br>the LPAR workloads using SMT. For higher estimates, the margin-of-error would be greater.",
		"IBM does not guarantee the results from this tool. This information is provided \"as is\", without warranty,",
		"expressed or implied. You are responsible for the results obtained from your use of this tool."			
	};
	/**
	 * Holds one entry whose html element is left open. No method in this class reads it.
	 */
	public static final String[] TopologyChanged = {				
			 	"<html><font color=red><b>Note: Topology configuration changed during the measurement interval."
			 };
	 

	 /**
	  * Use this method to format a string version of the message explaining why a partition can't be included
	  *   
	  * @return
	  */
	public String partitionIncludeFailedMessage()  {
		// Joins all entries with no separator, because each entry carries its own br tag. The
		// method shares its name with the field it reads, which Java allows for a field and a
		// method.
		StringBuffer str = new StringBuffer();
		for (int i=0; i<partitionIncludeFailedMessage.length; i++) 
			str.append(partitionIncludeFailedMessage[i]);
		return str.toString();
	}
	
	/**
	 * use this method to generate the rmf specific notice concerning Hiperdispatch
	 * @return
	 */
	public JLabel rmfHiperDispatchMessage() {	
		// Builds a new label on each call, so the caller owns it and can place it in any
		// container. The text starts with <html>, so the label renders the markup instead of
		// showing the tags.
		JLabel jl = new JLabel();
		StringBuffer str = new StringBuffer();
		for (int i=0; i<rmfHiperDispatchMessage.length; i++) 
			str.append(rmfHiperDispatchMessage[i]);
		jl.setText(str.toString());
		return jl;
	}

	
	/**
	 * Builds the edf variant of rmfHiperDispatchMessage in the same way, from
	 * edfHiperDispatchMessage. It is protected, so only the package and subclasses can call it.
	 */
	protected JLabel edfHiperDispatchMessage() {	
		JLabel jl = new JLabel();
		StringBuffer str = new StringBuffer();
		for (int i=0; i<edfHiperDispatchMessage.length; i++) 
			str.append(edfHiperDispatchMessage[i]);
		jl.setText(str.toString());
		return jl;
	}

	
	/**
	 * Use this method to generate a warning that an LSPR table includes
	 * models that do not qualify for the chosen Processor Family
	 * @return
	 */
	public JLabel processorFamilyMessage() {
		// Joins the four fragments and sets them on a new label that keeps the default alignment.
		JLabel jl = new JLabel();
		StringBuffer str = new StringBuffer();
		for (int i=0; i<processorFamilyMessage.length; i++) 
			str.append(processorFamilyMessage[i]);
		jl.setText(str.toString());
		return jl;
	}
	
	
	/**
	 * Use this method to advise the user of large Linux N-way partitions
	 * defined in their LPAR configuration
	 * 
	 * @return
	 */
	public JLabel largeLinuxNWayMessage() {
		JLabel jl = new JLabel();
		StringBuffer str = new StringBuffer();
		// Sets the alignment of the label within its own bounds. The paragraph alignment inside
		// the HTML comes from the p align attribute in the array.
		jl.setHorizontalAlignment(SwingConstants.LEFT);
		for (int i=0; i<largeLinuxNWayMessage.length; i++) 
			str.append(largeLinuxNWayMessage[i]);
		jl.setText(str.toString());
		return jl;
	}
	
	/**
	 * Use this method to format a string version of the drawer boundary message for a single partition
	 *   
	 * @return
	 */
	public String excessiveLCPsMessage()  {
		// Returns the joined HTML as a String with %family left in place. An empty array would
		// give an empty string.
		StringBuffer str = new StringBuffer();
		for (int i=0; i<excessiveLCPsMessage.length; i++) 
			str.append(excessiveLCPsMessage[i]);
		return str.toString();		
	}
	
	
	/**
	 * Use this method to report that one or more large partitions are likely
	 * to exceed a drawer boundary
	 *   
	 * @return
	 */
	public String partitionsExceedingDrawerBoundaryMessage()  {
		// Joins the fragments in order and returns them as a String, leaving %family and
		// %partitions for the caller.
		StringBuffer str = new StringBuffer();
		for (int i=0; i<partitionsExceedingDrawerBoundaryMessage.length; i++) 
			str.append(partitionsExceedingDrawerBoundaryMessage[i]);
		return str.toString();		
	}
	
	/**
	 * Use this method to produce the notice concerning zAAP/zIIP in z/OS partition definitions
	 * 
	 * @return
	 */
	public JLabel zaapZIIPNoticeMessage() {
		JLabel jl = new JLabel();
		StringBuffer str = new StringBuffer();
		// Left-aligns the label within its bounds, to match the left-aligned paragraph in the
		// array.
		jl.setHorizontalAlignment(SwingConstants.LEFT);
		for (int i=0; i<zaapZIIPNoticeMessage.length; i++) 
			str.append(zaapZIIPNoticeMessage[i]);
		jl.setText(str.toString());
		return jl;
	}
	
	/**
	 * Use this method to produce the notice telling how to re-display a notice
	 * 
	 * @return
	 */
	public JLabel firstNoticeMessage() {
		JLabel jl = new JLabel();
		StringBuffer str = new StringBuffer();
		// Left-aligns the label within its bounds. The text inside is centred by its own center
		// tag.
		jl.setHorizontalAlignment(SwingConstants.LEFT);
		for (int i=0; i<firstNoticeMessage.length; i++) 
			str.append(firstNoticeMessage[i]);
		jl.setText(str.toString());
		return jl;
	}
	/**
	 *  Use this method to produce the IBM disclaimer as a JLabel for LSPR tables
	 *  
	 * @return
	 */
	public static JLabel legalDisclaimersLSPR() {
		// Wraps every disclaimer line in one centred html block with a br after each line. With
		// the three entries this gives three lines and a trailing break.
		JLabel jl = new JLabel();
		StringBuffer str = new StringBuffer();
		jl.setHorizontalAlignment(SwingConstants.CENTER);
		str.append("<html><center>");
		for (int i=0; i<legalDisclaimersLSPR.length; i++)  {
			str.append(legalDisclaimersLSPR[i]);
			str.append("<br>");
		}
		str.append("</center></html>");
		jl.setText(str.toString());
		return jl;
	}

	/**
	 *  Use this method to get the IBM disclaimer lines for LSPR tables
	 * 
	 * @return
	 */
	public static String[] legalDisclaimersLSPRArray() {
		// Returns the array object itself, not a copy. Assigning to its elements changes the text
		// every other disclaimer method here produces.
		return legalDisclaimersLSPR;
	}
	
	
	/**
	 *  Use this method to report IBM's legal disclaimer for an LSPR report as HTML text
	 *  
	 * @return
	 */
	public static String legalDisclaimersLSPRAsString() {
		// Builds the same markup as legalDisclaimersLSPR() but returns it as a String, without
		// wrapping it in a label.
		StringBuffer str = new StringBuffer();
		str.append("<html><center>");
		for (int i=0; i<legalDisclaimersLSPR.length; i++)  {
			str.append(legalDisclaimersLSPR[i]);
			str.append("<br>");
		}
		str.append("</center></html>");
		return str.toString();
	}	
	
	/**
	 *  Use this method to produce the first part of the IBM disclaimer for SMT estimates for LPAR Configurations
	 *  
	 * @param smt
	 * @return
	 */
	public static JLabel capacityComparisonLPARNotice(boolean smt) {
		JLabel jl = new JLabel();
		StringBuffer str = new StringBuffer();
		jl.setHorizontalAlignment(SwingConstants.CENTER);
		str.append("<html><center>");
		// Drops the last character of entry 0, which is its closing period, before adding the
		// break.
		str.append(legalDisclaimersLPARWithSMT[0].substring(0,legalDisclaimersLPARWithSMT[0].length()-1));
		str.append("<br>");
		// Adds entry 1, minus its final period, only when smt is true. The br inside that entry
		// still splits it over two lines.
		if (smt) {
			str.append(legalDisclaimersLPARWithSMT[1].substring(0,legalDisclaimersLPARWithSMT[1].length()-1));			
			str.append("<br>");
		}
		// Adds a second break in both cases, so the notice ends with an empty line.
		str.append("<br>");
		str.append("</center></html>");
		jl.setText(str.toString());
		return jl;
	}
	
	
	/**
	 *  Use this method to report IBM's legal disclaimer for a lparCalculationTable
	 *  
	 * @param study
	 * @param smt
	 * @return
	 */
	public static String capacityComparisonLPARNoticeAsAString(Study study, boolean smt) { 
		StringBuffer str = new StringBuffer();
		str.append("<html><center>");
		// Follows the same trimming as capacityComparisonLPARNotice. This builder does not add the
		// extra closing break that one adds.
		str.append(legalDisclaimersLPARWithSMT[0].substring(0,legalDisclaimersLPARWithSMT[0].length()-1));
		str.append("<br>");
		if (smt)  {
			str.append(legalDisclaimersLPARWithSMT[1].substring(0,legalDisclaimersLPARWithSMT[1].length()-1));			
			str.append("<br>");
		}
		// Calls a method on study, so study must not be null. When the setting is on, entries 2
		// and 3 follow after a blank line, with entry 2's trailing comma and entry 3's final
		// period dropped.
		if (study.displayLegalDisclaimers()) {
			str.append("<br>");
			str.append(legalDisclaimersLPARWithSMT[2].substring(0,legalDisclaimersLPARWithSMT[2].length()-1));			
			str.append("<br>");
			str.append(legalDisclaimersLPARWithSMT[3].substring(0,legalDisclaimersLPARWithSMT[3].length()-1));			
			str.append("<br>");
		}
		// Adds the check-mark note only when smt is true. It comes after any warranty lines,
		// separated from them by a blank line.
		if (smt)  {
			str.append("<br>");
			str.append("&#x2714; in SMT column indicates Capacity Values include SMT Benefit for one or more zIIP and/or IFL partitions");
			str.append("<br>");
		}
		str.append("</center></html>");
		return str.toString();
	}
	
	
	/**
	 *  Use this method to produce IBM disclaimer as a string for an LPAR capacity table
	 *  
	 * @param smt
	 * @return String 
	 */
	protected static String capacityComparisionLPARNoticeAsAPlainString(boolean smt) {
		// Builds only entry 0 and, when smt is true, entry 1, each followed by a newline. The
		// warranty entries are added only by the overload that takes a study.
		StringBuffer str = new StringBuffer();
		// Uses the same trimmed lines as the HTML versions, joined with "\n" instead of breaks.
		// Entry 1's embedded "<br>" becomes a space.
		str.append(legalDisclaimersLPARWithSMT[0].substring(0,legalDisclaimersLPARWithSMT[0].length()-1));
		str.append("\n");
		if (smt)  {
			str.append(legalDisclaimersLPARWithSMT[1].substring(0,legalDisclaimersLPARWithSMT[1].length()-1).replace("<br>", " "));	
			str.append("\n");
		}
		return str.toString();
	}
	
	
	/**
	 *  Use this method to produce IBM disclaimer as a string for an LPAR capacity table
	 *  
	 * @param study
	 * @param smt
	 * @return String 
	 */
	public static String capacityComparisionLPARNoticeAsAPlainString(Study study, boolean smt) {
		// Builds the plain-text counterpart of capacityComparisonLPARNoticeAsAString. It uses the
		// same entries and trimming, with newlines in place of br tags and no check-mark note.
		StringBuffer str = new StringBuffer();
		str.append(legalDisclaimersLPARWithSMT[0].substring(0,legalDisclaimersLPARWithSMT[0].length()-1));
		str.append("\n");
		if (smt)  {
			str.append(legalDisclaimersLPARWithSMT[1].substring(0,legalDisclaimersLPARWithSMT[1].length()-1).replace("<br>", " "));	
			str.append("\n");
		}
		// Calls study.displayLegalDisclaimers(), so a null study throws NullPointerException. When
		// the setting is on, the blank line and the two warranty halves follow.
		if (study.displayLegalDisclaimers()) {
			str.append("\n");
			str.append(legalDisclaimersLPARWithSMT[2].substring(0,legalDisclaimersLPARWithSMT[2].length()-1));			
			str.append("\n");
			str.append(legalDisclaimersLPARWithSMT[3].substring(0,legalDisclaimersLPARWithSMT[3].length()-1));			
			str.append("\n");
		}
		return str.toString();
	}	
	
	
	
	/**
	 *  Use this method to produce IBM disclaimer as a string for graphs
	 *  
	 * @param smt
	 * @return String 
	 */
	public static String capacityComparisionLPARNoticeForGraphs(boolean smt) {
		StringBuffer str = new StringBuffer();
		// Puts a newline only between the two lines, so the text never ends with one. For example,
		// smt false gives just entry 0 without its final period.
		str.append(legalDisclaimersLPARWithSMT[0].substring(0,legalDisclaimersLPARWithSMT[0].length()-1));
		if (smt)  {
			str.append("\n");
			str.append(legalDisclaimersLPARWithSMT[1].substring(0,legalDisclaimersLPARWithSMT[1].length()-1).replace("<br>", " "));	
		}
		return str.toString();
	}		
	
	
	
	/**
	 *  Use this method to produce the IBM disclaimer as a JLabel for LPAR tables
	 *  
	 * @param smt
	 * @return JLabel  
	 */
	public static JLabel legalDisclaimersLPAR(boolean smt) {
		JLabel jl = new JLabel();
		StringBuffer str = new StringBuffer();
		jl.setHorizontalAlignment(SwingConstants.CENTER);
		str.append("<html><center>");
		for (int i=0; i<legalDisclaimersLPARWithSMT.length; i++)  {
			// Keeps entry 1 only when smt is true; the !smt test adds nothing beyond i != 1. For
			// smt false the output is entry 0, a break, a second break, entry 2 and entry 3, each
			// followed by a break.
			if (smt || (!smt && i!=1)) {
				str.append(legalDisclaimersLPARWithSMT[i]);
				str.append("<br>");
			}
			// Runs whether or not entry 1 was added, so a blank line always separates the margin
			// notes from the warranty lines.
			if (i==1)  str.append("<br>");
		}
		str.append("</center></html>");
		jl.setText(str.toString());
		return jl;
	}

	/**
	 *  Use this method to report IBM's legal disclaimer for LPAR Configurations
	 *
	 * @param smt
	 * @return String 
	 */
	protected static String legalDisclaimersLPARAsString(boolean smt) {
		StringBuffer str = new StringBuffer();
		for (int i=0; i<legalDisclaimersLPARWithSMT.length; i++) {
			// Joins the entries with no separator, so neighbouring lines run together. Entry 1 is
			// skipped when smt is false.
			if (smt || (!smt && i!=1)) str.append(legalDisclaimersLPARWithSMT[i]);
		}
		return str.toString();
	}

	/**
	 *  use this method to generate z/VM Workload message #1
	 *  
	 * @return
	 */
	public static JLabel zvmDisclaimer1() {
		StringBuffer str = new StringBuffer();
		JLabel jl = new JLabel();
		// Joins every zvmNotice1 entry and sets the result on a new label that keeps the default
		// alignment.
		for (int i=0; i<zvmNotice1.length; i++ )  str.append(zvmNotice1[i]);
		jl.setText(str.toString());
		return jl;
	}	
	
	/**
	 *  use this method to generate z/VM Workload message #3
	 *  
	 * @return
	 */
	public static JLabel zvmDisclaimer3() {
		StringBuffer str = new StringBuffer();
		JLabel jl = new JLabel();
		// Joins every zvmNotice3 entry and sets the result on a new label.
		for (int i=0; i<zvmNotice3.length; i++ ) str.append(zvmNotice3[i]);
		jl.setText(str.toString());
		return jl;
	}	

	/**
	 *   use this method to generate hiperdispatch warning in LSPR tables
	 *   
	 * @return
	 */
	protected static JLabel lsprHiperDispatch() {
		JLabel jl = new JLabel();
		StringBuffer str = new StringBuffer();
		jl.setHorizontalAlignment(SwingConstants.CENTER);
		// Centres the single warning line in small red bold type. The label is also centred within
		// its own bounds.
		str.append("<html><center>");	
		str.append("<font size=-1 color=red><b>");
		str.append(lsprHiperDispatchWarning[0]);
		str.append("</b></font>");
		str.append("</html>");
		str.append("</center></html>");
		jl.setText(str.toString());
		return jl;
	}
	
	/**
	 * Selects powerSavings[view], so view must be between 0 and 9 or an
	 * ArrayIndexOutOfBoundsException is thrown. Views 5 and 7 get a bold opening font tag, and
	 * every other view a plain one.
	 */
	public static String powerSavings(int view, boolean...noEndHTML) {
		StringBuffer str = new StringBuffer();
		str.append("<html><center>");	
		str.append(view == 5 || view == 7 ? "<font size=-1 color=black><b>" : "<font size=-1 color=black>");
		str.append(powerSavings[view]);
		// Looks at the varargs only when at least one value is passed. Passing true leaves the
		// html element open for the caller to append more markup; passing nothing or false closes
		// it.
		if (noEndHTML.length > 0 && noEndHTML[0] == true)
			str.append("</b></center>");
		else
			str.append("</b></center></html>");
		return str.toString();
	}

	public static String powerSavingsAsString(int view)  {
		// Maps every view above 5 onto entry 5. For example, view 8 returns powerSavings[5], not
		// entry 8, while views 0 to 5 index directly and a negative view throws.
		return view > 5 ? powerSavings[5] : powerSavings[view];
	}
	
	
	/**
	 *   use this method to generate hiperdispatch warning as plain text
	 * @return
	 */
	public static String lsprHiperDispatchAsString() {
		StringBuffer str = new StringBuffer();
		// Returns the single warning line with no markup, copied through a StringBuffer.
		str.append(lsprHiperDispatchWarning[0]);
		return str.toString();
	}
	
	/**
	 *   use this method to generate ZAAP Calculator warning message
	 * @return
	 */
	public JLabel zaapCalculatorWarningMessage() {
		JLabel jl = new JLabel();
		StringBuffer str = new StringBuffer();
		jl.setHorizontalAlignment(SwingConstants.LEFT);
		// Joins the fragments of zaapCalculatorWaringMessage and left-aligns the label within its
		// bounds.
		for (int i=0; i<zaapCalculatorWaringMessage.length; i++)  str.append(zaapCalculatorWaringMessage[i]);
		jl.setText(str.toString());
		return jl;
	}

	/**
	 *   use this method to generate ZAAP on ZIIP warning message
	 * @return
	 */
	public JLabel zaapOnZIIPWarningMessage() {
		JLabel jl = new JLabel();
		StringBuffer str = new StringBuffer();
		// Joins zaapOnZIIPWaringMessage and keeps the label's default alignment.
		for (int i=0; i<zaapOnZIIPWaringMessage.length; i++)  str.append(zaapOnZIIPWaringMessage[i]);
		jl.setText(str.toString());
		return jl;
	}
	
	
	/**
	 *   use this method to generate the zAAP/zIIP Loading explanation message
	 * @return
	 */
	public static JLabel zaapZIIPOffloadMessage() {
		JLabel jl = new JLabel();
		StringBuffer str = new StringBuffer();
		// Joins all the entries of zaapZIIPOffloadMessage onto a new label.
		for (int i=0; i<zaapZIIPOffloadMessage.length; i++)  str.append(zaapZIIPOffloadMessage[i]);
		jl.setText(str.toString());
		return jl;
	}
	
	
	/**
	 *   use this method to generate the RMF parked LCP estimation explanation message
	 * @return
	 */
	public static JLabel rmfEstimatingParkedMessage() {
		JLabel jl = new JLabel();
		StringBuffer str = new StringBuffer();
		// Joins the rmf parked-LCP fragments onto a new label.
		for (int i=0; i<rmfEstimatingParkedMessage.length; i++)  str.append(rmfEstimatingParkedMessage[i]);
		jl.setText(str.toString());
		return jl;
	}
	
	
	/**
	 * Builds the edf parked-LCP explanation as a new label, in the same way as
	 * rmfEstimatingParkedMessage().
	 */
	public static JLabel edfEstimatingParkedMessage() {
		JLabel jl = new JLabel();
		StringBuffer str = new StringBuffer();
		for (int i=0; i<edfEstimatingParkedMessage.length; i++)  str.append(edfEstimatingParkedMessage[i]);
		jl.setText(str.toString());
		return jl;
	}
	
	
	
	/**
	 *   use this method to generate message text describing how to define LPAR configurations
	 * @return
	 */
	public String lparConfigurationMessage(String configurationName, int row) {
		StringBuffer str = new StringBuffer();
		// Holds the three possible header lines, each ending in \r\n\n so that a blank line
		// separates the header from the instructions.
		String[] configurations = {
				" No LPAR configurations are defined\r\n\n",
				" \"%cfg\" LPAR configuration has not been defined\r\n\n",
				" An LPAR configuration summary can be displayed by selecting its icon\r\n\n"
		};
		// Picks the header from row. Row 4 gives the summary hint, and rows 1 to 3 with a non-null
		// name give the named line. Any other row, or a null name, gives the none-defined line.
		// For example, row 2 with name "A" gives " \"A\" LPAR configuration has not been defined".
		str.append(row == 4 ? configurations[2] : 
					(configurationName == null || !(row == 1 || row == 2 || row == 3)) ? configurations[0] : configurations[1].replaceAll("%cfg", configurationName));
		// Appends every line of lparConfigurationMessages after the chosen header, whatever the
		// row.
		for (int i=0; i<lparConfigurationMessages.length; i++) str.append(lparConfigurationMessages[i]);
		return str.toString();
	}
	
	/**
	 * generate reference CPU realignment notice as a JLabel
	 *  
	 * @return
	 */
	protected JLabel refCPURealignmentMessage() {
		JLabel jl = new JLabel();
		StringBuffer str = new StringBuffer();
		// Joins every line of refCPURealignmentNotice onto a new label.
		for (int i=0; i<refCPURealignmentNotice.length; i++) str.append(refCPURealignmentNotice[i]);
		jl.setText(str.toString());
		return jl;
	}
	
	protected String siReferenceSettingsMessage(Study study, String referenceProcessor, String metric, float sf) {
		StringBuffer str = new StringBuffer();
		// Reads the template by position; it must stay at index 16 of siReferenceSettingsMessage.
		String updatedLine = siReferenceSettingsMessage[16];
		updatedLine = updatedLine.replaceAll("%rfp", referenceProcessor);
		// Caps the decimals at 5 for factors below 1 and at 4 otherwise. The count the study
		// returns is reused in formatMetric, so both renderings of sf use the same number of
		// decimals.
		int maxDecimalPlaces = sf < 1 ? 5 : 4;
		int decimalPlaces = study.getDecimalPlacesRequired(sf, maxDecimalPlaces);
		updatedLine = updatedLine.replaceAll("%sf", CFloat.toString(sf,decimalPlaces));
		// Copies entries 0 to 15 unchanged. The loop stops two short of the length, which skips
		// the template at index 16 and the closing entry at index 17.
		for (int i=0; i<siReferenceSettingsMessage.length-2; i++) str.append(siReferenceSettingsMessage[i]);
		str.append(updatedLine);
		// Adds the padded metric after the filled template line, then the closing entry.
		str.append(formatMetric(metric, sf, decimalPlaces));
		str.append(siReferenceSettingsMessage[siReferenceSettingsMessage.length-1]);
		return str.toString();		
	}
	
	
	/**
	 * used for LCP modification warnings
	 * 
	 * @param message
	 * @return
	 */
	public static String modifyLCPMessages(int message) {
		// Returns the entry as it stands, so message 1 still contains %origin. An index outside 0
		// to 2 throws.
		return modifyLCPCountsMessages[message];
	}
	
	/**
	 * use this method to generate the lsprWorkload window message
	 * 
	 * @param message
	 * @return
	 */
	public static JLabel lsprWorkloadWindowMessage(int message) {
		// Builds the label from plain text, so Swing does not treat it as HTML. An index outside 0
		// to 11 throws.
		return new JLabel(lsprWorkloadWindowMessages[message]);	
	}
	
	/**
	 * use this method to generate the IBM confidential notice
	 * 
	 * @return
	 */
	protected String ibmConfidentialMessage() {
		StringBuffer str = new StringBuffer();
		// Joins all the fragments of ibmConfidentialMessage into one String with no separator.
		for (int i=0; i<ibmConfidentialMessage.length; i++) str.append(ibmConfidentialMessage[i]);
		return str.toString();
	}
	
	

	/**
	 * use this method to get a title noting zAAP/zIIP loading has been specified other than 100%
	 * 
	 * @param index
	 * @return
	 */
	public static String zaapZIIPOffloadTitle(int index) {
		// Returns the title at the given index unchanged. Index 0 still contains %p, and an index
		// outside 0 to 2 throws.
		return zaapZIIPOffloadTitle[index];
	}
	


	/**
	 * use this method to generate the notice that zAAP/zIIP loadings of matching partitions differ
	 * 
	 * @return
	 */
	public static JLabel zaapZIIPLoadingNotice() {
		StringBuffer str = new StringBuffer();
		JLabel jl = new JLabel();
		// Joins the notice fragments onto a new label with the default alignment.
		for (int i=0; i<zaapZIIPOffloadNotice.length; i++) str.append(zaapZIIPOffloadNotice[i]);
		jl.setText(str.toString());
		return jl;
	}

	/**
	 * use this method to explain that zAAP/zIIP loading has been specified other than 100%
	 * 
	 * @return
	 */
	public static String zaapZIIPOffloadMessages() {
		StringBuffer str = new StringBuffer();
		str.append("<html>");
		// Starts at index 1 to skip the %p title, so the result is entries 1 and 2 inside one html
		// element.
		for (int i=1; i<zaapZIIPOffloadTitle.length; i++) str.append(zaapZIIPOffloadTitle[i]);
		str.append("</html>");
		return str.toString();
	}
	
	
	/**
	 *  use this method to generate LSPR table titles
	 *  
	 * @return
	 */
	public static String  miGPTableTitle()  {
		// Returns entry 0 of lsprTableTitles.
		return lsprTableTitles[0];
	}
	
	
	/**
	 *  use this method to generate LSPR table titles
	 *  
	 * @return
	 */
	public static String  miIFLTableTitle()  {
		return lsprTableTitles[1];
	}
	
	
	/**
	 *  use this method to generate LSPR table titles
	 *  
	 * @return
	 */
	public static String  siGPTableTitle()  {
		return lsprTableTitles[2];
	}
	
		
	/**
	 *  use this method to generate LSPR table titles
	 *  
	 * @return
	 */
	public static String  siIFLTableTitle()  {
		return lsprTableTitles[3];
	}
	
	/**
	 *  use this method to describe the algorithm adjustment made for version 7.5c
	 *  
	 * @return
	 */
	public static String zvmSmallEngineFix() {
		// Joins every line of zvmSmallEngineFix into one HTML string.
		StringBuffer str = new StringBuffer();
		for (int i=0; i<zvmSmallEngineFix.length; i++) str.append(zvmSmallEngineFix[i]);
		return str.toString();
	}

	/**
	 *  use this method to generate the message about missing CPU MF data in EDFs
	 *  
	 * @return
	 */
	public static String cpumfDataMissing() {
		StringBuffer str = new StringBuffer();
		// Concatenates every fragment with no separator; the line breaks are in the HTML.
		for (int i=0; i<missingCPUMFDataInEDF.length; i++) {
			str.append(missingCPUMFDataInEDF[i]);
		}
		return str.toString();
	}
	
	/**
	 *  use this method to generate the message reminding the user to use EDFs instead of RMF
	 *  
	 * @return
	 */

	public static String usingEDFInsteadOfRMF() {
		StringBuffer str = new StringBuffer();
		// Concatenates every fragment in order into one HTML string.
		for (int i=0; i<usingEDFDataInsteadOfRMFReports.length; i++) {
			str.append(usingEDFDataInsteadOfRMFReports[i]);
		}
		return str.toString();
	}
	
	/**
	 * Builds the text that follows the scaling factor on the template line. It formats sf with the
	 * same decimal count the caller used, so the padding matches the width actually shown.
	 */
	private String formatMetric(String metric, float sf, int decimalPlaces) {
		StringBuffer str = new StringBuffer();
		String formatedSF = CFloat.toString(sf,decimalPlaces);

		String insert="&#8194;";
		String[] line = {
				"<font color=red><b>","%metric"
		};		
		
		// pad so the metric column lines up regardless of the scaling-factor width
		str.append(insert);
		// Pads up to a width of 11 en spaces after the first one. For example, a 6-character
		// factor gets 1 + 5 = 6 en spaces, and a factor of 11 or more characters gets only the
		// leading one.
		for (int i=0; i<(11)-formatedSF.length(); i++) str.append(insert);
		// Shows a single space instead of the metric when the metric starts with "{ITR"; any other
		// metric is inserted as it stands, after the red bold opening tag.
		line[1] = line[1].replaceAll("%metric", metric.startsWith("{ITR") ? " ": metric);
		for (int i=0; i<line.length; i++) str.append(line[i]);
		return str.toString();
	}
}
