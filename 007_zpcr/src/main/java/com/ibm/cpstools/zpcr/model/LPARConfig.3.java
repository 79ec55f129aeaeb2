package com.ibm.cpstools.zpcr.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

/**
 * Holds per-engine-type LCP counts for a partition configuration and derives used, active and
 * unused counts by checking them against the physical engines reported by lpHost. Changes are
 * announced through pcs.
 */
public class LPARConfig implements PropertyChangeListener {


	// LPAR Configuration and Performance Data
	private ArrayList<LPARDetail> lpars = new ArrayList<LPARDetail>();

	// host construct
	private LPARHostDetail lpHost;  

	// verification of the partition configuration
	private VerifyPartitionConfiguration vc;

	// (LPAR Model) Partition configuration...
	private int dedicatedTraditionalLCPsDefined, 
	dedicatedTraditionalLCPNotInUse, 
	sharedTraditionalLCPsDefined,
	sharedTraditionalCPsNotInUse;
	private int  zaapPartitionsDefined, activeZAAPPartitions;
	private float zaapPercentOfPool;

	/*
	 * ZIIP engines
	 */
	private int  ziipPartitionsDefined, activeZIIPPartitions;

	/*
	 * specialty engines
	 */
	private float icfPercentOfPool;

	private int dedicatedZAAPPartitions, 
	dedicatedZAAPPartitionsNotInUse, 
	dedicatedZAAPLCPsDefined, 
	dedicatedZAAPLCPNotInUse, 
	sharedZAAPPartitions, 
	sharedZAAPLCPsDefined, 
	sharedZAAPMaxLCPsAssigned,
	sharedZAAPCPsAvailable,
	sharedZAAPCPsNotInUse;
	private float zaapLCPRatio;

	private int dedicatedZIIPPartitions, 
	dedicatedZIIPPartitionsNotInUse, 
	dedicatedZIIPLCPsDefined, 
	dedicatedZIIPLCPNotInUse, 
	sharedZIIPPartitions, 
	sharedZIIPLCPsDefined, 
	sharedZIIPMaxLCPsAssigned,
	sharedZIIPCPsAvailable,
	sharedZIIPCPsNotInUse;
	private float ziipLCPRatio;

	// IFL
	private int dedicatedIFLLCPsDefined,
	dedicatedIFLLCPNotInUse, 
	sharedIFLLCPsDefined,
	sharedIFLMaxLCPsAssigned,
	sharedIFLCPsAvailable,
	sharedIFLCPsNotInUse;

	// ICF
	private int dedicatedICFLCPsDefined,
	dedicatedICFLCPNotInUse, 
	sharedICFLCPsDefined,
	sharedICFMaxLCPsAssigned,
	sharedICFCPsAvailable,
	sharedICFCPsNotInUse;	
	// LPAR management time per engine type at full and low utilization
	private float tradLPARManagementTimeFullUtilization,
	tradLPARManagementTimeLowUtilization,
	zaapLPARManagementTimeFullUtilization,
	zaapLPARManagementTimeLowUtilization,
	ziipLPARManagementTimeFullUtilization,
	ziipLPARManagementTimeLowUtilization,
	iflLPARManagementTimeFullUtilization,
	iflLPARManagementTimeLowUtilization,
	icfLPARManagementTimeFullUtilization,
	icfLPARManagementTimeLowUtilization,
	// variable to hold updated LPAR time
	lparManagementTimeAdjust;

	// buffer to hold potential capacity and shared stats
	private float[] capacityFullSHRs;
	private float[] capacityAllRCPs;

	// calculated attributes
	private boolean configurationChanged,         // was configuration changed from current config?
	rollbackConfigurationChanged,
	migratedCPUMFWorkloads,
	cpumfDataPresent, 
	parkedEnginesPresent,
	adjustedGPCapacityBasedOnZAAPZIIPOffload;
	private int  zaapZIIPPartitionsOffloaded; // running count of offloaded partitions

