package com.ibm.cpstools.zBNA.gui;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class offers ability to hide and unhide columns within a JTable.
 * Attaches to a JTable and maps columns with an arbitrary key. Tracks which 
 * columns are hidden and restores them at original index.
 * 
 * Dependent on system having TableColumns with unique identifiers across the set of all columns.
 */
public class JTableColumnHider<K> {
  
  private TableColumnModel tcm;
  private Map<K, IndexedColumn> hiddenCols;
  
  /**
   * Prepare a new JTableColumnHider to hide columns from a given JTable
   * 
   * @param table The JTable to attach to
   */
  public JTableColumnHider(JTable table) {
    // Columns are hidden and restored through the table's column model, so the table's data model
    // keeps every column.
    tcm = table.getColumnModel();
    hiddenCols = new HashMap<K, IndexedColumn>();
  }
  
  /**
   * Hide the column with a certain identifier. Column must have been there to hide.
   * 
   * @param key The key to grab the column identifier object
   */
  public void hideCol(K key) {
    // Hiding an already hidden key does nothing, so the first stored index is kept.
    if (hiddenCols.containsKey(key)) {
      return;
    }
    
    // The key is used directly as the column identifier; getColumnIndex throws
    // IllegalArgumentException if no visible column has that identifier.
    int index = tcm.getColumnIndex(key);
    TableColumn col = tcm.getColumn(index);
    // The stored index is the column's view position at the moment it is hidden.
    hiddenCols.put(key, new IndexedColumn(index, col));
    tcm.removeColumn(col);
  }
  
  /**
   * Show a column with a certain identifier, if it is hidden.
   * 
   * @param key The map key to grab the column identifier object
   */
  public void showCol(K key) {
    // Column has to be hidden to show
    if (hiddenCols.containsKey(key)) {
      IndexedColumn iCol = hiddenCols.get(key);
      tcm.addColumn(iCol.col);
      // addColumn appends at the end, so the column is moved back to its saved position; hiding
      // the second of four columns and showing it again returns it to index 1.
      tcm.moveColumn(tcm.getColumnCount() - 1, Math.min(iCol.index, tcm.getColumnCount() - 1));
      hiddenCols.remove(key);
    }
  }
  
  /**
   * Get an unmodifiable set of column identifier which are hidden.
   * 
   * @return A set of column identifiers which are hidden.
   */
  public Set<K> getHiddenColKeys() {
    // Callers can read the hidden keys but cannot change them through this view.
    return(Collections.unmodifiableSet(hiddenCols.keySet()));
  }

  /**
   * Utility class to store a column together with its original index.
   * Does not check if column is hidden.
   */
  class IndexedColumn {
    /**
     * View position at hide time, not a data model index.
     */
    private Integer index;
    private TableColumn col;
    
    public IndexedColumn(Integer index, TableColumn col) {
      this.index = index;
      this.col = col;
    }
    
  }
}
