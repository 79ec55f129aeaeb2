package com.ibm.cpstools.zCP3000.CFPanel.Structure;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.utils.CConst;

/**
 * Structure Request Rates graph
 * 
 */
public class STR1018 extends STR1017 {

	/**
	 * Main constructor
	 * 
	 * @param aObs
	 * @param aObj
	 * @param graphName
	 */
	public STR1018(final Model aObs, final Object aObj, final String graphName)
	{
		super(aObs, aObj, graphName);
		// Setting this after super switches chart() and text() to the asynchronous vectors and
		// label.
		this.isSync = false;
	}

	/**
	 * This hides STR1017.toolTip, and only this class's isValid writes to it.
	 */
	public static String toolTip = null;

	/**
	 * STR1018 Asynchronous Request Rates graph determine if chart is
	 * valid: at least one CFE has asynchronous requests. Does check in CFS
	 * level basis
	 * 
	 * @return boolean
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName)
	{
		final CConst cc = (CConst) aObj;
		final Object[] graphParm = (Object[]) cc.getGraphParm();
		final CFS cfs = (CFS) graphParm[1];
		
		// Only asynchronous requests make this chart valid.
		for (final CFE cfe : cfs.getCFE())
			if (cfe.getVector("AREQV").max() > 0D)
				return true;
			
		toolTip = "There were no asynchronous requests to this structure.";
		return false;
	}
}
