/*
 * Supplies a read-only Swing table of the intervals in a loaded EDF configuration, one row per
 * interval key, with fixed descriptive columns followed by pool utilization columns. loadIntervals
 * resets the column layout and collects the interval keys. It may then switch to all pool columns
 * and may insert a topology column, removing and adding TableColumn objects on the attached
 * JTable, so setJTable and setSortedTableModel must be called first. getValueAt parses the row's
 * key, fills a shared scratch row and also configures the cell's renderer. The utilization column
 * indexes are mutable state shared by these methods and move up by one while the topology column
 * is shown.
 */
package com.ibm.cpstools.zpcr.edf;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Component;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class EDFFileAnalysisTableModel extends AbstractTableModel {

	private JTable jt;
	private JCheckBox cbShowAllPools;
	
	
    static final String copyright()
    {
        return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
    }

	/**
	 * Interval keys in map iteration order; model row i is intervals.get(i), and the sorted model
	 * maps view rows back to these.
	 */
	private ArrayList<String> intervals = new ArrayList<String>();
	private EDFLPARConfig edfCFG;
	private EDFFileAnalysisSortedTableModel stm;
	private boolean sortedTableView;

	/**
	 * Nine fixed headers; the last is the GP pool header, at index 8, which matches the default
	 * GP_UTILIZATION.
	 */
	private String[] origfixedColumnNames = { "<html><center>Relative<br>Interval<br>Number</center></html>","CPC ID", 
			"<html><center>GP<br>Processor<br>Model</center></html>","Date", "Time", "<html><center>Interval<br>Length</center></html>", 
			"<html><center>Number of<br>Active<br><u>Partitions</br></u></center></html>",
			"<html><center>Includes<br>CPU MF</center></html>",
			"<html><center>Pool 1<br>GP Pool<br><u>Utilization</u></center></html>" };
	
	private String[] fixedColumnNames;
	
	private final String topoInfo  =   "<html><center>Topology<br><u>Changed</u></center></html>";
	
	/**
	 * Only indexes 1 to 4 are copied into column headers here, in zAAP, zIIP, IFL, ICF order.
	 */
	private final String[] poolNames = {"<html><center>Pool 2<br>zAAP/IFL/ICF Pool<br><u>Utilization</u></br></center></html>",
			"<html><center>Pool 2<br>zAAP Pool<br><u>Utilization</u></br></center></html>",
			"<html><center>Pool 3<br>zIIP Pool<br><u>Utilization</center></u></br></center></html>",
			"<html><center>Pool 4<br>IFL Pool<br><u>Utilization</u></center></br></center></html>",
			"<html><center>Pool 5<br>ICF Pool<br><u>Utilization</u></center></br></center></html>"};
	
	private String[] columnNames = origfixedColumnNames;

	/**
	 * A single reused row that getValueAt fills for each call. It is wide enough for the topology
	 * column and the four pool columns after the GP one, which getValueAt fills once Show All
	 * Pools is checked.
	 */
	private Object[][] data = new Object[1][origfixedColumnNames.length + poolNames.length];
	/**
	 * Fixed model indexes; TOPO_CHANGE shares 8 with the default GP column, which is why the
	 * utilization indexes below move up by one when the topology column is added.
	 */
	protected final int INTERVAL_NUMBER = 0;
	protected final int CPC_ID = 1;
	protected final int PROCESSOR_MODEL = 2;
	protected final int DATE = 3;
	protected final int TIME = 4;
	protected final int INTERVAL_LENGTH = 5;
	protected final int NUMBER_PARTITIONS = 6;
	protected final int CPU_MF = 7;
	protected final int TOPO_CHANGE = 8;

	/**
	 * Mutable: reset to 8 to 12 by loadIntervals and setTableView, moved to 9 to 13 by
	 * setColsBasedOnTopo.
	 */
	protected int GP_UTILIZATION = 8;
	protected int ZAAP_UTILIZATION = 9;
	protected int ZIIP_UTILIZATION = 10;
	protected int IFL_UTILIZATION = 11;
	protected int ICF_UTILIZATION = 12;

	protected boolean showTopo;

	protected EDFFileAnalysisTableModel(EDFLPARConfig edfCFG) {
		this.edfCFG = edfCFG;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Delegates, so every column reports Object.class as AbstractTableModel does.
	 */
	public Class<?> getColumnClass(int col) {
		return super.getColumnClass(col);
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public int getRowCount() {
		return intervals.size();
	}
	
	
	public boolean isCellEditable(int row, int col) { return false; }
	
	
	/**
	 * Fills every cell of the scratch row on each call even though only one is returned, and first
	 * sets up this cell's renderer; row is a model row index.
	 */
	public Object getValueAt(int row, int col) {
		shadeCell(row, col);
		centerText(row, col);
		String interval = intervals.get(row);
		// interval keys are "~"-separated: CPC id, date, time, interval length
		StringTokenizer strTok = new StringTokenizer(interval, "~");
		String cecID = strTok.nextToken();
		String date = strTok.nextToken();
		String time = strTok.nextToken();
		String intvl = strTok.nextToken();
		EDFLPARHostDetail lh = edfCFG.edfLPARHost(interval);
		float[] poolUtilizations = lh.getPoolUtilizations(interval);
		data[0][INTERVAL_NUMBER] = "  " + (row + 1) + ".";
		data[0][CPC_ID] = "  " + cecID;
		data[0][PROCESSOR_MODEL] = "  " + lh.softwareModel();
		data[0][DATE] = date;
		data[0][TIME] = time;
		data[0][INTERVAL_LENGTH] = intvl;
		data[0][NUMBER_PARTITIONS] = formatCellValue(lh.activePartitions());
		data[0][CPU_MF] = edfCFG.cpumfDataPresent(interval) ?
				"<html><b>\u2713</b></html>" :
				"";
		// Only written while the topology column is shown, since index 8 otherwise belongs to the
		// GP column.
		if (showTopo) {
			data[0][TOPO_CHANGE] = edfCFG.topoDataChanged(interval) ? "<html><b>\u2713</b></html>" : "";
		}
		data[0][GP_UTILIZATION] = CPercent.toString(poolUtilizations[0], 2) + "  ";
		if (cbShowAllPools.isSelected()) {
			// The utilization array is not in column order: index 0 is GP, 1 IFL, 2 ICF, 3 zAAP
			// and 4 zIIP.
			data[0][ZAAP_UTILIZATION] = CPercent.toString(poolUtilizations[3], 2) + "  ";
			data[0][ZIIP_UTILIZATION] = CPercent.toString(poolUtilizations[4], 2) + "  ";
			data[0][IFL_UTILIZATION] = CPercent.toString(poolUtilizations[1], 2) + "  ";
			data[0][ICF_UTILIZATION] = CPercent.toString(poolUtilizations[2], 2) + "  ";
		}
		return data[0][col];
	}

	@SuppressWarnings("unused")
	protected void loadIntervals(EDFLPARConfig edfCFG, JCheckBox cbShowAllPools) {
		// Undoes the previous layout first: drops view columns after the GP one, then the topology
		// column if present, so the table is back to the nine fixed columns before the indexes are
		// reset.
		removeUtilizationColumnNames(false);
		if (showTopo) {
			TableColumnModel tcm = jt.getColumnModel();
			jt.removeColumn(tcm.getColumn(TOPO_CHANGE));
			// After that removal the GP column sits at position 8 and is pointed back at model
			// index 8, since it was created with model index 9 while topology was shown.
			tcm.getColumn(TOPO_CHANGE).setModelIndex(TOPO_CHANGE);
		}
		columnNames = origfixedColumnNames;
		GP_UTILIZATION = 8;
		ZAAP_UTILIZATION = 9;
		ZIIP_UTILIZATION = 10;
		IFL_UTILIZATION = 11;
		ICF_UTILIZATION = 12;
		showTopo = false;
		// Reads the map from the argument, before the field is replaced on the next line.
		Map<String, ArrayList<EDFLPARDetail>> edfIntervalPartitionData = edfCFG.getEDFIntervalPartitionData();
		this.edfCFG = edfCFG;
		this.cbShowAllPools = cbShowAllPools;

		if (intervals.size() > 0)
			intervals.clear();

		Iterator<Map.Entry<String, ArrayList<EDFLPARDetail>>> i = edfIntervalPartitionData.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, ArrayList<EDFLPARDetail>> e = (i.next());
			String interval = e.getKey();
			intervals.add(interval);
		}
		
		// Order matters: anyGPUtilization may rebuild the columns for all pools and tick the
		// checkbox, and setColsBasedOnTopo then reads that checkbox. anyGPUtilization reads
		// intervals.get(0), so at least one interval is expected.
		anyGPUtilization();
		setColsBasedOnTopo();		
		refreshViews();
		
	}

	
	/**
	 * Intervals with partitions in System Recovery Boost are shaded red in the
	 * leading columns; all other cells get the yellow background.
	 */
	private void shadeCell(int row, int col) {
		TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col); 
		String interval = intervals.get(row);
		
		// col <= 5 covers interval number through interval length; the red shade and warning
		// tooltip apply only there.
		if (edfCFG.boostDataPresent(interval) && col <= 5) {
			tcr.shadeCell(true);
			tcr.setShadeColor(PCRDefaults.lightRedBackground);
			tcr.setToolTip("This interval has partition(s) in System Recovery Boost. Don't use this interval for a processor sizing.", true);
		} else {
			// Clearing the tooltip keeps the warning on boosted cells only; both branches below
			// give the same yellow shading.
			tcr.setToolTip("", false);
			if (col >= GP_UTILIZATION) {
				tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
				tcr.shadeCell(true);
				tcr.setShadeColor(PCRDefaults.yellowBackground);
			} else {
				tcr.setShadeColor(PCRDefaults.yellowBackground);
				tcr.shadeCell(true);	
			}
		}
	}
	
	
	/**
	 * Centers every column except the CPC ID column.
	 */
	private void centerText(int row, int col) {
		if (col != INTERVAL_NUMBER && col <= CPC_ID)
			return;
		TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col); 
		tcr.centerText(true);
	}
	
	
	/**
	 * Formats with the default locale's grouping and no fraction digits, so 1234 becomes "1,234  "
	 * in a US locale; the two trailing spaces pad the value off the cell edge.
	 */
	private String formatCellValue(int value) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(0); 
		String number = nf.format(value); 
		return number + "  "; 
	}
	
	
	protected boolean isSortedView() { return sortedTableView; }

	
	protected void setSortedTableModel(EDFFileAnalysisSortedTableModel stm) { this.stm = stm; }
	
	
	protected void setSortedTableView(boolean isSorted) {
		sortedTableView = isSorted;
		refreshViews();
	}
	
	
	/**
	 * Same effect as setSortedTableView.
	 */
	protected void setTableView(boolean view) {
		sortedTableView = view;
		refreshViews();
	}

	
	protected void setJTable(JTable jt) { this.jt = jt; }

	
	/**
	 * Row is a view row; stm maps it to the source row before the key lookup.
	 */
	protected String getIntervalKey(int row) {
		return intervals.get(stm.getSourceIndex(row));
	}
	
	
	/**
	 * Switches the header to the fixed columns followed by the individual
	 * zAAP, zIIP, IFL and ICF pool columns.
	 */
	protected void buildColumnNames() {
		// With count 4 and nine fixed names the header array holds 13 entries: GP at 8 and zAAP,
		// zIIP, IFL, ICF at 9 to 12, copied from poolNames[1..4].
		int count = 4;
		String[] colTitles = new String[origfixedColumnNames.length + count];
		int offset = origfixedColumnNames.length;
		System.arraycopy(origfixedColumnNames, 0, colTitles, 0, origfixedColumnNames.length);
		System.arraycopy(poolNames, 1, colTitles, offset, poolNames.length - 1);
		columnNames = colTitles;
		data = new Object[1][columnNames.length];
		// Rebuilds the view columns, five from GP_UTILIZATION onward.
		setTableView(count);
		refreshViews();
	}
	
	
	/**
	 * Adds a "Topology Changed" column before the GP pool column when any
	 * partition carries topology information.
	 */
	protected void setColsBasedOnTopo() {
		// Reset first so a configuration without topology data leaves showTopo false.
		showTopo = false;
		if (edfCFG == null || edfCFG.getEDFIntervalPartitionData() == null) return;
		
		Map<String, ArrayList<EDFLPARDetail>> cfg = edfCFG.getEDFIntervalPartitionData();
	
		// Stops at the first partition whose topology info is non-null.
		LOOP1:
		for (List<EDFLPARDetail> aeld : cfg.values()) { 
			for (EDFLPARDetail eld : aeld) {
				if (eld.getPartitionTopologyInfo() != null) {
					showTopo = true;
					break LOOP1;
				}
			}
		}
		
		
		if (showTopo) {
			// Worked case: names 0 to 7 are copied, the topology header goes to 8 and the GP
			// header moves to 9, giving ten names.
			String[] newFixed = new String[origfixedColumnNames.length + 1];
			
			int i = 0;
			while (i < origfixedColumnNames.length - 1) {
				newFixed[i] = origfixedColumnNames[i];
				i++;
			}
			
			newFixed[i] = topoInfo;
			newFixed[i + 1] = origfixedColumnNames[i];
			
			fixedColumnNames = newFixed;
			columnNames = newFixed;
			
			GP_UTILIZATION = TOPO_CHANGE + 1;
			ZAAP_UTILIZATION = GP_UTILIZATION + 1;
			ZIIP_UTILIZATION = ZAAP_UTILIZATION + 1;
			IFL_UTILIZATION = ZIIP_UTILIZATION + 1;
			ICF_UTILIZATION = IFL_UTILIZATION + 1;
			
			TableColumnModel tcm = jt.getColumnModel();
			// Removes every view column after CPU MF (position 7), from the last back so positions
			// not yet visited stay valid.
			int columnCount = jt.getColumnCount() - 1;
			for (i = columnCount; i > 7; i--) {
				TableColumn tc = tcm.getColumn(i);
				jt.removeColumn(tc);
			}
			
			// The topology column reads model index 8 and GP model index 9; header values are set
			// directly on each new column.
			TableColumn tc = new TableColumn(TOPO_CHANGE);
			tc.setMinWidth(40);
			tc.setPreferredWidth(65);
			tc.setCellRenderer(new TextCellRenderer(false));
			tc.setHeaderValue(fixedColumnNames[TOPO_CHANGE]);
			jt.addColumn(tc);
			
			int pWidth = 75;
			
			tc = new TableColumn(GP_UTILIZATION);
			tc.setMinWidth(40);
			tc.setPreferredWidth(pWidth);
			tc.setCellRenderer(new TextCellRenderer(false));
			tc.setHeaderValue(fixedColumnNames[GP_UTILIZATION]);
			jt.addColumn(tc);
			
			// Pool columns take model indexes 10 to 13 with headers from poolNames[1..4], matching
			// the shifted indexes getValueAt writes.
			if (cbShowAllPools.isSelected()) {
				int count = poolNames.length - 1;
				for ( i = 1; i <= count; i++) {
					tc = new TableColumn(i + GP_UTILIZATION);
					tc.setMinWidth(40);
					tc.setPreferredWidth(pWidth);
					tc.setCellRenderer(new TextCellRenderer(false));
					tc.setHeaderValue(poolNames[i]);
					jt.addColumn(tc);
				}
			}
			// The scratch row is resized for the GP and the four pool columns after the topology one.
			data = new Object[1][ICF_UTILIZATION + 1];
			refreshViews();
		} else
			fixedColumnNames = origfixedColumnNames;
	}

	
	/**
	 * Rebuilds the utilization columns (GP plus count pool columns), dropping
	 * the topology column if it was shown.
	 */
	private void setTableView(int count) {
			// Removes view columns from the last down to and including the GP one, going backwards
			// so earlier positions don't shift.
			TableColumnModel tcm = jt.getColumnModel();
			int columnCount = jt.getColumnCount() - 1;
			
			for (int i = columnCount; i >= GP_UTILIZATION; i--) {
				TableColumn tc = tcm.getColumn(i);
				jt.removeColumn(tc);
			}
			
			// With topology shown, the column just before GP is the topology one; dropping it
			// returns the indexes to 8 to 12.
			if (showTopo) {
				TableColumn tc = tcm.getColumn(GP_UTILIZATION - 1);
				jt.removeColumn(tc);
				showTopo = false;
				GP_UTILIZATION = 8;
				ZAAP_UTILIZATION = 9;
				ZIIP_UTILIZATION = 10;
				IFL_UTILIZATION = 11;
				ICF_UTILIZATION = 12;
			}
			
			int pWidth = 75;
	
		// Adds count + 1 columns, GP plus count pools, with model indexes GP_UTILIZATION to
		// GP_UTILIZATION + count; no header value is set, so JTable.addColumn takes it from its
		// model's column name.
		for (int i = 0; i <= count; i++) {
			TableColumn tc = new TableColumn(i + GP_UTILIZATION);
			tc.setMinWidth(40);
			tc.setPreferredWidth(pWidth);
			tc.setCellRenderer(new TextCellRenderer(false));
			jt.addColumn(tc);
		}
	}
	
	
	/**
	 * Shows all pool columns when the first interval has no GP utilization.
	 */
	private void anyGPUtilization() {
		// Only the first interval is tested; a GP utilization of zero or below switches to all
		// pools and ticks the checkbox so getValueAt fills the extra cells.
		String interval = intervals.get(0);
		EDFLPARHostDetail lh = edfCFG.edfLPARHost(interval);
		float[] poolUtilizations = lh.getPoolUtilizations(interval);
		if (poolUtilizations[0] <= 0) {
			buildColumnNames();
			cbShowAllPools.setSelected(true);
		}
	}
	
	
	protected void removeUtilizationColumnNames(boolean clearIntervals) {
		TableColumnModel tcm = jt.getColumnModel();
		int columnCount = jt.getColumnCount() - 1;

		// Stops above GP_UTILIZATION, so the GP column stays.
		for (int i = columnCount; i > GP_UTILIZATION; i--) {
			TableColumn tc = tcm.getColumn(i);
			jt.removeColumn(tc);
		}

		if (clearIntervals)
			intervals.clear();
	}
	

	
	public void refreshViews() {
		// This model's listeners are notified before the sorted model, which must already be set.
		fireTableDataChanged();
		stm.refreshViews();
	}
	

	/**
	 * Re-fires the given event unchanged to this model's listeners.
	 */
	public void tableChanged(TableModelEvent e) { fireTableChanged(e); }

	
	/**
	 * List cell renderer that right-aligns each cell's label.
	 */
	class CenterAlignedListCell extends DefaultListCellRenderer
	{
	    public Component getListCellRendererComponent(JList<?> list,
	    											  Object value,
	    											  int index,
	    											  boolean isSelected,
	    											  boolean cellHasFocus)
	    {
	    	JLabel cell = (JLabel)super.getListCellRendererComponent(
	    			list, value, index, isSelected, cellHasFocus);
	    	cell.setHorizontalAlignment(SwingConstants.RIGHT);
	    	return cell;
	    }
	}
		
}
