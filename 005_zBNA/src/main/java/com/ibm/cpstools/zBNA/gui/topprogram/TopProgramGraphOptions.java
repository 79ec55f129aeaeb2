/*
 * Panel of two mutually exclusive radio buttons, All Programs and Key Programs, for the top
 * program graph. It subscribes to the window's TopProgramModel. On a "Graph Key" property change
 * it moves the selection to match the new boolean value.
 */
package com.ibm.cpstools.zBNA.gui.topprogram;

import com.ibm.cpstools.zBNA.model.topprogram.TopProgramModel;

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
 * Options panel for choosing graph type TOPPGM1002
 *
 */
public class TopProgramGraphOptions extends JPanel implements PropertyChangeListener
{
	
	TopProgramWindow window;
	JRadioButton graphAll;
	JRadioButton graphKey;
	ButtonGroup graphOptionsGroup;
	
	public TopProgramGraphOptions(final TopProgramWindow window)
	{
		super();
		this.window = window;
		initialize();
	}
	
	private void initialize()
	{
		//add components
		graphAll = new JRadioButton();
		graphAll.setText("All Programs");
		graphAll.setOpaque(false);
		graphAll.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
			}
		});
		graphKey = new JRadioButton();
		graphKey.setText("Key Programs");
		graphKey.setOpaque(false);
		graphKey.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
			}
		});
		graphOptionsGroup = new ButtonGroup();
		graphOptionsGroup.add(graphAll);
		graphOptionsGroup.add(graphKey);
		// All Programs is the starting selection until the model reports otherwise.
		graphAll.setSelected(true);
		
		//layout
		this.setLayout(new GridBagLayout());
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 50, 0, 50);
		// Both buttons share gridx 0 with the default relative gridy, so they stack vertically
		// with 50-pixel insets on each side.
		gbc.gridx = 0;
		gbc.weightx = 0;	//do not expand the buttons horizontally
		gbc.weighty = 0;	//do not expand the buttons vertically
		this.add(graphAll, gbc);
		this.add(graphKey, gbc);
			
		//Listen to see if the model changes
		((TopProgramModel) window.getModel()).addPropertyChangeListener(this);
	}
	
	/**
	 * Prepare the panel to reflect designated view
	 * @param newModelVal the new graph key value
	 */
	private void updateGraphKey(final boolean newModelVal)
	{
		// Selecting one button in the group clears the other, so one call is enough.
		if (newModelVal)
			graphKey.setSelected(true);
		else
			graphAll.setSelected(true);
	}
	
	/**
	 * Capture property change events & update panel
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt)
	{
		// Events with no property name are logged and ignored.
		if (evt.getPropertyName() == null)
		{
			System.out.println("Null PropertyChangeEvent Received by Top Pgm Graph Options");
			return;
		}
		if (evt.getPropertyName().equals("Graph Key"))
		{
			System.out.println("Received Property Change event for Top Pgm Graph Key " + "Old Value: "
					+ evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
			// Changes the buttons only when they disagree with the new value, which is unboxed as
			// a Boolean.
			if (graphKey.isSelected() != (boolean) evt.getNewValue())
				updateGraphKey((boolean) evt.getNewValue());
			return;
		}

	}
	
}
