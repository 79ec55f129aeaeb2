package com.ibm.cpstools.zpcr.model;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-pool counters and arrays are all indexed by the pool numbers listed below. Any new pool must
 * be added to each array and to every switch.
 */
public class LPARConfig implements PropertyChangeListener {

	// Data containers
	private ArrayList<LPARDetail> lpars = new ArrayList<LPARDetail>();	
	private LPARHostDetail lpHost;
	
	private LPFactorDetail lpFactorDetail;
	
	// Number of active partitions per pool.
	private int activeTraditionalPartitions;
    
	private int dedicatedTraditionalPartitions;
	private int dedicatedTraditionalLCPNotInUse;
	
	private int sharedTraditionalPartitions;
	private int sharedTraditionalCPsAvailable;
	
	private int activeZAAPPartitions;
	private int activeZIIPPartitions;
	private int activeIFLPartitions;
	private int activeICFPartitions;
	
	private int dedicatedZAAPPartitions;
	private int dedicatedZAAPLCPNotInUse;
	private int dedicatedZIIPPartitions;
	
	private int dedicatedIFLPartitions;
	
	private int dedicatedICFPartitions;
	
	private int sharedZAAPPartitions;
	private int sharedZAAPCPsAvailable;
	
	private int sharedZIIPPartitions;
	private int sharedZIIPCPsAvailable;
	
	private int sharedIFLPartitions;
	private int sharedIFLCPsAvailable;
	
	private int sharedICFPartitions;
	private int sharedICFCPsAvailable;
	
	// Time associated with the LPAR management task.
	private float dedTradLPARManagementTime;
	private float shrTradLPARManagementTime;
	private float dedZAAPLPARManagementTime;
	private float shrZAAPLPARManagementTime;
	
	private float tcbeTradTotalLPWorkloads;
	private float tcbeZAAPTotalLPWorkloads;
	private float tcbeZIIPTotalLPWorkloads;
	private float tcbeIFLTotalLPWorkloads;
	private float tcbeICFTotalLPWorkloads;
	
	// For each pool, the impact of HSB processors onto the dedicated workloads
	private float tcbeTradHSB2Dedicate;
	private float tcbeZAAPHSB2Dedicate;
	private float tcbeZIIPHSB2Dedicate;
	private float tcbeIFLHSB2Dedicate;
	private float tcbeICFHSB2Dedicate;
	
	private float tcbeTradAdditionalCost;
	private float tcbeZAAPAdditionalCost;
	private float tcbeZIIPAdditionalCost;
	private float tcbeIFLAdditionalCost;
	private float tcbeICFAdditionalCost;
	 
	// 2D array for weight assessments.  First dimension is pool type.  The second is indicative of the weight assessment pass we are making.
	protected float[] usedPercentWeights;
	protected float[][] unusedPercentWeights;
	
	private float[][] capacityAdjustment;
	protected int[][] weightNotCapped;
	
	private float[] capacityLost;
	private float[] dedLPNetCapacity;
	private float[] capacityPerWeight;
	private float[] capacityFullSHRs;
	
	private float[] poolCapacity; // we use the min values
	private float[] poolUtilization;
	
	// Pool index 0 is TRAD
	// Pool index 1 is IFL
	// Pool index 2 is ICF
	// Pool index 3 is ZAAP
	// Pool index 4 is ZIIP
	private Map<String, CrossPoolCost> crossPoolCosts = new HashMap<String, CrossPoolCost>();
	/**
	 * Keys here do not follow the pool index order listed above. Slot 2 is zAAP while pool index 3
	 * is ZAAP, so pick keys by this array's own position. The "zAAPIFLICF" entry at slot 1 is
	 * never updated by the HSB step.
	 */
	private String[] crossPoolKeys = {"GP","zAAPIFLICF","zAAP","zIIP","IFL","ICF"};
	
	protected boolean resetSMTBenefitValuesOnRemoval;

