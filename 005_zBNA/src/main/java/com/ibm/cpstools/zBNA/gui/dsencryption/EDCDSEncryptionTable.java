/*
 * Shows a table of data set records from the encryption model, one row per record, with grouped
 * column headers, sorting and a right-click menu. The table is filled by getData, which reads the
 * model's records in order, so model row i always matches record i. The menu items change the
 * shared model in one of two ways: they send data set names to the filter pane and rebuild the
 * model, or they change the key set and then refresh the key column and labels. updateTable
 * rebuilds the rows from the model, then recounts the labels and resizes the columns.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.zBNA.MainPanel.MyTableRowSorter;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.EDCColumnGroup;
import com.ibm.cpstools.zBNA.gui.EDCGroupableTableHeader;
import com.ibm.cpstools.zBNA.gui.RowSorterListenerResizer;
import com.ibm.cpstools.zBNA.gui.dsbytime.DSByTime;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.EncryptionTableTimeRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableLongRenderer;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionModel;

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
 * Panel holding the scrolled table and two status labels below it; if the model reports no data,
 * it shows only a message.
 */
public class EDCDSEncryptionTable extends JPanel {

	/**
	 * Scroll pane wrapping the table; it is created by createTable and added to the panel only
	 * when data is present.
	 */
	JScrollPane jsp;
	JTable table;
	
	/**
	 * Holds the DSEncryptionWindow given to the constructor, so code that needs its own methods
	 * casts it back.
	 */
	BNAWindow window;
	/**
	 * Status labels; both stay null when no data was found, which is why updateLabels checks them.
	 */
	JLabel rowCount;
	JLabel timeFilter;
	
	// Last known row selection, used by the popup menu
	int[] rowsSelected;
	
	// The columns in the table
	static final int KEY = 0;
	/**
	 * Model column indexes; getData, setRenderers, the tooltips and the column groups all rely on
	 * this order.
	 */
	static final int DSN = 1;
	static final int DS_TYPE = 2;
	static final int DS_ENCRYPTED = 3;
	static final int DS_TOTAL_MB = 4;
	static final int DS_EST_COST = 5;
	static final int COMPRESSED = 6;
	static final int COMPRESSION_RATIO = 7;
	static final int EXTENDED = 8;
	static final int EDC_EST_COST = 9;
	static final int EST_EDC_COMPRESSION_RATIO = 10;
	static final int EDC_EST_TOTAL_MB = 11;
	static final int EDC_ENCR_EST_COST = 12;
	/**
	 * Number of table columns; it sizes each row in getData and bounds the renderer loop.
	 */
	static final int EDC_DS_NUM_COLS = 13;
	/**
	 * Pixel margin passed to both the sort listener and the column auto-sizer.
	 */
	static final int JTC_MARGIN = 15;
	
	private static final String KEY_ONLY_TOOLTIP = "Cannot change key selections unless Key Options filter is set to \"All Data Sets\".";
	
	EDCDSEncryptionTable (DSEncryptionWindow window){
		this.window = window;
		initialize();
	}

	/**
	 * Builds the table first, then lays out the panel; the table is always created, even when no
	 * data is found.
	 */
	private void initialize() {
		setLayout(new GridBagLayout());
		if(!createTable()) {
			// No data: the panel switches to a vertical box holding only a message, and the labels
			// are never created.
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			add(new JLabel("No encryption data found in EDF/DAT - likely cause is missing APARs"));
			return;
		}

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
	
		gbc.gridx = 0;
		// The scroll pane spans two grid columns, so the row-count and time-filter labels can
		// share the space beneath it.
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		add(jsp, gbc);
		
		rowCount = new JLabel();
		timeFilter = new JLabel("", SwingConstants.RIGHT);
		// Must run after both labels exist, since it fills their text from the table rows.
		updateLabels();
		
		// Labels below the table do not stretch
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		
		// Each label takes one cell: the count on the left, the filter text on the right.
		gbc.gridwidth = 1;
		add(rowCount, gbc);
		gbc.gridx++;
		add(timeFilter, gbc);
	}
	
