/*
 * Divides scalars and arrays element by element for Op, giving 0 wherever the divisor is exactly
 * 0.0 rather than infinity or NaN.
 */
package com.ibm.cpstools.zCP3000.data;

class Division implements Op {
	public double compute(double value1, double value2) {
		return value2 == 0.0 ? 0 : value1/value2;
	}
	public double[] compute(double[] array1, double value2) {
		double[] rtn = new double[array1.length];
		for (int i=0;i<array1.length;i++) rtn[i] = value2 == 0.0 ? 0 : array1[i]/value2;
		return rtn;
	}
	public double[] compute(double value1, double[] array2) {
		double[] rtn = new double[array2.length];
		for (int i=0;i<array2.length;i++) rtn[i] = array2[i] == 0.0 ? 0 : value1/array2[i];
		return rtn;
	}
	/**
	 * array2 must be at least as long as array1; e.g. {6,4}/{3,0} gives {2,0}.
	 */
	public double[] compute(double[] array1, double[] array2) {
		double[] rtn = new double[array1.length];
		for (int i=0;i<array1.length;i++) rtn[i] = array2[i] == 0.0 ? 0 : array1[i]/array2[i];
		return rtn;
	}
}
