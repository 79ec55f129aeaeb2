package com.ibm.cpstools.zpcr.LSPRInterface;

import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * One partition's definition, its per-pool LCP counts and weights, and its computed results. A
 * clone keeps the inputs but starts with empty results.
 */
public class LSPRLPARDetail implements Cloneable {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	// SCP type codes
	public static final int ANY_SCP     = 0;
	public static final int ZOS_SCP     = 1;
	public static final int ZVM_SCP     = 2;
	public static final int ZVSE_SCP    = 3;
	public static final int KVM_SCP     = 4;
	public static final int LINUX_SCP   = 5;
	public static final int ZAWARE_SCP  = 6;
	public static final int ZACI_SCP    = 7;
	public static final int SSC_SCP     = 8;
	public static final int CFCC_SCP    = 9;

	public String name;

	public String scp;

	public String workloadName;
	public int lpMode;

	// LCPs specified per pool
	public double CPs;
	protected int iCPs;		// number of GCPs rounded up
	public double zAAPs;
	protected int iZAAPs;	// number of zAAPs rounded up
	public double zIIPs;
	protected int iZIIPs;	// number of zIIPs rounded up
	public double IFLs;
	protected int iIFLs;	// number of IFLs rounded up
	public double ICFs;
	protected int iICFs;	// number of ICFs rounded up

	// s390 GCP configuration
	public int weight;
	public double normalizedGcpWeight; // normalized shares

	//s390 zAAP configuration
	public int zAAPLPMode;
	public int zAAPWeight;
	public double normalizedZAAPWeight; // normalized shares
	// zAAP utilization, defaults to 100%
	public double zAAPUtilization = 1;

	//s390 zIIP configuration
	public int zIIPLPMode;
	public int zIIPWeight;
	public double normalizedZIIPWeight; // normalized shares
	/**
	 * Defaults to 1, i.e. 100%, as zAAPUtilization does.
	 */
	public double zIIPUtilization = 1;

	// IFL configuration
	public int iflWeight;
	public double normalizedIflWeight;
	
	//  hard capping configuration
	public boolean gcpHardCapping;
	public float absGCPCapping;
	public boolean zAAPHardCapping;
	public float absZAAPCapping;
	public boolean zIIPHardCapping;
	public float absZIIPCapping;
	public boolean iflHardCapping;
	public float absIflCapping;
	public boolean icfHardCapping;
	public float absIcfCapping;

	public String iflWorkloadName;

	// SMT benefit; -100 means no SMT
	public float zIIPSmtBenefit = -100.0F;
	public boolean zIIPSMTIsMeasured = false;
	public static final float zIIPNoSMT = -100.0F;
	public float iflSmtBenefit = -100.0F;
	public boolean iflSMTIsMeasured = false;
	public static final float iflNoSMT = -100.0F;

	// SR boost settings
	public int srBoostType = 0;
	public int srBoostClass = 0;

	// whether this partition is included in the study
	public boolean includeInStudy;

	// errors recorded for this partition
	public int[] errorCode;			// indicates an error in the lpar
	public String[] errorMessage;		// indicates the error message for any error

	// results
	public double[] itrrs = new double[3];
	public double[] zAAPITRRs = new double[3];
	public double zAAPUsableCapacity;
	public double[] zIIPITRRs = new double[3];
	public double zIIPUsableCapacity;
	public double[] iflITRRs = new double[3];
	public double[] icfITRRs = new double[3];
	
	public double cp3kIRDCapacityRatio;
	public double cp3kIRDCapacityRatiozAAP;
	public double cp3kIRDCapacityRatiozIIP;

	// max capacities of the partition's assigned LCPs, with and without capping
	protected float gpMaxCapacity;
	protected float gpUncappedMaxCapacity;
	protected float zaapMaxCapacity;
	protected float zaapUncappedMaxCapacity;
	protected float ziipMaxCapacity;
	protected float ziipUncappedMaxCapacity;
	protected float iflMaxCapacity;
	protected float iflUncappedMaxCapacity;
	protected float icfMaxCapacity;
	protected float icfUncappedMaxCapacity;

