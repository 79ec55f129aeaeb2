/*
 * Shows a caller's editor pane in a scrolling frame with a close button along the bottom. The
 * button panel is public so that subclasses can add buttons after this constructor has run. The
 * labels bundle is loaded before the constructor body runs and supplies the button texts.
 */
package com.ibm.cpstools.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * frame that displays an editor pane with a close button
 *
 */
public class DisplayEditorPane extends javax.swing.JFrame {

	/**
	 * panel holding the buttons
	 */
	public JPanel panel;
	public ResourceBundle labels = RBMap.getRB("utils"); 

	/**
	 * @return copyright
	 */
	static String copyright() {
		return "\n\n(C) Copyright Example Vendor 2008, 2025.\n\n"; //$NON-NLS-1$
	}

	/**
	 * builds the frame around the given editor pane
	 *
	 * @param title
	 * @param ep
	 */
	public DisplayEditorPane(String title, JEditorPane ep) {
		super(title);
		getContentPane().setLayout(new BorderLayout());
		panel = new JPanel();
		panel.setLayout(new FlowLayout());
		Action okAction = new AbstractAction(labels.getString("ErrOkButton")) {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		final JButton jb = new JButton(okAction);
		// The mnemonic is the first character of the label, so this bundle entry must not be
		// empty.
		jb.setMnemonic(labels.getString("ErrOkButtonM").charAt(0));
		getRootPane().setDefaultButton(jb);
		panel.add(jb);
		// Escape and a plain O close the window only while the button has focus, which is the
		// condition of the default input map; this is why the button requests focus when the
		// window opens.
		jb.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		jb.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_O, 0), "escape");
		jb.getActionMap().put("escape", okAction);
		getContentPane().add(panel, BorderLayout.SOUTH);

		JScrollPane sp = new JScrollPane(ep);

		getContentPane().add(sp, BorderLayout.CENTER);
		Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();
		// Each division is done before the multiplication. On a 1920 by 1080 screen the frame sits
		// at 960,108 with a size of 864 by 864.
		setLocation(sd.width / 2, sd.height / 10);
		setSize(new Dimension(sd.width / 20 * 9, sd.height / 5 * 4));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent we) {
				jb.requestFocus();
			}
		});
	}

}
