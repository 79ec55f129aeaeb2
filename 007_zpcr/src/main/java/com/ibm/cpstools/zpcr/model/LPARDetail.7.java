package com.ibm.cpstools.zpcr.model;

import java.beans.PropertyChangeListener;

/**
 * Calculations for cross-pool costs, TCB elongation, and maximum capacity for a
 * logical partition, along with the weight-based capping logic.
 */
public class LPARDetail implements PropertyChangeListener, Cloneable {
	
		
	public int partitionType;
	

	// supplied values from either models or user input
	protected SCPDetail scp;
	protected String workload;
	/**
	 * Defaults to 1, so the LP takes the shared-cost branches unless set to 0.
	 */
	protected int lpMode = 1;
	protected int numberOfLCPs = 1;
	protected int shareWeight = 100;
	protected boolean hardCapped;
	
	
	
	/**
	 * Set by calcIndividualPoolWeightMet1 when an absolute cap is at or below the weight share.
	 */
	private boolean absCappingInputTooLow = false;
	
	// internal values, from calculations
	
	private float finalStartingCapacityPotential; // potential to max out LP with [possible higher entitlement]
	protected float workloadAdjustmentFactor;
	private float portionOfDedShrLCPs;
	private float percentOfUsableResource;  
	protected float lmManagementTimeCost;
	protected float nWayInclusion;
	protected float crossBookCost;
	
	protected  float shrTCBIMSElongation; // no cost for dedicated LPARs
	protected  float tcbElongationEffectiveCost; // no cost for dedicated LPARs
	
	protected float crossPoolInterference;
	
	protected float hardwareContentionBookCost = 0; 	// contention cost
	protected float percentMaxLPCapacityAvailable;
	protected float netLPCapacity;
	protected float lcpsOfUsableRCPs;
	protected float weightPercent;

	protected float absCapMaxPercent;
	protected float minsOfMins;
	protected float minsOfMaxs;
	protected float percentWeightUsable;
	
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;	
	private HardwareCosts hwCosts;

	private void computeIndividualPoolTCBElongation() {
		// Values outside 0-4 leave both elongation fields unchanged.
		switch (partitionType) {
		//tcb - shr tcb
		case 0:
			// Dedicated mode (lpMode 0) has no shared TCB elongation, so both costs are zeroed.
			if(lpMode==0) {
				shrTCBIMSElongation = 0f;
				tcbElongationEffectiveCost = 0f;
			} else {
				shrTCBIMSElongation = lpConfig.getIMSTradWorkloadElongationFactor()* workloadAdjustmentFactor;
				// The effective cost is scaled by the dedicated/shared LCP portion, e.g. 0.1*0.4 =
				// 0.04.
				tcbElongationEffectiveCost = shrTCBIMSElongation *portionOfDedShrLCPs;
			}
			break;
		case 1:
			if(lpMode==0) {
				shrTCBIMSElongation = 0f;
				tcbElongationEffectiveCost = 0f;
			} else {
				shrTCBIMSElongation = lpConfig.getIMSIFLWorkloadElongationFactor()* workloadAdjustmentFactor;
				tcbElongationEffectiveCost = shrTCBIMSElongation *portionOfDedShrLCPs;
			}
			break;
		case 2:
			if(lpMode==0) {
				shrTCBIMSElongation = 0f;
				tcbElongationEffectiveCost = 0f;
			} else {
				shrTCBIMSElongation = lpConfig.getIMSICFWorkloadElongationFactor()* workloadAdjustmentFactor;
				tcbElongationEffectiveCost = shrTCBIMSElongation *portionOfDedShrLCPs;
			}
			break;
		case 3:
			if(lpMode==0) {
				shrTCBIMSElongation =0f;
				tcbElongationEffectiveCost = 0f;
			} else {
				shrTCBIMSElongation = lpConfig.getIMSZAAPWorkloadElongationFactor()* workloadAdjustmentFactor;
				tcbElongationEffectiveCost = shrTCBIMSElongation *portionOfDedShrLCPs;
			}
			break;
		case 4:
			if(lpMode==0) {
				shrTCBIMSElongation =0f;
				tcbElongationEffectiveCost = 0f;
			} else {
				shrTCBIMSElongation = lpConfig.getIMSZIIPWorkloadElongationFactor()* workloadAdjustmentFactor;
				tcbElongationEffectiveCost = shrTCBIMSElongation *portionOfDedShrLCPs;
			}
			break;
		}
	}

