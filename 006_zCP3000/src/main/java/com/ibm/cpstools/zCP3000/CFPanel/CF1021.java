package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.utils.CConst;

/**
 * Same lock-contention chart as CF1022, but it plots the summed contention values directly instead
 * of as a percent of the request rate.
 */
public class CF1021 extends CF1022 {

	  public static String toolTip= null;

	/**
	 * Return whether graph or message should be displayed.
	 * @param aObs Model 
	 * @param aObj Object containing data for graph
	 * @param graphName 
	 * @return true if graph can be displayed.  If false, display "toolTip" as
	 * a message describing why a graph can't be displayed.
	 */
	static public boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		Object[] graphParm = (Object[]) cc.getGraphParm();
		CF cf = (CF) graphParm[0];
		int countLocks=0;
		boolean zeroContention=true;
		for (CFS cfs : cf.getCFS()) {
			if ("LOCK".equals(cfs.getText("STRTYPE"))) {
				countLocks++;
				for (CFE cfe : cfs.getCFE()) {
					// One entry with SCNV of at least 0.05 and STRCV above zero in every interval
					// is enough to allow the graph.
					if (cfe.getVector("SCNV").min() >= 0.05) {
						zeroContention= false;
						if (cfe.getVector("STRCV").min() > 0) {
							return true;
						}
					}
				}
			}
		}
		// The message is set only when returning false; it is static, so all callers share it.
		toolTip = (countLocks==0)? "There are no lock structures on this CF" :
				zeroContention? "There is no lock contention in any interval": "Some contention, too small to graph.";
		return false;
	}

	public CF1021(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
	}
	/**
	 * False makes chart() plot raw SCNV sums and scale the y axis to the largest all-structure
	 * interval total.
	 */
	public boolean asPctOfReqRate() { return false; }

	String getGrfFile() {
		return "com.ibm.cpstools.zCP3000.CFPanel.CF1021.GRF";
	}
}
