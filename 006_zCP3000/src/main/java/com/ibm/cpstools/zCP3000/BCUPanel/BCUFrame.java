package com.ibm.cpstools.zCP3000.BCUPanel;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.BCU;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SegmentTableFrame;

import java.awt.GraphicsConfiguration;
import java.util.ArrayList;

/**
 * The frame of a DASD control unit: one row per system that reports it (or only the given
 * LPAR), and an Analysis button that opens the control unit graphs.
 */
public class BCUFrame extends SegmentTableFrame<BCU> {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/** The graph catalog the Analysis button opens. */
	static final String GRAPHS = "com.ibm.cpstools.zCP3000.BCUPanel.BCU1";

	String bcuName;
	String lpar;

	public BCUFrame(CConst cc, String bcuName, String lpar, GraphicsConfiguration gc) {
		super(GRAPHS);
		this.cc = cc;
		this.bcuName = bcuName;
		this.lpar = lpar;
		this.gc = gc;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.BCUPanel.BCUPanel");
		rows = new ArrayList<>();
		for (BCU bcu : EDF.createEDF(cc.getModel()).getSubSegmentList(BCU.class)) {
			if (bcuName.equals(bcu.getText("BCUID"))
					&& (lpar == null || lpar.length() == 0 || lpar.equals(bcu.getParent().getText("SYSID")))) {
				rows.add(bcu);
			}
		}
		initialize(bcuName + ": " + labels.getString("title"), "DASD_Panel");
	}

	@Override
	protected void prepareGraphs() {
		// The control unit graphs take the BCUID and the LPAR ("" for all).
		cc.setGraphIndexPrefix("(BCU=" + bcuName + ") ");
		cc.setGraphParm(new Object[] { bcuName, lpar });
	}

	/*
	 * Method requirement of CP3000Frame
	 */
	public int getFavNodeNum() {
		return 0;
	}
}
