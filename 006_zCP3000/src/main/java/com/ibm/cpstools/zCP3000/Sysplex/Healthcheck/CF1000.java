package com.ibm.cpstools.zCP3000.Sysplex.Healthcheck;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.utils.CConst;

/**
 * The base rule of the CF healthcheck reports: they need a model in PA or QM mode and a measured
 * CF partition that is still in the model. Each report checks in its own chart() and isValid the
 * modes in which it draws. Graph parameter slot 0 holds the CF.
 */
public class CF1000 {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/** Why a CF report cannot be built; set before any check is made. */
	public static String toolTip = "This report needs a model in PA or QM mode and a measured coupling facility partition.";

	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		if (!aObs.isPAValid() && !aObs.isQMValid()) return false;
		Object parm = ((CConst) aObj).getGraphParm();
		if (!(parm instanceof Object[]) || ((Object[]) parm).length == 0 || !(((Object[]) parm)[0] instanceof CF)) return false;
		CF cf = (CF) ((Object[]) parm)[0];
		return cf.inModel() && !"GEN".equals(cf.getText("ORIGIN"));
	}
}
