package com.ibm.cpstools.zCP3000.CFPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Table model holding one row per system id in a plain Object matrix; the constants below fix the
 * column layout that every row follows.
 */
class LinkTableModel extends AbstractTableModel {
	/** Column index of validity */
	public static final int VALIDLNK = 0;

	// Column indexes
	/** Column index of LPN */
	public static final int LPN = 1;
	/** Column index of sysid */
	public static final int SYSID = 2;
	/** Column index of requests */
	public static final int REQUESTS = 3;
	/** Column index of subchan utilization */
	public static final int SUBCHAN = 4;
	/** Column index of link utilization */
	public static final int LINKS = 5;
	/** Column index of link type */
	public static final int LINKTYPE = 6;
	/** Column index of distance in kilometers */
	public static final int KM = 7;
	/** Column index of link utilization */
	public static final int UTIL = 8;
	/** Total column count */
	public static final int COLUMNS = 9;
	
	private String[] columnNames = new String[COLUMNS];
	private Object[][] data;

	/*------------------------------------------------------------------*/
	/*  DESCRIPTION: Build one row per system id                         */
	/*																	*/
	/*	PARAMETER 	: sysids(I) - The system ids, one per row			*/
	/*				  labels(I) - The ResourceManager of this class		*/
	/*																	*/
	/*	RETURN  : none													*/
	/********************************************************************/
	public LinkTableModel(String[] sysids, ResourceBundle labels) {
		super();

		columnNames[VALIDLNK] 	= "isValid";
		columnNames[LPN] 		= labels.getString("Partition");
		columnNames[SYSID] 		= labels.getString("SysNames");
		columnNames[REQUESTS] 	= labels.getString("ReqRate");
		columnNames[SUBCHAN] 	= labels.getString("Subchannels");
		columnNames[LINKS]   	= labels.getString("Chpids");
		columnNames[LINKTYPE]   = labels.getString("LinkType");
		columnNames[KM]			= "Km";
		columnNames[UTIL]		= labels.getString("LinkUtil");
		
		// Every cell except SYSID starts out null, so later steps must fill a column before it is
		// summed, typed or read.
		data = new Object[sysids.length][columnNames.length];

		int row = 0; //rowindex
		for (String sysid : sysids)
			data[row++][SYSID] = sysid;
	}

	/**
	 * Compute the column total.
	 * Attempt to cast the values in the provided column to a Double and add them up. 
	 * 
	 * @param col the column
	 * @return the total
	 */
	public double getTotal(int col) {
		double total=0;
		int i=0;
		// The sum stops at the first value that is not a Double. For example, 1.0, 2.0, "n/a", 4.0
		// returns 3.0.
		try {
			for (i=0; i<data.length;i++) 
				total += ((Double) data[i][col]).doubleValue();
		} catch (ClassCastException e) { /* stop at the first non-Double value and return the partial sum */}
		return total;
	}
	
	/**
	 * Returns the index of the named column
	 * 
	 * @param columnName  The columns name
	 * @return Index of the column with the specified Name
	 */
	public int getColumnIndex(String columnName) {
		// Matches the header text, which is the localized label except for the fixed "isValid" and
		// "Km". Returns -1 when no column has that name.
		return Arrays.asList(columnNames).indexOf(columnName);
	}

	/**
	 * Returns the number of columns in the table model.
	 * 
	 * @return the number of columns
	 */
	public int getColumnCount() {
		// The width comes from the first row of the current matrix, not from COLUMNS; with no rows
		// it falls back to the number of column names.
		return data.length == 0 ? columnNames.length : data[0].length;
	}

	/**
	 * Returns the number of rows in the table model.
	 * 
	 * @return the number of rows
	 */
	public int getRowCount() {
		return data.length;
	}

	/**
	 * Returns the value in the specified row and column
	 * 
	 * @param row table row number (top is row 0)
	 * @param col table column number (left is column 0)
	 * @return value in row and column, null if out of range
	 */
	public Object getValueAt(int row, int col) {
		// An out-of-range cell reads as null instead of throwing.
		try { return data[row][col]; }
		catch (ArrayIndexOutOfBoundsException ae) { return null;	}
	}

	/**
	 * Sets the value in the specified row and column.
	 * 
	 * @param data the object representing the new value
	 * @param row table row number (top is row 0)
	 * @param column table column number (left is column 0)
	 */
	public void setValueAt(Object data, int row, int column) {
		// Out-of-range writes are dropped without notice, and no change event is fired here.
		try { this.data[row][column] = data; }
		catch (ArrayIndexOutOfBoundsException ae) {}
	}

	/**
	 * Sets the tableModel values from the provided Matrix. It is assumed the Matrix is the correct size
	 * 
	 * @param newData the new tableModel values
	 */
	public void setDataVector(Object[][] newData) {
		// The array is not copied, so the caller's matrix becomes the backing store. columnNames
		// stays as it was, so newData must keep the same column order.
		data = newData;
		fireTableDataChanged();
	}

	/**
	 * returns the specified columns name.
	 * 
	 * @param col column number
	 * @return name of column specified
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * returns the specified columns object Class.
	 * 
	 * @param col column number
	 * @return object Class of column specified
	 */
	public Class getColumnClass(int col) {
		// The column type is taken from the runtime class of row 0, so that cell must be non-null
		// once any row exists.
		if (getRowCount() == 0)
			return java.lang.Object.class;
		Object o = getValueAt(0, col);
		return o.getClass();
	}

	/**
	 * Returns a List of all system ids found in the sysids column
	 * 
	 * @return a List of system ids
	 */
	public List<String> getSysids() {
		List<String> list = new ArrayList<String>(8);
		// Each row's SYSID cell must be non-null.
		for (int i = 0; i < data.length; i++) list.add(data[i][SYSID].toString());
		return list;
	}
}
