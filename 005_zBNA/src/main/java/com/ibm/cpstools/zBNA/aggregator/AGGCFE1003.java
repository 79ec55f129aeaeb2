/*
 * Subclass of AGGDSE1001 that sets the titles, MSU axis label, file name and type 23 for estimated
 * CF encryption MSU, after the parent constructor runs.
 */
package com.ibm.cpstools.zBNA.aggregator;

public class AGGCFE1003 extends AGGDSE1001 {

	
	public AGGCFE1003(Object obj, String aGraphName, String cecSerial) {
		super(obj, aGraphName, cecSerial);
		title = this.cecSerial.equals("") ? 
				"Estimated CF Encryption MSU \nAggregated for {0}" :
				"Estimated CF Encryption MSU \nAggregated for {0} for CPC Serial# {1}";
		yTitle = "MSU";
		suggestedFileName = "AGGCFE1003";
		type = 23;
	}
	
	@Override
	public String getCSVChartTitle() {
		return "Estimated CF Encryption MSU";
	}
}
