/*
 * Shows per-data-set zHyperLink records from the window's HyperLinkModel in a sortable table with
 * a grouped header, and lets the user change the model's filters and key data sets from a
 * right-click menu. The constructor calls initialize, which calls createTable; that builds a
 * HyperLinkTableModel from getData, attaches a sorter, renderers and header tooltips, and reports
 * whether the model has any data. getData turns each model record into a row whose cell positions
 * are the column constants, which also index getHeaders and the renderer switch. Popup actions
 * change the model's key items or the filter pane and then refresh the key column and labels.
 * updateTable rebuilds the rows from the model later.
 */
package com.ibm.cpstools.zBNA.gui.hyperlink;

import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.zBNA.MainPanel.MyTableRowSorter;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.EDCGroupableTableHeader;
import com.ibm.cpstools.zBNA.gui.RowSorterListenerResizer;
import com.ibm.cpstools.zBNA.gui.dsbytime.DSByTime;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableLongRenderer;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkRec;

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
import javax.swing.BoxLayout;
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
 * Owns the JTable, its scroll pane and two status labels; window supplies the model, the time
 * filter text and the filter pane used by the popup actions.
 */
public class HyperLinkTable extends JPanel{

    JScrollPane jsp;
    JTable table;
    BNAWindow window;
    JLabel rowCount;
    JLabel timeFilter;
    /**
     * Selection saved by mouseClickTable on every mouse press or release, so the popup works on
     * the rows selected when it opened.
     */
    int[] rowsSelected;

    /**
     * Column positions shared by getData's row arrays, getHeaders, setRenderers, the sorter
     * comparators and the header tooltips; all of them must keep the same order.
     */
    static final int  KEY = 0; 
    static final int  SERVICE_CLASS = 1;
    static final int  JOB_NAME = 2;
    static final int  DSN = 3;
    static final int  STORAGE_CLASS = 4;
    static final int  DS_TYPE = 5;
    static final int  EXTENDED_FORMAT = 6;
    static final int  BLOCK_SIZE = 7;
    static final int  DSION = 8;
    static final int  READ_PERCENT = 9; 
    static final int  HL_ACTIVE = 10;
    static final int  HL_ELIGIBLE_PERCENT = 11;
    static final int  HL_HIT_PERCENT = 12; 
    static final int  IO_RESPONSE = 13;
    static final int  EST_HL_RESPONSE = 14;
    static final int  DELTA_PERCENT = 15;
    static final int  DIS_IO_RESPONSE = 16;
    static final int  EST_DIS_HL_RESPONSE = 17;
    static final int  DELTA_DIS_PERCENT = 18;
    /**
     * Width of each data row; setRenderers loops from 0 to this value.
     */
    static final int  HL_NUM_COLS = 19;
    
    /**
     * Extra margin handed both to the sort listener's resizer and to the column autosizer, so
     * columns get the same spacing after a sort as on first layout.
     */
    static final int JTC_MARGIN = 15;

    /**
     * Tooltip for the three key menu items when they are disabled because the model's key-only
     * setting is not "show all".
     */
    private static final String KEY_ONLY_TOOLTIP = "Cannot change key selections unless Key Options filter is set to \"All Data Sets\".";

    /*************************************************************************/
    /*  Constructor                                                          */
    /*************************************************************************/
    HyperLinkTable(HyperLinkWindow window){

        // The window is stored before initialize runs, because getData and createTable read the
        // model through it.
        this.window = window;
        initialize();

    } // HyperLinkTable ctor(window)

    /*************************************************************************/
    /*  The initialize method is used to:                                    */
    /*     1) set the panel layout manager                                   */
    /*     2) add the table and its labels, or a message if no data          */
    /*************************************************************************/
    private void initialize(){

        // Set the layout we want to use
        setLayout( new GridBagLayout() );

        // Build the table; show a message instead if there is no data
        if(!createTable()){

            // No-data branch: BoxLayout replaces the GridBagLayout so the message lines stack
            // vertically; the table is built but never added, and rowCount and timeFilter stay
            // null.
            setLayout( new BoxLayout(this, BoxLayout.Y_AXIS));

            add(new JLabel("No zHyperLink™ data found in EDF/DAT - there are two possible causes:"));
            add(new JLabel("  1) missing APARs"));
            add(new JLabel("  2) Software levels that do not support zHyperLink™"));
            return;

        }

        // The scroll pane sits at column 0, spans both columns and takes all extra space through
        // its weights of 1.0.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(jsp, gbc);
        
        rowCount = new JLabel();
        timeFilter = new JLabel("", JLabel.RIGHT);
       
        // The labels must exist before this call, because updateLabels skips any label that is
        // still null.
        updateLabels();
        
        // Weights go to zero so the labels keep their preferred height; with the relative row, the
        // count lands under the table on the left and the time filter in column 1 on the same row.
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1;
        add(rowCount, gbc);
        gbc.gridx++;
        add(timeFilter, gbc);
        
    }

