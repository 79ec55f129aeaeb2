/*
 * Pairs a CEC identifier with a system ID, set by a package-private constructor and read through
 * two getters; the fields are package-visible and not final.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

public class CECSYSID {
	static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }
	
	String cec ;
	String sysid ;

	CECSYSID(String cec, String sysid) {
		super();
		this.cec = cec ;
		this.sysid = sysid ;
	}
	
	public String getCecid() {
		return cec ;
	} 
	
	public String getSysid() {
		return sysid ;
	}
}
