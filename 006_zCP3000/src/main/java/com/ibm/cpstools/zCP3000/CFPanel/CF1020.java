package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;

/**
 * Class: CF1020
 * 
 * Graph that shows a CF's busy (what's been busy) and effective CPs (what's been given), so the engines it's really been using
 * can be visualized. The graph contains two data views, one of % busy and another for effective CPs.
 */
public class CF1020 extends GraphTextWObs {

    /** Revision Info 
     * @return  Revision */
    static final String copyright() 
    {
        return ("\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.cpstools.utils\n"
                + "(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - "
                + "Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"
                + "The source code for this program is not published or otherwise divested\n"
                + "of its trade secrets, irrespective of what has been deposited with the\n"
                + "U.S. Copyright Office.");
    }
    
    //Class Attributes
    private CConst          cc;
    private CF              cf; 
    private Model           m;
    private HEAD            head;
    private ChartAttributes ca;
    private String[]        dateLabels;
    private String[]        times;
    private CPV             pr;
    private CPV             entitled;
    private CPV             cfbusy;
    private boolean         isICF;
    private int             intv;        //Selected interval
    
    public static String toolTip = null;
    
    /**
    * Constructor
    * 
    * @param aObs a {@link Model} object
    * @param aObj a {@link Object} object
    * @param aID a {@link String} object
    */
    public CF1020(Model aObs, Object aObj, String aID) {
        super(aObs, aObj, aID);
        cc = (CConst)aObj;
        cf = (CF)((Object[])cc.getGraphParm())[0];
        m = model;
        if (!(m.isPAValid())) { return; }
    }

    /**
     * Graph Validation
     * @param o Model data structure
     * @param aObj the graph constants, holding the CF
     * @param aID graph name
     * @return boolean
     */
    public static boolean isValid(Model o, Object aObj, String aID) {
        // Pick up arguments
        CConst cc = (CConst)aObj;
        Object[] graphParm = (Object[])cc.getGraphParm();
        CF cf = (CF)graphParm[0];

        // Wrong mode, not valid
        if (!(cc.getModel().isPAValid())) { 
            toolTip = "Valid only in PA mode.";
            return false; 
        }
        // Need more than one interval
        if (cf.getNoSamples() < 2) { 
            toolTip = "Requires more than one interval sample.";
            return false; 
        }
        
        // Pick up arguments
        int intv = cf.getInterval();
        String lpname = cf.getLPARName();
        
        // Utilization and weights of the CF's machine
        Utilization ut = cc.getMCC(cf.inB4AMode()).getMc((CECG)cf.getParent()).getUtilization();
        MIPSAndPUs mp = cc.getMCC(cf.inB4AMode()).getMc((CECG)cf.getParent()).getMp();
        
        // Good if it has a relative weight for its type
        boolean isICF = ut.getICFs(lpname).i(intv) > 0;
        double relativeWeight = (isICF ? mp.getIcfNormalizedWeight(lpname).i(intv) : mp.getGcpNormalizedWeight(lpname).i(intv));
        // A zero normalized weight for the engine type is taken as dedicated engines, which this
        // graph does not cover.
        if (relativeWeight > 0) { return true; }
        
        // dedicated CF, not valuable
        toolTip = "Not applicable for Coupling Facilities with dedicated engines.";
        return false;
    }

