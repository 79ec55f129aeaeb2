package com.ibm.cpstools.zpcr.edf;

import com.ibm.cpstools.utils.SortedItemHolder;
import com.ibm.cpstools.utils.SortedTableModel;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.table.TableModel;

class EDFFileAnalysisSortedTableModel extends SortedTableModel {

  static final String copyright()
  {return "\n\n(C) Copyright Sample Vendor 2002, 2025.\n\n";}

  private EDFFileAnalysisTableModel edfIntervals;
  
  
  /**
   * The model must be an EDFFileAnalysisTableModel, or the cast throws ClassCastException.
   */
  public EDFFileAnalysisSortedTableModel(TableModel model, EDFLPARConfig edfCFG) {
    super(model);
    edfIntervals = (EDFFileAnalysisTableModel) model;
  }
  
  public EDFFileAnalysisTableModel getEDFFileAnalysisTableModel() { 
    return this.edfIntervals;
  }
  /** 
   * Sort the rows of the table model on the given column index.
   */
  public void sortRows(int column, boolean ascending) {
    
    // Store the items in a TreeSet
    TreeSet<SortedItemHolder> sortedList = new TreeSet<SortedItemHolder>();
   
    // Mark the underlying model as showing a sorted view
    edfIntervals.setSortedTableView(true);
    
    int count = getRowCount();

    for (int i = 0; i < count; i++) {
      float item;
      try {
        // if we get an exception converting the cleaned value, retry with
        // the raw cell value and finally force a 0 value.
        if (edfIntervals.GP_UTILIZATION != 8) {
          // When GP_UTILIZATION is not 8, column 8 sorts as a flag: an empty cell gives 0 and
          // anything else gives 1.
          if (column == 8) {
            if (edfIntervals.getValueAt(i, column).equals(""))
              item = 0;
            else
              item = 1;
          } else       
          item = com.ibm.cpstools.utils.CFloat
              .toFloat(removeSpecialCharacters((String) edfIntervals.getValueAt(i, column)));
        } else {
          item = com.ibm.cpstools.utils.CFloat
          .toFloat(removeSpecialCharacters((String) edfIntervals.getValueAt(i, column)));
        }
      } catch (Exception e) {
         // If the cleaned text does not parse, the raw cell is tried; if that fails, 0 is used, so
         // non-numeric cells sort together with zeros.
         try {
          item = com.ibm.cpstools.utils.CFloat.toFloat((String) edfIntervals.getValueAt(i, column));
         } catch (Exception ee) {
           // Non-numeric value, so force it to 0
           item = 0F;
         }
      }
        
      SortedItemHolder holder = new SortedItemHolder(item, i);
      sortedList.add(holder);
    }
    // From the sorted list -> extract the row index values of the table
    // row with the lowest value to the row with the greatest value
    int[] indexValues = new int[count];
    Iterator<SortedItemHolder> iterator = sortedList.iterator();
    
    // Set the initial place in the sort index array and the increment
    // index depending on whether the sort is ascending or descending
    int index = (ascending) ? 0 : count - 1;

    while (iterator.hasNext()) {
      SortedItemHolder holder = iterator.next();
      indexValues[index] = holder.position;
      index += (ascending) ? 1 : -1;
    }
    // set the index
    super.updateSortIndexes(indexValues);

    // notify table that layout has changed
    refreshViews();
  }

  /**
   * This method removes any characters that may be embedded in the returned
   * value of a particular cell contained in the table that will prevent
   * a conversion from String to Numeric type.
   */
  private String removeSpecialCharacters(String value) {
    StringBuffer strBuf = new StringBuffer();
    
    // A value ending in "%" after trimming loses every "%", for example "45.2%" becomes "45.2".
    // Other values lose every comma, so "1,234.5" becomes "1234.5".
    if (value.trim().endsWith("%")) {
      // This is a utilization value
      StringTokenizer strTok = new StringTokenizer(value, "%");
      while (strTok.hasMoreElements()) {
        strBuf.append(strTok.nextElement());
      }
    } else {
      // Not a utilization value
      StringTokenizer strTok = new StringTokenizer(value, ",");
      while (strTok.hasMoreElements()) {
        strBuf.append(strTok.nextElement());
      }
    }
    
    return strBuf.toString();
  }
  
  /**
   * Clear the sorting
   */
  public void clearSort(){
    
    edfIntervals.setSortedTableView(false);
    super.clearSort();
  }
  
  /**
   * Set the table view between Sorted or Unsorted 
   */
  public void setTableView(boolean view) {
 
    // Switching the view always drops the current sort.
    edfIntervals.setTableView(view);
    
    // clear the current sort 
    clearSort();
  }
  
  /**
   * Method to format a float
   */
  public String formatFloat(float number, int decimals) {
    // Pads to at least six integer digits with the default locale; in a US locale 12.5 with 1
    // decimal gives "000,012.5".
    NumberFormat np = NumberFormat.getInstance();
     np.setMinimumIntegerDigits(6);
    np.setMinimumFractionDigits(decimals);
    return np.format(number);
  }
}
