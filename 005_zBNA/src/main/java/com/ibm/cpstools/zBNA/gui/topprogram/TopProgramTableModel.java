package com.ibm.cpstools.zBNA.gui.topprogram;

import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramModel;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramRec;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Custom data model for the Top Program table.
 * Only the key column is editable, and only when the key options
 * filter is set to "All Programs".
 */

public class TopProgramTableModel extends AbstractTableModel {
  private Object[][] data;
  String[] headers;
  TopProgramWindow window;
  TopProgramModel model;
    
  public TopProgramTableModel(Object[][] data, String[] headers, BNAWindow window) {
      this.data = data;
      this.headers = headers;
      // The window must be a TopProgramWindow, or this throws ClassCastException.
      this.window = (TopProgramWindow) window;
      this.model = (TopProgramModel) this.window.getModel();
  }

  public Class<?> getColumnClass(int columnIndex) {
    switch(columnIndex) {
    case TopProgramTable.KEY: 
      return Boolean.class;
    case TopProgramTable.GCP_TIME:
    case TopProgramTable.ZIIP_TIME:
    case TopProgramTable.COND_CODE_CPU:
    case TopProgramTable.COND_CODE_ZIIP:
        return Double.class;
    case TopProgramTable.EXCP:
    case TopProgramTable.NUM_STEPS:
    case TopProgramTable.COND_CODE_COUNT:
        return Integer.class;
    default: 
      return String.class;
    }
  }

  public void setValueAt(Object value, int row, int column) {
    // Only the KEY column is handled. The value is not stored directly. Instead the model's key
    // items change and the whole key column is rebuilt from them.
    if(column==TopProgramTable.KEY) {
      String pgm = (String) getValueAt(row, TopProgramTable.PGM);
      // Add or remove the program from the key items, then refresh the key column
      model.addRemoveKeyItem(pgm, (Boolean) value);
      updateKeyColumn();
      ((TopProgramTable) window.getTablePane()).updateLabels();
    }
  }

  public Object getValueAt(int row, int col) {
    return data[row][col];
  }

  /**
   * Assumes data row i and model.getRecs().get(i) are the same program. Changing the order of
   * either breaks the key flags.
   */
  protected void updateKeyColumn() {
    for(int i=0;i<getRowCount();i++) {
      // Set the key flag to true if found in model
      data[i][TopProgramTable.KEY] = model.getKeyItems().contains(model.getRecs().get(i).getPgmName());
    }    
    // A full data change makes the sorter and the view pick up every changed flag.
    fireTableDataChanged(); 
  }

  public boolean isCellEditable(int row, int column) {
    if(column==TopProgramTable.KEY) {
      // One is allowed to change key selection
      // only if the key options filter is set to "All Programs"
      if(model.isKeyOnlyShowAll())
        return true;
      else
        return false;
    }
    else
      return false;
  }

  public int getRowCount() {
    return data.length;
  }

  public int getColumnCount() {
    return headers.length;
  }

  public String getColumnName(int columnIndex) {
    return headers[columnIndex];
  }
  
  public void setColumnNames(String[] headers) {
    this.headers = headers;
  }

  public void setData(Object[][] data) {
    // The array is replaced, not copied, so the row count can change here.
    this.data = data;
    fireTableDataChanged();
  }

  /**
   * Each call builds new Vectors. Changing them does not change the table data.
   */
  public Vector<Vector<?>> getDataVector() {
    Vector<Vector<?>> v = new Vector<Vector<?>>();
    for(int row=0;row<data.length;row++) {
      v.add(new Vector(Arrays.asList(data[row])));
    }
    return v;
  }
}
