/*
 * Builds a popup menu holding one Rename Configuration item whose clicks go to the given listener.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.Arch;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class LPPopUPMenu extends JPopupMenu {

	static final String copyright()
	{
		return "\n\n(C) Copyright Sample Vendor 2002, 2025.\n\n";
	}

	 public LPPopUPMenu(ActionListener li, boolean configurationSelected)
	 {
		JMenuItem mi;
 	    mi = new JMenuItem("Rename Configuration");
		if(Arch.isWin()) mi.setBackground(Color.lightGray);
		mi.setPreferredSize(new Dimension(185, 20));
		mi.setMinimumSize(new Dimension(185, 20));
		mi.addActionListener(li);
		// The item is disabled when configurationSelected is false, so renaming needs a selected
		// configuration.
		mi.setEnabled(configurationSelected);
		add(mi);
	  }

}
