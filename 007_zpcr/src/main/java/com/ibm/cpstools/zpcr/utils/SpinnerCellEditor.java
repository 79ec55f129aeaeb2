package com.ibm.cpstools.zpcr.utils;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellEditor;

/**
 * Edits a numeric cell with a spinner. A shown value such as "12.5%" starts the spinner at
 * 12.5; a value that is not a number leaves the spinner where it was.
 */
public class SpinnerCellEditor extends AbstractCellEditor implements TableCellEditor
{
	private final JSpinner spinner;

	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	public SpinnerCellEditor(SpinnerNumberModel model)
	{
		spinner = new JSpinner(model);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		if (value != null)
		{
			String text = value.toString().trim();
			int index = text.indexOf('%');
			try
			{
				double number = Double.parseDouble(index > 0 ? text.substring(0, index).trim() : text);
				Number current = (Number) spinner.getValue();
				// Keep the model's number type (an Integer model gets an Integer).
				spinner.setValue(current instanceof Integer ? (Object) Integer.valueOf(Math.round((float) number)) : (Object) Double.valueOf(number));
			}
			catch (IllegalArgumentException e)
			{
				// not a number (NumberFormatException) or out of the model's range: the spinner keeps
				// its value
			}
		}
		return spinner;
	}

	@Override
	public Object getCellEditorValue()
	{
		return spinner.getValue();
	}

	/**
	 * Commits a value typed into the spinner's field before editing stops.
	 */
	@Override
	public boolean stopCellEditing()
	{
		try
		{
			spinner.commitEdit();
		}
		catch (ParseException e)
		{
			// the typed text is invalid: the last valid value is kept
		}
		return super.stopCellEditing();
	}
}
