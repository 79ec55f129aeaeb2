package com.ibm.cpstools.zBNA.gui.hyperlink;

import com.ibm.cpstools.utils.CPercent;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * zHyperLink percents. With alreadyPercent the value is a fraction (0.45 shows "45.0%"),
 * otherwise it is divided by 100 first. -1.0 and Double.MIN_VALUE mark values that can't be
 * estimated and show "n/a"; null shows blank.
 */
@SuppressWarnings("serial")
public class HyperLinkTablePercentRenderer extends DefaultTableCellRenderer {
	private final boolean alreadyPercent;

	public HyperLinkTablePercentRenderer(boolean alreadyPercent) {
		super();
		this.alreadyPercent = alreadyPercent;
	}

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
				((JLabel)c).setText(CPercent.toString(alreadyPercent ? d : d / 100.0, 1)+"  ");
			}
		}
		return c;
	}
}
