/*
 * Renders an LPAR capacity study as HTML in one of two forms: a full partition detail report
 * written through the inherited writer, or a pool-summary fragment collected into the inherited
 * htmlOutput list. The constructor does all the work. It takes a snapshot of pool counts and
 * capacity and reserve sums from the LPARConfig and its host, then fetches tag templates from rt
 * that are chosen by the SMT, SRB and reserve flags, and then runs one of two fixed output
 * sequences. Each row copies template entries and fills their %-placeholders with replaceAll,
 * while a col cursor walks the array in step with the optional columns.
 */
package com.ibm.cpstools.zpcr.html;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.LPARCapacityViewTableModel;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;

import javax.swing.JFrame;

public class HTMLLPARReport extends HTML {
	/**
	 * Returns a constant notice string framed by two newlines on each side.
	 */
	static String copyright() { return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n"; }
	
	/**
	 * Host detail taken from the configuration in the constructor. Its engine counts feed
	 * totalRCPs and the summary RCP cells, and its itrrDecimalPlaces setting controls every
	 * capacity figure printed.
	 */
	private LPARHostDetail lpHost ;
	/**
	 * Table model behind the capacity view. It supplies the SMT and SRB flags and the row order
	 * used for the partition table.
	 */
	private LPARCapacityViewTableModel tm ;
	/**
	 * Assigned only on the unsorted path, just before outputPartitionDetail reads it, so that
	 * method depends on outputPartitionTableDetail running first.
	 */
	private Iterator<?> tableIterator ;
	
	/**
	 * Title element written at the top of both output forms by outputReportHeader.
	 */
	private String documentHeader = "<title>IBM zPCR - LPAR Detailed Capacity Report</title>" ;	

	/**
	 * Each template array entry is one HTML line, and entries holding %-placeholders are copied
	 * and filled per row. The partition arrays are fetched once in the constructor, while the
	 * summary arrays are fetched again each time a summary row is built.
	 */
	private String[] headerTags ;
	private String[] lparReportHeaderTags ;
	private String[] partitionTableHeaderTags ;		
	private String[] gpPartitionTags ;
	private String[] zaapPartitionTags ;
	private String[] ziipPartitionTags ;
	private String[] iflPartitionTags ;	
	private String[] icfPartitionTags ;
	private String[] summaryTableHeaderTags ;
	private String[] gpSummaryPoolTags ;
	private String[] zaapSummaryPoolTags ;
	private String[] ziipSummaryPoolTags ;
	private String[] iflSummaryPoolTags ;	
	private String[] icfSummaryPoolTags ;
	private String[] totalSummaryPoolTags ;
	/**
	 * Sum of the full-share capacities for pool indices 0 to 4, shown in the total row. It
	 * includes the zAAP pool even when outputMultiSummaryPoolDetail leaves the zAAP row out.
	 */
	private float combinedCapacity ;
	/**
	 * Sum of the five reserved capacity values, shown in the total row only when reserve is set.
	 */
	private float combinedReserve ;
	/**
	 * Per-pool counts of dedicated and shared logical CPs, plus their sums. A zero sum blanks the
	 * partition count in that pool's summary row, and a zero dedicated or shared count blanks the
	 * matching cell.
	 */
	private int dedGPs ;
	private int shrGPs ;
	private int gps ;
	private int dedZAAPs ;
	private int shrZAAPs ;
	private int zaaps ;
	private int dedZIIPs ;
	private int shrZIIPs ;
	private int ziips ;
	private int dedIFLs ;
	private int shrIFLs ;
	private int ifls ;
	private int dedICFs ;
	private int shrICFs ;
	private int icfs ;
	/**
	 * Totals across all five pools for the total summary row. For example, 2 dedicated GP and 1
	 * dedicated IFL with no others give 3.
	 */
	private int totDedLCP ;
	private int totShrLCP ;
	/**
	 * Physical engines across the five host pools, printed in the total row even when zero.
	 */
	private int totalRCPs ;
	/**
	 * Whether the configuration reports reserve capacity. It adds reserve and total columns to the
	 * summary tables and is passed to the partition table header template.
	 */
	private boolean reserve ;	
	
	/**
	 * Construction produces the report, so creating an instance is the whole call sequence. smt
	 * and srb are only ever switched on here, never off. They must be settled before the tag
	 * arrays are fetched, because those arrays gain columns with each flag.
	 */
	public HTMLLPARReport(Study study, LPARConfig lpConfig, LPARCapacityViewTableModel tm, JFrame frame,
			boolean outputAsArrayList) {
		super(study, frame);
		this.lpConfig = lpConfig;
		this.outputAsArrayList = outputAsArrayList;
		this.tm = tm;
		if (tm.isSmt()) smt = true; 
		if (tm.isSRB()) srb = true;
		// lpHost must be assigned before totalRCPs below reads its engine counts.
		lpHost = lpConfig.lpHost();
		
		reserve = lpConfig.isReserveCapacity();
		// Indices 0, 3, 4, 1 and 2 are the ones the GP, zAAP, zIIP, IFL and ICF summary rows pass
		// to getCapacityFullShare, so the total row agrees with the pool rows added together.
		combinedCapacity = lpConfig.getCapacityFullShare(0) +
				lpConfig.getCapacityFullShare(3) +
				lpConfig.getCapacityFullShare(4) +
				lpConfig.getCapacityFullShare(1) +
				lpConfig.getCapacityFullShare(2) ;
		combinedReserve = lpConfig.getGp_reserved_itrr() +
				lpConfig.getZaap_reserved_itrr() +
				lpConfig.getZiip_reserved_itrr() +
				lpConfig.getIfl_reserved_itrr() +
				lpConfig.getIcf_reserved_itrr() ;
		dedGPs = lpConfig.getDedicatedTraditionalCPs() ;
		shrGPs = lpConfig.getSharedTraditionalCPs() ;
		// For example, 2 dedicated and 6 shared GP logical CPs give gps 8. The zAAP, zIIP, IFL and
		// ICF sums follow the same pattern.
		gps = dedGPs + shrGPs ;
		dedZAAPs = lpConfig.getDedicatedZAAPCPs() ;
		shrZAAPs = lpConfig.getSharedZAAPCPs() ;
		zaaps = dedZAAPs + shrZAAPs ;
		dedZIIPs = lpConfig.getDedicatedZIIPCPs() ;
		shrZIIPs = lpConfig.getSharedZIIPCPs() ;
		ziips = dedZIIPs + shrZIIPs ;
		dedIFLs = lpConfig.getDedicatedIFLCPs() ;
		shrIFLs = lpConfig.getSharedIFLCPs() ;
		ifls = dedIFLs + shrIFLs ;
		dedICFs = lpConfig.getDedicatedICFCPs() ;
		shrICFs = lpConfig.getSharedICFCPs() ;
		icfs = dedICFs + shrICFs ;
		// These totals read the per-pool counts just assigned, so they must stay after them.
		totDedLCP = dedGPs + dedZAAPs + dedZIIPs + dedIFLs + dedICFs ;
		totShrLCP = shrGPs + shrZAAPs + shrZIIPs + shrIFLs + shrICFs ;
		totalRCPs = lpHost.generalPurposeCPs() +
				lpHost.zaapCPs() +
				lpHost.ziipCPs() +
				lpHost.iflCPs() +
				lpHost.icfCPs() ;
		headerTags = rt.lparDetailHeaderTags() ;
		lparReportHeaderTags = rt.lparReportHeaderTags() ;
		// Only the header template takes reserve, since partition rows carry no reserve cell. The
		// zAAP template takes no SRB flag, so zAAP rows never have an SRB column.
		partitionTableHeaderTags = rt.partitionTableHeaderTags(smt, srb, reserve) ;
		gpPartitionTags = rt.gpPartitionTags(smt, srb);
		zaapPartitionTags = rt.zaapPartitionTags(smt);
		ziipPartitionTags = rt.ziipPartitionTags(smt, srb);
		iflPartitionTags = rt.iflPartitionTags(smt, srb);
		icfPartitionTags = rt.icfPartitionTags(smt, srb);
		
		// Array mode emits only the pool summary and never asks for the writer. File mode emits
		// the whole report.
		if (outputAsArrayList) outputPoolSummary();
		else											
			writeStudyFile();

	}
	
	/**
	 * Runs only when getWriter reports success; otherwise nothing is written and no error is
	 * raised here. Each table is followed by outputEndTableTags, and the footer gets its own
	 * closing call before the final end tags. The call order is the order of the document.
	 */
	private void writeStudyFile() {
		if (this.getWriter()) {
			writeDocumentHeaders();
			outputReportHeader();
			outputCSSInfo();
			outputHeaders();
			outputPartitionTable();
			outputEndTableTags();
			outputSummaryPool();
			outputEndTableTags();
			outputFooters(lpConfig);
			outputEndTableTags();
			outputEndTags();
		}
	}
	
	/**
	 * Builds a fragment entirely into htmlOutput: the title, the summary CSS, the summary table
	 * and its closing tags. It uses the footer overload without a configuration argument, unlike
	 * writeStudyFile.
	 */
	private void outputPoolSummary() {
		writeDocumentHeaders();
		outputReportHeader();
		outputSummaryCSSInfo();
		outputSummaryPool();
		outputEndTableTags();
		outputFooters();
		outputEndTableTags();
		outputEndTags();
	}

	// Overriding the superclass for generating CSS information
	protected void outputCSSInfo() {
		ArrayList<String> css = getCSSMap("lparRpt");
		if (outputAsArrayList) {
			htmlOutput.addAll(css);
		}
		else {
			try {
				Iterator<String> i = css.iterator() ;
				while (i.hasNext()) {
					out.write(i.next());
					out.newLine();
				}
			}
			catch(Exception ex) {ex.printStackTrace();}
		}
	}  // end outputCSSInfo
	
	// Generates the CSS information for the pool summary
	protected void outputSummaryCSSInfo() {
		// Always appends to htmlOutput whatever the mode. It is reached only from
		// outputPoolSummary, which runs in array mode.
		ArrayList<String> css = getCSSMap("summaryPool");
		htmlOutput.addAll(css);	
	}  // end outputSummaryCSSInfo
	
	/**
	 * Sends the title line to whichever target the mode selects. Write errors are printed and
	 * ignored.
	 */
	private void outputReportHeader() {
		if (outputAsArrayList) {
			htmlOutput.add(documentHeader);
		}
		else {
			try {
				out.write(documentHeader);
				out.newLine();
			}
			catch(Exception ex) {ex.printStackTrace();}		
		}

	}
	
	/**
	 * Headers come first, then one row per partition that is not deleted.
	 */
	private void outputPartitionTable() {
		outputPartitionTableHeaders();
		outputPartitionTableDetail();
	}  // end outputPartitionTable
	
	/**
	 * Writes straight to the writer with no array-mode branch, so it serves the file path only.
	 * The first ten entries of headerTags are skipped and the rest written, followed by every
	 * partition header line. An exception ends both loops, is printed, and leaves the headers
	 * partial.
	 */
	private void outputPartitionTableHeaders() {
		try {
			for (int i = 10 ; i < headerTags.length ; i++) {
				out.write(headerTags[i]);
				out.newLine();
			}
			for (int i = 0 ; i < partitionTableHeaderTags.length ; i++) {
				out.write(partitionTableHeaderTags[i]);
				out.newLine();
			}
		}
		catch(Exception ex) {ex.printStackTrace();}

	}
	
	/**
	 * A sorted view is walked row by row through the model's view-to-source translation, so the
	 * report follows the displayed order. Otherwise the report follows the model's iterator order.
	 */
	private void outputPartitionTableDetail() {
		if (tm.isSortedView()) {
			outputSortedPartitionDetail() ;
		}
		else {
			tableIterator = tm.getTableIterator() ;
			outputPartitionDetail() ;
		}
		
	} // end outputPartitionTableDetail
	
	/**
	 * Each element is cast to LPARDetail. Deleted partitions are skipped, and a partition type
	 * that matches none of the five cases produces no row.
	 */
	private void outputPartitionDetail() {
		Iterator<?> i = tableIterator ;
		while (i.hasNext()) {
			LPARDetail lpDetail = (LPARDetail)i.next() ;
			if (!lpDetail.isDeleted()) {
				switch(lpDetail.getPartitionType()) {
				case PCRDefaults.GENERAL_PURPOSE	: formatGPPartitionDetail(lpDetail) ;
						break ;
				case PCRDefaults.IFL	: formatIFLPartitionDetail(lpDetail) ;
						break ;
				case PCRDefaults.ICF	: formatICFPartitionDetail(lpDetail) ;
						break ;
				case PCRDefaults.ZAAP	: formatZAAPPartitionDetail(lpDetail) ;
						break ;
				case PCRDefaults.ZIIP	: formatZIIPPartitionDetail(lpDetail) ;
						break ;
				}
			}
		}

	} // end outputPartitionDetail
	
	/**
	 * Same dispatch as outputPartitionDetail, but rows come from translateSourceRow for view
	 * indexes 0 through getRowCount minus one.
	 */
	private void outputSortedPartitionDetail() {
		int rows = tm.getRowCount() ;
		for (int i=0; i<rows; i++) {
			LPARDetail lpDetail = tm.translateSourceRow(i) ;
			if (!lpDetail.isDeleted()) {
				switch(lpDetail.getPartitionType()) {
					case PCRDefaults.GENERAL_PURPOSE	: formatGPPartitionDetail(lpDetail) ;
							break ;
					case PCRDefaults.IFL	: formatIFLPartitionDetail(lpDetail) ;
							break ;
					case PCRDefaults.ICF	: formatICFPartitionDetail(lpDetail) ;
							break ;
					case PCRDefaults.ZAAP	: formatZAAPPartitionDetail(lpDetail) ;
							break ;
					case PCRDefaults.ZIIP	: formatZIIPPartitionDetail(lpDetail) ;
							break ;
				}
			}
		}
	}
	
	/**
	 * Starts from the inherited header lines for the given title. It appends lparReportHeaderTags
	 * from index 24 to the end, then sends the block through outputDetail.
	 */
	protected void outputHeaders() {
		ArrayList<String> headerDetail = outputHeaders("Partition Detail Report", true) ;
		for (int i = 24; i<lparReportHeaderTags.length; i++) {
			headerDetail.add(lparReportHeaderTags[i]);
		}
		outputDetail(headerDetail);
	}	
	
	/**
	 * Builds one GP table row by walking gpPartitionTags with col from index 2. With SRB and SMT
	 * both off the cells are: 2 include, 3 number, 4 type, 5 name, 6 SCP, 7 workload, 8 mode, 9
	 * LCPs, 10 weight, 11 weight percent, 12 cap, 13 absolute cap, 14 minimum, 15 maximum. SRB
	 * inserts a column at 5, and SMT inserts one before the minimum; each shifts the later cells
	 * by one.
	 */
	private void formatGPPartitionDetail(LPARDetail lpDetail) {
		int col = 2 ;
		// The initial capacity is only a sizing hint; the list grows as cells are added.
		ArrayList<String> partitionRowDetail = new ArrayList<String>(gpPartitionTags.length) ;
		NumberFormat nf = NumberFormat.getNumberInstance() ;
		// The include, number, type and SRB templates are read ahead for their modified variants,
		// then col is reset to 2 so the plain paths read the same entries again. The number, type
		// and SRB copies are used only when srb is set, when indices 3 to 5 hold those cells.
		String includeHTML = gpPartitionTags[col++] ;
		String numberHTML  = gpPartitionTags[col++] ;
		String typeHTML    = gpPartitionTags[col++] ;
		String srbHTML     = gpPartitionTags[col++] ;
		int numberOfLCPs = 0 ;

		// Zero fraction digits make the partition number print as a whole number in the default
		// locale's format.
		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(0);

		col=2 ;
		partitionRowDetail.add("<tr>") ;
		// An excluded partition gets an empty include cell, with the text gprf in its tag renamed
		// to exception. An included one gets the check mark entity.
		if (!lpDetail.includeInStudy()) {
			includeHTML = includeHTML.replaceAll("%gpinclude", "") ;
			includeHTML = includeHTML.replaceAll("gprf", "exception") ;
			partitionRowDetail.add(includeHTML) ;
		}
		else partitionRowDetail.add(gpPartitionTags[col].replaceAll("%gpinclude", "&#10003;")) ;
		col++ ;
		
		// With SRB on, three cells follow the include cell. A boosted partition gets number, type
		// and SRB cells with the srb suffix added to their markers and the boost type filled in.
		// An unboosted one gets the plain cells with a single space as SRB text. Either way col
		// then advances by 3.
		if (srb) {
			if (lpDetail.isSRBoosted()) {
				numberHTML = numberHTML.replaceAll("gpnumber", "gpnumbersrb") ;
				// Excluded partitions show no number here or in any other number cell of this row.
				numberHTML = numberHTML.replaceAll("%gp#", lpDetail.includeInStudy() ?
						nf.format(lpDetail.getPartitionNumber()) :
								"") ;
				partitionRowDetail.add(numberHTML) ;
				typeHTML = typeHTML.replaceAll("gptext", "gptextsrb") ;
				partitionRowDetail.add(typeHTML) ;
				srbHTML = srbHTML.replaceAll("gptext", "gptextsrb") ;
				srbHTML = srbHTML.replaceAll("%srb", lpDetail.srBoostTypeAsString()) ;
				partitionRowDetail.add(srbHTML) ;
			}
			else {
				partitionRowDetail.add(gpPartitionTags[col].replaceAll("%gp#", lpDetail.includeInStudy() ?
						nf.format(lpDetail.getPartitionNumber()) :
							"")) ;
				partitionRowDetail.add(gpPartitionTags[col + 1]) ;
				partitionRowDetail.add(gpPartitionTags[col + 2].replaceAll("%srb", " ")) ;
			}
			col += 3 ;
		}
		else {
			// Without SRB only the number and type cells exist, so col advances by two.
			partitionRowDetail.add(gpPartitionTags[col++].replaceAll("%gp#", lpDetail.includeInStudy() ?
					nf.format(lpDetail.getPartitionNumber()) :
						"")) ;
			partitionRowDetail.add(gpPartitionTags[col++]) ;
		}	
		
		// replaceAll treats its second argument as a regex replacement, so partition, SCP and
		// workload names are quoted to be copied literally.
		partitionRowDetail.add(gpPartitionTags[col++].replaceAll("%gppn",
				Matcher.quoteReplacement(lpDetail.getPartitionName()))) ;
		partitionRowDetail.add(gpPartitionTags[col++].replaceAll("%scpn",
				Matcher.quoteReplacement(lpDetail.getSCPName()))) ;
		partitionRowDetail.add(gpPartitionTags[col++].replaceAll("%wn",
				Matcher.quoteReplacement(lpDetail.getWorkload()))) ;
		// The mode text is compared with SHR below to decide the shared-partition warnings.
		partitionRowDetail.add(gpPartitionTags[col++].replaceAll("%pmode",
				lpDetail.getLPMode())) ;
		
		// The count tested against the drawer limit includes the LCPs of an associated zIIP
		// partition, but the cell still shows only this partition's own count.
		numberOfLCPs = lpDetail.getNumberOfLCPs() ;
		if (lpDetail.associatedZIIPPartitionPresent()) numberOfLCPs += lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs() ;

		// Warnings are tried in order and the first match wins. Over the drawer limit gives
		// exception3, and within 10 percent of it gives exception2; both need a host that supports
		// SMT. For included shared partitions, more LCPs than optimal gives exception2, and an
		// unmet relative weight gives exception1. For example, with a limit of 10, 10 combined
		// LCPs give 11.0, which is above 10, so exception2; 9 give 9.9 and fall through to the
		// shared checks.
		if (lpHost.supportsSMT() && (numberOfLCPs > lpConfig.getMaxEnginesForDrawer())){
			String logicalCPsHTML = gpPartitionTags[col] ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("gpnumber", "exception3") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else if (lpHost.supportsSMT() && 
				((1.1)* numberOfLCPs
						> lpConfig.getMaxEnginesForDrawer())){
			String logicalCPsHTML = gpPartitionTags[col] ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("gpnumber", "exception2") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs()) {
			String logicalCPsHTML = gpPartitionTags[col] ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("gpnumber", "exception2") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				!lpDetail.relativeWeightMet()) {
			String logicalCPsHTML = gpPartitionTags[col] ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("gpnumber", "exception1") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else
			partitionRowDetail.add(gpPartitionTags[col].replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs()))) ; 
		col++ ;

		// The weight cell repeats the shared-partition tests without the drawer tests, so a
		// partition flagged only for the drawer limit shows a plain weight. A negative weight
		// prints n/a, with a leading space in the plain template.
		if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs()) {
			String weightHTML = gpPartitionTags[col] ;
			weightHTML = weightHTML.replaceAll("gpnumber", "exception2") ;
			weightHTML = weightHTML.replaceAll("%weight", lpDetail.getShareWeight() < 0 ?
					"n/a" :
						CInteger.toString(lpDetail.getShareWeight())) ;
			partitionRowDetail.add(weightHTML) ;
		}
		else if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				!lpDetail.relativeWeightMet()) {
			String weightHTML = gpPartitionTags[col] ;
			weightHTML = weightHTML.replaceAll("gpnumber", "exception1") ;
			weightHTML = weightHTML.replaceAll("%weight", lpDetail.getShareWeight() < 0 ?
					"n/a" :
						CInteger.toString(lpDetail.getShareWeight())) ;
			partitionRowDetail.add(weightHTML) ;
		}
		else
			partitionRowDetail.add(gpPartitionTags[col].replaceAll("%weight", lpDetail.getShareWeight() < 0 ?
					 " n/a" :
						 CInteger.toString(lpDetail.getShareWeight()))) ;
		col++ ;
		// Percent of the total GP weight. For example, a weight of 300 out of 1000 passes 0.3 to
		// CPercent.toString with two decimals. A negative weight gives two spaces, and an excluded
		// partition gives an empty cell.
		partitionRowDetail.add(gpPartitionTags[col].replaceAll("%weightp", lpDetail.includeInStudy() ?
				lpDetail.getShareWeight() < 0 ? "  " :
					CPercent.toString((float)lpDetail.getShareWeight()/lpConfig.getTradWeights(), 2) :
						"")) ;
		col++ ;
		// Hard capping shows only as a check mark; the absolute cap value has its own cell next.
		partitionRowDetail.add(gpPartitionTags[col].replaceAll("%cap",
				lpDetail.isHardCapped() ? "&#10003;" : "")) ;
		col++ ;
		// Highlighted when an included, capped partition either does not use absolute capping and
		// has invalid input, or uses it with input that is too low. Every occurrence of gp in that
		// tag text becomes exceptioncentered.
		if (lpDetail.includeInStudy() &&
				lpDetail.isCapped() &&
				((!lpDetail.getABSCappingUsed() && !lpDetail.getABSCappingInputValid()) ||
						(lpDetail.getABSCappingUsed() && lpDetail.getABSCappingInputTooLow()))) {
			String absCapHTML = gpPartitionTags[col] ;
			absCapHTML = absCapHTML.replaceAll("gp", "exceptioncentered") ;
			// A value appears only for capped partitions whose absolute cap is at least 0.01,
			// printed with two decimals; anything smaller prints empty.
			absCapHTML = absCapHTML.replaceAll("%abscap", lpDetail.isCapped() ?
					(lpDetail.getABSCapping() < 0.01f ?
							"" :
								CFloat.toString(lpDetail.getABSCapping(), 2)) :
										"") ;
			partitionRowDetail.add(absCapHTML) ;
		}
		else {
			String absCapHTML = gpPartitionTags[col];
			partitionRowDetail.add(absCapHTML.replaceAll("%abscap", lpDetail.isCapped() ?
					(lpDetail.getABSCapping() < 0.01f ?
							"" :
								CFloat.toString(lpDetail.getABSCapping(), 2)) :
										"")) ;
		}
		col++ ;

