/*
 * Backs a JTable with a two-dimensional Object array and a header array, tied to the
 * EDCDSEncryptionModel held by a DSEncryptionWindow. Only the key checkbox column is editable, and
 * only while the model is in show-all mode. Ticking or clearing a box does not write the cell
 * directly; it adds or removes the row's data set name in the model's key set, rebuilds every key
 * flag from that set, then asks the window's table pane to refresh its labels.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionModel;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This class is used by the tables in DSEncryptionWindow.java
 *
 * It provides the model that is needed by JTable to display the data rows.
 */
public class EDCDSEncryptionTableModel extends AbstractTableModel {
	/**
	 * Indexed as row then column; getValueAt, getRowCount and getDataVector all read it directly.
	 */
	private Object data[][];
	
	String headers[];
	DSEncryptionWindow window;
	EDCDSEncryptionModel model;

	public EDCDSEncryptionTableModel(Object data[][], String headers[], BNAWindow window) {
		this.data = data;
		this.headers = headers;
		this.window = (DSEncryptionWindow) window;
		// The constructor fails with ClassCastException unless the window is a DSEncryptionWindow
		// and its model at index 1 is an EDCDSEncryptionModel.
		model = (EDCDSEncryptionModel) this.window.getModel(1);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
        // JTable picks renderers from these classes, so the key column shows as a checkbox and the
        // MB and cost columns hold boxed numbers.
        switch (columnIndex){
        case EDCDSEncryptionTable.KEY:
            return Boolean.class;
        case EDCDSEncryptionTable.DS_TOTAL_MB:
        case EDCDSEncryptionTable.EDC_EST_TOTAL_MB:
        	return Long.class;
        case EDCDSEncryptionTable.DS_EST_COST:
        case EDCDSEncryptionTable.EDC_EST_COST:
        case EDCDSEncryptionTable.EDC_ENCR_EST_COST:
        	return Double.class;
        default:
            return String.class;
        }

	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		// Edits to other columns are ignored; the key cell itself is refreshed by updateKeyColumn
		// from the model's set.
		if (column == EDCDSEncryptionTable.KEY) {
			String dsn = (String) getValueAt(row, EDCDSEncryptionTable.DSN);
			model.addRemoveKeyItem(dsn, (Boolean) value);
			updateKeyColumn();
			((EDCDSEncryptionTable) window.getTablePane(1)).updateLabels();
		}

	}

	@Override
	public Object getValueAt(int row, int col) {
		return data[row][col];
	}

	/**
	 * Sets the value of the Key column, which is the true/false checkbox in the first column
	 */
	protected void updateKeyColumn() {
	       for (int i = 0; i < getRowCount(); i++) {
    			// Row i's flag is looked up by the DSN of model.allRecs at index i, so data rows
    			// must be in the same order as allRecs.
    			data[i][EDCDSEncryptionTable.KEY] = model.getKeyItems().contains(model.allRecs.get(i).getDSN());
	        }
	        // Fires a full data change, so every row repaints, not only the edited one.
	        fireTableDataChanged();
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		if (column == EDCDSEncryptionTable.KEY) {
			// With show-all off, every cell is read-only.
			if (model.isKeyOnlyShowAll()) {
				return true;
			}else {
				return false;
			}
		} else {
			return false;
		}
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
	public String getColumnName(int columnIndex) {
		return headers[columnIndex];
	}

	/**
	 * No table event is fired here.
	 */
	public void setColumnNames(String newHeaders[]) {
		headers = newHeaders;
	}
	
	public void setData(Object[][] data) {
		this.data = data;
        fireTableDataChanged();
	}
	
	public Vector<Vector<?>> getDataVector(){
		Vector<Vector<?>> v = new Vector<Vector<?>>();
		for(int row = 0; row < data.length; row++) {
			// Each row becomes a new Vector holding the same cell objects, in model order,
			// unaffected by any view sort.
			v.add(new Vector(Arrays.asList(data[row])));
		}
		return v;
	}
}
