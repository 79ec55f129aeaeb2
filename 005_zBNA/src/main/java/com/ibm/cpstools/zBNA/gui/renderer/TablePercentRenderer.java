/*
 * Renders Double cells as percentages through CPercent with precision argument 1, right-aligned
 * with two trailing spaces.
 */
package com.ibm.cpstools.zBNA.gui.renderer;

import com.ibm.cpstools.utils.CPercent;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TablePercentRenderer extends DefaultTableCellRenderer {
	/**
	 * When true, the Double is handed to CPercent unchanged. When false, it is divided by 100
	 * first, so 45.0 is passed as 0.45.
	 */
	private boolean alreadyPercent;
	
	public TablePercentRenderer(boolean alreadyPercent){
		super();
		this.alreadyPercent = alreadyPercent;
	}
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		((JLabel)c).setHorizontalAlignment(SwingConstants.TRAILING);
		
		// Null and String values keep the text the superclass set, and a String is also logged to
		// standard output. Any other value must be a Double.
		if (value == null) return c;
		if (value instanceof String) {
			System.out.println("%Renderer value was a String: "+value);
			return c;
		}
		if (alreadyPercent) {
		((JLabel)c).setText(CPercent.toString((Double)value,1)+"  ");
		} else {
			((JLabel)c).setText(CPercent.toString((Double)value/100.0,1)+"  ");				
		}
		return c;
	}
}
