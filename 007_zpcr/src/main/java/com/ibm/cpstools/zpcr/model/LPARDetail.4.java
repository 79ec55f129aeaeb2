package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.Study;
import java.beans.PropertyChangeListener;

/*
 * Detail of a logical partition: logical processor count handling, share weights,
 * rollback bookkeeping, capping and SMT benefit calculations.
 */
public class LPARDetail implements PropertyChangeListener, Cloneable {

	// 0 general purpose, 1 IFL, 2 ICF, 3 zAAP, 4 zIIP
	public int partitionType;

	/**
	 * -1 means no associated zAAP partition; zaapPartition is used only when this is set.
	 */
	protected int zaapKey = -1;
	
	/**
	 * -1 means no associated zIIP partition; ziipPartition is used only when this is set.
	 */
	protected int ziipKey = -1;

	protected SCPDetail scp;

	protected Study study;
	
	protected int numberOfCPs;

	private int unparkedCPs;

	/*
	 * moderate LCPs recommendation for shared partition
	 */
	private int moderateLCPs;

	/*
	 * low end LCPs recommendation for shared partition
	 */
	private int minimumLCPs;

	/*
	 * user LCP number
	 */
	private int userLCPs;

	/*
	 * fair share of the shared available CPs
	 */
	private double fairShare;

	/*
	 * opt number of LCPs
	 */
	private double optimalLCPs;

	protected String workload;

	protected int lpMode = 1;

	protected int numberOfLCPs = 1;

	protected int shareWeight = 100;

	protected float poolCapacity = -1;

	protected float utilization = -1;

	protected String rni;

	protected float l1mp;

	protected float memp;

	protected float l2lp;

	protected float l2rp;

	protected float l3p;

	protected float l4lp;

	protected float l4rp;

	protected float cpi;
	
	protected float scpl1m;

	protected boolean hardCapped;

	public float absCapping = 0.0f;

	protected boolean absCappingInputValid = true;

	private boolean absCappingInputExceedsLCPs = false;

	private boolean absCappingInputTooLow = false;

	protected boolean absCappingUsed = false;

	public float smtBenefit = 0.0f;

	public float smtBenefitMeasuredSaved = -1f;
	
	protected boolean smtBenefitInputUsable = false;

	public boolean smtBenefitUsed = false;

	protected float lcpsOfUsableRCPs;

	protected float weightPercent;

	protected float absCapMaxPercent;

	protected float maxCapacity;

	protected float minCapacity;

	protected float uncappedMaxCapacity;

	protected float uncappedSMTMaxCapacity;

	protected float absCappingMaxCapacity;

	protected float smtMinCapacity;

	protected float smtMaxCapacity;
	
	private LPARDetail zaapPartition;
	
	private LPARDetail ziipPartition;
	
	private LPARDetail iflPartition;
	
	private LPARDetail parentPartition;

	private LPARConfig lpConfig;

	private LPARHostDetail lpHost;

	private boolean uncommittedChanges;

	private int rollbackLCPs = -1;

	private int rollbackWeight = -1;

	private int rollbackCapping = -1;

	private float rollbackSMT = -1;
	
	private Boolean rollbackSMTMeasured = null;
	
	private Boolean rollbackSMTUsed = null;

	private float edfRmfzIIPzAAPLoading;

	private void changeWorkload(String workloadIn) {
		// The partners get the trimmed name, while the Linux and KVM test uses the text as passed.
		String workload = workloadIn.trim();
		this.workload = workload;
		checkMaxLCPs(numberOfLCPs);
        
		if (!study.isCP3000Mode() && (LPSCP.linuxWorkload(workloadIn) || LPSCP.kvmWorkload(workloadIn) ) &&
				!study.largeNWayDisclaimerShown()) {
			checkSIMaxLCPMessage(numberOfLCPs);
		}
		if (zaapKey != -1) {
			zaapPartition.setWorkload(workload);
		}
		if (ziipKey != -1) {
			ziipPartition.setWorkload(workload);
		}
		lpConfig.updateConfiguration();
	}
	
	public void setRollbackSMT(float smt, boolean measured) {
		// Only the first uncommitted change saves the old benefit and flags; later calls just set
		// the new values.
		if (rollbackSMT == -1) {
			uncommittedChanges = true;
			rollbackSMT = smtBenefit;
			rollbackSMTMeasured = isSmtBenefitMeasured();
			rollbackSMTUsed = getSMTBenefitUsed();
			lpConfig.setUncommittedChanges(true);
		}
		
		setSMTBenefit(smt);
		setSmtBenefitMeasured(measured);
	}
	
