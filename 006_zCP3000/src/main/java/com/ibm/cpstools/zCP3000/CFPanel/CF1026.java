/*
 * Charts, for each interval, each structure's share of the summed average SETM of all structures
 * in one CF, and writes a text report with a per-structure table and a per-system request-rate
 * table. chart() must run first: it resolves the CF, loads the interval header, builds the
 * structure-name-to-SETM map and its total, and fills the ChartAttributes, or sets error on
 * failure. text() then reads those fields. Inside it, writeMainTable() fills reqRateBySys before
 * writePlexMemberTable() reads it, so those two calls must stay in that order. The static
 * isValid() reports whether any CFE of the CF has a positive SETMV value.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SortIndices;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * CF structure execution time, relative. For each structure, in relation to all structures.<br>
 */
public class CF1026 extends GraphTextWObs
{
  final static String copyright()
  { return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.cpstools.utils\n(C) Copyright Acme Systems 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\nThe source code for this program is not published or otherwise divested\n"+
           "of its trade secrets, irrespective of what has been deposited with the\n"+
           "U.S. Copyright Office."; }     // copyright()


  // Instance ---------------------------------------------------------------------------------
  // ------------------------------------------------------------------------------------------

  private CConst cc;
  private CF     cf;
  /**
   * Read once in the constructor from the CF passed in, so it keeps the original name even if
   * chart() later swaps cf for a replacement.
   */
  private String cfname;        // CFNAME from file.
  /**
   * Sysplex id used to look up the member systems in chart() and printed in the S3 section.
   */
  private String hptsid;        // HPTSID from file.
  private HEAD   head;
  private ChartAttributes ca;


  /**
   * Structure name (STRNAME) to that structure's average SETM vector; filled in chart() and read
   * again by writeMainTable() for the time per transaction.
   */
  private HashMap<String, CPV> setmHM;
  /**
   * Index of the selected interval; used both as a position in the CPV vectors and as the x
   * position of the chart marker.
   */
  private int         intv;
  /**
   * Per-interval sum of every structure's average SETM; the denominator for the chart percentages
   * and the total time in the main table.
   */
  private CPV         totalSETM;
  /**
   * Order of this list defines the index used by reqRateBySys and by the active-system flags in
   * writeMainTable().
   */
  private List<String> sysNames;
  /**
   * SYSID to "CECID_LPARNAME", built in chart() and split at '_' when the member table is written.
   */
  private HashMap<String, String>sysConfigInfo;
  /**
   * Allocated and summed in writeMainTable(), so it is only filled once the main table has been
   * written.
   */
  private double[] reqRateBySys;

  /**
   * Structures beyond this count are merged into the final "the rest" column.
   */
  final int maxToDisplay = 10;

  private SysplexConfig xConfig;

  /**
   * Static and shared by all instances; isValid() sets it when it returns false and never clears
   * it.
   */
  public static String toolTip = null;
  
  // Constructor methods ----------------------------------------------------------------------
  // ------------------------------------------------------------------------------------------

  public CF1026(Model obs, Object obj, String graphName)
  {
    super(obs, obj, graphName);
    this.cc       = (CConst)obj;
    // The graph parameter is an Object array whose first element is the CF to chart.
    this.cf        = (CF)(((Object[])cc.getGraphParm())[0]);
    this.cfname   = cf.getText("CFNAME");
    this.hptsid  = cf.getText("HPTSID");

    labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");  // Labels
    // Plex cache consulted by writeMainTable() when a structure has no DUPLEX field.
    xConfig = cc.getPlexCache();
  }  // CF1026


  @Override
  public ChartAttributes getChartAttributes()
  { return this.ca; } // getChartAttributes()

  // Methods for display Text -----------------------------------------------------------------
  // ------------------------------------------------------------------------------------------

