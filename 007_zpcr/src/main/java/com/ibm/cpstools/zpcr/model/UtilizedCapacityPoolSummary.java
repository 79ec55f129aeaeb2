package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;

/**
 * This class defines the collection of summary data for a utilized capacity report
 * that represents the totals for the GP, zAAP, zIIP, IFL and ICF pools.
 */
public class UtilizedCapacityPoolSummary {
	static String copyright() {return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";}
	private LPARConfig			lpConfig;
	private LPARHostDetail		lpHost;
	private int      			totalRCPs;
	private int      			totalPartitions;
	private int      			totalLCPs;
	private float    			totalPoolCapacity;
	private float    			totalUtilizedCapacity;
	
	private float    			poolCapacity;
	private float    			rmfUtilization;
	private float    			utilizedCapacity;
	
	/**
	 * getPoolType uses its argument directly as the index into this array. This order is
	 * independent of the report order in poolType5.
	 */
	private String []   	 	poolTypes5 		= {"GP", "IFL", "ICF", "zAAP", "zIIP"};
	private int []				poolType5 		= {	LPARDetail.GENERAL_PURPOSE, 		// order in which the pools are reported
														LPARDetail.ZAAP, 
														LPARDetail.ZIIP, 
														LPARDetail.IFL,
														LPARDetail.ICF};
	
	/**
	 * Creates the summary information needed for a utilized capacity report.
	 * @param lpConfig
	 */
	public UtilizedCapacityPoolSummary(LPARConfig	lpConfig) {
		this.lpConfig		= lpConfig;
		this.lpHost			= lpConfig.lpHost();
		calculate5PoolTotals();
	}
	/**
	 * Return an array of pool types
	 * @return the types of pools represented in the summary.
	 */
	public int [] getPoolTypes() {return this.poolType5;}
	/**
	 * Return the pool name for the given pool type
	 * @param poolType
	 * @return the pool's name
	 */
	public String getPoolType(int poolType) { return this.poolTypes5[poolType];}
	/**
	 * Return the total configured RCPs for the given pool type
	 * @param poolType
	 * @return the total configured Real CPs in the given pool
	 */
	public String getRCPs(int poolType) {return get5PoolRCPs(poolType);}
	/**
	 * Return the total configured RCPs for this report
	 * @return total configured RCPs in the report for all pools represented
	 */
	public String getTotalRCPs(){return CInteger.toStringRight(totalRCPs, 1, 3) + "  ";}
	/**
	 * Answer the number of partitions configured for the given pool type
	 * @param poolType
	 * @return partitions configured for the pool type
	 */
	public String getPartitions(int poolType){return get5PoolPartitions(poolType);}
	/**
	 * Return the number of partitions configured for this report
	 * @return number of partitions configured for all pools in the report
	 */
	public String getTotalPartitions(){return CInteger.toStringRight(totalPartitions, 1, 3) + "  ";}
	/**
	 * Return the total number of Logical CPs configured for the given pool type in this report
	 * @param poolType
	 * @return number of Logical CPs configured for a pool type
	 */
	public String getLCPs(int poolType){return get5PoolLCPs(poolType);}
	/**
	 * Return the total number of LCPs configured for the report
	 * @return the total number of LCPs in the report
	 */
	public String getTotalLCPs(){return CInteger.toStringRight(totalLCPs, 1, 3 ) +  "  ";}
	/**
	 * Return the total pool capacity for the given pool type
	 * @param poolType
	 * @return total pool capacity
	 */
	public String getPoolCapacity(int poolType){return get5PoolCapacity(poolType);}
	/**
	 * Return the total pool capacity for the given pool type for adding to a CSV file
	 * @param poolType
	 * @return total pool capacity without thousands separators
	 */
	public String getPoolCapacityCSV(int poolType) {
		// The formatted capacity string is parsed back to a float. If parsing fails, 0 is written
		// to the CSV.
		float poolCapacity = 0f;
		try {
			// This call also stores poolCapacity for the current pool, which
			// getUtilizedCapacityCSV and getRatio then read.
			poolCapacity = CFloat.toFloat(get5PoolCapacity(poolType));
		} catch (Exception e) {
			
		}
		return CFloat.toStringNoThou(poolCapacity, this.lpHost.itrrDecimalPlaces());
	}
	/**
	 * Returns the total pool capacity for the report
	 * @return the total pool capacity for all pools in the report
	 */
	public String getTotalPoolCapacity(){return CFloat.toString(totalPoolCapacity, this.lpHost.itrrDecimalPlaces()) + "  ";}
	/**
	 * Returns the total pool capacity for the report for adding to a CSV file
	 * @return the total pool capacity without thousands separators
	 */
	public String getTotalPoolCapacityCSV(){return CFloat.toStringNoThou(totalPoolCapacity, this.lpHost.itrrDecimalPlaces());}
	/**
	 * Return RMF utilization for the given pool type
	 * @param poolType
	 * @return RMF utilization for given pool type
	 */
	public String getRMFUtilization(int poolType){return get5RMFUtilization(poolType);}
	/**
	 * Return the RCPs used in the given pool type
	 * @param poolType
	 * @return RCPs used in the given pool type
	 */
	private String get5PoolRCPs(int poolType){
		// Any type other than GP, zAAP, zIIP or IFL is treated as ICF. The int cast drops any
		// fraction of the RCPs used.
		int rcps = poolType == LPARDetail.GENERAL_PURPOSE ? (int)this.lpConfig.gpRCPsUsed() :
				   poolType == LPARDetail.ZAAP ? (int)this.lpConfig.zaapRCPsUsed() :
				   poolType == LPARDetail.ZIIP ? (int)this.lpConfig.ziipRCPsUsed() :
				   poolType== LPARDetail.IFL ? (int)this.lpConfig.iflRCPsUsed() : (int)this.lpConfig.icfRCPsUsed();
		return CInteger.toStringRight(rcps, 1, 3) + "  ";
	}
	private String get5PoolPartitions(int poolType){
		// Any type other than GP, zAAP, zIIP or IFL is treated as ICF.
		int partitions = poolType == LPARDetail.GENERAL_PURPOSE ? this.lpConfig.getTraditionalPartitionsDefined() :
				   poolType == LPARDetail.ZAAP ? this.lpConfig.getZAAPPartitionsDefined() :
				   poolType == LPARDetail.ZIIP ? this.lpConfig.getZIIPPartitionsDefined() : 
				   poolType== LPARDetail.IFL ? this.lpConfig.getIFLPartitionsDefined() : this.lpConfig.getICFPartitionsDefined();
		return CInteger.toStringRight(partitions, 1, 3) + "  ";
	}
	private String get5PoolLCPs(int poolType){
		// Any type other than GP, zAAP, zIIP or IFL is treated as ICF.
		int lcps = poolType == LPARDetail.GENERAL_PURPOSE ? this.lpConfig.getTotalTraditionalLCPsActive() :
				   poolType == LPARDetail.ZAAP ? this.lpConfig.getTotalZAAPLCPsActive() :
				   poolType == LPARDetail.ZIIP ? this.lpConfig.getTotalZIIPLCPsActive() :
				   poolType== LPARDetail.IFL ? this.lpConfig.getTotalIFLLCPsActive() : this.lpConfig.getTotalICFLCPsActived();
		return CInteger.toStringRight(lcps, 1, 3) + "  ";
	}
	private String get5PoolCapacity(int poolType){
		// Stores the value in a field as a side effect, so the utilized capacity and ratio for a
		// pool row rely on this having been called for that same pool.
		this.poolCapacity = poolType == LPARDetail.GENERAL_PURPOSE ? this.lpConfig.getPoolCapacity(LPARDetail.GENERAL_PURPOSE) :
				   poolType == LPARDetail.ZAAP ? this.lpConfig.getPoolCapacity(LPARDetail.ZAAP) :
				   poolType == LPARDetail.ZIIP ? this.lpConfig.getPoolCapacity(LPARDetail.ZIIP) :
				   poolType== LPARDetail.IFL ? this.lpConfig.getPoolCapacity(LPARDetail.IFL) : this.lpConfig.getPoolCapacity(LPARDetail.ICF);
		return CFloat.toString(this.poolCapacity, this.lpHost.itrrDecimalPlaces()) + "  ";
	}
	private String get5RMFUtilization(int poolType){
		// Stores the value in a field as a side effect; getUtilizedCapacity multiplies it by the
		// last stored pool capacity.
		this.rmfUtilization = poolType == LPARDetail.GENERAL_PURPOSE ? this.lpConfig.getPoolUtilization(LPARDetail.GENERAL_PURPOSE) :
				   poolType == LPARDetail.ZAAP ? this.lpConfig.getPoolUtilization(LPARDetail.ZAAP) :
				   poolType == LPARDetail.ZIIP ? this.lpConfig.getPoolUtilization(LPARDetail.ZIIP) :
				   poolType== LPARDetail.IFL ? this.lpConfig.getPoolUtilization(LPARDetail.IFL) : this.lpConfig.getPoolUtilization(LPARDetail.ICF);
		return CPercent.toString(this.rmfUtilization, 2) + "  ";
	}
	/**
	 * Return the utilized capacity as a formatted string.  This method depends on 
	 * getPoolCapacity() and getRMFUtilization() having already been called, as the utilized
	 * capacity is the product of the pool's capacity times its utilization.
	 * @return the utilized capacity as a formatted string
	 */
	public String getUtilizedCapacity(){
		// The fields hold whatever pool was requested last, so calling these out of order mixes
		// the values of two pools. For example, a capacity of 10.0 with a utilization of 0.45
		// gives 4.5.
		this.utilizedCapacity = this.poolCapacity * this.rmfUtilization;
		return CFloat.toString(this.utilizedCapacity, this.lpHost.itrrDecimalPlaces()) + "  ";
	}
	/**
	 * Return the utilized capacity as an unformatted string for recording to a CSV file.  This method depends on 
	 * getPoolCapacity() and getRMFUtilization() having already been called, as the utilized
	 * capacity is the product of the pool's capacity times its utilization.
	 * @return unformatted utilized capacity
	 */
	public String getUtilizedCapacityCSV(){
		this.utilizedCapacity = this.poolCapacity * this.rmfUtilization;
		return CFloat.toStringNoThou(this.utilizedCapacity, this.lpHost.itrrDecimalPlaces());
	}
	/**
	 * Return total utilized capacity for the report
	 * @return the total utilized capacity value for the report
	 */
	public String getTotalUtilizedCapacity(){return CFloat.toString(this.totalUtilizedCapacity, this.lpHost.itrrDecimalPlaces()) + "  ";}
	/**
	 * Return the total utilized capacity for the report for including in a CSV file
	 * @return the total utilized capacity for the report without thousands separators.
	 */
	public String getTotalUtilizedCapacityCSV(){return CFloat.toStringNoThou(this.totalUtilizedCapacity, this.lpHost.itrrDecimalPlaces());}
	/**
	 * Return the ratio of utilized capacity to pool capacity, or 0 if the pool has no capacity.
	 * @return the ratio between the utilized capacity and the pool capacity.  
	 */
	public String getRatio(){return CFloat.toString((this.poolCapacity > 0.0f ? this.utilizedCapacity /this.poolCapacity : 0f), 3) + "  ";}
	/**
	 * Return the total ratio of utilized capacity to pool capacity for the report, or 0 if there
	 * is no pool capacity.
	 * @return the ratio between the utilized capacity and the pool capacity for the report as a whole.  
	 */
	public String getTotalRatio(){ return CFloat.toString((this.totalPoolCapacity > 0.0f  ? this.totalUtilizedCapacity/this.totalPoolCapacity : 0f), 3) + "  ";}
	private void calculate5PoolTotals() {
		// Totals are computed once, at construction. Each pool's RCPs is truncated before summing,
		// so 1.5 plus 1.5 adds up to 2, not 3.
		this.totalRCPs 				= (int)this.lpConfig.gpRCPsUsed() + (int)lpConfig.zaapRCPsUsed() + (int)lpConfig.ziipRCPsUsed() + (int)lpConfig.iflRCPsUsed() + (int)lpConfig.icfRCPsUsed();
		
		this.totalPartitions 		= lpConfig.getTraditionalPartitionsDefined() + lpConfig.getZAAPPartitionsDefined() + lpConfig.getZIIPPartitionsDefined() + lpConfig.getIFLPartitionsDefined() + lpConfig.getICFPartitionsDefined();
		
		this.totalLCPs 				= lpConfig.getTotalTraditionalLCPsActive() + lpConfig.getTotalZAAPLCPsActive() + lpConfig.getTotalZIIPLCPsActive() + lpConfig.getTotalIFLLCPsActive() + lpConfig.getTotalICFLCPsActived();
		
		this.totalPoolCapacity 		= lpConfig.getPoolCapacity(LPARDetail.GENERAL_PURPOSE) + lpConfig.getPoolCapacity(LPARDetail.ZAAP) + lpConfig.getPoolCapacity(LPARDetail.ZIIP) + lpConfig.getPoolCapacity(LPARDetail.IFL) + lpConfig.getPoolCapacity(LPARDetail.ICF);
	
		// Summing per-pool products weights each pool's utilization by its own capacity. For
		// example, 10 × 0.5 + 2 × 1.0 gives 7.0, whereas 12 × 0.75 gives 9.0.
		this.totalUtilizedCapacity 	= lpConfig.getPoolCapacity(LPARDetail.GENERAL_PURPOSE) * lpConfig.getPoolUtilization(LPARDetail.GENERAL_PURPOSE) + 
									   lpConfig.getPoolCapacity(LPARDetail.ZAAP)			 * lpConfig.getPoolUtilization(LPARDetail.ZAAP) +
									   lpConfig.getPoolCapacity(LPARDetail.ZIIP)			 * lpConfig.getPoolUtilization(LPARDetail.ZIIP) +
									   lpConfig.getPoolCapacity(LPARDetail.IFL)				 * lpConfig.getPoolUtilization(LPARDetail.IFL) +
									   lpConfig.getPoolCapacity(LPARDetail.ICF)				 * lpConfig.getPoolUtilization(LPARDetail.ICF);
	}
}
