/*
 * Supplies the rows and cells of one partition table, limited to the pool type given at
 * construction, by reading and editing LPARDetail objects held in an LPARConfig.
 * buildPartitionData copies the pool's partitions from the configuration into a local row list,
 * placing each parent's associated partitions directly after it, and setPartitionNumbers then
 * numbers the included rows. Each getValueAt call also rebuilds that row's combo box editors and
 * restyles the JTable's cell renderers, then fills a one-row scratch array and returns a single
 * entry from it. setValueAt sends each edit to an LPARDetail setter, shows a warning dialog when
 * the setter rejects the input, rechecks the drawer engine limit, renumbers the rows and fires a
 * refresh. setComboEditor must be called before the table is painted, because the rendering path
 * uses the table, the editors and the scroller that it stores.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.model.SCPDetail;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.TableScroller;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * PartitionSpecificationTableModel - Model for the Partition Specification panel tables
 */

class PartitionSpecificationTableModel extends AbstractTableModel {
	
	/**
	 * Study handed to each new LPARDetail made here and to the TableScroller built in
	 * setComboEditor.
	 */
	private Study study;
	
	static String copyright() { return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n"; }
	
	/**
	 * Per-column combo box editors, filled through setComboEditor; the load methods write only to
	 * slots 0 to 3, chosen by the COMBOBOX_EDITOR_* constants.
	 */
	private ComboEditor[] comboEditor = new ComboEditor[7];
	/**
	 * Rows in display order: every top-level partition of this pool, each followed by its
	 * associated zAAP, zIIP, IFL and ICF partitions.
	 */
	private ArrayList<LPARDetail> partitions = new ArrayList<LPARDetail>();
	/**
	 * Table whose renderers are restyled on every getValueAt call; it stays null until
	 * setComboEditor runs.
	 */
	private JTable jt;
	private TableScroller tScroller;
	private JFrame fr;
	/**
	 * Text of the last edit error, reused as the dialog message for the LCP, weight and ABS
	 * capping columns.
	 */
	private String message;
	/**
	 * Stops a second dialog from opening during the same edit and blocks the refresh at the end of
	 * setValueAt; the next getValueAt call clears it.
	 */
	private boolean errorInProgress;
	/**
	 * Set by movePartition so that updateModelPartitionData writes the new row order back to
	 * lpConfig before it rebuilds the rows.
	 */
	private boolean partitionMoved;
	/**
	 * Pool shown by this table, as a PCRDefaults type; it selects the seed row, the SCP list, the
	 * numbering scheme and the editing rules.
	 */
	private int partitionType;
	/**
	 * One scratch row reused by every getValueAt call; only data[0][col] is returned, so the other
	 * entries are overwritten on each call.
	 */
	private Object[][] data;
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	private String[] columnNames;
	/**
	 * Whether the SRB column is present. The constructor sets it only for the general purpose
	 * pool, and the column indexes and names are fixed at that time.
	 */
	private boolean srbFound = false;
	/**
	 * Slot indexes into comboEditor for the SCP, workload, mode and LCP editors.
	 */
	private final int COMBOBOX_EDITOR_SCP = 0;
	private final int COMBOBOX_EDITOR_WORKLOAD = 1;
	private final int COMBOBOX_EDITOR_MODE = 2;
	private final int COMBOBOX_EDITOR_LCP = 3;		
	
	/**
	 * Column indexes. The first three never change; the rest are non-final so the constructor can
	 * move them down by one when the table has no SRB column.
	 */
	private final int PARTITION_INCLUDE = 0;
	private final int PARTITION_NUMBER = 1;
	private final int PARTITION_TYPE = 2;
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

	/**
	 * Builds the model for one pool. When the pool has no valid partitions it first adds a blank
	 * partition so the table has at least one row. That row is included only while the active
	 * partition count is below the host maximum: with 10 active and a maximum of 85 it is
	 * included, and with 85 active it is not.
	 */
	protected PartitionSpecificationTableModel(Study study, LPARConfig lpConfig, int type, JFrame win) {
		this.study = study;
		partitionType = type;
		fr = win;
		this.lpConfig = lpConfig;
		lpHost = lpConfig.lpHost();
		LPARDetail lpd;
		
		switch(partitionType) {
		case PCRDefaults.GENERAL_PURPOSE:
			// We need to force the display of at least one partition row if its not already included
			if (lpConfig.getValidTraditionalPartitions() == 0) {
				lpd = new LPARDetail(study, lpConfig, partitionType);
				// A blank row that would exceed the host partition limit is still added, but is
				// shown as excluded.
				lpd.setIncludeInStudy(lpConfig.getActivePartitions() < lpHost.maxPartitions());
				lpConfig.addAPartition(lpd);
			}
			// Only the general purpose pool asks whether any partition is boosted, so the IFL and
			// ICF tables are built without an SRB column.
			srbFound = lpConfig.anyPartitionBoosted();			
			break;
		case PCRDefaults.IFL:
			// The seed row is added when the valid IFL count minus the count from
			// zvmIFLPartitionsDefined is zero; for example, 2 valid and 2 counted there gives 0
			// and adds a row.
			if (lpConfig.getValidIFLPartitions() - lpConfig.zvmIFLPartitionsDefined() == 0) {
				lpd = new LPARDetail(study, lpConfig, partitionType);
				lpd.setIncludeInStudy(lpConfig.getActivePartitions() < lpHost.maxPartitions());
				lpConfig.addAPartition(lpd);
			}
			break;
		case PCRDefaults.ICF:
			// Same seeding rule as the IFL case, using the ICF counts.
			if (lpConfig.getValidICFPartitions() - lpConfig.zvmICFPartitionsDefined() == 0) {
				lpd = new LPARDetail(study, lpConfig, partitionType);
				lpd.setIncludeInStudy(lpConfig.getActivePartitions() < lpHost.maxPartitions());
				lpConfig.addAPartition(lpd);
			}
			break;			
		}
		
		// Shift the column indexes when no SRB column is shown
		if(!srbFound) {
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
		}
		// Names must be built after srbFound is settled, because the name set decides how many
		// columns there are; the scratch row is then sized to that count.
		buildColumnNames();
		data = new Object[1][columnNames.length];	
		
		// Fills the row list from lpConfig and numbers the rows, so getRowCount is valid as soon
		// as the constructor returns.
		buildPartitionData();

	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}
	
	/**
	 * Include and INIT capping report Boolean so JTable can show them as check boxes; every other
	 * column reports the AbstractTableModel default, Object.
	 */
	@Override
	public Class<?> getColumnClass(int col) {
		Class<?> dataType;
		if (col == PARTITION_INCLUDE || col == PARTITION_CAPPING) {
			dataType = Boolean.class;
		}
		else { dataType = super.getColumnClass(col); }
		return dataType;
	}	
	
	@Override
    public String getColumnName(int col) {
        return columnNames[col];
    }	

	/**
	 * The count includes the associated child rows that buildPartitionData places after each
	 * parent.
	 */
	@Override
	public int getRowCount() {
		return partitions.size();
	}
	
	/**
	 * The first chain of tests stops at the first rule that applies. The two Mode tests after it
	 * run in every case and can only turn editing off, never back on.
	 */
	@Override
    public boolean isCellEditable(int row, int col) {
		LPARDetail lparDetail = partitions.get(row);
        boolean rc = true;
        
        // These columns are computed or fixed, so they are never editable. When there is no SRB
        // column PARTITION_SRB is -1 and that test never matches.
        if (col == PARTITION_NUMBER || col == PARTITION_TYPE || col == PARTITION_SRB || 
        		col == PARTITION_WEIGHT_PERCENT) {
        	rc = false;
        }                
        // Capping can't be set on boosted zIIP partitions
        else if(srbFound &&  (col == PARTITION_CAPPING || col == PARTITION_ABS_CAPPING) && 
        		lparDetail != null && lparDetail.ziipPartition() && lparDetail.isZIIPBoost()) {
        	rc = false;
        }
        else if ((col == PARTITION_WEIGHT || col == PARTITION_CAPPING || col == PARTITION_ABS_CAPPING) && 
        		lparDetail != null && (lparDetail.getShareWeight() < 0) ) { rc = false; }
        else if (col == PARTITION_ABS_CAPPING && lparDetail != null &&
        		(lparDetail.getShareWeight() <= 0 || lparDetail.getLPMode().equals("DED") ||
        		 !lpHost.supportsABSCapping() )) { rc = false; }

        
        else if (partitionType == PCRDefaults.GENERAL_PURPOSE && (lparDetail != null) && 
        		(lparDetail.zaapPartition() || lparDetail.ziipPartition() || lparDetail.icfPartition()) ) {
        	if ((col == PARTITION_NAME || col == PARTITION_SCP || col == PARTITION_WORKLOAD)) { rc = false; }
        }
        else if (partitionType == PCRDefaults.GENERAL_PURPOSE && (lparDetail != null) && lparDetail.iflPartition()) {
        	if ((col == PARTITION_NAME || col == PARTITION_SCP)) { rc = false; }
        }
        else if (partitionType == PCRDefaults.ICF && (col == PARTITION_WORKLOAD)) { rc = false; }

        // Mode is locked on any child partition (parent key other than -1). It is also locked on
        // an included general purpose partition running CFCC when supportsDedGPCF is false.
        if (col == PARTITION_MODE && lparDetail.getParentKey() != -1) { rc = false; }
        else if (col == PARTITION_MODE && lparDetail.includeInStudy() && (lparDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) &&
    			 lparDetail.getSCPName().equals("CFCC") && !lparDetail.supportsDedGPCF()) { rc = false;}
        
        return rc;
    }
	
	// Method called for all cells in a display refresh operation
	public Object getValueAt(int row, int col) {
		
	    // Clearing the flag here means the suppression set in setValueAt lasts only until the
	    // table next asks for a cell value.
	    if(errorInProgress) { errorInProgress = false; }

	    // For a row past the end of the list nothing is rebuilt, and whatever the scratch row last
	    // held for this column is returned.
	    if(row < partitions.size()) {

	    	LPARDetail lparDetail = partitions.get(row);	    	
	    	
	    	// Each loader does work only when col is its own column, so a repaint rebuilds every
	    	// row's combo editors from the partition's current state.
	    	loadSCPs(lparDetail, row, col);
	    	loadWorkloads(lparDetail, row, col);		
	    	loadModes(row, col);
	    	loadLCPs(lparDetail, row, col);
	    	
	    	// Renderers are configured for this exact cell before JTable paints it, so each
	    	// shadeCell call must set or clear shading and tooltips for the cell.
	    	shadeCell(lparDetail, row, col);
	    	centerText(row, col);

	    	// Total weight of the row's own pool, used below as the denominator for Weight %.
	    	int totalWeight = partitionWeight(lparDetail);
	    	
	    	data[0][PARTITION_INCLUDE] = lparDetail.includeInStudy();
	    	// Only included rows get a positive number from setPartitionNumbers; excluded and
	    	// other-pool rows get -1 and show blanks.
	    	if (lparDetail.getPartitionNumber() > 0) { data[0][PARTITION_NUMBER] = formatCellValue(lparDetail.getPartitionNumber()); }
	    	else { data[0][PARTITION_NUMBER] = "  "; }

	    	data[0][PARTITION_TYPE] = "  "+lparDetail.getPartitionTypeName();
	    	// The PARTITION_SRB > 0 check also stops a write to index -1 when the column is
	    	// absent.
	    	if (srbFound && PARTITION_SRB > 0) {
	    		if (lparDetail.isSRBoosted()) { data[0][PARTITION_SRB] = " " + lparDetail.srBoostTypeAsString(); }
	    		else { data[0][PARTITION_SRB] = " "; }
	    	}
	    	data[0][PARTITION_NAME] = "  "+lparDetail.getPartitionName();
	    	data[0][PARTITION_SCP] = "  "+lparDetail.getSCPName();
	    	data[0][PARTITION_WORKLOAD] = "  "+lparDetail.getWorkload();
	    	data[0][PARTITION_MODE] = lparDetail.getLPMode();	    		
	    	data[0][PARTITION_LCP] = "  "+formatCellValue(lparDetail.getNumberOfLCPs())+"  ";

			// A negative weight shows "n/a" and leaves the percentage blank.
			if (lparDetail.getShareWeight() < 0) {
				data[0][PARTITION_WEIGHT] = "n/a";
				data[0][PARTITION_WEIGHT_PERCENT] = "  ";
			}
			else {
				data[0][PARTITION_WEIGHT] = Integer.toString(lparDetail.getShareWeight())+"   ";
				if (lparDetail.includeInStudy()) {
					// Example: a weight of 30 in a pool whose weights total 120 gives 0.25, which
					// CPercent formats with two decimals. Excluded rows show no percentage.
					data[0][PARTITION_WEIGHT_PERCENT] = CPercent.toString((float)lparDetail.getShareWeight()/totalWeight, 2)+"  ";
				}
				else { data[0][PARTITION_WEIGHT_PERCENT] = " "; }
			}

			data[0][PARTITION_CAPPING] = lparDetail.isHardCapped();
			
			// A boosted zIIP row shows a blank ABS cell, matching the gray shading and the locked
			// editing for that cell.
			if (srbFound && lparDetail.ziipPartition() && lparDetail.isZIIPBoost()) {
				data[0][PARTITION_ABS_CAPPING] = " ";
			}
			else if (lparDetail.getLPMode().equals("SHR") && lparDetail.getABSCappingUsed() && 
					 lpHost.supportsABSCapping()) {
				data[0][PARTITION_ABS_CAPPING] = CFloat.toString(lparDetail.getABSCapping(), 2)+ " ";
			}
			else if (lparDetail.getLPMode().equals("SHR") && !lparDetail.getABSCappingInputValid() &&
					lpHost.supportsABSCapping()) {
				data[0][PARTITION_ABS_CAPPING] = CFloat.toString(lparDetail.getABSCapping(), 2)+ " ";				
			}
			else { data[0][PARTITION_ABS_CAPPING] = ""; }
	    }

	    // Only the requested column is returned, although the whole scratch row was refreshed.
	    return data[0][col];
	}
	
	/**
	 * Applies one edit to the row's LPARDetail according to the column, and shows a warning when
	 * the change is refused. Afterwards it rechecks the drawer engine limit, renumbers the rows
	 * and refreshes the view unless an error dialog has just been shown.
	 */
	public void setValueAt(Object value, int row, int col) {
		
        if(row < partitions.size()) {
        	
        	int numberOfLCPs = 0;
        	LPARDetail lparDetail = partitions.get(row);
        	
	        if (col == PARTITION_INCLUDE) {		
	            // setIncludeInStudy returns false when including the partition would pass the host
	            // limit; the host maximum is put into the message in place of %pcount.
	            if (!lparDetail.setIncludeInStudy((Boolean)value)) {
	            	// Issue message indicating too many partitions are active
	            	Messages msg = new Messages();
	            	displayError(msg.partitionIncludeFailedMessage().replaceAll("%pcount", Integer.toString(lpHost.maxPartitions())));   	
	            }
	            else if ((Boolean)value && lpHost.supportsSMT() && !lparDetail.lcpsExceedDrawerAllowed()) {
	            	// Example with a drawer maximum of 10: a general purpose partition with 4 LCPs
	            	// whose IFL partition has 12 is excluded again, even though its own count
	            	// fits.
	            	if (lparDetail.gpPartition() && lparDetail.getNumberOfLCPs() <= lpConfig.getMaxEnginesForDrawer() &&
	            			lparDetail.associatedIFLPartitionPresent() && 
	            			!lparDetail.getAssociatedIFLPartition().lcpsExceedDrawerAllowed() &&
	            			lparDetail.getAssociatedIFLPartition().getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
	            	// Exclude the GP partition when its IFL partition exceeds the drawer
	            		lparDetail.setIncludeInStudy(false);
	            	}	            	
	            	else if (lparDetail.ziipPartition()) {
						// zIIP - check the linked GP and IFL partitions
		            	LPARDetail gpPartition = lparDetail.getParentPartition();
		            	// For a zIIP row, the parent general purpose partition is excluded when
		            	// that parent's IFL partition is over the drawer maximum and has no
		            	// allowance.
		            	if (gpPartition.associatedIFLPartitionPresent()) {
		            		LPARDetail iflPartition = gpPartition.getAssociatedIFLPartition();
		            		if (!iflPartition.lcpsExceedDrawerAllowed() && 
		            				iflPartition.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
		            			gpPartition.setIncludeInStudy(false);
		            		}
		            	}	            		
	            	}
	            	else if (lparDetail.iflPartition() && lparDetail.parentPartitionPresent()) {
						// IFL - check the linked GP and zIIP partitions
		            	LPARDetail gpPartition = lparDetail.getParentPartition();
		            	// The parent is excluded when its own LCP count is over the drawer maximum
		            	// and it has no allowance.
		            	if (!gpPartition.lcpsExceedDrawerAllowed() && 
		            			gpPartition.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
		            		gpPartition.setIncludeInStudy(false);
		            	}
		            	if (gpPartition.associatedZIIPPartitionPresent()) {
		            		LPARDetail ziipPartition = gpPartition.getAssociatedZIIPPartition();
		            		// The parent and its zIIP partition are counted together: with a
		            		// maximum of 10, 6 plus 5 gives 11 and the parent is excluded.
		            		if (!ziipPartition.lcpsExceedDrawerAllowed() && 
		            				ziipPartition.getNumberOfLCPs()+gpPartition.getNumberOfLCPs() > 
		            				lpConfig.getMaxEnginesForDrawer()) {
		            			gpPartition.setIncludeInStudy(false);
		            		}
		            	}
	            	}
	            	else if (lparDetail.icfPartition() && lparDetail.parentPartitionPresent()) {
						// ICF - check the linked GP, zIIP and IFL partitions
		            	LPARDetail gpPartition = lparDetail.getParentPartition();
		            	// ICF rows repeat the parent, zIIP and IFL checks from the IFL case, each
		            	// of which can exclude the parent partition.
		            	if (!gpPartition.lcpsExceedDrawerAllowed() && 
		            			gpPartition.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
		            		gpPartition.setIncludeInStudy(false);
		            	}      
		            	// Need to check the zIIP partition...
		            	if (gpPartition.associatedZIIPPartitionPresent()) {
		            		LPARDetail ziipPartition = gpPartition.getAssociatedZIIPPartition();
		            		if (!ziipPartition.lcpsExceedDrawerAllowed() && 
		            				ziipPartition.getNumberOfLCPs()+gpPartition.getNumberOfLCPs() > 
		            				lpConfig.getMaxEnginesForDrawer()) {
		            			gpPartition.setIncludeInStudy(false);
		            		}            		
		            	} 		            	
		            	// Need to check the IFL partition...
		            	if (gpPartition.associatedIFLPartitionPresent()) {
		            		LPARDetail iflPartition = gpPartition.getAssociatedIFLPartition();
		            		if (!iflPartition.lcpsExceedDrawerAllowed() && 
		            				iflPartition.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
		            			gpPartition.setIncludeInStudy(false);
		            		}            		
		            	} 		            		            	
	            	}	            		              
	            	// The row's LCPs are counted together with its general purpose or zIIP
	            	// partner. For example, 7 plus 4 against a maximum of 10 gives 11, and the
	            	// notice below is shown.
	            	numberOfLCPs = lparDetail.getNumberOfLCPs();
	            	if (lparDetail.gpPartition() && lparDetail.associatedZIIPPartitionPresent()) {
	            		numberOfLCPs += lparDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
	            	}
	            	else if (lparDetail.ziipPartition()) {
	            		numberOfLCPs += lparDetail.getParentPartition().getNumberOfLCPs();
	            	}	            	
	            	if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {
	            		// Issue message indicating that partition's CPUs exceed drawer boundaries
		    			Messages msg = new Messages();
		    			// The notice dialog gets a check box at child index 1, under the message,
		    			// and a blank label at index 2 as a spacer.
		    			JOptionPane optionPane = new JOptionPane(
		    					msg.excessiveLCPsMessage().replaceAll("%family", lpHost.abbreviatedFamilyName()), JOptionPane.PLAIN_MESSAGE);

		    			// Add a check box to let the user allow it anyway
		    			JCheckBox ckbAllow = new JCheckBox("Check to allow inclusion of this partition");
		    			ckbAllow.setFont(new Font("Dialog", Font.PLAIN, 14));
		    			ckbAllow.setActionCommand("ckbAllow");			
		    			optionPane.add(ckbAllow, 1);
		    			optionPane.add(new JLabel(" "), 2);

		    			JDialog dialogPane = optionPane.createDialog(fr, "IBM zPCR - Notice");
		    			// createDialog returns a modal dialog, so setVisible blocks until the user
		    			// closes it and only then is the check box read.
		    			dialogPane.setVisible(true);	
		    			if (ckbAllow.isSelected()) {
		    				// The allowance is set on both halves of a general purpose and zIIP
		    				// pair, so later drawer checks, including the one at the end of this
		    				// method, skip both.
		    				lparDetail.setLCPsExceedDrawerAllowed(true);
			            	if (lparDetail.gpPartition() && lparDetail.associatedZIIPPartitionPresent()) {
			            		lparDetail.getAssociatedZIIPPartition().setLCPsExceedDrawerAllowed(true);
			            	}
			            	else if (lparDetail.ziipPartition()) {
			            		lparDetail.getParentPartition().setLCPsExceedDrawerAllowed(true);
			            	}	            		            		
		    			}
	            	}
	            }
	            else { setPartitionNumbers(); }
	        }
	        else if (col == PARTITION_NAME) {
	            // The name is trimmed before it is checked; setPartitionName returns false when
	            // the name is refused, and the HTML message lists length and uniqueness as the
	            // reasons.
	            if (!lparDetail.setPartitionName(((String)value).trim())) {
	                StringBuffer str = new StringBuffer();
	                str.append("<html>");
	                str.append("<u><b>This partition has been excluded for one or these reasons:</b></u><br>");
	                str.append("&nbsp;1) Name must be between 1 and 8 characters<br>");
	            	str.append("&nbsp;2) Name is already included in the study, not unique<br>");
	            	str.append("</html>");
	            	// Only the first error of an edit opens a dialog; the flag also stops the
	            	// refresh at the end of this method.
	            	if (!errorInProgress) {
		            	errorInProgress = true;
		            	displayError(str.toString());
	            	}
	            }
	        }
	        else if (col == PARTITION_SCP) {
	            // A refused SCP change shows that SCP's engine maximum and then excludes the
	            // partition.
	            if (!lparDetail.setSCP((String) value)) {
	        		StringBuffer str = new StringBuffer();
	        		str.append("Unable to include this partition in the configuration.\n");
	        		str.append(" Number of CPs exceeds the maximum of ");
	        		str.append(CInteger.toString(lparDetail.getMaxEnginesForSCP())+" allowed for this SCP.");
	            	if (!errorInProgress) {        		
		            	errorInProgress = true;
			        	displayError(str.toString());
	            	}
	        		lparDetail.setIncludeInStudy(false);
	            }
	        }
	        else if (col == PARTITION_WORKLOAD) {
	            lparDetail.setWorkload((String) value);
	        }
	        else if (col == PARTITION_MODE) {
	            // When the mode change is refused, %cptype in the message is replaced by the row's
	            // pool name. replaceAll treats its first argument as a regex, and "%cptype" has no
	            // regex metacharacters, so it matches literally.
	            if (!lparDetail.setLPMode((String) value)) {
	        		StringBuffer str = new StringBuffer();
	        		str.append("Inadequate real "+"%cptype"+" CPs are available for this change.\n");
	        		str.append("The partition will be excluded from the configuration.\n\n");
	        		str.append("Suggested remedies:\n");
	        		str.append("   Define additional real "+"%cptype"+" CPs to the LPAR host\n");	
	        		str.append("   Reduce the logical CPS of partitions in the "+"%cptype"+" pool\n");	
	        		str.append("   Exclude partitions in the "+"%cptype"+" pool\n");	            	
	        		String s = str.toString();
	        		if (lparDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
	        			s = s.replaceAll("%cptype", "General Purpose");
	        		}
	        		else if (lparDetail.getPartitionType() == PCRDefaults.IFL) {
	        			s = s.replaceAll("%cptype", "IFL");
	        		}
	        		else if (lparDetail.getPartitionType() == PCRDefaults.ZAAP) {
	        			s = s.replaceAll("%cptype", "zAAP");
	        		}
	        		else if (lparDetail.getPartitionType() == PCRDefaults.ZIIP) {
	        			s = s.replaceAll("%cptype", "zIIP");
	        		}	        		
	        		else if (lparDetail.getPartitionType() == PCRDefaults.ICF) {
	        			s = s.replaceAll("%cptype", "ICF");
	        		}
	        		
	        		if (!errorInProgress) {        		
		            	errorInProgress = true;
		            	displayError(s);	        			
	        		}
	            }
	            else if (((String) value).equals("DED")){
	            	lparDetail.setHardCapped(false);
	            	lparDetail.setABSCapping(0.0F);
	            }
	        }
	        else if (col == PARTITION_LCP) {
		        try {
		        	// trim removes the two-space padding that getLCPs adds to each choice, so "4
		        	// " parses as 4.
		        	if (!lparDetail.setNumberOfLCPs(Integer.parseInt(((String)value).trim()), false)) {
		        		message = lparDetail.getMaxLCPMessage();
		        		errorInProgress = true;
		        	}
		        }
		        catch (NumberFormatException ne) {
		        	message = "An invalid # LPs was entered: "+(String)value;
		        	if (!errorInProgress) {
		        		errorInProgress = true;
		        		displayError(message);
		        	}
		        }
		        // Restyles this row's ABS cell right after the LCP count changes, ahead of the
		        // next paint.
		        shadeCell(lparDetail, row, PARTITION_ABS_CAPPING);
	        }
	        else if (col == PARTITION_WEIGHT) {
		        try {
		        	// trim removes the padding that getValueAt adds after the weight; a refused
		        	// weight produces the 1 to 999 range message.
		        	if (!lparDetail.defineShareWeight(Integer.parseInt(((String)value).trim()))) {
		        		message = "Share weight must be between 1 and 999 weight entered was: "+(String)value;
		        		if (!errorInProgress) {
		        			errorInProgress = true;
		        			displayError(message);
		        		}
		        	}
		        }
		        catch (NumberFormatException ne) {
		        	message = "An invalid weight was entered: "+(String)value;
		        	if (!errorInProgress) {
		        		errorInProgress = true;
		        		displayError(message);
		        	}
		        }
	        }
	        else if (col == PARTITION_CAPPING) {
	        	// The column reports Boolean, so the check box editor returns a Boolean and this
	        	// cast holds.
	        	boolean newCap = (Boolean)value;
	        	lparDetail.setHardCapped(newCap);
	        }
	        else if (col == PARTITION_ABS_CAPPING) {
	        	// A blank entry clears ABS capping to 0 and validates it again, so the flags that
	        	// shadeCell reads are updated.
	        	if(((String)value).trim().equals("")) {
	            	lparDetail.setABSCapping(0.0F);
	            	lparDetail.validateABSCapping();
	        	}
	        	else {
	        		try {

	            		// CFloat.toFloat throws ParseException for text it cannot read; that case
	            		// only prints to standard output and leaves the current value in place.
	            		float abs = CFloat.toFloat(((String)value).trim());
	            		lparDetail.setABSCapping(abs);
	            		lparDetail.validateABSCapping();
	            		if (!errorInProgress) {
	            			// When the entered cap is larger than the LCP count, the user is told
	            			// that the LCP count will be used instead.
	            			if (lparDetail.getABSCappingInputExceedsLCPs()) {
			        			message = "The \"ABS Capping\" value, "+(String)value+
			        					", exceeds the partition's LCP count.\n\n"+
			        					"The number of LCPs defined will be assumed.";
	        					errorInProgress = true;	        							
			        			displayError(message);
	            			}
	            		}
	        		}
	        		catch (ParseException pe) {
	        			System.out.println("An invalid Absolute Capping value: "+value); 
	        		}
	        	}
	        }        

            // Runs after every edit, whatever the column. Example with a drawer maximum of 10: a
            // general purpose partition raised to 8 LCPs with a 3-LCP zIIP partner gives 11, so
            // the row is excluded, and a zIIP, IFL or ICF row also excludes its parent.
            if (lpHost.supportsSMT() && !lparDetail.lcpsExceedDrawerAllowed()) {  // See if we are now using more CP engines
            	                                                        	  // than the drawer boundary will permit	            	
            	numberOfLCPs = lparDetail.getNumberOfLCPs();	        
            	if (lparDetail.gpPartition() && lparDetail.associatedZIIPPartitionPresent()) {
            		numberOfLCPs += lparDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
            	}
            	else if (lparDetail.ziipPartition()) {
            		numberOfLCPs += lparDetail.getParentPartition().getNumberOfLCPs();
            	}	            	
            	if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {
            		lparDetail.setIncludeInStudy(false);
            		if (lparDetail.ziipPartition()) {
            			lparDetail.getParentPartition().setIncludeInStudy(false);
            		}
            		else if ( (lparDetail.iflPartition() || lparDetail.icfPartition()) && lparDetail.parentPartitionPresent()) {
						lparDetail.getParentPartition().setIncludeInStudy(false);            			
            		}
            	}
            }	        
	        // Numbering runs after every edit, because inclusion may have changed in any of the
	        // branches above.
	        setPartitionNumbers();
        }
        
        // When an error dialog was shown the refresh is skipped; the next getValueAt call clears
        // the flag.
        if (!errorInProgress) {
        	refreshViews();
        }
	}

	/**
	 * The pool total comes only from individualPoolPartitionWeight; no other pool's weights are
	 * added.
	 */
	private int partitionWeight(LPARDetail lpDetail) {
		int totalWeight = 0;
		
		totalWeight = individualPoolPartitionWeight(lpDetail);	// Check weights for the individual partition pool

		return totalWeight;
	}	
	
	/**
	 * Picks the total by the row's own type, so a zIIP row in the general purpose table is
	 * measured against the zIIP weight total. Unknown types give 0.
	 */
	private int individualPoolPartitionWeight(LPARDetail lpDetail) {
		int totalWeight = 0;
		
		switch(lpDetail.getPartitionType()) {		
		case PCRDefaults.GENERAL_PURPOSE:
			totalWeight = lpConfig.getTradWeights();
			break;
		case PCRDefaults.IFL:
			totalWeight = lpConfig.getIFLWeights();
			break;
		case PCRDefaults.ICF:
			totalWeight = lpConfig.getICFWeights();
			break;
		case PCRDefaults.ZAAP:
			totalWeight = lpConfig.getZAAPWeights();
			break;
		case PCRDefaults.ZIIP:
			totalWeight = lpConfig.getZIIPWeights();
			break;			
		}
		
		return totalWeight;
	}
	
	// Builds a string display of the number passed formatted using the Java locale
	private String formatCellValue(int value) {
        // Uses the default locale with no decimals; in a US English locale 1234 becomes "1,234",
        // and two spaces are added for padding.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(0);
        nf.setMaximumFractionDigits(0);
        String number = nf.format(value);
		
		return number+"  ";
	}	
	
	/**
	 * Sets up the renderer that jt returns for this cell. The first matching branch sets or clears
	 * the shading and tooltip, and a last block then restyles the number, type and SRB cells
	 * again. Renderers are cast to BoolCellRenderer or TextCellRenderer according to the column,
	 * and jt must already be set.
	 */
	private void shadeCell(LPARDetail lpDetail, int row, int col) {
		
		int numberOfLCPs = 0;
		
		// The Include box is light red for an excluded row and takes the pool colour of the row's
		// type when included.
		if (col == PARTITION_INCLUDE && !lpDetail.includeInStudy()) {
			BoolCellRenderer bcr = (BoolCellRenderer) jt.getCellRenderer(row, col);
			bcr.shadeCell(true);
			bcr.setShadeColor(PCRDefaults.lightRedBackground);
		}
		else if (col == PARTITION_INCLUDE && lpDetail.includeInStudy()){
			BoolCellRenderer bcr = (BoolCellRenderer) jt.getCellRenderer(row, col);
			bcr.shadeCell(true);
			switch(lpDetail.getPartitionType()) {
			case PCRDefaults.GENERAL_PURPOSE:
				bcr.setShadeColor(PCRDefaults.traditionalPartitionBackground);
				break;
			case PCRDefaults.IFL:
				bcr.setShadeColor(PCRDefaults.iflPartitionBackground);
				break;
			case PCRDefaults.ICF:
				bcr.setShadeColor(PCRDefaults.icfPartitionBackground);
				break;
			case PCRDefaults.ZAAP:
				bcr.setShadeColor(PCRDefaults.zaapPartitionBackground);
				break;
			case PCRDefaults.ZIIP:
				bcr.setShadeColor(PCRDefaults.ziipPartitionBackground);
				break;				
			}			
		}		
		else if (col == PARTITION_NUMBER || col == PARTITION_TYPE || col == PARTITION_WEIGHT_PERCENT) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.shadeCell(true);
			switch(lpDetail.getPartitionType()) {
			case PCRDefaults.GENERAL_PURPOSE:
				tcr.setShadeColor(PCRDefaults.traditionalPartitionBackground);
				break;
			case PCRDefaults.IFL:
				tcr.setShadeColor(PCRDefaults.iflPartitionBackground);
				break;
			case PCRDefaults.ICF:
				tcr.setShadeColor(PCRDefaults.icfPartitionBackground);
				break;
			case PCRDefaults.ZAAP:
				tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);
				break;
			case PCRDefaults.ZIIP:
				tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);
				break;				
			}			
		}
		else if (partitionType == PCRDefaults.GENERAL_PURPOSE && 
				(col == PARTITION_SCP || col == PARTITION_NAME || col == PARTITION_WORKLOAD)) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.shadeCell(true);
			switch(lpDetail.getPartitionType()) {
			case PCRDefaults.GENERAL_PURPOSE:
				tcr.shadeCell(false);
				break;
			case PCRDefaults.IFL:
				if (col == PARTITION_SCP || col == PARTITION_NAME) {
					tcr.setShadeColor(PCRDefaults.iflPartitionBackground);
				}
				else { tcr.shadeCell(false); }
				break;
			case PCRDefaults.ICF:
				tcr.setShadeColor(PCRDefaults.icfPartitionBackground);
				break;
			case PCRDefaults.ZAAP:
				tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);
				break;
			case PCRDefaults.ZIIP:
				tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);
				break;				
			}			
		}
		else if (col == PARTITION_WEIGHT && lpDetail.getLPMode().equals("DED")) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.shadeCell(true);
			tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.traditionalPartitionBackground : 
				lpDetail.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground : 
					lpDetail.getPartitionType() == PCRDefaults.ICF ? PCRDefaults.icfPartitionBackground :
						lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
							PCRDefaults.ziipPartitionBackground );	
		}
		else if (col == PARTITION_WEIGHT) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.shadeCell(false);
		}
		else if (col == PARTITION_CAPPING && lpDetail.getLPMode().equals("DED")) {
			BoolCellRenderer br = (BoolCellRenderer)jt.getCellRenderer(row, col);
			br.shadeCell(true);
			br.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.traditionalPartitionBackground : 
				lpDetail.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground : 
					lpDetail.getPartitionType() == PCRDefaults.ICF ? PCRDefaults.icfPartitionBackground :
						lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
							PCRDefaults.ziipPartitionBackground );			
		}
		else if (col == PARTITION_CAPPING) {
			BoolCellRenderer br = (BoolCellRenderer)jt.getCellRenderer(row, col);
			if(srbFound && lpDetail.ziipPartition() && lpDetail.isZIIPBoost()) {
				br.setShadeColor(PCRDefaults.grayBackground);
				br.shadeCell(true);				
			}
			else { br.shadeCell(false); }
			}
		else if (col == PARTITION_ABS_CAPPING) {			
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.shadeCell(false);
			tcr.setToolTip("", false);
			if (lpDetail.getLPMode().equals("DED")) {
				tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground : 
					lpDetail.getPartitionType() == PCRDefaults.ZAAP ?  PCRDefaults.zaapPartitionBackground : 
						lpDetail.getPartitionType() == PCRDefaults.ZIIP ?  PCRDefaults.ziipPartitionBackground :
							lpDetail.getPartitionType() == PCRDefaults.IFL ?  PCRDefaults.iflPartitionBackground :  
								PCRDefaults.icfPartitionBackground);
				tcr.shadeCell(true);
			}
			else if (!lpHost.supportsABSCapping() || 
					(srbFound && lpDetail.ziipPartition() && lpDetail.isZIIPBoost())) {
				tcr.setShadeColor(PCRDefaults.grayBackground);
				tcr.shadeCell(true);				
			}
			else if (lpDetail.includeInStudy() && 
					!lpDetail.getABSCappingUsed() && !lpDetail.getABSCappingInputValid()) {
				tcr.setShadeColor(PCRDefaults.warningPinkBackground);
				tcr.shadeCell(true);
				tcr.setToolTip("ABS Capping value isn't valid", true);
			}
			else if (lpDetail.includeInStudy() && lpDetail.getABSCappingInputTooLow()) {
				tcr.setShadeColor(PCRDefaults.warningPinkBackground);
				tcr.shadeCell(true);
				tcr.setToolTip("ABS Capping value is reducing the minimum capacity", true);
			}			
		}			
		else if (col == PARTITION_LCP && lpHost.supportsSMT()) {			
			numberOfLCPs = lpDetail.getNumberOfLCPs();
			if (lpDetail.gpPartition() && lpDetail.associatedZIIPPartitionPresent()) {
				numberOfLCPs += lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
			}
			else if (lpDetail.ziipPartition()) {
				numberOfLCPs += lpDetail.getParentPartition().getNumberOfLCPs();
			}
			
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.shadeCell(false);
			if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {	// Partition LCPs span a drawer boundary
				tcr.setShadeColor(PCRDefaults.warningPinkBackground);
				tcr.shadeCell(true);
				int overrun = numberOfLCPs - lpConfig.getMaxEnginesForDrawer();
				tcr.setToolTip("Partition exceeds a drawer boundary by "+overrun+" LCPs", true);
			}
			else if (1.1 * numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {	// Partition LCPs are close to a drawer boundary
				tcr.setShadeColor(PCRDefaults.noteVioletBackground);
				tcr.shadeCell(true);
				tcr.setToolTip("Partition approaching a drawer boundary", true);
			}
			else if (tcr.getToolTipText() != null && 
					(tcr.getToolTipText().contains("exceeds a drawer") || 
							tcr.getToolTipText().contains("approaching a drawer"))) {
				tcr.setToolTip("", false);				
			}
		}
		else if (partitionType == PCRDefaults.ICF && col == PARTITION_WORKLOAD) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.shadeCell(true);
			tcr.setShadeColor(PCRDefaults.icfPartitionBackground);			
		}
		else if ((col == PARTITION_MODE) && (lpDetail.getPartitionType() != PCRDefaults.GENERAL_PURPOSE) && 
				 (lpDetail.getParentKey() != -1) ) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.shadeCell(true);
			switch(lpDetail.getPartitionType()) {
			case PCRDefaults.IFL:
				tcr.setShadeColor(PCRDefaults.iflPartitionBackground);
				break;
			case PCRDefaults.ICF:
				tcr.setShadeColor(PCRDefaults.icfPartitionBackground);
				break;
			case PCRDefaults.ZAAP:
				tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);
				break;
			case PCRDefaults.ZIIP:
				tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);
				break;				
			}			
		}
		else if ((col == PARTITION_MODE) && (lpDetail.includeInStudy()) && 
				 (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) &&
				 (lpDetail.getSCPName().equals("CFCC")) && !lpDetail.supportsDedGPCF()) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.shadeCell(true);
			tcr.setShadeColor(PCRDefaults.generalPurposePartitionBackground);	
		}
		else {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.shadeCell(false);
		}	
		
		// Shade the partition number, type, and srb boost
		if( (srbFound && (col == PARTITION_NUMBER) || (col == PARTITION_TYPE) || (col == PARTITION_SRB)) ) { 
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.shadeCell(true);			
			if( (!lpDetail.gpPartition() && !lpDetail.ziipPartition() ) || !lpDetail.isSRBoosted()) {
				tcr.setToolTip("", false);
				tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground : 
					lpDetail.getPartitionType() == PCRDefaults.ZAAP ?  PCRDefaults.zaapPartitionBackground : 
						lpDetail.getPartitionType() == PCRDefaults.ZIIP ?  PCRDefaults.ziipPartitionBackground :
							lpDetail.getPartitionType() == PCRDefaults.IFL ?  PCRDefaults.iflPartitionBackground :  
								PCRDefaults.icfPartitionBackground);
			}
			else {
				tcr.setShadeColor(PCRDefaults.lightRedBackground);
				if (col == PARTITION_SRB) {
					StringBuffer str = new StringBuffer();
					int bt = lpDetail.srBoostType();
					tcr = (TextCellRenderer) jt.getCellRenderer(row, col);	
					// The tooltip depends on srBoostType: 2 gives the GP text, 1 the zIIP text,
					// and 3 both, as "GP LCPs boosted to full speed and zIIP LCPs used to assist
					// GP workload".
					if (bt >= 2) { str.append("GP LCPs boosted to full speed"); }
					else if (bt == 1) {str.append("zIIP LCPs used to assist GP workload");}
					if (bt == 3) { str.append(" and zIIP LCPs used to assist GP workload");}
					tcr.setToolTip(str.toString(), true);
				}
				else { tcr.setToolTip("", false); }
			}
		}		
		
	}
	
    /**
     * Mode is centred, columns after No. and before LCPs are left-aligned, and all other columns
     * are right-aligned. Any exception, including a failed cast to TextCellRenderer, is ignored,
     * so alignment is simply skipped for that cell.
     */
    private void centerText(int row, int col) {
        try {
        	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        	if (col == PARTITION_MODE) { tcr.centerText(true); }
        	else if (col > PARTITION_NUMBER && col < PARTITION_LCP) { tcr.rightAlignText(false); }
        	else if (col > PARTITION_MODE && col < PARTITION_CAPPING) { tcr.rightAlignText(true); }   
        	else { tcr.rightAlignText(true); }
        }
        catch (Exception e) {}
    }	    
	
	/**
	 * A new editable SCP combo is built for each row on each repaint. Its visible row count equals
	 * its item count, so the list opens without a scroll bar.
	 */
	private void loadSCPs(LPARDetail lpDetail, int row, int col) {		
		if (col == PARTITION_SCP) {
			JComboBox<String> comboBox = new JComboBox<String>(buildIndividualPoolSCPList(lpDetail));
			comboBox.setEditable(true);
			comboBox.setMaximumRowCount(comboBox.getItemCount());		
			comboBox.addItemListener(new ComboBoxListener());
			comboEditor[COMBOBOX_EDITOR_SCP].setEditorAt(row, new DefaultCellEditor(comboBox));
		}
	}
	
	/**
	 * The workload list depends on the row's current SCP, so rebuilding it on each repaint picks
	 * up SCP changes right away.
	 */
	private void loadWorkloads(LPARDetail lpDetail, int row, int col) {			
		if (col == PARTITION_WORKLOAD) {
			JComboBox<String> comboBox = new JComboBox<String>(buildWorkloadList(lpDetail));
			comboBox.setEditable(true);
			comboBox.setMaximumRowCount(comboBox.getItemCount());		
			comboBox.addItemListener(new ComboBoxListener());
			comboEditor[COMBOBOX_EDITOR_WORKLOAD].setEditorAt(row, new DefaultCellEditor(comboBox));
		}
	}
	
	// Installs the mode combo box editor for the row
	private void loadModes(int row, int col) {
		String[] modes = {"DED", "SHR"};
		if (col == PARTITION_MODE) {			
			JComboBox<String> comboBox = new JComboBox<String>(modes);
			comboBox.setEditable(true);
			comboBox.addItemListener(new ComboBoxListener());
			comboEditor[COMBOBOX_EDITOR_MODE].setEditorAt(row, new DefaultCellEditor(comboBox));
		}
	}

	/**
	 * Preselects the current LCP count by its position in the list. For example, 4 LCPs with 16
	 * choices selects index 3 ("4  "), 20 LCPs with 16 choices selects index 15, and 0 LCPs
	 * selects index 0. An empty list gets no selection.
	 */
	private void loadLCPs(LPARDetail lpDetail, int row, int col) {		
		if (col == PARTITION_LCP) {		
			int value = Math.min(lpDetail.getNumberOfLCPs(), getLCPs(lpDetail).length);
			JComboBox<String> comboBox = new JComboBox<String>(getLCPs(lpDetail));	
			
			if (getLCPs(lpDetail).length > 0) {
				comboBox.setSelectedIndex(value > 0 ? value - 1 : 0);
			}
			// List entries are right-aligned to match the right-aligned LCPs cell.
			comboBox.setRenderer(new CenterAlignedListCell());
			comboBox.setEditable(true);
			comboBox.addItemListener(new ComboBoxListener());
			comboEditor[COMBOBOX_EDITOR_LCP].setEditorAt(row, new DefaultCellEditor(comboBox));
		}
	}

	/**
	 * A general purpose row with no associated partitions gets the SCPs that the host supports for
	 * its mode. Once any associated partition exists, it gets getSCPListAssoc, with the flag set
	 * when an IFL or ICF partner is present. The ICF table uses a fixed list and the IFL table
	 * uses the host's IFL list.
	 */
	private String[] buildIndividualPoolSCPList(LPARDetail lpDetail) {
		String[] scps;
		if (partitionType == PCRDefaults.GENERAL_PURPOSE) {
			// Capture the SCP list available to this partition
			scps = !lpDetail.associatedIFLPartitionPresent() && !lpDetail.associatedICFPartitionPresent() &&
					!lpDetail.associatedZAAPPartitionPresent() && !lpDetail.associatedZIIPPartitionPresent() ?  
					lpHost.gpSCPSSupported(lpDetail.getLPModeInt()) :  
						lpHost.getSCPListAssoc(lpDetail.associatedIFLPartitionPresent() || 
							lpDetail.associatedICFPartitionPresent());	
		}
		else if (partitionType == PCRDefaults.ICF) {
			scps = LPSCP.getICFViewPartitionSCPList();
		}
		else {
			scps = lpHost.iflSCPSSupported();
		}
		return scps;
	}
	
	/**
	 * Any exception, for example from a missing SCP detail, gives a one-entry array holding null,
	 * so the combo still builds.
	 */
	private String[] buildWorkloadList(LPARDetail lpDetail) {
		SCPDetail scp = lpDetail.getSCPDetail();
		String[] workloads;
		try {
			workloads = LPWKLD.lparWorkloadList(scp.getLPARSCPName(), lpDetail.getPartitionType(), lpConfig.lparView());
		}
		catch (Exception e) { workloads = new String[1]; }
		return workloads;
	}
	
	// Returns the LCP choices that can be assigned to the partition
	private String[] getLCPs(LPARDetail lpDetail) {
		int numberOfLCPsAllowed;
		
		switch(lpDetail.getPartitionType()) {
		case PCRDefaults.GENERAL_PURPOSE:
			numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(0);
			break;
		case PCRDefaults.IFL:
			numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(1);
			break;
		case PCRDefaults.ICF:
			numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(2);
			break;
		case PCRDefaults.ZAAP:
			numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(3);
			break;
		case PCRDefaults.ZIIP:
			numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(4);
			break;			
		default:
			numberOfLCPsAllowed = 0;			
			break;
		}
		
		numberOfLCPsAllowed = adjustLCPs(lpDetail, numberOfLCPsAllowed);
		
		String[] lcps = new String[numberOfLCPsAllowed];
	
		for (int i = 0; i < numberOfLCPsAllowed; i++) {
			lcps[i] = Integer.toString(i+1)+"  ";
		}
		
		return lcps;
	}
	
	// Take into account the parallelism limits of various workloads
	private int adjustLCPs(LPARDetail lpDetail, int availableLCPs) {
		String workload = lpDetail.getWorkload();
		return LPWKLD.maxLCPs(workload) > 0 && availableLCPs > LPWKLD.maxLCPs(workload) ? 
													LPWKLD.maxLCPs(workload) : availableLCPs;
	}
		

 
	/**
	 * Creates the zAAP partner by cloning the chosen row, then reset to type code 3 with 1 LCP,
	 * weight 100 when shared, and no capping. It is linked both ways and registered with the
	 * configuration. Any exception is printed and the rows are then left as they were.
	 */
	protected void createZAAPPartition(int row) {
		
		LPARDetail lpDetail, newPartition;
		
		try {
			lpDetail = getPartitionEntry(row);			
			if (!lpDetail.associatedZAAPPartitionPresent()) {
				newPartition = (LPARDetail)lpDetail.clone();	// Clone the partition being acted on
				newPartition.setPartitionType(3);
				newPartition.setParentPartition(lpDetail);
				newPartition.setNumberOfLCPs(1, false);		// Assign 1 LCP
				if (newPartition.getLPMode().contentEquals("SHR")) { newPartition.setShareWeight(100); }						
				newPartition.setABSCapping(0.0F);
				newPartition.setHardCapped(false);
				// Clears the zIIP key on the new partition so that it has no zIIP partner of its
				// own.
				newPartition.setZIIPKey(-1);
				newPartition.setPartitionKey();
				lpDetail.setZAAPPartition(newPartition);
				lpConfig.addAZAAPClonePartition(newPartition, lpDetail);	// Add the cloned enabled partition to the config
			}
			else { System.out.println("zAAP Partition already present"); }
			updateModelPartitionData(false);			
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}		
	}

	/**
	 * Same steps as the zAAP case, using type code 4 and clearing the zAAP key; when a zIIP
	 * partner already exists, the rows are only rebuilt.
	 */
	protected void createZIIPPartition(int row) {
		
		LPARDetail lpDetail, newPartition;

		try {
			lpDetail = getPartitionEntry(row);
			if (!lpDetail.associatedZIIPPartitionPresent()) {
				newPartition = (LPARDetail)lpDetail.clone(); // Clone the partition being acted on
				newPartition.setPartitionType(4);
				newPartition.setParentPartition(lpDetail);
				newPartition.setNumberOfLCPs(1, false);		// Assign 1 LCP
				if (newPartition.getLPMode().contentEquals("SHR")) { newPartition.setShareWeight(100); }			
				newPartition.setABSCapping(0.0F);
				newPartition.setHardCapped(false);
				newPartition.setZAAPKey(-1);
				newPartition.setPartitionKey();
				lpDetail.setZIIPPartition(newPartition);
				lpConfig.addAZIIPClonePartition(newPartition, lpDetail);	// Add the cloned enabled partition to the config
			}
			updateModelPartitionData(false);			
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
	
	/**
	 * Same steps as the zAAP case, using type code 1 and clearing the IFL key on the new
	 * partition.
	 */
	protected void createIFLPartition(int row) {
		
		LPARDetail lpDetail, newPartition;
		
		try {
			lpDetail = getPartitionEntry(row);
			if (!lpDetail.associatedIFLPartitionPresent()) {
				newPartition = (LPARDetail)lpDetail.clone();	// Clone the partition being acted on
				newPartition.setPartitionType(1);
				newPartition.setParentPartition(lpDetail);
				newPartition.setNumberOfLCPs(1, false);		// Assign 1 LCP
				if (newPartition.getLPMode().contentEquals("SHR")) { newPartition.setShareWeight(100); }				
				newPartition.setABSCapping(0.0F);
				newPartition.setHardCapped(false);
				newPartition.setIFLKey(-1);
				newPartition.setPartitionKey();
				lpDetail.setIFLPartition(newPartition);
				lpConfig.addAIFLClonePartition(newPartition, lpDetail);	// Add the cloned enabled partition to the config
			}
			else { System.out.println("IFL Partition already present"); }
			updateModelPartitionData(false);			
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
	
	/**
	 * Same steps as the zAAP case, using type code 2 and clearing the ICF key on the new
	 * partition.
	 */
	protected void createICFPartition(int row) {
		
		LPARDetail lpDetail, newPartition;
		
		try {
			lpDetail = getPartitionEntry(row);
			if (!lpDetail.associatedICFPartitionPresent()) {
				newPartition = (LPARDetail)lpDetail.clone();	// Clone the partition being acted on
				newPartition.setPartitionType(2);
				newPartition.setParentPartition(lpDetail);
				newPartition.setNumberOfLCPs(1, false);		// Assign 1 LCP
				if (newPartition.getLPMode().contentEquals("SHR")) { newPartition.setShareWeight(100); }
				newPartition.setABSCapping(0.0F);				
				newPartition.setHardCapped(false);
				newPartition.setICFKey(-1);
				newPartition.setPartitionKey();
				lpDetail.setICFPartition(newPartition);
				lpConfig.addAICFClonePartition(newPartition, lpDetail);	// Add the cloned enabled partition to the config			
			}
			else { System.out.println("ICF Partition already present"); }
			updateModelPartitionData(false);			
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}		
	}	
	

	/**
	 * Rebuilds the rows from lpConfig. It keeps undeleted partitions of this pool, but leaves out
	 * IFL and ICF partitions that have a parent, then adds each kept row's associated partitions
	 * after it in the order zAAP, zIIP, IFL, ICF. Any earlier row order that was not pushed to the
	 * configuration is lost.
	 */
	private void buildPartitionData() {
		
		LPARDetail lpDetail;
		ArrayList<LPARDetail> partitionTable = lpConfig.getPartitions();
				
		partitions.clear();
		Iterator<LPARDetail> i = partitionTable.iterator();
		while (i.hasNext()) {
			lpDetail = i.next();
			if (!((lpDetail.getPartitionType() == PCRDefaults.IFL || lpDetail.getPartitionType() == PCRDefaults.ICF) && 
					(lpDetail.getParentKey() != -1) && (lpDetail.getPartitionType() == partitionType) && 
					!lpDetail.isDeleted()) && (lpDetail.getPartitionType() == partitionType) && 
					!lpDetail.isDeleted()) {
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

		setPartitionNumbers();
	}
	
	/**
	 * The general purpose table numbers its included general purpose rows from 1 and sets every
	 * other row to -1. For example, GP (included), zIIP, GP (excluded), GP (included) gives 1, -1,
	 * -1, 2. The IFL and ICF tables use one counter for both of those types and leave other rows
	 * as they are.
	 */
	private void setPartitionNumbers() {
		LPARDetail lpDetail;
		int gpPartitionNumber = 1;
		int iflPartitionNumber = 1;
		int icfPartitionNumber = 1;	
		
		Iterator<LPARDetail> i = partitions.iterator();
		while(i.hasNext()) {		
			lpDetail = i.next();
			switch(partitionType) {
			case PCRDefaults.GENERAL_PURPOSE:
				if (lpDetail.getPartitionType() == partitionType && lpDetail.includeInStudy() && !lpDetail.isDeleted()) {
					lpDetail.setPartitionNumber(gpPartitionNumber++);
				}
				else { lpDetail.setPartitionNumber(-1); }
				break;
			case PCRDefaults.IFL:
				if (lpDetail.getPartitionType() == partitionType && lpDetail.includeInStudy() && !lpDetail.isDeleted()) {
					lpDetail.setPartitionNumber(iflPartitionNumber++);
				}
				else if (lpDetail.getPartitionType() == PCRDefaults.ICF && lpDetail.includeInStudy() && !lpDetail.isDeleted()) {
					lpDetail.setPartitionNumber(iflPartitionNumber++);					
				}
				break;
			case PCRDefaults.ICF:
				if (lpDetail.getPartitionType() == partitionType && lpDetail.includeInStudy() && !lpDetail.isDeleted()) {
					lpDetail.setPartitionNumber(icfPartitionNumber++);
				}
				else if (lpDetail.getPartitionType() == PCRDefaults.IFL && lpDetail.includeInStudy() && !lpDetail.isDeleted()) {
					lpDetail.setPartitionNumber(icfPartitionNumber++);					
				}
				break;
			default:
			}
		}
	}
	
	/**
	 * Moves the row locally and adds the target to the selection. The flag makes
	 * updateModelPartitionData store the new order in the configuration before it rebuilds, since
	 * the rebuild would otherwise bring back the configuration's order.
	 */
	protected void movePartition(int row, int to) {
		LPARDetail lpDetail = partitions.get(row);
		partitions.remove(row);
		partitions.add(to, lpDetail);	
		jt.addRowSelectionInterval(to, to);
		partitionMoved = true;
		updateModelPartitionData(false);	// Don't scroll to bottom, accept default behavior
	}
	
	/**
	 * Clones a partition under a default name and a new key, and excludes the copy when the active
	 * count would pass the host maximum. Each associated partition that the copy reports is then
	 * cloned as well, pointed at the new parent, named after it, given a new key and registered.
	 * Rows are rebuilt and the table scrolls to the bottom.
	 */
	protected void clonePartition(int row) {
		LPARDetail lpDetail = getPartitionEntry(row);
		LPARDetail newPartition;	
		
		try {	
			newPartition = (LPARDetail)lpDetail.clone();
			newPartition.setDefaultPartitionName();	// Assign a default name
			newPartition.setPartitionKey();
			lpConfig.addAClonePartition(newPartition);
			// The copy is registered before this check, so it stays in the configuration but is
			// excluded when the limit is passed.
			if (lpConfig.getMaxActivePartitions() > lpHost.maxPartitions()) { 
				newPartition.setIncludeInStudy(false);
			}
			
			// Clone any existing zAAP partition
			if (newPartition.associatedZAAPPartitionPresent()) {
				LPARDetail zaap = newPartition.getAssociatedZAAPPartition();
				LPARDetail newZAAP = (LPARDetail)zaap.clone();
				newZAAP.setParentPartition(newPartition);
				newZAAP.setZAAPPartitionName(newPartition.getPartitionName());
				newZAAP.setPartitionKey();
				newPartition.setZAAPPartition(newZAAP);
				lpConfig.addAZAAPClonePartition(newZAAP, newPartition);			
			}
			
			// Clone any existing zIIP partition
			if (newPartition.associatedZIIPPartitionPresent()) {
				LPARDetail ziip = newPartition.getAssociatedZIIPPartition();
				LPARDetail newZIIP = (LPARDetail)ziip.clone();
				newZIIP.setParentPartition(newPartition);
				newZIIP.setZIIPPartitionName(newPartition.getPartitionName());
				newZIIP.setPartitionKey();
				newPartition.setZIIPPartition(newZIIP);
				lpConfig.addAZIIPClonePartition(newZIIP, newPartition);			
			}
			
			// Clone any IFL partition
			if (newPartition.associatedIFLPartitionPresent()) {
				LPARDetail ifl = newPartition.getAssociatedIFLPartition();					
				LPARDetail newIFL = (LPARDetail)ifl.clone();
				newIFL.setParentPartition(newPartition);
				newIFL.setIFLPartitionName(newPartition.getPartitionName());
				newIFL.setPartitionKey();
				newPartition.setIFLPartition(newIFL);
				lpConfig.addAIFLClonePartition(newIFL, newPartition);
			}
			
			// Clone any ICF partition
			if (newPartition.associatedICFPartitionPresent()) {
				LPARDetail icf = newPartition.getAssociatedICFPartition();
				LPARDetail newICF = (LPARDetail)icf.clone();
				newICF.setParentPartition(newPartition);
				newICF.setICFPartitionName(newPartition.getPartitionName());
				newICF.setPartitionKey();
				newPartition.setICFPartition(newICF);
				lpConfig.addAICFClonePartition(newICF, newPartition);		
			}
			
			updateModelPartitionData(true);
		}
		catch (CloneNotSupportedException cns) {
			System.out.println("our cloning failed");
		}
	}

	/**
	 * Adds a blank partition of the given type, excluded if the host partition maximum would be
	 * passed, then scrolls to show it.
	 */
	protected void addPartition(int type) {
		LPARDetail lpDetail = new LPARDetail(study, lpConfig, type);
		lpConfig.addAPartition(lpDetail);
		if (lpConfig.getMaxActivePartitions() > lpHost.maxPartitions()) { 
			lpDetail.setIncludeInStudy(false); 
		}
		updateModelPartitionData(true);
	}

	/**
	 * Marks the partition deleted instead of removing it, and clears the matching key on its
	 * parent when it is a child. The type is read from the text of column 2, which is Type in both
	 * column layouts; this call also restyles renderers as a side effect of getValueAt.
	 */
	protected void deletePartition(int row) {
		
		LPARDetail lpDetail = getPartitionEntry(row);
		String str = (String)getValueAt(row, 2);	// Need to determine partition type explicitly

		lpDetail.setDeleted(true);
		
		if (lpDetail.getParentKey() != -1) {
			LPARDetail parent = lpDetail.getParentPartition();
			if (str.contains("zAAP")) { parent.setZAAPKey(-1); }
			else if (str.contains("zIIP")) { parent.setZIIPKey(-1); }
			else if (str.contains("IFL")) { parent.setIFLKey(-1); }
			else if (str.contains("ICF")) { parent.setICFKey(-1); }
		}
		
		updateModelPartitionData(false);
	}

	/**
	 * buildColumnNames - Builds the column names for this table, adding the SRB column
	 * when a boosted partition is present
	 * 
	 */
	private void buildColumnNames() {
		
		// Twelve columns, or thirteen when the SRB header, written as HTML with its own
		// background, is placed after Type. The order must match the PARTITION_* indexes set in
		// the constructor.
		final String[] fixedNames = new String[]{"Include", "No.", "Type", "Name", "SCP", "Workload", 
				"Mode", "LCPs", "Weight", "Weight %", "INIT", "ABS"};
		
		final String[] fixedNamesWithSRB =  new String[]{"Include", "No.", "Type", "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>SRB</font></html>", "Name", "SCP", "Workload", 
				"Mode", "LCPs", "Weight", "Weight %", "INIT", "ABS"};

		if (!srbFound) {
			columnNames = Arrays.copyOf(fixedNames, fixedNames.length);
		}
		else {
			columnNames = Arrays.copyOf(fixedNamesWithSRB, fixedNamesWithSRB.length);
		}
	}		
	
	// Returns the specified partition entry, identifies the partition selected by the user
	protected LPARDetail getPartitionEntry(int row) {
		// The row index is taken from the model's list as it stands; an index past the end makes
		// ArrayList throw.
		return partitions.get(row);
	}
	
	// Causes the model to be refreshed from the LPAR configuration
	protected void updateModelPartitionData(boolean scrollToBottom) {
		
		// The moved order must be written to the configuration before buildPartitionData, which
		// rebuilds the rows from the configuration.
		if (partitionMoved) {	// Push the moved partition order to the configuration
			adjustPartitionData();
			partitionMoved = false;
		}		
		buildPartitionData();
		// tScroller is created in setComboEditor, so scrolling here depends on that call having
		// been made.
		if (scrollToBottom) { tScroller.scrollToTableBottom(); }
		refreshViews();
	}
	
	/**
	 * Writes this table's row order to the configuration for this pool, and only while the move
	 * flag is set; the flag itself is cleared by updateModelPartitionData.
	 */
	protected void adjustPartitionData() {
		if (partitionMoved) {
			lpConfig.updatePartitions(partitions, partitionType);
		}
	}
	
	// Allows access to the table's iterator, allowing total table processing
	protected Iterator<LPARDetail> getTableIterator() {
		// Iterates the model's own row list, so removing rows through it changes the table
		// directly.
		return partitions.iterator();
	}

	/**
	 * Must run before the table is painted. Each call fills one editor slot, records the table and
	 * replaces the TableScroller, so callers make one call for each combo column.
	 */
	protected void setComboEditor(ComboEditor comboEditor, JTable jt, int index) {
		this.comboEditor[index] = comboEditor;
		this.jt = jt;
		this.tScroller = new TableScroller(jt, this, study);
	}		
	
	/**
	 * Changes only the flag; the column count, names and indexes chosen in the constructor stay as
	 * they are.
	 */
	protected void setSRB(Boolean srbFound) { this.srbFound = srbFound; }
	
	// Catch bad inputs and display an error
	private void displayError(String message) {
		// The warning dialog is modal, so setValueAt waits until the user dismisses it.
		JOptionPane.showMessageDialog(fr, message, "Partition Definition", JOptionPane.WARNING_MESSAGE);    	
	}	
	
	public void refreshViews() {
		// Tells JTable that all data changed, which repaints every cell and so calls getValueAt,
		// shadeCell and the editor loaders again for every cell.
		this.fireTableDataChanged();
	}

	public void tableChanged(TableModelEvent e) {
        // Forwards the event to this model's listeners without changing any rows.
        fireTableChanged(e);
    }	
	
	// ComboBox listener that turns editing off when no item is selected
	class ComboBoxListener implements ItemListener { 
	    
		/**
		 * A negative selected index means the typed text matches no list entry; the combo is then
		 * made non-editable.
		 */
		public void itemStateChanged(ItemEvent e) {
	    	JComboBox<?> cb = (JComboBox<?>)e.getItemSelectable();
	    	if (cb.getSelectedIndex() < 0) { cb.setEditable(false); }
	    }
	}
	
	// Provides the right alignment for ComboBox list items - a simple JTable.getCellRenderer does not work
	class CenterAlignedListCell extends DefaultListCellRenderer {

		/**
		 * Keeps the default list label and right-aligns it so the dropdown entries line up with
		 * the right-aligned LCPs cell.
		 */
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, 
				boolean isSelected, boolean cellHasFocus) {

			JLabel cell = (JLabel)super.getListCellRendererComponent(list, value, index, 
					isSelected, cellHasFocus);
			cell.setHorizontalAlignment(RIGHT);
			return cell;
		}
	}		

}
