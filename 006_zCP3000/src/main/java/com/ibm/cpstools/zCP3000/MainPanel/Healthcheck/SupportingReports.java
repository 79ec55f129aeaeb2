/*
 * Shows a sorted list of the names the healthcheck flagged and opens their supporting reports. A
 * name is flagged when it is not hidden and any of its rules reaches the rule minimum. The list is
 * built once, when the window is constructed. Open Reports stores a graph index prefix and graph
 * parameters on the CConst and then builds a GraphSelW with it. That GraphSelW shows either the
 * sysplex reports or the system reports of the matching partition.
 */
package com.ibm.cpstools.zCP3000.MainPanel.Healthcheck;

import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the partitions (or sysplexes) for which the healthcheck hit a rule and opens the reports
 * that support the findings of the chosen one: the system reports of a partition, the sysplex
 * reports of a sysplex.
 */
@SuppressWarnings("serial")
public class SupportingReports extends JFrame implements ActionListener {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	private final CConst cc;
	private final boolean plex;
	final JList<String> names;
	private final JButton openB, closeB;

	public SupportingReports(CConst cc, String healthcheckName) {
		super(healthcheckName + ": Supporting Reports");
		this.cc = cc;
		// Chooses both the results that are read and the kind of reports that Open Reports starts.
		plex = healthcheckName.startsWith("PLEX");
		names = new JList<>(flagged(plex ? cc.getSysplexHealthcheckSettings() : cc.getHealthcheckSettings()).toArray(new String[0]));
		JPanel buttons = new JPanel();
		buttons.add(openB = new JButton("Open Reports"));
		buttons.add(closeB = new JButton("Close"));
		openB.addActionListener(this);
		closeB.addActionListener(this);
		getContentPane().add(new JScrollPane(names), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setIconImage(cc.getzCP3000Icon());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * The names not hidden with at least one rule value at the report threshold.
	 */
	static List<String> flagged(HealthcheckResults results) {
		// Sections and rules are numbered from 1; the scan of a name stops at its first rule that
		// reaches the minimum, e.g. with minimum 2 and values 0, 1, 3 it stops at the third.
		List<String> rtn = new ArrayList<>();
		for (String lp : results.getLpNames()) {
			if (results.isHidden(lp)) continue;
			boolean any = false;
			for (int s = 1; s <= results.getSectionCount() && !any; s++)
				for (int r = 1; r <= results.maxRules && !any; r++)
					any = results.getRuleValue(lp, s, r) >= results.getRuleMinimum();
			if (any) rtn.add(lp);
		}
		Collections.sort(rtn);
		return rtn;
	}

	/**
	 * Open with nothing selected does nothing, and the window stays open after opening reports.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == openB && names.getSelectedValue() != null) open(names.getSelectedValue());
		else if (e.getSource() == closeB) dispose();
	}

	/**
	 * Opens the graph selection for a sysplex name or for a "CPC_LPAR" (or "CPC/LPAR") name.
	 */
	void open(String name) {
		// The sysplex name is passed twice: alone and as a one-element list.
		if (plex) {
			List<String> hptsids = new ArrayList<>(1);
			hptsids.add(name);
			cc.setGraphIndexPrefix("(SYSPLEX=" + name + ") ");
			cc.setGraphParm(new Object[] { name, hptsids });
			cc.setGraphSelWindow(new GraphSelW(new String[] { "com.ibm.cpstools.zCP3000.PlexPanel.PLEX" }, cc, getGraphicsConfiguration()));
			return;
		}
		// Every CPC and system is searched; the first partition whose name matches either form
		// opens, and no match opens nothing.
		for (CEC cec : EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class)) {
			for (SYS sys : cec.getSubSegmentList(SYS.class)) {
				String key = cec.getText("CECID") + "_" + sys.getLPARName();
				String key2 = cec.getText("CECID") + "/" + sys.getLPARName();
				if (!name.equals(key) && !name.equals(key2)) continue;
				List<WORKG> lw = new ArrayList<>(sys.getSubSegmentListWork(sys.getWorkClass()));
				cc.setGraphIndexPrefix("(CPC=" + cec.getText("CECID") + ")(LPAR=" + sys.getLPARName() + ") ");
				// The parameters are the CPC, the system, a copy of its work list, 0 and an empty
				// int array.
				cc.setGraphParm(new Object[] { cec, sys, lw, 0, new int[0] });
				cc.setGraphSelWindow(new GraphSelW(new String[] { "com.ibm.cpstools.zCP3000.SYSPanel.SYS1.SYS1" }, cc, getGraphicsConfiguration()));
				return;
			}
		}
	}
}
