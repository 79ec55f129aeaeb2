/*
 * Presents missing intervals as a read-only table of date, time and duration. Each cell is
 * produced on demand by splitting its row's '~'-delimited entry and picking the field for the
 * column.
 */
package com.ibm.cpstools.zpcr.edf;

import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Table model listing missing EDF intervals with their date, time and duration.
 * Each entry is a "~" separated string whose first token is skipped.
 */
class EDFMissingIntervalsTableModel extends AbstractTableModel{
   private Object [] mi;

   static final
      String
      copyright() {
      return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
   }
   
   private final String [] columnNames =
   {
      "<html><center><b>Date</html>","<html><center><b>Time</b></center></br></html>","<html><center><b>Duration</b></center></br></html>"};

   protected EDFMissingIntervalsTableModel(TreeSet<String> missingIntervals){
      // Snapshots the set into an array in its sorted order. Later changes to the set do not reach
      // the table, and the row count is fixed at the set's size when the model is built.
      this.mi = missingIntervals.toArray();
   }
   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.table.AbstractTableModel#getColumnCount()
    */
   public int getColumnCount(){
      return this.columnNames.length;
   }
   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
    */
   public Class<?> getColumnClass(int col){
      Class<?>dataType=super.getColumnClass(col);
      return dataType;
   }
   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.table.AbstractTableModel#getColumnName(int)
    */
   public String getColumnName(int col){
      return this.columnNames[col];
   }
   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.table.AbstractTableModel#getRowCount()
    */
   public int getRowCount() {
      return this.mi.length;
   }
   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
    */
   public boolean isCellEditable(int row,int col){
      return false;
   }
   public Object getValueAt(int row,int col){
      // For "k~D~T~U" the cells are D, T and U. StringTokenizer merges adjacent '~' characters and
      // skips empty fields, so an empty field shifts the later ones left. An entry with fewer than
      // four fields throws NoSuchElementException.
      StringTokenizer tok = new StringTokenizer((String)this.mi[row],"~");
      tok.nextElement();
      Object[]data= new Object[3];
      data[0] = tok.nextElement();
      data[1] = tok.nextElement();
      data[2] = tok.nextElement();
      return data[col];
   }
   
   public void refreshViews(){
         this.fireTableDataChanged();
   }

   public void tableChanged(TableModelEvent e){
      this.fireTableChanged(e);
   }
}
