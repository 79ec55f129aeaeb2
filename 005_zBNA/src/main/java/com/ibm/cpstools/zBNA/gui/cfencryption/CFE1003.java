/*
 * Draws the same hourly chart as CFE1002 but in MSU. It relabels each line with its MSU total and
 * converts each sample's MIPS to MSU using that line's ratio of total MSU to total MIPS.
 */
package com.ibm.cpstools.zBNA.gui.cfencryption;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

@SuppressWarnings("serial")
public class CFE1003 extends CFE1002 {
    double[] mipsTotalPerProc;
    double[] msuTotalPerProc;
    

    public CFE1003(Model aModel, Object aCC, String aGraphName) {
        super(aModel, aCC, aGraphName);
        // Replaces the parent's MIPS labels with MSU totals, keeping the same base-then-alternates
        // order.
        mString[0] = bnaData.cpuModel.i(0) + " \n@ " + CDouble.toString(bnaData.baseTotalMSUsAvg, 0); //$NON-NLS-1$
        for (int i = 0; i < bnaData.getAltProcs().size(); i++) {
            mString[i+1] = "A" + (i+1) + ": " + bnaData.getAltProcs().get(i) + " \n@ " + //$NON-NLS-1$ //$NON-NLS-2$
                    CDouble.toString(bnaData.getAltProcsTotalMSUs().get(i), 0);
        }
        // Per-line totals that populateGraph uses for the MIPS-to-MSU ratio. Index 0 holds the
        // base averages and index i+1 holds the i-th alternate.
        mipsTotalPerProc = new double[lines];
        mipsTotalPerProc[0] = bnaData.baseTotalMIPSAvg;
        msuTotalPerProc = new double[lines];
        msuTotalPerProc[0] = bnaData.baseTotalMSUsAvg;
        int altNum = 1;
        // Repeats the parent's setup of MIPS per CP and the encryption factor for each alternate,
        // alongside the totals.
        for (int i = 0; i < bnaData.getAltProcsMIPs().size(); i++) {
            mipsPerCP[altNum] = bnaData.getAltProcsMIPs().get(i);
            mipsTotalPerProc[altNum] = bnaData.getAltProcsTotalMIPs().get(i);
            msuTotalPerProc[altNum] = bnaData.getAltProcsTotalMSUs().get(i);
            switch (machineType[altNum]) {
                case 7: // z14
                    mipsFactor[altNum] = mipsPerCP[altNum] / BNAData.EncryptMIPSConst.Z14.getDefaultConst();
                    break;
                case 8: // z15
                    mipsFactor[altNum] = mipsPerCP[altNum] / BNAData.EncryptMIPSConst.Z15.getDefaultConst();
                    break;
                default: // Z13 fall back
                    mipsFactor[altNum] = mipsPerCP[altNum] / BNAData.EncryptMIPSConst.Z13.getDefaultConst();
                    break;
            }
            altNum++;
        }
        // Switches the title, axis, resource and CSV name to MSU. The parent constructor does not
        // read these fields, so setting them afterwards takes effect.
        title = "{0} - Estimated CF Encryption MSU ({1})"; //$NON-NLS-1$
        yTitle = "MSU"; //$NON-NLS-1$
        suggestedFileName = "CFE1003"; //$NON-NLS-1$
    }



    /**
     * <p>
     * Adds the cost, converted to MSU, to the hourly bar of the given line.
     */
    @Override
    protected void populateGraph(String cfName, double cost, LocalDateTime ldt, int line, LocalDateTime first) {
        double mips = cost / 3600.0 * mipsPerCP[line];
        // MIPS is scaled by total MSU over total MIPS. For example, 500 MIPS on a 10000 MIPS, 1200
        // MSU processor adds 60 MSU.
        double msus = mips/mipsTotalPerProc[line] * msuTotalPerProc[line];
        int bar = (int) Duration.between(first, ldt.truncatedTo(ChronoUnit.HOURS)).toHours();
        avgResults[line][bar] += msus;
    }

}
