package com.ibm.cpstools.zpcr.model;

import java.beans.PropertyChangeListener;

public class LPARDetail implements PropertyChangeListener, Cloneable {

	/**
	 * The code treats 0 as the traditional pool, 1 as IFL, 2 as ICF, 3 as zAAP and 4 as zIIP.
	 */
	public int partitionType;

	// project processor utilized for LP calculation
	protected ProcessorDetail fullProcessor;
	protected ProcessorDetail hiperDispatchProcessor;
	/**
	 * This must be non-null, because every capacity computation divides by its effective capacity.
	 */
	protected ProcessorDetail projectedProcessor;
	protected ProcessorDetail cp3kProjectedProcessor;

	// these are the inputs
	protected String workload;
	/**
	 * lpMode 0 selects the dedicated values, and any other value selects the shared ones.
	 */
	protected int lpMode = 1;
	protected int numberOfLCPs = 1;

	// for multi-threaded (SMT) systems
	public float smtBenefit = 0;
	public boolean smtBenefitUsed = false;
	
	// derived internally
	protected float basicModeITRR;     // full configuration ITRR scaled to the reference uniprocessor and shared LCP share
	protected float itrr;              // computed for this partition, rather than taking the cec level data from LPARHostDetail
	protected float itrrf;             // full configuration ITRR normalized to its effective capacity
	private float lpCapacityPotential; // the physical capacity potential for the LPAR
	private float lpActualCapacityPotential; // the measured/actual capacity potential for the LPAR
	private float zaapAdjustedITRR;    // the adjusted capacity of ITRR related to a ZAAP      
	private float ziipAdjustedITRR;    // the adjusted capacity of ITRR related to a ZIIP
	private float finalStartingCapacityPotential; 
	
	/**
	 * With the default of 1, the blends in adjustZAAPZIIPImpactOnCapacity use the adjusted ITRR in
	 * full.
	 */
	private float percentZAAPOffload = 1f;
	private float percentZIIPOffload = 1f;
	protected float workloadAdjustmentFactor;
	
	private float shrPercentOfCECShrLCPs;
	private float percentOfUsableResource; // percentage of total z configuration for the partition
	private float cp3kIRDCapacityRatio; // Computed during primitive capacity computation
	
	// LPAR overhead costs
	protected float lmManagementTimeCost;
	protected float nWayInclusion;
	protected float crossBookCost;
	
	// view of the SCP
	private int scpView;
	
	// controlling partitions
	private LPARDetail zaapPartition;
	private LPARDetail ziipPartition;
	private LPARDetail parentPartition;
	
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	
	private Processors processors;
	
	/**
	 * The HiperDispatch ITRR is divided by this value before it is scaled to numberOfLCPs.
	 */
	private int NODE_SIZE = 4;
	

