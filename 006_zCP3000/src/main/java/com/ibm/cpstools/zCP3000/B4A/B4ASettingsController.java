/*
 * Shows a window with two shift choices, one for the "before" data and one for the "after" data,
 * and keeps them in step with the session's B4ASettingsData. The stored shift and the combo index
 * differ by one. Index 0 is the first name in the "Shift" array and stands for ALL (-1); a stored
 * shift of 2 selects index 3. shiftsUpdated loads the boxes from the stored values. Apply writes
 * the selections back and asks the model to update. Both buttons and the window's close box only
 * hide the frame, so show() can bring the same window back.
 */
package com.ibm.cpstools.zCP3000.B4A;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The window of the before-and-after settings: the shift compared in the before and in the after
 * data. Apply stores them in the B4A settings of the session and updates the model views.
 */
public class B4ASettingsController implements ActionListener {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	private final CConst cc;
	private final ResourceBundle labels;
	final JFrame frame;
	final JComboBox<String> beforeShift = new JComboBox<>();
	final JComboBox<String> afterShift = new JComboBox<>();
	private final JButton applyB, closeB;

	/**
	 * labels must be set before shiftsUpdated runs, because it reads the "Shift" names from that
	 * bundle.
	 */
	public B4ASettingsController(CConst cc, GraphicsConfiguration gc) {
		this.cc = cc;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.B4A.B4A");
		frame = new JFrame(labels.getString("Title"), gc);
		shiftsUpdated();
		JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
		fields.add(new JLabel(labels.getString("BeforeShift")));
		fields.add(beforeShift);
		fields.add(new JLabel(labels.getString("AfterShift")));
		fields.add(afterShift);
		JPanel buttons = new JPanel();
		buttons.add(applyB = new JButton(labels.getString("Apply")));
		buttons.add(closeB = new JButton(labels.getString("Close")));
		applyB.addActionListener(this);
		closeB.addActionListener(this);
		frame.getContentPane().add(fields, BorderLayout.CENTER);
		frame.getContentPane().add(buttons, BorderLayout.SOUTH);
		frame.setIconImage(cc.getzCP3000Icon());
		// Hiding keeps the frame and its listeners alive for later show() calls.
		frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		frame.pack();
		frame.setLocationRelativeTo(null);
	}

	public void show() {
		frame.setVisible(true);
		frame.toFront();
	}

	/**
	 * Rebuilds the shift choices (the shift hours may have changed) and selects the stored settings.
	 */
	public void shiftsUpdated() {
		// The array must hold at least stored shift + 2 names, or setSelectedIndex below throws
		// IllegalArgumentException.
		String[] names = RBMap.getCResArray(labels, "Shift");
		// Both boxes are cleared and refilled with the same names, so one index means the same
		// shift in each.
		for (JComboBox<String> cb : new JComboBox[] { beforeShift, afterShift }) {
			cb.removeAllItems();
			for (String n : names) cb.addItem(n);
		}
		B4ASettingsData d = cc.getB4AData();
		beforeShift.setSelectedIndex(d.getShift(true) + 1);
		afterShift.setSelectedIndex(d.getShift(false) + 1);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == applyB) {
			B4ASettingsData d = cc.getB4AData();
			// Index 0 becomes -1 here, which B4ASettingsData.getIntervals reads as every interval.
			d.setShift(true, beforeShift.getSelectedIndex() - 1);
			d.setShift(false, afterShift.getSelectedIndex() - 1);
			cc.getModel().doUpdateMIPSNoChange(new UpdateDescriptor());
		}
		// Reached for Close as well as for Apply, so each button ends by hiding the window.
		frame.setVisible(false);
	}
}