	private void calculateIndividualPoolHSBEffects() {
		
		// Each HSB-to-dedicated value is that pool's total workload scaled by the one shared
		// dedicated factor.
		tcbeTradHSB2Dedicate = tcbeTradTotalLPWorkloads * lpFactorDetail.getAffectDedicates();
		tcbeZAAPHSB2Dedicate = tcbeZAAPTotalLPWorkloads * lpFactorDetail.getAffectDedicates();
		tcbeZIIPHSB2Dedicate = tcbeZIIPTotalLPWorkloads * lpFactorDetail.getAffectDedicates();
		tcbeIFLHSB2Dedicate = tcbeIFLTotalLPWorkloads * lpFactorDetail.getAffectDedicates();
		tcbeICFHSB2Dedicate = tcbeICFTotalLPWorkloads * lpFactorDetail.getAffectDedicates();
		
		// Grow the cost lines with the HSB impact to dedicated. 
		CrossPoolCost cpc = crossPoolCosts.get(crossPoolKeys[0]);
		if (activeTraditionalPartitions > 0){
			cpc.setHSB2EffectOnDED(tcbeTradTotalLPWorkloads);
			tcbeTradAdditionalCost = lpFactorDetail.getAffectOppositePool() * tcbeTradTotalLPWorkloads;
            cpc.setAddtionalTCBElongation(tcbeTradTotalLPWorkloads);
		}
		else {
			//if there are no TRAD LPARs defined, then let's ignore this trade off with other pools
			tcbeTradAdditionalCost = 0;
            cpc.setAddtionalTCBElongation(0);
            cpc.setHSB2EffectOnDED(0);
		}
		
		cpc = crossPoolCosts.get(crossPoolKeys[2]);
		if (activeZAAPPartitions > 0){
            cpc.setHSB2EffectOnDED(tcbeZAAPTotalLPWorkloads);
			tcbeZAAPAdditionalCost = lpFactorDetail.getAffectOppositePool() * tcbeZAAPTotalLPWorkloads;
            cpc.setAddtionalTCBElongation(tcbeZAAPTotalLPWorkloads);
		}
		else {
			//if there are no zAAP LPARs defined, then let's ignore this trade off with other pools
			tcbeZAAPAdditionalCost = 0;
            cpc.setAddtionalTCBElongation(0);
            cpc.setHSB2EffectOnDED(0);
		}
		
		cpc = crossPoolCosts.get(crossPoolKeys[3]);
		if (activeZIIPPartitions > 0){
            cpc.setHSB2EffectOnDED(tcbeZIIPTotalLPWorkloads);
			tcbeZIIPAdditionalCost = lpFactorDetail.getAffectOppositePool() * tcbeZIIPTotalLPWorkloads;
            cpc.setAddtionalTCBElongation(tcbeZIIPTotalLPWorkloads);
		}
		else {
			//if there are no zIIP LPARs defined, then let's ignore this trade off with other pools
			tcbeZIIPAdditionalCost = 0;
            cpc.setAddtionalTCBElongation(0);
            cpc.setHSB2EffectOnDED(0);
		}
		
		cpc = crossPoolCosts.get(crossPoolKeys[4]);
		if (activeIFLPartitions > 0){
            cpc.setHSB2EffectOnDED(tcbeIFLTotalLPWorkloads);
			tcbeIFLAdditionalCost = lpFactorDetail.getAffectOppositePool() * tcbeIFLTotalLPWorkloads;
            cpc.setAddtionalTCBElongation(tcbeIFLTotalLPWorkloads);
		}
		else {
			//if there are no IFL LPARs defined, then let's ignore this trade off with other pools
			tcbeIFLAdditionalCost = 0;
            cpc.setAddtionalTCBElongation(0);
            cpc.setHSB2EffectOnDED(0);
		}
		
		cpc = crossPoolCosts.get(crossPoolKeys[5]);
		if (activeICFPartitions > 0){
            cpc.setHSB2EffectOnDED(tcbeICFTotalLPWorkloads);
			tcbeICFAdditionalCost = lpFactorDetail.getAffectOppositePool() * tcbeICFTotalLPWorkloads;
            cpc.setAddtionalTCBElongation(tcbeICFTotalLPWorkloads);
		}
		else {
			//if there are no ICF LPARs defined, then let's ignore this trade off with other pools
			tcbeICFAdditionalCost = 0;
            cpc.setAddtionalTCBElongation(0);
            cpc.setHSB2EffectOnDED(0);
		}
	}
	
