/*
 * Renders durations in seconds as right-aligned text in seconds, minutes or hours, with two
 * trailing spaces. The static formatTime does the conversion and can also be called on its own.
 */
package com.ibm.cpstools.zBNA.gui.renderer;

import com.ibm.cpstools.utils.CDouble;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TableTimeRenderer   extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table, 
			Object value,boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, 
				value, isSelected, hasFocus, row, column);
		((JLabel)c).setHorizontalAlignment(SwingConstants.TRAILING);
		
		String valuel = formatTime(value);		
				
		((JLabel)c).setText(valuel+"  ");
		return c;
	}

	public static String formatTime(Object value) {
		double time=0.0;
		if (value == null) return "";
		if (value instanceof String) return (String) value;
		if (value instanceof Double) {
			if (((Double) value).doubleValue() == Double.MIN_VALUE) {
				return "n/a";
			}
			time = ((Double) value).doubleValue();
		}
		else if (value instanceof Integer) time = ((Integer) value).doubleValue();
		else if (value instanceof Long) time = ((Long) value).doubleValue();

		String valuel=null;
		// Under 600 s the value stays in seconds. Up to an hour it is divided by 60, so 900 gives
		// 15 with "m". Beyond that it is divided by 3600, so 7200 gives 2 with "h". Zero, and
		// types other than Double, Integer or Long, are formatted as 0 seconds rather than
		// blanked.
		if (Math.abs(time) < 600.0) {
			valuel = CDouble.toString(time,1)+"s";
		}
		else if (Math.abs(time) < (60.0*60)) {
			valuel = CDouble.toString(time/60.0,1)+"m";
		}
		else {
			valuel = CDouble.toString(time/3600.0,1)+"h";
		}
		return valuel;
	}

}
