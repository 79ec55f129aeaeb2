/*
 * Adapts the shared menu bar for the data set encryption window. It hides the What's New item at
 * construction, clears the filters of the model behind the visible tab on a background thread, and
 * builds a What's New dialog whose checkbox writes a setting into the window's shared properties.
 * The reset path casts the inherited parent to DSEncryptionWindow, so this menu bar must be owned
 * by that window type.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.zBNA.gui.BNAMenuBar;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zCP3000.graph.WaitWindow;

import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.MenuEvent;

/**
 * Misc menu items for the DS Encryption Window
 *
 */
public class DSEncryptionMenuBar extends BNAMenuBar {

	/**
	 *  Constructor
	 * @param parent DSEncryptionWindow
 	 */
	public DSEncryptionMenuBar(BNAWindow parent) {
		super(parent, "com.ibm.cpstools.zBNA.gui.dsencryption.DSE");

		//New Data Set Encryption message
		miWhatsNew.setVisible(false);
	}

	/**
	 * " Reset Filters " has been clicked.
	 */
	@Override
	protected void miResetFiltersActionPerformed() {

		// The work runs off the event thread so the wait window can show while filters clear. Tab
		// index 0 uses model 0 and index 1 uses model 1; any other index only logs an error, and
		// the table is still refreshed.
		Runnable task = () -> {
		    final WaitWindow ww = new WaitWindow("Resetting Filters", parent.getGraphicsConfiguration(), parent.bnaData.cc.getApp().equals("zBNA") ); //$NON-NLS-1$
		    ww.wwShow();
			if (((DSEncryptionWindow) parent).getTabPaneIndex() == 0)
				((DSEncryptionWindow) parent).getModel(0).clearFilters();
			else if (((DSEncryptionWindow) parent).getTabPaneIndex() == 1)
				((DSEncryptionWindow) parent).getModel(1).clearFilters();
			else
				System.err.println("Can't clear filters for selected tab. Which tab is open??");
			((DSEncryptionWindow)parent).updateTable();
			ww.wwHide();
		};

		// A new single-thread executor is made for each click, and calling shutdown right after
		// execute lets the queued task finish and the thread end without blocking the caller.
		final ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(task);
        exec.shutdown();
	}

	/** Pop up new DS Encryption message **/
	@Override
	public void miWhatsNewActionPerformed()	{
		// The constructor hides this item, so this method returns at once unless the item is made
		// visible again.
		if(!miWhatsNew.isVisible()) return;

		final JPanel whatsNew = new JPanel();
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		whatsNew.setLayout(new GridBagLayout());

		final JLabel message = new JLabel("<html>Initial support for PDSE encryption.</html>");

		final JButton viewNews = new JButton("Open the News File");
		viewNews.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// The file is opened on its own thread so the desktop launch does not hold up the
				// dialog. Nothing happens when Desktop is unsupported, and the relative file name
				// resolves against the working directory.
				final Thread thread = new Thread() {
					@Override
					public void run() {
						if(Desktop.isDesktopSupported()) {
							final File news = new File("zBNAnews.pdf");
							try {
								Desktop.getDesktop().open(news);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				};
				thread.start();
			}
		});

		final JCheckBox hideWhatsNew = new JCheckBox("Do not show this message on entrance.");
		hideWhatsNew.setBackground(whatsNew.getBackground());
		// A missing property leaves the box unchecked, and only the exact string "true" checks it.
		hideWhatsNew.setSelected(parent.bnaData.getProperties().getProperty("HideWhatsNewDSE") == null ? false : parent.bnaData.getProperties().getProperty("HideWhatsNewDSE").equals("true"));
		hideWhatsNew.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				// The choice is stored as soon as the box changes, not when the dialog closes.
				parent.bnaData.getProperties().setProperty("HideWhatsNewDSE",
						hideWhatsNew.isSelected() ? "true" : "false");
			}
		});

		// Layout the components
		gbc.gridwidth = 3;
		// The message spans three columns on row 0. Row 1 centres the button between two glue
		// cells weighted 0.5 each, and row 2 gives the checkbox all three columns.
		whatsNew.add(message, gbc);
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.weightx = 0.5;
		whatsNew.add(Box.createHorizontalGlue(), gbc);
		gbc.gridx++;
		gbc.weightx = 0;
		whatsNew.add(viewNews, gbc);
		gbc.gridx++;
		gbc.weightx = 0.5;
		whatsNew.add(Box.createHorizontalGlue(), gbc);

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 3;
		gbc.weightx = 1;
		whatsNew.add(hideWhatsNew, gbc);

		JOptionPane.showMessageDialog(parent, whatsNew,
				"What's New in Data Set Encryption",
				JOptionPane.INFORMATION_MESSAGE);

	}

	/**
	 * No menu items need initial enabling here.
	 */
	@Override
	protected void initMenuEnable() {
	}

	/**
	 * Enables or disables the modify menu item.
	 *
	 * @param enable the enable flag
	 */
	@Override
	protected void enableMenu(boolean enable) {
		// Only the modify item is switched by this flag.
		miModifyD.setEnabled(enable);
	}

	@Override
	public void menuDeselected(MenuEvent e) {
	}

}
