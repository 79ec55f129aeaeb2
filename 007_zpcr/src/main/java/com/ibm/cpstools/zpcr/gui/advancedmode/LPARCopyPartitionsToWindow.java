/*
 * Builds and runs the receiving side of a copy-partitions dialog: a frame that shows the target
 * LPAR configuration's partitions in an editable table with grouped headers, a per-pool capacity
 * summary, and a toolbar with one button per configuration that opens a source window for choosing
 * partitions to copy in. The constructor fixes the partition column layout from two facts: whether
 * the host supports SMT and whether any partition is boosted. initialize then builds every
 * component through lazy getters, each of which creates its widget once and caches it. Afterwards
 * the window listens for property changes from the study, the processors, the configuration set
 * and its own configuration. It uses them to refresh the titles, the Commit, Undo and Return
 * button states and the table sizes as partitions arrive. Every close route runs checkPartitions,
 * then removeAllObservers, then disposes the frame.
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
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Fields used here but not declared in this class, such as study, lpHost, gc, screenSize, smt,
 * srb, broker and helpSet, are inherited from LPARWindow. The frame registers itself as a
 * PropertyChangeListener on four sources in the constructor, and removeAllObservers undoes all of
 * them.
 */
public class LPARCopyPartitionsToWindow extends LPARWindow implements PropertyChangeListener {
	private JPanel jFrameContentPane;
	private JPanel statusBarPane;
	private JLabel statusMsg1 ;
	private JLabel statusMsg2 ; 
	private JLabel statusMsg3 ;
	private JLabel statusMsg4 ;
	private JToolBar toolBar;
	private JToolBar fromToolBar;
	private JPanel middlePanel;
	private JScrollPane scrollPane;
	private JScrollPane scrollPane2;
	private JTable partitionTable;
	private JTable capacityPool;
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
	/**
	 * Holds one button per row of lpConfigNames, in the same order. Each button's name is its
	 * index as a string, which ConfigurationButtonListener parses back to find the configuration
	 * key.
	 */
	private JButton[] fromConfigurationButton;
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
* The copyright declaration.
* @return String - starts with two blank lines.
*/
	final static String copyright() { 
		return "\n\n(C) Copyright Acme Widgets Inc. 2002, 2025.\n\n";
	}
	
