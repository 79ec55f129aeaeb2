package com.ibm.cpstools.zpcr.model;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LPARConfig implements PropertyChangeListener {

	//Collection of captured LPARs
	private ArrayList<LPARDetail> lpars = new ArrayList<LPARDetail>();	//array to capture the LPAR detail
	
	private LPARHostDetail lpHost;									//LPAR host configuration
	private LPFactorDetail lpFactorDetail;
	private HardwareCosts hwCosts;

	//setup indicator values
	private int dedicatedTraditionalLCPNotInUse;		//number of trad CPs dedicated but not used by any LPAR
	/**
	 * Shared LCPs not in use are subtracted from this count before the LCP to RCP ratio is formed.
	 */
	private int sharedTraditionalLCPsDefined;			//LCPs defined to trad shared partitions
	private int sharedTraditionalCPsAvailable;			//number of non-dedicated physical trads available to shared trad LPAR pool
	private int sharedTraditionalCPsNotInUse;
	private float traditionalLCPRatio;

	private int dedicatedZAAPLCPNotInUse;
	private int dedicatedZIIPLCPNotInUse;
	private int dedicatedIFLLCPNotInUse;
	private int dedicatedICFLCPNotInUse;

	private int sharedZAAPLCPsDefined;			//LCPs defined to zAAP shared partitions
	private int sharedZAAPCPsAvailable;			//number of non-dedicated physical zAAPs available to shared zAAP LPAR pool
	private int sharedZAAPCPsNotInUse;
	private float zaapLCPRatio;			//non-dedicated zAAP LCPs defined divided by non-dedicated physical zAAPs available to shared zAAP LPARs
	
	private int sharedZIIPLCPsDefined;			//LCPs defined to zIIP shared partitions
	private int sharedZIIPCPsAvailable;			//number of non-dedicated physical zIIPs available to shared zIIP LPAR pool
	private int sharedZIIPCPsNotInUse;
	private float ziipLCPRatio;			//non-dedicated zIIP LCPs defined divided by non-dedicated physical zIIPs available to shared zIIP LPARs
	
	private int sharedIFLLCPsDefined;			//LCPs defined to IFL shared partitions
	private int sharedIFLCPsAvailable;			//number of non-dedicated physical IFLs available to shared IFL LPAR pool
	private int sharedIFLCPsNotInUse;
	private float iflLCPRatio;			//non-dedicated IFL LCPs defined divided by non-dedicated physical IFLs available to shared IFL LPARs

	private int sharedICFLCPsDefined;			//LCPs defined to ICF shared partitions
	private int sharedICFCPsAvailable;			//number of non-dedicated physical ICFs available to shared ICF LPAR pool
	private int sharedICFCPsNotInUse;
	private float icfLCPRatio;			//non-dedicated ICF LCPs defined divided by non-dedicated physical ICFs available to shared ICF LPARs

	//updated totals
	private float tradLPARManagementTime;
	private float zaapLPARManagementTime;					//aggregate of all zAAP LPAR management time
	private float ziipLPARManagementTime;					//aggregate of all zIIP LPAR management time
	private float iflLPARManagementTime;					//aggregate of all IFL LPAR management time
	private float icfLPARManagementTime;					//aggregate of all ICF LPAR management time
	private float tradLPARManagementTimeFullUtilization;
	private float tradLPARManagementTimeLowUtilization;
	private float zaapLPARManagementTimeFullUtilization;
	private float zaapLPARManagementTimeLowUtilization;
	private float ziipLPARManagementTimeFullUtilization;
	private float ziipLPARManagementTimeLowUtilization;
	private float iflLPARManagementTimeFullUtilization;
	private float iflLPARManagementTimeLowUtilization;
	private float icfLPARManagementTimeFullUtilization;
	private float icfLPARManagementTimeLowUtilization;
	
	private float tcbeTradTotalLPWorkloads;
	private float tcbeZAAPTotalLPWorkloads;
	private float tcbeZIIPTotalLPWorkloads;
	private float tcbeIFLTotalLPWorkloads;
	private float tcbeICFTotalLPWorkloads;
		
	private float imsTradWorkloadElongationFactor;
	private float imsZAAPWorkloadElongationFactor;
	private float imsZIIPWorkloadElongationFactor;
	private float imsIFLWorkloadElongationFactor;
	private float imsICFWorkloadElongationFactor;

	//per pool accumulators, indexed by partition type
	protected float[] usedPercentWeights;
	private float[][] capacityAdjustment;
	/**
	 * Indexed [partition type][pass], with passes 0..2.
	 */
	protected int[][] weightNotCapped;
	protected int[] enginesNotMeetingWeight;
	private float[] dedLPNetCapacity;
	private float[] capacityPerWeight;
	private float[] capacityFullSHRs;
	private float[] poolCapacity;
	private float[] poolUtilization;

	private Map<String, CrossPoolCost> crossPoolCosts = new HashMap<>();
	//general purpose (i.e. trad), combined specialty, zAAP, zIIP, IFL, ICF
	private String[] crossPoolKeys = {"GP", "zAAPIFLICF", "zAAP", "zIIP", "IFL", "ICF"};
	
private PropertyChangeSupport pcs = new PropertyChangeSupport(this);


	/**
	 * Rebuilds every derived total from the current LPAR list and then notifies listeners. The
	 * steps run in a fixed order: reset the accumulators, gather per-LPAR sums, then apply the
	 * pool-wide factors. Moving a step earlier makes it read values that have not been computed
	 * yet.
	 */
	public void updateTotals() {
		//init updated totals elements
		this.tradLPARManagementTime = 0F;
		this.zaapLPARManagementTime = 0F;
		this.ziipLPARManagementTime = 0F;
		this.iflLPARManagementTime = 0F;
		this.icfLPARManagementTime = 0F;
		
		tcbeTradTotalLPWorkloads = 0F;
		tcbeZAAPTotalLPWorkloads = 0F;
		tcbeZIIPTotalLPWorkloads = 0F;
		tcbeIFLTotalLPWorkloads = 0F;
		tcbeICFTotalLPWorkloads = 0F;
		//init increment accumulators
		for (int pool = 0; pool <= 4; pool++) {
			usedPercentWeights[pool] = 0F;
			capacityPerWeight[pool] = 0F;
			capacityFullSHRs[pool] = 0F;
			poolCapacity[pool] = 0F;
			poolUtilization[pool] = 0F;
			dedLPNetCapacity[pool] = 0F;
			enginesNotMeetingWeight[pool] = 0;
			for (int pass = 0; pass < 3; pass++) {
				capacityAdjustment[pool][pass] = 0F;
				weightNotCapped[pool][pass] = 0;
			}
		}

		updateConfiguration();

		computeCECLPDistribution();
		calculateIndividualPoolTCBElongationFactors();
		computeIndividualPoolLPARManagementTimeFactors();

		// Positions in crossPoolKeys do not match partition types. The combined specialty entry at
		// position 1 is not initialized here.
		crossPoolCost(0).initialize();		//GP
		crossPoolCost(2).initialize();		//zAAP
		crossPoolCost(3).initialize();		//zIIP
		crossPoolCost(4).initialize();		//IFL
		crossPoolCost(5).initialize();		//ICF
		

		// Always 0 in this method, so only pass 0 of weightNotCapped is accumulated here.
		int wtPass = 0;
		
		//for each LPAR in the study update the obvious
		Iterator<LPARDetail> i = lpars.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = (LPARDetail) i.next();
			// LPARs excluded from the study add nothing to any total.
			if (lpDetail.includeInStudy()) {	//Only process it if it is selected for study
				lpDetail.calcLPARCapacity();
				lpDetail.calcMaxCapacityAvailable();
				// The mode must be non-null, or this throws. A shared LPAR that is active but not
				// IPL'd still adds its elongation, costs and management time; it only skips the
				// usable weight.
				if (lpDetail.getLPMode().equals("SHR")) {
					// Partition types outside 0..4 fall through the switch and add nothing.
					switch (lpDetail.getPartitionType()) {
					case 1:		//IFL
						// IFL is partition type 1 but cross pool key position 4. Each case below
						// pairs its type with its own key position in the same way.
						CrossPoolCost cscpc = crossPoolCosts.get(crossPoolKeys[4]);
						weightNotCapped[1][wtPass] += lpDetail.calcIndividualPoolWeightMet1();
						if(!lpDetail.isActiveButNotIPLd())
							usedPercentWeights[1] += lpDetail.getWeightUsable();
						tcbeIFLTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(cscpc, lpDetail);
						//add up the relative LPAR management time
						iflLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					case 0:		//traditional
						CrossPoolCost tradcpc = crossPoolCosts.get(crossPoolKeys[0]);
						weightNotCapped[0][wtPass] += lpDetail.calcIndividualPoolWeightMet1();
						if(!lpDetail.isActiveButNotIPLd())
							usedPercentWeights[0] += lpDetail.getWeightUsable();
						tcbeTradTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						//collect the hardware contention book information
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(tradcpc, lpDetail);
						//add up the relative LPAR management time
						tradLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					case 3:		//zAAP
						CrossPoolCost zaapcpc = crossPoolCosts.get(crossPoolKeys[2]);
						weightNotCapped[3][wtPass] += lpDetail.calcIndividualPoolWeightMet1();
						if(!lpDetail.isActiveButNotIPLd())
							usedPercentWeights[3] += lpDetail.getWeightUsable();
						tcbeZAAPTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(zaapcpc, lpDetail);
						//add up the relative LPAR management time
						zaapLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					case 4:		//zIIP
						CrossPoolCost ziipcpc = crossPoolCosts.get(crossPoolKeys[3]);
						weightNotCapped[4][wtPass] += lpDetail.calcIndividualPoolWeightMet1();
						if(!lpDetail.isActiveButNotIPLd())
							usedPercentWeights[4] += lpDetail.getWeightUsable();
						tcbeZIIPTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(ziipcpc, lpDetail);
						//add up the relative LPAR management time
						ziipLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					case 2:		//ICF
						CrossPoolCost icfcpc = crossPoolCosts.get(crossPoolKeys[5]);
						weightNotCapped[2][wtPass] += lpDetail.calcIndividualPoolWeightMet1();
						if(!lpDetail.isActiveButNotIPLd())
							usedPercentWeights[2] += lpDetail.getWeightUsable();
						tcbeICFTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(icfcpc, lpDetail);
						//add up the relative LPAR management time
						icfLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					}
				}
				else if(!lpDetail.isActiveButNotIPLd())
					switch (lpDetail.getPartitionType()) {
					case 1:		//IFL
						//record any TCB Elongation values
						CrossPoolCost iflcpc = crossPoolCosts.get(crossPoolKeys[4]);
						tcbeIFLTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(iflcpc, lpDetail);
						iflLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					case 0:		//traditional
						//record any TCB Elongation values
						CrossPoolCost tradcpc = crossPoolCosts.get(crossPoolKeys[0]);
						tcbeTradTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						//collect the hardware contention book information
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(tradcpc, lpDetail);
						tradLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					case 3:		//zAAP
						//record any TCB Elongation values
						CrossPoolCost zaapcpc = crossPoolCosts.get(crossPoolKeys[2]);
						tcbeZAAPTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(zaapcpc, lpDetail);
						zaapLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					case 4:		//zIIP
						//record any TCB Elongation values
						CrossPoolCost ziipcpc = crossPoolCosts.get(crossPoolKeys[3]);
						tcbeZIIPTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(ziipcpc, lpDetail);
						ziipLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					case 2:		//ICF
						//record any TCB Elongation values
						CrossPoolCost icfcpc = crossPoolCosts.get(crossPoolKeys[5]);
						tcbeICFTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(icfcpc, lpDetail);
						icfLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					}
			}
		}

		// Runs after the loop because it uses the cross pool costs accumulated for every LPAR.
		updateCrossPoolInterference();
		// Turns the management time sums into averages in place. It must run exactly once per
		// updateTotals, because a second call would divide the averages again.
		calculateIndividualPoolLPARManagementTime();

		calculateIndividualPoolHSBEffects();

		hwCosts.deriveContentionBookCosts();

		// Capacity is recomputed here because the first call in the loop ran before the pool-wide
		// effects above were applied.
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.includeInStudy()) {	//Only process it if it is selected for study
				lpDetail.calcMaxCapacityAvailable();
			}
		}
		
		factorInWeightsCappingForIndividualPools();

		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.includeInStudy()) {	//Only process it if it is selected for study
				//zAAP or zIIP partitions
				if ((lpDetail.getPartitionType() == 3) || (lpDetail.getPartitionType() == 4)) {
					lpDetail.setUsableCapacityExpectedBusy();
				}
			}
		}

		checkLCPRCPRatios();

		// The old value is null, so PropertyChangeSupport fires this event on every call.
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LPARConfig:updateTotals", null, this);
		pcs.firePropertyChange(pce1);
	}
	
	

	/**
	 * All five partition types feed their interference into the cost object they are given. Any
	 * other type changes nothing.
	 */
	private void updateCrossPoolCosts(CrossPoolCost cpcCost, LPARDetail lpDetail) {
		switch (lpDetail.getPartitionType()) {
		case 0:		//traditional
		case 1:		//IFL
		case 2:		//ICF
		case 3:		//zAAP
		case 4:		//zIIP
			cpcCost.updateCPCrossPoolCost(lpDetail.getCrossPoolInterference());
			break;
		default:
			//none
		}
	}

	/**
	 * Each pool is limited to the smaller of two counts: physical engines minus dedicated engines
	 * not in use, and active LCPs. For example, 10 GPs with 2 dedicated but unused and 6 active
	 * LCPs gives min(8, 6) = 6. The first argument is the partition type, not the key position.
	 */
	private void updateCrossPoolInterference() {
		crossPoolCost(0).updateCrossPoolInterference(0, Math.min(lpHost.generalPurposeCPs() - this.dedicatedTraditionalLCPNotInUse, getTotalTraditionalLCPsActive()));
		crossPoolCost(2).updateCrossPoolInterference(3, Math.min(lpHost.zaapCPs() - this.dedicatedZAAPLCPNotInUse, getTotalZAAPLCPsActive()));
		crossPoolCost(3).updateCrossPoolInterference(4, Math.min(lpHost.ziipCPs() - this.dedicatedZIIPLCPNotInUse, getTotalZIIPLCPsActive()));
		crossPoolCost(4).updateCrossPoolInterference(1, Math.min(lpHost.iflCPs() - this.dedicatedIFLLCPNotInUse, getTotalIFLLCPsActive()));
		crossPoolCost(5).updateCrossPoolInterference(2, Math.min(lpHost.icfCPs() - this.dedicatedICFLCPNotInUse, getTotalICFLCPsActived()));
	}
	
	/**
	 * The ratio is shared LCPs defined minus those not in use, divided by the shared physical
	 * engines available. It is 0 when no engines are available, which avoids dividing by zero. For
	 * example, (12 - 2) / 5 = 2.0.
	 */
	private void calculateIndividualPoolTCBElongationFactors() {
		float hardwareSensativityFactor = lpFactorDetail.getLCPRCPElongation();
		this.traditionalLCPRatio = sharedTraditionalCPsAvailable>0?(float)(sharedTraditionalLCPsDefined-sharedTraditionalCPsNotInUse)/(float)sharedTraditionalCPsAvailable:0F;
		this.zaapLCPRatio = sharedZAAPCPsAvailable>0?(float)(sharedZAAPLCPsDefined-sharedZAAPCPsNotInUse)/(float)sharedZAAPCPsAvailable:0F;
		this.ziipLCPRatio = sharedZIIPCPsAvailable>0?(float)(sharedZIIPLCPsDefined-sharedZIIPCPsNotInUse)/(float)sharedZIIPCPsAvailable:0F;
		this.iflLCPRatio = sharedIFLCPsAvailable>0?(float)(sharedIFLLCPsDefined-sharedIFLCPsNotInUse)/(float)sharedIFLCPsAvailable:0F;
		this.icfLCPRatio = sharedICFCPsAvailable>0?(float)(sharedICFLCPsDefined-sharedICFCPsNotInUse)/(float)sharedICFCPsAvailable:0F;
		
		//elongation grows with the LCP to RCP ratio above 1
		imsTradWorkloadElongationFactor = Math.max(0F, traditionalLCPRatio-1F)*hardwareSensativityFactor;
		imsZAAPWorkloadElongationFactor = Math.max(0F, zaapLCPRatio-1F)*hardwareSensativityFactor;
		imsZIIPWorkloadElongationFactor = Math.max(0F, ziipLCPRatio-1F)*hardwareSensativityFactor;
		imsIFLWorkloadElongationFactor = Math.max(0F, iflLCPRatio-1F)*hardwareSensativityFactor;
		imsICFWorkloadElongationFactor = Math.max(0F, icfLCPRatio-1F)*hardwareSensativityFactor;
	}
	
	/**
	 * Converts the summed management time into a per-partition average, then derives the full and
	 * low utilization values for each pool.
	 */
	private void calculateIndividualPoolLPARManagementTime() {
		tradLPARManagementTime = getTraditionalPartitions()>0?(tradLPARManagementTime/getTraditionalPartitions()):0F;
		zaapLPARManagementTime = getZAAPPartitions()>0?(zaapLPARManagementTime/getZAAPPartitions()):0F;
		ziipLPARManagementTime = getZIIPPartitions()>0?(ziipLPARManagementTime/getZIIPPartitions()):0F;
		iflLPARManagementTime = getIFLPartitions()>0?(iflLPARManagementTime/getIFLPartitions()):0F;
		icfLPARManagementTime = getICFPartitions()>0?(icfLPARManagementTime/getICFPartitions()):0F;

	//Adjust trad values
		float lparMgtTimeMinAdjusted = getTraditionalPartitions()>0?
				(((lpFactorDetail.getLPARManagementTimeMax()-1F)/getTraditionalPartitions())*(float)getSharedTraditionalPartitions())+1F:0F;
		// Full utilization is the minimum factor times the average. Low utilization scales that
		// result by the adjustment above.
		tradLPARManagementTimeFullUtilization = lpFactorDetail.getLPARManagementTimeMin() * tradLPARManagementTime;
		tradLPARManagementTimeLowUtilization = tradLPARManagementTimeFullUtilization * lparMgtTimeMinAdjusted;
		
	//Adjust zAAP values
		lparMgtTimeMinAdjusted = getZAAPPartitions()>0?
				(((lpFactorDetail.getLPARManagementTimeMax()-1F)/getZAAPPartitions())*(float)getSharedZAAPPartitions())+1F:0F;
				zaapLPARManagementTimeFullUtilization = lpFactorDetail.getLPARManagementTimeMin() * zaapLPARManagementTime;
				zaapLPARManagementTimeLowUtilization = zaapLPARManagementTimeFullUtilization * lparMgtTimeMinAdjusted;

	//Adjust zIIP values
		lparMgtTimeMinAdjusted = getZIIPPartitions()>0?
				(((lpFactorDetail.getLPARManagementTimeMax()-1F)/getZIIPPartitions())*(float)getSharedZIIPPartitions())+1F:0F;
				ziipLPARManagementTimeFullUtilization = lpFactorDetail.getLPARManagementTimeMin() * ziipLPARManagementTime;
				ziipLPARManagementTimeLowUtilization = ziipLPARManagementTimeFullUtilization * lparMgtTimeMinAdjusted;

	//Adjust IFL (Linux) values
		lparMgtTimeMinAdjusted = getIFLPartitions()>0?
				(((lpFactorDetail.getLPARManagementTimeMax()-1F)/getIFLPartitions())*(float)getSharedIFLPartitions())+1F:0F;
				iflLPARManagementTimeFullUtilization = lpFactorDetail.getLPARManagementTimeMin() * iflLPARManagementTime;
				iflLPARManagementTimeLowUtilization = iflLPARManagementTimeFullUtilization * lparMgtTimeMinAdjusted;

	//Adjust ICF values
		lparMgtTimeMinAdjusted = getICFPartitions()>0?
				(((lpFactorDetail.getLPARManagementTimeMax()-1F)/getICFPartitions())*(float)getSharedICFPartitions())+1F:0F;
				icfLPARManagementTimeFullUtilization = lpFactorDetail.getLPARManagementTimeMin() * icfLPARManagementTime;
				icfLPARManagementTimeLowUtilization = icfLPARManagementTimeFullUtilization * lparMgtTimeMinAdjusted;
	}


}
