package com.ibm.cpstools.zpcr.model;

/**
 * Holds the limits, capability flags and workload names for one SCP, all read from LPSCP when the
 * object is built. Only the zAAP and zIIP limits can change afterwards, through their setters.
 */
public class SCPDetail {
	private String scpVersion;
	private String lsprSCPName;
	private String lparSCPName;
	private String actualLSPRMeasuredSCPName;		//	The LSPR SCP name whose workload definitions are used for this SCP
														//	("Linux" for KVM, zAware, zACI and SSC, otherwise not set).
	private String[] workloadCategoriesNames;			//	Holds the names for the various Workloads
	private short wkldCnt;							//	The number of Workloads
	private String[] defaultTableViewNames;			//	Holds the default table view names
	
	private int refCPsAllowed;
	private int maxSCPCPs;	
	private int maxLCPs;
	private int maxLCPsZ13;
	private int maxLCPsZ14SMT;
	private int maxLCPsZ14NoSMT;
	private int maxZAAPsAllowed;
	private int maxZIIPsAllowed;
	
	private int lparView;

	private boolean lcpITRRException;
	private boolean zaapsSupported;
	private boolean ziipsSupported;
	private boolean iflsSupported;
	private boolean smtSupported;
	private boolean srbSpeedBoostSupported;
	private boolean srbzIIPBoostSupported;
	
	static final String copyright() {
		return 
				"\n\nLicensed Materials - Property of Example Systems\n" +
				"Package: com.ibm.cpstools.zpcr\n" +
				"(C) Copyright Example Systems 2002, 2025. All Rights Reserved.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with Example Systems\n"
				+ "\n";
	}

	/**
	 * Create a SCPDetail object containing the detailed information for the requested Supported CP
	 * 
	 * @param scp		String containing the basic Supported CP name
	 * 
	 */
	protected SCPDetail(String scp) {
		// The prefixes are tested in order, so a name that starts with an earlier prefix never
		// reaches a later branch. A name matching none of them leaves every field at its default:
		// null names and arrays, zero limits, false flags. A null name throws NullPointerException
		// here.
		if (scp.startsWith("z/OS")) {
			buildZOSSCPInformation(scp);
		} else if (scp.startsWith("z/VM")) {
			buildZVMSCPInformation(scp);
		} else if (scp.startsWith("z/VSE")) {
			buildVSESCPInformation();
		} else if (scp.startsWith("Linux")) {
			buildLinuxSCPInformation();
		} else if (scp.startsWith("zAware")) {
			buildZAwareSCPInformation();
		} else if (scp.startsWith("CFCC")) {
			buildCFCCSCPInformation();
		} else if (scp.startsWith("KVM")) {
			buildKVMSCPInformation();
		} else if (scp.startsWith("zACI")) {
			buildZACISCPInformation();
		} else if (scp.startsWith("SSC")) {
			buildSSCSCPInformation();
		} else if (scp.startsWith(LPSCP.Z_NOT_IPLED_SCP)) { 
			buildNotIPLDSCPInformation();
		}
	}

