package com.ibm.cpstools.zCP3000.PATHPanel;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.PATH;
import com.ibm.cpstools.zCP3000.data.PTHT;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SegmentTableFrame;

import java.awt.GraphicsConfiguration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * The frame of the channel paths: one row per channel path, DASD and tape paths alike (the DASD
 * and the tape box both pass type 0), each row saying its kind, and an Analysis button that opens
 * the channel path graphs.
 */
public class PATHFrame extends SegmentTableFrame<Base> {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/** The graph catalog the Analysis button opens. */
	static final String GRAPHS = "com.ibm.cpstools.zCP3000.PATHPanel.PATH1A";

	int type;

	public PATHFrame(CConst cc, int type, GraphicsConfiguration gc) {
		super(GRAPHS);
		this.cc = cc;
		this.type = type;
		this.gc = gc;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.PATHPanel.PATHPanel");
		EDF edf = EDF.createEDF(cc.getModel());
		rows = new ArrayList<>();
		rows.addAll(edf.getSubSegmentList(PATH.class));
		rows.addAll(edf.getSubSegmentList(PTHT.class));
		initialize(labels.getString("titleAll"), "Channel_Panel");
	}

	/**
	 * The columns of the paths after a first column with the kind of each path, DASD or tape.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected DefaultTableModel tableModel(List<? extends Base> segments) {
		DefaultTableModel m = super.tableModel(segments);
		Vector<Object> cols = new Vector<>();
		cols.add(labels.getString("kind"));
		for (int c = 0; c < m.getColumnCount(); c++) cols.add(m.getColumnName(c));
		for (int r = 0; r < segments.size(); r++)
			((Vector<Object>) m.getDataVector().get(r)).add(0, labels.getString(segments.get(r) instanceof PTHT ? "kindTape" : "kindDASD"));
		m.setColumnIdentifiers(cols);
		return m;
	}

	@Override
	protected void prepareGraphs() {
		// The channel path graphs take the path type.
		cc.setGraphIndexPrefix("");
		cc.setGraphParm(new Object[] { type });
	}

	/*
	 * Method requirement of CP3000Frame
	 */
	public int getFavNodeNum() {
		return 0;
	}
}
