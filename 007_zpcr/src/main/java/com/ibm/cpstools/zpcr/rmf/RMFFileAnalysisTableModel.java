package com.ibm.cpstools.zpcr.rmf;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Component;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class handles the intervals reported in a table prior to being displayed.

 + com.ibm.cpstools.utils.CPercent
 + com.ibm.cpstools.zpcr.rmf.RMFLPARConfigs
 + com.ibm.cpstools.zpcr.rmf.RMFLPARHostDetail
 + com.ibm.cpstools.zpcr.rmf.RMFFileAnalysisSortedTableModel
 + com.ibm.cpstools.zpcr.PCRDefaults
 + com.ibm.cpstools.zpcr.utils.TextCellRenderer
 * 
 */
class RMFFileAnalysisTableModel extends AbstractTableModel {

	/**
	 * Returns a String containing the copyright statement.
	 * 
	 * @return copyright info
	 */
	static final String copyright() {
		return "\n\n(C) Copyright Contoso Ltd. 2002, 2025.\n\n";
	}
	
	/**
	 * Each key is "~"-separated, starting with system ID, date, time and interval length. The same
	 * string is used to look up host and boost data in rcs.
	 */
	private ArrayList<String> intervals = new ArrayList<String>();
	private RMFLPARConfigs rcs;
	private RMFFileAnalysisSortedTableModel stm;
	private JTable jt;

	private boolean sortedTableView;
	private boolean showAllPools;
	
	/**
	 * This array sets up the fixed set of columns within the Table Model array.
	 */
	private final String[] fixedColumnNames = {"<html><center>Relative<br>Interval<br>Number</center></html>",
		"CPC ID", "<html><center>GP<br>Processor<br>Model</center></html>",
		"Date", "Time", "<html><center>Interval<br>Length</center></html>", "<html><center>Number of<br>Active<br><u>Partitions</br></u></center></html>", 
		"<html><center>Pool 1<br>GP Pool<br><u>Utilization</u></center></html>",		
	};
	
	/**
	 * This array sets up the various columns that display the other pool data. Entry 0 is not used.
	 */
	private final String[] poolNames = {
		"<html><center>Pool 2<br>zAAP/IFL/ICF Pool<br><u>Utilization</u></br></center></html>",
		"<html><center>Pool 2<br>zAAP Pool<br><u>Utilization</u></br></center></html>", 
		"<html><center>Pool 3<br>zIIP Pool<br><u>Utilization</center></u></br></center></html>",
		"<html><center>Pool 4<br>IFL Pool<br><u>Utilization</u></center></br></center></html>",
		"<html><center>Pool 5<br>ICF Pool<br><u>Utilization</u></center></br></center></html>"};


	/**
	 * Column names of the table.
	 */
	private String[] columnNames = fixedColumnNames;

	/**
	 * Cell contents for the table.
	 */
	private Object[][] data = new Object[1][fixedColumnNames.length];

	/**
	 * The relative interval number.
	 */
	private final int INTERVAL_NUMBER = 0;

	/**
	 * The CPC ID.
	 */
	private final int SYSTEM_ID = 1;

	/**
	 * The processor model name.
	 */
	private final int PROCESSOR_MODEL = 2;

	/**
	 * The date of the report interval.
	 */
	private final int DATE = 3;

	/**
	 * The time of the report interval.
	 */
	private final int TIME = 4;

	/**
	 * The length of the report interval.
	 */
	private final int INTERVAL_LENGTH = 5;

	/**
	 * The number of partitions active in the interval.
	 */
	private final int NUMBER_PARTITIONS = 6;

	/**
	 * The utilization for the GP pool.
	 */
	private final int GP = 7;


	/**
	 * The utilization for the zAAP pool.
	 */
	private final int ZAAP = 8;

	/**
	 * The utilization for the zIIP pool.
	 */
	private final int ZIIP = 9;

	/**
	 * The utilization for the IFL pool.
	 */
	private final int IFL = 10;

	/**
	 * The utilization for the ICF pool.
	 */
	private final int ICF = 11;
	
	/**
	 * The JTable and the sorted model are supplied later through setters. Both must be set before
	 * getValueAt or refreshViews is called.
	 */
	protected RMFFileAnalysisTableModel(RMFLPARConfigs rcs) {
		this.rcs = rcs;
	}

	/**
	 * The number of columns depends on whether the pool columns have been added. 
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	 /**
	 * This returns the class for the column being displayed.
	 */
	public Class<?> getColumnClass(int col) {
		// Defers to AbstractTableModel, which reports Object for every column.
		return super.getColumnClass(col);
	}
  
	 /**
	 * This returns the title of the column being displayed.
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}
	
	/**
	 * The number of rows reported depends on the array size of all intervals found in a RMF file or multiple RMF files.
	 */
	public int getRowCount() {
		return intervals.size();
	}

