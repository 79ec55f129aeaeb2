/*
 * Holds the CPV vectors of one named workload: CP, ICF, IFL, zAAP, zIIP and the zAAP and zIIP CP
 * vectors. Each starts as a new CPV for the system and is replaced by the matching WORKG field
 * when that field is present.
 */
package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.WORKG;

class MyQMWork {

	String name;
	CPV wcp;
	CPV wicf;
	CPV wifl;
	CPV wzaap;
	CPV wpzaap;
	CPV wziip;
	CPV wpziip;
	
	
	MyQMWork(String name, SYSG sys) {
		this.name = name;
		wcp = CPV.newCPV(sys);
		wicf = CPV.newCPV(sys);
		wifl = CPV.newCPV(sys);
		wzaap = CPV.newCPV(sys);
		wpzaap = CPV.newCPV(sys);
		wziip = CPV.newCPV(sys);
		wpziip = CPV.newCPV(sys);
	}


	/**
	 * Only fields that are present replace the defaults. When zAAPonzIIP is set, the zAAP vectors
	 * are added into the zIIP ones, while wzaap and wpzaap keep their own values.
	 */
	public void readInVectors(final WORKG w, boolean zAAPonzIIP) {
		if (w.hasField("WCPUTM")) wcp = w.getVector("WCPUTM");
		if (w.hasField("WIFLV")) wifl = w.getVector("WIFLV");
		if (w.hasField("WIIPV")) wziip = w.getVector("WIIPV");
		if (w.hasField("WIFAV")) wzaap = w.getVector("WIFAV");
		if (w.hasField("WIFACPV")) wpzaap = w.getVector("WIFACPV");
		if (w.hasField("WIIPCPV")) wpziip = w.getVector("WIIPCPV");
		if (zAAPonzIIP) {
			wziip = wziip.add(wzaap);
			wpziip = wpziip.add(wpzaap);
		}
	}
}
