/*
 * Shows one row per record of the window's top data set model in a sortable, multi-select Swing
 * table, with a row-count label and a time-filter label below it. getData turns each record into
 * display values, and a custom TopDataSetTableModel holds them. The row sorter and renderers are
 * set up from the same column index constants. A right-click on rows opens a menu that opens
 * per-data-set views, edits the include/exclude filters or toggles key flags in the model, then
 * refreshes the key column and labels. updateTable rebuilds every row from the model.
 */
package com.ibm.cpstools.zBNA.gui.topdataset;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.MainPanel.MyTableRowSorter;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.EDCGroupableTableHeader;
import com.ibm.cpstools.zBNA.gui.RowSorterListenerResizer;
import com.ibm.cpstools.zBNA.gui.dsbytime.DSByTime;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableLongRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableTimeRenderer;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.NumberFormat;
import java.text.ParseException;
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
 * Panel that owns the table, its scroll pane and the two labels; everything reads from
 * window.getModel(), cast to TopDataSetModel.
 */
public class TopDataSetTable extends JPanel {
	JScrollPane jsp;
	JTable table;
	BNAWindow window;
	JLabel rowCount;
	JLabel timeFilter;
	/**
	 * Selected view row indices from the last plain click or popup, not model indices; they go to
	 * invokePopup unchanged.
	 */
	int [] rowsSelected;
	
	/**
	 * Column indexes shared by getData, getHeaders, getCSVHeaders, the sorter comparators,
	 * setRenderers and the tooltips; each value must match the position of its header in both
	 * header arrays.
	 */
	static final int KEY         = 0;
	static final int SERVICE_CLASS  = 1;
	static final int JOB_NAME       = 2;
	static final int DSN            = 3;
	static final int IO_TIME        = 4; 
	static final int IO_COUNT       = 5;
	static final int READ_PERCENT   = 6;
	static final int IO_RESPONSE    = 7;
	static final int IO_PENDING     = 8;
	static final int IO_CONNECT     = 9;
	static final int IO_DISCONNECT  = 10;
	static final int IO_INTERRUPT   = 11;
	static final int BLOCK_SIZE     = 12;
	static final int TYPE           = 13;
	static final int EXTENDED       = 14;
	static final int COMPRESSED     = 15;
	static final int ENCRYPTED      = 16;
	static final int ZHPF_READS     = 17;
	static final int ZHPF_WRITES    = 18;
	final static int ZHL_STATUS     = 19;
	/**
	 * Width of every data row array built by getData, and the bound of the renderer loop.
	 */
	static final int NUM_COLS = 20;
	
	/**
	 * Pixel margin used both by the column autosizer and by the resizer that runs after each sort.
	 */
	static final int JTC_MARGIN = 15;
	
	private static final String KEY_ONLY_TOOLTIP = "Cannot change key selections unless Key Options filter is set to \"All Data Sets\".";
	
	/**
	 * Stored as a BNAWindow, but the popup actions cast it back to TopDataSetWindow to reach the
	 * filter pane, so it must be that type.
	 */
	TopDataSetTable(TopDataSetWindow window) {
		this.window = window;
		initialize();
	}
	
	private void initialize() {
		//create table to view results
		setLayout(new GridBagLayout());
		createTable();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		// The scroll pane spans two grid columns so the two labels below can split the width: row
		// count at left, time filter at right.
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		add(jsp,gbc);
		
		//finally add labels for # of rows & checkboxes, and time/filter details
		rowCount = new JLabel();
		timeFilter = new JLabel("", SwingConstants.RIGHT);
		// The table already exists from createTable, so the key-row count can be filled in right
		// away.
		updateLabels();
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		add(rowCount, gbc);
		gbc.gridx++;
		add(timeFilter, gbc);
	}
	
