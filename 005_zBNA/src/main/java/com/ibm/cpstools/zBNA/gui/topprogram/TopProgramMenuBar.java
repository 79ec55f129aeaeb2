/*
 * Customises the shared BNA menu bar for the top program window. It rebuilds the File menu around
 * a Save as CSV submenu. One item exports programs only; the other exports programs with their job
 * steps and is handed to the parent TopProgramWindow. The What's New item is hidden at
 * construction, and its handler shows a dialog with a news-file button and a saved hide checkbox
 * only while that item is visible.
 */
package com.ibm.cpstools.zBNA.gui.topprogram;

import com.ibm.cpstools.zBNA.gui.BNAMenuBar;
import com.ibm.cpstools.zBNA.gui.BNAWindow;

import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.MenuEvent;

/**
 * TopProgram menu bar.
 */
public class TopProgramMenuBar extends BNAMenuBar
{
	private JMenuItem miSavePgmCSV, miSavePgmJobStepsCSV;
	
	public TopProgramMenuBar(BNAWindow parent) {
		super(parent, "com.ibm.cpstools.zBNA.gui.topprogram.TOPPGM");
		changeCSVmis();
		miWhatsNew.setVisible(false);
	}
	
	private void changeCSVmis()
	{
		// Menus for Save as CSV.
		JMenu mSaveCSVs = new JMenu("Save as CSV...");
		mSaveCSVs.setMnemonic('C');
		miSavePgmCSV = new JMenuItem("Save as CSV, Programs only");
		miSavePgmCSV.setMnemonic('C');
		miSavePgmCSV.addActionListener(e -> miSaveCSVActionPerformed());
		miSavePgmJobStepsCSV = new JMenuItem("Save as CSV, Programs and Job Steps");
		miSavePgmJobStepsCSV.setMnemonic('J');
		// The cast assumes the parent passed to the constructor is a TopProgramWindow.
		miSavePgmJobStepsCSV.addActionListener(e -> ((TopProgramWindow)this.parent).makeJobStepCSV());
		mSaveCSVs.add(miSavePgmCSV);
		mSaveCSVs.add(miSavePgmJobStepsCSV);

		// Rebuild the File menu with the CSV submenu.
		mFile.removeAll();
		mFile.add(miSaveStudy);
		mFile.add(mSaveCSVs);
		mFile.addSeparator();
		mFile.add(miClose);
	}

	@Override
	public void miWhatsNewActionPerformed() {
		// The item is hidden in the constructor, so this returns at once unless something makes it
		// visible again.
		if (!miWhatsNew.isVisible()) return;
		//create whatsNew panel
		JPanel whatsNew = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		whatsNew.setLayout(new GridBagLayout());
		//create label
		final JLabel message = new JLabel(
				"<html>New chart TOPPGM1002.</html>");
		//create button
		final JButton viewNews = new JButton("Open the News File");
		viewNews.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent evt)
			{
				// Opening the PDF runs off the event thread so the dialog stays responsive; an
				// IOException is only printed.
				final Thread thread = new Thread()
				{
				@Override
				public void run()
				{
					if (Desktop.isDesktopSupported())
					{
						// A relative path, resolved against the process's working directory.
						final File news = new File("zBNAnews.pdf");
						try
						{
							Desktop.getDesktop().open(news);
						}
						catch (final IOException e)
						{
							e.printStackTrace();
						}
					}
				}
				};
				thread.start();
			}
		});
		//create checkbox
		final JCheckBox hideWhatsNew = new JCheckBox("Do not show this message on entrance.");
		hideWhatsNew.setBackground(whatsNew.getBackground());
		// Checked only when the stored property is exactly "true"; a missing or any other value
		// reads as unchecked.
		hideWhatsNew.setSelected((parent.bnaData.getProperties().getProperty("HideWhatsNewTopPgm") == null) ? false
				: parent.bnaData.getProperties().getProperty("HideWhatsNewTopPgm").equals("true") ? true : false);
		hideWhatsNew.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie)
			{
				// Each toggle writes "true" or "false" back to the BNAData properties.
				parent.bnaData.getProperties().setProperty("HideWhatsNewTopPgm", (hideWhatsNew.isSelected()) ? "true" : "false");
			}
		});
		//add components
		gbc.gridwidth = 3;
		whatsNew.add(message, gbc);
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.weightx = 0.5;
		// Glue of equal weight on both sides centres the button in the middle column.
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
		//display message dialog
		JOptionPane.showMessageDialog(parent, whatsNew, "What's New in Top Program", JOptionPane.INFORMATION_MESSAGE);
	}
	
	@Override
	public void menuDeselected(MenuEvent e) {
		// nothing to do in this
	}
	
	@Override
	protected void initMenuEnable() {
		//don't enable any menus initially
	}
	
	@Override
	protected void enableMenu(boolean enable) {
		// Only miModifyD follows the enable flag; the other items keep their state.
		miModifyD.setEnabled(enable);
	}

}
