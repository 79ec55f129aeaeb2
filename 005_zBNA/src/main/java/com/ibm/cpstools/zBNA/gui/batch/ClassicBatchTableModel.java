package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.batch.ClassicBatchTable.CB_TCOLUMN;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the Classic Batch job table that displays a selectable
 * subset of the available columns.
 */
public class ClassicBatchTableModel extends AbstractTableModel {

	/**
	 * Each row array holds every column, indexed by CB_TCOLUMN ordinal. View indices reach it only
	 * through getRealColumnIndex.
	 */
	private List<Object[]> data;
	ClassicBatchWindow window;
	ClassicBatchModel model;
	/**
	 * The array is indexed by ordinal, matching the layout of the row arrays.
	 */
	private final ClassicBatchTable.CB_TCOLUMN[] realColValue = ClassicBatchTable.CB_TCOLUMN.values();
	static final Set<ClassicBatchTable.CB_TCOLUMN> DEFAULT_COLUMNS = Collections
			.unmodifiableSet(EnumSet.of(CB_TCOLUMN.KEY, CB_TCOLUMN.JOB_NAME, CB_TCOLUMN.STEPS, CB_TCOLUMN.JOB_CLASS, CB_TCOLUMN.SERVICE_CLASS,
					CB_TCOLUMN.INIT_DELAY, CB_TCOLUMN.ELAPSED_TIME, CB_TCOLUMN.GCP_TIME, CB_TCOLUMN.EST_QUEUE_TIME,
					CB_TCOLUMN.ZIIP_TIME, CB_TCOLUMN.INIT_TIME, CB_TCOLUMN.CONDITION_CODE, CB_TCOLUMN.CPU_INTENSITY,
					CB_TCOLUMN.EXCPS, CB_TCOLUMN.HIGHEST_TASK, CB_TCOLUMN.HIGHEST_TASK_PERCENT));

	static final Set<ClassicBatchTable.CB_TCOLUMN> ALWAYS_SHOW = Collections.unmodifiableSet(EnumSet.of(CB_TCOLUMN.KEY));
	static final Set<ClassicBatchTable.CB_TCOLUMN> ALWAYS_HIDE = Collections
			.unmodifiableSet(EnumSet.of(CB_TCOLUMN.CB_REC));

	// The columns that will be displayed. Sorted into ordinal order
	private EnumSet<ClassicBatchTable.CB_TCOLUMN> activeCols;

	/**
	 * This implementation of a TableModel requires a list of row arrays.
	 * @param data a list of arrays containing the actual data
	 * @param window the Classic Batch window
	 */
	public ClassicBatchTableModel(List<Object[]> data, BNAWindow window) {
		this.data = data;
		this.window = (ClassicBatchWindow) window;
		model = (ClassicBatchModel) this.window.getModel();
		// The model starts with every column active, including CB_REC. ALWAYS_HIDE and ALWAYS_SHOW
		// are applied only by the setters below.
		activeCols = EnumSet.allOf(CB_TCOLUMN.class);
	}

	/**
	 * {@inheritDoc}
	 * @param columnIndex the column to report on
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return realColValue[getRealColumnIndex(columnIndex)].getColumnClass();
	}

	/**
	 * {@inheritDoc}
	 * @param value the object to be set
	 * @param row row index within the data
	 * @param column column index within the data
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {
		// The view index is compared to KEY's ordinal, so this matches the key column only while
		// those two numbers coincide.
		if (column == CB_TCOLUMN.KEY.ordinal()) {
			String job = (String) getDirectValueAt(row, CB_TCOLUMN.JOB_NAME.ordinal());
			String jobNum = (String) getDirectValueAt(row, CB_TCOLUMN.JOB_NUMBER.ordinal());
			// The key item is the job name followed by the job number, for example "PAYROLL" +
			// "J0001" gives "PAYROLLJ0001".
			model.addRemoveKeyItem(job + jobNum, (Boolean) value);
			// A single toggle can change the key state of other rows, so every row is recomputed.
			updateKeyColumn();
			((ClassicBatchTable)window.getTablePane()).updateLabels();
		}
	}

	/**
	 * {@inheritDoc}
	 * @param row row index within the data
	 * @param col active column index
	 */
	@Override
	public Object getValueAt(int row, int col) {
		Object[] rowData = this.data.get(row);
		return rowData[getRealColumnIndex(col)];
	}

	/**
	 * @param row Row index
	 * @param col Column index
	 * @return Item at that location in the data vector
	 */
	public Object getDirectValueAt(int row, int col) {
		Object[] rowData = this.data.get(row);
		return rowData[col];
	}

	/**
	 * Get the real index associated with the active table index.
	 * @param col the active table column
	 * @return the real index
	 */
	public int getRealColumnIndex(int col) {
		return getActiveOrdinals()[col];
	}

	/**
	 * The key column is special because any change to it could change how many jobs
	 * are selected by the key. Therefore, we need to update the column whenever a
	 * change is made to the selected group of jobs by the user.
	 */
	protected void updateKeyColumn() {
		// This assumes data row i is the same record as model.getRecs().get(i). Reordering or
		// removing rows in only one of them breaks that pairing.
		for (int i = 0; i < getRowCount(); i++)
			data.get(i)[CB_TCOLUMN.KEY.ordinal()] = model.getKeyItems()
					.contains(model.getRecs().get(i).getJobName()
							+ model.getRecs().get(i).getJobNum());

		fireTableDataChanged();
	}

