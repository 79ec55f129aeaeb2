package com.ibm.cpstools.cpsgraphs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 
 * Where you can always get the latest GraphOptionsData
 * 
 *
 */
public class GraphOptionsDataGetter {
	
	@SuppressWarnings("unused")
	static String copyright() {
		return("\n\n(C) Copyright Example Vendor 2008, 2023.\n\n");
	}
	
	/**
	 * locale
	 */
	private static Locale locale;

	/**
	 * hashMap that stores unique GraphOptionsData
	 */
	private static HashMap<String,GraphOptionsData> hm = new HashMap<>();
	
	/**
	 * return GraphOptionsData for toolName
	 * @param toolName
	 */
	public static GraphOptionsData getGraphOptionsData(String propType, String toolName) {
		// The key is the property type and tool name joined with no separator. Each pair is
		// created once and reused until reset.
		GraphOptionsData rtn = hm.get(propType+toolName);
		if (rtn == null) {
			rtn = new GraphOptionsData(propType, toolName);
			rtn.initialize();
			// A new zBNA entry copies the zCP3000 entry's resolved html path as a fixed name.
			// Later changes to that entry are not followed.
			if (toolName.equals("zBNA") && 
				hm.get(propType+"zCP3000") != null)
				rtn.setHtmlFileName(hm.get(propType+"zCP3000").getHtmlFileName());
			else
				rtn.setHtmlFileName(null);
			hm.put(propType+toolName,rtn);
		}
		return rtn;
	}

	private GraphOptionsDataGetter() {
	}

	/**
	 * get the java.util.Locale
	 * @return the Locale
	 */
	public static Locale getLocale() {
		// Falls back to the JVM default when no locale is set, or when it has been set to null.
		return locale == null ? Locale.getDefault() : locale;
	}

	/**
	 * set the LocaleField
	 * @param l
	 */
	public static void setLocale(Locale l) {
		GraphOptionsDataGetter.locale = l;
	}

	/**
	 * @return String[] of existing html files used in this session
	 */
	public static String[] getFilesUsedThisSession() {
		List<String> rtn = new ArrayList<>();
		for (GraphOptionsData god : hm.values()) {
			String name = god.getHtmlFileName();
			// Only files that exist are listed, each once, even if several entries share a path.
			if (new File(name).exists() && !rtn.contains(name))
				rtn.add(name);
		}
		return rtn.toArray(new String[0]);
	}

	/**
	 * clear hashtable
	 */
	public static void reset() {
		// After this, the next lookup builds fresh instances that re-read the properties.
		hm.clear();		
	}

	/**
	 * @param ent
	 */
	public static void setEnterpriseAnyOpen(String ent) {
		for (GraphOptionsData god : hm.values())
			god.setEnt(ent);
	}

}
