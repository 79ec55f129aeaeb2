/*
 * Holds fixed CSS style blocks for the HTML reports, one string per output line, and registers
 * them with HTML under string keys whenever an instance is built. Each style array is an instance
 * field filled by its initializer before the constructor body runs, so the constructor's eight
 * build calls can read all of them. Each build method copies one or two arrays, line by line, into
 * a fresh ArrayList and passes that list and a key to HTML.addACSSMap. The LPAR block is reused
 * under four keys, and for the summaryPool key it follows the summary pool block.
 */
package com.ibm.cpstools.zpcr.html;

import java.util.ArrayList;

public class HTMLCSS {
	/**
	 * Returns a fixed notice with two newlines on each side, so it sits apart from any text it is
	 * joined to.
	 */
	static String copyright() {
		return "\n\n(C) Copyright Example Inc. 2002, 2025.\n\n";
	}

	/**
	 * Style block for the LPAR report layout, opening and closing with the style tags so the
	 * entries can be emitted as they are. Rules come in colour families per prefix (gp, zaap,
	 * ziip, ifl, icf, total) with shared suffixes: text cells are left-aligned with 2mm padding,
	 * number cells right-aligned with 2mm, capacity cells right-aligned with 1mm in bold red, and
	 * percent cells right-aligned with 3mm in blue. Each class rule overrides the bare td centring
	 * because a class selector outranks an element selector. The text and number classes ending in
	 * srb use #FF9F9F instead of the family colour.
	 */
	String[] cssLPARReport = {
			"  <style type=\"text/css\">",
			"    body {font-family:arial;font-size:9pt}",
			"    td {text-align:center; }",
			"    td.lh1 {background-color:#FFFFFF;",
			"        color:black;font-family:arial;font-size:9pt;}",
			"    td.lh2 {background-color:#FFFFFF;",
			"        color:black;font-family:arial;font-size:14pt}",
			"    td.lh3 {background-color:#FFFFFF;",
			"        color:blue;font-family:arial;font-size:10pt}",
			"    td.lh3b {background-color:#FFFFFF;",
			"        color:brown;font-family:arial;font-size:10pt}",
			"    td.lh3blk {background-color:#FFFFFF;",
			"        color:black;font-family:arial;font-size:10pt}",
			"    td.lh4 {background-color:#FFFFFF;",
			"        color:red;font-family:arial;font-size:10pt}",
			"    td.lh5 {background-color:#FFFFFF;",
			"        color:gray;font-family:arial;font-size:7pt}",
			"    td.lh6 {background-color:#FFFFFF;",
			"        color:red;font-family:arial;font-size:9pt}",
			"    td.studyid {background-color:#FFFFFF;",
			"        color:brown;font-family:arial;font-size:10pt}",

			"    td.gp {background-color:#BAE6FF; color:black; font-family:arial;font-size:8pt}",
			"    td.gprf {background-color:#BAE6FF; color:black; font-family:arial;font-size:8pt}",
			"    td.gptext {background-color:#BAE6FF; color:black;",
			"      text-align:left; padding-left:2mm; font-family:arial;font-size:8pt}",
			"    td.gptextsrb {background-color:#FF9F9F; color:black;",
			"      text-align:left; padding-left:2mm; font-family:arial;font-size:8pt}",
			"    td.gpnumber {background-color:#BAE6FF; color:black;",
			"      text-align:right; padding-right:2mm; font-family:arial;font-size:8pt}",
			"    td.gpnumbersrb {background-color:#FF9F9F; color:black;",
			"      text-align:right; padding-right:2mm; font-family:arial;font-size:8pt}",
			"    td.gpnumberrf {background-color:#BAE6FF; color:black;",
			"      text-align:right; padding-right:2mm; font-family:arial;font-size:8pt}",
			"    td.gpcapacity {background-color:#BAE6FF; color:red;",
			"      text-align:right; padding-right:1mm;font-family:arial;font-size:8pt;font-weight:bold}",
			"    td.gpcapacityoffload {background-color:#BAE6FF; color:brown;",
			"       text-align:right; padding-right:1mm; font-family:arial;font-size:8pt;font-weight:bold}",
			"    td.gppercent {background-color:#BAE6FF; color:blue;",
			"      text-align:right; padding-right:3mm;font-family:arial;font-size:8pt}",

			"    td.zaap {background-color:#9EF0F0; color:black; font-family:arial;font-size:8pt}",
			"    td.zaaprf {background-color:#9EF0F0; color:black; font-family:arial;font-size:8pt}",
			"    td.zaaptext {background-color:#9EF0F0; color:black;",
			"      text-align:left; padding-left:2mm; font-family:arial;font-size:8pt}",
			"    td.zaapnumber{background-color:#9EF0F0; color:black;",
			"      text-align:right; padding-right:2mm; font-family:arial;font-size:8pt}",
			"    td.zaapnumberrf{background-color:#9EF0F0; color:black;",
			"      text-align:right; padding-right:2mm; font-family:arial;font-size:8pt}",
			"    td.zaapcapacity {background-color:#9EF0F0; color:red;",
			"      text-align:right; padding-right:1mm; font-family:arial;font-size:8pt;font-weight:bold}",
			"    td.zaappercent {background-color:#9EF0F0; color:blue;",
			"      text-align:right; padding-right:3mm;font-family:arial;font-size:8pt}",

			"    td.ziip {background-color:#A7F0BA; color:black; font-family:arial;font-size:8pt}",
			"    td.ziipsrb {background-color:#B4B4B4; color:black; font-family:arial;font-size:8pt}",
			"    td.ziiprf {background-color:#A7F0BA; color:black; font-family:arial;font-size:8pt}",
			"    td.ziiptext {background-color:#A7F0BA; color:black;",
			"       text-align:left; padding-left:2mm; font-family:arial;font-size:8pt}",
			"    td.ziiptextsrb {background-color:#FF9F9F; color:black;",
			"      text-align:left; padding-left:2mm; font-family:arial;font-size:8pt}",
			"    td.ziipnumber{background-color:#A7F0BA; color:black;",
			"       text-align:right; padding-right:2mm; font-family:arial;font-size:8pt}",
			"    td.ziipnumbersrb {background-color:#FF9F9F; color:black;",
			"      text-align:right; padding-right:2mm; font-family:arial;font-size:8pt}",
			"    td.ziipnumberrf{background-color:#A7F0BA; color:black;",
			"       text-align:right; padding-right:2mm; font-family:arial;font-size:8pt}",
			"    td.ziipcapacity {background-color:#A7F0BA; color:red;",
			"       text-align:right;  padding-right:1mm; font-family:arial;font-size:8pt;font-weight:bold}",
			"    td.ziippercent {background-color:#A7F0BA; color:blue;",
			"      text-align:right; padding-right:3mm;font-family:arial;font-size:8pt}",

			"    td.ifl {background-color:#FFD9BE; color:black; font-family:arial;font-size:8pt}",
			"    td.iflrf {background-color:#FFD9BE; color:black; font-family:arial;font-size:8pt}",
			"    td.ifltext {background-color:#FFD9BE; color:black;",
			"       text-align:left; padding-left:2mm; font-family:arial;font-size:8pt}",
			"    td.iflnumber{background-color:#FFD9BE; color:black;",
			"       text-align:right; padding-right:2mm; font-family:arial;font-size:8pt}",
			"    td.iflnumberrf{background-color:#FFD9BE; color:black;",
			"       text-align:right; padding-right:2mm; font-family:arial;font-size:8pt}",
			"    td.iflcapacity {background-color:#FFD9BE;",
			"      color:red;text-align:right; padding-right:1mm;font-family:arial;font-size:8pt;font-weight:bold}",
			"    td.iflpercent {background-color:#FFD9BE; color:blue;",
			"      text-align:right; padding-right:3mm;font-family:arial;font-size:8pt}",

			"    td.icf {background-color:#E8DAFF; color:black; font-family:arial;font-size:8pt}",
			"    td.icfrf {background-color:#E8DAFF; color:black; font-family:arial;font-size:8pt}",
			"    td.icftext {background-color:#E8DAFF; color:black;",
			"      text-align:left; padding-left:2mm;font-family:arial;font-size:8pt}",
			"    td.icfnumber{background-color:#E8DAFF; color:black;",
			"      text-align:right; padding-right:2mm;font-family:arial;font-size:8pt}",
			"    td.icfnumberrf{background-color:#E8DAFF; color:black;",
			"      text-align:right; padding-right:2mm;font-family:arial;font-size:8pt}",
			"    td.icfcapacity {background-color:#E8DAFF;",
			"      color:red;text-align:right; padding-right:1mm;font-family:arial;font-size:8pt;font-weight:bold}",
			"    td.icfpercent {background-color:#E8DAFF; color:blue;",
			"      text-align:right; padding-right:3mm;font-family:arial;font-size:8pt}",

			"    td.totals {background-color:#FFFFFF;",
			"      color:black;text-align:right; font-family:arial;font-size:8pt}",
			"    td.totaltext {background-color:#FFFFFF; color:black;",
			"       text-align:left; padding-left:2mm; font-family:arial;font-size:8pt}",
			"    td.totalnumber{background-color:#FFFFFF; color:black;",
			"       text-align:right; padding-right:2mm;font-family:arial;font-size:8pt}",
			"    td.totalcapacity {background-color:#FFFFFF;",
			"      color:red;text-align:right; padding-right:1mm;font-family:arial;font-size:8pt;font-weight:bold}",
			"    td.totalpercent {background-color:#FFFFFF; color:blue;",
			"      text-align:right; padding-right:3mm;font-family:arial;font-size:8pt}",

			"    th {text-align:center; font-family:arial;font-size:8pt}",
			"     td.centertextwb {background-color:#FFFFFF; color:black;",
			"        text-align:center; padding-left:3mm;}",
			"     td.lefttextwb {background-color:#FFFFFF; color:black;",
			"        text-align:left; padding-left:3mm;}",
			"     td.leftindenttext {background-color:#FFFFFF; color:black;",
			"        text-align:left; padding-left:8mm;}",
			"     td.righttextwb {background-color:#FFFFFF; color:black;",
			"        text-align:right; padding-right:3mm;}",
			"     td.zaapcalculatorlefttextgb {background-color:#E0FFDF; color:black;",
			"        text-align:left; padding-left:3mm;font-family:arial;font-size:8pt;}",
			"     td.zaapcalculatorlefttextpb {background-color:#FFC0B6; color:black;",
			"        text-align:left; padding-left:3mm;font-family:arial;font-size:8pt;}",
			"     td.zaapcalculatorrighttextblack {background-color:#FFFFC2; color:black;",
			"        text-align:right; padding-right:3mm;font-family:arial;font-size:8pt;}",
			"     td.zaapcalculatorrighttextred {background-color:#FFFFC2; color:red;",
			"        text-align:right; padding-right:3mm;font-family:arial;font-size:8pt;font-weight:bold}",
			"     td.zaapcalculatorcentertext {background-color:#FFFFC2; color:black;",
			"        text-align:center; padding-right:3mm;font-family:arial;font-size:8pt}",
			"     td.zaapcalculatorsmtmessage {background-color:#FFFFFF; color:blue;",
			"        text-align:center; font-family:arial;font-size:8pt;}",
			"    td.exception {background-color:#FF9F9F;color:black;",
			"        text-align:right; padding-right:2mm;font-family:arial;font-size:8pt;}",
			"    td.exceptioncentered {background-color:#FFD5D5;color:black;font-family:arial;font-size:8pt;}",
			"    td.exception1 {background-color:#F8DF94;color:black;",
			"        text-align:right; padding-right:2mm;font-family:arial;font-size:8pt;}",
			"    td.exception2 {background-color:#DEC4E1;color:black;",
			"        text-align:right; padding-right:2mm;font-family:arial;font-size:8pt;}",
			"    td.exception3 {background-color:#FFD5D5;color:black;",
			"        text-align:right; padding-right:2mm;font-family:arial;font-size:8pt;}",
			"    th.header {background-color:#E0FFFF}",
			"    th.headerSRB {background-color:#FF9F9F}",
			"    th.headerwb {background-color:#FFFFFF}",
			"  </style>"
	};

