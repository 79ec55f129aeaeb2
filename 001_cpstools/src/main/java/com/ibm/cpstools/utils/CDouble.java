/*
 * Converts doubles to and from text with NumberFormat instances cached in static fields. The plain
 * methods use the default locale with grouping and half-up rounding. The TPM methods use US
 * formatting without grouping, with one cached instance per decimal count. The shared format has
 * its fraction digits reset on every call, so one call's setting never carries into the next.
 */
package com.ibm.cpstools.utils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class CDouble {
    static String copyright() {	return ("\n\n(C) Copyright IBM Corp. 2008, 2025.\n\n"); }
	
    private CDouble() { }
    
    private static NumberFormat  psd = null;
    private static NumberFormat  dnf = null;
    private static NumberFormat[]dnftpm = null;
    
    public static double toDouble(String number) throws ParseException  {
        if (psd == null) psd = NumberFormat.getInstance();        
        return psd.parse(number).doubleValue();
    }
    
    public static double toDoubleTPM(String number) throws ParseException  {
        // Parsing always goes through the 8-decimal slot. Fraction-digit settings affect only
        // formatting, so input with any number of decimals is read.
        verifyTPMNumberFormat(8);                  
        return dnftpm[8].parse(number).doubleValue();
    }
    
    public static String toString(double number, int decimals) {
        if (dnf == null) {
            dnf = NumberFormat.getInstance(); 
            // HALF_UP is set only once, at creation, because the later setters change only digit
            // counts.
            dnf.setRoundingMode(RoundingMode.HALF_UP);
        }
        dnf.setMinimumFractionDigits(decimals);
        dnf.setMaximumFractionDigits(decimals);
        return dnf.format(number);
    }
    
    public static String toString(double number, int minDigits, int maxDigits) {
        if (dnf == null) {
            dnf = NumberFormat.getInstance();
            dnf.setRoundingMode(RoundingMode.HALF_UP);
        }
        dnf.setMinimumFractionDigits(minDigits);
        dnf.setMaximumFractionDigits(maxDigits);
        return dnf.format(number);
    }
    
    public static String toString(double[] number) {
    	return toString(number,0);
    }
    
    public static String toString(double[] number, int decimals) {
        if (dnf == null) {
            dnf = NumberFormat.getInstance();
            dnf.setRoundingMode(RoundingMode.HALF_UP);
        }
        dnf.setMinimumFractionDigits(decimals);
        dnf.setMaximumFractionDigits(decimals);
        StringBuffer sb = new StringBuffer(50);
        for (int i=0;i<number.length;i++) {
            sb.append(dnf.format(number[i])).append(" ");
        }
        // Drops the trailing space, and an empty array yields an empty string. With 0 decimals,
        // {1.4, 2.6} gives "1 3".
        if (sb.length() > 0) sb.setLength(sb.length()-1);
        return sb.toString();
    }
    
    public static String toStringTPM(double number, int decimals) {
        verifyTPMNumberFormat(decimals);
        // toStringTPM(0.125, 2) gives "0.13" by half-up rounding, and toStringTPM(1234.5, 0) gives
        // "1235" with no grouping.
        return dnftpm[decimals].format(number);
    }
    
    private static void verifyTPMNumberFormat(int decimals) {
        // The array has ten slots, so decimals must be 0 to 9. Any other value throws
        // ArrayIndexOutOfBoundsException.
        if (dnftpm == null) dnftpm = new NumberFormat[10];
        if (dnftpm[decimals] == null) {
            NumberFormat nf = NumberFormat.getInstance(Locale.US);
            nf.setMaximumFractionDigits(decimals);
            nf.setMinimumFractionDigits(decimals);
            nf.setRoundingMode(RoundingMode.HALF_UP);
            // At least one integer digit keeps a leading zero, as in "0.50" rather than ".50".
            nf.setMinimumIntegerDigits(1);
            nf.setGroupingUsed(false);
            dnftpm[decimals] = nf;
        }
    }
    
    public static String toStringLeft(double number, int digits, int size) {
        return Align.alignLeft(toString(number,digits),size);
    }
    
    public static String toStringRight(double number, int digits, int size) {
        return Align.alignRight(toString(number,digits),size);
    }
}
