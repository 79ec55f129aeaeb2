/*
 * Implements Op as addition for every mix of scalar and array operands. A scalar result is the
 * plain double sum, and an array result is a new array whose elements are each summed with the
 * other operand.
 */
package com.ibm.cpstools.zCP3000.data;

class Addition implements Op {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\n"
				+ "Package: com.ibm.cpstools.utils\n"
				+ "(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"
				+ "The source code for this program is not published or otherwise divested\n"
				+ "of its trade secrets, irrespective of what has been deposited with the\n" + "U.S. Copyright Office.";
	}

	@Override
	public double compute(double value1, double value2) {
		return (value1+value2);
	}
	
	@Override
	public double[] compute(double[] array1, double value2) {
		// A fresh array is built, so the input array is left unchanged; for example, {1, 2} plus 3
		// gives {4, 5}.
		double[] rtn = new double[array1.length];
		for(int i = 0; i < array1.length; i++) {
			rtn[i] = array1[i] + value2;
		}
		return rtn;
	}

	@Override
	public double[] compute(double value1, double[] array2) {
		double[] rtn = new double[array2.length];
		for(int i = 0; i < array2.length; i++) {
			rtn[i] = value1 + array2[i];
		}
		return rtn;
	}

	@Override
	public double[] compute(double[] array1, double[] array2) {
		// The result length follows array1, so any extra elements of array2 are ignored, and an
		// array2 shorter than array1 throws ArrayIndexOutOfBoundsException.
		double[] rtn = new double[array1.length];
		for(int i = 0; i < array1.length; i++) {
			rtn[i] = array1[i] + array2[i];
		}
		return rtn;
	}
	
}
