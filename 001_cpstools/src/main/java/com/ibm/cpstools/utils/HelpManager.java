package com.ibm.cpstools.utils;

import java.net.URL;

import javax.help.BadIDException;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
 * Online help (JavaHelp) of one application. The help set of application app is the classpath
 * resource help/&lt;app&gt;/&lt;app&gt;.hs, e.g. help/zCP3000/zCP3000.hs; its map names the help IDs
 * the windows use. Without a help set the help keys and buttons do nothing.
 */
public class HelpManager {
	static String copyright() {
		return "\n"+
		"\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n"+
		"\n";
	}

	private HelpSet helpSet;
	private HelpBroker broker;

	/**
	 * @param app the application name, e.g. "zCP3000" or "zBNA"
	 */
	public HelpManager(String app) {
		String name = "help/" + app + "/" + app + ".hs";
		ClassLoader cl = HelpManager.class.getClassLoader();
		URL url = cl.getResource(name);
		if (url == null) {
			System.err.println("Help set " + name + " not found; help is not available");
			return;
		}
		try {
			helpSet = new HelpSet(cl, url);
			broker = helpSet.createHelpBroker();
		} catch (HelpSetException hse) {
			System.err.println("Help set " + name + " cannot be read: " + hse.getMessage());
		}
	}

	/**
	 * The help key (F1) on the component, usually a root pane, shows the topic.
	 *
	 * @param comp the component
	 * @param id a help ID of the map
	 */
	public void enableHelpOnFrame(JComponent comp, String id) {
		if (broker == null) {
			return;
		}
		try {
			broker.enableHelpKey(comp, id, helpSet);
		} catch (BadIDException bie) {
			System.err.println("No help topic " + id);
		}
	}

	/**
	 * Choosing the menu item shows the topic.
	 *
	 * @param item the menu item
	 * @param id a help ID of the map
	 */
	public void enableHelpOnButton(JMenuItem item, String id) {
		if (broker == null) {
			return;
		}
		try {
			broker.enableHelpOnButton(item, id, helpSet);
		} catch (BadIDException bie) {
			System.err.println("No help topic " + id);
		}
	}
}
