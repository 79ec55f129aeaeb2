/*
 * Builds a chart, for one CF, of each connected system's share of requests that were delayed in
 * each interval, plus a matching report text. chart() resolves the CF, reads interval labels from
 * HEAD and calls getCoreData, which sums each system's SQV, SREQV and AREQV vectors over every
 * structure, divides, and records the worst system and interval in fields. text() reads ca,
 * cfname, times, dates and those maxima, so it must run after chart(). The static isValid sets the
 * static toolTip to explain a rejection.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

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
import com.ibm.cpstools.zCP3000.Sysplex.Healthcheck.CF1000;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SortIndices;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/***********************************************
*
* Charts, for each system, the percentage of its requests to this CF that
* were delayed, per interval.  Systems which don't send any requests to a CF
* do not have CFE entries for that CF.
* @see CF1007
*/

public class CF1008 extends GraphTextWObs {

  final static String copyright() {
    return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
  }

  /**
   * Peak delayed fraction (a value such as 0.02, not a percent) over all systems and intervals;
   * getCoreData resets and sets it, and chart() and text() compare it with minDelayPct.
   */
  double maxYvalue = 0d;
  String maxsys = null;
  List<String> sysList;
  int nsys;
  HEAD head;

  ChartAttributes ca;
  private String[] times, dates;
  /**
   * intv is the CF's current interval index, maxIntv the index of the peak, and nsamps the number
   * of graphed intervals; all three index times and dates.
   */
  private int intv, maxIntv, nsamps;
  /**
   * Set in chart() when the peak is below minDelayPct; text() then adds the small-delay paragraph.
   */
  private boolean justAWeeBitOfDelay;
  private double maxSQV, maxReqRate;
  private String cfname;
  private Set<String> chpidGrps;
  /**
   * maxRows caps the table at the smaller of the interval count and the configured table size;
   * totalNonZero counts intervals where any system shows delay above zero.
   */
  private int maxRows, totalNonZero;

  /**
   * Minimum percentage required for delay to be deemed important enough to
   * graph.  Once figure drops below this (0.1%) then nothing that the client
   * should worry about.
   */
  public static double minDelayPct = 0.001;

  CConst cc;
  CF cf;

  /**
   * aObj must be a CConst whose graph parameter is an Object[] holding the CF at index 0, or the
   * casts throw ClassCastException.
   */
  public CF1008(Model aObs, Object aObj, String graphName) {
    super(aObs, aObj, graphName);
    cc = (CConst) aObj; // unpack configuration object
    // unpack graph parameter, which should be a CF
    Object[] graphParms = (Object[]) cc.getGraphParm();
    cf = (CF) graphParms[0];
    labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
  }

  /**
   * Validate the eligibility to graph it.  This is the same rule as CF1000,
   * so just invoke that and then bring in the structure record test.
   */
  public static String toolTip;
  public static boolean isValid(final Model m, final Object aObj,
      final String graphName) {
    // The tooltip is set before each test so that a false return leaves the reason for that
    // particular rejection.
    toolTip = CF1000.toolTip;
    if (!CF1000.isValid(m, aObj, graphName))
      return false;

    toolTip = "No structures had delayed requests from any system to this CF.";
    CConst cc = (CConst) aObj;
    final Object[] graphParms = (Object[]) cc.getGraphParm();
    final CF cf = (CF) graphParms[0];
    List<CFS> cfsList = cf.getCFS();
    // With no structures there are no CFE entries to test, so the CF is rejected.
    if (cfsList.size() == 0)
      return false;

    for (CFS cfs : cfsList) {
      for (CFE cfe : cfs.getCFE()) {
        // The first CFE with any positive SQV value is enough to accept the CF.
        if (cfe.getVector("SQV").max() > 0d)
          return true;
      }
    }

    return false;
  }

