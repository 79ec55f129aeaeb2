package com.ibm.cpstools.zCP3000.CFPanel.Structure;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CP2KLogicException;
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
 * Chart and table of SCNV for one lock structure, with one series per system whose SCNV is nonzero
 * in some interval. chart() must run before text(), because text() reads head, ca, intv,
 * lockContention, noContention, sysids and nBadIntervals, and only chart() sets them.
 */
public class STR1014 extends GraphTextWObs
{
    private CConst cc;
    private CF cf;  // CF to print
    private CFS cfs;  // Structure to print
    
    private int intv;
    private String strname;
    private HEAD head;
        
    private ChartAttributes ca;
    
    private ArrayList<String> noContention;  // systems without lock contention
    private HashMap<String, CPV> lockContention;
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
  public STR1014(Model aObs, Object aObj, String graphName)
  {
      super(aObs, aObj, graphName);
      cc = (CConst)aObj;
      
      // Get CF and structure out of graph parms
      cf = (CF)((Object[])cc.getGraphParm())[0];
      // getGraphParm() must return an Object[] with the CF at index 0 and the CFS at index 1. Any
      // other shape fails with ClassCastException or ArrayIndexOutOfBoundsException.
      cfs = (CFS)((Object[])cc.getGraphParm())[1];
      
      // Use for both graph and the table
      strname = cfs.getText("STRNAME");
        
  	labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
  	
  } // end constructor Lock Contention Graph
    
     /**
      * Build the lock contention chart for the structure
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
            "com.ibm.cpstools.zCP3000.CFPanel.Structure.STR1014.GRF");

        // Format the chart title
        ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], strname);
        
        head = HEAD.createHEAD(m);

        intv = head.getInterval();
                        
        setChartDetails(ca, head.getText("ENT"), getChartID());

        strname = cfs.getText("STRNAME");
        
        // Iterate over the CFEs. We build two lists - the ones we want and the
        // other ones
        
        lockContention = new HashMap<String, CPV>();
        noContention = new ArrayList<String>(8);
        
        // A system whose SCNV peaks at zero is only listed by name in the text. Every other system
        // becomes one chart series and one table column.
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
        	    }
        } // done figuring out who should be graphed
    	
    	    sysids = cf.getStringArray("SYSID");
        
        // Set up the data structure
        ca.dates = head.getChartAttributesDates();          
        ca.xLabels = head.getTimesForGraph();
        // Series follow HashMap key order, not sorted order. legendLabels keeps that order, so the
        // table headers in writeTheTable line up with the dataView1 columns.
        ca.legendLabels = new String[lockContention.size()];
        ca.dataView1 = new float[ca.xLabels.length][ca.legendLabels.length];
        
        int xSys = 0;
        
        float maxRate = 0;
        boolean hasContention[] = new boolean[ca.xLabels.length];
        double maxPct[] = new double[ca.xLabels.length]; 
                
        for ( String sysid : lockContention.keySet() )
        {                
                ca.legendLabels[xSys] = sysid;
                CPV scnv = lockContention.get(sysid); 
                maxRate = Math.max(maxRate, (float) scnv.max());
                        
                double scnV[] = scnv.asDoubleA();
                
                // Each SCNV vector must have no more entries than xLabels, or the row index runs
                // past dataView1.
                for (int k=0; k<scnV.length; k++)
                {   
                	    ca.dataView1[k][xSys] =  (float)scnV[k];
                        // An interval is bad when at least one graphed system had nonzero SCNV in
                        // it. The loop below counts each such interval once, however many systems
                        // it affects.
                        hasContention[k] |= (scnV[k] > 0);
                        maxPct[k] = Math.max(maxPct[k], scnV[k]);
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
        
        // The y axis gets 10 percent headroom above the peak, so a peak of 40 gives a top of 44. A
        // peak of 1 or less gets a fixed top of 1, so the axis keeps a usable height.
        if (maxRate > 1F)
        {
                ca.customYMaxRange = (float) (maxRate * 1.1);
        }
        else
        {
                ca.customYMaxRange = (float) 1.0;
        }
        
        
        
        // A single vertical marker is drawn at the selected interval intv, from zero to the top of
        // the y axis.
        ca.intervalPlots = 1;
        ca.intervalXCoordinate = new float[1];
        ca.intervalXCoordinate[0] = intv;
        ca.intervalYLower = new float[ca.intervalPlots];
        ca.intervalYLower[0] = 0;
        ca.intervalYUpper = new float[ca.intervalPlots];
        ca.intervalYUpper[0] =  ca.customYMaxRange ;
        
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
      * Describe the graph and write the table of lock contention
      */
     public SmartText text()
     {
         SmartText st = null;
         
         int nsamps = head.getNoSamps();
         // Table rows are capped at the configured table size. With 96 samples and a table size of
         // 24, 24 rows are shown and the S3limited section is used.
         int maxRows = Math.min(cc.getSMTableSize(), nsamps);
         
         try
         {
                st = new SmartText(cc.getLocale(),
                    "com.ibm.cpstools.zCP3000.CFPanel.Structure.STR1014.SMT");
        
                // Write out the first section describing the graph
                st.getSection("S1")
                        .setIn("&TITLE.", ca.chartTitle[0])
                        .setIn("&CFNAME.", cf.getText("CFNAME"))
                        .setIn("&NCONTENTION.", CInteger.toString(lockContention.size()))
                        .setIn("&NALLSYS.", sysids.length)
                        .setIn("&STRNAME.", strname)
                        .write();
        
                if (!noContention.isEmpty())
                    st.getSection("S1_notAllWereBad")
                	.setIn("&HPTSID.", cf.getText("HPTSID"))
                	.setIn("&NOCONTENTION.", noContention.toString())
                	.write();
                
                //  Check for logic/null errors
                if (error > 0) 
                {
                    st.getSection("S"+error);
                    st.write();
                    return st;
                }
                
                // intv must be a valid index into getSamps(), and each sample string needs at
                // least 16 characters for substring(0,16).
                String sampdate = head.getSamps()[intv];
                
                // Print out the second section describing the table
                st.getSection(maxRows < nsamps ? "S3limited" : "S3allIntervals")
                    .setIn("&NBAD.", nBadIntervals)
                    .setIn("&N.", ca.xLabels.length)
                    .setIn("&INTV.", sampdate.substring(0,16) )
                    .setIn("&MAXROWS.", maxRows )
                    .write();
               
                // Write the table
               writeTheTable(st, nsamps, maxRows);
                    
                return st;
         } 
         catch(SmartTextException ste)
         {
                throw new CP2KLogicException("STR1014.text " + ste);
         }       
     } // end method text
     
