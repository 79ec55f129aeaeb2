/*
 * Builds an HTML report that compares two LPAR configurations pool by pool: general purpose, zAAP,
 * zIIP, IFL and ICF, then a totals row. Constructing the object does all the work: the constructor
 * loads the tag template arrays and calls writeReportFile, which writes the page headers, the
 * table header row, one row per pool in a fixed order, the totals and a footer chosen from the
 * configurations' state. Each row fills placeholders in its template by replaceAll and rounds both
 * capacities to a shared number of decimals. It then derives an absolute and a percent delta from
 * the rounded values. The singleCP flag switches every capacity figure from full pool capacity to
 * capacity per real engine. State comes from inherited fields: lpCurrent, lpAlternate,
 * currentHost, alternateHost, lpConfigurations and study.
 */
package com.ibm.cpstools.zpcr.html;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.regex.Matcher;

import javax.swing.JFrame;

/**
 * Each format method overwrites its template array in place, so the placeholders are consumed on
 * first use; a report is produced once per instance, from the constructor.
 */
public class HTMLPoolComparison extends HTMLComparisonReports {
	/**
	 * Template arrays fetched from the inherited rt in the constructor; entries are HTML fragments
	 * whose %name placeholders are replaced at output time.
	 */
	private String[] comparisonPoolHeaderTags;
	private String[] comparisonPoolTableHeaderTags;
	private String[] gpComparisonPoolTags;
	private String[] zaapComparisonPoolTags;
	private String[] ziipComparisonPoolTags;
	private String[] iflComparisonPoolTags;
	private String[] icfComparisonPoolTags;
	private String[] totalsComparisonPoolTags;
	/**
	 * When true, every pool and total capacity is divided by the number of real engines in that
	 * pool, giving a per-engine figure instead of the full pool capacity.
	 */
	private boolean	singleCP;

	static String copyright() {
		return "\n\n(C) Copyright Example Company 2002, 2025.\n\n";
	}

	/**
	 * Writes the report file as a side effect of construction; callers get no separate write
	 * method.
	 */
	public HTMLPoolComparison(Study study, String[] configurationNames, JFrame frame, boolean singleCP, boolean srb) {
		super(study, configurationNames, frame);
		this.singleCP = singleCP;
		// Both flags must be set before writeReportFile runs, because the table header and every
		// capacity row read them.
		this.srb = srb;
		comparisonPoolHeaderTags = rt.comparisonPoolHeaderTags();
		comparisonPoolTableHeaderTags = rt.comparisonPoolTableHeaderTags();
		gpComparisonPoolTags = rt.comparisonGPPoolTableDetailTags();
		zaapComparisonPoolTags = rt.comparisonZAAPPoolTableDetailTags();
		ziipComparisonPoolTags = rt.comparisonZIIPPoolTableDetailTags();
		iflComparisonPoolTags = rt.comparisonIFLPoolTableDetailTags();
		icfComparisonPoolTags = rt.comparisonICFPoolTableDetailTags();
		totalsComparisonPoolTags = rt.comparisonTotalsPoolTableDetailTags();
		// Runs last, after all template arrays are loaded, since every format step indexes into
		// them.
		writeReportFile();
	}

	private void writeReportFile() {
		// Nothing is written when getWriter returns false, so a failed open leaves no partial
		// report.
		if (getWriter()) {
			outputComparisonHeaders();
			formatHeaders();
			outputPoolComparison();
			// Plain footers are used only when there is no power-saving message, no configuration
			// with unused real engines (an empty string from anyConfigurationsWithUnusedRCPs), no
			// boosted partition and no SMT partition in either configuration. Otherwise the
			// combined report messages are written instead.
			if (!lpConfigurations.displayPowerSavingMessage() && lpConfigurations.anyConfigurationsWithUnusedRCPs().equals("") && !lpCurrent.anyPartitionBoosted() && !lpAlternate.anyPartitionBoosted()  &&
					!lpCurrent.isSMTEnabledForAtLeastOnePartition() && !lpAlternate.isSMTEnabledForAtLeastOnePartition()) {
				// Pairs with the "GP*" label set in formatGPPartitionDetail, so the asterisk on
				// that row has a matching footnote.
				if (lpConfigurations.anyZAAPZIIPPartitionLoadLess100Percent()) {
					outputFooters(getOffloadReportMessages());
				} else {
					outputFooters();
				}
			} else {
				// The false argument is passed through to getReportMessages unchanged.
				outputFooters(getReportMessages(lpCurrent, lpAlternate,false));
			}
			outputEndTableTags();
			outputEndTags();
		}
	}

	/**
	 * The end-table tags close the pool table opened by outputTableHeaders; the rows come in
	 * between.
	 */
	private void outputPoolComparison() {
		outputTableHeaders();
		outputTableDetail();
		outputEndTableTags();
	}

	/**
	 * Builds the page heading lines in output order and writes them in one outputDetail call.
	 * Optional lines are added only when their data is present.
	 */
	private void formatHeaders() {
		ArrayList<String> headerDetail = new ArrayList<>(comparisonPoolHeaderTags.length);
		StringBuffer str = new StringBuffer();

		// The inherited confidentiality flag prepends two marker tags ahead of the fixed header
		// tags.
		if (ibmConfidential) {
			String[] confidential = getIBMConfidentialTags();
			headerDetail.add(confidential[0]);
			headerDetail.add(confidential[1]);
		}
		// Tags 0 to 3 are always written; the lines that follow depend on the study and the two
		// configurations.
		headerDetail.add(comparisonPoolHeaderTags[0]);
		headerDetail.add(comparisonPoolHeaderTags[1]);
		headerDetail.add(comparisonPoolHeaderTags[2]);
		headerDetail.add(comparisonPoolHeaderTags[3]);

		if (study.isStudyIDValid()) {
			// quoteReplacement keeps a '$' or '\' in the study ID from being read as a group
			// reference by replaceAll.
			headerDetail.add(comparisonPoolHeaderTags[4].replaceAll("%studyID", Matcher.quoteReplacement(study.studyID())));
		}

		// A configuration with an empty name gets no description line; otherwise the line reads
		// "name: description".
		if (lpCurrent.configurationName().length() > 0) {
			str.append(lpCurrent.configurationName() + ": ");
			str.append(lpCurrent.configurationDescription());
			headerDetail.add(comparisonPoolHeaderTags[5].replaceAll("%currentConfigurationDescrtiption", Matcher.quoteReplacement(str.toString())));
		}

		if (lpAlternate.configurationName().length() > 0) {
			// The buffer still holds the current configuration's text, so it must be cleared first
			// or the alternate line would start with it.
			str.setLength(0);
			str.append(lpAlternate.configurationName() + ": ");
			str.append(lpAlternate.configurationDescription());
			headerDetail.add(comparisonPoolHeaderTags[6].replaceAll("%alternateConfigurationDescrtiption", Matcher.quoteReplacement(str.toString())));
		}

		// Tag 9 is written before tags 7 and 8, so the output order differs from the array order.
		if (currentHost.powerSavingsView() || alternateHost.powerSavingsView()) {
			headerDetail.add(comparisonPoolHeaderTags[9].replaceAll("%powersavings", Messages.lsprHiperDispatchAsString()));
		}

		// The reference-processor line is always written; the HiperDispatch line follows only if
		// either host has it on.
		headerDetail.add(comparisonPoolHeaderTags[7].replaceAll("%refdata", getReferenceProcessor()));
		if (currentHost.hiperDispatchOn() || alternateHost.hiperDispatchOn()) {
			headerDetail.add(comparisonPoolHeaderTags[8].replaceAll("%hd", Messages.lsprHiperDispatchAsString()));
		}

		// Tags 10 to 12 close the heading block and are always written.
		headerDetail.add(comparisonPoolHeaderTags[10]);
		headerDetail.add(comparisonPoolHeaderTags[11]);
		headerDetail.add(comparisonPoolHeaderTags[12]);
		outputDetail(headerDetail);
	}

