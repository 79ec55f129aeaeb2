package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;

/**
 * INV1004: the report classes of the enterprise ranked by the MIPS they use on zIIPs at the
 * study interval (INV1003 by report class).
 */
public class INV1004 extends INV1003 {

	public INV1004(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
	}

	@Override
	boolean reporting() {
		return true;
	}
}
