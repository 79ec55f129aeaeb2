/*
 * Splits strings into tokens with StringTokenizer and joins them back. The array-filling parse
 * returns how many tokens it placed and sets any unused slots to null.
 */
package com.ibm.cpstools.utils;

import java.util.StringTokenizer;

public class ParseR {
    static String copyright(){ return "\n\n(C) Copyright Example Corp. 2008, 2025.\n\n";} 
    /*
     * Parses the String into the String array output, setting unused
     * trailing elements to null.
     * returns the number of elements present
     */
    public static int parse(String string, String[] output) {
        // Passing a null delimiter makes the three-argument parse split on a single space.
        return parse(string, output,null);
    }
    public static String[] parse(String string) {
    	// Uses StringTokenizer's default whitespace delimiters and sizes the result to the exact
    	// token count.
    	StringTokenizer st = new StringTokenizer(string);
    	int len = st.countTokens();
    	String[] output = new String[len];
        int ind = 0;
        while(st.hasMoreElements()) {
            output[ind++] = st.nextToken();
            if(ind > output.length) {
                throw new CP2KLogicException("ParseD.parse input string has more elements than output array.");
            }
        }
        while(ind < output.length) {
            output[ind++] = null;
        }
        return output;
    }
    public static int parse(String string, String[] output, String delim) {
        StringTokenizer st = new StringTokenizer(string,(delim==null)?" ":delim);
        if(output==null) output = new String[st.countTokens()]; //count the number of tokens in the string
        int ind = 0;
        while(st.hasMoreElements()) {
            // Checked before writing, so a string with more tokens than slots throws
            // CP2KLogicException. For example, "a b c" into String[5] gives a, b, c, null, null
            // and returns 3.
            if(ind >= output.length) {
                throw new CP2KLogicException("ParseD.parse input string has more elements than output array.");
            }
            output[ind++] = st.nextToken();
        }
        int rtn = ind;
        while(ind < output.length) {
            output[ind++] = null;
        }
        return rtn;
    }
    public static String unParse(String[] parse, int number, String delim) {
        StringBuffer sb = new StringBuffer(100);
        for(int i = 0; i < number-1; i++) {
            sb.append(parse[i]).append(delim==null?" ":delim);
        }
        // number must be from 1 to parse.length; {"a","b","c"} with 2 and "," gives "a,b".
        sb.append(parse[number-1]);
        return sb.toString();
    }
}
