/*
 * A modal dialog, built and shown by the constructor, for the author lines and the numeric
 * defaults kept by ProfileData. Because the dialog is modal, the constructor returns only after it
 * is disposed. OK parses every field first and stores nothing unless all of them parse; Cancel or
 * closing the window discards the edits.
 */
package com.ibm.cpstools.zCP3000.Profile;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The profile dialog: the author lines of the reports and the default values of ProfileData. OK
 * stores what was typed; a value that is not a number is refused with a message.
 */
public class ProfileController implements ActionListener {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	private final CConst cc;
	private final JDialog dialog;
	private final ResourceBundle labels;
	/**
	 * Rows and columns only size the area; more lines can be typed, and setAuthors keeps the first
	 * MAX_AUTHORS.
	 */
	final JTextArea authors = new JTextArea(ProfileData.MAX_AUTHORS, 30);
	/**
	 * There is one field per entry of ProfileData.KEYS, in the same order, so index i maps to
	 * get(i) and set(i).
	 */
	final JTextField[] values = new JTextField[ProfileData.KEYS.length];
	private final JButton ok;
	private final JButton cancel;

	public ProfileController(CConst cc, JFrame parent) {
		this.cc = cc;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.Profile.Profile");
		dialog = new JDialog(parent, labels.getString("title"), true);

		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= ProfileData.MAX_AUTHORS; i++) {
			// Lines are joined with newlines, the last without one: stored lines A, B and two
			// empty ones give "A\nB\n\n", which the trim below turns into "A\nB".
			sb.append(ProfileData.getAuthor(i)).append(i < ProfileData.MAX_AUTHORS ? "\n" : "");
		}
		authors.setText(sb.toString().replaceAll("\n+$", ""));
		JPanel authorPane = new JPanel(new BorderLayout());
		authorPane.setBorder(BorderFactory.createTitledBorder(labels.getString("authors")));
		authorPane.add(new JScrollPane(authors), BorderLayout.CENTER);

		// Zero rows lets the grid grow to any number of label and field pairs, two per row.
		JPanel valuePane = new JPanel(new GridLayout(0, 2, 6, 4));
		valuePane.setBorder(BorderFactory.createTitledBorder(labels.getString("defaults")));
		for (int i = 0; i < values.length; i++) {
			// Each label is looked up in the bundle by the preference key itself.
			valuePane.add(new JLabel(labels.getString(ProfileData.KEYS[i])));
			// Fields start from the stored value or its default; 0.9 shows as "0.9".
			values[i] = new JTextField(Double.toString(ProfileData.get(i)), 8);
			valuePane.add(values[i]);
		}

		JPanel buttons = new JPanel();
		buttons.add(ok = new JButton(labels.getString("OK")));
		buttons.add(cancel = new JButton(labels.getString("Cancel")));
		ok.addActionListener(this);
		cancel.addActionListener(this);

		dialog.getContentPane().add(authorPane, BorderLayout.NORTH);
		dialog.getContentPane().add(valuePane, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.setIconImage(cc.getzCP3000Icon());
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == ok) {
			// A failed apply returns early and leaves the dialog open for correction; a successful
			// OK and Cancel both dispose it.
			if (!apply()) return;
		}
		dialog.dispose();
	}

	/**
	 * Stores the dialog values; false (nothing stored) when a value is not a number.
	 */
	boolean apply() {
		// All fields are parsed into v before any is stored, so one bad field leaves every stored
		// value unchanged; the trim accepts " 0.9 ".
		double[] v = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			try {
				v[i] = Double.parseDouble(values[i].getText().trim());
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(dialog, labels.getString("notNumber") + " " + labels.getString(ProfileData.KEYS[i]),
						labels.getString("title"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		for (int i = 0; i < v.length; i++) {
			ProfileData.set(i, v[i]);
		}
		// An empty area splits into one empty line, which setAuthors treats as no author, clearing
		// all slots.
		ProfileData.setAuthors(authors.getText().split("\n"));
		cc.getMl().add(Message.INFO, labels.getString("saved"));
		return true;
	}
}
