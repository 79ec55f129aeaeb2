package com.ibm.cpstools.zBNA.gui.dsbytime;

import com.ibm.cpstools.zBNA.gui.ReadOnlyRowsTableModel;

import java.util.List;

/**
 * Read-only rows of the DSBTTablePanel. Each row has one cell per TCOLUMN, in TCOLUMN order,
 * which also gives the column names and classes.
 */
@SuppressWarnings("serial")
class DSBTTableModel extends ReadOnlyRowsTableModel {

	DSBTTableModel(List<Object[]> data) {
		super(data);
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
}
