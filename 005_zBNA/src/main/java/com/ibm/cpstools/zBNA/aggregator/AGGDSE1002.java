/*
 * Reuses the stacked hourly encryption chart for MIPS values by swapping the title, axis label,
 * export name and data key (12), with a matching CSV title.
 */
package com.ibm.cpstools.zBNA.aggregator;

@SuppressWarnings("serial")
public class AGGDSE1002 extends AGGDSE1001  {

	public AGGDSE1002(Object obj, String aGraphName, String cecSerial2) {
		super(obj, aGraphName, cecSerial2);
		title = (cecSerial.equals("") ? "Estimated DASD Data Set Encryption MIPS \nAggregated for {0}" : 
			"Estimated DASD Data Set Encryption MIPS \nAggregated for {0} for CPC Serial# {1}");
		yTitle = "MIPS";
		suggestedFileName = "AGGDSE1002";
		type = 12;
	}

	public String getCSVChartTitle() {
		return "Estimated DASD Data Set Encryption MIPS";
	}

}
