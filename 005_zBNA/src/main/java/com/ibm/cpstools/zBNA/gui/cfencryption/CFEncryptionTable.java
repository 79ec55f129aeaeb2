/*
 * Builds a Swing panel that lists coupling facility structures from the window's CFEncryptionModel
 * records in a sortable table, with a row-count label and a time-filter label beneath it.
 * createTable fills a CFEncryptionTableModel from getData and attaches a sorter, renderers, header
 * tooltips and a right-click popup; if the table ends up with no rows, the panel shows a message
 * instead. Key state lives in the model's key items, keyed by CF name concatenated with structure
 * name. Popup actions and cell edits write there, then updateKeyColumn re-reads it and
 * updateLabels recounts. updateTable reloads every row after the model changes.
 */
package com.ibm.cpstools.zBNA.gui.cfencryption;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.zBNA.MainPanel.MyTableRowSorter;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.EDCGroupableTableHeader;
import com.ibm.cpstools.zBNA.gui.RowSorterListenerResizer;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.EncryptionTableTimeRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableCFPercentRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableMBTransferredRenderer;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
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
 * JTable for {@link CFEncryptionWindow} showing CF structures affected by the implementation of CF storage-based Encryption
 */
public class CFEncryptionTable extends JPanel {
	JScrollPane jsp;
	JTable table;
	BNAWindow window;
	JLabel rowCount;
	JLabel timeFilter;
    /**
     * View row indices captured on each mouse press or release, so a popup can act on the
     * selection as it stood before the click.
     */
    int[] rowsSelected;
    /**
     * Column indices; getData, getHeaders, setRenderers, the header tooltips and
     * CFEncryptionTableModel.getColumnClass all depend on this order, and CF_NUM_COLS sizes each
     * row array.
     */
    static final int KEY = 0;
    static final int COUPLING_FACILITY = 1;
    static final int STRUCTURE_NAME = 2;
    static final int STRUCTURE_TYPE = 3;
    static final int CF_TOTAL_MB = 4;
    static final int CF_ENCRYPTED = 5;
    static final int CF_EST_COST = 6;
    static final int CF_REQUEST_RATE = 7;
    static final int CF_SYNCH_PERCENT = 8;
	static final int CF_NUM_COLS = 9;
    /**
     * Pixel margin used both by the column auto-sizer and by the resizer that runs after each
     * sort.
     */
    static final int JTC_MARGIN = 15;
	private static final String KEY_ONLY_TOOLTIP = "Cannot change key selections unless Key Options filter is set to \"All Structures\".";

	CFEncryptionTable(CFEncryptionWindow window) {
		this.window = window;
		initialize();
	}

	private void initialize() {
		this.setLayout(new GridBagLayout());
		// With no rows the scroll pane is never added and rowCount and timeFilter stay null, which
		// is why updateLabels checks them for null.
		if (!createTable()) { //No Data Found
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			add(new JLabel("No encryption data found in EDF/DAT - likely cause is missing APARs"));
			return;
		}
		// The scroll pane spans both grid columns and takes all extra space. The two labels sit
		// below it with zero weights, so only the table grows when the panel is resized.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		add(jsp, gbc);
		rowCount = new JLabel();
		timeFilter = new JLabel("", SwingConstants.RIGHT);
		updateLabels();
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		add(rowCount, gbc);
		gbc.gridx++;
		add(timeFilter, gbc);
	}

