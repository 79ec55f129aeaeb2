package com.ibm.cpstools.zCP3000.utils;

/**
 * Small array helpers used by the MIPS, workload and shift code.
 */
public class CPUtil {

	static final String copyright() {
		return(C.cprt);
	}

	/**
	 * Adds two arrays element by element into a new array. A null array counts as all zeros, so
	 * the result is a copy of the other one; a shorter array is padded with zeros.
	 */
	public static double[] add(double[] a, double[] b) {
		if (a == null) return myCopy(b);
		if (b == null) return myCopy(a);
		double[] rtn = new double[Math.max(a.length, b.length)];
		for (int i = 0; i < rtn.length; i++)
			rtn[i] = (i < a.length ? a[i] : 0.0) + (i < b.length ? b[i] : 0.0);
		return rtn;
	}

	/**
	 * A copy of the array, or null for null.
	 */
	public static double[] myCopy(double[] a) {
		if (a == null) return null;
		return a.clone();
	}

	/**
	 * A deep copy of the array (each row is copied), or null for null.
	 */
	public static int[][] myCopy(int[][] a) {
		if (a == null) return null;
		int[][] rtn = new int[a.length][];
		for (int i = 0; i < a.length; i++)
			rtn[i] = a[i] == null ? null : a[i].clone();
		return rtn;
	}

	/**
	 * True when both arrays have the same rows with the same values.
	 */
	public static boolean compare(int[][] a, int[][] b) {
		return java.util.Arrays.deepEquals(a, b);
	}
}
