/*
 * Parses and formats ints with default-locale NumberFormat instances created lazily in static
 * fields. It also provides space-joined array forms and padded variants built on Align.
 */
package com.ibm.cpstools.utils;

import java.text.NumberFormat;
import java.text.ParseException;

public class CInteger {
static String copyright() {	return ("\n\n(C) Copyright IBM Corp. 2008, 2025.\n\n"); }
	
	private CInteger() { }
	
    private static NumberFormat  dinf = null;
    private static NumberFormat  inf = null;
    
    public static int toInteger(String inputString) throws ParseException {
        if (dinf == null) dinf = NumberFormat.getIntegerInstance();
        // The integer instance stops at the decimal separator, so "12.7" yields 12. Values outside
        // the int range wrap through intValue.
        return dinf.parse(inputString).intValue();
    }
    
    public static String toString(int number, int leadingZeros) {
        if (inf == null) inf = NumberFormat.getInstance();
        // Pads with zeros up to leadingZeros digits, and grouping still applies. toString(5, 3)
        // gives "005", and under a US locale toString(1234, 6) gives "001,234".
        inf.setMinimumIntegerDigits(leadingZeros);
        return inf.format(number);
    }
    
    public static String toString(int number) {
        return Integer.toString(number);
    }

    public static String toString(int[] number, int leadingZeros) {
        StringBuffer sb = new StringBuffer(50);
        for (int i=0;i<number.length;i++) {
            sb.append(toString(number[i],leadingZeros)).append(" ");
        }
        if (sb.length() > 0) sb.setLength(sb.length()-1);
        return sb.toString();
    }

    
    public static String toString(int[] number) {
        StringBuffer sb = new StringBuffer(50);
        for (int n : number) {
            sb.append(Integer.toString(n)).append(" ");
        }
        // Removes the trailing space, and an empty array gives an empty string.
        if (sb.length() > 0) sb.setLength(sb.length()-1);
        return sb.toString();
    }

    public static String toStringLeft(int number, int digits, int size) {
        return Align.alignLeft(toString(number,digits),size);
    }
    
    public static String toStringRight(int number, int digits, int size) {
        return Align.alignRight(toString(number,digits),size);
    }
}
