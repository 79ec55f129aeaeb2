/*
 * Charts, per system, the percentage of coupling facility requests issued synchronously across the
 * sampled intervals, and writes a matching report. chart() must run before text(). It sums SREQV
 * and AREQV from every CFE of each selected structure into the per-system arrays sreq, areq and
 * xcfReq, and sets ca, nsamps, badIntv and hasXCF, which text() and its two table writers then
 * read. A null selectedStructures means all structures. Subclasses narrow it with
 * onlyTheseStructures and set db2Only to change titles and report sections. isValid lets the graph
 * be offered only when some structure shows activity.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CDouble;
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
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.Utils;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CF1036 extends GraphTextWObs
{
   
   /**
    * Fraction between 0 and 1, compared against each system's sync share; being static, one value
    * serves every instance.
    */
   public static double      pctSyncThreshold = 0.5;//app will typtically set this value.  
   /**
    * Minimum combined SREQ plus AREQ for a sample to count, both when summing CFEs in chart() and
    * when choosing table rows.
    */
   public static final double      LOWOPSRATE = 50;  
   public static final int         NA = 0;
   public static final int         GREEN = 1;
   public static final int         YELLOW = 2;
   public static final int         RED = 3;
   /**
    * Set by isValid only when it returns false; static, so the last call wins.
    */
   public static String            toolTip = null;
   
   CConst cc;
   CF cf;
   int selectedInt; 
   String[] timestamps;
   List<String> sysids;
   String cfname;
   ChartAttributes ca;
   
   /**
    * The arrays below are indexed [system][sample], with the system index taken from the position
    * in sysids.
    */
   protected int                       nsamps, intv;
   protected float[][]                 areq, sreq, xcfReq;
   protected List<String>              selectedStructures;
   protected int                       nSys, nCFS, badIntv;
   protected boolean                   db2Only, hasXCF;
   
  /**
   * The graph parameter array carries the CF at index 0, the selected interval as an Integer at
   * index 1, and an optional list of structure names at index 6. Each timestamp joins the date and
   * time of one sample for table row labels.
   */
  public CF1036(Model aObs, Object aObj, String graphName) {
      super(aObs, aObj, graphName);
      cc      = (CConst) aObj;
      cf      = (CF) ((Object[]) cc.getGraphParm())[0];
      cfname  = cf.getText("CFNAME");
      Object[] graphParms = (Object[]) cc.getGraphParm();
      if (graphParms[6] != null)  {
          selectedStructures = (ArrayList<String>) graphParms[6];
      }
      selectedInt  = ((Integer) ((Object[]) cc.getGraphParm())[1]).intValue();
      sysids       = Arrays.asList(cf.getStringArray("SYSID"));
      labels       = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
      timestamps   = new String[cf.getNoSamples()];
      HEAD head    = (HEAD.createHEAD(model));
      for (int i=0;i<timestamps.length;i++) {
    	  timestamps[i] = head.getDatesForGraph(1)[i] + " " + head.getTimesForGraph()[i];
      }
      showCSVMI = false;
      db2Only = false;
  }//---------------------------------------------------------------
  /** Restricts the graph and text to the named structures.
   */
  protected void onlyTheseStructures(List<String> list) {
      selectedStructures = list;
  }
  @Override
  public ChartAttributes getChartAttributes() {
      return ca;
  }
  //------------------------
  @Override
  public JCChart chart() {
    	
    Model m  = model;
    // Nothing is drawn unless the model is valid for PA or CP.
    if(!(m.isPAValid()|m.isCPValid())) return null;
    //see if CF object has been replaced.
    if (!cf.inModel()) {
    	// When the model was reloaded, the saved CF is swapped for its counterpart; a null
    	// counterpart ends the chart at the next check.
    	cf = (CF) ud.findMyReplacement(cf);
    }//------------------------
    if (cf == null) return null; //model changed since chartProp was saved
    if( !CFUtilities.isCFStillValid(m, cc, cf)) return null;
    float[][] dataView1;
    HEAD head =  (HEAD.createHEAD(m));
    nsamps = cf.getNoSamples();
    intv = cf.getInterval();
    nSys = sysids.size();
    
    ca = new ChartAttributes(cc.getLocale(),"com.ibm.cpstools.zCP3000.CFPanel.CF1036.GRF");
    ca.chartTitle[0]    = MessageFormat.format(ca.chartTitle[0],cf.getText("CFNAME"));
    String yTitleVar = null;
    // The y title reads " " for all structures and "for NAME" for one. For several it reads "for
    // Db2 Structures" when db2Only is set, or for instance "for 3 Structures" for three.
    if (selectedStructures == null) {
    	yTitleVar = " ";
    }
    else {
    	StringBuffer axisVar = new StringBuffer("for ");
        int xs = selectedStructures.size();
        if (xs == 1)  {
    		yTitleVar = axisVar.append(selectedStructures.get(0)).toString();
    	}
    	else {
    		if (db2Only) {
    		    yTitleVar = axisVar.append("Db2 Structures").toString();
    		}
    		else {
        		yTitleVar = axisVar.append(xs).append(" Structures").toString();
    	}	}
    }
    ca.yTitle           = MessageFormat.format(ca.yTitle, yTitleVar);
    ca.dates            = head.getChartAttributesDates();
    ca.xLabels          = head.getTimesForGraph();
    ca.legendLabels     = new String[nSys];
    ca.dataView1        = dataView1 = new float[nsamps][nSys];
   
    // The arrays are created fresh on each call, so charting again does not double the sums.
    areq                = new float[nSys][nsamps];
    sreq                = new float[nSys][nsamps];
    xcfReq              = new float[nSys][nsamps];
    
    List<CFS> cfsList  = cf .getCFS();
    // nCFS counts every structure on the CF, including those the selection skips below; text()
    // compares it with the selection size.
    nCFS                      = cfsList.size();
    for (CFS cfs : cfsList) {
    	String strname = cfs.getText("STRNAME");
    	if ((selectedStructures != null) && !selectedStructures.contains(strname)) {
    		continue;
    	}//------------------------------------
    	// Structures whose names start with IXC are treated as XCF. hasXCF is only ever OR-ed, so
    	// once set it stays set for this object.
    	boolean isXCF = strname.startsWith("IXC");
    	hasXCF |= isXCF;
    	List<CFE> cfeList = cfs.getCFE();
        for (CFE cfe : cfeList) {
            // cant do this to all the CFE's at once without verifying that they all have the same
            // length.
            double[] sreqV  = cfe.getVector("SREQV").asDoubleA();
            double[] areqV  = cfe.getVector("AREQV").asDoubleA();
            // Each CFE's SYS must appear in the CF's SYSID list, since indexOf gives -1 otherwise.
            // The loop reads nsamps entries from both vectors.
            int xSys         = sysids.indexOf(cfe.getText("SYS"));
            for (int i = 0; i < nsamps; i++) {
  			  // The filter applies per CFE and per sample: areq 30 with sreq 25 (total 55) is
  			  // added, while 20 with 20 (total 40) is dropped.
  			  if ((areqV[i]+sreqV[i])>LOWOPSRATE) {
  				  areq[xSys][i]  +=  areqV[i];
  				  sreq[xSys][i]  +=  sreqV[i];
  				  // Async requests of an XCF structure in a sample with no sync requests also go
  				  // into xcfReq, so the ratio below removes them from its denominator.
  				  xcfReq[xSys][i]+=  (isXCF && sreqV[i]==0)? areqV[i]:0;
  			  }
            }//-------------------------------------
        }
    }   //------------------------------------
    double maxPct = 0;
    boolean[] lowPct = new boolean[nsamps];
    for (int xSys = 0; xSys<nSys; xSys++) {
    	ca.legendLabels[xSys]    = sysids.get(xSys);
    	for (int i = 0; i<nsamps; i++) {
    	  // Example: sreq 100 and areq 300, of which 200 are XCF-only, give 100/(100+300-200) =
    	  // 0.5, plotted as 50. A system with no summed requests in a sample gives 0/0, which is
    	  // NaN.
    	  double pct = sreq[xSys][i]/(sreq[xSys][i] + areq[xSys][i]-xcfReq[xSys][i]);
          dataView1[i][xSys]  = (float) (100 * pct);
    	  maxPct = Math.max(maxPct, pct);  
          // An interval is flagged low when any system's share falls under the threshold, so
          // badIntv counts flagged intervals, not system samples.
          lowPct[i] |= (pct < pctSyncThreshold);
    	}
    }
    badIntv = 0;
    for (int i = 0; i<nsamps; i++) {
      badIntv += (lowPct[i])?1:0;
    }
    //--------------------------------------------
    ca.customYMaxRange  = 105;
    // ca1 is the same object as ca. The single interval plot is a vertical marker at x = intv
    // running from 0 up to the 105 y maximum.
    ChartAttributes ca1 = ca;  
    ca.intervalPlots    = 1;   
    ca1.intervalXCoordinate = new float[1];
    ca1.intervalXCoordinate[0] = intv;
    ca1.intervalYLower = new float[ca1.intervalPlots];
    ca1.intervalYLower[0] = 0;
    ca1.intervalYUpper = new float[ca1.intervalPlots];
    ca1.intervalYUpper[0] = ca1.customYMaxRange;
    //--------------------------------------------
    return CPSGraphFactory.getJCChart(ca.init(),this.getGraphWindowSize());
  }//------------------------------------------------------
  //-----------------------
  public SmartText text() {
      SmartText st      = null;
      // The rows shown are capped by the configured table size and by the sample count.
      int maxRows       = Math.min(cc.getSMTableSize(),nsamps);
	  try {
	      st          = new SmartText(cc.getLocale(),"com.ibm.cpstools.zCP3000.CFPanel.CF1036.SMT");
	      String selectedVar = null;
	      // selectedVar completes a sentence, giving "the 3 selected" for three names.
	      if (selectedStructures == null) {
		    	selectedVar = "all" ;
		    }
		    else {
		    	selectedVar = "the " +  selectedStructures.size() + " selected";
	      }//--------------------
	      st.getSection("S1")
	        .setIn("&GRAPHTITLE.",  ca.chartTitle[0])
			.setIn("&SELECTED.", selectedVar)
          .setIn("&LOWOPSRATE.", CDouble.toString(LOWOPSRATE, 0))
	        .write();//-------------------------------
	      // This section appears only when chart() flagged at least one interval below the
	      // threshold.
	      if (badIntv > 0) {
	          st.getSection("S1_badIntv")
			  	.setIn("&BADINTV.",   badIntv)
			  	.setIn("&N.",         nsamps)
  		    	.setIn("&THRESHOLD.", CPercent.toString(pctSyncThreshold,0))
	  		  .write();//-------------------------------
	      }//--------------------------------------------------------
	      // Db2-only views skip the XCF note even when an IXC structure was seen.
	      if (!db2Only && hasXCF) {
	          st.getSection("S1_XCF").write();
	      }
	      // A selection that names as many structures as the CF holds is reported as all
	      // structures.
	      if ((selectedStructures == null) || (selectedStructures.size() == nCFS)) {
	          st.getSection("S2_allStructures")
	              .setIn("&NCFS.", nCFS)
	              .setIn("&CFNAME.", cf.getText("CFNAME"))
	              .setIn("&LOWOPSRATE.", CDouble.toString(LOWOPSRATE, 0))
	              .write();
	      }//--------------------------------------------------------
          else {
	          st.getSection(db2Only?"S2_Db2Flavor":"S2_subset")
	              .setIn("&SELECTED.", selectedStructures.size())
        	  	  .setIn("&NSYS.",     nSys)
	              .setIn("&HPTSID.",   cf.getText("HPTSID")) 
	              .setIn("&NCFS.",     nCFS)
	              .setIn("&CFNAME.",   cf.getText("CFNAME"))
	              .write();
	      }//--------------------------------------------------------
	      st.getSection("S3")
	      .setIn("&MAXROWS.", maxRows)
	      .write();
	      
	  }
	  catch (SmartTextException ste) {
		  throw new CP2KLogicException("CF1025.text " + ste);
	  }//--------------------------------------------------------
	  // The tables are written after the text sections and outside the try. The structure list is
	  // written only when a selection exists.
	  writeTheMainTable(st, maxRows);
	  if (selectedStructures != null) {
		  writeStrnameTable(st);
	  }
      return st;
  }//----------------------------------------------------------------------
  protected void writeTheMainTable(SmartText st, int maxRows) {
      // The row window comes from Utils, given the sample count, the row cap and intv.
      int startRow   = Utils.getSMTableStartRow(nsamps, maxRows, intv);
      int endRow     = Utils.getSMTableEndRow(nsamps, maxRows, intv); 
      SMTable smt = new SMTable(st, 80);
      smt.tr()
      .thl("Interval")
      .thc("SYS")
      .thc("SREQ")
      .thc("AREQ")
      .thc("%Sync").etr();
      // rowspan counts, per interval, the systems whose summed rate passes LOWOPSRATE. The next
      // loop uses the same test to emit rows, so the timestamp cell spans exactly those rows; the
      // two tests must stay alike.
      int[] rowspan = new int[nsamps];
      for (int i = startRow; i< endRow; i++) {
        for (int xSys = 0;xSys<nSys; xSys++) {
            rowspan[i] += (((sreq[xSys][i]+areq[xSys][i])>LOWOPSRATE)?1:0); 
        }
      }//--------------------------------------
      for (int i = startRow; i< endRow; i++) {
    	  boolean printTS = true;
    	  for (int xSys = 0;xSys<nSys; xSys++) {
    		  if ((sreq[xSys][i]+areq[xSys][i])>LOWOPSRATE) {
    			  smt.tr();
    			  if (printTS) {
    				  // The row group for interval intv is written with header cells to set it
    				  // apart from the others.
    				  if (i == intv) {
    					  smt.thlsr(timestamps[i],rowspan[i]);
    				  }
    				  else {
    					  smt.tdlsr(timestamps[i],rowspan[i]);
    				  }
    				  printTS = false;
    			  }
    			  // Here the share is sreq over sreq plus areq, without taking out xcfReq as the
    			  // chart does.
    			  double pct = sreq[xSys][i]/(sreq[xSys][i] + areq[xSys][i]);
	  	  		  if (i == intv) {
    				  smt.thc(sysids.get(xSys))
    				   .thr(CDouble.toString(sreq[xSys][i],1))
    				   .thr(CDouble.toString(areq[xSys][i],1))
    				   .thr(CPercent.toString(pct,1))
    				  .etr();
	  	  		  }
	  	  		  else {
    				  smt.tdc(sysids.get(xSys))
    				   .tdr(CDouble.toString(sreq[xSys][i],1))
    				   .tdr(CDouble.toString(areq[xSys][i],1))
    				   .tdr(CPercent.toString(pct,1))
    				  .etr();
	  	  		  }
    		  }
    	  }//-------------------------
      }//---------------------------------
      smt.done();
  }//----------------------------------------------
  protected void writeStrnameTable(SmartText st) {
      try {
          st  .getSection("S4")
          	  .setIn("&SELECTED.", selectedStructures.size())
        	  .setIn("&NCFS.", nCFS)
              .setIn("&CFNAME.", cf.getText("CFNAME"))
              .write();
      }
      catch (SmartTextException ste) {
    	  throw new CP2KLogicException("CF1036.text " + ste);
      }
      // Names are laid out four to a row in a table of width 50.
      SMTable smt = new SMTable(st,50);
      int nCol = 4;
      String [] col = new String[nCol];
      int xCol = 0;
      for (int i = 0; i< selectedStructures.size(); i++) {
    	  // A full row is written only when the next name arrives, so the last row, full or
    	  // partial, is written after the loop.
    	  if (xCol==nCol) {
    		  smt.tr();
    		  for (int j=0;j<nCol;j++) {
    			  smt.tdl(col[j]); 
    		  }
    		  smt.etr();
    		  xCol=0;
    		  col = new String[nCol];
    	  }//-------------------
    	  col[xCol] = selectedStructures.get(i); 
    	  xCol++;
      }//---------------------------------------
      if (xCol!=0)  {
    	  // Example: six names give one row of four, then a row of two padded with two empty
    	  // cells; exactly four names give a single row written here.
    	  for (int i=xCol;i<col.length;i++) { col[i] = ""; }
		  	
		  smt.tr();
		  for (int j=0;j<nCol;j++) {
			  smt.tdl(col[j]); 
		  }
		  smt.etr();
      }//---------------
      smt.done();
  }//-------------------------------------
  //-----------------------------------------------------------------
  public static boolean isValid(Model aObs, Object aObj, String graphName) {
        CConst cc = (CConst) aObj;
        CF cf      = (CF) ((Object[]) cc.getGraphParm())[0];
        
        // Returns true at the first CFE whose SREQV or AREQV has a positive maximum. Structures
        // are not filtered by any selection here.
        List<CFS> cfsList = cf.getCFS();
        for (CFS cfs : cfsList) {
        	List<CFE> cfeList = cfs.getCFE();
            for (CFE cfe : cfeList) {  
              if (cfe.getVector("SREQV").max() > 0 || cfe.getVector("AREQV").max() > 0) {
            	  return true;
              }
            }
        }
        toolTip = "No structure activity found.";
        return false;
  }
}//---------------------------------------------
