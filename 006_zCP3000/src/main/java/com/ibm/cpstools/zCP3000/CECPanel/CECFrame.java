package com.ibm.cpstools.zCP3000.CECPanel;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SegmentTableFrame;

import java.awt.GraphicsConfiguration;
import java.util.ArrayList;

/**
 * The frame of an LPAR-mode CPC: one row per partition (SYS and CF) of the CPC, and an Analysis
 * button that opens the CPC graphs for it.
 */
public class CECFrame extends SegmentTableFrame<Base> {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/** The graph catalog the Analysis button opens. */
	static final String GRAPHS = "com.ibm.cpstools.zCP3000.CECPanel.CEC1";

	CEC cec;
	boolean before;

	public CECFrame(CConst cc, CEC cec, boolean before, GraphicsConfiguration gc) {
		super(GRAPHS);
		this.cc = cc;
		this.cec = cec;
		this.before = before;
		this.gc = gc;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CECPanel.CECPanel");
		rows = new ArrayList<>();
		rows.addAll(cec.getSubSegmentList(SYS.class));
		rows.addAll(cec.getSubSegmentList(CF.class));
		initialize(cec.getText("CECID") + ": " + labels.getString("title"), "CPC_Panel");
	}

	@Override
	protected void prepareGraphs() {
		// The CPC graphs take the CPC itself as their parameter.
		cc.setGraphIndexPrefix("(CPC=" + cec.getText("CECID") + ") ");
		cc.setGraphParm(cec);
	}

	/*
	 * Method requirement of CP3000Frame
	 */
	public int getFavNodeNum() {
		return cc.getModel().isQMValid() ? 0 : 2;
	}
}