	/**
	 * Builds the table's column-header row. Cells 4 and 5 carry the current and alternate
	 * configuration headings, and cell 6 carries the capacity-delta heading.
	 */
	private void outputTableHeaders() {
		ArrayList<String> headerDetail = new ArrayList<>(comparisonPoolTableHeaderTags.length);
		for (int i = 0; i < comparisonPoolTableHeaderTags.length; i++) {
			// Each cell's host placeholder (%currentHost, %alternateHost) is replaced before the
			// branches below replace %current or %alternate. Since %current is a prefix of
			// %currentHost, reversing the order would break the host placeholder.
			comparisonPoolTableHeaderTags[i] = i == 4 ? comparisonPoolTableHeaderTags[i].replaceAll("%currentHost", formatLPARHost(lpCurrent)) :
				i == 5 ? comparisonPoolTableHeaderTags[i].replaceAll("%alternateHost", formatLPARHost(lpAlternate)) :
					i == 6  ? comparisonPoolTableHeaderTags[i].replaceAll("%capacitydelta", formatScalingMetric()) : 
						comparisonPoolTableHeaderTags[i];
			// Applies to the current column only; case 5 below does the same for the alternate
			// column.
			if (i == 4){
				// With the srb flag on and a boosted partition in this configuration, every
				// "header" token in the cell becomes "headerSRB". The cell's markup is thereby
				// switched to its SRB variant.
				if (srb && lpCurrent.anyPartitionBoosted()) {
					comparisonPoolTableHeaderTags[i] = comparisonPoolTableHeaderTags[i].replaceAll("header", "headerSRB");
				}
				// A trailing "*" marks a configuration with unused real engines. For example, a
				// configuration with name X and unusedTotalRCPs of 2 is shown as "X*".
				comparisonPoolTableHeaderTags[i] = comparisonPoolTableHeaderTags[i] .replaceAll("%current",
						Matcher.quoteReplacement(lpCurrent.unusedTotalRCPs() > 0 ? lpCurrent.configurationName() + "*" : lpCurrent.configurationName()));

			} else if (i == 5) {
				if (srb && lpAlternate.anyPartitionBoosted()) {
					comparisonPoolTableHeaderTags[i] = comparisonPoolTableHeaderTags[i].replaceAll("header", "headerSRB");
				}
				comparisonPoolTableHeaderTags[i] = comparisonPoolTableHeaderTags[i] .replaceAll("%alternate",
						Matcher.quoteReplacement(lpAlternate.unusedTotalRCPs()  > 0 ? lpAlternate.configurationName() + "*" : lpAlternate.configurationName()));
			}
			// The array entry itself is updated, so the replaced text is what gets added here.
			headerDetail.add(comparisonPoolTableHeaderTags[i]);
		}
		outputDetail(headerDetail);
	}

	/**
	 * Rows are written in a fixed order: GP, zAAP, zIIP, IFL, ICF, then totals. The row order in
	 * the report follows this call order.
	 */
	private void outputTableDetail() {
		formatGPPartitionDetail();

		formatZAAPPartitionDetail();

		formatZIIPPartitionDetail();

		formatIFLPartitionDetail();

		formatICFPartitionDetail();

		formatTotals();
	}

