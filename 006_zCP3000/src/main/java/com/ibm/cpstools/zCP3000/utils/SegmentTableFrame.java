package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Base of the detail frames of the main panel (CPC, system, control unit, tape, channel path):
 * one table row per segment, and an Analysis button that opens the frame's graph catalog. A
 * subclass sets cc, gc, labels and rows, calls initialize(), and sets the graph parameters the
 * catalog takes in prepareGraphs().
 */
public abstract class SegmentTableFrame<T extends Base> extends CP3000Frame {

	protected CConst cc;
	protected GraphicsConfiguration gc;
	protected ResourceBundle labels;
	protected JTable table;
	protected List<T> rows;
	private Action action;
	/** The graph catalog the Analysis button opens. */
	private final String graphs;

	protected SegmentTableFrame(String graphs) {
		super();
		this.graphs = graphs;
	}

	protected void initialize(String title, String help) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		table = new JTable(tableModel(rows));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setAutoCreateRowSorter(true);
		if (table.getRowCount() > 0) table.setRowSelectionInterval(0, 0);
		// Many attributes: the columns keep the width of their content and the table scrolls.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JTableColumnAutoSizer.autoSizeColumns(table);
		table.setPreferredScrollableViewportSize(new Dimension(Math.min(900, table.getPreferredSize().width),
				Math.min(400, Math.max(5, table.getRowCount() + 1) * table.getRowHeight())));
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setJMenuBar(setupMenus());
		setIconImage(cc.getzCP3000Icon());
		setTitle(title);
		cc.getHm().enableHelpOnFrame(getRootPane(), help);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * One row per segment; the columns are the attributes present in any of them, in first-seen
	 * order, after the name of the segment's parent system.
	 */
	protected DefaultTableModel tableModel(List<? extends Base> segments) {
		LinkedHashSet<String> names = new LinkedHashSet<>();
		for (Base b : segments) names.addAll(b.getPresentAttributes());
		Vector<String> cols = new Vector<>(names);
		Vector<Vector<Object>> data = new Vector<>();
		for (Base b : segments) {
			Vector<Object> row = new Vector<>(cols.size());
			for (String c : cols) row.add(b.hasField(c) ? b.getText(c) : "");
			data.add(row);
		}
		return new DefaultTableModel(data, cols) {
			public boolean isCellEditable(int r, int c) {
				return false;
			}
		};
	}

	private JMenuBar setupMenus() {
		JMenuBar menuBar = new JMenuBar();
		AbstractButton analysis;
		if (!Arch.isMac()) {
			analysis = new JButton(getAnalysisAction());
			analysis.setFocusable(false);
			menuBar.add(Box.createHorizontalGlue());
			menuBar.add(analysis);
		} else {
			analysis = new JMenuItem(getAnalysisAction());
			JMenu actionM = new JMenu(labels.getString("AnalysisMenu"));
			actionM.add(analysis);
			menuBar.add(actionM);
		}
		analysis.setEnabled(!rows.isEmpty() && GraphSelW.anyGraphs(graphs, cc));
		return menuBar;
	}

	/**
	 * The row chosen in the table, or the first one.
	 */
	protected int selectedRow() {
		int r = table.getSelectedRow();
		return r < 0 ? 0 : table.convertRowIndexToModel(r);
	}

	/**
	 * Sets the graph index prefix and the graph parameters of cc for the catalog, before the
	 * Analysis button opens it.
	 */
	protected abstract void prepareGraphs();

	/*
	 * Method requirement of CP3000Frame
	 */
	public Action getAnalysisAction() {
		if (action == null) {
			action = new AbstractAction(labels.getString("Analysis")) {
				public void actionPerformed(ActionEvent evt) {
					prepareGraphs();
					cc.setCP3kFrame(SegmentTableFrame.this);
					cc.setGraphSelWindow(new GraphSelW(new String[] { graphs }, cc, gc));
				}
			};
		}
		return action;
	}
}
