/*
 * Supplies a Swing JTable with one row per LPARDetail in partitionsToDisplay, so the user can tick
 * partitions to copy into another LPAR configuration. The row count comes from that list and the
 * headers from columnNames, which has to be assigned before the table asks for columns. Only the
 * Copy LP column is editable, and only on eligible rows. The select and unselect helpers flip each
 * row's copy flag and then fire a data-changed event so the view rereads every cell.
 * setPartitionNumbers assigns display numbers in list order, offsetting IFL and ICF rows by the
 * counts held in traditionalPartitions and iflPartitions.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.utils.TableScroller;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

class CopyPartitionsTableModel extends javax.swing.table.AbstractTableModel {

	protected Study study;
	protected int partition;
	protected LPSCP lpSCP;
	protected ArrayList<LPARDetail> partitions;

	static String copyright() {
		return "\n\n" + "(C) Copyright Example Corp. 2002, 2025." + "\n\n";
	}


	/**
	 * Rows of the table in display order; every row-indexed method reads this list, so a row index
	 * is a position in it.
	 */
	protected ArrayList<LPARDetail> partitionsToDisplay = new ArrayList<LPARDetail>();

	protected javax.swing.JTable jt;
	
	protected TableScroller tScroller;

	protected javax.swing.JFrame fr;

	protected java.awt.event.ActionListener li;
	
	protected String message;
	
	protected boolean errorInProgress;
	protected boolean partitionMoved;

	protected boolean sortedTableView;

	protected int traditionalPartitions;
	protected int iflPartitions;
	
	protected int partitionsCopied;
	protected boolean partitionsReadyToBeCopied;


	protected LPARConfig lpConfig;

	protected String[] columnNames;
	
	/**
	 * Header set with no SMT Benefit column; this set and the SMT set both put Name at index 4,
	 * while columnNamesWithSRB inserts SRB there and shifts every later header right by one.
	 */
	protected final String[] columnNamesWithoutSMT = {
			"<html><center>Copy<br>LP</br></center></html>",
			"Include",
			"No.",
			"Type",
			"Name",
			"SCP",
			"Workload",
			"Mode",
			"LCPs",
			"Weight",
			"Weight%",
			"INIT",
			"ABS" };
	
	protected final String[] columnNamesWithSMT = {
			"<html><center>Copy<br>LP</br></center></html>",
			"Include",
			"No.",
			"Type",
			"Name",
			"SCP",
			"Workload",
			"Mode",
			"LCPs",
			"Weight",
			"Weight%",
			"INIT",
			"ABS",
			"<html>&nbsp;&nbsp;SMT<br>Benefit</html>"};
	
	protected final String[] columnNamesWithSRB = {
			"<html><center>Copy<br>LP</br></center></html>",
			"Include",
			"No.",
			"Type",
			"<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>SRB</font></html>",
			"Name",
			"SCP",
			"Workload",
			"Mode",
			"LCPs",
			"Weight",
			"Weight%",
			"INIT",
			"ABS",
			"<html>&nbsp;&nbsp;SMT<br>Benefit</html>"};
	
	/**
	 * Column indices; the non-final ones default to the columnNamesWithSRB layout, where SRB sits
	 * at 4 and SMT Benefit at 14.
	 */
	protected static final int  COPYLP = 0;
	protected final  int  INCLUDE = 1;
	protected final  int  PARTITION_NUMBER = 2;
	protected final  int  PARTITION_TYPE = 3;
	protected int PARTITION_SRB = 4;	// will switch between 
	protected int PARTITION_NAME = 5;   // these positions	
	protected int PARTITION_SCP = 6;	
	protected int PARTITION_WORKLOAD = 7;
	protected int PARTITION_MODE = 8;
	protected int PARTITION_LCPS = 9;
	protected int PARTITION_WEIGHT = 10;
	protected int PARTITION_WEIGHT_PERCENT = 11;
	protected int PARTITION_CAPPING = 12;
	protected int PARTITION_ABS_CAPPING = 13;
	protected int PARTITION_SMT_BENEFIT = 14;

	protected Object data[][];

	protected CopyPartitionsTableModel() {
		super();
	} 

	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Column 0 reports Boolean so the default JTable renderer and editor show a check box; every
	 * other column gets AbstractTableModel's Object type.
	 */
	public Class<?> getColumnClass(int col) {

		Class<?> dataType;

		if(col == COPYLP)
			dataType = Boolean.class;
		else
			dataType = super.getColumnClass(col);

		return dataType;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	} 

	public int getRowCount() { 
		return partitionsToDisplay.size(); 
	} 

	/**
	 * Editable only in the Copy LP column, and only for rows not already copied from the study and
	 * not zAAP or zIIP; IFL or ICF rows qualify only as a primary with parent key -1, so an IFL
	 * row whose parent key is 3 returns false.
	 */
	public boolean isCellEditable(int row, int col) { 

		LPARDetail lparDetail = partitionsToDisplay.get(row);
		
		if (    col == COPYLP
			&&  !lparDetail.isCopiedFromStudy()
			&& !lparDetail.zaapPartition()
			&& !lparDetail.ziipPartition()
			&&
			   ( // allow only primary IFLs to be merged (where no parent key)
				 (    !lparDetail.iflPartition() 
				   || (lparDetail.getParentKey() == -1) ) 			   
			   )
			&&
			   ( // allow only primary ICFs to be merged (where no parent key)
				 (    !lparDetail.icfPartition() 
				   || (lparDetail.getParentKey() == -1) ) 			   
			   )
			
			) {
			return true;
		}
		else
			return false;
	}	
	
	
	public Object getValueAt(int row, int col) {

		return new Object[1];
	} 


	/**
	 * Formats with the default locale's grouping and no fraction digits, then pads with two
	 * trailing spaces; in a US locale 12345 becomes "12,345  ".
	 */
	protected String formatCellValue(int value) {

		NumberFormat nf = NumberFormat.getNumberInstance();

		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(0);

		String number = nf.format(value);

		return number + "  ";
	} 

	/*
	 * renumber the partitions displayed and copied in the gp,zaap,ziip, IFLs...
	 * ensure that even if the user is in sorted view they know what the new
	 * partitions are numbered 
	 */
	protected void setPartitionNumbers() {
		// One counter runs across all types in list order, so the numbers depend on the row order
		// of partitionsToDisplay.
		int partitionNumber = 1;

		Iterator<LPARDetail> i = partitionsToDisplay.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();

			switch(lpDetail.getPartitionType()) {
			case PCRDefaults.GENERAL_PURPOSE : // GP
				// Included, undeleted GP rows take the next number; any other GP row is marked -1.
				if ( (lpDetail.includeInStudy()) && (!lpDetail.isDeleted()) ) {
					lpDetail.setPartitionNumber(partitionNumber);
					partitionNumber++;
				}
				else {
					lpDetail.setPartitionNumber(-1);
				}
				break;
			case PCRDefaults.IFL : // IFL
				// IFL rows that are excluded, deleted or have a parent present keep whatever
				// number they already had; they are not marked -1 as GP rows are.
				if ( (lpDetail.includeInStudy()) && (!lpDetail.isDeleted()) ) {
					if (!lpDetail.parentPartitionPresent()) {
						// After two included GP rows the counter is 3, so with
						// traditionalPartitions at 5 the next primary IFL gets 8.
						lpDetail.setPartitionNumber(partitionNumber+ traditionalPartitions);
						partitionNumber++;
					}
				}
				break;				
			case PCRDefaults.ICF : // ICF
				if ( (lpDetail.includeInStudy()) && (!lpDetail.isDeleted()) ) {
					if (!lpDetail.parentPartitionPresent()) {
						// ICF rows are offset by both the traditional and IFL counts; types other
						// than GP, IFL and ICF match no case and are left unchanged.
						lpDetail.setPartitionNumber(partitionNumber+ traditionalPartitions + iflPartitions);
						partitionNumber++;
					}
				}
				break;
			}
		}

		return;
	}

	/**
	 * Returns true at the first row flagged eligible to be copied; an empty list gives false.
	 */
	protected boolean anyPartitionsReadyToCopy() {

		boolean rc = false;

		Iterator<LPARDetail> i = partitionsToDisplay.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();

			if (lpDetail.isEligibleToBeCopied()) {
				rc = true;
				break;
			}
		}

		return rc;
	}	

	/**
	 * Skips rows already copied from the study, the same rows isCellEditable locks, then refreshes
	 * the view so the check boxes redraw.
	 */
	protected void selectAllPartitions() {

		Iterator<LPARDetail> i = partitionsToDisplay.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			if (!lpDetail.isCopiedFromStudy())
				lpDetail.setEligibleToBeCopied(true);
		}

		refreshViews();
		return;
	}

	/**
	 * Mirror of selectAllPartitions that clears the flag on every row not already copied from the
	 * study.
	 */
	protected void unselectAllPartitions() {

		Iterator<LPARDetail> i = partitionsToDisplay.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			if (!lpDetail.isCopiedFromStudy())
				lpDetail.setEligibleToBeCopied(false);
		}

		refreshViews();
		return;
	}	

	protected void setJTable(javax.swing.JTable jt) {
		this.jt = jt;
	}

	protected boolean isSortedView() {
		return sortedTableView; 
	}

	/**
	 * setSortedTableView and setTableView both store the flag and refresh; within this class the
	 * flag only changes what isSortedView reports.
	 */
	protected void setSortedTableView(boolean isSorted) {
		sortedTableView = isSorted;
		refreshViews();
	}	

	protected void setTableView(boolean view) {
		this.sortedTableView = view;
		refreshViews();
	}	

	public void refreshViews() {

		fireTableDataChanged(); 

	}

	/**
	 * Re-fires the given event to this model's own listeners, passing another model's change
	 * through to the JTable.
	 */
	public void tableChanged(javax.swing.event.TableModelEvent e) {

		this.fireTableChanged(e);

	}

}
