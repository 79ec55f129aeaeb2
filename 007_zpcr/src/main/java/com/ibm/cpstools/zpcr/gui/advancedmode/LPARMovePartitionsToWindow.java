/*
 * Shows the receiving side of a partition move between LPAR configurations: a window with the
 * target configuration's partition table, a per-pool capacity summary, and a toolbar with one
 * button per configuration for picking the source. Picking a source opens an
 * LPARMovePartitionsFromWindow on it and gives that configuration to the table model; the user
 * then selects partitions, moves them, and commits or undoes. Button states are set both by the
 * button handlers and by property-change events from the study, the processors, the configuration
 * list and the target configuration. Swing parts are built lazily by getters, starting when
 * initialize calls getJFrameContentPane, and the column index fields must be set in the
 * constructor before the partition table is built. Every way of closing the window (Return,
 * Cancel, the close box, Escape) runs checkPartitions, then checkForPartitionsInProgress and
 * removeAllObservers, before the window manager closes all windows.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.BoolCell2Renderer;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.IconLabelCellRenderer;
import com.ibm.cpstools.zpcr.utils.LPARWindow;
import com.ibm.cpstools.zpcr.utils.NumericCellEditor;
import com.ibm.cpstools.zpcr.utils.TableScroller;
import com.ibm.cpstools.zpcr.utils.TextCellEditor;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * One instance exists per open receiving window; the static fields tca and inTableResizing are
 * shared by all instances, while everything else belongs to this window's move session.
 */
public class LPARMovePartitionsToWindow extends LPARWindow implements PropertyChangeListener {
	private javax.swing.JPanel ivjJFrameContentPane;
	private JPanel statusBarPane;
	private JLabel statusMsg1;
	private JLabel statusMsg2;
	private JLabel statusMsg3;
	private JLabel statusMsg4;

	private JToolBar toolBar;
	private JToolBar fromToolBar;
	private JPanel ivjMiddlePanel;
	private JScrollPane scrollPane;
	private JScrollPane scrollPane2;
	private JTable partitionTable;
	private JTable  capacityPool;
	private JPanel titlePanel;
	private JLabel txtTitle1;
	private JLabel txtTitle3;
	private JLabel txtTitle4;
	private JLabel txtTitle5;
	private JLabel txtTitle6;
	private JLabel txtPowerSavingTitle;
	private JLabel txtConfigurationName;

	private JButton pbCommit;
	private JButton pbUndo;
	private JButton pbMove;
	private JButton pbUnselect;
	/**
	 * Holds one button per row of lpConfigNames, in the same order; each button's name is its
	 * index as text, so ConfigurationButtonListener can map a click back to a configuration key.
	 */
	private JButton [] fromConfigurationButton;
	private JButton helpButton;
	private JButton returnButton;
	private JButton cancelButton;
	private JPanel toolBarPanel;
	private JPanel controlsToolBarPanel;
	private JPanel fromToolBarPanel;
	private JPanel statsPanel;
	private JPanel overallStatsPanel;
	private JPanel bottomPanel;
	private JPanel buttonPanel;

	/**
	 * Returns a notice string padded with blank lines on both sides; nothing in this class calls
	 * it.
	 */
	static final String copyright() {
		return "\n\n" + "(C) Copyright IBM Corp. 2002, 2025." + "\n\n";
	}

	/**
	 * Resolved through the system class loader when the instance is created; the image itself is
	 * loaded only in initialize.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	private Image icon;
	private Color backgroundColor;
	/**
	 * Used for the titled border of the capacity summary panel.
	 */
	private Font titleFont = new Font("True Type", Font.BOLD, 11);
	/**
	 * Created in initialize once the partition table and its model exist; propertyChange uses it
	 * to scroll to the last row when partitions are added.
	 */
	private TableScroller tscroll;
	/**
	 * The open source ("From") window, or null when none is open; its windowClosed listener and
	 * removeAllObservers both set it back to null.
	 */
	private LPARMovePartitionsFromWindow lcwFrom;
	/**
	 * Model behind partitionTable; it is given this window, the event listener li and the SRB and
	 * SMT flags, so it can post events and pick its column layout.
	 */
	private LPARMovePartitionsToTableModel movePartitionsToDataModel;
	private LPARConsolidatedPoolTableModel lpConsolidatedPool;
	private LPARConfig lpConfig;
	/**
	 * The source configuration picked most recently; unlike lcwFrom it is not cleared when the
	 * source window closes, so checkPartitions and checkForPartitionsInProgress still inspect it
	 * afterwards.
	 */
	private LPARConfig fromLPARConfig;
	private Processors processors;
	private ReferenceProcessorDetail rd;
	/**
	 * Shared renderer handed to the table model at construction.
	 */
	private TextCellRenderer tcr = new TextCellRenderer(false);
	/**
	 * Created for the LCPS column while the partition table is built, then passed to the model
	 * with setComboEditor.
	 */
	private ComboEditor comboEditor;
	/**
	 * Receives the events the table model posts; see LPARCopyPartitionsToWindowListener.
	 */
	private ActionListener li;
	private LPARConfigurations lpConfigurations;
	/**
	 * Key of the receiving configuration; compared with column 1 of lpConfigNames to find and
	 * disable the button for this same configuration.
	 */
	private String configurationKey;
	/**
	 * One-shot flag so the "partitions will not fit" warning appears at most once per window.
	 */
	private boolean displayConfigurationInErrorMessage = true;
	/**
	 * Together with srbFound, picks one of three column layouts in the constructor and in
	 * getPartitionTable.
	 */
	private boolean lparHostSupportsSMT;
	private boolean srbFound;

	/**
	 * Index in fromConfigurationButton of the receiving configuration;
	 * enableAllConfigurationButtons keeps that button disabled.
	 */
	private int toConfigurationButton;
	/**
	 * Rows from the configuration list; only column 1, the configuration key, is read here.
	 */
	private String [] [] lpConfigNames;
	


	/**
	 * Static, so each table build overwrites it; each TableColumnHeader receives the current value
	 * when it is created, which is why it is reassigned right before every header.
	 */
	private static TableColumnHeaderAttributes tca;
	/**
	 * Columns 0 to 4 never move, so they are final; the indexes after them are reassigned in the
	 * constructor when the SRB or SMT columns are left out, and a negative value marks a column
	 * that is absent.
	 */
	private final int MOVE_LP = 0;
	private final int CONFIGURATION_ICON = 1;
	private final int INCLUDE_IN_STUDY = 2;
	private final int NUMBER = 3;
	private final int TYPE = 4;
	private int SRB = 5;
	private int NAME = 6;
	private int SCP = 7;
	private int WORKLOAD = 8;
	private int MODE = 9;
	private int LCPS = 10;
	private int WEIGHT = 11;
	private int WEIGHT_PERCENT = 12;
	private int CAPPING = 13;
	private int ABS_CAPPING = 14;
	private int SMT = 15;
	private int SMT_BENEFIT = 16;
	private int ORIGINAL_CAPACITY = 17;
	private int MODIFIED_CAPACITY = 18;
	private int NET_CHANGE = 19;
	private int DELTA = 20;
	
	/**
	 * Set while resizePartitionTable runs so propertyChange ignores events raised by the resize
	 * itself; being static, it also mutes every other instance during that time.
	 */
	private static boolean inTableResizing = false;

	
	/**
	 * Header background per column for the partition table; all entries use the same light blue.
	 */
	private static final Color [] detailBackgrounds = {
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground
	};
	
	
	/**
	 * Header background per column for the capacity summary table; all entries use the same light
	 * blue.
	 */
	private static final Color [] poolBackgrounds = {
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground
	};
	
