/*
 * Converts floats to and from text with NumberFormat instances that are created lazily and held in
 * static fields. Methods without a Locale share default-locale formats. The Locale overloads cache
 * one parse format and one display format per locale in maps. Display formats have their fraction
 * digits reset on each call, and the padded variants hand their text to Align.
 */
package com.ibm.cpstools.utils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CFloat {
static String copyright() {	return ("\n\n(C) Copyright IBM Corp. 2008, 2025.\n\n"); }
	
	private CFloat() { }
	
    private static NumberFormat  psd = null; // parse number format
    private static NumberFormat  dnf = null; // display number format
    private static NumberFormat  dnfNoThou = null; // display number format without thousand separator
    private static Map<Locale,NumberFormat> psdMap = null;
    private static Map<Locale,NumberFormat> dnfMap = null;
    
    public static float toFloat(String number) throws ParseException  {
        if (psd == null) psd = NumberFormat.getInstance();        
        return psd.parse(number).floatValue();
    }
    
    public static float toFloat(String number, Locale locale) throws ParseException  {
        if (psdMap == null) psdMap = new HashMap<Locale,NumberFormat>();
        NumberFormat psd = psdMap.get(locale);
        // The new format is stored in the map, so each locale builds its parse format only once.
        if (psd == null) psdMap.put(locale, psd = NumberFormat.getInstance(locale));             
        return psd.parse(number).floatValue();
    }
    
    public static String toString(float number, int decimals) {
        if (dnf == null) dnf = NumberFormat.getInstance(); // used for thousands separator
        // No rounding mode is set, so the format's default applies, which is half-even for
        // DecimalFormat.
        dnf.setMinimumFractionDigits(decimals);
        dnf.setMaximumFractionDigits(decimals);
        // The float is widened to double before formatting, so extra digits show its binary value.
        // For example, toString(0.1f, 9) gives "0.100000001".
        return dnf.format(number);
    }

    public static String toString(float number, int decimals, Locale locale) {
        if (dnfMap == null) dnfMap = new HashMap<Locale,NumberFormat>();
        NumberFormat dnf = dnfMap.get(locale);
        if (dnf == null) dnfMap.put(locale, dnf = NumberFormat.getInstance(locale)); // used for thousands separator
        dnf.setMinimumFractionDigits(decimals);
        dnf.setMaximumFractionDigits(decimals);
        return dnf.format(number);
    }
    
    public static String toStringNoThou(float number, int decimals) {
        if (dnfNoThou == null) {
        	dnfNoThou = NumberFormat.getInstance(); // used for no thousands separator
            // Grouping is turned off once, at creation. Under a US-style locale, 1234.5f at 1
            // decimal gives "1234.5" instead of "1,234.5".
            dnfNoThou.setGroupingUsed(false);
        }
        dnfNoThou.setMinimumFractionDigits(decimals);
        dnfNoThou.setMaximumFractionDigits(decimals);
        return dnfNoThou.format(number);
    }
    
    public static String toStringLeft(float number, int digits, int size) {
        return Align.alignLeft(toString(number,digits),size);
    }
    
    public static String toStringLeft(float number, int digits, int size, Locale locale) {
        // toStringLeft(2.5f, 2, 6, Locale.GERMANY) pads "2,50" to "2,50  ".
        return Align.alignLeft(toString(number,digits,locale),size);
    }
    
    public static String toStringRight(float number, int digits, int size) {
        return Align.alignRight(toString(number,digits),size);
    }
    
    public static String toStringRight(float number, int digits, int size, Locale locale) {
        return Align.alignRight(toString(number,digits,locale),size);
    }
}