	// property change support
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	public int getTotalICFLCPsAllocated() {
		return dedicatedICFLCPsDefined + sharedICFLCPsDefined;
	}

	protected int getICFLCPsDefined() {
		// Dedicated LCPs not in use are left out, and shared LCPs are counted by the largest
		// shared assignment, not the shared total. For example, 2 dedicated with 1 not in use plus
		// a shared maximum of 3 gives 4.
		return dedicatedICFLCPsDefined - dedicatedICFLCPNotInUse + sharedICFMaxLCPsAssigned;
	}

	/**
	 * The result is not floored at zero. With icfCPs 2 and 3 dedicated LCPs, rcpsUsed is capped to
	 * 2 and the method returns -1.
	 */
	protected int getSharedUseICFCPs() {

		// ICF LCPs in use, capped at the physical ICF engines
		int rcpsUsed = Math.min(lpHost.icfCPs(),
				dedicatedICFLCPsDefined +
				(sharedICFLCPsDefined - sharedICFCPsNotInUse));

		// shared part of the used engines, capped at the shared engines available
		return Math.min(sharedICFCPsAvailable, (rcpsUsed- dedicatedICFLCPsDefined));
	}

	public float getUpdatedICFLCPRatio(){
		if (sharedICFCPsAvailable > 0){
			// This is shared LCPs defined per shared engine available, so 6 over 4 gives 1.5. It
			// returns 0 when no shared engines exist, so it never divides by zero.
			return (float)sharedICFLCPsDefined/(float)sharedICFCPsAvailable;
		}
		return 0;
	}

	protected float icfPercentOfPool() {
		return icfPercentOfPool;
	}

	public int getActiveZAAPPartitions() {
		// Dedicated partitions not in use are added back here, while getZAAPPartitions subtracts
		// them.
		return activeZAAPPartitions + dedicatedZAAPPartitionsNotInUse;
	}

	public int getZAAPPartitions() {
		// For example, 3 dedicated with 1 not in use plus 2 shared gives 4.
		return dedicatedZAAPPartitions -
		dedicatedZAAPPartitionsNotInUse +
		sharedZAAPPartitions;
	}

	public int getZAAPPartitionsDefined() {
		return zaapPartitionsDefined;
	}

	public int getDedicatedZAAPPartitions() {
		return dedicatedZAAPPartitions - dedicatedZAAPPartitionsNotInUse;
	}

	public int getDedicatedZAAPCPs() {
		return dedicatedZAAPLCPsDefined;
	}

	public int getSharedZAAPAvailableCPs(){
		return sharedZAAPCPsAvailable;
	}

	public int getSharedZAAPCPs(){
		return sharedZAAPLCPsDefined;
	}

	public int getSharedZAAPCPNotInUse(){
		return sharedZAAPCPsNotInUse;
	}

	public int getSharedZAAPPartitions() {
		return sharedZAAPPartitions;
	}

	public float getZAAPLCPRatio(){
		return zaapLCPRatio;
	}

	public float getUpdatedZAAPLCPRatio(){
		if (sharedZAAPCPsAvailable > 0){
			return (float)sharedZAAPLCPsDefined/(float)sharedZAAPCPsAvailable;
		}
		return 0;
	}

	public int getZAAPLCPsDefined() {
		return dedicatedZAAPLCPsDefined - dedicatedZAAPLCPNotInUse + sharedZAAPMaxLCPsAssigned;
	}

	public int getTotalZAAPLCPsActive() {
		// This is not capped at lpHost.zaapCPs(), unlike getZAAPCPsActive. For example, 2
		// dedicated in use plus 5 shared with 1 not in use gives 6.
		return dedicatedZAAPLCPsDefined - dedicatedZAAPLCPNotInUse + (sharedZAAPLCPsDefined - sharedZAAPCPsNotInUse);
	}

	public int getTotalZAAPLCPsAllocated() {
		// Every defined LCP is counted here, whether in use or not.
		return dedicatedZAAPLCPsDefined + sharedZAAPLCPsDefined;
	}

