/*
 * Builds a Swing preferences frame where the user edits startup settings: the reference CPU,
 * whether specialty-processor partitions are shown with their parent GP or by pool, which LSPR
 * workload columns and processor families are enabled, and four default directories. The
 * constructor caches the StudyFiles singleton and the study's LPAR configurations and processors.
 * It then calls initialize, which assembles the content pane through lazy getters that each create
 * their component once and keep it in a field. Listeners write every edit straight into the shared
 * Study, LPARConfigurations and StudyFiles objects and set changeInProgress. Return stores the
 * customization properties and copies the current reference processor values into its startup
 * values; Cancel, the close box and Escape call getCustomizationProperties(true) before disposing,
 * and the last two ask first when changeInProgress is set.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.ZPCRProperties;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Every component field starts null and is filled by its get method on the first call; later calls
 * return the cached instance. That is why several getters call themselves, as in
 * getCustomizationWindowPane().add(...): the field is already assigned, so the inner call returns
 * it at once instead of recursing. Most getters catch Throwable and pass it to handleException, so
 * a failure leaves that component null or half-built and construction carries on with the rest.
 */
public class PreferencesWindow extends zPCRFrame {
	
/** copyright statement */
	static final String copyright(){ return 
			"\n\nLicensed Materials - Property of Sample Vendor\n"
		    + "Package: com.ibm.cpstools.zpcr\n"
		    + "(C) Copyright Sample Vendor 2002, 2025. All Rights Reserved.\n"
		    + "US Government Users Restricted Rights - Use, duplication or\n"
		    + "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n"; }

	/**
	 * Area below the tool bar: title panel north, middle panel centre, button panel south.
	 */
	private JPanel customizationWindowPane = null;
	
	/**
	 * Root content pane: tool bar north, customization pane centre, status line south.
	 */
	private JPanel jFrameContentPane = null;
	
	/**
	 * The four path fields are disabled, so their text changes only through Browse, Restore
	 * Default, Restore All Defaults and refreshCurrentPreferences.
	 */
	private JTextField efStudyCurrentDirectory = null;
	private JTextField efRMFCurrentDirectory = null;
	private JTextField efEDFCurrentDirectory = null;
	private JTextField efCSVCurrentDirectory = null;
	
	private JPanel middlePanel = null;
	private JPanel dirPathsPanel = null;
	private JPanel studyPathPanel = null;
	private JPanel rmfPathPanel = null;
	private JPanel edfPathPanel = null;
	private JPanel csvPathPanel = null;
	
	private JButton pbBrowseStudy = null;
	private JButton pbBrowseRMF = null;
	private JButton pbBrowseEDF = null;
	private JButton pbBrowseCSV = null;
	private JButton pbDefaultStudy = null;
	private JButton pbDefaultRMF = null;
	private JButton pbDefaultEDF = null;
	private JButton pbDefaultCSV = null;
	private JButton cancelButton = null;
	private JButton returnButton = null;
	private JButton pbRefCPU = null;
	private JButton pbRestoreDefaults = null;
	
	/**
	 * Both radio buttons join displaySpecialityCPsButtonGroup, so selecting one clears the other.
	 * Their starting states come from the same lpConfigurations flag, one of them negated, so
	 * exactly one starts selected.
	 */
	private JRadioButton rbByPool = null;
	
	private JRadioButton rbByAssociatedGP = null;
	private ButtonGroup displaySpecialityCPsButtonGroup = new ButtonGroup();
	private JPanel displayPartitionViewGroupPanel = null;
	private JPanel displayPartitionViewPanel = null;
	
	/**
	 * Reference-CPU labels. They first show the startup values and, once the Change window has
	 * closed, the current values written by updateRefProcessor.
	 */
	private JLabel refCPU = null;
	private JPanel refCPUGroupPanel = null;
	private JPanel refCPUPanel = null;
	
	private JPanel tableControlsGroupPanel = null;
	private JPanel tableControlsPanel = null;
	
	private JPanel titlePanel = null;
	private JPanel statusPanel = null;
	private JPanel buttonPanel = null;
	private JLabel statusMsg = null;
	
	private JLabel scalingFactor = null;
	private JLabel scalingMetric = null;
	private JLabel wkld1 = null;
	private JLabel wkld2 = null;
	private JLabel wkld3 = null;
	private JLabel wkld4 = null;
	private JLabel wkld5 = null;	
	
	private JLabel txtConfidential = null;
		
	/**
	 * Workload boxes map, in order Low, Low-Avg, Average, Avg-High and High, to study workload
	 * column indices 0 to 4. The same index is used when the box is created, in
	 * refreshCurrentPreferences and in CheckboxListener.
	 */
	private JCheckBox cbLow = null;
	private JCheckBox cbLowAvg = null;
	private JCheckBox cbAvg = null;
	private JCheckBox cbAvgHigh = null;
	private JCheckBox cbHigh = null;
	/**
	 * Family boxes map to study processor-family indices: cbz14 13, cbz14SF 15, cbz15 17, cbz15SF
	 * 19, cbz16 21, cbz16SF 23, cbz17 25. Each index appears in three places (the getter,
	 * refreshCurrentPreferences and CheckboxListener), and all three must agree when a box is
	 * added or renumbered.
	 */
	private JCheckBox cbz14 = null;
	private JCheckBox cbz14SF = null;
	private JCheckBox cbz15 = null;
	private JCheckBox cbz15SF = null;
	private JCheckBox cbz16 = null;
	private JCheckBox cbz16SF = null;
	private JCheckBox cbz17 = null;
	
	private JButton helpButton = null;
	private JPanel toolBarPanel = null;
	private JToolBar toolBar = null;
	private Image icon;
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	
	
	/**
	 * Model objects taken from the study in the constructor. The radio buttons read and write
	 * lpConfigurations, and the reference-CPU labels read processors.
	 */
	private LPARConfigurations lpConfigurations = null;
	private Processors processors = null;
	/**
	 * Holds the four directory paths. The path fields read it, and the browse and default actions
	 * write it.
	 */
	private StudyFiles sf = null;
	/**
	 * Set to true by every listener that edits a setting and never cleared. Only the close-box and
	 * Escape handlers read it, to decide whether to ask before discarding.
	 */
	private boolean changeInProgress = false;
	/**
	 * The array initializer copies the wkld fields while they are still null. initializeJLabels
	 * later fills the array slots with new labels, which leaves the wkld fields themselves null.
	 */
	private JLabel[] labels = {wkld1, wkld2, wkld3, wkld4, wkld5};

	/**
	 * Construction also shows the window, because initialize ends with setVisible(true). sf,
	 * lpConfigurations and processors must be set before initialize runs, since the path-field,
	 * radio-button and reference-CPU getters it reaches all dereference them.
	 */
	public PreferencesWindow(Study study) {
		super(study);
		sf=StudyFiles.getSingleton(null);
		lpConfigurations = study.lparConfigurations();
		processors = study.getProcessors();
		initializeJLabels();
		initialize();
	}
	
	/**
	 * The three children are created on demand by their own getters at the moment they are added
	 * here.
	 */
	private JPanel getCustomizationWindowPane() {
		if (customizationWindowPane == null)
		{
			try
			{
				customizationWindowPane = new JPanel();
				customizationWindowPane.setLayout(new BorderLayout());
				getCustomizationWindowPane().add(gettitlePanel(), BorderLayout.NORTH);
				getCustomizationWindowPane().add(getMiddlePanel(), BorderLayout.CENTER);
				getCustomizationWindowPane().add(getButtonPanel(), BorderLayout.SOUTH);
			}
			catch(Throwable exception)
			{
				handleException(exception);
			}		
			
		}
		return customizationWindowPane;
	}

