/*
 * Builds a text report for one coupling facility, for one study interval, as a study panel whose
 * chart is a blank placeholder. The constructor takes the CF and EDF from the graph parameters and
 * caches names and sysplex helpers. chart() must run before text(), because it re-resolves the CF
 * against the model and sets intv and studyInterval, which every writer method reads. text() then
 * writes SmartText sections in a fixed order: header, attribute table, peer, missing members, link
 * and shared-link tables, and the busiest-structures table. The static isValid check rejects a CF
 * that has any negative link distance.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexCalculations;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SortIndices;
import com.klg.jclass.chart.JCChart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * Single CF Attributes
 * 
 * One CF Study Panel
 * 
 * 
 */

public class CF1014 extends GraphTextWObs

{
  CConst cc;
  CEC cec;
  CF cf;
  EDF edf;
  boolean isCFStillValid;
  /**
   * Set by writeCFHeaderInfo from the ICF engine count of this LPAR. It chooses ICF or GCP pool
   * weights, which can differ from the engineType string that text() takes from CFUtilities.
   */
  boolean isICF; // Is the CFCCs In an ICF? - Used in single CF report Study Panel

  /**
   * Index into each per-interval vector (SREQV, AREQV, CFUT, DYNDISP and others); a value above 0
   * switches report labels from "initial" to "selected".
   */
  int intv;
  String hptsid;
  String cfname;
  String cecid;
  String lpname;
  String studyInterval; // date and time
  List<String> sysidList;
  private SysplexConfig xConfig;
  private CFUtilities utilities;

  final static int PA = 1;
  final static int CP = 2;
  final static int QM = 3;

