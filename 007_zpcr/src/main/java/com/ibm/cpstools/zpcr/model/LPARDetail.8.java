package com.ibm.cpstools.zpcr.model;
import java.beans.PropertyChangeListener;

public class LPARDetail implements PropertyChangeListener, Cloneable
{
	public int partitionType;
	/**
	 * -1 marks that no partition of this kind is linked; the matching LPARDetail reference is read
	 * only when the key is not -1.
	 */
	protected int zaapKey =-1;
	protected int ziipKey =-1;
	protected int iflKey =-1;
	protected int icfKey =-1;
	protected int parentKey=-1;
	
	protected SCPDetail scp;
	protected ProcessorDetail projectedProcessor;
	protected ProcessorDetail cp3kProjectedProcessor;
	protected int numberOfCPs;
	protected String workload;
	protected int lpMode=1;
	protected int numberOfLCPs =1;
	protected int shareWeight =100;
	protected boolean hardCapped;
	protected boolean absCappingUsed=false;
	public boolean smtBenefitUsed=false;
	protected boolean includeInStudy=true;
	protected float netLPCapacity;
	protected float lcpsOfUsableRCPs;
	protected float weightPercent;
	protected float absCapMaxPercent;
	protected float minsOfMaxs;
	protected float percentWeightUsable;
	protected boolean relativeWeightMet;
	protected float capacityAdjustment1;
	protected float capacityAdjustment2;
	protected float capacityAdjustment3;
	protected float capacitySharePool;
	protected float capacityPerWeight;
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
	private LPARDetail icfPartition;
	private LPARDetail parentPartition;

	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	private Processors processors;	
	
	protected float calcIndividualPoolAdjustment1()
	{
		/*
		 * weightPass and unusedpercentPass select the pass column of the
		 * uncapped-weight and unused-percent tables.
		 */
		int weightPass=0;
		int unusedpercentPass=0;
		
		boolean ziipBoost = ((partitionType==4) && isZIIPBoost());
		if (isActiveButNotIPLd())
		{
			capacityAdjustment1=0f;
			relativeWeightMet=false;
		}
		else if ((!ziipBoost && this.hardCapped)||(this.weightPercent>=this.lcpsOfUsableRCPs)||(absCapMaxPercent>0.0&&this.weightPercent>=absCapMaxPercent))
		{
			capacityAdjustment1=percentWeightUsable;
			relativeWeightMet=false;
		}
		else
		{
			// Adds this partition's share of the pass-0 unused percent, bounded by the smaller of
			// lcpsOfUsableRCPs and minsOfMaxs. Example: 20 + 30 * 100 / 300 = 30, cut to 25 if
			// lcpsOfUsableRCPs is 25.
			capacityAdjustment1=Math.min(Math.min(this.lcpsOfUsableRCPs,this.minsOfMaxs),percentWeightUsable + this.lpConfig.unusedPercentWeights[this.partitionType][unusedpercentPass] * this.shareWeight / this.lpConfig.weightNotCapped[this.partitionType][weightPass]);
			relativeWeightMet=true;
		}
		return capacityAdjustment1;
	}
	
	protected int calcWeightMet2()
	{
		boolean iAmCapped = false;
		float ca1 = this.capacityAdjustment1 + 0.0000001f;
		boolean ziipBoost = ((partitionType==4) && isZIIPBoost());
		// This capped test must match the one in calcIndividualPoolAdjustment2, so a partition
		// that contributes weight 0 here is the same one whose adjustment is frozen there.
		if ((!ziipBoost && this.hardCapped)||(ca1>=this.lcpsOfUsableRCPs)||(absCapMaxPercent>0.0&&ca1>=absCapMaxPercent))
		{
			iAmCapped = true;
	   	}
	
		// A capped partition contributes weight 0; an uncapped one contributes its full
		// shareWeight.
		if (iAmCapped)
			return(0);
		else
			return(this.shareWeight);	
		
	}
	
