/*
 * Menu bar for the sort window, built on BNAMenuBar with a sort-specific key passed to the base
 * constructor. It hides the What's New item, leaves two base hooks empty, and makes enableMenu
 * switch only the modify item. The What's New handler builds a panel with a message, a button that
 * opens a news PDF and a checkbox that stores whether to hide the message.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.zBNA.gui.BNAMenuBar;
import com.ibm.cpstools.zBNA.gui.BNAWindow;

import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.MenuEvent;

public class SortMenuBar extends BNAMenuBar {

	public SortMenuBar(BNAWindow parent) {
		super(parent, "com.ibm.cpstools.zBNA.gui.sort.SORT");
		// Because the item is hidden here, miWhatsNewActionPerformed returns at once unless the
		// item is made visible again.
		miWhatsNew.setVisible(false);
	}

	@Override
	protected void initMenuEnable() {
				
	}

	@Override
	protected void enableMenu(boolean enable) {
		// Only miModifyD follows the flag; other items keep their current state.
		miModifyD.setEnabled(enable);
	}

	@Override
	public void menuDeselected(MenuEvent e) {		
	}
	
	@Override
	public void miWhatsNewActionPerformed() {
		if(!miWhatsNew.isVisible()) return;
		
		JPanel whatsNew = new JPanel();
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(0, 0, 5, 0);
		
		whatsNew.setLayout(new GridBagLayout());
		JLabel message = new JLabel("<html>\nTime durations are now display in ##h ##m ##s format in both tables and charts.\n</html>\n");
		JButton viewNews = new JButton("Open the News File");
		viewNews.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				
				// Opens the PDF on a new thread so the event thread is not held while the desktop
				// handler starts. "zBNAnews.pdf" is resolved against the working directory.
				// Nothing happens when Desktop is unsupported, and an IOException is only printed.
				Thread thread = new Thread()
				{
				    public void run() {
				    	if(Desktop.isDesktopSupported())
						{//Open static PDF with external PDF viewer
							File news = new File("zBNAnews.pdf");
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
		JCheckBox hideWhatsNew = new JCheckBox ("Do not show this message on entrance.");
		hideWhatsNew.setBackground(whatsNew.getBackground());
		// A missing HideWhatsNewSort property counts as unchecked, and only the exact text "true"
		// checks the box.
		hideWhatsNew.setSelected(parent.bnaData.getProperties().getProperty("HideWhatsNewSort") == null ? false : parent.bnaData.getProperties().getProperty("HideWhatsNewSort").equals("true"));
		hideWhatsNew.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged (ItemEvent ie) {
				// Each toggle writes "true" or "false" back into the shared properties object.
				parent.bnaData.getProperties().setProperty("HideWhatsNewSort", hideWhatsNew.isSelected() ? "true" : "false");
			}
		});
		
		
		// Row 0 holds the message across three columns. Row 1 centres the button between two glue
		// cells weighted 0.5 each, and row 2 holds the checkbox across three columns.
		gbc.gridwidth = 3;
		whatsNew.add(message, gbc);
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.weightx = .5;
		whatsNew.add(Box.createHorizontalGlue(), gbc);
		gbc.gridx++;
		gbc.weightx = 0;
		whatsNew.add(viewNews, gbc);
		gbc.gridx++;
		gbc.weightx = .5;
		whatsNew.add(Box.createHorizontalGlue(), gbc);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 3;
		gbc.weightx = 1;
		whatsNew.add(hideWhatsNew, gbc);
		
		JOptionPane.showMessageDialog(parent, whatsNew, "What's New in Sort", JOptionPane.INFORMATION_MESSAGE);
	}
}
