/*
 * A single label paints every cell of one column. The table calls getTableCellRendererComponent
 * for each cell, and each call resets colors, font and text before returning the same component.
 */
package com.ibm.cpstools.zpcr.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders every cell of a column on one background color, aligned 'L'eft, 'C'enter or 'R'ight.
 */
class ColumnColorRenderer extends JLabel implements TableCellRenderer {

	private final Color background;

	ColumnColorRenderer(Color background, char align) {
		this.background = background;
		setOpaque(true);
		// Any character other than 'C' or 'R', including a lowercase one, falls back to LEFT.
		setHorizontalAlignment(align == 'C' ? SwingConstants.CENTER : align == 'R' ? SwingConstants.RIGHT : SwingConstants.LEFT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setBackground(isSelected ? table.getSelectionBackground() : background);
		setFont(table.getFont());
		setText(value == null ? "" : value.toString());
		return this;
	}
}
