package com.ibm.cpstools.zCP3000.PATHPanel;

import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.PATH;
import com.ibm.cpstools.zCP3000.data.PTHT;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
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
 * The frame of the channel paths: one row per channel path (type 0: DASD paths, otherwise tape
 * paths), and an Analysis button that opens the channel path graphs.
 */
public class PATHFrame extends CP3000Frame {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/** The graph catalog the Analysis button opens. */
	static final String GRAPHS = "com.ibm.cpstools.zCP3000.PATHPanel.PATH1A";

	CConst cc;
	GraphicsConfiguration gc;
	ResourceBundle labels;
	JTable table;
	List<Base> rows;
	private Action action;
	int type;

	public PATHFrame(CConst cc, int type, GraphicsConfiguration gc) {
		super();
		this.cc = cc;
		this.type = type;
		this.gc = gc;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.PATHPanel.PATHPanel");
		EDF edf = EDF.createEDF(cc.getModel());
		rows = new ArrayList<>();
		rows.addAll(type == 0 ? edf.getSubSegmentList(PATH.class) : edf.getSubSegmentList(PTHT.class));
		initialize(labels.getString(type == 0 ? "title" : "titleTape"), "Channel_Panel");
	}

	private void initialize(String title, String help) {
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
	static DefaultTableModel tableModel(List<? extends Base> segments) {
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
		analysis.setEnabled(!rows.isEmpty() && GraphSelW.anyGraphs(GRAPHS, cc));
		return menuBar;
	}

	/**
	 * The row chosen in the table, or the first one.
	 */
	int selectedRow() {
		int r = table.getSelectedRow();
		return r < 0 ? 0 : table.convertRowIndexToModel(r);
	}

	/*
	 * Method requirement of CP3000Frame
	 */
	public Action getAnalysisAction() {
		if (action == null) {
			action = new AbstractAction(labels.getString("Analysis")) {
				public void actionPerformed(ActionEvent evt) {
					// The channel path graphs take the path type.
					cc.setGraphIndexPrefix("");
					cc.setGraphParm(new Object[] { type });
					cc.setCP3kFrame(PATHFrame.this);
					cc.setGraphSelWindow(new GraphSelW(new String[] { GRAPHS }, cc, gc));
				}
			};
		}
		return action;
	}

	/*
	 * Method requirement of CP3000Frame
	 */
	public int getFavNodeNum() {
		return 0;
	}
}