    /*************************************************************************/
    /*  The createTable method is used to:                                   */
    /*     1) build our table of meta data.                                  */
    /*     2) report whether any data is present.                            */
    /*************************************************************************/
    private boolean createTable() {  

        // create table and add to scroller
        HyperLinkTableModel dtm = new HyperLinkTableModel(getData(false),getHeaders(), window);

        // Anonymous subclass whose only change is the header class, so the header can be cast to
        // EDCGroupableTableHeader below.
        table = new JTable(dtm) {

            // Override createDefaultTableHeader to 
            //    return a EDCGroupableTableHeader.
            protected JTableHeader createDefaultTableHeader() {
                return new EDCGroupableTableHeader(columnModel);
            }
        };
        // Only whole rows can be selected, in any number of ranges; the popup actions work on
        // those row indexes.
        table.setCellSelectionEnabled(false);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        EDCGroupableTableHeader header = (EDCGroupableTableHeader)table.getTableHeader();
        header.setBackground(BNAWindow.BG);
        header.setFont(table.getFont());

        // After each sort, the attached RowSorterListenerResizer gets the table and the same
        // margin used for autosizing.
        MyTableRowSorter<TableModel> sorter = new MyTableRowSorter<TableModel>(table.getModel());
        sorter.addRowSorterListener(new RowSorterListenerResizer(table, JTC_MARGIN));
        // Reverses natural order (it returns name2.compareTo(name1)), so a sort the sorter treats
        // as ascending lists the largest Long first; a null first argument ranks first.
        Comparator<Long> longCompare = new Comparator<Long>() {

            @Override
            public int compare(Long name1,
                    Long name2) {
                if (name1 == null)
                    return -1;
                return (name2.compareTo(name1));

            }
        };
        // Only the block size and I/O count columns hold Long values and get the reversed Long
        // comparator.
        sorter.setComparator(BLOCK_SIZE,longCompare);
        sorter.setComparator(DSION,longCompare);
        
        // Same reversed ordering for Double cells: for 0.2 and 0.8, compare(0.2, 0.8) is positive,
        // so 0.8 sorts ahead of 0.2.
        Comparator<Double> doubleCompare = new Comparator<Double>() {

            @Override
            public int compare(Double name1,
                    Double name2) {
                if (name1 == null)
                    return -1;
                return (name2.compareTo(name1));

            }
        };
        // Every percent and response time column gets the Double comparator; the text and Boolean
        // columns keep the sorter's default ordering.
        sorter.setComparator(READ_PERCENT,doubleCompare);
        sorter.setComparator(HL_ELIGIBLE_PERCENT,doubleCompare);
        sorter.setComparator(HL_HIT_PERCENT,doubleCompare);
        sorter.setComparator(IO_RESPONSE,doubleCompare);
        sorter.setComparator(EST_HL_RESPONSE,doubleCompare);
        sorter.setComparator(DELTA_PERCENT,doubleCompare);
        sorter.setComparator(DIS_IO_RESPONSE,doubleCompare);
        sorter.setComparator(EST_DIS_HL_RESPONSE,doubleCompare);
        sorter.setComparator(DELTA_DIS_PERCENT,doubleCompare);

        
        // From here on, table row indexes are view indexes; the popup code converts to model
        // indexes where it reads the model directly.
        table.setRowSorter(sorter);

        //listen for button clicks
        table.addMouseListener(new MouseAdapter() { 
            // Both press and release are passed on because Swing platforms raise the popup trigger
            // on different ones; mouseClickTable checks isPopupTrigger itself.
            public void mousePressed(MouseEvent e) { mouseClickTable(e); }      //show popup menu
            public void mouseReleased(MouseEvent e) { mouseClickTable(e); }     
        });


        // Add the table to a scrolling pane
        jsp = new JScrollPane( table );

        // Turn the autoresize mode off
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Renderers must be set before autosizing so the column widths are measured from the
        // rendered text.
        setRenderers(table);

        JTableColumnAutoSizer.autoSizeColumns(table, JTC_MARGIN);
        // Header tooltips follow the mouse across the header.
        table.getTableHeader().addMouseMotionListener(new TableColumnHeaderToolTips());
        // Viewport width is the table's full preferred width after autosizing, with a fixed height
        // of 300.
        table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width,300));
        jsp.setPreferredSize(table.getPreferredScrollableViewportSize());

        // Create a border so we have some clean space at the top
        //     and a label.
        EmptyBorder emptyBorder = new EmptyBorder( 10,0,0,0);
        TitledBorder titledBorder = BorderFactory.createTitledBorder(
                emptyBorder, "zHyperLink™ Table", 
                TitledBorder.CENTER, TitledBorder.TOP); 
        CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createRaisedBevelBorder(), 
                titledBorder );
        // Border stack from outside in: raised bevel, titled empty border with 10 px top padding,
        // lowered bevel.
        Border graphOptionsBorder = BorderFactory.createCompoundBorder(
                compoundBorder, 
                BorderFactory.createLoweredBevelBorder());
        jsp.setBorder(graphOptionsBorder);

        // The table is built even when this returns false; the result only decides which layout
        // initialize uses.
        if(((HyperLinkModel)window.getModel()).getDataPresent().size() <= 0){
            return false;
        }

        return true;

    } // createTable


    /*************************************************************************/
    /*  The getData method is used to:                                       */
    /*     1) Loop through the values and format them appropriately for      */
    /*        presentation.                                                  */
    /*************************************************************************/
    protected Object[][] getData(boolean csv){
    	// A null record list gives num 0, so the result is an empty array with no rows.
    	int num = 0;
    	HyperLinkModel theModel = (HyperLinkModel)window.getModel();

    	if (theModel.getAllRecs() != null) num = theModel.getAllRecs().size();

    	// Each row is HL_NUM_COLS wide and filled by column constant, so cell order matches the
    	// headers and not the order of the statements.
    	Object[][] rtn = new Object[num][HL_NUM_COLS];

    	for(int i = 0;i<num;i++){	
    	    // True when the record's DSN is one of the model's key items; updateKeyColumn and the
    	    // popup key actions act on this column.
    	    rtn[i][KEY] = theModel.getKeyItems().contains(theModel.getAllRecs().get(i).getDSN());
    	    rtn[i][SERVICE_CLASS] = theModel.getAllRecs().get(i).getFilterServiceClass();
    	    rtn[i][JOB_NAME] = theModel.getAllRecs().get(i).getFilterJobName();
    	    rtn[i][DSN] = theModel.getAllRecs().get(i).getDSN();
    	    rtn[i][STORAGE_CLASS] =  theModel.getAllRecs().get(i).getStorageClass();
    	    rtn[i][DS_TYPE] = theModel.getAllRecs().get(i).getDSTypeAsString();
    	    rtn[i][EXTENDED_FORMAT] = theModel.getAllRecs().get(i).getExtended();
    	    rtn[i][BLOCK_SIZE] = theModel.getAllRecs().get(i).getBlockSize();
    	    rtn[i][DSION] = theModel.getAllRecs().get(i).getIOCount();
    	    rtn[i][READ_PERCENT] = theModel.getAllRecs().get(i).getIOReadPercent();
    	    rtn[i][HL_ACTIVE] = theModel.getAllRecs().get(i).getZHLActive();
    	    rtn[i][HL_ELIGIBLE_PERCENT] = theModel.getAllRecs().get(i).getZHLEligibleActivePercent();
    	    rtn[i][HL_HIT_PERCENT] = theModel.getAllRecs().get(i).getZHLHitActivePercent();
    	    rtn[i][IO_RESPONSE] = theModel.getAllRecs().get(i).getIOResponse();
    	    rtn[i][EST_HL_RESPONSE] = theModel.getAllRecs().get(i).getHLBenefit();
    	    // Fraction of response time saved: IO response 0.50 and estimate 0.20 give (0.50 -
    	    // 0.20) / 0.50 = 0.6; a Double.MIN_VALUE estimate is passed on as the cell value.
    	    double deltaPercent = theModel.getAllRecs().get(i).getHLBenefit() == Double.MIN_VALUE ?
    	            Double.MIN_VALUE :
    	            (theModel.getAllRecs().get(i).getIOResponse()-theModel.getAllRecs().get(i).getHLBenefit())/theModel.getAllRecs().get(i).getIOResponse();
    	    // An estimate of -1.0 overrides the computed fraction, so that marker reaches the cell
    	    // unchanged.
    	    rtn[i][DELTA_PERCENT] = theModel.getAllRecs().get(i).getHLBenefit() == -1.0 ?
    	            -1.0 :
    	            deltaPercent;
    	    // Shows the re-dispatch response only when the re-dispatch estimate is neither -1.0
    	    // nor Double.MIN_VALUE; otherwise the estimate's marker takes its place.
    	    rtn[i][DIS_IO_RESPONSE] = theModel.getAllRecs().get(i).getDisHLBenefit() == -1.0 ?
    	            -1.0 :
    	            theModel.getAllRecs().get(i).getDisHLBenefit() == Double.MIN_VALUE ?
    	                Double.MIN_VALUE :
    	                theModel.getAllRecs().get(i).getDisIOResponse();
    	    rtn[i][EST_DIS_HL_RESPONSE] = theModel.getAllRecs().get(i).getDisHLBenefit();
    	    // Same fraction for the re-dispatch columns: 1.50 current and 1.20 estimated give
    	    // (1.50 - 1.20) / 1.50 = 0.2, with the same marker handling.
    	    double disDeltaPercent = theModel.getAllRecs().get(i).getDisHLBenefit() == Double.MIN_VALUE ?
    	            Double.MIN_VALUE :
    	            (theModel.getAllRecs().get(i).getDisIOResponse()-theModel.getAllRecs().get(i).getDisHLBenefit())/theModel.getAllRecs().get(i).getDisIOResponse();
    	    rtn[i][DELTA_DIS_PERCENT] = theModel.getAllRecs().get(i).getDisHLBenefit() == -1.0 ?
    	            -1.0 :
    	            disDeltaPercent;
    	}

    	return rtn;
    } // getData

    
	/**
	 * Counts checked key cells over the table's rows through view indexes, then writes the count
	 * and the window's time filter text into the labels.
	 */
	protected void updateLabels() {
		int keyDSNs = 0;
		// table.getValueAt maps the view row to the model, so after sorting the count still reads
		// each row's own key cell.
		for (int i=0;i<table.getRowCount();i++) {
			 // Count the rows whose key column is checked
			 if ((Boolean)table.getValueAt(i, KEY)) {
			 	keyDSNs++;
			 }
		}
		// The null checks matter when initialize took the no-data branch, since updateTable and
		// the key actions still call this method.
		if (rowCount != null) {
			rowCount.setText(Integer.toString(table.getRowCount()) + " rows; " + keyDSNs + " key rows checked");
		}
		if (timeFilter != null) {
		    timeFilter.setText(window.getTimeFilterString());
		}
		
	}


    /*************************************************************************/
    /*  The mouseClickTable method is used to:                               */
    /*     1) Determines which button got pressed                            */
    /*     2) Shows the pop-up menu on a popup trigger                       */
    /*************************************************************************/
    private void mouseClickTable(MouseEvent e){

        // Non-popup events only save the current selection; every other step here runs only on a
        // popup trigger.
        if (!e.isPopupTrigger()) {
            rowsSelected = table.getSelectedRows();
            return;
        }

        // A popup trigger with more than one click is ignored.
        if(e.getClickCount() != 1) return;
        int mouseRow = table.rowAtPoint(e.getPoint());

        // Clicks below the last row give a negative index from rowAtPoint and open no menu.
        if (mouseRow < 0 || mouseRow >= table.getRowCount()) return;                              

        boolean mouseOnSelectedRow = false;
        rowsSelected = table.getSelectedRows();

        // First time through "rowsSelected" might be null;
        if (rowsSelected == null || rowsSelected.length == 0) {
            // With nothing selected, the clicked row becomes the selection, so the menu always has
            // at least one row.
            table.getSelectionModel().setSelectionInterval(mouseRow, mouseRow);
            rowsSelected = table.getSelectedRows();
        }

        // Check to see if the mouse on selected row
        for (int i=0;i<rowsSelected.length;i++) {
            // Scans the selection for the clicked row and stops at the first match.
            mouseOnSelectedRow = mouseRow == rowsSelected[i];
            if (mouseOnSelectedRow) break;
        }

        // A right-click outside the selection replaces it with just the clicked row, so a menu
        // never opens on rows the user did not click or select.
        if (!mouseOnSelectedRow && rowsSelected.length > 0) {
            table.getSelectionModel().setSelectionInterval(mouseRow, mouseRow);
            rowsSelected = table.getSelectedRows();
        }
        // Replicate the row selections in the case where the selection column was clicked
        // to change the key selection - the selection gets lost
        for (int r=0;r<rowsSelected.length;r++) {
            // Re-adds each saved row still within range; the guard skips indexes that no longer
            // exist.
            if (rowsSelected[r] < table.getRowCount())
                table.addRowSelectionInterval(rowsSelected[r], rowsSelected[r]);
        }
        
        // The clicked column is passed to invokePopup, where no menu item uses it.
        int ycol = table.columnAtPoint(e.getPoint());
        invokePopup(rowsSelected, mouseRow, ycol, e);  //right mousebutton                                    
        return;
    } // mouseClickTable

    /**
     * Builds a new menu on each call; each action closes over rows (view indexes) and the clicked
     * row as converted below.
     */
    private void invokePopup(final int[] rows, final int mouseRow, int ycol, MouseEvent e){

        JPopupMenu pop = new JPopupMenu();

        // The clicked view row converted to a model row, used by the two single-row actions, which
        // read the DSN from the table model directly.
        final int xMouseRow = table.getRowSorter().convertRowIndexToModel(mouseRow);
        HyperLinkModel theModel = (HyperLinkModel)window.getModel();

        // Adding a single menu item to the pop-up
        JMenuItem loads = new JMenuItem("Get the Life of this Data Set");
        loads.addActionListener(new java.awt.event.ActionListener(){
            // Opens the life-of-data-set view for the clicked row's DSN; the menu item is enabled
            // only when exactly one row is selected.
            public void actionPerformed(ActionEvent arg0){
                // This performs the Life of a Data Set for the specified row.
                window.zBNA.menu.invokeLifeOfADataset((String)table.getModel().getValueAt(xMouseRow, DSN),window);
                return;
            }
        });

        // Only allow to be selected if a single row is selected.
        loads.setEnabled(rows.length == 1);

        // Adding a menu item...
        pop.add(loads);
        
        JMenuItem dsByHr = new JMenuItem("Get Data Set By Time");
        dsByHr.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent arg0){
                // Opens a DSByTime view for the clicked row's DSN, under the same one-row rule.
                new DSByTime(window,(String)table.getModel().getValueAt(xMouseRow, DSN));
                return;
            }
        });

        // Only allow to be selected if a single row is selected.
        dsByHr.setEnabled(rows.length == 1);

        // Adding a menu item...
        pop.add(dsByHr);

        // Adding a single menu item to the pop-up
        JMenuItem includeDSN = new JMenuItem("Include Data Set" + (rows.length > 1 ? "s" : ""));
        includeDSN.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e){
                       
                // Every selected DSN is added to the filter pane first and updateModel runs once
                // after the loop, so two selected rows cause one model refresh, with a wait cursor
                // meanwhile.
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                for (int i=0;i<rows.length;i++) {
                    String dsn = (String)table.getValueAt(rows[i], DSN);
                    ((HyperLinkFilters)((HyperLinkWindow)window).getFilterPane()).includeDSN(dsn);
                }

                ((HyperLinkFilters)((HyperLinkWindow)window).getFilterPane()).updateModel();
                
                window.setCursor(Cursor.getDefaultCursor());
            }
        });     
        
        // Only allow data sets to be included when the DSN include mask shows all.
        includeDSN.setEnabled(theModel.getDsnInc().contains("*"));
        // Enabled only when the model's DSN include list contains "*"; when disabled, the tooltip
        // gives the reason.
        if (!includeDSN.isEnabled()) {
        	includeDSN.setToolTipText("Show All button is not selected in the DSN Include Mask panel.");
        }
        pop.add(includeDSN);
             
        // Adding a single menu item to the pop-up
        final JMenuItem excludeDSN = new JMenuItem("Exclude Data Set" + (rows.length > 1 ? "s" : ""));
        excludeDSN.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent arg0){
                       
                // Same flow as the include action but through excludeDSN, with one updateModel
                // call after all selected DSNs are added.
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                for (int i=0;i<rows.length;i++) {
                    String dsn = (String)table.getValueAt(rows[i], DSN);
                    ((HyperLinkFilters)((HyperLinkWindow)window).getFilterPane()).excludeDSN(dsn);
                }

                ((HyperLinkFilters)((HyperLinkWindow)window).getFilterPane()).updateModel();
                
                window.setCursor(Cursor.getDefaultCursor());
            }
        });     
        
        // A single selected row can only be excluded if it is not a key data set.
        boolean key = theModel.getKeyItems().contains(theModel.getAllRecs().get(table.convertRowIndexToModel(mouseRow)).getDSN());
        // More than one selected row can always be excluded; a single row only when its DSN, found
        // through the model row, is not a key item.
        excludeDSN.setEnabled(rows.length > 0 && (rows.length > 1 || !key));
        pop.add(excludeDSN);
        
        pop.add(new JSeparator());
                
        JMenuItem toggleSelected = new JMenuItem("Toggle Key");
        // The three key items share this rule: enabled only when the model's key-only setting
        // shows all data sets; otherwise they show KEY_ONLY_TOOLTIP.
        if (((HyperLinkModel)window.getModel()).isKeyOnlyShowAll()) {
            toggleSelected.setEnabled(true);
            toggleSelected.setToolTipText(null);
        } else {
            toggleSelected.setEnabled(false);
            toggleSelected.setToolTipText(KEY_ONLY_TOOLTIP);
        }

        toggleSelected.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent arg0){
                String dsn = "";
                // Each selected row flips independently from its current key cell, so a checked
                // row and an unchecked row swap states.
                for (int i=0;i<rows.length;i++) {
                	dsn = (String)table.getValueAt(rows[i], DSN);
                    ((HyperLinkModel)window.getModel()).addRemoveKeyItem(dsn, !((Boolean)table.getValueAt(rows[i], KEY)));
                }

                ((HyperLinkTableModel)table.getModel()).updateKeyColumn();
                // updateKeyColumn refreshes the key cells from the model before the labels are
                // recounted, so the count reflects the change.
                updateLabels();
            }
        });     
        pop.add(toggleSelected);
        
        JMenuItem checkSelected = new JMenuItem("Check Key");
        if (((HyperLinkModel)window.getModel()).isKeyOnlyShowAll()) {
            checkSelected.setEnabled(true);
            checkSelected.setToolTipText(null);
        } else {
            checkSelected.setEnabled(false);
            checkSelected.setToolTipText(KEY_ONLY_TOOLTIP);
        }
        // Sets every selected DSN as a key item, then refreshes the key column and labels in the
        // same order as the toggle action.
        checkSelected.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent arg0){
                String dsn = "";
                for (int i=0;i<rows.length;i++) {
                	dsn = (String)table.getValueAt(rows[i], DSN);
                    ((HyperLinkModel)window.getModel()).addRemoveKeyItem(dsn, true);
                }

                ((HyperLinkTableModel)table.getModel()).updateKeyColumn();
                updateLabels();
            }
        });     
        pop.add(checkSelected);
                
        JMenuItem uncheckSelected = new JMenuItem("Uncheck Key");
        if (((HyperLinkModel)window.getModel()).isKeyOnlyShowAll()) {
            uncheckSelected.setEnabled(true);
            uncheckSelected.setToolTipText(null);
        } else {
            uncheckSelected.setEnabled(false);
            uncheckSelected.setToolTipText(KEY_ONLY_TOOLTIP);
        }
        // Removes every selected DSN from the key items, with the same refresh order.
        uncheckSelected.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent arg0){
                String dsn = "";
                for (int i=0;i<rows.length;i++) {
                	dsn = (String)table.getValueAt(rows[i], DSN);
                    ((HyperLinkModel)window.getModel()).addRemoveKeyItem(dsn, false);
                }

                ((HyperLinkTableModel)table.getModel()).updateKeyColumn();
                updateLabels();
            }
        });     
        pop.add(uncheckSelected);
        
        // Show the pop-up at x,y from event
        pop.show(e.getComponent(), e.getX(), e.getY());

        return;
    } // invokePopup

    /*************************************************************************/
    /*  The getHeader method is used to:                                     */
    /*     1) Create the header array                                        */
    /*************************************************************************/
    private String[] getHeaders(){

		// Headers are HTML so each br gives a multi-line title; the order must follow the column
		// constants.
		String[] x = {
			"<html><b>Key<br>DSN</b></html>",
			"<html><b>Service<br>Class</b></html>",
			"<html><b>Job<br>Name</b></html>",
			"<html><b>Data Set Name</b></html>",
			"<html><b>Storage Class</b></html>",
			"<html><b>Type</b></html>",
			"<html><b>Extended<br>Format</b></html>",
			"<html><b>Block<br>Size</b></html>",
			"<html><b>Total IO<br>Number</b></html>",
			"<html><b>Read %</b></html>",
			"<html><b>zHL<br>Active</b></html>",
			"<html><b>% zHL<br>Eligible</b></html>",
			"<html><b>% zHL<br>Hit</b></html>",
			"<html><b>Avg. IO<br>Response<br>Time</b></html>",
			"<html><b>Estimated<br>Response<br>Time<br>with zHL</b></html>",
			"<html><b>%<br>Improvement</b></html>",
			"<html><b>Average<br>Re-Dispatch<br>+ Response</b></html>",
			"<html><b>Estimated<br>Re-Dispatch<br>+ Response<br>with zHL</b></html>",
			"<html><b>%<br>Improvement<br>w/<br>Re-Dispatch</b></html>"
		};

		return x;
	} // getHeaders


    /**
     * CSV header row: starts with a SYS ID column ahead of the same fields as the table, so it has
     * one more entry than HL_NUM_COLS.
     */
    protected String[] getCSVHeaders() {
		String[] csvhdrs = { 
			"SYS ID",
			"Key",
			"Service Class",
			"Job Name",
			"Data Set Name",
			"Storage Class",
			"Data Set Type",
			"Extended Format",
			"Block Size",
			"IO Number",
			"Read %",
			"zHL Active",
			"% zHL Eligible",
			"% zHL Hit",
			"Avg. IO Response Time",
			"New zHL Estimated Response Time",
			"% Improvement",
			"Current Re-Dispatch + Response",
			"New zHL Estimated Re-Dispatch + Response Time",
			"% Improvement w/Re-Dispatch"
		};
		return csvhdrs;
	} // getCSVHeaders

	
    /**
     * Applies one shared renderer per column kind by switching on the column constant; called at
     * creation and again in updateTable.
     */
    private void setRenderers(JTable t){

        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment( SwingConstants.CENTER );

        DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
        leftRenderer.setHorizontalAlignment( SwingConstants.LEFT );

        DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
        rightRenderer.setHorizontalAlignment( SwingConstants.RIGHT );

        // One renderer instance of each kind is shared by all columns of that kind.
        com.ibm.cpstools.zBNA.gui.renderer.TableLongRenderer longRenderer = new com.ibm.cpstools.zBNA.gui.renderer.TableLongRenderer();

        HyperLinkTablePercentRenderer percentRenderer = new HyperLinkTablePercentRenderer(true);
        
        HyperLinkTableTimeRenderer timeRenderer = new HyperLinkTableTimeRenderer();
        
        BoolCellRenderer boolRenderer = new BoolCellRenderer(false);
        
        // Column-model indexes are used as constants here, so this mapping assumes no columns have
        // been moved.
        for(int col=0;col< HL_NUM_COLS;col++){

            switch(col){

                case KEY:
                    t.getColumnModel().getColumn(col).setCellRenderer(boolRenderer);
                    break; 

                case SERVICE_CLASS:
                case JOB_NAME: 
                case STORAGE_CLASS:
                case DS_TYPE: 
                case EXTENDED_FORMAT:
                case HL_ACTIVE:
                    t.getColumnModel().getColumn(col).setCellRenderer(centerRenderer);
                    break;
  
                case DSN:
                    t.getColumnModel().getColumn(col).setCellRenderer(leftRenderer);
                    break; 
        
                case BLOCK_SIZE:
                case DSION:
                    t.getColumnModel().getColumn(col).setCellRenderer(longRenderer);
                    break; 
                    
                case READ_PERCENT:
                case HL_ELIGIBLE_PERCENT:
                case HL_HIT_PERCENT:
                case DELTA_PERCENT:
                case DELTA_DIS_PERCENT:
                    t.getColumnModel().getColumn(col).setCellRenderer(percentRenderer);
                    break; 
                    
                case IO_RESPONSE:
                case EST_HL_RESPONSE:
                case DIS_IO_RESPONSE:
                case EST_DIS_HL_RESPONSE:
                	t.getColumnModel().getColumn(col).setCellRenderer(timeRenderer);
                    break;

                default:
                    break;
            } // end switch
        } // end for loop
    } // setRenderers

    /**
     * Updates the header's tooltip as the mouse moves so it describes the column under the
     * pointer.
     */
    private class TableColumnHeaderToolTips extends MouseMotionAdapter {

        /**
         * Column whose tooltip is set now; -1 before the first move, so the first hovered column
         * always sets text.
         */
        int lastcol = -1;
        
        public void mouseMoved(MouseEvent e) {
            JTableHeader h = (JTableHeader) e.getSource();
            JTable t = h.getTable();
            TableColumnModel tcm = t.getColumnModel();
            // Returns -1 when the pointer is beyond the last column, which leaves the previous
            // tooltip in place.
            int colidx = tcm.getColumnIndexAtX(e.getX());
            if (colidx < 0) return; // Outside the columns
            // Moving within the same column skips setToolTipText, so the text is set only when the
            // pointer enters a new column.
            if (colidx == lastcol) return;
            lastcol = colidx;
            h.setToolTipText(getToolTipText(colidx));

        }

        /**
         * Returns the description for a column constant, or an empty string for any other index.
         */
        private String getToolTipText(int col) {

            switch (col) { 
            
                case KEY:
                	return "Check to include this row in Analysis graphs when using the User Selected Graphing Option.";

                case SERVICE_CLASS:
                    return "The WLM defined service class of the owner of the data set. The designation of ALL indicates all service classes were used to identify the candidate list.";
                    
                case JOB_NAME:
                	return "The z/OS specified job name for the owner of the data set. The designation of ALL indicates all job names were used to identify the candidate list.";
                	
                case DSN:
                	return "The Data Set Name";
                	
                case STORAGE_CLASS:
                	return "The data set's DFSMS defined storage class. If blank, you may be using data extracted by an old CP3KEXTR version.";
                	
                case DS_TYPE:
                	return "The data set organization";
                	
                case EXTENDED_FORMAT:
                	return "Indicates if the data set is defined as Extended Format to DFSMS.";
                	
                case BLOCK_SIZE:
                	return "The allocated block size of the data set.";
                	
                case DSION:
                	return "Count of data set I/O as reported by the SMF 42.6 records.";
                	
                case READ_PERCENT:
                	return "Percentage of I/O operations which were reads.";
                	
                case IO_RESPONSE:
                	return "The average response time in milliseconds for the data set as reported by the SMF 42.6 across the intervals. If the data set is active across multiple intervals a normalized value is calculated using the I/O rates as the weighting factor.";
                	
                case HL_ACTIVE:
                	return "Indicates if the data set is already using zHyperLink™.";
                	
                case EST_HL_RESPONSE:
                	return "The estimated average response time in milliseconds for the data set as projected should all eligible zHyperLink™ Hit I/O run at zHyperLink™ latency speed across the intervals.";
                	
                case HL_ELIGIBLE_PERCENT:
                	return "The percent of the I/O eligible to use zHyperLink™. This does not indicate if the LPAR has the necessary requirements to support zHyperLink™.";
                	
                case HL_HIT_PERCENT:
                	return "The percent of the eligible for zHyperLink™ I/O identified as a cache hit by the 42.6 records and thus the amount of I/O estimated to run at zHyperLink™ latency speed.";

                case DELTA_PERCENT:
                	return "The percent improvement of the New zHL Estimated Response Time over the Average I/O Response Time.";
                	
                case DIS_IO_RESPONSE:
                	return "The sum of the user specified Re-Dispatch Time plus the Average I/O Response Time shown in milliseconds.";
                	
                case EST_DIS_HL_RESPONSE:
                	return "The estimated sum of the user-specified Re-Dispatch Time plus the Average I/O Response Time in milliseconds for the data set if all eligible I/O was changed to use zHyperLink™ across the intervals.";
                	
                case DELTA_DIS_PERCENT:
                	return "The percent improvement of the New zHL Estimated Re-Dispatch + Response Time over the Average Re-Dispatch + Response Time.";

                default:
                	return "";
            }
        }
    }


    /**
     * Refreshes the view after the model changes: new rows from getData, pushed into the existing
     * table model, then labels, renderers and column widths in the same order as at creation.
     */
    protected void updateTable() {
        Object[][] data = getData(false);
        HyperLinkTableModel dtm = (HyperLinkTableModel)table.getModel();
        dtm.setData(data);
        updateLabels();
        // Renderers are set again before autosizing, so the new widths are measured with them.
        setRenderers(table);
        JTableColumnAutoSizer.autoSizeColumns(table, JTC_MARGIN);
    }

} // HyperLinkTable
