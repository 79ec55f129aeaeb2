/*
 * Supplies a read-only Swing table with one row per partition, read through a UtilizedCapacity
 * object built from the LPARConfig, showing identity, weight and capacity figures. Each getValueAt
 * call first sets up the shared TextCellRenderer for the cell (shading, alignment, bold) and then
 * fills a reused one-row buffer. The model listens to the LPARConfig and refreshes the whole table
 * when an "LPARConfig:updateTotals" property change arrives. setJTable must be called before
 * rendering.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.UtilizedCapacity;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

class UtilizedCapacityTableModel extends AbstractTableModel implements PropertyChangeListener { 
static String copyright(){return "\n\n"+"(C) Copyright IBM Corp. 2002, 2025.\n\n";}
private UtilizedCapacity uc;
private JTable jt;
private JFrame fr;
private boolean errorInProgress;
/**
 * When set, partitions flagged as SR boosted are shaded light red in the first two columns.
 */
private boolean srb;
/**
 * Single row buffer shared across calls; every in-range getValueAt overwrites all 13 cells for the
 * requested row.
 */
private Object data[][] = new Object[1][13];

private final String columnNames[] =
  {"No.", "Type", "Name", "SCP", "Workload", "Mode", "LCPs",
    "Weight%", 
    "<html><center>Minimum<br>Capacity</center></html>",
    "<html><center>Pool<br>Capacity</center></html>", 
    "<html><center>Busy</center></html>",
    "Capacity", "<html><font color="+"black"+"><CENTER>Ratio</br></center></font></html>"};

public UtilizedCapacityTableModel(LPARConfig lpConfig, JFrame win, boolean srb)
{
  // Registering here ties this model to the config's change events for as long as the config holds
  // it; see propertyChange.
  lpConfig.addPropertyChangeListener(this);
  fr = win;
  this.srb = srb;
  uc = new UtilizedCapacity(lpConfig);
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

public int getRowCount() {
  return uc.numberOfPartitions();
}

public boolean isCellEditable(int row, int col) {
  return false;
}

public Object getValueAt (int row, int col) {
  if (row < uc.numberOfPartitions()) {
    LPARDetail lparDetail = uc.getPartition(row);
    shadeCell(lparDetail, row, col);
    alignText(row, col);
    // Partition numbers of zero or less are shown blank.
    data[0][0] = lparDetail.getPartitionNumber() > 0 ? formatCellValue(lparDetail.getPartitionNumber()) : "  ";
    data[0][1] = "  " + lparDetail.getPartitionTypeName();
    data[0][2] = "  " + lparDetail.getPartitionName();
    data[0][3] = "  " + lparDetail.getSCPName();
    data[0][4] = "  " + lparDetail.getWorkload();
    data[0][5] = "  " + lparDetail.getLPMode();
    data[0][6] = formatCellValue(lparDetail.getNumberOfLCPs()) + "   ";
    data[0][7] = uc.partitionWeight(lparDetail);
    // When the weight-based capacity trims to "0", columns 8 to 12 all show a single blank instead
    // of capacity figures; weightBasedCapacity is evaluated again for each of the five tests.
    data[0][8] = "0".equals(uc.weightBasedCapacity(lparDetail).trim()) ? " " : uc.weightBasedCapacity(lparDetail);
    data[0][9] = "0".equals(uc.weightBasedCapacity(lparDetail).trim()) ? " " : uc.poolCapacity(lparDetail);
    data[0][10] = "0".equals(uc.weightBasedCapacity(lparDetail).trim()) ? " " : uc.utilization(lparDetail);
    data[0][11] = "0".equals(uc.weightBasedCapacity(lparDetail).trim()) ? " " : uc.utilizedCapacity(lparDetail);
    data[0][12] = "0".equals(uc.weightBasedCapacity(lparDetail).trim()) ? " " : uc.ratio(lparDetail);
  } 
  return data[0][col];
}

/**
 * Produces a locale-grouped whole number with two trailing spaces for padding; for example, 1234
 * becomes "1,234  " in a locale that groups with commas.
 */
private String formatCellValue(int value) {
  NumberFormat nf = NumberFormat.getNumberInstance();
  nf.setMinimumFractionDigits(0);
  nf.setMaximumFractionDigits(0);
  String number = nf.format(value);
  return number + "  ";
}

public void alignText(int row, int col) {
  // Column 0 and the numeric columns from LCPs onward are right-aligned; text columns 1 to 5 get
  // the other setting.
  if (col == 0 || col >= 6) {
    TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row,col);
    tcr.rightAlignText(true);
  } else {
    TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row,col);
    tcr.centerText(false);
  }  
}

private void shadeCell(LPARDetail lpDetail, int row, int col) {
  TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row,col);
  tcr.shadeCell(true);
  switch (col) {
    case 0:
      // Column 0 turns light red for a partition left out of the study or, with srb on, for one
      // that is SR boosted; otherwise it takes the partition type colour.
      if (lpDetail.includeInStudy() 
        && (!srb 
          || (srb && !lpDetail.isSRBoosted()))) {
        // Any type that is not GP, zAAP, zIIP or IFL falls through to the ICF colour.
        tcr.setShadeColor(
        lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.traditionalPartitionBackground : 
        lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
        lpDetail.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
        lpDetail.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground :
        PCRDefaults.icfPartitionBackground);
      } else {
        tcr.setShadeColor(PCRDefaults.lightRedBackground);
      }
      break;
    case 1:
      if (srb && lpDetail.isSRBoosted()) {
        tcr.setShadeColor(PCRDefaults.lightRedBackground);
      } else {
      tcr.setShadeColor(
      lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.traditionalPartitionBackground : 
      lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
      lpDetail.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
      lpDetail.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground :
      PCRDefaults.icfPartitionBackground);
      }
      break;
    default:
      tcr.setShadeColor(
      lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.traditionalPartitionBackground : 
      lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
      lpDetail.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
      lpDetail.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground :
      PCRDefaults.icfPartitionBackground);
    // Bolding is applied only in this default branch, so it is set only for columns 2 and up; of
    // those, columns 8, 9 and 11 are bold.
    tcr.setColumnBold(jt, col, (col == 8 || col == 9 || col == 11));
  }
}
  
public void setJTable(JTable jt) {
  this.jt = jt;
}

public void displayError(String message) {
  // The dialog appears only while errorInProgress is set, and the flag is cleared first, so each
  // setting produces at most one dialog.
  if (errorInProgress) {
    errorInProgress = false;
    JOptionPane.showConfirmDialog(fr, message,
      "IBM zPCR - Partition Specification", JOptionPane.DEFAULT_OPTION,
        JOptionPane.WARNING_MESSAGE);
  }
}

/**
 * Refresh the data in the table
 */
public void refreshViews(){
  fireTableDataChanged();
}

public void tableChanged(TableModelEvent e) {
  fireTableChanged(e);
}

public void propertyChange(PropertyChangeEvent evt) {
  // Only this property name triggers a refresh; all other property changes are ignored.
  if (evt.getPropertyName().equals("LPARConfig:updateTotals")) {
    refreshViews();
  }
}

}
