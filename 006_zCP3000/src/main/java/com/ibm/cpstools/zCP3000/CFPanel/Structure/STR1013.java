/*
 * Asynchronous variant of the STR1012 structure graph. Its four overrides swap in the async
 * service field, the async request field and the matching titles. isValid offers the graph only
 * when some connector's AREQV vector has a positive maximum.
 */
package com.ibm.cpstools.zCP3000.CFPanel.Structure;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.Iterator;

public class STR1013 extends STR1012 {

	public static String toolTip = null;

	/**
	 * Valid if any connector made asynchronous requests to the structure.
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
			CPV v =  cfe.getVector("AREQV");
			if(v.max() > 0.0) {
			    
				return true;						// have at least one request
			}
		}
		// Reached only when no CFE has an AREQV maximum above zero, or when the structure has no
		// CFEs at all. The message is kept in a static field shared across instances.
		toolTip = "There were no asynchronous requests to this structure.";		
		return false;
	}

	
	
	public STR1013(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
	}

	protected String getSrvField() {
		return "ASRVV";
	}


	protected String getReqvField() {
		return "AREQV";
	}
	
	protected String getReqTypeTitle() {
		return "Asynchronous";
	}


	protected String getReqType() {
		return "asynchronous";
	}



}
