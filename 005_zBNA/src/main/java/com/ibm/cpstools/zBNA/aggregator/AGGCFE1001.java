/*
 * Subclass of AGGDSE1001 that sets the titles, CPU-seconds axis label, file name and type 21 for
 * estimated CF encryption CPU time, after the parent constructor runs.
 */
package com.ibm.cpstools.zBNA.aggregator;

public class AGGCFE1001 extends AGGDSE1001 {

	
	public AGGCFE1001(Object obj, String aGraphName, String cecSerial) {
		super(obj, aGraphName, cecSerial);
		title = this.cecSerial.equals("") ? 
				"Estimated CF Encryption CPU Time \nAggregated for {0}" :
				"Estimated CF Encryption CPU Time \nAggregated for {0} for CPC Serial# {1}";
		yTitle = "CPU Seconds";
		suggestedFileName = "AGGCFE1001";
		type = 21;
	}
	
	@Override
	public String getCSVChartTitle() {
		return "Estimated CF Encryption CPU Time";
	}
}
