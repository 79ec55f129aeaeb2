/*
 * Keeps the HTML fragments that the report writers need as arrays of strings, one line of markup
 * per element, with % tokens marking the text to fill in. Most tables come as a header array plus
 * row arrays whose cell order follows the header's columns. Several come in variants for SMT, SRB
 * and reserve capacity, each adding a column or a column group. The getters pick a variant from
 * boolean flags and return the stored array, except that the summary-pool getters pass their row
 * through ditchSMT, which drops the %smt cell when SMT is off. The int constants give cell
 * positions inside these arrays, which matters where a token repeats, as in the configuration
 * summary. The constructor fills six maps from the key tables, and replaceKey uses them to turn
 * the generic class keys %number., %text. and %capacity. into per-pool CSS classes.
 */
package com.ibm.cpstools.zpcr.html;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/************************************************************************
* Provides the HTML tag templates used to build the reports.
************************************************************************/
class HTMLReportTags {
	
	/**
	 * Static, so it needs no instance and does not touch any of the tag tables; the notice is
	 * framed by two line breaks on each side.
	 */
	static String copyright() {
		return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
	}
	
	/**
	 * Maps each generic class key to its GP class name. buildGPTags fills it once in the
	 * constructor from gpKeyTags, and replaceKey reads it only for partition type 0.
	 */
	private Map<String, String> gpTags = new HashMap<String, String>();
	/**
	 * zAAP class map, filled from zaapKeyTags and read by replaceKey for type 3.
	 */
	private Map<String, String> zaapTags = new HashMap<String, String>();
	/**
	 * zIIP class map, filled from ziipKeyTags and read by replaceKey for type 4.
	 */
	private Map<String, String> ziipTags = new HashMap<String, String>();
	/**
	 * IFL class map, filled from iflKeyTags and read by replaceKey for type 1.
	 */
	private Map<String, String> iflTags = new HashMap<String, String>();
	/**
	 * ICF class map, filled from icfKeyTags and read by replaceKey for type 2.
	 */
	private Map<String, String> icfTags = new HashMap<String, String>();
	/**
	 * Totals class map, filled from totalKeyTags and read by replaceKey for type 7.
	 */
	private Map<String, String> totalTags = new HashMap<String, String>();
	
	/**
	 * Two lines that end the document head and open its body. lsprDetailReportHeaderTags holds the
	 * same two lines in a separate array; lparDetailHeaderTags returns this one.
	 */
	private String[] lparDetailReportHeaderTags = {
			"</head>",
			"<body>"};
	
	/**
	 * Same two lines as lparDetailReportHeaderTags, kept as its own array and returned by
	 * lsprDetailHeaderTags.
	 */
	private String[] lsprDetailReportHeaderTags = {
			"</head>",
			"<body>"};
	
	/**
	 * A single table row with one fixed confidentiality cell spanning ten columns, the same span
	 * the title rows of lparReportHeaderTags use. It has no table tags of its own, so it forms
	 * valid markup only when written inside an open table. ibmConfidentialTags returns it.
	 */
	private String[] ibmConfidentialHeaderTags = {
			"<tr>",
			"<td class=\"lh6\" colspan=\"10\">IBM Confidential</td></tr>"};
	
	
	/**
	 * Title block of the LPAR report: a borderless full-width table with one ten-column row per
	 * token, from %title down to %hiperdispatch, each styled by an lh-family class. The tokens are
	 * spelled exactly as shown, including %adavncedmodeid, and any substitution must match that
	 * spelling. The block closes its own tbody and table and ends with a break, the same three
	 * closing lines that hiperDispatchHeaderTags holds.
	 */
	private String [] lparReportHeaderTags = {
			"<tbody align=\"center\" class=\"lpartableheaders\">",
			"<table width=\"100%\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" rules=\"none\" class=\"lparheaders\"",
			"<tr>",
			"<td class=\"lh2\" colspan=\"10\">%title</td></tr>",
			"<tr>",
			"<td class=\"lh1\" colspan=\"10\">%lsprdata</td></tr>",
			"<tr>",
			"<td class=\"studyid\" colspan=\"10\">%studyid</td></tr>",
			"<tr>",
			"<td class=\"lh3blk\" colspan=\"10\">%adavncedmodeid</td></tr>",
			"<tr>",
			"<td class=\"lh3blk\" colspan=\"10\">%description</td></tr>",
			"<tr>",
			"<td class=\"lh3\" colspan=\"10\">%host</td></tr>",
			"<tr>",
			"<td class=\"lh3\" colspan=\"10\">%partitions</td></tr>",
			"<tr>",
			"<td class=\"lh4\" colspan=\"10\">%nsmessage</td></tr>",
			"<tr>",
			"<td class=\"lh4b\" colspan=\"10\">%powersavings</td></tr>",
			"<tr>",
			"<td class=\"lh4\" colspan=\"10\">%refdata</td></tr>",
			"<tr>",
			"<td class=\"lh4\" colspan=\"10\">%hiperdispatch</td></tr>",
			"</tbody>",
			"</table>",
			"<br>"
	};
	
	/**
	 * Three-row header for the partition table without SMT. Its first row gives 1 + 5 + 8 = 14
	 * columns: a check column spanning all three rows, 5 identification columns (No., Type, Name,
	 * SCP, Workload) and 8 configuration columns (Mode, Logical CPs, Weight, Weight Percent, two
	 * Capping and two Capacity). The 14 cells of gpPartitionTags line up with these columns one to
	 * one.
	 */
	private String [] partitionTableHeaderTags = {
			"<table width=\"100%\" align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lparresults\"",
			"<tr>",
			"<th class=\"header\" rowspan=\"3\">p<br>&#10003;</th>",
			"<th class=\"header\" colspan=\"5\">Partition Identification</th>",
			"<th class=\"header\" colspan=\"8\">Partition Configuration</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\" rowspan=\"2\">No.</th>",
			"<th class=\"header\" rowspan=\"2\">Type</th>",
			"<th class=\"header\" rowspan=\"2\">Name</th>",
			"<th class=\"header\" rowspan=\"2\">SCP</th>",
			"<th class=\"header\" rowspan=\"2\">Workload</th>",
			"<th class=\"header\" rowspan=\"2\">Mode</th>",
			"<th class=\"header\" rowspan=\"2\">Logical<br>CPs</th>",
			"<th class=\"header\" rowspan=\"2\">Weight</th>",
			"<th class=\"header\" rowspan=\"2\">Weight<br>Percent</th>",
			"<th class=\"header\" colspan=\"2\">Capping</th>",
			"<th class=\"header\" colspan=\"2\">Capacity</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">INIT</th>",
			"<th class=\"header\">ABS</th>",
			"<th class=\"header\">Minimum</th>",
			"<th class=\"header\">Maximum</th>",
			"</tr>"
		};
	
	/**
	 * Same 14-column layout as partitionTableHeaderTags; only the group over Minimum and Maximum
	 * reads Configured Capacity. partitionTableHeaderTags returns it when smt is false and reserve
	 * is true, whatever srb is.
	 */
	private String [] partitionTableHeaderTagsReserve = {
			"<table width=\"100%\" align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lparresults\"",
			"<tr>",
			"<th class=\"header\" rowspan=\"3\">p<br>&#10003;</th>",
			"<th class=\"header\" colspan=\"5\">Partition Identification</th>",
			"<th class=\"header\" colspan=\"8\">Partition Configuration</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\" rowspan=\"2\">No.</th>",
			"<th class=\"header\" rowspan=\"2\">Type</th>",
			"<th class=\"header\" rowspan=\"2\">Name</th>",
			"<th class=\"header\" rowspan=\"2\">SCP</th>",
			"<th class=\"header\" rowspan=\"2\">Workload</th>",
			"<th class=\"header\" rowspan=\"2\">Mode</th>",
			"<th class=\"header\" rowspan=\"2\">Logical<br>CPs</th>",
			"<th class=\"header\" rowspan=\"2\">Weight</th>",
			"<th class=\"header\" rowspan=\"2\">Weight<br>Percent</th>",
			"<th class=\"header\" colspan=\"2\">Capping</th>",
			"<th class=\"header\" colspan=\"2\">Configured Capacity</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">INIT</th>",
			"<th class=\"header\">ABS</th>",
			"<th class=\"header\">Minimum</th>",
			"<th class=\"header\">Maximum</th>",
			"</tr>"
		};
	
	/**
	 * SMT header. The configuration group widens to 9 to fit the SMT Benefit column between
	 * Capping and Capacity, so the table has 1 + 5 + 9 = 15 columns. That matches the 15 cells of
	 * the SMT rows, such as gpPartitionSMTTags. Its check column reads Include where the non-SMT
	 * header shows a single letter.
	 */
	private String [] partitionTableHeaderSMTTags = {
			"<table width=\"100%\" align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lparresults\"",
			"<tr>",
			"<th class=\"header\" rowspan=\"3\">Include<br>&#10003;</th>",
			"<th class=\"header\" colspan=\"5\">Partition Identification</th>",
			"<th class=\"header\" colspan=\"9\">Partition Configuration</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\" rowspan=\"2\">No.</th>",
			"<th class=\"header\" rowspan=\"2\">Type</th>",
			"<th class=\"header\" rowspan=\"2\">Name</th>",
			"<th class=\"header\" rowspan=\"2\">SCP</th>",
			"<th class=\"header\" rowspan=\"2\">Workload</th>",
			"<th class=\"header\" rowspan=\"2\">Mode</th>",
			"<th class=\"header\" rowspan=\"2\">Logical<br>CPs</th>",
			"<th class=\"header\" rowspan=\"2\">Weight</th>",
			"<th class=\"header\" rowspan=\"2\">Weight<br>Percent</th>",
			"<th class=\"header\" colspan=\"2\">Capping</th>",
			"<th class=\"header\" rowspan=\"2\">SMT<br>Benefit</th>",
			"<th class=\"header\" colspan=\"2\">Capacity</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">INIT</th>",
			"<th class=\"header\">ABS</th>",
			"<th class=\"header\">Minimum</th>",
			"<th class=\"header\">Maximum</th>",
			"</tr>"
		};
	
	/**
	 * SMT header with the Configured Capacity label. It keeps the same 15 columns and is picked
	 * when smt is true, srb is false and reserve is true.
	 */
	private String [] partitionTableHeaderSMTTagsReserve = {
			"<table width=\"100%\" align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lparresults\"",
			"<tr>",
			"<th class=\"header\" rowspan=\"3\">Include<br>&#10003;</th>",
			"<th class=\"header\" colspan=\"5\">Partition Identification</th>",
			"<th class=\"header\" colspan=\"9\">Partition Configuration</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\" rowspan=\"2\">No.</th>",
			"<th class=\"header\" rowspan=\"2\">Type</th>",
			"<th class=\"header\" rowspan=\"2\">Name</th>",
			"<th class=\"header\" rowspan=\"2\">SCP</th>",
			"<th class=\"header\" rowspan=\"2\">Workload</th>",
			"<th class=\"header\" rowspan=\"2\">Mode</th>",
			"<th class=\"header\" rowspan=\"2\">Logical<br>CPs</th>",
			"<th class=\"header\" rowspan=\"2\">Weight</th>",
			"<th class=\"header\" rowspan=\"2\">Weight<br>Percent</th>",
			"<th class=\"header\" colspan=\"2\">Capping</th>",
			"<th class=\"header\" rowspan=\"2\">SMT<br>Benefit</th>",
			"<th class=\"header\" colspan=\"2\">Configured Capacity</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">INIT</th>",
			"<th class=\"header\">ABS</th>",
			"<th class=\"header\">Minimum</th>",
			"<th class=\"header\">Maximum</th>",
			"</tr>"
		};
	
	/**
	 * SRB header. The identification group grows to 6 with an SRB column (class headerSRB) after
	 * Type, giving 1 + 6 + 9 = 16 columns, the size of gpPartitionSRBTags. It is chosen only when
	 * smt and srb are both true, so every SRB layout also has the SMT Benefit column.
	 */
	private String [] partitionTableHeaderSRBTags = {
			"<table width=\"100%\" align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lparresults\"",
			"<tr>",
			"<th class=\"header\" rowspan=\"3\">Include<br>&#10003;</th>",
			"<th class=\"header\" colspan=\"6\">Partition Identification</th>",
			"<th class=\"header\" colspan=\"9\">Partition Configuration</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\" rowspan=\"2\">No.</th>",
			"<th class=\"header\" rowspan=\"2\">Type</th>",
			"<th class=\"headerSRB\" rowspan=\"2\">SRB</th>",
			"<th class=\"header\" rowspan=\"2\">Name</th>",
			"<th class=\"header\" rowspan=\"2\">SCP</th>",
			"<th class=\"header\" rowspan=\"2\">Workload</th>",
			"<th class=\"header\" rowspan=\"2\">Mode</th>",
			"<th class=\"header\" rowspan=\"2\">Logical<br>CPs</th>",
			"<th class=\"header\" rowspan=\"2\">Weight</th>",
			"<th class=\"header\" rowspan=\"2\">Weight<br>Percent</th>",
			"<th class=\"header\" colspan=\"2\">Capping</th>",
			"<th class=\"header\" rowspan=\"2\">SMT<br>Benefit</th>",
			"<th class=\"header\" colspan=\"2\">Capacity</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">INIT</th>",
			"<th class=\"header\">ABS</th>",
			"<th class=\"header\">Minimum</th>",
			"<th class=\"header\">Maximum</th>",
			"</tr>"
		};
	
	/**
	 * SRB header with the Configured Capacity label, still 16 columns. It is returned for smt, srb
	 * and reserve all true.
	 */
	private String [] partitionTableHeaderSRBTagsReserve = {
			"<table width=\"100%\" align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lparresults\"",
			"<tr>",
			"<th class=\"header\" rowspan=\"3\">Include<br>&#10003;</th>",
			"<th class=\"header\" colspan=\"6\">Partition Identification</th>",
			"<th class=\"header\" colspan=\"9\">Partition Configuration</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\" rowspan=\"2\">No.</th>",
			"<th class=\"header\" rowspan=\"2\">Type</th>",
			"<th class=\"headerSRB\" rowspan=\"2\">SRB</th>",
			"<th class=\"header\" rowspan=\"2\">Name</th>",
			"<th class=\"header\" rowspan=\"2\">SCP</th>",
			"<th class=\"header\" rowspan=\"2\">Workload</th>",
			"<th class=\"header\" rowspan=\"2\">Mode</th>",
			"<th class=\"header\" rowspan=\"2\">Logical<br>CPs</th>",
			"<th class=\"header\" rowspan=\"2\">Weight</th>",
			"<th class=\"header\" rowspan=\"2\">Weight<br>Percent</th>",
			"<th class=\"header\" colspan=\"2\">Capping</th>",
			"<th class=\"header\" rowspan=\"2\">SMT<br>Benefit</th>",
			"<th class=\"header\" colspan=\"2\">Configured Capacity</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">INIT</th>",
			"<th class=\"header\">ABS</th>",
			"<th class=\"header\">Minimum</th>",
			"<th class=\"header\">Maximum</th>",
			"</tr>"
		};
	
	/**
	 * Closes a tbody and a table and adds a break, the same three lines that end
	 * lparReportHeaderTags. getHiperDispatchHeaderTags returns it.
	 */
	private String [] hiperDispatchHeaderTags = {
			"</tbody>",
			"</table>",
			"<br>"		
	};
		
	/**
	 * One GP partition row in the plain layout. It opens a gppool tbody at index 0 and a row at
	 * index 1, then has 14 cells whose indexes match the partition constants. For example,
	 * %gpinclude is at INCLUDE_PARTITION 2, %gppn at PARTITION_NAME 5 and %max at
	 * PARTITION_MAXIMUM 15. The include cell keeps a space before its token.
	 */
	private String [] gpPartitionTags = {
			"<tbody align=\"center\" valign=\"bottom\" class=\"gppool\">",
			"<tr>",
			"<td class=\"gprf\"> %gpinclude</td>",
			"<td class=\"gpnumber\">%gp#</td>",
			"<td class=\"gptext\">GP</td>",
			"<td class=\"gptext\">%gppn</td>",
			"<td class=\"gptext\">%scpn</td>",
			"<td class=\"gptext\">%wn</td>",
			"<td class=\"gp\">%pmode</td>",
			"<td class=\"gpnumber\">%lcp</td>",
			"<td class=\"gpnumber\">%weight</td>",
			"<td class=\"gpnumberrf\">%weightp</td>",
			"<td class=\"gp\">%cap</td>",
			"<td class=\"gp\">%abscap</td>",
			"<td class=\"gpcapacity\">%min</td>",
			"<td class=\"gpcapacity\">%max</td>",
			"</tr>"
	};

	/**
	 * Adds a %smt cell after %abscap, so index 14 holds %smt (PARTITION_SMT) and %min and %max
	 * move to 15 and 16. In this layout PARTITION_MINIMUM, also 14, names the SMT cell rather than
	 * the minimum.
	 */
	private String [] gpPartitionSMTTags = {
			"<tbody align=\"center\" valign=\"bottom\" class=\"gppool\">",
			"<tr>",
			"<td class=\"gprf\"> %gpinclude</td>",
			"<td class=\"gpnumber\">%gp#</td>",
			"<td class=\"gptext\">GP</td>",
			"<td class=\"gptext\">%gppn</td>",
			"<td class=\"gptext\">%scpn</td>",
			"<td class=\"gptext\">%wn</td>",
			"<td class=\"gp\">%pmode</td>",
			"<td class=\"gpnumber\">%lcp</td>",
			"<td class=\"gpnumber\">%weight</td>",
			"<td class=\"gpnumberrf\">%weightp</td>",
			"<td class=\"gp\">%cap</td>",
			"<td class=\"gp\">%abscap</td>",
			"<td class=\"gp\">%smt</td>",
			"<td class=\"gpcapacity\">%min</td>",
			"<td class=\"gpcapacity\">%max</td>",
			"</tr>"
	};
	
	/**
	 * Inserts %srb at index 5, which pushes every later cell one place on: %gppn moves to 6, %smt
	 * to 15 and %max to 17. This is the GP row for smt and srb both true.
	 */
	private String [] gpPartitionSRBTags = {
			"<tbody align=\"center\" valign=\"bottom\" class=\"gppool\">",
			"<tr>",
			"<td class=\"gprf\"> %gpinclude</td>",
			"<td class=\"gpnumber\">%gp#</td>",
			"<td class=\"gptext\">GP</td>",
			"<td class=\"gptext\">%srb</td>",
			"<td class=\"gptext\">%gppn</td>",
			"<td class=\"gptext\">%scpn</td>",
			"<td class=\"gptext\">%wn</td>",
			"<td class=\"gp\">%pmode</td>",
			"<td class=\"gpnumber\">%lcp</td>",
			"<td class=\"gpnumber\">%weight</td>",
			"<td class=\"gpnumberrf\">%weightp</td>",
			"<td class=\"gp\">%cap</td>",
			"<td class=\"gp\">%abscap</td>",
			"<td class=\"gp\">%smt</td>",
			"<td class=\"gpcapacity\">%min</td>",
			"<td class=\"gpcapacity\">%max</td>",
			"</tr>"
	};

	/**
	 * zAAP version of gpPartitionTags with the same 14 cell positions. It differs in its
	 * zaap-prefixed classes, the fixed zAAP type label, the %zaapinclude, %zaap# and %zaappn
	 * tokens, and a tbody without bottom alignment.
	 */
	private String [] zaapPartitionTags = {
			"<tbody align=\"center\" class=\"zaappool\">",
			"<tr>",
			"<td class=\"zaaprf\"> %zaapinclude</td>",
			"<td class=\"zaapnumber\">%zaap#</td>",
			"<td class=\"zaaptext\">zAAP</td>",
			"<td class=\"zaaptext\">%zaappn</td>",
			"<td class=\"zaaptext\">%scpn</td>",
			"<td class=\"zaaptext\">%wn</td>",
			"<td class=\"zaap\">%pmode</td>",
			"<td class=\"zaapnumber\">%lcp</td>",
			"<td class=\"zaapnumber\">%weight</td>",
			"<td class=\"zaapnumberrf\">%weightp</td>",
			"<td class=\"zaap\">%cap</td>",
			"<td class=\"zaap\">%abscap</td>",
			"<td class=\"zaapcapacity\">%min</td>",
			"<td class=\"zaapcapacity\">%max</td>",
			"</tr>"
	};
	
	/**
	 * zAAP row with %smt at index 14, as in gpPartitionSMTTags. zaapPartitionTags returns it
	 * whenever smt is true, because there is no zAAP SRB layout.
	 */
	private String [] zaapPartitionSMTTags = {
			"<tbody align=\"center\" class=\"zaappool\">",
			"<tr>",
			"<td class=\"zaaprf\"> %zaapinclude</td>",
			"<td class=\"zaapnumber\">%zaap#</td>",
			"<td class=\"zaaptext\">zAAP</td>",
			"<td class=\"zaaptext\">%zaappn</td>",
			"<td class=\"zaaptext\">%scpn</td>",
			"<td class=\"zaaptext\">%wn</td>",
			"<td class=\"zaap\">%pmode</td>",
			"<td class=\"zaapnumber\">%lcp</td>",
			"<td class=\"zaapnumber\">%weight</td>",
			"<td class=\"zaapnumberrf\">%weightp</td>",
			"<td class=\"zaap\">%cap</td>",
			"<td class=\"zaap\">%abscap</td>",
			"<td class=\"zaap\">%smt</td>",
			"<td class=\"zaapcapacity\">%min</td>",
			"<td class=\"zaapcapacity\">%max</td>",
			"</tr>"
	};

	/**
	 * zIIP version of the plain 14-cell row, with the %ziipinclude, %ziip# and %ziippn tokens and
	 * ziip-prefixed classes.
	 */
	private String [] ziipPartitionTags = {
			"<tbody align=\"center\" class=\"ziippool\">",
			"<tr>",
			"<td class=\"ziiprf\"> %ziipinclude</td>",
			"<td class=\"ziipnumber\">%ziip#</td>",
			"<td class=\"ziiptext\">zIIP</td>",
			"<td class=\"ziiptext\">%ziippn</td>",
			"<td class=\"ziiptext\">%scpn</td>",
			"<td class=\"ziiptext\">%wn</td>",
			"<td class=\"ziip\">%pmode</td>",
			"<td class=\"ziipnumber\">%lcp</td>",
			"<td class=\"ziipnumber\">%weight</td>",
			"<td class=\"ziipnumberrf\">%weightp</td>",
			"<td class=\"ziip\">%cap</td>",
			"<td class=\"ziip\">%abscap</td>",
			"<td class=\"ziipcapacity\">%min</td>",
			"<td class=\"ziipcapacity\">%max</td>",
			"</tr>"
	};
	
