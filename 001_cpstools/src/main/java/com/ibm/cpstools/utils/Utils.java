package com.ibm.cpstools.utils;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

/**
 * Small helpers shared by the tools: icons from the classpath, screen size, today's date and file
 * name suffixes.
 */
public class Utils {
	static String copyright() {
		return "\n"+
		"\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n"+
		"\n";
	}

	private Utils() {
	}

	/**
	 * @param name the file name of an image at the root of the classpath, e.g. "zBNAico.png"
	 * @return the image, or null (with a message) when there is no such resource
	 */
	public static Image getIcon(String name) {
		URL url = Utils.class.getResource("/" + name);
		if (url == null) {
			System.err.println("Image " + name + " not found on the classpath");
			return null;
		}
		return Toolkit.getDefaultToolkit().createImage(url);
	}

	/**
	 * @return the size of the usable area of the screen (without task bars); a new object each
	 *         time, so callers may change it
	 */
	public static Dimension currentScreenSize() {
		if (GraphicsEnvironment.isHeadless()) {
			return new Dimension(1024, 768);
		}
		Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		return new Dimension(bounds.width, bounds.height);
	}

	/**
	 * @return today's date in the medium format of the default locale, e.g. "Dec 17, 2026"
	 */
	public static String getCurrentDate() {
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date());
	}

	/**
	 * @param ff the filter of the file chooser
	 * @param fileName the chosen file name
	 * @return fileName unchanged when it ends with one of the filter's extensions (ignoring case)
	 *         or the filter has none; else fileName with the filter's first extension appended
	 */
	public static String validateFileName(FilesFilter ff, String fileName) {
		String[] extensions = ff.getExtensions();
		if (extensions.length == 0) {
			return fileName;
		}
		String lower = fileName.toLowerCase();
		for (String extension : extensions) {
			if (lower.endsWith("." + extension.toLowerCase())) {
				return fileName;
			}
		}
		return fileName + "." + extensions[0];
	}
}
