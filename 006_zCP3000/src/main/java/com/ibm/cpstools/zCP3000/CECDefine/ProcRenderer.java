package com.ibm.cpstools.zCP3000.CECDefine;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the processor column; the tool tip of each cell comes from the data for its row.
 */
@SuppressWarnings("serial")
public class ProcRenderer extends DefaultTableCellRenderer {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	ProcRendererInterface data;

	public ProcRenderer(ProcRendererInterface aData) {
		super();
		data = aData;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The row is converted because the table may be sorted.
		((JLabel) c).setToolTipText(data.getToolTipText(table.convertRowIndexToModel(row)));
		return c;
	}
}
