package com.ibm.cpstools.zBNA.gui;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table rows, one Object[] a row with one cell per column. A subclass gives the column
 * count, names and classes.
 */
@SuppressWarnings("serial")
public abstract class ReadOnlyRowsTableModel extends AbstractTableModel {
	private final List<Object[]> data;

	protected ReadOnlyRowsTableModel(List<Object[]> data) {
		this.data = data;
	}

	@Override
	public int getRowCount() {
		return data.size();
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