	/**
	 * zIIP row with %smt at index 14 and %min and %max at 15 and 16; used when smt is true and srb
	 * false.
	 */
	private String [] ziipPartitionSMTTags = {
			"<tbody align=\"center\" class=\"ziippool\">",
			"<tr>",
			"<td class=\"ziiprf\"> %ziipinclude</td>",
			"<td class=\"ziipnumber\">%ziip#</td>",
			"<td class=\"ziiptext\">zIIP</td>",
			"<td class=\"ziiptext\">%ziippn</td>",
			"<td class=\"ziiptext\">%scpn</td>",
			"<td class=\"ziiptext\">%wn</td>",
			"<td class=\"ziip\">%pmode</td>",
			"<td class=\"ziipnumber\">%lcp</td>",
			"<td class=\"ziipnumber\">%weight</td>",
			"<td class=\"ziipnumberrf\">%weightp</td>",
			"<td class=\"ziip\">%cap</td>",
			"<td class=\"ziip\">%abscap</td>",
			"<td class=\"ziip\">%smt</td>",
			"<td class=\"ziipcapacity\">%min</td>",
			"<td class=\"ziipcapacity\">%max</td>",
			"</tr>"
	};
	
	/**
	 * zIIP SRB row: %srb at index 5 and all later cells one place on, 16 cells in all, fitting the
	 * 16-column SRB header.
	 */
	private String [] ziipPartitionSRBTags = {
			"<tbody align=\"center\" class=\"ziippool\">",
			"<tr>",
			"<td class=\"ziiprf\"> %ziipinclude</td>",
			"<td class=\"ziipnumber\">%ziip#</td>",
			"<td class=\"ziiptext\">zIIP</td>",
			"<td class=\"ziiptext\">%srb</td>",
			"<td class=\"ziiptext\">%ziippn</td>",
			"<td class=\"ziiptext\">%scpn</td>",
			"<td class=\"ziiptext\">%wn</td>",
			"<td class=\"ziip\">%pmode</td>",
			"<td class=\"ziipnumber\">%lcp</td>",
			"<td class=\"ziipnumber\">%weight</td>",
			"<td class=\"ziipnumberrf\">%weightp</td>",
			"<td class=\"ziip\">%cap</td>",
			"<td class=\"ziip\">%abscap</td>",
			"<td class=\"ziip\">%smt</td>",
			"<td class=\"ziipcapacity\">%min</td>",
			"<td class=\"ziipcapacity\">%max</td>",
			"</tr>"
	};
	
	/**
	 * IFL version of the plain 14-cell row, with the %iflinclude, %ifl# and %iflpn tokens and
	 * ifl-prefixed classes.
	 */
	private String [] iflPartitionTags = {
			"<tbody align=\"center\" class=\"iflpool\">",
			"<tr>",
			"<td class=\"iflrf\"> %iflinclude</td>",
			"<td class=\"iflnumber\">%ifl#</td>",
			"<td class=\"ifltext\">IFL</td>",
			"<td class=\"ifltext\">%iflpn</td>",
			"<td class=\"ifltext\">%scpn</td>",
			"<td class=\"ifltext\">%wn</td>",
			"<td class=\"ifl\">%pmode</td>",
			"<td class=\"iflnumber\">%lcp</td>",
			"<td class=\"iflnumber\">%weight</td>",
			"<td class=\"iflnumberrf\">%weightp</td>",
			"<td class=\"ifl\">%cap</td>",
			"<td class=\"ifl\">%abscap</td>",
			"<td class=\"iflcapacity\">%min</td>",
			"<td class=\"iflcapacity\">%max</td>",
			"</tr>"
	};
	
	/**
	 * IFL row with the %smt cell at index 14; picked for smt true and srb false.
	 */
	private String [] iflPartitionSMTTags = {
			"<tbody align=\"center\" class=\"iflpool\">",
			"<tr>",
			"<td class=\"iflrf\"> %iflinclude</td>",
			"<td class=\"iflnumber\">%ifl#</td>",
			"<td class=\"ifltext\">IFL</td>",
			"<td class=\"ifltext\">%iflpn</td>",
			"<td class=\"ifltext\">%scpn</td>",
			"<td class=\"ifltext\">%wn</td>",
			"<td class=\"ifl\">%pmode</td>",
			"<td class=\"iflnumber\">%lcp</td>",
			"<td class=\"iflnumber\">%weight</td>",
			"<td class=\"iflnumberrf\">%weightp</td>",
			"<td class=\"ifl\">%cap</td>",
			"<td class=\"ifl\">%abscap</td>",
			"<td class=\"ifl\">%smt</td>",
			"<td class=\"iflcapacity\">%min</td>",
			"<td class=\"iflcapacity\">%max</td>",
			"</tr>"
	};
	
	/**
	 * IFL SRB row with %srb at index 5, giving 16 cells; picked only when both smt and srb are
	 * true.
	 */
	private String [] iflPartitionSRBTags = {
			"<tbody align=\"center\" class=\"iflpool\">",
			"<tr>",
			"<td class=\"iflrf\"> %iflinclude</td>",
			"<td class=\"iflnumber\">%ifl#</td>",
			"<td class=\"ifltext\">IFL</td>",
			"<td class=\"ifltext\">%srb</td>",
			"<td class=\"ifltext\">%iflpn</td>",
			"<td class=\"ifltext\">%scpn</td>",
			"<td class=\"ifltext\">%wn</td>",
			"<td class=\"ifl\">%pmode</td>",
			"<td class=\"iflnumber\">%lcp</td>",
			"<td class=\"iflnumber\">%weight</td>",
			"<td class=\"iflnumberrf\">%weightp</td>",
			"<td class=\"ifl\">%cap</td>",
			"<td class=\"ifl\">%abscap</td>",
			"<td class=\"ifl\">%smt</td>",
			"<td class=\"iflcapacity\">%min</td>",
			"<td class=\"iflcapacity\">%max</td>",
			"</tr>"
	};
	
	/**
	 * ICF version of the plain 14-cell row, with the %icfinclude, %icf# and %icfpn tokens and
	 * icf-prefixed classes.
	 */
	private String [] icfPartitionTags = {
			"<tbody align=\"center\" class=\"icfpool\">",
			"<tr>",
			"<td class=\"icfrf\"> %icfinclude</td>",
			"<td class=\"icfnumber\">%icf#</td>",
			"<td class=\"icftext\">ICF</td>",
			"<td class=\"icftext\">%icfpn</td>",
			"<td class=\"icftext\">%scpn</td>",
			"<td class=\"icftext\">%wn</td>",
			"<td class=\"icf\">%pmode</td>",
			"<td class=\"icfnumber\">%lcp</td>",
			"<td class=\"icfnumber\">%weight</td>",
			"<td class=\"icfnumberrf\">%weightp</td>",
			"<td class=\"icf\">%cap</td>",
			"<td class=\"icf\">%abscap</td>",
			"<td class=\"icfcapacity\">%min</td>",
			"<td class=\"icfcapacity\">%max</td>",
			"</tr>"
	};
	
	/**
	 * ICF row with the %smt cell at index 14; picked for smt true and srb false.
	 */
	private String [] icfPartitionSMTTags = {
			"<tbody align=\"center\" class=\"icfpool\">",
			"<tr>",
			"<td class=\"icfrf\"> %icfinclude</td>",
			"<td class=\"icfnumber\">%icf#</td>",
			"<td class=\"icftext\">ICF</td>",
			"<td class=\"icftext\">%icfpn</td>",
			"<td class=\"icftext\">%scpn</td>",
			"<td class=\"icftext\">%wn</td>",
			"<td class=\"icf\">%pmode</td>",
			"<td class=\"icfnumber\">%lcp</td>",
			"<td class=\"icfnumber\">%weight</td>",
			"<td class=\"icfnumberrf\">%weightp</td>",
			"<td class=\"icf\">%cap</td>",
			"<td class=\"icf\">%abscap</td>",
			"<td class=\"icf\">%smt</td>",
			"<td class=\"icfcapacity\">%min</td>",
			"<td class=\"icfcapacity\">%max</td>",
			"</tr>"
	};

	/**
	 * ICF SRB row with %srb at index 5, giving 16 cells; picked only when both smt and srb are
	 * true.
	 */
	private String [] icfPartitionSRBTags = {
			"<tbody align=\"center\" class=\"icfpool\">",
			"<tr>",
			"<td class=\"icfrf\"> %icfinclude</td>",
			"<td class=\"icfnumber\">%icf#</td>",
			"<td class=\"icftext\">ICF</td>",
			"<td class=\"icftext\">%srb</td>",
			"<td class=\"icftext\">%icfpn</td>",
			"<td class=\"icftext\">%scpn</td>",
			"<td class=\"icftext\">%wn</td>",
			"<td class=\"icf\">%pmode</td>",
			"<td class=\"icfnumber\">%lcp</td>",
			"<td class=\"icfnumber\">%weight</td>",
			"<td class=\"icfnumberrf\">%weightp</td>",
			"<td class=\"icf\">%cap</td>",
			"<td class=\"icf\">%abscap</td>",
			"<td class=\"icf\">%smt</td>",
			"<td class=\"icfcapacity\">%min</td>",
			"<td class=\"icfcapacity\">%max</td>",
			"</tr>"
	};
	
	/**
	 * Heading and header for the pool summary without SMT or reserve, 8 columns: CP Pool, Real
	 * CPs, LPs, DED LCPs, two SHR sub-columns (LCPs and LCP:RCP), Sum of Weights and the capacity
	 * total. The table tag is two literals joined with +, so it is still one array element. In
	 * this mode gpSummaryPoolTags hands back 8 cells once ditchSMT drops its %smt cell.
	 */
	private String [] summaryPoolTableHeaderTags = {
			"<br><br>",
			"<p><center><b>Capacity Summary by Pool</b></center></p>",
			"<table width=\"400\" align=\"center\" border=\"1\" frame=\"box\" cellpadding=\"3\"" +
			" cellspacing=\"0\" rules=\"all\" class=\"poolsummary\"",
			"<tr>",
			"<th class=\"header\" rowspan=\"2\">CP Pool</th>",
			"<th class=\"header\" rowspan=\"2\">Real<br>CPs</th>",
			"<th class=\"header\" rowspan=\"2\">LPs</th>",
			"<th class=\"header\" rowspan=\"2\">DED<br>LCPs</ht>",
			"<th class=\"header\" colspan=\"2\">SHR</th>",
			"<th class=\"header\" rowspan=\"2\">Sum of<br>Weights</th>",
			"<th class=\"header\" rowspan=\"2\">Capactiy<br>Totals</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">LCPs</th>",
			"<th class=\"header\">LCP:RCP</th>",
			"</tr>"
	};
	
	/**
	 * Reserve variant, 10 columns: the single capacity total becomes a three-column Capacity group
	 * (Configured, Estimated Reserve, Totals). This matches the 10 cells gpSummaryPoolTagsReserve
	 * keeps after %smt is removed.
	 */
	private String [] summaryPoolTableHeaderTagsReserved = {
			"<br><br>",
			"<p><center><b>Capacity Summary by Pool</b></center></p>",
			"<table width=\"400\" align=\"center\" border=\"1\" frame=\"box\" cellpadding=\"3\"" +
			" cellspacing=\"0\" rules=\"all\" class=\"poolsummary\"",
			"<tr>",
			"<th class=\"header\" rowspan=\"2\">CP Pool</th>",
			"<th class=\"header\" rowspan=\"2\">Real<br>CPs</th>",
			"<th class=\"header\" rowspan=\"2\">LPs</th>",
			"<th class=\"header\" rowspan=\"2\">DED<br>LCPs</ht>",
			"<th class=\"header\" colspan=\"2\">SHR</th>",
			"<th class=\"header\" rowspan=\"2\">Sum of<br>Weights</th>",
			"<th class=\"header\" colspan=\"3\">Capacity</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">LCPs</th>",
			"<th class=\"header\">LCP:RCP</th>",
			"<th class=\"header\">Configured</th>",
			"<th class=\"header\">Estimated<br>Reserve</th>",
			"<th class=\"header\">Totals</th>",
			"</tr>"
	};
	
	/**
	 * SMT variant, 500 wide. It adds SMT Benefit after Sum of Weights for 9 columns, matching
	 * gpSummaryPoolTags with its %smt cell kept.
	 */
	private String [] summaryPoolTableHeaderSMTTags = {
			"<br><br>",
			"<p><center><b>Capacity Summary by Pool</b></center></p>",
			"<table width=\"500\" align=\"center\" border=\"1\" frame=\"box\" cellpadding=\"3\"" +
			" cellspacing=\"0\" rules=\"all\" class=\"poolsummary\"",
			"<tr>",
			"<th class=\"header\" rowspan=\"2\">CP Pool</th>",
			"<th class=\"header\" rowspan=\"2\">Real<br>CPs</th>",
			"<th class=\"header\" rowspan=\"2\">LPs</th>",
			"<th class=\"header\" rowspan=\"2\">DED<br>LCPs</ht>",
			"<th class=\"header\" colspan=\"2\">SHR</th>",
			"<th class=\"header\" rowspan=\"2\">Sum of<br>Weights</th>",
			"<th class=\"header\" rowspan=\"2\">SMT<br>Benefit</th>",
			"<th class=\"header\" rowspan=\"2\">Capacity<br>Totals</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">LCPs</th>",
			"<th class=\"header\">LCP:RCP</th>",
			"</tr>"
		};
	
	/**
	 * SMT and reserve together: 1 + 3 + 2 + 1 + 1 + 3 = 11 columns, the 11 cells of
	 * gpSummaryPoolTagsReserve with %smt kept.
	 */
	private String [] summaryPoolTableHeaderSMTTagsReserve = {
			"<br><br>",
			"<p><center><b>Capacity Summary by Pool</b></center></p>",
			"<table width=\"500\" align=\"center\" border=\"1\" frame=\"box\" cellpadding=\"3\"" +
			" cellspacing=\"0\" rules=\"all\" class=\"poolsummary\"",
			"<tr>",
			"<th class=\"header\" rowspan=\"2\">CP Pool</th>",
			"<th class=\"header\" rowspan=\"2\">Real<br>CPs</th>",
			"<th class=\"header\" rowspan=\"2\">LPs</th>",
			"<th class=\"header\" rowspan=\"2\">DED<br>LCPs</ht>",
			"<th class=\"header\" colspan=\"2\">SHR</th>",
			"<th class=\"header\" rowspan=\"2\">Sum of<br>Weights</th>",
			"<th class=\"header\" rowspan=\"2\">SMT<br>Benefit</th>",
			"<th class=\"header\" colspan=\"3\">Capacity</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">LCPs</th>",
			"<th class=\"header\">LCP:RCP</th>",
			"<th class=\"header\">Configured</th>",
			"<th class=\"header\">Estimated<br>Reserve</th>",
			"<th class=\"header\">Totals</th>",
			"</tr>"
		};
		
	/**
	 * GP row cells for the pool summary. The array has no opening row tag, only the closing one,
	 * so the row start must be written before it. Positions follow the SP_ constants: the label at
	 * SP_PARTITION_TYPE 0, %smt at SP_SMT 7 and %capacity at SP_CAPACITY 8.
	 */
	private String [] gpSummaryPoolTags = {
			"<td class=\"gptext\">GP</td>",
			"<td class=\"gpnumber\">%rcps</td>",
			"<td class=\"gpnumber\">%lps</td>",
			"<td class=\"gpnumber\">%dedlcps</td>",
			"<td class=\"gpnumber\">%shrlcps</td>",
			"<td class=\"gpnumber\">%lcprcp</td>",
			"<td class=\"gpnumber\">%sumweights</td>",
			"<td class=\"gpnumber\">%smt</td>",
			"<td class=\"gpcapacity\">%capacity</td>",
			"</tr>"
	};
	
	/**
	 * Reserve form of the GP row. It adds %reserve and %total after %capacity, 11 cells before the
	 * closing tag while %smt is still present.
	 */
	private String [] gpSummaryPoolTagsReserve = {
			"<td class=\"gptext\">GP</td>",
			"<td class=\"gpnumber\">%rcps</td>",
			"<td class=\"gpnumber\">%lps</td>",
			"<td class=\"gpnumber\">%dedlcps</td>",
			"<td class=\"gpnumber\">%shrlcps</td>",
			"<td class=\"gpnumber\">%lcprcp</td>",
			"<td class=\"gpnumber\">%sumweights</td>",
			"<td class=\"gpnumber\">%smt</td>",
			"<td class=\"gpcapacity\">%capacity</td>",
			"<td class=\"gpcapacity\">%reserve</td>",
			"<td class=\"gpcapacity\">%total</td>",
			"</tr>"
	};
	
	/**
	 * zAAP summary row. After the GP-style cells it ends with %usablecapacity and %percentusable,
	 * so it has 11 cells before the closing tag, two more than gpSummaryPoolTags.
	 */
	private String [] zaapSummaryPoolTags = {
			"<td class=\"zaaptext\">zAAP</td>",
			"<td class=\"zaapnumber\">%rcps</td>",
			"<td class=\"zaapnumber\">%lps</td>",
			"<td class=\"zaapnumber\">%dedlcps</td>",
			"<td class=\"zaapnumber\">%shrlcps</td>",
			"<td class=\"zaapnumber\">%lcprcp</td>",
			"<td class=\"zaapnumber\">%sumweights</td>",
			"<td class=\"zaapnumber\">%smt</td>",
			"<td class=\"zaapcapacity\">%capacity</td>",
			"<td class=\"zaapcapacity\">%usablecapacity</td>",
			"<td class=\"zaapcapacity\">%percentusable</td>",
			"</tr>"
	};
	
	/**
	 * zAAP reserve row: %capacity, %reserve and %total, then the two usable-capacity cells, 13
	 * cells before ditchSMT.
	 */
	private String [] zaapSummaryPoolTagsReserve = {
			"<td class=\"zaaptext\">zAAP</td>",
			"<td class=\"zaapnumber\">%rcps</td>",
			"<td class=\"zaapnumber\">%lps</td>",
			"<td class=\"zaapnumber\">%dedlcps</td>",
			"<td class=\"zaapnumber\">%shrlcps</td>",
			"<td class=\"zaapnumber\">%lcprcp</td>",
			"<td class=\"zaapnumber\">%sumweights</td>",
			"<td class=\"zaapnumber\">%smt</td>",
			"<td class=\"zaapcapacity\">%capacity</td>",
			"<td class=\"zaapcapacity\">%reserve</td>",
			"<td class=\"zaapcapacity\">%total</td>",
			"<td class=\"zaapcapacity\">%usablecapacity</td>",
			"<td class=\"zaapcapacity\">%percentusable</td>",
			"</tr>"
	};
	
	/**
	 * zIIP summary row, laid out like the zAAP row, with the two usable-capacity cells at its end.
	 */
	private String [] ziipSummaryPoolTags = {
			"<td class=\"ziiptext\">zIIP</td>",
			"<td class=\"ziipnumber\">%rcps</td>",
			"<td class=\"ziipnumber\">%lps</td>",
			"<td class=\"ziipnumber\">%dedlcps</td>",
			"<td class=\"ziipnumber\">%shrlcps</td>",
			"<td class=\"ziipnumber\">%lcprcp</td>",
			"<td class=\"ziipnumber\">%sumweights</td>",
			"<td class=\"ziipnumber\">%smt</td>",
			"<td class=\"ziipcapacity\">%capacity</td>",
			"<td class=\"ziipcapacity\">%usablecapacity</td>",
			"<td class=\"ziipcapacity\">%percentusable</td>",
			"</tr>"
	};
	
	/**
	 * zIIP reserve row, the same 13 cells as zaapSummaryPoolTagsReserve with zIIP classes and
	 * label.
	 */
	private String [] ziipSummaryPoolTagsReserve = {
			"<td class=\"ziiptext\">zIIP</td>",
			"<td class=\"ziipnumber\">%rcps</td>",
			"<td class=\"ziipnumber\">%lps</td>",
			"<td class=\"ziipnumber\">%dedlcps</td>",
			"<td class=\"ziipnumber\">%shrlcps</td>",
			"<td class=\"ziipnumber\">%lcprcp</td>",
			"<td class=\"ziipnumber\">%sumweights</td>",
			"<td class=\"ziipnumber\">%smt</td>",
			"<td class=\"ziipcapacity\">%capacity</td>",
			"<td class=\"ziipcapacity\">%reserve</td>",
			"<td class=\"ziipcapacity\">%total</td>",
			"<td class=\"ziipcapacity\">%usablecapacity</td>",
			"<td class=\"ziipcapacity\">%percentusable</td>",
			"</tr>"
	};
	
	
	/**
	 * IFL summary row with the GP cell order and no usable-capacity cells.
	 */
	private String [] iflSummaryPoolTags = {
			"<td class=\"ifltext\">IFL</td>",
			"<td class=\"iflnumber\">%rcps</td>",
			"<td class=\"iflnumber\">%lps</td>",
			"<td class=\"iflnumber\">%dedlcps</td>",
			"<td class=\"iflnumber\">%shrlcps</td>",
			"<td class=\"iflnumber\">%lcprcp</td>",
			"<td class=\"iflnumber\">%sumweights</td>",
			"<td class=\"iflnumber\">%smt</td>",
			"<td class=\"iflcapacity\">%capacity</td>",
			"</tr>"
	};
	
	/**
	 * IFL reserve row adding %reserve and %total after %capacity.
	 */
	private String [] iflSummaryPoolTagsReserve = {
			"<td class=\"ifltext\">IFL</td>",
			"<td class=\"iflnumber\">%rcps</td>",
			"<td class=\"iflnumber\">%lps</td>",
			"<td class=\"iflnumber\">%dedlcps</td>",
			"<td class=\"iflnumber\">%shrlcps</td>",
			"<td class=\"iflnumber\">%lcprcp</td>",
			"<td class=\"iflnumber\">%sumweights</td>",
			"<td class=\"iflnumber\">%smt</td>",
			"<td class=\"iflcapacity\">%capacity</td>",
			"<td class=\"iflcapacity\">%reserve</td>",
			"<td class=\"iflcapacity\">%total</td>",
			"</tr>"
	};
	
