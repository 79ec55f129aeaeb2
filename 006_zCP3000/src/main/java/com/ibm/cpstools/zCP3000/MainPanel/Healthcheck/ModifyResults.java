/*
 * Lets the user choose which healthcheck rules to force hidden or shown and which partitions to
 * leave out, then stores that choice in the healthcheck results. A name that starts with "PLEX"
 * selects the sysplex results; any other name selects the system results. The rule table reads and
 * writes three section-by-rule boolean arrays: hidden, unhidden and hit. The partition checkboxes
 * are kept in a list. Apply hands both to the results, and either button closes the window.
 */
package com.ibm.cpstools.zCP3000.MainPanel.Healthcheck;

import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The window to hide healthcheck rules and partitions: per rule (section and rule number) whether
 * it is hidden although it was hit, or shown although it was not; per partition whether it is left
 * out. Apply stores the choice in the healthcheck results, which tells the open reports.
 */
@SuppressWarnings("serial")
public class ModifyResults extends JFrame implements ActionListener {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/**
	 * The sysplex or system results; the choice between them depends on the "PLEX" prefix of the
	 * healthcheck name.
	 */
	final HealthcheckResults results;
	/**
	 * Edits in the Hide and Show columns are written into these two arrays, and apply passes the
	 * same arrays to the results.
	 */
	final boolean[][] hidden;
	final boolean[][] unhidden;
	/**
	 * Indexed like hidden and unhidden, because the loop below walks hit's bounds and reads the
	 * other two with the same indexes.
	 */
	final boolean[][] hit;
	final List<JCheckBox> partitions = new ArrayList<>();
	private final JButton applyB, cancelB;

	public ModifyResults(CConst cc, String healthcheckName) {
		super(healthcheckName + ": Hide Rules");
		results = healthcheckName.startsWith("PLEX") ? cc.getSysplexHealthcheckSettings() : cc.getHealthcheckSettings();
		hidden = results.getHiddenRules();
		unhidden = results.getUnhiddenRules();
		// Shown rules at the results' rule minimum, before the correction below.
		hit = results.getShowRules(results.getRuleMinimum());
		// Rules that are shown only because they were unhidden are not hits.
		for (int s = 0; s < hit.length; s++)
			for (int r = 0; r < hit[s].length; r++)
				if (unhidden[s][r] && !hidden[s][r]) hit[s][r] = false;
		JTable rules = new JTable(new RuleModel());
		JPanel lpars = new JPanel(new GridLayout(0, 1));
		lpars.setBorder(BorderFactory.createTitledBorder("Hide partitions"));
		List<String> names = results.getLpNames();
		// Sorts the names, so the checkboxes appear alphabetically; each one starts checked when
		// the partition is already hidden.
		Collections.sort(names);
		for (String lp : names) {
			JCheckBox cb = new JCheckBox(lp, results.isHidden(lp));
			partitions.add(cb);
			lpars.add(cb);
		}
		JPanel buttons = new JPanel();
		buttons.add(applyB = new JButton("Apply"));
		buttons.add(cancelB = new JButton("Cancel"));
		applyB.addActionListener(this);
		cancelB.addActionListener(this);
		getContentPane().add(new JScrollPane(rules), BorderLayout.CENTER);
		getContentPane().add(new JScrollPane(lpars), BorderLayout.EAST);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setIconImage(cc.getzCP3000Icon());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Both buttons close the window; only Apply writes the choice first.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == applyB) apply();
		dispose();
	}

	/**
	 * Rules are stored before partitions; only checked partition names go into the list.
	 */
	void apply() {
		List<String> hiddenLpars = new ArrayList<>();
		for (JCheckBox cb : partitions) if (cb.isSelected()) hiddenLpars.add(cb.getText());
		results.setHideAndUnhideRules(hidden, unhidden, false);
		results.setHidden(hiddenLpars, true);
	}

	/**
	 * One row per rule: section, rule (both from 1), hit, hide, show.
	 */
	class RuleModel extends AbstractTableModel {
		final String[] cols = { "Section", "Rule", "Hit", "Hide", "Show" };

		/**
		 * Sections times rules per section, so at least one section is required, since hidden[0]
		 * is read.
		 */
		public int getRowCount() {
			return hidden.length * hidden[0].length;
		}

		public int getColumnCount() {
			return cols.length;
		}

		public String getColumnName(int c) {
			return cols[c];
		}

		/**
		 * Integer columns show as numbers and Boolean columns as checkboxes in a JTable.
		 */
		public Class<?> getColumnClass(int c) {
			return c < 2 ? Integer.class : Boolean.class;
		}

		/**
		 * Only Hide and Show are editable, so setValueAt sees only columns 3 and 4.
		 */
		public boolean isCellEditable(int r, int c) {
			return c >= 3;
		}

		/**
		 * Rows run section by section; with 20 rules per section, row 45 gives s=2 and rule=5,
		 * shown as Section 3, Rule 6.
		 */
		public Object getValueAt(int r, int c) {
			int s = r / hidden[0].length;
			int rule = r % hidden[0].length;
			switch (c) {
			case 0: return s + 1;
			case 1: return rule + 1;
			case 2: return hit[s][rule];
			case 3: return hidden[s][rule];
			default: return unhidden[s][rule];
			}
		}

		public void setValueAt(Object v, int r, int c) {
			int s = r / hidden[0].length;
			int rule = r % hidden[0].length;
			if (c == 3) hidden[s][rule] = (Boolean) v;
			else unhidden[s][rule] = (Boolean) v;
		}
	}
}
