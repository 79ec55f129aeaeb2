package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.Topology;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.utils.PartitionSorter;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * The TopologyTableModel displays/holds data for the Topology Table.
 * This data model is used to show a hierarchical representation of the partitions current assignments.
 * 
 *
 */
public class TopologyTableModel extends AbstractTableModel implements PropertyChangeListener {
	
	   static final String copyright() {      
  	      return   
	         "\n\nLicensed Materials - Property of IBM" +
	          "\nPackage: com.ibm.cpstools.zpcr" +
	         "\n(C) Copyright IBM Corp. 2002, 2025. All Rights Reserved." +
	         "\nUS Government Users Restricted Rights - Use, duplication or" +
	         "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
	         "\n\n";
	   }

	private LPARConfig 		lpConfig;
    private JTable 			jt; 
    private JFrame			fr;
	   private boolean 		errorInProgress; 
	   private boolean 		noticeMessage; 
   	private String[] 	columnNames;

	/**
	 * Columns 0 to 2 are fixed, and topology columns start at index 3.
	 */
	private final int PARTITION_NUMBER = 0;
	private final int TYPE = 2;
	private final int NAME = 1;
	private Topology topology;
	private PartitionSorter partitionSorter;
	private List<LPARDetail> myPartitions;
	/**
	 * This set is shared with the caller and changed in place by the constructor and by
	 * propertyChange().
	 */
	private Set<String> lparsToKeep;	// set of LPAR names
	/**
	 * Holds partition numbers. A partition with a negative number is filed under its parent's
	 * number.
	 */
	private Set<Integer> drawer1 = new HashSet<>();	// set of LPAR numbers in this drawer
	private Set<Integer> drawer2 = new HashSet<>();	// set of LPAR numbers in this drawer
	private Set<Integer> drawer3 = new HashSet<>();	// set of LPAR numbers in this drawer
	private Set<Integer> drawer4 = new HashSet<>();	// set of LPAR numbers in this drawer

	/**
	 * This empty constructor is used to facilitate an adjacent class in calling some
	 * simple utility methods.
	 */
	public TopologyTableModel() {
	}

	/**
	 * Constructor for the Topology Source Table Model.
	 * 
	 * @param lpConfig  the LPAR configuration
	 * @param tcr       the table cell renderer
	 * @param li        the Action Listener
	 * @param lparConfig the LPAR configurations
	 * @param lparsToKeep the LPARs to keep (based on SplitView and/or SNO)
	 * @param pcs       the source topology table model pcs
	 * @param win       the parent window
	 */
    public TopologyTableModel(LPARConfig lpConfig, TextCellRenderer tcr, ActionListener li, LPARConfigurations lparConfig, Set<String> lparsToKeep, PropertyChangeSupport pcs, JFrame win) {
		// Listens both to the pool table's support and to the configuration. Every partition name
		// is added to lparsToKeep, so all rows start visible.
		this.lpConfig = lpConfig;
		this.lparsToKeep = lparsToKeep;
		pcs.addPropertyChangeListener(this);
		fr = win;
    	lpConfig.addPropertyChangeListener(this);
		partitionSorter = new PartitionSorter(lpConfig.getPartitions(), lparConfig.associateZAAPSZIIPSIFLSICFSWithGPs());
		myPartitions = partitionSorter.getPartitions();

		List<String> lpars = new ArrayList<>();		// Logical partition names
		Map<String, List<String>> map = new HashMap<>();
		for (LPARDetail ld : myPartitions) {
			lparsToKeep.add(ld.getPartitionName());	// SNO: Initialize SplitView List with all LPARs
			// The key "name type" must match the format used in getValueAt() to find the
			// partition's row in the topology.
			String lp = ld.getPartitionName() + " " + ld.getPartitionType();
			lpars.add(lp);
			List<String> lparTopology = ld.getLparTopology();
			map.put(lp, lparTopology);
			
			// construct Drawer sets
			ListIterator<String> topologyIterator = lparTopology.listIterator();
			int lparNum = ld.getPartitionNumber();
			// A partition with a negative number takes its parent's number. If the number is still
			// not positive, the partition joins no drawer and is only logged.
			if (lparNum < 0)
				if (ld.parentPartitionPresent())
					lparNum = ld.getParentPartition().getPartitionNumber();
			if (lparNum > 0) {
				while (topologyIterator.hasNext()) {
					String topologyElement = topologyIterator.next();
					// Everything from the sixth character on must be an integer, or
					// NumberFormatException is thrown. A value outside 1 to 4 is logged and
					// skipped.
					int drawer = Integer.valueOf(topologyElement.substring(5));
					switch (drawer) {
						case 1:
							drawer1.add(lparNum);
							break;
						case 2:
							drawer2.add(lparNum);
							break;
						case 3:
							drawer3.add(lparNum);
							break;
						case 4:
							drawer4.add(lparNum);
							break;
						default:
							System.out.println("SNO - Invalid drawer: " + drawer);
					}
				}
			} else { // This shouldn't happen normally
				System.out.println("LPAR " + ld.getPartitionName() + " Number: " + lparNum + " not processed."); 
			}
		}

		List<String> cnList = new ArrayList<>();	// Column Names
		cnList.add("No.");
		cnList.add("Name");
		cnList.add("Type");
		topology = new Topology(lpars.toArray(new String[0]), map);
		topology.buildTopology();

		// i is the last level. The loop below therefore runs zero times, and col2span stays 1.
		int i = topology.getLevels() - 1;	// Type Level
		// Col2Span is the lowest level with CPs or ICFs spanning a topology row
		int col2span = 1;
		for (int j = i + 1; j < topology.getLevels(); j++)
			col2span *= topology.getMaxes()[j] + 1;
		// Compute the number of types for any one LPAR in the aggregate
		int noOfType = 1;
		// The column count is the product of (max + 1) over all levels. For example, maxes {1,3}
		// give 2 × 4 = 8 columns.
		for (int j = 0; j <= i; j++)
			noOfType *= topology.getMaxes()[j] + 1;
        int colNo = 0;
        int typeCount = 0;
		for (int k = 0; k < noOfType; k++) {
			// See whether any columns for this type are unsuppressed
			int thisCol2Span = 0;
			// Counts the unsuppressed columns in this type's span. A type with none gets no
			// header.
			for (int l = colNo; l < col2span + colNo; l++)
				if (!topology.getColumnSuppresses()[l])
					thisCol2Span++;
			colNo += col2span;
			if (thisCol2Span > 0)
				cnList.add("<html><b>" + Topology.TEXTLEVELS[i] + " "
							+ typeCount % (topology.getMaxes()[i] + 1));
			typeCount++;
		}
		columnNames = cnList.toArray(new String[0]);
    }