	/**
	 * ICF summary row with the GP cell order.
	 */
	private String [] icfSummaryPoolTags = {
			"<td class=\"icftext\">ICF</td>",
			"<td class=\"icfnumber\">%rcps</td>",
			"<td class=\"icfnumber\">%lps</td>",
			"<td class=\"icfnumber\">%dedlcps</td>",
			"<td class=\"icfnumber\">%shrlcps</td>",
			"<td class=\"icfnumber\">%lcprcp</td>",
			"<td class=\"icfnumber\">%sumweights</td>",
			"<td class=\"icfnumber\">%smt</td>",
			"<td class=\"icfcapacity\">%capacity</td>",
			"</tr>"
	};
	
	/**
	 * ICF reserve row adding %reserve and %total after %capacity.
	 */
	private String [] icfSummaryPoolTagsReserve = {
			"<td class=\"icftext\">ICF</td>",
			"<td class=\"icfnumber\">%rcps</td>",
			"<td class=\"icfnumber\">%lps</td>",
			"<td class=\"icfnumber\">%dedlcps</td>",
			"<td class=\"icfnumber\">%shrlcps</td>",
			"<td class=\"icfnumber\">%lcprcp</td>",
			"<td class=\"icfnumber\">%sumweights</td>",
			"<td class=\"icfnumber\">%smt</td>",
			"<td class=\"icfcapacity\">%capacity</td>",
			"<td class=\"icfcapacity\">%reserve</td>",
			"<td class=\"icfcapacity\">%total</td>",
			"</tr>"
	};
	
	/**
	 * A shorter summary row of six cells. Its label comes from %zaapiflicf, and its counts from
	 * %partitions and %lcps instead of the %lps, %dedlcps and %shrlcps split. It has no %smt cell,
	 * and zaapIFLICFSummaryPoolTags returns it without filtering.
	 */
	private String [] zaapIFLICFSummaryPoolTags = {
			"<td class=\"zaaptext\">%zaapiflicf</td>",
			"<td class=\"zaapnumber\">%rcps</td>",
			"<td class=\"zaapnumber\">%partitions</td>",
			"<td class=\"zaapnumber\">%lcps</td>",
			"<td class=\"zaapnumber\">%lcprcp</td>",
			"<td class=\"zaapcapacity\">%capacity</td>",
			"</tr>"
	};
	
	/**
	 * Totals row of the pool summary. It uses the GP cell order and ends with an empty
	 * totalcapacity cell. totalSummaryPoolTags strips %smt from it as it does for the pool rows.
	 */
	private String [] totalSummaryPoolTags = {
			"<td class=\"totaltext\">Totals</td>",
			"<td class=\"totalnumber\">%rcps</td>",
			"<td class=\"totalnumber\">%lps</td>",
			"<td class=\"totalnumber\">%dedlcps</td>",
			"<td class=\"totalnumber\">%shrlcps</td>",
			"<td class=\"totalnumber\">%lcprcp</td>",
			"<td class=\"totalnumber\">%sumweights</td>",
			"<td class=\"totalnumber\">%smt</td>",
			"<td class=\"totalcapacity\">%capacity</td>",
			"<td class=\"totalcapacity\"></td>",
			"</tr>"
	};
	
	/**
	 * Totals row for the reserve layout: %capacity, %reserve and %total, then the same trailing
	 * empty cell.
	 */
	private String [] totalSummaryPoolTagsReserve = {
			"<td class=\"totaltext\">Totals</td>",
			"<td class=\"totalnumber\">%rcps</td>",
			"<td class=\"totalnumber\">%lps</td>",
			"<td class=\"totalnumber\">%dedlcps</td>",
			"<td class=\"totalnumber\">%shrlcps</td>",
			"<td class=\"totalnumber\">%lcprcp</td>",
			"<td class=\"totalnumber\">%sumweights</td>",
			"<td class=\"totalnumber\">%smt</td>",
			"<td class=\"totalcapacity\">%capacity</td>",
			"<td class=\"totalcapacity\">%reserve</td>",
			"<td class=\"totalcapacity\">%total</td>",
			"<td class=\"totalcapacity\"></td>",
			"</tr>"
	};
	
	/**
	 * Footer: a break, then a borderless table whose one row holds %capacitymessage across 12
	 * columns and, at the right, a 5 percent wide cell with the product label and %version.
	 */
	private String [] lparFooterTags = {
			"<br>",
			"<table width=\"100%\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" rules=\"none\" class=\"lparfooters\"",
			"<tr>",
			"<td class=\"lh1\" colspan=\"12\" align=\"center\">%capacitymessage</td>",
			"<td class=\"lh5\" colspan=\"1\" width=\"5%\" align=\"right\" valign=\"bottom\">IBM zPCR %version</td>",
			"</tr>"
	};
	
	/**
	 * Header for the zAAP and zIIP loading table, 11 columns. It has 8 identification columns (No.
	 * through Weight Percent) and a 3-column group for Utilization, Minimum Capacity and Capacity
	 * Consumed. Unlike the partition headers, every cell covers one row and there is no check
	 * column.
	 */
	private String [] zaapZIIPLoadingPartitionTableHeaderTags = {
			"<table width=\"100%\"  align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lparresults\"",
			"<tr>",
			"<th class=\"header\" colspan=\"8\">Partition Identification</th>",
			"<th class=\"header\" colspan=\"3\">Adjust zAAP and zIIP Loading</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">No.</th>",
			"<th class=\"header\">Type</th>",
			"<th class=\"header\">Name</th>",
			"<th class=\"header\">SCP</th>",
			"<th class=\"header\">Assigned<br>Workload</th>",
			"<th class=\"header\">Mode</th>",
			"<th class=\"header\">Logical<br>CPs</th>",
			"<th class=\"header\">Weight<br>Percent</th>",
			"<th class=\"header\">zAAP/zIIP<br>Utilization</th>",
			"<th class=\"header\">Minimum<br>Capacity</th>",
			"<th class=\"header\">Capacity<br>Consumed</th>",
			"</tr>"
	};
	
	/**
	 * Loading header with SRB after Type; the identification group grows to 9.
	 * zaapZIIPLoadingPartitionTableHeaderTags returns it when srb is true.
	 */
	private String [] zaapZIIPLoadingPartitionTableHeaderSRBTags = {
			"<table width=\"100%\"  align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lparresults\"",
			"<tr>",
			"<th class=\"header\" colspan=\"9\">Partition Identification</th>",
			"<th class=\"header\" colspan=\"3\">Adjust zAAP and zIIP Loading</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">No.</th>",
			"<th class=\"header\">Type</th>",
			"<th class=\"headerSRB\">SRB</th>",
			"<th class=\"header\">Name</th>",
			"<th class=\"header\">SCP</th>",
			"<th class=\"header\">Assigned<br>Workload</th>",
			"<th class=\"header\">Mode</th>",
			"<th class=\"header\">Logical<br>CPs</th>",
			"<th class=\"header\">Weight<br>Percent</th>",
			"<th class=\"header\">zAAP/zIIP<br>Utilization</th>",
			"<th class=\"header\">Minimum<br>Capacity</th>",
			"<th class=\"header\">Capacity<br>Consumed</th>",
			"</tr>"
	};
		
	/**
	 * GP row for the loading table. Up to %cap at index 12 it matches gpPartitionTags, except that
	 * index 2 holds %notused in a gptext cell. Then come %utilization at PARTITION_UTILIZATION 13,
	 * %min at 14 and %ccapacity at PARTITION_CAPACITY_CONSUMED 15.
	 */
	private String [] gpLoadingPartitionTags = {
			"<tbody align=\"center\" valign=\"bottom\" class=\"gppool\">",
			"<tr>",
			"<td class=\"gptext\">%notused</td>",
			"<td class=\"gpnumber\">%gp#</td>",
			"<td class=\"gptext\">GP</td>",
			"<td class=\"gptext\">%gppn</td>",
			"<td class=\"gptext\">%scpn</td>",
			"<td class=\"gptext\">%wn</td>",
			"<td class=\"gp\">%pmode</td>",
			"<td class=\"gpnumber\">%lcp</td>",
			"<td class=\"gpnumber\">%weight</td>",
			"<td class=\"gpnumberrf\">%weightp</td>",
			"<td class=\"gp\">%cap</td>",
			"<td class=\"gpcapacity\">%utilization</td>",
			"<td class=\"gpcapacity\">%min</td>",
			"<td class=\"gpcapacity\">%ccapacity</td>",
			"</tr>"
	};
	
	/**
	 * GP loading row with %srb at index 5, which moves %utilization to 14 and %ccapacity to 16.
	 */
	private String [] gpLoadingPartitionSRBTags = {
			"<tbody align=\"center\" valign=\"bottom\" class=\"gppool\">",
			"<tr>",
			"<td class=\"gptext\">%notused</td>",
			"<td class=\"gpnumber\">%gp#</td>",
			"<td class=\"gptext\">GP</td>",
			"<td class=\"gptext\">%srb</td>",
			"<td class=\"gptext\">%gppn</td>",
			"<td class=\"gptext\">%scpn</td>",
			"<td class=\"gptext\">%wn</td>",
			"<td class=\"gp\">%pmode</td>",
			"<td class=\"gpnumber\">%lcp</td>",
			"<td class=\"gpnumber\">%weight</td>",
			"<td class=\"gpnumberrf\">%weightp</td>",
			"<td class=\"gp\">%cap</td>",
			"<td class=\"gpcapacity\">%utilization</td>",
			"<td class=\"gpcapacity\">%min</td>",
			"<td class=\"gpcapacity\">%ccapacity</td>",
			"</tr>"
	};

	/**
	 * zAAP loading row with the same positions as gpLoadingPartitionTags. There is no SRB form, so
	 * zaapLoadingPartitionTags takes no flag.
	 */
	private String [] zaapLoadingPartitionTags = {
			"<tbody align=\"center\" class=\"zaappool\">",
			"<tr>",
			"<td class=\"zaaptext\">%notused</td>",
			"<td class=\"zaapnumber\">%zaap#</td>",
			"<td class=\"zaaptext\">zAAP</td>",
			"<td class=\"zaaptext\">%zaappn</td>",
			"<td class=\"zaaptext\">%scpn</td>",
			"<td class=\"zaaptext\">%wn</td>",
			"<td class=\"zaap\">%pmode</td>",
			"<td class=\"zaapnumber\">%lcp</td>",
			"<td class=\"zaapnumber\">%weight</td>",
			"<td class=\"zaapnumberrf\">%weightp</td>",
			"<td class=\"zaap\">%cap</td>",
			"<td class=\"zaapnumber\">%utilization</td>",
			"<td class=\"zaapcapacity\">%min</td>",
			"<td class=\"zaapcapacity\">%ccapacity</td>",
			"</tr>"
	};
	
	/**
	 * zIIP loading row with the positions of gpLoadingPartitionTags.
	 */
	private String [] ziipLoadingPartitionTags = {
			"<tbody align=\"center\" class=\"ziippool\">",
			"<tr>",
			"<td class=\"ziiptext\">%notused</td>",
			"<td class=\"ziipnumber\">%ziip#</td>",
			"<td class=\"ziiptext\">zIIP</td>",
			"<td class=\"ziiptext\">%ziippn</td>",
			"<td class=\"ziiptext\">%scpn</td>",
			"<td class=\"ziiptext\">%wn</td>",
			"<td class=\"ziip\">%pmode</td>",
			"<td class=\"ziipnumber\">%lcp</td>",
			"<td class=\"ziipnumber\">%weight</td>",
			"<td class=\"ziipnumberrf\">%weightp</td>",
			"<td class=\"ziip\">%cap</td>",
			"<td class=\"ziipnumber\">%utilization</td>",
			"<td class=\"ziipcapacity\">%min</td>",
			"<td class=\"ziipcapacity\">%ccapacity</td>",
			"</tr>"
	};
	
	/**
	 * zIIP loading row with %srb at index 5 and all later cells one place on.
	 */
	private String [] ziipLoadingPartitionSRBTags = {
			"<tbody align=\"center\" class=\"ziippool\">",
			"<tr>",
			"<td class=\"ziiptext\">%notused</td>",
			"<td class=\"ziipnumber\">%ziip#</td>",
			"<td class=\"ziiptext\">zIIP</td>",
			"<td class=\"ziiptext\">%srb</td>",
			"<td class=\"ziiptext\">%ziippn</td>",
			"<td class=\"ziiptext\">%scpn</td>",
			"<td class=\"ziiptext\">%wn</td>",
			"<td class=\"ziip\">%pmode</td>",
			"<td class=\"ziipnumber\">%lcp</td>",
			"<td class=\"ziipnumber\">%weight</td>",
			"<td class=\"ziipnumberrf\">%weightp</td>",
			"<td class=\"ziip\">%cap</td>",
			"<td class=\"ziipnumber\">%utilization</td>",
			"<td class=\"ziipcapacity\">%min</td>",
			"<td class=\"ziipcapacity\">%ccapacity</td>",
			"</tr>"
	};
	
	/**
	 * Pool summary header for the loading report, 8 columns. Capacity Totals and Capacity Consumed
	 * take the place of Sum of Weights and the single capacity column. The GP, IFL and ICF loading
	 * rows leave the last column empty, while the zAAP and zIIP rows put %ccapacity there.
	 */
	private String [] zaapLoadingSummaryPoolTableHeaderTags = {
			"<br><br>",
			"<p><center><b>Capacity Summary by Pool</b></center></p>",
			"<table width=\"500\" align=\"center\" border=\"1\" frame=\"box\" cellpadding=\"3\"" +
			" cellspacing=\"0\" rules=\"all\" class=\"poolsummary\"",
			"<tr>",
			"<th class=\"header\" rowspan=\"2\">CP Pool</th>",
			"<th class=\"header\" rowspan=\"2\">Real<br>CPs</th>",
			"<th class=\"header\" rowspan=\"2\">LPs</th>",
			"<th class=\"header\" rowspan=\"2\">DED<br>LCPs</ht>",
			"<th class=\"header\" colspan=\"2\">SHR</th>",
			"<th class=\"header\" rowspan=\"2\">Capacity<br>Totals</th>",
			"<th class=\"header\" rowspan=\"2\">Capacity<br>Consumed</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">LCPs</th>",
			"<th class=\"header\">LCP:RCP</th>",
			"</tr>"
	};
	
	/**
	 * Reserve loading summary header: a four-column Capacity group (Configured, Estimated Reserve,
	 * Totals, Consumed), 10 columns in all.
	 */
	private String [] zaapLoadingSummaryPoolTableHeaderTagsReserve = {
			"<br><br>",
			"<p><center><b>Capacity Summary by Pool</b></center></p>",
			"<table width=\"500\" align=\"center\" border=\"1\" frame=\"box\" cellpadding=\"3\"" +
			" cellspacing=\"0\" rules=\"all\" class=\"poolsummary\"",
			"<tr>",
			"<th class=\"header\" rowspan=\"2\">CP Pool</th>",
			"<th class=\"header\" rowspan=\"2\">Real<br>CPs</th>",
			"<th class=\"header\" rowspan=\"2\">LPs</th>",
			"<th class=\"header\" rowspan=\"2\">DED<br>LCPs</ht>",
			"<th class=\"header\" colspan=\"2\">SHR</th>",
			"<th class=\"header\" colspan=\"4\">Capacity</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">LCPs</th>",
			"<th class=\"header\">LCP:RCP</th>",
			"<th class=\"header\">Configured</th>",
			"<th class=\"header\">Estimated<br>Reserve</th>",
			"<th class=\"header\">Totals</th>",
			"<th class=\"header\">Consumed</th>",
			"</tr>"
	};
	
	/**
	 * GP loading summary row with 8 cells to match its header: the five counts, %capacity and an
	 * empty cell under Capacity Consumed. It has no %smt cell and is not passed through ditchSMT.
	 */
	private String [] gpLoadingSummaryPoolTags = {
			"<td class=\"gptext\">GP</td>",
			"<td class=\"gpnumber\">%rcps</td>",
			"<td class=\"gpnumber\">%lps</td>",
			"<td class=\"gpnumber\">%dedlcps</td>",
			"<td class=\"gpnumber\">%shrlcps</td>",
			"<td class=\"gpnumber\">%lcprcp</td>",
			"<td class=\"gpcapacity\">%capacity</td>",
			"<td class=\"gpcapacity\"></td>",
			"</tr>"
	};
	
	/**
	 * GP loading reserve row: %capacity, %reserve and %total, then the empty consumed cell, 10
	 * cells.
	 */
	private String [] gpLoadingSummaryPoolTagsReserve = {
			"<td class=\"gptext\">GP</td>",
			"<td class=\"gpnumber\">%rcps</td>",
			"<td class=\"gpnumber\">%lps</td>",
			"<td class=\"gpnumber\">%dedlcps</td>",
			"<td class=\"gpnumber\">%shrlcps</td>",
			"<td class=\"gpnumber\">%lcprcp</td>",
			"<td class=\"gpcapacity\">%capacity</td>",
			"<td class=\"gpcapacity\">%reserve</td>",
			"<td class=\"gpcapacity\">%total</td>",
			"<td class=\"gpcapacity\"></td>",
			"</tr>"
	};
	
	/**
	 * zAAP loading summary row; its last cell carries %ccapacity where the GP row is empty.
	 */
	private String [] zaapLoadingSummaryPoolTags = {
			"<td class=\"zaaptext\">zAAP</td>",
			"<td class=\"zaapnumber\">%rcps</td>",
			"<td class=\"zaapnumber\">%lps</td>",
			"<td class=\"zaapnumber\">%dedlcps</td>",
			"<td class=\"zaapnumber\">%shrlcps</td>",
			"<td class=\"zaapnumber\">%lcprcp</td>",
			"<td class=\"zaapcapacity\">%capacity</td>",
			"<td class=\"zaapcapacity\">%ccapacity</td>",
			"</tr>"
	};
	
	/**
	 * zAAP loading reserve row, ending in %ccapacity after %reserve and %total.
	 */
	private String [] zaapLoadingSummaryPoolTagsReserve = {
			"<td class=\"zaaptext\">zAAP</td>",
			"<td class=\"zaapnumber\">%rcps</td>",
			"<td class=\"zaapnumber\">%lps</td>",
			"<td class=\"zaapnumber\">%dedlcps</td>",
			"<td class=\"zaapnumber\">%shrlcps</td>",
			"<td class=\"zaapnumber\">%lcprcp</td>",
			"<td class=\"zaapcapacity\">%capacity</td>",
			"<td class=\"zaapcapacity\">%reserve</td>",
			"<td class=\"zaapcapacity\">%total</td>",
			"<td class=\"zaapcapacity\">%ccapacity</td>",
			"</tr>"
	};
	
	/**
	 * zIIP loading summary row, with %ccapacity in the last cell like the zAAP row.
	 */
	private String [] ziipLoadingSummaryPoolTags = {
			"<td class=\"ziiptext\">zIIP</td>",
			"<td class=\"ziipnumber\">%rcps</td>",
			"<td class=\"ziipnumber\">%lps</td>",
			"<td class=\"ziipnumber\">%dedlcps</td>",
			"<td class=\"ziipnumber\">%shrlcps</td>",
			"<td class=\"ziipnumber\">%lcprcp</td>",
			"<td class=\"ziipcapacity\">%capacity</td>",
			"<td class=\"ziipcapacity\">%ccapacity</td>",
			"</tr>"
	};
	
	/**
	 * zIIP loading reserve row, ending in %ccapacity.
	 */
	private String [] ziipLoadingSummaryPoolTagsReserve = {
			"<td class=\"ziiptext\">zIIP</td>",
			"<td class=\"ziipnumber\">%rcps</td>",
			"<td class=\"ziipnumber\">%lps</td>",
			"<td class=\"ziipnumber\">%dedlcps</td>",
			"<td class=\"ziipnumber\">%shrlcps</td>",
			"<td class=\"ziipnumber\">%lcprcp</td>",
			"<td class=\"ziipcapacity\">%capacity</td>",
			"<td class=\"ziipcapacity\">%reserve</td>",
			"<td class=\"ziipcapacity\">%total</td>",
			"<td class=\"ziipcapacity\">%ccapacity</td>",
			"</tr>"
	};
	
	/**
	 * IFL loading summary row with an empty consumed cell.
	 */
	private String [] iflLoadingSummaryPoolTags = {
			"<td class=\"ifltext\">IFL</td>",
			"<td class=\"iflnumber\">%rcps</td>",
			"<td class=\"iflnumber\">%lps</td>",
			"<td class=\"iflnumber\">%dedlcps</td>",
			"<td class=\"iflnumber\">%shrlcps</td>",
			"<td class=\"iflnumber\">%lcprcp</td>",
			"<td class=\"iflcapacity\">%capacity</td>",
			"<td class=\"iflcapacity\"></td>",
			"</tr>"
	};
	
	/**
	 * IFL loading reserve row with %reserve and %total and an empty consumed cell.
	 */
	private String [] iflLoadingSummaryPoolTagsReserve = {
			"<td class=\"ifltext\">IFL</td>",
			"<td class=\"iflnumber\">%rcps</td>",
			"<td class=\"iflnumber\">%lps</td>",
			"<td class=\"iflnumber\">%dedlcps</td>",
			"<td class=\"iflnumber\">%shrlcps</td>",
			"<td class=\"iflnumber\">%lcprcp</td>",
			"<td class=\"iflcapacity\">%capacity</td>",
			"<td class=\"iflcapacity\">%reserve</td>",
			"<td class=\"iflcapacity\">%total</td>",
			"<td class=\"iflcapacity\"></td>",
			"</tr>"
	};
	
	/**
	 * ICF loading summary row with an empty consumed cell.
	 */
	private String [] icfLoadingSummaryPoolTags = {
			"<td class=\"icftext\">ICF</td>",
			"<td class=\"icfnumber\">%rcps</td>",
			"<td class=\"icfnumber\">%lps</td>",
			"<td class=\"icfnumber\">%dedlcps</td>",
			"<td class=\"icfnumber\">%shrlcps</td>",
			"<td class=\"icfnumber\">%lcprcp</td>",
			"<td class=\"icfcapacity\">%capacity</td>",
			"<td class=\"icfcapacity\"></td>",
			"</tr>"
	};
	
	/**
	 * ICF loading reserve row with %reserve and %total and an empty consumed cell.
	 */
	private String [] icfLoadingSummaryPoolTagsReserve = {
			"<td class=\"icftext\">ICF</td>",
			"<td class=\"icfnumber\">%rcps</td>",
			"<td class=\"icfnumber\">%lps</td>",
			"<td class=\"icfnumber\">%dedlcps</td>",
			"<td class=\"icfnumber\">%shrlcps</td>",
			"<td class=\"icfnumber\">%lcprcp</td>",
			"<td class=\"icfcapacity\">%capacity</td>",
			"<td class=\"icfcapacity\">%reserve</td>",
			"<td class=\"icfcapacity\">%total</td>",
			"<td class=\"icfcapacity\"></td>",
			"</tr>"
	};
	
