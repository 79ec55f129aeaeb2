/*
 * Builds the Swing filter panel for the zEDC plus data set encryption view and keeps it in two-way
 * sync with an EDCDSEncryptionModel taken from the window. User actions write the new filter state
 * into the model and then call window.updateModel() to re-filter. Changes coming back from the
 * model arrive through propertyChange, which compares each new value with what the widgets already
 * show and rebuilds a section only when they differ, so a change the panel made itself does not
 * rebuild its own widgets. In the include list, a "*" entry and the selected state of the toggle
 * button are kept matching by every edit path.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.gui.MaskTextImporter;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/* 
 * The panel displays the filter options for the zEDC + data set encryption view:
 * data set type, DSN include / exclude masks and key options.
 */


@SuppressWarnings("serial")
public class EDCDSEncryptionFilters extends JPanel implements PropertyChangeListener {
	/**
	 * Owning window: it supplies the model, receives updateModel() after every filter change,
	 * parents the dialogs, and shows the wait cursor.
	 */
	DSEncryptionWindow window;
	EDCDSEncryptionModel model;

	// dsType
	private JPanel dsTypePanel;
	protected JCheckBox showPhysSeqChkB;
	protected JCheckBox showExtPhysSeqChkB;
	/**
	 * Holds every data set type checkbox so getSelectedCBNames can report the visible, selected
	 * ones without naming each field.
	 */
	Set<JCheckBox> chkBSet;
	
	// dsn include / exclude
	protected JToggleButton dsnIncludeToggle;
	protected JList<String> dsnIncList;
	protected JList<String> dsnExcList;

	// SCF Filtering
	protected JList<String> scfList;
	protected JList<String> jobList;
	
	// filter by keyonly option
	protected JRadioButton showAllK, showKeyOnly, showNoKey;
	protected ButtonGroup keyOnlyGroup;

	/**
	 * The model must be assigned before initialize runs, because every section builder reads the
	 * model's current state to set its initial selections.
	 */
	public EDCDSEncryptionFilters(DSEncryptionWindow window) {
		this.window = window;
		this.model = (EDCDSEncryptionModel) window.getModel(1);
		initialize();
	}

	/**
	 * Places the four sections in one row: gridy stays 0 and gridx is RELATIVE, so each add goes
	 * to the right of the previous one. The panel registers as a model listener only after all
	 * widgets exist, so propertyChange always finds the lists and buttons built.
	 */
	private void initialize() {
		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 0;
		this.add(makeDSTypePanel(), gbc);
		this.add(makeDsnIncPanel(), gbc);
		this.add(makeDsnExcPanel(), gbc);
		this.add(makeKeyOnlyPanel(), gbc);
		model.addPropertyChangeListener(this);
	}

	/**
	 * Rebuilds the type panel from scratch, adding only visible checkboxes and stacking them down
	 * a column before wrapping to the next column.
	 */
	private void placeItemsInDSTypePanel()
	{
		// Clearing first lets this run again after visibility changes, without leaving hidden
		// boxes in place or adding duplicates.
		dsTypePanel.removeAll();
		GridBagConstraints typeGbc = new GridBagConstraints();
		typeGbc.fill = GridBagConstraints.BOTH;
		typeGbc.anchor = GridBagConstraints.NORTHWEST;
		typeGbc.insets = new Insets(0, 0, 0, 20);
		typeGbc.gridy = 0;
		typeGbc.gridx = 0;
		if (showPhysSeqChkB.isVisible()) {
			dsTypePanel.add(showPhysSeqChkB, typeGbc);
			// The post-increment compares the old row, so a column wraps only after the item
			// placed at row 4. For example, rows 0 to 4 fill the first column, then gridx becomes
			// 1 and gridy becomes 0. With the two boxes here the panel never wraps.
			if (typeGbc.gridy++ > 3) {
				typeGbc.gridx++;
				typeGbc.gridy = 0;
			}
		}
		if (showExtPhysSeqChkB.isVisible()) {
			dsTypePanel.add(showExtPhysSeqChkB, typeGbc);
			if (typeGbc.gridy++ > 3) {
				typeGbc.gridx++;
				typeGbc.gridy = 0;
			}
		}
	}

