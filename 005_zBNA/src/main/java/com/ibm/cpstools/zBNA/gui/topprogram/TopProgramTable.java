package com.ibm.cpstools.zBNA.gui.topprogram;

import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.zBNA.MainPanel.MyTableRowSorter;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.EDCGroupableTableHeader;
import com.ibm.cpstools.zBNA.gui.RowSorterListenerResizer;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableIntegerRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableTimeRenderer;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramModel;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramRec;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * JTable for Top Program graphs.
 */
public class TopProgramTable extends JPanel {

  // Table, window and labels
  JScrollPane  jsp;
  JTable table;
  BNAWindow window;
  JLabel rowCount, timeFilter;  
  int[]       rowsSelected;
  
  // Columns constants
  static final int KEY         =  0;
  static final int SERVICE_CLASS     =  1;
  static final int PGM         =  2;
  static final int GCP_TIME    =  3;
  static final int ZIIP_TIME   =  4;
  static final int EXCP        =  5;
  static final int NUM_STEPS   =  6;
  static final int COND_CODE_COUNT = 7;
  static final int COND_CODE_CPU = 8;
  static final int COND_CODE_ZIIP = 9;
  static final int NUM_COLS       = 10;
  
  // Margins for auto-column-adjust 
  static final int JTC_MARGIN  = 15;

  //  Tool tip used for multiple cells
  private static final String KEY_ONLY_TOOLTIP = "Cannot change key selections unless Key Options filter is set to \"All Programs\".";

  TopProgramTable(TopProgramWindow window) {
    this.window = window;
    
    initialize();
  }

  private void initialize() {
    setLayout(new GridBagLayout()); 
    
    createTable();
    
    GridBagConstraints gbc = new GridBagConstraints();
    
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridx=0;
    gbc.gridwidth=2;
    gbc.weightx=1;
    gbc.weighty=1;
    add(jsp,gbc);

    rowCount = new JLabel();
    timeFilter = new JLabel("",SwingConstants.RIGHT);
    // The table must already exist here, because updateLabels walks its rows.
    updateLabels();
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.gridwidth=1;
    add(rowCount, gbc);
    gbc.gridx++;
    add(timeFilter, gbc);
  }
  
