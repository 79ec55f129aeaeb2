package com.ibm.cpstools.zCP3000.CECDefine;

import java.text.NumberFormat;

/**
 * Holds a double with a NumberFormat and suffix, ordered by numeric value and printed as the
 * formatted value plus suffix.
 */
public class CP2KTableNumber implements Comparable<Object> {

	NumberFormat nf;
	String suffix;
	double value;
	
	
	public CP2KTableNumber(double aDouble, NumberFormat aNf) {
		this(aDouble, aNf, "");
	}
	
	public CP2KTableNumber(double aDouble, NumberFormat aNf, String suf) {
		value = aDouble;
		nf = aNf;
		suffix = suf;
	}
	
	public int compareTo(Object other) {
		// Casts the argument, so comparing with any other type throws ClassCastException.
		return value < ((CP2KTableNumber)other).value
			? -1
			: value > ((CP2KTableNumber)other).value ? 1 : 0;
	}
	
	public String toString() {
		// The exact value -2.147483648E09 prints as an empty string.
		return value == -2.147483648E09
			? ""
			: nf.format(value) + suffix;
	}
}
