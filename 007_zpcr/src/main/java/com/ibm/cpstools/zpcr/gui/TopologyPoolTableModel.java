package com.ibm.cpstools.zpcr.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The data model associated with the Topology Table. The Topology Table shows the
 * servers and the pools, and the topology of the partitions current assignments.
 * This data model is used to maintain the state of checkmarks on the table to
 * determine which partitions are shown and which not.
 * 
 *
 */
public class TopologyPoolTableModel extends AbstractTableModel {

	   static final String copyright() {      
	      return   
	          "\n\nLicensed Materials - Property of IBM" +
	          "\nPackage: com.ibm.cpstools.zpcr" +
	          "\n(C) Copyright IBM Corp. 2002, 2025. All Rights Reserved." +
	          "\nUS Government Users Restricted Rights - Use, duplication or" +
	          "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
	          "\n\n";
	   }
	   
	   // data model elements

	private Vector<Vector<String>> data;
	private String[] columnNames;
	private PropertyChangeSupport pcs;
	private TopologyTableModel topoDataModel;
	/**
	 * Holds 1-based partition numbers of the checked rows. It is rebuilt by getSelect().
	 */
	private Set<Integer> lparsInView = new HashSet<>();
	/**
	 * Index 0 to 3 holds the checkbox state for drawers 1 to 4.
	 */
	private boolean[] cbDrawerSetting = new boolean[4];	// checkbox settings 
	private ActionListener li;							// Action Listener

	/**
	 * Constructor for the Topology Pool Table Model.
	 * 
	 * @param columnNames  the column names
	 * @param data         the data Vector
	 * @param pcs          the Source Topology Table Model's PropertyChange support
	 * @param listener     the Change listener
	 * @param topoDataModel the Source Topology Table Model
	 * @param li           the Action Listener
	 */
	public TopologyPoolTableModel(String[] columnNames, Vector<Vector<String>> data, PropertyChangeSupport pcs,
			PropertyChangeListener listener, TopologyTableModel topoDataModel, ActionListener li) {
		// Only the reference is kept, so row edits made here are seen by every holder of the same
		// Vector.
		this.data = data;
		this.columnNames = columnNames;
		this.pcs = pcs;
		this.topoDataModel = topoDataModel;
		this.li = li;
	}

	/**
	 * Return the current checkbox settings for the four drawers
	 * 
	 * @param refresh  if true, refresh the checkboxes based on the current
	 *                 selection
	 * @return the checkbox settings
	 */
	public boolean[] getCBDrawerSetting(boolean refresh) {
		// With refresh false, the last computed settings are returned. These are all false until
		// the first computation.
		if (refresh) {
			getSelect();
			drawersToBeSelected();
		}
		return cbDrawerSetting;
	}

	/**
	 * Get the Row Count
	 * 
	 * @return the row count
	 */
	@Override
	public int getRowCount() {
		return data.size();
	}

