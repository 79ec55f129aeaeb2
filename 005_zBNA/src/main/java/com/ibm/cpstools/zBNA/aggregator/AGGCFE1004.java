/*
 * Subclass of AGGDSE1001 that sets the titles, gigabyte axis label, file name and type 24 for
 * estimated CF encryption data transfer, after the parent constructor runs.
 */
package com.ibm.cpstools.zBNA.aggregator;

public class AGGCFE1004 extends AGGDSE1001 {

	
	public AGGCFE1004(Object obj, String aGraphName, String cecSerial) {
		super(obj, aGraphName, cecSerial);
		title = this.cecSerial.equals("") ? 
				"Estimated CF Encryption Data Transfer in GB \nAggregated for {0}" :
				"Estimated CF Encryption Data Transfer in GB \nAggregated for {0} for CPC Serial# {1}";
		yTitle = "Gigabytes";
		suggestedFileName = "AGGCFE1004";
		type = 24;
	}
	
	@Override
	public String getCSVChartTitle() {
		return "Estimated CF Encryption Data Transfer in GB";
	}
}
