/*
 * Table model that keeps its rows in its own Object array and its column names in a String array
 * rather than the inherited storage, and overrides the read, write, add and remove methods to use
 * them. Editability is held per column, and cells can be read or set by column name, where the
 * first matching name wins. Adding or removing a row builds a new array and then fires the
 * matching table event.
 */
package com.ibm.cpstools.zCP3000.CFPanel.Link;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class SHRLNK_TM extends DefaultTableModel {

/**
* SHRLNK_TM
* 
* This is a TableModel extension which is used to show shared links.
* The column headers are passed in by the caller.
* 
*/
	static final String copyright(){
	return "\n\n"
	+ "Licensed Materials - Property of Example Vendor\n"
	+ "Package: com.ibm.cpstools.utils\n"
	+ "(C) Copyright Example Vendor 2008, 2025. All Rights Reserved.\n"
	+ "US Government Users Restricted Rights - Use, duplication or\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n"
	+ "\n"
	+ "The source code for this program is not published or otherwise divested\n"
	+ "of its trade secrets, irrespective of what has been deposited with the\n"
	+ "U.S. Copyright Office.";
	}

/**
 * Replaced by the headers passed to either constructor.
 */
private String[] columnNames = 	{"Chpid", "AID", "Port", ""};

 boolean[] isColumnEditable;
 private Object[][] data;

 /**
  * Starts with three empty rows and every column read-only.
  */
 public SHRLNK_TM(String[] columnHdrs) {
 setColumnNames(columnHdrs); 
 isColumnEditable = new boolean[getColumnNames().length]; 
 setData(new Object[3][getColumnNames().length]);
}

 /**
  * Only the first column is editable here, and the given data array is kept as the model's
  * storage.
  */
 public SHRLNK_TM(Object[][] data, String[] columnHdrs) {
 setData(data);
 setColumnNames(columnHdrs); 
 isColumnEditable = new boolean[getColumnNames().length]; 
 isColumnEditable[0] = true; 
 }

 public int getColumnCount() {
   return getColumnNames().length; 
 }
 
 /**
  * A null data array counts as zero rows.
  */
 public int getRowCount() {
   try {
  return getData().length;
 }
 catch (NullPointerException npe) {
   return 0; 
 }
 }

 public String getColumnName(int col) {
  return getColumnNames()[col];
 }

 public Object getValueAt(int row, int col) {
  return getData()[row][col];
 }
 
 public Object getValueAt(int row, String colName) {
 int col = 0;
 
 for (String column: getColumnNames())
  if (column.equals(colName)) 
    return getValueAt(row, col);
  else
    col++;
    
 // Returns null when no column has that name.
 return null;
 }
 
 public double getDoubleValueAt(int row, int col) {
  try {
   // Text that does not parse as a number gives 0.0.
   return Double.valueOf(getData()[row][col].toString()); 
  }
  catch (java.lang.NumberFormatException nfe) {
    return 0.0d; 
  }
 }
@SuppressWarnings("rawtypes")
public Class getColumnClass(int c) {
  try {
    // The column type is taken from row 0; a null cell there gives String.
    return getValueAt(0, c).getClass();
  }
  catch (NullPointerException npe) {
    return String.class; 
  }
 }

@Override
public boolean isCellEditable(int row, int col) { 
 if (getData()[row][col] instanceof Boolean && row == 0 && col == 0) return false; // A Boolean in the first cell is never editable
 return isColumnEditable[col]; 
}

//Methods to set values in cells and notify table listeners 
public void setQuietValueAt(Object value, int row, int col) { 
 // Stores without firing an event, so listening tables are not told of the change.
 getData()[row][col] = value;
}

public void setValueAt(Object value, int row, int col) { 
  getData()[row][col] = value;
  fireTableCellUpdated(row, col); 
}

public void setValueAt(Object value, int row, String colName) { 
  int col = 0;
  for (String column: getColumnNames())
  if (column.equals(colName)) {
    // Only the first column with a matching name is set; an unknown name changes nothing.
    setValueAt(value, row, col);
    break;
  } else
  col++;
}

@SuppressWarnings({ "unchecked", "rawtypes" })
@Override
public void addRow(Vector newRow) {
	Object[][] newData = null;
	int n = getData().length; 
   
  try {
		// The new array reuses the existing row arrays rather than copies; for example 2 rows of 4
		// columns become a 3 by 4 array.
		newData = new Object[n+1][getData()[0].length]; // Column count taken from the existing data
	}
	catch (ArrayIndexOutOfBoundsException aioobe) {
	 newData = new Object[getData().length+1][newRow.size()];  // No existing rows: column count taken from the new row
	}
 
 for (int row = 0; row < getData().length; row++)
	 newData[row] = getData()[row];
 // Values past the table width are dropped and missing ones stay null.
 for (int col = 0; col < newRow.size() & col < newData[0].length; col++)
	 newData[getData().length][col] = newRow.get(col);
 setData(newData);
 fireTableRowsInserted(n,n); 
}

@Override
public void removeRow(int i) {
	int row;
	
	// Out of range indexes are ignored and fire no event.
	if(i < 0 || i >= getData().length) return ;

	Object[][] newData = new Object[getData().length-1][getData()[0].length];
	for (row = 0; row < getData().length; row++) {
		if(row < i) newData[row] = getData()[row];
		else if(row > i) newData[row-1] = getData()[row]; 
	}
	
	// The kept rows are copied into newData, then copied again into a fresh array of the same
	// size.
	setData(new Object[newData.length][getData()[0].length]);
	
	for (row = 0; row < getData().length; row++)
	   getData()[row] = newData[row];

	fireTableRowsDeleted(i, i);
}

public void setEditable(int column, boolean canEdit) {
  isColumnEditable[column] = canEdit; 
}

public String[] getColumnNames() {
	return columnNames;
}

public void setColumnNames(String[] columnNames) {
	this.columnNames = columnNames;
}

public Object[][] getData() {
	return data;
}

public void setData(Object[][] data) {
	this.data = data;
}

}
