package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * Holds one field's series of count samples. When every sample is equal, samples is null and min,
 * avg and max all carry that one value; every method handles both forms. Arithmetic returns new
 * instances and leaves this one unchanged.
 */
public  class CPV {
	final double avg;
	final double min;
	final double max;
	final double[] samples;
	final int count;
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Acme" +
		"\nPackage: com.ibm.cpstools.utils" +
		"\n(C) Copyright Acme Corp. 2008, 2025. All Rights Reserved."+
		"\nUS Government Users Restricted Rights - Use, duplication or" +
		"\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp."+
		"\n\nThe source code for this program is not published or otherwise divested"+
		"\nof its trade secrets, irrespective of what has been deposited with the"+
		"\nU.S. Copyright Office.";
	}
	 
	/**
	 * 
	 * @return count How many samples this field has
	 */
	public int length() {
		return count;
	}
	
	/**
	 * 
	 * @param index Which sample to return, 
	 * @return return sample value in index location
	 */
	public double i(int index) {
		// In the compact form every index yields the same value, so index is not range-checked
		// there.
		return samples==null?min:samples[index];
	}
	
	/**
	 * 
	 * @return avarage value of the sample
	 */
	public double avg() {
		return avg;
	}
	
	/**
	 * attempt to return the index in this CPV which is closest to this.avg
	 * @return the index of the closest to average value.  Likey won't be the exact average.
	 */
	public int avgI() {
		int rtn = 0;
		if (samples==null)
			return rtn;
		// The search distance starts at positive infinity, so the closest sample is always found;
		// on ties the earlier index is kept.
		double dif = Double.POSITIVE_INFINITY;	// Use this to say big number in the beginning
		for (int i = 0; i < samples.length; i++) {
			if (Math.abs(samples[i]-avg) < dif) {
				rtn = i;
				dif = Math.abs(samples[i]-avg);
			}
		}
		return rtn;
	}
	
	/**
	 * return minimum value
	 * @return minimum value as a double
	 */
	public double min() {
		return min;
	}
	
	/** 
	 * return the index of the sample with the minimum value
	 * @return index of interval with minimum vale
	 */
	public int minI() {
		if (samples == null) 
			return 0;
		// The strict comparison keeps the first index when several samples share the minimum.
		double min = samples[0];
		int rtn = 0;
		for (int i = 0; i < samples.length; i++) {
			if (samples[i] < min) {
				min = samples[i];
				rtn = i;
			}
		}
		return rtn;
	}
	
	/**
	 * 
	 * @return maximum value of a sample
	 */
	public double max() {
		return max;
	}
	
	/**
	 * return the index of sample with maximum value
	 * @return return index of maximum element
	 */
	public int maxI() {
		if (samples == null)
			return 0;
		// The strict comparison keeps the first index when several samples share the maximum.
		double max = samples[0];
		int rtn = 0;
		for (int i = 0; i < samples.length; i++) {
			if (samples[i] > max) {
				max = samples[i];
				rtn = i;
			}
		}
		return rtn;
	}

	
	/**
	 * return the standard deviation of the samples
	 * if always the same value return 0
	 * @return standard deviation
	 */
	public double std() {
		if (samples == null)
			return 0;
//		Compute standard deviation
		double sum = 0;
		for (int i = 0; i < samples.length; i++) {
			sum += (samples[i]-avg)*(samples[i]-avg);
		}
		// Dividing by n-1 gives the sample standard deviation.
		return Math.sqrt(sum/(samples.length-1));
	}
	
	/**
	 * 
	 * @return a new double[] holding every sample
	 */
	public double[] asDoubleA() {
		double[] rtn = new double[count];
		if (samples == null) {
			// The compact form expands to count copies of avg.
			java.util.Arrays.fill(rtn, avg);
		} else {
			System.arraycopy(samples, 0, rtn, 0, count);
		}
		return rtn;
	}
	
	/**
	 * Replace an element in the CPV by returning a new CPV
	 * @param aElement Which interval to replace
	 * @param aValue value to put in arg sample position
	 * @return CPV that is new with value changed.
	 */
	public CPV replace(int aElement, double aValue) {
		// This returns this unchanged when the value already matches, so callers cannot rely on
		// getting a new instance.
		if (samples == null && min == aValue)
			return this;
		if (samples != null && samples[aElement] == aValue) {
			return this;
		}
		double[] newArray = new double[count];
		if (samples == null) {
			java.util.Arrays.fill(newArray, avg);
		} else {
			System.arraycopy(samples, 0, newArray, 0, count);
		}
		newArray[aElement] = aValue;
		// The private constructor keeps this array even if all values are now equal.
		return new CPV(count, newArray);
	}
	
	private static Addition add = new Addition();
		    
	/**
	 * 
	 * @param aValue value added to every sample
	 * @return return new CPV with values added
	 */
	public CPV add(double aValue) {
		return operate(aValue, add);
	}
	/**
	 * Add two objects together
	 * If values on which operation is done do not match error will be thrown
	 * 
	 * @param aCPV object that is added to this
	 * @return return new CPV of values added together
	 */
	public CPV add(CPV aCPV) {
		return operate(aCPV, add);
	}

	private static Subtraction sub = new Subtraction();   
    public CPV sub(double aValue) 						{
    	return operate(aValue, sub);
    }
    public CPV sub(CPV aCPV) 							{
    	return operate(aCPV, sub);
    }
	private static Multiplication mult = new Multiplication(); 

    public CPV mult(double aValue) 						{
    	return operate(aValue, mult);
    }
    public CPV mult(CPV aCPV) 							{
    	return operate(aCPV, mult);
    }
    
	private static Division divZ = new Division();
	/**
	 * 
	 * @param aValue double that is divisor
	 * @return result of this divided by aValue
	 */
    public CPV divZ(double aValue) {
    	return operate(aValue, divZ);
    }
    public CPV divZ(CPV aCPV)  		 {
    	return operate(aCPV, divZ);}
	
	/**
	 * A compact operand stays compact, because the operation is applied once to avg.
	 */
	private CPV operate(double aValue, Op aOp) 			{
		if (samples == null) {
			double val = aOp.compute(avg, aValue);
			return new CPV(count, val,val,val,null);
		} else {
			return makeCPV(aOp.compute(samples, aValue));
		}
	}
	private CPV makeCPV(double[] array) {
		double tAvg = array[0];
		double tMax = array[0];
		double tMin = array[0];
		for (int i = 1; i < array.length; i++) {
			tAvg+=array[i];
			if (array[i] < tMin) tMin = array[i];
			if (array[i] > tMax) tMax = array[i];
		}
	    // The result collapses to the compact form when all values are equal; otherwise avg is
	    // divided by array.length.
	    return tMin!=tMax?new CPV(count, tAvg/array.length, tMin, tMax, array):new CPV(count, tMin, tMin, tMin, null);
	}
	private CPV operate( CPV aCPV, Op aOp)             {
		double[] tSamples;
		if (samples==null && aCPV.samples==null) {
            double rtn = aOp.compute(avg,aCPV.avg);
			return new CPV(count, rtn, rtn, rtn, null);
		} else {
			tSamples = new double[count];
			// When only one side is compact, its avg acts as a scalar against the other side's
			// samples.
			if (samples == null)
				tSamples = aOp.compute(avg, aCPV.samples);
			else if (aCPV.samples == null)
				tSamples = aOp.compute(samples, aCPV.avg);
			else
				tSamples = aOp.compute(samples, aCPV.samples);
			return makeCPV(tSamples);
		}
	}

	/**
	 * return the value of the 90th percentile sample
	 * @return return the 90th percentile value, the value itself if always the same, -1 if < 5 samples
	 */
	public double ninetieth() {
		int r = getPercentileI(90);
		// A result of -1 is passed through as the value itself, so callers must check for it
		// before reading a sample.
		return r==-1?r:i(r);
	}
	/**
	 * return the element in the ordered position of the 90th percentile
	 * @return return position 0-x as a normal array return.
	 */
	public int ninetiethI() {
		return getPercentileI(90);
	}

	/**
	 * return percentile (arg) of the series
	 * 
	 * @param percentile percentile of sample desired 50 means median like 80 means 4th of 5 interval
	 * @return percentile value as double, -1 means < 5 intervals
	 */
	public double getPercentile(int percentile) {
		int r = getPercentileI(percentile);
		return r==-1?r:i(r);
	}
	
	/**
	 * return interval of arg percentile
	 * 
	 * @param percentile percentileof sample desired 50 means median like 80 means 4th of 5 interval
	 * @return return interval 0-x as a normal array return. 0 means only value, -1 means < 5 intervals
	 */
	public int getPercentileI(int percentile) {
		if (samples==null)
			return 0;
		// The result is -1 when there are fewer than 5 samples. The compact form returns 0, since
		// every interval holds the same value.
		if (samples.length < 5)
			return -1;		
		double[] sortArray = new double[samples.length];
		System.arraycopy(samples, 0, sortArray, 0, samples.length);
		java.util.Arrays.sort(sortArray);
		// This picks the sorted entry at round(length*percentile/100)-1 with integer division. For
		// example, 10 samples at 90 give index 8, and 5 samples at 80 give index 3. The value
		// length*percentile/100 must be at least 1.
		double value = sortArray[Math.round(sortArray.length*percentile/100)-1];
		// The value is mapped back to the first interval that holds it, so duplicate values
		// resolve to the earliest interval.
		for (int interval = 0; interval < samples.length; interval++) {
			if (value == samples[interval]) 
				return interval;
		}
		return 0;
	}
	
	/**
	 * return eightieth percentile value
	 * @return eightieth percentile vaue, -1 if < 5 samples
	 */
	public double eightieth() {
		int r = getPercentileI(80);
		return r==-1?r:i(r);
	}
	/**
	 * return interval position of 80th percentile
	 * @return return interval position of 80th percentile
	 */
	public int eightiethI() {
		return getPercentileI(80);
	}
	
	/**
	 * constructor passes everything already known as arguments
	 * 
	 * @param aCount How many samples long
	 * @param aAvg Average value of samples
	 * @param aMin Min value of sample
	 * @param aMax Max value of sample
	 * @param aSamples double[] set of samples
	 */
	CPV(int aCount, double aAvg, double aMin, double aMax, double[] aSamples) {
		this.count = aCount;
		this.avg = aAvg;
		this.min = aMin;
		this.max = aMax;
		this.samples = aSamples;
	}
	

	private CPV(int aCount, double[] aSamples) {
		this.count = aCount;
		// A one-element array becomes the compact form. Any other length is kept as is, even if
		// all its values are equal. avg is divided by count, which assumes the array holds count
		// entries.
		if (aSamples.length != 1) {
			this.samples = aSamples;
			double aAvg = samples[0];
			double aMin = samples[0];
			double aMax = samples[0];
			for (int i = 1; i < aSamples.length; i++) {
				aAvg += aSamples[i];
				if (aSamples[i] < aMin) aMin = aSamples[i];
				if (aSamples[i] > aMax) aMax = aSamples[i];
			}
			min = aMin;
			max = aMax;
			avg = aAvg/count;
		} else {
			avg = aSamples[0];
			min = aSamples[0];
			max = aSamples[0];
			samples = null;
		}
	}
	
	/**
	 * Trim leading zeros off of double and trailing zeros off after decimal point
	 * @param dbl double to trim zeros from
	 * @return String of trimmed zeros
	 */
	private String convCompressString(double dbl) {
		// For example, 1.5 stays 1.5, 2.0 becomes 2, 0.25 becomes .25 and -0.5 becomes -.5. 0.0
		// ends as 0, because at least one character after the sign is always kept.
		StringBuffer rtn = new StringBuffer(Double.toString(dbl));

		int start = 0;
		if (rtn.charAt(0) == '-')
			start = 1;
		if (rtn.indexOf(".") != -1 && rtn.indexOf("E") == -1) {
			while (rtn.charAt(rtn.length()-1) == '0') {
				rtn.deleteCharAt(rtn.length()-1);
			}
		}
		if (rtn.charAt(rtn.length()-1) == '.') 
			rtn.deleteCharAt(rtn.length()-1);

		while (rtn.charAt(start) == '0' && rtn.length() > start+1) {
			rtn.deleteCharAt(start);
		}
		return rtn.toString();
	}
	
	/**
	 * Convert back to a record definition during writing to storage
	 */
	@Override
	public String toString() {

		if (samples == null) 
			return Double.toString(min);
		int i = 1;
		// An expanded series whose values are all equal is written as a single number, which
		// newCPV(Base, String) reads back in the compact form.
		while (i < samples.length && samples[i-1] == samples[i]) 
			i++;
		if (i == samples.length)
			return Double.toString(samples[0]);

		// Otherwise the values are separated by spaces, matching the tokenizer in newCPV(Base,
		// String).
		StringBuffer sb = new StringBuffer(1000);
		for (i = 0; i < samples.length-1; i++) 
			sb.append(convCompressString(samples[i])).append(" ");
		sb.append(convCompressString(samples[samples.length-1]));
		return sb.toString();
	}
	
	/**
	 * return new CPV based on the original one with this sample set
	 *
	 * @param origCPV original CPV to pick up parameter of
	 * @param input sample set desired in the CPV
	 * @return resulting new CPV
	 */
	public static CPV newCPV(CPV origCPV, double[] input) {
		return newCPV(input, origCPV.count);
	}
	
	/**
	 * Build CPV from a sample array
	 */
	public static CPV newCPV(Base base, double[] input) {
		int count = base.schema.getDefaultCount();
		return newCPV(input, count);
	}
	public static CPV newCPV(Base base, int[] input) {
		int count = base.schema.getDefaultCount();
		return newCPV(input, count);
	}

	private static CPV newCPV(int[] input, int count) {
		double[] ar = new double[input.length];
		for (int i = 0; i < ar.length; i++)
			ar[i] = input[i];
		return newCPV(ar, count);
	}
	
	private static CPV newCPV(double[] input, int count) {
		if (input.length==0)
			throw new CP2KLogicException("CPV.newCPV(double[]) invalid input zero length array");
		// This accepts either one value or exactly count values; anything else throws.
		if (input.length != 1 && input.length != count)
			throw new CP2KLogicException(
				"CPV.newCPV(double[])"
					+ " attempting to build CPV with other than correct number of samples.\nShould be "
					+ count
					+ " but is "
					+ input.length);
		double tAvg = input[0];
		double tMin = input[0];
		double tMax = input[0];
		double[] tSamples = null;
		int i;
		if (input.length != 1) {
			// The input is copied, so the new CPV does not share the caller's array.
			tSamples = new double[count];
			tSamples[0] = input[0];
			for (i = 1; i < input.length;i++) {
				if (input[i] > tMax) tMax = input[i];
				if (input[i] < tMin) tMin = input[i];
				tAvg+=input[i];
				tSamples[i] = input[i];
			}
			// Input whose values are all equal collapses to the compact form.
			if (tMax == tMin) {
				tSamples = null;
				tAvg = tMax;
			} else {
				tAvg/=i;
			}
		} 
		return new CPV(count, tAvg, tMin, tMax, tSamples);
		
	}
	
	public static CPV newCPV(Base base, double input) {
		int count = base.schema.getDefaultCount();
		return newCPV(input, count);
	}
	public static CPV newCPV(Base base, int input) {
		int count = base.schema.getDefaultCount();
		return newCPV(input, count);
	}
	
	public static CPV newCPV(CPV origCPV, double input) {
		return newCPV(input, origCPV.count);
	}

	private static CPV newCPV(double input, int count) {
		double tAvg = input;
		double tMin = input;
		double tMax = input;
		double[] tSamples = null;
		return new CPV(count, tAvg, tMin, tMax, tSamples);
		
	}
	
	/**
	 * make up a CPV with 0 values
	 * 
	 * @param base Flatfile record used for sample count
	 * @return CPV with all values 0
	 */
	public static CPV newCPV(Base base) {
		return new CPV(base.schema.getDefaultCount(), 0d,0d,0d,null);
	}
	
	/**
	 * new CPV with 0 values and the original count
	 * 
	 * @param origCPV CPV used for sample count
	 * @return CPV with all values 0
	 */
	public static CPV newCPV(CPV origCPV) {
		return new CPV(origCPV.count, 0d,0d,0d,null);
	}
	
	/**
	 * Build CPV from base string
	 */
	public static CPV newCPV(Base base, String input) {
		int count = base.schema.getDefaultCount();
		double[] samples = null;
		StringTokenizer st = new StringTokenizer(base.getText(input));
		if (st.countTokens() ==0) {
			throw new CP2KLogicException("CPV.CPV(Base, String) Field " + input +" not found in segment");
		}
		double tMin;
		double tMax;
		double tAvg;
		try {
		// A single token builds the compact form directly. A series of count tokens that are all
		// equal also ends up compact.
		if (st.countTokens() == 1) {
			tMin = tMax = tAvg = Double.parseDouble(st.nextToken());
		} else if (st.countTokens() != count) {
			throw new CP2KLogicException(
				"CPV.CPV(Base, String)"
					+ " attempting to build CPV with other than correct number ("+count+") of samples "
					+ st.countTokens()
					+ ", "
					+ base.getNoSamples()+"\n"+base.hashCode()+" "+base.getText(input));
		} else {
			double[] tSamples = new double[st.countTokens()];
			int i = 0;
			double tTemp = Double.parseDouble(st.nextToken());
			tSamples[i++] = tTemp;
			tMin = tTemp;
			tMax = tTemp;
			tAvg = tTemp; 
			while (st.hasMoreTokens()) {
				tSamples[i] = Double.parseDouble(st.nextToken());
				tAvg += tSamples[i];
				if (tMin > tSamples[i]) tMin = tSamples[i];
				if (tMax < tSamples[i]) tMax = tSamples[i];
				i++;
			}
			if (tMax == tMin) {
				tMin = tMax;
				tAvg = tMax;
			} else {
				samples = tSamples;
				tAvg = tAvg/i;
			}
		}
		} catch (NumberFormatException nfe) {
			// A non-numeric token is reported as CP2KLogicException, carrying the field name.
			throw new CP2KLogicException("CPV.CPV invalid input ("+input+")");
		}
		return new CPV(count, tAvg, tMin, tMax, samples);
		
	}
	
	/**
	 * Compute weighted average given values and weights (utility CPV arrays and the weight)
	 *
	 * @param weights  Samples used as weights
	 * @return Returns the weighted average of the samples for values : weights
	 */
	public double weightedAverage(CPV weights) {
		// For example, values 10 and 20 with weights 1 and 3 give (10+60)/4 = 17.5. Weights that
		// sum to zero yield Infinity or NaN.
		CPV work = this.mult(weights);
		return work.sum()/weights.sum();
	}
	/**
	 * return the sum of all samples in the CPV interval
	 * @return sum of samples
	 */
	public double sum() {
		if (samples == null)
			return avg * count;
		double rtn = 0;
		for (int i = 0; i < samples.length; i++) {
			rtn += samples[i];
		}
		return rtn;
	}
	
	/**
	 * return the average of all non-zero values
	 * @return average of non-zero values
	 */
	public double nzAvg() {
		if (samples==null)
			return avg;
		int i = 0;
		double tot = 0;
		for (int j = 0; j < samples.length; j++) {
			if (samples[j] != 0) {
				tot += samples[j];
				i++;
			}
		}
		// When all samples are zero this computes 0/0, so the result is NaN.
		return tot/i;
	}
	
	/**
	 * return the number of all intervals with a non-zero sample
	 * @return number of non-zero intervals
	 */
	public int nzNo() {
		if (samples==null)
			return avg==0?0:count;
		int i = 0;
		for (int j = 0; j < samples.length; j++) {
			if (samples[j] != 0) {
				i++;
			}
		}
		return i;
	}
		
	/**
	 * return a new Comparator ordering CPVs in descending order
	 * 
	 *  leaving as an Object even though there might be a way to make it more flexible because it works
	 * 
	 * @param type one of the codes compAverage, compMaximum, compMinimum or an interval index.
	 * @return Comparator
	 */
	public static Comparator<Object> getComparator(final int type) {
		// The ordering is descending, so the larger value sorts first. The three codes are
		// negative, so they never collide with an interval index, which is 0 or greater; any other
		// type is read as an interval.
		return new Comparator<Object>() {
			int interval;
			{
				this.interval = type;
			}
			@Override
			public int compare(Object o1, Object o2) {
					CPV v1 = (CPV) o1;
					CPV v2 = (CPV) o2;
					switch (interval) {
						case CPV.compAverage: return (v1.avg() < v2.avg())?1:((v2.avg() < v1.avg())?-1:0); 
						case CPV.compMaximum: return (v1.max() < v2.max())?1:((v2.max() < v1.max())?-1:0); 
						case CPV.compMinimum: return (v1.min() < v2.min())?1:((v2.min() < v1.min())?-1:0); 
						default: return (v1.i(interval) < v2.i(interval))?1:((v2.i(interval) < v1.i(interval))?-1:0);
					}
			}
		};
	}
		 
	/**
	 * return true iff more than pct percent of points of value1 are less than corresponding value2
	 */
	public static boolean lessThan(CPV value1, CPV value2, int pct) {
		int sz = value1.length();
		int count = 0;
		for (int i = 0; i < sz; i++) {
			if (value1.i(i) < value2.i(i)) {
				count++;
			}
		}
		// The percentage uses integer arithmetic. For example, 4 of 10 samples below gives 40,
		// which must exceed pct. A zero-length CPV divides by zero and throws ArithmeticException.
		if (100*count/sz > pct)
			return true;
		return false;
	}
	
	/**
	 * Return a CPV that is the maximum across all sample intervals
	 */
	public static CPV maxEachInterval(CPV value1, CPV value2) {
		int i;
		if (value1.samples == null && value2.samples == null)
			return value1.avg>value2.avg?value1:value2;
		CPV a;
		CPV b;
		if (value1.i(0) > value2.i(0)) {
			a = value1;
			b = value2;
		} else {
			a = value2;
			b = value1;
		}
		for (i =1; i < a.count && !(a.i(i) < b.i(i));i++){}
		if (i == a.count) 
			return a;
		double[] result = new double[a.count];
		for (i = 0; i < result.length; i++) {
			result[i] = a.i(i) > b.i(i)?a.i(i):b.i(i);
		}
		return new CPV(a.count, result);
	}
	
	/**
	 * Faster equals for CPV
	 * @param arg CPV to compare to
	 * @return true if equal, false otherwise
	 */
	public boolean equals(CPV arg) {
		if (samples == null && arg.samples == null) {
			if (min == arg.min)
				return true;
			return false;
		} else if (samples != null && arg.samples != null) {
			for (int i = 0; i < samples.length; i++) {
				if (samples[i] != arg.samples[i]) {
					return false;
				}
			}
			return true;
		} else {
			for (int i = 0; i < count; i++) {
				if (i(i) != arg.i(i)) {
					return false;
				}
			}
			return true;
		}
		
	}
	
	/**
	 * Return new CPV with all values absolute -
	 * @param sub CPV to get absolute value through each interval
	 * @return CPV with all values positive
	 */
	public static CPV abs (CPV sub) {
		double[] rtn;
		// Non-negative input is returned as the same instance. A constant negative series becomes
		// its compact negation.
		if (sub.min() >=0) {
			return sub;
		} else if (sub.max() == sub.min()){
			return CPV.newCPV(sub, -sub.min());
		} else {
			rtn = new double[sub.length()];
			for (int i = 0; i < sub.length(); i++)
			rtn[i] = sub.i(i)<0?-sub.i(i):sub.i(i);
		}
		return CPV.newCPV(sub,rtn);
	}
	// comparator for a particular column or average,max,min
	public static final int compAverage = -3;
	public static final int compMaximum = -2;
	public static final int compMinimum = -1;
}