	/**
	 * All rows are non-editable. 
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	/**
	 * Retrieve the data for the cell being displayed. Each column and row is analyzed, shaded, and cell properties set to 
	 * present the data in an easy to read format.
	 */
	public Object getValueAt(int row, int col) {
		// Configures the cell renderer as a side effect, so jt must already be set. The interval
		// key needs at least four "~" tokens, or nextToken throws.
		shadeCell(row, col);
		centerText(row, col);
		
		String interval = intervals.get(row);
		StringTokenizer strTok = new StringTokenizer(interval, "~");
		String systemID = strTok.nextToken();
		String date = strTok.nextToken();
		String time = strTok.nextToken();
		String intvl = strTok.nextToken();
		RMFLPARHostDetail lh = rcs.lparHost(interval);
		
		data[0][INTERVAL_NUMBER] = "  " + (row + 1) + ".";
		data[0][SYSTEM_ID] = "  " + systemID;
		data[0][PROCESSOR_MODEL] = "  " + lh.processorName();
		data[0][DATE] = date;
		data[0][TIME] = time;
		data[0][INTERVAL_LENGTH] = intvl;	
		data[0][NUMBER_PARTITIONS] = formatCellValue(lh.activePartitions()); // no decimals
		data[0][GP] = CPercent.toString(lh.gpUtilization(), 2) + "  ";

		// Columns 8 to 11 are filled only after buildColumnNames has enlarged data and set
		// showAllPools.
		if (showAllPools) {
			data[0][ZAAP] = CPercent.toString(lh.zaapUtilization(), 2) + "  ";
			data[0][ZIIP] = CPercent.toString(lh.ziipUtilization(), 2) + "  "; 
			data[0][IFL] = CPercent.toString(lh.iflUtilization(), 2) + "  "; 
			data[0][ICF] = CPercent.toString(lh.icfUtilization(), 2) + "  ";			
		}

		return data[0][col];
	}

	
	/**
	 * Add the intervals from the RMF data to the available intervals within the Table Model.
	 */
	private void loadIntervals() {
	
		// Appends to intervals. loadPDRIntervals clears the list first so intervals are not
		// duplicated.
		Iterator<String> it = rcs.getIntervals().iterator();
		
		while (it.hasNext()) {
			String interval = it.next();
			intervals.add(interval);
		}

		refreshViews();
	}
	
	/**
	 * For intervals with partitions that are in System Recovery Boost, shade the first six columns 
	 * light red and show a tooltip. Otherwise, shade the cell yellow. 
	 *
	 * @param row - row to shade
	 * @param col - column to shade
	 */
	private void shadeCell(int row, int col) {
		TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
		String interval = intervals.get(row);
		
		
		// Boosted intervals shade only columns 0 to 5 light red. Every other cell is shaded
		// yellow, and its tooltip is cleared so a reused renderer drops the boost text.
		if (rcs.boostDataPresent(interval) && col <= 5) {
			tcr.shadeCell(true);
			tcr.setShadeColor(PCRDefaults.lightRedBackground);
			tcr.setToolTip("This interval has partition(s) in System Recovery Boost. Don't use this interval for a processor sizing.", true);
		}
		else {
			tcr.setToolTip("", false);
							
			// Both branches apply the same yellow shading. Pool columns are not shaded differently
			// from the rest.
			switch(col) {
				case GP:
				case ZAAP:
				case ZIIP:
				case IFL:
				case ICF:
					tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
					tcr.shadeCell(true);
					tcr.setShadeColor(PCRDefaults.yellowBackground);
					break;
				 default:
					tcr.setShadeColor(PCRDefaults.yellowBackground);
					tcr.shadeCell(true);
			}
		}

	}

