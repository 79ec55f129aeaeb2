/*
 * Builds a chart and a report for one coupling facility. They show, for each interval, the range
 * of synchronous service time across its busiest or user-selected structures, plus tables of
 * request rates and of intervals whose highest service time reaches a percentile. The constructor
 * reads the facility and an optional structure list from the graph parameter array. chart() picks
 * up to MAX_TBLCOL structures by request rate through findBusiest, has findIntvHighsLows build
 * per-structure high, low and summed-request vectors, and reduces those to one band per interval.
 * The normal path of text() reads state that only chart() sets (ca, the SSRV maps, allStrHighSsrv,
 * lowSreq, intv, sysidNames), so chart() must run first.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CP2KLogicException;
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
import com.ibm.cpstools.zCP3000.graph.GraphMode;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SortIndices;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CF1023 extends GraphTextWObs {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	CConst cc;
	CF cf;
	HEAD head;
	ChartAttributes ca;
	CPV[] reqRate;
	List<String> sysidNames;
	double[] theRest;
	double[] busiestSreq;
	/**
	 * Per-interval highest SSRV among the graphed structures, filled by chart(); it stays 0 in
	 * intervals where no graphed structure had requests.
	 */
	double[] allStrHighSsrv;
	private Object[] graphParms;
	private String cfname;
	private String hptsid;
	private int nsamps;
	private String[] timestamps;
	protected boolean db2Only;
	protected boolean onlySelected;			// if false, just the busiest structures
	private List<String> busiestStructures;
	/**
	 * Keyed by structure name and rebuilt by findIntvHighsLows for the structures in
	 * busiestStructures only.
	 */
	private HashMap<String, CPV> highSsrv, lowSsrv, sreq;
	private List<String> selectedStructures;
	/**
	 * Candidates from the last findBusiest call whose computed rate was zero, meaning none of
	 * their systems peaked above MIN_SREQ; it is reset on every call.
	 */
	private ArrayList<String> lowSreq;
	/**
	 * Index of the study interval from the facility; it indexes timestamps and the per-sample
	 * vectors.
	 */
	private int intv;

	/**
	 * A system's request rate must be strictly greater than this to count, both per interval and
	 * as a peak in isValid and findBusiest.
	 */
	public static double MIN_SREQ = 25;
	/**
	 * Caps the structures graphed and the structure columns in both tables.
	 */
	public static int MAX_TBLCOL = 6;
	public static int PCTILE = 95;

	/**
	 * Static, so it is shared by all instances; isValid sets it to the low-rate explanation before
	 * scanning, whatever the outcome.
	 */
	public static String toolTip;

	/**
	 * Element 0 of the graph parameters is the facility and element 6 an optional list of
	 * structure names; a null list means busiest-structures mode.
	 */
	public CF1023(Model obs, Object obj, String graphName) {
		super(obs, obj, graphName);
		cc = (CConst)obj;
		graphParms = (Object[])cc.getGraphParm();
		if (graphParms[6] != null)
			this.selectedStructures = (ArrayList<String>) graphParms[6];
		this.onlySelected = this.selectedStructures != null;
		cf = (CF)graphParms[0];
		this.labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
		cfname = cf.getText("CFNAME");
		hptsid = cf.getText("HPTSID");
		this.timestamps = new String[cf.getNoSamples()];
		head = HEAD.createHEAD(model);
		// Each timestamp joins the sample's graph date and time with one space; the head arrays
		// are assumed to hold at least getNoSamples entries.
		for (int i = 0; i < timestamps.length; i++)
			this.timestamps[i] = head.getDatesForGraph(1)[i] + " "  +
				head.getTimesForGraph()[i]; 
	}
	
	/**
	 * Returns true as soon as any system's peak SREQV exceeds MIN_SREQ, checking the selected
	 * structures' systems or else every system of the facility; for example, peaks of 10 and 30
	 * with MIN_SREQ 25 give true.
	 */
	public static boolean isValid(Model obs, Object obj, String graphName) {
		CConst cc = (CConst)obj;
		Object[] parm = (Object[]) cc.getGraphParm();
		CF cf = (CF) parm[0];
		@SuppressWarnings("unchecked")
		ArrayList<String> list = (ArrayList<String>) parm[6];
		if (list != null) {
			toolTip = "Request rate for selected structures is too low to graph the synchronous service time.";
			for (String strname : list) {
				CFS cfs = cf.getCFS(strname);
				for (CFE cfe : cfs.getCFE())
					if (cfe.getVector("SREQV").max() > MIN_SREQ ) {
						return true;			// eurika!
				}
			}
		} else {
			toolTip = "Request rate is too low to graph the synchronous service time.";
			for (CFE cfe : cf.getCFE())
				if (cfe.getVector("SREQV").max() > MIN_SREQ )
					return true;				// eurika!
		}
		return false;
	}
	
	@Override
	public ChartAttributes getChartAttributes() {
		return ca;
	}

	@Override
	@SuppressWarnings("unchecked")
	public JCChart chart() {
		GraphMode gm = new GraphMode(true, false, true, false);
		Model m = model;
		// A facility no longer in the model is swapped for its replacement; if the lookup gives
		// null, chart() returns null.
		if (!cf.inModel()) {
			cf = (CF) this.ud.findMyReplacement(cf);
		}
		if (cf != null && gm.isModeValid(m)) {
			gm.setMode(m);
			this.nsamps = cf.getNoSamples();
			this.intv = cf.getInterval();
			sysidNames = Arrays.asList(cf.getStringArray("SYSID"));
			if (!this.onlySelected) {			
				List<CFS> cfsList = cf.getCFS();
				ArrayList<String> strnames = new ArrayList<String>(cfsList.size());
				for (CFS cfs : cfsList)
					strnames.add(cfs.getText("STRNAME"));
				// In busiest mode every structure name of the facility is a candidate.
				busiestStructures = findBusiest(strnames, MAX_TBLCOL);		
				this.findIntvHighsLows(busiestStructures);
			} else {
				busiestStructures = findBusiest(this.selectedStructures, MAX_TBLCOL);
				this.findIntvHighsLows(busiestStructures);
			}
			List<String> structuresToGraph = busiestStructures;
			this.allStrHighSsrv = new double[this.nsamps];
			// Starting low at Double.MAX_VALUE lets any real value replace it, and an interval
			// still at MAX_VALUE afterwards had no contributing structure.
			double[] low = new double[this.nsamps];
			for (int i = 0; i < this.nsamps; i++)
				low[i] = Double.MAX_VALUE;
			for (String strname : structuresToGraph) {
				double[] strHigh = this.highSsrv.get(strname).asDoubleA();
				double[] strLow = this.lowSsrv.get(strname).asDoubleA();
				double[] strSreq = this.sreq.get(strname).asDoubleA();
				// A structure feeds an interval only when its summed request rate there is
				// positive. Where none of its systems exceeded MIN_SREQ, its high is 0 and its low
				// MAX_VALUE, so it changes neither bound.
				for (int i = 0; i < this.nsamps; i++)
					if (strSreq[i] > 0) {
						allStrHighSsrv[i] = Math.max(allStrHighSsrv[i], strHigh[i]);
						low[i] = Math.min(low[i], strLow[i]);
					}
			}
			this.ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1023.GRF");
			setChartDetails(ca, head.getText("ENT"), getChartID());
			Object[] args = {cfname};
			ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], args);
			ca.xLabels = head.getTimesForGraph();
			ca.dates = head.getChartAttributesDates();
			// The first series stacks the low as a base and the high-minus-low span on top, and
			// the second plots the midpoint; for example, low 8 and high 20 give 8 and 12, with
			// midpoint 8 + 0.5*12 = 14.
			ca.dataView1 = new float[nsamps][2];		// cumulative low high
			ca.dataView2 = new float[nsamps][1];		// plot low
			double maxValue = 0;
			for (int i = 0; i < nsamps; i++) {
				if (low[i] == Double.MAX_VALUE) {
					// Intervals without data are plotted as negative infinity and are left out of
					// maxValue.
					ca.dataView1[i][0] = Float.NEGATIVE_INFINITY;
					ca.dataView1[i][1] = Float.NEGATIVE_INFINITY;
					ca.dataView2[i][0] = Float.NEGATIVE_INFINITY;
				} else {
					ca.dataView1[i][0] = (float)low[i];
					ca.dataView1[i][1] = (float)(allStrHighSsrv[i] - low[i]);
					if (allStrHighSsrv[i] > maxValue)
						maxValue = allStrHighSsrv[i];
					ca.dataView2[i][0] = (float)(low[i] + 0.5*ca.dataView1[i][1]);
				}
			}
			// The Y axis runs 10% above the highest value, e.g. 20 gives 22. The single interval
			// marker is a vertical line at the study-interval index spanning 0 to that maximum.
			ca.customYMaxRange = (float)(maxValue*1.1);
			ca.intervalPlots = 1;
			ca.intervalXCoordinate = new float[1];
			ca.intervalXCoordinate[0] = this.intv;
			ca.intervalYLower = new float[ca.intervalPlots];
			ca.intervalYLower[0] = 0f;
			ca.intervalYUpper = new float[ca.intervalPlots];
			ca.intervalYUpper[0] = ca.customYMaxRange;			
			return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
		} else
			return null;
	}

	/*
	 * Find the 'nBusiest' structures with the highest ops rates to show in graph and table
	 */
	private List<String> findBusiest(List<String> cfsList, int nBusiest) {
		// A structure's rate is the sum of the average SREQV of those systems whose peak exceeds
		// MIN_SREQ.
		int nCfs = cfsList.size();
		String[] strnames = new String[nCfs];
		double[] opsRates = new double[nCfs];
		this.lowSreq = new ArrayList<String>();
		//
		// for each structure compute the operation rate
		//
		for (int i = 0; i < nCfs; i++) {
			CFS cfs = cf.getCFS(cfsList.get(i));
			strnames[i] = cfs.getText("STRNAME");
			double ops = 0;
			for (CFE cfe : cfs.getCFE()) {
				CPV sreqv = cfe.getVector("SREQV");
				if (sreqv.max() > MIN_SREQ) {
					ops += sreqv.avg();		
				}	
			}
			opsRates[i] = ops;
		}
		ArrayList<String> topDogs = new ArrayList<String>(nBusiest);
		//
		// get list of indices to opsRates so list is sorted
		//
		int[] sortOrder = SortIndices.getSorted(opsRates);
		HashMap<Integer, ArrayList<Object>> goodstuff = new HashMap();
		ArrayList<Object> details = new ArrayList<Object> (2);
		// Takes entries from the last position of sortOrder backwards, which gives the highest
		// rates first when getSorted orders ascending. A zero-rate candidate among the first
		// maxLoops goes to lowSreq instead, so fewer than nBusiest names can be returned. For
		// example, rates 0, 5, 0, 9 with nBusiest 6 yield the names for 9 and 5, and the two zeros
		// go to lowSreq.
		int maxLoops = Math.min(nBusiest, nCfs);
		for (int i = 1; i <= maxLoops; i++)			
			if (opsRates[sortOrder[nCfs - i]] > 0) {
				Double ops = opsRates[sortOrder[nCfs - i]];
				String strname = strnames[sortOrder[nCfs - i]];
				topDogs.add(strname);
				details.add(strname);
				details.add(ops);
				goodstuff.put(i-1, details);
			} else {
				lowSreq.add(strnames[sortOrder[nCfs - i]]);
			}
		return topDogs;
	}

	/*
	 * For each structure find the per-interval high and low SSRV over all systems and the summed request rate
	 */
	private void findIntvHighsLows(List<String> list) {
		this.highSsrv = new HashMap<String, CPV>(MAX_TBLCOL);
		this.lowSsrv = new HashMap<String, CPV>(MAX_TBLCOL);
		this.sreq = new HashMap<String, CPV>(MAX_TBLCOL);
		double[] impossible = new double[nsamps];
		for (int i = 0; i < nsamps; i++)
			impossible[i] = Double.MAX_VALUE;
		for (String strname : list) {
			CFS cfs = cf.getCFS(strname);
			double[] maxSSRV = new double[nsamps];
			// Each structure gets a fresh copy of the MAX_VALUE array, so its minimum starts
			// independent of earlier structures.
			double[] minSSRV = Arrays.copyOf(impossible, nsamps);
			CPV sumSreq = CPV.newCPV(cfs);
			for (CFE cfe : cfs.getCFE()) {
				double[] ssrv = cfe.getVector("SSRVV").asDoubleA();
				double[] sreq = cfe.getVector("SREQV").asDoubleA();
				sumSreq = sumSreq.add(cfe.getVector("SREQV"));
				for (int i = 0; i < nsamps; i++)
					if (sreq[i] > MIN_SREQ) {
						maxSSRV[i] = Math.max(maxSSRV[i], ssrv[i]);
						minSSRV[i] = Math.min(minSSRV[i], ssrv[i]);
					}
			}
			this.highSsrv.put(strname, CPV.newCPV(cfs, maxSSRV));
			this.lowSsrv.put(strname, CPV.newCPV(cfs, minSSRV));
			this.sreq.put(strname, sumSreq);
		}
	}

	public SmartText text() {
		SmartText st = null;
		try {
			st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1023.SMT");
			// With error 1 only section S99 is written. Otherwise the header, the request-rate
			// table, the service-time table and the closing notes follow, with the table number
			// carried from 1 to 2 through the table writers.
			if (error == 1) {
				st.getSection("S99");
				st.write();
			} else {
				StringBuffer busyMsg = new StringBuffer();
				// The count shown is the selection size or MAX_TBLCOL, not the number of
				// structures actually graphed.
				busyMsg.append(this.onlySelected ? this.selectedStructures.size() : MAX_TBLCOL);
				busyMsg.append(this.db2Only ? " Db2" : this.onlySelected ? " selected" : " busiest");
				st.getSection("S1")
					.setIn("&TITLE.", ca.chartTitle[0])
					.setIn("&NSYS.", this.sysidNames.size())
					.setIn("&CFNAME.", cfname)
					.setIn("&HPTSID.", hptsid)
					.setIn("&BUSYTYPE.", busyMsg.toString())
					.setIn("&SI.", this.timestamps[this.intv])
					.write();
				// The percentile is taken over every interval of allStrHighSsrv, including
				// intervals without data, whose value is 0.
				double pctileHighSsrv = get95thPercentile(PCTILE);
				int tableNumber = 1;
				int columnsToShow = MAX_TBLCOL;
				busyMsg = new StringBuffer();
				if (this.onlySelected) {
					// Limits columns to structures that reached the SSRV maps, which hold exactly
					// the busiestStructures entries.
					columnsToShow = Math.min(this.highSsrv.size(), Math.min(MAX_TBLCOL, this.selectedStructures.size()));
					busyMsg.append(columnsToShow);
					if (this.selectedStructures.size() > MAX_TBLCOL)
						busyMsg.append(" busiest ");
					busyMsg.append(this.db2Only ? " Db2" : " selected");
				} else {
					busyMsg.append(columnsToShow);
					busyMsg.append(" busiest ");					
				}
				tableNumber = writeOpsTable(st, tableNumber, columnsToShow);
				tableNumber = writeSsrvTable(st, tableNumber, columnsToShow, pctileHighSsrv);
				if (this.lowSreq.size() > 0)
					st.getSection("SNoSREQ")
						.setIn("&NOSREQ.", this.lowSreq.size())
						.setIn("&NSELECTED.", columnsToShow)
						.write();
				st.getSection("S95Pctile")
					.setIn("&PCTILE.", PCTILE)
					.setIn("&PCT95.", CDouble.toString(pctileHighSsrv, 1))
					.setIn("&NGRAPHED.", this.busiestStructures.size())
					.setIn("&MIN_SREQ.", CDouble.toString(MIN_SREQ, 0))
					.write();
				st.getSection("SLowOpsRate")
					.setIn("&MIN_SREQ.", CDouble.toString(MIN_SREQ, 0))
					.write();
			}
		} catch (SmartTextException ste) {
			throw new CP2KLogicException("CF1023.text " + ste);
		}
		return st;
	}

	/**
	 * Writes a header row (a blank cell spanning two rows plus one heading over all structures)
	 * and a row of structure names. An Average row sums each system's average SREQV for systems
	 * having that field, with no MIN_SREQ filter, and a Study Interval row sums each system's
	 * SREQV at intv. Returns tNum plus one.
	 */
	private int writeOpsTable(SmartText st, int tNum, int nCol) throws SmartTextException {
		st.getSection("SOpsTable")
			.setIn("&CFNAME.", cfname)
			.setIn("&NBUSIEST.", this.busiestStructures.size())
			.setIn("&TNUM.", tNum)
			.write();
		// The table gets width 100 with more than four columns and 70 otherwise.
		SMTable smt = new SMTable(st, nCol > 4 ? 100 : 70);
		String colHdr = MessageFormat.format("{0} Request Rate", labels.getString("Sync"));
		smt.tr().thcsr("&nbsp;", 2)
			.thc(colHdr, this.busiestStructures.size())
			.etr();
		smt.tr();
		for (String strname : this.busiestStructures)
			smt.thc(splitName(strname));
		smt.etr()
			.tr()
			.tdc("Average");
		double[] siOps = new double[this.busiestStructures.size()];
		for (int i = 0; i < this.busiestStructures.size(); i++) {			//each structure
			String strname = this.busiestStructures.get(i);
			CFS cfs = cf.getCFS(strname);
			double ops = 0;
			for (CFE cfe : cfs.getCFE()) {									// each system
				if (cfe.hasField("SREQV")) {
					ops += cfe.getVector("SREQV").avg();
					siOps[i] += cfe.getVector("SREQV").i(this.intv);
				}
			}
			smt.tdr(CDouble.toString(ops, 1));
		}
		smt.etr()
			.tr()
			.tdc("Study Interval");
		for (int i = 0; i < this.busiestStructures.size(); i++) {			//each structure
			smt.tdr(CDouble.toString(siOps[i], 1));
		}
		smt.etr()
			.tr()
			.thl(MessageFormat.format("Table {0} Request Rates for Busiest Structures.", tNum), this.busiestStructures.size() + 1).etr();
		smt.done();
		tNum++;
		return tNum;
	}

	/**
	 * Wraps allStrHighSsrv in a vector tied to the facility and asks for the percentile given by
	 * pct, which need not be 95.
	 */
	private double get95thPercentile(int pct) {
		CPV highSsrv = CPV.newCPV(cf, this.allStrHighSsrv);
		return highSsrv.getPercentile(pct);
	}

	/**
	 * Returns, in ascending order, every interval whose highest SSRV is at or above the threshold;
	 * the nsamps/10 capacity only sizes the list initially.
	 */
	private ArrayList<Integer> exceeds95thPercentile(double pctileHighSsrv) {
		ArrayList<Integer> showIntv = new ArrayList<Integer>(nsamps/10);
		for (int i = 0; i < this.nsamps; i++)
			if (this.allStrHighSsrv[i] >= pctileHighSsrv)
				showIntv.add(Integer.valueOf(i));
		return showIntv;		
	}
	
	/**
	 * For each interval at or above the percentile, a system gets a row only if some graphed
	 * structure on it had SREQV above MIN_SREQ and SSRVV at or above the threshold. The timestamp
	 * cell spans those rows, the first system shares the row opened with it, and each later system
	 * opens its own row. Values at or above the threshold are red, and "n/a" marks a system
	 * lacking the structure or below MIN_SREQ.
	 */
	private int writeSsrvTable(SmartText st, int tNum, int nCol, double pctileHighSsrv) throws SmartTextException {
		StringBuffer busyMsg = new StringBuffer();
		busyMsg.append(this.onlySelected ? this.selectedStructures.size() : MAX_TBLCOL);
		busyMsg.append(this.db2Only ? " Db2" : this.onlySelected ? " selected" : " busiest");
		st.getSection("SSrvTable")
			.setIn("&TNUM.", tNum)
			.setIn("&NBUSIEST.", this.busiestStructures.size())
			.setIn("&NSYS.", this.sysidNames.size())
			.setIn("&PCTILE.", PCTILE)
			.setIn("&PCT95.", CDouble.toString(pctileHighSsrv, 1))
			.write();
		SMTable smt = new SMTable(st, nCol > 4 ? 100 : 70);
		// Splitting on spaces yields three name="value" attributes for the top-left corner cell.
		String attr[] = "align=\"center\" rowspan=\"2\" colspan=\"2\"".split(" ");
		String colHdr = MessageFormat.format("{0} {1}", labels.getString("Sync"), labels.getString("SvcTime"));
		smt.tr()
			.th("&nbsp;", attr)
			.thc(colHdr, this.busiestStructures.size())
			.etr();
		smt.tr();
		for (String strname : this.busiestStructures)
			smt.thc(splitName(strname));
		smt.etr();
		ArrayList<Integer> showIntv = exceeds95thPercentile(pctileHighSsrv);
		for (Integer nextIntv : showIntv) {										// each 'interesting' interval
			boolean showSys[] = new boolean[this.sysidNames.size()];
			for (int xSys = 0; xSys < this.sysidNames.size(); xSys++)			// each system
				for (String strname : this.busiestStructures) {					// each structure
					CFE cfe = cf.getCFS(strname).getCFE(sysidNames.get(xSys));
					if (cfe != null && cfe.getVector("SREQV").i(nextIntv) > CF1023.MIN_SREQ)
						showSys[xSys] |= cfe.getVector("SSRVV").i(nextIntv) >= pctileHighSsrv; 
				}
			int rowSpan = 0;
			for (int xSys = 0; xSys < sysidNames.size(); xSys++)
				rowSpan += showSys[xSys] ? 1 : 0;
			if (rowSpan > 0) {
				smt.tr()
					.tdcsr(timestamps[nextIntv], rowSpan);
				boolean startNewRow = false;
				for (int xSys = 0; xSys < sysidNames.size(); xSys++) {
					if (showSys[xSys]) {
						String sysid = sysidNames.get(xSys);
						if (startNewRow)
							smt.tr();
						startNewRow = true;
						smt.tdc(sysid);
						for (String strname : this.busiestStructures) {
							CFE cfe = cf.getCFS(strname).getCFE(sysid);
							if (cfe != null && cfe.getVector("SREQV").i(nextIntv) > MIN_SREQ) {
								double ssrv = cfe.getVector("SSRVV").i(nextIntv);
								if (ssrv >= pctileHighSsrv) {
									smt.setFontColor("red");
									smt.tdr(CDouble.toString(ssrv, 1));
									smt.setFontColor("black");
								} else
									smt.tdr(CDouble.toString(ssrv, 1));
							} else
								smt.tdr("n/a");
						}
						smt.etr();
					}
				}
			}
		} 
		smt.tr()
			.thl(MessageFormat.format("Table {0} Service Time for Busiest Structures.", tNum), this.busiestStructures.size() + 2).etr();
		smt.done();
		tNum++;
		return tNum;
	}

	/* break long structure names into two lines
	 */
	private String splitName(String longName) {
		// Names of up to 8 characters stay whole. Longer ones break before their last underscore
		// when it is not the first character, e.g. "ABC_DEF_GHI" becomes "ABC_DEF<br>_GHI".
		// Otherwise they break at half length, e.g. "ABCDEFGHIJ" becomes "ABCDE<br>FGHIJ".
		if (longName.length() <= 8) return longName;
		StringBuffer sb = new StringBuffer();
		int x;
		if ((x = longName.lastIndexOf("_")) > 0) {
			sb.append(longName.substring(0,x));
			sb.append("<br>");
			sb.append(longName.substring(x));
		} else {
			int half = longName.length()/2;
			sb.append(longName.substring(0,half));
			sb.append("<br>");
			sb.append(longName.substring(half));
		}
		return sb.toString();
	}

	/*
	 * Several structures were clicked on - graph only those
	 */
	protected void onlyTheseStructures(List<String> list) {
		// Replaces the selection, and a null list switches back to busiest mode; it takes effect
		// when chart() next runs findBusiest.
		this.selectedStructures = list;		
		this.onlySelected = list != null;
	}
 
}
