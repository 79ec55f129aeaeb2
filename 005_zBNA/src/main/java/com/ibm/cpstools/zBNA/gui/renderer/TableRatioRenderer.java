/*
 * Renders a numeric ratio as "value:1" text, right-aligned with two trailing spaces. Null shows as
 * empty text, a String is shown as is, and an exact Double.MIN_VALUE shows as n/a.
 */
package com.ibm.cpstools.zBNA.gui.renderer;

import com.ibm.cpstools.utils.CDouble;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TableRatioRenderer  extends DefaultTableCellRenderer {
	
	@Override
	public Component getTableCellRendererComponent(JTable table, 
			Object value,boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, 
				value, isSelected, hasFocus, row, column);
		((JLabel)c).setHorizontalAlignment(SwingConstants.TRAILING);
		
		String valuel = formatRatio(value);		
				
		((JLabel)c).setText(valuel+"  ");
		return c;
	}

	public static String formatRatio(Object value) {
		double ratio=0.0;
		if (value == null) return "";
		if (value instanceof String) return (String) value;
		if (value instanceof Double) {
			if (((Double) value).doubleValue() == Double.MIN_VALUE) {
				return "n/a";
			}
			ratio = ((Double) value).doubleValue();
		}
		else if (value instanceof Integer) ratio = ((Integer) value).doubleValue();
		else if (value instanceof Long) ratio = ((Long) value).doubleValue();

		String valuel=null;
			// A trailing ".0" is dropped, so 2.0 shows as "2:1" while 2.5 shows as "2.5:1".
			valuel = CDouble.toString(ratio,1);
			if (valuel.endsWith(".0")) valuel = valuel.substring(0,valuel.length()-2);
			valuel = valuel + ":1";
		// A result of "1:1", from 1.0 for instance, is shown as n/a instead.
		if (valuel.equals("1:1")) valuel = "n/a";
		return valuel;
	}
}
