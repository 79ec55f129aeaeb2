package com.ibm.cpstools.zCP3000.MainPanel.Healthcheck;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * "Hide rule..." of a healthcheck report: a window listing the rules of the healthcheck, where a
 * rule can be hidden although it is flagged, or shown although it is below the threshold, and
 * partitions can be left out. Apply stores the choice in the healthcheck results, which tell the
 * open reports to redraw.
 */
public class ModifyResults extends JFrame {

	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n\n";
	}

	private static final long serialVersionUID = 1L;

	private final HealthcheckResults results;
	private final DefaultTableModel rules;
	private final DefaultTableModel lpars;

	/**
	 * @param cc the CConst
	 * @param healthcheckName the report: PLEX1021 is the sysplex healthcheck, the others the
	 *        partition healthcheck
	 */
	public ModifyResults(CConst cc, String healthcheckName) {
		super(healthcheckName + " : " + RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("gtwActionHideRule"));
		results = healthcheckName.startsWith("PLEX") ? cc.getSysplexHealthcheckSettings() : cc.getHealthcheckSettings();
		if (cc.getzCP3000Icon() != null)
			setIconImage(cc.getzCP3000Icon());

		rules = new DefaultTableModel(new Object[] { "Section", "Rule", "Value", "Hide", "Show" }, 0) {
			private static final long serialVersionUID = 1L;
			@Override
			public Class<?> getColumnClass(int c) {
				return c < 3 ? Integer.class : Boolean.class;
			}
			@Override
			public boolean isCellEditable(int r, int c) {
				return c >= 3;
			}
		};
		boolean[][] hidden = results.getHiddenRules();
		boolean[][] unhidden = results.getUnhiddenRules();
		for (int s = 0; s < hidden.length; s++)
			for (int r = 0; r < hidden[s].length; r++) {
				int value = 0;
				for (String lp : results.getLpNames())
					value = Math.max(value, results.getRuleValue(lp, s + 1, r + 1));
				if (value > 0 || hidden[s][r] || unhidden[s][r])
					rules.addRow(new Object[] { s + 1, r + 1, value, hidden[s][r], unhidden[s][r] });
			}

		lpars = new DefaultTableModel(new Object[] { "Partition", "Hide" }, 0) {
			private static final long serialVersionUID = 1L;
			@Override
			public Class<?> getColumnClass(int c) {
				return c == 0 ? String.class : Boolean.class;
			}
			@Override
			public boolean isCellEditable(int r, int c) {
				return c == 1;
			}
		};
		for (String lp : results.getLpNames())
			lpars.addRow(new Object[] { lp, results.isHidden(lp) });

		JPanel tables = new JPanel(new GridLayout(1, 2));
		tables.add(new JScrollPane(new JTable(rules)));
		tables.add(new JScrollPane(new JTable(lpars)));
		getContentPane().add(tables, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton apply = new JButton("Apply");
		apply.addActionListener(e -> {
			apply();
			dispose();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		buttons.add(apply);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Stores the hidden and shown rules and the hidden partitions of the window.
	 */
	void apply() {
		boolean[][] hidden = results.getHiddenRules();
		boolean[][] unhidden = results.getUnhiddenRules();
		for (int row = 0; row < rules.getRowCount(); row++) {
			int s = (Integer) rules.getValueAt(row, 0) - 1;
			int r = (Integer) rules.getValueAt(row, 1) - 1;
			hidden[s][r] = (Boolean) rules.getValueAt(row, 3);
			unhidden[s][r] = (Boolean) rules.getValueAt(row, 4);
		}
		results.setHideAndUnhideRules(hidden, unhidden, false);
		List<String> hiddenLpars = new ArrayList<String>();
		for (int row = 0; row < lpars.getRowCount(); row++)
			if ((Boolean) lpars.getValueAt(row, 1))
				hiddenLpars.add((String) lpars.getValueAt(row, 0));
		results.setHidden(hiddenLpars, true);
	}
}
