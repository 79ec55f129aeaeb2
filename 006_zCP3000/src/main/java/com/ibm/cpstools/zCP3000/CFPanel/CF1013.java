package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Sysplex.Healthcheck.CF1000;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.utils.CConst;

/**
 * Coupling Facility Service Time Asynchronous Requests Across Structures Graph.<p>
 */
public class CF1013 extends CF1012 {
    /**
     * This hides CF1012.toolTip, so each class keeps its own reason; CF1012.isValid writes only
     * the parent's field.
     */
    static public String toolTip;
    /**
     * The getters below are called from CF1012's constructor. They return constants, so the
     * asynchronous keys are in place before this class finishes constructing.
     */
    public CF1013(Model aObs, Object aObj, String graphName){
        super(aObs, aObj, graphName);
    }
    /**
     * Get the type of service time that this graph class reports.
     * @return Service time key.
     */
    protected String getSrvType(){return "ASRVV";};
    /**
     * Get the type of request rate that this graph class reports.
     * @return Request rate key.
     */
    protected String getReqvType(){return "AREQV";};
    /**
     * Get the title word for the request type, here "Asynchronous".
     * @return Title describing the request type.
    */
   protected String getReqTypeTitle() {return "Asynchronous";};
    /**
     * Get the string to describe the request type.
     * @return Request type explanatory string.
     */
    protected String getReqType(){return "asynchronous";};

    /**
     * If the CF isn't valid for CF1000 or no CFE has asynchronous requests (AREQV), don't run.
     * @param aObs Model
     * @param aObj CConst containing graph parms
     * @param graphName Graph name
     *
     * @return true if valid or false if invalid
     */
    public static boolean isValid(Model aObs, Object aObj, String graphName){
        // This static method hides CF1012.isValid rather than overriding it, so callers must name
        // CF1013 to get the asynchronous check.
        toolTip = CF1000.toolTip;
        if (CF1000.isValid(aObs, aObj, graphName) ){
            toolTip = "There were no asynchronous requests to this CF.";
            CConst cc = (CConst)aObj;
            CF cf = (CF)((Object[])cc.getGraphParm())[0];
            for (CFE cfe:cf.getCFE())
                if ( cfe.getVector("AREQV").max()>0)
                    return true;
        }
        return false;
    }
}
