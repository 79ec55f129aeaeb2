package com.ibm.cpstools.zCP3000.TapePanel;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.BCUT;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SegmentTableFrame;

import java.util.ArrayList;

/**
 * The frame of the tape control units: one row per tape control unit of the box (all of them
 * when the box stands for several), and an Analysis button that opens the tape graphs.
 */
public class TapeFrame extends SegmentTableFrame<BCUT> {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/** The graph catalog the Analysis button opens. */
	static final String GRAPHS = "com.ibm.cpstools.zCP3000.TapePanel.TAPE1A";

	String bcuName;
	String lpar;

	public TapeFrame(CConst cc, String bcuName, String lpar) {
		super(GRAPHS);
		this.cc = cc;
		this.bcuName = bcuName;
		this.lpar = lpar;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.TapePanel.TapePanel");
		String multiple = RBMap.getRB("com.ibm.cpstools.zCP3000.data.Base").getString("MultipleTapeName");
		rows = new ArrayList<>();
		for (BCUT bcut : EDF.createEDF(cc.getModel()).getSubSegmentList(BCUT.class)) {
			if ((multiple.equals(bcuName) || bcuName.equals(bcut.getText("BCUID")))
					&& (lpar == null || lpar.length() == 0 || lpar.equals(bcut.getParent().getText("SYSID")))) {
				rows.add(bcut);
			}
		}
		initialize(bcuName + ": " + labels.getString("title"), "Tape_Panel");
		gc = getGraphicsConfiguration();
	}

	@Override
	protected void prepareGraphs() {
		// The tape graphs take the box name and the LPAR ("" for all).
		cc.setGraphIndexPrefix("(TAPE=" + bcuName + ") ");
		cc.setGraphParm(new Object[] { bcuName, lpar });
	}

	/*
	 * Method requirement of CP3000Frame
	 */
	public int getFavNodeNum() {
		return 0;
	}
}
