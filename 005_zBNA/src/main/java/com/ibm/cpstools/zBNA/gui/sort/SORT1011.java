/*
 * Produces the SORT1010 savings chart in MSU instead of MIPS, reusing its data gathering, chart
 * building and CSV export while replacing the labels and the per-record conversion.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.model.sort.SortRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public class SORT1011 extends SORT1010 {
	
	/* (non-Javadoc)
	 * @see com.ibm.cpstools.zBNA.gui.sort.SORT1010#SORT1010(com.ibm.cpstools.zCP3000.ModelLoad.Model, java.lang.Object, java.lang.String)
	 */
	public SORT1011(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		mString = bnaData.cpuModel.i(0) + " \n@ " + CDouble.toString(bnaData.baseTotalMSUsAvg,0);
		title = "{0} - Estimated Z Sort MSU Savings w/ Additional Memory";
		yTitle = "MSU";
		suggestedFileName = "SORT1011";
		// Rebuilt because the parent constructor formed csvTitle while yTitle was still MIPS.
		csvTitle = "zBNA Estimated Z Sort on " + machType.toString() + " " + yTitle + " Savings for SYSID: ";
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.cpstools.zBNA.gui.sort.SORT1010#populateGraph(com.ibm.cpstools.zBNA.model.sort.SortRec, LocalDateTime, int)
	 */
	@Override
	protected void populateGraph(SortRec rec, LocalDateTime first, int category) {
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		int bar = (int)Duration.between(first, sdt).toHours();  // offset of SMF record start time to first record
		
		double dCPUTime = rec.getDeltaCPUTime();
		double mips = (dCPUTime/3600d)*machType.getBaseMIPS();
		// Converts MIPS to MSU by the ratio of average MSUs to average MIPS; 500 MIPS with
		// averages of 2000 MIPS and 100 MSUs adds 25 MSUs.
		double msus = (mips/bnaData.baseTotalMIPSAvg)*bnaData.baseTotalMSUsAvg;
		avgResults[category][bar] += msus;
	}
}