	/**
	 * Build a SCPDetail object containing the detailed information for the requested z/OS SCP
	 * 
	 * @param scp		String containing the basic z/OS long name
	 * 
	 */
	private void buildZOSSCPInformation(String scp) {
		// Limits and flags come from the requested version. The LPAR name and workload lists come
		// from the default z/OS SCP, so every z/OS version shares one workload set and one index
		// order.
		String LPSCPKey = scp;											//	the requested z/OS name is the key in the LPSCP class
		String currentLSPRSCP = LPSCP.defaultZOSSCP();					//	the most recent, or default, version of z/OS

		scpVersion = LPSCP.scpVersion(LPSCPKey);
		lsprSCPName = LPSCP.lsprSCPName(LPSCPKey);
		// This uses the default SCP rather than the requested key, so all z/OS versions report the
		// same LPAR SCP name.
		lparSCPName = LPSCP.lparSCPName(currentLSPRSCP);
		refCPsAllowed = LPSCP.refCPsAllowed(LPSCPKey);
		maxSCPCPs = LPSCP.maxCPsAllowed(LPSCPKey);
		maxLCPs = LPSCP.maxLCPsAllowed(LPSCPKey);
		maxLCPsZ13 = LPSCP.maxZ13LCPsAllowed(LPSCPKey);
		maxLCPsZ14SMT = LPSCP.maxZ14SMTLCPsAllowed(LPSCPKey);
		maxLCPsZ14NoSMT = LPSCP.maxZ14NoSMTLCPsAllowed(LPSCPKey);
		maxZAAPsAllowed = LPSCP.maxZAAPsAllowed(LPSCPKey);
		maxZIIPsAllowed = LPSCP.maxZIIPsAllowed(LPSCPKey);
		
		// iflsSupported is not read for z/OS, so it stays false.
		zaapsSupported = LPSCP.zAAPSupported(LPSCPKey);
		ziipsSupported = LPSCP.zIIPSupported(LPSCPKey);
		smtSupported = LPSCP.smtSupported(LPSCPKey);
		srbSpeedBoostSupported = LPSCP.srbSpeedBoostSupported(LPSCPKey);
		srbzIIPBoostSupported = LPSCP.srbzIIPBoostSupported(LPSCPKey);
		lcpITRRException = LPSCP.lcpITRRException(LPSCPKey);
		
		workloadCategoriesNames = LPSCP.workloadShortNames(currentLSPRSCP);
		// Only the z/OS builder sets the default table views. For every other SCP they stay null.
		defaultTableViewNames = LPSCP.defaultWorkloadLists(currentLSPRSCP);
		// The cast keeps the low 16 bits, so the count is only right while there are 32767
		// workloads or fewer.
		wkldCnt = (short) workloadCategoriesNames.length;
		
		// View codes set by the builders are 0 for z/OS, 2 for z/VM, 3 for Linux, KVM, zAware,
		// zACI and SSC, 4 for z/VSE, 5 for CFCC, and 7 for a not-IPLed LPAR.
		lparView = 0;	
	}

	/**
	 * Build a SCPDetail object containing the detailed information for the requested z/VM SCP
	 * 
	 * @param scp		String containing the basic z/VM long name
	 * 
	 */
	private void buildZVMSCPInformation(String scp) {
		// z/VM follows the z/OS pattern: per-version limits, with the LPAR name and workloads
		// taken from the default z/VM SCP. Unlike z/OS it also reads IFL support, and it sets no
		// default table views.
		String LPSCPKey = scp;									//	the requested z/VM name is the key in the LPSCP class
		String currentLSPRSCP = LPSCP.defaultZVMSCP();			//	the most recent, or default, version of z/VM

		scpVersion = LPSCP.scpVersion(LPSCPKey);
		lsprSCPName = LPSCP.lsprSCPName(LPSCPKey);
		lparSCPName = LPSCP.lparSCPName(currentLSPRSCP);
		refCPsAllowed = LPSCP.refCPsAllowed(LPSCPKey);
		maxSCPCPs = LPSCP.maxCPsAllowed(LPSCPKey);
		maxLCPs = LPSCP.maxLCPsAllowed(LPSCPKey);
		maxLCPsZ13 = LPSCP.maxZ13LCPsAllowed(LPSCPKey);
		maxLCPsZ14SMT = LPSCP.maxZ14SMTLCPsAllowed(LPSCPKey);
		maxLCPsZ14NoSMT = LPSCP.maxZ14NoSMTLCPsAllowed(LPSCPKey);
		maxZAAPsAllowed = LPSCP.maxZAAPsAllowed(LPSCPKey);
		maxZIIPsAllowed = LPSCP.maxZIIPsAllowed(LPSCPKey);
		zaapsSupported = LPSCP.zAAPSupported(LPSCPKey);
		ziipsSupported = LPSCP.zIIPSupported(LPSCPKey);
		iflsSupported = LPSCP.iflSupported(LPSCPKey);

		smtSupported = LPSCP.smtSupported(LPSCPKey);
		srbSpeedBoostSupported = LPSCP.srbSpeedBoostSupported(LPSCPKey);
		srbzIIPBoostSupported = LPSCP.srbzIIPBoostSupported(LPSCPKey);
		lcpITRRException = LPSCP.lcpITRRException(LPSCPKey);
		
		workloadCategoriesNames = LPSCP.workloadShortNames(currentLSPRSCP);
		wkldCnt = (short) workloadCategoriesNames.length;
		
		lparView = 2;	
	}

