package com.ibm.cpstools.zpcr.utils;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Edits a numeric cell in a right-aligned text field; the table model checks the value entered.
 * The padding blanks of the shown value are not edited.
 */
public class NumericCellEditor extends DefaultCellEditor
{
	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	public NumericCellEditor()
	{
		super(new JTextField());
		((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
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
