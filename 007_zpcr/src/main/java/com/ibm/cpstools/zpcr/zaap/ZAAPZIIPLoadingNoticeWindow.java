/*
 * Shows a notice window that holds the loading message from Messages.zaapZIIPLoadingNotice(). The
 * constructor works in a fixed order: it builds the message panel once, runs initialize, then
 * makeVisible records the width, positions the window and shows it in front. Where the window goes
 * depends on whether an owner frame was given. With a frame it sits near the frame's right edge,
 * and without one it is centered with the inherited helper.
 */
package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.NoticeWindow;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

@SuppressWarnings("serial")
public class ZAAPZIIPLoadingNoticeWindow extends NoticeWindow {

	private JFrame jf;

	public ZAAPZIIPLoadingNoticeWindow(Study study, JFrame jf) {
		super(study);
		this.jf = jf;
		getMessagePanel();
		initialize();
		makeVisible();
	}

	/**
	 * This method initializes the message panel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getMessagePanel() {
		if (textPanel == null) {
			try {
				textPanel = new JPanel();
				textPanel.setLayout(new GridBagLayout());
				GridBagConstraints constraints = new GridBagConstraints();
				textPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				// textPanel is already assigned at this point, so this call returns it at once and
				// does not recurse again.
				getMessagePanel().setBackground(Color.white);
				constraints.anchor = GridBagConstraints.CENTER;
				int gridy = 0;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.gridwidth = 2;
				constraints.insets = new Insets(4, 4, 0, 4);
				textPanel.add(Messages.zaapZIIPLoadingNotice(), constraints);
			} catch (Throwable exc) {
				// Any failure while building the panel goes to handleException. The panel is still
				// returned, possibly only partly filled, because textPanel was assigned first.
				handleException(exc);
			}
		}
		return textPanel;
	}

	private void centerWindow() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		// The window size is clamped to the screen. For example, a 1000-pixel-tall window on a
		// 900-pixel screen counts as 900 tall, so the owner-frame branch puts its top at center.y
		// - 450.
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		if (jf != null) {
			Point center = centerPointOfScreen(gc);
			Point loc = jf.getLocationOnScreen();
			Dimension iwSize = jf.getSize();
			// With an owner frame, the window is placed 100 pixels left of the frame's right edge.
			// For example, center.y 540 and window height 200 give y = 540 - 100 = 440.
			this.setLocation(loc.x + (iwSize.width - 100), center.y - frameSize.height / 2);
		}
		else {
			this.setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		}
		trackLocation();
		setResizable(false);

		// Bind the ESCAPE key to hide the window.

		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		// Escape only hides the window and does not dispose it, so it can be shown again.
		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				return;
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
			}
		});
	}

	private void makeVisible() {
		width = getWidth();
		centerWindow();
		setVisible(true);
		toFront();
	}
}
