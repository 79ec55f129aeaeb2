/*
 * Switches the application state from QM to PA. It stores and update-enables an MCC, drops the
 * plex cache and omcc, and clears the model's QM data.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.zCP3000.utils.CConst;

public class ConvertQM2PA {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/**
     * Convert Model to PA
     * Resets the plex cache and omcc.  Clears QM Data.
     */
    public static void convert(CConst cc) {
    	Model m = cc.getModel();
    	cc.setMCC(cc.getMCC(true));
    	cc.getMCC(false).enableForUpdates(cc);
    	cc.setPlexCache(null);
    	cc.setOmcc(null);
    	// Unlike the B4A conversion, this leaves the LPAR color maps and CConst data in place.
    	m.clearQM();
    }
}
