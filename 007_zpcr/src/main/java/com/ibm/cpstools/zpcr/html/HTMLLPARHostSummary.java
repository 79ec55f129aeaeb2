/*
 * Builds the LPAR host summary HTML report from an LPARSummary and the host's book contention,
 * writing it as soon as the object is constructed. Each section takes a string array of HTML tag
 * lines from the inherited rt object, replaces placeholders at fixed indexes with values from the
 * summary, and sends the whole array to outputDetail. writeHTMLFile fixes the section order:
 * document header, CSS, report headers, processor table, partition table, pool management table,
 * then footers. The tag arrays are changed in place, so each fill step works only once per
 * instance, because its placeholders are gone after the first replacement.
 */
package com.ibm.cpstools.zpcr.html;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.BookContention;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARSummary;

import java.util.ArrayList;

import javax.swing.JFrame;

public class HTMLLPARHostSummary extends HTML {
	/**
	 * Source of every value shown in the report; pool-specific getters take a pool index, where 0
	 * is GP, 1 is IFL, 2 is ICF, 3 is zAAP and 4 is zIIP, matching the getters paired with each
	 * index below.
	 */
	private LPARSummary ls;
    /**
     * Taken from the LPAR configuration so that the processor table can show its level of
     * contention.
     */
    private BookContention bContention;

	/**
	 * Returns a fixed notice string with two blank lines before and after it; nothing in this
	 * class calls it.
	 */
	static String copyright() {
		return ("\n\n(C) Copyright Example Corp. 2002, 2025.\n\n");
	}

	/**
	 * Emitted as a single detail line before the CSS, so the report's title element comes first in
	 * the output.
	 */
	private String documentHeader = "<title>Example zPCR - LPAR Host Summary</title>";

	/**
	 * Tag templates fetched once in the constructor; the index positions used by the fill methods
	 * depend on the exact layout rt returns, so any change to those templates must be mirrored
	 * here.
	 */
	private String[]
		lparReportHeaderTags,
		lparHostSummaryProcessorDetailTags,
		lparHostSummaryDetailTags,
		lparHostSummaryPoolDetailTags;

	/**
	 * Generates the file as a side effect; no separate write call is needed or offered.
	 */
	public HTMLLPARHostSummary(Study study, LPARConfig lpConfig, LPARSummary ls, JFrame frame) {
		super(study, frame);
		// lpConfig is the inherited field, and it must be set before the next line, which reads
		// the book contention from it.
		this.lpConfig = lpConfig;
        bContention = lpConfig.getBookContention();
		// ls and every tag array must be assigned before writeHTMLFile, because the fill methods
		// read them directly and would throw NullPointerException otherwise.
		this.ls = ls;
		lparReportHeaderTags = rt.lparReportHeaderTags();
		lparHostSummaryProcessorDetailTags = rt.lparHostSummaryProcessorDetailTags();
		lparHostSummaryDetailTags = rt.lparHostSummaryDetailTags();
		lparHostSummaryPoolDetailTags = rt.lparHostSummaryPoolTags();
		writeHTMLFile();
	}

	private void writeHTMLFile() {
		// When getWriter returns false, nothing at all is written and the tag arrays stay
		// unfilled.
		if (getWriter()) {
			writeDocumentHeaders();
			outputReportHeader();
			outputCSSInfo();
			outputHeaders();
			// Each table section is followed by its own outputEndTableTags call so the three
			// tables are closed separately before the footers begin.
			outputProcessorTable();
			outputEndTableTags();
			outputPartitionTable();
			outputEndTableTags();
			outputSummaryPoolDetail();
			outputEndTableTags();
			outputFooters();
			outputEndTableTags();
			outputEndTags();
		}
	}

	private void outputReportHeader() {
		outputADetailLine(documentHeader);
	}

	private void outputHeaders() {
		// The inherited helper returns the standard header lines for the given title; false is
		// passed through as its second argument unchanged.
		ArrayList<String> headerDetail = outputHeaders("LPAR Host Summary",false);
		// append the report header tags from index 24 onward
		for (int i = 24; i < lparReportHeaderTags.length; i++) {
			headerDetail.add(lparReportHeaderTags[i]);
		}
		outputDetail(headerDetail);
	}

	private void outputCSSInfo() {
		// The key selects the style rules for this report; the lines are written as they are
		// returned, with no substitution.
		ArrayList<String> css = getCSSMap("lparHostSummary");
		outputDetail(css);
	}

