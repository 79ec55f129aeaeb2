/*
 * Presents the partitions of one LPAR configuration as rows of a Swing table for copying
 * partitions into it, and applies the user's edits back to the partition objects. The constructor
 * picks one of three column layouts from the smt and srb flags, shifts the column index fields to
 * match, and builds the row list: each general purpose partition followed by its associated
 * partitions, then standalone IFL and ICF partitions. For every cell it reads, getValueAt fills a
 * one-row scratch array and also sets colours, tooltips, alignment and the LCP combo editor on the
 * table's renderers and editors. So setJTable must be called before the table reads any cell.
 * setValueAt checks include, name, LCP and weight edits, enforces the drawer limit on logical CPs,
 * and reports results to the caller's ActionListener; property change events from the
 * configuration rebuild the rows or switch between minimum and maximum capacity.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.IconLabelCellRenderer;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Table model that also listens to the configuration's property changes, so its rows and capacity
 * columns follow changes made outside the table.
 */
class LPARCopyPartitionsToTableModel extends AbstractTableModel implements PropertyChangeListener {
	
	/**
	 * Renderer handle shared by the shading methods; each shading step replaces it with the
	 * renderer the table returns for the cell being read, so its value only matters within that
	 * call.
	 */
	private TextCellRenderer tcr;
	/**
	 * Configuration whose partitions form the rows; the constructor registers this model as its
	 * property change listener.
	 */
	private LPARConfig lpConfig;
	/**
	 * Configuration the migrated partitions came from; getValueAt reads it only for rows that have
	 * an associated migrated partition, so setFromLPARConfig must be called before such a row is
	 * shown.
	 */
	private LPARConfig fromLPARConfig;
	private LPARHostDetail lpHost;
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright IBM Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}
	
	/**
	 * Rows in display order, rebuilt by buildGPZAAPZIIPIFLICFTogether; row indexes given by the
	 * table index straight into this list.
	 */
	private ArrayList<LPARDetail> partitions = new ArrayList<LPARDetail>();
	private JTable jt;
	private JFrame fr;
	private ActionListener li;
	/**
	 * Text of the last error passed to the caller.
	 */
	private String message;
	/**
	 * Set when an edit error has been reported, so later errors are not reported again and the
	 * totals update at the end of setValueAt is skipped; the next getValueAt call clears it.
	 */
	private boolean errorInProgress;
	private boolean noticeMessage;
	/**
	 * When true, the original and modified capacity columns show maximum instead of minimum
	 * capacity; set by the showMaximum and showMinimum property events.
	 */
	private boolean showMaximum;
	
	/**
	 * Chosen at construction, these select the column layout; smt also controls whether the SMT
	 * columns are filled in getValueAt, and srb controls the SRB column and zIIP boost handling.
	 */
	private	boolean smt,srb;
				
	/**
	 * One-row scratch buffer sized to the column count; getValueAt overwrites it for the requested
	 * row on every call and returns a single cell from it.
	 */
	private Object data[][];
	/**
	 * Decimal places used for capacity values, taken from the host at construction.
	 */
	private int decimals;
	
	/**
	 * Base layout of 17 columns, used when smt is false; it has no SRB or SMT columns.
	 */
	private String[] columnNames = {"<html><center>Orig<br>LPAR<br>Config</center></html>",	"Include", "No.", "Type",
			"Name", "SCP", "Workload", 	"Mode", "<html><center>Logical<br>CPs</center></html>", "Weight",
			"Weight %", "INIT",	"ABS", "<html><center>Original<br>Minimum</center></html>",
			"<html><center>Modified<br>Minimum</center></html>", "<html><center>Net<br>Change</center></html>",
			"<html><center>%<br>Delta</center></html>"};
			
	/**
	 * Layout of 19 columns used when smt is true and srb is false; it adds the SMT check mark and
	 * Benefit columns after ABS.
	 */
	private String[] colNamesWithSMT = {"<html><center>Orig<br>LPAR<br>Config</center></html>",	"Include", "No.", "Type",
			"Name", "SCP", "Workload", 	"Mode", "<html><center>Logical<br>CPs</center></html>", "Weight",
			"Weight %", "INIT",	"ABS", "<html><b>\u2713</b></html>", "<html><center>Benefit</center></html>",
			"<html><center>Original<br>Minimum</center></html>",
			"<html><center>Modified<br>Minimum</center></html>", "<html><center>Net<br>Change</center></html>",
			"<html><center>%<br>Delta</center></html>"};
						
	/**
	 * Layout of 20 columns used when both smt and srb are true; it adds an SRB column after Type,
	 * and the field defaults below match this layout.
	 */
	private String[] colNamesWithSRB = {"<html><center>Orig<br>LPAR<br>Config</center></html>", "Include", "No.", "Type",
			"<html>" +
			"<font style=BACKGROUND-COLOR:#FF9F9F color=black>SRB</font>" +
			"</html>", "Name", "SCP", "Workload", "Mode", 
			"<html><center>Logical<br>CPs</center></html>", 
			"Weight", "Weight %",
			"INIT", "ABS", "<html><b>\u2713</b></html>", "<html><center>Benefit</center>" +
			"</html>","<html><center>Original<br>Minimum</center></html>",
			"<html><center>Modified<br>Minimum</center></html>",
			"<html><center>Net<br>Change</center></html>", "<html><center>%<br>Delta</center></html>"};
			
	/**
	 * The first four column positions are the same in every layout, so they are final.
	 */
	private final int CONFIGURATION_ICON	= 0;
	private final int INCLUDE_IN_STUDY		= 1;						
	private final int NUMBER				= 2;
	private final int TYPE					= 3;
	/**
	 * Defaults match the 20-column SRB layout; the constructor moves them for the other layouts,
	 * and a negative value marks a column that doesn't exist, so no real column index can match
	 * it.
	 */
	private int SRB				= 4;
	private int NAME 			= 5;
	private int SCP				= 6;
	private int WORKLOAD			= 7;
	private int MODE				= 8;
	private int LCPS				= 9;
	private int WEIGHT 			= 10;
	private int WEIGHT_PERCENT	= 11;
	private int CAPPING 			= 12;
	private int ABS_CAPPING		= 13;
	private int SMT	  			= 14;
	private int SMT_BENEFIT		= 15;
	private int ORIGINAL_CAPACITY =	16;
	private int MODIFIED_CAPACITY	= 17;
	private int NET_CHANGE		= 18;	
	private int DELTA 			= 19;
	
	/**
	 * Stores the collaborators, chooses the column layout, then builds the rows. lpHost must be
	 * fetched before decimals and row building. The table itself is not known yet, and it is
	 * supplied later through setJTable.
	 */
	protected LPARCopyPartitionsToTableModel(LPARConfig lpConfig, TextCellRenderer tcr,ActionListener li, JFrame win,boolean smt,
			boolean srb)  {
		
		this.lpConfig = lpConfig;
		this.tcr = tcr;
		this.li = li;
		
		this.smt = smt;
		this.srb = srb;
		fr = win; 
		lpConfig.addPropertyChangeListener(this);
		lpHost = lpConfig.lpHost();
		
		// With both flags set, the field defaults already fit this layout, so only the header
		// array changes.
		if(smt && srb) {
			columnNames = null;
			columnNames = Arrays.copyOf(colNamesWithSRB, colNamesWithSRB.length);
		}
		else if(smt && !srb) {
			// SMT without SRB: dropping the SRB column moves every column from Name onward down by
			// one, for example Name from 5 to 4 and Delta from 19 to 18.
			columnNames = null;
			columnNames = Arrays.copyOf(colNamesWithSMT, colNamesWithSMT.length);
			SRB = -1;
			NAME = 4;
			SCP = 5;
			WORKLOAD = 6;
			MODE = 7;
			LCPS = 8;
			WEIGHT = 9;
			WEIGHT_PERCENT = 10;
			CAPPING = 11;
			ABS_CAPPING = 12;
			SMT = 13;
			SMT_BENEFIT = 14;
			ORIGINAL_CAPACITY = 15;
			MODIFIED_CAPACITY = 16;
			NET_CHANGE = 17;
			DELTA = 18;
		}
		else {
			// Neither SMT nor srb-with-SMT: the 17-column base layout is kept, so SRB, SMT and
			// SMT_BENEFIT get negative indexes and capacity moves up to 13 through 16. This branch
			// also runs when srb is true but smt is false.
			SRB = -1;
			NAME = 4;
			SCP = 5;
			WORKLOAD = 6;
			MODE = 7;
			LCPS = 8;
			WEIGHT = 9;
			WEIGHT_PERCENT = 10;
			CAPPING = 11;
			ABS_CAPPING = 12;
			SMT = -1;
			SMT_BENEFIT = -2;
			ORIGINAL_CAPACITY = 13;
			MODIFIED_CAPACITY = 14;
			NET_CHANGE = 15;
			DELTA = 16;
		}

		// Sized after the layout is chosen, so every column index set above fits within the row.
		data = new Object[1][columnNames.length];
		
		decimals =  lpHost.itrrDecimalPlaces();
		buildGPZAAPZIIPIFLICFTogether();
	}
		
	public int getColumnCount() {
		return columnNames.length;
	}
	
	/**
	 * Returning Boolean for the include column makes JTable use a check box for it; all other
	 * columns use the superclass type.
	 */
	public Class<?> getColumnClass(int col) {
		Class<?> dataType;
		if (col== INCLUDE_IN_STUDY) 
			dataType = Boolean.class; 
		else
			dataType = super.getColumnClass(col);
		return dataType;
	}
	
	public String getColumnName(int col) { return columnNames[col]; }
	
	public int getRowCount() {
		return partitions.size();
	}
	
	/**
	 * The include column is always editable. The name is editable only while a copy or migrate is
	 * in progress, and only for a general purpose partition or for an IFL or ICF partition without
	 * a parent. LCPS through WEIGHT covers exactly those two adjacent columns in every layout.
	 */
	public boolean isCellEditable(int row,int col) {
		LPARDetail lparDetail = partitions.get(row);
		boolean rc = false;
		
		// Because && binds tighter than ||, the name test reads gp OR (ifl-or-icf AND no parent).
		// For example, an IFL row with a parent partition being copied is not editable in the Name
		// column.
		rc = (col == INCLUDE_IN_STUDY) ? 
				true : (col == NAME && lparDetail.copyMigrateInProgress()) &&
				((lparDetail.gpPartition()) ||
				((lparDetail.iflPartition()) || (lparDetail.icfPartition())) && 
				((!(lparDetail.parentPartitionPresent())))) ? 
				true : (col >= LCPS) && (col <= WEIGHT) ? true : false;
				
		return rc;
	}
	
	/**
	 * Besides returning the value, this sets the renderer's state for this cell. In JTable
	 * painting, getValueAt runs before the renderer component is prepared, so the colours and
	 * tooltips set here apply to the cell being drawn.
	 */
	public Object getValueAt(int row,int col) {
		// Reading any cell ends the error suppression started by setValueAt, so the next edit
		// error can be reported.
		if (errorInProgress) 
			errorInProgress = false;
		else if (noticeMessage) 
			noticeMessage = false;
		// A row past the end of the list skips the rebuild and returns whatever the scratch buffer
		// last held for that column.
		if (row < partitions.size()) {
			LPARDetail lparDetail = partitions.get(row);
			// Replaces the row's LCP combo editor when the LCPS cell is read, so its choices
			// follow the current engine availability.
			loadLCPs(lparDetail,row,col);
			
			// partition types 3 and 4 are zAAP and zIIP
			if ((lparDetail.getPartitionType() == PCRDefaults.ZAAP)  ||
					(lparDetail.getPartitionType() == PCRDefaults.ZIIP)) {
				shadeZAAPZIIPCells(lparDetail,row,col);
			} else { 
				shadeCell(lparDetail,row,col);
			}
	
			// Alignment and the configuration icon are also set per cell, on the renderer for this
			// column.
			centerText(row,col);
			setIcon(lparDetail,row,col);
	
			// The icon column's value is only a placeholder label; IconLabelCellRenderer is given
			// its icon and background in setIcon.
			data[0][CONFIGURATION_ICON] = new JLabel();
			data[0][INCLUDE_IN_STUDY]   = lparDetail.includeInStudy();
			// setPartitionNumbers gives excluded and child partitions -1, which this shows as
			// blank.
			data[0][NUMBER] 		= (lparDetail.getPartitionNumber() > 0) ?
					formatCellValue(lparDetail.getPartitionNumber()) : "  ";
			data[0][TYPE]   		= "  " + lparDetail.getPartitionTypeName();
			// The SRB > 0 test keeps this write inside the array when srb was switched on through
			// setSRB after a layout without an SRB column was built.
			if(srb && SRB > 0) {
				if(lparDetail.isSRBoosted())
					data[0][SRB] = " " + lparDetail.srBoostTypeAsString();
				else
					data[0][SRB] = " ";
			}
			data[0][NAME]			= "  " + lparDetail.getPartitionName();
			data[0][SCP]    		= "  " + lparDetail.getSCPName();
			data[0][WORKLOAD]		= "  " + lparDetail.getWorkload();
			data[0][MODE]   		= "  " + lparDetail.getLPMode();
			data[0][LCPS]   		= "  " + formatCellValue(lparDetail.getNumberOfLCPs());
			
			int totalWeight;
			// A negative share weight shows n/a and leaves the percentage blank.
			if (lparDetail.getShareWeight() < 0) {
				data[0][WEIGHT] = "n/a  ";
				data[0][WEIGHT_PERCENT] = " ";
			} else {
				data[0][WEIGHT] = "  " + formatCellValue(lparDetail.getShareWeight());
				totalWeight = partitionWeight(lparDetail);
				// Share of the pool total for this partition type, with 2 decimals; for example,
				// weight 300 in a GP pool totalling 1200 gives 0.25.
				data[0][WEIGHT_PERCENT] = CPercent.toString((float)lparDetail.getShareWeight() / totalWeight,2);
			}
			
			data[0][CAPPING] = (lparDetail.isHardCapped()) ? "<html><b>\u2713</b></html>" : "";
			// For a boosted zIIP row with srb on, the ABS cell stays blank. Otherwise a value is
			// shown only for shared partitions on hosts that support ABS capping, either when
			// capping is used or when the entered value is invalid, so the bad value stays visible
			// next to its pink shading.
			if(srb && lparDetail.ziipPartition() && lparDetail.isZIIPBoost())
				data[0][ABS_CAPPING] = " ";
			else if ((lparDetail.getLPMode().equals("SHR")) && lparDetail.getABSCappingUsed() && 
					(lpHost.supportsABSCapping())) {
				data[0][ABS_CAPPING] = CFloat.toString(lparDetail.getABSCapping(),2);
			} else if ((lparDetail.getLPMode().equals("SHR")) && !lparDetail.getABSCappingInputValid() && 
					(lpHost.supportsABSCapping())) {					
				data[0][ABS_CAPPING] = CFloat.toString(lparDetail.getABSCapping(),2);
			} else {
				data[0][ABS_CAPPING] = "";
			}
			
			// The SMT columns exist only in the SMT layouts, so they are filled only when smt is
			// set.
			if(smt) {
				data[0][SMT] = (lparDetail.getSMTBenefitUsed()) ? "<html><b>\u2713</b></html>" : "";
				rightAlignText(row,col);
				
				// The benefit is blank unless the input is usable, the SCP supports SMT and the
				// benefit is used; an unmeasured benefit is prefixed with "est.".
				if (!lparDetail.getSMTBenefitInputUsable() || !lparDetail.getSCP().smtSupported() || 
						!lparDetail.getSMTBenefitUsed()) {
					data[0][SMT_BENEFIT] =	" ";
				} else if (lparDetail.getSMTBenefitUsed()) {
					if(!lparDetail.isSmtBenefitMeasured())
						data[0][SMT_BENEFIT] = "est. " + CPercent.toString(lparDetail.getSMTBenefit(),1);
					else
						data[0][SMT_BENEFIT] = CPercent.toString(lparDetail.getSMTBenefit(),1);
				}
			}
	
			float originalCapacity;
			float modifiedCapacity;
	
			// Capacity columns are filled only for included partitions, and only while the
			// configuration's LCP to CP ratio is reasonable; otherwise they and the weight
			// percentage are blanked below.
			if (lparDetail.includeInStudy() && (!lpConfig.unreasonableLCPRCPRatio())) {
				rightAlignText(row,col);

				// A NaN minimum capacity shows n/a in both columns; a zero value for the selected
				// minimum or maximum shows a blank.
				if (!Float.isNaN(lparDetail.getMinCapacity())) {
					if((showMaximum ? lparDetail.originalMaxCapacity() : lparDetail.originalMinCapacity()) == 0.0f )
						data[0][ORIGINAL_CAPACITY] = " ";
					else {
						data[0][ORIGINAL_CAPACITY] = CFloat.toString(Math.abs(showMaximum ? 
							lparDetail.originalMaxCapacity():lparDetail.originalMinCapacity()), decimals) + " ";
					}
				} else 
					data[0][ORIGINAL_CAPACITY] = "n/a";
				
				if (!Float.isNaN(lparDetail.getMinCapacity())) {
					if((showMaximum ? lparDetail.getMaxCapacity():lparDetail.getMinCapacity()) == 0.0f)
						data[0][MODIFIED_CAPACITY] = " ";
					else
						data[0][MODIFIED_CAPACITY] = CFloat.toString(showMaximum?lparDetail.getMaxCapacity()
								:lparDetail.getMinCapacity(),decimals) + " ";
				} else
					data[0][MODIFIED_CAPACITY] = "n/a";
				
				// Net change and percent delta always compare minimum capacities, even when
				// showMaximum is on.
				modifiedCapacity = lparDetail.getMinCapacity();
				originalCapacity = lparDetail.originalMinCapacity();
				
				float capacityDelta = modifiedCapacity - originalCapacity;
				float percentDelta = (modifiedCapacity - originalCapacity)/originalCapacity;
				
				// Shown only while a consolidation is in progress. Gains get a leading plus sign:
				// modified 1200 against original 1000 shows "+200" at the configured decimals, and
				// the delta of 0.2 goes to CPercent with a plus sign.
				data[0][NET_CHANGE] = lpConfig.consolidateInProgress() ? capacityDelta <= 0 ? 
					CFloat.toString(capacityDelta,decimals) + "  " : "+" + CFloat.toString(capacityDelta,decimals) + "  " : "";
						
				// When the original capacity is zero, the percent delta becomes NaN or infinite
				// and the cell is left blank.
				data[0][DELTA] = lpConfig.consolidateInProgress() ? !Float.isNaN(percentDelta) && !Float.isInfinite(percentDelta) ?
						percentDelta <= 0 ? CPercent.toString(percentDelta,1) + "  " : 
						"+" + CPercent.toString(percentDelta,1) + "  ": "" : "";
			} else {
				// Excluded rows, or rows under an unreasonable ratio, clear the weight percentage
				// and every capacity column.
				data[0][WEIGHT_PERCENT] = " ";
				data[0][ORIGINAL_CAPACITY]   = "";
				data[0][MODIFIED_CAPACITY]   = "";
				data[0][NET_CHANGE]   = "";
				data[0][DELTA]   = "";
			}
			
			// A row tied to a migrated partition replaces net change and delta with a comparison
			// against that partition's minimum capacity. The result is blanked only when both this
			// configuration and fromLPARConfig report an unreasonable ratio, and the consolidation
			// flag isn't checked here.
			if (lparDetail.associatedMigratedPartitionPresent()) {
				LPARDetail fromPartition = lparDetail.getAssociatedMigratedPartition();
				float toCapacity = lparDetail.getMinCapacity();
				float fromCapacity = fromPartition.getMinCapacity();
				
				float capacityDelta = toCapacity - fromCapacity;
				float percentDelta = (toCapacity - fromCapacity)/fromCapacity;
							
				data[0][NET_CHANGE] = (lpConfig.unreasonableLCPRCPRatio() && 
						fromLPARConfig.unreasonableLCPRCPRatio()) ? "" : 
						capacityDelta <= 0 ? CFloat.toString(capacityDelta,decimals) + "  " :
							"+" + CFloat.toString(capacityDelta,decimals) + "  ";	
							
				data[0][DELTA] = (lpConfig.unreasonableLCPRCPRatio() && 
						fromLPARConfig.unreasonableLCPRCPRatio()) ? "" : 
						!Float.isNaN(percentDelta) ? 
								(percentDelta) <= 0 ? CPercent.toString(percentDelta,1) + "  " : 
						"+" + CPercent.toString(percentDelta,1) + "  " : "";
			}
		}
		return data[0][col];
	}
	
	/**
	 * Applies one edit to the row's partition. Include, name, LCP and weight edits are each
	 * validated by the partition's setter; failures are reported once through the caller's
	 * listener. After the edit, the drawer limit is checked again, and on success the totals are
	 * updated and the views refreshed.
	 */
	public void setValueAt(Object value, int row, int col) {	
		if (row < partitions.size()) {
			LPARDetail lparDetail = partitions.get(row);
			
			int numberOfLCPs = 0;
			
			// The check box value is a Boolean; the other editable columns deliver strings.
			if (col == INCLUDE_IN_STUDY) {
				// When the requested state already matches the partition's, nothing toggles;
				// instead, for an included partition on an SMT host without a drawer override,
				// linked partitions are checked against the drawer limit.
				if (lparDetail.includeInStudy() == ((Boolean) value).booleanValue()) {
					if ((Boolean) value && (lpHost.supportsSMT()) && !(lparDetail.lcpsExceedDrawerAllowed())) {
						// A GP row that fits in a drawer is itself excluded when its associated
						// IFL partition exceeds the drawer maximum and has no override.
						if ((lparDetail.gpPartition()) && (lparDetail.getNumberOfLCPs() <= lpConfig.getMaxEnginesForDrawer()) &&
								lparDetail.associatedIFLPartitionPresent() 
								&& (!lparDetail.getAssociatedIFLPartition().lcpsExceedDrawerAllowed()) && 
									lparDetail.getAssociatedIFLPartition().getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
							
							lparDetail.setIncludeInStudy(false);
											
						} else if (lparDetail.ziipPartition()) {
							// For a zIIP row, the GP parent is excluded when the parent's
							// associated IFL partition exceeds the drawer maximum without an
							// override.
							LPARDetail gpPartition = lparDetail.getParentPartition();
							if (gpPartition.associatedIFLPartitionPresent()) {
								LPARDetail iflPartition = gpPartition.getAssociatedIFLPartition();
								if (!iflPartition.lcpsExceedDrawerAllowed() && 
										iflPartition.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
									gpPartition.setIncludeInStudy(false);
								}
							}
						} else if (lparDetail.iflPartition() && 
								lparDetail.parentPartitionPresent()) {
							// For an IFL child, the GP parent is excluded when the parent alone,
							// or the parent plus its zIIP partition, exceeds the drawer maximum
							// without an override.
							LPARDetail gpPartition = lparDetail.getParentPartition();
							
							if (!gpPartition.lcpsExceedDrawerAllowed() && 
									gpPartition.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
								gpPartition.setIncludeInStudy(false);
							}
							if (gpPartition.associatedZIIPPartitionPresent()) {
								LPARDetail ziipPartition = gpPartition.getAssociatedZIIPPartition();
								if (! ziipPartition.lcpsExceedDrawerAllowed() && 
										(ziipPartition.getNumberOfLCPs() + gpPartition.getNumberOfLCPs() ) > lpConfig.getMaxEnginesForDrawer()) {
									gpPartition.setIncludeInStudy(false);
								}
							}
						} else if (lparDetail.icfPartition() && 
								lparDetail.parentPartitionPresent()) {
							// An ICF child applies the same parent, parent-plus-zIIP and
							// parent-IFL checks; any one of them excludes the GP parent.
							LPARDetail gpPartition = lparDetail.getParentPartition();
							
							if (!gpPartition.lcpsExceedDrawerAllowed() && 
									gpPartition.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
								gpPartition.setIncludeInStudy(false);
							}
							if (gpPartition.associatedZIIPPartitionPresent()) {
								LPARDetail ziipPartition = gpPartition.getAssociatedZIIPPartition();
								if (! ziipPartition.lcpsExceedDrawerAllowed() && 
										(ziipPartition.getNumberOfLCPs() + gpPartition.getNumberOfLCPs() ) > lpConfig.getMaxEnginesForDrawer()) {
									gpPartition.setIncludeInStudy(false);
								}
							}
							if (gpPartition.associatedIFLPartitionPresent()) {
								LPARDetail iflPartition = gpPartition.getAssociatedIFLPartition();
								if (! iflPartition.lcpsExceedDrawerAllowed() && 
										iflPartition.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
									gpPartition.setIncludeInStudy(false);
								}
							}
						}
						
						// GP and zIIP logical CPs count together against one drawer: a GP with 10
						// LCPs and a zIIP with 8 give 18, which is over a maximum of 16.
						numberOfLCPs = lparDetail.getNumberOfLCPs(); 
						if ((lparDetail.gpPartition()) && (lparDetail.associatedZIIPPartitionPresent())) {
							numberOfLCPs += lparDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
						} else if (lparDetail.ziipPartition()) {
							numberOfLCPs += lparDetail.getParentPartition().getNumberOfLCPs();
						}
						
						// When the combined count is too large, a notice is shown with a check box
						// that lets the user allow the partition to exceed the drawer.
						if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {
							Messages msg = new Messages();
							// The host family's short name replaces the %family marker in the
							// message text.
							final JOptionPane optionPane = new JOptionPane(msg.excessiveLCPsMessage().replaceAll("%family", lpHost.abbreviatedFamilyName()),
				                    JOptionPane.PLAIN_MESSAGE);
							
							final JCheckBox ckbAllow = new JCheckBox("Check to allow inclusion of this partition");
							ckbAllow.setFont(new Font("Dialog",Font.PLAIN, 14));
							ckbAllow.setActionCommand("ckbAllow");
							// Ticking or clearing the box sets the override on this partition and
							// on its GP or zIIP partner, so both halves of the pair agree.
							ckbAllow.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									if (e.getActionCommand().equals("ckbAllow")) {
										lparDetail.setLCPsExceedDrawerAllowed(ckbAllow.isSelected());
										if ((lparDetail.gpPartition()) && (lparDetail.associatedZIIPPartitionPresent())) {
											lparDetail.getAssociatedZIIPPartition().setLCPsExceedDrawerAllowed(ckbAllow.isSelected());
										} else if (lparDetail.ziipPartition()) {
											lparDetail.getParentPartition().setLCPsExceedDrawerAllowed(ckbAllow.isSelected());
										}
									}
									
								}
							});
							
							// The check box and a spacer label are inserted into the option pane's
							// components at positions 1 and 2.
							optionPane.add(ckbAllow, 1);
							optionPane.add(new JLabel(" "), 2);
							// createDialog returns a modal dialog, so setVisible blocks here until
							// the user closes it, and the dialog is then disposed.
							final JDialog dialogPane = optionPane.createDialog(fr,"IBM zPCR - Notice");
							dialogPane.setVisible(true);
							dialogPane.dispose();
						}
					} 
				}
				else {
					// A changed include state goes to the partition, and a false return means
					// inclusion was refused; the message carries the host's maximum partition
					// count in place of %pcount.
					if (!lparDetail.setIncludeInStudy(((Boolean) value).booleanValue())) {
						// The refusal message is suppressed while the window is resizing the
						// table.
						if (!com.ibm.cpstools.zpcr.gui.advancedmode.LPARCopyPartitionsToWindow.inTableResizing()) {
							Messages msg = new Messages();
							displayError(msg.partitionIncludeFailedMessage().replaceAll("%pcount",Integer.toString(lpHost.maxPartitions())));
						}
					} else {
						// A successful change renumbers every row, because numbering depends on
						// which partitions are included.
						setPartitionNumbers();
					}
				}					
			} else if (col == NAME) {
				// The name is trimmed before validation; a refused name reports a combined message
				// only if no error is already pending.
				if (!lparDetail.setPartitionName(((String) value).trim())) {
					StringBuffer str = new StringBuffer();
					str.append("Partition name may not exceed 8 characters\n");
					str.append("                  - or-                             \n");
					str.append(" Partition name is already included in the study, excluded from the study");
					if (!errorInProgress) {
						errorInProgress = true;
						notifyOurCaller(str.toString());
					}
				} 
			} else if (col == LCPS) {
				try {
					// Combo entries carry trailing spaces, as in "5  ", so the text is trimmed
					// before parsing; the partition's setter decides whether the count is allowed,
					// and a refusal reports the partition's own limit message.
					if (!lparDetail.setRollbackNumberOfLCPs(Integer.parseInt(((String) value).trim()))) {
						if (!errorInProgress) {
							message = lparDetail.getMaxLCPMessage();
							errorInProgress = true;
							notifyOurCaller(message);
						}
					}
				} catch (NumberFormatException ne) {
					if (!errorInProgress) {
						message = "An invalid # LPs was entered: " + (String) value;
						errorInProgress = true;
						notifyOurCaller(message);
					}
				}
			} else if (col == WEIGHT) {
				try {													
					// Weight text is parsed the same way; both a refused value and a non-integer
					// give the same range message.
					if (!lparDetail.setRollbackShareWeight(Integer.parseInt(((String) value).trim()))) {
						if (!errorInProgress) {
							message = "Weight must be entered as an integer between 1 and 999.\n    Weight entered : " + (String) value;
							errorInProgress = true;
							notifyOurCaller(message);
						}
					}
				} catch (NumberFormatException ne) {
					if (!errorInProgress) {
						message = "Weight must be entered as an integer between 1 and 999.\n       Weight entered : " + (String) value;
						errorInProgress = true;
						notifyOurCaller(message);
					}
				}
			}
			
			// After any edit on an SMT host, a partition without a drawer override is excluded
			// when its count, with its GP or zIIP partner, exceeds the drawer maximum; a zIIP, IFL
			// or ICF child also excludes its parent.
			if (lpHost.supportsSMT()&& !(lparDetail.lcpsExceedDrawerAllowed())) {
				numberOfLCPs = lparDetail.getNumberOfLCPs(); 
				if ((lparDetail.gpPartition()) && (lparDetail.associatedZIIPPartitionPresent())) {
					numberOfLCPs += lparDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
				} else if (lparDetail.ziipPartition()) {
					numberOfLCPs += lparDetail.getParentPartition().getNumberOfLCPs();
				}
				
				if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {
					lparDetail.setIncludeInStudy(false);
					if (lparDetail.ziipPartition()) {
						lparDetail.getParentPartition().setIncludeInStudy(false);
					} else if ((lparDetail.iflPartition() || lparDetail.icfPartition() ) && lparDetail.parentPartitionPresent()) {
						lparDetail.getParentPartition().setIncludeInStudy(false);
					}
				}
			}
			
			// A pending error skips the totals update and the refresh, so the table keeps showing
			// the rejected edit's state until the error is cleared.
			if (!errorInProgress) { 
				lpConfig.updateTotals();
				refreshViews();
				// Tells the caller the specification changed; the event's id and command carry
				// this numeric code.
				notifyOurCaller(1072);
			}
		} 
	}
	
	/**
	 * Pool total used as the divisor for the weight percentage column.
	 */
	protected int partitionWeight(LPARDetail lpDetail) {
		return individualPoolPartitionWeight(lpDetail);
	}
	
	/**
	 * Picks the configuration's weight total for the partition's own engine pool; a type outside
	 * the five cases leaves the total at 0.
	 */
	private int individualPoolPartitionWeight(LPARDetail lpDetail) {
		int totalWeight = 0;
		
		// partition types: 0 = GP, 1 = IFL, 2 = ICF, 3 = zAAP, 4 = zIIP
		switch (lpDetail.getPartitionType()) {
		case PCRDefaults.GENERAL_PURPOSE: totalWeight = lpConfig.getTradWeights();
										   break;
		case PCRDefaults.IFL: totalWeight = lpConfig.getIFLWeights();
											break;
		case PCRDefaults.ICF: totalWeight = lpConfig.getICFWeights();
											break;
		case PCRDefaults.ZAAP: totalWeight = lpConfig.getZAAPWeights();
											 break;
		case PCRDefaults.ZIIP: totalWeight = lpConfig.getZIIPWeights();
											 break;
		}
		return totalWeight;
	}
	
	/**
	 * Sets background, tooltip and bolding for a GP, IFL or ICF row's cell on the renderer the
	 * table returns for it. Most columns use the partition type's colour, while LCPS, WEIGHT and
	 * ABS_CAPPING switch to note or warning colours when the partition's checks fail.
	 */
	private void shadeCell(LPARDetail lpDetail,int row,int col) {
		int numberOfLCPs = 0;
		if (col == CONFIGURATION_ICON) {
			//we handle these elsewhere
		} else if (col == NAME) {
			tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			// An editable name, shown while a copy or migrate is in progress on a partition
			// without a parent, gets a white background; otherwise the type colour is used.
			tcr.setShadeColor((lpDetail.copyMigrateInProgress()) && (!lpDetail.parentPartitionPresent()) ?
				Color.white : lpDetail.gpPartition() ? PCRDefaults.generalPurposePartitionBackground : 
					(lpDetail.zaapPartition()) ? PCRDefaults.zaapPartitionBackground : 
						(lpDetail.ziipPartition()) ? PCRDefaults.ziipPartitionBackground :
							(lpDetail.iflPartition()) ? PCRDefaults.iflPartitionBackground :
								PCRDefaults.icfPartitionBackground);
		} else if ((col == SCP) || (col == WORKLOAD)) {
			tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			tcr.setShadeColor((lpDetail.gpPartition())  ? PCRDefaults.generalPurposePartitionBackground : 
				(lpDetail.zaapPartition()) ? PCRDefaults.zaapPartitionBackground : 
					(lpDetail.ziipPartition()) ? PCRDefaults.ziipPartitionBackground :
						(lpDetail.iflPartition()) ? PCRDefaults.iflPartitionBackground :
							PCRDefaults.icfPartitionBackground);
		} else if (col == MODE) {
			tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			tcr.setShadeColor((lpDetail.gpPartition())  ? PCRDefaults.generalPurposePartitionBackground : 
				(lpDetail.zaapPartition()) ? PCRDefaults.zaapPartitionBackground : 
					(lpDetail.ziipPartition()) ? PCRDefaults.ziipPartitionBackground :
						(lpDetail.iflPartition()) ? PCRDefaults.iflPartitionBackground :
							PCRDefaults.icfPartitionBackground);
		} else if (col == LCPS) {
			// Violet marks more LCPs than the weight-based best practice and yellow marks a weight
			// objective that can't be met; each sets a tooltip, and the white case clears any old
			// one.
			numberOfLCPs = lpDetail.getNumberOfLCPs();
			
			tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			if ((lpDetail.includeInStudy()) && (lpDetail.getLPMode().equals("SHR")) &&
					(numberOfLCPs > lpDetail.optimalLCPs())) {
				tcr.setShadeColor(PCRDefaults.noteVioletBackground);
				tcr.setToolTip("LCP count exceeds best practice, which is " + (int) lpDetail.optimalLCPs() +
						", based on the weights defined", true);
			} else if ((lpDetail.includeInStudy()) && (lpDetail.getLPMode().equals("SHR")) && 
					(!lpDetail.relativeWeightMet()) && (!lpConfig.unreasonableLCPRCPRatio())) {
				tcr.setShadeColor(PCRDefaults.noteYellowBackground);
				tcr.setToolTip("Weight objective cannot be realized", true);
			} else {
				tcr.setShadeColor(Color.white);  
				if (tcr.getToolTipText() != null) {
					tcr.setToolTip("", false);
				}
				
			}

			// The drawer check comes last so its pink overrides the colours above. For example, 18
			// LCPs against a maximum of 16 gives a tooltip with an overrun of 2; otherwise only a
			// drawer tooltip is cleared, so other tooltips survive.
			if (lpHost.supportsSMT()) {
				if ((lpDetail.gpPartition()) && (lpDetail.associatedZIIPPartitionPresent())) {
					numberOfLCPs += lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
				}

				if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {
					tcr.setShadeColor(PCRDefaults.warningPinkBackground);
					tcr.shadeCell(true);
					int overrun = numberOfLCPs - lpConfig.getMaxEnginesForDrawer();
					tcr.setToolTip("Partition exceeds a drawer boundry by " + overrun + " LCPs",true);
				}else {
					if ((tcr.getToolTipText() != null) && (tcr.getToolTipText().contains("exceeds a drawer"))) {
						tcr.setToolTip("",false);
					}
				}
			}
		} else if (col == WEIGHT) {
			tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			// Dedicated partitions keep the type colour in the weight cell, since the LCP and
			// weight checks apply only to the other modes.
			if (lpDetail.getLPMode().equals("DED")) {
				tcr.setShadeColor((lpDetail.gpPartition())  ? PCRDefaults.generalPurposePartitionBackground : 
					(lpDetail.zaapPartition()) ? PCRDefaults.zaapPartitionBackground : 
						(lpDetail.ziipPartition()) ? PCRDefaults.ziipPartitionBackground :
							(lpDetail.iflPartition()) ? PCRDefaults.iflPartitionBackground :
								PCRDefaults.icfPartitionBackground);
			} else if ((lpDetail.includeInStudy()) && (lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs())) {
				tcr.setShadeColor(PCRDefaults.noteVioletBackground);
				tcr.setToolTip("LCP count exceeds best practice, which is " + (int) lpDetail.optimalLCPs() +
						", based on the weights defined", true);
			} else if ((lpDetail.includeInStudy()) && (!lpDetail.relativeWeightMet()) &&
					(!lpConfig.unreasonableLCPRCPRatio())) {
				tcr.setShadeColor(PCRDefaults.noteYellowBackground);
				tcr.setToolTip("Weight objective cannot be realized", true);
			} else {
				tcr.setShadeColor(Color.white);
				tcr.setToolTip("", false);
			}
		}else if (col == WEIGHT_PERCENT) {
			tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			tcr.setShadeColor((lpDetail.gpPartition())  ? PCRDefaults.generalPurposePartitionBackground : 
				(lpDetail.zaapPartition()) ? PCRDefaults.zaapPartitionBackground : 
					(lpDetail.ziipPartition()) ? PCRDefaults.ziipPartitionBackground :	
						(lpDetail.iflPartition()) ? PCRDefaults.iflPartitionBackground :
							PCRDefaults.icfPartitionBackground);
		} else if (col == INCLUDE_IN_STUDY) {
			// Include check boxes for these partition types are always enabled.
			BoolCellRenderer bcr = (BoolCellRenderer) jt.getCellRenderer(row,col);
			bcr.shadeCell(true);
			bcr.disableCell(false);
			bcr.setShadeColor((lpDetail.gpPartition())  ? PCRDefaults.generalPurposePartitionBackground : 
				(lpDetail.zaapPartition()) ? PCRDefaults.zaapPartitionBackground : 
					(lpDetail.ziipPartition()) ? PCRDefaults.ziipPartitionBackground :	
						(lpDetail.iflPartition()) ? PCRDefaults.iflPartitionBackground :
							PCRDefaults.icfPartitionBackground);
		} else if ((col == CAPPING) || (col == SMT)) {
			// Capping and SMT check marks take the type colour chosen from the numeric partition
			// type.
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			tcr.setShadeColor((lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE)  ? 
					PCRDefaults.generalPurposePartitionBackground : 
				 (lpDetail.getPartitionType() == PCRDefaults.ZAAP) ? PCRDefaults.zaapPartitionBackground : 
					(lpDetail.getPartitionType() == PCRDefaults.ZIIP) ? PCRDefaults.ziipPartitionBackground :
						(lpDetail.getPartitionType() == PCRDefaults.IFL ) ? PCRDefaults.iflPartitionBackground :
							PCRDefaults.icfPartitionBackground);
		} else if (col == ABS_CAPPING) {
			tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			// Gray means the host doesn't support ABS capping. Pink marks an invalid value, or a
			// value that lowers the minimum capacity.
			if (!lpHost.supportsABSCapping()) {
				tcr.setShadeColor(PCRDefaults.grayBackground);
			} else if ((lpDetail.includeInStudy()) && (!lpDetail.getABSCappingUsed()) &&
					(! lpDetail.getABSCappingInputValid())) {
				tcr.setShadeColor(PCRDefaults.warningPinkBackground);
				tcr.setToolTip("ABS Capping value isn't valid", true);
			} else if ((lpDetail.includeInStudy()) && (lpDetail.getABSCappingInputTooLow())) {
				tcr.setShadeColor(PCRDefaults.warningPinkBackground);
				tcr.setToolTip("ABS Capping value is reducing the minimum capacity", true);
			} else { 
				tcr.setShadeColor((lpDetail.gpPartition())  ? PCRDefaults.generalPurposePartitionBackground : 
					(lpDetail.zaapPartition()) ? PCRDefaults.zaapPartitionBackground : 
						(lpDetail.ziipPartition()) ? PCRDefaults.ziipPartitionBackground :	
							(lpDetail.iflPartition()) ? PCRDefaults.iflPartitionBackground :		
								PCRDefaults.icfPartitionBackground);
			}
		}  else if (col == SMT_BENEFIT) {
			tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			
			// A negative SMT benefit is drawn in brown text.
			if (lpDetail.getSMTBenefit() < 0)
				tcr.setForegroundColor(PCRDefaults.brown);
			else
				tcr.setForegroundColor(Color.black);
				
			tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground:
				lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground:
					lpDetail.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground:
						lpDetail.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground:
							PCRDefaults.icfPartitionBackground);			
		} else if ((col == NET_CHANGE) || (col == DELTA)) {
			tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.setShadeColor((lpDetail.gpPartition())  ? PCRDefaults.generalPurposePartitionBackground : 
				(lpDetail.zaapPartition()) ? PCRDefaults.zaapPartitionBackground : 
					(lpDetail.ziipPartition()) ? PCRDefaults.ziipPartitionBackground :	
						(lpDetail.iflPartition()) ? PCRDefaults.iflPartitionBackground :
							PCRDefaults.icfPartitionBackground);
			tcr.setColumnBold(jt, col, true);
		} else if(srb && (col == NUMBER || col == TYPE || col == SRB)){
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			if(lpDetail.gpPartition() && lpDetail.isSRBoosted()) {
				tcr.setShadeColor(PCRDefaults.lightRedBackground);
				if(col == SRB) {
					StringBuffer str = new StringBuffer();
					// Boost types 2 and 3 describe GP LCPs at full speed, type 1 describes zIIP
					// assistance, and type 3 adds the zIIP text after the GP text. Any other value
					// gives an empty tooltip text.
					int bt = lpDetail.srBoostType();
					tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
					if(bt >= 2) 
						str.append("GP LCPs boosted to full speed");
					else if (bt == 1)
						str.append("zIIP LCPs used to assist GP workload");
					if(bt == 3) 
						str.append(" and zIIP LCPs used to assist GP workload");
					tcr.setToolTip(str.toString(),true);
				}
				else
					tcr.setToolTip("",false);
			}
			else {
				tcr.setToolTip("",false);
				tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE  ? PCRDefaults.generalPurposePartitionBackground : 
					(lpDetail.getPartitionType() == PCRDefaults.ZAAP) ? PCRDefaults.zaapPartitionBackground : 
						(lpDetail.getPartitionType() == PCRDefaults.ZIIP) ? PCRDefaults.ziipPartitionBackground :
							(lpDetail.getPartitionType() == PCRDefaults.IFL) ? PCRDefaults.iflPartitionBackground :
								PCRDefaults.icfPartitionBackground);
			}
		} else {
			// Remaining columns use the type colour, and any column to the right of WEIGHT is
			// drawn bold.
			tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			tcr.setColumnBold(jt, col, (col > WEIGHT));
			tcr.setShadeColor((lpDetail.gpPartition())  ? PCRDefaults.generalPurposePartitionBackground : 
				(lpDetail.zaapPartition()) ? PCRDefaults.zaapPartitionBackground : 
					(lpDetail.ziipPartition()) ? PCRDefaults.ziipPartitionBackground :	
						(lpDetail.iflPartition()) ? PCRDefaults.iflPartitionBackground :
							PCRDefaults.icfPartitionBackground);
		}
	}
	
	/**
	 * Counterpart of shadeCell for zAAP and zIIP rows, choosing between only the two colours of
	 * those types. It also disables the include box for dedicated partitions and grays the capping
	 * cells of boosted zIIPs.
	 */
	private void shadeZAAPZIIPCells(LPARDetail lpDetail,int row,int col) {
		int numberOfLCPs = 0;
		if (col == CONFIGURATION_ICON) { 
			// setIcon runs after this in getValueAt and sets the icon cell's background again, so
			// its colour is the one left on the renderer.
			IconLabelCellRenderer icr = (IconLabelCellRenderer) jt.getCellRenderer(row,col);
			icr.setBackground((lpDetail.migrated()) ? PCRDefaults.lightGray :
				(lpDetail.zaapPartition())  ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
		} else if ((col == MODE) || (col == SMT)) {
			tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true); 
			tcr.setShadeColor((lpDetail.zaapPartition())  ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
		} else if (col == LCPS) {
			numberOfLCPs = lpDetail.getNumberOfLCPs();
			
			tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			if ((lpDetail.includeInStudy()) && (lpDetail.getLPMode().equals("SHR")) &&
					(numberOfLCPs > lpDetail.optimalLCPs())) {
				tcr.setShadeColor(PCRDefaults.noteVioletBackground);
				tcr.setToolTip("LCP count exceeds best practice, which is " + (int) lpDetail.optimalLCPs() +
						", based on the weights defined", true);
			} else if ((lpDetail.includeInStudy()) && (lpDetail.getLPMode().equals("SHR")) && (!lpDetail.relativeWeightMet()) &&
					(!lpConfig.unreasonableLCPRCPRatio())) {
				tcr.setShadeColor(PCRDefaults.noteYellowBackground);
				tcr.setToolTip("Weight objective cannot be realized", true);
			} else {
				tcr.setShadeColor(Color.white);
				if (tcr.getToolTipText() != null) {
					tcr.setToolTip("", false);
				}
			}
			
			if (lpHost.supportsSMT()) {
				// Only a zIIP is counted with its GP parent for the drawer limit; a zAAP is
				// checked alone.
				if ((lpDetail.ziipPartition())) {
					numberOfLCPs += lpDetail.getParentPartition().getNumberOfLCPs();
				}

				if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {
					tcr.setShadeColor(PCRDefaults.warningPinkBackground);
					tcr.shadeCell(true);
					int overrun = numberOfLCPs - lpConfig.getMaxEnginesForDrawer();
					tcr.setToolTip("Partition exceeds a drawer boundry by " + overrun + " LCPs",true);
				}else {
					if ((tcr.getToolTipText() != null) && (tcr.getToolTipText().contains("exceeds a drawer"))) {
						tcr.setToolTip("",false);
					}
				}
			}
		} else if (col == WEIGHT) {
			tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			if (lpDetail.getLPMode().equals("DED")) {
				tcr.setShadeColor((lpDetail.zaapPartition())  ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground );
			} else if ((lpDetail.includeInStudy()) && (lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs())) {
				tcr.setShadeColor(PCRDefaults.noteVioletBackground);
				tcr.setToolTip("LCP count exceeds best practice, which is " + (int) lpDetail.optimalLCPs() +
						", based on the weights defined", true);
			} else if ((lpDetail.includeInStudy()) && (!lpDetail.relativeWeightMet()) && (!lpConfig.unreasonableLCPRCPRatio())) {
				tcr.setShadeColor(PCRDefaults.noteYellowBackground);
				tcr.setToolTip("Weight objective cannot be realized", true);
			} else {
				tcr.setShadeColor(Color.white);
				tcr.setToolTip("", false);
			}
		}else if (col == WEIGHT_PERCENT) {
			tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			tcr.setShadeColor((lpDetail.zaapPartition()) ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground );
		} else if (col == INCLUDE_IN_STUDY) {
			BoolCellRenderer bcr = (BoolCellRenderer) jt.getCellRenderer(row,col);
			bcr.setShadeColor((lpDetail.zaapPartition()) ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground );
			// The include box is disabled for dedicated zAAP and zIIP partitions.
			bcr.disableCell((lpDetail.getLPMode().equals("DED"))); 
		} else if(col == CAPPING) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			// With srb on, a boosted zIIP's capping cell is grayed, matching the blank ABS value
			// in getValueAt.
			if(srb && (lpDetail.ziipPartition() && lpDetail.isZIIPBoost())) 
				tcr.setShadeColor(PCRDefaults.grayBackground);
			else
				tcr.setShadeColor((lpDetail.getPartitionType() == PCRDefaults.ZAAP)  ? PCRDefaults.zaapPartitionBackground : 
					PCRDefaults.ziipPartitionBackground);
		}  else if (col == ABS_CAPPING) {
			tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			tcr.setToolTip("",false);
			// Unlike the GP version, the tooltip is cleared first, and the too-low warning needs
			// ABS capping to be in use.
			if (!lpHost.supportsABSCapping() || (srb && lpDetail.ziipPartition() && lpDetail.isZIIPBoost())) {
				tcr.setShadeColor(PCRDefaults.grayBackground);
			} else if ((lpDetail.includeInStudy()) && (!lpDetail.getABSCappingUsed()) &&
					(! lpDetail.getABSCappingInputValid())) {
				tcr.setShadeColor(PCRDefaults.warningPinkBackground);
				tcr.setToolTip("ABS Capping value isn't valid", true);
			} else if ((lpDetail.includeInStudy()) && (lpDetail.getABSCappingUsed()) && (lpDetail.getABSCappingInputTooLow())) {
				tcr.setShadeColor(PCRDefaults.warningPinkBackground);
				tcr.setToolTip("ABS Capping value is reducing the minimum capacity", true);
			} else { 
				tcr.setShadeColor((lpDetail.getPartitionType() == PCRDefaults.ZAAP)  ? PCRDefaults.zaapPartitionBackground : 
					PCRDefaults.ziipPartitionBackground);
			}
		} else if(col == SMT_BENEFIT) {
			tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			tcr.setShadeColor((lpDetail.zaapPartition())  ? PCRDefaults.zaapPartitionBackground : 
				PCRDefaults.ziipPartitionBackground);
		}else if(srb && (col == NUMBER || col == TYPE || col == SRB)){
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			// Only a boosted zIIP turns light red here; its tooltip text comes from the same boost
			// type rules as for GP rows.
			if(lpDetail.ziipPartition() && lpDetail.isSRBoosted()) {
				tcr.setShadeColor(PCRDefaults.lightRedBackground);
				if(col == SRB) {
					StringBuffer str = new StringBuffer();
					int bt = lpDetail.srBoostType();
					tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
					if(bt >= 2) 
						str.append("GP LCPs boosted to full speed");
					else if (bt == 1)
						str.append("zIIP LCPs used to assist GP workload");
					if(bt == 3) 
						str.append(" and zIIP LCPs used to assist GP workload");
					tcr.setToolTip(str.toString(),true);
				}
				else
					tcr.setToolTip("",false);
			}
			else {
				tcr.setToolTip("",false);
				tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : 
					PCRDefaults.ziipPartitionBackground);
			}
		}else {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.shadeCell(true);
			tcr.setColumnBold(jt, col, (col > WEIGHT));
			tcr.setShadeColor((lpDetail.zaapPartition()) ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
		}
	}
					
	/**
	 * Gives the icon cell the partition's configuration icon while a copy or migrate is in
	 * progress or after migration, with no icon otherwise; migrated rows get a gray background.
	 */
	protected void setIcon(LPARDetail lpDetail, int row, int col) {
		switch (col) {
		case CONFIGURATION_ICON: IconLabelCellRenderer icr = (IconLabelCellRenderer) jt.getCellRenderer(row,col);
	   									icr.setIcon((lpDetail.copyMigrateInProgress()) || (lpDetail.migrated()) ? 
	   											lpDetail.configurationTableICON() : null);
	   									icr.setTitle("");
										icr.setBackground((lpDetail.migrated()) ? PCRDefaults.grayBackground : 
											(lpDetail.gpPartition()) ? PCRDefaults.generalPurposePartitionBackground : 
												(lpDetail.zaapPartition()) ? PCRDefaults.zaapPartitionBackground :
													(lpDetail.ziipPartition()) ? PCRDefaults.ziipPartitionBackground :
														(lpDetail.iflPartition()) ? PCRDefaults.iflPartitionBackground :
															PCRDefaults.icfPartitionBackground);	    
										break;
		}
	}									
					
	/**
	 * Formats a whole number with the locale's grouping and three trailing spaces, so 1234 becomes
	 * "1,234   " in an English locale.
	 */
	private String formatCellValue(int value) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(0);
		String number = nf.format(value);
		return number + "   ";
	}
	
	/**
	 * Centres the number, capping and SMT cells and right-aligns LCPS through WEIGHT_PERCENT and
	 * every capacity column; the negative indexes of missing columns never match.
	 */
	private void centerText(int row,int col) {
		if ((col == NUMBER) || (col == CAPPING) || (col == ABS_CAPPING) || (col == SMT) || (col == SMT_BENEFIT)) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.centerText(true);
		} else if (((col >= LCPS) && (col <= WEIGHT_PERCENT)) || (col >= ORIGINAL_CAPACITY)) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.rightAlignText(true);
		}
	}
	
	/**
	 * Gives the row a fresh editable combo box holding 1 up to the allowed LCP count, preselecting
	 * the current count. The box is installed through the table's ComboEditor, so the table's
	 * editor for this cell must be a ComboEditor.
	 */
	private void loadLCPs(LPARDetail lpDetail,int row,int col) {
		if (col == LCPS) {
			// The selection is clamped to the list: 7 LCPs with 5 choices selects index 4, which
			// is "5". A count of 0 selects the first entry, and an empty list selects nothing.
			int value = Math.min(lpDetail.getNumberOfLCPs(),getLCPs(lpDetail).length);
			ComboEditor comboEditor = (ComboEditor) jt.getCellEditor(row,col);
			JComboBox<String> comboBox = new JComboBox<>(getLCPs(lpDetail));
			if (getLCPs(lpDetail).length > 0)
				comboBox.setSelectedIndex(value > 0 ? value - 1 : 0);
			comboBox.setEditable(true);
			comboBox.addItemListener(new ComboBoxListener());
			comboBox.setRenderer(new AlignListCell());
			comboEditor.setEditorAt(row,new DefaultCellEditor(comboBox));
		}	
	}
	
	/**
	 * Builds the combo choices "1  " up to the allowed count for the partition's type; ICF
	 * partitions ask the configuration, passing the current count and whether the mode isn't
	 * shared, and an unknown type allows none.
	 */
	private String[] getLCPs(LPARDetail lpDetail) {
		int numberOfLCPsAllowed;
		
		switch (lpDetail.getPartitionType()) {
		case PCRDefaults.GENERAL_PURPOSE: numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(0);
										  break;
		case PCRDefaults.IFL: numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(1);
										  break;
		case PCRDefaults.ICF: numberOfLCPsAllowed = lpConfig.getAvailableICFCPs(lpDetail.getNumberOfLCPs(),
				!lpDetail.getLPMode().equals("SHR"));
										  break;
		case PCRDefaults.ZAAP: numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(3);
			  							  break;
		case PCRDefaults.ZIIP: numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(4);
			  							  break;
		default: numberOfLCPsAllowed = 0;
		  							     break;							   
		}
		
		// The workload's own maximum can shorten the list further.
		numberOfLCPsAllowed = adjustLCPs(lpDetail,numberOfLCPsAllowed);				
		String[] lcps = new String[numberOfLCPsAllowed];
		for (int i = 0; i < numberOfLCPsAllowed;i++) {
			lcps[i] = Integer.toString(i+1) + "  ";
		}
		return lcps;
	}
	
	/**
	 * Caps the available count by the workload's maximum when that maximum is positive: 12
	 * available with a workload maximum of 8 gives 8, and a maximum of 0 leaves 12.
	 */
	private int adjustLCPs(LPARDetail lpDetail,int availableLCPs) {
		String workload = lpDetail.getWorkload();
		return (LPWKLD.maxLCPs(workload) > 0) && (availableLCPs > LPWKLD.maxLCPs(workload)) ? 
				LPWKLD.maxLCPs(workload) : availableLCPs;
	}
	
	/**
	 * Right-aligns the capacity columns, and the SMT benefit column only when SMT columns exist.
	 */
	public void rightAlignText(int row,int col) {
		if (((col == ORIGINAL_CAPACITY) || (col == MODIFIED_CAPACITY)) || (smt && (col == SMT_BENEFIT))) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
			tcr.rightAlignText(true);
		}
	}	
			
	/**
	 * Rebuilds the row list from scratch in a fixed order and numbers it; the numbering relies on
	 * all GP rows coming before the standalone IFL and ICF rows.
	 */
	private void buildGPZAAPZIIPIFLICFTogether() {
		partitions.clear();
		buildGPZAAPZIIPIFLICFPartitionData();
		buildIFLPartitionData();	
		buildICFPartitionData();
		setPartitionNumbers();
	}
	
	/**
	 * Adds each non-deleted GP partition, followed directly by its associated zAAP, zIIP, IFL and
	 * ICF partitions in that order, so child rows sit under their parent.
	 */
	private void buildGPZAAPZIIPIFLICFPartitionData() { 	
		ArrayList<LPARDetail> traditionalPartitions = lpConfig.getPartitions();
		
		for (LPARDetail lpDetail : traditionalPartitions) {
			if (lpDetail.gpPartition() && !lpDetail.isDeleted()) {
				partitions.add(lpDetail);
				if (lpDetail.associatedZAAPPartitionPresent()) {
					LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
					partitions.add(zaapPartition);
				}
				if (lpDetail.associatedZIIPPartitionPresent()) {
					LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
					partitions.add(ziipPartition);
				} 
				if (lpDetail.associatedIFLPartitionPresent()) {
					LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
					partitions.add(iflPartition);
				}
				if (lpDetail.associatedICFPartitionPresent()) {
					LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
					partitions.add(icfPartition);
				}
			}
		}
	}
	
	/**
	 * Adds IFL partitions with parent key -1, meaning they have no GP parent, after all GP groups.
	 */
	private void buildIFLPartitionData() { 	
		ArrayList<LPARDetail> iflPartitions = lpConfig.getPartitions();
		
		for (LPARDetail lpDetail : iflPartitions) {  
			if (lpDetail.iflPartition() && !lpDetail.isDeleted() && lpDetail.getParentKey() == -1) {
				partitions.add(lpDetail);
			}
		}
	}
	
	/**
	 * Adds ICF partitions with no parent after the standalone IFL rows.
	 */
	private void buildICFPartitionData() { 	
		ArrayList<LPARDetail> icfPartitions = lpConfig.getPartitions();
		
		for (LPARDetail lpDetail : icfPartitions) {  
			if (lpDetail.icfPartition() && !lpDetail.isDeleted() && lpDetail.getParentKey() == -1) {
				partitions.add(lpDetail);
			}
		}
	}
	
	/**
	 * Numbers included GP partitions 1, 2, 3 in row order and gives -1 to excluded rows. Children
	 * of a GP parent also get -1 when they or their parent are included. Included standalone
	 * partitions continue after the GPs: with two included GPs, the first standalone IFL gets 3
	 * and the next 4.
	 */
	private void setPartitionNumbers() {
		int partitionNumber = 1;
		int otherPartition = 0;
		
		Iterator<LPARDetail> i = partitions.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
				if (lpDetail.includeInStudy()) {
					lpDetail.setPartitionNumber(partitionNumber);
					partitionNumber++;
				} else {
					lpDetail.setPartitionNumber(-1);
				}
			} else if (((lpDetail.getPartitionType() == PCRDefaults.ZAAP) ||
					    (lpDetail.getPartitionType() == PCRDefaults.ZIIP) ||	
			            (lpDetail.getPartitionType() == PCRDefaults.IFL)  ||
			            (lpDetail.getPartitionType() == PCRDefaults.ICF)) &&
			            (lpDetail.getParentKey() != -1) && (lpDetail.includeInStudy() || 
			            (lpDetail.parentPartitionIncludedInStudy()))) {
			
			// Included children share their parent's entry, so they get no number of their own.
			lpDetail.setPartitionNumber(-1);
			
				
			} else if (lpDetail.includeInStudy()) { 					
				// partitionNumber is already one past the last GP here, because every GP row comes
				// earlier in the list.
				lpDetail.setPartitionNumber(otherPartition+partitionNumber);
				otherPartition++;
			} else {
				lpDetail.setPartitionNumber(-1);
			}
		}
	}
	
	/**
	 * Asks the configuration to drop the partitions still marked as copy or migrate in progress.
	 */
	protected void removePartitions() {
		lpConfig.removeCopyMigrateInProcessPartitions();
	}
	
	/**
	 * Reacts to three configuration events. A totals update rebuilds the rows and marks a
	 * consolidation in progress, which makes the net change and delta columns visible; the other
	 * two switch the capacity columns and their headers between maximum and minimum.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String state = evt.getPropertyName();
		if (state.equals("LPARConfig:updateTotals")) {
			buildGPZAAPZIIPIFLICFTogether();
			lpConfig.setConsolidateInProgress(true);
			refreshViews();
		} else if (state.equals("LPARConfig:showMaximum")) {
			showMaximum = true;
			updateTableHeaders();
			refreshViews();
		} else if (state.equals("LPARConfig:showMinimum")) {
			showMaximum = false;
			updateTableHeaders();
			refreshViews();
		}
	}
	
	/**
	 * Reverts the configuration's pending changes and ends the consolidation state, which blanks
	 * net change and delta for rows that have no migrated partner.
	 */
	protected void rollbackChanges() {
		lpConfig.rollbackChanges();
		lpConfig.setConsolidateInProgress(false);
	}
	
	/**
	 * Makes the LCP combo box non-editable once its selected index is negative.
	 */
	class ComboBoxListener implements ItemListener {
    	public void itemStateChanged(ItemEvent e) {
    		@SuppressWarnings("unchecked")
			JComboBox<String> cb = (JComboBox<String>) e.getItemSelectable();
    		if (cb.getSelectedIndex() < 0) 
    			cb.setEditable(false);
    	}
    }
	
	/**
	 * Modal warning dialog over the owning frame.
	 */
	private void displayError(String message) {
		JOptionPane.showMessageDialog(fr,message, "Migrate Definitions", JOptionPane.WARNING_MESSAGE);
	}
	

    /**
     * Renames the two capacity column headers in the table's column model; the model's columnNames
     * array keeps its original text.
     */
    private void updateTableHeaders() {
    	JTableHeader header = jt.getTableHeader();
    	TableColumnModel tcm = jt.getColumnModel();
    	
    	tcm.getColumn(ORIGINAL_CAPACITY).setHeaderValue(showMaximum ? "<html>Original<br>Maximum</html>" :
    		"<html>Original<br>Minimum</html>");
    	tcm.getColumn(MODIFIED_CAPACITY).setHeaderValue(showMaximum ? "<html>Modified<br>Maximum</html>" :
    		"<html>Modified<br>Minimum</html>");
    	
    	header.repaint();
    }
    
    /**
     * Right-aligns the combo drop-down entries to match the right-aligned LCP cells.
     */
    class AlignListCell extends DefaultListCellRenderer {
    	public Component getListCellRendererComponent(JList<?> list,Object value,int index,boolean isSelected,boolean cellHasFocus) {
    	     JLabel cell = (JLabel)super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
    	     cell.setHorizontalAlignment(JLabel.RIGHT);
    		 return cell;
    	}
	}
    
    /**
     * Must be called before the table reads any cell, since getValueAt uses this table to reach
     * renderers and editors.
     */
    protected void setJTable(JTable jt) {
    	this.jt = jt;
    }
    
    /**
     * Changes only the flag; the column layout and indexes set in the constructor stay as they
     * are.
     */
    protected void setSRB(Boolean srb) {
    	this.srb = srb;
    }
    
    protected void setFromLPARConfig(LPARConfig fromLPARConfig) {
    	this.fromLPARConfig = fromLPARConfig;
    }
    
    /**
     * Stores the table reference, as setJTable does.
     */
    protected void setComboEditor(ComboEditor rowEditor,JTable jt) {
    	this.jt = jt;
    }
    
    /**
     * Sends a numeric code as both the event id and the suffix of the command string.
     */
    private void notifyOurCaller(int type) {
		li.actionPerformed(new ActionEvent(this,type, "PartitionSpecification:" + type));
	} 
	
    /**
     * Sends free text as the command with id 0; error reports use this form.
     */
    private void notifyOurCaller(String message) {
		li.actionPerformed(new ActionEvent(this,0, message));
	}
    
    /**
     * Shows a modal warning, then refreshes the table once it is closed.
     */
    protected void displayNotice(String message) {
    	JOptionPane.showMessageDialog(fr,message, "IBM zPCR - Notice", JOptionPane.WARNING_MESSAGE);
    	refreshViews();
    }
    
    /**
     * Signals that all rows may have changed, so the table reads every cell again and reapplies
     * shading.
     */
    protected void refreshViews() {
    	fireTableDataChanged();
	}
    
    /**
     * Passes an externally built table event on to this model's listeners.
     */
    protected void tableChanged(TableModelEvent e) {
    	fireTableChanged(e);
    }
}
