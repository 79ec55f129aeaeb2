package com.ibm.cpstools.zCP3000.CFPanel.Link;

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
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SortIndices;
import com.klg.jclass.chart.JCChart;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Queued requests graph (overall delayed requests to CF).
 * Class: Study / Link
 */

public class CFL007 extends GraphTextWObs {
	static final String copyright() { return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Vendor 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office."; }
	CConst cc;
	CF cf;
	String sysid, cfname;
	HEAD head;
	CPV areqv, reqv, queued, xcfv, changed;
	DecimalFormat df;
	String lpars[], dates[], times[], datesYear[];
	int nsamps, studyIntv, maxInterval;
	ChartAttributes ca;

	private String[] timestamps;
	private int maxRows;

	static public String toolTip = null;
	static public double minQueuedOps = 0.5;

	/**
	 * Basic constructor
	 * @param aObs - Model
	 * @param aObj - CConst
	 * @param graphName - graph id
	 */
	public CFL007(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
		this.cc = (CConst)aObj;
		Object graphParm[] = (Object[])cc.getGraphParm();
		this.cf = (CF) graphParm[0];
		this.sysid = ((SYS) graphParm[1]).getText("SYSID");
		this.cfname = cf.getText("CFNAME");
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.Link.CFLink");
	}

	public ChartAttributes getChartAttributes() {
		return ca;
	}
	/**
	 * Graph rendering implementation - builds the chart for the graph.
	 * Dataset: 1) PA valid
	 * 			2) CF is present
	 * */
	public JCChart chart() {
		Model m = model;
		// A CF no longer in the model is swapped for the result of findMyReplacement; a null
		// result, or an invalid PA, yields no chart.
		if (!cf.inModel()) cf = (CF)ud.findMyReplacement(cf);
		if (cf == null || !m.isPAValid()) return null;

		head = HEAD.createHEAD(m);
		timestamps = head.getSamps();

		studyIntv = head.getInt("SELINTVL");
		datesYear = head.getDatesForGraph(1);
		dates = head.getDatesForGraph(2);
		nsamps = cf.getNoSamples();
		// The table is capped at the smaller of the sample count and the SMTable size, e.g. 96
		// samples with size 10 gives 10 rows.
		maxRows = Math.min(nsamps, cc.getSMTableSize());

		ca = new ChartAttributes( cc.getLocale(),
				"com.ibm.cpstools.zCP3000.CFPanel.Link.CFL007.GRF");
		setChartDetails(ca, head.getText("ENT"), getChartID());
		ca.xLabels = times = head.getTimesForGraph();
		ca.legendLabels = new String[1];
		ca.legendLabels[0] = "Delayed";
		ca.dates = head.getChartAttributesDates();
		ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], sysid, cfname);
		// getCoreData must run before the next line, because it sets maxInterval.
		ca.dataView1 = getCoreData(cf.getNoSamples());
		// The y axis tops out at the queued value of the peak interval, so the study interval line
		// below reaches the top.
		ca.customYMaxRange = ca.dataView1[maxInterval][0];

    	// Add the study interval indicator in the graph, plotted up to the
    	// highest value for the y axis scale so it is fully visible.
		ca.intervalPlots = 1;
		ca.intervalXCoordinate = new float[1];
		ca.intervalXCoordinate[0] = studyIntv;
		ca.intervalYLower = new float[ca.intervalPlots];
		ca.intervalYLower[0] = 0;
		ca.intervalYUpper = new float[ca.intervalPlots];
		ca.intervalYUpper[0] = ca.customYMaxRange;