	protected int getSharedUseZAAPCPs() {

		// zAAP LCPs in use, capped at the physical zAAP engines
		int rcpsUsed = Math.min(lpHost.zaapCPs(),
				dedicatedZAAPLCPsDefined +
				(sharedZAAPLCPsDefined - sharedZAAPCPsNotInUse));

		// shared part of the used engines, capped at the shared engines available
		return Math.min(sharedZAAPCPsAvailable, 
				(int) ( rcpsUsed- dedicatedZAAPLCPsDefined));
	}

	/* zAAP - only information
	 * inserting informational methods to support access to the raw data values
	 * used to support the modeled zAAP calculations
	 */
	protected float zaapPercentOfPool() {
		return zaapPercentOfPool;
	}

	// ZIIP support methods
	public int getActiveZIIPPartitions() {
		return activeZIIPPartitions + dedicatedZIIPPartitionsNotInUse;
	}

	public int getZIIPPartitions() {
		return dedicatedZIIPPartitions -
		dedicatedZIIPPartitionsNotInUse +
		sharedZIIPPartitions;
	}

	public int getZIIPPartitionsDefined() {
		return ziipPartitionsDefined;
	}

	public int getDedicatedZIIPPartitions() {
		return dedicatedZIIPPartitions - dedicatedZIIPPartitionsNotInUse;
	}

	public int getDedicatedZIIPCPs() {
		return dedicatedZIIPLCPsDefined;
	}

	public int getSharedZIIPAvailableCPs(){
		return sharedZIIPCPsAvailable;
	}

	public int getSharedZIIPCPs(){
		return sharedZIIPLCPsDefined;
	}

	public int getSharedZIIPCPsNotInUse(){
		return sharedZIIPCPsNotInUse;
	}

	public int getSharedZIIPPartitions() {
		return sharedZIIPPartitions;
	}

	public float getZIIPLCPRatio(){
		return ziipLCPRatio;
	}

	public float getUpdatedZIIPLCPRatio(){
		if (sharedZIIPCPsAvailable > 0){
			return (float)sharedZIIPLCPsDefined/(float)sharedZIIPCPsAvailable;
		}
		return 0;
	}

	protected int getZIIPLCPsDefined() {
		return dedicatedZIIPLCPsDefined - dedicatedZIIPLCPNotInUse + sharedZIIPMaxLCPsAssigned;
	}

	public int getTotalZIIPLCPsActive() {
		return dedicatedZIIPLCPsDefined - dedicatedZIIPLCPNotInUse + (sharedZIIPLCPsDefined - sharedZIIPCPsNotInUse);
	}

	public int getTotalZIIPLCPsAllocated() {
		return dedicatedZIIPLCPsDefined + sharedZIIPLCPsDefined;
	}

	protected int getSharedUseZIIPCPs() {

		// zIIP LCPs in use, capped at the physical zIIP engines
		int rcpsUsed = Math.min(lpHost.ziipCPs(),
				dedicatedZIIPLCPsDefined +
				(sharedZIIPLCPsDefined - sharedZIIPCPsNotInUse));

		// shared part of the used engines, capped at the shared engines available
		return Math.min(sharedZIIPCPsAvailable, 
				(int) ( rcpsUsed- dedicatedZIIPLCPsDefined));

	}

	/**
	 * Only the zAAP, zIIP, IFL and ICF pools are summed, with shared LCPs taken at their largest
	 * assignment. General-purpose LCPs are not included.
	 */
	protected int getIndividualPoolLCPsDefined() {
		return dedicatedZAAPLCPsDefined + 
		sharedZAAPMaxLCPsAssigned +
		dedicatedZIIPLCPsDefined + 
		sharedZIIPMaxLCPsAssigned +
		dedicatedIFLLCPsDefined + 
		sharedIFLMaxLCPsAssigned + 
		dedicatedICFLCPsDefined + 
		sharedICFMaxLCPsAssigned
		;

	}
	// ZIIP support methods end

