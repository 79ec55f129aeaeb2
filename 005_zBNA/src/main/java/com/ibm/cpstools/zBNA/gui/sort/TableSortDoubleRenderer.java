package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.utils.CDouble;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Numbers with a fixed count of decimals. Double.MIN_VALUE marks a value that is not available
 * and shows "n/a"; null shows blank.
 */
@SuppressWarnings("serial")
public class TableSortDoubleRenderer extends DefaultTableCellRenderer {
	private final int decimals;

	public TableSortDoubleRenderer(int decimals) {
		super();
		this.decimals = decimals;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);
		((JLabel)c).setHorizontalAlignment(SwingConstants.TRAILING);
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			((JLabel)c).setText((d == Double.MIN_VALUE ? "n/a" : CDouble.toString(d, decimals))+"  ");
		}
		return c;
	}
}