	/**
	 * Styles only h1 (7pt, left) and h4 (9pt, centred) headings. It is never registered alone:
	 * buildSummaryPoolReportTags puts it ahead of the full LPAR block. These rules cannot clash
	 * with that block because the LPAR rules style only body, td and th.
	 */
	String[] cssSummaryPoolReport = {
			"  <style type=\"text/css\">",
			"    h1 {background-color:#FFFFFF;",
			"        color:black;font-family:arial;font-size:7pt;text-align:left;}",
			"    h4 {background-color:#FFFFFF;",
			"        color:black;font-family:arial;font-size:9pt;text-align:center;}",
			"</style>"
	};

	/**
	 * Style block for the LSPR table, written without the leading indentation of the other blocks.
	 * Each cell class has a twin ending in pws that differs only in its #DDFFDD background, so
	 * swapping the suffix changes the shading but never the alignment, padding or colour.
	 * processorh and processord differ only in left padding, 3mm against 5mm, so processord text
	 * starts 2mm further in. The itrr cells hold right-aligned red text.
	 */
	String[] cssLSPRTable = {
			"<style type=\"text/css\">",
			"body {font-family:arial;}",
			"td {text-align:center; }",
			"td.lh1 {background-color:white; color:black;font-family:arial;font-size:9pt;}",
			"td.lh2 {background-color:white; color:black;font-family:arial;font-size:14pt}",
			"td.lh3 {background-color:white; color:black;font-family:arial;font-size:9pt}",
			"td.lh4 {background-color:white; color:#7F0000;font-family:arial;font-size:9pt}",
			"td.lh4a {background-color:white; color:red;font-family:arial;font-size:9pt}",
			"td.lh4b {background-color:white; color:black;font-family:arial;font-size:9pt}",
			"td.lh5 {background-color:#FFFFFF; color:gray;font-family:arial;font-size:9pt}",
			"td.processorh {background-color:white; color:black; text-align:left; font-family:arial;font-size:8pt; padding-left:3mm; }",
			"td.processorhpws {background-color:#DDFFDD; color:black; text-align:left; font-family:arial;font-size:8pt; padding-left:3mm; }",
			"td.processord {background-color:white; color:black; text-align:left; font-family:arial;font-size:8pt; padding-left:5mm; }",
			"td.processordpws {background-color:#DDFFDD; color:black; text-align:left; font-family:arial;font-size:8pt; padding-left:5mm; }",
			"td.feature {background-color:white; color:black; text-align:left; font-family:arial;font-size:8pt; padding-left:3mm;}",
			"td.featurepws {background-color:#DDFFDD; color:black; text-align:left; font-family:arial;font-size:8pt; padding-left:3mm;}",
			"td.msu {background-color:white; color:black; text-align:right; font-family:arial;font-size:8pt; padding-right:3mm;}",
			"td.msupws {background-color:#DDFFDD; color:black; text-align:right; font-family:arial;font-size:8pt; padding-right:3mm;}",
			"td.itrr {background-color:white; color:red; text-align:right; font-family:arial;font-size:8pt; padding-right:3mm;}",
			"td.itrrpws {background-color:#DDFFDD; color:red; text-align:right; font-family:arial;font-size:8pt; padding-right:3mm;}",
			"th {text-align:center; font-family:arial;font-size:8pt}",
			"th.header {background-color:#E0FFFF}",
			"th.mheader {background-color:#E0FFFF}",
			"th.itrrheader {background-color:#E0FFFF}",
			"</style>"
	};