	/**
	 * Loading form of zaapIFLICFSummaryPoolTags, one cell longer, with %ccapacity at its end.
	 */
	private String [] zaapLoadingIFLICFSummaryPoolTags = {
			"<td class=\"zaaptext\">%zaapiflicf</td>",
			"<td class=\"zaapnumber\">%rcps</td>",
			"<td class=\"zaapnumber\">%partitions</td>",
			"<td class=\"zaapnumber\">%lcps</td>",
			"<td class=\"zaapnumber\">%lcprcp</td>",
			"<td class=\"zaapcapacity\">%capacity</td>",
			"<td class=\"zaapcapacity\">%ccapacity</td>",
			"</tr>"
	};
	
	/**
	 * Totals row for the loading summary: the count cells, %capacity and an empty last cell, 8
	 * cells.
	 */
	private String [] zaapLoadingTotalSummaryPoolTags = {
			"<td class=\"totaltext\">Totals</td>",
			"<td class=\"totalnumber\">%rcps</td>",
			"<td class=\"totalnumber\">%lps</td>",
			"<td class=\"totalnumber\">%dedlcps</td>",
			"<td class=\"totalnumber\">%shrlcps</td>",
			"<td class=\"totalnumber\">%lcprcp</td>",
			"<td class=\"totalcapacity\">%capacity</td>",
			"<td class=\"totalcapacity\"></td>",
			"</tr>"
	};
	
	/**
	 * Totals row for the reserve loading summary, adding %reserve and %total, 10 cells.
	 */
	private String [] zaapLoadingTotalSummaryPoolTagsReserve = {
			"<td class=\"totaltext\">Totals</td>",
			"<td class=\"totalnumber\">%rcps</td>",
			"<td class=\"totalnumber\">%lps</td>",
			"<td class=\"totalnumber\">%dedlcps</td>",
			"<td class=\"totalnumber\">%shrlcps</td>",
			"<td class=\"totalnumber\">%lcprcp</td>",
			"<td class=\"totalcapacity\">%capacity</td>",
			"<td class=\"totalcapacity\">%reserve</td>",
			"<td class=\"totalcapacity\">%total</td>",
			"<td class=\"totalcapacity\"></td>",
			"</tr>"
	};
	
	/**
	 * Title block of the LSPR report. It opens body and tbody itself, then a borderless table
	 * whose first row splits %lsprdata (94 percent) from the product label with %version (6
	 * percent). Later rows hold %tableType, the underlined %engineType, %scpType and %singlecp,
	 * then the same trailing notes as the LPAR header, before the tbody and table are closed.
	 */
	private String [] lsprReportHeaderTags = {
			"<body><tbody align=\"center\" class=\"lsprtableheaders\">",
			"<table width=\"100%\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" rules=\"none\" class=\"lsprheaders\"",
			"<tr>",
			"<td class=\"lh1\" colspan=\"10\" width=\"94%\">%lsprdata</td>",
			"<td class=\"lh5\" colspan=\"1\" width=\"6%\" align=\"right\" valign=\"bottom\">IBM zPCR %version</td></tr>",
			"<tr>",
			"<td class=\"lh2\" colspan=\"10\">%tableType</td></tr>",
			"<tr>",
			"<td class=\"lh2\" colspan=\"10\"><u>%engineType</u></td></tr>",
			"<tr>",
			"<td class=\"lh4b\" colspan=\"10\">%scpType</td></tr>",
			"<tr>",
			"<td class=\"lh4\" colspan=\"10\">%singlecp</td></tr>",
			"<tr>",
			"<td class=\"lh4\" colspan=\"10\">%nsmessage</td></tr>",
			"<tr>",
			"<td class=\"lh4b\" colspan=\"10\">%powersavings</td></tr>",
			"<tr>",
			"<td class=\"lh4a\" colspan=\"10\">%refdata</td></tr>",
			"<tr>",
			"<td class=\"lh4a\" colspan=\"10\">%hiperdispatch</td></tr>",
			"</tbody>",
			"</table>",
			"<br>"
	};
	
	/**
	 * Start of the LSPR table header: the table tag and a row with three cells spanning two rows
	 * each, for %brand Processor, Features and MSU. The row is left open with no closing tag, so
	 * more header cells can follow in it.
	 */
	private String [] lsprTableHeaderTags = {
			"<table width=\"100%\" align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lsprtable\"",
			"<tr>",
			"<th class=\"header\" rowspan=\"2\"><html><font color=black size=-1>%brand<br>Processor</font></html></th>",
			"<th class=\"header\" rowspan=\"2\"><html><font color=black size=-1>Features</font></html></th>",
			"<th class=\"header\" rowspan=\"2\"><html><font color=black size=-1>MSU</font></html></th>"
		};	
	
	/**
	 * One processor row. The class of the first cell is itself a token, %processortag, so each row
	 * can set its own style. The last cell holds &itrr, written with an ampersand rather than the
	 * percent sign the other tokens use.
	 */
	private String [] processorDetailTags = {
			"<tbody align=\"center\" class=\"processorTable\">",
			"<tr>",
			"<td class=\"%processortag\">%processor</td>",
			"<td class=\"feature\">%feature</td>",
			"<td class=\"msu\">%msu</td>",
			"<td class=\"itrr\">&itrr</td>",
			"</tr>"
	};
	
	/**
	 * The same row with the msupws and itrrpws classes on the MSU and last cells. It is returned
	 * by processorPowerSavingDetailTags, whose name differs from this field's.
	 */
	private String [] processorPowerSaveDetailRowTags = {
			"<tbody align=\"center\" class=\"processorTable\">",
			"<tr>",
			"<td class=\"%processortag\">%processor</td>",
			"<td class=\"feature\">%feature</td>",
			"<td class=\"msupws\">%msu</td>",
			"<td class=\"itrrpws\">&itrr</td>",
			"</tr>"
	};
	
	/**
	 * LSPR footer. It has the shape of lparFooterTags but carries %legalmessage, and its version
	 * cell is 6 percent wide instead of 5.
	 */
	private String [] lsprFooterTags = {
			"<br>",
			"<table width=\"100%\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" rules=\"none\" class=\"lparfooters\"",
			"<tr>",
			"<td class=\"lh1\" colspan=\"12\" align=\"center\">%legalmessage</td>",
			"<td class=\"lh5\" colspan=\"1\" width=\"6%\" align=\"right\" valign=\"bottom\">IBM zPCR %version</td>",
			"</tr>"
	};
	
	/**
	 * Title block of the host comparison report: fixed report and subtitle rows, then one
	 * 19-column row each for %studyID, the current and alternate description tokens, %refdata, %hd
	 * and %powersavings.
	 */
	private String [] comparisonByPoolHeaderTags = {
			"<tbody align=\"center\" class=\"comparisontable\">",
			"<table width=\"100%\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" rules=\"none\" class=\"comparisontable\"",
			"<tr><td class=\"lh2\" colspan=\"19\">LPAR Host Capacity Comparison Report</td></tr>",
			"<tr><td class=\"lh1\" colspan=\"19\">Capacity by Partition Type</td></tr>",
			"<tr><td class=\"studyid\" colspan=\"19\">Study ID: %studyID</td></tr>",
			"<tr><td class=\"lh3b\" colspan=\"19\">%currentConfigurationDescrtiption</td></tr>",
			"<tr><td class=\"lh3b\" colspan=\"19\">%alternateConfigurationDescrtiption</td></tr>",
			"<tr><td class=\"lh4\" colspan=\"19\">%refdata</td></tr>",
			"<tr><td class=\"lh4\" colspan=\"19\">%hd</td></tr>",
			"<tr><td class=\"lh4b\" colspan=\"19\">%powersavings</td></tr>",
			"</tbody>",
			"</table>",
			"<br>"
	};
	
	/**
	 * Pool comparison header, 13 columns. Partition Type spans two rows, followed by five
	 * current-side columns under %current and %currentHost, five alternate-side ones under
	 * %alternate and %alternateHost, and two columns under %capacitydelta for Net Change and %
	 * Delta. Each pool detail row below has 13 cells in that order.
	 */
	private String [] comparisonByPoolTableHeaderTags = {
			"<body><tbody align=\"center\" class=\"lsprtableheaders\">",
			"<table width=\"100%\" align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"comparisontable\"",
			"<tr>",
			"<th class=\"header\" colspan=\"1\" rowspan=\"2\">Partition<br>Type</th>",
			"<th class=\"header\" colspan=\"5\">%current<br>%currentHost</th>",
			"<th class=\"header\" colspan=\"5\">%alternate<br>%alternateHost</th>",
			"<th class=\"header\" colspan=\"2\">%capacitydelta</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\"># of<br>LPs</th>",
			"<th class=\"header\">Usable<br>RCPs</th>",
			"<th class=\"header\">Logical<br>CPs</th>",
			"<th class=\"header\">SHR<br>LCP:RCP</th>",
			"<th class=\"header\">Capacity</th>",
			"<th class=\"header\"># of<br>LPs</th>",
			"<th class=\"header\">Usable<br>RCPs</th>",
			"<th class=\"header\">Logical<br>CPs</th>",
			"<th class=\"header\">SHR<br>LCP:RCP</th>",
			"<th class=\"header\">Capacity</th>",
			"<th class=\"header\">Net<br> Change </th>",
			"<th class=\"header\">%<br>Delta</th>",
			"</tr>"
	};
	
	/**
	 * GP pool comparison row. The label comes from the %gp token, c-prefixed tokens fill the
	 * current side and a-prefixed ones the alternate side, then %capacitydelta and
	 * %capacitydeltapercent follow. It is the only pool row that opens a comparisontable tbody.
	 */
	private String [] comparisonGPPoolTableDetailTags = {
			"<tbody align=\"center\" class=\"comparisontable\">",
			"<tr>",
			"<td class=\"gptext\">%gp</td>",
			"<td class=\"gpnumber\">%cpart</td>",
			"<td class=\"gpnumber\">%crcps</td>",
			"<td class=\"gpnumber\">%clcps</td>",
			"<td class=\"gpnumber\">%clcprcp</td>",
			"<td class=\"#gpcapacity\">%ccapacity</td>",
			"<td class=\"gpnumber\">%apart</td>",
			"<td class=\"gpnumber\">%arcps</td>",
			"<td class=\"gpnumber\">%alcps</td>",
			"<td class=\"gpnumber\">%alcprcp</td>",
			"<td class=\"#gpcapacity\">%acapacity</td>",
			"<td class=\"gpcapacity\">%capacitydelta</td>",
			"<td class=\"gppercent\">%capacitydeltapercent</td>",
			"</tr>"
	};
	
	/**
	 * zAAP pool row with a fixed label and the same 13 tokens as the GP row, starting at the row
	 * tag.
	 */
	private String [] comparisonZAAPPoolTableDetailTags = {
			"<tr>",
			"<td class=\"zaaptext\">zAAP</td>",
			"<td class=\"zaapnumber\">%cpart</td>",
			"<td class=\"zaapnumber\">%crcps</td>",
			"<td class=\"zaapnumber\">%clcps</td>",
			"<td class=\"zaapnumber\">%clcprcp</td>",
			"<td class=\"zaapcapacity\">%ccapacity</td>",
			"<td class=\"zaapnumber\">%apart</td>",
			"<td class=\"zaapnumber\">%arcps</td>",
			"<td class=\"zaapnumber\">%alcps</td>",
			"<td class=\"zaapnumber\">%alcprcp</td>",
			"<td class=\"zaapcapacity\">%acapacity</td>",
			"<td class=\"zaapcapacity\">%capacitydelta</td>",
			"<td class=\"zaappercent\">%capacitydeltapercent</td>",
			"</tr>"
	};
	
	/**
	 * zIIP pool row, same token order as the zAAP row.
	 */
	private String [] comparisonZIIPPoolTableDetailTags = {
			"<tr>",
			"<td class=\"ziiptext\">zIIP</td>",
			"<td class=\"ziipnumber\">%cpart</td>",
			"<td class=\"ziipnumber\">%crcps</td>",
			"<td class=\"ziipnumber\">%clcps</td>",
			"<td class=\"ziipnumber\">%clcprcp</td>",
			"<td class=\"ziipcapacity\">%ccapacity</td>",
			"<td class=\"ziipnumber\">%apart</td>",
			"<td class=\"ziipnumber\">%arcps</td>",
			"<td class=\"ziipnumber\">%alcps</td>",
			"<td class=\"ziipnumber\">%alcprcp</td>",
			"<td class=\"ziipcapacity\">%acapacity</td>",
			"<td class=\"ziipcapacity\">%capacitydelta</td>",
			"<td class=\"ziippercent\">%capacitydeltapercent</td>",
			"</tr>"
	};
	
	/**
	 * IFL pool row, same token order as the zAAP row.
	 */
	private String [] comparisonIFLPoolTableDetailTags = {
			"<tr>",
			"<td class=\"ifltext\">IFL</td>",
			"<td class=\"iflnumber\">%cpart</td>",
			"<td class=\"iflnumber\">%crcps</td>",
			"<td class=\"iflnumber\">%clcps</td>",
			"<td class=\"iflnumber\">%clcprcp</td>",
			"<td class=\"iflcapacity\">%ccapacity</td>",
			"<td class=\"iflnumber\">%apart</td>",
			"<td class=\"iflnumber\">%arcps</td>",
			"<td class=\"iflnumber\">%alcps</td>",
			"<td class=\"iflnumber\">%alcprcp</td>",
			"<td class=\"iflcapacity\">%acapacity</td>",
			"<td class=\"iflcapacity\">%capacitydelta</td>",
			"<td class=\"iflpercent\">%capacitydeltapercent</td>",
			"</tr>"
	};
	
	/**
	 * ICF pool row, same token order as the zAAP row.
	 */
	private String [] comparisonICFPoolTableDetailTags = {
			"<tr>",
			"<td class=\"icftext\">ICF</td>",
			"<td class=\"icfnumber\">%cpart</td>",
			"<td class=\"icfnumber\">%crcps</td>",
			"<td class=\"icfnumber\">%clcps</td>",
			"<td class=\"icfnumber\">%clcprcp</td>",
			"<td class=\"icfcapacity\">%ccapacity</td>",
			"<td class=\"icfnumber\">%apart</td>",
			"<td class=\"icfnumber\">%arcps</td>",
			"<td class=\"icfnumber\">%alcps</td>",
			"<td class=\"icfnumber\">%alcprcp</td>",
			"<td class=\"icfcapacity\">%acapacity</td>",
			"<td class=\"icfcapacity\">%capacitydelta</td>",
			"<td class=\"icfpercent\">%capacitydeltapercent</td>",
			"</tr>"
	};
	
	/**
	 * Totals pool row, same token order, with totals classes.
	 */
	private String [] comparisonTotalsPoolTableDetailTags = {
			"<tr>",
			"<td class=\"totaltext\">Totals</td>",
			"<td class=\"totalnumber\">%cpart</td>",
			"<td class=\"totalnumber\">%crcps</td>",
			"<td class=\"totalnumber\">%clcps</td>",
			"<td class=\"totalnumber\">%clcprcp</td>",
			"<td class=\"totalcapacity\">%ccapacity</td>",
			"<td class=\"totalnumber\">%apart</td>",
			"<td class=\"totalnumber\">%arcps</td>",
			"<td class=\"totalnumber\">%alcps</td>",
			"<td class=\"totalnumber\">%alcprcp</td>",
			"<td class=\"totalcapacity\">%acapacity</td>",
			"<td class=\"totalcapacity\">%capacitydelta</td>",
			"<td class=\"totalpercent\">%capacitydeltapercent</td>",
			"</tr>"
	};
	
	/**
	 * Title block for the partition comparison. It has the same 19-column rows as
	 * comparisonByPoolHeaderTags, but its own titles, and %powersavings comes before %refdata and
	 * %hd.
	 */
	private String [] comparisonByPartitionHeaderTags = {
			"<tbody align=\"center\" class=\"comparisontable\">",
			"<table width=\"100%\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" rules=\"none\" class=\"comparisontable\"",
			"<tr><td class=\"lh2\" colspan=\"19\">Partition Capacity Comparison Report</td></tr>",
			"<tr><td class=\"lh1\" colspan=\"19\">Based on Partition Minimum Capacity</td></tr>",
			"<tr><td class=\"studyid\" colspan=\"19\">Study ID: %studyID</td></tr>",
			"<tr><td class=\"lh3b\" colspan=\"19\">%currentConfigurationDescrtiption</td></tr>",
			"<tr><td class=\"lh3b\" colspan=\"19\">%alternateConfigurationDescrtiption</td></tr>",
			"<tr><td class=\"lh4b\" colspan=\"19\">%powersavings</td></tr>",
			"<tr><td class=\"lh4\" colspan=\"19\">%refdata</td></tr>",
			"<tr><td class=\"lh4\" colspan=\"19\">%hd</td></tr>",
			"</tbody>",
			"</table>",
			"<br>"
	};
	
	/**
	 * Partition comparison header, 19 columns. There are 4 identification columns (Type, Name,
	 * SCP, Workload); a current side of 6, being a five-column definition (LP#, Mode, LCPs,
	 * Weight%, CAP) plus Minimum Capacity; an alternate side of 7, whose definition adds Weight;
	 * and 2 delta columns. So 4 + 6 + 7 + 2 = 19, the span the title rows use.
	 */
	private String [] comparisonByPartitionTableHeaderTags = {
			"<body><tbody align=\"center\" class=\"lsprtableheaders\">",
			"<table width=\"100%\" align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"comparisontable\"",
			"<tr>",
			"<th class=\"header\" colspan=\"4\" rowspan=\"2\">Partition Identification<br>List of All Included Partitions<br>With Unique ID Metrics</th>",
			"<th class=\"header\" colspan=\"6\">%configname<br>%currentHost</th>",
			"<th class=\"header\" colspan=\"7\">%aconfigname<br>%alternateHost",
			"<th class=\"header\" colspan=\"2\">%capacitydelta</th>",
			"</tr>",
			"<th class=\"header\" colspan=\"5\">Partition Definition</th>",
			"<th class=\"header\" rowspan=\"2\">Minimum<br>Capacity</th>",
			"<th class=\"header\" colspan=\"6\">Partition Definition</th>",
			"<th class=\"header\" rowspan=\"2\">Minimum<br>Capacity</th>",
			"<th class=\"header\" rowspan=\"2\">Net<br>Change</th>",
			"<th class=\"header\" rowspan=\"2\">%<br>Delta</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">Type</th>",  	
			"<th class=\"header\">Name</th>",
			"<th class=\"header\">SCP</th>",
			"<th class=\"header\">Workload</th>",
			"<th class=\"header\">LP#</th>",
			"<th class=\"header\">Mode</th>",
			"<th class=\"header\">LCPs</th>",
			"<th class=\"header\">Weight%</th>",
			"<th class=\"header\">CAP</th>",		
			"<th class=\"header\">LP#</th>",
			"<th class=\"header\">Mode</th>",
			"<th class=\"header\">LCPs</th>",
			"<th class=\"header\">Weight</th>",
			"<th class=\"header\">Weight%</th>",
			"<th class=\"header\">CAP</th>",
			"</tr>"
	};
	
	/**
	 * SRB form of the partition comparison header. The identification group widens to 5 with SRB
	 * after Type, giving 20 columns.
	 */
	private String [] comparisonByPartitionTableHeaderTagsWithSRB = {
			"<body><tbody align=\"center\" class=\"lsprtableheaders\">",
			"<table width=\"100%\" align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"comparisontable\"",
			"<tr>",
			"<th class=\"header\" colspan=\"5\" rowspan=\"2\">Partition Identification<br>List of All Included Partitions<br>With Unique ID Metrics</th>",
			"<th class=\"header\" colspan=\"6\">%configname<br>%currentHost</th>",
			"<th class=\"header\" colspan=\"7\">%aconfigname<br>%alternateHost",
			"<th class=\"header\" colspan=\"2\">%capacitydelta</th>",
			"</tr>",
			"<th class=\"header\" colspan=\"5\">Partition Definition</th>",
			"<th class=\"header\" rowspan=\"2\">Minimum<br>Capacity</th>",
			"<th class=\"header\" colspan=\"6\">Partition Definition</th>",
			"<th class=\"header\" rowspan=\"2\">Minimum<br>Capacity</th>",
			"<th class=\"header\" rowspan=\"2\">Net<br>Change</th>",
			"<th class=\"header\" rowspan=\"2\">%<br>Delta</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">Type</th>",
			"<th class=\"headerSRB\">SRB</th>",  
			"<th class=\"header\">Name</th>",
			"<th class=\"header\">SCP</th>",
			"<th class=\"header\">Workload</th>",
			"<th class=\"header\">LP#</th>",
			"<th class=\"header\">Mode</th>",
			"<th class=\"header\">LCPs</th>",
			"<th class=\"header\">Weight%</th>",
			"<th class=\"header\">CAP</th>",		
			"<th class=\"header\">LP#</th>",
			"<th class=\"header\">Mode</th>",
			"<th class=\"header\">LCPs</th>",
			"<th class=\"header\">Weight</th>",
			"<th class=\"header\">Weight%</th>",
			"<th class=\"header\">CAP</th>",
			"</tr>"
	};
	
	/**
	 * GP partition comparison row with 19 cells in header order. It has 4 identity tokens, 6
	 * current-side tokens from %clp to %ccapacity, and 7 alternate-side tokens from %alp to
	 * %acapacity, including %aweight, which has no current-side match. It ends with %capacitydelta
	 * and %capacitypercent, not the %capacitydeltapercent used by the pool rows.
	 */
	private String [] comparisonGPPartitionTableDetailTags = {
			"<tr>",
			"<td class=\"gptext\">%gp</td>",
			"<td class=\"gptext\">%partitionname</td>",
			"<td class=\"gptext\">%scp</td>",
			"<td class=\"gptext\">%workload</td>",
			"<td class=\"gpnumber\">%clp</td>",
			"<td class=\"gptext\">%cmode</td>",
			"<td class=\"gpnumber\">%clcps</td>",
			"<td class=\"gpnumberrf\">%cweightpercent</td>",
			"<td class=\"gptext\">%ccapping</td>",
			"<td class=\"#gpcapacity\">%ccapacity</td>",
			"<td class=\"gpnumber\">%alp</td>",
			"<td class=\"gptext\">%amode</td>",
			"<td class=\"gpnumber\">%alcps</td>",
			"<td class=\"gpnumber\">%aweight</td>",
			"<td class=\"gpnumberrf\">%aweightpercent</td>",
			"<td class=\"gptext\">%acapping</td>",
			"<td class=\"#gpcapacity\">%acapacity</td>",
			"<td class=\"gpcapacity\">%capacitydelta</td>",
			"<td class=\"gppercent\">%capacitypercent</td>",
			"</tr>"
	};
	
