/*
 * Builds a bar chart and a matching text table of request activity on one coupling facility (CF)
 * for one selected interval. It splits the activity per connected system into three series: async
 * (AREQV), sync (SREQV) and the SSTAV values labelled "Chng". The constructor takes the CF and the
 * interval index from the graph parameter array, and the static isValid decides whether the graph
 * is offered. chart() sums the connection vectors per system, groups the systems by CEC within the
 * CF's sysplex, and fills the shared ChartAttributes and the CEC/SYSID columns. text() reads those
 * fields back, so chart() must run before text().
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Sysplex.Healthcheck.CF1000;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CF1003 extends GraphTextWObs {
	CConst cc;
	CF cf;
	/**
	 * Index into each per-interval vector, taken from element 1 of the graph parameter array.
	 */
	int selectedInt;
	
	String hptsid;
	HEAD head;
	DecimalFormat df;
	ChartAttributes ca;
	private List<String> sysList;
	/**
	 * Holds the CEC and SYSID table columns, indexed like sysList so that entry i describes row i
	 * of ca.dataView1.
	 */
	private String[] cecidCol;
	private String[] sysidCol;
	/**
	 * Set by isValid to the reason the graph is unavailable, so it reflects the most recent check.
	 */
	static public String toolTip;

	static final String copyright() {
	return    "\n\nLicensed Materials - Property of Examplesoft"
		+ "\nPackage: com.ibm.cpstools.utils"
		+ "\n(C) Copyright Examplesoft 2008, 2025. All Rights Reserved."
		+ "\nUS Government Users Restricted Rights - Use, duplication or"
		+ "\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft."
		+ "\n\nThe source code for this program is not published or otherwise divested"
		+ "\nof its trade secrets, irrespective of what has been deposited with the"
		+ "\nU.S. Copyright Office.";
	}

	/**
	 * The graph parameter must be an Object[] holding the CF at index 0 and an Integer interval
	 * index at index 1, or the casts fail.
	 */
	public CF1003(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
		this.cc = (CConst) aObj;
		cf = (CF) ((Object[]) cc.getGraphParm())[0];
		hptsid = cf.getText("HPTSID");
		selectedInt = (Integer) ((Object[]) cc.getGraphParm())[1];
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
	}

	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		//Same logic as CF1000 but with the extra check for structure activity on this CF
		toolTip = CF1000.toolTip;
		if (!CF1000.isValid(aObs, aObj, graphName)) {
			return false;
		}
		// This message is set only after the CF1000 checks pass, so it explains a false result
		// from the activity test below.
		toolTip = "There are no structures with activity on this CF.";

		CConst cc = (CConst) aObj;
		CF cf = (CF) ((Object[]) cc.getGraphParm())[0];
		List<CFS> cfsList = cf.getCFS();
		if (cfsList.size() == 0) {
			return false;
		}

		for (CFS cfs : cfsList) {
			for (CFE cfe : cfs.getCFE()) {
				// The graph is valid once any connection of any structure shows a positive sync or
				// async rate in any interval.
				if (cfe.getVector("SREQV").max() > 0) {
					return true;
				}
				if (cfe.getVector("AREQV").max() > 0) {
					return true;
				}

			}
		}
		return false;
	}

	public ChartAttributes getChartAttributes() {
		return ca;
	}

	public JCChart chart() {
		Model m = model;
		if (!m.isPAValid()) {
			return null;
		}

		// If this CF is no longer in the loaded model, its replacement is used; when no
		// replacement is found, no chart is drawn.
		if (!cf.inModel()) {
			cf = (CF) ud.findMyReplacement(cf);
		}
		if (cf == null) {
			return null;
		}

		head = HEAD.createHEAD(m);
		ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1003.GRF");
		df = new DecimalFormat("##0.0");

		// The order of the CF's SYSID list fixes the row index used by every per-system array
		// below.
		sysList = Arrays.asList(cf.getStringArray("SYSID"));
		double[] areqvBySys = new double[sysList.size()];
		double[] sreqvBySys = new double[sysList.size()];
		double[] chngvBySys = new double[sysList.size()];

		ca.dataView1 = new float[sysList.size()][3];

		ca.xLabels = new String[sysList.size()];
		cecidCol = new String[sysList.size()];
		sysidCol = new String[sysList.size()];
		List<CFS> cfsList = cf.getCFS();
		for (CFS cfs : cfsList) {
			for (CFE cfe : cfs.getCFE()) {
				//Sum the selected interval over all structures, by sysID
				String sysname = cfe.getText("SYS");
				// Connections from systems not in the CF's SYSID list are skipped. For example,
				// two structures with AREQV 10 and 5 for SYS1 at this interval give SYS1 an async
				// value of 15.
				int x = sysList.indexOf(sysname);
				if (x < 0) {
					continue;
				}
				areqvBySys[x] += cfe.getVector("AREQV").i(selectedInt);
				sreqvBySys[x] += cfe.getVector("SREQV").i(selectedInt);
				chngvBySys[x] += cfe.getVector("SSTAV").i(selectedInt);
			}
		}

		//Sort by CECID within sysplex
		HashMap<String, HashSet<String>> hm = new HashMap<String, HashSet<String>>();
		//For each system look at each sysg and look at cec - sort
		for (int x = 0; x < sysList.size(); x++) {
			//For this cec make sure they are also in this sysplex
			List<SYSG> j = SYS.findSYS(cc, sysList.get(x));
			for (SYSG sysg : j) {
				// A system counts only through SYSG entries whose HPTSID matches this CF's
				// sysplex, and its CEC comes from the parent record.
				if (sysg.hasField("HPTSID") && this.hptsid.equals(sysg.getText("HPTSID"))) {
					String cecid = sysg.getParent().getText("CECID");
					HashSet<String> set = hm.containsKey(cecid) ? hm.get(cecid) : new HashSet<String>(8);
					set.add(sysList.get(x));
					hm.put(cecid, set);
				}
			}
		}
		// The CECs are visited in sorted order, but each system's values are written at its own
		// sysList index.
		String[] cecids = hm.keySet().toArray(new String[0]);
		Arrays.sort(cecids);
		for (String cecid : cecids) {
			HashSet<String> set = hm.get(cecid);
			for (String sysid : set) {
				int x = sysList.indexOf(sysid);

				ca.dataView1[x][0] = (float) areqvBySys[x];
				ca.dataView1[x][1] = (float) sreqvBySys[x];
				ca.dataView1[x][2] = (float) chngvBySys[x];

				// The x-axis label stacks the CEC above the system, for example "CEC1<br>SYS1".
				ca.xLabels[x] = String.valueOf(cecid + "<br>" + sysid);
				cecidCol[x] = cecid;
				sysidCol[x] = sysid;
			}
		}

		ca.legendLabels = new String[3];
		ca.legendLabels[0] = labels.getString("Async");
		ca.legendLabels[1] = labels.getString("Sync");
		ca.legendLabels[2] = labels.getString("Chng");

		setChartDetails(ca, head.getText("ENT"), this.getChartID());
		Object[] args = { cf.getText("CFNAME") };
		// The CF name fills the {0} placeholder of the title template.
		ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], args);
		return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
	}

	public SmartText text() {
		SmartText st = null;
		df = new DecimalFormat("#0");

		try {

			st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1003.SMT");

			// When the error flag is 1, only section S99 is written and no table is built.
			if (error == 1) {
				st.getSection("S99");
				st.write();
				return st;
			}

			st.getSection("S1");
			st.setIn("&GRAFNAME.", "CF1003");
			st.setIn("&TITLE.", ca.chartTitle[0]);
			// The interval heading pairs the HEAD date and time at the same selectedInt used for
			// the chart.
			st.setIn("&INTV.", head.getDatesForGraph(2)[selectedInt] + " " + head.getTimesForGraph()[selectedInt]);
			st.write();

			SMTable smt = new SMTable(st, 60);
			smt.tr().thc("CPC").thc("SYSID").thc(labels.getString("Async")).thc(labels.getString("Sync"))
					.thc(labels.getString("Chng")).thc(labels.getString("Total")).etr();

			// Holds column totals for async, sync and Chng, with slot 3 as the grand total of all
			// three.
			float[] totalByType = { 0, 0, 0, 0 };
			for (int i = 0; i < sysList.size(); i++) {
				smt.tr().tdc(cecidCol[i]).tdc(sysidCol[i]).tdr(ca.dataView1[i][0], 0).tdr(ca.dataView1[i][1], 0)
						.tdr(ca.dataView1[i][2], 0)
						.tdr(ca.dataView1[i][0] + ca.dataView1[i][1] + ca.dataView1[i][2], 0).etr();
				totalByType[0] += ca.dataView1[i][0];
				totalByType[1] += ca.dataView1[i][1];
				totalByType[2] += ca.dataView1[i][2];
			}
			totalByType[3] = totalByType[0] + totalByType[1] + totalByType[2];

			smt.tr().thc(labels.getString("Total"), 2);
			for (int j = 0; j < 4; j++) {
				// Each total is printed with zero decimal places, matching the per-row cells.
				smt.thr(CFloat.toString(totalByType[j], 0));
			}
			smt.etr().done();
		}
		catch (SmartTextException ste) {
			// Template failures are rethrown as an unchecked logic exception that carries the
			// original message.
			throw new CP2KLogicException("CF1003.text " + ste);
		}

		return st;
	}

}