	private boolean createTable() {
		CFEncryptionTableModel dtm = new CFEncryptionTableModel(getData(false), getHeaders(), window);
		// Overriding createDefaultTableHeader makes JTable install an EDCGroupableTableHeader; the
		// cast a few lines below depends on it.
		table = new JTable(dtm) {
			@Override
			protected JTableHeader createDefaultTableHeader() {
				return new EDCGroupableTableHeader(columnModel);
			}
		};

        // Whole rows are selected, in any number of intervals, which is the selection shape
        // mouseClickTable and the popup actions work with.
        table.setCellSelectionEnabled(false);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		EDCGroupableTableHeader header = (EDCGroupableTableHeader) table.getTableHeader();
		header.setBackground(BNAWindow.BG);
		header.setFont(table.getFont());
		// ------------------ enable sorting of table columns -------------
		@SuppressWarnings({ "unchecked", "rawtypes" })
		MyTableRowSorter<TableModel> sorter = new MyTableRowSorter(table.getModel());
		// After each sort the listener re-sizes the columns. Sorting also means view row numbers
		// differ from model row numbers.
		sorter.addRowSorterListener(new RowSorterListenerResizer(table, JTC_MARGIN));
		table.setRowSorter(sorter);
		// ----------------------------------------------------------------
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e)  { mouseClickTable(e); }
			@Override
			public void mouseReleased(MouseEvent e) { mouseClickTable(e); }
		});
		jsp = new JScrollPane(table);
		// Auto-resize is off so the widths set by the auto-sizer are kept and a horizontal scroll
		// bar appears instead of squeezing the columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setRenderers(table);
		JTableColumnAutoSizer.autoSizeColumns(table, JTC_MARGIN);

		table.getTableHeader().addMouseMotionListener(new TableColumnHeaderToolTips());

		// Auto-sizing must run first, because the viewport width is taken from the table's
		// preferred width after sizing; the height is fixed at 300 pixels.
		table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width, 300));
		jsp.setPreferredSize(table.getPreferredScrollableViewportSize());
		Border emptyBorder = new EmptyBorder(10,0,0,0);
		TitledBorder titledBorder;
		CompoundBorder compoundBorder;
		Border graphOptionsBorder;
		titledBorder = BorderFactory.createTitledBorder(emptyBorder, "Coupling Facility Encryption Table", TitledBorder.CENTER, TitledBorder.TOP);
		compoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), titledBorder);
		graphOptionsBorder = BorderFactory.createCompoundBorder(compoundBorder, BorderFactory.createLoweredBevelBorder());
		jsp.setBorder(graphOptionsBorder);
		// The table is fully built even when empty; false only tells initialize to show the
		// no-data message.
		if (table.getRowCount() == 0) {	
			return false;
		}
		return true;
	}

	/**
	 * Builds one row per allRecs record, in list order; a null allRecs yields zero rows. The key
	 * cell is true when the key items contain CF name plus structure name, e.g. "CF01" and "LOCK1"
	 * are looked up as "CF01LOCK1".
	 */
	protected Object[][] getData(boolean csv) {
		int num = 0;
		CFEncryptionModel model = (CFEncryptionModel)window.getModel();
		if (model.allRecs != null) {
			num = model.allRecs.size();
		}
		Object rtn[][] = new Object[num][CF_NUM_COLS];
		for (int i = 0; i < num; i++) {
			rtn[i][KEY] = model.getKeyItems().contains(model.allRecs.get(i).getCFName() + model.allRecs.get(i).getStructureName());
			rtn[i][COUPLING_FACILITY]  = model.allRecs.get(i).getCFName();
			rtn[i][STRUCTURE_NAME]     = model.allRecs.get(i).getStructureName();
			rtn[i][STRUCTURE_TYPE]     = model.allRecs.get(i).getStructureType();
			rtn[i][CF_TOTAL_MB]        = model.allRecs.get(i).getTotalValidMBXferForTable();
			rtn[i][CF_ENCRYPTED]       = model.allRecs.get(i).getEncrypted();
			// A zero estimated cost becomes null so the cell renders empty.
			rtn[i][CF_EST_COST]        = (model.allRecs.get(i).getEstCostForTable() == 0.0) ? null : model.allRecs.get(i).getEstCostForTable();
			// The request rate is stored as text rounded to two decimals; zero becomes null.
			rtn[i][CF_REQUEST_RATE]    = (model.allRecs.get(i).getTotalValidReqRate() == 0.0)
					                        ? null
						    		        : CDouble.toString(model.allRecs.get(i).getTotalValidReqRate(),2);
	    	// A negative or NaN synchronous percent becomes null.
	    	rtn[i][CF_SYNCH_PERCENT]   = (model.allRecs.get(i).getTotalValidSynchPercent() < 0.0 || Double.isNaN(model.allRecs.get(i).getTotalValidSynchPercent()))
		                                    ? null
			                                    : model.allRecs.get(i).getTotalValidSynchPercent();
		}
		return rtn;
	}

	/**
	 * Counts the view rows whose key cell is true. With 12 rows and 3 keys checked, the label
	 * reads "12 rows; 3 key rows checked".
	 */
	protected void updateLabels() {
		int keyDSNs = 0;
		for (int i=0; i<table.getRowCount(); i++) {
			if ((boolean) table.getValueAt(i, KEY) == true) keyDSNs++;
		}
		if (rowCount != null) {
			rowCount.setText(Integer.toString(table.getRowCount()) + " rows; " + keyDSNs + " key rows checked");
		}
		if (timeFilter != null) timeFilter.setText(window.getTimeFilterString());
	}

    private void mouseClickTable(MouseEvent e) {
    	// Ordinary clicks only snapshot the selection.
    	if (!e.isPopupTrigger()) {
    		rowsSelected = table.getSelectedRows(); //preserve the row list when popup selection is made below.
    		return;
    	}
    	if (e.getClickCount() != 1) return;
    	int mouseRow = table.rowAtPoint(e.getPoint());
    	// rowAtPoint gives -1 below the last row, so clicks on empty viewport space do nothing.
    	if (mouseRow < 0 || mouseRow >= table.getRowCount())
    		return; //mouse not over actual data

    	//if the right mouse is clicked on a currently selected line;
    	//then apply the popup options to all currently selected lines .
    	//else clear current selection and set the selection to this line;
    	//then place a popup for just this line.
    	boolean mouseOnSelectedRow = false;
    	// An empty selection, or one whose last index is past the row count, is replaced by the
    	// row under the pointer.
    	rowsSelected = table.getSelectedRows();
    	//getSelectedRows copies the current selected rows in an array, if nothing is selected a 0-length array is returned
    	if (rowsSelected == null || rowsSelected.length == 0 ||
    			rowsSelected[rowsSelected.length - 1] >= table.getRowCount()) {
    		table.getSelectionModel().setSelectionInterval(mouseRow, mouseRow);
    		rowsSelected = table.getSelectedRows();
    	}
    	// If the pointer row is in the selection, the popup acts on the whole selection. For
    	// example, with rows {2,3,4} selected, a right-click on 3 keeps all three, while a
    	// right-click on 7 narrows the selection to {7}.
    	for (int i=0; i<rowsSelected.length; i++ ) {
    		//check going from first selected to last selected
    		mouseOnSelectedRow = (mouseRow == rowsSelected[i]) ? true : false;
    		if (mouseOnSelectedRow) 
    			break;
    	}
    	if (!mouseOnSelectedRow && rowsSelected.length > 0) {
    		//if the mouse is on a different row than the selected row(s) then select the row the mouse is on
    		table.getSelectionModel().setSelectionInterval(mouseRow, mouseRow);
    		rowsSelected = table.getSelectedRows();
    	}

    	//getSelectedRow() (singular) returns -1 if multiple rows are selected; so use getSelectedRows() (plural) here.
    	//The code below assures that the action listeners work within context of the selected rows
    	for (int r=0; r < rowsSelected.length; r++) {
    		table.addRowSelectionInterval(rowsSelected[r], rowsSelected[r]);
    	}
    	int ycol = table.columnAtPoint(e.getPoint());
    	invokePopup(rowsSelected, mouseRow, ycol, e);
    }

	/**
	 * Builds three key actions over the given view rows. Each one is enabled only when the key
	 * filter shows all structures; otherwise it is disabled and carries the explanatory tooltip.
	 */
	private void invokePopup(int[] rows, int mouseRow, int ycol, MouseEvent e) {
    	JPopupMenu pop = new JPopupMenu();

		JMenuItem toggleSelected = new JMenuItem("Toggle Key");
		if (((CFEncryptionModel)window.getModel()).isKeyOnlyShowAll()) {
			toggleSelected.setEnabled(true);
			toggleSelected.setToolTipText(null);
		} else {
			toggleSelected.setEnabled(false);
			toggleSelected.setToolTipText(KEY_ONLY_TOOLTIP);
		}
		toggleSelected.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Each row flips its own current value, so in a mixed selection checked rows
				// become unchecked and unchecked rows become checked.
				for (int i = 0; i < rows.length; i++) { //Toggle logic
					((CFEncryptionModel)window.getModel()).addRemoveKeyItem(table.getValueAt(rows[i], COUPLING_FACILITY) + 
					                                          (String)table.getValueAt(rows[i], STRUCTURE_NAME),
						                                      !(boolean)table.getValueAt(rows[i], KEY));
				}
				((CFEncryptionTableModel)table.getModel()).updateKeyColumn();  //Refresh key column from the model's key items
				// Runs after updateKeyColumn has rebuilt the key cells, so the count reflects the
				// new key items.
				updateLabels();
			}
		});
		pop.add(toggleSelected);

		// Sets every chosen row to key regardless of its current state.
		JMenuItem checkSelected = new JMenuItem("Check Key");
		if (((CFEncryptionModel)window.getModel()).isKeyOnlyShowAll()) {
			checkSelected.setEnabled(true);
			checkSelected.setToolTipText(null);
		} else {
			checkSelected.setEnabled(false);
			checkSelected.setToolTipText(KEY_ONLY_TOOLTIP);
		}
		checkSelected.addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent ev) {
				for (int i = 0; i < rows.length; i++) {
					((CFEncryptionModel)window.getModel()).addRemoveKeyItem(table.getValueAt(rows[i], COUPLING_FACILITY) + 
														                  (String)table.getValueAt(rows[i], STRUCTURE_NAME), true);
				}
				((CFEncryptionTableModel)table.getModel()).updateKeyColumn();  //Refresh key column from the model's key items
				updateLabels();
			}
		});
		pop.add(checkSelected);

		// Clears key on every chosen row regardless of its current state.
		JMenuItem uncheckSelected = new JMenuItem("Uncheck Key");
		if (((CFEncryptionModel)window.getModel()).isKeyOnlyShowAll()) {
			uncheckSelected.setEnabled(true);
			uncheckSelected.setToolTipText(null);
		} else {
			uncheckSelected.setEnabled(false);
			uncheckSelected.setToolTipText(KEY_ONLY_TOOLTIP);
		}
		uncheckSelected.addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent ev) {
				for (int i = 0; i < rows.length; i++) {
					((CFEncryptionModel)window.getModel()).addRemoveKeyItem(table.getValueAt(rows[i], COUPLING_FACILITY) + 
														                  (String)table.getValueAt(rows[i], STRUCTURE_NAME), false);
				}
				((CFEncryptionTableModel)table.getModel()).updateKeyColumn();  //Refresh key column from the model's key items
				updateLabels();
			}
		});
		pop.add(uncheckSelected);

		// The popup opens at the pointer, relative to the component that received the event.
		pop.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * HTML headers with <br> break into several lines; the entries must stay in column-constant
	 * order.
	 */
	private String[] getHeaders() {
        String[] x = { 
	    	"<html><b>Key</b></html>",  
	    	"<html><b>Coupling<br>Facility</b></html>",
	    	"<html><b>Structure<br>Name</b></html>",
	    	"<html><b>Structure<br>Type</b></html>",
	    	"<html><b>MB<br>Transferred</b></html>",
	    	"<html><b>Currently<br>Encrypted</b></html>",
	    	"<html><b>Encryption<br>Estimated<br>\u0394 CPU Time</b></html>",
	    	"<html><b>Request<br>Rate</b></html>",
	    	"<html><b>Synchronous<br>Percent</b></html>"
	    };
        return x;
	}
	
	/**
	 * Ten entries, with a leading SYS ID column that the on-screen table does not have.
	 */
	protected String[] getCSVHeaders() {
        String[] csvhdrs = { 
            	"SYS ID",
		    	"Key",
		    	"Coupling Facility",
		    	"Structure",
		    	"Structure Type",
		    	"MB Transferred",
		    	"Currently Encrypted",
		    	"Encryption Estimated Delta CPU Time",
		    	"Request Rate",
		    	"Synchronous %"
		};
        return csvhdrs;
	}
	
    /**
     * Assigns a renderer per column by index; it is called again by updateTable after the data is
     * replaced.
     */
    private void setRenderers(JTable t) {
    	
    	DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
    	centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
    	DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
    	leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);
    	DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
    	rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    	TableMBTransferredRenderer mbRenderer = new TableMBTransferredRenderer();
    	EncryptionTableTimeRenderer timeRenderer = new EncryptionTableTimeRenderer();
    	BoolCellRenderer boolRenderer = new BoolCellRenderer(false);
    	TableCFPercentRenderer percentRenderer = new TableCFPercentRenderer();

    	
    	for (int col = 0; col < CF_NUM_COLS; col++) {
    		switch(col) {
    		case COUPLING_FACILITY:
    		case STRUCTURE_NAME:
    		case STRUCTURE_TYPE:
    			t.getColumnModel().getColumn(col).setCellRenderer( leftRenderer );
    			break;
    		case CF_ENCRYPTED:
    			t.getColumnModel().getColumn(col).setCellRenderer( centerRenderer );
    			break;
    		case CF_TOTAL_MB:
    			t.getColumnModel().getColumn(col).setCellRenderer( mbRenderer );
    			break;
    		case CF_REQUEST_RATE:
    			t.getColumnModel().getColumn(col).setCellRenderer( rightRenderer );
    			break;
    		case CF_EST_COST:
    			t.getColumnModel().getColumn(col).setCellRenderer( timeRenderer );
    			break;
    		case CF_SYNCH_PERCENT:
    			t.getColumnModel().getColumn(col).setCellRenderer( percentRenderer );
    			break;
    		case KEY:
    			t.getColumnModel().getColumn(col).setCellRenderer( boolRenderer );
    			break;
    		}
    	} 
	}

	/**
	 * Sets the header tooltip for the column under the pointer. lastcol stops the text from being
	 * reset while the pointer stays over one column.
	 */
	private class TableColumnHeaderToolTips extends MouseMotionAdapter {
		//Implement table header tool tips
		int lastcol = -1;
		@Override
		public void mouseMoved(MouseEvent e) {
			JTableHeader h = (JTableHeader) e.getSource();
			JTable t = h.getTable();
			TableColumnModel tcm = t.getColumnModel();
			int colidx = tcm.getColumnIndexAtX(e.getX());
			// getColumnIndexAtX returns -1 past the last column.
			if (colidx < 0) return; //not over a column; ignore the event
			if (colidx == lastcol) return;
			lastcol = colidx;
			h.setToolTipText(getToolTipText(colidx));
		}

		private String getToolTipText(int col) {
			switch(col) {
			case KEY:                return "Check to include this row in Analysis graphs when using the Key Graphing Option."; 
			case COUPLING_FACILITY:  return "The Coupling Facility Name."; 
			case STRUCTURE_NAME:     return "The CF Structure Name."; 
			case STRUCTURE_TYPE:     return "The CF Structure Type."; 
			case CF_TOTAL_MB:        return "Total MBs of data transferred for the structure as reported in the SMF data.";    
			case CF_ENCRYPTED:       return "Indicates if the structure is currently encrypted."; 
			case CF_EST_COST:        return "Reported only for structures which are not encrypted. Provides the estimated"
					                       + " change in CPU time to encrypt the structure.";
			case CF_REQUEST_RATE:    return "The overall request rate per second, including SYNC and ASYNC, to the structure as reported in the SMF data.";
			case CF_SYNCH_PERCENT:   return "The percentage of the request rate which was issued SYNC."; 
			}
			// Indices outside the known columns get an empty tooltip.
			return "";
		}
	}
	
    /**
     * update table after a change by model: reload data, labels, renderers and column widths.
     */
	protected void updateTable() {
		// The existing table model is reused and only its data array is swapped, so the sorter,
		// listeners and header stay attached. Labels are updated after setData so they count the
		// new rows.
		Object dataarray[][] = getData(false);
		CFEncryptionTableModel dtm = (CFEncryptionTableModel)table.getModel();
		dtm.setData(dataarray);
		updateLabels();
		setRenderers(table);
		JTableColumnAutoSizer.autoSizeColumns(table, JTC_MARGIN);
	}

}
