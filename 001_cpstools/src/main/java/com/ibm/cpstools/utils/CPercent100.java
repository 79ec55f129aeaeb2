package com.ibm.cpstools.utils;

/**
 * These static methods hide, not override, the CPercent ones. A call through CPercent is not
 * clamped.
 */
public class CPercent100 extends CPercent {
    
    static String copyright() {
		return "\n\n(C) Copyright Acme Widgets Inc. 2008, 2025.\n\n" ;
	}
	
	protected CPercent100() {}

	/**
	 * Only values strictly between 1.0 and 1.02 show as 100%: 1.015 gives "100%" and 1.02 gives
	 * "102%".
	 */
	private static final double nonInclusiveLimitValue = 1.02;	//do not display values over 100% up to value of 1.02
	private static double limitNumber(double number) {
		if ((number > 1.0)  &&  (number < nonInclusiveLimitValue))
			return 1.0;
		return number;
	}//limitNumber

	//init numberFormat object, get parameters in, and format the number
	public static String toString(double number, int digits) {
		return CPercent.toString(CPercent100.limitNumber(number), digits);
	}//toString

	//init numberFormat object, get parameters in, and format the number
	public static String toString(float number, int digits) {
		// The float widens to double, so limitNumber and the double overload of CPercent.toString
		// are used.
		return CPercent.toString(CPercent100.limitNumber(number), digits);
	}//toString
	
	public static String toStringLeft(double number, int digits, int size) {
		return CPercent.toStringLeft(CPercent100.limitNumber(number), digits, size);
	}//toStringLeft

	public static String toStringLeft(float number, int digits, int size) {
		return CPercent.toStringLeft(CPercent100.limitNumber(number), digits, size);
	}//toStringLeft

	public static String toStringRight(double number, int digits, int size) {
		return CPercent.toStringRight(CPercent100.limitNumber(number), digits, size);
	}//toStringRight

	public static String toStringRight(float number, int digits, int size) {
		return CPercent.toStringRight(CPercent100.limitNumber(number), digits, size);
	}//toStringRight

}//CPercent100
