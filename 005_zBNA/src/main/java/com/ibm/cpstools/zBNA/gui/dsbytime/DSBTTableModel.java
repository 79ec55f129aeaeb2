package com.ibm.cpstools.zBNA.gui.dsbytime;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only rows of the DSBTTablePanel. Each row has one cell per TCOLUMN, in TCOLUMN order,
 * which also gives the column names and classes.
 */
@SuppressWarnings("serial")
class DSBTTableModel extends AbstractTableModel {
	private final List<Object[]> data;

	DSBTTableModel(List<Object[]> data) {
		this.data = data;
	}

	@Override
	public int getRowCount() {
		return data.size();
	}

	@Override
	public int getColumnCount() {
		return DSBTTablePanel.TCOLUMN.size;
	}

	@Override
	public String getColumnName(int column) {
		return DSBTTablePanel.TCOLUMN.values()[column].getHeader();
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return DSBTTablePanel.TCOLUMN.values()[column].getColClass();
	}

	@Override
	public Object getValueAt(int row, int column) {
		return data.get(row)[column];
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