  public JCChart chart()
  {
    try // chart()
    {

      // Returns no chart only when both the PA and the QM data are invalid.
      if (!model.isPAValid() &
           !model.isQMValid())
      { return (null); }         // Invalid PA/QM data
      // If the CF is no longer in the model, its replacement is looked up; the result may be null,
      // which the next check handles.
      if (!this.cf.inModel())
      { this.cf = (CF)this.ud.findMyReplacement(this.cf); }  // Key of CF changed
      if (this.cf == null)
      { return (null); }         // Missing data.

      this.head = HEAD.createHEAD(this.model);
      this.intv = this.head.getInterval();
      int i, j, k;
      this.setmHM  = new HashMap<String, CPV>();
      // Accumulator for the total, seeded from the CF; each structure's average is added below and
      // the result is assigned back.
      this.totalSETM   = CPV.newCPV(this.cf);

      this.sysNames = Arrays.asList(cf.getStringArray("SYSID"));
      this.sysConfigInfo = new HashMap<String, String>(this.sysNames.size());
      EDF edf = EDF.createEDF(model);
      List<SYS> sysList = edf.getSYSsForSysplex(this.hptsid);
      StringBuffer parentInfo;
      // Builds the CPC and partition label for each system of the sysplex, such as CECID "C1" and
      // LPAR "LP2" giving "C1_LP2".
      for (SYS sys : sysList)
      {
        parentInfo = new StringBuffer(sys.getParent().getText("CECID"));
        parentInfo.append("_").append(sys.getLPARName());
        this.sysConfigInfo.put(sys.getText("SYSID"), parentInfo.toString());
      }

      for (CFS cfs : cf.getCFS())
      {
        CPV setm = CFUtilities.getAvgSETM(cfs);
        setmHM.put(cfs.getText("STRNAME"), setm);
        this.totalSETM    = totalSETM.add(setm);
      } // for cfCFS

      // Sizing the legend, with maxToDisplay 10: 15 structures give 10 + 1 = 11 columns, where 10
      // are shown alone and 5 are merged into column 10. Exactly 10 give 10 columns, so the tenth
      // structure alone fills the rest column. 3 give 3 + 1 = 4 columns, and the rest column stays
      // at zero.
      int displayStructures = Math.min(maxToDisplay, setmHM.size());
      displayStructures += maxToDisplay == setmHM.size() ? 0 : 1;
      // keySet() and values() of the same unchanged HashMap iterate in the same order, so index j
      // names the same structure in both arrays.
      Object[] strnames = setmHM.keySet().toArray();
      Object[] setmv  = setmHM.values().toArray();
      // Positions into the two arrays, ordered by the CPV comparator for the selected interval;
      // the first positions get their own columns.
      int[] sortedIndices = SortIndices.getSorted(setmv, CPV.getComparator(head.getInterval()));

      this.ca = new ChartAttributes(cc.getLocale(),"com.ibm.cpstools.zCP3000.CFPanel.CF1026.GRF");  // Setup ChartAttrs
      ca.dates = head.getChartAttributesDates();
      ca.xLabels = head.getTimesForGraph();   // X contains Time
      ca.legendLabels = new String[displayStructures]; // Y
      ca.dataView1  = new float[ca.xLabels.length][ca.legendLabels.length]; // Values per interval and structure

      double maxRate = 0.0;
      // Index of the last column, which holds "the rest".
      int theRest = ca.legendLabels.length - 1;
      for (i=0; i<this.setmHM.size(); i++)
      { // Structures
        j = sortedIndices[i];
        String strname = strnames[j].toString();
        CPV setm = setmHM.get(strname);
        double value;
        for (k=0; k<ca.xLabels.length; k++)
        { // intervals
          value = 0.0;
          // A zero total leaves the share at 0 instead of dividing by zero. For example, setm 30
          // with a total of 120 gives 25.0.
          if (this.totalSETM.i(k) > 0.0)
          { value = ((setm.i(k) / this.totalSETM.i(k)) * 100.0); }
          // Structures past the display limit add their share into the rest column, so every
          // interval's column values sum to the whole.
          if (i < theRest)
          { ca.dataView1[k][i] = (float)value; }
          else
          { ca.dataView1[k][theRest] += (float)value; }
          maxRate = (maxRate > value ? maxRate : value);
        } // intervals
        if (i < theRest)
        { ca.legendLabels[i] = (String)strnames[j]; }
      } // Structures
      // Set after the loop so the rest column is labelled even when no structure was merged into
      // it.
      ca.legendLabels[theRest] = labels.getString("TheRest");

      setChartDetails(ca, head.getText("ENT"), getChartID());
      Object[] args = {this.cfname};
      // The chart title template takes the CF name as argument {0}.
      ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], args);

