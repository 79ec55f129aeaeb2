package com.ibm.cpstools.zCP3000.CECPanel;

import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.SYS;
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
 * The frame of an LPAR-mode CPC: one row per partition (SYS and CF) of the CPC, and an Analysis
 * button that opens the CPC graphs for it.
 */
public class CECFrame extends CP3000Frame {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/** The graph catalog the Analysis button opens. */
	static final String GRAPHS = "com.ibm.cpstools.zCP3000.CECPanel.CEC1";

	CConst cc;
	GraphicsConfiguration gc;
	ResourceBundle labels;
	JTable table;
	List<Base> rows;
	private Action action;
	CEC cec;
	boolean before;

	public CECFrame(CConst cc, CEC cec, boolean before, GraphicsConfiguration gc) {
		super();
		this.cc = cc;
		this.cec = cec;
		this.before = before;
		this.gc = gc;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CECPanel.CECPanel");
		rows = new ArrayList<>();
		rows.addAll(cec.getSubSegmentList(SYS.class));
		rows.addAll(cec.getSubSegmentList(CF.class));
		initialize(cec.getText("CECID") + ": " + labels.getString("title"), "CPC_Panel");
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
					// The CPC graphs take the CPC itself as their parameter.
					cc.setGraphIndexPrefix("(CPC=" + cec.getText("CECID") + ") ");
					cc.setGraphParm(cec);
					cc.setCP3kFrame(CECFrame.this);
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
		return cc.getModel().isQMValid() ? 0 : 2;
	}
}
