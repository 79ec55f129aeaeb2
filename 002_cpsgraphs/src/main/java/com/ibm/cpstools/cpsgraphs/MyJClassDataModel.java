package com.ibm.cpstools.cpsgraphs;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a chart data view (ChartAttributes.dataView1..3) for a JCChartSwingDataSource.
 * Each row of data is one point (x label) and each column one series, so data[i][j] is
 * series j at point i, handed out as a Float.
 */
class MyJClassDataModel extends AbstractTableModel {

	static String copyright() { return "\n\n(C) Copyright Example Corp. 2005, 2023.\n\n"; }

	private final float[][] data;

	MyJClassDataModel(float[][] data) {
		this.data = data;
	}

	public int getRowCount() {
		return (data == null) ? 0 : data.length;
	}

	/**
	 * The first row gives the number of series; an empty view has none.
	 */
	public int getColumnCount() {
		return (data == null || data.length == 0) ? 0 : data[0].length;
	}

	public Object getValueAt(int row, int column) {
		return Float.valueOf(data[row][column]);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return Float.class;
	}
}
