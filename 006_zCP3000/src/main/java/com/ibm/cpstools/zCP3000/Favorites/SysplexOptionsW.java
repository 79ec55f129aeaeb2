/*
 * Shows a modal dialog that lists each sysplex ID with an Include checkbox and a per-sysplex total
 * of CF request values at the current interval, then stores the chosen flags back into the shared
 * CConst. The constructor builds an EDF from the CConst model. initialize then computes the
 * totals, seeds the selections from stored favorites, builds the table and buttons, and shows the
 * dialog, which blocks the caller. Checkbox edits go through the table model into
 * currentSelection. A model listener enables Apply only while currentSelection differs from
 * originalSelection. Apply writes every row back to CConst, while Cancel or closing the window
 * leaves CConst untouched.
 */
package com.ibm.cpstools.zCP3000.Favorites;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class SysplexOptionsW extends javax.swing.JDialog
{

    static final String copyright()
    { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";  }

    private CConst cc = null;
    private final GraphicsConfiguration gc;

    private List<String> hptsids = null;
    private HashMap<String, Boolean> originalSelection, currentSelection;    // of "Boolean"s = true|false. The way it *was* and the way it is *now*
    private EDF edf;

    private PlexOptionsTableModel tm;  // table model   

    /**
     * Interval index read once from the EDF; getTotalPlexOps uses it to pick which element of each
     * CFREQV vector to add.
     */
    private int intv;
    /**
     * Largest number of CFs seen in any one sysplex; starts at 0 and is raised by each
     * getTotalPlexOps call.
     */
    private int maxCFs;
    private JTable jt;

    private JButton applyB, cancelB;

    public SysplexOptionsW(javax.swing.JFrame parent, CConst cc, List<String> hptsids)
    {
        // The dialog is modal and uses the parent's graphics configuration, so it opens on the
        // same screen as the parent frame.
        super( parent, "Sysplexes to include in Sysplex and CF reports:", true, parent.getGraphicsConfiguration() );
        this.hptsids = hptsids;
        gc = parent.getGraphicsConfiguration();
        this.cc   = cc;
        // The EDF must exist before initialize runs, because initialize reads its interval and the
        // totals come from it.
        this.edf  = EDF.createEDF( cc.getModel() ); 
 
        this.setDefaultCloseOperation( javax.swing.JDialog.DISPOSE_ON_CLOSE );
        initialize();
    }

    private void initialize() {   
        // intv has to be set before fillinPlexOpsMap, because getTotalPlexOps reads it for every
        // sysplex.
        intv = edf.getInterval();

// Build table            
        TreeMap<String, Double> plexOps = fillinPlexOpsMap();

// Initial selections from CConst, compared against to decide whether Apply is enabled
        originalSelection = setInitialSelections();    // A HashMap of "Boolean"s
        // currentSelection is a separate copy, so edits never change the baseline. It is built
        // before createTablePanel, whose model constructor reads originalSelection and whose
        // setValueAt writes currentSelection.
        currentSelection = new HashMap<String, Boolean>( originalSelection );

        identifyOneAtATimeReports();

        Container contentPane = this.getContentPane();
        // createTablePanel assigns tm and jt, so it must run before the listener below is
        // registered and before saveSelections can be called.
        JPanel jPanel = createTablePanel( plexOps, false );
        contentPane.add( jPanel, BorderLayout.CENTER );

        JPanel buttonPanel = getButtonPanel();
        contentPane.add( buttonPanel, BorderLayout.SOUTH );

// Listen for option changes so buttons can be enabled
reset: {
  tmListener: {
    tm.addTableModelListener(
      new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e ) {
          // Checkbox edits fire a single-cell update, so the first row is the edited row.
          int row = e.getFirstRow();
          boolean isSelected = (Boolean) tm.getValueAt( row, tm.checkboxColumn );
          String hptsid    = (String) tm.getValueAt(    row, tm.plexnameColumn );   // HPTSID
          currentSelection.put( hptsid, isSelected );

          // HashMap equality compares every entry. For example, unchecking sysplex A and then
          // checking it again yields {A=true}, which equals the original, so Apply is disabled
          // again.
          applyB.setEnabled( ! ((Object)currentSelection).equals( originalSelection ) );
        } // end tableChanged
      } // end TableModelListener
    ); // end addTableModelListener
  } // end tmListener
} // end reset
        this.pack();
        // Centers the packed dialog on the parent's screen. For example, bounds x=0, width=1920
        // and a dialog width of 400 give x = 0 + (1920-400)/2 = 760.
        java.awt.Rectangle maxScr = gc.getBounds();
        this.setLocation( maxScr.x + (maxScr.width  - this.getSize().width )/2,
                          maxScr.y + (maxScr.height - this.getSize().height)/2 );
               
        this.setVisible( true );    // Modal: holds up the calling method until the dialog is closed
    }  // end initialize

    private HashMap<String, Boolean> identifyOneAtATimeReports() {
        return null;
    }

    /**
     * The map is keyed by sysplex ID and only serves as a lookup, because the table model builds
     * its rows in hptsids order.
     */
    private TreeMap<String, Double> fillinPlexOpsMap() {
        TreeMap<String, Double> map = new TreeMap<String, Double>();
        for ( String hptsid : hptsids) {
            double plexOps = getTotalPlexOps( hptsid );
            map.put( hptsid, plexOps );
        }
        return map;
    }

    private HashMap<String, Boolean> setInitialSelections() {
        HashMap<String, Boolean> hm = new HashMap<String, Boolean>( hptsids.size() );
        for ( String hptsid : hptsids ) {
            // Every ID starts as included, so IDs with no stored favorite stay true.
            hm.put( hptsid, true );     // all selected by default
        }
        // Stored entries are [ID, Boolean] pairs. They override the defaults only for IDs still in
        // hptsids, and entries for other IDs are dropped.
        if ( cc.getFavPlexSelections().isPresent() ) {
          Object[][] sysplexSelection = cc.getFavPlexSelections().get();
          for (int i = 0; i < sysplexSelection.length; i++) {
              String hptsid = (String)sysplexSelection[i][0];
              if (hptsids.contains(hptsid))
              hm.put(hptsid, (boolean)sysplexSelection[i][1]); // if the sysplex still exist
          }
          return hm; 
       } else
        return hm; 
    }

    private JPanel getButtonPanel()
    {
        JPanel jp = new JPanel();
        jp.setLayout( new BoxLayout(jp, BoxLayout.X_AXIS) );

        applyB  = new JButton("Apply"); 
        applyB.addActionListener(
          new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The selections are saved before dispose, while jt still holds the checkbox
                // values.
                saveSelections();
                setVisible(false);
                dispose();
            }
          }
        );
        // Apply starts disabled; only the table-model listener turns it on, once the selection
        // differs from the original.
        applyB.setEnabled( false );

        cancelB = new JButton("Cancel"); 
        cancelB.addActionListener(
          new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
              // Cancel closes the dialog without writing to cc, so the stored favorites keep their
              // previous values.
              setVisible(false);
              dispose();
            }
          }
        );

        jp.add( Box.createGlue() );
        jp.add( applyB  );
        jp.add( Box.createHorizontalStrut(10) );
        jp.add( cancelB );
        jp.add( Box.createGlue() );
        return jp;
    }
    
    protected void saveSelections() {
    	// One [ID, Boolean] pair is built per table row, and the whole set replaces the stored
    	// favorites, unchanged rows included.
    	Object[][] plexSelections = new Object[jt.getRowCount()][2];
    	for (int row = 0; row < jt.getRowCount(); row++) {
    		plexSelections[row][0] = jt.getValueAt(row, jt.convertColumnIndexToView(tm.plexnameColumn)); // hptsid
    		plexSelections[row][1] = jt.getValueAt(row, jt.convertColumnIndexToView( tm.checkboxColumn)); // Boolean
		}
    	cc.setFavPlexSelections(Optional.of(plexSelections));
    }

    private JPanel createTablePanel(TreeMap<String, Double> plexOps, boolean showSysDetail)
    {
        tm = new PlexOptionsTableModel( plexOps );
        
        jt = new JTable( tm );

//custom rendering for Checkbox, Plexname and Ops/Sec columns.........
 table: {
          TableColumnModel tcm = jt.getColumnModel();
                // Model indices are mapped to view indices; header reordering is turned off, so
                // the two stay equal.
                int checkboxCol = jt.convertColumnIndexToView(tm.checkboxColumn);
            tcm.getColumn( checkboxCol ).setCellRenderer(
                new TableCellRenderer() {
                  @Override
                  public Component getTableCellRendererComponent(JTable table, Object value,
                      boolean isSelected, boolean hasFocus, int row, int column) {
                    // The view column index is passed to the model's isCellEditable, which matches
                    // only because columns cannot be reordered. Editable cells get a fresh
                    // centered checkbox reflecting the Boolean value, and any other cell gets a
                    // blank label.
                    if ( tm.isCellEditable(row, column) ) {
                      JCheckBox checkbox = new JCheckBox("", (Boolean) value);
                      checkbox.setHorizontalAlignment(SwingConstants.CENTER);
                      checkbox.setBackground(null);
              checkbox.setEnabled( true );
            return checkbox;
            } else {
                JLabel blank = new JLabel();
              blank.setBackground(null);
            return blank;
            }
          }
        }
            );

        DefaultTableCellRenderer alignCenter = new DefaultTableCellRenderer();
        alignCenter.setHorizontalAlignment(DefaultTableCellRenderer.CENTER );
                DefaultTableCellRenderer alignRight = new DefaultTableCellRenderer();
        alignRight.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT );
          // The sysplex names are centered, and the Ops/Sec text is right-aligned so numbers of
          // different lengths line up.
          tcm.getColumn( jt.convertColumnIndexToView(tm.plexnameColumn) ).setCellRenderer( alignCenter ); // for Sysplex column
          tcm.getColumn( jt.convertColumnIndexToView(tm.plexOpsColumn) ).setCellRenderer( alignRight ); // for Ops/Sec column
 } // end table

          // Clicking a checkbox toggles it without highlighting the row.
          jt.setRowSelectionAllowed(false);

        jt.getTableHeader().setReorderingAllowed(false);
 
        // Sizes each column to its content plus the JTC_MARGIN padding.
        JTableColumnAutoSizer.autoSizeColumns( jt, JTC_MARGIN );
  
        Dimension d;
 
        // The viewport takes the table's full preferred width but keeps the default viewport
        // height.
        jt.setPreferredScrollableViewportSize( new Dimension( jt.getPreferredSize().width, jt.getPreferredScrollableViewportSize().height ) );

    JPanel jp = new JPanel();
    jp.setLayout( new BoxLayout(jp, BoxLayout.X_AXIS) );

