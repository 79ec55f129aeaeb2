/*
 * Swing table model that shows a configuration's logical partitions as rows of LPARDetail objects
 * and writes cell edits back to them. The row list is rebuilt from LPARConfig in one of two
 * layouts: grouped, with each general-purpose partition followed by its associated zAAP, zIIP, IFL
 * and ICF partitions, or pool by pool. Partition numbers are reassigned after each rebuild and
 * each edit. getValueAt fills a one-row scratch array and, as a side effect, sets up the JTable's
 * renderers and combo-box editors for the cell being painted, so setJTable must be called before
 * the table paints and setSortedTableModel before any refresh. setValueAt validates edits through
 * the model setters, sends failures and numeric notice codes to the ActionListener and recomputes
 * totals, while property-change events from the configuration or a ModifyPartitions observer
 * trigger refreshes or rebuilds.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPFactorDetail;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.model.ModifyPartitions;
import com.ibm.cpstools.zpcr.model.SCPDetail;
import com.ibm.cpstools.zpcr.utils.BoolCell2Renderer;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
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
import java.text.ParseException;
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
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class LPARCapacityViewTableModel extends AbstractTableModel
				implements PropertyChangeListener
{

	static final String copyright() {
	
		return "\n\nLicensed Materials - Property of Northwind\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Northwind 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind.\n\n";
	}

	/**
	 * Renderer supplied by the caller; several shading branches below reassign this field to the
	 * renderer fetched for the current cell.
	 */
	private TextCellRenderer tcr;

	private LPARConfig lpConfig;
	/**
	 * Host detail read once from the configuration in the constructor; it supplies the family
	 * name, drawer, SMT and ABS capping support, partition limits and decimal places used below.
	 */
	private LPARHostDetail lpHost;

	/**
	 * Table rows in unsorted display order; the row argument of getValueAt, setValueAt and
	 * isCellEditable indexes into this list.
	 */
	private ArrayList<LPARDetail> partitions = new ArrayList<LPARDetail>();
	/**
	 * Working lists used only while rows are rebuilt: the general-purpose pass records associated
	 * partitions here and the later pool passes read them back. All four are cleared at the start
	 * of each full rebuild.
	 */
	private ArrayList<LPARDetail> associatedZAAPPartitions = new ArrayList<LPARDetail>();
	private ArrayList<LPARDetail> associatedZIIPPartitions = new ArrayList<LPARDetail>();
	private ArrayList<LPARDetail> associatedIFLPartitions = new ArrayList<LPARDetail>();
	private ArrayList<LPARDetail> associatedICFPartitions = new ArrayList<LPARDetail>();

	/**
	 * Table whose per-cell renderers and editors are configured during getValueAt; it must be set
	 * before the first cell is painted.
	 */
	private JTable jt;
	private JFrame fr;
	/**
	 * Receives error text as ActionEvents with id 0, and numeric notices such as 1024, 1056 and
	 * 1072.
	 */
	private ActionListener li;
	/**
	 * Sorted view over this model; refreshViews and translateSourceRow call it, so it must be set
	 * before either runs.
	 */
	private LPARSortedTableModel stm;
	
	/**
	 * Chosen at construction; together with srb it decides which column layout and index set the
	 * model uses.
	 */
	private boolean smt;
	private boolean srb;
	/**
	 * Text of the last error or notice sent to the listener.
	 */
	private String message;
	/**
	 * Set when setValueAt reports an error and cleared by the next getValueAt, so at most one
	 * error per edit reaches the listener before the table repaints.
	 */
	private boolean errorInProgress;
	/**
	 * Same debounce for the include-limit notice; getValueAt clears it only when no error flag is
	 * pending.
	 */
	private boolean noticeMessage;
	/**
	 * One scratch row reused for every cell; getValueAt recomputes the whole row from the
	 * partition and returns a single element.
	 */
	private Object data[][];

	/**
	 * When true, rebuilds add only partitions included in the study, and associated partitions
	 * only when they themselves are included.
	 */
	private boolean includesOnly = false;

	private boolean sortedTableView;
	/**
	 * View row indexes saved by getSelectedRows or setSelectedRows and reapplied by refreshViews
	 * after each data change.
	 */
	private int[] selectedRows;

	/**
	 * Copy of one of the three header templates; setSortHeader rewrites the Minimum header in this
	 * copy.
	 */
	private String[] columnNames;

	/**
	 * 14-column header template used when SMT is off.
	 */
	private String[] withoutSMTColumnNames = { 
						"<html><center>Include<br><b>\u2713</b></center></html>",
						"No.",
						"Type",
						"<html><u>Name</u></html>",
						"SCP",
						"<html><center>Assigned<br>Workload</center></html>",
						"Mode",
						"<html><center>Logical<br>CPs</center></html>",
						"Weight",
						"<html><center><u>Weight<br>Percent</u></center></html>",
						"INIT",
						"ABS",
						"<html><u>Minimum</u></html>",
						"<html><u>Maximum</u></html>"};

	/**
	 * 16-column template: adds an SMT checkbox column and a Benefit column between ABS and
	 * Minimum.
	 */
	private String[] withSMTColumnNames = {
						"<html><center>Include<br><b>\u2713</b><center></html>",
						"No.",
						"Type",
						"<html><u>Name</u></html>",
						"SCP",
						"<html><center>Assigned<br>Workload</center></html>",
						"Mode",
						"<html><center>Logical<br>CPs</center></html>",
						"Weight",
						"<html><center><u>Weight<br>Percent</u></center></html>",
						"INIT",
						"ABS",
						"<html><b>\u2713</b></html>",
						"<html><center>&nbsp;&nbsp;Benefit&nbsp;&nbsp;</center></html>",
						"<html><u>Minimum</u></html>",
						"<html><u>Maximum</u></html>"};

	/**
	 * 17-column template: the SMT layout plus an SRB column after Type.
	 */
	private String[] withSRBColumnNames = {
						"<html><center>Include<br><b>\u2713</b><center></html>",
						"No.",
						"Type",
						"<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>SRB</font></html>",
						"<html><u>Name</u></html>",
						"SCP",
						"<html><center>Assigned<br>Workload</center></html>",
						"Mode",
						"<html><center>Logical<br>CPs</center></html>",
						"Weight",
						"<html><center><u>Weight<br>Percent</u></center></html>",
						"INIT",
						"ABS",
						"<html><b>\u2713</b></html>",
						"<html><center>&nbsp;&nbsp;Benefit&nbsp;&nbsp;</center></html>",
						"<html><u>Minimum</u></html>",
						"<html><u>Maximum</u></html>"};


	// Column positions or indexes within the JTable for each field
	private final int PARTITION_INCLUDE = 0;
	private final int PARTITION_NUMBER = 1;
	private final int PARTITION_TYPE = 2;
	/**
	 * The starting values match the 17-column SRB layout; the constructor moves later columns left
	 * by one for the other layouts and sets missing columns to -1, which equals no column index.
	 */
	private int PARTITION_SRB = 3;
	private int PARTITION_NAME = 4;     
	private int PARTITION_SCP = 5;
	private int PARTITION_WORKLOAD = 6;
	private int PARTITION_MODE = 7;
	private int PARTITION_LCP = 8;
	private int PARTITION_WEIGHT = 9;
	private int PARTITION_WEIGHT_PERCENT = 10;
	private int PARTITION_CAPPING = 11;
	private int PARTITION_ABS_CAPPING = 12;                                    
	private int PARTITION_SMT = 13;  
	private int PARTITION_SMT_BENEFIT = 14; 
	private int PARTITION_MINIMUM = 15;
	private int PARTITION_MAXIMUM = 16;
	
	/**
	 * Picks the column layout from smt and srb, registers for configuration property changes and
	 * builds the first row list. srb only has an effect together with smt; with srb alone the
	 * plain 14-column layout is used.
	 */
	public LPARCapacityViewTableModel(LPARConfig lpConfig, TextCellRenderer tcr,
														ActionListener li, JFrame win, boolean smt, boolean srb) {

			this.lpConfig = lpConfig;
			this.tcr = tcr;
			this.li = li;
			this.smt = smt;
			this.srb = srb;
			fr = win;
		
			// From here on, configuration updates reach propertyChange, which refreshes or
			// rebuilds the rows.
			lpConfig.addPropertyChangeListener(this);
		
			lpHost = lpConfig.lpHost();
		
			// Create columns based on selection
			if (smt && srb) {
				// The full layout keeps the field defaults, so Name is 4, SMT 13, Benefit 14,
				// Minimum 15 and Maximum 16.
				columnNames = Arrays.copyOf(withSRBColumnNames, withSRBColumnNames.length);
			} else if (smt && !srb) {
				columnNames = Arrays.copyOf(withSMTColumnNames, withSMTColumnNames.length);
				// Without the SRB column every later column shifts left by one, so Name becomes 3
				// and Maximum 15 in the 16-column SMT layout.
				PARTITION_SRB = -1;
				PARTITION_NAME = 3;     
				PARTITION_SCP = 4;
				PARTITION_WORKLOAD = 5;
				PARTITION_MODE = 6;
				PARTITION_LCP = 7;
				PARTITION_WEIGHT = 8;
				PARTITION_WEIGHT_PERCENT = 9;
				PARTITION_CAPPING = 10;
				PARTITION_ABS_CAPPING = 11;                                  
				PARTITION_SMT = 12;
				PARTITION_SMT_BENEFIT = 13;
				PARTITION_MINIMUM = 14;
				PARTITION_MAXIMUM = 15;
			} else {
				columnNames = Arrays.copyOf(withoutSMTColumnNames, withoutSMTColumnNames.length);      
				// In the 14-column layout Minimum and Maximum are 12 and 13, and both SMT indexes
				// become -1 so tests such as col == PARTITION_SMT never match a real column.
				PARTITION_SRB = -1;
				PARTITION_NAME = 3;     
				PARTITION_SCP = 4;
				PARTITION_WORKLOAD = 5;
				PARTITION_MODE = 6;
				PARTITION_LCP = 7;
				PARTITION_WEIGHT = 8;
				PARTITION_WEIGHT_PERCENT = 9;
				PARTITION_CAPPING = 10;
				PARTITION_ABS_CAPPING = 11;    
				PARTITION_MINIMUM = 12;
				PARTITION_MAXIMUM = 13;
				PARTITION_SMT = -1;
				PARTITION_SMT_BENEFIT = -1;

			}

			// A single row as wide as the chosen layout; every getValueAt overwrites it.
			data = new Object[1][columnNames.length];

			// If zAAPs and zIIPs are associated with GPs, then build the partition list as a unit,
			// otherwise, build zAAPs, zIIPs, IFLs and ICFs by pool
			if (lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs()) {
				// No refresh is fired here; stm is still unset at this point and is supplied later
				// through setSortedTableModel.
				buildGPZAAPZIIPIFLICFTogether();
			} else {
				buildPartitionDataByPool();
			}

	}

	public int getColumnCount() {
			return columnNames.length;		    	
	}
	
	/**
	 * Checkbox columns report Boolean so JTable picks a boolean renderer and editor; the others
	 * fall back to AbstractTableModel's Object class. When PARTITION_SMT is -1 no column matches
	 * it.
	 */
	public Class<?> getColumnClass(int col) {
		Class<?> dataType;
		if (col == PARTITION_INCLUDE || col == PARTITION_CAPPING || col == PARTITION_SMT) {
			dataType = Boolean.class;
		} else {
			dataType = super.getColumnClass(col);
		}
		return dataType;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public int getRowCount() {
			return partitions.size();
	}

	/**
	 * Decides editability from the column and the row's partition. The first chain runs in order
	 * and its first matching case sets rc; the Mode checks at the end run separately and can only
	 * turn the result to false.
	 */
	public boolean isCellEditable(int row, int col) { 
			if (row < 0 || row >= partitions.size()) {
				return false;
			}
		
			LPARDetail lparDetail = partitions.get(row);
			int type = lparDetail.getPartitionType();
		
			boolean rc = true;
		
			// Number, Type, SRB and Weight Percent are computed, and every column from Minimum on
			// (Minimum and Maximum) is read-only.
			if (col == PARTITION_NUMBER || col == PARTITION_TYPE || col == PARTITION_SRB   
					|| col == PARTITION_WEIGHT_PERCENT || col >= PARTITION_MINIMUM) {
				rc = false;
			} else if ((col == PARTITION_NAME || col == PARTITION_SCP) 
					&& (type == 1 || type == 3 
					|| type == 2 || type == 4)
					&& lparDetail.getParentKey() != -1) {  // Associated zAAPs, zIIPs, IFLs & ICFs 
				// Associated partitions of these type codes, those whose parent key is not -1,
				// cannot change name or SCP.
				rc = false;
			} else if (col == PARTITION_WORKLOAD && (type == 2 || type == 4 
					|| type == 3)  
					&& lparDetail.getParentKey() != -1) {    // Associated zAAPs, zIIPs & ICFs
				rc = false;
			} else if ((col == PARTITION_WEIGHT || col == PARTITION_CAPPING || col == PARTITION_ABS_CAPPING) 
					&& lparDetail != null 
					&& lparDetail.getShareWeight() < 0) {
				// A negative share weight marks a partition without a weight (getValueAt shows
				// n/a), which locks the weight and both cap columns.
				rc = false;
			} else if (col == PARTITION_ABS_CAPPING && lparDetail != null
		    && (lparDetail.getShareWeight() <= 0  
		    	|| lparDetail.getLPMode().equals("DED")
		    	|| !lpHost.supportsABSCapping())) {
		    	// ABS capping is editable only with a positive weight, a mode other than DED and
		    	// host support for ABS capping.
		    	rc = false;
			} else if (srb && (col == PARTITION_CAPPING || col == PARTITION_ABS_CAPPING) 
				&& lparDetail != null 
				&& lparDetail.ziipPartition() && lparDetail.isZIIPBoost()) {
				// With the SRB column shown, an SRB-boosted zIIP partition cannot edit either cap.
				rc = false;
			} else if (smt) {
				if (col == PARTITION_SMT_BENEFIT) {
					rc = false;
				} else if (col == PARTITION_SMT) {
					// zIIP partitions on a z/VM SCP cannot toggle SMT.
					if (lparDetail.getPartitionType() == PCRDefaults.ZIIP 
							&& (lparDetail.getSCP().getLPARSCPName().startsWith("z/VM"))) {
						rc = false;
					} else if (type == 4 || type == 1) {
						if (lparDetail.getSCP().smtSupported() == false) {
							rc = false;
						} else if (lparDetail.getPartitionType() == PCRDefaults.ZIIP
							&& lparDetail.getSCP().smtSupported() == true) {
							// Example: a zIIP with 4 LCPs whose parent GP has 10 stays editable
							// only while getMaxLCPs returns at least 14.
							int gcps = lparDetail.getParentPartition().getNumberOfLCPs();
							if (lparDetail.getNumberOfLCPs() + gcps > 
									lparDetail.getSCP().getMaxLCPs(lpHost.familyName(), true)) {
								rc = false;
							}
						} else if (lparDetail.getPartitionType() == PCRDefaults.IFL
							&& lparDetail.getSCP().smtSupported() == true) {
							// An IFL counts its parent GP's LCPs plus the parent's associated zIIP
							// and ICF LCPs; an IFL without a parent counts only its own.
							int gcps = 0;
							int ziips = 0;
							int icfs = 0;
							if (lparDetail.parentPartitionPresent()) {    
								gcps = lparDetail.getParentPartition().getNumberOfLCPs();
								if (lparDetail.getParentPartition().associatedZIIPPartitionPresent()) {
									ziips = lparDetail.getParentPartition().getAssociatedZIIPPartition().getNumberOfLCPs(); 
								}
								if (lparDetail.getParentPartition().associatedICFPartitionPresent()) {
									icfs = lparDetail.getParentPartition().getAssociatedICFPartition().getNumberOfLCPs();
								}
							}
							if (lparDetail.getNumberOfLCPs() + gcps + ziips + icfs > 
								lparDetail.getSCP().getMaxLCPs(lpHost.familyName(), true)) {
								rc = false;
							}
						}
					} else {
						rc = false;
					}
				}
			}      
			// Mode is locked for associated partitions and for included GP partitions on CFCC
			// whose SCP lacks dedicated CF support, whatever the chain above decided.
			if (col == PARTITION_MODE && lparDetail.getParentKey() != -1) {  // Associated partitions
				rc = false;
			} else if (col == PARTITION_MODE && lparDetail.includeInStudy()
					&& lparDetail.getPartitionType()== PCRDefaults.GENERAL_PURPOSE    // Traditional CF partition
					&& lparDetail.getSCPName().equals("CFCC") 
					&& !lparDetail.supportsDedGPCF()) {  // SCP doesn't support dedicated CF cores
				rc = false;
			} 
			return rc;
	}
	
	/**
	 * Builds the whole row for the partition in the scratch array and returns the requested
	 * column. Before that it installs this row's combo editors and sets the shading, alignment and
	 * tooltips of this cell's renderer, so painting a cell changes renderer state. A row at or
	 * beyond the list size returns whatever the scratch array last held.
	 */
	public Object getValueAt(final int row, final int col) {	

			// The first getValueAt after setValueAt reported a problem re-arms reporting; the
			// notice flag is cleared only on a call where no error flag was pending.
			if (errorInProgress) {
				errorInProgress = false;
			} else if (noticeMessage) {
				noticeMessage = false;
			}

			if (row < partitions.size()) {

				LPARDetail lparDetail = partitions.get(row);

				// Load and configure partition SCP drop down
				loadIndividualPoolSCPComboBox(lparDetail, row, col);

				// Load and configure partition Workload drop down
				loadWorkloads(lparDetail, row, col);
		
				// Load and configure partition Mode drop down
				loadModes(row, col);

				// Load and configure partition CP count drop down
				loadLCPs(lparDetail, row, col);

				// zAAP and zIIP rows have their own shading rules; all other types go through
				// shadeCell.
				if (lparDetail.getPartitionType() != PCRDefaults.ZAAP 
											&& lparDetail.getPartitionType() != PCRDefaults.ZIIP) {
					shadeCell(lparDetail, row, col);
				} else {
					shadeZAAPZIIPCells(lparDetail, row, col);
				}

				centerText(row, col);
	
				// Populate the cell with the appropriate value

				data[0][PARTITION_INCLUDE] = lparDetail.includeInStudy();
		
				// Numbers of zero or -1, used for excluded and grouped associated rows, show
				// blank.
				data[0][PARTITION_NUMBER] = lparDetail.getPartitionNumber() > 0 ? formatCellValue(lparDetail.getPartitionNumber()) : "  ";

				data[0][PARTITION_TYPE] = " " + lparDetail.getPartitionTypeName();
		
				// PARTITION_SRB is -1 in layouts without the SRB column, so this test keeps a
				// later setSRB(true) from writing index -1.
				if (srb && PARTITION_SRB > 0) {
					if (lparDetail.isSRBoosted()) { 
						data[0][PARTITION_SRB] = " " + lparDetail.srBoostTypeAsString();
					} else {
						data[0][PARTITION_SRB] = " ";
					}
				} 

				data[0][PARTITION_NAME] = " " + lparDetail.getPartitionName();
		
				data[0][PARTITION_SCP] = " " + lparDetail.getSCPName();
		
				data[0][PARTITION_WORKLOAD] = " " + lparDetail.getWorkload();
		
				data[0][PARTITION_MODE] = lparDetail.getLPMode();

				data[0][PARTITION_LCP] = " " + formatCellValue(lparDetail.getNumberOfLCPs());               

				// A negative weight shows n/a and leaves the percent blank.
				if (lparDetail.getShareWeight() < 0) {
					data[0][PARTITION_WEIGHT] = "n/a  ";
					data[0][PARTITION_WEIGHT_PERCENT] = " ";
				} else {
					data[0][PARTITION_WEIGHT] = "  " + formatCellValue(lparDetail.getShareWeight());
					// Percent is the partition's weight over the total weight of its pool; weight
					// 300 in a pool totalling 1200 gives 0.25, formatted with two decimals.
					int totalWeight = partitionWeight(lparDetail);
					data[0][PARTITION_WEIGHT_PERCENT] = 
						CPercent.toString((float)lparDetail.getShareWeight()/(float)totalWeight, 2) + " ";
				}

				data[0][PARTITION_CAPPING] = lparDetail.isHardCapped();	

				// ABS cell: blank for SRB-boosted zIIPs; otherwise the cap shows in SHR mode on a
				// capable host when capping is marked used or the stored value is above zero, and
				// any other case is blank.
				if (srb && lparDetail.ziipPartition() && lparDetail.isZIIPBoost()) { // SRB Boost cannot use caps
					data[0][PARTITION_ABS_CAPPING] = " ";
				} else if (lparDetail.getLPMode().equals("SHR") 
						&& lparDetail.getABSCappingUsed() 
						&& lpHost.supportsABSCapping()) {
					data[0][PARTITION_ABS_CAPPING] = CFloat.toString(lparDetail.getABSCapping(), 2) + " ";
				} else if (lparDetail.getLPMode().equals("SHR")
		    		&& lpHost.supportsABSCapping() && lparDetail.absCapping > 0) {
		    		data[0][PARTITION_ABS_CAPPING] = CFloat.toString(lparDetail.getABSCapping(), 2) + " ";
				} else {
					data[0][PARTITION_ABS_CAPPING] = " ";
				}
		
				if (smt) {
					// The SMT checkbox value is the partition's benefit-used flag.
					data[0][PARTITION_SMT] = lparDetail.getSMTBenefitUsed();

					// Right-aligns the cell only when col is Minimum, Maximum or Benefit.
					rightAlignText(row, col);

					// Benefit shows only when the input is usable, the SCP supports SMT and the
					// box is on. The fraction is rounded up to whole hundredths, so 0.1234 becomes
					// 0.13, and unmeasured values get the est. prefix.
					if (lparDetail.getSMTBenefitInputUsable() && lparDetail.getSCP().smtSupported() 
							&& lparDetail.getSMTBenefitUsed()) {
						if (!lparDetail.isSmtBenefitMeasured()) {
							data[0][PARTITION_SMT_BENEFIT] = "est. " + CPercent.toString(Math.ceil(
								lparDetail.getSMTBenefit() * 100)/100 ,0);
						} else {
							data[0][PARTITION_SMT_BENEFIT] = CPercent.toString(Math.ceil(
								lparDetail.getSMTBenefit() * 100)/100 ,0);
						}
					} else {
						data[0][PARTITION_SMT_BENEFIT] = " ";
					}
				}

				// Excluded rows, or a configuration with an unreasonable LCP to RCP ratio, blank
				// the derived columns, including the weight percent set above.
				if (!lparDetail.includeInStudy() || lpConfig.unreasonableLCPRCPRatio()) {
					data[0][PARTITION_WEIGHT_PERCENT] = " ";
					data[0][PARTITION_MINIMUM] = " ";
					data[0][PARTITION_MAXIMUM] = " ";
				} else {

					rightAlignText(row, col);

					// Minimum: NaN shows n/a, zero shows blank, and any other value is shown
					// without its sign at the host's decimal places.
					if (!Float.isNaN(lparDetail.getMinCapacity())) {
						if (lparDetail.getMinCapacity() == 0) {
							data[0][PARTITION_MINIMUM] = " ";
						} else {
							data[0][PARTITION_MINIMUM] = 
				  				CFloat.toString(Math.abs(lparDetail.getMinCapacity()), lpHost.itrrDecimalPlaces()) + " ";
						}			
					} else {
						data[0][PARTITION_MINIMUM] = "n/a";
					}

					// Maximum follows the same rules but keeps the sign.
					if (!Float.isNaN(lparDetail.getMaxCapacity())) {
						if (lparDetail.getMaxCapacity() == 0) {
							data[0][PARTITION_MAXIMUM] = " ";
						} else {
							data[0][PARTITION_MAXIMUM] = 
				  				CFloat.toString(lparDetail.getMaxCapacity(), lpHost.itrrDecimalPlaces()) + " ";
						}
					} else {
						data[0][PARTITION_MAXIMUM] = "n/a";
					}
				}

			}  // end of if

			// Only this column's value is returned; the rest of the scratch row is discarded.
			return data[0][col];

	}

	/**
	 * Applies an edit to the row's partition through its setters, most of which return false on
	 * rejected input; a rejection becomes one message to the listener while errorInProgress is
	 * clear. For any column, totals are then recomputed, code 1072 is sent, the drawer limit is
	 * checked again and partition numbers are reassigned.
	 */
	public void setValueAt(Object value, final int row, final int col) 
	{		
	
	if (row < partitions.size()) {
	
			LPARDetail lparDetail = partitions.get(row);
			int numberOfLCPs = 0;
		
			if (col == PARTITION_INCLUDE) {

				// Turning a partition on when its zAAP/zIIP engine maximum is exceeded only shows
				// a notice; the include flag stays unchanged because the setIncludeInStudy call
				// below is not reached.
				if ((Boolean)value == true && lparDetail.zaapZIIPMaxEnginesExceeded()) {
	
					if (!noticeMessage) {
						noticeMessage = true;
						message = lparDetail.getMaxLCPMessage();
						displayNotice(message);
					}
				} else if (!lparDetail.setIncludeInStudy((Boolean)value)) {
					Messages msg = new Messages();
					notifyOurCaller(msg.partitionIncludeFailedMessage().replaceAll("%pcount",
														Integer.toString(lpHost.maxPartitions())));

				} else if ((Boolean)value == true && lpHost.supportsSMT() 
												  && !lparDetail.lcpsExceedDrawerAllowed()) {

					// Reached after a successful include on an SMT host when this partition has no
					// approved drawer overrun. A GP that fits a drawer is excluded again if its
					// associated IFL exceeds the drawer without its own approval.
					if (lparDetail.gpPartition() && lparDetail.getNumberOfLCPs() <= lpConfig.getMaxEnginesForDrawer()
									&& lparDetail.associatedIFLPartitionPresent()
									&& !lparDetail.getAssociatedIFLPartition().lcpsExceedDrawerAllowed()
									&& lparDetail.getAssociatedIFLPartition().getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
					
						lparDetail.setIncludeInStudy(false);

					
					} else if (lparDetail.ziipPartition()) {
						
						// Including a zIIP re-checks its GP's associated IFL and excludes the GP
						// when that IFL is over the drawer without approval.
						LPARDetail gpPartition = lparDetail.getParentPartition();
						if (gpPartition.associatedIFLPartitionPresent()) {
							LPARDetail iflPartition = gpPartition.getAssociatedIFLPartition();
							if (!iflPartition.lcpsExceedDrawerAllowed()      
									&& iflPartition.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
					
								gpPartition.setIncludeInStudy(false);
							}
						}
					} else if (lparDetail.iflPartition() && lparDetail.parentPartitionPresent()) {

						// Including an associated IFL excludes its GP when the GP alone, or the GP
						// plus its zIIP, exceeds the drawer without approval.
						LPARDetail gpPartition = lparDetail.getParentPartition();  // Get associated GP partition
						if (!gpPartition.lcpsExceedDrawerAllowed()
								&& gpPartition.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
							gpPartition.setIncludeInStudy(false);
						}
						if (gpPartition.associatedZIIPPartitionPresent()) {
							// Get the associated zIIP partition
							LPARDetail ziipPartition = gpPartition.getAssociatedZIIPPartition();
							if (!ziipPartition.lcpsExceedDrawerAllowed()     // Exceeds the drawer and was not approved
									&& ziipPartition.getNumberOfLCPs() + gpPartition.getNumberOfLCPs() > 
															lpConfig.getMaxEnginesForDrawer()) {
								gpPartition.setIncludeInStudy(false);
							}
						}					

					} else if (lparDetail.icfPartition() && lparDetail.parentPartitionPresent()) {
						// Including an associated ICF applies the GP and GP-plus-zIIP checks and
						// also checks the GP's IFL.
						LPARDetail gpPartition = lparDetail.getParentPartition();  // Get associated parent GP partition
						if (!gpPartition.lcpsExceedDrawerAllowed() 
								&& gpPartition.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
							gpPartition.setIncludeInStudy(false);
						}					

						if (gpPartition.associatedZIIPPartitionPresent()) {
							// Get the associated zIIP partition
							LPARDetail ziipPartition = gpPartition.getAssociatedZIIPPartition();
							if (!ziipPartition.lcpsExceedDrawerAllowed()     // Exceeds the drawer and was not approved
									&& ziipPartition.getNumberOfLCPs() + gpPartition.getNumberOfLCPs() > 
															lpConfig.getMaxEnginesForDrawer()) {
								gpPartition.setIncludeInStudy(false);
							}
						}

						if (gpPartition.associatedIFLPartitionPresent()) {
							// Get the associated IFL partition
							LPARDetail iflPartition = gpPartition.getAssociatedIFLPartition();
							if (!iflPartition.lcpsExceedDrawerAllowed()         // Exceeds the drawer and was not approved
									&& iflPartition.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
								gpPartition.setIncludeInStudy(false);
							}
						}
					}

					// The drawer load counts a GP together with its zIIP, or a zIIP together with
					// its parent GP; GP 20 plus zIIP 12 gives 32, which exceeds a 30-engine
					// drawer.
					numberOfLCPs = lparDetail.getNumberOfLCPs();
					if (lparDetail.gpPartition() && lparDetail.associatedZIIPPartitionPresent()) {
						numberOfLCPs += lparDetail.getAssociatedZIIPPartition().getNumberOfLCPs();	
					} else if (lparDetail.ziipPartition()) {
						numberOfLCPs += lparDetail.getParentPartition().getNumberOfLCPs();
					}

					// Over the limit, a modal notice with a checkbox lets the user approve the
					// overrun; execution waits here until the dialog closes.
					if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {
					
						Messages msg = new Messages();
						JOptionPane optionPane = new JOptionPane(msg.excessiveLCPsMessage().replaceAll("%family",
								lpHost.abbreviatedFamilyName()), JOptionPane.PLAIN_MESSAGE);

						JCheckBox ckbAllow = new JCheckBox("Check to allow inclusion of this partition");
						ckbAllow.setFont(new Font("Dialog", Font.PLAIN, 14));
						ckbAllow.setActionCommand("ckbAllow");
						// The checkbox and a spacer label are inserted into the option pane after
						// its first component.
						optionPane.add(ckbAllow, 1);
						optionPane.add(new JLabel(" "), 2);
						JDialog dialogPane = optionPane.createDialog(fr, "Northwind zPCR - Notice");
						dialogPane.setVisible(true);
					
						// Approval marks both halves of a GP/zIIP pair, so the drawer check at the
						// end of this method skips this partition.
						if (ckbAllow.isSelected()) {
							lparDetail.setLCPsExceedDrawerAllowed(true);
							if (lparDetail.gpPartition() && lparDetail.associatedZIIPPartitionPresent()) {
								// Allow the associated zIIP as well
								lparDetail.getAssociatedZIIPPartition().setLCPsExceedDrawerAllowed(true);
							} else if (lparDetail.ziipPartition()) {
								lparDetail.getParentPartition().setLCPsExceedDrawerAllowed(true);
							}
						}		
					}
				}

			} else if (col == PARTITION_NAME) {
	
				// The name is trimmed before setPartitionName; on rejection the HTML reason list
				// is sent once.
				if (!lparDetail.setPartitionName(((String)value).trim())) {
					StringBuffer str=new StringBuffer();
					str.append("<html>");
					str.append("<u><b>This partition has been excluded for one or these reasons:</b></u><br>");
					str.append("&nbsp;1) Name must be between 1 and 8 characters<br>");
					str.append("&nbsp;2) Name is already included in the study, not unique<br>");
					str.append("</html>");
					if (!errorInProgress) {
						errorInProgress = true;
						notifyOurCaller(str.toString());
					}
				}
		
			} else if (col == PARTITION_SCP) {
	
				// A rejected SCP reports the partition's LCP limit; the views are refreshed
				// whether or not the change was accepted.
				if (!lparDetail.setSCP((String)value)) {
					StringBuffer str=new StringBuffer();
					str.append("Unable to include this partition in the configuration.");
					str.append(" Number of CPs exceeds the maximum of "); 
					str.append(lparDetail.getMaxLCPsForPartition() + " allowed for this SCP.");
					if (!errorInProgress) {
						errorInProgress = true;
						notifyOurCaller(str.toString());
					}
				}
				refreshViews();
			} else if (col == PARTITION_WORKLOAD) {
				lparDetail.setWorkload(((String)value));
			} else if (col == PARTITION_MODE) {
	
				// On rejection, every %cptype in the message becomes the pool name of the
				// partition type; a type matching none of the five leaves the placeholder in the
				// text.
				if (!lparDetail.setLPMode(((String)value))) {
					StringBuffer str=new StringBuffer();
					str.append("Inadequate real %cptype CPs are available for this change.\n");
					str.append("The partition will be excluded from the configuration.\n\n");
					str.append("Suggested remedies:\n");
					str.append("   Define additional real %cptype CPs to the LPAR host\n");
					str.append("   Reduce the logical CPS of partitions in the %cptype pool\n");
					str.append("   Exclude partitions in the %cptype pool\n");
		
					String s = str.toString();
		
					if (lparDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
						s = s.replaceAll("%cptype", "General Purpose");
					} else if (lparDetail.getPartitionType() == PCRDefaults.IFL) {
						s = s.replaceAll("%cptype", "IFL");
					} else if (lparDetail.getPartitionType() == PCRDefaults.ZAAP) {
						s = s.replaceAll("%cptype", "zAAP");
					} else if (lparDetail.getPartitionType() == PCRDefaults.ZIIP) {
						s = s.replaceAll("%cptype", "zIIP");
					} else if (lparDetail.getPartitionType() == PCRDefaults.ICF) {
						s = s.replaceAll("%cptype", "ICF");
					}
					if (!errorInProgress) {
						errorInProgress = true;
						// Any open cell editor is stopped before the message goes out.
						if (jt.isEditing()) {
							jt.getCellEditor().stopCellEditing();
						}
						notifyOurCaller(s);
					}
				} else {
					// Switching to DED clears hard capping and the ABS cap, in line with
					// isCellEditable, which locks ABS for DED rows; the listener then gets code
					// 1056.
					if (((String)value).equals("DED")) {
						lparDetail.setHardCapped(false);
						lparDetail.setABSCapping(0F);
					}
					notifyOurCaller(1056);
				}

			} else if (col == PARTITION_LCP) {
	
				try {
					// The edited text is trimmed and parsed; on success code 1024 is sent and the
					// ABS cap is revalidated against the new LCP count.
					if	(!lparDetail.setNumberOfLCPs(Integer.parseInt(((String)value).trim()), false)) {
						if (!errorInProgress) {
							message = lparDetail.getMaxLCPMessage();
							errorInProgress = true;
							notifyOurCaller(message);
						}
					} else {
						notifyOurCaller(1024);
						lparDetail.validateABSCapping();
					}
				} catch(NumberFormatException ne) {
		
					// Non-numeric text is reported with the raw value as typed.
					if (!errorInProgress) {
						message = "An invalid # LPs was entered: " + ((String)value);
						errorInProgress = true;
						notifyOurCaller(message);
					}
				}

			} else if (col == PARTITION_WEIGHT) {
	
				try {
		
					// The setter result and the error flag share one test, so a rejected weight is
					// not reported while another error is pending.
					if (!lparDetail.setShareWeight(Integer.parseInt(((String)value).trim())) && !errorInProgress) {
						message = 	"Weight must be entered as an integer between 1 and 999.\n" +
									"    Weight entered : " + ((String)value);
						errorInProgress = true;
						notifyOurCaller(message);
					}
				} catch(NumberFormatException ne) {
					if (!errorInProgress) {
						message = 	"Weight must be entered as an integer between 1 and 999.\n" +
									"       Weight entered : " + ((String)value);
						errorInProgress = true;
						notifyOurCaller(message);
					}
				}
		
			} else if (col == PARTITION_CAPPING) {

				boolean newCap = ((Boolean)value).booleanValue();
				lparDetail.setHardCapped(newCap);

			} else if (col == PARTITION_ABS_CAPPING) {
	
				// Blank input clears the cap to 0; otherwise the value is parsed with CFloat,
				// stored and validated, and an input above the LCP count is reported as replaced
				// by the LCP count.
				if (((String)value).trim().equals("")) {
					lparDetail.setABSCapping(0F);
				} else {  // Capping value is numeric
					try {
						float abs = CFloat.toFloat(((String)value).trim());
			    		lparDetail.setABSCapping(abs);
						lparDetail.validateABSCapping();

						if (!errorInProgress && lparDetail.getABSCappingInputExceedsLCPs() == true) {
							message = "The \"ABS Capping\" value, " + (String)value +
									 ", exceeds the partition's LCP count.\n\n" +
									 "The number of LCPs defined will be assumed.";
							errorInProgress = true;
							notifyOurCaller(message);
						}
					} catch (ParseException pe) {
						// An unparsable value is printed to standard output and reported to the
						// user, and the old value stays.
						System.out.println("An invalid Absolute Capping value: " + value);
						if (!errorInProgress) {
							message = "An invalid Absolute Capping value: " + value;
							errorInProgress = true;
							notifyOurCaller(message);
						}
					}
				}

			} else if (col == PARTITION_SMT) {
				if (smt) {
					boolean newSMT =((Boolean)value).booleanValue();
					lparDetail.setSMTBenefitUsed(newSMT);
				}

			} else if (col == PARTITION_SMT_BENEFIT) {
				if (smt) {
					// Blank input sets the benefit to 0; the setter rejects out-of-range values,
					// which the message gives as 0 to 60%.
					if (value.toString().trim().equals("")) {
						lparDetail.setSMTBenefit(0F);
					} else {
						try {
							if (!lparDetail.setSMTBenefit(Float.parseFloat(value.toString()))) {
								if (!errorInProgress) {
									message = "SMT Benefit must be a value between 0 and 60%.\n"
													+ "    SMT Benefit value entered : " + value.toString();
									errorInProgress = true;
									notifyOurCaller(message);
								}
							}
						} catch(NumberFormatException ne) {

							if (!errorInProgress) {
								message = "SMT Benefit must be a value between 0 and 60%.\n"
												+ "    SMT Benefit value entered : "  + value.toString();

								errorInProgress = true;
								notifyOurCaller(message);
							}
						}
					}
				}
			}

			// Runs after any column edit, including rejected ones, so the listener sees code 1072
			// each time.
			lpConfig.updateTotals();
			notifyOurCaller(1072);

			// Look for SMT cases that must be handled due to the growth of CPs in
			// a partition or partitions. At the end, we might need to change the include status
			if (lpHost.supportsSMT() && !lparDetail.lcpsExceedDrawerAllowed()) {

				numberOfLCPs = lparDetail.getNumberOfLCPs();
				if (lparDetail.gpPartition() && lparDetail.associatedZIIPPartitionPresent()) {
						numberOfLCPs += lparDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
				} else if (lparDetail.ziipPartition()) {
					numberOfLCPs += lparDetail.getParentPartition().getNumberOfLCPs();
				}

				if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {

					lparDetail.setIncludeInStudy(false);  // Now exclude from study
					if (lparDetail.ziipPartition()) {
						lparDetail.getParentPartition().setIncludeInStudy(false);
					} else if ((lparDetail.iflPartition() || lparDetail.icfPartition()) && lparDetail.parentPartitionPresent()) {
						lparDetail.getParentPartition().setIncludeInStudy(false);
					}
					lpConfig.updateTotals();
					notifyOurCaller(1072);
				}
			}
			// Numbers are reassigned with the scheme that matches the current row layout.
			if (lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs()) {
				setPartitionNumbers();
			} else {
				setPartitionNumbersByPool();
			}
		}
	}



	/**
	 * Total weight of the partition's own pool, the denominator for Weight Percent.
	 */
	public int partitionWeight(LPARDetail lpDetail) {

			return individualPoolPartitionWeight(lpDetail);
	}

	/**
	 * Picks the configuration's weight total for the partition's pool; a type matching none of the
	 * five pools gives 0.
	 */
	private int individualPoolPartitionWeight(LPARDetail lpDetail) {

			int totalWeight = 0;

			if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {         // General Purpose Pool

				totalWeight = lpConfig.getTradWeights();

			} else if (lpDetail.getPartitionType() == PCRDefaults.IFL) {  // IFL Pool
				
				totalWeight = lpConfig.getIFLWeights();

			} else if (lpDetail.getPartitionType() == PCRDefaults.ICF) {  // ICF Pool

				totalWeight = lpConfig.getICFWeights();

			}else if (lpDetail.getPartitionType() == PCRDefaults.ZAAP) {   // zAAP Pool

				totalWeight = lpConfig.getZAAPWeights();

			} else if (lpDetail.getPartitionType() == PCRDefaults.ZIIP) {  // zIIP Pool

				totalWeight = lpConfig.getZIIPWeights();

			}

			return totalWeight;		
	}
	   
	/**
	 * Sets background, tooltip, visibility and font on the renderer of this cell for rows other
	 * than zAAP and zIIP. Renderers are fetched from the JTable and cast to TextCellRenderer or
	 * BoolCell2Renderer by column, so the table must install those types on the matching columns.
	 * Pool colours come from the partition type, and a type that is not GP, zAAP, zIIP or IFL gets
	 * the ICF colour.
	 */
	private void shadeCell(LPARDetail lpDetail, int row, int col) {

			int numberOfLCPs = 0;
		
			if (col == PARTITION_INCLUDE) {
				BoolCell2Renderer bcr = (BoolCell2Renderer)jt.getCellRenderer(row, col);
				bcr.shadeCell(true);
				if (!lpDetail.includeInStudy()) {  // Has been excluded, display a different color
					bcr.setShadeColor(PCRDefaults.lightRedBackground);
				} else {
					bcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE 
											? PCRDefaults.generalPurposePartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.ZAAP 
											? PCRDefaults.zaapPartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.ZIIP
											? PCRDefaults.ziipPartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.IFL 
											? PCRDefaults.iflPartitionBackground
											: PCRDefaults.icfPartitionBackground);
				}
			} else if (col == PARTITION_NAME 
						  || col == PARTITION_WORKLOAD
						  || col == PARTITION_MODE
						  || col == PARTITION_LCP) {

				// Shading is turned off first and re-enabled only by the cases below, so a colour
				// left from an earlier call is not reused.
				TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);  
				tcr.shadeCell(false);
				// Associated IFLs and ICFs are shaded in their pool color
				if (lpDetail.getPartitionType() == PCRDefaults.IFL
							&& lpDetail.getParentKey() != -1 
							&& col == PARTITION_NAME) {
					tcr.setShadeColor(PCRDefaults.iflPartitionBackground);
					tcr.shadeCell(true);
				} else if (lpDetail.getPartitionType() == PCRDefaults.ICF 
								&& lpDetail.getParentKey() != -1 
								&& col == PARTITION_NAME) {
					tcr.setShadeColor(PCRDefaults.icfPartitionBackground);
					tcr.shadeCell(true);
				} else if (lpDetail.getPartitionType() == PCRDefaults.ICF && col == PARTITION_WORKLOAD) {
					tcr.setShadeColor(PCRDefaults.icfPartitionBackground);
					tcr.shadeCell(true);
				}

				if (col == PARTITION_LCP) {

					numberOfLCPs = lpDetail.getNumberOfLCPs();
					// The best-practice warning (violet) takes precedence over the
					// weight-objective warning (yellow); with neither, an existing tooltip is
					// cleared.
					if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals("SHR")
							&& numberOfLCPs > lpDetail.optimalLCPs()) {
						tcr.setShadeColor(PCRDefaults.noteVioletBackground);
						tcr.shadeCell(true);
						tcr.setToolTip("LCP count exceeds best practice, which is "
								+ (int)lpDetail.optimalLCPs() + ", based on the weights defined", true);
					} else if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals("SHR")
							&& !lpDetail.relativeWeightMet() && !lpConfig.unreasonableLCPRCPRatio()) {
						tcr.setShadeColor(PCRDefaults.noteYellowBackground);
						tcr.shadeCell(true);
						tcr.setToolTip("Weight objective cannot be realized", true);
					} else if (tcr.getToolTipText() != null) {
							tcr.setToolTip("", false);
					}
					// The drawer check can override the shading above: GP LCPs include the
					// associated zIIP, a count over the drawer size is pink and one within 10% of
					// it is violet. With a 30-engine drawer, 28 LCPs gives 30.8 > 30 and is
					// approaching; 27 gives 29.7 and has no warning.
					if (lpHost.supportsSMT()) {
						if (lpDetail.gpPartition() && lpDetail.associatedZIIPPartitionPresent()) {
							numberOfLCPs += lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
						}
						if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {
							tcr.setShadeColor(PCRDefaults.warningPinkBackground);
							tcr.shadeCell(true);
							int overrun = numberOfLCPs - lpConfig.getMaxEnginesForDrawer();
							tcr.setToolTip("Partition exceeds a drawer boundary by " + overrun + " LCPs", true);
						} else if (1.1 * numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {
							tcr.setShadeColor(PCRDefaults.noteVioletBackground);
							tcr.shadeCell(true);
							tcr.setToolTip("Partition approaching a drawer boundary", true);
						} else if (tcr.getToolTipText() != null 
								&& (tcr.getToolTipText().contains("exceeds a drawer")
									|| tcr.getToolTipText().contains("approaching a drawer"))) {
							// Only drawer tooltips are removed here, so a best-practice or weight
							// tooltip set above stays.
							tcr.setToolTip("", false);
						}
					}
				}

				// Mode cells that isCellEditable locks, for associated partitions and for CFCC GP
				// partitions without dedicated CF support, are shaded with the pool colour.
				if (col == PARTITION_MODE && lpDetail.getPartitionType() != PCRDefaults.GENERAL_PURPOSE 
									&& lpDetail.getParentKey() != -1) {  // Associated partitions
					tcr = (TextCellRenderer)jt.getCellRenderer(row, col);  
					tcr.shadeCell(true);
					tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE 
											? PCRDefaults.generalPurposePartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.ZAAP
											? PCRDefaults.zaapPartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.ZIIP
											? PCRDefaults.ziipPartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.IFL
											? PCRDefaults.iflPartitionBackground
											: PCRDefaults.icfPartitionBackground);
				} else if (col == PARTITION_MODE && lpDetail.includeInStudy()
						&& lpDetail.getPartitionType()== PCRDefaults.GENERAL_PURPOSE    // Traditional CF partition
						&& lpDetail.getSCPName().equals("CFCC") 
						&& !lpDetail.supportsDedGPCF()) {  // SCP doesn't support dedicated CF cores
					tcr = (TextCellRenderer)jt.getCellRenderer(row, col);  
					tcr.shadeCell(true);
					tcr.setShadeColor(PCRDefaults.generalPurposePartitionBackground);
				}
				
			} else if (col == PARTITION_SCP) {
		
				// Associated IFL and ICF rows shade the SCP in pool colour; other rows get blue
				// SCP text without shading.
				tcr = (TextCellRenderer)jt.getCellRenderer(row, col);  
				if (lpDetail.getPartitionType() == PCRDefaults.IFL 
											&& lpDetail.getParentKey() != -1) {  // Associated IFLs
					tcr.setShadeColor(PCRDefaults.iflPartitionBackground);
					tcr.shadeCell(true);
				} else if (lpDetail.getPartitionType() == PCRDefaults.ICF 
											&& lpDetail.getParentKey() != -1) {  // Associated ICFs
					tcr.setShadeColor(PCRDefaults.icfPartitionBackground);
					tcr.shadeCell(true);
				} else {
					tcr.shadeCell(false);
					tcr.setSCPColor(Color.blue);
				}

			} else if (col == PARTITION_WEIGHT) {
		
				// The weight cell resets shading and tooltip, then DED rows take the pool colour,
				// and other rows may get the best-practice or weight-objective warning.
				tcr = (TextCellRenderer)jt.getCellRenderer(row, col);  
				tcr.shadeCell(false);
				tcr.setToolTip("", false);

				if (lpDetail.getLPMode().equals("DED")) {	
		
					tcr = (TextCellRenderer)jt.getCellRenderer(row, col);  
					tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE 
											? PCRDefaults.generalPurposePartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.ZAAP
											? PCRDefaults.zaapPartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.ZIIP
											? PCRDefaults.ziipPartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.IFL
											? PCRDefaults.iflPartitionBackground
											: PCRDefaults.icfPartitionBackground);

					tcr.shadeCell(true);
					
				} else if (lpDetail.includeInStudy() && lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs()) {
					tcr.setShadeColor(PCRDefaults.noteVioletBackground);
					tcr.shadeCell(true);
					tcr.setToolTip("LCP count exceeds best practice, which is "
							+ (int)lpDetail.optimalLCPs() + ", based on the weights defined", true);
				} else if (lpDetail.includeInStudy() && !lpDetail.relativeWeightMet()
						&& !lpConfig.unreasonableLCPRCPRatio()) {
					tcr.setShadeColor(PCRDefaults.noteYellowBackground);
					tcr.shadeCell(true);
					tcr.setToolTip("Weight objective cannot be realized", true);
				}

			} else if (col == PARTITION_WEIGHT_PERCENT) {
		
				// Weight Percent is shaded in pool colour for every row type.
				tcr = (TextCellRenderer)jt.getCellRenderer(row, col);  
				tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE 
											? PCRDefaults.generalPurposePartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.ZAAP
											? PCRDefaults.zaapPartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.ZIIP
											? PCRDefaults.ziipPartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.IFL
											? PCRDefaults.iflPartitionBackground
											: PCRDefaults.icfPartitionBackground);
				tcr.shadeCell(true);

			} else if (col == PARTITION_CAPPING) {
		
				// DED rows hide the hard-cap checkbox, since isCellEditable-style capping does not
				// apply to dedicated mode in getValueAt either.
				BoolCell2Renderer bcr = (BoolCell2Renderer)jt.getCellRenderer(row, col);  
				bcr.shadeCell(true);
				bcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE 
											? PCRDefaults.generalPurposePartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.ZAAP
											? PCRDefaults.zaapPartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.ZIIP
											? PCRDefaults.ziipPartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.IFL
											? PCRDefaults.iflPartitionBackground
											: PCRDefaults.icfPartitionBackground);
				if (lpDetail.getLPMode().equals("DED")) {
					bcr.hideCell(true);
				} else {
					bcr.hideCell(false);
				}

			} else if (col == PARTITION_ABS_CAPPING) {
		
				// Checks in order: DED rows get the pool colour, grey when the host lacks ABS
				// capping, then pink for invalid unused input or for a cap that lowers the minimum
				// capacity.
				tcr = (TextCellRenderer)jt.getCellRenderer(row, col);  
				tcr.shadeCell(false);
				tcr.setToolTip("", false);

				if (lpDetail.getLPMode().equals("DED")) {	

					tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE 
															? PCRDefaults.generalPurposePartitionBackground
															: lpDetail.getPartitionType() == PCRDefaults.ZAAP
															? PCRDefaults.zaapPartitionBackground
															: lpDetail.getPartitionType() == PCRDefaults.ZIIP
															? PCRDefaults.ziipPartitionBackground
															: lpDetail.getPartitionType() == PCRDefaults.IFL
															? PCRDefaults.iflPartitionBackground
															: PCRDefaults.icfPartitionBackground);
					tcr.shadeCell(true);
				} else if (!lpHost.supportsABSCapping()) {

						tcr.setShadeColor(PCRDefaults.grayBackground);
						tcr.shadeCell(true);
				} else if (lpDetail.includeInStudy() && !lpDetail.getABSCappingUsed()
						  && !lpDetail.getABSCappingInputValid()) {  // Not right or usable
					tcr.setShadeColor(PCRDefaults.warningPinkBackground);
					tcr.shadeCell(true);
					tcr.setToolTip("ABS Capping value isn't valid", true);
				} else if (lpDetail.includeInStudy() && lpDetail.getABSCappingInputTooLow()) {
					tcr.setShadeColor(PCRDefaults.warningPinkBackground);
					tcr.shadeCell(true);
					tcr.setToolTip("ABS Capping value is reducing the minimum capacity", true);
				}
		
			} else if (col == PARTITION_SMT) {
	
				// The checkbox is visible only for IFL rows on an SMT-capable SCP whose combined
				// LCPs fit the SCP's SMT maximum, counted as in isCellEditable; other rows
				// reaching here hide it.
				if (smt) {	

					BoolCell2Renderer bcr = (BoolCell2Renderer)jt.getCellRenderer(row, col);  
					bcr.shadeCell(true);
					bcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE 
												? PCRDefaults.generalPurposePartitionBackground
												: lpDetail.getPartitionType() == PCRDefaults.ZAAP
												? PCRDefaults.zaapPartitionBackground
												: lpDetail.getPartitionType() == PCRDefaults.ZIIP
												? PCRDefaults.ziipPartitionBackground
												: lpDetail.getPartitionType() == PCRDefaults.IFL
												? PCRDefaults.iflPartitionBackground
												: PCRDefaults.icfPartitionBackground);
					if (lpDetail.getPartitionType() == PCRDefaults.IFL 
											&& lpDetail.getSCP().smtSupported() == true) {
						int gcps = 0;
						int ziips = 0;
						int icfs = 0;
						if (lpDetail.parentPartitionPresent()) {
							gcps = lpDetail.getParentPartition().getNumberOfLCPs();
							if (lpDetail.getParentPartition().associatedZIIPPartitionPresent()) {
								ziips = lpDetail.getParentPartition().getAssociatedZIIPPartition().getNumberOfLCPs(); 
							}
							if (lpDetail.getParentPartition().associatedICFPartitionPresent()) {
								icfs = lpDetail.getParentPartition().getAssociatedICFPartition().getNumberOfLCPs(); 
							}							
						}
						if (lpDetail.getNumberOfLCPs() + gcps + ziips + icfs <= 
								lpDetail.getSCP().getMaxLCPs(lpHost.familyName(), true)) {
							bcr.hideCell(false);	
						} else {
							bcr.hideCell(true);	
						}
					} else {
						bcr.hideCell(true);	
					}
				}

			} else if (srb && (col == PARTITION_NUMBER || col == PARTITION_TYPE || col == PARTITION_SRB)) {  // Shade No., Type and SRB columns

				tcr = (TextCellRenderer)jt.getCellRenderer(row, col);  
				tcr.shadeCell(true);
				// A boosted GP row turns the No., Type and SRB cells light red, and the SRB cell's
				// tooltip describes the boost type.
				if (lpDetail.gpPartition() && lpDetail.isSRBoosted()) {
					tcr.setShadeColor(PCRDefaults.lightRedBackground);
					if (col == PARTITION_SRB) {
						StringBuffer str = new StringBuffer();
						int bt = lpDetail.srBoostType();

						tcr = (TextCellRenderer)jt.getCellRenderer(row, col);

						// Codes 2 and above mention GP boost, 1 mentions zIIP assist, and 3 gets
						// both phrases: GP LCPs boosted to full speed and zIIP LCPs used to assist
						// GP workload.
						if (bt >= 2) {
							str.append("GP LCPs boosted to full speed");
						} else if (bt == 1) {
							str.append("zIIP LCPs used to assist GP workload");
						}
						if (bt == 3) {
							str.append(" and zIIP LCPs used to assist GP workload");
						}
						tcr.setToolTip(str.toString(), true);
					} else {
						tcr.setToolTip("", false);
					}
				} else {

					// Remove any tooltip text for columns where SRB boost text might be displayed
					tcr.setToolTip("", false);
					tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE 
											? PCRDefaults.generalPurposePartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.ZAAP
											? PCRDefaults.zaapPartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.ZIIP
											? PCRDefaults.ziipPartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.IFL
											? PCRDefaults.iflPartitionBackground
											: PCRDefaults.icfPartitionBackground);
				}

			} else { // Shade the remainder of the cells in the row

				tcr = (TextCellRenderer)jt.getCellRenderer(row, col);  

				tcr.shadeCell(true);
		
				// A negative SMT benefit is shown in a different text color
				int i;
				// The bold threshold falls just before Minimum: Minimum is 12 with threshold 11,
				// and with SMT the threshold follows the Minimum column.
				if (smt) {
					i = PARTITION_MINIMUM - 1;
					if (col == PARTITION_SMT_BENEFIT) {
						if (lpDetail.getSMTBenefit() < 0) {
							tcr.setForegroundColor(PCRDefaults.brown);
						} else {
							tcr.setForegroundColor(java.awt.Color.black);
						}
					}
				} else {
					i = 11;
				} 

				// Bold the capacity minimum/maximum numbers
				tcr.setColumnBold(jt, col, col > i);

				tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE 
											? PCRDefaults.generalPurposePartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.ZAAP
											? PCRDefaults.zaapPartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.ZIIP
											? PCRDefaults.ziipPartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.IFL
											? PCRDefaults.iflPartitionBackground
											: PCRDefaults.icfPartitionBackground);
			}
	}

	/**
	 * Counterpart of shadeCell for zAAP and zIIP rows, with pool colours limited to those two
	 * types. A zIIP's drawer load includes its parent GP, SRB-boosted zIIPs grey out both cap
	 * cells, the SMT checkbox shows only for zIIPs on SMT-capable z/OS SCPs within the SCP's SMT
	 * maximum, and the SRB columns highlight boosted zIIPs rather than boosted GPs.
	 */
	private void shadeZAAPZIIPCells(LPARDetail lpDetail, int row, int col) {

			int numberOfLCPs = 0;
		
			if (col == PARTITION_INCLUDE) {

				BoolCell2Renderer bcr = (BoolCell2Renderer)jt.getCellRenderer(row, col);

				bcr.shadeCell(true);
				bcr.setShadeColor(!lpDetail.includeInStudy() 
										? PCRDefaults.lightRedBackground
										: lpDetail.getPartitionType() == PCRDefaults.ZAAP
										? PCRDefaults.zaapPartitionBackground
										: PCRDefaults.ziipPartitionBackground);

			} else if (col == PARTITION_MODE) {

				// Associated rows shade Mode in pool colour, matching isCellEditable, which locks
				// Mode for them.
				if (lpDetail.getPartitionType() != PCRDefaults.GENERAL_PURPOSE 
									&& lpDetail.getParentKey() != -1) {	// Associated partition
					tcr = (TextCellRenderer)jt.getCellRenderer(row, col);  
					tcr.shadeCell(true);
					tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE 
													? PCRDefaults.generalPurposePartitionBackground
													: lpDetail.getPartitionType() == PCRDefaults.ZAAP
													? PCRDefaults.zaapPartitionBackground
													: lpDetail.getPartitionType() == PCRDefaults.ZIIP
													? PCRDefaults.ziipPartitionBackground
													: lpDetail.getPartitionType() == PCRDefaults.IFL
													? PCRDefaults.iflPartitionBackground
													: PCRDefaults.icfPartitionBackground);
				} else {
					tcr.shadeCell(false);
				}

			} else if (col == PARTITION_LCP) {

				numberOfLCPs = lpDetail.getNumberOfLCPs();
				tcr = (TextCellRenderer)jt.getCellRenderer(row, col);  
				tcr.shadeCell(false);
				// Same best-practice and weight-objective warnings as for other pools, checked in
				// the same order.
				if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals("SHR")
						&& numberOfLCPs > lpDetail.optimalLCPs()) {
					tcr.setShadeColor(PCRDefaults.noteVioletBackground);
					tcr.shadeCell(true);
					tcr.setToolTip("LCP count exceeds best practice, which is "
							+ (int)lpDetail.optimalLCPs() + ", based on the weights defined", true);
				} else if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals("SHR")
						&& !lpDetail.relativeWeightMet() && !lpConfig.unreasonableLCPRCPRatio()) {
					tcr.setShadeColor(PCRDefaults.noteYellowBackground);
					tcr.shadeCell(true);
					tcr.setToolTip("Weight objective cannot be realized", true);
				} else if (tcr.getToolTipText() != null) {
					tcr.setToolTip("", false);
				}
				if (lpHost.supportsSMT()) {
					// A zIIP's count adds its parent GP's LCPs; a zAAP counts only its own.
					if (lpDetail.ziipPartition()) {
						numberOfLCPs += lpDetail.getParentPartition().getNumberOfLCPs();
					}
					if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {
						tcr.setShadeColor(PCRDefaults.warningPinkBackground);
						tcr.shadeCell(true);
						int overrun = numberOfLCPs - lpConfig.getMaxEnginesForDrawer();
						tcr.setToolTip("Partition exceeds a drawer boundary by " + overrun + " LCPs", true);
					} else if (1.1 * numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {
						tcr.setShadeColor(PCRDefaults.noteVioletBackground);
						tcr.shadeCell(true);
						tcr.setToolTip("Partition approaching a drawer boundary", true);
					} else if (tcr.getToolTipText() != null 
							&& (tcr.getToolTipText().contains("exceeds a drawer")
									|| tcr.getToolTipText().contains("approaching a drawer"))) {
							tcr.setToolTip("", false);
					}
				}

			} else if (col == PARTITION_WEIGHT) {
		
				tcr = (TextCellRenderer)jt.getCellRenderer(row, col);  
				tcr.shadeCell(false);
				tcr.setToolTip("", false);

				if (lpDetail.getLPMode().equals("DED")) {	
					tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP
										? PCRDefaults.zaapPartitionBackground
										:  PCRDefaults.ziipPartitionBackground);
					tcr.shadeCell(true);
				} else if (lpDetail.includeInStudy() && lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs()) {
					tcr.setShadeColor(PCRDefaults.noteVioletBackground);
					tcr.shadeCell(true);
					tcr.setToolTip("LCP count exceeds best practice, which is "
							+ (int)lpDetail.optimalLCPs() + ", based on the weights defined", true);
				} else if (lpDetail.includeInStudy() && !lpDetail.relativeWeightMet() 
						&& !lpConfig.unreasonableLCPRCPRatio()) {
					tcr.setShadeColor(PCRDefaults.noteYellowBackground);
					tcr.shadeCell(true);
					tcr.setToolTip("Weight objective cannot be realized", true);
				} 

			} else if (col == PARTITION_WEIGHT_PERCENT) {
		
				tcr = (TextCellRenderer)jt.getCellRenderer(row, col);  
				tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP
									? PCRDefaults.zaapPartitionBackground
									: PCRDefaults.ziipPartitionBackground);
				tcr.shadeCell(true);
		
			} else if (col == PARTITION_CAPPING) {

				BoolCell2Renderer bcr = (BoolCell2Renderer)jt.getCellRenderer(row, col);  
				if (lpDetail.getLPMode().equals("DED")) {
					bcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP
											? PCRDefaults.zaapPartitionBackground
											: PCRDefaults.ziipPartitionBackground);
					bcr.hideCell(true);
				} else if (srb && lpDetail.ziipPartition() && lpDetail.isZIIPBoost()) {
					// With the SRB column shown, a boosted zIIP keeps its checkbox visible on
					// grey, and isCellEditable makes it read-only.
					bcr.setShadeColor(PCRDefaults.grayBackground);
					bcr.hideCell(false);
				} else {
					bcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP
											? PCRDefaults.zaapPartitionBackground
											: PCRDefaults.ziipPartitionBackground);
					bcr.hideCell(false);
				}

			} else if (col == PARTITION_ABS_CAPPING) {
		
				// Checks in order: DED pool colour, grey when the host lacks ABS capping or the
				// zIIP is SRB-boosted, then pink for an invalid unused value or a cap that lowers
				// the minimum.
				tcr = (TextCellRenderer)jt.getCellRenderer(row, col);  
				tcr.shadeCell(false);
				tcr.setToolTip("", false);
	
				if (lpDetail.getLPMode().equals("DED")) {	
					tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP
										? PCRDefaults.zaapPartitionBackground
										:  PCRDefaults.ziipPartitionBackground);
					tcr.shadeCell(true);
				} else if (!lpHost.supportsABSCapping() || (srb && lpDetail.ziipPartition() 
														&& lpDetail.isZIIPBoost())) {
					tcr.setShadeColor(PCRDefaults.grayBackground);
					tcr.shadeCell(true);
				} else if (lpDetail.includeInStudy() && !lpDetail.getABSCappingUsed()
					   && !lpDetail.getABSCappingInputValid()) {    // Not right or usable
					tcr.setShadeColor(PCRDefaults.warningPinkBackground);
					tcr.shadeCell(true);
					tcr.setToolTip("ABS Capping value isn't valid", true);
				} else if (lpDetail.includeInStudy() && lpDetail.getABSCappingUsed()
					   && lpDetail.getABSCappingInputTooLow()) {
					// Here the too-low warning also requires the cap to be in use.
					tcr.setShadeColor(PCRDefaults.warningPinkBackground);
					tcr.shadeCell(true);
					tcr.setToolTip("ABS Capping value is reducing the minimum capacity", true);
				}

			} else if (col == PARTITION_SMT) {

				if (smt) {
					BoolCell2Renderer bcr = (BoolCell2Renderer)jt.getCellRenderer(row, col);  
					bcr.shadeCell(true);
					bcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP
							? PCRDefaults.zaapPartitionBackground
							: PCRDefaults.ziipPartitionBackground);

					if (lpDetail.getPartitionType() == PCRDefaults.ZIIP 
								&& (lpDetail.getSCP().getLPARSCPName().startsWith("z/OS")
								&& lpDetail.getSCP().smtSupported())) {
						// The zIIP's LCPs plus its parent GP's must fit the SCP's SMT maximum for
						// the box to show.
						int gcps = lpDetail.getParentPartition().getNumberOfLCPs(); 
						if (lpDetail.getNumberOfLCPs() + gcps <= lpDetail.getSCP().getMaxLCPs(lpHost.familyName(), true)) {
							bcr.hideCell(false);	
						} else {
							bcr.hideCell(true);	
						}
					} else {
						bcr.hideCell(true);	
					}
				}

			} else if (srb && (col == PARTITION_NUMBER || col == PARTITION_TYPE || col == PARTITION_SRB)) {  // Shade No., Type and SRB columns

				tcr = (TextCellRenderer)jt.getCellRenderer(row, col);  
				tcr.shadeCell(true);

				// Only SRB-boosted zIIP rows are highlighted light red; the tooltip wording
				// follows the same boost codes as shadeCell.
				if (lpDetail.ziipPartition() && lpDetail.isZIIPBoost()) {

					tcr.setShadeColor(PCRDefaults.lightRedBackground);
					if (col == PARTITION_SRB) {
						StringBuffer str = new StringBuffer();
						int bt = lpDetail.srBoostType();

						tcr = (TextCellRenderer)jt.getCellRenderer(row, col);

						if (bt >= 2) {
							str.append("GP LCPs boosted to full speed");
						} else if (bt == 1) {
							str.append("zIIP LCPs used to assist GP workload");
						}
						if (bt == 3) {
							str.append(" and zIIP LCPs used to assist GP workload");
						}
						tcr.setToolTip(str.toString(), true);
					} else {
						tcr.setToolTip("", false);
					}
				} else {

					// Remove any tooltip text for columns where SRB boost text might be displayed
					tcr.setToolTip("", false);
					tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE 
											? PCRDefaults.generalPurposePartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.ZAAP
											? PCRDefaults.zaapPartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.ZIIP
											? PCRDefaults.ziipPartitionBackground
											: lpDetail.getPartitionType() == PCRDefaults.IFL
											? PCRDefaults.iflPartitionBackground
											: PCRDefaults.icfPartitionBackground);
				}

			} else { // Shade the remainder of the zAAP/zIIP cells in the row

				// Remaining cells get pool shading, brown text for a negative SMT benefit and bold
				// Minimum and Maximum.
				TextCellRenderer tcr2 = (TextCellRenderer)jt.getCellRenderer(row, col);  
				tcr2.shadeCell(true);

				int i;
				if (smt) {
					i = PARTITION_MINIMUM - 1;
					if (col == PARTITION_SMT_BENEFIT) {
						if (lpDetail.getSMTBenefit() < 0) {
							tcr2.setForegroundColor(PCRDefaults.brown);
						} else {
							tcr2.setForegroundColor(java.awt.Color.black);
						}
					}
				} else {
					i = 11;
				} 

				// Bold the capacity minimum/maximum numbers
				tcr2.setColumnBold(jt, col, col > i);

				tcr2.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP
											? PCRDefaults.zaapPartitionBackground
											: PCRDefaults.ziipPartitionBackground);
			}		
	}

	/**
	 * Smallest non-zero engine count among the four book counts, starting from the first; 30, 0,
	 * 25 and 0 give 25. A zero first count stays the result, since no later count is below it.
	 */
	public int getMinEnginesForDrawer() {

			LPFactorDetail ld = lpHost.lparFactorDetail();
			int minEngines = ld.getCPsBook1();

			if (ld.getCPsBook2() != 0 && ld.getCPsBook2() < minEngines) {
				minEngines = ld.getCPsBook2();
			}

			if (ld.getCPsBook3() != 0 && ld.getCPsBook3() < minEngines) {
				minEngines = ld.getCPsBook3();
			}

			if (ld.getCPsBook4() != 0 && ld.getCPsBook4() < minEngines) {
				minEngines = ld.getCPsBook4();
			}
		
			return minEngines;
	}

	/**
	 * Formats with the default locale and no decimals, so 1234 becomes 1,234 followed by three
	 * spaces where thousands are grouped.
	 */
	private String formatCellValue(int value) {
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMinimumFractionDigits(0);
			nf.setMaximumFractionDigits(0);
			String number = nf.format(value);
			return number + "   ";   // Keep padding
	}

	/**
	 * Mode is centred; No., the columns from LCPs through Weight Percent, and ABS are
	 * right-aligned; the columns between No. and Mode have right alignment turned off. Other
	 * columns are left as they are.
	 */
	private void centerText(int row, int col) {
			TextCellRenderer tcr;

			if (col == PARTITION_MODE) {

				tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
				tcr.centerText(true);

			} else if (col == PARTITION_NUMBER 
						  || (col >= PARTITION_LCP && col <= PARTITION_WEIGHT_PERCENT) 
						  || col == PARTITION_ABS_CAPPING) {

				tcr = (TextCellRenderer)jt.getCellRenderer(row, col);  
				tcr.rightAlignText(true);

			} else if (col > PARTITION_NUMBER && col < PARTITION_MODE) {

				tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
				tcr.rightAlignText(false);

			}
	}

	/**
	 * Installs a fresh SCP combo for this row each time the SCP cell is painted. A GP with no
	 * associated IFL, zAAP or zIIP lists the SCPs supported for its mode, otherwise the list for
	 * associated setups, which depends on whether an IFL is attached; zAAP and zIIP rows get an
	 * empty combo.
	 */
	private void loadIndividualPoolSCPComboBox(LPARDetail lpDetail, int row, int col) {

			// Re-read from the configuration on each call; this local shadows the field.
			LPARHostDetail lpHost = lpConfig.lpHost();
		
			JComboBox<String> comboBox = null;
			ComboEditor comboEditor;

			if (col == PARTITION_SCP) {   // SCP

				comboEditor = (ComboEditor)jt.getCellEditor(row, col);	

				switch (lpDetail.getPartitionType()) { 
				case PCRDefaults.GENERAL_PURPOSE:
					comboBox = new JComboBox<String>(!lpDetail.associatedIFLPartitionPresent() 
					&&!lpDetail.associatedZAAPPartitionPresent() 
					&&!lpDetail.associatedZIIPPartitionPresent() 
							? lpHost.gpSCPSSupported(lpDetail.getLPModeInt()) 
									: lpHost.getSCPListAssoc(lpDetail.associatedIFLPartitionPresent()));
					break;
				case PCRDefaults.IFL:
					comboBox = new JComboBox<String>(lpHost.iflSCPSSupported());
					break;
				case PCRDefaults.ICF:
					comboBox = new JComboBox<String>(LPSCP.getICFViewPartitionSCPList());
					break;
				case PCRDefaults.ZAAP:
					comboBox = new JComboBox<String>();
					break;
				case PCRDefaults.ZIIP:
					comboBox = new JComboBox<String>();
					break;
				}
				// Editable so text not in the list can be typed; the maximum row count equals the
				// item count so the whole list shows at once.
				comboBox.setEditable(true);
				comboBox.addItemListener((ItemListener)new ComboBoxListener());
				comboBox.setMaximumRowCount(comboBox.getItemCount());
				comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));
			}   
	}

	private void loadWorkloads(LPARDetail lpDetail, int row, int col) {

			ComboEditor comboEditor;
		
			if (col == PARTITION_WORKLOAD) { // Workload drop down

				// The workload choices are rebuilt for this row on each paint of the workload
				// cell.
				comboEditor = (ComboEditor)jt.getCellEditor(row, col);
				JComboBox<String> comboBox = new JComboBox<String>(buildWorkloadList(lpDetail));
				comboBox.setEditable(true);
				comboBox.setMaximumRowCount(comboBox.getItemCount());
				comboBox.addItemListener((ItemListener)new ComboBoxListener());
				comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));
			}
	}

	private void loadModes(int row, int col) {

			ComboEditor comboEditor;

			// Mode choices are fixed to the two modes tested elsewhere in this class.
			String[] modes = {"DED", "SHR"};
		
			if (col == PARTITION_MODE) { // Mode drop down
				comboEditor = (ComboEditor)jt.getCellEditor(row, col);
				JComboBox<String> comboBox = new JComboBox<String>(modes);
				comboBox.setEditable(true);
				comboBox.addItemListener((ItemListener)new ComboBoxListener());
				comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));
			}
	}

	private void loadLCPs(LPARDetail lpDetail, int row, int col) {
	
			ComboEditor comboEditor;

			if (col == PARTITION_LCP) { // LPs drop down

				// Preselects the current LCP count clamped to the list length: 6 LCPs with 10
				// choices selects index 5 (entry 6), 12 with 10 choices selects the last, and 0
				// selects the first.
				int value = Math.min(lpDetail.getNumberOfLCPs(), getLCPs(lpDetail).length);

				comboEditor = (ComboEditor)jt.getCellEditor(row, col);
				JComboBox<String> comboBox = new JComboBox<String>(getLCPs(lpDetail));

				if (getLCPs(lpDetail).length > 0) {
					comboBox.setSelectedIndex(value > 0 ? value - 1 : 0); 
				}
				comboBox.setEditable(true);
				comboBox.addItemListener((ItemListener)new ComboBoxListener());
				// Entries in the LCP drop-down are right-aligned.
				comboBox.setRenderer(new AlignListCell());
				comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));

			}		
	}

	/**
	 * Workload names for the partition's SCP, type and the configuration's view; if the lookup
	 * throws, a one-element array is used instead.
	 */
	private String[] buildWorkloadList(LPARDetail lpDetail) {
		
			SCPDetail scp = lpDetail.getSCPDetail();

			String[] workloads;

			try {
				workloads = LPWKLD.lparWorkloadList(scp.getLPARSCPName(), lpDetail.getPartitionType(), lpConfig.lparView());
			} catch (Exception e) {      
				workloads = new String[1];
			}
		
			return workloads;
	}

	/**
	 * Builds choices 1 to n as strings padded with two spaces, where n is the engines available to
	 * the partition's pool, capped by the workload maximum. ICF partitions ask the configuration
	 * instead, passing the current count and whether the mode is not SHR. An n of 0 gives an empty
	 * list, and loadLCPs then skips preselection.
	 */
	private String[] getLCPs(LPARDetail lpDetail) {

			int numberOfLCPsAllowed = 0;
			String[] lcps;

			// Drop down lists every LCP count available to the partition
			switch (lpDetail.getPartitionType()) { 

			case PCRDefaults.GENERAL_PURPOSE:
				numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(0);
				break;
			case PCRDefaults.IFL:
				numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(1);
				break;
			case PCRDefaults.ICF:  
				numberOfLCPsAllowed = lpConfig.getAvailableICFCPs(lpDetail.getNumberOfLCPs(),
																		!lpDetail.getLPMode().equals("SHR"));
				break;
			case PCRDefaults.ZAAP:
				numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(3);
				break;
			case PCRDefaults.ZIIP:
				numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(4);
				break;
			}

			numberOfLCPsAllowed = adjustLCPs(lpDetail, numberOfLCPsAllowed);
			lcps = new String[numberOfLCPsAllowed]; 
			for (int i = 0; i < numberOfLCPsAllowed; i++) {
				lcps[i] = Integer.toString(i+1) + "  ";   // pad for visual appeal
			}

			return lcps;
	}

	/**
	 * A workload maximum of 8 with 20 available engines gives 8; a maximum of 0 or less leaves the
	 * available count unchanged.
	 */
	private int adjustLCPs(LPARDetail lpDetail, int availableLCPs) {

			String workload = lpDetail.getWorkload();
		
			// If the workload has a maximum LCP limit and more engines are available,
			// the list is capped at that maximum.

			return  LPWKLD.maxLCPs(workload) > 0 && (availableLCPs > LPWKLD.maxLCPs(workload)) 
					? LPWKLD.maxLCPs(workload) : availableLCPs;
		
	}

	/**
	 * Right-aligns the cell when col is Minimum or Maximum, or Benefit when SMT columns exist.
	 */
	public void rightAlignText(int row, int col) {

			TextCellRenderer tcr;

			if (col == PARTITION_MINIMUM || col == PARTITION_MAXIMUM || (smt && col == PARTITION_SMT_BENEFIT)) {
				tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
				tcr.rightAlignText(true);
			}
	}

	/**
	 * Pool layout: GP rows first, then associated zAAPs, associated zIIPs, IFLs and ICFs, with the
	 * unassociated IFLs and ICFs after their associated ones. GPs come first because their pass
	 * fills the associated lists and because setPartitionNumbersByPool gives associated rows their
	 * parent's number, which must already be set earlier in the list.
	 */
	private void buildPartitionDataByPool() {
			partitions.clear();
			associatedZAAPPartitions.clear();
			associatedZIIPPartitions.clear();
			associatedIFLPartitions.clear();
			associatedICFPartitions.clear();
			buildGeneralPurposePartitionData();
			buildZAAPPartitionData();
			buildZIIPPartitionData();
			buildIFLPartitionData(true);        // Build associated IFLs too
			buildICFPartitionData(true);        // Build associated ICFs too
			setPartitionNumbersByPool();
	}

	/**
	 * Adds non-deleted GP partitions and records their associated partitions for the later passes;
	 * in includes-only mode the GP must be included and each associated partition is recorded only
	 * when it is included too.
	 */
	private void buildGeneralPurposePartitionData() {

		ArrayList<LPARDetail> traditionalPartitions = lpConfig.getPartitions();
		
		for (LPARDetail lpDetail : traditionalPartitions) {
			if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && !lpDetail.isDeleted()) {
				if (includesOnly && lpDetail.includeInStudy()) {
					partitions.add(lpDetail);

					// GPs with an associated zAAP 
					if (lpDetail.associatedZAAPPartitionIncludedInStudy()) {
						LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
						associatedZAAPPartitions.add(zaapPartition);
					}
					// GPs with an associated zIIP 
					if (lpDetail.associatedZIIPPartitionIncludedInStudy()) {
						LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
						associatedZIIPPartitions.add(ziipPartition);
					}

					// GPs with an associated IFL
					if (lpDetail.associatedIFLPartitionIncludedInStudy()) {
						LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
						associatedIFLPartitions.add(iflPartition);
					}
					// GPs with an associated ICF
					if (lpDetail.associatedICFPartitionIncludedInStudy()) {
						LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
						associatedICFPartitions.add(icfPartition);
					}

				} else if (!includesOnly) {
					partitions.add(lpDetail);

					// GPs with an associated zAAP
					if (lpDetail.associatedZAAPPartitionPresent()) {
						LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
						associatedZAAPPartitions.add(zaapPartition);
					}

					// GPs with an associated zIIP
					if (lpDetail.associatedZIIPPartitionPresent()) {
						LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
						associatedZIIPPartitions.add(ziipPartition);
					}

					// GPs with an associated IFL
					if (lpDetail.associatedIFLPartitionPresent()) {
						LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
						associatedIFLPartitions.add(iflPartition);
					}
					// GPs with an associated ICF
					if (lpDetail.associatedICFPartitionPresent()) {
						LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
						associatedICFPartitions.add(icfPartition);
					}
				}
			}
		}
	}

	/**
	 * Reuses the zAAPs recorded by the GP pass; when there are none, as after showPartitions
	 * without a GP pass, it scans the configuration for GPs whose associated zAAP is included. The
	 * recorded list is then filtered by type, deletion and the includes-only flag.
	 */
	private void buildZAAPPartitionData() {

		// The ZAAP partition data is built
		ArrayList<LPARDetail> zaapPartitions = 
			associatedZAAPPartitions.size() > 0 ? associatedZAAPPartitions : lpConfig.getPartitions();

			if (associatedZAAPPartitions.size() == 0) {
				for (LPARDetail lpDetail : zaapPartitions) {
					if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && !lpDetail.isDeleted() 
							&& lpDetail.associatedZAAPPartitionIncludedInStudy()) {
						LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
						associatedZAAPPartitions.add(zaapPartition);
					}
				}
			}
			for (LPARDetail lpDetail : associatedZAAPPartitions) {
				if (lpDetail.getPartitionType() == PCRDefaults.ZAAP && !lpDetail.isDeleted()) {
					if (includesOnly && lpDetail.includeInStudy()) {
						partitions.add(lpDetail);
					} else if (!includesOnly) {
						partitions.add(lpDetail);
					}
				}
			}
	}

	/**
	 * Same approach as the zAAP pass, applied to associated zIIPs.
	 */
	private void buildZIIPPartitionData() {

			// The zIIP partition data is built
			ArrayList<LPARDetail> ziipPartitions = 
				associatedZIIPPartitions.size() > 0 ? associatedZIIPPartitions : lpConfig.getPartitions();
			if (associatedZIIPPartitions.size() == 0) {
				for (LPARDetail lpDetail : ziipPartitions) {
					if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && !lpDetail.isDeleted() 
							&& lpDetail.associatedZIIPPartitionIncludedInStudy()) {
						LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
						associatedZIIPPartitions.add(ziipPartition);
					}
				}
			}
			if (associatedZIIPPartitions.size() > 0) {
				for (LPARDetail lpDetail : associatedZIIPPartitions) {
					if (lpDetail.getPartitionType() == PCRDefaults.ZIIP && !lpDetail.isDeleted()) {
						if (includesOnly && lpDetail.includeInStudy()) {
							partitions.add(lpDetail);
						} else if (!includesOnly) {
							partitions.add(lpDetail);
						}
					}
				}
			}
	}

	/**
	 * With includeChildPartitions, associated IFLs come first (recorded by the GP pass or found by
	 * a fallback scan), then the unassociated IFLs, marked by parent key -1. Without it only
	 * unassociated IFLs are added, since the grouped layout has already placed associated IFLs
	 * under their GP.
	 */
	private void buildIFLPartitionData(boolean includeChildPartitions) {

			ArrayList<LPARDetail> iflPartitions = lpConfig.getPartitions();

			if (includeChildPartitions) {
				if (associatedIFLPartitions.size() == 0) {
					// Collect IFLs associated with GP partitions
					for (LPARDetail lpDetail : iflPartitions) {
						if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && !lpDetail.isDeleted() 
								&& lpDetail.associatedIFLPartitionIncludedInStudy()) {
							LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
							associatedIFLPartitions.add(iflPartition);
						}
					}
				}
				if (associatedIFLPartitions.size() > 0) {
					for (LPARDetail lpDetail : associatedIFLPartitions) {
						if (includesOnly && lpDetail.includeInStudy()) {
							partitions.add(lpDetail);
						} else if (!includesOnly) {
							partitions.add(lpDetail);
						}
					}
				}
			}

			// Unassociated IFL partitions
			for (LPARDetail lpDetail : iflPartitions) {
				if (lpDetail.getPartitionType() == PCRDefaults.IFL && !lpDetail.isDeleted() 
						&& lpDetail.getParentKey() == -1) {
					if (includesOnly && lpDetail.includeInStudy()) {
						partitions.add(lpDetail);
					} else if (!includesOnly) {
						partitions.add(lpDetail);
					}
				}
			}
	}

	/**
	 * Same structure as the IFL pass; its fallback scan collects the associated ICFs of
	 * non-deleted GPs.
	 */
	private void buildICFPartitionData(boolean includeChildPartitions) {

		ArrayList<LPARDetail> icfPartitions = lpConfig.getPartitions();

		if (includeChildPartitions) {
			if (associatedICFPartitions.size() == 0) {
				// Collect ICFs associated with GP partitions
				for (LPARDetail lpDetail : icfPartitions) {
					if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && !lpDetail.isDeleted() 
							&& lpDetail.associatedICFPartitionPresent()) {
						LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
						associatedICFPartitions.add(icfPartition);
					}
				}
			}
			if (associatedICFPartitions.size() > 0) {
				for (LPARDetail lpDetail : associatedICFPartitions) {
					if (includesOnly && lpDetail.includeInStudy()) {
						partitions.add(lpDetail);
					} else if (!includesOnly) {
						partitions.add(lpDetail);
					}
				}
			}
		}

		// Unassociated ICF partitions
		for (LPARDetail lpDetail : icfPartitions) {
			if (lpDetail.getPartitionType() == PCRDefaults.ICF && !lpDetail.isDeleted() 
														&& lpDetail.getParentKey() == -1) {
				if (includesOnly && lpDetail.includeInStudy()) {
					partitions.add(lpDetail);
				} else if (!includesOnly) {
					partitions.add(lpDetail);
				}
			}
		}
	}
	
	/**
	 * Pool-layout numbering: included GPs are numbered 1 upward in row order and excluded rows get
	 * -1.
	 */
	private void setPartitionNumbersByPool() {

			int partitionNumber=1;
			int otherPartition = 0;
		
			Iterator<LPARDetail> i = partitions.iterator(); 
			while (i.hasNext()) {
				LPARDetail lpDetail = i.next();

				// General Purpose Partitions first
				if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) { 
					if (lpDetail.includeInStudy()) {
						lpDetail.setPartitionNumber(partitionNumber);
						partitionNumber++;
					} else {
						lpDetail.setPartitionNumber(-1);
					}
				} else if (((lpDetail.getPartitionType() == PCRDefaults.ZAAP
							|| lpDetail.getPartitionType() == PCRDefaults.ZIIP
							|| lpDetail.getPartitionType() == PCRDefaults.IFL
							|| lpDetail.getPartitionType() == PCRDefaults.ICF)
						  && lpDetail.getParentKey() != -1 
						  && (lpDetail.includeInStudy() || lpDetail.parentPartitionIncludedInStudy()))) {   // zAAPs, zIIPs, IFLs associated with a GP
					// Associated rows whose partition or parent is included copy the parent's
					// number, so a GP numbered 2 and its zIIP both show 2.
					LPARDetail parent = lpDetail.getParentPartition();
					lpDetail.setPartitionNumber(parent.getPartitionNumber());
				} else {
					// Remaining included rows continue after the GP numbers: with three included
					// GPs the first unassociated IFL gets 4 and the next 5.
					if (lpDetail.includeInStudy()) {
						lpDetail.setPartitionNumber(otherPartition + partitionNumber);
						otherPartition++;
					} else {
						lpDetail.setPartitionNumber(-1);
					}
				}
			}
	}

	/**
	 * Rebuilds the rows from pool codes in the order given: 0 GP, 1 IFL, 2 ICF, 3 zAAP, 4 zIIP, 5
	 * zAAP plus IFL plus ICF. Partition numbers are not reassigned here.
	 */
	protected void showPartitions(int[] partitionDisplay) {   

			partitions.clear();
			associatedZAAPPartitions.clear();
			associatedZIIPPartitions.clear();
			associatedIFLPartitions.clear();
			associatedICFPartitions.clear();

			for (int i = 0; i < partitionDisplay.length; i++) {
		  
				switch (partitionDisplay[i]) { 
				  case 0:
					buildGeneralPurposePartitionData();
					break;
				  case 1:
					buildIFLPartitionData(true);
					break;
				  case 2:
					buildICFPartitionData(true);
					break;
				  case 3:
					buildZAAPPartitionData();
					break;
				  case 4:
					buildZIIPPartitionData();
					break;
				  case 5:  // zAAPs, IFLs and ICFs
					buildZAAPPartitionData();
					buildIFLPartitionData(true);
					buildICFPartitionData(true);
					break; 
				}
			}

			refreshViews();
	}

	/**
	 * Grouped layout: each GP is followed by its associated partitions, and unassociated IFLs and
	 * ICFs come at the end.
	 */
	private void buildGPZAAPZIIPIFLICFTogether() {

		partitions.clear();

		associatedZAAPPartitions.clear();
		associatedZIIPPartitions.clear();
		associatedIFLPartitions.clear();
		associatedICFPartitions.clear();

		buildGPZAAPZIIPIFLICFPartitionData();
		buildIFLPartitionData(false);        // Unassociated IFLs only
		buildICFPartitionData(false);        // Unassociated ICFs only

		setPartitionNumbers();

	}

	/**
	 * In includes-only mode a GP is skipped unless included and each associated partition is
	 * appended only when included; otherwise any present associated partition follows its GP in
	 * the order zAAP, zIIP, IFL, ICF.
	 */
	private void buildGPZAAPZIIPIFLICFPartitionData() {

		ArrayList<LPARDetail> traditionalPartitions = lpConfig.getPartitions();
		
		for (LPARDetail lpDetail : traditionalPartitions) {
			if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && !lpDetail.isDeleted()) {
				if (includesOnly && lpDetail.includeInStudy()) {
					partitions.add(lpDetail);

					// GPs with an associated zAAP are followed by the zAAP partition
					if (lpDetail.associatedZAAPPartitionIncludedInStudy()) {
						LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
						partitions.add(zaapPartition);
					}
					// GPs with an associated zIIP are followed by the zIIP partition
					if (lpDetail.associatedZIIPPartitionIncludedInStudy()) {
						LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
						partitions.add(ziipPartition);
					}
					// GPs with an associated IFL are followed by the IFL partition
					if (lpDetail.associatedIFLPartitionIncludedInStudy()) {
						LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
						partitions.add(iflPartition);
					}
					// GPs with an associated ICF are followed by the ICF partition
					if (lpDetail.associatedICFPartitionIncludedInStudy()) {
						LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
						partitions.add(icfPartition);
					}

				} else if (!includesOnly) {
					partitions.add(lpDetail);

					// GPs with an associated zAAP are followed by the zAAP partition
					if (lpDetail.associatedZAAPPartitionPresent()) {
						LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
						partitions.add(zaapPartition);
					}
					// GPs with an associated zIIP are followed by the zIIP partition
					if (lpDetail.associatedZIIPPartitionPresent()) {
						LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
						partitions.add(ziipPartition);
					}

					// GPs with an associated IFL are followed by the IFL partition
					if (lpDetail.associatedIFLPartitionPresent()) {
						LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
						partitions.add(iflPartition);
					}
					// GPs with an associated ICF are followed by the ICF partition
					if (lpDetail.associatedICFPartitionPresent()) {
						LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
						partitions.add(icfPartition);
					}
				}
			}
		}
	}

	/**
	 * Grouped-layout numbering: included GPs are numbered 1 upward in row order, associated rows
	 * get -1 so their No. cell is blank under the GP, and unassociated included rows continue
	 * after the last GP number.
	 */
	private void setPartitionNumbers() {  

			int partitionNumber=1;
			int otherPartition = 0;
		
			Iterator<LPARDetail> i = partitions.iterator(); 
			while (i.hasNext()) {
				LPARDetail lpDetail = i.next();

				// General Purpose Partitions first
				if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) { 
					if (lpDetail.includeInStudy()) {
						lpDetail.setPartitionNumber(partitionNumber);
						partitionNumber++;
					} else {
						lpDetail.setPartitionNumber(-1);
					}
				} else if (((lpDetail.getPartitionType() == PCRDefaults.ZAAP
							|| lpDetail.getPartitionType() == PCRDefaults.ZIIP
							|| lpDetail.getPartitionType() == PCRDefaults.IFL
							|| lpDetail.getPartitionType() == PCRDefaults.ICF)
						  && lpDetail.getParentKey() != -1 
						  && (lpDetail.includeInStudy() || lpDetail.parentPartitionIncludedInStudy()))) {   // zAAPs, zIIPs, IFLs associated with a GP
					lpDetail.setPartitionNumber(-1);     // Nothing here as they will be tied to their host GP
				} else {
					if (lpDetail.includeInStudy()) {
						lpDetail.setPartitionNumber(otherPartition + partitionNumber);
						otherPartition++;
					} else {
						lpDetail.setPartitionNumber(-1);
					}
				}
			}
	}

	/**
	 * Configuration total updates refresh the view and forward code 1072; ModifyPartitions totals
	 * only refresh; a change to the association setting rebuilds the rows in the matching layout.
	 * Other property names are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
			String state = evt.getPropertyName();

			if (state.equals("LPARConfig:updateTotals")) {
				refreshViews();
				notifyOurCaller(1072);
			} else if (state.equals("ModifyPartitions:updateTotals")) {
				refreshViews();
			} else if (state.equals("LPARConfig:associateZAAPSZIIPSIFLSWithGPs")) {
		
				if (lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs() == true) {      
					buildGPZAAPZIIPIFLICFTogether();    
				} else {
					buildPartitionDataByPool();
				}
				refreshViews();
			}                

	}

	protected void showIncludesOnly(boolean show) {
			// The flag must be set before the rebuild, which reads it in each pass.
			this.includesOnly = show;

			// If zAAPs and zIIPs are associated with GPs, then build the partition list as a unit,
			// otherwise, build zAAPs, zIIPs, IFLs and ICFs by pool
			if (lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs()) {
				buildGPZAAPZIIPIFLICFTogether();
			} else {
				buildPartitionDataByPool();
			}

			refreshViews();
	}

	protected void setJTable(JTable jt) {
			this.jt = jt;
	}

	protected void setSRB(Boolean srb) {

			// Only the flag changes; the column layout chosen in the constructor stays, and
			// getValueAt checks the SRB index before writing it.
			this.srb = srb;
	}

	/**
	 * Iterates the rows in unsorted order.
	 */
	public Iterator<LPARDetail> getTableIterator() {
			return partitions.iterator();
	}

	protected void setComboEditor(ComboEditor rowEditor, JTable jt) {
			this.jt = jt;
	}
	
	protected void setSortedTableView(boolean isSorted) {
			// Both view setters store the same flag and refresh the views.
			this.sortedTableView = isSorted;
			refreshViews();
	}
	
	protected void setTableView(boolean view) {
			this.sortedTableView = view;
			refreshViews();
	}

	public boolean isSortedView() {
			return sortedTableView;
	}
	
	public LPARDetail translateSourceRow(int row) {

			// Maps a sorted-view row to its partition through the sorted model's source index;
			// setSortedTableModel must have been called first.
			return partitions.get(stm.getSourceIndex(row));
			 
	}
	
	protected void setSortedTableModel(LPARSortedTableModel stm) {
			this.stm = stm;
	}
	
	public boolean isSmt() {
			return smt;
	}

	public boolean isSRB() {

			return srb;
	}
	/**
	 * Sequence 0, 1 or 2 sets the Minimum header to Min, +Min or -Min in red; any other value leaves
	 * it alone.
	 */
	protected void setSortHeader(int sequence) {

			// columnNames is the constructor's copy, so the template arrays keep their original
			// headers; no table event is fired here.
			switch(sequence) {
			case 0:
				 columnNames[PARTITION_MINIMUM] = "<html><font color=red><u>Min</u></font></html>";
	  		 break;
			case 1:
				columnNames[PARTITION_MINIMUM] = "<html><font color=red><u>+Min</u></font></html>";
	   	 break;
			case 2:
				columnNames[PARTITION_MINIMUM] = "<html><font color=red><u>-Min</u></font></html>";
	   	 break;
			}
	}

	private void notifyOurCaller(int type) {
			// Numeric notices carry the code as the event id and inside the command text, so 1072
			// becomes PartitionSpecification:1072.
			li.actionPerformed(new ActionEvent(this, type, "PartitionSpecification:" + type));
	}

	private void notifyOurCaller(String message) {
			// Messages go out with id 0 and the text itself as the action command.
			li.actionPerformed(new ActionEvent(this, 0, message));
	}

	protected void displayNotice(String message) {
			// The modal warning blocks until closed, then the views are refreshed.
			JOptionPane.showMessageDialog(fr , message, 
		                "Northwind zPCR - Notice", JOptionPane.WARNING_MESSAGE);
			refreshViews();
	}

	public void setObserver(ModifyPartitions mp) {   
			// Routes the ModifyPartitions updateTotals event into propertyChange.
			mp.addPropertyChangeListener(this);	
	}

	/**
	 * Code 2 returns the partitions of the table's selected rows and saves that selection. Codes 0
	 * and 1 walk the rows and return GP, zAAP and zIIP partitions: all of them for 0, only
	 * included ones for 1. Other codes give an empty list, and IFL and ICF rows are not returned
	 * for 0 or 1.
	 */
	public ArrayList<LPARDetail> getPartitions(int partitionType) {

		ArrayList<LPARDetail> selectedPartitions = new ArrayList<LPARDetail>();

		if (partitionType == 2) {      // ICFs  
			getSelectedRows(selectedPartitions);   // Use selected rows 
		} else {

		Iterator i = partitions.iterator();
		
		while (i.hasNext()) {
			LPARDetail lp = (LPARDetail)i.next();
			switch (lp.getPartitionType()) {
				case PCRDefaults.GENERAL_PURPOSE:
					case PCRDefaults.ZAAP:
				case PCRDefaults.ZIIP:   // Include zAAP & zIIP data for a GP
				switch (partitionType) {
				case 0:    // All partitions in the view
					selectedPartitions.add(lp);
					break;
				case 1:   // Include partitions only
						if (lp.includeInStudy()) { 
							selectedPartitions.add(lp);
						}
				}
				default:
				}
		}
		}
		return selectedPartitions;
	}

	protected void setSelectedRows(int[] selectedRows) {
		this.selectedRows = selectedRows;
	}

	/**
	 * Re-adds each saved row index to the table's selection; an index beyond the current rows
	 * makes JTable throw, and the exception is printed rather than passed on.
	 */
	protected void selectRows() {

		try {
			for (int i = 0; i < selectedRows.length; i++) {
				jt.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
			}

			jt.repaint();

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the table's selection, so later refreshes select these rows again. In the sorted
	 * view the indexes are translated to the partition list first.
	 */
	private void getSelectedRows(ArrayList<LPARDetail> selectedPartitions) {	

		selectedRows = jt.getSelectedRows();
		LPARDetail lp;
		for (int i = 0; i < selectedRows.length; i++) {
			// In the sorted view, view indexes go through the sorted model; otherwise they index
			// partitions directly.
			lp = sortedTableView ? translateSourceRow(selectedRows[i]) : partitions.get(selectedRows[i]);
			selectedPartitions.add(lp);
		}
	}


	/**
	 * When an item event leaves no list item selected, as when the typed text is not in the list,
	 * the combo is made non-editable.
	 */
	class ComboBoxListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			JComboBox<?> cb = (JComboBox<?>)e.getItemSelectable();
			if (cb.getSelectedIndex() < 0) {
	                cb.setEditable(false);
			}
		}
	}

	/**
	 * Right-aligns the entries of the LCP drop-down that loadLCPs installs.
	 */
	class AlignListCell extends DefaultListCellRenderer {

		public Component getListCellRendererComponent(JList<?> list, Object  value, 
		                                              int index, boolean isSelected, 
		                                              boolean cellHasFocus) {
			JLabel cell = (JLabel)super.getListCellRendererComponent(list, value,
			                                                         index, isSelected,
			                                                         cellHasFocus);
			cell.setHorizontalAlignment(SwingConstants.RIGHT);
			return cell;
		}
	}

	/**
	 * Fires a full data change, lets the sorted model refresh, then restores the saved selection
	 * if there is one; stm must be set before the first call.
	 */
	protected void refreshViews() {
			fireTableDataChanged();
			stm.refreshViews(); 
			if (selectedRows != null) {
				selectRows(); 
			}
	}

	protected void tableChanged(TableModelEvent e) {
			// Forwards an event built elsewhere to this model's listeners unchanged.
			fireTableChanged(e);
	}

}