	public LPARVerificationStats lparVerificationStats() {
		return vc.lparVerificationStats();
	}

	public boolean configurationChanged() {
		return configurationChanged;
	}

	public void setConfigurationChanged(boolean configurationChanged) {
		this.configurationChanged = configurationChanged;
	}

	public boolean rollbackConfigurationChanged() {
		return rollbackConfigurationChanged;
	}

	public void setRollbackConfigurationChanged(boolean rollbackConfigurationChanged) {
		this.rollbackConfigurationChanged = rollbackConfigurationChanged;
	}

	protected boolean cpumfDataPresent() {
		return cpumfDataPresent;
	}

	public boolean parkedEnginesPresent() {
		return parkedEnginesPresent;
	}

	protected boolean migratedCPUMFWorkloads() {
		return migratedCPUMFWorkloads;
	}

	public boolean anyActiveZAAPZIIPPartitions() {
		// Dedicated partitions not in use are not counted here, unlike getActiveZAAPPartitions.
		if (activeZAAPPartitions + activeZIIPPartitions > 0) return true;
		return false;
	}

	public void setMigratedCPUMFWorkloads(boolean migratedCPUMF) {
		this.migratedCPUMFWorkloads = migratedCPUMF;
	}

	protected void updateZAAPZIIPPartitionsOffloaded(int offloaded) {
		// The count accumulates across calls and is never reset in this class. The old value is
		// null, so PropertyChangeSupport always delivers the event instead of suppressing it as
		// unchanged.
		zaapZIIPPartitionsOffloaded += offloaded;
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this,
				"LPARConfig:updatedZAAPZIIPOffload",
				null,
		"NotUsed");
		pcs.firePropertyChange(pce1);
	}

	public boolean adjustedGPCapacityBasedOnZAAPZIIPOffload() {
		return adjustedGPCapacityBasedOnZAAPZIIPOffload;
	}

	public void setAdjustedZAAPZIIPEligibleContent(
	boolean adjusted) {
		this.adjustedGPCapacityBasedOnZAAPZIIPOffload = adjusted;
		setUncommittedChanges(false);
	}

	public float zaapCapacityConsumed() {

		float usableCapacity = 0;
		// Only partitions included in the study contribute.
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.includeInStudy()) {
				// zAAP partition
				if (lpDetail.partitionType == 3) {
					usableCapacity += lpDetail.zaapCapacityConsumed();
				}
			}
		}
		return usableCapacity;
	}

	/* zAAP - only information
	 * inserting informational calculation to support the summary graphs
	 */
	protected float zaapPercentUsable() {

		float percentUsable = 0;
		int zaapPartitions = 0;
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.includeInStudy()) {
				// zAAP partition
				if (lpDetail.partitionType == 3) {
					percentUsable += lpDetail.percentUsable();
					zaapPartitions++;
				}
			}
		}
		// This is the mean over the included zAAP partitions, so 40 and 60 give 50. With none
		// included it is 0f/0, which gives NaN rather than throwing.
		return percentUsable/zaapPartitions;
	}

	public float ziipCapacityConsumed() {

		float usableCapacity = 0;
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.includeInStudy()) {
				// zIIP partition
				if (lpDetail.partitionType == 4) {
					usableCapacity += lpDetail.ziipCapacityConsumed();
				}
			}
		}
		return usableCapacity;
	}

	/* zIIP - only information
	 * inserting informational calculation to support the summary graphs
	 */
	protected float ziipPercentUsable() {

		float percentUsable = 0;
		int ziipPartitions = 0;
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.includeInStudy()) {
				// zIIP partition
				if (lpDetail.partitionType == 4) {
					percentUsable += lpDetail.percentUsable();
					ziipPartitions++;
				}
			}
		}
		// This is the mean over the included zIIP partitions. With none included it is 0f/0, which
		// gives NaN rather than throwing.
		return percentUsable/ziipPartitions;
	}

	/* 
	 * Unused processor routines
	 *   these routines are used to report the number of unused engines 
	 *   on the processor from a defined engine type perspective
	 */
	protected int unusedGPRCPs() {
		// It is floored at zero, so an overcommitted engine type reports 0 unused instead of a
		// negative count.
		return Math.max(0, lpHost.generalPurposeCPs() - getTotalTraditionalLCPsActive());
	}

	protected int unusedZAAPRCPs() {
		return Math.max(0, lpHost.zaapCPs() - getTotalZAAPLCPsActive());
	}

	protected int unusedZIIPRCPs() {
		return Math.max(0, lpHost.ziipCPs() - getTotalZIIPLCPsActive());
	}

	// IFL
	protected int unusedIFLRCPs() {
		return Math.max(0, lpHost.iflCPs() - getTotalIFLLCPsActive());
	}

	// ICF
	protected int unusedICFRCPs() {
		return Math.max(0, lpHost.icfCPs() - getTotalICFLCPsActived());
	}

	/* 
	 * Unused processor routines
	 *   these routines are used to report the number of unused engines 
	 *   on the processor computing unused engines from an overall 
	 *   allocation basis.
	 */
	public int unusedTotalRCPs() {
		
		int rcps =  lpHost.generalPurposeCPs() +
					lpHost.zaapCPs() +
					lpHost.ziipCPs() +
					lpHost.iflCPs() +
					lpHost.icfCPs();
				
		int lcps =  getTotalTraditionalLCPsActive() +
					getTotalZAAPLCPsActive() +
					getTotalZIIPLCPsActive() +
					getTotalIFLLCPsActive() +
					getTotalICFLCPsActived();
				
		// Spare engines of one type offset overcommitment of another. With 10 GP engines and 12
		// active, plus 4 zIIP engines and 1 active, this gives 14 - 13 = 1, while the per-type
		// methods give 0 + 3.
		return Math.max(0, rcps - lcps);
	}

	/*
	 * Used engine routines
	 *   these routines return the number of RCPs associated with a given
	 *   category of processor 
	 */
	public float gpRCPsUsed() {
		// An allocation above the host count reports the host count. The int minimum is widened to
		// float.
		return Math.min(lpHost.generalPurposeCPs(), getTotalTraditionalLCPsAllocated());
	}

	public float zaapRCPsUsed() {
		return Math.min(lpHost.zaapCPs(), getTotalZAAPLCPsAllocated());
	}

	public float ziipRCPsUsed() {
		return Math.min(lpHost.ziipCPs(), getTotalZIIPLCPsAllocated());
	}
	
	// IFL and ICF
	public float iflRCPsUsed() {
		return Math.min(lpHost.iflCPs(), getTotalIFLLCPsAllocated());
	}
	
	public float icfRCPsUsed() {
		return Math.min(lpHost.icfCPs(), getTotalICFLCPsAllocated());
	}

	
	/*
	 * Used engine routines
	 *   these routines return the cumulative RCPs associated with GP, zAAP and zIIP RCPs
	 */
	public int totalGPZAAPZIIPRCPsUsed() {
		// The float sum is cast back to int. Each term is a whole number, so no fraction is lost.
		return (int)(gpRCPsUsed() +
				     zaapRCPsUsed() +
				     ziipRCPsUsed() );
	}

	// sum of the IFL and ICF RCPs used
	protected int totalIFLICFRCPsUsed() {
		return (int)(iflRCPsUsed() + icfRCPsUsed());
	}
	
	public int totalRCPsUsed(){
		
		// This uses host engines minus the reserved count per type, not the LCP allocations that
		// totalGPZAAPZIIPRCPsUsed is based on.
		int totalRCPsUsed = (int)( getGeneralPurposeCPsUsed() +
								   getZIIPCPsUsed() +
								   getZAAPCPsUsed() +
								   getIFLCPsUsed() +
								   getICFCPsUsed() );
		return totalRCPsUsed;
	}
		
		/*
		 * active CPs less the dedicated CPs not in use
		 */
		public int getGeneralPurposeCPsUsedWODedUnused(){
			return getGeneralPurposeCPsActive() - dedicatedTraditionalLCPNotInUse;
		}
		
		public int getZAAPCPsUsedWODedUnused(){
			return getZAAPCPsActive() - dedicatedZAAPLCPNotInUse;
		}
		
		public int getZIIPCPsUsedWODedUnused(){
			return getZIIPCPsActive() - dedicatedZIIPLCPNotInUse;
		}
		
		public int getIFLCPsUsedWODedUnused(){
			return getIFLCPsActive() - dedicatedIFLLCPNotInUse;
		}
		
		public int getICFCPsUsedWODedUnused(){
			return getICFCPsActive() - dedicatedICFLCPNotInUse;
		}
		
	// LCPs in use, capped at the physical engines of the type
	public int getGeneralPurposeCPsActive(){
		int generalPurposeCPsUsed =0;
		// This is the minimum of in-use LCPs and host GP engines. For example, 3 dedicated plus (8
		// shared - 2 not in use) is 9, and against 7 host engines it gives 7.
		generalPurposeCPsUsed = (dedicatedTraditionalLCPsDefined + (sharedTraditionalLCPsDefined - sharedTraditionalCPsNotInUse))<lpHost.generalPurposeCPs() 
		? (dedicatedTraditionalLCPsDefined + (sharedTraditionalLCPsDefined - sharedTraditionalCPsNotInUse))
				: lpHost.generalPurposeCPs();
		return generalPurposeCPsUsed;
	}
	
	public int getZIIPCPsActive(){
		int ziipCPsUsed=0;
		// This uses the same capping as getGeneralPurposeCPsActive, against lpHost.ziipCPs().
		ziipCPsUsed = (dedicatedZIIPLCPsDefined + (sharedZIIPLCPsDefined - sharedZIIPCPsNotInUse))<lpHost.ziipCPs()
		? (dedicatedZIIPLCPsDefined + (sharedZIIPLCPsDefined - sharedZIIPCPsNotInUse))
				: lpHost.ziipCPs();
		return ziipCPsUsed;
	}
	
	public int getZAAPCPsActive(){
		int zaapCPsUsed=0;
		zaapCPsUsed = (dedicatedZAAPLCPsDefined + (sharedZAAPLCPsDefined - sharedZAAPCPsNotInUse))<lpHost.zaapCPs()
		? (dedicatedZAAPLCPsDefined + (sharedZAAPLCPsDefined - sharedZAAPCPsNotInUse))
				: lpHost.zaapCPs();
		return zaapCPsUsed;
	}
	
	
	public int getIFLCPsActive(){
		int iflCPsUsed=0;
		iflCPsUsed = (dedicatedIFLLCPsDefined + (sharedIFLLCPsDefined - sharedIFLCPsNotInUse))<lpHost.iflCPs()
		? (dedicatedIFLLCPsDefined + (sharedIFLLCPsDefined - sharedIFLCPsNotInUse))
				: lpHost.iflCPs();
		return iflCPsUsed;
	}
	
	public int getICFCPsActive(){
		int icfCPsUsed=0;
		icfCPsUsed = (dedicatedICFLCPsDefined + (sharedICFLCPsDefined - sharedICFCPsNotInUse))<lpHost.icfCPs()
		? (dedicatedICFLCPsDefined + (sharedICFLCPsDefined - sharedICFCPsNotInUse))
				: lpHost.icfCPs();
		return icfCPsUsed;
	}

	public int getGeneralPurposeCPsUsed(){
		int generalPurposeCPsUsed=0;
		// This depends only on host engines and the reserved count, never on the LCP fields of
		// this class.
		generalPurposeCPsUsed = lpHost.generalPurposeCPs()-getGp_reserved();
		return generalPurposeCPsUsed;
	}
	
	public int getZIIPCPsUsed(){
		int ziipCPsUsed=0;
		ziipCPsUsed = lpHost.ziipCPs()-getZiip_reserved();
		return ziipCPsUsed;
	}
	
	public int getZAAPCPsUsed(){
		int zaapCPsUsed=0;
		zaapCPsUsed = lpHost.zaapCPs()-getZaap_reserved();
		return zaapCPsUsed;
	}
	
	public int getIFLCPsUsed(){
		int iflCPsUsed =0;
		iflCPsUsed = lpHost.iflCPs()-getIfl_reserved();
		return iflCPsUsed;
	}
	
	public int getICFCPsUsed(){
		int icfCPsUsed =0;
		icfCPsUsed = lpHost.icfCPs()-getIcf_reserved();
		return icfCPsUsed;
	}


	
	
	public boolean unusedGPCPs() {
		// The comparison is strict, so equal shared and available counts report no unused engines.
		return (getSharedTraditionalCPs() <
				getSharedTraditionalAvailableCPs());
	}

	public boolean unusedZIIPCPs() {
		return (sharedZIIPLCPsDefined <
				sharedZIIPCPsAvailable);
	}

	public boolean unusedZAAPCPs() {
		return (sharedZAAPLCPsDefined <
				sharedZAAPCPsAvailable);
	}

	// IFL
	public boolean unusedIFLCPs() {
		return (sharedIFLLCPsDefined <
				sharedIFLCPsAvailable);
	}

	// ICF
	public boolean unusedICFCPs() {
		return (sharedICFLCPsDefined <
				sharedICFCPsAvailable);
	}

	protected float getLPARManagementTime() {
		return lparManagementTimeAdjust;
	}

	/**
	 * @return the tradLPARManagementTimeFullUtilization
	 */
	public float getTraditionalLPARManagementTimeFullUtilization() {
		return tradLPARManagementTimeFullUtilization;
	}

	/**
	 * @return the tradLPARManagementTimeLowUtilization
	 */
	public float getTraditionalLPARManagementTimeLowUtilization() {
		return tradLPARManagementTimeLowUtilization;
	}

	/**
	 * @return the zaapLPARManagementTimeFullUtilization
	 */
	public float getZAAPLPARManagementTimeFullUtilization() {
		return zaapLPARManagementTimeFullUtilization;
	}

	/**
	 * @return the zaapLPARManagementTimeLowUtilization
	 */
	public float getZAAPLPARManagementTimeLowUtilization() {
		return zaapLPARManagementTimeLowUtilization;
	}

	/**
	 * @return the ziipLPARManagementTimeFullUtilization
	 */
	public float getZIIPLPARManagementTimeFullUtilization() {
		return ziipLPARManagementTimeFullUtilization;
	}

	/**
	 * @return the ziipLPARManagementTimeLowUtilization
	 */
	public float getZIIPLPARManagementTimeLowUtilization() {
		return ziipLPARManagementTimeLowUtilization;
	}

	public float getIFLLPARManagementTimeFullUtilization() {
		return iflLPARManagementTimeFullUtilization;
	}

	public float getIFLLPARManagementTimeLowUtilization() {
		return iflLPARManagementTimeLowUtilization;
	}

	public float getICFLPARManagementTimeFullUtilization() {
		return icfLPARManagementTimeFullUtilization;
	}

	public float getICFLPARManagementTimeLowUtilization() {
		return icfLPARManagementTimeLowUtilization;
	}

	/**
	 * type is used directly as an array index, so an out-of-range type throws
	 * ArrayIndexOutOfBoundsException. Math.abs keeps a stored negative sign from reaching callers.
	 */
	public float getCapacityFullShare(int type) { return Math.abs(capacityFullSHRs[type]); }

	/**
	 * This is unlike getCapacityFullShare, because the stored sign is returned as is.
	 */
	protected float getPotentialCapacity(int type) { return capacityAllRCPs[type]; }

}
