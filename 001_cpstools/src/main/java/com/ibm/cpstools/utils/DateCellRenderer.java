package com.ibm.cpstools.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders java.util.Date cells in a SimpleDateFormat pattern, e.g. "yyyy-MM-dd" or "HH:mm".
 * Other values are shown as their text.
 */
public class DateCellRenderer extends DefaultTableCellRenderer {
	static String copyright() {
		return "\n"+
		"\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n"+
		"\n";
	}
	private static final long serialVersionUID = 1L;
	private final SimpleDateFormat format;

	public DateCellRenderer(String pattern) {
		format = new SimpleDateFormat(pattern);
	}

	protected void setValue(Object value) {
		setText(value instanceof Date ? format.format((Date) value) : (value == null ? "" : value.toString()));
	}
}