	/**
	 * Style block for the configuration summary; every font size in it is 10pt. The table rule
	 * sets a fixed layout at 400px, so column widths come from the first row and explicit widths
	 * such as the 100px on colheader, not from cell content. Each number class has a twin with a t
	 * prefix that keeps the family background but turns the text red and sets a black border
	 * colour. ntotals cells get a gray #808080 background with right-aligned text.
	 */
	String[] cssConfigurationSummaryReport = {
			"  <style type=\"text/css\">",
			"    table { table-layout:fixed; width:400px; border:solid 1px;}",
			"    h1 {background-color:#FFFFFF;",
			"        color:black;font-family:arial;font-size:10pt;text-align:center;}",
			"    body {font-family:arial;font-size:10pt}",
			"    td {text-align:center; }",
			"    td.colheader {background-color:#E0FFFF; color:black;width:100px;",
			"      font-family:arial;font-size:10pt;padding-left:2mm;}",
			"    td.colheadert {background-color:#E0FFFF; color:red;",
			"      font-family:arial;font-size:10pt;padding-left:2mm;}",
			"    td.gpnumber {background-color:#BAE6FF; color:black;",
			"      text-align:right; padding-right:2mm; font-family:arial;font-size:10pt}",
			"    td.tgpnumber {background-color:#BAE6FF; color:red;border-color:black;",
			"      text-align:right; font-family:arial;font-size:10pt;padding-right:2mm;}",
			"    td.zaapnumber{background-color:#9EF0F0; color:black;",
			"      text-align:right; padding-right:2mm; font-family:arial;font-size:10pt}",
			"    td.tzaapnumber {background-color:#9EF0F0; color:red;border-color:black;",
			"      text-align:right; font-family:arial;font-size:10pt;padding-right:2mm;}",
			"    td.ziipnumber{background-color:#A7F0BA; color:black;",
			"       text-align:right; padding-right:2mm; font-family:arial;font-size:10pt}",
			"    td.tziipnumber {background-color:#A7F0BA; color:red;border-color:black;",
			"      text-align:right; font-family:arial;font-size:10pt;padding-right:2mm;}",
			"    td.iflnumber{background-color:#FFD9BE; color:black;",
			"       text-align:right; padding-right:2mm; font-family:arial;font-size:10pt}",
			"    td.tiflnumber {background-color:#FFD9BE; color:red;border-color:black;",
			"      text-align:right; font-family:arial;font-size:10pt;padding-right:2mm;}",
			"    td.icfnumber{background-color:#E8DAFF; color:black;",
			"      text-align:right; padding-right:2mm;font-family:arial;font-size:10pt}",
			"    td.ticfnumber {background-color:#E8DAFF; color:red;border-color:black;",
			"      text-align:right; font-family:arial;font-size:10pt;padding-right:2mm;}",
			"    td.totalnumber{background-color:#FFFFFF; color:black;",
			"       text-align:right; padding-right:2mm;font-family:arial;font-size:10pt}",
			"    td.totalcapacity {background-color:#FFFFFF;",
			"      color:red;border-color:black;text-align:right; padding-right:1mm;font-family:arial;font-size:10pt}",
			"    td.smt {background-color:FFFFFF; color:black;font-family:arial;font-size:10pt;text-align:center;}",
			"    td.ntotals {background-color:#808080;",
			"       color:black;font-family:arial;font-size:10pt;text-align:right;padding-right:2mm;}",
			"    th {text-align:center; font-family:arial;font-size:10pt}",
			"    th.header {background-color:#E0FFFF}",
			"    th.headerc {background-color:#C1FFFF}",
			"    th.headerp {background-color:#E0FFFF;text-align:center;",
			"       font-family:arial;font-size:10pt;padding-right:2mm;}",
			"  </style>"
	};

