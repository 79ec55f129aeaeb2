/*
 * Right-aligns every cell and takes its text from formatLong, which is public and static so other
 * code can produce the same text without a table.
 */
package com.ibm.cpstools.zBNA.gui.renderer;

import com.ibm.cpstools.utils.CLong;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Right-aligned long counts with grouping, for example 1234567 as "1,234,567". Null shows blank.
 */
@SuppressWarnings("serial")
public class TableLongRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);
		((JLabel)c).setHorizontalAlignment(SwingConstants.TRAILING);
		((JLabel)c).setText(formatLong(value)+"  ");
		return c;
	}

	/**
	 * Null gives "", a String passes through unchanged, a Number is cut to a long and grouped, and
	 * anything else uses toString(). The renderer adds padding even for null, so a null cell holds
	 * two spaces.
	 */
	public static String formatLong(Object value) {
		if (value == null) return "";
		if (value instanceof String) return (String) value;
		if (value instanceof Number) return CLong.toString(((Number) value).longValue(), 1);
		return value.toString();
	}
}