	/**
	 * Build a SCPDetail object containing the detailed information for the KVM SCP
	 * 
	 */
	private void buildKVMSCPInformation() {
		// Every value, workloads included, is keyed by "KVM". Only actualLSPRMeasuredSCPName
		// points at Linux.
		String LPSCPKey = "KVM";
		
		scpVersion = LPSCP.scpVersion(LPSCPKey);
		lsprSCPName = LPSCP.lsprSCPName(LPSCPKey);
		lparSCPName = LPSCP.lparSCPName(LPSCPKey);
	
		actualLSPRMeasuredSCPName = "Linux";						//	see comment at declaration of actualLSPRMeasuredSCPName

		// The zAAP and zIIP limits are not looked up here, so they stay 0 unless a setter changes
		// them. The same holds for Linux, zAware, zACI, SSC, CFCC and z/VSE.
		refCPsAllowed = LPSCP.refCPsAllowed(LPSCPKey);
		maxSCPCPs = LPSCP.maxCPsAllowed(LPSCPKey);
		maxLCPs = LPSCP.maxLCPsAllowed(LPSCPKey);	
		maxLCPsZ13 = LPSCP.maxZ13LCPsAllowed(LPSCPKey);
		maxLCPsZ14SMT = LPSCP.maxZ14SMTLCPsAllowed(LPSCPKey);
		maxLCPsZ14NoSMT = LPSCP.maxZ14NoSMTLCPsAllowed(LPSCPKey);
		
		zaapsSupported = LPSCP.zAAPSupported(LPSCPKey);
		ziipsSupported = LPSCP.zIIPSupported(LPSCPKey);
		iflsSupported = LPSCP.iflSupported(LPSCPKey);
		smtSupported = LPSCP.smtSupported(LPSCPKey);
		srbSpeedBoostSupported = LPSCP.srbSpeedBoostSupported(LPSCPKey);
		srbzIIPBoostSupported = LPSCP.srbzIIPBoostSupported(LPSCPKey);
		lcpITRRException = LPSCP.lcpITRRException(LPSCPKey);
		
		workloadCategoriesNames = LPSCP.workloadShortNames(LPSCPKey);
		wkldCnt = (short) workloadCategoriesNames.length;
		
		lparView = 3;
	}

	/**
	 * Build a SCPDetail object containing the detailed information for the Linux SCP
	 * 
	 */
	private void buildLinuxSCPInformation() {
		String LPSCPKey = "Linux";
		
		scpVersion = LPSCP.scpVersion(LPSCPKey);
		lsprSCPName = LPSCP.lsprSCPName(LPSCPKey);
		// actualLSPRMeasuredSCPName is left null for Linux itself. Only the SCPs measured as Linux
		// set it.
		lparSCPName = LPSCP.lparSCPName(LPSCPKey);
	
		refCPsAllowed = LPSCP.refCPsAllowed(LPSCPKey);
		maxSCPCPs = LPSCP.maxCPsAllowed(LPSCPKey);
		maxLCPs = LPSCP.maxLCPsAllowed(LPSCPKey);	
		maxLCPsZ13 = LPSCP.maxZ13LCPsAllowed(LPSCPKey);
		maxLCPsZ14SMT = LPSCP.maxZ14SMTLCPsAllowed(LPSCPKey);
		maxLCPsZ14NoSMT = LPSCP.maxZ14NoSMTLCPsAllowed(LPSCPKey);
		
		zaapsSupported = LPSCP.zAAPSupported(LPSCPKey);
		ziipsSupported = LPSCP.zIIPSupported(LPSCPKey);
		smtSupported = LPSCP.smtSupported(LPSCPKey);
		srbSpeedBoostSupported = LPSCP.srbSpeedBoostSupported(LPSCPKey);
		srbzIIPBoostSupported = LPSCP.srbzIIPBoostSupported(LPSCPKey);
		lcpITRRException = LPSCP.lcpITRRException(LPSCPKey);
		
		workloadCategoriesNames = LPSCP.workloadShortNames(LPSCPKey);
		wkldCnt = (short) workloadCategoriesNames.length;
		
		lparView = 3;
	}