	/**
	 * GP row with %srb at index 2, right after the %gp label, giving 20 cells to match the SRB
	 * header.
	 */
	private String [] comparisonGPPartitionTableDetailTagsWithSRB = {
			"<tr>",
			"<td class=\"gptext\">%gp</td>",
			"<td class=\"gptext\">%srb</td>",
			"<td class=\"gptext\">%partitionname</td>",
			"<td class=\"gptext\">%scp</td>",
			"<td class=\"gptext\">%workload</td>",
			"<td class=\"gpnumber\">%clp</td>",
			"<td class=\"gptext\">%cmode</td>",
			"<td class=\"gpnumber\">%clcps</td>",
			"<td class=\"gpnumberrf\">%cweightpercent</td>",
			"<td class=\"gptext\">%ccapping</td>",
			"<td class=\"#gpcapacity\">%ccapacity</td>",
			"<td class=\"gpnumber\">%alp</td>",
			"<td class=\"gptext\">%amode</td>",
			"<td class=\"gpnumber\">%alcps</td>",
			"<td class=\"gpnumber\">%aweight</td>",
			"<td class=\"gpnumberrf\">%aweightpercent</td>",
			"<td class=\"gptext\">%acapping</td>",
			"<td class=\"#gpcapacity\">%acapacity</td>",
			"<td class=\"gpcapacity\">%capacitydelta</td>",
			"<td class=\"gppercent\">%capacitypercent</td>",
			"</tr>"
	};
	
	/**
	 * zAAP partition row with a fixed label and the 19-cell order of the GP row. There is no SRB
	 * form, so comparisonZAAPPartitionTableDetailTags takes no flag.
	 */
	private String [] comparisonZAAPPartitionTableDetailTags = {
			"<tr>",
			"<td class=\"zaaptext\">zAAP</td>",
			"<td class=\"zaaptext\">%partitionname</td>",
			"<td class=\"zaaptext\">%scp</td>",
			"<td class=\"zaaptext\">%workload</td>",
			"<td class=\"zaapnumber\">%clp</td>",
			"<td class=\"zaaptext\">%cmode</td>",
			"<td class=\"zaapnumber\">%clcps</td>",
			"<td class=\"zaapnumberrf\">%cweightpercent</td>",
			"<td class=\"zaaptext\">%ccapping</td>",
			"<td class=\"zaapcapacity\">%ccapacity</td>",
			"<td class=\"zaapnumber\">%alp</td>",
			"<td class=\"zaaptext\">%amode</td>",
			"<td class=\"zaapnumber\">%alcps</td>",
			"<td class=\"zaapnumber\">%aweight</td>",
			"<td class=\"zaapnumberrf\">%aweightpercent</td>",
			"<td class=\"zaaptext\">%acapping</td>",
			"<td class=\"zaapcapacity\">%acapacity</td>",
			"<td class=\"zaapcapacity\">%capacitydelta</td>",
			"<td class=\"zaappercent\">%capacitypercent</td>",
			"</tr>"
	};
	
	/**
	 * zIIP partition row, 19 cells in the GP order.
	 */
	private String [] comparisonZIIPPartitionTableDetailTags = {
			"<tr>",
			"<td class=\"ziiptext\">zIIP</td>",
			"<td class=\"ziiptext\">%partitionname</td>",
			"<td class=\"ziiptext\">%scp</td>",
			"<td class=\"ziiptext\">%workload</td>",
			"<td class=\"ziipnumber\">%clp</td>",
			"<td class=\"ziiptext\">%cmode</td>",
			"<td class=\"ziipnumber\">%clcps</td>",
			"<td class=\"ziipnumberrf\">%cweightpercent</td>",
			"<td class=\"ziiptext\">%ccapping</td>",
			"<td class=\"ziipcapacity\">%ccapacity</td>",
			"<td class=\"ziipnumber\">%alp</td>",
			"<td class=\"ziiptext\">%amode</td>",
			"<td class=\"ziipnumber\">%alcps</td>",
			"<td class=\"ziipnumber\">%aweight</td>",
			"<td class=\"ziipnumberrf\">%aweightpercent</td>",
			"<td class=\"ziiptext\">%acapping</td>",
			"<td class=\"ziipcapacity\">%acapacity</td>",
			"<td class=\"ziipcapacity\">%capacitydelta</td>",
			"<td class=\"ziippercent\">%capacitypercent</td>",
			"</tr>"
	};
	
	/**
	 * zIIP partition row with %srb after the label, 20 cells.
	 */
	private String [] comparisonZIIPPartitionTableDetailTagsWithSRB = {
			"<tr>",
			"<td class=\"ziiptext\">zIIP</td>",
			"<td class=\"ziiptext\">%srb</td>",
			"<td class=\"ziiptext\">%partitionname</td>",
			"<td class=\"ziiptext\">%scp</td>",
			"<td class=\"ziiptext\">%workload</td>",
			"<td class=\"ziipnumber\">%clp</td>",
			"<td class=\"ziiptext\">%cmode</td>",
			"<td class=\"ziipnumber\">%clcps</td>",
			"<td class=\"ziipnumberrf\">%cweightpercent</td>",
			"<td class=\"ziiptext\">%ccapping</td>",
			"<td class=\"ziipcapacity\">%ccapacity</td>",
			"<td class=\"ziipnumber\">%alp</td>",
			"<td class=\"ziiptext\">%amode</td>",
			"<td class=\"ziipnumber\">%alcps</td>",
			"<td class=\"ziipnumber\">%aweight</td>",
			"<td class=\"ziipnumberrf\">%aweightpercent</td>",
			"<td class=\"ziiptext\">%acapping</td>",
			"<td class=\"ziipcapacity\">%acapacity</td>",
			"<td class=\"ziipcapacity\">%capacitydelta</td>",
			"<td class=\"ziippercent\">%capacitypercent</td>",
			"</tr>"
	};
	
	/**
	 * IFL partition row, 19 cells in the GP order.
	 */
	private String [] comparisonIFLPartitionTableDetailTags = {
			"<tr>",
			"<td class=\"ifltext\">IFL</td>",
			"<td class=\"ifltext\">%partitionname</td>",
			"<td class=\"ifltext\">%scp</td>",
			"<td class=\"ifltext\">%workload</td>",
			"<td class=\"iflnumber\">%clp</td>",
			"<td class=\"ifltext\">%cmode</td>",
			"<td class=\"iflnumber\">%clcps</td>",
			"<td class=\"iflnumberrf\">%cweightpercent</td>",
			"<td class=\"ifltext\">%ccapping</td>",
			"<td class=\"iflcapacity\">%ccapacity</td>",
			"<td class=\"iflnumber\">%alp</td>",
			"<td class=\"ifltext\">%amode</td>",
			"<td class=\"iflnumber\">%alcps</td>",
			"<td class=\"iflnumber\">%aweight</td>",
			"<td class=\"iflnumberrf\">%aweightpercent</td>",
			"<td class=\"ifltext\">%acapping</td>",
			"<td class=\"iflcapacity\">%acapacity</td>",
			"<td class=\"iflcapacity\">%capacitydelta</td>",
			"<td class=\"iflpercent\">%capacitypercent</td>",
			"</tr>"
	};
	
	/**
	 * IFL partition row with %srb after the label, 20 cells.
	 */
	private String [] comparisonIFLPartitionTableDetailTagsWithSRB = {
			"<tr>",
			"<td class=\"ifltext\">IFL</td>",
			"<td class=\"ifltext\">%srb</td>",
			"<td class=\"ifltext\">%partitionname</td>",
			"<td class=\"ifltext\">%scp</td>",
			"<td class=\"ifltext\">%workload</td>",
			"<td class=\"iflnumber\">%clp</td>",
			"<td class=\"ifltext\">%cmode</td>",
			"<td class=\"iflnumber\">%clcps</td>",
			"<td class=\"iflnumberrf\">%cweightpercent</td>",
			"<td class=\"ifltext\">%ccapping</td>",
			"<td class=\"iflcapacity\">%ccapacity</td>",
			"<td class=\"iflnumber\">%alp</td>",
			"<td class=\"ifltext\">%amode</td>",
			"<td class=\"iflnumber\">%alcps</td>",
			"<td class=\"iflnumber\">%aweight</td>",
			"<td class=\"iflnumberrf\">%aweightpercent</td>",
			"<td class=\"ifltext\">%acapping</td>",
			"<td class=\"iflcapacity\">%acapacity</td>",
			"<td class=\"iflcapacity\">%capacitydelta</td>",
			"<td class=\"iflpercent\">%capacitypercent</td>",
			"</tr>"
	};
	
	/**
	 * ICF partition row, 19 cells in the GP order.
	 */
	private String [] comparisonICFPartitionTableDetailTags = {
			"<tr>",
			"<td class=\"icftext\">ICF</td>",
			"<td class=\"icftext\">%partitionname</td>",
			"<td class=\"icftext\">%scp</td>",
			"<td class=\"icftext\">%workload</td>",
			"<td class=\"icfnumber\">%clp</td>",
			"<td class=\"icftext\">%cmode</td>",
			"<td class=\"icfnumber\">%clcps</td>",
			"<td class=\"icfnumberrf\">%cweightpercent</td>",
			"<td class=\"icftext\">%ccapping</td>",
			"<td class=\"icfcapacity\">%ccapacity</td>",
			"<td class=\"icfnumber\">%alp</td>",
			"<td class=\"icftext\">%amode</td>",
			"<td class=\"icfnumber\">%alcps</td>",
			"<td class=\"icfnumber\">%aweight</td>",
			"<td class=\"icfnumberrf\">%aweightpercent</td>",
			"<td class=\"icftext\">%acapping</td>",
			"<td class=\"icfcapacity\">%acapacity</td>",
			"<td class=\"icfcapacity\">%capacitydelta</td>",
			"<td class=\"icfpercent\">%capacitypercent</td>",
			"</tr>"
	};
	
	/**
	 * ICF partition row with %srb after the label, 20 cells.
	 */
	private String [] comparisonICFPartitionTableDetailTagsWithSRB = {
			"<tr>",
			"<td class=\"icftext\">ICF</td>",
			"<td class=\"icftext\">%srb</td>",
			"<td class=\"icftext\">%partitionname</td>",
			"<td class=\"icftext\">%scp</td>",
			"<td class=\"icftext\">%workload</td>",
			"<td class=\"icfnumber\">%clp</td>",
			"<td class=\"icftext\">%cmode</td>",
			"<td class=\"icfnumber\">%clcps</td>",
			"<td class=\"icfnumberrf\">%cweightpercent</td>",
			"<td class=\"icftext\">%ccapping</td>",
			"<td class=\"icfcapacity\">%ccapacity</td>",
			"<td class=\"icfnumber\">%alp</td>",
			"<td class=\"icftext\">%amode</td>",
			"<td class=\"icfnumber\">%alcps</td>",
			"<td class=\"icfnumber\">%aweight</td>",
			"<td class=\"icfnumberrf\">%aweightpercent</td>",
			"<td class=\"icftext\">%acapping</td>",
			"<td class=\"icfcapacity\">%acapacity</td>",
			"<td class=\"icfcapacity\">%capacitydelta</td>",
			"<td class=\"icfpercent\">%capacitypercent</td>",
			"</tr>"
	};
	/**
	 * A single body tag with the configurationsummary class, returned by
	 * configurationSummaryHeaderTags.
	 */
	private String [] configurationSummaryHeaderTags = {
			"<body align=\"center\" class=\"configurationsummary\">"		
	};

	/**
	 * Configuration summary card, 7 columns: a label column, then GP, zAAP, zIIP, IFL, ICF and CPC
	 * Total. The tokens %gps to %icfs repeat in the RCPs, Partitions and LCPs rows, so a cell is
	 * found by position. Each row label sits at a CS_ section index and its cells follow at
	 * offsets CS_GP 1 to CS_TOTAL 6. For example, CS_LCP_SECTION 35 + CS_IFL 4 = 39, the %ifls
	 * cell of the LCPs row. The %smt cell spans all 7 columns at index 53.
	 */
	private String [] configurationSummaryTags = {
			"<table width=\"525\" align=\"center\"  border=\"1\" frame=\"box\" cellpadding=\"3\" cellspacing=\"0\" rules=\"none\" class=\"configurationsummary\"",
			"<tr>",
			"<th class=\"headerc\" colspan=\"1\"><img src='%lparicon'>",
			"<th class=\"headerc\" colspan=\"6\"><b>%configuration</b><br>",
			"                                    %family LPAR Host: <font color=blue>%model</font>",
			"</tr>",
			"<tr>",
			"<th class=\"headerp\"> Pool<br>CP Type</th>",
			"<th class=\"header\">#1<br>GP</th>",
			"<th class=\"header\">#2<br>zAAP</th>",
			"<th class=\"header\">#3<br>zIIP</th>",
			"<th class=\"header\">#4<br>IFL</th>",
			"<th class=\"header\">#5<br>ICF</th>",
			"<th class=\"header\">CPC<br>Total</th>",
			"</tr>",
			"<tbody align=\"right\" class=\"configurationsummary\">",
			"<tr>",
			"<td class=\"colheader\">RCPs</td>",
			"<td class=\"gpnumber\">%gps</td>",
			"<td class=\"zaapnumber\">%zaaps</td>",
			"<td class=\"ziipnumber\">%ziips</td>",
			"<td class=\"iflnumber\">%ifls</td>",
			"<td class=\"icfnumber\">%icfs</td>",
			"<td class=\"totalnumber\">%rcps</td>",
			"</tr>",
			"<tr>",
			"<td class=\"colheader\">Partitions</td>",
			"<td class=\"gpnumber\">%gps</td>",
			"<td class=\"zaapnumber\">%zaaps</td>",
			"<td class=\"ziipnumber\">%ziips</td>",
			"<td class=\"iflnumber\">%ifls</td>",
			"<td class=\"icfnumber\">%icfs</td>",
			"<td class=\"totalnumber\">%partitions</td>",
			"</tr>",
			"<tr>",
			"<td class=\"colheader\">LCPs</td>",
			"<td class=\"gpnumber\">%gps</td>",
			"<td class=\"zaapnumber\">%zaaps</td>",
			"<td class=\"ziipnumber\">%ziips</td>",
			"<td class=\"iflnumber\">%ifls</td>",
			"<td class=\"icfnumber\">%icfs</td>",
			"<td class=\"totalnumber\">%lcps</td>",
			"</tr>",
			"<tr>",
			"<td class=\"colheader\">Capacity</td>",
			"<td class=\"tgpnumber\">%gp</td>",
			"<td class=\"tzaapnumber\">%zaap</td>",
			"<td class=\"tziipnumber\">%ziip</td>",
			"<td class=\"tiflnumber\">%ifl</td>",
			"<td class=\"ticfnumber\">%icf</td>",
			"<td class=\"totalcapacity\">%total</td>",
			"</tr>",
			"<tr>",
			"<td class=\"smt\" colspan=\"7\">%smt</td>",
			"</tr>",
			"</tbody>",
			"</table>",	
			"</body>"
	};
	
	/**
	 * Reserve card. Its first 44 entries match configurationSummaryTags; then come three capacity
	 * rows (Configured, Est. Reserve, Total) of 9 entries each, which puts the %smt cell at 71.
	 * Here CS_SMT_SECTION 53 is the Est. Reserve label. The pool tokens %gp to %icf repeat in all
	 * three rows, while the CPC totals use separate tokens: %total, %reservet and %ototal.
	 */
	private String [] configurationSummaryTagsReserve = {
			"<table width=\"525\" align=\"center\"  border=\"1\" frame=\"box\" cellpadding=\"3\" cellspacing=\"0\" rules=\"none\" class=\"configurationsummary\"",
			"<tr>",
			"<th class=\"headerc\" colspan=\"1\"><img src='%lparicon'>",
			"<th class=\"headerc\" colspan=\"6\"><b>%configuration</b><br>",
			"                                    %family LPAR Host: <font color=blue>%model</font>",
			"</tr>",
			"<tr>",
			"<th class=\"headerp\"> Pool<br>CP Type</th>",
			"<th class=\"header\">#1<br>GP</th>",
			"<th class=\"header\">#2<br>zAAP</th>",
			"<th class=\"header\">#3<br>zIIP</th>",
			"<th class=\"header\">#4<br>IFL</th>",
			"<th class=\"header\">#5<br>ICF</th>",
			"<th class=\"header\">CPC<br>Total</th>",
			"</tr>",
			"<tbody align=\"right\" class=\"configurationsummary\">",
			"<tr>",
			"<td class=\"colheader\">RCPs</td>",
			"<td class=\"gpnumber\">%gps</td>",
			"<td class=\"zaapnumber\">%zaaps</td>",
			"<td class=\"ziipnumber\">%ziips</td>",
			"<td class=\"iflnumber\">%ifls</td>",
			"<td class=\"icfnumber\">%icfs</td>",
			"<td class=\"totalnumber\">%rcps</td>",
			"</tr>",
			"<tr>",
			"<td class=\"colheader\">Partitions</td>",
			"<td class=\"gpnumber\">%gps</td>",
			"<td class=\"zaapnumber\">%zaaps</td>",
			"<td class=\"ziipnumber\">%ziips</td>",
			"<td class=\"iflnumber\">%ifls</td>",
			"<td class=\"icfnumber\">%icfs</td>",
			"<td class=\"totalnumber\">%partitions</td>",
			"</tr>",
			"<tr>",
			"<td class=\"colheader\">LCPs</td>",
			"<td class=\"gpnumber\">%gps</td>",
			"<td class=\"zaapnumber\">%zaaps</td>",
			"<td class=\"ziipnumber\">%ziips</td>",
			"<td class=\"iflnumber\">%ifls</td>",
			"<td class=\"icfnumber\">%icfs</td>",
			"<td class=\"totalnumber\">%lcps</td>",
			"</tr>",
			"<tr>",
			"<td class=\"colheader\">Configured Capacity</td>",
			"<td class=\"tgpnumber\">%gp</td>",
			"<td class=\"tzaapnumber\">%zaap</td>",
			"<td class=\"tziipnumber\">%ziip</td>",
			"<td class=\"tiflnumber\">%ifl</td>",
			"<td class=\"ticfnumber\">%icf</td>",
			"<td class=\"totalcapacity\">%total</td>",
			"</tr>",
			"<tr>",
			"<td class=\"colheader\">Est. Reserve Capacity</td>",
			"<td class=\"tgpnumber\">%gp</td>",
			"<td class=\"tzaapnumber\">%zaap</td>",
			"<td class=\"tziipnumber\">%ziip</td>",
			"<td class=\"tiflnumber\">%ifl</td>",
			"<td class=\"ticfnumber\">%icf</td>",
			"<td class=\"totalcapacity\">%reservet</td>",	
			"</tr>",
			"<tr>",
			"<td class=\"colheader\">Total Capacity</td>",
			"<td class=\"tgpnumber\">%gp</td>",
			"<td class=\"tzaapnumber\">%zaap</td>",
			"<td class=\"tziipnumber\">%ziip</td>",
			"<td class=\"tiflnumber\">%ifl</td>",
			"<td class=\"ticfnumber\">%icf</td>",
			"<td class=\"totalcapacity\">%ototal</td>",
			"</tr>",
			"<tr>",
			"<td class=\"smt\" colspan=\"7\">%smt</td>",
			"</tr>",
			"</tbody>",
			"</table>",	
			"</body>"
	};	
	
	/**
	 * Title block of the host summary report, with one 19-column row each for %studyID,
	 * %powersavings, %refdata and %hd.
	 */
	private String [] hostSummaryHeaderTags = {
			"<tbody align=\"center\" class=\"comparisontable\">",
			"<table width=\"100%\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" rules=\"none\" class=\"comparisontable\"",
			"<tr><td class=\"lh2\" colspan=\"19\">LPAR Host Capacity Summary Report</td></tr>",
			"<tr><td class=\"studyid\" colspan=\"19\">Study ID: %studyID</td></tr>",
			"<tr><td class=\"lh4b\" colspan=\"19\">%powersavings</td></tr>",
			"<tr><td class=\"lh4\" colspan=\"19\">%refdata</td></tr>",
			"<tr><td class=\"lh4\" colspan=\"19\">%hd</td></tr>",
			"</tbody>",
			"</table>",
			"<br>"		
	};
	
	/**
	 * Host summary header, 9 columns: a three-column LPAR Configuration group (Identity, Hardware,
	 * SMT) and a six-column group titled by %capacity. The first heading in that group is the %gp
	 * token; the rest are fixed pool names and Total.
	 */
	private String [] hostSummaryTableHeaderTags = {
			"<table width=\"100%\" align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lsprtable\"",
			"<tr>",
			"<th class=\"header1\" colspan=\"3\">LPAR Configuration</th>",
			"<th class=\"header1\" colspan=\"6\">%capacity</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header1\">Identity</th>",
			"<th class=\"header1a\">Hardware</th>",
			"<th class=\"header1\">SMT</th>",
			"<th class=\"header1\">%gp</th>",
			"<th class=\"header1\">zAAP</th>",
			"<th class=\"header1\">zIIP</th>",
			"<th class=\"header1\">IFL</th>",
			"<th class=\"header1\">ICF</th>",	
			"<th class=\"header1\">Total</th>",
			"</tr>"
	};
	
	/**
	 * One host row of 9 cells at the HS_ positions: %identity at HS_IDENTITY 1 through
	 * %totalcapacity at HS_TOTALS 9, with the row tag at index 0.
	 */
	private String [] hostSummaryDetailTags = {
			"<tr>",
			"<td class=\"textFields\">%identity</td>",
			"<td class=\"textFieldslb\">%hardware</td>",
			"<td class=\"textFieldslb\">%smt</td>",
			"<td class=\"#gpcapacity\">%gpcapacity</td>",
			"<td class=\"zaapcapacity\">%zaapcapacity</td>",
			"<td class=\"ziipcapacity\">%ziipcapacity</td>",
			"<td class=\"iflcapacity\">%iflcapacity</td>",
			"<td class=\"icfcapacity\">%icfcapacity</td>",
			"<td class=\"totalcapacity\">%totalcapacity</td>",
			"</tr>"
	};
	
