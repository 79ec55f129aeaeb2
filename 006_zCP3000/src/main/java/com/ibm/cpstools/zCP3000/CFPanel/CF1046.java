/*
 * Restricts the CF1036 sync-percentage graph to Db2 structures, those whose names contain _LOCK,
 * _GBP or _SCA, so its y title and report use the Db2 wording and skip the XCF note.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;

public class CF1046 extends CF1036 {

	public static String toolTip = null;
	
	public CF1046(Model aObs,Object aObj,String graphName) {
		super(aObs,aObj,graphName);
		
        onlyTheseStructures(CF1043.getDb2StructureNames(cf));
        db2Only = true;    
        
	}//-------------------------------------------------------------------------
    public static boolean isValid(Model aObs, Object aObj, String graphName) {
    	// toolTip is set before delegating, so it holds this message even when the check passes.
    	toolTip = "There are no Db2 structures on this CF.";
    	return CF1043.isValid(aObs,aObj,graphName);
    }
}
