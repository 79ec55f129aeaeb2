/*
 * Builds a panel showing the eligible sort records of the window's SortModel in a read-only,
 * sortable table, with a row-count label and a time-filter label beneath it. The constructor runs
 * initialize, which calls createTable. createTable turns the records into a row array with
 * getData, wraps it in SortTableModel, groups the two delta columns under one header, and installs
 * descending comparators, renderers and header tooltips. A right-click on rows opens a popup whose
 * item adds the chosen steps to the SortFilters pane as exclusions and then asks that pane to
 * update the model. updateTable re-reads the records after a model change and refreshes the group
 * title, labels, renderers and column widths.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.MainPanel.MyTableRowSorter;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.EDCColumnGroup;
import com.ibm.cpstools.zBNA.gui.EDCGroupableTableHeader;
import com.ibm.cpstools.zBNA.gui.RowSorterListenerResizer;
import com.ibm.cpstools.zBNA.gui.renderer.HourMinuteSecondRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableLongRenderer;
import com.ibm.cpstools.zBNA.model.sort.SortModel;
import com.ibm.cpstools.zBNA.model.sort.SortRec;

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
import java.util.List;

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
 * The SortTable class is the container for the table that shows the 
 * eligible sort candidates and labels with the currently shown row 
 * count and the time filter.
 *
 */
@SuppressWarnings("serial")
public class SortTable extends JPanel 
{
	JScrollPane jsp;      // scroll pane that contains the JTable 
	JTable table;         // the actual table holding the data
	BNAWindow window;     // reference to the SortWindow instance

	JLabel rowCount;      // shows the current number of rows visible
	JLabel timeFilter;    // shows the current timefilter

	/**
	 * Holds view (sorted) row indexes as returned by getSelectedRows; only mouseClickTable writes
	 * it.
	 */
	int rowsSelected[];   // array of row indexes selected

	/**
	 * Column indexes shared by getData, getHeaders, setRenderers, the comparators, the tooltips
	 * and SortTableModel.getColumnClass, so any change must be made in all of them.
	 */
	static final int JOB_NAME = 0;
	static final int STEP_NAME = 1;
	static final int PROC_STEP = 2;
	static final int PROGRAM = 3;
	static final int GB_SORTED = 4;		
	static final int AVG_REC_LENGTH = 5;
	static final int NUM_RECS = 6;
	static final int ELAPSED_TIME = 7;
	static final int GCP_TIME = 8;
	static final int LOCATION = 9;
	static final int MEMORY_USED = 10;
	static final int MEM_LIMIT = 11;
	static final int REC_FORMAT = 12;
	static final int WORK_IO = 13;
	static final int DELAPSED = 14;
	static final int DCPUTIME = 15;
	static final int NOT_USED_CODE = 16;
	/**
	 * Width of every row built by getData (17), and the loop bound in setRenderers; it must stay
	 * one past the last column index.
	 */
	static final int SORT_NUM_COLS = NOT_USED_CODE + 1;
	/**
	 * Margin handed both to the initial autosizing and to the resizer listener, so columns resized
	 * after a sort match the first layout.
	 */
	static final int JTC_MARGIN = 15;

	/**
	 * Constructor for the SortTable taking a reference to the 
	 * SortWindow instance.
	 * @param window
	 */
	SortTable(SortWindow window)
	{
		// Must be set before initialize, because getData and the SortTableModel constructor both
		// read window.getModel().
		this.window = window;
		// initialize this instance
		initialize();
	}	
	/**
	 * This method initializes all the controls on the SortTable.
	 */
	private void initialize() 
	{
		setLayout(new GridBagLayout());

		// create the table
		if(createTable() == false)
		{
			// When createTable reports no data, the table is still built but never added; only
			// these labels are shown, and rowCount and timeFilter stay null, which is why
			// updateLabels checks them.
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			add (new JLabel("There is no data to display. with two possible reasons:"));
			add (new JLabel("  1) SMF16 or SMF30 subtype 4 records were not present in the dat file."));
			add (new JLabel("  2) No eligible ZSORT candidates were found."));
			return;
		}			

		// The scroll pane spans both grid columns and takes all spare space; gridy stays RELATIVE,
		// so the two labels added later fall into the row beneath it, one per column.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		add(jsp, gbc);


		// create the labels
		rowCount = new JLabel();
		timeFilter = new JLabel("",JLabel.RIGHT);

		// Safe to call here because createTable has already built the table whose row count it
		// reads.
		updateLabels();

		// Weights are reset so the labels keep their natural height; gridx++ moves timeFilter into
		// the second column, where it is right-aligned.
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		add(rowCount, gbc);
		gbc.gridx++;
		add(timeFilter, gbc);
	}

