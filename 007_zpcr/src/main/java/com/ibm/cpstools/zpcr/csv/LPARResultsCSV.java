/*
 * Writes a partition detail CSV for one LPAR configuration as soon as the object is built. It
 * writes partition rows from the table model's iterator, then a capacity summary with one line per
 * pool and a totals line, then messages. The inherited smt and srb flags and the configuration's
 * reserve-capacity setting choose one of six partition header layouts and one of two pool header
 * layouts. The same flags add SRB, SMT benefit, Configured and Reserve cells to the rows, so
 * header arrays and formatters must be changed together. Capacity cells show blank or "n/a" when
 * the configuration reports an unreasonable LCP:RCP ratio.
 */
package com.ibm.cpstools.zpcr.csv;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.LPARCapacityViewTableModel;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARResultsPoolSummary;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;

/**
 * CSV representation of the Partition Detail.
 *
 */
public class LPARResultsCSV extends CSV {
	/**
	 * This iterator is read once, by outputPartitionDetail; a second pass would find it already
	 * exhausted.
	 */
	private Iterator<LPARDetail> tableIterator;
	private LPARResultsPoolSummary ps;
	private boolean reserve;
	/**
	 * Running sum of the reserved capacity of each pool row written. It is reset in
	 * outputPoolSummary, added to in formatPoolDetail and read by formatTotalDetail.
	 */
	private float resTotal;

	
	/**
	 * Constructor.
	 * @param study
	 * @param tm
	 */
	public LPARResultsCSV(Study study, 
			LPARConfig lpConfig, 
			LPARCapacityViewTableModel tm, 
			JFrame frame) {
		super(study, lpConfig, frame);
		this.reserve = lpConfig.isReserveCapacity();
		this.tableIterator = tm.getTableIterator();
		// The pool summary is built from the configuration, not from the table model.
		this.ps = new LPARResultsPoolSummary(lpConfig);
		// Writes the file during construction, after reserve, the iterator and the pool summary
		// are all set.
		writeCSVFile();
	}
	
	
	/**
	 * Write the model as a CSV file.
	 */
	private void writeCSVFile() {
		if (getWriter()) {
			outputVersion();
			outputHeaders();
			outputPartitionHeaders();
			outputPartitionDetail();
			outputPoolSummaryHeaders();
			outputPoolSummary();
			outputMessages();
			closeWriter();
		}
	}

	
	/**
	 * Create and output report headers.  
	 */
	private void outputHeaders() {
		// Calls the base class overload, which builds the title lines for this report.
		ArrayList<String> headerDetail = outputHeaders("Partition Detail Report");
		outputDetail(headerDetail);
	}
	
	
	/**
	 * Create and output the partition headers. 
	 */
	private void outputPartitionHeaders() {
		ArrayList<String> headerDetail = new ArrayList<String>();
		String[] headers = {",\"Partition Identification\",,,,,\"Partition Configuration\"", //$NON-NLS-1$
				",,,,,,,\"Logical\",,,\"Capping\",\"Capping\",\"Capacity\",\"Capacity\"", //$NON-NLS-1$
				"\"Include\",\"No.\",\"Type\",\"Name\",\"SCP\",\"Workload\",\"Mode\",\"CPs\",\"Weight\",\"Weight%\",\"yes/no\",\"ABS\",\"Minimum\",\"Maximum\"" }; //$NON-NLS-1$
		String[] headersReserve = {",\"Partition Identification\",,,,,\"Partition Configuration\",,,,,,\"Configured\",\"Configured\"", //$NON-NLS-1$
				",,,,,,,\"Logical\",,,\"Capping\",\"Capping\",\"Capacity\",\"Capacity\"", //$NON-NLS-1$
				"\"Include\",\"No.\",\"Type\",\"Name\",\"SCP\",\"Workload\",\"Mode\",\"CPs\",\"Weight\",\"Weight%\",\"yes/no\",\"ABS\",\"Minimum\",\"Maximum\"" }; //$NON-NLS-1$
		String[] headersSMT = {",\"Partition Identification\",,,,,\"Partition Configuration\"", //$NON-NLS-1$
				",,,,,,,\"Logical\",,,\"Capping\",\"Capping\",\"SMT\",\"Capacity\",\"Capacity\"", //$NON-NLS-1$
				"\"Include\",\"No.\",\"Type\",\"Name\",\"SCP\",\"Workload\",\"Mode\",\"CPs\",\"Weight\",\"Weight%\",\"yes/no\",\"ABS\",\"Benefit\",\"Minimum\",\"Maximum\"" }; //$NON-NLS-1$
		String[] headersSMTReserve = {",\"Partition Identification\",,,,,\"Partition Configuration\",,,,,,,\"Configured\",\"Configured\"", //$NON-NLS-1$
				",,,,,,,\"Logical\",,,\"Capping\",\"Capping\",\"SMT\",\"Capacity\",\"Capacity\"", //$NON-NLS-1$
				"\"Include\",\"No.\",\"Type\",\"Name\",\"SCP\",\"Workload\",\"Mode\",\"CPs\",\"Weight\",\"Weight%\",\"yes/no\",\"ABS\",\"Benefit\",\"Minimum\",\"Maximum\"" }; //$NON-NLS-1$
		String[] headersSRB = {",\"Partition Identification\",,,,,,\"Partition Configuration\"", //$NON-NLS-1$
				",,,,,,,,\"Logical\",,,\"Capping\",\"Capping\",\"SMT\",\"Capacity\",\"Capacity\"", //$NON-NLS-1$
				"\"Include\",\"No.\",\"Type\",\"SRB\",\"Name\",\"SCP\",\"Workload\",\"Mode\",\"CPs\",\"Weight\",\"Weight%\",\"yes/no\",\"ABS\",\"Benefit\",\"Minimum\",\"Maximum\"" }; //$NON-NLS-1$
		String[] headersSRBReserve = {",\"Partition Identification\",,,,,,\"Partition Configuration\",,,,,,,\"Configured\",\"Configured\"", //$NON-NLS-1$
		",,,,,,,,\"Logical\",,,\"Capping\",\"Capping\",\"SMT\",\"Capacity\",\"Capacity\"", //$NON-NLS-1$
		"\"Include\",\"No.\",\"Type\",\"SRB\",\"Name\",\"SCP\",\"Workload\",\"Mode\",\"CPs\",\"Weight\",\"Weight%\",\"yes/no\",\"ABS\",\"Benefit\",\"Minimum\",\"Maximum\"" }; //$NON-NLS-1$

		// srb changes the header layout only when smt is also set; otherwise the plain or reserve
		// layout is used.
		if (smt && !srb) {
			if (!reserve) {
				for (int i = 0; i < headersSMT.length; i++) {
					headerDetail.add(headersSMT[i].replaceAll(",", this.valueSeparator)); //$NON-NLS-1$
				}
			} else {
				for (int i = 0; i < headersSMTReserve.length; i++) {
					headerDetail.add(headersSMTReserve[i].replaceAll(",", this.valueSeparator)); //$NON-NLS-1$
				}
			}
		} else if (smt & srb) {
			if (!reserve) {
				for (int i = 0; i < headersSRB.length; i++) {
					headerDetail.add(headersSRB[i].replaceAll(",", this.valueSeparator)); //$NON-NLS-1$
				}
			} else {
				for (int i = 0; i < headersSRBReserve.length; i++) {
					headerDetail.add(headersSRBReserve[i].replaceAll(",", this.valueSeparator)); //$NON-NLS-1$
				}
			} 
		} else if (!reserve) {
			for (int i = 0; i < headers.length; i++) {
				headerDetail.add(headers[i].replaceAll(",", this.valueSeparator)); //$NON-NLS-1$
			}
		} else {
			for (int i = 0; i < headersReserve.length; i++) {
				headerDetail.add(headersReserve[i].replaceAll(",", this.valueSeparator)); //$NON-NLS-1$
			}
		}
		// A trailing separator entry ends the header block.
		headerDetail.add(valueSeparator);
		outputDetail(headerDetail);
	}

	
	/**
	 * Create and output Partition Detail.
	 */
	private void outputPartitionDetail() {
		ArrayList<String> lparResultsDetail = new ArrayList<String>();
		Iterator<LPARDetail> i = this.tableIterator;
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			// Deleted partitions are skipped, but partitions left out of the study are still
			// written, marked "no".
			if (!lpDetail.isDeleted()) {
				lparResultsDetail.add(formatDetail(lpDetail));
			}
		}
		lparResultsDetail.add(valueSeparator);
		outputDetail(lparResultsDetail);
	}
	

	private String formatDetail(LPARDetail lpDetail) {
		StringBuffer str = new StringBuffer();
		
		// The cells must follow the order of the last header row; if a cell is added here, the
		// matching header templates must change too.
		str.append(lpDetail.includeInStudy() ? "\"yes\"" : "\"no\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		str.append(valueSeparator);		
		str.append("\""); //$NON-NLS-1$
		str.append(formatPartitionNumber(lpDetail));
		str.append("\""); //$NON-NLS-1$
		str.append(valueSeparator);
		str.append("\""); //$NON-NLS-1$
		str.append(lpDetail.getPartitionTypeName());
		str.append("\""); //$NON-NLS-1$
		// The SRB cell comes right after Type, matching the SRB header layouts.
		if (srb) {
			str.append(valueSeparator);
			str.append("\""); //$NON-NLS-1$
			str.append(lpDetail.isSRBoosted() ? lpDetail.srBoostTypeAsString() : ""); //$NON-NLS-1$
			str.append("\""); //$NON-NLS-1$
		}		
		str.append(valueSeparator);
		str.append("\""); //$NON-NLS-1$
		str.append(lpDetail.getPartitionName());
		str.append("\""); //$NON-NLS-1$
		str.append(valueSeparator);
		str.append("\""); //$NON-NLS-1$
		str.append(lpDetail.getSCPName());
		str.append("\""); //$NON-NLS-1$
		str.append(valueSeparator);
		str.append("\""); //$NON-NLS-1$
		str.append(lpDetail.getWorkload());
		str.append("\""); //$NON-NLS-1$
		str.append(valueSeparator);
		str.append("\""); //$NON-NLS-1$
		str.append(lpDetail.getLPMode());
		str.append("\""); //$NON-NLS-1$
		str.append(valueSeparator);
		str.append(CInteger.toString(lpDetail.getNumberOfLCPs()));
		str.append(valueSeparator);
		// A negative share weight prints as "n/a", and the Weight% cell after it is left blank.
		str.append(lpDetail.getShareWeight() < 0 ? "n/a" : CInteger.toString(lpDetail.getShareWeight())); //$NON-NLS-1$
		str.append(valueSeparator);
		str.append(lpDetail.includeInStudy() ? (lpDetail.getShareWeight() < 0 ? "" : formatWeightPercent(lpDetail)) : ""); //$NON-NLS-1$ //$NON-NLS-2$
		str.append(valueSeparator);
		str.append(lpDetail.isCapped() ? "yes" : "no"); //$NON-NLS-1$
		str.append(valueSeparator);
		// With SRB on, a boosted zIIP partition gets an empty ABS cell. Otherwise ABS is printed
		// to 2 decimals only when it is positive.
		if (srb && lpDetail.ziipPartition() && lpDetail.isZIIPBoost()) {
			str.append(""); //$NON-NLS-1$
		} else {
			str.append(lpDetail.getABSCapping() > 0 ? CFloat.toString(lpDetail.getABSCapping(), 2) : "");     //$NON-NLS-1$
		}
		// The SMT cell is filled when the benefit was used and was either measured or estimated
		// above zero, and an estimate gets the "est. " prefix. The value itself is printed only if
		// getSMTBenefitInputUsable is true, so "est. " can appear with no number after it.
		if (smt) {
			str.append(valueSeparator);
			if (lpDetail.smtBenefitUsed && 
					(lpDetail.getSMTBenefitMeasured() || 
						(!lpDetail.getSMTBenefitMeasured() && 
								lpDetail.getSMTBenefit() > 0))) {
				if (!lpDetail.getSMTBenefitMeasured()) {
					str.append("est. "); //$NON-NLS-1$
				}
				str.append(lpDetail.getSMTBenefitInputUsable() ? CPercent.toString(lpDetail.getSMTBenefit(), 1) : ""); //$NON-NLS-1$ 
			}
		}
		str.append(valueSeparator);
		// Minimum and maximum capacity are blank when the partition is excluded, the value is NaN
		// or the LCP:RCP ratio is unreasonable. They print without thousands separators, to the
		// host's ITRR decimal places.
		str.append((lpDetail.includeInStudy() && !Float.isNaN(lpDetail.getMinCapacity()) && !lpConfig.unreasonableLCPRCPRatio()) ? 
				CFloat.toStringNoThou(lpDetail.getMinCapacity(), lpHost.itrrDecimalPlaces()) : "");   //$NON-NLS-1$
		str.append(valueSeparator);
		str.append((lpDetail.includeInStudy() && !Float.isNaN(lpDetail.getMaxCapacity()) && !lpConfig.unreasonableLCPRCPRatio()) ? 
				CFloat.toStringNoThou(lpDetail.getMaxCapacity(), lpHost.itrrDecimalPlaces()) : "");   //$NON-NLS-1$
		
		return str.toString();
	}
	

	/**
	 * Format the partition number for display. If the partition is a zAAP
	 * or zIIP partition the partition number will be prefaced with a *.
	 * @param lpDetail
	 * @return String
	 */
	private String formatPartitionNumber(LPARDetail lpDetail) {
		// A zAAP or zIIP partition numbered 5 gets "*" before the number, a partition of any other
		// type gets a leading space, and a number of 0 or less gives two spaces, so every result
		// starts with one marker character.
		return lpDetail.getPartitionNumber() > 0 && 
					(lpDetail.getPartitionType() == PCRDefaults.ZAAP ||
					 lpDetail.getPartitionType() == PCRDefaults.ZIIP) ? 
							"*" + CInteger.toString(lpDetail.getPartitionNumber())  //$NON-NLS-1$
							: lpDetail.getPartitionNumber() > 0 ? " " + CInteger.toString(lpDetail.getPartitionNumber()) : "  "; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}


	/**
	 * Method to generate weight percentage.  
	 * 
	 * @param lpDetail LPAR Detail
	 * @return String
	 */
	private String formatWeightPercent(LPARDetail lpDetail) {
		StringBuffer str = new StringBuffer();
		float percent = 0;
		float shareWeight = lpDetail.getShareWeight();
		// The partition's weight is divided by the weight sum of its own pool, and any type not
		// listed, ICF included, uses the ICF weights. For example, a weight of 30 in a GP pool
		// that totals 120 gives 0.25. A weight sum of zero gives an infinite or NaN float, not an
		// exception.
		switch (lpDetail.getPartitionType()) {
			case PCRDefaults.GENERAL_PURPOSE : {
				percent = shareWeight / lpConfig.getTradWeights();
				break;
			}
			case PCRDefaults.IFL : {
				percent = shareWeight / lpConfig.getIFLWeights();
				break;
			}
			case PCRDefaults.ZAAP : {
				percent = shareWeight / lpConfig.getZAAPWeights();
				break;
			}
			case PCRDefaults.ZIIP : {
				percent = shareWeight / lpConfig.getZIIPWeights();
				break;
			}
			default : {
				percent = shareWeight / lpConfig.getICFWeights();
			}
		}
		str.append(CPercent.toString(percent, 2));
		return str.toString();
	}


	/**
	 * Create and output pool summary Headers. 
	 */
	private void outputPoolSummaryHeaders() {
		ArrayList<String> headerDetail = new ArrayList<String>();
		String[] headers = {"\"Capacity Summary by Pool\"", ",,,,\"SHR\",\"SHR\",,,\"Capacity\"", //$NON-NLS-1$ //$NON-NLS-2$
				"\"CP Pool\",\"Real CPs\",\"LPs\",\"DED LCPs\",\"LCPs\",\"LCP:RCP\",\"Sum of Weights\",\"SMT Benefit\",\"Totals\"" }; //$NON-NLS-1$
		String[] headersReserve = {"\"Capacity Summary by Pool\"", ",,,,\"SHR\",\"SHR\",,,\"Capacity\",\"Capacity\",\"Capacity\"", //$NON-NLS-1$ //$NON-NLS-2$
				"\"CP Pool\",\"Real CPs\",\"LPs\",\"DED LCPs\",\"LCPs\",\"LCP:RCP\",\"Sum of Weights\",\"SMT Benefit\",\"Configured\",\"Reserve\",\"Totals\"" }; //$NON-NLS-1$
		// The reserve layout adds Configured and Reserve columns before Totals, matching the extra
		// cells written by formatPoolDetail and formatTotalDetail.
		String[] toProc = reserve ? headersReserve : headers;
		for (int i = 0; i < toProc.length; i++) {
			headerDetail.add(toProc[i].replaceAll(",", this.valueSeparator)); //$NON-NLS-1$ 
		}
		outputDetail(headerDetail);
	}
	
	
	/**
	 * Create and output pool summary StringBuffer.  
	 */
	private void outputPoolSummary() {
		ArrayList<String> lparSummaryPoolDetail = new ArrayList<String>();
		int[] poolTypes = this.ps.getPoolTypes();
		// Reset here so that calling this again does not add reserves from an earlier pass.
		resTotal = 0f;
		for (int i = 0; i < poolTypes.length; i++) {
			if (poolTypes[i] != 3 || lpHost.supportsZAAPs()) { // the zAAP pool is skipped when the host does not support zAAPs
				lparSummaryPoolDetail.add(formatPoolDetail(poolTypes[i]));
			}
		}
		// The totals row must come after every pool row, because it reads the resTotal they build
		// up.
		lparSummaryPoolDetail.add(formatTotalDetail());
		lparSummaryPoolDetail.add(valueSeparator);
		outputDetail(lparSummaryPoolDetail);
	}
	

	/**
	 * Formats Pool Detail for output
	 * @param poolType
	 * @return String
	 */
	private String formatPoolDetail(int poolType) {
		StringBuffer str = new StringBuffer();
		str.append("\""); //$NON-NLS-1$
		str.append(this.ps.getPoolType(poolType));
		str.append("\""); //$NON-NLS-1$
		str.append(valueSeparator);
		str.append(this.ps.getRCPs(poolType).trim());
		str.append(valueSeparator);
		str.append(this.ps.getPartitions(poolType).trim());
		str.append(valueSeparator);
		str.append(this.ps.getDEDLCPs(poolType).trim());
		str.append(valueSeparator);
		str.append(this.ps.getSHRLCPs(poolType).trim());
		str.append(valueSeparator);
		str.append(this.ps.getLCPRCP(poolType).trim());
		str.append(valueSeparator);
		// Thousands separators are removed from the weight sum so it stays one cell.
		str.append(this.ps.getSumOfWeights(poolType).replace(",", "").trim()); //$NON-NLS-1$ //$NON-NLS-2$
		str.append(valueSeparator);
		str.append(this.ps.getSMTBenefit(poolType).trim());
		str.append(valueSeparator);
		// The pool capacity fills the Capacity Totals cell, or the Configured cell when reserve is
		// on.
		str.append((!lpConfig.unreasonableLCPRCPRatio()) ? CFloat.toStringNoThou(this.ps.getPoolCapacity(poolType), lpHost.itrrDecimalPlaces()) : "n/a"); //$NON-NLS-1$
		if (reserve) {
			// Each pool code maps to its reserved-ITRR getter: 0 GP, 1 IFL, 2 ICF, 3 zAAP, 4 zIIP,
			// and any other code gives 0. For example, a configured capacity of 100.0 with 20.0
			// reserved prints 20.0 under Reserve and 120.0 under Totals. resTotal is added to even
			// when the cells show "n/a".
			float res = poolType == 0 ? lpConfig.getGp_reserved_itrr() :
				poolType == 3 ? lpConfig.getZaap_reserved_itrr() :
				poolType == 4 ? lpConfig.getZiip_reserved_itrr() :
				poolType == 1 ? lpConfig.getIfl_reserved_itrr() :
				poolType == 2 ? lpConfig.getIcf_reserved_itrr() : 0;
			this.resTotal += res;
			str.append(valueSeparator);
			str.append((!lpConfig.unreasonableLCPRCPRatio()) ? CFloat.toStringNoThou(res, lpHost.itrrDecimalPlaces()) : "n/a"); //$NON-NLS-1$
			str.append(valueSeparator);
			str.append((!lpConfig.unreasonableLCPRCPRatio()) ? CFloat.toStringNoThou(this.ps.getPoolCapacity(poolType) + res, lpHost.itrrDecimalPlaces()) : "n/a"); //$NON-NLS-1$
		}
		return str.toString();
	}


	/**
	 * Formats records showing total capacity for the Partitions.
	 * @return String
	 */
	private String formatTotalDetail() {
		StringBuffer str = new StringBuffer();
		str.append("\""); //$NON-NLS-1$
		str.append("Totals"); //$NON-NLS-1$
		str.append("\""); //$NON-NLS-1$
		str.append(valueSeparator);
		str.append(this.ps.getTotalRCPs());
		str.append(valueSeparator);
		str.append(this.ps.getTotalPartitions());
		str.append(valueSeparator);
		str.append(this.ps.getTotalDEDLCPs());
		str.append(valueSeparator);
		str.append(this.ps.getTotalSHRLCPs());
		str.append(valueSeparator);
		// These three extra separators leave the LCP:RCP, Sum of Weights and SMT Benefit cells
		// empty in the totals row.
		str.append(valueSeparator);
		str.append(valueSeparator);
		str.append(valueSeparator);
		str.append(!lpConfig.unreasonableLCPRCPRatio() ?
				CFloat.toStringNoThou(this.ps.getTotalPoolCapacity(), lpHost.itrrDecimalPlaces())
				: "n/a"); //$NON-NLS-1$
		if (reserve) {
			str.append(valueSeparator);
			// resTotal covers only the pool rows actually written, so a skipped zAAP pool adds
			// nothing.
			str.append((!lpConfig.unreasonableLCPRCPRatio()) ? CFloat.toStringNoThou(this.resTotal, lpHost.itrrDecimalPlaces()) : "n/a"); //$NON-NLS-1$
			str.append(valueSeparator);
			str.append((!lpConfig.unreasonableLCPRCPRatio()) ? CFloat.toStringNoThou(this.ps.getTotalPoolCapacity() + resTotal, lpHost.itrrDecimalPlaces()) : "n/a"); //$NON-NLS-1$
		}
		return str.toString();
	}

	/**
	 * Output the Messages. 
	 */
	private void outputMessages() {
		// The base class builds the message lines, and they are written as the last section.
		outputDetail(outputLPARMessages());
	}
}
