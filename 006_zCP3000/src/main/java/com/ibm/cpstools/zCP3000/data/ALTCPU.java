package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.utils.CConst;

import org.w3c.dom.Node;

/**
 * CECG variant that reads the interval CPU model from CPUMODV.
 */
public class ALTCPU extends CECG {

	public ALTCPU(Node e, Schema schema) {
		super(e, schema);
	}

	//copy constructor
	public ALTCPU(ALTCPU a) {
		super(a.e, a.schema);
	}

	//return the alternate CPU model from the CPUMODV field
	public String getIntervalCPUMOD(CConst cc) {
		// cc is not used; the value is the CPUMODV text as stored.
		return getText("CPUMODV");
	}

	//return the alternate CPU model, the flag is ignored
	@Override
	public String getIntervalCPUMOD(CConst cc, boolean alt) {
		// Both overloads return the same value whatever alt is.
		return getIntervalCPUMOD(cc);
	}

}
