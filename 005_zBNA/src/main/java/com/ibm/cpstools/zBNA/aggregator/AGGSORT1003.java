package com.ibm.cpstools.zBNA.aggregator;

import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNALogicException;

import java.util.Locale;

/**
 * The Class AGGSORT1003 displays a graph for total GB Sorted.
 * The core graph logic is in AGGSORT1002.
 * 
 */
public class AGGSORT1003 extends AGGSORT1002 {

	/**
	 * Instantiates a new aggregate GB sorted graph.
	 *
	 * @param obj the CConst object
	 * @param aGraphName the current graph type
	 * @param cecSerial the CPC serial number, or empty for all CPCs
	 */

	public AGGSORT1003(Object obj, String aGraphName, String cecSerial) {
		super(obj, aGraphName, cecSerial);
		// The parent constructor picked its own title text, so the GB text is chosen again from
		// the same serial rule: {0} takes the systems and {1} the serial.
		title = this.cecSerial.equals("") ? "Total GB Sorted \nAggregated for {0}"
				: "Total GB Sorted \nAggregated for {0} for CPC Serial# {1}";
		yTitle = "GB Sorted";
		suggestedFileName = "AGGSORT1003";
		// chart() reads type, title and yTitle when it runs, so these must be set before it is
		// called.
		type = 54;
	}	

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.cpsgraphs.GraphText2W#text()
	 */
	public SmartText text() {
		SmartText st = null;
		try {
			// Section S1 holds the report text; any load failure surfaces as a BNALogicException
			// carrying the original message.
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator.AGGSORT1003.SMT");
			st.getSection("S1");
			st.write();
		}
		catch (SmartTextException ste) {
			throw new BNALogicException("AGGSORT1003.SMT " + ste);
		}
		return st;
	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.cpsgraphs.GraphText2W#guiOnlyText()
	 */
	public SmartText guiOnlyText() {
		SmartText st = null;
		try {
			// Section S2 holds the text shown only in the GUI.
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator.AGGSORT1003.SMT");
			st.getSection("S2");
			st.write();
		}
		catch (SmartTextException ste) {
			throw new BNALogicException("AGGSORT1003.SMT " + ste);
		}
		return st;
	}
	
	/**
	 * Returns a generic graph title according to the graph type
	 * 
	 * @return the chart title
	 * @see com.ibm.cpstools.cpsgraphs.GraphText2W#getCSVChartTitle()
	 */
	public String getCSVChartTitle() {
		return "Total GB Sort analysis";
	}
}
