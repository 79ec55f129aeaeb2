/*
 * Gives the AGGZHL1002 chart a MIPS title, axis label, file prefix and type code 32 for combined
 * zEDC and data set encryption.
 */
package com.ibm.cpstools.zBNA.aggregator;

public class AGGEDCE1002 extends AGGZHL1002 {
    
    public AGGEDCE1002(Object aObj, String aGraphName, String aSerial) {
        super(aObj,aGraphName,aSerial);
        // Set after the parent constructor finishes, so any work done inside it saw the earlier
        // values.
        title  = (cecSerial.equals("")) ? "Estimated zEDC + DASD Data Set Encryption MIPS \nAggregated for {0}" : "Estimated zEDC + DASD Data Set Encryption MIPS \nAggregated for {0} for CPC Serial# {1}";
        yTitle = "MIPS";
        suggestedFileName = "AGGEDCE1002";
        type = 32;
    }
    
    @Override
    public String getCSVChartTitle() {
        return "Estimated zEDC + DASD Data Set Encryption MIPS";
    }
    
}
