package com.ibm.cpstools.zBNA.gui.hyperlink;

import com.ibm.cpstools.utils.CDouble;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * zHyperLink response times in milliseconds with three decimals. -1.0 and Double.MIN_VALUE mark
 * values that can't be estimated and show "n/a"; null shows blank.
 */
@SuppressWarnings("serial")
public class HyperLinkTableTimeRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);
		((JLabel)c).setHorizontalAlignment(SwingConstants.TRAILING);
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			if (d == -1.0 || d == Double.MIN_VALUE || Double.isNaN(d)) {
				((JLabel)c).setText("n/a  ");
			} else {
				((JLabel)c).setText(CDouble.toString(d, 3)+" ms  ");
			}
		}
		return c;
	}
}
