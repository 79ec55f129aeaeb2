/*
 * Shows the DFSORT step records of the window's model at index 1 in a sortable table, with a
 * row-count label and a time-filter label under it. getTableData turns each record into one row
 * whose cells follow the declaration order of TCOLUMN, and that order is also what setRenderers,
 * the header tooltips and getCSVHeaders use to find a column. updateTable rebuilds the rows from
 * the model and pushes them into the existing table model, so the table, its sorter and its header
 * are built only once. A popup trigger on a row opens a menu that sends each chosen step's key to
 * the filter pane at index 1 and then makes that pane update the model once.
 */
package com.ibm.cpstools.zBNA.gui.batch.sort;

import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.zBNA.MainPanel.MyTableRowSorter;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.EDCGroupableTableHeader;
import com.ibm.cpstools.zBNA.gui.GUIUtils;
import com.ibm.cpstools.zBNA.gui.RowSorterListenerResizer;
import com.ibm.cpstools.zBNA.gui.batch.ClassicBatchWindow;
import com.ibm.cpstools.zBNA.gui.renderer.HourMinuteSecondRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableIntegerRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableLongRenderer;
import com.ibm.cpstools.zBNA.gui.sort.TableSortDoubleRenderer;
import com.ibm.cpstools.zBNA.gui.sort.TableSortNotUsedRenderer;
import com.ibm.cpstools.zBNA.model.batch.sort.CBSortModel;
import com.ibm.cpstools.zBNA.model.batch.sort.CBSortRec;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.List;
import java.util.Vector;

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
 * The panel shows either the scroll pane with its two labels or, when there are no rows, a single
 * message label.
 */
public class CBSortTable extends JPanel {

	private JTable table;
	private JScrollPane jsp;
	private BNAWindow window;
	private JLabel rowCount;
	private JLabel timeFilter;
	/**
	 * Refreshed on every mouse press and release over the table, so the popup logic starts from
	 * the selection as it was at that event.
	 */
	private int[] rowsSelected;
	
	// Size in pixels to pad the cell contents (used in autosizing columns)
    private static final int JTC_MARGIN =  15;
	
	public CBSortTable(ClassicBatchWindow window) {
		this.window = window;
		
		initialize();
	}
	
	private void initialize() {
		this.setLayout(new GridBagLayout());
		// createTable always builds the table and scroll pane, even with zero rows, so getTable
		// never returns null after construction; in the empty case rowCount and timeFilter are
		// never created, which is why updateLabels checks them for null.
		if (!createTable()) {
			this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			this.add(new JLabel("No Classic Batch data found in EDF/DAT!"));
			return;
		}
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = 0;
		// RELATIVE puts each added component below the last one in its column; the scroll pane
		// spans both columns and its 1.0 weights let it take all the extra space.
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.weightx=1.0;
		gbc.weighty=1.0;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.BOTH;
		this.add(jsp,         gbc);
		
		rowCount = new JLabel();
		timeFilter = new JLabel("", SwingConstants.RIGHT);
		updateLabels();
		// With zero weights the labels keep their preferred size; after gridx++ the time filter
		// sits in column 1, also below the scroll pane, so the two labels share one row.
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		this.add(rowCount,  gbc);
		gbc.gridx++;
		this.add(timeFilter, gbc);
	}
	
