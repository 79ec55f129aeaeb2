/*
 * Shows, for each system of a CPC, the general-purpose MIPS it used at the CPC's interval and the
 * part a zIIP could take at a user-chosen percentage. The MIPS are read once in the constructor
 * into an array parallel to the system list. Moving the spinner only refreshes the table, so the
 * eligible column is recomputed from the new percentage while the used MIPS stay fixed.
 */
package com.ibm.cpstools.zCP3000.ZiipAnalysis;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.AbstractTableModel;

/**
 * zIIP analysis for DRDA and IPSec work of a CPC: per system the GCP MIPS used at the CPC's
 * interval, and the MIPS a zIIP could take for the share of that work the user expects to be DRDA
 * or IPSec (zIIP eligible).
 */
@SuppressWarnings("serial")
public class IPSecAnalysis extends JFrame implements ActionListener {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	final List<SYS> systems;
	final double[] mips;
	/**
	 * Starts at 40 and ranges from 0 to 100 in steps of 5; its values are Integer, which eligible
	 * casts to.
	 */
	final JSpinner share = new JSpinner(new SpinnerNumberModel(40, 0, 100, 5));
	final MipsModel model = new MipsModel();
	private final JButton closeB;

	public IPSecAnalysis(CConst cc, CEC cec, CP3000Frame parent) {
		super(cec.getText("CECID") + ": zIIP IPSec/DRDA Analysis");
		systems = cec.getSubSegmentList(SYS.class);
		MipsConsumed mc = cc.getMCC(false).getMc(cec);
		int intv = cec.getInterval();
		mips = new double[systems.size()];
		// mips[i] belongs to systems.get(i), looked up by LPAR name and read at interval index
		// intv.
		for (int i = 0; i < mips.length; i++) mips[i] = mc.getCpMipsUsed(systems.get(i).getLPARName()).i(intv);
		JPanel top = new JPanel();
		top.add(new JLabel("Share of the GCP work that is DRDA or IPSec (%)"));
		top.add(share);
		// Refreshing the whole table makes each row recompute its eligible MIPS from the new
		// share.
		share.addChangeListener(e -> model.fireTableDataChanged());
		JPanel buttons = new JPanel();
		buttons.add(closeB = new JButton("Close"));
		closeB.addActionListener(this);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setIconImage(cc.getzCP3000Icon());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	/**
	 * The Close button is the only source this listener is registered on, so any action here
	 * disposes the frame.
	 */
	public void actionPerformed(ActionEvent e) {
		dispose();
	}

	/**
	 * The zIIP eligible MIPS of system i at the chosen share.
	 */
	double eligible(int i) {
		// Example: 250 MIPS used at a share of 40 gives 250 * 40 / 100 = 100.0 eligible MIPS.
		return mips[i] * ((Integer) share.getValue()) / 100.0;
	}

	class MipsModel extends AbstractTableModel {
		final String[] cols = { "SYSID", "GCP MIPS used", "zIIP eligible MIPS" };

		public int getRowCount() {
			return systems.size();
		}

		public int getColumnCount() {
			return cols.length;
		}

		public String getColumnName(int c) {
			return cols[c];
		}

		/**
		 * Column 0 is the system ID, column 1 the stored MIPS, and any other column the eligible
		 * MIPS at the current share.
		 */
		public Object getValueAt(int r, int c) {
			switch (c) {
			case 0: return systems.get(r).getText("SYSID");
			case 1: return CDouble.toString(mips[r], 1);
			default: return CDouble.toString(eligible(r), 1);
			}
		}
	}
}
