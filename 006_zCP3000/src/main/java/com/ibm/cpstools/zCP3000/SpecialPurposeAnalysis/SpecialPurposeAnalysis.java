/*
 * Builds and shows a window listing, for one CPC, each workload's CPU seconds that could move to a
 * zAAP (type 0) or a zIIP (any other type), read at the CPC's interval. The constructor fills a
 * read-only table from tableModel, then builds a menu bar holding one Analysis action. That action
 * stores the CPC, type and before flag on the shared CConst and opens the graph selection window
 * for the special purpose catalog.
 */
package com.ibm.cpstools.zCP3000.SpecialPurposeAnalysis;

import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;

import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * zAAP (type 0) or zIIP (type 1) analysis of a CPC: the workloads with the CPU seconds that could
 * run on the specialty engine, at the CPC's interval, and an Analysis button for the special
 * purpose graphs.
 */
@SuppressWarnings("serial")
public class SpecialPurposeAnalysis extends CP3000Frame {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/** The graph catalog the Analysis button opens. */
	static final String GRAPHS = "com.ibm.cpstools.zCP3000.SpecialPurposeAnalysis.SpecialPurpose";

	/**
	 * Set once by the constructor; before is read only when the Analysis action builds its graph
	 * parameters.
	 */
	private final CConst cc;
	private final CEC cec;
	private final int type;
	private final boolean before;
	private final GraphicsConfiguration gc;
	/**
	 * Created lazily by getAnalysisAction, so the button or menu item and any later caller share
	 * one instance.
	 */
	private Action action;
	final DefaultTableModel model;

	public SpecialPurposeAnalysis(CConst cc, CEC cec, int type, boolean before, GraphicsConfiguration gc) {
		super();
		this.cc = cc;
		this.cec = cec;
		this.type = type;
		this.before = before;
		this.gc = gc;
		model = tableModel(cec, type);
		getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
		setJMenuBar(setupMenus());
		setTitle(cec.getText("CECID") + ": " + (type == 0 ? "zAAP" : "zIIP") + " Analysis");
		setIconImage(cc.getzCP3000Icon());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		cc.getHm().enableHelpOnFrame(getRootPane(), "Main_Panel");
		// pack runs after the table and menu bar are added so the size fits them, and the frame is
		// already visible when the constructor returns.
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * One row per workload with potential time: system, workload, potential CPU seconds.
	 */
	static DefaultTableModel tableModel(CEC cec, int type) {
		// Every potential time below is read at this single interval index of the CPC.
		int intv = cec.getInterval();
		List<WORKG> works = new ArrayList<>();
		// In PA or B4A mode the workloads are taken from the CEC itself; otherwise they are
		// gathered system by system, which is what gives rows a SYSID.
		if (cec.inPAMode() || cec.inB4AMode()) {
			works.addAll(cec.getSubSegmentListWork(cec.getWorkClass()));
		} else {
			for (SYS sys : cec.getSubSegmentList(SYS.class)) works.addAll(sys.getSubSegmentListWork(sys.getWorkClass()));
		}
		Vector<Vector<Object>> rows = new Vector<>();
		for (WORKG w : works) {
			// Type 0 picks the zAAP figure; every other type value picks zIIP, as the title does.
			// Workloads with zero or negative potential are dropped, so a CPC without any gives an
			// empty table.
			double t = (type == 0 ? w.getzAAPPotentialTime(cec) : w.getzIIPPotentialTime(cec)).i(intv);
			if (t <= 0.0) continue;
			Vector<Object> row = new Vector<>(3);
			// Blank when the workload's parent is the CEC or null, as in PA or B4A mode.
			row.add(w.getParent() == cec || w.getParent() == null ? "" : w.getParent().getText("SYSID"));
			row.add(w.getText("WDESC"));
			row.add(CDouble.toString(t, 1));
			rows.add(row);
		}
		Vector<String> cols = new Vector<>();
		cols.add("SYSID");
		cols.add("Workload");
		cols.add((type == 0 ? "zAAP" : "zIIP") + " potential (CPU s)");
		// Cells are not editable.
		return new DefaultTableModel(rows, cols) {
			public boolean isCellEditable(int r, int c) {
				return false;
			}
		};
	}

	private JMenuBar setupMenus() {
		JMenuBar menuBar = new JMenuBar();
		AbstractButton analysis;
		// Outside macOS the action is a button pushed to the right of the menu bar by the glue; on
		// macOS it becomes an item of an Analysis menu.
		if (!Arch.isMac()) {
			analysis = new JButton(getAnalysisAction());
			analysis.setFocusable(false);
			menuBar.add(Box.createHorizontalGlue());
			menuBar.add(analysis);
		} else {
			analysis = new JMenuItem(getAnalysisAction());
			JMenu actionM = new JMenu("Analysis");
			actionM.add(analysis);
			menuBar.add(actionM);
		}
		// Disabled when the catalog holds no graphs for this CConst.
		analysis.setEnabled(GraphSelW.anyGraphs(GRAPHS, cc));
		return menuBar;
	}

	/*
	 * Method requirement of CP3000Frame
	 */
	public Action getAnalysisAction() {
		if (action == null) {
			action = new AbstractAction("Analysis") {
				public void actionPerformed(ActionEvent evt) {
					// The prefix, the parameter array and this frame are stored on the shared
					// CConst before the selection window is created from it; the array order is
					// cec, type, before.
					cc.setGraphIndexPrefix("(CPC=" + cec.getText("CECID") + ") ");
					cc.setGraphParm(new Object[] { cec, type, before });
					cc.setCP3kFrame(SpecialPurposeAnalysis.this);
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
