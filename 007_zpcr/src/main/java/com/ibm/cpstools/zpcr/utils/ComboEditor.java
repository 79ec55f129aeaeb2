package com.ibm.cpstools.zpcr.utils;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * A column editor that edits each row with its own editor, e.g. a combo box listing the SCPs
 * the partition of that row supports. Rows without one are edited in a text field.
 */
public class ComboEditor extends AbstractCellEditor implements TableCellEditor
{
	private final JTable table;
	private final Map<Integer, TableCellEditor> editors = new HashMap<Integer, TableCellEditor>();
	private final TableCellEditor defaultEditor = new DefaultCellEditor(new JTextField());
	private TableCellEditor editor = defaultEditor;

	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	/**
	 * Passes the end of editing of a row editor on to the table, which listens to this editor.
	 */
	private final CellEditorListener relay = new CellEditorListener()
	{
		@Override
		public void editingStopped(ChangeEvent e)
		{
			fireEditingStopped();
		}

		@Override
		public void editingCanceled(ChangeEvent e)
		{
			fireEditingCanceled();
		}
	};

	public ComboEditor(JTable table)
	{
		this.table = table;
		defaultEditor.addCellEditorListener(relay);
	}

	/**
	 * Sets the editor of one row.
	 */
	public void setEditorAt(int row, DefaultCellEditor rowEditor)
	{
		rowEditor.addCellEditorListener(relay);
		editors.put(row, rowEditor);
	}

	private TableCellEditor editorFor(int row)
	{
		TableCellEditor e = editors.get(row);
		return e != null ? e : defaultEditor;
	}

	@Override
	public Component getTableCellEditorComponent(JTable jt, Object value, boolean isSelected, int row, int column)
	{
		editor = editorFor(row);
		return editor.getTableCellEditorComponent(jt, value, isSelected, row, column);
	}

	@Override
	public Object getCellEditorValue()
	{
		return editor.getCellEditorValue();
	}

	@Override
	public boolean stopCellEditing()
	{
		return editor.stopCellEditing();
	}

	@Override
	public void cancelCellEditing()
	{
		editor.cancelCellEditing();
	}

	/**
	 * A mouse event picks the editor of the row clicked.
	 */
	@Override
	public boolean isCellEditable(EventObject anEvent)
	{
		if (anEvent instanceof MouseEvent)
		{
			editor = editorFor(table.rowAtPoint(((MouseEvent) anEvent).getPoint()));
		}
		return editor.isCellEditable(anEvent);
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent)
	{
		return editor.shouldSelectCell(anEvent);
	}
}
