package com.ibm.cpstools.zCP3000.graph;

import com.ibm.cpstools.cpsgraphs.GraphOptionsData;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The table of GraphSelW: column 0 the graph's short name, column 1 a mark ("*") when the graph
 * is one of the favorites of the mode, "" otherwise, column 2 the graph title. Besides the cells
 * it keeps, per row, whether the graph is valid for the model and the tool tip that says why not.
 */
public class GraphTableModel extends AbstractTableModel {

	static final String copyright() {
		return "\n\n(C) Copyright Acme Ltd. 2008, 2025. All Rights Reserved.\n\n";
	}

	private static final long serialVersionUID = 1L;

	static final String[] columnNames = { "Report", "Favorite", "Title" };

	private final Vector<Vector<String>> names;
	private final List<Boolean> valid;
	private final List<String> toolTips;
	private final String[] favorites;

	/**
	 * @param names one row per graph: short name, title
	 * @param valid per row, true if the graph is valid for the model
	 * @param toolTips per row, the tool tip of an invalid graph (or null)
	 * @param god graph options holding the favorites
	 * @param modePrefix prefix of the favorites keys of the current mode
	 */
	public GraphTableModel(Vector<Vector<String>> names, List<Boolean> valid, List<String> toolTips,
			GraphOptionsData god, String modePrefix) {
		this.names = names;
		this.valid = valid;
		this.toolTips = toolTips;
		favorites = new String[names.size()];
		for (int i = 0; i < favorites.length; i++)
			favorites[i] = god != null && god.isGraphFavorite(names.get(i).get(0), modePrefix) ? "*" : "";
	}

	public int getRowCount() {
		return names.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return String.class;
	}

	public Object getValueAt(int row, int column) {
		switch (column) {
		case 0: return names.get(row).get(0);
		case 1: return favorites[row];
		default: return names.get(row).get(1);
		}
	}

	/**
	 * @param row model row
	 * @return true if the graph of the row is valid for the current model
	 */
	public boolean isValid(int row) {
		return valid.get(row).booleanValue();
	}

	/**
	 * @param row model row
	 * @return the tool tip of the row, null when there is none
	 */
	public String getToolTip(int row) {
		return toolTips.get(row);
	}
}
