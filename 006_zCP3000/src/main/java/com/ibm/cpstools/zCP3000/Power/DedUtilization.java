package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.utils.CPMath;
import com.ibm.cpstools.zCP3000.data.CPV;

/**
 * Splits each engine type's CEC utilization into dedicated and shared parts. An LPAR weight of
 * -1.0 marks dedicated engines.
 */
public class DedUtilization {
	/** The CPS utilization object we are enhancing */
	Utilization ut;

	/** Are we LPARed out in a CEC with dedicated processors */
	boolean areDed = false;
	/** Are we LPARed out in a CEC with dedicated zAAPs */
	boolean areZAAPDed = false;
	/** Are we LPARed out in a CEC with dedicated zIIPs */
	boolean areZIIPDed = false;
	/** Are we LPARed out in a CEC with dedicated ICFs */
	boolean areIcfDed = false;
	/** Are we LPARed out in a CEC with dedicated IFLs */
	boolean areIflDed = false;
	/** The number of dedicated processors */
	CPV dedCPs;
	/** The utilization of the dedicated processors */
	CPV dedUtil;
	/** The utilization of the non-dedicated processors */
	CPV nonDedUtil;

	/** The number of dedicated zAAPs */
	CPV dedZaaps;
	/** The utilization of the dedicated zAAPs */
	CPV dedZaapUtil;
	/** The utilization of the non-dedicated zAAPs */
	CPV nonDedZaapUtil;

	/** The number of dedicated zIIPs */
	CPV dedZiips;
	/** The utilization of the dedicated zIIPs */
	CPV dedZiipUtil;
	/** The utilization of the non-dedicated zIIPs */
	CPV nonDedZiipUtil;

	/** The number of dedicated ICFs */
	CPV dedIcfs;
	/** The utilization of the dedicated ICFs */
	CPV dedIcfUtil;
	/** The utilization of the non-dedicated ICFs */
	CPV nonDedIcfUtil;

	/** The number of dedicated IFLs */
	CPV dedIfls;
	/** The utilization of the dedicated IFLs */
	CPV dedIflUtil;
	/** The utilization of the non-dedicated IFLs */
	CPV nonDedIflUtil;
	
	/** Result of figureDedAndShared: The number of dedicated engines */
	CPV fdsDedEngines;
	/** Result of figureDedAndShared: The utilization of the dedicated engines */
	CPV fdsDedUtil;
	/** Result of figureDedAndShared: The utilization of the non-dedicated engines */
	CPV fdsNonDedUtil;

	public DedUtilization(Utilization ut) {
		this.ut = ut;
		init();
	}

	private void init() {
		int i; // Loop counter
		// Determine what kind(s) of engines are dedicated
		// Need to check utilization too to see if dedicated weight
		// is ok; an LPAR can have a dedicated weight while its
		// utilization is zero
		for (i = 0; i < ut.weightsLpar.length; i++) {
			// These three checks index cpsL, icfsL, iflsL and their weight arrays by the same i,
			// so all must be at least as long as weightsLpar, with no null entries. A dedicated
			// weight counts only when the LPAR also shows engines.
			if (ut.cpsL[i].avg() > 0.0 && ut.weightsLpar[i].min() == -1.0) {
				areDed = true;
			}
			if (ut.icfsL[i].avg() > 0.0 && ut.icfWeightsLpar[i].min() == -1.0) {
				areIcfDed = true;
			}
			if (ut.iflsL[i].avg() > 0.0 && ut.iflWeightsLpar[i].min() == -1.0) {
				areIflDed = true;
			}
		}
		// zAAP and zIIP weights may hold null entries, and the engine count is not checked. The
		// loop breaks at the first dedicated LPAR, so i below the length means one was found.
		for (i = 0; i < ut.zAAPWeightsLpar.length; i++) {
			if (ut.zAAPWeightsLpar[i] != null && ut.zAAPWeightsLpar[i].min() == -1.0) {
				break;
			}
		}
		if (i != ut.zAAPWeightsLpar.length) {
			areZAAPDed = true;
		}
		for (i = 0; i < ut.zIIPWeightsLpar.length; i++) {
			if (ut.zIIPWeightsLpar[i] != null && ut.zIIPWeightsLpar[i].min() == -1.0) {
				break;
			}
		}
		if (i != ut.zIIPWeightsLpar.length) {
			areZIIPDed = true;
		}
		// Now calculate the dedicated and shared number of engines
		if (areDed) { // Standard processors
			// Each call overwrites the shared fds* results, so they must be copied out before the
			// next engine type is figured.
			figureDedAndShared(ut.traditionalCPs, ut.weightsLpar, ut.cpsL, ut.cpTimeUsedLpar);
			dedCPs = fdsDedEngines;
			dedUtil = fdsDedUtil;
			nonDedUtil = fdsNonDedUtil;
		}
		if (areIcfDed) {
			figureDedAndShared(ut.icfs, ut.icfWeightsLpar, ut.icfsL, ut.icfTimeUsedLpar);
			dedIcfs = fdsDedEngines;
			dedIcfUtil = fdsDedUtil;
			nonDedIcfUtil = fdsNonDedUtil;
		}
		if (areIflDed) {
			figureDedAndShared(ut.ifls, ut.iflWeightsLpar, ut.iflsL, ut.iflTimeUsedLpar);
			dedIfls = fdsDedEngines;
			dedIflUtil = fdsDedUtil;
			nonDedIflUtil = fdsNonDedUtil;
		}
		if (areZAAPDed) {
			figureDedAndShared(ut.zAAPs, ut.zAAPWeightsLpar, ut.zaapsL, ut.zaapTimeUsedLpar);
			dedZaaps = fdsDedEngines;
			dedZaapUtil = fdsDedUtil;
			nonDedZaapUtil = fdsNonDedUtil;
		}
		if (areZIIPDed) {
			figureDedAndShared(ut.zIIPs, ut.zIIPWeightsLpar, ut.ziipsL, ut.ziipTimeUsedLpar);
			dedZiips = fdsDedEngines;
			dedZiipUtil = fdsDedUtil;
			nonDedZiipUtil = fdsNonDedUtil;
		}
	}

