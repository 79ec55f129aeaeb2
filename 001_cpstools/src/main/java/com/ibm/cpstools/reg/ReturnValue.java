/*
 * Mutable holder for a single String, null until setValue is called.
 */
package com.ibm.cpstools.reg;

class ReturnValue {
	String value = null;	
	
	public void setValue(String aValue)  { value = aValue; }
	
	public String getValue()  { return value; }
}
