/*
 * Parses and formats currency amounts with the default locale's currency NumberFormat. The formats
 * are created lazily on first use and kept in static fields shared by all callers. Parsing uses
 * one instance and formatting another. The formatting methods reset the fraction digits on every
 * call, and the padded variants hand their result to Align.
 */
package com.ibm.cpstools.utils;

import java.text.NumberFormat;
import java.text.ParseException;

public class CCurrency {
	
	static String copyright() {	return ("\n\n(C) Copyright IBM Corp. 2008, 2025.\n\n"); }
	
	private CCurrency() { }
	
	private static NumberFormat psd = null;
	private static NumberFormat cnf = null;
    
    public static double toDouble(String number) throws ParseException {
        if (psd == null) psd = NumberFormat.getCurrencyInstance();
        // parse reads from the start of the string and throws ParseException if no number is found
        // there.
        return psd.parse(number).doubleValue();
    }
    
    public static float toFloat(String number) throws ParseException {
        if (psd == null) psd = NumberFormat.getCurrencyInstance();
        return psd.parse(number).floatValue();
    }
    
    public static String toString(double number, int digits) {
        if (cnf == null) cnf = NumberFormat.getCurrencyInstance();
        cnf.setMinimumFractionDigits(digits);
        cnf.setMaximumFractionDigits(digits);
        // Under a US English default locale, toString(1234.5, 2) gives "$1,234.50".
        return cnf.format(number);
    }
    
    public static String toString(float number, int digits) {
        if (cnf == null) cnf = NumberFormat.getCurrencyInstance();
        cnf.setMinimumFractionDigits(digits);
        cnf.setMaximumFractionDigits(digits);
        return cnf.format(number);
    }
    
    public static String toStringLeft(double number, int digits, int size) {
        return Align.alignLeft(toString(number,digits),size);
    }
    
    public static String toStringLeft(float number, int digits, int size) {
        return Align.alignLeft(toString(number,digits),size);
    }
    
    public static String toStringRight(double number, int digits, int size) {
        // Under that locale, toStringRight(12.5, 2, 8) pads "$12.50" to "  $12.50". A result
        // longer than size becomes asterisks.
        return Align.alignRight(toString(number,digits),size);
    }
    
    public static String toStringRight(float number, int digits, int size) {
        return Align.alignRight(toString(number,digits),size);
    }
}
