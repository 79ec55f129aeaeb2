package com.ibm.cpstools.zpcr.model;

/**
 * Encapsulates the cross pool cost of a logical pool.
 */
class CrossPoolCost {

	/**
	 * The LPFactor row being used for this particular model. It is a whole row
	 * of cross pool cost factors.
	 */
	private LPFactorDetail lpFactorDetail;

	/**
	 * The sum of all of the cross pool costs added so far.
	 */
	private float cpCrossPoolCost;

	/**
	 * The additional TCB execution time elongation for the opposite logical
	 * pool type.
	 */
	private float additionalTCBElongation;

	/**
	 * The effect on dedicated logical pools.
	 */
	private float hsb2EffectOnDED;

	/**
	 * The cost for cross pool interference.
	 * (cpCrossPoolCost + crossPoolFactor(pool type)) *
	 * processors used
	 */
	private float crossPoolInterference;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/**
	 * Construct a CrossPoolCost for the LPFactorDetail.
	 * @param lpFactorDetail the logical pool factor detail
	 * @see #setLPFactorDetail(LPFactorDetail)
	 */
	protected CrossPoolCost(LPFactorDetail lpFactorDetail) {
		this.lpFactorDetail = lpFactorDetail;
	}

	/**
	 * @return the cross pool interference
	 */
	protected float crossPoolInterference() {
		return crossPoolInterference;
	}

	/**
	 * @return the addtionalTCBElongation
	 */
	protected float additionalTCBElongation() {
		return additionalTCBElongation;
	}

	/**
	 * @return the hsb2EffectOnDED
	 */
	protected float hsb2EffectOnDED() {
		return hsb2EffectOnDED;
	}

	/**
	 * Set the lpFactorDetail
	 * 
	 * @param lpFactorDetail the new lpFactorDetail to use
	 */
	protected void setLPFactorDetail(LPFactorDetail lpFactorDetail) {
		this.lpFactorDetail = lpFactorDetail;
		// Only the running cost total is cleared; interference, elongation and dedicated effect
		// keep their last values until recomputed with the new row.
		initialize();						// must reinitialize
	}

	/**
	 * Add a cost to the cross pool cost total.
	 * 
	 * @param cost the cost to be added
	 */
	protected void updateCPCrossPoolCost(float cost) {
			// Costs accumulate until initialize() or setLPFactorDetail() clears them, and
			// updateCrossPoolInterference reads this total, so add costs before calling it.
			cpCrossPoolCost += cost;
	}
	
	/**
	 * Update cross pool interference given pool type and number of logical
	 * processors of that pool type.
	 *  
	 * @param poolType the logical pool type for which the interference cost
	 * is being calculated.
	 * @param rcpsUsed the number of processors used of the logical pool type
	 */
	protected void updateCrossPoolInterference(int poolType, int rcpsUsed) {
		// Pool types 1 and 2 use the IFL/ICF factor; 0, 3 and 4 use the GP/zAAP/zIIP factor. Any
		// other type leaves the previous interference value unchanged. Example: rcpsUsed 4, factor
		// 0.02 and total 0.05 give 4 * 0.07 = 0.28.
		switch (poolType) {
		case 0: {
			float crossPoolFactor = lpFactorDetail.gpZAAPZIIPXPoolMinCost();
			crossPoolInterference = rcpsUsed * (crossPoolFactor + cpCrossPoolCost);
			break;
		}
		case 1: {
			float crossPoolFactor = lpFactorDetail.iflICFXPoolMinCost();
			crossPoolInterference = rcpsUsed * (crossPoolFactor + cpCrossPoolCost);
			break;
		}
		case 2: {
			float crossPoolFactor = lpFactorDetail.iflICFXPoolMinCost();
			crossPoolInterference = rcpsUsed * (crossPoolFactor + cpCrossPoolCost);
			break;
		}
		case 3: {
			float crossPoolFactor = lpFactorDetail.gpZAAPZIIPXPoolMinCost();
			crossPoolInterference = rcpsUsed * (crossPoolFactor + cpCrossPoolCost);
			break;
		}
		case 4: {
			float crossPoolFactor = lpFactorDetail.gpZAAPZIIPXPoolMinCost();
			crossPoolInterference = rcpsUsed * (crossPoolFactor + cpCrossPoolCost);
			break;
		}
		}
	}

	/**
	 * Set the Additional LPTCBE elongation for the target pool type
	 * 
	 * @param tcbeTotalLPWorkloads
	 */
	protected void setAddtionalTCBElongation(float tcbeTotalLPWorkloads) {
		// The value is overwritten, not accumulated, on every call.
		additionalTCBElongation = tcbeTotalLPWorkloads * lpFactorDetail.getAffectOppositePool();		
	}

	/**
	 * Set the HSB2EffectOnDED for the target dedicated GP pool
	 * @param tcbeTotalLPWorkloads
	 */
	protected void setHSB2EffectOnDED(float tcbeTotalLPWorkloads) {
		hsb2EffectOnDED = tcbeTotalLPWorkloads * lpFactorDetail.getAffectDedicates();
	}

	/**
	 * Restore the logical pool cost to its initial state
	 */
	protected void initialize() {
		// Only the accumulated total is reset here; the other derived values stay as they are.
		cpCrossPoolCost = 0;
	}
}
