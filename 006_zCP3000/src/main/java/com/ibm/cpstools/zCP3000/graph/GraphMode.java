package com.ibm.cpstools.zCP3000.graph;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;

/**
 * The model modes a graph is valid for, and the mode it was last drawn in.
 */
public class GraphMode {

	static final String copyright() {
		return "\n\n(C) Copyright Acme Ltd. 2008, 2025. All Rights Reserved.\n\n";
	}

	private final boolean pa, cp, qm, b4a;
	/** mode of the model the graph was last drawn for (Model.modePA ...), 0 before */
	private int mode = 0;

	public GraphMode(boolean pa, boolean cp, boolean qm, boolean b4a) {
		this.pa = pa;
		this.cp = cp;
		this.qm = qm;
		this.b4a = b4a;
	}

	/**
	 * @return true if the model is in one of the modes of this graph
	 */
	public boolean isModeValid(Model m) {
		return (pa && m.isPAValid()) || (cp && m.isCPValid()) || (qm && m.isQMValid()) || (b4a && m.isB4AValid());
	}

	/**
	 * Remembers the mode of the model the graph is drawn for.
	 */
	public void setMode(Model m) {
		mode = m.getMode();
	}
}
