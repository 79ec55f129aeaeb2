/*
 * Checks the text and tool tip that the weight and processor renderers produce for given cells.
 */
package com.ibm.cpstools.zCP3000.CECDefine;

import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

public class RendererTest {

	@Test
	public void dedicatedWeightShowsDedAndProcTooltipComesFromTheRow() {
		JTable table = new JTable(new Object[][] { { 1 }, { 2 } }, new Object[] { "c" });
		WeightRenderer wr = new WeightRenderer();
		// A weight of -1 shows as Ded, and other weights show as their number.
		assertEquals("Ded", ((JLabel) wr.getTableCellRendererComponent(table, -1, false, false, 0, 0)).getText());
		assertEquals("30", ((JLabel) wr.getTableCellRendererComponent(table, 30, false, false, 0, 0)).getText());
		// The tool tip comes from the function given with the row index, so row 1 gives "row 1".
		ProcRenderer pr = new ProcRenderer(row -> "row " + row);
		assertEquals("row 1", ((JLabel) pr.getTableCellRendererComponent(table, "x", false, false, 1, 0)).getToolTipText());
	}
}
