package com.ibm.cpstools.zCP3000.CFPanel.Structure;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.Utils;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Same layout as STR1014, but each system's SCNV is charted as a percentage of its STRCV. chart()
 * must run before text(), because text() reads head, ca, intv, lockContention, noContention,
 * sysids, nBadIntervals and summedPercentLockRates, and only chart() sets them.
 */
public class STR1015 extends GraphTextWObs
{
    private CConst cc;
    private CF cf;  // CF to print
    private CFS cfs;  // Structure to print
    
    private int intv;
    private String strname;
    private HEAD head;
        
    private ChartAttributes ca;
    
    private ArrayList<String> noContention;  // systems without lock contention
    private HashMap<String, CPV> lockContention, totalRequests;
    private HashMap<String, CPV> percentLockRates;
    private CPV summedPercentLockRates;
    private String sysids[];
    private int nBadIntervals;  // number of bad intervals
     
    static final String copyright() { return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Vendor 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office."; }
  
    /**
     * Message shown when the graph is not valid
     */
    public static String toolTip = null;

  /**
   * Create Lock Contention graph details
   * 
   * @param aObs      the model to plot
   * @param aObj      the CConst holding the CF and structure
   * @param graphName the class name of the chart for storage
   */
  public STR1015(Model aObs, Object aObj, String graphName)
  {
      super(aObs, aObj, graphName);
      cc = (CConst)aObj;
      
      // Get CF and structure out of graph parms
      cf = (CF)((Object[])cc.getGraphParm())[0];
      // getGraphParm() must return an Object[] with the CF at index 0 and the CFS at index 1.
      cfs = (CFS)((Object[])cc.getGraphParm())[1];
      
      // Use for both graph and the table
      strname = cfs.getText("STRNAME");
        
  	labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
  	
  } // end constructor Lock Contention Percentage Graph
    
     /**
      * Build the lock contention percentage chart for the structure
      */
     @Override
     public JCChart chart()
     {
        Model m = model;
        
        if (!m.isValid())
          return null;

        // A CF from an earlier model is swapped for its counterpart found through ud.
        if (!cf.inModel())
        {
          cf = (CF)ud.findMyReplacement(cf);
          if (cf != null)
            cfs = cf.getCFS(strname);
        }
          
        // replacement may be missing after a model switch
        if (cf == null || cfs == null)
          return null;

        // Get chart attributes from properties file
        ca = new ChartAttributes(cc.getLocale(),
            "com.ibm.cpstools.zCP3000.CFPanel.Structure.STR1015.GRF");

        // Format the chart title
        ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], strname);
        
        head = HEAD.createHEAD(m);

        intv = head.getInterval();
                        
        setChartDetails(ca, head.getText("ENT"), getChartID());
        
        lockContention = new HashMap<String, CPV>();
        totalRequests = new HashMap<String, CPV>();

        strname = cfs.getText("STRNAME");
        
        // Iterate over the CFEs. We build two lists - the ones we want and the
        // other ones
        
        noContention = new ArrayList<String>(8);
        
        // Only systems with nonzero SCNV get entries in lockContention and totalRequests, so both
        // maps always share the same keys.
        for (CFE cfe : cfs.getCFE())
        {
        	    String sysid = cfe.getText("SYS");
        	    
        	    if ( cfe.getVector("SCNV").max() == 0D )
        	    {
        	    	    noContention.add(sysid);
        	    } 
        	    else
        	    {
        	    	lockContention.put(sysid, cfe.getVector("SCNV"));
        	    	totalRequests.put(sysid, cfe.getVector("STRCV"));
        	    }
        } // done figuring out who should be graphed
    	
    	    sysids = cf.getStringArray("SYSID");
        
        // Set up two data structures
    	    percentLockRates = new HashMap<String, CPV>();
    	    
    	    for (String sysid : lockContention.keySet())
    	    {
    	    	    // Each system's rate is SCNV divided through divZ by STRCV, then multiplied by
    	    	    // 100. For example, 3 contentions out of 200 requests gives 1.5.
    	    	    percentLockRates.put(sysid, lockContention.get(sysid).divZ(totalRequests.get(sysid)).mult(100.0));
    	    }
    	    
    	    // The sums start from a new CPV for cf. add's result is reassigned each time, so the
    	    // running sum carries through the loop.
    	    CPV summedLockContentions = CPV.newCPV(cf);
    	    CPV summedTotalRequests = CPV.newCPV(cf);
    	    
    	    for (String sysid : lockContention.keySet())
    	    {
    	    	    summedLockContentions = summedLockContentions.add(lockContention.get(sysid));
    	    	    summedTotalRequests = summedTotalRequests.add(totalRequests.get(sysid));
    	    }
    	    