	protected void crossPoolCosts() {		
		computeIndividualPoolCrossPoolCosts();		
	}
	
	protected void hardwareContentionBookCosts() {		
		computeIndividualPoolHardwareContentionBookCosts();		
	}
	
	private void computeIndividualPoolCrossPoolCosts() {	
		LPFactorDetail ld = lpHost.lparFactorDetail();		
		// GP, zAAP and zIIP pools use the zAAP/zIIP spread, and IFL and ICF pools use the IFL/ICF
		// spread.
		float zaapZIIPDeltaCost = ld.gpZAAPZIIPXPoolMaxCost() - ld.gpZAAPZIIPXPoolMinCost();
		float iflICFDeltaCost = ld.iflICFXPoolMaxCost() - ld.iflICFXPoolMinCost();
		
		// Example: a spread of 0.04, workload factor 1.5 and 0.5 usable resource give 0.04*1.5*0.5
		// = 0.03. Other partitionType values leave crossPoolInterference unchanged.
		if(partitionType == 0) {				
			crossPoolInterference = zaapZIIPDeltaCost * this.workloadAdjustmentFactor
			* this.percentOfUsableResource;	
		} else if (partitionType == 3) {			
			crossPoolInterference = zaapZIIPDeltaCost * this.workloadAdjustmentFactor
			* this.percentOfUsableResource;	
		} else if (partitionType == 4) {			
			crossPoolInterference = zaapZIIPDeltaCost * this.workloadAdjustmentFactor
			* this.percentOfUsableResource;		
		} else if (partitionType == 1) {			
			crossPoolInterference = iflICFDeltaCost * this.workloadAdjustmentFactor
			* this.percentOfUsableResource;	
		} else if (partitionType == 2) {			
			crossPoolInterference = iflICFDeltaCost * this.workloadAdjustmentFactor
			* this.percentOfUsableResource;	
		}
	}
	
	private void computeIndividualPoolHardwareContentionBookCosts() {
		// This local hides the hwCosts field, which this method leaves unchanged.
		HardwareCosts hwCosts = lpConfig.hardwareCosts();
		// Scaled the same way as the cross-pool interference.
		hardwareContentionBookCost=hwCosts.deltaContentionBookCost() * this.workloadAdjustmentFactor
		* this.percentOfUsableResource;	
	}

	/**
	* Looks up the workload sensitivity factor for this LP's SCP and workload.
	*/
	private void findWorkloadAdjustmentFactor(){
		String os = scp.getLPARSCPName();
		// The workload name is trimmed before lookup; a null workload or SCP throws
		// NullPointerException here.
		workloadAdjustmentFactor = LPWKLD.findLPWkldSensitivityFactor(os,workload.trim());
	}
		
	protected void calcMaxCapacityAvailable() {		
		individualPoolAdjustForOpposingPools();	
		// individualPoolAdjustForOpposingPools must run first, because netLPCapacity reads the
		// percentMaxLPCapacityAvailable it sets; initUncappedMaxCapacity runs only after
		// netLPCapacity is set.
		netLPCapacity = this.percentMaxLPCapacityAvailable * this.finalStartingCapacityPotential;	
		initUncappedMaxCapacity();
	}
	
