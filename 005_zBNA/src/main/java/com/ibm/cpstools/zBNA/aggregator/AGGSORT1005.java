/*
 * Reuses the sort chart and CSV export of AGGSORT1004 for MIPS savings: after the parent
 * constructor it replaces the title, y label and SMT and file base name, and sets aggregation
 * index 56 for chart() to read.
 */
package com.ibm.cpstools.zBNA.aggregator;

public class AGGSORT1005 extends AGGSORT1004 {

	/**
	 * Constructor
	 * @param obj
	 * @param aGraphName
	 * @param cecSerial
	 * @param machType
	 */
	public AGGSORT1005(Object obj, String aGraphName, String cecSerial, String machType) {
		super(obj, aGraphName, cecSerial, machType);

		title = this.cecSerial.equals("") ? "Estimated " + machType + " MIPS Savings " + '\n'
				+ "Aggregated for {0}" : "Estimated " + machType + " MIPS Savings " + '\n'
				+ "Aggregated for {0} for CPC Serial# {1}";

		yTitle = "MIPS";
		suggestedFileName = "AGGSORT1005";
		type = 56;
	}
	
	@Override
	public String getCSVChartTitle() {
		return "Estimated Z Sort on " + machType + " MIPS Savings";
	}

}
