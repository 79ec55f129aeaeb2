/*
 * Shows the same hourly stacked chart and CSV export as AGGEDC1002, but for MSU values. The
 * constructor runs the parent constructor and then replaces the title pattern, the y-axis label,
 * the file name field and the type; type 204 later picks the data map in chart(). text() and
 * guiOnlyText() load sections S1 and S2 of AGGEDC1004.SMT, and getCSVChartTitle() gives the first
 * CSV line.
 */
package com.ibm.cpstools.zBNA.aggregator;

import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNALogicException;

import java.util.Locale;

public class AGGEDC1004 extends AGGEDC1002{

	public AGGEDC1004(Object obj, String aGraphName, String cecSerial) {
		super(obj, aGraphName, cecSerial);
		// This replaces the pattern the parent constructor chose, and it is read only later when
		// chart() formats the title.
		title = this.cecSerial.equals("") ? "Estimated zEDC MSU \nAggregated for {0}" : "Estimated zEDC MSU \nAggregated for {0} for CPC Serial# {1}";
		yTitle = "MSU";
		suggestedFileName = "AGGEDC1004";
		// Set before chart() runs, so the lookups there use the MSU data for type 204.
		type = 204;
	}

	// //////////////////////////// TEXT METHODS
	// //////////////////////////////////////////

	/**
	 * Get the text partition of this graph GUI and CSV
	 */
	@Override
	public SmartText text() {
		SmartText st = null;
		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator."
					+ "AGGEDC1004.SMT");
			st.getSection("S1");
			st.write();
		} catch (SmartTextException ste) {
			throw new BNALogicException("AGGEDC1004.SMT " + ste);
		}
		return st;
	}

	/**
	 * Get the text partition of this graph for the GUI only
	 */
	@Override
	public SmartText guiOnlyText() {
		SmartText st = null;
		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator."
					+ "AGGEDC1004.SMT");
			st.getSection("S2");
			st.write();
		} catch (SmartTextException ste) {
			throw new BNALogicException("AGGEDC1004.SMT " + ste);
		}
		return st;
	}

	/**
	 * Get the Chart Title
	 */
	@Override
	public String getCSVChartTitle() {
		return "Estimated zEDC MSU";
	}

}