	/**
	 * Build a SCPDetail object containing the detailed information for the zAware SCP
	 * 
	 */
	private void buildZAwareSCPInformation() {
		String LPSCPKey = "zAware";
		
		scpVersion = LPSCP.scpVersion(LPSCPKey);
		lsprSCPName = LPSCP.lsprSCPName(LPSCPKey);
		lparSCPName = LPSCP.lparSCPName(LPSCPKey);
	
		actualLSPRMeasuredSCPName = "Linux";						//	see comment at declaration of actualLSPRMeasuredSCPName

		refCPsAllowed = LPSCP.refCPsAllowed(LPSCPKey);
		maxSCPCPs = LPSCP.maxCPsAllowed(LPSCPKey);
		maxLCPs = LPSCP.maxLCPsAllowed(LPSCPKey);	
		maxLCPsZ13 = LPSCP.maxZ13LCPsAllowed(LPSCPKey);
		maxLCPsZ14SMT = LPSCP.maxZ14SMTLCPsAllowed(LPSCPKey);
		maxLCPsZ14NoSMT = LPSCP.maxZ14NoSMTLCPsAllowed(LPSCPKey);
		
		zaapsSupported = LPSCP.zAAPSupported(LPSCPKey);
		ziipsSupported = LPSCP.zIIPSupported(LPSCPKey);
		smtSupported = LPSCP.smtSupported(LPSCPKey);
		srbSpeedBoostSupported = LPSCP.srbSpeedBoostSupported(LPSCPKey);
		srbzIIPBoostSupported = LPSCP.srbzIIPBoostSupported(LPSCPKey);
		lcpITRRException = LPSCP.lcpITRRException(LPSCPKey);
		
		workloadCategoriesNames = LPSCP.workloadShortNames(LPSCPKey);
		wkldCnt = (short) workloadCategoriesNames.length;
		
		lparView = 3;
	}

	/**
	 * Build a SCPDetail object containing the detailed information for the zACI SCP
	 * 
	 */
	private void buildZACISCPInformation() {
		String LPSCPKey = "zACI";
		
		scpVersion = LPSCP.scpVersion(LPSCPKey);
		lsprSCPName = LPSCP.lsprSCPName(LPSCPKey);
		lparSCPName = LPSCP.lparSCPName(LPSCPKey);
	
		actualLSPRMeasuredSCPName = "Linux";						//	see comment at declaration of actualLSPRMeasuredSCPName

		refCPsAllowed = LPSCP.refCPsAllowed(LPSCPKey);
		maxSCPCPs = LPSCP.maxCPsAllowed(LPSCPKey);
		maxLCPs = LPSCP.maxLCPsAllowed(LPSCPKey);	
		maxLCPsZ13 = LPSCP.maxZ13LCPsAllowed(LPSCPKey);
		maxLCPsZ14SMT = LPSCP.maxZ14SMTLCPsAllowed(LPSCPKey);
		maxLCPsZ14NoSMT = LPSCP.maxZ14NoSMTLCPsAllowed(LPSCPKey);
		
		zaapsSupported = LPSCP.zAAPSupported(LPSCPKey);
		ziipsSupported = LPSCP.zIIPSupported(LPSCPKey);
		smtSupported = LPSCP.smtSupported(LPSCPKey);					
		srbSpeedBoostSupported = LPSCP.srbSpeedBoostSupported(LPSCPKey);
		srbzIIPBoostSupported = LPSCP.srbzIIPBoostSupported(LPSCPKey);
		lcpITRRException = LPSCP.lcpITRRException(LPSCPKey);
		
		workloadCategoriesNames = LPSCP.workloadShortNames(LPSCPKey);
		wkldCnt = (short) workloadCategoriesNames.length;
		
		lparView = 3;
	}