	/**
	 * Writes the general-purpose row. The current columns are filled from lpCurrent, then the
	 * alternate columns from lpAlternate, then the two delta cells.
	 */
	private void formatGPPartitionDetail() {
		ArrayList<String> poolDetail = new ArrayList<>(gpComparisonPoolTags.length);
		// Both columns use the smaller of the two hosts' precisions so they can be compared digit
		// for digit. For example, hosts with 2 and 3 places both print with 2.
		int decimalPlaces = Math.min(currentHost.itrrDecimalPlaces(), alternateHost.itrrDecimalPlaces());
		poolDetail.add(gpComparisonPoolTags[0]);
		poolDetail.add(gpComparisonPoolTags[1]);
		// The GP label gets an asterisk whenever any zAAP or zIIP partition load is below 100
		// percent, matching the offload footer chosen in writeReportFile.
		gpComparisonPoolTags[2] = gpComparisonPoolTags[2].replaceAll("%gp", lpConfigurations.anyZAAPZIIPPartitionLoadLess100Percent() ? "GP*" : "GP");
		poolDetail.add(gpComparisonPoolTags[2]);

		// Current pool capacity
		float currentCapacity = singleCP ? singleCPGPCapacity(lpCurrent, 0) : lpCurrent.getCapacityFullShare(0);

		// Alternate pool capacity
		float alternateCapacity = singleCP ? singleCPGPCapacity(lpAlternate, 0) : lpAlternate.getCapacityFullShare(0);

		// The CFloat round trip replaces each capacity with its rounded form at decimalPlaces. The
		// delta therefore equals the difference of the two printed values; for example, printed
		// 10.46 and 12.00 give 1.54.
		try {
			currentCapacity = CFloat.toFloat(CFloat.toString(currentCapacity, decimalPlaces));
			alternateCapacity = CFloat.toFloat(CFloat.toString(alternateCapacity, decimalPlaces));
		} catch (ParseException e) {
			/* we should never get here, value generated by CFloat will always be valid */
		}

		// Partitions
		int gps = lpCurrent.getDedicatedTraditionalCPs() + lpCurrent.getSharedTraditionalCPs();
		// Cells get two trailing spaces after each number, as every numeric cell in this class
		// does.
		gpComparisonPoolTags[3] = gpComparisonPoolTags[3].replaceAll("%cpart",
				CInteger.toString(lpCurrent.getActiveTraditionalPartitions()) + "  ");

		// Real engines defined to the pool
		gpComparisonPoolTags[4] = gpComparisonPoolTags[4].replaceAll("%crcps",
				CInteger.toString(lpCurrent.getGeneralPurposeCPsUsed()) + "  ");

		// Logical engines defined to the pool
		gpComparisonPoolTags[5] = gpComparisonPoolTags[5].replaceAll("%clcps", CInteger.toString(gps) + "  ");

		// LCP/RCP ratio
		gpComparisonPoolTags[6] = gpComparisonPoolTags[6].replaceAll("%clcprcp", lpCurrent.getTraditionalLCPRatio() > 0.0f ?
				CFloat.toString(lpCurrent.getTraditionalLCPRatio(), 3) + "  " : "");

		// Pool capacity
		gpComparisonPoolTags[7] = gpComparisonPoolTags[7].replaceAll("%ccapacity", !lpCurrent.unreasonableLCPRCPRatio() ?
				currentCapacity > 0.0f ? CFloat.toString(currentCapacity,  decimalPlaces) + "  " : "" : "n/a");
		// The cell's #gpcapacity token becomes gpcapacityoffload when this configuration reports a
		// zAAP/zIIP offload below 100 percent.
		gpComparisonPoolTags[7] = gpComparisonPoolTags[7].replaceAll("#gpcapacity",
				lpCurrent.zaapZIIPOffloadLess100Percent() > 0 ? "gpcapacityoffload" : "gpcapacity");

		// Partitions
		gps = lpAlternate.getDedicatedTraditionalCPs() + lpAlternate.getSharedTraditionalCPs();
		// gps was reassigned just above, so the alternate logical-engine cell uses the alternate
		// configuration's dedicated plus shared count.
		gpComparisonPoolTags[8] = gpComparisonPoolTags[8].replaceAll("%apart",
				CInteger.toString(lpAlternate.getActiveTraditionalPartitions()) + "  ");

		// Real engines defined to the pool
		gpComparisonPoolTags[9] = gpComparisonPoolTags[9].replaceAll("%arcps",
				CInteger.toString(lpAlternate.getGeneralPurposeCPsUsed()) + "  ");

		// Logical engines defined to the pool
		gpComparisonPoolTags[10] = gpComparisonPoolTags[10].replaceAll("%alcps", CInteger.toString(gps) + "  ");

		// LCP/RCP ratio
		gpComparisonPoolTags[11] = gpComparisonPoolTags[11].replaceAll("%alcprcp", lpAlternate.getTraditionalLCPRatio() > 0.0f ?
				CFloat.toString(lpAlternate.getTraditionalLCPRatio(), 3) + "  " : "");

		// Pool capacity
		gpComparisonPoolTags[12] = gpComparisonPoolTags[12].replaceAll("%acapacity", !lpAlternate.unreasonableLCPRCPRatio() ?
				alternateCapacity > 0.0f ? CFloat.toString(alternateCapacity, decimalPlaces) + "  " : "" : "n/a");
		// Same offload token switch as the current column, judged by the alternate configuration.
		gpComparisonPoolTags[12] = gpComparisonPoolTags[12].replaceAll("#gpcapacity",
				lpAlternate.zaapZIIPOffloadLess100Percent() > 0 ? "gpcapacityoffload" : "gpcapacity");

		// Capacity delta
		float capacityDelta = alternateCapacity - currentCapacity;
		// Percent delta is a fraction of the current capacity, and NaN unless both sides are
		// positive. For example, current 8.00 and alternate 10.00 give 0.25, which is passed to
		// CPercent.
		float percentDelta = currentCapacity > 0.0f && alternateCapacity > 0.0f ? (alternateCapacity - currentCapacity) / currentCapacity : Float.NaN;

		// The delta cell is blank when both capacities are zero. A positive delta gets an explicit
		// "+"; zero and negative values are printed as CFloat formats them.
		gpComparisonPoolTags[13] = gpComparisonPoolTags[13].replaceAll("%capacitydelta", currentCapacity > 0.0f  || alternateCapacity > 0.0f ?
				capacityDelta <= 0.0f ? CFloat.toString(capacityDelta, decimalPlaces) + "  " :
					"+" + CFloat.toString(capacityDelta, decimalPlaces) + "  " : "");

		// If the percent is NaN with exactly one side at zero, the cell shows "??" because no
		// ratio exists. For example, current 0 and alternate 250 print a delta of +250 with "??"
		// as the percent. Both sides at zero leave the cell blank.
		gpComparisonPoolTags[14] = gpComparisonPoolTags[14].replaceAll("%capacitydeltapercent", !Float.isNaN(percentDelta) ?
				percentDelta <= 0.0f ? CPercent.toString(percentDelta, 1) + "  " :
					"+" + CPercent.toString(percentDelta, 1) + "  " :
						currentCapacity == 0.0f && alternateCapacity == 0.0f? "" : "??    ");

		// Starts at 3 because tags 0 to 2, including the label cell, were added above.
		for (int i = 3; i < gpComparisonPoolTags.length; i++) {
			poolDetail.add(gpComparisonPoolTags[i]);
		}

		// One outputDetail call writes the entire row.
		outputDetail(poolDetail);
	}

