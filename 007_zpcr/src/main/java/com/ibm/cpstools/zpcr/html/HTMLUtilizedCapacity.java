/*
 * Builds an HTML report that compares each logical partition's utilized capacity with its
 * weight-based capacity, then adds a per-pool summary and a totals row. The constructor builds the
 * UtilizedCapacity and UtilizedCapacityPoolSummary models from the given LPARConfig, fetches the
 * markup templates from rt, and writes the whole file at once through writeHTMLFile. Each section
 * copies a template array, replaces its %-placeholders with values from the models, and passes the
 * resulting list to outputDetail, so the call order in writeHTMLFile is the order of the document.
 * When the configuration reports an unreasonable LCP-to-RCP ratio, capacity-derived cells are left
 * empty in partition rows and shown as n/a in summary rows.
 */
package com.ibm.cpstools.zpcr.html;

import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.UtilizedCapacity;
import com.ibm.cpstools.zpcr.model.UtilizedCapacityPoolSummary;

import java.util.ArrayList;
import java.util.regex.Matcher;

import javax.swing.JFrame;

public class HTMLUtilizedCapacity extends HTML {

	/**
	 * Per-partition figures, built from lpConfig in the constructor and read row by row in
	 * formatDetail.
	 */
	private UtilizedCapacity uc;
	/**
	 * Per-pool and total figures for the summary table, read by formatPoolDetail and
	 * formatTotalDetail.
	 */
	private UtilizedCapacityPoolSummary ps;
	static String copyright() {
        return "\n\n(C) Copyright Examplesoft Corp. 2002, 2025.\n\n";
    }

	private String documentHeader =  "<title>Examplesoft zPCR - Utilized Capacity</title>";

	/**
	 * Template arrays fetched once from rt in the constructor; they must be set before
	 * writeHTMLFile runs, because every output method reads them.
	 */
	private String[] lparReportHeaderTags;
	private String[] utilizedCapacityTableHeaderTags;
	private String[] utilizedCapacitySummaryPoolHeaderTags;
	
	
	/**
	 * Assigns the inherited lpConfig before building the models and templates, then writes the
	 * file immediately, so constructing the object is what produces the report.
	 */
	public HTMLUtilizedCapacity(Study study, LPARConfig lpConfig, JFrame frame) {
		super(study, frame);
		this.lpConfig = lpConfig;
		uc = new UtilizedCapacity(lpConfig);
		ps = new UtilizedCapacityPoolSummary(lpConfig);
		lparReportHeaderTags = rt.lparReportHeaderTags();
		utilizedCapacityTableHeaderTags = rt.utilizedCapacityTableHeaderTags();
		utilizedCapacitySummaryPoolHeaderTags = rt.utilizedCapacitySummaryPoolHeaderTags();
		writeHTMLFile();
	}

