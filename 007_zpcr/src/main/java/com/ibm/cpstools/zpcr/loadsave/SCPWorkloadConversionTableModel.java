/*
 * Presents SCPWorkloadConversion records as read-only JTable rows, with General Purpose partitions
 * first, IFL partitions after them, and any other type left out. Each getValueAt call also adjusts
 * the cell's TextCellRenderer, right-aligning the first two columns and shading by partition type.
 * For that reason, setJTable must be given a table whose renderers are TextCellRenderer before the
 * table asks for values.
 */
package com.ibm.cpstools.zpcr.loadsave;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

class SCPWorkloadConversionTableModel extends AbstractTableModel {
  static final String copyright() {
    return "\n\n" + "(C) Copyright IBM Corp. 2002, 2025.\n\n";
  }
  private ArrayList<SCPWorkloadConversion> partitions = new ArrayList<SCPWorkloadConversion>();
  /**
   * Set by setJTable; getValueAt reads this table's renderers, so a null table fails on the first
   * cell.
   */
  private JTable jt;
  private final String[] columnNames = {
      "<html><center>Config<br>#</center></html>",
      "No.",
      "Type",
      "Name",
      "SCP",
      "Workload",
      "SCP",
      "Workload"
  };
  /**
   * A single scratch row reused by every getValueAt call; all eight entries are rewritten each
   * time and only the requested column is returned.
   */
  private Object[][] data = new Object[1][columnNames.length];
  @SuppressWarnings("javadoc")
  public SCPWorkloadConversionTableModel(ArrayList<SCPWorkloadConversion> partitions) {
    loadPartitionData(partitions);
  }
  public int getColumnCount() {
    return columnNames.length;
  }
  /**
   * Defers to AbstractTableModel, which reports Object for every column.
   */
  public Class<?> getColumnClass(int col) {
    return super.getColumnClass(col);
  }
  public String getColumnName(int col){
    return columnNames[col];
  }
  public int getRowCount() {
    return partitions.size();
  }
  public boolean isCellEditable(int row, int col) {
    return false;
  }
  public Object getValueAt(int row, int col) {
    SCPWorkloadConversion conversionDetail = partitions.get(row);
    //Align partition number / configuration number to the right
    alignText(row, col);
    //Shade cell
    shadeCell(conversionDetail, row, col);
    //Add padding to column values
    data[0][0] = conversionDetail.configNumber() + "  ";
    // Shows row order rather than the stored partition number, so row index 2 reads "3.  ". The
    // two right-aligned number columns take trailing spaces, while the text columns take leading
    // ones.
    data[0][1] = Integer.valueOf(row + 1).toString() + ".  ";
    data[0][2] = "  " + conversionDetail.partitionType();
    data[0][3] = "  " + conversionDetail.partitionName();
    data[0][4] = "  " + conversionDetail.oldSCPName();
    data[0][5] = "  " + conversionDetail.oldWorkloadName();
    data[0][6] = "  " + conversionDetail.newSCPName();
    data[0][7] = "  " + conversionDetail.newWorkloadName();
    return data[0][col];
  }
  private void shadeCell(SCPWorkloadConversion swc, int row, int col) {
    // The cast requires the table to return a TextCellRenderer for this cell.
    TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
    //turn off shading
    tcr.shadeCell(false);
    //shade cell based on partition type
    tcr.setShadeColor(swc.partitionType().equals("GP") ? PCRDefaults.generalPurposePartitionBackground :
        PCRDefaults.iflPartitionBackground);
    // Shading is switched back on after the colour is set; any row that is not GP takes the IFL
    // colour, and only IFL rows remain besides GP.
    tcr.shadeCell(true);
  }
  private void alignText(int row, int col) {
    // Only the two number columns are set to right-align; the other columns leave the renderer's
    // alignment as it is.
    if (col == 0 || col == 1) {
      TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
      tcr.rightAlignText(true);
    }
  }
  @SuppressWarnings("javadoc")
  protected void setJTable(JTable jt){
    this.jt = jt;
  }
  

  /**
   * Two passes over the input put GP rows before IFL rows while keeping each group's input order;
   * partitions of other types never become rows.
   */
  private void loadPartitionData(ArrayList<SCPWorkloadConversion> partitionsIn) {
    //Get the General Purpose partitions
    buildGeneralPurposePartitionData(partitionsIn);
    //Get the IFL partitions
    buildIFLPartitionData(partitionsIn);
  }
  
  private void buildGeneralPurposePartitionData(ArrayList<SCPWorkloadConversion> partitionsIn) {
    for (SCPWorkloadConversion swc : partitionsIn) {
      if (swc.partitionType().equals("GP")) {
        partitions.add(swc);
      }
    }
  }
  private void buildIFLPartitionData(ArrayList<SCPWorkloadConversion> partitionsIn) {
    for (SCPWorkloadConversion swc : partitionsIn) {
      if (swc.partitionType().equals("IFL")) {
        partitions.add(swc);
      }
    }
  }
}