	/**
	 * zAAP row; pool type 3 selects the zAAP figures in poolCapacity and enginesDefinedToPool. The
	 * steps match the GP row, but the label cell has no placeholder.
	 */
	private void formatZAAPPartitionDetail() {
		ArrayList<String> poolDetail = new ArrayList<>(zaapComparisonPoolTags.length);
		// Same shared precision as the GP row, so every row of the table is rounded alike.
		int decimalPlaces = Math.min(currentHost.itrrDecimalPlaces(), alternateHost.itrrDecimalPlaces());
		poolDetail.add(zaapComparisonPoolTags[0]);
		poolDetail.add(zaapComparisonPoolTags[1]);

		// Current pool capacity
		float currentCapacity = singleCP ? singleCPPoolCapacity(currentHost, lpCurrent, 3) : poolCapacity(currentHost, lpCurrent, 3);

		// Alternate pool capacity
		float alternateCapacity = singleCP ? singleCPPoolCapacity(currentHost, lpAlternate, 3) : poolCapacity(alternateHost, lpAlternate, 3);

		// Rounds both capacities to the printed precision before the deltas are derived.
		try {
			currentCapacity = CFloat.toFloat(CFloat.toString(currentCapacity, decimalPlaces));
			alternateCapacity = CFloat.toFloat(CFloat.toString(alternateCapacity, decimalPlaces));
		} catch (ParseException e) {
			/* we should never get here, value generated by CFloat will always be valid */
		}

		// Partitions
		int zaaps = lpCurrent.getDedicatedZAAPCPs() + lpCurrent.getSharedZAAPCPs();
		// The partition count is the configuration's zAAP partitions; the logical-engine cell
		// below sums dedicated and shared zAAP engines, so 2 dedicated and 6 shared give 8.
		zaapComparisonPoolTags[2] = zaapComparisonPoolTags[2].replaceAll("%cpart",
				CInteger.toString(lpCurrent.getZAAPPartitions()) + "  ");

		// Real engines defined to the pool
		zaapComparisonPoolTags[3] = zaapComparisonPoolTags[3].replaceAll("%crcps",
				CInteger.toString(lpCurrent.getZAAPCPsUsed()) + "  ");

		// Logical engines defined to the pool
		zaapComparisonPoolTags[4] = zaapComparisonPoolTags[4].replaceAll("%clcps", CInteger.toString(zaaps) + "  ");

		// LCP/RCP ratio
		zaapComparisonPoolTags[5] = zaapComparisonPoolTags[5].replaceAll("%clcprcp", lpCurrent.getZAAPLCPRatio() > 0.0f ?
				CFloat.toString(lpCurrent.getZAAPLCPRatio(), 3) + "  " : "");

		// Pool capacity
		zaapComparisonPoolTags[6] = zaapComparisonPoolTags[6].replaceAll("%ccapacity", !lpCurrent.unreasonableLCPRCPRatio() ?
				currentCapacity > 0.0f ? CFloat.toString(currentCapacity, decimalPlaces) + "  " : "" : "n/a");

		// Partitions
		zaaps = lpAlternate.getDedicatedZAAPCPs() + lpAlternate.getSharedZAAPCPs();
		// zaaps now holds the alternate configuration's logical-engine sum.
		zaapComparisonPoolTags[7] = zaapComparisonPoolTags[7].replaceAll("%apart",
				CInteger.toString(lpAlternate.getZAAPPartitions()) + "  ");

		// Real engines defined to the pool
		zaapComparisonPoolTags[8] = zaapComparisonPoolTags[8].replaceAll("%arcps",
				CInteger.toString(lpAlternate.getZAAPCPsUsed()) + "  ");

		// Logical engines defined to the pool
		zaapComparisonPoolTags[9] = zaapComparisonPoolTags[9].replaceAll("%alcps", CInteger.toString(zaaps) + "  ");

		// LCP/RCP ratio
		zaapComparisonPoolTags[10] = zaapComparisonPoolTags[10].replaceAll("%alcprcp", lpAlternate.getZAAPLCPRatio() > 0.0f ?
				CFloat.toString(lpAlternate.getZAAPLCPRatio(), 3) + "  " : "");

		// Pool capacity
		zaapComparisonPoolTags[11] = zaapComparisonPoolTags[11].replaceAll("%acapacity", !lpAlternate.unreasonableLCPRCPRatio() ?
				alternateCapacity > 0.0f ? CFloat.toString(alternateCapacity, decimalPlaces) + "  " : "" : "n/a");

		// Capacity delta
		float capacityDelta = alternateCapacity - currentCapacity;
		// NaN whenever either side is zero, which also avoids dividing by a zero current capacity.
		float percentDelta = currentCapacity > 0.0f && alternateCapacity > 0.0f ? (alternateCapacity - currentCapacity) / currentCapacity : Float.NaN;

		// The sign rules match the GP row: "+" only for a positive delta, and blank when both
		// sides are zero.
		zaapComparisonPoolTags[12] = zaapComparisonPoolTags[12].replaceAll("%capacitydelta", currentCapacity > 0.0f  || alternateCapacity > 0.0f ?
				capacityDelta <= 0.0f ? CFloat.toString(capacityDelta,  decimalPlaces) + "  " :
					"+" + CFloat.toString(capacityDelta, decimalPlaces) + "  " : "");

		// "??" marks a one-sided pool, where only one configuration has zAAP capacity.
		zaapComparisonPoolTags[13] = zaapComparisonPoolTags[13].replaceAll("%capacitydeltapercent", !Float.isNaN(percentDelta) ?
				percentDelta <= 0.0f ? CPercent.toString(percentDelta, 1) + "  " :
					"+" + CPercent.toString(percentDelta, 1) + "  " :
						currentCapacity == 0.0f && alternateCapacity == 0.0f? "" : "??    ");

		// Loop starts at 2 because this template has no label placeholder; tags 0 and 1 were added
		// unchanged.
		for (int i = 2; i < zaapComparisonPoolTags.length; i++) {
			poolDetail.add(zaapComparisonPoolTags[i]);
		}

		outputDetail(poolDetail);
	}