	/********************************************************
	 * This function attempts to size out the processor requirements by weight, taking capping
	 * into account.  It runs over all the LPARs in several passes.
	 */	
	private void factorInWeightsCappingForIndividualPools(){
		
		// The second index is the pass number. unusedPercentWeights and capacityAdjustment need at
		// least three columns. weightNotCapped is written only in columns 1 and 2.
		int unusedpercentPass = 0;
		unusedPercentWeights[0][unusedpercentPass] = 1 - usedPercentWeights[0];
		unusedPercentWeights[3][unusedpercentPass] = 1 - usedPercentWeights[3];
		unusedPercentWeights[4][unusedpercentPass] = 1 - usedPercentWeights[4];
		unusedPercentWeights[1][unusedpercentPass] = 1 - usedPercentWeights[1];
		unusedPercentWeights[2][unusedpercentPass] = 1 - usedPercentWeights[2];
		
		//First Pass.  
		int capacityadjustmentPass = 0;
		int weightPass = 1;
		for (LPARDetail lpDetail : lpars){
			int pt = lpDetail.getPartitionType();
			
			if (lpDetail.includeInStudy()){
				// Passes one and two count only shared LPARs that have been IPL'd. The third pass
				// below counts every included LPAR, whatever its mode or IPL state. A null LP mode
				// throws here.
				if (lpDetail.getLPMode().equals("SHR")) {
					// LPARs w/o IPL in them are not part of the weight management
					if (!lpDetail.isActiveButNotIPLd()) {
						// Every accumulator here uses +=, and this method never clears
						// capacityAdjustment, weightNotCapped or the per-pool sums. They must be
						// zero before each call, or a second run adds onto the first. pt indexes
						// the first dimension, so it must be 0 to 4.
						capacityAdjustment[pt][capacityadjustmentPass] += lpDetail.calcIndividualPoolAdjustment1();
						weightNotCapped[pt][weightPass] += lpDetail.calcWeightMet2();
					}
				}
			}	
		}
		
		unusedpercentPass = unusedpercentPass+1;
		unusedPercentWeights[0][unusedpercentPass] = 1 - capacityAdjustment[0][capacityadjustmentPass];
		unusedPercentWeights[3][unusedpercentPass] = 1 - capacityAdjustment[3][capacityadjustmentPass];
		unusedPercentWeights[4][unusedpercentPass] = 1 - capacityAdjustment[4][capacityadjustmentPass];
		unusedPercentWeights[1][unusedpercentPass] = 1 - capacityAdjustment[1][capacityadjustmentPass];
		unusedPercentWeights[2][unusedpercentPass] = 1 - capacityAdjustment[2][capacityadjustmentPass];
		
		//Second pass.
		capacityadjustmentPass = capacityadjustmentPass+1;
		weightPass = weightPass+1;
		for (LPARDetail lpDetail : lpars){
			int pt = lpDetail.getPartitionType();
			
			if (lpDetail.includeInStudy()){
				if (lpDetail.getLPMode().equals("SHR")) {
					
					if (!lpDetail.isActiveButNotIPLd()) {
						capacityAdjustment[pt][capacityadjustmentPass] += lpDetail.calcIndividualPoolAdjustment2();
						weightNotCapped[pt][weightPass] += lpDetail.calcWeightMet3();
					}				
				}
			}
			
		}
		
		unusedpercentPass = unusedpercentPass+1;
		unusedPercentWeights[0][unusedpercentPass] = 1 - capacityAdjustment[0][capacityadjustmentPass];
		unusedPercentWeights[3][unusedpercentPass] = 1 - capacityAdjustment[3][capacityadjustmentPass];
		unusedPercentWeights[4][unusedpercentPass] = 1 - capacityAdjustment[4][capacityadjustmentPass];
		unusedPercentWeights[1][unusedpercentPass] = 1 - capacityAdjustment[1][capacityadjustmentPass];
		unusedPercentWeights[2][unusedpercentPass] = 1 - capacityAdjustment[2][capacityadjustmentPass];
				
		//Third pass.
		capacityadjustmentPass = capacityadjustmentPass+1;
		
		// Partition types outside 0 to 4 fall through the switch and add nothing to any pool.
		for (LPARDetail lpDetail : lpars){
			if (lpDetail.includeInStudy()){
				switch (lpDetail.getPartitionType()) {
			        case 0:  
			        	capacityAdjustment[0][capacityadjustmentPass] += lpDetail.calcIndividualPoolAdjustment3();
			        	lpDetail.calcProjectedCapacityAvailable();
			        	
			        	//Dedicated LP net amount worked.
			        	if (lpDetail.getLPMode().equals("DED")){
			        		dedLPNetCapacity[0] += lpDetail.getNetLPCapacity();
			        	}
			        	
			        	capacityPerWeight[0]+= lpDetail.getCapacityPerWeight();
			        	
			        	// A NaN minimum capacity counts as 0, so one unresolved LPAR cannot turn
			        	// the whole pool total into NaN.
			        	capacityFullSHRs[0] += (!Float.isNaN(lpDetail.getMinCapacity()) ? lpDetail.getMinCapacity(): 0);
			        	
			        	poolCapacity[0] +=  (!Float.isNaN(lpDetail.getMinCapacity()) ? lpDetail.getMinCapacity(): 0);
			        	
			            // Zero, negative and NaN utilization are all skipped, since NaN > 0 is
			            // false.
			            if (lpDetail.utilization() > 0)
			            {
			            	poolUtilization[0] += lpDetail.utilization();
			            }
			        	break;
			          
			        case 1:
			        	capacityAdjustment[1][capacityadjustmentPass] += lpDetail.calcIndividualPoolAdjustment3();
			        	// Only pools 1 and 4 clear the SMT benefit, and they do it ahead of the
			        	// capacity projection for that LPAR.
			        	if (resetSMTBenefitValuesOnRemoval)
			        	{
			        		lpDetail.setSMTBenefit(0);
								lpDetail.setSMTBenefitUsed(false);
			        	}
			        	lpDetail.calcProjectedCapacityAvailable();
			        	
			        	dedLPNetCapacity[1] += lpDetail.getNetLPCapacity();
			        	
			        	capacityPerWeight[1]+= lpDetail.getCapacityPerWeight();
			        	
			        	capacityFullSHRs[1] += (!Float.isNaN(lpDetail.getMinCapacity())? lpDetail.getMinCapacity(): 0);
			        	
			        	poolCapacity[1] += (!Float.isNaN(lpDetail.getMinCapacity())? lpDetail.getMinCapacity(): 0);
			        	
			            if (lpDetail.utilization() > 0)
			            {
			            	poolUtilization[1] += lpDetail.utilization();
			            }
			        	break;
			        case 2:  
			        	capacityAdjustment[2][capacityadjustmentPass] += lpDetail.calcIndividualPoolAdjustment3();
			        	lpDetail.calcProjectedCapacityAvailable();
			        	
			        	dedLPNetCapacity[2] += lpDetail.getNetLPCapacity();
			        	
			        	capacityPerWeight[2]+= lpDetail.getCapacityPerWeight();
			        	
			        	capacityFullSHRs[2] += (!Float.isNaN(lpDetail.getMinCapacity())? lpDetail.getMinCapacity(): 0);
			        	
			        	poolCapacity[2] += (!Float.isNaN(lpDetail.getMinCapacity())? lpDetail.getMinCapacity(): 0);
			        	
			            if (lpDetail.utilization() > 0)
			            {
			            	poolUtilization[2] += lpDetail.utilization();
			            }
			        	break;
			          
			        case 3:
			        	capacityAdjustment[3][capacityadjustmentPass] += lpDetail.calcIndividualPoolAdjustment3();
			        	lpDetail.calcProjectedCapacityAvailable();
			        	
			        	dedLPNetCapacity[3] += lpDetail.getNetLPCapacity();
			        	
			        	capacityPerWeight[3]+= lpDetail.getCapacityPerWeight();
			        	
			        	capacityFullSHRs[3] += (!Float.isNaN(lpDetail.getMinCapacity())? lpDetail.getMinCapacity(): 0);
			        	
			        	poolCapacity[3] += (!Float.isNaN(lpDetail.getMinCapacity())? lpDetail.getMinCapacity(): 0);
			        	
			            if (lpDetail.utilization() > 0)
			            {
			            	poolUtilization[3] += lpDetail.utilization();
			            }
			        	break;
			        case 4:
			        	capacityAdjustment[4][capacityadjustmentPass] += lpDetail.calcIndividualPoolAdjustment3();
			        	if (resetSMTBenefitValuesOnRemoval)
			        	{
			        		lpDetail.setSMTBenefit(0);
								lpDetail.setSMTBenefitUsed(false);
			        	}
			        	lpDetail.calcProjectedCapacityAvailable();
			        	
			        	dedLPNetCapacity[4] += lpDetail.getNetLPCapacity();
			        	
			        	capacityPerWeight[4]+= lpDetail.getCapacityPerWeight();
			        	
			        	capacityFullSHRs[4] += (!Float.isNaN(lpDetail.getMinCapacity())? lpDetail.getMinCapacity(): 0);
			        	
			        	poolCapacity[4] += (!Float.isNaN(lpDetail.getMinCapacity())? lpDetail.getMinCapacity(): 0);
			        	
			            if (lpDetail.utilization() > 0)
			            {
			            	poolUtilization[4] += lpDetail.utilization();
			            }
			        	break;
			        }
			    
			}	
		}

		// The flag is cleared only after the loop, so every pool 1 and pool 4 LPAR in this run
		// gets reset. Later runs keep their SMT values until the flag is set again.
		if (resetSMTBenefitValuesOnRemoval) {
			resetSMTBenefitValuesOnRemoval = false;
		}
		
		// Capacity lost per pool, only where the pool has shared CPs available
		capacityLost[0] = sharedTraditionalCPsAvailable > 0 ? (1 - capacityAdjustment[0][capacityadjustmentPass]) : 0;
		capacityLost[3] = sharedZAAPCPsAvailable > 0 ? (1 - capacityAdjustment[3][capacityadjustmentPass]) : 0;
		capacityLost[4] = sharedZIIPCPsAvailable > 0 ? (1- capacityAdjustment[4][capacityadjustmentPass]) : 0;
		capacityLost[1] = sharedIFLCPsAvailable > 0 ? (1 - capacityAdjustment[1][capacityadjustmentPass]) : 0;
		capacityLost[2] = sharedICFCPsAvailable > 0 ? (1 - capacityAdjustment[2][capacityadjustmentPass]) : 0;

		// Projection runs only for pools that have at least one dedicated or shared partition.
		if((dedicatedTraditionalPartitions+sharedTraditionalPartitions)>0){
			projectedTradCapacity();
		}
		
		if((dedicatedZAAPPartitions+sharedZAAPPartitions)>0){
			projectedZAAPPoolCapacity();
		}
		
		if((dedicatedZIIPPartitions+sharedZIIPPartitions)>0){
			projectedZIIPPoolCapacity();
		}
		
		if((dedicatedIFLPartitions+sharedIFLPartitions)>0){
			projectedIFLPoolCapacity();
		}
				
		if((dedicatedICFPartitions+sharedICFPartitions)>0){
			projectedICFPoolCapacity();
		}
	}
	