	/**
	 * Get the Column Count
	 * 
	 * @return the column count
	 */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Get the value at the specified row and column
	 * 
	 * @param rowIndex    the row index
	 * @param columnIndex the column index
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			// Column 0 is stored as the string "True" or "False". Any other value, including null,
			// reads as unchecked.
			if ("True".equals(data.get(rowIndex).get(0))) {
				return Boolean.TRUE;
			} else {
				return Boolean.FALSE;
			}
		} else {
			return data.get(rowIndex).get(columnIndex);
		}
	}

	/**
	 * Determine the column type
	 * 
	 * @param columnIndex the column index
	 * @return the column class
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == 0)
			return Boolean.class;
		else
			return String.class;
	}

	/**
	 * Determine if the specified cell is editable
	 * 
	 * @param rowIndex    the row index
	 * @param columnIndex the column index
	 * @return true if the cell is editable
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		//Note that the data/cell address is constant,
		//no matter where the cell appears onscreen.
		if (columnIndex == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Get the column name
	 * 
	 * @param columnIndex the column index
	 */
	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	/**
	 * Set the value at the specified row and column
	 * 
	 * @param aValue      the value
	 * @param rowIndex    the row index
	 * @param columnIndex the column index
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Edits to other columns are ignored. The row is updated and announced first, then the
		// selection and drawer states are recomputed, and only then is the listener told to update
		// the drawer checkboxes.
		if (columnIndex == 0) {
			rowChange((Boolean) aValue, rowIndex);
			getSelect();
			drawersToBeSelected();
			li.actionPerformed(new ActionEvent(this, 800, "updateDrawerCBs"));
		}
	}

	/**
	 * Change the selection state of the row and notify the listeners.
	 * 
	 * @param aValue   the value
	 * @param rowIndex the row index
	 */
	private void rowChange(boolean aValue, int rowIndex) {
		// Column 2 holds the partition name. The event encodes the change: an old value of "" with
		// the name as new value means add, and the name as old value with "" as new value means
		// remove.
		String lpar = data.get(rowIndex).get(2);
		if (aValue) {
			data.get(rowIndex).set(0, "True");
			pcs.firePropertyChange("lparsToKeep", "", lpar);
		} else {
			data.get(rowIndex).set(0, "False");
			pcs.firePropertyChange("lparsToKeep", lpar, "");
		}
	}

	/**
	 * Get the rows/partitions selected (could be multiple)
	 */
	public void getSelect() {
		lparsInView.clear();
		for (int i = 0; i < getRowCount(); i++) {
			// Row i is taken as partition number i + 1, so rows must be in partition-number order
			// with no gaps.
			if (data.get(i).get(0).equals("True")) {
				lparsInView.add(i + 1);	// 1-based partition numbers
			}
		}
	}

	/**
	 * Set the state of the drawer CBs according to the partitions selected
	 */
	public void drawersToBeSelected() {
		// A drawer is checked only when it has partitions and every one of them is selected. For
		// example, drawer {1,3} with {1,2,3} selected gives true, but with {1,2} selected it gives
		// false. An empty drawer is always unchecked.
		Set<Integer> drawer1 = topoDataModel.getDrawer1();
		Set<Integer> drawer2 = topoDataModel.getDrawer2();
		Set<Integer> drawer3 = topoDataModel.getDrawer3();
		Set<Integer> drawer4 = topoDataModel.getDrawer4();

		// Drawer1 
		if (!(drawer1.isEmpty()) && lparsInView.containsAll(drawer1))
			cbDrawerSetting[0] = true;
		else
			cbDrawerSetting[0] = false;

		// Drawer2 
		if (!(drawer2.isEmpty()) && lparsInView.containsAll(drawer2))
			cbDrawerSetting[1] = true;
		else
			cbDrawerSetting[1] = false;

		// Drawer3 
		if (!(drawer3.isEmpty()) && lparsInView.containsAll(drawer3))
			cbDrawerSetting[2] = true;
		else
			cbDrawerSetting[2] = false;

		// Drawer4 
		if (!(drawer4.isEmpty()) && lparsInView.containsAll(drawer4))
			cbDrawerSetting[3] = true;
		else
			cbDrawerSetting[3] = false;
	}

	/**
	 * Select all partitions.
	 * 
	 * @param b  true if all partitions are to be selected, false to deselect
	 */
	public void setSelect(boolean b) {
		// Only rows whose state differs are changed, so events fire only for real changes. The
		// table is notified once at the end. lparsInView and the drawer settings are not
		// recomputed here.
		for (int i = 0; i < getRowCount(); i++) {
			if (data.get(i).get(0).equals("True") != b) {
				data.get(i).set(0, b ? "True" : "False");
				rowChange(b, i);
			}
		}
		fireTableDataChanged();
	}

	/**
	 * Select all partitions in a drawer
	 * 
	 * @param b      true if all partitions in the drawer are to be selected, false to
	 *               deselect
	 * @param drawer the drawer number (1 to 4)
	 */
	public void setSelect(boolean b, int drawer) {
		Set<Integer> lparNumbers = null;

		// Valid drawer numbers are 1 to 4.
		switch (drawer) {
		case 1:
			lparNumbers = topoDataModel.getDrawer1();
			break;
		case 2:
			lparNumbers = topoDataModel.getDrawer2();
			break;
		case 3:
			lparNumbers = topoDataModel.getDrawer3();
			break;
		case 4:
			lparNumbers = topoDataModel.getDrawer4();
			break;
		default:
			System.out.println("SNO - Invalid drawer: " + drawer);
		}

		Iterator<Integer> lparIterator = lparNumbers.iterator(); 
		while (lparIterator.hasNext()) {
			// Partition number n maps to row n - 1. For example, partition 5 is row 4.
			int index = lparIterator.next() - 1;	// 1-based partition numbers
			if (data.get(index).get(0).equals("True") != b) {
				data.get(index).set(0, b ? "True" : "False");
				rowChange(b, index);
			}
		}

		fireTableDataChanged();
	}
	
}
