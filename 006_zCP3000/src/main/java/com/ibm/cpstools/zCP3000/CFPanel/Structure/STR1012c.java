package com.ibm.cpstools.zCP3000.CFPanel.Structure;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.Iterator;

/**
 * STR1012 with expected values turned on, offered only when some connector has synchronous
 * requests.
 */
public class STR1012c extends STR1012 {

	public static String toolTip = null;
	/**
	 * Creates the structure graph with the expected values shown.
	 * 
	 * @param aObs
	 * @param aObj
	 * @param graphName
	 */
	public STR1012c(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
		showExpected = true;
	}


	/**
	 * Valid if any connector made synchronous requests to the structure.
	 * 
	 * @param aObs
	 * @param aObj
	 * @param graphName
	 * @return
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {

		CConst cc = (CConst) aObj;
		Object[] tab = (Object[]) cc.getGraphParm();
		CFS cfs = (CFS) tab[1];
		
		for (Iterator j = cfs.getCFE().iterator(); j.hasNext();) {
			CFE cfe = (CFE) j.next();
			CPV v =  cfe.getVector("SREQV");
			// One CFE with a positive SREQV maximum is enough; an empty CFE list gives false.
			if(v.max() > 0.0) {
			    
				return true;						// have at least one request
			}
		}
		// toolTip is static and set only on failure, so it is shared by all instances and keeps
		// its message after a later check passes.
		toolTip = "There were no synchronous requests to this structure.";		
		return false;
	}

}
