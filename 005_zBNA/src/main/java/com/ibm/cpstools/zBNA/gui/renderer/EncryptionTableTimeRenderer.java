/*
 * Renders time cells in a table as right-aligned text with two trailing spaces, scaling a value in
 * seconds to microseconds, milliseconds, seconds, minutes or hours. The render method takes the
 * label the Swing superclass prepares and replaces its text with the result of the static
 * formatTime.
 */
package com.ibm.cpstools.zBNA.gui.renderer;

import com.ibm.cpstools.utils.CDouble;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class EncryptionTableTimeRenderer  extends DefaultTableCellRenderer {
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
	/**
	 * This flag is static, so one setUseSubSeconds call changes every instance and every static
	 * formatTime call. When false, values under one second fall through to the seconds branch.
	 */
	static boolean useSubSeconds = true;
	public void setUseSubSeconds(boolean use) {
		useSubSeconds = use;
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
		// Zero shows as a dash, and so does any type other than Double, Integer or Long, because
		// it keeps 0.0. For example, 0.0005 is formatted as 500 with "us", 0.25 as 250 with "ms",
		// and 900 as 15 with "m".
		if (Math.abs(time) == 0.0) {
			valuel = "-";
		}
		else if (Math.abs(time) < 0.001 && useSubSeconds) {
			valuel = CDouble.toString(time*1000000,1)+"us";
		}
		else if (Math.abs(time) < 1.0 && useSubSeconds) {
			valuel = CDouble.toString(time*1000,1)+"ms";
		}
		else if (Math.abs(time) < 600.0) {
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
