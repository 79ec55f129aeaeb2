package com.ibm.cpstools.zBNA.gui.cfencryption;

import com.ibm.cpstools.zBNA.filters.KeyOnly.State;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Filter panel for the CF encryption view. Checkbox and radio clicks write to the model, and model
 * property events are mirrored back into the widgets.
 */
public class CFEncryptionFilters extends JPanel implements PropertyChangeListener {

	CFEncryptionWindow window;
	CFEncryptionModel model;
	protected Set<JCheckBox> cfNameChkBoxes; 
	protected Set<JCheckBox> cfStructTypeChkBoxes; 
	
	protected JRadioButton showAllK;
	protected JRadioButton showKeyOnly;
	protected JRadioButton showNoKey;
	protected ButtonGroup keyOnlyGroup;
	
	/**
	 * @param window
	 */
	public CFEncryptionFilters(CFEncryptionWindow window) {
		this.window = window;
		// The window's model must be a CFEncryptionModel; any other type throws ClassCastException
		// here.
		this.model = (CFEncryptionModel) window.getModel();
		// initialize() reads the model, so the model must be assigned first.
		initialize();
	}

	/* Initializes the Filter options Panel
	 */
	private void initialize(){
		// These sets must exist before the panel builders add to them, and propertyChange iterates
		// them.
		cfNameChkBoxes = new HashSet<JCheckBox> ();
		cfStructTypeChkBoxes = new HashSet<JCheckBox>();
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 0;
		// These two panels are added without constraints, so they take the layout's defaults; only
		// the key panel uses gbc.
		add(makeCFNamePanel());
		add(makeCFStructTypePanel());
		add(makeKeyOnlyPanel(), gbc);
		// The listener is registered last so that events only arrive once every checkbox set and
		// radio button exists.
		model.addPropertyChangeListener(this);
	}
	
