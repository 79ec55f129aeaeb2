/*
 * Builds a modal dialog that shows the model as a tree of enterprise, CPCs, systems, workload
 * names and CFs. The user attaches annual growth rates to nodes of that tree. The tree's TreeNode
 * objects are the shared state: Set and Clear change the selected node. On OK, convert checks the
 * entries, rewrites each node's own annual rate in place as a per-period rate, and then passes the
 * root to ConvertPA2CP together with the start date, period length, period count and bounds. The
 * dialog closes only when convert succeeds.
 */
package com.ibm.cpstools.zCP3000.ConvCP;

import com.ibm.cpstools.utils.Compound;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrame;
import com.ibm.cpstools.zCP3000.ModelLoad.ConvertPA2CP;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.WaitCursor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.tree.DefaultTreeModel;

/**
 * The dialog that converts a PA model to capacity planning (or, on a CP model, respecifies its
 * growth): the start date, the length of a period in months, the number of periods, the growth
 * bounds, and the annual growth of the enterprise, of each CPC, system, workload and CF. OK runs
 * the conversion.
 */
public class ConvCPPanelController implements ActionListener {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	private final CConst cc;
	private final ResourceBundle labels;
	final JDialog dialog;
	final TreeNode root;
	final JTree tree;
	final JTextField startDate = new JTextField(10);
	/**
	 * Period length in months, from 1 to 12, with a default of 12; convert reads the value as an
	 * Integer.
	 */
	final JSpinner length = new JSpinner(new SpinnerNumberModel(12, 1, 12, 1));
	/**
	 * Number of periods, from 1 to 20, with a default of 3.
	 */
	final JSpinner periods = new JSpinner(new SpinnerNumberModel(3, 1, 20, 1));
	/**
	 * Growth bounds are entered in percent; convert divides the value by 100, so "10" becomes 0.1.
	 */
	final JTextField bounds = new JTextField("10", 5);
	/**
	 * Annual growth is entered in percent; Set divides it by 100 before storing it on the selected
	 * node.
	 */
	final JTextField rate = new JTextField("0", 5);
	private final JButton setB, clearB, okB, cancelB;

