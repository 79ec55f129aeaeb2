package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CFloat;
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
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * CF Path Busy - This plot shows per interval the request rate, queued and changed requests and the
 * path busy occurrences for a system and CF.  This plot is available in PA mode only.
 */
public class CFL004 extends GraphTextWObs {
  private CConst cc;
  private CF cf;
  private String sysid;
  private String cfname;
  private HEAD head;
  private  String[] sysids;
  private int intv;
  private ChartAttributes ca;

  static final String copyright() {
	    return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	  }

  public static String toolTip = null;

  /**
   * CF Path Busy plot constructor
   * @param aObs         The observable to associate with this plot
   * @param aObj         The Configuration Const holding the graph parameters (see below)
   * @param graphName    The name of the key to use to find this plot in the graph table
   * <p>
   * The graph parameters are an object array. The first object should be the CF object and the
   * second object should be the SYS object.
   * </p>
   */
  public CFL004(Model aObs, Object aObj, String graphName) {

    super(aObs, aObj, graphName);

    cc = (CConst) aObj;

    Object[] graphParm = (Object[]) cc.getGraphParm();

    cf = (CF) graphParm[0];
    sysid = ((SYS)graphParm[1]).getText("SYSID");
    cfname = cf.getText("CFNAME");
    labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.Link.CFLink");
    sysids = cf.getStringArray("SYSID");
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
   * @return the chart or null
   */
  @Override
  public JCChart chart() {


    Model m = model;

    // -------------- valid data check ------------------------------
    if (!m.isPAValid()) {
        return null;
    }
    // Special Case for matching CF (sysplex) in the new model. Change CF to match and continue.
    if (!cf.inModel()) {

      // If the CF is not in the current model, its match is used instead. A null result means
      // there is no match and no chart.
      cf = (CF) ud.findMyReplacement(cf);
    }
    if (cf == null) {
      return null;
    }
    sysids = cf.getStringArray("SYSID");
    cfname = cf.getText("CFNAME");
    //--------------- end valid data check -------------------------

    try {
      head  = HEAD.createHEAD(cc.getModel());

      this.ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.Link.CFL004.GRF");
      setChartDetails(ca, head.getText("ENT"), getChartID());

      // SELINTVL is the highlighted interval. It sets the x position of the vertical marker in the
      // chart and selects the bolded row in text().
      intv = head.getInt("SELINTVL");
      ca.xLabels = head.getTimesForGraph();

      ca.legendLabels =new String[4];
      ca.legendLabels[0] = labels.getString("ReqRate");
      ca.legendLabels[1] = labels.getString("Queued");
      ca.legendLabels[2] = labels.getString("Changed");
      ca.legendLabels[3] = labels.getString("PathBusy");
      ca.dates = head.getChartAttributesDates();
      Object[] args = new Object[] {sysid, cfname};
      ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], args);

      // There is one row per sample, and the four columns follow the legend order: requests,
      // queued, changed, path busy.
      ca.dataView1 = new float[cf.getNoSamples()][4];

      // the CF path busy vectors are numbered by the 1-based position of the system
      int xsys = 1+ Arrays.asList(sysids).indexOf(sysid);

      // The request rate sums the SREQV and AREQV vectors over every structure that has an entry
      // for this system. Structures without one add nothing.
      CPV requests = CPV.newCPV(cf);
      for(CFS cfs: cf.getCFS()) {
        CFE cfe = cfs.getCFE(sysid);
        if(cfe != null) {
          requests = requests.add(cfe.getVector("SREQV").add(cfe.getVector("AREQV")));
        }
      }

      CPV[] results = getChangedOps(sysid);
      CPV queued = results[0];
      CPV chng = results[1];
      // Only the path busy vector is divided by the CF duration. Queued and changed are used as
      // summed.
      CPV fpbc = cf.getVector("FPBCV" + xsys).divZ(cf.getDuration());
      for(int i=0; i<ca.dataView1.length; i++) {
        ca.dataView1[i][0] = (float)requests.i(i);
        ca.dataView1[i][1] = (float)queued.i(i);
        ca.dataView1[i][2] = (float)chng.i(i);
        ca.dataView1[i][3] = (float)fpbc.i(i);
      }

      // The y axis tops out at the rounded peak request rate, and the interval marker spans from 0
      // to that value.
      ca.customYMaxRange = Math.round(requests.max());


      ChartAttributes ca1 = this.ca;
      // A single vertical marker is drawn, at the selected interval.
      this.ca.intervalPlots = 1;
      ca1.intervalXCoordinate = new float[1];
      ca1.intervalXCoordinate[0] = intv;

      ca1.intervalYLower = new float[ca1.intervalPlots];
      ca1.intervalYLower[0] = (float) 0.0;

      ca1.intervalYUpper = new float[ca1.intervalPlots];
      ca1.intervalYUpper[0] = ca1.customYMaxRange;

      return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
    } catch(Exception e) {
      ca = null;
      return null;
    }
  }

  /**
   * Returns {queued (SQV), changed (SSTAV)}, each summed over the structures that have an entry
   * for sysid. When no structure has one, both stay as the vectors from CPV.newCPV.
   */
  private CPV[] getChangedOps(String sysid){
    CPV qd = CPV.newCPV(cf);
    CPV chng = CPV.newCPV(cf);
    for(CFS cfs: cf.getCFS()) {
      CFE cfe = cfs.getCFE(sysid);
      if(cfe != null) {
        qd = qd.add(cfe.getVector("SQV"));
        chng = chng.add(cfe.getVector("SSTAV"));
      }
    }
    CPV[] results ={ qd, chng };
    return results;
  }

  /**
   * Create structured text for this miner
   * @return The Smart Text
   */
  public SmartText text() {


    SmartText st = null;

    try {
      st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.Link.CFL004.SMT");
      if (error == 1 || ca == null || cf == null) {
        st.getSection("S99")
        .setIn("&SYSID.", sysid)
        .setIn("&CFNAME,", cfname)
        .write();
        return st;
      } else {
        // head and intv are assigned only in chart(); without a built chart the S99 section is
        // written instead. Each sample string must be at least 16 characters long.
        String maxIntv = head.getSamps()[intv].substring(0,16);
        String[] sampDates = head.getSamps();



        // This index is 0-based, unlike the 1-based number used to pick the FPBCV vector.
        int sysIndex = Arrays.asList(sysids).indexOf(sysid);

        st.getSection("S1")
        .setIn("&TITLE.", ca.chartTitle[0])
        .setIn("&SYSID.", sysid)
        .setIn("&HPTSID.", cf.getText("HPTSID"))
        .setIn("&CFNAME.", cfname)
        .setIn("&N.", Link_Utilities.getLinkCount(cf, sysIndex))
        .setIn("&NSUBCHAN.", Link_Utilities.getSubChannels(cf, sysid))
        .setIn("&INTV.", maxIntv)
        .write();

        SMTable smt = new SMTable(st);
        smt
        .tr()
        .thcsr("",2)
        .thcsr(labels.getString("ReqRate"),2)
        .thc(labels.getString("Queued"),2)
        .thc(labels.getString("Changed"),2)
        .thc(labels.getString("PathBusy"),2)
        .etr()
        .tr()
        .thc("Requests").thc("%")
        .thc("Requests").thc("%")
        .thc("Occurrences").thc("% Of requests")
        .etr();

        // Each percentage divides that column by the request rate in column 0. For example, 5
        // queued out of 50 requests is 10%.
        for(int i=0; i<ca.dataView1.length; i++) {
          smt.tr()
          .tdc(boldIt(sampDates[i].substring(0,16), i))

          .tdr(boldIt(CFloat.toString(ca.dataView1[i][0],1), i))
          .tdr(boldIt(CFloat.toString(ca.dataView1[i][1],1), i))
          .tdr(boldIt(CPercent.toString(ca.dataView1[i][1]/ca.dataView1[i][0],1), i))
          .tdr(boldIt(CFloat.toString(ca.dataView1[i][2],1), i))
          .tdr(boldIt(CPercent.toString(ca.dataView1[i][2]/ca.dataView1[i][0],1), i))
          .tdr(boldIt(CFloat.toString(ca.dataView1[i][3],1), i))
          .tdr(boldIt(CPercent.toString(ca.dataView1[i][3]/ca.dataView1[i][0],1), i))

          .etr();

        }

        smt.done();

        st.getSection("S1T")
        .setIn("&REQRATE.", labels.getString("ReqRate"))
        .setIn("&QUEUED.", labels.getString("Queued"))
        .setIn("&CHNGD.", labels.getString("Changed"))
        .setIn("&PBSY.", labels.getString("PathBusy"))
        .write();
      }
      return st;
    } catch (SmartTextException ste) {
      throw new CP2KLogicException("CEC1002.text " + ste);
    }
  }



  private String boldIt(String graphValue, int i) {
    // Only the row of the selected interval is wrapped in <strong>.
    boolean bolded = i == intv;
    StringBuffer tableValue = new StringBuffer(bolded?"<strong>":"");
    tableValue.append(graphValue);
    tableValue.append(bolded?"</strong>":"");
    return tableValue.toString();
  }

  /**
   * Is this plot valid for the input and configuration. Mode must be PA
   * @param aObs     The observable which will provide the data for the plot.
   * @param aObj     An object which will provide additional context to the plot. Its graph parameters hold
   *                object[0], the cf containing the link (a CF object)
   *                object[1], the sys containing the link (a SYS object)
   * @param graphName The name given to the type of plot (miner, ppfactor,...) this is used to
   *                            create a bundle name which in turn is used to look up chart color.
   * @return The valid status of the plot
   */
  public static boolean isValid(Model aObs, Object aObj, String graphName) {

    CConst cc = (CConst) aObj;

    if (!cc.getModel().isPAValid()) {
        toolTip = "Valid only in PA mode.";
        return false; // Only valid in PA mode
    } else {
      Object[] graphParm = (Object[]) cc.getGraphParm();

      // check that there are paths busy
      CF cf = (CF) graphParm[0];
      // every source must be at level 06/05/13 or later
      HEAD head  = HEAD.createHEAD(cc.getModel());
      // A single source older than 06/05/13 disables the plot.
      for(String sourceLvl: head.getStringArray("SOURCE")) {
        if(!sourceEqualOrLater(sourceLvl, "06/05/13")) {
           toolTip = "Invalid for source level before CP3KEXTR06/05/13";
           return false;
        }
      }

      String sysid = ((SYS) graphParm[1]).getText("SYSID");
      int xsys = 1+ Arrays.asList(cf.getStringArray("SYSID")).indexOf(sysid);
      // Validity uses the raw path busy counts. Any nonzero interval is enough to enable the plot.
      CPV fpbc = cf.getVector("FPBCV" + xsys );
      if(fpbc.max() == 0d) {
        toolTip = "No Path Busy condition for " + cf.getText("CFNAME") + "-" + sysid + " in any interval.";
        return false;
      } else {
        return true;
      }
    }

  }

  /**
   * Compares two-digit strings by year, then month, then day. The cutoff is mm/dd/yy, and the
   * source must be exactly 16 characters with month at 8-9, day at 11-12 and year at 14-15. Any
   * other length counts as earlier. For example, a source dated 07/01/13 against 06/05/13 has the
   * same year and a later month, so it passes. Years compare as text, so "99" sorts after "13".
   */
  private static boolean  sourceEqualOrLater(String source, String date) {
    String cmm = date.substring(0, 2);
    String cyy = date.substring(6, 8);
    String cdd = date.substring(3, 5);
    // source carries its date as mm/dd/yy in positions 8-15
    if(source.length() != 16) return false;
    String yy = source.substring(14, 16);
    String mm = source.substring(8, 10);
    String dd = source.substring(11, 13);

    if(yy.compareTo(cyy) < 0) return false;
    if(yy.compareTo(cyy) == 0 && mm.compareTo(cmm) < 0) return false;
    if(yy.compareTo(cyy) == 0 && mm.compareTo(cmm) == 0 && dd.compareTo(cdd) < 0) return false;
    return true;
  }


  /**
   * Accumulates request and queue values for one structure name. n starts at 1 for the constructor
   * values and grows by one with each add.
   */
  class LinkData {
    String strname;
    double sreqv, areqv, chngv, sqv;
    boolean isDuplexed;
    int n=1;
    public LinkData(String strname, double sreqv, double areqv, double chngv, double sqv){
      this.strname = strname;
      this.sreqv = sreqv;
      this.areqv = areqv;
      this.chngv = chngv;
      this.sqv   = sqv;
    }
    public String getStrName(){return strname;}
    public double getSreqv(){return sreqv;}
    public double getAreqv(){return areqv;}
    public double getChngv(){return chngv;}
    public double getSqv(){return sqv;}

    public void add(double sreqv, double areqv, double chngv, double sqv){
      n++;
      this.sreqv += sreqv;
      this.areqv += areqv;
      this.chngv += chngv;
      this.sqv   += sqv;
    }
  }

}
