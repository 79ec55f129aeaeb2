package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;

/**
 * Synchronous Link Service Times on CF (from System view)
 * Class: Study / Link
 */

public class CFL012 extends LinkSvcTime {
	/**
		 * Basic constructor
		 * @param aObs - Model
		 * @param aObj - CConst
		 * @param graphTitle - graph id
		 */
		public CFL012(Model aObs, Object aObj, String graphTitle){
			super(aObs, aObj, graphTitle);
			// Selects the synchronous request and service vectors, SREQV and SSRVV, for
			// LinkSvcTime to plot.
			graphId = "CFL012";
			reqv = "SREQV";
			srvv = "SSRVV";
			syncType = labels.getString("synchronous");
			SyncType = labels.getString("Synchronous");
		}
}