	/**
	 * Getters for the protected capacity fields; only this package or a subclass can set them.
	 */
	public float gpMaxCapacity() {
		return gpMaxCapacity;
	}

	public float gpUncappedMaxCapacity() {
		return gpUncappedMaxCapacity;
	}

	public float zaapMaxCapacity() {
		return zaapMaxCapacity;
	}

	public float zaapUncappedMaxCapacity() {
		return zaapUncappedMaxCapacity;
	}

	public float ziipMaxCapacity() {
		return ziipMaxCapacity;
	}

	public float ziipUncappedMaxCapacity() {
		return ziipUncappedMaxCapacity;
	}

	public float iflMaxCapacity() {
		return iflMaxCapacity;
	}

	public float iflUncappedMaxCapacity() {
		return iflUncappedMaxCapacity;
	}
	
	public double cp3kIRDCapacityRatio(){
		return cp3kIRDCapacityRatio;
	}

	protected String zpcrPartitionName;
	protected int dedicatedGPs;
	protected int dedicatedZAAPs;
	protected int dedicatedZIIPs;
	protected int dedicatedIFLs;
	protected int dedicatedICFs;

	/**
	 * Rounds each fractional LCP count up to the whole LCPs it takes, e.g. 2.5 CPs gives iCPs 3,
	 * 2.0 gives 2 and 0 gives 0. Call it after the fractional fields are set; until then the
	 * i-fields keep their earlier values, which start at 0.
	 */
	protected void convertCPs() {

		iCPs = (int) Math.ceil(CPs);
		iZAAPs = (int) Math.ceil(zAAPs);
		iZIIPs = (int) Math.ceil(zIIPs);
		iIFLs = (int) Math.ceil(IFLs);
		iICFs = (int) Math.ceil(ICFs);
	}

	/**
	 * True once storeMessages has run, even if the set was empty or held only code 0 entries.
	 */
	protected boolean errorsPresent() {

		if (this.errorCode != null)
			return true;
		return false;
	}

	// each entry is "code~message"; code 0 carries no message
	protected void storeMessages(HashSet<String> errors) {

		// Codes and messages are paired by index, in HashSet iteration order, which is not
		// defined. An empty set gives zero-length arrays. A code that isn't a decimal integer
		// throws NumberFormatException. A nonzero code with no "~message" part throws
		// NoSuchElementException. Text after a second '~' is dropped.
		errorCode = new int[errors.size()];
		errorMessage = new String[errors.size()];
		int k = 0;
		StringTokenizer tok;
		Iterator<String> i = errors.iterator();
		while (i.hasNext()) {
			tok = new StringTokenizer(i.next(), "~");
			errorCode[k] = Integer.parseInt(tok.nextToken());
			errorMessage[k] = errorCode[k] != 0 ? tok.nextToken() : "";
			k++;
		}
	}

	// fresh result arrays so a clone doesn't share them with the original
	private void initializeResults() {
		itrrs = new double[3];
		zAAPITRRs = new double[3];
		zIIPITRRs = new double[3];
		iflITRRs = new double[3];
		icfITRRs = new double[3];

	}

	/**
	 * The five result arrays are replaced with zeroed ones, so results are not carried over.
	 * Everything else is copied shallowly, so errorCode and errorMessage stay shared with the
	 * original. The null return can't happen, since the class implements Cloneable.
	 */
	@Override
	public Object clone() {
		try {
			LSPRLPARDetail lpDetail = (LSPRLPARDetail) super.clone();
			lpDetail.initializeResults();
			return lpDetail;
		} catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
			return null;
		}
	}
	// set intermediate shares for GP weight
	void setShareGcpNormalizedWeight(double d) {
		normalizedGcpWeight = d;
	}
	
	// set intermediate shares for zAAP weight
	public void setShareZAAPNormalizedWeight(double d) {
		normalizedZAAPWeight = d;
	}
	
	// set intermediate shares for zIIP weight
	public void setShareZIIPNormalizedWeight(double d) {
		normalizedZIIPWeight = d;
	}
	
	// set intermediate shares for IFL weight
	public void setShareIFLNormalizedWeight(double d) {
		normalizedIflWeight = d;
	}
}