	public ConvCPPanelController(CConst cc, CP2KFrame frame) {
		this.cc = cc;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.ConvCP.messages");
		root = buildTree(cc);
		tree = new JTree(new DefaultTreeModel(root));
		// Preselects the enterprise row, so Set applies to the whole model until another node is
		// picked.
		tree.setSelectionRow(0);
		// Defaults to today's date, in the same yyyy-MM-dd pattern that convert parses.
		startDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

		JPanel parms = new JPanel(new GridLayout(0, 2, 6, 4));
		parms.add(new JLabel(labels.getString("StartDate")));
		parms.add(startDate);
		parms.add(new JLabel(labels.getString("PeriodLength")));
		parms.add(length);
		parms.add(new JLabel(labels.getString("Periods")));
		parms.add(periods);
		parms.add(new JLabel(labels.getString("Bounds")));
		parms.add(bounds);
		parms.add(new JLabel(labels.getString("AnnualGrowth")));
		parms.add(rate);
		JPanel rateButtons = new JPanel();
		rateButtons.add(setB = new JButton(labels.getString("SetGrowth")));
		rateButtons.add(clearB = new JButton(labels.getString("ClearGrowth")));
		JPanel right = new JPanel(new BorderLayout());
		right.add(parms, BorderLayout.NORTH);
		right.add(rateButtons, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(okB = new JButton(labels.getString("OK")));
		buttons.add(cancelB = new JButton(labels.getString("Cancel")));
		// One listener serves all four buttons; actionPerformed tells them apart by the event
		// source.
		for (JButton b : new JButton[] { setB, clearB, okB, cancelB }) b.addActionListener(this);

		// The dialog is modal, so setVisible at the end of the constructor blocks the caller until
		// the dialog is disposed; everything must be built before that call.
		dialog = new JDialog(frame, labels.getString("Title"), true);
		dialog.getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
		dialog.getContentPane().add(right, BorderLayout.EAST);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		// Closing the window acts like Cancel: it disposes the dialog without converting.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.pack();
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}

	/**
	 * The enterprise, its CPCs (without generated CF-only CPCs), their systems with one node per
	 * workload name (periods of a workload share a node) and their CFs.
	 */
	static TreeNode buildTree(CConst cc) {
		EDF edf = EDF.createEDF(cc.getModel());
		TreeNode root = new TreeNode(edf.getHead().getText("ENT"), null);
		for (CEC cec : edf.getSubSegmentList(CEC.class)) {
			// A CPC is skipped only when it has an ORIGIN field equal to GENCF; the hasField check
			// runs first.
			if (cec.hasField("ORIGIN") && "GENCF".equals(cec.getText("ORIGIN"))) continue;
			TreeNode ctn = new TreeNode(cec.getText("CECID"), list(cec));
			root.add(ctn);
			for (SYS sys : cec.getSubSegmentList(SYS.class)) {
				TreeNode stn = new TreeNode(sys.getText("SYSID"), list(sys));
				ctn.add(stn);
				// A LinkedHashMap keeps workload names in first-seen order. For example, WDESC
				// "A.B.1" and "A.B.2" both map to "A.B", so one node holds both segments.
				Map<String, List<Base>> works = new LinkedHashMap<>();
				for (WORKG w : sys.getSubSegmentListWork(sys.getWorkClass())) {
					String name = baseName(w.getText("WDESC"));
					works.computeIfAbsent(name, k -> new ArrayList<>()).add(w);
				}
				for (Map.Entry<String, List<Base>> e : works.entrySet()) stn.add(new TreeNode(e.getKey(), e.getValue()));
			}
			for (CF cf : cec.getSubSegmentList(CF.class)) ctn.add(new TreeNode(cf.getText("CFNAME"), list(cf)));
		}
		return root;
	}

	/**
	 * Wraps one segment as the single-entry user object of a tree node.
	 */
	private static List<Base> list(Base b) {
		List<Base> l = new ArrayList<>(1);
		l.add(b);
		return l;
	}

	/**
	 * A workload name without its trailing period number ("A.B.2" gives "A.B").
	 */
	static String baseName(String wdesc) {
		// The name is cut only when it has at least two dots. "A.B.2" becomes "A.B", but "A.2" and
		// "A" are returned unchanged.
		if (wdesc.chars().filter(ch -> ch == '.').count() > 1) return wdesc.substring(0, wdesc.lastIndexOf('.'));
		return wdesc;
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		// With nothing selected, Set and Clear act on the root, so the rate applies to the whole
		// enterprise.
		TreeNode sel = tree.getLastSelectedPathComponent() instanceof TreeNode ? (TreeNode) tree.getLastSelectedPathComponent() : root;
		if (src == setB) {
			try {
				// "5" is stored as 0.05, the node's own single rate, and any per-period array is
				// dropped. A non-number leaves the node unchanged and shows an error, but the tree
				// is still refreshed.
				sel.setOnePercent(Double.parseDouble(rate.getText().trim()) / 100.0);
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(dialog, labels.getString("NotNumber"), labels.getString("Title"), JOptionPane.ERROR_MESSAGE);
			}
			((DefaultTreeModel) tree.getModel()).nodeStructureChanged(root);
		} else if (src == clearB) {
			// Removes the node's own growth, so its label shows the inherited rate after the
			// refresh.
			sel.clearGrowth();
			((DefaultTreeModel) tree.getModel()).nodeStructureChanged(root);
		} else if (src == okB) {
			// The dialog stays open when convert returns false, so the user can correct the
			// entries.
			if (convert()) dialog.dispose();
		} else {
			// Cancel is the only other source.
			dialog.dispose();
		}
	}

	/**
	 * Converts the annual rates of the nodes to rates per period and runs the conversion; false when
	 * an entry is not valid.
	 */
	boolean convert() {
		Date date;
		double bnds;
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Strict parsing rejects dates such as "2024-02-30" instead of rolling them into
			// March.
			df.setLenient(false);
			date = df.parse(startDate.getText().trim());
			bnds = Double.parseDouble(bounds.getText().trim()) / 100.0;
		} catch (ParseException | NumberFormatException ex) {
			// Either parse failure shows the same message and returns before any node is changed.
			JOptionPane.showMessageDialog(dialog, labels.getString("NotValid"), labels.getString("Title"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		int len = (Integer) length.getValue();
		int per = (Integer) periods.getValue();
		// Only nodes with their own single rate are converted. Inheriting nodes pick up their
		// ancestor's converted rate, and per-period arrays are left as they are because
		// getOwnOnePercent returns null for them.
		for (Enumeration<?> en = root.breadthFirstEnumeration(); en.hasMoreElements();) {
			TreeNode tn = (TreeNode) en.nextElement();
			Double annual = tn.getOwnOnePercent();
			if (annual != null) tn.setOnePercent(Compound.periodic(annual, len));
		}
		WaitCursor.wait(dialog.getRootPane());
		// A model that is already valid for capacity planning is respecified rather than converted
		// again.
		if (cc.getModel().isCPValid()) {
			ConvertPA2CP.respecify(cc, date, len, per, root, bnds);
		} else {
			ConvertPA2CP.convert(cc, date, len, per, root, bnds);
		}
		WaitCursor.clear(dialog.getRootPane());
		// Returns true whenever the date and bounds parsed.
		return true;
	}
}