	/**
	 * Compute the primitive capacity potential for this partition, without adjustment for ZAAP offload or totals.
	 */
	private void setWorkloadCharacteristics(ProcessorDetail processor, ProcessorDetail cp3kProcessor, boolean hiperDispatchON)
	{
		float hdITRR = 0f;

		int powerSavingMode = lpHost.powerSavingMode();
		boolean powerSavingsView = lpHost.powerSavingsView();
		
		itrr = Math.abs(processor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView));
		hdITRR = (hiperDispatchON && hiperDispatchProcessor!=null) ? 
				Math.abs(hiperDispatchProcessor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView)): 
				0f;
		
		
		// Without a 3K processor this is 0, and cp3kIRDCapacityRatio then becomes 0.
		float cp3kITRR = cp3kProcessor!=null?Math.abs(cp3kProcessor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView)):0;

		// derive the full configuration ITRR
		float itrrsf = 0f;
		itrrsf = Math.abs(fullProcessor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView));

		// Both fields start from the same undivided full-configuration ITRR. itrrf is divided by
		// effective capacity below, and basicModeITRR is divided later in
		// computeBasicModeCapacity, so that call must stay after this assignment.
		basicModeITRR = itrrf = Math.abs(itrrsf);

		// the capacity potential before any HiperDispatch adjustment
		lpActualCapacityPotential = itrr/projectedProcessor.getEffectiveCapacity();
		
		// lpActualCapacityPotential was already taken from the plain itrr. It must be computed
		// before this block overwrites itrr, because adjustZAAPZIIPImpactOnCapacity divides by it
		// to get the offload ratio.
		if (hiperDispatchON && hiperDispatchProcessor != null) {
			
			itrrf = itrrf / fullProcessor.getEffectiveCapacity();
			// adjust the value of the projected ITRR to reflect the NODE work
			itrr = (hdITRR / projectedProcessor.getEffectiveCapacity()) / NODE_SIZE * numberOfLCPs;
			cp3kITRR = cp3kProjectedProcessor!=null?cp3kITRR/cp3kProjectedProcessor.getEffectiveCapacity():0;

		} else {
			itrrf = itrrf / fullProcessor.getEffectiveCapacity();
			itrr = itrr / projectedProcessor.getEffectiveCapacity();
			cp3kITRR = cp3kProjectedProcessor!=null?cp3kITRR/cp3kProjectedProcessor.getEffectiveCapacity():0;
		}
		
		// figure out how much of this studies total workload is accounted for by the 3K model
		cp3kIRDCapacityRatio = lpActualCapacityPotential==0?0:cp3kITRR/lpActualCapacityPotential;
		
		// lpCapacityPotential keeps the HiperDispatch-adjusted value when that branch ran.
		// computeNWayCost divides it by numberOfLCPs and returns early when it is zero.
		lpCapacityPotential = itrr;
		
		// starting point before any ZAAP/ZIIP adjustment
		finalStartingCapacityPotential = itrr;
		
		// factor the capacity potential to the uniprocessor reference point
		computeBasicModeCapacity();
	}
	
	/**
	 * compute the ITRR on the reference uniprocessor, adjust by percent of LCPs of the partition, compared to
	 * the number used by the study.
	 */
	private void computeBasicModeCapacity()
	{
		// shrPercentOfCECShrLCPs must be set before this runs, and a zero share makes
		// basicModeITRR zero.
		basicModeITRR = basicModeITRR / fullProcessor.getEffectiveCapacity();
		basicModeITRR = basicModeITRR * shrPercentOfCECShrLCPs;
	}
	
	
	
	/**
	 * need to compute the usable resource for the partition.
	 */
	private void computePercentUsableRCP()
	{
		computeIndividualPoolPercentUsableRCP();
	}
	
	/**
	 * need to this based on the partition type
	 */
	private void computeIndividualPoolPercentUsableRCP()
	{
		// Only types 0 to 4 assign a value, and any other type leaves percentOfUsableResource
		// unchanged.
		switch (partitionType) {
		
		case 0: {

			// Usable GPs are capped by the active traditional LCPs. In shared mode, for example, 4
			// LCPs, 10 shared CPs with 2 not in use and a pool percent of 0.8 give 0.8 * 4 / 8 =
			// 0.4. A zero denominator yields 0.
			int tradProcessors = Math.min(lpHost.generalPurposeCPs()-lpConfig.getDedicatedTraditionalLCPNotInUse(), lpConfig.getTotalTraditionalLCPsActive());
			
			percentOfUsableResource = lpMode==0? 
					((tradProcessors)==0?0:numberOfLCPs / (float)tradProcessors):
					(lpConfig.getSharedTraditionalCPs()-lpConfig.getSharedTraditionalCPNotInUse())==0?
							0:
							(lpConfig.getTradLPPercentOfUsableRCP()*(numberOfLCPs / (float)(lpConfig.getSharedTraditionalCPs()-lpConfig.getSharedTraditionalCPNotInUse())));
			break;
		}
		case 1: {
			int iflProcessors = Math.min(lpHost.iflCPs()-lpConfig.getDedicatedIFLLCPNotInUse(), lpConfig.getTotalIFLLCPsActive());
			percentOfUsableResource = lpMode==0?
					((iflProcessors)==0?0:numberOfLCPs / (float)iflProcessors):
					(lpConfig.getSharedIFLCPs()-lpConfig.getSharedIFLCPsNotInUse())==0?
							0:
							(lpConfig.getIFLLPPercentOfUsableRCP()*(numberOfLCPs / (float)(lpConfig.getSharedIFLCPs()-lpConfig.getSharedIFLCPsNotInUse()))); 

			break;
		}
		case 2: {
			int icfProcessors = Math.min(lpHost.icfCPs()-lpConfig.getDedicatedICFLCPNotInUse(), lpConfig.getTotalICFLCPsActived());
			percentOfUsableResource = lpMode==0?
					((icfProcessors)==0?0:numberOfLCPs / (float)icfProcessors):
					(lpConfig.getSharedICFCPs()-lpConfig.getSharedICFCPsNotInUse())==0?
							0:
							(lpConfig.getICFLPPercentOfUsableRCP()*(numberOfLCPs / (float)(lpConfig.getSharedICFCPs()-lpConfig.getSharedICFCPsNotInUse())));
								
			break;
		}
		case 3: {
			
			int zaapProcessors = Math.min(lpHost.zaapCPs()-lpConfig.getDedicatedZAAPLCPNotInUse(), lpConfig.getTotalZAAPLCPsActive());
			percentOfUsableResource = lpMode==0?
					((zaapProcessors)==0?0:numberOfLCPs / (float)zaapProcessors):
					(lpConfig.getSharedZAAPCPs()-lpConfig.getSharedZAAPCPNotInUse())==0?
							0:
					(lpConfig.getZAAPLPPercentOfUsableRCP()*(numberOfLCPs / (float)(lpConfig.getSharedZAAPCPs()-lpConfig.getSharedZAAPCPNotInUse())));  
			break;
		}
		case 4: {
			
			int ziipProcessors = Math.min(lpHost.ziipCPs()-lpConfig.getDedicatedZIIPLCPNotInUse(), lpConfig.getTotalZIIPLCPsActive());
			percentOfUsableResource = lpMode==0?
					((ziipProcessors)==0?0:numberOfLCPs / (float)ziipProcessors):
					(lpConfig.getSharedZIIPCPs()-lpConfig.getSharedZIIPCPsNotInUse())==0?
							0:
					(lpConfig.getZIIPLPPercentOfUsableRCP()*(numberOfLCPs / (float)(lpConfig.getSharedZIIPCPs()-lpConfig.getSharedZIIPCPsNotInUse()))); 
			break;
		}
		}
	}
	
	/**
	 * Compute the max ITRR adjustment of ZAAPs moved to CPs.  This is scaled by the LCPs of the partition,
	 * and assumes that all the ZAAP capacity is taken away from the capacity.
	 * @return the capacity potential of this partition within the combined group
	 */
	private float computeZAAPImpactOnAPartition(LPARDetail lpDetail)
	{
		// if the partition includes reference to a ZAAP based partition, it will not be a ZAAP at all
		LPARDetail associatedPartition = zaapPartition!=null?zaapPartition:parentPartition;
		
		LPFactorDetail ld = lpHost.lparFactorDetail();
		float combinedITRR = 0f;
		float totalCapacityForPartition = 0f;
		int books = deriveHighestBookFromFrontUsed();
		
		// get the number of LCPs associated with the IFL and its partition
		int associatedLCPs = associatedPartition.getNumberOfLCPs();
		float sluggedRatio = 1f;
		
		int powerSavingMode = lpHost.powerSavingMode();
		boolean powerSavingsView = lpHost.powerSavingsView();
		
		// derive the number of processors to solve for the control of ZAAP.  This is taking into account only
		// the active processors of the partitions in the group.
		int combinedCPs = lpDetail.getNumberOfLCPs()+associatedPartition.getNumberOfLCPs();
		
		// maximum number of GPs for the specific GP architecture
		String host = lpDetail.getPartitionType()==0?lpHost.generalPurposeProcessorModel():lpHost.iflProcessorModel();
		// When not interpolating, combinedCPs indexes this table directly, so it must lie within
		// the table for the chosen host.
		String[] lpcpu = LPCPU.findLPCPU(host);
		int maxGPs = LPCPU.findLPCPUMaxGPs(host);
		
		// see if we have to slugg down the GP based on the total LCPs in the group
		boolean interpolate = (combinedCPs>maxGPs)&&(lpDetail.partitionType==0);
		ProcessorDetail combinedProcessor;
		
		if (interpolate) {
			// derive the maximum model/processor
			String iflHost = lpHost.iflProcessorModel();
			String[] lpcpuIFL = LPCPU.findLPCPU(iflHost);

			String sluggedGPMaxModel = lpcpuIFL[maxGPs];
			ProcessorDetail slgProcessor = processors.findProcessor(sluggedGPMaxModel);
			
			// get the measured value for the maximum capacity processor
			float sluggedGPMaxCapacity = Math.abs(slgProcessor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView));
			
			// get the capacity of the SLUGG GP associated with the combined LCPs
			String sluggedGPCombinedModel = lpcpuIFL[combinedCPs];
			ProcessorDetail slg2Processor = processors.findProcessor(sluggedGPCombinedModel);
			float sluggedGPCombinedCapacity = Math.abs(slg2Processor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView));

			// For example, a combined-model ITRR of 12 against a max-model ITRR of 10 gives a
			// ratio of 1.2 on the GP max model.
			sluggedRatio = sluggedGPCombinedCapacity / sluggedGPMaxCapacity;

			combinedProcessor = processors.findProcessor(lpcpu[maxGPs]);
		} else {
			combinedProcessor = processors.findProcessor(lpcpu[combinedCPs]);
		}
			
		// As a worked example, with 4 LCPs in lpDetail and 2 associated for a GP partition,
		// combinedCPs is 6, the ratio is min(1, 4/6) = 0.667 and the fixed cost adjustment is 2/4
		// = 0.5. The ITRR is then multiplied by 1 + 0.667 * 0.5 * factor.
		float lpModeAdjHost = combinedProcessor.getEffectiveCapacity();
		
		// for the GP partition, the ZAAP impact is the numberofLCPS of the ZAAP
		int cps = (lpDetail.getPartitionType()==0)?associatedLCPs:combinedCPs-associatedLCPs;

		// set the zAAP ratio to the associated ZAAP or parent IFL partition
		float ratioOfZAAPToTotalLCPs = Math.min(1, (2*cps) / (float)combinedCPs);
		
		// fixed cost associated with each specialty processor, scaled by the minimum of LCPs associated with the partition
		float fixedCostAdjustment =  Math.min((float)lpDetail.getNumberOfLCPs(),  (float)associatedLCPs) / Math.max((float)lpDetail.getNumberOfLCPs(), (float)associatedLCPs);
		
		// compute the ITTR of the combinedProcessor, and scale this by the ratio of LCPs.  Keep in mind
		// that this is the combined workload of the IFL and its partition, that the ZAAP is attached too.
		combinedITRR = (float) Math.abs(combinedProcessor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView))
				* sluggedRatio
				/lpModeAdjHost;
		
		// add in the fixed cost adjustment for ZAAPs
		combinedITRR = combinedITRR* (1+ (ratioOfZAAPToTotalLCPs*(fixedCostAdjustment*ld.getZAAPFixedCostFactor(books))));
		
		// prorate the combinedITRR based on the number of LCPS
		totalCapacityForPartition = (combinedITRR / combinedCPs)*numberOfLCPs;
		
		// The group ITRR is prorated by this partition's numberOfLCPs, not lpDetail's. For
		// example, 6 combined CPs and 4 own LCPs keep 4/6 of it.
		return totalCapacityForPartition;
	}
	/**
	 * Compute the max ITRR adjustment of zIIPs moved to CPs.  This is scaled by the LCPs of the partition,
	 * and assumes that all the zIIP capacity is taken away from the capacity.
	 * @return the capacity potential of this partition within the combined group
	 */
	private float computeZIIPImpactOnAPartition(LPARDetail lpDetail)
	{
		// if the partition includes reference to a zIIP based partition, it will not be a zIIP at all
		LPARDetail associatedPartition = ziipPartition!=null?ziipPartition:parentPartition;
		LPFactorDetail ld = lpHost.lparFactorDetail();
		float combinedITRR = 0f;
		float totalCapacityForPartition = 0f;
		int books = deriveHighestBookFromFrontUsed();
		float cps = 0;
		
		// get the number of LCPs associated with the partition, including any SMT benefit
		float associatedLCPs = associatedPartition.getNumberOfLCPs()* (1 + (associatedPartition.smtBenefitUsed? associatedPartition.smtBenefit:0));
		float sluggedRatio = 1f;
		
		int powerSavingMode = lpHost.powerSavingMode();
		boolean powerSavingsView = lpHost.powerSavingsView();

		// This test uses this partition's own type, while the host model below is chosen by
		// lpDetail's type.
		boolean speedBoost = (partitionType == 0 && isSpeedBoost())?true:false;
	
		// derive the number of processors to solve for the control of zIIP.  This is taking into account only
		// the active processors of the partitions in the group.
		int combinedCPs = lpDetail.getNumberOfLCPs()+Math.round(associatedLCPs);
		
		// maximum number of GPs for the specific GP architecture
		String host = lpDetail.getPartitionType()==0?lpHost.generalPurposeProcessorModel():lpHost.iflProcessorModel();
		// The host is converted before both table lookups, so the model list and maxGPs come from
		// the same converted host.
		if (speedBoost) {
			host = convertHostForSpeedBoost(host);
		}
		String[] lpcpu = LPCPU.findLPCPU(host);
		int maxGPs = LPCPU.findLPCPUMaxGPs(host);
		
		// see if we have to slugg down the GP based on the total LCPs in the group
		boolean interpolate = (combinedCPs>maxGPs)&&(lpDetail.partitionType==0);
		ProcessorDetail combinedProcessor;
		
		if (interpolate) {
			// derive the maximum model/processor
			String iflHost = lpHost.iflProcessorModel();
			String[] lpcpuIFL = LPCPU.findLPCPU(iflHost);

			String sluggedGPMaxModel = lpcpuIFL[maxGPs];
			ProcessorDetail slgProcessor = processors.findProcessor(sluggedGPMaxModel);
			
			// get the measured value for the maximum capacity processor
			float sluggedGPMaxCapacity = Math.abs(slgProcessor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView));
			
			// get the capacity of the SLUGG GP associated with the combined LCPs
			String sluggedGPCombinedModel = lpcpuIFL[combinedCPs];
			ProcessorDetail slg2Processor = processors.findProcessor(sluggedGPCombinedModel);
			float sluggedGPCombinedCapacity = Math.abs(slg2Processor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView));

			sluggedRatio = sluggedGPCombinedCapacity / sluggedGPMaxCapacity;

			combinedProcessor = processors.findProcessor(lpcpu[maxGPs]);
		} else {
			combinedProcessor = processors.findProcessor(lpcpu[combinedCPs]);
		}
			
		float lpModeAdjHost = combinedProcessor.getEffectiveCapacity();
		
		// derive the zIIP impact
		cps = (lpDetail.getPartitionType()==0)?associatedLCPs:combinedCPs-associatedLCPs;

		// set the zIIP ratio to the associated zIIP or parent partition
		float ratioOfZIIPToTotalLCPs = Math.min(1, (2*cps) / (float)combinedCPs);
		
		// fixed cost associated with each specialty processor, scaled by the minimum of LCPs associated with the partition
		float fixedCostAdjustment =  Math.min(lpDetail.getNumberOfLCPs(),  associatedLCPs) / Math.max(lpDetail.getNumberOfLCPs(), associatedLCPs);
		
		// compute the ITTR of the combinedProcessor, and scale this by the ratio of LCPs.  Keep in mind
		// that this is the combined workload of the partition and the one the zIIP is attached to.
		combinedITRR = (float) Math.abs(combinedProcessor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView))
				* sluggedRatio
				/lpModeAdjHost;
		
		// add in the fixed cost adjustment for zIIPs
		combinedITRR = combinedITRR* (1+ (ratioOfZIIPToTotalLCPs*(fixedCostAdjustment*ld.getZIIPFixedCostFactor(books))));
		
		// prorate the combinedITRR based on the number of LCPS
		totalCapacityForPartition = (combinedITRR / combinedCPs)*numberOfLCPs;
		
		return totalCapacityForPartition;
	}
	
	/**
	 * Helper method to determine the highest book from front which is used by the reduced processor
	 * @return the zero based index of the highest book used
	 */
	private int deriveHighestBookFromFrontUsed()
	{
		int cps = lpConfig.totalGPZAAPZIIPRCPsUsed();

		LPFactorDetail ld = lpHost.lparFactorDetail();
		// booksRequired is only asked when at least one CP is used. A result of 3 books becomes
		// index 2, and zero CPs end at 0 after the clamp below.
		int highestBookFromFrontUsed = cps>0?ld.booksRequired(cps):0;
		
		// remove the first book, which is always used; never go below zero
		highestBookFromFrontUsed--;
		highestBookFromFrontUsed = highestBookFromFrontUsed<0?0:highestBookFromFrontUsed;
		
		return highestBookFromFrontUsed;
	}
	
	/**
	 * Adjust the starting capacity potential by the ZAAP and ZIIP impact, weighted by the offload percentages.
	 */
	private void adjustZAAPZIIPImpactOnCapacity()
	{
		float capacityPotential = 0f;
		
		// This branch needs both specialty partitions set and included in the study. Otherwise the
		// single-type branches below apply, and only type 0 partitions blend with an offload
		// percentage.
		if (getPartitionType()==0&&
				zaapPartition!=null&&zaapPartition.includeInStudy()&&
				ziipPartition!=null&&ziipPartition.includeInStudy()) {
			
			// These LCP counts weight the two blended potentials. For example, 2 zAAP and 6 zIIP
			// LCPs give weights 0.25 and 0.75.
			int associatedZAAPCPs = zaapPartition.getNumberOfLCPs();
			int associatedZIIPCPs = ziipPartition.getNumberOfLCPs(); 
			
			// An offload at or below 1 blends linearly from the actual potential toward the
			// adjusted ITRR, and above 1 the adjusted ITRR is used unchanged. For example, actual
			// 10, zaapAdjustedITRR 8 and offload 0.5 give 10 - 0.5 * 2 = 9.
			float zaapCapacityPotential = 
					percentZAAPOffload<=1?
						lpActualCapacityPotential - (percentZAAPOffload*(lpActualCapacityPotential-zaapAdjustedITRR)):
						zaapAdjustedITRR;
			float ziipCapacityPotential = 
					percentZIIPOffload<=1?
						lpActualCapacityPotential - (percentZIIPOffload*(lpActualCapacityPotential-ziipAdjustedITRR)):
						ziipAdjustedITRR;
			// weight each by its share of the specialty LCPs
			capacityPotential = zaapCapacityPotential*((float)associatedZAAPCPs/(float)(associatedZAAPCPs+associatedZIIPCPs))+
					ziipCapacityPotential*((float)associatedZIIPCPs/(float)(associatedZAAPCPs+associatedZIIPCPs));
		} else if (getPartitionType()==0&&
				zaapPartition!=null&&zaapPartition.includeInStudy()) {
			
			capacityPotential = zaapAdjustedITRR;
			// determine the percentage of ZAAP work reduced. if any
			capacityPotential =
					percentZAAPOffload<=1?
						lpActualCapacityPotential - (percentZAAPOffload*(lpActualCapacityPotential-capacityPotential)):
						capacityPotential;
			
		} else if (getPartitionType()==0&&
				ziipPartition!=null&&ziipPartition.includeInStudy()) {
			
			capacityPotential = ziipAdjustedITRR;
			capacityPotential =
					percentZIIPOffload<=1?
						lpActualCapacityPotential - (percentZIIPOffload*(lpActualCapacityPotential-capacityPotential)):
						capacityPotential;
			
		} else if (getPartitionType()==3) {
			
			capacityPotential = zaapAdjustedITRR;
			
		} else if (getPartitionType()==4) {
			
			capacityPotential = ziipAdjustedITRR;
			
		}
		
		// if lpActualCapacityPotential is 0, then capacity potential is based on ZAAP/ZIIP and will be zero after adjust
		float adjustment = lpActualCapacityPotential==0?0:(float)((float)capacityPotential/(float)lpActualCapacityPotential);
		// The offload effect is applied as a ratio against the non-HiperDispatch potential and
		// then scaled onto itrr. For example, an actual potential of 10, an adjusted potential of
		// 9 and an itrr of 6 give 6 * 0.9 = 5.4.
		finalStartingCapacityPotential =
				itrr*adjustment;
	}
	
	/**
	 * Compute the time impact of LPAR management time on the capacity.
	 */
	private void computeLPARManagementTime(ProcessorDetail processor)
	{
		computeIndividualPoolLPARManagementTime();
	}
	
	/**
	 * A switch statement specific to the partition types
	 */
	private void computeIndividualPoolLPARManagementTime()
	{
		// A partition that is active but not IPL'd carries no management time, and it returns
		// before the pool switch.
		if (isActiveButNotIPLd()){
			lmManagementTimeCost = 0;
			return;
		}
			
		switch (partitionType) {
		
		case 0: {
		
			lmManagementTimeCost = lpMode==0? 
				lpConfig.getTradDedLPARManagementTime():
				lpConfig.getTradShrLPARManagementTime();
				
			break;
		}
		case 1: {
			lmManagementTimeCost = lpMode==0? 
				lpConfig.getIFLDedLPARManagementTime():
				lpConfig.getIFLShrLPARManagementTime();
				
			break;
		}
		case 2: {
			lmManagementTimeCost = lpMode==0? 
				lpConfig.getICFDedLPARManagementTime():
				lpConfig.getICFShrLPARManagementTime();
				
			break;
		}
		
		case 3: {
			lmManagementTimeCost = lpMode==0?
					lpConfig.getZAAPDedLPARManagementTime():
					lpConfig.getZAAPShrLPARManagementTime();
			break;
		}
		
		case 4: {
			lmManagementTimeCost = lpMode==0?
					lpConfig.getZIIPDedLPARManagementTime():
					lpConfig.getZIIPShrLPARManagementTime();
			break;
		}

		}
		
	}
	
	/**
	 * Compute the N-way inclusion cost on a per partition basis, comparing the single CP capacity of the
	 * partition with the single CP capacity of the host.
	 */
	private void computeNWayCost()
	{
		// A zero capacity skips the division by lpSingleCP, which would otherwise be zero.
		if (lpCapacityPotential==0) {
			nWayInclusion = 0;
			return;
		}
		
		// one CPU
		float lpSingleCP = lpCapacityPotential / numberOfLCPs;
		int cps = hostCPs();
		float hostSingleCP = itrrf / cps;
		// The ratio compares host and partition single-CP capacity. A positive result is clamped
		// to zero below, so only a nonpositive term survives. The z16-or-later table is tested
		// first, then the multithread table, then the oldest.
		float ratio = hostSingleCP / lpSingleCP;
		// the factor table depends on the processor family
		nWayInclusion = FamilyKeys.z16OrLater(lpHost.familyKey())?-((1-ratio)*NWFactors.nwFactor3(LPWKLD.nwayInclusionColumn(workload), cps)):
				(FamilyKeys.supportsMultiThread(lpHost.familyKey())?-((1-ratio)*NWFactors.nwFactor2(LPWKLD.nwayInclusionColumn(workload), cps)):-((1-ratio)*NWFactors.nwFactor1(LPWKLD.nwayInclusionColumn(workload), cps)));
		// the inclusion is never positive
		nWayInclusion = Math.min(0, nWayInclusion);
	}
	
	/**
	 * Compute the time impact of cross-book cost, on a per partition basis.  This needs to take
	 * into account the pool that the partition is owned by.
	 */
	private void computeUnreferencedBookCost(ProcessorDetail processor)
	{
		computeIndividualPoolUnreferencedBookCost();
	}
	
	/**
	 * Compute the time impact of cross-book cost, on a per partition basis.  This needs to take
	 * into account the pool that the partition is owned by.
	 */
	private void computeIndividualPoolUnreferencedBookCost()
	{
		LPFactorDetail ld = lpHost.lparFactorDetail();
		int booksRequired = 0;
		// Both counts are reduced to books beyond the first, so 3 installed becomes 2 and 0 stays
		// 0.
		int booksInstalled = (lpHost.booksInstalled()>0? lpHost.booksInstalled()-1:0);
		
		switch (partitionType) {
		
		case 0: {
			
			booksRequired = lpConfig.getTraditionalPoolBooksRequired()>0?lpConfig.getTraditionalPoolBooksRequired()-1:0;
			break;
		}
		case 1: {
			booksRequired = lpConfig.getIFLPoolBooksRequired()>0?lpConfig.getIFLPoolBooksRequired()-1:0;
			break;
		}
		case 2: {
			booksRequired = lpConfig.getICFPoolBooksRequired()>0?lpConfig.getICFPoolBooksRequired()-1:0;
			break;
		}
		
		case 3: {
			booksRequired = lpConfig.getZAAPPoolBooksRequired()>0?lpConfig.getZAAPPoolBooksRequired()-1:0;
			break;
		}
		
		case 4: {
			booksRequired = lpConfig.getZIIPPoolBooksRequired()>0?lpConfig.getZIIPPoolBooksRequired()-1:0;
			break;
		}
		
		}
		
		// The cost moves from the scaled minimum toward the scaled maximum as
		// workloadAdjustmentFactor goes from 0 to 1. For example, min 1, max 3 and multiplier 0.5
		// give 0.5 + 1.0 * factor.
		float xBookMultiplier = ld.crossBookMultiplier(booksRequired, booksInstalled);
		float minimum = ld.getCrossbookMin() * xBookMultiplier;
		float delta = ld.getCrossbookMax() * xBookMultiplier - minimum;
		
		// With no books installed the cost is zero whatever the multiplier returned.
		if (lpHost.booksInstalled() > 0) {
			crossBookCost =  minimum + delta * workloadAdjustmentFactor;
		} else {
			crossBookCost = 0;
		}
		
	}
	
}