	/**
	 * Delta row with the same positions. It has %description at index 2, which is HS_DESCRIPTION
	 * and has the same value as HS_HARDWARE, and delta classes on the capacity cells.
	 */
	private String [] hostSummaryDeltaTags = {
			"<tr>",
			"<td class=\"textDescription\">%identity</td>",
			"<td class=\"textDescription\">%description</td>",
			"<td class=\"textDescription\">%smt</td>",
			"<td class=\"gpdelta\">%gpcapacity</td>",
			"<td class=\"zaapdelta\">%zaapcapacity</td>",
			"<td class=\"ziipdelta\">%ziipcapacity</td>",
			"<td class=\"ifldelta\">%iflcapacity</td>",
			"<td class=\"icfdelta\">%icfcapacity</td>",
			"<td class=\"totaldelta\">%totalcapacity</td>",
			"</tr>"
	};
	
	/**
	 * Utilized-capacity header, 13 columns: 7 partition columns (No., Type, Name, SCP, Workload,
	 * Mode, LCPs), a Weight Based group of 3 (Weight%, Minimum Capacity, Pool Capacity), a
	 * Utilization Based group of 2 (Busy, Capacity), and Ratio, which spans all three header rows.
	 */
	private String [] utilizedCapacityTableHeaderTags = {
		"<table width=\"100%\" align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lsprtable\"",
		"<tr>",
		"<th class=\"header\" colspan=\"7\">LPAR Configuration</th>",
		"<th class=\"header\" colspan=\"3\">Weight Based</th>",
		"<th class=\"header\" colspan=\"2\">Utilization Based</th>",
		"<th class=\"header\" rowspan=\"3\" valign=\"bottom\">Ratio</th>",
		"</tr>",
		"<tr>",
		"<th class=\"header\" colspan=\"7\">Partition</th>",
		"<th class=\"header\" rowspan=\"2\" valign=\"bottom\">Weight%</th>",
		"<th class=\"header\" rowspan=\"2\" valign=\"bottom\">Minimum<br>Capacity</th>",
		"<th class=\"header\" rowspan=\"2\">Pool<br>Capacity</th>",
		"<th class=\"header\" rowspan=\"2\" valign=\"bottom\">Busy</th>",
		"<th class=\"header\" rowspan=\"2\" valign=\"bottom\">Capacity</th>",
		"</tr>",
		"<tr>",
		"<th class=\"header\">No.</th>",
		"<th class=\"header\">Type</th>",
		"<th class=\"header\">Name</th>",
		"<th class=\"header\">SCP</th>",
		"<th class=\"header\">Workload</th>",
		"<th class=\"header\">Mode</th>",
		"<th class=\"header\">LCPs</th>",
		"</tr>"
	};
	
	/**
	 * Thirteen cells matching that header. Each class attribute holds a generic key (%number.,
	 * %text. or %capacity.) that replaceKey swaps for a pool class, and %pn fills both the No. and
	 * the Name cells. For type 0, the cell with class %capacity. and token %wcapacity comes out
	 * with class gpcapacity.
	 */
	private String [] utilizedCapacityDetailTags = {
			"<tr>",
			"<td class=\"%number.\">%pn</td>",
			"<td class=\"%text.\">%poolType</td>",
			"<td class=\"%text.\">%pn</td>",
			"<td class=\"%text.\">%scp</td>",
			"<td class=\"%text.\">%wkld</td>",
			"<td class=\"%text.\">%mode</td>",
			"<td class=\"%number.\">%lcps</td>",
			"<td class=\"%number.\">%wp</td>",
			"<td class=\"%capacity.\">%wcapacity</td>",
			"<td class=\"%capacity.\">%poolCapacity</td>",
			"<td class=\"%number.\">%busy</td>",
			"<td class=\"%capacity.\">%ucapacity</td>",
			"<td class=\"%number.\">%ratio</td>",
			"</tr>"
		};
	
	/**
	 * Summary-by-pool header, 8 columns: CP Pool, a Number of group with RCPs, Partitions and
	 * LCPs, then Pool Capacity, Busy, Utilized Capacity and Ratio.
	 */
	private String [] utilizedCapacitySummaryPoolHeaderTags = {
			"<br>",
			"<p><center><b>Summary by Pool</b></center></p>",
			"<table width=\"400\" align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lsprtable\"",
			"<tr>",
			"<th class=\"header\" rowspan=\"2\" valign=\"bottom\">CP Pool</th>",
			"<th class=\"header\" colspan=\"3\">Number of</th>",
			"<th class=\"header\" rowspan=\"2\" valign=\"bottom\">Pool<br>Capacity</th>",
			"<th class=\"header\" rowspan=\"2\" valign=\"bottom\">Busy</th>",
			"<th class=\"header\" rowspan=\"2\" valign=\"bottom\">Utilized<br>Capacity</th>",
			"<th class=\"header\" rowspan=\"2\" valign=\"bottom\">Ratio</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">RCPs</th>",
			"<th class=\"header\">Partitions</th>",
			"<th class=\"header\">LCPs</th>",	
			"</tr>"
	};
	
	
	/**
	 * Eight cells matching that header, with the same generic class keys, so each line goes
	 * through replaceKey for its pool.
	 */
	private String [] utilizedCapacitySummaryPoolDetailTags = {
			"<tr>",
			"<td class=\"%text.\">%poolType</td>",
			"<td class=\"%number.\">%rcps</td>",
			"<td class=\"%number.\">%pn</td>",
			"<td class=\"%number.\">%lcps</td>",
			"<td class=\"%capacity.\">%poolCapacity</td>",
			"<td class=\"%number.\">%busy</td>",
			"<td class=\"%capacity.\">%ucapacity</td>",
			"<td class=\"%number.\">%ratio</td>",
			"</tr>"
			
	};
	
	/**
	 * Host processor card: a three-column table of rows holding a label, a qualifier and a value
	 * (%pb, %pf, %pm, %ss, %mccps, %nb, %bc, %mp), where %books and %book fill label cells. An
	 * empty spacer row follows, then Assigned and Unused counts per pool and a total line. The
	 * &#8194; entity is an HTML en space that indents the pool names.
	 */
	private String [] lparHostSummaryProcessorDetailTags = {
		"<br>",
		"<table width=\"400\" align=\"center\" border=\"1\" bordercolor=\"#FFFFFF\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lparsummary\"",
		"<tr><th class=\"headerwb\" align=\"center\" colspan=\"3\"><u>LPAR Host Processor</u></tr>",
		"<tbody align=\"left\" class=\"lpartableheaders\">",
		"<tr>",
		"<td class=\"lefttextwb\">Processor</td>",
		"<td class=\"lefttextwb\">Brand</td>",
		"<td class=\"righttextwb\">%pb</td></tr>",
		"<tr>",
		"<td class=\"lefttextwb\">Processor</td>",
		"<td class=\"lefttextwb\">Family</td>",
		"<td class=\"righttextwb\">%pf</td></tr>",
		"<tr>",
		"<td class=\"lefttextwb\">Processor</td>",
		"<td class=\"lefttextwb\">Model</td>",
		"<td class=\"righttextwb\">%pm</td></tr>",
		"<tr>",
		"<td class=\"lefttextwb\">Speed</td>",
		"<td class=\"lefttextwb\">Class</td>",
		"<td class=\"righttextwb\">%ss</td></tr>",
		"<tr>",
		"<td class=\"lefttextwb\">Maximum</td>",
		"<td class=\"lefttextwb\">CPs</td>",
		"<td class=\"righttextwb\">%mccps</td></tr>",
		"<tr>",
		"<td class=\"lefttextwb\">%books</td>",
		"<td class=\"lefttextwb\">Configured</td>",
		"<td class=\"righttextwb\">%nb</td></tr>",
		"<tr>",
		"<td class=\"lefttextwb\">%book</td>",
		"<td class=\"lefttextwb\">RCP Pool Contention</td>",
		"<td class=\"righttextwb\">%bc</td></tr>",
		"<tr>",
		"<td class=\"lefttextwb\">Maximum</td>",
		"<td class=\"lefttextwb\">Partitions</td>",
		"<td class=\"righttextwb\">%mp</td></tr>",
		"<tr>",
		"<td colspan=\"3\"></tr>",
		"<tr>",
		"<td class=\"lefttextwb\"><u>CP Type</u></td>",
		"<td class=\"centertextwb\"><u>Assigned</u></td>",
		"<td class=\"centertextwb\"><u>Unused</u></td></tr>",
		"<tr>",
		"<td class=\"lefttextwb\">&#8194;GP</td>",
		"<td class=\"centertextwb\">%usedgps</td>",
		"<td class=\"centertextwb\">%unusedgps</td>",
		"</tr>",
		"<tr>",
		"<td class=\"lefttextwb\">&#8194;zAAP</td>",
		"<td class=\"centertextwb\">%usedzaaps</td>",
		"<td class=\"centertextwb\">%unusedzaaps</td>",
		"</tr>",
		"<tr>",
		"<td class=\"lefttextwb\">&#8194;zIIP</td>",
		"<td class=\"centertextwb\">%usedziips</td>",
		"<td class=\"centertextwb\">%unusedziips</td>",
		"</tr>",
		"<tr>",
		"<td class=\"lefttextwb\">&#8194;IFL</td>",
		"<td class=\"centertextwb\">%usedifls</td>",
		"<td class=\"centertextwb\">%unusedifls</td>",
		"</tr>",
		"<tr>",
		"<td class=\"lefttextwb\">&#8194;ICF</td>",
		"<td class=\"centertextwb\">%usedicfs</td>",
		"<td class=\"centertextwb\">%unusedicfs</td>",
		"</tr>",
		"<tr>",
		"<td class=\"lefttextwb\">&#8194;Total</td>",
		"<td class=\"centertextwb\">%totalcps</td>",
		"<td class=\"centertextwb\">%unusedtotalcps</td>",
		"</tr>",
		"</tbody>",
		"</table>"
	};
	
	
	/**
	 * Host summary by pool, 6 columns. Each of the five pools gets three rows: a pool row with
	 * %rcps and %capacity, a Dedicated row with a fixed n/a ratio, and a Shared row with %ratio.
	 * The same tokens repeat for every pool, so each pool's cells are told apart only by position.
	 * The Totals row uses its own %t-prefixed tokens.
	 */
	private String [] lparHostSummaryDetailTags = {
			"<br>",
			"<br>",
			"<table width=\"100%\"  align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lparresults\"",
			"<tr><th class=\"header\" rowspan=\"2\" valign=\"bottom\"><b>CP Pool</b><br>Partition Mode</th>",
			"<th class=\"header\" colspan=\"3\">Number of</th>",
			"<th class=\"header\" rowspan=\"2\" valign=\"bottom\">LCP:RCP<br>Ratio</th>",
			"<th class=\"header\" rowspan=\"2\" valign=\"bottom\">Effective<br>Capacity</th>",
			"<tr><th class=\"header\" rowspan=\"1\" valign=\"bottom\">Real<br>CPs</th>",
			"<th class=\"header\" rowspan=\"1\" valign=\"bottom\">Logical<br>Partitions</th>",
			"<th class=\"header\" rowspan=\"1\" valign=\"bottom\">Logical<br>CPs</th>",
			"</tr>",
			"<tbody align=\"center\" class=\"gppool\">",
			"<tr>",
			"<td class=\"gptext\"><b>GP</b></td>",
			"<td class=\"gpnumber\">%rcps</td>",
			"<td class=\"gpnumber\"></td>",
			"<td class=\"gpnumber\"></td>",
			"<td class=\"gpnumber\"></td>",
			"<td class=\"gpcapacity\">%capacity</td>",
			"</tr>",
			"<tr>",
			"<td class=\"gptext\">&#8194;Dedicated</td>",
			"<td class=\"gpnumber\">%drcps</td>",
			"<td class=\"gpnumber\">%dpartitions</td>",
			"<td class=\"gpnumber\">%dlcps</td>",
			"<td class=\"gpnumber\">n/a</td>",
			"<td class=\"gpnumber\"></td>",
			"</tr>",
			"<tr>",
			"<td class=\"gptext\">&#8194;Shared</td>",
			"<td class=\"gpnumber\">%srcps</td>",
			"<td class=\"gpnumber\">%spartitions</td>",
			"<td class=\"gpnumber\">%slcps</td>",
			"<td class=\"gpnumber\">%ratio</td>",
			"<td class=\"gpnumber\"></td>",
			"</tr>",
			"<tr>",
			"<td class=\"zaaptext\"><b>zAAP</b></td>",
			"<td class=\"zaapnumber\">%rcps</td>",
			"<td class=\"zaapnumber\"></td>",
			"<td class=\"zaapnumber\"></td>",
			"<td class=\"zaapnumber\"></td>",
			"<td class=\"zaapcapacity\">%capacity</td>",
			"</tr>",
			"<tr>",
			"<td class=\"zaaptext\">&#8194;Dedicated</td>",
			"<td class=\"zaapnumber\">%drcps</td>",
			"<td class=\"zaapnumber\">%dpartitions</td>",
			"<td class=\"zaapnumber\">%dlcps</td>",
			"<td class=\"zaapnumber\">n/a</td>",
			"<td class=\"zaapnumber\"></td>",
			"</tr>",
			"<tr>",
			"<td class=\"zaaptext\">&#8194;Shared</td>",
			"<td class=\"zaapnumber\">%srcps</td>",
			"<td class=\"zaapnumber\">%spartitions</td>",
			"<td class=\"zaapnumber\">%slcps</td>",
			"<td class=\"zaapnumber\">%ratio</td>",
			"<td class=\"zaapnumber\"></td>",
			"</tr>",
			"<tr>",
			"<td class=\"ziiptext\"><b>zIIP</b></td>",
			"<td class=\"ziipnumber\">%rcps</td>",
			"<td class=\"ziipnumber\"></td>",
			"<td class=\"ziipnumber\"></td>",
			"<td class=\"ziipnumber\"></td>",
			"<td class=\"ziipcapacity\">%capacity</td>",
			"</tr>",
			"<tr>",
			"<td class=\"ziiptext\">&#8194;Dedicated</td>",
			"<td class=\"ziipnumber\">%drcps</td>",
			"<td class=\"ziipnumber\">%dpartitions</td>",
			"<td class=\"ziipnumber\">%dlcps</td>",
			"<td class=\"ziipnumber\">n/a</td>",
			"<td class=\"ziipnumber\"></td>",
			"</tr>",
			"<tr>",
			"<td class=\"ziiptext\">&#8194;Shared</td>",
			"<td class=\"ziipnumber\">%srcps</td>",
			"<td class=\"ziipnumber\">%spartitions</td>",
			"<td class=\"ziipnumber\">%slcps</td>",
			"<td class=\"ziipnumber\">%ratio</td>",
			"<td class=\"ziipnumber\"></td>",
			"</tr>",
			"<tr>",
			"<td class=\"ifltext\"><b>IFL</b></td>",
			"<td class=\"iflnumber\">%rcps</td>",
			"<td class=\"iflnumber\"></td>",
			"<td class=\"iflnumber\"></td>",
			"<td class=\"iflnumber\"></td>",
			"<td class=\"iflcapacity\">%capacity</td>",
			"</tr>",
			"<tr>",
			"<td class=\"ifltext\">&#8194;Dedicated</td>",
			"<td class=\"iflnumber\">%drcps</td>",
			"<td class=\"iflnumber\">%dpartitions</td>",
			"<td class=\"iflnumber\">%dlcps</td>",
			"<td class=\"iflnumber\">n/a</td>",
			"<td class=\"iflnumber\"></td>",
			"</tr>",
			"<tr>",
			"<td class=\"ifltext\">&#8194;Shared</td>",
			"<td class=\"iflnumber\">%srcps</td>",
			"<td class=\"iflnumber\">%spartitions</td>",
			"<td class=\"iflnumber\">%slcps</td>",
			"<td class=\"iflnumber\">%ratio</td>",
			"<td class=\"iflnumber\"></td>",
			"</tr>",
			"<tr>",
			"<td class=\"icftext\"><b>ICF</b></td>",
			"<td class=\"icfnumber\">%rcps</td>",
			"<td class=\"icfnumber\"></td>",
			"<td class=\"icfnumber\"></td>",
			"<td class=\"icfnumber\"></td>",
			"<td class=\"icfcapacity\">%capacity</td>",
			"</tr>",
			"<tr>",
			"<td class=\"icftext\">&#8194;Dedicated</td>",
			"<td class=\"icfnumber\">%drcps</td>",
			"<td class=\"icfnumber\">%dpartitions</td>",
			"<td class=\"icfnumber\">%dlcps</td>",
			"<td class=\"icfnumber\">n/a</td>",
			"<td class=\"icfnumber\"></td>",
			"</tr>",
			"<tr>",
			"<td class=\"icftext\">&#8194;Shared</td>",
			"<td class=\"icfnumber\">%srcps</td>",
			"<td class=\"icfnumber\">%spartitions</td>",
			"<td class=\"icfnumber\">%slcps</td>",
			"<td class=\"icfnumber\">%ratio</td>",
			"<td class=\"icfnumber\"></td>",
			"</tr>",
			"<tr>",
			"<td class=\"totaltext\"><b>Totals</b></td>",
			"<td class=\"totalnumber\"><b>%trcps</b></td>",
			"<td class=\"totalnumber\"><b>%tpartitions</b></td>",
			"<td class=\"totalnumber\"><b>%tlcps</b></td>",
			"<td class=\"totalnumber\"></td>",
			"<td class=\"totalcapacity\">%tcapacity</td>",
			"</tr>",
			"</tbody>",
			"</table>"					
	};
	
	/**
	 * LPAR management-time estimate: one row per pool in GP, zAAP, zIIP, IFL, ICF order, each with
	 * %high and %low. These tokens repeat on every row, so rows are told apart by position.
	 */
	private String [] lparHostSummaryPoolTags = {
			"<br>",
			"<br>",
			"<p><center><b>Estimate of LPAR Management Time</b></center></p>",
			"<table width=\"400\"  align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lparresults\"",
			"<tr>",
			"<th class=\"header\" rowspan=\"2\" valign=\"bottom\">CP Pool</th>",
			"<th class=\"header\" colspan=\"2\">Utilization level</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">High</th><th class=\"header\">Low</th>",
			"</tr>",
			"<tbody align=\"center\" class=\"gppool\">",
			"<tr>",
			"<td class=\"gptext\">GP</td>",
			"<td class=\"gpnumber\">%high</td>",
			"<td class=\"gpnumber\">%low</td>",
			"</tr>",
			"<tr>",
			"<td class=\"zaaptext\">zAAP</td>",
			"<td class=\"zaapnumber\">%high</td>",
			"<td class=\"zaapnumber\">%low</td>",
			"</tr>",
			"<tr>",
			"<td class=\"ziiptext\">zIIP</td>",
			"<td class=\"ziipnumber\">%high</td>",
			"<td class=\"ziipnumber\">%low</td>",
			"</tr>",
			"<tr>",
			"<td class=\"ifltext\">IFL</td>",
			"<td class=\"iflnumber\">%high</td>",
			"<td class=\"iflnumber\">%low</td>",
			"</tr>",
			"<tr>",
			"<td class=\"icftext\">ICF</td>",
			"<td class=\"icfnumber\">%high</td>",
			"<td class=\"icfnumber\">%low</td>",
			"</tr>",
			"</tbody>",
			"</table>"	
	};
	
	/**
	 * Title block of the zAAP estimator. It uses the borderless lparheaders table of
	 * lparReportHeaderTags but carries only %title, %lsprdata, %studyid, %refdata and %workload,
	 * under a zaaptableheaders tbody.
	 */
	private String [] zaapEstimatorHeaderTags = {
			"<tbody align=\"center\" class=\"zaaptableheaders\">",
			"<table width=\"100%\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" rules=\"none\" class=\"lparheaders\"",
			"<tr>",
			"<td class=\"lh2\" colspan=\"10\">%title</td></tr>",
			"<tr>",
			"<td class=\"lh1\" colspan=\"10\">%lsprdata</td></tr>",
			"<tr>",
			"<td class=\"studyid\" colspan=\"10\">%studyid</td></tr>",
			"<tr>",
			"<td class=\"lh4\" colspan=\"10\">%refdata</td></tr>",
			"<tr>",
			"<td class=\"lh4\" colspan=\"10\">%workload</td></tr>",
			"</tbody>",
			"</table>",
			"<br>"
	};
	
	/**
	 * Current-configuration table, 5 columns: Configured CPs, Capacity Available and Used, Percent
	 * Used, Comments. Four body rows carry tokens numbered 1 to 4 for used capacity, percent and
	 * comment. Only the first row also has %gpcps and %ccapacityavailable; the other three leave
	 * those cells empty. Rows 1 and 2 use the gb text class, rows 3 and 4 the pb class.
	 */
	private String [] zaapCurrentConfigurationTags = {
			"<br>",
			"<br>",
			"<p><b>%currenttabletitle</b></p>",
			"<table width=\"100%\" align=\"center\" border=\"1\" bordercolor=\"#FFFFFF\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lparresults\"",
			"<tr><th class=\"header\" align=\"center\" rowspan=\"2\">Configured CPs</th>",
			"<th class=\"header\" align=\"center\" colspan=\"2\">Capacity</th>",
			"<th class=\"header\" align=\"center\" rowspan=\"2\">Percent<br>Used</th>",
			"<th class=\"header\" align=\"center\" rowspan=\"2\">Comments</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\" align=\"center\">Available</th>",
			"<th class=\"header\" align=\"center\">Used</th>",
			"</tr>",
			"<tbody align=\"center\" class=\"lpartableheaders\">",
			"<tr>",
			"<td class=\"zaapcalculatorlefttextgb\">%gpcps</td>",
			"<td class=\"zaapcalculatorrighttextred\">%ccapacityavailable</td>",
			"<td class=\"zaapcalculatorrighttextred\">%ccapacityused1</td>",
			"<td class=\"zaapcalculatorrighttextblack\">%cpercentused1</td>",
			"<td class=\"zaapcalculatorlefttextgb\">%ccurrentcomment1</td>",
			"</tr>",
			"<tr>",
			"<td class=\"zaapcalculatorlefttextgb\"></td>",
			"<td class=\"zaapcalculatorrighttextred\"></td>",
			"<td class=\"zaapcalculatorrighttextred\">%ccapacityused2</td>",
			"<td class=\"zaapcalculatorrighttextblack\">%cpercentused2</td>",
			"<td class=\"zaapcalculatorlefttextgb\">%ccurrentcomment2</td>",
			"</tr>",
			"<tr>",
			"<td class=\"zaapcalculatorlefttextpb\"></td>",
			"<td class=\"zaapcalculatorrighttextred\"></td>",
			"<td class=\"zaapcalculatorrighttextred\">%ccapacityused3</td>",
			"<td class=\"zaapcalculatorrighttextblack\">%cpercentused3</td>",
			"<td class=\"zaapcalculatorlefttextpb\">%ccurrentcomment3</td>",
			"</tr>",
			"<tr>",
			"<td class=\"zaapcalculatorlefttextpb\"></td>",
			"<td class=\"zaapcalculatorrighttextred\"></td>",
			"<td class=\"zaapcalculatorrighttextred\">%ccapacityused4</td>",
			"<td class=\"zaapcalculatorrighttextblack\">%cpercentused4</td>",
			"<td class=\"zaapcalculatorlefttextpb\">%ccurrentcomment4</td>",
			"</tr>",
			"</tbody>",
			"</table>"
	};
	
