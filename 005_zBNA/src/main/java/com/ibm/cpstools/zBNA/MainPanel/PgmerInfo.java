package com.ibm.cpstools.zBNA.MainPanel;

import com.ibm.cpstools.zBNA.BNAData;

import java.time.LocalDateTime;

/**
 * Class that has a message to go back to the Programmer Mode screen.
 */
public class PgmerInfo {
	/**
	 * The message is stored as given, and getOutput prints it after the time.
	 */
	String message;
	LocalDateTime eventDT;
	
	/**
	 * Construct the object
	 * <p>
	 * The eventDT field will be initialized here. 
	 * 
	 * @param m message string 
	 */
	public PgmerInfo(String m) {
		message = m;
		
		// The time is taken when the object is built, so getOutput shows when the event happened,
		// not when it was printed.
		eventDT = LocalDateTime.now();
	}

	/**
	 * @return String - date/time and then message with comma separating
	 */
	public String getOutput() {
		String s = "";
		s += BNAData.fullFmt.format(eventDT);
		s += ", " + message;
		return s;
	}
}
