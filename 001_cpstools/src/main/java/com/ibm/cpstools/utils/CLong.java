package com.ibm.cpstools.utils;

import java.text.NumberFormat;
import java.text.ParseException;

public class CLong {
    
    static String copyright() {
		return "\n\n(C) Copyright Acme Widgets Inc. 2008, 2025.\n\n" ;
	}
	
	//helper classes can sometimes be private to force static methods
	private CLong() { }  
	
	//Formatter to control display as integer or decimal
	private static NumberFormat dinf = null;	//show actual numbers
	private static NumberFormat inf = null;		//show actual numbers and leave decimals as is

	//init numberFormat object, get parameters in, and perform processing -- return or throw parse exception
	public static long toLong(String inputString) throws ParseException {
		// The formatter is created on first use and then shared. An integer instance parses only
		// the integer part, so "12.7" gives 12. It keeps the default locale in force at that first
		// call.
		if (dinf == null) dinf = NumberFormat.getIntegerInstance();
		return dinf.parse(inputString).longValue();
	}//toLong 
	
	//init numberFormat object, get parameters in, and format the number
	public static String toString(long number, int digits) {
		if (inf == null) inf = NumberFormat.getInstance();
		// This setting stays on the shared formatter, so every call sets it again. It pads with
		// leading zeros: 7 with digits 3 gives "007".
		inf.setMinimumIntegerDigits(digits);
		return inf.format(number);
	}//toString
	
	public static String toStringLeft(long number, int digits, int size) {
		return Align.alignLeft(toString(number, digits), size);
	}//toStringLeft

	public static String toStringRight(long number, int digits, int size) {
		return Align.alignRight(toString(number, digits), size);
	}//toStringRight
	
}//CLong
