/*
 * Finds the structure and system pairs in one coupling facility that had queued requests at the
 * selected interval, and ranks them by request rate. It charts the queue time of the top five
 * pairs, with a table to match. isValid decides whether the graph is offered at all. chart() ranks
 * the pairs, plots them and stores its results in the instance fields. text() reads those fields,
 * including ca, displayStructures, error, the sample window and the per-rank arrays, so chart()
 * must run before text() on the same object.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CDouble;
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
import com.ibm.cpstools.zCP3000.utils.Utils;
import com.klg.jclass.chart.JCChart;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * CF1016 
 * 
 * This is a graph class that presents the queue times of the coupling facility structure 
 * requests with the highest rates, in order to determine hot structures or systems. 
 * There is one tuple of QTim, Asrvv, RATE, and SysID for each system to 
 * access the CF. 
 */
public class CF1016 extends GraphTextWObs 
{
    /** Revision Info */
    static final String copyright()
    {
        return("\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.cpstools.utils\n"
                + "(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - " + "Use, duplication or\ndisclosure restricted by GSA ADP"
                + " Schedule Contract with IBM Corp.\n\nThe source code for this program is not published or "
                + "otherwise divested\nof its trade secrets, irrespective of what has been deposited "
                + "with the\nU.S. Copyright Office.");
    }
    CConst          cc;
    CF              cf;
    HEAD            head;
    DecimalFormat   df;
    ChartAttributes ca;
    
    // Useful members
    private int         intv;
    private int         nsamps;
    private int         maxRows;
    private int         startRow;
    private int         endRow;
    /**
     * Rank slots kept in descending order of combined request rate at the selected interval. A
     * value of 0 marks an unused slot.
     */
    double[]			top5strc;
    /**
     * Arrays indexed by rank, parallel to top5names. The first three hold values at the selected
     * interval, and the avg ones hold averages of the whole vectors.
     */
    double[]			reqRate;
    double[]			asrv;
    double[]			ssrv;
    double[]			avgRate;
    double[]			avgAsrv;
    double[]			avgSsrv;
    /**
     * SQTMV vector of each ranked pair, used for the plotted series and for the sample count in
     * the average table.
     */
    CPV[]				sqtm;
    /**
     * Ranked keys of the form STRNAME:SYS. Slots that were never filled stay null.
     */
    String[]			top5names;

    /**
     * Static, so every instance shares it, and the most recent isValid call decides its text.
     */
    public static String toolTip;

    /**
     * Constructor
     * @param m a {@link Model} object
     * @param o a {@link Object}
     * @param aID a {@link String} object
     */
    public CF1016(Model m, Object o, String aID)
    {
        super(m, o, aID);
        cc = (CConst)o;
        // The graph parameter must be an Object[] whose element 0 is the CF. Any other shape fails
        // here with a ClassCastException.
        cf = (CF)((Object[])cc.getGraphParm())[0];
        labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
    }

    /**
     * To determine chart validation
     * @param m a {@link Model}
     * @param o a {@link Object}
     * @param aID a {@link String}
     * @return boolean
     */
    public static boolean isValid(Model m, Object o, String aID) 
    {
        // The tooltip is preset to CF1000's text, so a failure in that check reports CF1000's
        // reason. It is replaced below for the failures this class finds.
        toolTip = CF1000.toolTip;
        // CFs must be a valid CF
        if (!CF1000.isValid(m, o, aID)) { return false; } 

        toolTip = "No structures had delayed requests from any system to this CF.";
        CConst cc = (CConst)o;
        CF cf = (CF)((Object[])cc.getGraphParm())[0];

        // loop through all structures in all systems
        List<CFS> cfsList = cf.getCFS();
        // A CF with no structures has nothing to plot.
        if (cfsList.size() == 0) {
        	return(false);
        }
        Iterator  iter=cfsList.iterator();
        while (iter.hasNext())
        {
            CFS cfs = (CFS) iter.next();
        	Iterator  iter2=cfs.getCFE().iterator();
        	while (iter2.hasNext())
            {
                // If any has a delayed request, plot chart
               	CFE cfe = (CFE)iter2.next();
                // A pair qualifies if its queue time is above zero in any sample. chart() only
                // ranks on the selected interval, so a CF can pass here and still get the blank
                // chart when no pair queued at that interval.
                if (cfe.getVector("SQTMV").max() > 0.0) { return(true); }
            }
        }
        return(false);
    }
    
