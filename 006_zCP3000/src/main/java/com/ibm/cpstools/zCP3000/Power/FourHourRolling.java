package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;

/**
 * This object does 4 hour rolling calculations
 */
public class FourHourRolling extends FourHourRollingNoCPV {

	/**
	 * Used only to build CPVs from the per-interval MSU arrays.
	 */
	CECG cec;
	
	/**
	 * Constructor for 4 hour rolling object
	 * @param mp MIPSandPUs object
	 * @param cec CECG object
	 * @param head HEAD object
	 */
	public FourHourRolling(MIPSAndPUs mp, CECG cec, HEAD head) {
		this.cec = cec;
		dur = head.getDurAsVector().asDoubleA();
		
		// On a null result, contiguous is left unset and initialize is skipped. The error stays
		// set, so the MSU methods return 0 or -1.
		msusByInterval = setMSUsByInterval(mp);
		if (msusByInterval == null) {
			error = labels.getString("4HrNotFound");
			return;
		}
		
		contiguous = head.getContinuous();
		// initialize replaces the error with null, or with a more specific message.
		initialize();
	}

	/**
	 * Get the software MSUs used in the CEC
	 * @param mp the MIPSandPUs object for the CEC
	 * @return The MSUs used by interval
	 */
	public static double[] setMSUsByInterval(MIPSAndPUs mp) {
		double[] msusByInterval = 
				mp.getSoftwareMSUUsed().asDoubleA();

		return msusByInterval;
	}

	/**
	 * This gets the MSUs by interval as a CPV
	 * @return MSU value by interval
	 */
	public CPV getMsusByIntervalCPV() {
		return CPV.newCPV(cec, msusByInterval);
	}

	/**
	 * Get the maximum four hour getMax4HourMSU
	 * @param utilization The utilization of the CPU
	 * @return The maximum four hour getMax4HourMSU
	 */
	public double getMax4HourMSU(CPV utilization) {
		return getMax4HourMSU(utilization.asDoubleA());
	}

	/**
	 * Get the interval of the maximum four hour getMax4HourMSU
	 * @param utilization The utilization of the CPU
	 * @return The interval of the maximum four hour getMax4HourMSU
	 */
	public int getMax4HourMSUInterval(CPV utilization) {
		return getMax4HourMSUInterval(utilization.asDoubleA());
	}

	/**
	 * MSU utilization (rather than experienced utilization),
	 * @param utilization The utilization of the CPU
	 * @return Return 4 hr rolling MSU adjusted for partial peak
	 * 		averages
	 */
	public CPV get4HourMSU(CPV utilization) {
		double[] result = new double[utilization.length()];
		// Without MSU values, the result is a CPV shaped like utilization, filled with 0.0.
		if (msusByInterval == null) {
			return CPV.newCPV(utilization, 0.0);
		}

		/* Calculated based on MSU (as opposed to PU) curves */
		double[] workA = utilization.asDoubleA();
		int i;
		for (i=0; i<workA.length; i++) {
			// A utilization fraction times the interval's MSU value gives MSUs used. For example,
			// 0.5 * 200 = 100 MSU.
			workA[i] *= msusByInterval[i];
		}

		// This does not check the error field. Intervals with less than four hours minus twenty
		// minutes of history get 0.
		for (i = 0; i < result.length; i++) {
			result[i] = calc4hrAvg(i, workA);
		}
		return CPV.newCPV(utilization, result);
	}

	/**
	 * Get the maximum four hour getMax4HourUtil
	 * @param utilization The utilization of the CPU
	 * @return The maximum four hour getMax4HourUtil
	 */
	public double getMax4HourUtil(CPV utilization) {
		// Averages the utilization itself, without scaling by MSUs.
		return getMax4Hour(utilization);
	}

	/**
	 * Will compute the four hour rolling average on the CPV vector
	 * @param msuUtil The values to be averaged
	 * @return The maximum four hour rolling average
	 */
	private double getMax4Hour(CPV msuUtil) {
		return getMax4Hour(msuUtil.asDoubleA());
	}

	/**
	 * Get four hour MSU utilization for the interval
	 * @param utilization The utilization of the CPU
	 * @param interval The interval to get the four hour MSU utilization for
	 * @return The four hour MSU utilization
	 */
	public double get4HourMSU(CPV utilization, int interval) {
		return get4HourMSU(utilization.asDoubleA(), interval);
	}
}
