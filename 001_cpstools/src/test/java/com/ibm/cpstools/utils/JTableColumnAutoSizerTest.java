/*
 * Checks that autoSizeColumns sets each column's preferred width from its widest rendered cell or
 * header plus a margin, over all rows or a limited number of rows, or rounded to given widths.
 */
package com.ibm.cpstools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JTable;

import org.junit.Test;

public class JTableColumnAutoSizerTest {

	/**
	 * Preferred width of one rendered cell, the measure the expected widths are built on.
	 */
	private static int cellWidth(JTable t, int row, int col) {
		Component c = t.prepareRenderer(t.getCellRenderer(row, col), row, col);
		return c.getPreferredSize().width;
	}

	@Test
	public void widthIsTheWidestCellPlusMargin() {
		JTable t = new JTable(new Object[][] { { "x", "1" }, { "a much longer cell text", "2" } },
				new Object[] { "A", "A rather long header" });
		JTableColumnAutoSizer.autoSizeColumns(t, 10);
		assertEquals(cellWidth(t, 1, 0) + 10, t.getColumnModel().getColumn(0).getPreferredWidth());
		int header = t.getTableHeader().getDefaultRenderer()
				.getTableCellRendererComponent(t, "A rather long header", false, false, -1, 1).getPreferredSize().width;
		// The header of column 1 is wider than its one-digit cells, so the header width plus 10
		// wins.
		assertEquals(header + 10, t.getColumnModel().getColumn(1).getPreferredWidth());

		// only the first row is looked at
		JTableColumnAutoSizer.autoSizeColumns(t, 10, 1);
		// With only "x" measured, column 0 ends narrower than the long cell in the second row.
		assertTrue(t.getColumnModel().getColumn(0).getPreferredWidth() < cellWidth(t, 1, 0));
	}

	@Test
	public void consistentWidthsRoundUpToTheNextGivenWidth() {
		JTable t = new JTable(new Object[][] { { "1", "a much longer cell text than sixty pixels" } },
				new Object[] { "", "" });
		JTableColumnAutoSizer.autoSizeColumns(t, 2, true, new int[] { 60, 45 });
		// Column 0 needs only "1" plus 2 and takes 45 from the given widths, while column 1, wider
		// than any given width, keeps its measured width plus 2.
		assertEquals(45, t.getColumnModel().getColumn(0).getPreferredWidth());
		assertEquals(cellWidth(t, 0, 1) + 2, t.getColumnModel().getColumn(1).getPreferredWidth());
	}
}
