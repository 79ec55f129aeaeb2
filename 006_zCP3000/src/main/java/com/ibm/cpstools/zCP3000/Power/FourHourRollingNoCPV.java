package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * This object does 4 hour rolling calculations, using the primitive java
 * data types, not the CPV.
 * This class does not compute the MSUs used, but needs the values passed with
 * the FourHourRolling class.
 * If all intervals are present, the 4 hour is the complete 4 hour.
 * If the interval is not present on either the front or end, a pro-rated
 * four hour is returned.
 */
public class FourHourRollingNoCPV {
	/**
	 * null means the input passed initialize. Every MSU method returns 0 or -1 while it is set.
	 */
	String error = null;
	int errorIntv = -1;
	/** true if series in contiguous */
	boolean[] contiguous;
	
	/** The MSUs by interval */
	double[] msusByInterval;
	double[] dur;
	private boolean validInterval;
	/** Resource bundle */
	protected ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.Power.Power");

	/**
	 * Return if the file has a valid 4 Hour error or not
	 * @return 0: valid
	 * 		    2: interval too big
	 * 		    3: total duration too small
	 */
	public static int isValidError(CConst cc) {
		// Applies the same duration limits as initialize to the model's header, without the MSU
		// check.
		Model m = cc.getModel();

		HEAD head = HEAD.createHEAD(m);
		CPV durCPV = head.getDurAsVector();
		double maxDur = durCPV.max();
		if (maxDur > 4500) return 2;

		// We also need at least 15000 seconds in the whole input
		double dur[] = durCPV.asDoubleA();
		double totDur = 0;
		for (int i=0; i<dur.length; i++) {
			totDur += dur[i];
		}
		// 15000 s is four hours and ten minutes.
		if (totDur < 15000) return 3;
		return 0;
	}
	
	/**
	 * Constructor for 4 hour rolling object (sets fields that are used for
	 * all constructors).
	 */
	protected FourHourRollingNoCPV() {
		// The error stays at not-initialized until initialize runs and clears it.
		error = labels.getString("4HrNotInitialized");
	}
	/**
	 * Constructor for 4 hour rolling object
	 * @param dur The duration of the interval
	 * @param msusByInterval The MSUs by interval
	 * @param contiguous boolean to show if the timestamp is sequential,
	 * 		boolean array
	 */
	public FourHourRollingNoCPV(
			double[] dur, 
			double[] msusByInterval, 
			boolean[] contiguous) {
		this();
		this.dur = dur;
		this.msusByInterval = msusByInterval;
		this.contiguous = contiguous;
		
		initialize();
	}
	/**
	 * This checks the input and sets the error, if any.
	 */
	protected void initialize() {
		// No single interval can exceed
		// 4500 seconds (72 minutes)
		double totDur = 0;
		// Stops at the first oversized interval and records its index. The partial total is then
		// not used.
		for (int i=0; i<dur.length; i++) {
			totDur += dur[i];
			if (dur[i] > 4500) {
				error = labels.getString("4HrDurTooBig");
				errorIntv = i;
				return;
			}
		}
		// We also need at least 15000 seconds in the whole input
		if (totDur < 15000) {
			error = labels.getString("4HrTooFewSamps");
			return;
		}

		/* If no MSUs, no 4 hr rolling */
		for (int i=0; i < msusByInterval.length; i++) {
			// A single zero-MSU interval disables the four hour results for the whole input.
			if (msusByInterval[i] == 0.0) {
				error = labels.getString("4HrNotFound");
				return;
			}
		}
		// This is the only place the error becomes null.
		error = null;
	}

	/**
	 * Get the maximum four hour getMax4HourMSU
	 * @param utilization The utilization of the CPU
	 * @return The maximum four hour getMax4HourMSU
	 */
	public double getMax4HourMSU(double[] utilization) {
		if (error == null) {
			// msusByInterval must be at least as long as utilization.
			double[] parm = new double[utilization.length];
			for (int i = 0; i < utilization.length; i ++) {
				parm[i] = utilization[i]*msusByInterval[i];
			}
			return getMax4Hour(parm);
		}
		return 0;
	}

