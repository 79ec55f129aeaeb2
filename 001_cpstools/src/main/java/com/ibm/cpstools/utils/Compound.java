package com.ibm.cpstools.utils;

/**
 * present the compound interest calculations
 */
public class Compound {
	/**
	 * @return copyright
	 */
	static String copyright() {
		return "\n\n(C) Copyright Example Vendor 2008, 2025.\n\n"; //$NON-NLS-1$
	}

	private Compound() {
	}

	/**
	 * @param annual
	 * @param length
	 * @return periodic rate
	 */
	public static double periodic(double annual, int length) {
		// length is in months, so the annual rate is compounded over length/12 years. For example,
		// annual 0.12 over 6 months gives 1.12^0.5 - 1, about 0.0583, not 0.06.
		return Math.pow(1 + annual, length / 12.0) - 1;
	}

	/**
	 * @param periodic 
	 * @param length 
	 * @return annual
	 */
	public static double annual(double periodic, int length) {
		return Math.pow(1 + periodic, 12.0 / length) - 1;
	}

	/**
	 * @param entireP 
	 * @param length 
	 * @param periods 
	 * @return annual
	 */
	public static double entireToAnnual(double entireP, int length, int periods) {
		// The span covers length * periods months. Dividing by 12.0 keeps a span shorter than a
		// year from rounding down to zero years.
		return Math.pow(1 + entireP, 1 / ((length * periods) / 12.0)) - 1;
	}

	/**
	 * @param annualP 
	 * @param length 
	 * @param periods 
	 * @return entire period
	 */
	public static double annualToEntire(double annualP, int length, int periods) {
		return Math.pow(1 + annualP, (length * periods) / 12.0) - 1;
	}

	/**
	 * @param entireP 
	 * @param periods 
	 * @return periodic
	 */
	public static double entireToPeriod(double entireP, int periods) {
		return Math.pow(entireP + 1, 1.0 / periods) - 1;
	}
}
