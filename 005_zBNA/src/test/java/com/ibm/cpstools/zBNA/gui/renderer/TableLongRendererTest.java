/*
 * Checks that TableLongRenderer shows a Long with digit grouping followed by two spaces, and shows
 * null as the two spaces alone. The default locale is fixed to US for the class and restored
 * afterwards.
 */
package com.ibm.cpstools.zBNA.gui.renderer;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TableLongRendererTest {

	private static Locale saved;

	@BeforeClass
	public static void setLocale() {
		saved = Locale.getDefault();
		// The grouping separator comes from the default locale; US gives commas, as in 1,234,567.
		Locale.setDefault(Locale.US);
	}

	@AfterClass
	public static void restoreLocale() {
		Locale.setDefault(saved);
	}

	@Test
	public void testFormatsLongWithGrouping() {
		JTable table = new JTable(1, 1);
		JLabel label = (JLabel) new TableLongRenderer().getTableCellRendererComponent(table, 1234567L, false, false, 0, 0);
		assertEquals("1,234,567  ", label.getText());
		label = (JLabel) new TableLongRenderer().getTableCellRendererComponent(table, null, false, false, 0, 0);
		assertEquals("  ", label.getText());
	}
}
