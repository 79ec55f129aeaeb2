/*
 * Builds a chart and a matching text table of coupling facility service time per structure for one
 * request type, chosen through the overridable key getters (synchronous keys here, asynchronous in
 * CF1013). chart() sums each structure's request rate over its CFE entries, derives a
 * request-weighted service time, and keeps only structures whose service time is ever above zero.
 * It orders those structures by request rate and fills ca.dataView1 with one column per structure,
 * or with leading columns plus one averaged column for the rest. text() reads the state chart()
 * leaves behind (ca, structureWithOps, selected, the row window, totals and error), so chart()
 * must run first. isValid gates the graph and sets the static tool tip.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Sysplex.Healthcheck.CF1000;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SortIndices;
import com.ibm.cpstools.zCP3000.utils.Utils;
import com.klg.jclass.chart.JCChart;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Coupling Facility Service Time Synchronous Requests Across Structures Graph.<p>
 */
public class CF1012 extends GraphTextWObs {

    CConst cc;
    CF cf;
    /**
     * intv is the interval index from HEAD, which is marked in the chart and bolded in the table.
     * startRow and endRow bound the text table's window of at most maxRows of the nsamps samples.
     */
    int intv, nsamps, maxRows, startRow, endRow;
    /**
     * Holds, per legend column, the service time summed over rows startRow up to endRow. The rest
     * column is divided by its structure count in chart(), and text() divides each entry by
     * maxRows.
     */
    private float[] maxRowsColumnTotal;
    HEAD head;
    DecimalFormat df;
    ChartAttributes ca;
    /**
     * sortedIndices[h] is the position in strnames and the service-time array of the structure at
     * rank h in request-rate order.
     */
    int[] sortedIndices;
    /**
     * Maps a structure name to two vectors: index 0 is the summed request rate and index 1 is the
     * weighted service time. Only structures whose service time exceeds zero somewhere are stored.
     */
    HashMap<String, Vector<CPV>> structureWithOps;
    int nsys, nStructures;
    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp"
        + "\nPackage: com.ibm.cpstools.utils"
        + "\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved."
        + "\nUS Government Users Restricted Rights - Use, duplication or"
        + "\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."
        + "\n\nThe source code for this program is not published or otherwise divested"
        + "\nof its trade secrets, irrespective of what has been deposited with the"
        + "\nU.S. Copyright Office.";
    }
    /**
     * This many structures get their own column when a rest column is used. The rest column is
     * only used when more than displayStructures+1 structures remain, so with exactly 6 all of
     * them are shown individually.
     */
    int displayStructures=5;
    boolean selectedCFSonly, doTheRest=true;
    /**
     * Vector keys for request rate and service time, read once in the constructor from the
     * overridable getters, so a subclass changes both chart and text.
     */
    String reqv, srvv;
    private Object[] graphParms;
    /**
     * Structure names that chart() considers: either every structure of the CF or the list from
     * graph parameter 6.
     */
    private List<String> selected;
    private StringBuffer theRestLabel;
    /**
     * A static shared by all instances, so it reflects the latest isValid call on this class;
     * CF1013 declares its own field.
     */
    public static String toolTip;
    
    /**
     * Constructor for CF1012.
     * 
     * @param aObs model to query
     * @param aObj CConst - contains graph parameters
     * @param graphName Name of graph
     */
    public CF1012(Model aObs, Object aObj, String graphName){
        super(aObs, aObj, graphName);
        cc = (CConst)aObj;
        graphParms = (Object[])cc.getGraphParm();
        // Parameter 6 is optional. A shorter array or a null entry means every structure of the CF
        // is graphed.
        selectedCFSonly = graphParms.length>6 && graphParms[6]!=null;
        cf = (CF)graphParms[0];
        labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
        // Read in the constructor, so subclass overrides are already in place before chart() or
        // text() run.
        reqv = getReqvType();
        srvv = getSrvType();
    }
    /**
     * Get the type of service time that this graph class reports.
     * @return Service time key.
     */
    protected String getSrvType(){return "SSRVV";};
    /**
     * Get the type of request rate that this graph class reports.
     * @return Request rate key.
     */
    protected String getReqvType(){return "SREQV";};
    /**
     * Get the title word for the request type, here "Synchronous".
     * @return Title describing the request type.
    */
   protected String getReqTypeTitle() {return "Synchronous";};
    /**
     * Get a string to describe the requests as "synchronous" or "asynchronous"
     * @return String "synchronous" for this class.
     */
    protected String getReqType(){return "synchronous";};

    /**
     * If the CF isn't valid for CF1000 or no CFE has synchronous requests (SREQV), don't run.
     * @param aObs Model
     * @param aObj CConst containing graph parms
     * @param graphName Graph name
     *
     * @return true if valid or false if invalid
     */
    public static boolean isValid(Model aObs, Object aObj, String graphName){
        // Starts with CF1000's tip and switches to the no-requests message only after CF1000's
        // check passes. The method still returns false when no CFE has a positive rate.
        toolTip = CF1000.toolTip;
        if (CF1000.isValid(aObs, aObj, graphName) ){
            toolTip = "There were no synchronous requests to this CF.";
            CConst cc = (CConst)aObj;
            CF cf = (CF)((Object[])cc.getGraphParm())[0];
            // Returns true at the first CFE whose synchronous request-rate vector has a positive
            // maximum. The key is fixed here because a static method cannot use the overridable
            // getters.
            for (CFE cfe:cf.getCFE())
                if ( cfe.getVector("SREQV").max()>0)
                    return true;
        }
        return false;
    }
    /**
     * Get the ChartAttributes used in creating the jchart.<p>
     * @return the chart attributes
     */
    public ChartAttributes getChartAttributes() {
        return ca;
    }
    /**
     * Draw the JClass Chart.
     * 
     * @return jchart object
     */
    public JCChart chart(){
        // Returns null when the model's PA data is invalid or the CF is missing even after
        // replacement. A blank chart with error 98 covers the case where no structure has service
        // time.
        Model m = model;
        if (!m.isPAValid())
            return null;
        if (!cf.inModel())
            cf= (CF)ud.findMyReplacement(cf);
        if (cf==null)return null;
        head = HEAD.createHEAD(m);
        intv = head.getInterval();
        // nsys counts the SYSID entries and is only used in the text.
        nsys = cf.getStringArray("SYSID").length;
        nStructures = cf.getCFS().size();
        structureWithOps = new HashMap<String, Vector<CPV>>(nStructures);
        if (!selectedCFSonly){
            List<CFS> cfsList = cf.getCFS();
            selected = new ArrayList<String>(nStructures);
            for(CFS cfs : cfsList)
                selected.add(cfs.getText("STRNAME"));
        }else{
            selected = (ArrayList<String>)graphParms[6];
        }
        for (String  strname: selected){
            CFS cfs = cf.getCFS(strname);
            // Service time is the request-weighted average over the structure's CFE entries: each
            // entry's time is multiplied by its share of the structure's rate. Example: rates 30
            // and 10 with times 4 and 8 give 4·0.75 + 8·0.25 = 5.
            CPV reqRate=CPV.newCPV(cf);
            CPV svcTime=CPV.newCPV(cf);
            //request rate for this structure
            for(CFE cfe:cfs.getCFE())
                reqRate = reqRate.add(cfe.getVector(reqv));
            //Calc service time
            for(CFE cfe:cfs.getCFE())
                svcTime = svcTime.add(cfe.getVector(srvv)
                        .mult(cfe.getVector(reqv).divZ(reqRate)));
            // Structures whose service time is never above zero are dropped, so they get no column
            // and are not counted in the rest.
            if (svcTime.max()>0){
                Vector<CPV> v = new Vector<CPV>(2);
                v.add(reqRate);
                v.add(svcTime);
                structureWithOps.put(strname, v);
            }
        }
        int nCFS= structureWithOps.size();
        if (nCFS==0){
            // error 98 makes text() write only the S98 section.
            error=98;
            return GraphUtil.blankChart();//don't calc anything
        }
        // HashMap key order is arbitrary, but the local reqv and srvv arrays (which shadow the key
        // fields) are filled in that same order. So index i names the same structure in all three
        // arrays.
        String[] strnames = structureWithOps.keySet().toArray(new String[]{});
        Object[] reqv = new Object[nCFS];
        Object[] srvv = new Object[nCFS];
        for (int i=0; i<nCFS; i++){
            String strname = strnames[i];
            reqv[i] =structureWithOps.get(strname).get(0);
            srvv[i] =structureWithOps.get(strname).get(1);
        }
        // Orders the structures by their request-rate vectors using the comparator built for
        // interval intv. Columns follow this order, not the size of the service times.
        sortedIndices = SortIndices.getSorted(reqv,  CPV.getComparator(intv));
        doTheRest = structureWithOps.size()>(displayStructures+1);
        ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1012.GRF");
        ca.dates = head.getChartAttributesDates();
        ca.xLabels= head.getTimesForGraph();
        // One slot per kept structure, or displayStructures slots plus one for the rest.
        ca.legendLabels = new String[doTheRest?displayStructures+1:nCFS];
        ca.dataView1= new float[ca.xLabels.length][ca.legendLabels.length];
        float maxRate = 0;
        //When doTheRest==true (more than displayStructures+1 structures with requests):
        //the first (displayStructures) structures in sorted order get their own columns,
        //the service times of all remaining structures are summed into column (displayStructures)
        //and later averaged over those remaining structures.
        int theRest=doTheRest?displayStructures:nCFS-1;
        maxRowsColumnTotal = new float[ca.legendLabels.length];
        nsamps = ca.xLabels.length;
        // maxRows caps the table at the configured SMTable size. startRow and endRow are then
        // computed by Utils from nsamps, maxRows and intv.
        maxRows = Math.min(cc.getSMTableSize(), ca.xLabels.length);
        startRow = Utils.getSMTableStartRow(nsamps, maxRows, intv);
        endRow = Utils.getSMTableEndRow(nsamps, maxRows, intv);
        for (int h=0; h<nCFS; h++){
            int i= sortedIndices[h];//position in the sorted Array
            for (int j=0; j<ca.xLabels.length; j++){//samp row
                float value= (float)((CPV)srvv[i]).i(j);
                if (h<=theRest){
                    ca.dataView1[j][h]=value;
                    // maxRate tracks the highest single plotted value so the y axis can be sized.
                    maxRate=maxRate>value?maxRate:value;
                }else
                     ca.dataView1[j][theRest]+=value;
                //update the avg for the SMTable time range
                if(j>=startRow && j<endRow)
                    maxRowsColumnTotal[h<=theRest?h:theRest]+=value;
            }
            if (h<=theRest){
                // Labels follow the sorted order, so label h describes column h.
                ca.legendLabels[h] =strnames[i];
            }
        }
        //Handle The Rest
        if (doTheRest){
            theRestLabel = new StringBuffer(labels.getString("TheRest"));
            theRestLabel.append(" (");
            // The count is 1+nCFS minus the number of legend slots. Example: 9 structures with
            // service time give 1+9-6=4.
            theRestLabel.append(String.valueOf(1+nCFS-ca.legendLabels.length));
            theRestLabel.append(")");
            ca.legendLabels[theRest]=theRestLabel.toString();
            for(int k=0; k<ca.xLabels.length;k++){//sample row
                // Turns the summed column into a mean over the nCFS-displayStructures structures
                // it holds. Example: values 2, 3, 5 and 6 in one sample become 4.
                ca.dataView1[k][theRest]/=(srvv.length-theRest);//average over THE REST
                maxRate=maxRate>ca.dataView1[k][theRest]?maxRate:ca.dataView1[k][theRest];
            }
            // The windowed total for the rest column is averaged the same way, so text() can
            // divide it by maxRows like the other columns.
            maxRowsColumnTotal[theRest]/=(srvv.length-theRest);
        }
        setChartDetails(ca, head.getText("ENT"), getChartID());
        Object args[] ={cf.getText("CFNAME"), getReqTypeTitle()};
        // The title pattern from the resource bundle gets the CF name as argument 0 and the
        // request-type word as argument 1.
        ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], args);
        // The y axis top is maxRate rounded up; for example, 12.3 gives 13.
        ca.customYMaxRange = (float)Math.ceil(maxRate);
        //Intervals
        ca.intervalPlots = 1;
        ca.intervalXCoordinate = new float [ca.intervalPlots];
        ca.intervalXCoordinate[0] = intv;
        ca.intervalYLower = new float[ca.intervalPlots];
        ca.intervalYLower[0]=0;
        ca.intervalYUpper = new float[ca.intervalPlots];
        ca.intervalYUpper[0]=ca.customYMaxRange;
        return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
    }
    /**
     * Write the text information for this graph.
     *@return SmartText - the graph text
     */
    public SmartText text(){
            // Needs chart() to have run, because it reads ca, structureWithOps, selected, the row
            // window and error as chart() left them.
            SmartText st = null;
            df =  new DecimalFormat("##0.0");
            String type = getReqType();
            try{
                st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1012.SMT");
                // n is zero when chart() never set selected, for example after it returned early.
                int n = selected==null?0:selected.size();
                if (error ==98){
                    st.getSection("S98").setIn("&TYPE.", getReqType()).setIn("&N.", n).write();
                    return st;
                }
                // nStruc counts the individually shown structures: the legend length, less one for
                // the rest slot.
                int nStruc = ca.legendLabels.length;
                nStruc-=doTheRest?1:0;//1 of legend items is 'TheRest'
                StringBuffer filter = new StringBuffer(doTheRest?" the busiest ":" the ");
                if (selected.size()>displayStructures){
                    filter.append(String.valueOf(nStruc)).append(" of ").append(selected.size());
                }else{
                    filter.append(String.valueOf(nStruc));
                }
                filter.append(selectedCFSonly?" selected ":"");
                // S1_selected is used when a structure list was passed. &N. is then the size of
                // that list rather than the shown count.
                st.getSection(selectedCFSonly?"S1_selected":"S1")
                .setIn("&GRAFNAME.", "CF1012").setIn("&TITLE.", ca.chartTitle[0])
                  .setIn("&TYPE.", type).setIn("&CFNAME.", cf.getText("CFNAME"))
                  .setIn("&HPTSID.", cf.getText("HPTSID")).setIn("&N.", selectedCFSonly?selected.size():nStruc)
                   .setIn("&NTOTAL.", cf.getCFS().size()).setIn("&NSYS.", nsys).write();
                //We have selected some CFS for the graph and some of them have no service time for this request type
                int noSync = (selected.size()-this.structureWithOps.size());
                if (selectedCFSonly && noSync>0){
                    st.getSection("S1_NOREQ")
                    .setIn("&N.", selectedCFSonly?selected.size():nStruc).setIn("&TYPE.", type)
                    .setIn("&NOSYNC.", noSync).write();
                }
                    
                if(doTheRest){
                    // bunch is the number of structures averaged into the rest column, the same
                    // count shown in its legend label.
                    int bunch= structureWithOps.size()-displayStructures;
                    st.getSection("S2").setIn("&TYPE.", type)
                    .setIn("&THEREST.", labels.getString("TheRest"))
                    .setIn("&BUNCH.", bunch).write();
                }
                // Sample strings are cut to their first 16 characters, so each must be at least
                // that long.
                String sampdate= head.getSamps()[intv];
                // S3limited is chosen when the table shows fewer rows than there are samples.
                st.getSection(maxRows<nsamps?"S3limited":"S3allIntervals")
                .setIn("&INTV.", sampdate.substring(0,16))
                .setIn("&MAXROWS.", maxRows).write();

                SMTable smt = new SMTable(st);
                // In both cases columns equals ca.legendLabels.length: displayStructures+1 with a
                // rest column, otherwise one per kept structure.
                int columns = doTheRest? displayStructures: structureWithOps.size();
                if (doTheRest)columns++; // add TheRest to table
                
                String[] sampDates = head.getSamps();
                float[] columnTotal = new float[ca.legendLabels.length];
                String colTitle = getReqTypeTitle()+" Service Time (&#181;)";
                // Two header rows: the Interval cell spans both rows, the service-time title spans
                // every data column, and the second row holds one legend label per column.
                smt.tr().thcsr(labels.getString("Interval"), 2).thc(colTitle, columns).etr().tr();
                for(int i=0;i<columns;i++)
                    smt.thc(ca.legendLabels[i]);
                smt.etr();
                for(int i=startRow;i<endRow;i++){
                    // The row for intv is set in bold.
                    if (i==intv)
                        smt.tr().tdl("<strong>"+sampDates[i].substring(0,16)+"</strong>");
                    else
                        smt.tr().tdl(sampDates[i].substring(0,16));
                    for(int j=0;j<columns;j++){
                        columnTotal[j]+=ca.dataView1[i][j];
                        
                        if (i==intv)
                            smt.tdr("<strong>"+df.format(ca.dataView1[i][j])+"</strong>");
                        else
                            smt.tdr(df.format(ca.dataView1[i][j]));
                    }
                    smt.etr();
                }
                // Adds the samples outside the window, so columnTotal covers every sample for the
                // overall average.
                for(int i=0;i<nsamps;i++)
                    if (i<startRow || i>=endRow)
                        for(int j=0;j<columns;j++)
                            columnTotal[j]+=ca.dataView1[i][j];
                StringBuffer avgLabel = new StringBuffer(labels.getString("Average"));
                avgLabel.append(" &#181;");
                // When the table is limited, a first average row divides the windowed totals by
                // maxRows, and the label for the second row is rebuilt to say it covers all
                // nsamps.
                if (maxRows<nsamps){
                    avgLabel.append(" (").append(maxRows);
                    avgLabel.append(")");
                    smt.tr().tdl("<Strong>"+avgLabel.toString()+"</Strong>");
                    for(int j=0;j<columns;j++)
                        smt.tdr("<Strong>"+df.format((maxRowsColumnTotal[j]/maxRows))+"</Strong>");
                    smt.etr();
                    avgLabel = new StringBuffer(labels.getString("Average"));
                    avgLabel.append(" &#181;");
                    avgLabel.append(" (all ").append(nsamps);
                    avgLabel.append(")");
                }
                smt.tr().tdl("<Strong>"+avgLabel.toString()+"</Strong>");
                for(int j=0;j<columns;j++){
                    // The overall average divides by ca.xLabels.length, which equals nsamps.
                    float total=columnTotal[j]/ca.xLabels.length;
                    smt.tdr("<Strong>"+df.format(total)+"</Strong>");
                }
                smt.etr();
                smt.done();
        }catch(SmartTextException ste){
            // Template errors are rethrown as CP2KLogicException, which text() does not declare,
            // so callers are not forced to catch it.
            throw new CP2KLogicException(ste);
        }
        return st;
    }
}
