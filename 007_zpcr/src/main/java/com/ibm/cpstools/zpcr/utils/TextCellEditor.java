package com.ibm.cpstools.zpcr.utils;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Edits a text cell in a text field; the padding blanks of the shown value are not edited.
 */
public class TextCellEditor extends DefaultCellEditor
{
	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	public TextCellEditor()
	{
		super(new JTextField());
		setClickCountToStart(1);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		JTextField field = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		field.setText(value == null ? "" : value.toString().trim());
		return field;
	}
}
