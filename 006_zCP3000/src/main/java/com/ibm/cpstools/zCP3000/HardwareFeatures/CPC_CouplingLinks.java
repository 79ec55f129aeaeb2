package com.ibm.cpstools.zCP3000.HardwareFeatures;

import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CFPanel.Link.LinkMapTM;
import com.ibm.cpstools.zCP3000.CFPanel.Link.LinkMapTable;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFL;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

/**
 * The coupling links of one CPC: one row per CFL whose system or CF partition is on the CPC, in
 * the columns of the sysplex link map, and an Analysis button for the CPC link graphs.
 */
public class CPC_CouplingLinks extends CP3000Frame {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/** The graph catalog the Analysis button opens. */
	static final String GRAPHS = "com.ibm.cpstools.zCP3000.HardwareFeatures.CPCLinks";

	private final CConst cc;
	private final String cecid;
	private Action action;
	LinkMapTM tm;

	public CPC_CouplingLinks(CConst cc, String cecid, String title) {
		super();
		this.cc = cc;
		this.cecid = cecid;
		List<Object[]> rows = getLinks(cc, cecid);
		String[] cols = RBMap.getCResArray(RBMap.getRB("com.ibm.cpstools.zCP3000.HardwareFeatures.SysplexLinkMap"), "ColumnHdr");
		tm = new LinkMapTM(Math.max(1, rows.size()), cols);
		for (int r = 0; r < rows.size(); r++) {
			// LinkMapTM's setValueAt keeps only a channel subsystem digit ("0".."2") in column 6,
			// where this view shows the CF's CPC: a digit marks the cell filled, then the CPC
			// name takes its place
			for (int c = 0; c < rows.get(r).length && c < cols.length; c++) tm.setValueAt(c == LinkMapTM.CFCECID ? "0" : rows.get(r)[c], r, c);
			tm.getRowData(r)[LinkMapTM.CFCECID] = rows.get(r)[LinkMapTM.CFCECID];
		}
		LinkMapTable table = new LinkMapTable(tm);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setJMenuBar(setupMenus());
		setTitle(cecid + ": " + title);
		setIconImage(cc.getzCP3000Icon());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		cc.getHm().enableHelpOnFrame(getRootPane(), "Coupling_Links");
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * The CPC has coupling link data when some CFL has its system or its CF on it.
	 */
	public static boolean isValid(CConst cc, String cecid) {
		return !getLinks(cc, cecid).isEmpty();
	}

	public static String whyNotValid(String cecid) {
		return MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.HardwareFeatures.HardwareFeatures").getString("NoLinks"),
				cecid);
	}

	/**
	 * One row per CFL of the CPC in LinkMapTM column order: SYSID, CECID, HAID, HAPN, CHPID, sysplex,
	 * CF CECID, CFAID, CFAPN, CF CHPID, CFNAME.
	 */
	static List<Object[]> getLinks(CConst cc, String cecid) {
		List<Object[]> rows = new ArrayList<>();
		for (CF cf : EDF.createEDF(cc.getModel()).getSubSegmentList(CF.class)) {
			String cfCec = cf.getParent().getText("CECID");
			for (CFL cfl : cf.getCFL()) {
				String sysid = cfl.getText("SYSID");
				String sysCec = null;
				List<SYSG> found = SYS.findSYS(cc, sysid);
				for (SYSG sys : found == null ? new ArrayList<SYSG>() : found) {
					if (sys.getParent() != null) sysCec = sys.getParent().getText("CECID");
				}
				if (!cecid.equals(cfCec) && !cecid.equals(sysCec)) continue;
				rows.add(new Object[] { sysid, sysCec, cfl.getText("HAID"), cfl.getText("HAPN"), cfl.getText("HCPI"),
						cf.getText("HPTSID"), cfCec, cfl.getText("CFAID"), cfl.getText("CFAPN"), cfl.getText("CFCPI"),
						cf.getText("CFNAME") });
			}
		}
		return rows;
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
			JMenu actionM = new JMenu(getAnalysisAction().getValue(Action.NAME).toString());
			actionM.add(analysis);
			menuBar.add(actionM);
		}
		analysis.setEnabled(GraphSelW.anyGraphs(GRAPHS, cc));
		return menuBar;
	}

	/*
	 * Method requirement of CP3000Frame
	 */
	public Action getAnalysisAction() {
		if (action == null) {
			action = new AbstractAction(RBMap.getRB("com.ibm.cpstools.zCP3000.HardwareFeatures.HardwareFeatures").getString("Analysis")) {
				public void actionPerformed(ActionEvent evt) {
					cc.setGraphIndexPrefix("(CPC=" + cecid + ") ");
					cc.setGraphParm(new Object[] { cecid });
					cc.setCP3kFrame(CPC_CouplingLinks.this);
					cc.setGraphSelWindow(new GraphSelW(new String[] { GRAPHS }, cc, getGraphicsConfiguration()));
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
