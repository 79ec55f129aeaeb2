/*
 * Shows a notice window built on NoticeWindow, holding a bordered white panel with the message
 * above a dismiss checkbox. The constructor builds that panel, sizes the window, initializes it,
 * and only then attaches the checkbox listener and shows it on top. Clicking the checkbox stores
 * its state on the study and closes the window.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.Study;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 *  The <code>SingleImageNoticeWindow</code> class displays the large Linux n-way notice
 *
 */
public class SingleImageNoticeWindow extends NoticeWindow {

	public SingleImageNoticeWindow(Study study) {
		super(study);
		getDisclaimerTextPanel();
		setSize(550,350);
		initialize();
		makeVisible();
   	}

	private JPanel getDisclaimerTextPanel() {
		// Built only once; later calls return the cached panel.
		if (textPanel == null) {
			try 
			{

				textPanel = new JPanel();
				textPanel.setLayout(new GridBagLayout());
				GridBagConstraints constraints = new GridBagConstraints();	
				textPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				// textPanel is already set here, so this nested call returns it at once rather
				// than building again.
				getDisclaimerTextPanel().setBackground(Color.white);
				//disclaimer label
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.gridx = 0; 
				constraints.gridy = 0;
				constraints.gridwidth = 2;
				// The 50-pixel bottom inset leaves a gap between the message and the checkbox.
				constraints.insets = new Insets(4,4,50,4);
				Messages msg = new Messages();
				getDisclaimerTextPanel().add(msg.largeLinuxNWayMessage(), constraints);
				//dismiss checkbox
				constraints.gridx = 0; 
				constraints.gridy = 1;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.NONE; 
				constraints.gridwidth = 1;
				constraints.weightx = 0.1;
				constraints.insets = new Insets(4,4,0,4);
				getDisclaimerTextPanel().add(getDismissCheckbox(), constraints);
				
			} catch (java.lang.Throwable t) {
				// Any failure while building is passed to handleException, and whatever panel
				// exists is still returned.
				handleException(t);
			}
		}
		return textPanel;
	}
	
	private void makeVisible() {	
		ActionListener checkBoxListener = new CheckBoxListener();
		ckbDismiss.addActionListener(checkBoxListener);		
		height = this.getHeight();
		width = this.getWidth();
		setVisible(true);		
		setAlwaysOnTop(true);
	}
	
	/**
	 * 	This is an inner class of SingleImageNoticeWindow, for finding out if a checkbox is checked, and then taking action.
	 */
	class CheckBoxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Only events with this action command act; others are ignored.
			if (e.getActionCommand().equals("ckbDismiss")) {
				study.setLargeNWayDisclaimerShown(ckbDismiss.isSelected());
				dispose();
			}
		}
	}

}
