/*
 * Right-aligns every cell and formats values that are not strings with "##0.0". Unselected rows
 * get a yellow background when changes[row] is true and the UIManager "JTable.background" color
 * otherwise.
 */
package com.ibm.cpstools.zCP3000.CECDefine;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
class ChangeRenderer extends DefaultTableCellRenderer {

	boolean[]	changes;
	DecimalFormat df;
	
	public ChangeRenderer(boolean[] aChanges) {
		super();
		changes = aChanges;
		df = new DecimalFormat("##0.0");
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component	c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		((JLabel)c).setHorizontalAlignment(SwingConstants.RIGHT);
		if (!(value instanceof String)) {
			// Replaces the text set by the superclass call; changes is indexed by view row, so it
			// must cover every row shown.
			setValue(df.format(value));
		}
		if (!isSelected) {
			if (changes[row])
				((JLabel)c).setBackground(Color.YELLOW);
			else
				((JLabel)c).setBackground(UIManager.getColor("JTable.background"));
		}
		return c;
	}

}
