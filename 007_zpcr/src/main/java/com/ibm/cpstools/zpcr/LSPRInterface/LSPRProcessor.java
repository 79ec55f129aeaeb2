/*
 * Plain record of one processor's capacity limits and capabilities, kept in public fields with no
 * checks and rendered as one comma-separated line by toString.
 */
package com.ibm.cpstools.zpcr.LSPRInterface;

import java.util.Arrays;

/**
 * LSPRProcessor class - stores information for a processor
 */
public class LSPRProcessor {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	// Field variables

	public String name;
	public int softwareMSU;
	public int maxPartitions;
	public int maxEngines;
	public int maxZAAPs;
	public int maxZIIPs;
	public int maxIFLs;
	public int maxICFs;
	public int enginePools;

	public int books;

	public int technologyLevel;
	public boolean basicMode;
	public boolean hiperDispatchCapable;
	public int[] powerSavingFactors;
	public boolean supportsZAAPOnZIIP;
	public boolean hardwareModel;
	public boolean referenceProcessor;

	/**
	 * toString - creates a String of comma separated values for all the values
	 */
	@Override
	public String toString() {

		// Values appear in declaration order, so the field order here sets the column order of the
		// output. A null name prints as "null". powerSavingFactors prints through Arrays.toString,
		// e.g. [90, 100], whose own commas mean a plain split on commas won't give one column per
		// field.
		String str = "";

		str = str + this.name;

		str = str + "," + this.softwareMSU;
		str = str + "," + this.maxPartitions;
		str = str + "," + this.maxEngines;
		str = str + "," + this.maxZAAPs;
		str = str + "," + this.maxZIIPs;
		str = str + "," + this.maxIFLs;
		str = str + "," + this.maxICFs;
		str = str + "," + this.enginePools;

		str = str + "," + this.books;
		str = str + "," + this.technologyLevel;
		str = str + "," + this.basicMode;
		str = str + "," + this.hiperDispatchCapable;
		str = str + "," + Arrays.toString(this.powerSavingFactors);
		str = str + "," + this.supportsZAAPOnZIIP;
		str = str + "," + this.hardwareModel;
		str = str + "," + this.referenceProcessor;

		return str;
	}

}
