package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * this utility class handles changes to SHRLNK fields for a <b>CF</b> when its sharing link 
 * partition set is changed.
 *
 * By partition set we mean the set of zSeries partitions sharing a particular CF-CF Link 
 *
 */
public class ApplySharingChanges {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	
	CF cf;
	String hptsid;
	String cfname;
	String[] sysids;
	String sysid;
	String longName;
	int xSys;
	
	HashMap<String,HashMap<String,String>> modelChanges;
	
	/**************************************************************************/
	
	public ApplySharingChanges(CF cf, String sysid) {
		this.cf = cf;
		this.sysid = sysid;
		hptsid = cf.getText("HPTSID");
		cfname = cf.getText("CFNAME");
		sysids = cf.getStringArray("SYSID");
		// xSys is -1 when sysid is not in this CF's SYSID list.
		xSys = Arrays.asList(sysids).indexOf(sysid);
		longName = cf.getText("HPTSID")+":"+cf.getText("CFNAME")+":"+sysid;
		modelChanges = new HashMap<String,HashMap<String,String>> ();
	}
	
	/**************************************************************************/
	
	/**
	 * placeholder for building SHRLNK changes; currently builds nothing and returns null.
	 */
	public HashMap<String,HashMap<String,String>> setLSharing(boolean isShared, String thisLink, String otherLinks) {
		return null;
	}

	/**************************************************************************/
	
	/**
	 * delete ONE physical link: removes every entry of the SHRLNK value that starts with
	 * this CF's short name. Returns the original value if nothing was removed.
	 */
	public String deleteLink(String shrlnkCFid, String shrlnkValue) {
		// Entries are split on single spaces; the match below is by prefix, so an entry carrying a
		// suffix after this CF's short name is removed too.
		String[] shrlnks = shrlnkValue.split(" ");
		String[] thisCF = shrlnkCFid.split(":");
		StringBuffer newShrLnk = new StringBuffer();
		String abbrev = Link_Utilities.getShortName(hptsid, thisCF[1], longName);
		boolean shrLinkChanged = false;
		for (String shrlnk: shrlnks) {
			if (shrlnk.startsWith(abbrev)) shrLinkChanged = true;
			else newShrLnk.append(shrlnk+" ");
		}
		// The rebuilt value is single-spaced and trimmed; when no entry matched, the caller gets
		// the exact input string back.
		return (shrLinkChanged) ? newShrLnk.toString().trim() : shrlnkValue;
	}
	
	/**************************************************************************/
	
	/**
	 * Build a change set that clears the given SHRLNK attribute of the target's CF.
	 * 
	 * @param target - hptsid:cfname:sysid of the hub system
	 * @param attr - SHRLNK attribute to clear
	 * @return changes keyed by CF name
	 */
	public static HashMap<String,HashMap<String,String>> step1a(
			String target, String attr, String attrValue, List<String> currentShrLnks) {
		
		HashMap<String,HashMap<String,String>> shrlnkChanges = 
			    new HashMap<String, HashMap<String, String>>();
		
	    HashMap<String, String> change = new HashMap<String, String>();
	    
	    // for current CF put SHRLNK[n] == ""
	    change.put(attr, "");
	    // The change set is keyed by the CF name, the second field of target, so target must hold
	    // at least two colon-separated fields.
	    shrlnkChanges.put(target.split(":")[1], change);

	    return shrlnkChanges;   			
	}
	
	// clears the SHRLNK attribute belonging to sysid on the given CF
	public static HashMap<String,HashMap<String,String>> step1(CF cf,
			String sysid, List<String> currentShrLnks) {
		
	    String target = cf.getText("HPTSID")+":"+cf.getText("CFNAME")+":"+sysid;
	    // The SHRLNK index is the 1-based position of sysid in SYSID: with SYSID "SYSA SYSB" and
	    // sysid SYSB this gives SHRLNK2. An absent sysid gives SHRLNK0.
	    String attr = "SHRLNK"+(1+Arrays.asList(cf.getText("SYSID").split(" ")).indexOf(sysid));
	    String attrValue = cf.getText(attr);
	    
	    return step1a(target, attr, attrValue, currentShrLnks);
	}
	
