/*
 * Builds a popup menu with one item that toggles the LSPR table view: it offers the single-image
 * table when the multi-image view is selected, otherwise it offers to restore the multi-image
 * table, and either item reports clicks to the given listener.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.Arch;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class LSPRPopUPMenu extends JPopupMenu {

	static final String copyright()
	{
		return "\n\n(C) Copyright Sample Vendor 2002, 2025.\n\n";
	}

	 public LSPRPopUPMenu(ActionListener li, boolean miTableViewSelected)
	 {
		// Both branches build an item of the same size that is always enabled; only the label
		// differs.
		if(miTableViewSelected)
		{
			JMenuItem si = new JMenuItem("Switch to LSPR Single-Image Table");
			if(Arch.isWin()) si.setBackground(Color.lightGray);
			si.setPreferredSize(new Dimension(265, 21));
			si.setMinimumSize(new Dimension(265, 21));
			si.addActionListener(li);
			si.setEnabled(true);
			add(si);
		}
		else
		{
			JMenuItem mi = new JMenuItem("Restore LSPR Multi-Image Table");
			if(Arch.isWin()) mi.setBackground(Color.lightGray);
			mi.setPreferredSize(new Dimension(265, 21));
			mi.setMinimumSize(new Dimension(265, 21));
			mi.addActionListener(li);
			mi.setEnabled(true);
			add(mi);
		}
	  }

}
