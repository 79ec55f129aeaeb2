/*
 * Shows a notice dialog with the RMF HiperDispatch message from Messages and a dismiss checkbox,
 * built on NoticeWindow. The constructor builds the text panel, runs the inherited initialize, and
 * then makeVisible attaches the checkbox listener and shows the window on top. Ticking the box
 * records in the Study that the notice is not wanted, then closes the dialog.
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

public class RMFNoticeWindow extends NoticeWindow {
	
	/**
	 * Constructor for RMFNoticeWindow
	 */
	public RMFNoticeWindow (Study study) {
		super(study);
		getDisclaimerTextPanel();
		initialize();
		makeVisible();
	}
	
	private JPanel getDisclaimerTextPanel() {
		if (textPanel == null) {
			try {
				textPanel = new JPanel();
				textPanel.setLayout(new GridBagLayout());
				GridBagConstraints gbc=new GridBagConstraints();
				textPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				// The nested getDisclaimerTextPanel calls return the textPanel already assigned,
				// so they do not build a second panel.
				getDisclaimerTextPanel().setBackground(Color.white);
				gbc.anchor=GridBagConstraints.CENTER;
				gbc.gridx=0;
				gbc.gridy=0;
				gbc.gridwidth=2;
				// The 50-pixel bottom inset leaves space between the message and the checkbox row
				// below it.
				gbc.insets = new Insets(4,4,50,4);
				Messages msg = new Messages();
				getDisclaimerTextPanel().add(msg.rmfHiperDispatchMessage(), gbc);
				
				gbc.gridx=0;
				gbc.gridy=1;
				gbc.anchor = GridBagConstraints.WEST;
				gbc.fill = GridBagConstraints.NONE;
				gbc.gridwidth = 1;
				// A small nonzero weight lets the checkbox column take spare width while staying
				// anchored to the left.
				gbc.weightx = .1;
				gbc.insets = new Insets (4,4,0,4);
				getDisclaimerTextPanel().add(getDismissCheckbox(),gbc);
			} catch (Throwable e){
				handleException(e);
			}
		}
		return textPanel;
	}
	
	/**
	 * Now that everything is created and initialized, make it visible
	 */
	private void makeVisible(){
		// Records the current size in the inherited height and width fields before showing the
		// dialog and keeping it above other windows.
		ckbDismiss.addActionListener(new CheckBoxListener());
		height = getHeight();
		width = getWidth();
		setVisible(true);
		setAlwaysOnTop(true);
	}
	/**
	 * Listen for the disable checkbox to be selected.  If yes, make
	 * sure this dialog will never show again.
	 */
	class CheckBoxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Reacts only to the "ckbDismiss" command. The flag is stored negated, so a ticked box
			// saves false, and the dialog is disposed on either state.
			if (e.getActionCommand().equals("ckbDismiss")) {
				study.setRMFNotice(!ckbDismiss.isSelected());
				dispose();
			}
		}
	}
}