	/**
	 * Each checkbox's selection comes from the model's process-this-type set and its visibility
	 * from the data-present set. A type that is absent from the data therefore shows no box, even
	 * if the model would process it.
	 */
	private JPanel makeDSTypePanel() {
		chkBSet = new HashSet<JCheckBox>();
		TitledBorder dsTypeBorder = BorderFactory.createTitledBorder("Data Set Type");
		dsTypePanel = new JPanel(new GridBagLayout());
		dsTypePanel.setOpaque(false);
		dsTypePanel.setBorder(dsTypeBorder);
		
		showPhysSeqChkB = new JCheckBox("Show Phys Seq");
		chkBSet.add(showPhysSeqChkB);
		showPhysSeqChkB.setOpaque(false);
		showPhysSeqChkB.setSelected(model.getProcessThisType().contains(Raw426Rec.DSType.PHYS_SEQ));
		showPhysSeqChkB.setVisible(model.getDataPresent().contains(Raw426Rec.DSType.PHYS_SEQ));
		showPhysSeqChkB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The model is updated before window.updateModel() so the refresh filters with the
				// new type choice. If the model reports the change back, propertyChange sees that
				// the box already matches and skips the rebuild.
				model.setProcessThisType(Raw426Rec.DSType.PHYS_SEQ, showPhysSeqChkB.isSelected());
				window.updateModel();
			}
		});

		showExtPhysSeqChkB = new JCheckBox("Show Extended Physical Seq");
		chkBSet.add(showExtPhysSeqChkB);
		showExtPhysSeqChkB.setOpaque(false);
		showExtPhysSeqChkB.setSelected(model.getProcessThisType().contains(Raw426Rec.DSType.EXT_PHYS_SEQ));
		showExtPhysSeqChkB.setVisible(model.getDataPresent().contains(Raw426Rec.DSType.EXT_PHYS_SEQ));
		showExtPhysSeqChkB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.setProcessThisType(Raw426Rec.DSType.EXT_PHYS_SEQ, showExtPhysSeqChkB.isSelected());
				window.updateModel();
			}
		});

		placeItemsInDSTypePanel();
		
		return dsTypePanel;
	}

	/**
	 * Builds the include-mask section: a scrolling list, add, modify, remove and import buttons,
	 * and the Show All toggle that adds or removes a "*" mask.
	 */
	private JPanel makeDsnIncPanel() {
		TitledBorder dsnIncListBorder = BorderFactory.createTitledBorder("DSN Include Mask");
		final JPanel dsnIncListPanel = new JPanel();
		dsnIncListPanel.setOpaque(false);
		dsnIncListPanel.setBorder(dsnIncListBorder);
		dsnIncListPanel.setLayout(new GridBagLayout());

		dsnIncList = new JList<>();
		dsnIncList.setModel(new DefaultListModel<String>());
		JPanel dsnIncScrollPanel = new JPanel();
		dsnIncScrollPanel.setOpaque(false);
		JScrollPane dsnIncPane = new JScrollPane(dsnIncList);
		dsnIncPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		dsnIncScrollPanel.add(dsnIncPane);
		// GridBagLayout falls back to minimum sizes when space is short, so the wrapper's minimum
		// keeps the 300-wide list from collapsing.
		dsnIncPane.setPreferredSize(new Dimension(300, 112));
		dsnIncScrollPanel.setMinimumSize(new Dimension(300, 120));

		final JButton dsnIncListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
		dsnIncListAddB.setMargin(new Insets(0, 0, 0, 0));
		dsnIncListAddB.setToolTipText("Add");
		dsnIncListAddB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each button edits the Swing list first; updateModel then copies the whole list
				// into the model, so the model only ever gets complete snapshots.
				addDsnName(true);
				updateModel();
			}
		});
		final JButton dsnIncListModifyB = new JButton(
				new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
		dsnIncListModifyB.setMargin(new Insets(0, 0, 0, 0));
		dsnIncListModifyB.setToolTipText("Modify");
		// Modify and remove stay disabled until the selection listener below sees a suitable
		// selection.
		dsnIncListModifyB.setEnabled(false);
		dsnIncListModifyB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modifyDsnName(true);
				updateModel();
			}
		});
		final JButton dsnIncListRemoveB = new JButton(
				new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
		dsnIncListRemoveB.setMargin(new Insets(0, 0, 0, 0));
		dsnIncListRemoveB.setToolTipText("Remove");
		dsnIncListRemoveB.setEnabled(false);
		dsnIncListRemoveB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeDsnName(true);
				updateModel();
			}
		});
		JButton dsnIncImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
		dsnIncImportB.setMargin(new Insets(0, 0, 0, 0));
		dsnIncImportB.setToolTipText("Import from txt file.");
		dsnIncImportB.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The importer works on dsnIncList directly, so the following updateModel is what
				// carries the imported masks into the model.
				MaskTextImporter.importFromFile(window, dsnIncList, FilterUtils.dsnMaskCriteria);
				updateModel();
			}
		});
		dsnIncludeToggle = new JToggleButton("Show All", false);
		dsnIncludeToggle.setMargin(new Insets(0, 0, 0, 0));
		dsnIncludeToggle.setToolTipText("Show all data sets regardless of DSN Include Masks.");
		// Selected means the include list contains "*". The label names what the next click will
		// do: when selected it reads "Show Only Included", because deselecting removes "*".
		dsnIncludeToggle.setSelected(model.getDsnInc().contains("*"));
		if (dsnIncludeToggle.isSelected()) {
			dsnIncludeToggle.setText("Show Only Included");
			dsnIncludeToggle.setToolTipText("Only show data sets that match the DSN Include Masks.");
		}
		final ItemListener itemListener = new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// The same listener fires for user clicks and for setSelected calls made in code,
				// so both branches check the list before changing it.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					window.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
					// The contains test prevents a second "*". For example, addDsnName("*") has
					// already appended "*" before it selects the toggle, so this branch only
					// relabels the button and sends no extra model update.
					if (!((DefaultListModel<?>) dsnIncList.getModel()).contains("*")) {
						((DefaultListModel<String>) dsnIncList.getModel()).add(0, "*");
						updateModel();
					}
					dsnIncludeToggle.setText("Show Only Included");
					dsnIncludeToggle.setToolTipText("Only show data sets that match the DSN Include Masks.");
					window.setCursor(Cursor.getDefaultCursor());
				} else {
					window.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
					// Removes the "*" entry only if the list holds one. After removeDsnName or
					// modifyDsnName has already dropped it, the branch just relabels the button.
					if (!((DefaultListModel<?>) dsnIncList.getModel()).isEmpty()
							&& ((DefaultListModel<String>) dsnIncList.getModel()).contains("*")) {
						((DefaultListModel<String>) dsnIncList.getModel()).removeElement("*");
						updateModel();
					}
					dsnIncludeToggle.setText("Show All");
					dsnIncludeToggle.setToolTipText("Show all data sets regardless of DSN Include Masks.");
					window.setCursor(Cursor.getDefaultCursor());
				}
			}
		};
		dsnIncludeToggle.addItemListener(itemListener);
		final ListSelectionListener listSelectionListener = new ListSelectionListener() {

			@SuppressWarnings("rawtypes")
			@Override
			public void valueChanged(ListSelectionEvent listSelectionEvent) {
				// Adjusting events are skipped so the buttons update once per finished selection.
				// Modify needs exactly one selected row, while remove accepts one or more.
				if (!listSelectionEvent.getValueIsAdjusting()) {
					dsnIncListModifyB.setEnabled((((JList) listSelectionEvent.getSource()).getSelectedIndices().length == 1));
					dsnIncListRemoveB.setEnabled((((JList) listSelectionEvent.getSource()).getSelectedIndices().length > 0));
				}
			}
		};
		dsnIncList.addListSelectionListener(listSelectionListener);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		dsnIncListPanel.add(dsnIncScrollPanel, gbc);
		gbc.gridy++;
		JPanel dsnIncButtonPanel = new JPanel();
		dsnIncButtonPanel.setLayout(new BoxLayout(dsnIncButtonPanel, BoxLayout.X_AXIS));
		dsnIncButtonPanel.setOpaque(false);
		dsnIncButtonPanel.add(dsnIncListAddB);
		dsnIncButtonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		dsnIncButtonPanel.add(dsnIncListModifyB);
		dsnIncButtonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		dsnIncButtonPanel.add(dsnIncListRemoveB);
		dsnIncButtonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		dsnIncButtonPanel.add(dsnIncImportB);
		dsnIncListPanel.add(dsnIncButtonPanel, gbc);
		gbc.gridy++;
		dsnIncListPanel.add(dsnIncludeToggle, gbc);
		// Seeds the list from the model's saved masks. The toggle was already set to match at
		// construction, so its state does not change here and no item event fires.
		if (model.getDsnInc().size() > 0) {
			updateDSNIncludePanel(model.getDsnInc());
		}

		return dsnIncListPanel;
	}

	/**
	 * Mirrors the include section, without the toggle, and lays the buttons out with GridBag
	 * insets of 5 on each side instead of a BoxLayout.
	 */
	private JPanel makeDsnExcPanel() {
		TitledBorder dsnExcListBorder = BorderFactory.createTitledBorder("DSN Exclude Mask");
		final JPanel dsnExcListPanel = new JPanel();
		dsnExcListPanel.setOpaque(false);
		dsnExcListPanel.setBorder(dsnExcListBorder);
		dsnExcListPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		dsnExcList = new JList<>();
		dsnExcList.setModel(new DefaultListModel<String>());
		JPanel dsnExcScrollPanel = new JPanel();
		dsnExcScrollPanel.setOpaque(false);
		JScrollPane dsnExcPane = new JScrollPane(dsnExcList);
		dsnExcPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		dsnExcScrollPanel.add(dsnExcPane);
		dsnExcListPanel.add(dsnExcScrollPanel, gbc);
		dsnExcPane.setPreferredSize(new Dimension(300, 112));
		dsnExcScrollPanel.setMinimumSize(new Dimension(300, 120));
		JPanel dsnExcButtonPanel = new JPanel();
		dsnExcButtonPanel.setOpaque(false);
		dsnExcButtonPanel.setLayout(new GridBagLayout());
		GridBagConstraints buttonGbc = new GridBagConstraints();
		buttonGbc.gridy = 0;
		buttonGbc.insets = new Insets(0, 5, 0, 5);
		final JButton dsnExcListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
		dsnExcListAddB.setMargin(new Insets(0, 0, 0, 0));
		dsnExcListAddB.setToolTipText("Add");
		dsnExcListAddB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addDsnName(false);
				updateModel();
			}
		});
		final JButton dsnExcListModifyB = new JButton(
				new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
		dsnExcListModifyB.setMargin(new Insets(0, 0, 0, 0));
		dsnExcListModifyB.setToolTipText("Modify");
		dsnExcListModifyB.setEnabled(false);
		dsnExcListModifyB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modifyDsnName(false);
				updateModel();
			}
		});
		final JButton dsnExcListRemoveB = new JButton(
				new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
		dsnExcListRemoveB.setMargin(new Insets(0, 0, 0, 0));
		dsnExcListRemoveB.setToolTipText("Remove");
		dsnExcListRemoveB.setEnabled(false);
		dsnExcListRemoveB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeDsnName(false);
				updateModel();
			}
		});
		JButton dsnExcImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
		dsnExcImportB.setMargin(new Insets(0, 0, 0, 0));
		dsnExcImportB.setToolTipText("Import from txt file.");
		dsnExcImportB.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				MaskTextImporter.importFromFile(window, dsnExcList, FilterUtils.dsnMaskCriteria);
				updateModel();
			}
		});
		final ListSelectionListener listSelectionListener = new ListSelectionListener() {

			@SuppressWarnings("rawtypes")
			@Override
			public void valueChanged(ListSelectionEvent listSelectionEvent) {
				if (!listSelectionEvent.getValueIsAdjusting()) {
					dsnExcListModifyB.setEnabled((((JList) listSelectionEvent.getSource()).getSelectedIndices().length == 1));
					dsnExcListRemoveB.setEnabled((((JList) listSelectionEvent.getSource()).getSelectedIndices().length > 0));
				}
			}
		};
		dsnExcList.addListSelectionListener(listSelectionListener);
		dsnExcButtonPanel.add(dsnExcListAddB, buttonGbc);
		dsnExcButtonPanel.add(dsnExcListModifyB, buttonGbc);
		dsnExcButtonPanel.add(dsnExcListRemoveB, buttonGbc);
		dsnExcButtonPanel.add(dsnExcImportB, buttonGbc);
		gbc.gridy++;
		dsnExcListPanel.add(dsnExcButtonPanel, gbc);
		if (model.getDsnExc().size() > 0) {
			updateDSNExcludePanel(model.getDsnExc());
		}

		return dsnExcListPanel;
	}

	/**
	 * Masks are upper-cased before checking, so the allowed set is letters, digits, @ # $, the
	 * wildcards * and ?, hyphen and period. For example, "sys1.*" becomes "SYS1.*" and passes,
	 * while "A_B" is rejected at "_".
	 */
	private final String validDSNChars="ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?-.";
	
	/**
	 * Acts only when exactly one row is selected, prefilling the dialog with that row. Cancelling
	 * returns null and leaves the list unchanged, and an invalid character stops the edit before
	 * anything is removed.
	 */
	protected void modifyDsnName(boolean isInclude) {
		int[] values = (isInclude) ? dsnIncList.getSelectedIndices() : dsnExcList.getSelectedIndices();
		if (values.length != 1) {
			return;
		}
		String inputValue = (String) JOptionPane.showInputDialog(this,
				"Please input DSN " + (isInclude ? "include " : "exclude ") + "mask. (? for a single character,\n"
						+ " * for any number of character values.)",
				"Select DSN " + (isInclude ? "Include " : "Exclude ") + "Mask", JOptionPane.QUESTION_MESSAGE, null, null,
				(isInclude) ? dsnIncList.getSelectedValue() : dsnExcList.getSelectedValue());
		if (inputValue != null) {
			inputValue = inputValue.toUpperCase();
			for (int i = 0; i < inputValue.length(); i++) {
				if (-1 == validDSNChars.indexOf(inputValue.charAt(i))) {
					JOptionPane.showMessageDialog(this,
							"Invalid character: " + inputValue.charAt(i) + " in DSN "+(isInclude?"include ":"exclude ")+"mask.",
							"IBM zBNA", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			// The old entry is removed and the new one appended, so an edited mask moves to the
			// end. For example, [A, B, C] with B changed to D becomes [A, C, D].
			if (isInclude) {
				((DefaultListModel<?>) dsnIncList.getModel()).remove(values[0]);
				((DefaultListModel<String>) dsnIncList.getModel()).addElement(inputValue);
				// Keeps the toggle matching the list after the edit, covering both an edit that
				// turns a mask into "*" and one that replaces "*".
				dsnIncludeToggle.setSelected(((DefaultListModel<?>) dsnIncList.getModel()).contains("*"));
			} else {
				((DefaultListModel<?>) dsnExcList.getModel()).remove(values[0]);
				excludeDSN(inputValue);
			}
		}
	}

	/**
	 * Removes every selected row in either list, then clears the include toggle if no "*" remains.
	 */
	protected void removeDsnName(boolean isInclude) {
		int[] values = (isInclude) ? dsnIncList.getSelectedIndices() : dsnExcList.getSelectedIndices();
		if (values.length > 0) {
			// Indices are removed from highest to lowest so each removal leaves the remaining
			// indices valid. For example, with [A, B, C, D] and rows 1 and 3 selected, removing D
			// then B gives [A, C]. In ascending order, B would go first and index 3 would then be
			// past the end.
			for (int i = values.length - 1; i >= 0; i--) {
				if (isInclude) {
					((DefaultListModel<?>) dsnIncList.getModel()).remove(values[i]);
				} else {
					((DefaultListModel<?>) dsnExcList.getModel()).remove(values[i]);
				}
			}
			// When the toggle is cleared here, its listener finds no "*" in the list and only
			// relabels the button.
			if (isInclude && !((DefaultListModel<?>) dsnIncList.getModel()).contains("*")) {
				dsnIncludeToggle.setSelected(false);
			}
		}
	}

	/**
	 * Prompts for a new mask, upper-cases it, rejects any character outside validDSNChars, and
	 * appends it to the chosen list. An empty entry passes the check, because the loop never runs,
	 * and is appended as is.
	 */
	protected void addDsnName(boolean isInclude) {
		String inputValue = JOptionPane.showInputDialog(this,
				"Please input DSN " + (isInclude ? "include " : "exclude ") + "mask. (? for a single character,\n"
						+ " * for any number of character values.)",
				"Select DSN " + (isInclude ? "Include " : "Exclude ") + "Mask", JOptionPane.QUESTION_MESSAGE);
		if (inputValue != null) {
			inputValue = inputValue.toUpperCase();
			for (int i = 0; i < inputValue.length(); i++) {
				if (-1 == validDSNChars.indexOf(inputValue.charAt(i))) {
					JOptionPane.showMessageDialog(this,
							"Invalid character: " + inputValue.charAt(i) + " in DSN "+(isInclude?"include ":"exclude ")+"mask.",
							"IBM zBNA", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			if (isInclude) {
				includeDSN(inputValue);
				// Only an exact "*" entry selects the toggle; masks that merely contain "*" do
				// not.
				if (inputValue.equals("*")) {
					dsnIncludeToggle.setSelected(true);
				}
			} else {
				excludeDSN(inputValue);
			}
		}
	}

	/**
	 * Appends to the end with no duplicate check; the model sees the change only when updateModel
	 * is called afterwards.
	 */
	protected void includeDSN(String dsn) {
		((DefaultListModel<String>) dsnIncList.getModel()).addElement(dsn);
	}

	protected void excludeDSN(String dsn) {
		((DefaultListModel<String>) dsnExcList.getModel()).addElement(dsn);
	}

	/**
	 * Stacks the three key options down one column (gridx 0, gridy RELATIVE). The initial
	 * selection comes from the model's current key state.
	 */
	private JPanel makeKeyOnlyPanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 10, 5, 0);
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		TitledBorder border = BorderFactory.createTitledBorder("Key Options");
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		panel.setBorder(border);
		KeyOnly.State state = model.getKeyOnly();
		showAllK = new JRadioButton("All Data Sets", state == KeyOnly.State.ALL);
		showAllK.setOpaque(false);
		showAllK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each radio button writes its own state and then refreshes the window, the same
				// write-then-refresh order as the type checkboxes.
				model.setKeyOnly(KeyOnly.State.ALL);
				window.updateModel();
			}
		});
		showKeyOnly = new JRadioButton("Show Key Only", state == KeyOnly.State.KEY_ONLY);
		showKeyOnly.setOpaque(false);
		showKeyOnly.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.setKeyOnly(KeyOnly.State.KEY_ONLY);
				window.updateModel();
			}
		});
		showNoKey = new JRadioButton("Hide Key", state == KeyOnly.State.NO_KEY);
		showNoKey.setOpaque(false);
		showNoKey.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.setKeyOnly(KeyOnly.State.NO_KEY);
				window.updateModel();
			}
		});
		// Grouping keeps at most one option selected, so the radio buttons always stand for a
		// single KeyOnly state.
		keyOnlyGroup = new ButtonGroup();
		keyOnlyGroup.add(showAllK);
		keyOnlyGroup.add(showKeyOnly);
		keyOnlyGroup.add(showNoKey);
		panel.add(showAllK, gbc);
		panel.add(showKeyOnly, gbc);
		panel.add(showNoKey, gbc);
		return panel;
	}

	@SuppressWarnings("unchecked")
	protected void updateModel() {
		DefaultListModel<String> dlm = null;
		if (jobList != null) {
			dlm = (DefaultListModel<String>) jobList.getModel();
		}
		List<String> jobs = new ArrayList<>();
		for (int i = 0; i < ((dlm == null) ? 0 : dlm.getSize()); i++) {
			jobs.add(dlm.elementAt(i));
		}

		if (dsnIncList != null) {
			dlm = (DefaultListModel<String>) dsnIncList.getModel();
		}
		List<String> dsnInc = new ArrayList<>();
		for (int i = 0; i < ((dlm == null) ? 0 : dlm.getSize()); i++) {
			dsnInc.add(dlm.elementAt(i));
		}
		model.setDsnInc(dsnInc);

		if (dsnExcList != null) {
			dlm = (DefaultListModel<String>) dsnExcList.getModel();
		}
		List<String> dsnExc = new ArrayList<>();
		for (int i = 0; i < ((dlm == null) ? 0 : dlm.getSize()); i++) {
			dsnExc.add(dlm.elementAt(i));
		}
		model.setDsnExc(dsnExc);
		window.updateModel();
	}

	/**
	 * Reports the visible, selected type boxes by label with "Show " stripped. For example, a
	 * selected, visible "Show Phys Seq" yields "Phys Seq". The order follows the HashSet and is
	 * not fixed.
	 */
	String[] getSelectedCBNames() {
		return chkBSet.stream().filter(JCheckBox::isVisible).filter(JCheckBox::isSelected).map(AbstractButton::getText)
				.map(s -> s.replace("Show ", "")).toArray(i -> new String[i]);
	}
	
	/**
	 * Re-reads visibility and selection from the model and re-places the boxes. setSelected does
	 * not fire ActionEvents, so this refresh does not write back into the model.
	 */
	private void updateEDCDSTypePanel() {
		Set<Raw426Rec.DSType> dataPresent = model.getDataPresent();
		showPhysSeqChkB.setVisible(dataPresent.contains(Raw426Rec.DSType.PHYS_SEQ));
		showExtPhysSeqChkB.setVisible(dataPresent.contains(Raw426Rec.DSType.EXT_PHYS_SEQ));
		Set<Raw426Rec.DSType> processThisType = model.getProcessThisType();
		showPhysSeqChkB.setSelected(processThisType.contains(Raw426Rec.DSType.PHYS_SEQ));
		showExtPhysSeqChkB.setSelected(processThisType.contains(Raw426Rec.DSType.EXT_PHYS_SEQ));
		placeItemsInDSTypePanel();
	}
	
	@SuppressWarnings("unchecked")
	private void updateDSNIncludePanel(List<?> newModelVal) {
		if (newModelVal != null) {
			((DefaultListModel<String>) dsnIncList.getModel()).clear();
			List<String> dsnIncludes = (List<String>) newModelVal;
			for (String s : dsnIncludes) {
				((DefaultListModel<String>) dsnIncList.getModel()).addElement(s);
			}
			// The item listener that this may fire finds the list already consistent with the
			// toggle, so it does not call updateModel.
			dsnIncludeToggle.setSelected(dsnIncludes.contains("*"));
		}
	}
	
	@SuppressWarnings("unchecked")	
	private void updateDSNExcludePanel(List<?> newModelVal) {
		if (newModelVal != null) {
			((DefaultListModel<String>) dsnExcList.getModel()).clear();
			List<String> dsnExcludes = (List<String>) newModelVal;
			for (String s : dsnExcludes) {
				((DefaultListModel<String>) dsnExcList.getModel()).addElement(s);
			}
		}
	}
	
	/**
	 * Selection is applied later on the Swing event thread. Selecting one grouped radio button
	 * deselects the others. A state matching none of the three options is only logged.
	 */
	private void updateShowKeyOnlyPanel(KeyOnly.State ks) {
		SwingUtilities.invokeLater(()->{
			if (ks == KeyOnly.State.ALL) {
				showAllK.setSelected(true);
			} else if (ks == KeyOnly.State.KEY_ONLY) {
				showKeyOnly.setSelected(true);
			} else if (ks == KeyOnly.State.NO_KEY) {
				showNoKey.setSelected(true);
			} else {
				System.err.println("zEDC + DS can't refresh KeyOnly value of: " + ks.toString());
			}});
	}
			
	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		// The null test must come first, because the following branches call equals on the name.
		if (evt.getPropertyName() == null) {
			System.out.println("zEDC + DS Null PropertyChangeEvent Received");

		} else if (evt.getPropertyName().equals("DSN Include")) {// The DSN Include list has changed.
			System.out.println("zEDC + DS Received Property Change for DSN Include Mask "
					+ "Old Value: " + evt.getOldValue().toString()
					+ " New Value: " + evt.getNewValue().toString());

			// Converts the shown entries to a List<String> so List.equals can compare them element
			// by element in order. For example, [A, B] against [B, A] counts as a change and
			// rebuilds the list.
			Object[] currentValues = ((DefaultListModel<?>) this.dsnIncList.getModel()).toArray();
			List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(i -> new String[i]));
			if (!currentList.equals((List<?>)evt.getNewValue())) {
				updateDSNIncludePanel((List<String>) evt.getNewValue());
			}

		} else if (evt.getPropertyName().equals("DSN Exclude")) {// The DSN Exclude list has changed.
			System.out.println("zEDC + DS Received Property Change for DSN Exclude Mask "
					+ "Old Value: " + evt.getOldValue().toString()
					+ " New Value: " + evt.getNewValue().toString());

			Object[] currentValues = ((DefaultListModel<?>) this.dsnExcList.getModel()).toArray();
			List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(i -> new String[i]));
			if (!currentList.equals((List<?>)evt.getNewValue())) {
				updateDSNExcludePanel((List<String>) evt.getNewValue());
			}

		} else if (evt.getPropertyName().equals("Process This Type")) {
			System.out.println("zEDC + DS Received Property Change for Process This Type "
					+ "Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
			// The panel is rebuilt only if either checkbox disagrees with the new set. The null
			// checks cover an event that arrives before the checkboxes exist.
			boolean needRefresh = false;
			Set<?> newVal = (Set<?>) evt.getNewValue();
			if (this.showPhysSeqChkB != null) {
				if (this.showPhysSeqChkB.isSelected() != newVal.contains(Raw426Rec.DSType.PHYS_SEQ)) {
					needRefresh = true;
				}
			}
			if (this.showExtPhysSeqChkB != null) {
				if (this.showExtPhysSeqChkB.isSelected() != newVal.contains(Raw426Rec.DSType.EXT_PHYS_SEQ)) {
					needRefresh = true;
				}
			}
			if (needRefresh) {
				updateEDCDSTypePanel();
			}

		} else if (evt.getPropertyName().equals("Data Present")) {
			System.out.println("zEDC + DS Filters Received Property Change for Data Present");
			// Always refreshes, because a change in the data present can show or hide checkboxes
			// even when selections are unchanged.
			updateEDCDSTypePanel();

		} else if (evt.getPropertyName().equals("Show Key Only")) {
			System.out.println("zEDC + DS Received Property Change for Key Only: " + "Old Value: "
					+ evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
			
			// Works out the shown state from whichever radio button is selected, treating no
			// selection as ALL, and refreshes only when that differs from the model's new state.
			KeyOnly.State newState = (KeyOnly.State) evt.getNewValue();
			KeyOnly.State currentState = null;
			if (this.showAllK.isSelected()) {
				currentState = KeyOnly.State.ALL;
			} else if (this.showKeyOnly.isSelected()) {
				currentState = KeyOnly.State.KEY_ONLY;
			} else if (this.showNoKey.isSelected()) {
				currentState = KeyOnly.State.NO_KEY;
			} else {
				System.err.println("TopDS: Show Key only currentState can't be determined. Setting to ALL by default.");
				currentState = KeyOnly.State.ALL;
			}
			
			if (currentState != newState) {
				updateShowKeyOnlyPanel(newState);
			}
		} else if (evt.getPropertyName().equals("Graph Key")) {
		} else if (evt.getPropertyName().equals("EDCDS Model Update")) {
		} else if (evt.getPropertyName().equals("Key Data Sets")) {
		
		} else {
			System.out.println("zEDC + DS Unknown PropertyChangeEvent Received: " + evt.getPropertyName());
		}
	}

}