	/**
	 * Build a SCPDetail object containing the detailed information for the SSC SCP
	 * 
	 */
	private void buildSSCSCPInformation() {
		String LPSCPKey = "SSC";
		
		scpVersion = LPSCP.scpVersion(LPSCPKey);
		lsprSCPName = LPSCP.lsprSCPName(LPSCPKey);
		lparSCPName = LPSCP.lparSCPName(LPSCPKey);
	
		actualLSPRMeasuredSCPName = "Linux";						//	see comment at declaration of actualLSPRMeasuredSCPName

		refCPsAllowed = LPSCP.refCPsAllowed(LPSCPKey);
		maxSCPCPs = LPSCP.maxCPsAllowed(LPSCPKey);
		maxLCPs = LPSCP.maxLCPsAllowed(LPSCPKey);	
		maxLCPsZ13 = LPSCP.maxZ13LCPsAllowed(LPSCPKey);
		maxLCPsZ14SMT = LPSCP.maxZ14SMTLCPsAllowed(LPSCPKey);
		maxLCPsZ14NoSMT = LPSCP.maxZ14NoSMTLCPsAllowed(LPSCPKey);
		
		zaapsSupported = LPSCP.zAAPSupported(LPSCPKey);
		ziipsSupported = LPSCP.zIIPSupported(LPSCPKey);
		smtSupported = LPSCP.smtSupported(LPSCPKey);					
		srbSpeedBoostSupported = LPSCP.srbSpeedBoostSupported(LPSCPKey);
		srbzIIPBoostSupported = LPSCP.srbzIIPBoostSupported(LPSCPKey);
		lcpITRRException = LPSCP.lcpITRRException(LPSCPKey);
		
		workloadCategoriesNames = LPSCP.workloadShortNames(LPSCPKey);
		wkldCnt = (short) workloadCategoriesNames.length;
		
		lparView = 3;
	}

	/**
	 * Build a SCPDetail object containing the detailed information for the CFCC SCP
	 * 
	 */
	private void buildCFCCSCPInformation() {
		String LPSCPKey = "CFCC";

		scpVersion = LPSCP.scpVersion(LPSCPKey);
		lsprSCPName = LPSCP.lsprSCPName(LPSCPKey);
		lparSCPName = LPSCP.lparSCPName(LPSCPKey);
	
		refCPsAllowed = LPSCP.refCPsAllowed(LPSCPKey);
		maxSCPCPs = LPSCP.maxCPsAllowed(LPSCPKey);
		maxLCPs = LPSCP.maxLCPsAllowed(LPSCPKey);	
		maxLCPsZ13 = LPSCP.maxZ13LCPsAllowed(LPSCPKey);
		maxLCPsZ14SMT = LPSCP.maxZ14SMTLCPsAllowed(LPSCPKey);
		maxLCPsZ14NoSMT = LPSCP.maxZ14NoSMTLCPsAllowed(LPSCPKey);
		
		zaapsSupported = LPSCP.zAAPSupported(LPSCPKey);
		ziipsSupported = LPSCP.zIIPSupported(LPSCPKey);
		smtSupported = LPSCP.smtSupported(LPSCPKey);
		srbSpeedBoostSupported = LPSCP.srbSpeedBoostSupported(LPSCPKey);
		srbzIIPBoostSupported = LPSCP.srbzIIPBoostSupported(LPSCPKey);
		
		// lcpITRRException is not read for CFCC, so it stays false.
		workloadCategoriesNames = LPSCP.workloadShortNames(LPSCPKey);
		wkldCnt = (short) workloadCategoriesNames.length;
		
		lparView = 5;
	}

