/*
 * Checks that MyTableRowSorter orders a Long column by numeric value rather than as text. A
 * three-row model is sorted ascending on its count column, and each view row is mapped back to its
 * model row.
 */
package com.ibm.cpstools.zBNA.MainPanel;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class MyTableRowSorterTest {

	@Test
	public void testSortsNumericColumnByValue() {
		DefaultTableModel model = new DefaultTableModel(new Object[][] {{"A", 100L}, {"B", 9L}, {"C", 25L}},
				new Object[] {"Name", "Count"}) {
			@Override
			public Class<?> getColumnClass(int column) {
				// Only the count column reports Long.class; the sort depends on that declared
				// class, not on the cell text.
				return column == 1 ? Long.class : String.class;
			}
		};
		MyTableRowSorter<DefaultTableModel> sorter = new MyTableRowSorter<>(model);
		sorter.setSortKeys(Collections.singletonList(new RowSorter.SortKey(1, SortOrder.ASCENDING)));

		// by value 9, 25, 100 (as text it would be 100, 25, 9)
		assertEquals(1, sorter.convertRowIndexToModel(0));
		assertEquals(2, sorter.convertRowIndexToModel(1));
		assertEquals(0, sorter.convertRowIndexToModel(2));
	}
}
