/*
 * Provides a panel holding one combo box for the sort machine type and keeps it in step with the
 * SortModel in both directions. Picking an entry stores it in the model and asks the owning window
 * to refresh. A Machine Type property change from the model sets the combo box to the new value.
 * The model listener is registered at the end of initialize(), after the controls exist.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.zBNA.model.sort.SortModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

 /**
 * 
 *  Title: SortGraphOptions
 * Filename: SortGraphOptions.java
 * Description: Tab with options for Sort graphs
 */

public class SortGraphOptions extends JPanel implements PropertyChangeListener {
	
	SortWindow window;
	SortModel model;
	JComboBox<SortModel.SOMachineType> machSelect;
	ButtonGroup graphOptionsGroup;

	/**
	 * @param window the Sort graph window this tab is part of
	 */
	public SortGraphOptions(SortWindow window) {
		this.window = window;
		this.model = (SortModel) window.getModel();
		
		initialize();
		
	}
	
	
	/**
	 * Set up the GUI Tab options 
	 */
	private void initialize() {
		
		//machine to graph
		JLabel label = new JLabel("<html><b>Show projections on:</b></hmtl>");
		machSelect = new JComboBox<SortModel.SOMachineType>(SortModel.SOMachineType.values());
		machSelect.setEditable(false);
		// The initial selection is set before the action listener is attached, so it does not
		// trigger a model update or a window refresh.
		machSelect.setSelectedItem(model.getMachineType());
		
		machSelect.addActionListener (new ActionListener () {
		    public void actionPerformed(ActionEvent e) {
				SortModel.SOMachineType mt = (SortModel.SOMachineType) machSelect.getSelectedItem();
				// Stores the choice in the model first, then has the window update from it.
				model.setMachineType(mt);
				window.updateModel();
		    }
		});
		
	
		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 10, 0, 10);
		gbc.fill = GridBagConstraints.BOTH;
		
		// With gridx fixed at 0 and gridy left relative, each added component goes below the
		// previous one in a single column.
		gbc.gridx = 0;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.CENTER;
		this.add(label, gbc);
		this.add(Box.createVerticalStrut(10), gbc);
		
		this.add(machSelect, gbc);
		this.add(Box.createVerticalStrut(20), gbc);
		
		gbc.insets = new Insets(0,0,0,0);
		gbc.gridwidth = 1;
		
		// Listen for changes to the model
	    model.addPropertyChangeListener(this);
	    
	}
	
	/**
	 * @param newModelVal the machine type to show as selected
	 */
	private void updateMachineType(SortModel.SOMachineType newModelVal) {
		 machSelect.setSelectedItem(newModelVal);
	}
	
	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events without a property name are only logged; only Machine Type events change the
		// selection, and other names are ignored.
		if (evt.getPropertyName() == null) {
			System.out.println("Null PropertyChangeEvent Received by Sort Options");
		} else {
			if (evt.getPropertyName().equals("Machine Type")) {
				System.out.println("Received Property Change event for Sort Machine Type" +
						" Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString() );
				this.updateMachineType((SortModel.SOMachineType) evt.getNewValue());
			}
		} 
	}
}
