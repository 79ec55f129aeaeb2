/*
 * Builds the filter strip of the top program view and keeps it in step with the shared
 * TopProgramModel in both directions. The constructor takes the model from the window and lays out
 * five bordered panels left to right: two numeric thresholds, a service class list, program name
 * include and exclude mask lists, and three key option radio buttons. User edits write to the
 * model and then call the window's updateModel, either directly (thresholds, key options) or
 * through this class's updateModel, which pushes the service class selection and both mask lists
 * together. Model changes come back through propertyChange, which rewrites a widget only when its
 * current content differs from the event's new value.
 */
package com.ibm.cpstools.zBNA.gui.topprogram;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.filters.KeyOnly.State;
import com.ibm.cpstools.zBNA.gui.MaskTextImporter;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Swing panel that is also a listener on the model; the widget fields below are created by the
 * make...Panel methods during initialize, and the update and propertyChange methods use them
 * without null checks.
 */
public class TopProgramFilters extends JPanel implements PropertyChangeListener
{
	// Parent window
	TopProgramWindow window;
	// Model
	TopProgramModel model;
	
	// Program Thresholds
	private JTextField gcpTimeInput;
	private JTextField excpCountInput;
	
	// Service Class Panel
	protected JList<String> scfList;  // serviceclass field
	
	// Program Name Include Panel List
	protected JList<String> pgmIncList;
	
	// Program Name Exclude Panel List
	protected JList<String> pgmExcList;
	
	// Show Key
	protected JRadioButton showAllK;
	protected JRadioButton showKeyOnly;
	protected JRadioButton showNoKey;
	protected ButtonGroup keyOnlyGroup;
	
	/**
	 * Whole-number check used by both threshold fields: one or more ASCII digits, so empty text,
	 * signs, decimal points and spaces all fail. The GCP field strips commas before matching; the
	 * EXCP field does not.
	 */
	String positiveIntOnly = "[0-9]+";
	/**
	 * Default-locale number format used to read the GCP field, so the original text, commas
	 * included, is parsed with the locale's grouping rules.
	 */
	private NumberFormat nf = NumberFormat.getNumberInstance();

	// Sizing constants
	private static final int HEIGHT = 20;
	/**
	 * Preferred size in pixels shared by both threshold text fields.
	 */
	private static final int WIDTH = 50;
	
	/**
	 * The window's model is cast to TopProgramModel before any widget is built, so the window must
	 * hold that type; initialize reads the model while building each panel.
	 */
	public TopProgramFilters(TopProgramWindow window)
	{
		this.window = window;
		model = (TopProgramModel) (window.getModel());
		initialize();
	}
	
	private void initialize() 
	{
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		// Side by side panels begin
		gbc.gridx = GridBagConstraints.RELATIVE;
		// Every panel goes in row 0 with RELATIVE columns, so they sit side by side in the order
		// added, each filling its cell.
		gbc.gridy = 0;

		// Program Thresholds
		add(makePgmThresholdsPanel(), gbc);
		
		// Service Class Filter
		add(makeServiceClassPanel(), gbc);

		// Program Name Include Panel
		add(makePgmIncPanel(), gbc);

		// Program Name Exclude Panel
		add(makePgmExcPanel(), gbc);

		// Key Only
		add(makeKeyOnlyPanel(), gbc);

		// Registered last, so no model event reaches propertyChange while fields such as scfList
		// or the radio buttons are still null.
		model.addPropertyChangeListener(this);   // Observe the Model
	}

	private JPanel makePgmThresholdsPanel()
	{
		TitledBorder border = BorderFactory.createTitledBorder("Program Thresholds");
		JPanel pgmThresholdsPanel = new JPanel(new GridBagLayout());
		pgmThresholdsPanel.setOpaque(false);
		pgmThresholdsPanel.setBorder(border);
		
		gcpTimeInput = new JTextField();
		gcpTimeInput.setHorizontalAlignment(SwingConstants.RIGHT);
		// Seeded from the model before the focus listener is attached.
		setGCPTimeInput(model.getGCPTimeThresh());
		gcpTimeInput.setPreferredSize(new Dimension(WIDTH, HEIGHT));
		gcpTimeInput.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) 
			{
			}

