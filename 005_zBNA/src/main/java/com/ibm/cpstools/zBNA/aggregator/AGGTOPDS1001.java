package com.ibm.cpstools.zBNA.aggregator;

import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNALogicException;

import java.util.Locale;

/**
 * Displays the Data Set Rate graph.
 */
public class AGGTOPDS1001 extends AGGTOPDS1002 {
	/**
	 * Constructs <code>AGGTOPDS1001</code>
	 */
	public AGGTOPDS1001(Object obj, String aGraphName, String cecSerial) {
		super(obj,aGraphName, cecSerial);
		// These assignments run after the parent constructor, so title, yTitle, suggestedFileName
		// and type 51 replace whatever it set. The data rate graph is then drawn from index 51 of
		// the aggregation maps.
		title = this.cecSerial.equals("") ? "DASD Data Set I/O Rate " + '\n'
				+ "Aggregated for {0}" : "DASD Data Set I/O Rate " + '\n'
				+ "Aggregated for {0} for CPC Serial# {1}";
		yTitle = "IO Per Sec";
		suggestedFileName = "AGGTOPDS1001";
		type = 51;
	}
	

	/**
	 * Returns the smarttext used on the graphical display and the text/PRT
	 * display.
	 * 
	 * @return SmartText
	 */
	@Override
	public SmartText text() {
		SmartText st = null;
		try {
			// The resource name is fixed here, so a change to suggestedFileName does not affect
			// which .SMT file is read. S1 is written with no substitutions.
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator.AGGTOPDS1001.SMT");
			st.getSection("S1");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(
					"AGGTOPDS1001.SMT " + ste);
		}
	}

	/**
	 * Returns the smarttext used to override the default smarttext for the
	 * textbox
	 * 
	 * @return SmartText
	 */
	@Override
	public SmartText guiOnlyText() {
		SmartText st = null;
		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator.AGGTOPDS1001.SMT");
			st.getSection("S2");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(
					"AGGTOPDS1001.SMT " + ste);
		}
	}
	
	/**
	 * Gets a title for the CSV file
	 * 
	 * @return
	 */
	@Override
	public String getCSVChartTitle() {
		return "DASD Data Set I/O Rate";
	}
	
}