// JTable in a JScrollPane
    final int EXTRA_ROWS = 3;
JScrollPane jsp = new JScrollPane( jt );
    // The preferred size is twice the table's width, and its height is the row height times (rows
    // + 3). For example, 16-pixel rows and 4 sysplexes give 16 × 7 = 112 pixels.
    d = jt.getPreferredSize();
    d.width = d.width*2;
    d.height = jt.getRowHeight() * (EXTRA_ROWS + tm.getRowCount());
    jsp.setPreferredSize( d );

 // add Scroll Pane
    jp.add( jsp     );

    return jp;
  }

    private final static int JTC_MARGIN = 25;

    private double getTotalPlexOps(String hptsid) {  // Sum of CF request rates from the sysplex's systems at the current interval
    	 // The sort only changes the order in which systems are visited, which does not change the
    	 // sum.
    	 List<String> sysNames = edf.getSYSNamesForSysplex( hptsid );         Collections.sort( sysNames );
         List<CF>   cfList = edf.getCFsForSysplex( hptsid );
         double plexOps = 0;         
         for( int xCF = 0; xCF < cfList.size(); xCF++ ) {
        	   CF cf = cfList.get(xCF);
        	   // A system's position in this CF's SYSID array selects which CFREQV field holds
        	   // that system's value.
        	   List<String> sysList = Arrays.asList(cf.getStringArray("SYSID"));         
        	   for ( String sysid : sysNames ) {
                   // For example, SYSID = [SYSA, SYSB] and sysid SYSB give indexOf = 1, so xSys =
                   // 2 and CFREQV2 is read. A system not attached to this CF gives -1 + 1 = 0 and
                   // is skipped.
                   int xSys = sysList.indexOf(sysid) + 1;  // 1-based
                   if ( xSys > 0 ) {   
                	   plexOps    += (cf.hasField("CFREQV" + xSys)) ? cf.getVector("CFREQV" + xSys).i(intv) : 0D;   // Make sure the field exists 
                   }
               }
           }
         maxCFs =  Math.max( maxCFs, cfList.size() );
        return plexOps;
    }
    
    /**
     * Holds one row per sysplex ID in hptsids order, laid out as [Include Boolean, ID String,
     * total as String].
     */
    class PlexOptionsTableModel extends AbstractTableModel {
        
        private String[] fixedColNames = { "Include", "Sysplex", "Ops/Sec" };
        ArrayList<String> colNames = new ArrayList<String>( Arrays.asList(fixedColNames) );
        
        private Vector<Vector<Object>> data;
        public final int checkboxColumn = 0;
        public final int plexnameColumn = 1;
        public final int plexOpsColumn  = 2;
                
        public PlexOptionsTableModel(TreeMap<String, Double> plexOpsMap) {
            data = new Vector<Vector<Object>>();
            for ( int i = 0; i < hptsids.size(); i++ ) {
            	String hptsid = hptsids.get(i);
            	// The total is stored as text, so getColumnClass reports String for this column
            	// and the right-align renderer shows it.
            	String plexOps = CDouble.toString(plexOpsMap.get(hptsid), 0);
            	   Vector<Object> row = new Vector<Object>(colNames.size());
            	   // setInitialSelections puts every ID from hptsids into originalSelection, so
            	   // the lookup normally succeeds, and the true fallback matches that default.
            	   boolean isSelected = originalSelection.containsKey( hptsid )? originalSelection.get(hptsid): true;
            	   row.add(isSelected);  // checkboxColumn
                   row.add(hptsid);      // plexnameColumn
                   row.add(plexOps);     // plexOpsColumn
                   data.add(row);
            } // end for
        }

        public String getColumnName(int col) { return colNames.get(col); }
        public int    getRowCount()          { return data.size();       }
        public int    getColumnCount()       { return colNames.size();   }
             
        public Object getValueAt(int rowIndex, int columnIndex) { return data.get(rowIndex).get(columnIndex); }

        // Necessary to make Checkbox column editable
                public void setValueAt(Object aValue, int row, int column) {
                // Only Boolean values written to the checkbox column are stored; any other write
                // is ignored.
                if ( aValue instanceof Boolean && column == checkboxColumn ) { 
            boolean isSelected = (Boolean)aValue;
                    Vector<Object> rowData = data.get( row );
                    rowData.set( 0, isSelected );
           // Updating currentSelection here and again in the listener stores the same value twice,
           // with no change in effect.
           currentSelection.put( (String) data.get(row).get(plexnameColumn), isSelected );
            // Firing the update reaches the listener in initialize, which recomputes whether Apply
            // is enabled.
            fireTableCellUpdated(row, column);
                }
            }

        @Override
        public boolean isCellEditable(int row, int column) {
            if ( column == checkboxColumn )
                return true;
            else
                return false;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Reporting Boolean for the checkbox column makes JTable use its built-in checkbox
            // editor when a cell is clicked.
            if ( columnIndex == checkboxColumn )
                return Boolean.class;
            else
                return String.class;
        }
    } //end class PlexOptionsTableModel
    
}  // end class SysplexOptionsW