	/**
	 * Resolved through the system class loader when the instance is created. initialize turns it
	 * into the frame icon.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	private java.awt.Image icon;
	private java.awt.Color backgroundColor;
	/**
	 * If no font family by this name is installed, the standard AWT behaviour substitutes a
	 * default logical font, so titles still render in bold 11 point.
	 */
	private java.awt.Font titleFont = new Font("True Type", Font.BOLD, 11 );
	private TableScroller tscroll;
	private LPARCopyPartitionsFromWindow lcwFrom;
	private LPARCopyPartitionsToTableModel copyPartitionsToDataModel;
	private LPARConsolidatedPoolTableModel lpConsolidatedPool;
	private LPARConfig lpConfig;
	private LPARConfig fromLPARConfig;
	private Processors processors;
	private ReferenceProcessorDetail rd;
	private HeaderDetail cPartitionCap;
	private TextCellRenderer tcr = new TextCellRenderer( false );
	private ComboEditor comboEditor; 
	private  ActionListener li; 
	private LPARConfigurations lpConfigurations;
	private String configurationKey;
	/**
	 * Starts true and is cleared after the first "will not fit" warning, so that dialog appears at
	 * most once for the life of this window, however many migrated partitions arrive.
	 */
	private boolean displayConfigurationInErrorMessage = true;
	/**
	 * Together with srbFound, this decides in the constructor which column layout the partition
	 * table uses and which of the two view builders getPartitionTable calls.
	 */
	private boolean lparHostSupportsSMT; 
	private boolean srbFound;
	/**
	 * The index of the button whose key equals this window's configurationKey.
	 * enableAllConfigurationButtons keeps that button off. If no key matches, the field keeps its
	 * default of 0.
	 */
	private int toConfigurationButton;
	/**
	 * Each row's element [1] is the configuration key passed to lpConfigurations. The buttons and
	 * their listener read nothing else from these rows.
	 */
	private String[][] lpConfigNames;
	/**
	 * Static and reassigned by each view builder just before it creates a TableColumnHeader, so
	 * every header receives the attributes built for its own table at that moment.
	 */
	private static TableColumnHeaderAttributes tca;
	/**
	 * Column indices of the partition table. The first four are fixed in every layout. The rest
	 * are non-final because the constructor shifts them down when the SRB or SMT columns are
	 * absent.
	 */
	private final int CONFIGURATION_ICON = 0;
	private final int INCLUDE_IN_STUDY = 1;
	private final int NUMBER = 2;
	private final int TYPE = 3;
	/**
	 * The defaults describe the widest layout, an SMT host with at least one boosted partition:
	 * twenty columns, indexed 0 to 19.
	 */
	private int SRB = 4;
	private int NAME = 5;
	private int SCP = 6;
	private int WORKLOAD = 7;
	private int MODE = 8;
	private int LCPS = 9;
	private int WEIGHT = 10;
	private int WEIGHT_PERCENT = 11;
	private int CAPPING = 12;
	private int ABS_CAPPING = 13;
	private int SMT = 14;
	private int SMT_BENEFIT = 15;
	private int ORIGINAL_CAPACITY = 16;
	private int MODIFIED_CAPACITY = 17;
	private int NET_CHANGE = 18;
	private int DELTA = 19;
	/**
	 * Static, so it is shared by every instance. resizePartitionTable raises it while columns are
	 * being auto-sized, and propertyChange returns at once while it is set, which stops
	 * sizing-triggered events from resizing the tables again.
	 */
	private static boolean inTableResizing = false;
	/**
	 * Nineteen header background colours for the partition table, passed to
	 * TableColumnHeaderAttributes by both view builders.
	 */
	private final static java.awt.Color[] detailBackgrounds = {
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
	 * Fourteen header background colours, one per column of the capacity-pool summary table.
	 */
	private final static java.awt.Color[] poolBackgrounds = {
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
 * <code>LPARCopyPartitionsToWindow</code> window control.
 * 
 * @param study The current Study that is being worked on by the user.
 * @param lpConfig The current LPARConfig instance.
 */
	public LPARCopyPartitionsToWindow ( Study study, LPARConfig lpConfig ) {
		// Order matters here. The column remapping below must finish before initialize() builds
		// the table, because the view builders and the renderer loops read these index fields.
		super( study );
		this.lpConfig = lpConfig;
		// Also decides whether getStatusBarPane adds the fourth status line about SMT benefit.
		this.smt = lpConfig.isSMTEnabledForAtLeastOnePartition();
		this.backgroundColor = lpConfig.backgroundColor();
		// Opening this window marks the study's configuration as changed before any partition is
		// copied.
		study.setConfigChanged( true );
		study.addPropertyChangeListener( this );
		lpConfig.initializeMigratePartitionFields();
		this.configurationKey = lpConfig.configurationKey();
		this.lpConfigurations = study.lparConfigurations();
		this.lpConfigurations.addPropertyChangeListener( this );
		// Registers this frame under its configuration key with the window manager singleton. The
		// close paths later call closeAllWindows on that same singleton.
		zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
		this.lpConfigNames = lpConfigurations.getLPARConfigNames();
		this.lparHostSupportsSMT = lpConfig.supportsSMT();
		this.srbFound = lpConfig.anyPartitionBoosted();
		
		// On a host without SMT, both the SRB column and the SMT pair are dropped. NAME moves from
		// 5 to 4, and every later column moves up, giving seventeen columns, 0 to 16. SMT and
		// SMT_BENEFIT become -1 and -2, which no loop index in 0..count-1 can match, so their
		// renderer branches never fire.
		if (!this.lparHostSupportsSMT ) {
			SRB = -1; // Not used for non-SMT host systems
			NAME = 4; 
			SCP = 5;
			WORKLOAD = 6; 
			MODE = 7; 
			LCPS = 8; 
			WEIGHT = 9;
			WEIGHT_PERCENT = 10;
			CAPPING = 11; 
			ABS_CAPPING = 12; 
			ORIGINAL_CAPACITY = 13;
			MODIFIED_CAPACITY = 14;
			NET_CHANGE = 15; 
			DELTA = 16; 
			SMT = -1;
			SMT_BENEFIT = -2;
		} else if (!this.srbFound) { // SRB column not included in SMT view if NO BOOSTED Partitions 
			SRB = -1; // Not used for SMT host systems having NO BOOSTED Partitions
			NAME = 4; 
			SCP = 5;
			WORKLOAD = 6; 
			MODE = 7; 
			LCPS = 8; 
			WEIGHT = 9;
			WEIGHT_PERCENT = 10;
			CAPPING = 11; 
			ABS_CAPPING = 12; 
			SMT = 13;
			SMT_BENEFIT =14; 
			ORIGINAL_CAPACITY = 15;
			MODIFIED_CAPACITY = 16;
			NET_CHANGE = 17; 
			DELTA = 18; 
		}
		this.processors = study.getProcessors();
		processors.addPropertyChangeListener( this );
		// The reference processor detail fetched here drives the capacity-basis line in
		// gettxtTitle5 and the condition for the warning line in getTitlePanel.
		this.rd = processors.siReferenceProcessor( 10 );
		this.lpHost = lpConfig.lpHost();
		this.li = new LPARConsolidateToWindowListener();
		// Builds the components, packs the frame, positions it and makes it visible. It runs with
		// the column indices and lpHost already set, since the table builders and title labels
		// read them.
		initialize();// Run the initialize method for the specific window type.
		// lpConfig's events reach propertyChange only after initialize has created the buttons,
		// labels and tscroll that the handler uses.
		this.lpConfig.addPropertyChangeListener( this );
	} // End LPARCopyPartitionsToWindow constructor

	/**
	 * Reports whether the tables are being resized, so that events fired by table sizing can be ignored.
	 */
	protected static boolean inTableResizing() {
		return inTableResizing;
	}

	/**
	 * No action listener is attached here. enableHelpComponents binds this button to the help
	 * topic through broker.
	 */
	private JButton getHelpButton() {
		if (helpButton == null) {
			try {
				helpButton = new JButton();
				helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
				helpButton.setText("");
				helpButton.setBackground(backgroundColor);
				helpButton.setMargin(new Insets(0, 0, 0, 0));
				helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				helpButton.setToolTipText("Context sensitive help");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return helpButton;
	}
    
	/**
	 * Sends the "Return" command to ButtonListener, which also resets migrated partitions before
	 * closing. propertyChange disables this button while Commit is enabled.
	 */
	private JButton getReturnButton() {
		if (returnButton == null) {
			try {
				returnButton = new JButton();
				returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));
				returnButton.setText("");
				returnButton.setBackground(backgroundColor);
				returnButton.setMargin(new Insets(0, 0, 0, 0));
				returnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				returnButton.setToolTipText("Return");
				returnButton.setActionCommand("Return");
				returnButton.addActionListener ( new ButtonListener() );
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return returnButton;
	}
    
	/**
	 * Sends "pbCancel", which closes through the same checkPartitions and removeAllObservers path
	 * as Return, but without resetMigratedPartitions.
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			try {
				cancelButton = new JButton();
				cancelButton.setIcon(new ImageIcon(getClass().getResource("/Cancel.png")));
				cancelButton.setText("");
				cancelButton.setBackground(backgroundColor);
				cancelButton.setMargin(new Insets(0, 0, 0, 0));
				cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cancelButton.setToolTipText("Cancel");
				cancelButton.setActionCommand("pbCancel");
				cancelButton.addActionListener ( new ButtonListener() );
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cancelButton;
	}

	/**
	 * The toolbar sits north, the title, table and summary sit in the centre, and the status lines
	 * sit south. Calling getJFrameContentPane() inside the creation block returns the panel just
	 * assigned, so the recursion stops at once.
	 */
	protected javax.swing.JPanel getJFrameContentPane() {
		if (jFrameContentPane == null) {
			try {
				jFrameContentPane = new JPanel();
				jFrameContentPane.setLayout( new BorderLayout());
				getJFrameContentPane().add(getToolBarPanel(), BorderLayout.NORTH);
				getJFrameContentPane().add(getMiddlePanel(), BorderLayout.CENTER);
				getJFrameContentPane().add(getStatusBarPane(), BorderLayout.SOUTH);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		};
		return jFrameContentPane;
	}

	/**
	 * Rows are stacked in a single column. gridy is incremented only after a row is added, so
	 * optional rows, such as the confidentiality notice, the description, the non-standard note,
	 * power savings and the warning, leave no empty grid rows.
	 */
	private JPanel getTitlePanel() {
		if ( titlePanel == null ) {
			try {
				CPSData cpsData = study.getCPSData();
				titlePanel = new JPanel();
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(backgroundColor);
				java.awt.GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;

				// Display a confidentiality title when required
				if (cpsData.isIBMConfidential() ) {
					// Added only when the study's CPS data sets its confidential flag. It then
					// becomes row 0, and every later row shifts down by one.
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(4, 4, 5, 4);
					getTitlePanel().add(getConfidential(), constraints);
					gridy++;
				}

				// Display Window Title
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(4, 4, 0, 4);
				getTitlePanel().add(gettxtTitle1(), constraints);
				gridy++;

				// Display Configuration name and description
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER; 
				constraints.gridwidth = 1;
				constraints.insets = new Insets(4, 4, 0, 4);
				txtConfigurationName = new JLabel(lpConfig.configurationName());
				txtConfigurationName.setIcon(lpConfig.configurationICON());
				getTitlePanel().add(txtConfigurationName, constraints);
				gridy++;
				// The description row is skipped when the description is empty, so no label
				// reading only "Description: " is shown.
				if (!lpConfig.configurationDescription().equals("")) {
					final StringBuffer buf = new StringBuffer();
					buf.append("Description: ");
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.insets = new Insets(0, 4, 0, 4);
					buf.append(lpConfig.configurationDescription());
					final JLabel descriptionLabel = new JLabel(buf.toString());
					getTitlePanel().add(descriptionLabel, constraints);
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
				// The note for a non-standard configuration and the power-savings line are each
				// added only when lpHost reports that condition.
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
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 4);
				getTitlePanel().add(gettxtTitle5(), constraints);

				gridy++;
				// The warning line from Messages is shown when either the reference processor or
				// the host has the flag set. It is the last row, so gridy is not advanced after
				// it.
				if (rd.hiperDispatchON() || lpHost.hiperDispatchOn()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);
					getTitlePanel().add(gettxtTitle6(), constraints);
				}
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return titlePanel;
	}

	/**
	 * Wraps the capacity-pool table in a titled black line border. The empty inner border of zero
	 * size adds no spacing.
	 */
	private JPanel getDetailStatsPanel() {
		if ( statsPanel == null ) {
			try {
				statsPanel = new JPanel();
				statsPanel.setLayout(new BorderLayout());
				statsPanel.setBackground(backgroundColor);
				final Border blackLine = BorderFactory.createLineBorder( Color.black );
				statsPanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder( blackLine,
						"Capacity Summary by Pool",
						TitledBorder.LEFT, TitledBorder.ABOVE_TOP, titleFont ),
					BorderFactory.createEmptyBorder(0, 0, 0, 0 ) ) );
				statsPanel.add( getScrollPane2(), BorderLayout.CENTER );
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statsPanel;
	}

	/**
	 * Get the middle panel for display.
	 * @return middlePanel
	 */
	private JPanel getMiddlePanel() {
		if ( middlePanel == null ) {
			try {
				middlePanel = new JPanel();
				middlePanel.setLayout(new GridBagLayout());
				middlePanel.setBackground(backgroundColor);
				java.awt.GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weightx = 1.00;
				constraints.weighty = 0.0;
				constraints.insets = new Insets(4, 4, 0, 4);
				getMiddlePanel().add(getTitlePanel(), constraints);
				gridy++;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				// The partition table's row is the only one with weighty 1.0, so it takes all
				// extra vertical space when the frame is resized. The title and bottom rows keep
				// their preferred heights.
				constraints.fill = GridBagConstraints.BOTH;
				constraints.weightx = 1.0;
				constraints.weighty = 1.0;
				constraints.insets = new Insets(4, 4, 4, 4);
				getMiddlePanel().add(getScrollPane(), constraints);
				gridy++;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weighty = 0.0;
				constraints.insets = new Insets(4, 4, 0, 4);
				getMiddlePanel().add(getBottomPanel(), constraints);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return middlePanel;
	}
	
	/**
	 * Places the capacity summary above the Commit and Undo buttons, both in column 0, with the
	 * summary stretched horizontally and the buttons left-aligned at natural size.
	 */
	private JPanel getBottomPanel() {
		if ( bottomPanel == null ) {
			try {
				bottomPanel = new JPanel();
				bottomPanel.setLayout(new GridBagLayout());
				bottomPanel.setBackground(backgroundColor);
				java.awt.GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;
				// Bottom panel stats
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(4, 4, 4, 4);
				getBottomPanel().add(getOverallStatsPanel(), constraints);
				gridy++;
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(4, 4, 4, 4);
				getBottomPanel().add(getButtonPanel(), constraints);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return bottomPanel;
	}
	
	/**
	 * Display the Commit and Undo Buttons at the bottom of window.
	 */
	private JPanel getButtonPanel() {
		if ( buttonPanel == null ) {
			try {
				buttonPanel = new JPanel();
				// The BoxLayout needs its target container. getButtonPanel() returns the field
				// that was just assigned, so this inner call does not recurse further.
				buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
				buttonPanel.setBackground(backgroundColor);
				buttonPanel.setBorder( BorderFactory.createEmptyBorder(10, 5, 5, 10 ));
				getButtonPanel().add(getpbCommit(), getpbCommit().getName());
				getButtonPanel().add( Box.createRigidArea( new Dimension( 10, 0 )));
				getButtonPanel().add(getpbUndo(), getpbUndo().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return buttonPanel;
	}
    
	/**
	 * Undo starts disabled. It is enabled by propertyChange or by table-edit events routed through
	 * LPARConsolidateToWindowListener.
	 */
	private JButton getpbUndo() {
		if ( pbUndo == null ) {
			try {
				pbUndo = new JButton();
				pbUndo.setText( "Undo Changes" );
				pbUndo.setEnabled( false );
				pbUndo.setActionCommand( "pbUndo" );
				pbUndo.addActionListener( new ButtonListener());
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return pbUndo;
	}
	
	/**
	 * Commit starts disabled. ButtonListener turns it off again after a commit or an undo.
	 */
	private JButton getpbCommit() {
		if ( pbCommit == null ) {
			try {
				pbCommit = new JButton();
				pbCommit.setText( "Commit Changes" );
				pbCommit.setEnabled( false );
				pbCommit.setActionCommand( "pbCommit" );
				pbCommit.addActionListener( new ButtonListener());
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return pbCommit;
	}
	
	private JScrollPane getScrollPane() {
		if ( scrollPane == null ) {
			try {
				scrollPane = new JScrollPane();
				scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
				scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
				getScrollPane().setViewportView( getPartitionTable());
				JViewport viewport = scrollPane.getViewport();	
				// Blit mode makes Swing copy the pixels already drawn when scrolling and repaint
				// only the newly exposed strip.
				viewport.setScrollMode( JViewport.BLIT_SCROLL_MODE);
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return scrollPane;
	}

	private JScrollPane getScrollPane2() {
		if ( scrollPane2 == null ) {
			try {
				scrollPane2 = new JScrollPane();
				scrollPane2.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
				scrollPane2.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
				scrollPane2.setViewportView( getCapacityPoolTable() );
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return scrollPane2;
	}

	private JPanel getStatusBarPane() {
		if ( statusBarPane == null ) {
			try {
				statusBarPane = new JPanel();
				statusBarPane.setLayout( new BoxLayout( statusBarPane, BoxLayout.Y_AXIS ));
				statusBarPane.setBackground(java.awt.Color.white);
				statusBarPane.add( getStatusMsg1());
				statusBarPane.add( getStatusMsg2());
				statusBarPane.add( getStatusMsg3());
				if ( smt ) {
					statusBarPane.add( getStatusMsg4());
				}
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return statusBarPane;
	}
	
	private JLabel getStatusMsg1() {
		if ( statusMsg1 == null ) {
			try {
				statusMsg1 = new JLabel();
				statusMsg1.setBorder( javax.swing.BorderFactory.createLoweredBevelBorder());
				statusMsg1.setBackground(java.awt.Color.white);
				statusMsg1.setForeground(java.awt.Color.blue);
				statusMsg1.setText( " " );
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return statusMsg1;
	}
	
	private JLabel getStatusMsg2() {
		if ( statusMsg2 == null ) {
			try {
				statusMsg2 = new JLabel();
				statusMsg2.setBorder( javax.swing.BorderFactory.createLoweredBevelBorder());
				statusMsg2.setBackground(java.awt.Color.white);
				statusMsg2.setText( "<html>Input fields have white background;  Single-click a \"selection field\" for drop-down list;  Double click a \"key-in field\" to open.</html>" );
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return statusMsg2;
	}
	
	private JLabel getStatusMsg3() {
		if ( statusMsg3 == null ) {
			try {
				statusMsg3 = new JLabel();
				statusMsg3.setBorder( javax.swing.BorderFactory.createLoweredBevelBorder());
				statusMsg3.setBackground(java.awt.Color.white);
				statusMsg3.setText( "<html><font color=blue>Using the LPAR configuration icons at the top of this window, select the configuration from which the partitions are to be migrated.</font></html>" );
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return statusMsg3;
	}
	
	private JLabel getStatusMsg4() {
		if ( statusMsg4 == null ) {
			try {
				statusMsg4 = new JLabel();
				statusMsg4.setBorder( javax.swing.BorderFactory.createLoweredBevelBorder());
				statusMsg4.setBackground(java.awt.Color.white);
				statusMsg4.setForeground(java.awt.Color.black);
				statusMsg4.setText( "<html>" + lpConfig.configurationName() + " Capacity Values include SMT Benefit for one or more zIIP and/or IFL partitions</html>"  );
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return statusMsg4;
	}

	/**
	 * Three cells sit in one row: the Return, Cancel and Help controls, the source-configuration
	 * buttons, and, only when the study asks for it, the version label anchored to the east.
	 */
	private JPanel getToolBarPanel() {
		if ( toolBarPanel == null ) {
			try {
				toolBarPanel = new JPanel();
				toolBarPanel.setLayout( new GridBagLayout() );
				toolBarPanel.setBackground( PCRDefaults.backgroundColor );
				java.awt.GridBagConstraints constraints = new GridBagConstraints();
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.NONE;
				int gridy = 0;
				constraints.gridx = 0; constraints.gridy = gridy; constraints.weightx = .10;
				getToolBarPanel().add( getControlsToolBarPanel(), constraints );
				constraints.gridx = 1; constraints.gridy = gridy;
				constraints.insets = new Insets( 0, 0, 0, 0 );
				constraints.weightx = .95;
				getToolBarPanel().add( getFromToolBarPanel(), constraints );
				if ( study.displayZPCRVersion() ) {
					constraints.gridx = 2; constraints.gridy = gridy; 
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill = GridBagConstraints.NONE; 
					constraints.insets = new Insets( 0, 0, 0, 8 );
					constraints.weightx = .10;
					getToolBarPanel().add( getVersion(), constraints );
				}
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return toolBarPanel;
	}

	private JPanel getControlsToolBarPanel() {
		if ( controlsToolBarPanel == null ) {
			try {
				controlsToolBarPanel = new JPanel();
				controlsToolBarPanel.setLayout( new GridBagLayout() );
				controlsToolBarPanel.setBackground( PCRDefaults.backgroundColor );
				java.awt.GridBagConstraints constraints = new GridBagConstraints();
				constraints.fill = GridBagConstraints.HORIZONTAL;
				int gridy = 0;
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.weightx = .90;
				getControlsToolBarPanel().add( getToolBar(), constraints );
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return controlsToolBarPanel;
	}


	private JPanel getFromToolBarPanel() {
		if ( fromToolBarPanel == null ) {
			try {
				fromToolBarPanel = new JPanel();
				fromToolBarPanel.setLayout( new GridBagLayout() );
				fromToolBarPanel.setBackground( PCRDefaults.backgroundColor );
				java.awt.GridBagConstraints constraints = new GridBagConstraints();
				constraints.fill = GridBagConstraints.HORIZONTAL;
				int gridy = 0;
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.weightx = .90;
				getFromToolBarPanel().add( getFromToolBar(), constraints );
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return fromToolBarPanel;
	}

	private JToolBar getToolBar() {
		if ( toolBar == null ) {
			try {
				toolBar = new JToolBar();
				toolBar.setFloatable( false );
				toolBar.add( getReturnButton());
				toolBar.add( getCancelButton());
				toolBar.add( getHelpButton());
				toolBar.setBackground( backgroundColor );
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return toolBar;
	}

	/**
	 * Create the From toolbar (from configurations).
	 * All of the valid configurations except the receiving one can be selected as a source.
	 * @return - JToolBar
	 */
	private JToolBar getFromToolBar() {
		if ( fromToolBar == null ) {
			try {
				// fromToolBar must be assigned before buildConfigurationButtons runs, because that
				// method adds each button straight to this field.
				fromToolBar = new JToolBar();
				fromToolBar.setFloatable( false );
				buildConfigurationButtons(); 
				fromToolBar.setBackground( backgroundColor );
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return fromToolBar;
	}

	/**
	 * Get the JTable for partition information.
	 * @return - JTable
	 */
	private JTable getPartitionTable() {
		if ( partitionTable == null ) {
			try {
				// The choice depends only on srbFound. The SRB variant still adds the SRB column
				// to its header group only when the host supports SMT.
				if ( !srbFound ) { // no boosted partitions
					setConsolidateToView();
				} else { // at least one boosted partition
					setConsolidateToViewWithSRB();
				}
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return partitionTable;
	}
    
	private javax.swing.JTable getCapacityPoolTable() {
		if ( capacityPool == null ) {
			try {
				setCapacitySummaryPoolView();
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return capacityPool;
	}

	private JLabel gettxtTitle1() {
		if ( txtTitle1 == null ) {
			try {
				txtTitle1 = new JLabel();
				txtTitle1.setText( "<html><font size=+1><b>Copy Partitions: Receiving LPAR Configuration</b></font></html>" );
				txtTitle1.setBackground(backgroundColor);
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return txtTitle1;
	}

	/**
	 * Builds one red capacity-basis line from the reference processor's model and scaling factor
	 * text. This getter reads study, rd and the processor list directly, so it must not run before
	 * the constructor has set rd.
	 */
	private JLabel gettxtTitle5() {
		if ( txtTitle5 == null ) {
			StringBuffer buf = new StringBuffer();
			Processors processors = study.getProcessors();
			ProcessorDetail processor = processors.findProcessor( rd.processorName());
			String scalingMetric = rd.getScalingMetric();
			try {
				txtTitle5 = new JLabel();
				buf.append( "<html><font size=-1 color=red>" );
				buf.append( "Capacity basis: " );
				buf.append( processor.getModel());
				buf.append( " @ " );
				buf.append( rd.scalingFactorText());
				// The scaling metric is appended after two spaces unless its first three
				// characters are "{IT". This assumes the metric is at least three characters long.
				if ( !scalingMetric.substring(0, 3).equals("{IT") ) {
					buf.append( "  " + scalingMetric );
				}
				buf.append( " for a shared single-partition configuration" );
				buf.append( "</font></html>" );
				txtTitle5.setText( buf.toString());
				txtTitle5.setBackground(backgroundColor);
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return txtTitle5;
	}
	
	private JLabel gettxtTitle6() {
		if ( txtTitle6 == null ) {
			StringBuffer buf = new StringBuffer();
			try {
				txtTitle6 = new JLabel();
				buf.append( "<html><font size=-1 color=red>" );
				buf.append( Messages.lsprHiperDispatchWarning[0] );
				buf.append( "</font></html>" );
				txtTitle6.setText( buf.toString());
				txtTitle6.setBackground(backgroundColor);
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return txtTitle6;
	}

	/**
	 * Example: with three defined partitions and GP and zIIP pools on the host, the text reads "3
	 * Active Partitions:" followed by the GP and zIIP counts. With one partition the label reads
	 * "Partition:". Pools whose host CP count is zero are left out.
	 */
	private JLabel gettxtTitle4() {
		if ( txtTitle4 == null ) {
			try {
				StringBuffer buf = new StringBuffer();
				txtTitle4 = new JLabel();
				txtTitle4.setBackground(backgroundColor);
				buf.append( "<html><font size=+0 color=blue><b>" );
				buf.append( lpConfig.getAllDefinedPartitions());
				buf.append( "  Active " );
				buf.append( lpConfig.getAllDefinedPartitions() > 1 ? "Partitions:  " : "Partition:  ");
				if ( lpHost.generalPurposeCPs() > 0 ) {
					buf.append( "  GP=" + lpConfig.getActiveTraditionalPartitions());
				}
				if ( lpHost.zaapCPs() > 0 ) {
					buf.append( "  zAAP=" + lpConfig.getActiveZAAPPartitions());
				}
				if ( lpHost.ziipCPs() > 0 ) {
					buf.append( "  zIIP=" + lpConfig.getActiveZIIPPartitions());
				}
				if ( lpHost.iflCPs() > 0 ) {
					buf.append( "  IFL=" + lpConfig.getActiveIFLPartitions());
				}
				if ( lpHost.icfCPs() > 0 ) {
					buf.append( "  ICF=" + lpConfig.getActiveICFPartitions());
				}
				buf.append( "</b></font></html>");
				txtTitle4.setText( buf.toString());
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return txtTitle4;
	}

	/**
	 * Builds the host summary line: family name, host model, total CPs ("CP" for a count of 1,
	 * "CPs" otherwise), then a name=count pair for each pool whose CP count is positive.
	 */
	private JLabel gettxtTitle3 () {
		if ( txtTitle3 == null ) {
			StringBuffer buf = new StringBuffer();
			try {
				txtTitle3 = new JLabel();
				buf.append( "<html><font size=+0 color=blue><b>" );
				String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
				// The brand prefix is added only when brandName matches it and the shortened
				// family name does not already start with it, so the prefix never appears twice.
				if ( lpHost.brandName().equals("LinuxONE") && !name.startsWith("LinuxONE")) {
					buf.append("LinuxONE ");
				}
				buf.append( name );
				buf.append( "  Host = ");
				buf.append( lpHost.hostProcessorModel());
				buf.append( " with ");
				buf.append( lpHost.cpsDefined());
				buf.append( lpHost.cpsDefined() > 1 ? " CPs: " : " CP: ");
				if ( lpHost.generalPurposeCPs() > 0 ) {
					buf.append( "   GP=" );
					buf.append( lpHost.generalPurposeCPs());
				}
				if ( lpHost.zaapCPs() > 0 ) {
					buf.append( "   zAAP=" );
					buf.append( lpHost.zaapCPs());
				}
				if ( lpHost.ziipCPs() > 0 ) {
					buf.append( "   zIIP=" );
					buf.append( lpHost.ziipCPs());
				}
				if ( lpHost.iflCPs() > 0 ) {
					buf.append( "   IFL=" );
					buf.append( lpHost.iflCPs());
				}
				if ( lpHost.icfCPs() > 0 ) {
					buf.append( "   ICF=" );
					buf.append( lpHost.icfCPs());
				}
				buf.append( "</b></font></html>");
				txtTitle3.setText( buf.toString());
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return txtTitle3;
	}

	private JLabel gettxtPowerSavingTitle() {
		if ( txtPowerSavingTitle == null ) {
			try {
				txtPowerSavingTitle = new JLabel();
				txtPowerSavingTitle.setText( powerSavingText());
			} catch ( java.lang.Throwable ivjExc ) {
				handleException( ivjExc );
			}
		}
		return txtPowerSavingTitle;
	}
    
	private JPanel getOverallStatsPanel() {
		if ( overallStatsPanel == null ) {
			try {
				overallStatsPanel = new JPanel();
				overallStatsPanel.setLayout(new GridBagLayout());
				overallStatsPanel.setBackground(backgroundColor);
				final java.awt.GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;
				constraints.gridx = 1;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(4,4,4,1);
				getOverallStatsPanel().add( getDetailStatsPanel(), constraints );
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return overallStatsPanel;
	}
    
	/**
	 * Builds the partition table when no partition is boosted. It creates the model and table,
	 * installs a grouped header, groups columns under Identification, Configuration (with the
	 * nested Capping and SMT groups) and Capacity, sets per-column renderers and editors, then
	 * sizes the table.
	 */
	private void setConsolidateToView() {
		final char[] horizontal = {
				'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C',  
				'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'
		};

		final char[] vertical = {
				'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B',                        
				'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'
		};

		// tca must be set before the TableColumnHeader below is constructed, because that
		// constructor receives it.
		tca = new TableColumnHeaderAttributes( detailBackgrounds, horizontal, vertical );
		this.copyPartitionsToDataModel  = new LPARCopyPartitionsToTableModel( this.lpConfig, this.tcr, this.li, this, this.lparHostSupportsSMT, this.srbFound );
		this.partitionTable = new JTable( this.copyPartitionsToDataModel );
		this.copyPartitionsToDataModel.setJTable( this.partitionTable );
		this.partitionTable.setIntercellSpacing( new Dimension( 0, 0 ) );
		TableColumnModel tcm = this.partitionTable.getColumnModel();
		TableColumnHeader tableHeader = new TableColumnHeader( tcm, tca, true );
		this.partitionTable.setTableHeader( tableHeader );

		// Capping and SMT are built as sub-groups and later added inside the Configuration group,
		// so they form a second header row under it.
		HeaderDetail cPartitionCapping 	= new HeaderDetail( "<html><b>Capping</b></html>", PCRDefaults.lightBlueBackground );
		cPartitionCapping.add( tcm.getColumn( CAPPING ));  
		cPartitionCapping.add( tcm.getColumn( ABS_CAPPING )); 

		HeaderDetail cPartitionSMT = new HeaderDetail( "<html><b>SMT</b></html>", PCRDefaults.lightBlueBackground );
		// On a host without SMT, the SMT group stays empty and is not added to the Configuration
		// group.
		if ( this.lparHostSupportsSMT ) {
			cPartitionSMT.add( tcm.getColumn( SMT )); 
			cPartitionSMT.add( tcm.getColumn( SMT_BENEFIT )); 
		}

		HeaderDetail cPartition = new HeaderDetail( "<html><b>Partition Identification</b></html>", PCRDefaults.lightBlueBackground );
		cPartition.add( tcm.getColumn( INCLUDE_IN_STUDY ));  // Include in Study
		cPartition.add( tcm.getColumn( NUMBER ));  // Number
		cPartition.add( tcm.getColumn( TYPE )); // Type
		cPartition.add( tcm.getColumn( NAME ));  // Name
		cPartition.add( tcm.getColumn( SCP ));  // SCP Name
		cPartition.add( tcm.getColumn( WORKLOAD ));  // Workload

		HeaderDetail cPartitionDef = new HeaderDetail( "<html><b>Partition Configuration</b></html>", PCRDefaults.lightBlueBackground );
		cPartitionDef.add( tcm.getColumn( MODE )); 
		cPartitionDef.add( tcm.getColumn( LCPS )); 
		cPartitionDef.add( tcm.getColumn( WEIGHT ));
		cPartitionDef.add( tcm.getColumn( WEIGHT_PERCENT ));
		cPartitionDef.add( cPartitionCapping );
		if ( lparHostSupportsSMT ) {
			cPartitionDef.add( cPartitionSMT );
		}

		this.cPartitionCap = new HeaderDetail( "<html><b>Partition Capacity</b></html>", PCRDefaults.lightBlueBackground );
		this.cPartitionCap.add( tcm.getColumn( ORIGINAL_CAPACITY ));  
		this.cPartitionCap.add( tcm.getColumn( MODIFIED_CAPACITY )); 
		this.cPartitionCap.add( tcm.getColumn( NET_CHANGE ));  
		this.cPartitionCap.add( tcm.getColumn( DELTA ));  

		TableColumnHeader header = ( TableColumnHeader )this.partitionTable.getTableHeader();
		header.addColumnHeader( cPartition );
		header.addColumnHeader( cPartitionDef );
		header.addColumnHeader( this.cPartitionCap );
		// The loop covers every column the model reports. Any index field that is -1 or -2 in the
		// current layout simply never matches.
		int count = this.partitionTable.getColumnCount();

		for ( int i = 0; i < count; i++ ) {
			TableColumn tc = tcm.getColumn( i );

			// This first chain sets editors: a text editor for the name column and a combo editor
			// for the logical-CP column. The combo editor is kept in a field so that it can be
			// handed to the model after the loop.
			if ( i == 0 ) { // LPAR Configuration ICON
				tc.setCellRenderer( new IconLabelCellRenderer ());
			} else if ( i == NAME ) {
					tc.setCellEditor( new TextCellEditor());
			} else if ( i == LCPS ){
					comboEditor =  new ComboEditor( partitionTable ); 
					tc.setCellEditor( comboEditor );   
			} // end if

			// Example for an SMT host with no boosted partition: columns 2 to 7 (number through
			// mode), together with 11, 12 and 13 (both capping columns and SMT), get black text on
			// light blue. Columns 8 and 9 get white cells. Columns 10 and 14 get white cells with
			// a numeric editor. Column 1 gets the boolean renderer. Columns 15 to 17 get red text
			// and column 18 gets blue. Columns 13 and 14 fall inside the red range test, but the
			// earlier branches claim them first.
			if (( i > 1 && i <= MODE ) || ( i == ABS_CAPPING || i == CAPPING || i == SMT )) {
				tc.setCellRenderer( new TextCellRenderer( PCRDefaults.lightBlueBackground, Color.black, true ));
			} else if ( i >= LCPS && i <= WEIGHT ) {
				tc.setCellRenderer( new TextCellRenderer( Color.white, Color.black, true ));   
			} else if ( i == WEIGHT_PERCENT || i == SMT_BENEFIT ) {
				tc.setCellRenderer( new TextCellRenderer( Color.white, Color.black, true ) );       
				tc.setCellEditor( new NumericCellEditor() );
			} else if ( i == 1 ) { // Include in Study
				tc.setCellRenderer( new BoolCellRenderer(false) ); 
			} else if ( i > ABS_CAPPING && i <= MODIFIED_CAPACITY ) {
				tc.setCellRenderer( new TextCellRenderer( PCRDefaults.lightBlueBackground, Color.red, true ));
			} else if ( i == NET_CHANGE ) {
				tc.setCellRenderer( new TextCellRenderer( PCRDefaults.lightBlueBackground, Color.red, true ));
			} else if ( i == DELTA ) {
				tc.setCellRenderer( new TextCellRenderer( PCRDefaults.lightBlueBackground, Color.blue, true ));
			}
		}

		// The model receives the combo editor created in the loop. Single-interval selection
		// allows one contiguous block of rows to be selected.
		this.copyPartitionsToDataModel.setComboEditor( comboEditor, this.partitionTable );
		this.partitionTable.setRowSelectionAllowed( true );
		this.partitionTable.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );
		resizePartitionTable(); // call the table sizing method
	} // END SETCONSOLIDATETOVIEW
    
	/**
	 * Same as setConsolidateToView, except that the header arrays have one more entry and the SRB
	 * column joins the Identification group when the host supports SMT.
	 */
	private void setConsolidateToViewWithSRB() {
		final char[] horizontal = {
				'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 
				'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'
		};

		final char[] vertical = {
				'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B',                        
				'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'
		};

		tca = new TableColumnHeaderAttributes( detailBackgrounds, horizontal, vertical );
		this.copyPartitionsToDataModel  = new LPARCopyPartitionsToTableModel( this.lpConfig, this.tcr, this.li, this, this.lparHostSupportsSMT, this.srbFound );
		this.partitionTable = new JTable( this.copyPartitionsToDataModel );
		this.copyPartitionsToDataModel.setJTable( this.partitionTable );
		this.partitionTable.setIntercellSpacing( new Dimension( 0, 0 ) );
		TableColumnModel tcm = this.partitionTable.getColumnModel();
		TableColumnHeader tableHeader = new TableColumnHeader( tcm, tca, true );
		this.partitionTable.setTableHeader( tableHeader );

		HeaderDetail cPartitionCapping 	= new HeaderDetail( "<html><b>Capping</b></html>", PCRDefaults.lightBlueBackground );
		cPartitionCapping.add( tcm.getColumn( CAPPING ));  
		cPartitionCapping.add( tcm.getColumn( ABS_CAPPING )); 

		HeaderDetail cPartitionSMT = new HeaderDetail( "<html><b>SMT</b></html>", PCRDefaults.lightBlueBackground );
		if ( this.lparHostSupportsSMT ) {
			cPartitionSMT.add( tcm.getColumn( SMT )); 
			cPartitionSMT.add( tcm.getColumn( SMT_BENEFIT )); 
		}

		HeaderDetail cPartition = new HeaderDetail( "<html><b>Partition Identification</b></html>", PCRDefaults.lightBlueBackground );
		cPartition.add( tcm.getColumn( INCLUDE_IN_STUDY ));  // Include in Study
		cPartition.add( tcm.getColumn( NUMBER ));  // Number
		cPartition.add( tcm.getColumn( TYPE ));  // Type
		// SRB is -1 on a host without SMT, and this guard keeps that index from being passed to
		// getColumn.
		if ( this.lparHostSupportsSMT ) {
			cPartition.add( tcm.getColumn( SRB ));  // SRB
		}
		cPartition.add( tcm.getColumn( NAME ));  // Name
		cPartition.add( tcm.getColumn( SCP ));  // SCP Name
		cPartition.add( tcm.getColumn( WORKLOAD ));  // Workload

		HeaderDetail cPartitionDef = new HeaderDetail( "<html><b>Partition Configuration</b></html>", PCRDefaults.lightBlueBackground );
		cPartitionDef.add( tcm.getColumn( MODE )); 
		cPartitionDef.add( tcm.getColumn( LCPS )); 
		cPartitionDef.add( tcm.getColumn( WEIGHT ));
		cPartitionDef.add( tcm.getColumn( WEIGHT_PERCENT ));
		cPartitionDef.add( cPartitionCapping );
		if ( lparHostSupportsSMT ) {
			cPartitionDef.add( cPartitionSMT );
		}

		this.cPartitionCap = new HeaderDetail( "<html><b>Partition Capacity</b></html>", PCRDefaults.lightBlueBackground );
		this.cPartitionCap.add( tcm.getColumn( ORIGINAL_CAPACITY ));  
		this.cPartitionCap.add( tcm.getColumn( MODIFIED_CAPACITY )); 
		this.cPartitionCap.add( tcm.getColumn( NET_CHANGE ));  
		this.cPartitionCap.add( tcm.getColumn( DELTA ));  

		TableColumnHeader header = ( TableColumnHeader )this.partitionTable.getTableHeader();
		header.addColumnHeader( cPartition );
		header.addColumnHeader( cPartitionDef );
		header.addColumnHeader( this.cPartitionCap );
		int count = this.partitionTable.getColumnCount();

		for ( int i = 0; i < count; i++ ) {
			TableColumn tc = tcm.getColumn( i );

			if ( i == 0 ) { // LPAR Configuration ICON
				tc.setCellRenderer( new IconLabelCellRenderer ());
			} else if ( i == NAME ) {
					tc.setCellEditor( new TextCellEditor());
			} else if ( i == LCPS ){
					comboEditor =  new ComboEditor( partitionTable ); 
					tc.setCellEditor( comboEditor );   
			} // end if

			if (( i > 1 && i <= MODE ) || ( i == ABS_CAPPING || i == CAPPING || i==SMT )) {
				tc.setCellRenderer( new TextCellRenderer( PCRDefaults.lightBlueBackground, Color.black, true ));
			} else if ( i >= LCPS && i <= WEIGHT ) {
				tc.setCellRenderer( new TextCellRenderer( Color.white, Color.black, true ));   
			} else if ( i == WEIGHT_PERCENT || i == SMT_BENEFIT ) {
				tc.setCellRenderer( new TextCellRenderer( Color.white, Color.black, true ) );       
				tc.setCellEditor( new NumericCellEditor() );
			} else if ( i == 1 ) { // Include in Study
				tc.setCellRenderer( new BoolCellRenderer(false) ); 
			} else if ( i > ABS_CAPPING && i <= MODIFIED_CAPACITY ) {
				tc.setCellRenderer( new TextCellRenderer( PCRDefaults.lightBlueBackground, Color.red, true ));
			} else if ( i == NET_CHANGE ) {
				tc.setCellRenderer( new TextCellRenderer( PCRDefaults.lightBlueBackground, Color.red, true ));
			} else if ( i == DELTA ) {
				tc.setCellRenderer( new TextCellRenderer( PCRDefaults.lightBlueBackground, Color.blue, true ));
			}
		}

		this.copyPartitionsToDataModel.setComboEditor( comboEditor, this.partitionTable );
		this.partitionTable.setRowSelectionAllowed( true );
		this.partitionTable.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );
		resizePartitionTable(); // call the table sizing method
	} // END SETCONSOLIDATETOVIEWWITHSRB
    
	/**
	 * Called at the end of every handled property change, so both tables re-fit their contents
	 * after data changes.
	 */
	private void resizeTables() {
		resizePartitionTable();
		resizeCapacityPoolTable();
	}

	/**
	 * Auto-sizes every column with a 10-pixel allowance, widens two columns, then caps the visible
	 * height. The static flag is cleared again at the end so that later events are processed.
	 */
	private void resizePartitionTable() {
		// Property change events fired while the columns are being sized are ignored
		inTableResizing = true;
		JTableColumnAutoSizer.autoSizeColumns( this.partitionTable, 10 );

		FontMetrics hfm = this.partitionTable.getTableHeader().getFontMetrics( this.partitionTable.getTableHeader().getFont());
		// The logical-CP column gets the width of "HH" added on top of its auto-sized width. The
		// SMT-benefit column is given exactly the width of "est. 100.0%" in the header font.
		this.partitionTable.getColumnModel().getColumn( LCPS ).setPreferredWidth(
				this.partitionTable.getColumnModel().getColumn( LCPS ).getPreferredWidth() + hfm.stringWidth( "HH" ));
		if ( this.lparHostSupportsSMT ) {
			int hWidth = hfm.stringWidth( "est. 100.0%" );
			this.partitionTable.getColumnModel().getColumn( SMT_BENEFIT ).setPreferredWidth( hWidth );
		}

		final Dimension dim = this.partitionTable.getPreferredSize();
		// The viewport height is capped at one third of the screen that gc describes. For example,
		// on a 1080-pixel-tall screen a table that prefers 500 pixels is limited to 360, and the
		// scroll pane supplies a vertical scrollbar.
		if ( dim.height > this.gc.getBounds().getSize().height / 3 ) {
			dim.height = this.gc.getBounds().getSize().height / 3;
		}
		this.partitionTable.setPreferredScrollableViewportSize(dim);
		inTableResizing = false;
	}

	/**
	 * Builds the per-pool summary table. Columns 2 to 5, 6 to 9 and 10 to 13 are grouped under
	 * Original, Modified and % Delta. Columns 0 and 1 have no group header.
	 */
	private void setCapacitySummaryPoolView(){
		// These locals shadow the instance fields of the same names inside this method, so
		// ORIGINAL_CAPACITY is 5 and MODIFIED_CAPACITY is 9 here whatever the partition layout is.
		final int ORIGINAL_PARTITIONS = 2;
		final int ORIGINAL_LCPS = 3;
		final int ORIGINAL_LCP_RCP = 4;
		final int ORIGINAL_CAPACITY = 5;
		final int MODIFIED_PARTITIONS = 6;
		final int MODIFIED_LCPS = 7;
		final int MODIFIED_LCP_RCP = 8;
		final int MODIFIED_CAPACITY = 9;
		final int DELTA_PARTITIONS = 10;
		final int DELTA_LCPS = 11;
		final int DELTA_LCP_RCP = 12;
		final int DELTA_CAPACITY = 13;
		final char[] horizontal = {
				'L', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'
		};
		final char[] vertical = {
				'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'
		};

		this.lpConsolidatedPool = new LPARConsolidatedPoolTableModel( study, lpConfig );
        
		this.capacityPool = new JTable( this.lpConsolidatedPool );
		this.lpConsolidatedPool.setJTable( this.capacityPool );
		this.capacityPool.setIntercellSpacing( new Dimension( 0,0 ));
        
		final TableColumnModel tcm = this.capacityPool.getColumnModel();
        
		tca = new TableColumnHeaderAttributes( poolBackgrounds, horizontal, vertical );
		// Uses the two-argument TableColumnHeader constructor, unlike the partition table, which
		// passes a third argument of true.
		TableColumnHeader tableHeader = new TableColumnHeader( tcm, tca);
		this.capacityPool.setTableHeader( tableHeader );
   
		HeaderDetail cPartition = new HeaderDetail( "<html><b>Original Configuration</b></html>", PCRDefaults.lightBlueBackground );
		cPartition.add( tcm.getColumn( ORIGINAL_PARTITIONS ));
		cPartition.add( tcm.getColumn( ORIGINAL_LCPS ));
		cPartition.add( tcm.getColumn( ORIGINAL_LCP_RCP ));
		cPartition.add( tcm.getColumn( ORIGINAL_CAPACITY ));
		HeaderDetail mPartition = new HeaderDetail( "<html><b>Modified Configuration</b></html>", PCRDefaults.lightBlueBackground );
		mPartition.add( tcm.getColumn( MODIFIED_PARTITIONS ));
		mPartition.add( tcm.getColumn( MODIFIED_LCPS ));
		mPartition.add( tcm.getColumn( MODIFIED_LCP_RCP ));
		mPartition.add( tcm.getColumn( MODIFIED_CAPACITY ));
		final HeaderDetail delta = new HeaderDetail( "<html><b>% Delta</b></html>", PCRDefaults.lightBlueBackground );
		delta.add( tcm.getColumn( DELTA_PARTITIONS ));
		delta.add( tcm.getColumn( DELTA_LCPS ));
		delta.add( tcm.getColumn( DELTA_LCP_RCP ));
		delta.add( tcm.getColumn( DELTA_CAPACITY ));
		TableColumnHeader header = ( TableColumnHeader )this.capacityPool.getTableHeader();
		header.addColumnHeader( cPartition );
		header.addColumnHeader( mPartition );
		header.addColumnHeader( delta );
		final int count = this.capacityPool.getColumnCount();
        
		for ( int i = 0; i < count; i++ ){
			final TableColumn tc = tcm.getColumn( i );
			// Original and Modified capacity columns get red text on light blue. Every column that
			// fails this test gets black text.
			if ( i==ORIGINAL_CAPACITY || i==MODIFIED_CAPACITY || i==NET_CHANGE ) {
				tc.setCellRenderer( new TextCellRenderer( PCRDefaults.lightBlueBackground, Color.red, true ));
			} else {
				tc.setCellRenderer( new TextCellRenderer( PCRDefaults.lightBlueBackground, Color.black, true ));
			}
		} 

		// Rows of the summary cannot be selected, so it stays a read-only display.
		this.capacityPool.setRowSelectionAllowed( false );
		resizeCapacityPoolTable(); 
	}
    
	/**
	 * Unlike the partition table, the viewport here is set to the table's full preferred size with
	 * no height cap.
	 */
	private void resizeCapacityPoolTable() {
		JTableColumnAutoSizer.autoSizeColumns( this.capacityPool,10);
		this.capacityPool.setPreferredScrollableViewportSize( this.capacityPool.getPreferredSize());
	}
    
	/**
	 * Creates one icon button per configuration, in lpConfigNames order, and adds each straight to
	 * fromToolBar. Its caller must have assigned fromToolBar first.
	 */
	private void buildConfigurationButtons() {
		fromConfigurationButton = new JButton[lpConfigNames.length];
		for ( int i = 0; i < fromConfigurationButton.length; i++ ) {
			final String key = lpConfigNames[i][1];
			final ImageIcon icon = lpConfigurations.configurationICON( key );
			fromConfigurationButton[i] = new JButton();
			fromConfigurationButton[i].setIcon(icon);
			fromConfigurationButton[i].setText( "" );
			fromConfigurationButton[i].setBackground(backgroundColor);
			fromConfigurationButton[i].setMargin(new Insets(0, 0, 0, 0));
			fromConfigurationButton[i].setVerticalTextPosition( SwingConstants.BOTTOM );
			// The index is stored as the button name so that a single shared listener class can
			// map a click back to lpConfigNames.
			final String name = CInteger.toString(i);
			fromConfigurationButton[i].setName( name );
			// The receiving configuration is always disabled. Any other configuration is enabled
			// only when lpConfigurations reports it valid. The tooltip states which of these three
			// cases applies.
			fromConfigurationButton[i].setEnabled( this.configurationKey.equals(key) ? false : lpConfigurations.configurationValid(key));
			fromConfigurationButton[i].addActionListener( new ConfigurationButtonListener());
			fromConfigurationButton[i].setToolTipText( this.configurationKey.equals(key)
					? "You may not select partitions from the \"To\" configuration"
							: !lpConfigurations.configurationValid(key)
							? "You may not select partitions from this configuration because it has no partitions defined"
							: "Select this configuration to \"Migrate\" partitions from" );
			fromToolBar.add( fromConfigurationButton[i] );
			// Only the button whose key matches this window's configuration updates the stored
			// index. Every other iteration keeps the current value.
			toConfigurationButton = this.configurationKey.equals(key) ? i : toConfigurationButton;
		} 
	}

	/** 
	 * Enable context sensitive help.
	 */
	protected void enableHelpComponents () {
		// Binds the same help topic to the F1 key on the root pane and to the help button.
		broker.enableHelpKey( getRootPane(), "Copy_Partitions_to_an_LPAR_Configuration", helpSet );
		broker.enableHelpOnButton( getHelpButton(), "Copy_Partitions_to_an_LPAR_Configuration", helpSet);
	}

	/**
	 * Rebuilds txtTitle4 with the same partition-count text that gettxtTitle4 produces, after
	 * refreshing the error line. It requires that txtTitle4 and statusMsg1 already exist.
	 */
	private void updateLPARTitleInfo(){
		final StringBuffer buf = new StringBuffer();
		displayErrors();
		buf.append( "<html><font size=+0 color=blue><b>" );
		buf.append( lpConfig.getAllDefinedPartitions());
		buf.append( "  Active " );
		buf.append( lpConfig.getAllDefinedPartitions() > 1 ? "Partitions:  " : "Partition:  " );
		if ( lpHost.generalPurposeCPs() > 0 ) {
			buf.append(" GP=" + lpConfig.getActiveTraditionalPartitions());
		}
		if ( lpHost.zaapCPs() > 0 ) {
			buf.append( "  zAAP=" + lpConfig.getActiveZAAPPartitions());
		}
		if ( lpHost.ziipCPs() > 0 ) {
			buf.append( "  zIIP=" + lpConfig.getActiveZIIPPartitions());
		}
		if ( lpHost.iflCPs() > 0 ) {
			buf.append( "  IFL=" + lpConfig.getActiveIFLPartitions());
		}
		if ( lpHost.icfCPs() > 0 ) {
			buf.append( "  ICF=" + lpConfig.getActiveICFPartitions());
		}
		buf.append( "</b></font></html>");
		this.txtTitle4.setText( buf.toString());
	}
    
	private void displayErrors() {
		StringBuffer buf = lpConfig.displayConfigurationErrors( false );
		if ( buf.length() > 0 ) {
			this.statusMsg1.setText( buf.toString());
		} else {
			this.statusMsg1.setText( "" );
		}
	}

	/**
	 * Handles events from the four registered sources. Names are matched by prefix. Events whose
	 * names match none of the three branches still reach the resize and pack at the end.
	 */
	public void propertyChange (java.beans.PropertyChangeEvent pce) {
		if ( inTableResizing ) {
			return;
		}
		final String state = pce.getPropertyName();

		// After a totals update, Commit stays on once it is on, or turns on when lpConfig reports
		// uncommitted changes. Undo then follows Commit, and Return is the opposite of Commit, so
		// the user can leave only after committing or undoing.
		if ( state.startsWith( "LPARConfig:updateTotals" )) {
			updateLPARTitleInfo();
			this.pbCommit.setEnabled( this.pbCommit.isEnabled() || this.lpConfig.uncommittedChanges());
			this.pbUndo.setEnabled( this.pbCommit.isEnabled());
			this.returnButton.setEnabled( !this.pbCommit.isEnabled());
		} else if ( state.startsWith( "LPARConfig:zAAP/zIIP partition added" )) {
			setEnabled( false ); // disable
			this.tscroll.scrollToTableBottom();
			this.srb = this.lpConfig.anyPartitionBoosted();
			this.copyPartitionsToDataModel.setSRB( this.srb );
			setEnabled( true ); // enable
		} else if ( state.startsWith( "LPARConfig:Migrated partition added" ) ) {
			setEnabled( false ); // disable
			this.pbCommit.setEnabled( true );
			this.pbUndo.setEnabled( this.pbCommit.isEnabled());
			this.returnButton.setEnabled( !this.pbCommit.isEnabled());
			this.tscroll.scrollToTableBottom();
			this.srb = this.lpConfig.anyPartitionBoosted();
			this.copyPartitionsToDataModel.setSRB( this.srb );
			setEnabled( true ); // enable
			// The warning is shown only on the first event that finds an unfittable consolidated
			// partition, because the flag is then cleared.
			if ( this.lpConfig.anyConsolidatedPartitionsWillNotFit() && this.displayConfigurationInErrorMessage ) {
				partitionsWillNotFit();
				this.displayConfigurationInErrorMessage = false;
			}
		}
		// Every handled event re-sizes both tables and packs the frame, so the window grows or
		// shrinks with the number of rows.
		resizeTables();
		pack();
	}
    
	/**
	 * Shows a warning dialog that lists the reasons a consolidated partition can be rejected,
	 * including the host's maximum partition count taken from lpHost.
	 */
	private void partitionsWillNotFit() {
		StringBuffer message = new StringBuffer();
		message.append( "<html><center><u><b>Including Partitions that are Invalid for the Configuration</b></u></center><br>" );
		message.append( "Consolidated partitions cannot be included for one of the following reasons:<br>" );
		message.append( "  1) Available real CP count is inadequate for partition logical CPs specified<br>" );
		message.append( "  2) The SCP or workload specified is invalid or not supported.<br>" );
		message.append( "  3) The GP+IFL+ICF partition count can not exceed " );
		message.append( lpHost.maxPartitions());
		message.append( " for this LPAR host<br>" );
		message.append( "  4) Partition weight exceeds 999<br>" );
		message.append( "  5) A z/VM GP partition with associated IFLs is not supported on this LPAR host<br>" );
		message.append( "</html>" );
		JOptionPane.showMessageDialog( this, message, "Migrate Definitions", JOptionPane.WARNING_MESSAGE  );
	}

	/**
	 * Returns whether the window may close. With no in-process migrate partitions it returns true
	 * without asking.
	 */
	private boolean checkPartitions() {
		String message = "You currently have one of more partitions that have been copied from the \"From\" configuration\n and you have not yet done a \"Commit\" or an \"Undo\"\n Respond \"Yes\" to close this window and discard all of the changes or \"No\" to continue";
		boolean allowed = true;
		// The source window, if it is open and visible, is asked to check its own selected
		// partitions before this window tests for in-process ones.
		if ( this.lcwFrom != null && this.lcwFrom.isVisible()) {
			this.lcwFrom.checkForSelectedPartitions();
		}
		if (this.lpConfig.anyMigrateInProcessPartitions()) {
			int reply = JOptionPane.showConfirmDialog( this, message, "zPCR - Migrate Partitions", javax.swing.JOptionPane.YES_NO_OPTION);
			// Any reply other than No allows the close, and that includes dismissing the dialog.
			// Only Yes also removes the in-process partitions.
			allowed = (reply != JOptionPane.NO_OPTION);
			if ( reply == JOptionPane.YES_OPTION ) {
				this.lpConfig.removeCopyMigrateInProcessPartitions();
			}
		}
		return allowed;
	}

	/**
	 * Called when a source window opens, so that only one source configuration can be open at a
	 * time.
	 */
	private void disableAllConfigurationButtons() {
		for ( int i = 0; i < this.fromConfigurationButton.length; i++ ) {
			fromConfigurationButton[i].setEnabled(false);
		}
	}

	/**
	 * Turns on every button except the receiving one and any configuration that fails
	 * configurationValid, as in buildConfigurationButtons.
	 */
	private void enableAllConfigurationButtons() {
		for ( int i = 0; i < this.fromConfigurationButton.length; i++ ) {
			fromConfigurationButton[i].setEnabled(i != this.toConfigurationButton && lpConfigurations.configurationValid( this.lpConfigNames[i][1] ));
		}
	}

	/**
	 * Unregisters this frame from all four sources it joined in the constructor. It also removes
	 * deleted partitions, clears the consolidate-in-progress flag and disposes any open source
	 * window.
	 */
	private void removeAllObservers() {
		study.deletePropertyChangeListener( this );
		processors.deletePropertyChangeListener( this );
		lpConfig.deletePropertyChangeListener( this );
		lpConfig.removeDeletedPartitions();
		lpConfig.setConsolidateInProgress( false );
		this.lpConfigurations.deletePropertyChangeListener( this );
		if ( this.lcwFrom != null) {
			this.lcwFrom.dispose();
			this.lcwFrom = null;
		}
	}

	/**
	 * Looks up the chosen configuration. If its logical-to-real CP ratio is acceptable, all source
	 * buttons are disabled, the model is told the source configuration, and the source window is
	 * opened. Otherwise a dialog lists that configuration's errors and nothing else changes.
	 */
	private void selectFromConfiguration( String key ) {
		this.fromLPARConfig = this.lpConfigurations.getLPARConfig( key );
		if ( !this.fromLPARConfig.unreasonableLCPRCPRatio()) {
			disableAllConfigurationButtons();
			copyPartitionsToDataModel.setFromLPARConfig( this.fromLPARConfig );
			this.lcwFrom = new LPARCopyPartitionsFromWindow( this.study, this.fromLPARConfig, this.lpConfig, this );
			// When the source window closes, the reference is cleared, the source buttons are
			// restored by the same rule that built them, and the study's graphics configuration is
			// set to this frame's screen.
			this.lcwFrom.addWindowListener( new WindowAdapter() {
				public void windowClosed( WindowEvent e ) {
						lcwFrom = null;
						enableAllConfigurationButtons();
						study.setGc( getGraphicsConfiguration());
					}
				});
		} else {
			StringBuffer buf = new StringBuffer();
			buf.append( "<html>The ");
			buf.append( "<b><i>" + this.fromLPARConfig.configurationName() + "</i></b>" );
			buf.append( " configuration has produced the following error(s). The requested operation can't be completed.\n");
			buf.append( this.fromLPARConfig.displayConfigurationErrors( false ));
			buf.append( "</html>" );
			JOptionPane.showMessageDialog( this, buf.toString(), "zPCR - Invalid Configuration", JOptionPane.WARNING_MESSAGE );
		}
	}

	/**
	 * Sets the title bar to the same text as the first title label.
	 */
	private void setTitleBar() {
		StringBuffer buf = new StringBuffer();
		buf.append( "Copy Partitions: Receiving LPAR Configuration" );
		setTitle( buf.toString());
	}

	/**
	 * Sets the minimum size to the fitted frame size and places the frame against the right edge
	 * of the screen, vertically centred, offset by the screen bounds origin of gc.
	 */
	private void centerWindow() {
		Dimension frameSize = fitToScreenDimensions();
		Point topLeft = this.gc.getBounds().getLocation();
		this.setMinimumSize(frameSize );
		// On screens at least 1280 pixels wide, the right margin is 50 pixels, and otherwise 10.
		// For example, a 1920 by 1080 screen and a 1400 by 800 frame give offsets of 470 and 140.
		if (screenSize.width >= 1280 ) {
			setLocation(
					topLeft.x + (screenSize.width - ( frameSize.width + 50 )),
					topLeft.y + ((screenSize.height - frameSize.height) / 2 ));
		} else {
			setLocation(
					topLeft.x + (screenSize.width - ( frameSize.width + 10 )),
					topLeft.y + ((screenSize.height - frameSize.height) / 2 ));
		}
		trackLocation();
		// Because initialize sets DO_NOTHING_ON_CLOSE, the window's close box does nothing on its
		// own. This listener decides whether to close, using the same checks as Cancel.
		addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (checkPartitions()) {
					removeAllObservers();
					zPCRWindowManager.getSingleton().closeAllWindows();
					dispose();
				}
			}
		});
		// Escape, pressed anywhere in the focused window, runs the same close logic as the close
		// box.
		getRootPane().getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				if (checkPartitions()) {
					removeAllObservers();
					zPCRWindowManager.getSingleton().closeAllWindows();
					dispose();
				}
			}
		});
	}
    
	/**
	 * Initialize the GUI for the window. 
	 */
	private void initialize() {
		// Order matters. The content pane builds both tables, displayErrors needs statusMsg1, pack
		// must run before positioning, and tscroll needs the finished partition table and model
		// before any property event can use it.
		try {
			// Closing is handled entirely by the listener added in centerWindow, which can refuse
			// a close through checkPartitions.
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			setTitleBar();
			this.icon = java.awt.Toolkit.getDefaultToolkit().getImage( this.iconURL );
			setIconImage( this.icon );
			setContentPane(getJFrameContentPane());
			displayErrors();
			// Finish setting up the frame.
			pack();
			centerWindow();
			// TableScroller ties the partition table, its model and the study together.
			// propertyChange uses it to scroll to the bottom row when partitions are added.
			tscroll = new TableScroller( this.partitionTable, this.copyPartitionsToDataModel, this.study );
			setVisible( true );
			toFront();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
    
	//*************************************  INNER CLASSES *********************************************** 
	//***************************************************************************************************************************************************

	/**
	 * Event action for Commit, Undo, Return and Cancel buttons
	 */
	class ButtonListener implements ActionListener {
		/**
		 * Dispatches on the action command. Return and Cancel close only when checkPartitions
		 * allows it. Commit and Undo each end with both buttons disabled and Return enabled.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals( "Return" )) {
				if ( checkPartitions() ) {
					removeAllObservers();
					LPARCopyPartitionsToWindow.this.lpConfig.resetMigratedPartitions();
					zPCRWindowManager.getSingleton().closeAllWindows();
					dispose();
				}
			}  else if (e.getActionCommand().equals( "pbCommit" )) {
				// Commit disables its own buttons first, then refreshes the model's views and asks
				// lpConfig to record the migrated partitions as copied.
				LPARCopyPartitionsToWindow.this.pbCommit.setEnabled( false );
				LPARCopyPartitionsToWindow.this.pbUndo.setEnabled( false );
				LPARCopyPartitionsToWindow.this.returnButton.setEnabled( true );
				LPARCopyPartitionsToWindow.this.copyPartitionsToDataModel.refreshViews();
				LPARCopyPartitionsToWindow.this.lpConfig.setCopyMigratedPartitions();
			}  else if (e.getActionCommand().equals( "pbUndo" )) {
				// Undo removes the in-process partitions from lpConfig before the model rolls back
				// its changes, then refreshes the count line to match.
				LPARCopyPartitionsToWindow.this.lpConfig.removeCopyMigrateInProcessPartitions();
				LPARCopyPartitionsToWindow.this.copyPartitionsToDataModel.rollbackChanges();
				LPARCopyPartitionsToWindow.this.updateLPARTitleInfo();
				LPARCopyPartitionsToWindow.this.pbUndo.setEnabled( false );
				LPARCopyPartitionsToWindow.this.pbCommit.setEnabled( false );
				LPARCopyPartitionsToWindow.this.returnButton.setEnabled( true );
			}  else if (e.getActionCommand().equals( "pbCancel" )) {
				// Cancel follows the same path as Return, except that resetMigratedPartitions is
				// not called.
				if ( checkPartitions() ) {
					removeAllObservers();
					zPCRWindowManager.getSingleton().closeAllWindows();
					dispose();
				}
			}
		}
	}// END BUTTON LISTENER

	/**
	 * Event action for the minimum/maximum capacity radio buttons
	 */
	class RadioButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			final JTableHeader header = LPARCopyPartitionsToWindow.this.partitionTable.getTableHeader();
			if (e.getActionCommand().equals( "rbMinimum" )) {
				LPARCopyPartitionsToWindow.this.lpConfig.showMaximumValues(false);
				LPARCopyPartitionsToWindow.this.cPartitionCap.setColumnTitle( "<html><b>Partition Minimum Capacity</b></html>");
				header.repaint();
			} else if (e.getActionCommand().equals( "rbMaximum" )) {
				LPARCopyPartitionsToWindow.this.lpConfig.showMaximumValues(true);
				LPARCopyPartitionsToWindow.this.cPartitionCap.setColumnTitle( "<html><b>Partition Maximum Capacity</b></html>");
				header.repaint();
			}
		}
	}// END RADIO BUTTON LISTENER
    
	/**
	 * Event action for the LPAR Configurations button
	 */
	class ConfigurationButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Reads back the index stored as the button's name by buildConfigurationButtons. A
			// button whose name is not a number would throw NumberFormatException here.
			final int i = Integer.parseInt(((JButton)e.getSource()).getName());
			final String key = LPARCopyPartitionsToWindow.this.lpConfigNames[i][1];
			// The clicked button is disabled after selectFromConfiguration, whether or not the
			// source window opened.
			selectFromConfiguration( key );       
			((JButton)e.getSource()).setEnabled( false );
		}
	}// END LPAR CONFIGURATIONS BUTTON LISTENER

	/**
	 * Listener for issues with JTable selections and editing.
	 */
	class LPARConsolidateToWindowListener implements ActionListener {
		/**
		 * Receives events fired by the table model through the listener passed to its constructor.
		 * Events are told apart by their numeric ID, not by their command.
		 */
		public void actionPerformed(ActionEvent event) {
			switch( event.getID()) {
			// ID 0 carries a warning message in its action command, which is shown in a dialog.
			case 0 : {
				final String message = event.getActionCommand();
				JOptionPane.showMessageDialog( LPARCopyPartitionsToWindow.this, message, "zPCR - Partition Detail Report", JOptionPane.WARNING_MESSAGE );
				break;
			}
			// These three IDs enable both Commit and Undo. Return is left as it is, and any other
			// ID is ignored.
			case 1024 :
			case 1040 :
			case 1045 : {
				LPARCopyPartitionsToWindow.this.pbCommit.setEnabled( true );
				LPARCopyPartitionsToWindow.this.pbUndo.setEnabled( true );
				break;
			}
			default: 
				break;
			}
		}
	}// END LP CONSOLIDATE TO WINDOW LISTENER

	public void closeBypass() {
		
		
	}
	
} // END LPARCopyPartitionsToWindow  CLASS
