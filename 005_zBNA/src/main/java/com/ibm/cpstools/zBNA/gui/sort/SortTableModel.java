/*
 * Serves a two-dimensional array built by SortTable.getData as a read-only table model, with
 * column titles from a separate header array. The row count follows the data array and the column
 * count follows the headers, so every data row must be at least as wide as the header array. It
 * keeps the SortWindow's SortModel to supply the machine type shown in the delta column group, and
 * setData swaps in a new array and tells listeners to re-read it.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.model.sort.SortModel;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class SortTableModel extends AbstractTableModel 
{
	private Object[][] data;
	String[] headers; 
	SortWindow window;
	SortModel model;

	public SortTableModel(Object[][] data, String[] headers, BNAWindow window) 
	{
		this.data = data;
		this.headers = headers; 
		// The cast requires the window passed in to be a SortWindow.
		this.window = (SortWindow) window;
		this.model = (SortModel) this.window.getModel();
	}

	/**
	 * Numeric columns report Double and all others, including unknown indexes, report String;
	 * JTable uses this class to pick default renderers and the sorter's default comparison.
	 */
	public Class<?> getColumnClass(int columnIndex) {

		switch (columnIndex) {
		case SortTable.GB_SORTED:
		case SortTable.AVG_REC_LENGTH:
		case SortTable.NUM_RECS:
		case SortTable.ELAPSED_TIME:
		case SortTable.GCP_TIME:
		case SortTable.MEMORY_USED:
		case SortTable.DELAPSED:
		case SortTable.DCPUTIME:
		case SortTable.WORK_IO:

			return Double.class;
		case SortTable.JOB_NAME:
		case SortTable.STEP_NAME:
		case SortTable.PROC_STEP:
		case SortTable.PROGRAM:
		case SortTable.LOCATION:
		case SortTable.MEM_LIMIT:
		case SortTable.REC_FORMAT:
		case SortTable.NOT_USED_CODE:
		default:
			return String.class;   
		}
	}

	/**
	 * Edits are discarded; with isCellEditable always false, the table never offers any.
	 */
	public void setValueAt(Object value, int row, int column) {
	}

	public Object getValueAt(int row, int col) 
	{
		return data[row][col];
	}

	public boolean isCellEditable(int row, int column) 
	{
		return false;
	}

	public int getRowCount() 
	{
		return data.length;
	}

	public int getColumnCount() 
	{
		return headers.length;
	}

	public String getColumnName(int columnIndex) 
	{
		return headers[columnIndex];
	}

	public void setColumnNames(String headers[])
	{
		this.headers = headers;
	}
	
	public void setData(Object[][] data)
	{
		this.data = data;
		// fireTableDataChanged makes the table and its row sorter re-read every row.
		this.fireTableDataChanged();
	}
		
	public Vector<Vector<?>> getDataVector()
	{
		Vector<Vector<?>> v = new Vector<Vector<?>>();
		for (int row = 0; row < data.length; row++)
		{
			// Each row becomes a new Vector, but the cell objects themselves are shared with the
			// data array.
			v.add(new Vector(Arrays.asList(data[row])));
		}
		return v;
	}
	
	public SortModel.SOMachineType getMachineType()
	{
		return model.getMachineType();
	}
}
