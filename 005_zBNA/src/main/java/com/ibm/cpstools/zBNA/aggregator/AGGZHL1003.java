package com.ibm.cpstools.zBNA.aggregator;

public class AGGZHL1003 extends AGGZHL1002 {

	public AGGZHL1003(Object obj, String aGraphName, String cecSerial) {
		super(obj, aGraphName, cecSerial);
		title = cecSerial.equals("") ? "Re-Dispatch plus Average Response Time \nAggregated for {0}"
				: "Re-Dispatch plus Average Response Time \nAggregated for {0} for CPC Serial# {1}"; // title for the graph
		yTitle = "Re-Dispatch plus Average Response Time in milliseconds"; // The y-axis title
		suggestedFileName = "AGGZHL1003"; // The initial filename to suggest for exporting the graph data
		// Set after super() so that chart() and createCSV() read 43 instead of 42.
		type = 43;
	}

	@Override
	public String getCSVChartTitle() {
		return "Re-Dispatch and " + super.getCSVChartTitle();
	}
}
