/*
 * Right-aligns a numeric megabyte amount, formats it with CDouble to one decimal and pads it with
 * two spaces.
 */
package com.ibm.cpstools.zBNA.gui.renderer;

import com.ibm.cpstools.utils.CDouble;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Megabytes with one decimal. A positive amount under 0.1 MB shows as "<0.1"; null shows blank.
 */
@SuppressWarnings("serial")
public class TableMBTransferredRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);
		((JLabel)c).setHorizontalAlignment(SwingConstants.TRAILING);
		if (value instanceof Number) {
			// Only amounts strictly between 0 and 0.1 become "<0.1". For example, 0.04 shows
			// "<0.1", while 0, negative values and 0.25 go to CDouble.
			double mb = ((Number) value).doubleValue();
			((JLabel)c).setText((mb > 0 && mb < 0.1 ? "<0.1" : CDouble.toString(mb, 1))+"  ");
		}
		return c;
	}
}
