package com.ibm.cpstools.utils;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Glass pane for a frame that is busy: while visible it shows the wait cursor and swallows all
 * mouse and key input, so the user cannot act on the frame below.
 */
public class GlassPane extends JComponent {
	static String copyright() {
		return "\n"+
		"\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n"+
		"\n";
	}
	private static final long serialVersionUID = 1L;

	public GlassPane() {
		// Listeners of their own make the pane the target of every mouse and key event.
		MouseAdapter swallowMouse = new MouseAdapter() {};
		addMouseListener(swallowMouse);
		addMouseMotionListener(swallowMouse);
		addMouseWheelListener(swallowMouse);
		addKeyListener(new KeyAdapter() {});
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setOpaque(false);
		setFocusTraversalKeysEnabled(false);
	}

	/**
	 * When shown, the pane takes the keyboard focus so that key strokes do not reach the frame.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			requestFocusInWindow();
		}
	}
}