  private void createTable() {

    // Initialize the table model and table object
    TopProgramTableModel dtm =
        new TopProgramTableModel(getTableData(), getHeaders(),window);
    
    // Override the header factory so the table uses the groupable header.
    table = new JTable(dtm) {
      protected JTableHeader createDefaultTableHeader() {
        return new EDCGroupableTableHeader(columnModel);
    }
    };

    // Set the cell selection mode to row selection - not cell selection
    table.setCellSelectionEnabled(false);
    table.setColumnSelectionAllowed(false);
    table.setRowSelectionAllowed(true);
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // Set the header background to the background used in the analysis window
    EDCGroupableTableHeader header = (EDCGroupableTableHeader) table.getTableHeader();
    header.setBackground(BNAWindow.BG);
    header.setFont(table.getFont());

    MyTableRowSorter<TableModel> sorter = new MyTableRowSorter<TableModel>(table.getModel());
    // Columns are resized again after each sort, using the same margin.
    sorter.addRowSorterListener(new RowSorterListenerResizer(table, JTC_MARGIN));
    // This comparator reverses natural order, so larger values come first in an ascending sort. A
    // null first argument always sorts before the other value.
    Comparator<Double> doubleCompare = new Comparator<Double>() {
      public int compare(Double name1, Double name2) {
          if (name1 == null) {
              return -1;
          }
          return name2.compareTo(name1);
      }
    };
    // Only the GCP time column gets the reversed order. The other numeric columns sort in natural
    // order.
    sorter.setComparator(GCP_TIME, doubleCompare);    // reversed order for the GCP time column
    table.setRowSorter(sorter);
    
    // Add mouse listener
    table.addMouseListener(new MouseAdapter() {
      // Both press and release are handled because Swing reports the popup trigger on press on
      // some platforms and on release on others.
      public void mousePressed(MouseEvent e) {  
        mouseClickTable(e);  // Respond to mouse clicks to allow popups
      }
      public void mouseReleased(MouseEvent e) {  
        mouseClickTable(e);  // Respond to mouse clicks to allow popups
      }
    });
    
    jsp = new JScrollPane(table);

    // Auto-resize is off so the auto-sized column widths are kept. A wide table scrolls
    // horizontally instead of squeezing its columns.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    setRenderers(table);
    JTableColumnAutoSizer.autoSizeColumns(table,JTC_MARGIN);
    
    table.getTableHeader().addMouseMotionListener( new TableColumnHeaderToolTips() );    
    // The viewport is as wide as the whole table and 300 pixels high. This runs after
    // autoSizeColumns so the final widths are used.
    table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width,300));
    jsp.setPreferredSize(table.getPreferredScrollableViewportSize());
    
    Border emptyBorder = new EmptyBorder(10,0,0,0);
    TitledBorder titledBorder = BorderFactory.createTitledBorder(emptyBorder,
        "Top Program Table", TitledBorder.CENTER, TitledBorder.TOP);
    CompoundBorder compoundBorder =  
        BorderFactory.createCompoundBorder(
            BorderFactory.createRaisedBevelBorder(), titledBorder);
    Border graphOptionsBorder = 
        BorderFactory.createCompoundBorder(
            compoundBorder, BorderFactory.createLoweredBevelBorder());
    
    jsp.setBorder(graphOptionsBorder);
    
  }

  /**
   * Load the data in the table from the model.
   * @return the table rows, one per program record
   */
  protected Object[][] getTableData() {
    int num=0;
    TopProgramModel theModel = (TopProgramModel) window.getModel();
    if (theModel.getRecs() != null)
      num = theModel.getRecs().size();
    // If getRecs() is null, num stays 0 and the table has no rows.
    Object rtn[][] = new Object[num][NUM_COLS];
    for(int i=0;i<num;i++) {
      // The key flag is true when the program name is in the model's key items. This is the same
      // rule updateKeyColumn applies later.
      rtn[i][KEY]     = theModel.getKeyItems().contains(theModel.getRecs().get(i).getPgmName()); 
      rtn[i][SERVICE_CLASS]  = theModel.getRecs().get(i).filterServiceClass;
      rtn[i][PGM]     = theModel.getRecs().get(i).getPgmName(); 
      // Rounds to three decimals and keeps a Double, which matches the column class. For example,
      // 12.34567 becomes 12346 after scaling and rounding, then 12.346.
      rtn[i][GCP_TIME]= Math.round(theModel.getRecs().get(i).getGcpTime() * 1000d) / 1000d;
      rtn[i][ZIIP_TIME]= Math.round(theModel.getRecs().get(i).getZiipTime() * 1000d) / 1000d;
      rtn[i][EXCP]    = theModel.getRecs().get(i).getExcp();  
      rtn[i][NUM_STEPS] = theModel.getRecs().get(i).getRecs().size(); 
      rtn[i][COND_CODE_COUNT] = theModel.getRecs().get(i).getCondCode8Plus(); 
      rtn[i][COND_CODE_CPU] = theModel.getRecs().get(i).getCondCodeGcpTime(); 
      rtn[i][COND_CODE_ZIIP] = theModel.getRecs().get(i).getCondCodeZiipTime(); 
    }
    return rtn;
  }


  protected void updateLabels() {
    int keyPgms=0;
    for(int i=0; i < table.getRowCount(); i++){
      // Column 0 is KEY. Only rows the table currently shows are counted.
      if ((Boolean) table.getValueAt(i, KEY))
        keyPgms++;
    } 
    if (rowCount!=null)
      rowCount.setText(Integer.toString(table.getRowCount()) + " rows; "+keyPgms+" key rows checked");
    if (timeFilter!=null)
      timeFilter.setText(window.getTimeFilterString());
  }
  

  /**
   * A plain click saves the current selection in rowsSelected. A popup click then either keeps
   * that saved selection or replaces it with just the clicked row. This lets a right-click act on
   * several rows at once.
   */
  private void  mouseClickTable(MouseEvent e) {
    // Right click on table invokes context menu for the selected program rows

    // If not popup trigger then save the numbers of the rows
    // selected by this click as a mechanism to restore the
    // selected rows each time there is a popup non-mouse-click
    if(!e.isPopupTrigger()) {
      // create new selection if not popup
      rowsSelected = table.getSelectedRows();
      return;
    }

    // Only respond if single click
    if(e.getClickCount()!=1) return;

    // Select the row under the mouse for the popup menu
    int mouseRow = table.rowAtPoint(e.getPoint());

    // Deal with clicks outside rows
    if( mouseRow < 0 || mouseRow >= table.getRowCount() ) 
      return;

    // Does the mouse click occur on the same row as a selected
    // row meaning that the user may want several rows selected
    // for the same function
    boolean mouseOnSelectedRow=false;

    // If nothing selected then select row click occurred on;
    // occasionally occurs when the initial right click does not
    // select a row.
    if(rowsSelected==null || rowsSelected.length==0) {
      table.getSelectionModel().setSelectionInterval(mouseRow, mouseRow);
      rowsSelected = table.getSelectedRows();
    }

    // Is click on same row as previous selection
    for(int i=0;i<rowsSelected.length;i++) {
      // Stop at the first match, otherwise a later row would reset the flag to false.
      mouseOnSelectedRow = (mouseRow == rowsSelected[i]);
      if(mouseOnSelectedRow) break;
    }

    // No - click did not occur on previously selected row(s)
    // so ignore all previous selection and set only the
    // mouse row as selected
    if(!mouseOnSelectedRow && rowsSelected.length > 0) {
      // A right-click outside the saved selection drops that selection and selects only the
      // clicked row.
      table.getSelectionModel().setSelectionInterval(mouseRow, mouseRow);
      rowsSelected = table.getSelectedRows();
    }

    // Restore the saved selected row(s) in the table
    for(int r=0;r<rowsSelected.length;r++)
      if (rowsSelected[r] < table.getRowCount())
        table.addRowSelectionInterval(rowsSelected[r],rowsSelected[r]);

    // Get the clicked column
    int ycol = table.columnAtPoint(e.getPoint());

    // All right mouse click events invoke the popup
    invokePopup(rowsSelected, mouseRow, ycol, e);
  }
  
  /**
   * Popup menu to allow the user additional functions on the selected
   * programs.
   * @param rows Selected table rows
   * @param mouseRow Table row being clicked
   * @param ycol Table column being clicked
   * @param e Mouse Event that will be the popup trigger.
   */
  private void invokePopup(final int[] rows, final int mouseRow, final int ycol, MouseEvent e) {
    final JPopupMenu pop = new JPopupMenu();

    // The action reads table.getModel() directly, and the model ignores sorting, so the clicked
    // view row is turned into a model index here, when the popup opens.
    final int xMouseRow = table.getRowSorter().convertRowIndexToModel(mouseRow);
    
    TopProgramModel theModel = (TopProgramModel) window.getModel();
    
    JMenuItem loap = new JMenuItem("Get the Life of this Program");
    loap.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        window.zBNA.menu.invokeLifeOfAProgram((String) table.getModel().getValueAt(xMouseRow, PGM), window);
      }
    });
    // Drill-down works on one program, so it is enabled only when exactly one row is selected.
    loap.setEnabled(rows.length==1);    // If one row then allow drill down
    pop.add(loap);

    JMenuItem excludePgm = new JMenuItem("Exclude Program"+(rows.length > 1?"s":""));
    excludePgm.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        // Show a wait cursor while programs are excluded. updateModel runs once after every
        // selected program has been excluded, not once per program.
        window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        for(int i=0;i<rows.length;i++) {
          // rows holds view indices taken when the popup opened. JTable.getValueAt converts them
          // through the sorter.
          String pgm = (String) table.getValueAt(rows[i], PGM);
          ((TopProgramFilters)((TopProgramWindow)window).getFilterPane()).excludePgm(pgm);
        }
        ((TopProgramFilters)((TopProgramWindow)window).getFilterPane()).updateModel();
      window.setCursor(Cursor.getDefaultCursor());
    }
  });
    // Key status is checked only for the clicked row. This looks up the record by model index,
    // which assumes model row i is getRecs().get(i).
    boolean key = theModel.getKeyItems().contains(theModel.getRecs().get(table.convertRowIndexToModel(mouseRow)).getPgmName());
    // It is okay to exclude one non-key
    // Also okay to exclude many key and non-key
    excludePgm.setEnabled(rows.length > 0 && (rows.length>1 || !key));
    pop.add(excludePgm);

    // ------------------
    pop.add(new JSeparator());
    // -------------------

    JMenuItem toggleSelected = new JMenuItem("Toggle Key");
    // Disable selection unless key check box is set to All Programs
    if(((TopProgramModel)window.getModel()).isKeyOnlyShowAll()) {
      toggleSelected.setEnabled(true);
      toggleSelected.setToolTipText(null);
    }
    else {    
      toggleSelected.setEnabled(false);
      toggleSelected.setToolTipText(KEY_ONLY_TOOLTIP);
    }
    toggleSelected.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        // Each row is flipped on its own. In a mixed selection, checked rows become unchecked and
        // unchecked rows become checked.
        for(int i=0;i<rows.length;i++) {
          ((TopProgramModel)window.getModel()).
          addRemoveKeyItem((String) table.getValueAt(rows[i], PGM), !((Boolean) table.getValueAt(rows[i], KEY)));
        }
        ((TopProgramTableModel) table.getModel()).updateKeyColumn();
        // This must run after updateKeyColumn, so the key count is taken from the refreshed flags.
        updateLabels();
      }
    });
    pop.add(toggleSelected);

    JMenuItem checkSelected = new JMenuItem("Check Key");
    // Disable selection unless key check box is set to All Programs
    if(((TopProgramModel)window.getModel()).isKeyOnlyShowAll()) {
      checkSelected.setEnabled(true);
      checkSelected.setToolTipText(null);
    }
    else {    
      checkSelected.setEnabled(false);
      checkSelected.setToolTipText(KEY_ONLY_TOOLTIP);
    }
    checkSelected.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        for(int i=0;i<rows.length;i++) {
          ((TopProgramModel)window.getModel()).
          addRemoveKeyItem((String) table.getValueAt(rows[i], PGM), true);
        }
        ((TopProgramTableModel) table.getModel()).updateKeyColumn();
        updateLabels();
      }
    });
    pop.add(checkSelected);

    JMenuItem uncheckSelected = new JMenuItem("Uncheck Key");
    // Disable selection unless key check box is set to All Programs
    if(((TopProgramModel)window.getModel()).isKeyOnlyShowAll()) {
      uncheckSelected.setEnabled(true);
      uncheckSelected.setToolTipText(null);
    }
    else {    
      uncheckSelected.setEnabled(false);
      uncheckSelected.setToolTipText(KEY_ONLY_TOOLTIP);
    }
    uncheckSelected.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        for(int i=0;i<rows.length;i++) {
          ((TopProgramModel)window.getModel()).
          addRemoveKeyItem((String) table.getValueAt(rows[i], PGM), false);
        }
        ((TopProgramTableModel) table.getModel()).updateKeyColumn();
        updateLabels();
      }
    });
    pop.add(uncheckSelected);

    // Coordinates are relative to the component that received the click.
    pop.show(e.getComponent(), e.getX(), e.getY());
  }

  private String[] getHeaders() {
    // Header order must match the column constants, KEY through COND_CODE_ZIIP. There are NUM_COLS
    // entries.
    final String[] x = {"<html><b>Key</b></html>","<html><b>Service<br>Class</b></html>","<html><b>Program<br>Name</b></html>","<html><b>Total<br>GCP<br>Time</b></html>","<html><b>Total<br>zIIP<br>Time</b></html>","<html><b>Total<br>EXCPs</b></html>","<html><b>Number of<br>Job Steps</b></html>","<html><b>Number of<br>Steps With<br>Cond Code<>>= 0008</b></html>","<html><b>Steps with<br>Cond Code<br>>= 0008<br>GCP Time</b></html>","<html><b>Steps with<br>Cond Code<br>>= 0008<br>zIIP Time</b></html>"};
    return x;
  }
  
  protected String[] getCSVHeaders() {
    // Same order and count as getHeaders, but without HTML, for CSV output.
    final String[] csvhdrs = {"Key","Service Class","Program Name","Total GCP Time","Total zIIP Time","Total EXCPs","Number of Job Steps","Number of Steps with Cond Code >= 0008","Steps with Cond Code >= 0008 GCP Time","Steps with Cond Code >= 0008 zIIP Time"};
    return csvhdrs;
  }
    
  private void setRenderers(JTable t) {
    BoolCellRenderer boolRenderer = new BoolCellRenderer(false);
    TableTimeRenderer ttr = new TableTimeRenderer();
    DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer(); 
    centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
    DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer(); 
    leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);
    TableIntegerRenderer intRenderer = new TableIntegerRenderer();

    for(int col=0;col<NUM_COLS;col++) {
      switch(col) {
      case KEY:
        t.getColumnModel().getColumn(col).setCellRenderer(boolRenderer);
        break;
      case SERVICE_CLASS:
        t.getColumnModel().getColumn(col).setCellRenderer(centerRenderer);
        break;
      case PGM:
        t.getColumnModel().getColumn(col).setCellRenderer(leftRenderer);
        break;
      case GCP_TIME: 
      case ZIIP_TIME: 
      case COND_CODE_CPU:
      case COND_CODE_ZIIP:
        t.getColumnModel().getColumn(col).setCellRenderer(ttr);
        break;
      case EXCP:
      case NUM_STEPS:
      case COND_CODE_COUNT:
        t.getColumnModel().getColumn(col).setCellRenderer(intRenderer);
        break;
      }
    }
  }
  
