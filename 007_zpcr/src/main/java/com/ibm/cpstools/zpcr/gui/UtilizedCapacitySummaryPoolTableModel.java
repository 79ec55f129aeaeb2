/*
 * Supplies a read-only six-row Swing table that summarizes each processor pool of an LPARConfig:
 * one row each for GP, zAAP, zIIP, IFL and ICF, then a Totals row. Every getValueAt call first
 * sets up the table's shared TextCellRenderer for that cell (alignment, pool shading, bold
 * columns). It then builds the whole row as padded strings and returns the requested column.
 * setJTable must be called before the table renders, because both renderer helpers reach the cell
 * renderer through the stored JTable. refreshViews and tableChanged only pass change events on to
 * the table's listeners.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

class UtilizedCapacitySummaryPoolTableModel extends AbstractTableModel {
static String copyright(){return "\n\n"+"(C) Copyright IBM Corp. 2002, 2025.\n\n";}
private LPARConfig lpConfig;
private LPARHostDetail lpHost;
private JTable jt;
/**
 * Eight headers, matching the eight cells built for each row; the HTML ones let Swing wrap and
 * center two-line headers.
 */
private final String columnNames[] =
                  {"<html>&#8195CP Pool</html>", "RCPs", "Partitions", 
                   "LCPs", "<html><CENTER>Pool<br>Capacity</CENTER></html>",
                   "<html><CENTER>Busy</CENTER></html>",
                   "<html><CENTER>Utilized<br>Capacity</CENTER></html>", "Ratio" };

protected UtilizedCapacitySummaryPoolTableModel () {}

/**
 * lpHost is taken from the config once here and later supplies the number of decimal places for
 * every capacity value.
 */
protected UtilizedCapacitySummaryPoolTableModel (LPARConfig lpConfig) {
  this.lpConfig = lpConfig;
  this.lpHost = lpConfig.lpHost();
}

public int getColumnCount() {
  return columnNames.length;
}

public Class getColumnClass(int col) {
  return super.getColumnClass(col);
}

public String getColumnName(int col) {
  return columnNames[col];
}

/**
 * Six fixed rows (five pools plus Totals) when the configuration has any partitions defined;
 * otherwise the table is empty and no cell formatting runs at all.
 */
public int getRowCount() {
  int rows = 0;
  if (lpConfig.getPartitionsDefined() > 0) {
    rows = 6;
  }
  return rows;
}

public boolean isCellEditable(int row, int col) {
  return false;
}

/**
 * A fresh one-row buffer is built on every call and the whole row is formatted, even though only
 * one cell is returned. alignText, and the shadeCell call inside formatIndividualPools, change the
 * renderer before JTable paints the cell, which is why they run here for each cell rather than
 * once at setup.
 */
public Object getValueAt(int row, int col) {
  Object[][] data = new Object[1][8];
  alignText(row, col);
  formatIndividualPools(data, row, col);
  return data[0][col];
}

/**
 * Rows map to LPARConfig pool indices out of order: GP 0, zAAP 3, zIIP 4, IFL 1, ICF 2. The totals
 * below are computed for every row but used only by row 5.
 */
