/*
 * Adapts a two-dimensional row array to a Swing table, with column types taken from the EDCTable
 * column constants. The key checkbox column is the only editable one, and only while the model is
 * in its show-all key mode. Ticking a box records the row's data set name in the EDCModel key set.
 * The whole key column is then rebuilt from that set, and the table pane's labels are refreshed.
 */
package com.ibm.cpstools.zBNA.gui.zedc;

import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCRec;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class EDCTableModel extends AbstractTableModel {
	private Object[][] data;
	String[] headers;
	EDCWindow window;
	EDCModel model;

	public EDCTableModel(Object[][] data, String[] headers, BNAWindow window) {
		this.data = data;
		this.headers = headers;
		this.window = (EDCWindow) window;
		model = (EDCModel) this.window.getModel();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class getColumnClass(int columnIndex) {
		switch (columnIndex) {
			// Boolean makes JTable render this column as a checkbox; any column not listed falls
			// back to String.
			case EDCTable.KEY: return Boolean.class;
			case EDCTable.RW_RATIO: return Double.class;
			case EDCTable.COMP_RATIO: return Double.class;
			case EDCTable.DIOCOUNT: return Long.class;
			case EDCTable.STAT: return Integer.class;
			case EDCTable.DIOTIME: return Double.class;
			case EDCTable.DCPUTIME: return Double.class;
			case EDCTable.DSTOREMB: return Double.class;
		}
		return String.class;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		if (column == EDCTable.KEY) {
			// The data set name, not the row index, identifies the entry, so the key survives
			// re-sorting or re-filtering of the rows.
			String dsn = (String) getValueAt(row, EDCTable.DSN);
			model.addRemoveKeyItem(dsn, (Boolean) value);
			// Runs after the model change so every row, not only the edited one, reflects the
			// updated key set.
			updateKeyColumn();
			((EDCTable) window.getTablePane()).updateLabels();
		}
	}

	@Override
	public Object getValueAt(int row, int col) {
		return data[row][col];
	}

	protected void updateKeyColumn() {
		for (int i = 0; i < getRowCount(); i++) {
			// Assumes row i of the array matches record i of model.getRecs(); a longer array than
			// the record list would fail here.
			data[i][EDCTable.KEY] = model.getKeyItems().contains(model.getRecs().get(i).getDSN());
		}
		fireTableDataChanged();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		if (column == EDCTable.KEY) {
			if (model.isKeyOnlyShowAll()) {
				return true;
			} else {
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
	 * Only swaps the array and fires no event, so the table shows new names only after a later
	 * structure or data change.
	 */
	public void setColumnNames(String[] headers) {
		this.headers = headers;
	}
	
    public void setData(Object[][] data) {
        this.data = data;
        fireTableDataChanged();
    }

	/**
	 * Copies each row into its own Vector, giving the rows in the same order as the array.
	 */
	@SuppressWarnings("unchecked")
	public Vector<Vector<?>> getDataVector() {
		Vector<Vector<?>> v = new Vector<Vector<?>>();
		
		for (int row = 0; row < data.length; row++) {
			v.add(new Vector(Arrays.asList(data[row])));
		}
		
		return v;
	}

}
