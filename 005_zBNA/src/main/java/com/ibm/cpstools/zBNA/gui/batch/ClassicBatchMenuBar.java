/*
 * Rebuilds the base menu bar's File and Edit menus for the Classic Batch window according to the
 * selected tab. Tab 0 gets four CSV exports and column selection, and tab 1 gets a DFSORT CSV
 * export. initCSVmis and initColumnMis create the items and rebuild the menus, and changeCSVmis
 * and changeColumnMis rebuild them on later tab changes, reusing those items. Filter reset runs on
 * a worker thread behind a wait window, and the What's New dialog reads and writes the
 * HideWhatsNewClassic property.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.zBNA.gui.BNAMenuBar;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zCP3000.graph.WaitWindow;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
 * 
 * Classic Batch menu bar: For the BATCH application, this class overrides the
 * default menu to implement Classic Batch specific menu items.
 *
 */
public class ClassicBatchMenuBar extends BNAMenuBar {

	/**
	 * Each field is created at most once, on first use, and then reused every time the menus are
	 * rebuilt.
	 */
	private JMenu mSaveCSVs;
	private JMenuItem miSaveJobCSV, miSaveJobStepCSV, miSaveJobAltCSV, miSaveJobStepAltCSV,
			miSaveSortCSV;

	/**
	 * Instantiates a new classic batch menu bar.
	 *
	 * @param p the ClassicBatchWindow
	 */
	@SuppressWarnings("unchecked")
	public ClassicBatchMenuBar(BNAWindow p) {
		super(p, "com.ibm.cpstools.zBNA.gui.batch.BATCH");
		// miWhatsNewActionPerformed returns at once while this item is hidden, so this line is
		// what enables the dialog.
		miWhatsNew.setVisible(true);

	}

	/**
	 * Initialize csV mis.
	 */
	void initCSVmis() {
		// On a Mac three of the items get no mnemonic, but the two "w Alts" items set VK_A and
		// VK_L on every platform.
		boolean isMac = Arch.isMac();
		if (mSaveCSVs == null) {
			mSaveCSVs = new JMenu("Save as CSV...");
			if (!isMac)
				mSaveCSVs.setMnemonic(java.awt.event.KeyEvent.VK_C);
		}

		// The null check keeps repeated calls from adding a second listener to the same item.
		if (miSaveJobStepCSV == null) {
			miSaveJobStepCSV = new JMenuItem("Save as CSV, Jobs & Steps");
			if (!isMac)
				miSaveJobStepCSV.setMnemonic(java.awt.event.KeyEvent.VK_C);
			// The first flag picks jobs with steps (true) or jobs only (false), and the second
			// adds alternates, matching the item labels.
			miSaveJobStepCSV.addActionListener(e -> ((ClassicBatchWindow) parent).commonBuildCSV(true, false));
		}

		if (miSaveJobStepAltCSV == null) {
			miSaveJobStepAltCSV = new JMenuItem("Save as CSV, Jobs & Steps w Alts");
			miSaveJobStepAltCSV.setMnemonic(java.awt.event.KeyEvent.VK_A);
			miSaveJobStepAltCSV.addActionListener(e -> ((ClassicBatchWindow) parent).commonBuildCSV(true, true));
		}

		if (miSaveJobCSV == null) {
			miSaveJobCSV = new JMenuItem("Save as CSV, Jobs only");
			if (!isMac)
				miSaveJobCSV.setMnemonic(java.awt.event.KeyEvent.VK_J);
			miSaveJobCSV.addActionListener(e -> ((ClassicBatchWindow) parent).commonBuildCSV(false, false));
		}

		if (miSaveJobAltCSV == null) {
			miSaveJobAltCSV = new JMenuItem("Save as CSV, Jobs only w Alts");
			miSaveJobAltCSV.setMnemonic(java.awt.event.KeyEvent.VK_L);
			miSaveJobAltCSV.addActionListener(e -> ((ClassicBatchWindow) parent).commonBuildCSV(false, true));
		}

		// Re-adding an item that is already in the submenu moves it rather than duplicating it,
		// because a Swing container detaches a component before adding it.
		mSaveCSVs.add(miSaveJobStepCSV);
		mSaveCSVs.add(miSaveJobStepAltCSV);
		mSaveCSVs.add(miSaveJobCSV);
		mSaveCSVs.add(miSaveJobAltCSV);

		// The File menu is cleared and refilled in a fixed order: Save Study, CSV submenu,
		// separator, Close.
		mFile.removeAll();
		mFile.add(miSaveStudy);
		mFile.add(mSaveCSVs);
		mFile.addSeparator();
		mFile.add(miClose);
	}

