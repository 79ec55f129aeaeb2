package com.ibm.cpstools.utils;

import java.awt.Component;
import java.awt.Toolkit;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.text.DateFormatter;

/**
 * Edits java.util.Date cells as text in a SimpleDateFormat pattern, e.g. "yyyy-MM-dd" or "HH:mm".
 * The edited value is a new Date; text that does not match the pattern keeps the editor open.
 */
public class DateCellEditor extends DefaultCellEditor {
	static String copyright() {
		return "\n"+
		"\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n"+
		"\n";
	}
	private static final long serialVersionUID = 1L;
	private final JFormattedTextField field;

	public DateCellEditor(String pattern) {
		super(new JFormattedTextField(new DateFormatter(new SimpleDateFormat(pattern))));
		field = (JFormattedTextField) getComponent();
		field.setFocusLostBehavior(JFormattedTextField.PERSIST);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		super.getTableCellEditorComponent(table, value, isSelected, row, column);
		field.setValue(value);
		return field;
	}

	public Object getCellEditorValue() {
		return field.getValue();
	}

	public boolean stopCellEditing() {
		try {
			field.commitEdit();
		} catch (ParseException pe) {
			Toolkit.getDefaultToolkit().beep();
			return false;
		}
		return super.stopCellEditing();
	}
}
