/*
 * Switches the application state to PA. It stores and update-enables an MCC, drops the plex cache
 * and omcc, clears B4A data in both CConst and the model, and clears the LPAR color maps.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.zCP3000.utils.CConst;

public class ConvertB4A2PA {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/**
     * Convert Model to PA.  
     * Resets the plex cache and omcc, clears B4A data and LPAR color maps.
     */
    public static void convert(CConst cc) {
    	Model m = cc.getModel();
    	cc.setMCC(cc.getMCC(true));
    	cc.getMCC(false).enableForUpdates(cc);
    	cc.setPlexCache(null);
    	cc.setOmcc(null);
    	cc.clearB4AData();
    	cc.clearLPARColorMaps();
    	// The model was captured before the resets and is cleared last.
    	m.clearB4A();
    }
}