	/**
	 * Style block for the host summary. td, td.lh1 and td.lh5 each appear twice. With equal
	 * specificity the later rule wins property by property, so lh1 cells render at 8pt rather than
	 * the earlier 9pt, while the second lh5 matches the first. Capacity classes reuse the LPAR
	 * class names but pad 3mm on the right instead of 1mm. Each has a delta partner in bold blue
	 * on #F3F3F3.
	 */
	String[] cssHostSummaryReport = {
			"  <style type=\"text/css\">",
			"    body {font-family:arial;}",
			"    td {text-align:center; }",
			"    td.lh1 {background-color:#FFFFFF;",
			"        color:black;font-family:arial;font-size:9pt;}",
			"    td.lh2 {background-color:#FFFFFF;",
			"        color:black;font-family:arial;font-size:14pt}",
			"    td.lh3 {background-color:#FFFFFF;",
			"        color:blue;font-family:arial;font-size:10pt}",
			"    td.lh3b {background-color:#FFFFFF;",
			"        color:brown;font-family:arial;font-size:10pt}",
			"    td.lh4 {background-color:#FFFFFF;",
			"        color:red;font-family:arial;font-size:10pt}",
			"    td.lh5 {background-color:#FFFFFF;",
			"        color:gray;font-family:arial;font-size:7pt}",
			"    td.studyid {background-color:#FFFFFF;",
			"        color:brown;font-family:arial;font-size:10pt}",
			"    td {text-align:center; }",
			"    td.lh1 {background-color:#FFFFFF;",
			"        color:black;font-family:arial;font-size:8pt;}",
			"    td.lh5 {background-color:#FFFFFF;",
			"        color:gray;font-family:arial;font-size:7pt}",

			"    td.textFields {background-color:#C1FFFF; color:black;",
			"       text-align:left; padding-left:3mm;font-family:arial;font-size:8pt;}",
			"    td.textFieldsSRB {background-color:#FF9F9F; color:black;",
			"       text-align:left; padding-left:3mm;font-family:arial;font-size:8pt;}",
			"    td.textFieldslb {background-color:#E0FFFF; color:black;",
			"       text-align:left; padding-left:3mm;font-family:arial;font-size:8pt;}",
			"    td.textDescription {background-color:#F3F3F3; color:black;",
			"       text-align:right; padding-left:3mm;font-family:arial;font-size:8pt;}",

			"    td.gpcapacity {background-color:#BAE6FF; color:red;",
			"       text-align:right; padding-right:3mm; font-family:arial;font-size:8pt;font-weight:bold}",
			"    td.gpcapacityoffload {background-color:#BAE6FF; color:brown;",
			"       text-align:right; padding-right:3mm; font-family:arial;font-size:8pt;font-weight:bold}",
			"    td.gpdelta {background-color:#F3F3F3; color:blue;",
			"       text-align:right; padding-right:3mm; font-family:arial;font-size:8pt;font-weight:bold}",

			"    td.zaapcapacity {background-color:#9EF0F0; color:red;",
			"       text-align:right; padding-right:3mm; font-family:arial;font-size:8pt;font-weight:bold}",
			"    td.zaapdelta {background-color:#F3F3F3; color:blue;",
			"       text-align:right; padding-right:3mm; font-family:arial;font-size:8pt;font-weight:bold}",

			"    td.ziipcapacity {background-color:#A7F0BA; color:red;",
			"       text-align:right;  padding-right:3mm; font-family:arial;font-size:8pt;font-weight:bold}",
			"    td.ziipdelta {background-color:#F3F3F3; color:blue;",
			"       text-align:right;  padding-right:3mm; font-family:arial;font-size:8pt;font-weight:bold}",

			"    td.iflcapacity {background-color:#FFD9BE; color:red;",
			"       text-align:right; padding-right:3mm; font-family:arial;font-size:8pt;font-weight:bold}",
			"    td.ifldelta {background-color:#F3F3F3; color:blue;",
			"       text-align:right; padding-right:3mm; font-family:arial;font-size:8pt;font-weight:bold}",

			"    td.icfcapacity {background-color:#E8DAFF; color:red;",
			"      text-align:right; padding-right:3mm; font-family:arial;font-size:8pt;font-weight:bold}",
			"    td.icfdelta {background-color:#F3F3F3; color:blue;",
			"      text-align:right; padding-right:3mm; font-family:arial;font-size:8pt;font-weight:bold}",

			"    td.totalcapacity {background-color:#FFFFFF; color:red;",
			"      text-align:right; padding-right:3mm; font-family:arial;font-size:8pt;font-weight:bold}",
			"    td.totaldelta {background-color:#F3F3F3; color:blue;",
			"      text-align:right; padding-right:3mm; font-family:arial;font-size:8pt;font-weight:bold}",
			"    th {text-align:center; font-family:arial;font-size:8pt}",
			"    th.header1 {background-color:#C1FFFF;}",
			"    th.header1a {background-color:#C1FFFF; text-align:left; padding-left:3mm;}",
			"    th.header2{background-color:#E0FFFF}",
			"</style>"
	};