	/**
	 * This figures out dedicated and non dedicated engines.
	 * @param countTotals The total number of engines in the CEC
	 * @param weightsA The weights of the LPARs
	 * @param countLogical The number of engines in the LPARs
	 * @param timeUsed The total time used in the LPARs
	 *
	 * Sets fdsDedEngines To the dedicated engines
	 * Sets fdsDedUtil to the utilization of the dedicated engines
	 * Sets fdsNonDedUtil to the utilization of the non-dedicated engines
	 *
	 */
	private void figureDedAndShared(CPV countTotals, CPV[] weightsA,
			CPV[] countLogical, CPV[] timeUsed) {
		double[] totCpA = countTotals.asDoubleA();
		double[] durA = ut.dur.asDoubleA();
		double[] dedTime = new double[durA.length]; // Dedicated usage
		double[] nonDedTime = new double[durA.length]; // Non-dedicated usage
		double[] den = new double[durA.length];
		int i; // LPAR index
		// Summ all LPARs
		for (i = 0; i < ut.lparNames.length; i++) { // Each LPAR
			// A null vector becomes all zeros. A missing weight is therefore 0, not -1, and that
			// LPAR counts as shared.
			double[] weights = getArray(weightsA[i], durA.length);
			double[] cps = getArray(countLogical[i], durA.length);
			double[] time = getArray(timeUsed[i], durA.length);
			// LPARs with no time used in any interval are skipped, so their logical engines never
			// add to the dedicated count.
			if (CPMath.max(time) > 0.0) {
				for (int j = 0; j < weights.length; j++) { // Each time int
					// Checked per interval, so an LPAR can count as dedicated in some intervals
					// and shared in others.
					if (weights[j] == -1) { // Dedicated
						den[j] += cps[j];
						dedTime[j] += time[j];
					} else {
						nonDedTime[j] += time[j];
					}
				}
			}
		}
		fdsDedEngines = CPV.newCPV(ut.cec, den);
		for (i = 0; i < durA.length; i++) {
			// Utilization is busy time over engine-seconds available. For example, 1350 s used on
			// 2 dedicated engines over a 900 s interval gives 1350 / (2 * 900) = 0.75. Shared
			// engines are the CEC total minus the dedicated ones.
			dedTime[i] = CPMath.div(dedTime[i], den[i] * ut.dur.i(i));
			nonDedTime[i] = CPMath.div(nonDedTime[i], (totCpA[i] - den[i]) * ut.dur.i(i));
		}
		fdsDedUtil = CPV.newCPV(ut.cec, dedTime);
		fdsNonDedUtil = CPV.newCPV(ut.cec, nonDedTime);
	}

	/**
	 * Convert a CPV to an double array. Create a zero array if passed
	 * the CPV is null.
	 * @param c The CPV to convert
	 * @param len The length of the array if the CPV is null
	 * @return The double array of values
	 */
	private double[] getArray(CPV c, int len) {
		if (c == null) return new double[len];
		return c.asDoubleA();
	}

