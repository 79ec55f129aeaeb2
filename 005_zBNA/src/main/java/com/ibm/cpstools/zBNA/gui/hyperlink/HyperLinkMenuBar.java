package com.ibm.cpstools.zBNA.gui.hyperlink;

import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.topdataset.TopDataSetMenuBar;

/* 
 * This menu is zHyperLink specific. 
 */
public class HyperLinkMenuBar extends TopDataSetMenuBar {

	/**
	 * Menu bar for the zHyperLink window. The What's New item starts hidden.
	 */
	public HyperLinkMenuBar(final BNAWindow parent) {
		super(parent, "com.ibm.cpstools.zBNA.gui.hyperlink.ZHL");
	}

	@Override
	protected String whatsNewItem() {
		return "<li>Added the re-dispatch time estimates to the zHyperLink table.</li>";
	}

	@Override
	protected String whatsNewKey() {
		return "HideWhatsNewHyperLink";
	}

	@Override
	protected String appName() {
		return "zHyperLink";
	}

}
