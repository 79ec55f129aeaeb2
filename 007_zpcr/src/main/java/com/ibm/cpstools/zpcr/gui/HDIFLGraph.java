/*
 * Graphs the IFL pool: initialize takes the shared IFL CPs available as the engine count and
 * selects partitions of type code 1.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;

import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class HDIFLGraph extends HDAbstractGraph {

	HDIFLGraph(JFrame window, Study study, LPARConfig lpConfig, ActionListener li) {
		super(window, study, lpConfig, li);
	}

	@Override
	public void initialize() {
		engines = lpConfig.getSharedIFLAvailableCPs();
		partitionType = 1;
		engineType = "IFL";
	}
}
