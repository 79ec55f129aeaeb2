/*
 * Builds and shows a window explaining zAAP/zIIP loading. The constructor sets the title, fills
 * the inherited text panel with the offload message above a close button, and keeps the given
 * loading window in jf. It then initializes and shows the window. Its close button only disposes
 * the window and leaves the study unchanged.
 */
package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.NoticeWindow;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ZAAPZIIPOffloadNoticeWindow extends NoticeWindow {

	// Constructor
	public ZAAPZIIPOffloadNoticeWindow(Study study, ZAAPZIIPLoadingWindow jf) {
		super(study);
		// The title is set after super(study) and before initialize() and makeVisible().
		title = "Explain zAAP/zIIP Loading";
		// Get Text Panel
		getDisclaimerTextPanel();

		this.jf = jf;
		// Set up GUI
		initialize();
		makeVisible();
	}

	/*

		 This method returns the JPanel to be used for disclaimer text
	
		 */
	private JPanel getDisclaimerTextPanel() {
		if (textPanel == null) {
			try {
				textPanel = new JPanel();
				textPanel.setLayout(new GridBagLayout());

				GridBagConstraints constraints = new GridBagConstraints();

				textPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				// These nested calls return the panel from the field, since it was assigned at the
				// start of the block and the null check no longer holds.
				getDisclaimerTextPanel().setBackground(Color.white);
				constraints.anchor = GridBagConstraints.CENTER;
				int gridy = 0;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.gridwidth = 2;
				constraints.insets = new Insets(4, 4, 0, 4);
				getDisclaimerTextPanel().add(Messages.zaapZIIPOffloadMessage(), constraints);

				// The close button always sits on row 1, under the message on row 0.
				gridy++;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.NONE;
				constraints.gridwidth = 1;
				constraints.weightx = 0.1;
				constraints.insets = new Insets(4, 4, 0, 4);
				getDisclaimerTextPanel().add(getCloseButton(), constraints);
			} catch (Throwable exc) {
				handleException(exc);
			}
		}
		return textPanel;
	}

	//Action Listener for Disclaimer Panel
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			if (e.getActionCommand().equals("pbClose")) {
				// Closing leaves the study's notice flag untouched.
				dispose();
			}
		}
	}

	private void makeVisible() {
		pbClose.addActionListener(new ButtonListener());

		height = getHeight();
		width = getWidth();
		setVisible(true);
		setAlwaysOnTop(true);
	}

}
