/*
 * Builds a grouped bar chart with one group per CF of the sysplex and one series per structure
 * type in SysplexConstants.STRTYPES; text() renders the same matrix as a table. The constructor
 * resolves the HPTSID once from the graph parameters. chart() fills cfList and ca, and text() only
 * reads them, so chart() has to run before text(). isValid is static and reports its reason
 * through the static toolTip.
 */
package com.ibm.cpstools.zCP3000.PlexPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

/**
 * CF requests per second (sync plus async) of each CF of a sysplex, by structure type, at each CF's
 * selected interval. Graph parameter slot 0 holds the HPTSID (or, for the CF variant, the CF).
 */
public class PLEX1032 extends GraphTextWObs {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	protected CConst cc;
	protected String hptsid;
	/**
	 * Static, so it is shared by all instances; isValid overwrites it on every call.
	 */
	public static String toolTip;
	protected ChartAttributes ca;
	private List<CF> cfList;

	public PLEX1032(Model aModel, Object aObj, String aGraphName) {
		super(aModel, aObj, aGraphName);
		cc = (CConst) aObj;
		hptsid = getHptsid(cc);
	}

	/**
	 * The HPTSID of graph parameter slot 0: a String, or the HPTSID of a CF.
	 */
	static String getHptsid(CConst cc) {
		// Slot 0 must hold a CF or a String; any other type fails the cast.
		Object p0 = ((Object[]) cc.getGraphParm())[0];
		return p0 instanceof CF ? ((CF) p0).getText("HPTSID") : (String) p0;
	}

	/**
	 * Valid when some CF of the sysplex holds a structure.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		// Set before the check, so it still holds this text when the method returns true.
		toolTip = "There are no structures defined in this sysplex.";
		CConst cc = (CConst) aObj;
		String hptsid = getHptsid(cc);
		// A null HPTSID makes the graph invalid before any sysplex lookup.
		if (hptsid == null) return false;
		for (CF cf : EDF.createEDF(aObs).getCFsForSysplex(hptsid)) {
			if (cf.getCFS().size() > 0) return true;
		}
		return false;
	}

	public ChartAttributes getChartAttributes() {
		return ca;
	}

	public JComponent chart() {
		Model m = model;
		EDF edf = EDF.createEDF(m);
		HEAD head = edf.getHead();
		cfList = edf.getCFsForSysplex(hptsid);
		// A list form so that indexOf gives the column index of a structure type.
		List<String> strtypes = Arrays.asList(SysplexConstants.STRTYPES);
		ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.PlexPanel.PLEX1032.GRF");
		// Rows are CFs and columns are structure types. New float arrays start at zero, so the
		// loop below can accumulate with +=.
		ca.dataView1 = new float[cfList.size()][strtypes.size()];
		ca.xLabels = new String[cfList.size()];
		for (int x = 0; x < cfList.size(); x++) {
			CF cf = cfList.get(x);
			// Each CF uses its own selected interval, so the bars may come from different
			// intervals.
			int intv = cf.getInterval();
			ca.xLabels[x] = cf.getText("CFNAME");
			for (CFS cfs : cf.getCFS()) {
				int t = strtypes.indexOf(cfs.getText("STRTYPE"));
				// Structures whose type is not in STRTYPES are left out of the chart and the
				// table.
				if (t < 0) continue;
				for (CFE cfe : cfs.getCFE()) {
					// Adds sync and async requests for every CFE of the structure at that
					// interval. For example, CFEs with SREQV 10 and AREQV 5, and with SREQV 3 and
					// AREQV 2, add 20 to the cell.
					ca.dataView1[x][t] += cfe.getVector("SREQV").i(intv) + cfe.getVector("AREQV").i(intv);
				}
			}
		}
		ca.legendLabels = SysplexConstants.STRTYPES;
		setChartDetails(ca, head.getText("ENT"), getChartID());
		// Fills the {0} placeholder of the title pattern with the HPTSID.
		ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], hptsid);
		return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
	}

	/**
	 * A table of the chart values with a total per CF; chart() must run first.
	 */
	public SmartText text() {
		SmartText st = new SmartText();
		st.add("<h2>" + ca.chartTitle[0] + "</h2>").write();
		SMTable smt = new SMTable(st, 60);
		smt.tr().thc("CF");
		for (String t : SysplexConstants.STRTYPES) smt.thc(t);
		smt.thc("Total").etr();
		for (int x = 0; x < cfList.size(); x++) {
			float total = 0;
			smt.tr().tdc(ca.xLabels[x]);
			for (int t = 0; t < SysplexConstants.STRTYPES.length; t++) {
				// Cells are shown with no decimals.
				smt.tdr(ca.dataView1[x][t], 0);
				total += ca.dataView1[x][t];
			}
			// The row total is the sum of the unrounded cells, rounded once here.
			smt.thr(CFloat.toString(total, 0)).etr();
		}
		smt.done();
		return st;
	}
}
