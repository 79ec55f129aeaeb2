/*
 * Keeps a most-recently-used list of loaded file names in the properties LastFile0 to LastFileN-1.
 * Alongside it, LoadDir0 to LoadDirN-1 hold, at the same index, the LoadDirectory value current
 * when each file was loaded. processFile reads both lists, moves or inserts the file at index 0,
 * and writes both back through callHarden. getMenuItems, getFiles and setDirectory only read the
 * stored lists. numberToKeep sets the list length; it comes from LoadFileNumberToKeep, defaults to
 * 4, and is re-read only when resetNumberToKeep is called.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.utils.CP2KProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the most recently loaded files and their load directories in the
 * properties.
 */
public class LoadFilesObject {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	private CP2KProperty property;
	private int numberToKeep;

	public LoadFilesObject(CP2KProperty property) {
		this.property = property;
		resetNumberToKeep();
	}

	public void setFiles(String text) {
		processFile(text);
	}

	private void processFile(String file) {
		String ld = property.getProperty("LoadDirectory");
		String[] values = initialize("LastFile");
		String[] ldValues = initialize("LoadDir");
		for (int i = 0; i < numberToKeep; i++) {
			// A file already listed swaps places with entry 0 rather than shifting the rest; e.g.
			// A,B,C,D loading C gives C,B,A,D, and its directory becomes the current
			// LoadDirectory. Nothing is written when it is already first.
			if (file.equals(values[i])) {
				if (i != 0) {
					String sv = values[0];
					values[0] = file;
					values[i] = sv;

					sv = ldValues[0];
					ldValues[0] = ld;
					ldValues[i] = sv;

					callHarden(values, "LastFile");
					callHarden(ldValues, "LoadDir");
				}
				return;
			}
		}
		// A new file shifts every entry down one and drops the last; e.g. A,B,C,D loading E gives
		// E,A,B,C.
		for (int i = numberToKeep - 1; i >= 0; i--) {
			if (i == 0) {
				values[i] = file;
				ldValues[i] = ld;
			} else {
				values[i] = values[i - 1];
				ldValues[i] = ldValues[i - 1];
			}
		}
		callHarden(values, "LastFile");
		callHarden(ldValues, "LoadDir");
	}

	private String[] initialize(String field) {
		String[] values = new String[numberToKeep];
		for (int i = 0; i < numberToKeep; i++) {
			values[i] = property.getProperty(field + i);
		}
		return values;
	}

	/**
	 * Stores the values under name0..nameN and clears any stale entries
	 * beyond them.
	 */
	private void callHarden(String[] values, String name) {
		int i;
		for (i = 0; i < numberToKeep; i++) {
			property.setProperty(name + i, values[i]);
		}

		// Entries beyond numberToKeep, such as those left by a larger earlier setting, are set to
		// null up to the first index that is already unset.
		while (property.getProperty(name + i) != null) {
			property.setProperty(name + (i++), null);
		}
	}

	public String[] getMenuItems() {
		String[] values = initialize("LastFile");
		List<String> rtn = new ArrayList<String>();
		for (int i = 0; i < numberToKeep; i++) {
			if (values[i] != null) {
				rtn.add(values[i]);
			}
		}
		return rtn.toArray(new String[0]);
	}

	public String getFiles(int noI) {
		String[] values = initialize("LastFile");
		// noI is 1-based, so 1 gives the most recent file; the result is null if fewer files are
		// stored, and an index out of range throws ArrayIndexOutOfBoundsException.
		return values[noI - 1];
	}

	public void resetNumberToKeep() {
		String val = property.getProperty("LoadFileNumberToKeep");
		// A non-numeric property value throws NumberFormatException here.
		numberToKeep = Integer.parseInt(val == null ? "4" : val);
	}

	/**
	 * Sets LoadDirectory to the directory stored for the given entry.
	 * 
	 * @param i
	 *            index of the stored entry
	 */
	public void setDirectory(int i) {
		String[] dirs = initialize("LoadDir");
		// Unlike getFiles, the index here is 0-based; an unset entry leaves LoadDirectory
		// unchanged.
		if (dirs[i] != null) {
			property.setProperty("LoadDirectory", dirs[i]);
		}
	}
}
