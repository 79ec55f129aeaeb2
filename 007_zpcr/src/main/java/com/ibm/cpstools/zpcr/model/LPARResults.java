/*
 * Turns one set of LPAR inputs into a flat, per-partition table of results plus pool-level
 * capacity totals. The main constructor fetches the study's basic-mode LPAR configuration and
 * resets it. It loads the host engine counts and one LPARDetail per input partition, lets the
 * configuration recompute its totals, and then copies each partition's figures back into parallel
 * arrays indexed by partition position. The arrays, the pool sums and the management-time table
 * are filled once, so the getters return values fixed at construction.
 */
package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;

/**
 * LPARResults - This class stores the results of an LPAR study.
 * 
 */
public class LPARResults {
	protected String hostModel;
	protected String suggestedHostModel;
	protected int		[] lpNumber;
	protected String[] lpMode;
	protected int		  [] numberOfLCPs;	
	protected int		  [] assignedWeight;
	protected float		[] shrWeightPercent;
	protected boolean	[] capping;
	protected float 	[] absCapping; // absolute hard capping in terms of CP's   
	protected float		[] maxCapacity;
	protected float		[] minCapacity;
	protected float		[] zaapMaxCapacity;         
	protected float		[] zaapMinCapacity;
	protected float		[] cp3kIRDCapacityRatio; 
	protected int		  [] parentKey;           
	protected float           traditionalPoolCapacity;
	protected float		      zaapPoolCapacity;       
	protected float       ziipPoolCapacity;       
	protected float       iflPoolCapacity;        
	protected float       icfPoolCapacity;
	protected float       iflICFPoolCapacity;     
	protected float				  overallCECCapacity;
	protected float				  overallCP3KIRDCapacityRatio;
	protected float   [][]	  lparManagementTime;
	protected int		  [] 		rc;
	
	
	private  LPARConfigurations  lpConfigurations;
	private  LPARConfig          lpConfig;
	private  LPARHostDetail      lpHost;

	static final String copyright(){return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.cpstools.zpcr\n"+
			"(C) Copyright Example Vendor 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";}