	private void outputProcessorTable() {
		ArrayList<String> lparHostDetail = new ArrayList<>(lparHostSummaryProcessorDetailTags.length);
        // termInt decides only whether the plural form gets an "s"; terminology is the word the
        // host's family uses in place of "book".
        int termInt = FamilyKeys.getTerminologyInt(lpConfig.lpHost().familyKey());
        String terminology = FamilyKeys.getTerminology(lpConfig.lpHost().familyKey());
		// replaceAll treats its first argument as a regular expression and its replacement as
		// Matcher text, so a value containing a dollar sign or backslash would be read as a group
		// reference or escape rather than copied literally.
		lparHostSummaryProcessorDetailTags[7] = lparHostSummaryProcessorDetailTags[7].replaceAll("%pb",ls.getProcessorBrand());
		lparHostSummaryProcessorDetailTags[11] = lparHostSummaryProcessorDetailTags[11].replaceAll("%pf",ls.getProcessorFamily());
		lparHostSummaryProcessorDetailTags[15] = lparHostSummaryProcessorDetailTags[15].replaceAll("%pm",ls.getProcessorModel());
		lparHostSummaryProcessorDetailTags[19] = lparHostSummaryProcessorDetailTags[19].replaceAll("%ss",ls.getProcessorSpeed());
        lparHostSummaryProcessorDetailTags[23] = lparHostSummaryProcessorDetailTags[23].replaceAll("%mccps",ls.getMaximumConfigurableCPs());
		// The plural label is the terminology word as is when termInt is 0, and the word plus "s"
		// for any other value.
		lparHostSummaryProcessorDetailTags[25] = lparHostSummaryProcessorDetailTags[25].replaceAll("%books",terminology + (termInt == 0 ? "" : "s"));
		lparHostSummaryProcessorDetailTags[27] = lparHostSummaryProcessorDetailTags[27].replaceAll("%nb",ls.getNumberBooks());
		lparHostSummaryProcessorDetailTags[29] = lparHostSummaryProcessorDetailTags[29].replaceAll("%book",terminology);
		lparHostSummaryProcessorDetailTags[31] = lparHostSummaryProcessorDetailTags[31].replaceAll("%bc",bContention.levelOfContention());
		lparHostSummaryProcessorDetailTags[35] = lparHostSummaryProcessorDetailTags[35].replaceAll("%mp",ls.getMaximumPartitions());
		// Used and unused counts come in pairs at adjacent indexes, with the next pool's pair five
		// positions later: 44/45, 49/50, 54/55, 59/60, 64/65, then totals at 69/70.
		lparHostSummaryProcessorDetailTags[44] = lparHostSummaryProcessorDetailTags[44].replaceAll("%usedgps",ls.getGPCP());
		lparHostSummaryProcessorDetailTags[45] = lparHostSummaryProcessorDetailTags[45].replaceAll("%unusedgps",ls.getUnusedGPCP());
		lparHostSummaryProcessorDetailTags[49] = lparHostSummaryProcessorDetailTags[49].replaceAll("%usedzaaps",ls.getZAAPCP());
		lparHostSummaryProcessorDetailTags[50] = lparHostSummaryProcessorDetailTags[50].replaceAll("%unusedzaaps",ls.getUnusedZAAPCP());
		lparHostSummaryProcessorDetailTags[54] = lparHostSummaryProcessorDetailTags[54].replaceAll("%usedziips",ls.getZIIPCP());
		lparHostSummaryProcessorDetailTags[55] = lparHostSummaryProcessorDetailTags[55].replaceAll("%unusedziips",ls.getUnusedZIIPCP());
		lparHostSummaryProcessorDetailTags[59] = lparHostSummaryProcessorDetailTags[59].replaceAll("%usedifls",ls.getIFLCP());
		lparHostSummaryProcessorDetailTags[60] = lparHostSummaryProcessorDetailTags[60].replaceAll("%unusedifls",ls.getUnusedIFLCP());
		lparHostSummaryProcessorDetailTags[64] = lparHostSummaryProcessorDetailTags[64].replaceAll("%usedicfs",ls.getICFCP());
		lparHostSummaryProcessorDetailTags[65] = lparHostSummaryProcessorDetailTags[65].replaceAll("%unusedicfs",ls.getUnusedICFCP());
		lparHostSummaryProcessorDetailTags[69] = lparHostSummaryProcessorDetailTags[69].replaceAll("%totalcps",ls.getTotalCPs());
		lparHostSummaryProcessorDetailTags[70] = lparHostSummaryProcessorDetailTags[70].replaceAll("%unusedtotalcps",ls.getUnusedTotalCPs());
		// Copies every entry, filled or not, so unreplaced template lines pass through unchanged.
		for (int i = 0; i < lparHostSummaryProcessorDetailTags.length; i++) {
			lparHostDetail.add(lparHostSummaryProcessorDetailTags[i]);
		}
		outputDetail(lparHostDetail);
	}

