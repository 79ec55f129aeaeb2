package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.WORKG;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * INVG1004: the projected MIPS of each workload (summed over the systems that run one of that
 * name) over the growth periods of the capacity plan.
 */
public class INVG1004 extends CPGrowthGraph {

    public INVG1004(Model aObs, Object aObj, String title) {
        super(aObs, aObj, title);
    }

    @Override
    protected String getTitleEnt() {
        return labels.getString("Workloads");
    }

    /** One series per workload description. */
    @Override
    protected boolean setDataAndLegends(EDF edf) {
        Map<String, double[]> series = new LinkedHashMap<String, double[]>();
        for (WORKG w : edf.getSubSegmentListWork(edf.getWorkClass())) {
            addTo(series, w.getText("WDESC"), workMips(w));
        }
        return setData(series);
    }

    @Override
    protected String getWhole() {
        return labels.getString("Enterprise");
    }

    @Override
    protected String getInd() {
        return labels.getString("Workload");
    }

    /** A workload's growth is its own: section S2 is left out. */
    @Override
    protected boolean isNotWorkload() {
        return false;
    }
}
