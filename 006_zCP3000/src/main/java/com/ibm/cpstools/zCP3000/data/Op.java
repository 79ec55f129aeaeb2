package com.ibm.cpstools.zCP3000.data;

/**
 * Interface for operators for basic math functions.
 */
interface Op {
	
	/**
	 * The array overloads apply the operation one element at a time.
	 */
	public abstract double compute(double value1, double value2);
	public abstract double[] compute(double[] value1, double value2);
	public abstract double[] compute(double value1, double[] value2);
	public abstract double[] compute(double[] value1, double[] value2);
}