	private boolean createTable() {
		//create and initialize table here so that it can be accessed with getTable
		table = new JTable(new CBSortTableModel(getTableData()))
		{
			@Override
			protected JTableHeader createDefaultTableHeader() {
				// Using the grouped header here is what makes the cast to EDCGroupableTableHeader
				// in createTable valid.
				return new EDCGroupableTableHeader(columnModel);
			}
		};
		table.setCellSelectionEnabled(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setRenderers(table);
		EDCGroupableTableHeader header = (EDCGroupableTableHeader) table.getTableHeader();
		header.setBackground(BNAWindow.BG);
		header.setFont(table.getFont());
		MyTableRowSorter<TableModel> sorter = new MyTableRowSorter<TableModel>(table.getModel());
		// The listener resizes the columns with the same margin after each sort, keeping widths in
		// step with the reordered rows.
		sorter.addRowSorterListener(new RowSorterListenerResizer(table, JTC_MARGIN));
		table.setRowSorter(sorter);
		// Both press and release are routed through mouseClickTable because isPopupTrigger is true
		// on press on some platforms and on release on others.
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed (MouseEvent e) {
				mouseClickTable(e);
			}
			public void mouseReleased (MouseEvent e) {
				mouseClickTable(e);
			}
		});
		// Auto-resize is off so the widths set by autoSizeColumns are kept and the table scrolls
		// sideways instead of squeezing columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JTableColumnAutoSizer.autoSizeColumns(table, JTC_MARGIN);
		table.getTableHeader().addMouseMotionListener(new TableColumnHeaderToolTips());
		// The viewport asks for the table's full preferred width plus 100 pixels and a fixed
		// height of 400 pixels.
		table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width + 100, 400));
	jsp = new JScrollPane(table);
	jsp.setPreferredSize(table.getPreferredScrollableViewportSize());
	
	Border emptyBorder = new EmptyBorder(10,0,0,0);
	
	TitledBorder titledBorder = BorderFactory.createTitledBorder(emptyBorder, "Classic Batch DFSORT Table", TitledBorder.CENTER, TitledBorder.TOP);
	CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), titledBorder);
	// From outside in: raised bevel, a title with 10 pixels of empty space above it, then a
	// lowered bevel.
	Border graphOptionsBorder = BorderFactory.createCompoundBorder(compoundBorder, BorderFactory.createLoweredBevelBorder());
		
		jsp.setBorder(graphOptionsBorder);
		if (table.getRowCount() == 0) {
			return false;
		}
		return true;
	}
	
	/*
	 * popup menu functionality
	 */
	
	private void mouseClickTable( MouseEvent e ) {
        // An event that is not a popup trigger only records the current selection; a popup trigger
        // with a click count other than 1 is ignored.
        if( e.isPopupTrigger() ) {
            if( e.getClickCount() != 1 )
                return;
        } else {
            rowsSelected = table.getSelectedRows();
            return;
        }
        int mouseRow = table.rowAtPoint( e.getPoint() );
        // rowAtPoint gives -1 when the point is below the last row, so clicks on empty viewport
        // space open no menu.
        if( mouseRow < 0 ||  mouseRow >= table.getRowCount() ) {
            return;
        }
        boolean mouseOnSelectedRow = false;
        rowsSelected = table.getSelectedRows();
        
        // With nothing selected, the clicked row becomes the selection so the menu has a row to
        // act on.
        if ( rowsSelected == null || rowsSelected.length == 0 ) {
        	table.getSelectionModel().setSelectionInterval( mouseRow, mouseRow );
        	rowsSelected = table.getSelectedRows();
        } 
        
        // Checks whether the clicked row is among the selected rows; the loop stops at the first
        // match so the flag keeps the true value.
        for (int i = 0; i < rowsSelected.length; i++) {
        	mouseOnSelectedRow = ( mouseRow == rowsSelected[i]);
        	if (mouseOnSelectedRow) {
        		break;
        	}
        }
        
        if (!mouseOnSelectedRow && rowsSelected.length > 0) {
            // Select the clicked row when it is not part of the current selection.
            table.getSelectionModel().setSelectionInterval( mouseRow, mouseRow );
            // Re-read so the popup sees the new single-row selection rather than the old one.
            rowsSelected = table.getSelectedRows();
        }
        // Reselect the remembered rows before showing the popup
        for( int r = 0; r < rowsSelected.length; r++ ) {
            table.addRowSelectionInterval( rowsSelected[r], rowsSelected[r] );
        }

               int ycol = table.columnAtPoint( e.getPoint() );
               invokePopup( table.getSelectedRows(), mouseRow, ycol, e );
   }
	
	private void invokePopup( final int[] rows, int mouseRow, int ycol, final MouseEvent e ) {
        JPopupMenu pop = new JPopupMenu();

        // The sort model is fetched once here and used by the action to map rows back to records.
        final CBSortModel theModel = (CBSortModel) window.getModel(1);
        // Pluralised by count: one row gives "Exclude Job Step", three rows give "Exclude Job
        // Steps".
        JMenuItem excludeJob = new JMenuItem( "Exclude Job Step"
                + ( rows.length > 1 ? "s" : "" ) );
        excludeJob.addActionListener( new ActionListener() {
            @Override
			public void actionPerformed( ActionEvent e ) {
            	// The wait cursor is shown while the keys are passed and the model is updated, and
            	// reset when the action returns.
            	window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            	// Each view index is converted to a model index because the sorter may reorder
            	// rows; the model index is used directly into getRecs, which depends on
            	// getTableData having built one row per record in list order.
            	for (int i = 0; i < rows.length; i++) {
            		((CBSortFilters) ((ClassicBatchWindow) window).getFilterPane(1)).excludeStep(theModel.getKeyString(theModel.getRecs().get(table.convertRowIndexToModel(rows[i]))));
            	}
            	((CBSortFilters) ((ClassicBatchWindow) window).getFilterPane(1)).updateModel();
            	window.setCursor(Cursor.getDefaultCursor());
            }
        } );
        // Disabled when no rows are selected, so the action never runs with an empty list.
        excludeJob.setEnabled( rows.length > 0 );
        pop.add( excludeJob );

        pop.show( e.getComponent(), e.getX(), e.getY() );
    }
	

	/*
	 * Create table column renderers
	 */
	private void setRenderers(JTable table) {
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        
        DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
        rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        
        TableIntegerRenderer intRenderer = new TableIntegerRenderer();
        TableLongRenderer longRenderer = new TableLongRenderer();
        TableSortDoubleRenderer doubleRenderer = new TableSortDoubleRenderer(1);
		HourMinuteSecondRenderer hmsRenderer = new HourMinuteSecondRenderer();
		TableSortNotUsedRenderer notUsedRenderer = new TableSortNotUsedRenderer();

        // Columns are looked up by ordinal, so the model's columns must be in TCOLUMN declaration
        // order; constants without a case, such as JOB_NAME and SIDSN, keep the table's default
        // renderer.
        for (TCOLUMN col : TCOLUMN.values()) {
        	switch(col) {
        	case STEP_NUM:
        		table.getColumnModel().getColumn(col.ordinal()).setCellRenderer(rightRenderer);
        		break;
        	case ELAPSED_TIME:
        	case GCP_TIME:
        		table.getColumnModel().getColumn(col.ordinal()).setCellRenderer(hmsRenderer);
        		break;
        	case GB_SORTED:
        	case MEM_USED:
        		table.getColumnModel().getColumn(col.ordinal()).setCellRenderer(doubleRenderer);
        		break;
        	case LOCATION:
        	case MEM_LIMIT:
        		table.getColumnModel().getColumn(col.ordinal()).setCellRenderer(centerRenderer);
        		break;
        	case VIRTUAL_MEM:
        		table.getColumnModel().getColumn(col.ordinal()).setCellRenderer(longRenderer);
        		break;

        		//Add all default right justify integer fields here
        	case DSA:
        	case INMRG:
        		table.getColumnModel().getColumn(col.ordinal()).setCellRenderer(intRenderer);
        		break;

        	case NOT_USED_CODE:
        		table.getColumnModel().getColumn(col.ordinal()).setCellRenderer(notUsedRenderer);
        		break;
        	default:
				break;
        	
        	}
        }
	}
	/*
	 * initialize table data
	 */
	public Vector<Vector<?>> getTableData() {
        // One row is built per record, in the order getRecs returns them; an empty list yields an
        // empty vector and the empty-table message.
        CBSortModel theModel = (CBSortModel) window.getModel(1);
        List<CBSortRec> recs = theModel.getRecs();

		Vector<Vector<?>> tableData = new Vector<Vector<?>>();
		for (CBSortRec rec : recs) {
		    Vector<Object> row = new Vector<Object>();
		    
		    /*
		     *  Must enter these columns in the exact order of TCOLUMN
		     */
		    row.add(rec.getJobName());
		    // The position of each add is the column's index, so a new column needs an add here at
		    // the same position as its TCOLUMN constant.
		    row.add(rec.getStepNum());
		    row.add(rec.getStepName());
		    row.add(rec.getPgmName());
		    row.add(rec.getElapsedTime());
		    row.add(rec.getGCPTime());
		    row.add(rec.getGBSorted());
		    // The location is stored as its abbreviation string, matching the String class
		    // declared for LOCATION.
		    row.add(rec.getLocation().getAbbr());
		    row.add(rec.getMemoryUsed());
		    row.add(rec.getMemLimitAsString());
		    row.add(rec.getVirtMemMB());
		    row.add(rec.getDSA());
		    row.add(rec.getSIDSN());
		    row.add(rec.getSODSN());
		    row.add(rec.getInMrg());
		    row.add(rec.getZSortNotUsedCode());
		    tableData.add(row);
		}
		return tableData;
	}
	
	private void updateLabels() {
		if (rowCount!=null)
			rowCount.setText(Integer.toString(table.getRowCount()) + " rows");
		if (timeFilter != null) {
			timeFilter.setText(window.getTimeFilterString());
		}
	}

	/**
	 * Rebuilds the rows from the current model, swaps them into the existing table model, then
	 * refreshes the labels, renderers and column widths for the new data.
	 */
	public void updateTable() {
		Vector<Vector<?>> data = getTableData();
		CBSortTableModel dtm = (CBSortTableModel) table.getModel();
		dtm.setData(data);
		updateLabels();
		setRenderers(table);
		JTableColumnAutoSizer.autoSizeColumns(table, JTC_MARGIN);
	}

	public JTable getTable() {
		return table;
	}

    /**
     * This method is used by the CSV screen capture routine to obtain the
     * column headers.
     * 
     * @return a String[] array of all the column headers
     */
    public String[] getCSVHeaders() {
        // One slot more than the column count: index 0 holds "SYSID" and the 16 column headers
        // fill indexes 1 to 16, for 17 entries.
        String[] headers = new String[TCOLUMN.size+1];
        headers[0] = "SYSID";
        int headerIndex=1;
        for (TCOLUMN col : TCOLUMN.values()) {
            // HTML tags are stripped from the headers so the CSV gets plain text instead of the
            // markup the table header displays.
            headers[headerIndex++] = GUIUtils.removeHTMLTags(col.getHeader(), false);
        }
        return headers;
    }
    /**
     * Sets the header tooltip to a description of the column under the mouse.
     */
    private class TableColumnHeaderToolTips extends MouseMotionAdapter {

		/**
		 * Holds the model column of the last tooltip so the text is only reset when the mouse
		 * crosses into a different column.
		 */
		int lastcol = -1;

		public void mouseMoved(MouseEvent e) {
			JTableHeader h = (JTableHeader) e.getSource();
			JTable t = h.getTable();
			TableColumnModel tcm = t.getColumnModel();

			// getColumnIndexAtX gives -1 past the last column, which the conversion passes through
			// unchanged; converting to a model index keeps the tooltip right after columns are
			// dragged into a new order.
			int colidx = t.convertColumnIndexToModel(tcm.getColumnIndexAtX(e.getX()));
			if (colidx < 0)
				return;

			if (colidx == lastcol)
				return;

			lastcol = colidx;
			h.setToolTipText(getToolTipText(colidx));
		}

		private String getToolTipText(int col) {
			// Model column indexes are compared with TCOLUMN ordinals, relying on the same column
			// order as getTableData.
			if (col == TCOLUMN.JOB_NAME.ordinal()) {
				return "The job name that executed the Sort.";				
			} else if (col == TCOLUMN.STEP_NUM.ordinal()) {
				return "The step number.";							
			} else if (col == TCOLUMN.STEP_NAME.ordinal()) {
				return "The step name that executed the Sort.";							
			} else if (col == TCOLUMN.PGM_NAME.ordinal()) {
				return "The program that called Sort.";							
			}else if (col == TCOLUMN.ELAPSED_TIME.ordinal()) {
				return "The total elapsed time of the Sort.";							
			} else if (col == TCOLUMN.GCP_TIME.ordinal()) {
				return "The total GCP CPU time of the Sort.";							
			} else if (col == TCOLUMN.GB_SORTED.ordinal()) {
				return "The total number of bytes sorted by the Sort in gigabytes (GB).";							
			} else if (col == TCOLUMN.LOCATION.ordinal()) {
				return "The location of the Sort: Memory Object (Mem Obj), Memory Object and "
						+ "SortWork (Mem Obj SWK), Hiperspace, Hiperspace and SortWork (HiperSpace SWK), "
						+ "Dataspace (Dataspace), Dataspace and SortWork (Dataspace SWK), and "
						+ "\"Using IBM Z Sort\"";							
			} else if (col == TCOLUMN.MEM_USED.ordinal()) {
				return "The number of gigabytes used for Memory Objects.";							
			} else if (col == TCOLUMN.MEM_LIMIT.ordinal()) {
				return "The memory limit value (MEMLIMIT) as determined at step initialization "
						+ "time after IEFUSI processing in gigabytes.";							
			} else if (col == TCOLUMN.VIRTUAL_MEM.ordinal()) {
				return "The main storage actually available to DFSORT (in megabytes).";							
			} else if (col == TCOLUMN.DSA.ordinal()) {
				return "The DSA value in effect (in megabytes).";							
			} else if (col == TCOLUMN.SIDSN.ordinal()) {
				return "The SORTIN data set name.";							
			} else if (col == TCOLUMN.SODSN.ordinal()) {
				return "The SORTOUT data set name.";							
			} else if (col == TCOLUMN.INMRG.ordinal()) {
				return "Number of intermediate merges performed for a Sort application.";							
			} else if (col == TCOLUMN.NOT_USED_CODE.ordinal()) {
				return "ICE267I message indicating if IBM Z Sort was used. "
						+ "0 = used; non-zero = not used; n/a = missing maintenance.";							
			} else {
				// Returning null removes the header tooltip for any column without a description.
				return null;
			}
		}
    }
    
    /**
     * Declaration order fixes each column's model index; each constant carries the HTML header
     * text and the value class of its column.
     */
    enum TCOLUMN {
		JOB_NAME("<html><center><b>Job<br>Name</b></center></html>", String.class),
		STEP_NUM("<html><center><b>Step<br>Num</b></center></html>", String.class),
		STEP_NAME("<html><center><b>Step<br>Name</b></center></html>", String.class),
		PGM_NAME("<html><center><b>Program</b></center></html>", String.class),
		ELAPSED_TIME("<html><center><b>Elapsed<br>Time</b></center></html>", Double.class),
		GCP_TIME("<html><center><b>GCP<br>Time</b></center></html>", Double.class),
		GB_SORTED("<html><center><b>GB<br>Sorted</b></center></html>", Double.class),
		LOCATION("<html><center><b>Location</b></center></html>", String.class),
		MEM_USED("<html><center><b>Memory Obj<br>Used (GB)</b></center></html>", Double.class),
		MEM_LIMIT("<html><center><b>Memory<br>Limit (GB)</b></center></html>", String.class),
		VIRTUAL_MEM("<html><center><b>Virtual (MB)</b></center></html>", Long.class),
		DSA("<html><center><b>DSA</b></center></html>", Integer.class),
		SIDSN("<html><center><b>SORTIN<br>DSN</b></center></html>", String.class),
		SODSN("<html><center><b>SORTOUT<br>DSN</b></center></html>", String.class),
		INMRG("<html><center><b>Intermediate<br>Merges</b></center></html>", Integer.class),
		NOT_USED_CODE("<html><center><b>IBM Z Sort<br>Not Used Code</b></center></html>", String.class);
        
		/**
		 * Computed once from values(), giving 16 for the constants declared here.
		 */
		public static final int size = values().length;
		
		private final String header;
		private final Class<?> colClass; 
		TCOLUMN(String s, Class<?> c) {
			this.header = s;
			this.colClass = c;
		}
		
		public String getHeader() {
			return header;
		}
		
		public Class<?> getColClass() {
			return colClass;
		}
	}
    
}
