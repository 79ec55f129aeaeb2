package com.ibm.cpstools.zpcr.model;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public class LPARConfig implements PropertyChangeListener {
	
	private ArrayList<LPARDetail> lpars = new ArrayList<LPARDetail>();
	private LPARHostDetail lpHost;
	private LPFactorDetail lpFactorDetail;
	
	// counts of dedicated and shared partitions and logical processors
	private int						dedicatedTraditionalPartitions;
	private int						dedicatedTraditionalLCPsDefined;
	private int						sharedTraditionalPartitions;
	private int						sharedTraditionalCPsAvailable;
	private int						dedicatedZAAPLCPsDefined;
	private int						dedicatedZIIPLCPsDefined;
	private int						dedicatedZIIPLCPNotInUse;
	private int						dedicatedIFLPartitions;
	private int						dedicatedIFLLCPsDefined;
	private int						dedicatedIFLLCPNotInUse;
	private int						dedicatedICFPartitions;
	private int						dedicatedICFLCPsDefined;
	private int						dedicatedICFLCPNotInUse;
	private int						sharedZAAPCPsAvailable;
	private int						sharedZIIPCPsAvailable;
	private int						sharedIFLPartitions;
	private int						sharedIFLCPsAvailable;
	private int						sharedICFPartitions;
	private int						sharedICFCPsAvailable;
	
	// LPARManagementTime factors
	private float dedZIIPLPARManagementTime;
	private float shrZIIPLPARManagementTime;
	private float dedIFLLPARManagementTime;
	private float shrIFLLPARManagementTime;
	private float dedICFLPARManagementTime;
	private float shrICFLPARManagementTime;
	
	// LPAR portion of cec pct
	private float cecPercentOfTradDedicates;
	private float cecPercentOfTradShares;
	private float cecPercentOfZAAPDedicates;
	private float cecPercentOfZAAPShares;
	private float cecPercentOfZIIPDedicates;
	private float cecPercentOfZIIPShares;
	private float cecPercentOfIFLDedicates;
	private float cecPercentOfIFLShares;
	private float cecPercentOfICFDedicates;
	private float cecPercentOfICFShares;

	// projected capacity model results, indexed by partition type
	private float[] capacityLost;
	private float[] dedLPNetCapacity;
	private float[] capacityPerWeight;
	private float[] capacityFullSHRs;
	private float[] capacitySHRCPs;
	private float[] capacityAllRCPs;
	private float[] percentCapacityNotUsed;
	
	/**
	 * Needs lpFactorDetail and lpHost set. Writes only the two zIIP management time fields.
	 */
	private void computeLPARManagementTimeFactorsZIIPPool(float costPerLPInPool) {
		
		float hardwareSensitivityFactor = lpFactorDetail.getLPARManagementMultiplier();
		// The fixed partitioning cost is scaled by the same multiplier as the per-LP and per-LCP
		// terms.
		float partitioningFixedCost = lpFactorDetail.getLPARManagementMultiplier()*lpFactorDetail.getPartitioningFixedCost();
		float lpManagementTimeMultiplier = lpFactorDetail.getLPARManagementMultiplier();
		// LCPs active in the pool beyond the physical zIIPs left once idle dedicated LCPs are
		// taken out. Example: 10 active, 6 zIIPs, 1 not in use gives 10-(6-1)=5. Zero or negative
		// means no overcommit.
		int lcpsOverCommited = getTotalZIIPLCPsActive() - (lpHost.ziipCPs() - dedicatedZIIPLCPNotInUse); 
		
		// compute shared LP costs
		float lmAllZIIPLPCost = getZIIPPartitions()*costPerLPInPool*hardwareSensitivityFactor;
		// Only a positive overcommit adds LCP cost; otherwise the term is 0.
		float lmAllZIIPLCPCost = (lcpsOverCommited>0) ? lcpsOverCommited*lpManagementTimeMultiplier*lpFactorDetail.getCostPerLCP() : 0f;
		
		// now for dedicated LP costs -- all LPs cost a fraction of shared
		float lmZIIPDedicatedLPCost = lmAllZIIPLPCost*(1-lpFactorDetail.getLPCostReductionRelativeToShare());
		float lmZIIPDedicatedLCPCost = lmAllZIIPLCPCost*(1-lpFactorDetail.getLCPCostReductionRelativeToShare());
		
		// Both the dedicated and the shared time carry the full fixed cost; only the LP and LCP
		// terms differ.
		dedZIIPLPARManagementTime = partitioningFixedCost+lmZIIPDedicatedLPCost+lmZIIPDedicatedLCPCost;
		shrZIIPLPARManagementTime = partitioningFixedCost+lmAllZIIPLPCost+lmAllZIIPLCPCost;
	}
	
	private void computeLPARManagementTimeFactorsIFLPool(float costPerLPInPool) {
		
		float hardwareSensitivityFactor = lpFactorDetail.getLPARManagementMultiplier();
		float partitioningFixedCost = lpFactorDetail.getLPARManagementMultiplier()*lpFactorDetail.getPartitioningFixedCost();
		float lpManagementTimeMultiplier = lpFactorDetail.getLPARManagementMultiplier();
		int lcpsOverCommited = getTotalIFLLCPsActive() - (lpHost.iflCPs() - dedicatedIFLLCPNotInUse);
		
		// compute shared LP costs
		float lmAllIFLLPCost = getIFLPartitions()*costPerLPInPool*hardwareSensitivityFactor;
		float lmAllIFLLCPCost = (lcpsOverCommited>0) ? lcpsOverCommited*lpManagementTimeMultiplier*lpFactorDetail.getCostPerLCP() : 0f;
		
		// now for dedicated LP costs -- all LPs cost a fraction of shared
		float lmIFLDedicatedLPCost = lmAllIFLLPCost*(1-lpFactorDetail.getLPCostReductionRelativeToShare());
		float lmIFLDedicatedLCPCost = lmAllIFLLCPCost*(1-lpFactorDetail.getLCPCostReductionRelativeToShare());
		
		dedIFLLPARManagementTime = partitioningFixedCost+lmIFLDedicatedLPCost+lmIFLDedicatedLCPCost;
		shrIFLLPARManagementTime = partitioningFixedCost+lmAllIFLLPCost+lmAllIFLLCPCost;
	}
	
	private void computeLPARManagementTimeFactorsICFPool(float costPerLPInPool) {
		
		float hardwareSensitivityFactor = lpFactorDetail.getLPARManagementMultiplier();
		float partitioningFixedCost = lpFactorDetail.getLPARManagementMultiplier()*lpFactorDetail.getPartitioningFixedCost();
		float lpManagementTimeMultiplier = lpFactorDetail.getLPARManagementMultiplier();
		int lcpsOverCommited = getTotalICFLCPsActived() - (lpHost.icfCPs() - dedicatedICFLCPNotInUse);
		
		// compute shared LP costs
		float lmAllICFLPCost = getICFPartitions()*costPerLPInPool*hardwareSensitivityFactor;
		float lmAllICFLCPCost = (lcpsOverCommited>0) ? lcpsOverCommited*lpManagementTimeMultiplier*lpFactorDetail.getCostPerLCP() : 0f;
		
		// now for dedicated LP costs -- all LPs cost a fraction of shared
		float lmICFDedicatedLPCost = lmAllICFLPCost*(1-lpFactorDetail.getLPCostReductionRelativeToShare());
		float lmICFDedicatedLCPCost = lmAllICFLCPCost*(1-lpFactorDetail.getLCPCostReductionRelativeToShare());
		
		dedICFLPARManagementTime = partitioningFixedCost+lmICFDedicatedLPCost+lmICFDedicatedLCPCost;
		shrICFLPARManagementTime = partitioningFixedCost+lmAllICFLPCost+lmAllICFLCPCost;
	}
	
	private void projectedTradCapacity() {
		// The per-weight formula is used only while the lost fraction is below 1. Example:
		// capacityPerWeight 3 with 0.25 lost gives 3/0.75=4. Otherwise the full-share capacity is
		// spread per dedicated LCP and multiplied by the shared CPs, or 0 when there are no
		// dedicated LCPs.
		if (capacityLost[0]<1) {
			capacitySHRCPs[0] = capacityPerWeight[0]/(1.0f-capacityLost[0]);
		} else {
			capacitySHRCPs[0] = (dedicatedTraditionalLCPsDefined>0) ? capacityFullSHRs[0]/dedicatedTraditionalLCPsDefined*sharedTraditionalCPsAvailable : 0f;
		}
		capacityAllRCPs[0] = capacitySHRCPs[0]+dedLPNetCapacity[0];
		// Clamped at 0 so the unused percentage is never negative when full-share capacity exceeds
		// the total.
		percentCapacityNotUsed[0] = Math.max(0f,1-capacityFullSHRs[0]/capacityAllRCPs[0]);
	}
	
	private void projectedZAAPPoolCapacity() {
		if (capacityLost[3]<1) {
			capacitySHRCPs[3] = capacityPerWeight[3]/(1.0f-capacityLost[3]);
		} else {
			capacitySHRCPs[3] = (dedicatedZAAPLCPsDefined>0) ? capacityFullSHRs[3]/dedicatedZAAPLCPsDefined*sharedZAAPCPsAvailable : 0f;
		}
		capacityAllRCPs[3] = capacitySHRCPs[3]+dedLPNetCapacity[3];
		percentCapacityNotUsed[3] = Math.max(0f,1-capacityFullSHRs[3]/capacityAllRCPs[3]);
	}
	
	private void projectedZIIPPoolCapacity() {
		if (capacityLost[4]<1) {
			capacitySHRCPs[4] = capacityPerWeight[4]/(1.0f-capacityLost[4]);
		} else {
			capacitySHRCPs[4] = (dedicatedZIIPLCPsDefined>0) ? capacityFullSHRs[4]/dedicatedZIIPLCPsDefined*sharedZIIPCPsAvailable : 0f;
		}
		capacityAllRCPs[4] = capacitySHRCPs[4]+dedLPNetCapacity[4];
		percentCapacityNotUsed[4] = Math.max(0f,1-capacityFullSHRs[4]/capacityAllRCPs[4]);
	}
	
	private void projectedIFLPoolCapacity() {
	
		if (capacityLost[1]<1) {
			capacitySHRCPs[1] = capacityPerWeight[1]/(1.0f-capacityLost[1]);
		} else {
			capacitySHRCPs[1] = (dedicatedIFLLCPsDefined>0) ? capacityFullSHRs[1]/dedicatedIFLLCPsDefined*sharedIFLCPsAvailable : 0f;
		}
		capacityAllRCPs[1] = capacitySHRCPs[1]+dedLPNetCapacity[1];
		percentCapacityNotUsed[1] = Math.max(0f,1-capacityFullSHRs[1]/capacityAllRCPs[1]);
	}
	
	private void projectedICFPoolCapacity() {
		
		if (capacityLost[2]<1) {
			capacitySHRCPs[2] = capacityPerWeight[2]/(1.0f-capacityLost[2]);
		} else {
			capacitySHRCPs[2] = (dedicatedICFLCPsDefined>0) ? capacityFullSHRs[2]/dedicatedICFLCPsDefined*sharedICFCPsAvailable : 0f;
		}
		capacityAllRCPs[2] = capacitySHRCPs[2]+dedLPNetCapacity[2];
		percentCapacityNotUsed[2] = Math.max(0f,1-capacityFullSHRs[2]/capacityAllRCPs[2]);
	}
	
	private void computeCECLPDistribution() {
		computeIndividualPoolCECLPDistribution();
	}


	/**
	 * Runs three passes per pool, and the order matters. The dedicated percentages are summed
	 * first so shares can be taken as their complement. Then the shared partitions' LCP
	 * percentages are summed. Last, each partition gets its portion of that sum. Only the
	 * cecPercent fields are reset here; the sums are local and start at zero on every call.
	 */
	private void computeIndividualPoolCECLPDistribution() {
		// first complete the computation of cecPercent dedicates
		float sumOfTradDedShrLCPs = 0;
		float sumOfZAAPDedShrLCPs = 0;
		float sumOfZIIPDedShrLCPs = 0;
		float sumOfIFLDedShrLCPs = 0;
		float sumOfICFDedShrLCPs = 0;
		
		cecPercentOfTradDedicates = 0;
		cecPercentOfTradShares = 0;
		cecPercentOfZAAPDedicates = 0;
		cecPercentOfZAAPShares = 0;
		cecPercentOfZIIPDedicates = 0;
		cecPercentOfZIIPShares = 0;
		cecPercentOfIFLDedicates = 0;
		cecPercentOfIFLShares = 0;
		cecPercentOfICFDedicates = 0;
		cecPercentOfICFShares = 0;
		
		// partition types: 0 = CP, 1 = IFL, 2 = ICF, 3 = zAAP, 4 = zIIP
		for (LPARDetail lpDetail : lpars) {
			if (!lpDetail.includeInStudy()) continue;
			
			switch (lpDetail.getPartitionType()) {
			case 0:
				// don't include dedicates that are not IPLd.
				cecPercentOfTradDedicates += (lpDetail.getLPMode().equals("DED")&&!lpDetail.isActiveButNotIPLd()) ? lpDetail.getPercentOfDedicates() : 0f;
				break;
			case 1:
				cecPercentOfIFLDedicates += (lpDetail.getLPMode().equals("DED")&&!lpDetail.isActiveButNotIPLd()) ? lpDetail.getPercentOfDedicates() : 0f;
				break;
			case 2:
				cecPercentOfICFDedicates += (lpDetail.getLPMode().equals("DED")&&!lpDetail.isActiveButNotIPLd()) ? lpDetail.getPercentOfDedicates() : 0f;
				break;
			case 3:
				cecPercentOfZAAPDedicates += (lpDetail.getLPMode().equals("DED")&&!lpDetail.isActiveButNotIPLd()) ? lpDetail.getPercentOfDedicates() : 0f;
				break;
			case 4:
				cecPercentOfZIIPDedicates += (lpDetail.getLPMode().equals("DED")&&!lpDetail.isActiveButNotIPLd()) ? lpDetail.getPercentOfDedicates() : 0f;
				break;
			default:
				// do nothing
			}
		}
		
		// Shares are the complement of dedicates. Dedicates of 0.3 leave 0.7 shared.
		cecPercentOfTradShares = 1-cecPercentOfTradDedicates;
		cecPercentOfZAAPShares = 1-cecPercentOfZAAPDedicates;
		cecPercentOfZIIPShares = 1-cecPercentOfZIIPDedicates;
		cecPercentOfIFLShares = 1-cecPercentOfIFLDedicates;
		cecPercentOfICFShares = 1-cecPercentOfICFDedicates;
		
		// also need to add up dedlcps's for all shared partitions
		
		for (LPARDetail lpDetail : lpars) {
			if (!lpDetail.includeInStudy()) continue;
			// Partitions whose SCP name starts with "Not_IPL" stay out of the shared sum but still
			// receive their portion in the next pass.
			if (lpDetail.getSCPName().startsWith("Not_IPL")) continue;
			
			switch (lpDetail.getPartitionType()) {
			case 0:
				sumOfTradDedShrLCPs += (lpDetail.getLPMode().equals("SHR")) ? lpDetail.calcLPPercentOfCECShrLCPs() : 0f;
				break;
			case 1:
				sumOfIFLDedShrLCPs += (lpDetail.getLPMode().equals("SHR")) ? lpDetail.calcLPPercentOfCECShrLCPs() : 0f;
				break;
			case 2:
				sumOfICFDedShrLCPs += (lpDetail.getLPMode().equals("SHR")) ? lpDetail.calcLPPercentOfCECShrLCPs() : 0f;
				break;
			case 3:
				sumOfZAAPDedShrLCPs += (lpDetail.getLPMode().equals("SHR")) ? lpDetail.calcLPPercentOfCECShrLCPs() : 0f;
				break;
			case 4:
				sumOfZIIPDedShrLCPs += (lpDetail.getLPMode().equals("SHR")) ? lpDetail.calcLPPercentOfCECShrLCPs() : 0f;
				break;
			default:
				// do nothing
			}
		}
		
		for (LPARDetail lpDetail : lpars) {
			if (!lpDetail.includeInStudy()) continue;
			
			switch (lpDetail.getPartitionType()) {
			case 0:
				// Every included partition of the pool is given the pool's shared sum, whatever
				// its mode.
				lpDetail.calcLPPortionOfCECDedShrLCPs(sumOfTradDedShrLCPs);
				break;
			case 1:
				lpDetail.calcLPPortionOfCECDedShrLCPs(sumOfIFLDedShrLCPs);
				break;
			case 2:
				lpDetail.calcLPPortionOfCECDedShrLCPs(sumOfICFDedShrLCPs);
				break;
			case 3:
				lpDetail.calcLPPortionOfCECDedShrLCPs(sumOfZAAPDedShrLCPs);
				break;
			case 4:
				lpDetail.calcLPPortionOfCECDedShrLCPs(sumOfZIIPDedShrLCPs);
				break;
			default:
				// do nothing
			}
		}

	}
	
	protected void convertAllZOSPartitions(LPARHostDetail newHost) {
		
		String familyKey = newHost.familyKey();
		
		// first update the SCPs to the family's default level
		for (LPARDetail lpDetail : lpars) {
			// SCP levels are reset before the partition checks below. Matching is by name prefix.
			if (lpDetail.getSCPName().startsWith("z/OS")) {
				lpDetail.setSCP(FamilyKeys.defaultzOSSCPVersion(familyKey));
			}
		}
		
		for (LPARDetail lpDetail : lpars) {
			// uncheck CP partitions with an associated zAAP partition when zAAPs are not supported
			if (lpDetail.getPartitionType()==0 && lpDetail.associatedZAAPPartitionPresent() && !FamilyKeys.supportsZAAPCPs(familyKey)) {
				lpDetail.setIncludeInStudy(false);
			}
			
			// uncheck CP partitions with an associated zIIP partition when zIIPs are not supported
			if (lpDetail.getPartitionType()==0 && lpDetail.associatedZIIPPartitionPresent() && !FamilyKeys.supportsZIIPCPs(familyKey)) {
				lpDetail.setIncludeInStudy(false);
			}
			
			// remove any IFLs
			if (lpDetail.getPartitionType()==1 && !FamilyKeys.supportsIFLCPs(familyKey)) {
				lpDetail.setDeleted(true);
			}
			
			// remove any ICFs
			if (lpDetail.getPartitionType()==2 && !FamilyKeys.supportsICFCPs(familyKey)) {
				lpDetail.setDeleted(true);
			}	
		}
	}
	
	protected void convertAllZVMPartitions(LPARHostDetail newHost) {
		
		String familyKey = newHost.familyKey();

		// first update the SCPs to default level
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.getSCPName().startsWith("z/VM")) {
				lpDetail.setSCP(FamilyKeys.defaultzVMSCPVersion(familyKey));
			}
		}
		
		for (LPARDetail lpDetail : lpars) {
			// delete any IFLs associated with CPs
			if (lpDetail.getPartitionType()==0 && lpDetail.associatedIFLPartitionPresent() && !newHost.zvmModeSupported()) {
				// Deletes the associated partition, not the CP partition itself. This happens only
				// when the new host lacks z/VM mode support.
				lpDetail.getAssociatedIFLPartition().setDeleted(true);
			}
			
			// delete any ICFs associated with CPs
			if (lpDetail.getPartitionType()==0 && lpDetail.associatedICFPartitionPresent() && !newHost.zvmModeSupported()) {
				lpDetail.getAssociatedICFPartition().setDeleted(true);
			}
			
			// delete any ZAAPs associated with CPs
			if (lpDetail.getPartitionType()==0 && lpDetail.associatedZAAPPartitionPresent() && !newHost.zvmModeSupported()) {
				lpDetail.getAssociatedZAAPPartition().setDeleted(true);
			}
			
			// delete any ZIIPs associated with CPs
			if (lpDetail.getPartitionType()==0 && lpDetail.associatedZIIPPartitionPresent() && !newHost.zvmModeSupported()) {
				lpDetail.getAssociatedZIIPPartition().setDeleted(true);
			}
			
			// delete any IFLs since they are not supported in this family
			if (lpDetail.getPartitionType()==1 && !FamilyKeys.supportsIFLCPs(familyKey)) {
				lpDetail.setDeleted(true);
			}
			
			// remove any ICFs
			if (lpDetail.getPartitionType()==2 && !FamilyKeys.supportsICFCPs(familyKey)) {
				lpDetail.setDeleted(true);
			}
		}
	}
	
	/**
	 * Unchecks partitions in the dedicated and shared pools that have partitions, then
	 * verifies the configuration and updates the totals.
	 */
	public void uncheckInvalidPartitions() {
		
		// Only the CP, IFL and ICF partition counts decide whether each unchecking pass runs, so
		// those counts must be current when this is called.
		if (dedicatedTraditionalPartitions+dedicatedIFLPartitions+dedicatedICFPartitions>0) {
			uncheckDedicatedIndividualPoolPartitions();
		}
		
		if (sharedTraditionalPartitions+sharedIFLPartitions+sharedICFPartitions>0) {
			uncheckSharedIndividualPoolPartitions();
		}
		
		// Verification and the totals run after the unchecking so they see which partitions are
		// still included.
		verifyConfiguration();
		updateTotals();
		
	}
	
}