	/*
	 * step 2. for each other spoke remove SYSTEM from spoke's shrlnk
	 */
	public static HashMap<String,HashMap<String,String>> step2 (CConst cc, String thisLink,
			List<String> currentShrLnks, HashMap<String,HashMap<String,String>> shrlnkChanges) {
		
	    HashMap<String, String> changes = new HashMap<String, String>();
	    //step2 - loop through all spokes from the cluster, preserving the other systems
	    for (String key: currentShrLnks) {
	    	String thatCfname = key.split(":")[1];
	    	String target = Link_Utilities.getShortName(key.split(":")[0], thatCfname, thisLink);
	    	CF thatCF = CF.findCF(cc, thatCfname);
	        // Reuse the pending change map for this CF so that edits made earlier in the same
	        // change set add up instead of being replaced.
	        changes = shrlnkChanges.containsKey(thatCfname) ?
	        		shrlnkChanges.get(thatCfname) : new HashMap<String,String>();
	        
	    	String sysidList = thatCF.getText("SYSID");
	    	// SHRLNK attribute belonging to the spoke's system
		    String attr = "SHRLNK"+(1+Arrays.asList(sysidList.split(" ")).indexOf(key.split(":")[2]));
	    	// A pending value wins over the stored one, so several removals on the same attribute
	    	// build on each other.
	    	String shrlnkList = changes.containsKey(attr)? changes.get(attr) : thatCF.getText(attr);
		    
		    StringBuffer newShrlnkList = new StringBuffer();
	    	for (String shrlnk: shrlnkList.split(" ")) {
	    		// A prefix match drops the entry whatever suffix follows the short name.
	    		if (!shrlnk.startsWith(target)) newShrlnkList.append(shrlnk+" "); 
	    	}
	    	if (!shrlnkList.equals(newShrlnkList.toString().trim())) {
	    		changes.put(attr, newShrlnkList.toString().trim());
	    		shrlnkChanges.put(thatCfname, changes);
	    	}
	    }
		return shrlnkChanges;
	}

	
	public static HashMap<String,HashMap<String,String>> step3(CConst cc, 
			HashMap<String,HashMap<String,String>> shrlnkChanges, Object[][] sharingTable) {
		
		HashMap<String,Boolean> sharingClusters = new HashMap<String, Boolean> ();
		HashMap<String,String> changes = new HashMap<String, String> ();
		
		for(Object[] row: sharingTable) {
			// Column 7 holds hptsid:cfname:sysid. A row flagged in column 0 maps to true, one
			// flagged only in column 1 maps to false, and a row with neither flag is left out. A
			// later row with the same name overwrites an earlier one.
			String longname = row[7].toString();
			if ((Boolean)row[0]) sharingClusters.put(longname, true);
			else if ((Boolean)row[1]) sharingClusters.put(longname, false);
		}
		// sharingClusters should now be the target set of clusters to be shared to
		// each entry is hptsid:cfname:sysid; add every other entry to its SHRLNK
		for(String fromSys: sharingClusters.keySet()) {
			CF fromCF = CF.findCF(cc, fromSys.split(":")[1]);
			String fromCFn = fromSys.split(":")[1];
			String fromHptsid = fromSys.split(":")[0];
			// Changes already pending for this CF from steps 1 and 2 are extended, not replaced.
			changes = shrlnkChanges.containsKey(fromCFn) ?
		        		shrlnkChanges.get(fromCFn) : new HashMap<String,String>();
			List<String> sysids = Arrays.asList(fromCF.getText("SYSID").split(" "));
			String attr = "SHRLNK"+(1+sysids.indexOf(fromSys.split(":")[2]));
			for(String toSys: sharingClusters.keySet()) {
				if (fromSys.equals(toSys)) continue;		// skip matching source and target
				boolean isLogicalShare = false;
				// The share is logical (":L") only when both ends map to true; any other pair is
				// written as physical (":P").
				isLogicalShare = sharingClusters.get(toSys) & sharingClusters.get(fromSys);
				String shortname = Link_Utilities.getShortName(fromHptsid, fromCFn, toSys);
				StringBuffer shareList = new StringBuffer();
			    if (changes.containsKey(attr)) shareList.append(changes.get(attr));
			    else if (fromCF.hasField(attr)) shareList.append(fromCF.getText(attr));
			    if(Arrays.asList(shareList.toString().split(" ")).indexOf(shortname) < 0) {
			    	// A separator is added only when the list already holds more than two
			    	// characters, so an empty list gets no leading space.
			    	if (shareList.toString().length() > 2) shareList.append(" ");
			    	shareList.append(shortname);
			    	shareList.append(isLogicalShare? ":L":":P");
			    	changes.put(attr, shareList.toString());
			    } 
			}
			shrlnkChanges.put(fromCFn, changes);
		}
		return shrlnkChanges;	
	}
	