	/**
	 * Build a SCPDetail object containing the detailed information for the z/VSE SCP
	 * 
	 */
	private void buildVSESCPInformation() {
		String LPSCPKey = "z/VSE";										//	the general z/VSE keyword in the LPSCP class

		scpVersion = LPSCP.scpVersion(LPSCPKey);
		lsprSCPName = LPSCP.lsprSCPName(LPSCPKey);
		lparSCPName = LPSCP.lparSCPName(LPSCPKey);
	
		refCPsAllowed = LPSCP.refCPsAllowed(LPSCPKey);
		maxSCPCPs = LPSCP.maxCPsAllowed(LPSCPKey);
		maxLCPs = LPSCP.maxLCPsAllowed(LPSCPKey);	
		maxLCPsZ13 = LPSCP.maxZ13LCPsAllowed(LPSCPKey);
		maxLCPsZ14SMT = LPSCP.maxZ14SMTLCPsAllowed(LPSCPKey);
		maxLCPsZ14NoSMT = LPSCP.maxZ14NoSMTLCPsAllowed(LPSCPKey);
		
		zaapsSupported = LPSCP.zAAPSupported(LPSCPKey);
		ziipsSupported = LPSCP.zIIPSupported(LPSCPKey);
		smtSupported = LPSCP.smtSupported(LPSCPKey);
		srbSpeedBoostSupported = LPSCP.srbSpeedBoostSupported(LPSCPKey);
		srbzIIPBoostSupported = LPSCP.srbzIIPBoostSupported(LPSCPKey);
		lcpITRRException = LPSCP.lcpITRRException(LPSCPKey);

		workloadCategoriesNames = LPSCP.workloadShortNames(LPSCPKey);
		wkldCnt = (short) workloadCategoriesNames.length;
		
		lparView = 4;
	}

	/**
	 * Build a SCPDetail object containing the detailed information for a LPAR that was not IPLED
	 * 
	 */
	private void buildNotIPLDSCPInformation() {			
		// The not-IPLed entry loads the full set, as z/OS and z/VM do, including the zAAP and zIIP
		// limits and IFL support.
		String LPSCPKey = LPSCP.Z_NOT_IPLED_SCP;								//	the general keyword in the LPSCP class

		scpVersion = LPSCP.scpVersion(LPSCPKey);					
		lsprSCPName = LPSCP.lsprSCPName(LPSCPKey);
		lparSCPName = LPSCP.lparSCPName(LPSCPKey);
	
		refCPsAllowed = LPSCP.refCPsAllowed(LPSCPKey);
		maxSCPCPs = LPSCP.maxCPsAllowed(LPSCPKey);
		maxLCPs = LPSCP.maxLCPsAllowed(LPSCPKey);	
		maxLCPsZ13 = LPSCP.maxZ13LCPsAllowed(LPSCPKey);
		maxLCPsZ14SMT = LPSCP.maxZ14SMTLCPsAllowed(LPSCPKey);
		maxLCPsZ14NoSMT = LPSCP.maxZ14NoSMTLCPsAllowed(LPSCPKey);
		maxZAAPsAllowed = LPSCP.maxZAAPsAllowed(LPSCPKey);
		maxZIIPsAllowed = LPSCP.maxZIIPsAllowed(LPSCPKey);

		zaapsSupported = LPSCP.zAAPSupported(LPSCPKey);
		ziipsSupported = LPSCP.zIIPSupported(LPSCPKey);
		iflsSupported = LPSCP.iflSupported(LPSCPKey);
		smtSupported = LPSCP.smtSupported(LPSCPKey);
		srbSpeedBoostSupported = LPSCP.srbSpeedBoostSupported(LPSCPKey);
		srbzIIPBoostSupported = LPSCP.srbzIIPBoostSupported(LPSCPKey);
		lcpITRRException = LPSCP.lcpITRRException(LPSCPKey);
		
		workloadCategoriesNames = LPSCP.workloadShortNames(LPSCPKey);
		wkldCnt = (short) workloadCategoriesNames.length;
		lparView = 7;
	}

	/*
	 * Return the version associated with this SCPDetail object.
	 *
	 */
	public String getVersion() {
		return scpVersion;
	}

	/*
	 * Return the SCP name associated with this SCPDetail object used on an LSPR report.
	 *
	 */
	public String getLSPRSCPName() {
		return lsprSCPName;
	}

