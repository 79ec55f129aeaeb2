package com.ibm.cpstools.utils;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Sizes the columns of a table to their content: each column's preferred width becomes the width
 * of its widest header or cell, as its renderers draw them, plus a margin.
 */
public class JTableColumnAutoSizer {
	static String copyright() {
		return "\n"+
		"\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n"+
		"\n";
	}

	private JTableColumnAutoSizer() {
	}

	/** Sizes all columns with a margin of 5 pixels, looking at every row. */
	public static void autoSizeColumns(JTable table) {
		autoSizeColumns(table, 5);
	}

	/** Sizes all columns with the given margin, looking at every row. */
	public static void autoSizeColumns(JTable table, int margin) {
		autoSizeColumns(table, margin, Integer.MAX_VALUE);
	}

	/**
	 * Sizes all columns with the given margin, looking only at the first maxRows rows (for large
	 * tables).
	 */
	public static void autoSizeColumns(JTable table, int margin, int maxRows) {
		TableColumnModel tcm = table.getColumnModel();
		for (int col = 0; col < tcm.getColumnCount(); col++) {
			setWidth(tcm.getColumn(col), requiredWidth(table, col, maxRows) + margin);
		}
	}

	/**
	 * Sizes all columns with the given margin. When consistent is true, a column narrower than a
	 * width of consistentWidths is widened to the smallest such width that holds it (e.g. with
	 * {45, 60} a 30 pixel column gets 45 and a 50 pixel one 60), so that columns of similar
	 * content line up with the same width.
	 */
	public static void autoSizeColumns(JTable table, int margin, boolean consistent, int[] consistentWidths) {
		TableColumnModel tcm = table.getColumnModel();
		for (int col = 0; col < tcm.getColumnCount(); col++) {
			int width = requiredWidth(table, col, Integer.MAX_VALUE) + margin;
			if (consistent && consistentWidths != null) {
				int best = Integer.MAX_VALUE;
				for (int w : consistentWidths) {
					if (w >= width && w < best) {
						best = w;
					}
				}
				if (best != Integer.MAX_VALUE) {
					width = best;
				}
			}
			setWidth(tcm.getColumn(col), width);
		}
	}

	private static void setWidth(TableColumn column, int width) {
		column.setPreferredWidth(width);
		column.setWidth(column.getPreferredWidth());
	}

	/**
	 * @return the widest preferred width of the header and of the first maxRows cells of the
	 *         column at view index col
	 */
	private static int requiredWidth(JTable table, int col, int maxRows) {
		TableColumn column = table.getColumnModel().getColumn(col);
		int width = 0;
		JTableHeader header = table.getTableHeader();
		TableCellRenderer renderer = column.getHeaderRenderer();
		if (renderer == null && header != null) {
			renderer = header.getDefaultRenderer();
		}
		if (renderer != null) {
			Component c = renderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, col);
			width = c.getPreferredSize().width;
		}
		int rows = Math.min(table.getRowCount(), maxRows);
		for (int row = 0; row < rows; row++) {
			Component c = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
			width = Math.max(width, c.getPreferredSize().width);
		}
		return width;
	}
}
