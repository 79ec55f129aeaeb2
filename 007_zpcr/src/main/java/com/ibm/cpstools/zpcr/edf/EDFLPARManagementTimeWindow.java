/*
 * Opens a window showing the per-pool utilization table for one interval of an LPAR configuration.
 * The constructor builds the table model first; finishInitialize then asks for the middle panel.
 * That panel lazily creates the table panel, the scroll pane and finally the JTable through a
 * chain of getters, each built once and reused. Building the JTable installs a TextCellRenderer on
 * every column and passes the table back to the model, which needs it before it can render any
 * cell. Any Throwable raised while building is passed to handleException rather than propagated.
 */
package com.ibm.cpstools.zpcr.edf;

import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.LPARManagementTimeWindow;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Window showing the physical CP pool utilizations of an EDF LPAR configuration for one interval.
 */
class EDFLPARManagementTimeWindow extends LPARManagementTimeWindow{
   private JScrollPane lmtScrollPane;
   private JTable edfLPARManagementTimeTable;
   private EDFLPARManagementTimeTableModel eLMT;
   /**
    * Static, so all windows share one instance, and each new table creation replaces it.
    */
   private static TableColumnHeaderAttributes tca;
   private final static Color [] backgrounds= {PCRDefaults.lightBlueBackground,PCRDefaults.lightBlueBackground,PCRDefaults.backgroundColor};

   /**
    * Constructor
    * 
    */
   protected
   EDFLPARManagementTimeWindow (Study study, LPARConfig lpConfig,String interval, JFrame pWin) {
      super(lpConfig, pWin,study);
      // The model must exist before finishInitialize, because creating the JTable reads eLMT.
      this.eLMT = new EDFLPARManagementTimeTableModel(lpConfig,interval);
      finishInitialize ();
   }

   /**
    * @category GUI Elements - MiddlePanel
    * 
    */
   private
   JPanel getMiddlePanel () {
      if (this.middlePanel == null)
         try {
            this.middlePanel = new JPanel ();
            this.middlePanel.setLayout (new GridBagLayout ());
            this.middlePanel.setBackground (backgroundColor);
            GridBagConstraints constraints = new GridBagConstraints ();
            constraints.anchor = GridBagConstraints.CENTER;
            constraints.fill = GridBagConstraints.NONE;
            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.insets = new Insets (4, 4, 4, 4);
            // The getter is called again here, but middlePanel is already assigned, so it returns
            // the same panel instead of building another. The table panel and scroll pane getters
            // rely on the same pattern.
            getMiddlePanel ().add (getTablePanel (), constraints);
         } catch (Throwable ivjExc) {handleException(ivjExc);}
      return this.middlePanel;
   }

   /**
    * @category GUI Elements - Table Panel
    * 
    */
   private
   JPanel getTablePanel () {
      
      if (this.tablePanel == null)
         try {
            this.tablePanel = new JPanel ();
            this.tablePanel.setLayout (new BorderLayout ());
            getTablePanel ().add (getLMTScrollPane (), BorderLayout.CENTER);
         } catch (Throwable ivjExc) {handleException(ivjExc);}
      return this.tablePanel;
   }
   /**
    * @category GUI Elements - LMT Scroll Pane
    * 
    */
   private
   JScrollPane getLMTScrollPane () {
      if (this.lmtScrollPane == null)
         try {
            this.lmtScrollPane = new JScrollPane ();
            this.lmtScrollPane.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            this.lmtScrollPane.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            // Preferred and minimum sizes match, so GridBagLayout, with fill NONE, keeps the
            // scroll pane at 150 by 110 whenever it has room.
            this.lmtScrollPane.setPreferredSize (new Dimension (150, 110));
            this.lmtScrollPane.setMinimumSize (new Dimension (150, 110));
            getLMTScrollPane ().setViewportView (getEDFLPARManagementTimeTable ());
         } catch (Throwable ivjExc) {handleException(ivjExc);}
      return this.lmtScrollPane;
   }

   /**
    * @category Sets the Jtable associated with this Window
    * 
    */
   private
   JTable getEDFLPARManagementTimeTable () {
      char [] across = { 'C','C'};
      char [] down ={ 'B','B'};
      if (this.edfLPARManagementTimeTable == null)
         try {
            this.tca= new TableColumnHeaderAttributes(backgrounds, across,down);
            this.edfLPARManagementTimeTable = new JTable (this.eLMT);
            this.edfLPARManagementTimeTable.setIntercellSpacing (new Dimension (0, 0));        // override the default intercell spacing of 1,1
            TableColumnModel tcm = this.edfLPARManagementTimeTable.getColumnModel();
            // Replaces the default header with a TableColumnHeader built from the column model and
            // the shared attributes.
            TableColumnHeader ch = new TableColumnHeader(tcm,tca,true);
            this.edfLPARManagementTimeTable.setTableHeader (ch);
            int count =  this.edfLPARManagementTimeTable.getColumnCount();
            for (int i = 0; i < count; i++ ){
               TableColumn tc = tcm.getColumn(i);
               // Only the pool-name column gets a width floor. Under AUTO_RESIZE_LAST_COLUMN, set
               // below, width changes go to the utilization column.
               if (i==0){
                  
                  tc.setMinWidth(80);
                  tc.setPreferredWidth(85);
               }
               // Every column gets its own TextCellRenderer. The model casts each renderer to that
               // type when a cell is fetched, so a different renderer type here would make those
               // casts fail.
               tc.setCellRenderer (new TextCellRenderer (false));
            }
            this.edfLPARManagementTimeTable.setRowSelectionAllowed (false);
            this.edfLPARManagementTimeTable.setAutoResizeMode (JTable.AUTO_RESIZE_LAST_COLUMN);
            // Links the model to this table; until this runs, the model cannot reach the
            // renderers.
            this.eLMT.setJTable (this.edfLPARManagementTimeTable);
         } catch (Throwable ivjExc) {handleException(ivjExc);}
      return this.edfLPARManagementTimeTable;
   }

   /**
    * @category Finish initialization
    * 
    */
   private
   void finishInitialize () {
      try {
         // pack sizes the frame from the panels' preferred sizes, so it must come after the
         // content is added and before the window is centered and shown.
         getJFrameContentPane ().add (getMiddlePanel (), BorderLayout.CENTER);
         pack ();
         centerWindow();
         setVisible (true);
         toFront ();
      } catch (Throwable ivjExc) {handleException(ivjExc);}
   }

}
