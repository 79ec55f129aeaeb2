package com.ibm.cpstools.zpcr.rmf;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.SortedItemHolder;
import com.ibm.cpstools.utils.SortedTableModel;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.table.TableModel;

/**
 * This class handles the sorting of the intervals reported in a table prior to being displayed.

 + com.ibm.cpstools.utils.SortedItemHolder
 + com.ibm.cpstools.utils.SortedTableModel
 + com.ibm.cpstools.utils.CFloat
 + com.ibm.cpstools.zpcr.rmf.RMFFileAnalysisTableModel
 * 
 */
class RMFFileAnalysisSortedTableModel extends SortedTableModel {

	/**
	 * Returns a String containing the copyright statement.
	 * 
	 * @return copyright info
	 */
	static final String copyright() {
		return "\n\n(C) Copyright Contoso Ltd. 2002, 2025.\n\n";
	}
	
	private RMFFileAnalysisTableModel rmfIntervals;
	
	public RMFFileAnalysisSortedTableModel(TableModel model) {
		
		super(model);
		
		// The model passed in must be an RMFFileAnalysisTableModel, or this cast throws
		// ClassCastException.
		this.rmfIntervals = (RMFFileAnalysisTableModel) model;
	}
	
	public RMFFileAnalysisTableModel getRMFFileAnalysisTableModel() {
		return rmfIntervals;
	}
	
	/**
	 * Rows in the table model are sorted.
	 * Parameter        Meaning
	 *   column         the column to be sorted
	 *   ascending      sorted in ascending order if true, descending order if false
	 */
	public void sortRows(int column, boolean ascending) {
		TreeSet<SortedItemHolder> sortedList = new TreeSet<SortedItemHolder>();		

		rmfIntervals.setSortedTableView(true);

		// load up TreeSet with the contents of the column being sorted
		int count = this.getRowCount();
		for (int i = 0; i < count; i++) {
			float item; 
			try {
				// Parsing tries the text with "%" or commas removed first, then the raw text. If
				// both fail, the cell sorts as 0, and a non-String value also ends up as 0.
				item = CFloat.toFloat(removeSpecialCharacters((String) rmfIntervals.getValueAt(i, column)));
			}
			catch (Exception e) {
				try {
					item = CFloat.toFloat((String) rmfIntervals.getValueAt(i, column));
				} // try
				catch (Exception ee) {
					item = 0;
				} // catch
			} // catch
			
			SortedItemHolder holder = new SortedItemHolder(item, i);
			sortedList.add(holder);
		}

		// update the new row index
		int[] indexValues = new int[count];
		Iterator<SortedItemHolder> it = sortedList.iterator();
		// Descending order fills the index array from the end. With 3 rows, the first sorted
		// holder goes to slot 2, then 1, then 0.
		int index = (ascending ? 0 : count - 1);
		while (it.hasNext()) {
			SortedItemHolder holder = it.next();
			indexValues[index] = holder.position;
			index += (ascending ? 1 : -1);
		}

		super.updateSortIndexes(indexValues);
		refreshViews();
	}

	/**
	 * Text ending in "%" after trimming loses every "%". Any other text loses every comma. Both
	 * are never stripped together: "12.5%" becomes "12.5", "1,234" becomes "1234", and "1,234%"
	 * becomes "1,234".
	 */
	private String removeSpecialCharacters(String value) {
		StringBuffer strBuf = new StringBuffer();
		
		if (value.trim().endsWith("%")) {
			StringTokenizer strTok = new StringTokenizer(value, "%");

			while (strTok.hasMoreElements()) {
				strBuf.append(strTok.nextElement());
			} // while
		} // if
		else {
			StringTokenizer strTok = new StringTokenizer(value, ",");

			while (strTok.hasMoreElements()) {
				strBuf.append(strTok.nextElement());
			} // while			
		} // else
		
		return strBuf.toString();
	}
	
	public void clearSort() {
		rmfIntervals.setSortedTableView(false);
		super.clearSort();
	}
	
	/**
	 * clearSort runs after the view is set, so the sorted flag ends false whatever value is
	 * passed.
	 */
	public void setTableView(boolean view) {
		rmfIntervals.setTableView(view);
		clearSort();
	}
	
	/**
	 * Pads to at least six integer digits. For example, 12.5 with 2 decimals gives "000,012.50" in
	 * an English locale with grouping.
	 */
	public String formatFloat(float number, int decimals) {
		NumberFormat np = NumberFormat.getInstance();
		np.setMinimumIntegerDigits(6);
		np.setMinimumFractionDigits(decimals);
		
		return np.format(number);
	}
}
