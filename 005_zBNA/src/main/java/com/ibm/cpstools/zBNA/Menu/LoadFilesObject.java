package com.ibm.cpstools.zBNA.Menu;

import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.zBNA.BNAData;

import java.util.ArrayList;
import java.util.List;

/**
  <p> 
  	This object has methods to map the recent files the user has loaded. The user can configure how many
  	files to track.
 */
public class LoadFilesObject
{
	private BNAData bnaData;
	
	/*	Number of file name indexes we will keep track of. This sets the default value and can be overwritten by user
	 */
	private static final int DEFAULT_NUM = 4;
	
	/*	Maximum number of files to keep track of
	 */
	private static final int MAX_NUM = 8;
	
	private int numFiles;
	
	public LoadFilesObject(BNAData b) {
		this.bnaData = b;

		if(bnaData.getProperties().getProperty("LoadFileNumberToKeep") != null) {
			int num = 0;
			try {
				num = Integer.parseInt(bnaData.getProperties().getProperty("LoadFileNumberToKeep"));
				// The value is clamped to 0..MAX_NUM. For example, "12" gives 8 and "-3" gives 0.
				numFiles = (num > MAX_NUM) ? MAX_NUM : num < 0 ? 0 : num;
			} catch (NumberFormatException nfe) {
				System.err.println("LoadFileNumberToKeep Property corrupted. Setting to defaut of: " + DEFAULT_NUM);
				// A value that is not a number is replaced with the default and written back to
				// the properties.
				numFiles = DEFAULT_NUM;
				bnaData.getProperties().setProperty("LoadFileNumberToKeep", Integer.toString(numFiles));
			}
		} else {
			// Add the default
			numFiles = DEFAULT_NUM;
			bnaData.getProperties().setProperty("LoadFileNumberToKeep", Integer.toString(numFiles));
		}
	}
	
	/**
	 * Record a recently loaded pair of files
	 * 
	 * @param text - first file name
	 * @param string - second file name
	 */
	public void setFiles(String text, String string)
	{
		processFile(text + "~" + string);
	}

	/**
	 * Record recently loaded zBNA, edf and terse files
	 * 
	 * @param zBNAfile - zBNA filename
	 * @param edfFile - edf file
	 * @param terseFile - terse text file
	 */
	public void setFiles(String zBNAfile, String edfFile, String terseFile) {
		processFile(zBNAfile + "~" + edfFile + "~" + terseFile);
	}

	/**
	 * Move the entry to the front of the recent list, adding it if new
	 * 
	 * @param file - "~" separated file names
	 */
	private void processFile(String file) {
		// read into array
		String[] values = initialize();
	
		// look for an existing entry
		for(int i=0; i<numFiles; i++) {
			// Slot 0 holds the newest entry. A match at i moves to the front, and slots 0..i-1
			// shift down one. For example, [A,B,C,D] with C gives [C,A,B,D].
			if(file.equals(values[i])) {
				// set the new first one - only copy down if the index is not 0
				if(i != 0) {
					// copy values down over the found entry
					values[i] = values[i-1];
					while(--i > 0) {
						values[i] = values[i-1];
					}
					// set the current index to be the first one.
					values[0] = file;
					callHarden(values);
				}
				// A match already in slot 0 needs no change, so nothing is written.
				return;
			}
		}
		// if we got here, this one must be new
		// copy down one level
		for(int i=numFiles-1; i>=0; i--) {
			if(i == 0) {
				values[i] = file;
			} else {
				values[i] = values[i-1];
			}
		}
		// harden
		callHarden(values);
	}
	
	private String[] initialize() {
		CP2KProperty pr = bnaData.getProperties();
		
		String[] values = new String[numFiles];
		for(int i=0; i<numFiles; i++) {
			// Each slot is stored under its own key, "LastFile" plus its index.
			values[i] = pr.getProperty("LastFile" + i);
		}
		return values;
	}
	
	private void callHarden(String[] values) {
		for(int i=0; i<numFiles; i++) {
			bnaData.getProperties().setProperty("LastFile" + i, values[i]);
		}
	}
	
	public String[] getMenuItems()
	{
		String[] values = initialize();
		List<String> rtn = new ArrayList<String>();
		
		for(int i=0; i<numFiles; i++) {
			if(values[i] != null) {
				// Only the first file name before "~" is shown in the menu. Empty slots are
				// skipped.
				if(values[i].indexOf("~") != -1) {
					String[] w = values[i].split("~");
					rtn.add(w[0]);
				} else {
					rtn.add(values[i]);
				}
			}
		}
		
		return rtn.toArray(new String[0]);
	}
	
	/**
	 * Called to get a string with all of the files. Used for re-loading when a menu item is
	 * selected.
	 * 
	 * @param noI - 1-based menu item number
	 * @return String - "~" separated file names
	 */
	public String getFiles(int noI) {
		// read into array
		String[] values = initialize();

		// noI must be between 1 and numFiles.
		return values[noI - 1];
	}
	
	/**
	 * Remove all files from cache
	 */
	public void clearFiles() {
		CP2KProperty pr = bnaData.getProperties();

		for(int i=0; i<numFiles; i++) {
			pr.setProperty("LastFile" + i, null);
		}
	}
	
	/**
	 * @return int - number of files zBNA is keeping track of
	 */
	public int getNumFiles() {
		return numFiles;
	}
	
	/**
	 * Setting the number of files zBNA is keeping track of.
	 * If we needed to reduce the number, trim off the oldest ones.
	 * 
	 * @param num - number - between 0 and 8
	 */
	public void setNumFiles(int num) {
		// just get out if the value is the same
		if(num == numFiles) return;
		
		if(num < 0) {
			num = 0;
		} else if(num > MAX_NUM) {
			num = MAX_NUM;
		}
		
		CP2KProperty pr = bnaData.getProperties();
		
		// if reducing the setting, delete off the end
		if(num < numFiles) {
			// The highest indexes hold the oldest entries, so reducing the count drops the oldest
			// files.
			for(int i=numFiles-1; i>=num; i--) {
				pr.setProperty("LastFile" + i, null);
			}
		}
		
		// save the new number
		pr.setProperty("LoadFileNumberToKeep", Integer.toString(num));

		// When the count grows, the new slots read whatever "LastFile" keys the properties already
		// hold.
		numFiles = num;
	}
	
	/**
	 * @return int - maximum number of files that can be kept
	 */
	public int getMaxFiles() {
		return MAX_NUM;
	}
}
