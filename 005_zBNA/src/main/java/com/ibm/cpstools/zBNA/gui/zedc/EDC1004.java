/*
 * Shows the same hourly chart and CSV as EDC1003 in MSUs: it changes the label, title, axis and
 * file name, and overrides populateGraph() to convert each MIPS value to MSUs.
 */
package com.ibm.cpstools.zBNA.gui.zedc;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.model.zedc.EDCRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public class EDC1004 extends EDC1003 {

	public EDC1004(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		// Same series label as the parent, but with average base MSUs instead of average base
		// MIPS.
		mString = bnaData.cpuModel.i(0) + " \n@ " + CDouble.toString(bnaData.baseTotalMSUsAvg, 0);
		title = "{0} - Estimated zEDC MSU ({1})";
		yTitle = "MSU";
		suggestedFileName = "EDC1004";
	}
	
	@Override
	protected void populateGraph(Raw426Rec rec, int type, double compRatio, LocalDateTime first) {
		/* bar index is the number of hours since the first record */
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		int bar = (int)Duration.between(first, sdt).toHours();
		double dCPUTime = - EDCRec.getDeltaCPUTime(rec, type, compRatio); /*
		 * positive
		 * number
		 * means
		 * we
		 * saved
		 * TCB
		 * time
		 */
		double mips = dCPUTime / 3600.0 * BNAData.getMIPSperCPs();
		// Scales by average base MSUs over average base MIPS: 200 MIPS with averages of 5000 MIPS
		// and 600 MSUs gives 24 MSUs.
		double msus = mips / bnaData.baseTotalMIPSAvg * bnaData.baseTotalMSUsAvg;
		avgResults[0][bar] += msus;
	}

}
