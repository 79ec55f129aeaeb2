package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.WORKG;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * INVG1002: the projected MIPS of each CPC over the growth periods of the capacity plan.
 */
public class INVG1002 extends CPGrowthGraph {

    public INVG1002(Model aObs, Object aObj, String title) {
        super(aObs, aObj, title);
    }

    @Override
    protected String getTitleEnt() {
        return labels.getString("CPCs");
    }

    /** One series per CPC: the workloads of all its partitions. */
    @Override
    protected boolean setDataAndLegends(EDF edf) {
        Map<String, double[]> series = new LinkedHashMap<String, double[]>();
        for (CEC cec : edf.getSubSegmentList(CEC.class)) {
            for (WORKG w : cec.getSubSegmentListWork(cec.getWorkClass())) {
                addTo(series, cec.getText("CECID"), workMips(w));
            }
        }
        return setData(series);
    }

    @Override
    protected String getWhole() {
        return labels.getString("Enterprise");
    }

    @Override
    protected String getInd() {
        return labels.getString("CPC");
    }
}
