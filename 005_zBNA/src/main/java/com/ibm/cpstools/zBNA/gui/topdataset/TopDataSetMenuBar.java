/*
 * Builds the Top Data Sets menu bar on the shared BNAMenuBar and adds a What's New dialog. The
 * dialog's text, hide property and title come from three overridable methods, so a window reusing
 * this class only overrides those. The constructor hides the What's New item, and the dialog
 * method shows nothing while that item stays hidden. In the dialog, a checkbox shows and writes
 * the hide property that the window reads, and a button opens a news PDF.
 */
package com.ibm.cpstools.zBNA.gui.topdataset;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.MenuEvent;

/* 
 * This menu is Top data sets specific. 
 */
public class TopDataSetMenuBar extends BNAMenuBar {

	public TopDataSetMenuBar(final BNAWindow parent) {
		this(parent, "com.ibm.cpstools.zBNA.gui.topdataset.TopDS");
	}

	/**
	 * Menu bar of another single-table window, over its names path, with this What's New dialog.
	 */
	protected TopDataSetMenuBar(final BNAWindow parent, String namesPath) {
		super(parent, namesPath);
		miWhatsNew.setVisible(false);
	}

	@Override
	public void miWhatsNewActionPerformed() {
		// Returns at once while the item is hidden, so the dialog only appears once the item has
		// been made visible again.
		if (!miWhatsNew.isVisible()) return;
		
		JPanel whatsNew = new JPanel();
		// The panel is a grid of three columns. The message and the checkbox span all three, and
		// the middle cell of the row between them holds the button, with a glue cell of weight .5
		// on each side to keep it centred.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		whatsNew.setLayout(new GridBagLayout());
		
		JLabel message = new JLabel("<html>" + "<ul>" + 
				whatsNewItem() +
					"</ul>" + "</html>");
		
		JButton viewNews = new JButton("Open the News File");
		viewNews.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// The file opens on a new thread so the event thread is not held while the desktop
				// launches a viewer. The relative name resolves against the working directory, and
				// a missing file or a missing handler only prints a stack trace.
				Thread thread = new Thread(){
		            public void run() {
		            	if(Desktop.isDesktopSupported()) {
		            		File news = new File("zBNAnews.pdf");
		            		try {
		            			Desktop.getDesktop().open(news);
		            		} catch (IOException e) { e.printStackTrace(); }
		                }
		            }
		    	};
		    	thread.start();
			}
		});
		
		final JCheckBox hideWhatsNew = new JCheckBox("Do not show this message on entrance.");
		hideWhatsNew.setBackground(whatsNew.getBackground());
		// A missing property leaves the box unchecked; only the exact text "true" checks it.
		hideWhatsNew.setSelected(parent.bnaData.getProperties().getProperty(whatsNewKey()) == null ? false : parent.bnaData.getProperties().getProperty(whatsNewKey()).equals("true"));
		hideWhatsNew.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent ie) {
				// Each toggle writes the property straight away, so the choice is stored before
				// the dialog closes and does not depend on how it is dismissed.
				parent.bnaData.getProperties().setProperty(whatsNewKey(), hideWhatsNew.isSelected() ? "true" : "false");
			}
		});
		
		gbc.gridwidth = 3;
		whatsNew.add(message, gbc);
		gbc.gridy++;
		
		// this is a buttons row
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
		gbc.weightx = 1.;
		
		whatsNew.add(hideWhatsNew, gbc);
		
		JOptionPane.showMessageDialog(parent, whatsNew, "What's New in " + appName(), JOptionPane.INFORMATION_MESSAGE);
		
	}
	
	protected void initMenuEnable() {
	}

	protected void enableMenu(boolean enable) {
		// Only the miModifyD item follows the enable flag; every other item keeps its state.
		miModifyD.setEnabled(enable);
	}

	public void menuDeselected(MenuEvent e) {
	}

	/** The news line of the What's New dialog, as an HTML list item. */
	protected String whatsNewItem() {
		return "<li>Added new table column \"IOS Queue + Int. Delay\".</li>";
	}

	/** The property that hides the What's New dialog; the window reads the same one. */
	protected String whatsNewKey() {
		return "HideWhatsNewTopDS";
	}

	/** The name the What's New dialog title gives the window. */
	protected String appName() {
		return "Top Data Sets";
	}

}
