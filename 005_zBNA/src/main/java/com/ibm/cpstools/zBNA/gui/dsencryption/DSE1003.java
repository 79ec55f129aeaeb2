/*
 * Graphs the same hourly data set encryption estimate as DSE1002, but in MSU instead of MIPS. It
 * reuses the parent's record gathering, bucketing and CSV export, replaces the legend labels with
 * MSU totals, and switches the title, axis label and resource name. It also overrides
 * populateGraph to convert each line's MIPS estimate to MSU using that processor's total MIPS and
 * MSU.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public class DSE1003 extends DSE1002 {
	
	double[] mipsTotalPerProc, msuTotalPerProc;
	

	public DSE1003(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		// Overwrites the MIPS-based labels set by the parent constructor with each processor's MSU
		// total.
		this.mString[0] = this.bnaData.cpuModel.i(0) + " \n@ " + CDouble.toString(this.bnaData.baseTotalMSUsAvg,0);
		for (int i = 0 ; i < this.bnaData.getAltProcs().size() ; i++) {
			mString[i + 1] = "A" + (i + 1) + ": " + this.bnaData.getAltProcs().get(i) + " \n@ " + CDouble.toString(this.bnaData.getAltProcsTotalMSUs().get(i).doubleValue(),0);
		}
		// need total mips and msus per proc for conversion
		this.mipsTotalPerProc = new double[this.lines];
		// Index 0 holds the base machine's averages, and alternates follow from index 1 in
		// getAltProcs order, matching the parent's line numbering.
		this.mipsTotalPerProc[0] = this.bnaData.baseTotalMIPSAvg;
		this.msuTotalPerProc = new double[this.lines];
		this.msuTotalPerProc[0] = this.bnaData.baseTotalMSUsAvg;
		int altNum = 1;
		for (int i = 0; i < this.bnaData.getAltProcsMIPs().size() ; i++) {
			this.mipsTotalPerProc[altNum] = this.bnaData.getAltProcsTotalMIPs().get(i);
			this.msuTotalPerProc[altNum++] = this.bnaData.getAltProcsTotalMSUs().get(i);
		}
		// These fields are changed after the parent constructor, which is early enough because
		// chart(), text() and createCSV read them later.
		this.title = "{0} - Estimated DASD Data Set Encryption MSU ({1})";
		this.yTitle = "MSU";
		this.suggestedFileName = "DSE1003";
	}

	@Override
	protected void populateGraph(Raw426Rec rec, LocalDateTime first) {
		boolean debug = false;
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		if (!rec.getEncrypted().equals("Yes")) {
			for (int line = 0 ; line < lines ; line ++) {
				double readCost = ec.calcEstMIPS(rec.getDecryptCalls(), rec.getBytesDecrypted(), true, machineType[line], rec.getDSType());
				double writeCost = ec.calcEstMIPS(rec.getEncryptCalls(), rec.getBytesEncrypted(), false, machineType[line], rec.getDSType());
				double mips = readCost + writeCost;
				// Scales MIPS by the processor's MSU-to-MIPS ratio: 50 MIPS on a machine with
				// 10,000 MIPS and 1,200 MSU gives 50/10000*1200 = 6 MSU.
				double msus = mips/ mipsTotalPerProc[line] * msuTotalPerProc[line];
				int bar = (int) Duration.between(first, sdt).toHours();
				if (debug) System.out.println(rec.toCSV() + "\n");
				avgResults[line][bar] = avgResults[line][bar] + msus;
			}
		}
	}

}
