/*
 * Builds a Swing window that reports processor topology for one partition configuration of a
 * study. It shows a detailed partition-by-topology table, a summary table of topology and weight
 * percent per pool, a key to polarization codes, and controls that select partitions by drawer.
 * The detailed table model is created first, and its Topology then feeds the summary table, the
 * key and the CSV header rows, so the middle panel must be built before the bottom panel. Both
 * table models share this window's PropertyChangeSupport and an action listener that shows
 * warnings and asks for drawer checkbox refreshes. Return, window close and Escape all go through
 * the return button, which commits a spinner edit, settles pending offload changes and unregisters
 * listeners before disposing.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.utils.Topology;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.csv.LPARTopologyCSV;
import com.ibm.cpstools.zpcr.html.HTMLTopologyReport;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.LPARWindow;
import com.ibm.cpstools.zpcr.utils.SpinnerCellEditor;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Registers with the study, its processors, the configuration and the configuration list, but
 * propertyChange acts on only two events: a new SI base and the closing of this window's own
 * configuration.
 */
public class TopologyWindow extends LPARWindow implements PropertyChangeListener {

	private JPanel statusBarPane;
	private JLabel statusMsg1;
	private JScrollPane scrollPane1;
	private JScrollPane scrollPane2;
	private JTable partitionTable;
	private JTable capacityPool;
	private JLabel txtTitle1;
	private JLabel txtTitle3;
	private JLabel txtTitle4;
	private JLabel txtTitle5;
	private JLabel txtPowerSavingTitle;
	private JLabel txtStudyID;
	private JLabel txtConfigurationName;
	private JButton helpButton;
	/**
	 * Also clicked by the windowClosing and Escape handlers set up in centerWindow, so its
	 * listener is the one exit path for every way of leaving the window.
	 */
	public JButton returnButton;
	private JButton htmlButton;
	private JButton selectAllButton;
	private JButton removeAllButton;
	/**
	 * Drawer selection boxes for drawers 1 to 4; boxes for drawers beyond the installed count stay
	 * hidden, and setDrawerCBs overwrites the state of all four from the summary table model.
	 */
	private JCheckBox cbDrawer1;
	private JCheckBox cbDrawer2;
	private JCheckBox cbDrawer3;
	private JCheckBox cbDrawer4;
	private JPanel  toolBarPanel;
	private JPanel  statsPanel;
	private JPanel bottomPanel;
	private JPanel topPanel;
	private JPanel bottomBorderPanel;
	private JPanel keyPanel;