    	    // The all-systems rate is summed SCNV over summed STRCV, which weights each system by
    	    // its request count. With 2 of 100 and 8 of 400, each system shows 2 percent, and the
    	    // total is 10 of 500, also 2 percent, not the 4 percent that adding the percentages
    	    // would give.
    	    summedPercentLockRates = summedLockContentions.divZ(summedTotalRequests).mult(100.0);
        
        // Set up the data structure
        ca.dates = head.getChartAttributesDates();          
        ca.xLabels = head.getTimesForGraph();
        // Series follow HashMap key order. legendLabels fixes that order for both the dataView1
        // columns and the table headers.
        ca.legendLabels = new String[lockContention.size()];
        ca.dataView1 = new float[ca.xLabels.length][ca.legendLabels.length];
        
        int xSys = 0;
        
        float maxRate = 0;
        boolean hasContention[] = new boolean[ca.xLabels.length];
        double maxPct[] = new double[ca.xLabels.length]; 
                
        for ( String sysid : lockContention.keySet() )
        {                
                ca.legendLabels[xSys] = sysid;
                CPV cpvPct = percentLockRates.get(sysid); 
                maxRate = Math.max(maxRate, (float) cpvPct.max());
                        
                double pct[] = cpvPct.asDoubleA();
                
                for (int k=0; k<pct.length; k++)
                {   
                	    ca.dataView1[k][xSys] =  (float)pct[k];
                        // An interval is bad when at least one graphed system has a nonzero
                        // percentage in it. Each interval is counted once below.
                        hasContention[k] |= (pct[k] > 0);
                        maxPct[k] = Math.max(maxPct[k], pct[k]);
                }
                    
                xSys++;            
                
        }
                
        nBadIntervals = 0;
        for ( int k = 0; k < ca.xLabels.length; k++)
        {
                if ( hasContention[k] ) 
                {
                        nBadIntervals++;
                }
                
                
        }
        
        // The y axis is in percent and gets 10 percent headroom above the peak, so a peak of 5
        // gives 5.5. A peak of 1 percent or less gets a fixed top of 1.
        if (maxRate > 1F)
        {
                ca.customYMaxRange =  (float)(maxRate * 1.1);
        }
        else
        {
                ca.customYMaxRange = 1F;
        }
        
        
        
        // A single vertical marker is drawn at intv, spanning the full y axis.
        ca.intervalPlots = 1;
        ca.intervalXCoordinate = new float[1];
        ca.intervalXCoordinate[0] = intv;
        ca.intervalYLower = new float[ca.intervalPlots];
        ca.intervalYLower[0] = 0;
        ca.intervalYUpper = new float[ca.intervalPlots];
        ca.intervalYUpper[0] = ca.customYMaxRange;
        
