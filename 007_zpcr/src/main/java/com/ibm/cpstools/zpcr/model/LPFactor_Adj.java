/*
 * Holds one parsed adjustment rule: a processor type, an engine-count threshold and an integer
 * value.
 */
package com.ibm.cpstools.zpcr.model;

public class LPFactor_Adj{
	
	
	String procType;
	int procsToInvoke;
	int value;
	
	public LPFactor_Adj(String[] toks) {
	
		procType = toks[0];
		procsToInvoke = Integer.parseInt(toks[1]);
		value = Integer.parseInt(toks[2]);
	}

}