	/**
	* Computes the percent of maximum LP capacity available after the costs of the opposing pools 
	*/
	private void individualPoolAdjustForOpposingPools() {
		float costAdjustedForEachLPWorkload = 0f;
		float adjustForOpposingPoolLCPs=0f;
		float adjustForDedicates=0f;
		
		// Adding 1 turns each cost fraction into a multiplier.
		float percentLPAfterLPARManagement = 1f+this.lmManagementTimeCost;
		 
		float percentLPAfterNWay = 1f + this.nWayInclusion;
		
		// A partitionType outside 0-4 matches no case and leaves percentMaxLPCapacityAvailable at
		// its previous value.
		switch (partitionType) {
		case 0:
			// The crossPoolCost indices chosen differ per case and do not follow the partitionType
			// numbering, so check each case separately when editing.
			adjustForOpposingPoolLCPs = hwCosts.iflVariableCost();		
			adjustForOpposingPoolLCPs += hwCosts.icfVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.multibookContentionCostAppliedToGP();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(2).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(3).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(4).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(5).additionalTCBElongation();
			//Interference Cost for other pools
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(2).crossPoolInterference();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(3).crossPoolInterference();	
			adjustForOpposingPoolLCPs += hwCosts.multiBookFixedCost();
			// Dedicated mode charges this pool's own dedicated HSB2 factor in place of the shared
			// TCB elongation.
			costAdjustedForEachLPWorkload = (lpMode==0)?lpConfig.getHSB2TradDed():shrTCBIMSElongation;
			// The summed costs become one multiplier; the result is
			// (1+crossBookCost)*(1+sum)*(1+lm)*(1+nWay), e.g. 1.0*1.05*1.02*1.0 = 1.071, times
			// adjustForDedicates when dedicated.
			adjustForOpposingPoolLCPs = 1f+(adjustForOpposingPoolLCPs+costAdjustedForEachLPWorkload);
                        
			
			if(lpMode==0) {
				//  get rid of those others that we did over count because of ded
				adjustForDedicates =  1f-(lpConfig.getHSB2ZAAPDed()
						+lpConfig.getHSB2ZIIPDed()+
						lpConfig.getHSB2IFLDed()+
						lpConfig.getHSB2ICFDed());
				
				
				this.percentMaxLPCapacityAvailable = (1 + this.crossBookCost)*adjustForOpposingPoolLCPs * 
				percentLPAfterLPARManagement *
				percentLPAfterNWay *
				adjustForDedicates;
			} else {

				this.percentMaxLPCapacityAvailable = (1f + this.crossBookCost)*adjustForOpposingPoolLCPs * 
						percentLPAfterLPARManagement *
						percentLPAfterNWay;
			}
			break;	
		case 2:	
                        
                        
			adjustForOpposingPoolLCPs = hwCosts.gpVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.zaapVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.ziipVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.iflVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.multibookContentionCostAppliedToICF();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(0).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(2).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(3).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(4).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(4).crossPoolInterference();				
			adjustForOpposingPoolLCPs += hwCosts.multiBookFixedCost();
			costAdjustedForEachLPWorkload = (lpMode==0)?lpConfig.getHSB2ICFDed():shrTCBIMSElongation;
			adjustForOpposingPoolLCPs = 1f+(adjustForOpposingPoolLCPs+costAdjustedForEachLPWorkload);
				
			if(lpMode==0) {
				//  get rid of those others that we did over count because of ded
				adjustForDedicates =  1f-(lpConfig.getHSB2TradDed()
						+lpConfig.getHSB2ZAAPDed()+
						lpConfig.getHSB2ZIIPDed()+
						lpConfig.getHSB2IFLDed());
				
				this.percentMaxLPCapacityAvailable = (1+ this.crossBookCost)*adjustForOpposingPoolLCPs * 
				percentLPAfterLPARManagement *
				percentLPAfterNWay *
				adjustForDedicates;
			} else {

				this.percentMaxLPCapacityAvailable = (1f+ this.crossBookCost)* adjustForOpposingPoolLCPs * 
						percentLPAfterLPARManagement *
						percentLPAfterNWay;
			}
			break;
		case 1:
			
			adjustForOpposingPoolLCPs = hwCosts.gpVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.zaapVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.ziipVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.icfVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.multibookContentionCostAppliedToIFL();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(0).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(2).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(3).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(5).additionalTCBElongation();
			//Interference Cost for other pools
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(5).crossPoolInterference();		
			adjustForOpposingPoolLCPs += hwCosts.multiBookFixedCost();
			costAdjustedForEachLPWorkload = (lpMode==0)?lpConfig.getHSB2IFLDed():shrTCBIMSElongation;
			adjustForOpposingPoolLCPs = 1f+(adjustForOpposingPoolLCPs+costAdjustedForEachLPWorkload);
			
			if(lpMode==0) {
				//  get rid of those others that we did over count because of ded
				adjustForDedicates =  1f-(lpConfig.getHSB2TradDed()
						+lpConfig.getHSB2ZAAPDed()+
						lpConfig.getHSB2ZIIPDed()+
						lpConfig.getHSB2ICFDed());
				
				this.percentMaxLPCapacityAvailable = (1f+ this.crossBookCost)*adjustForOpposingPoolLCPs * 
				percentLPAfterLPARManagement *
				percentLPAfterNWay *
				adjustForDedicates;
			} else {

				this.percentMaxLPCapacityAvailable = (1f+ this.crossBookCost)* adjustForOpposingPoolLCPs * 
						percentLPAfterLPARManagement *
						percentLPAfterNWay;
			}
			break;
		case 3:	
			adjustForOpposingPoolLCPs = hwCosts.iflVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.icfVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.multibookContentionCostAppliedToZAAPZIIP();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(0).additionalTCBElongation();		
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(3).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(4).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(5).additionalTCBElongation();
			//Interference Cost for other pools
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(0).crossPoolInterference();		
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(3).crossPoolInterference();
			adjustForOpposingPoolLCPs += hwCosts.multiBookFixedCost();
			costAdjustedForEachLPWorkload = (lpMode==0)?lpConfig.getHSB2ZAAPDed():shrTCBIMSElongation;
			adjustForOpposingPoolLCPs = 1f+(adjustForOpposingPoolLCPs+costAdjustedForEachLPWorkload);
			if(lpMode==0) {
				//  get rid of those others that we did over count because of ded
				adjustForDedicates =  1f-(lpConfig.getHSB2TradDed()
						+lpConfig.getHSB2ZIIPDed()+
						lpConfig.getHSB2IFLDed()+
						lpConfig.getHSB2ICFDed());
				
				this.percentMaxLPCapacityAvailable = (1f+ this.crossBookCost)*adjustForOpposingPoolLCPs * 
				percentLPAfterLPARManagement *
				percentLPAfterNWay *
				adjustForDedicates;
			} else {

				this.percentMaxLPCapacityAvailable = (1f+ this.crossBookCost)* adjustForOpposingPoolLCPs * 
						percentLPAfterLPARManagement *
						percentLPAfterNWay;
			}
			break;
		case 4:
			adjustForOpposingPoolLCPs = hwCosts.iflVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.icfVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.multibookContentionCostAppliedToZAAPZIIP();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(0).additionalTCBElongation();		
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(2).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(4).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(5).additionalTCBElongation();
			//Interference Cost for other pools
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(0).crossPoolInterference();		
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(2).crossPoolInterference();
			adjustForOpposingPoolLCPs += hwCosts.multiBookFixedCost();
			costAdjustedForEachLPWorkload = (lpMode==0)?lpConfig.getHSB2ZIIPDed():shrTCBIMSElongation;
			adjustForOpposingPoolLCPs = 1f+(adjustForOpposingPoolLCPs+costAdjustedForEachLPWorkload);
			if(lpMode==0) {
				//  get rid of those others that we did over count because of ded
				adjustForDedicates =  1f-(lpConfig.getHSB2TradDed()
						+lpConfig.getHSB2ZAAPDed()+
						lpConfig.getHSB2IFLDed()+
						lpConfig.getHSB2ICFDed());
				
				this.percentMaxLPCapacityAvailable = (1f+ this.crossBookCost)*adjustForOpposingPoolLCPs * 
				percentLPAfterLPARManagement *
				percentLPAfterNWay *
				adjustForDedicates;
			} else {

				this.percentMaxLPCapacityAvailable = (1f+ this.crossBookCost)* adjustForOpposingPoolLCPs * 
						percentLPAfterLPARManagement *
						percentLPAfterNWay;
			}
			break;
		}
	}
	