	protected float calcIndividualPoolAdjustment2()
	{
		/*
		 * weightPass and unusedpercentPass select the pass column of the
		 * uncapped-weight and unused-percent tables.
		 */
		int unusedpercentPass=1;
		int weightPass=1;
		
		float ca1 = this.capacityAdjustment1 + 0.0000001f;
		boolean ziipBoost = ((partitionType==4) && isZIIPBoost());
		if ((!ziipBoost && this.hardCapped)||(ca1>=this.lcpsOfUsableRCPs)||(absCapMaxPercent>0.0&&ca1>=absCapMaxPercent))
			capacityAdjustment2=capacityAdjustment1;
		else
			capacityAdjustment2=Math.min(Math.min(this.lcpsOfUsableRCPs,this.minsOfMaxs),this.capacityAdjustment1 + this.lpConfig.unusedPercentWeights[this.partitionType][unusedpercentPass] * this.shareWeight / this.lpConfig.weightNotCapped[this.partitionType][weightPass]);
		return(capacityAdjustment2);
	}
	
	protected int calcWeightMet3()
	{
		boolean iAmCapped = false;
		float ca2 = this.capacityAdjustment2 + 0.0000001f;
		boolean ziipBoost = ((partitionType==4) && isZIIPBoost());
		if ((!ziipBoost && this.hardCapped)||(ca2>=this.lcpsOfUsableRCPs)||(absCapMaxPercent>0.0&&ca2>=absCapMaxPercent))
		{
			iAmCapped = true;
	   	}
		if (iAmCapped)
			return(0);
		else
			return(this.shareWeight);	
		
	}
	
	protected float calcIndividualPoolAdjustment3()
	{
		/*
		 * weightPass and unusedpercentPass select the pass column of the
		 * uncapped-weight and unused-percent tables.
		 */
		int unusedpercentPass=2;
		int weightPass=2;
		float ca2 = this.capacityAdjustment2 + 0.0000001f;
		
		boolean ziipBoost = ((partitionType==4) && isZIIPBoost());

		if ((!ziipBoost && this.hardCapped)||(ca2>=this.lcpsOfUsableRCPs)||(absCapMaxPercent>0.0&&ca2>=absCapMaxPercent))
			capacityAdjustment3=capacityAdjustment2;
		else
		{
			// Guards the division for the case where no uncapped weight is left in pass 2
			// (weightNotCapped is zero).
			capacityAdjustment3=Math.min(Math.min(this.lcpsOfUsableRCPs,this.minsOfMaxs),(this.lpConfig.weightNotCapped[this.partitionType][weightPass] == 0) ? 0 : this.capacityAdjustment2 + this.lpConfig.unusedPercentWeights[this.partitionType][unusedpercentPass] 
					* this.shareWeight / this.lpConfig.weightNotCapped[this.partitionType][weightPass]);
		}		
		// the relative weight is met when the final adjustment reaches the weight percent, within a small tolerance
		if (capacityAdjustment3 + 0.000499f < this.weightPercent)
			this.relativeWeightMet = false;
		else
			this.relativeWeightMet=true;
		return(capacityAdjustment3);
	}

	
	
	/**
	 * Reads capacityAdjustment3, so the three pool-adjustment passes must run first. A valid, used
	 * SMT benefit is applied last and replaces both min and max.
	 */
	protected void calcProjectedCapacityAvailable()
	{
		/*
		 * calculate the various capacities that each lpar might achieve.
		 */
		initUncappedMaxCapacity();
		boolean ziipBoost = ((partitionType==4) && isZIIPBoost());
		// lpMode 0 gets the whole net capacity as both minimum and maximum.
		if (this.lpMode==0)
		{
			this.maxCapacity=this.netLPCapacity;
			this.minCapacity=this.maxCapacity;
		}
		else
		{
			// Example: net 1000 over 50 usable RCPs gives 20 per unit; with capacityAdjustment3 at
			// 25 the minimum is 500. Zero usable RCPs gives 0.
			capacitySharePool = this.lcpsOfUsableRCPs==0 ? 0 : this.netLPCapacity/this.lcpsOfUsableRCPs;
			capacityPerWeight = capacitySharePool * capacityAdjustment3;
			minCapacity = (capacityPerWeight);
			if ((!ziipBoost && this.hardCapped)) {
			// for lpars that cannot get shared unused percents due to a hard cap
				maxCapacity  = (capacityPerWeight);
				if (this.validateABSCapping())
				{
					if (this.absCappingUsed)
					{
						// A hard-capped partition can only be lowered further by a used absolute
						// cap, never raised.
						maxCapacity = Math.min(this.maxCapacity,absCappingMaxCapacity);
					}
				}
			}
			else if (!ziipBoost && this.validateABSCapping())
			{
				if (this.absCappingUsed)
				{
					maxCapacity = absCappingMaxCapacity;
					// When the absolute-capping input is too low, the minimum is pulled down to
					// the capped maximum.
					if (getABSCappingInputTooLow())
						minCapacity=maxCapacity;
				}
				else
				{
					maxCapacity = this.netLPCapacity;
				}
			}
			else
			{
				maxCapacity=this.netLPCapacity;
			}
		}
		if(validateSMTBenefit())
		{
			if (this.smtBenefitUsed)
			{
				maxCapacity=this.smtMaxCapacity;
				minCapacity=this.smtMinCapacity;
			}
			
		}
		calcLCPCounts();
	}
	
protected void initUncappedMaxCapacity()
	{
		// Both uncapped maximums start at the full net capacity before any capping is applied.
		uncappedMaxCapacity=netLPCapacity;
		uncappedSMTMaxCapacity=netLPCapacity;
		return;
	}
		