	/**
	 * Nothing is written if getWriter returns false. Each table section, and the footer, is
	 * followed by outputEndTableTags, and outputEndTags closes the document last; reordering these
	 * calls reorders or mis-nests the markup.
	 */
	private void writeHTMLFile() {
		if (getWriter()) {
			writeDocumentHeaders();
			outputReportHeader();
			outputCSSInfo();
			outputHeaders();
			outputTableHeaders();
			outputTableDetail();
			outputEndTableTags();
			outputSummaryPoolHeaders();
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
		// Takes the common header list from the inherited two-argument outputHeaders with this
		// report's title, then appends only the entries of lparReportHeaderTags from index 24 on;
		// the first 24 entries are skipped, and an array of 24 or fewer entries adds nothing.
		ArrayList<String> headerDetail = outputHeaders("Utilized Capacity vs Weighted Capacity",true);
		for (int i=24; i < lparReportHeaderTags.length; i++) {
			headerDetail.add(lparReportHeaderTags[i]);
		}
		outputDetail(headerDetail);
	}

	private void outputCSSInfo() {
		// Emits the style rules stored under the utilizedCapacity key.
		ArrayList<String> css = getCSSMap("utilizedCapacity");
		outputDetail(css);
	}
	
	private void outputTableHeaders() {
		ArrayList<String> utilizedCapacityDetail = new ArrayList<>(utilizedCapacityTableHeaderTags.length);
		for (int i=0; i < utilizedCapacityTableHeaderTags.length; i++) {
			utilizedCapacityDetail.add(utilizedCapacityTableHeaderTags[i]);
		}
		outputDetail(utilizedCapacityDetail);
	}

	private void outputTableDetail() {
		// The capacity is only a starting size: each partition adds a whole row template, so the
		// list grows past it. With zero partitions, an empty list is passed to outputDetail.
		ArrayList<String> utilizedCapacityDetail = new ArrayList<>(uc.numberOfPartitions());
		int partitions = uc.numberOfPartitions();
		LPARDetail lpDetail;
		for (int i=0; i <  partitions ; i++) {
			lpDetail = uc.getPartition(i);
			String[] utilizedCapacityTags = formatDetail(lpDetail);
			for (int k=0; k < utilizedCapacityTags.length; k++) {
				utilizedCapacityDetail.add(utilizedCapacityTags[k]);
			}
		}
		outputDetail(utilizedCapacityDetail);	
	}

	/**
	 * Builds one table row for a partition. Entries 0 and 14 are the row's opening and closing
	 * markup and are copied unchanged. Entries 1 to 13 first go through rt.replaceKey with the
	 * partition type, then have their placeholder replaced. This expects a 15-entry template:
	 * index 14 is read directly, and the loop stops before the last index.
	 */
	private String[] formatDetail(LPARDetail lpDetail) {
		String[] ucTags = rt.utilizedCapacityDetailTags();
		String[] utilizedCapacityTags = new String[ucTags.length];
		utilizedCapacityTags[0] = ucTags[0];  //Start row
		utilizedCapacityTags[14] = ucTags[14];  // End row
		for (int i=1; i < ucTags.length - 1; i++) {
			utilizedCapacityTags[i] = rt.replaceKey(ucTags[i], lpDetail.getPartitionType());
		}
		utilizedCapacityTags[1] = utilizedCapacityTags[1].replaceAll("%pn", formatPartitionNumber(lpDetail));
		utilizedCapacityTags[2] = utilizedCapacityTags[2].replaceAll("%poolType", lpDetail.getPartitionTypeName());
		// Only the partition name is passed through Matcher.quoteReplacement, so a $ or backslash
		// in it is inserted literally rather than read as a group reference by replaceAll.
		utilizedCapacityTags[3] = utilizedCapacityTags[3].replaceAll("%pn", Matcher.quoteReplacement(lpDetail.getPartitionName()));
		utilizedCapacityTags[4] = utilizedCapacityTags[4].replaceAll("%scp", lpDetail.getSCPName());
		utilizedCapacityTags[5] = utilizedCapacityTags[5].replaceAll("%wkld", lpDetail.getWorkload());
		utilizedCapacityTags[6] = utilizedCapacityTags[6].replaceAll("%mode", lpDetail.getLPMode());
		utilizedCapacityTags[7] = utilizedCapacityTags[7].replaceAll("%lcps", CInteger.toString(lpDetail.getNumberOfLCPs()));
		utilizedCapacityTags[8] = utilizedCapacityTags[8].replaceAll("%wp", uc.partitionWeight(lpDetail));
		// When unreasonableLCPRCPRatio is true, the weight-based capacity, pool capacity and
		// utilized capacity cells are emptied, while the weight and busy values are still shown.
		utilizedCapacityTags[9] = utilizedCapacityTags[9].replaceAll("%wcapacity", (!lpConfig.unreasonableLCPRCPRatio() ? uc.weightBasedCapacity(lpDetail) : ""));
		utilizedCapacityTags[10] = utilizedCapacityTags[10].replaceAll("%poolCapacity", (!lpConfig.unreasonableLCPRCPRatio() ? uc.poolCapacity(lpDetail) : ""));
		utilizedCapacityTags[11] = utilizedCapacityTags[11].replaceAll("%busy", uc.utilization(lpDetail));
		utilizedCapacityTags[12] = utilizedCapacityTags[12].replaceAll("%ucapacity", (!lpConfig.unreasonableLCPRCPRatio() ? uc.utilizedCapacity(lpDetail) : ""));
		// The ratio is blank when the trimmed weight-based capacity is exactly "0", which keeps a
		// ratio against zero capacity out of the row; otherwise it follows the same
		// unreasonable-ratio rule as the other capacity cells. For example, a weightBasedCapacity
		// of " 0 " gives an empty ratio cell even when the flag is false.
		utilizedCapacityTags[13] = utilizedCapacityTags[13].replaceAll("%ratio", 
				(!"0".equals(uc.weightBasedCapacity(lpDetail).trim()) ? (!lpConfig.unreasonableLCPRCPRatio() ? uc.ratio(lpDetail) : ""): ""));
	
		return utilizedCapacityTags;
	}

	/**
	 * Examples: number 5 with type ZAAP or ZIIP gives "*5", number 5 with any other type gives
	 * "5", and a number of 0 or below gives two spaces, so the star marks only positive numbers.
	 */
	private String formatPartitionNumber(LPARDetail lpDetail) {
		return (lpDetail.getPartitionNumber() > 0) && ((lpDetail.getPartitionType() == PCRDefaults.ZAAP) || (lpDetail.getPartitionType() == PCRDefaults.ZIIP)) ? "*" + CInteger.toString(lpDetail.getPartitionNumber()) : (lpDetail.getPartitionNumber() > 0) ?  CInteger.toString(lpDetail.getPartitionNumber()) : "  "; 
	}

	private void outputSummaryPoolHeaders() {
		ArrayList<String> utilizedCapacitySummaryPool = new ArrayList<>(utilizedCapacitySummaryPoolHeaderTags.length);
		for (int i=0; i < utilizedCapacitySummaryPoolHeaderTags.length; i++) {
			utilizedCapacitySummaryPool.add(utilizedCapacitySummaryPoolHeaderTags[i]);
		}
		outputDetail(utilizedCapacitySummaryPool);
	}

	/**
	 * Adds one row per pool type from ps.getPoolTypes, in that order, then always appends the
	 * totals row, so an empty pool list still yields a table with a Totals row.
	 */
	private void outputSummaryPoolDetail() {
		ArrayList<String> utilizedCapacitySummaryPoolDetail = new ArrayList<>();
		int[] poolTypes = ps.getPoolTypes();
		for (int i=0; i <  poolTypes.length; i++) {
			String[] utilizedCapacitySummaryPoolTags = formatPoolDetail(poolTypes[i]);
			for (int k=0; k < utilizedCapacitySummaryPoolTags.length; k++) {
				utilizedCapacitySummaryPoolDetail.add(utilizedCapacitySummaryPoolTags[k]);
			}
		}
		String[] utilizedCapacitySummaryPoolTags = formatTotalDetail();
		for (int k=0; k < utilizedCapacitySummaryPoolTags.length; k++) {
			utilizedCapacitySummaryPoolDetail.add(utilizedCapacitySummaryPoolTags[k]);
		}
		
		outputDetail(utilizedCapacitySummaryPoolDetail);	

	}

	/**
	 * Builds one summary row for a pool type. Entries 0 and 9 are copied as row markup, and
	 * entries 1 to 8 are keyed by the pool type through rt.replaceKey, so the template is expected
	 * to have 10 entries. Pool capacity, utilized capacity and ratio show n/a under the
	 * unreasonable-ratio condition; the pool name, RCP, partition, LCP and busy cells are always
	 * filled.
	 */
	private String[] formatPoolDetail(int poolType) {
		String[] ucTags = rt.utilizedCapacitySummaryPoolDetailTags();
		String[] utilizedCapacityPoolTags = new String[ucTags.length];
		utilizedCapacityPoolTags[0] = ucTags[0];  //Start row
		utilizedCapacityPoolTags[9] = ucTags[9];  // End row
		for (int i=1; i < ucTags.length - 1; i++) {
			utilizedCapacityPoolTags[i] = rt.replaceKey(ucTags[i], poolType);
		}
		utilizedCapacityPoolTags[1] = utilizedCapacityPoolTags[1].replaceAll("%poolType", ps.getPoolType(poolType));
		utilizedCapacityPoolTags[2] = utilizedCapacityPoolTags[2].replaceAll("%rcps", ps.getRCPs(poolType));
		utilizedCapacityPoolTags[3] = utilizedCapacityPoolTags[3].replaceAll("%pn", ps.getPartitions(poolType));
		utilizedCapacityPoolTags[4] = utilizedCapacityPoolTags[4].replaceAll("%lcps", ps.getLCPs(poolType));
		utilizedCapacityPoolTags[5] = utilizedCapacityPoolTags[5].replaceAll("%poolCapacity", (!lpConfig.unreasonableLCPRCPRatio() ? ps.getPoolCapacity(poolType) : "n/a"));
		utilizedCapacityPoolTags[6] = utilizedCapacityPoolTags[6].replaceAll("%busy", ps.getRMFUtilization(poolType));
		utilizedCapacityPoolTags[7] = utilizedCapacityPoolTags[7].replaceAll("%ucapacity", (!lpConfig.unreasonableLCPRCPRatio() ? ps.getUtilizedCapacity() : "n/a"));
		utilizedCapacityPoolTags[8] = utilizedCapacityPoolTags[8].replaceAll("%ratio", (!lpConfig.unreasonableLCPRCPRatio() ? ps.getRatio() : "n/a"));
	
		return utilizedCapacityPoolTags;
	}
	/**
	 * Builds the totals row from the same template as the pool rows. It keys entries 1 to 8 with
	 * the fixed value 7 instead of a pool type, labels the row Totals, and takes its figures from
	 * the ps total getters.
	 */
	private String[] formatTotalDetail() {
		String[] ucTags = rt.utilizedCapacitySummaryPoolDetailTags();
		String[] utilizedCapacityPoolTags = new String[ucTags.length];
		utilizedCapacityPoolTags[0] = ucTags[0];  //Start row
		utilizedCapacityPoolTags[9] = ucTags[9];  // End row
		for (int i=1; i < ucTags.length - 1; i++) {
			utilizedCapacityPoolTags[i] = rt.replaceKey(ucTags[i], 7);
		}
		utilizedCapacityPoolTags[1] = utilizedCapacityPoolTags[1].replaceAll("%poolType", "Totals");
		utilizedCapacityPoolTags[2] = utilizedCapacityPoolTags[2].replaceAll("%rcps", ps.getTotalRCPs());
		utilizedCapacityPoolTags[3] = utilizedCapacityPoolTags[3].replaceAll("%pn", ps.getTotalPartitions());
		utilizedCapacityPoolTags[4] = utilizedCapacityPoolTags[4].replaceAll("%lcps", ps.getTotalLCPs());
		utilizedCapacityPoolTags[5] = utilizedCapacityPoolTags[5].replaceAll("%poolCapacity", (!lpConfig.unreasonableLCPRCPRatio() ? ps.getTotalPoolCapacity() : "n/a"));
		// The busy cell in the totals row is a single space, so no total utilization is shown.
		utilizedCapacityPoolTags[6] = utilizedCapacityPoolTags[6].replaceAll("%busy", " ");
		utilizedCapacityPoolTags[7] = utilizedCapacityPoolTags[7].replaceAll("%ucapacity", (!lpConfig.unreasonableLCPRCPRatio() ? ps.getTotalUtilizedCapacity() : "n/a"));
		utilizedCapacityPoolTags[8] = utilizedCapacityPoolTags[8].replaceAll("%ratio", (!lpConfig.unreasonableLCPRCPRatio() ? ps.getTotalRatio() : "n/a"));
	
		return utilizedCapacityPoolTags;
	}
}