	/*****************************************************************************************
	 * Computes the LPAR management time factors for each pool that has active partitions,
	 * using a log based cost per LP.
	 */
	private void computeIndividualPoolLPARManagementTimeFactors() {
		// cost of the first LP plus a log-scaled cost for the number of active partitions
		float costPerLPInPool = (getActivePartitionsExNoIPL() == 0 ?  0 :  (lpFactorDetail.getCostFirstLP() + lpFactorDetail.getScalingFactorNLP() * (float)Math.log(getActivePartitionsExNoIPL())));
		
		if (activeTraditionalPartitions>0){
			computeLPARManagementTimeFactorsTradPool(costPerLPInPool);
		}
		
		if (activeZAAPPartitions>0){	
			computeLPARManagementTimeFactorsZAAPPool(costPerLPInPool);
		}
		
		if (activeZIIPPartitions>0){	
			computeLPARManagementTimeFactorsZIIPPool(costPerLPInPool);
		}
		
		if (activeIFLPartitions>0){	
			computeLPARManagementTimeFactorsIFLPool(costPerLPInPool);
		}
		
		if (activeICFPartitions>0){	
			computeLPARManagementTimeFactorsICFPool(costPerLPInPool);
		}
		
	}

	/*************************************************************************************
	 * Isolated Traditional Pool
	 */	
	private void computeLPARManagementTimeFactorsTradPool(float costPerLPInPool){
		// All three factors come from the same management multiplier, so the fixed cost, LP cost
		// and LCP cost all scale together.
		float hardwareSensitivityFactor = lpFactorDetail.getLPARManagementMultiplier();
		float partitioningFixedCost = (lpFactorDetail.getLPARManagementMultiplier() * lpFactorDetail.getPartitioningFixedCost());
		float lpManagementTimeMultiplier = lpFactorDetail.getLPARManagementMultiplier();
		
		// Now we consider any overcommitment of the system and the cost it incurs to dispatch all the LCPs to the physical processors
		int lcpsOverCommited = getTotalTraditionalLCPsActive() - (lpHost.generalPurposeCPs() - dedicatedTraditionalLCPNotInUse);
		
		// entire pool costs
		float lmAllTradLPCost = getTraditionalPartitions() * costPerLPInPool * hardwareSensitivityFactor;
		// No overcommitment, whether zero or negative, means no LCP dispatch cost.
		float lmAllTradLCPCost = (lcpsOverCommited > 0 ? (float)lcpsOverCommited * lpManagementTimeMultiplier * lpFactorDetail.getCostPerLCP() : 0);
		
		//dedicated LPAR cost is the shared cost reduced by the dedicated reduction factors
		float lmTradDedicatedLPCost = lmAllTradLPCost * (1 - lpFactorDetail.getLPCostReductionRelativeToShare());
		float lmTradDedicatedLCPCost = lmAllTradLCPCost * (1 - lpFactorDetail.getLCPCostReductionRelativeToShare());
		
		//LPAR exclusive dedicated time...the combination of LPAR cost and the LCP costs
		dedTradLPARManagementTime = partitioningFixedCost + lmTradDedicatedLPCost + lmTradDedicatedLCPCost;
				
		//LPAR exclusive shared time...the combination of LPAR cost and the LCP costs
		shrTradLPARManagementTime = partitioningFixedCost + lmAllTradLPCost + lmAllTradLCPCost;
	}
	