	/**
	 * Keeps the LPAR block's heading classes (lh1 to lh6, lh3b, lh3blk, studyid) and th rules,
	 * drops all the cell colour families, and adds two id rules. #version-text is absolutely
	 * positioned at bottom:0 and right:0, which pins it to its nearest positioned ancestor.
	 * Because #footer-container has position:relative, it becomes that anchor whenever it wraps
	 * the version text, and its 6px top margin keeps it off the content above.
	 */
	String[] cssHiperDispatch = {
			"  <style type=\"text/css\">",
			"    body {font-family:arial;font-size:9pt}",
			"    td {text-align:center; }",
			"    td.lh1 {background-color:#FFFFFF;",
			"        color:black;font-family:arial;font-size:9pt;}",
			"    td.lh2 {background-color:#FFFFFF;",
			"        color:black;font-family:arial;font-size:14pt}",
			"    td.lh3 {background-color:#FFFFFF;",
			"        color:blue;font-family:arial;font-size:10pt}",
			"    td.lh3b {background-color:#FFFFFF;",
			"        color:brown;font-family:arial;font-size:10pt}",
			"    td.lh3blk {background-color:#FFFFFF;",
			"        color:black;font-family:arial;font-size:10pt}",
			"    td.lh4 {background-color:#FFFFFF;",
			"        color:red;font-family:arial;font-size:10pt}",
			"    td.lh5 {background-color:#FFFFFF;",
			"        color:gray;font-family:arial;font-size:7pt}",
			"    td.lh6 {background-color:#FFFFFF;",
			"        color:red;font-family:arial;font-size:9pt}",
			"    td.studyid {background-color:#FFFFFF;",
			"        color:brown;font-family:arial;font-size:10pt}",
			"    th {text-align:center; font-family:arial;font-size:8pt}",
			"    th.header {background-color:#E0FFFF}",
			"    th.headerSRB {background-color:#FF9F9F}",
			"    th.headerwb {background-color:#FFFFFF}",
			"    #footer-container {position:relative;margin-top:6px}",
			"    #version-text {background-color:#FFFFFF;",
			"        text-align:center;color:gray;font-family:arial;font-size:7pt;position:absolute;bottom:0;right:0;width:5%}",
			"  </style>"
	};

