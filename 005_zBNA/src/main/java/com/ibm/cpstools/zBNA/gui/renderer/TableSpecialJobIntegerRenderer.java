package com.ibm.cpstools.zBNA.gui.renderer;

import com.ibm.cpstools.utils.CLong;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The step number of the job details. The step the details were opened for comes as a negative
 * number: it shows as its positive value in bold.
 */
@SuppressWarnings("serial")
public class TableSpecialJobIntegerRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);
		((JLabel)c).setHorizontalAlignment(SwingConstants.TRAILING);
		if (value instanceof Number) {
			long n = ((Number) value).longValue();
			((JLabel)c).setText(CLong.toString(Math.abs(n), 1)+"  ");
			c.setFont(n < 0 ? c.getFont().deriveFont(java.awt.Font.BOLD) : c.getFont().deriveFont(java.awt.Font.PLAIN));
		}
		return c;
	}
}
