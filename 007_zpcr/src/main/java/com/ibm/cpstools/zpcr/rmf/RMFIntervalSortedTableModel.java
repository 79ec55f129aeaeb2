package com.ibm.cpstools.zpcr.rmf;

import com.ibm.cpstools.utils.SortedItemHolder;
import com.ibm.cpstools.utils.SortedTableModel;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.table.TableModel;

/**
 * This class is a model for handling the sorting of tables in a user interface.
 * It extends the {@link SortedTableModel} class and provides additional functionality
 * specific to RMF (Resource Measurement Facility) data.
 *
 * It allows sorting of partitions based on various criteria, including partition type
 * and numeric values, and provides methods to clear sorting and toggle between table views.
 *
 * @see SortedTableModel
 */
class RMFIntervalSortedTableModel extends SortedTableModel {

	private RMFCopyPartitionsTableModel rmfPartitions;
	private int indexValues[];

	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	/**
	 * Constructor for RMFIntervalSortedTableModel.
	 * 
	 * @param model table model that is being extended for sorting functionality
	 * @param rcs   LPAR configurations (not used)
	 * @param key   table key (not used)
	 */
	public RMFIntervalSortedTableModel(TableModel model, RMFLPARConfigs rcs, String key) {
		super(model);
		// The model must be an RMFCopyPartitionsTableModel, or this cast throws
		// ClassCastException.
		rmfPartitions = (RMFCopyPartitionsTableModel) model;
	}

	/**
	 * Returns the RMFCopyPartitionsTableModel associated with this model.
	 * 
	 * @return RMFCopyPartitionsTableModel
	 */
	public RMFCopyPartitionsTableModel getRMFCopyPartitionsTableModel() {
		return rmfPartitions;
	}

	/**
	 * Sorts the rows in the table based on the specified column index and order.
	 * 
	 * @param columnIndex the index of the column to sort by
	 * @param ascending   whether to sort in ascending order
	 */
	@Override
	public void sortRows(int columnIndex, boolean ascending) {
		TreeSet<SortedItemHolder> sortedList = new TreeSet<>();
		// Column 2 holds the partition type, which becomes a one-letter prefix on each sort key.
		int partitionColumn = 2;
		int numberOfDecimals = 2;
		rmfPartitions.setSortedTableView(true);
		int count = getRowCount();
		for (int i = 0; i < count; i++) {
			String partitionType = ((String) rmfPartitions.getValueAt(i, partitionColumn)).trim();
			// The prefix letters are reversed when descending, and the fill below also runs
			// backwards. So the pool order GP, zAAP, zIIP, IFL, other is the same either way, and
			// only the values within each pool flip.
			String type = individualPoolType(partitionType, ascending);
			String item;
			try {
				// Numbers are padded to six integer digits so that string order matches numeric
				// order. Plain "12" sorts before "5.5", but padded 5.5 ends in 005.50 and sorts
				// before 12, which ends in 012.00.
				float a = Float.parseFloat(removeSpecialCharacters((String) rmfPartitions.getValueAt(i, columnIndex)));
				item = type + formatFloat(a, numberOfDecimals);
			} catch (Exception e) {
				item = type + rmfPartitions.getValueAt(i, columnIndex);
			}
			SortedItemHolder holder = new SortedItemHolder(item, i);
			sortedList.add(holder);
		}
		indexValues = new int[count];
		Iterator<SortedItemHolder> iterator = sortedList.iterator();
		// The set is always read smallest first, so descending order is built by filling the index
		// array from the last slot down.
		int index = ascending ? 0 : (count - 1);
		while (iterator.hasNext()) {
			SortedItemHolder holder = iterator.next();
			indexValues[index] = holder.position;
			index = index + (ascending ? 1 : -1);
		}
		super.updateSortIndexes(indexValues);
		refreshViews();
	}

	/**
	 * Determines the individual pool type for sorting based on the partition type.
	 * 
	 * @param partitionType the type of partition
	 * @param ascending     whether the sorting is in ascending order
	 * @return a string representing the individual pool type
	 */
	private String individualPoolType(String partitionType, boolean ascending) {
		String[] ptype = { "A", "B", "C", "D", "E" };
		int pIndex[] = new int[ptype.length];
		int j = 0;
		if (ascending) {
			for (int i = 0; i < pIndex.length; i++) {
				pIndex[j] = i;
				j++;
			}
		} else {
			for (int i = pIndex.length - 1; i >= 0; i--) {
				pIndex[j] = i;
				j++;
			}
		}
		return partitionType.equals("GP") ? ptype[pIndex[0]]
				: partitionType.equals("zAAP") ? ptype[pIndex[1]]
						: partitionType.equals("zIIP") ? ptype[pIndex[2]]
								: partitionType.equals("IFL") ? ptype[pIndex[3]] : ptype[pIndex[4]];
	}

	/**
	 * Removes '%' characters if the value ends with '%', otherwise removes commas.
	 * 
	 * @param value the string from which to remove the characters
	 * @return the cleaned string
	 */
	private String removeSpecialCharacters(String value) {
		StringBuffer strBuf = new StringBuffer();
		// Only a trailing '%' triggers removal of '%', and then commas stay. So "1,234%" does not
		// parse and falls back to text.
		if (value.trim().endsWith("%")) {
			StringTokenizer strTok = new StringTokenizer(value, "%");
			while (strTok.hasMoreElements()) {
				strBuf.append(strTok.nextElement());
			}
		} else {
			StringTokenizer strTok = new StringTokenizer(value, ",");
			while (strTok.hasMoreElements()) {
				strBuf.append(strTok.nextElement());
			}
		}
		return strBuf.toString();
	}

	/**
	 * Returns the sorted index for the given row.
	 * 
	 * @param row the row index
	 * @return the sorted index, or -1 if the row is not found
	 */
	@Override
	public int getSortedIndex(int row) {
		int sortedRow = -1;
		// This scans the whole array to find where a model row now sits, and returns -1 if the row
		// is absent.
		for (int index = 0; index < indexValues.length; index++) {
			if (row == indexValues[index]) {
				sortedRow = index;
			}
		}
		return sortedRow;
	}

	/**
	 * Clears the sorting and turns off the sorted table view.
	 */
	@Override
	public void clearSort() {
		rmfPartitions.setSortedTableView(false);
		super.clearSort();
	}

	/**
	 * Passes the table view setting to the partitions model and calls
	 * {@link #clearSort()}.
	 * 
	 * @param b the table view setting
	 */
	public void setTableView(boolean b) {
		rmfPartitions.setTableView(b);
		// Changing the view always drops the current sort.
		clearSort();
	}

	/**
	 * Formats a float number to a string with at least six integer digits and
	 * at least the specified number of decimal places.
	 * 
	 * @param f   the float number to format
	 * @param dec the minimum number of decimal places
	 * @return the formatted string
	 */
	public String formatFloat(float f, int dec) {
		NumberFormat np = NumberFormat.getInstance();
		np.setMinimumIntegerDigits(6);
		np.setMinimumFractionDigits(dec);
		return np.format(f);
	}
}
