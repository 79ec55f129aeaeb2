/*
 * Renders LPAR weight cells with right alignment. An Integer value of -1 is shown as the text
 * "Ded". Any other value, including -1 held as another type, keeps the text that
 * DefaultTableCellRenderer gives it.
 */
package com.ibm.cpstools.zCP3000.CECDefine;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Right-aligned renderer of an LPAR weight; -1 marks a dedicated partition and shows as "Ded",
 * as in WeightEditor.
 */
@SuppressWarnings("serial")
public class WeightRenderer extends DefaultTableCellRenderer {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	public WeightRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		((JLabel) c).setHorizontalAlignment(SwingConstants.RIGHT);
		// setValue runs after the super call so that "Ded" replaces the text super set from the
		// value. This works because DefaultTableCellRenderer returns itself as the component.
		if (value instanceof Integer && ((Integer) value).intValue() == -1) {
			setValue("Ded");
		}
		return c;
	}
}
