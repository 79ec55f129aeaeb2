/*
 * Supplies a read-only Swing table model for a per-pool LPAR summary, leaving column count, names
 * and cell values to subclasses. It registers itself with the given LPARConfig and fires a full
 * data change whenever that config announces updated totals. Its alignment and shading helpers
 * drive the TextCellRenderer of the JTable given to setJTable, so that table must be set before
 * they run. Rows 0 to 4 are GP, zAAP, zIIP, IFL and ICF, and row 5 is the totals row.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public abstract class LPARSummaryPoolTableModel extends AbstractTableModel implements PropertyChangeListener {

  static String copyright() {
    return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
  }

  protected LPARConfig      lpConfig;
  /**
   * Taken from lpConfig once in the constructor and not refreshed afterwards.
   */
  protected LPARHostDetail  lpHost;
  protected JTable          jt;

  protected final String[] htmlPrefix = { "<html><font color=black size=-1>" };
  protected final String[] htmlSuffix = { "</b></font></html\n" };

  /**
   * Column indexes shared with subclasses; any column at or past CAPACITY also gets the capacity
   * highlighting in shadeCell.
   */
  protected final int POOL_TYPE      = 0;
  protected final int RCPS           = 1;
  protected final int PARTITIONS     = 2;
  protected final int LCPS           = 3;
  protected final int LCP_RCP_RATIO  = 4;
  protected final int CAPACITY       = 5;

  protected LPARSummaryPoolTableModel(LPARConfig lpConfig) {
    super();
    this.lpConfig = lpConfig;
    this.lpConfig.addPropertyChangeListener(this);
    this.lpHost = lpConfig.lpHost();
  }
  public Class<?> getColumnClass(int col) {
	return super.getColumnClass(col);
  }
  public int getRowCount() {
    // With no partitions defined only three rows are reported, so rows 3 to 5, including the
    // totals row, are not shown.
    return((lpConfig.getPartitionsDefined() > 0) ? 6 : 3); // One row for each pool type [ GP, zAAP, zIIP, IFL, ICF ] plus a totals row
  }
  public boolean isCellEditable(int row, int col) {
    return( false );
  }
  // The following methods are overridden by derived class:
  abstract public int getColumnCount();
  abstract public String getColumnName(int col);
  abstract public Object getValueAt(int row, int col);

  /**
   * Column 0 has centering turned off for pool rows only; every other column, and the first cell
   * of the totals row, is right-aligned.
   */
  protected void alignText(int row, int col) {
    TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
    int totalRow = 5;
    if (col == 0 && row != totalRow) {
      tcr.centerText(false);
    }
    else {
      tcr.rightAlignText( true );
    }
  }
  protected void shadeCell(int row, int col) {
    // Shade table cells with defined colors to distinguish between rows
    TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
    int totalRow = 5;
    if (row == totalRow) { // Totals row shaded light gray
      tcr.setShadeColor( PCRDefaults.lightGray );
    }
    else {
      // Rows past 5 match no case here and keep whatever shade color the renderer already had,
      // though shading is still switched on below.
      switch (row) {
        case 0: // GP
          tcr.setShadeColor( PCRDefaults.generalPurposePartitionBackground );
          break;
        case 1: // zAAP
          tcr.setShadeColor( PCRDefaults.zaapPartitionBackground );
          break;
        case 2: // zIIP
          tcr.setShadeColor( PCRDefaults.ziipPartitionBackground );
          break;
        case 3: // IFL
          tcr.setShadeColor( PCRDefaults.iflPartitionBackground );
          break;
        case 4: // ICF
          tcr.setShadeColor( PCRDefaults.icfPartitionBackground );
          break;
        default:
          break;
      }
    }

    if (col >= CAPACITY) {
      shadeCapacityCell(tcr, row, col);
    }

    tcr.shadeCell( true );
  }
  /**
   * Each pool's processor count is dedicated plus shared. A pool with at least one processor gets
   * bold red capacity cells, and an empty pool gets black, non-bold ones, so 0 dedicated and 2
   * shared zIIPs make row 2 red.
   */
  protected void shadeCapacityCell(TextCellRenderer tcr, int row, int col) {
    int gps   = lpConfig.getDedicatedTraditionalCPs() + lpConfig.getSharedTraditionalCPs();
    int zaaps = lpConfig.getDedicatedZAAPCPs() + lpConfig.getSharedZAAPCPs();
    int ziips = lpConfig.getDedicatedZIIPCPs() + lpConfig.getSharedZIIPCPs();
    int ifls  = lpConfig.getDedicatedIFLCPs() + lpConfig.getSharedIFLCPs();
    int icfs  = lpConfig.getDedicatedICFCPs() + lpConfig.getSharedICFCPs();

    switch (row) {
      case 0: // GP
        tcr.setColumnBold(jt, col, (gps > 0));
        tcr.setForegroundColor( (gps > 0) ? Color.red : Color.black );
        break;
      case 1: // zAAP
        tcr.setColumnBold(jt, col, (zaaps > 0));
        tcr.setForegroundColor( (zaaps > 0) ? Color.red : Color.black );
        break;
      case 2: // zIIP
        tcr.setColumnBold(jt, col, (ziips > 0));
        tcr.setForegroundColor( (ziips > 0) ? Color.red : Color.black );
        break;
      case 3: // IFL
        tcr.setColumnBold(jt, col, (ifls > 0));
        tcr.setForegroundColor( (ifls > 0) ? Color.red : Color.black );
        break;
      case 4: // ICF
        tcr.setColumnBold(jt, col, (icfs > 0));
        tcr.setForegroundColor( (icfs > 0) ? Color.red : Color.black );
        break;
      // The totals row and any higher row are always bold red, whatever the pool counts.
      default: // TOTALS
        tcr.setColumnBold(jt, col, true);
        tcr.setForegroundColor( Color.red );
        break;
    }
  }
  /**
   * Only the totals update event refreshes the table; other property names from the config are
   * ignored.
   */
  public void propertyChange(PropertyChangeEvent pce) {
    if (pce.getPropertyName().equals("LPARConfig:updateTotals")) {
      refreshViews();
    }
  }
  protected void setJTable(JTable jt) {
    this.jt = jt;
  }
  public void refreshViews() {
    fireTableDataChanged();
  }
  /**
   * Forwards an event received from elsewhere to this model's own listeners unchanged.
   */
  public void tableChanged(TableModelEvent e) {
    fireTableChanged(e);
  }
}
