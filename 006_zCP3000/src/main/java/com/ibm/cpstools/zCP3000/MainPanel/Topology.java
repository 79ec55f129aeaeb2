package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Base of the text reports that show the topology of a sysplex: which CPCs hold its coupling
 * facilities and its systems. Subclasses build chart(), text() and getChartAttributes() and call
 * drawTopology to write the topology table.
 */
public abstract class Topology extends GraphTextWObs {

	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n\n";
	}

	/** the CConst passed as the graph object */
	protected CConst cc;
	/** the EDF of the model when the report was built */
	protected EDF edf;
	/** labels of the subclass */
	protected ResourceBundle labels;
	/** HEAD of the model */
	protected HEAD head;

	/** Icons of the topology table, read from the images folder of the working directory. */
	static final String imageDir = new java.io.File(System.getProperty("user.dir")).toURI() + "images/";
	static final String cfIcon = "ncf.jpg";
	static final String sysIcon = "nos.jpg";

	/**
	 * @param aObs the model
	 * @param aObj the CConst
	 * @param graphName title of the report
	 */
	public Topology(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
		cc = (CConst) aObj;
		edf = EDF.createEDF(cc.getModel());
		head = edf.getHead();
	}

	/**
	 * Fills section "STopology" of st: "&amp;TOPOLOGY." becomes a table with one column per CPC
	 * that holds a member of the sysplex, listing its coupling facilities, then its systems.
	 * @param st the report text
	 * @param icons true to show the CF and system icons beside the names
	 * @param hptsid the sysplex
	 * @return st, positioned on the filled section (the caller writes it)
	 */
	public SmartText drawTopology(SmartText st, boolean icons, String hptsid) throws SmartTextException {
		List<String> heads = new ArrayList<String>();
		List<List<String>> cols = new ArrayList<List<String>>();
		for (CEC cec : edf.<CEC>getSubSegmentList(CEC.class)) {
			List<String> col = new ArrayList<String>();
			for (CF cf : cec.<CF>getSubSegmentList(CF.class))
				if (cf.hasField("HPTSID") && hptsid.equals(cf.getText("HPTSID")))
					col.add((icons ? "<img src=\"" + imageDir + cfIcon + "\" alt=\"CF\"> " : "CF ") + cf.getText("CFNAME"));
			for (SYS sys : cec.<SYS>getSubSegmentList(SYS.class))
				if (sys.hasField("HPTSID") && hptsid.equals(sys.getText("HPTSID")))
					col.add((icons ? "<img src=\"" + imageDir + sysIcon + "\" alt=\"SYS\"> " : "") + sys.getText("SYSID"));
			if (!col.isEmpty()) {
				heads.add(cec.getText("CECID"));
				cols.add(col);
			}
		}
		StringBuilder sb = new StringBuilder(1000);
		sb.append("<table border=\"1\"><tr>");
		for (String h : heads)
			sb.append("<th>").append(h).append("</th>");
		sb.append("</tr>");
		int rows = 0;
		for (List<String> c : cols)
			rows = Math.max(rows, c.size());
		for (int r = 0; r < rows; r++) {
			sb.append("<tr>");
			for (List<String> c : cols)
				sb.append("<td>").append(r < c.size() ? c.get(r) : "&nbsp;").append("</td>");
			sb.append("</tr>");
		}
		sb.append("</table>");
		return st.getSection("STopology").setIn("&TOPOLOGY.", sb.toString()).setIn("&HPTSID.", hptsid);
	}
}