	/**
	 * zIIP row, pool type 4, following the zAAP row step for step with the zIIP counts and ratio.
	 */
	private void formatZIIPPartitionDetail() {
		ArrayList<String> poolDetail = new ArrayList<>(ziipComparisonPoolTags.length);
		int decimalPlaces = Math.min(currentHost.itrrDecimalPlaces(), alternateHost.itrrDecimalPlaces());
		poolDetail.add(ziipComparisonPoolTags[0]);
		poolDetail.add(ziipComparisonPoolTags[1]);

		// Current pool capacity
		float currentCapacity = singleCP ? singleCPPoolCapacity(currentHost, lpCurrent, 4) : poolCapacity(currentHost, lpCurrent, 4);

		// Alternate pool capacity
		float alternateCapacity = singleCP ? singleCPPoolCapacity(currentHost, lpAlternate, 4) : poolCapacity(alternateHost, lpAlternate, 4);

		// Rounded first so the displayed capacities and the deltas agree.
		try {
			currentCapacity = CFloat.toFloat(CFloat.toString(currentCapacity, decimalPlaces));
			alternateCapacity = CFloat.toFloat(CFloat.toString(alternateCapacity, decimalPlaces));
		} catch (ParseException e) {
			/* we should never get here, value generated by CFloat will always be valid */
		}

		// Partitions
		int ziips = lpCurrent.getDedicatedZIIPCPs() + lpCurrent.getSharedZIIPCPs();
		// Partition, real-engine and logical-engine cells come from the zIIP getters of lpCurrent;
		// the ratio cell is blank when the ratio is not positive.
		ziipComparisonPoolTags[2] = ziipComparisonPoolTags[2].replaceAll("%cpart",
				CInteger.toString(lpCurrent.getZIIPPartitions()) + "  ");

		// Real engines defined to the pool
		ziipComparisonPoolTags[3] = ziipComparisonPoolTags[3].replaceAll("%crcps",
				CInteger.toString(lpCurrent.getZIIPCPsUsed()) + "  ");

		// Logical engines defined to the pool
		ziipComparisonPoolTags[4] = ziipComparisonPoolTags[4].replaceAll("%clcps", CInteger.toString(ziips) + "  ");

		// LCP/RCP ratio
		ziipComparisonPoolTags[5] = ziipComparisonPoolTags[5].replaceAll("%clcprcp", lpCurrent.getZIIPLCPRatio() > 0.0f ?
				CFloat.toString(lpCurrent.getZIIPLCPRatio(), 3) + "  " : "");

		// Pool capacity
		ziipComparisonPoolTags[6] = ziipComparisonPoolTags[6].replaceAll("%ccapacity",  !lpCurrent.unreasonableLCPRCPRatio() ?
				currentCapacity > 0.0f ? CFloat.toString(currentCapacity, decimalPlaces) + "  " : "" : "n/a");

		// Partitions
		ziips = lpAlternate.getDedicatedZIIPCPs() + lpAlternate.getSharedZIIPCPs();
		ziipComparisonPoolTags[7] = ziipComparisonPoolTags[7].replaceAll("%apart", CInteger.toString(lpAlternate.getZIIPPartitions()) + "  ");

		// Real engines defined to the pool
		ziipComparisonPoolTags[8] = ziipComparisonPoolTags[8].replaceAll("%arcps",
				CInteger.toString(lpAlternate.getZIIPCPsUsed()) + "  ");

		// Logical engines defined to the pool
		ziipComparisonPoolTags[9] = ziipComparisonPoolTags[9].replaceAll("%alcps", CInteger.toString(ziips) + "  ");

		// LCP/RCP ratio
		ziipComparisonPoolTags[10] = ziipComparisonPoolTags[10].replaceAll("%alcprcp", lpAlternate.getZIIPLCPRatio() > 0.0f ?
				CFloat.toString(lpAlternate.getZIIPLCPRatio(), 3) + "  " : "");

		// Pool capacity
		ziipComparisonPoolTags[11] = ziipComparisonPoolTags[11].replaceAll("%acapacity", !lpAlternate.unreasonableLCPRCPRatio() ?
				alternateCapacity > 0.0f ? CFloat.toString(alternateCapacity, decimalPlaces) + "  " : "" : "n/a");

		// Capacity delta
		float capacityDelta = alternateCapacity - currentCapacity;
		// Percent change relative to current; NaN when either capacity is zero.
		float percentDelta = currentCapacity > 0.0f && alternateCapacity > 0.0f ? (alternateCapacity - currentCapacity) / currentCapacity : Float.NaN;

		ziipComparisonPoolTags[12] = ziipComparisonPoolTags[12].replaceAll("%capacitydelta", currentCapacity > 0.0f  || alternateCapacity > 0.0f ?
				capacityDelta <= 0.0f ? CFloat.toString(capacityDelta,  decimalPlaces) + "  " :
					"+" + CFloat.toString(capacityDelta, decimalPlaces) + "  " : "");

		// One-sided pools show "??"; pools empty in both configurations show nothing.
		ziipComparisonPoolTags[13] = ziipComparisonPoolTags[13].replaceAll("%capacitydeltapercent", !Float.isNaN(percentDelta) ?
				percentDelta <= 0.0f ? CPercent.toString(percentDelta, 1) + "  " :
					"+" + CPercent.toString(percentDelta, 1) + "  " :
						currentCapacity == 0.0f && alternateCapacity == 0.0f ? "" : "??    ");

		// Copies every filled cell from index 2 onward into the row.
		for (int i = 2; i < ziipComparisonPoolTags.length; i++) {
			poolDetail.add(ziipComparisonPoolTags[i]);
		}
		outputDetail(poolDetail);
	}

