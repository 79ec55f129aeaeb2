/*
 * Builds the text for a Swing table that compares each processor pool's partitions, logical CPs,
 * LCP:RCP ratio and capacity as they stood when the model was built against the live values in the
 * LPARConfig, plus percent changes between them. The constructor takes one snapshot into four
 * six-slot arrays, one slot per pool and slot 5 for totals. Every later getValueAt call rereads
 * lpConfig and lpHost and formats one whole row against that snapshot. shadeCapacityCell then
 * picks bold and colour for the capacity and delta columns, using the JTable handed in through
 * setJTable.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.LPARSummaryPoolTableModel;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;

/**
 * The table has three groups of four columns after the pool title and real-CP count: original
 * values in 2-5, current values in 6-9 and percent deltas in 10-13. The model also listens for
 * property changes on the LPARConfig it was given.
 */
class LPARConsolidatedPoolTableModel extends LPARSummaryPoolTableModel
										implements PropertyChangeListener {

	static String copyright() { return "\n\n(C) Copyright Example Systems 2002, 2025.\n\n"; }
	
	/**
	 * Column titles, whose positions match the column index constants below. The repeated
	 * "Partitions", "LCPs", "SHR LCP:RCP" and "Capacity" headings belong to the original, modified
	 * and delta groups in that order, so any new column must shift every constant after it.
	 */
	private final String[] columnNames = {
			"<html>&#8195;CP Pool</html>", "RCPs",  "Partitions", "LCPs", "SHR LCP:RCP", "Capacity",
				"Partitions", "LCPs", "SHR LCP:RCP", "Capacity",
				"Partitions", "    LCPs    ", "SHR LCP:RCP", "Capacity" };
	
	/**
	 * Partition counts captured at construction, indexed by model row (GP 0, zAAP 1, zIIP 2, IFL
	 * 3, ICF 4, totals 5); these never change after the constructor.
	 */
	private int[] originalPartitions;
	private int[] originalLCPs;
	/**
	 * Slot 5 of the ratio snapshot is never filled, so it stays 0; the totals row leaves every
	 * ratio cell blank.
	 */
	private float[] originalLCPRCPRatio;
	private float[] originalCapacity;
	/**
	 * Decimal places for pool capacity cells, read once at construction, while the totals row
	 * rereads the host setting on every call.
	 */
	private int decimals;
	/**
	 * Decides whether the zAAP row is shown; getRowCount and getValueAt both depend on it.
	 */
	private boolean zAAPSupport;
	
	/**
	 * Column indexes into the one-row data array filled by formatIndividualPools; column 0 holds
	 * the row title.
	 */
	private final int RCPS = 1;
	
	private final int ORIGINAL_PARTITIONS = 2;
	private final int ORIGINAL_LCPS = 3;
	private final int ORIGINAL_LCP_RCP = 4;
	private final int ORIGINAL_CAPACITY = 5;
	
	private final int MODIFIED_PARTITIONS = 6;
	private final int MODIFIED_LCPS = 7;
	private final int MODIFIED_LCP_RCP = 8;
	private final int MODIFIED_CAPACITY = 9;
	
	private final int DELTA_PARTITIONS = 10;
	private final int DELTA_LCPS = 11;
	private final int DELTA_LCP_RCP = 12;
	private final int DELTA_CAPACITY = 13;
		
	/**
	 * Model row indexes, which also index the original-value arrays. These differ from the pool
	 * index passed to getCapacityFullShare, where zAAP is 3, zIIP 4, IFL 1 and ICF 2.
	 */
	private final int GP = 0;
	private final int ZAAP = 1;
	private final int ZIIP = 2;
	private final int IFL = 3;
	private final int ICF = 4;
	/**
	 * Totals sits in the last row, and its metric slot holds the sum of the five pool slots.
	 */
	private final int TOTALS = 5;
	
	/**
	 * Registers for property changes, then captures the starting metrics. lpHost must be set
	 * before the decimals and zAAP support are read, and the four arrays must exist before
	 * getOriginalMultiPoolMetrics writes into them.
	 */
	protected LPARConsolidatedPoolTableModel(Study study, LPARConfig lpConfig) {
		super(lpConfig);
		lpConfig.addPropertyChangeListener(this);
		this.lpHost = lpConfig.lpHost();
		this.decimals = lpHost.itrrDecimalPlaces();
		this.originalPartitions = new int[6];
		this.originalLCPs = new int[6];
		this.originalLCPRCPRatio = new float[6];
		this.originalCapacity = new float[6];
		zAAPSupport = lpHost.zaapsSupported();
		// Snapshot taken now, so every later delta compares live values against the configuration
		// as it stood when this model was created.
		getOriginalMultiPoolMetrics();
	}
	
	@Override
	public int getColumnCount() { return columnNames.length; }
	
	@Override
	public int getRowCount() {
		// Five rows when zAAPs are unsupported: the zAAP row is hidden and getValueAt shifts the
		// row indexes past it.
		return zAAPSupport ? 6 : 5;
	}
	
	@Override
	public String getColumnName(int col) { return columnNames[col]; }
	
	/**
	 * Builds a fresh one-row array on every call, has formatIndividualPools fill every column of
	 * that row, and returns only the requested cell. A full table repaint therefore recomputes
	 * each row once per column.
	 */
	@Override
	public Object getValueAt(int row, int col) {
		Object [][] data = new Object[1][columnNames.length];
		// skip the zAAP row when zAAPs aren't supported
		if (!zAAPSupport && row > 0) row++;
		// Alignment is set before formatting, using the shifted model row, so it applies to the
		// pool actually being drawn.
		alignText(row, col);
		formatIndividualPools(data, row, col);
		return data[0][col];
	}	
	
	/**
	 * Recomputes the current per-pool and total figures from lpConfig and lpHost, then writes
	 * formatted strings for every column of the given model row into data[0]. A trailing two-space
	 * pad is appended to most values. Original cells come from the constructor snapshot. Delta
	 * cells are filled only while lpConfig.consolidateInProgress() is true and the original value
	 * is above zero. A positive delta gets a "+" prefix; zero or negative deltas are printed as
	 * is.
	 */
	private void formatIndividualPools(Object[][] data, int row, int col) {
		// Indexed by model row, so the order must match the GP, zAAP, zIIP, IFL, ICF and TOTALS
		// constants.
		String[] rowTitles = {"    GP", "    zAAP", "    zIIP", "    IFL", "    ICF", "Totals"};
		
		// Sum of the five pools' full-share capacity, used only by the totals row; the argument
		// order differs from the row order, but every pool is included once.
		float combinedCapacity = lpConfig.getCapacityFullShare(0) +
				lpConfig.getCapacityFullShare(3) +
				lpConfig.getCapacityFullShare(4) +
				lpConfig.getCapacityFullShare(1) +
				lpConfig.getCapacityFullShare(2);
		
		// Current active partitions summed across pools; the totals row derives its partition
		// delta from this sum.
		int totalPartitions = lpConfig.getActiveTraditionalPartitions() + 
				lpConfig.getActiveZAAPPartitions() +
				lpConfig.getActiveZIIPPartitions() +
				lpConfig.getActiveIFLPartitions() +
				lpConfig.getActiveICFPartitions();
					
		int decimalPlaces = lpHost.itrrDecimalPlaces();
		
		// Current logical CPs per pool count both dedicated and shared CPs, the same way
		// getOriginalMultiPoolMetrics counted them, so the LCP deltas compare like with like.
		int gps = lpConfig.getDedicatedTraditionalCPs() +
				lpConfig.getSharedTraditionalCPs();
		int zaaps = lpConfig.getDedicatedZAAPCPs() + 
				lpConfig.getSharedZAAPCPs();
		int ziips = lpConfig.getDedicatedZIIPCPs() +  
				lpConfig.getSharedZIIPCPs();
		int ifls = lpConfig.getDedicatedIFLCPs() + 
				lpConfig.getSharedIFLCPs();
		int icfs = lpConfig.getDedicatedICFCPs() + 
				lpConfig.getSharedICFCPs();
		int totalLCPs = gps + zaaps + ziips + ifls + icfs;

		// Real CPs on the host across all five pools, shown in the totals row's RCP column.
		int totalRCPs = lpHost.generalPurposeCPs() +
				lpHost.zaapCPs() +
				lpHost.ziipCPs() + 
				lpHost.iflCPs() + 
				lpHost.icfCPs();
		
		// When the configuration reports an unreasonable LCP:RCP ratio, capacity cells read "n/a"
		// and capacity deltas are blank in every row.
		boolean unreasonableLCPRCPRatio = lpConfig.unreasonableLCPRCPRatio();
		float toPartitions, toCapacity, capacityDelta;
		float percentDelta, partitionsPercentDelta, lcpsPercentDelta, lcpRatioPercentDelta;
		switch (row) {
		// Totals row. Its percent deltas are computed before any check for a zero original; with
		// float arithmetic a zero original gives NaN or infinity rather than an exception, and the
		// display guards below handle those values.
		case TOTALS:
			capacityDelta = totalPartitions - originalPartitions[row];
			partitionsPercentDelta = (float)(totalPartitions - originalPartitions[row])/
				originalPartitions[row];
			capacityDelta = totalLCPs - originalLCPs[row];
			lcpsPercentDelta = originalLCPs[row] > 0 ? 
					(float)(totalLCPs - originalLCPs[row])/originalLCPs[row] : 0;
			capacityDelta = (combinedCapacity - originalCapacity[row]);
			// Example: an original total of 10.0 and a current total of 12.5 give 0.25, which
			// shows with a "+" prefix. An original of 0 and a current of 5 gives infinity, which
			// later prints "??" while consolidating.
			percentDelta = (combinedCapacity - originalCapacity[row])/originalCapacity[row];

			// Shading is applied before the cells are filled, again with the model row.
			shadeCell(row, col);
			data[0][0] = rowTitles[row];
			
			data[0][RCPS] = CInteger.toString(totalRCPs) + "  ";
			
			// Original totals come from slot 5 of the snapshot, filled by the constructor as the
			// sum of the five pools.
			data[0][ORIGINAL_PARTITIONS] = CInteger.toStringRight(originalPartitions[TOTALS], 1, 3) + "  ";
			data[0][ORIGINAL_LCPS] = CInteger.toStringRight(originalLCPs[TOTALS], 1, 3) + "  ";
			// No ratio is shown for the totals row in any group, because no combined ratio is
			// kept.
			data[0][ORIGINAL_LCP_RCP] = ""; 
			data[0][ORIGINAL_CAPACITY] = !unreasonableLCPRCPRatio ?
					CFloat.toString(originalCapacity[TOTALS], decimalPlaces) + "  " : "n/a  ";
			
			// The current partition cell reads lpConfig.getActivePartitions(), while the partition
			// delta uses the per-pool sum totalPartitions.
			data[0][MODIFIED_PARTITIONS] = CInteger.toStringRight(lpConfig.getActivePartitions(), 1, 3) + "  ";
			data[0][MODIFIED_LCPS] = CInteger.toStringRight(totalLCPs, 1, 3) + "  ";
			data[0][MODIFIED_LCP_RCP] = "";
			data[0][MODIFIED_CAPACITY] = !unreasonableLCPRCPRatio ?
					CFloat.toString(combinedCapacity, decimalPlaces) + "  " : "n/a  ";
			
			// Example: 10 original partitions against a current sum of 8 gives -0.2, which has no
			// "+" and is formatted with one decimal place.
			data[0][DELTA_PARTITIONS] = lpConfig.consolidateInProgress() 
					&& originalPartitions[TOTALS] > 0 ?
					(partitionsPercentDelta <= 0 ? 
							CPercent.toString(partitionsPercentDelta, 1) + "  " :
							"+" + CPercent.toString(partitionsPercentDelta, 1) + "  ") : "";
			data[0][DELTA_LCPS] = lpConfig.consolidateInProgress() 
					&& originalLCPs[TOTALS] > 0 ? 
							(lcpsPercentDelta <= 0 ? 
									CPercent.toString(lcpsPercentDelta, 1) + "  " : 
									"+" + CPercent.toString(lcpsPercentDelta, 1) + "  ") : "";
			data[0][DELTA_LCP_RCP] = "";
			// The capacity delta is blank when the ratio is unreasonable or the delta is NaN.
			// Otherwise, while consolidating with a positive original, it shows a signed percent
			// with no decimals. A zero original with a zero delta stays blank; any other case
			// reads "??" while consolidating and is blank otherwise.
			data[0][DELTA_CAPACITY] = !unreasonableLCPRCPRatio ?
					!Float.isNaN(percentDelta) ? 
					(lpConfig.consolidateInProgress() 
							&& originalCapacity[TOTALS] > 0 ? 
							(percentDelta <= 0 ? 
									CPercent.toString(percentDelta, 0) + "  " : 
									"+" + CPercent.toString(percentDelta, 0) + "  ") : 
							originalCapacity[row] == 0 && percentDelta == 0 ? "" :
							(lpConfig.consolidateInProgress() ? "??  " : "")) :
							"" : "";
			break;
		// GP row. Every percent delta is guarded, so a pool with no original partitions, LCPs,
		// ratio or capacity yields 0 instead of a division by zero.
		case GP:
			toPartitions = lpConfig.getActiveTraditionalPartitions();
			capacityDelta = toPartitions - originalPartitions[row];
			// toPartitions is a float, so the division is a float one; going from 4 to 3
			// partitions gives -0.25, not the 0 that integer division would give.
			partitionsPercentDelta = originalPartitions[row] > 0 ?
				(toPartitions - originalPartitions[row])/
					originalPartitions[row] : 0;
			capacityDelta = gps - originalLCPs[row];
			lcpsPercentDelta = originalLCPs[row] > 0 ? 
					(float)(gps - originalLCPs[row])/originalLCPs[row] : 0;
			// The ratio delta is relative: an original 1.5 and a current 2.0 give (2.0 - 1.5) /
			// 1.5, about 0.333.
			capacityDelta = lpConfig.getTraditionalLCPRatio() -
				originalLCPRCPRatio[row];
			lcpRatioPercentDelta = originalLCPRCPRatio[row] > 0 ?
					(lpConfig.getTraditionalLCPRatio() - originalLCPRCPRatio[row])/
					originalLCPRCPRatio[row] : 0;
			// Capacity index 0 is the GP pool, matching originalCapacity[0].
			toCapacity = lpConfig.getCapacityFullShare(0);
			capacityDelta = toCapacity - originalCapacity[row];
			percentDelta = originalCapacity[row] > 0 ?
					(toCapacity - originalCapacity[row])/
					originalCapacity[row] : 0;
			
			shadeCell(row, col);
			data[0][0] = rowTitles[row];
			
			// "None" marks a pool with no real CPs on the host.
			data[0][RCPS] = lpHost.generalPurposeCPs() > 0 ?
					CInteger.toString(lpHost.generalPurposeCPs()) + "  " : "None";

			data[0][ORIGINAL_PARTITIONS] = originalPartitions[0] > 0 ?
					CInteger.toStringRight(originalPartitions[0], 1, 3) + "  " : "";
			// An empty LCP cell means the host has no CPs of this type either, while "None" means
			// the host has real CPs but no logical ones were configured.
			data[0][ORIGINAL_LCPS] = originalLCPs[0] > 0 ?
					CInteger.toStringRight(originalLCPs[0], 1, 3) + "  " :
					lpHost.generalPurposeCPs() > 0 ?
						"None" : "";
			// Ratio display rule shared by every pool: a ratio above 0 and below 1 shows "< 1.0",
			// a larger ratio is formatted with 3 decimals, and 0 shows "All DED". This GP cell
			// appears only when the pool had original partitions.
			data[0][ORIGINAL_LCP_RCP] = originalPartitions[0] > 0 ?
					(originalLCPRCPRatio[0] > 0 && originalLCPRCPRatio[0] < 1 ? "< 1.0  " : 
						(originalLCPRCPRatio[0] > 0 ? 
							CFloat.toString(originalLCPRCPRatio[0], 3) + "  " : "All DED  ")) : "";
			// A pool capacity of zero or less reads "n/a"; this GP cell formats with the decimals
			// captured at construction.
			data[0][ORIGINAL_CAPACITY] = !unreasonableLCPRCPRatio ?
					(originalCapacity[row] > 0 ? 
						CFloat.toString(originalCapacity[row], decimals) + "  " : "n/a  ") : "n/a  ";			
			
			
			// Current columns appear only while the pool still has logical CPs, so emptying a pool
			// blanks its partition and ratio cells.
			data[0][MODIFIED_PARTITIONS] = gps > 0 ?
					CInteger.toStringRight(lpConfig.getActiveTraditionalPartitions(), 1, 3) + "  " : "";
			data[0][MODIFIED_LCPS] = gps > 0 ? CInteger.toStringRight(gps, 1, 3) + "  " :
					lpHost.generalPurposeCPs() > 0 ? "None" : "";
			data[0][MODIFIED_LCP_RCP] = gps > 0 ?
					(lpConfig.getTraditionalLCPRatio() > 0 && lpConfig.getTraditionalLCPRatio() < 1 ? "< 1.0  " : 
					(lpConfig.getTraditionalLCPRatio() > 0 ? 
							CFloat.toString(lpConfig.getTraditionalLCPRatio(), 3) + "  " : "All DED  ")) :  "";
			data[0][MODIFIED_CAPACITY] = !unreasonableLCPRCPRatio ?
					(lpConfig.getCapacityFullShare(0) > 0 ?
					CFloat.toString(lpConfig.getCapacityFullShare(0), decimals) + "  " : "n/a  ") :
					"n/a  ";
			
			data[0][ DELTA_PARTITIONS] = lpConfig.consolidateInProgress() 
					&& originalPartitions[row] > 0 ?
					(partitionsPercentDelta <= 0 ? 
							CPercent.toString(partitionsPercentDelta, 1) + "  " :
							"+" + CPercent.toString(partitionsPercentDelta, 1) + "  ") : "";
			data[0][DELTA_LCPS] = lpConfig.consolidateInProgress() 
					&& originalLCPs[row] > 0 ? 
							(lcpsPercentDelta <= 0 ? 
									CPercent.toString(lcpsPercentDelta, 1) + "  " : 
									"+" + CPercent.toString(lcpsPercentDelta, 1) + "  ") : "";
			// The ratio delta is shown only when the pool started with LCPs; a pool with zero
			// original ratio has its delta forced to 0 above.
			data[0][DELTA_LCP_RCP] = lpConfig.consolidateInProgress() 
					&& originalLCPs[row] > 0 ? 
							(lcpRatioPercentDelta <= 0 ? 
									CPercent.toString(lcpRatioPercentDelta, 1) + "  " : 
									"+" + CPercent.toString(lcpRatioPercentDelta, 1) + "  ") : ""; 
			// Same blank, signed or "??" rules as the totals row, but here a zero original
			// capacity already forced percentDelta to 0, so that case ends up blank.
			data[0][DELTA_CAPACITY] = !unreasonableLCPRCPRatio ?
					!Float.isNaN(percentDelta) ? 
					(lpConfig.consolidateInProgress() 
							&& originalCapacity[row] > 0 ? 
							(percentDelta <= 0 ? 
									CPercent.toString(percentDelta, 0) + "  " : 
									"+" + CPercent.toString(percentDelta, 0) + "  ") : 
							originalCapacity[row] == 0 && percentDelta == 0 ? "" :
							(lpConfig.consolidateInProgress() ? "??  " : "")) :
							"" : "";
			break;
		// zAAP row. It reads capacity index 3 and the zAAP ratio getters.
		case ZAAP:
			toPartitions = lpConfig.getActiveZAAPPartitions();
			capacityDelta = toPartitions - originalPartitions[row];
			// The guard here is the partition difference just stored in capacityDelta. Equal
			// counts give 0 directly. A zero original with a nonzero current divides by zero in
			// float arithmetic and gives infinity, which the delta cell hides because it needs an
			// original count above zero.
			partitionsPercentDelta = capacityDelta != 0 ?
					(toPartitions - originalPartitions[row])/
					originalPartitions[row] : 0;
			capacityDelta = zaaps - originalLCPs[row];
			lcpsPercentDelta = originalLCPs[row] > 0 ? 
					(float)(zaaps - originalLCPs[row])/originalLCPs[row] : 0;
			capacityDelta = lpConfig.getTraditionalLCPRatio() -
				originalLCPRCPRatio[row];
			lcpRatioPercentDelta = originalLCPRCPRatio[row] > 0 ?
					(lpConfig.getZAAPLCPRatio() - originalLCPRCPRatio[row])/
					originalLCPRCPRatio[row] : 0;
			toCapacity = lpConfig.getCapacityFullShare(3);
			capacityDelta = toCapacity - originalCapacity[row];
			percentDelta = originalCapacity[row] > 0 ?
					(toCapacity - originalCapacity[row])/
					originalCapacity[row] : 0;
			
			shadeCell(row, col);
			data[0][0] = rowTitles[row];
			
			data[0][RCPS] = lpHost.zaapCPs() > 0 ?
					CInteger.toString(lpHost.zaapCPs()) + "  " : "None";

			// Original zAAP cells are indexed with the literal 1, which equals ZAAP, while the
			// delta cells use row.
			data[0][ORIGINAL_PARTITIONS] = originalPartitions[1] > 0 ?
					CInteger.toStringRight(originalPartitions[1], 1, 3) + "  " : "";
			data[0][ORIGINAL_LCPS] = originalLCPs[1] > 0 ?
					CInteger.toStringRight(originalLCPs[1], 1, 3) + "  " :
						lpHost.zaapCPs() > 0 ?
								"None" : "";
			data[0][ORIGINAL_LCP_RCP] = originalLCPs[1] > 0 ?
					(originalLCPRCPRatio[1] > 0 && originalLCPRCPRatio[1] < 1 ? "< 1.0  " :
					(originalLCPRCPRatio[1] > 0 ?
							CFloat.toString(originalLCPRCPRatio[1], 3) + "  " : "All DED ")) : "";
			// For zAAP, and for the zIIP, IFL and ICF rows below, original capacity is printed
			// whenever the pool had original LCPs, even if that capacity is zero.
			data[0][ORIGINAL_CAPACITY] = !unreasonableLCPRCPRatio ?
					(originalLCPs[1] > 0 ?
							CFloat.toString(originalCapacity[row], decimals) + "  " : "n/a  ") : "n/a  ";
			
			// The current zAAP partition count comes from getZAAPPartitions, while the delta uses
			// getActiveZAAPPartitions.
			data[0][MODIFIED_PARTITIONS] = zaaps > 0 ? 
					CInteger.toStringRight(lpConfig.getZAAPPartitions(), 1, 3) + "  " : "";
			data[0][MODIFIED_LCPS] = zaaps > 0 ? 
					CInteger.toStringRight(zaaps, 1, 3) + "  " : 
					lpHost.zaapCPs() > 0 ? "None" : "";
			data[0][MODIFIED_LCP_RCP] = zaaps > 0 ? 
					(lpConfig.getZAAPLCPRatio() > 0 && lpConfig.getZAAPLCPRatio() < 1 ? "< 1.0  " : 
					(lpConfig.getZAAPLCPRatio() > 0 ?
							CFloat.toString(lpConfig.getZAAPLCPRatio(), 3) + "  " : "All DED ")) : "";
			data[0][MODIFIED_CAPACITY] = !unreasonableLCPRCPRatio ?
					(zaaps > 0 ? CFloat.toString(lpConfig.getCapacityFullShare(3), decimals) + "  " : "n/a  ") : "n/a  ";

			data[0][ DELTA_PARTITIONS] = lpConfig.consolidateInProgress() 
					&& originalPartitions[row] > 0 ?
					(partitionsPercentDelta <= 0 ? 
							CPercent.toString(partitionsPercentDelta, 1) + "  " :
							"+" + CPercent.toString(partitionsPercentDelta, 1) + "  ") : "";
			data[0][DELTA_LCPS] = lpConfig.consolidateInProgress() 
					&& originalLCPs[row] > 0 ? 
							(lcpsPercentDelta <= 0 ? 
									CPercent.toString(lcpsPercentDelta, 1) + "  " : 
									"+" + CPercent.toString(lcpsPercentDelta, 1) + "  ") : "";
			data[0][DELTA_LCP_RCP] = lpConfig.consolidateInProgress() 
					&& originalLCPs[row] > 0 ? 
							(lcpRatioPercentDelta <= 0 ? 
									CPercent.toString(lcpRatioPercentDelta, 1) + "  " : 
									"+" + CPercent.toString(lcpRatioPercentDelta, 1) + "  ") : "";
			// The capacity delta here is gated on original LCPs rather than original capacity. A
			// pool with LCPs and zero original capacity therefore gets percentDelta 0 and shows a
			// zero change.
			data[0][DELTA_CAPACITY] = !unreasonableLCPRCPRatio ?
					!Float.isNaN(percentDelta) ? 
					(lpConfig.consolidateInProgress() 
							&& originalLCPs[row] > 0 ? 
							(percentDelta <= 0 ? 
									CPercent.toString(percentDelta, 0) + "  " : 
									"+" + CPercent.toString(percentDelta, 0) + "  ") : 
							originalCapacity[row] == 0 && percentDelta == 0 ? "" :
							(lpConfig.consolidateInProgress() ? "??  " : "")) :
							"" : "";
			break;
		// zIIP row. It reads capacity index 4 and the zIIP ratio getters.
		case ZIIP:
			toPartitions = lpConfig.getActiveZIIPPartitions();
			capacityDelta = toPartitions - originalPartitions[row];
			// This division has no guard. With a zero original it yields NaN or infinity, which
			// never reaches the screen because DELTA_PARTITIONS requires an original count above
			// zero.
			partitionsPercentDelta = (toPartitions - originalPartitions[row])/
					originalPartitions[row];
			capacityDelta = ziips - originalLCPs[row];
			lcpsPercentDelta = originalLCPs[row] > 0 ? 
					(float)(ziips - originalLCPs[row])/originalLCPs[row] : 0;
			capacityDelta = lpConfig.getTraditionalLCPRatio() -
				originalLCPRCPRatio[row];
			lcpRatioPercentDelta = originalLCPRCPRatio[row] > 0 ?
					(lpConfig.getZIIPLCPRatio() - originalLCPRCPRatio[row])/
					originalLCPRCPRatio[row] : 0;
			toCapacity = lpConfig.getCapacityFullShare(4);
			capacityDelta = toCapacity - originalCapacity[row];
			percentDelta = originalCapacity[row] > 0 ?
					(toCapacity - originalCapacity[row])/
					originalCapacity[row] : 0;
			
			shadeCell(row, col);
			data[0][0] = rowTitles[row];
			
			// Real-CP, LCP, ratio and capacity cells follow the same "None", "All DED" and "n/a"
			// rules as the GP row, keyed on the zIIP counts.
			data[0][RCPS] = lpHost.ziipCPs() > 0 ?
					CInteger.toString(lpHost.ziipCPs()) + "  " : "None";
			
			data[0][ORIGINAL_PARTITIONS] = originalPartitions[2] > 0 ?
					CInteger.toStringRight(originalPartitions[2], 1, 3) + "  " : "";
			data[0][ORIGINAL_LCPS] = originalLCPs[2] > 0 ?
					CInteger.toStringRight(originalLCPs[2], 1, 3) + "  " : 
					lpHost.ziipCPs() > 0 ? "None" : "";
			data[0][ORIGINAL_LCP_RCP] = originalLCPs[2] > 0 ?
					(originalLCPRCPRatio[2] > 0 && originalLCPRCPRatio[2] < 1 ? "< 1.0  " : 
					(originalLCPRCPRatio[2] > 0 ?
							CFloat.toString(originalLCPRCPRatio[2], 3) + "  " : "All DED  ")) : "";
			// Original capacity is shown once the pool had LCPs, with the decimals captured at
			// construction.
			data[0][ORIGINAL_CAPACITY] = !unreasonableLCPRCPRatio ?
					(originalLCPs[2] > 0 ?
							CFloat.toString(originalCapacity[row], decimals) + "  " : "n/a  ") : "n/a  ";

			data[0][MODIFIED_PARTITIONS] = ziips > 0 ?
					CInteger.toStringRight(lpConfig.getZIIPPartitions(), 1, 3) + "  " : "";
			data[0][MODIFIED_LCPS] = ziips > 0 ?
					CInteger.toStringRight(ziips, 1, 3) + "  " : 
					lpHost.ziipCPs() > 0 ? "None" : "";
			data[0][MODIFIED_LCP_RCP] = ziips > 0 ?
					(lpConfig.getZIIPLCPRatio() > 0 && lpConfig.getZIIPLCPRatio() < 1 ? "< 1.0  " : 
					(lpConfig.getZIIPLCPRatio() > 0 ?
						CFloat.toString(lpConfig.getZIIPLCPRatio(), 3) + "  " : "All DED  ")) : "";
			data[0][MODIFIED_CAPACITY] = !unreasonableLCPRCPRatio ?
					(lpConfig.getCapacityFullShare(4) > 0 ?
					CFloat.toString(lpConfig.getCapacityFullShare(4), decimals) + "  " : "n/a  ") : "n/a  ";

			data[0][ DELTA_PARTITIONS] = lpConfig.consolidateInProgress() 
					&& originalPartitions[row] > 0 ?
					(partitionsPercentDelta <= 0 ? 
							CPercent.toString(partitionsPercentDelta, 1) + "  " :
							"+" + CPercent.toString(partitionsPercentDelta, 1) + "  ") : "";
			data[0][DELTA_LCPS] = lpConfig.consolidateInProgress() 
					&& originalLCPs[row] > 0 ? 
							(lcpsPercentDelta <= 0 ? 
									CPercent.toString(lcpsPercentDelta, 1) + "  " : 
									"+" + CPercent.toString(lcpsPercentDelta, 1) + "  ") : "";
			data[0][DELTA_LCP_RCP] = lpConfig.consolidateInProgress() 
					&& originalLCPs[row] > 0 ? 
							(lcpRatioPercentDelta <= 0 ? 
									CPercent.toString(lcpRatioPercentDelta, 1) + "  " : 
									"+" + CPercent.toString(lcpRatioPercentDelta, 1) + "  ") : "";
			data[0][DELTA_CAPACITY] = !unreasonableLCPRCPRatio ?
					!Float.isNaN(percentDelta) ? 
					(lpConfig.consolidateInProgress() 
							&& originalLCPs[row] > 0 ? 
							(percentDelta <= 0 ? 
									CPercent.toString(percentDelta, 0) + "  " : 
									"+" + CPercent.toString(percentDelta, 0) + "  ") : 
							originalCapacity[row] == 0 && percentDelta == 0 ? "" :
							(lpConfig.consolidateInProgress() ? "??  " : "")) :
							"" : "";
			break;
		// IFL row. It reads capacity index 1 and the IFL ratio getters.
		case IFL:
			toPartitions = lpConfig.getActiveIFLPartitions();
			capacityDelta = toPartitions - originalPartitions[row];
			// Unguarded float division, as in the zIIP row; the partition delta cell filters out a
			// zero original.
			partitionsPercentDelta = (toPartitions - originalPartitions[row])/
					originalPartitions[row];
			capacityDelta = ifls - originalLCPs[row];
			lcpsPercentDelta = originalLCPs[row] > 0 ? 
					(float)(ifls - originalLCPs[row])/originalLCPs[row] : 0;
			capacityDelta = lpConfig.getTraditionalLCPRatio() -
				originalLCPRCPRatio[row];
			lcpRatioPercentDelta = originalLCPRCPRatio[row] > 0 ?
					(lpConfig.getIFLLCPRatio() - originalLCPRCPRatio[row])/
					originalLCPRCPRatio[row] : 0;
			// Capacity index 1 is the pool stored in originalCapacity[3] by
			// getOriginalMultiPoolMetrics.
			toCapacity = lpConfig.getCapacityFullShare(1);
			capacityDelta = toCapacity - originalCapacity[row];
			percentDelta = originalCapacity[row] > 0 ?
					(toCapacity - originalCapacity[row])/
					originalCapacity[row] : 0;
			
			shadeCell(row, col);
			data[0][0] = rowTitles[row];
			
			data[0][RCPS] = lpHost.iflCPs() > 0 ?
					CInteger.toString(lpHost.iflCPs()) + "  " : "None";
			
			// The original partition count for IFL and ICF shows only when the pool had original
			// LCPs, not merely partitions.
			data[0][ORIGINAL_PARTITIONS] = originalLCPs[3] > 0 ?
					CInteger.toStringRight(originalPartitions[3], 1, 3) + "  " : "";
			data[0][ORIGINAL_LCPS] = originalLCPs[3] > 0 ?
					CInteger.toStringRight(originalLCPs[3], 1, 3) + "  " : 
					lpHost.iflCPs() > 0 ? "None" : "";
			data[0][ORIGINAL_LCP_RCP] = originalLCPs[3] > 0 ?
					(originalLCPRCPRatio[3] > 0 && originalLCPRCPRatio[3] < 1 ? "< 1.0  " : 
					(originalLCPRCPRatio[3] > 0 ?
							CFloat.toString(originalLCPRCPRatio[3], 3) + "  " : "All DED  ")) : "";
			data[0][ORIGINAL_CAPACITY] = !unreasonableLCPRCPRatio ?
					(originalLCPs[3] > 0 ?
							CFloat.toString(originalCapacity[row], decimals) + "  " : "n/a  ") : "n/a  ";

			data[0][MODIFIED_PARTITIONS] = ifls > 0 ?
					CInteger.toStringRight(lpConfig.getIFLPartitions(), 1, 3) + "  " : "";
			data[0][MODIFIED_LCPS] = ifls > 0 ?
					CInteger.toStringRight(ifls, 1, 3) + "  " : 
						lpHost.iflCPs() > 0 ? "None" : "";
			data[0][MODIFIED_LCP_RCP] = ifls > 0 ?
					(lpConfig.getIFLLCPRatio() > 0 && lpConfig.getIFLLCPRatio() < 1 ? "< 1.0  " : 
					(lpConfig.getIFLLCPRatio() > 0 ?
						CFloat.toString(lpConfig.getIFLLCPRatio(), 3) + "  " : "All DED  ")) :  "";
			data[0][MODIFIED_CAPACITY] = !unreasonableLCPRCPRatio ?
					(ifls > 0 ?
					CFloat.toString(lpConfig.getCapacityFullShare(1), decimals) + "  " : "n/a  ") : "n/a  ";

			data[0][ DELTA_PARTITIONS] = lpConfig.consolidateInProgress() 
					&& originalPartitions[row] > 0 ?
					(partitionsPercentDelta <= 0 ? 
							CPercent.toString(partitionsPercentDelta, 1) + "  " :
							"+" + CPercent.toString(partitionsPercentDelta, 1) + "  ") : "";
			data[0][DELTA_LCPS] = lpConfig.consolidateInProgress() 
					&& originalLCPs[row] > 0 ? 
							(lcpsPercentDelta <= 0 ? 
									CPercent.toString(lcpsPercentDelta, 1) + "  " : 
									"+" + CPercent.toString(lcpsPercentDelta, 1) + "  ") : "";
			// Both results of the final test are empty strings, so the IFL ratio delta is blank
			// whenever consolidation is off or the pool started with no LCPs.
			data[0][DELTA_LCP_RCP] = lpConfig.consolidateInProgress() 
					&& originalLCPs[row] > 0 ? 
							(lcpRatioPercentDelta <= 0 ? 
									CPercent.toString(lcpRatioPercentDelta, 1) + "  " : 
									"+" + CPercent.toString(lcpRatioPercentDelta, 1) + "  ") : 
									(originalLCPRCPRatio[row] == 0 && lcpRatioPercentDelta == 0 ? "" : "");
			data[0][DELTA_CAPACITY] = !unreasonableLCPRCPRatio ?
					!Float.isNaN(percentDelta) ? 
					(lpConfig.consolidateInProgress() 
							&& originalLCPs[row] > 0 ? 
							(percentDelta <= 0 ? 
									CPercent.toString(percentDelta, 0) + "  " : 
									"+" + CPercent.toString(percentDelta, 0) + "  ") : 
							originalCapacity[row] == 0 && percentDelta == 0 ? "" :
							(lpConfig.consolidateInProgress() ? "??  " : "")) :
							"" : "";
			break;
		// ICF row. It reads capacity index 2 and the ICF ratio getters.
		case ICF:
			toPartitions = lpConfig.getActiveICFPartitions();
			capacityDelta = toPartitions - originalPartitions[row];
			partitionsPercentDelta = (toPartitions - originalPartitions[row])/
					originalPartitions[row];
			capacityDelta = icfs - originalLCPs[row];
			lcpsPercentDelta = originalLCPs[row] > 0 ? 
					(float)(icfs - originalLCPs[row])/originalLCPs[row] : 0;
			capacityDelta = lpConfig.getTraditionalLCPRatio() -
				originalLCPRCPRatio[row];
			lcpRatioPercentDelta = originalLCPRCPRatio[row] > 0 ?
					(lpConfig.getICFLCPRatio() - originalLCPRCPRatio[row])/
					originalLCPRCPRatio[row] : 0;
			// Capacity index 2 matches originalCapacity[4], so the current and original ICF
			// figures compare the same pool.
			toCapacity = lpConfig.getCapacityFullShare(2);
			capacityDelta = toCapacity - originalCapacity[row];
			percentDelta = originalCapacity[row] > 0 ?
					(toCapacity - originalCapacity[row])/
					originalCapacity[row] : 0;
			
			shadeCell(row, col);
			data[0][0] = rowTitles[row];
			
			data[0][RCPS] = lpHost.icfCPs() > 0 ?
					CInteger.toString(lpHost.icfCPs()) + "  " : "None";
			
			// As with IFL, the ICF original partition count is keyed on original LCPs.
			data[0][ORIGINAL_PARTITIONS] = originalLCPs[4] > 0 ?
					CInteger.toStringRight(originalPartitions[4], 1, 3) + "  " : "";
			data[0][ORIGINAL_LCPS] = originalLCPs[4] > 0 ?
					CInteger.toStringRight(originalLCPs[4], 1, 3) + "  " : 
						lpHost.icfCPs() > 0 ? "None" : "";
			data[0][ORIGINAL_LCP_RCP] = originalLCPs[4] > 0 ?
					(originalLCPRCPRatio[4] > 0 && originalLCPRCPRatio[4] < 1 ? "< 1.0  " : 
					(originalLCPRCPRatio[4] > 0 ?
							CFloat.toString(originalLCPRCPRatio[4], 3) + "  " : "All DED  ")) : "";
			data[0][ORIGINAL_CAPACITY] = !unreasonableLCPRCPRatio ?
					(originalLCPs[4] > 0 ?
							CFloat.toString(originalCapacity[row], decimals) + "  " : "n/a  ") : "n/a  ";

			data[0][MODIFIED_PARTITIONS] = icfs > 0 ?
					CInteger.toStringRight(lpConfig.getICFPartitions(), 1, 3) + "  " : "";
			data[0][MODIFIED_LCPS] = icfs > 0 ?
					CInteger.toStringRight(icfs, 1, 3) + "  " : 
					lpHost.icfCPs() > 0 ? "None" : "";
			data[0][MODIFIED_LCP_RCP] = icfs > 0 ?
					(lpConfig.getICFLCPRatio() > 0 && lpConfig.getICFLCPRatio() < 1 ? "< 1.0  " : 
						(lpConfig.getICFLCPRatio() > 0 ?
								CFloat.toString(lpConfig.getICFLCPRatio(), 3) + "  " : "All DED  ")) : "";
			// Current ICF capacity is shown while the pool has LCPs, even if its full-share
			// capacity is zero.
			data[0][MODIFIED_CAPACITY] = !unreasonableLCPRCPRatio ?
					(icfs > 0 ?
							CFloat.toString(lpConfig.getCapacityFullShare(2), decimals) + "  " : "n/a  ") : "n/a  ";
					
			data[0][ DELTA_PARTITIONS] = lpConfig.consolidateInProgress() 
					&& originalPartitions[row] > 0 ?
					(partitionsPercentDelta <= 0 ? 
							CPercent.toString(partitionsPercentDelta, 1) + "  " :
							"+" + CPercent.toString(partitionsPercentDelta, 1) + "  ") : "";
			// The fallback at the end gives an empty string either way, so the LCP delta is blank
			// unless consolidation is on and the pool started with LCPs.
			data[0][DELTA_LCPS] = lpConfig.consolidateInProgress() 
					&& originalLCPs[row] > 0 ? 
							(lcpsPercentDelta <= 0 ? 
									CPercent.toString(lcpsPercentDelta, 1) + "  " : 
									"+" + CPercent.toString(lcpsPercentDelta, 1) + "  ") : 
									(originalLCPs[row] == 0 && lcpsPercentDelta == 0 ? "" : "");
			data[0][DELTA_LCP_RCP] = lpConfig.consolidateInProgress() 
					&& originalLCPs[row] > 0 ? 
							(lcpRatioPercentDelta <= 0 ? 
									CPercent.toString(lcpRatioPercentDelta, 1) + "  " : 
									"+" + CPercent.toString(lcpRatioPercentDelta, 1) + "  ") : 
									(originalLCPRCPRatio[row] == 0 && lcpRatioPercentDelta == 0 ? "" : "");
			// ICF capacity delta follows the same rules as the zAAP, zIIP and IFL rows.
			data[0][DELTA_CAPACITY] = !unreasonableLCPRCPRatio ?
					!Float.isNaN(percentDelta) ? 
					(lpConfig.consolidateInProgress() 
							&& originalLCPs[row] > 0 ? 
							(percentDelta <= 0 ? 
									CPercent.toString(percentDelta, 0) + "  " : 
									"+" + CPercent.toString(percentDelta, 0) + "  ") : 
							originalCapacity[row] == 0 && percentDelta == 0 ? "" :
							(lpConfig.consolidateInProgress() ? "??  " : "")) :
							"" : "";
			break;
		}
	}
	
	/**
	 * Sets bold and colour for one cell. Column 5 (original capacity) is bold red when the pool
	 * had LCPs at the start, column 9 (current capacity) is bold red when it has LCPs now, and
	 * delta columns 10-13 are bold blue. Every other cell stays plain black. Current LCP counts
	 * are recomputed here exactly as in formatIndividualPools.
	 */
	@Override
	protected void shadeCapacityCell(TextCellRenderer tcr, int row, int col) {
		
		int gps = lpConfig.getDedicatedTraditionalCPs() +
				lpConfig.getSharedTraditionalCPs();
		int zaaps = lpConfig.getDedicatedZAAPCPs() + 
				lpConfig.getSharedZAAPCPs();
		int ziips = lpConfig.getDedicatedZIIPCPs() +  
				lpConfig.getSharedZIIPCPs();
		int ifls = lpConfig.getDedicatedIFLCPs() + 
				lpConfig.getSharedIFLCPs();
		int icfs = lpConfig.getDedicatedICFCPs() + 
				lpConfig.getSharedICFCPs();
	
		// Cases are model row numbers, matching the GP to ICF constants above.
		switch (row) {
		case 0: // GP pool
			// Example: a GP pool that began with 4 LCPs and now has 0 shows column 5 bold red,
			// column 9 plain black and columns 10-13 bold blue.
			tcr.setColumnBold(jt, col, (originalLCPs[0] > 0 && col == 5) ? true :
			(gps > 0 && col == 9) ? true : col > 9);
			tcr.setForegroundColor((originalLCPs[0] > 0 && col == 5) ? Color.red :
				(gps > 0 && col == 9) ? Color.red : (col > 9) ? Color.blue : Color.black);
			break;
		case 1: // zAAP pool
			tcr.setColumnBold(jt, col, (originalLCPs[1] > 0 && col == 5) ? true :
			(zaaps > 0 && col == 9) ? true : col > 9);
			tcr.setForegroundColor((originalLCPs[1] > 0 && col == 5) ? Color.red :
				(zaaps > 0 && col == 9) ? Color.red : (col > 9) ? Color.blue : Color.black);
			break;
		case 2: // zIIP pool
			tcr.setColumnBold(jt, col, (originalLCPs[2] > 0 && col == 5) ? true :
			(ziips > 0 && col == 9) ? true : col > 9);
			tcr.setForegroundColor((originalLCPs[2] > 0 && col == 5) ? Color.red :
				(ziips > 0 && col == 9) ? Color.red : (col > 9) ? Color.blue : Color.black);
			break;
		case 3: // IFL pool
			tcr.setColumnBold(jt, col, (originalLCPs[3] > 0 && col == 5) ? true :
			(ifls > 0 && col == 9) ? true : col > 9);
			tcr.setForegroundColor((originalLCPs[3] > 0 && col == 5) ? Color.red :
				(ifls > 0 && col == 9) ? Color.red : (col > 9) ? Color.blue : Color.black);
			break;
		case 4: // ICF pool
			tcr.setColumnBold(jt, col, (originalLCPs[4] > 0 && col == 5) ? true :
			(icfs > 0 && col == 9) ? true : col > 9);
			tcr.setForegroundColor((originalLCPs[4] > 0 && col == 5) ? Color.red :
				(icfs > 0 && col == 9) ? Color.red : (col > 9) ? Color.blue : Color.black);
			break;
		// Totals, and any row number past the pools, always get both capacity columns in bold red.
		default: // totals
			// col == 9 || col > 9 is the same test as col >= 9.
			tcr.setColumnBold(jt, col, (col == 5 || col == 9 || col > 9));
			tcr.setForegroundColor((col == 5 || col == 9) ? Color.red : col > 9 ? Color.blue : Color.black);
			break;
		}
	}
	
	/**
	 * Stores the table that shadeCapacityCell passes to setColumnBold.
	 */
	@Override
	protected void setJTable(JTable jt) {
		this.jt  = jt;
	}
		
	private void getOriginalMultiPoolMetrics() {
		
		// capture the starting metrics for each pool and the totals
		originalPartitions[0] = lpConfig.getActiveTraditionalPartitions();
		// Each pool's partitions, LCPs and ratio come from the same getters that
		// formatIndividualPools calls later, so unchanged settings produce zero deltas.
		originalPartitions[1] = lpConfig.getActiveZAAPPartitions();
		originalPartitions[2] = lpConfig.getActiveZIIPPartitions();
		originalPartitions[3] = lpConfig.getActiveIFLPartitions();
		originalPartitions[4] = lpConfig.getActiveICFPartitions();
		// Totals are summed from the pool slots just written, so these lines must run after the
		// five pool assignments.
		originalPartitions[5] = originalPartitions[0] +
				originalPartitions[1] +
				originalPartitions[2] + 
				originalPartitions[3] + 
				originalPartitions[4];
		// LCPs count both dedicated and shared CPs for each pool.
		originalLCPs[0] = lpConfig.getDedicatedTraditionalCPs() +
				lpConfig.getSharedTraditionalCPs();
		originalLCPs[1] = lpConfig.getDedicatedZAAPCPs() + 
				lpConfig.getSharedZAAPCPs();
		originalLCPs[2] = lpConfig.getDedicatedZIIPCPs() +  
				lpConfig.getSharedZIIPCPs();
		originalLCPs[3] = lpConfig.getDedicatedIFLCPs() + 
				lpConfig.getSharedIFLCPs();
		originalLCPs[4] = lpConfig.getDedicatedICFCPs() + 
				lpConfig.getSharedICFCPs();
		originalLCPs[5] = originalLCPs[0] +
			originalLCPs[1] +
			originalLCPs[2] + 
			originalLCPs[3] + 
			originalLCPs[4];
		// No total ratio is stored; slot 5 stays at its default of 0.
		originalLCPRCPRatio[0] = lpConfig.getTraditionalLCPRatio();
		originalLCPRCPRatio[1] = lpConfig.getZAAPLCPRatio();
		originalLCPRCPRatio[2] = lpConfig.getZIIPLCPRatio();
		originalLCPRCPRatio[3] = lpConfig.getIFLLCPRatio();
		originalLCPRCPRatio[4] = lpConfig.getICFLCPRatio();
		// Capacity indexes are remapped into row order: row 1 (zAAP) takes index 3, row 2 (zIIP)
		// index 4, row 3 (IFL) index 1 and row 4 (ICF) index 2.
		originalCapacity[0] = lpConfig.getCapacityFullShare(0);
		originalCapacity[1] = lpConfig.getCapacityFullShare(3);
		originalCapacity[2] = lpConfig.getCapacityFullShare(4);
		originalCapacity[3] = lpConfig.getCapacityFullShare(1);
		originalCapacity[4] = lpConfig.getCapacityFullShare(2);
		// The capacity total is the sum of the same five pool values that combinedCapacity adds up
		// for the current totals row.
		originalCapacity[5] = originalCapacity[0] +
			originalCapacity[1] +
			originalCapacity[2] + 
			originalCapacity[3] + 
			originalCapacity[4];
	}
}
