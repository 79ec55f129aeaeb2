/*
 * Builds a chart and table of the CF request rate for one coupling facility, with each connected
 * system's sync and async rates combined and split by structure type. The structure types come
 * from SysplexConstants.STRTYPES. isValid uses the same activity gate as the async/sync graph.
 * chart() fills the requestRate matrix, groups the systems by CEC within the CF's sysplex, and
 * then copies the values into ChartAttributes. text() prints the values that chart() left in the
 * fields, including nsys, ntypes and the interval index, so chart() must be called first.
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
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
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

public class CF1004 extends GraphTextWObs {
	CConst cc;
	CF cf;
	int selectedInt;
	/**
	 * Hold the number of systems and structure types found by the last chart() call, which size
	 * the table loops in text().
	 */
	int nsys;
	int ntypes;
	HEAD head;
	DecimalFormat df;
	ChartAttributes ca;
	/**
	 * Each cell is the sum of sync and async rates at selectedInt over every connection of that
	 * system to structures of that type.
	 */
	double[][] requestRate; // by system, structure type
	private List<String> sysList;
	private String[] cecidCol;
	private String[] sysidCol;
	private String hptsid;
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
	 * Expects the same Object[] graph parameter as CF1003: the CF at index 0 and an Integer
	 * interval at index 1.
	 */
	public CF1004(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
		this.cc = (CConst) aObj;
		cf = (CF) ((Object[]) cc.getGraphParm())[0];
		hptsid = cf.getText("HPTSID");
		selectedInt = (Integer) ((Object[]) cc.getGraphParm())[1];
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");

	}

	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		toolTip = CF1000.toolTip;
		if (!CF1000.isValid(aObs, aObj, graphName)) {
			return false;
		}
		// Replaces the CF1000 message only after those checks pass, so a later false result means
		// there is no sync or async activity.
		toolTip = "There are no structures with activity on this CF.";

		CConst cc = (CConst) aObj;
		CF cf = (CF) ((Object[]) cc.getGraphParm())[0];
		List<CFS> cfsList = cf.getCFS();

		if (cfsList.size() == 0) {
			return false;
		}

		for (CFS cfs : cfsList) {
			for (CFE cfe : cfs.getCFE()) {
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

		if (!cf.inModel()) {
			cf = (CF) ud.findMyReplacement(cf);
		}
		if (cf == null) {
			return null;
		}

		head = HEAD.createHEAD(m);
		ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1004.GRF");
		df = new DecimalFormat("##0.0");

		sysList = Arrays.asList(cf.getStringArray("SYSID"));
		// The legend uses the structure type names themselves, so the series order follows
		// STRTYPES.
		ca.legendLabels = SysplexConstants.STRTYPES;
		ca.dataView1 = new float[sysList.size()][ca.legendLabels.length];

		ca.xLabels = new String[sysList.size()];
		cecidCol = new String[sysList.size()];
		sysidCol = new String[sysList.size()];

		nsys = ca.xLabels.length;
		ntypes = ca.legendLabels.length;
		requestRate = new double[nsys][SysplexConstants.STRTYPES.length];
		List<String> strtypes = Arrays.asList(SysplexConstants.STRTYPES);
		// The interval index from the constructor is replaced here by the CF's own interval, and
		// text() then uses this value.
		selectedInt = cf.getInterval();

		for (CFS cfs : cf.getCFS()) {
			// Structures whose STRTYPE is not in STRTYPES are ignored, as are connections from
			// systems missing from the CF's SYSID list.
			int xType = strtypes.indexOf(cfs.getText("STRTYPE"));
			if (xType < 0) {
				continue;
			}
			for (CFE cfe : cfs.getCFE()) {
				int xsys = sysList.indexOf(cfe.getText("SYS"));
				if (xsys < 0) {
					continue;
				}
				// Sync and async add into the same cell. For example, SREQV 12 plus AREQV 3 for
				// SYS1 on a lock structure gives 15.
				requestRate[xsys][xType] += cfe.getVector("SREQV").i(selectedInt);
				requestRate[xsys][xType] += cfe.getVector("AREQV").i(selectedInt);
			}
		}

		//Sort by CECID within sysplex
		HashMap<String, HashSet<String>> hm = new HashMap<String, HashSet<String>>();
		//For each system look at each sysg and look at cec - sort
		for (int x = 0; x < sysList.size(); x++) {
			//For this cec make sure they are also in this sysplex
			List<SYSG> j = SYS.findSYS(cc, sysList.get(x));
			for (SYSG sysg : j) {
				// A system is placed under a CEC only when its SYSG entry belongs to the CF's
				// sysplex (matching HPTSID).
				if (sysg.hasField("HPTSID") && this.hptsid.equals(sysg.getText("HPTSID"))) {
					String cecid = sysg.getParent().getText("CECID");
					HashSet<String> set = hm.containsKey(cecid) ? hm.get(cecid) : new HashSet<String>(8);
					set.add(sysList.get(x));
					hm.put(cecid, set);
				}
			}
		}
		String[] cecids = hm.keySet().toArray(new String[0]);
		Arrays.sort(cecids);
		for (String cecid : cecids) {
			HashSet<String> set = hm.get(cecid);
			for (String sysid : set) {

				int xSys = sysList.indexOf(sysid);

				// All type columns of the system's row are copied, at the row index taken from
				// sysList.
				for (int xStruct = 0; xStruct < ca.dataView1[0].length; xStruct++) {
					ca.dataView1[xSys][xStruct] = (float) requestRate[xSys][xStruct];
				}
				ca.xLabels[xSys] = String.valueOf(cecid + "<br>" + sysid);
				cecidCol[xSys] = cecid;
				sysidCol[xSys] = sysid;
			}
		}

		setChartDetails(ca, head.getText("ENT"), this.getChartID());
		Object[] args = { cf.getText("CFNAME") };
		ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], args);
		return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
	}

	public SmartText text() {
		SmartText st = null;

		try {

			st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1004.SMT");

			if (error == 1) {
				st.getSection("S99");
				st.write();
				return st;
			}

			st.getSection("S1");
			st.setIn("&GRAFNAME.", "CF1004");
			st.setIn("&TITLE.", ca.chartTitle[0]);
			st.setIn("&INTV.", head.getDatesForGraph(2)[selectedInt] + " " + head.getTimesForGraph()[selectedInt]);
			st.setIn("&PLEXNAME.", cf.getText("HPTSID"));
			st.setIn("&CFNAME.", cf.getText("CFNAME"));
			st.write();

			// Slots 0 to ntypes-1 total each structure type, and slot ntypes accumulates the grand
			// total in the footer loop.
			float[] totalByType = new float[1 + ntypes];
			SMTable smt = new SMTable(st, 75);
			smt.tr().thc("CPC").thc("SYSID");
			for (int i = 0; i < ntypes; i++) {
				totalByType[i] = 0;
				smt.thc(ca.legendLabels[i]);
			}

			smt.thc(labels.getString("Total")).etr();

			for (int i = 0; i < nsys; i++) {
				smt.tr().tdc(cecidCol[i]).tdc(sysidCol[i]);
				// The row total sums all type columns, for example 15 plus 4.5 giving 19.5,
				// printed with one decimal.
				double rowTotal = 0;
				for (int j = 0; j < ntypes; j++) {
					rowTotal += ca.dataView1[i][j];
					smt.tdr(ca.dataView1[i][j], 1);
					totalByType[j] += ca.dataView1[i][j];
				}
				smt.tdr(rowTotal, 1).etr();

			}

			smt.tr().thc(labels.getString("Total"), 2);
			for (int j = 0; j < ntypes; j++) {
				smt.thr(CFloat.toString(totalByType[j], 1));
				// The grand total is built while the footer prints, so it is complete only after
				// this loop ends.
				totalByType[ntypes] += totalByType[j];
			}
			smt.thr(CFloat.toString(totalByType[ntypes], 1)).etr();

			smt.done();
		}
		catch (SmartTextException ste) {
			throw new CP2KLogicException("CF1004.text " + ste);
		}

		return st;
	}

}
