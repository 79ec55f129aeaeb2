/*
 * Formats a five-pool summary of an LPAR configuration for display: real CPs, active partitions,
 * shared and dedicated logical CPs, LCP-to-RCP ratio, weights, SMT benefit and capacity for each
 * pool. Callers iterate the codes from getPoolTypes and pass each one to the per-pool getters.
 * Those getters map the code to the matching configuration query and read the configuration live.
 * The grand totals are computed once in the constructor and are not refreshed if the configuration
 * changes afterwards. Count strings are empty when the count is zero, so blank cells appear
 * instead of zeros.
 */
package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;

public class LPARResultsPoolSummary {

	/**
	 * Labels indexed directly by pool code: 0 GP, 1 IFL, 2 ICF, 3 zAAP, 4 zIIP.
	 */
	private String[] poolTypes5 = {"GP","IFL","ICF","zAAP","zIIP"};
	/**
	 * Display order of the pool codes: GP, zAAP, zIIP, IFL, ICF.
	 */
	private int [] poolType5 = {0,3,4,1,2};
	private LPARConfig lpConfig;
	private int totalRCPs;
	private int totalPartitions;
	private int totalDEDLCPs;
	private int totalSHRLCPs;
	private float totalPoolCapacity;
	/**
	 * Scratch value holding the capacity from the most recent getPoolCapacity call.
	 */
	private float poolCapacity;
	
	static String copyright() {return "\n\n(C) Copyright Example Vendor 2002, 2025.\n\n";}
	
	
   public LPARResultsPoolSummary(LPARConfig config) {
	   lpConfig = config;
	   calculate5PoolTotals();
   }
	   
   public int[] getPoolTypes() {
	   return poolType5;
   }
   
   /**
    * Indexes the label array by code, so any code outside 0–4 throws
    * ArrayIndexOutOfBoundsException instead of falling through to ICF as the other getters do.
    */
   public String getPoolType(int poolType) {
	   return poolTypes5[poolType];
   }

   public String getRCPs(int poolType) {
	   return get5PoolRCPs(poolType);
   }

   
   /**
    * Totals are always formatted, zero included, and padded with two trailing spaces to line up
    * with the ratio and weight columns.
    */
   public String getTotalRCPs() {
	   return CInteger.toStringRight(totalRCPs,1,3)+"  ";
   }

   public String getPartitions(int poolType) {
	   return get5PoolPartitions(poolType);
   }

   
   public String getTotalPartitions() {
	   return CInteger.toStringRight(totalPartitions,1,3)+"  ";
   }

   public String getSHRLCPs(int poolType) {
	   return get5PoolSHRLCPs(poolType);
   }
	   
   public String getDEDLCPs(int poolType) {
	   return get5PoolDEDLCPs(poolType);
   }
	   
   public String getTotalSHRLCPs() {
	   return CInteger.toStringRight(totalSHRLCPs,1,3)+"  ";
   }
   
   public String getTotalDEDLCPs() {
	   return CInteger.toStringRight(totalDEDLCPs,1,3)+"  ";
   }

   public String getLCPRCP(int poolType) {
	   return get5PoolLCPRCP(poolType);
   }

   /**
    * A weight is shown only when the pool has shared logical CPs; codes other than 0, 1, 3 and 4
    * are treated as ICF.
    */
   public String getSumOfWeights(int poolType) {
	   String weight;
	   weight = poolType==0? lpConfig.getSharedTraditionalCPs()>0?(CFloat.toString(lpConfig.getTradWeights(),1) +"  "):"" :
		   poolType==3? lpConfig.getSharedZAAPCPs()>0?(CFloat.toString(lpConfig.getZAAPWeights(),1) +"  "):""            :    
			   poolType==4?  lpConfig.getSharedZIIPCPs()>0?(CFloat.toString(lpConfig.getZIIPWeights(),1) +"  "):""           : 
			   poolType==1? lpConfig.getSharedIFLCPs()>0?(CFloat.toString(lpConfig.getIFLWeights(),1) +"  "):""    :
						     lpConfig.getSharedICFCPs()>0?(CFloat.toString(lpConfig.getICFWeights(),1) +"  "):"" ;
	   return weight;
   }
	   
   /**
    * Translates the display code into the configuration's SMT index order, where 0 is GP, 1 zAAP,
    * 2 zIIP, 3 IFL and 4 ICF; for example, IFL code 1 reads index 3.
    */
   public String getSMTBenefit(int poolType) {
	   String smt;
	   smt = poolType==0? lpConfig.getPoolSMTBenefit(0) :   
		   poolType==3? lpConfig.getPoolSMTBenefit(1) :
		   poolType==4? lpConfig.getPoolSMTBenefit(2) : 
		   poolType==1? lpConfig.getPoolSMTBenefit(3) :  
			            lpConfig.getPoolSMTBenefit(4);
	   return smt;
   }
   public float getPoolCapacity(int poolType) {
	   return get5PoolCapacity(poolType);
   }

   
   public float getTotalPoolCapacity() {
	   return totalPoolCapacity;
   }