  final static String copyright() { return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office."; }

  /**
   * Upper bound on rows in the busiest-structures table; text() lowers it to the structure count
   * when the CF has fewer.
   */
  public final static int pickTop10 = 10;

  DecimalFormat df;

  ChartAttributes ca;

  @Override
  public ChartAttributes getChartAttributes()
  {
    return ca;
  }

  /** Creator */
  public CF1014(Model aObs,
                Object aObj,
                String graphName)
  {
    // Graph parameters are an Object array: slot 0 holds the CF and slot 2 the EDF this panel
    // reports on.
    super(aObs, aObj, graphName);
    cc = (CConst) aObj;
    cf = (CF) ((Object[]) cc.getGraphParm())[0];
    sysidList = Arrays.asList(cf.getStringArray("SYSID"));
    edf = (EDF) ((Object[]) cc.getGraphParm())[2];
    cec = (CEC) cf.getParent();
    xConfig = cc.getPlexCache();
    utilities = new CFUtilities(cc, cf);
    labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CFPanel");
    hptsid = cf.getText("HPTSID");
    cfname = cf.getText("CFNAME");
    cecid = cec.getText("CECID");
    lpname = cf.getLPARName();
    showCSVMI = false;
  }

  public static String toolTip = null;

  @Override
  public JCChart chart()
  {

    Model m = model;
    // If the CF has left the model, its replacement is used; a null replacement ends the chart
    // with null.
    if (!cf.inModel()) cf = (CF) ud.findMyReplacement(cf);
    if (cf == null) return null;
    if (!CFUtilities.isCFStillValid(m, cc, cf)) return null;
    // intv and studyInterval are set only here, so text() shows interval 0 and a null interval
    // string if chart() has not run first.
    intv = cf.getInterval();
    HEAD head = HEAD.createHEAD(cc.getModel());
    studyInterval = head.getDatesForGraph(4)[intv] + " " + head.getTimesForGraph()[intv];
    return GraphUtil.blankChart();
  }

  @Override
  public SmartText text()
  {
    SmartText st = null;
    df = new DecimalFormat("##0.0");
    // Both checks are made before any output, because the missing-master and missing-member notes
    // are written later, after the peer section.
    boolean sysplexMasterMissing = SysplexConfig.isHptsMasterMissing(cf);
    ArrayList<String> missing = CFUtilities.getMissingSysplexMembers(cf, edf);
    try {
      st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1014.SMT");
      String engineType;
      st.getSection("S1").setIn("&CFNAME.", cfname).setIn("&INTERVAL.", studyInterval).write();
      // ICF on a CEC whose id starts with CFSR adds the S1_CFSR remark right after the title
      // section.
      engineType = (utilities.isICF() ? "ICF" : "GCP");
      // if a CF appears to be on a CFSR system,
      // and the engine type determines it is an ICF
      // note a remark on the CFCC: Utiization section
      if ("ICF".equals(engineType) && cecid.startsWith("CFSR")) {
        st.getSection("S1_CFSR").write();
      }
      // if config does not support both machines in the HPTS cluster
      if (!SysplexConfig.canThisMachineBeInSysplex(SysplexConfig.getCpuModel(cf), edf, hptsid)) {
        // Only reached when the machine pairing fails; the first two array entries fill the
        // SInvalidConfig message.
        String[] badPair = SysplexConfig.getIncompatibleMachinePair(SysplexConfig.getCpuModel(cf), edf, hptsid);
        st.getSection("SInvalidConfig").setIn("&BAD1", badPair[0]).setIn("&BAD2", badPair[1]).write();

      }
      st.getSection("S1CFUT").write();
      // done() closes the attribute table before the paragraph break and the peer section are
      // added.
      writeCFHeaderInfo(st, engineType).done();
      st.add("<p>");
      this.writePeerInfoSection(st);
      // Advise of missing master or sysid associated with this CF in HPTSID
      // Note, if missing master, we don't have the info first look for it.
      if (sysplexMasterMissing) {
        st.getSection("S1missing2").setIn("&HPTSID.", hptsid).write();
      }
      else if (missing.size() > 0) {
        // The section is fetched first so the bulleted list of missing sysids is appended to it
        // and written with it in a single write().
        st.getSection("S1missing1");
        st.add("<ul>");
        for (String lostOne : missing)
          st.add("<li>" + lostOne + "</li>");
        st.add("</ul>").write();
      }
      this.writeLinkSection(st);
      // Example: a CF with 7 structures shows 7 rows; one with 25 shows 10.
      int nBusiest = Math.min(pickTop10, cf.getCFS().size());
      this.writeStructureTable(st, nBusiest);
    }
    catch (SmartTextException ste) {
      throw new CP2KLogicException("CF1014.text " + ste);
    }
    return st;
  }

  /**
   * Writes a heading and then one row per structure name from getBusiestStructures: name, group,
   * total request rate, sync share and duplex mode. A duplex note follows when any listed
   * structure is duplexed.
   */
  private void writeStructureTable(SmartText st, int showThisMany) throws SmartTextException
  {
    List<String> busiest = this.getBusiestStructures(showThisMany);
    st.getSection("StructureInfo").setIn("&INTERVAL.", studyInterval).setIn("&CFNAME.", cfname).setIn("&BUSYIESTN.", showThisMany).setIn("&N.", cf.getCFS().size()).setIn("&SELECTED.", labels.getString((intv > 0) ? "selected" : "initial"));
    st.write();

    SMTable smt = new SMTable(st, 50);
    smt.tr().thc(labels.getString("CFSStruct").replace(':', ' ')).thc(labels.getString("CFSType").replace(':', ' ')).thc(labels.getString("ReqRate").replace(':', ' ')).thc("% Sync").thc("Duplex Type").etr();
    boolean explainDuplex = false;
    for (String strname : busiest) {
      CFS cfs = cf.getCFS(strname);
      // the structure may not be found in this CF
      if (cfs != null) {
        String strGroup = SysplexCalculations.getStrGroup(cfs.getText("STRTYPE"), strname);
        boolean isDuplex = xConfig.isDuplex(cfs);
        boolean isUMD = xConfig.isDuplexUM(cfs);
        boolean isASMD = xConfig.isDuplexASM(cfs);
        // Checks run in a fixed order, so a structure flagged both UM and SM is reported as UM
        // Duplex; none flagged gives Simplex.
        String duplexType = isUMD ? "UM Duplex" : isASMD ? "ASM Duplex" : isDuplex ? "SM Duplex" : "Simplex";
        explainDuplex |= isDuplex;

        double sreqv = 0.0;

        double allReqv = 0.0;
        // Requests are summed over every CFE entry of the structure; a missing SREQV or AREQV
        // field counts as zero.
        for (CFE cfe : cfs.getCFE()) {
          if (cfe != null) {
            double sreq = cfe.hasField("SREQV") ? cfe.getVector("SREQV").i(intv) : 0;
            sreqv += sreq;
            allReqv += sreq;
            allReqv += cfe.hasField("AREQV") ? cfe.getVector("AREQV").i(intv) : 0;

          }
        }
        // Sync fraction of all requests. Example: 300 sync and 100 async gives allReqv 400 and
        // pctSync 0.75; with no requests it is 0 rather than a division by zero.
        double pctSync = allReqv > 0.0 ? sreqv / allReqv : 0.0;
        smt.tr().tdc(strname).tdc(strGroup).tdc(CDouble.toString(allReqv, 1)).tdc(CPercent.toString(pctSync, 1)).tdc(duplexType).etr();
      }
    }
    smt.done();
    if (explainDuplex) st.getSection("SExplain_Duplex").write();
  }

  /**
   * Totals the sync and async request rate of each structure at intv, then reads the index order
   * from SortIndices.getSorted from its end backwards. Names at the last howMany positions of that
   * order are returned, last position first. howMany must not exceed the structure count, or j
   * becomes negative.
   */
  private List<String> getBusiestStructures(int howMany)
  {
    ArrayList<String> busiest = new ArrayList<String>(howMany);
    List<CFS> cfsList = cf.getCFS();
    int nCfs = cfsList.size();
    double[] strOps = new double[nCfs];
    String[] strNames = new String[nCfs];
    for (int i = 0; i < nCfs; i++) {
      CFS cfs = cfsList.get(i);
      double ops = 0.0;
      for (CFE cfe : cfs.getCFE()) {
        if (cfe != null) {
          ops += cfe.hasField("SREQV") ? cfe.getVector("SREQV").i(intv) : 0;
          ops += cfe.hasField("AREQV") ? cfe.getVector("AREQV").i(intv) : 0;
        }
      }
      strOps[i] = ops;
      strNames[i] = cfs.getText("STRNAME");
    }
    int[] sortOrder = SortIndices.getSorted(strOps);
    for (int i = 0; i < howMany; i++) {
      // Example: 12 structures and howMany 10 give j = 11, 10, …, 2.
      int j = (nCfs - i - 1);
      busiest.add(strNames[sortOrder[j]]);
    }
    return busiest;
  }

  /**
   * Wraps a label in strong tags after turning every colon into a space, so resource labels such
   * as "CFName:" lose their trailing colon.
   */
  private String getStrongLabel(String text)
  {
    StringBuffer strongLabel = new StringBuffer("<strong>");
    strongLabel.append(text.replace(':', ' '));
    strongLabel.append("</strong>");
    return strongLabel.toString();
  }

  /**
   * Writes the SPEER section only when the CF names a PEER other than itself and that peer CF
   * reports the same HPTSID. The peer model string comes from the processor model of the peer's
   * parent CEC.
   */
  private void writePeerInfoSection(SmartText st) throws SmartTextException
  {
    if (cf.hasField("PEER")) {
      String peer = cf.getText("PEER");
      if (!cfname.equals(peer)) {
        CF peerCF = CF.findCF(cc, peer);
        if (peerCF.hasField("HPTSID") && hptsid.equals(peerCF.getText("HPTSID")))
          st.getSection("SPEER").setIn("&PEERNAME.", cf.getText("PEER")).
            setIn("&PEERMODEL.", PowerModelCEC.processorString(cc.getMCC(cf.inB4AMode()).getMc((CEC) peerCF.getParent()).getMp().getPm())).
            setIn("&PEERLVL.", peerCF.getText("FLVL")).
            write();
      }
    }
  }

  /**
   * Fills a two-column table: names, plex, type, level, utilization, engines, dispatching, weight
   * share, busy and storage. The open table is returned so text() can close it.
   */
  private SMTable writeCFHeaderInfo(SmartText st, String engineType)
  {
    Utilization ut = utilities.getUtilObject();
    MIPSAndPUs mp = utilities.getMPObject();

    isICF = ut.getICFs(lpname).i(intv) > 0;
    SMTable smt = new SMTable(st, 25);
    this.writeTableRow(smt, labels.getString("CFName"), cfname);
    this.writeTableRow(smt, labels.getString("CFPLEXName"), hptsid);
    this.writeTableRow(smt, labels.getString("CFType"), xConfig.getCecModel(hptsid, cfname));
    this.writeTableRow(smt, labels.getString("CFLevel"), cf.getText("FLVL"));
    this.writeTableRow(smt, labels.getString("LparUtil"), CPercent.toString(utilities.getCFUtil(), 1));
    double nway = utilities.getCFNCPS(intv);
    StringBuffer enginesAndType = new StringBuffer("(");
    enginesAndType.append(CDouble.toString(nway, 0)).append(") ").append(engineType);
    this.writeTableRow(smt, labels.getString("Engines"), enginesAndType.toString());
    // DYNDISP values 2, 3 and 4 map to polling, dynamic and thin dispatching; any other value,
    // including 0 when the field is absent, is shown as unknown.
    int disp = cf.hasField("DYNDISP") ? (int) cf.getVector("DYNDISP").i(intv) : 0;
    String dType = null;
    switch (disp) {
    case 2:
      dType = labels.getString("DcfdPolling");
      break;
    case 3:
      dType = labels.getString("DcfdDynDisp");
      break;
    case 4:
      dType = labels.getString("DcfdThin");
      break;
    default:
      dType = labels.getString("DcfdUnknown");
      break;
    }
    this.writeTableRow(smt, labels.getString("DispatchType"), dType);
    // A weight of -1 marks a dedicated partition; otherwise the normalized share of the ICF or GCP
    // shared pool is used.
    double relativeWeight = isICF ? mp.getIcfNormalizedWeight(lpname).i(intv) : mp.getGcpNormalizedWeight(lpname).i(intv);
    // Example: weight 0.25 of a 4-engine shared pool gives 1.0 entitled engine.
    double entitledEngines = relativeWeight * (isICF ? mp.getIcfSharedPool().i(intv) : mp.getGcpSharedPool().i(intv));
    // CFUT is held as a percent and divided by 100 to match the fraction returned by CFUtilities.
    double cfBusy = cf.hasField("CFUT") ? cf.getVector("CFUT").i(intv) / 100 : utilities.getCFUT().i(intv);
    this.writeTableRow(smt, labels.getString("RelativeShare"), (relativeWeight == -1) ? "Dedicated" : CPercent.toString(Math.abs(relativeWeight), 1));
    // The entitled-engine row is shown only for a share below 100%; a dedicated weight of -1 has
    // magnitude 1 and skips it.
    if (Math.abs(relativeWeight) < 1.0) this.writeTableRow(smt, labels.getString("EntitledEngines"), CDouble.toString(entitledEngines, 1));
    this.writeTableRow(smt, labels.getString("CFCCBusy"), CPercent.toString(cfBusy, 1));
    String cfstor;
    String cfdmpstor;
    String cfstorav;
    String memUnits;
    double cfdmpMB = cf.getDouble("CFDMPSTOR");
    // Storage is in MB and switches to GB at 5000 MB, unless dump storage lies between 0 and 1000
    // MB. Example: CFSTOR 8192 with dump 0 shows 8.0 GB, but with dump 500 shows 8192 MB.
    boolean useGB = cf.getDouble("CFSTOR") >= 5000.0;
    if (cfdmpMB > 0.0 && cfdmpMB < 1000.0) useGB = false;
    if (useGB) {
      memUnits = " GB";
      cfstor = CDouble.toString(cf.getDouble("CFSTOR") / 1024.0, 1);
      cfstorav = CDouble.toString(cf.getDouble("CFSTORAV") / 1024.0, 1);
      cfdmpstor = CDouble.toString(cf.getDouble("CFDMPSTOR") / 1024.0, 1);
    }
    else {
      memUnits = " MB";
      cfstor = CDouble.toString(cf.getDouble("CFSTOR"), 0);
      cfstorav = CDouble.toString(cf.getDouble("CFSTORAV"), 0);
      cfdmpstor = CDouble.toString(cf.getDouble("CFDMPSTOR"), 0);
    }
    this.writeTableRow(smt, labels.getString("CFStor"), cfstor + memUnits);
    this.writeTableRow(smt, labels.getString("CFStorAv"), cfstorav + memUnits);
    this.writeTableRow(smt, labels.getString("CFDmpStor"), cfdmpstor + memUnits);
    return smt;
  }

  private SMTable writeTableRow(SMTable smt, String rowLabel, String col2)
  {
    smt.tr();
    // A label of length 0 or 1 is written as is, without bold markup.
    smt.tdl(rowLabel.length() > 1 ? getStrongLabel(rowLabel) : rowLabel);
    smt.tdr(col2);
    smt.etr();
    return smt;
  }

  /**
   * Writes one row per sysid in the CF's SYSID list, using the CFConnection map for this plex and
   * CF: partition, request rate, subchannels, CHPIDs, link types, distance and link utilization.
   * It then writes the shared-link table from the collected utilizations.
   */
  private void writeLinkSection(SmartText st)
  {
    HashMap<String, String> linkUtilMap = new HashMap<String, String>(sysidList.size());
    try {
      st.getSection("S2");
      st.setIn("&INTERVAL.", studyInterval);
      st.setIn("&SELECTED.", labels.getString((intv > 0) ? "selected" : "initial"));
      st.write();

      SMTable smt = new SMTable(st, 50);
      smt.tr().thr(labels.getString("Partition")).thr("SYSID").thr(labels.getString("ReqRate")).thr(labels.getString("Subchannels")).thr(labels.getString("Chpids")).thr(labels.getString("LinkType")).thr("Km").thr(labels.getString("LinkUtil")).etr();
      boolean invalidLinkInTable = false;
      boolean isValid = true;

      // Every sysid in sysidList is expected to have an entry here; the row is built from that
      // connection.
      HashMap<String, CFConnection> cxList = xConfig.getCfConnection(hptsid, cfname);
      int rows = sysidList.size();
      for (int row = 0; row < rows; row++) {
        String sysid = sysidList.get(row);
        CFConnection cx = cxList.get(sysid);
        SYS sys = cx.getSys();
        smt.tr();

        isValid = cx.isConnectionComplete();
        invalidLinkInTable |= !isValid;

        // The partition column joins the owning CEC id and LPAR name with an underscore, for
        // example CEC1_LPA.
        smt.tdc(sys.getParent().getText("CECID") + "_" + sys.getLPARName());
        smt.tdc(sysid);
        // Request rate per system is the sum of async and sync rates at intv.
        double reqRate = cx.getReqRate("AREQV", intv) + cx.getReqRate("SREQV", intv);
        smt.tdc(CDouble.toString(reqRate, 1));
        smt.tdc(CInteger.toString(cx.getSubChannelCount()));
        smt.tdc(CInteger.toString(cx.getChpidCount()));
        smt.tdc(cx.getUniqueLinkTypes().toString());
        smt.tdc(CDouble.toString(cx.getDistance(), 1));
        String lnkUtil = CPercent.toString(cx.getLinkUtilization(), 1);
        linkUtilMap.put(sysid, lnkUtil);
        smt.tdc(lnkUtil);
        smt.etr();
      }
      smt.done();
      // Any incomplete connection adds the S2C note, which the following write() outputs after the
      // table.
      if (invalidLinkInTable) st.getSection("S2C");
      st.write();
      this.writeSharedLinkSection(st, linkUtilMap);

    }
    catch (SmartTextException ste) {
      throw new CP2KLogicException("CF1014.text " + ste);
    }
  }

  @SuppressWarnings("boxing")
  private boolean writeSharedLinkSection(SmartText st, HashMap<String, String> utilization) throws SmartTextException
  {
    List<String> shrGroup = new ArrayList<String>();
    HashMap<String, List<String>> sysinfo = new HashMap<String, List<String>>(4);

    // SHRLNKi is one-based and matches the i-th SYSID; the loop does nothing unless SHRLNK1
    // exists.
    for (int i = 1; i <= sysidList.size(); i++) {
      if (cf.hasField("SHRLNK1")) {
        String shrlnk[] = cf.getStringArray("SHRLNK" + i);
        TreeSet<String> set = new TreeSet<String>();
        for (int j = 0; j < shrlnk.length; j++) {
          // Only entries ending in ":L" count; their third colon-separated field is a sharing
          // sysid.
          if (shrlnk[j].endsWith(":L")) {
            set.add(shrlnk[j].split(":")[2]);
          }
        }
        if (set.size() > 0) {
          set.add(sysidList.get(i - 1));
          // The TreeSet keeps members sorted, so the same group seen from any member gives the
          // same key, for example "[SYA, SYB]", and is listed once.
          String key = set.toString();
          if (!shrGroup.contains(key)) {
            shrGroup.add(key);
            String sysid = set.first();
            String cecid = SysplexConfig.findSYS(cc, sysid, hptsid).getParent().getText("CECID");
            List<String> info = new ArrayList<String>(4);
            // Link count, subchannels, first link type and CPC come from the alphabetically first
            // sysid of the group.
            int x = sysidList.indexOf(set.first());
            info.add(String.valueOf(cf.getIntArray("FPAM")[x]));
            info.add(String.valueOf(cf.getIntArray("LINKS")[x]));
            info.add(String.valueOf(cf.getStringArray("LNKTYP" + (x + 1))[0]));
            info.add(cecid);
            sysinfo.put(sysid, info);
          }
        }
      }
    }
    if (shrGroup.size() > 0) {
      st.getSection("SharedChpids").setIn("&CFNAME.", cfname);
      SMTable smt = new SMTable(st, 75);

      smt.tr().thc(labels.getString("CFLinks")).thc(labels.getString("Subchannels")).thc(labels.getString("LinkType")).thc(labels.getString("Origin") + " CPC").thc(labels.getString("SharingSysids")).thc(labels.getString("CombinedUtilization")).etr();

      for (String key : shrGroup) {
        smt.tr();
        // Recovers the first sysid from the key: "[SYA, SYB]" minus its bracket, split at the
        // comma, gives "SYA". That sysid's link utilization fills the combined column.
        String sysid = key.substring(1).split(",")[0];
        List<String> info = sysinfo.get(sysid);
        for (int i = 0; i < info.size(); i++) {
          smt.tdc(info.get(i));
        }
        smt.tdc(key);
        smt.tdc(utilization.get(sysid)).etr();
      }
      smt.done();
      st.write();
    }
    if (shrGroup.size() > 0) return true;
    return false;
  }

  /**
   * Returns false at the first negative KM distance and records the distance and its sysid in the
   * static toolTip; a CF without KM is valid.
   */
  public static boolean isValid(Model aObs,
                                Object aObj,
                                String graphName)
  {
    CF cf;
    CConst cc = (CConst) aObj;
    cc = (CConst) aObj;
    cf = (CF) ((Object[]) cc.getGraphParm())[0];

    if (cf.hasField("KM")) {
      double[] km = cf.getDoubleArray("KM");
      for (int i = 0; i < km.length; i++) {
        if (km[i] < 0) {
          toolTip = "Invalid KM distance \"" + km[i] + "\" km to sysid " + cf.getStringArray("SYSID")[i];
          return false;
        }
      }
      return true;
    }
    return true;
  }
}