			@Override
			public void focusLost(FocusEvent e) 
			{
				// Starts from the model's value, so rejected or unparseable text leaves the
				// threshold unchanged. Text like "1,200" passes the check as "1200" and is then
				// parsed from its original form by nf, giving 1200 in a locale that groups with
				// commas; "1.5", "-3" or an empty field fail the check and the field is rewritten
				// from the model.
				double value = model.getGCPTimeThresh();
				if (!(gcpTimeInput.getText().replace(",", "").matches(positiveIntOnly))) 
				{
					setGCPTimeInput(value);
				} 
				else 
				{
					try 
					{
						// A ParseException is caught with no action, leaving value at the model's
						// threshold so the comparison below finds no change.
						value = nf.parse(gcpTimeInput.getText()).doubleValue();
					} 
					catch (ParseException e1) 
					{
					}
				}
				// Only a real change reaches the model, so moving through the field without
				// editing does not trigger a window update.
				if (value != model.getGCPTimeThresh()) 
				{
					model.setGCPTimeThresh(value);
					window.updateModel();
				}
			}
		});
		
		excpCountInput = new JTextField();
		excpCountInput.setHorizontalAlignment(SwingConstants.RIGHT);
		setEXCPCountInput(model.getEXCPCountThresh());
		excpCountInput.setPreferredSize(new Dimension(WIDTH, HEIGHT));
		excpCountInput.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) 
			{
			}

			@Override
			public void focusLost(FocusEvent e) 
			{
				// Same scheme as the GCP field but without comma stripping: "1,000" fails the
				// check and the field reverts to the model value. A digit string too long for a
				// long makes Long.parseLong throw NumberFormatException, which this handler does
				// not catch.
				long value = model.getEXCPCountThresh();
				if (!(excpCountInput.getText().matches(positiveIntOnly))) 
				{
					setEXCPCountInput(value);
				} 
				else 
				{
					value = Long.parseLong(excpCountInput.getText());
				}
				if (value != model.getEXCPCountThresh()) 
				{
					model.setEXCPCountThresh(value);
					window.updateModel();
				}
			}
		});
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// Two rows of label and field: RELATIVE columns within row 0, then the same within row 1.
		gbc.insets = new Insets(5, 10, 5, 0);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 0;
		pgmThresholdsPanel.add(new JLabel("GCP Time (secs)"), gbc);
		pgmThresholdsPanel.add(gcpTimeInput, gbc);
		gbc.gridy += 1;
		pgmThresholdsPanel.add(new JLabel("EXCP Count"), gbc);
		pgmThresholdsPanel.add(excpCountInput, gbc);
		
		return pgmThresholdsPanel;
	}
	
	private JPanel makeServiceClassPanel() 
	{
		// Service Class (scf) Panel
		TitledBorder serviceClassBorder = BorderFactory.createTitledBorder("Service Class");
		JPanel p = new JPanel();
		p.setOpaque(false);
		p.setBorder(serviceClassBorder);
		p.setLayout(new GridBagLayout());
		// Entries come from the model's valid service classes; the selection is set separately
		// below.
		scfList = new JList<String>();
		scfList.setModel(new DefaultListModel<String>());
		for (String text : model.getValidServClasses()) 
		{
			((DefaultListModel<String>) scfList.getModel()).addElement(text);
		}
		// Encapsulate scfList in a JPanel
		JPanel scfScrollPanel = new JPanel();
		scfScrollPanel.setOpaque(false);
		JScrollPane scfPane = new JScrollPane(scfList);
		scfPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scfScrollPanel.add(scfPane);
		p.add(scfScrollPanel, new GridBagConstraints());
		scfPane.setPreferredSize(new Dimension(150, 138));
		scfScrollPanel.setMinimumSize(new Dimension(150, 146));
		
		// Initialize the selected choice(s).
		if (model.getSelectedServClasses().size() > 0) 
		{
			// Selects the entries named by the model; names that are not entries in the list are
			// skipped.
			updateServiceClassPanel(model.getSelectedServClasses());
		}
		// Push the selection to the model once the selection has finished adjusting. Added after
		// the initial selection, so building the panel does not push it.
		scfList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e) 
			{
				if (!e.getValueIsAdjusting()) 
				{
					// Calls this class's updateModel, which pushes both mask lists as well as the
					// service class selection.
					updateModel();
				}
			}
		});
		
		return p;
	}
	
	private JPanel makePgmIncPanel() 
	{
		// Program Name Include Mask Panel
		TitledBorder border = BorderFactory.createTitledBorder("Program Name Include Mask");
		JPanel pgmIncListPanel = new JPanel();
		pgmIncListPanel.setOpaque(false);
		pgmIncListPanel.setBorder(border);
		pgmIncListPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// Row 0 holds the scrolling list, row 1 the button strip added at the end.
		gbc.gridy = 0;
		
		// Program Name Include Mask ListBox Selection
		pgmIncList = new JList<String>();
		pgmIncList.setModel(new DefaultListModel<String>());
		// Encapsulate PGM scroll panel pane in a JPanel
		JPanel pgmIncScrollPanel = new JPanel();
		pgmIncScrollPanel.setOpaque(false);
		JScrollPane pgmIncPane = new JScrollPane(pgmIncList);
		pgmIncPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		pgmIncScrollPanel.add(pgmIncPane);
		pgmIncListPanel.add(pgmIncScrollPanel, gbc);
		pgmIncPane.setPreferredSize(new Dimension(150, 112));
		pgmIncScrollPanel.setMinimumSize(new Dimension(150, 120));

		// Pgm Include Buttons Panel
		JPanel pgmIncButtonPanel = new JPanel();
		pgmIncButtonPanel.setOpaque(false);
		pgmIncButtonPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridy = 0;
		gbc2.insets = new Insets(0, 5, 0, 5);  //add some spacing
		// Pgm Include Add Button
		JButton pgmIncListAddB = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("add.gif")));
		pgmIncListAddB.setMargin(new Insets(0, 0, 0, 0));
		pgmIncListAddB.setToolTipText("Add");
		pgmIncListAddB.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{			
				// pop up and get new pgm pattern
				addPgmName(true);
				// updateModel runs after every Add click, including a cancelled or rejected
				// dialog, in which case the unchanged lists are pushed again.
				updateModel();
			}
		});

		// Pgm Include Modify Button
		JButton pgmIncListModifyB = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("modify.gif")));
		pgmIncListModifyB.setMargin(new Insets(0, 0, 0, 0));
		pgmIncListModifyB.setToolTipText("Modify");
		// Modify and Remove start disabled and are enabled by the selection listener below.
		pgmIncListModifyB.setEnabled(false);
		pgmIncListModifyB.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{		
				// pop up and update selected pgm pattern
				modifyPgmName(true);
				updateModel();
			}
		});

		// Pgm Include Remove Button
		JButton pgmIncListRemoveB = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("remove.gif")));
		pgmIncListRemoveB.setMargin(new Insets(0, 0, 0, 0));
		pgmIncListRemoveB.setToolTipText("Remove");
		pgmIncListRemoveB.setEnabled(false);
		pgmIncListRemoveB.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{		
				// remove selected pgm pattern
				removePgmName(true);
				updateModel();
			}
		});

		// Program Import Button
		JButton pgmImportB = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("Copy24.gif")));
		pgmImportB.setMargin(new Insets(0, 0, 0, 0));
		pgmImportB.setToolTipText("Import from txt file.");
		pgmImportB.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{		
				// The importer gets the window, the target list and the program mask criteria from
				// FilterUtils; afterwards the list contents are pushed to the model.
				MaskTextImporter.importFromFile(window, pgmIncList, FilterUtils.pgmMaskCriteria);
				updateModel();
			}
		});

		// Enable Modify/Remove buttons according to the list selection
		ListSelectionListener listSelectionListener = new ListSelectionListener() 
		{
			@Override
			public void valueChanged(ListSelectionEvent listSelectionEvent) 
			{
			    if (!listSelectionEvent.getValueIsAdjusting()) 
			    {
			    	// Modify needs exactly one selected entry, Remove at least one; selecting
			    	// three masks, for example, enables Remove only.
			    	pgmIncListModifyB.setEnabled(((JList<?>) listSelectionEvent.getSource()).getSelectedIndices().length == 1);
			        pgmIncListRemoveB.setEnabled(((JList<?>) listSelectionEvent.getSource()).getSelectedIndices().length > 0);
			    }
			}
		} ;
		pgmIncList.addListSelectionListener(listSelectionListener);
		
		pgmIncButtonPanel.add(pgmIncListAddB, gbc2);
		pgmIncButtonPanel.add(pgmIncListModifyB, gbc2);
		pgmIncButtonPanel.add(pgmIncListRemoveB, gbc2);
		pgmIncButtonPanel.add(pgmImportB, gbc2);
		gbc.gridy += 1;
		pgmIncListPanel.add(pgmIncButtonPanel, gbc);

		// Initialize the selected choices.
		if (model.getPgmInc().size() > 0) 
		{
			// Filled only when the model already has include masks; otherwise the list starts
			// empty.
			updatePgmIncludePanel(model.getPgmInc());
		}
		
		return pgmIncListPanel;
	}
	
	private JPanel makePgmExcPanel() 
	{
		// Program Name Exclude Mask Panel
		TitledBorder border = BorderFactory.createTitledBorder("Program Name Exclude Mask");
		JPanel pgmExcListPanel = new JPanel();
		pgmExcListPanel.setOpaque(false);
		pgmExcListPanel.setBorder(border);
		pgmExcListPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		
		// Program Name Exclude Mask ListBox Selection
		pgmExcList = new JList<String>();
		pgmExcList.setModel(new DefaultListModel<String>());
		// Encapsulate PGM Exclude scroll panel pane in a JPanel
		JPanel pgmExcScrollPanel = new JPanel();
		pgmExcScrollPanel.setOpaque(false);
		JScrollPane pgmExcPane = new JScrollPane(pgmExcList);
		pgmExcPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		pgmExcScrollPanel.add(pgmExcPane);
		pgmExcListPanel.add(pgmExcScrollPanel, gbc);
		// The exclude list is twice as wide as the include list: 300 against 150 pixels.
		pgmExcPane.setPreferredSize(new Dimension(300, 112));
		pgmExcScrollPanel.setMinimumSize(new Dimension(300, 120));

		// Pgm Exclude Buttons Panel
		JPanel pgmExcButtonPanel = new JPanel();
		pgmExcButtonPanel.setOpaque(false);
		pgmExcButtonPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridy = 0;
		gbc2.insets = new Insets(0, 5, 0, 5);  //add some spacing
		// Pgm Exclude Add Button
		JButton pgmExcListAddB = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("add.gif")));
		pgmExcListAddB.setMargin(new Insets(0, 0, 0, 0));
		pgmExcListAddB.setToolTipText("Add");
		// Each exclude button passes false, so the shared add, modify and remove helpers act on
		// pgmExcList; as with the include buttons, updateModel follows every click.
		pgmExcListAddB.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{		
				// pop up and get new pgm pattern
				addPgmName(false);
				updateModel();
			}
		});

		// Pgm Exclude Modify Button
		JButton pgmExcListModifyB = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("modify.gif")));
		pgmExcListModifyB.setMargin(new Insets(0, 0, 0, 0));
		pgmExcListModifyB.setToolTipText("Modify");
		pgmExcListModifyB.setEnabled(false);
		pgmExcListModifyB.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{		
				// pop up and revise selected pgm pattern
				modifyPgmName(false);
				updateModel();
			}
		});

		// Pgm Exclude Remove Button
		JButton pgmExcListRemoveB = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("remove.gif")));
		pgmExcListRemoveB.setMargin(new Insets(0, 0, 0, 0));
		pgmExcListRemoveB.setToolTipText("Remove");
		pgmExcListRemoveB.setEnabled(false);
		pgmExcListRemoveB.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{		
				// remove the selected pgm pattern
				removePgmName(false);
				updateModel();
			}
		});
		
		// Program Exclude Import Button
		JButton pgmImportB = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("Copy24.gif")));
		pgmImportB.setMargin(new Insets(0, 0, 0, 0));
		pgmImportB.setToolTipText("Import from txt file.");
		pgmImportB.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{		
				MaskTextImporter.importFromFile(window, pgmExcList, FilterUtils.pgmMaskCriteria);
				updateModel();
			}
		});

		// Enable Modify/Remove buttons according to the list selection
		ListSelectionListener listSelectionListener = new ListSelectionListener() 
		{
			@Override
			public void valueChanged(ListSelectionEvent listSelectionEvent) 
			{
			    if (!listSelectionEvent.getValueIsAdjusting()) 
			    {
			    	pgmExcListModifyB.setEnabled(((JList<?>) listSelectionEvent.getSource()).getSelectedIndices().length == 1);
			    	pgmExcListRemoveB.setEnabled(((JList<?>) listSelectionEvent.getSource()).getSelectedIndices().length > 0);
			    }
			}
		} ;
		pgmExcList.addListSelectionListener(listSelectionListener);
		
		pgmExcButtonPanel.add(pgmExcListAddB, gbc2);
		pgmExcButtonPanel.add(pgmExcListModifyB, gbc2);
		pgmExcButtonPanel.add(pgmExcListRemoveB, gbc2);
		pgmExcButtonPanel.add(pgmImportB, gbc2);
		gbc.gridy += 1;
		pgmExcListPanel.add(pgmExcButtonPanel, gbc);

		// Initialize the selected choices.
		if (model.getPgmExc().size() > 0)
		{
			updatePgmExcludePanel(model.getPgmExc());
		}
		
		return pgmExcListPanel;
	}
	/**
	 * Characters accepted in a mask, checked after the input is upper-cased: letters, digits, @ #
	 * $, the wildcards * and ?, hyphen and period. For example "abc*" becomes "ABC*" and is
	 * accepted, while "AB_C" is refused at the underscore.
	 */
	private final String validPgmChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?-.";

	/**
	 * Acts only when exactly one entry is selected, and offers that entry as the dialog's initial
	 * value. A valid reply removes the old entry and appends the new one at the end, so the edited
	 * mask changes position: modifying B to X in [A, B, C] gives [A, C, X]. A cancelled dialog
	 * returns null, and an invalid character shows an error and returns before the list is
	 * touched.
	 */
	protected void modifyPgmName(boolean isInclude)
	{
		int[] values = isInclude? pgmIncList.getSelectedIndices() : pgmExcList.getSelectedIndices();
		if (values.length!=1) return;
		String inputValue = (String) JOptionPane.showInputDialog(this,
				"Please input Program Name " + (isInclude?"include ":"exclude ") + "mask. (? for a single character,\n"
						+ " * for any number of character values.)",
						"Select Program Name " + (isInclude?"Include ":"Exclude ") +"Mask",
						JOptionPane.QUESTION_MESSAGE,
						null,
						null,
						isInclude?pgmIncList.getSelectedValue() : pgmExcList.getSelectedValue());
		if (inputValue != null)
		{
			inputValue = inputValue.toUpperCase();
			for (int i=0; i<inputValue.length(); i++) 
			{
				if (-1==validPgmChars.indexOf(inputValue.charAt(i))) 
				{
					JOptionPane.showMessageDialog(this, "Invalid character: " + inputValue.charAt(i) + " in Program Name " + (isInclude?"include ":"exclude ") + "mask.", "IBM zBNA", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			if (isInclude) 
			{
				((DefaultListModel<String>) pgmIncList.getModel()).remove(values[0]);
				((DefaultListModel<String>) pgmIncList.getModel()).addElement(inputValue);
			}
			else 
			{
				((DefaultListModel<String>) pgmExcList.getModel()).remove(values[0]);
				excludePgm(inputValue);
			}
		}
	}
	
	/**
	 * Removes every selected entry, walking the indices from highest to lowest so each removal
	 * leaves the lower indices valid. With [A, B, C, D] and indices 1 and 3 selected, D goes first
	 * and then B, leaving [A, C]; going upward would remove B and then find index 3 past the end
	 * of [A, C, D].
	 */
	protected void removePgmName(boolean isInclude)
	{
		int[] values = isInclude? pgmIncList.getSelectedIndices() : pgmExcList.getSelectedIndices();
		if (values.length > 0) 
		{
			for (int i=values.length-1; i>=0; i--) 
			{
				if (isInclude) ((DefaultListModel<String>) pgmIncList.getModel()).remove(values[i]);
				else ((DefaultListModel<String>) pgmExcList.getModel()).remove(values[i]);
			}					
		}
	}

	/**
	 * Prompts for a new mask and applies the same upper-casing and character check as
	 * modifyPgmName. Nothing checks for duplicates, and an empty reply passes the loop and is
	 * appended as an empty entry; only a cancelled dialog, which returns null, adds nothing.
	 */
	protected void addPgmName(boolean isInclude)
	{
		String inputValue = JOptionPane.showInputDialog(this,
				"Please input Program Name " + (isInclude?"include ":"exclude ") + "mask. (? for a single character,\n"
						+ " * for any number of character values.)",
						"Select Program Name " + (isInclude?"Include ":"Exclude ") +"Mask",
						JOptionPane.QUESTION_MESSAGE);
		if (inputValue != null)
		{
			inputValue = inputValue.toUpperCase();
			for (int i=0; i<inputValue.length(); i++) 
			{
				if (-1==validPgmChars.indexOf(inputValue.charAt(i))) 
				{
					JOptionPane.showMessageDialog(this, "Invalid character: " + inputValue.charAt(i) + " in Program Name " + (isInclude?"include ":"exclude ") + "mask.", "IBM zBNA", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			if (isInclude) 
			{
				((DefaultListModel<String>) pgmIncList.getModel()).addElement(inputValue);
			}
			else
			{
				excludePgm(inputValue);
			}
		}
	}
	
	/**
	 * Single point through which add and modify append to the exclude list.
	 */
	protected void excludePgm(String pgm)
	{
		((DefaultListModel<String>) pgmExcList.getModel()).addElement(pgm);
	}
	
	/**
	 * Writes the GCP field using CDouble formatting with 0 as its second argument; it does not
	 * touch the model.
	 */
	public void setGCPTimeInput(double gcpTime) 
{
		gcpTimeInput.setText(CDouble.toString(gcpTime, 0));
	}

	public void setEXCPCountInput(long ioCount) 
	{
		excpCountInput.setText(Long.toString(ioCount));
	}
	
	private JPanel makeKeyOnlyPanel() 
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 10, 5, 0);
		gbc.gridx = 0;
		// Column 0 with RELATIVE rows stacks the three radio buttons vertically, unlike the
		// side-by-side layout used elsewhere.
		gbc.gridy = GridBagConstraints.RELATIVE;

		TitledBorder border = BorderFactory.createTitledBorder("Key Options");
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		panel.setBorder(border);
		
		// The model's current state picks which button starts selected; a state matching none of
		// the three leaves all unselected, which propertyChange later treats as ALL.
		State state = model.getKeyOnly();
		
		showAllK = new JRadioButton("All Programs", (state == State.ALL));
		showAllK.setOpaque(false);
		showAllK.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// The key option buttons write the model directly and call the window's
				// updateModel, not this class's, so the mask lists and service class selection are
				// not pushed with them.
				model.setKeyOnly(State.ALL);
				window.updateModel();
			}

		} );
		
		showKeyOnly = new JRadioButton("Show Key Only", (state == State.KEY_ONLY));
		showKeyOnly.setOpaque(false);
		showKeyOnly.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				model.setKeyOnly(State.KEY_ONLY);
				window.updateModel();
			}

		} );
		
		showNoKey = new JRadioButton("Hide Key", (state == State.NO_KEY));
		showNoKey.setOpaque(false);
		showNoKey.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				model.setKeyOnly(State.NO_KEY);
				window.updateModel();
			}

		} );
		
		// The group keeps at most one of the three buttons selected.
		keyOnlyGroup = new ButtonGroup();
		keyOnlyGroup.add(showAllK);
		keyOnlyGroup.add(showKeyOnly);
		keyOnlyGroup.add(showNoKey);

		panel.add(showAllK, gbc);
		panel.add(showKeyOnly, gbc);
		panel.add(showNoKey, gbc);

		return(panel);
	}
	
	/**
	 * Copies the widgets' current contents into the model in a fixed order, service classes,
	 * include masks, exclude masks, and then asks the window to update once. The null checks cover
	 * a call made before a list has been built: a missing service class list sends null, a missing
	 * include list sends an empty list. Each mask list is copied into a new ArrayList in display
	 * order.
	 */
	protected void updateModel() 
	{
		model.setSelectedServClasses(scfList== null? null : scfList.getSelectedValuesList());
		
		DefaultListModel<String> dlm = null;
		if (pgmIncList != null) 
		{
			dlm = (DefaultListModel<String>) pgmIncList.getModel();
		}
		List<String> pgmInc = new ArrayList<String>();
		for (int i=0; i<(dlm== null? 0 : dlm.getSize()); i++) 
		{
			pgmInc.add(dlm.elementAt(i));
		}
		model.setPgmInc(pgmInc);
		
		if (pgmExcList != null) 
		{
			dlm = (DefaultListModel<String>) pgmExcList.getModel();
		}
		List<String> pgmExc = new ArrayList<String>();
		for (int i=0; i<(dlm== null? 0 : dlm.getSize()); i++) 
		{
			pgmExc.add(dlm.elementAt(i));
		}
		model.setPgmExc(pgmExc);

		window.updateModel();
	}
	
	/**
	 * Rebuilds the service class entries from the model's valid list; clearing drops the current
	 * selection and this method does not reselect anything.
	 */
	public void updateFilters()
	{
		// update serviceClasses
		((DefaultListModel<String>) scfList.getModel()).clear();
		for (String text : model.getValidServClasses()) 
		{
			((DefaultListModel<String>) scfList.getModel()).addElement(text);
		}
	}
	
	/**
	 * A negative value is logged to standard error but still shown in the field.
	 */
	private void updateGCPTimeLabel(double gcpTime)
	{
		if (gcpTime < 0) 
		{
			System.err.println("Got a negative value for GCP Time from XML. How did this happen??");
		}
		gcpTimeInput.setText(CDouble.toString(gcpTime, 0));
	}
	
	private void updateEXCPCountLabel(long excpCount) 
	{
		if (excpCount < 0) 
		{
			System.err.println("Got a negative value for EXCP Count from XML. How did this happen??");
		}
		excpCountInput.setText(Long.toString(excpCount));
	}
	
	/**
	 * Turns the model's list of names into list indices and selects exactly those; a null list
	 * leaves the selection alone. With entries [A, B, C] and a model value [C, A, X], indices 0
	 * and 2 are selected and X is ignored because it is not an entry.
	 */
	@SuppressWarnings("unchecked")
	private void updateServiceClassPanel(List<?> newModelVal)
	{
		if (newModelVal != null) 
		{
			List<String> modelList = (List<String>) newModelVal;
			List<Integer> indiciesList = new ArrayList<Integer>();
			for (int i=0; i<scfList.getModel().getSize(); i++)
			{
				if (modelList.contains(scfList.getModel().getElementAt(i))) 
				{
					indiciesList.add(i);
				}
			}
			int[] indicies = indiciesList.stream().mapToInt(i -> i).toArray();
			// setSelectedIndices replaces the whole selection, so entries not named by the model
			// are deselected; once the panel is built, the change also reaches the selection
			// listener added in makeServiceClassPanel.
			scfList.setSelectedIndices(indicies);
		}
	}
	
	/**
	 * Replaces the include list with the model's masks in the model's order; null leaves the list
	 * as it is. The cast assumes every element is a String.
	 */
	private void updatePgmIncludePanel(List<?> newModelVal)
	{
		if (newModelVal != null)
		{
			((DefaultListModel<String>) pgmIncList.getModel()).clear();
			@SuppressWarnings("unchecked")
			List<String> pgmIncludes = (List<String>) newModelVal;
			for (Object s : pgmIncludes) 
			{
				((DefaultListModel<String>) pgmIncList.getModel()).addElement((String) s);
			}
		}
	}
	
	/**
	 * Mirrors updatePgmIncludePanel for the exclude list.
	 */
	private void updatePgmExcludePanel(List<?> newModelVal)
	{
		if (newModelVal != null)
		{
			((DefaultListModel<String>) pgmExcList.getModel()).clear();
			@SuppressWarnings("unchecked")
			List<String> pgmExcludes =  (List<String>) newModelVal;
			for (Object s : pgmExcludes) 
			{
				((DefaultListModel<String>) pgmExcList.getModel()).addElement((String) s);
			}
		}
	}
	
	/**
	 * Defers the radio update to the event dispatch thread through invokeLater. setSelected on a
	 * grouped button clears the others and fires no ActionEvent, so the button listeners do not
	 * write the model back.
	 */
	private void updateShowKeyOnlyPanel(State ks)
	{
		SwingUtilities.invokeLater(() -> 
		{
			if (ks == State.ALL) 
			{
				showAllK.setSelected(true);
			}
			else if(ks == State.KEY_ONLY)
			{
				showKeyOnly.setSelected(true);
			}
			else if(ks == State.NO_KEY) 
			{
				showNoKey.setSelected(true);
			}
			else 
			{
				System.err.println("Top Pgm can't refresh KeyOnly value of: " + ks.toString());
			}
		}
	);
}
	
	// Change Listener
	@SuppressWarnings("unchecked")
	@Override
	public void propertyChange(PropertyChangeEvent evt) 
	{
		// Dispatches on the property name. Each handled property compares the widget's current
		// content with the event's new value and rewrites the widget only on a difference, so a
		// value the panel already shows is not set again.
		if (evt.getPropertyName() == null) 
		{	// This shouldn't ever happen.
			System.out.println("Top Pgm Null PropertyChangeEvent Received");
		} 
		else if (evt.getPropertyName()
				.equals("GCP Time")) 
		{
			System.out.println("Top Pgm Received Property Change for GCP Time Old Value: " + evt.getOldValue().toString() + 
			" New Value: " + evt.getNewValue().toString());
			// The event's new value must be a boxed Double for this cast to succeed.
			double newGCPTime = (double) evt.getNewValue();
			double selectedGCPTime;
			
			try 
			{
				selectedGCPTime = nf.parse(gcpTimeInput.getText()).doubleValue();
			} 
			catch (Exception e) 
			{
				System.err.println("Top Pgm Cannot parse the GCP Time in GUI! Will force the GUI to refresh to the Model");
				// An unreadable field counts as 0, so the field is rewritten unless the new model
				// value is also 0.
				selectedGCPTime = 0;
			}
			
			if (selectedGCPTime != newGCPTime)
			{
				updateGCPTimeLabel(newGCPTime);
			}
		} 
		else if (evt.getPropertyName()
				.equals("EXCP Count")) 
		{
			System.out.println("Top Pgm Received Property Change for EXCP Count Old Value: " + evt.getOldValue().toString() + 
					" New Value: " + evt.getNewValue().toString());
			long newEXCPCount = (long) evt.getNewValue();
			long selectedEXCPCount;
			
			try 
			{
				// Long.parseLong rejects grouping commas, so text like "1,000" lands in the catch
				// and counts as 0.
				selectedEXCPCount = Long.parseLong(excpCountInput.getText());
			} 
			catch (Exception e) 
			{
				System.err.println("Top Pgm Cannot parse the IO Time in GUI! Will force the GUI to refresh to the Model");
				selectedEXCPCount = 0;
			}
			
			if (selectedEXCPCount != newEXCPCount)
			{
				updateEXCPCountLabel(newEXCPCount);
			}
		} 
		else if (evt.getPropertyName()
				.equals("Service Class")) 
		{
			System.out.println("Top Pgm Received Property Change for Service Class Old Value: " + evt.getOldValue().toString() + 
					" New Value: " + evt.getNewValue().toString());
			// List.equals compares in order, so a selection of [A, C] against a new value [C, A]
			// counts as different and is reapplied, which ends with the same selected indices.
			if (!scfList.getSelectedValuesList().equals((List<?>) evt.getNewValue()))
			{
				updateServiceClassPanel((List<?>) evt.getNewValue());
			}
		} 
		else if (evt.getPropertyName()
				.equals("Program Include"))
		{
			System.out.println("Top Pgm Received Property Change for Program Include Mask Old Value: " + evt.getOldValue().toString() + 
					" New Value: " + evt.getNewValue().toString());
			Object[] currentValues = ((DefaultListModel<String>) pgmIncList.getModel()).toArray();
			// Copies the list model into a List<String> so it can be compared element by element,
			// in order, with the event's list.
			List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
			if (!currentList.equals((List<String>) evt.getNewValue()))
			{
				updatePgmIncludePanel((List<?>) evt.getNewValue());
			}
		}
		else if (evt.getPropertyName()
				.equals("Program Exclude"))
		{
			System.out.println("Top Pgm Received Property Change for Program Exclude Mask Old Value: " + evt.getOldValue().toString() + 
					" New Value: " + evt.getNewValue().toString());
			Object[] currentValues = ((DefaultListModel<String>) pgmExcList.getModel()).toArray();
			List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
			// Same order-sensitive comparison as the include branch, applied to the exclude list.
			if (!currentList.equals((List<String>) evt.getNewValue()))
			{
				updatePgmExcludePanel((List<?>) evt.getNewValue());
			}
		} 
		else if (evt.getPropertyName()
				.equals("Show Key Only")) 
		{
			System.out.println("Top Pgm Received Property Change for Key Only: Old Value: " + evt.getOldValue().toString() + 
					" New Value: " + evt.getNewValue().toString());
			KeyOnly.State newState = (KeyOnly.State) evt.getNewValue();
			KeyOnly.State currentState;
			// Reads the current state from whichever radio button is selected.
			if (showAllK.isSelected()) currentState = KeyOnly.State.ALL;
			else if (showKeyOnly.isSelected()) currentState = KeyOnly.State.KEY_ONLY;
			else if (showNoKey.isSelected()) currentState = KeyOnly.State.NO_KEY;
			else {
				System.err.println("TopDS: Show Key only currentState can't be determined. Setting to ALL by default.");
				// With no button selected the panel is taken to show ALL, so an ALL event causes
				// no update while any other state is applied.
				currentState = KeyOnly.State.ALL;
			}
			if (currentState != newState)
			{
				updateShowKeyOnlyPanel(newState);
			}
		}		 
		else if (evt.getPropertyName()
				.equals("Graph Key"))
		{
			// zBNA Graph Key. Ignore
		}
		else if (evt.getPropertyName().equals("Model Update")) 
		{
			// Model Update. Ignore
		} 
		else if (evt.getPropertyName().equals("Key Program")) 
		{
			// Key Program. Ignore
		} 
		else 
		{
			// Names not handled above are logged to standard output and otherwise ignored.
			System.out.println("Top Pgm Unknown PropertyChangeEvent Received: " + evt.getPropertyName());
		}
	} // End of propertyChange
}
