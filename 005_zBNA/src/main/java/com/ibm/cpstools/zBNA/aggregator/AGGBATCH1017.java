/*
 * Reuses the aggregated job initiator chart for IIPCP time in MIPS by switching type to 62 and
 * changing titles, CSV text and file name after the parent constructor runs.
 */
package com.ibm.cpstools.zBNA.aggregator;

public class AGGBATCH1017 extends AGGBATCH1008 {

	public AGGBATCH1017(Object obj, String aGraphName, String cecSerial) {
		super(obj, aGraphName, cecSerial);
		title = this.cecSerial.isEmpty() ? 
				"Total IIPCP Time in MIPS \nAggregated for {0}" :
				"Total IIPCP Time in MIPS \nAggregated for {0} for CPC Serial# {1}";
		csvDescription = "Aggregated Total IIPCP Time in MIPS for ";
		suggestedFileName = "AGGBATCH1017";
		type = 62;
	}

	@Override
	public String getCSVChartTitle() {
		return "Total IIPCP Time in MIPS";
	}
}