        return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
     } // end method chart
     
  /**
   * Get the ChartAttributes
   * @return   {@link com.ibm.cpstools.cpsgraphs.ChartAttributes ChartAttributes}
   * for this graph
   */
     @Override
     public ChartAttributes getChartAttributes() { return ca; }
     
     /**
      * Describe the graph and write the table of lock contention percentages
      */
     public SmartText text()
     {
         SmartText st = null;
         
         int nsamps = head.getNoSamps();
         // Rows are capped at the configured table size. Utils then chooses the window [startRow,
         // endRow) around intv.
         int maxRows = Math.min(cc.getSMTableSize(), nsamps);
         
         int startRow = Utils.getSMTableStartRow(nsamps, maxRows, intv);
         int endRow = Utils.getSMTableEndRow(nsamps, maxRows, intv);
         
         try
         {
                st = new SmartText(cc.getLocale(),
                    "com.ibm.cpstools.zCP3000.CFPanel.Structure.STR1015.SMT");
        
                // Write out the first section describing the graph
                st.getSection("S1")
                        .setIn("&TITLE.", ca.chartTitle[0])
                        .setIn("&CFNAME.", cf.getText("CFNAME"))
                        .setIn("&NCONTENTION.", CInteger.toString(lockContention.size()))
                        .setIn("&NALLSYS.", sysids.length)
                        .setIn("&STRNAME.", strname)
                        .write();
        
                if (!noContention.isEmpty())
                {
                st.getSection("S1_notAllWereBad")
                	.setIn("&HPTSID.", cf.getText("HPTSID"))
                	.setIn("&NOCONTENTION.", noContention.toString())
                	.write();
                }
                
                //  Check for logic/null errors
                if (error > 0) 
                {
                    st.getSection("S"+error);
                    st.write();
                    return st;
                }
                
                // intv must index getSamps(), and each sample string needs at least 16 characters.
                String sampdate = head.getSamps()[intv];
                
                // Print out the second section describing the table
                st.getSection(maxRows < nsamps ? "S3limited" : "S3allIntervals")
                    .setIn("&NBAD.", nBadIntervals)
                    .setIn("&N.", ca.xLabels.length)
                    .setIn("&INTV.", sampdate.substring(0,16) )
                    .setIn("&MAXROWS.", maxRows )
                    .write();
               
                SMTable smt = new SMTable(st);
         
         // Now put the interval number in the first column
                int columns = lockContention.size();
                smt.tr().thc(120, labels.getString("Interval"));
                for (int i=0; i<columns; i++)
                {
                       smt.thc(ca.legendLabels[i]);
                }
                smt.thc(labels.getString("Total"));
                smt.etr();
         
                String[] sampDates = head.getSamps();
                float[] columnTotal = new float[ca.legendLabels.length];
         
                // Write array data - one interval per line
         
                for (int i=startRow; i<endRow; i++)            
                {
                    if (i == intv) 
                    {
                        smt.tr().tdl("<strong>" + sampDates[i].substring(0,16) + "</strong>");
                    }
                    else 
                    {
                        smt.tr().tdl(sampDates[i].substring(0,16));
                    }
                    
                    for (int j=0; j<columns; j++)
                    {
                    	    columnTotal[j] += ca.dataView1[i][j];
                    	    if (i == intv) 
                                smt.tdr("<strong>" + CPercent.toString((ca.dataView1[i][j]/100), 1) + "</strong>");
                        else 
                                smt.tdr(CPercent.toString((ca.dataView1[i][j]/100), 1));
                    } // end loop over columns
                    
                    // The Total column shows the weighted combined rate for the interval, not the
                    // sum of the cells in the row.
                    float rowTotal = (float) summedPercentLockRates.i(i);
                    
                    if (i == intv) 
                        smt.tdr("<strong>" + CPercent.toString((rowTotal/100), 1) + "</strong>");
                    else 
                        smt.tdr(CPercent.toString((rowTotal/100), 1));
                    
                    smt.etr();
                    
                } // end for (int i=startRow; i<endRow; i++)
                
                StringBuffer avgLabel = new StringBuffer(labels.getString("Average"));
                    	
                // A capped table labels its average with the row count, for example "Average
                // (24)".
                if (maxRows < nsamps)
                {
                	    avgLabel.append(" (");
                	    avgLabel.append(maxRows);
                	    avgLabel.append(")");
                } // end if (maxRows < nsamps)
                
                smt.tr().tdl("<Strong>" + avgLabel.toString() + "</Strong>");
                                       
                // compute and write averge line
                for (int j=0; j<columns; j++)
                {
                	   // Each system's average is the plain mean of its shown percentages over
                	   // maxRows rows. A column total of 30 over 12 rows gives 2.5 percent.
                	   float total = columnTotal[j]/maxRows;
                        smt.tdr("<Strong>" + CPercent.toString((total/100), 1) + "</Strong>");
                } // end for (int j=0; j<columns; j++)
                
                // The total average comes from summedPercentLockRates.avg(), which takes no row
                // range. It can therefore differ from the mean of the Total cells shown above.
                smt.tdr("<Strong>" + CPercent.toString((summedPercentLockRates.avg()/100), 1) + "</Strong>");
                smt.etr();
                
                smt.done();
                
                // Write a brief note about the request rate
                st.getSection("S_NoteAboutRequestRate").write();
        
                return st;
         } 
         catch(SmartTextException ste)
         {
                throw new CP2KLogicException("STR1015.text " + ste);
         }       
     } // end method text
     
     

     /**
      * Check that the structure is a lock structure with some contention
      */

     public static boolean isValid(Model aObs, Object aObj, String graphName)
     { 
        CConst cc = (CConst)aObj;
  	  
        Object[] graphParm = (Object[])cc.getGraphParm(); 
         
        // Need the structure
        CFS cfs = (CFS) graphParm[1];
        
        // Good only for Lock structures 
	    if ( ! "LOCK".equals(cfs.getText("STRTYPE")))
	    {
	        // "LOCK".equals(...) also rejects a null STRTYPE. The static toolTip keeps the reason
	        // for the most recent failed check.
	        toolTip = "Graph is valid for lock structures only.";
	        return false;
	    } // end pruning out non lock structures
	    
	    // Must have contention
	    for (CFE cfe : cfs.getCFE())
	    {
	    	    // This is the same test chart() uses, so a graph that passes always has at least
	    	    // one series.
	    	    if ( cfe.getVector("SCNV").max() > 0D )
	    	    {
	    	    	    return true;
	    	    } 
	    }
	    
	    toolTip = "There was no lock contention measured in any interval.";
	    return false;
     } // end method isValid
    
} // end class STR1015
