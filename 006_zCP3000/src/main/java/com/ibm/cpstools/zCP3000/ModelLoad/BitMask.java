/*
 * Treats uppercase hex strings as bit masks in which each digit covers four consecutive array
 * slots, high bit first. arrayMask and maskArray keep the entries whose bits are set and skip
 * empty strings; countBits sizes maskArray's result. isBitEnabled tests one bit of a digit or of a
 * two-digit byte.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import java.util.Arrays;

public class BitMask {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	/**
	 * From main: "FFF0" over 9 fields selects slots 0 to 11. It skips the four empty slots, keeps
	 * PCHID at slot 8 and throws at slot 9, giving "HAID HOPM HLAT HCHF PCHID".
	 */
	public static String arrayMask(String[] array, String mask) {
		StringBuffer newFtap = new StringBuffer();
		try {
			for (int j=0;j < mask.length();j++) {
				int val = hexCharToDecimal(mask.charAt(j));
				// Each step shifts val left and tests bit 8, reading the digit from the top down.
				// Digit 6 (0110) selects slots 1 and 2, and a 0 digit skips its four slots at
				// once.
				for (int i=0; val > 0 && i <4; i++, val<<=1)
					if (8 == (val & 8)) {
						String validField = array[(j*4)+i];
						if (validField.length() > 0) {
							newFtap.append(validField + " ");
						}
					}
			}
		}catch (ArrayIndexOutOfBoundsException e){}
		// Trim drops the trailing space added after the last field.
		return(newFtap.toString().trim().toString());
	}
	
	/*
	 * Return true if the bit at index is on in the hex digit
	 */
	public static boolean isBitEnabled(char hexChar, int index) {
		// Only uppercase hex digits count; anything else is false. After left-padding to four
		// characters, index 0 is the high bit, so 'A' gives "1010" and index 2 is true. An index
		// above 3 throws.
		int hex2dec = "0123456789ABCDEF".indexOf(hexChar);
		if (hex2dec < 0) return(false);
	    String r = Integer.toBinaryString(hex2dec);
	    StringBuilder sb = new StringBuilder();
	    for (int i = 0; i < 4 - r.length(); i++) {
	        sb.append('0');
	    }
	    sb.append(r);
	    if ('1' == sb.toString().charAt(index)) {
	    	return(true);
	    }
	    else return (false);
	}
	
	/**
	 * Indexes 0 to 3 test the first digit and 4 to 7 the second; "3C" at index 5 tests 'C' index
	 * 1, which is true.
	 */
	public static boolean isBitEnabled(String hexByte, int index) {
		if (index > 7) return(false);
		else if (index > 3) {
			char hexChar = hexByte.charAt(1);
			int xIndex = index - 4;
			return(isBitEnabled(hexChar, xIndex));
		}
		else {
			return(isBitEnabled(hexByte.charAt(0), index));   
		}
	}
	
	/**
	 * The output is sized by countBits, so skipped empty strings or a mask running past the input
	 * leave trailing nulls. With "D" (1101) over two entries, slots 0 and 1 are filled, slot 3
	 * throws, and the result is [CIB, CIB, null].
	 */
	public static String[] maskArray(String[] inArray, String mask) {
		String[] outArray = new String[countBits(mask)];
		int ptr = 0;
		try {
			for (int j=0;j < mask.length();j++) {
				int val = hexCharToDecimal(mask.charAt(j));
				for (int i=0; val > 0 && i <4; i++, val<<=1)
					if (8 == (val & 8)) {
						String validField = inArray[(j*4)+i];
						if (validField.length() > 0) outArray[ptr++] = validField;
					}
			}
		}catch (ArrayIndexOutOfBoundsException e){}
		return(outArray);
	}
	/*
	 * Count the bits set in a hex mask
	 */
	public static int countBits(String mask) {
		int count = 0;
		for (int j=0;j < mask.length();j++) {
			int val = hexCharToDecimal(mask.charAt(j));
			for (int i=0; val > 0 && i <4; i++, val<<=1)
				if (8 == (val & 8)) {
					count++;
				}
		}
		return(count);
	}
	
	/**
	 * 'A' to 'F' give 10 to 15, and every other character is offset from '0', so lowercase or
	 * non-hex characters yield values outside 0 to 15 without an error.
	 */
	public static int hexCharToDecimal(char ch) {
		if (ch >= 'A' && ch <= 'F'){
			return (10 + ch - 'A');
		}else{
			return (ch - '0');
		}
	}
	
	public static int countTrue(boolean[] array){
		int countTrue = 0;
		for (boolean b : array) {
			countTrue += b ? 1 : 0;
		}
		return countTrue;
	}
	
	/**
	 * Prints each sample result beside its expected text for comparison by eye.
	 */
	public static void main(String args[]){
		String[] cflFields = new String[] {"HAID", "HOPM", "HLAT", "HCHF", "", "", "", "", "PCHID"};
		String result = arrayMask(cflFields,"FFF0");
		System.out.println("String: "+result+" -> should equal String (not array) HAID HOPM HLAT HCHF PCHID");
		
		String[] ftap = new String[] {"CIB","CIB","ISC","ISC","ICB","ICB"};
		String[] newFtap = maskArray(ftap,"6");
		System.out.println("Array["+newFtap.length+"]: "+Arrays.toString(newFtap)+" -> should equal [CIB, ISC, ICB]");
		
		String[] ftap2 = new String[] {"CIB","CIB"};
		String[] newFtap2 = maskArray(ftap2,"D");
		System.out.println("Array["+newFtap2.length+"]: "+Arrays.toString(newFtap2)+" -> should equal [CIB, CIB, null]");

	}
}