	/**
	 * IFL row, pool type 1, built like the zAAP row from the IFL counts, ratio and capacity.
	 */
	private void formatIFLPartitionDetail() {
		ArrayList<String> poolDetail = new ArrayList<>(iflComparisonPoolTags.length);
		int decimalPlaces = Math.min(currentHost.itrrDecimalPlaces(), alternateHost.itrrDecimalPlaces());
		poolDetail.add(iflComparisonPoolTags[0]);
		poolDetail.add(iflComparisonPoolTags[1]);

		// Current pool capacity
		float currentCapacity = singleCP ? singleCPPoolCapacity(currentHost, lpCurrent, 1) : poolCapacity(currentHost, lpCurrent, 1);

		// Alternate pool capacity
		float alternateCapacity = singleCP ? singleCPPoolCapacity(currentHost, lpAlternate, 1) : poolCapacity(alternateHost, lpAlternate, 1);

		// Rounds to the shared precision so the later subtraction matches the printed figures.
		try {
			currentCapacity = CFloat.toFloat(CFloat.toString(currentCapacity, decimalPlaces));
			alternateCapacity = CFloat.toFloat(CFloat.toString(alternateCapacity, decimalPlaces));
		} catch (ParseException e) {
			/* we should never get here, value generated by CFloat will always be valid */
		}

		// Partitions
		int ifls = lpCurrent.getDedicatedIFLCPs() + lpCurrent.getSharedIFLCPs();
		iflComparisonPoolTags[2] = iflComparisonPoolTags[2].replaceAll("%cpart",
				CInteger.toString(lpCurrent.getIFLPartitions()) + "  ");

		// Real engines defined to the pool
		iflComparisonPoolTags[3] = iflComparisonPoolTags[3].replaceAll("%crcps",
				CInteger.toString(lpCurrent.getIFLCPsUsed()) + "  ");

		// Logical engines defined to the pool
		iflComparisonPoolTags[4] = iflComparisonPoolTags[4].replaceAll("%clcps", CInteger.toString(ifls) + "  ");

		// LCP/RCP ratio
		iflComparisonPoolTags[5] = iflComparisonPoolTags[5].replaceAll("%clcprcp", lpCurrent.getIFLLCPRatio() > 0.0f ?
				CFloat.toString(lpCurrent.getIFLLCPRatio(), 3) + "  " : "");

		// Pool capacity
		iflComparisonPoolTags[6] = iflComparisonPoolTags[6].replaceAll("%ccapacity", !lpCurrent.unreasonableLCPRCPRatio() ?
				currentCapacity > 0.0f ? CFloat.toString(currentCapacity, decimalPlaces) + "  " : "" : "n/a");

		// Partitions
		ifls = lpAlternate.getDedicatedIFLCPs() + lpAlternate.getSharedIFLCPs();
		iflComparisonPoolTags[7] = iflComparisonPoolTags[7].replaceAll("%apart",
				CInteger.toString(lpAlternate.getIFLPartitions()) + "  ");

		// Real engines defined to the pool
		iflComparisonPoolTags[8] = iflComparisonPoolTags[8].replaceAll("%arcps",
				CInteger.toString(lpAlternate.getIFLCPsUsed()) + "  ");

		// Logical engines defined to the pool
		iflComparisonPoolTags[9] = iflComparisonPoolTags[9].replaceAll("%alcps", CInteger.toString(ifls) + "  ");

		// LCP/RCP ratio
		iflComparisonPoolTags[10] = iflComparisonPoolTags[10].replaceAll("%alcprcp", lpAlternate.getIFLLCPRatio() > 0.0f ?
				CFloat.toString(lpAlternate.getIFLLCPRatio(), 3) + "  " : "");

		// Pool capacity
		iflComparisonPoolTags[11] = iflComparisonPoolTags[11].replaceAll("%acapacity", !lpAlternate.unreasonableLCPRCPRatio() ?
				alternateCapacity > 0.0f ? CFloat.toString(alternateCapacity, decimalPlaces) + "  " : "" : "n/a");

		// Capacity delta
		float capacityDelta = alternateCapacity - currentCapacity;
		// For example, IFL capacities of 400 and 300 give a delta of -100 and a fraction of -0.25,
		// printed without a "+".
		float percentDelta = currentCapacity > 0.0f && alternateCapacity > 0.0f ? (alternateCapacity - currentCapacity) / currentCapacity : Float.NaN;

		iflComparisonPoolTags[12] = iflComparisonPoolTags[12].replaceAll("%capacitydelta", currentCapacity > 0.0f  || alternateCapacity > 0.0f ?
				capacityDelta <= 0.0f ? CFloat.toString(capacityDelta,  decimalPlaces) + "  " :
					"+" + CFloat.toString(capacityDelta, decimalPlaces) + "  " : "");

		// Same three outcomes as the other pools: a signed percent, "??" for a one-sided pool, or
		// blank when both are zero.
		iflComparisonPoolTags[13] = iflComparisonPoolTags[13].replaceAll("%capacitydeltapercent", !Float.isNaN(percentDelta) ?
				percentDelta <= 0.0f ? CPercent.toString(percentDelta, 1) + "  " :
					"+" + CPercent.toString(percentDelta, 1) + "  " :
						currentCapacity == 0.0f && alternateCapacity == 0.0f ? "" : "??    ");

		for (int i = 2; i < iflComparisonPoolTags.length; i++) {
			poolDetail.add(iflComparisonPoolTags[i]);
		}
		outputDetail(poolDetail);
	}

	/**
	 * ICF row, pool type 2, built like the zAAP row from the ICF counts, ratio and capacity.
	 */
	private void formatICFPartitionDetail() {
		ArrayList<String> poolDetail = new ArrayList<>(icfComparisonPoolTags.length);
		int decimalPlaces = Math.min(currentHost.itrrDecimalPlaces(), alternateHost.itrrDecimalPlaces());
		poolDetail.add(icfComparisonPoolTags[0]);
		poolDetail.add(icfComparisonPoolTags[1]);

		// Current pool capacity
		float currentCapacity = singleCP ? singleCPPoolCapacity(currentHost, lpCurrent, 2) : poolCapacity(currentHost, lpCurrent, 2);

		// Alternate pool capacity
		float alternateCapacity = singleCP ? singleCPPoolCapacity(currentHost, lpAlternate, 2) : poolCapacity(alternateHost, lpAlternate, 2);

		// Rounds both capacities before any cell or delta is formed.
		try {
			currentCapacity = CFloat.toFloat(CFloat.toString(currentCapacity, decimalPlaces));
			alternateCapacity = CFloat.toFloat(CFloat.toString(alternateCapacity, decimalPlaces));
		} catch (ParseException e) {
			/* we should never get here, value generated by CFloat will always be valid */
		}

		// Partitions
		int icfs = lpCurrent.getDedicatedICFCPs() + lpCurrent.getSharedICFCPs();
		icfComparisonPoolTags[2] = icfComparisonPoolTags[2].replaceAll("%cpart",
				CInteger.toString(lpCurrent.getICFPartitions()) + "  ");

		// Real engines defined to the pool
		icfComparisonPoolTags[3] = icfComparisonPoolTags[3].replaceAll("%crcps",
				CInteger.toString(lpCurrent.getICFCPsUsed()) + "  ");

		// Logical engines defined to the pool
		icfComparisonPoolTags[4] = icfComparisonPoolTags[4].replaceAll("%clcps", CInteger.toString(icfs) + "  ");

		// LCP/RCP ratio
		icfComparisonPoolTags[5] = icfComparisonPoolTags[5].replaceAll("%clcprcp", lpCurrent.getICFLCPRatio() > 0.0f ?
				CFloat.toString(lpCurrent.getICFLCPRatio(), 3) + "  " : "");

		// Pool capacity
		icfComparisonPoolTags[6] = icfComparisonPoolTags[6].replaceAll("%ccapacity", !lpCurrent.unreasonableLCPRCPRatio() ?
				currentCapacity > 0.0f ? CFloat.toString(currentCapacity, decimalPlaces) + "  " : "" : "n/a");

		// Partitions
		icfs = lpAlternate.getDedicatedICFCPs() + lpAlternate.getSharedICFCPs();
		icfComparisonPoolTags[7] = icfComparisonPoolTags[7].replaceAll("%apart",
				CInteger.toString(lpAlternate.getICFPartitions()) + "  ");

		// Real engines defined to the pool
		icfComparisonPoolTags[8] = icfComparisonPoolTags[8].replaceAll("%arcps",
				CInteger.toString(lpAlternate.getICFCPsUsed()) + "  ");

		// Logical engines defined to the pool
		icfComparisonPoolTags[9] = icfComparisonPoolTags[9].replaceAll("%alcps", CInteger.toString(icfs) + "  ");

		// LCP/RCP ratio
		icfComparisonPoolTags[10] = icfComparisonPoolTags[10].replaceAll("%alcprcp", lpAlternate.getICFLCPRatio() > 0.0f ?
				CFloat.toString(lpAlternate.getICFLCPRatio(), 3) + "  " : "");

		// Pool capacity
		icfComparisonPoolTags[11] = icfComparisonPoolTags[11].replaceAll("%acapacity", !lpAlternate.unreasonableLCPRCPRatio() ?
				alternateCapacity > 0.0f ? CFloat.toString(alternateCapacity, decimalPlaces) + "  " : "" : "n/a");

		// Capacity delta
		float capacityDelta = alternateCapacity - currentCapacity;
		// NaN unless both ICF capacities are positive.
		float percentDelta = currentCapacity > 0.0f && alternateCapacity > 0.0f ? (alternateCapacity - currentCapacity) / currentCapacity : Float.NaN;

		icfComparisonPoolTags[12] = icfComparisonPoolTags[12].replaceAll("%capacitydelta", currentCapacity > 0.0f  || alternateCapacity > 0.0f ?
				capacityDelta <= 0.0f ? CFloat.toString(capacityDelta,  decimalPlaces) + "  " :
					"+" + CFloat.toString(capacityDelta, decimalPlaces) + "  " : "");

		// Fills the percent cell under the same rules as the other pool rows.
		icfComparisonPoolTags[13] = icfComparisonPoolTags[13].replaceAll("%capacitydeltapercent", !Float.isNaN(percentDelta) ?
				percentDelta <= 0.0f ? CPercent.toString(percentDelta, 1) + "  " :
					"+" + CPercent.toString(percentDelta, 1) + "  " :
						currentCapacity == 0.0f && alternateCapacity == 0.0f? "" : "??    ");

		for (int i = 2; i < icfComparisonPoolTags.length; i++) {
			poolDetail.add(icfComparisonPoolTags[i]);
		}
		outputDetail(poolDetail);
	}