    /**
     * @return {@link ChartAttributes}
     */
    public ChartAttributes getChartAttributes() 
    {
        return(ca);
    }

    /* (non-Javadoc)
     * @see com.ibm.cpstools.zCP3000.graph.GraphTextWObs#chart()
     */
    public JCChart chart()
    {
        Model m = model;
        if (!(m.isPAValid())) { return null; }

        // If this isn't restored to model, make it be
        if (!cf.inModel()) { 
            // The CF may be stale after the model is reloaded, so a replacement is looked up. A
            // null result ends charting.
            cf = (CF)ud.findMyReplacement(cf); 
        }
        if (cf == null) { return null; }
        
        // Initializations
        head = HEAD.createHEAD(m);
        // Index of the selected interval, used both for ranking and for the highlighted table row.
        intv = head.getInterval();
        // The arrays are sized by displayStructures, which starts at 5. After the ranking below,
        // chart() lowers it to the number of filled ranks. Each call first resets it to 5, so a
        // later call on the same object allocates all five slots again.
        displayStructures = 5;
        // All arrays are sized by rank slot, not by the number of pairs.
        top5strc = new double[displayStructures];
        top5names = new String[displayStructures];
        sqtm = new CPV[displayStructures];
        reqRate = new double[displayStructures];
        asrv = new double[displayStructures];
        ssrv = new double[displayStructures];
        avgRate = new double[displayStructures];
        avgAsrv = new double[displayStructures];
        avgSsrv = new double[displayStructures];
               
     	// Get the totals for the top delay structures
        String key; double rate;
        Iterator stit = cf.getCFS().iterator();
      	while (stit.hasNext())
        {
            // Loop through all the counts
            CFS cfs = (CFS)stit.next();
            Iterator  seit = cfs.getCFE().iterator();
            while (seit.hasNext())
            {
            	// Key is STRNAME:SYS
                CFE cfe = (CFE)seit.next();
                key = cfs.getText("STRNAME") + ":" + cfe.getText("SYS");
                // The ranking key is the synchronous plus asynchronous request rate at the
                // selected interval.
                rate = cfe.getVector("SREQV").i(intv) + cfe.getVector("AREQV").i(intv);

                boolean unplaced = true;
                // Pairs with zero queue time at the selected interval never enter the loop. The
                // loop stops once the pair is placed or every slot has been tried.
                for (int i1 = 0; (i1 < top5strc.length) && (cfe.getVector("SQTMV").i(intv) > 0) && unplaced; ++i1)
                {
                    // Takes the first slot whose rate is not above the new one, so a tie goes
                    // ahead of the existing entry. For example, with {50,30,0,0,0}, a rate of 40
                    // lands at index 1 and gives {50,40,30,0,0}. A rate below all five nonzero
                    // entries is dropped.
                    if (!(rate < top5strc[i1]))
                    {
                        // move less values down the ranks, put this key/SR pair in
                        for (int i3 = top5strc.length - 1; i3 > i1; --i3)
                        {
                            // Shifts the lower ranks down one slot, so the former fifth entry
                            // falls off.
                            top5strc[i3] = top5strc[i3 - 1];
                            top5names[i3] = top5names[i3 - 1];
                        }

                        top5strc[i1] = rate;
                        top5names[i1] = key;
                        unplaced = false;
                    }
                }
            }
        }
        // List copy of the ranked keys, so indexOf can map a key back to its rank slot.
        ArrayList<String> strnames = new ArrayList<String>(Arrays.asList(top5names));

        // Loop through all names and get the SQTMV
     	stit = cf.getCFS().iterator();
      	while (stit.hasNext())
        {
            // Loop through all the counts
            CFS cfs = (CFS)stit.next();
            Iterator  seit = cfs.getCFE().iterator();
            while (seit.hasNext())
            {
                // Key is STRNAME:SYS
                CFE cfe = (CFE)seit.next();
                // The key must be built exactly as in the ranking pass, or no rank would match.
                key = cfs.getText("STRNAME") + ":" + cfe.getText("SYS");
                
                if (strnames.contains(key))
                {
                    // Add it to the vectors
                    int i2 = strnames.indexOf(key);
                    // Every ranked key came from this same CF and was built from these same
                    // fields, so this pass fills each filled rank slot.
                    sqtm[i2] = cfe.getVector("SQTMV");
                    reqRate[i2] = cfe.getVector("SREQV").i(intv) + cfe.getVector("AREQV").i(intv);
                    asrv[i2] = cfe.getVector("ASRVV").i(intv);
                    ssrv[i2] = cfe.getVector("SSRVV").i(intv);
                    avgRate[i2] = cfe.getVector("SREQV").avg() + cfe.getVector("AREQV").avg();
                    avgAsrv[i2] = cfe.getVector("ASRVV").avg();
                    avgSsrv[i2] = cfe.getVector("SSRVV").avg();
                }
            }
        }

        // The first zero-rate slot sets the count of ranks shown, and later zeros change nothing.
        // For example, {50,40,0,0,0} gives displayStructures = 2. A pair that queued but had a
        // zero request rate is treated as empty as well.
        for (int i = 0; i < top5strc.length; ++i)
        {
            if (top5strc[i] == 0) {
                // If these are default values, and it's the default number of structures
                if (displayStructures == top5strc.length) { displayStructures = i; }
            }
        }
        // No rank was filled. The error flag tells text() to write only section S99.
        if (displayStructures == 0)
        {
            error = 1;
            return(GraphUtil.blankChart());
        }
        
        ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1016.GRF");
        ca.dates = head.getChartAttributesDates();
        ca.xLabels = head.getTimesForGraph();
        ca.legendLabels = new String[displayStructures];
        // Rows are samples and columns are ranks.
        ca.dataView1 = new float[ca.xLabels.length][ca.legendLabels.length];

        // Store the biggest peak
        double maxRate=0;
        
		//From here, try to do the joint limited reporting.
		nsamps = ca.xLabels.length;
		// The table shows at most getSMTableSize rows. Utils chooses which window of samples
		// around the selected interval is shown.
		maxRows = Math.min(cc.getSMTableSize(), nsamps);
		startRow=Utils.getSMTableStartRow(nsamps, maxRows, intv);
		endRow=Utils.getSMTableEndRow(nsamps, maxRows, intv);

        for (int h = 0; h < ca.legendLabels.length; ++h)
        {
            for (int k = 0; k < nsamps; k++)
            {
                // Reads every sample, not only the table window. maxRate therefore becomes the
                // peak over the whole plotted range.
                double value = sqtm[h].i(k);
                ca.dataView1[k][h] = (float)value;
                maxRate = (maxRate > value) ? maxRate : value;
            }

            ca.legendLabels[h]=top5names[h];
        }

        // Title, Copyright and Footnote
        setChartDetails(ca, head.getText("ENT"), getChartID());

        Object[] args =
        { 
            cf.getText("CFNAME") 
        }; 
        // Puts the CF name into the title's placeholder.
        ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], args); //chartTitle
        
        // The y axis tops out at the rounded peak, so 12.6 gives 13.
        ca.customYMaxRange=Math.round(maxRate);
        ca.intervalPlots = 1;
        ca.intervalXCoordinate = new float[1];
        // One vertical marker at the selected interval, drawn from 0 to the y-axis maximum.
        ca.intervalXCoordinate[0] = (float)intv;
        ca.intervalYLower = new float[ca.intervalPlots];
        ca.intervalYLower[0] = 0;
        ca.intervalYUpper = new float[ca.intervalPlots];
        ca.intervalYUpper[0] = ca.customYMaxRange;

        // Build the chart
        return(CPSGraphFactory.getJCChart(ca.init(),getGraphWindowSize()));
    }

    // Max # of objects to display is 5
    private int		displayStructures=5;

    /* (non-Javadoc)
     * @see com.ibm.cpstools.zCP3000.graph.GraphTextWObs#text()
     */
    public SmartText text()
    {
        SmartText st = null;
        // One decimal place, used for the queue-time cells and the average queue time.
        df=new DecimalFormat("##0.0");
        
        try
        {
            st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1016.SMT");
            // Set by chart() when no rank was filled. In that case ca was not built for this call,
            // so only the S99 section is written.
            if (error==1)
            {
                st.getSection("S99");
                st.write();
            	return(st);
            }
            st.getSection("S1");
            st.setIn("&GRAFNAME.", "CF1016");
            st.setIn("&TITLE.", ca.chartTitle[0]);
            st.setIn("&CFNAME.", cf.getText("CFNAME"));
            st.setIn("&HPTSID.", cf.getText("HPTSID"));
            // Number of ranked pairs actually shown.
            st.setIn("&NBUSY.", displayStructures);
            st.write();

            // Sample date
            String sampdate = head.getSamps()[intv]; 
            // The limited wording is used when the table cannot hold every sample. Each sample
            // string must have at least 16 characters for the substring.
            st.getSection((maxRows < nsamps) ? "S3limited" : "S3allIntervals")
            	.setIn("&INTV.", sampdate.substring(0, 16))
            	.setIn("&MAXROWS.", maxRows)	
            	.write();

            // Create a new table object
            SMTable smt = new SMTable(st);

            int columns = displayStructures;
            String[] sampDates = head.getSamps();
            // Sized to the number of ranks shown, the same as columns.
            float[] columnTotal = new float[ca.legendLabels.length];

            // Totals over all samples, for the averages
            for (int i = 0; i < nsamps; i++)
            {
                for (int j = 0; j < columns; j++)
                {
                    // Totals run over all samples, not just the table window, so the average table
                    // covers the whole period.
                    columnTotal[j] += ca.dataView1[i][j];
                }
            }

            // Draw headers
            smt.tr()
                    .thc(120, labels.getString("Interval"));
            
            for (int i = 0; i < columns; i++)
            {
                // Splits the key at its first colon, showing the structure name with the system
                // below it in parentheses.
                if (ca.legendLabels[i].indexOf(':')>=0)
                {
                    String sysid=ca.legendLabels[i].substring(1+ca.legendLabels[i].indexOf(':'));
                    
                    smt.thc(ca.legendLabels[i].substring(0, ca.legendLabels[i].indexOf(':'))+"<br>("+sysid+")");
                }
                else
                    smt.thc(ca.legendLabels[i]);
            }
            smt.etr();

            // Draw main data
            for (int i = startRow; i < endRow; i++)
            {
                if (i == intv)
                {
                    // The selected interval's row is shown in bold, and so are its cells below.
                    smt.tr().tdl("<strong>" + sampDates[i].substring(0, 16) + "</strong>");
                }
                else
                {
                    smt.tr().tdl(sampDates[i].substring(0, 16));
                }

                for (int j = 0; j < columns; j++)
                {
                    if (i == intv)
                    {
                        smt.tdr("<strong>" + df.format(ca.dataView1[i][j]) + "</strong>");
                    }
                    else
                    {
                        smt.tdr(df.format(ca.dataView1[i][j]));
                    }
                }

                smt.etr();
            }

            // Close table
            smt.done();

            // For S4
            st.getSection("S4");
            // A second table gives each ranked pair's values at the selected interval only.
            st.setIn("&INTV.", sampdate.substring(0, 16));
            st.write();
            // Do S4
            smt = new SMTable(st);
            smt.tr()
                    .thc(120, labels.getString("Interval"));
            for (int i = 0; i < columns; i++)
            {
                if (ca.legendLabels[i].indexOf(':')>=0)
                {
                    String sysid=ca.legendLabels[i].substring(1+ca.legendLabels[i].indexOf(':'));
                    
                    smt.thc(ca.legendLabels[i].substring(0, ca.legendLabels[i].indexOf(':'))+"<br>("+sysid+")");
                }
                else
                    smt.thc(ca.legendLabels[i]);
            }

            smt.etr();
            // qtime
            smt.tr()
            .tdl(labels.getString("QTime")+" (&#181;)");
            for (int j = 0; j < columns; j++)
            {
                // Queue time is read back from the chart data, so it is the float value that was
                // plotted.
                smt.tdr(CDouble.toString(ca.dataView1[intv][j], 1));
            }
            smt.etr();
            // asrv
            smt.tr()
            .tdl(labels.getString("Asrvv")+" (&#181;)");
            for (int j = 0; j < columns; j++)
            {
            	// Values collected in chart()'s second pass for the same rank.
            	double srv = asrv[j];
                smt.tdr(CDouble.toString(srv, 1));
            }
            smt.etr();
            // ssrv
            smt.tr()
            .tdl(labels.getString("Ssrvv")+" (&#181;)");
            for (int j = 0; j < columns; j++)
            {
            	double srv = ssrv[j];
                smt.tdr(CDouble.toString(srv, 1));
            }
            smt.etr();
            // requests
            smt.tr()
            .tdl(labels.getString("Requests"));
            for (int j = 0; j < columns; j++)
            {
            	double reqrate = reqRate[j];
                smt.tdr(CDouble.toString(reqrate, 1));
            }
            smt.etr();
            smt.done();
        
		    // For S5
		    st.getSection("S5");
		    st.write();
		    smt = new SMTable(st);
		    smt.tr()
		            .thc(120, labels.getString("Average")+"<br>(n="+sqtm[0].length()+")");
            for (int i = 0; i < columns; i++)
            {
                if (ca.legendLabels[i].indexOf(':')>=0)
                {
                    String sysid=ca.legendLabels[i].substring(1+ca.legendLabels[i].indexOf(':'));
                    
                    smt.thc(ca.legendLabels[i].substring(0, ca.legendLabels[i].indexOf(':'))+"<br>("+sysid+")");
                }
                else
                    smt.thc(ca.legendLabels[i]);
            }
		    smt.etr();
		    // qtime
		    smt.tr()
		    .tdl(labels.getString("QTime")+" (&#181;)");
		    for (int j = 0; j < columns; j++)
		    {
                // Average queue time is the total over all samples divided by nsamps. For example,
                // a total of 30 over 10 samples gives 3.0.
                float total = columnTotal[j] / nsamps;
            	smt.tdr(df.format(total));
		    }
		    smt.etr();
		    // Avg asrv
		    smt.tr()
		    .tdl(labels.getString("Asrvv")+" (&#181;)");
		    for (int j = 0; j < columns; j++)
		    {
            	// These averages come from the vector's avg(), not from the plotted data.
            	double srv = avgAsrv[j];
		        smt.tdr(CDouble.toString(srv, 1));
		    }
		    smt.etr();
		    // ssrv
		    smt.tr()
		    .tdl(labels.getString("Ssrvv")+" (&#181;)");
		    for (int j = 0; j < columns; j++)
		    {
            	double srv = avgSsrv[j];
		        smt.tdr(CDouble.toString(srv, 1));
		    }
		    smt.etr();
          // requests
		    smt.tr()
		    .tdl(labels.getString("Requests"));
		    for (int j = 0; j < columns; j++)
		    {
            	double reqrate = avgRate[j];
		        smt.tdr(CDouble.toString(reqrate, 1));
		    }
		    smt.etr();
		    smt.done();
		        
		    // An error value of 12 adds the S98 note after the tables.
		    if (error==12)
		    {
		    	st.getSection("S98");
		    	st.write();
		    }
		
            // Return the table completed
            smt.done();
        }
        catch(SmartTextException ste)
        {
            // SmartText failures and IllegalArgumentException are both rethrown as
            // CP2KLogicException, carrying the original exception's text.
            throw new CP2KLogicException("CF1016.text " + ste);
        }
        catch(IllegalArgumentException ste)
        {
            throw new CP2KLogicException("CF1016.text " + ste);
        }

        return(st);
    }

}