	private void findProjectedProcessor()
	{
		String targetProcessor = "";
		String processorName="";
		String cp3kProcessorName="";
		switch (this.partitionType)
		{
			case 0:
				targetProcessor = this.lpHost.generalPurposeProcessorModel();
				// Speed boost changes the model only for general-purpose partitions.
				if (isSpeedBoost()){
					targetProcessor = convertHostForSpeedBoost(targetProcessor);
				}
				// The usable CP count is the host count minus dedicated LCPs that are not in use.
				this.numberOfCPs = this.lpHost.generalPurposeCPs()
						- this.lpConfig.getDedicatedTraditionalLCPNotInUse();
				break;
			case 1:
				targetProcessor = this.lpHost.iflProcessorModel();
				this.numberOfCPs = this.lpHost.iflCPs()
						- this.lpConfig.getDedicatedIFLLCPNotInUse();
				break;
			case 2:
				targetProcessor = this.lpHost.iflProcessorModel();
				this.numberOfCPs = this.lpHost.icfCPs()
						- this.lpConfig.getDedicatedICFLCPNotInUse();
				break;
			case 3:
				targetProcessor = this.lpHost.iflProcessorModel();
				this.numberOfCPs = this.lpHost.zaapCPs()
						- this.lpConfig.getDedicatedZAAPLCPNotInUse();
				break;
			case 4:
				targetProcessor = this.lpHost.iflProcessorModel();
				this.numberOfCPs = this.lpHost.ziipCPs()
						- this.lpConfig.getDedicatedZIIPLCPNotInUse();
				break;
			default:
				break;
		}
		
		String [] lpcpu = LPCPU.findLPCPU(targetProcessor);	
		if (lpcpu != null)
		{
			// The table is indexed by LCP count, so numberOfLCPs must be at least 1 and below the
			// table length. The cp3k processor uses the entry one LCP lower.
			processorName=lpcpu[this.numberOfLCPs];
			cp3kProcessorName=lpcpu[this.numberOfLCPs-1];
		}
		projectedProcessor = processors.findProcessor(processorName);
		cp3kProjectedProcessor = processors.findProcessor(cp3kProcessorName);
	}
	
