package com.ibm.cpstools.zBNA.gui.zedc;

import com.ibm.cpstools.utils.CDouble;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * zEDC projections with one decimal, the same rules as the zEDC CSV: in the R:W ratio column
 * +Infinity (read only) shows "R" and 0 (write only) "W", in the compression ratio column 1.0
 * shows "N/A". Null (already zEDC compressed) shows blank.
 */
@SuppressWarnings("serial")
public class TablezEDCDoubleRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);
		((JLabel)c).setHorizontalAlignment(SwingConstants.TRAILING);
		if (value instanceof Number) {
			((JLabel)c).setText(format(((Number) value).doubleValue(), table.convertColumnIndexToModel(column))+"  ");
		}
		return c;
	}

	static String format(double d, int modelColumn) {
		if (modelColumn == EDCTable.RW_RATIO) {
			if (d == Double.POSITIVE_INFINITY) return "R";
			if (d == 0.0) return "W";
		}
		if (modelColumn == EDCTable.COMP_RATIO && d == 1.0) {
			return "N/A";
		}
		return CDouble.toString(d, 1);
	}
}
