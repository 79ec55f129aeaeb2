/*
 * Builds a chart and a text report of one coupling facility partition's processor utilization
 * across the measured intervals, with a constant average line and, when it fits on the axis, an
 * SDP line. The constructor computes the percent vectors once through initBaseData(). chart()
 * fills the dates and times arrays and may set error, and text() reads dates, times and error.
 * chart() must therefore run before text().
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
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.Sysplex.Healthcheck.CF1000;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;

public class CF1001 extends GraphTextWObs
{
  CConst cc;
  CF cf;
  float [][] data;
  String [] dates;
  String [] times;
  HEAD head;
  ChartAttributes ca;
  CPV util;
  String cpumod;
  int intv;
  private double ncps;
  private String cfname;
  private CPV sdpV;

  /*==================================================================*\
  |  The constructor gets the CF from the CConst, loads the labels
  |  and then calls initBaseData().
  \*==================================================================*/
  public CF1001(Model obs, Object obj, String graphName)
  {
    super(obs, obj, graphName);
    cc = (CConst) obj;
    // The graph parameter is an Object array whose first element is the CF being shown.
    cf = (CF) ((Object [])cc.getGraphParm())[0];
    labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
    initBaseData();
  }

  /*==================================================================*\
  |  isValid just gets presented a CConst which has the actual data
  |  object and returns true or false.
  \*==================================================================*/
  public static boolean isValid(Model obs, Object obj, String graphName)
  {
    return CF1000.isValid(obs, obj, graphName);
  }

  /*==================================================================*\
  |  Sets up the CF utilization and SDP vectors (in percent) used by
  |  chart() and text().
  \*==================================================================*/
  private void initBaseData()
  {
    intv = cf.getInterval();
    cfname = cf.getText("CFNAME");
    CECG cec = (CECG) cf.getParent();
    MipsConsumed mc = cc.getMCC().getMc(cec);
    Utilization ut = mc.getUtilization();
    boolean isICF = CFUtilities.isICF(cf);
    String lparName = cf.getLPARName();
    // Engine count of the CF's partition at the study interval, taken from the ICF count or the
    // general CP count depending on the engine type.
    ncps = isICF ? ut.getICFs(lparName).i(intv) : ut.getCPs(lparName).i(intv);
    cpumod = PowerModelCEC.processorString(mc.getMp().getPm());
    util = isICF ? ut.getICFLUtil(cfname) : ut.getCPLUtil(cfname);
    // Fractions become percent here (0.42 becomes 42), so chart() and text() can use the values
    // directly.
    util = util.mult(100.0);
    CFUtilities utilities = new CFUtilities(cc, cf);
    sdpV = utilities.getSDP().mult(100.0);
  }

  @Override
  public ChartAttributes getChartAttributes() { return ca; }

  @Override
  public JCChart chart()
  {
    Model m = model;
    if (!m.isPAValid()) return null;
    // A CF that has left the model is swapped for its replacement; when none exists the chart is
    // not drawn.
    if (!cf.inModel()) cf = (CF) ud.findMyReplacement(cf);
    if (cf == null) return null;
    head = HEAD.createHEAD(m);
    ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1001.GRF");
    setChartDetails(ca, head.getText("ENT"), getChartID());
    ca.dates = head.getChartAttributesDates();
    dates = head.getDatesForGraph(2);
    ca.xLabels = times = head.getTimesForGraph();

    Object [] args = { cfname };
    ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], args);

    float utilAvg = (float)util.avg();
    float utilMax = (float)util.max();
   
    // The y axis never goes below 10 percent: a peak of 6.3 gives 10, while a peak of 37 gives 37.
    ca.customYMaxRange = utilMax > 10 ? utilMax : 10;
    // The SDP series is graphed only when its average fits under the axis maximum. The legend
    // length (3 or 2) then sets how many columns each data row has.
    boolean showSDP = sdpV.avg() <= ca.customYMaxRange;
    ca.legendLabels = new String [showSDP ? 3 : 2];
    ca.legendLabels[0] = labels.getString("CPUpct");
    ca.legendLabels[1] = labels.getString("Average");
    if (showSDP) ca.legendLabels[2] = labels.getString("sdp");

    // One row per sample. Column 0 holds the utilization, column 1 repeats the overall average so
    // it draws as a flat line, and column 2 holds SDP when it is shown.
    data = new float [util.length()][];
    for (int i=0; i<util.length(); i++) data[i] = new float [ca.legendLabels.length];
    for (int j=0; j < util.length(); j++)
    {
      data[j][0] = (float) util.i(j);
      data[j][1] = utilAvg;
      if (showSDP) data[j][2] = (float) sdpV.i(j);
    }
    ca.dataView1 = data;
    // A single vertical marker at the study interval, spanning 0 to 100 percent.
    ca.intervalPlots = 1;
    ca.intervalXCoordinate = new float [1];
    ca.intervalXCoordinate[0] = (float)intv;
    ca.intervalYLower = new float[ca.intervalPlots];
    ca.intervalYLower[0] = 0f;
    ca.intervalYUpper = new float[ca.intervalPlots];
    ca.intervalYUpper[0] = 100f;

    // With fewer than two dates a blank chart is returned and error 10 is set. text() then writes
    // section S199 ahead of its normal output.
    if (dates.length < 2) { error = 10; return GraphUtil.blankChart(); }
    return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
  }

  /*==================================================================*\
  |  text produces the SmartText for the CF utilization graph,
  |  followed by a table of the study interval, average, minimum and
  |  maximum utilization and SDP.
  \*==================================================================*/
  public SmartText text()
  {
    SmartText st = null;
    try
    {
      st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1001.SMT");
      // Error 1 produces only section S99.
      if (error == 1) { st.getSection("S99"); st.write(); return st; }
      if (error == 10) st.getSection("S199").write();
      st.getSection("S1")
        .setIn("&CECID.", cf.getParent().getText("CECID"))
        .setIn("&NSAMP.", String.valueOf(util.length()))
        .setIn("&CFNAME.", cfname)
        .write();
      st.getSection("S2")
        .setIn("&CPUMOD.", cpumod)
        .setIn("&NCPS.", CDouble.toString(ncps,0))
        .setIn("&CPUUTIL.", CDouble.toString(util.avg(),1))
        .setIn("&TIMESTAMP.", dates[intv]+" "+times[intv])
        .add("<br>")
        .write();
      SMTable smt = new SMTable(st, 70);
      smt.tr().thl(" ")
              .thc(labels.getString("Interval"))
              .thc(labels.getString("Utilization"))
              .thc(labels.getString("sdp"))
              .etr();
      smt.tr().tdl(labels.getString("StudyInterval"))
              .tdc(dates[intv]+" "+times[intv])
              .tdc(CDouble.toString(util.i(intv),1)+"%")
              .tdc(CDouble.toString(sdpV.i(intv),1)+"%")
              .etr();
      smt.tr().tdl(labels.getString("Average"))
              .tdc(" ")
              .tdc(CDouble.toString(util.avg(),1)+"%")
              .tdc(CDouble.toString(sdpV.avg(),1)+"%")
              .etr();
      int i;
      // The Min and Max rows use the sample index where utilization is lowest or highest, and show
      // the SDP from that same interval.
      i = util.minI();
      smt.tr().tdl(labels.getString("Min"))
              .tdc(dates[i]+" "+times[i])
              .tdc(CDouble.toString(util.i(i),1)+"%")
              .tdc(CDouble.toString(sdpV.i(i),1)+"%")
              .etr();
      i = util.maxI();
      smt.tr().tdl(labels.getString("Max"))
              .tdc(dates[i]+" "+times[i])
              .tdc(CDouble.toString(util.i(i),1)+"%")
              .tdc(CDouble.toString(sdpV.i(i),1)+"%")
              .etr();
      smt.done();
    }
    catch (SmartTextException ste)
    {
      // Text-building failures are rethrown as a logic exception carrying the method name.
      throw new CP2KLogicException("CF1001.text "+ste);
    }
    return st;
  }
}
