/*
 * Builds a ratio vector with one value per power model in the MIPSAndPUs: each model's soft
 * processor gives a GP to zIIP/zAAP ratio from PowerBase, stored as a CPV on the CEC.
 */
package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.zCP3000.data.CPV;

public class Ziip2CPRatioCPV {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	
	CPV ziip2cpRatio;

	public CPV getZiip2cpRatio() {
		return ziip2cpRatio;
	}
	
	public Ziip2CPRatioCPV(MIPSAndPUs mp, String type) {
		double[] z2cpr = new double[mp.pmArray.length];
		int i = 0;
		for (PowerModel pm : mp.pmArray) {
			z2cpr[i] = PowerBase.gpZIIPZAAPRatio(pm.getSoftProcessor());
			// Only the magnitude is kept, so a returned -1.2 becomes 1.2.
			if (z2cpr[i] < 0.0)
				z2cpr[i] *= -1.0;
			i++;
		}
		// Array positions follow the order of mp.pmArray.
		ziip2cpRatio = CPV.newCPV(mp.cec, z2cpr);
	}
}