	/*****************************************************************************************
	 * Isolated zAAP Pool
	 */
	private void computeLPARManagementTimeFactorsZAAPPool(float costPerLPInPool){
	

		float hardwareSensitivityFactor = lpFactorDetail.getLPARManagementMultiplier();
		float partitioningFixedCost = (lpFactorDetail.getLPARManagementMultiplier() * lpFactorDetail.getPartitioningFixedCost());
		float lpManagementTimeMultiplier = lpFactorDetail.getLPARManagementMultiplier();
		
		// Now we consider any overcommitment of the system and the cost it incurs to dispatch all the LCPs to the physical processors
		int lcpsOverCommited = getTotalZAAPLCPsActive() - (lpHost.zaapCPs() - dedicatedZAAPLCPNotInUse);
		
		// entire pool costs
		float lmAllZAAPLPCost = getZAAPPartitions() * costPerLPInPool * hardwareSensitivityFactor;
		float lmAllZAAPLCPCost = lcpsOverCommited > 0 ? (float)lcpsOverCommited * lpManagementTimeMultiplier * lpFactorDetail.getCostPerLCP() : 0;
		
		//dedicated LPAR cost is the shared cost reduced by the dedicated reduction factors
		float lmZAAPDedicatedLPCost = lmAllZAAPLPCost * (1 - lpFactorDetail.getLPCostReductionRelativeToShare());
		float lmZAAPDedicatedLCPCost = lmAllZAAPLCPCost * (1 - lpFactorDetail.getLCPCostReductionRelativeToShare());
		
		//LPAR exclusive dedicated time...the combination of LPAR cost and the LCP costs
		dedZAAPLPARManagementTime = partitioningFixedCost + lmZAAPDedicatedLPCost + lmZAAPDedicatedLCPCost;
				
		shrZAAPLPARManagementTime = partitioningFixedCost + lmAllZAAPLPCost + lmAllZAAPLCPCost;
	}

}
