package com.ibm.cpstools.zBNA.gui.cfencryption;

import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel with two option buttons: graph all structures or just the key structures
 */
public class CFEncryptionGraphOptions extends JPanel implements PropertyChangeListener{
	
	CFEncryptionWindow window;
	JRadioButton graphAll;
	JRadioButton graphKey;
	ButtonGroup graphOptionsGroup;

	/**
	 * The window's model must be a CFEncryptionModel, because initialize() casts it when
	 * registering the listener.
	 */
	public CFEncryptionGraphOptions(CFEncryptionWindow window){
		this.window = window;
		initialize();
	}
	
	private void initialize(){
		graphAll = new JRadioButton();
		graphAll.setText("All Structures");
		graphAll.setOpaque(false);
		graphAll.addActionListener(new ActionListener() {
			
			// No action on selection
			public void actionPerformed(ActionEvent e) {
			}
		});
		graphKey = new JRadioButton();
		graphKey.setText("Key Structures");
		graphKey.setOpaque(false);
		graphKey.addActionListener(new ActionListener() {
			
			// No action on selection
			public void actionPerformed(ActionEvent e) {
			}
		});
		graphOptionsGroup = new ButtonGroup();
		graphOptionsGroup.add(graphAll);
		graphOptionsGroup.add(graphKey);
		// The panel always starts on All Structures whatever the model holds; only a later Graph
		// Key event changes it.
		graphAll.setSelected(true);
		
		// gridx 0 with the default relative gridy stacks the two buttons vertically.
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		add(graphAll, gbc);
		add(graphKey, gbc);
		
		((CFEncryptionModel)window.getModel()).addPropertyChangeListener(this);
	}
	
	
	// Update whether All Structures or Key Structures is selected i.e. to display
	// Parameter: boolean newModelVal - true if graphKey should be displayed, false if graphAll
	private void updateGraphKey(boolean newModelVal){
		// Both buttons share a group, so selecting one deselects the other.
		if(newModelVal)
			graphKey.setSelected(true);
		else
			graphAll.setSelected(true);
	}


	// Detects changes to the model and responds to the change by updating
	//	Only checks for changes to the "Graph Key" property in the model
	// Parameter: PropertyChangeEvent evt - indicates if Graph Key changed value
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only Graph Key is handled; every other property name is ignored.
		if(evt.getPropertyName() == null)
			System.out.println("Null PropertyChangeEvent Received by CF Graph Options");
		else if (evt.getPropertyName().equals("Graph Key")) {
			System.out.println("Received Property Change event for CF Graph Key Old Value: " + evt.getOldValue().toString()
					+	" New Value: " + evt.getNewValue().toString());
			// The new value must be a Boolean. The button is only touched when it disagrees with
			// the model.
			if(graphKey.isSelected() != ((Boolean)evt.getNewValue()).booleanValue())
				updateGraphKey((Boolean)evt.getNewValue());
		} 
	}

}