	/**
	 * {@inheritDoc} 
	 * Only the key column is editable, and only when the model shows all key items.
	 * @param row row index within the data
	 * @param column column index within the data
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		// This uses the same comparison of the view index with KEY's ordinal as setValueAt.
		if (column == CB_TCOLUMN.KEY.ordinal()) {
			if (model.isKeyOnlyShowAll())
				return true;
			else
				return false;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getRowCount() {
		return data.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getColumnCount() {
		return activeCols.size();
	}

	/**
	 * {@inheritDoc}
	 * @param columnIndex index of the column
	 */
	@Override
	public String getColumnName(int columnIndex) {
		return realColValue[getRealColumnIndex(columnIndex)].getHeader();
	}

	/**
	 * Set the underlying data.
	 * @param data a list of row arrays
	 */
	public void setData(List<Object[]> data) {
		this.data = data;
		fireTableDataChanged();
	}

	/**
	 * @return the vector of vectors containing the underlying data
	 */
	public Vector<Vector<?>> getDataVector() {
		// The copy holds every column, not just the active ones.
		Vector<Vector<?>> v = new Vector<>();
		for (Object[] row : data)
			v.add(new Vector<>(Arrays.asList(row)));

		return v;
	}

	/**
	 * Remove a row that matches a given index.
	 * @param row row index to be removed
	 */
	public void removeRow(int row) {
		// This removes from the list handed to the constructor or setData.
		data.remove(row);
		fireTableDataChanged();
	}

	/**
	 * @return all available/possible columns
	 */
	Set<ClassicBatchTable.CB_TCOLUMN> getAllColumns() {
		return EnumSet.allOf(ClassicBatchTable.CB_TCOLUMN.class);
	}

	/**
	 * @return default columns that should be displayed for a new study
	 */
	Set<ClassicBatchTable.CB_TCOLUMN> getDefaultColumns() {
		return DEFAULT_COLUMNS;
	}

	/**
	 * @return active columns that are currently being displayed
	 */
	Set<ClassicBatchTable.CB_TCOLUMN> getActiveColumns() {
		return Collections.unmodifiableSet(activeCols);
	}

	/**
	 * Sets the active columns. Forces 'ALWAYS_SHOW' columns to display.
	 * @param cols Columns to display
	 */
	void setActiveColumns(Collection<ClassicBatchTable.CB_TCOLUMN> cols) {
		// EnumSet.copyOf throws IllegalArgumentException for an empty collection that is not an
		// EnumSet. ALWAYS_HIDE is removed last, so it wins over ALWAYS_SHOW.
		activeCols = EnumSet.copyOf(cols);
		activeCols.addAll(ALWAYS_SHOW);
		activeCols.removeAll(ALWAYS_HIDE);
		fireTableStructureChanged();
	}
	
	/**
	 * Add a specific column to display.
	 * @param col Column to display
	 */
	void addActiveColumn(ClassicBatchTable.CB_TCOLUMN col) {
		if (ALWAYS_HIDE.contains(col))
			return;
		activeCols.add(col);
		fireTableStructureChanged();
	}
	
	/**
	 * Add a set of columns to display.
	 * @param cols Collection of columns to display
	 */
	void addActiveColumns(Collection<ClassicBatchTable.CB_TCOLUMN> cols) {
		// This changes the caller's collection, so passing an unmodifiable set such as
		// DEFAULT_COLUMNS throws UnsupportedOperationException.
		cols.removeAll(ALWAYS_HIDE); // Prevent adding restricted columns
		boolean changed = activeCols.addAll(cols);
		if (changed)
			fireTableStructureChanged();
	}
	
	/**
	 * Hide a specific column.
	 * @param col Column to hide
	 */
	void removeActiveColumn(ClassicBatchTable.CB_TCOLUMN col) {
		if (ALWAYS_SHOW.contains(col))
			return;
		boolean changed = activeCols.remove(col);
		if (changed)
			fireTableStructureChanged();
	}
	
	/**
	 * Hide a set of columns.
	 * @param cols Collection of columns to hide
	 */
	void removeActiveColumns(Collection<ClassicBatchTable.CB_TCOLUMN> cols) {
		// This changes the caller's collection. It must be modifiable.
		cols.removeAll(ALWAYS_SHOW); // Prevent hiding "always show" columns
		boolean changed = activeCols.removeAll(cols);
		if (changed)
			fireTableStructureChanged();
	}

	/**
	 * Set active columns to default columns.
	 */
	void resetToDefaultColumns() {
		// ALWAYS_SHOW and ALWAYS_HIDE are not reapplied here. DEFAULT_COLUMNS already contains KEY
		// and leaves out CB_REC.
		activeCols = EnumSet.copyOf(DEFAULT_COLUMNS);
		fireTableStructureChanged();
	}

	/**
	 * Get the ordinals for currently active columns.
	 * @return an array of indices matching the ordinals for each column
	 */
	private int[] getActiveOrdinals() {
		// An EnumSet iterates in ordinal order, so view index n maps to the nth active ordinal.
		// For example, active ordinals {0, 2, 5} send view 1 to real 2. The array is rebuilt on
		// every call.
		return activeCols.stream().mapToInt(ClassicBatchTable.CB_TCOLUMN::ordinal).toArray();
	}

}
