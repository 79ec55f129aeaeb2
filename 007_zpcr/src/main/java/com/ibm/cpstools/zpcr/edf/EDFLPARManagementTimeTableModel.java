/*
 * Feeds a read-only table of five rows and two columns: one row each for the GP, zAAP, zIIP, IFL
 * and ICF pools, showing the pool name and its utilization percent. The constructor copies the
 * interval's partitions from the LPAR configuration and indexes the physical ones by type, and
 * getValueAt looks up each row's pool in that index. Each cell fetch also configures that cell's
 * TextCellRenderer. setJTable must therefore receive a table whose renderers are TextCellRenderer
 * instances before any cell is drawn.
 */
package com.ibm.cpstools.zpcr.edf;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Table model showing the utilization of each physical CP pool (GP, zAAP, zIIP, IFL, ICF)
 * of an EDF LPAR configuration for one interval.<br>
 * Uses {@link com.ibm.cpstools.zpcr.utils.TextCellRenderer} to align and shade the cells.
 */
class EDFLPARManagementTimeTableModel extends AbstractTableModel {
   
   static
   String copyright() {
      return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
   }
   private
   ArrayList<EDFLPARDetail> partitions = new ArrayList<EDFLPARDetail> ();
   /**
    * Physical partitions keyed by their type string. When two partitions share a type, the later
    * one in the list wins. Types other than the five row pools are stored but never shown.
    */
   private
   Map<String,EDFLPARDetail> physicalPartitions = new HashMap<String,EDFLPARDetail> ();
   private
   JTable jt;
   private final
   String [] columnNames =
   { "<html>&#8195<b>CP Pool</b></html>","<html><b>Utilization</b></html>" };
   /**
    * Leaves both collections empty, so every utilization cell shows n/a.
    */
   public
   EDFLPARManagementTimeTableModel () {
   }
   public
   EDFLPARManagementTimeTableModel(LPARConfig lpConfig, String interval) {
      super();
      partitions.addAll(lpConfig.edfLPARConfig().getPartitions(interval));
      getPhysicalPartitionData();
   }
   public
   int getColumnCount () {
      return this.columnNames.length;
   }
   public
   Class<?> getColumnClass (int col) {
      return super.getColumnClass (col);
   }
   public
   String getColumnName (int col) {
      return this.columnNames [col];
   }
   public
   int getRowCount () {
      // Fixed at five to match the cases in formatIndividualPools; it does not depend on how many
      // pools have data.
      return 5;
   }
   public
   boolean isCellEditable (int row, int col) {
      return false;
   }
   public
   Object getValueAt (int row, int col) {
      
      Object [][] data;
      
      // A fresh one-row array is filled on every call and only the requested column is returned.
      // The renderer is adjusted first, so it paints this cell with the right alignment and shade.
      data = new Object [1][2];
      rightAlignText (row, col);
      formatIndividualPools(data,row,col);
      
      return data [0][col];
   }
   private
   void formatIndividualPools(Object [][] data,int row, int col) {
      final String[]rowTitles = {"<html>&#8195;GP</html>","<html>&#8195;zAAP</html>","<html>&#8195;zIIP</html>","<html>&#8195;IFL</html>","<html>&#8195;ICF</html>"};
      EDFLPARDetail edfDetail;
      switch (row){
         case 0:
            edfDetail = this.physicalPartitions.get("GP");
            shadeCell(row,col);
            data [0][0] = rowTitles[0] + "  ";
            // A pool with no physical partition shows n/a. Otherwise the utilization is formatted
            // by CPercent.toString with 2 as its second argument and followed by padding spaces.
            // The other rows repeat this pattern for their own pool key.
            data [0][1]= edfDetail != null? CPercent.toString (edfDetail.utilization(), 2) + "   " : "n/a   ";
            break;
         case 1:
            edfDetail = this.physicalPartitions.get("zAAP");
            shadeCell(row,col);
            data [0][0] = rowTitles[1] + "  ";
            data [0][1]= edfDetail != null? CPercent.toString (edfDetail.utilization(), 2) + "   " : "n/a   ";
            break;
         case 2:
            edfDetail = this.physicalPartitions.get("zIIP");
            shadeCell(row,col);
            data [0][0] = rowTitles[2] + "  ";
            data [0][1]= edfDetail != null? CPercent.toString (edfDetail.utilization(), 2) + "   " : "n/a   ";
            break;
         case 3:
            edfDetail = this.physicalPartitions.get("IFL");
            shadeCell(row,col);
            data [0][0] = rowTitles[3] + "  ";
            data [0][1]= edfDetail != null? CPercent.toString (edfDetail.utilization(), 2) + "   " : "n/a   ";
            break;
         case 4:
            edfDetail = this.physicalPartitions.get("ICF");
            shadeCell(row,col);
            data [0][0] = rowTitles[4] + "   ";
            data [0][1]= edfDetail != null? CPercent.toString (edfDetail.utilization(), 2) + "   " : "n/a   ";
            break;
         default:
            break;
      }
   }
   public
   void rightAlignText (int row, int col) {
      // The cast throws ClassCastException unless the column uses a TextCellRenderer, and jt stays
      // null until setJTable runs.
      TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer (row, col);
      // Column 0 keeps the renderer's current alignment; only the utilization column is switched
      // to right alignment.
      if (col > 0)
         tcr.rightAlignText (true);            // default to left aligned
   }
   public
   void shadeCell (int row, int col) {
      // The shade color follows the row's pool. A row outside 0 to 4 keeps the renderer's current
      // color, but shading is still turned on.
      TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer (row, col);
      switch(row) {
         case 0:
            tcr.setShadeColor(PCRDefaults.generalPurposePartitionBackground);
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
      tcr.shadeCell (true);
   }
   private void getPhysicalPartitionData(){
      // Only partitions reporting themselves as physical enter the index that the rows read from.
      for (EDFLPARDetail lpDetail : partitions){
         if (lpDetail.isPhysicalPartition())
            this.physicalPartitions.put(lpDetail.partitionTypeAsString(), lpDetail);
      }
   }
   public
   void setJTable (JTable jtable) {
      this.jt = jtable;
   }
   public
   void refreshViews () {
      this.fireTableDataChanged ();
   }
   public
   void tableChanged (TableModelEvent e) {
      this.fireTableChanged (e);
   }
}