	/**
	 * Planned-configuration table: the same 5 columns, with Needed in place of Used. There are six
	 * rows numbered 1 to 6. Rows 1 and 4 carry %zaapcps and %gpcps with an available capacity.
	 * Rows 2, 3, 5 and 6 have fixed labels. Only rows 1, 4 and 6 carry a percent. A last row spans
	 * all 5 columns for %smtmessage.
	 */
	private String [] zaapPlannedConfigurationTags = {
			"<br>",
			"<br>",
			"<p style=\"vertical-align:text-bottom\"><b>%plannedtabletitle</b></p>",
			"<table width=\"100%\" align=\"center\" border=\"1\" bordercolor=\"#FFFFFF\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lparresults\"",
			"<tr>",
			"<th class=\"header\" align=\"center\" rowspan=\"2\">Configured CPs</th>",
			"<th class=\"header\" align=\"center\" colspan=\"2\">Capacity</th>",
			"<th class=\"header\" align=\"center\" rowspan=\"2\">Percent<br>Needed</th>",
			"<th class=\"header\" align=\"center\" rowspan=\"2\">Comments</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\" align=\"center\">Available</th>",
			"<th class=\"header\" align=\"center\">Needed</th>",
			"</tr>",
			"<tbody align=\"center\" class=\"lpartableheaders\">",
			"<tr>",
			"<td class=\"zaapcalculatorlefttextpb\">%zaapcps</td>",
			"<td class=\"zaapcalculatorrighttextred\">%pcapacityavailable1</td>",
			"<td class=\"zaapcalculatorrighttextred\">%pcapacityneeded1</td>",
			"<td class=\"zaapcalculatorrighttextblack\">%ppercentneeded1</td>",
			"<td class=\"zaapcalculatorlefttextpb\">%plannedcomment1</td>",
			"</tr>",
			"<tr>",
			"<td class=\"zaapcalculatorlefttextpb\">&#8194;&#8194;Not possible to fulfill</td>",
			"<td class=\"zaapcalculatorrighttextred\"></td>",
			"<td class=\"zaapcalculatorrighttextred\">%pcapacityneeded2</td>",
			"<td class=\"zaapcalculatorrighttextblack\"></td>",
			"<td class=\"zaapcalculatorlefttextpb\">%plannedcomment2</td>",
			"</tr>",
			"<tr>",
			"<td class=\"zaapcalculatorlefttextpb\">&#8194;&#8194;Not fulfilled at 75% SDP</td>",
			"<td class=\"zaapcalculatorrighttextred\"></td>",
			"<td class=\"zaapcalculatorrighttextred\">%pcapacityneeded3</td>",
			"<td class=\"zaapcalculatorrighttextblack\"></td>",
			"<td class=\"zaapcalculatorlefttextpb\">%plannedcomment3</td>",
			"</tr>",
			"<tr>",
			"<td class=\"zaapcalculatorlefttextgb\">%gpcps</td>",
			"<td class=\"zaapcalculatorrighttextred\">%pcapacityavailable4</td>",
			"<td class=\"zaapcalculatorrighttextred\">%pcapacityneeded4</td>",
			"<td class=\"zaapcalculatorrighttextblack\">%ppercentneeded4</td>",
			"<td class=\"zaapcalculatorlefttextgb\">%plannedcomment4</td>",
			"</tr>",
			"<tr>",
			"<td class=\"zaapcalculatorlefttextgb\">&#8194;&#8194;Spill from zAAPs</td>",
			"<td class=\"zaapcalculatorrighttextred\"></td>",
			"<td class=\"zaapcalculatorrighttextred\">%pcapacityneeded5</td>",
			"<td class=\"zaapcalculatorrighttextblack\"></td>",
			"<td class=\"zaapcalculatorlefttextgb\">%plannedcomment5</td>",
			"</tr>",
			"<tr>",
			"<td class=\"zaapcalculatorlefttextgb\">&#8194;&#8194;Total</td>",
			"<td class=\"zaapcalculatorrighttextred\"></td>",
			"<td class=\"zaapcalculatorrighttextred\">%pcapacityneeded6</td>",
			"<td class=\"zaapcalculatorrighttextblack\">%ppercentneeded6</td>",
			"<td class=\"zaapcalculatorlefttextgb\">%plannedcomment6</td>",
			"</tr>",
			"<tr>",
			"<td class=\"zaapcalculatorsmtmessage\" align=\"center\" colspan=\"5\">%smtmessage</td>",
			"</tr>",
			"</tbody>",
			"</table>"
	};
	
	/**
	 * Half-width comparison table, 5 columns: a label column, Current GP-only, Planned GP and
	 * zIIP, and Delta. The rows for CPs, Capacity and MSU Rating take c- and p-prefixed tokens and
	 * %delta1 to %delta3. The planned zIIP MSU cell is the fixed text N/A.
	 */
	private String [] zaapComparisonTableTags = {
			"<br>",
			"<br>",
			"<table width=\"50%\" align=\"center\" border=\"1\" bordercolor=\"#FFFFFF\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lparresults\"",
			"<tr>",
			"<th class=\"header\" align=\"center\" rowspan=\"2\">Compare Solutions</th>",
			"<th class=\"header\" align=\"center\">Current</th>",
			"<th class=\"header\" align=\"center\" colspan=\"2\">Planned</th>", 
			"<th class=\"header\" align=\"center\" rowspan=\"2\">Delta</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\" align=\"center\">GP-only</th>",
			"<th class=\"header\" align=\"center\">GP</th>",
			"<th class=\"header\" align=\"center\">zIIP</th>",
			"</tr>",
			"<tbody align=\"center\" class=\"lpartableheaders\">",
			"<tr>",
			"<td class=\"zaapcalculatorrighttextblack\">CPs Configured</td>",
			"<td class=\"zaapcalculatorcentertext\">%cGPs</td>",
			"<td class=\"zaapcalculatorcentertext\">%pGPs</td>",
			"<td class=\"zaapcalculatorcentertext\">%pzIIPs</td>",
			"<td class=\"zaapcalculatorcentertext\">%delta1</td>",
			"</tr>",
			"<tr>",
			"<td class=\"zaapcalculatorrighttextblack\">Capacity (MIPS)</td>",
			"<td class=\"zaapcalculatorcentertext\">%cGPCapacity</td>",
			"<td class=\"zaapcalculatorcentertext\">%pGPCapacity</td>",
			"<td class=\"zaapcalculatorcentertext\">%pzIIPCapacity</td>",
			"<td class=\"zaapcalculatorcentertext\">%delta2</td>",
			"</tr>",
			"<tr>",
			"<td class=\"zaapcalculatorrighttextblack\">MSU Rating</td>",
			"<td class=\"zaapcalculatorcentertext\">%cMSUs</td>",
			"<td class=\"zaapcalculatorcentertext\">%pMSUs</td>",
			"<td class=\"zaapcalculatorcentertext\">N/A</td>",
			"<td class=\"zaapcalculatorcentertext\">%delta3</td>",
			"</tr>",
			"</tbody>",
			"</table>"
	};
	
	/**
	 * Topology header in three rows: Partition over No., Name and Type, plus a group whose span
	 * and text come from %colspan% and %text%. Unlike the other tokens, these end in a percent
	 * sign as well as start with one. %text% appears three times and %colspan% twice, so each
	 * occurrence must be handled by position, or all of them at once.
	 */
	private String [] topologyPartitionTableHeaderTags = {		
			"<table width=\"100%\" align=\"center\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"lparresults\"",
			"<tr>",
			"<th class=\"header\" colspan=\"3\">Partition</th>",
			"<th class=\"header\" colspan=\"%colspan%\">%text%</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\" rowspan=\"2\">No.</th>",
			"<th class=\"header\" rowspan=\"2\">Name</th>",
			"<th class=\"header\" rowspan=\"2\">Type</th>",
			"<th class=\"header\" colspan=\"%colspan%\">%text%</th>",
			"</tr>",
			"<tr>",
			"<th class=\"header\">%text%</th>",
			"</tr>"
		};
	
	/**
	 * Topology row for a GP partition: number, name, the fixed GP label and one %text cell. Here
	 * the type comes after the name, unlike in the partition tables.
	 */
	private String [] gpPartitionTopologyTags = {
			"<tbody align=\"center\" valign=\"bottom\" class=\"gppool\">",
			"<tr>",
			"<td class=\"gpnumber\">%gp#</td>",
			"<td class=\"gptext\">%gppn</td>",
			"<td class=\"gptext\">GP</td>",
			"<td class=\"gptext\">%text</td>",
			"</tr>"
	};
	
	/**
	 * zAAP topology row, same order as the GP one.
	 */
	private String [] zaapPartitionTopologyTags = {
			"<tbody align=\"center\" class=\"zaappool\">",
			"<tr>",
			"<td class=\"zaapnumber\">%zaap#</td>",
			"<td class=\"zaaptext\">%zaappn</td>",
			"<td class=\"zaaptext\">zAAP</td>",
			"<td class=\"zaaptext\">%text</td>",
			"</tr>"
	};
	
	/**
	 * zIIP topology row, same order as the GP one.
	 */
	private String [] ziipPartitionTopologyTags = {
			"<tbody align=\"center\" class=\"ziippool\">",
			"<tr>",
			"<td class=\"ziipnumber\">%ziip#</td>",
			"<td class=\"ziiptext\">%ziippn</td>",
			"<td class=\"ziiptext\">zIIP</td>",
			"<td class=\"ziiptext\">%text</td>",
			"</tr>"
	};
	/**
	 * IFL topology row, same order as the GP one.
	 */
	private String [] iflPartitionTopologyTags = {
			"<tbody align=\"center\" class=\"iflpool\">",
			"<tr>",
			"<td class=\"iflnumber\">%ifl#</td>",
			"<td class=\"ifltext\">%iflpn</td>",
			"<td class=\"ifltext\">IFL</td>",
			"<td class=\"ifltext\">%text</td>",
			"</tr>"
	};
	
	/**
	 * ICF topology row, same order as the GP one.
	 */
	private String [] icfPartitionTopologyTags = {
			"<tbody align=\"center\" class=\"icfpool\">",
			"<tr>",
			"<td class=\"icfnumber\">%icf#</td>",
			"<td class=\"icftext\">%icfpn</td>",
			"<td class=\"icftext\">ICF</td>",
			"<td class=\"icftext\">%text</td>",
			"</tr>"
	};
	
	/**
	 * Key box below the topology table: one header cell holding %topoKey, with breaks around it.
	 */
	private String [] topologyKeyTags = {
		"<br><br>",
		"<p>",
		"<table width=\"400\" align=\"center\" border=\"1\" frame=\"box\" cellpadding=\"3\"" +
		" cellspacing=\"0\" rules=\"all\" class=\"poolsummary\"",
		"<tr>",
		"<th class=\"header\">%topoKey</th>",
		"</tr>",
		"</tbody>",
		"</table>",
		"<br>"
	};
	
	/**
	 * Topology summary header, 5 columns: a View check column spanning two rows, Partition No. and
	 * Name, and a two-column group titled by %pool over Topology and Weight Percent.
	 */
	private String [] topologySummaryByPoolTableHeaderTags = {
		"<br><br>",
		"<p><center><b>Partition Summary by Pool</b></center></p>",
		"<table width=\"600\" align=\"center\" border=\"1\" frame=\"box\" cellpadding=\"3\"" +
		" cellspacing=\"0\" rules=\"all\" class=\"poolsummary\"",	
		"<tr>",
		"<th class=\"header\" rowspan=\"2\">View<br>&#10003;</th>",
		"<th class=\"header\" colspan=\"2\">Partition</th>",
		"<th class=\"header\" colspan=\"2\">%pool</th>",
		"</tr>",
		"<tr>",
		"<th class=\"header\">No.</th>",
		"<th class=\"header\">Name</th>",
		"<th class=\"header\">Topology</th>",
		"<th class=\"header\">Weight<br>Percent</th>",
		"</tr>"
	};
	
	/**
	 * Summary row: include, number and name cells, then a %text and %weightp pair for each of GP,
	 * zAAP, zIIP, IFL and ICF in that order, 13 cells in all. The pair tokens repeat five times,
	 * so each pool's pair is found by position.
	 */
	private String [] topologySummaryPartitionTags = {
			"<tbody align=\"center\" valign=\"bottom\" class=\"gppool\">",
			"<tr>",
			"<td class=\"lh1\"> %include</td>",
			"<td class=\"lh1\">%no#</td>",
			"<td class=\"lh1\">%name</td>",
			"<td class=\"gptext\">%text</td>",
			"<td class=\"gpnumberrf\">%weightp</td>",
			"<td class=\"zaaptext\">%text</td>",
			"<td class=\"zaapnumberrf\">%weightp</td>",
			"<td class=\"ziiptext\">%text</td>",
			"<td class=\"ziipnumberrf\">%weightp</td>",
			"<td class=\"ifltext\">%text</td>",
			"<td class=\"iflnumberrf\">%weightp</td>",
			"<td class=\"icftext\">%text</td>",
			"<td class=\"icfnumberrf\">%weightp</td>",
			"</tr>"
	};
	
	/**
	 * Pairs of generic key and GP class that buildGPTags copies into gpTags. The comma after the
	 * last pair is legal in a Java array initializer and adds no element.
	 */
	private String [][] gpKeyTags = {
			{"%number.", "gpnumber"},
			{"%text.", "gptext"},
			{"%capacity.", "gpcapacity"},
	};
	
	/**
	 * zAAP key pairs, copied into zaapTags by buildZAAPTags.
	 */
	private String [][] zaapKeyTags = {
			{"%number.", "zaapnumber"},
			{"%text.", "zaaptext"},
			{"%capacity.", "zaapcapacity"}
	};
	
	/**
	 * zIIP key pairs, copied into ziipTags by buildZIIPTags.
	 */
	private String [][] ziipKeyTags = {
			{"%number.", "ziipnumber"},
			{"%text.", "ziiptext"},
			{"%capacity.", "ziipcapacity"}
	};
	
	/**
	 * IFL key pairs, copied into iflTags by buildIFLTags.
	 */
	private String [][] iflKeyTags = {
			{"%number.", "iflnumber"},
			{"%text.", "ifltext"},
			{"%capacity.", "iflcapacity"}
	};
	
	/**
	 * ICF key pairs, copied into icfTags by buildICFTags.
	 */
	private String [][] icfKeyTags = {
			{"%number.", "icfnumber"},
			{"%text.", "icftext"},
			{"%capacity.", "icfcapacity"}
	};
	
	/**
	 * Totals key pairs, copied into totalTags by buildTotalTags.
	 */
	private String [][] totalKeyTags = {
			{"%number.", "totalnumber"},
			{"%text.", "totaltext"},
			{"%capacity.", "totalcapacity"}
	};

	/**
	 * Cell indexes into the partition row arrays, counted from the opening tbody at 0 and the row
	 * tag at 1. They fit the plain layout, such as gpPartitionTags. In the SMT rows, the cells
	 * after %abscap sit one place further on; in the SRB rows, every cell from index 5 does.
	 */
	protected static final int INCLUDE_PARTITION 		 = 2;
	protected static final int PARTITION_NUMBER 		 = 3;
	protected static final int PARTITION_TYPE 			 = 4;
	protected static final int PARTITION_SRB 			 = 5;
	/**
	 * Same value as PARTITION_SRB. In rows without SRB, index 5 is the name; in SRB rows it is
	 * %srb and the name moves to 6.
	 */
	protected static final int PARTITION_NAME 			 = 5;
	protected static final int SCP_NAME 				 = 6;
	protected static final int WORKLOAD_NAME 			 = 7;
	protected static final int PARTITION_MODE 			 = 8;
	protected static final int LOGICAL_CP 	  			 = 9;
	protected static final int PARTITION_WEIGHT			 = 10;
	protected static final int PARTITION_WEIGHT_PERCENT	 = 11;
	protected static final int PARTITION_CAPPING		 = 12;
	protected static final int PARTITION_ABS_CAP		 = 13;
	protected static final int PARTITION_MINIMUM		 = 14;
	protected static final int PARTITION_MAXIMUM		 = 15;
	/**
	 * Index 14 is %smt in the SMT rows and %min in the plain rows, hence the same value as
	 * PARTITION_MINIMUM.
	 */
	protected static final int PARTITION_SMT			 = 14;
	/**
	 * This and PARTITION_CAPACITY_CONSUMED index the loading rows such as gpLoadingPartitionTags,
	 * where %utilization and %ccapacity take the places of %abscap and %max.
	 */
	protected static final int PARTITION_UTILIZATION	 = 13;
	protected static final int PARTITION_CAPACITY_CONSUMED = 15;
	protected static final int TABLE_HEADER_START		 = 10;
	
	/**
	 * Cell indexes into the pool-summary rows as declared, starting at the pool label. SP_SMT 7
	 * holds %smt, so once ditchSMT removes it, the cells from SP_CAPACITY on sit one place earlier
	 * in the returned array.
	 */
	protected static final int SP_PARTITION_TYPE		 =  0;
	protected static final int SP_RCPS 					 =  1;
	protected static final int SP_LPS 					 =  2;
	protected static final int SP_DED_LCPS 				 =  3;
	protected static final int SP_SHR_LCPS 				 =  4;
	protected static final int SP_SHR_LCPRCP 			 =  5;
	protected static final int SP_SUM_OF_WEIGHTS		 =  6;
	protected static final int SP_SMT 	 				 =  7;
	protected static final int SP_CAPACITY 				 =  8;
	protected static final int SP_CAPACITY_CONSUMED		 =  9;
	
	/**
	 * Label indexes of the rows in configurationSummaryTags. Index 17 is the RCPs label, and each
	 * later row starts 9 entries on: a label, six cells, a closing tag and an opening tag. Index
	 * 53 is the %smt cell, which has no label.
	 */
	protected static final int CS_RCP_SECTION			 = 17;
	protected static final int CS_PARTITION_SECTION	 	 = 26;
	protected static final int CS_LCP_SECTION		 	 = 35;
	protected static final int CS_CAPACITY_SECTION	 	 = 44;
	protected static final int CS_SMT_SECTION	 	 	 = 53;
	
	/**
	 * Same values as the CS_ section constants above.
	 */
	protected static final int CS_4POOL_RCP_SECTION	      = 17;
	protected static final int CS_4POOL_PARTITION_SECTION = 26;
	protected static final int CS_4POOL_LCP_SECTION		  = 35;
	protected static final int CS_4POOL_CAPACITY_SECTION  = 44;
	protected static final int CS_4POOL_SMT_SECTION	 	  = 53;

	/**
	 * Sections 8 apart (CS_3POOL_ENTRIES) from 16 to 40, with the SMT value 9 past the capacity
	 * one.
	 */
	protected static final int CS_3POOL_RCP_SECTION	      = 16;
	protected static final int CS_3POOL_PARTITION_SECTION = 24;
	protected static final int CS_3POOL_LCP_SECTION		  = 32;
	protected static final int CS_3POOL_CAPACITY_SECTION  = 40;
	protected static final int CS_3POOL_SMT_SECTION	 	  = 49;

	
	/**
	 * Offsets from a row label to its cells. CS_GP 1 through CS_TOTAL 6 cover the GP through CPC
	 * Total cells of configurationSummaryTags. The 4POOL and 3POOL offsets from IFL on are one and
	 * two lower, with separate pool and CPC totals.
	 */
	protected static final int CS_GP					 =  1;	
	protected static final int CS_ZAAP					 =  2;	
	protected static final int CS_ZIIP					 =  3;	
	protected static final int CS_IFL	 				 =  4;
	protected static final int CS_4POOL_IFL	 			 =  3;
	protected static final int CS_3POOL_IFL	 			 =  2;
	protected static final int CS_ICF	 				 =  5;
	protected static final int CS_4POOL_ICF	 			 =  4;
	protected static final int CS_3POOL_ICF	 			 =  3;
	protected static final int CS_TOTAL					 =  6;
	protected static final int CS_4POOL_POOL_TOTAL		 =  5;
	protected static final int CS_4POOL_CPC_TOTAL		 =  6;
	protected static final int CS_3POOL_POOL_TOTAL		 =  4;
	protected static final int CS_3POOL_CPC_TOTAL		 =  5;

	/**
	 * Entries from one row label to the next: the label, six cells, the closing tag and the next
	 * opening tag make 9. The 3POOL value is one less.
	 */
	protected static final int CS_ENTRIES				 =  9;
	protected static final int CS_4POOL_ENTRIES			 =  9;
	protected static final int CS_3POOL_ENTRIES			 =  8;
	
	/**
	 * Cell indexes into hostSummaryDetailTags and hostSummaryDeltaTags, where index 0 is the row
	 * tag. HS_HARDWARE and HS_DESCRIPTION are both 2, one for each array.
	 */
	protected static final int HS_IDENTITY		 = 1;
	protected static final int HS_HARDWARE		 = 2;
	protected static final int HS_DESCRIPTION	 = 2;
	protected static final int HS_SMT		 	 = 3;
	protected static final int HS_GP			 = 4;
	protected static final int HS_ZAAP 			 = 5;
	protected static final int HS_ZIIP 			 = 6;
	protected static final int HS_IFL 			 = 7;
	protected static final int HS_ICF 			 = 8;
	protected static final int HS_TOTALS		 = 9;
	
	/**
	 * Fills the six class maps. The key tables and maps are field initializers, which Java runs
	 * before the constructor body, so both are ready here. replaceKey relies on these maps, so
	 * they must be filled before any detail line is passed to it.
	 */
	protected HTMLReportTags() {
		buildGPTags();
		buildZAAPTags();
		buildZIIPTags();
		buildIFLTags();
		buildICFTags();
		buildTotalTags();
	}
	
