package com.ibm.cpstools.utils;

import java.util.Arrays;

public class CPMath {

	static String copyright() {
		return "\n\nLicensed Materials - Property of Acme Widgets Inc.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Acme Widgets Inc. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Widgets Inc.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}//copyright
	
	/**
	 * Helper function to perform rounding of a double to the specified number
	 * of decimal places.
	 */
	public static double rnd(double z, int i){
		double p, v, w;
		// Example: rnd(3.14159, 2) gives 314.159, rounded to 314, then 3.14. A negative i rounds
		// to tens and hundreds: rnd(1234, -2) gives 1200.
		p = Math.pow(10, i);
		v = z * p;
		w = Math.round(v);
		return w / p;
	}

	/**
	 * @param numbs the array of int values to see if they are all the same
	 * @return the boolean result of the assertion that they are all the same
	 */
	public static boolean isAllEqual(int[] numbs) {
		// An empty array counts as all equal.
		if (numbs.length > 0) {
			for (int i=1; i<numbs.length; i++) {
				if (numbs[0] != numbs[i])
					return false;
			}
			return true;
		}
		return true;
	}//isAllEqual
		
	/**
	 * @param dividend is any double number divided by divisor
	 * @param divisor can be any double number, with 0.0 giving a result of 0.0
	 * @return the division result
	 */
	
	public static double div(double dividend, double divisor) {
		// Only an exact 0.0 divisor is caught. A tiny nonzero divisor still divides.
		if (divisor == 0d)
			return 0d;
		else
			return dividend / divisor;
	}//div
	
	public static int divR(int dividend, int divisor) {
		// Rounds to nearest, with halves rounded up for positive operands: divR(7,2) is 4 and
		// divR(5,3) is 2. A negative remainder never rounds, so divR(-7,2) is -3. A zero divisor
		// throws ArithmeticException.
		return dividend / divisor + (((dividend % divisor) * 2 >= divisor) ? 1 : 0);
	}//divR
	
	public static long divR(long dividend, long divisor) {
		return dividend / divisor + (((dividend % divisor) * 2 >= divisor) ? 1 : 0);
	}//divR
	
	public static double max(double[] array) {
		// An empty array returns -1, the same as a real maximum of -1.
		if (array.length == 0)
			return -1d;
		double max = array[0];
		for (int i=1; i<array.length; i++)
			if (array[i] > max)
				max = array[i];
		return max;
	}//max

	public static int max(int[] array) {
		if (array.length == 0)
			return -1;
		int max = array[0];
		for (int i=1; i<array.length; i++)
			if (array[i] > max)
				max = array[i];
		return max;
	}//max

	/**
	 * Ties return the first index, and NaN entries are never chosen.
	 */
	public static int maxI(double[] array) {
		if (array.length == 0)
			return -1;
		double max = array[0];
		int rtn = 0;
		for (int i=1; i<array.length; i++)
			if (array[i] > max) {
				rtn = i;
				max = array[i];
			}
		return rtn;
	}//maxI

	/**
	 * column must exist in every row.
	 */
	public static int maxColI(double[][] array, int column) {
		if (array.length == 0)
			return -1;
		double max = array[0][column];
		int rtn = 0;
		for (int i=1; i<array.length; i++)
			if (array[i][column] > max) {
				rtn = i;
				max = array[i][column];
			}
		return rtn;
	}//maxColI

	public static double min(double[] array) {
		if (array.length == 0)
			return -1d;
		double min = array[0];
		for (int i=1; i<array.length; i++)
			if (array[i] < min)
				min = array[i];
		return min;
	}//min

	public static int min(int[] array) {
		if (array.length == 0)
			return -1;
		int min = array[0];
		for (int i=1; i<array.length; i++)
			if (array[i] < min)
				min = array[i];
		return min;
	}//min
	
	public static int minI(double[] array) {
		if (array.length == 0)
			return -1;
		double min = array[0];
		int rtn = 0;
		for (int i=1; i<array.length; i++)
			if (array[i] < min) {
				rtn = i;
				min = array[i];
			}
		return rtn;
	}//minI

	public static int minColI(double[][] array, int column) {
		if (array.length == 0)
			return -1;
		double min = array[0][column];
		int rtn = 0;
		for (int i=1; i<array.length; i++)
			if (array[i][column] < min) {
				rtn = i;
				min = array[i][column];
			}
		return rtn;
	}//minColI

	public static double avg(double[] array) {
		if (array.length == 0)
			return -1d;
		double sum = 0d;
		for (int i=0; i<array.length; i++)
			sum = sum + array[i];
		return sum / array.length;
	}//avg

	public static int avgI(double[] array) {
		// Returns the index of the element nearest the mean, the first one on ties. It returns -1
		// for null or empty input, or when every element is at least 99999999 from the mean.
		int rtn = -1;
		if (array != null) {
			double avg = CPMath.avg(array);
			double dif = 99999999d;
			for (int i=0; i<array.length; i++) {
				if (Math.abs(array[i] - avg) < dif) {
					rtn = i;
					dif = Math.abs(array[i] - avg);
				}
			}//for
			return rtn;
		} else return rtn;
	}//avgI

	public static int getPercentileI (int percentile, double[] array) {	//if array == null returns -1; if fewer than 5 elements it returns -1
		if (array == null)
			return -1;
		if (array.length < 5) {
			return -1;
		} else {
			double[] sortArray = new double[array.length];
			System.arraycopy(array, 0, sortArray, 0, array.length);
			Arrays.sort(sortArray);
			// Integer index n*percentile/100 - 1: n=10 with percentile 90 gives index 8, the ninth
			// smallest. percentile must be large enough for the index to be at least 0. The search
			// returns the first original index holding that value.
			double value = sortArray[((sortArray.length*percentile)/100)-1];
			for(int interval=0; interval< array.length; interval++)
				if (value == array[interval])
					return interval;
		}//if	//it shouldn't get here
		return 0;
	}//getPercentileI

	public static double avgCol(double[][] array, int column) {
		if (array.length == 0)
			return -1d;
		double sum = 0d;
		for (int i=0; i<array.length; i++)
			sum = sum + array[i][column];
		return sum / array.length;
	}//avgCol

	/**
	 * m/g/c EVD queue value.
	 * q2s, ccu, and mmc contain the generic code to calculate m/g/c EVD queue values.
	 * @param c is the number of servers
	 * @param r is the utilization for the total queue
	 * @return is the resulting m/g/c EVD value
	 */
	public static double q2s(int c, double r){
		// c = 0 gives 0. r = 1 divides by zero.
		if (c == 0)
			return 0d;
		else
			return (ccu(c,r) / (((double)c) * (1-r)));
	}//q2s

	public static double ccu(int c, double r) {
		// Converts per-server utilisation r into the total load u = r*c that mmc expects.
		return mmc(c, r*c);
	}//ccu
	
	/**
	 * Erlang C probability of waiting for c servers and total (normalized) load u:
	 *   (u^c / c!) / (u^c / c! + (1 - u/c) * SIGMA(u^k / k!))
	 * where k ranges from 0 to c-1.
	 */
	public static double mmc(int c, double u) {
		double fact = Math.pow(u,c)/factorial(c);
		double rtn = 0d;
		for (int i=0; i<c; i++)
			rtn = rtn + Math.pow(u,i)/factorial(i);
		// Example: c=1, u=0.5 gives fact 0.5 and rtn 1, so 0.5/(0.5+0.5*1) = 0.5. q2s(1,0.5) is
		// then 0.5/(1*0.5) = 1.
		return (fact /(fact+ (1 - (u/c))*rtn));
	}//mmc
	
	public static double factorial(int value) {
		// Computed as a double so large c does not overflow an int; it stays finite up to 170!.
		// Negative values return 1.
		double result = 1;
        if ((value == 0) || (value == 1)) 
        	return result;
        while(value > 1)
            result *= value--;
        return result;
    }//factorial

	public static double[] addArray(double[] array1, double[] array2) {
		// A null side returns the other array. Otherwise array1 is changed in place and returned.
		if(array1 == null)
			return array2;
		if(array2 == null)
			return array1;
		if(array1.length != array2.length)
			throw new CP2KLogicException("CPMath.addArray invalid parameters.");
		for(int i = 0; i < array1.length; i++)
			array1[i] += array2[i];
		return array1;
	}//addArray
	
	public static double[] multArray(double[] array1, double factor) {
		for(int i = 0; i < array1.length; i++)
			array1[i] *= factor;
		return array1;
	}//multArray

	public static double[] multArray(double[] array1, double[] array2) {
		if(array1.length != array2.length)
			throw new CP2KLogicException("CPMath.multArray invalid parameters.");
		for(int i = 0; i < array1.length; i++)
			array1[i] *= array2[i];
		return array1;
	}//multArray
	
	/** Divides array1 by array2 element by element, in place;
	 * a zero divisor gives 0.
	 */
	public static double[] divZArray(double[] array1, double[] array2) {
		if(array1.length != array2.length)
			throw new CP2KLogicException("CPMath.divZArray invalid parameters.");
		for(int i = 0; i < array1.length; i++) {
			array1[i] = (array2[i] == 0d) ? 0d : array1[i] / array2[i];
		}
		return array1;
	}//divZArray

	/**
	 * Absolute tolerance of 1e-10. doubleGreaterThanZero is one-sided, so values within epsilon
	 * above zero count as not greater.
	 */
	private static double epsilon = 0.0000000001;
	public static boolean doubleGreaterThanZero(double a) { return a > epsilon; }
	public static boolean doubleEqualsZero(double a) { if (Math.abs(a) < epsilon) return true; return false; }
	
}//CPMath
