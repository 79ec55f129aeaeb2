package com.ibm.cpstools.zCP3000.graph;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the section titles of a report document: HTML entities of the document are shown as
 * their characters, and the whole title is the tool tip.
 */
@SuppressWarnings("serial")
public class ModifyDocumentListCellRenderer extends DefaultListCellRenderer {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	public ModifyDocumentListCellRenderer() {
		super();
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		String title = value == null ? "" : value.toString().replace("&#8482;", "\u2122").replace("&amp;", "&");
		Component c = super.getListCellRendererComponent(list, title, index, isSelected, cellHasFocus);
		setToolTipText(title);
		return c;
	}
}
