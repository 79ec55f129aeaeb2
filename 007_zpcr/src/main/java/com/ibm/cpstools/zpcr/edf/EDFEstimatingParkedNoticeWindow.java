/*
 * Shows a notice window holding the parked-estimate message and a close button. The constructor
 * sets the title, builds the text panel, calls the inherited initialize, then attaches the close
 * listener and shows the window.
 */
package com.ibm.cpstools.zpcr.edf;

import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.NoticeWindow;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EDFEstimatingParkedNoticeWindow extends NoticeWindow {

	public EDFEstimatingParkedNoticeWindow(Study study) {
	  super(study);
		 title = "Sample Vendor zPCR - Notice";
	    getDisclaimerTextPanel();
	    initialize();
	    makeVisible();
	}

	private javax.swing.JPanel getDisclaimerTextPanel() {
		if (textPanel == null) {
			try {
				textPanel = new javax.swing.JPanel();
				textPanel.setLayout(new java.awt.GridBagLayout());
				GridBagConstraints constraints = new java.awt.GridBagConstraints();

				textPanel.setBorder(javax.swing.BorderFactory.createLineBorder(Color.black));
	      // These inner calls return the panel assigned just above, since textPanel is no longer
	      // null, so they do not rebuild it.
	      getDisclaimerTextPanel().setBackground(Color.white);

				constraints.anchor = GridBagConstraints.CENTER;
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.gridwidth = 2;
				// The message spans both columns with a 50-pixel gap below it, above the
				// left-aligned close button.
				constraints.insets = new java.awt.Insets(4, 4, 50, 4);
				getDisclaimerTextPanel().add(Messages.edfEstimatingParkedMessage(),constraints);
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridwidth = 1;
        constraints.weightx = .1;
        constraints.insets = new java.awt.Insets(4, 4, 0, 4);
        getDisclaimerTextPanel().add(getCloseButton(),constraints);
			} catch (Throwable ivjExc) {
				// Any failure while building the panel goes to handleException instead of
				// propagating.
				handleException(ivjExc);
			}
		}
		return textPanel;
	}

  private void makeVisible() {
    pbClose.addActionListener(new ButtonListener());
    height = getHeight();
    width = getWidth();
    setVisible(true);
  }

  class ButtonListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// Only the action command "pbClose" closes the window; any other command is ignored.
			if (e.getActionCommand().equals("pbClose")) {
				dispose();
			}
		}
	}
}
