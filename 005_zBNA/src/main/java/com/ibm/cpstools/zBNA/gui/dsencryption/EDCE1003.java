/*
 * Reuses the EDCE1002 hourly chart but reports MSU instead of MIPS. The constructor replaces the
 * title, axis label, file name and series label prefix. The overridden populateGraph() converts
 * each MIPS estimate to MSU before adding it into the same two lines. Because text() and
 * createCSV() read suggestedFileName, they load and suggest EDCE1003 names.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSRec;
import com.ibm.cpstools.zBNA.model.zedc.EDCRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public class EDCE1003 extends EDCE1002 {

    public EDCE1003(Model model, Object obj, String graphName) {
        super(model, obj, graphName);

        // The series label prefix uses the average total MSUs instead of the selected-interval
        // MIPS.
        this.mString = this.bnaData.cpuModel.i(0) + " \n@ " + CDouble.toString(this.bnaData.baseTotalMSUsAvg, 0);

        // One conversion ratio per line; both lines use the same base MIPS and MSU averages.
        this.mipsTotalPerProc = new double[this.lines];
        this.mipsTotalPerProc[0] = this.bnaData.baseTotalMIPSAvg;
        this.mipsTotalPerProc[1] = this.bnaData.baseTotalMIPSAvg;

        this.msuTotalPerProc = new double[this.lines];
        this.msuTotalPerProc[0] = this.bnaData.baseTotalMSUsAvg;
        this.msuTotalPerProc[1] = this.bnaData.baseTotalMSUsAvg;

        this.title = "{0} - Estimated zEDC + DASD Data Set Encryption MSU ({1})";
        this.yTitle = "MSU";
        this.suggestedFileName = "EDCE1003";

    }

    /**
     * Set by the constructor, before any populateGraph() call reads them.
     */
    double[] mipsTotalPerProc;
    double[] msuTotalPerProc;

    /**
     * Adds the estimated MSUs of one data set's records to the graph data
     */
    protected void populateGraph(EDCDSRec edcdsRec, LocalDateTime first) {

        double recCompressionRatio = edcdsRec.getCompRatio();
        int EDCType = edcdsRec.getEDCType();
        double EstCompRatio = edcdsRec.getEDCEstCompRatio();

        for (Raw426Rec rec42 : edcdsRec.get426Recs()) {
            LocalDateTime sdt = rec42.getSmfDate().truncatedTo(ChronoUnit.HOURS);

            // As in EDCE1002, only entries whose encrypted flag is not "Yes" are added.
            if (!rec42.getEncrypted().equals("Yes")) {

                // -- Before zEDC and Encryption --

                int bar = (int) Duration.between(first, sdt).toHours();

                double beforeDecryptMIPS = ec.calcEstMIPS(rec42.getDecryptCalls(), rec42.getBytesDecrypted(), true,
                        this.machineType, rec42.getDSType());

                double beforeEncryptMIPS = ec.calcEstMIPS(rec42.getEncryptCalls(), rec42.getBytesEncrypted(), false,
                        this.machineType, rec42.getDSType());

                double beforeMIPS = beforeDecryptMIPS + beforeEncryptMIPS;

                // MIPS are converted in proportion to the base averages. For example, 50 MIPS with
                // averages of 2,000 MIPS and 250 MSU gives 50 / 2000 × 250 = 6.25 MSU.
                double beforeMSUs = (beforeMIPS / this.mipsTotalPerProc[0]) * this.msuTotalPerProc[0];

                this.avgResults[0][bar] += beforeMSUs;

                // -- After Compression and Encryption --
                double mips = EDCRec.getDeltaCPUTime(rec42, EDCType, recCompressionRatio) / 3600d
                        * BNAData.getMIPSperCPs();
                double compressedDecryptCost = ec.calcEstMIPS((long) (rec42.getDecryptCalls() / EstCompRatio),
                        (long) (rec42.getBytesDecrypted() / EstCompRatio), true, this.machineType, rec42.getDSType());

                double compressedEncryptCost = ec.calcEstMIPS((long) (rec42.getEncryptCalls() / EstCompRatio),
                        (long) (rec42.getBytesEncrypted() / EstCompRatio), false, this.machineType, rec42.getDSType());

                double afterMIPS = mips + compressedDecryptCost + compressedEncryptCost;
                // The compress-then-encrypt line uses the same scaling, through index 1.
                double afterMSUs = (afterMIPS / this.mipsTotalPerProc[1]) * this.msuTotalPerProc[1];
                this.avgResults[1][bar] += afterMSUs;
            }
        }
    }

}