	/**
	 * The only control placed is the Restore All Defaults button. gridx is bumped from 0 to 1
	 * before adding it, so it sits in column 1 anchored east and column 0 stays empty.
	 */
	private JPanel getButtonPanel() {
		if(buttonPanel == null) {
			try {
				buttonPanel = new JPanel();
				buttonPanel.setLayout(new GridBagLayout());
				buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));
				buttonPanel.setBackground(PCRDefaults.backgroundColor);
				
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.insets = new Insets(4, 4, 4, 4);
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.NONE;
				constraints.weightx = 0.25;
				int gridy = 0;
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				
				constraints.gridx++;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.EAST;		
				getButtonPanel().add(getpbRestoreDefaults(), constraints);
				
			}
			catch(Throwable excep) {
				handleException(excep);
			}
		}
		
		return buttonPanel;
	}	

	/**
	 * Wraps the partition view panel in a black titled border; the inner empty border of the
	 * compound border is zero on every side, so it adds no spacing.
	 */
	private JPanel getDisplayPartitionViewGroupPanel() 
	{
		if (displayPartitionViewGroupPanel == null) 
		{ 
			try 
			{
				Border blackLine = BorderFactory.createLineBorder(Color.black);
				displayPartitionViewGroupPanel = new JPanel();
				displayPartitionViewGroupPanel.setLayout(new BorderLayout());
				displayPartitionViewGroupPanel.setBackground(PCRDefaults.backgroundColor);
				displayPartitionViewGroupPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine, "Partition Table View Settings", TitledBorder.LEFT, TitledBorder.ABOVE_TOP), BorderFactory.createEmptyBorder(0,0,0,0)));
	
				getDisplayPartitionViewGroupPanel().add(getDisplayPartitionViewPanel(), BorderLayout.CENTER);
			}
			catch(Throwable exception) 
			{
				handleException(exception);
			}		
		}
		return displayPartitionViewGroupPanel;
	}
	
	/**
	 * Row 0 holds a heading spanning both columns (gridwidth 2). gridwidth goes back to 1 so the
	 * two radio buttons land side by side in row 1, columns 0 and 1.
	 */
	private JPanel getDisplayPartitionViewPanel() {
		if (displayPartitionViewPanel == null) { 
			try {
				displayPartitionViewPanel = new JPanel();
				displayPartitionViewPanel.setLayout(new GridBagLayout());
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.anchor = GridBagConstraints.WEST;
				displayPartitionViewPanel.setBackground(PCRDefaults.yellowBackground);
				
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.fill = GridBagConstraints.NONE;
				constraints.gridwidth = 2;
				constraints.insets = new Insets(1, 4, 0, 4);
				getDisplayPartitionViewPanel().add(new JLabel("Display zAAP/zIIP/IFL/ICF Associated Partitions"), constraints);

				constraints.gridy = 1;
				constraints.fill = GridBagConstraints.NONE;
				constraints.gridwidth = 1;
				constraints.insets = new Insets(4, 4, 0, 4);
				getDisplayPartitionViewPanel().add(getrbByAssociatedGP(), constraints);
				
				constraints.gridx = 1;
				constraints.insets = new Insets(4, 4, 0, 4);
				getDisplayPartitionViewPanel().add(getrbByPool(), constraints);

			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return displayPartitionViewPanel;
	}

	/**
	 * Selected when the association flag is false. A click on it makes RadioButtonListener clear
	 * that flag in lpConfigurations at once.
	 */
	private JRadioButton getrbByPool() 
	{
		if (rbByPool == null) 
		{ 
			try 
			{
				rbByPool = new JRadioButton("Separate by Pool");
				rbByPool.setActionCommand("rbByPool");
				rbByPool.addActionListener(new RadioButtonListener());
				
				displaySpecialityCPsButtonGroup.add(rbByPool);
				
				rbByPool.setBackground(PCRDefaults.yellowBackground);
				rbByPool.setEnabled(true);
				rbByPool.setSelected(!lpConfigurations.associateZAAPSZIIPSIFLSICFSWithGPs());
			}
			catch(Throwable exception) 
			{
				handleException(exception);
			}		
		}
		return rbByPool;
	}
	
	/**
	 * Selected when the association flag is true. A click on it sets the flag through
	 * RadioButtonListener.
	 */
	private JRadioButton getrbByAssociatedGP() 
	{
		if (rbByAssociatedGP == null) 
		{ 
			try 
			{
				rbByAssociatedGP = new JRadioButton("With Parent GP");
				rbByAssociatedGP.setActionCommand("rbByAssociatedGP");
				rbByAssociatedGP.addActionListener(new RadioButtonListener());
				
				displaySpecialityCPsButtonGroup.add(rbByAssociatedGP);
				
				rbByAssociatedGP.setBackground(PCRDefaults.yellowBackground);
				rbByAssociatedGP.setEnabled(true);
				rbByAssociatedGP.setSelected(lpConfigurations.associateZAAPSZIIPSIFLSICFSWithGPs());
			}
			catch(Throwable exception) 
			{
				handleException(exception);
			}		
		}
		return rbByAssociatedGP;
	}
		
	/**
	 * Starts from sf.defaultStudyPath(); when that is null, the field stays empty. The RMF, EDF
	 * and CSV fields below follow the same pattern with their own default accessors.
	 */
	private JTextField getefStudyCurrentDirectory() {
		if (efStudyCurrentDirectory == null) { 
			try {
				String path = sf.defaultStudyPath();
				efStudyCurrentDirectory = new JTextField();
				if (path != null) efStudyCurrentDirectory.setText(path);
				
				efStudyCurrentDirectory.setActionCommand("efStudyCurrentDirectory");
				efStudyCurrentDirectory.addFocusListener(new EntryFieldListener());
				efStudyCurrentDirectory.addActionListener(new EntryKeyListener());
				efStudyCurrentDirectory.setEnabled(false);
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return efStudyCurrentDirectory;
	}
	
	/**
	 * Filled from sf.defaultRMFPath(); a null path leaves the field blank.
	 */
	private JTextField getefRMFCurrentDirectory() {
		if (efRMFCurrentDirectory == null) { 
			try {
				String path = sf.defaultRMFPath();
				efRMFCurrentDirectory = new JTextField();
				if (path != null) efRMFCurrentDirectory.setText(path);
				
				efRMFCurrentDirectory.setActionCommand("efRMFCurrentDirectory");
				efRMFCurrentDirectory.addFocusListener(new EntryFieldListener());
				efRMFCurrentDirectory.addActionListener(new EntryKeyListener());
				efRMFCurrentDirectory.setEnabled(false);
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return efRMFCurrentDirectory;
	}

	/**
	 * Filled from sf.defaultEDFPath(); a null path leaves the field blank.
	 */
	private JTextField getefEDFCurrentDirectory() {
		if (efEDFCurrentDirectory == null) { 
			try {
				String path = sf.defaultEDFPath();
				efEDFCurrentDirectory = new JTextField();
				if (path != null) efEDFCurrentDirectory.setText(path);
				
				efEDFCurrentDirectory.setActionCommand("efSEDFCurrentDirectory");
				efEDFCurrentDirectory.addFocusListener(new EntryFieldListener());
				efEDFCurrentDirectory.addActionListener(new EntryKeyListener());
				efEDFCurrentDirectory.setEnabled(false);
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return efEDFCurrentDirectory;
	}
	
	/**
	 * Filled from sf.defaultCSVPath(); a null path leaves the field blank.
	 */
	private JTextField getefCSVCurrentDirectory() {
		if (efCSVCurrentDirectory == null) { 
			try {
				String path = sf.defaultCSVPath();
				efCSVCurrentDirectory = new JTextField();
				if (path != null) efCSVCurrentDirectory.setText(path);
				
				efCSVCurrentDirectory.setActionCommand("efSCSVCurrentDirectory");
				efCSVCurrentDirectory.addFocusListener(new EntryFieldListener());
				efCSVCurrentDirectory.addActionListener(new EntryKeyListener());
				efCSVCurrentDirectory.setEnabled(false);
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return efCSVCurrentDirectory;
	}

	
	/**
	 * Return the JFrameContentPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJFrameContentPane() {
		// Building this pane pulls in every other component through the getters, so initialize
		// needs only this one call to create the whole window.
		if (jFrameContentPane == null) {
			try {
				jFrameContentPane = new JPanel();
				jFrameContentPane.setLayout(new BorderLayout());
				getJFrameContentPane().add(getToolBarPanel(),BorderLayout.NORTH);
				getJFrameContentPane().add(getCustomizationWindowPane(), BorderLayout.CENTER);
				getJFrameContentPane().add(getStatusPanel(), BorderLayout.SOUTH);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jFrameContentPane;
	}
	
	/**
	 * The left column stacks the reference-CPU, partition-view and LSPR-table groups in rows 0 to
	 * 2. The directory panel goes in column 1 with gridheight 3, so it spans all three rows.
	 * weightx and weighty of 1.0 share spare space evenly between the columns and rows.
	 */
	private JPanel getMiddlePanel() {
		if (middlePanel == null) {
			try {
				middlePanel = new JPanel();
				middlePanel.setLayout(new GridBagLayout());
				GridBagConstraints constraints = new GridBagConstraints();
				middlePanel.setBackground(PCRDefaults.backgroundColor);
				
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weightx = 1.0;
				constraints.weighty = 1.0;
				constraints.insets = new Insets(4, 4, 4, 4);
				middlePanel.add(getRefCPUGroupPanel(),constraints);
				
				constraints.gridy++;
				middlePanel.add(getDisplayPartitionViewGroupPanel(), constraints);
						
				
				constraints.gridy++;
				middlePanel.add(getTableControlsGroupPanel(), constraints);
				
				
				constraints.gridx = 1;
				constraints.gridy = 0;
				constraints.gridheight = 3;
				middlePanel.add(getDirPathsPanel(), constraints);
			}
			catch(Throwable exception) {
				handleException(exception);
			}
		}
		return middlePanel;
	}	
	
	/**
	 * Unlike most getters, this one has no try block. An exception here reaches the catch in
	 * getMiddlePanel, which then also skips adding the directory panel placed after this group.
	 */
	private JPanel getTableControlsGroupPanel() {
			if (tableControlsGroupPanel == null) { 
				Border blackLine = BorderFactory.createLineBorder(Color.black);
				tableControlsGroupPanel = new JPanel();
				tableControlsGroupPanel.setLayout(new BorderLayout());
				tableControlsGroupPanel.setBackground(PCRDefaults.backgroundColor);
				tableControlsGroupPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine, "LSPR Table Control Settings", TitledBorder.LEFT, TitledBorder.ABOVE_TOP), BorderFactory.createEmptyBorder(0,0,0,0)));
	
			tableControlsGroupPanel.add(getTableControlsPanel(), BorderLayout.CENTER);
		}
		return tableControlsGroupPanel;
	}
	
	/**
	 * Column 0 holds a Workloads heading over the five workload boxes in rows 1 to 5. Column 1
	 * holds a Selected Families heading spanning columns 1 and 2, over four family boxes in rows 1
	 * to 4. Column 2 holds three more family boxes in rows 1 to 3, beside the first three boxes of
	 * column 1.
	 */
	private JPanel getTableControlsPanel() {
		if(tableControlsPanel == null) {
			tableControlsPanel = new JPanel();
			tableControlsPanel.setLayout(new GridBagLayout());
			tableControlsPanel.setBackground(PCRDefaults.yellowBackground);
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.WEST;
			constraints.fill = GridBagConstraints.NONE;
			int gridx = 0;
			int gridy = 0;
			
			constraints.gridx = gridx;
			constraints.gridy = gridy;
			constraints.insets = new Insets(0, 4, 0, 4);
			tableControlsPanel.add(new JLabel("  Workloads"),constraints);
			gridy++;
			constraints.gridy = gridy;
			tableControlsPanel.add(getcbLow(), constraints);
			gridy++;
			constraints.gridy = gridy;
			tableControlsPanel.add(getcbLowAvg(), constraints);
			gridy++;
			constraints.gridy = gridy;
			tableControlsPanel.add(getcbAvg(), constraints);
			gridy++;
			constraints.gridy = gridy;
			tableControlsPanel.add(getcbAvgHigh(), constraints);
			gridy++;
			constraints.gridy = gridy;
			tableControlsPanel.add(getcbHigh(), constraints);
			gridx++;
			gridy = 0;
			constraints.gridx = gridx;
			constraints.gridy = gridy;
			// The families heading spans two columns; gridwidth is reset to 1 right after, so each
			// box takes one cell.
			constraints.gridwidth = 2;
			tableControlsPanel.add(new JLabel("  Selected Families"),constraints);
			constraints.gridwidth = 1;
			gridy++;
			constraints.gridx = gridx;
			constraints.gridy = gridy;
			tableControlsPanel.add(getcbz14(), constraints);
			gridy++;
			constraints.gridx = gridx;
			constraints.gridy = gridy;
			tableControlsPanel.add(getcbz15(), constraints);
			gridy++;
			constraints.gridx = gridx;
			constraints.gridy = gridy;
			tableControlsPanel.add(getcbz16(), constraints);
			gridy++;
			constraints.gridx = gridx;
			constraints.gridy = gridy;
			tableControlsPanel.add(getcbz17(), constraints);
			gridx++;
			// The third column restarts at row 1, just under the spanning heading.
			gridy = 1;
			constraints.gridx = gridx;
			constraints.gridy = gridy;
			tableControlsPanel.add(getcbz14SF(), constraints);
			gridy++;
			constraints.gridx = gridx;
			constraints.gridy = gridy;
			tableControlsPanel.add(getcbz15SF(), constraints);
			gridy++;
			constraints.gridx = gridx;
			constraints.gridy = gridy;
			tableControlsPanel.add(getcbz16SF(), constraints);
			
		}
		
		return tableControlsPanel;
	}	

	/**
	 * Selection comes from study workload column 0. The action command must match the string
	 * compared in CheckboxListener.
	 */
	private JCheckBox getcbLow() {
		if(cbLow == null) {
			try {
				cbLow = new JCheckBox();
				cbLow.setBackground(PCRDefaults.yellowBackground);
				cbLow.setText("Low");
				cbLow.setSelected(study.getWorkloadColEnabled(0));
				cbLow.setActionCommand("cbLow");
				cbLow.addActionListener(new CheckboxListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}
		}
		return cbLow;
	}

	/**
	 * Mirrors workload column index 1, both when created and when CheckboxListener writes back.
	 */
	private JCheckBox getcbLowAvg() {
		if(cbLowAvg == null) {
			try {
				cbLowAvg = new JCheckBox();
				cbLowAvg.setBackground(PCRDefaults.yellowBackground);
				cbLowAvg.setText("Low-Avg");
				cbLowAvg.setSelected(study.getWorkloadColEnabled(1));
				cbLowAvg.setActionCommand("cbLowAvg");
				cbLowAvg.addActionListener(new CheckboxListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}
		}
		return cbLowAvg;
	}

	private JCheckBox getcbAvg() {
		if(cbAvg == null) {
			try {
				cbAvg = new JCheckBox();
				cbAvg.setBackground(PCRDefaults.yellowBackground);
				cbAvg.setText("Average");
				cbAvg.setSelected(study.getWorkloadColEnabled(2));
				cbAvg.setActionCommand("cbAvg");
				cbAvg.addActionListener(new CheckboxListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}
		}
		return cbAvg;
	}

	/**
	 * Mirrors workload column index 3.
	 */
	private JCheckBox getcbAvgHigh() {
		if(cbAvgHigh == null) {
			try {
				cbAvgHigh = new JCheckBox();
				cbAvgHigh.setBackground(PCRDefaults.yellowBackground);
				cbAvgHigh.setText("Avg-High");
				cbAvgHigh.setSelected(study.getWorkloadColEnabled(3));
				cbAvgHigh.setActionCommand("cbAvgHigh");
				cbAvgHigh.addActionListener(new CheckboxListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}
		}
		return cbAvgHigh;
	}

	private JCheckBox getcbHigh() {
		if(cbHigh == null) {
			try {
				cbHigh = new JCheckBox();
				cbHigh.setBackground(PCRDefaults.yellowBackground);
				cbHigh.setText("High");
				cbHigh.setSelected(study.getWorkloadColEnabled(4));
				cbHigh.setActionCommand("cbHigh");
				cbHigh.addActionListener(new CheckboxListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}
		}
		return cbHigh;
	}

	/**
	 * Reads processor-family index 13. The text in parentheses is the only visible difference from
	 * cbz14SF, which uses index 15.
	 */
	private JCheckBox getcbz14() {
		if(cbz14 == null) {
			try {
				cbz14 = new JCheckBox();
				cbz14.setBackground(PCRDefaults.yellowBackground);
				cbz14.setText("z14 (3906)");
				cbz14.setSelected(study.getProcFamsEnabled(13));
				cbz14.setActionCommand("cbz14");
				cbz14.addActionListener(new CheckboxListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}
		}
		return cbz14;
	}
	
	private JCheckBox getcbz14SF() {
		if(cbz14SF == null) {
			try {
				cbz14SF = new JCheckBox();
				cbz14SF.setBackground(PCRDefaults.yellowBackground);
				cbz14SF.setText("z14 (3907)");
				cbz14SF.setSelected(study.getProcFamsEnabled(15));
				cbz14SF.setActionCommand("cbz14SF");
				cbz14SF.addActionListener(new CheckboxListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}
		}
		return cbz14SF;
	}

	private JCheckBox getcbz15() {
		if(cbz15 == null) {
			try {
				cbz15 = new JCheckBox();
				cbz15.setBackground(PCRDefaults.yellowBackground);
				cbz15.setText("z15 (8561)");
				cbz15.setSelected(study.getProcFamsEnabled(17));
				cbz15.setActionCommand("cbz15");
				cbz15.addActionListener(new CheckboxListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}
		}
		return cbz15;
	}

	/**
	 * Reads processor-family index 19.
	 */
	private JCheckBox getcbz15SF() {
		if(cbz15SF == null) {
			try {
				cbz15SF = new JCheckBox();
				cbz15SF.setBackground(PCRDefaults.yellowBackground);
				cbz15SF.setText("z15 (8562)");
				cbz15SF.setSelected(study.getProcFamsEnabled(19));
				cbz15SF.setActionCommand("cbz15SF");
				cbz15SF.addActionListener(new CheckboxListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}
		}
		return cbz15SF;
	}

	private JCheckBox getcbz16() {
		if(cbz16 == null) {
			try {
				cbz16 = new JCheckBox();
				cbz16.setBackground(PCRDefaults.yellowBackground);
				cbz16.setText("z16 (3931)");
				cbz16.setSelected(study.getProcFamsEnabled(21));
				cbz16.setActionCommand("cbz16");
				cbz16.addActionListener(new CheckboxListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}
		}
		return cbz16;
	}

	private JCheckBox getcbz16SF() {
		if(cbz16SF == null) {
			try {
				cbz16SF = new JCheckBox();
				cbz16SF.setBackground(PCRDefaults.yellowBackground);
				cbz16SF.setText("z16 (3932)");
				cbz16SF.setSelected(study.getProcFamsEnabled(23));
				cbz16SF.setActionCommand("cbz16SF");
				cbz16SF.addActionListener(new CheckboxListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}
		}
		return cbz16SF;
	}
	
	/**
	 * Reads processor-family index 25. This is the only family box without a second-column
	 * counterpart.
	 */
	private JCheckBox getcbz17() {
		if(cbz17 == null) {
			try {
				cbz17 = new JCheckBox();
				cbz17.setBackground(PCRDefaults.yellowBackground);
				cbz17.setText("z17 (9175)");
				cbz17.setSelected(study.getProcFamsEnabled(25));
				cbz17.setActionCommand("cbz17");
				cbz17.addActionListener(new CheckboxListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}
		}
		return cbz17;
	}
	
	//	 start creating dir filepaths objects
	private JPanel getDirPathsPanel() {
		if (dirPathsPanel == null) { 
			dirPathsPanel = new JPanel();
			dirPathsPanel.setLayout(new GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();
			dirPathsPanel.setBackground(PCRDefaults.backgroundColor);
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.weighty = 1.0;
			constraints.insets = new Insets(0, 4, 0, 4);
			dirPathsPanel.add(new JLabel(" Directory Path Settings", SwingConstants.LEFT),constraints);
			constraints.gridy++;
			dirPathsPanel.add(getStudyPathPanel(), constraints);
			
			constraints.gridy++;
			dirPathsPanel.add(getRMFPathPanel(), constraints);
			
			constraints.gridy++;
			dirPathsPanel.add(getEDFPathPanel(), constraints);

			constraints.gridy++;
			dirPathsPanel.add(getCSVPathPanel(), constraints);

		}
		return dirPathsPanel;
	}	
	
	/**
	 * Row 0 is the caption, row 1 the path field spanning both columns, and row 2 the two buttons.
	 * Both buttons are anchored east, and column 0 gets weightx 24 against column 1's 1.0. With
	 * 250 spare pixels, column 0 takes about 240 and column 1 about 10, which keeps the pair
	 * together at the right edge.
	 */
	private JPanel getStudyPathPanel(){
		if(studyPathPanel == null) {
			try {
				studyPathPanel = new JPanel();
				studyPathPanel.setLayout(new GridBagLayout());
				studyPathPanel.setBackground(PCRDefaults.yellowBackground);
				studyPathPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(4, 4, 4, 4);			
				studyPathPanel.add(new JLabel("    Saved Studies"), constraints);
				
				constraints.gridwidth = 2;
				constraints.gridx = 0;
				constraints.gridy = 1;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weightx = 1.0;				
				constraints.insets = new Insets(4, 10, 4, 4);
				
				studyPathPanel.add(getefStudyCurrentDirectory(),constraints);

				constraints.gridwidth = 1;
				constraints.weightx = 24.0;		
				constraints.gridx = 0;
				constraints.gridy = 2;
				constraints.fill = GridBagConstraints.NONE;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.insets = new Insets(4, 4, 4, 2);
				studyPathPanel.add(getpbDefaultStudy(), constraints);

				constraints.weightx = 1.0;
				constraints.gridx = 1;
				constraints.gridy = 2;
				constraints.fill = GridBagConstraints.NONE;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.insets = new Insets(4, 2, 4, 4);
				studyPathPanel.add(getpbBrowseStudy(), constraints);
				
			}catch(Throwable exception) {
				handleException(exception);
			}
		}
		
		return studyPathPanel;
	}
	
	/**
	 * Same three-row layout as the study panel, for the RMF directory field and its two buttons.
	 */
	private JPanel getRMFPathPanel(){
		if(rmfPathPanel == null) {
			try {
				rmfPathPanel = new JPanel();
				rmfPathPanel.setLayout(new GridBagLayout());
				rmfPathPanel.setBackground(PCRDefaults.yellowBackground);
				rmfPathPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(4, 4, 4, 4);			
				getRMFPathPanel().add(new JLabel("    RMF Input Files"), constraints);
				
				constraints.gridwidth = 2;
				constraints.gridx = 0;
				constraints.gridy = 1;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weightx = 1.0;				
				constraints.insets = new Insets(4, 10, 4, 4);
				
				getRMFPathPanel().add(getefRMFCurrentDirectory(),constraints);

				constraints.gridwidth = 1;
				constraints.weightx = 24.0;		
				constraints.gridx = 0;
				constraints.gridy = 2;
				constraints.fill = GridBagConstraints.NONE;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.insets = new Insets(4, 4, 4, 2);
				getRMFPathPanel().add(getpbDefaultRMF(), constraints);

				constraints.weightx = 1.0;
				constraints.gridx = 1;
				constraints.gridy = 2;
				constraints.fill = GridBagConstraints.NONE;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.insets = new Insets(4, 2, 4, 4);
				getRMFPathPanel().add(getpbBrowseRMF(), constraints);
				
			}catch(Throwable exception) {
				handleException(exception);
			}
		}
		
		return rmfPathPanel;
	}

	/**
	 * Same three-row layout, for the EDF directory.
	 */
	private JPanel getEDFPathPanel(){
		if(edfPathPanel == null) {
			try {
				edfPathPanel = new JPanel();
				edfPathPanel.setLayout(new GridBagLayout());
				edfPathPanel.setBackground(PCRDefaults.yellowBackground);
				edfPathPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(4, 4, 4, 4);			
				getEDFPathPanel().add(new JLabel("    EDF Input Files"), constraints);
				
				constraints.gridwidth = 2;
				constraints.gridx = 0;
				constraints.gridy = 1;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weightx = 1.0;				
				constraints.insets = new Insets(4, 10, 4, 4);
				
				getEDFPathPanel().add(getefEDFCurrentDirectory(),constraints);

				constraints.gridwidth = 1;
				constraints.weightx = 24.0;		
				constraints.gridx = 0;
				constraints.gridy = 2;
				constraints.fill = GridBagConstraints.NONE;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.insets = new Insets(4, 4, 4, 2);
				getEDFPathPanel().add(getpbDefaultEDF(), constraints);

				constraints.weightx = 1.0;
				constraints.gridx = 1;
				constraints.gridy = 2;
				constraints.fill = GridBagConstraints.NONE;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.insets = new Insets(4, 2, 4, 4);
				getEDFPathPanel().add(getpbBrowseEDF(), constraints);
				
			}catch(Throwable exception) {
				handleException(exception);
			}
		}
		
		return edfPathPanel;
	}

	/**
	 * Same three-row layout. The caption states that this one directory receives HTML, CSV, JPEG
	 * and PNG output.
	 */
	private JPanel getCSVPathPanel(){
		if(csvPathPanel == null) {
			try {
				csvPathPanel = new JPanel();
				csvPathPanel.setLayout(new GridBagLayout());
				csvPathPanel.setBackground(PCRDefaults.yellowBackground);
				csvPathPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(4, 4, 4, 4);			
				getCSVPathPanel().add(new JLabel("    HTML, CSV, JPEG, and PNG Output Files"), constraints);
				
				constraints.gridwidth = 2;
				constraints.gridx = 0;
				constraints.gridy = 1;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weightx = 1.0;				
				constraints.insets = new Insets(4, 10, 4, 4);
				
				getCSVPathPanel().add(getefCSVCurrentDirectory(),constraints);

				constraints.gridwidth = 1;
				constraints.weightx = 24.0;		
				constraints.gridx = 0;
				constraints.gridy = 2;
				constraints.fill = GridBagConstraints.NONE;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.insets = new Insets(4, 4, 4, 2);
				getCSVPathPanel().add(getpbDefaultCSV(), constraints);

				constraints.weightx = 1.0;
				constraints.gridx = 1;
				constraints.gridy = 2;
				constraints.fill = GridBagConstraints.NONE;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.insets = new Insets(4, 2, 4, 4);
				getCSVPathPanel().add(getpbBrowseCSV(), constraints);
				
			}catch(Throwable exception) {
				handleException(exception);
			}
		}
		
		return csvPathPanel;
	}

	/**
	 * All buttons share ButtonListener, which dispatches on the action command string, so each
	 * command set here must match a branch there exactly.
	 */
	private JButton getpbBrowseStudy() {
		if (pbBrowseStudy == null) { 
			try {
				pbBrowseStudy = new JButton();
				pbBrowseStudy.setText("Browse");
				pbBrowseStudy.setActionCommand("pbBrowseStudy");
				pbBrowseStudy.addActionListener(new ButtonListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return pbBrowseStudy;
	}
	
	private JButton getpbBrowseRMF() {
		if (pbBrowseRMF == null) { 
			try {
				pbBrowseRMF = new JButton();
				pbBrowseRMF.setText("Browse");
				pbBrowseRMF.setActionCommand("pbBrowseRMF");
				pbBrowseRMF.addActionListener(new ButtonListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return pbBrowseRMF;
	}

	private JButton getpbBrowseEDF() {
		if (pbBrowseEDF == null) { 
			try {
				pbBrowseEDF = new JButton();
				pbBrowseEDF.setText("Browse");
				pbBrowseEDF.setActionCommand("pbBrowseEDF");
				pbBrowseEDF.addActionListener(new ButtonListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return pbBrowseEDF;
	}

	private JButton getpbBrowseCSV() {
		if (pbBrowseCSV == null) { 
			try {
				pbBrowseCSV = new JButton();
				pbBrowseCSV.setText("Browse");
				pbBrowseCSV.setActionCommand("pbBrowseCSV");
				pbBrowseCSV.addActionListener(new ButtonListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return pbBrowseCSV;
	}

	/**
	 * Each Restore Default button resets one directory through its matching setDefault*Path
	 * method.
	 */
	private JButton getpbDefaultStudy() {
		if (pbDefaultStudy == null) { 
			try {
				pbDefaultStudy = new JButton();
				pbDefaultStudy.setText("Restore Default");
				pbDefaultStudy.setActionCommand("pbDefaultStudy");
				pbDefaultStudy.addActionListener(new ButtonListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return pbDefaultStudy;
	}

	private JButton getpbDefaultRMF() {
		if (pbDefaultRMF == null) { 
			try {
				pbDefaultRMF = new JButton();
				pbDefaultRMF.setText("Restore Default");
				pbDefaultRMF.setActionCommand("pbDefaultRMF");
				pbDefaultRMF.addActionListener(new ButtonListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return pbDefaultRMF;
	}

	private JButton getpbDefaultEDF() {
		if (pbDefaultEDF == null) { 
			try {
				pbDefaultEDF = new JButton();
				pbDefaultEDF.setText("Restore Default");
				pbDefaultEDF.setActionCommand("pbDefaultEDF");
				pbDefaultEDF.addActionListener(new ButtonListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return pbDefaultEDF;
	}

	private JButton getpbDefaultCSV() {
		if (pbDefaultCSV == null) { 
			try {
				pbDefaultCSV = new JButton();
				pbDefaultCSV.setText("Restore Default");
				pbDefaultCSV.setActionCommand("pbDefaultCSV");
				pbDefaultCSV.addActionListener(new ButtonListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return pbDefaultCSV;
	}

	/**
	 * Opens the reference-CPU selection window through the pbRefCPU branch in ButtonListener.
	 */
	private JButton getpbRefCPU() {
		if (pbRefCPU == null) { 
			try {
				pbRefCPU = new JButton();
				pbRefCPU.setText("Change");
				pbRefCPU.setActionCommand("pbRefCPU");
				pbRefCPU.addActionListener(new ButtonListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return pbRefCPU;
	}
	
	/**
	 * Asks for confirmation, then resets every preference; see the pbRestoreDefaults branch.
	 */
	private JButton getpbRestoreDefaults() {
		if (pbRestoreDefaults == null) { 
			try {
				pbRestoreDefaults = new JButton();
				pbRestoreDefaults.setText("Restore All Defaults");
				pbRestoreDefaults.setActionCommand("pbRestoreDefaults");
				pbRestoreDefaults.addActionListener(new ButtonListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return pbRestoreDefaults;
	}

	/**
	 * The icon is loaded from the root of the classpath. The "pbHelp" command has no branch in
	 * ButtonListener, so a click there only reaches the trailing pack(); the button is handed to
	 * broker separately in enableHelpComponents.
	 */
	private JButton getHelpButton() {
		if (helpButton == null) { 
			try {
				helpButton = new JButton();
				helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
				helpButton.setText("");
				helpButton.setBackground(PCRDefaults.backgroundColor);
				helpButton.setMargin(new Insets(0, 0, 0, 0));
				helpButton.setHorizontalTextPosition(JButton.CENTER);
				helpButton.setVerticalTextPosition(JButton.BOTTOM);
				helpButton.setActionCommand("pbHelp");
				helpButton.addActionListener(new ButtonListener());
				helpButton.setToolTipText("Context sesitive help");
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return helpButton;
	}
	
	/**
	 * Commits the session through the "pbReturn" branch of ButtonListener.
	 */
	private JButton getReturnButton() {
		if (returnButton == null) { 
			try {
				returnButton = new JButton();
				returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));
				returnButton.setText("");
				returnButton.setBackground(PCRDefaults.backgroundColor);
				returnButton.setMargin(new Insets(0, 0, 0, 0));
				returnButton.setVerticalTextPosition(JButton.BOTTOM);
				returnButton.setVerticalTextPosition(JButton.BOTTOM);
				returnButton.setToolTipText("Return");
				returnButton.setActionCommand("pbReturn");
				returnButton.addActionListener(new ButtonListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return returnButton;
	}
	
	/**
	 * Discards through the "pbCancel" branch, without the confirmation that the close box and
	 * Escape ask for.
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) { 
			try {
				cancelButton = new JButton();
				cancelButton.setIcon(new ImageIcon(getClass().getResource("/Cancel.png")));
				cancelButton.setText("");
				cancelButton.setBackground(PCRDefaults.backgroundColor);
				cancelButton.setMargin(new Insets(0, 0, 0, 0));
				cancelButton.setVerticalTextPosition(JButton.BOTTOM);
				cancelButton.setVerticalTextPosition(JButton.BOTTOM);
				cancelButton.setToolTipText("Cancel");
				cancelButton.setActionCommand("pbCancel");
				cancelButton.addActionListener(new ButtonListener());
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return cancelButton;
	}
	
	/**
	 * Shows the startup processor name from siReferenceProcessor(10). Every reference-processor
	 * lookup in this class passes that same argument, 10.
	 */
	private JLabel getrefCPU() {
		if (refCPU == null) {
			try {
				ReferenceProcessorDetail rd = processors.siReferenceProcessor(10);
				refCPU = new JLabel();
				refCPU.setText(rd.startupProcessorName());
			}
			catch(Throwable exception) {
				handleException(exception);
			}
		}
		return refCPU;
	}

	private JPanel getRefCPUGroupPanel() {
		if (refCPUGroupPanel == null) { 
			try {				
				refCPUGroupPanel = new JPanel();
				refCPUGroupPanel.setLayout(new BorderLayout());
				Border blackLine = BorderFactory.createLineBorder(Color.black);
				refCPUGroupPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine, "Reference-CPU Settings", TitledBorder.LEFT, TitledBorder.ABOVE_TOP), BorderFactory.createEmptyBorder(0,0,0,0)));
				refCPUGroupPanel.setBackground(PCRDefaults.backgroundColor);
			
				getRefCPUGroupPanel().add(getRefCPUPanel(), BorderLayout.CENTER);
				
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return refCPUGroupPanel;
	}
	
	/**
	 * Label-value pairs fill rows 0 to 2, with the values anchored east. The Change button is in
	 * row 4; row 3 holds nothing and so takes no height.
	 */
	private JPanel getRefCPUPanel() {
		if (refCPUPanel == null) { 
			try {				
				refCPUPanel = new JPanel();
				refCPUPanel.setLayout(new GridBagLayout());
				refCPUPanel.setBackground(PCRDefaults.yellowBackground);
				
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(4, 4, 0, 4);
				getRefCPUPanel().add(new JLabel("Processor Model"), constraints);
				
				constraints.gridx = 1;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.insets = new Insets(0, 4, 0, 4);
				getRefCPUPanel().add(getrefCPU(), constraints);

				constraints.gridx = 0;
				constraints.gridy = 1;
				constraints.insets = new Insets(0, 4, 0, 4);
				constraints.anchor = GridBagConstraints.WEST;
				getRefCPUPanel().add(new JLabel("Scaling Factor"), constraints);
				
				constraints.gridx = 1;
				constraints.gridy = 1;
				constraints.insets = new Insets(0, 4, 0, 4);
				constraints.anchor = GridBagConstraints.EAST;
				getRefCPUPanel().add(getScalingFactor(), constraints);
				
				constraints.gridx = 0;
				constraints.gridy = 2;
				constraints.insets = new Insets(0, 4, 0, 4);
				constraints.anchor = GridBagConstraints.WEST;
				getRefCPUPanel().add(new JLabel("Scaling Metric"), constraints);
				
				constraints.gridx = 1;
				constraints.gridy = 2;
				constraints.insets = new Insets(0, 4, 4, 4);
				constraints.anchor = GridBagConstraints.EAST;
				getRefCPUPanel().add(getScalingMetric(), constraints);							
				
				constraints.gridx = 1;
				constraints.gridy = 4;
				constraints.insets = new Insets(4, 4, 4, 4);
				constraints.anchor = GridBagConstraints.EAST;
				getRefCPUPanel().add(getpbRefCPU(), constraints);							
				
			}
			catch(Throwable exception) {
				handleException(exception);
			}		
		}
		return refCPUPanel;
	}

	/**
	 * Starts with the startup scaling-factor text. updateRefProcessor later replaces it with
	 * scalingFactorText().
	 */
	private JLabel getScalingFactor() {
		if (scalingFactor == null) {
			try {
				ReferenceProcessorDetail rd = processors.siReferenceProcessor(10);
				scalingFactor = new JLabel(rd.startupScalingFactorText());
			}
			catch(Throwable exception) {
				handleException(exception);
			}
		}
		return scalingFactor;
	}

	/**
	 * Starts with the startup scaling metric. updateRefProcessor later replaces it with
	 * getScalingMetric().
	 */
	private JLabel getScalingMetric() {
		if (scalingMetric == null) {
			try {
				ReferenceProcessorDetail rd = processors.siReferenceProcessor(10);
				scalingMetric = new JLabel(rd.getStartupScalingMetric());
			}
			catch(Throwable exception) {
				handleException(exception);
			}
		}
		return scalingMetric;
	}

	/**
	 * Return the statusPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getStatusPanel() {
		if (statusPanel == null) {
			try {
				statusPanel = new JPanel();
				statusPanel.setLayout(new BorderLayout());
				statusPanel.setBackground(Color.white);
				getStatusPanel().add(getStatusMsg(), BorderLayout.CENTER);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return statusPanel;
	}
	
	/**
	 * The text tells the user how to commit or discard; nothing in this class changes it
	 * afterwards.
	 */
	private JLabel getStatusMsg() {
		if (statusMsg == null) {
			try {
				statusMsg = new JLabel();
				statusMsg.setBorder(BorderFactory.createLoweredBevelBorder());
				statusMsg.setForeground(Color.blue);
				statusMsg.setText("Click \"Return\" to save preference settings; \"Cancel\" to discard changes");
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return statusMsg;
	}
	
	/**
	 * Return the titlePanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel gettitlePanel() {
		// When the CPS data's confidential check is true, the red notice takes row 0 and the gridy
		// counter moves the heading to row 1. Otherwise the heading is in row 0.
		if (titlePanel == null) {
			try {

				CPSData cpsData = study.getCPSData();				
				titlePanel = new JPanel();
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(PCRDefaults.backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();				
				int gridy = 0;
				
				if(cpsData.isIBMConfidential()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.fill = GridBagConstraints.CENTER; 
					constraints.insets = new Insets(0, 4, 2, 4);
					gettitlePanel().add(getConfidential(), constraints);
					gridy++;
				}
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(4, 4, 4, 4);
				gettitlePanel().add(new JLabel("<html><font size=+0><b><u>Startup Preferences</u></b></font></html>"), constraints);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return titlePanel;
	}
	
	/**
	 * Return the toolBarPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getToolBarPanel() {
		// The tool bar takes weightx 0.9. When study.displayZPCRVersion() is true, getVersion()
		// adds a label at column 1 with weightx 0.1, anchored east with an 8-pixel right inset.
		if (toolBarPanel == null) {
			try {

				toolBarPanel = new JPanel();
				toolBarPanel.setLayout(new GridBagLayout());
				toolBarPanel.setBackground(PCRDefaults.backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.fill = GridBagConstraints.HORIZONTAL;
				int gridy = 0;
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.weightx = .9;
				getToolBarPanel().add(getToolBar(), constraints);
				
				if (study.displayZPCRVersion()) {
					constraints.gridx = 1;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(0, 0, 0, 8);
					constraints.weightx = .1;
					getToolBarPanel().add(getVersion(), constraints);
				}
				
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return toolBarPanel;
	}

	/**
	 * Not floatable, so it stays fixed at the top. The buttons appear in the order Return, Cancel,
	 * Help.
	 */
	private JToolBar getToolBar() {
		if (toolBar == null) {
			try {

				toolBar = new JToolBar("zPCR - Tool bar");
				toolBar.setFloatable(false);
				toolBar.add(getReturnButton());
				toolBar.add(getCancelButton());
				toolBar.add(getHelpButton());
				toolBar.setBackground(PCRDefaults.backgroundColor);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return toolBar;
	}

	/**
	 * Builds bold red HTML text in a StringBuffer and sets it as the label text in a single call.
	 */
	private JLabel getConfidential() {
		if(txtConfidential == null) {
			StringBuffer text = new StringBuffer();
			
			text.append("<html><b><font color=red size=+0>");
			try {
				txtConfidential = new JLabel();
				text.append("Sample Vendor Confidential");
				txtConfidential.setBackground(PCRDefaults.backgroundColor);

				text.append("</b></font></html>");
				txtConfidential.setText(text.toString());
			} catch(Throwable exception) {
				handleException(exception);	
			}
		}		
		return txtConfidential;
	}
	
	/**
	 * Prints the stack trace to standard output only. The caller carries on with whatever it had
	 * built before the failure.
	 */
	private void handleException(Throwable exception) {

		exception.printStackTrace(System.out);
	}
	
	/**
	 * Passes the root pane and the help button to broker under the topic id "Preferences" with
	 * helpSet. Calling getHelpButton here creates the button if the tool bar has not been built
	 * yet.
	 */
	protected void enableHelpComponents() {
	    broker.enableHelpKey(((JComponent)this.getRootPane()), "Preferences", helpSet);
	    broker.enableHelpOnButton(this.getHelpButton(), "Preferences", helpSet);
	}
	
	/**
	 * Asks the user to confirm restoring all default preferences.
	 */
	private boolean checkOK() {

		// The two array elements appear as two separate lines in the dialog.
		String[] message = new String[2];
		boolean retCode = false;
		message[0] = "All user preference settings will be lost.";
		message[1] = "Default preference settings will be restored.";
		
		int rc = JOptionPane.showConfirmDialog(this, message, "Preferences", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		// Only OK returns true. Cancel, or closing the dialog (which yields CLOSED_OPTION), leaves
		// the result false.
		if (rc == JOptionPane.OK_OPTION) {
			retCode = true;
		}
		
		return retCode;
	}	
	
	/**
	 * Opens a directory-only chooser at sf.getStudyPath(), or at the Documents folder under
	 * user.home when that is null; for user.home /home/u, that is /home/u/Documents. Approving
	 * writes the chosen absolute path into both the study field and sf.setDefaultStudyPath.
	 * Cancelling the chooser changes nothing.
	 */
	private void getStudyPath() {

		JFileChooser chooser = new JFileChooser();
		String currentPath = sf.getStudyPath();			
		String lastDir = null;
		if (currentPath == null) {
			File workingDir = new File(System.getProperty("user.home") + File.separator +"Documents");
			lastDir = workingDir.getAbsolutePath();
		} else lastDir  = currentPath;
		chooser.setCurrentDirectory(new File(lastDir));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
		chooser.setDialogTitle("zPCR - Load/Save Study Directory");
		
		int rc = chooser.showDialog(this, "Set Path");
		if (rc == JFileChooser.APPROVE_OPTION) {
			File ff = chooser.getSelectedFile();
			// If approval returns no selected file, the chooser's current directory is used as the
			// choice instead.
			if (ff == null) ff = chooser.getCurrentDirectory();
			String dirChoice = ff.getAbsolutePath();
			// The field is updated only for a non-empty path, while the StudyFiles value on the
			// next line is set either way.
			if ((dirChoice != null) && (dirChoice.length() > 0)) {
				efStudyCurrentDirectory.setText(dirChoice);
			}
			sf.setDefaultStudyPath(dirChoice);
		}		
	}

	/**
	 * Same flow as getStudyPath, starting from sf.rmfReportPath() and saving through
	 * setDefaultRMFPath.
	 */
	private void getRMFPath() {

		JFileChooser chooser = new JFileChooser();
		String currentPath = sf.rmfReportPath();			
		String lastDir = null;
		if (currentPath == null) {
			File workingDir = new File(System.getProperty("user.home") + File.separator +"Documents");
			lastDir = workingDir.getAbsolutePath();
		} else lastDir  = currentPath;
		chooser.setCurrentDirectory(new File(lastDir));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
		chooser.setDialogTitle("zPCR - RMF File Directory");
		
		int rc = chooser.showDialog(this, "Set Path");
		if (rc == JFileChooser.APPROVE_OPTION) {
			File ff = chooser.getSelectedFile();
			if (ff == null) ff = chooser.getCurrentDirectory();
			String dirChoice = ff.getAbsolutePath();
			if ((dirChoice != null) && (dirChoice.length() > 0)) {
				efRMFCurrentDirectory.setText(dirChoice);
			}
			sf.setDefaultRMFPath(dirChoice);
		}		
	}
	
	/**
	 * Same flow, starting from sf.edfPath() and saving through setDefaultEDFPath.
	 */
	private void getEDFPath() {

		JFileChooser chooser = new JFileChooser();
		String currentPath = sf.edfPath();			
		String lastDir = null;
		if (currentPath == null) {
			File workingDir = new File(System.getProperty("user.home") + File.separator +"Documents");
			lastDir = workingDir.getAbsolutePath();
		} else lastDir  = currentPath;
		chooser.setCurrentDirectory(new File(lastDir));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
		chooser.setDialogTitle("zPCR - EDF Directory");
		
		int rc = chooser.showDialog(this, "Set Path");
		if (rc == JFileChooser.APPROVE_OPTION) {
			File ff = chooser.getSelectedFile();
			if (ff == null) ff = chooser.getCurrentDirectory();
			String dirChoice = ff.getAbsolutePath();
			if ((dirChoice != null) && (dirChoice.length() > 0)) {
				efEDFCurrentDirectory.setText(dirChoice);
			}
			sf.setDefaultEDFPath(dirChoice);
		}		
	}
	
	/**
	 * Same flow, starting from sf.csvPath() and saving through setDefaultCSVPath.
	 */
	private void getCSVPath() {

		JFileChooser chooser = new JFileChooser();
		String currentPath = sf.csvPath();			
		String lastDir = null;
		if (currentPath == null) {
			File workingDir = new File(System.getProperty("user.home") + File.separator +"Documents");
			lastDir = workingDir.getAbsolutePath();
		} else lastDir  = currentPath;
		chooser.setCurrentDirectory(new File(lastDir));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
		chooser.setDialogTitle("zPCR - CSV Directory");
		
		int rc = chooser.showDialog(this, "Set Path");
		if (rc == JFileChooser.APPROVE_OPTION) {
			File ff = chooser.getSelectedFile();
			if (ff == null) ff = chooser.getCurrentDirectory();
			String dirChoice = ff.getAbsolutePath();
			if ((dirChoice != null) && (dirChoice.length() > 0)) {
				efCSVCurrentDirectory.setText(dirChoice);
			}
			sf.setDefaultCSVPath(dirChoice);
		}		
	}
	
	/**
	 * Resets the study directory to user.home/Documents/zPCR Defaults/Study Files (for /home/u,
	 * /home/u/Documents/zPCR Defaults/Study Files), in both StudyFiles and the field. These folder
	 * names must match the ones the Restore All Defaults branch writes.
	 */
	private void setDefaultStudyPath() {

		String path = new File(System.getProperty("user.home") + File.separator +"Documents" + File.separator + "zPCR Defaults" + File.separator + "Study Files").getPath();
		// Looks the singleton up again rather than using the sf field.
		StudyFiles sf = StudyFiles.getSingleton(null);
		sf.setDefaultStudyPath(path);
		efStudyCurrentDirectory.setText(path);
	}
	
	/**
	 * Resets the RMF directory to the RMF Files subfolder of Documents/zPCR Defaults under
	 * user.home.
	 */
	private void setDefaultRMFPath() {

		String path = new File(System.getProperty("user.home") + File.separator +"Documents" + File.separator + "zPCR Defaults" + File.separator + "RMF Files").getPath();
		StudyFiles sf = StudyFiles.getSingleton(null);
		sf.setDefaultRMFPath(path);
		efRMFCurrentDirectory.setText(path);
	}

	/**
	 * Resets the EDF directory to the EDF Files subfolder of the same defaults folder.
	 */
	private void setDefaultEDFPath() {

		String path = new File(System.getProperty("user.home") + File.separator +"Documents" + File.separator + "zPCR Defaults" + File.separator + "EDF Files").getPath();
		StudyFiles sf = StudyFiles.getSingleton(null);
		sf.setDefaultEDFPath(path);
		efEDFCurrentDirectory.setText(path);
	}
	
	/**
	 * Resets the output directory to the Outputs subfolder of the same defaults folder.
	 */
	private void setDefaultCSVPath() {

		String path = new File(System.getProperty("user.home") + File.separator +"Documents" + File.separator + "zPCR Defaults" + File.separator + "Outputs").getPath();
		StudyFiles sf = StudyFiles.getSingleton(null);
		sf.setDefaultCSVPath(path);
		efCSVCurrentDirectory.setText(path);
	}
	
	/**
	 * Replaces each slot of labels with a new label. The constructor runs this before initialize.
	 */
	private void initializeJLabels() {
		for (int i=0; i<labels.length; i++) labels[i] = new JLabel();
	}
	
	/**
	 * Shows the current, rather than startup, name, scaling factor and metric. It writes to
	 * refCPU, scalingFactor and scalingMetric directly, so those getters must already have run,
	 * which happens while initialize builds the reference-CPU panel.
	 */
	private void updateRefProcessor() {
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(10);
		refCPU.setText(rd.processorName());
		scalingFactor.setText(rd.scalingFactorText());
		scalingMetric.setText(rd.getScalingMetric());
	}

	/**
	 * Reloads every control from the model after Restore All Defaults. setSelected fires no
	 * ActionEvent, so CheckboxListener and RadioButtonListener stay silent and changeInProgress is
	 * untouched. setText(null) on a path field simply clears it.
	 */
	private void refreshCurrentPreferences() {

		rbByAssociatedGP.setSelected(lpConfigurations.associateZAAPSZIIPSIFLSICFSWithGPs());
		rbByPool.setSelected(!lpConfigurations.associateZAAPSZIIPSIFLSICFSWithGPs());
		
		updateRefProcessor();

		efStudyCurrentDirectory.setText(sf.defaultStudyPath());
		efRMFCurrentDirectory.setText(sf.defaultRMFPath());
		efEDFCurrentDirectory.setText(sf.defaultEDFPath());
		efCSVCurrentDirectory.setText(sf.defaultCSVPath());

		cbLow.setSelected(study.getWorkloadColEnabled(0));
		cbLowAvg.setSelected(study.getWorkloadColEnabled(1));
		cbAvg.setSelected(study.getWorkloadColEnabled(2));
		cbAvgHigh.setSelected(study.getWorkloadColEnabled(3));
		cbHigh.setSelected(study.getWorkloadColEnabled(4));
		cbz14.setSelected(study.getProcFamsEnabled(13));
		cbz14SF.setSelected(study.getProcFamsEnabled(15));
		cbz15.setSelected(study.getProcFamsEnabled(17));
		cbz15SF.setSelected(study.getProcFamsEnabled(19));
		cbz16.setSelected(study.getProcFamsEnabled(21));
		cbz16SF.setSelected(study.getProcFamsEnabled(23));
		cbz17.setSelected(study.getProcFamsEnabled(25));
	}
	
	/**
	 * Centers the window and installs the close and Escape handlers.
	 */
	private void centerWindow() {

		// Centring reads getBounds, so the frame must already be packed when this runs.
		setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		trackLocation();
		
		this.setResizable(false);
		// Because initialize sets DO_NOTHING_ON_CLOSE, the window closes only through this
		// handler. With no pending change it disposes at once. Otherwise a Yes/No prompt appears:
		// Yes reloads properties through getCustomizationProperties(true) and disposes, and No
		// leaves the window open with its edits in place.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {				
				String message = "You have made changes, these will be lost if you cancel. Are you sure you want to do this?";
				if(changeInProgress) {
					int rslt = JOptionPane.showConfirmDialog(PreferencesWindow.this, message, "zPCR - Preferences", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
					if (rslt == JOptionPane.YES_OPTION){
						try {
							ZPCRProperties prop = ZPCRProperties.getSingleton();
							prop.getCustomizationProperties(true);
							dispose();
						} catch (Exception i) {
						}
						dispose();
					}
				}
				else dispose();
			}
		});
		
	      //Add a listener for the Escape key; it behaves like closing the window.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0); 
        // Binding Escape in the WHEN_IN_FOCUSED_WINDOW map makes it work whichever child has
        // focus. The action under this key repeats the close-box logic.
        String dispatchWindowClosingActionMapKey = "cancel-dialog"; 
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put( 
                escapeKeyStroke, dispatchWindowClosingActionMapKey); 
        getRootPane().getActionMap().put(dispatchWindowClosingActionMapKey, new AbstractAction() { 
	public void actionPerformed(ActionEvent event) { 
				String message = "You have made changes, these will be lost if you cancel. Are you sure you want to do this?";
				// Same decision as windowClosing: prompt only when changeInProgress is set, and
				// otherwise dispose immediately.
				if(changeInProgress) {
					int rslt = JOptionPane.showConfirmDialog(PreferencesWindow.this, message, "zPCR - Preferences", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
					if (rslt == JOptionPane.YES_OPTION){
						try {
							ZPCRProperties prop = ZPCRProperties.getSingleton();
							prop.getCustomizationProperties(true);
							dispose();
						} catch (Exception i) {
						}
						dispose();
					}
				}
				else dispose();
        	} 
        });

	}

	/**
	 * Initialization of the PreferencesWindow
	 */
	private void initialize() {
		try {
			// Set first, so closing is left entirely to the listener installed in centerWindow.
			this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			this.setTitle("Preferences");
			// Building the content pane creates every component through the lazy getters.
			this.setContentPane(getJFrameContentPane());	
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			this.setIconImage(icon);
			// pack must come before centerWindow, which positions the frame from its packed
			// bounds.
			this.pack();
			centerWindow();
			this.setVisible(true);
			this.toFront();
		} catch (Throwable exception) {
			handleException(exception);
		}
	}
	
	/**
	 * Selects a path field's whole text when the field gains or loses focus.
	 */
	class EntryFieldListener extends FocusAdapter {
		public void focusGained(FocusEvent e) {
			JTextField source = (JTextField) e.getSource();
			source.selectAll();
		}

		public void focusLost(FocusEvent e) {
			JTextField source = (JTextField) e.getSource();
			source.selectAll();
			if (source.equals(efStudyCurrentDirectory)) {
				if (source.getSelectedText() != null) {
				}
			}
		}
	}
	
	/**
	 * Enter in a path field selects its whole text.
	 */
	class EntryKeyListener implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			JTextField source = (JTextField) e.getSource();
			source.selectAll();
			if (source.equals(efStudyCurrentDirectory)) {
				if (source.getSelectedText() != null) {
				}
			}
		}			
	}
	
	/**
	 * Dispatches on the action command of the button that fired. After any branch, including an
	 * unmatched command such as "pbHelp", pack() resizes the frame to fit changed path text.
	 */
	class ButtonListener implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			// If the first call to storeCustomizationProperties throws, it is retried once; a
			// second failure propagates out of the listener and the window stays open. After a
			// successful store, the current reference processor name, scaling factor and metric
			// become its startup values, the study is told a properties file exists, and the
			// window is disposed.
			if (e.getActionCommand().equals("pbReturn")) {
				try {
					ZPCRProperties prop = ZPCRProperties.getSingleton();
					prop.storeCustomizationProperties();
				} catch (Exception i) {
					ZPCRProperties prop = ZPCRProperties.getSingleton();
					prop.storeCustomizationProperties();
				}
				ReferenceProcessorDetail rd = processors.siReferenceProcessor(10);
				rd.setStartupProcessorName(rd.processorName());
				rd.setStartupScalingFactor(rd.getScalingFactor());
				rd.setStartupScalingMetric(rd.getScalingMetric());
				study.setPropertiesFileExists(true);
				dispose();
			}
			else if (e.getActionCommand().equals("pbCancel")) {
				try {
					ZPCRProperties prop = ZPCRProperties.getSingleton();
					prop.getCustomizationProperties(true);
				} catch (Exception i) {
				}
				dispose();
			}
			else if (e.getActionCommand().equals("pbRefCPU")) {
				setEnabled(false);
				ReferenceProcessorDetail rd = processors.siReferenceProcessor(10);
				String processor = rd.processorName();
				RefCPUWindow refCPUWindow = new RefCPUWindow(study, processor, 10, true);
				setVisible(false);
				refCPUWindow.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						updateRefProcessor();
						changeInProgress = true;
						setEnabled(true);
						setVisible(true);
						toFront();
					}
				});
			}
			else if (e.getActionCommand().equals("pbBrowseStudy")) {
				setVisible(false);
				getStudyPath();
				changeInProgress = true;
				setVisible(true);				
			}
			else if (e.getActionCommand().equals("pbBrowseRMF")) {
				setVisible(false);
				getRMFPath();
				changeInProgress = true;
				setVisible(true);				
			}
			else if (e.getActionCommand().equals("pbBrowseEDF")) {
				setVisible(false);
				getEDFPath();
				changeInProgress = true;
				setVisible(true);				
			}
			else if (e.getActionCommand().equals("pbBrowseCSV")) {
				setVisible(false);
				getCSVPath();
				changeInProgress = true;
				setVisible(true);				
			}
			else if (e.getActionCommand().equals("pbDefaultStudy")) {
				setDefaultStudyPath();
				changeInProgress = true;
			}
			else if (e.getActionCommand().equals("pbDefaultRMF")) {
				setDefaultRMFPath();
				changeInProgress = true;
			}
			else if (e.getActionCommand().equals("pbDefaultEDF")) {
				setDefaultEDFPath();
				changeInProgress = true;
			}
			else if (e.getActionCommand().equals("pbDefaultCSV")) {
				setDefaultCSVPath();
				changeInProgress = true;
			}
			else if (e.getActionCommand().equals("pbRestoreDefaults")) {
				if (checkOK()) {
					ZPCRProperties zp = ZPCRProperties.getSingleton();
					zp.restoreDefaultProperties();
					study.newStudy();
					StudyFiles sf = StudyFiles.getSingleton(null);
					sf.setDefaultCSVPath(new File(System.getProperty("user.home") + File.separator +"Documents" + File.separator + "zPCR Defaults" + File.separator + "Outputs").getPath());
					sf.setDefaultEDFPath(new File(System.getProperty("user.home") + File.separator +"Documents" + File.separator + "zPCR Defaults" + File.separator + "EDF Files").getPath());
					sf.setDefaultRMFPath(new File(System.getProperty("user.home") + File.separator +"Documents" + File.separator + "zPCR Defaults" + File.separator + "RMF Files").getPath());
					sf.setDefaultStudyPath(new File(System.getProperty("user.home") + File.separator +"Documents" + File.separator + "zPCR Defaults" + File.separator + "Study Files").getPath());
					zp.storeCustomizationProperties();
					refreshCurrentPreferences();
				}
			}
			// Runs after every command, so the frame refits whatever text or labels the branch
			// changed.
			pack();
		}
	}
	
	/**
	 * Writes the association flag into lpConfigurations at once, before Return is pressed.
	 * changeInProgress is set on every event, including a click on the already selected button.
	 */
	class RadioButtonListener implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("rbAdvancedMode")) {
				lpConfigurations.setAdvancedMode(true);
			}
			else if (e.getActionCommand().equals("rbBasicMode")) {
				lpConfigurations.setAdvancedMode(false);
			}
			else if (e.getActionCommand().equals("rbByPool")) {
				lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(false);
			}
			else if (e.getActionCommand().equals("rbByAssociatedGP")) {
				lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(true);
			}
			changeInProgress = true;
		}
	}
	
	/**
	 * Keeps at least one workload and one family enabled. The ActionEvent arrives after the
	 * toggle, so isSelected already shows the new state. For example, if only Average is checked
	 * and the user unchecks it, all five workload boxes read false; the cbAvg branch re-checks it,
	 * a warning appears, and neither the study nor changeInProgress changes.
	 */
	class CheckboxListener implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			boolean noWorkloadSelected = true;
			boolean noFamilySelected = true;
			if (cbLow.isSelected() || cbLowAvg.isSelected() || cbAvg.isSelected() || cbAvgHigh.isSelected() || cbHigh.isSelected()) noWorkloadSelected = false;
			if (cbz14.isSelected() || cbz14SF.isSelected() || cbz15.isSelected() || cbz15SF.isSelected() || cbz16.isSelected() || cbz16SF.isSelected() || cbz17.isSelected()) noFamilySelected = false;

			// The workload rule is checked first, so the family rule is tested only when some
			// workload is checked.
			if (noWorkloadSelected) {
				if (e.getActionCommand().equals("cbLow")) {
					cbLow.setSelected(true);
				}
				else if (e.getActionCommand().equals("cbLowAvg")) {
					cbLowAvg.setSelected(true);
				}
				else if (e.getActionCommand().equals("cbAvg")) {
					cbAvg.setSelected(true);
				}
				else if (e.getActionCommand().equals("cbAvgHigh")) {
					cbAvgHigh.setSelected(true);
				}
				else if (e.getActionCommand().equals("cbHigh")) {
					cbHigh.setSelected(true);
				}
				warningMessage("One workload must be selected", "Invalid Input");
			}
			else if (noFamilySelected) {
				if (e.getActionCommand().equals("cbz14")) {
					cbz14.setSelected(true);
				}
				else if (e.getActionCommand().equals("cbz14SF")) {
					cbz14SF.setSelected(true);
				}				else if (e.getActionCommand().equals("cbz15")) {
					cbz15.setSelected(true);
				}
				else if (e.getActionCommand().equals("cbz15SF")) {
					cbz15SF.setSelected(true);
				}				else if (e.getActionCommand().equals("cbz16")) {
					cbz16.setSelected(true);
				}
				else if (e.getActionCommand().equals("cbz16SF")) {
					cbz16SF.setSelected(true);
				}				else if (e.getActionCommand().equals("cbz17")) {
					cbz17.setSelected(true);
				}
				warningMessage("One family must be selected", "Invalid Input");
			}
			else {
				// Both rules hold, so the clicked box's new state goes to the study at the index
				// listed for it at the field declarations.
				if (e.getActionCommand().equals("cbLow")) {
					study.setWorkloadColEnabled(cbLow.isSelected(),0);
				}
				else if (e.getActionCommand().equals("cbLowAvg")) {
					study.setWorkloadColEnabled(cbLowAvg.isSelected(),1);
				}
				else if (e.getActionCommand().equals("cbAvg")) {
					study.setWorkloadColEnabled(cbAvg.isSelected(),2);
				}
				else if (e.getActionCommand().equals("cbAvgHigh")) {
					study.setWorkloadColEnabled(cbAvgHigh.isSelected(),3);
				}
				else if (e.getActionCommand().equals("cbHigh")) {
					study.setWorkloadColEnabled(cbHigh.isSelected(),4);
				}
				else if (e.getActionCommand().equals("cbz14")) {
					study.setProcFamsEnabled(cbz14.isSelected(),13);
				}
				else if (e.getActionCommand().equals("cbz14SF")) {
					study.setProcFamsEnabled(cbz14SF.isSelected(),15);
				}				else if (e.getActionCommand().equals("cbz15")) {
					study.setProcFamsEnabled(cbz15.isSelected(),17);
				}
				else if (e.getActionCommand().equals("cbz15SF")) {
					study.setProcFamsEnabled(cbz15SF.isSelected(),19);
				}				else if (e.getActionCommand().equals("cbz16")) {
					study.setProcFamsEnabled(cbz16.isSelected(),21);
				}
				else if (e.getActionCommand().equals("cbz16SF")) {
					study.setProcFamsEnabled(cbz16SF.isSelected(),23);
				}				else if (e.getActionCommand().equals("cbz17")) {
					study.setProcFamsEnabled(cbz17.isSelected(),25);
				}
				// Set only for edits that reached the study; a rejected click leaves the flag as
				// it was.
				changeInProgress = true;
			}
	}	
		}	

	/** method to display Warning Messages
	 */
	protected void warningMessage(String message, String title){

		// Shows a modal warning over this frame; CheckboxListener uses it for the selection rules.
		JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);

	}
	
	class CustomizationWindowListener implements ActionListener {
		
		public void actionPerformed(ActionEvent event) {
			int id = event.getID();
		}
	}

}