	/**
	 * Starts false; it is protected, so subclasses or code in this package can set it, and
	 * getReasonsCantCopy adds a note to the status line when it is true.
	 */
	protected boolean toProcMissing = false;

	
	/**
	 * Order matters here: the column indexes, lpHost, rd and li must all be set before initialize,
	 * because building the table and title labels reads them.
	 */
	public LPARMovePartitionsToWindow(Study study, LPARConfig lpConfig) {
		super(study);
		this.lpConfig = lpConfig;
		// Inherited flag; getStatusBarPane adds the SMT benefit note only when it is true.
		smt = lpConfig.isSMTEnabledForAtLeastOnePartition();
		
		backgroundColor = lpConfig.backgroundColor();
		study.setConfigChanged(true);
		study.addPropertyChangeListener(this);    // Initialize property change listener
		// Prepares the receiving configuration's move-related partition fields before any table
		// reads them.
		lpConfig.initializeMigratePartitionFields();
		configurationKey = lpConfig.configurationKey();
		lpConfigurations = study.lparConfigurations();
		// Listening to the configuration list as well as the study, so changes made elsewhere also
		// reach propertyChange.
		lpConfigurations.addPropertyChangeListener(this);
		
		// Registers this window with the window manager singleton as the current window for this
		// configuration key.
		zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
		
		lpConfigNames = lpConfigurations.getLPARConfigNames();
		lparHostSupportsSMT = lpConfig.supportsSMT();
		// True when any partition is boosted; selects the layout that keeps the SRB column.
		srbFound = lpConfig.anyPartitionBoosted();
		// Column indexes shift when the SRB and/or SMT columns are not shown
		if (!lparHostSupportsSMT) {
			// Without SMT support the SRB column and both SMT columns drop out: NAME goes from 6
			// to 5, ORIGINAL_CAPACITY to DELTA move back by three (DELTA from 20 to 17), so the
			// table has 18 columns; SMT and SMT_BENEFIT get different negative values so the
			// renderer tests in the build loop never match either one.
			SRB = -1;
			NAME = 5;
			SCP = 6;
			WORKLOAD = 7;
			MODE = 8;
			LCPS = 9;
			WEIGHT = 10;
			WEIGHT_PERCENT = 11;
			CAPPING = 12;
			ABS_CAPPING = 13;
			SMT = -1;
			SMT_BENEFIT = -2;
			ORIGINAL_CAPACITY = 14;
			MODIFIED_CAPACITY = 15;
			NET_CHANGE = 16;
			DELTA = 17;
		} else if (!srbFound) {
			// With SMT support but no boosted partition only SRB drops out: every column from NAME
			// on moves back by one, so DELTA is 19 and the table has 20 columns; when both flags
			// are true the field defaults stand and DELTA is 20.
			SRB = -1;
			NAME = 5;
			SCP = 6;
			WORKLOAD = 7;
			MODE = 8;
			LCPS = 9;
			WEIGHT = 10;
			WEIGHT_PERCENT = 11;
			CAPPING = 12;
			ABS_CAPPING = 13;
			SMT = 14;
			SMT_BENEFIT = 15;
			ORIGINAL_CAPACITY = 16;
			MODIFIED_CAPACITY = 17;
			NET_CHANGE = 18;
			DELTA = 19;
		} 
		processors = study.getProcessors();
		processors.addPropertyChangeListener(this);		//  Initialize Property Change Listener
		// Reference processor detail; the title labels read its hiper dispatch state, name,
		// scaling factor and scaling metric.
		rd = processors.siReferenceProcessor(10);			//  Get reference processor detail
		// Inherited field, set before initialize because the title labels and partitionsWillNotFit
		// read the host's CP counts and limits.
		lpHost = lpConfig.lpHost();
		
		// Must exist before initialize, since the table model is constructed with it.
		li = new LPARCopyPartitionsToWindowListener();
        initialize();
        // Registered only after initialize, so this configuration's own events are not heard
        // before the labels, buttons and tscroll that propertyChange uses have been built.
        lpConfig.addPropertyChangeListener(this);                	
	}
	
	
	/**
	 * Lets other classes check whether a partition table resize is in progress, for example to
	 * skip their own work during it.
	 */
	protected static boolean inTableResizing() {
		return inTableResizing;
	}
	
	
	/**
	 * Return the helpButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getHelpButton() {
		// Built once on first call and then reused, the pattern all the getters below follow; any
		// Throwable during construction goes to handleException instead of propagating.
		if (helpButton == null) {
			try {
				helpButton = new JButton();
				// The leading slash makes the image path resolve from the classpath root rather
				// than this class's package.
				helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
				helpButton.setText("");
				helpButton.setBackground(backgroundColor);
				helpButton.setMargin(new Insets(0, 0, 0, 0));
				helpButton.setVerticalTextPosition(javax.swing.JButton.BOTTOM);
				helpButton.setToolTipText("Context sensitive help");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return helpButton;
	}
	

	/**
	 * Return the returnButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getReturnButton() {
		if (returnButton == null) {
			try {
				returnButton = new JButton();
				returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));
				returnButton.setText("");
				returnButton.setBackground(backgroundColor);
				returnButton.setMargin(new Insets(0, 0, 0, 0));
				returnButton.setVerticalTextPosition(javax.swing.JButton.BOTTOM);
				returnButton.setToolTipText("Return");
				returnButton.setActionCommand("Return");
				// Routed through ButtonListener's "Return" branch, which also resets migrated
				// partitions before closing.
				returnButton.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return returnButton;
	}
	

	/**
	 * Return the cancelButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getCancelButton() {
		if (cancelButton == null) {
			try {
				cancelButton = new JButton();
				cancelButton.setIcon(new ImageIcon(getClass().getResource("/Cancel.png")));
				cancelButton.setText("");
				cancelButton.setBackground(backgroundColor);
				cancelButton.setMargin(new Insets(0, 0, 0, 0));
				cancelButton.setVerticalTextPosition(javax.swing.JButton.BOTTOM);
				cancelButton.setVerticalTextPosition(javax.swing.JButton.BOTTOM);
				cancelButton.setToolTipText("Cancel");
				// Routed through ButtonListener's "pbCancel" branch, which closes without the
				// extra reset that Return does.
				cancelButton.setActionCommand("pbCancel");
				cancelButton.addActionListener(new ButtonListener());					
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cancelButton;
	}
	

	/**
	 * Return the JFrameContentPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	@Override
	protected JPanel getJFrameContentPane() {
		// Building this panel builds nearly the whole window, since each getter it calls creates
		// its own children.
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new JPanel();
				ivjJFrameContentPane.setLayout(new BorderLayout());
				// getJFrameContentPane is called again here, but it returns the field assigned
				// just above rather than building a second panel; the other getters use the same
				// self-call.
				getJFrameContentPane().add(getToolBarPanel(), BorderLayout.NORTH);
				getJFrameContentPane().add(getMiddlePanel(), BorderLayout.CENTER);
				getJFrameContentPane().add(getStatusBarPane(), BorderLayout.SOUTH);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}

	
	/**
	 * Return the TitlePanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getTitlePanel() {
		if (titlePanel == null) {
			try {
				// Read only to decide whether the confidentiality label goes in the first row.
				CPSData cpsData = study.getCPSData();
				titlePanel = new JPanel();
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();

				// gridy advances only when a row is actually added, so optional rows leave no
				// empty grid rows between them.
				int gridy = 0;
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
				// The anchor set to CENTER here stays in the shared constraints object for every
				// later row, since it is never reset.
				getTitlePanel().add(gettxtTitle1(), constraints);
				gridy++;
				
				// Configuration Icon and Name
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.gridwidth = 1;
				constraints.insets = new Insets(4, 4, 0, 4);
				// Shows the receiving configuration's name together with its icon.
				txtConfigurationName = new JLabel(lpConfig.configurationName());
				txtConfigurationName.setIcon(lpConfig.configurationICON());						// Get icon
				getTitlePanel().add(txtConfigurationName, constraints);			
				gridy++;
				
				// The description row appears only when the configuration has a non-empty
				// description.
				if (!lpConfig.configurationDescription().equals("")) {				//  Configuration description populated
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

				// Adds a note line when the host's zAAP/zIIP layout is flagged as non-standard.
				if (lpHost.nonStandardConfiguration()) {								// Non-standard configuration?
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);
					getTitlePanel().add(new JLabel(PCRDefaults.getNonStandardZAAPZIIPConfigTXT()), constraints);
					gridy++;
				} 

				// The power saving line is added only when the host is in power savings view.
				if (lpHost.powerSavingsView()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);
					getTitlePanel().add(gettxtPowerSavingTitle(), constraints);
					gridy++;
				}
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 4);
				getTitlePanel().add(gettxtTitle5(), constraints);
				gridy++;
				
				// The hiper dispatch warning row goes last, so gridy is not advanced after it.
				if (rd.hiperDispatchON() || lpHost.hiperDispatchOn()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);
					getTitlePanel().add(gettxtTitle6(), constraints);
				}
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return titlePanel;
	}
	

	/**
	 * Return the DetailStatsPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getDetailStatsPanel() {
		if (statsPanel == null) {
			try {
				statsPanel = new JPanel();
				statsPanel.setLayout(new BorderLayout());
				statsPanel.setBackground(backgroundColor);
				Border blackLine = BorderFactory.createLineBorder(Color.black);
				// The empty inner border adds no spacing; the titled line border supplies the
				// visible frame.
				statsPanel.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(blackLine, "Capacity Summary by Pool", TitledBorder.LEFT, TitledBorder.TOP, titleFont),
						BorderFactory.createEmptyBorder(0, 0, 0, 0)));
				// The summary table sits inside its own scroll pane in the center of this bordered
				// panel.
				getDetailStatsPanel().add(getScrollPane2(), BorderLayout.CENTER);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statsPanel;
	}

	
	/**
	 * Return the MiddlePanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMiddlePanel() {
		if (ivjMiddlePanel == null) {
			try {
				ivjMiddlePanel = new JPanel();
				ivjMiddlePanel.setLayout(new GridBagLayout());
				ivjMiddlePanel.setBackground(backgroundColor);
				// The title row has weighty 0 and the partition table weighty 1, so extra vertical
				// space goes only to the table; the bottom panel is again fixed height.
				GridBagConstraints constraints = new GridBagConstraints();

				int gridy = 0;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weightx = 1.0;
				constraints.weighty = 0.0;
				constraints.insets = new Insets(4, 4, 0, 4);
				getMiddlePanel().add(getTitlePanel(), constraints);
				gridy++;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.BOTH;
				constraints.weightx = 1.0;
				constraints.weighty = 1.0;
				constraints.insets = new Insets(4, 4, 4, 4);
				// fill BOTH lets the table's scroll pane grow in both directions when the window
				// is resized.
				getMiddlePanel().add(getScrollPane(), constraints);
				gridy++;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weighty = 0.0;
				constraints.insets = new Insets(4, 4, 0, 4);
				getMiddlePanel().add(getBottomPanel(), constraints);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMiddlePanel;
	}

	
	/**
	 * Return the bottomPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getBottomPanel() {
		if (bottomPanel == null) {
			try {
				bottomPanel = new JPanel();
				bottomPanel.setLayout(new GridBagLayout());
				bottomPanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();

				int gridy = 0;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(4, 4, 4, 4);
				// The summary stretches horizontally in row 0, while the buttons in row 1 keep
				// their natural size at the left.
				getBottomPanel().add(getOverallStatsPanel(), constraints);
				gridy++;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(4, 4, 4, 4);
				getBottomPanel().add(getButtonPanel(), constraints);   
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return bottomPanel;
	}
	

	/**
	 * Return the buttonPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			try {
				buttonPanel = new JPanel();
				// BoxLayout needs the target container, which getButtonPanel returns from the
				// field just assigned.
				buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
				buttonPanel.setBackground(backgroundColor);
				buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));
				// Buttons run left to right as Commit, Undo, Move, Unselect, separated by 10-pixel
				// rigid gaps.
				getButtonPanel().add(getpbCommit(), getpbCommit().getName());
				getButtonPanel().add(Box.createRigidArea(new Dimension(10,0)));
				getButtonPanel().add(getpbUndo(), getpbUndo().getName());
				getButtonPanel().add(Box.createRigidArea(new Dimension(10,0)));		
				getButtonPanel().add(getpbMove(), getpbMove().getName());
				getButtonPanel().add(Box.createRigidArea(new Dimension(10,0)));		
				getButtonPanel().add(getpbUnselect(), getpbUnselect().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return buttonPanel;
	}

	
	/**
	 * Return the pbUndo property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getpbUndo() {
		if (pbUndo == null) {
			try {
				pbUndo = new JButton();
				pbUndo.setText("Undo Changes");
				// Undo and Commit start disabled; the Move handler, propertyChange and the table
				// model's events enable them.
				pbUndo.setEnabled(false);
				pbUndo.setActionCommand("pbUndo");
				pbUndo.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbUndo;
	}

	
	/**
	 * Return the pbCommit property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getpbCommit() {
		if (pbCommit == null) {
			try {
				pbCommit = new JButton();
				pbCommit.setText("Commit Changes");
				// Disabled until a move or an edit leaves something to commit.
				pbCommit.setEnabled(false);
				pbCommit.setActionCommand("pbCommit");
				pbCommit.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbCommit;
	}

	
	private JButton getpbMove() {
		if (pbMove == null) {
			try {
				pbMove = new JButton();
				pbMove.setText("Move Partitions to Contributing Configuration");
				pbMove.setActionCommand("pbMove");
				pbMove.addActionListener(new ButtonListener());
				// Stays disabled until ItemSelectionListener sees that the model has selected
				// partitions.
				pbMove.setEnabled(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbMove;
	}

	
	private JButton getpbUnselect() {
		if (pbUnselect == null) {
			try {
				pbUnselect = new JButton();
				pbUnselect.setText("Unselect All");
				pbUnselect.setActionCommand("pbUnselect");
				pbUnselect.addActionListener(new ButtonListener());		
				// Enabled unless the study reports isGTSFactory.
				pbUnselect.setEnabled(!study.isGTSFactory());
				pbUnselect.setVisible(true);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbUnselect;
	}

	
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			try {
				scrollPane = new JScrollPane();
				scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				// The partition table becomes the scroll pane's view, so its header is shown by
				// the scroll pane.
				getScrollPane().setViewportView(getPartitionTable());
				JViewport jvp = scrollPane.getViewport();
				// BLIT mode copies the visible area when scrolling instead of repainting the whole
				// viewport.
				jvp.setScrollMode(JViewport.BLIT_SCROLL_MODE);				
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return scrollPane;
	}

	
	private JScrollPane getScrollPane2() {
		if (scrollPane2 == null) {
			try {
				scrollPane2 = new JScrollPane();
				scrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				// The capacity summary table is built here, on first call of getScrollPane2.
				scrollPane2.setViewportView(getCapacityPoolTable());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return scrollPane2;
	}

	
	/**
	 * Return the statusBarPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getStatusBarPane() {
		if (statusBarPane == null) {
			try {
				statusBarPane = new JPanel();
				// Status lines stack vertically, one label per line.
				statusBarPane.setLayout(new BoxLayout(statusBarPane, BoxLayout.Y_AXIS));
				statusBarPane.setBackground(Color.white);
				statusBarPane.add(getStatusMsg1());
				statusBarPane.add(getStatusMsg2());
				statusBarPane.add(getStatusMsg3());
				// The SMT benefit note is added only when some partition has SMT enabled.
				if (smt) {
					statusBarPane.add(getStatusMsg4());        //  SMT benefit note
				}
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusBarPane;
	}

	
	/**
	 * Return the statusMsg1 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg1() {
		if (statusMsg1 == null) {
			try {
				statusMsg1 = new JLabel();
				statusMsg1.setBorder(BorderFactory.createLoweredBevelBorder());
				statusMsg1.setBackground(Color.white);
				statusMsg1.setForeground(Color.blue);
				// Starts empty; displayErrors fills it with configuration errors and notes, and
				// updateLPARTitleInfo refreshes it.
				statusMsg1.setText("");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusMsg1;
	}

	
	/**
	 * Return the statusMsg2 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg2() {
		if (statusMsg2 == null) {
			try {
				statusMsg2 = new JLabel();
				statusMsg2.setBorder(BorderFactory.createLoweredBevelBorder());
				statusMsg2.setBackground(Color.white);
				statusMsg2.setText("<html>Input fields have white background;  Single-click a \"selection field\" for drop-down list;  Double click a \"key-in field\" to open.</html>");	
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusMsg2;
	}

	
	private JLabel getStatusMsg3() {
		if (statusMsg3 == null) {
			try {
				statusMsg3 = new JLabel();
				statusMsg3.setBorder(BorderFactory.createLoweredBevelBorder());
				statusMsg3.setBackground(Color.white);
				// Tells the user to pick the source configuration from the icon toolbar at the
				// top.
				statusMsg3.setText("<html><font color=blue>Using the LPAR configuration icons at the top of this window, select the configuration from which the partitions are to be migrated.</font></html>");	
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusMsg3;
	}
	

	private JLabel getStatusMsg4() {
		if (statusMsg4 == null) {
			try {
				statusMsg4 = new JLabel();
				statusMsg4.setBorder(BorderFactory.createLoweredBevelBorder());
				statusMsg4.setBackground(Color.white);
				statusMsg4.setForeground(Color.black);
				// Names the receiving configuration in the SMT benefit note.
				statusMsg4.setText("<html>" + lpConfig.configurationName() + " Capacity Values include SMT Benefit for one or more zIIP and/or IFL partitions</html>");	
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusMsg4;
	}

	
	/**
	 * Return the toolBarPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getToolBarPanel() {
		if (toolBarPanel == null) {
			try {
				toolBarPanel = new JPanel();
				toolBarPanel.setLayout(new GridBagLayout());
				// Uses the default background rather than the configuration's color, which the
				// toolbars themselves use.
				toolBarPanel.setBackground(PCRDefaults.backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();

				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.NONE;

				int gridy = 0;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				// The controls toolbar takes a small share of extra width, the configuration
				// toolbar most of it.
				constraints.weightx = 0.1;
				getToolBarPanel().add(getControlsToolBarPanel(), constraints);
				
				constraints.gridx = 1;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 0, 0, 0);
				constraints.weightx = 0.95;
				getToolBarPanel().add(getFromToolBarPanel(), constraints);
				// The version label is added at the right only when the study asks for it.
				if (study.displayZPCRVersion()) {
					constraints.gridx = 2;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(0, 0, 0, 8);
					constraints.weightx = 0.1;
					getToolBarPanel().add(getVersion(), constraints);
				}
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBarPanel;
	}
	

	/**
	 * Return the controlsToolBarPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getControlsToolBarPanel() {
		if (controlsToolBarPanel == null) {
			try {
				controlsToolBarPanel = new JPanel();
				controlsToolBarPanel.setLayout(new GridBagLayout());
				controlsToolBarPanel.setBackground(PCRDefaults.backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();

				constraints.fill = GridBagConstraints.HORIZONTAL;

				int gridy = 0;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.weightx = 0.9;
				getControlsToolBarPanel().add(getToolBar(), constraints);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return controlsToolBarPanel;
	}
	
	
	/**
	 * Return the fromToolBarPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getFromToolBarPanel() {
		if (fromToolBarPanel == null) {
			try {
				fromToolBarPanel = new JPanel();
				fromToolBarPanel.setLayout(new GridBagLayout());
				fromToolBarPanel.setBackground(PCRDefaults.backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();

				constraints.fill = GridBagConstraints.HORIZONTAL;

				int gridy = 0;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.weightx = 0.9;
				getFromToolBarPanel().add(getFromToolBar(), constraints);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return fromToolBarPanel;
	}

	
	/**
	 * Return the ToolBar property value.
	 * 
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getToolBar() {
		if (toolBar == null) {
			try {
				toolBar = new JToolBar();
				// Not floatable, so the toolbar cannot be dragged out of the window.
				toolBar.setFloatable(false);
				toolBar.add(getReturnButton());
				toolBar.add(getCancelButton());
				toolBar.add(getHelpButton());
				toolBar.setBackground(backgroundColor);				
	
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		}
		return toolBar;
	}
	
	
	/**
	 * Return the fromToolBar property value.
	 * 
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getFromToolBar() {
		if (fromToolBar == null) {
			try {
				fromToolBar = new JToolBar();
				fromToolBar.setFloatable(false);
				// fromToolBar must already be assigned, since buildConfigurationButtons adds each
				// button to it.
				buildConfigurationButtons();
				fromToolBar.setBackground(backgroundColor);				
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		}
		return fromToolBar;
	}
	
	
	/**
	 * Return the LPARPartitionTable property value.
	 * 
	 * @return javax.swing.JTable
	 */

