/*
 * Builds the filter panel of the zEDC window and keeps it in step with an EDCModel in both
 * directions. Clicks on the data set type boxes, the compression ratio buttons and the key radios
 * write to the model at once and then call the window's updateModel. The two DSN mask lists are
 * edited locally first, and this class's own updateModel then copies each list into the model as a
 * whole. The panel also listens to the model and to the EDCOptions singleton, and propertyChange
 * compares each incoming value with what the controls already show. It redraws only on a mismatch,
 * so a change that started in this panel does not loop back into it.
 */
package com.ibm.cpstools.zBNA.gui.zedc;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.filters.KeyOnly.State;
import com.ibm.cpstools.zBNA.gui.MaskTextImporter;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCOptions;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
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
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EDCFilters extends JPanel implements PropertyChangeListener {
	
	/**
	 * Owning window; every change ends with a call to its updateModel, and it also supplies
	 * bnaData and the screen for the ineligible view.
	 */
	EDCWindow window;
	/**
	 * The window's model cast to EDCModel, so the constructor throws ClassCastException if the
	 * window carries any other model type.
	 */
	EDCModel model;
	
	/**
	 * The six type boxes map, in this order, to indexes 0 to 5 of the model's processThisType and
	 * dataPresent arrays.
	 */
	protected JCheckBox showCompressedChkB, showGenericChkB, showTailoredChkB, showZedcChkB, showEFChkB, showPSChkB;
	/**
	 * Holds the same six boxes for getSelectedCBNames; as a HashSet its iteration order is not
	 * fixed, so the names it yields come in no set order.
	 */
	Set<JCheckBox> chkBSet;
	/**
	 * Kept selected exactly when the include list holds "*": the code that edits that list sets
	 * it, and its own listener adds or removes the "*".
	 */
	protected JToggleButton dsnIncludeToggle;
	/**
	 * Low, Medium and High stand for the preset ratios 2.7, 5.4 and 8.1; Custom takes its value
	 * from compRatioTF.
	 */
	JRadioButton compRatioLB, compRatioMB, compRatioHB, compRatioCB;
	/**
	 * Custom ratio text, stored with seven leading spaces; parsing still works because
	 * Double.parseDouble ignores surrounding whitespace.
	 */
	private JTextField compRatioTF;
	ButtonGroup compRatioAreaGroup;
	protected JList<String> keyList, dsnIncList, dsnExcList;
	protected JButton ineligibleButton;
	protected JRadioButton showAllK, showKeyOnly, showNoKey;
	protected ButtonGroup keyOnlyGroup;
	
	/**
	 * Inclusive bounds for any ratio the custom field may set, so 1 and 40 are accepted while 0.9
	 * and 40.1 are rejected.
	 */
	public static final double EST_COMP_MIN = 1, EST_COMP_MAX = 40;
	
	 /**
	  * Keeps the window and its model before building the controls, because every panel factory
	  * reads the model's current values.
	  */
	 public EDCFilters(EDCWindow parent) {
		this.window = parent;
		this.model = ((EDCModel) parent.getModel());
		initialize();
	 }
	 
	 @Override
	 public void addNotify() {
		 super.addNotify();
		 EDCOptions.getSingleton().removePropertyChangeListener(this);
		 EDCOptions.getSingleton().addPropertyChangeListener(this);
	 }
	 
	 @Override
	 public void removeNotify() {
		 // Only the options registration is dropped on detach; the registration with the model
		 // made in initialize stays in place.
		 EDCOptions.getSingleton().removePropertyChangeListener(this);
		 super.removeNotify();
	 }
	 
	 private void initialize() {
		 // Lays out five filter panels side by side in row 0, then centres the ineligible button
		 // in a second row below them.
		 setLayout(new GridBagLayout());
		 
		 GridBagConstraints gbc = new GridBagConstraints();
		 gbc.fill = GridBagConstraints.BOTH;
		 gbc.anchor = GridBagConstraints.NORTHWEST;
		 // RELATIVE puts each panel in the next column to the right of the one added before it.
		 gbc.gridx=GridBagConstraints.RELATIVE;
		 gbc.gridy=0;
		 add(makeDSTypePanel(), gbc);
		 add(makeDsnIncPanel(), gbc);
		 add(makeDsnExcPanel(), gbc);
		 add(makeCompRatioPanel(), gbc);
		 add(makeKeyOnlyPanel(), gbc);
		 // The button row spans the whole width of the panel row above, and NONE keeps the button
		 // at its natural size instead of stretching it.
		 gbc.gridwidth = 6;
		 gbc.insets = new Insets(20,0,5,0);
		 gbc.gridy++;
		 gbc.anchor = GridBagConstraints.CENTER;
		 gbc.fill = GridBagConstraints.NONE;
		 add(makeIneligibleButton(), gbc);
		 
		 //Property model listeners
		 model.addPropertyChangeListener(this);
		 // Both registrations come only after every panel exists, because propertyChange reads the
		 // buttons, boxes and lists built above.
		 EDCOptions.getSingleton().addPropertyChangeListener(this);
	}
	 
	private JPanel makeDSTypePanel() {
			// Created here, so getSelectedCBNames can only be used once this panel has been built.
			chkBSet = new HashSet<>();
			TitledBorder dsTypeBorder = BorderFactory.createTitledBorder("Data Set Type");
			JPanel dsTypePanel = new JPanel(new GridBagLayout());
			dsTypePanel.setOpaque(false);
			dsTypePanel.setBorder(dsTypeBorder);
			GridBagConstraints gbc2 = new GridBagConstraints();
			gbc2.fill = GridBagConstraints.BOTH;
			gbc2.anchor = GridBagConstraints.NORTHWEST;
			gbc2.insets = new Insets(0,0,0,20);
			gbc2.gridy = 0;
			gbc2.gridx = 0;
			showCompressedChkB = new JCheckBox("Show Compressed Data Sets");
			chkBSet.add(showCompressedChkB);
			showCompressedChkB.setOpaque(false);
			// Every box follows the same pattern: it starts checked from processThisType and is
			// shown only when dataPresent holds true at the same index.
			showCompressedChkB.setSelected(model.getProcessThisType()[0]);
			showCompressedChkB.setVisible(model.getDataPresent()[0]);
			// The click writes one flag and refreshes the window. When the model's "Process This
			// Type" event comes back, propertyChange finds it matches the boxes and skips the
			// redraw.
			showCompressedChkB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					model.setProcessThisType(0, showCompressedChkB.isSelected());
					window.updateModel();
				}
			});
			dsTypePanel.add(showCompressedChkB, gbc2);
			gbc2.gridy++;
			showGenericChkB = new JCheckBox("Show Generic Compressed Data Sets");
			chkBSet.add(showGenericChkB);
			showGenericChkB.setOpaque(false);
			showGenericChkB.setSelected(model.getProcessThisType()[1]);
			showGenericChkB.setVisible(model.getDataPresent()[1]);
			showGenericChkB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					model.setProcessThisType(1, showGenericChkB.isSelected());
					window.updateModel();
				}
			});
			dsTypePanel.add(showGenericChkB, gbc2);
			gbc2.gridy++;
			showTailoredChkB = new JCheckBox("Show Tailored Compressed Data Sets");
			chkBSet.add(showTailoredChkB);
			showTailoredChkB.setOpaque(false);
			showTailoredChkB.setSelected(model.getProcessThisType()[2]);
			showTailoredChkB.setVisible(model.getDataPresent()[2]);
			showTailoredChkB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					model.setProcessThisType(2, showTailoredChkB.isSelected());
					window.updateModel();
				}
			});
			dsTypePanel.add(showTailoredChkB, gbc2);
			gbc2.gridy++;
			showZedcChkB = new JCheckBox("Show zEDC Compressed Data Sets");
			chkBSet.add(showZedcChkB);
			showZedcChkB.setOpaque(false);
			showZedcChkB.setSelected(model.getProcessThisType()[3]);
			showZedcChkB.setVisible(model.getDataPresent()[3]);
			showZedcChkB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					model.setProcessThisType(3, showZedcChkB.isSelected());
					window.updateModel();
				}
			});
			dsTypePanel.add(showZedcChkB, gbc2);
			gbc2.gridy++;
			showEFChkB = new JCheckBox("Show EF Data Sets (not compressed)");
			chkBSet.add(showEFChkB);
			showEFChkB.setOpaque(false);
			showEFChkB.setSelected(model.getProcessThisType()[4]);
			showEFChkB.setVisible(model.getDataPresent()[4]);
			showEFChkB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					model.setProcessThisType(4, showEFChkB.isSelected());
					window.updateModel();
				}
			});
			dsTypePanel.add(showEFChkB, gbc2);
			gbc2.gridy++;
			showPSChkB = new JCheckBox("Show PS Data Sets (not EF and not EXCP)");
			chkBSet.add(showPSChkB);
			showPSChkB.setOpaque(false);
			showPSChkB.setSelected(model.getProcessThisType()[5]);
			showPSChkB.setVisible(model.getDataPresent()[5]);
			showPSChkB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					model.setProcessThisType(5, showPSChkB.isSelected());
					window.updateModel();
				}
			});
			dsTypePanel.add(showPSChkB, gbc2);
			gbc2.gridy++;
			
			return dsTypePanel;
		}
		
		private JPanel makeDsnIncPanel() {
			TitledBorder dsnIncListBorder = BorderFactory.createTitledBorder("DSN Include Mask");
			JPanel dsnIncListPanel = new JPanel();
			dsnIncListPanel.setOpaque(false);
			dsnIncListPanel.setBorder(dsnIncListBorder);
			dsnIncListPanel.setLayout(new GridBagLayout());
			dsnIncList = new JList<>();
			// Every edit, import and refresh path casts the list model to DefaultListModel, so
			// both lists must keep this model type.
			dsnIncList.setModel(new DefaultListModel<>());
			JPanel dsnIncScrollPanel = new JPanel();
			dsnIncScrollPanel.setOpaque(false);
			JScrollPane dsnIncPane = new JScrollPane(dsnIncList);
			// The scroll bar is always shown so the list's width does not change as entries are
			// added.
			dsnIncPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			dsnIncScrollPanel.add(dsnIncPane);
			dsnIncPane.setPreferredSize(new Dimension(150, 112));
			dsnIncScrollPanel.setMinimumSize(new Dimension(150, 120));
			JButton dsnIncListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
			dsnIncListAddB.setMargin(new Insets(0,0,0,0));
			dsnIncListAddB.setToolTipText("Add");
			// Edits the on-screen list first, then updateModel copies the whole list into the
			// model.
			dsnIncListAddB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					addDsnName(true);
					updateModel();
				}
				
			});
			final JButton dsnIncListModifyB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
			dsnIncListModifyB.setMargin(new Insets(0,0,0,0));
			dsnIncListModifyB.setToolTipText("Modify");
			// Modify and Remove start disabled; the selection listener below enables them.
			dsnIncListModifyB.setEnabled(false);
			dsnIncListModifyB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					modifyDsnName(true);
					updateModel();
				}
				
			});
			final JButton dsnIncListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
			dsnIncListRemoveB.setMargin(new Insets(0,0,0,0));
			dsnIncListRemoveB.setToolTipText("Remove");
			dsnIncListRemoveB.setEnabled(false);
			dsnIncListRemoveB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					removeDsnName(true);
					updateModel();
				}
				
			});
			JButton dsnIncImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
			dsnIncImportB.setMargin(new Insets(0,0,0,0));
			dsnIncImportB.setToolTipText("Import from txt file.");
			dsnIncImportB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The importer fills the list from a text file checked against
					// FilterUtils.dsnMaskCriteria, and the list is then pushed to the model, even
					// when nothing was added.
					MaskTextImporter.importFromFile(window, dsnIncList, FilterUtils.dsnMaskCriteria);
					updateModel();
				}
			});
			dsnIncludeToggle = new JToggleButton("Show All", false);
			dsnIncludeToggle.setMargin(new Insets(0,0,0,0));
			dsnIncludeToggle.setToolTipText("Show all data sets regardless of DSN Include Masks.");
			// The starting state comes from the model before the item listener is attached, so
			// this call fires nothing and changes no list.
			dsnIncludeToggle.setSelected(model.getDsnInc().contains("*"));
			if (dsnIncludeToggle.isSelected()) {
				dsnIncludeToggle.setText("Show Only Included");
				dsnIncludeToggle.setToolTipText("Only show data sets that match the DSN Include Masks.");
			}
			ItemListener itemListener = new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent arg0) {
					// Selecting the toggle ensures "*" is in the list, placed first. Deselecting
					// removes one "*". The model is updated only when the list actually changed,
					// with a wait cursor shown meanwhile.
					if (arg0.getStateChange() == ItemEvent.SELECTED) {
						window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						// This check stops a second "*" from being added when the toggle is set by
						// code that has just inserted one, as addDsnName does.
						if (!((DefaultListModel)dsnIncList.getModel()).contains("*")) {
							((DefaultListModel)dsnIncList.getModel()).add(0, "*");
							updateModel();
						}
						dsnIncludeToggle.setText("Show Only Included");
						dsnIncludeToggle.setToolTipText("Only show data sets that match the DSN Include Masks.");
						window.setCursor(Cursor.getDefaultCursor());
					}
					else {
						window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						if (!((DefaultListModel)dsnIncList.getModel()).isEmpty()
								&& ((DefaultListModel)dsnIncList.getModel()).contains("*")) {
							((DefaultListModel)dsnIncList.getModel()).removeElement("*");
							updateModel();
						}
						dsnIncludeToggle.setText("Show All");
						dsnIncludeToggle.setToolTipText("Show all data sets regardless of DSN Include Masks.");
						window.setCursor(Cursor.getDefaultCursor());
					}
				}
			};
			dsnIncludeToggle.addItemListener(itemListener);
			ListSelectionListener listSelectionListener = new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent ListSelectionEvent) {
					// Intermediate drag events are skipped. Modify needs exactly one selected row,
					// for example index 2 only, while Remove needs one or more, for example rows 0
					// and 3.
					if(!ListSelectionEvent.getValueIsAdjusting()) {
						dsnIncListModifyB.setEnabled(((JList)ListSelectionEvent.getSource()).getSelectedIndices().length == 1);
						dsnIncListRemoveB.setEnabled(((JList)ListSelectionEvent.getSource()).getSelectedIndices().length > 0);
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
			dsnIncButtonPanel.add(Box.createRigidArea(new Dimension(5,0)));
			dsnIncButtonPanel.add(dsnIncListModifyB);
			dsnIncButtonPanel.add(Box.createRigidArea(new Dimension(5,0)));
			dsnIncButtonPanel.add(dsnIncListRemoveB);
			dsnIncButtonPanel.add(Box.createRigidArea(new Dimension(5,0)));
			dsnIncButtonPanel.add(dsnIncImportB);
			dsnIncListPanel.add(dsnIncButtonPanel, gbc);
			gbc.gridy++;
			dsnIncListPanel.add(dsnIncludeToggle, gbc);
			// Copies masks the model already holds into the list; updateDSNIncludePanel also sets
			// the toggle, which by now matches the model.
			if (model.getDsnInc().size() > 0) {
				updateDSNIncludePanel(model.getDsnInc());
			}
			return dsnIncListPanel;
		}
		
		private JPanel makeDsnExcPanel() {
			// Mirrors the include panel with the same add, modify, remove and import buttons, but
			// has no Show All toggle.
			TitledBorder dsnExcListBorder = BorderFactory.createTitledBorder("DSN Exclude Mask");
			JPanel dsnExcListPanel = new JPanel();
			dsnExcListPanel.setOpaque(false);
			dsnExcListPanel.setBorder(dsnExcListBorder);
			dsnExcListPanel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridy = 0;
			dsnExcList = new JList<>();
			dsnExcList.setModel(new DefaultListModel<>());
			JPanel dsnExcScrollPanel = new JPanel();
			dsnExcScrollPanel.setOpaque(false);
			JScrollPane dsnExcPane = new JScrollPane(dsnExcList);
			dsnExcPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			dsnExcScrollPanel.add(dsnExcPane);
			dsnExcListPanel.add(dsnExcScrollPanel, gbc);
			dsnExcPane.setPreferredSize(new Dimension(150, 112));
			dsnExcScrollPanel.setMinimumSize(new Dimension(150, 120));
			JPanel dsnExcButtonPanel = new JPanel();
			dsnExcButtonPanel.setOpaque(false);
			dsnExcButtonPanel.setLayout(new GridBagLayout());
			GridBagConstraints gbc2 = new GridBagConstraints();
			gbc2.gridy = 0;
			gbc2.insets = new Insets(0,5,0,5);
			JButton dsnExcListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
			dsnExcListAddB.setMargin(new Insets(0,0,0,0));
			dsnExcListAddB.setToolTipText("Add");
			dsnExcListAddB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					addDsnName(false);
					updateModel();
				}
			});
			final JButton dsnExcListModifyB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
			dsnExcListModifyB.setMargin(new Insets(0,0,0,0));
			dsnExcListModifyB.setToolTipText("Modify");
			dsnExcListModifyB.setEnabled(false);
			dsnExcListModifyB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					modifyDsnName(false);
					updateModel();
				}
			});
			final JButton dsnExcListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
			dsnExcListRemoveB.setMargin(new Insets(0,0,0,0));
			dsnExcListRemoveB.setToolTipText("Remove");
			dsnExcListRemoveB.setEnabled(false);
			dsnExcListRemoveB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					removeDsnName(false);
					updateModel();
				}
			});
			JButton dsnExcImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
			dsnExcImportB.setMargin(new Insets(0,0,0,0));
			dsnExcImportB.setToolTipText("Import from txt file.");
			dsnExcImportB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					MaskTextImporter.importFromFile(window, dsnExcList, FilterUtils.dsnMaskCriteria);
					updateModel();
				}
			});
			// Same rule as for the include list: Modify needs one selected row and Remove needs at
			// least one.
			ListSelectionListener listSelectionListener = new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent ListSelectionEvent) {
					if(!ListSelectionEvent.getValueIsAdjusting()) {
						dsnExcListModifyB.setEnabled(((JList)ListSelectionEvent.getSource()).getSelectedIndices().length == 1);
						dsnExcListRemoveB.setEnabled(((JList)ListSelectionEvent.getSource()).getSelectedIndices().length > 0);
						}
				}
			};
			dsnExcList.addListSelectionListener(listSelectionListener);
			dsnExcButtonPanel.add(dsnExcListAddB, gbc2);
			dsnExcButtonPanel.add(dsnExcListModifyB, gbc2);
			dsnExcButtonPanel.add(dsnExcListRemoveB, gbc2);
			dsnExcButtonPanel.add(dsnExcImportB, gbc2);
			gbc.gridy++;
			dsnExcListPanel.add(dsnExcButtonPanel, gbc);
			// Copies masks the model already holds into the exclude list; nothing happens when the
			// model list is empty.
			if (model.getDsnExc().size() > 0) {
				updateDSNExcludePanel(model.getDsnExc());
			}
			return dsnExcListPanel;
		}
		
		/**
		 * Allowed mask characters: upper case letters, digits, @ # $, the wildcards * and ?,
		 * hyphen and period. Input is upper-cased before it is checked.
		 */
		private final String validDSNChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?-.";
		
		/**
		 * Replaces the single selected mask with user input. The replacement is appended, so it
		 * moves to the end: with [A, B, C] and B changed to D, the list becomes [A, C, D].
		 */
		protected void modifyDsnName(boolean isInclude) {
			String inputValue;
			int[] values;
			int i;
			values = isInclude ? dsnIncList.getSelectedIndices() : dsnExcList.getSelectedIndices();
			// With zero rows or several rows selected the method does nothing, and no dialog is
			// shown.
			if (values.length==1) {
				inputValue=JOptionPane.showInputDialog(this,
						"Please input DSN "+(isInclude?"include ":"exclude ")+"mask. (? for a single character,\n * for any number of character values.)",
						"Select DSN "+(isInclude?"Include ":"Exclude ")+"Mask",JOptionPane.QUESTION_MESSAGE);
				if (inputValue != null) {
					// Cancel returns null and leaves the list alone. Lower case letters pass the
					// check because the text is upper-cased first.
					inputValue = inputValue.toUpperCase();
					for (i=0;i<inputValue.length();i++) {
						// The first character not in validDSNChars stops the edit with an error
						// dialog. For "sys1.a b" the text becomes "SYS1.A B" and the space is
						// rejected, leaving the list unchanged.
						if (-1 == validDSNChars.indexOf(inputValue.charAt(i))) {
							JOptionPane.showMessageDialog(this, "Invalid character: "+inputValue.substring(i,i+1)+" in DSN "+(isInclude?"include ":"exclude ")+"mask.",
									"IBM zBNA",JOptionPane.ERROR_MESSAGE);
							return; // validate mask
						}
					}
					if (isInclude) {
						((DefaultListModel)dsnIncList.getModel()).remove(values[0]);
						((DefaultListModel)dsnIncList.getModel()).addElement(inputValue);
						// Setting the toggle runs its listener. That listener finds "*" already
						// present, or already gone, and leaves the list as it is.
						dsnIncludeToggle.setSelected(((DefaultListModel)dsnIncList.getModel()).contains("*"));
					} else {
						((DefaultListModel)dsnExcList.getModel()).remove(values[0]);
						((DefaultListModel)dsnExcList.getModel()).addElement(inputValue);
					}
				}
			}
		}
		
		/**
		 * Removes every selected row from the chosen list; the caller then pushes the lists to the
		 * model.
		 */
		protected void removeDsnName(boolean isInclude) {
			int[] values = isInclude ? dsnIncList.getSelectedIndices() : dsnExcList.getSelectedIndices();
			if (values.length > 0) {
				// Going from the end keeps earlier indexes valid. With [A, B, C, D] and rows 1 and
				// 3 selected, removing 3 and then 1 leaves [A, C]; removing row 1 first would move
				// D to index 2 and make index 3 out of range.
				for (int i=values.length-1; i>=0; --i) {	// remove from last index first
					if (isInclude) {
						((DefaultListModel)dsnIncList.getModel()).remove(values[i]);
					} else {
						((DefaultListModel)dsnExcList.getModel()).remove(values[i]);
					}
				}
				// If no "*" is left, the toggle is cleared. Its listener then finds no "*" to
				// remove, so it only resets the label.
				if (isInclude && !((DefaultListModel)dsnIncList.getModel()).contains("*")) {
					dsnIncludeToggle.setSelected(false);
				}
			}
		}
		
		/**
		 * Appends one user-entered mask to the chosen list after the same upper-casing and
		 * character check as modifyDsnName. Duplicates are not checked, so entering an existing
		 * mask adds it a second time.
		 */
		protected void addDsnName(boolean isInclude) {
			String inputValue;
			int i;
			inputValue=JOptionPane.showInputDialog(this,
					"Please input DSN "+(isInclude?"include ":"exclude ")+"mask. (? for a single character,\n * for any number of character values.)",
					"Select DSN "+(isInclude?"Include ":"Exclude ")+"Mask",JOptionPane.QUESTION_MESSAGE);
			if (inputValue != null) {
				inputValue = inputValue.toUpperCase();
				for (i=0;i<inputValue.length();i++) {
					if (-1 == validDSNChars.indexOf(inputValue.charAt(i))) {
						JOptionPane.showMessageDialog(this, "Invalid character: "+inputValue.substring(i,i+1)+" in DSN "+(isInclude?"include ":"exclude ")+"mask.",
								"IBM zBNA",JOptionPane.ERROR_MESSAGE);
						return; // validate mask
					}
				}
				if (isInclude) {
					includeDSN(inputValue);
					// The "*" is already in the list when the toggle turns on, so the toggle's
					// listener does not add another one.
					if (inputValue.equals("*")) {// turn on 'all'
						dsnIncludeToggle.setSelected(true);
					}
				}
				else {
					((DefaultListModel)dsnExcList.getModel()).addElement(inputValue);
				}
			}
		}
		
		/** A new DSN to include **/
		protected void includeDSN(String dsn) {
			((DefaultListModel)dsnIncList.getModel()).addElement(dsn);
		}
		
		/** A new DSN to exclude **/
		protected void excludeDSN(String dsn) {
			((DefaultListModel)dsnExcList.getModel()).addElement(dsn);
		}
		
		/**
		 * Four radio buttons in one group pick the estimated ratio. The three presets write a
		 * fixed value, and Custom takes the text field after a range check.
		 */
		private JPanel makeCompRatioPanel() {
			TitledBorder compRatioBorder = BorderFactory.createTitledBorder("Est. PS or EF Comp. Ratio");
			JPanel compRatioPanel = new JPanel(new GridBagLayout());
			compRatioPanel.setOpaque(false);
			compRatioPanel.setBorder(compRatioBorder);
			// The label shows the same value that the action listener writes to the model.
			compRatioLB = new JRadioButton("Low ("+CDouble.toString(2.7, 1)+")");
			compRatioLB.setOpaque(false);
			compRatioLB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					model.setEstCompRatio(2.7);
					window.updateModel();
				}
			});
			compRatioMB = new JRadioButton("Medium ("+CDouble.toString(5.4, 1)+")");
			compRatioMB.setOpaque(false);
			compRatioMB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					model.setEstCompRatio(5.4);
					window.updateModel();
				}
			});
			compRatioHB = new JRadioButton("High ("+CDouble.toString(8.1, 1)+")");
			compRatioHB.setOpaque(false);
			compRatioHB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					model.setEstCompRatio(8.1);
					window.updateModel();
				}
			});
			compRatioCB = new JRadioButton("Custom");
			compRatioCB.setOpaque(false);
			compRatioCB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Selecting Custom applies the current field text. If the text is invalid, a
					// message is shown and the model keeps its old ratio even though Custom stays
					// selected.
					verifyCompRate(compRatioTF.getText());
				}
			});
			// Defaults to 1.0, which is EST_COMP_MIN, until the model holds a custom ratio.
			compRatioTF = new JTextField("       "+"1.0");
			compRatioTF.setHorizontalAlignment(SwingUtilities.RIGHT);
			compRatioTF.setMinimumSize(new Dimension(200, 26));
			compRatioTF.addFocusListener(new FocusListener() {
				@Override
				public void focusLost(FocusEvent arg0) {
					verifyCompRate(compRatioTF.getText());
				}
				@Override
				public void focusGained(FocusEvent arg0) {
					// Entering the field selects Custom without firing its action, so the model
					// changes only when focus leaves or Enter is pressed. All text is selected so
					// typing replaces it.
					compRatioCB.setSelected(true);
					compRatioTF.setSelectionStart(0);
					compRatioTF.setSelectionEnd(compRatioTF.getText().length());
				}
			});
			// Pressing Enter applies the value. A later loss of focus checks and applies the same
			// text again.
			compRatioTF.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					verifyCompRate(compRatioTF.getText());
				}
			});
			compRatioAreaGroup = new ButtonGroup();
			compRatioAreaGroup.add(compRatioLB);
			compRatioAreaGroup.add(compRatioMB);
			compRatioAreaGroup.add(compRatioHB);
			compRatioAreaGroup.add(compRatioCB);
			// Exact equality is used, so only the literal values 2.7, 5.4 and 8.1 select a preset;
			// 2.70001 would fall through to Custom.
			if (model.getEstCompRatio() == 2.7) {
				compRatioLB.setSelected(true);
			}
			else if (model.getEstCompRatio() == 5.4) {
				compRatioMB.setSelected(true);
			}
			else if (model.getEstCompRatio() == 8.1) {
				compRatioHB.setSelected(true);
			}
			else {
				try {
					double value = model.getEstCompRatio();
					// An in-range non-preset value is shown in the field with Custom selected; for
					// example 12.0 is written after the seven-space padding.
					boolean valid = (value >= EST_COMP_MIN && value <= EST_COMP_MAX);
					if (valid) {
						compRatioTF.setText("       "+CDouble.toString(value, 1));
						compRatioCB.setSelected(true);
					}
					else {
						System.err.println("Invaild CR got through to EDCFilters (out of valid range). "
								+ "Check filter input validation! Setting to medium ratio.");
						// An out-of-range model value is replaced with the medium ratio both in
						// the model and on screen, so the two agree.
						model.setEstCompRatio(5.4);
						compRatioMB.setSelected(true);
					}
				}
				catch (NumberFormatException nfe) {
					System.err.println("Invaild CR got through to EDCFilters (NumberFormatException). "
							+ "Check filter input validation! Setting to medium ratio.");
					model.setEstCompRatio(5.4);
					compRatioMB.setSelected(true);
				}
			}
			GridBagConstraints gbc2 = new GridBagConstraints();
			gbc2.fill = GridBagConstraints.BOTH;
			gbc2.anchor = GridBagConstraints.NORTHWEST;
			gbc2.insets = new Insets(0,0,0,20);
			gbc2.gridwidth = 2;
			gbc2.gridy = 0;
			gbc2.gridx = 0;
			// Buttons run from High down to Low, each spanning both columns. Custom and its text
			// field share the last row.
			compRatioPanel.add(compRatioHB, gbc2);
			gbc2.gridy++;
			compRatioPanel.add(compRatioMB, gbc2);
			gbc2.gridy++;
			compRatioPanel.add(compRatioLB, gbc2);
			gbc2.gridwidth=1; // reset
			gbc2.gridy++;
			compRatioPanel.add(compRatioCB, gbc2);
			gbc2.gridx++;
			compRatioPanel.add(compRatioTF, gbc2);
			return compRatioPanel;
		}
		/**
		 * Three grouped radio buttons choose the model's key State. Each click writes that State
		 * and refreshes the window.
		 */
		private JPanel makeKeyOnlyPanel() {
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.BOTH;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.insets = new Insets(5, 10, 5, 0);
			gbc.gridx=0;
			// RELATIVE rows stack each button below the previous one in column 0.
			gbc.gridy=GridBagConstraints.RELATIVE;
			TitledBorder border = BorderFactory.createTitledBorder("Key Options");
			JPanel panel = new JPanel(new GridBagLayout());
			panel.setOpaque(false);
			panel.setBorder(border);
			State state = model.getKeyOnly();
			// Each button starts selected only when the model's State matches it, so a State
			// outside these three leaves none selected.
			showAllK = new JRadioButton("All Data Sets", state == State.ALL);
			showAllK.setOpaque(false);
			showAllK.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					model.setKeyOnly(State.ALL);
					window.updateModel();
				}
			});
			
			showKeyOnly = new JRadioButton("Show Key Only", state == State.KEY_ONLY);
			showKeyOnly.setOpaque(false);
			showKeyOnly.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					model.setKeyOnly(State.KEY_ONLY);
					window.updateModel();
				}
			});
			showNoKey = new JRadioButton("Hide Key", state == State.NO_KEY);
			showNoKey.setOpaque(false);
			showNoKey.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					model.setKeyOnly(State.NO_KEY);
					window.updateModel();
				}
			});
			keyOnlyGroup = new ButtonGroup();
			keyOnlyGroup.add(showAllK);
			keyOnlyGroup.add(showKeyOnly);
			keyOnlyGroup.add(showNoKey);
			panel.add(showAllK, gbc);
			panel.add(showKeyOnly, gbc);
			panel.add(showNoKey, gbc);
			return panel;
		}
		
		private JButton makeIneligibleButton() {
			// Each click builds a new EDCIneligibleWindow from the model, the window's bnaData and
			// its screen configuration; this panel keeps no reference to it.
			ineligibleButton = new JButton("Show ineligible data sets");
			ineligibleButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					new EDCIneligibleWindow(model, window.bnaData, window.getGraphicsConfiguration());
				}
			});
			return ineligibleButton;
		}
		
		/**
		 * Parses the ratio and writes it only when it is inside [EST_COMP_MIN, EST_COMP_MAX]. "12"
		 * sets 12.0 and refreshes the window, while "0.5" or "abc" show the range message and
		 * leave the model unchanged.
		 */
		private void verifyCompRate(String crString) {
			try {
				double cr = Double.parseDouble(crString);
				if (cr >= EST_COMP_MIN && cr <= EST_COMP_MAX) {
					model.setEstCompRatio(cr);
					window.updateModel();
				}
				else {
					JOptionPane.showMessageDialog(window, "Input needs to be between "+EST_COMP_MIN+" and "+EST_COMP_MAX);
				}
			}
			catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(window, "Input needs to be between "+EST_COMP_MIN+" and "+EST_COMP_MAX);
			}
		}
		
		/**
		 * Returns the label of the selected ratio button for display, for example "Medium (5.4)".
		 * Custom returns its label followed by the field text in brackets, padding included, such
		 * as "Custom(       1.0)".
		 */
		public String getCompRatioButtonString() {
			String compRatioString = "";
			if (compRatioLB.isSelected())
				compRatioString = compRatioLB.getText();
			else if (compRatioMB.isSelected())
				compRatioString = compRatioMB.getText();
			else if (compRatioHB.isSelected())
				compRatioString = compRatioHB.getText();
			else if (compRatioCB.isSelected())
				compRatioString = compRatioCB.getText()+"("+compRatioTF.getText()+")";
			else {
				// Reached only if no button in the group is selected.
				System.out.println("Compression Radio Button detection error...");
				compRatioString="(cannot detect selection)";
			}
			return compRatioString;
		}
		
		/**
		 * Update the data model with the human's filter selections 
		 */
		@SuppressWarnings("unchecked")
		void updateModel() {
			// Copies both mask lists into new ArrayLists, hands them to the model and then
			// refreshes the window; each model setter is expected to fire the "DSN Include" or
			// "DSN Exclude" event that propertyChange checks.
			DefaultListModel<String> dlm = null;
			
			// DSN Include Mask
			if (dsnIncList!=null)
				dlm = (DefaultListModel<String>)dsnIncList.getModel();
			List<String> dsnInc = new ArrayList<>();
			// When dsnIncList is null the loop bound is 0, so an empty include list is sent.
			for (int i=0; i<(dlm==null?0:dlm.getSize()); ++i) {
				dsnInc.add(dlm.elementAt(i));
			}
			model.setDsnInc(dsnInc);
			
			// DSN Exclude Mask
			if (dsnExcList!=null)
				dlm = (DefaultListModel<String>)dsnExcList.getModel();
			List<String> dsnExc = new ArrayList<>();
			for (int i=0; i<(dlm==null?0:dlm.getSize()); ++i) {
				dsnExc.add(dlm.elementAt(i));
			}
			model.setDsnExc(dsnExc);
			
			window.updateModel();
		}
		
		/**
		 * Get list of selected types, removing the "Show " prefix.
		 */
		String[] getSelectedCBNames() {
			// Only boxes that are shown and checked count. Each label loses its "Show " text, so
			// "Show EF Data Sets (not compressed)" becomes "EF Data Sets (not compressed)".
			return chkBSet.stream()
					.filter(JCheckBox::isVisible)
					.filter(AbstractButton::isSelected)
					.map(AbstractButton::getText)
					.map(s -> s.replace("Show ", ""))
					.toArray(String[]::new);
		}
		
		/**
		 * Rereads both model arrays and reapplies visibility and check state to all six boxes.
		 * setSelected does not fire action listeners, so this does not write back to the model.
		 */
		private void updateDSTypePanel() {
			boolean[] dataPresent = model.getDataPresent();
			showCompressedChkB.setVisible(dataPresent[0]);
			showGenericChkB.setVisible(dataPresent[1]);
			showTailoredChkB.setVisible(dataPresent[2]);
			showZedcChkB.setVisible(dataPresent[3]);
			showEFChkB.setVisible(dataPresent[4]);
			showPSChkB.setVisible(dataPresent[5]);
			
			boolean[] processThisType = model.getProcessThisType();
			showCompressedChkB.setSelected(processThisType[0]);
			showGenericChkB.setSelected(processThisType[1]);
			showTailoredChkB.setSelected(processThisType[2]);
			showZedcChkB.setSelected(processThisType[3]);
			showEFChkB.setSelected(processThisType[4]);
			showPSChkB.setSelected(processThisType[5]);
		}
		
		private void updateDSNIncludePanel(List<?> newModelVals) {
			// A null list is ignored. Otherwise the list is cleared and refilled in the model's
			// order, and each element is cast to String.
			if (newModelVals != null) {
				((DefaultListModel)dsnIncList.getModel()).clear();
				List<?> dsnIncludes = newModelVals;
				for (Object s : dsnIncludes) {
					((DefaultListModel)dsnIncList.getModel()).addElement((String)s);
				}
				// The toggle follows the new contents, and its listener finds the list already
				// matching, so it adds or removes nothing.
				dsnIncludeToggle.setSelected(dsnIncludes.contains("*"));
			}
		}
		
		private void updateDSNExcludePanel(List<?> newModelVals) {
			// Same clear-and-refill as the include list, but with no toggle to update.
			if (newModelVals != null) {
				((DefaultListModel)dsnExcList.getModel()).clear();
				List<?> dsnExcludes = newModelVals;
				for (Object s : dsnExcludes) {
					((DefaultListModel)dsnExcList.getModel()).addElement((String)s);
				}
			}
		}
		
		private void updateCompRatioPanel(double newCompRatio) {
			// Warn when the PS projection differs from the new ratio
			EDCOptions opt = EDCOptions.getSingleton();
			
			// Only logs when the options' PS projection differs from the new ratio; the panel is
			// refreshed either way.
			if (opt.getProjEDCCRfromPS() != newCompRatio)
				System.err.println("PS and EF compression ratios in the model are different. Why is this!?!?");
			double estCompRatio = newCompRatio;
			// Uses the same exact match against the three presets as the constructor; any other
			// value goes to the Custom field.
			if (estCompRatio == 2.7) {
				compRatioLB.setSelected(true);
			}
			else if (estCompRatio == 5.4){
				compRatioMB.setSelected(true);
			}
			else if (estCompRatio == 8.1) {
				compRatioHB.setSelected(true);
			}
			else {
				compRatioTF.setText("       "+CDouble.toString(estCompRatio, 1));
				compRatioCB.setSelected(true);
			}
		}
		
		private void updateShowKeyOnlyPanel(State ks) {
			// The selection change is queued on the Swing event thread instead of running inside
			// the property event.
			SwingUtilities.invokeLater(() -> {
				if (ks == State.ALL )
					showAllK.setSelected(true);
				else if(ks == State.KEY_ONLY)
					showKeyOnly.setSelected(true);
				else if(ks == State.NO_KEY)
					showNoKey.setSelected(true);
				else{
					System.err.println("zEDC can't refresh KeyOnly value of: " + ks.toString());
				}
			});
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Dispatches on the event's property name. Each known branch rebuilds the value the
			// panel currently shows and redraws only if it differs from the event's new value.
			if (evt.getPropertyName() == null) {
				System.out.println("zEDC Null PropertyChangeEvent Received");
			}
			else if(evt.getPropertyName().equals("Process This Type")) {
				System.out.println("zEDC Received Property Change for Process This Type Old Value: "
						+ Arrays.toString((Boolean[]) evt.getOldValue())+" New Value: "+Arrays.toString((Boolean[])evt.getNewValue()));
				
				// Built from the boxes in model index order, so it compares one-to-one with the
				// model's array. Hidden boxes still count.
				Boolean[] selectedTypes = new Boolean[6];
				Arrays.fill(selectedTypes, false);
				if (showCompressedChkB != null && showCompressedChkB.isSelected()) 
					selectedTypes[0] = true;
				if (showGenericChkB != null && showGenericChkB.isSelected())
					selectedTypes[1] = true;
				if (showTailoredChkB != null && showTailoredChkB.isSelected())
					selectedTypes[2] = true;
				if (showZedcChkB != null && showZedcChkB.isSelected())
					selectedTypes[3] = true;
				if (showEFChkB != null && showEFChkB.isSelected())
					selectedTypes[4] = true;
				if (showPSChkB != null && showPSChkB.isSelected())
					selectedTypes[5] = true;
				// The new value must be a Boolean array, or this cast throws ClassCastException.
				Boolean[] newVals = (Boolean[])evt.getNewValue();
				
				//Only update panel if newValue does not match GUI selections due to programmatically changing model.
				if (!Arrays.equals(selectedTypes, newVals))
					updateDSTypePanel();
			}
			else if(evt.getPropertyName().equals("DSN Include")) {
				System.out.println("zEDC Received Property Change for DSN Include Mask Old Value: "
						+evt.getOldValue().toString()+" New Value: "+evt.getNewValue().toString());
				//Only update panel if newValue does not match panel's selections due to programmatically changing model.
				Object[] currentValues = ((DefaultListModel)dsnIncList.getModel()).toArray();
				// List.equals compares elements in order, so the same masks in a different order
				// count as a change and the list is rebuilt.
				List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
				if (!(currentList).equals((List<String>)evt.getNewValue())) {
					updateDSNIncludePanel((List<?>)evt.getNewValue());
				}
			}
			else if(evt.getPropertyName().equals("DSN Exclude")) {
				System.out.println("zEDC Received Property Change for DSN Exclude Mask Old Value: "
						+evt.getOldValue().toString()+" New Value: "+evt.getNewValue().toString());
				//Only update panel if newValue does not match panel's selections due to programmatically changing model.
				Object[] currentValues = ((DefaultListModel)dsnExcList.getModel()).toArray();
				// Same in-order comparison for the exclude list.
				List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
				if (!(currentList).equals((List<String>)evt.getNewValue())) {
					updateDSNExcludePanel((List<?>)evt.getNewValue());
				}
			}
			else if(evt.getPropertyName().equals("Est Compression Ratio")) {
				System.out.println("zEDC Received Property Change for Estimated Compression Ratio Old Value: "
						+evt.getOldValue().toString()+" New Value: "+evt.getNewValue().toString());
				
				double selectedCompRatio;
				// The new value must be a non-null Double because it is cast and unboxed.
				double newCompRatio = (Double)evt.getNewValue();
				
				if(compRatioLB.isSelected())
					selectedCompRatio = 2.7;
				else if(compRatioMB.isSelected())
					selectedCompRatio = 5.4;
				else if(compRatioHB.isSelected())
					selectedCompRatio = 8.1;
				else if(compRatioCB.isSelected()) {
					try {
						// The padded field text parses because surrounding whitespace is ignored.
						// For "       8.0" with a model value of 8.0 the values match and no
						// redraw happens.
						selectedCompRatio = Double.parseDouble(compRatioTF.getText());
					}
					catch(Exception e) {
						System.err.println("zEDC Cannot parse the custom Compression Ratio Value in GUI! Will force the GUI to refresh to the Model");
						// 0 lies below EST_COMP_MIN, so it cannot match a valid model ratio, and
						// the panel is redrawn from the model.
						selectedCompRatio = 0;
					}
				}
				else {
					System.err.println("zEDC Cannot determine Compression Ratio Value GUI selection! Will force the GUI to refresh to the Model");
					selectedCompRatio = 0;
				}
				
				//Only update panel if newValue does not match panel's selections due to programmatically changing model.
				if (selectedCompRatio != newCompRatio)		
					updateCompRatioPanel(newCompRatio);
			}
			else if(evt.getPropertyName().equals("Data Present")) {
				System.out.println("zEDC Received Property Change for Data Present");
				// Visibility may change with new data, so this event always refreshes the type
				// boxes without comparing first.
				updateDSTypePanel();
			}
			else if(evt.getPropertyName().equals("Show Key Only")) {
				System.out.println("zEDC Received Property Change for Key Only: Old Value: "
						+evt.getOldValue().toString()+" New Value: "+evt.getNewValue().toString());
				
				// The new value must be a State; the current one is read from whichever key button
				// is selected.
				State newState = (State) evt.getNewValue();
				State currentState;
				if(showAllK.isSelected())
					currentState = State.ALL;
				else if (showKeyOnly.isSelected())
					currentState = State.KEY_ONLY;
				else if(showNoKey.isSelected())
					currentState = State.NO_KEY;
				else {
					// With no button selected, ALL is assumed, so an incoming ALL causes no redraw
					// while any other State does.
					System.err.println("TopDS: Show Key only currentState can't be determined. Setting to ALL by default.");
					currentState = State.ALL;
				}
				
				//Only update panel if newValue does not match panel's selections due to programmatically changing model.
				if (currentState != newState)
					updateShowKeyOnlyPanel(newState);
			}
			else if(evt.getPropertyName().equals("Graph Key")
					|| evt.getPropertyName().equals("Model Update")
					|| evt.getPropertyName().equals("Key Data Sets")
					|| evt.getPropertyName().equals("EDCFilteredRecs Updated")) {
				//Known events that need no panel update
			}
			else { //Log unknown PropertyChangeEvents
				// Unrecognised property names are only logged; the panel is left unchanged.
				System.out.println("zEDC Unknown PropertyChangeEvent Received: "+evt.getPropertyName());
			}
		}
}
