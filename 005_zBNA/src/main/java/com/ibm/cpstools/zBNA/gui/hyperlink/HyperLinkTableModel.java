package com.ibm.cpstools.zBNA.gui.hyperlink;

import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over the zHyperLink rows built by HyperLinkTable.getData, one row per entry of
 * the model's getAllRecs() in the same order. Only column 0, the key flag, can be edited.
 */
@SuppressWarnings("serial")
public class HyperLinkTableModel extends AbstractTableModel {

	private Object[][] data;
	String[] headers;
	BNAWindow window;
	HyperLinkModel model;

	public HyperLinkTableModel(Object[][] data, String[] headers, BNAWindow window) {
		super();
		this.data = data;
		this.headers = headers;
		this.window = window;
		this.model = (HyperLinkModel) window.getModel();
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Column 0 renders as a checkbox; numeric columns sort by value.
		switch (columnIndex) {
		case HyperLinkTable.KEY:
			return Boolean.class;
		case HyperLinkTable.BLOCK_SIZE:
		case HyperLinkTable.DSION:
			return Long.class;
		case HyperLinkTable.READ_PERCENT:
		case HyperLinkTable.HL_ELIGIBLE_PERCENT:
		case HyperLinkTable.HL_HIT_PERCENT:
		case HyperLinkTable.IO_RESPONSE:
		case HyperLinkTable.EST_HL_RESPONSE:
		case HyperLinkTable.DELTA_PERCENT:
		case HyperLinkTable.DIS_IO_RESPONSE:
		case HyperLinkTable.EST_DIS_HL_RESPONSE:
		case HyperLinkTable.DELTA_DIS_PERCENT:
			return Double.class;
		default:
			return String.class;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		// A key edit goes to the model by the data set name; the whole key column is then
		// rewritten from the model's key list.
		if (column == HyperLinkTable.KEY) {
			String dsn = (String) getValueAt(row, HyperLinkTable.DSN);
			model.addRemoveKeyItem(dsn, (Boolean) value);
			updateKeyColumn();
			((HyperLinkTable) window.getTablePane()).updateLabels();
		}
	}

	@Override
	public Object getValueAt(int row, int col) {
		return data[row][col];
	}

	/**
	 * Sets every key cell from the model's key items. Row i must be the model's record i.
	 */
	protected void updateKeyColumn() {
		for (int i = 0; i < getRowCount(); i++) {
			data[i][HyperLinkTable.KEY] = model.getKeyItems().contains(model.getAllRecs().get(i).getDSN());
		}
		fireTableDataChanged();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Key checkboxes are editable only while the model shows all data sets.
		return column == HyperLinkTable.KEY && model.isKeyOnlyShowAll();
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

	public void setData(Object[][] data) {
		this.data = data;
		fireTableDataChanged();
	}

	/**
	 * Each row copied into a new Vector, so changes to the result do not reach the table.
	 */
	public Vector<Vector<?>> getDataVector() {
		Vector<Vector<?>> v = new Vector<Vector<?>>();
		for (int row = 0; row < data.length; row++) {
			v.add(new Vector<Object>(Arrays.asList(data[row])));
		}
		return v;
	}
}