      // One marker at x = intv, running from 0 to 100 on the percentage axis, to highlight the
      // selected interval.
      ca.intervalPlots = 1;
      ca.intervalXCoordinate = new float[1];
      ca.intervalXCoordinate[0] = intv;
      ca.intervalYLower = new float[ca.intervalPlots];
      ca.intervalYLower[0] = (float)0.0;
      ca.intervalYUpper = new float[ca.intervalPlots];
      ca.intervalYUpper[0] = (float)100.0;

      return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
    } // chart()
    catch(Exception ex)
    {
      // The nonzero error makes text() write only section S99.
      error = 99; // Paint Blank Chart and write message.
      return GraphUtil.blankChart(); // chart()
    } // // chart()
  } // chart()


  public SmartText text()
  {
    SmartText st = null;
    int tableNum;
    try // text()
    {
      //---- Begin text()----------------------------------------------------------------------------------

      st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zCP3000.CFPanel.CF1026.SMT");

      // Relies on chart() having set error, ca, head and intv; any other path to text() would find
      // them unset.
      if (error > 0)
      {
        st.getSection("S99");
        st.write();
        return st;
      }

      st.getSection("S1").
          setIn("&TITLE."  , ca.chartTitle[0]).
          setIn("&CFNAME." , this.cfname).
          setIn("&DATE."   , this.head.getDatesForGraph(1)[this.intv]).
          setIn("&TIME."   , this.head.getTimesForGraph()[intv]).
          setIn("&TYPE."   , this.head.getIntervalTypeString()).
          write();
      tableNum = 1;
      // &N. is the number of structures shown alone, which excludes the rest column.
      st.getSection("S2").
          setIn("&N."       , (ca.legendLabels.length - 1)).
          setIn("&TheRest." , this.labels.getString("TheRest")).
          setIn("&TABLENUM.", tableNum).
          add("<br>").
          write();

      // Must precede writePlexMemberTable(), because this call allocates and fills reqRateBySys.
      writeMainTable(st, tableNum);
      
      tableNum++;
      st.getSection("S3").
          setIn("&HPTSID." , this.hptsid).
          setIn("&CFNAME." , this.cfname).
          setIn("&N."      , this.sysNames.size()).
          setIn("&TABLENUM.", tableNum).
          write();

      writePlexMemberTable(st, tableNum);
      
      return st;
      //---- End text()----------------------------------------------------------------------------------
    } // try text()
    catch(SmartTextException ste)
    { throw (new CP2KLogicException("CF1026.text "+ste)); }
  } // text()

  /**
   * Writes one row for each system in sysNames order with its request rate summed over all
   * structures at the selected interval, then a total row and a caption.
   */
  private void writePlexMemberTable(SmartText st, int tableNum) throws SmartTextException
  {
    SMTable   smt;
    smt = new SMTable(st, 70);
    smt.tr().
        thc("CPC").
        thc("Partition").
        thc("Sysid").
        thr("Req Rate").
        etr();
    
    double totalReq = 0.0;
    String sysid;
    String[] sysInfo;
    
    for (int i=0; i<this.sysNames.size(); i++)
    {
      sysid = this.sysNames.get(i);
      // Splits the "CECID_LPARNAME" value built in chart() into the CPC and partition cells.
      sysInfo = this.sysConfigInfo.get(sysid).split("_");
      totalReq += this.reqRateBySys[i];
      smt.tr().
          tdc(sysInfo[0]).
          tdc(sysInfo[1]).
          tdc(sysid).
          tdr(CDouble.toString(this.reqRateBySys[i], 1)).
          etr();
    }
    smt.tr().
        thl("Total", 3).
        thr(CDouble.toString(totalReq,1)).
        etr();
    smt.tr().
        thl("Table "+tableNum+". Request Rate By Sysplex Member.", 4).
        etr();
    smt.done(); // Write End Table tags
  }

  /**
   * Writes one row for each legend column: structure type, duplex and rebuild text, sync share,
   * request rate, number of active systems, the chart's share for the selected interval, and SETM
   * per request. It also accumulates per-system request rates into reqRateBySys as a side effect.
   */
  public void writeMainTable(SmartText st, int tableNum) throws SmartTextException
  {
    double usecPerTran = 0.0;
    SMTable smt;
    double pctSync = 0.0;
    CFS cfs;
    
    // Main table establish
    reqRateBySys = new double[this.sysNames.size()];
    double[] reqRate = new double[ca.legendLabels.length];
    double[] sreq    = new double[ca.legendLabels.length];
    double[] areq    = new double[ca.legendLabels.length];
    double totalReq = 0.0;
    String[] strtype = new String[ca.legendLabels.length];
    String[] duplex = new String[ca.legendLabels.length];
    int[] activeSys = new int[ca.legendLabels.length];
    List<CFE> cfeList;
    
    // Index of the rest column; the loop below covers only the structures shown alone.
    int xTheRest = ca.legendLabels.length - 1;
    ArrayList<String> notTheRest = new ArrayList<String>(5);
    int duplexType, rebuildType, flg;
    
    for (int xStr=0; xStr<xTheRest; xStr++)            // Skip the "the rest" entry
    {
      // Legend labels are the STRNAME keys of setmHM, so each label finds its own CFS.
      cfs       = cf.getCFS(ca.legendLabels[xStr]);   // Retrieve CFS element
      notTheRest.add(cfs.getText("STRNAME"));
      strtype[xStr] = cfs.getText("STRTYPE");
      
      // A stored DUPLEX field wins; otherwise the plex cache classifies the structure: simplex 0,
      // UM 2, ASM 3, anything else 1.
      duplexType = cfs.hasField("DUPLEX") ? cfs.getInt("DUPLEX") : 
        xConfig.isSimplex(cfs) ? 0 : xConfig.isDuplexUM(cfs) ? 2 : xConfig.isDuplexASM(cfs) ? 3 : 1;
      
      flg        = cfs.getInt("FLG");
      // Without a REBUILD field, it is derived from FLG: 2 maps to 1, 1 maps to 2, and any other
      // value maps to 0.
      rebuildType = cfs.hasField("REBUILD") ? cfs.getInt("REBUILD") : 
        flg == 2 ? 1 : flg == 1 ? 2 : 0;
      duplex[xStr] = SysplexConfig.DuplexNames[duplexType] + SysplexConfig.RebuildNames[rebuildType]; 
      
      boolean[] isActive = new boolean[this.sysNames.size()];
      cfeList = cfs.getCFE();
      double thisSysSreq;
      double thisSysAreq;
      int xSys;
      for (CFE cfe : cfeList)
      {
        // Only the selected interval is read; the sync and async request rates are summed per
        // structure and per system.
        thisSysSreq = cfe.getVector("SREQV").i(intv);
        thisSysAreq = cfe.getVector("AREQV").i(intv);
        sreq[xStr] += thisSysSreq;
        areq[xStr] += thisSysAreq;

        xSys = this.sysNames.indexOf(cfe.getText("SYS"));
        // A system counts as active for this structure if it sent any request in the interval.
        isActive[xSys] |= (thisSysSreq + thisSysAreq) > 0.0;
        this.reqRateBySys[xSys] += (thisSysSreq + thisSysAreq);
      }
      
      reqRate[xStr] = sreq[xStr] + areq[xStr];            // Set Request Rate for the Structure
      
      for (int j=0; j<isActive.length; j++)
      { activeSys[xStr] += isActive[j] ? 1 : 0; }
    }
    
    // Now do "the rest"
    boolean[] isActive = new boolean[this.sysNames.size()];    // Systems active for "the rest"
    // Totals every structure not shown alone into the rest column, using the same sums as above.
    for (CFS cfs2 : cf.getCFS())
    {
      if (!notTheRest.contains(cfs2.getText("STRNAME")))
      {
        cfeList = cfs2.getCFE();
        double thisSysSreq;
        double thisSysAreq;
        int xSys;
        for (CFE cfe : cfeList)
        {
          thisSysSreq = cfe.getVector("SREQV").i(intv);
          thisSysAreq = cfe.getVector("AREQV").i(intv);
          sreq[xTheRest] += thisSysSreq;
          areq[xTheRest] += thisSysAreq;

          xSys = this.sysNames.indexOf(cfe.getText("SYS"));
          isActive[xSys] |= (thisSysSreq + thisSysAreq) > 0.0;
          this.reqRateBySys[xSys] += (thisSysSreq + thisSysAreq);
        }
      }
    } 
    
    // Complete by setting reqRate for "the rest", active system count, strtype and duplex type
    reqRate[xTheRest] = sreq[xTheRest] + areq[xTheRest];
    // The rest column mixes structures, so it gets no type or duplex text.
    strtype[xTheRest] = "";
    duplex[xTheRest] = "";
    for (int j=0; j<isActive.length; j++)
    { 
      activeSys[xTheRest] += isActive[j] ? 1 : 0; 
    }

    smt = new SMTable(st, 70);
    smt.tr().
        thc(" ").
        thr("Type").
        thc("Duplex").
        thr("%Sync").
        thr("Req Rate").
        thc("Active Sys").
        thr("Relative%").
        thr("uSec per Tran").
        etr();
    double allCFSSETM = this.totalSETM.i(this.intv);
    // Starts from the total SETM and subtracts each structure shown alone, leaving the SETM of the
    // rest column.
    double theRestMics = allCFSSETM; 
    double totalSreq = 0.0;
    for (int j=0; j<ca.legendLabels.length; j++)
    {
      if (j < ca.legendLabels.length - 1)
      {
        // For example, SETM 900 with a request rate of 300 gives 3.0 per request. If the total is
        // 1000 and the shown structures sum to 900, the rest gets 100.
        usecPerTran = this.setmHM.get(ca.legendLabels[j]).i(intv);  
        theRestMics -= usecPerTran;
        usecPerTran = reqRate[j] > 0.0 ? usecPerTran / reqRate[j] : 0.0;
      }
      else
      { usecPerTran = reqRate[j] > 0.0 ? theRestMics / reqRate[j] : 0.0; } 
      // The sync fraction of all requests, with 0 when there are no requests.
      pctSync = reqRate[j] > 0.0 ? sreq[j] / reqRate[j] : 0.0;
      smt.tr().
          tdc(ca.legendLabels[j]).
          tdc(strtype[j]).
          tdc(duplex[j]).
          tdr(CPercent.toString(pctSync,1)).
          tdr(CDouble.toString(reqRate[j], 1)).
          tdr(activeSys[j]).
          tdr(CDouble.toString(ca.dataView1[intv][j], 1) + "%").
          tdr(CDouble.toString(usecPerTran, 1)).
          etr();
      totalReq += reqRate[j];
      totalSreq += sreq[j];
    }
    pctSync = totalReq > 0.0 ? totalSreq / totalReq : 0.0;
    // The total row divides all SETM by all requests, so it is a request-weighted average and not
    // a mean of the rows.
    usecPerTran = totalReq > 0.0 ? allCFSSETM / totalReq : 0.0;
    smt.tr().
        thc("Total").
        thr("").
        thr("").
        thr(CPercent.toString(pctSync,1)).
        thr(CDouble.toString(totalReq, 1)).
        thr(String.valueOf(this.sysNames.size())).
        thr("100%").
        thr(CDouble.toString(usecPerTran, 1)).
        etr();
    smt.tr().
        thl("Table "+tableNum+". Relative Structure Execution Time.", 8).
        etr();
    smt.done(); // Write End Table tags
  }
  
  /**
   * Needs only the graph parameter, so it can be checked before a CF1026 is built. It returns true
   * as soon as one CFE has a SETMV vector whose maximum is above zero.
   */
  public static boolean isValid(final Model obs, final Object obj, final String graphName) // isValid()
  {
    List<CFE> list;
    CFE cfe;
    CConst cc = (CConst)obj;
    CF cf  = (CF)(((Object[])cc.getGraphParm())[0]);
    list = cf.getCFE();
    for (Iterator iterator = list.iterator(); iterator.hasNext();)
    {
      cfe = (CFE)iterator.next();
      if ((cfe.hasField("SETMV")) &&
           (cfe.getVector("SETMV").max() > 0))
      { return true; } // Have Facility data
    }
    toolTip = "Structure Execution Time information is missing from the collected data.";
    return false;
  } // isValid()

} // CF1026
