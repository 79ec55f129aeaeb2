package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.UndoManager;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.ProcessorSelectionCB;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Frame for choosing the reference processor and scaling factor. Apply writes both to PowerBase
 * and, only when one of them changed, to the HEAD record within a single undo step. Constructing
 * the frame shows it.
 */
public class SetRef extends JFrame implements PropertyChangeListener, ActionListener {

	final static String copyright() {return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.cpstools.utils\n(C) Copyright Acme Systems 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";}

	ResourceBundle labels;
	CConst cc;
	ProcessorSelectionCB pscb;
	JFormattedTextField value;
	String origPr;
	float origSF;
	JButton applyB;
	JFrame parent;

	/**
	 * standard constructor
	 */
	public SetRef(JFrame parent, CConst aCc) {

		cc = aCc;
		this.parent = parent;

		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel");

		// establish Window
		setIconImage(cc.getzCP3000Icon());
		setTitle(labels.getString("REFTitle"));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// Place a message on a label in the central portion the pane
		GridBagConstraints c = new GridBagConstraints();
		c.gridx=0;
		c.weighty = 1.0;

		JLabel text1 = new JLabel(labels.getString("REFDesc1"));
		JLabel text2 = new JLabel(labels.getString("REFDesc2"));
		JPanel jp = new JPanel();
		jp.setLayout(new GridBagLayout());

		// first word
		c.anchor = GridBagConstraints.SOUTH;
		jp.add(text1, c);

		// processor selection CB
		pscb = new ProcessorSelectionCB(true);
		// origPr and origSF hold the values at open; Apply is enabled only when the current choice
		// differs from them.
		pscb.setSelectedProcessor(origPr = PowerBase.getReferenceProcessor());
		c.anchor = GridBagConstraints.NORTH;
		jp.add(pscb, c);

		// second word
		c.anchor = GridBagConstraints.SOUTH;
		jp.add(text2, c);


		value = new JFormattedTextField("####0");
		value.setColumns(5);
		c.anchor = GridBagConstraints.NORTH;
		jp.add(value, c);

		// Set before the property listener is added below, so the initial value does not trigger
		// setApplyButton.
		value.setValue(origSF = PowerBase.getScalingFactor());

		// At the bottom of the pane, put two buttons
		// -  "Cancel" and "Apply"
		JPanel bp = new JPanel();
		bp.setLayout(new FlowLayout(FlowLayout.TRAILING));

		// "Cancel" button, with escape mapped to it.
		Action cancel = new AbstractAction(labels.getString("cancel")) {
			/**
			 * cancel action
			 */
			public void actionPerformed(ActionEvent ae) {
				dispose();
			}
		};
		JButton cancelB = new JButton(cancel);			

		// Bound in WHEN_IN_FOCUSED_WINDOW, so Escape cancels from whichever component has focus.
		cancelB.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
		"escape");
		cancelB.getActionMap().put("escape", cancel);
		bp.add(cancelB);

		// "Apply" button. 
		Action apply = new AbstractAction(labels.getString("apply")) {
			/**
			 * apply action
			 */
			public void actionPerformed(ActionEvent ae) {
				if (doApply()) {
					dispose();
				} else {
					setVisible(true);   // may have been closed
				}
			}
		};
		applyB = new JButton(apply);			
		applyB.setMnemonic(labels.getString("applyM").charAt(0));
		// Starts disabled; only setApplyButton enables it, after a change to either field.
		applyB.setEnabled(false);
		bp.add(applyB);

		//add button panel
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.SOUTHEAST;
		jp.add(bp, c);

		getContentPane().add(jp);
		cc.getHm().enableHelpOnFrame(getRootPane(), "Reference_Processor_Panel");
		// Both the processor list and the value field rerun setApplyButton on every change.
		pscb.addActionListener(this);
		value.addPropertyChangeListener("value",this);
		pack();

		Dimension d = getSize();
		// Enlarges the packed size by half in each direction, e.g. 300 x 200 becomes 450 x 300.
		// Integer division drops any remainder, so 301 becomes 451.
		d = new Dimension(d.width * 3/2, d.height * 3/2);
		this.setSize(d);

		// set location relative to parent if possible, otherwise, needs to be centered
		setLocationRelativeTo(parent);
		setVisible(true);
		// on Mac, open and close the processor list once
		if (Arch.isMac()) {pscb.showPopup();pscb.hidePopup();}

	}

	/** 
	 *  Attempt to apply the given parameters.
	 * @return true if the parameters were applied correctly, false if there was a problem.
	 *  
	 */
	protected boolean doApply() {
		// set info into variables
		String newPr = (String) pscb.getSelectedItem();
		// The field value must be a Number here, or this cast throws ClassCastException.
		float newSF = ((Number) value.getValue()).floatValue();

		// change reference processor
		PowerBase.setReferenceProcessor(newPr);
		// change scaling factor
		PowerBase.setScalingFactor(newSF);

		
		// PowerBase was already updated above even if nothing changed. HEAD and the undo history
		// change only when a value differs from the original.
		String undoMsg = labels.getString("REFUNDO");
		UndoManager um = cc.getModel().undo;
		// Now change model (if necessary)
		if (!newPr.equals(origPr) || (newSF != origSF)) {
			// The HEAD updates and both changeLSPR entries are grouped between startMulti and
			// endMulti under the same message.
			um.startMulti();
			HEAD head = HEAD.createHEAD(cc.getModel());
			if (!newPr.equals(origPr)) {
				head.setText(cc, "REFPROC", newPr, undoMsg);
				// add the reference processor change as a separate undo event
				um.changeLSPR("RefProc", origPr, newPr, undoMsg);
			}
			if (newSF != origSF) {
				// REFSCALE stores the factor truncated to an int: 2.7 is stored as 2, while
				// PowerBase keeps 2.7 and the undo entry records "2.7".
				head.setInt(cc, "REFSCALE", (int) newSF, undoMsg);
				// add the "scaling factor"  change as a separate undo event
				um.changeLSPR("Scaling", Float.toString(origSF), Float.toString(newSF), undoMsg);
			}
			um.endMulti(undoMsg);
		}

		// and refresh capacities
		cc.getModel().doUpdateMIPS(null);
		return true;
	}


	/** Handle a property change event
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 * @param evt the PropertyChangeEvent which vectored us to this point
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		setApplyButton();
	}

	/** Determine if the Apply button should be set and if so, set it.
	 */
	private void setApplyButton() {
		String pr = (String) pscb.getSelectedItem();
		float sf = ((Number) value.getValue()).floatValue();
		// Apply is enabled only when pscb.isProcessorSelected(), a value differs from the original,
		// and the factor lies between 0.009 and 10000 inclusive. A factor of 0.005 or 10000.5 keeps
		// Apply disabled.
		applyB.setEnabled(pscb.isProcessorSelected() && (!pr.equals(origPr) || ( sf != origSF )) && (sf >= .009 && sf <= 10000.0) );
	}


	public void actionPerformed(ActionEvent e) {
		setApplyButton();
	}

}
