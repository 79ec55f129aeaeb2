/*
 * Reuses the sort chart and CSV export of AGGSORT1004 for MSU savings: after the parent
 * constructor it replaces the title, y label and SMT and file base name, and sets aggregation
 * index 57 for chart() to read.
 */
package com.ibm.cpstools.zBNA.aggregator;

public class AGGSORT1006 extends AGGSORT1004 {

	/**
	 * Constructor
	 * @param obj
	 * @param aGraphName
	 * @param cecSerial
	 * @param machType
	 */
	public AGGSORT1006(Object obj, String aGraphName, String cecSerial, String machType) {
		super(obj, aGraphName, cecSerial, machType);

		title = this.cecSerial.equals("") ? "Estimated " + machType + " MSU Savings " + '\n'
				+ "Aggregated for {0}" : "Estimated " + machType + " MSU Savings " + '\n'
				+ "Aggregated for {0} for CPC Serial# {1}";

		yTitle = "MSU";
		suggestedFileName = "AGGSORT1006";
		type = 57;
	}
	
	@Override
	public String getCSVChartTitle() {
		return "Estimated Z Sort on " + machType + " MSU Savings";
	}

}