	/**
	 * Get the CP utilization
	 * @param ded true for dedicated, false for non-dedicated
	 * @return The utilization
	 */
	public CPV getCPUtil(boolean ded) {
		// With no dedicated CPs, the dedicated side is a fresh CPV from newCPV(ut.cec), and the
		// shared side is the whole CP utilization.
		if (!areDed) {
			if (ded) return CPV.newCPV(ut.cec);
			return ut.getCPUtilMIPS();
		}
		if (ded) return dedUtil;
		return nonDedUtil;
	}
	/**
	 * Get the CP usage (expressed as processor units)
	 * @param ded true for dedicated, false for non-dedicated
	 * @return The number of processors
	 */
	public CPV getCPs(boolean ded) {
		if (!areDed) {
			if (ded) return CPV.newCPV(ut.cec);
			return ut.getCPsUsed();
		}
		if (ded) return dedCPs;
		// The shared count is CPs used minus dedicated CPs, interval by interval.
		return ut.traditionalCPsUsed.sub(dedCPs);
	}
	/**
	 * Get the zAAP utilization
	 * @param ded true for dedicated, false for non-dedicated
	 * @return The utilization
	 */
	public CPV getZaapUtil(boolean ded) {
		if (!areZAAPDed) {
			if (ded) return CPV.newCPV(ut.cec);
			return ut.getZAAPUtilMIPS();
		}
		if (ded) return dedZaapUtil;
		return nonDedZaapUtil;
	}
	/**
	 * Get the zAAP usage (expressed as processor units)
	 * @param ded true for dedicated, false for non-dedicated
	 * @return The number of processors
	 */
	public CPV getZaaps(boolean ded) {
		if (!areZAAPDed) {
			if (ded) return CPV.newCPV(ut.cec);
			return ut.getZAAPsUsed();
		}
		if (ded) return dedZaaps;
		return ut.zAAPsUsed.sub(dedZaaps);
	}

	/**
	 * Get the zIIP utilization
	 * @param ded true for dedicated, false for non-dedicated
	 * @return The utilization
	 */
	public CPV getZiipUtil(boolean ded) {
		if (!areZIIPDed) {
			if (ded) return CPV.newCPV(ut.cec);
			return ut.getZIIPUtil();
		}
		if (ded) return dedZiipUtil;
		return nonDedZiipUtil;
	}
	/**
	 * Get the zIIP usage (expressed as processor units)
	 * @param ded true for dedicated, false for non-dedicated
	 * @return The number of processors
	 */
	public CPV getZiips(boolean ded) {
		if (!areZIIPDed) {
			if (ded) return CPV.newCPV(ut.cec);
			return ut.getZIIPsUsed();
		}
		if (ded) return dedZiips;
		return ut.zIIPsUsed.sub(dedZiips);
	}

	/**
	 * Get the ICF utilization
	 * @param ded true for dedicated, false for non-dedicated
	 * @return The utilization
	 */
	public CPV getIcfUtil(boolean ded) {
		if (!areIcfDed) {
			if (ded) return CPV.newCPV(ut.cec);
			return ut.getICFUtilMIPS();
		}
		if (ded) return dedIcfUtil;
		return nonDedIcfUtil;
	}
	/**
	 * Get the ICF usage (expressed as processor units)
	 * @param ded true for dedicated, false for non-dedicated
	 * @return The number of processors
	 */
	public CPV getIcfs(boolean ded) {
		if (!areIcfDed) {
			if (ded) return CPV.newCPV(ut.cec);
			return ut.getICFsUsed();
		}
		if (ded) return dedIcfs;
		// If no dedicated ICF count is set, every ICF used is reported as shared.
		return dedIcfs == null ? ut.icfsUsed : ut.icfsUsed.sub(dedIcfs);
	}

	/**
	 * Get the IFL utilization
	 * @param ded true for dedicated, false for non-dedicated
	 * @return The utilization
	 */
	public CPV getIflUtil(boolean ded) {
		if (!areIflDed) {
			if (ded) return CPV.newCPV(ut.cec);
			return ut.getIFLUtilMIPS();
		}
		if (ded) return dedIflUtil;
		return nonDedIflUtil;
	}
	/**
	 * Get the IFL usage (expressed as processor units)
	 * @param ded true for dedicated, false for non-dedicated
	 * @return The number of processors
	 */
	public CPV getIfls(boolean ded) {
		if (!areIflDed) {
			if (ded) return CPV.newCPV(ut.cec);
			return ut.getIFLsUsed();
		}
		if (ded) return dedIfls;
		// If no dedicated IFL count is set, every IFL used is reported as shared.
		return dedIfls == null ? ut.iflsUsed : ut.iflsUsed.sub(dedIfls);
	}

}