	/** Text for the window copyright notice */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Company\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Company 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Company.\n\n";
	}

	/**
	 * Looked up on the system class path when the window is constructed and turned into the frame
	 * icon in initialize.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	private Image icon;
	private Color backgroundColor;
	private Font titleFont = new Font("True Type", Font.BOLD, 11);
	/**
	 * Created in setDetailedView; its Topology is read by the summary table, the key panel,
	 * getKeys and both exports, so it must exist before any of them runs.
	 */
	private TopologyTableModel topoDataModel;
	/**
	 * Summary model built in setCapacitySummaryPoolView; the Select All and Remove All buttons and
	 * the drawer boxes change its selection, and setDrawerCBs reads the drawer state back from it.
	 */
	private TopologyPoolTableModel lpLparSummaryTM;
	private Processors processors;
	private TextCellRenderer tcr = new TextCellRenderer(false);
	/**
	 * Shared callback handed to both table models; TopologyWindowListener lists the event IDs it
	 * handles.
	 */
	private ActionListener li;
	private String configurationKey;
	/**
	 * Static and reassigned by each table build, so it holds the header attributes of whichever
	 * table was built last.
	 */
	private static TableColumnHeaderAttributes tca;
	/**
	 * Handed by reference to the detailed table model; this window itself never adds to it or
	 * reads it.
	 */
	private Set<String> lparsToKeep = new HashSet<String>();
	/**
	 * Change support owned by this window and passed to both table models when they are created.
	 */
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	/**
	 * Pool names for the summary table's upper header, in the fixed G, Z, A, L, C order; null
	 * until setCapacitySummaryPoolView runs.
	 */
	private List<String> summaryUpperHeaders;
	private JPanel sRButtonPanel;
	private JPanel partitionViewPanel;
	private JButton csvButton;
	/**
	 * Header rows for the detailed table's CSV output: the top topology level first, then each
	 * lower level, then the column names; filled once by setDetailedView.
	 */
	private List<String> csvHeaders = new ArrayList<String>();
	/**
	 * The two header rows for the summary table's CSV output; replaced as a whole by
	 * setCapacitySummaryPoolView.
	 */
	private List<String> csvSumHeaders = new ArrayList<String>();
	/**
	 * set if any partition reports a topology change
	 */
	public boolean topologyChanged;
	private JLabel topoChangedTitle;

	/**
	 * All fields must be set before initialize runs, because the panels it builds read lpConfig,
	 * lpHost, lpConfigurations, processors and backgroundColor.
	 */
	public TopologyWindow(Study study, LPARConfig lpConfig) {
		super(study);
		this.lpConfig = lpConfig;
		backgroundColor = lpConfig.backgroundColor();
		study.addPropertyChangeListener(this);
		lpConfig.addPropertyChangeListener(this);
		// Takes a snapshot of the current offload percentages so the Undo Pending Changes choice
		// in displayError has something to restore.
		lpConfig.setPreviousPercentZAAPZIIPOffload();
		configurationKey = lpConfig.configurationKey();
		lpConfigurations = study.lparConfigurations();
		lpConfigurations.addPropertyChangeListener(this);
		// Records this window under the configuration key with the window manager singleton, using
		// the key read just above.
		zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
		processors = study.getProcessors();
		processors.addPropertyChangeListener(this);
		lpHost = lpConfig.lpHost();

		// Must be created before initialize, since setDetailedView and setCapacitySummaryPoolView
		// hand it to the table models.
		li = new TopologyWindowListener();

		initialize();
	}

	/**
	 * Creates the button on first call only and returns the same instance afterwards; any
	 * Throwable during setup goes to handleException, and whatever field value exists is returned.
	 */
	private JButton getHTMLButton() {

		if (htmlButton == null) {

			try {
				htmlButton = new JButton();
				htmlButton.setIcon(new ImageIcon(getClass().getResource("/OutputHTML.png")));
				htmlButton.setText("");
				htmlButton.setBackground(backgroundColor);
				htmlButton.setMargin(new Insets(0, 0, 0, 0));
				htmlButton.setHorizontalTextPosition(JButton.CENTER);
				htmlButton.setVerticalTextPosition(JButton.BOTTOM);
				htmlButton.setBackground(backgroundColor);
				// ButtonListener dispatches on this action command string, so the command and the
				// listener's string comparison must match exactly.
				htmlButton.setActionCommand("SaveHTML");
				htmlButton.addActionListener(new ButtonListener());
				htmlButton.setToolTipText("Output capacity data to HTML file");
			} catch (Throwable exc) {
				handleException(exc);
			}
		}
		return htmlButton;
	}

	/**
	 * Has no action listener of its own; enableHelpComponents binds it to the help topic.
	 */
	private JButton getHelpButton() {

		if (helpButton == null) {

			try {
				helpButton = new JButton();
				helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
				helpButton.setText("");
				helpButton.setBackground(backgroundColor);
				helpButton.setMargin(new Insets(0, 0, 0, 0));
				helpButton.setVerticalTextPosition(JButton.BOTTOM);
				helpButton.setToolTipText("Context sensitive help");
			} catch (Throwable exc) {

				handleException(exc);
			}
		}

		return helpButton;
	}

	/**
	 * The action command Return is also what the close and Escape handlers trigger through
	 * doClick.
	 */
	private JButton getReturnButton() {

		if (returnButton == null) {

			try {
				returnButton = new JButton();
				returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));
				returnButton.setText("");
				returnButton.setBackground(backgroundColor);
				returnButton.setMargin(new Insets(0, 0, 0, 0));
				returnButton.setVerticalTextPosition(JButton.BOTTOM);
				returnButton.setToolTipText("Return");
				returnButton.setActionCommand("Return");
				returnButton.addActionListener(new ButtonListener());
			} catch (Throwable exc) {

				handleException(exc);
			}
		}
		return returnButton;
	}

	/**
	 * Creates the CSV export button once; its SaveCSV command makes ButtonListener pass the
	 * prepared header rows to the CSV writer.
	 */
	private JButton getCSVButton() {
		if (csvButton == null) {
			try {
				csvButton = new JButton();
				csvButton.setIcon(new ImageIcon(getClass().getResource("/OutputCSV.png")));
				csvButton.setText("");
				csvButton.setBackground(backgroundColor);
				csvButton.setMargin(new Insets(0, 0, 0, 0));
				csvButton.setHorizontalTextPosition(JButton.CENTER);
				csvButton.setVerticalTextPosition(JButton.BOTTOM);
				csvButton.setBackground(backgroundColor);
				csvButton.setActionCommand("SaveCSV");
				csvButton.addActionListener(new ButtonListener());
				csvButton.setToolTipText("Output capacity data to CSV file");
			} catch (Throwable exc) {
				handleException(exc);
			}
		}
		return csvButton;
	}

	/**
	 * Child order matters: getMiddlePanel builds the partition table, which creates topoDataModel,
	 * and getBottomBorderPanel then builds the key and summary table that read it.
	 */
	protected JPanel getJFrameContentPane() {

		if (ivjJFrameContentPane == null) {

			try {
				ivjJFrameContentPane = new JPanel();
				ivjJFrameContentPane.setLayout(new BorderLayout());

				getJFrameContentPane().add(getTopPanel(), BorderLayout.NORTH);

				getJFrameContentPane().add(getMiddlePanel(), BorderLayout.CENTER);

				getJFrameContentPane().add(getBottomBorderPanel(), BorderLayout.SOUTH);

			} catch (Throwable exc) {

				handleException(exc);
			}
		}
		return ivjJFrameContentPane;
	}

	/**
	 * Stacks the title rows in one column, advancing gridy only when a row is actually added, so
	 * skipped optional rows leave no gaps.
	 */
	private JPanel getTitlePanel() {
		if (titlePanel == null) {
			try {
				CPSData cpsData = study.getCPSData();
				titlePanel = new JPanel();
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();

				int gridy = 0;

				// A confidentiality marker becomes the first row only when the study's data is
				// flagged that way.
				if (cpsData.isIBMConfidential()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(4, 4, 5, 4);
					getTitlePanel().add(getConfidential(), constraints);
					gridy++;
				}

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(4, 4, 0, 4);
				getTitlePanel().add(gettxtTitle1(), constraints);
				gridy++;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(0, 4, 0, 0);

				getTitlePanel().add(getStudyID(), constraints);
				gridy++;

				// The configuration name and icon appear only in advanced mode; because one
				// GridBagConstraints is reused, the gridwidth of 1 set here carries over to the
				// later rows.
				if (lpConfigurations.advancedMode()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.gridwidth = 1;
					constraints.insets = new Insets(4, 4, 0, 4);

					txtConfigurationName = new JLabel(lpConfig.configurationName());
					txtConfigurationName.setIcon(lpConfig.configurationICON());

					getTitlePanel().add(txtConfigurationName, constraints);
					gridy++;
				}
				
				// An empty description adds no row; otherwise the text is prefixed with
				// "Description: ".
				if (!lpConfig.configurationDescription().equals("")) {
					StringBuffer str = new StringBuffer();
					str.append("Description: ");

					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.insets = new Insets(0, 4, 0, 4);

					str.append(lpConfig.configurationDescription());
					JLabel jl = new JLabel(str.toString());
					getTitlePanel().add(jl, constraints);
					gridy++;
				}

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 4);

				getTitlePanel().add(gettxtTitle3(), constraints);
				gridy++;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 4);

				getTitlePanel().add(gettxtTitle4(), constraints);
				gridy++;

				// Adds a fixed notice row when the host reports a non-standard configuration.
				if (lpHost.nonStandardConfiguration()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);

					getTitlePanel().add(new JLabel(PCRDefaults.getNonStandardZAAPZIIPConfigTXT()), constraints);
					gridy++;
				}

				if (lpHost.powerSavingsView()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);

					getTitlePanel().add(gettxtPowerSavingTitle(), constraints);
					gridy++;
				}

				// Read only when the panel is first built; initialize sets topologyChanged
				// beforehand, so setting the flag later adds no row.
				if (topologyChanged) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					
					getTitlePanel().add(getTopoChangedTitle(), constraints);
					gridy++;
				}

			} catch (Throwable exc) {

				handleException(exc);
			}
		}

		return titlePanel;
	}

	/**
	 * Wraps the summary-by-pool table in a titled black border; the scroll pane inside sets the
	 * size.
	 */
	private JPanel getDetailStatsPanel() {
		if (statsPanel == null) {
			try {
				statsPanel = new JPanel();
				statsPanel.setLayout(new BorderLayout());
				statsPanel.setBackground(backgroundColor);
				Border blackLine = BorderFactory.createLineBorder(Color.black);
				statsPanel.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(blackLine, "Partition Summary by Pool",
								TitledBorder.LEFT, TitledBorder.TOP, titleFont),
						BorderFactory.createEmptyBorder(0, 0, 0, 0)));
				getDetailStatsPanel().add(getScrollPane2(), BorderLayout.CENTER);

			} catch (Throwable exc) {
				handleException(exc);
			}
		}

		return statsPanel;
	}

	/**
	 * Toolbar on top and the title rows beneath it.
	 */
	private JPanel getTopPanel() {

		if (topPanel == null) {

			try {
				topPanel = new JPanel();
				topPanel.setLayout(new BorderLayout());
				topPanel.setBackground(backgroundColor);
				topPanel.add(getToolBarPanel(), java.awt.BorderLayout.NORTH);
				topPanel.add(getTitlePanel(), java.awt.BorderLayout.SOUTH);

			} catch (Throwable exc) {

				handleException(exc);
			}
		}

		return topPanel;
	}

	/**
	 * Holds only the partition table's scroll pane, inset by 4 pixels on each side.
	 */
	private JPanel getMiddlePanel() {

		if (middlePanel == null) {

			try {
				middlePanel = new JPanel();
				middlePanel.setLayout(new BorderLayout());
				middlePanel.setBackground(backgroundColor);
				middlePanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

				middlePanel.add(getScrollPane(), BorderLayout.CENTER);

			} catch (Throwable exc) {

				handleException(exc);
			}
		}

		return middlePanel;
	}

	/**
	 * Holds the key, view controls and summary above the status bar.
	 */
	private JPanel getBottomBorderPanel() {

		if (bottomBorderPanel == null) {

			try {
				bottomBorderPanel = new JPanel();
				bottomBorderPanel.setLayout(new BorderLayout());
				bottomBorderPanel.setBackground(backgroundColor);
				bottomBorderPanel.add(getBottomPanel(), BorderLayout.NORTH);
				bottomBorderPanel.add(getStatusBarPane(), BorderLayout.SOUTH);
			} catch (Throwable exc) {

				handleException(exc);
			}
		}

		return bottomBorderPanel;
	}

	/**
	 * Lays out, left to right, the key panel, an empty filler that takes all spare width, the view
	 * controls and the summary table, so the last two sit at the right edge.
	 */
	private JPanel getBottomPanel() {
		if (bottomPanel == null) {
			try {
				bottomPanel = new JPanel();
				bottomPanel.setLayout(new GridBagLayout());
				bottomPanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();

				int gridy = 0;

				constraints.weightx = 0.0;
				constraints.weighty = 1.0;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.NORTHWEST;
				constraints.insets = new Insets(4, 4, 4, 0);

				getBottomPanel().add(getKeyPanel(), constraints);

				constraints.gridx = 1;
				constraints.weightx = 1.0;
				constraints.fill = GridBagConstraints.BOTH;
				constraints.insets = new Insets(0, 0, 0, 0);

				// With weightx 1.0 and fill BOTH this filler absorbs the extra width; the other
				// cells have weightx 0.
				JPanel empty = new JPanel();
				empty.setBackground(backgroundColor);

				getBottomPanel().add(empty, constraints);

				constraints.weightx = 0.0;
				constraints.anchor = GridBagConstraints.NORTHEAST;
				constraints.gridx = 2;
				// gridheight 2 lets the right-hand panels grow taller than the key panel's single
				// row.
				constraints.gridheight = 2;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(4, 4, 4, 4);

				getBottomPanel().add(getPartitionViewPanel(), constraints);

				constraints.weightx = 0;
				constraints.anchor = GridBagConstraints.NORTHEAST;
				constraints.gridx = 3;
				constraints.gridheight = 2;
				constraints.gridwidth = 2;
				constraints.fill = GridBagConstraints.NONE;

				getBottomPanel().add(getDetailStatsPanel(), constraints);
				gridy++;

			} catch (Throwable exc) {
				handleException(exc);
			}
		}
		return bottomPanel;
	}

	/**
	 * Titled frame around the selection buttons and drawer checkboxes.
	 */
	private JPanel getPartitionViewPanel() {
		if (partitionViewPanel == null) {
			try {
				Border blackLine = BorderFactory.createLineBorder(Color.black);
				partitionViewPanel = new JPanel();
				partitionViewPanel.setLayout(new BorderLayout());
				partitionViewPanel.setBackground(backgroundColor);
				partitionViewPanel.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(blackLine, "Partition View Controls",
								TitledBorder.LEFT, TitledBorder.TOP, titleFont),
						BorderFactory.createEmptyBorder(0, 0, 0, 0)));
				getPartitionViewPanel().add(getSRButtonPanel(), BorderLayout.CENTER);
			} catch (Throwable exc) {
				handleException(exc);
			}
		}
		return partitionViewPanel;
	}

	/**
	 * With gridy RELATIVE each add goes below the previous component in the same column, so the
	 * two buttons stack in column 0 and the drawer boxes in column 1.
	 */
	private JPanel getSRButtonPanel() {
		if (sRButtonPanel == null) {
			try {
				sRButtonPanel = new JPanel();
				sRButtonPanel.setLayout(new GridBagLayout());
				sRButtonPanel.setBackground(Color.white);
				sRButtonPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				GridBagConstraints constraints = new GridBagConstraints();

				constraints.weightx = 0.0;
				constraints.weighty = 0.0;
				constraints.gridx = 0;
				constraints.gridy = GridBagConstraints.RELATIVE;
				constraints.insets = new Insets(4, 8, 4, 8);

				selectAllButton = new JButton("Select All");
				selectAllButton.setActionCommand("pbSelectAll");
				selectAllButton.setMnemonic('s');
				selectAllButton.addActionListener(new ButtonListener());
				getSRButtonPanel().add(selectAllButton, constraints);

				removeAllButton = new JButton("Remove All");
				removeAllButton.setActionCommand("pbRemoveAll");
				removeAllButton.setMnemonic('r');
				removeAllButton.addActionListener(new ButtonListener());
				getSRButtonPanel().add(removeAllButton, constraints);

				constraints.gridx = 1;
				cbDrawer1 = new JCheckBox("Drawer 1");
				cbDrawer1.setBackground(Color.white);
				cbDrawer1.setActionCommand("cbDrawer1");
				cbDrawer1.addActionListener(new CheckboxListener());
				// Drawer 1 is always shown; the initial selections set here are overwritten by
				// setDrawerCBs during initialize.
				cbDrawer1.setSelected(true);
				cbDrawer1.setToolTipText("Select or deselect all partitions with LCPs on drawer 1");
				getSRButtonPanel().add(cbDrawer1, constraints);

				cbDrawer2 = new JCheckBox("Drawer 2");
				cbDrawer2.setBackground(Color.white);
				cbDrawer2.setActionCommand("cbDrawer2");
				cbDrawer2.addActionListener(new CheckboxListener());
				// Drawers beyond booksInstalled are hidden and left unselected; with 2 drawers
				// installed, boxes 3 and 4 are hidden and only 1 and 2 show.
				if (lpConfig.lpHost().booksInstalled() < 2) {
					cbDrawer2.setVisible(false);
					cbDrawer2.setSelected(false);
				} else {
					cbDrawer2.setSelected(true);
					cbDrawer2.setToolTipText("Select or deselect all partitions with LCPs on drawer 2");
				}
				getSRButtonPanel().add(cbDrawer2, constraints);

				cbDrawer3 = new JCheckBox("Drawer 3");
				cbDrawer3.setBackground(Color.white);
				cbDrawer3.setActionCommand("cbDrawer3");
				cbDrawer3.addActionListener(new CheckboxListener());
				if (lpConfig.lpHost().booksInstalled() < 3) {
					cbDrawer3.setVisible(false);
					cbDrawer3.setSelected(false);
				} else {
					cbDrawer3.setSelected(true);
					cbDrawer3.setToolTipText("Select or deselect all partitions with LCPs on drawer 3");
				}
				getSRButtonPanel().add(cbDrawer3, constraints);

				cbDrawer4 = new JCheckBox("Drawer 4");
				cbDrawer4.setActionCommand("cbDrawer4");
				cbDrawer4.setBackground(Color.white);
				cbDrawer4.addActionListener(new CheckboxListener());
				if (lpConfig.lpHost().booksInstalled() < 4) {
					cbDrawer4.setVisible(false);
					cbDrawer4.setSelected(false);
				} else {
					cbDrawer4.setSelected(true);
					cbDrawer4.setToolTipText("Select or deselect all partitions with LCPs on drawer 4");
				}
				getSRButtonPanel().add(cbDrawer4, constraints);
			} catch (Throwable exc) {

				handleException(exc);
			}
		}
		return sRButtonPanel;
	}

	/**
	 * Builds the legend from getPolar, with one grid row per polarization code; the labels are
	 * wrapped in HTML with non-breaking spaces for padding.
	 */
	private JPanel getKeyPanel() {
		if (keyPanel == null) {
			try {
				keyPanel = new JPanel();
				keyPanel.setLayout(new GridLayout(1, 1));
				keyPanel.setBackground(backgroundColor);
				Border blackLine = BorderFactory.createLineBorder(Color.black);
				keyPanel.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(blackLine, "Key to "
								+ "Above Table",
								TitledBorder.LEFT, TitledBorder.TOP, titleFont),
						BorderFactory.createEmptyBorder(0, 0, 0, 0)));

				JPanel sLine = new JPanel();

				String[] polarLabels = getPolar();
				sLine.setLayout(new GridLayout(polarLabels.length, 1));
				sLine.setBackground(Color.white);
				sLine.setBorder(BorderFactory.createLineBorder(Color.black));

				for (int i = 0; i < polarLabels.length; i++) {
					// Entries equal to the empty string add no label, leaving that grid row blank.
					if (!polarLabels[i].equals("")) {
						sLine.add(new JLabel("<html>&nbsp;" + polarLabels[i] + "&nbsp;</html>"));
					}
				}

				keyPanel.add(sLine);

			} catch (Throwable exc) {
				handleException(exc);
			}
		}

		return keyPanel;
	}
	
	/**
	 * Returns two HTML legend strings: element 0 names the engine letters and element 1 the
	 * polarization codes, each entry followed by spaces. Codes not listed are skipped, and the
	 * order follows the Topology's sets. With engines G and Z, element 0 is "<b>G</b> : GCP
	 * <b>Z</b> : zIIP    ". Only element 1 goes to the CSV export.
	 */
	public String[] getKeys() {
		String[] rtn = {"",""};
		
		Topology top = topoDataModel.getTopology();

		for (String k: top.getEngines()) {
			if (k.equals("G")) {
				rtn[0] += "<b>G</b> : GCP    ";
			} else if (k.equals("Z")) {
				rtn[0] += "<b>Z</b> : zIIP    ";
			} else if (k.equals("A")) {
				rtn[0] += "<b>A</b> : zAAP    ";
			} else if (k.equals("L")) {
				rtn[0] += "<b>L</b> : IFL    ";
			} else if (k.equals("C")) {
				rtn[0] += "<b>C</b> : ICF    ";
			}
		}
		
		for (String k: top.getPolar()) {
			if (k.equals("H")) {
				rtn[1] += " <b>H</b> : Vertical High    ";
			} else if (k.equals("M")) {
				rtn[1] += " <b>M</b> : Vertical Medium    ";
			} else if (k.equals("L")) {
				rtn[1] += " <b>L</b> : Vertical Low    ";
			} else if (k.equals("-")) {
				rtn[1] += " <b>-</b> : Not Polarized    ";
			}
		}
		
		return rtn;
	}

	/**
	 * Returns one bold-code label per polarization code in the Topology's set, in the set's
	 * iteration order; getKeyPanel sizes its grid from the array length.
	 */
	public String[] getPolar() {

		Topology top = topoDataModel.getTopology();
		String[] rtn = new String[top.getPolar().size()];
		
		int i = 0;
		for (String k: top.getPolar()) {
			if (k.equals("H")) {
				rtn[i] = "<b>H</b> : Vertical High";
			} else if (k.equals("M")) {
				rtn[i] = "<b>M</b> : Vertical Medium";
			} else if (k.equals("L")) {
				rtn[i] = "<b>L</b> : Vertical Low";
			} else if (k.equals("-")) {
				rtn[i] = "<b>-</b> : Not Polarized";
			}
			i++;
		}
		return rtn;
	}

	/**
	 * Sizes the viewport to the table but caps it at 95% of screen width and 48% of screen height.
	 * For an 800x300 table with a 450-pixel default viewport on a 1920x1080 screen the result is
	 * 824 by 450; a 2000-wide table would be capped at 1824.
	 */
	private JScrollPane getScrollPane() {

		if (scrollPane1 == null) {

			try {
				scrollPane1 = new JScrollPane();
				scrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				getScrollPane().setViewportView(getPartitionTable());
				// Also stores screenSize, which moveWindowLeft reads later.
				screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension viewPortSize = getPartitionTable().getPreferredScrollableViewportSize();
				Dimension partitionTableSize = getPartitionTable().getPreferredSize();
				scrollPane1.setPreferredSize(new Dimension(
						(int) Math.min(partitionTableSize.width + 24, screenSize.width * 0.95),
						(int) Math.min(Math.max(partitionTableSize.height, viewPortSize.height), screenSize.height * 0.48)));
			} catch (Throwable exc) {

				handleException(exc);
			}
		}

		return scrollPane1;
	}

	/**
	 * Matches the summary table's preferred width but fixes a preferred height of 224 and a
	 * minimum of 172 pixels, so longer partition lists scroll.
	 */
	private JScrollPane getScrollPane2() {
		if (scrollPane2 == null) {
			try {
				scrollPane2 = new JScrollPane();
				scrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

				Dimension preferredSize = getCapacityPoolTable().getPreferredSize();
				scrollPane2.setPreferredSize(new Dimension(preferredSize.width, 224));
				scrollPane2.setMinimumSize(new Dimension(preferredSize.width, 172));


				getScrollPane2().setViewportView(getCapacityPoolTable());
			} catch (Throwable exc) {
				handleException(exc);
			}
		}

		return scrollPane2;
	}

	/**
	 * White status strip holding the single message label.
	 */
	private JPanel getStatusBarPane() {

		if (statusBarPane == null) {

			try {
				statusBarPane = new JPanel();
				statusBarPane.setLayout(new BorderLayout());
				statusBarPane.setBackground(java.awt.Color.white);
				getStatusBarPane().add(getStatusMsg1(), BorderLayout.CENTER);

			} catch (Throwable exc) {

				handleException(exc);
			}
		}
		return statusBarPane;
	}

	private JLabel getStatusMsg1() {

		if (statusMsg1 == null) {

			try {
				statusMsg1 = new JLabel();
				statusMsg1.setBorder(BorderFactory.createLoweredBevelBorder());
				statusMsg1.setBackground(Color.white);
				statusMsg1.setText("<html> ");

			} catch (Throwable exc) {

				handleException(exc);
			}
		}
		return statusMsg1;
	}

	private void displayErrors() {

		StringBuffer str = new StringBuffer();

		if (str.length() > 0) {
			statusMsg1.setText(str.toString());
		}

	}

	/**
	 * The toolbar takes 90% of the spare width; the version label, added only when the study shows
	 * the version, is right-aligned in the remaining 10% with an 8-pixel right inset.
	 */
	private JPanel getToolBarPanel() {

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

			} catch (Throwable exc) {

				handleException(exc);
			}
		}

		return toolBarPanel;
	}
	

	/**
	 * Non-floating toolbar with Return, HTML, CSV and Help in that order.
	 */
	private JToolBar getToolBar() {

		if (toolBar == null) {

			try {
				toolBar = new JToolBar();
				toolBar.setFloatable(false);
				toolBar.add(getReturnButton());
				toolBar.add(getHTMLButton());
				toolBar.add(getCSVButton());
				toolBar.add(getHelpButton());

				toolBar.setBackground(backgroundColor);

			} catch (Throwable exc) {

				handleException(exc);
			}
		}

		return toolBar;
	}

	/**
	 * setDetailedView assigns partitionTable and topoDataModel as side effects; columns are then
	 * auto-sized with the value 10, and auto-resize is turned off so those widths stay and the
	 * table scrolls sideways.
	 */
	private JTable getPartitionTable() {
		if (partitionTable == null) {
			try {
				setDetailedView();
				JTableColumnAutoSizer.autoSizeColumns(partitionTable, 10);
				partitionTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			} catch (Throwable exc) {

				handleException(exc);
			}
		}

		return partitionTable;
	}

	/**
	 * setCapacitySummaryPoolView assigns capacityPool, reading topoDataModel, so the partition
	 * table must already exist.
	 */
	private JTable getCapacityPoolTable() {
		if (capacityPool == null) {
			try {
				setCapacitySummaryPoolView();

				JTableColumnAutoSizer.autoSizeColumns(capacityPool, 10);

			} catch (Throwable exc) {

				handleException(exc);
			}
		}

		return capacityPool;
	}

	private JLabel gettxtTitle1() {
		if (txtTitle1 == null) {
			try {
				txtTitle1 = new JLabel();
				txtTitle1.setText("<html><font size=+1><b>Topology Report</b></font></html>");
				txtTitle1.setBackground(backgroundColor);

			} catch (Throwable exc) {

				handleException(exc);
			}
		}

		return txtTitle1;
	}

	/**
	 * Return the partition count title label.
	 *
	 * @return JLabel
	 */
	private JLabel gettxtTitle4() {
		if (txtTitle4 == null) {
			try {
				StringBuffer str = new StringBuffer();

				txtTitle4 = new JLabel();
				txtTitle4.setBackground(backgroundColor);

				// Display partition count data
				str.append("<html><font size=+0 color=blue><b>");
				str.append(lpConfig.getAllDefinedPartitions());
				str.append(" Active ");
				str.append(lpConfig.getAllDefinedPartitions() > 1 ? "Partitions:  " : "Partition:  ");
				if (lpHost.generalPurposeCPs() > 0) {
					str.append("  GP=" + lpConfig.getActiveTraditionalPartitions());
				}

				if (lpHost.zaapCPs() > 0) {
					str.append("  zAAP=" + lpConfig.getActiveZAAPPartitions());
				}

				if (lpHost.ziipCPs() > 0) {
					str.append("  zIIP=" + lpConfig.getActiveZIIPPartitions());
				}

				if (lpHost.iflCPs() > 0) {
					str.append("  IFL=" + lpConfig.getActiveIFLPartitions());
				}

				if (lpHost.icfCPs() > 0) {
					str.append("  ICF=" + lpConfig.getActiveICFPartitions());
				}
				str.append("</b></font></html>");

				txtTitle4.setText(str.toString());

			} catch (Throwable exc) {

				handleException(exc);
			}
		}

		return txtTitle4;
	}

	/**
	 * Return the host processor title label.
	 *
	 * @return JLabel
	 */
	private JLabel gettxtTitle3() {

		if (txtTitle3 == null) {
			StringBuffer str = new StringBuffer();
			try {
				txtTitle3 = new JLabel();

				str.append("<html><font size=+0 color=blue><b>");
				String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
				// Adds the brand as a prefix when the host carries that brand but the shortened
				// family name does not already start with it.
				if (lpHost.brandName().equals("LinuxONE") && !name.startsWith("LinuxONE")) {
					str.append("LinuxONE ");
				}
				str.append(name);
				str.append("  Host = ");
				str.append(lpHost.hostProcessorModel());
				str.append(" with ");
				str.append(lpHost.cpsDefined());
				str.append(lpHost.cpsDefined() > 1 ? " CPs: " : " CP: ");

				// Display processor counts
				if (lpHost.generalPurposeCPs() > 0) {
					str.append("   GP=");
					str.append(lpHost.generalPurposeCPs());
				}

				if (lpHost.zaapCPs() > 0) {
					str.append("   zAAP=");
					str.append(lpHost.zaapCPs());
				}

				if (lpHost.ziipCPs() > 0) {
					str.append("   zIIP=");
					str.append(lpHost.ziipCPs());
				}

				if (lpHost.iflCPs() > 0) {
					str.append("   IFL=");
					str.append(lpHost.iflCPs());
				}

				if (lpHost.icfCPs() > 0) {
					str.append("   ICF=");
					str.append(lpHost.icfCPs());
				}

				str.append("</b></font></html>");

				txtTitle3.setText(str.toString());

			} catch (Throwable exc) {

				handleException(exc);
			}
		}

		return txtTitle3;
	}

	private JLabel gettxtPowerSavingTitle() {
		if (txtPowerSavingTitle == null) {
			try {
				txtPowerSavingTitle = new JLabel();
				// Text is filled only in power-savings view; getTitlePanel also adds this label
				// only in that view.
				txtPowerSavingTitle.setText(lpHost.powerSavingsView() ? Messages.powerSavings(5) : "");

			} catch (Throwable exc) {

				handleException(exc);
			}
		}

		return txtPowerSavingTitle;
	}

	private JLabel getTopoChangedTitle() {
		if (topoChangedTitle == null) {
			try {
				topoChangedTitle = new JLabel();
				// Uses the first entry of the topology-changed message array as the label text.
				topoChangedTitle.setText(Messages.TopologyChanged[0]);

			} catch (Throwable exc) {
				
				handleException(exc);
			}
		}
		
		return topoChangedTitle;
	}

	private JLabel getStudyID() {

		if (txtStudyID == null) {

			try {
				StringBuffer str = new StringBuffer();

				String studyID = study.studyID();
				txtStudyID = new JLabel();
				str.append("Study ID: ");
				// A null study ID shows as "Not specified".
				str.append(studyID != null ? studyID : "Not specified");
				txtStudyID.setForeground(PCRDefaults.brown);
				txtStudyID.setText(str.toString());

			} catch (Throwable exc) {

				handleException(exc);
			}
		}
		return txtStudyID;
	}

	/**
	 * Binds both the help key on the root pane and the help button to the same Topology_Report
	 * topic.
	 */
	protected void enableHelpComponents() {
		broker.enableHelpKey(getRootPane(), "Topology_Report", helpSet);
		broker.enableHelpOnButton(getHelpButton(), "Topology_Report", helpSet);

	}
	
	/**
	 * Builds the detailed table and its nested column headers from the Topology. Columns 0 to 2
	 * describe the partition. Each later column is one unsuppressed position in the flat topology
	 * grid, which is why cols is the unsuppressed count plus 3. Headers are built bottom-up: first
	 * one header per block at the level above the leaf, then each higher level groups the headers
	 * of the level below.
	 */
	private void setDetailedView() {


		topoDataModel = new TopologyTableModel(lpConfig, tcr, li,
				lpConfigurations, lparsToKeep, pcs, this);

		partitionTable = new JTable(topoDataModel);
		topoDataModel.setJTable(partitionTable);
		Topology topo = topoDataModel.getTopology();
		partitionTable.setIntercellSpacing(new Dimension(0, 0));
		int cols = topo.getCountUnsuppressedColumns() + 3;

		char[] horizontal = new char[cols];
		Arrays.fill(horizontal, 'C');
		char[] vertical = new char[cols];
		Arrays.fill(vertical, 'B');
		Color[] colors = new Color[cols];
		Arrays.fill(colors, PCRDefaults.lightBlueBackground);
		// Every header cell gets 'C' horizontal and 'B' vertical attribute codes and the light
		// blue background, one entry per table column.
		tca = new TableColumnHeaderAttributes(colors, horizontal, vertical);

		TableColumnModel tcm = partitionTable.getColumnModel();
		TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
		partitionTable.setTableHeader(th);
		// The Partition header spans the three partition columns.
		HeaderDetail bPartition = new HeaderDetail("<html><b>Partition</b></html>", PCRDefaults.darkerBlueBackground);
		bPartition.add(tcm.getColumn(0));
		bPartition.add(tcm.getColumn(1));
		bPartition.add(tcm.getColumn(2));

		// The CSV row starts with three empty cells under the partition columns.
		String csvHeaderWork = ",,,";

		// start at the level just above the lowest one
		int i = topo.getLevels() - 2;
		// col2span is the number of flat grid positions under one header at level i, the product
		// of (max+1) over all lower levels. noOfType is the number of headers at level i, the
		// product over it and all higher levels. With 3 levels and maxes {1,2,3}, i is 1, col2span
		// is 4 and noOfType is 6.
		int col2span = 1;
		for (int j = i + 1; j < topo.getLevels(); j++) {
			col2span *= topo.getMaxes()[j] + 1;
		}

		int noOfType = 1;
		for (int j = 0; j <= i; j++) {
			noOfType *= topo.getMaxes()[j] + 1;
		}

		int colNo = 0;
		int typeCount = 0;
		List<HeaderDetail> hdList = new ArrayList<HeaderDetail>();
		List<Integer> hdColSpan = new ArrayList<Integer>();
		int col = 3;

		// Walks the flat grid in blocks of col2span positions. A block whose positions are all
		// suppressed gets no header, and col advances only by the visible positions a header
		// claims.
		for (int k = 0; k < noOfType; k++) {
			int thisCol2Span = 0;
			for (int l = colNo; l < col2span + colNo; l++) {
				if (!topo.getColumnSuppresses()[l]) {
					thisCol2Span++;
				}
			}
			colNo += col2span;

			if (thisCol2Span > 0) {
				HeaderDetail hd = new HeaderDetail(
						"<html><b>" + Topology.TEXTLEVELS[i] + " " + (typeCount % (topo.getMaxes()[i] + 1)),
						PCRDefaults.darkerBlueBackground);
				
				// Writes the label followed by one comma per visible column, so a block with 3
				// visible columns fills exactly 3 CSV cells.
				csvHeaderWork += Topology.TEXTLEVELS[i] + (typeCount % (topo.getMaxes()[i] + 1)) + ",";

				for (int m = 0; m < thisCol2Span; m++) {
					hd.add(tcm.getColumn(col++));
					
					// add separators for columns after the first
					csvHeaderWork += (m == 0 ? "" : ",");
				}
				hdList.add(hd);
				// hdColSpan keeps each header's visible column count, which the next level up uses
				// to decide how many of these headers it absorbs.
				hdColSpan.add(thisCol2Span);
			}
			typeCount++;
		}
		
		
		csvHeaders.add(csvHeaderWork);
		
		csvHeaderWork = "";
		// Each pass moves up one level and recomputes the spans; continuing the example, i of 0
		// gives col2span 12 and noOfType 2.
		while (--i >= 0) {
			// Only the top level's row puts "Partition" in the first cell; the rows for other
			// levels start with three empty cells.
			csvHeaderWork = (i == 0 ? "Partition,,," : ",,,");
			col2span = 1;
			for (int j = i + 1; j < topo.getLevels(); j++) {
				col2span *= topo.getMaxes()[j] + 1;
			}

			noOfType = 1;
			for (int j = 0; j <= i; j++) {
				noOfType *= topo.getMaxes()[j] + 1;
			}

			colNo = 0;
			typeCount = 0;

			List<HeaderDetail> lastList = hdList;
			hdList = new ArrayList<HeaderDetail>();
			List<Integer> lastCol2Span = hdColSpan;
			hdColSpan = new ArrayList<Integer>();

			int listIndex = 0;
			col = 3;
			for (int k = 0; k < noOfType; k++) {
				int thisCol2Span = 0;
				for (int l = colNo; l < col2span + colNo; l++) {
					if (!topo.getColumnSuppresses()[l]) {
						thisCol2Span++;
					}
				}
				colNo += col2span;

				if (thisCol2Span > 0) {
					HeaderDetail hd = new HeaderDetail(
							"<html><b>" + Topology.TEXTLEVELS[i] + " " + (typeCount % (topo.getMaxes()[i] + 1)),
							PCRDefaults.darkerBlueBackground);
					csvHeaderWork += Topology.TEXTLEVELS[i] + (typeCount % (topo.getMaxes()[i] + 1));
					int count = 0;
					// Takes lower-level headers in order until their visible spans add up to this
					// header's own visible span; a block with 7 visible columns could take
					// children spanning 4 and 3.
					while (count < thisCol2Span) {
						hd.add(lastList.get(listIndex));
						// Emits as many commas as the child header's countOfSubHeaders, keeping
						// this CSV row aligned with the columns below it.
						char[] charArray = new char[lastList.get(listIndex).countOfSubHeaders()];
						Arrays.fill(charArray, ',');
						
						csvHeaderWork += new String(charArray);
						count += lastCol2Span.get(listIndex++);
					}
					hdList.add(hd);
					hdColSpan.add(thisCol2Span);
				}
				typeCount++;
			}
			// Inserting at index 0 keeps the finished list ordered from the highest level down.
			csvHeaders.add(0, csvHeaderWork);
			// Once a higher level has been processed this is empty. With only two levels the loop
			// never runs, and the column-name line below then also starts empty.
			csvHeaderWork = "";
		}
		

		// hdList now holds the highest level built, and lower headers are reached through those
		// parents, so only these are added to the table header.
		TableColumnHeader header = (TableColumnHeader) partitionTable.getTableHeader();
		header.addColumnHeader(bPartition);

		for (HeaderDetail hd: hdList) {
			header.addColumnHeader(hd);
		}

		// All columns get the same light blue, black-text renderer; the CSV column-name row takes
		// each header value with its leading HTML tags removed.
		for (i = 0; i < cols; i++) {
			TableColumn tc = tcm.getColumn(i);
			tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
			
			
			csvHeaderWork += removeHTML(tc.getHeaderValue()) + ",";
		}
		csvHeaders.add(csvHeaderWork);

		partitionTable.setRowSelectionAllowed(true);
		partitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Hovering over an editable cell starts editing it at once, so its editor appears without
		// a click; nothing happens while another cell is being edited.
		partitionTable.addMouseMotionListener(new MouseMotionAdapter() {

			public void mouseMoved(MouseEvent me) {

				int row = partitionTable.rowAtPoint(me.getPoint());
				int col = partitionTable.columnAtPoint(me.getPoint());

				if (!partitionTable.isEditing() && partitionTable.isCellEditable(row, col)) {
					partitionTable.editCellAt(row, col);
				}

			}
		});	
	}
	
	/**
	 * Strips only the tags at the start of the text, stopping at the first non-'<' character or at
	 * a '<' with no closing '>'. "<html><b>Partition</b></html>" becomes "Partition</b></html>".
	 */
	private String removeHTML(Object object) {
		String s = object.toString();
		int pos;
		while (true) {
			if (s.length() <= 0 || s.charAt(0) != '<') {
				return s;
			}
			pos = s.indexOf('>');
			if (pos == -1){
				return s;
			}
			
			s = s.substring(pos + 1);
		}
	}

	/**
	 * Builds the per-pool summary table. It has a View column, partition number and name, then a
	 * Topology column and a Weight Percent column for each pool present. It also builds the
	 * matching two CSV header rows and the grouped column headers.
	 */
	private void setCapacitySummaryPoolView() {
		
		String csvSumHeader1 = "\"Partition\",,";
		String csvSumHeader2 = "\"No.\",\"Name\",";
		Topology top = topoDataModel.getTopology();
		Set<String> pools = top.getEngines();

		// poolOrder fixes the pool column order. poolTypes records, for each pool included, the
		// digit that is later compared with LPARDetail.getPartitionType().
		String poolOrder = "GZALC";
		String poolO = "";
		String poolTypes = "";

		List<String> columnHeaders = new ArrayList<String>(12);

		this.summaryUpperHeaders = new ArrayList<String>(10);

		columnHeaders.add("View");
		columnHeaders.add("No.");
		columnHeaders.add("Name");

		List<Color> colColors = new ArrayList<Color>();
		for (int i = 0; i < poolOrder.length(); i++) {
			String tPool = poolOrder.substring(i, i + 1);
			// A pool missing from the Topology's engines gets no columns at all, so column
			// positions depend only on the pools present.
			if (pools.contains(tPool)) {
				poolO += tPool;
				if (tPool.equals("G")) {
					summaryUpperHeaders.add("GCP Pool");
					colColors.add(PCRDefaults.traditionalPartitionBackground);
					poolTypes += "0";
					csvSumHeader1 += "\"GCP Pool\",,";
				} else if (tPool.equals("Z")) {
					summaryUpperHeaders.add("zIIP Pool");
					colColors.add(PCRDefaults.ziipPartitionBackground);
					poolTypes += "4";
					csvSumHeader1 += "\"zIIP Pool\",,";
				} else if (tPool.equals("A")) {
					summaryUpperHeaders.add("zAAP Pool");
					colColors.add(PCRDefaults.zaapPartitionBackground);
					poolTypes += "3";
					csvSumHeader1 += "\"zAAP Pool\",,";
				} else if (tPool.equals("L")) {
					summaryUpperHeaders.add("IFL Pool");
					colColors.add(PCRDefaults.iflPartitionBackground);
					poolTypes += "1";
					csvSumHeader1 += "\"IFL Pool\",,";
				} else if (tPool.equals("C")) {
					summaryUpperHeaders.add("ICF Pool");
					colColors.add(PCRDefaults.icfPartitionBackground);
					poolTypes += "2";
					csvSumHeader1 += "\"ICF Pool\",,";
				}
				columnHeaders.add("Topology");
				columnHeaders.add("<html>Weight<br>Percent");
				csvSumHeader2 += "\"Topology\",\"Wgt Pct\","; 
			}
		}
		StringBuffer sb = new StringBuffer(25);

		Vector<Vector<String>> tableData = new Vector<Vector<String>>(top.getLpars().length);
		for (int i = 0; i < top.getLpars().length; i++) {
			Vector<String> tableRow = null;
			// Rows are keyed by the first space-separated token of the topology row name, so
			// several topology rows for the same partition name merge into one table row.
			String lpar = top.getLpars()[i].split(" ")[0];
			for (Vector<String> tr : tableData) {
				if (tr.get(2).equals(lpar)) {
					tableRow = tr;
					break;
				}
			}
			if (tableRow == null) {
				tableRow = new Vector<String>();
				tableRow.add("True");
				String no = " ";
				LPARDetail ld;
				// The number column stays " " when no partition with that name exists or its
				// number is not positive.
				for (Iterator<LPARDetail> lpe = lpConfig.getPartitions().iterator(); lpe.hasNext();) {
					ld = lpe.next();
					if (!ld.getPartitionName().equals(lpar)) {
						continue;
					}
					if (ld.getPartitionNumber() > 0) {
						no = Integer.toString(ld.getPartitionNumber());
					}
					break;
				}
				tableRow.add(no);
				tableRow.add(lpar);

				// Pads the row with empty cells so the pool columns set below exist.
				for (int k = 0; k < columnHeaders.size(); k++) {
					tableRow.add("");
				}
				tableData.add(tableRow);
			}
			sb.setLength(0);

			// Collects the non-null cells of this topology row, separated by spaces, as input for
			// the per-pool filtering.
			for (int k = 0; k < top.getTotalUnsuppressedColumns(); k++) {
				if (top.getUnsuppressedTable()[i][k] != null) {
					addIn(sb, top.getUnsuppressedTable()[i][k]);
				}
			}

			// Pool j uses column 2j+3 for topology and 2j+4 for weight; with pools G and Z, G is
			// in 3 and 4 and Z is in 5 and 6. The topology text is appended, so merged rows
			// accumulate.
			for (int j = 0; j < poolO.length(); j++) {
				String poolResult = Topology.onlyPool(poolO.substring(j, j + 1), sb.toString());
				tableRow.set(2 * j + 3, tableRow.get(2 * j + 3)
						+ Topology.sortAndFormatTotalsbyType(poolResult, true));
				for (Iterator<LPARDetail> lpe = lpConfig.getPartitions().iterator(); lpe.hasNext();) {
					LPARDetail partition = lpe.next();
					// The weight comes only from the partition whose name matches and whose type
					// code equals this pool's digit in poolTypes.
					if (lpar.equals(partition.getPartitionName()) && Integer
							.parseInt(poolTypes.substring(j, j + 1)) == partition.getPartitionType()) {
						if (partition.getShareWeight() < 0) {
							tableRow.set(2 * j + 4, "n/a ");
						} else {

							// Share weight divided by the pool's total weight, passed to CPercent
							// with 2 digits; a weight of 30 in a pool totalling 120 gives 0.25. A
							// negative weight shows "n/a ", and a pool total of zero makes the
							// float division give Infinity or NaN rather than throw.
							tableRow.set(2 * j + 4, CPercent.toString((float) partition.getShareWeight()
									/ individualPoolPartitionWeight(partition), 2)
									+ " ");
						}

						break;
					}
				}

			}

		}
		
		this.csvSumHeaders = new ArrayList<String>();
		this.csvSumHeaders.add(csvSumHeader1);
		this.csvSumHeaders.add(csvSumHeader2);

		lpLparSummaryTM = new TopologyPoolTableModel(columnHeaders.toArray(new String[] {}), tableData, pcs, this, topoDataModel, li);
		capacityPool = new JTable(lpLparSummaryTM);

		TableColumnModel tcm = capacityPool.getColumnModel();
		// Number and name columns use light gray, and each pool's pair of columns uses that pool's
		// colour collected above.
		tcm.getColumn(1).setCellRenderer(new ColumnColorRenderer(PCRDefaults.lightGray, 'C'));
		tcm.getColumn(2).setCellRenderer(new ColumnColorRenderer(PCRDefaults.lightGray, 'L'));
		for (int i = 0; i < colColors.size(); i++) {
			tcm.getColumn(2 * i + 3).setCellRenderer(new ColumnColorRenderer(colColors.get(i), 'C'));
			tcm.getColumn(2 * i + 4).setCellRenderer(new ColumnColorRenderer(colColors.get(i), 'R'));
		}

		capacityPool.setIntercellSpacing(new Dimension(0, 0));

		char[] horizontal = new char[columnHeaders.size()];
		char[] vertical = new char[columnHeaders.size()];
		Color[] colors = new Color[columnHeaders.size()];
		Arrays.fill(horizontal, 'C');
		Arrays.fill(vertical, 'B');
		Arrays.fill(colors, PCRDefaults.lightBlueBackground);
		tca = new TableColumnHeaderAttributes(colors, horizontal, vertical);

		TableColumnHeader th = new TableColumnHeader(capacityPool.getColumnModel(), tca, true);
		capacityPool.setTableHeader(th);
		// Column 0, the View column, sits outside any upper header; columns 1 and 2 go under
		// Partition, and each pool name sits above its two columns.
		HeaderDetail aPartition = new HeaderDetail("<html><b>Partition</b></html>", PCRDefaults.darkerBlueBackground);
		aPartition.add(tcm.getColumn(1));
		aPartition.add(tcm.getColumn(2));
		th.addColumnHeader(aPartition);

		int startCol = 3;
		for (Iterator<String> i = summaryUpperHeaders.iterator(); i.hasNext();) {
			String hd = i.next();
			HeaderDetail hdDtl = new HeaderDetail("<html><b>" + hd + "</b></html>", PCRDefaults.darkerBlueBackground);
			hdDtl.add(tcm.getColumn(startCol++));
			hdDtl.add(tcm.getColumn(startCol++));
			th.addColumnHeader(hdDtl);
		}

	}

	/**
	 * Null until the summary table has been built.
	 */
	public List<String> getSummaryUpperHeaders() {
		return summaryUpperHeaders;
	}

 

	/**
	 * Appends with a trailing space, giving the space-separated list that Topology.onlyPool
	 * filters.
	 */
	private void addIn(StringBuffer s, String t) {

		s.append(t);
		s.append(" ");

	}

	/**
	 * Returns the total weight of the pool matching the partition's type; a type not in the switch
	 * gives 0.
	 */
	private int individualPoolPartitionWeight(LPARDetail lpDetail) {

		int totalWeight = 0;

		switch (lpDetail.getPartitionType()) {

		case PCRDefaults.GENERAL_PURPOSE:
			totalWeight = lpConfig.getTradWeights();
			break;
		case PCRDefaults.IFL:
			totalWeight = lpConfig.getIFLWeights();
			break;
		case PCRDefaults.ICF:
			totalWeight = lpConfig.getICFWeights();
			break;
		case PCRDefaults.ZAAP:
			totalWeight = lpConfig.getZAAPWeights();
			break;
		case PCRDefaults.ZIIP:
			totalWeight = lpConfig.getZIIPWeights();
			break;
		}
		return totalWeight;
	}

	/**
	 * A close event names the configuration after its last colon: "LPARConfigurations:close:Base"
	 * closes this window only if the configuration here is named Base. On a match, listeners are
	 * removed before disposing so no further events reach a disposed window.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		String state = pce.getPropertyName();
		if (state.equals("Processors:newSIBase")) {
			updateProcessorCapacity();
		} else if (state.startsWith("LPARConfigurations:close:")) {
			String configurationName = lpConfig.configurationName();
			int index = state.lastIndexOf(":");
			String myConfigName = state.substring(index + 1, state.length());
			if (configurationName.equals(myConfigName)) {

				removeAllObservers();
				removeAllWindowListeners();
				dispose();
			}
		}
	}

	/**
	 * Unregisters from all four sources added in the constructor.
	 */
	private void removeAllObservers() {
		study.deletePropertyChangeListener(this);
		processors.deletePropertyChangeListener(this);
		lpConfig.deletePropertyChangeListener(this);
		lpConfigurations.deletePropertyChangeListener(this);

	}

	/**
	 * remove all WindowListeners from this window
	 */
	private void removeAllWindowListeners() {
		WindowListener[] wl = getWindowListeners();

		for (int i = 0; i < wl.length; i++) {
			removeWindowListener(wl[i]);
		}

	}

	/**
	 * setup window title bar using study data
	 *
	 */
	private void setTitleBar() {

		StudyFiles sf = StudyFiles.getSingleton(null);
		StringBuffer str = new StringBuffer();

		try {

			if (lpConfigurations.advancedMode()) {
				str.append("Topology");
			} else if (sf.getStudyFileName().equals("")) {
				str.append("Topology");
				str.append(" [untitled]");
			} else {
				str.append("Topology [");
				str.append(sf.getStudyFileName());
				str.append("]");
			}
			setTitle(str.toString());
		} catch (Exception ex) {
			str.append("Topology");
			str.append(" [untitled]");
			setTitle(str.toString());
		}

	}

	/**
	 * centers the window
	 */
	private void centerWindow() {
		setLocation(centerPointOfFrameOnScreen(gc, this.getBounds()));
		trackLocation();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {

				returnButton.doClick();
			}

		});

		// add the CLOSE command to the ESC key
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				"cancel-dialog");
		AbstractAction cancelAction = new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				returnButton.doClick();
			}
		};
		getRootPane().getActionMap().put("cancel-dialog", cancelAction);


	}

	/**
	 * Stops an active spinner edit so its value reaches the model before a button acts on it; any
	 * other kind of editor is left editing.
	 */
	private void commitSpinnerEdit() {

		if (partitionTable.isEditing()) {

			if (partitionTable.getCellEditor() instanceof SpinnerCellEditor) {
				SpinnerCellEditor sce = (SpinnerCellEditor) partitionTable.getCellEditor();
				sce.stopCellEditing();
			}
		}

	}
	/**
	 * Uses a 10-pixel offset when the screen is wider than 1024 pixels and none otherwise;
	 * screenSize must already be set by getScrollPane.
	 */
	protected void moveWindowLeft() {

		Dimension frameSize = fitToScreenDimensions();

		if (screenSize.width > 1024) {
			setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 10));
		} else {
			setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 0));
		}

	}

	/**
	 * Every button action first commits a spinner edit, so exports and Return see the value just
	 * typed.
	 */
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			commitSpinnerEdit();

			// The pending-changes dialog appears only when the configuration has uncommitted
			// changes; closing that dialog without choosing leaves the flag set, and the window is
			// still disposed.
			if (e.getActionCommand().equals("Return")) {
				if (lpConfig.uncommittedChanges()) {
					displayError();
				}
				removeAllObservers();
				dispose();
			} else if (e.getActionCommand().equals("SaveHTML")) {
				new HTMLTopologyReport(study, lpConfig, topoDataModel, TopologyWindow.this);
			} else if (e.getActionCommand().equals("pbSelectAll")) {
				// Selects every row in the summary model, then ticks drawer 1 and whichever other
				// drawer boxes are visible; hidden boxes stay unselected.
				lpLparSummaryTM.setSelect(true);
				cbDrawer1.setSelected(true);
				if (cbDrawer2.isVisible()) {
					cbDrawer2.setSelected(true);
				}
				if (cbDrawer3.isVisible()) {
					cbDrawer3.setSelected(true);
				}
				if (cbDrawer4.isVisible()) {
					cbDrawer4.setSelected(true);
				}

			} else if (e.getActionCommand().equals("pbRemoveAll")) {
				lpLparSummaryTM.setSelect(false);
				cbDrawer1.setSelected(false);
				if (cbDrawer2.isVisible()) {
					cbDrawer2.setSelected(false);
				}
				if (cbDrawer3.isVisible()) {
					cbDrawer3.setSelected(false);
				}
				if (cbDrawer4.isVisible()) {
					cbDrawer4.setSelected(false);
				}
			} else if (e.getActionCommand().equals("SaveCSV")) {
				// Passes the detailed and summary CSV header rows and the polarization legend,
				// element 1 of getKeys, to the CSV writer.
				new LPARTopologyCSV(study, lpConfig, topoDataModel, csvHeaders, lpLparSummaryTM, csvSumHeaders, getKeys()[1], TopologyWindow.this);
			
			}
		}
	}

	/**
	 * Applies one drawer's box to the summary model, then re-reads all four boxes from the model
	 * so they match the resulting selection.
	 */
	class CheckboxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("cbDrawer1")) {
				lpLparSummaryTM.setSelect(cbDrawer1.isSelected(), 1);
			} else if (e.getActionCommand().equals("cbDrawer2")) {
				lpLparSummaryTM.setSelect(cbDrawer2.isSelected(), 2);
			} else if (e.getActionCommand().equals("cbDrawer3")) {
				lpLparSummaryTM.setSelect(cbDrawer3.isSelected(), 3);
			} else if (e.getActionCommand().equals("cbDrawer4")) {
				lpLparSummaryTM.setSelect(cbDrawer4.isSelected(), 4);
			} else {
				System.out.println("SNO - unknown drawer");
			}
			setDrawerCBs(true);

		}
	}

	/**
	 * Shared callback for the table models: ID 0 shows the command text as a warning dialog, and
	 * ID 800 with "updateDrawerCBs" re-reads the drawer boxes without the refresh flag. Other IDs
	 * are ignored.
	 */
	class TopologyWindowListener implements ActionListener {

		public void actionPerformed(ActionEvent event) {

			switch (event.getID()) {

			case 0: {
				String message = event.getActionCommand();

				JOptionPane.showMessageDialog(TopologyWindow.this, message, "Topology", JOptionPane.WARNING_MESSAGE);
				break;
			}

			case 800: {

				String message = event.getActionCommand();

				if (message.equals("updateDrawerCBs")) {
					setDrawerCBs(false);
				}
				break;
			}
			}
		}

	}
	/**
	 * Order matters: topologyChanged is set before the title panel is built, pack comes before
	 * centering, and setDrawerCBs needs the summary model and checkboxes that the content pane
	 * creates.
	 */
	private void initialize() {
		try {
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			
			// Stops at the first partition that reports a topology change; one is enough to add
			// the title row.
			for (LPARDetail ld:lpConfig.getPartitions()) {
				if (ld.getLparTopologyChange()){
					this.topologyChanged = true;
					break;
				}
			}

			// Initialize this window
			setTitleBar();

			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);

			setContentPane(getJFrameContentPane());

			displayErrors();

			pack();
			
			centerWindow();

			setDrawerCBs(true);

			setVisible(true);
			toFront();

		} catch (Throwable exc) {
			handleException(exc);
		}
	}

	/**
	 * Offers two choices. Commit takes a new snapshot of the current offload percentages; Undo
	 * restores the snapshot. Either clears the uncommitted flag, while closing the dialog (result
	 * -1) changes nothing.
	 */
	private void displayError() {

		StringBuffer str = new StringBuffer();

		Object[] options = { "Commit Changes", "Undo Pending Changes" };

		str.append("<html>");
		str.append("<b><u>Return</u></b> was requested while intermediate changes are pending<br>");
		str.append("&nbsp;&nbsp;&nbsp;To retain pending changes and return, click <b><u>Commit Changes</u></b><br>");
		str.append(
				"&nbsp;&nbsp;&nbsp;To undo pending changes and return, click <b><u>Undo Pending Changes</u></b><br></html>");

		int rslt = JOptionPane.showOptionDialog(TopologyWindow.this, str.toString(), "zAAP/zIIP Loading",
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

		switch (rslt) {
		case 0: // retain changes
			lpConfig.setPreviousPercentZAAPZIIPOffload(); // reset previous back
															// to current
			lpConfig.setUncommittedChanges(false);
			break;

		case 1: // undo pending changes
			lpConfig.restorePreviousPercentZAAPZIIPOffload();
			lpConfig.setUncommittedChanges(false);
			break;

		default:
			break;

		}

	}

	/* Update processor capacity */
	private void updateProcessorCapacity() {
		if (txtTitle5 == null) {
			return;
		}
		StringBuffer str = new StringBuffer();
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(10);
		String scalingMetric = rd.getScalingMetric();
		str.append("<html><font size=-1 color=red>");
		str.append("Capacity basis: ");
		str.append(rd.processorName());
		str.append(" @ ");
		str.append(rd.scalingFactorText());
		if (!(scalingMetric.substring(0, 3).equals("{IT"))) {
			str.append("  " + scalingMetric);
		}
		str.append(" for a shared single-partition configuration");
		str.append("</font></html>");
		txtTitle5.setText(str.toString());
		txtTitle5.setBackground(backgroundColor);

	}

	/**
	 * Null until the summary table has been built.
	 */
	public TableModel getLpLparSummaryTM() {
		return lpLparSummaryTM;
	}

	/**
	 * The array indices 0 to 3 map to drawers 1 to 4, and hidden boxes are set too; the refresh
	 * flag is passed straight to the summary model.
	 */
	private void setDrawerCBs(boolean refresh) {

		boolean[] cbDrawerSetting = lpLparSummaryTM.getCBDrawerSetting(refresh);
		cbDrawer1.setSelected(cbDrawerSetting[0]);
		cbDrawer2.setSelected(cbDrawerSetting[1]);
		cbDrawer3.setSelected(cbDrawerSetting[2]);
		cbDrawer4.setSelected(cbDrawerSetting[3]);
	}

	/**
	 * Empty override: this window does nothing when a close is bypassed.
	 */
	@Override
	public void closeBypass() {
	}
}
