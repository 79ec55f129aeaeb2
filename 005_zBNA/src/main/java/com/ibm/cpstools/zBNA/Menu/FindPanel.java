/*
 * Builds a Find form with a text field, Find Next and Cancel buttons, a Match Case box and an
 * Up/Down choice on a gray background. The controls are package-visible fields, so FindRoutine
 * attaches its listeners to the buttons and reads the text, case and direction when it searches.
 * One GridBagConstraints object is reused for every add, so each placement inherits the settings
 * left by the earlier ones.
 */
package com.ibm.cpstools.zBNA.Menu;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.zBNA.BNAData;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

/**
	A panel that asks for find string, match case and direction criteria.
 */
public class FindPanel extends JPanel
{	JTextField findValue;
	/**
	 * FindRoutine adds itself as listener to this button and the Cancel button and removes itself
	 * again on Cancel.
	 */
	JButton findNextButton;
	JButton cancelButton;
	JCheckBox matchCaseCheckBox;
	JRadioButton upRadioButton;
	JRadioButton downRadioButton;
	
  	/**
  	  Construct a Find panel.
  	 */
  	public FindPanel(BNAData bnaData)
  	{
		// Until gridx is set, adds go left to right in row 0: label, text field, button column.
		setLayout(new GridBagLayout());
		
		setBackground(IBMColor.Gray20);
		
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 5, 5);
      
		// add label for find string
		JLabel lb = new JLabel("Find What:");
		// Because setLabelFor links the label to findValue, Alt+N moves focus to the text field.
		lb.setDisplayedMnemonic(KeyEvent.VK_N);
		add(lb, c);
 
		// add text field for find string
		findValue = new JTextField();
		lb.setLabelFor(findValue);
		// Keeps the field's default height but fixes its preferred width at 100 pixels.
		Dimension d = findValue.getPreferredSize();
		d.width = 100;
		findValue.setPreferredSize(d);
		add(findValue, c);
  
		JPanel bp = new JPanel();
		bp.setBackground(IBMColor.Gray20);
		bp.setLayout(new BoxLayout(bp, BoxLayout.Y_AXIS));
		
		// add "Find Next" button
		findNextButton = new JButton("Find Next");
		findNextButton.setMnemonic(KeyEvent.VK_F);
		bp.add(findNextButton);
		  
		bp.add(Box.createRigidArea(new Dimension(0, 5)));
		
		// add Cancel button
		cancelButton = new JButton("Cancel");
		// WHEN_IN_FOCUSED_WINDOW lets Escape trigger the binding from any focused control in the
		// window.
		InputMap im = cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap am = cancelButton.getActionMap();

		// Escape is bound to an action that does nothing
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "clear");
		Action cancelAction = new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
			}
		};

		am.put("clear", cancelAction);

		bp.add(cancelButton);
  
		// The button column spans three rows, so the rows below stay to its left.
		c.gridheight = 3;
		add(bp, c);

		c.gridx = 0; c.gridy=1;
		matchCaseCheckBox = new JCheckBox("Match Case");
		matchCaseCheckBox.setMnemonic(KeyEvent.VK_C);
		// Resets the height, or the checkbox would inherit gridheight 3.
		c.gridheight = 1;
		add(matchCaseCheckBox, c);

		c.gridx = 1;

		// The ButtonGroup makes Up and Down exclusive; FindRoutine searches downward only when
		// Down is selected.
		ButtonGroup bg = new ButtonGroup();
		JPanel rb = new JPanel(new FlowLayout());
		rb.setBackground(IBMColor.Gray20);
		rb.setBorder(new TitledBorder("Direction"));
  
		upRadioButton = new JRadioButton("Up");
		upRadioButton.setMnemonic(KeyEvent.VK_U);
		bg.add(upRadioButton);
		rb.add(upRadioButton);
		
		downRadioButton = new JRadioButton("Down");
		downRadioButton.setMnemonic(KeyEvent.VK_D);
		bg.add(downRadioButton);
		rb.add(downRadioButton);
  
		// set default for direction
		downRadioButton.setSelected(true);
		add(rb, c);
	}
	
	public static void main(String[] args)
	{
		// The constructor never reads bnaData, so null is accepted here.
		new FindPanel(null);
	}
}