	/* This method adds a checkbox for each valid CF name that is in the model
	 * When the box is checked the corresponding CF name is included in the displayed graph
	 * otherwise it is not.
	 */
	private JPanel makeCFNamePanel(){
		TitledBorder cfNameBorder = BorderFactory.createTitledBorder("CF Name"); // CF Names
		JPanel cfNamePanel = new JPanel(new GridBagLayout());
		cfNamePanel.setOpaque(false);
		cfNamePanel.setBorder(cfNameBorder);
		cfNamePanel.setPreferredSize (new Dimension(150, 120));
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.fill = GridBagConstraints.BOTH;
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		gbc2.insets = new Insets(0,0,0,20);
		gbc2.gridy = 0;
		gbc2.gridx = 0;
		
		// Checkboxes follow the order of the valid names; an empty list leaves only the titled
		// border.
		for (String cfName : model.getValidCFNames()){
			JCheckBox cb = new JCheckBox(cfName);
			cb.setOpaque(false);
			// The initial tick comes from the model's current selection, not from a default.
			cb.setSelected(model.getSelectedCFNames().contains(cfName));
			cb.addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent e) {
					if(cb.isSelected()){
						model.setSelectedCFNames(cb.getText(), true);
					}
					else
						model.setSelectedCFNames(cb.getText(), false);
					// The model echoes this change back through propertyChange, which skips the
					// refresh because the boxes already match.
					window.updateModel();
				}
				
			});
			cfNameChkBoxes.add(cb);
			cfNamePanel.add(cb, gbc2);
			// The post-increment tests the old row, so each column holds rows 0 to 4; the sixth
			// box goes to column 1, row 0.
			if(gbc2.gridy++ > 3){
				gbc2.gridx++;
				gbc2.gridy = 0;
			}
			
		}
		return cfNamePanel;
	}
	
	/* This method adds a checkbox for each valid CF structure type that is in the model
	 * When the box is checked the corresponding structure type is included in the displayed graph
	 * otherwise it is not.
	 */
	private JPanel makeCFStructTypePanel(){
		TitledBorder cfStructTypeBorder = BorderFactory.createTitledBorder("Structure Type"); // Structure Types
		JPanel cfStructTypePanel = new JPanel(new GridBagLayout());
		cfStructTypePanel.setOpaque(false);
		cfStructTypePanel.setBorder(cfStructTypeBorder);
		cfStructTypePanel.setPreferredSize (new Dimension(150, 120));
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.fill = GridBagConstraints.BOTH;
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		gbc2.insets = new Insets(0,0,0,20);
		gbc2.gridy = 0;
		gbc2.gridx = 0;
		
		for (String cfStructType: model.getValidCFStructTypes()){
			JCheckBox cb = new JCheckBox(cfStructType);
			cb.setOpaque(false);
			cb.setSelected(model.getSelectedCFStructTypes().contains(cfStructType));
			cb.addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent e) {
					if(cb.isSelected()){
						model.setSelectedCFStructTypes(cb.getText(), true);
					}
					else
						model.setSelectedCFStructTypes(cb.getText(), false);
					window.updateModel();
				}
				
			});
			cfStructTypeChkBoxes.add(cb);
			cfStructTypePanel.add(cb, gbc2);
			if(gbc2.gridy++ > 3){
				gbc2.gridx++;
				gbc2.gridy = 0;
			}
		}
		return cfStructTypePanel;
	}
	
	/* This method adds a set of radio buttons grouped together to determine whether all entities,
	 * the keys only, or non-keys only should be displayed. These are mutually exclusive, so
	 * one of these options must be selected at all times.
	 */
	private JPanel makeKeyOnlyPanel(){
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5,10,5,0);
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		
		TitledBorder border = BorderFactory.createTitledBorder("Key Options");
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		panel.setBorder(border);
		// If the state is none of the three values, no radio button starts selected.
		State state = model.getKeyOnly();
		
		// Option to display shapes for all entities (including potential keys)
		showAllK = new JRadioButton("All Structures", state == State.ALL);
		showAllK.setOpaque(false);
		showAllK.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				model.setKeyOnly(State.ALL);
				window.updateModel();
			}	
		});
		
		/* Option to display shapes for only entities marked with a potential key,
		 * filtering out entities that are not. 
		 */
		showKeyOnly = new JRadioButton("Show Key Only", state == State.KEY_ONLY);
		showKeyOnly.setOpaque(false);
		showKeyOnly.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				model.setKeyOnly(State.KEY_ONLY);
				window.updateModel();
			}	
		});
		
		/* Option to display shapes for only entities not marked with a potential key,
		 * filtering out entities that are. 
		 */
		showNoKey = new JRadioButton("Hide Key", state ==State.NO_KEY);
		showNoKey.setOpaque(false);
		showNoKey.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				model.setKeyOnly(State.NO_KEY);
				window.updateModel();
			}	
		});
		
		// Group the radio buttons together, mutually exclusive behavior
		keyOnlyGroup = new ButtonGroup();
		keyOnlyGroup.add(showAllK);
		keyOnlyGroup.add(showKeyOnly);
		keyOnlyGroup.add(showNoKey);
		
		// Add radio buttons to panel in order
		panel.add(showAllK, gbc);
		panel.add(showKeyOnly, gbc);
		panel.add(showNoKey, gbc);
		
		return panel;
	}
	
	/** Updates the CF Names panel to show the currently selected CF Names
	 * @param newModelVal Set of currently selected CF Names
	 */
	private void updateCFNamesPanel(Set<?> newModelVal){
		// A null set leaves the boxes unchanged. Matching is by label text, so model entries
		// without a checkbox are ignored.
		if(newModelVal != null){
			for(JCheckBox chkBox : cfNameChkBoxes)
				chkBox.setSelected(newModelVal.contains(chkBox.getText()));
		}
	}

	/** Changes the CF Struct type Panel to the currently selected CF Struct types
	 * @param newModelVal Set of selected CF Struct types
	 */
	private void updateCFStructTypePanel(Set<?> newModelVal){
		if(newModelVal != null){
			for(JCheckBox chkBox : cfStructTypeChkBoxes)
				chkBox.setSelected(newModelVal.contains(chkBox.getText()));
		}
	}

	/** Updates the Show Key Options Panel to the new current selection of Key Options
	 * @param ks New value to set which key structures should be displayed
	 */
	private void updateShowKeyOnlyPanel(State ks){
		// The selection change is deferred to the event thread, so a check run right after this
		// still sees the old button.
		SwingUtilities.invokeLater(() -> {
			if(ks == State.ALL)
				showAllK.setSelected(true);
			else if(ks == State.KEY_ONLY)
				showKeyOnly.setSelected(true);
			else if(ks == State.NO_KEY)
				showNoKey.setSelected(true);
			else
				System.err.println("CF Encryption can't refresh KeyOnly value of: " + ks.toString());
		});
	}
	
	
	/* Detects changes to the model and responds to the change by updating
	 * only the panel that is relevant to the change, and only if the panel
	 * doesn't already show the new value.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// A null property name is only logged; nothing is refreshed.
		if(evt.getPropertyName() == null)
			System.out.println("CF Encryption Null PropertyChangeEvent Received");
		
		else if (evt.getPropertyName().equals("CF Names")) {
			System.out.println("CF Encryption Received Property Change for CF Names Old Value: " + evt.getOldValue().toString()
				+	" New Value: " + evt.getNewValue().toString());
			// The new value must be a Set. Set.equals compares contents, so any Set implementation
			// matches the ticked labels.
			Set<?> cfNames = (Set<?>) evt.getNewValue();
			Set<String> selectedNameChkSet = new HashSet<String> ();
			for(JCheckBox chkBox : cfNameChkBoxes){
				if(chkBox.isSelected() == true)
					selectedNameChkSet.add(chkBox.getText());
			}
			// The panel is only rewritten when it differs from the model, which avoids redundant
			// updates after the user's own click.
			if(!cfNames.equals(selectedNameChkSet))
				updateCFNamesPanel((Set<?>) evt.getNewValue());	
		} 
		else if (evt.getPropertyName().equals("Structure Types")) {
			System.out.println("CF Encryption Received Property Change for Structure Types Old Value: " + evt.getOldValue().toString()
				+	" New Value: " + evt.getNewValue().toString());
			Set<?> structTypes = (Set<?>) evt.getNewValue();
			Set<String> selectedStructChkSet = new HashSet<String> ();
			for(JCheckBox chkBox : cfStructTypeChkBoxes){
				if(chkBox.isSelected() == true)
					selectedStructChkSet.add(chkBox.getText());
			}
			if(!structTypes.equals(selectedStructChkSet))
				updateCFStructTypePanel((Set<?>) evt.getNewValue());
		} 
		else if (evt.getPropertyName().equals("Show Key Only")) {
			System.out.println("CF Encryption Received Property Change for Key Only: "
						+ "Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
			// For this property the new value must be a State.
			State newState = (State) evt.getNewValue();
			
			// To compare the new value to the current model setting we must determine
			// what the current model setting is. Defaults to show All Keys
			State currentState;
			// The shown state is read back from the radio buttons; if none is selected it counts
			// as ALL.
			if(showAllK.isSelected())
				currentState = State.ALL;
			else if(showKeyOnly.isSelected())
				currentState = State.KEY_ONLY;
			else if (showNoKey.isSelected())
				currentState = State.NO_KEY;
			else {
				System.err.println("TopDS: Show Key only currentState can't be determined. Setting to ALL by default.");
				currentState = State.ALL;
			}
			
			// If the states differ, we need to change the filters panel to show the current value
			// Otherwise the current value matches what the panel shows
			if(currentState != newState)
				updateShowKeyOnlyPanel(newState);
		} 
		
		// Known properties that need no handling here
		else if (evt.getPropertyName().equals("Graph Key")){}
		else if (evt.getPropertyName().equals("Model Update")){}
		else if (evt.getPropertyName().equals("Key Structures")){}
		
		else System.out.println("CF Encryption Unknown PropertyChangeEvent Received by CF Filters: " + evt.getPropertyName());
	}


}
