package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The radio buttons the user uses to select the graph type (All Data Sets vs
 * Key Data Sets)
 *
 */
public class DSEncryptionGraphOptions extends JPanel implements PropertyChangeListener {

	/** The owning window */
	DSEncryptionWindow window;

	/** Graph All radio button */
	JRadioButton graphAll;
	/** Graph Key radio button */
	JRadioButton graphKey;
	/** Button group to automatically handle radio button action */
	ButtonGroup graphOptionsGroup;

	/**
	 * Constructor.
	 *
	 * @param parent
	 */
	public DSEncryptionGraphOptions(DSEncryptionWindow parent) {
		// The window must be set before initialize runs, because initialize reads its model to
		// register this panel as a listener.
		window = parent;
		initialize();
	}

	/** Initialize everything */
	private void initialize() {

		//All Data Sets
		graphAll = new JRadioButton();
		graphAll.setText("All Data Sets");
		graphAll.setOpaque(false);
		graphAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});

		//Key Data Sets
		graphKey = new JRadioButton();
		graphKey.setText("Key Data Sets");
		graphKey.setOpaque(false);
		graphKey.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});

		//Group of buttons
		graphOptionsGroup = new ButtonGroup();
		// Both buttons share one group, so selecting either one deselects the other.
		graphOptionsGroup.add(graphAll);
		graphOptionsGroup.add(graphKey);

		//Set initial graph option
		graphAll.setSelected(true);

		//Layout
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		// This leaves a 50-pixel gap left and right of each button, and the zero weights keep
		// extra space away from them.
		gbc.insets = new Insets(0, 50, 0, 50);
		gbc.gridx = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;

		// With gridx fixed at 0 and gridy left relative, the buttons stack in one column with All
		// above Key.
		add(graphAll, gbc);
		add(graphKey, gbc);

		//Listen to model
		((DSEncryptionModel) window.getModel()).addPropertyChangeListener(this);
	}

	/***
	* This is the graph summary option menu
	* @param newModelVal If true, graph key data sets
	***/
	private void updateGraphKey(final boolean newModelVal)
	{
		if(newModelVal) {
			graphKey.setSelected(true);
		}
		else {
			// A false value selects All, and the group then clears Key, so exactly one button
			// stays on.
			graphAll.setSelected(true);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events with no property name are logged and dropped, since the name comparison below
		// needs a name.
		if (evt.getPropertyName() == null) {
			System.out.println("Null PropertyChangeEvent Received by DS Encr Graph Options");
			return;
		}

		if (evt.getPropertyName().equals("Graph Key")) {
			System.out.println("Received Property Change event for DS Encr Graph Key Old Value: " + evt.getOldValue().toString()
					+ " New Value: " + evt.getNewValue().toString());
			// The buttons change only when they disagree with the model's new value, so events
			// that match the current display do nothing.
			if (graphKey.isSelected() != ((Boolean) evt.getNewValue()).booleanValue()) {
				updateGraphKey((Boolean) evt.getNewValue());
			}
		}
	}
}
