package com.ibm.cpstools.utils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class CPercent {
    
    static String copyright() {
		return "\n\n(C) Copyright Acme Widgets Inc. 2008, 2025.\n\n" ;
	}
	
	protected CPercent() {}  
	
	//Formatter to control display as integer or decimal
	private static NumberFormat psd = null;		//parse string
	private static NumberFormat cnf = null;		//show user number
	private static NumberFormat cnfUS = null;		//show user number English
	/**
	 * One US-locale formatter per decimal count, cached lazily at indexes 0–9. Other counts are
	 * out of range.
	 */
	private static NumberFormat [] dnftpm = null;  //tpm number formats, indexed by number of decimals

	//init numberFormat object, get parameters in, and perform processing -- return or throw parse exception
	public static double toDouble(String number) throws ParseException {
		// A percent parser expects the percent sign and divides by 100: "12%" gives 0.12.
		if (psd == null) psd = NumberFormat.getPercentInstance();
		return psd.parse(number).doubleValue();
	}//toDouble 
	
	//init numberFormat object, get parameters in, and perform processing -- return or throw parse exception
	public static float toFloat(String number) throws ParseException {
		if (psd == null) psd = NumberFormat.getPercentInstance(); 
		return psd.parse(number).floatValue();
	}//toFloat
	
	//init numberFormat object, get parameters in, and format the number
	public static String toString(double number, int digits) {
		if (cnf == null) cnf = NumberFormat.getPercentInstance();
		// cnf is shared by every toString overload, so the fraction digits are set again on each
		// call.
		cnf.setMinimumFractionDigits(digits);
		cnf.setMaximumFractionDigits(digits);
		return cnf.format(number);
	}//toString
	
	/*
	 *  Use as input a decimal percentage between 0 and 1.
	 *  Gives a result like 10.3%, minDigit=1, maxDigit=2
	 */
	public static String toString(double number, int minDigits, int maxDigits) {
		if (cnf == null) cnf = NumberFormat.getPercentInstance();
		cnf.setMinimumFractionDigits(minDigits);
		cnf.setMaximumFractionDigits(maxDigits);
		return cnf.format(number);
	}//toString

	//simple return of English percent format
	public static String toStringUS(double number, int digits) {
		if (cnfUS == null) cnfUS = NumberFormat.getPercentInstance(Locale.US);
		cnfUS.setMinimumFractionDigits(digits);
		cnfUS.setMaximumFractionDigits(digits);
		return cnfUS.format(number);
	}//toStringUS
	
	//init numberFormat object, get parameters in, and format the number
	public static String toString(float number, int digits) {
		if (cnf == null) cnf = NumberFormat.getPercentInstance(); 
		cnf.setMinimumFractionDigits(digits);
		cnf.setMaximumFractionDigits(digits);
		return cnf.format(number);
	}//toString
	
	public static String toStringLeft(double number, int digits, int size) {
		return Align.alignLeft(toString(number, digits), size);
	}//toStringLeft

	public static String toStringLeft(float number, int digits, int size) {
		return Align.alignLeft(toString(number, digits), size);
	}//toStringLeft

	public static String toStringRight(double number, int digits, int size) {
		return Align.alignRight(toString(number, digits), size);
	}//toStringRight

	public static String toStringRight(float number, int digits, int size) {
		return Align.alignRight(toString(number, digits), size);
	}//toStringRight
	
	/*
	 * Use as input a decimal percentage between 0 and 1, and the number of decimals.
	 * Gives a results like 4.98517921%    ; lots more than normal CP tools
	 * AND INSURES LOCALE US SHOWS PERIOD AND NOT COMMA FOR DECIMAL POINT
	 */
	public static String toStringTPM(double number, int decimals) {
		verifyTPMNumberFormat(decimals);
		// Example: 0.0498517921 with 8 decimals gives "4.98517921%". The decimal point is always a
		// period.
		return dnftpm[decimals].format(number);
	}//toStringTPM 
	
	public static double toDoubleTPM(String number) throws ParseException {
		// Parsing always uses the 8-decimal formatter, which does not limit how many digits it
		// reads.
		verifyTPMNumberFormat(8);
		return dnftpm[8].parse(number).doubleValue();
	}//toDoubleTPM 
	
	private static void verifyTPMNumberFormat(int decimals) {
		if (dnftpm == null)
			dnftpm = new NumberFormat [10];
		if (dnftpm[decimals] == null) {
			NumberFormat nf = NumberFormat.getPercentInstance(Locale.US);
			nf.setMaximumFractionDigits(decimals);
			nf.setMinimumFractionDigits(decimals);
			// HALF_UP replaces the NumberFormat default of HALF_EVEN.
			nf.setRoundingMode(RoundingMode.HALF_UP);
			nf.setMinimumIntegerDigits(1);
			// No grouping, so large percentages carry no separators.
			nf.setGroupingUsed(false);
			dnftpm[decimals] = nf;
		}//if
    }//verifyTPMNumberFormat
	
}//CPercent