	private void outputPartitionTable() {
		ArrayList<String> lparHostSummaryDetail = new ArrayList<>(lparHostSummaryDetailTags.length);
		// The placeholders have to be filled before the copy below; reversing these steps would
		// write the raw template.
		outputTableDetail();
		for (int i = 0; i < lparHostSummaryDetailTags.length; i++) {
			lparHostSummaryDetail.add(lparHostSummaryDetailTags[i]);
		}
		outputDetail(lparHostSummaryDetail);
	}

	private void outputTableDetail() {
		outputIndividualPoolTableDetail();
	}

	private void outputIndividualPoolTableDetail() {
		// Pools are written in display order GP, zAAP, zIIP, IFL, ICF, which differs from the
		// numeric pool index order 0, 3, 4, 1, 2.
		outputGPTableDetail();
		outputZAAPTableDetail();
		outputZIIPTableDetail();
		outputIFLTableDetail();
		outputICFTableDetail();
		outputTotalTableDetail();
	}

	private void outputGPTableDetail(){
		// Each pool block reuses the same placeholder names, so replacement goes by index; a
		// global replace would put the GP values into every block. Blocks start 24 entries apart:
		// GP at 14, zAAP at 38, zIIP at 62, IFL at 86, ICF at 110.
		lparHostSummaryDetailTags[14] = lparHostSummaryDetailTags[14].replaceAll("%rcps",ls.getGPCP());
		lparHostSummaryDetailTags[18] = lparHostSummaryDetailTags[18].replaceAll("%capacity",ls.effectiveCapacity(0));
		// "DED" and "SHR" select the dedicated and shared figures for the same pool index; the
		// dedicated row sits at offsets 8 to 10 of the block, and the shared row with the ratio at
		// offsets 16 to 19.
		lparHostSummaryDetailTags[22] = lparHostSummaryDetailTags[22].replaceAll("%drcps",ls.getPoolRCPs("DED",0));
		lparHostSummaryDetailTags[23] = lparHostSummaryDetailTags[23].replaceAll("%dpartitions",ls.getPartitionsByPool("DED",0));
		lparHostSummaryDetailTags[24] = lparHostSummaryDetailTags[24].replaceAll("%dlcps",ls.getPoolLCPs("DED",0));
		lparHostSummaryDetailTags[30] = lparHostSummaryDetailTags[30].replaceAll("%srcps",ls.getPoolRCPs("SHR",0));
		lparHostSummaryDetailTags[31] = lparHostSummaryDetailTags[31].replaceAll("%spartitions",ls.getPartitionsByPool("SHR",0));
		lparHostSummaryDetailTags[32] = lparHostSummaryDetailTags[32].replaceAll("%slcps",ls.getPoolLCPs("SHR",0));
		lparHostSummaryDetailTags[33] = lparHostSummaryDetailTags[33].replaceAll("%ratio",ls.getLCPRCPRatio(0));
	}

	private void outputZAAPTableDetail(){
		lparHostSummaryDetailTags[38] = lparHostSummaryDetailTags[38].replaceAll("%rcps",ls.getZAAPCP());
		lparHostSummaryDetailTags[42] = lparHostSummaryDetailTags[42].replaceAll("%capacity",ls.effectiveCapacity(3));
		lparHostSummaryDetailTags[46] = lparHostSummaryDetailTags[46].replaceAll("%drcps",ls.getPoolRCPs("DED",3));
		lparHostSummaryDetailTags[47] = lparHostSummaryDetailTags[47].replaceAll("%dpartitions",ls.getPartitionsByPool("DED",3));
		lparHostSummaryDetailTags[48] = lparHostSummaryDetailTags[48].replaceAll("%dlcps",ls.getPoolLCPs("DED",3));
		lparHostSummaryDetailTags[54] = lparHostSummaryDetailTags[54].replaceAll("%srcps",ls.getPoolRCPs("SHR",3));
		lparHostSummaryDetailTags[55] = lparHostSummaryDetailTags[55].replaceAll("%spartitions",ls.getPartitionsByPool("SHR",3));
		lparHostSummaryDetailTags[56] = lparHostSummaryDetailTags[56].replaceAll("%slcps",ls.getPoolLCPs("SHR",3));
		lparHostSummaryDetailTags[57] = lparHostSummaryDetailTags[57].replaceAll("%ratio",ls.getLCPRCPRatio(3));
	}