	/*
	 * Return the SCP name associated with this SCPDetail object used on a LPAR.
	 *
	 */
	public String getLPARSCPName() {
		return lparSCPName;
	}

	/*
	 * Return the actual SCP name recorded to LSPR for a workload associated with this SCPDetail object used on a LPAR. 
	 *
	 */
	protected String actualLSPRMeasuredSCPName() {
		// This is "Linux" for KVM, zAware, zACI and SSC, and null for every other SCP.
		return actualLSPRMeasuredSCPName;
	}

	/*
	 * Return the default table view for the Workload.
	 *
	 */
	public String[] getDefaultTableViewNames() {
		// Null unless the SCP is z/OS.
		return defaultTableViewNames;
	}

	/*
	 * Return the Workload names associated with this SCPDetail object.
	 *
	 */
	public String[] getWorkloadCategories() {
		// The internal array is returned as is. Changing its elements changes this object and the
		// indexes getPrimitiveWorkloadIndex returns.
		return workloadCategoriesNames;
	}

	/*
	 * Return the Workload count associated with this SCPDetail object.
	 *
	 */
	protected int getWorkloadCount() {
		// This equals the length of getWorkloadCategories() when that is 32767 or less.
		return wkldCnt;
	}

	/*
	 * Return the REFCPs allowed value associated with this SCPDetail object.
	 *
	 */
	public int getRefCPsAllowed() {
		return refCPsAllowed;
	}

	/*
	 * Return the MaxCPs allowed value associated with this SCPDetail object.
	 *
	 */
	protected int getMaxSCPCPs() {
		return maxSCPCPs;
	}

	/*
	 * Return the MaxZAAPs allowed value associated with this SCPDetail object.
	 *
	 */
	public int getMaxZAAPsAllowed() {
		return maxZAAPsAllowed;
	}

	/*
	 * Return the MaxZIIPs allowed value associated with this SCPDetail object.
	 *
	 */
	public int getMaxZIIPsAllowed() {
		return maxZIIPsAllowed;
	}

	/*
	 * Return the MaxLCPs allowed value associated with this SCPDetail object, without
	 * regard to the machine family or SMT.
	 *
	 */
	public int getMaxLCPs() {
		// getMaxLCPs(String, boolean) returns this same value for families without multithreading
		// and for 2964/2965 with SMT enabled.
		return maxLCPs;
	}

	/*
	 * Obtain MaxLCPs allowed to IPL the SCP for the processor onto which
	 * it is intended to be installed.
	 * 
	 * familyName is either a processor model ("xxxx/...-..."), a short family name
	 * (containing "/") or a short processor family name.
	 *    
	 */
	public int getMaxLCPs(String familyName, boolean smtEnabled) {
		// Selection rules: a family without multithreading gets maxLCPs whatever the SMT setting.
		// For 2964/2965, SMT on gives maxLCPs and SMT off gives maxLCPsZ13. Any other
		// multithreading family gives maxLCPsZ14SMT or maxLCPsZ14NoSMT.
		int maxLCPsAllowed;
		String familyKey;
		String hardwareModel;
		
		// A string with both "/" and "-" is taken as a processor model, and its first four
		// characters are the machine type. Such a string must be at least four characters long, or
		// substring throws.
		if (familyName.contains("/") && familyName.contains("-")) {			//	decode passed in info into a family key
			hardwareModel = familyName.substring(0, 4);
			familyKey = FamilyKeys.findFamilyKeyByProcessorModel(hardwareModel);
		} else {
			// A name with "/" but no "-" is looked up as a short family name. Anything else is
			// looked up as a short processor family name. In both cases the hardware model comes
			// from the family key.
			if (familyName.contains("/"))
				familyKey = FamilyKeys.findFamilyKeyByShortName(familyName);
			else
				familyKey = FamilyKeys.findFamilyKeyByShortProcessorFamilyName(familyName);
			
			hardwareModel = FamilyKeys.familyModel(familyKey);
		}
		
		// machine types without multithreading have static maxLCPs across all LPARs
		// multithreading machines may use SMT for some LPARs and not for others
		if (!FamilyKeys.supportsMultiThread(familyKey))
			maxLCPsAllowed = maxLCPs;
		else if (hardwareModel.contains("2964") || hardwareModel.contains("2965"))
			if (smtEnabled)
				maxLCPsAllowed = maxLCPs;
			else
				maxLCPsAllowed = maxLCPsZ13;
		else 
			if (smtEnabled)
				maxLCPsAllowed = maxLCPsZ14SMT;
			else
				maxLCPsAllowed = maxLCPsZ14NoSMT;
					
		return maxLCPsAllowed;
	}
	
	
	
