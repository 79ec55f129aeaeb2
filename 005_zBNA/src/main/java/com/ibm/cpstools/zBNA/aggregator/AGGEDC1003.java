package com.ibm.cpstools.zBNA.aggregator;

import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNALogicException;

import java.util.Locale;

/**
 * AGGEDC1003 - Graph showing estimated zEDC MIPS per hour.
 * <p>
 * 
 * Stacked bar graph showing aggregated zEDC data as MIPS for the selected systems
 */

public class AGGEDC1003 extends AGGEDC1002 {
	
	/**
	 * Constructor for the class
	 * 
	 * @param obj
	 *            Contains app value and packaged utilities
	 * @param aGraphName
	 *            String version of the figure and graph
	 * @param cecSerial
	 *            CPC serial number, or empty for all
	 */

	public AGGEDC1003(Object obj, String aGraphName, String cecSerial) {
		super(obj, aGraphName, cecSerial);
		// Replaces the title chosen by the superclass constructor. Keep the {1} form for a
		// non-empty serial, because chart() passes the serial as a second argument.
		title = this.cecSerial.equals("") ? "Estimated zEDC MIPS \nAggregated for {0}" : "Estimated zEDC MIPS \nAggregated for {0} for CPC Serial# {1}";
		yTitle = "MIPS";
		suggestedFileName = "AGGEDC1003";
		// Selects the MIPS data in the aggregator maps. It must be set before chart() reads it.
		type = 203;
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
					+ "AGGEDC1003.SMT");
			// S1 holds the text for the GUI and CSV, and S2 the GUI-only text, both from
			// AGGEDC1003.SMT.
			st.getSection("S1");
			st.write();
		} catch (SmartTextException ste) {
			throw new BNALogicException("AGGEDC1003.SMT " + ste);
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
					+ "AGGEDC1003.SMT");
			st.getSection("S2");
			st.write();
		} catch (SmartTextException ste) {
			throw new BNALogicException("AGGEDC1003.SMT " + ste);
		}
		return st;
	}
	
	/**
	 * Get the Chart Title
	 */
	@Override
	public String getCSVChartTitle() {
		return "Estimated zEDC MIPS";
	}
	

}