     private void writeTheTable(SmartText st, int nsamps, int maxRows)
     {
         // Utils chooses the row window [startRow, endRow) from the sample count, the row cap and
         // the selected interval.
         int startRow = Utils.getSMTableStartRow(nsamps, maxRows, intv);
         int endRow = Utils.getSMTableEndRow(nsamps, maxRows, intv);
         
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
         float avgTotal = 0f;
         
         // Write array data - one interval per line
         
         for (int i=startRow; i<endRow; i++)            
         {
                float rowTotal = 0f;
                
                // The row for the selected interval is shown in bold.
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
                	rowTotal += ca.dataView1[i][j];
                	if (i == intv) 
                            smt.tdr("<strong>" + CFloat.toString(ca.dataView1[i][j], 1) + "</strong>");
                    else 
                            smt.tdr(CFloat.toString(ca.dataView1[i][j], 1));
                } // end loop over columns
                
                if (i == intv) 
                    smt.tdr("<strong>" + CFloat.toString(rowTotal, 1) + "</strong>");
                else 
                    smt.tdr(CFloat.toString(rowTotal, 1));
                
                smt.etr();
                
                avgTotal += rowTotal;
                
         } // end for (int i=startRow; i<endRow; i++)
         
         StringBuffer avgLabel = new StringBuffer(labels.getString("Average"));
            	
         // A capped table labels its average with the row count, for example "Average (24)".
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
                // Averages divide by maxRows, the number of rows shown, not by all samples. A
                // column total of 30 over 12 rows gives 2.5.
                float colAvg = columnTotal[j]/maxRows;
                smt.tdr("<Strong>" + CFloat.toString(colAvg, 1) + "</Strong>");
         } // end for (int j=0; j<columns; j++)
         
         smt.tdr("<Strong>" + CFloat.toString(avgTotal/maxRows, 1) + "</Strong>");
         smt.etr();
         
         smt.done();
     } // end method writeTheTable

     /**
      * Check that the structure is a lock structure with some contention
      */

     public static boolean isValid(Model aObs, Object aObj, String graphName)
     { 
        // The graph is offered only if STRTYPE is "LOCK" and at least one CFE has an SCNV maximum
        // above zero. A failed check sets the static toolTip, which all instances share. A passed
        // check leaves toolTip unchanged.
        CConst cc = (CConst)aObj;
  	  
        Object[] graphParm = (Object[])cc.getGraphParm(); 
         
        // Need the structure
        CFS cfs = (CFS) graphParm[1];
        
        // Good only for Lock structures 
	    if ( ! "LOCK".equals(cfs.getText("STRTYPE")))
	    {
	        // "LOCK".equals(...) also rejects a null STRTYPE without throwing.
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
    
} // end class STR1014
