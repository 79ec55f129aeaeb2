package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.CFPanel.CFUtilities;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Link configuration comparison - before and after the upgrade
 *
 */
public class CFL002 extends GraphTextWObs {

  static final String copyright() {
    return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
  }

  public static String toolTip = null;

  CConst cc;
  CECG cec;
  CF cf;
  SYS sys;
  JTable utilizationTable;
  JTable reqRateTable;
  JTable svcTimeTable;
  boolean isCFStillValid;
  boolean linktypeChange;
  boolean changeLinkType;
  boolean changeDistance;
  boolean changeLinkCount;
  int selectedInterval;
  String studyInterval;
  String msgline;
  String sysid;
  String[] linktype;
  String[] linkCount;
  String[] fcCount;
  HashMap<String, List<Object>> shrTable;
  Vector<Vector<String>> sharedChannel;
  DecimalFormat df;
  ChartAttributes ca;


  /**
   * CFL002 plot constructor
   * @param aObs         The observable to associate with this plot
   * @param aObj         The Configuration Const holding the graph parameters (see below)
   * @param graphName    The name of the key to use to find this plot in the graph table
   * 
   * <p>
   * The graph parameters are an object array: the CF object, the SYS object, the selected interval,
   * the link configuration data, the utilization, request rate and service time tables, the message
   * line and the shared channel table.
   * </p>
   */
  public CFL002(Model aObs, Object aObj, String graphName) {

    super(aObs, aObj, graphName);

    cc = (CConst) aObj;

    Object[] graphParm = (Object[]) cc.getGraphParm();
    cf  = (CF) graphParm[0];    // The CF object
    sys = (SYS) graphParm[1];   // The SYS object

    cec = (CECG) cf.getParent();

    labels  = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.Link.CFLink");
    numbers = RBMap.getRB("Numbers");

    HEAD head = HEAD.createHEAD(cc.getModel());

    studyInterval = null;
    if (cc.getModel().isCPValid()) {
      selectedInterval = 0;
      // In CP mode the plot always describes the first projected date, and the interval index is
      // fixed at 0.
      studyInterval = head.getProjDatesForGraph()[0];
    }
    else {
      // Outside CP mode the interval index from graphParm[2] indexes both the date array and the
      // time array, so it must be in range for both.
      selectedInterval = ((Integer) graphParm[2]).intValue();
      studyInterval = head.getDatesForGraph(4)[selectedInterval] + " " + head.getTimesForGraph()[selectedInterval];
    }

    String[][] configInfo = (String[][]) graphParm[3];   // The link configuration data
    // Each configInfo row is indexed 0 = Current and 1 = New. Row 1 (distance) is only read below,
    // for the change test.
    fcCount   = configInfo[0];
    linktype  = configInfo[2];
    linkCount = configInfo[3];

    utilizationTable = (JTable) graphParm[4];  // utilization rate table
    reqRateTable     = (JTable) graphParm[5];  // Request Rate table
    svcTimeTable     = (JTable) graphParm[6];  // Average Service Time table
    msgline          = graphParm[7].toString();

    try {
      shrTable   = (HashMap) graphParm[8]; // Shared Channel table
    } catch (NullPointerException e) {
    }

    // A change can only exist when both Current and New are supplied. With two entries it stays
    // true only if the type, distance or count differs. For example, the same type and distance
    // with counts "2" and "4" is a change.
    linktypeChange = (fcCount.length == 2);
    if (linktypeChange) {
      changeLinkType  = !(linktype[0].equals(linktype[1]));
      changeDistance  = !(configInfo[1][0].equals(configInfo[1][1])); // distance
      changeLinkCount = !(linkCount[0].equals(linkCount[1])); // link count check
      linktypeChange = (changeLinkType | changeDistance | changeLinkCount);
    }

    sysid  = sys.getText("SYSID");

  }

  /**
   * Get the chart attributes
   * 
   * @return the chart attributes or null
   */
  @Override
  public ChartAttributes getChartAttributes() {
    return ca;
  }

  /**
   * Create a chart
   * 
   * @return a blank chart or null
   */
  @Override
  public JCChart chart() {

    Model m = model;

    //-------------- valid data check ------------------------------
    //Special Case for changing CF Level. Check for a valid CF in the new model. If not then return no chart
    if (!m.isCPValid()) {
      // This plot is text only. There is no chart outside CP mode or when the CF is no longer
      // valid in the model, and otherwise a blank chart is returned.
      return null;
    }
    if (!CFUtilities.isCFStillValid(m, cc, cf)) {
      return null;
    }
    // end valid data check

    // create the chart
    return GraphUtil.blankChart();

  }

