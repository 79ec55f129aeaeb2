package com.ibm.cpstools.zBNA.gui.zedc;

import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.topdataset.TopDataSetMenuBar;

/* 
 * This menu is zEDC specific. 
 */
public class EDCMenuBar extends TopDataSetMenuBar {

	/**
	 * Menu bar for the zEDC window. The What's New item starts hidden.
	 */
	public EDCMenuBar(final BNAWindow parent) {
		super(parent, "com.ibm.cpstools.zBNA.gui.zedc.EDC");
	}

	@Override
	protected String whatsNewItem() {
		return "<li>Projections for the Integrated Accelerator for zEDC on z15 and later processors.</li>";
	}

	@Override
	protected String whatsNewKey() {
		return "HideWhatsNewzEDC";
	}

	@Override
	protected String appName() {
		return "zEDC";
	}

}
