/*
 * Holds one target processor configuration together with the pool counts, reserved capacity and
 * LPAR management results computed for it. Counts are public fields set directly by callers. The
 * reserved totals are derived on demand from their three parts. clone returns a copy whose six
 * management-utilization arrays are fresh and zeroed.
 */
package com.ibm.cpstools.zpcr.LSPRInterface;

import java.util.ArrayList;

public class LSPRProcessorConfig implements Cloneable {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	//Field variables

	public String targetProcessor;
	public String cecProcessor;
	public String hardwareModel;
	public String softwareModel;
	public String familyName;
	protected String familyKey;
	public int generalPurposeCPs;
	public int generalPurposeCPsUsed;
	
	public int zAAPs;
	public int zAAPsUsed;
	public int zIIPs;
	public int zIIPsUsed;
	public int ifls;
	public int iflsUsed;
	public int icfs;
	public int icfsUsed;
	
	public int softwareMSUs;
	public int softwareMSUsUsed;
	public int enginePools;
	
	public int books;
	public boolean basicMode;
	public boolean hiperDispatchCapable;
	public boolean supportsZAAPOnZIIP;
	public boolean supportsAbsCapping;
	public boolean supportsSMTIfl;
	public boolean supportsSMTzIIP;
	public String terminology;
	public int[] powerSavingFactors;  
	public boolean zaapOnZIIPEnabled;
	public int capacityAdjustmentIndicator;
	public boolean isHardwareModel;
	public boolean targetProcessorCPSAdjusted;
	public boolean contentionWithinBookExists;
	public float percentOfGPZAAPZIIPRCPsUsedInContentionBook;
	public float percentOfIFLICFRCPsUsedInContentionBook;
   
	/**
	 * Created with room for four entries but grows as needed. clone copies only the reference, so
	 * a clone and its original share this list, as they also share powerSavingFactors and
	 * lparConfigurationMessages.
	 */
	public ArrayList<int[]> rcpsBookDistribution = new ArrayList<int[]>(4);
	
	/**
	 * Each holds two values and starts zeroed; clone replaces all six with new zeroed arrays
	 * rather than copying their contents.
	 */
	public double [] estimatedGPLPARManagementUtilization = new double[2];
	public double [] estimatedZAAPLPARManagementUtilization = new double[2];
	public double [] estimatedZIIPLPARManagementUtilization = new double[2];
	public double [] estimatedIFLLPARManagementUtilization = new double[2];
	public double [] estimatedICFLPARManagementUtilization = new double[2];
	public double [] estimatedIFLICFLPARManagementUtilization = new double[2];


	public String [] lparConfigurationMessages;
	
	// the excluded data is data that was excluded from the run because of the configuration
	// validation selection.
	protected int excludedDedicatedGPs;
	protected int excludedDedicatedZAAPs;
	protected int excludedDedicatedZIIPs;
	protected int excludedDedicatedIFLs;
	protected int excludedDedicatedICFs;

	// Pool results
	// they may differ from the corresponding processor definition because of validation exclusion
	public int gpDedicatedPool;
	public int zaapDedicatedPool;
	public int ziipDedicatedPool;
	public int iflDedicatedPool;
	public int icfDedicatedPool;
	public int gpSharedPool;
	public int zaapSharedPool;
	public int ziipSharedPool;
	public int iflSharedPool;
	public int icfSharedPool;

	public float gpReservedItrr;
	public float zaapReservedItrr;
	public float ziipReservedItrr;
	public float iflReservedItrr;
	public float icfReservedItrr;
   public int gpReservedDed;
	public int gpReservedUnused;
	public int zaapReservedDed;
	public int zaapReservedUnused;
	public int ziipReservedDed;
	public int ziipReservedUnused;
	public int iflReservedDed;
	public int iflReservedUnused;
	public int icfReservedDed;
	public int icfReservedUnused;
	
	public int gpReservedSharedNotIPLd;
	public int zaapReservedSharedNotIPLd;
	public int ziipReservedSharedNotIPLd;
	public int iflReservedSharedNotIPLd;
	public int icfReservedSharedNotIPLd;

	/**
	 * Each reserved total is recomputed on every call as the sum of its dedicated, unused and
	 * shared-not-IPL'd parts; e.g. 2 dedicated + 1 unused + 3 shared not IPL'd gives 6.
	 */
	public int gpReserved() {
		return gpReservedDed + gpReservedUnused + gpReservedSharedNotIPLd;
	}
	public int zaapReserved() {
		return zaapReservedDed + zaapReservedUnused + zaapReservedSharedNotIPLd;
	}
	public int ziipReserved() {
		return ziipReservedDed + ziipReservedUnused + ziipReservedSharedNotIPLd;
	}
	public int iflReserved() {
		return iflReservedDed + iflReservedUnused + iflReservedSharedNotIPLd;
	}
	public int icfReserved() {
		return icfReservedDed + icfReservedUnused + icfReservedSharedNotIPLd;
	}

		/**
		 * Returns the field as stored, which stays null until something sets it.
		 */
		protected String getCECProcessor() {
		return cecProcessor;
	}
	// fresh result arrays so a clone doesn't share them with the original
	private void initializeResults(){
		estimatedGPLPARManagementUtilization = new double[2];
		estimatedZAAPLPARManagementUtilization = new double[2];
		estimatedZIIPLPARManagementUtilization = new double[2];
		estimatedIFLLPARManagementUtilization = new double[2];
		estimatedICFLPARManagementUtilization = new double[2];
		estimatedIFLICFLPARManagementUtilization = new double[2];
		
	}
	
	@Override
	public Object clone(){
		try{
			// Object.clone copies every field value, so primitives and strings become independent.
			// Array and list references still point at the original's objects until
			// initializeResults replaces the six result arrays.
			LSPRProcessorConfig targetConfig = (LSPRProcessorConfig) super.clone();
			targetConfig.initializeResults();
			return targetConfig;
		}
		catch (CloneNotSupportedException ex){
			ex.printStackTrace();
		}
		// Reached only if Object.clone throws, which it does not for a class implementing
		// Cloneable, so callers receive a copy.
		return null;
	}

}
