/*
 * Checks that the sorted view over an analysis table orders percent text by its numeric value, not
 * as strings. It also checks that sorting and clearing switch the base model's sorted flag on and
 * off.
 */
package com.ibm.cpstools.zpcr.rmf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RMFFileAnalysisSortedTableModelTest {

	/**
	 * The GP utilization column as the analysis table shows it (percent text with padding).
	 */
	private static final String[] GP_UTILIZATION = { "12.50%  ", "5.00%  ", "100.00%  ", "7.25%  " };

	private RMFFileAnalysisTableModel intervals() {
		// Every column returns the same utilization text, so column 7 below sorts these four
		// values.
		return new RMFFileAnalysisTableModel(null) {
			@Override
			public int getRowCount() {
				return GP_UTILIZATION.length;
			}

			@Override
			public Object getValueAt(int row, int col) {
				return GP_UTILIZATION[row];
			}
		};
	}

	@Test
	public void sortsUtilizationTextByItsNumericValue() {
		RMFFileAnalysisTableModel model = intervals();
		RMFFileAnalysisSortedTableModel stm = new RMFFileAnalysisSortedTableModel(model);
		// The base model needs a link back to the sorted view to report isSortedView.
		model.setSortedTableModel(stm);

		stm.sortRows(7, true);
		// Ascending by value: 5.00 (row 1), 7.25 (row 3), 12.50 (row 0), 100.00 (row 2). Plain
		// string order would give rows 2, 0, 1, 3 instead.
		assertArrayEquals(new int[] { 1, 3, 0, 2 }, stm.getAllRowsInSortedSequence());
		assertEquals(true, model.isSortedView());

		stm.sortRows(7, false);
		assertArrayEquals(new int[] { 2, 0, 3, 1 }, stm.getAllRowsInSortedSequence());
		assertEquals("100.00%  ", stm.getValueAt(0, 7));

		stm.clearSort();
		assertEquals(false, model.isSortedView());
		assertEquals(0, stm.getSourceIndex(0));
	}
}
