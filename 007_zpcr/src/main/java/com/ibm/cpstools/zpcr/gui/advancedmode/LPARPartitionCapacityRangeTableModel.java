/*
 * Read-only Swing table model that lists every partition from two configurations, current and
 * alternate, side by side. Each row shows the partition's minimum capacity in each configuration,
 * the alternate capacity lowered by a margin-of-error factor, and percent deltas against the
 * current value. The constructor picks a column layout depending on whether the inherited srbFound
 * flag calls for an SRB column. It then fills the partition maps and the ordered keys array,
 * either pool by pool or with GP, zAAP, zIIP, IFL and ICF grouped together. getValueAt rebuilds
 * one shared row buffer for the requested row and then styles that cell's renderer through
 * alignText and shadeCells.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class LPARPartitionCapacityRangeTableModel extends LPARPartitionConfigurationTableModel {

	
	/**
	 * Headers in index order: current capacity, then alternate capacity with its delta, then
	 * adjusted alternate capacity with its delta.
	 */
	private String[] cNames = {"Type", "Name", "SCP", "Workload", 
			"Capacity", "Capacity", "% Delta", "Capacity", "% Delta"};
	
	/**
	 * Same headers with a leading SRB column, matching the default index values below where
	 * PARTITION_SRB is 0.
	 */
	private String[] cNamesWithSRB = {"<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>SRB</font></html>",
			"Type", "Name", "SCP", "Workload", 
			"Capacity", "Capacity", "% Delta", "Capacity", "% Delta"};
	
	/**
	 * Multiplier that gives the adjusted (low) alternate capacity; at .95 an alternate of 1000
	 * becomes 950. setMarginOfErrorAdjust replaces it with 1 minus the given fraction.
	 */
	private float marginOfErrorAdjust = .95f;
	
	/**
	 * True when zAAP, zIIP, IFL and ICF partitions are not associated with GPs; it selects which
	 * build routine fills the rows.
	 */
	private boolean showByPool;
	
	// column indexes; shifted down by one when no SRB column is shown
	private int PARTITION_SRB = 0;
	private int PARTITION_TYPE = 1;
	private int PARTITION_NAME = 2;
	private int PARTITION_SCP = 3;
	private int PARTITION_WORKLOAD = 4;
	private int PARTITION_CAPACITY = 5;
	private int ALTERNATE_CAPACITY = 6;
	private int ALTERNATE_DELTA = 7;
	private int ALTERNATE_ADJ_CAPACITY = 8;
	private int ALTERNATE_ADJ_DELTA = 9;
	
	
	
	protected LPARPartitionCapacityRangeTableModel(Study study, JTable jt, String[] configurationNames) {
		super(study, jt, configurationNames, false);

		showByPool = !lpConfigurations.associateZAAPSZIIPSIFLSICFSWithGPs();
		
		if (srbFound) {
			// The header arrays are copied, so changes made through columnNames leave the
			// templates untouched.
			columnNames = Arrays.copyOf(cNamesWithSRB, cNamesWithSRB.length);
		}
		else {
			columnNames = Arrays.copyOf(cNames, cNames.length);
			// -1 marks the missing SRB column; every use of PARTITION_SRB is guarded by srbFound,
			// so it is never used as an index.
			PARTITION_SRB = -1;
			PARTITION_TYPE = 0;
			PARTITION_NAME = 1;
			PARTITION_SCP = 2;
			PARTITION_WORKLOAD = 3;
			PARTITION_CAPACITY = 4;
			ALTERNATE_CAPACITY = 5;
			ALTERNATE_DELTA = 6;
			ALTERNATE_ADJ_CAPACITY = 7;
			ALTERNATE_ADJ_DELTA = 8;			
		}
		// A single-row buffer: each getValueAt call overwrites row 0 with the requested partition,
		// so only one row is held at a time.
		data = new Object[1][columnNames.length];	
		
		if (showByPool) {
			buildPartitionDataByPool();
		}
		else {
			buildGPZAAPZIIPIFLICFTogether();
		}
	}
	
	@Override
	public boolean isCellEditable(int row, int col) {
		// Every cell is read-only; values are derived from the configurations on each read.
		return false;
	}
	
	@Override
	public Object getValueAt(int row, int col) {
		
		if (row < partitions.size()) {
			// Both sides use the smaller host precision, so the columns line up; with 2 and 1
			// decimal places, both show 1.
			int decimalPlaces = Math.min(currentHost.itrrDecimalPlaces(), alternateHost.itrrDecimalPlaces());
			
			alignText(row, col);
			
			// The combined map is expected to hold every key. The current and alternate maps may
			// lack a partition that exists in only one configuration, hence the null checks below.
			LPARDetail lparDetail = partitions.get(keys[row]);
			LPARDetail lpCurrentDetail = currentPartitions.get(keys[row]);
			LPARDetail lpAlternateDetail = alternatePartitions.get(keys[row]);

			
			if (srbFound) {
				// The SRB label comes from the first boosted detail, checked in order: combined,
				// current, alternate.
				if (lparDetail.isSRBoosted()) {
					data[0][PARTITION_SRB] = " " + lparDetail.srBoostTypeAsString();
				}
				else if (lpCurrentDetail != null && lpCurrentDetail.isSRBoosted()) {
					data[0][PARTITION_SRB] = " " + lpCurrentDetail.srBoostTypeAsString();
				}
				else if (lpAlternateDetail != null && lpAlternateDetail.isSRBoosted()) {
					data[0][PARTITION_SRB] = " " + lpAlternateDetail.srBoostTypeAsString();
				}
				else {
					data[0][PARTITION_SRB] = " ";
				}
			}

			data[0][PARTITION_TYPE] = "  " + lparDetail.getPartitionTypeName();		
			data[0][PARTITION_NAME] = "  " + lparDetail.getPartitionName();
			// The SCP name is taken from the current configuration when the partition exists
			// there.
			data[0][PARTITION_SCP] = "  " + (lpCurrentDetail != null? lpCurrentDetail.getSCPName() : lparDetail.getSCPName());
			data[0][PARTITION_WORKLOAD] = "  " + lparDetail.getWorkload();
			// general purpose partitions get a "*" when zAAP/zIIP offload is below 100%
			data[0][PARTITION_TYPE] = "  " + lparDetail.getPartitionTypeName() + 
					((lparDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && 
					     ((lpCurrentDetail != null && lpCurrentDetail.zaapZIIPOffloadLess100Percent()) || 
					      (lpAlternateDetail != null && lpAlternateDetail.zaapZIIPOffloadLess100Percent())))? "*" : "");
					
			if (lpCurrentDetail != null) {
				// The value is blank when the current configuration has an unreasonable LCP/RCP
				// ratio.
				float currentCapacity = lpCurrentDetail.getMinCapacity();
				data[0][PARTITION_CAPACITY] = 
						!lpCurrent.unreasonableLCPRCPRatio()?
							CFloat.toString(currentCapacity, decimalPlaces) + "  " : "";
			}
			else {
				data[0][PARTITION_CAPACITY] = "";
			}
			
			if (lpAlternateDetail != null) {
				float alternateCapacity = lpAlternateDetail.getMinCapacity();
				// Example: an alternate capacity of 200 with factor .95 gives a low capacity of
				// 190.
				float lowCapacity = alternateCapacity * marginOfErrorAdjust;
				data[0][ALTERNATE_CAPACITY] = 
						!lpAlternate.unreasonableLCPRCPRatio()?
							CFloat.toString(alternateCapacity, decimalPlaces) + "  " : "";					
				data[0][ALTERNATE_ADJ_CAPACITY] = 
						!lpAlternate.unreasonableLCPRCPRatio()?
								CFloat.toString(lowCapacity, decimalPlaces) + "  " : "  ";
			}
			else {
				data[0][ALTERNATE_CAPACITY] = "";
				data[0][ALTERNATE_ADJ_CAPACITY] = "";
			}
			
			// Deltas need both sides; a partition present in only one configuration gets blank
			// delta cells, which shadeCells shades gray.
			if (lpCurrentDetail != null && lpAlternateDetail != null) {
				float currentCapacity = lpCurrentDetail.getMinCapacity();
				float alternateCapacity = lpAlternateDetail.getMinCapacity();
				float lowCapacity = alternateCapacity * marginOfErrorAdjust;
				
				// round to the displayed precision before computing deltas
				try {
					currentCapacity = CFloat.toFloat(CFloat.toString(currentCapacity, decimalPlaces));
					alternateCapacity = CFloat.toFloat(CFloat.toString(alternateCapacity, decimalPlaces));
					lowCapacity = CFloat.toFloat(CFloat.toString(lowCapacity, decimalPlaces));
				} catch (ParseException e) {
					// the strings come from CFloat.toString, so parsing is not expected to fail
				}
				
				// A current capacity of 0 gives NaN, which shows as blank.
				float percentDelta = currentCapacity != 0.0f? (alternateCapacity - currentCapacity)/currentCapacity : Float.NaN;
				// The value is blank only when both configurations have unreasonable ratios. A
				// zero delta prints without "+", because the sign is added only for values above
				// 0. Example: current 100, alternate 110 gives 0.10, which is printed with a
				// leading "+".
				data[0][ALTERNATE_DELTA] = 
						lpCurrent.unreasonableLCPRCPRatio() && lpAlternate.unreasonableLCPRCPRatio()? "" :  
							(!Float.isNaN(percentDelta)?
								(percentDelta <= 0?  
									CPercent.toString(percentDelta, 1) + "  " 
									: 
									"+" + CPercent.toString(percentDelta, 1) + "  ")
								: 
								"");
				// The adjusted delta uses the lowered capacity and stays NaN unless both values
				// are positive. Example: current 100, alternate 110 at .95 gives 104.5, so the
				// delta is 0.045.
				percentDelta = 
						(currentCapacity > 0.0f && lowCapacity > 0.0f? 
							((lowCapacity - currentCapacity)/currentCapacity) 
							: 
							Float.NaN);
				
				data[0][ALTERNATE_ADJ_DELTA] = (!Float.isNaN(percentDelta)? 
									(percentDelta <= 0?  
										CPercent.toString(percentDelta, 1) + "  " 
										: 
										"+" + CPercent.toString(percentDelta, 1) + "  ")
									: 
									"");
				
			}
			else {
				data[0][ALTERNATE_DELTA] = "";
				data[0][ALTERNATE_ADJ_DELTA] = "";
			}
			
			// Shading must follow the buffer fill, because shadeCells reads the type text from
			// data[0].
			shadeCells(row, col, lpCurrentDetail, lpAlternateDetail);
		}
		// A row at or past partitions.size() returns whatever the buffer held from the previous
		// call.
		return data[0][col];
	}

	private void alignText(int row, int col) {
		// Capacity and delta columns sit at or after PARTITION_CAPACITY in both layouts, so one
		// comparison selects the numeric columns.
		if (col >= PARTITION_CAPACITY) {
			TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
			tcr.rightAlignText(true);
		}	
	}
	
	/**
	 * Sets background, bold and foreground on the renderer that JTable returns for this cell.
	 * Capacity text is brown when that side's zAAP/zIIP offload is below 100%, otherwise red. In
	 * SRB mode, the SRB and type columns turn light red for boosted GP or zIIP partitions.
	 */
	private void shadeCells (int row, int col, LPARDetail lpCurrentDetail, LPARDetail lpAlternateDetail) {
		TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
		if (col == PARTITION_SCP) {
			tcr.setSCPColor(Color.blue);
		}
		
		if ((lpCurrentDetail == null || lpAlternateDetail == null) && (col == ALTERNATE_DELTA || col == ALTERNATE_ADJ_DELTA)) {
			tcr.setShadeColor(PCRDefaults.grayBackground);
		}
		else if (((String)data[0][PARTITION_TYPE]).trim().startsWith("GP")) {
			tcr.setShadeColor(PCRDefaults.generalPurposePartitionBackground);
		}
		else if (((String)data[0][PARTITION_TYPE]).trim().equals("zAAP")) {
			tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);
		}
		else if (((String)data[0][PARTITION_TYPE]).trim().equals("zIIP")) {
			tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);
		}
		else if (((String)data[0][PARTITION_TYPE]).trim().equals("IFL")) {
			tcr.setShadeColor(PCRDefaults.iflPartitionBackground);
		}
		else if (((String)data[0][PARTITION_TYPE]).trim().equals("ICF")) {
			tcr.setShadeColor(PCRDefaults.icfPartitionBackground);
		}
		tcr.shadeCell(true);
		// Only the three capacity columns are bold.
		tcr.setColumnBold(jt, col, col == PARTITION_CAPACITY || col == ALTERNATE_CAPACITY || col == ALTERNATE_ADJ_CAPACITY);	
		if (col == PARTITION_CAPACITY && lpCurrentDetail != null && lpCurrentDetail.zaapZIIPOffloadLess100Percent()) {
			tcr.setForegroundColor(PCRDefaults.brown);			
		}				
		else if (col == PARTITION_CAPACITY) {
			tcr.setForegroundColor(Color.red);
		}
		
		if (col == ALTERNATE_CAPACITY && lpAlternateDetail != null && lpAlternateDetail.zaapZIIPOffloadLess100Percent()) {
			tcr.setForegroundColor(PCRDefaults.brown);
		}		
		else if (col == ALTERNATE_CAPACITY) {
			tcr.setForegroundColor(Color.red);
		}				
		
		if (col == ALTERNATE_ADJ_CAPACITY && lpAlternateDetail != null && lpAlternateDetail.zaapZIIPOffloadLess100Percent()) {
			tcr.setForegroundColor(PCRDefaults.brown);
		}		
		else if (col == ALTERNATE_ADJ_CAPACITY) {
			tcr.setForegroundColor(Color.red);
		}	
		else if (srbFound && (col == PARTITION_SRB || col == PARTITION_TYPE)) {
			tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
			tcr.shadeCell(true);
			if (lpCurrentDetail != null && lpAlternateDetail != null) {
				// The normal type background and no tooltip apply only when neither side is a
				// boosted GP or zIIP partition; if either side is, the cell is light red.
				if (((!lpCurrentDetail.gpPartition() && !lpCurrentDetail.ziipPartition()) || !lpCurrentDetail.isSRBoosted()) &&
					((!lpAlternateDetail.gpPartition() && !lpAlternateDetail.ziipPartition()) || !lpAlternateDetail.isSRBoosted())) {
					tcr.setToolTip("", false);
					tcr.setShadeColor(lpCurrentDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE? PCRDefaults.generalPurposePartitionBackground :
									  (lpCurrentDetail.getPartitionType() == PCRDefaults.ZAAP? PCRDefaults.zaapPartitionBackground :
									   (lpCurrentDetail.getPartitionType() == PCRDefaults.ZIIP? PCRDefaults.ziipPartitionBackground :
									    (lpCurrentDetail.getPartitionType() == PCRDefaults.IFL? PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground))));
				}
				else {
					tcr.setShadeColor(PCRDefaults.lightRedBackground);
					if (col == PARTITION_SRB) {
						StringBuffer str = new StringBuffer();
						// The current side's boost type is used first, with the alternate's as the
						// fallback when it is 0.
						int bt = lpCurrentDetail.srBoostType();
						if (bt == 0) {
							bt = lpAlternateDetail.srBoostType();
						}
						tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
						// Tooltip text by boost type: 1 gives the zIIP text; 2 gives the GP text;
						// 3 gives both, e.g. "GP LCPs boosted to full speed and zIIP LCPs used to
						// assist GP workload".
						if (bt >= 2) {
							str.append("GP LCPs boosted to full speed");
						}
						else if (bt == 1) {
							str.append("zIIP LCPs used to assist GP workload");
						}
						if (bt == 3) {
							str.append(" and zIIP LCPs used to assist GP workload");
						}
						tcr.setToolTip(str.toString(), true);
					}
					else {
						tcr.setToolTip("", false);
					}
				}
			}
			else if (lpCurrentDetail != null) {
				if ((!lpCurrentDetail.gpPartition() && !lpCurrentDetail.ziipPartition()) || !lpCurrentDetail.isSRBoosted()) {
					tcr.setToolTip("", false);
					tcr.setShadeColor(lpCurrentDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE? PCRDefaults.generalPurposePartitionBackground :
									  (lpCurrentDetail.getPartitionType() == PCRDefaults.ZAAP? PCRDefaults.zaapPartitionBackground :
									   (lpCurrentDetail.getPartitionType() == PCRDefaults.ZIIP? PCRDefaults.ziipPartitionBackground :
									    (lpCurrentDetail.getPartitionType() == PCRDefaults.IFL? PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground))));
				}
				else {
					tcr.setShadeColor(PCRDefaults.lightRedBackground);
					if (col == PARTITION_SRB) {
						StringBuffer str = new StringBuffer();
						int bt = lpCurrentDetail.srBoostType();
						tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
						if (bt >= 2) {
							str.append("GP LCPs boosted to full speed");
						}
						else if (bt == 1) {
							str.append("zIIP LCPs used to assist GP workload");
						}
						if (bt == 3) {
							str.append(" and zIIP LCPs used to assist GP workload");
						}
						tcr.setToolTip(str.toString(), true);
					}
					else {
						tcr.setToolTip("", false);
					}					
				}
			}
			else if (lpAlternateDetail != null) {
				if ((!lpAlternateDetail.gpPartition() && !lpAlternateDetail.ziipPartition()) || !lpAlternateDetail.isSRBoosted()) {
					tcr.setToolTip("", false);
					tcr.setShadeColor(lpAlternateDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE? PCRDefaults.generalPurposePartitionBackground :
									  (lpAlternateDetail.getPartitionType() == PCRDefaults.ZAAP? PCRDefaults.zaapPartitionBackground :
									   (lpAlternateDetail.getPartitionType() == PCRDefaults.ZIIP? PCRDefaults.ziipPartitionBackground :
									    (lpAlternateDetail.getPartitionType() == PCRDefaults.IFL? PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground))));
				}
				else {
					tcr.setShadeColor(PCRDefaults.lightRedBackground);
					if (col == PARTITION_SRB) {
						StringBuffer str = new StringBuffer();
						int bt = lpAlternateDetail.srBoostType();
						tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
						if (bt >= 2) {
							str.append("GP LCPs boosted to full speed");
						}
						else if (bt == 1) {
							str.append("zIIP LCPs used to assist GP workload");
						}
						if (bt == 3) {
							str.append(" and zIIP LCPs used to assist GP workload");
						}
						tcr.setToolTip(str.toString(), true);
					}
					else {
						tcr.setToolTip("", false);
					}
				}
			}
		}
	}
	
	/**
	 * All maps are cleared first, so a rebuild keeps nothing from an earlier build. Each pool is
	 * then built for current (true) and then alternate (false).
	 */
	private void buildPartitionDataByPool() {
		partitions.clear();
		currentAssociatedZAAPPartitions.clear();
		currentAssociatedZIIPPartitions.clear();
		alternateAssociatedZAAPPartitions.clear();
		alternateAssociatedZIIPPartitions.clear();
		
		buildGPPartitionData(lpCurrent, true);
		buildGPPartitionData(lpAlternate, false);
		buildZAAPPartitionData(true);
		buildZAAPPartitionData(false);
		buildZIIPPartitionData(true);
		buildZIIPPartitionData(false);
		buildIFLPartitionData(lpCurrent, true);
		buildIFLPartitionData(lpAlternate, false);
		buildICFPartitionData(lpCurrent, true);
		buildICFPartitionData(lpAlternate, false);

		// Row order follows partitionKeys as the build calls left it.
		keys = partitionKeys.toArray();
	}
	
	/**
	 * GP, zAAP, zIIP, IFL and ICF partitions are built through the combined builder, with IFL and
	 * ICF also added on their own. Only the combined partitions map is cleared here.
	 */
	private void buildGPZAAPZIIPIFLICFTogether() {
		partitions.clear();
		
		buildGPZAAPZIIPIFLICFPartitionData(lpCurrent, true);
		buildGPZAAPZIIPIFLICFPartitionData(lpAlternate, false);
		buildIFLPartitionData(lpCurrent, true);
		buildIFLPartitionData(lpAlternate, false);
		buildICFPartitionData(lpCurrent, true);
		buildICFPartitionData(lpAlternate, false);
		
		// Rows list sortedPartitionKeys first, followed by partitionKeys.
		ArrayList<String> poolKeys = new ArrayList<String>();
		poolKeys.addAll(sortedPartitionKeys);
		poolKeys.addAll(partitionKeys);
		keys = poolKeys.toArray();
	}
	
	/**
	 * Takes the margin as a fraction, so 0.05 gives a factor of 0.95. refreshViews lets the
	 * adjusted columns be recomputed.
	 */
	protected void setMarginOfErrorAdjust(float adjust) {
		marginOfErrorAdjust = 1.0f - adjust;
		refreshViews();
	}

	/**
	 * List renderer that right-aligns each item, reusing the label built by
	 * DefaultListCellRenderer.
	 */
	class AlignListCell extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			
			JLabel cell = (JLabel)super.getListCellRendererComponent (list, value, index, isSelected, cellHasFocus);
			cell.setHorizontalAlignment(SwingConstants.RIGHT);
			
			return cell;
		}

	}
}
