/*
 * Gives the AGGZHL1002 chart a CPU-seconds title, axis label, file prefix and type code 31 for
 * combined zEDC and data set encryption time.
 */
package com.ibm.cpstools.zBNA.aggregator;

public class AGGEDCE1001 extends AGGZHL1002 {
    
    public AGGEDCE1001(Object aObj, String aGraphName, String aSerial) {
        super(aObj,aGraphName,aSerial);
        // Assigned after super returns, so the parent constructor ran before these values were
        // set.
        title  = (cecSerial.equals("")) ? "Estimated zEDC + DASD Data Set Encryption CPU Time \nAggregated for {0}" : "Estimated zEDC + DASD Data Set Encryption CPU Time \nAggregated for {0} for CPC Serial# {1}";
        yTitle = "CPU Seconds";
        suggestedFileName = "AGGEDCE1001";
        type = 31;
    }
    
    @Override
    public String getCSVChartTitle() {
        return "Estimated zEDC + DASD Data Set Encryption CPU Time";
    }
    
}
