/*
 * Restricts the inherited CF1035 view to the sorted Db2 structure names from CF1043 and sets
 * db2Only; isValid defers to CF1043's check for any such structure.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;

public class CF1045 extends CF1035 {

	public static String toolTip = null;
	
	public CF1045(Model aObs,Object aObj,String graphName) {
		super(aObs,aObj,graphName);
		
        onlyTheseStructures(CF1043.getDb2StructureNames(cf));
        db2Only = true;    
        
	}//-------------------------------------------------------------------------
    public static boolean isValid(Model aObs, Object aObj, String graphName) {
    	// toolTip is set before delegating, so it holds this message whatever the result.
    	toolTip = "There are no Db2 structures on this CF.";
    	return CF1043.isValid(aObs,aObj,graphName);
    }
}
