/*
 * Reuses the hourly gigabyte chart and CSV export of AGGEDC1006 for type code 209, changing only
 * the titles, the axis label and the resource and file name prefix.
 */
package com.ibm.cpstools.zBNA.aggregator;

public class AGGEDC1009 extends AGGEDC1006 {
    
    public AGGEDC1009(Object aObj, String aGraphName, String aSerial) {
        super(aObj,aGraphName,aSerial);
    }
    
    /**
     * Called from the parent constructor after cecSerial is set, so the serial check and map
     * lookups work here.
     */
    protected void init() {
        title = (cecSerial.equals("")) ? "zEDC Usage - All Workloads \nAggregated for {0}" : "zEDC Usage - All Workloads \nAggregated for {0} for CPC Serial# {1}";
        yTitle = "GB";
        suggestedFileName = "AGGEDC1009";
        type = 209;
        sysids = theView.ga.allLPARS.get(type).get(cecSerial).toArray(new String[0]);
        dataMap = theView.ga.allData.get(type).get(cecSerial);
        rows    = theView.ga.allLabels.get(type);
    }
    
    @Override
    public String getCSVChartTitle() {
        return "zEDC Usage - All Workloads In Gigabytes";
    }

}
