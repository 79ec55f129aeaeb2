package com.ibm.cpstools.zBNA.gui.batch.sort;

import com.ibm.cpstools.zBNA.gui.batch.ClassicBatchWindow;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel with two exclusive radio buttons, "All Jobs" and "Key Jobs". It listens to the model so
 * that the selected button follows the model's "Graph Key" property.
 */
public class CBSortGraphOptions extends JPanel implements PropertyChangeListener {
	
	ClassicBatchWindow window;
    ClassicBatchModel model;
	
	//Radio Buttons
	JRadioButton graphAll, //Showing ALL Graph Data
		graphKey;		   //Showing ONLY Key Graph Data
	
	JTextField intensityPercent;  //User Defined Chart Intensity Percentage
	
	//Options Group
	ButtonGroup graphOptionsGroup;
	
	String positiveIntOnly = "[0-9]+"; //Only Whole Numbers Allowed

	/**
	 * Creates the graph options panel for the given window.
	 */
	public CBSortGraphOptions(ClassicBatchWindow window) {
		this.window = window;
		model = (ClassicBatchModel) window.getModel();
		
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		//Create All Graph Radio Button
		graphAll = new JRadioButton();
		graphAll.setText("All Jobs");
		graphAll.setOpaque(false);
		
		graphAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed( java.awt.event.ActionEvent e ) {
			}
		});	    
		
		//Create Key Graph Radio Button
		graphKey = new JRadioButton();
		graphKey.setText("Key Jobs");
		graphKey.setOpaque(false);
		
		graphKey.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed( java.awt.event.ActionEvent e ) {
			}
		});	
		
		//Create Button Group and Add Buttons to It
		graphOptionsGroup = new ButtonGroup();
		graphOptionsGroup.add(graphAll);
		graphOptionsGroup.add(graphKey);
		
		// "All Jobs" is the starting choice until a "Graph Key" event of true arrives.
		graphAll.setSelected(true);
		
		this.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.insets = new java.awt.Insets(0,10,0,10);
		gbc.fill   = java.awt.GridBagConstraints.BOTH;
		gbc.gridx  = 0;
		// All components share gridx 0 with a relative row, so each added component stacks below
		// the previous one.
		gbc.gridwidth = 3;
		gbc.anchor = java.awt.GridBagConstraints.CENTER;
		
		add(graphAll, gbc);
		add(graphKey, gbc);
		
		add(Box.createVerticalStrut(20), gbc);
		
		//add pertinent listeners here
		((ClassicBatchModel) window.getModel()).addPropertyChangeListener(this);
	}
	
	/**
	 * True selects "Key Jobs" and false selects "All Jobs". The ButtonGroup clears the other
	 * button.
	 */
	private void updateGraphKey(boolean newModelVal){
		if (newModelVal) {
			graphKey.setSelected(true);
		}
		else {
			graphAll.setSelected(true);
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		
		if (evt.getPropertyName() == null) {
			System.out.println("Null PropertyChangeEvent Received by CBSort Graph Options");
		}
		else {
			if (evt.getPropertyName().equals("Graph Key")) {
				System.out.println("Received Property Change event for CBSort Graph Key Old Value: " + evt.getOldValue().toString()
				+ " New Value: " + evt.getNewValue().toString());
				
				//If the CBSort ModelValue (graphKey) !== to the graphKey selected command (Enum Button) then
				if (graphKey.isSelected() != ((Boolean) evt.getNewValue()).booleanValue()) {
					updateGraphKey(((Boolean) evt.getNewValue()));
				}
			}
		}
		
	}
}