// Implement table header tool tips.
private class TableColumnHeaderToolTips extends MouseMotionAdapter {

  /**
   * Remembers the last header column, so the tooltip is set only when the mouse moves onto a
   * different column.
   */
  int lastcol = -1;           
  public void mouseMoved(MouseEvent e) {
    JTableHeader h = (JTableHeader) e.getSource();
    JTable t = h.getTable();
    TableColumnModel tcm = t.getColumnModel();  
    int colidx = tcm.getColumnIndexAtX(e.getX());
 
    // The index of the column whose header is being processed.
    if (colidx < 0) {
      return;
    }
    if (colidx == lastcol) { // no new column header
      return;
    }
    lastcol = colidx; // prepare for the next one
    h.setToolTipText(getToolTipText(colidx));
  }
    
  private String getToolTipText(int col) {
    switch(col) {
    case KEY:
      return "Check to include this row in Analysis graphs when using the User Selected Graphing Option.";
    case SERVICE_CLASS:
      return "The WLM defined service class of the owner of the data set. The designation of ALL indicates all service classes were used to identify the candidate list.";
    case PGM:
      return "The z/OS designated name for the program.";
    case GCP_TIME: 
      return "The total General Purpose CPU time in seconds for the program.";
    case ZIIP_TIME: 
      return "The total zIIP time in seconds for the program.";
    case EXCP:
      return "The count of EXCP operations issued by the program.";
    case NUM_STEPS:
      return "Total number of Job Steps in which the program executed.";
    case COND_CODE_COUNT:
      return "Number of Job Steps where the condition code was 0008 or greater.";
    case COND_CODE_CPU:
      return "General Purpose CPU Time consumed by Job Steps where the condition code was 0008 or greater.";
    case COND_CODE_ZIIP:
      return "zIIP Time consumed by Job Steps where the condition code was 0008 or greater.";
    }
    // An index outside the column constants gives an empty tooltip.
    return "";
    }
  }

  /**
   * setData fires a data change before updateLabels counts rows, so the labels match the new data.
   * Renderers and column widths are then applied again.
   */
  protected void updateTable() {
    Object[][] tableData = getTableData();

    TopProgramTableModel dtm =  (TopProgramTableModel) table.getModel();
    
    dtm.setData(tableData);

    updateLabels();
    setRenderers(table);
    JTableColumnAutoSizer.autoSizeColumns(table,JTC_MARGIN);
  }
}