private void formatIndividualPools(Object[][] data, int row, int col) {
  String rowTitles[] = {"    GP", "    zAAP", "    zIIP", "    IFL", "    ICF", "Totals"};
    // The (int) casts truncate each pool's RCP count before summing, so the Totals RCP column is
    // the sum of the per-pool figures as displayed.
    int totalRCPs = (int)lpConfig.gpRCPsUsed() + (int)lpConfig.zaapRCPsUsed() + 
      (int)lpConfig.ziipRCPsUsed() + (int)lpConfig.iflRCPsUsed() + (int)lpConfig.icfRCPsUsed();
    int partitions = lpConfig.getTraditionalPartitionsDefined() + 
                       lpConfig.getZAAPPartitionsDefined() + lpConfig.getZIIPPartitionsDefined() + lpConfig.getIFLPartitionsDefined() +
                       lpConfig.getICFPartitionsDefined();
    int totalLCPs = lpConfig.getTotalTraditionalLCPsActive() + lpConfig.getTotalZAAPLCPsActive() +
                     lpConfig.getTotalZIIPLCPsActive() + lpConfig.getTotalIFLLCPsActive() +
                     lpConfig.getTotalICFLCPsActived();
  float totalPoolCapacity = lpConfig.getPoolCapacity(0) + lpConfig.getPoolCapacity(3) + 
                            lpConfig.getPoolCapacity(4) + lpConfig.getPoolCapacity(1) +
                            lpConfig.getPoolCapacity(2);
  // Utilized capacity is weighted by each pool's size. Example: GP 1000 at 0.8 and IFL 500 at 0.4
  // give 800 + 200 = 1000 out of 1500, so the Totals ratio is 0.667 rather than the plain average
  // 0.6.
  float totalUtilizedCapacity = lpConfig.getPoolCapacity(0) * lpConfig.getPoolUtilization(0) + 
                                lpConfig.getPoolCapacity(3) * lpConfig.getPoolUtilization(3) + 
                                lpConfig.getPoolCapacity(4) * lpConfig.getPoolUtilization(4) + 
                                lpConfig.getPoolCapacity(1) * lpConfig.getPoolUtilization(1) +
                                lpConfig.getPoolCapacity(2) * lpConfig.getPoolUtilization(2);
  shadeCell(row, col);
    float poolCapacity, utilization, utilizedCapacity;
    switch (row) {
      case 0:
          poolCapacity = lpConfig.getPoolCapacity(0); //gp
          utilization = lpConfig.getPoolUtilization(0);
          // Utilized capacity is pool capacity times utilization, so the Ratio column works out to
          // the utilization itself; for example, 1000 at 0.75 gives 750 and a ratio of 0.750.
          utilizedCapacity = lpConfig.getPoolCapacity(0) * utilization;
          data[0][0] = rowTitles[0];
          data[0][1] = CInteger.toStringRight((int)lpConfig.gpRCPsUsed(),1,3) + "  ";
          data[0][2] = CInteger.toStringRight(lpConfig.getTraditionalPartitionsDefined(),1,3) + "  ";
          data[0][3] = CInteger.toStringRight(lpConfig.getTotalTraditionalLCPsActive(),1,3) + "  ";
          data[0][4] = CFloat.toString(poolCapacity, lpHost.itrrDecimalPlaces()) + "  ";
          data[0][5] = CPercent.toString(utilization,2)+ "  ";
          data[0][6] = CFloat.toString(utilizedCapacity,lpHost.itrrDecimalPlaces()) + "  ";
          // A pool capacity of zero or less shows a ratio of 0 instead of dividing by zero.
          data[0][7] = CFloat.toString(poolCapacity > 0 ? utilizedCapacity/poolCapacity : 0,3) + "  ";
        break;
      case 1:
          poolCapacity = lpConfig.getPoolCapacity(3); //zaap
          utilization = lpConfig.getPoolUtilization(3);
          utilizedCapacity = lpConfig.getPoolCapacity(3) * utilization;
          data[0][0] = rowTitles[1];
          data[0][1] = CInteger.toStringRight((int)lpConfig.zaapRCPsUsed(),1,3) + "  ";
          data[0][2] = CInteger.toStringRight(lpConfig.getZAAPPartitionsDefined(),1,3) + "  ";
          data[0][3] = CInteger.toStringRight(lpConfig.getTotalZAAPLCPsActive(),1,3) + "  ";
          data[0][4] = CFloat.toString(lpConfig.getPoolCapacity(3), lpHost.itrrDecimalPlaces()) + "  ";
          data[0][5] = CPercent.toString(utilization,2)+ "  ";
          data[0][6] = CFloat.toString(utilizedCapacity,lpHost.itrrDecimalPlaces()) + "  ";
          data[0][7] = CFloat.toString(poolCapacity > 0 ? utilizedCapacity/poolCapacity : 0,3) + "  ";      
        break; 
      case 2:
          poolCapacity = lpConfig.getPoolCapacity(4); //ziip
          utilization = lpConfig.getPoolUtilization(4);
          utilizedCapacity = lpConfig.getPoolCapacity(4) * utilization;
          data[0][0] = rowTitles[2];
          data[0][1] = CInteger.toStringRight((int)lpConfig.ziipRCPsUsed(),1,3) + "  ";
          data[0][2] = CInteger.toStringRight(lpConfig.getZIIPPartitionsDefined(),1,3) + "  ";
          data[0][3] = CInteger.toStringRight(lpConfig.getTotalZIIPLCPsActive(),1,3) + "  ";
          data[0][4] = CFloat.toString(lpConfig.getPoolCapacity(4), lpHost.itrrDecimalPlaces()) + "  ";
          data[0][5] = CPercent.toString(utilization,2)+ "  ";
          data[0][6] = CFloat.toString(utilizedCapacity,lpHost.itrrDecimalPlaces()) + "  ";
          data[0][7] = CFloat.toString(poolCapacity > 0 ? utilizedCapacity/poolCapacity : 0,3) + "  ";      
        break; 
      case 3:
          poolCapacity = lpConfig.getPoolCapacity(1); //ifl
          utilization = lpConfig.getPoolUtilization(1);
          utilizedCapacity = lpConfig.getPoolCapacity(1) * utilization;
          data[0][0] = rowTitles[3];
          data[0][1] = CInteger.toStringRight((int)lpConfig.iflRCPsUsed(),1,3) + "  ";
          data[0][2] = CInteger.toStringRight(lpConfig.getIFLPartitionsDefined(),1,3) + "  ";
          data[0][3] = CInteger.toStringRight(lpConfig.getTotalIFLLCPsActive(),1,3) + "  ";
          data[0][4] = CFloat.toString(lpConfig.getPoolCapacity(1), lpHost.itrrDecimalPlaces()) + "  ";
          data[0][5] = CPercent.toString(utilization,2)+ "  ";
          data[0][6] = CFloat.toString(utilizedCapacity,lpHost.itrrDecimalPlaces()) + "  ";
          data[0][7] = CFloat.toString(poolCapacity > 0 ? utilizedCapacity/poolCapacity : 0,3) + "  ";   
        break;
      case 4:
          poolCapacity = lpConfig.getPoolCapacity(2); //icf
          utilization = lpConfig.getPoolUtilization(2);
          utilizedCapacity = lpConfig.getPoolCapacity(2) * utilization;
          data[0][0] = rowTitles[4];
          data[0][1] = CInteger.toStringRight((int)lpConfig.icfRCPsUsed(),1,3) + "  ";
          data[0][2] = CInteger.toStringRight(lpConfig.getICFPartitionsDefined(),1,3) + "  ";
          data[0][3] = CInteger.toStringRight(lpConfig.getTotalICFLCPsActived(),1,3) + "  ";
          data[0][4] = CFloat.toString(lpConfig.getPoolCapacity(2), lpHost.itrrDecimalPlaces()) + "  ";
          data[0][5] = CPercent.toString(utilization,2)+ "  ";
          data[0][6] = CFloat.toString(utilizedCapacity,lpHost.itrrDecimalPlaces()) + "  ";
          data[0][7] = CFloat.toString(poolCapacity > 0 ? utilizedCapacity/poolCapacity : 0,3) + "  ";   
        break;
      // The Totals row sets no Busy value, so column 5 returns null there.
      case 5:
        data[0][0] = rowTitles[5];
        data[0][1] = CInteger.toStringRight(totalRCPs,1,3) + "  ";
        data[0][2] = CInteger.toStringRight(partitions,1,3) + "  ";
        data[0][3] = CInteger.toStringRight(totalLCPs,1,3) + "  ";
        data[0][4] = CFloat.toString(totalPoolCapacity, lpHost.itrrDecimalPlaces()) + "  ";
        data[0][6] = CFloat.toString(totalUtilizedCapacity,lpHost.itrrDecimalPlaces()) + "  ";
        data[0][7] = CFloat.toString(totalPoolCapacity > 0 ? totalUtilizedCapacity/totalPoolCapacity : 0, 3) + "  ";
        break;        
    }
 
}