	@SuppressWarnings("serial")
	private void createTable() {
		TopDataSetTableModel dtm = new TopDataSetTableModel(getData(false), getHeaders(), window);

		// Overrides the default header so getTableHeader returns an EDCGroupableTableHeader; the
		// cast just below depends on it.
		table = new JTable(dtm) {
			protected JTableHeader createDefaultTableHeader() {
				return new EDCGroupableTableHeader(columnModel);
			}
		};
		
		table.setCellSelectionEnabled(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		EDCGroupableTableHeader header = (EDCGroupableTableHeader) table
				.getTableHeader();
		header.setBackground(BNAWindow.BG);
		header.setFont(table.getFont());
		
		MyTableRowSorter<TableModel> sorter = new MyTableRowSorter<>(table.getModel());
		// Re-fits column widths after each sort, with the same margin as the first autosize.
		sorter.addRowSorterListener(new RowSorterListenerResizer(table,JTC_MARGIN));
		
		// Custom comparator for longs,so none get sorted as a string
	    final Comparator<Long> longCompare =
	        new Comparator<Long>() {
			// Arguments are reversed (name2 against name1), so the sorter's ascending order puts
			// the largest value first; a null first value sorts before the other.
			public int compare(Long name1, Long name2) {
				if (name1 == null)
					return -1;
				else
					return name2.compareTo(name1);
			}
	    };

	    // IO count and block size hold Long values, so they compare as numbers, not as text where
	    // "9" would follow "10".
	    sorter.setComparator(IO_COUNT, longCompare);
		sorter.setComparator(BLOCK_SIZE, longCompare);
	    
	    final Comparator<String> percentAsStringCompare = 
	    		new Comparator<String>() {
			public int compare(String s1, String s2) {
				//because of error that may get returned from getReadPercent
				//example: ReadPercent was set to -1.0, so return a "-" string instead
				//all other real strings should be fine
				if(s1.equals("-")) return s2.equals("-") ? 0 : 1;
				// Only s2 is "-" here, so the real value s1 sorts first; "-" values always end up
				// after numbers, e.g. "75%", "20%", "-" in ascending order.
				if(s2.equals("-")) return -1;
				// Drops the percent sign and compares descending: for "75%" and "20%" this gives
				// Double.compare(20, 75) = -1, so 75% comes first.
				return Double.compare(Double.parseDouble(s2.replace("%","")), Double.parseDouble(s1.replace("%","")) );
			}
		};
		sorter.setComparator(READ_PERCENT, percentAsStringCompare);
		
		final Comparator<String> doubleAsStringCompare = 
	    		new Comparator<String>() {
			public int compare(String s1, String s2) {
				try {
					// Parses with the default locale's number format, so grouping separators in
					// the shown text parse, e.g. "1,234.500" becomes 1234.5 in an English locale.
					NumberFormat fmt = NumberFormat.getNumberInstance();
				    return Double.compare(fmt.parse(s2).doubleValue(), fmt.parse(s1).doubleValue()  );
				} catch (ParseException e) {
					// Any text in these columns that does not parse as a number ends the sort with
					// this exception.
					throw new BNALogicException("TopDataSetTable comparator can't parse double value.");
				}
			}
		};
		// The five millisecond columns hold text from CDouble.toString with three decimals, so
		// they need numeric parsing to sort by value.
		sorter.setComparator(IO_RESPONSE, doubleAsStringCompare);
		sorter.setComparator(IO_PENDING, doubleAsStringCompare);
		sorter.setComparator(IO_CONNECT, doubleAsStringCompare);
		sorter.setComparator(IO_DISCONNECT, doubleAsStringCompare);
		sorter.setComparator(IO_INTERRUPT, doubleAsStringCompare);
	    
		table.setRowSorter(sorter);
		
		// The popup trigger is reported on press on some platforms and on release on others, so
		// both events go to the same handler.
		table.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
				mouseClickTable(e);	
			}
			public void mouseReleased(MouseEvent e) {
				mouseClickTable(e);	
			}
		});
		
		jsp = new JScrollPane(table);
		// Columns keep the widths set by the autosizer instead of shrinking to fit, and the scroll
		// pane scrolls sideways when needed.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		//set renderers for each cell - the "table" in standard JTable view
		setRenderers(table);
		
		//now size each column appropriately - this autosizes columns based on table contents
		JTableColumnAutoSizer.autoSizeColumns(table,JTC_MARGIN);
		table.getTableHeader().addMouseMotionListener(new TableColumnHeaderToolTips());
		//and as a last step, limit the visible height before scrolling
		table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width, 300));
		jsp.setPreferredSize(table.getPreferredScrollableViewportSize());
		
		Border emptyBorder = new EmptyBorder(10,0,0,0);
        TitledBorder titledBorder = BorderFactory.createTitledBorder(emptyBorder,"Top Data Set Table",
                TitledBorder.CENTER,
                TitledBorder.TOP);
        CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createRaisedBevelBorder(), titledBorder);
        Border graphOptionsBorder = BorderFactory.createCompoundBorder(compoundBorder, BorderFactory.createLoweredBevelBorder());

		jsp.setBorder(graphOptionsBorder);
	}

	/**
	 * Builds one Object row per record in allRecs, in list order; a null allRecs list gives a
	 * zero-row array. Model row i therefore always matches allRecs.get(i), which invokePopup
	 * relies on.
	 */
	protected Object[][] getData(boolean csv) {
		int num = 0;
		TopDataSetModel theModel = (TopDataSetModel)window.getModel();
		if(theModel.allRecs != null) {
			num = theModel.allRecs.size();
		}
		
		Object [][] rtn = new Object [num] [NUM_COLS];
		
		for(int i=0; i < num; i++) {
			// True when this data set name is in the model's key items; the Boolean is what
			// updateLabels counts and the key menu items flip.
			rtn[i][KEY] = theModel.getKeyItems().contains(theModel.allRecs.get(i).getDSN());
			
			rtn[i][SERVICE_CLASS] = theModel.allRecs.get(i).filterServiceClass;
			rtn[i][JOB_NAME] = theModel.allRecs.get(i).filterJobName;
			
			rtn[i][DSN] = theModel.allRecs.get(i).getDSN();
			// Rounds time to three decimals, e.g. 12.34567 gives round(12345.67) = 12346, then
			// 12.346.
			rtn[i][IO_TIME] = Math.round(theModel.allRecs.get(i).getTime()*1000.0)/1000.0;
			rtn[i][IO_COUNT] = theModel.allRecs.get(i).getIOCount();
			// A negative read percent becomes "-", which the percent comparator sorts after all
			// real values.
			rtn[i][READ_PERCENT] = theModel.allRecs.get(i).getReadPercent() < 0.0 ? "-" : CPercent.toString(theModel.allRecs.get(i).getReadPercent(),0);
			rtn[i][IO_RESPONSE] = CDouble.toString(theModel.allRecs.get(i).getIOResponse(),3);
			rtn[i][IO_PENDING] = CDouble.toString(theModel.allRecs.get(i).getIOPending(),3);
			rtn[i][IO_CONNECT] = CDouble.toString(theModel.allRecs.get(i).getIOConnect(),3);
			rtn[i][IO_DISCONNECT] = CDouble.toString(theModel.allRecs.get(i).getIODisconnect(),3);
			rtn[i][IO_INTERRUPT] = CDouble.toString(theModel.allRecs.get(i).getIOSQIntDelay(),3);
			rtn[i][BLOCK_SIZE] = theModel.allRecs.get(i).getBlockSize();
			
			rtn[i][TYPE] = theModel.allRecs.get(i).getDSTypeAsString();
			rtn[i][EXTENDED] = theModel.allRecs.get(i).getExtended();
			// A compression type of "None" shows as "No"; any other type name shows as is.
			rtn[i][COMPRESSED] = theModel.allRecs.get(i).getCompressionTypeAsString().equals("None") ? "No" : theModel.allRecs.get(i).getCompressionTypeAsString();
			rtn[i][ENCRYPTED] = theModel.allRecs.get(i).getEncrypted();
			// Negative zHPF counts show as an empty string, so these columns mix Long and String
			// values.
			rtn[i][ZHPF_READS] = theModel.allRecs.get(i).getzHPFReads()<0L ? "" : theModel.allRecs.get(i).getzHPFReads();
			rtn[i][ZHPF_WRITES] = theModel.allRecs.get(i).getzHPFWrites()<0L ? "" : theModel.allRecs.get(i).getzHPFWrites();
			// Without hyperlink data in the model, every row shows "No data" instead of the
			// record's eligibility text.
			rtn[i][ZHL_STATUS] = theModel.hasHyperLinkData() ? theModel.allRecs.get(i).getHyperLinkEligibilityString() : "No data";
		}
		return rtn;
	}

	/**
	 * Update the row count and checked key row count labels when the JTable rows and/or contents change
	 */
	protected void updateLabels() {
		int keyDSNs = 0;
		
		// Counts over view rows, so after filtering by the sorter only visible rows count; each
		// KEY cell must hold a non-null Boolean for the cast.
		for(int i=0; i < table.getRowCount(); i++) {
			if( (boolean) table.getValueAt(i,KEY))
				keyDSNs++;
		}
		
		// Both labels are checked for null, so the method skips any label that does not exist yet.
		if(rowCount != null) {
			rowCount.setText(Integer.toString(table.getRowCount()) + " rows; " + keyDSNs + " key rows checked");
		}
		if(timeFilter != null) {
			timeFilter.setText(window.getTimeFilterString());
		}
	}

	private void mouseClickTable(MouseEvent e) {
		// A plain click only records the current selection, as the comment below explains; no menu
		// opens.
		if(!e.isPopupTrigger()) {
			//since a rt-click doesn't change the set of selected rows, use the left click to update this array
			rowsSelected = table.getSelectedRows();
			return;
		}
		if (e.getClickCount() != 1)
			return;
		
		int mouseRow = table.rowAtPoint(e.getPoint());
		// Ignores clicks below the last row, where rowAtPoint returns -1.
		if (mouseRow<0 || mouseRow >= table.getRowCount())
			return;

		//check whether the right click is on a highlighted row
		boolean mouseOnSelectedRow = false;
		rowsSelected = table.getSelectedRows();
		// With nothing selected, the clicked row becomes the selection so the menu has a row to
		// act on.
		if(rowsSelected == null || rowsSelected.length == 0) {
			table.getSelectionModel().setSelectionInterval(mouseRow,mouseRow);
			rowsSelected = table.getSelectedRows();
		}
		for(int i = 0; i < rowsSelected.length; i++) {
			mouseOnSelectedRow = (mouseRow == rowsSelected[i]);
			if(mouseOnSelectedRow) {
				break;
			}
		}
		//if the user right clicks on a non-highlighted value, drop the pre-existing highlighting
		if(!mouseOnSelectedRow && rowsSelected.length > 0) { // else the table may just not have rows highlighted
			table.getSelectionModel().setSelectionInterval(mouseRow,mouseRow);
			rowsSelected = table.getSelectedRows();
		}
		//highlight any rows that need highlighting
		for(int r=0; r < rowsSelected.length; r++) {
			// Re-adds each saved row to the selection, skipping any index past the end of the
			// table.
			if (rowsSelected[r] < table.getRowCount())
				table.addRowSelectionInterval(rowsSelected[r],rowsSelected[r]);
		}
		
		int ycol = table.columnAtPoint(e.getPoint());
		// clicked into a table cell
		invokePopup(rowsSelected,mouseRow,ycol,e);
	}

	private void invokePopup(final int [] rows,final int mouseRow,final int ycol, MouseEvent e) {
		JPopupMenu pop = new JPopupMenu();
		// mouseRow is a view index; converting it lets the first two actions read the data set
		// name straight from the table model even when sorted.
		final int xMouseRow = table.getRowSorter().convertRowIndexToModel(mouseRow);
		TopDataSetModel theModel = (TopDataSetModel)window.getModel();
		
		//additional analysis points for ONLY this dataset
		JMenuItem loads = new JMenuItem("Get the Life of this Data Set");
		loads.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				window.zBNA.menu.invokeLifeOfADataset((String) table.getModel().getValueAt(xMouseRow,DSN),window);
			}
		});
		// The per-data-set views need exactly one selected row, so they are disabled for
		// multi-selection.
		loads.setEnabled(rows.length == 1);
		pop.add(loads);
		
		JMenuItem dsByHr = new JMenuItem("Get Data Set By Time");
		dsByHr.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				new DSByTime(window, (String) table.getModel().getValueAt(xMouseRow,DSN));	
			}
		});
		dsByHr.setEnabled(rows.length == 1);
		pop.add(dsByHr);

		JMenuItem includeDSN = new JMenuItem("Include Data Set" + (rows.length>1 ? "s" : "" ) );
		includeDSN.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				window.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
				for(int i=0; i < rows.length; i++) {
					// rows are view indices, so table.getValueAt reads the name shown on screen
					// for each selected row.
					String dsn = (String) table.getValueAt(rows[i], DSN);
					((TopDataSetFilters)((TopDataSetWindow)window).getFilterPane()).includeDSN(dsn);
				}
				((TopDataSetFilters)((TopDataSetWindow)window).getFilterPane()).updateModel();
				window.setCursor(java.awt.Cursor.getDefaultCursor());
			}
		});
		// Including is only possible while the include mask contains "*"; otherwise the tooltip
		// says why.
		includeDSN.setEnabled(theModel.getDsnInc().contains("*"));
		if(!includeDSN.isEnabled()) {
			includeDSN.setToolTipText("Show All button is not selected in the DSN Include Mask panel.");
		}

		pop.add(includeDSN);
		
		JMenuItem excludeDSN = new JMenuItem("Exclude Data Set" + (rows.length>1 ? "s" : "" ) );
		excludeDSN.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				window.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
				for(int i=0; i < rows.length; i++) {
					String dsn = (String)table.getValueAt(rows[i], DSN);
					((TopDataSetFilters)((TopDataSetWindow)window).getFilterPane()).excludeDSN(dsn);
				}
				((TopDataSetFilters)((TopDataSetWindow)window).getFilterPane()).updateModel();
				window.setCursor(java.awt.Cursor.getDefaultCursor());
			}
		});
		
		//a single key data set can't be excluded
		boolean key = theModel.getKeyItems().contains(theModel.allRecs.get(table.convertRowIndexToModel(mouseRow)).getDSN());
		// Enabled for two or more rows, or for one row that is not a key data set; e.g. a single
		// key row leaves it disabled.
		excludeDSN.setEnabled(rows.length > 0 && (rows.length > 1 || !key));

		pop.add(excludeDSN);
		
		pop.add(new JSeparator());
		
		JMenuItem toggleSelected = new JMenuItem("Toggle Key");
		// The three key items are enabled only while the model reports show-all for key options;
		// otherwise KEY_ONLY_TOOLTIP explains why.
		if(((TopDataSetModel)window.getModel()).isKeyOnlyShowAll()) {
			toggleSelected.setEnabled(true);
			toggleSelected.setToolTipText(null);
		}else {
			toggleSelected.setEnabled(false);
			toggleSelected.setToolTipText(KEY_ONLY_TOOLTIP);
		}
		toggleSelected.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
					for(int i = 0; i < rows.length; i++) {
						((TopDataSetModel)window.getModel()).addRemoveKeyItem((String)table.getValueAt(rows[i], DSN), !(Boolean)table.getValueAt(rows[i], KEY));
					}
					((TopDataSetTableModel)table.getModel()).updateKeyColumn();
					updateLabels();
			}
		});
		pop.add(toggleSelected);
		
		JMenuItem checkSelected = new JMenuItem("Check Key");
		if(((TopDataSetModel)window.getModel()).isKeyOnlyShowAll()) {
			checkSelected.setEnabled(true);
			checkSelected.setToolTipText(null);
		}else {
			checkSelected.setEnabled(false);
			checkSelected.setToolTipText(KEY_ONLY_TOOLTIP);
		}
		checkSelected.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
					for(int i = 0; i < rows.length; i++) {
						((TopDataSetModel)window.getModel()).addRemoveKeyItem((String)table.getValueAt(rows[i], DSN), true);
					}
					((TopDataSetTableModel)table.getModel()).updateKeyColumn();
					updateLabels();
			}
		});
		pop.add(checkSelected);
		
		JMenuItem uncheckSelected = new JMenuItem("Uncheck Key");
		if(((TopDataSetModel)window.getModel()).isKeyOnlyShowAll()) {
			uncheckSelected.setEnabled(true);
			uncheckSelected.setToolTipText(null);
		}else {
			uncheckSelected.setEnabled(false);
			uncheckSelected.setToolTipText(KEY_ONLY_TOOLTIP);
		}
		uncheckSelected.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
					for(int i = 0; i < rows.length; i++) {
						((TopDataSetModel)window.getModel()).addRemoveKeyItem((String)table.getValueAt(rows[i], DSN), false);
					}
					((TopDataSetTableModel)table.getModel()).updateKeyColumn();
					updateLabels();
			}
		});
		pop.add(uncheckSelected);
		
		pop.show(e.getComponent(),e.getX(), e.getY());
	}

	private String[] getHeaders() {
		// Header text is HTML, so line breaks and bold render in the groupable header; the order
		// must follow the column constants.
		String[] x = {
				"<html><b>Key<br>DSN</b></html>",
				"<html><b>Service<br>Class</b></html>",
				"<html><b>Job<br>Name</b></html>",
				"<html><b>Data Set Name</b></html>",
				"<html><b>Total<br>IOTime</b></html>",
				"<html><b>IO<br>Count</b></html>",
				"<html><b>Read<br>Percent</b></html>",
				"<html><b>Response<br>Time (ms)</b></html>",
				"<html><b>Pending<br>Time (ms)</b></html>",
				"<html><b>Connect<br>Time (ms)</b></html>",
				"<html><b>Disconnect<br>Time (ms)</b></html>",
				"<html><b>IOS Queue +<br>Int. Delay (ms)</b></html>",
				"<html><b>Block<br>Size</b></html>",
				"<html><b>Type</b></html>",
				"<html><b>Extended</b></html>",
				"<html><b>Compressed</b></html>",
				"<html><b>Encrypted</b></html>",
				"<html><b>zHPF<br>Reads</b></html>",
				"<html><b>zHPF<br>Writes</b></html>",
				"<html><b>zHyperLink&#8482;</b></html>"
		};
		return x;	
	}

	/**
	 * CSV headers are plain text versions of the table headers
	 * @return an array of column titles, similar to getHeaders
	 */
	protected String[] getCSVHeaders() {
		// Same order and wording as getHeaders, without HTML, with the trademark sign as a Unicode
		// escape.
		String[] csvhdrs = {
				"Key",
				"Service Class",
				"Job Name",
				"Data Set Name",
				"Total IOTime",
				"IO Count",
				"Read Percent",
				"Response Time (ms)",
				"Pending Time (ms)",
				"Connect Time (ms)",
				"Disconnect Time (ms)",
				"IOS Queue + Int. Delay (ms)",
				"Block Size",
				"Type",
				"Extended",
				"Compressed",
				"Encrypted",
				"zHPF Reads",
				"zHPF Writes",
				"zHyperLink\u2122"
				};
		return csvhdrs;	
	}
	
	private void setRenderers(JTable t) {

		BoolCellRenderer boolRenderer = new BoolCellRenderer(false);
		TableTimeRenderer ttr = new TableTimeRenderer();
		
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment( SwingConstants.CENTER );
		DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
		leftRenderer.setHorizontalAlignment( SwingConstants.LEFT );
		DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
		rightRenderer.setHorizontalAlignment( SwingConstants.RIGHT );
	
		// Add separator format to long format columns
		TableLongRenderer longRenderer = new TableLongRenderer();
		// Each column index gets one renderer chosen by its constant; a column with no case keeps
		// the table's default renderer.
		for(int col = 0; col < NUM_COLS; col++) {
			switch(col) {
			case KEY:
				// Key cells hold Booleans and are drawn by the boolean renderer, built here with
				// false.
				t.getColumnModel().getColumn(col).setCellRenderer(boolRenderer);
				break;
			case TYPE:
			case SERVICE_CLASS:
			case JOB_NAME:
			case EXTENDED:
			case COMPRESSED:
			case ENCRYPTED:
			case ZHL_STATUS:
				t.getColumnModel().getColumn(col).setCellRenderer(centerRenderer);
				break;
			case DSN:
				t.getColumnModel().getColumn(col).setCellRenderer(leftRenderer);
				break;
			case IO_TIME:
				t.getColumnModel().getColumn(col).setCellRenderer(ttr);
				break;
			case IO_COUNT:
			case BLOCK_SIZE:
			case ZHPF_READS:
			case ZHPF_WRITES:
				// Long columns use the separator renderer; the zHPF columns may also hold empty
				// strings from getData.
				t.getColumnModel().getColumn(col).setCellRenderer(longRenderer);
				break;
			case READ_PERCENT:
			case IO_RESPONSE:
			case IO_PENDING:
			case IO_CONNECT:
			case IO_DISCONNECT:
			case IO_INTERRUPT:
				// These columns hold preformatted text, so they are only right-aligned, not
				// reformatted.
				t.getColumnModel().getColumn(col).setCellRenderer(rightRenderer);
				break;
			}
		}
	}
	
	/**
	 * Sets the header tooltip to the text for the column under the mouse as it moves across the
	 * header.
	 */
	private class TableColumnHeaderToolTips extends MouseMotionAdapter {
		// Current column whose tooltip is being displayed.
		// This variable is used to minimize the calls to setToolTipText().
		int lastcol = -1;
		
		public void mouseMoved(MouseEvent e) {
			JTableHeader h = (JTableHeader) e.getSource();
			JTable t = h.getTable();
			TableColumnModel tcm = t.getColumnModel();
			// The column index is found from the x position; -1 means the pointer is past the last
			// column, so the tooltip is left alone.
			int colidx = tcm.getColumnIndexAtX(e.getX());
			if (colidx < 0)
				return;
			
			// lastcol starts at -1, so the first move over any column always sets a tooltip; later
			// moves within that column skip it.
			if(colidx == lastcol)
				return;
			lastcol = colidx;
			h.setToolTipText(getToolTipText(colidx));
		}

		private String getToolTipText(int col) {
			switch(col) {
			case KEY:
				return "Check to include this row in Analysis graphs when using the User Selected Graphing Option.";
			case SERVICE_CLASS:
				return "The WLM defined service class of the owner of the data set. The designation of ALL indicates all service classes were used to identify the candidate list.";
			case JOB_NAME:
				return "The z/OS specified job name for the owner of the data set. The designation of ALL indicates all job names were used to identify the candidate list.";
			case DSN:
				return "The Data Set Name";
			case IO_TIME: 
				return "Total time spent doing I/O for the data set as reported by the SMF 42.6 records.";
			case IO_COUNT:
				return "Count of data set I/Os as reported by the SMF 42.6 records.";
			case READ_PERCENT:
				return "Percentage of I/O operations which were reads.";
			case IO_RESPONSE:
				return "The average response time observed for this data set by DFSMS in milliseconds.";
			case IO_PENDING:
				return "The average amount of time spent waiting in the channel because the path to the device is busy in milliseconds.";
			case IO_CONNECT:
				return "The average amount of time spent transferring data in milliseconds.";
			case IO_DISCONNECT:
				return "The average amount time when a device was in use, but wasn't transferring data in milliseconds.";
			case IO_INTERRUPT:
				return "The average amount of IOS queue and interrupt delay time in milliseconds.";
			case BLOCK_SIZE:
				return "The allocated block size of the data set.";
			case TYPE :
				return "The data set organization";
			case EXTENDED :
				return "Indicates if the data set is defined as Extended Format to DFSMS.";
			case COMPRESSED:
				return "Indicates if the data set is compressed.";
			case ENCRYPTED:
				return "Indicates if the data set is currently encrypted by DFSMS.";
			case ZHPF_READS:
				return "The recorded zHPF Read count for the data set.";					
			case ZHPF_WRITES:
				return "The recorded zHPF Write count for the data set.";					
			case ZHL_STATUS: 
				return "Indicates if the data set is zHyperLink\u2122 eligible.";
			}

			// Only reached for an index with no case above, which gets an empty tooltip.
			return "";
		}
	}

	/**
	 * Rebuilds every row from the model into the existing table model, then refreshes labels,
	 * renderers and column widths so they fit the new contents.
	 */
	protected void updateTable() {
		Object[][] a = getData(false);
		TopDataSetTableModel dtm = (TopDataSetTableModel)table.getModel();
		dtm.setData(a);
		updateLabels();
		setRenderers(table);
		JTableColumnAutoSizer.autoSizeColumns(table,JTC_MARGIN);
	}
}
