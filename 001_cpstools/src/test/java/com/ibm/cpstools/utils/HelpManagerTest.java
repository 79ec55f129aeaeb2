/*
 * Checks that clicking a menu item wired by HelpManager opens a help window titled after the help
 * set name.
 */
package com.ibm.cpstools.utils;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Opens a help window, so it needs a display (Xvfb in CI). */
public class HelpManagerTest {

	@Test
	public void menuItemOpensTheTopicOfTheShippedHelpSet() throws Exception {
		final JMenuItem item = new JMenuItem("Help");
		// The wiring and the click run on the event dispatch thread, as Swing needs.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new HelpManager("zCP3000").enableHelpOnButton(item, "Main_Panel");
				item.doClick();
			}
		});
		boolean shown = false;
		// Polls every 100 ms up to 50 times, about five seconds, because the window may appear
		// later; a window that is found is disposed.
		for (int i = 0; i < 50 && !shown; i++) {
			Thread.sleep(100);
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && "zCP3000 Help".equals(f.getTitle())) {
					shown = true;
					f.dispose();
				}
			}
		}
		assertTrue("help window of zCP3000 not shown", shown);
	}
}
