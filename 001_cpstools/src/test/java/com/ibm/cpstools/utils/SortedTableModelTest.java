/*
 * Checks how SortedTableModel maps view rows to source rows after a sort, after clearing the sort,
 * and with a sequence supplied by a subclass.
 */
package com.ibm.cpstools.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class SortedTableModelTest {

	@Test
	public void mapsViewRowsToSourceRowsAfterASort() {
		DefaultTableModel source = new DefaultTableModel(new Object[][] {
				{ "a", 3.0f }, { "b", 10.0f }, { "c", 1.0f }, { "d", 3.0f } }, new Object[] { "Name", "Value" });
		SortedTableModel stm = new SortedTableModel(source) {};

		stm.sortRows(1, false);
		// descending on the numbers; the equal values keep their source order reversed
		assertArrayEquals(new int[] { 1, 3, 0, 2 }, stm.getAllRowsInSortedSequence());
		assertEquals("b", stm.getValueAt(0, 0));
		// View row 3 shows source row 2 ("c", the smallest value), and source row 2 sits at view
		// row 3.
		assertEquals(2, stm.getSourceIndex(3));
		assertEquals(3, stm.getSortedIndex(2));

		stm.clearSort();
		// After clearSort, view rows match source rows again.
		assertEquals("a", stm.getValueAt(0, 0));
		assertEquals(2, stm.getSortedIndex(2));
	}

	@Test
	public void sequenceOfASubclassIsUsedUntilTheRowCountChanges() {
		DefaultTableModel source = new DefaultTableModel(new Object[][] { { "x" }, { "y" } }, new Object[] { "N" });
		SortedTableModel stm = new SortedTableModel(source) {
			public void sortRows(int column, boolean ascending) {
				// The subclass sets its own order through updateSortIndexes and then refreshes the
				// views.
				updateSortIndexes(new int[] { 1, 0 });
				refreshViews();
			}
		};
		stm.sortRows(0, true);
		assertEquals("y", stm.getValueAt(0, 0));
		source.addRow(new Object[] { "z" });
		// Adding a row changes the row count, so the reversed sequence is dropped and all three
		// rows show in source order.
		assertEquals("x", stm.getValueAt(0, 0));
		assertEquals(3, stm.getRowCount());
	}
}
