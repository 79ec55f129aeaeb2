/*
 * Reuses the DSE1007 chart, dataset and CSV flow but reports MSU instead of MIPS. The constructor
 * replaces the title, axis label, resource name and series prefix. populateGraph computes the same
 * two estimates per record and scales each one by the average MSU over the average MIPS before
 * adding it to its hourly slot.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.model.zedc.EDCRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

@SuppressWarnings("serial")
public class DSE1008 extends DSE1007 {
	/**
	 * One entry per line, both filled with the same base averages; populateGraph uses only index 0
	 * of each.
	 */
	double[] mipsTotalPerProc;
	double[] msuTotalPerProc;

	public DSE1008(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		// The series prefix shows the average MSU total in place of the selected-interval MIPS
		// total.
		mString = bnaData.cpuModel.i(0) + " \n@ " + CDouble.toString(bnaData.baseTotalMSUsAvg , 0);
		mipsTotalPerProc = new double[lines];
		mipsTotalPerProc[0] = bnaData.baseTotalMIPSAvg;
		mipsTotalPerProc[1] = bnaData.baseTotalMIPSAvg;
		msuTotalPerProc = new double[lines];
		msuTotalPerProc[0] = bnaData.baseTotalMSUsAvg;
		msuTotalPerProc[1] = bnaData.baseTotalMSUsAvg;
		// These fields are replaced after the superclass constructor has run; chart(), text() and
		// the CSV export read them later, so they see the MSU values.
		title = "{0} - Estimated Data Set Encryption MSU w/ Compression ({1})";
		yTitle = "MSU";
		suggestedFileName = "DSE1008";
	}
	
	@Override
	protected void populateGraph(Raw426Rec rec, LocalDateTime first) {
		double beforeDecryptMIPS, beforeEncryptMIPS, beforeMIPS, beforeMSUs;
		double compressedDecryptCost;
		double compressedEncryptCost;
		double mips, afterMIPS, afterMSUs;
		double recCompressionRatio;
		double estCompRatio;
		int EDCType;
		boolean isEDC = edcMap.containsKey(rec.getDSN());
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		if (!rec.getEncrypted().equals("Yes")) {
			int bar = (int)Duration.between(first, sdt).toHours();
			beforeDecryptMIPS = ec.calcEstMIPS(rec.getDecryptCalls(), rec.getBytesDecrypted(), true, machineType, rec.getDSType());
			beforeEncryptMIPS = ec.calcEstMIPS(rec.getEncryptCalls(), rec.getBytesEncrypted(), false, machineType, rec.getDSType());
			beforeMIPS = beforeDecryptMIPS + beforeEncryptMIPS;
			// Example: 50 MIPS with a 10,000 MIPS average and a 1,200 MSU average gives 50 /
			// 10,000 × 1,200 = 6 MSU.
			beforeMSUs = (beforeMIPS / mipsTotalPerProc[0]) * msuTotalPerProc[0]; 
			avgResults[0][bar] += beforeMSUs; 
			if (isEDC) {
				recCompressionRatio = edcMap.get(rec.getDSN()).getCompRatio();
				EDCType = edcMap.get(rec.getDSN()).getEDCType(); 
				estCompRatio = edcMap.get(rec.getDSN()).getEDCEstCompRatio();
				mips = (EDCRec.getDeltaCPUTime(rec, EDCType, recCompressionRatio) / 3600.0) * BNAData.getMIPSperCPs(); //delta CP 
				compressedDecryptCost  = ec.calcEstMIPS((long)((double)rec.getDecryptCalls() / estCompRatio), (long)((double)rec.getBytesDecrypted() / estCompRatio), true, machineType, rec.getDSType());
				compressedEncryptCost = ec.calcEstMIPS((long)((double)rec.getEncryptCalls() / estCompRatio), (long)((double)rec.getBytesEncrypted() / estCompRatio), false, machineType, rec.getDSType());
				afterMIPS = mips + compressedDecryptCost + compressedEncryptCost;
				// The compressed estimate is scaled by the same ratio, so both rows use one unit.
				afterMSUs = (afterMIPS / mipsTotalPerProc[0]) * msuTotalPerProc[0]; 
				avgResults[1][bar] += afterMSUs;  
			} else {
				avgResults[1][bar] += beforeMSUs; 
			}
		}
	}

}