	/**
	 * Returns false when the model reports no data present, but only after the table, sorter,
	 * renderers and border have all been set up.
	 */
	private boolean createTable() {
		
		EDCDSEncryptionTableModel dtm = new EDCDSEncryptionTableModel(
										getData(false), 
										getHeaders(),
										window);

		// Swaps in the groupable header so the column groups added below can draw spanning titles.
		table = new JTable(dtm) {
			protected JTableHeader createDefaultTableHeader() {
				return new EDCGroupableTableHeader(columnModel);
			}		
		};
		
		table.setCellSelectionEnabled(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		TableColumnModel tcm = table.getColumnModel();
	
		// The key and data set name columns belong to no group; the remaining columns fall into
		// three groups by current state, compression projection and encryption after compression.
		EDCColumnGroup origGroup = new EDCColumnGroup("Original Data Set");
		origGroup.add(tcm.getColumn(DS_TYPE));
		origGroup.add(tcm.getColumn(DS_ENCRYPTED));
		origGroup.add(tcm.getColumn(DS_TOTAL_MB));
		origGroup.add(tcm.getColumn(DS_EST_COST));
		origGroup.add(tcm.getColumn(COMPRESSED));
		origGroup.add(tcm.getColumn(COMPRESSION_RATIO));
		origGroup.add(tcm.getColumn(EXTENDED));

		EDCColumnGroup edcGroup = new EDCColumnGroup("zEDC projections");
		edcGroup.add(tcm.getColumn(EDC_EST_COST));
		edcGroup.add(tcm.getColumn(EST_EDC_COMPRESSION_RATIO));
		edcGroup.add(tcm.getColumn(EDC_EST_TOTAL_MB));
		
		EDCColumnGroup edcDSGroup = new EDCColumnGroup("Encryption after zEDC compression");
		edcDSGroup.add(tcm.getColumn(EDC_ENCR_EST_COST));
	
		// The cast holds because createDefaultTableHeader was overridden above.
		EDCGroupableTableHeader header = (EDCGroupableTableHeader)table.getTableHeader();
		header.setBackground(BNAWindow.BG);
		header.setFont(table.getFont());
		header.addColumnGroup(origGroup);
		header.addColumnGroup(edcGroup);
		header.addColumnGroup(edcDSGroup);
		
		MyTableRowSorter<TableModel> sorter = new MyTableRowSorter<TableModel>(table.getModel());
		// A listener built from the table and the same margin is told about each sort change.
		sorter.addRowSorterListener(new RowSorterListenerResizer(table, JTC_MARGIN));
		// Reverses natural order, so an ascending sort lists the largest first. Example:
		// compare(5, 10) returns 10.compareTo(5) = 1, so 5 sorts after 10. A null first argument
		// returns -1, which puts it ahead of the other value.
		Comparator<Long> longCompare = new Comparator<Long>() {
			public int compare(Long name1, Long name2) {
				if(name1 == null) return -1;
				return name2.compareTo(name1);
			}
		};
		sorter.setComparator(EDCDSEncryptionTable.DS_TOTAL_MB, longCompare);
		sorter.setComparator(EDCDSEncryptionTable.EDC_EST_TOTAL_MB, longCompare);

		// Same reversed order for the CPU time columns; those cells are null when getData found a
		// zero cost.
		Comparator<Double> doubleCompare = new Comparator<Double>() {
			public int compare(Double name1, Double name2) {
				if(name1 == null) return -1;
				return name2.compareTo(name1);
			}
		};		
		sorter.setComparator(EDCDSEncryptionTable.DS_EST_COST, doubleCompare);
		sorter.setComparator(EDCDSEncryptionTable.EDC_EST_COST, doubleCompare);
		sorter.setComparator(EDCDSEncryptionTable.EDC_ENCR_EST_COST, doubleCompare);
		table.setRowSorter(sorter);

		// Both press and release are forwarded, because platforms differ on which event Swing
		// marks as the popup trigger.
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				mouseClickTable(e);
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				mouseClickTable(e);
			}
		});

		jsp = new JScrollPane(table);
		
		// With auto-resize off, the widths set by the auto-sizer are kept and the table scrolls
		// sideways instead of squeezing columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setRenderers(table);
		
		// Column widths must be set before the viewport size is taken from the table's preferred
		// width; the viewport height is fixed at 300.
		JTableColumnAutoSizer.autoSizeColumns(table, JTC_MARGIN);
		table.getTableHeader().addMouseMotionListener(new TableColumnHeaderToolTips());
		table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width, 300));
		jsp.setPreferredSize(table.getPreferredScrollableViewportSize());
		
		// A titled border set between raised and lowered bevels frames the scroll pane.
		Border emptyBorder = new EmptyBorder(10, 0, 0, 0);
		TitledBorder titledBorder = BorderFactory.createTitledBorder(emptyBorder, "zEDC + Data Set Encryption Table", TitledBorder.CENTER, TitledBorder.TOP);
		CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(
				BorderFactory.createRaisedBevelBorder(), titledBorder);
		Border graphOptionsBorder = BorderFactory.createCompoundBorder(compoundBorder, BorderFactory.createLoweredBevelBorder());
		jsp.setBorder(graphOptionsBorder);
		
		// Validate that we have some data
		if(((EDCDSEncryptionModel)((DSEncryptionWindow)window).getModel(1)).getDataPresent().size() <= 0) return false;
		return true;
	}
	
	/**
	 * Builds one Object row per model record, in the model's record order; a null record list
	 * gives an empty array.
	 */
	protected Object[][] getData(boolean csv) {
		int num = 0;
		EDCDSEncryptionModel model = (EDCDSEncryptionModel) ((DSEncryptionWindow)window).getModel(1);
	
		if(model.getAllRecs() != null) {
			num = model.getAllRecs().size();
		}
		Object[][] rtn = new Object[num][EDC_DS_NUM_COLS];
	    
		for(int i = 0; i < num; i++) {
			// The key cell is true only when the record's data set name is in the model's key set.
			rtn[i][KEY] = model.getKeyItems().contains(model.allRecs.get(i).getDSN());
			rtn[i][DSN] = model.getAllRecs().get(i).getDSN();
			rtn[i][DS_TYPE] = model.getAllRecs().get(i).getEncryptionDSTypeAsString();
			rtn[i][DS_ENCRYPTED] = model.getAllRecs().get(i).getEncrypted();
			rtn[i][DS_TOTAL_MB] = model.getAllRecs().get(i).getCompressedMBTransferred();
			// A zero estimate is stored as null; the reversed comparator then puts it ahead of
			// real values.
			rtn[i][DS_EST_COST] = (model.getAllRecs().get(i).getEstEncrCost() == 0) ? null : model.allRecs.get(i).getEstEncrCost();
			rtn[i][COMPRESSED] = model.getAllRecs().get(i).getDSCompressionTypeString();
			rtn[i][COMPRESSION_RATIO] = model.getAllRecs().get(i).getCompRatioAsString();
			rtn[i][EXTENDED] = model.getAllRecs().get(i).getExtended();
			rtn[i][EDC_EST_COST] = model.getAllRecs().get(i).getEstEDCCost();
			rtn[i][EST_EDC_COMPRESSION_RATIO] = model.getAllRecs().get(i).getEDCEstCompRatioAsString();
			rtn[i][EDC_EST_TOTAL_MB] = model.getAllRecs().get(i).getTotalCompressedMB();
			// Same zero-to-null rule for the cost of encrypting after compression.
			rtn[i][EDC_ENCR_EST_COST] = (model.getAllRecs().get(i).getEstEncrWithComprCost() == 0) ? null : model.allRecs.get(i).getEstEncrWithComprCost();
		}
		return rtn;
	}
	
	/**
	 * Updates the row count and time filter labels.
	 */
	protected void updateLabels() {
		// Counts key rows among the rows the table shows, so rows hidden by the sorter are not
		// counted.
		int keyDSNs = 0;
		
		for(int i=0; i< table.getRowCount(); i++) {
			if((Boolean) table.getValueAt(i, KEY)) { 
				keyDSNs++;
			}
		}
		
		//Update the row count label
		if(rowCount != null) {
			// Example text: "120 rows; 7 key rows checked".
			rowCount.setText(Integer.toString(table.getRowCount()) + " rows; " + keyDSNs + " key rows checked");
		}
		
		if(timeFilter != null) {
			timeFilter.setText(window.getTimeFilterString());
		}
	}
	
	/**
	 * Remembers the selection on ordinary clicks; on a popup trigger it makes sure the row under
	 * the mouse is selected before the menu is shown.
	 */
	private void mouseClickTable(MouseEvent e) {
		if (!e.isPopupTrigger()){
			// For unselect, may have to remember last selected for multiselect actions
			rowsSelected = table.getSelectedRows();
			return;
		}
		// Only a single click opens the menu; double clicks are ignored.
		if (e.getClickCount() != 1){
			return;
		}

		// View row under the pointer; -1 when the pointer is below the last row.
		int mouseRow = table.rowAtPoint(e.getPoint());

		// Only respond if row registered is on a visible row if there are visible rows
		if(mouseRow < 0 ||
		   mouseRow >= table.getRowCount()){
			return;
		}

		boolean mouseOnSelectedRow = false;
		// Empty selection, or a stale selection whose last index is past the view's row count, is
		// replaced by the mouse row alone.
		rowsSelected = table.getSelectedRows();
			
		// Get selected rows if anything showing
		if (rowsSelected == null || rowsSelected.length == 0 ||
				rowsSelected[rowsSelected.length - 1] >= table.getRowCount()){
			// Make sure that the mouse row is selected for popup processing
			table.getSelectionModel().setSelectionInterval(mouseRow, mouseRow);
			rowsSelected = table.getSelectedRows();
		}

		// Sets the flag true on the first selected row equal to the mouse row and stops there.
		for (int i=0; i<rowsSelected.length; i++){
			mouseOnSelectedRow = (mouseRow == rowsSelected[i]);
			if (mouseOnSelectedRow){
				break;
			}
		}

		// Mouse on another row that is not selected 
		if( (!mouseOnSelectedRow) && (rowsSelected.length > 0)){
			// Make sure that the mouse row is selected for popup processing
			table.getSelectionModel().setSelectionInterval(mouseRow, mouseRow);
			// A right click on an unselected row replaces the whole selection with that one row. A
			// click inside the selection keeps it, so multi-row actions still apply.
			rowsSelected = table.getSelectedRows();
		}
		
		// Re-establish system selections on the last selection we knew about
		for (int r=0; r<rowsSelected.length; r++){
			// Adds each remembered row back into the selection, so the menu acts on the same set
			// the user sees.
			table.addRowSelectionInterval(rowsSelected[r], rowsSelected[r]);
		}
		
		// Where (in the table) the mouse was doing something
		int ycol = table.columnAtPoint(e.getPoint());
			
		invokePopup(rowsSelected, mouseRow, ycol, e);
	}
	
	/**
	 * Builds a new popup menu on each trigger. The rows array holds view indexes captured now, and
	 * the actions later read data set names through the view.
	 */
	private void invokePopup(final int[] rows, int mouseRow, int ycol, MouseEvent e){
		// define the menu
		JPopupMenu pop = new JPopupMenu();	
		
		// Model row under the mouse
		final int xMouseRow = table.getRowSorter().convertRowIndexToModel(mouseRow);

		// Same model index as getData uses, so record positions match the table model's rows.
		final EDCDSEncryptionModel theModel = (EDCDSEncryptionModel)((DSEncryptionWindow)window).getModel(1);

		// Only available for a single selected row
		JMenuItem loads = new JMenuItem("Get the Life of this Data Set");

		loads.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Reads the name from the table model with the model row, not the view row, since
				// the sorter may have reordered the view.
				window.zBNA.menu.invokeLifeOfADataset((String) table.getModel()
						.getValueAt(xMouseRow, DSN), window);
			}
		});

		// Disable if more than one selected
		loads.setEnabled(rows.length == 1);
		// Disabled unless exactly one row is selected, because both single-row actions use only
		// the mouse row.
		pop.add(loads);

		
		// Only available for a single selected row
		JMenuItem dsByHr = new JMenuItem("Get Data Set By Time");

		dsByHr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				new DSByTime(window, (String) table.getModel()
						.getValueAt(xMouseRow, DSN));
			}
		});

		// Disable if more than one selected
		dsByHr.setEnabled(rows.length == 1);
		pop.add(dsByHr);

		
		JMenuItem includeDSN = new JMenuItem("Include Data Set" + ((rows.length > 1) ? "s" : ""));
		includeDSN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Wait cursor while each name is passed to the filter pane; updateModel then runs
				// once after the whole loop.
				window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				for(int i=0; i< rows.length; i++) {
					String dsn = (String)table.getValueAt(rows[i], DSN);
					((EDCDSEncryptionFilters)((DSEncryptionWindow)window).getFilterPane(1)).includeDSN(dsn);
				}

				((EDCDSEncryptionFilters)((DSEncryptionWindow)window).getFilterPane(1)).updateModel();

				window.setCursor(Cursor.getDefaultCursor());
			}
		});
		// Enabled only when the model's include list contains "*"; otherwise the tooltip below
		// explains why.
		includeDSN.setEnabled(theModel.getDsnInc().contains("*"));
		
		if(!includeDSN.isEnabled()) includeDSN.setToolTipText("Show All button is not selected in the DSN Include Mask panel.");
		pop.add(includeDSN);

		
		// Removes each selected name through the filter pane, then rebuilds the model once.
		JMenuItem excludeDSN = new JMenuItem("Exclude Data Set" + ((rows.length > 1) ? "s" : ""));
		excludeDSN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				for(int i=0; i< rows.length; i++) {
					String dsn = (String)table.getValueAt(rows[i], DSN);
					((EDCDSEncryptionFilters)((DSEncryptionWindow)window).getFilterPane(1)).excludeDSN(dsn);
				}

				((EDCDSEncryptionFilters)((DSEncryptionWindow)window).getFilterPane(1)).updateModel();

				window.setCursor(Cursor.getDefaultCursor());
			}
		});
		
		// A single key data set cannot be excluded
		boolean key = theModel.getKeyItems().contains(theModel.allRecs.get(table.convertRowIndexToModel(mouseRow)).getDSN());
		// Example: one selected row that is a key gives false; two selected rows give true
		// whatever their key state; with no rows it is false.
		excludeDSN.setEnabled(rows.length > 0 && (rows.length > 1 || !key));
		pop.add(excludeDSN);
		pop.add(new JSeparator());
		
		
		// The three key items below are enabled only when the model's key-only filter shows all
		// data sets; otherwise each gets the shared tooltip.
		JMenuItem toggleSelected = new JMenuItem("Toggle Key");

		if(((EDCDSEncryptionModel)window.getModel(1)).isKeyOnlyShowAll()) {
			toggleSelected.setEnabled(true);
			toggleSelected.setToolTipText(null);
		} else {
			toggleSelected.setEnabled(false);
			toggleSelected.setToolTipText(KEY_ONLY_TOOLTIP);
		}
		
		toggleSelected.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Flips each row on its own: a checked row is unchecked and an unchecked row is
				// checked, so a mixed selection stays mixed.
				for(int i=0; i< rows.length; i++) {
					((EDCDSEncryptionModel)((DSEncryptionWindow)window).getModel(1))
						.addRemoveKeyItem((String) table.getValueAt(rows[i], DSN), !(Boolean)(table.getValueAt(rows[i], KEY)));
				}

				((EDCDSEncryptionTableModel)table.getModel()).updateKeyColumn();
				// The key column is refreshed from the model before the labels recount the checked
				// rows.
				updateLabels();
			}
		});
		pop.add(toggleSelected);
		
		
		JMenuItem checkSelected = new JMenuItem("Check Key");

		if(((EDCDSEncryptionModel)window.getModel(1)).isKeyOnlyShowAll()) {
			checkSelected.setEnabled(true);
			checkSelected.setToolTipText(null);
		} else {
			checkSelected.setEnabled(false);
			checkSelected.setToolTipText(KEY_ONLY_TOOLTIP);
		}
		
		// Sets every selected row as a key, whatever its current state.
		checkSelected.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				for(int i=0; i< rows.length; i++) {
					((EDCDSEncryptionModel)((DSEncryptionWindow)window).getModel(1))
						.addRemoveKeyItem((String) table.getValueAt(rows[i], DSN), true);
				}

				((EDCDSEncryptionTableModel)table.getModel()).updateKeyColumn();
				updateLabels();
			}
		});
		pop.add(checkSelected);

		
		JMenuItem uncheckSelected = new JMenuItem("Uncheck Key");
		
		if(((EDCDSEncryptionModel)window.getModel(1)).isKeyOnlyShowAll()) {
			uncheckSelected.setEnabled(true);
			uncheckSelected.setToolTipText(null);
		} else {
			uncheckSelected.setEnabled(false);
			uncheckSelected.setToolTipText(KEY_ONLY_TOOLTIP);
		}
		
		// Clears the key flag on every selected row.
		uncheckSelected.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				for(int i=0; i< rows.length; i++) {
					((EDCDSEncryptionModel)((DSEncryptionWindow)window).getModel(1))
						.addRemoveKeyItem((String) table.getValueAt(rows[i], DSN), false);
				}
				
				((EDCDSEncryptionTableModel)table.getModel()).updateKeyColumn();
				updateLabels();
			}
		});
		pop.add(uncheckSelected);

		// Shown at the click point within the component that received the mouse event.
		pop.show(e.getComponent(), e.getX(), e.getY());
	}
	
	private String[] getHeaders() {
		String[] x = {"<html><b>Key<br>DSN</b></html>",
						"<html><b>Data Set Name</b></html>",
						"<html><b>Type</b></html>",
						"<html><b>Currently<br>Encrypted</b></html>",
						"<html><b>MB<br>Transferred</b></html>",
						"<html><b>Encryption<br>Estimated<br>\u0394 CPU Time</b></html>",
						"<html><b>Compression<br>Type</b></html>",
						"<html><b>Compression<br>Ratio</b></html>",
						"<html><b>Extended</b></html>",
						"<html><b>Compression<br>Estimated<br>\u0394 CPU Time</b></html>",
						"<html><b>Estimated<br>Compression<br>Ratio</b></html>",
						"<html><b>Compressed<br>MB<br>Transferred</b></html>",
						"<html><b>Encryption of<br>Compressed Data<br>Estimated<br>\u0394 CPU Time</b></html>"};
		return x;
	}
	
	protected String[] getCSVHeaders() {
		// Fourteen names: a system id label first, then a name for each of the thirteen table
		// columns in the same order.
		String[] csvhdrs = {
				"SYS ID",
				"Key",
				"Data Set Name",
				"Data Set Type",
				"Currently Encrypted",
				"MB Transferred",
				"Encryption Estimated Delta CPU Time",
				"Compression Type",
				"Compression Ratio",
				"Extended",
				"Compression Estimated Delta CPU Time",
				"Estimated Compression Ratio",
				"Compressed MB Transferred",
				"Encryption of Compressed Data Estimated Delta CPU Time"};
		return csvhdrs;
	}
	
	/**
	 * Gives each column its renderer by index: a boolean renderer for key, left alignment for
	 * names, centered text, a long renderer for MB totals and a time renderer for CPU estimates.
	 */
	private void setRenderers(JTable t) {
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		
		DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
		leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		
		DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
		rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		
		TableLongRenderer longRenderer = new TableLongRenderer();
		EncryptionTableTimeRenderer timeRenderer = new EncryptionTableTimeRenderer();
		BoolCellRenderer boolRenderer = new BoolCellRenderer(false);
		
		// Loops over every column index so any column added to the constants has to be handled
		// here or falls to the default.
		for(int col=0; col<EDC_DS_NUM_COLS; col++) {
			switch(col) {
			case KEY:
				t.getColumnModel().getColumn(col).setCellRenderer(boolRenderer);
				break;
			case DSN:
				t.getColumnModel().getColumn(col).setCellRenderer(leftRenderer);
				break;
			case DS_TYPE:
			case DS_ENCRYPTED:
			case COMPRESSED:
			case COMPRESSION_RATIO:
			case EXTENDED:
			case EST_EDC_COMPRESSION_RATIO:
				t.getColumnModel().getColumn(col).setCellRenderer(centerRenderer);
				break;
			case DS_TOTAL_MB:
			case EDC_EST_TOTAL_MB:
				t.getColumnModel().getColumn(col).setCellRenderer(longRenderer);
				break;
			case DS_EST_COST:
			case EDC_EST_COST:
			case EDC_ENCR_EST_COST:
				t.getColumnModel().getColumn(col).setCellRenderer(timeRenderer);
				break;
			default:
				// No column manipulations
				break;
			}
		}
	}
	
	/**
	 * Header mouse listener that changes the header tooltip only when the pointer moves onto a
	 * different column.
	 */
	private class TableColumnHeaderToolTips extends MouseMotionAdapter {
		/**
		 * Last column whose tooltip was set; -1 until the first move.
		 */
		int lastcol = -1;
		
		public void mouseMoved(MouseEvent e) {
			
			JTableHeader h = (JTableHeader)e.getSource();
			JTable t = h.getTable();

			TableColumnModel tcm = t.getColumnModel();
			// Gives -1 when the pointer is past the last column, which the next check skips.
			int colidx = tcm.getColumnIndexAtX(e.getX());

			//Outside acceptable range
			if(colidx < 0) {
				return;
			}
			
			//It is the same column as before
			if(colidx == lastcol) {
				return;
			}
						
			//Currently hovering over a new column header
			lastcol = colidx;
			h.setToolTipText(getToolTipText(colidx));
		}
		
		/**
		 * Maps a column index to its help text; indexes outside the known columns get an empty
		 * string.
		 */
		private String getToolTipText(int col) {
			
			switch(col) {
				case KEY:
					return "Check to include this row in Analysis graphs when using the Key Graphing Option.";
				case DSN:
					return "The Data Set Name";
				case DS_TYPE:
					return "The data set organization";
				case DS_ENCRYPTED:
					return "Indicates if the data set is currently encrypted by DFSMS.";
				case DS_TOTAL_MB:
					return "Total MBs of data transferred for the data set as reported in the SMF data.";
				case DS_EST_COST:
					return "Reported only for data sets which are not encrypted. Provides the estimated change in CPU time to encrypt the data set.";
				case COMPRESSED:
					return "Indicates if the data set is compressed. Tailored or Generic compression are supported in this analysis.";
				case COMPRESSION_RATIO:
					return "If the data set is already compressed, this will show the current compression ratio.";
				case EXTENDED:
					return "Indicates if the data set is defined as Extended Format to DFSMS.";
				case EDC_EST_COST:
					return "Estimation of the change in the amount of CPU time spent doing I/O against the data set across the window if moved to zEDC compression.";
				case EST_EDC_COMPRESSION_RATIO:
					return "Estimates the compression ratio if the data set is moved to zEDC compression.";
				case EDC_EST_TOTAL_MB:
					return "Projected MBs of data transferred for the data set if moved to zEDC compression.";
				case EDC_ENCR_EST_COST:
					return "Estimated change in CPU time to encrypt the data set if moved to zEDC compression before encryption takes place.";
				default:
					return "";
			}
		}
	}
	
	/**
	 * Rebuilds every row from the current model, for example after a filter changes which records
	 * the model holds.
	 */
	protected void updateTable(){
		// Get the model data
		Object[][] data = getData(false);
				
		// Set it into the table
		EDCDSEncryptionTableModel dtm = (EDCDSEncryptionTableModel)table.getModel();
		// Replaces the table model's data in place, so the table, header groups and sorter objects
		// are kept.
		dtm.setData(data);

		updateLabels();
		// Renderers and column widths are set again after the new data is in place, and the labels
		// are recounted against the new rows.
		setRenderers(table);
		JTableColumnAutoSizer.autoSizeColumns(table, JTC_MARGIN);
	}
}