	/**
	 * Registers eight keys in a fixed order, one per call: lsprTable, lparRpt, summaryPool,
	 * configurationSummary, hostSummary, utilizedCapacity, lparHostSummary and hiperDispatch. The
	 * calls depend on the array fields already holding their contents, which Java guarantees
	 * because instance field initializers run before the constructor body. Every call builds new
	 * lists, so a second instance passes fresh lists for the same keys again.
	 */
	public HTMLCSS() {
		// The order of these calls fixes only the order of the addACSSMap calls; each key is
		// registered from its own list, so no call relies on another.
		buildLSPRTableTags();
		buildLPARReportTags();
		buildSummaryPoolReportTags();
		buildConfigurationSummaryReportTags();
		buildHostSummaryReportTags();
		buildUtilizedcapaityReportTags();
		buildLPARHostSummaryReportTags();
		buildHiperDispatchTags();
	}

	/**
	 * Copies the LSPR table lines into a new list and registers it under lsprTable. The
	 * constructor argument sets only the starting capacity, so the list holds exactly the
	 * cssLSPRTable entries, in array order, whatever that capacity is.
	 */
	private void buildLSPRTableTags() {
		ArrayList<String> cssTags = new ArrayList<String>(cssLPARReport.length);
		for (int i = 0; i < cssLSPRTable.length; i++) {
			cssTags.add(cssLSPRTable[i]);
		}
		// HTML.addACSSMap is called on the class, and the list is a local, so this instance keeps
		// no reference to what it registers.
		HTML.addACSSMap("lsprTable", cssTags);
	}

