/*
 * Variant of the CF1030 graph that turns on the duplex and ASM duplex display. isValid offers it
 * only when the CF1000 check passes and some LOCK structure in ASM duplex has SREQV at or above
 * SREQ_MINIMUM in enough samples. Otherwise toolTip explains which condition failed.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Sysplex.Healthcheck.CF1000;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.List;

public class CF1042 extends CF1030 {

	public static String toolTip = null;
	public CF1042(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
	}
    @Override
    void specialChartInit() {
    	showDuplex = true; 
    	showASMD   = true;
    }
    public static boolean isValid(Model aObs, Object aObj, String graphName) {
        CConst cc = (CConst) aObj;
        CF cf      = (CF) ((Object[]) cc.getGraphParm())[0];
        // CF1000's reason is copied into this class's own toolTip.
        if (!CF1000.isValid(aObs, aObj, graphName)) {
        	toolTip = CF1000.toolTip;
        	return false;
        }
        boolean hasASMD = false;
        List<CFS> cfsList = cf.getCFS();
        for (CFS cfs : cfsList) {
        	if (!cfs.getText("STRTYPE").equals("LOCK")) {
        		continue;
        	}
            // A DUPLEX field, when present, must equal SysplexConfig.DUPLEX_ASMD; without one, any
            // positive FLG1 counts as duplexed.
            boolean inDuplex = cfs.hasField("DUPLEX")? 
            		cfs.getInt("DUPLEX") == SysplexConfig.DUPLEX_ASMD: 
            		cfs.getInt("FLG1") > 0;
            if(!inDuplex) {
            	continue;
            }
            hasASMD = true;
        	List<CFE> cfeList = cfs.getCFE();
            for (CFE cfe : cfeList) {  
              if (cfe.getVector("SREQV").max() >= SREQ_MINIMUM) {
                  double[] cfeArray = cfe.getDoubleArray("SREQV");
                  int countMinActivity = 0;
                  // The required count is MIN_INTERVALS times the sample count, truncated, so a
                  // fraction of 0.25 over 10 samples needs 2. The loop stops as soon as that count
                  // is reached.
                  int threshold = (int) (MIN_INTERVALS*cfeArray.length);
                  for (int i = 0; i<cfeArray.length && countMinActivity < threshold; i++) { 
                    countMinActivity += (cfeArray[i] >= SREQ_MINIMUM)?1:0;	  
                  }
                  if(countMinActivity >= threshold) { 
                	  return true;  
                  }
              }
            }
        }
        // hasASMD separates the case of no ASM duplex lock structure from one whose activity is
        // too low.
        toolTip = 
    		hasASMD ?   "Activity of ASM duplex locks is too low to graph" :
           	        	"No ASM duplex lock structure were found.";               	
        return false;
  }
}