   private String get5PoolRCPs(int poolType) {
	   int rcps;
	   // The host's real CPs of the pool, as the capacity report window shows them.
	   rcps = poolType==0? lpConfig.lpHost().generalPurposeCPs() :   
		   poolType==3? lpConfig.lpHost().zaapCPs() :
		   poolType==4? lpConfig.lpHost().ziipCPs() : 
		   poolType==1? lpConfig.lpHost().iflCPs() :  
			            lpConfig.lpHost().icfCPs();
	   return rcps>0?CInteger.toStringRight(rcps,1,3):"";
   }

   private String get5PoolPartitions(int poolType) {
	   int partitions;
	   partitions = poolType==0? lpConfig.getActiveTraditionalPartitions() : 
		   poolType==3? lpConfig.getActiveZAAPPartitions()         : 
		   poolType==4? lpConfig.getActiveZIIPPartitions()         : 
		   poolType==1? lpConfig.getActiveIFLPartitions()          :        
		                lpConfig.getActiveICFPartitions();                 
	   return partitions>0?CInteger.toStringRight(partitions,1,3):"";
   }

   private String get5PoolSHRLCPs(int poolType) {
	   int lcps;
	   lcps = poolType==0? lpConfig.getSharedTraditionalCPs():
		   poolType==3? lpConfig.getSharedZAAPCPs():
		   poolType==4?  lpConfig.getSharedZIIPCPs():
		   poolType==1? lpConfig.getSharedIFLCPs():
			            lpConfig.getSharedICFCPs();
	   return lcps>0?CInteger.toStringRight(lcps,1,3):"";
   }
		   
   private String get5PoolDEDLCPs(int poolType) {
	   int lcps;
	   lcps = poolType==0? lpConfig.getDedicatedTraditionalCPs():
		   poolType==3? lpConfig.getDedicatedZAAPCPs():
		   poolType==4?  lpConfig.getDedicatedZIIPCPs():
		   poolType==1? lpConfig.getDedicatedIFLCPs():
			            lpConfig.getDedicatedICFCPs();
	   return lcps>0?CInteger.toStringRight(lcps,1,3):"";
   }
   
   /**
    * As with the weights, the ratio is blank when the pool has no shared logical CPs.
    */
   private String get5PoolLCPRCP(int poolType) {
	   String lcpRCP;
	   lcpRCP = poolType==0? lpConfig.getSharedTraditionalCPs()>0? (CFloat.toString(lpConfig.getTraditionalLCPRatio(),3) +"  "):"" :
		   poolType==3? lpConfig.getSharedZAAPCPs()>0? (CFloat.toString(lpConfig.getZAAPLCPRatio(),3) +"  "):""            :    
			   poolType==4?  lpConfig.getSharedZIIPCPs()>0? (CFloat.toString(lpConfig.getZIIPLCPRatio(),3) +"  "):""           : 
			   poolType==1? lpConfig.getSharedIFLCPs()>0? (CFloat.toString(lpConfig.getIFLLCPRatio(),3) +"  "):""    :
						     lpConfig.getSharedICFCPs()>0? (CFloat.toString(lpConfig.getICFLCPRatio(),3) +"  "):""   ;
	   return lcpRCP;
   }

   /**
    * The configuration's pool capacity index uses the same codes as the display, so codes 0, 1, 3
    * and 4 pass through unchanged and any other code reads pool 2 (ICF).
    */
   private float get5PoolCapacity(int poolType) {
	   poolCapacity = poolType==0? lpConfig.getPoolCapacity(0) :   
		   poolType==3? lpConfig.getPoolCapacity(3) :
		   poolType==4? lpConfig.getPoolCapacity(4) : 
		   poolType==1? lpConfig.getPoolCapacity(1) :  
			            lpConfig.getPoolCapacity(2);
	   return poolCapacity;
   }

   
   /**
    * Each total adds the five pools queried separately, except real CPs and partitions, which come
    * from the host's defined CP count and the configuration's active partition count.
    */
   private void calculate5PoolTotals() {
	   totalRCPs        = lpConfig.lpHost().cpsDefined();
	   totalPartitions  = lpConfig.getActivePartitions();
	   totalDEDLCPs     = lpConfig.getDedicatedTraditionalCPs() +  lpConfig.getDedicatedZAAPCPs() + lpConfig.getDedicatedZIIPCPs()+lpConfig.getDedicatedIFLCPs() + lpConfig.getDedicatedICFCPs();
	   totalSHRLCPs     =  lpConfig.getSharedTraditionalCPs()+ lpConfig.getSharedZAAPCPs()+lpConfig.getSharedZIIPCPs()+ lpConfig.getSharedIFLCPs()+ lpConfig.getSharedICFCPs();
	   totalPoolCapacity= lpConfig.getPoolCapacity(0)+lpConfig.getPoolCapacity(3)+lpConfig.getPoolCapacity(4)+ lpConfig.getPoolCapacity(1)+lpConfig.getPoolCapacity(2);  
   }
}
