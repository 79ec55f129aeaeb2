/*
 * Offers a modal dialog to add a named workload with a fixed MIPS value to one system of the
 * model. systemNames fills a list of systems and a parallel list of "CECID/SYSID" labels, so combo
 * index i picks systems.get(i). OK parses and checks the input, then calls add. add builds one
 * MIPS value per period, picks the pool field from the system's first-interval engine counts,
 * inserts the segment inside an undo bracket and then updates the MIPS.
 */
package com.ibm.cpstools.zCP3000.ConvCP;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * CP mode: adds a new workload to a system. The workload uses the given MIPS in every period, on
 * the IFL pool of an IFL system and on the CP pool otherwise.
 */
public class AddWorkloadController implements ActionListener {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	private final CConst cc;
	private final ResourceBundle labels;
	/**
	 * Same order as the combo entries; it must be filled by systemNames before target is built.
	 */
	final List<SYS> systems = new ArrayList<>();
	final JDialog dialog;
	final JComboBox<String> target;
	final JTextField name = new JTextField(16);
	final JTextField mips = new JTextField("100", 8);
	private final JButton okB, cancelB;

	public AddWorkloadController(CConst cc, GraphicsConfiguration gc) {
		this.cc = cc;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.ConvCP.messages");
		target = new JComboBox<>(systemNames(cc, systems));
		JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
		fields.add(new JLabel(labels.getString("Target")));
		fields.add(target);
		fields.add(new JLabel(labels.getString("Workload")));
		fields.add(name);
		fields.add(new JLabel(labels.getString("MIPS")));
		fields.add(mips);
		okB = new JButton(labels.getString("OK"));
		cancelB = new JButton(labels.getString("Cancel"));
		// With no systems the selected index would be -1, so OK stays disabled and systems.get is
		// never reached.
		okB.setEnabled(!systems.isEmpty());
		dialog = buildDialog(labels.getString("AddTitle"), fields, okB, cancelB, this, gc);
		// The dialog is modal, so this call blocks until the dialog is disposed, and the
		// constructor returns only after that.
		dialog.setVisible(true);
	}

	/**
	 * The modal dialog of a controller: the fields above, OK and Cancel below, both sent to the
	 * listener. It comes back packed and centred, not yet shown.
	 */
	static JDialog buildDialog(String title, JPanel fields, JButton okB, JButton cancelB, ActionListener l,
			GraphicsConfiguration gc) {
		JPanel buttons = new JPanel();
		buttons.add(okB);
		buttons.add(cancelB);
		okB.addActionListener(l);
		cancelB.addActionListener(l);
		JDialog dialog = new JDialog((java.awt.Frame) null, title, true, gc);
		dialog.getContentPane().add(fields, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		// Closing the window disposes it without calling add, the same as Cancel.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		return dialog;
	}

	/**
	 * "CECID/SYSID" of every system of the model, filling systems in the same order.
	 */
	static String[] systemNames(CConst cc, List<SYS> systems) {
		List<String> names = new ArrayList<>();
		for (CEC cec : EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class)) {
			for (SYS sys : cec.getSubSegmentList(SYS.class)) {
				systems.add(sys);
				names.add(cec.getText("CECID") + "/" + sys.getText("SYSID"));
			}
		}
		return names.toArray(new String[0]);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okB) {
			double m;
			try {
				m = Double.parseDouble(mips.getText().trim());
			} catch (NumberFormatException nfe) {
				// Unparsable text becomes -1, so it fails the same check as a negative number. For
				// example "abc" is rejected while "0" is accepted.
				m = -1;
			}
			if (m < 0 || name.getText().trim().length() == 0) {
				JOptionPane.showMessageDialog(dialog, labels.getString("NotValid"), labels.getString("AddTitle"), JOptionPane.ERROR_MESSAGE);
				// Returning without dispose leaves the dialog open so the user can correct the
				// fields.
				return;
			}
			add(cc, systems.get(target.getSelectedIndex()), name.getText().trim(), m);
		}
		dialog.dispose();
	}

	/**
	 * Inserts the workload (one undo step) and updates the MIPS.
	 */
	static void add(CConst cc, SYS sys, String wdesc, double m) {
		int periods = EDF.createEDF(cc.getModel()).getHead().getInt("WNPER");
		StringBuilder sb = new StringBuilder();
		// Writes periods + 1 values. With WNPER 3 and m 100 the text is "100.0 100.0 100.0 100.0",
		// because appending a double gives "100.0".
		for (int i = 0; i <= periods; i++) sb.append(i == 0 ? "" : " ").append(m);
		Base work = sys.createOrphanSegment(sys.getWork());
		work.setText("WDESC", wdesc);
		// Chooses the IFL field when the first interval has fewer LPPRC than LPPRL engines, for
		// example 0 against 2. Equal counts choose the CP field.
		boolean iflSys = sys.getVector("LPPRC").i(0) < sys.getVector("LPPRL").i(0);
		work.setText(iflSys ? "WCPUPL" : "WCPUPC", sb.toString());
		UpdateDescriptor ud = new UpdateDescriptor();
		// Brackets the insert so it undoes as one step. doUpdateMIPS runs afterwards, outside the
		// bracket, with the same descriptor passed to insertSegment.
		cc.getModel().undo.startMulti();
		sys.insertSegment(cc, work, RBMap.getRB("com.ibm.cpstools.zCP3000.ConvCP.messages").getString("UndoAdd"), ud);
		cc.getModel().undo.endMulti();
		cc.getModel().doUpdateMIPS(ud);
	}
}
