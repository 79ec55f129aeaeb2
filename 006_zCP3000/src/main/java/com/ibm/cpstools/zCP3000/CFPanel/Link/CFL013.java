package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;

/**
 * Asynchronous Link Service Times on CF (from System view)
 * Class: Study / Link
 */

public class CFL013 extends LinkSvcTime {
	/**
		 * Basic constructor
		 * @param aObs - Model
		 * @param aObj - CConst
		 * @param graphTitle - graph id
		 */
		public CFL013(Model aObs, Object aObj, String graphTitle){
			super(aObs, aObj, graphTitle);
			// Selects the asynchronous request and service vectors, AREQV and ASRVV, for
			// LinkSvcTime to plot.
			graphId = "CFL013";
			reqv = "AREQV";
			srvv = "ASRVV";
			syncType = labels.getString("asynchronous");
			SyncType = labels.getString("Asynchronous");
		}
}
