/*
 * Collects SAX parse warnings, errors and fatal errors, plus extra messages, in one list. Each SAX
 * callback adds two lines, a location line and an indented message, which errors() relies on.
 */
package com.ibm.cpstools.zCP3000.data;

import java.util.Iterator;
import java.util.LinkedList;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Used to return any severe or non-recoverable or recoverable parse errors to the user
 *
 */
public class CP2KParseErrorHandler implements ErrorHandler {
	
	/**
	 * Collected error messages
	 */
	public LinkedList<String> ll = new LinkedList<String>();
	
	
	/**
	 * Halves the message count because each SAX callback adds two lines. A single myError message
	 * still counts as 1, so 1 message gives 1 and 3 give 1.
	 */
	public int errors() {
		int val = ll.size() / 2;
		if (ll.size() > 0 && val == 0) {return 1;}
		return val;
	}
	
	public void myError(String msg) {
		ll.add(msg);
	}
	
	/**
	 * Joins every message, each followed by the platform line separator; it returns an empty
	 * string when the list is empty.
	 */
	public String allMessages() {
		String rtn = "";
		for (Iterator<String> i = ll.iterator(); i.hasNext();) {
			rtn += i.next() + System.getProperty("line.separator");
		}
		return rtn;
	}

	public void error(SAXParseException se) {
		ll.add("Error at Line: " +se.getLineNumber() + " and column: " + se.getColumnNumber());
		ll.add("   " + se.getMessage());
	}

	public void fatalError(SAXParseException se) {
		ll.add("Fatal Error at Line: " +se.getLineNumber() + " and column: " + se.getColumnNumber());
		ll.add("   " + se.getMessage());
	}

	public void warning(SAXParseException se) {
		ll.add("Warning Error at Line: " +se.getLineNumber() + " and column: " + se.getColumnNumber());
		ll.add("   " + se.getMessage());
	}
	
}
