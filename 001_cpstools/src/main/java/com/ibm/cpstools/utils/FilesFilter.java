package com.ibm.cpstools.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter on file name extensions, ignoring case. Directories are always shown. A
 * filter without extensions shows every file ("All Files").
 * <p>
 * The description shown is the description followed by the extension list, e.g.
 * "DAT files (*.dat, *.trs)", unless setExtensionListInDescription(false).
 */
public class FilesFilter extends FileFilter {
	static String copyright() {
		return "\n"+
		"\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n"+
		"\n";
	}

	private List<String> extensions = new ArrayList<String>();
	private String description;
	private boolean useExtensionsInDescription = true;

	public FilesFilter() {
	}

	/**
	 * @param extension an extension without the dot, e.g. "csv"
	 */
	public FilesFilter(String extension) {
		addExtension(extension);
	}

	public FilesFilter(String[] filters, String description) {
		for (String extension : filters) {
			addExtension(extension);
		}
		setDescription(description);
	}

	public boolean accept(File f) {
		if (f == null) {
			return false;
		}
		if (f.isDirectory() || extensions.isEmpty()) {
			return true;
		}
		String name = f.getName().toLowerCase();
		for (String extension : extensions) {
			if (name.endsWith("." + extension.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param extension an extension without the dot; a leading dot is dropped
	 */
	public void addExtension(String extension) {
		if (extension.startsWith(".")) {
			extension = extension.substring(1);
		}
		extensions.add(extension);
	}

	/**
	 * @return the extensions in the order they were added
	 */
	public String[] getExtensions() {
		return extensions.toArray(new String[0]);
	}

	public String getDescription() {
		StringBuilder sb = new StringBuilder(description == null ? "" : description);
		if (useExtensionsInDescription && !extensions.isEmpty()) {
			sb.append(sb.length() > 0 ? " (" : "(");
			for (int i = 0; i < extensions.size(); i++) {
				sb.append(i > 0 ? ", *." : "*.").append(extensions.get(i));
			}
			sb.append(')');
		}
		return sb.toString();
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param b true to show the extension list after the description
	 */
	public void setExtensionListInDescription(boolean b) {
		useExtensionsInDescription = b;
	}
}
