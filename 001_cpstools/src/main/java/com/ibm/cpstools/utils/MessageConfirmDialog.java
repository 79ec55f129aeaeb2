package com.ibm.cpstools.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Modal dialog showing a scrollable message with a row of buttons;
 * remembers which button was pressed.
 * 
 *
 */
public class MessageConfirmDialog extends JDialog implements ActionListener {
   static String copyright () {return "\n\n(C) Copyright Sample Company 2008, 2025.\n\n";}
	ResourceBundle labels;
	String returnLabel;
	int focusButton;
	String[] buttonLabels;
	Character[] buttonMneu;
	JFrame parent;

	/**
	 * Builds and shows the dialog.
	 *
	 * @param owner the frame the dialog belongs to
	 * @param msgs the message text to show
	 * @param buttonLabels the button texts
	 * @param buttonMneu the button mnemonics, may be null
	 * @param focusButton index of the default button
	 * @param title the dialog title
	 */
	public MessageConfirmDialog(JFrame owner, JTextPane msgs, 
			String[] buttonLabels, Character[] buttonMneu, int focusButton, String title) {
		// Modal, so the constructor returns only after the dialog is dismissed; read
		// getReturnValue afterwards.
		super(owner, title, true);
		this.buttonLabels = buttonLabels;
		this.focusButton = focusButton;
		this.buttonMneu = buttonMneu;
		parent = owner;
		initialize(msgs);
	}
	
	private void initialize(JTextPane msgs){
		labels = RBMap.getRB("utils");
		JPanel panel = new JPanel();
		JButton[] buttons = new JButton[buttonLabels.length];
		for(int i=0; i<buttonLabels.length; i++) {
			JButton jb = new JButton(buttonLabels[i]);
			jb.addActionListener(this);
			// The mnemonic array may be null or hold nulls but, when given, must be at least as
			// long as the labels.
			if(buttonMneu != null && buttonMneu[i] != null) {
				jb.setMnemonic(buttonMneu[i]);
			}
			panel.add(jb);
			buttons[i] = jb;
		}
		getContentPane().add(new JScrollPane(msgs),BorderLayout.CENTER);
		getContentPane().add(panel,BorderLayout.SOUTH);
		pack();
		Dimension s = getSize();
		// Extra 20 pixels of width.
		s.width += 20;
		// limit the height to 90% of the parent's screen
		Rectangle maxScr = parent.getGraphicsConfiguration().getBounds();
		// Height capped at 90% of the screen; for 1080 the cap is 972.
		maxScr.height = maxScr.height * 90 / 100;
		if(s.height > maxScr.height) {
			setSize(new Dimension(s.width, maxScr.height));
		} else
			setSize(s);
		// Centered within the reduced area, so the dialog sits slightly above the screen's middle.
		setLocation(maxScr.x + (maxScr.width - getSize().width)/2, 
				maxScr.y +(maxScr.height - getSize().height)/2);
		// focusButton must be a valid index into buttonLabels.
		getRootPane().setDefaultButton(buttons[focusButton]);
		buttons[focusButton].requestFocusInWindow();
		this.setVisible(true);
	}

	/**
	 * A zero based value indicating which button was hit ..
	 *
	 * @return -1 if there is an error
	 */
	public int getReturnValue(){
		// Buttons are matched by label text, so duplicate labels return the first index. Closing
		// without a button leaves returnLabel null and gives -1.
		for(int i=0; i<buttonLabels.length; i++) {
			if(buttonLabels[i].equals(returnLabel))
				return i;
		}
		return -1;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		returnLabel = ((JButton)e.getSource()).getText();
		dispose();
	}
	
}