	/**
	 * Like the other plain getters, this returns the stored array itself, not a copy. A caller
	 * that writes into it changes it for every later report built from this instance.
	 */
	protected String [] lparDetailHeaderTags() {
		return lparDetailReportHeaderTags;
	}
	
	protected String [] lparReportHeaderTags() {
		return lparReportHeaderTags;
	}
	
	protected String [] hostSummaryHeaderTags() {
		return hostSummaryHeaderTags;
	}
	
	protected String [] hostSummaryTableHeaderTags() {
		return hostSummaryTableHeaderTags;
	}
	
	protected String [] hostSummaryDetailTags() {
		return hostSummaryDetailTags;
	}
	
	protected String [] hostSummaryDeltaTags() {
		return hostSummaryDeltaTags;
	}
	
	/**
	 * The utilized-capacity getters return their arrays unresolved; class keys in the detail lines
	 * still need replaceKey.
	 */
	protected String [] utilizedCapacityTableHeaderTags() {
		return utilizedCapacityTableHeaderTags;
	}
	
	protected String [] utilizedCapacityDetailTags() {
		return utilizedCapacityDetailTags;
	}
	
	protected String [] utilizedCapacitySummaryPoolHeaderTags() {
		return utilizedCapacitySummaryPoolHeaderTags;
	}
	
	protected String [] utilizedCapacitySummaryPoolDetailTags() {
		return utilizedCapacitySummaryPoolDetailTags;
	}
	
	protected String [] configurationSummaryHeaderTags() {
		return configurationSummaryHeaderTags;
	}
	
	protected String [] topologyPartitionTableHeaderTags() {
		return topologyPartitionTableHeaderTags;
	}
	
	/**
	 * Picks the row layout. With smt and srb both true it returns the 16-cell SRB row, with smt
	 * alone the 15-cell SMT row, and otherwise the 14-cell plain row. So srb is ignored when smt
	 * is false: (false, true) returns gpPartitionTags.
	 */
	protected String [] gpPartitionTags(boolean smt, boolean srb) {
		if (smt&&srb) {
			return gpPartitionSRBTags;
		} else if (smt&&!srb) {
			return gpPartitionSMTTags;
		} else {
			return gpPartitionTags;
		}
	}
	
	/**
	 * zAAP rows have no SRB layout, so only smt matters: true gives 15 cells, false gives 14.
	 */
	protected String [] zaapPartitionTags(boolean smt) {
		if (smt) {
			return zaapPartitionSMTTags;
		} else {
			return zaapPartitionTags;
		}
	}
	
	/**
	 * Same choice as gpPartitionTags: SRB only with smt, and the plain row whenever smt is false.
	 */
	protected String [] ziipPartitionTags(boolean smt, boolean srb) {
		if (smt&&srb) {
			return ziipPartitionSRBTags;
		} else if (smt&&!srb) {
			return ziipPartitionSMTTags;
		} else {
			return ziipPartitionTags;
		}
	}
	
	/**
	 * Same smt and srb rule as the GP and zIIP selectors.
	 */
	protected String [] iflPartitionTags(boolean smt, boolean srb) {
		if (smt&&srb) {
			return iflPartitionSRBTags;
		} else if (smt&&(!srb)) {
			return iflPartitionSMTTags;
		} else {
			return iflPartitionTags;
		}
	}
	
	/**
	 * Same smt and srb rule as the GP, zIIP and IFL selectors.
	 */
	protected String [] icfPartitionTags(boolean smt, boolean srb) {
		if (smt&&srb) {
			return icfPartitionSRBTags;
		} else if (smt&&(!srb)) {
			return icfPartitionSMTTags;
		} else {
			return icfPartitionTags;
		}
	}
		
	/**
	 * The topology getters take no flags; each pool has a single topology row.
	 */
	protected String [] gpPartitionTopologyTags() {
		return gpPartitionTopologyTags;
	}
	
	protected String [] zaapPartitionTopologyTags() {
		return zaapPartitionTopologyTags;
	}
	
	protected String [] ziipPartitionTopologyTags() {
		return ziipPartitionTopologyTags;
	}
	
	protected String [] iflPartitionTopologyTags() {
		return iflPartitionTopologyTags;
	}
	
	protected String [] icfPartitionTopologyTags() {
		return icfPartitionTopologyTags;
	}
	
	/**
	 * reserve chooses between the capacity-group headers (10 or 11 columns) and the single-total
	 * headers (8 or 9), and smt then adds the SMT Benefit column. For example, (true, true)
	 * returns the 11-column SMT reserve header.
	 */
	protected String [] summaryPoolTableHeaderTags(boolean smt, boolean reserve) {
		if (reserve) {
			if (smt) {
				return summaryPoolTableHeaderSMTTagsReserve;
			} else {
				return summaryPoolTableHeaderTagsReserved;
			}
		} else { 
			if (smt) {
				return summaryPoolTableHeaderSMTTags;
			} else {
				return summaryPoolTableHeaderTags;
			}
		}
	}
	
	/**
	 * The arguments here are in the order (reserve, smt), the reverse of
	 * summaryPoolTableHeaderTags(smt, reserve), so a caller must keep them straight for the row to
	 * fit the header. With both false, the 10-entry array comes back as 9 entries: 8 cells and the
	 * closing tag.
	 */
	protected String [] gpSummaryPoolTags(boolean reserve, boolean smt) {
		String [] rtn = reserve ? gpSummaryPoolTagsReserve : gpSummaryPoolTags;
		return ditchSMT(rtn, smt);
	}
	
	// Without SMT, drops the SMT column from the row
	private String[] ditchSMT(String[] rtn, boolean smt) {
		// With smt true the input array itself is returned, still shared with the field it came
		// from; otherwise a new array is built.
		if (smt) {
			return rtn;
		}
		List<String> result = new ArrayList<String>(rtn.length);
		for (int i = 0; i < rtn.length; i++) {
			// Drops every line that contains %smt anywhere. The summary rows passed in each have
			// exactly one such line.
			if (rtn[i].indexOf("%smt") == -1) {
				result.add(rtn[i]);
			}
		}
		// toArray with a zero-length array returns a new array sized to the kept lines, for
		// example 9 from the 10 of gpSummaryPoolTags.
		return result.toArray(new String[0]);
	}

	/**
	 * Picks the zAAP row by reserve, then filters %smt; the two usable-capacity cells stay in
	 * either case.
	 */
	protected String [] zaapSummaryPoolTags(boolean reserve, boolean smt) {
		String [] rtn = reserve ? zaapSummaryPoolTagsReserve : zaapSummaryPoolTags;
		return ditchSMT(rtn, smt);
	}
	
	/**
	 * zIIP row chosen and filtered the same way as the zAAP row.
	 */
	protected String [] ziipSummaryPoolTags(boolean reserve, boolean smt) {
		String [] rtn = reserve ? ziipSummaryPoolTagsReserve : ziipSummaryPoolTags;
		return ditchSMT(rtn, smt);
	}
	
	/**
	 * IFL row chosen by reserve and filtered by smt.
	 */
	protected String [] iflSummaryPoolTags(boolean reserve, boolean smt) {
		String [] rtn = reserve ? iflSummaryPoolTagsReserve : iflSummaryPoolTags;
		return ditchSMT(rtn, smt);
	}
	
	/**
	 * ICF row chosen by reserve and filtered by smt.
	 */
	protected String [] icfSummaryPoolTags(boolean reserve, boolean smt) {
		String [] rtn = reserve ? icfSummaryPoolTagsReserve : icfSummaryPoolTags;
		return ditchSMT(rtn, smt);
	}
	
	/**
	 * Returned unfiltered, since this row has no %smt cell.
	 */
	protected String [] zaapIFLICFSummaryPoolTags() {
		return zaapIFLICFSummaryPoolTags;
	}
	
	/**
	 * Totals row chosen by reserve and filtered by smt, like the pool rows.
	 */
	protected String [] totalSummaryPoolTags(boolean reserve, boolean smt) {
		String [] rtn = reserve ? totalSummaryPoolTagsReserve : totalSummaryPoolTags;
		return ditchSMT(rtn, smt);
	}
	
	protected String [] lparFooterTags() {
		return lparFooterTags;
	}
	
	/**
	 * Applies the same smt and srb rule as gpPartitionTags, so for given flags the header has as
	 * many columns as the GP row chosen for them: 16, 15 or 14. reserve then swaps only the label
	 * over Minimum and Maximum.
	 */
	protected String [] partitionTableHeaderTags(boolean smt, boolean srb, boolean reserve) {
		if (smt&&srb) {
			if (!reserve) {
				return partitionTableHeaderSRBTags;
			} else {
				return partitionTableHeaderSRBTagsReserve;
			}
		} else if (smt&&(!srb)) {
			if (!reserve) { 
				return partitionTableHeaderSMTTags;
			} else {
				return partitionTableHeaderSMTTagsReserve;
			}
		} else {
			if (!reserve) {
				return partitionTableHeaderTags;
			} else {
				return partitionTableHeaderTagsReserve;
			}
		}
	}
	
	/**
	 * srb true gives the 12-column loading header with SRB; false gives the 11-column one.
	 */
	protected String [] zaapZIIPLoadingPartitionTableHeaderTags(boolean srb) {
		if (srb) {
			return zaapZIIPLoadingPartitionTableHeaderSRBTags;
		} else {
			return zaapZIIPLoadingPartitionTableHeaderTags;
		}
	}
	
	/**
	 * srb true gives the GP loading row with %srb at index 5.
	 */
	protected String [] gpLoadingPartitionTags(boolean srb) {
		if (srb) {
			return gpLoadingPartitionSRBTags;
		} else {
			return gpLoadingPartitionTags;
		}
	}
		
	/**
	 * Single zAAP loading layout, so no flag is taken.
	 */
	protected String [] zaapLoadingPartitionTags() {
		return zaapLoadingPartitionTags;
	}
	
	/**
	 * srb true gives the zIIP loading row with %srb at index 5.
	 */
	protected String [] ziipLoadingPartitionTags(boolean srb) {
		if (srb) {
			return ziipLoadingPartitionSRBTags;
		} else {
			return ziipLoadingPartitionTags;
		}
	}
	
	/**
	 * reserve true gives the 10-column header with its four-column Capacity group; false gives the
	 * 8-column form.
	 */
	protected String [] zaapLoadingSummaryPoolTableHeaderTags(boolean reserve) {
		if (reserve) {
			return zaapLoadingSummaryPoolTableHeaderTagsReserve;
		} else {
			return zaapLoadingSummaryPoolTableHeaderTags;
		}
	}
		
	/**
	 * The loading rows carry no %smt cell, so these getters select by reserve alone and skip
	 * ditchSMT.
	 */
	protected String [] gpLoadingSummaryPoolTags(boolean reserve) {
		if (reserve) {
			return gpLoadingSummaryPoolTagsReserve;
		} else {
			return gpLoadingSummaryPoolTags;
		}
	}
	
	protected String [] zaapLoadingSummaryPoolTags(boolean reserve) {
		if (reserve) {
			return zaapLoadingSummaryPoolTagsReserve;
		} else {
			return zaapLoadingSummaryPoolTags;
		}
	}
	
	protected String [] ziipLoadingSummaryPoolTags(boolean reserve) {
		if (reserve) {
			return ziipLoadingSummaryPoolTagsReserve;
		} else {
			return ziipLoadingSummaryPoolTags;
		}
	}
	
	protected String [] iflLoadingSummaryPoolTags(boolean reserve) {
		if (reserve) {
			return iflLoadingSummaryPoolTagsReserve;
		} else {
			return iflLoadingSummaryPoolTags;
		}
	}
	
	protected String [] icfLoadingSummaryPoolTags(boolean reserve) {
		if (reserve) {
			return icfLoadingSummaryPoolTagsReserve;
		} else {
			return icfLoadingSummaryPoolTags;
		}
	}
	
	protected String [] zaapLoadingIFLICFSummaryPoolTags() {
		return zaapLoadingIFLICFSummaryPoolTags;
	}
	
	/**
	 * reserve true adds %reserve and %total to the totals row, 10 cells instead of 8.
	 */
	protected String [] zaapLoadingTotalSummaryPoolTags(boolean reserve) {
		if (reserve) {
			return zaapLoadingTotalSummaryPoolTagsReserve;
		} else {
			return zaapLoadingTotalSummaryPoolTags;
		}
	}
	
	protected String [] lsprDetailHeaderTags() {
		return lsprDetailReportHeaderTags;
	}
	
	protected String [] lsprReportHeaderTags() {
		return lsprReportHeaderTags;
	}
	
	protected String [] lsprTableHeaderTags() {
		return lsprTableHeaderTags;
	}
	
	protected String [] processorDetailTags() {
		return processorDetailTags;
	}
	
	/**
	 * Returns processorPowerSaveDetailRowTags, the row with the power-saving classes.
	 */
	protected String [] processorPowerSavingDetailTags() {
		return processorPowerSaveDetailRowTags;
	}
	
	protected String [] lsprFooterTags() {
		return lsprFooterTags;
	}
	
	/**
	 * reserves true gives the card with three capacity rows, whose %smt cell is at 71 rather than
	 * CS_SMT_SECTION 53.
	 */
	protected String [] configurationSummaryReportTags(boolean reserves) {
		if (reserves) {
			return configurationSummaryTagsReserve;
		} else {
			return configurationSummaryTags;
		}
	}
	
	protected String [] comparisonPoolHeaderTags() {
		return comparisonByPoolHeaderTags;
	}
	
	protected String [] comparisonPoolTableHeaderTags() {
		return comparisonByPoolTableHeaderTags;
	}
	
	protected String [] comparisonGPPoolTableDetailTags() {
		return comparisonGPPoolTableDetailTags;
	}
	
	protected String [] comparisonZAAPPoolTableDetailTags() {
		return comparisonZAAPPoolTableDetailTags;
	}
	
	protected String [] comparisonZIIPPoolTableDetailTags() {
		return comparisonZIIPPoolTableDetailTags;
	}
		
	protected String [] comparisonIFLPoolTableDetailTags() {
		return comparisonIFLPoolTableDetailTags;
	}
	
	protected String [] comparisonICFPoolTableDetailTags() {
		return comparisonICFPoolTableDetailTags;
	}

	protected String [] comparisonTotalsPoolTableDetailTags() {
		return comparisonTotalsPoolTableDetailTags;
	}
	
	protected String [] comparisonPartitionHeaderTags() {
		return comparisonByPartitionHeaderTags;
	}
	
	/**
	 * srb false gives the 19-column header, true the 20-column one, matching the GP, zIIP, IFL and
	 * ICF partition rows chosen for the same flag.
	 */
	protected String [] comparisonByPartitionTableHeaderTags(boolean srb) {
		if (!srb) {
			return comparisonByPartitionTableHeaderTags;
		} else {
			return comparisonByPartitionTableHeaderTagsWithSRB;
		}
	}
		
	/**
	 * srb true gives the 20-cell GP row with %srb after the label.
	 */
	protected String [] comparisonGPPartitionTableDetailTags(boolean srb) {
		if (!srb) {
			return comparisonGPPartitionTableDetailTags;
		} else {
			return comparisonGPPartitionTableDetailTagsWithSRB;
		}
	}
	
	/**
	 * Single zAAP layout; there is no SRB form to select.
	 */
	protected String [] comparisonZAAPPartitionTableDetailTags() {
		return comparisonZAAPPartitionTableDetailTags;
	}
	
	/**
	 * srb true gives the 20-cell zIIP row.
	 */
	protected String [] comparisonZIIPPartitionTableDetailTags(boolean srb) {
		if (!srb) {
			return comparisonZIIPPartitionTableDetailTags;
		} else {
			return comparisonZIIPPartitionTableDetailTagsWithSRB; 
		}
	}
	
	/**
	 * srb true gives the 20-cell IFL row.
	 */
	protected String [] comparisonIFLPartitionTableDetailTags(boolean srb) {
		if (!srb) {
			return comparisonIFLPartitionTableDetailTags;
		} else {
			return comparisonIFLPartitionTableDetailTagsWithSRB; 
		}
	}
	
	/**
	 * srb true gives the 20-cell ICF row.
	 */
	protected String [] comparisonICFPartitionTableDetailTags(boolean srb) {
		if (!srb) {
			return comparisonICFPartitionTableDetailTags;
		} else {
			return comparisonICFPartitionTableDetailTagsWithSRB;
		}
	}
	
	protected String [] lparHostSummaryProcessorDetailTags() {
		return lparHostSummaryProcessorDetailTags;
	}
	
	protected String [] lparHostSummaryDetailTags() {
		return lparHostSummaryDetailTags;
	}
	
	protected String [] lparHostSummaryPoolTags() {
		return lparHostSummaryPoolTags;
	}
	
	protected String [] zaapEstimatorHeaderTags() {
		return zaapEstimatorHeaderTags;
	}
	
	protected String [] zaapCurrentConfigurationTags() {
		return zaapCurrentConfigurationTags;
	}
	
	protected String [] zaapPlannedConfigurationTags() {
		return zaapPlannedConfigurationTags;
	}
	
	protected String [] zaapComparisonTableTags() {
		return zaapComparisonTableTags;
	}
			
	protected String [] getHiperDispatchHeaderTags() {
		return hiperDispatchHeaderTags;
	}
	
	protected String [] ibmConfidentialTags() {
		return ibmConfidentialHeaderTags;
	}
	
	protected String [] getTopologyKeyTags() {
		return topologyKeyTags;
	}
	
	protected String [] getTopologySummaryByPoolTableHeaderTags() {
		return topologySummaryByPoolTableHeaderTags;
	}
	
	/**
	 * Returns topologySummaryPartitionTags; the method name is spelled as shown.
	 */
	protected String [] getTopoplogySummaryPartitionTags() {
		return topologySummaryPartitionTags;
	}
	
	// Partition type codes: 0 GP, 1 IFL, 2 ICF, 3 zAAP, 4 zIIP, 7 totals
	protected String replaceKey(String detail, int partitionType) {
		// Starts empty and stays empty for any code outside the listed ones, so types 5 and 6
		// return an empty string rather than the input line.
		String updatedDetail = "";
		String key;
		switch (partitionType) {
		case 0:
			// A dot marks a line as holding a generic class key; lines without one pass through
			// unchanged.
			if (detail.indexOf(".") >=0 ) {
				// The key runs from the first percent sign to the first dot, inclusive. For a cell
				// with class %number. and token %lcps it is %number., and the cell comes out with
				// class gpnumber. If the line has a dot but no percent sign before it, such as
				// header text No., substring receives a bad range and throws
				// StringIndexOutOfBoundsException, so only detail lines should be passed.
				key = detail.substring(detail.indexOf("%"),detail.indexOf(".")+1);
				// replaceAll reads the key as a regular expression in which the dot matches any
				// character, and it replaces every match in the line. Only the first key in a line
				// is looked up, and it must be one of the three entries in the map.
				updatedDetail = detail.replaceAll(key , gpTags.get(key));
			} else {
				updatedDetail = detail;
			}
			break;
		case 1:
			// Same key extraction as type 0, resolved against the IFL classes.
			if (detail.indexOf(".") >=0 ) {
				key = detail.substring(detail.indexOf("%"),detail.indexOf(".")+1);
				updatedDetail = detail.replaceAll(key , iflTags.get(key));
			} else {
				updatedDetail = detail;
			}
			break;
		case 2:
			// Same key extraction, resolved against the ICF classes.
			if (detail.indexOf(".") >=0 ) {
				key = detail.substring(detail.indexOf("%"),detail.indexOf(".")+1);
				updatedDetail = detail.replaceAll(key , icfTags.get(key));
			} else {
				updatedDetail = detail;
			}
			break;
		case 3:
			// Same key extraction, resolved against the zAAP classes.
			if (detail.indexOf(".") >=0 ) {
				key = detail.substring(detail.indexOf("%"),detail.indexOf(".")+1);
				updatedDetail = detail.replaceAll(key , zaapTags.get(key));
			} else {
				updatedDetail = detail;
			}
			break;
		case 4:
			// Same key extraction, resolved against the zIIP classes.
			if (detail.indexOf(".") >=0 ) {
				key = detail.substring(detail.indexOf("%"),detail.indexOf(".")+1);
				updatedDetail = detail.replaceAll(key , ziipTags.get(key));
			} else {
				updatedDetail = detail;
			}
			break;
		case 7:
			// Same key extraction, resolved against the totals classes.
			if (detail.indexOf(".") >=0 ) {
				key = detail.substring(detail.indexOf("%"),detail.indexOf(".")+1);
				updatedDetail = detail.replaceAll(key, totalTags.get(key));
			} else {
				updatedDetail = detail;
			}
			break;
		default:
			break;
		}
		return updatedDetail;
	}
	
	/**
	 * Copies each pair of gpKeyTags into gpTags. If a key repeated, HashMap.put would keep the
	 * later class.
	 */
	private void buildGPTags() {
		for (int i = 0; i < gpKeyTags.length; i++) {
			gpTags.put(gpKeyTags[i][0], gpKeyTags[i][1]);
		}
	}
	
	/**
	 * Copies each zAAP pair into zaapTags.
	 */
	private void buildZAAPTags() {
		for  (int i = 0; i < zaapKeyTags.length; i++) {
			zaapTags.put(zaapKeyTags[i][0], zaapKeyTags[i][1]);
		}
	}
	
	/**
	 * Copies each zIIP pair into ziipTags.
	 */
	private void buildZIIPTags() {
		for  (int i = 0; i < ziipKeyTags.length; i++) {
			ziipTags.put(ziipKeyTags[i][0], ziipKeyTags[i][1]);
		}
	}
	
	/**
	 * Copies each IFL pair into iflTags.
	 */
	private void buildIFLTags() {
		for  (int i = 0; i < iflKeyTags.length; i++) {
			iflTags.put(iflKeyTags[i][0], iflKeyTags[i][1]);
		}
	}
	
	/**
	 * Copies each ICF pair into icfTags.
	 */
	private void buildICFTags() {
		for  (int i = 0; i < icfKeyTags.length; i++) {
			icfTags.put(icfKeyTags[i][0], icfKeyTags[i][1]);
		}
	}
	
	/**
	 * Copies each totals pair into totalTags, the map that replaceKey uses for type 7.
	 */
	private void buildTotalTags() {
		for  (int i = 0; i < totalKeyTags.length; i++) {
			totalTags.put(totalKeyTags[i][0], totalKeyTags[i][1]);
		}
	}
}