		/* build */
		return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
	}

	/**
	 * Load data from CF<br>
	 * @param nsamps
	 * @return dprimary[][] : delayed requests, n intervals
	 */
	private float[][] getCoreData(int nsamps) {
		// local
		CFE cfe;
		CPV ar, sqv, sstav;
		boolean isXCF, noData;

		noData = true;
		areqv = CPV.newCPV(cf);
		reqv = CPV.newCPV(cf);
		queued = CPV.newCPV(cf);
		xcfv = CPV.newCPV(cf);
		changed = CPV.newCPV(cf);
		for (Iterator<CFS> it = cf.getCFS().iterator(); it.hasNext();) {
			CFS cfs = it.next();
			// Structures whose name starts with IXC are counted as XCF traffic.
			isXCF = cfs.getText("STRNAME").startsWith("IXC");
			cfe = cfs.getCFE(sysid);
			// A structure with no CFE for this system contributes nothing.
			if (cfe == null)
				continue; // no structure in this lpar
			noData = false;
			ar = cfe.getVector("AREQV");
			// The total request rate sums the synchronous and asynchronous rates of every
			// structure, XCF included.
			reqv = reqv.add(cfe.getVector("SREQV"));
			reqv = reqv.add(ar);
			if (isXCF)
				xcfv.add(ar);
			else
				areqv = areqv.add(ar);
			sqv = cfe.getVector("SQV");
			sstav = cfe.getVector("SSTAV");
			queued = queued.add(sqv);
			changed = changed.add(sstav);
		}
		// Null means no structure has data for this system.
		if (noData)
			return null; // indicates no structures present for this lpar
		// Index of the interval with the most queued requests; text() reads it too.
		maxInterval = queued.maxI();
		// One series only: each row holds the queued value of one interval.
		float dprimary[][] = new float[nsamps][1];
		for (int i = 0; i < nsamps; i++)
			dprimary[i][0] = (float) queued.i(i);
		return dprimary;
	}

	/**
	 * Write the text parts for this graph.
	 * The time of the overall peak of queued ops (maxInterval) is made
	 * available to the text.
	 * Dataset: 1) Same conditions as when we got here for chart
	 * @return SmartText
	 */
	public SmartText text() {
		SmartText st = null;
		// chart() must have run first, since it sets head and maxInterval; only the first 16
		// characters of the timestamp are shown.
		String maxIntv = head.getSamps()[maxInterval].substring(0,16);
		try {
			st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.Link.CFL007.SMT");
			if (error == 1) {
				st
				.getSection("S99")
				.setIn("&SYSID.", sysid)
				.setIn("&CFNAME,",cfname)
				.write();
				return st;
			}
			// indexOf gives -1 when this system is not in the CF's SYSID list.
			int sysIndex = Arrays.asList(cf.getStringArray("SYSID")).indexOf(sysid);
			st
				.getSection("S1")
				.setIn("&SYSID.", sysid)
				.setIn("&CFNAME.", cfname)
				.setIn("&N.",   Link_Utilities.getLinkCount(cf, sysIndex))
				.setIn("&NSUBCHAN.",Link_Utilities.getSubChannels(cf, sysid))
				.setIn("&INTV.", maxIntv)
				.write();
			writeTheTable(st,1);
			st.getSection("S5").write();
			return st;
		}
		catch (SmartTextException ste) {
			throw new CP2KLogicException("CEC1002.text " + ste);
		}
	}

	/** getInterestingIntervals: the intervals with the most queued requests,
	 * in time order
	 *
	 * @param tableSize - number of worst intervals to consider
	 * @param includeStudyInterval - also add the study interval
	 * @return sorted list of interval indices
	 */
	private List<Integer> getInterestingIntervals(int tableSize, boolean includeStudyInterval)
	{

		// Reading from the end of sorted, i = 1 takes the last entry, so the highest queued values
		// come first.
		int[] sorted = SortIndices.getSorted(queued);
		List<Integer> list = new ArrayList<>(tableSize);
		// tableSize must not exceed nsamps, or the index goes negative; maxRows keeps it within
		// that bound.
		for (int i = 1; i <=  tableSize; i++) {
			// Intervals with no queued requests are dropped, so the list can be shorter than
			// tableSize.
			if (queued.i(sorted[nsamps - i]) > 0.0) {
				list.add(sorted[nsamps - i]);
			}
		}
		// The study interval is always shown, even when nothing was queued in it. For example, 7,
		// 2 and 9 plus study interval 4 sort to 2, 4, 7, 9.
		if (includeStudyInterval && !list.contains(studyIntv)) {
			list.add(studyIntv);
		}
		Collections.sort(list);
		return list;
	}

	/** writeTheTable: write the table part of this graph
	 * Dataset: 1) Same conditions as when we got here for chart
	 *
	 * @param st - SmartText instance
	 * @param tableNum - table position
	 */
	private void writeTheTable(SmartText st, int tableNum)
	throws SmartTextException
	{
		// If the peak queued value is under minQueuedOps (0.5 by default), a short note replaces
		// the table.
		if (queued.max() < minQueuedOps) {
			st
			.getSection("S2_LittleQueuing")
			.setIn("&MINQ.",CDouble.toString(minQueuedOps, 1))
			.write();
			return;
		}
		StringBuffer worstRows = new StringBuffer();
		worstRows.append(maxRows);
		// "worst" is added only when the table holds fewer rows than there are samples.
		if (maxRows < nsamps) {
			worstRows.append(" worst");
		}

		st
		.getSection("S2_SomeQueuing")
		.setIn("&TNUM.",tableNum)
		.setIn("&WORSTROWS.", worstRows.toString())
		.setIn("&MAXQ.",CDouble.toString(minQueuedOps, 1))
		.write();

		List<Integer> showTheseRows = getInterestingIntervals(maxRows, true);

		SMTable smt = new SMTable(st);
		smt.tr()
		.thc("Interval")
		.thc("Request Rate")
		.thc("%Async<br>(excluding XCF)")
		.thc("Delayed")
		.thc("Changed")
		.etr();
		double nonXcfAsync[] = areqv.sub(xcfv).asDoubleA();
		for (Integer i: showTheseRows) {
			// The study interval row is written with header cells so that it stands apart from the
			// td rows.
			if (i == studyIntv) {
				smt.tr()
				.thc(timestamps[i].substring(0, 16))
				.thr(CDouble.toString(reqv.i(i), 0))
				.thr(CPercent.toString(nonXcfAsync[i]/reqv.i(i), 1))
				.thr(CDouble.toString(queued.i(i), 1))
				.thr(CDouble.toString(changed.i(i), 1))
				.etr();
			}
			else {
				smt.tr()
				.tdc(timestamps[i].substring(0, 16))
				.tdr(CDouble.toString(reqv.i(i), 0))
				.tdr(CPercent.toString(nonXcfAsync[i]/reqv.i(i), 1))
				.tdr(CDouble.toString(queued.i(i), 1))
				.tdr(CDouble.toString(changed.i(i), 1)).etr();
			}
		}
		String caption =
			MessageFormat.format(labels.getString("TableCaptionCFL007"),
					tableNum,
					sysid,
					cfname);
		// The caption spans all five columns.
		smt.tr().thl(caption, 5).etr();
		smt.done();
	}

	/**
	 * Is this graph valid?
	 * @param aObs - Model
	 * @param aObj - CConst
	 * @param graphName - graph id - not used
	 * @return boolean -is valid.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CFE cfe;
		CConst cc = (CConst)aObj;
		Object graphParm[]= (Object[])cc.getGraphParm();
		CF cf = (CF) graphParm[0];
		String sysid = ((SYS) graphParm[1]).getText("SYSID");
		for (Iterator<CFS> it = cf.getCFS().iterator(); it.hasNext();) {
			CFS cfs = it.next();
			cfe = cfs.getCFE(sysid);
			if (cfe == null) continue;
			// The graph is valid as soon as any structure seen by this system has a positive SQV
			// maximum.
			if (cfe.getVector("SQV").max() > 0) return true;
		}
		// toolTip is static and is set only on the false path.
		toolTip = "No requests were delayed during any interval";
		return false;
	}

	/**
	 * LinkData: class used to summarize link data
	 */
	class LinkData {
		String strname;
		double sreqv, areqv, chngv, sqv;
		boolean isDuplexed;
		int n;
		public LinkData(String strname, double sreqv, double areqv, double chngv, double sqv) {
			n = 1;
			this.strname = strname;
			this.sreqv = sreqv;
			this.areqv = areqv;
			this.chngv = chngv;
			this.sqv = sqv;
		}
		public String getStrName() { return strname; }
		public double getSreqv() { return sreqv; }
		public double getAreqv() { return areqv; }
		public double getChngv() { return chngv; }
		public double getSqv() { return sqv;	}
		public void add(double sreqv, double areqv, double chngv, double sqv) {
			n++;
			this.sreqv += sreqv;
			this.areqv += areqv;
			this.chngv += chngv;
			this.sqv += sqv;
		}
	}
}
