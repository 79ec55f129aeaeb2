/*
 * Serves the Object[][] rows built by CFEncryptionTable.getData to a JTable, with per-column types
 * and edit rules. Only the key column is editable, and only when the key filter shows all
 * structures. An edit goes to the CFEncryptionModel's key items, and updateKeyColumn then rewrites
 * the key column from those items and fires a full data change.
 */
package com.ibm.cpstools.zBNA.gui.cfencryption;

import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionModel;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class CFEncryptionTableModel extends AbstractTableModel {
	private Object[][] data;
	String[] headers;
	CFEncryptionWindow window;
	CFEncryptionModel model;

	public CFEncryptionTableModel(Object[][] data, String[] headers, BNAWindow window) {
		this.data = data;
		this.headers = headers;
		this.window = (CFEncryptionWindow) window;
	    model = (CFEncryptionModel)this.window.getModel();
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// These classes steer sorting and the default renderers; they must follow the column
		// layout that getData produces.
		switch(columnIndex) {  //see data creation in CFEncryptionTable.getData
		case CFEncryptionTable.KEY:
			return Boolean.class;
		case CFEncryptionTable.CF_TOTAL_MB:
		case CFEncryptionTable.CF_EST_COST:
		case CFEncryptionTable.CF_REQUEST_RATE:
		case CFEncryptionTable.CF_SYNCH_PERCENT:
			return Double.class;
		}
		return String.class;
	}
	
	@Override
	public void setValueAt(Object value, int row, int column) {
		// Edits to other columns are ignored. A key edit changes the model's key items rather than
		// the data array directly.
		if (column == CFEncryptionTable.KEY) {  // when the key changes, add the CF structure to the key items and refresh
			String cf = (String)getValueAt(row, CFEncryptionTable.COUPLING_FACILITY);
			String struct = (String)getValueAt(row, CFEncryptionTable.STRUCTURE_NAME);
			model.addRemoveKeyItem(cf + struct, (boolean)value);
			updateKeyColumn();  //Refresh key column from the model's key items
			((CFEncryptionTable)window.getTablePane()).updateLabels();
		}
	}

	@Override
	public Object getValueAt(int row, int col) {
		return data[row][col];
	}
	
	/**
	 * Pairs data row i with allRecs.get(i), which relies on the rows having the same order and
	 * count as allRecs, as getData builds them. Indices here are model rows, not sorted view rows.
	 */
	protected void updateKeyColumn() { //used when key selections are changed outside table
		for (int i=0; i<getRowCount(); i++) {
			data[i][CFEncryptionTable.KEY]  = model.getKeyItems().contains(model.
			                                    allRecs.get(i).getCFName() + model.allRecs.get(i).getStructureName());			
		}
		fireTableDataChanged();
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		if (column == CFEncryptionTable.KEY) {
			if (model.isKeyOnlyShowAll()) return true;
		}
		return false;
	}

	@Override
	public int getRowCount() {
		return data.length;
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}

	@Override
    public String getColumnName(int columnIndex)
    {
       return headers[columnIndex];
    }

    public void setColumnNames(String[] headers) {
    	this.headers = headers;
    }
    
	/**
	 * Replaces the whole array and fires a full change, so the view and sorter rebuild from the
	 * new rows.
	 */
	public void setData(Object[][] data) {
		this.data = data;
		fireTableDataChanged();
	}

	/**
	 * Copies each row into a new Vector; the cell objects themselves are shared with the data
	 * array.
	 */
	public Vector<Vector<?>> getDataVector() {
		Vector<Vector<?>> v = new Vector<Vector<?>>();
		for (int row = 0; row < data.length; row++) {
			v.add(new Vector<Object>(Arrays.asList(data[row])));
		}
		return v;
	}
}
