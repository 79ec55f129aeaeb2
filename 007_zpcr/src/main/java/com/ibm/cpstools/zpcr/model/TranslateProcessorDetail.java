package com.ibm.cpstools.zpcr.model;

/**
 * A plain holder with no constructor. Strings stay null and counts stay 0 until the protected
 * setters run, and no setter checks its value.
 */
public class TranslateProcessorDetail {
	private String zpcrHardwareModel;				//	the processor model used by zPCR (can be T-line)
	private String hardwareModel;					//	hardwareModel is the real hardware processor model
	private String softwareModel;					//	softwareModel is Processor Family or Base processor version for Linux
	private String zvmModel;						//	zvmModel is the processor type used on z/VM commands
	private String iflICFOnlyModel;					//	iflICFONLY is the processor type used for an IFL or ICF only box
	private String familyName;					//	familyName is the common processor name for a processor family
	private String cecModel;						//	cecModel is the CEC model of the machine with this processor, i.e. M04, M05, T01, T02, etc.
	private String cecType;							//	cecType is the CEC type of the machine with this processor, i.e. M-line, T-line
	/**
	 * Nothing here keeps maxGPs at or below maxCPs. Callers must set both.
	 */
	private int maxCPs;								//	maxCPs is the machine details maximum number of CPs when running z/OS (includes ZAAPs and ZIIPs)
	private int maxGPs;								//	maxGPs is the machine details maximum number of GPs when running z/OS (excludes ZAAPs and ZIIPs)
	private int gps;								//	gps is the machine details actual number of GPs modeled (excludes ZAAPs and ZIIPs)

	static final String copyright() {
		return 
				"\n\nLicensed Materials - Property of Example Systems\n" +
				"Package: com.ibm.cpstools.zpcr\n" +
				"(C) Copyright Example Systems 2002, 2025. All Rights Reserved.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with Example Systems\n"
				+ "\n";
	}

	
	/*
	 * Methods to retrieve zpcrHardwareModel.
	 *
	 */
	public String zpcrHardwareModel() {
		// This can differ from hardwareModel, since zPCR may model a T-line processor.
		return zpcrHardwareModel;
	}

	/*
	 * Methods to retrieve hardwareModel.
	 *
	 */
	public String hardwareModel() {
		return hardwareModel;
	}

	/*
	 * Methods to retrieve softwareModel.
	 *
	 */
	public String softwareModel() {
		return softwareModel;
	}

	/*
	 * Methods to retrieve zvmModel.
	 *
	 */
	protected String zvmModel() {
		return zvmModel;
	}

	/*
	 * Methods to retrieve the iflICFOnlyModel model.
	 *
	 */
	public String iflICFOnlyModel() {
		return iflICFOnlyModel;
	}

	/*
	 * Methods to retrieve the familyName value.
	 *
	 */
	public String familyName() {
		return familyName;
	}

	/*
	 * Methods to retrieve the cecModel value.
	 *
	 */
	public String cecModel() {
		return cecModel;
	}

	/*
	 * Methods to retrieve the cecType value.
	 *
	 */
	public String cecType() {
		return cecType;
	}

	/*
	 * Return the MaxCPs allowed value for any LPAR on the machine associated with this object.
	 *
	 */
	public int maxCPs() {
		// This includes zAAPs and zIIPs; maxGPs() does not.
		return maxCPs;
	}

	/*
	 * Return the MaxGPs allowed value for any LPAR on the machine associated with this object.
	 *
	 */
	protected int maxGPs() {
		return maxGPs;
	}

	/*
	 * Return the GPs specified value for the machine associated with this object.
	 *
	 */
	public int gps() {
		return gps;
	}

	/*
	 * Methods to set the modeled processor values for zPCR users.
	 *
	 */
	protected void setZPCRHardwareModel(String model) {
		zpcrHardwareModel = model;
	}

	/*
	 * Methods to set the modeled processor values for zPCR users.
	 *
	 */
	protected void setHardwareModel(String model) {
		hardwareModel = model;
	}

	/*
	 * Methods to set the modeled processor values.
	 *
	 */
	protected void setSoftwareModel(String model) {
		softwareModel = model;
	}

	/*
	 * Methods to set the modeled processor values.
	 *
	 */
	protected void setZVMModel(String model) {
		zvmModel = model;
	}

	/*
	 * Methods to set the modeled processor values.
	 *
	 */
	protected void setIFLICFOnlyModel(String model) {
		iflICFOnlyModel = model;
	}

	/*
	 * Methods to set the modeled processor values for zPCR users.
	 *
	 */
	protected void setCECModel(String model) {
		cecModel = model;
	}

	/*
	 * Methods to set the modeled processor values for zPCR users.
	 *
	 */
	protected void setCECType(String type) {
		cecType = type;
	}

	/*
	 * Methods to set the modeled family value.
	 *
	 */
	protected void setFamilyName(String name) {
		familyName = name;
	}

	/*
	 * Methods to set the modeled GPs value.
	 *
	 */
	protected void setGPs(int cps) {
		// The value stored is the modeled GP count, which excludes zAAPs and zIIPs.
		gps = cps;
	}

	/*
	 * Methods to set the modeled MaxCPs value.
	 *
	 */
	protected void setMaxCPs(int cps) {
		// This count includes zAAPs and zIIPs.
		maxCPs = cps;
	}

	/*
	 * Methods to set the modeled MaxGPs value.
	 *
	 */
	protected void setMaxGPs(int cps) {
		// This count excludes zAAPs and zIIPs.
		maxGPs = cps;
	}
}
