/*
 * Read-only Swing table model that serves rows held as a vector of row vectors. Its column
 * classes, headers and column count come from the CBSortTable.TCOLUMN enum. setData swaps the
 * whole backing vector and notifies listeners so the table redraws.
 */
package com.ibm.cpstools.zBNA.gui.batch.sort;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class CBSortTableModel extends AbstractTableModel {

  private Vector<Vector<?>> data;
  
  private final Class<?>[] classes;
  
  private final String[] headers;

  public CBSortTableModel(Vector<Vector<?>> data) {
    this.data = data;
    // Classes and headers are cached once in enum declaration order, so column index n maps to the
    // TCOLUMN constant with ordinal n.
    classes = Arrays.stream(CBSortTable.TCOLUMN.values()).map(t -> t.getColClass()).toArray(i -> new Class[i]);
    headers = Arrays.stream(CBSortTable.TCOLUMN.values()).map(t -> t.getHeader()).toArray(i -> new String[i]);
  
  }

  public boolean isCellEditable(int row, int column) {
    return false;
  }

  public Class<?> getColumnClass(int column) {
    return classes[column];
  }

  public int getColumnCount() {
    return CBSortTable.TCOLUMN.size;
  }

  public String getColumnName(int column) {
    return headers[column];
  }

  public int getRowCount() {
    return data.size();
  }

  public Object getValueAt(int row, int column) {
    Vector<?> rowData = data.get(row);
    return rowData.get(column);
  }

  void setData(Vector<Vector<?>> data) {
    this.data = data;
    fireTableDataChanged();
  }

}