	/**
	 * Registers the LPAR block under lparRpt. Because the entries are copied into a new list,
	 * changing this list leaves the array, and the other lists built from the same array,
	 * unchanged.
	 */
	private void buildLPARReportTags() {
		ArrayList<String> cssTags = new ArrayList<String>(cssLPARReport.length);
		for (int i = 0; i < cssLPARReport.length; i++) {
			cssTags.add(cssLPARReport[i]);
		}
		HTML.addACSSMap("lparRpt", cssTags);
	}

	/**
	 * Builds a two-part list: the summary pool lines first, then every LPAR line. The six summary
	 * entries take indices 0 to 5, so the LPAR block's opening style tag lands at index 6. The
	 * emitted page therefore carries two style elements, the small heading block first. The
	 * starting capacity covers only the first part, and the ArrayList grows as the second loop
	 * adds.
	 */
	private void buildSummaryPoolReportTags() {
		ArrayList<String> cssTags = new ArrayList<String>(cssSummaryPoolReport.length);
		for (int i = 0; i < cssSummaryPoolReport.length; i++) {
			cssTags.add(cssSummaryPoolReport[i]);
		}
		// Appending after the summary lines keeps the heading block first. Order would decide a
		// winner only for selectors found in both blocks, and these two blocks share none.
		for (int i = 0; i < cssLPARReport.length; i++) {
			cssTags.add(cssLPARReport[i]);
		}
		HTML.addACSSMap("summaryPool", cssTags);
	}

