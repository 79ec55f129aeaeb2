/*
 * Panel of two grouped radio buttons that choose between graphing all data sets and only key data
 * sets. It registers itself as a property change listener on the window's TopDataSetModel, and
 * when the model reports a "Graph Key" change, it moves the selection to match the new value. The
 * buttons start with "All Data Sets" selected.
 */
package com.ibm.cpstools.zBNA.gui.topdataset;

import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class TopDataSetGraphOptions extends JPanel implements PropertyChangeListener {
	TopDataSetWindow window;
	JRadioButton graphAll;
	JRadioButton graphKey;
	ButtonGroup graphOptionsGroup;
	
	public TopDataSetGraphOptions(TopDataSetWindow window) {
		super();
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
		graphAll.setSelected(true);
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// With gridx fixed at 0 and gridy left relative, the two buttons stack in one column.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.weightx = 0.00d;
		gbc.weighty = 0.00d;
		add(graphAll,gbc);
		add(graphKey,gbc);
		((TopDataSetModel) window.getModel()).addPropertyChangeListener(this);
	}
	/**
	 * true selects the key button and false the all button; the ButtonGroup clears the other one.
	 */
	private void updateGraphKey(boolean newModelVal) {
		if (newModelVal) {
			graphKey.setSelected(true);
		} else {
			graphAll.setSelected(true);
		}
	}
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName() == null)
			System.out.println("Null PropertyChangeEvent Received by EDCDS Graph Options");
		else if (evt.getPropertyName().equals("Graph Key")) {
			System.out.println("Received Property Change event for EDCDS Graph Key Old Value: "+(evt.getOldValue()).toString()
					+" New Value: "+(evt.getNewValue()).toString());
			// Updates only when the selection differs from the new value; the event's new value
			// must be a Boolean, or the cast fails.
			if (graphKey.isSelected() != ((Boolean) evt.getNewValue()).booleanValue())
				updateGraphKey(((Boolean) evt.getNewValue()).booleanValue());
		}
		
	}

}
