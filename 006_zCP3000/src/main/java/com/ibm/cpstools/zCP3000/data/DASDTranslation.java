package com.ibm.cpstools.zCP3000.data;

public class DASDTranslation {
	static final String copyright() {
    	return "\n\nLicensed Materials - Property of Example Vendor\n" +
    	   	   "Package: com.ibm.cpstools.utils\n" +
	    	   "(C) Copyright Example Vendor 2008, 2025. All Rights Reserved.\n"+
    	   "US Government Users Restricted Rights - Use, duplication or\n" +
    	   "disclosure restricted by GSA ADP Schedule Contract with Example Vendor\n\n" +

    	   "The source code for this program is not published or otherwise divested\n" +
    	   "of its trade secrets, irrespective of what has been deposited with the\n" +
    	   "U.S. Copyright Office.";
	}
	
	/**
	 * Entries are key/name pairs: even indexes hold the device key, the following odd index its
	 * display name, so the array length must stay even. Two keys may share one name.
	 */
	private final static String values[] = {
		"2107-961", "DS8870",   // field,value for enum
		"2107-951", "DS8800",
		"2107-941", "DS8700",
		"2107-9B2", "DS8300 LPAR Turbo",
		"2107-9A2", "DS8300 LPAR Standard",
		"2107-932", "DS8300 Turbo",
		"2107-931", "DS8300 Standard",
		"2107-922", "DS8100 Turbo",
		"2107-921", "DS8100 Standard",
		"1750-522", "DS6800",
		"1750-511", "DS6800",
		"2105-800", "ESS 800",
		"2105-F20", "ESS F20 Shark",
		"2105-E20", "ESS E20",
	};
	
	/**
	 * Translate a DASD enum.
	 *
	 * @param mfr device manufacturer - only "IBM" is defined
	 * @param input enum value
	 * @return "User friendly" name or null if no translation found
	 */
	public static String translateValue(String mfr, String input) {
		// Any other manufacturer string, including null, gets no translation and returns null.
		if ("IBM".equals(mfr)) {
			for (int i=0;i<values.length;i+=2) {
				// Exact, case-sensitive match; the first matching pair wins.
				if (values[i].equals(input)) return values[i+1];
			}
		}
		return null;
	}
}
