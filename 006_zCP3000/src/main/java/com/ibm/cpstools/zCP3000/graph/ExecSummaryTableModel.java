package com.ibm.cpstools.zCP3000.graph;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The executive summary of a report document as a table of topics and findings. It is read from
 * the summary section of the document and written back by createTheSummary, one HTML tag per line
 * ("&lt;tr&gt;", "&lt;td&gt;topic&lt;/td&gt;", "&lt;td&gt;finding&lt;/td&gt;", "&lt;/tr&gt;").
 */
@SuppressWarnings("serial")
public class ExecSummaryTableModel extends AbstractTableModel {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	static final String[] COLUMNS = { "Topic", "Finding" };

	final List<String[]> rows = new ArrayList<>();

	/**
	 * Reads the rows of the summary section: a cell right after "&lt;tr&gt;" is a topic, the next
	 * one its finding.
	 */
	public ExecSummaryTableModel(List<String> summarySection) {
		String[] row = null;
		int cell = 0;
		for (String line : summarySection) {
			String d = line.trim();
			if (d.equals("<tr>")) {
				row = new String[] { "", "" };
				cell = 0;
			} else if (d.equals("</tr>")) {
				if (row != null) rows.add(row);
				row = null;
			} else if (d.startsWith("<td") && row != null && d.indexOf('<', d.indexOf('>')) > 0) {
				String s = d.substring(d.indexOf('>') + 1);
				s = s.substring(0, s.indexOf('<'));
				row[Math.min(cell++, 1)] = unescape(s);
			}
		}
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", " ");
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int c) {
		return COLUMNS[c];
	}

	public boolean isCellEditable(int r, int c) {
		return true;
	}

	public Object getValueAt(int r, int c) {
		return rows.get(r)[c];
	}

	public void setValueAt(Object v, int r, int c) {
		rows.get(r)[c] = v == null ? "" : v.toString();
		fireTableCellUpdated(r, c);
	}

	public void addRow() {
		rows.add(new String[] { "", "" });
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public void removeRow(int r) {
		rows.remove(r);
		fireTableRowsDeleted(r, r);
	}

	/**
	 * The summary section as HTML, one tag per line, starting with the summary marker of the
	 * document.
	 */
	public String createTheSummary() {
		StringBuilder sb = new StringBuilder();
		sb.append("<!--zCP3000 Executive Summary -->\n");
		sb.append("<div class=\"summary\">\n<a name=\"_E1\"></a>\n<h1>Executive Summary</h1>\n");
		sb.append("<table class=\"summary\">\n");
		for (String[] row : rows) {
			sb.append("<tr>\n");
			sb.append("<td class=\"topic\">").append(escape(row[0])).append("</td>\n");
			sb.append("<td>").append(escape(row[1])).append("</td>\n");
			sb.append("</tr>\n");
		}
		sb.append("</table>\n</div>");
		return sb.toString();
	}
}