	/**
	 * Center the text in every column except the CPC ID column.
	 */
	private void centerText(int row, int col) {
		// Centers column 0 and every column from 2 on. Column 1, the CPC ID, is left as its
		// renderer has it.
		if (col == INTERVAL_NUMBER || col > SYSTEM_ID) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.centerText(true);
		}
	}


	/**
	 * Convert the values into a format that has no decimal places and displays commas in the appropriate places.
	 * 
	 * @param value - value to be formatted
	 */
	private String formatCellValue(int value) {
		// No decimals, with grouping. In an English locale 1234 becomes "1,234  "; the two
		// trailing spaces keep the number off the right edge.
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(0);

		String number = nf.format(value);
		return number + "  ";
	}
	
	/**
	 * Returns a boolean indicating whether the table is displaying sorted data.
	 * 
	 * @return boolean
	 */
	protected boolean isSortedView() {
		return sortedTableView;
	}

	/**
	 * Set the Table Model to be used for sorting the table contents.
	 * 
	 * @param stm
	 */
	protected void setSortedTableModel(RMFFileAnalysisSortedTableModel stm) {
		this.stm = stm;
	}

	/**
	 * Set the Table Model to be sorted or unsorted.
	 * 
	 * @param isSorted
	 */
	protected void setSortedTableView(boolean isSorted) {
		sortedTableView = isSorted;

		refreshViews();
	}

	/**
	 * Set whether the table shows a sorted view. 
	 * 
	 * @param view - true for a sorted view
	 */
	protected void setTableView(boolean view) {
		sortedTableView = view;

		refreshViews();
	}
	
	/**
	 * Set the JTable that will be used to display the data. This table is not created while loading the Table Model data. 
	 * @param jt
	 */
	protected void setJTable(JTable jt) {
		this.jt = jt;
	}
	
	/**
	 * Clear the intervals from any previously loaded data. Once the data is cleared then
	 * add any of the intervals from RMF data associated with this zPCR study.
	 */
	protected void loadPDRIntervals() {
		if (intervals.size() > 0) {
			intervals.clear();
		}
		if (rcs.intervalsLoaded()) {
			loadIntervals();
		}
	}
	
	/**
	 * Return the key associated with the row in the table. The view row is mapped to the source row to access the intervals.
	 * 
	 * @param row - table view row
	 * @return interval
	 */
	protected String getIntervalKey(int row) {
		// The view row is mapped through the sorted model to a source row, so stm must be set.
		return intervals.get(stm.getSourceIndex(row));
	}
	
	/**
	 * Rebuild the column names to include all pool utilization columns and re-add the pool
	 * columns to the table.
	 */
	protected void buildColumnNames() {
	
		// With five pool names this gives count 4 and 8 + 4 = 12 column titles.
		int count = poolNames.length - 1;
		String[] colTitles = new String[fixedColumnNames.length + count];
		int offset = fixedColumnNames.length;

		showAllPools = true;

		System.arraycopy(fixedColumnNames, 0, colTitles, 0, fixedColumnNames.length);
		System.arraycopy(poolNames, 1, colTitles, offset, poolNames.length - 1);
		columnNames = colTitles;
		
		// Reallocated so columns 8 to 11 exist in the scratch row.
		data = new Object[1][columnNames.length];
		
		// This is the int overload, which rebuilds the pool columns in the JTable, not the boolean
		// view setter.
		setTableView(count);
		refreshViews();
	}
	
	/**
	 * Custom table view showing all the pool columns with data. Retrieve the column model from the
	 * table and remove all the pool columns. Then add the pool columns back into the table.
	 * @param count - number of pools to display
	 */
	private void setTableView(int count) {
		TableColumnModel tcm = jt.getColumnModel();
		
		int columnCount = jt.getColumnCount() - 1;
		
		// Removes view columns from the last one down to index 8, keeping 0 to 7. Going backwards
		// keeps the remaining indexes valid while removing.
		for (int i = columnCount; i > GP; i--) {
			TableColumn tc = tcm.getColumn(i);
			jt.removeColumn(tc);			
		}
		
		int pWidth = 75;
		for (int i = 0; i < count; i++) {
			// The new columns map to model indexes 8 to 11 (ZAAP + i).
			TableColumn tc = new TableColumn(i + ZAAP);
			tc.setMinWidth(40);			
			tc.setPreferredWidth(pWidth);
			tc.setCellRenderer(new TextCellRenderer(false));
			jt.addColumn(tc);
		}
	}
	
	/**
	 * Remove the utilization column names that may be present in the table.
	 * @param clearIntervals - also clear the loaded intervals
	 */
	protected void removeUtilizationColumnNames(boolean clearIntervals) {
		TableColumnModel tcm = jt.getColumnModel();
		
		int columnCount = jt.getColumnCount() - 1;
		
		for (int i = columnCount; i > GP; i--) {
			TableColumn tc = tcm.getColumn(i);
			jt.removeColumn(tc);
		}

		if (clearIntervals) {
			intervals.clear();
			refreshViews();
		}

		// Stops getValueAt from filling columns 8 to 11. columnNames and data keep their current
		// size.
		showAllPools = false;
	}
	
	/**
	 * Both the table model and the view need to be refreshed in order for all the data to be visible. 
	 * Refresh all the data associated with the table and reset the view. 
	 */
	public void refreshViews() {
		fireTableDataChanged();
		
		// stm must be set before any load or sort reaches this line.
		stm.refreshViews();
	}

	/**
	 * This method is called when the underlying table model is changed. The changes are passed to those who are listening for
	 * a change.
	 */
	public void tableChanged(TableModelEvent e) {
		fireTableChanged(e);
	}

	class CenterAlignedListCell extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList<?> list,
			Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel cell = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Every list cell is aligned right.
			cell.setHorizontalAlignment(SwingConstants.RIGHT);
			return cell;
		}
	}	
}
