/*
 * Charts the same hourly sort savings as SORT1005, but in MSUs. The constructor reassigns the
 * label, titles, axis name and file name after super(); chart() and the CSV output read these
 * fields later, so they use the MSU values.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.model.sort.SortRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public class SORT1006 extends SORT1005 {

    public SORT1006(Model model, Object obj, String aGraphName) {
        super(model, obj, aGraphName);
        mString = bnaData.cpuModel.i(0) + " \n@ " + CDouble.toString(bnaData.baseTotalMSUsAvg,0); 
        title = "{0} - Estimated IBM Z Sort on " + machType.toString() + " MSU Savings";
        yTitle = "MSU";
        suggestedFileName = "SORT1006";
        csvTitle="zBNA Estimated Z Sort on " + machType.toString() + " " + this.yTitle + " Savings for SYSID: ";

    }
    
    /**
     * MIPS are converted to MSUs by the base average MSU-to-MIPS ratio, e.g. 500 MIPS with
     * averages of 2000 MIPS and 250 MSUs adds 62.5 MSUs to that hour.
     */
    @Override
    protected void populateGraph(final SortRec rec, final LocalDateTime first) {
        final LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
        final int bar = (int)Duration.between(first, sdt).toHours();
        final double dCPUTime = rec.getDeltaCPUTime();
        final double mips = (dCPUTime / 3600) * machType.getBaseMIPS();
        final double msus = (mips/bnaData.baseTotalMIPSAvg) * bnaData.baseTotalMSUsAvg;
        avgResults[0][bar] += msus;
    }
}
