/*
 * Builds and shows a zAAP/zIIP notice window for a study: the constructor fills the inherited text
 * panel with the notice, an extra message when firstTime is set, and a close button, then
 * initializes and shows it. Closing clears the study's notice flag and disposes the window.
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

public class ZAAPZIIPNoticeWindow extends NoticeWindow {

	private Messages msg = new Messages();

	public ZAAPZIIPNoticeWindow(Study study, boolean firstTime) {
		super(study);
		// Fills the inherited textPanel field before initialize() runs; the returned reference is
		// unused.
		getDisclaimerTextPanel(firstTime);

		initialize();
		makeVisible();
	}

	/*

	 This method returns the JPanel to be used for disclaimer text

	 */
	private JPanel getDisclaimerTextPanel(boolean firstTime) {
		// Builds once; later calls return the stored panel.
		if (textPanel == null) {
			try {
				textPanel = new JPanel();
				textPanel.setLayout(new GridBagLayout());

				GridBagConstraints constraints = new GridBagConstraints();

				textPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				textPanel.setBackground(Color.white);
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.gridwidth = 2;
				constraints.insets = new Insets(4, 4, 20, 4);
				textPanel.add(msg.zaapZIIPNoticeMessage(), constraints);
				if (firstTime) {
					// The optional message takes row 1, pushing the close button to row 2 when
					// firstTime is true and leaving it on row 1 otherwise.
					constraints.gridy++;
					constraints.insets = new Insets(0, 4, 20, 4);
					textPanel.add(msg.firstNoticeMessage(), constraints);
				}
				constraints.gridy++;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.gridwidth = 1;
				constraints.weightx = 0.1;
				constraints.insets = new Insets(0, 4, 4, 4);
				textPanel.add(getCloseButton(), constraints);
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
				// Only the close command clears the study's notice flag.
				study.setZAAPZIIPNotice(false);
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
