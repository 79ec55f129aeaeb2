/*
 * Subclass of AGGDSE1001 that sets the titles, MIPS axis label, file name and type 22 for
 * estimated CF encryption MIPS, after the parent constructor runs.
 */
package com.ibm.cpstools.zBNA.aggregator;

public class AGGCFE1002 extends AGGDSE1001 {

	
	public AGGCFE1002(Object obj, String aGraphName, String cecSerial) {
		super(obj, aGraphName, cecSerial);
		title = this.cecSerial.equals("") ? "Estimated CF Encryption MIPS \nAggregated for {0}" : "Estimated CF Encryption MIPS \nAggregated for {0} for CPC Serial# {1}";
		yTitle = "MIPS";
		suggestedFileName = "AGGCFE1002";
		type = 22;
	}
	
	@Override
	public String getCSVChartTitle() {
		return "Estimated CF Encryption MIPS";
	}
}
