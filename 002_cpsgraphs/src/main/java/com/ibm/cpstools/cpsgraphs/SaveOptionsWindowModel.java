/*
 * Stages edits to the save options held by a GraphOptionsData until they are committed. Each
 * option pairs a value with a change flag. While the flag is set, the getter returns the staged
 * value; otherwise it reads the options object, so unedited options show the current data. Setters
 * set the flag only when the new value differs from what the options object holds, and setValid
 * copies every flagged value back in one pass. The HTML file name and the special preface differ,
 * because they also write to the options object at once.
 */
package com.ibm.cpstools.cpsgraphs;

public class SaveOptionsWindowModel {	
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Holdings\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright Example Holdings 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Holdings.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	
	public SaveOptionsWindowModel (GraphOptionsData god) { this.god = god; }
	// Treats null and empty strings as equal
	private boolean compString(String s1, String s2) {
		boolean em1 = false;
		boolean em2 = false;
		if (s1 == null || s1.equals("")) em1 = true;
		if (s2 == null || s2.equals("")) em2 = true;
		if (em1 != em2) return false;
		if (em1 && em1 == em2) return true;
		return s1.equals(s2);
	}
	// Options model
 	GraphOptionsData god;

 	/**
 	 * While this flag is false the getter ignores createCSV and reads the options object instead.
 	 */
 	boolean createCSVChange = false;
	boolean createCSV;
	public boolean isCreateCSV() { return createCSVChange ? createCSV : god.isCreateCSV(); }
	/**
	 * The assignment inside the condition recomputes the flag on every call. With the options
	 * object holding true, setCreateCSV(false) sets the flag and stages false. A later
	 * setCreateCSV(true) clears the flag, so the getter falls back to the options object. The
	 * other boolean setters below follow the same pattern.
	 */
	public void setCreateCSV(boolean b) {if (createCSVChange = (b ^ god.isCreateCSV()) ) createCSV = b; }
	
	boolean showEnterpriseNameChange = false;
	boolean showEnterpriseName;
	public boolean getShowEnterpriseName() { return showEnterpriseNameChange ? showEnterpriseName : god.isShowEnterpriseName(); }
	public void setShowEnterpriseName(boolean b) {if (showEnterpriseNameChange = (b ^ god.isShowEnterpriseName())) showEnterpriseName = b; }

	boolean isPageBreakStyleChange = false;
	boolean isPageBreakStyle;
	public boolean isPageBreakStyle() { return isPageBreakStyleChange ? isPageBreakStyle : god.isPageBreakStyle(); }
	public void setPageBreakStyle(boolean b) {if (isPageBreakStyleChange = (b ^ god.isPageBreakStyle())) isPageBreakStyle = b; }

	boolean isPageBreakStyleExtendedChange = false;
	boolean isPageBreakStyleExtended;
	public boolean isPageBreakStyleExtended() { return isPageBreakStyleExtendedChange ? isPageBreakStyleExtended : god.isPageBreakStyleExtended(); }
	public void setPageBreakStyleExtended(boolean b) {if (isPageBreakStyleExtendedChange = (b ^ god.isPageBreakStyleExtended())) isPageBreakStyleExtended = b; }

	boolean isDisplayDateChange = false;
	boolean isDisplayDate;
	public boolean isDisplayDate() { return isDisplayDateChange ? isDisplayDate : god.isDisplayDate(); }
	public void setDisplayDate(boolean b) { if (isDisplayDateChange = (b ^ god.isDisplayDate())) isDisplayDate = b; }

 	boolean yellowRulesChange = false;
	boolean yellowRules;
	public boolean getYellowRules() { return yellowRulesChange ? yellowRules : god.isYellowRules(); }
	public void setYellowRules(boolean b) {if(yellowRulesChange = (b ^ god.isYellowRules())) yellowRules = b; }

 	boolean greenRulesChange = false;
	boolean greenRules;
	public boolean getGreenRules() { return greenRulesChange ? greenRules : god.isGreenRules(); }
	public void setGreenRules(boolean b) {if(greenRulesChange = (b ^ god.isGreenRules())) greenRules = b; }