	/**
	 * Totals row: sums partitions, real engines, logical engines and capacity over all five pools.
	 * The ratio cells are always blank.
	 */
	private void formatTotals() {
		ArrayList<String> poolDetail = new ArrayList<>(totalsComparisonPoolTags.length);
		int decimalPlaces = Math.min(currentHost.itrrDecimalPlaces(), alternateHost.itrrDecimalPlaces());
		poolDetail.add(totalsComparisonPoolTags[0]);
		poolDetail.add(totalsComparisonPoolTags[1]);

		// Current pool total capacity
		float currentCapacity = singleCP ? singleCPTotalPoolCapacity(lpCurrent) : totalPoolCapacity(lpCurrent);

		// Alternate pool total capacity
		float alternateCapacity = singleCP ? singleCPTotalPoolCapacity(lpAlternate) : totalPoolCapacity(lpAlternate);

		// Rounds the totals the same way as the pool rows, so the totals delta matches the printed
		// totals.
		try {
			currentCapacity = CFloat.toFloat(CFloat.toString(currentCapacity, decimalPlaces));
			alternateCapacity = CFloat.toFloat(CFloat.toString(alternateCapacity, decimalPlaces));
		} catch (ParseException e) {
			/* we should never get here, value generated by CFloat will always be valid */
		}

		// Total partitions
		totalsComparisonPoolTags[2] = totalsComparisonPoolTags[2].replaceAll("%cpart", CInteger.toString(totalPartitions(lpCurrent)) + "  ");

		// Total real engines defined to the pool
		totalsComparisonPoolTags[3] = totalsComparisonPoolTags[3].replaceAll("%crcps", CInteger.toString(totalPoolRCPs(lpCurrent)) + "  ");

		// Total logical engines defined to the pool
		totalsComparisonPoolTags[4] = totalsComparisonPoolTags[4].replaceAll("%clcps", CInteger.toString(totalPoolLCPs(lpCurrent)) + "  ");

		// LCP/RCP ratio
		totalsComparisonPoolTags[5] = totalsComparisonPoolTags[5].replaceAll("%clcprcp", "");

		// Total pool capacity
		totalsComparisonPoolTags[6] = totalsComparisonPoolTags[6].replaceAll("%ccapacity", !lpCurrent.unreasonableLCPRCPRatio() ?
				CFloat.toString(currentCapacity,  decimalPlaces) + "  " : "n/a");

		// Total partitions
		totalsComparisonPoolTags[7] = totalsComparisonPoolTags[7].replaceAll("%apart", CInteger.toString(totalPartitions(lpAlternate)) + "  ");

		// Total real engines defined to the pool
		totalsComparisonPoolTags[8] = totalsComparisonPoolTags[8].replaceAll("%arcps", CInteger.toString(totalPoolRCPs(lpAlternate)) + "  ");

		// Total logical engines defined to the pool
		totalsComparisonPoolTags[9] = totalsComparisonPoolTags[9].replaceAll("%alcps", CInteger.toString(totalPoolLCPs(lpAlternate)) + "  ");

		// LCP/RCP ratio
		totalsComparisonPoolTags[10] = totalsComparisonPoolTags[10].replaceAll("%alcprcp", "");

		// Total pool capacity
		totalsComparisonPoolTags[11] = totalsComparisonPoolTags[11].replaceAll("%acapacity", !lpAlternate.unreasonableLCPRCPRatio() ?
				CFloat.toString(alternateCapacity, decimalPlaces) + "  " : "n/a");

		// Capacity delta
		float capacityDelta = alternateCapacity - currentCapacity;
		// The totals percent is NaN when either total is zero.
		float percentDelta = currentCapacity > 0.0f && alternateCapacity > 0.0f ? (alternateCapacity - currentCapacity) / currentCapacity : Float.NaN;
		// Blank only when both configurations have an unreasonable LCP/RCP ratio. Otherwise a
		// signed delta is shown, even if both totals are zero.
		totalsComparisonPoolTags[12] = totalsComparisonPoolTags[12].replaceAll("%capacitydelta", lpCurrent.unreasonableLCPRCPRatio() && lpAlternate.unreasonableLCPRCPRatio() ?
				"" : capacityDelta <= 0.0f ? CFloat.toString(capacityDelta,  decimalPlaces) + "  " :
					"+" + CFloat.toString(capacityDelta, decimalPlaces) + "  ");

		// Unlike the pool rows, a NaN percent leaves the cell blank rather than showing "??".
		totalsComparisonPoolTags[13] = totalsComparisonPoolTags[13].replaceAll("%capacitydeltapercent", !Float.isNaN(percentDelta) ?
				percentDelta <= 0.0f ? CPercent.toString(percentDelta, 1) + "  " :
					"+" + CPercent.toString(percentDelta, 1) + "  " : "");

		// Tags 2 onward hold the filled cells; 0 and 1 were added as they are.
		for (int i = 2; i < totalsComparisonPoolTags.length; i++) {
			poolDetail.add(totalsComparisonPoolTags[i]);
		}
		outputDetail(poolDetail);
	}

