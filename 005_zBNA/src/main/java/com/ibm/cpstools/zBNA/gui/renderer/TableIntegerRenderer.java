/*
 * Renders a numeric cell as a right-aligned count: the value is cut to a long, grouped by CLong
 * and padded with two trailing spaces.
 */
package com.ibm.cpstools.zBNA.gui.renderer;

import com.ibm.cpstools.utils.CLong;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Right-aligned integer counts with grouping. Null shows blank.
 */
@SuppressWarnings("serial")
public class TableIntegerRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);
		((JLabel)c).setHorizontalAlignment(SwingConstants.TRAILING);
		// A Double is truncated, so 3.9 shows 3. Any other type keeps the superclass's text.
		if (value instanceof Number) {
			((JLabel)c).setText(CLong.toString(((Number) value).longValue(), 1)+"  ");
		}
		return c;
	}
}