	/**
	 * Get the interval of the maximum four hour getMax4HourMSU
	 * @param utilization The utilization of the CPU
	 * @return The interval of the maximum four hour getMax4HourMSU
	 */
	public int getMax4HourMSUInterval(double[] utilization) {
		if (error == null) {
			double[] parm = new double[utilization.length];
			for (int i = 0; i < utilization.length; i ++) {
				parm[i] = utilization[i]*msusByInterval[i];
			}
			return getMax4HourInterval(parm);
		}
		// 0 from getMax4HourInterval can mean interval 0 or no positive average, so -1 alone marks
		// an error.
		return -1;
	}

	/**
	 * Get four hour MSU utilization for the interval
	 * @param utilization The utilization of the CPU
	 * @param interval The interval to get the four hour MSU utilization for
	 * @return The four hour MSU utilization
	 */
	public double get4HourMSU(double[] utilization, int interval) {
		// Reset first, so when calc4hrAvg is not called, -1 is returned instead of 0.
		validInterval = false;
		double rtn = 0;
		if (error == null) {
			double[] parm = new double[utilization.length];
			for (int i = 0; i < utilization.length; i ++) {
				parm[i] = utilization[i]*msusByInterval[i];
			}
			rtn = calc4hrAvg(interval, parm);
		}
		if (validInterval) return rtn;
		return -1;
	}
	
	/**
	 * Will compute the four hour rolling average on the utilization
	 * @param msuUtil  The values to be averaged
	 * @return The four hour rolling average
	 */
	protected double getMax4Hour(double[] msuUtil) {
		double[] result = new double[msuUtil.length];
		int i;
		for (i = 0; i < result.length; i++) {
			result[i] = calc4hrAvg(i, msuUtil);
		}
		double rtn = 0;
		for (i = 0; i < result.length; i++) {
			if (result[i] > rtn) rtn = result[i];
		}
		return rtn;
	}
	/**
	 * Will compute the four hour rolling average on the utilization
	 * @param msuUtil  The values to be averaged
	 * @return The interval of the four hour rolling average
	 */
	protected int getMax4HourInterval(double[] msuUtil) {
		double[] result = new double[msuUtil.length];
		int i;
		for (i = 0; i < result.length; i++) {
			result[i] = calc4hrAvg(i, msuUtil);
		}
		double rtnValue = 0;
		int rtn = 0;
		for (i = 0; i < result.length; i++) {
			// A strict compare keeps the earliest interval on ties.
			if (result[i] > rtnValue) {
				rtnValue = result[i];
				rtn = i;
			}
		}
		return rtn;
	}
	
	/**
	 * Four hour rolling average starting at this interval
	 * @param interval The end interval on the 4 hour rolling average
	 * @param utilization The utilization for the four hour average
	 * @return The 4 hour rolling average of the utilization through interval
	 */
	protected double calc4hrAvg(int interval, double[] utilization) {
		// Walks back from interval, adding durations. It stops at interval 0, when one more
		// interval would move further from four hours, or at a non-contiguous interval. That
		// interval is included, but the one before it is not.
		validInterval = true;
		int time = 0, i;
		boolean brk;
		for (i = interval; i >= 0; i--) {
			time += (int) dur[i];
			brk = (i == 0)? true: false;
			if (brk) break;
			brk = (moreFourHours(time, i))? true: false;
			if (brk) break;
			brk = (!contiguous[i])? true: false;
			if (brk) break;
		}
		// 14400 - 1200 = 13200 s, four hours minus twenty minutes.
		final int fourHrTwenty = 3600*4-60*20;
		if (time < fourHrTwenty) { // Need at least 4 hour minus 20 minutes
			validInterval = false;
			return 0;
		}
		
		double rtn = 0;
		double deno = 0;

		// Duration-weighted average, so uneven interval lengths are handled. deno is at least
		// 13200 here, never zero.
		for (int j = i; j <= interval; j ++) {
			rtn += dur[j]*utilization[j];
			deno += dur[j];
		}
		return rtn/deno;
	}
	
