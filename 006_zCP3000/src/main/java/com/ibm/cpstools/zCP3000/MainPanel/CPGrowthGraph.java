/*
 * Draws a growth chart of projected periods and writes its explanatory text, while subclasses
 * supply the entity title, the whole and individual wording, and the plotted series. chart() must
 * run before text(). It loads HEAD and EDF from the model, stores interval, noPeriods and the
 * chart attributes in fields, and has setDataAndLegends fill data and the legends, which text()
 * later reads to compute the compound growth rate. When the subclass finds nothing to plot,
 * chart() sets error to 1 and text() writes only its error section. setData, addTo and workMips
 * are helpers a subclass can use to build the per-entity period series.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.Compound;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.Map;

public abstract class CPGrowthGraph extends GraphTextWObs {

    /**
     * The aObj given to the constructor, after the cast; it supplies the locale for both the chart
     * attributes and the text.
     */
    protected CConst cc;

    protected ChartAttributes ca;

    protected HEAD head;

    /**
     * Index into the date and time arrays from head; chart() sets it and text() uses it to fill
     * the closing S10 section.
     */
    protected int interval;

    /**
     * Number of projection periods (WNPER); each series holds noPeriods + 1 values and data has
     * noPeriods + 3 rows.
     */
    protected int noPeriods;

    /**
     * Chart values, with rows by period and columns by series; row 0 and the last row stay zero to
     * match the blank x labels. It stays null until setData runs.
     */
    protected float[][] data;

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

    protected abstract String getTitleEnt();

    /**
     * Returns false when there is nothing to plot, which makes chart() return a blank chart and
     * text() write only the error section.
     */
    protected abstract boolean setDataAndLegends(EDF edf);

    protected abstract String getWhole();

    protected abstract String getInd();

    public CPGrowthGraph(Model aObs, Object aObj, String title) {
        super(aObs, aObj, title);
        // aObj must be a CConst; any other type makes this cast throw ClassCastException.
        cc = (CConst) aObj;
        labels = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.INVG1");
    }

    @Override
    public JCChart chart() {
        Model m = model;
        // With no valid CP in the model, no chart is built and the fields below keep their earlier
        // values.
        if (!m.isCPValid()) {
            return null;
        }
        ca = new ChartAttributes(cc.getLocale(),
                "com.ibm.cpstools.zCP3000.MainPanel.INVG1002.GRF");
        EDF edf = EDF.createEDF(m);
        head = HEAD.createHEAD(m);
        interval = head.getInterval();
        setChartDetails(ca, head.getText("ENT"), getChartID());
        // The title from the resources is a MessageFormat pattern, and the subclass's entity text
        // fills its placeholder.
        ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], getTitleEnt());
        noPeriods = head.getInt("WNPER");
        // error stays at 1 on this object, so a later text() call writes only section S90.
        if (!setDataAndLegends(edf)) {
            error = 1;
            return GraphUtil.blankChart();
        }
        String[] dates = head.getProjDatesForGraph();
        // Two extra blank labels frame the dates at positions 1 to dates.length, matching the zero
        // first and last rows of data; for example, 3 dates give 5 labels: blank, d0, d1, d2,
        // blank.
        ca.xLabels = new String[dates.length + 2];
        ca.xLabels[0] = "";
        ca.xLabels[ca.xLabels.length - 1] = "";
        for (int i = 0; i < dates.length; i++) {
            ca.xLabels[i + 1] = dates[i];
        }
        return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
    }

    /**
     * The text for the graph, including the annual compound growth rate
     * between the first and the last projected period.
     * 
     * @return the resulting SmartText object
     */
    public SmartText text() {
        SmartText st = null;
        try {
            st = new SmartText(cc.getLocale(),
                    "com.ibm.cpstools.zCP3000.MainPanel.INVG1002.SMT");
            // Error 1 comes from chart() when setDataAndLegends failed, and the text is then
            // section S90 alone.
            switch (error) {
            case 1:
                return st.getSection("S90").write();
            }
            st.getSection("S1");
            st.setIn("&WHOLE.", getWhole());
            st.setIn("&IND.", getInd());
            double cecMipsBegin = 0.d;
            double cecMipsEnd = 0.d;
            int i;
            // Sums all series in row 1, the first projected period, and in row data.length - 2,
            // the last one; with noPeriods 4, data has 7 rows and rows 1 and 5 are summed.
            for (i = 0; i < data[1].length; i++) {
                cecMipsBegin += data[1][i];
            }
            for (i = 0; i < data[data.length - 2].length; i++) {
                cecMipsEnd += data[data.length - 2][i];
            }
            // Growth over the whole span as a fraction: a begin sum of 1000 and an end sum of 1500
            // give 0.5. A zero begin sum yields Infinity or NaN under double division, not an
            // exception.
            double pct = (cecMipsEnd / cecMipsBegin) - 1.d;
            // Compound.entireToAnnual turns the whole-span fraction into an annual rate, using the
            // period length WLPER and the number of periods.
            double annPct = Compound.entireToAnnual(pct, head.getInt("WLPER"),
                    noPeriods);
            String acgr = CPercent.toString(annPct, 0);
            st.setIn("&ACGR.", acgr);
            st.write();
            // A subclass returns false from isNotWorkload to leave out section S2.
            if (isNotWorkload()) {
                st.getSection("S2");
                st.setIn("&IND.", getInd());
                st.write();
            }
            st.getSection("S3");
            st.setIn("&IND.", getInd());
            st.write();
            int periodLength = head.getInt("WLPER");
            // Section S4, which names the period length, is written only for periods shorter than
            // 12.
            if (periodLength < 12) {
                st.getSection("S4");
                st.setIn("&WLPER.", periodLength);
                st.write();
            }
            String[] dates = head.getDatesForGraph(2);
            String[] times = head.getTimesForGraph();
            // interval picks the date and time of the interval named in the closing section.
            st.getSection("S10").setIn("&DATE.",
                    dates[interval]).setIn("&TIME.", times[interval]).setIn(
                    "&TYPE.", head.getIntervalTypeString()).write();
            return st;
        } catch (SmartTextException ste) {
            // SmartText failures surface as the unchecked CP2KLogicException, tagged with the
            // text's name.
            throw new CP2KLogicException("INVG1002.text " + ste);
        }
    }

    protected boolean isNotWorkload() {
        return true;
    }

    @Override
    public ChartAttributes getChartAttributes() {
        return ca;
    }

    /**
     * The MIPS a workload uses in each projected period on every engine type (GCP, IFL, ICF, zAAP
     * and zIIP, not the zAAP/zIIP potential still on GCPs): noPeriods + 1 values.
     */
    protected double[] workMips(WORKG w) {
        // Sums the five engine fields period by period. A field the workload lacks is skipped, and
        // an array shorter than noPeriods + 1 adds only to the leading periods, while any extra
        // entries are ignored.
        double[] rtn = new double[noPeriods + 1];
        for (String f : new String[] { "WCPUPC", "WCPUPL", "WCPUPI", "WCPUPZ", "WCPUPA" }) {
            if (w.hasField(f)) {
                double[] v = w.getDoubleArray(f);
                for (int i = 0; i < rtn.length && i < v.length; i++) {
                    rtn[i] += v[i];
                }
            }
        }
        return rtn;
    }

    /**
     * Sets data, the chart's series and its legends from the period values of each entity, in
     * rows 1 to noPeriods + 1; the first and the last row stay 0 under the blank labels.
     * @return false when there is no entity to show
     */
    protected boolean setData(Map<String, double[]> series) {
        if (series.isEmpty()) {
            return false;
        }
        // Rows 0 and noPeriods + 2 are left at zero; for example, noPeriods 4 gives 7 rows with
        // values in rows 1 to 5. Each array in series must hold at least noPeriods + 1 values, or
        // this loop throws ArrayIndexOutOfBoundsException.
        data = new float[noPeriods + 3][series.size()];
        // keySet and values walk a map in the same order, so column j matches legend j.
        ca.legendLabels = series.keySet().toArray(new String[0]);
        int j = 0;
        for (double[] v : series.values()) {
            for (int i = 0; i < noPeriods + 1; i++) {
                data[i + 1][j] = (float) v[i];
            }
            j++;
        }
        // The chart holds the same array as data, which text() later reads for the growth rate.
        ca.dataView1 = data;
        return true;
    }

    /** Adds the period values v to those of name in series. */
    protected static void addTo(Map<String, double[]> series, String name, double[] v) {
        double[] sum = series.get(name);
        if (sum == null) {
            // The first array is cloned so later sums do not change the caller's array; any later
            // v must be at least as long as the stored sum.
            series.put(name, v.clone());
        } else {
            for (int i = 0; i < sum.length; i++) {
                sum[i] += v[i];
            }
        }
    }
}
