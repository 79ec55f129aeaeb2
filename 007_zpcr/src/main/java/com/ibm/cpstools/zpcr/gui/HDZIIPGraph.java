/*
 * Graphs the zIIP pool: initialize takes the shared zIIP CPs available as the engine count and
 * selects partitions of type code 4.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;

import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class HDZIIPGraph extends HDAbstractGraph {
	
	HDZIIPGraph(JFrame window, Study study, LPARConfig lpConfig, ActionListener li) {
		super(window, study, lpConfig, li);
	}
	
	public void initialize() {
		engines = lpConfig.getSharedZIIPAvailableCPs();
		partitionType = 4;
		engineType = "zIIP";
	}
}