	/*
	 * Set SMT Benefit Used explicitly, keeping the previous SMT used and
	 * measured flags for rollback.
	 */
	protected void setRollbackSMTUsed(boolean smtUsed) {
		
		// Unlike the other rollback setters, each call replaces the saved used and measured flags.
		rollbackSMTUsed = smtBenefitUsed;
		rollbackSMTMeasured = isSmtBenefitMeasured();
		setSMTBenefitUsed(smtUsed);
		
		uncommittedChanges = true;
		lpConfig.setUncommittedChanges(true);
	}
	
	/*
	 * Keeps the first LCP count for rollback and sets the new count.
	 * 
	 * Return true if the number of LCPs is able to be set from this method
	 */
	public boolean setRollbackNumberOfLCPs(int lcps) {
		boolean rc = true;
		
		uncommittedChanges = true;
		// -1 means no rollback value is saved; only the count before the first uncommitted change
		// is kept.
		rollbackLCPs = rollbackLCPs == -1 ? numberOfLCPs : rollbackLCPs;
		lpConfig.setUncommittedChanges(true);
		rc = setNumberOfLCPs(lcps, false);
		
		return rc;
	}
	
	/*
	 * Validates and sets the number of logical processors for this partition.
	 * While a study is loading (loadStudy) the large n-way message is not shown.
	 * 
	 * Return true if the number of LCPs was accepted.
	 */
	public boolean setNumberOfLCPs(int lcps, boolean loadStudy) {
		
		String os = scp.getVersion();
		String scpName;
		boolean rc = true;
		// the OS name is the text up to the first space, or the whole string if there is none
		try {
			scpName = os.substring(0, os.indexOf(" "));
		} catch (Exception e) {
			scpName = os;
		}

		// OS names that match none of these skip the maximum check and go straight to the pool
		// check.
		if (scpName.equals("Linux")) {
			if (!checkMaxLCPs(lcps)) {
				rc = false;
			}
		} else if (scpName.startsWith("z/VM")) {
			if (!checkMaxLCPs(lcps)) {
				rc = false;
			}
		} else if (scpName.equals("zAware")) {
			if (!checkMaxLCPs(lcps)) {
				rc = false;
			}
		} else if (scpName.startsWith("z/OS")) {
			if (!checkMaxLCPs(lcps)) {
				rc = false;
			}
		} else if (scpName.equals("z/VSE")) {
			if (!checkMaxLCPs(lcps)) {
				rc = false;
			}
		} else if (scpName.equals("CFCC")) {
			if (!checkMaxLCPs(lcps)) {
				rc = false;
			}
		} else if (scpName.equals("KVM")) {
			if (!checkMaxLCPs(lcps)) {
				rc = false;
			}
		} else if (scpName.equals("zACI")) {
			if (!checkMaxLCPs(lcps)) { 
				rc = false;
			}
		} else if (scpName.equals("SSC")) {
			if (!checkMaxLCPs(lcps)) {
				rc = false;
			}
		}

		// The large n-way message appears only for an accepted Linux or KVM count outside CP3000
		// mode, once per study, and never while loading.
		if (rc && !study.isCP3000Mode() && (scpName.equals("Linux") || scpName.equals("KVM"))&&
				!study.largeNWayDisclaimerShown() && !loadStudy) {
						
			checkSIMaxLCPMessage(lcps);
		}

		if (rc) {
			rc = validateIndividualPoolNumberOfLCPs(lcps, loadStudy);
		}

		// SMT is turned off for zIIP and IFL partitions with more LCPs than the SMT maximum
		if (rc && scp.smtSupported() && (partitionType == 4 || partitionType == 1)) {
			// numberOfLCPs already holds the new count here, so SMT is switched off once it
			// exceeds the SMT maximum.
			if (numberOfLCPs > scp.getMaxLCPs(lpHost.familyName(), true)) {
				smtBenefitUsed = false;
			}
		}

		// The configuration is recalculated even when the count was rejected.
		lpConfig.updateConfiguration();

		return rc;
	}
	