	/**
	 * Registers the configuration summary block on its own under configurationSummary; no LPAR
	 * rules are added to it.
	 */
	private void buildConfigurationSummaryReportTags() {
		ArrayList<String> cssTags = new ArrayList<String>(cssConfigurationSummaryReport.length);
		for (int i = 0; i < cssConfigurationSummaryReport.length; i++) {
			cssTags.add(cssConfigurationSummaryReport[i]);
		}
		HTML.addACSSMap("configurationSummary", cssTags);
	}

	/**
	 * Registers the host summary block alone under hostSummary, so its capacity classes keep the
	 * 3mm padding set there rather than the 1mm of the LPAR classes of the same name.
	 */
	private void buildHostSummaryReportTags() {
		ArrayList<String> cssTags = new ArrayList<String>(cssHostSummaryReport.length);
		for (int i = 0; i < cssHostSummaryReport.length; i++) {
			cssTags.add(cssHostSummaryReport[i]);
		}
		HTML.addACSSMap("hostSummary", cssTags);
	}

	/**
	 * Registers another copy of the LPAR block under utilizedCapacity. The content matches lparRpt
	 * line for line, but it is held in a separate list.
	 */
	private void buildUtilizedcapaityReportTags() {
		ArrayList<String> cssTags = new ArrayList<String>(cssLPARReport.length);
		for (int i = 0; i < cssLPARReport.length; i++) {
			cssTags.add(cssLPARReport[i]);
		}
		HTML.addACSSMap("utilizedCapacity", cssTags);
	}

	/**
	 * Registers a further separate copy of the LPAR block under lparHostSummary. Only the LPAR
	 * classes come with this key; none of the host summary rules are merged in.
	 */
	private void buildLPARHostSummaryReportTags() {
		ArrayList<String> cssTags = new ArrayList<String>(cssLPARReport.length);
		for (int i = 0; i < cssLPARReport.length; i++) {
			cssTags.add(cssLPARReport[i]);
		}
		HTML.addACSSMap("lparHostSummary", cssTags);
	}


	/**
	 * Registers the HiperDispatch block under hiperDispatch, the last of the constructor's eight
	 * calls.
	 */
	private void buildHiperDispatchTags() {
		ArrayList<String> cssTags = new ArrayList<String>(cssHiperDispatch.length);
		for (int i = 0; i < cssHiperDispatch.length; i++) {
			cssTags.add(cssHiperDispatch[i]);
		}
		HTML.addACSSMap("hiperDispatch", cssTags);
	}


}
