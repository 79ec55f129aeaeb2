package com.ibm.cpstools.zBNA.gui.dstechoptions;

import com.ibm.cpstools.zBNA.gui.ReadOnlyRowsTableModel;

import java.util.List;

/**
 * Read-only rows of the DSTOTablePanel. Each row has one cell per TCOLUMN, in TCOLUMN order,
 * which also gives the column names and classes.
 */
@SuppressWarnings("serial")
class DSTOTableModel extends ReadOnlyRowsTableModel {

	DSTOTableModel(List<Object[]> data) {
		super(data);
	}

	@Override
	public int getColumnCount() {
		return DSTOTablePanel.TCOLUMN.size;
	}

	@Override
	public String getColumnName(int column) {
		return DSTOTablePanel.TCOLUMN.values()[column].getHeader();
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return DSTOTablePanel.TCOLUMN.values()[column].getColClass();
	}
}
