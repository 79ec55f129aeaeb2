/*
 * Offers the PLEX1032 graph from the CF panel, tied to the sysplex of one coupling facility, with
 * a validity check that the facility holds at least one structure.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.PlexPanel.PLEX1032;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.List;

public class CF1032 extends PLEX1032 {

	/**
	 * The CF taken from slot 0 of the graph parameters when this graph is built.
	 */
	private CF cf;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Examplesoft\nPackage: com.ibm.cpstools.utils\n(C) Copyright Examplesoft 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	public CF1032(Model aModel, Object aObj, String aGraphName) {
		super(aModel, aObj, aGraphName);
		// cc and hptsid are not declared here, so they come from the superclass; they are assigned
		// only after super() has returned.
		cc = (CConst)aObj;
		Object[] graphparms = (Object[]) cc.getGraphParm();
		cf = (CF)graphparms[0];
		hptsid = cf.getText("HPTSID");
	}

	public static String toolTip;
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		/*
		 * To see any data on this graph, this CF must have at least one CFS defined
		 */
		toolTip = "There are no structures defined on this CF.";
		// The reason text is assigned before the check, so toolTip holds it even when the method
		// returns true.
		CConst cc = (CConst)aObj;
		Object[] graphparms = (Object[])cc.getGraphParm();
		CF cf = (CF)graphparms[0];
		List<CFS> cfsList=cf.getCFS();
		if (cfsList.size() == 0) return false;
		return true;
	}
}