	/**
	 * Builds an empty result with one-element arrays and empty model names. No configuration is
	 * touched, so lpConfig and lparManagementTime stay null and getLPARManagementTime must not be
	 * called on this object.
	 */
	public LPARResults(int rc) {    // empty results, no LPAR configuration is built
		initialize(1);  // initialize all arrays
		hostModel          = "";
		suggestedHostModel = "";
	}
	
	
	/**
	 * Order matters here: the configuration must be reset and its host set before partitions are
	 * added, and updateTotals must run after the last partition so that storeResults reads final
	 * capacities.
	 */
	public LPARResults(LPARInputs lp, Processors processors, Study study, int view) {
		lpConfigurations = study.lparConfigurations();  // pointer to LPAR configurations structure of current study
		buildLPARConfig(lp,processors,study,view);     
		buildLPARDetail(lp);
		lpConfig.updateTotals();  // update calculated  capacity figures now all partitions have been defined
		suggestedHostModel = "";  // no suggested host model
		storeResults();
	}
	
	
	/**
	 * Reuses the study's single basic-mode configuration, so clearing partitions discards whatever
	 * a previous study run left there. The host's total engine count is the sum of all five engine
	 * types; for example, 4 GP + 1 zAAP + 1 zIIP + 2 IFL + 0 ICF gives 8.
	 */
	private void buildLPARConfig(LPARInputs lp, Processors p, Study study, int view) {
		lpConfig = lpConfigurations.basicModeLPARConfig();
		lpConfig.setTableView(view);
		lpConfig.clearAllPartitions();
		lpHost = lpConfig.lpHost();
		lpHost.setHostProcessorModel(lp.targetFamilyName,lp.targetProcessor,lp.traditionalCPs+lp.zaaps+lp.ziips+lp.ifls+lp.icfs);
		lpHost.setNumberOfGeneralPurposeCPs(lp.traditionalCPs);
		lpHost.setNumberOfZAAPCPs(lp.zaaps);
		lpHost.setNumberOfZIIPCPs(lp.ziips);
		lpHost.setNumberOfIFLCPs(lp.ifls);
		lpHost.setNumberOfICFCPs(lp.icfs);
		lpHost.setPowerSavingsView(lp.powerSavingsView);
		
		hostModel = lp.targetProcessor;
	}

	
	private void buildLPARDetail(LPARInputs lpIN) {
		LPARDetail lp;
		// Sized from the input count; storeResults later overwrites entries for general purpose
		// partitions but does not reallocate this array.
		parentKey = new int[lpIN.partitions];
		for(int i=0;i<lpIN.partitions;i++) {
			lp = new LPARDetail(lpIN.study, lpConfig, lpIN.type[i]);    // lpar detail constructor called with lpar configuration as owner object
			lp.setSCP  	(lpIN.scp[i]		);
			lp.setWorkload(lpIN.workloadName[i]);
			lp.setShareWeight(lpIN.weight[i]	);
			lp.setLPMode (getLPMode(lpIN.lpMode[i]));
			lp.setNumberOfLCPs(lpIN.numberOfLCPs[i],false);
			lp.setUnParkedCPs(lpIN.unparked[i]);                                                 //  number of un-parked CP's assigned to partition           
			// The flag is sticky: a partition with every CP unparked keeps the current value, so
			// once any partition sets it to true it stays true. For example, 4 LCPs with 3
			// unparked sets it.
			lpConfig.setParkedEnginesPresent(lpIN.unparked[i]!=lpIN.numberOfLCPs[i]? true:       // indicate if any partition has parked CP's
																						lpConfig.parkedEnginesPresent());
			lp.setEstimatedParkedCPs(lpIN.estimatedParkedCPs[i]);
			lp.setHardCapped(lpIN.capping[i]);
			lp.setParentKey(lpIN.parentKey[i]);
			lp.setZAAPKey(lpIN.zaapKey[i]);
			lp.setZIIPKey(lpIN.ziipKey[i]);
			lp.setIFLKey(lpIN.iflKey[i]);
			lp.setICFKey(lpIN.icfKey[i]);
			// A single offload percentage is passed per partition, chosen by its type, while the
			// adjusted-content flag below looks at both percentages.
			lp.setPercentZAAPZIIPOffload(lpIN.type[i]==3? lpIN.zaapPercentOffload[i]:lpIN.ziipPercentOffload[i],lpIN.type[i]);   // type 3 is a zAAP partition
			if(lpIN.zaapPercentOffload[i]!=0F || lpIN.ziipPercentOffload[i]!=0F) lpConfig.setAdjustedZAAPZIIPEligibleContent(true);   // indicate at least one logical partition has adjusted zAAP/zIIP eligible content
																															   		
			lpConfig.addAPartition(lp);
			parentKey[i] = lpIN.parentKey[i];
		}
		// Runs once, after all partitions exist, because the zAAP/zIIP details depend on the full
		// set of partitions and their keys.
		lpConfig.updateZAAPZIIPPartitionDetail();   // update zAAP and zIIP related partition details
	}
	
	
	/**
	 * Only code 0 maps to dedicated; any other value, such as 1 or -1, yields "SHR".
	 */
	private String getLPMode(int mode) {
		String lpMode;
		switch(mode) {
			case 0: lpMode = "DED";
							break;
			default: lpMode = "SHR"; // if mode not dedicated assume shared
		}
		return lpMode;
	}
	
