package com.ibm.cpstools.zCP3000.CFPanel.Structure;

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
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.Utils;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;

/**
 * This class produces a smart chart.
 * X axis is the interval.
 * Y axis is average sync/async service time for the structure.
 * <p>
 */
public class STR1019
extends GraphTextWObs
{
    private CConst cc;
    private HEAD head;
    private CF cf;
    private CFS selectedCfs;
    private int intv;
    private int nsamps;
    private int maxRows;
    private int startRow;
    private int endRow;
    private String strname;
    private String hptsid;
    private ChartAttributes ca;

	private CPV sreq;
	private CPV areq;


	static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office."; }


	public static String toolTip = null;

	/**
	 * Determines whether this chart can be shown. The chart needs both
	 * synchronous and asynchronous requests; otherwise toolTip is set
	 * to a message explaining why.
	 * 
	 * @param aObs model.
	 * @param aObj Constant object.
	 * @param graphName - e.g. SYG1000
	 * @return true means this object is OK.
	 */
	public static boolean isValid(Model aObs,
			Object aObj,
			String graphName)
	{
		// Each check sets its own class's toolTip, so this method overwrites toolTip after both
		// calls.
		boolean noSREQ = ! STR1012.isValid(aObs, aObj, graphName);
		boolean noAREQ = ! STR1013.isValid(aObs, aObj, graphName);
		// The chart needs both kinds of request, so missing either one makes it invalid.
		boolean isOK = ! (noSREQ | noAREQ);
		// toolTip is static and shared by every instance. It is set on every call, including when
		// the result is true.
		toolTip = noSREQ & noAREQ ? "There were no requests to this structure."
				: noSREQ ? "No synchronous requests. Please view STR1013 instead."
						: "No asynchronous requests. Please view STR1012 instead.";
		return isOK;
	}

	/***********************************************************************
	 * Constructor.
	 * 
	 * @param aObs data model
	 * @param aObj CConst Object
	 * @param graphName XYR1007, XYR1008 etc.
	 */
	public STR1019(Model aObs,
				Object aObj,
				String graphName)
	{
		super(aObs, aObj, graphName);
		// The graph parameter must be an Object[] with the CF at index 0 and the selected CFS at
		// index 1.
		cc = (CConst) aObj;
		cf = (CF) ((Object[]) cc.getGraphParm())[0];
		hptsid = cf.getText("HPTSID");
		selectedCfs = (CFS)((Object[])cc.getGraphParm())[1];
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
	}


	/**
	 * @return the chart attributes built by chart().
	 */
	public ChartAttributes getChartAttributes()
	{
		return ca;
	}

	/**********************************************************************
	 * Construct the chart object. This method can access the model.
	 * @return the chart to be placed between the directives.
	 */
	public JCChart chart()
	{
		Model m = model;

		if (! m.isValid()) { return null; }

		// A CF no longer in the model is swapped for its replacement. If none is found, no chart
		// is drawn.
		if(!cf.inModel())
			cf = (CF)ud.findMyReplacement(cf);
		// No replacement found.
		if (cf == null)
			return null;

		// text() reads head, intv, nsamps, strname and ca, so chart() must run before text().
		head = HEAD.createHEAD(m);
		nsamps = head.getNoSamps();
		intv = head.getInterval();

		// Limit the table rows to the SMTable size.
		maxRows = Math.min(cc.getSMTableSize(), nsamps);
		startRow = Utils.getSMTableStartRow(nsamps, maxRows, intv);
		endRow = Utils.getSMTableEndRow(nsamps, maxRows, intv);
		
		strname = selectedCfs.getText("STRNAME");
		CFS cfs = cf.getCFS(strname);

		// Average the service times for the structure.
		CPV overallSsrv = CPV.newCPV(cf);
		CPV ssrv = CPV.newCPV(cf);
		sreq = CPV.newCPV(cf);
		CPV asrv = CPV.newCPV(cf);
		areq = CPV.newCPV(cf);

		for(CFE cfe : cfs.getCFE())
		{
			CPV ssrvv = cfe.getVector("SSRVV");
			CPV sreqv = cfe.getVector("SREQV");
			CPV asrvv = cfe.getVector("ASRVV");
			CPV areqv = cfe.getVector("AREQV");

			ssrv = ssrv.add(ssrvv.mult(sreqv));
			sreq = sreq.add(sreqv);

			asrv = asrv.add(asrvv.mult(areqv));
			areq = areq.add(areqv);

		}

		ssrv = ssrv.divZ(sreq);
		asrv = asrv.divZ(areq);

		// sreq * ssrv recovers the total sync time, so this is the request-weighted mean over both
		// kinds. Example: 400 sync at 17.5 and 100 async at 50 give (7000 + 5000) / 500 = 24.
		overallSsrv= sreq.mult(ssrv);
		overallSsrv= overallSsrv.add(areq.mult(asrv));
		overallSsrv= overallSsrv.divZ(sreq.add(areq));

		this.ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.Structure.STR1019.GRF");
		ca.dates = head.getChartAttributesDates();
		ca.xLabels = head.getTimesForGraph();

		// The column order 0 = sync, 1 = async, 2 = weighted must match dataView1 and the table in
		// text().
		ca.legendLabels = new String[3];
		ca.legendLabels[0] = labels.getString("Sync");
		ca.legendLabels[1] = labels.getString("Async");
		ca.legendLabels[2] = labels.getString("WeightedAvg");

		ca.dataView1 = new float[ca.xLabels.length][ca.legendLabels.length];

		// Put data in the array.
		for (int k = 0; k < ca.xLabels.length; k++)
		{
			ca.dataView1[k][0] = (float) ssrv.i(k);
			ca.dataView1[k][1] = (float) asrv.i(k);
			ca.dataView1[k][2] = (float) overallSsrv.i(k);
		}

		setChartDetails(ca,
				head.getText("ENT"),
				getChartID());

        Object[] args = { selectedCfs.getText("STRNAME") };
        // The title pattern takes the structure name as {0}.
        ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], args);

		// A weighted mean never exceeds the larger of its two inputs, so 10% above the higher
		// sync/async peak also bounds the weighted line.
		ca.customYMaxRange = (float) (Math.max(ssrv.max(), asrv.max()) * 1.1);
		
		// Intervals
		ca.intervalPlots = 1;
		ca.intervalXCoordinate = new float[ca.intervalPlots];
		ca.intervalXCoordinate[0] = intv;
		ca.intervalYLower = new float[ca.intervalPlots];
		ca.intervalYLower[0] = (float) 0;
		ca.intervalYUpper = new float[ca.intervalPlots];
		ca.intervalYUpper[0] = ca.customYMaxRange;

		return CPSGraphFactory.getJCChart(ca.init(),
				getGraphWindowSize());
	}


	/**********************************************************************
	 * Construct the SmartText object for this smarttext.
	 * @return the text
	 */
	public SmartText text()
	{
		SmartText        st = null;           // Smart text object.
		SMTable          smt;
		String [] sampDates = head.getSamps();

		try
		{
			st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zCP3000.CFPanel.Structure.STR1019.SMT");

			st.getSection("S1");
			st.setIn("&GRAFNAME.", "STR1019"); // Used in hidden comment for parsing.
			st.setIn("&TITLE.", ca.chartTitle[0]);
			st.setIn("&CFNAME.", cf.getText("CFNAME"));
			st.setIn("&STRNAME.", strname);
			st.write();

			st.getSection("S2").setIn("&TABLEN.", MessageFormat.format(labels.getString("TableN"),"1")).setIn("&HPTSID.", hptsid).write();
			createLinkTable(st).done();

			// Table dumping the average sync/async service times for the structure and accompanying data.
			String sampdate = head.getSamps()[intv];
			// A different section is used when rows were cut down to maxRows.
			st.getSection(maxRows<nsamps?"S3limited":"S3allIntervals").
			setIn("&TABLEN.", MessageFormat.format(labels.getString("TableN"),"2")).
			setIn("&INTV.",sampdate.substring(0,16)).setIn("&MAXROWS.", maxRows).write();

			smt = new SMTable(st) ;

			StringBuffer svcTime = new StringBuffer(labels.getString("SvcTime"));
			svcTime.append(" (&#181;)");

			String title = MessageFormat.format(labels.getString("TableN"),"2")+". "+svcTime.toString();
			// The title spans 8 columns: Interval 1 + Sync 2 + Async 2 + Weighted 3.
			smt.tr().thc(title, 8).etr();

			// Interval spans both header rows, so the second header row has only the 7 remaining
			// cells.
			smt.tr().thcsr(labels.getString("Interval"), 2);
			smt.thc(ca.legendLabels[0], 2);
			smt.thc(ca.legendLabels[1], 2);
			smt.thc(ca.legendLabels[2], 3);
			smt.etr().tr();

			String requests = labels.getString("Requests");
			smt.thc(requests).thc(svcTime.toString());
			smt.thc(requests).thc(svcTime.toString());
			smt.thc("%"+labels.getString("Sreqv")).thc(requests).thc(svcTime.toString());
			smt.etr();

			// Rows index dataView1 by sample, so endRow must not exceed ca.xLabels.length. The
			// selected interval is bolded from its first cell to its last.
			for (int i = startRow; i < endRow; i++)
				smt.tr().
					tdl((i==intv?"<strong>":"")+sampDates[i].substring(0,16)).//Interval.
					tdr(CDouble.toString(sreq.i(i),1)).tdr(CDouble.toString(ca.dataView1[i][0],1)).//Sync.
					tdr(CDouble.toString(areq.i(i),1)).tdr(CDouble.toString(ca.dataView1[i][1],1)).//Async.
					tdc(CPercent.toString((sreq.i(i)+areq.i(i))==0?0:(sreq.i(i))/(sreq.i(i)+areq.i(i)),2)). //ReqRate%.
					tdr(CDouble.toString(sreq.i(i)+areq.i(i),1)).tdr(CDouble.toString(ca.dataView1[i][2],1)+(i==intv?"</strong>":"")).
					etr();
			smt.done() ;
		}
		catch(SmartTextException ste)
		{
			// NOI18N
			throw new CP2KLogicException("STR1019.SMT "+ste);
		}

		return st;
	}

	/**
	 * Create and fill in the link table for the systems connected to the CF.
	 * @param st the smart text the table is written to
	 * @return the link table
	 */
	public SMTable createLinkTable(SmartText st)
	{
		SMTable smt = new SMTable(st, 50);

		String title = MessageFormat.format(labels.getString("TableN"),"1")+". "+
		labels.getString("chartTitle2")+" "+
				labels.getString("Links");

		smt.tr().thc(title, 4).etr();

		smt.tr().thc(labels.getString("sysid"))
		.thc(labels.getString("Type"))
		.thc(labels.getString("SubChannel"))
		.thc(labels.getString("Utilization")).etr();

		// Systems that cannot be resolved in the sysplex config get no row.
		String [] syslist = cf.getStringArray("SYSID");
		for (String sysid : syslist)
		{
			SYS sys = SysplexConfig.findSYS(cc, sysid, hptsid);

			if (sys == null) continue;

			CFConnection cx = new CFConnection(cf, sys, cc);
			// The link type is taken from the first CHPID only.
			smt.tr()
			.tdc(sysid)
			.tdc(cx.getChpid(0).getLinkType())
			.tdr(cx.getSubChannelCount())
			.tdc(CPercent.toString(cx.getLinkUtilization(), 1))
			.etr();
		}
		return smt;
	}
};