	/**
	 * Create the JTable that displays the Sort data.
	 * @return false if there is no data to display
	 */
	private boolean createTable() 
	{
		// get data
		SortTableModel dtm = new SortTableModel(getData(false), getHeaders(),this.window);
		// The header factory is overridden so getTableHeader returns an EDCGroupableTableHeader;
		// the casts below and in updateTable rely on this.
		table = new JTable(dtm) 
		{
			protected JTableHeader createDefaultTableHeader() 
			{
				return new EDCGroupableTableHeader(columnModel);
			}
		};
		table.setCellSelectionEnabled(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		TableColumnModel tcm = table.getColumnModel();
		// This is the only group added, so it is group 0, the one whose title updateTable rewrites
		// when the machine type changes.
		EDCColumnGroup deltaGroup = new EDCColumnGroup("<html><b>Est. IBM Z SORT on " + 
				dtm.getMachineType() + "</b></html>");
		deltaGroup.add(tcm.getColumn(DELAPSED));
		deltaGroup.add(tcm.getColumn(DCPUTIME));
		EDCGroupableTableHeader header = (EDCGroupableTableHeader) table.getTableHeader();
		header.setFont(table.getFont());
		header.addColumnGroup(deltaGroup);
		
		// The listener gets the same margin as the autosizer so column widths are recomputed
		// consistently when sorting changes.
		MyTableRowSorter<TableModel> sorter = new MyTableRowSorter<TableModel>(table.getModel());
		sorter.addRowSorterListener(new RowSorterListenerResizer(table, JTC_MARGIN));
		
		// Reverses natural order so the first ascending sort puts the largest value first; e.g.
		// compare(5, 9) returns 9.compareTo(5) = 1, placing 9 ahead of 5.
		Comparator<Long> longCompare = new Comparator<Long>(){

			@Override
			public int compare(Long name1, Long name2) 
			{
				if (name1 == null)
					return -1;
				return name2.compareTo(name1);
			}
		};
		// A comparator set on the sorter overrides the Double class reported by SortTableModel, so
		// these two columns are compared as Long values.
		sorter.setComparator(WORK_IO, longCompare);
		sorter.setComparator(NUM_RECS, longCompare);

		// Same reversed ordering for double columns; a missing delta estimate stored as
		// Double.MIN_VALUE ranks just above zero, between positive and non-positive values.
		Comparator<Double> doubleCompare = new Comparator<Double>(){

			@Override
			public int compare(Double name1, Double name2) 
			{
				if (name1 == null)
					return -1;
				return name2.compareTo(name1);
			}
		};
		sorter.setComparator(GB_SORTED, doubleCompare);
		sorter.setComparator(ELAPSED_TIME, doubleCompare);
		sorter.setComparator(GCP_TIME, doubleCompare);
		sorter.setComparator(MEMORY_USED, doubleCompare);
		sorter.setComparator(DCPUTIME, doubleCompare);
		sorter.setComparator(DELAPSED, doubleCompare);
		sorter.setComparator(AVG_REC_LENGTH, doubleCompare);
        table.setRowSorter(sorter);

		// Both press and release are forwarded because, depending on the platform, isPopupTrigger
		// is true on only one of them.
		table.addMouseListener(new MouseAdapter() 
		{
			public void mousePressed(MouseEvent e)
			{
				mouseClickTable(e);
			}
			public void mouseReleased(MouseEvent e)
			{
				mouseClickTable(e);
			}
		});

		jsp = new JScrollPane(table);

		// Autoresize is off so the autosized widths are kept and a horizontal scroll bar appears
		// instead of squeezing columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setRenderers(table);
		
		
		JTableColumnAutoSizer.autoSizeColumns(table, JTC_MARGIN);
		table.getTableHeader().addMouseMotionListener(new TableColumnHeaderToolTips());
		// The viewport is as wide as the whole table but fixed at 300 high, and the scroll pane
		// adopts that as its preferred size.
		table.setPreferredScrollableViewportSize(
				new Dimension(table.getPreferredSize().width, 300));
		jsp.setPreferredSize(table.getPreferredScrollableViewportSize());		
		
		
		// Border layers from outside in: raised bevel, centered title with 10 of top padding,
		// lowered bevel.
		Border emptyBorder = new EmptyBorder(10,0,0,0);
		TitledBorder titledBorder = BorderFactory.createTitledBorder(emptyBorder, 
				"IBM Z Sort Table", TitledBorder.CENTER, TitledBorder.TOP);

		CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(
				BorderFactory.createRaisedBevelBorder(),titledBorder );	
	
		Border graphOptionsBorder = BorderFactory.createCompoundBorder(compoundBorder,  
				BorderFactory.createLoweredBevelBorder 	());
		
		jsp.setBorder(graphOptionsBorder);
		
		// The table is built either way; this result, based on the model's location list rather
		// than the row count, only decides whether initialize shows it.
		if (((SortModel) this.window.getModel()).getLocPresent().size() <= 0)
		{
			return false;
		} 
		else
		{
			return true;
		}
		
	}
	
	/**
	 * Get all the data that should be displayed in the JTable, with the start and 
	 * end dates in front when the data is meant for a CSV file.
	 */
	protected Object[][] getData(boolean csv)
	{
		// A null record list leaves num at 0, giving an empty 0×17 array and a table with no rows.
		int num = 0;
		SortModel theModel = (SortModel) this.window.getModel();
		List<SortRec> eligibleRecs = theModel.getEligibleRecs();
		if (eligibleRecs != null)
		{
			num = eligibleRecs.size();
		}
		
		Object rtn[][] = new Object[num][SORT_NUM_COLS];


		// lets populate the fixed data
		for (int i = 0; i < num; i++)
		{
			SortRec rec = eligibleRecs.get(i);
			rtn[i][JOB_NAME] = rec.getJobName();
			rtn[i][STEP_NAME] = rec.getStepName();
			rtn[i][PROC_STEP] = rec.getProcStepName();
			rtn[i][PROGRAM] = rec.getPgmName();
			rtn[i][GB_SORTED] = rec.getGBSorted();
			rtn[i][AVG_REC_LENGTH] = rec.getAvgRecLength();
			rtn[i][NUM_RECS] = rec.getNumRecs();
			rtn[i][ELAPSED_TIME] = rec.getElapsedTime();
			rtn[i][GCP_TIME] = rec.getGCPTime();
			rtn[i][LOCATION] = rec.getLocation().getAbbr();
			rtn[i][MEMORY_USED] = rec.getMemoryUsed();
			rtn[i][MEM_LIMIT] = rec.getMemLimitAsString();
			rtn[i][REC_FORMAT] = rec.getRecFormat().getAbbr();
			rtn[i][WORK_IO] = rec.getWorkIO();
			// A delta equal to Double.MIN_VALUE is kept as is; any other delta is stored with its
			// sign flipped, e.g. -120.0 becomes 120.0.
			rtn[i][DELAPSED] = rec.getDeltaElapsedTime() == Double.MIN_VALUE ? Double.MIN_VALUE : -rec.getDeltaElapsedTime();
			rtn[i][DCPUTIME] = rec.getDeltaElapsedTime() == Double.MIN_VALUE ? Double.MIN_VALUE : -rec.getDeltaCPUTime();
			rtn[i][NOT_USED_CODE] = rec.getZSortNotUsedCode();
		}
			
		// For CSV each row is copied two places right, so JOB_NAME (index 0) lands in column 2,
		// and the record's start and end times fill columns 0 and 1.
		if (csv)
		{
			// move all data over two columns to make room for the start and end dates
			Object csvRtn[][] = new Object[num][2+SORT_NUM_COLS];
			for (int i = 0; i < rtn.length; i++)
			{
				System.arraycopy(rtn[i], 0, csvRtn[i], 2, rtn[i].length);
			}

			for (int i = 0; i < csvRtn.length; i++)
			{
				// eligibleRecs cannot be null here, since rows exist only when num came from a
				// non-null list; row i still matches record i.
				SortRec rec = eligibleRecs.get(i);
				csvRtn[i][0] = BNAData.dateTimeFmt.format(rec.getStartDate());
				csvRtn[i][1] = BNAData.dateTimeFmt.format(rec.getEndDate());
			}
			
			return csvRtn;
		}
		else
		{
			return rtn;
		}
	}

	/**
	 * Updates the labels on the SortTable
	 */
	protected void updateLabels() {
		// Also reached from updateTable, so the null checks cover the case where initialize showed
		// the no-data labels instead.
		if (rowCount != null) {
			rowCount.setText(Integer.toString(table.getRowCount()) + " rows");
		}
		if (timeFilter != null) {
			timeFilter.setText(window.getTimeFilterString());
		}
	}

	/**
	 * Handles mouse clicks over the table
	 * @param e
	 */
	private void mouseClickTable(MouseEvent e) 
	{
		// if this is not a popup trigger just save the selected rows 
		if (!e.isPopupTrigger()) 
		{
			// Plain clicks only record the selection; the popup path below runs just for
			// popup-trigger events.
			rowsSelected = table.getSelectedRows();
			return;
		}

		if (e.getClickCount() != 1)
			return;

		// rowAtPoint returns -1 outside the rows, and such clicks are ignored.
		int mouseRow = table.rowAtPoint(e.getPoint());
		if (mouseRow < 0 || mouseRow >= table.getRowCount())
		{
			return;
		}

		// make sure the selected rows still contain the row over which the mouse was clicked.
		boolean mouseOnSelectedRow = false;
		rowsSelected = table.getSelectedRows();
		
		// With nothing selected, the clicked row becomes the selection so the popup has a row to
		// act on.
		if (rowsSelected == null || rowsSelected.length == 0)
		{
			table.getSelectionModel().setSelectionInterval(mouseRow, mouseRow);
			rowsSelected = table.getSelectedRows();
		}
		
		for (int i = 0; i < rowsSelected.length; i++) 
		{
			mouseOnSelectedRow = (mouseRow == rowsSelected[i]);
			if (mouseOnSelectedRow)
			{
				break;
			}
		}

		// A right-click outside the current selection replaces it with the clicked row; e.g. with
		// rows {2,3} selected, a right-click on row 7 leaves only {7}.
		if (!mouseOnSelectedRow && rowsSelected.length > 0)
		{
			table.getSelectionModel().setSelectionInterval(mouseRow, mouseRow);
			rowsSelected = table.getSelectedRows();
		}
			
		// select all rows in the desired range
		for (int r = 0; r < rowsSelected.length; r++) 
		{
			if (rowsSelected[r] < table.getRowCount())
				table.addRowSelectionInterval(rowsSelected[r], rowsSelected[r]);
		}

		int ycol = table.columnAtPoint(e.getPoint());

		// The popup receives the selection as it stands after the adjustments above.
		invokePopup(table.getSelectedRows(), mouseRow, ycol, e);

	}

	/**
	 * Show the popup menu (right-click menu).
	 * @param rows
	 * @param mouseRow
	 * @param ycol
	 * @param e
	 */
	private void invokePopup(final int[] rows, final int mouseRow, int ycol, final MouseEvent e) 
	{
		JPopupMenu pop = new JPopupMenu();
		final SortModel theModel = (SortModel) this.window.getModel(); 

		// Exclude job
		JMenuItem excludeJob = new JMenuItem("Exclude Job Step"+(rows.length > 1 ? "s":""));
		excludeJob.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent event) 
			{
				window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Rows are view indexes, so each is converted to a model index, which matches the
				// position in getEligibleRecs because getData builds rows in that list's order.
				for (int i = 0; i < rows.length; i++) 
				{
					((SortFilters) ((SortWindow) window).getFilterPane()).excludeStep(
							theModel.getKeyString(
									theModel.getEligibleRecs().get(table.convertRowIndexToModel(rows[i]))));
				}
				((SortFilters) ((SortWindow) window).getFilterPane()).updateModel();
				window.setCursor(Cursor.getDefaultCursor());
			}
		});
		// The item is disabled when no rows are selected.
		excludeJob.setEnabled(rows.length > 0);
		pop.add(excludeJob);

		pop.show(e.getComponent(), e.getX(), e.getY());

	}

	/**
	 * Returns the headers for the Sort Table
	 * @return headers used in the swing table
	 */
	private String[] getHeaders() 
	{
		// Entries must follow the column index constants; &#916; renders as a capital delta in the
		// two delta headings.
		String hdrs[] = new String[]
		{
			"<html><b>Job<br>Name</b></html>",
			"<html><b>Step<br>Name</b></html>",
			"<html><b>Proc<br>Step</b></html>",
			"<html><b>Program</b></html>",
			"<html><b>GB<br>Sorted</b></html>",
			"<html><center><b>Average<br>Rec Length</b></center></html>",
			"<html><b>Num<br>Recs</b></html>",
			"<html><b>Elapsed<br>Time</b></html>",
			"<html><b>GCP<br>Time</b></html>",
			"<html><b>Location</b></html>",
			"<html><b>Memory Obj<br>Used (GB)</b></html>", 
			"<html><b>Memory<br>Limit (GB)</b></html>",
			"<html><b>Record<br>Format</b></html>",
			"<html><b>Work<br>I/O</b></html>",
			"<html><b>&#916; Elapsed Time</b></html>",
			"<html><b>&#916; CPU Time</b></html>",
			"<html><b>IBM Z Sort<br>Not Used Code</b></html>"
		};

		return hdrs;
	}
	/**
	 * Returns the CSV headers that should be used with the Sort table
	 * @return headers used in the CSV file
	 */
	protected String[] getCSVHeaders() 
	{
		// Entries from "Start" onward line up with the columns of getData(true), and "SYS ID"
		// comes before them.
		String csvhdrs[] = new String[]{
				"SYS ID","Start", "End",
				"Job Name", "Step Name", "Proc Step", "Program", "GB Sorted", "Avg Rec Length",
				"Num Recs", "Elapsed Time", "GCP Time", "Location", "Memory Obj Used (GB)", "Memory Limit (GB)",
				"Record Format", "Work I/O", "Delta Elapsed Time", "Delta CPU Time", "IBM Z Sort Not Used Code"
		}; 

		return csvhdrs;
	}
	
	/**
	 * Override the default renderers for the table. The renderers used are best suited for 
	 * the type of data in each column.
	 * @param targetTable
	 */
	private void setRenderers(JTable targetTable) 
	{
		// The renderers are created anew each time, since updateTable calls this method again
		// after replacing the data.
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
		leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		TableLongRenderer longRenderer = new TableLongRenderer();
		TableSortDoubleRenderer doubleRenderer = new TableSortDoubleRenderer(1);
		TableSortDoubleRenderer wholeDoubleRenderer = new TableSortDoubleRenderer(0);
		TableSortNotUsedRenderer notUsedRenderer = new TableSortNotUsedRenderer();
		HourMinuteSecondRenderer hmsRenderer = new HourMinuteSecondRenderer();
		
		// The switch covers all 17 column indexes, so every column gets an explicit renderer.
		for(int col=0; col < SORT_NUM_COLS; col++) 
		{
			switch(col) {
			case JOB_NAME:
			case STEP_NAME:
			case PROC_STEP:
			case PROGRAM:
				targetTable.getColumnModel().getColumn(col).setCellRenderer(leftRenderer);
				break;
			case LOCATION:
			case MEM_LIMIT:
			case REC_FORMAT:
				targetTable.getColumnModel().getColumn(col).setCellRenderer(centerRenderer);
				break;
			case GB_SORTED:
			case MEMORY_USED:
				targetTable.getColumnModel().getColumn(col).setCellRenderer(doubleRenderer);
				break;
			case NUM_RECS:
			case WORK_IO:
				targetTable.getColumnModel().getColumn(col).setCellRenderer(longRenderer);
				break;
			case AVG_REC_LENGTH:
				targetTable.getColumnModel().getColumn(col).setCellRenderer(wholeDoubleRenderer);
				break;
			case ELAPSED_TIME:
			case GCP_TIME:
			case DELAPSED:
			case DCPUTIME:
				targetTable.getColumnModel().getColumn(col).setCellRenderer(hmsRenderer);
				break;
			case NOT_USED_CODE:
				targetTable.getColumnModel().getColumn(col).setCellRenderer(notUsedRenderer);
				break;
			}
		}
	}	
		
	/**
	 * Sets the header tooltip to the text for the column under the pointer, caching the last
	 * column so the text changes only when the pointer crosses into another column.
	 */
	private class TableColumnHeaderToolTips extends MouseMotionAdapter 
	{
		// Column whose tooltip is currently set.
		// This variable is used to minimize the calls to
		// setToolTipText().
		int lastcol =-1;

		public void mouseMoved(MouseEvent e) 
		{
			// Get the current mouse position
			JTableHeader h = (JTableHeader) e.getSource();
			JTable t = h.getTable();
			TableColumnModel tcm = t.getColumnModel();
			// Returns -1 when the pointer is beyond the last column; that case is ignored.
			int colidx = tcm.getColumnIndexAtX(e.getX());

			if (colidx < 0) return;

			// Process event only if the column index has changed
			if (colidx == lastcol) return;
			lastcol = colidx;

			// Set the text of the tooltip
			h.setToolTipText(getToolTipText(colidx));
		}

		/**
		 * The delta tooltips read the machine type from the model each time they are built, so
		 * they follow the current model.
		 */
		private String getToolTipText(int col) 
		{
			switch(col) {
				case JOB_NAME:
					return "The job name that executed the Sort.";
				case STEP_NAME:
					return "The step name that executed the Sort.";
				case PROC_STEP:
					return "The name of the step that invoked the procedure. n/a if not part of a procedure.";
				case PROGRAM:
					return "The program that called Sort.";
				case GB_SORTED:	
					return "The total number of bytes sorted by the Sort in gigabytes (GB).";
				case AVG_REC_LENGTH:
					return "The average record length of the Sort.";
				case NUM_RECS:
					return "The number of records sorted.";
				case ELAPSED_TIME:
					return "The total elapsed time of the Sort.";
				case GCP_TIME:
					return "The total GCP CPU time of the Sort.";
				case LOCATION:
					return "The location of the Sort: Memory Object (Mem Obj), Memory Object and SortWork (Mem Obj SWK)," +
						" Hiperspace, Hiperspace and SortWork (HiperSpace SWK), Dataspace (Dataspace), Dataspace and SortWork" +
						" (Dataspace SWK)";
				case MEMORY_USED:
					return "The number of gigabytes used for Memory Objects.";
				case MEM_LIMIT:
					return "The memory limit value (MEMLIMIT) as determined at step initialization time after IEFUSI processing in gigabytes.";
				case REC_FORMAT:
					return "The record format. FL (Fixed Length), VL (Variable Length), and VBS (Variable Blocked Spanned).";
				case WORK_IO:
					return "The number EXCPs for all work data sets (Sort Work).";
				case DELAPSED:
					return "The estimated elapsed time savings with Z Sort enabled on a " + 
				    ((SortModel) SortTable.this.window.getModel()).getMachineType() + ". n/a indicates the estimate is not available.";
				case DCPUTIME:
					return "The estimated CPU time savings with Z Sort enabled on a " + 
							((SortModel) SortTable.this.window.getModel()).getMachineType() + ". n/a indicates the estimate is not available.";
				case NOT_USED_CODE:
					return "ICE267I message indicating if IBM Z Sort was used. 0 = used; non-zero = not used; n/a = missing maintenance.";
				default:
					return "";
			     }
			}
		}
		
 		/**
 		 * The new data goes in first, so the labels read the new row count; the group title is
 		 * refreshed with the model's current machine type, then renderers are reapplied and the
 		 * columns resized.
 		 */
 		protected void updateTable()
		{
			Object[][] data = getData(false);
			SortTableModel dtm = (SortTableModel) table.getModel();
			dtm.setData(data);
			EDCGroupableTableHeader header = (EDCGroupableTableHeader) table.getTableHeader();
			header.setColumnGroupHeader(0, "<html><b>Est. IBM Z SORT on " + 
					dtm.getMachineType() + "</b></html>");
			updateLabels();
			setRenderers(table);
			JTableColumnAutoSizer.autoSizeColumns(table, JTC_MARGIN);
		}


}