	/**
	 * The pool and overall accumulators are added to without being reset, so they rely on the zero
	 * defaults and on this method running once per object, which the constructor guarantees.
	 */
	private void storeResults() { 
		int partitions = lpConfig.getPartitionsDefined();
		int[]  zaapKeys = new int[partitions];
        int[]  ziipKeys = new int[partitions];
		LPARDetail lp;
		lparManagementTime = new float[5][2];
		// Replaces the per-partition arrays with arrays sized to the partitions actually defined
		// in the configuration, which may differ from the input count.
		initialize(partitions);  // initialize all arrays   
		for(int i=0;i<partitions;i++) zaapKeys[i] = -1; // set all zAAP keys as invalid
		for(int i=0;i<partitions;i++) {
			lp=lpConfig.getPartition(i);		            
			// Partition numbers are 1-based, so position 0 is partition 1.
			lpNumber    [i] = i+1;
			lpMode      [i] = lp.getLPMode();
			numberOfLCPs[i] = lp.getNumberOfLCPs();   
			assignedWeight     [i] = lp.getShareWeight();
			shrWeightPercent   [i] = lp.getShareWeightPercent();     
			capping            [i] = lp.isHardCapped();
			absCapping         [i] = lp.getABSCapping(); 
			maxCapacity        [i] = lp.getMaxCapacity();  
			minCapacity        [i] = lp.getMinCapacity();
			cp3kIRDCapacityRatio[i] = lp.cp3kIRDCapacityRatio();
			overallCP3KIRDCapacityRatio+=cp3kIRDCapacityRatio[i];
			// Overall CEC capacity sums the minimum capacity of every partition, whatever its
			// type, while the tests below add the same value to the one pool that matches the
			// partition type.
			overallCECCapacity     += minCapacity[i];
			if(lp.getPartitionType()==PCRDefaults.GENERAL_PURPOSE) {   // general purpose partition
				traditionalPoolCapacity += minCapacity[i];
				// For general purpose partitions this slot is replaced by the partition's zAAP
				// key.
				parentKey       [i]     = lp.getZAAPKey();
			}
			else;
			   if(lp.getPartitionType()==PCRDefaults.IFL) iflPoolCapacity+= minCapacity[i];   // IFL partition
			   else;
			     if(lp.getPartitionType()==PCRDefaults.ICF) icfPoolCapacity+=minCapacity[i];   // ICF partition
			     else;
			       if(lp.getPartitionType()==PCRDefaults.ZAAP) { zaapPoolCapacity+= minCapacity[i];   // zAAP partition
															              zaapKeys[i]       = lp.getParentKey();
							                                             }
			       else;
			       	if(lp.getPartitionType()==PCRDefaults.ZIIP) { ziipPoolCapacity+= minCapacity[i];   // zIIP partition
			       														 ziipKeys[i]       = lp.getParentKey();
			       		                                              }
		}
		
		// For example, IFL 1.5 and ICF 0.5 give a combined 2.0.
		iflICFPoolCapacity = iflPoolCapacity + icfPoolCapacity;   // combined IFL and ICF pool capacity
		// Rows are traditional, zAAP, zIIP, IFL and ICF; column 0 is full utilization and column 1
		// is low utilization.
		lparManagementTime[0][0] = Math.abs(lpConfig.getTraditionalLPARManagementTimeFullUtilization());   // convert to positive values
		lparManagementTime[0][1] = Math.abs(lpConfig.getTraditionalLPARManagementTimeLowUtilization());
		lparManagementTime[1][0] = Math.abs(lpConfig.getZAAPLPARManagementTimeFullUtilization());
		lparManagementTime[1][1] = Math.abs(lpConfig.getZAAPLPARManagementTimeLowUtilization());
		lparManagementTime[2][0] = Math.abs(lpConfig.getZIIPLPARManagementTimeFullUtilization());
		lparManagementTime[2][1] = Math.abs(lpConfig.getZIIPLPARManagementTimeLowUtilization());
		lparManagementTime[3][0] = Math.abs(lpConfig.getIFLLPARManagementTimeFullUtilization());
		lparManagementTime[3][1] = Math.abs(lpConfig.getIFLLPARManagementTimeLowUtilization());
		lparManagementTime[4][0] = Math.abs(lpConfig.getICFLPARManagementTimeFullUtilization());
		lparManagementTime[4][1] = Math.abs(lpConfig.getICFLPARManagementTimeLowUtilization());
			
	}
	
	
	private void initialize(int partitions){

		lpNumber    	   = new int   [partitions];
		lpMode      	   = new String[partitions];
		numberOfLCPs	   = new int   [partitions];
		assignedWeight     = new int   [partitions];
		shrWeightPercent   = new float [partitions];
		capping      	   = new boolean [partitions];
		absCapping         = new float[partitions];
		maxCapacity   	   = new float [partitions];
		minCapacity   	   = new float [partitions];
		cp3kIRDCapacityRatio = new float [partitions];
		zaapMaxCapacity    = new float [partitions];
		zaapMinCapacity    = new float [partitions];
		rc 				   = new int   [partitions]; 
		
	}

	public float getTraditionalPoolCapacity(){return traditionalPoolCapacity;}                         
	public float getZAAPPoolCapacity(){return zaapPoolCapacity;}                                
	public float getZIIPPoolCapacity(){return ziipPoolCapacity;} 
	public float getIFLPoolCapacity(){return iflPoolCapacity;}		
	public float getICFPoolCapacity(){return icfPoolCapacity;}			
	public float getIFLICFPoolCapacity(){return iflICFPoolCapacity;}	
	public float getOverallCapacity(){return overallCECCapacity;} 	
	public float getOverallCP3KIRDCapacityRatio(){return overallCP3KIRDCapacityRatio;}
	
	/**
	 * Returns the stored value scaled by 100, so a stored 0.025 reads back as 2.5. Row must be 0–4
	 * and index 0–1, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public float getLPARManagementTime(int row, int index) {return lparManagementTime[row][index]*100F;}
	
	/**
	 * Lets subclasses in the package record a model other than the input target after
	 * construction.
	 */
	protected void setSuggestedHostModel(String model){suggestedHostModel = model;}          
	protected void setSuggestedTargetModel(String model){hostModel = model;}          
}
