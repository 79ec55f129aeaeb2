/*
 * Builds the per-partition series of the growth graph. Each system, then each CF, of every CPC
 * becomes a series named "CECID/partition". Its workloads' workMips are passed to addTo under that
 * name. The LinkedHashMap keeps the series in CPC order, with systems before CFs within each CPC.
 * setData receives the series and returns its result.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.WORKG;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * INVG1003: the projected MIPS of each partition (system or CF) over the growth periods of the
 * capacity plan.
 */
public class INVG1003 extends CPGrowthGraph {

    public INVG1003(Model aObs, Object aObj, String title) {
        super(aObs, aObj, title);
    }

    @Override
    protected String getTitleEnt() {
        return labels.getString("Partitions");
    }

    /** One series per partition, named CPC/partition: the workloads of its system or CF. */
    @Override
    protected boolean setDataAndLegends(EDF edf) {
        Map<String, double[]> series = new LinkedHashMap<String, double[]>();
        for (CEC cec : edf.getSubSegmentList(CEC.class)) {
            // Systems are added before CFs, so they come first within each CPC.
            List<SYSG> parts = new ArrayList<SYSG>(cec.getSubSegmentList(SYS.class));
            parts.addAll(cec.getSubSegmentList(CF.class));
            for (SYSG sys : parts) {
                String name = cec.getText("CECID") + "/" + sys.getLPARName();
                for (WORKG w : sys.getSubSegmentListWork(sys.getWorkClass())) {
                    addTo(series, name, workMips(w));
                }
            }
        }
        // The result of setData is returned unchanged.
        return setData(series);
    }

    @Override
    protected String getWhole() {
        return labels.getString("Enterprise");
    }

    @Override
    protected String getInd() {
        return labels.getString("Partition");
    }
}
