/*
 * Shows two mutually exclusive radio buttons, "All Data Sets" and "Key Data Sets", stacked in one
 * column, and keeps their selection in step with the window's EDCModel. The panel registers itself
 * as a property change listener on that model, and on each "Graph Key" event it selects the button
 * that matches the new boolean value. Selection state therefore flows from the model to the panel.
 */
package com.ibm.cpstools.zBNA.gui.zedc;

import com.ibm.cpstools.zBNA.model.zedc.EDCModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class EDCGraphOptions extends JPanel implements PropertyChangeListener  {

	EDCWindow window;

	JRadioButton graphAll;

	JRadioButton graphKey;

	ButtonGroup graphOptionsGroup;


	public EDCGraphOptions( EDCWindow window ) {
		this.window = window;
		// initialize() reads window.getModel() at once, so the window must already hold an
		// EDCModel when this panel is built.
		initialize();
	}
	
	private void initialize() {

		graphAll = new JRadioButton();
		graphAll.setText("All Data Sets");
		graphAll.setOpaque(false);
		graphAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
			}
		});
		
		graphKey = new JRadioButton();
		graphKey.setText("Key Data Sets");
		graphKey.setOpaque(false);
		graphKey.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
			}
		});
		
		graphOptionsGroup = new ButtonGroup();
		graphOptionsGroup.add(graphAll);
		graphOptionsGroup.add(graphKey);
		// The ButtonGroup keeps exactly one button selected, and the panel starts on All Data
		// Sets.
		graphAll.setSelected(true);

		
		setLayout(new GridBagLayout());
		java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 20, 0, 20);
		// Only gridx is set, so gridy stays RELATIVE and each button goes into the next row of the
		// single column.
		gbc.gridx = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		add(graphAll, gbc);
		add(graphKey, gbc);
		
		
		/**
		 * Add as a property change listener
		 */
		
		((EDCModel) window.getModel()).addPropertyChangeListener(this);
	}
	
	/**
	 * Set the option
	 * @param newModelVal on (key item only) or off (all items)
	 */
	private void updateGraphKey(boolean newModelVal) {

		if (newModelVal) {
			graphKey.setSelected(true);
		} else {
			graphAll.setSelected(true);
		}
	}


	public void propertyChange(PropertyChangeEvent evt) {
		
		// A "Graph Key" event must carry Boolean values; the buttons are changed only when the
		// current selection differs from the new value.
		if (evt.getPropertyName() == null) {
			System.out.println("Null PropertyChangeEvent Received by zEDC Graph Options");
		} else if (evt.getPropertyName().equals("Graph Key")) {
			System.out.println("Received Property Change event for zEDC Graph Key Old Value: "
					+ evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
			if (graphKey.isSelected() != ((Boolean)evt.getNewValue()).booleanValue()) {
				updateGraphKey((Boolean) evt.getNewValue());
			}
		}		
	}

	
}
