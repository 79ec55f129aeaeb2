/*
 * Sorts the rows of an LPAR capacity view by one column while keeping rows grouped by processor
 * pool. sortRows builds a key for each row from a pool letter plus the cell text, cleaned and
 * zero-padded when it parses as a number. It places keyed holders in a TreeSet and writes their
 * original row positions into an index array that it passes to the base sort. Sorting flags the
 * wrapped capacity view as sorted, and clearSort and setTableView reset that flag.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.SortedItemHolder;
import com.ibm.cpstools.utils.SortedTableModel;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.table.TableModel;

class LPARSortedTableModel extends SortedTableModel {

  static String copyright() {
    return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
  }

  /**
   * The same object as the base model, kept under its concrete type so sorting can read cells and
   * set view flags.
   */
  private LPARCapacityViewTableModel  capacityView;
  private LPARConfig  lpConfig;

  public LPARSortedTableModel(TableModel model, LPARConfig lpConfig) {
    super(model);
    capacityView = (LPARCapacityViewTableModel) model;
    this.lpConfig = lpConfig;
  }
  public LPARCapacityViewTableModel getCapacityTableModel() {
    return capacityView;
  }
  public void sortRows(int column, boolean ascending) {
    TreeSet<SortedItemHolder> sortedList = new TreeSet<SortedItemHolder>();
    LPARHostDetail lpHost = lpConfig.lpHost();
    int partitionColumn   = 2;   // column containing the partition type
    capacityView.setSortedTableView(true);
    int count = getRowCount();
    for (int i=0; i < count; ++i) {
      String partitionType = ((String) capacityView.getValueAt(i, partitionColumn)).trim();
      // The pool letter leads the key, so rows group by pool type before the column value decides
      // order.
      String type = individualPoolType(partitionType,ascending) ;
      String item;
      try {
        // Percent signs or grouping commas are removed so the text can parse, then the number is
        // reformatted with the host's decimal place count.
        float a = CFloat.toFloat(removeSpecialCharacters( (String) capacityView.getValueAt(i, column) ));
        item = type + formatFloat(a,lpHost.itrrDecimalPlaces());
      }
      catch (Exception e) {
        item = type + capacityView.getValueAt(i, column);
      }
      SortedItemHolder holder = new SortedItemHolder(item,i);
      sortedList.add(holder);
    }

    int[] indexValues = new int[count];
    Iterator<SortedItemHolder> iterator = sortedList.iterator();
    // A descending sort fills the array from the last slot backward, so with three rows the first
    // holder taken from the TreeSet lands in slot 2.
    int index = (ascending ? 0 : count-1);
    while (iterator.hasNext()) {
      SortedItemHolder holder = iterator.next();
      indexValues[index] = holder.position;
      index += ( ascending ? 1 : -1 );
    }
    super.updateSortIndexes(indexValues);
    refreshViews();
  }


  /**
   * Ascending maps GP, zAAP, zIIP and IFL to A through D and any other type to E. Descending
   * reverses the letters, so GP gets E, which offsets the reversed fill in sortRows.
   */
  private String individualPoolType(String partitionType, boolean ascending) {
    String type;
    String[] ptype = { "A","B","C","D","E" };
    int[] pIndex = new int[ptype.length];
    int j = 0;
    if (ascending) {
      for (int i=0; i < pIndex.length; ++i) {
        pIndex[j] = i;
        j++;
      }
    }
    else {
      for (int i=pIndex.length - 1; i >= 0; --i) {
        pIndex[j] = i;
        j++;
      }
    }
    type = ( partitionType.equals("GP")   ? ptype[ pIndex[0] ]
           : ( partitionType.equals("zAAP") ? ptype[ pIndex[1] ]
             : ( partitionType.equals("zIIP") ? ptype[ pIndex[2] ]
               : ( partitionType.equals("IFL") ? ptype[ pIndex[3] ] 
                                               : ptype[ pIndex[4] ]
                 )
               )
             )
           );

    return type;
  }

  /**
   * Drops every '%' only when the value ends with one, and otherwise drops every comma, so
   * "1,234.5" becomes "1234.5" and "45%" becomes "45".
   */
  private String removeSpecialCharacters(String value) {
    StringBuffer strBuf = new StringBuffer();

    if (value.endsWith("%")) {
      StringTokenizer strTok = new StringTokenizer(value,"%");
      while (strTok.hasMoreElements()) {
        strBuf.append( strTok.nextElement() );
      }
    }
    else {
      StringTokenizer strTok = new StringTokenizer(value,",");
      while (strTok.hasMoreElements()) {
        strBuf.append( strTok.nextElement() );
      }
    }
    return strBuf.toString();
  }

  public void clearSort() {
    capacityView.setSortedTableView(false);
    super.clearSort();
  }
  public void setTableView(boolean view) {
    capacityView.setTableView(view);
    this.clearSort();
  }
  /**
   * At least six integer digits are forced by zero padding, so 12.5 with 2 decimals gives
   * 000,012.50 where the locale groups thousands with commas.
   */
  public String formatFloat(float number, int decimals) {
    NumberFormat np = NumberFormat.getInstance();
    np.setMinimumIntegerDigits(6);
    np.setMinimumFractionDigits( decimals );
    return( np.format( number ) );
  }

}
