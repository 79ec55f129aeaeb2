package com.ibm.cpstools.zBNA.gui.renderer;

import com.ibm.cpstools.utils.CPercent;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The synchronous request share of a CF structure, a fraction shown as a percent with one
 * decimal. Null (no requests) shows blank.
 */
@SuppressWarnings("serial")
public class TableCFPercentRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);
		((JLabel)c).setHorizontalAlignment(SwingConstants.TRAILING);
		if (value instanceof Number) {
			((JLabel)c).setText(CPercent.toString(((Number) value).doubleValue(), 1)+"  ");
		}
		return c;
	}
}
