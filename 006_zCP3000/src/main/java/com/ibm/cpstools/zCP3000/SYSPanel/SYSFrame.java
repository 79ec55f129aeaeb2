package com.ibm.cpstools.zCP3000.SYSPanel;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SegmentTableFrame;

import java.awt.GraphicsConfiguration;
import java.util.ArrayList;
import java.util.List;

/**
 * The frame of the systems of a CPC (or of one system): one row per system, and an Analysis button
 * that opens the system graphs for the chosen one.
 */
public class SYSFrame extends SegmentTableFrame<SYS> {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/** The graph catalog the Analysis button opens. */
	static final String GRAPHS = "com.ibm.cpstools.zCP3000.SYSPanel.SYS1.SYS1";

	CEC cec;
	boolean before;

	public SYSFrame(CConst cc, CEC cec, SYS sys, boolean before, GraphicsConfiguration gc) {
		super(GRAPHS);
		this.cc = cc;
		this.cec = cec;
		this.before = before;
		this.gc = gc;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.SYSPanel.SYSPanel");
		rows = new ArrayList<>();
		for (SYS s : cec.getSubSegmentList(SYS.class)) {
			if (sys == null || s.equals(sys)) rows.add(s);
		}
		initialize(cec.getText("CECID") + (sys == null ? "" : " " + sys.getText("SYSID")) + ": " + labels.getString("title"),
				"LPAR_Panel");
	}

	public SYSFrame(CConst cc, SYS sys, boolean before, GraphicsConfiguration gc) {
		this(cc, (CEC) sys.getParent(), sys, before, gc);
	}

	@Override
	protected void prepareGraphs() {
		// The system graphs take the CPC, the system, its work list, the SYS4NF index and an
		// empty index array.
		SYS sys = rows.get(selectedRow());
		List<WORKG> lw = new ArrayList<WORKG>(sys.getSubSegmentListWork(sys.getWorkClass()));
		cc.setGraphIndexPrefix("(CPC=" + cec.getText("CECID") + ")(LPAR=" + sys.getLPARName() + ") ");
		cc.setGraphParm(new Object[] { cec, sys, lw, 0, new int[0] });
	}

	/*
	 * Method requirement of CP3000Frame
	 */
	public int getFavNodeNum() {
		return cc.getModel().isQMValid() ? 1 : 3;
	}
}
