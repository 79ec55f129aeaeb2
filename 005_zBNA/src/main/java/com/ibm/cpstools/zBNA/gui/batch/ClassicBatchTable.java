/*
 * Shows classic batch job records in a sortable Swing table, with a row and key count and the
 * active time filter beneath it, and offers a right-click menu of per-row actions. Rows come from
 * the window's ClassicBatchModel: getData walks its records, getRowData flattens each one into an
 * Object array whose slots follow CB_TCOLUMN order, and ClassicBatchTableModel serves those
 * arrays; updateTable repeats this after the model changes. Header-row events from the table model
 * decide which columns are hidden or shown, and renderers are then reassigned per column. The same
 * getData path also builds export rows with split date and time cells, optional steps and
 * alternates, sorted by the table's current sort key. Popup actions write filter and key-item
 * changes back into the model and refresh the labels.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.MainPanel.MyTableRowSorter;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.JTableColumnHider;
import com.ibm.cpstools.zBNA.gui.RowSorterListenerResizer;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.HourMinuteSecondRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableIntegerRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TablePercentRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableStringRenderer;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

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
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ClassicBatchTable extends JPanel {

	/**
	 * Scroll pane around the table; it is added to the panel only when createTable finds rows.
	 */
	JScrollPane jsp;
	JTable table;
	/**
	 * Owning window; it supplies the ClassicBatchModel, the time filter text, the data counts read
	 * by the popup and the host for the detail and report dialogs.
	 */
	BNAWindow window;
	/**
	 * Filter pane taken from the window; the include and exclude popup actions write into it and
	 * then call updateModel once.
	 */
	ClassicBatchFilters filters;
	/**
	 * Left-hand label under the table; it stays null when no rows were found, which is why
	 * updateLabels checks it before use.
	 */
	JLabel rowCount;
	JLabel timeFilter;
	
	/**
	 * Selection captured by the last mouse press or release in mouseClickTable; invokePopup reads
	 * its length to enable the items that need exactly one row.
	 */
	int[] rowsSelected;
	/**
	 * Extra pixels given to each column when autosizing, both at build time and after each sort.
	 */
	static final int JTC_MARGIN = 15;

	private static final String KEY_ONLY_TOOLTIP = "Cannot change key selections unless Key Options filter is set to \"All Jobs\".";

	/**
	 * The window's filter pane must be a ClassicBatchFilters or the cast throws
	 * ClassCastException; it is stored before initialize runs so every popup action can reach it.
	 */
	ClassicBatchTable(ClassicBatchWindow window) {
		this.window = window;
		this.filters = (ClassicBatchFilters)window.getFilterPane();
		initialize();
	}
	
	private void initialize() {
		setLayout(new GridBagLayout());
		// When the table has no rows, the panel switches to a vertical box showing only a message;
		// the scroll pane and labels are never added, so rowCount and timeFilter stay null.
		if (!createTable()) {
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			add(new JLabel("No Classic Batch data found in EDF/DAT!"));
			return;
		}
		
		GridBagConstraints gbc = new GridBagConstraints();
		// The scroll pane spans both grid columns with weight 1 both ways, so it takes all extra
		// space when the panel grows.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		
		add(jsp, gbc);
		
		//add extra little text fields for # of lines & timefilter
		rowCount = new JLabel();
		// Trailing alignment pushes the time filter text to the right, opposite the count label.
		timeFilter = new JLabel("", SwingConstants.TRAILING);
		updateLabels();
		
		// Labels get zero weight so they keep their natural height, and each takes one of the two
		// columns under the table.
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		
		add(rowCount, gbc);
		gbc.gridx++;
		add(timeFilter, gbc);
		
	}

	private boolean createTable() {
		// isCSV must be false here: the CSV branch of getData reads the table's row sorter, and
		// table is still null at this point.
		ClassicBatchTableModel cbtm = new ClassicBatchTableModel(getData(false, false, false), window);
		table = new JTable(cbtm);
		// Whole-row selection with multiple intervals lets the popup act on several jobs at once.
		table.setCellSelectionEnabled(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JTableHeader header = table.getTableHeader();
		header.setBackground(BNAWindow.BG);
		header.setFont(table.getFont());
			
		
		//set up a hider for later
		JTableColumnHider<String> hider = new JTableColumnHider<>(table);
		
		table.getModel().addTableModelListener(new TableModelListener() {	
			@Override
			public void tableChanged(TableModelEvent e) {
				// only react to table structure changes
				if (e.getType() == TableModelEvent.UPDATE &&
				    e.getFirstRow() == TableModelEvent.HEADER_ROW) {
					// The model's active columns decide visibility: every constant not active is
					// hidden and all others are restored. EnumSet.copyOf throws
					// IllegalArgumentException on an empty collection that is not itself an
					// EnumSet, so at least one active column is expected.
					ClassicBatchTableModel cbtm = (ClassicBatchTableModel)table.getModel();
					EnumSet<CB_TCOLUMN> colsToHide = EnumSet.complementOf(EnumSet.copyOf(cbtm.getActiveColumns()));
					EnumSet<CB_TCOLUMN> colsToRestore = EnumSet.allOf(CB_TCOLUMN.class);
					colsToRestore.removeAll(colsToHide);
					//ok, now run through the enums and show or hide appropriate columns
					//do it in this order, so we don't get a momentary hole in the sequence
					colsToHide.forEach(c -> hider.hideCol(c.getHeader()));
					colsToRestore.forEach(c -> hider.showCol(c.getHeader()));
					
					// Renderers belong to TableColumn objects, so they are reassigned after a
					// structure change; invokeLater runs this after the current event has reached
					// every listener, including the table's own handling of the same change.
					SwingUtilities.invokeLater(() -> setRenderers());
				}
				
			}
		});
			
		// set the table up so the user
		// can sort on a column by clicking
		// the column header
		MyTableRowSorter<TableModel> sorter = new MyTableRowSorter<TableModel>(table.getModel());

		// listener for sorting by column
		// header click
		sorter.addRowSorterListener(new RowSorterListenerResizer(table, JTC_MARGIN));

		// set custom row sorter
		table.setRowSorter(sorter);

		// add mouse listener to track selected
		// rows and bring up the popup menu
		table.addMouseListener(new MouseAdapter() {
			// Both press and release are forwarded because which of them reports isPopupTrigger
			// differs between platforms.
			public void mousePressed(MouseEvent e) {
				mouseClickTable(e);
			}

			public void mouseReleased(MouseEvent e) {
				mouseClickTable(e);
			}
		});

		jsp = new JScrollPane(table);
		// Header tooltips follow the pointer across columns instead of being fixed per header.
		table.getTableHeader().addMouseMotionListener(new TableColumnHeaderToolTips());
		// initial preferred viewport size
		table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width + 100, 400));
		// The scroll pane's preferred size matches the viewport: the table's width plus 100
		// pixels, and 400 pixels high.
		jsp.setPreferredSize(table.getPreferredScrollableViewportSize());

		// set custom border around scroller with label giving user
		// an idea what it contains
		Border emptyBorder = new EmptyBorder(10, 0, 0, 0);
		// Border stack: raised bevel outside, a centered title with 10 pixels of top padding, and
		// a lowered bevel inside.
		TitledBorder titledBorder = BorderFactory.createTitledBorder(emptyBorder, "Classic Batch Table", TitledBorder.CENTER, TitledBorder.TOP);
		CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), titledBorder);
		Border graphOptionsBorder = BorderFactory.createCompoundBorder(compoundBorder, BorderFactory.createLoweredBevelBorder());
		jsp.setBorder(graphOptionsBorder);

		// An empty table reports failure only after the scroll pane and listeners are built;
		// initialize then shows a message instead.
		if (table.getRowCount() == 0) {
			return false;
		}
		
		// This runs after the header listener is registered, so any header-row event raised while
		// resetting goes through the hide and show logic.
		cbtm.resetToDefaultColumns();
		
		JTableColumnAutoSizer.autoSizeColumns(table, JTC_MARGIN, 100);
		// Initial renderer pass for the columns as first laid out; later header changes repeat it
		// through the listener.
		setRenderers();
		
		return true;
	}
	
	/**
	 * Builds the row arrays shown or exported. steps adds step records and four step columns, alts
	 * adds alternate records (used only with isCSV), and isCSV splits dates and sorts by the
	 * table's current sort key. It must not be called with isCSV true before createTable has set
	 * table.
	 */
	protected List<Object[]> getData(boolean steps, boolean alts, boolean isCSV) {
		ClassicBatchModel theModel = (ClassicBatchModel)window.getModel();
		// A copy, so sorting for export never reorders the model's list; invokePopup indexes that
		// list by model row.
		List<CBRec> recs = new ArrayList<CBRec>(theModel.getRecs());
		
		//we only need to sort for the benefit of the CSV file
		if (isCSV) {
			//if we're sorted, get the sort key
			Optional<? extends RowSorter.SortKey> skey =
					table.getRowSorter().getSortKeys().stream().filter(k -> k.getSortOrder() != SortOrder.UNSORTED).findFirst();
			// Only the first key with an order counts. Its column is a model index, mapped through
			// getRealColumnIndex to a CB_TCOLUMN ordinal; with no sorted column, records keep
			// model order.
			if (skey.isPresent()) {
				int realCol = ((ClassicBatchTableModel)table.getModel()).getRealColumnIndex(skey.get().getColumn());
 				Comparator<CBRec> comp = getRecComparator(realCol, skey.get());
				// A null comparator (the CB_REC column) leaves the order unchanged.
				if (comp != null) {
					Collections.sort(recs, comp);
				}
			}
		}
		// CB_TCOLUMN.size is only an initial capacity; the list grows to one entry per record plus
		// any steps and alternates.
		List<Object[]> rtn = new ArrayList<Object[]>(CB_TCOLUMN.size);

		// steps (and alternates) are listed immediately after their job
		for (CBRec rec: recs) {
			// Example with steps, alts and isCSV all true: a job with two steps and one alternate
			// that has two steps yields six rows, in the order job, step, step, alternate,
			// alternate step, alternate step. Alternates are skipped entirely unless isCSV is
			// true.
			rtn.add(getRowData(rec, steps, alts, false, isCSV));
			if (steps) {
				for (CBRec step: rec.getRec304s()) {
					rtn.add(getRowData(step, steps, alts, false, isCSV));
				}
			}
			if (isCSV && alts) {
				for (CBRec alt: rec.whatIfRec) {
					// isAlt is true for the alternate and its steps, which blanks their queue-time
					// slot.
					rtn.add(getRowData(alt, steps, alts, true, isCSV));
					if (steps) {
						for (CBRec altStep: alt.getRec304s()) {
							rtn.add(getRowData(altStep, steps, alts, true, isCSV));
						}
					}
				}
			}
		}
		return rtn;
	}

	/**
	 * The array length is 28 CB_TCOLUMN slots, plus 4 when steps is set and plus 2 when isCSV is
	 * set, and the fills below use exactly that many; with both set, that is 34. Slots line up
	 * with CB_TCOLUMN ordinals only in the layout without steps or CSV, which is the one the table
	 * uses.
	 */
	private Object[] getRowData(CBRec rec, boolean steps, boolean forAlts, boolean isAlt, boolean isCSV) {
		ClassicBatchModel theModel = (ClassicBatchModel)window.getModel();
		int n = 0;
		int cols = CB_TCOLUMN.size;
		if (steps) { cols += 4; }
		if (isCSV) { cols += 2; }
		Object[] rtn = new Object[cols];	
		// The key identity is the job name joined directly to the job number, with no separator;
		// the popup and the KEY comparator build the same string.
		rtn[n++] = theModel.getKeyItems().contains(rec.getJobName() + rec.getJobNum());
		rtn[n++] = rec.isTransitionJob();
		// CSV splits start and end into separate date and time cells, which accounts for the two
		// extra slots.
		if (isCSV) {
			rtn[n++] = BNAData.dateFmt.format(rec.getStartDate());
			rtn[n++] = BNAData.timeFmt.format(rec.getStartDate());
			rtn[n++] = BNAData.dateFmt.format(rec.getEndDT());
			rtn[n++] = BNAData.timeFmt.format(rec.getEndDT());
		} else {	
			rtn[n++] = BNAData.dateTimeFmt.format(rec.getStartDate());
			rtn[n++] = BNAData.dateTimeFmt.format(rec.getEndDT());
		}
		// The job name variant is chosen by forAlts (the caller's alts flag), not isAlt, so every
		// row of an export with alternates uses it.
		rtn[n++] = rec.getJobName(forAlts);
		rtn[n++] = rec.getJobNum();
		if (steps) {
			rtn[n++] = rec.getProcStepName();
			rtn[n++] = rec.getStepName();
			rtn[n++] = rec.getPgmName();
			// Record type '4' is labelled STEP; any other type is labelled JOB.
			rtn[n++] = (rec.getType() == '4') ? "STEP" : "JOB";
		}
		rtn[n++] = rec.getStepNum();
		rtn[n++] = rec.getJobClass();
		rtn[n++] = rec.getServiceClass();
		rtn[n++] = rec.getReportClass();
		boolean hasInitDelay = rec.hasReaderInitiatorDelayTime();
		// Records without a reader-initiator delay get the string N/A in place of a number.
		rtn[n++] = hasInitDelay ? rec.getReaderInitDelay() : "N/A";
		rtn[n++] = rec.getElapsedTime();
		rtn[n++] = rec.getGCPTime();
		rtn[n++] = isAlt ? "" : rec.getJobDelaySec(); //left blank for alternates
		rtn[n++] = rec.getCpuIIPTime();
		rtn[n++] = rec.getCpuAAPTime();
		rtn[n++] = rec.getCpuIIPCPTime();
		rtn[n++] = rec.getInitTime();
		rtn[n++] = rec.getServCondCode();
		rtn[n++] = rec.getIntensity();
		rtn[n++] = rec.getExcp();
		rtn[n++] = rec.getExcpPerGCPSec();
		rtn[n++] = rec.getTopProgram();
		rtn[n++] = rec.getTopProgramPercent();
		rtn[n++] = rec.getAcctCode();
		rtn[n++] = rec.getRACFUserID();
		rtn[n++] = rec.getRACFGroup();
		// The record itself rides in the last slot, the CB_REC column.
		rtn[n++] = rec;
		return rtn;
	}

	/**
	 * Counts rows whose key cell is true by reading view column KEY.ordinal(), so it relies on the
	 * key column showing at that position with a Boolean value; the text reads, for example, "120
	 * rows; 5 key rows checked".
	 */
	protected void updateLabels() {
		//update count of total key rows
		int keyDSNs = 0;
		for (int i=0; i < table.getRowCount(); i++) {
			if ((boolean)table.getValueAt(i, CB_TCOLUMN.KEY.ordinal())) { keyDSNs++; }
		}
		// The null checks cover the no-data case, where the labels are never created.
		if (rowCount != null) { rowCount.setText(Integer.toString(table.getRowCount()) + " rows; " + keyDSNs + " key rows checked"); }
		//also update time filter
		if (timeFilter != null) { timeFilter.setText(window.getTimeFilterString()); }
	}
	
	// -------------------------------------------
	//
	// mouse clicks in table
	//
	// -------------------------------------------
	private void mouseClickTable(MouseEvent e) {
		
		// Ordinary clicks only record the current selection for later popups.
		if (!e.isPopupTrigger()) {
			rowsSelected = table.getSelectedRows();
			return;
		}

		// only bring up popup on a single click
		if (e.getClickCount() != 1) {
			return;
		}

		// get row where mouse clicked on
		int mouseRow = table.rowAtPoint(e.getPoint());
		
		//only if on a valid row
		if (mouseRow >= 0 && mouseRow < table.getRowCount()) {
			// was the mouse on a selected item?
			boolean mouseOnSelectedRow = false;
			// Selection rules for a popup: if rows 3 to 5 are selected and the popup opens on row
			// 8, the selection becomes row 8 alone; opening it on row 4 keeps rows 3 to 5.
			rowsSelected = table.getSelectedRows();

			// if nothing is selected, select the row under the mouse
			if (rowsSelected == null || rowsSelected.length == 0) {
				// With nothing selected, the clicked row becomes the selection.
				table.getSelectionModel().setSelectionInterval(mouseRow, mouseRow);
				rowsSelected = table.getSelectedRows();
			}


			// check if mouse is on selected row
			for (int i = 0; i < rowsSelected.length; i++) {
				mouseOnSelectedRow = mouseRow == rowsSelected[i];
				if (mouseOnSelectedRow) {
					break;
				}
			}

			// clicked on row not selected, change
			// selection to row clicked on
			if (!mouseOnSelectedRow && rowsSelected.length > 0) {
				table.getSelectionModel().setSelectionInterval(mouseRow, mouseRow);
				rowsSelected = table.getSelectedRows();
			}

			// add rows selected
			for (int r = 0; r < rowsSelected.length; r++) {
				// Each recorded row is applied back into the selection before the menu is built
				// from getSelectedRows.
				table.addRowSelectionInterval(rowsSelected[r], rowsSelected[r]);
			}

			// retrieve column clicked on
			int ycol = table.columnAtPoint(e.getPoint());

			// go pop the menu
			invokePopup(table.getSelectedRows(), mouseRow, ycol, e);
		}

	}

	// -------------------------------------------
	// popup menu invoked on the
	// table row or rows selected
	// -------------------------------------------
	private void invokePopup(final int[] rows, final int mouseRow, int ycol, MouseEvent e) {
		// -------------------------------------------
		// popup
		// -------------------------------------------
		JPopupMenu pop = new JPopupMenu();
		// rows and mouseRow are view indices. Items are rebuilt for each popup, and their
		// listeners capture the rows as they were when the menu opened.
		ClassicBatchModel theModel = (ClassicBatchModel)window.getModel();
		
		JMenuItem showStepDetails = new JMenuItem("Show Step Details");
		// listener for show step details menu option
		showStepDetails.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				CBDetailPanel detail = ((ClassicBatchWindow)window).detailPanel;
				// An open detail panel is disposed before a new one opens for the clicked row.
				if (detail != null) { detail.dispose(); }
				// The model row indexes getRecs() directly. This lines up because the table's rows
				// are built one per record in getRecs order, with no steps and no sorting.
				int index = table.convertRowIndexToModel(mouseRow);
				detail = new CBDetailPanel(theModel.getRecs().get(index), (ClassicBatchWindow)window);
				detail.sizeAndShow();

			}
		});
		//only legal if one row selected
		showStepDetails.setEnabled(rowsSelected.length == 1);
		pop.add(showStepDetails);
	
		// The label becomes plural when more than one row is selected.
		JMenuItem includeJob = new JMenuItem("Include Job" + (rows.length > 1 ? "s" : ""));
		includeJob.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each selected row's job name goes to the filters, then updateModel runs once for
				// the whole batch under a wait cursor.
				window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				for (int i = 0; i < rows.length; i++) {
					CBRec cbRec = theModel.getRecs().get(table.convertRowIndexToModel(rows[i]));
					String jobName = cbRec.getJobName();
					filters.includeJob(jobName);
				}
				filters.updateModel();
				window.setCursor(Cursor.getDefaultCursor());
			}
		});
		//only allow if the All Jobs check is active, otherwise it's pointless
		includeJob.setEnabled(theModel.getJobs().contains("*"));
		// Include is enabled only when the model's job list contains "*"; otherwise a tooltip
		// explains why.
		if (!includeJob.isEnabled()) {
			includeJob.setToolTipText("Show All button is not selected in the Job Name Include Mask panel.");
		}
		pop.add(includeJob);
		
		JMenuItem excludeJob = new JMenuItem("Exclude Job" + (rows.length > 1 ? "s" : ""));
		excludeJob.addActionListener(new ActionListener() {
			// build exclude job mask specifically for the selected job and update screen
			public void actionPerformed(ActionEvent event) {
				window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				for (int i = 0; i < rows.length; i++) {
					CBRec cbRec = theModel.getRecs().get(table.convertRowIndexToModel(rows[i]));
					// Exclude entries take the form NAME(NUMBER); job JOBA with number J0001
					// becomes "JOBA(J0001)".
					String jobNameNum = cbRec.getJobName() + "(" + cbRec.getJobNum() + ")";
					filters.addExcludeJob(jobNameNum);
				}
				filters.updateModel();
				window.setCursor(Cursor.getDefaultCursor());
			}
		});
		//may not exclude key job
		boolean isKey = false;
		// The scan stops at the first key job; one key row anywhere in the selection disables
		// Exclude for all of them.
		for (int i = 0; i < rows.length; i++) {
			CBRec rec = theModel.getRecs().get(table.convertRowIndexToModel(rows[i]));
			if (theModel.getKeyItems().contains(rec.getJobName() + rec.getJobNum())) {
				isKey = true;
				break;
			}
		}
		excludeJob.setEnabled(!isKey);
		if (!excludeJob.isEnabled()) { 
			excludeJob.setToolTipText("Can't exclude a key job.");
		}
		pop.add(excludeJob);
		
		JMenuItem jobDSReport = new JMenuItem("Job Data Set Report");
		jobDSReport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				invokeJobDSReport(mouseRow);
			}
		});
		//enabled if there are SMF 42 subtype 6 records and 1 row is selected
		if (window.bnaData.s42 == 0) {
			jobDSReport.setEnabled(false);
			jobDSReport.setToolTipText("No SMF 42 subtype 6 records in data");
		} else {
			// With SMF 42 data present, the report still needs exactly one row, judged from the
			// rowsSelected field.
			jobDSReport.setEnabled(rowsSelected.length == 1);
		}
		pop.add(jobDSReport);
		
		pop.add(new JSeparator());

		// -----------------------------
		// for key items
		// -----------------------------
		// mouse rows are row sorted so convert
		// to model row and set values appropriately
		int[] xMouseRows = new int[rows.length];
		
		
		// convert sorted model rows to actual data model rows
		for (int r = 0; r < xMouseRows.length; r++) {
			// Converted once, when the menu is built; the key actions reuse these model rows even
			// if the sort changes before an item is clicked.
			xMouseRows[r] = table.getRowSorter().convertRowIndexToModel(rows[r]);
		}
		
		// toggle key item based on value in key column
		// of underlying table model
		JMenuItem toggleSelected = new JMenuItem("Toggle Key");
		// All three key items are enabled only while isKeyOnlyShowAll holds; otherwise they carry
		// KEY_ONLY_TOOLTIP.
		if (((ClassicBatchModel)window.getModel()).isKeyOnlyShowAll()) {
			toggleSelected.setEnabled(true);
			toggleSelected.setToolTipText(null);
		} else {
			toggleSelected.setEnabled(false);
			toggleSelected.setToolTipText(KEY_ONLY_TOOLTIP);
		}
		toggleSelected.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// For each row, the key is built from the name and number cells fetched with
				// getDirectValueAt by CB_TCOLUMN ordinal, and the requested state is the negation
				// of the current key cell. Example: with one keyed and one unkeyed row selected,
				// the first becomes unkeyed and the second keyed.
				ClassicBatchTableModel tm = (ClassicBatchTableModel)table.getModel();
				for (int i = 0; i < xMouseRows.length; i++) {
					((ClassicBatchModel)window.getModel()).addRemoveKeyItem( ((String)tm.getDirectValueAt(xMouseRows[i], CB_TCOLUMN.JOB_NAME.ordinal())) + ((String)tm.getDirectValueAt(xMouseRows[i], CB_TCOLUMN.JOB_NUMBER.ordinal())),
							!(Boolean)tm.getDirectValueAt(xMouseRows[i], CB_TCOLUMN.KEY.ordinal()));
				}
				//now update the key column to redraw the boolean values
				((ClassicBatchTableModel)table.getModel()).updateKeyColumn();
				// updateKeyColumn redraws the checkboxes, then updateLabels brings the key count
				// in line.
				updateLabels();
			}
		});
		pop.add(toggleSelected);
	
		// select key based on value in key column
		// of underlying table model
		JMenuItem checkSelected = new JMenuItem("Check Key");
		if (((ClassicBatchModel)window.getModel()).isKeyOnlyShowAll()) {
			checkSelected.setEnabled(true);
			checkSelected.setToolTipText(null);
		} else {
			checkSelected.setEnabled(false);
			checkSelected.setToolTipText(KEY_ONLY_TOOLTIP);
		}
		checkSelected.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Check always requests true, so rows that are already keyed stay keyed.
				ClassicBatchTableModel tm = (ClassicBatchTableModel)table.getModel();
				for (int i = 0; i < xMouseRows.length; i++) {
					((ClassicBatchModel)window.getModel()).addRemoveKeyItem(( ((String)tm.getDirectValueAt(xMouseRows[i], CB_TCOLUMN.JOB_NAME.ordinal())) + ((String)tm.getDirectValueAt(xMouseRows[i], CB_TCOLUMN.JOB_NUMBER.ordinal()))), true);
				}
				//now update the key column to redraw the boolean values
				((ClassicBatchTableModel)table.getModel()).updateKeyColumn();
				updateLabels();
			}
		});
		pop.add(checkSelected);
		
		// unkey key based on value in key column
		// of underlying table model
		JMenuItem uncheckSelected = new JMenuItem("Uncheck Key");
		if (((ClassicBatchModel)window.getModel()).isKeyOnlyShowAll()) {
			uncheckSelected.setEnabled(true);
			uncheckSelected.setToolTipText(null);
		} else {
			uncheckSelected.setEnabled(false);
			uncheckSelected.setToolTipText(KEY_ONLY_TOOLTIP);
		}
		uncheckSelected.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Uncheck always requests false, so rows that are not keyed stay that way.
				ClassicBatchTableModel tm = (ClassicBatchTableModel)table.getModel();
				for (int i = 0; i < xMouseRows.length; i++) {
					((ClassicBatchModel)window.getModel()).addRemoveKeyItem(( ((String)tm.getDirectValueAt(xMouseRows[i], CB_TCOLUMN.JOB_NAME.ordinal())) + ((String)tm.getDirectValueAt(xMouseRows[i], CB_TCOLUMN.JOB_NUMBER.ordinal()))), false);
				}
				//now update the key column to redraw the boolean values
				((ClassicBatchTableModel)table.getModel()).updateKeyColumn();
				updateLabels();
			}
		});
		pop.add(uncheckSelected);
		
		// The menu opens at the mouse position, relative to the component that received the event.
		pop.show(e.getComponent(), e.getX(), e.getY());
		
	}
	
	/**
	 * Fresh renderer instances are made on each call, with one instance shared by every column of
	 * a kind. Each view column is mapped through getRealColumnIndex to its CB_TCOLUMN constant, so
	 * hidden columns shift nothing.
	 */
	private void setRenderers() {
		TableStringRenderer strNoCenter = new TableStringRenderer(SwingConstants.LEFT);
		TableStringRenderer strCenter = new TableStringRenderer(SwingConstants.CENTER);
		TableIntegerRenderer intRenderer = new TableIntegerRenderer();
		TablePercentRenderer pctAlready = new TablePercentRenderer(true);
		TablePercentRenderer pct = new TablePercentRenderer(false);
		HourMinuteSecondRenderer hmsr = new HourMinuteSecondRenderer();
		BoolCellRenderer boolRenderer = new BoolCellRenderer(false);
		
		ClassicBatchTableModel cbtm = (ClassicBatchTableModel)table.getModel();
		for (int i=0; i < table.getColumnCount(); i++) {
			TableColumn tCol = table.getColumnModel().getColumn(i);
			CB_TCOLUMN tConst = CB_TCOLUMN.values()[cbtm.getRealColumnIndex(i)];
			//pick the renderer for the column
			switch(tConst) {
				case KEY:
				case TRANSITION:
					tCol.setCellRenderer(boolRenderer);	
					break;
				case STEPS:
				case EXCPS:
				case EXCPS_PER_GCP_SEC:
					tCol.setCellRenderer(intRenderer);	
					break;
				case JOB_CLASS:
				case CONDITION_CODE:
					tCol.setCellRenderer(strCenter);	
					break;
				case INIT_DELAY:
				case ELAPSED_TIME:
				case GCP_TIME:
				case EST_QUEUE_TIME:
				case ZIIP_TIME:
				case ZAAP_TIME:
				case IIP_CP_TIME:
				case INIT_TIME:
					tCol.setCellRenderer(hmsr);	
					break;
				case CPU_INTENSITY:
					// The two percent columns use renderers built with opposite flags.
					tCol.setCellRenderer(pctAlready);
					break;
				case HIGHEST_TASK_PERCENT:
					tCol.setCellRenderer(pct);
					break;
				default:
					// Names, dates, classes, account codes, RACF fields, CB_REC and any other
					// constant fall through to left-aligned text.
					tCol.setCellRenderer(strNoCenter);	
					break;
			}
		}
	}
	
	// -------------------------------------------
	//
	// invoke job dataset dialog
	//
	// -------------------------------------------
	private void invokeJobDSReport(final int mouseRow) {
		// The report runs on the event dispatch thread. The wait cursor is set there and reset
		// once setVisible returns.
		Runnable worker = new Runnable() {
			public void run() {
				window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// lookup selected row in original data
				int row = window.getTable().getRowSorter().convertRowIndexToModel(mouseRow);
								
				//go do the report
				JobDataSetReport dlg = new JobDataSetReport(window, row);
				dlg.setVisible(true);
				
				window.setCursor(Cursor.getDefaultCursor());
			}
		};

		// Queued, so it runs after the menu action currently being handled has returned.
		SwingUtilities.invokeLater(worker);

	}
	
	/**
	 * Rebuilds the rows from the model's current records and hands them to the table model.
	 * Autosizing and label updates wait for a later event-dispatch turn, so they see the table
	 * after setData's events are processed.
	 */
	protected void updateTable() {
		List<Object[]> rows = getData(false, false, false);
		ClassicBatchTableModel dtm = (ClassicBatchTableModel)table.getModel();
		dtm.setData(rows);
		SwingUtilities.invokeLater(() -> {
			JTableColumnAutoSizer.autoSizeColumns(table, JTC_MARGIN, 100);
			updateLabels();
		});
	}

	/**
	 * Maps a CB_TCOLUMN ordinal to a comparator on the matching CBRec getter, reversed for a
	 * descending key. Comparator.comparing throws NullPointerException if a getter returns null
	 * for a record being compared.
	 */
	private Comparator<CBRec> getRecComparator(int realCol, RowSorter.SortKey skey) {
		Comparator<CBRec> comp;
		CB_TCOLUMN tConst = CB_TCOLUMN.values()[realCol];
		switch(tConst) {
		case KEY:
			// KEY compares Boolean key membership, so ascending order puts unkeyed jobs before
			// keyed ones.
			comp = Comparator.comparing(c -> ((ClassicBatchModel)window.getModel()).getKeyItems().contains(c.getJobName() + c.getJobNum())); break;
		case TRANSITION:
			comp = Comparator.comparing(CBRec::isTransitionJob); break;
		case START:
			comp = Comparator.comparing(CBRec::getStartDate); break;
		case END:
			comp = Comparator.comparing(CBRec::getEndDT); break;
		case JOB_NAME:
			comp = Comparator.comparing(CBRec::getJobName); break;
		case JOB_NUMBER:
			comp = Comparator.comparing(CBRec::getJobNum); break;
		case STEPS:
			comp = Comparator.comparing(CBRec::getStepNum); break;
		case JOB_CLASS:
			comp = Comparator.comparing(CBRec::getJobClass); break;
		case SERVICE_CLASS:
			comp = Comparator.comparing(CBRec::getServiceClass); break;
		case REPORT_CLASS:
			comp = Comparator.comparing(CBRec::getReportClass); break;
		case INIT_DELAY:
			comp = Comparator.comparing(CBRec::getInitiatorDelayTime); break;
		case ELAPSED_TIME:
			comp = Comparator.comparing(CBRec::getElapsedTime); break;
		case GCP_TIME:
			comp = Comparator.comparing(CBRec::getGCPTime); break;
		case EST_QUEUE_TIME:
			comp = Comparator.comparing(CBRec::getJobDelaySec); break;
		case ZIIP_TIME:
			comp = Comparator.comparing(CBRec::getCpuIIPTime); break;
		case ZAAP_TIME:
			comp = Comparator.comparing(CBRec::getCpuAAPTime); break;
		case IIP_CP_TIME:
			comp = Comparator.comparing(CBRec::getCpuIIPCPTime); break;
		case INIT_TIME:
			comp = Comparator.comparing(CBRec::getInitTime); break;
		case CONDITION_CODE:
			comp = Comparator.comparing(CBRec::getServCondCode); break;
		case CPU_INTENSITY:
			comp = Comparator.comparing(CBRec::getIntensity); break;
		case EXCPS:
			comp = Comparator.comparing(CBRec::getExcp); break;
		case EXCPS_PER_GCP_SEC:
			comp = Comparator.comparing(CBRec::getExcpPerGCPSec); break;
		case HIGHEST_TASK:
			comp = Comparator.comparing(CBRec::getTopProgram); break;
		case HIGHEST_TASK_PERCENT:
			comp = Comparator.comparing(CBRec::getTopProgramPercent); break;
		case ACCT_CODE:
			comp = Comparator.comparing(CBRec::getAcctCode); break;
		case RACF_USERID:
			comp = Comparator.comparing(CBRec::getRACFUserID); break;
		case RACF_GROUP:
			comp = Comparator.comparing(CBRec::getRACFGroup); break;
		// CB_REC, and any constant not listed, yields null, so the export keeps model order.
		default: //CB_REC
			comp = null;
		}
		// Only DESCENDING reverses the comparator; ASCENDING keeps the natural order.
		if (comp != null && skey.getSortOrder() == SortOrder.DESCENDING) { comp = comp.reversed(); }
		return comp;
	}
	
	//the columns' tooltips
	private class TableColumnHeaderToolTips extends MouseMotionAdapter {		
		/**
		 * The last model column seen, starting at -1; the tooltip is set only when the pointer
		 * crosses into a different column.
		 */
		int lastcol = -1;
		
		@Override
		public void mouseMoved(MouseEvent e) {
			JTableHeader h = (JTableHeader)e.getSource();
			JTable t = h.getTable();
			TableColumnModel tcm = t.getColumnModel();
			int colidx = t.convertColumnIndexToModel(tcm.getColumnIndexAtX(e.getX()));
			// getColumnIndexAtX returns -1 past the last column, and convertColumnIndexToModel
			// passes negative values through unchanged.
			if (colidx < 0) {	// not on a column
				return;
			}
			if (colidx == lastcol) { return; }
			lastcol = colidx;
			
			// colidx is the model column, which is mapped to its constant before the tooltip is
			// looked up.
			int realCol = ((ClassicBatchTableModel)t.getModel()).getRealColumnIndex(colidx);
			h.setToolTipText(getToolTipText(realCol));
		}
		private String getToolTipText(int realCol) {
			CB_TCOLUMN tConst = CB_TCOLUMN.values()[realCol];
			return tConst.getToolTip();
		}
	}
	
	/**
	 * Column catalogue: each constant's ordinal is its slot in getRowData's table layout and the
	 * index used by renderers, comparators and key lookups. Each constant carries HTML header text
	 * (br gives two-line headers), a column class and a header tooltip.
	 */
	enum CB_TCOLUMN {
		KEY ("<html><b>Key<br>Job</b></html>",
		      Boolean.class,
		      "Check to include this row in Analysis graphs when using the Key Graphing Option."),
		TRANSITION ("<html><b>Transition</b></html>",
				  Boolean.class,
				  "Indicates this job is below the intensity % threshold on the base machine, but above that threshold on a defined alternate processor."),
		START("<html><b>Start</b></html>",
			  String.class,
			  "The date & time the job started."),
		END("<html><b>End</b></html>",
			  String.class,
			  "The date & time the job ended."),
		JOB_NAME("<html><b>Job<br>Name</b></html>",
			  String.class,
			  "The name of the job."),
		JOB_NUMBER("<html><b>Job<br>Number</b></html>",
			  String.class,
			  "The job number assigned to the job."),
		STEPS("<html><b>Steps</b></html>",
			  Integer.class,
			  "The number of steps executed during the job."),
		JOB_CLASS("<html><b>Job<br>Class</b></html>",
			  String.class,
			  "The job's job class."),
		SERVICE_CLASS("<html><b>Service<br>Class</b></html>",
			  String.class,
			  "The WLM defined service class of the owner of the data set. The designation of ALL indicates all service classes were used to identify the candidate list."),
		REPORT_CLASS("<html><b>Report<br>Class</b></html>",
			  String.class,
			  "The job's report class."),
		INIT_DELAY("<html><b>Initiator<br>Delay</b></html>",
			  Double.class,
			  "Time waiting before an initiator selected this job to run."),
		ELAPSED_TIME("<html><b>Elapsed<br>Time</b></html>",
			  Double.class,
			  "The amount of time it took the job to complete."),
		GCP_TIME("<html><b>GCP<br>Time</b></html>",
				  Double.class,
				  "The amount of General Purpose CPU time used by the job."),
		EST_QUEUE_TIME("<html><b>Est. GCP<br>Queue Time</b></html>",
				  Double.class,
				  "Estimated GCP delay based on WLM service class delay."),
		ZIIP_TIME("<html><b>zIIP<br>Time</b></html>",
				  Double.class,
				  "The amount of zIIP time used by the job."),
		ZAAP_TIME("<html><b>zAAP<br>Time</b></html>",
				  Double.class,
				  "The amount of zAAP time used by the job."),
		IIP_CP_TIME("<html><b>IIPCP<br>Time</b></html>",
				  Double.class,
				  "The amount of time zIIP-eligible work was processed on GCPs."),
		INIT_TIME("<html><b>Init<br>Time</b></html>",
				  Double.class,
				  "The CPU time used by the z/OS Initiator preparing the job step for execution. Large quantities is an indication of a system inefficiency."),
		CONDITION_CODE("<html><b>Condition<br>Code</b></html>",
				  String.class,
				  "The condition code returned by the job."),
		CPU_INTENSITY("<html><b>CPU<br>Intensity</b></html>",
				  Double.class,
				  "The ratio of CPU (GCP + zIIP) execution time divided by the job's elapsed time."),
		EXCPS("<html><b>EXCPs</b></html>",
				  Integer.class,
				  "The count of EXCP operations issued by the job."),
		EXCPS_PER_GCP_SEC("<html><b>EXCPs/<br>GCP Sec</b></html>",
				  Integer.class,
				  "Ratio of EXCP operations issue per GCP Second."),
		HIGHEST_TASK("<html><b>Highest<br>Task Program</b></html>",
				  String.class,
				  "The program name of the top task executed during the job."),
		HIGHEST_TASK_PERCENT("<html><b>Highest<br>Task CPU %</b></html>",
				  Double.class,
				  "The % of the job's total CPU execution time spent on its Highest Task"),
		ACCT_CODE("<html><b>Acct<br>Code</b></html>",
				  String.class,
				  "The job's account code."),
		RACF_USERID("<html><b>RACF<br>UserId</b></html>",
				  String.class,
				  "The RACF USERID that ran the job."),
		RACF_GROUP("<html><b>RACF<br>Group</b></html>",
				  String.class,
				  "The RACF Group that ran the job."),
		/**
		 * Last slot, holding the CBRec itself; its tooltip is empty.
		 */
		CB_REC("<html><b>You Shouldn't See me</b></html>",
				  String.class,
				  "");
		;		
		/**
		 * Cached count of constants, 28, used to size row arrays and to give getData its initial
		 * capacity.
		 */
		public static final int size = CB_TCOLUMN.values().length;
		private final String header;
		private final Class<?> columnClass;
		private final String toolTip;
		CB_TCOLUMN(String header, Class<?> colClass, String toolTip) {
			this.header = header;
			this.columnClass = colClass;
			this.toolTip = toolTip;
		}
		public String getHeader() {
			return header;
		}
		public Class<?> getColumnClass() {
			return columnClass;
		}
		public String getToolTip() { return toolTip; }
	}

}
