package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;

/**
 * INV1002: the report classes of the enterprise ranked by the MIPS they use on general purpose processors (GCPs) at the
 * study interval (INV1001 by report class).
 */
public class INV1002 extends INV1001 {

	public INV1002(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
	}

	@Override
	boolean reporting() {
		return true;
	}
}
