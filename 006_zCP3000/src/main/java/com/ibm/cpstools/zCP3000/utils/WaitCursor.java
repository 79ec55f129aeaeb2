package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Wait and clear calls are counted per frame, so each wait needs exactly one matching clear.
 */
public class WaitCursor {

	/**
	 * Private constructor prevents class from creating instances.
	 */
	private WaitCursor() {}


	/**
	 * Set a wait cursor hour glass or beach ball.
	 */
	public static void wait(JFrame fr) {
		invokeAndWait(fr);
	}//end wait()

	
	/**
	 * Set a wait cursor hour glass or beach ball.
	 */
	public static void wait(JComponent c) {
		JFrame f = getFrame(c);
		// A component with no frame ancestor gets no wait cursor.
		if (f != null) invokeAndWait(getFrame(c));
	}//end wait()

	
	/**
	 * Clear a wait cursor hour glass or beach ball
	 * back to normal.
	 */
	public static void clear(JFrame fr) {
		undoCursor(fr);
	}//end clear()

	
	/**
	 * Clear a wait cursor hour glass or beach ball
	 * back to normal.
	 */
	public static void clear(JComponent c) {
		JFrame f = getFrame(c);
		if (f != null) undoCursor(f);
	}//end clear()

	/*===================================================================================*/

	// The frames with active waiting cursors to deal with having more than one thread
	// set the cursor to wait on the one frame and the toplevel frame.  Both must
	// be cleared before the cursor is set back to normal.
	private static Map<JFrame, Integer> active = new HashMap<JFrame, Integer>();

	/**
	 * Set the frame to display the normal cursor.
	 */
	private static void undoCursor(final JFrame fr) {
		if (SwingUtilities.isEventDispatchThread()) {
			setNormal(fr);
		} else {
			// Off the event thread this only queues the reset and returns before it happens.
			SwingUtilities.invokeLater(new Runnable() {public void run() {
				setNormal(fr);
			}});
		}
	}//end undoCursor()

	/**
	 * Perform the normal cursor operation.
	 */
	private static void setNormal(JFrame fr) {
		// Needs an earlier wait on this frame; otherwise the lookup is null and unboxing it
		// throws.
		synchronized (active) {
			int count = active.get(fr).intValue();
			// Only the last clear restores the frame, e.g. two waits need two clears.
			if (count > 1) {
				active.put(fr, count-1);
				return;
			}
			active.remove(fr);
		}
		fr.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		fr.getGlassPane().setVisible(false);
		fr.setEnabled(true);	
		Toolkit.getDefaultToolkit().sync();	// Send info immediately
	}//end setNormal()

	/**
	 * Set the frame to display a "wait" cursor and disable mouse events.
	 */
	private static void invokeAndWait(final JFrame fr) {
		// Counted on the calling thread before the cursor is shown.
		synchronized (active) {
			if (active.containsKey(fr)) {
				active.put(fr, active.get(fr).intValue()+1);
			} else {
				active.put(fr, 1);
			}
		}
		if (SwingUtilities.isEventDispatchThread()) {
			setWait(fr);
		} else {
			try {
				// Blocks until the cursor is shown; failures are rethrown unchecked, with the
				// count already raised.
				SwingUtilities.invokeAndWait(new Runnable() {public void run() {
					setWait(fr);
				}});
			} catch (InterruptedException e) {
				throw new CP2KLogicException(e);
			} catch (InvocationTargetException e) {
				throw new CP2KLogicException(e);
			}
		}
	}//end invokeAndWait()

	/**
	 * Perform the wait cursor operation.
	 */
	private static void setWait(JFrame fr) {
		fr.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The visible glass pane catches mouse events while the frame is busy.
		fr.getGlassPane().setVisible(true);
		fr.setEnabled(false);
		Toolkit.getDefaultToolkit().sync();	// Send info immediately
	}//end setWait()

	/**
	 * Given a JComponent find the top document frame.
	 */
	private static JFrame getFrame(JComponent c) {
		Container co = c.getTopLevelAncestor();
		if (co instanceof JFrame) return (JFrame)co;
		return null;
	}//end getFrame()
	
}//end class WaitCursor