/**
 * Numeric columns and every Totals cell are right-aligned; only the pool titles in column 0 of
 * rows 0 to 4 get the other setting.
 */
private void alignText(int row, int col) {
  TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row,col);
  int totalRow=5;
  if (col != 0 || row == totalRow) {
    tcr.rightAlignText(true);
  } else {
    tcr.centerText(false);
  }    
}

/**
 * Each pool row takes the background colour used for partitions of that pool type, and Totals is
 * light gray. Shading is switched on for every cell, and only Pool Capacity (column 4) and
 * Utilized Capacity (column 6) are bold.
 */
private void shadeCell(int row, int col) {
  TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
  int totalRow=5;
  if (row == totalRow) {
    tcr.setShadeColor(PCRDefaults.lightGray);
  } else {
    switch (row) {
      case 0:
        tcr.setShadeColor(PCRDefaults.traditionalPartitionBackground);
        break;
      case 1:
        tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);
        break;
      case 2:
        tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);
        break;
      case 3:
        tcr.setShadeColor(PCRDefaults.iflPartitionBackground);
        break;
      case 4:
        tcr.setShadeColor(PCRDefaults.icfPartitionBackground);
        break;
    }
  }
    tcr.shadeCell(true);
  tcr.setColumnBold(jt, col, (col == 4 || col == 6));
}

/**
 * Must be set before the table renders, because the renderer helpers dereference this table for
 * every cell.
 */
protected void setJTable(JTable jt) {
  this.jt = jt;
}

/**
 * Refresh the data in the table
 */
public void refreshViews(){
  // A full data-changed event makes the table re-read every cell, which re-runs the formatting and
  // shading.
  fireTableDataChanged();
}

/**
 * Re-fires an incoming event, unchanged, to this model's own listeners.
 */
public void tableChanged(TableModelEvent e) {
  fireTableChanged(e);
}

}
