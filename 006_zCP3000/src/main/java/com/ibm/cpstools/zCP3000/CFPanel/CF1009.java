/*
 * Charts, for one CF, each system's synchronous plus asynchronous request rate summed over all its
 * structures for every sample, stacked with one series per system, and writes a table of those
 * rates with the synchronous percentage around the selected interval. The constructor fixes the
 * system list and looks up each system's CEC id through the plex cache connections. chart()
 * accumulates the SREQV and AREQV vectors, orders systems by their combined rate in the selected
 * interval, fills the chart data and the sync fractions in that order, and marks the interval with
 * a vertical line. text() and writeTheTable() read the fields that chart() sets, so chart() must
 * run first.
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
import com.ibm.cpstools.zCP3000.Sysplex.Healthcheck.CF1000;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SortIndices;
import com.ibm.cpstools.zCP3000.utils.Utils;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Chart of Synchronous plus Asynchronous request rates for a CF, stacked and
 * grouped by Sys; the system with the greatest rate in the selected interval
 * comes first in the stack.
 * <p>Location in product: CF panel
 *
 */
public class CF1009 extends GraphTextWObs {

	CConst cc;
	CF cf;
	HEAD head;
	
	// ChartAttributes that will then be passed to the ChartFactory
	ChartAttributes ca;
	
	private int intv; //NSAMPS index
	private int nsamps; //number of samples
	private int nSys; //Number of systems to graph
	private List<String> sysids; // List of CF sysids
	private double[][] pctSync; // the synchronous fraction of requests [sys][samps]
	private ArrayList<String> cecids; // all the cecids in sysids, in same order
	
	/**
	 * Static and shared by all instances; isValid sets it from CF1000.
	 */
	public static String toolTip;
	
	/**
	 * Systems beyond this many are folded into a single TheRest column in the table.
	 */
	public static final int maxTableSysids = 4;

	static final String copyright() {
		return Copyright.copy2; }
	
