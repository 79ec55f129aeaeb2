/*
 * Implements Op as multiplication of two scalars, a scalar times each array element, or two arrays
 * element by element; each array form fills a new array and leaves its inputs unchanged.
 */
package com.ibm.cpstools.zCP3000.data;

class Multiplication implements Op {

	@Override
	public double compute(double value1, double value2) {
		return value1 * value2;
	}

	@Override
	public double[] compute(double[] array1, double value2) {
		double[] rtn = new double[array1.length];
		for (int i = 0; i < array1.length; i++) {
			rtn[i] = array1[i] * value2;
		}
		return rtn;
	}

	@Override
	public double[] compute(double value1, double[] array2) {
		double[] rtn = new double[array2.length];
		for (int i = 0; i < array2.length; i++) {
			rtn[i] = value1 * array2[i];
		}
		return rtn;
	}

	@Override
	public double[] compute(double[] array1, double[] array2) {
		// The result length follows array1, so array2 must be at least as long.
		double[] rtn = new double[array1.length];
		for (int i = 0; i < array1.length; i++) {
			rtn[i] = array1[i] * array2[i];
		}
		return rtn;
	}
}
