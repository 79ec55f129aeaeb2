package com.ibm.cpstools.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/*****************************************************************************
 * A table model that shows the rows of a source model in a sorted sequence.
 * The sort is an index array: view row i shows source row getSourceIndex(i).
 * Subclasses build their own sequence in sortRows and hand it over with
 * updateSortIndexes; without a sort (or when the source row count no longer
 * matches the sequence) rows are shown in source order.
 */
public abstract class SortedTableModel extends AbstractTableModel implements TableModelListener {
	static String copyright() {
		return "\n\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n\n";
	}

	protected TableModel model;
	private int[] sortIndexes;

	public SortedTableModel(TableModel model) {
		this.model = model;
		model.addTableModelListener(this);
	}

	/**
	 * Sorts the rows on the values of one column: numbers by value, other values of one
	 * class by their natural order, anything else by its text. Equal values keep source order.
	 *
	 * @param column the model column to sort on
	 * @param ascending true for ascending, false for descending
	 */
	public void sortRows(int column, boolean ascending) {
		final int col = column;
		List<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < model.getRowCount(); i++) {
			rows.add(i);
		}
		Collections.sort(rows, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				return compareValues(model.getValueAt(a, col), model.getValueAt(b, col));
			}
		});
		if (!ascending) {
			Collections.reverse(rows);
		}
		int[] indexValues = new int[rows.size()];
		for (int i = 0; i < indexValues.length; i++) {
			indexValues[i] = rows.get(i);
		}
		updateSortIndexes(indexValues);
		refreshViews();
	}

	@SuppressWarnings("unchecked")
	private static int compareValues(Object a, Object b) {
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) {
			return ((Comparable<Object>) a).compareTo(b);
		}
		return String.valueOf(a == null ? "" : a).compareTo(String.valueOf(b == null ? "" : b));
	}

	/**
	 * Drops the sort; rows show in source order again.
	 */
	public void clearSort() {
		sortIndexes = null;
		refreshViews();
	}

	/**
	 * @param indexValues the source row of each view row
	 */
	protected void updateSortIndexes(int[] indexValues) {
		sortIndexes = indexValues;
	}

	private boolean isSorted() {
		return sortIndexes != null && sortIndexes.length == model.getRowCount();
	}

	/**
	 * @param row a view row
	 * @return the source model row shown in that view row
	 */
	public int getSourceIndex(int row) {
		return (isSorted() && row >= 0 && row < sortIndexes.length) ? sortIndexes[row] : row;
	}

	/**
	 * @param row a source model row
	 * @return the view row that shows it, or -1 when there is no such row
	 */
	public int getSortedIndex(int row) {
		if (!isSorted()) {
			return (row >= 0 && row < model.getRowCount()) ? row : -1;
		}
		for (int i = 0; i < sortIndexes.length; i++) {
			if (sortIndexes[i] == row) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the source row of every view row, in view order
	 */
	public int[] getAllRowsInSortedSequence() {
		int[] rows = new int[model.getRowCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = getSourceIndex(i);
		}
		return rows;
	}

	/**
	 * Tells the views that the rows (or their sequence) changed.
	 */
	public void refreshViews() {
		fireTableDataChanged();
	}

	public TableModel getModel() {
		return model;
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(getSourceIndex(row), column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(getSourceIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, getSourceIndex(row), column);
	}

	/**
	 * Changes of the source model are passed on to the views of this model. A change of the
	 * structure or of single rows is passed on as a change of all data, since the view rows of
	 * a sorted table are not the source rows.
	 */
	public void tableChanged(TableModelEvent e) {
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			fireTableStructureChanged();
		} else {
			fireTableDataChanged();
		}
	}
}