	private void outputZIIPTableDetail(){
		lparHostSummaryDetailTags[62] = lparHostSummaryDetailTags[62].replaceAll("%rcps",ls.getZIIPCP());
		lparHostSummaryDetailTags[66] = lparHostSummaryDetailTags[66].replaceAll("%capacity",ls.effectiveCapacity(4));
		lparHostSummaryDetailTags[70] = lparHostSummaryDetailTags[70].replaceAll("%drcps",ls.getPoolRCPs("DED",4));
		lparHostSummaryDetailTags[71] = lparHostSummaryDetailTags[71].replaceAll("%dpartitions",ls.getPartitionsByPool("DED",4));
		lparHostSummaryDetailTags[72] = lparHostSummaryDetailTags[72].replaceAll("%dlcps",ls.getPoolLCPs("DED",4));
		lparHostSummaryDetailTags[78] = lparHostSummaryDetailTags[78].replaceAll("%srcps",ls.getPoolRCPs("SHR",4));
		lparHostSummaryDetailTags[79] = lparHostSummaryDetailTags[79].replaceAll("%spartitions",ls.getPartitionsByPool("SHR",4));
		lparHostSummaryDetailTags[80] = lparHostSummaryDetailTags[80].replaceAll("%slcps",ls.getPoolLCPs("SHR",4));
		lparHostSummaryDetailTags[81] = lparHostSummaryDetailTags[81].replaceAll("%ratio",ls.getLCPRCPRatio(4));

	}

	private void outputIFLTableDetail(){
		lparHostSummaryDetailTags[86] = lparHostSummaryDetailTags[86].replaceAll("%rcps",ls.getIFLCP());
		lparHostSummaryDetailTags[90] = lparHostSummaryDetailTags[90].replaceAll("%capacity",ls.effectiveCapacity(1));
		lparHostSummaryDetailTags[94] = lparHostSummaryDetailTags[94].replaceAll("%drcps",ls.getPoolRCPs("DED",1));
		lparHostSummaryDetailTags[95] = lparHostSummaryDetailTags[95].replaceAll("%dpartitions",ls.getPartitionsByPool("DED",1));
		lparHostSummaryDetailTags[96] = lparHostSummaryDetailTags[96].replaceAll("%dlcps",ls.getPoolLCPs("DED",1));
		lparHostSummaryDetailTags[102] = lparHostSummaryDetailTags[102].replaceAll("%srcps",ls.getPoolRCPs("SHR",1));
		lparHostSummaryDetailTags[103] = lparHostSummaryDetailTags[103].replaceAll("%spartitions",ls.getPartitionsByPool("SHR",1));
		lparHostSummaryDetailTags[104] = lparHostSummaryDetailTags[104].replaceAll("%slcps",ls.getPoolLCPs("SHR",1));
		lparHostSummaryDetailTags[105] = lparHostSummaryDetailTags[105].replaceAll("%ratio",ls.getLCPRCPRatio(1));
	}

	private void outputICFTableDetail(){
		lparHostSummaryDetailTags[110] = lparHostSummaryDetailTags[110].replaceAll("%rcps",ls.getICFCP());
		lparHostSummaryDetailTags[114] = lparHostSummaryDetailTags[114].replaceAll("%capacity",ls.effectiveCapacity(2));
		lparHostSummaryDetailTags[118] = lparHostSummaryDetailTags[118].replaceAll("%drcps",ls.getPoolRCPs("DED",2));
		lparHostSummaryDetailTags[119] = lparHostSummaryDetailTags[119].replaceAll("%dpartitions",ls.getPartitionsByPool("DED",2));
		lparHostSummaryDetailTags[120] = lparHostSummaryDetailTags[120].replaceAll("%dlcps",ls.getPoolLCPs("DED",2));
		lparHostSummaryDetailTags[126] = lparHostSummaryDetailTags[126].replaceAll("%srcps",ls.getPoolRCPs("SHR",2));
		lparHostSummaryDetailTags[127] = lparHostSummaryDetailTags[127].replaceAll("%spartitions",ls.getPartitionsByPool("SHR",2));
		lparHostSummaryDetailTags[128] = lparHostSummaryDetailTags[128].replaceAll("%slcps",ls.getPoolLCPs("SHR",2));
		lparHostSummaryDetailTags[129] = lparHostSummaryDetailTags[129].replaceAll("%ratio",ls.getLCPRCPRatio(2));
	}

