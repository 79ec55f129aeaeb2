/*
 * Menu bar for the CF encryption window that reuses the shared BNAMenuBar but hides its What's New
 * item and overrides its action, deselection and enabling hooks to do nothing.
 */
package com.ibm.cpstools.zBNA.gui.cfencryption;

import com.ibm.cpstools.zBNA.gui.BNAMenuBar;
import com.ibm.cpstools.zBNA.gui.BNAWindow;

import javax.swing.event.MenuEvent;

public class CFEncryptionMenuBar extends BNAMenuBar {

	/**
	 * @param parent
	 */
	public CFEncryptionMenuBar(BNAWindow parent) {
		super(parent, "com.ibm.cpstools.zBNA.gui.cfencryption.CFE");
		// Hidden so it can't be chosen; its handler below is empty too.
		miWhatsNew.setVisible(false);
	}


	@Override
	public void miWhatsNewActionPerformed() {
		// Do nothing
	}

	@Override
	public void menuDeselected(MenuEvent e) {
		// Do nothing
	}

	@Override
	protected void initMenuEnable() {
		// Do nothing
	}

	@Override
	protected void enableMenu(boolean enable) {
		// Do nothing		
	}
}