	@Deprecated
	public String getPrefix() { return god.getPrefix(); }
	@Deprecated
	public void setPrefix(String prefix) { return; }
	@Deprecated
	public String getSuffix() { return god.getSuffix(); }

	boolean fileNameChange = false;
	String fileName;
	public String getHtmlFileName() { return fileNameChange ? fileName : god.getHtmlFileName(); }
	public void setHtmlFileName(String name) {
		// Uses compString, so null and empty count as the same name. A differing name is staged
		// and also written to the options object right away, and setValid writes it again.
		if (fileNameChange = !compString(name,god.getHtmlFileName())) {
			fileName = name;
			god.setHtmlFileName(fileName);
		}
	}

	boolean prefaceChange = false;
	String preface;
	public String getPreface() { return prefaceChange ? preface : god.getPreface(); }
	/**
	 * Passes straight to the options object without staging or touching prefaceChange.
	 */
	public void setSpecialPreface(String name) {
		god.setSpecialPreface(name);
	}
	
	public void setPreface(String text) { 
		// Unlike the other setters, this flag is sticky: once a differing text sets it, later
		// calls keep it set even if they restore the original text. The comparison uses
		// getPreface, which returns the staged text once the flag is set.
		if (!prefaceChange) prefaceChange = !compString(text,getPreface());
		// The text is always stored, but the getter only returns it after the flag has been set.
		preface = text;
		return;		
	}


	boolean combineNoChange = false;
	int combineNo;
	public int getCombineNo() { return combineNoChange ? combineNo : god.getCombineNo(); }
	/**
	 * Plain inequality with the stored count decides the flag: passing 3 when the options object
	 * holds 3 clears it.
	 */
	public void setCombineNo(int c) {if (combineNoChange = (c != god.getCombineNo())) combineNo = c; }

 	boolean pathChange = false;
	String path;
	public String getPath() { return pathChange ? path : god.getPath(); }
	public void setPath(String newPath) { if (pathChange = !compString(newPath,god.getPath())) path = newPath;}
	
	boolean isAppendChanged = false;
	boolean isAppend;
	/**
	 * Staged like the other options but has no getter here; only setValid reads isAppend.
	 */
	public void setAppend(boolean b) {if (isAppendChanged = (b ^ god.appendToFile())) isAppend = b;}
	
	boolean isSectionEqualsGraphChanged = false;
	boolean isSectionEqualsGraph;
	public boolean isSectionEqualsGraph() { return isSectionEqualsGraphChanged ? isSectionEqualsGraph : god.isSectionEqualsGraph(); }
	public void setSectionEqualsGraph(boolean sectionEqualsGraph) {if (isSectionEqualsGraphChanged = (sectionEqualsGraph ^ god.isSectionEqualsGraph())) isSectionEqualsGraph = sectionEqualsGraph;}	

	// Writes every changed option back to the options data
	public void setValid() {
		// The options object looks for changes and is marked valid before any staged value is
		// written to it.
		god.lookForChanges();
		god.setValid(true);
		// Only flagged options are written. The flags are not cleared afterwards, so a second call
		// rewrites the same values.
		if (combineNoChange) god.setCombineNo(combineNo);
		if (createCSVChange) god.setCreateCSV(createCSV);
		if (fileNameChange) god.setHtmlFileName(fileName);
		if (greenRulesChange) god.setGreenRules(greenRules);
		if (yellowRulesChange) god.setYellowRules(yellowRules);
		if (isAppendChanged) god.setAppend(isAppend);
		if (isDisplayDateChange) god.setDisplayDate(isDisplayDate);
		if (isSectionEqualsGraphChanged) god.setSectionEqualsGraph(isSectionEqualsGraph);
		if (isPageBreakStyleChange) god.setPageBreakStyle(isPageBreakStyle);
		if (isPageBreakStyleExtendedChange) god.setPageBreakStyleExtended(isPageBreakStyleExtended);
		if (prefaceChange) god.setPreface(preface);
		if (showEnterpriseNameChange) god.setShowEnterpriseName(showEnterpriseName);
	}
}
