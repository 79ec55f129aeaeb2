/*
 * Keeps the superclass's text and colours and only sets the horizontal alignment chosen at
 * construction.
 */
package com.ibm.cpstools.zBNA.gui.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Text with the given SwingConstants alignment (LEFT, CENTER or RIGHT). Null shows blank.
 */
@SuppressWarnings("serial")
public class TableStringRenderer extends DefaultTableCellRenderer {
	/**
	 * This value is applied on every render because the same label is reused for every cell.
	 * JLabel throws IllegalArgumentException for a value it does not accept.
	 */
	private final int alignment;

	public TableStringRenderer(int alignment) {
		super();
		this.alignment = alignment;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);
		((JLabel)c).setHorizontalAlignment(alignment);
		return c;
	}
}