	private boolean validateIndividualPoolNumberOfLCPs(int lcps, boolean loadStudy) {

		boolean rc = true;
		switch (partitionType) {
		case 0:
			// Counts of zero or below are always rejected; numberOfLCPs only changes when the
			// count fits the pool for the current mode.
			if (lcps > 0 && lpMode == 1 && lcps <= lpConfig.getAvailableTraditionalCPs(false)) {
				numberOfLCPs = lcps;
			} else if (lcps > 0 && lpMode == 0 && lcps <= lpConfig.getAvailableTraditionalCPs(lcps, true)) {
				numberOfLCPs = lcps;
			} else {
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
			
			break;
		case 1:

			if (lpMode == 1 && lcps > 0 && lcps <= lpConfig.getAvailableIFLCPs(false)) {
				numberOfLCPs = lcps;
			} else if (lpMode == 0 && lcps > 0 && lcps <= lpConfig.getAvailableIFLCPs(lcps, true)) {
				numberOfLCPs = lcps;
			} else {
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
			break;
		case 2:
			if (lpMode == 1 && lcps > 0 && lcps <= lpConfig.getAvailableICFCPs(false)) {
				numberOfLCPs = lcps;
			} else if (lpMode == 0 && lcps > 0
					&& lcps <= lpConfig.getAvailableICFCPs(lcps, true)
					) {
				numberOfLCPs = lcps;
			} else {
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
			break;
		case 3:

			if (lpMode == 1 && lcps > 0 && lcps <= lpConfig.getAvailableZAAPCPs(false)) {
				numberOfLCPs = lcps;
			} else if (lpMode == 0 && lcps > 0 && lcps <= lpConfig.getAvailableZAAPCPs(lcps, true)) {
				numberOfLCPs = lcps;
			} else {
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
			break;
		case 4:

			if (lpMode == 1 && lcps > 0 && lcps <= lpConfig.getAvailableZIIPCPs(false)) {
				numberOfLCPs = lcps;
			} else if (lpMode == 0 && lcps > 0 && lcps <= lpConfig.getAvailableZIIPCPs(lcps, true)) {
				numberOfLCPs = lcps;
			} else {
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
			break;
		}
		
		// A failed SCP-wide check returns false, but a count accepted above stays in numberOfLCPs.
		if (!checkMaxSCPLCPs()) {
			forceZAAPZIIPIFLICFGPInclude(partitionType);
			rc = false;
		}
		
		return rc;
	}

	public void setMigratedNumberOfLCPs(int lcps) {
		numberOfLCPs = lcps;
	}
	
	private void calcLCPCounts() {
		calcOptimalLCPs();

	}
	
	/*
	 * build the optimal LCP count
	 */
	private void calcOptimalLCPs() {
		
		// Types other than 0, 1, 3 and 4 fall through to the ICF pool.
		int sharedRCPs = partitionType == 0 ? lpConfig.getSharedTraditionalAvailableCPs()
				: partitionType == 3 ?   lpConfig.getSharedZAAPAvailableCPs() 
				: partitionType == 4 ? lpConfig.getSharedZIIPAvailableCPs()
				: partitionType == 1 ? lpConfig.getSharedIFLAvailableCPs() : lpConfig.getSharedICFAvailableCPs();
		
		boolean baseHasOneForPool = numberOfCPs == 1;
		
		boolean ignoreCurrentSetting = true;
		// With a factor of 0.25 a partition counts as big once its rounded fair share reaches 2 /
		// 0.25 = 8 LCPs; big partitions get two spare LCPs, smaller ones at least a quarter of
		// their fair share as headroom.
		double optimizeFactor = 0.25;
		int maxLCPsAllowed = scp.getMaxLCPs(lpHost.familyName(), smtBenefitUsed);
		if (associatedZIIPPartitionPresent()) {
			maxLCPsAllowed = scp.getMaxLCPs(lpHost.familyName(), ziipPartition.getSMTBenefitUsed());
		} else if (associatedIFLPartitionPresent()) {
			maxLCPsAllowed = scp.getMaxLCPs(lpHost.familyName(), iflPartition.getSMTBenefitUsed());

		}
		
		int gplcps = 0;

		// leave room for this partition next to the parent's optimal count
		if (parentPartitionIncludedInStudy()) {
			gplcps = (int) parentPartition.optimalLCPs();
			// When the parent already holds the maximum, one LCP is taken from the parent's stored
			// optimum so this partition still gets at least one.
			if (gplcps == maxLCPsAllowed) {
				gplcps--;
				parentPartition.optimalLCPs -=1.0;
			}
		}
		
		fairShare = sharedRCPs * weightPercent;

		// With no fair share, for example a weight of zero or no shared CPs, the current count is
		// kept as the optimum.
		if (fairShare == 0.0) {
			optimalLCPs = numberOfLCPs;
		} else if (!baseHasOneForPool && numberOfLCPs == (double)1.0) {
			optimalLCPs = (double) 1.0; 
		} else if (!ignoreCurrentSetting && numberOfLCPs < fairShare) {
			optimalLCPs = numberOfLCPs;
		} else { 
			
			double bigLpar = 2 / optimizeFactor;
			// Example: 10 shared CPs at 30% weight give a fair share of 3.0, rounded to 3; the
			// headroom is 0 but must be 0.75, so the result is ceil(3.75) = 4. A fair share of 9
			// instead gives min(10, 11) = 10.
			double adjustedLogicalEngines = fairShare <= (double) 2.0 ? (double)2.0 : Math.ceil(fairShare);

			if (adjustedLogicalEngines >= bigLpar) { 
				optimalLCPs = Math.min(sharedRCPs,  (Math.ceil(adjustedLogicalEngines + 2)));
			} else {
				double whiteSpace = adjustedLogicalEngines - fairShare;
				double whiteSpaceMin = fairShare * optimizeFactor;
				if (whiteSpace >= whiteSpaceMin) {
					optimalLCPs = Math.min(sharedRCPs, adjustedLogicalEngines);
				} else {
					optimalLCPs = Math.min(sharedRCPs, (Math.ceil(fairShare + whiteSpaceMin)));
				}
			}
		}
		
		// The parent's count plus this count may never exceed the SCP maximum, so this partition
		// takes what is left.
		optimalLCPs = optimalLCPs + gplcps > maxLCPsAllowed ?  maxLCPsAllowed - gplcps : optimalLCPs;

	}
	
	/*
	 * Keeps the first share weight for rollback and sets the new weight.
	 * 
	 * Return true if the weight is able to be set from this method
	 */
	public boolean setRollbackShareWeight(int newWeight) {
		boolean rc = true;
		
		uncommittedChanges = true;
		rollbackWeight = rollbackWeight == -1 ? shareWeight : rollbackWeight;
		lpConfig.setUncommittedChanges(true);
		rc = setShareWeight(newWeight);
		
		return rc;
	}
	
	public void setShareWeightDuringLoad(int newWeight) {
		// Values below 1 keep the current weight; there is no upper limit and no configuration
		// update during loading.
		shareWeight = newWeight < 1 ? shareWeight : newWeight;
	}
	
	/*
	 * Set the associated share weight for this partition 
	 * 
	 * return true if weight was accepted.
	 */
	public boolean setShareWeight(int newWeight) {
		boolean rc = false;
		// Weights from 1 to 999 are accepted.
		if (newWeight >= 1 && newWeight < 1000) {
			shareWeight = newWeight;
			lpConfig.updateConfiguration();
			rc = true;
		}
		return rc;
	}
	
	/*
	 * Set the associated share weight for this partition as well
	 * as any associated zAAPs and/or zIIPs.
	 * 
	 * return true if weight was accepted.
	 */
	public boolean defineShareWeight(int newWeight) {
		boolean rc = false;
		if (newWeight >= 1 && newWeight < 1000) {
			shareWeight = newWeight;
			lpConfig.updateConfiguration();
 
			/*
			 * keep the weight consistent across the parent, zAAP and zIIP partitions
			 */
			if (zaapKey != -1) {
				// The partner setters take the same range, so their results are not checked.
				zaapPartition.setShareWeight(newWeight);
			}
			if (ziipKey != -1) {
				ziipPartition.setShareWeight(newWeight);
			}
			rc = true;
		}
		return rc;
	}
	
	/*
	 * Remember the current LCP count as the user LCP setting.
	 */
	protected void initializeUserLCP() {
		userLCPs = numberOfLCPs;
	}

	/*
	 * Unparked LCPs applied; without an unparked count the rollback count is used.
	 */
	protected void applyUnparkedLCPs() {
		uncommittedChanges = true;
		lpConfig.setUncommittedChanges(true);
		rollbackLCPs = rollbackLCPs > -1 ? rollbackLCPs : numberOfLCPs;
		// With no unparked count the rollback count is applied, which is the count from before the
		// first uncommitted change.
		numberOfLCPs = unparkedCPs > 0 ? unparkedCPs : rollbackLCPs;
	}

	/*
	 * moderate LCPs recommendation applied
	 */
	protected void applyModerateLCPs() {
		if (getLPMode().equals("SHR")) {
			uncommittedChanges = true;
			lpConfig.setUncommittedChanges(true);
			rollbackLCPs = rollbackLCPs > -1 ? rollbackLCPs : numberOfLCPs;
			numberOfLCPs = moderateLCPs;
		}
	}

	/*
	 * Optimal LCPs recommendation applied
	 */
	protected void applyOptimalLCPs() {
		if (getLPMode().equals("SHR")) {
			uncommittedChanges = true;
			lpConfig.setUncommittedChanges(true);
			rollbackLCPs = rollbackLCPs > -1 ? rollbackLCPs : numberOfLCPs;
			// The cast drops any fraction of the optimum.
			numberOfLCPs = (int) optimalLCPs;
		}
	}

	/*
	 * Minimum LCPs recommendation applied
	 */
	protected void applyMinimalLCPs() {
		if (getLPMode().equals("SHR")) {

			uncommittedChanges = true;
			lpConfig.setUncommittedChanges(true);
			rollbackLCPs = rollbackLCPs > -1 ? rollbackLCPs : numberOfLCPs;
			numberOfLCPs = minimumLCPs;
		}
	}

	/*
	 * User LCPs applied
	 */
	protected void applyUserLCPs() {
		uncommittedChanges = true;
		lpConfig.setUncommittedChanges(true);
		rollbackLCPs = rollbackLCPs > -1 ? rollbackLCPs : numberOfLCPs;
		numberOfLCPs = userLCPs;
	}

	public void setRNI(String rni) {
		this.rni = rni;
	}

	public void setL1MP(float l1mp) {
		this.l1mp = l1mp;
	}

	public void setMEMP(float memp) {
		this.memp = memp;
	}

	public void setL2LP(float l2lp) {
		this.l2lp = l2lp;
	}

	public void setL2RP(float l2rp) {
		this.l2rp = l2rp;
	}

	public void setL3P(float l3p) {
		this.l3p = l3p;
	}

	public void setL4LP(float l4lp) {
		this.l4lp = l4lp;
	}

	public void setL4RP(float l4rp) {
		this.l4rp = l4rp;
	}

	public void setCPI(float cpi) {
		this.cpi = cpi;
	}
	
	public void setSCPL1M(float scpl1m) {
		this.scpl1m = scpl1m;
	}

	public void setRollbackCapped(boolean capped) {
		uncommittedChanges = true;
		// Stored as 1 or 0; -1 means no rollback value is saved.
		rollbackCapping = capped ? 1 : 0;
		lpConfig.setUncommittedChanges(true);
		setHardCapped(capped);
		/*
		 * absolute capping is switched off when hard capping is removed
		 */
		if (!capped) {
			absCappingUsed = false;
		}
	}

	/*
	 * For LPAR capping changes no associated zAAP or zIIP configurations are affected
	 */
	public void setHardCapped(boolean hardCapped) {
		this.hardCapped = hardCapped;
		lpConfig.updateConfiguration();
	}

	/*
	 * For LPAR capping changes no associated zAAP or zIIP configurations are affected
	 */
	public void setABSCappingUsed(Boolean absCappingUsed) {
		this.absCappingUsed = absCappingUsed;
		lpConfig.updateConfiguration();
	}

	/*
	 * For LPAR capping changes no associated zAAP or zIIP configurations are affected
	 */
	public boolean setABSCapping(float absCapping) {
		this.absCapping = absCapping;
		lpConfig.updateConfiguration();
		return true;
	}

	public boolean validateABSCapping() {
		// Zero or a negative value turns absolute capping off; a value above the LCP count is
		// rejected and also turns it off.
		if (absCapping <= 0) {
			absCappingInputValid = true;
			absCappingInputExceedsLCPs = false;
			absCappingUsed = false;
			absCappingInputTooLow = false;
		} else if (absCapping <= numberOfLCPs) {
			absCappingInputValid = true;
			absCappingInputExceedsLCPs = false;
			absCappingUsed = true;
			absCappingMaxCapacity = calcABSCappingMaxCapacity();
		} else {
			absCappingInputValid = false;
			absCappingInputExceedsLCPs = true;
			absCappingUsed = false;
			absCappingInputTooLow =  false;
		}
		
		return absCappingInputValid;
	}

	public float calcABSCappingMaxCapacity() {
		if (lpHost.supportsSMT()) {
			// The per-LCP capacity is scaled by the cap; for example 1000 over 4 LCPs with a cap
			// of 1.5 gives 375.
			return uncappedSMTMaxCapacity / numberOfLCPs * absCapping;
		} else {
			return uncappedMaxCapacity / numberOfLCPs * absCapping;
		}
	}

	public float absCapMaxPercent() {

		float absCapMax = calcABSCappingMaxCapacity();

		if (absCapMax == (float) 0) {
			return 0;
		}
		if (lpHost.supportsSMT()) {
			// This equals the cap times lcpsOfUsableRCPs over numberOfLCPs; a cap of 1.5 with 4
			// LCPs and 8 usable gives 3.0.
			return absCapMax / (uncappedSMTMaxCapacity / lcpsOfUsableRCPs);
		} else {

			return absCapMax / (uncappedMaxCapacity / lcpsOfUsableRCPs);
		}
	}

	/*
	 * The SMT benefit is given in percent.
	 */
	public boolean setSMTBenefit(float smtBenefit) {
		// The input is a percent and is stored as a fraction, so 25 becomes 0.25.
		this.smtBenefit = smtBenefit / 100.0f;
		return validateSMTBenefit();
	}
	
	public void setSMTBenefitMeasuredSaved(float smtBenefitMeasured) {
		this.smtBenefitMeasuredSaved = smtBenefitMeasured;
	}
	
	public float getSMTBenefitMeasuredSaved() {
		return smtBenefitMeasuredSaved;
	}

	public void setEdfRmfzIIPzAAPLoading(float zIIPzAAPLoading) {
		this.edfRmfzIIPzAAPLoading = zIIPzAAPLoading;
	}
	
	public float getEdfRmfzIIPzAAPLoading() {
		return edfRmfzIIPzAAPLoading;
	}
	
	public boolean validateSMTBenefit() {
		// Without SMT support on the host the SMT capacities are left unchanged.
		if (!lpHost.supportsSMT()) {
			return false;
		}
	
		// Fractions above -1.0 up to 1.0 are usable; otherwise the SMT capacities fall back to the
		// non-SMT values.
		if (smtBenefit > -1.0f && smtBenefit <= (float) 1.0) {
			smtMinCapacity = calcSMTMinCapacity(smtBenefit);
			smtMaxCapacity = calcSMTMaxCapacity(smtBenefit);
			uncappedSMTMaxCapacity = calcUncappedSMTMaxCapacity(smtBenefit);
			smtBenefitInputUsable = true;
		} else {
			smtMaxCapacity = maxCapacity;
			smtMinCapacity = minCapacity;
			uncappedSMTMaxCapacity = uncappedMaxCapacity;
			
			smtBenefitInputUsable = false;
		}

		return smtBenefitInputUsable;
	}

	public float calcSMTMinCapacity(float smtBenefit) {
		return (minCapacity * (1 + smtBenefit));
	}

	public float calcSMTMaxCapacity(float smtBenefit) {

		// The absolute capping capacity is used only when its input is valid, it is switched on,
		// and hard capping is off; for example 500 with a benefit of 0.2 gives 600.
		if (absCappingInputValid && absCappingUsed && !hardCapped) {
			return (absCappingMaxCapacity * ((float) 1.0 + smtBenefit));
		} else {
			return (maxCapacity * ((float) 1.0 + smtBenefit));
		}
	}

	public float calcUncappedSMTMaxCapacity(float smtBenefit) {
		return (uncappedMaxCapacity * ((float) 1.0 + smtBenefit));
	}

	protected void defineCapped(boolean hardCapped) {
		setHardCapped(hardCapped);
		// Unlike setHardCapped, this also passes the capping to the associated zAAP and zIIP
		// partitions.
		if (zaapKey != -1) {
			zaapPartition.setHardCapped(hardCapped);
		}
		if (ziipKey != -1) {
			ziipPartition.setHardCapped(hardCapped);
		}
	}

	protected boolean defineABSCap(float abs) {
		setABSCapping(abs);
		if (zaapKey != -1) {
			zaapPartition.setABSCapping(absCapping);
		}
		if (ziipKey != -1) {
			ziipPartition.setABSCapping(absCapping);
		}

		// Only this partition's cap is validated; the partners take the value unchecked.
		return validateABSCapping();
	}

	public void setPoolCapacity(float capacity) {
		poolCapacity = capacity;
	}

	public void setUtilization(float utilization) {
		// The input is a percent and is stored as a fraction.
		this.utilization = utilization / 100.0f;
	}

	public void setZAAPZIIPCurrentUtilization(float utilization) {
		// The value is stored as given, without the percent conversion.
		this.utilization = utilization;
	}

}