	private boolean checkMaxLCPs(int lcps)
	{
		String os = scp.getVersion();
		boolean rc = true;
		int maxLCPsAllowed = scp.getMaxLCPs(lpHost.familyName(),smtBenefitUsed);
		String scpName;
		try{
			// The OS name is the text before the first space. With no space, indexOf gives -1,
			// substring throws, and the whole version string is used.
			scpName = os.substring(0,os.indexOf(" "));
		}
		catch(Exception e){
			scpName = os;
		}
		//Check Linux LCPs
		if(scpName.equals("Linux")){
			// numberOfLCPs changes only when lcps fits the available CPs for this type and mode;
			// otherwise the previous count stays.
			if (partitionType==0&&lcps>0&&lpMode==1 && lcps<=lpConfig.getAvailableTraditionalCPs(false)){
				numberOfLCPs = lcps;
			}
			else if (partitionType==0&&lcps>0&&lpMode==0 && lcps<=lpConfig.getAvailableTraditionalCPs(true))
				numberOfLCPs = lcps;
			else if ((partitionType==1||partitionType==2)&&lpMode==1 && lcps>0&&lcps<=lpConfig.getAvailableIFLCPs(false))
				numberOfLCPs = lcps;
			else if ((partitionType==1||partitionType==2)&&lpMode==0 && lcps>0&&lcps<=lpConfig.getAvailableIFLCPs(true))
				numberOfLCPs = lcps;
			//If maxLCPs is > 0 (known) and LCPs is greater than maxLCPs
			if (rc && LPWKLD.maxLCPs(workload) > 0 && lcps > LPWKLD.maxLCPs(workload)) {
				// Going over the limit resets the count to 1 and returns false.
				numberOfLCPs = 1;
				buildMaxLCPMessage(lcps, true);
				rc = false;
			} else if (!rc) { //if not valid LCPs
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
		}//Check zAware LCPs
		else if(scpName.equals("zAware")){
			if (partitionType==0&&lcps>0&&lpMode==1 && lcps<=lpConfig.getAvailableTraditionalCPs(false)){
				numberOfLCPs = lcps;
			}
			else if (partitionType==0&&lcps>0&&lpMode==0 && lcps<=lpConfig.getAvailableTraditionalCPs(true))
				numberOfLCPs = lcps;
			else if ((partitionType==1||partitionType==2)&&lpMode==1 && lcps>0&&lcps<=lpConfig.getAvailableIFLCPs(false))
				numberOfLCPs = lcps;
			else if ((partitionType==1||partitionType==2)&&lpMode==0 && lcps>0&&lcps<=lpConfig.getAvailableIFLCPs(true))
				numberOfLCPs = lcps;
			//If maxLCPs is > 0 (known) and LCPs is greater than maxLCPs
			if (rc && LPWKLD.maxLCPs(workload) > 0 && lcps > LPWKLD.maxLCPs(workload)) {
				numberOfLCPs = 1;
				buildMaxLCPMessage(lcps, true);
				rc = false;
			} else if (!rc) { //if not valid LCPs
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
		}
		else if(scpName.equals("zACI"))
		{
			if (partitionType==0&&lcps>0&&lpMode==1 && lcps<=lpConfig.getAvailableTraditionalCPs(false)){
				numberOfLCPs = lcps;
			}
			else if (partitionType==0&&lcps>0&&lpMode==0 && lcps<=lpConfig.getAvailableTraditionalCPs(true))
				numberOfLCPs = lcps;
			else if ((partitionType==1||partitionType==2)&&lpMode==1 && lcps>0&&lcps<=lpConfig.getAvailableIFLCPs(false))
				numberOfLCPs = lcps;
			else if ((partitionType==1||partitionType==2)&&lpMode==0 && lcps>0&&lcps<=lpConfig.getAvailableIFLCPs(true))
				numberOfLCPs = lcps;
			//If we have too many CPUs allocated
			if (rc && lcps>maxLCPsAllowed) {
				numberOfLCPs = 1;
				buildMaxLCPMessage(lcps, true);
				rc = false;
			}
			else if (!rc) {
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
		}//Check SSC LCPs
		else if(scpName.equals("SSC")){

			if (partitionType==0&&lcps>0&&lpMode==1 && lcps<=lpConfig.getAvailableTraditionalCPs(false)){
				numberOfLCPs = lcps;
			}
			else if (partitionType==0&&lcps>0&&lpMode==0 && lcps<=lpConfig.getAvailableTraditionalCPs(true))
				numberOfLCPs = lcps;
			else if ((partitionType==1||partitionType==2)&&lpMode==1 && lcps>0&&lcps<=lpConfig.getAvailableIFLCPs(false))
				numberOfLCPs = lcps;
			else if ((partitionType==1||partitionType==2)&&lpMode==0 && lcps>0&&lcps<=lpConfig.getAvailableIFLCPs(true))
				numberOfLCPs = lcps;
			//If we have too many CPUs allocated
			if (rc && lcps>maxLCPsAllowed) {
				numberOfLCPs = 1;
				buildMaxLCPMessage(lcps, true);
				rc = false;
			}
			else if (!rc) {
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
		}
		else if (scpName.startsWith("z/VM")) {
			if (partitionType==0&&lcps>0&&lpMode==1 && lcps<=lpConfig.getAvailableTraditionalCPs(false))
				numberOfLCPs = lcps;
			else if (partitionType==0&&lcps>0&&lpMode==0 && lcps<=lpConfig.getAvailableTraditionalCPs(true))
				numberOfLCPs = lcps;
			//include zero values
			else if ((partitionType==3&&lcps>=0&&lpMode==1 && lcps<=lpConfig.getAvailableZAAPCPs(false)))
				numberOfLCPs = lcps;
			else if ((partitionType==3&&lcps>=0&&lpMode==0 && lcps<=lpConfig.getAvailableZAAPCPs(true)))
				numberOfLCPs = lcps;
			else if ((partitionType==4&&lcps>=0&&lpMode==1 && lcps<=lpConfig.getAvailableZIIPCPs(false)))
				numberOfLCPs = lcps;
			else if ((partitionType==4&&lcps>=0&&lpMode==0 && lcps<=lpConfig.getAvailableZIIPCPs(true)))
				numberOfLCPs = lcps;
			else if ((partitionType==1&&lcps>=0&&lpMode==1 && lcps<=lpConfig.getAvailableIFLCPs(false)))
				numberOfLCPs = lcps;
			else if ((partitionType==1&&lcps>=0&&lpMode==0 && lcps<=lpConfig.getAvailableIFLCPs(true)))
				numberOfLCPs = lcps;
			else if (partitionType==2 && lpMode==1 && lcps>0 && lcps<=lpConfig.getAvailableICFCPs(false))
				numberOfLCPs = lcps;
			else if (partitionType==2 && lpMode==0 && lcps>0 && lcps<=lpConfig.getAvailableICFCPs(true))
				numberOfLCPs = lcps;
			//If we have too many CPUs allocated
			if (rc && lcps>maxLCPsAllowed) {
				numberOfLCPs = 1;
				buildMaxLCPMessage(lcps, true);
				rc = false;
			}
			else if (!rc) {
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
		}
		else if (scpName.startsWith("z/OS")) {
			if (partitionType==0&&lcps>0&&lpMode==1 && lcps<=lpConfig.getAvailableTraditionalCPs(false))
				numberOfLCPs = lcps;
			else if (partitionType==0&&lcps>0&&lpMode==0 && lcps<=lpConfig.getAvailableTraditionalCPs(true))
				numberOfLCPs = lcps;
			else if ((partitionType==3&&lcps>=0&&lpMode==1 && lcps<=lpConfig.getAvailableZAAPCPs(false)))
				numberOfLCPs = lcps;
			else if ((partitionType==3&&lcps>=0&&lpMode==0 && lcps<=lpConfig.getAvailableZAAPCPs(true)))
				numberOfLCPs = lcps;
			else if ((partitionType==4&&lcps>=0&&lpMode==1 && lcps<=lpConfig.getAvailableZIIPCPs(false)))
				numberOfLCPs = lcps;
			else if ((partitionType==4&&lcps>=0&&lpMode==0 && lcps<=lpConfig.getAvailableZIIPCPs(true)))
				numberOfLCPs = lcps;


			
			// For z/OS, general-purpose partitions are checked against the SCP limit without a
			// message. zAAP and zIIP partitions are checked against their own SCP maximums.
			if (rc&&lcps>maxLCPsAllowed&&partitionType==0) {
				numberOfLCPs = 1;
				rc=false;
			}else if(rc&&partitionType==3&&lcps>scp.getMaxZAAPsAllowed()){
				buildMaxLCPMessage(lcps, false);
				rc=false;
			}else if(rc&&partitionType==4&&lcps>scp.getMaxZIIPsAllowed()){
				buildMaxLCPMessage(lcps, false);
				rc=false;
			}else if (!rc) {
				buildMaxLCPMessage(lcps, false);
				rc=false;
			}
		}
		else if(scpName.equals("CFCC")){

			// CFCC accepts only ICF partitions (type 2).
			if (partitionType==2&&lpMode==1&&lcps>0&&lcps <=lpConfig.getAvailableICFCPs(false))
				numberOfLCPs = lcps;
			else if (partitionType==2&&lpMode==0&&lcps>0&&lcps <= lpConfig.getAvailableICFCPs(true))
				numberOfLCPs = lcps;
			if (rc && lcps > maxLCPsAllowed) {
				numberOfLCPs = 1;
				buildMaxLCPMessage(lcps, true);
				rc = false;
			}
			else if (!rc) { //if not valid LCPs
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
		}
		
		
		// An unrecognised OS name leaves numberOfLCPs unchanged and returns true.
		return rc;
	}	
	
	/**
	 * A general-purpose partition counts its own LCPs plus those of its included linked
	 * partitions. A specialty partition with a parent counts the parent and associated LCPs.
	 */
	private boolean checkMaxSCPLCPs() {
		int maxLCPsAllowed = scp.getMaxLCPs(lpHost.familyName(),smtBenefitUsed);
		int lcps;
		switch (partitionType){
			case 0:
				lcps = numberOfLCPs;
				lcps = lcps + getZAAPZIIPIFLICFLCPs();
				break;
			case 1:
				if (parentPartitionPresent())
					lcps = getParentAndAssociatedLCPs();
				else
					lcps = numberOfLCPs;
				break;
			case 2:
				if (parentPartitionPresent())
					lcps = getParentAndAssociatedLCPs();
				else
					lcps = numberOfLCPs;
				break;
			case 3:
				if (parentPartitionPresent())
					lcps = getParentAndAssociatedLCPs();
				else
					lcps = numberOfLCPs;
				break;
			case 4:
				if (parentPartitionPresent())
					lcps = getParentAndAssociatedLCPs();
				else
					lcps = numberOfLCPs;
				break;
			default:
				lcps = numberOfLCPs;
				break;
		}

		return lcps <= maxLCPsAllowed;
	}
	/**
	 * A key of -1 means no linked partition. Linked partitions outside the study add 0.
	 */
	private int getZAAPZIIPIFLICFLCPs(){
		int lcps=0;
		if (zaapKey!=-1)
		{
			LPARDetail zaap=zaapPartition;
			lcps += zaap.includeInStudy() ? zaap.getNumberOfLCPs() : 0;
		}
		if (ziipKey!=-1)
		{
			LPARDetail ziip=ziipPartition;
			lcps += ziip.includeInStudy() ? ziip.getNumberOfLCPs() : 0;
		}
		if (iflKey!=-1)
		{
			LPARDetail ifl=iflPartition;
			lcps += ifl.includeInStudy() ? ifl.getNumberOfLCPs() : 0;
		}
		if (icfKey!=-1)
		{
			LPARDetail icf=icfPartition;
			lcps+=icf.includeInStudy() ? icf.getNumberOfLCPs() : 0;
		}
		return lcps;
	}
	/**
	 * The parameter shadows the field. A general-purpose partition drops itself and every linked
	 * partition from the study. A specialty partition is dropped, together with its parent, only
	 * when a parent is linked. Other types are left as they are.
	 */
	private void forceZAAPZIIPIFLICFGPInclude(int partitionType)
	{
		switch (partitionType)
		{
			case 0:
				includeInStudy=false;
				if (zaapKey!=-1)
				 	this.zaapPartition.setIncludeInStudyDuringLoad(false);
				if (ziipKey!=-1)
					this.ziipPartition.setIncludeInStudyDuringLoad(false);
				if (iflKey!=-1)
					this.iflPartition.setIncludeInStudyDuringLoad(false);
				if (icfKey!=-1)
					this.icfPartition.setIncludeInStudyDuringLoad(false);
				break;
			case 1:
				if (parentKey!=-1){
					includeInStudy=false;
					parentPartition.setIncludeInStudyDuringLoad(false);
				}
				break;
			case 2:
				if (parentKey!=-1){
					includeInStudy=false;
					parentPartition.setIncludeInStudyDuringLoad(false);
				}
				break;
			case 3:
				if (parentKey!=-1){
					includeInStudy=false;
					parentPartition.setIncludeInStudyDuringLoad(false);
				}
				break;
			case 4:
				if (parentKey!=-1){
					includeInStudy=false;
					parentPartition.setIncludeInStudyDuringLoad(false);
				}
				break;
		}
    }
}