	/*
	 * Return the MaxLCPs allowed on a 2964/2965 machine without SMT
	 *
	 */
	public int getMaxLCPsZ13() {
		return maxLCPsZ13;
	}

	/*
	 * Return the MaxLCPs allowed on newer multithreading machines having SMT enabled
	 *
	 */
	public int getMaxLCPsZ14SMT() {
		return maxLCPsZ14SMT;
	}

	/*
	 * Return the MaxLCPs allowed on newer multithreading machines having SMT disabled
	 *
	 */
	public int getMaxLCPsZ14NoSMT() {
		return maxLCPsZ14NoSMT;
	}

	/*
	 * Return the LCP ITRR exception value associated with this SCPDetail object.
	 *
	 */
	protected boolean lcpITRRException() {
		return lcpITRRException;
	}

	/*
	 * Provide the index for the requested Primitive Workload.
	 * 
	 * Note that this assumes the packing combinations are constructed in the same order as they are
	 * stored in the workload array.
	 */
	public int getPrimitiveWorkloadIndex(String workload) {
		// An unknown or null name returns 0, the same result as a match on the first name. With
		// duplicate names the first match wins. For example, names {"A","B","C"} give 2 for "C"
		// and 0 for "X".
		int index = 0;  //  an unknown name defaults to the first one

		// This throws NullPointerException if the constructor matched no SCP, because the names
		// array is then null.
		for (int i = 0; i < workloadCategoriesNames.length; i++)  {
			if (workloadCategoriesNames[i].equals(workload))  {
				index = i;
				break;
			}
		}

		return index;
	}


	/*
	 * Set the MaxZAAPs allowed value associated with this SCPDetail object.
	 *
	 */
	public void setMaxZAAPsAllowed(int zaaps) {
		// This replaces the value loaded from LPSCP without any range check. It is the only way to
		// give a non-zero limit to SCPs whose builder skips this lookup.
		maxZAAPsAllowed = zaaps;
	}

	/*
	 * Set the MaxZIIPs allowed value associated with this SCPDetail object.
	 *
	 */
	public void setMaxZIIPsAllowed(int ziips) {
		// This replaces the value loaded from LPSCP without any range check.
		maxZIIPsAllowed = ziips;
	}

	/*
	 * Return the 'zAAPSupported' value associated with this SCPDetail object.
	 *
	 */
	public boolean zaapsSupported() {
		return zaapsSupported;
	}

	/*
	 * Return the 'zIIPSupported' value associated with this SCPDetail object.
	 *
	 */
	public boolean ziipsSupported() {
		return ziipsSupported;
	}

	/*
	 * Return the 'IFLSupported' value associated with this SCPDetail object.
	 *
	 */
	protected boolean iflsSupported() {
		return iflsSupported;
	}

	/*
	 * Return the 'SMTSupported' value associated with this SCPDetail object.
	 *
	 */
	public boolean smtSupported() {
		return smtSupported;
	}

	/*
	 * Return the 'SRBSpeedBoostSupported' value associated with this SCPDetail object.
	 *
	 */
	public boolean srbSpeedBoostSupported() {
		return srbSpeedBoostSupported;
	}

	/*
	 * Return the 'SRBzIIPBoostSupported' value associated with this SCPDetail object.
	 *
	 */
	public boolean srbzIIPBoostSupported() {
		return srbzIIPBoostSupported;
	}

	/*
	 * Return the view type for this SCPDetail object.
	 *
	 */
	protected int lparView() {
		return lparView;
	}
}