	// Return pool capacity for full share pool
	private float poolCapacity(LPARHostDetail lpHost, LPARConfig lpConfig, int poolType) {
		// Returns the full-share capacity for the pool type; the host argument is not read.
		return lpConfig.getCapacityFullShare(poolType);
	}

	// Calculate pool capacity per real CP assuming the capacity value will be distributed evenly across all CPs.
	private float singleCPGPCapacity(LPARConfig lpConfig, int poolType) {
		// The divisor is the number of real general-purpose engines; for example, a capacity of
		// 1200 over 8 engines gives 150 per engine.
		int cps = enginesDefinedToPool(lpConfig, poolType);
		// No engines gives 0, which later blanks the capacity cell instead of dividing by zero.
		return cps > 0 ? lpConfig.getCapacityFullShare(0) / cps : 0.0f;
	}

	// Calculate pool capacity per real CP assuming the capacity value will be distributed evenly across all CPs.
	private float singleCPPoolCapacity(LPARHostDetail lpHost, LPARConfig lpConfig, int poolType) {
		// Real-engine count for the chosen pool; the host argument is not read.
		int cps = enginesDefinedToPool(lpConfig, poolType);
		float capacity = 0.0f;

		// A pool with no real engines keeps capacity 0.
		if (cps > 0) {
			capacity = lpConfig.getCapacityFullShare(poolType) / cps;
		}

		return capacity;
	}

	// Return total number of real engines for given engine type
	private int enginesDefinedToPool(LPARConfig lpConfig, int poolType) {
		// Starts at 1, so a pool type outside 0 to 4 returns 1 and the per-engine figure equals
		// the full capacity.
		int cps = 1;

		// Pool type mapping used throughout: 0 general purpose, 1 IFL, 2 ICF, 3 zAAP, 4 zIIP.
		switch (poolType) {
		case 0:
			cps = lpConfig.getGeneralPurposeCPsUsed();
			break;
		case 1:
			cps = lpConfig.getIFLCPsUsed();
			break;
		case 2:
			cps = lpConfig.getICFCPsUsed();
			break;
		case 3:
			cps = lpConfig.getZAAPCPsUsed();
			break;
		case 4:
			cps = lpConfig.getZIIPCPsUsed();
			break;
		}

		return cps;
	}

	// Return total capacity for all pools
	private float totalPoolCapacity(LPARConfig lpConfig) {
		// Sums full-share capacity across all five pool types.
		return lpConfig.getCapacityFullShare(0) + lpConfig.getCapacityFullShare(3) + lpConfig.getCapacityFullShare(4) +
				lpConfig.getCapacityFullShare(1) + lpConfig.getCapacityFullShare(2);
	}

	// Return capacity per CP for all pools
	private float singleCPTotalPoolCapacity(LPARConfig lpConfig) {
		// Divides by all real engines used across every pool. As float division, a zero count
		// yields infinity or NaN instead of an exception.
		int cps = lpConfig.totalRCPsUsed();

		// For example, pools totalling 2000 over 10 real engines give 200 per engine.
		return (lpConfig.getCapacityFullShare(0) + lpConfig.getCapacityFullShare(3) + lpConfig.getCapacityFullShare(4) +
				lpConfig.getCapacityFullShare(1) + lpConfig.getCapacityFullShare(2)) / cps;
	}

	// Return total number of active partitions in all pools
	protected int totalPartitions(LPARConfig lpConfig) {
		// Adds the active partition counts of the five pools.
		return lpConfig.getActiveTraditionalPartitions() + lpConfig.getZAAPPartitions() + lpConfig.getZIIPPartitions() + lpConfig.getIFLPartitions() +
				lpConfig.getICFPartitions();
	}

	// Return total number of real engines defined to all pools
	protected int totalPoolRCPs(LPARConfig lpConfig) {
		// Delegates to totalRCPsUsed, the same count singleCPTotalPoolCapacity divides by.
		return lpConfig.totalRCPsUsed();
	}

	// Return total number of logical engines defined to all pools
	protected int totalPoolLCPs(LPARConfig lpConfig) {
		// Adds dedicated and shared logical engines for all five pools; for example, 4 + 12 GP, 0
		// + 2 zAAP and 0 + 2 zIIP give 20.
		return lpConfig.getDedicatedTraditionalCPs() + lpConfig.getSharedTraditionalCPs() + lpConfig.getDedicatedZAAPCPs() + lpConfig.getSharedZAAPCPs() +
				lpConfig.getDedicatedZIIPCPs() + lpConfig.getSharedZIIPCPs() + lpConfig.getDedicatedIFLCPs() + lpConfig.getSharedIFLCPs() + lpConfig.getDedicatedICFCPs() +
				lpConfig.getSharedICFCPs();
	}
	
	/**
	 * Builds the HTML heading for the capacity-delta column. The heading names the capacity kind
	 * (Single-CP or Full) and the reference processor's scaling metric.
	 */
	private String formatScalingMetric() {
		StringBuffer str = new StringBuffer();
		Processors processors = study.getProcessors();
		// The metric is read from the global reference view, so both configurations share one
		// heading.
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		String scalingMetric = rd.getScalingMetric();
		
		str.append("<html><CENTER><b>");
		str.append(singleCP ? "Single-CP" : "Full");
		str.append("<br>Capacity");
		// The "{ITR Ratio}" metric adds no suffix; any other metric X is appended as " (X)".
		str.append(scalingMetric.equals("{ITR Ratio}")? "" : " (" + scalingMetric + ")");
		str.append("</b></b></CENTER></html>");
		// The result is used as the replacement for %capacitydelta in cell 6 of the table header
		// row.
		return str.toString();
	}
}
