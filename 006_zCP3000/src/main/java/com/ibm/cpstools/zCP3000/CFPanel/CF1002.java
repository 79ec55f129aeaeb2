/*
 * Estimates how a coupling facility partition's utilization divides among the systems connected to
 * it, and draws one series per system plus an optional SDP line. isValid() checks that the CF1000
 * graph is valid and that some structure has requests, and it leaves the reason in the shared
 * toolTip. chart() weights each system's sync and async request rates by their service times and
 * normalizes them into per-interval shares. It then multiplies these shares by the partition
 * utilization. text() reuses the arrays and flags that chart() leaves in fields, so chart() must
 * run first. It then writes the SDP explanation and a per-system table whose partition IDs come
 * from the connection map built in the constructor.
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
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.Sysplex.Healthcheck.CF1000;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CF1002 extends GraphTextWObs
{
  static final String copyright()
  {
    return "\n\n"
    + "Licensed Materials - Property of Example Corp.\n"
    + "Package: com.ibm.cpstools.utils\n"
    + "(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n"
    + "US Government Users Restricted Rights - Use, duplication or\n"
    + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"
    + "The source code for this program is not published or otherwise divested\n"
    + "of its trade secrets, irrespective of what has been deposited with the\n"
    + "U.S. Copyright Office.";
  }

  CConst cc;
  CF cf;
  int intv;
  CPV[] estSysUtil;
  CPV[] areq;
  CPV[] sreq;
  HashMap<String, CFConnection> map;
  private String hptsid;
  float [][] data;
  HEAD head;
  ChartAttributes ca;
  CPV util;
  List<CFS> cfsList;
  List<String> sysList;
  List<String> lpar_id;

  String bigBubba;
  double biggestWCPU = 0;
  double totalCPU = 0;
  CPV cfUtilization;
  private String lpname;
  private String cfname;
  private CPV[] syncPct;
  private boolean isICF;
  private boolean isThinInterrupt;
  private boolean showSDP;
  private boolean isDedicated;
  private int cfNcps;
  /**
   * Static, so the reason from the latest isValid() call is shared by every instance.
   */
  public static String toolTip;

  /*==================================================================*\
  |  isValid returns whether the graph can be drawn: CF1000 must be
  |  valid and some structure on this CF must have requests.
  \*==================================================================*/
  public static boolean isValid(Model obs, Object obj, String graphName)
  {
    // Starts with CF1000's message so a CF1000 failure reports its own reason. It is then replaced
    // before the structure check.
    toolTip = CF1000.toolTip; 
    if(!CF1000.isValid(obs, obj, graphName))
    {
      return false;
    }
 
    CConst cc = (CConst) obj;
    CF thisCF = (CF) ((Object[]) cc.getGraphParm())[0];
    List<CFS> cfsList = thisCF.getCFS();
    
    toolTip = "There are no active structures on this CF.";
    if (cfsList.size() == 0) return false;   
    for (CFS thisCFS : cfsList) 
    {
      for (CFE thisCFE : thisCFS.getCFE()) 
      {
        // The first structure entry whose async or sync request vector has a positive peak makes
        // the graph valid.
        boolean isValid = (thisCFE.getVector("AREQV").max() > 0);
        isValid |= (thisCFE.getVector("SREQV").max() > 0);
        if (isValid) 
        {
          return true;    
        }
      }
    }
    return false;
  }
  
  public CF1002(Model obs, Object obj, String graphName)
  {
    super(obs, obj, graphName);
    cc = (CConst) obj;
    cf = (CF) ((Object [])cc.getGraphParm())[0];
    cfname = cf.getText("CFNAME");
    hptsid = cf.getText("HPTSID");
    labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
    
    SysplexConfig plexConfig = cc.getPlexCache();
    // Maps each sysid to its connection to this CF; getPartitionID() depends on it.
    map = plexConfig.getCfConnection(hptsid, cfname);
  }

  @Override
  public ChartAttributes getChartAttributes() { return ca; }

  @Override
  public JCChart chart()
  {
    Model m = model;
    if (!m.isPAValid()) return null;
    if (!cf.inModel()) cf = (CF) ud.findMyReplacement(cf);
    if (cf == null) return null;
    head = HEAD.createHEAD(m);
    intv = head.getInterval();
    ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1002.GRF");
    lpname = cf.getLPARName();
     
    // Each SYSID on the CF becomes one chart series and one legend label, in the same order as
    // sysList.
    String[] sysids = cf.getStringArray("SYSID");
    estSysUtil = new CPV[sysids.length];
    syncPct = new CPV[sysids.length];
    CPV allSysUtil = CPV.newCPV(cf);
    
    for (int i = 0; i < sysids.length; i++) 
      estSysUtil[i] = CPV.newCPV(cf);
    

 
    ca.xLabels = head.getTimesForGraph();
    
    ca.dataView1 = new float[ca.xLabels.length][sysids.length];
    ca.dates = head.getChartAttributesDates();
    ca.legendLabels = sysids;
    
    sysList = Arrays.asList(sysids);
    lpar_id = new ArrayList<String>(sysids.length);

    cfsList = cf.getCFS();    
    sreq = new CPV[sysids.length];
    areq = new CPV[sysids.length];
    
    // Estimate each system's share of CF time from its request rates and service times
    for (CFS cfs : cfsList)
    {
      for (int j = 0; j < sysList.size(); j++) 
      {
        CFE cfe = cfs.getCFE(sysList.get(j));
        if (cfe != null) 
        {
          CPV thisSreq = cfe.getVector("SREQV");
          CPV thisAreq = cfe.getVector("AREQV");
          // A system's weight is sync requests × sync service time × 0.30 plus async requests ×
          // async service time × 0.70. For example, 1000 × 10 × 0.3 = 3000 and 200 × 50 × 0.7 =
          // 7000 gives a weight of 10000.
          estSysUtil[j] = estSysUtil[j].add(thisSreq.mult(cfe.getVector("SSRVV")).mult(0.30));
          estSysUtil[j] = estSysUtil[j].add(thisAreq.mult(cfe.getVector("ASRVV")).mult(0.70));
          // sreq and areq stay null for a system that has no entry in any structure; the loop
          // below fills them in.
          sreq[j] = sreq[j] == null ? thisSreq : sreq[j].add(thisSreq);
          areq[j] = areq[j] == null ? thisAreq : areq[j].add(thisAreq);
        }
      }
    }
    for (int j = 0; j < sysList.size(); j++)
      allSysUtil = allSysUtil.add(estSysUtil[j]);
    
    for (int j = 0; j < sysList.size(); j++)
    {
      // Each weight becomes a fraction of the sum over all systems for that interval. Weights of
      // 3000 and 7000 give shares of 0.3 and 0.7.
      estSysUtil[j] = estSysUtil[j].divZ(allSysUtil);
      if (sreq[j] == null) sreq[j] = CPV.newCPV(cf);
      if (areq[j] == null) areq[j] = CPV.newCPV(cf);
      // The sync fraction of all requests, for example 800 sync and 200 async gives 0.8.
      syncPct[j] = sreq[j].divZ(sreq[j].add(areq[j]));
    }

    Utilization ut = cc.getMCC(cf.inB4AMode()).getMc((CECG) cf.getParent()).getUtilization();
    MIPSAndPUs mp = cc.getMCC(cf.inB4AMode()).getMc((CECG) cf.getParent()).getMp();
    // The partition counts as ICF when it has more ICFs than general CPs at the study interval.
    isICF = ut.getICFs(lpname).i(intv) > ut.getCPs(lpname).i(intv);
    cfUtilization = isICF ? ut.getICFLUtil(lpname) : ut.getCPLUtil(lpname);
    // isDedicated is true only when the normalized weight at the study interval is below zero.
    isDedicated = 0.0 > (isICF 
                         ? mp.getIcfNormalizedWeight(lpname).i(intv) 
                         : mp.getGcpNormalizedWeight(lpname).i(intv));
    
    for (int x = 0; x < sysList.size(); x++) 
    {
      for (int j = 0; j < ca.xLabels.length; j++) 
      {
        // Per-system value in percent: partition utilization × share × 100, for example 0.5 × 0.3
        // × 100 = 15.
        ca.dataView1[j][x] = (float) (cfUtilization.i(j) * estSysUtil[x].i(j) * 100);
      }
    }
    CFUtilities utilities = new CFUtilities(cc, cf);
    CPV sdpV = utilities.getSDP();
    cfNcps = cf.getInt("CFNCPS");
    
    // Dispatch type 4 marks thin interrupts. SDP is then graphed only when peak utilization
    // exceeds half the SDP peak: a peak of 0.2 against an SDP of 0.5 hides it, since 0.2 < 0.25.
    isThinInterrupt = utilities.getDispatchType() == 4;
    if (isThinInterrupt)
      showSDP = cfUtilization.max() > sdpV.max()*.5;
    else
      showSDP = true;
    
    if (showSDP)
    {
      ca.dataView2 = new float[ca.xLabels.length][1];
      for (int i = 0; i < ca.xLabels.length; i++) 
        ca.dataView2[i][0] = (float) (sdpV.i(i) * 100);
    }
    // Finds the system with the largest value at the study interval. Ties keep the first one, and
    // if all values are zero bigBubba stays null.
    biggestWCPU = 0;
    bigBubba = null;
    for ( int x = 0; x < sysList.size(); x++ )
    {
      if (biggestWCPU < ca.dataView1[intv][x] )
      {
        biggestWCPU = ca.dataView1[intv][x];
        bigBubba = sysList.get(x);
      }
    }

    // The y axis sits 10% above the larger of the two peaks: 0.6 and 0.45 give 60, then 66.
    double maxUtil = 100*Math.max(sdpV.max(),cfUtilization.max());
    ca.customYMaxRange = (float)(maxUtil*1.1);
    ca.intervalPlots = 1;
    ca.intervalXCoordinate = new float [1];
    ca.intervalXCoordinate[0] = (float)intv;
    ca.intervalYLower = new float[ca.intervalPlots];
    ca.intervalYLower[0] = 0f;
    ca.intervalYUpper = new float[ca.intervalPlots];
    ca.intervalYUpper[0] = ca.customYMaxRange;

    setChartDetails(ca, head.getText("ENT"), getChartID());
    ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0],cfname);
    
    return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
  }

  public SmartText text()
  {
    SmartText st = null;
    try
    {
      st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1002.SMT");
      if (error == 1) { st.getSection("S99"); st.write(); return st; }
      st.getSection("S1")
        .setIn("&TITLE.", ca.chartTitle[0])
        .setIn("&CFNAME.", cfname)
        .write();
      CFUtilities utilities = new CFUtilities(cc, cf);
      String engineType = utilities.isICF() ? "ICF" : "GCP" ;
      String cecid = cf.getParent().getText("CECID");
      // The CFSR note is written only for an ICF partition whose CEC ID starts with CFSR.
      if ("ICF".equals(engineType) && cecid.startsWith("CFSR"))
        st.getSection("S1_CFSR").write();
     
      // Thin interrupts use 0.9, a single engine 0.25, and otherwise 0.40. The section name
      // follows the same choice, so a non-thin CF with 2 engines gets 0.40 and S2_NonThinSDP_nWay.
      double sdp = isThinInterrupt ? .9 : cfNcps == 1 ? .250 : .40;
      String sectionName = isThinInterrupt ? "S2_ThinSDP" : cfNcps == 1 ? "S2_NonThinSDP_oneWay" : "S2_NonThinSDP_nWay";
      
      st.getSection(sectionName)
        .setIn("&SDP.", CPercent.toString(sdp, 0))
        .setIn("&CFNCPS.", cfNcps)
        .write();
      st.getSection("S2_EFFCP")
        .setIn("&CFNCPS.", cfNcps)
        .write();
      if (isDedicated) st.getSection("S2_Dedicated")
        .setIn("&ICF.", isICF ? "ICF" : "GCP")
        .write();
      // When SDP is not graphed, a section explaining its absence is written instead of the line
      // break.
      if (!showSDP) {
        st.write().getSection("S2_SDP_notGraphed").write();
      } else 
        st.add("<br>").write();
      SMTable smt = new SMTable(st);
      StringBuffer siHdr = new StringBuffer("Study Interval ");
      siHdr.append(head.getDatesForGraph(2)[intv]).append(" ").append(head.getTimesForGraph()[intv]);
      // The first two header cells span two rows, and the study interval heading spans the four
      // data columns.
      smt.tr().thcsr("CPC:Partition",2).thcsr("Sysid",2).thc(siHdr.toString(), 4).etr();
      smt.tr().thc("Ops Rate").thc("Sync Ops%").thc("Partition Share").thc(labels.getString("LUtil")).etr();
      double reqTotal = 0;
      
      for ( int i = 0; i < sysList.size(); i++ ) 
      {
        String sysid = sysList.get(i);        
        smt.tr().tdc(getPartitionID(sysid)).tdc(sysid)
        .tdc(CDouble.toString(areq[i].i(intv) + sreq[i].i(intv),1))
        .tdc(CPercent.toString(syncPct[i].i(intv),1))
        .tdc(CPercent.toString(estSysUtil[i].i(intv),1))
        .tdc(CPercent.toString(ca.dataView1[intv][i]/100.0,1))
        .etr();
        // Sums async and sync rates across systems for the total row. That row shows 100% share,
        // since the shares add to one, together with the partition utilization.
        reqTotal += areq[i].i(intv);
        reqTotal += sreq[i].i(intv);        
      }
      smt.tr().thc("CF Total").thc("").thc(CDouble.toString(reqTotal, 1)).thc("").thc("100%").thc(CPercent.toString(cfUtilization.i(intv),1)).etr();
      smt.done();
      st.getSection("S3_Note").write();
    }
    catch (SmartTextException ste)
    {
      throw new CP2KLogicException("CF1002.text "+ste);
    }
    return st;
  }

  private String getPartitionID(String sysid)
  {
    // Every sysid must have an entry in map; a missing one ends in a NullPointerException on the
    // next line.
    CFConnection cx = map.get(sysid);
    SYS sys = cx.getSys();
    // The result is the owning CEC's ID, a colon and the system's partition name.
    StringBuffer lparID = new StringBuffer(sys.getParent().getText("CECID"));
    lparID.append(":");
    lparID.append(sys.getLPARName());
    return lparID.toString(); 
  }
}
