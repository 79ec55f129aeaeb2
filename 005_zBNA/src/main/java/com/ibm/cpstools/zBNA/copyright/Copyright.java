package com.ibm.cpstools.zBNA.copyright;

import java.time.LocalDate;

public class Copyright {
	/**
	 * The current year is read once, at class initialization, and does not change while the
	 * program runs.
	 */
	public final static String IBM_COPYRIGHT = 
			"\n\nLicensed Materials - Property of IBM\n" + 
					"Package: com.ibm.cpstools.zBNA\n" + 
					"(C) Copyright IBM Corp. 2013, " + LocalDate.now().getYear() + ". All Rights Reserved.\n" + 
					"US Government Users Restricted Rights - Use, duplication or\n" + 
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	
	public final static String IBM_COPYRIGHT_SHORT = 
			"\n\n(C) Copyright IBM Corp. 2013, " + LocalDate.now().getYear() + ".\n\n";			
}
