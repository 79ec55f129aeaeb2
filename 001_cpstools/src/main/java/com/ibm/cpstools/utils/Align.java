/*
 * Pads strings with spaces to a fixed width, on the left or right, and returns size asterisks when
 * the string is too long.
 */
package com.ibm.cpstools.utils;

class Align {
static String copyright() {	return ("\n\n(C) Copyright IBM Corp. 2008, 2025.\n\n"); }
	
    private static final String stars   = "***********************************************************";
    private static final String blanks  = "                                                           ";
    
    /**
     * alignLeft("ab", 5) gives "ab   ", and alignLeft("abcdef", 3) gives "***". A negative size,
     * or one longer than the constants, makes substring throw.
     */
    public static String alignLeft(String string, int size) {
        if (string.length() > size) {
        	return stars.substring(0,size);
        }
        else {
        	return string + blanks.substring(0,size-string.length());
        }
    }
    
    public static String alignRight(String string, int size) {
        if (string.length() > size) {
        	return stars.substring(0,size);
        }
        else {
        	return blanks.substring(0,size-string.length()) + string;
        }
    }
}
