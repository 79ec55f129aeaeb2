package com.ibm.cpstools.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * get or set properties for any CP tool, kept in the user preferences.
 */
public class CP2KProperty {

	@SuppressWarnings("unused")
	static String copyright() {
		return "\n\n(C) Copyright Acme Widgets Inc. 2008, 2025.\n\n";
	}//copyright

	private Properties prop = null;

	/**
	 * One object per tool name until resetAllPreferences; later calls return the cached object
	 * without rereading preferences.
	 */
	protected static Map<String,CP2KProperty> map = new HashMap<String,CP2KProperty>();
	
	protected static String[] tools = {"zCP3000", "zBNA", "Other"};
	/**
	 * Kept parallel to tools by index; the last entry serves every unrecognised tool name.
	 */
	protected static String[] fileNames = {"zCP3000.INI", "zBNA.properties", "Other.properties"};	//backward compatibility
	
	private static String appName; 

	//for persistent storage and backward compatibility
	private String fileName;	//save the name of the first properties file associated with this object
	private Preferences preferencesNode; 
	
	/**
	 * getCP2KProperty can be used to get zCP3000 properties
	 *  (a convenience method of getPropertyObject)
	 */ 
	public static CP2KProperty getCP2KProperty() {
		return getPropertyObject("zCP3000");
	}//getCP2KProperty
	
	
	/**
	 * get or set properties for any CP tool.
	 *
	 * @param toolName is the string name of a tool
	 *    toolName filter
	 *      "zCP3000" gets/sets zCP3000 tool/jar properties
	 *      "zBNA" gets/sets zBNA tool/jar properties
	 *      anything else gets/sets other properties
	 * @return is the object to retrieve properties from after loading or creating them
	 */ 
	public static CP2KProperty getPropertyObject(String toolName) {

		//if this toolName already has a map entry, return it
		if (map.containsKey(toolName))
			return map.get(toolName);
					
		String sep = File.separator;
		// split() takes a regular expression, and a lone backslash is not a valid one, so it is
		// escaped.
		if (sep.equals("\\")) sep = "\\\\";
		String[] wkDirPieces = new String(System.getProperty("user.dir")).split(sep);
		//assume last of array is the local directory where it is run from
		appName = wkDirPieces[wkDirPieces.length-1].toLowerCase();	//NOT the level where the resource exists
		//OK for Windows and Linux but not for MacOS.  MacOS can be a sub directory of a package name plus .app
		//check for weirdness when running from the jar file
		if (appName.equals("java")) {
			for (int i=0; i<wkDirPieces.length; i++) {
				if (wkDirPieces[i].endsWith(".app")) {
					appName = wkDirPieces[i].substring(0, wkDirPieces[i].length()-4).toLowerCase();
					break;	//close enough
				}
			}//for
		}
		
		//use toolName filter to get index
		int i = 0;
		for ( ; i<CP2KProperty.tools.length; i++)
			if (toolName.equals(CP2KProperty.tools[i]))
				break;
		// An unknown name leaves i one past the end, so it falls back to the last entry ("Other").
		if (i == CP2KProperty.tools.length) i--;	//anything goes

		//open (loads current values for user)
		Preferences bPref = Preferences.userNodeForPackage(CP2KProperty.class);
		CP2KProperty prop = new CP2KProperty(fileNames[i]); //do try/catch within function
		try {
			// Preferences already exist: load them. Otherwise import the legacy file, if any, and
			// copy every entry into a new node so the next run takes this branch.
			if (bPref.nodeExists(appName + "/" + toolName)) {
				prop.preferencesNode = bPref.node(appName + "/" + toolName);
				String[] keys = prop.preferencesNode.keys();
				for (String key : keys)
					prop.prop.setProperty(key, prop.preferencesNode.get(key,""));
				map.put(toolName, prop);	//cache for next time
			} else {	//first time reading
				// The legacy file is looked up relative to the current working directory.
				prop.loadOldWay();
				prop.preferencesNode = bPref.node(appName + "/" + toolName);
				for (Object key : prop.prop.keySet())
					prop.preferencesNode.put((String)key, (String)prop.prop.get(key));
				prop.preferencesNode.flush();
			}
		} catch (BackingStoreException bse) {
			throw new CP2KLogicException("CP2KProperty.getPropertyObject error on load/n " + bse);
		}
		
		//at this point prop is of an associated node

		//cache for next time
		map.put(toolName, prop);
				
		//make sure the ToolName property is present
		String tc = prop.getProperty("ToolName");
		if (tc == null)
			prop.setProperty("ToolName", toolName);	//avoid too much overhead, do not do validation
			
		return prop;
		
	}//getPropertyObject


	private CP2KProperty(String fileName) {
		this.fileName = fileName;
		prop = new Properties();
	}//CP2KProperty
	
	private void loadOldWay(){
		try {
			File input = new File(this.fileName);
			if (input.exists())					//try current location of file
				try (FileInputStream in = new FileInputStream(this.fileName)) {
					prop.load(in);
				}
		} catch (IOException ioe) {
			throw new CP2KLogicException("CP2KProperty.CP2KProperty error on load/n " + ioe);
		}
		
	}//loadOldWay

	public String getProperty(String key) {
		return prop.getProperty(key);
	}//getProperty
	
	/**
	 * A null value removes the key, and an unchanged value skips the write and flush. The new
	 * value is returned, not the previous one.
	 */
	public String setProperty(String key, String value) {
		String oldValue = getProperty(key);
		try {
			if (value != null && !value.equals(oldValue)) {
				prop.setProperty(key,value);
				preferencesNode.put(key,value);
				preferencesNode.flush();
			}
			if (value == null && oldValue != null) {
				prop.remove(key);
				preferencesNode.remove(key);
				preferencesNode.flush();
			}
		} catch (BackingStoreException bse) {
			throw new CP2KLogicException("CP2KProperty.getPropertyObject error on load/n " + bse);
		}
		return value;
	}//setProperty
	
	public Set<String> stringPropertyNames() {
		return prop.stringPropertyNames();
	}//stringPropertyNames
	
	/**
	 * Removes the whole node for the current appName, covering every tool stored under it.
	 */
	public void resetAllPreferences() {
		Preferences bPref;
		try {
			bPref = Preferences.userNodeForPackage(CP2KProperty.class);
			Preferences pn = bPref.node(appName);
			pn.removeNode();
			map.clear();	//cached objects reference removed nodes
		} catch (BackingStoreException e) {
			throw new CP2KLogicException("CP2KProperty.resetAllPreferences error on removeNode/n " + e);
		}
    }//resetAllPreferences


}//CP2KProperty
