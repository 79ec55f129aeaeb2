/*
 * Renders a read-to-write ratio as text such as "3:1" or "1:4", right-aligned with two trailing
 * spaces, with "R" for infinity and "W" for zero.
 */
package com.ibm.cpstools.zBNA.gui.renderer;

import com.ibm.cpstools.utils.CDouble;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TableRWRatioRenderer  extends DefaultTableCellRenderer {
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
		// An exact Double.MIN_VALUE is shown as n/a. Types other than Double, Integer or Long keep
		// 0.0 and so show "W".
		if (value instanceof Double) {
			if (((Double) value).doubleValue() == Double.MIN_VALUE) {
				return "n/a";
			}
			ratio = ((Double) value).doubleValue();
		}
		else if (value instanceof Integer) ratio = ((Integer) value).doubleValue();
		else if (value instanceof Long) ratio = ((Long) value).doubleValue();
		// Only reads or only writes
		if (ratio == Double.POSITIVE_INFINITY) return "R";
		else if (ratio == 0.0) return "W";
		
		String valuel=null;
		// Ratios of one or more put the value first: 3.0 formats as "3.0", loses the ".0" and
		// becomes "3:1".
		if (ratio >= 1.0)
			{
			valuel = CDouble.toString(ratio,1);
			if (valuel.endsWith(".0")) valuel = valuel.substring(0,valuel.length()-2);
			valuel = valuel + ":1";
			}
		else {
			// Below one, the reciprocal goes second: 0.25 gives 4, shown as "1:4".
			valuel = CDouble.toString(1/ratio,1); 
			
			if (valuel.endsWith(".0")) valuel = valuel.substring(0,valuel.length()-2);
			valuel = "1:"+valuel; 
			}
		return valuel;
	}
}