  @Override
  public JCChart chart() {
    final Model m = this.model;

    if (!m.isPAValid())
      return null;
    // If the held CF is no longer in the model, its replacement is looked up and stored back in
    // the field so text() uses it too; with no replacement there is no chart.
    if (!cf.inModel()) {
      cf = (CF) ud.findMyReplacement(cf);
      if (cf == null)
        return null; // CF not in model
    }

    head = HEAD.createHEAD(m);
    intv = cf.getInterval();
    times = head.getTimesForGraph();
    dates = head.getDatesForGraph(2);
    nsamps = times.length;
    cfname = cf.getText("CFNAME");
    sysList = Arrays.asList(cf.getStringArray("SYSID"));
    nsys = sysList.size();
    chpidGrps = cc.getPlexCache().getChpidGroups(cf);
    maxRows = Math.min(nsamps, cc.getSMTableSize());

    ca = new ChartAttributes(cc.getLocale(),
        "com.ibm.cpstools.zCP3000.CFPanel.CF1008.GRF");
    setChartDetails(ca, head.getText("ENT"), getChartID());
    ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], cfname);

    // Legend order is sysList order, which is also the column order getCoreData uses.
    ca.legendLabels = sysList.toArray(new String[1]);
    ca.dataView1 = getCoreData(nsamps);

    // Must follow getCoreData, which is what sets maxYvalue.
    justAWeeBitOfDelay = maxYvalue < minDelayPct;

    ca.xLabels = times;
    ca.dates = head.getChartAttributesDates();
    // maxYvalue is a fraction, so it is scaled to percent; for example 0.037 gives an axis top of
    // 3.7, and anything below 0.01 still gets a 1% axis.
    ca.customYMaxRange = (float) Math.max(1d, maxYvalue * 100d);
    ca.intervalPlots = 1; // how many do I want to highlight
    ca.intervalXCoordinate = new float[1];
    // One highlighted band marks the current interval, running from zero to the top of the axis.
    ca.intervalXCoordinate[0] = intv;
    ca.intervalYLower = new float[ca.intervalPlots]; // zero
    ca.intervalYLower[0] = 0f;
    ca.intervalYUpper = new float[ca.intervalPlots];
    ca.intervalYUpper[0] = ca.customYMaxRange;

    return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
  }

  /**
   * This is the method that sets maxIntv, maxYvalue, maxsys, maxSQV,
   * maxReqRate, totalNonZero and returns the chart data.
   */
  private float[][] getCoreData(int nsamps) {
    // divide the delayed requests by all requests for this CF
    // get all the vectors you will need in the right order
    List<CPV> pct = new ArrayList<CPV>(nsys);
    List<CFS> cfsList = cf.getCFS();
    // Resetting here keeps peaks from an earlier chart() call from carrying over.
    maxYvalue = 0d;
    maxIntv = 0;
    maxsys = null;
    maxSQV = 0d;
    maxReqRate = 0d;
    totalNonZero = 0;

    for (int x = 0; x < nsys; x++) {
      String sysid = sysList.get(x);
      // Each system gets its own accumulators; a structure with no CFE for this system adds
      // nothing, which matches the class note about systems that send no requests.
      CPV allSysSreq = CPV.newCPV(cf);
      CPV allSysAreq = CPV.newCPV(cf);
      CPV allSysSqv = CPV.newCPV(cf);
      for (CFS cfs : cfsList) {
        CFE cfe = cfs.getCFE(sysid);
        if (cfe != null) {
          allSysSreq = allSysSreq.add(cfe.getVector("SREQV"));
          allSysAreq = allSysAreq.add(cfe.getVector("AREQV"));
          allSysSqv = allSysSqv.add(cfe.getVector("SQV"));
        }
      }

      // SQV summed over SREQV plus AREQV per interval; for example 30 over 2000 + 1000 gives 0.01,
      // plotted later as 1.0.
      CPV data = allSysSqv.divZ(allSysSreq.add(allSysAreq));
      double dataMax = data.max();
      // Strictly greater, so on a tie the earlier system in sysList keeps the peak; if every value
      // is zero, maxsys stays null and maxIntv stays 0.
      if (dataMax > maxYvalue) {
        maxYvalue = dataMax;
        maxIntv = data.maxI();
        maxsys = sysid;
        maxSQV = allSysSqv.i(maxIntv);
        // maxSQV and maxReqRate are the raw sums for the peak system at its peak interval, for the
        // S3 text.
        maxReqRate = allSysSreq.i(maxIntv) + allSysAreq.i(maxIntv);
      }

      pct.add(data);
    }

    // Indexed [interval][system] and holding percents, the layout the chart and writeTheMainTable
    // expect.
    final float[][] chartData = new float[nsamps][nsys];
    boolean[] nonZero = new boolean[nsamps];
    for (int i = 0; i < nsys; i++) {
      CPV pctv = pct.get(i);
      for (int j = 0; j < nsamps; j++) {
        chartData[j][i] = (float) pctv.i(j) * 100.f;
        nonZero[j] |= chartData[j][i] > 0f;
      }
    }

    for (int j = 0; j < nsamps; j++)
      totalNonZero += nonZero[j] ? 1 : 0;

    return chartData;
  }

  @Override
  public ChartAttributes getChartAttributes() {
    return ca;
  }

  public SmartText text() {
    SmartText st = null;

    try {
      st = new SmartText(cc.getLocale(),
          "com.ibm.cpstools.zCP3000.CFPanel.CF1008.SMT");

      st.getSection("S1").setIn("&GRAFNAME.", "CF1007").setIn("&TITLE.",
          ca.chartTitle[0]).setIn("&CFNAME.", cfname).setIn("&PLEXNAME.",
          cf.getText("HPTSID")).write();

      if (justAWeeBitOfDelay) {
        st.getSection("S1_weeBit").setIn("&CFNAME.", cfname).setIn(
            "&PLEXNAME.", cf.getText("HPTSID")).setIn("&MINPCT.",
            CPercent.toString(minDelayPct, 1)).write();
      }

      // The study interval is looked up by intv, so intv must be below nsamps.
      st.getSection("S1_StudyInterval").setIn("&SI.",
          dates[intv] + " " + times[intv]).write();
      st.getSection("S2").write();
      writeSharedChpidsParagraph(st);

      st.getSection("S3").setIn("&NSYS.", nsys).setIn("&MAXSYS.", maxsys)
          .setIn("&MAXINTV.", dates[maxIntv] + " " + times[maxIntv]).setIn(
              "&MAXSQV.", maxSQV).setIn("&MAXREQRATE.", maxReqRate).setIn(
              "&MAXQ.", CPercent.toString(maxYvalue, 1)).setIn("&CFNAME.",
              cfname).write();

      // Strict comparison: a peak exactly equal to minDelayPct gets neither this table nor the
      // small-delay paragraph, which needs less than minDelayPct.
      if (maxYvalue > minDelayPct)
        writeTheMainTable(st);

      return st;

    } catch (SmartTextException ste) {
      // Text template failures surface as an unchecked logic exception.
      throw new CP2KLogicException("CF1008.text " + ste);
    }
  }

  private void writeSharedChpidsParagraph(SmartText st)
      throws SmartTextException {
    ArrayList<String> list = new ArrayList<String>(6);

    // Only groups holding a space, that is more than one system ID, count as shared; a system in
    // several groups is listed once per group.
    for (String grp : chpidGrps)
      if (grp.contains(" ")) {
        for (String sysid : grp.split(" "))
          list.add(sysid);
      }

    // With no shared CHPID group the paragraph is skipped entirely.
    if (list.size() == 0)
      return;

    Collections.sort(list);
    int hasPathBusy = 0;

    // but how many actually have PATH BUSY on any CHPID?
    for (int i = 1; i <= nsys; i++)
      hasPathBusy += cf.hasField("FPBCV" + i) ? 1 : 0;

    st.getSection(hasPathBusy > 0 ? "S4_ShrPB" : "S4_ShrNoPB") //
        .setIn("&NSYSPB.", hasPathBusy).setIn("&SHARINGLIST.", list.toString()) //
        .write();
  }

  private void writeTheMainTable(SmartText st) throws SmartTextException {

    // find the highest delay of any system in each interval
    double[] highestQ = new double[nsamps];
    // dataView1 holds percents, so highestQ is the worst percent of any system in each interval.
    for (int i = 0; i < ca.dataView1.length; i++)
      for (int xSys = 0; xSys < nsys; xSys++)
        highestQ[i] = Math.max(highestQ[i], ca.dataView1[i][xSys]);

    // Indices are read from the end, so the last entry is the interval with the highest delay.
    int[] sorted = SortIndices.getSorted(CPV.newCPV(cf, highestQ));
    if (highestQ[sorted[nsamps - 1]] == 0d) // nothing to report
      return;

    List<Integer> nonZeroIntv = new ArrayList<Integer>(10);
    boolean[] hasDelayToSys = new boolean[nsys];
    double minDelayPct100 = minDelayPct * 100d;
    // Takes intervals from the worst down, at most maxRows of them, and stops at the first with no
    // delay; a system gets a column only if it passes minDelayPct (0.1 in percent units) in a
    // selected interval.
    for (int i = 1; i <= maxRows; i++) {
      if (highestQ[sorted[nsamps - i]] == 0d)
        break;
      nonZeroIntv.add(sorted[nsamps - i]);
      for (int xSys = 0; xSys < nsys; xSys++)
        hasDelayToSys[xSys] |= ca.dataView1[sorted[nsamps - i]][xSys] > minDelayPct100;
    }

    // always add current interval to the list
    if (!nonZeroIntv.contains(intv)) {
      // The int argument removes by position, not by value. This drops the least delayed selected
      // interval when the list is full so the row count stays at maxRows.
      if (nonZeroIntv.size() == maxRows)
        nonZeroIntv.remove(maxRows - 1);
      nonZeroIntv.add(intv);
    }

    // Rows were picked in delay order but are shown in time order.
    Collections.sort(nonZeroIntv);

    int nsysWithDelay = 0;
    for (int xSys = 0; xSys < ca.legendLabels.length; xSys++)
      nsysWithDelay += hasDelayToSys[xSys] ? 1 : 0;

    String tableMinPct = CPercent.toString(minDelayPct, 1);
    StringBuffer nbad = new StringBuffer();
    nbad.append(nonZeroIntv.size());
    // For example, 10 rows out of 25 intervals with any delay reads as "10 worst".
    if (nonZeroIntv.size() < totalNonZero)
      nbad.append(" worst");

    st.getSection("S5TABLE") //
        .setIn("&NBAD.", nbad.toString()) //
        .setIn("&TABLEMIN.", tableMinPct) //
        .write();

    st.getSection(nsysWithDelay < nsys ? "S5_SomeDelay" : "S5_AllDelayed") //
        .setIn("&NBAD.", nbad.toString()) //
        .setIn("&NSYSDELAY.", CInteger.toString(nsysWithDelay)) //
        .setIn("&NSYS.", nsys) //
        .setIn("&TABLEMIN.", tableMinPct) //
        .write();

    SMTable smt = new SMTable(st, 75);
    // column headings
    smt.tr().thc("Interval");
    for (int xSys = 0; xSys < nsys; xSys++)
      if (hasDelayToSys[xSys])
        smt.thc(ca.legendLabels[xSys]);
    smt.etr();
    // one row per selected interval
    for (int i : nonZeroIntv) {
      // The current interval's row is shown in bold, even if it had no delay.
      if (i == intv) { // current interval
        StringBuffer tableCell = new StringBuffer("<strong>");
        tableCell.append(dates[i]).append(" ").append(times[i])
            .append("</strong>");
        smt.tr().tdc(tableCell.toString());
        for (int xSys = 0; xSys < nsys; xSys++) {
          if (hasDelayToSys[xSys]) {
            tableCell = new StringBuffer("<strong>");
            // Percent is turned back into a fraction for CPercent; for example 2.5 becomes 0.025
            // and is shown to one decimal place.
            tableCell.append(CPercent.toString((0.01d * ca.dataView1[i][xSys]),
                1)).append("</strong>");
            smt.tdc(tableCell.toString());
          }
        }
        smt.etr();
        continue;
      }

      // do the normal case
      StringBuffer tableCell = new StringBuffer();
      tableCell.append(dates[i]).append(" ").append(times[i]);
      smt.tr().tdc(tableCell.toString());
      for (int xSys = 0; xSys < nsys; xSys++)
        if (hasDelayToSys[xSys])
          smt.tdc(CPercent.toString((0.01d * ca.dataView1[i][xSys]), 1));
      smt.etr();
    }

    // Closes the table once every selected row is written.
    smt.done();
  }
}
