/*
 * Gives the inherited AGGZHL1002 graph the title, y-axis label, file name, CSV title and dataset
 * index 16 for encryption CPU cost with compression, set after the parent constructor.
 */
package com.ibm.cpstools.zBNA.aggregator;

public class AGGDSE1006 extends AGGZHL1002 {

	public AGGDSE1006(Object obj, String aGraphName, String cecSerial) {		
		super(obj, aGraphName, cecSerial);
		
		title = this.cecSerial.equals("") ? "Estimated Data Set Encryption CPU Cost w/ Compression \nAggregated for {0}" : "Estimated Data Set Encryption CPU Cost w/ Compression \nAggregated for {0} for CPC Serial# {1}";
		yTitle = "CPU Seconds";
		suggestedFileName = "AGGDSE1006";
		type = 16;
	}	
	
	public String getCSVChartTitle() {
		return "Estimated Data Set Encryption CPU Cost w/ Compression";
	}
}