	private JTable getPartitionTable() {
		if (partitionTable == null) {
			try {
				// The SRB layout is used only when some partition is boosted and the host supports
				// SMT. The column indexes were already set to match in the constructor.
				if (!srbFound || !lparHostSupportsSMT) {
					setConsolidateToView();
				} else {
					setConsolidateToViewWithSRB();
				}
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return partitionTable;
	}
	
	
	/**
	 * Return the capacityPool property value.
	 * 
	 * @return javax.swing.JTable
	 */

	private JTable getCapacityPoolTable() {
		if (capacityPool == null) {
			try {
				// setCapacitySummaryPoolView assigns capacityPool as a side effect.
				setCapacitySummaryPoolView();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return capacityPool;
	}
	
	
	private JLabel gettxtTitle1() {
		if (txtTitle1 == null) {
			try {
				txtTitle1 = new JLabel();
				// The same heading text is used as the window title in setTitleBar.
				txtTitle1.setText("<html><font size=+1><b>Move Partitions: Receiving LPAR Configuration</b></font></html>");
				txtTitle1.setBackground(backgroundColor);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtTitle1;
	}
	
	
	/**
	 * Return the txtTitle5 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel gettxtTitle5() {
		if (txtTitle5 == null) {
			StringBuffer str = new StringBuffer();
			Processors processors = study.getProcessors();
			// Looks up the processor detail by the reference processor's name to get the model
			// shown in the capacity basis line.
			ProcessorDetail processor = processors.findProcessor(rd.processorName());		// Get detail for requested processor
			String scalingMetric = rd.getScalingMetric();
			try {
				txtTitle5 = new JLabel();
				str.append("<html><font size=-1 color=red>");
				str.append("Capacity basis: ");
				str.append(processor.getModel());
				str.append(" @ ");
				str.append(rd.scalingFactorText());
				// The scaling metric is appended only when its first three characters are not
				// "{IT".
				if (!scalingMetric.substring(0, 3).equals("{IT")) {
					str.append("  " + scalingMetric);
				}
				str.append(" for a shared single-partition configuration");
				str.append("</font></html>");
				txtTitle5.setText(str.toString());
				txtTitle5.setBackground(backgroundColor);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtTitle5;
	}
	

	/**
	 * Return the txtTitle6 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel gettxtTitle6() {
		if (txtTitle6 == null) {
			StringBuffer str = new StringBuffer();
			try {
				txtTitle6 = new JLabel();
				str.append("<html><font size=-1 color=red>");
				// Only the first entry of the hiper dispatch warning messages is shown.
				str.append(Messages.lsprHiperDispatchWarning[0]);
				str.append("</font></html>");
				txtTitle6.setText(str.toString());
				txtTitle6.setBackground(backgroundColor);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtTitle6;
	}
	

	/**
	 * Return the txtTitle4 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel gettxtTitle4() {
		if (txtTitle4 == null) {
			try {
				StringBuffer str = new StringBuffer();
				txtTitle4 = new JLabel();
				txtTitle4.setBackground(backgroundColor);
				str.append("<html><font size=+0 color=blue><b>");
				// Lists the active partition count, then one count per CP type the host has, so a
				// type the host lacks (count 0) is left out.
				str.append(lpConfig.getAllDefinedPartitions());				// Active partitions
				str.append("  Active ");
				// Singular or plural by count: 1 gives "Partition:", 2 or more gives
				// "Partitions:".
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
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtTitle4;
	}
	
	
	/**
	 * Return the txtTitle3 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel gettxtTitle3() {
		if (txtTitle3 == null) {
			StringBuffer str = new StringBuffer();
			try {
				txtTitle3 = new JLabel();
				str.append("<html><font size=+0 color=blue><b>");
				// The brand name is put in front only when the host's brand matches it and the
				// abbreviated family name does not already start with it, so it never appears
				// twice.
				String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
				if (lpHost.brandName().equals("LinuxONE") && !name.startsWith("LinuxONE")) {
					str.append("LinuxONE ");
				}
				str.append(name);
				str.append("  Host = ");
				str.append(lpHost.hostProcessorModel());
				str.append(" with ");
				str.append(lpHost.cpsDefined());
				// Example: a host with 5 CPs, GP=3 and zIIP=2 reads "with 5 CPs:   GP=3   zIIP=2";
				// types with zero CPs are skipped.
				str.append(lpHost.cpsDefined() > 1 ? " CPs: " : " CP: ");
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
				txtTitle3.setText(str.toString());	// Configuration and LPAR host title								
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtTitle3;
	}
	
	
	/**
	 * Return the txtPowerSavingTitle property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel gettxtPowerSavingTitle() {
		if (txtPowerSavingTitle == null) {
			try {
				txtPowerSavingTitle = new JLabel();
				// Text comes from the inherited powerSavingText.
				txtPowerSavingTitle.setText(powerSavingText());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtPowerSavingTitle;
	}
	

	/**
	 * Return the OverallStatsPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getOverallStatsPanel() {
		if (overallStatsPanel == null) {
			try {
				overallStatsPanel = new JPanel();
				overallStatsPanel.setLayout(new GridBagLayout());
				overallStatsPanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;
				constraints.gridx = 1;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(4, 4, 4, 1);
				// The detail panel sits alone in column 1, anchored east, with a 1-pixel right
				// inset.
				getOverallStatsPanel().add(getDetailStatsPanel(), constraints);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return overallStatsPanel;
	}
	
	
	/**
	 * Builds the partition table for the two layouts without an SRB column; the column index
	 * fields already match the layout, so the header groups and renderers here work for both the
	 * 18-column and the 20-column case.
	 */
	private void setConsolidateToView() {
		// Table heading alignments
		char[] horizontal = new char[] {
		'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'
        };

		// Horizontal and vertical alignment codes for the header cells, given to
		// TableColumnHeaderAttributes with the background colors.
		char[] vertical = new char[]
		{
		'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'
		};
		tca = new TableColumnHeaderAttributes(detailBackgrounds, horizontal, vertical);

		// Create new table
		movePartitionsToDataModel = new LPARMovePartitionsToTableModel(lpConfig, tcr, li, this, lparHostSupportsSMT, srbFound);
		// The model is told its JTable so it can refer back to the view.
		partitionTable = new JTable(movePartitionsToDataModel);
		movePartitionsToDataModel.setJTable(partitionTable);
		partitionTable.setIntercellSpacing(new Dimension(0,0));
		// No grid

		// Add header detail
		TableColumnModel tcm = partitionTable.getColumnModel();
		// The custom header draws the grouped captions added below over the column headers.
		TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
		partitionTable.setTableHeader(th);
		// The capping group is nested inside the configuration group, giving a two-level caption
		// over the two capping columns.
		HeaderDetail cPartitionCapping = new HeaderDetail("<html><b>Capping</b></html>", PCRDefaults.lightBlueBackground);
		cPartitionCapping.add(tcm.getColumn(CAPPING));
		cPartitionCapping.add(tcm.getColumn(ABS_CAPPING));
		
		HeaderDetail cPartitionSMT = new HeaderDetail("<html><b>SMT</b></html>", PCRDefaults.lightBlueBackground);
		// The SMT columns are only looked up when the host supports SMT; otherwise their indexes
		// are negative and getColumn would fail.
		if (lparHostSupportsSMT) {
			cPartitionSMT.add(tcm.getColumn(SMT));
			cPartitionSMT.add(tcm.getColumn(SMT_BENEFIT));       
		}
		// Columns 0 and 1 (move flag and icon) belong to no group.
		HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>", PCRDefaults.lightBlueBackground);
		cPartition.add(tcm.getColumn(INCLUDE_IN_STUDY));
		cPartition.add(tcm.getColumn(NUMBER));
		cPartition.add(tcm.getColumn(TYPE));
		cPartition.add(tcm.getColumn(NAME));
		cPartition.add(tcm.getColumn(SCP));
		cPartition.add(tcm.getColumn(WORKLOAD));
		HeaderDetail cPartitionDef = new HeaderDetail("<html><b>Partition Configuration</b></html>", PCRDefaults.lightBlueBackground);
		cPartitionDef.add(tcm.getColumn(MODE));
		cPartitionDef.add(tcm.getColumn(LCPS));
		cPartitionDef.add(tcm.getColumn(WEIGHT));
		cPartitionDef.add(tcm.getColumn(WEIGHT_PERCENT));
		cPartitionDef.add(cPartitionCapping);
		if (lparHostSupportsSMT) {
			cPartitionDef.add(cPartitionSMT);
		}

		HeaderDetail cPartitionCap = new HeaderDetail("<html><b>Partition Capacity</b></html>", PCRDefaults.lightBlueBackground);
		cPartitionCap.add(tcm.getColumn(ORIGINAL_CAPACITY));
		cPartitionCap.add(tcm.getColumn(MODIFIED_CAPACITY));
		cPartitionCap.add(tcm.getColumn(NET_CHANGE));
		cPartitionCap.add(tcm.getColumn(DELTA));
		TableColumnHeader header = (TableColumnHeader) partitionTable.getTableHeader();
		header.addColumnHeader(cPartition);
		header.addColumnHeader(cPartitionDef);
		header.addColumnHeader(cPartitionCap);

		int count = partitionTable.getColumnCount();

		// Editors and renderers are set in two separate if chains, because NAME and LCPS need both
		// an editor and a renderer.
		for (int i = 0; i < count; i++) {
			TableColumn tc = tcm.getColumn(i);
			if (i == NAME) {
				tc.setCellEditor(new TextCellEditor());
			} else if (i == LCPS) {
				comboEditor = new ComboEditor(partitionTable);
				tc.setCellEditor(comboEditor);
			}               
			// Column 1 shows the configuration icon, column 0 the move checkbox on a pink
			// background.
			if (i == CONFIGURATION_ICON) {
				tc.setCellRenderer(new IconLabelCellRenderer());
			} else if (i == MOVE_LP) {
				tc.setCellRenderer(new BoolCell2Renderer(PCRDefaults.pinkBackground, true));	
			} else if ((i > INCLUDE_IN_STUDY) && (i <= MODE)) {                   
				// Covers every column from NUMBER to MODE; with the 18-column layout that is
				// columns 3 to 8, read-only text on light blue.
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.BLACK, true));
			} else if ((i >= LCPS) && (i <= WEIGHT)) {
				// LCPS and WEIGHT are input columns, so they get a white background.
				tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));                  
			} else if (i == WEIGHT_PERCENT || i == CAPPING || i == SMT || i == SMT_BENEFIT) {
				// Weight percent, capping and the SMT columns are numeric input; the negative SMT
				// indexes of the non-SMT layout never match a column.
				tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
				tc.setCellEditor(new NumericCellEditor());
			} else if (i == INCLUDE_IN_STUDY) {                                                                            
				tc.setCellRenderer(new BoolCellRenderer(false));
			} else if (i == ABS_CAPPING) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.BLACK, true));
			} else if ((i >= ORIGINAL_CAPACITY) && (i <= MODIFIED_CAPACITY)) {
				// Original and modified capacity share red text, as does net change below; delta
				// is blue.
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
			} else if (i == NET_CHANGE) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
			}  else if (i == DELTA) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.BLUE, true));	
			}
		}
		// Done after the loop, because comboEditor is only created when the loop reaches LCPS.
		movePartitionsToDataModel.setComboEditor(comboEditor, partitionTable);

		partitionTable.setRowSelectionAllowed(true);
		// Single-interval selection lets the user select a contiguous run of rows at most.
		partitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		ListSelectionModel rowSM = partitionTable.getSelectionModel();
		// Selection changes decide whether the Move button is enabled.
		rowSM.addListSelectionListener(new ItemSelectionListener());
		resizePartitionTable();	
	}   

	
	/**
	 * Builds the 21-column layout used when the host supports SMT and some partition is boosted;
	 * it matches setConsolidateToView except that the SRB column sits in the identification group
	 * and the SMT group is always built.
	 */
	private void setConsolidateToViewWithSRB() {
		// Table heading alignments
		char[] horizontal = new char[] {
		'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'
        };

		char[] vertical = new char[]
		{
		'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'
		};
		
		tca = new TableColumnHeaderAttributes(detailBackgrounds, horizontal, vertical);

		// Create new table
		movePartitionsToDataModel = new LPARMovePartitionsToTableModel(lpConfig, tcr, li, this, lparHostSupportsSMT, srbFound);
		partitionTable = new JTable(movePartitionsToDataModel);
		movePartitionsToDataModel.setJTable(partitionTable);
		partitionTable.setIntercellSpacing(new Dimension(0,0));
		// No grid

		// Add header detail
		TableColumnModel tcm = partitionTable.getColumnModel();
		TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
		partitionTable.setTableHeader(th);
		HeaderDetail cPartitionCapping = new HeaderDetail("<html><b>Capping</b></html>", PCRDefaults.lightBlueBackground);
		cPartitionCapping.add(tcm.getColumn(CAPPING));
		cPartitionCapping.add(tcm.getColumn(ABS_CAPPING));
		
		HeaderDetail cPartitionSMT = new HeaderDetail("<html><b>SMT</b></html>", PCRDefaults.lightBlueBackground);
		cPartitionSMT.add(tcm.getColumn(SMT));
		cPartitionSMT.add(tcm.getColumn(SMT_BENEFIT));
		
		HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>", PCRDefaults.lightBlueBackground);
		cPartition.add(tcm.getColumn(INCLUDE_IN_STUDY));
		cPartition.add(tcm.getColumn(NUMBER));
		cPartition.add(tcm.getColumn(TYPE));
		// The SRB column sits between TYPE and NAME, at index 5 in this layout.
		cPartition.add(tcm.getColumn(SRB));
		cPartition.add(tcm.getColumn(NAME));
		cPartition.add(tcm.getColumn(SCP));
		cPartition.add(tcm.getColumn(WORKLOAD));
		HeaderDetail cPartitionDef = new HeaderDetail("<html><b>Partition Configuration</b></html>", PCRDefaults.lightBlueBackground);
		cPartitionDef.add(tcm.getColumn(MODE));
		cPartitionDef.add(tcm.getColumn(LCPS));
		cPartitionDef.add(tcm.getColumn(WEIGHT));
		cPartitionDef.add(tcm.getColumn(WEIGHT_PERCENT));
		cPartitionDef.add(cPartitionCapping);
		// Always true on this path, since this layout is chosen only when the host supports SMT.
		if (lparHostSupportsSMT) {
			cPartitionDef.add(cPartitionSMT);
		}
		
		HeaderDetail cPartitionCap = new HeaderDetail("<html><b>Partition Capacity</b></html>", PCRDefaults.lightBlueBackground);
		cPartitionCap.add(tcm.getColumn(ORIGINAL_CAPACITY));

		cPartitionCap.add(tcm.getColumn(MODIFIED_CAPACITY));
		cPartitionCap.add(tcm.getColumn(NET_CHANGE));
		cPartitionCap.add(tcm.getColumn(DELTA));
		TableColumnHeader header = (TableColumnHeader) partitionTable.getTableHeader();
		header.addColumnHeader(cPartition);
		header.addColumnHeader(cPartitionDef);
		header.addColumnHeader(cPartitionCap);

		int count = partitionTable.getColumnCount();

		for (int i = 0; i < count; i++) {
			TableColumn tc = tcm.getColumn(i);
			if (i == NAME) {
				tc.setCellEditor(new TextCellEditor());
			} else if (i == LCPS) {
				comboEditor = new ComboEditor(partitionTable);
				tc.setCellEditor(comboEditor);
			}               
			if (i == CONFIGURATION_ICON) {
				tc.setCellRenderer(new IconLabelCellRenderer());
			} else if (i == MOVE_LP) {
				tc.setCellRenderer(new BoolCell2Renderer(PCRDefaults.pinkBackground, true));	
			} else if ((i > INCLUDE_IN_STUDY) && (i <= MODE)) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.BLACK, true));
			} else if ((i >= LCPS) && (i <= WEIGHT)) {
				tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));                  
			} else if (i == WEIGHT_PERCENT || i == CAPPING || i == SMT || i == SMT_BENEFIT) {
				tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
				tc.setCellEditor(new NumericCellEditor());
			} else if (i == INCLUDE_IN_STUDY) {                                                                            
				tc.setCellRenderer(new BoolCellRenderer(false));
			} else if (i == ABS_CAPPING) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.BLACK, true));
			} else if ((i >= ORIGINAL_CAPACITY) && (i <= MODIFIED_CAPACITY)) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
			} else if (i == NET_CHANGE) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
			}  else if (i == DELTA) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.BLUE, true));	
			}
		}
		movePartitionsToDataModel.setComboEditor(comboEditor, partitionTable);

		partitionTable.setRowSelectionAllowed(true);
		partitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		ListSelectionModel rowSM = partitionTable.getSelectionModel();
		rowSM.addListSelectionListener(new ItemSelectionListener());
		resizePartitionTable();	
	}   
	
	
	/**
	 * Called after every handled property change, so both tables follow new contents.
	 */
	private void resizeTables() {
		resizePartitionTable();
		resizeCapacityPoolTable();
	}
	
	private void resizePartitionTable() {
		// Raised before autosizing, because the resize can fire events that propertyChange must
		// ignore.
		inTableResizing = true;
		// Autosizes every column to its content with a 10-pixel margin.
		JTableColumnAutoSizer.autoSizeColumns(partitionTable, 10);
		FontMetrics hfm = partitionTable.getTableHeader().getFontMetrics(partitionTable.getTableHeader().getFont());
		// Widens LCPS by the header width of "HH", leaving room for the combo box's arrow.
		partitionTable.getColumnModel().getColumn(LCPS).setPreferredWidth(partitionTable.getColumnModel().getColumn(LCPS).getPreferredWidth() + hfm.stringWidth("HH"));   
		if (lparHostSupportsSMT) {
			// The SMT benefit column gets exactly the width of "est. 100.0%" in the header font,
			// replacing its autosized width.
			int hWidth = hfm.stringWidth("est. 100.0%");
			partitionTable.getColumnModel().getColumn(SMT_BENEFIT).setPreferredWidth(hWidth);  
		}
		// Allow table to increase to 1/3 of the graphics configuration bounds
		Dimension dim = partitionTable.getPreferredSize();
		// Example: on a 1080-pixel-high screen the cap is 360, so a table wanting 500 pixels gets
		// a 360-pixel viewport and scrolls.
		if (dim.height > gc.getBounds().getSize().height / 3) {
			dim.height = gc.getBounds().getSize().height / 3;
		}
		partitionTable.setPreferredScrollableViewportSize(dim);
		inTableResizing = false;
	}
	
	/**
	 * Builds the capacity summary table: the original, modified and % delta column groups each
	 * cover four columns, and columns 0 and 1 stay ungrouped.
	 */
	private void setCapacitySummaryPoolView() {
		// Table heading alignments
		char[] horizontal = new char[] {
		'L', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'
        };

		// The first header cell is left aligned ('L') and the rest centered.
		char[] vertical = new char[]
		{
		'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'
		};

		// Local names for the summary table's columns; ORIGINAL_CAPACITY and MODIFIED_CAPACITY
		// here hide the partition table fields of the same name.
		int ORIGINAL_PARTITIONS = 2;
		int ORIGINAL_LCPS = 3;
		int ORIGINAL_LCP_RCP = 4;
		int ORIGINAL_CAPACITY = 5;
		int MODIFIED_PARTITIONS = 6;
		int MODIFIED_LCPS  = 7;
		int MODIFIED_LCP_RCP = 8;
		int MODIFIED_CAPACITY = 9;
		int DELTA_PARTITIONS = 10;
		int DELTA_LCPS = 11;
		int DELTA_LCP_RCP = 12;
		int DELTA_CAPACITY = 13;
		
		// The summary model is built from the study and the receiving configuration, not from the
		// partition table model.
		lpConsolidatedPool = new LPARConsolidatedPoolTableModel(study, lpConfig);
		capacityPool = new JTable(lpConsolidatedPool);
		lpConsolidatedPool.setJTable(capacityPool);
		capacityPool.setIntercellSpacing(new Dimension(0,0));  // No grid
		TableColumnModel tcm = capacityPool.getColumnModel();
		
		tca = new TableColumnHeaderAttributes(poolBackgrounds, horizontal, vertical);
		
		// Built without the third argument that the partition table header passes.
		TableColumnHeader th = new TableColumnHeader(tcm, tca);
		capacityPool.setTableHeader(th);
		HeaderDetail cPartition = new HeaderDetail("<html><b>Original Configuration</b></html>", PCRDefaults.lightBlueBackground);
		cPartition.add(tcm.getColumn(ORIGINAL_PARTITIONS));
		cPartition.add(tcm.getColumn(ORIGINAL_LCPS));
		cPartition.add(tcm.getColumn(ORIGINAL_LCP_RCP));
		cPartition.add(tcm.getColumn(ORIGINAL_CAPACITY));
		HeaderDetail mPartition = new HeaderDetail("<html><b>Modified Configuration</b></html>", PCRDefaults.lightBlueBackground);
		mPartition.add(tcm.getColumn(MODIFIED_PARTITIONS));
		mPartition.add(tcm.getColumn(MODIFIED_LCPS));
		mPartition.add(tcm.getColumn(MODIFIED_LCP_RCP));
		mPartition.add(tcm.getColumn(MODIFIED_CAPACITY));
		HeaderDetail delta = new HeaderDetail("<html><b>% Delta</b></html>", PCRDefaults.lightBlueBackground);
		delta.add(tcm.getColumn(DELTA_PARTITIONS));
		delta.add(tcm.getColumn(DELTA_LCPS));
		delta.add(tcm.getColumn(DELTA_LCP_RCP));
		delta.add(tcm.getColumn(DELTA_CAPACITY));
		
		TableColumnHeader header = (TableColumnHeader)capacityPool.getTableHeader();
		header.addColumnHeader(cPartition);
		header.addColumnHeader(mPartition);
		header.addColumnHeader(delta);
		int count = capacityPool.getColumnCount();
		
		for (int i=0;i < count;i++)	{
			TableColumn tc = tcm.getColumn(i);                               
			// Capacity columns get red text, the rest black, all on light blue.
			if ((i == ORIGINAL_CAPACITY) || (i == MODIFIED_CAPACITY) || (i == NET_CHANGE)) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
			} else {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.BLACK, true));	                  
			} 
		}
		// Rows cannot be selected; the table is for display only.
		capacityPool.setRowSelectionAllowed(false);
		resizeCapacityPoolTable();

	}   
	
	/**
	 * Unlike the partition table, the viewport takes the whole preferred size with no height cap.
	 */
	private void resizeCapacityPoolTable() {
		JTableColumnAutoSizer.autoSizeColumns(capacityPool, 10);
		capacityPool.setPreferredScrollableViewportSize(capacityPool.getPreferredSize());	    		
	}
		
	
	/**
	 * Generate the "From" configuration buttons.
	 */
	private void buildConfigurationButtons() {
		// One button per configuration, including the receiving one, which stays disabled.
		fromConfigurationButton = new JButton[lpConfigNames.length];
		for (int i=0;i<fromConfigurationButton.length;i++) {
			String key = lpConfigNames[i][1];       // Get configuration key
			ImageIcon icon = lpConfigurations.configurationICON(key);
			fromConfigurationButton[i] = new JButton();
			fromConfigurationButton[i].setIcon(icon);
			fromConfigurationButton[i].setText("");
			fromConfigurationButton[i].setBackground(backgroundColor);
			fromConfigurationButton[i].setMargin(new Insets(0, 0, 0, 0));
			fromConfigurationButton[i].setVerticalTextPosition(javax.swing.JButton.BOTTOM);

			// The index stored as the button's name is how the listener recovers the
			// configuration.
			String name = CInteger.toString(i);
			fromConfigurationButton[i].setName(name);
			// Enabled only for a configuration other than the receiving one that passes
			// configurationValid.
			fromConfigurationButton[i].setEnabled(configurationKey.equals(key) ? false : lpConfigurations.configurationValid(key));		// Not enabled if current or has errors
			fromConfigurationButton[i].addActionListener(new ConfigurationButtonListener());	// Add the configuration button listener
			// The tooltip follows the same checks as the enabled state, so a disabled button says
			// why.
			fromConfigurationButton[i].setToolTipText(
					configurationKey.equals(key) ? "You may not select partitions from the \"To\" configuration" :
					!lpConfigurations.configurationValid(key) ? "You may not select partitions from this configuration because it has no partitions defined" :
					"Select this configuration to \"Migrate\" partitions from");
			fromToolBar.add(fromConfigurationButton[i]);
			// Keeps the previous value on non-matching rows, so after the loop it holds the index
			// of the receiving configuration's row.
			toConfigurationButton = configurationKey.equals(key) ? i : toConfigurationButton;
		}
	}

	/**
	 * Maps a click on a source configuration button to selectFromConfiguration.
	 */
	class ConfigurationButtonListener implements ActionListener {

/**
 *  Handles a click on one of the configuration buttons and opens the selected "From" configuration.
 *
 *  @param  e ActionEvent describing user selection.
 */
		@Override
		public void actionPerformed(ActionEvent e) {	
			// Parses the index back from the button name set in buildConfigurationButtons.
			int i = Integer.parseInt(((JButton) e.getSource()).getName()); 		//  Configuration index
			String key = lpConfigNames[i][1]; 				//  Configuration key
			// The clicked button is disabled after this call returns, so even when
			// selectFromConfiguration re-enables the buttons after an error report, the clicked
			// one ends up disabled.
			selectFromConfiguration(key);
			((JButton) e.getSource()).setEnabled(false);
		}
	}

	@Override
	protected void enableHelpComponents() {
		// Ties the help key on the root pane and the help button to the same help topic.
		broker.enableHelpKey(getRootPane(), "Move_Partitions_between_Configurations", helpSet);
		broker.enableHelpOnButton(getHelpButton(), "Move_Partitions_between_Configurations", helpSet);
	}
	
	/**
	 * Dispatches by action command; Return, Cancel, Commit, Undo, Move and Unselect each have a
	 * branch.
	 */
	class ButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {	
		if (e.getActionCommand().equals("Return")) {
				// The window closes only when checkPartitions returns true.
				if (checkPartitions()) {
					checkForPartitionsInProgress();
					removeAllObservers();
					// Return also resets migrated partitions explicitly, which Cancel leaves to
					// checkForPartitionsInProgress.
					lpConfig.resetMigratedPartitions();
					zPCRWindowManager.getSingleton().closeAllWindows();
					dispose();					
				}
			} else if (e.getActionCommand().equals("pbCommit")) {
				// Commit turns Commit and Undo off and Return back on before moving the migrated
				// partitions in the configuration and the model.
				pbCommit.setEnabled(false);
				pbUndo.setEnabled(false);
				returnButton.setEnabled(true);
				lpConfig.setMoveMigratedPartitions();
				movePartitionsToDataModel.moveMigratedPartitions();							
			} else if (e.getActionCommand().equals("pbUndo")) {
				// Undo rolls back the model's edits, then drops in-process migrated partitions and
				// the partitions taken from the source, and refreshes the title counts.
				movePartitionsToDataModel.rollbackChanges();
				lpConfig.removeMoveMigrateInProcessPartitions();
				movePartitionsToDataModel.removeFromPartitions();
				updateLPARTitleInfo();
				pbUndo.setEnabled(false);
				pbCommit.setEnabled(false);
				returnButton.setEnabled(true);
			} else if (e.getActionCommand().equals("pbCancel")) {
				if (checkPartitions()) {
					checkForPartitionsInProgress();
					removeAllObservers();
					zPCRWindowManager.getSingleton().closeAllWindows();
					dispose();					
				}
			} else if (e.getActionCommand().equals("pbMove")) {
				// Moving needs at least one selected partition; afterwards Move is off until a new
				// selection, while Undo and Commit come on.
				if (movePartitionsToDataModel.anyPartitionsSelected()) {
					movePartitionsToDataModel.movePartitions();
					pbMove.setEnabled(false);
					pbUndo.setEnabled(true);
					pbCommit.setEnabled(true);
					updateLPARTitleInfo();
				} else {
					// Uses a confirm dialog with only a default option, so it behaves as a warning
					// message.
					JOptionPane.showConfirmDialog(LPARMovePartitionsToWindow.this,
							"You must select at least one partition to copy before attempting to migrate to a different CPC",
							"IBM zPCR - Migrate Partitions", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);	
				}
			} else if (e.getActionCommand().equals("pbUnselect")) {
				// Unselecting leaves nothing to move, so Move is turned off.
				movePartitionsToDataModel.unselectAllSelectedPartitions();
				pbMove.setEnabled(false);
			} 
		}
	}
	
	
	/**
	 * Rebuilds the active partition line that gettxtTitle4 created, so txtTitle4 must already
	 * exist; it also refreshes the status line first.
	 */
	private void updateLPARTitleInfo() {
		StringBuffer str = new StringBuffer();
		
		// Refreshes statusMsg1 from the configuration's current errors.
		displayErrors();
		str.append("<html><font size=+0 color=blue><b>");	 
		str.append(lpConfig.getAllDefinedPartitions());				// Active partitions
		str.append("  Active ");
		str.append(lpConfig.getAllDefinedPartitions() > 1 ? "Partitions:  " : "Partition:  ");
		if (lpHost.generalPurposeCPs() > 0) {
			str.append(" GP=" + lpConfig.getActiveTraditionalPartitions());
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
		// Same format as gettxtTitle4 except for one space before "GP=".
		txtTitle4.setText(str.toString());
	}
	

	/**
	 * Receives events posted by the table model; the event ID, not the source, selects the action.
	 */
	class LPARCopyPartitionsToWindowListener implements ActionListener {
		/**
		 * Event received.
		 * 
		 * @param event
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			// ID 0 carries a message to show; the three grouped IDs enable Commit and Undo; any
			// other ID is ignored.
			switch(event.getID()) {			// LPAR Move Partitions to window waiting for events from the LPAR Move Partitions to Table Model view
				case 0: 	{				// Message to display
					// The message text travels in the event's action command.
					String message = event.getActionCommand();
					JOptionPane.showMessageDialog(LPARMovePartitionsToWindow.this, message, "zPCR - Partition Detail Report", JOptionPane.WARNING_MESSAGE); 
					break;
				} 
				// These IDs all mean the model has changes that can be committed or undone.
				case 1024:
				case 1040:
				case 1045:
					pbCommit.setEnabled(true);
					pbUndo.setEnabled(true);
					break;
				default:
					break;
			}
		}
	}
	
	
	/**
	 * Check for selected partitions and removed from configuration if necessary
	 * 
	 */
	private boolean checkPartitions() {
		// Returns false only when the user answers No; returns true when nothing is in process, on
		// Yes (after removing the partly moved partitions from both configurations), and when the
		// dialog is closed without an answer, in which case nothing is removed.
		String message = "You currently have one of more partitions that have been moved from or to the \"From\" configuration\n" +
		" and you have not yet done a \"Commit\" or an \"Undo\"\n" +
		" Respond \"Yes\" to close this window and discard all of the changes or \"No\" to continue";
		boolean rc = true;
		
		// The source window gets to check its own selections first, and only while it is visible.
		if (lcwFrom != null && lcwFrom.isVisible()) {
			lcwFrom.checkForSelectedPartitions();
		}
		// && binds tighter than ||, so this reads as: the receiving configuration has in-process
		// partitions, or a source exists and it has some.
		if (lpConfig.anyMigrateInProcessPartitions() || 
				fromLPARConfig != null && fromLPARConfig.anyMigrateInProcessPartitions()) {
			int reply = JOptionPane.showConfirmDialog(this, message, "zPCR - Migrate Partitions", JOptionPane.YES_NO_OPTION);
			rc = reply == JOptionPane.NO_OPTION ? false: true;
			if (reply == JOptionPane.YES_OPTION) {				// Remove partially migrated partitions from configuration
				lpConfig.removeMoveMigrateInProcessPartitions();
				if (fromLPARConfig != null) {
					fromLPARConfig.removeMoveMigrateInProcessPartitions();
				}
			}
		}
		return rc;
	}


	class ItemSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
				pbMove.setEnabled(movePartitionsToDataModel.anyPartitionsSelected());
		} 
	}	

	
	/**
	 * Check for partitions that are selected for migration or not yet committed.
	 * If any are found notify user and discard them.
	 * 
	 */
	private void checkForPartitionsInProgress() {
		// Warns about and discards work not yet finished before the window closes; the first check
		// is independent, the rest form a chain where only the first matching case runs.
		String message = "You currently have one of more partitions selected to be moved to the \"From\" configuration\n" +
		" and you have not yet done a \"Move Partitions\". All of your selections will be lost";  
		String selectedMessage = "You currently have one of more partitions selected to be moved to the \"To\" configuration\n" +
		" and you have not yet done a \"Move Partitions\". All of your selections will be lost";  
		String migrateMessage = "You currently have one of more partitions that have been moved from the \"From\" configuration\n" +
		" and you have not yet done a \"Commit\" or an \"Undo\"\nPartitions added will be lost.";
		String combinedMessage = "You currently have one of more partitions that have been moved from the \"From\" configuration\n" +
		" and you have not yet done a \"Commit\" or an \"Undo\"\nPartitions added will be lost as well as those selected in the \"From\" window.";
		String uncommitedChanges = "You have made changes to the partition definitions without doing a \"Commit\".\n" +
		"All Partitions changes will be lost.";
		
		// Selections in the receiving configuration are reported and cleared regardless of the
		// cases below.
		if (lpConfig.anySelectedForMigration()) {
			JOptionPane.showMessageDialog(this, message, "zPCR - Migrate Partitions", JOptionPane.WARNING_MESSAGE);
			lpConfig.resetSelectedForMigration();
		} 
		// The combined case: source selections plus in-process partitions in the receiving
		// configuration; both are cleared and uncommitted edits rolled back.
		if (fromLPARConfig != null && fromLPARConfig.anySelectedForMigration()  && lpConfig.anyMigrateInProcessPartitions()) {
			JOptionPane.showMessageDialog(this, combinedMessage, "zPCR - Migrate Partitions", JOptionPane.WARNING_MESSAGE);
			fromLPARConfig.resetSelectedForMigration();
			lpConfig.removeMoveMigrateInProcessPartitions();
			if (lpConfig.uncommittedChanges()) {
				movePartitionsToDataModel.rollbackChanges();
			}
		} else if (fromLPARConfig != null && fromLPARConfig.anySelectedForMigration()) { 
			// Only source selections: they are cleared and uncommitted edits rolled back.
			JOptionPane.showMessageDialog(this, selectedMessage, "zPCR - Migrate Partitions", JOptionPane.WARNING_MESSAGE);
			fromLPARConfig.resetSelectedForMigration();
			if (lpConfig.uncommittedChanges()) {
				movePartitionsToDataModel.rollbackChanges();
			}
		} else if (lpConfig.anyMigrateInProcessPartitions()) {
			// Only in-process partitions in the receiving configuration: they are removed and
			// uncommitted edits rolled back.
			JOptionPane.showMessageDialog(this, migrateMessage, "zPCR - Migrate Partitions", JOptionPane.WARNING_MESSAGE);
			lpConfig.removeMoveMigrateInProcessPartitions();
			if (lpConfig.uncommittedChanges()) {
				movePartitionsToDataModel.rollbackChanges();
			}
		} else if (lpConfig.uncommittedChanges()) {
			// Only edits without a Commit: they are rolled back.
			JOptionPane.showMessageDialog(this, uncommitedChanges, "zPCR - Migrate Partitions", JOptionPane.WARNING_MESSAGE);
			movePartitionsToDataModel.rollbackChanges();
		} else {
			// Nothing pending, so the migrated partition state is just reset.
			lpConfig.resetMigratedPartitions();
		}						
	}
	
	/**
	 * Disable all copy from configuration window buttons
	 * 
	 */
	private void disableAllConfigurationButtons() {
		// Used before opening a source window, so only one can be open at a time.
		for (int i=0;i<fromConfigurationButton.length;i++) {
			fromConfigurationButton[i].setEnabled(false);
		}
	}
	
	/**
	 * Enable copy from configuration window buttons, except the "To" configuration
	 * 
	 */
	private void enableAllConfigurationButtons() {
		// Enables every button except the "To" one, and any configuration that fails
		// configurationValid, as in buildConfigurationButtons.
		for (int i=0;i<fromConfigurationButton.length;i++) {
			fromConfigurationButton[i].setEnabled(i != toConfigurationButton && lpConfigurations.configurationValid(lpConfigNames[i][1]));
		}
	}
	
	/**
	 * removeAllObservers clear all observers that are watching changes to 
	 * various entities
	 * 
	 */
	
	private void removeAllObservers() {
		// Stops listening to all four sources registered in the constructor, so the closed window
		// gets no more events.
		study.deletePropertyChangeListener(this);
		processors.deletePropertyChangeListener(this);
		lpConfig.deletePropertyChangeListener(this);	
		// Also clears deleted partitions and the consolidate-in-progress flag on the receiving
		// configuration.
		lpConfig.removeDeletedPartitions();
		lpConfig.setConsolidateInProgress(false);
		lpConfigurations.deletePropertyChangeListener(this);
		// Disposes any open source window and drops the reference.
		if (lcwFrom != null) {
			lcwFrom.dispose();
			lcwFrom = null;
		}
	}
	
	/**
	 * Open the "From" window for the selected configuration, or report its errors
	 * 
	 */
	private void selectFromConfiguration(String key) {
		// All source buttons are disabled first, so only one From window can be open. They come
		// back when that window closes, or at once when it does not open.
		disableAllConfigurationButtons();
		// The source configuration is kept in the field so checkPartitions and
		// checkForPartitionsInProgress can inspect it later.
		fromLPARConfig = lpConfigurations.getLPARConfig(key);      //  Get configuration
		// A configuration with an unreasonable logical to real CP ratio is refused and its errors
		// shown instead of opening a window.
		if (!fromLPARConfig.unreasonableLCPRCPRatio()) {
			movePartitionsToDataModel.setFromLPARConfig(fromLPARConfig);
			lcwFrom = new LPARMovePartitionsFromWindow(study, fromLPARConfig, lpConfig, this);
			// When the source window closes, the reference is cleared, Move turned off and the
			// source buttons restored.
			lcwFrom.addWindowListener(new WindowAdapter() {     
				@Override
				public void windowClosed(WindowEvent e) {
					lcwFrom = null;
					pbMove.setEnabled(false);
					enableAllConfigurationButtons();
					// Hands the study this window's graphics configuration once the source window
					// has closed.
					study.setGc(getGraphicsConfiguration());
				}
			});
			// Refreshes the table model's views now that it knows the source configuration.
			movePartitionsToDataModel.refreshViews();
		} else {
			StringBuffer str = new StringBuffer();    		
    		str.append("<html>The ");
    		str.append("<b><i>" + fromLPARConfig.configurationName() + "</i></b>");
    		str.append(" configuration has produced the following error(s). The requested operation can't be completed.\n");
    		// The error list is taken from the source configuration, not the receiving one.
    		str.append(fromLPARConfig.displayConfigurationErrors(false));
			str.append("</html>");

			JOptionPane.showMessageDialog(this, str.toString(), "zPCR - Invalid Configuration", JOptionPane.WARNING_MESSAGE);
			// No window opened, so the buttons come back at once.
			enableAllConfigurationButtons();
		}
	}
	

	
	private void setTitleBar() {
		StringBuffer str = new StringBuffer();    		
		str.append("Move Partitions: Receiving LPAR Configuration");	
		this.setTitle(str.toString());
	}
  
  
	/**
	 * Places the window near the right edge of the screen, centered vertically, with a minimum
	 * size from fitToScreenDimensions.
	 */
	private void centerWindow() {
		Dimension frameSize = fitToScreenDimensions();
		Point topLeft = gc.getBounds().getLocation();
        setMinimumSize(frameSize);
        if (screenSize.width >= 1280) {
            // Example: on a 1920x1080 screen with a 1400x800 frame, x is the screen origin plus
            // 1920 - 1460 = 460 and y is the origin plus (1080 - 800) / 2 = 140; narrower screens
            // use a 10-pixel margin instead of 60.
            setLocation(topLeft.x + (screenSize.width - (frameSize.width + 60)), topLeft.y + (screenSize.height - frameSize.height)/ 2);
        } else {
            setLocation(topLeft.x + (screenSize.width - (frameSize.width + 10)), topLeft.y + (screenSize.height - frameSize.height)/ 2);
        } 
        trackLocation();
        // Because the default close operation is DO_NOTHING_ON_CLOSE, this handler decides whether
        // the close box closes the window, and checkPartitions can veto it.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
    			if (checkPartitions()) {
    				checkForPartitionsInProgress();
    				removeAllObservers();
    				zPCRWindowManager.getSingleton().closeAllWindows();
    				dispose();
    			}
            } 
        });
        // Escape is bound to the same close path as the close box, Cancel and Return.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "cancel-dialog");
        getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
    			if (checkPartitions()) {
    				checkForPartitionsInProgress();
    				removeAllObservers();
    				zPCRWindowManager.getSingleton().closeAllWindows();
    				dispose();				
    			}
			}
		});
	}
	
	
	/**
	 * Initializes connections
	 * 
	 */
	
	private void initialize() {
		try {
			// Closing is left to the windowClosing handler added in centerWindow so unfinished
			// moves can be checked first.
			this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
			setTitleBar();
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			this.setIconImage(icon);
			// Setting the content pane builds the whole component tree through the lazy getters.
			this.setContentPane(getJFrameContentPane());
			// Must follow setContentPane, because displayErrors writes to statusMsg1, which only
			// exists once the status bar is built.
			displayErrors();       //    Initialize status bar here
			// pack gives the window its preferred size before centerWindow places it.
			pack();
			centerWindow();
			// Created after the partition table and model exist, and before the window is shown,
			// so propertyChange can use it.
			tscroll = new TableScroller(partitionTable, movePartitionsToDataModel, study);
			setVisible(true);
			toFront();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/**
	 * Builds statusMsg1 from the configuration's error text plus any move note; when there are no
	 * errors the text starts with an HTML opener that puts the note on a light red background.
	 */
	private void displayErrors() {
		StringBuffer str = lpConfig.displayConfigurationErrors(false);
		String reasons = getReasonsCantCopy();
		// With errors present, a line break separates them from the note.
		if (str.length() > 0) {
			str.append("<br>");
		} else {
			str.append("<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>");
		} 
		str.append(reasons);
		statusMsg1.setText(str.toString());            
	}
	
	/**
	 * Returns the empty string unless toProcMissing is true.
	 */
	private String getReasonsCantCopy() {
		StringBuilder str = new StringBuilder();
		if (toProcMissing) {
			str.append("Note: Move is not enabled for partitions when the receiving LPAR host does not have the required CP types.");
		} 
		return str.toString();
	}
	
	
	/**
	 *  This method is called whenever the observed object is changed.
	 *
	 * @param   pce   Describes the property change.
	 */
	
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		// Events raised during a partition table resize are dropped, which also skips the resize
		// and pack at the end.
		if (inTableResizing) {
			return;
		}
		String state = pce.getPropertyName();    					// Name of event being reported
		// Property names are matched by prefix.
		if (state.startsWith("LPARConfig:updateTotals")) {
			updateLPARTitleInfo();
			// Commit stays on once on, and turns on when there are uncommitted changes; Undo
			// follows Commit and Return is its opposite, so with Commit off and uncommitted
			// changes present, Commit and Undo turn on and Return turns off.
			pbCommit.setEnabled(pbCommit.isEnabled() || lpConfig.uncommittedChanges());
			pbUndo.setEnabled(pbCommit.isEnabled());
			returnButton.setEnabled(!pbCommit.isEnabled());			
		} else if (state.startsWith("LPARConfig:zAAP/zIIP partition added")) {
			// The window is disabled while it scrolls to the new last row and updates the SRB
			// state in the model, then enabled again.
			setEnabled(false);
			tscroll.scrollToTableBottom();
			srb = lpConfig.anyPartitionBoosted();
			movePartitionsToDataModel.setSRB(srb);
			setEnabled(true);
		} else if (state.startsWith("LPARConfig:Migrated partition added")) {
			setEnabled(false);
			pbCommit.setEnabled(true);
			pbUndo.setEnabled(pbCommit.isEnabled());
			returnButton.setEnabled(!pbCommit.isEnabled());
			tscroll.scrollToTableBottom();
			srb = lpConfig.anyPartitionBoosted();
			movePartitionsToDataModel.setSRB(srb);
			setEnabled(true);
			// Warns once per window when a consolidated partition will not fit.
			if (lpConfig.anyConsolidatedPartitionsWillNotFit() && displayConfigurationInErrorMessage) {
				partitionsWillNotFit();
				displayConfigurationInErrorMessage = false;
			}
		}
		// Every event not dropped above, matched or not, ends with both tables resized and the
		// window repacked.
		resizeTables();
		pack();                                                                         
	}

	private void partitionsWillNotFit() {
		StringBuffer message = new StringBuffer();
		message.append("<html><center><u><b>Including Partitions that are Invalid for the Configuration</b></u></center><br>");
		message.append("Consolidated partitions cannot be included for one of the following reasons:<br>");
		message.append("  1) Available real CP count is inadequate for partition logical CPs specified<br>");
		message.append("  2) The SCP or workload specified is invalid or not supported.<br>");
		message.append("  3) The GP+IFL+ICF partition count can not exceed ");
		// The partition limit comes from the LPAR host.
		message.append(lpHost.maxPartitions());
		message.append(" for this LPAR host<br>");
		message.append("  4) Partition weight exceeds 999<br>");
		message.append("  5) A z/VM GP partition with associated IFLs is not supported on this LPAR host<br>");
		message.append("</html>");
		// The StringBuffer is passed as the message object, so the dialog shows its text.
		JOptionPane.showMessageDialog(this, message, "Migrate Definitions", JOptionPane.WARNING_MESSAGE);    
	}
	
	
	/**
	 * Intentionally has no body in this class.
	 */
	@Override
	public void closeBypass() {
	}

}
