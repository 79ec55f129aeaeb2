/*
 * Reuses the stacked hourly encryption chart for MSU values by swapping the title, axis label,
 * export name and data key (13), with a matching CSV title.
 */
package com.ibm.cpstools.zBNA.aggregator;

@SuppressWarnings("serial")
public class AGGDSE1003 extends AGGDSE1001 {
	
	public AGGDSE1003(Object obj, String aGraphName, String cecSerial2) {

		super(obj, aGraphName, cecSerial2);
		title = (cecSerial.equals("") ? "Estimated DASD Data Set Encryption MSU \nAggregated for {0}" : 
			"Estimated DASD Data Set Encryption MSU \nAggregated for {0} for CPC Serial# {1}");
		yTitle = "MSU";
		suggestedFileName = "AGGDSE1003";
		type = 13;
	}
	
	public String getCSVChartTitle() {
		return "Estimated DASD Data Set Encryption MSU";
	}
}
