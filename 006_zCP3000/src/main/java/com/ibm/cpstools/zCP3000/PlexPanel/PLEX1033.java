/*
 * Builds a bar chart with a single series: the utilization percentage of each CF in the sysplex at
 * that CF's own selected interval. text() renders the same values as a table. chart() fills cfList
 * and ca, which text() reads, so chart() must run first. The HPTSID is resolved through
 * PLEX1032.getHptsid, so both graphs read the same parameter slot.
 */
package com.ibm.cpstools.zCP3000.PlexPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.zCP3000.CFPanel.CFUtilities;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.MessageFormat;
import java.util.List;

import javax.swing.JComponent;

/**
 * Compares the CFs of a sysplex: CF utilization (%) of each CF at its selected interval. Graph
 * parameter slot 0 holds the HPTSID (or, for the CF variant, the CF).
 */
public class PLEX1033 extends GraphTextWObs {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	protected CConst cc;
	protected String hptsid;
	public static String toolTip;
	protected ChartAttributes ca;
	private List<CF> cfList;

	public PLEX1033(Model aModel, Object aObj, String aGraphName) {
		super(aModel, aObj, aGraphName);
		cc = (CConst) aObj;
		hptsid = PLEX1032.getHptsid(cc);
	}

	/**
	 * A comparison needs at least two CFs in the sysplex.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		String hptsid = PLEX1032.getHptsid(cc);
		// A null HPTSID also fails here, and the tooltip then names the sysplex as "null".
		if (hptsid == null || EDF.createEDF(aObs).getCFsForSysplex(hptsid).size() < 2) {
			toolTip = "There is only one CF for sysplex " + hptsid;
			return false;
		}
		return true;
	}

	public ChartAttributes getChartAttributes() {
		return ca;
	}

	public JComponent chart() {
		Model m = model;
		EDF edf = EDF.createEDF(m);
		HEAD head = edf.getHead();
		cfList = edf.getCFsForSysplex(hptsid);
		ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.PlexPanel.PLEX1033.GRF");
		// One column, because there is only the utilization series.
		ca.dataView1 = new float[cfList.size()][1];
		ca.xLabels = new String[cfList.size()];
		for (int x = 0; x < cfList.size(); x++) {
			CF cf = cfList.get(x);
			ca.xLabels[x] = cf.getText("CFNAME");
			// The utilization is multiplied by 100 to give a percentage. For example, 0.425
			// becomes 42.5.
			ca.dataView1[x][0] = (float) (100.0 * CFUtilities.getCfUtil(cc, cf, cf.getInterval()));
		}
		setChartDetails(ca, head.getText("ENT"), getChartID());
		// Inserts the HPTSID into the title pattern's {0} placeholder.
		ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], hptsid);
		return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
	}

	/**
	 * A table of the chart values; chart() must run first.
	 */
	public SmartText text() {
		SmartText st = new SmartText();
		st.add("<h2>" + ca.chartTitle[0] + "</h2>").write();
		SMTable smt = new SMTable(st, 40);
		// The value column uses the chart's first legend label, so the table header matches the
		// chart.
		smt.tr().thc("CF").thc(ca.legendLabels[0]).etr();
		for (int x = 0; x < cfList.size(); x++) {
			// Values are shown with one decimal, unlike the request counts in PLEX1032.
			smt.tr().tdc(ca.xLabels[x]).tdr(ca.dataView1[x][0], 1).etr();
		}
		smt.done();
		return st;
	}
}