	/**
	 * Get the set of LPAR numbers in Drawer 1.
	 * 
	 * This is used to determine the state of the Drawer CBs
	 * on the Topology Pool Table.
	 * 
	 */
	public Set<Integer> getDrawer1() { return drawer1; }
	
	/**
	 * Get the set of LPAR numbers in Drawer 2.
	 * 
	 * This is used to determine the state of the Drawer CBs
	 * on the Topology Pool Table.
	 * 
	 */
	public Set<Integer> getDrawer2() { return drawer2; }
	
	/**
	 * Get the set of LPAR numbers in Drawer 3.
	 * 
	 * This is used to determine the state of the Drawer CBs
	 * on the Topology Pool Table.
	 * 
	 */
	public Set<Integer> getDrawer3() { return drawer3; }
	
	/**
	 * Get the set of LPAR numbers in Drawer 4.
	 * 
	 * This is used to determine the state of the Drawer CBs
	 * on the Topology Pool Table.
	 * 
	 */
	public Set<Integer> getDrawer4() { return drawer4; }
	
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}
	
	@Override
	public Class<?> getColumnClass(int col) {
		// AbstractTableModel reports Object for every column.
		return super.getColumnClass(col);
	}
	
	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}
	
	@Override
	public int getRowCount() {
		return myPartitions.size();
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	@Override
	public Object getValueAt(int row, int col) {
		// Each call clears at most one flag: errorInProgress first, otherwise noticeMessage.
		if (errorInProgress)
			errorInProgress = false;
		else if (noticeMessage)
			noticeMessage = false;
		LPARDetail lpDetail = myPartitions.get(row);
		// setJTable() must have been called first, and the table's renderers must be
		// TextCellRenderer instances, or the cast fails.
		shadeCell(lpDetail, row, col);
		if (col == PARTITION_NUMBER) {
			centerText(row, col);
			// A partition number of zero or less shows as blank.
			return lpDetail.getPartitionNumber() > 0 ? formatCellValue(lpDetail.getPartitionNumber()) : "  ";
		} else if (col == NAME) {
			return "  " + lpDetail.getPartitionName();
		} else if (col == TYPE) {
			return "  " + lpDetail.getPartitionTypeName();
		}
		centerText(row, col);
		// Table column col is matched to topology column j by counting only unsuppressed columns
		// from 3 upward. For example, if column 0 is suppressed and column 1 is not, table column
		// 3 shows column 1. An unmatched key or column gives "".
		int column = 3;

		String key = lpDetail.getPartitionName() + " " + lpDetail.getPartitionType();
		for (int i = 0; i < topology.getLpars().length; i++)
			if (key.equals(topology.getLpars()[i]))
				for (int j = 0; j < topology.getTotalUnsuppressedColumns(); j++) 
					if (!topology.getColumnSuppresses()[j] && col == column++)
						return topology.getUnsuppressedTable()[i][j] == null ? ""
								:  Topology.sortAndFormatTotalsbyPolarity(topology.getUnsuppressedTable()[i][j], true);
		return "";
	}

	/**
	 * Shade the cell based on the partition type.
	 * 
	 * @param lpDetail	the Logical Partition details
	 * @param row		the row/y location of the cell
	 * @param col		the column/x location of the cell	
	 */
    private void shadeCell(LPARDetail lpDetail, int row, int col) {
		TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
		tcr.shadeCell(true);
		// Type codes 0 to 4 pick the colour. Any other type leaves the renderer's previous shade
		// colour.
		if (lpDetail.getPartitionType()==PCRDefaults.IFL)
			tcr.setShadeColor(PCRDefaults.iflPartitionBackground);
		else if (lpDetail.getPartitionType()==PCRDefaults.ICF)
			tcr.setShadeColor(PCRDefaults.icfPartitionBackground); 
		else if (lpDetail.getPartitionType()==PCRDefaults.GENERAL_PURPOSE)
			tcr.setShadeColor(PCRDefaults.traditionalPartitionBackground);
		else if (lpDetail.getPartitionType()==PCRDefaults.ZAAP)
			tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);
		else if (lpDetail.getPartitionType()==PCRDefaults.ZIIP)
			tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);
    }

	/**
	 * Format the cell value.
	 * 
	 * @param value the value to format
	 * @return the formatted value
	 */
	private String formatCellValue(int value) {
		// The number uses the default locale's grouping. For example, 1234 becomes "1,234   " in a
		// US locale. The trailing spaces pad the centred text.
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(0); // for a cpu count, don't show fraction digits
		nf.setMaximumFractionDigits(0);
		String number = nf.format(value);
		return number + "   ";
	}
	
	/**
	 * Center the text in the cell.
	 * 
	 * @param row the row/y location of the cell
	 * @param col the column/x location of the cell
	 */
	private void centerText(int row, int col) {
    	TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
    	tcr.centerText(true);
	}

	/**
	 * Right justify the text in the cell.
	 * 
	 * @param row the row/y location of the cell
	 * @param col the column/x location of the cell
	 */
	public void rightAlignText(int row, int col) {
    	TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
    	tcr.rightAlignText(true);
	}
	
	/**
	 * Process a property change event from the Topology Pool Table or the
	 * LPAR configuration.
	 * 
	 * Update this Topology Source Table based on the event.
	 * 
	 * @param evt the event to process
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("lparsToKeep")) {
			// An old value of "" means the new value is a name to add. Otherwise the old value is
			// removed. Rows are then rebuilt in the sorter's order, so visible rows stay sorted.
			// The return keeps the other branches from running.
			if ("".equals(evt.getOldValue())) 
				lparsToKeep.add((String)evt.getNewValue()); 
			else
				lparsToKeep.remove((String)evt.getOldValue());
			List<LPARDetail> newList = new ArrayList<>();
			for (LPARDetail ld : partitionSorter.getPartitions())
				if (lparsToKeep.contains(ld.getPartitionName()))
					newList.add(ld);
			myPartitions = newList;
			fireTableDataChanged();
			return;
		}
			
		// for non-lparsToKeep events
	   if (evt.getPropertyName().equals("LPARConfig:updateTotals")) 
			refreshViews();
		else 
         if (evt.getPropertyName().equals("LPARConfig:associateZAAPSZIIPSIFLSWithGPs")) {
        	 // Re-sorts when the association setting changes, then redraws the table.
        	 partitionSorter.setByPartition(lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs());
        	 partitionSorter.reSort();
        	 List<LPARDetail> sortedList = new ArrayList<>();
        	 for (LPARDetail ld : partitionSorter.getPartitions())
        		 if (lparsToKeep.contains(ld.getPartitionName()))
        			 sortedList.add(ld);
        	 myPartitions = sortedList;
        	 fireTableDataChanged();
        } 
    }

	/**
	 * Set the JTable (for color shading, etc) serviced by this model.
	 * 
	 * @param jt the JTable
	 */
	protected void setJTable(JTable jt) {
		this.jt = jt;
	}

	public Iterator<LPARDetail> getTableIterator() {
		// Iterates only the rows currently shown, which may be a filtered subset.
		return myPartitions.iterator();
	}

   protected void displayNotice(String message) {
	   // The dialog is modal, so the refresh runs only after it is dismissed.
	   JOptionPane.showMessageDialog(fr, message, "IBM zPCR - Notice",JOptionPane.WARNING_MESSAGE);
	   refreshViews();
   }

   protected void refreshViews() {
	   fireTableDataChanged();
   }

   protected void tableChanged(TableModelEvent e) {
	   fireTableChanged(e);
   }

   /**
    * Return the LPAR Topology.
    * 
    * @return the LPAR Topology.
    */
   public Topology getTopology() {
	   return topology;
   }
   
   /**
    * Return the partition shown at the given row of this table.
    * 
    * In SplitView mode, not all partitions are included in the table.
    * 
    * @param row    the row on the table
    * @return  the partition details for that row
    */
   public LPARDetail translateSourceRow(int row) {
	   // Row numbers refer to the filtered list, not to every partition.
	   return myPartitions.get(row);
   }
   
}
