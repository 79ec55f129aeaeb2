/*
 * Checks that ExecSummaryTableModel survives a round trip through its HTML text. Rows are filled
 * by (row, column), written out by createTheSummary, split into lines and parsed back by the
 * constructor that takes a line list. The first test uses text with HTML-special characters and
 * leaves one cell empty. The second leaves the first column empty.
 */
package com.ibm.cpstools.zCP3000.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ExecSummaryTableModelTest {

	@Test
	public void summaryIsWrittenAndReadBack() {
		ExecSummaryTableModel m = new ExecSummaryTableModel(new ArrayList<String>());
		// An empty line list yields a model with no rows.
		assertEquals(0, m.getRowCount());
		m.addRow();
		m.setValueAt("CPU", 0, 0);
		// The angle brackets here, and the ampersand below, must come back unchanged after the
		// write and read.
		m.setValueAt("80% <peak>", 0, 1);
		m.addRow();
		m.setValueAt("I/O & paging", 1, 0);
		String html = m.createTheSummary();
		assertTrue(html.startsWith("<!--zCP3000 Executive Summary -->"));
		List<String> lines = Arrays.asList(html.split("\n"));
		ExecSummaryTableModel back = new ExecSummaryTableModel(lines);
		assertEquals(2, back.getRowCount());
		assertEquals("CPU", back.getValueAt(0, 0));
		assertEquals("80% <peak>", back.getValueAt(0, 1));
		assertEquals("I/O & paging", back.getValueAt(1, 0));
		// This cell was never set, yet it reads back as an empty string, not null.
		assertEquals("", back.getValueAt(1, 1));
		back.removeRow(0);
		// Removing row 0 shifts the former row 1 up to index 0.
		assertEquals("I/O & paging", back.getValueAt(0, 0));
	}

	@Test
	public void aFindingWithoutTopicIsReadBackAsFinding() {
		ExecSummaryTableModel m = new ExecSummaryTableModel(new ArrayList<String>());
		m.addRow();
		m.setValueAt("No paging", 0, 1);
		ExecSummaryTableModel back = new ExecSummaryTableModel(Arrays.asList(m.createTheSummary().split("\n")));
		assertEquals(1, back.getRowCount());
		assertEquals("", back.getValueAt(0, 0));
		assertEquals("No paging", back.getValueAt(0, 1));
	}
}
