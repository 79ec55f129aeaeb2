/*
 * Offers the PLEX1033 graph from the CF panel and adds only a validity check based on how many CFs
 * the chosen CF's sysplex has.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.PlexPanel.PLEX1033;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.utils.CConst;

public class CF1033 extends PLEX1033 {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Examplesoft\nPackage: com.ibm.cpstools.utils\n(C) Copyright Examplesoft 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	public CF1033(Model aModel, Object aObj, String aGraphName) { 
		super(aModel, aObj, aGraphName);
	}

	/*
	 * For valid graph check, 
	 * 
	 * -   invalid when the sysplex has only one CF; toolTip then gives the reason
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst)aObj;
		Object[] graphparms = (Object[])cc.getGraphParm();
		CF cf = (CF)graphparms[0];
		// Slot 0 of the graph parameters holds the CF, whose HPTSID names its sysplex; slot 2
		// holds the EDF that lists the CF names of that sysplex.
		String hptsid = cf.getText("HPTSID");
		EDF edf = (EDF)((Object[])cc.getGraphParm())[2];
		// Only a count of exactly one makes the graph invalid and puts the reason in toolTip; on
		// any other count toolTip keeps whatever it held before.
		if (edf.getCFNamesForSysplex(hptsid).size() == 1) {
			toolTip = "There is only one CF for sysplex " + hptsid;
			return false;
		}
		return true;
	}
}
