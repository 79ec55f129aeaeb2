/*
 * Modal dialog in which the user picks a processor family and then a model from that family, with
 * an optional panel for scaling GCP logicals. Changing the family rebuilds the model list, and
 * changing either combo resets the GCP spinner range from the selected model's maxEngines. Ok
 * stores the chosen model as the processor text and marks the selection valid; Cancel or Escape
 * only clears the valid flag. Callers show the dialog and, once it hides, read isValidSelection,
 * getProcessorText and getGCPs.
 */
package com.ibm.cpstools.zCP3000.CECDefine;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Power.ProcessorChooseModel;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

/**
 * The Class SpecifyProcessor1.
 * 
 */
public class SpecifyProcessor1 extends JDialog
	implements ActionListener {
     
     static final String copyright()
     {
          return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
     }

	/** The pcm. */
	private ProcessorChooseModel pcm = new ProcessorChooseModel(false);
	
	/** The labels. */
	private ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CECDefine.CECDefine");

	/** The current text. */
	private String currentText;
	
	/** The valid selection. */
	private boolean validSelection;
	
	/** The fam. */
	private JComboBox<String> fam;
	
	/** The model. */
	private JComboBox<String> model;
	private JCheckBox scalingCB;
	private JSpinner gcpCount;
	private JPanel mainPanel;
	private JPanel scalingPanel;
	private boolean currentlyScaling;

	/**
	 * Constructor for $SpecifyProcessor 1$.
	 * @param cc CConst.
	 */
	public SpecifyProcessor1(CConst cc) {
		// A null owner frame and modal true make setVisible(true) block the caller until Ok or
		// Cancel hides the dialog.
		super((Frame) null, "Specify Processor", true);
		setIconImage(cc.getzCP3000Icon());
		mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 1;
		// RELATIVE places each added component in the next row of column 1, so the labels and
		// combos stack in rows 0 to 3.
		c.gridy = GridBagConstraints.RELATIVE;
		c.insets = new Insets(10, 10, 10, 10);
		c.anchor= GridBagConstraints.CENTER;
		
		mainPanel.add(new JLabel("Family"), c);
		
		List<String> fams = pcm.getFamilies();
		fam = new JComboBox<String>(fams.toArray(new String[0]));
		fam.addActionListener(this);
		mainPanel.add(fam, c);
		
		mainPanel.add(new JLabel("Model"), c);
		
		// The model list depends on the family combo's current selection, so fam must be built
		// before this call.
		List<String> models = getHardwareProcs();
		model = new JComboBox<String>(models.toArray(new String[0]));
		model.setSelectedIndex(0);
		model.addActionListener(this);
		mainPanel.add(model, c);

		scalingPanel = new JPanel();
		scalingCB = new JCheckBox("Scale GCP Logicals with");
		scalingCB.setToolTipText(labels.getString("CECDScaleTip"));
		scalingCB.setSelected(true);
		gcpCount = new JSpinner();
		// setSpinnerValue reads the model combo and sets up scalingCB and gcpCount, so it can run
		// only after all three exist.
		setSpinnerValue();
		scalingPanel.add(scalingCB, BorderLayout.CENTER);
		scalingPanel.add(gcpCount, BorderLayout.EAST);
		
		JButton cancel = new JButton("Cancel");
		JButton ok = new JButton("Ok");
		ok.setPreferredSize(cancel.getPreferredSize());
		ok.addActionListener(this);
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		// The buttons take row 5, leaving row 4 free for the scaling panel that setScalingPanel
		// may insert.
		c.gridy = 5;
		mainPanel.add(buttons, c);
		
		getContentPane().add(mainPanel);
		pack();
		Action cancelAction = new AbstractAction("Cancel") {
			public void actionPerformed(ActionEvent ae) {
				validSelection = false;
				setVisible(false);
			}
		};
		// Cancel hides the dialog and clears validSelection; the processor text keeps its
		// previous value.
		cancel.setAction(cancelAction);
		// Escape anywhere in the focused window runs the same cancel action as the button.
		cancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		cancel.getActionMap().put("escape", cancelAction);
		cc.getHm().enableHelpOnFrame(getRootPane(), "Alternate_CPU_Panel");
		
		getRootPane().setDefaultButton(ok);
	}
	
	public int getGCPs() {
		// Returns the spinner value only while scaling is checked; unchecked gives 0.
		if(scalingCB.isSelected()){
			return (Integer) gcpCount.getValue();
		}
		else {
			return 0;
		}
		
	}
	
	private void setSpinnerValue() {
		LSPRProcessor lp = PowerBase.getProcessorDetail(null, (String) model.getSelectedItem());
		int count = lp.maxEngines;
		// A maxEngines of 0 disables scaling with a fixed 1..1 spinner; otherwise the spinner
		// starts at count with bounds 1..count, so 12 gives 12 within 1 to 12.
		if(count == 0){
			scalingCB.setEnabled(false);
			gcpCount.setModel(new SpinnerNumberModel(1, 1, 1, 1));
			gcpCount.setEnabled(false);
		}
		else {
			scalingCB.setEnabled(true);
			gcpCount.setEnabled(true);
			gcpCount.setModel(new SpinnerNumberModel(count, 1, count, 1));
		}
	}
	
	public void setScalingPanel(boolean scaling){
		// Nothing changes if the panel is already in the requested state; currentlyScaling starts
		// false, so the panel stays absent until a call with true.
		if(scaling == currentlyScaling){
			return;
		}
		if(!scaling){
			currentlyScaling = false;
			// The panel is removed only if it is currently a child of mainPanel.
			for(Component c : mainPanel.getComponents()){
				if(c.equals(scalingPanel)){
					mainPanel.remove(scalingPanel);
					break;
				}
			}
			pack();
			return;
		}
		currentlyScaling = true;
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 4;
		c.insets = new Insets(10, 10, 10, 10);
		c.anchor= GridBagConstraints.CENTER;
		mainPanel.add(scalingPanel, c);
		pack();
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(fam)){
			// A family change rebuilds the model list, whose new combo model selects its first
			// entry, and then resets the spinner for that model.
			List<String> models = getHardwareProcs();
			model.setModel(new DefaultComboBoxModel<String>(models.toArray(new String[0])));
			setSpinnerValue();
			return;
		}
		else if (e.getSource().equals(model)){
			setSpinnerValue();
			return;
		}
		else if("Ok".equals(e.getActionCommand())){
			// Ok stores the selected model as the processor text and sets validSelection before
			// the dialog hides.
			currentText = (String) model.getSelectedItem();
			validSelection = true;
		}
		model.requestFocusInWindow();
		setVisible(false);
	}
	
	private List<String> getHardwareProcs(){
		List<String> models = pcm.getProcessorsForFamily((String) fam.getSelectedItem());
		List<String> toDisplay = new ArrayList<String>();
		for(String m : models ){
			// Only processor names that contain a slash are kept; the family's other entries are
			// not offered.
			if(m.indexOf("/") != -1){
				toDisplay.add(m);
			}
		}
		return toDisplay;
	}
	
	/**
	 * Get the Family selected in the specify procesor dialog box
	 * 
	 * @return family for the CPC
	 */
	public String getFamily() {
		return (String) fam.getSelectedItem();
	}
	
	/**
	 * Get the Processor selected in the specify procesor dialog box
	 * 
	 * @return Text describing the processor selected
	 */
	public String getProcessorText() {
		// Null until Ok has been pressed once; after a Cancel it still holds the last accepted
		// text.
		return currentText;
	}

	/**
	 * Checks if is valid selection.
	 * 
	 * @return true if the selection in the dialog box is valid.
	 */
	public boolean isValidSelection() {
		return validSelection;
	}
	
	/**
	 * Get the maximum family from the processor choose model
	 * 
	 * @return maximum family
	 */
	public String getMaxFamily() {
		return pcm.getMaxFamily();
	}

}
