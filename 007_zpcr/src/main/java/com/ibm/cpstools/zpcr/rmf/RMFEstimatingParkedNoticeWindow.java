/*
 * Shows a notice dialog with the RMF parked-engine estimating message above a Close button. The
 * constructor sets the title, builds the text panel, runs the base initialize, then attaches the
 * close listener and shows the window.
 */
package com.ibm.cpstools.zpcr.rmf;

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

/**
 *This is a utility class to create the notice dialog showing the RMF parked engine estimating message.

 + com.ibm.cpstools.zpcr.Messages
 + com.ibm.cpstools.zpcr.Study
 + com.ibm.cpstools.zpcr.gui.NoticeWindow
 * 
 */
 
public class RMFEstimatingParkedNoticeWindow extends NoticeWindow {

	public RMFEstimatingParkedNoticeWindow(Study study) {
		super(study);
		title = "Contoso zPCR - Notice";
		getDisclaimerTextPanel();
		initialize();
		makeVisible();		
	}
	
	/**
	 * Builds the panel only while textPanel is null. The nested getDisclaimerTextPanel calls
	 * return the same panel, because textPanel has already been assigned. Row 0 holds the message
	 * across two columns with a 50-pixel bottom gap. Row 1 holds the Close button on the left.
	 */
	private JPanel getDisclaimerTextPanel() {
		if (textPanel == null) {
			try {		
				textPanel = new JPanel();		

				textPanel.setLayout(new GridBagLayout());
				GridBagConstraints constraints = new GridBagConstraints();
				textPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				getDisclaimerTextPanel().setBackground(Color.white);
				
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.gridwidth = 2;
				constraints.insets = new Insets(4, 4, 50, 4);

				getDisclaimerTextPanel().add(Messages.rmfEstimatingParkedMessage(), constraints);

				constraints.gridx = 0;
				constraints.gridy = 1;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.NONE;
				constraints.gridwidth = 1;
				constraints.weightx = 0.1;
				constraints.insets = new Insets(4, 4, 0, 4);
				getDisclaimerTextPanel().add(getCloseButton(), constraints);
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return textPanel;
	}

	/**
	 * The listener is attached after initialize. Height and width record the current size before
	 * the window is shown.
	 */
	private void makeVisible() {
		pbClose.addActionListener(new ButtonListener());

		height = getHeight();
		width = getWidth();
		setVisible(true);
	}

	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Only the "pbClose" action command disposes of the dialog.
			if (e.getActionCommand().equals("pbClose")) {
				dispose();
			}
		}
	}	
}