	private void outputTotalTableDetail(){
		// Totals use separate placeholder names and summary-wide getters that take no pool index,
		// filling entries 134 to 136 and 138 after the ICF block.
		lparHostSummaryDetailTags[134] = lparHostSummaryDetailTags[134].replaceAll("%trcps",ls.getTotalCPs());
		lparHostSummaryDetailTags[135] = lparHostSummaryDetailTags[135].replaceAll("%tpartitions",ls.getTotalPartitions());
		lparHostSummaryDetailTags[136] = lparHostSummaryDetailTags[136].replaceAll("%tlcps",ls.getTotalLCPs());
		lparHostSummaryDetailTags[138] = lparHostSummaryDetailTags[138].replaceAll("%tcapacity",ls.totalEffectiveCapacity());
	}

	private void outputSummaryPoolDetail(){
		outputIndividualSummaryPoolDetail();
	}

	private void outputIndividualSummaryPoolDetail(){
		// Same fill-then-copy order as the partition table: all five pool methods run before the
		// array is copied.
		ArrayList<String> lparSummaryPoolDetail = new ArrayList<>(lparHostSummaryPoolDetailTags.length);
		outputGPSummaryPoolDetail();
		outputZAAPSummaryPoolDetail();
		outputZIIPSummaryPoolDetail();
		outputIFLSummaryPoolDetail();
		outputICFSummaryPoolDetail();
		for (int k = 0; k < lparHostSummaryPoolDetailTags.length; k++) {
			lparSummaryPoolDetail.add(lparHostSummaryPoolDetailTags[k]);
		}
		outputDetail(lparSummaryPoolDetail);
	}

	private void outputGPSummaryPoolDetail(){
		// Each pool takes a high and low pair, with true asking for the high value; pairs are five
		// entries apart: 14/15 for GP, 19/20 for zAAP, 24/25 for zIIP, 29/30 for IFL and 34/35 for
		// ICF.
		lparHostSummaryPoolDetailTags[14] = lparHostSummaryPoolDetailTags[14].replaceAll("%high",ls.getManagementTime(0,true));
		lparHostSummaryPoolDetailTags[15] = lparHostSummaryPoolDetailTags[15].replaceAll("%low",ls.getManagementTime(0,false));
	}

	private void outputZAAPSummaryPoolDetail(){
		// Pool index 3 is the one paired with the zAAP getters in the processor and partition
		// tables.
		lparHostSummaryPoolDetailTags[19] = lparHostSummaryPoolDetailTags[19].replaceAll("%high",ls.getManagementTime(3,true));
		lparHostSummaryPoolDetailTags[20] = lparHostSummaryPoolDetailTags[20].replaceAll("%low",ls.getManagementTime(3,false));
	}

	private void outputZIIPSummaryPoolDetail(){
		lparHostSummaryPoolDetailTags[24] = lparHostSummaryPoolDetailTags[24].replaceAll("%high",ls.getManagementTime(4,true));
		lparHostSummaryPoolDetailTags[25] = lparHostSummaryPoolDetailTags[25].replaceAll("%low",ls.getManagementTime(4,false));
	}

	private void outputIFLSummaryPoolDetail(){
		// Pool index 1 here matches the IFL getters used with index 1 in the partition table.
		lparHostSummaryPoolDetailTags[29] = lparHostSummaryPoolDetailTags[29].replaceAll("%high",ls.getManagementTime(1,true));
		lparHostSummaryPoolDetailTags[30] = lparHostSummaryPoolDetailTags[30].replaceAll("%low",ls.getManagementTime(1,false));
	}

	private void outputICFSummaryPoolDetail(){
		lparHostSummaryPoolDetailTags[34] = lparHostSummaryPoolDetailTags[34].replaceAll("%high",ls.getManagementTime(2,true));
		lparHostSummaryPoolDetailTags[35] = lparHostSummaryPoolDetailTags[35].replaceAll("%low",ls.getManagementTime(2,false));
	}
}