	/**************************************************************************/
	/**************************************************************************/

	/*
	 * Variant of step2 that works on a single given SHRLNK list in a CF-centric manner
	 */
	public static HashMap<String,HashMap<String,String>> step2a(HashMap<String, String> changes,
			String target, String sysidList, String shrlnkList,
			String key, HashMap<String,HashMap<String,String>> shrlnkChanges ) {
    	String thatCfname = key.split(":")[1];
        changes = shrlnkChanges.containsKey(thatCfname) ?
        		shrlnkChanges.get(thatCfname) : new HashMap<String,String>();
       
        // SHRLNK attribute belonging to the key's system
	    String attr = "SHRLNK"+(1+Arrays.asList(sysidList.split(" ")).indexOf(key.split(":")[2]));
 
	    StringBuffer newShrlnkList = new StringBuffer();
    	for (String shrlnk: shrlnkList.split(" ")) {
    		// Unlike step2, this matches the whole entry exactly, so target must include any
    		// suffix.
    		if (!shrlnk.equals(target)) newShrlnkList.append(shrlnk+" "); 
    	}
    	if (!shrlnkList.equals(newShrlnkList.toString().trim())) {
    		changes.put(attr, newShrlnkList.toString().trim());
    		shrlnkChanges.put(thatCfname, changes);
    	}
    	return shrlnkChanges;
    } 

	
	/*
	 * clear SHRLNK value to remove all sharing
	 */
	public static HashMap<String,String> clearShrlnkValue (String attr) {
		HashMap<String,String> changes = new HashMap<String,String> ();
		changes.put(attr, "");
		return changes;
	}
	
	/**
	 * Remove system from single SHRLNK.
	 * 
	 * @param target - hptsid:cfname:sysid of the system to be deleted from the sharing list
	 * @param shrlnkCFid - hptsid:cfname of the CF owning the SHRLNK
	 * @param shrlnkValue - current SHRLNK value
	 * @return the new value, or null if nothing was removed
	 */
	public static String deleteSysFromShrlnk(String target, String shrlnkCFid, 
			String shrlnkValue) {
		    String[] shrlnks = shrlnkValue.split(" ");
		    String[] thisCF = shrlnkCFid.split(":");
		    StringBuffer newShrLnk = new StringBuffer();
		    String abbrev = Link_Utilities.getShortName(thisCF[0], thisCF[1], target);
		    boolean shrLinkChanged = false;
		    for (String shrlnk: shrlnks) {
		    	if (shrlnk.startsWith(abbrev)) shrLinkChanged = true;
		    	else newShrLnk.append(shrlnk+" ");
		    }
		    // Returns null, not the input value, when no entry matched.
		    return (shrLinkChanged) ? newShrLnk.toString().trim() : null;
	}
	
	/* step2a. for each other spoke remove SYSTEM from spoke's shrlnk */
	public static void newStep2a(String target, CF nextCF) {
		String shrlnkCFid, shrlnkValue, newShrlnkValue;
		int sysids;
		
		shrlnkCFid = nextCF.getText("HPTSID")+":"+nextCF.getText("CFNAME");
		sysids = nextCF.getStringArray("SYSID").length;
		// SHRLNK fields are numbered from 1 up to the number of SYSID entries; a missing field is
		// skipped.
		for (int i = 1; i <= sysids; i++) {
			if (nextCF.hasField("SHRLNK"+i)) {
				shrlnkValue = nextCF.getText("SHRLNK"+i);
				newShrlnkValue = deleteSysFromShrlnk(target, shrlnkCFid, shrlnkValue);
				if (newShrlnkValue != null) nextCF.setText("SHRLNK"+i, newShrlnkValue);
			}
		}
	}
	

}
