package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * CF1023 view limited to Db2 structures.
 */
public class CF1043 extends CF1023
{

	public static String toolTip = null;	
	public CF1043(Model aObs,Object aObj,String graphName) {
		super(aObs,aObj,graphName);
        // These are set after the superclass constructor, so they apply to later chart and text
        // calls only.
        onlyTheseStructures(getDb2StructureNames(cf));
        db2Only = true;//we could have had SCA in CFGraphs set a switch for us and passed it in but we dont, 
        //so set the switch ourselves.
        onlySelected = true; //instead of using db2 logic, use selected logic.  makes a difference.
	}//--------------------------------------------------------------
    public static boolean isValid(Model aObs, Object aObj, String graphName) {
      CConst cc = (CConst) aObj;
      CF cf = (CF) ((Object[]) cc.getGraphParm())[0];
      Iterator iterator = cf.getCFS().iterator();
      String strname;
      // Scans until the first Db2-named structure. An empty structure list fails.
      do {
      	if (!iterator.hasNext()) {
      		toolTip = "There are no Db2 structures on this CF.";
      		return false;
        }
        CFS cfs = (CFS) iterator.next();
    	strname = cfs.getText("STRNAME");
      } while (!strname.contains("_LOCK")&&!strname.contains("_GBP") && !strname.contains("_SCA"));
      return true;  
    }
    static public List<String> getDb2StructureNames(CF cf) {
    	List<CFS> list = cf.getCFS();
    	List<String> sorted = new ArrayList<String>(list.size());
    	for (CFS cfs: list) {
    		String strname = cfs.getText("STRNAME");
    		if (strname.contains("_LOCK")||strname.contains("_GBP") || strname.contains("_SCA")) {
    			sorted.add(cfs.getText("STRNAME"));
    		}	
    	}
    	// Names are sorted alphabetically, and duplicate names are kept.
    	Collections.sort(sorted);
    	return sorted;
    }
}//--------------------------------------------