    /**
     * The actual graph
     * @return main chart
     */
    public JCChart chart() {
        // Validate the model is still up to snuff
        Model m = model;
        if (!(m.isPAValid())) { return null; }
 
        // If this isn't restored to model, make it be
        if (!cf.inModel()) { 
            cf = (CF)ud.findMyReplacement(cf); 
        }
        if (cf == null) { return null; }

        // Class objects
        head = HEAD.createHEAD(m);
        intv = head.getInterval();
        
        //Create Chart Attributes
        ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1020.GRF");
        setChartDetails(ca, head.getText("ENT"), getChartID());
        
        Object[] args = { cf.getText("CFNAME") }; 
        ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], args); //chartTitle
        ca.dates = head.getChartAttributesDates();
        
        ca.xLabels = times = head.getTimesForGraph(); //Times
        dateLabels = head.getDatesForGraph(2);        //short Dates
        
        // Class objects
        CECG cec = (CECG)cf.getParent();
        // pr is the sum of the LPPRI and LPPRC vectors for this LPAR number. It is plotted as the
        // Defined series.
        pr = cec.getVector("LPPRI" + cf.getLPARNo()).add(cec.getVector("LPPRC" + cf.getLPARNo()));
        Utilization ut = cc.getMCC(cec.inB4AMode()).getMc(cec).getUtilization();
        MIPSAndPUs mp = cc.getMCC(cec.inB4AMode()).getMc(cec).getMp();
        
        // Other data we need
        String lpname = cf.getLPARName();
        // An LPAR with ICF usage in any sample is treated as ICF for the whole chart.
        isICF = (ut.getICFs(lpname).max() != 0.0);
        
        cfbusy = cf.getVector("CFUT");

        // Need Effective CPs, Effective GCP/ICFs, and Entitled Shares of CPs
        CPV lparUtil = isICF ? ut.getICFLUtil(lpname) : ut.getCPLUtil(lpname);
        // Effective engines are lparUtil times pr. For example, 0.25 and 4 give 1.0.
        CPV effectiveEngines = lparUtil.mult(pr);
        CPV relativeWeight = isICF ? mp.getIcfNormalizedWeight(lpname) : mp.getGcpNormalizedWeight(lpname);
        // Entitled is the shared pool of the matching type scaled by the normalized weight. For
        // example, a pool of 10 and a weight of 0.3 give 3.0.
        entitled = (isICF ? mp.getIcfSharedPool() : mp.getGcpSharedPool()).mult(relativeWeight);
        
        // Now, put into dataview1
        float[][] data = new float[pr.length()][1];        
        for (int i = 0; i < data.length; ++i) {
            data[i][0] = (float)cfbusy.i(i);            
        }                
        ca.dataView1 = data;        
                
        // Put these into datavew2        
        ca.legendLabels = new String[3];
        ca.legendLabels[0] = "L&nbsp;CF&nbsp;Busy";        
        float[][] data2 = new float[pr.length()][3];
        
        // The column order 0 Effective, 1 Entitled, 2 Defined must match legendLabelsDataView2.
        for (int i = 0; i < data2.length; ++i) {
            data2[i][2] = (float)pr.i(i);
            data2[i][1] = (float)entitled.i(i);
            data2[i][0] = (float)effectiveEngines.i(i);
        }
        
        ca.dataView2 = data2;
        ca.legendLabelsDataView2 = new String[3];
        ca.legendLabelsDataView2[2] = "R&nbsp;Defined";
        ca.legendLabelsDataView2[1] = "R&nbsp;Entitled";
        ca.legendLabelsDataView2[0] = "R&nbsp;Effective";
        
        ca.intervalPlots = 1;
        ca.intervalXCoordinate = new float[1];
        // The marker is placed at the CF's own interval and spans the 0-100 range of the busy
        // view.
        ca.intervalXCoordinate[0] = cf.getInterval();
        ca.intervalYLower = new float[ca.intervalPlots];
        ca.intervalYLower[0] = 0.0f;
        ca.intervalYUpper = new float[ca.intervalPlots];
        ca.intervalYUpper[0] = 100.0f;        
        
        return (CPSGraphFactory.getJCChart(ca.init(),getGraphWindowSize()));
    }
    
    
    /**
     * Returns the chart attributes.
     * @return {@link ChartAttributes}
     */
    public ChartAttributes getChartAttributes() {
        return ca;
    }

    /**
     * Creates the SMT
     */
    public SmartText text() {
        SmartText st = null;
                
        // This relies on chart() having set dateLabels, times, intv, pr, entitled and cfbusy.
        try {
            // Create the SmartText object
            st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zCP3000.CFPanel.CF1020.SMT");
            
            //S1
            st.getSection("S1")
                .setIn("&CF.", cf.getText("CFNAME"))
                .setIn("&SI.", dateLabels[intv] + " " + times[intv])
                .setIn("&UTILPEAK.", CPercent.toString(cfbusy.max()/100.0, 0))
                .setIn("&UTILDATE.", dateLabels[cfbusy.maxI()])
                .setIn("&UTILTIME.", times[cfbusy.maxI()])
                .write();
            
            //S4
            st.getSection("S4").write();
            // Equal min and max means every sample has the same value, so one figure is reported
            // instead of a range.
            if (pr.min() == pr.max()) {
                st.getSection("S4constant").setIn("&EFF.", pr.min()).write();
            } else {
                st.getSection("S4varying")
                    .setIn("&EFFMIN.", pr.min())
                    .setIn("&EFFMAX.", pr.max())
                    .write();
            }
            
            //S5
            if (entitled.equals(pr)) {
               st.getSection("S5same").write();
               
               //S6
               st.getSection("S6overlay").write();
            } else {
               //S5
               int ditto=0;
               for (int i=0; i<entitled.length(); i++) {
                  // This counts exact double equality per sample. Near-equal values do not count.
                  if (entitled.i(i) == pr.i(i)) ++ditto;
               }
               if (entitled.min() == entitled.max()) {
                  st.getSection("S5constant").setIn("&EFF.", entitled.min()).write();
               } else {
                  st.getSection("S5varying")
                      .setIn("&EFFMIN.", entitled.min())
                      .setIn("&EFFMAX.", entitled.max())
                      .write();
               }
               // A count of zero is reported as "none" rather than "0".
               String delta = (ditto>0) ? String.valueOf(ditto) : "none";
               st.getSection("S5differ")
                   .setIn("&IDENTICAL.", delta)
                   .setIn("&N.", entitled.length())
                   .write();
               
               //S6
               if (ditto>0) {
                  st.getSection("S6overlay").write();
               }
            }
             
        }
        catch(SmartTextException ste) {
            throw new CP2KLogicException("SYS1001.SMT " + ste);
        }
        return(st);
    }
}
