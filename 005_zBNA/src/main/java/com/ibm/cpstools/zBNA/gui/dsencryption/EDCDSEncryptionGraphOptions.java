/*
 * Offers a choice between graphing all data sets or only key data sets, and keeps that choice in
 * step with the "Graph Key" property of the model that window.getModel(1) returns, to which the
 * panel subscribes on creation.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class EDCDSEncryptionGraphOptions extends JPanel implements PropertyChangeListener {

	DSEncryptionWindow window;

	JRadioButton graphAll;
	JRadioButton graphKey;
	ButtonGroup graphOptionsGroup;

	public EDCDSEncryptionGraphOptions(DSEncryptionWindow window) {
		this.window = window;
		initialize();
	}

	private void initialize() {

		graphAll = new JRadioButton();
		graphAll.setText("All Data Sets");
		graphAll.setOpaque(false);
		graphAll.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
			}

		});

		graphKey = new JRadioButton();
		graphKey.setText("Key Data Sets");
		graphKey.setOpaque(false);
		graphKey.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
			}

		});

		graphOptionsGroup = new ButtonGroup();
		graphOptionsGroup.add(graphAll);
		graphOptionsGroup.add(graphKey);
		// Starts with all data sets selected until the model reports otherwise.
		graphAll.setSelected(true);

		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		// A fixed gridx of 0 with the default relative gridy stacks the buttons in one column.
		gbc.gridx = 0;
		gbc.weightx = 0.0d;
		gbc.weighty = 0.0d;
		this.add(graphAll, gbc);
		this.add(graphKey, gbc);

		((EDCDSEncryptionModel) window.getModel(1)).addPropertyChangeListener(this);
	}

	/**
	 * Selecting one button in the group clears the other, so a single call switches the choice.
	 */
	private void updateGraphKey(boolean newModelVal) {
		if (newModelVal) {
			graphKey.setSelected(true);
		} else {
			graphAll.setSelected(true);
		}
	}

	/**
	 * Ignores every property but "Graph Key"; the printout needs both old and new values to be
	 * non-null, and the new value must be a Boolean.
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		if (evt.getPropertyName() == null) {
			System.out
					.println("Null PropertyChangeEvent Received by EDCDS Graph Options");
		} else if (evt.getPropertyName().equals("Graph Key")) {
			System.out
					.println("Received Property Change event for EDCDS Graph Key"
							+ " Old Value: "
							+ evt.getOldValue().toString()
							+ " New Value: " + evt.getNewValue().toString());
			// Updates only on a mismatch, so a value that already matches the selection leaves the
			// buttons untouched.
			if (graphKey.isSelected() != (Boolean) evt.getNewValue()) {
				updateGraphKey((Boolean) evt.getNewValue());
			}
		}
	}

}