	/**
	 * Would one more interval take us further away from four hours?
	 * @param time The time for this interval
	 * @param i The interval number
	 * @return true means adding the previous interval would move
	 * 				further away from four hours
	 * 		   false means adding it would not
	 */
	private boolean moreFourHours(int time, int i) {
		// Four hours
		final int fourHr = 3600*4;
		
		// Requires i >= 1; callers test i == 0 first. For example, time 14000 with a previous
		// interval of 900 gives 400 < 500, so the walk stops. Time 13500 gives 900 against 0, so
		// it continues.
		if (Math.abs(time-fourHr) < Math.abs(time+((int)dur[i-1])-fourHr)) 
			return true;

		return false;
	}

	/**
	 * Percentage of the interval for good four hour rollings
	 * @return The percentage of the interval for good four hour rollings
	 */
	public double percentValid() {
		boolean good[] = valid4HrInts();
		if (good == null) return 0;
		int cnt = 0;
		/* Count up the good intervals */
		for (int i=0; i<good.length; i++) {
			if (good[i]) cnt++;
		}
		
		// A fraction from 0 to 1. For example, 30 good of 40 intervals gives 0.75.
		double rtn = (double) cnt/good.length;
		return (rtn);
	}
	
	/**
	 * Get the valid four hour rolling intervals
	 * @return Get the valid four hour rolling intervals (or 
	 * 			null if there was an error)
	 */
	public boolean[] valid4HrInts() {
		if (error != null) return null;
		
		boolean[] rtn = new boolean[contiguous.length];

		// Four hours minus 20 minutes
		final int fourHrTwenty = 3600*4-60*20;
			
		// Repeats calc4hrAvg's backward walk without averaging, so both must change together.
		// index always equals j.
		for (int i, j = 0, index = 0; j < dur.length; j++) {
			int time = 0;
			boolean brk;
			for (i = j; i >= 0; i--) {
				time += (int) dur[i];
				brk = (i == 0)? true: false;
				if (brk) break;
				brk = (moreFourHours(time, i))? true: false;
				if (brk) break;
				brk = (!contiguous[i])? true: false;
				if (brk) break;
			}
			
			if (time >= fourHrTwenty) { // Want 4 hour minus 20 minutes
				rtn[index] = true;
			}
			index++;
		}
		return rtn;
	}

	/**
	 * Get the error
	 * @return The error (null means no error)
	 */
	public String getError() {
		return error;
	}
	/**
	 * Get the error interval
	 * @return The error interval (-1 means no specific interval)
	 */
	public int getErrorInterval() {
		return errorIntv;
	}

	/**
	 * This gets the different values of the MSUs in 
	 * the four hour rolling data.
	 * No dups.
	 * @return The different values of the MSUs in the four hour rolling data
	 */
	public int[] getUniqueMSUValues() {
		Set<Double> msuVals = new HashSet<Double>(5);
		for (int i = 0; i < msusByInterval.length; i++) {
			msuVals.add(msusByInterval[i]);
		}
		int rtn[] = new int[msuVals.size()];
		int j = 0;
		for (double in : msuVals) {
			// Duplicates are removed on the double values before truncation to int. Order follows
			// the HashSet, not size.
			rtn[j++] = (int) in;
		}
		return rtn;
	}

	/**
	 * MSU utilization (rather than experienced utilization), return 4 hr rolling MSU
	 * adjusted for partial peak averages
	 * @param utilization The utilization
	 * @return 4 Hour rolling average
	 */
	public double[] get4HourMSU(double[] utilization) {
		double[] result = new double[utilization.length];
		double[] workA = utilization.clone();

		// Does not check the error field. Without MSU values, the result is all zeros.
		if (msusByInterval == null) return (result);

		/* Calculated based on MSU (as opposed to PU) curves */
		int i;
		for (i=0; i<workA.length; i++) {
			workA[i] = utilization[i]*msusByInterval[i];
		}

		for (i = 0; i < result.length; i++) {
			result[i] = calc4hrAvg(i, workA);
		}
		return result;
	}

	/**
	 * This gets the MSU values by interval
	 * @return MSU value by interval
	 */
	public double[] getMsusByInterval() {
		// Returns the internal array itself, so callers' changes alter later results.
		return msusByInterval;
	}
}