	/**
	 * Initialize the column selection menu item.
	 */
	void initColumnMis() {
		mEdit.removeAll();
		mEdit.add(miFind);
		mEdit.add(miFindAgain);
		// The cast to ClassicBatchTableModel only holds on tab 0. On any other tab, miSelCols is
		// left as it was and only an error is printed.
		if (((ClassicBatchWindow) parent).getTabPaneIndex() == 0) {
			ClassicBatchTableModel cbtm = (ClassicBatchTableModel) parent.getTable().getModel();
			miSelCols = new JMenuItem("Select Columns ...");
			miSelCols.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The dialog gets the model captured when the item was built, so a later
					// change of the table's model is not seen here.
					new CBColumnSelectionDialog(parent, cbtm, getGraphicsConfiguration());
				}
			});
			mEdit.addSeparator();
			mEdit.add(miSelCols);
		} else
			System.err.println("Failed to initialize Select Columns for CB. Why did this occur??");
	}

	/**
	 * Change CSV menu items.
	 */
	void changeCSVmis() {
		// Tab 0 shows the CSV submenu, tab 1 the DFSORT item, and any other index only Save Study
		// and Close.
		mFile.removeAll();
		mFile.add(miSaveStudy);

		if (((ClassicBatchWindow) parent).getTabPaneIndex() == 0)
			mFile.add(mSaveCSVs);

		if (((ClassicBatchWindow) parent).getTabPaneIndex() == 1) {
			if (miSaveSortCSV == null) {
				miSaveSortCSV = new JMenuItem("Save DFSORT CSV");
				miSaveSortCSV.setMnemonic(java.awt.event.KeyEvent.VK_S);
				miSaveSortCSV.addActionListener(e -> ((ClassicBatchWindow) parent).buildSortCSV());
			}
			mFile.add(miSaveSortCSV);
		}
		mFile.addSeparator();
		mFile.add(miClose);
	}

	/**
	 * Change menu items associated with column selection.
	 */
	void changeColumnMis() {
		mEdit.removeAll();
		mEdit.add(miFind);
		mEdit.add(miFindAgain);

		// This reuses the miSelCols built by initColumnMis. A new item is not created here.
		if (((ClassicBatchWindow) parent).getTabPaneIndex() == 0) {
			mEdit.addSeparator();
			mEdit.add(miSelCols);
		}
	}

	/** 
	 * Nothing to do here; CSV saving is handled by the CSV menu items.
	 */
	@Override
	protected void miSaveCSVActionPerformed() {

	}

	/** 
	 * Clear the filters of the model for the selected tab and refresh the table.
	 */
	@Override
	protected void miResetFiltersActionPerformed() {
		// Make this a background task so that it doesn't affect EDT
		Runnable task = () -> {
			// The wait window is shown before the filters are cleared and hidden only after
			// updateTable has run.
			WaitWindow ww = new WaitWindow("Resetting Filters", parent.getGraphicsConfiguration(),
					parent.bnaData.cc.getApp().equals("zBNA"));
			ww.wwShow();
			// Only the selected tab's model is cleared. For an unknown index the error is logged,
			// but the table is still updated and the window hidden.
			if (((ClassicBatchWindow) parent).getTabPaneIndex() == 0)
				((ClassicBatchWindow) parent).getModel(0).clearFilters();
			else if (((ClassicBatchWindow) parent).getTabPaneIndex() == 1)
				((ClassicBatchWindow) parent).getModel(1).clearFilters();
			else
				System.err.println("Can't clear filters for selected tab. Which tab is open??");
			((ClassicBatchWindow) parent).updateTable();
			ww.wwHide();
		};
		// Each click gets its own executor. shutdown lets the single task finish and the thread
		// end, so two quick clicks can run at the same time.
		ExecutorService exec = Executors.newSingleThreadExecutor();
		exec.execute(task);
		exec.shutdown();
	}

	/**
	 * Bring up window detailing latest features added to zBNA.
	 */
	@Override
	public void miWhatsNewActionPerformed() {
		if (!miWhatsNew.isVisible())
			return;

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

		JLabel message = new JLabel(
				"<html>\n" + "Updated BATCH1003 & BATCH1004 SmartText when an alternate processor is defined.\n"
						+ "</html>\n");
		JButton viewNews = new JButton("Open the News File");
		viewNews.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {

				// The file is opened on its own thread so the dialog stays responsive. The
				// relative name is resolved against the working directory, and an IOException is
				// only printed.
				Thread thread = new Thread() {
					@Override
					public void run() {
						if (Desktop.isDesktopSupported()) {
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

		JCheckBox hideWhatsNew = new JCheckBox("Do not show this message on entrance.");
		hideWhatsNew.setBackground(whatsNew.getBackground());
		
		// A missing property leaves the box unchecked, and only the exact string "true" checks it.
		hideWhatsNew.setSelected(parent.bnaData.getProperties().getProperty("HideWhatsNewClassic") == null ? false
				: parent.bnaData.getProperties().getProperty("HideWhatsNewClassic").equals("true"));
		hideWhatsNew.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				// The property is written on every toggle. Writing it to disk is not done here.
				parent.bnaData.getProperties().setProperty("HideWhatsNewClassic",
						hideWhatsNew.isSelected() ? "true" : "false");
			}
		});

		// Row 0 holds the message across three cells. Row 1 centers the button between two glue
		// cells weighted 0.5 each. Row 2 holds the checkbox across all three cells.
		gbc.gridwidth = 3;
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

		// The dialog is modal, so this call returns only when the user dismisses it.
		JOptionPane.showMessageDialog(parent, whatsNew, "What's New in Classic Batch",
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Override parent's method.
	 */
	@Override
	protected void initMenuEnable() {
	}

	/**
	 * Override parent's method.
	 *
	 * @param b enable flag
	 */
	@Override
	protected void enableMenu(boolean b) {
	}

	/**
	 * Override parent's method.
	 *
	 * @param e not used
	 */
	@Override
	public void menuDeselected(MenuEvent e) {
	}

}
