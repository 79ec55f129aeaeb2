/*
 * Reuses the AGGDSE1004 hourly bar-and-line chart and CSV export for I/O rate data. The
 * constructor replaces the title, axis label, file name and dataset index 15 after the parent
 * constructor runs. The text methods load this graph's own resource.
 */
package com.ibm.cpstools.zBNA.aggregator;

import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNALogicException;

import java.util.Locale;

public class AGGDSE1005 extends AGGDSE1004 {

	public AGGDSE1005(Object obj, String aGraphName, String cecSerial) {
		super(obj, aGraphName, cecSerial);
		
		// Picks the title again because the parent's choice used the GB/Hr wording; an empty
		// serial keeps the single-placeholder form.
		title = this.cecSerial.equals("") ? "Estimated DASD Data Set I/O Rate \nAggregated for {0}" : "Estimated DASD Data Set I/O Rate \nAggregated for {0} for CPC Serial# {1}";
		yTitle = "IO Per Sec";
		suggestedFileName = "AGGDSE1005";
		type = 15;
	}

	public SmartText text() {
		SmartText st = null; 
		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator.AGGDSE1005.SMT");
			st.getSection("S1");
			st.write();
		} catch(SmartTextException ste) {
			throw new BNALogicException("AGGDSE1005.SMT " + ste);
		}
		return st;
	}
	
	public SmartText guiOnlyText() {
		SmartText st = null; 
		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator.AGGDSE1005.SMT");
			st.getSection("S2");
			st.write();
		} catch(SmartTextException ste) {
			throw new BNALogicException("AGGDSE1005.SMT " + ste);
		}
		return st;
	}
	
	public String getCSVChartTitle() {
		return "Estimated DASD Data Set I/O Rate";
	}
}