		// Present only when the table has an SMT column. A measured benefit always prints; an
		// estimated one prints only when above zero, prefixed with est. The fraction is scaled by
		// 100 and formatted to one decimal, so an estimated 0.125 is formatted from 12.5 with the
		// prefix. When the benefit is not used the cell is empty.
		if (smt) {
			String str = "";
			if (lpDetail.getSMTBenefitUsed()) {
				if (lpDetail.getSMTBenefitMeasured() ||
						(!lpDetail.getSMTBenefitMeasured() &&
								(lpDetail.getSMTBenefit() > 0.0f))) {
					if (!lpDetail.getSMTBenefitMeasured()) str += "est. " ;
					str += CFloat.toString(lpDetail.getSMTBenefit()*100.0f, 1)+"%";
				}			
			}
			partitionRowDetail.add(gpPartitionTags[col].replaceAll("%smt", str)) ;
			col++ ;
		}

		// Minimum and maximum capacity are blank for every partition when the configuration
		// reports an unreasonable LCP to RCP ratio, and blank for excluded partitions. Otherwise
		// they use the host's decimal places.
		partitionRowDetail.add(gpPartitionTags[col].replaceAll("%min", !lpConfig.unreasonableLCPRCPRatio() ?
				(lpDetail.includeInStudy() ?
						CFloat.toString(lpDetail.getMinCapacity(), lpHost.itrrDecimalPlaces()) :
							"") :
								"")) ;
		col++ ;
		// Last cell of the row, so col is not advanced after it. The closed row goes through
		// outputDetail, which serves both output modes.
		partitionRowDetail.add(gpPartitionTags[col].replaceAll("%max", !lpConfig.unreasonableLCPRCPRatio() ?
				(lpDetail.includeInStudy() ?
						CFloat.toString(lpDetail.getMaxCapacity(), lpHost.itrrDecimalPlaces()) :
							"") :
								"")) ;
		partitionRowDetail.add("</tr>") ;
		outputDetail(partitionRowDetail) ;
	} // end formatGPPartitionDetail

	/**
	 * Builds one zAAP row with the same cell order as the GP row without SRB. The zAAP template
	 * has no SRB column, so the number and type cells are always plain and the layout depends only
	 * on smt.
	 */
	private void formatZAAPPartitionDetail(LPARDetail lpDetail) {
		int col = 2 ;
		ArrayList<String> partitionRowDetail = new ArrayList<String>(zaapPartitionTags.length) ;
		NumberFormat nf = NumberFormat.getNumberInstance() ;
		String includeHTML = zaapPartitionTags[col++] ;
		// Indices 9, 10 and 13 equal the col values reached at the LCP, weight and absolute-cap
		// cells. This holds because the optional SMT column sits after them; adding a column
		// earlier in the template would shift them.
		String weightHTML = zaapPartitionTags[10] ;
		String logicalCPsHTML = zaapPartitionTags[9] ;
		String absCapHTML = zaapPartitionTags[13] ;

		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(0);

		col=2 ;
		partitionRowDetail.add("<tr>") ;
		if (!lpDetail.includeInStudy()) {
			includeHTML = includeHTML.replaceAll("%zaapinclude", "") ;
			includeHTML = includeHTML.replaceAll("zaaprf", "exception") ;
			partitionRowDetail.add(includeHTML) ;
		}
		else
			partitionRowDetail.add(zaapPartitionTags[col].replaceAll("%zaapinclude",
					lpDetail.includeInStudy() ? "&#10003;" : "")) ;
		col++ ;
		// The number is also blanked when the configuration associates specialty engine partitions
		// with GP partitions.
		partitionRowDetail.add(zaapPartitionTags[col++].replaceAll("%zaap#",
				lpDetail.includeInStudy() ?
						(lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs() ?
								"" :
									nf.format(lpDetail.getPartitionNumber())) :
										"")) ;
		partitionRowDetail.add(zaapPartitionTags[col++]) ;
		partitionRowDetail.add(zaapPartitionTags[col++].replaceAll("%zaappn",
				Matcher.quoteReplacement(lpDetail.getPartitionName()))) ;
		partitionRowDetail.add(zaapPartitionTags[col++].replaceAll("%scpn",
				lpDetail.getSCPName())) ;
		partitionRowDetail.add(zaapPartitionTags[col++].replaceAll("%wn",
				lpDetail.getWorkload())) ;
		partitionRowDetail.add(zaapPartitionTags[col++].replaceAll("%pmode",
				lpDetail.getLPMode())) ;
		// Only this partition's own LCPs are tested, and there is no 10 percent margin check. The
		// first warning is therefore exception3 over the drawer limit, followed by the
		// shared-partition checks as in the GP row.
		if ( lpHost.supportsSMT() &&
				lpDetail.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()){
			logicalCPsHTML = logicalCPsHTML.replaceAll("zaapnumber", "exception3") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs()) {
			logicalCPsHTML = logicalCPsHTML.replaceAll("zaapnumber", "exception2") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				!lpDetail.relativeWeightMet()) {
			logicalCPsHTML = logicalCPsHTML.replaceAll("zaapnumber", "exception1") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else partitionRowDetail.add(zaapPartitionTags[col].replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs()))) ;
		
		col++ ;
		// Same precedence as the GP weight cell: excess over optimal LCPs is checked before an
		// unmet relative weight.
		if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs()) {
			weightHTML = weightHTML.replaceAll("zaapnumber", "exception2") ;
			weightHTML = weightHTML.replaceAll("%weight", lpDetail.getShareWeight() < 0 ?
					"n/a" :
						CInteger.toString(lpDetail.getShareWeight())) ;
			partitionRowDetail.add(weightHTML) ;
		}
		else if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				!lpDetail.relativeWeightMet()) {
			weightHTML = weightHTML.replaceAll("zaapnumber", "exception1");
			weightHTML = weightHTML.replaceAll("%weight", lpDetail.getShareWeight() < 0 ?
					"n/a" :
						CInteger.toString(lpDetail.getShareWeight())) ;
			partitionRowDetail.add(weightHTML) ;
		}
		else
			partitionRowDetail.add(zaapPartitionTags[col].replaceAll("%weight", lpDetail.getShareWeight() < 0 ?
					 " n/a" :
						 CInteger.toString(lpDetail.getShareWeight()))) ;
		col++ ;
		// Percent of the total zAAP weight, with the same blank rules as the GP percentage.
		partitionRowDetail.add(zaapPartitionTags[col].replaceAll("%weightp", lpDetail.includeInStudy() ?
				(lpDetail.getShareWeight() < 0 ? "  " :
					CPercent.toString((float)lpDetail.getShareWeight()/lpConfig.getZAAPWeights(), 2)) :
						"")) ;
		col++ ;
		partitionRowDetail.add(zaapPartitionTags[col].replaceAll("%cap",
				lpDetail.isHardCapped() ? "&#10003;" : "")) ;
		col++ ;
		// Same highlighting rule as the GP absolute-cap cell; every occurrence of zaap in the tag
		// text is renamed.
		if (lpDetail.includeInStudy() &&
				lpDetail.isCapped() &&
				((!lpDetail.getABSCappingUsed() && !lpDetail.getABSCappingInputValid()) ||
						(lpDetail.getABSCappingUsed() && lpDetail.getABSCappingInputTooLow()))) {
			absCapHTML = absCapHTML.replaceAll("zaap", "exceptioncentered");
			absCapHTML = absCapHTML.replaceAll("%abscap", lpDetail.isCapped() ?
					(lpDetail.getABSCapping() < 0.01f ?
							"" :
								CFloat.toString(lpDetail.getABSCapping(), 2)) :
										"") ;
			partitionRowDetail.add(absCapHTML) ;
		}
		else {
			partitionRowDetail.add(absCapHTML.replaceAll("%abscap", lpDetail.isCapped() ?
					(lpDetail.getABSCapping() < 0.01f ?
							"" :
								CFloat.toString(lpDetail.getABSCapping(), 2)) :
										"")) ;
		}
		col++ ;
		
		// Same SMT text as the GP row, with inc fixed at 1.
		if (smt) {
			int inc = 1 ;
			String str = "";
			if (lpDetail.getSMTBenefitUsed()) {
				if (lpDetail.getSMTBenefitMeasured() ||
						(!lpDetail.getSMTBenefitMeasured() &&
								(lpDetail.getSMTBenefit() > 0.0f))) {
					if (!lpDetail.getSMTBenefitMeasured()) str += "est. " ;
					str += CFloat.toString(lpDetail.getSMTBenefit()*100.0f, 1)+"%";
				}
			}
			partitionRowDetail.add(zaapPartitionTags[col].replaceAll("%smt", str)) ;
			col += inc ;
		}
		
		// Same blanking rules as the GP minimum and maximum cells.
		partitionRowDetail.add(zaapPartitionTags[col].replaceAll("%min", !lpConfig.unreasonableLCPRCPRatio() ?
				(lpDetail.includeInStudy() ?
						CFloat.toString(lpDetail.getMinCapacity(), lpHost.itrrDecimalPlaces()) :
							"") :
								"")) ;

		col++ ;
		partitionRowDetail.add(zaapPartitionTags[col].replaceAll("%max", !lpConfig.unreasonableLCPRCPRatio() ?
				(lpDetail.includeInStudy() ?
						CFloat.toString(lpDetail.getMaxCapacity(), lpHost.itrrDecimalPlaces()) :
							"") :
								"")) ;
		partitionRowDetail.add("</tr>") ;
		outputDetail(partitionRowDetail) ;
	} // end formatZAAPPartitionDetail

	/**
	 * Builds one zIIP row with the GP row's layout, including the optional SRB columns and the
	 * same reset of col after reading templates ahead.
	 */
	private void formatZIIPPartitionDetail(LPARDetail lpDetail) {
		int col = 2 ;
		ArrayList<String> partitionRowDetail = new ArrayList<String>(ziipPartitionTags.length) ;
		NumberFormat nf = NumberFormat.getNumberInstance() ;
		String includeHTML = ziipPartitionTags[col++] ;
		String numberHTML = ziipPartitionTags[col++] ;
		String typeHTML = ziipPartitionTags[col++] ;
		String srbHTML = ziipPartitionTags[col++] ;
		int numberOfLCPs = 0 ;

		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(0);

		col=2 ;
		partitionRowDetail.add("<tr>") ;
		if (!lpDetail.includeInStudy()) {
			includeHTML = includeHTML.replaceAll("%ziipinclude", "") ;
			includeHTML = includeHTML.replaceAll("ziiprf", "exception") ;
			partitionRowDetail.add(includeHTML) ;
		}
		else partitionRowDetail.add(ziipPartitionTags[col].replaceAll("%ziipinclude", lpDetail.includeInStudy() ? "&#10003;" : "")) ;
		col++ ;
		
		// SRB handling mirrors the GP row. In addition, the number is blank when specialty engine
		// partitions are associated with GP partitions.
		if (srb) {
			if (lpDetail.isSRBoosted()) {
				numberHTML = numberHTML.replaceAll("ziipnumber", "ziipnumbersrb") ;
				numberHTML = numberHTML.replaceAll("%ziip#", lpDetail.includeInStudy() ?
						(lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs() ?
								"" :
									nf.format(lpDetail.getPartitionNumber())) :
										"") ;
				partitionRowDetail.add(numberHTML) ;
				typeHTML = typeHTML.replaceAll("ziiptext", "ziiptextsrb") ;
				partitionRowDetail.add(typeHTML) ;
				srbHTML = srbHTML.replaceAll("ziiptext", "ziiptextsrb") ;
				srbHTML = srbHTML.replaceAll("%srb", lpDetail.srBoostTypeAsString()) ;
				partitionRowDetail.add(srbHTML) ;
			}
			else {
				partitionRowDetail.add(ziipPartitionTags[col].replaceAll("%ziip#", lpDetail.includeInStudy() ?
						(lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs() ?
								"" :
									nf.format(lpDetail.getPartitionNumber())) :
										"")) ;
				partitionRowDetail.add(ziipPartitionTags[col + 1]) ;
				partitionRowDetail.add(ziipPartitionTags[col + 2].replaceAll("%srb", " ")) ;
			}
			col += 3 ;
		}
		else {
			partitionRowDetail.add(ziipPartitionTags[col++].replaceAll("%ziip#", lpDetail.includeInStudy() ?
					(lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs() ?
							"" :
								nf.format(lpDetail.getPartitionNumber())) :
									"")) ;
			partitionRowDetail.add(ziipPartitionTags[col++]) ;
		}

		partitionRowDetail.add(ziipPartitionTags[col++].replaceAll("%ziippn",
				Matcher.quoteReplacement(lpDetail.getPartitionName()))) ;
		partitionRowDetail.add(ziipPartitionTags[col++].replaceAll("%scpn",
				lpDetail.getSCPName())) ;
		partitionRowDetail.add(ziipPartitionTags[col++].replaceAll("%wn",
				lpDetail.getWorkload())) ;
		partitionRowDetail.add(ziipPartitionTags[col++].replaceAll("%pmode",
				lpDetail.getLPMode())) ;

		// The drawer test uses this partition's LCPs plus those of its parent partition, so a zIIP
		// row here needs a parent; the cell still shows only the zIIP count. For example, 4 zIIP
		// LCPs under a parent with 6 give 10, checked with the same exception3 and exception2
		// rules as the GP row.
		numberOfLCPs = lpDetail.getNumberOfLCPs() + lpDetail.getParentPartition().getNumberOfLCPs() ;
		if (lpHost.supportsSMT() && (numberOfLCPs > lpConfig.getMaxEnginesForDrawer())){
			String logicalCPsHTML = ziipPartitionTags[col] ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("ziipnumber", "exception3") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else if (lpHost.supportsSMT() && 
				((1.1)* numberOfLCPs
						> lpConfig.getMaxEnginesForDrawer())){
			String logicalCPsHTML = ziipPartitionTags[col] ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("ziipnumber", "exception2") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				(lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs())) {
			String logicalCPsHTML = ziipPartitionTags[col] ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("ziipnumber", "exception2") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				!lpDetail.relativeWeightMet()) {
			String logicalCPsHTML = ziipPartitionTags[col] ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("ziipnumber", "exception1") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else partitionRowDetail.add(ziipPartitionTags[col].replaceAll("%lcp", 
				CInteger.toString(lpDetail.getNumberOfLCPs()))) ;
		col++ ;

		// Same shared-partition weight warnings and precedence as the GP row.
		if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				(lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs())) {
			String weightHTML = ziipPartitionTags[col] ;
			weightHTML = weightHTML.replaceAll("ziipnumber", "exception2") ;
			weightHTML = weightHTML.replaceAll("%weight", lpDetail.getShareWeight() < 0 ?
					"n/a" : CInteger.toString(lpDetail.getShareWeight())) ;
			partitionRowDetail.add(weightHTML) ;
		}
		else if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				!lpDetail.relativeWeightMet()) {
			String weightHTML = ziipPartitionTags[col] ;
			weightHTML = weightHTML.replaceAll("ziipnumber", "exception1") ;
			weightHTML = weightHTML.replaceAll("%weight", lpDetail.getShareWeight() < 0 ?
					"n/a" : CInteger.toString(lpDetail.getShareWeight())) ;
			partitionRowDetail.add(weightHTML) ;
		}
		else
			partitionRowDetail.add(ziipPartitionTags[col].replaceAll("%weight", lpDetail.getShareWeight() < 0 ?
					 " n/a" : CInteger.toString(lpDetail.getShareWeight()))) ;
		col++ ;
		// Percent of the total zIIP weight, with the GP percentage's blank rules.
		partitionRowDetail.add(ziipPartitionTags[col].replaceAll("%weightp", lpDetail.includeInStudy() ?
				(lpDetail.getShareWeight() < 0 ? "  " :
					CPercent.toString((float)lpDetail.getShareWeight()/lpConfig.getZIIPWeights(), 2)) :
						"")) ;
		col++ ;
		// With SRB on and a zIIP boost, both cap cells are emptied and every ziip in their tag
		// text becomes ziipsrb. This takes precedence over the hard-cap check mark and the
		// absolute-cap warning.
		if (srb && lpDetail.isZIIPBoost())
			partitionRowDetail.add(ziipPartitionTags[col].replaceAll("ziip", "ziipsrb").replaceAll("%cap", "")) ;
		else partitionRowDetail.add(ziipPartitionTags[col].replaceAll("%cap",
				lpDetail.isHardCapped() ? "&#10003;" : "")) ;
		col++ ;
		if (srb && lpDetail.isZIIPBoost())
			partitionRowDetail.add(ziipPartitionTags[col].replaceAll("ziip", "ziipsrb").replaceAll("%abscap", "")) ;
		else if (lpDetail.includeInStudy() &&
				lpDetail.isCapped() &&
				((!lpDetail.getABSCappingUsed() && !lpDetail.getABSCappingInputValid()) ||
						(lpDetail.getABSCappingUsed() && lpDetail.getABSCappingInputTooLow()))) {
			String absCapHTML = ziipPartitionTags[col] ;
			absCapHTML = absCapHTML.replaceAll("ziip", "exceptioncentered") ;
			absCapHTML = absCapHTML.replaceAll("%abscap", lpDetail.isCapped() ?
					(lpDetail.getABSCapping() < 0.01f ?
							"" :
								CFloat.toString(lpDetail.getABSCapping(), 2)) :
										"") ;
			partitionRowDetail.add(absCapHTML) ;
		}
		else {
			String absCapHTML = ziipPartitionTags[col] ;
			partitionRowDetail.add(absCapHTML.replaceAll("%abscap", lpDetail.isCapped() ?
					(lpDetail.getABSCapping() < 0.01f ?
							"" :
								CFloat.toString(lpDetail.getABSCapping(), 2)) :
										"")) ;
		}
		col++ ;
	
		// Same SMT text rule as the GP row.
		if (smt) {
			String str = "";
			if (lpDetail.getSMTBenefitUsed()) {
				if (lpDetail.getSMTBenefitMeasured() ||
						(!lpDetail.getSMTBenefitMeasured() &&
								(lpDetail.getSMTBenefit() > 0.0f))) {
					if (!lpDetail.getSMTBenefitMeasured()) str += "est. " ;
					str += CFloat.toString(lpDetail.getSMTBenefit()*100.0f, 1)+"%";
				}
			}
			partitionRowDetail.add(ziipPartitionTags[col].replaceAll("%smt", str)) ;
			col++ ;
		}
		
		// Same blanking rules as the GP minimum and maximum.
		partitionRowDetail.add(ziipPartitionTags[col].replaceAll("%min", !lpConfig.unreasonableLCPRCPRatio() ?
				(lpDetail.includeInStudy() ?
						CFloat.toString(lpDetail.getMinCapacity(), lpHost.itrrDecimalPlaces()) :
							"") :
								"")) ;

		col++ ;
		partitionRowDetail.add(ziipPartitionTags[col].replaceAll("%max", !lpConfig.unreasonableLCPRCPRatio() ?
				(lpDetail.includeInStudy() ?
						CFloat.toString(lpDetail.getMaxCapacity(), lpHost.itrrDecimalPlaces()) :
							"") :
								"")) ;
		partitionRowDetail.add("</tr>") ;

		outputDetail(partitionRowDetail) ;
	} // end formatZIIPPartitionDetail

	/**
	 * Builds one IFL row with the plain number and type cells and an SRB column only when srb is
	 * set.
	 */
	private void formatIFLPartitionDetail(LPARDetail lpDetail) {
		int col = 2 ;
		ArrayList<String> partitionRowDetail = new ArrayList<String>(iflPartitionTags.length) ;
		NumberFormat nf = NumberFormat.getNumberInstance() ;
		String includeHTML = iflPartitionTags[col++] ;

		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(0);

		col=2 ;
		partitionRowDetail.add("<tr>") ;
		if (!lpDetail.includeInStudy()) {
			includeHTML = includeHTML.replaceAll("%iflinclude", "") ;
			includeHTML = includeHTML.replaceAll("iflrf", "exception") ;
			partitionRowDetail.add(includeHTML) ;
		}
		else partitionRowDetail.add(iflPartitionTags[col].replaceAll("%iflinclude", lpDetail.includeInStudy() ? "&#10003;" : "")) ;
		col++ ;
		// The number shows only for included partitions numbered above 0.
		partitionRowDetail.add(iflPartitionTags[col++].replaceAll("%ifl#", lpDetail.includeInStudy() ?
				(lpDetail.getPartitionNumber() > 0 ?
						nf.format(lpDetail.getPartitionNumber()) : "") :
								"")) ;
		partitionRowDetail.add(iflPartitionTags[col++]) ;
		
		// With SRB on, the SRB cell holds a single space so the row keeps the header's column
		// count. IFL rows have no boosted variant.
		if (srb) {
			partitionRowDetail.add(iflPartitionTags[col].replaceAll("%srb", " ")) ;
			col++ ;
		}
		partitionRowDetail.add(iflPartitionTags[col++].replaceAll("%iflpn",
				Matcher.quoteReplacement(lpDetail.getPartitionName()))) ;
		partitionRowDetail.add(iflPartitionTags[col++].replaceAll("%scpn",
				lpDetail.getSCPName())) ;
		partitionRowDetail.add(iflPartitionTags[col++].replaceAll("%wn",
				lpDetail.getWorkload())) ;
		partitionRowDetail.add(iflPartitionTags[col++].replaceAll("%pmode",
				lpDetail.getLPMode())) ;
		// Drawer tests use only the partition's own LCPs, with the same exception3 and 10 percent
		// exception2 rules as the GP row, then the shared-partition checks.
		if (lpHost.supportsSMT() && lpDetail.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()){
			String logicalCPsHTML = iflPartitionTags[col] ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("iflnumber", "exception3") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else if (lpHost.supportsSMT() && (1.1)* lpDetail.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()){
			String logicalCPsHTML = iflPartitionTags[col] ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("iflnumber", "exception2") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				(lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs())) {
			String logicalCPsHTML = iflPartitionTags[col] ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("iflnumber", "exception2") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				!lpDetail.relativeWeightMet()) {
			String logicalCPsHTML = iflPartitionTags[col] ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("iflnumber", "exception1") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else partitionRowDetail.add(iflPartitionTags[col].replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs()))) ;
		col++ ;
		// Same shared-partition weight warnings as the GP row.
		if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				(lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs())) {
			String weightHTML = iflPartitionTags[col] ;
			weightHTML = weightHTML.replaceAll("iflnumber", "exception2") ;
			weightHTML = weightHTML.replaceAll("%weight", lpDetail.getShareWeight() < 0 ?
					"n/a" : CInteger.toString(lpDetail.getShareWeight())) ;
			partitionRowDetail.add(weightHTML) ;
		}
		else if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				!lpDetail.relativeWeightMet()) {
			String weightHTML = iflPartitionTags[col] ;
			weightHTML = weightHTML.replaceAll("iflnumber", "exception1") ;
			weightHTML = weightHTML.replaceAll("%weight", lpDetail.getShareWeight() < 0 ?
					"n/a" : CInteger.toString(lpDetail.getShareWeight())) ;
			partitionRowDetail.add(weightHTML) ;
		}
		else
			partitionRowDetail.add(iflPartitionTags[col].replaceAll("%weight", lpDetail.getShareWeight() < 0 ?
					 " n/a" :
						 CInteger.toString(lpDetail.getShareWeight()))) ;
		col++ ;
		// Percent of the total IFL weight.
		partitionRowDetail.add(iflPartitionTags[col].replaceAll("%weightp", lpDetail.includeInStudy() ?
				(lpDetail.getShareWeight() < 0 ? "  " :
					CPercent.toString((float)lpDetail.getShareWeight()/lpConfig.getIFLWeights(), 2)) :
						"")) ;
		col++ ;
		partitionRowDetail.add(iflPartitionTags[col].replaceAll("%cap",
				lpDetail.isHardCapped() ? "&#10003;" : "")) ;
		col++ ;
		// Same rule as the GP absolute-cap cell; every occurrence of ifl in the tag text is
		// renamed.
		if (lpDetail.includeInStudy() &&
				lpDetail.isCapped() &&
				((!lpDetail.getABSCappingUsed() && !lpDetail.getABSCappingInputValid()) ||
						(lpDetail.getABSCappingUsed() && lpDetail.getABSCappingInputTooLow()))) {
			String absCapHTML = iflPartitionTags[col] ;
			absCapHTML = absCapHTML.replaceAll("ifl", "exceptioncentered") ;
			absCapHTML = absCapHTML.replaceAll("%abscap", lpDetail.isCapped() ?
					(lpDetail.getABSCapping() < 0.01f ?
							"" :
								CFloat.toString(lpDetail.getABSCapping(), 2)) :
										"") ;
			partitionRowDetail.add(absCapHTML) ;
		}
		else {
			String absCapHTML = iflPartitionTags[col] ;
			partitionRowDetail.add(absCapHTML.replaceAll("%abscap", lpDetail.isCapped() ?
					(lpDetail.getABSCapping() < 0.01f ?
							"" :
								CFloat.toString(lpDetail.getABSCapping(), 2)) :
										"")) ;
		}
		col++ ;
		
		// Same SMT text rule as the GP row.
		if (smt) {
			String str = "";
			if (lpDetail.getSMTBenefitUsed()) {
				if (lpDetail.getSMTBenefitMeasured() ||
						(!lpDetail.getSMTBenefitMeasured() &&
								(lpDetail.getSMTBenefit() > 0.0f))) {
					if (!lpDetail.getSMTBenefitMeasured()) str += "est. " ;
					str += CFloat.toString(lpDetail.getSMTBenefit()*100.0f, 1)+"%";
				}
			}
			partitionRowDetail.add(iflPartitionTags[col].replaceAll("%smt", str)) ;
			col++ ;
		}
		
		// Same blanking rules as the GP minimum and maximum.
		partitionRowDetail.add(iflPartitionTags[col].replaceAll("%min", !lpConfig.unreasonableLCPRCPRatio() ?
				(lpDetail.includeInStudy() ?
						CFloat.toString(lpDetail.getMinCapacity(), lpHost.itrrDecimalPlaces()) :
							"") :
								"")) ;

		col++ ;
		partitionRowDetail.add(iflPartitionTags[col].replaceAll("%max", !lpConfig.unreasonableLCPRCPRatio() ?
				(lpDetail.includeInStudy() ?
						CFloat.toString(lpDetail.getMaxCapacity(), lpHost.itrrDecimalPlaces()) :
							"") :
								"")) ;
		partitionRowDetail.add("</tr>") ;
		outputDetail(partitionRowDetail) ;
	} // end formatIFLPartitionDetail
	
	/**
	 * Builds one ICF row with the same layout and rules as the IFL row, using the ICF templates
	 * and the ICF weight total.
	 */
	private void formatICFPartitionDetail(LPARDetail lpDetail) {
		int col = 2 ;
		ArrayList<String> partitionRowDetail = new ArrayList<String>(icfPartitionTags.length) ;
		NumberFormat nf = NumberFormat.getNumberInstance() ;
		String includeHTML = icfPartitionTags[col++] ;

		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(0);

		col=2 ;
		partitionRowDetail.add("<tr>") ;
		if (!lpDetail.includeInStudy()) {
			includeHTML = includeHTML.replaceAll("%icfinclude", "") ;
			includeHTML = includeHTML.replaceAll("icfrf", "exception") ;
			partitionRowDetail.add(includeHTML) ;
		}
		else partitionRowDetail.add(icfPartitionTags[col].replaceAll("%icfinclude", lpDetail.includeInStudy() ? "&#10003;" : "")) ;
		col++ ;
		// The number shows only for included partitions numbered above 0.
		partitionRowDetail.add(icfPartitionTags[col++].replaceAll("%icf#", lpDetail.includeInStudy() ?
				(lpDetail.getPartitionNumber() > 0 ?
						nf.format(lpDetail.getPartitionNumber()) : "") :
								"")) ;
		partitionRowDetail.add(icfPartitionTags[col++]) ;
		
		// A single-space SRB cell keeps the column count in step with the header.
		if (srb) {
			partitionRowDetail.add(icfPartitionTags[col].replaceAll("%srb", " ")) ;
			col++ ;
		}
		partitionRowDetail.add(icfPartitionTags[col++].replaceAll("%icfpn",
				Matcher.quoteReplacement(lpDetail.getPartitionName()))) ;
		partitionRowDetail.add(icfPartitionTags[col++].replaceAll("%scpn",
				lpDetail.getSCPName())) ;
		partitionRowDetail.add(icfPartitionTags[col++].replaceAll("%wn",
				lpDetail.getWorkload())) ;
		partitionRowDetail.add(icfPartitionTags[col++].replaceAll("%pmode",
				lpDetail.getLPMode())) ;
		// Drawer tests on the partition's own LCPs give exception3, then exception2 within 10
		// percent, before the shared-partition checks.
		if (lpHost.supportsSMT() && lpDetail.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()){
			String logicalCPsHTML = icfPartitionTags[col] ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("icfnumber", "exception3") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else if (lpHost.supportsSMT() && (1.1)* lpDetail.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()){
			String logicalCPsHTML = icfPartitionTags[col] ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("icfnumber", "exception2") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				(lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs())) {
			String logicalCPsHTML = icfPartitionTags[col] ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("icfnumber", "exception2") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				!lpDetail.relativeWeightMet()) {
			String logicalCPsHTML = icfPartitionTags[col] ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("icfnumber", "exception1") ;
			logicalCPsHTML = logicalCPsHTML.replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs())) ;
			partitionRowDetail.add(logicalCPsHTML) ;
		}
		else partitionRowDetail.add(icfPartitionTags[col].replaceAll("%lcp", CInteger.toString(lpDetail.getNumberOfLCPs()))) ;
		col++ ;
		// Same shared-partition weight warnings as the GP row.
		if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				(lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs())) {
			String weightHTML = icfPartitionTags[col] ;
			weightHTML = weightHTML.replaceAll("icfnumber", "exception2") ;
			weightHTML = weightHTML.replaceAll("%weight", lpDetail.getShareWeight() < 0 ?
					"n/a" :
						CInteger.toString(lpDetail.getShareWeight())) ;
			partitionRowDetail.add(weightHTML) ;
		}
		else if (lpDetail.includeInStudy() &&
				lpDetail.getLPMode().equals("SHR") &&
				!lpDetail.relativeWeightMet()) {
			String weightHTML = icfPartitionTags[col] ;
			weightHTML = weightHTML.replaceAll("icfnumber", "exception1") ;
			weightHTML = weightHTML.replaceAll("%weight", lpDetail.getShareWeight() < 0 ?
					"n/a" :
					CInteger.toString(lpDetail.getShareWeight())) ;
			partitionRowDetail.add(weightHTML) ;
		}
		else
			partitionRowDetail.add(icfPartitionTags[col].replaceAll("%weight", lpDetail.getShareWeight() < 0 ?
					 " n/a" :
						 CInteger.toString(lpDetail.getShareWeight()))) ;
		
		col++ ;
		// Percent of the total ICF weight.
		partitionRowDetail.add(icfPartitionTags[col].replaceAll("%weightp", lpDetail.includeInStudy() ?
				(lpDetail.getShareWeight() < 0 ? "  " :
					CPercent.toString((float)lpDetail.getShareWeight()/lpConfig.getICFWeights(), 2)) :
						"")) ;
		col++ ;
		partitionRowDetail.add(icfPartitionTags[col].replaceAll("%cap",
				lpDetail.isHardCapped() ? "&#10003;" : "")) ;
		col++ ;
		// Same absolute-cap rule; every occurrence of icf in the tag text is renamed.
		if (lpDetail.includeInStudy() &&
				lpDetail.isCapped() &&
				((!lpDetail.getABSCappingUsed() && !lpDetail.getABSCappingInputValid()) ||
						(lpDetail.getABSCappingUsed() && lpDetail.getABSCappingInputTooLow()))) {
			String absCapHTML = icfPartitionTags[col] ;
			absCapHTML = absCapHTML.replaceAll("icf", "exceptioncentered") ;
			absCapHTML = absCapHTML.replaceAll("%abscap", lpDetail.isCapped() ?
					(lpDetail.getABSCapping() < 0.01f ?
							"" :
								CFloat.toString(lpDetail.getABSCapping(), 2)) :
							"") ;
			partitionRowDetail.add(absCapHTML) ;
		}
		else {
			String absCapHTML = icfPartitionTags[col] ;
			partitionRowDetail.add(absCapHTML.replaceAll("%abscap", lpDetail.isCapped() ?
					(lpDetail.getABSCapping() < 0.01f ?
							"" :
								CFloat.toString(lpDetail.getABSCapping(), 2)) :
										"")) ;
		}
		col++ ;
		// Same SMT text rule as the GP row.
		if (smt) {
			String str = "";
			if (lpDetail.getSMTBenefitUsed()) {
				if (lpDetail.getSMTBenefitMeasured() ||
						(!lpDetail.getSMTBenefitMeasured() &&
								(lpDetail.getSMTBenefit() > 0.0f))) {
					if (!lpDetail.getSMTBenefitMeasured()) str += "est. " ;
					str += CFloat.toString(lpDetail.getSMTBenefit()*100.0f, 1)+"%";
				}
			}
			partitionRowDetail.add(icfPartitionTags[col].replaceAll("%smt", str)) ;
			col++ ;
		}

		// Same blanking rules as the GP minimum and maximum.
		partitionRowDetail.add(icfPartitionTags[col].replaceAll("%min", !lpConfig.unreasonableLCPRCPRatio() ?
				(lpDetail.includeInStudy() ?
						CFloat.toString(lpDetail.getMinCapacity(), lpHost.itrrDecimalPlaces()) :
							"") :
								"")) ;

		col++ ;
		partitionRowDetail.add(icfPartitionTags[col].replaceAll("%max", !lpConfig.unreasonableLCPRCPRatio() ?
				(lpDetail.includeInStudy() ?
						CFloat.toString(lpDetail.getMaxCapacity(), lpHost.itrrDecimalPlaces()) :
							"") :
								"")) ;
		partitionRowDetail.add("</tr>") ;
		outputDetail(partitionRowDetail) ;
	} // end formatICFPartitionDetail
	
	/**
	 * Headers first, then one row per pool, then the total row.
	 */
	private void outputSummaryPool() {
		outputSummaryPoolHeaders() ;
		outputMultiSummaryPoolDetail() ;
	}

	/**
	 * The header template is fetched here rather than in the constructor. In array mode index 0 is
	 * skipped and the rest go to htmlOutput; in file mode every entry is written. A write error is
	 * printed and the remaining headers are skipped.
	 */
	private void outputSummaryPoolHeaders() {
		try {
			summaryTableHeaderTags = rt.summaryPoolTableHeaderTags(smt, reserve) ;
			for (int i = (outputAsArrayList ? 1 : 0); i < summaryTableHeaderTags.length; i++) {
				if (outputAsArrayList) htmlOutput.add(summaryTableHeaderTags[i]);
				else {
					out.write(summaryTableHeaderTags[i]);
					out.newLine();
				}
			}
		}
		catch(Exception ex) {ex.printStackTrace();}
	}
	
	/**
	 * The zAAP row appears only when the host supports zAAPs. The other rows are always emitted,
	 * even for pools with no engines, where most of their cells print blank.
	 */
	private void outputMultiSummaryPoolDetail() {
		formatGPSummaryPoolDetail() ;
		if (lpHost.zaapsSupported()) formatZAAPSummaryPoolDetail() ;
		formatZIIPSummaryPoolDetail() ;
		formatIFLSummaryPoolDetail() ;
		formatICFSummaryPoolDetail() ;
		formatTotalSummaryPoolDetail() ;
	}

	/**
	 * Fills the GP summary row in a fixed order: label, physical engines, active partitions,
	 * dedicated LCPs, shared LCPs, LCP to RCP ratio, summed weights, optional SMT, and capacity.
	 * Reserve and total follow when reserve is set. col must stay in step with the template from
	 * rt for the same reserve and smt flags.
	 */
	private void formatGPSummaryPoolDetail() {
		int col = 0 ;
		gpSummaryPoolTags = rt.gpSummaryPoolTags(reserve, smt) ;
		ArrayList<String> summaryPoolRowDetail = new ArrayList<String>(gpSummaryPoolTags.length) ;
		
		col=0 ;
		summaryPoolRowDetail.add("<tr>") ;
		summaryPoolRowDetail.add(gpSummaryPoolTags[col++]) ;
		// The engine count is blank when the host has no engines in this pool.
		summaryPoolRowDetail.add(gpSummaryPoolTags[col++].replaceAll("%rcps", lpHost.generalPurposeCPs() > 0 ?
				CInteger.toString(lpHost.generalPurposeCPs()) :
					"")) ;
		// The partition count is blank when the pool has no logical CPs, using the sum computed in
		// the constructor.
		summaryPoolRowDetail.add(gpSummaryPoolTags[col++].replaceAll("%lps", gps > 0 ?
				CInteger.toString(lpConfig.getActiveTraditionalPartitions()) :
					"")) ;
		summaryPoolRowDetail.add(gpSummaryPoolTags[col++].replaceAll("%dedlcps", dedGPs > 0 ?
				CInteger.toString(lpConfig.getDedicatedTraditionalCPs()) :
					"")) ;
		summaryPoolRowDetail.add(gpSummaryPoolTags[col++].replaceAll("%shrlcps", shrGPs > 0 ?
				CInteger.toString(lpConfig.getSharedTraditionalCPs()) :
					"")) ;
		// Ratio and weight sum are filled only when shared LCPs exist; the ratio prints with three
		// decimals.
		summaryPoolRowDetail.add(gpSummaryPoolTags[col++].replaceAll("%lcprcp", shrGPs > 0 ?
				CFloat.toString(lpConfig.getTraditionalLCPRatio(), 3) :
					"")) ;
		summaryPoolRowDetail.add(gpSummaryPoolTags[col++].replaceAll("%sumweights", shrGPs > 0 ?
				CInteger.toString(lpConfig.getTradWeights(), 1) :
					"")) ;
		// The GP row's SMT cell is always empty.
		if (smt) summaryPoolRowDetail.add(gpSummaryPoolTags[col++].replaceAll("%smt", ""));
		// Capacity, reserve and total print n/a instead of a number when the configuration reports
		// an unreasonable LCP to RCP ratio.
		summaryPoolRowDetail.add(gpSummaryPoolTags[col++].replaceAll("%capacity",
				!lpConfig.unreasonableLCPRCPRatio() ?
						CFloat.toString(lpConfig.getCapacityFullShare(0), lpHost.itrrDecimalPlaces()) :
					"n/a")) ;
		if (reserve) {
			summaryPoolRowDetail.add(gpSummaryPoolTags[col++].replaceAll("%reserve",
					!lpConfig.unreasonableLCPRCPRatio() ?
							CFloat.toString(lpConfig.getGp_reserved_itrr(), lpHost.itrrDecimalPlaces()) :
						"n/a")) ;
			// The total is capacity plus reserve. For example, 1200.5 plus 150.0 prints 1350.5
			// when the host uses one decimal place.
			summaryPoolRowDetail.add(gpSummaryPoolTags[col++].replaceAll("%total",
					!lpConfig.unreasonableLCPRCPRatio() ?
							CFloat.toString(lpConfig.getCapacityFullShare(0)+lpConfig.getGp_reserved_itrr(), lpHost.itrrDecimalPlaces()) :
						"n/a")) ;
		}
		summaryPoolRowDetail.add("</tr>") ;
		// Array mode appends the row directly; file mode passes it to outputDetail.
		if (outputAsArrayList) htmlOutput.addAll(summaryPoolRowDetail) ;
		else outputDetail(summaryPoolRowDetail) ;
	} // end formatGPSummaryPoolDetail

	/**
	 * Same cell order and blanking rules as the GP row, using pool index 3 and the zAAP counts.
	 * Its SMT cell is empty.
	 */
	private void formatZAAPSummaryPoolDetail() {
		int col = 0 ;
		zaapSummaryPoolTags = rt.zaapSummaryPoolTags(reserve, smt) ;
		ArrayList<String> summaryPoolRowDetail = new ArrayList<String>(zaapSummaryPoolTags.length) ;
		
		col=0 ;
		summaryPoolRowDetail.add("<tr>") ;
		summaryPoolRowDetail.add(zaapSummaryPoolTags[col++]) ;
		summaryPoolRowDetail.add(zaapSummaryPoolTags[col++].replaceAll("%rcps", lpHost.zaapCPs() > 0 ?
				CInteger.toString(lpHost.zaapCPs()) :
					"")) ;
		summaryPoolRowDetail.add(zaapSummaryPoolTags[col++].replaceAll("%lps", zaaps > 0 ?
				CInteger.toString(lpConfig.getActiveZAAPPartitions()) :
					"")) ;
		summaryPoolRowDetail.add(zaapSummaryPoolTags[col++].replaceAll("%dedlcps", dedZAAPs > 0 ?
				CInteger.toString(lpConfig.getDedicatedZAAPCPs()) :
					"")) ;
		summaryPoolRowDetail.add(zaapSummaryPoolTags[col++].replaceAll("%shrlcps", shrZAAPs > 0 ?
				CInteger.toString(lpConfig.getSharedZAAPCPs()) :
					"")) ;
		summaryPoolRowDetail.add(zaapSummaryPoolTags[col++].replaceAll("%lcprcp", shrZAAPs > 0 ?
				CFloat.toString(lpConfig.getZAAPLCPRatio(), 3) :
					"")) ;
		summaryPoolRowDetail.add(zaapSummaryPoolTags[col++].replaceAll("%sumweights", shrZAAPs > 0 ?
				CInteger.toString(lpConfig.getZAAPWeights(), 1) :
					"")) ;
		if (smt) summaryPoolRowDetail.add(zaapSummaryPoolTags[col++].replaceAll("%smt", ""));
		summaryPoolRowDetail.add(zaapSummaryPoolTags[col++].replaceAll("%capacity",
				!lpConfig.unreasonableLCPRCPRatio() ?
						CFloat.toString(lpConfig.getCapacityFullShare(3), lpHost.itrrDecimalPlaces()) :
					"n/a")) ;
		if (reserve) {
			summaryPoolRowDetail.add(zaapSummaryPoolTags[col++].replaceAll("%reserve",
					!lpConfig.unreasonableLCPRCPRatio() ?
							CFloat.toString(lpConfig.getZaap_reserved_itrr(), lpHost.itrrDecimalPlaces()) :
						"n/a")) ;
			summaryPoolRowDetail.add(zaapSummaryPoolTags[col++].replaceAll("%total",
					!lpConfig.unreasonableLCPRCPRatio() ?
							CFloat.toString(lpConfig.getCapacityFullShare(
									3)+lpConfig.getZaap_reserved_itrr(), lpHost.itrrDecimalPlaces()) :
						"n/a")) ;
		}
		summaryPoolRowDetail.add("</tr>") ;
		if (outputAsArrayList) htmlOutput.addAll(summaryPoolRowDetail) ;
		else outputDetail(summaryPoolRowDetail) ;
	} // end formatZAAPSummaryPoolDetail

	/**
	 * Same cell order as the GP row, using pool index 4. Unlike the GP row, its SMT cell shows the
	 * configuration's pool SMT benefit for argument 2.
	 */
	private void formatZIIPSummaryPoolDetail() {
		int col = 0 ;
		ziipSummaryPoolTags = rt.ziipSummaryPoolTags(reserve, smt) ;
		ArrayList<String> summaryPoolRowDetail = new ArrayList<String>(ziipSummaryPoolTags.length) ;
		
		col=0 ;
		summaryPoolRowDetail.add("<tr>") ;
		summaryPoolRowDetail.add(ziipSummaryPoolTags[col++]) ;
		summaryPoolRowDetail.add(ziipSummaryPoolTags[col++].replaceAll("%rcps", lpHost.ziipCPs() > 0 ?
				CInteger.toString(lpHost.ziipCPs()) :
					"")) ;
		summaryPoolRowDetail.add(ziipSummaryPoolTags[col++].replaceAll("%lps", ziips > 0 ?
				CInteger.toString(lpConfig.getActiveZIIPPartitions()) :
					"")) ;
		summaryPoolRowDetail.add(ziipSummaryPoolTags[col++].replaceAll("%dedlcps", dedZIIPs > 0 ?
				CInteger.toString(lpConfig.getDedicatedZIIPCPs()) :
					"")) ;
		summaryPoolRowDetail.add(ziipSummaryPoolTags[col++].replaceAll("%shrlcps", shrZIIPs > 0 ?
				CInteger.toString(lpConfig.getSharedZIIPCPs()) :
					"")) ;
		summaryPoolRowDetail.add(ziipSummaryPoolTags[col++].replaceAll("%lcprcp", shrZIIPs > 0 ?
				CFloat.toString(lpConfig.getZIIPLCPRatio(), 3) :
					"")) ;
		summaryPoolRowDetail.add(ziipSummaryPoolTags[col++].replaceAll("%sumweights", shrZIIPs > 0 ?
				CInteger.toString(lpConfig.getZIIPWeights(), 1) :
					"")) ;
		if (smt) summaryPoolRowDetail.add(ziipSummaryPoolTags[col++].replaceAll("%smt", lpConfig.getPoolSMTBenefit(2))) ;
		summaryPoolRowDetail.add(ziipSummaryPoolTags[col++].replaceAll("%capacity",
				!lpConfig.unreasonableLCPRCPRatio() ?
						CFloat.toString(lpConfig.getCapacityFullShare(4), lpHost.itrrDecimalPlaces()) :
					"n/a")) ;
		if (reserve) {
			summaryPoolRowDetail.add(ziipSummaryPoolTags[col++].replaceAll("%reserve",
					!lpConfig.unreasonableLCPRCPRatio() ?
							CFloat.toString(lpConfig.getZiip_reserved_itrr(), lpHost.itrrDecimalPlaces()) :
						"n/a")) ;
			summaryPoolRowDetail.add(ziipSummaryPoolTags[col++].replaceAll("%total",
					!lpConfig.unreasonableLCPRCPRatio() ?
							CFloat.toString(lpConfig.getCapacityFullShare(
									4)+lpConfig.getZiip_reserved_itrr(), lpHost.itrrDecimalPlaces()) :
						"n/a")) ;
		}
		summaryPoolRowDetail.add("</tr>") ;
		if (outputAsArrayList) htmlOutput.addAll(summaryPoolRowDetail) ;
		else outputDetail(summaryPoolRowDetail) ;
	} // end formatZIIPSummaryPoolDetail

	/**
	 * IFL summary row using pool index 1. Its SMT cell shows the pool SMT benefit for argument 3.
	 */
	private void formatIFLSummaryPoolDetail() {
		int col = 0 ;
		iflSummaryPoolTags = rt.iflSummaryPoolTags(reserve, smt) ;
		ArrayList<String> summaryPoolRowDetail = new ArrayList<String>(iflSummaryPoolTags.length) ;
		
		col=0 ;
		summaryPoolRowDetail.add("<tr>") ;
		summaryPoolRowDetail.add(iflSummaryPoolTags[col++]) ;
		summaryPoolRowDetail.add(iflSummaryPoolTags[col++].replaceAll("%rcps", lpHost.iflCPs() > 0 ?
				CInteger.toString(lpHost.iflCPs()) :
					"")) ;
		summaryPoolRowDetail.add(iflSummaryPoolTags[col++].replaceAll("%lps", ifls > 0 ?
				CInteger.toString(lpConfig.getActiveIFLPartitions()) :
					"")) ;
		summaryPoolRowDetail.add(iflSummaryPoolTags[col++].replaceAll("%dedlcps", dedIFLs > 0 ?
				CInteger.toString(lpConfig.getDedicatedIFLCPs()) :
					"")) ;
		summaryPoolRowDetail.add(iflSummaryPoolTags[col++].replaceAll("%shrlcps", shrIFLs > 0 ?
				CInteger.toString(lpConfig.getSharedIFLCPs()) :
					"")) ;
		summaryPoolRowDetail.add(iflSummaryPoolTags[col++].replaceAll("%lcprcp", shrIFLs > 0 ?
				CFloat.toString(lpConfig.getIFLLCPRatio(), 3) :
					"")) ;
		summaryPoolRowDetail.add(iflSummaryPoolTags[col++].replaceAll("%sumweights", shrIFLs > 0 ?
				CInteger.toString(lpConfig.getIFLWeights(), 1) :
					"")) ;
		if (smt) summaryPoolRowDetail.add(iflSummaryPoolTags[col++].replaceAll("%smt", lpConfig.getPoolSMTBenefit(3))) ;
		summaryPoolRowDetail.add(iflSummaryPoolTags[col++].replaceAll("%capacity",
				!lpConfig.unreasonableLCPRCPRatio() ?
						CFloat.toString(lpConfig.getCapacityFullShare(1), lpHost.itrrDecimalPlaces()) :
					"n/a")) ;
		if (reserve) {
			summaryPoolRowDetail.add(iflSummaryPoolTags[col++].replaceAll("%reserve",
					!lpConfig.unreasonableLCPRCPRatio() ?
							CFloat.toString(lpConfig.getIfl_reserved_itrr(), lpHost.itrrDecimalPlaces()) :
						"n/a")) ;
			summaryPoolRowDetail.add(iflSummaryPoolTags[col++].replaceAll("%total",
					!lpConfig.unreasonableLCPRCPRatio() ?
							CFloat.toString(lpConfig.getCapacityFullShare(
									1)+lpConfig.getIfl_reserved_itrr(), lpHost.itrrDecimalPlaces()) :
						"n/a")) ;
		}
		summaryPoolRowDetail.add("</tr>") ;
		if (outputAsArrayList) htmlOutput.addAll(summaryPoolRowDetail) ;
		else outputDetail(summaryPoolRowDetail) ;
	} // end formatIFLSummaryPoolDetail

	/**
	 * ICF summary row using pool index 2. Its SMT cell is empty.
	 */
	private void formatICFSummaryPoolDetail() {
		int col = 0 ;
		icfSummaryPoolTags = rt.icfSummaryPoolTags(reserve, smt) ;
		ArrayList<String> summaryPoolRowDetail = new ArrayList<String>(icfSummaryPoolTags.length) ;
		
		col=0 ;
		summaryPoolRowDetail.add("<tr>") ;
		summaryPoolRowDetail.add(icfSummaryPoolTags[col++]) ;
		summaryPoolRowDetail.add(icfSummaryPoolTags[col++].replaceAll("%rcps", lpHost.icfCPs() > 0 ?
				CInteger.toString(lpHost.icfCPs()) :
					"")) ;
		summaryPoolRowDetail.add(icfSummaryPoolTags[col++].replaceAll("%lps", icfs > 0 ?
				CInteger.toString(lpConfig.getActiveICFPartitions()) :
					"")) ;
		summaryPoolRowDetail.add(icfSummaryPoolTags[col++].replaceAll("%dedlcps", dedICFs > 0 ?
				CInteger.toString(lpConfig.getDedicatedICFCPs()) :
					"")) ;
		summaryPoolRowDetail.add(icfSummaryPoolTags[col++].replaceAll("%shrlcps", shrICFs > 0 ?
				CInteger.toString(lpConfig.getSharedICFCPs()) :
					"")) ;
		summaryPoolRowDetail.add(icfSummaryPoolTags[col++].replaceAll("%lcprcp", shrICFs > 0 ?
				CFloat.toString(lpConfig.getICFLCPRatio(), 3) :
					"")) ;
		summaryPoolRowDetail.add(icfSummaryPoolTags[col++].replaceAll("%sumweights", shrICFs > 0 ?
				CInteger.toString(lpConfig.getICFWeights(), 1) :
					"")) ;
		if (smt) summaryPoolRowDetail.add(icfSummaryPoolTags[col++].replaceAll("%smt", ""));
		summaryPoolRowDetail.add(icfSummaryPoolTags[col++].replaceAll("%capacity",
				!lpConfig.unreasonableLCPRCPRatio() ?
						CFloat.toString(lpConfig.getCapacityFullShare(2), lpHost.itrrDecimalPlaces()) :
					"n/a")) ;
		if (reserve) {
			summaryPoolRowDetail.add(icfSummaryPoolTags[col++].replaceAll("%reserve",
					!lpConfig.unreasonableLCPRCPRatio() ?
							CFloat.toString(lpConfig.getIcf_reserved_itrr(), lpHost.itrrDecimalPlaces()) :
						"n/a")) ;
			summaryPoolRowDetail.add(icfSummaryPoolTags[col++].replaceAll("%total",
					!lpConfig.unreasonableLCPRCPRatio() ?
							CFloat.toString(lpConfig.getCapacityFullShare(
									2)+lpConfig.getIcf_reserved_itrr(), lpHost.itrrDecimalPlaces()) :
						"n/a")) ;
		}
		summaryPoolRowDetail.add("</tr>") ;
		if (outputAsArrayList) htmlOutput.addAll(summaryPoolRowDetail) ;
		else outputDetail(summaryPoolRowDetail) ;
	} // end formatICFSummaryPoolDetail

	/**
	 * Total row. Counts print even when zero, and the ratio, weight and SMT cells are always
	 * empty. Capacity, reserve and total come from the sums computed in the constructor.
	 */
	private void formatTotalSummaryPoolDetail() {
		int col = 0 ;
		totalSummaryPoolTags = rt.totalSummaryPoolTags(reserve, smt) ;
		ArrayList<String> summaryPoolRowDetail = new ArrayList<String>(totalSummaryPoolTags.length) ;
		
		col=0 ;
		summaryPoolRowDetail.add("<tr>") ;
		summaryPoolRowDetail.add(totalSummaryPoolTags[col++]) ;
		// totalRCPs includes the host's zAAP engines whether or not the zAAP row is shown.
		summaryPoolRowDetail.add(totalSummaryPoolTags[col++].replaceAll("%rcps", CInteger.toString(totalRCPs))) ;
		summaryPoolRowDetail.add(totalSummaryPoolTags[col++].replaceAll("%lps", CInteger.toString(lpConfig.getActivePartitions()))) ;
		summaryPoolRowDetail.add(totalSummaryPoolTags[col++].replaceAll("%dedlcps", CInteger.toString(totDedLCP))) ;
		summaryPoolRowDetail.add(totalSummaryPoolTags[col++].replaceAll("%shrlcps", CInteger.toString(totShrLCP))) ;
		summaryPoolRowDetail.add(totalSummaryPoolTags[col++].replaceAll("%lcprcp", "")) ;
		summaryPoolRowDetail.add(totalSummaryPoolTags[col++].replaceAll("%sumweights", "")) ;
		if (smt) summaryPoolRowDetail.add(totalSummaryPoolTags[col++].replaceAll("%smt", ""));
		summaryPoolRowDetail.add(totalSummaryPoolTags[col++].replaceAll("%capacity",
				!lpConfig.unreasonableLCPRCPRatio() ?
						CFloat.toString(combinedCapacity, lpHost.itrrDecimalPlaces()) :
							"n/a")) ;
		if (reserve) {
			summaryPoolRowDetail.add(totalSummaryPoolTags[col++].replaceAll("%reserve",
					!lpConfig.unreasonableLCPRCPRatio() ?
							CFloat.toString(combinedReserve, lpHost.itrrDecimalPlaces()) :
						"n/a")) ;
			summaryPoolRowDetail.add(totalSummaryPoolTags[col++].replaceAll("%total",
					!lpConfig.unreasonableLCPRCPRatio() ?
							CFloat.toString(combinedCapacity+combinedReserve, lpHost.itrrDecimalPlaces()) :
						"n/a")) ;
		}
		summaryPoolRowDetail.add("</tr>") ;
		if (outputAsArrayList) htmlOutput.addAll(summaryPoolRowDetail) ;
		else outputDetail(summaryPoolRowDetail) ;
	} // end formatTotalSummaryPoolDetail

} // end Class HTMLLPARReport