	/**
	* Computes the weight and LCP shares of this LP in its pool and returns its
	* share weight when it is neither capped nor active-but-not-IPLd, otherwise 0.
	* @return
	*/

	protected int calcIndividualPoolWeightMet1() {
		boolean iAmCapped=false;
		// zIIP boost applies only to partitionType 4.
		boolean ziipBoost=(partitionType==4) && isZIIPBoost();
		//CPU capacity for each type of processors
		switch (partitionType) {
		case 0:	
			// These are float divisions, so a pool with zero shared CPs or weights gives Infinity,
			// or NaN when the numerator is also 0, not an exception.
			lcpsOfUsableRCPs = (float) numberOfLCPs / lpConfig.getSharedUseTraditionalCPs();
			weightPercent = (float) shareWeight / lpConfig.getTradWeights();
			break;
		case 1:
			lcpsOfUsableRCPs = (float) numberOfLCPs / lpConfig.getSharedUseIFLCPs();
			weightPercent = (float) shareWeight / lpConfig.getIFLWeights();
			break;
		case 2:
			lcpsOfUsableRCPs = (float) numberOfLCPs / lpConfig.getSharedUseICFCPs();
			weightPercent = (float) shareWeight / lpConfig.getICFWeights();
			break;
		case 3:
			lcpsOfUsableRCPs = (float) numberOfLCPs / lpConfig.getSharedUseZAAPCPs();
			weightPercent = (float) shareWeight / lpConfig.getZAAPWeights();
			break;
		case 4:
			lcpsOfUsableRCPs = (float) numberOfLCPs / lpConfig.getSharedUseZIIPCPs();
			weightPercent = (float) shareWeight / lpConfig.getZIIPWeights();
			break;
		}
		/*
		 * Take into consideration the user input percentages from the UI
		 */
		absCapMaxPercent = (ziipBoost)?0f:absCapMaxPercent();
		// An absCapMaxPercent of 0 means no absolute cap, so the weight and LCP shares pass
		// through unchanged.
		minsOfMins = (absCapMaxPercent==0f)?weightPercent:Math.min(weightPercent, absCapMaxPercent);
		minsOfMaxs = (absCapMaxPercent==0f)?lcpsOfUsableRCPs:Math.min(lcpsOfUsableRCPs, absCapMaxPercent);
		// An LP counts as capped when it is hard-capped (ignored under zIIP boost), when its
		// weight share reaches its LCP share, or when an absolute cap is at or below its weight
		// share.
		if((ziipBoost==false && hardCapped) || weightPercent>=lcpsOfUsableRCPs ||
			(absCapMaxPercent>0 && weightPercent>=absCapMaxPercent)) {
			iAmCapped = true;
		}
				
		// This repeats the third capping condition and is recomputed on every call, so it never
		// keeps a stale value.
		if(absCapMaxPercent>0 && weightPercent>=absCapMaxPercent) {
			absCappingInputTooLow = true;
		} else {
			absCappingInputTooLow = false;
		}
		// Example: weight 200 of 1000 gives 0.2, 2 of 4 shared LCPs gives 0.5, absolute cap 0.15;
		// minsOfMins is 0.15 and percentWeightUsable is min(0.15, 0.5) = 0.15.
		percentWeightUsable = Math.min(minsOfMins, lcpsOfUsableRCPs);
			
		// Capped LPs and LPs that are active but not IPLd return 0, so only the rest contribute
		// their share weight.
		return ((iAmCapped==true) || (this.isActiveButNotIPLd())) ? 0 : shareWeight;
	}
}
