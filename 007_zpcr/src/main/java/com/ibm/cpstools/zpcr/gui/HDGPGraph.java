/*
 * Graphs the general-purpose pool: initialize takes the shared traditional CPs available as the
 * engine count and selects partitions of type code 0.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;

import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class HDGPGraph extends HDAbstractGraph {


	HDGPGraph(JFrame window, Study study, LPARConfig lpConfig, ActionListener li) {
		super(window, study, lpConfig, li);
	}

	@Override
	public void initialize() {
		engines = lpConfig.getSharedTraditionalAvailableCPs();
		partitionType = 0;
		engineType = "GP";	
	}
	
}