  /**
   * Create structured text for this miner
   * @return The Smart Text
   */
  public SmartText text() {

    SmartText st = null;
    df = new DecimalFormat("##0.0");

    try {
      st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.Link.CFL002.SMT");
      // data changes

      if (!linktypeChange) { // ************** NO CHANGE ****************
        // With no change, only the current link type is reported.
        st.getSection("S1NoChange")
        .setIn("&TYPE.", linktype[0])
        .write();
        return st;

      }
      else {    // ***************** CHANGE *******************

        st.getSection("S1");
        st.setIn("&CF.", cf.getText("CFNAME"));
        st.setIn("&SYS.", sysid);
        st.setIn("&TYPE.", linktype[0]);
        st.setIn("&NEWTYPE.", linktype[1]);
        // The "logical and " wording appears only when the link counts differ, e.g. "2" versus
        // "4".
        st.setIn("&LOGICALAND.", (linkCount[0].equals(linkCount[1])) ? "" : "logical and ");
        st.write();

        SMTable smt = null;
        // The table width of 75 matches the three column widths: 5 + 35 + 35.
        smt = new SMTable(st, 75);
        smt.thead()
        .thc(5, labels.getString("Configuration"))
        .thc(35, labels.getString("Chpids"))
        .thc(35, labels.getString("FeatureCodes"))
        .ethead();

        // Counts are parsed to int so showNumber can format them. If a count is not numeric, the
        // raw strings are shown instead.
        try {
          smt.tr()
          .tdc(labels.getString("Current"))
          .tdc(showNumber(Integer.valueOf(linkCount[0]).intValue())+ " "+ linktype[0])
          .tdc(showNumber(Integer.valueOf(fcCount[0]).intValue())+ " "+ linktype[0])
          .etr();
          
          smt.tr()
          .tdc(labels.getString("New"))
          .tdc(showNumber(Integer.valueOf(linkCount[1]).intValue())+ " "+ linktype[1])
          .tdc(showNumber(Integer.valueOf(fcCount[1]).intValue())+ " "+ linktype[1])
          .etr();
          
        } catch (NumberFormatException e) {
          
          // **Failsafe** - counts are not numeric, show them as entered
          smt.tr()
          .tdc(labels.getString("Current"))
          .tdc(linkCount[0]+ " "+ linktype[0])
          .tdc(fcCount[0]+ " "+ linktype[0])
          .etr();
          
          smt.tr()
          .tdc(labels.getString("New"))
          .tdc(linkCount[1]+ " "+ linktype[1])
          .tdc(fcCount[1]+ " "+ linktype[1])
          .etr();

        }
        
        smt.done();        

        st.getSection("S2").write();

        st.getSection("S3").write();

        return st;
      }
    } catch (SmartTextException ste) {
      // SmartText failures surface as CP2KLogicException, with the cause text appended.
      throw new CP2KLogicException("CFL002.text " + ste);
    }
  }


  /**
   * Is this plot valid for the input and configuration.
   * @param aObs     The observable which will provide the data for the plot.
   * @param aObj     An object which will provide additional context to the plot.
   * @param graphName The name given to the type of plot (miner, ppfactor,...) this is used to
   *                            create a bundle name which in turn is used to look up chart color.
   * @return The valid status of the plot
   */
  public static boolean isValid(Model aObs, Object aObj, String graphName) {

    CConst cc = (CConst) aObj;

    Object[] parm = (Object[]) cc.getGraphParm();
    String[][] configInfo = (String[][]) parm[3];
    // configInfo[0] = feature code count, [1] = link distance, [2] = link type, [3] = link count
    // each indexed by 0=Current/1=New
    toolTip = "Enabled when upgrading link to InfinBand";

    // Without a New entry there is nothing to compare, so the plot is disabled.
    if (configInfo[0].length < 2) {
      return false;
    }
    else {
      // A type counts as InfiniBand if it starts with "IFB" or "InfiniBand". The plot is valid
      // only when New is InfiniBand and Current is not.
      boolean toIFB = configInfo[2][1].startsWith("IFB");
      toIFB |= configInfo[2][1].startsWith("InfiniBand"); // If started with "IFB" then InfiniBand
      boolean fromIFB = configInfo[2][0].startsWith("IFB");
      fromIFB |= configInfo[2][0].startsWith("InfiniBand");

      return (toIFB & (!(fromIFB)));
    }
  }

}