	public CF1009(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
		
		cc = (CConst )aObj;
		Object[] graphParm = (Object[] )cc.getGraphParm();
		cf = (CF )graphParm[0];
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
		// Fixed at construction; chart() and the table index systems by their position in this
		// list.
		sysids = Arrays.asList(cf.getStringArray("SYSID"));
		cecids = new ArrayList<String>(sysids.size());
		HashMap<String, CFConnection> xconnect = cc.getPlexCache().getCfConnection(
				cf.getText("HPTSID"), cf.getText("CFNAME"));
		for (String sysid : sysids) {
			// Each sysid must have an entry in the connection map, since the next line
			// dereferences the result.
			CFConnection conn = xconnect.get(sysid);
			cecids.add(conn.getSys().getParent().getText("CECID"));
		}
	}
	
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		toolTip = CF1000.toolTip;
		return CF1000.isValid(aObs, aObj, graphName);
	}
	
	@Override
	public ChartAttributes getChartAttributes() {
		return ca; }

	@Override
	public JCChart chart() {
	
		Model m = model;
		// No chart is produced unless the model's PA data is valid.
		if (!m.isPAValid()) return null;
		if (!cf.inModel()) {
			// A CF that is no longer in the model is swapped for its replacement; if there is
			// none, no chart is produced.
			cf = (CF )ud.findMyReplacement(cf); }
		if (cf == null) return null;
		
		head = HEAD.createHEAD(m);
		nsamps = cf.getNoSamples();
		nSys = sysids.size();
		intv = cf.getInterval();

		ca = new ChartAttributes(cc.getLocale(),
				"com.ibm.cpstools.zCP3000.CFPanel.CF1009.GRF");
		ca.dates = head.getChartAttributesDates();
		ca.xLabels = head.getTimesForGraph();
		
		ca.legendLabels = new String[nSys]; // one per system
		// Indexed [sample][stack position], not by sysids order.
		ca.dataView1 = new float[ca.xLabels.length][ca.legendLabels.length];
		double[][] syncRate = new double[nSys][nsamps];
		double[][] asyncRate = new double[nSys][nsamps];
		pctSync = new double[nSys][nsamps];
		double maxRate = 0;
		
		// cycle through the cfs and cfe
		List<CFS> cfsList = cf.getCFS();
		// Each system's combined rate in the selected interval only, which decides the stacking
		// order.
		double[] siReqRate = new double[nSys];
		for (CFS cfs : cfsList) {
			for (CFE cfe : cfs.getCFE()) {
				// Every CFE's SYS must appear in sysids, or this index is -1.
				int xSys = sysids.indexOf(cfe.getText("SYS"));
				double[] sreq = cfe.getVector("SREQV").asDoubleA();
				double[] areq = cfe.getVector("AREQV").asDoubleA();
				for (int i = 0; i < nsamps; i++) {
					syncRate[xSys][i] += sreq[i];
					asyncRate[xSys][i] += areq[i];
				}
				// Sums over every structure, e.g. rates at intv of 100 sync plus 50 async and 20
				// plus 10 give 180.
				siReqRate[xSys] += sreq[intv] + areq[intv];
			}
		}
		int[] xSorted = SortIndices.getSorted(siReqRate);
		for (int i = 0; i < nsamps; i++) {
			double intvRate = 0;
			for (int xSys = 0; xSys < nSys; xSys++){
				// Reads xSorted from its end: with three systems, stack position 0 uses xSorted[2]
				// and position 2 uses xSorted[0].
				int xi = xSorted[nSys - (xSys + 1)];
				double intvSys = 0;
				intvSys += syncRate[xi][i];
				intvSys += asyncRate[xi][i];
				intvRate += intvSys;
				ca.dataView1[i][xSys] = (float )intvSys;
				// A zero total leaves the fraction at 0 and avoids dividing by zero; pctSync is
				// indexed by stack position to match the dataView1 columns.
				if (intvSys > 0)
					pctSync[xSys][i] = syncRate[xi][i] / intvSys;
			}
			// The largest stacked total over all samples sets the top of the interval line.
			maxRate = Math.max(maxRate, intvRate);
		}
		// and the sysid labels for the legend
		for (int i = 0; i < nSys; i++){
			// The legend uses the same reversed order, so each label matches its dataView1 column.
			int xi = xSorted[nSys - (i + 1)];
			ca.legendLabels[i] = sysids.get(xi);
		}

		setChartDetails(ca,
				head.getText("ENT"), getChartID());

		Object[] args = {cf.getText("CFNAME")};
		// Puts the CF name into the title's {0} placeholder.
		ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0],args);
		
		// interval line
		ca.intervalPlots = 1;
		ca.intervalXCoordinate = new float[1];
		// A single vertical marker at the selected sample's x position, running from 0 to the
		// tallest stack.
		ca.intervalXCoordinate[0] = intv;
		ca.intervalYLower = new float[ca.intervalPlots];
		ca.intervalYLower[0] = 0;
		ca.intervalYUpper = new float[ca.intervalPlots];
		ca.intervalYUpper[0] = (float )maxRate;

		// call the chart factory to obtain the chart
		return CPSGraphFactory.getJCChart(ca.init(),
				getGraphWindowSize()); // JCChart object
		
	} // end of chart

	public SmartText text() {
		SmartText st = null;
		// For example, 6 systems give 4 shown columns and a TheRest column holding the other 2.
		boolean showFewer = nSys > maxTableSysids;
		int showColumns = Math.min(maxTableSysids, nSys);
		// The table holds no more rows than the configured table size or the number of samples.
		int maxRows = Math.min(cc.getSMTableSize(), ca.xLabels.length);
		
		try {
			st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zCP3000.CFPanel.CF1009.SMT");
			
			// The sample date must be at least 16 characters long, because only its first 16 are
			// shown.
			String sampdate = head.getSamps()[intv];
			st.getSection("S1")
				.setIn("&TITLE.", ca.chartTitle[0])
				.setIn("&CFNAME.", cf.getText("CFNAME"))
				.setIn("&HPTSID.", cf.getText("HPTSID"))
				.setIn("&NSYS.", nSys)
				.write();
			// A different introduction is written when the row window cannot cover every sample.
			st.getSection((maxRows < nsamps ? "S2limited" : "S2allIntervals"))
				.setIn("&INTV.", sampdate.substring(0, 16))
				.setIn("&MAXROWS.", maxRows)
				.write();
			if (showFewer) {
				StringBuffer theRest = new StringBuffer(labels.getString("TheRest"));
				theRest.append("<br>(").append(nSys - 4).append(")");
				st.getSection("S2_TheRest")
					.setIn("&MAXSHOW.", showColumns)
					.setIn("&TOOMANY.", nSys - showColumns)
					.setIn("&THEREST.", labels.getString("TheRest"))
					.write();
			}
			st.getSection("S3")
				.setIn("&INTV.", sampdate.substring(0, 16))
				.write();

			// writeTheTable calls done() on the table, finishing the text.
			writeTheTable(st, maxRows, showColumns, showFewer); // this does the done
		}catch (SmartTextException ste) {
			throw new CP2KLogicException("CF1007.text " + ste);
		}
		return st;
		
	}

	private void writeTheTable(SmartText st, int maxRows, int showColumns,
			boolean showLess) throws SmartTextException {

		// Row window around the selected interval, bounded by maxRows; the last row is exclusive.
		int startRow = Utils.getSMTableStartRow(nsamps, maxRows, intv);
		int endRow = Utils.getSMTableEndRow(nsamps, maxRows, intv);
		SMTable smt = new SMTable(st);
//		Rows cecid, sysid, interval requests and %sync
		smt.tr()
			.thcsr(labels.getString("Interval"), 2);
		for (int i = 0; i < showColumns; i++) {
			StringBuffer colHdr = new StringBuffer();
			// cecids follows sysids order, so each legend label is mapped back to its sysids index
			// first.
			colHdr.append(cecids.get(sysids.indexOf(ca.legendLabels[i])))
			.append("<br>")
			.append(ca.legendLabels[i]);
			smt.thc(colHdr.toString(), 2);
		}
		if (showLess)
			smt.thcsr(labels.getString("TheRest"), 2);
		smt.thcsr(labels.getString("Total"), 2);
		smt.etr()
			.tr();
		// Second header row: one Ops and one %Sync sub-column per shown system.
		for (int row = 0; row < showColumns; row++)
			smt.thc("Ops")
				.thc("%Sync");
		smt.etr();
		String[] sampDates = head.getSamps();
		for (int row = startRow; row < endRow; row++) {
			// The selected interval's row uses header cells to set it apart.
			if (row == intv)
				smt.tr()
					.thl(sampDates[row].substring(0, 16));
			else
				smt.tr()
					.tdl(sampDates[row].substring(0, 16));
			double rowTotal = 0;
			double theRest = 0;
			// Every system counts towards the row total; stack positions at or beyond showColumns
			// go only into theRest.
			for (int xSys = 0; xSys < nSys; xSys++) {
				rowTotal += ca.dataView1[row][xSys];
				if (xSys >= showColumns)
					theRest += ca.dataView1[row][xSys];
				else
					if (row == intv)
						smt
							.thr(CDouble.toString(ca.dataView1[row][xSys], 0))
							.thr(CPercent.toString(pctSync[xSys][row], 1));
					else
						smt
							.tdr(CDouble.toString(ca.dataView1[row][xSys], 0))
							.tdr(CPercent.toString(pctSync[xSys][row], 1));
			}
			if (row == intv) {
				if (showLess)
					smt.thr(CDouble.toString(theRest, 0));
				smt.thr(CDouble.toString(rowTotal, 0));
			} else {
				if (showLess)
					smt.tdr(CDouble.toString(theRest, 0));
				smt.tdr(CDouble.toString(rowTotal, 0));
			}
			smt.etr();
		}
		smt.done();
	}
		 
	/**
	 * Returns the sysids ordered by descending siReqRate.
	 * @param unsortedSysids
	 * @param siReqRate
	 * @return the sorted sysids
	 */
	public static String[] sortByRequestRate(List<String> unsortedSysids,
			double[] siReqRate) {
			// Walks the index array backwards, so with three sysids result[0] is
			// unsortedSysids.get(sorted[2]).
			int[] sorted = SortIndices.getSorted(siReqRate);
			String[] sortedSysids = new String[unsortedSysids.size()];
			for (int i = 0; i < unsortedSysids.size(); i++){
				int j = unsortedSysids.size() - 1 - i;
				sortedSysids[i] = unsortedSysids.get(sorted[j]);
			}
			return sortedSysids;
	}
	
	
} // end of CF1009
