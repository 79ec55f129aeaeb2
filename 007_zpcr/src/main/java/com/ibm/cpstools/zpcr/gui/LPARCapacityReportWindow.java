/*
 * Builds the Partition Detail Report window for one partition configuration of a study or, when
 * constructed with the utilized-capacity flag, the Utilized Capacity vs Weighted Capacity report.
 * The constructor subscribes the window to property changes of the study, its processors, the
 * configuration and the configuration list, then initialize assembles menus, toolbar, title rows,
 * the partition table and the summary-by-pool table through lazy getters. Buttons and menu items
 * open graphs, export writers or sub-windows; opening a sub-window disables the main controls
 * until that sub-window's windowClosed handler restores them. Model changes come back through
 * propertyChange and the table models' action listener, which refresh titles, messages and
 * enablement.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.LPARWindow;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.zPCRWindowManager;
import com.ibm.cpstools.zpcr.zaap.ZAAPZIIPLoadingWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.net.URL;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import com.ibm.cpstools.zpcr.model.CPSData;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import com.ibm.cpstools.zpcr.Messages;
import java.awt.Dimension;
import javax.swing.Box;
import javax.swing.BoxLayout;
import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.utils.BoolCell2Renderer;
import com.ibm.cpstools.zpcr.utils.NumericCellEditor;
import com.ibm.cpstools.zpcr.utils.TextCellEditor;
import java.awt.FontMetrics;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import javax.swing.table.JTableHeader;
import com.ibm.cpstools.zpcr.csv.LPARResultsCSV;
import com.ibm.cpstools.zpcr.csv.UtilizedCapacityCSV;
import com.ibm.cpstools.zpcr.html.HTMLLPARReport;
import com.ibm.cpstools.zpcr.html.HTMLUtilizedCapacity;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import com.ibm.cpstools.zpcr.LogoWindow;
import com.ibm.cpstools.zpcr.ZPCRLogoWindow;
import com.ibm.cpstools.zpcr.zaap.ZAAPZIIPNoticeWindow;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * Relies on state inherited from LPARWindow and used here without being declared: study, lpConfig,
 * lpHost, lpConfigurations, smt, titlePanel, middlePanel, toolBar, ivjJFrameContentPane, helpSet,
 * broker, gc and screenSize, plus helpers such as handleException, powerSavingText and the
 * screen-placement methods. Components are created by getters on first call and cached in their
 * fields, so calling a getter again returns the same object rather than a new one.
 */
class LPARCapacityReportWindow extends LPARWindow
{
    /**
     * Returns a fixed multi-line licence notice; it reads no fields and changes no state.
     */
    static String copyright() {
        return "\n\nLicensed Materials - Property of Examplesoft\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Examplesoft Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";
    }

    /*****************************************************************************************************************\
    ************************************************** variable declarations **********************************************
    \*****************************************************************************************************************/
    
    // menu items

    private JMenu graphMenu;
    private JMenu documentationMenu;
    private JMenu editMenu;
    /**
     * Opens ModifyPartitionsWindow for the rows selected in partitionTable; updateLPARStatistics
     * keeps it enabled only while at least one GP partition is active.
     */
    private JMenuItem miModifySCPWorkload;
    /**
     * Created only when the configuration is the default one (see getEditMenu), so it can stay
     * null; every later use of it checks for null first.
     */
    private JMenuItem miCalibrateSIRefCPU;
    private JMenuItem miZAAPZIIP;
    private JMenuItem miConcerningZVMCapacityResults;
    private JMenuItem miAssociatedIFLsWithZVM;
    /**
     * Installed by initialize only outside the utilized capacity view, so the Edit, Graph and
     * Documentation menu items exist only in the detailed view.
     */
    private JMenuBar ivjLPARCapacityReportWindowJMenuBar;

    /**
     * Distribution of capacity items; each opens an LPARMinCapacityPieGraph for one pool code and
     * is enabled from that pool's active partition count.
     */
    private JMenuItem miAllPoolsMinCapacityAvailable;
    private JMenuItem miGPPoolMinCapacityAvailable;
    private JMenuItem miZAAPPoolMinCapacityAvailable;
    private JMenuItem miZIIPPoolMinCapacityAvailable;
    private JMenuItem miIFLPoolMinCapacityAvailable;
    private JMenuItem miICFPoolMinCapacityAvailable;

    /**
     * Capacity available items; each opens an LPARMinMaxCapacityBarGraph for one pool code.
     * updateLPARGraphMenu refreshes the all, GP, IFL and ICF items only, so the GP+, zAAP and zIIP
     * items keep the enablement computed when they were created.
     */
    private JMenuItem miAllMinMaxCapacity;    
    private JMenuItem miGPPoolMinMaxCapacity;    
    private JMenuItem miGPPlusPoolMinMaxCapacity;    
    private JMenuItem miZAAPPoolMinMaxCapacity;    
    private JMenuItem miZIIPPoolMinMaxCapacity;    
    private JMenuItem miIFLPoolMinMaxCapacity;    
    private JMenuItem miICFPoolMinMaxCapacity;  
    
    /**
     * Opens LPARBookContentionGraph, the same graph as the toolbar RCP distribution button;
     * enabled only when the host reports installed books, and never refreshed after creation.
     */
    private JMenuItem miBookContention;
    
    private JMenu distributionOfCapacityMenu;
    private JMenu capacityAvailableMenu;
    
    private JPanel statusBarPane;
    /**
     * Top line of the status bar, holding the configuration error text written by displayErrors;
     * created only in the detailed view.
     */
    private JLabel statusMsg1;
    /**
     * Lower status line: an input hint in the detailed view, or the System Recovery Boost notice
     * in the utilized capacity view.
     */
    private JLabel statusMsg2;
    
    private JPanel topPanel, bottomPanel;
    private JScrollPane scrollPane, scrollPane2;
    /**
     * Main table. In the detailed views its model is stm, the sorting wrapper around lpDataModel,
     * so view rows follow the current sort; in the utilized view its model is
     * utilizedCapacityDataModel with no sorting layer.
     */
    private JTable partitionTable;
    /**
     * Summary-by-pool table shown below the main table, built from SummaryByPoolTableModel in the
     * detailed view or UtilizedCapacitySummaryPoolTableModel in the utilized view.
     */
    private JTable capacityPool;
    private JLabel txtTitle1, txtTitle3, txtTitle4, txtTitle5, txtTitle6,
                   txtPowerSavingTitle, txtLSPRVersion, txtStudyID, txtConfigurationName;
                   
    /**
     * LCP Alternatives and zAAP/zIIP Loading buttons; both open sub-windows through ButtonListener
     * and are toggled by modifyWindowControls while a sub-window is open.
     */
    private JButton pbLCPAlternatives, pbZAAPZIIPLoading;
    private JButton pbTopology;
    private JButton pbSummary;
    private JButton helpButton, returnButton, doubleReturnButton, rcpDistributionButton;
    private JButton htmlButton, csvButton;
    /**
     * Added to the button panel only when the host supports SMT, so it may stay null;
     * modifyWindowControls checks for that before touching it.
     */
    private JButton pbSMTBenefit;
    private JButton pbHiperDispatch;
    /**
     * Visible and enabled only while reserve capacity is on; switchToFromReserveCapacity toggles
     * both when the setting changes.
     */
    private JButton pbExplainReserve;

    private JPanel toolBarPanel;
    private JPanel statsPanel;
    private JPanel overallStatsPanel;
    private JPanel tableControlsPanel;
    private JPanel tableViewPanel;
    private JPanel displayPartitionViewPanel; 
    private JPanel cbPanel;
    private JPanel middleBottomPanel;
    private JPanel buttonPanel;
    /**
     * Only one disclaimer panel is built per window, picked by lparHostSupportsSMT in
     * getBottomPanel.
     */
    private JPanel disclaimerPanelWithoutSMT;
    private JPanel disclaimerPanelWithSMT;

    /**
     * Show check boxes for the five pool types; their selection is turned into partitionDisplay
     * codes and passed to lpDataModel.showPartitions.
     */
    private JCheckBox cbShowTraditional;
    private JCheckBox cbShowZAAP;
    private JCheckBox cbShowZIIP;
    private JCheckBox cbShowIFL;
    private JCheckBox cbShowICF;
    
    /**
     * rbAll and rbIncludesOnly form one exclusive group; rbByPool and rbByAssociatedGP form the
     * other, declared just below.
     */
    private JRadioButton rbAll;
    private JRadioButton rbIncludesOnly;
    private JRadioButton rbByPool;
    private JRadioButton rbByAssociatedGP;
    
    private ButtonGroup showPartitionsRadioButtonGroup = new ButtonGroup();
    private ButtonGroup displaySpecialityCPsButtonGroup = new ButtonGroup();
    
    /**
     * Resolved through the system class loader; initialize turns it into the frame icon.
     */
    private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
    private Image icon;
    
    private Color backgroundColor;
    
    /**
     * Bold 11-point font used for the titled borders of the table view and summary panels.
     */
    private Font titleFont = new Font("True Type", Font.BOLD, 11);

    private boolean utilizedCapacityView; //Flag whether to display utilized capacity

    /**
     * Chooses the SMT table layouts, the SMT disclaimer wording and whether the SMT Benefit button
     * is added; set once in the constructor.
     */
    private boolean lparHostSupportsSMT;
    /**
     * Starts from lpConfig.anyPartitionBoosted and is recomputed on table-model event 1072, which
     * also hands it to lpDataModel.setSRB. getPartitionTable picks the SRB layout from the value
     * at construction, while the sort header listener reads the current value on each click.
     */
    private boolean lparConfigUsingSRB;
    /**
     * Reserve capacity state the window currently shows; event 1072 compares it with
     * lpConfig.isReserveCapacity and calls switchToFromReserveCapacity only when the two differ.
     */
    private boolean reserveCapacity;
    
    /**
     * True while a sub-window opened from this window is active; updateLPARStatistics then leaves
     * menu and button enablement to modifyWindowControls.
     */
    private boolean subWindowOpen = false;
    /**
     * Data model of the detailed views; stays null in the utilized capacity view, so code that
     * reads it checks utilizedCapacityView or runs from controls that are built only for the
     * detailed view.
     */
    private LPARCapacityViewTableModel lpDataModel;
    private SummaryByPoolTableModel lpCapacitySummaryPool;
    /**
     * Sorting wrapper over lpDataModel used as the JTable model; the header mouse listener calls
     * sortRows and clearSort on it.
     */
    private LPARSortedTableModel stm;
    /**
     * Model of the utilized capacity table; null in the detailed views.
     */
    private UtilizedCapacityTableModel utilizedCapacityDataModel;
    
    private UtilizedCapacitySummaryPoolTableModel ucSummaryPoolDataModel;
    /**
     * Window used to collect input and run the modify partitions command
     */
    private ModifyPartitionsWindow mpWindow;
    
    /**
     * Sub-window references: each is non-null only while its window is open, and the windowClosed
     * handler added when it opens sets it back to null. Return, Escape, window closing and
     * closeBypass read them to shut whatever is still open.
     */
    private LPARLowUtilizationAnalysisWindow lowUtilizationWindow;
    
    private ModifyCPUMFPartitionsWindow mpCPUMFWindow;

    private ModifyLCPCountsWindow mlcpsWindow;

    private ZAAPZIIPLoadingWindow zzlWindow;
    
    private TopologyWindow topoWindow;
    
    private LPARSMTBenefitSettingsWindow smtSettingsWindow;
    private HiperDispatchWindow hdWindow;
    /**
     * Study processors; this window listens to them for the newSIBase change that refreshes the
     * capacity basis line.
     */
    private Processors processors;
    /**
     * Reference processor captured at construction for the title labels; updateProcessorCapacity
     * fetches a fresh one each time instead of reading this field.
     */
    private ReferenceProcessorDetail rd;
    
    /**
     * Shared renderer handed to every LPARCapacityViewTableModel built by the detailed-view
     * builders.
     */
    private TextCellRenderer tcr = new TextCellRenderer(false);
    /**
     * Holds the last ComboEditor made by a detailed-view builder's column loop; that one editor is
     * passed to lpDataModel.setComboEditor.
     */
    private ComboEditor comboEditor;
    
    /**
     * Listener handed to the table models and graphs; its actionPerformed reacts to event IDs 0,
     * 512 and 1072.
     */
    private ActionListener li;
    /**
     * Window passed as the first previous frame; the double-return path and closeBypass call into
     * it without checking for null.
     */
    private DetailedLPARConfigurationWindow prevWindow;
    /**
     * Key under which zPCRWindowManager tracks this window as the current configuration window;
     * several sub-window close handlers register it again under the same key.
     */
    private String configurationKey;
    
    /**
     * Study file singleton, read only for the file name shown in the title bar.
     */
    private StudyFiles sf;
    
    /**
     * Remembers the user's last pool or parent-GP display choice so that clearing a column sort
     * can restore it; closing a sorted view resets it to false.
     */
    private boolean displayByPool;
    

    /**
     * Static, so every instance shares it. Five entries in the order GP, zAAP, zIIP, IFL, ICF;
     * each holds that type's code (0, 3, 4, 1, 2) when its check box is selected, or -1 when
     * hidden. It stays null until setPartitionDisplay or a check box click fills it.
     */
    private static int[] partitionDisplay;

    /**
     * Static header attributes shared by every instance; each builder that assigns it replaces the
     * previous value. The header mouse listener reads its sort state and the close paths call
     * resetIcons on it.
     */
    private static TableColumnHeaderAttributes tca;
    
    /**
     * Header background colors passed to TableColumnHeaderAttributes by the three detailed layouts
     * and both pool tables: 18 entries, all light blue except the last, which is pink.
     */
    private static final java.awt.Color[] detailBackgrounds =
    {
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
        PCRDefaults.pinkBackground
    };
    
    /**
     * Header background colors for the utilized capacity table only: 14 entries, light blue except
     * the last, which uses the default background color.
     */
    private static final java.awt.Color[] backgrounds =
    {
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
        PCRDefaults.backgroundColor,                        
    };   
    /*****************************************************************************************************************\
     ******************************************* constructor ******************************************************
     \*****************************************************************************************************************/

     protected LPARCapacityReportWindow(Study study, LPARConfig lpConfig, boolean utilizedCapacity, JFrame...previous) {
        // The superclass receives the study before any field here is set; lpConfig is then stored
        // in the inherited field that nearly every getter reads.
        super(study);
        this.lpConfig = lpConfig;
        // Inherited smt flag: true when SMT is enabled for at least one partition of this
        // configuration.
        smt = lpConfig.isSMTEnabledForAtLeastOnePartition();
        reserveCapacity = lpConfig.isReserveCapacity();
        // Shared StudyFiles instance, used only to put the study file name in the title.
        sf = StudyFiles.getSingleton(null);
        this.backgroundColor = lpConfig.backgroundColor();
        
        // Marks the study's configuration as changed as soon as the report opens.
        study.setConfigChanged(true);
        // These four registrations (study, configuration, configuration list, and processors
        // below) are undone together by removeAllObservers on every close path.
        study.addPropertyChangeListener(this);

        lpConfig.addPropertyChangeListener(this);
        this.configurationKey = lpConfig.configurationKey();
        // Stores the study's configuration list in the inherited field and listens to it for
        // file-name, close, reorder and association events.
        lpConfigurations = study.lparConfigurations();
        lpConfigurations.addPropertyChangeListener(this);
        // The window opens with the current association, so clearing a sort restores that choice.
        displayByPool = !lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs();
        // Registers this window with the window manager as the current window for its
        // configuration key.
        zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
        
        //Is utilized capacity view being used?
        utilizedCapacityView = utilizedCapacity; 
        
        // Host SMT support is stored here and also pushed back to lpConfig as its capacity view
        // mode.
        lparHostSupportsSMT = lpConfig.supportsSMT();
        lpConfig.setCapacityViewWithSMT(lparHostSupportsSMT);
        
        processors = study.getProcessors();
        processors.addPropertyChangeListener(this);
        
        // Reference processor whose model, scaling text and HiperDispatch flag feed the title
        // rows; the argument is passed as given.
        this.rd = processors.siReferenceProcessor(10);
        
        // Inherited host object that supplies CP counts, brand, pool support and HiperDispatch
        // flags for titles and enablement.
        this.lpHost = lpConfig.lpHost();    
        
        // SRB counts as in use when any partition is boosted; on SMT hosts this selects the
        // 17-column SRB layout.
        lparConfigUsingSRB = lpConfig.anyPartitionBoosted();
       
        // Created before initialize because the table models and graphs built there receive it.
        li = new LPARCapacityReportWindowListener();
        // Only the first extra frame is kept, cast to DetailedLPARConfigurationWindow; passing any
        // other frame type first makes the cast throw, and passing none leaves prevWindow null.
        this.prevWindow = (DetailedLPARConfigurationWindow) (previous.length > 0 ? previous[0] : null);
        
        // initialize must run last, since the getters it triggers read every field set above.
        initialize();

    }
    /**
     * Return the HTMLButton property value.
     * @return JButton
     */
    private JButton getHTMLButton() {
        // Created once; the icon comes from the class path, and the SaveHTML command makes
        // ButtonListener write HTMLLPARReport or HTMLUtilizedCapacity depending on the view.
        if (htmlButton == null) {
            try {
                htmlButton = new JButton();
                htmlButton.setIcon(new ImageIcon(getClass().getResource("/OutputHTML.png")));
                htmlButton.setText("");
                htmlButton.setBackground(this.backgroundColor);
                htmlButton.setMargin(new Insets(0, 0, 0, 0));
                htmlButton.setHorizontalTextPosition(SwingConstants.CENTER);
                htmlButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                htmlButton.setBackground(this.backgroundColor);
                htmlButton.setActionCommand("SaveHTML");
                
                htmlButton.addActionListener(new ButtonListener());
                htmlButton.setToolTipText("Output capacity data to HTML file");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return htmlButton;
    }
    /**
     * Return the CSVButton property value.
     * @return JButton
     */
    private JButton getCSVButton() {
        // Built like the HTML button; SaveCSV makes ButtonListener write UtilizedCapacityCSV or
        // LPARResultsCSV depending on the view.
        if (csvButton == null) {
            try {
                csvButton = new JButton();
                csvButton.setIcon(new ImageIcon(getClass().getResource("/OutputCSV.png")));
                csvButton.setText("");
                csvButton.setBackground(this.backgroundColor);
                csvButton.setMargin(new Insets(0, 0, 0, 0));
                csvButton.setHorizontalTextPosition(SwingConstants.CENTER);
                csvButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                csvButton.setBackground(this.backgroundColor);
                csvButton.setActionCommand("SaveCSV");
                
                csvButton.addActionListener(new ButtonListener());
                csvButton.setToolTipText("Output capacity data to CSV file");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return csvButton;
    }
    
    /**
     * Return the HelpButton property value.
     * @return JButton
     */
    private JButton getHelpButton() {
        // No action listener is attached here; enableHelpComponents binds this button to the help
        // topic of the current view through the help broker.
        if (helpButton == null) {
            try {
                helpButton = new JButton();
                helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
                helpButton.setText("");
                helpButton.setBackground(this.backgroundColor);
                helpButton.setMargin(new Insets(0, 0, 0, 0));
                helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                helpButton.setToolTipText("Context sensitive help");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return helpButton;
    }
    
    /**
     * Return the ReturnButton property value.
     * @return JButton
     */
    private JButton getReturnButton() {
        // Return closes this window together with its open sub-windows (see ButtonListener).
        if (returnButton == null) {
            try {
                returnButton = new JButton();
                returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));
                returnButton.setText("");
                returnButton.setBackground(this.backgroundColor);
                returnButton.setMargin(new Insets(0, 0, 0, 0));
                returnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                returnButton.setToolTipText("Return");
                returnButton.setActionCommand("Return");
                returnButton.addActionListener(new ButtonListener());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return returnButton;
    }
    /**
     * Return the DoubleReturnButton property value.
     * @return JButton
     */
    private JButton getDoubleReturnButton() {
        // Added to the toolbar only in advanced mode; DoubleReturn closes this window and then the
        // previous configuration window through closeBypass.
        if (doubleReturnButton == null) {
            try {
                doubleReturnButton = new JButton();
                doubleReturnButton.setIcon(new ImageIcon(getClass().getResource("/DoubleReturn.png")));
                doubleReturnButton.setText("");
                doubleReturnButton.setBackground(this.backgroundColor);
                doubleReturnButton.setMargin(new Insets(0, 0, 0, 0));
                doubleReturnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                doubleReturnButton.setToolTipText("Return to Control Panel");
                doubleReturnButton.setActionCommand("DoubleReturn");
                doubleReturnButton.addActionListener(new ButtonListener());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return doubleReturnButton;
    }
    
    /**
     * Added to the toolbar only outside the utilized view; opens the same RCP distribution graph
     * as the Graph menu item.
     */
    private JButton getRCPDistributionButton() {
        if (rcpDistributionButton == null) {
            try {
                rcpDistributionButton = new JButton();
                rcpDistributionButton.setIcon(new ImageIcon(getClass().getResource("/RCPsPerDrawer.png")));
                rcpDistributionButton.setText("");
                rcpDistributionButton.setBackground(this.backgroundColor);
                rcpDistributionButton.setMargin(new Insets(0, 0, 0, 0));
                rcpDistributionButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                rcpDistributionButton.setToolTipText("Show Distrubution of RCPs graph");
                rcpDistributionButton.setActionCommand("pbRCPDistribution");
                rcpDistributionButton.addActionListener(new ButtonListener());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return rcpDistributionButton;
    }
    
    /**
     * Visibility and enablement follow reserveCapacity at build time, and the button opens the
     * Reserve_Capacity help topic. It is always added to the button panel, so
     * switchToFromReserveCapacity can show or hide it later without rebuilding the panel.
     */
    private JButton getpbExplainReserve() {
            if (pbExplainReserve == null) {
                try {
                    pbExplainReserve = new JButton();
                    pbExplainReserve.setText("Explain Reserve Capacity");
                    pbExplainReserve.setForeground(Color.red);
                    pbExplainReserve.setEnabled(reserveCapacity);
                    pbExplainReserve.setVisible(reserveCapacity);
                    pbExplainReserve.setActionCommand("pbExplainReserve");
                    pbExplainReserve.addActionListener(new ButtonListener());
                    broker.enableHelpOnButton(pbExplainReserve, "Reserve_Capacity", helpSet);

                } catch (Throwable ivjExc) {
                    handleException(ivjExc);
                }
            }
            return pbExplainReserve;
        }
        
    /**
     * Return the JFrameContentPane property value.
     * @return JPanel
     */
    @Override
    protected JPanel getJFrameContentPane() {
        // Top, middle and bottom panels are built in this order. In the utilized view the middle
        // panel's table assigns the static tca first and the bottom panel's pool table then
        // replaces it.
        if (ivjJFrameContentPane == null) {
            try {
                ivjJFrameContentPane = new JPanel();
                ivjJFrameContentPane.setLayout(new BorderLayout());
                ivjJFrameContentPane.add(getTopPanel(), BorderLayout.NORTH);
                ivjJFrameContentPane.add(getMiddlePanel(), BorderLayout.CENTER);
                ivjJFrameContentPane.add(getBottomPanel(), BorderLayout.SOUTH);
                
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJFrameContentPane;
    }

    
    /**
     * Return the LPARCapacityReportWindowJMenuBar property value.
     * @return JMenuBar
     */
    private JMenuBar getLPARCapacityReportWindowJMenuBar()
    {
        // initialize installs this bar only outside the utilized view; the inner check also keeps
        // the Edit and Graph menus out of the utilized view.
        if(ivjLPARCapacityReportWindowJMenuBar == null)
        {
            try
            {
                ivjLPARCapacityReportWindowJMenuBar = new JMenuBar();
                if (!utilizedCapacityView) {  //Don't show edit or menu items associated with lpar capacity view
                    ivjLPARCapacityReportWindowJMenuBar.add(getEditMenu());
                    ivjLPARCapacityReportWindowJMenuBar.add(getGraphMenu());
                }
                ivjLPARCapacityReportWindowJMenuBar.add(getDocumentationMenu());
            } 
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjLPARCapacityReportWindowJMenuBar;
    } 
    /**
     * Return the GraphMenu property value.
     * @return JMenu
     */
    private JMenu getGraphMenu()
    {
        // Holds the RCP distribution item followed by the two pool submenus.
        if(graphMenu == null)
        {
            try
            {
                graphMenu = new JMenu();
                graphMenu.setText("Graph");
                graphMenu.add(getRealCPAcrossBooksMenuItem());
                graphMenu.add(getDistributionOfCapacityMenu());
                graphMenu.add(getCapacityAvailableMenu());
            } 
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return graphMenu;
    }
    /**
     * Return the EditMenu property value.
     * @return JMenu
     */
    private JMenu getEditMenu() {
        // The Calibrate Capacity item is added only for the default configuration, so
        // miCalibrateSIRefCPU is otherwise never created.
        if (editMenu == null) {
            try {
                editMenu = new JMenu();
                editMenu.setText("Edit");
                editMenu.add(getModifySCPWorkloadMenuItem());
              
                if(lpConfig.defaultConfiguration())editMenu.add(getCalibrateSIRefCPUMenuItem());
                   
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return editMenu;
    }
    /**
     * Return the ModifySCPWorkloadMenuItem property value.
     * @return JMenuItem
     */
    private JMenuItem getModifySCPWorkloadMenuItem() {
        // Opens the modify window for whatever rows are selected; the table allows
        // multiple-interval selection so several partitions can be changed at once.
        if (miModifySCPWorkload == null) {
            try {
                miModifySCPWorkload = new JMenuItem();
                miModifySCPWorkload.setText("Modify SCP/Workload");
                miModifySCPWorkload.setActionCommand("miModifySCPWorkload");
                miModifySCPWorkload.addActionListener(new MenuItemListener());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return miModifySCPWorkload;
    }
    /**
     * Return the CalibrateSIRefCPUMenuItem
     * @return JMenuItem
     */
    private JMenuItem getCalibrateSIRefCPUMenuItem() {
        // Opens CalibrateWindow with this whole frame disabled until it closes.
        if (miCalibrateSIRefCPU == null) {
            try {
                miCalibrateSIRefCPU = new JMenuItem();
                miCalibrateSIRefCPU.setText("Calibrate Capacity");
                miCalibrateSIRefCPU.setActionCommand("miCalibrateSIRefCPU");
                miCalibrateSIRefCPU.addActionListener(new MenuItemListener());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return miCalibrateSIRefCPU;
    }
    /**
     * Return the DistributionOfCapacityMenu property value.
     * @return JMenu
     */
    private JMenu getDistributionOfCapacityMenu()
    {
        // Items appear in this order: all partitions, then the GP, zAAP, zIIP, IFL and ICF pools.
        if(distributionOfCapacityMenu == null)
        {
            try
            {
                distributionOfCapacityMenu = new JMenu();
                distributionOfCapacityMenu.setText("Distribution of capacity");
                distributionOfCapacityMenu.add(getAllPoolsMinCapacityAvailableMenuItem());
                distributionOfCapacityMenu.add(getGPPoolMinCapacityAvailableMenuItem());
                distributionOfCapacityMenu.add(getZAAPPoolMinCapacityAvailableMenuItem());
                distributionOfCapacityMenu.add(getZIIPPoolMinCapacityAvailableMenuItem());
                distributionOfCapacityMenu.add(getIFLPoolMinCapacityAvailableMenuItem());
                distributionOfCapacityMenu.add(getICFPoolMinCapacityAvailableMenuItem());
            } 
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return distributionOfCapacityMenu;
    }
    /**
     * Return the AllPoolsMinCapacityAvailableMenuItem property value.
     * @return JMenuItem
     */
    private JMenuItem getAllPoolsMinCapacityAvailableMenuItem() {
        // Starts enabled; updateLPARGraphMenu disables it while the configuration has no active
        // partitions.
        if(miAllPoolsMinCapacityAvailable == null)
        {
            try
            {
                miAllPoolsMinCapacityAvailable = new JMenuItem();
                miAllPoolsMinCapacityAvailable.setText("All partitions");
                miAllPoolsMinCapacityAvailable.setActionCommand("miAllMinCapacity");
                miAllPoolsMinCapacityAvailable.addActionListener(new MenuItemListener());
            } 
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miAllPoolsMinCapacityAvailable;
    }

    /**
     * Return the GPPoolMinCapacityAvailableMenuItem property value.
     * @return JMenuItem
     */
    private JMenuItem getGPPoolMinCapacityAvailableMenuItem() {
        // Enabled only while the configuration has at least one active GP partition;
        // updateLPARGraphMenu refreshes it.
        if(miGPPoolMinCapacityAvailable == null)
        {
            try
            {
                miGPPoolMinCapacityAvailable = new JMenuItem();
                miGPPoolMinCapacityAvailable.setText("GP Pool");
                miGPPoolMinCapacityAvailable.setActionCommand("miGPPoolMinCapacity");
                miGPPoolMinCapacityAvailable.addActionListener(new MenuItemListener());
                miGPPoolMinCapacityAvailable.setEnabled(lpConfig.getActiveTraditionalPartitions() > 0);
            } 
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miGPPoolMinCapacityAvailable;
    }
    /**
     * Return the RealCPAcrossBooks Capacity AvailableMenuItem property value.
     * @return JMenuItem
     */
    private JMenuItem getRealCPAcrossBooksMenuItem() {
        // Enabled when lpHost reports at least one installed book.
        if(miBookContention == null)
        {
            try
            {
                miBookContention = new JMenuItem();
                miBookContention.setText("Distribution of RCPs");
                miBookContention.setActionCommand("miBookContention");
                miBookContention.addActionListener(new MenuItemListener());
                miBookContention.setEnabled(lpHost.booksInstalled() > 0);
            } 
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miBookContention;
    }
    /**
     * Return the ZAAPPoolMinCapacityAvailableMenuItem property value.
     * @return JMenuItem
     */
    private JMenuItem getZAAPPoolMinCapacityAvailableMenuItem() {
        // Same pattern for the zAAP pool: enabled from the count of active zAAP partitions.
        if(miZAAPPoolMinCapacityAvailable == null)
        {
            try
            {
                miZAAPPoolMinCapacityAvailable = new JMenuItem();
                miZAAPPoolMinCapacityAvailable.setText("zAAP Pool");
                miZAAPPoolMinCapacityAvailable.setActionCommand("miZAAPPoolMinCapacity");
                miZAAPPoolMinCapacityAvailable.addActionListener(new MenuItemListener());
                miZAAPPoolMinCapacityAvailable.setEnabled(lpConfig.getActiveZAAPPartitions() > 0);
            } 
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miZAAPPoolMinCapacityAvailable;
    }
    
	/**
	 * Enabled from the active zIIP partition count; updateLPARGraphMenu refreshes it like the
	 * other pool items.
	 */
	private javax.swing.JMenuItem getZIIPPoolMinCapacityAvailableMenuItem()
	{
		if (miZIIPPoolMinCapacityAvailable == null)
		{			
			try
			{
				miZIIPPoolMinCapacityAvailable = new javax.swing.JMenuItem();
				miZIIPPoolMinCapacityAvailable.setText("zIIP Pool");
				miZIIPPoolMinCapacityAvailable.setActionCommand("miZIIPPoolMinCapacity");
				miZIIPPoolMinCapacityAvailable.addActionListener(new MenuItemListener());
				miZIIPPoolMinCapacityAvailable.setEnabled((lpConfig.getActiveZIIPPartitions()>0));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miZIIPPoolMinCapacityAvailable;
	}
	/**
	 * Enabled from the active IFL partition count.
	 */
	private javax.swing.JMenuItem getIFLPoolMinCapacityAvailableMenuItem()
	{
		if (miIFLPoolMinCapacityAvailable == null)
		{			
			try
			{
				miIFLPoolMinCapacityAvailable = new javax.swing.JMenuItem();
				miIFLPoolMinCapacityAvailable.setText("IFL Pool");
				miIFLPoolMinCapacityAvailable.setActionCommand("miIFLPoolMinCapacity");
				miIFLPoolMinCapacityAvailable.addActionListener(new MenuItemListener());
				miIFLPoolMinCapacityAvailable.setEnabled((lpConfig.getActiveIFLPartitions()>0));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miIFLPoolMinCapacityAvailable;
	}
	/**
	 * Enabled from the active ICF partition count.
	 */
	private javax.swing.JMenuItem getICFPoolMinCapacityAvailableMenuItem()
	{
		if (miICFPoolMinCapacityAvailable == null)
		{			
			try
			{
				miICFPoolMinCapacityAvailable = new javax.swing.JMenuItem();
				miICFPoolMinCapacityAvailable.setText("ICF Pool");
				miICFPoolMinCapacityAvailable.setActionCommand("miICFPoolMinCapacity");
				miICFPoolMinCapacityAvailable.addActionListener(new MenuItemListener());
				miICFPoolMinCapacityAvailable.setEnabled((lpConfig.getActiveICFPartitions()>0));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miICFPoolMinCapacityAvailable;
	}
	/**
	 * Bar-graph counterpart of the distribution submenu, with an extra GP+ item after the GP pool.
	 */
	private javax.swing.JMenu getCapacityAvailableMenu()
	{
		if (capacityAvailableMenu == null)
		{
			try
			{
				capacityAvailableMenu = new javax.swing.JMenu();
				capacityAvailableMenu.setText("Capacity available");
				capacityAvailableMenu.add(getAllMinMaxCapacity());
				capacityAvailableMenu.add(getGPPoolMinMaxCapacity());
				capacityAvailableMenu.add(getGPPlusPoolMinMaxCapacity());
				capacityAvailableMenu.add(getZAAPPoolMinMaxCapacity());
				capacityAvailableMenu.add(getZIIPPoolMinMaxCapacity());
				capacityAvailableMenu.add(getIFLPoolMinMaxCapacity());
				capacityAvailableMenu.add(getICFPoolMinMaxCapacity());
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return capacityAvailableMenu;
	}
	/**
	 * Always enabled at creation; updateLPARGraphMenu later ties it to the active partition count.
	 */
	private JMenuItem getAllMinMaxCapacity()
	{
		if (miAllMinMaxCapacity == null)
		{
			try
			{
				miAllMinMaxCapacity = new JMenuItem();
				miAllMinMaxCapacity.setText("All partitions");
				miAllMinMaxCapacity.setActionCommand("miAllMinMaxCapacity");
				miAllMinMaxCapacity.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miAllMinMaxCapacity;
	}
	private javax.swing.JMenuItem getGPPoolMinMaxCapacity()
	{
		if (miGPPoolMinMaxCapacity == null)
		{			
			try
			{
				miGPPoolMinMaxCapacity = new javax.swing.JMenuItem();
				miGPPoolMinMaxCapacity.setText("GP Pool");
				miGPPoolMinMaxCapacity.setActionCommand("miGPPoolMinMaxCapacity");
				miGPPoolMinMaxCapacity.addActionListener(new MenuItemListener());
				miGPPoolMinMaxCapacity.setEnabled((lpConfig.getActiveTraditionalPartitions()>0));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miGPPoolMinMaxCapacity;
	}
	/**
	 * GP+ needs active GP partitions plus at least one active zAAP or zIIP partition; for example
	 * 2 active GP, 0 zAAP and 1 zIIP enables it, while 0 active GP disables it whatever the
	 * specialty counts are.
	 */
	private javax.swing.JMenuItem getGPPlusPoolMinMaxCapacity()
	{
		if (miGPPlusPoolMinMaxCapacity == null)
		{			
			try
			{
				miGPPlusPoolMinMaxCapacity = new javax.swing.JMenuItem();
				miGPPlusPoolMinMaxCapacity.setText("GP+ Pool");
				miGPPlusPoolMinMaxCapacity.setActionCommand("miGPPlusPoolMinMaxCapacity");
				miGPPlusPoolMinMaxCapacity.addActionListener(new MenuItemListener());
				miGPPlusPoolMinMaxCapacity.setEnabled((lpConfig.getActiveTraditionalPartitions()>0) && ((lpConfig.getActiveZAAPPartitions() >0 ) || (lpConfig.getActiveZIIPPartitions() >0 )));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miGPPlusPoolMinMaxCapacity;
	}
	private javax.swing.JMenuItem getZAAPPoolMinMaxCapacity()
	{
		if (miZAAPPoolMinMaxCapacity == null)
		{			
			try
			{
				miZAAPPoolMinMaxCapacity = new javax.swing.JMenuItem();
				miZAAPPoolMinMaxCapacity.setText("zAAP Pool");
				miZAAPPoolMinMaxCapacity.setActionCommand("miZAAPPoolMinMaxCapacity");
				miZAAPPoolMinMaxCapacity.addActionListener(new MenuItemListener());
				miZAAPPoolMinMaxCapacity.setEnabled((lpConfig.getActiveZAAPPartitions()>0));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miZAAPPoolMinMaxCapacity;
	}
	private javax.swing.JMenuItem getZIIPPoolMinMaxCapacity()
	{
		if (miZIIPPoolMinMaxCapacity == null)
		{			
			try
			{
				miZIIPPoolMinMaxCapacity = new javax.swing.JMenuItem();
				miZIIPPoolMinMaxCapacity.setText("zIIP Pool");
				miZIIPPoolMinMaxCapacity.setActionCommand("miZIIPPoolMinMaxCapacity");
				miZIIPPoolMinMaxCapacity.addActionListener(new MenuItemListener());
				miZIIPPoolMinMaxCapacity.setEnabled((lpConfig.getActiveZIIPPartitions()>0));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miZIIPPoolMinMaxCapacity;
	}
	private javax.swing.JMenuItem getIFLPoolMinMaxCapacity()
	{
		if (miIFLPoolMinMaxCapacity == null)
		{			
			try
			{
				miIFLPoolMinMaxCapacity = new javax.swing.JMenuItem();
				miIFLPoolMinMaxCapacity.setText("IFL Pool");
				miIFLPoolMinMaxCapacity.setActionCommand("miIFLPoolMinMaxCapacity");
				miIFLPoolMinMaxCapacity.addActionListener(new MenuItemListener());
				miIFLPoolMinMaxCapacity.setEnabled((lpConfig.getActiveIFLPartitions()>0));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miIFLPoolMinMaxCapacity;
	}
	private javax.swing.JMenuItem getICFPoolMinMaxCapacity()
	{
		if (miICFPoolMinMaxCapacity == null)
		{			
			try
			{
				miICFPoolMinMaxCapacity = new javax.swing.JMenuItem();
				miICFPoolMinMaxCapacity.setText("ICF Pool");
				miICFPoolMinMaxCapacity.setActionCommand("miICFPoolMinMaxCapacity");
				miICFPoolMinMaxCapacity.addActionListener(new MenuItemListener());
				miICFPoolMinMaxCapacity.setEnabled((lpConfig.getActiveICFPartitions()>0));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miICFPoolMinMaxCapacity;
	}
	/**
	 * Documentation entries; each opens a notice window.
	 */
	private javax.swing.JMenu getDocumentationMenu()
	{
		if (documentationMenu == null)
		{
			try
			{
				documentationMenu = new javax.swing.JMenu();
				documentationMenu.setText("Documentation");
				documentationMenu.add(getZAAPZIIPNotice());
				documentationMenu.add(getAssociatedIFLsWithZVMMenuItem());
				documentationMenu.add(getConcerningZVMCapacityResults());				
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return documentationMenu;
	}
	/**
	 * Opens ZAAPZIIPNoticeWindow; always enabled.
	 */
	private javax.swing.JMenuItem getZAAPZIIPNotice()
	{
		if (miZAAPZIIP == null)
		{			
			try
			{
				miZAAPZIIP = new javax.swing.JMenuItem();
				miZAAPZIIP.setText("Associating zAAP/zIIP LCPs with a z/OS Partition");
				miZAAPZIIP.setActionCommand("miZAAPZIIP");
				miZAAPZIIP.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miZAAPZIIP;
	}
	private javax.swing.JMenuItem getAssociatedIFLsWithZVMMenuItem()
	{
		if (miAssociatedIFLsWithZVM == null)
		{			
			try
			{
				miAssociatedIFLsWithZVM = new javax.swing.JMenuItem();
				miAssociatedIFLsWithZVM.setText("Associating IFL LCPs with a z/VM Partition");
				// disabled once the study holds the IFL/z/VM association
				miAssociatedIFLsWithZVM.setEnabled(!study.objectAlreadyExists("associatedIFLsWithZVM"));
				miAssociatedIFLsWithZVM.setActionCommand("miAssociatedIFLsWithZVM");
				miAssociatedIFLsWithZVM.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miAssociatedIFLsWithZVM;
	}
	private javax.swing.JMenuItem getConcerningZVMCapacityResults()
	{
		if (miConcerningZVMCapacityResults == null)
		{			
			try
			{
				miConcerningZVMCapacityResults = new javax.swing.JMenuItem();
				miConcerningZVMCapacityResults.setText("z/VM Workload Considerations");
				// disabled once the study holds the IFL/z/VM association
				miConcerningZVMCapacityResults.setEnabled(!study.objectAlreadyExists("associatedIFLsWithZVM"));
				miConcerningZVMCapacityResults.setActionCommand("miConcerningZVMCapacityResults");
				miConcerningZVMCapacityResults.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miConcerningZVMCapacityResults;
	}
	/**
	 * Stacks title rows in a single grid column, incrementing gridy after each row so optional
	 * rows push later ones down. One constraints object is reused, so insets and anchor carry over
	 * until reset. The nested getTitlePanel() calls return the panel already assigned above, not a
	 * new one.
	 */
	private javax.swing.JPanel getTitlePanel() 
	{
		if (titlePanel == null) 
		{
			try 
			{	
				CPSData cpsData = study.getCPSData();
				
				titlePanel = new JPanel();
				
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(backgroundColor);
				
				GridBagConstraints constraints = new GridBagConstraints();	
				
				int gridy = 0;
				
				// A confidential marker takes row 0 when the CPS data is flagged; with it, the
				// main title lands on row 1 instead of row 0.
				if (cpsData.isIBMConfidential())
				{
					constraints.gridx = 0; constraints.gridy = gridy;
					constraints.insets = new Insets(4, 4, 5, 4);
					getTitlePanel().add(getConfidential(), constraints);
					gridy++;
				}
	
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(4, 4, 0, 4);
				// Report title, worded by view in gettxtTitle1.
				getTitlePanel().add(gettxtTitle1(), constraints);
				gridy++;
				
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(0, 4, 0, 0);
				getTitlePanel().add(gettxtLSPRVersion(), constraints);
				gridy++;
				
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(0, 4, 0, 0);
				getTitlePanel().add(getStudyID(), constraints);
				gridy++;
				
				// Configuration name and icon appear only in advanced mode; the label is kept in
				// txtConfigurationName so propertyChange can update it after a rename or reorder,
				// and it stays null otherwise.
				if (lpConfigurations.advancedMode()) 
				{
					constraints.gridx = 0; constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.gridwidth = 1;
					constraints.insets = new Insets(4, 4, 0, 4);
					txtConfigurationName = new JLabel(lpConfig.configurationName());
					txtConfigurationName.setIcon(lpConfig.configurationICON());
					getTitlePanel().add(txtConfigurationName, constraints);
					gridy++;
				}
				
				// A description row is added only when the configuration's description text is
				// non-empty.
				if (!lpConfig.configurationDescription().equals(""))
				{
					StringBuffer str = new StringBuffer();

					str.append("Description: ");

					constraints.gridx = 0; constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.insets = new Insets(0, 4, 0, 4);
					str.append(lpConfig.configurationDescription());
					
					JLabel jl = new JLabel(str.toString());
					
					getTitlePanel().add(jl, constraints);
					gridy++;
				}
					
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 4);
				// Host and pool CP counts, then active partition counts by pool (gettxtTitle3 and
				// gettxtTitle4).
				getTitlePanel().add(gettxtTitle3(), constraints);
				gridy++;
				
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 4);
				getTitlePanel().add(gettxtTitle4(), constraints);
				gridy++;
				
				// Non-standard zAAP/zIIP configuration notice, text taken from PCRDefaults.
				if (lpHost.nonStandardConfiguration())
				{

					constraints.gridx = 0; constraints.gridy = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);
					
					getTitlePanel().add(new JLabel(PCRDefaults.getNonStandardZAAPZIIPConfigTXT()), constraints);
					gridy++;
				}
				
				// Power-saving row only when the host is in the power-savings view.
				if (lpHost.powerSavingsView())
				{
					constraints.gridx = 0; constraints.gridy = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);
					getTitlePanel().add(gettxtPowerSavingTitle(), constraints);
					gridy++;
				}
				
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 4);
				// Capacity basis line; updateProcessorCapacity rewrites its text when the
				// reference processor changes.
				getTitlePanel().add(gettxtTitle5(), constraints);
				gridy++;
				
				// The HiperDispatch warning is the final row, shown when either the reference
				// processor or the host has HiperDispatch on; being last, gridy is not advanced
				// after it.
				if ((rd.hiperDispatchON()) || (lpHost.hiperDispatchOn()))
				{
					constraints.gridx = 0; constraints.gridy = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);
					getTitlePanel().add(gettxtTitle6(), constraints);
				}
			} catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return titlePanel;
	}
	/**
	 * Two rows anchored west: the associated-partition radio buttons above the show check boxes.
	 */
	private javax.swing.JPanel getTableControlsPanel() 
	{
		if (tableControlsPanel == null) 
		{
			try 
			{			
				tableControlsPanel = new javax.swing.JPanel();
				tableControlsPanel.setLayout(new GridBagLayout());
				GridBagConstraints constraints = new GridBagConstraints();	
				constraints.anchor = GridBagConstraints.WEST;
				
				tableControlsPanel.setBackground(Color.white);
				
				int gridy = 0;

				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(1, 4, 0, 0);
				getTableControlsPanel().add(getDisplayPartitionViewPanel(), constraints);
				gridy++;

				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(1, 4, 0, 0);
				getTableControlsPanel().add(getCheckBoxPanel(), constraints);
			
			} catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return tableControlsPanel;
	}
	/**
	 * Wraps the controls in a titled black line border; the empty inner border adds no padding.
	 */
	private javax.swing.JPanel getTableViewPanel() 
	{
		if (tableViewPanel == null) 
		{
			try 
			{
				Border blackLine;
				blackLine = BorderFactory.createLineBorder(Color.black);
				
				tableViewPanel = new javax.swing.JPanel();
				tableViewPanel.setLayout(new BorderLayout());
				tableViewPanel.setBackground(backgroundColor);
				tableViewPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine, "Table View Controls",TitledBorder.LEFT, TitledBorder.TOP, titleFont), BorderFactory.createEmptyBorder(0,0,0,0)));
				getTableViewPanel().add(getTableControlsPanel(), BorderLayout.CENTER);
								
			} catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return tableViewPanel;
	}	
	/**
	 * Grid layout: column 0 holds the Show label with rbAll and rbIncludesOnly below it; column 1
	 * holds the GP Pool label and check box; columns 2 and 3 hold zAAP and zIIP on row 1 and IFL
	 * and ICF on row 2 under the Specialty Pools label. gridy is reset to 1 before the specialty
	 * boxes so they share rows with the radios.
	 */
	private javax.swing.JPanel getCheckBoxPanel() 
	{
		if (cbPanel == null) 
		{
			MatteBorder blackMatteLine;
			// Top line only, separating these controls from the radio buttons above.
			blackMatteLine = BorderFactory.createMatteBorder(1, 0, 0, 0, Color.black);
			try 
			{
				cbPanel = new javax.swing.JPanel();
				cbPanel.setLayout(new GridBagLayout());
				cbPanel.setBorder(blackMatteLine);
				GridBagConstraints constraints = new GridBagConstraints();	
				constraints.anchor = GridBagConstraints.WEST;
				
				cbPanel.setBackground(Color.white);
				
				int gridy = 0;
				
				constraints.gridx = 0; constraints.gridy = 0;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(1, 1, 0, 4);
				getCheckBoxPanel().add(new javax.swing.JLabel("Show"), constraints);
				
				constraints.gridx = 0; constraints.gridy = 1;
				// HORIZONTAL fill set here carries over to every later cell in this panel, because
				// the constraints object is reused.
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(4, 4, 0, 4);
				getCheckBoxPanel().add(getrbAll(), constraints);
				
				constraints.gridx = 0; constraints.gridy = 2;
				constraints.insets = new Insets(0, 4, 0, 4);
				getCheckBoxPanel().add(getrbHide(), constraints);
				
				constraints.gridx = 1; constraints.gridy = gridy;
				constraints.insets = new Insets(1, 4, 0, 4);
				getCheckBoxPanel().add(new javax.swing.JLabel("GP Pool"), constraints);
				
				constraints.gridx = 2; constraints.gridy = gridy;
				constraints.insets = new Insets(1, 16, 0, 4);
				getCheckBoxPanel().add(new javax.swing.JLabel("Specialty Pools"), constraints);
				
				gridy++;
				
				constraints.gridx = 1; constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(4, 4, 0, 4);
				getCheckBoxPanel().add(getcbShowTraditional(), constraints);
				
				gridy++;
				
				gridy = 1;
				
				constraints.gridx = 2; constraints.gridy = gridy;
				constraints.insets = new Insets(4, 16, 0, 4);
				getCheckBoxPanel().add(getcbShowZAAP(), constraints);
				
				constraints.gridx = 3; constraints.gridy = gridy;
				constraints.insets = new Insets(4, 8, 0, 8);
				getCheckBoxPanel().add(getcbShowZIIP(), constraints);
				
				gridy++;
				
				constraints.gridx = 2; constraints.gridy = gridy;
				constraints.insets = new Insets(4, 16, 4, 4);
				getCheckBoxPanel().add(getcbShowIFL(), constraints);
				
				constraints.gridx = 3; constraints.gridy = gridy;
				constraints.insets = new Insets(4, 8, 4, 8);
				getCheckBoxPanel().add(getcbShowICF(), constraints);								
			} catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return cbPanel;
	}	
	/**
	 * Heading spans two columns on row 0; the With Parent GP and Separate by Pool radios sit side
	 * by side on row 1.
	 */
	private javax.swing.JPanel getDisplayPartitionViewPanel() 
	{
		if (displayPartitionViewPanel == null) 
		{
			try 
			{			
				displayPartitionViewPanel = new javax.swing.JPanel();
				displayPartitionViewPanel.setLayout(new GridBagLayout());
				GridBagConstraints constraints = new GridBagConstraints();	
				constraints.anchor = GridBagConstraints.WEST;
				
				displayPartitionViewPanel.setBackground(Color.white);
				
				constraints.gridx = 0; constraints.gridy = 0;
				constraints.fill = GridBagConstraints.NONE;
				constraints.gridwidth = 2;
				constraints.insets = new Insets(1, 4, 0, 4);
				getDisplayPartitionViewPanel().add(new javax.swing.JLabel("Display zAAP/zIIP/IFL/ICF Associated Partitions"), constraints);
				
				constraints.gridy = 1;
				constraints.fill = GridBagConstraints.NONE;
				constraints.gridwidth = 1;
				constraints.insets = new Insets(4, 4, 0, 4);
				getDisplayPartitionViewPanel().add(getrbByAssociatedGP(), constraints);
				
				constraints.gridx = 1;			
				constraints.insets = new Insets(4, 4, 0, 4);
				getDisplayPartitionViewPanel().add(getrbByPool(), constraints);			
				
			} catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return displayPartitionViewPanel;
	}

  /**
   * Shares the statsPanel field with getRMFUtilizedCapacityStatsPanel; getOverallStatsPanel calls
   * only the one for the current view, so whichever runs first builds the field.
   */
  private JPanel getDetailStatsPanel() {

    if (statsPanel == null) {
      try {
        statsPanel = new JPanel();
        statsPanel.setLayout(new BorderLayout());
        statsPanel.setBackground(backgroundColor);

        Border blackLine = BorderFactory.createLineBorder(Color.black);

        statsPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(blackLine, "Capacity Summary by Pool", TitledBorder.LEFT,
                TitledBorder.TOP, titleFont), BorderFactory.createEmptyBorder(0, 0, 0, 0)));

        statsPanel.add(getScrollPane2(), BorderLayout.CENTER);

      } catch (Throwable e) {
        handleException(e);
      }
    }
    return statsPanel;
  }

  /**
   * Utilized-view version of the summary panel; it differs only in its title.
   */
  private JPanel getRMFUtilizedCapacityStatsPanel() {

    if (statsPanel == null) {
      try {
        statsPanel = new JPanel();
        statsPanel.setLayout(new BorderLayout());
        statsPanel.setBackground(backgroundColor);

        Border blackLine = BorderFactory.createLineBorder(Color.black);

        statsPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(blackLine, "Summary by Pool", TitledBorder.LEFT,
                TitledBorder.TOP, titleFont), BorderFactory.createEmptyBorder(0, 0, 0, 0)));

        statsPanel.add(getScrollPane2(), BorderLayout.CENTER);

      } catch (Throwable e) {
        handleException(e);
      }
    }
    return statsPanel;
  }

  /**
   * Toolbar on top, title rows below.
   */
  private JPanel getTopPanel() {
    if (topPanel == null) {
      try {
        topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        topPanel.setBackground(backgroundColor);
        topPanel.add(getToolBarPanel(), BorderLayout.NORTH);
        topPanel.add(getTitlePanel(), BorderLayout.SOUTH);
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return topPanel;
  }

  /**
   * The partition table's scroll pane fills the center with a 10-pixel margin on the left and
   * right.
   */
  private JPanel getMiddlePanel() {
    if (middlePanel == null) {
      try {
        middlePanel = new JPanel();
        middlePanel.setLayout(new BorderLayout());
        middlePanel.setBackground(backgroundColor);
        middlePanel.setBorder(BorderFactory.createEmptyBorder(4, 10, 4, 10));
        middlePanel.add(getScrollPane(), BorderLayout.CENTER);
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return middlePanel;
  }

  /**
   * Stats and buttons on top, the disclaimer chosen by host SMT support in the middle, the status
   * bar at the bottom.
   */
  private JPanel getBottomPanel() {
    if (bottomPanel == null) {
      try {
        bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.setBackground(backgroundColor);

        bottomPanel.add(getMiddleBottomPanel(), BorderLayout.NORTH);
        bottomPanel.add((lparHostSupportsSMT ? getDisclaimerPanelWithSMT() : getDisclaimerPanelWithoutSMT()), BorderLayout.CENTER);

        // The status bar is always shown in the detailed view; in the utilized view it is added
        // only when some partition was boosted, since statusMsg2 there holds the System Recovery
        // Boost notice.
        if (!utilizedCapacityView || lparConfigUsingSRB) // status bar also carries exception notices
        {
          bottomPanel.add(getStatusBarPane(), BorderLayout.SOUTH);
        }
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return bottomPanel;
  }

  /**
   * Shows the legal disclaimers or the capacity comparison notice as the study settings choose;
   * this panel passes false to the message builders, the SMT panel passes true.
   */
  private JPanel getDisclaimerPanelWithoutSMT() {
    if (disclaimerPanelWithoutSMT == null) {
      try {
        disclaimerPanelWithoutSMT = new JPanel();
        disclaimerPanelWithoutSMT.setLayout(new GridBagLayout());
        disclaimerPanelWithoutSMT.setName("DisclaimerWithoutSMT");
        disclaimerPanelWithoutSMT.setBackground(backgroundColor);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);

        getDisclaimerPanelWithoutSMT().add((study.displayLegalDisclaimers() ? Messages.legalDisclaimersLPAR(false)
            : Messages.capacityComparisonLPARNotice(false)), gridBagConstraints);

      } catch (Throwable e) {
        handleException(e);
      }
    }

    return disclaimerPanelWithoutSMT;
  }

  /**
   * Same as the non-SMT panel except that true is passed to the message builders.
   */
  private JPanel getDisclaimerPanelWithSMT() {
    if (disclaimerPanelWithSMT == null) {
      try {
        disclaimerPanelWithSMT = new JPanel();
        disclaimerPanelWithSMT.setLayout(new GridBagLayout());
        disclaimerPanelWithSMT.setName("DisclaimerWithSMT");
        disclaimerPanelWithSMT.setBackground(backgroundColor);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);

        getDisclaimerPanelWithSMT().add((study.displayLegalDisclaimers() ? Messages.legalDisclaimersLPAR(true)
            : Messages.capacityComparisonLPARNotice(true)), gridBagConstraints);

      } catch (Throwable e) {
        handleException(e);
      }
    }

    return disclaimerPanelWithSMT;
  }

  /**
   * Row 0 holds the overall stats panel across two columns; row 1 holds the button panel, added
   * only in the detailed view. Fill HORIZONTAL and weightx 0.8 set at the top apply to both adds.
   */
  private JPanel getMiddleBottomPanel() {
    if (middleBottomPanel == null) {
      try {
        middleBottomPanel = new JPanel();
        middleBottomPanel.setLayout(new GridBagLayout());
        middleBottomPanel.setBackground(backgroundColor);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        int nextRow = 0;

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = nextRow;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = .8;

        // statistics panel
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = nextRow;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);

        middleBottomPanel.add(getOverallStatsPanel(), gridBagConstraints);

        nextRow++;

        // button panel
        if (!utilizedCapacityView) {
          gridBagConstraints.gridx = 0;
          gridBagConstraints.gridy = nextRow;
          gridBagConstraints.anchor = GridBagConstraints.WEST;
          gridBagConstraints.gridwidth = 1;
          gridBagConstraints.insets = new Insets(4, 4, 4, 0);

          middleBottomPanel.add(getButtonPanel(), gridBagConstraints);
        }

      } catch (Throwable e) {
        handleException(e);
      }
    }
    return middleBottomPanel;
  }

  /**
   * BoxLayout needs its target panel, so the nested getButtonPanel() call returns the panel just
   * assigned. Buttons run left to right with 7-pixel gaps; SMT Benefit is added only on SMT hosts,
   * and the gap after Topology only when Topology is visible, so a hidden Topology leaves a single
   * gap between HiperDispatch and Explain Reserve Capacity.
   */
  private JPanel getButtonPanel() {
    if (buttonPanel == null) {
      try {
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
        buttonPanel.setBackground(backgroundColor);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 10));

        // The component names passed as constraints are not used by BoxLayout.
        buttonPanel.add(getpbSummary(), getpbSummary().getName());

        if (lparHostSupportsSMT) {
          buttonPanel.add(Box.createRigidArea(new Dimension(7, 0)));
          buttonPanel.add(getpbSMTBenefit(), getpbSMTBenefit().getName());
        }

        buttonPanel.add(Box.createRigidArea(new Dimension(7, 0)));
        buttonPanel.add(getpbModifyLCPs(), getpbModifyLCPs().getName());

        buttonPanel.add(Box.createRigidArea(new Dimension(7, 0)));
        buttonPanel.add(getpbZAAPZIIPLoading(), getpbZAAPZIIPLoading().getName());

        buttonPanel.add(Box.createRigidArea(new Dimension(7, 0)));
        buttonPanel.add(getpbHiperDispatch(), getpbHiperDispatch().getName());

        buttonPanel.add(Box.createRigidArea(new Dimension(7, 0)));
        buttonPanel.add(getpbTopology(), getpbTopology().getName());

        if (getpbTopology().isVisible()) {
          buttonPanel.add(Box.createRigidArea(new Dimension(7, 0)));
        }

        buttonPanel.add(getpbExplainReserve(), getpbExplainReserve().getName());

      } catch (Throwable e) {
        handleException(e);
      }
    }
    return buttonPanel;
  }

  /**
   * Opens ModifyLCPCountsWindow; on close, invalid partitions are unchecked and the configuration
   * change flag is recomputed.
   */
  private JButton getpbModifyLCPs() {
    if (pbLCPAlternatives == null) {
      try {
        pbLCPAlternatives = new JButton();
        pbLCPAlternatives.setText("LCP Alternatives");
        pbLCPAlternatives.setActionCommand("pbLCPAlternatives");
        pbLCPAlternatives.addActionListener(new ButtonListener());
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return pbLCPAlternatives;
  }

  /**
   * Mnemonic R; opens LPARSummaryWindow with this frame disabled until it closes.
   */
  private JButton getpbSummary() {
    if (pbSummary == null) {
      try {
        pbSummary = new JButton();
        pbSummary.setText("Host Summary");
        pbSummary.setActionCommand("pbSummary");
        pbSummary.setMnemonic('r');
        pbSummary.addActionListener(new ButtonListener());

      } catch (Throwable e) {
        handleException(e);
      }
    }
    return pbSummary;
  }

  /**
   * Disabled when study.isGTSFactory() is true; otherwise enabled only if some zAAP or zIIP
   * partition is active. Hidden in the utilized view.
   */
  private JButton getpbZAAPZIIPLoading() {
    if (pbZAAPZIIPLoading == null) {
      try {
        pbZAAPZIIPLoading = new JButton();
        pbZAAPZIIPLoading.setText("zAAP/zIIP Loading");
        pbZAAPZIIPLoading.setActionCommand("pbZAAPZIIPLoading");
        pbZAAPZIIPLoading.addActionListener(new ButtonListener());
        pbZAAPZIIPLoading.setEnabled(study.isGTSFactory() ? false : lpConfig.anyActiveZAAPZIIPPartitions());
        pbZAAPZIIPLoading.setVisible(!utilizedCapacityView);
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return pbZAAPZIIPLoading;
  }

  /**
   * Shown only when the configuration carries topology information, and enabled only if nothing
   * has changed since; a visible but disabled button gives the reason in its tooltip.
   * propertyChange and modifyWindowControls reapply this rule after edits.
   */
  private JButton getpbTopology() {
    if (pbTopology == null) {
      try {
        pbTopology = new JButton();
        pbTopology.setText("Topology");
        pbTopology.setActionCommand("pbTopology");
        pbTopology.addActionListener(new ButtonListener());
        pbTopology.setEnabled(lpConfig.anyTopologyInformation() && !lpConfig.configurationChanged());
        pbTopology.setVisible(lpConfig.anyTopologyInformation());
        if (pbTopology.isVisible() & !pbTopology.isEnabled()) {
          pbTopology.setToolTipText("Topology button disabled due to a configuration change");
        }
        else {
          pbTopology.setToolTipText("");
        }

      } catch (Throwable e) {
        handleException(e);
      }
    }
    return pbTopology;
  }

  /**
   * Disabled only when no IFL and no zIIP partition is defined; one of either keeps it enabled,
   * for example 0 IFL and 2 zIIP partitions.
   */
  private JButton getpbSMTBenefit() {
    if (pbSMTBenefit == null) {
      try {
        pbSMTBenefit = new JButton();
        pbSMTBenefit.setText("SMT Benefit");
        pbSMTBenefit.setActionCommand("pbSMTBenefit");
        pbSMTBenefit.addActionListener(new ButtonListener());
        if ( (lpConfig.getIFLPartitionsDefined() < 1) && (lpConfig.getZIIPPartitionsDefined() < 1)) {
          pbSMTBenefit.setEnabled(false);
        }
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return pbSMTBenefit;
  }

  /**
   * Enabled only when the host has HiperDispatch on.
   */
  private JButton getpbHiperDispatch() {
    if (pbHiperDispatch == null) {
      try {
        pbHiperDispatch = new JButton();
        pbHiperDispatch.setText("HiperDispatch");
        pbHiperDispatch.setEnabled(lpHost.hiperDispatchOn());
        pbHiperDispatch.setActionCommand("pbHiperDispatch");
        pbHiperDispatch.addActionListener(new ButtonListener());
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return pbHiperDispatch;
  }

  /**
   * Selected by default, but disabled and cleared when the configuration has no valid GP
   * partitions, so partitionDisplay[0] then starts at -1.
   */
  private JCheckBox getcbShowTraditional() {
    if (cbShowTraditional == null) {
      try {
        cbShowTraditional = new JCheckBox("GP");
        cbShowTraditional.setSelected(true);
        cbShowTraditional.setActionCommand("cbShowTraditional");
        cbShowTraditional.addActionListener(new CheckBoxListener());
        cbShowTraditional.setBackground(PCRDefaults.traditionalPartitionBackground);

        if (lpConfig.getValidTraditionalPartitions() < 1) {
          cbShowTraditional.setEnabled(false);
          cbShowTraditional.setSelected(false);
        }
      } catch (Throwable e) {
        handleException(e);
     }
    }
    return cbShowTraditional;
  }

  /**
   * Enabled and selected together only when at least one zAAP partition is defined; the zIIP box
   * below follows the same rule.
   */
  private JCheckBox getcbShowZAAP() {
    if (cbShowZAAP == null) {
      try {
        cbShowZAAP = new JCheckBox("zAAP");
        cbShowZAAP.setActionCommand("cbShowZAAP");
        cbShowZAAP.addActionListener(new CheckBoxListener());
        cbShowZAAP.setBackground(PCRDefaults.zaapPartitionBackground);

        cbShowZAAP.setEnabled(lpConfig.getZAAPPartitionsDefined() >= 1);
        cbShowZAAP.setSelected(lpConfig.getZAAPPartitionsDefined() >= 1);
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return cbShowZAAP;
  }

  private JCheckBox getcbShowZIIP() {
    if (cbShowZIIP == null) {
      try {
        cbShowZIIP = new JCheckBox("zIIP");
        cbShowZIIP.setActionCommand("cbShowZIIP");
        cbShowZIIP.addActionListener(new CheckBoxListener());
        cbShowZIIP.setBackground(PCRDefaults.ziipPartitionBackground);
        cbShowZIIP.setEnabled(lpConfig.getZIIPPartitionsDefined() >= 1);
        cbShowZIIP.setSelected(lpConfig.getZIIPPartitionsDefined() >= 1);
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return cbShowZIIP;
  }

  /**
   * Depends on valid IFL partitions, while the ICF box below depends on defined ICF partitions.
   */
  private JCheckBox getcbShowIFL() {
    if (cbShowIFL == null) {
      try {
        cbShowIFL = new JCheckBox("IFL");
        cbShowIFL.setSelected(true);
        cbShowIFL.setActionCommand("cbShowIFL");
        cbShowIFL.addActionListener(new CheckBoxListener());
        cbShowIFL.setBackground(PCRDefaults.iflPartitionBackground);
        if (lpConfig.getValidIFLPartitions() < 1) {
          cbShowIFL.setEnabled(false);
          cbShowIFL.setSelected(false);
        }
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return cbShowIFL;
  }

  private JCheckBox getcbShowICF() {
    if (cbShowICF == null) {
      try {
        cbShowICF = new JCheckBox("ICF");
        cbShowICF.setSelected(true);
        cbShowICF.setActionCommand("cbShowICF");
        cbShowICF.addActionListener(new CheckBoxListener());
        cbShowICF.setBackground(PCRDefaults.icfPartitionBackground);
        if (lpConfig.getICFPartitionsDefined() < 1) {
          cbShowICF.setEnabled(false);
          cbShowICF.setSelected(false);
        }
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return cbShowICF;
  }

  /**
   * Default selection: all partitions shown.
   */
  private JRadioButton getrbAll() {
    if (rbAll == null) {
      try {
        rbAll = new JRadioButton("All Partitions");
        rbAll.setSelected(true);
        rbAll.setActionCommand("rbAll");
        rbAll.addActionListener(new RadioBoxListener());
        showPartitionsRadioButtonGroup.add(rbAll);
        rbAll.setBackground(Color.white);
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return rbAll;
  }

  /**
   * Calls lpDataModel.showIncludesOnly(true) through RadioBoxListener and is tinted light red
   * while chosen; updateLPARStatistics enables it only when some partition is active.
   */
  private JRadioButton getrbHide() {
    if (rbIncludesOnly == null) {
      try {
        rbIncludesOnly = new JRadioButton("Includes Only");
        rbIncludesOnly.setActionCommand("rbIncludesOnly");
        rbIncludesOnly.addActionListener(new RadioBoxListener());
        showPartitionsRadioButtonGroup.add(rbIncludesOnly);
        rbIncludesOnly.setBackground(Color.white);
      } catch (Throwable e) {
        handleException(e);
     }
    }
    return rbIncludesOnly;
  }

  /**
   * Both association radios are enabled only when associated specialty partitions exist, and their
   * initial selection mirrors lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs.
   */
  private JRadioButton getrbByPool() {
    if (rbByPool == null) {
      try {
        rbByPool = new JRadioButton("Separate by Pool");
        rbByPool.setActionCommand("rbByPool");
        rbByPool.addActionListener(new RadioBoxListener());
        displaySpecialityCPsButtonGroup.add(rbByPool);
        rbByPool.setBackground(Color.white);
        rbByPool.setEnabled(lpConfig.anyAssociatedSpecialityPartitions());
        rbByPool.setSelected(!lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs());
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return rbByPool;
  }

  private JRadioButton getrbByAssociatedGP() {
    if (rbByAssociatedGP == null) {
      try {
        rbByAssociatedGP = new JRadioButton("With Parent GP");
        rbByAssociatedGP.setActionCommand("rbByAssociatedGP");
        rbByAssociatedGP.addActionListener(new RadioBoxListener());
        displaySpecialityCPsButtonGroup.add(rbByAssociatedGP);
        rbByAssociatedGP.setBackground(Color.white);
        rbByAssociatedGP.setEnabled(lpConfig.anyAssociatedSpecialityPartitions());
        rbByAssociatedGP.setSelected(lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs());
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return rbByAssociatedGP;
  }


  /**
   * Preferred width is the table's preferred width plus 94 pixels, with height 241;
   * switchToFromReserveCapacity later keeps the height at or below 241.
   */
  private JScrollPane getScrollPane() {
    if (scrollPane == null) {
      try {
        scrollPane = new JScrollPane();

        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setViewportView(getPartitionTable());
        scrollPane.setPreferredSize(new Dimension(getPartitionTable().getPreferredSize().width + 94, 241));

      } catch (Throwable e) {
        handleException(e);
      }
    }
    return scrollPane;
  }

  /**
   * Holds the summary-by-pool table; switchToFromReserveCapacity widens or narrows it by 140
   * pixels.
   */
  private JScrollPane getScrollPane2() {
    if (scrollPane2 == null) {
      try {
        scrollPane2 = new JScrollPane();
        scrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane2.setViewportView(getCapacityPoolTable());
        scrollPane2.setName("Capacity Pool");
      } catch (Throwable e) {
        handleException(e);
      }
    }

    return scrollPane2;
  }

  /**
   * statusMsg1 is placed only in the detailed view; statusMsg2 is always placed. A minimum height
   * of 60 pixels is kept.
   */
  private JPanel getStatusBarPane() {
    if (statusBarPane == null) {
      try {
        statusBarPane = new JPanel();
        statusBarPane.setLayout(new BorderLayout());
        statusBarPane.setBackground(Color.white);

        // general status message, not shown in the utilized capacity view
        if (!utilizedCapacityView) {
          statusBarPane.add(getStatusMsg1(), BorderLayout.NORTH);
        }

        // messages regarding exceptions.  we want these displayed
        statusBarPane.add(getStatusMsg2(), BorderLayout.CENTER);
        statusBarPane.setMinimumSize(new Dimension(0, 60));

      } catch (Throwable e) {
        handleException(e);
      }
    }
    return statusBarPane;
  }

  /**
   * Initial text is blank HTML line breaks; displayErrors replaces it with the configuration
   * errors or an empty string.
   */
  private JLabel getStatusMsg1() {
    if (statusMsg1 == null) {
      try {
        statusMsg1 = new JLabel();
        statusMsg1.setBorder(BorderFactory.createLoweredBevelBorder());
        statusMsg1.setBackground(Color.white);
        statusMsg1.setForeground(Color.blue);
        statusMsg1.setText("<html> <br> <br> <br> </html");
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return statusMsg1;
  }

/**
 * Text is fixed at creation: the input-field hint in the detailed view, or a highlighted System
 * Recovery Boost warning in the utilized view.
 */
private JLabel getStatusMsg2() {
	if(statusMsg2 == null) {
		try {
			statusMsg2 = new JLabel();
			statusMsg2.setBorder(BorderFactory.createLoweredBevelBorder());
			statusMsg2.setBackground(Color.white);
			if(utilizedCapacityView == false)
			    statusMsg2.setText("Input fields have white background;  Single-click a \"selection field\" for drop-down list;  Double click a \"key-in field\" to open.");
			else
                statusMsg2.setText("<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;"+
                                                  "Partition was in <b>System Recovery Boost</b> during the selected interval. Don't use this interval for a processor sizing."+
                                              "<font style=BACKGROUND-COLOR:#FFFFFF></font></html>");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return statusMsg2;
}
/**
 * The toolbar takes 90 percent of the width; the version label, shown only when the study asks for
 * it, sits at the east end with an 8-pixel right inset.
 */
private JPanel getToolBarPanel() {
	if(toolBarPanel == null) {
		try {
			toolBarPanel = new JPanel();
			toolBarPanel.setLayout(new GridBagLayout());
			toolBarPanel.setBackground(PCRDefaults.backgroundColor);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.fill = GridBagConstraints.HORIZONTAL;

			int gridy = 0;

			// -----------------------------------------------------------
			constraints.gridx = 0;
			constraints.gridy = gridy;
			constraints.weightx = 0.90;
			getToolBarPanel().add(getToolBar(), constraints);
			if(study.displayZPCRVersion()) {
			    constraints.gridx = 1;
                constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.EAST;
                constraints.fill = GridBagConstraints.NONE;
                constraints.insets = new Insets(0,0,0,8);
                constraints.weightx = 0.10;
                getToolBarPanel().add(getVersion(), constraints);
            }
			// -----------------------------------------------------------
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return toolBarPanel;
}

/**
 * Button order: Return, Double Return in advanced mode only, RCP distribution outside the utilized
 * view only, then HTML, CSV and Help. Not floatable, so it cannot be dragged out of the window.
 */
private JToolBar getToolBar() {
	if(toolBar == null) {
		try {
			toolBar = new JToolBar();
			toolBar.setFloatable(false); 
			toolBar.add(getReturnButton()); 
			if(lpConfigurations.advancedMode())
			    toolBar.add(getDoubleReturnButton()); 
		    if(utilizedCapacityView == false)
				toolBar.add(getRCPDistributionButton()); 
			toolBar.add(getHTMLButton()); 
			toolBar.add(getCSVButton()); 
			toolBar.add(getHelpButton()); 
			toolBar.setBackground(backgroundColor);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return toolBar;
}

/**
 * Builds the table once by picking one of four layouts, then auto-sizes columns and widens the
 * editable ones. adjust is 1 only for the SRB layout, which inserts one column ahead of the
 * editable ones, so each fixed index below shifts right by one.
 */
private JTable getPartitionTable() {
	if(partitionTable == null) {
		int adjust = 0;
		try {
		    // Utilized view first, then no SMT, then SMT without SRB, else SMT with SRB; SRB on a
		    // host without SMT still gets the plain 14-column layout.
		    if(utilizedCapacityView)
                setUtilizedCapacityView();
            else if (lparHostSupportsSMT == false)
			    setDetailedView();
		    else if (lparConfigUsingSRB == false)
			    setDetailedViewWithSMT();
		    else {
                setDetailedViewWithSRB();
              adjust = 1;
            }
		    // Auto-sizes every column with a margin argument of 10 before the manual width changes
		    // below.
		    JTableColumnAutoSizer.autoSizeColumns(partitionTable, 10);
	        if(utilizedCapacityView == false) {
                    FontMetrics hfm = partitionTable.getTableHeader().getFontMetrics(partitionTable.getTableHeader().getFont());
                    int comboBoxPadding = hfm.stringWidth("HH");
                    // Example without SRB: name column 3 gets 50 extra pixels and combo columns 4
                    // to 7 each gain the width of "HH" in the header font; with SRB the same steps
                    // hit column 4 and columns 5 to 8.
                    partitionTable.getColumnModel().getColumn(3+adjust).setPreferredWidth(partitionTable.getColumnModel().getColumn(3+adjust).getPreferredWidth() + 50);
                    for(int i=4+adjust; i <= 7+adjust; i++) // add room for the drop-down buttons
                        partitionTable.getColumnModel().getColumn(i).setPreferredWidth(partitionTable.getColumnModel().getColumn(i).getPreferredWidth() + comboBoxPadding);
                    // Column 9 (10 with SRB) gets 5 extra pixels, and column 11 (12 with SRB) is
                    // set to the width of " 100.00 " in the header font.
                    partitionTable.getColumnModel().getColumn(9+adjust).setPreferredWidth(partitionTable.getColumnModel().getColumn(9+adjust).getPreferredWidth() + 5);
                    int cWidth = hfm.stringWidth(" 100.00 ");
                    partitionTable.getColumnModel().getColumn(11+adjust).setPreferredWidth(cWidth);
                    // On SMT hosts, column 13 (14 with SRB), the SMT text column, is set to the
                    // width of "est. 100.0%".
                    if(lparHostSupportsSMT) {
                        int hWidth = hfm.stringWidth("est. 100.0%");
                        partitionTable.getColumnModel().getColumn(13+adjust).setPreferredWidth(hWidth);
                    }
            }
			// The viewport height is clamped to 150..300 pixels: a 420-pixel table shows 300 with
			// a scroll bar, and a 90-pixel table still reserves 150.
			Dimension dim = partitionTable.getPreferredSize();
			if(dim.height > 300)
			    dim.height = 300;
			else if(dim.height < 150)
			    dim.height = 150;
			partitionTable.setPreferredScrollableViewportSize(dim);
			// The sort listener goes on the header the builder installed, so it must be attached
			// after the builder replaced the default header.
			partitionTableMouseListener();
	    } catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return partitionTable;
}

/**
 * The utilized builder returns its new table, which is stored here; the detailed builder assigns
 * the field itself. Both are then auto-sized and given their full preferred size as viewport.
 */
private JTable getCapacityPoolTable() {
	if(capacityPool == null) {
		try {
		    if(utilizedCapacityView)
		        capacityPool = setUtilizedCapacityRatioPoolView(capacityPool);
		    else
		        setCapacitySummaryPoolView();
		    JTableColumnAutoSizer.autoSizeColumns(capacityPool, 5);
			capacityPool.setPreferredScrollableViewportSize(capacityPool.getPreferredSize());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return capacityPool;
}

/**
 * Title wording follows the view.
 */
private JLabel gettxtTitle1() {
	if(txtTitle1 == null) {
		try {
			txtTitle1 = new JLabel();
			if(utilizedCapacityView)
			    txtTitle1.setText("<html><font size=+1><b>Utilized Capacity vs Weighted Capacity</b></font></html>");
			else
			    txtTitle1.setText("<html><font size=+1><b>Partition Detail Report</b></font></html>");
			txtTitle1.setBackground(backgroundColor);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return txtTitle1;
}

/**
 * Capacity basis: the model of the processor found by the reference processor's name, then the
 * scaling text, then the scaling metric unless its text starts with {IT. The substring check needs
 * a metric of at least three characters.
 */
private JLabel gettxtTitle5() {
	if(txtTitle5 == null) {
		StringBuffer str = new StringBuffer();
		Processors processors = study.getProcessors();
		ProcessorDetail processor = processors.findProcessor(rd.processorName());
		String scalingMetric = rd.getScalingMetric();
		try {
			txtTitle5 = new JLabel();
			str.append("<html><font size=-1 color=red>");
			str.append("Capacity basis: ");
			str.append(processor.getModel());
			str.append(" @ ");
			str.append(rd.scalingFactorText());
			if(!scalingMetric.substring(0, 3).equals("{IT"))
			    str.append("  " + scalingMetric);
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
 * Shows the first HiperDispatch warning message in small red text.
 */
private JLabel gettxtTitle6() {
	if(txtTitle6 == null) {
		StringBuffer str = new StringBuffer();
		try {
			txtTitle6 = new JLabel();
			str.append("<html><font size=-1 color=red>");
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
 * Example: 5 defined partitions on a host with only GP and zIIP CPs, 4 GP and 1 zIIP active, gives
 * "5 Active Partitions:  GP=4  zIIP=1"; pools without host CPs are left out, and counts of 0 or 1
 * use "Partition:". updateLPARTitleInfo rebuilds the same text later.
 */
private JLabel gettxtTitle4() {
	if(txtTitle4 == null) {
		try {
			StringBuffer str = new StringBuffer();
			txtTitle4 = new JLabel();
			txtTitle4.setBackground(backgroundColor);
			str.append("<html><font size=+0 color=blue><b>");
			str.append(lpConfig.getAllDefinedPartitions());
			str.append(" Active ");
			str.append(lpConfig.getAllDefinedPartitions() > 1 ? "Partitions:" : "Partition:");
			if(lpHost.generalPurposeCPs() > 0)
			    str.append("&nbsp;&nbsp;GP=" + lpConfig.getActiveTraditionalPartitions());
			if(lpHost.zaapCPs() > 0)
			    str.append("&nbsp;&nbsp;zAAP=" + lpConfig.getActiveZAAPPartitions());
			if(lpHost.ziipCPs() > 0)
			    str.append("&nbsp;&nbsp;zIIP=" + lpConfig.getActiveZIIPPartitions());
			if(lpHost.iflCPs() > 0)
			    str.append("&nbsp;&nbsp;IFL=" + lpConfig.getActiveIFLPartitions());
			if(lpHost.icfCPs() > 0)
			    str.append("&nbsp;&nbsp;ICF=" + lpConfig.getActiveICFPartitions());
			str.append("</b></font></html>");
			txtTitle4.setText(str.toString());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return txtTitle4;
}

/**
 * Host line: family name, host model and total CPs, then each pool's CP count when nonzero. The
 * brand prefix is added only when the brand name matches it and the abbreviated family name does
 * not already begin with it.
 */
private JLabel gettxtTitle3() {
	if(txtTitle3 == null) {
		StringBuffer str = new StringBuffer();
		try {
			txtTitle3 = new JLabel();
			str.append("<html><font size=+0 color=blue><b>");
			String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
			if(lpHost.brandName().equals("LinuxONE") && !name.startsWith("LinuxONE"))
			    str.append("LinuxONE ");
			str.append(name);
			str.append("  Host = ");
			str.append(lpHost.hostProcessorModel());
			str.append(" with ");
			str.append(lpHost.cpsDefined());
			str.append(lpHost.cpsDefined() > 1 ? " CPs:" : " CP:");
			if(lpHost.generalPurposeCPs() > 0) {
			    str.append("&nbsp;&nbsp;GP=");
			    str.append(lpHost.generalPurposeCPs());
			}
			if(lpHost.zaapCPs() > 0) {
			    str.append("&nbsp;&nbsp;zAAP=");
			    str.append(lpHost.zaapCPs());
			}
			if(lpHost.ziipCPs() > 0) {
			    str.append("&nbsp;&nbsp;zIIP=");
			    str.append(lpHost.ziipCPs());
			}
			if(lpHost.iflCPs() > 0) {
			    str.append("&nbsp;&nbsp;IFL=");
			    str.append(lpHost.iflCPs());
			}
			if(lpHost.icfCPs() > 0) {
			    str.append("&nbsp;&nbsp;ICF=");
			    str.append(lpHost.icfCPs());
			}
			str.append("</b></font></html>");
			txtTitle3.setText(str.toString());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return txtTitle3;
}

/**
 * LSPR version name comes from the window manager's shared table views.
 */
private JLabel gettxtLSPRVersion() {
	if(txtLSPRVersion == null) {
		try {
			TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();
			txtLSPRVersion = new JLabel();
			txtLSPRVersion.setText(tableViews.getLSPRVersionNameForLPARView());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return txtLSPRVersion;
}

/**
 * Text comes from the inherited powerSavingText.
 */
private JLabel gettxtPowerSavingTitle() {
	if(txtPowerSavingTitle == null) {
		try {
			txtPowerSavingTitle = new JLabel();
			txtPowerSavingTitle.setText(powerSavingText());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return txtPowerSavingTitle;
}

/**
 * Utilized view: a single summary panel anchored east. Detailed view: the table view controls on
 * the west (weight 0.4) beside the capacity summary on the east (weight 0.6).
 */
private JPanel getOverallStatsPanel() {
	if(overallStatsPanel == null) {
		try {
			overallStatsPanel = new JPanel();
			overallStatsPanel.setLayout(new GridBagLayout());
			overallStatsPanel.setBackground(backgroundColor);

			GridBagConstraints constraints = new GridBagConstraints();

			int gridy = 0;

			// -----------------------------------------------------------
			if(utilizedCapacityView) {
			    constraints.gridx = 0;
			    constraints.gridy = gridy;
			    constraints.anchor = GridBagConstraints.EAST;
			    constraints.fill = GridBagConstraints.NONE;
			    constraints.weightx = 1.0;
			    constraints.weighty = 0.0;
			    constraints.insets = new Insets(4,4,0,10);
			    getOverallStatsPanel().add(getRMFUtilizedCapacityStatsPanel(), constraints);
			    gridy++;
			}
			else {
			    constraints.gridx = 0;
			    constraints.gridy = gridy;
			    constraints.anchor = GridBagConstraints.WEST;
			    constraints.fill = GridBagConstraints.NONE;
			    constraints.weightx = 0.40;
			    constraints.weighty = 0.0;
			    constraints.gridwidth = 1;
			    constraints.insets = new Insets(4,4,0,4);
			    getOverallStatsPanel().add(getTableViewPanel(), constraints);

			    constraints.gridx = 1;
			    constraints.gridy = gridy;
			    constraints.anchor = GridBagConstraints.EAST;
			    constraints.fill = GridBagConstraints.NONE;
			    constraints.weightx = 0.60;
			    constraints.weighty = 0.0;
			    constraints.insets = new Insets(4,4,0,10);
			    getOverallStatsPanel().add(getDetailStatsPanel(), constraints);
			}
			// -----------------------------------------------------------
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return overallStatsPanel;
}

/**
 * A null study ID shows as "Not specified"; propertyChange rewrites the label when the study ID
 * changes.
 */
private JLabel getStudyID() {
	if(txtStudyID == null) {
		try {
			StringBuffer str = new StringBuffer();
			String studyID = study.studyID();
			txtStudyID = new JLabel();
			str.append("Study ID: ");
			str.append(studyID != null ? studyID : "Not specified");
			txtStudyID.setForeground(PCRDefaults.brown);
			txtStudyID.setText(str.toString());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return txtStudyID;
}

/**
 * Binds the root pane's help key and the help button to the topic of the current view.
 */
@Override
protected void enableHelpComponents() {
	if(utilizedCapacityView) {
	    broker.enableHelpKey(getRootPane(), "Utilized_Capacity_Report", helpSet);
	    broker.enableHelpOnButton(getHelpButton(), "Utilized_Capacity_Report", helpSet);
	}
	else {
	    broker.enableHelpKey(getRootPane(), "Partition_Detail_Report", helpSet);
	    broker.enableHelpOnButton(getHelpButton(), "Partition_Detail_Report", helpSet);
	}
}

// Lets initialize TableColumns with specific settings
private void setDetailedView() {
		// ---- logical partition data table ----
        char[] horizontal = { 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'}; 
        // setDetailedView builds the 14-column non-SMT layout: column 0 a selection check box, 1
        // and 2 read-only, 3 a text editor, 4 to 7 combo-box editors, 8 a numeric editor, 9
        // read-only, 10 a capped check box, 11 a numeric editor, and 12 and 13 red capacity
        // values. The two char arrays give each header column its alignment codes.
        char[] vertical   = { 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'};

        // The two trailing flags are false here; the SMT layout passes true, false and the SRB
        // layout true, true.
        lpDataModel = new LPARCapacityViewTableModel(lpConfig, tcr, li, this, false, false);
        // The sorted model wraps the data model, and setSortedTableModel gives the data model a
        // reference back to it.
        stm = new LPARSortedTableModel(lpDataModel, lpConfig);
        lpDataModel.setSortedTableModel(stm);

        // Replaces the static header attributes shared by all instances.
        tca = new TableColumnHeaderAttributes(detailBackgrounds, horizontal, 
              vertical);
        // The table shows stm rather than lpDataModel, so its row indices are sorted-view indices;
        // setJTable gives the data model the table.
        partitionTable = new JTable(stm);
		lpDataModel.setJTable(partitionTable);
        partitionTable.setName("traditionalPartitionTable");
        // Zero spacing so adjacent cell backgrounds meet without gaps.
        partitionTable.setIntercellSpacing(new Dimension(0, 0));
	    TableColumnModel tcm = partitionTable.getColumnModel();
	    // Custom header that draws grouped headings over the columns added below.
	    TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
	    partitionTable.setTableHeader(th);

	    int count = partitionTable.getColumnCount();
	    for (int i=0; i < count; i++) {
            // Get each column from column model
            TableColumn tc = tcm.getColumn(i);
            // Each combo column gets its own ComboEditor; comboEditor ends up holding the one for
            // column 7, which setComboEditor receives after the loop.
            if(i == 3) tc.setCellEditor(new TextCellEditor());
            else if(i == 4) {comboEditor = new ComboEditor(partitionTable); tc.setCellEditor(comboEditor);}
            else if(i == 5) {comboEditor = new ComboEditor(partitionTable); tc.setCellEditor(comboEditor);}
            else if(i == 6) {comboEditor = new ComboEditor(partitionTable); tc.setCellEditor(comboEditor);}
            else if(i == 7) {comboEditor = new ComboEditor(partitionTable); tc.setCellEditor(comboEditor);}
            // Set cell renderers
            if(i == 0)      tc.setCellRenderer(new BoolCell2Renderer(PCRDefaults.pinkBackground, true));    // Selected
            else if(i == 1||i == 2) tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
            else if(i >=3 && i <= 7)tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));    // input fields
            else if(i == 8) {tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true)); tc.setCellEditor(new NumericCellEditor());}
            else if(i == 9) tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
            else if(i == 10)tc.setCellRenderer(new BoolCell2Renderer(Color.white, false));    // capped
            else if(i == 11) {tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true)); tc.setCellEditor(new NumericCellEditor());}
            else if(i > 11 && i < 14) {
                // Columns 12 and 13 show capacity in red on light blue.
                tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true)); // capacity
            }
	    }

        // Start building header column details
	    HeaderDetail cPartitionCapping     = new HeaderDetail("<html><b>Capping</b></html>",          PCRDefaults.lightBlueBackground);                   
	    // Capping heading over columns 10 and 11.
	    cPartitionCapping.add(tcm.getColumn(10));cPartitionCapping.add(tcm.getColumn(11));

        // The heading reads Configured Capacity when reserve capacity was on at build time; it is
        // not rebuilt when the reserve setting changes later.
        HeaderDetail cPartitionCap;
        if(reserveCapacity)
	        cPartitionCap      = new HeaderDetail("<html><b>Configured Capacity</b></html>",PCRDefaults.lightBlueBackground);
        else
	        cPartitionCap      = new HeaderDetail("<html><b>Capacity</b></html>",          PCRDefaults.lightBlueBackground);
	    cPartitionCap.add(tcm.getColumn(12));cPartitionCap.add(tcm.getColumn(13));

	    // Partition Identification spans columns 1 to 5; column 0, the selection box, has no group
	    // heading.
	    HeaderDetail cPartition            = new HeaderDetail("<html><b>Partition Identification</b></html>", PCRDefaults.darkerBlueBackground );
        cPartition.add(tcm.getColumn(1));cPartition.add(tcm.getColumn(2));cPartition.add(tcm.getColumn(3));cPartition.add(tcm.getColumn(4));
	    cPartition.add(tcm.getColumn(5));
	    // Partition Configuration spans 6 to 9 and nests Capping and Capacity under it.
	    HeaderDetail cPartitionDef         = new HeaderDetail("<html><b>Partition Configuration</b></html>",  PCRDefaults.darkerBlueBackground );                   
	    cPartitionDef.add(tcm.getColumn(6));cPartitionDef.add(tcm.getColumn(7));cPartitionDef.add(tcm.getColumn(8));cPartitionDef.add(tcm.getColumn(9));
	    cPartitionDef.add(cPartitionCapping);cPartitionDef.add(cPartitionCap);
	    // End of header column details 

	    TableColumnHeader header = (TableColumnHeader)partitionTable.getTableHeader();
        // attach column heads to all main header column
        header.addColumnHeader(cPartition);
        header.addColumnHeader(cPartitionDef);
        lpDataModel.setComboEditor(comboEditor, partitionTable);
        // Multiple-interval selection lets Modify SCP/Workload act on several rows.
        partitionTable.setRowSelectionAllowed(true);
        partitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
}

  /**
   * <h3>setDetailedViewWithSMT</h3>
   * The detailed view built with the table model's SRB option off.
   */
  private void setDetailedViewWithSMT()
  {
    // setDetailedViewWithSMT: 16 columns, matching the 14-column layout through column 11, then
    // column 12 an SMT check box, 13 an SMT text value, and 14 and 15 the red capacity values.
    // Headings are built before editors here, which does not change the result.
    char[] horizontal =
    { 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C',
        'C', 'C' };
    char[] vertical =
    { 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B',
        'B', 'B' };
    lpDataModel = new LPARCapacityViewTableModel(lpConfig, tcr, li, this, true, false);
    stm = new LPARSortedTableModel(lpDataModel, lpConfig);
    lpDataModel.setSortedTableModel(stm);
    tca = new TableColumnHeaderAttributes(detailBackgrounds, horizontal, vertical);
    partitionTable = new JTable(stm);
    lpDataModel.setJTable(partitionTable);
    partitionTable.setName("traditionalPartitionTable");
    partitionTable.setIntercellSpacing(new Dimension(0, 0));

    // Create a column header
    TableColumnModel tcm = partitionTable.getColumnModel();
    TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
    partitionTable.setTableHeader(th);
    HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>",
                                               PCRDefaults.darkerBlueBackground);
    cPartition.add(tcm.getColumn(1));
    cPartition.add(tcm.getColumn(2));
    cPartition.add(tcm.getColumn(3));
    cPartition.add(tcm.getColumn(4));
    cPartition.add(tcm.getColumn(5));
    HeaderDetail cPartitionCapping = new HeaderDetail("<html><b>Capping</b></html>",
                                                      PCRDefaults.lightBlueBackground);
    cPartitionCapping.add(tcm.getColumn(10));
    cPartitionCapping.add(tcm.getColumn(11));

    // SMT heading over columns 12 and 13, nested in Partition Configuration between Capping and
    // Capacity.
    HeaderDetail cPartitionSMT = new HeaderDetail("<html><b>SMT</b></html>",
                                                  PCRDefaults.lightBlueBackground);
    cPartitionSMT.add(tcm.getColumn(12));
    cPartitionSMT.add(tcm.getColumn(13));

    HeaderDetail cPartitionCap;
    if (reserveCapacity)
      cPartitionCap = new HeaderDetail("<html><b>Configured Capacity</b></html>",
                                       PCRDefaults.lightBlueBackground);
    else
      cPartitionCap = new HeaderDetail("<html><b>Capacity</b></html>",
                                       PCRDefaults.lightBlueBackground);
    // The capacity heading moves to columns 14 and 15.
    cPartitionCap.add(tcm.getColumn(14));
    cPartitionCap.add(tcm.getColumn(15));
    HeaderDetail cPartitionDef = new HeaderDetail("<html><b>Partition Configuration</b></html>",
                                                  PCRDefaults.darkerBlueBackground);
    cPartitionDef.add(tcm.getColumn(6));
    cPartitionDef.add(tcm.getColumn(7));
    cPartitionDef.add(tcm.getColumn(8));
    cPartitionDef.add(tcm.getColumn(9));
    cPartitionDef.add(cPartitionCapping);
    cPartitionDef.add(cPartitionSMT);
    cPartitionDef.add(cPartitionCap);

    TableColumnHeader header = (TableColumnHeader) partitionTable.getTableHeader();
    header.addColumnHeader(cPartition);
    header.addColumnHeader(cPartitionDef);
    int count = partitionTable.getColumnCount();
    for (int i = 0; i < count; i++)
    {
      TableColumn tc = tcm.getColumn(i);
      // Editors match the non-SMT layout: text on column 3, combo boxes on 4 to 7.
      if (i == 3)
        tc.setCellEditor(new TextCellEditor());
      else if (i == 4)
      {
        comboEditor = new ComboEditor(partitionTable);
        tc.setCellEditor(comboEditor);
      }
      else if (i == 5)
      {
        comboEditor = new ComboEditor(partitionTable);
        tc.setCellEditor(comboEditor);
      }
      else if (i == 6)
      {
        comboEditor = new ComboEditor(partitionTable);
        tc.setCellEditor(comboEditor);
      }
      else if (i == 7)
      {
        comboEditor = new ComboEditor(partitionTable);
        tc.setCellEditor(comboEditor);
      }
      if (i == 0)
      {
        tc.setCellRenderer(new BoolCell2Renderer(PCRDefaults.pinkBackground,
                                                 true));
      }
      else if ((i == 1) || (i == 2))
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,
                                                Color.black,
                                                true));
      else if ((i >= 3) && (i <= 7))
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
      else if (i == 8)
      {
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
        tc.setCellEditor(new NumericCellEditor()); 
      }
      else if (i == 9)
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,
                                                Color.black,true));
      else if (i == 10)
        tc.setCellRenderer(new BoolCell2Renderer(Color.white, false));
      else if (i == 11)
      {
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
        tc.setCellEditor(new NumericCellEditor()); 
      }
      // SMT and capacity columns
      else if (i == 12)
        tc.setCellRenderer(new BoolCell2Renderer(Color.white, false));
      else if (i == 13)
      {
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
      }
      else if ((i > 13) && (i < 16))
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,
                                                Color.red,
                                                true));
    }
    // As in the other layouts, only the last combo editor is registered with the model.
    lpDataModel.setComboEditor(comboEditor, partitionTable);
    partitionTable.setRowSelectionAllowed(true);
    partitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  }

  /**
   * <h3>setDetailedViewWithSRB</h3>
   * The detailed view built with the table model's SRB option on.
   */
  private void setDetailedViewWithSRB()
  {
    // setDetailedViewWithSRB: 17 columns with one extra read-only column at index 3, inside
    // Partition Identification, so every later index moves right by one: name 3 becomes 4, combo
    // columns 4 to 7 become 5 to 8, Capping 10 and 11 become 11 and 12, SMT becomes 13 and 14,
    // capacity 15 and 16. getPartitionTable and the sort listener apply the same shift.
    char[] horizontal =
    { 'C', 'C', 'C', 'C', 'C', 'C','C', 'C', 'C', 'C', 'C', 'C', 'C',
                                      'C', 'C', 'C', 'C' };
    char[] vertical =
    { 'B', 'B', 'B', 'B', 'B', 'B', 'B','B', 'B', 'B', 'B', 'B', 'B',
                                      'B', 'B', 'B', 'B' };
    lpDataModel = new LPARCapacityViewTableModel(lpConfig, tcr, li, this, true, true);
    stm = new LPARSortedTableModel(lpDataModel, lpConfig);
    lpDataModel.setSortedTableModel(stm);
    tca = new TableColumnHeaderAttributes(detailBackgrounds, horizontal, vertical);
    partitionTable = new JTable(stm);
    lpDataModel.setJTable(partitionTable);
    partitionTable.setName("traditionalPartitionTable");
    partitionTable.setIntercellSpacing(new Dimension(0, 0));

    // Create a column header
    TableColumnModel tcm = partitionTable.getColumnModel();
    TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
    partitionTable.setTableHeader(th);
    // Partition Identification here spans columns 1 to 6, taking in the extra column.
    HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>",PCRDefaults.darkerBlueBackground);
    cPartition.add(tcm.getColumn(1));
    cPartition.add(tcm.getColumn(2));
    cPartition.add(tcm.getColumn(3));
    cPartition.add(tcm.getColumn(4));
    cPartition.add(tcm.getColumn(5));
    cPartition.add(tcm.getColumn(6));
    HeaderDetail cPartitionCapping = new HeaderDetail("<html><b>Capping</b></html>", PCRDefaults.lightBlueBackground);
    cPartitionCapping.add(tcm.getColumn(11));
    cPartitionCapping.add(tcm.getColumn(12));

    HeaderDetail cPartitionSMT = new HeaderDetail("<html><b>SMT</b></html>", PCRDefaults.lightBlueBackground);
    cPartitionSMT.add(tcm.getColumn(13));
    cPartitionSMT.add(tcm.getColumn(14));

    HeaderDetail cPartitionCap;
    if (reserveCapacity)
      cPartitionCap = new HeaderDetail("<html><b>Configured Capacity</b></html>",PCRDefaults.lightBlueBackground);
    else
      cPartitionCap = new HeaderDetail("<html><b>Capacity</b></html>",PCRDefaults.lightBlueBackground);
    cPartitionCap.add(tcm.getColumn(15));
    cPartitionCap.add(tcm.getColumn(16));
    
    HeaderDetail cPartitionDef = new HeaderDetail("<html><b>Partition Configuration</b></html>",PCRDefaults.darkerBlueBackground);
    cPartitionDef.add(tcm.getColumn(7));
    cPartitionDef.add(tcm.getColumn(8));
    cPartitionDef.add(tcm.getColumn(9));
    cPartitionDef.add(tcm.getColumn(10));
    cPartitionDef.add(cPartitionCapping);
    cPartitionDef.add(cPartitionSMT);
    cPartitionDef.add(cPartitionCap);

    TableColumnHeader header = (TableColumnHeader) partitionTable.getTableHeader();
    header.addColumnHeader(cPartition);
    header.addColumnHeader(cPartitionDef);
    int count = partitionTable.getColumnCount();
    for (int i = 0; i < count; i++)
    {
      TableColumn tc = tcm.getColumn(i);
      // Text editor on the name column, now index 4.
      if (i == 4)
        tc.setCellEditor(new TextCellEditor());
      else if (i == 5)
      {
        comboEditor = new ComboEditor(partitionTable);
        tc.setCellEditor(comboEditor);
      }
      else if (i == 6)
      {
        comboEditor = new ComboEditor(partitionTable);
        tc.setCellEditor(comboEditor);
      }
      else if (i == 7)
      {
        comboEditor = new ComboEditor(partitionTable);
        tc.setCellEditor(comboEditor);
      }
      else if (i == 8)
      {
        comboEditor = new ComboEditor(partitionTable);
        tc.setCellEditor(comboEditor);
      }
      if (i == 0)
      {
        tc.setCellRenderer(new BoolCell2Renderer(PCRDefaults.pinkBackground,true));
      }
      else if ((i == 1) || (i == 2))
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,Color.black,true));
      else if (i == 3)
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,Color.black, true));
      else if ((i >= 4) && (i <= 8))
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
      else if (i == 9)
      {
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
        tc.setCellEditor(new NumericCellEditor()); 
      }
      else if (i == 10)
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,Color.black,true));
      else if (i == 11)
        tc.setCellRenderer(new BoolCell2Renderer(Color.white, false));
      else if (i == 12)
      {
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
        tc.setCellEditor(new NumericCellEditor()); 
      }
      // SMT and capacity columns
      else if (i == 13)
        tc.setCellRenderer(new BoolCell2Renderer(Color.white, false));
      else if (i == 14)
      {
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
      }
      else if ((i > 14) && (i < 17))
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,
                                                Color.red,
                                                true));
    }
    lpDataModel.setComboEditor(comboEditor, partitionTable);
    partitionTable.setRowSelectionAllowed(true);
    partitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  }

  /**
   * Builds the detailed-view summary-by-pool table: column 0 left aligned, the rest centred. It
   * uses a local header attributes object, so the static tca set by the partition table is left
   * unchanged.
   */
  private void setCapacitySummaryPoolView()
  {
    // The SMT flag decides whether the model has the extra SMT column; the two trailing flags are
    // passed as true and false.
    lpCapacitySummaryPool = new SummaryByPoolTableModel(lpConfig,lparHostSupportsSMT,true, false);

    // Make the horizontal alignment character array
    char[] horiz = new char[lpCapacitySummaryPool.getColumnCount()];
    
    // Make the vertical alignment character array
    char[] vert = new char[lpCapacitySummaryPool.getColumnCount()];
    for (int i = 0; i < lpCapacitySummaryPool.getColumnCount(); i++)
    {
      horiz[i] = i == 0 ? 'L':'C';
      vert[i] = 'B';
    }
    this.capacityPool = new JTable(lpCapacitySummaryPool);
    lpCapacitySummaryPool.setJTable(capacityPool);
    capacityPool.setIntercellSpacing(new Dimension(0, 0));
    TableColumnModel tcm = capacityPool.getColumnModel();
    TableColumnHeaderAttributes tca = new TableColumnHeaderAttributes(detailBackgrounds, horiz, vert);
    TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
    capacityPool.setTableHeader(th);
    // SHR heading over columns 4 and 5.
    HeaderDetail shr = new HeaderDetail("SHR",
                                        PCRDefaults.lightBlueBackground);
    shr.add(tcm.getColumn(4));
    shr.add(tcm.getColumn(5));
    TableColumnHeader header = (TableColumnHeader) capacityPool.getTableHeader();
    header.addColumnHeader(shr);
    // The Capacity heading over the reserve columns is added only if the model reports them at
    // build time; on an SMT host it covers columns 8 to 10, otherwise 7 to 9.
    if (lpCapacitySummaryPool.showReserve())
    {
      // Capacity columns shift right by one when the SMT column is present
      HeaderDetail cap = new HeaderDetail("Capacity",
                                          PCRDefaults.lightBlueBackground);
      cap.add(tcm.getColumn(7+(lparHostSupportsSMT?1:0)));
      cap.add(tcm.getColumn(8+(lparHostSupportsSMT?1:0)));
      cap.add(tcm.getColumn(9+(lparHostSupportsSMT?1:0)));
      header.addColumnHeader(cap);
    }
    int count = capacityPool.getColumnCount();
    for (int i = 0; i < count; i++)
    {
      TableColumn tc = tcm.getColumn(i);
      // Fixed minimum and preferred widths: 70 for column 0, 35 for columns 1 to 4, 55 for 5 and
      // 6, 60 for column 7 on SMT hosts, and 70 for every later column.
      if (i == 0)
      {
        tc.setMinWidth(70);
        tc.setPreferredWidth(70);
      }
      else if (i == 1)
      {
        tc.setMinWidth(35);
        tc.setPreferredWidth(35);
      }
      else if (i == 2)
      {
        tc.setMinWidth(35);
        tc.setPreferredWidth(35);
      }
      else if (i == 3)
      {
        tc.setMinWidth(35);
        tc.setPreferredWidth(35);
      }
      else if (i == 4)
      {
        tc.setMinWidth(35);
        tc.setPreferredWidth(35);
      }
      else if (i == 5)
      {
        tc.setMinWidth(55);
        tc.setPreferredWidth(55);
      }
      else if (i == 6)
      {
        tc.setMinWidth(55);
        tc.setPreferredWidth(55);
      }
      else if (lparHostSupportsSMT && i == 7)
      {
        tc.setMinWidth(60);
        tc.setPreferredWidth(60);
      }
      else if (lparHostSupportsSMT ? i >= 8 : i >= 7)
      {
        tc.setMinWidth(70);
        tc.setPreferredWidth(70);
      }
      // colIsRed picks red text for the model's highlighted columns; every cell keeps the light
      // blue background.
      if (lpCapacitySummaryPool.colIsRed(i))
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red,true));
      else
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black,true));
    }
  }

  /**
   * setUtilizedCapacityView: 19 alignment entries and the shorter backgrounds array; the table
   * uses the model directly, so this view has no sorting layer. Headings: Partition over 0 to 6
   * nested in LPAR Configuration, Weight Based over 7 to 9, Utilization Based over 10 and 11.
   * Column 9 gets a text editor, 10 and 12 numeric editors; 8, 9 and 11 render red on light blue,
   * the rest black on white.
   */
  private void setUtilizedCapacityView()
  {
    char[] horizontal =
    { 'C', 'C', 'C', 'C', 'C', 'C', 'C','C', 'C', 'C', 'C', 'C', 'C',
      'C', 'C', 'C', 'C', 'C', 'C' };
    char[] vertical =
    { 'B', 'B', 'B', 'B', 'B', 'B', 'B','B', 'B', 'B', 'B', 'B', 'B',
      'B', 'B', 'B', 'B', 'B', 'B' };
    // The model receives this window and the SRB flag as it stood at construction.
    utilizedCapacityDataModel = new UtilizedCapacityTableModel(lpConfig, this, lparConfigUsingSRB);
    tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
    partitionTable = new JTable(utilizedCapacityDataModel);
    utilizedCapacityDataModel.setJTable(partitionTable);
    partitionTable.setIntercellSpacing(new Dimension(0, 0));

    // Create a column header
    TableColumnModel tcm = partitionTable.getColumnModel();
    TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
    partitionTable.setTableHeader(th);
    HeaderDetail cPartitions = new HeaderDetail("<html><b>Partition</b></html>",
                                                  PCRDefaults.lightBlueBackground);
    cPartitions.add(tcm.getColumn(0));
    cPartitions.add(tcm.getColumn(1));
    cPartitions.add(tcm.getColumn(2));
    cPartitions.add(tcm.getColumn(3));
    cPartitions.add(tcm.getColumn(4));
    cPartitions.add(tcm.getColumn(5));
    cPartitions.add(tcm.getColumn(6));
    
    HeaderDetail cConfiguration = new HeaderDetail("<html><b>LPAR Configuration</b></html>",
                                                  PCRDefaults.darkerBlueBackground);
    cConfiguration.add(cPartitions);

    HeaderDetail cWeightBased = new HeaderDetail("<html><b>Weight Based</b></html>",
                                                  PCRDefaults.darkerBlueBackground);
    cWeightBased.add(tcm.getColumn(7));
    cWeightBased.add(tcm.getColumn(8));
    cWeightBased.add(tcm.getColumn(9));

    HeaderDetail cUtilizationBased = new HeaderDetail("<html><b>Utilization Based</b></html>",
                                                  PCRDefaults.darkerBlueBackground);
    cUtilizationBased.add(tcm.getColumn(10));
    cUtilizationBased.add(tcm.getColumn(11));

    TableColumnHeader header = (TableColumnHeader) partitionTable.getTableHeader();
    header.addColumnHeader(cConfiguration);
    header.addColumnHeader(cWeightBased);
    header.addColumnHeader(cUtilizationBased);

    int count = partitionTable.getColumnCount();
    for (int i = 0; i < count; i++)
    {
      TableColumn tc = tcm.getColumn(i);
      if (i == 9)
        tc.setCellEditor(new TextCellEditor());
      else if (i == 10)
        tc.setCellEditor(new NumericCellEditor());
      else if (i == 12)
        tc.setCellEditor(new NumericCellEditor());
      if (i == 8 || i == 9 || i == 11)
      {
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,Color.red,true));
      }
      else
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
    }
  }

  /**
   * <h3>setUtilizedCapacityRatioPoolView</h3>
   * Builds a new utilized capacity summary-by-pool table and returns it.
   */
  private JTable setUtilizedCapacityRatioPoolView(JTable pool)
  {
    // Builds an eight-column utilized summary table and returns it; the parameter is only reused
    // as a local, so the caller must store the return value, as getCapacityPoolTable does. It also
    // replaces the static tca.
    char[] horizontal =
    { 'L', 'C', 'C', 'C', 'C', 'C', 'C', 'C' };
    char[] vertical =
    { 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B' };
    ucSummaryPoolDataModel = new UtilizedCapacitySummaryPoolTableModel(lpConfig);
    pool = new JTable(ucSummaryPoolDataModel);
    ucSummaryPoolDataModel.setJTable(pool);
    pool.setIntercellSpacing(new Dimension(0, 0));
    TableColumnModel tcm = pool.getColumnModel();
    tca = new TableColumnHeaderAttributes(detailBackgrounds, horizontal, vertical);
    // Uses the two-argument TableColumnHeader constructor, unlike the other tables here.
    TableColumnHeader th = new TableColumnHeader(tcm, tca);
    pool.setTableHeader(th);
    // "Number of" heading over columns 1 to 3.
    HeaderDetail cPartitions = new HeaderDetail("<html><b>Number of</b></html>",
                                                  PCRDefaults.darkerBlueBackground);
    cPartitions.add(tcm.getColumn(1));
    cPartitions.add(tcm.getColumn(2));
    cPartitions.add(tcm.getColumn(3));
    TableColumnHeader header = (TableColumnHeader) pool.getTableHeader();
    header.addColumnHeader(cPartitions);
    
    int count = pool.getColumnCount();
    for (int i = 0; i < count; i++)
    {
      TableColumn tc = tcm.getColumn(i);
      // Widths 75, 45, 60, 45, 65, 55, 65 and 50 pixels for columns 0 to 7; columns 4 and 6 render
      // red.
      if (i == 0)
      {
        tc.setMinWidth(75);
        tc.setPreferredWidth(75);
      }
      else if (i == 1)
      {
        tc.setMinWidth(45);
        tc.setPreferredWidth(45);
      }
      else if (i == 2)
      {
        tc.setMinWidth(60);
        tc.setPreferredWidth(60);
      }
      else if (i == 3)
      {
        tc.setMinWidth(45);
        tc.setPreferredWidth(45);
      }
      else if (i == 4)
      {
        tc.setMinWidth(65);
        tc.setPreferredWidth(65);
      }
      else if (i == 5)
      {
        tc.setMinWidth(55);
        tc.setPreferredWidth(55);
      }
      else if (i == 6)
      {
        tc.setMinWidth(65);
        tc.setPreferredWidth(65);
      }
      else if (i == 7)
      {
        tc.setMinWidth(50);
        tc.setPreferredWidth(50);
      }
      if (i == 4 || i == 6)
      {
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
      }
      else
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
    }
    return pool;
  }

	/**
	 * Display any configuration warnings in the status message.
	 */
	private void displayErrors(){
		// Errors are built with a false argument; only the detailed view has statusMsg1, so the
		// utilized view skips the label update.
		StringBuffer str = lpConfig.displayConfigurationErrors(false);
		if (!utilizedCapacityView){
			if(str.length() > 0)
				statusMsg1.setText(str.toString());
			else 
				statusMsg1.setText("");
		}
	}

	/**
	 *  Updates the messages, title, graph menu, buttons and capacity basis of the window.
	 */
	private void updateLPARStatistics() {
		// Order: status errors, partition counts, then menus and buttons (detailed view with no
		// sub-window open), then the capacity basis, which always runs. An unreasonable LCP to RCP
		// ratio disables Calibrate Capacity and zAAP/zIIP Loading; with a reasonable ratio,
		// Loading follows the active zAAP/zIIP partitions.
		displayErrors();
		updateLPARTitleInfo();
		if (!utilizedCapacityView && !subWindowOpen){
			updateLPARGraphMenu();
			miModifySCPWorkload.setEnabled(lpConfig.getActiveTraditionalPartitions() > 0);
			if (miCalibrateSIRefCPU != null)
				miCalibrateSIRefCPU.setEnabled(!lpConfig.unreasonableLCPRCPRatio());

			rbIncludesOnly.setEnabled(lpConfig.getActivePartitions() > 0);
			pbZAAPZIIPLoading.setEnabled((lpConfig.unreasonableLCPRCPRatio() ? false : 
				lpConfig.anyActiveZAAPZIIPPartitions()));

		}
		updateProcessorCapacity();  // update capacity when updateLPARStatistics called.
	}


	/**
	 *  updateLPARTitleInfo() - shows the number of partitions and the active partitions by pool type.
	 */
	private void updateLPARTitleInfo() {
		// Rebuilds the gettxtTitle4 text from current counts; txtTitle4 must already exist, so
		// this runs only after the title panel is built.
		StringBuffer str = new StringBuffer();
		str.append("<html><font size=+0 color=blue><b>");
		str.append(lpConfig.getAllDefinedPartitions() + "  ");
		str.append("Active ");
		str.append(((lpConfig.getAllDefinedPartitions() > 1) ? "Partitions:" : "Partition:"));
		if (lpHost.generalPurposeCPs() > 0)
			str.append("&nbsp;&nbsp;GP=" + lpConfig.getActiveTraditionalPartitions());

		if (lpHost.zaapCPs() > 0)
			str.append("&nbsp;&nbsp;zAAP=" + lpConfig.getActiveZAAPPartitions());

		if (lpHost.ziipCPs() > 0) 
			str.append("&nbsp;&nbsp;zIIP=" + lpConfig.getActiveZIIPPartitions());

		if (lpHost.iflCPs() > 0)
			str.append("&nbsp;&nbsp;IFL=" + lpConfig.getActiveIFLPartitions());

		if (lpHost.icfCPs() > 0)
			str.append("&nbsp;&nbsp;ICF=" + lpConfig.getActiveICFPartitions());

		str.append("</b></font></html>");

		txtTitle4.setText(str.toString());
	}

	/**
	 * updateLPARGraphMenu() enables the graph menu items of the pools that have active partitions.
	 */
	private void updateLPARGraphMenu() {

		// All-partition items follow the total active count; each pool item follows its own active
		// count.
		miAllPoolsMinCapacityAvailable.setEnabled(lpConfig.getActivePartitions() > 0);
		miAllMinMaxCapacity.setEnabled(lpConfig.getActivePartitions() > 0);

        // GP pool
		miGPPoolMinCapacityAvailable.setEnabled(lpConfig.getActiveTraditionalPartitions() > 0);
		miGPPoolMinMaxCapacity.setEnabled(lpConfig.getActiveTraditionalPartitions() > 0);

		// specialty pools
		try {
			// Any exception from the specialty items is ignored, leaving their earlier enablement.
			miZAAPPoolMinCapacityAvailable.setEnabled(lpConfig.getActiveZAAPPartitions() > 0);
			miZIIPPoolMinCapacityAvailable.setEnabled(lpConfig.getActiveZIIPPartitions() > 0);
			miIFLPoolMinCapacityAvailable.setEnabled(lpConfig.getActiveIFLPartitions() > 0);
			miICFPoolMinCapacityAvailable.setEnabled(lpConfig.getActiveICFPartitions() > 0);

			miIFLPoolMinMaxCapacity.setEnabled(lpConfig.getActiveIFLPartitions() > 0);
			miICFPoolMinMaxCapacity.setEnabled(lpConfig.getActiveICFPartitions() > 0);

		} catch (Exception e) {}
	}


	/**
	 * partitionTableMouseListener() - sorts the partition table by the selected column
	 * header, or restores the default order when the sort is cleared.
	 */
	private void partitionTableMouseListener(){

		// On each header press, works out the sortable column indices for the current layout and,
		// when the pressed column is one of them outside the utilized view, applies or clears the
		// sort. Example: SMT with SRB gives name 4, weight 10 and capacities 15 and 16; SMT
		// without SRB keeps name 3 and weight 9 with capacities 14 and 15; no SMT uses 3, 9, 12
		// and 13.
		partitionTable.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				JTableHeader header = (JTableHeader)event.getSource();
				int column = header.columnAtPoint(event.getPoint( ));
				int minCapacity, maxCapacity;

				int partitionName = 3;
				int weightPct = 9;

				if (!lparHostSupportsSMT) {
					minCapacity = 12;
					maxCapacity = 13;
				}	

				else{ // If SMT we must consider the extra column 
					if (lparConfigUsingSRB) {
						partitionName = 4;    // extra SRB column
						weightPct = 10;

						minCapacity = 15;
						maxCapacity = 16;

						
					}
					else {
						minCapacity = 14;
						maxCapacity = 15;

					}
				}


				// Only these columns are sortable, and not in the utilized capacity view
				if ((column == partitionName || column == weightPct || column == minCapacity 
						|| column == maxCapacity) && !utilizedCapacityView){

					// columnSelected is called first; its boolean becomes the sortRows direction,
					// and getSortColumn then tells whether a sort is active.
					boolean sortSequence = tca.columnSelected(column);
					int sortColumn = tca.getSortColumn();

					// -1 from getSortColumn means the press cleared the sort.
					if (sortColumn != -1){
						// While sorted, the association radios are disabled, association is forced
						// off, every supported type is selected and the check boxes are disabled.
						// setSelected fires no ActionEvent, so CheckBoxListener does not run and
						// partitionDisplay is not recomputed here.
						rbByPool.setEnabled(false);
						rbByAssociatedGP.setEnabled(false);
						lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(false); // override for sorted display
						cbShowTraditional.setSelected(true);
						cbShowZAAP.setSelected(lpHost.supportsZAAPs());
						cbShowZIIP.setSelected(lpHost.supportsZIIPs());
						cbShowIFL.setSelected(true);
						cbShowICF.setSelected(lpHost.supportsICFs());
						resetCheckBoxes(false);    // disable the show checkboxes while sorted
						stm.sortRows(column, sortSequence);  // process the selected column for sorting
					}else{ // sort cleared - restore the default order
						// Clearing the sort re-enables the radios and restores association from
						// displayByPool, the user's last choice.
						rbByAssociatedGP.setEnabled(true);
						rbByPool.setEnabled(true);
						lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(!displayByPool);
						resetCheckBoxes(true);    // allow user to select as needed.
						stm.clearSort();
					}
					// Repaints so the header shows the new sort state.
					header.repaint();

				}

			}});

	}

	// Enable or disable the window controls
	private void modifyWindowControls(boolean enable){
		// Called with false when a sub-window opens and true when it closes. Re-enabling applies
		// conditions: SMT Benefit needs a defined IFL or zIIP partition and host SMT support,
		// zAAP/zIIP Loading needs an active zAAP or zIIP partition, Topology needs an unchanged
		// configuration, Calibrate stays off when study.isGTSFactory() is true, and the zAAP, zIIP
		// and ICF boxes follow host support rather than defined counts.
		miModifySCPWorkload.setEnabled(enable);
		pbSummary.setEnabled(enable);   
		pbLCPAlternatives.setEnabled(enable);

		pbHiperDispatch.setEnabled(enable);
		pbExplainReserve.setEnabled(enable);
		if (pbSMTBenefit != null)
			if (!enable)
				pbSMTBenefit.setEnabled(enable);
			else	
				if ((lpConfig.getIFLPartitionsDefined() > 0 || lpConfig.getZIIPPartitionsDefined() > 0) 
						&& lparHostSupportsSMT) 
					pbSMTBenefit.setEnabled(enable);

		pbZAAPZIIPLoading.setEnabled((!lpConfig.anyActiveZAAPZIIPPartitions() ? false : enable));  

		// Topology is touched only when the configuration has topology information; otherwise the
		// hidden button is left as it is.
		if (lpConfig.anyTopologyInformation())   
			if (!enable){
				pbTopology.setEnabled(enable);
				pbTopology.setToolTipText(""); 				
			}else {
				if (!lpConfig.configurationChanged()){  
					pbTopology.setEnabled(enable);
					pbTopology.setToolTipText(""); 
				} else pbTopology.setToolTipText("Topology button disabled due to a configuration change");
			}
		
		if (miCalibrateSIRefCPU != null)    
			miCalibrateSIRefCPU.setEnabled(study.isGTSFactory() ? false : enable);

		cbShowTraditional.setEnabled(enable);
		if (!enable){
			cbShowZAAP.setEnabled(enable);
			cbShowZIIP.setEnabled(enable);
			cbShowICF.setEnabled(enable);
		}
		else{
			cbShowZAAP.setEnabled(lpHost.supportsZAAPs());
			cbShowZIIP.setEnabled(lpHost.supportsZIIPs());
			cbShowICF.setEnabled(lpHost.supportsICFs());
		}
		cbShowIFL.setEnabled(enable);
		rbAll.setEnabled(enable);
		rbIncludesOnly.setEnabled(enable);
		// The partition table itself is disabled too, blocking edits while a sub-window is open.
		partitionTable.setEnabled(enable);
	}

    /**  switchToFromReserveCapacity(boolean)                                         	
     *    Adds or removes the reserve capacity column of the pool capacity table
     *  and resizes the scroll panes.
     */
	private void switchToFromReserveCapacity(boolean newState) {
		// Shows or hides Explain Reserve Capacity, has the summary model add or remove its reserve
		// columns, re-sizes them, and changes the summary pane width by 140 pixels, with height
		// 143 when reserve is on and 126 when off. The partition pane's height is then capped at
		// 241.
		pbExplainReserve.setEnabled(newState);   		
		pbExplainReserve.setVisible(newState);
		if (newState){
			lpCapacitySummaryPool.addReserveCapacity();

			JTableColumnAutoSizer.autoSizeColumns(capacityPool, 5);
			scrollPane2.setPreferredSize(new Dimension(scrollPane2.getPreferredSize().width+ 140, 143));
		}else {
			lpCapacitySummaryPool.removeReserveCapacity();

			JTableColumnAutoSizer.autoSizeColumns(capacityPool, 5); 
			scrollPane2.setPreferredSize(new Dimension(scrollPane2.getPreferredSize().width- 140, 126));
		}
		scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width,
				Math.min(scrollPane.getPreferredSize().height, 241)));
	}

	// Method to update processor capacity basis when this value changes
	private void updateProcessorCapacity(){
		// Same text as gettxtTitle5 except that the reference processor's name stands where the
		// label first showed the processor model; a fresh reference processor is read on each
		// call.
		StringBuffer str = new StringBuffer();
		ReferenceProcessorDetail rd =processors.siReferenceProcessor(10);
		String scalingMetric = rd.getScalingMetric();
		str.append("<html><font size=-1 color=red>");
		str.append("Capacity basis: ");
		str.append(rd.processorName());
		str.append(" @ ");
		str.append(rd.scalingFactorText()); 
		// Metrics starting with {IT are left out; any other metric follows the scaling text after
		// two spaces.
		if (scalingMetric.substring(0, 3).equals("{IT"))
			;
		else
			str.append("  " + scalingMetric);
		str.append(" for a shared single-partition configuration");
		str.append("</font></html>");
		txtTitle5.setText(str.toString());
		txtTitle5.setBackground(backgroundColor);

	}

	/**
	 * Same check box rule as modifyWindowControls: disabling turns all five off, enabling turns GP
	 * and IFL on and the other three on only when the host supports them.
	 */
	private void resetCheckBoxes(boolean enableCheckBox){
		cbShowTraditional.setEnabled(enableCheckBox);

		if (!enableCheckBox){
			cbShowZAAP.setEnabled(enableCheckBox);
			cbShowZIIP.setEnabled(enableCheckBox);
			cbShowICF.setEnabled(enableCheckBox);
		}
		else{
			cbShowZAAP.setEnabled(lpHost.supportsZAAPs());
			cbShowZIIP.setEnabled(lpHost.supportsZIIPs());
			cbShowICF.setEnabled(lpHost.supportsICFs());
		}
		cbShowIFL.setEnabled(enableCheckBox);

	}

	/**
	 * propertyChange() - updates the window on changes of the study, processors and
	 * partition configuration models, then refreshes the topology button state.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		// Dispatches on the event's property name, then for every event recomputes the
		// configuration change flag and updates the Topology button in the detailed view.
		String state = pce.getPropertyName();

		if (state.equals("Processors:newSIBase")) {
			updateLPARStatistics();
		} // processor SIBase change
		
		else if (state.equals("LPARConfig:studyFileName")){
			// Both studyFileName events retitle the window as the report name plus the file name
			// in brackets.
			StringBuffer str = new StringBuffer();
			str.append(utilizedCapacityView ? "Utilized Capacity Report ["  : "Partition Detail Report [");
			str.append(sf.getStudyFileName());
			str.append("]");
			setTitle(str.toString());
		}else if (state.equals("LPARConfigurations:studyFileName")){
			StringBuffer str = new StringBuffer();
			str.append(utilizedCapacityView ? "Utilized Capacity Report ["  : "Partition Detail Report [");
			str.append(sf.getStudyFileName());
			str.append("]");
			setTitle(str.toString());
		}

		
		else if (state.startsWith("LPARConfigurations:close:")){ // close only the window of the named configuration
			// Close events carry the configuration name after the last colon:
			// "LPARConfigurations:close:Config A" gives "Config A". Only the window whose
			// configuration has that name unsubscribes, drops its window listeners and disposes;
			// the checks after the dispatch still run.
			String configurationName = lpConfig.configurationName();

			int index = state.lastIndexOf(":");
			String myConfigName = state.substring(index + 1, state.length());
			if (configurationName.equals(myConfigName)){

				removeAllObservers();
				removeAllWindowListeners();
				dispose();
			}	
		
		}else if (state.equals("Study:studyID")) {
			StringBuffer str = new StringBuffer();
			str.append("Study ID: ");
			str.append(study.studyID());
			txtStudyID.setText(str.toString());

		}
		else if (state.equals("LPARConfig:newConfigurationName") || state.equals("LPARConfigurations:reordered")){
			// The label exists only in advanced mode.
			if (txtConfigurationName != null) {
				txtConfigurationName.setText(lpConfig.configurationName());
				txtConfigurationName.setIcon(lpConfig.configurationICON());
			}

		}		

		else if (state.equals("LPARConfig:associateZAAPSZIIPSIFLSWithGPs")){
			// Syncs the radios with the configuration list's association flag.
			rbByAssociatedGP.setSelected(lpConfigurations.associateZAAPSZIIPSIFLSICFSWithGPs()); 
			rbByPool.setSelected(!lpConfigurations.associateZAAPSZIIPSIFLSICFSWithGPs()); 

		}		

		else if (state.equals("HiperDispatchWindow:GraphsOpen"))
			partitionTable.setEnabled(false);

		else if (state.equals("HiperDispatchWindow:GraphsClosed"))
			partitionTable.setEnabled(true);

		// Recomputing the hash-based change flag after any event lets Topology disable itself as
		// soon as the configuration is flagged as changed.
		lpConfig.checkIfConfigurationChangedUsingHashValues(); 
		if (!utilizedCapacityView && pbTopology.isVisible()) {
			pbTopology.setEnabled(!lpConfig.configurationChanged());  // allow selection if no config change
			if (pbTopology.isEnabled())
				pbTopology.setToolTipText("");
			else pbTopology.setToolTipText("Topology button disabled due to a configuration change");

		}


	}


	//Clean up PropertyChangeListeners for all property observable model objects.
	private void removeAllObservers(){
		// Undoes the four listener registrations made in the constructor.
		study.deletePropertyChangeListener(this);
		processors.deletePropertyChangeListener(this);
		lpConfig.deletePropertyChangeListener(this);
		lpConfigurations.deletePropertyChangeListener(this);
	}

	//Remove all window listeners of this window.
	private void removeAllWindowListeners(){
		// getWindowListeners returns an array snapshot, so removing listeners during the loop does
		// not disturb it.
		WindowListener[] wl = getWindowListeners();
		for (int i=0; i <  wl.length; i++)
			removeWindowListener(wl[i]);
	}


	/**
	 * Returns a copy so callers cannot change the shared array; Arrays.copyOf throws
	 * NullPointerException if the array has not been filled yet.
	 */
	int[] getPartitionDisplay(){
		return Arrays.copyOf(partitionDisplay, partitionDisplay.length);
	}

	/*
	 *  setPartitionDisplay() - records which partition types are shown, from the show
	 *  checkboxes. A value of -1 hides that partition type.
	 */
	private void setPartitionDisplay(){
		// Example: only GP and IFL selected gives {0, -1, -1, 1, -1}. The codes equal the pool
		// numbers MenuItemListener passes to the graphs for those same pools.
		partitionDisplay = new int[5];
		partitionDisplay[0] =   (cbShowTraditional.isSelected() ? 0 : -1) ; 
		partitionDisplay[1] =   (cbShowZAAP.isSelected() ? 3 : -1) ;
		partitionDisplay[2] =   (cbShowZIIP.isSelected() ? 4 : -1) ;  
		partitionDisplay[3] =   (cbShowIFL.isSelected() ? 1 : -1) ; 
		partitionDisplay[4] =   (cbShowICF.isSelected() ? 2 : -1) ; 
	}

	/**
	 * Advanced mode shows only the report name; otherwise an empty study file name gives
	 * "[untitled]" and any other name appears in brackets. Any exception falls back to the
	 * untitled form.
	 */
	private void setTitleBar(){
		StringBuffer str = new StringBuffer();
		try{
			if (lpConfigurations.advancedMode()){
				str.append( (utilizedCapacityView ? "Utilized Capacity Report"  : "Partition Detail Report"));
			}   
			else{
				if (sf.getStudyFileName().equals("")){
					str.append( (utilizedCapacityView ? "Utilized Capacity Report"  : "Partition Detail Report"));
					str.append(" [untitled]");
					setTitle(str.toString());
				}else{
					str.append(utilizedCapacityView ? "Utilized Capacity Report ["  : "Partition Detail Report [");
					str.append(sf.getStudyFileName());
					str.append("]");
				}
			}

			setTitle(str.toString());
		}catch(Exception ex){
			// reset to the default
			str.append( (utilizedCapacityView ? "Utilized Capacity Report"  : "Partition Detail Report"));
			str.append(" [untitled]");
			setTitle(str.toString());
		}
	}

	/**
	 * Centers the frame, starts location tracking, adds the closing handler and binds Escape.
	 */
	private void centerWindow() {
		setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		
		trackLocation();
		
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				// Closing a sorted view resets the sort icons, clears displayByPool and forces
				// association back on.
				if((!utilizedCapacityView) && (lpDataModel.isSortedView())) { 
					tca.resetIcons();
					displayByPool = false;
					lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(true);
				}
					
				// Only the first open window of this else-if chain is closed; the SMT, loading and
				// topology windows below are closed independently. The LCP counts, SMT settings
				// and loading windows close through their own return buttons.
				if (mpWindow != null)
					mpWindow.dispose();
				else if (lowUtilizationWindow != null)
					lowUtilizationWindow.dispose();
				else if (mpCPUMFWindow != null)
					mpCPUMFWindow.dispose();
				else if (mlcpsWindow != null)
					mlcpsWindow.returnButton.doClick();
				else if (hdWindow != null)
					hdWindow.dispose();

				if (smtSettingsWindow != null)
					smtSettingsWindow.returnButton.doClick();
				if (zzlWindow != null)
					zzlWindow.returnButton.doClick();
				if (topoWindow != null)
					topoWindow.dispose();

				// Runs before disposal, since windowClosing listeners fire before the
				// DISPOSE_ON_CLOSE action set in initialize.
				removeAllObservers();
			}
		});
		// Escape closes the window along with any open sub-windows
		this.getRootPane()
				.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
						"cancel-dialog");
		// Escape mirrors the closing handler but disposes explicitly and, when sorted, only resets
		// the icons without changing association.
		this.getRootPane().getActionMap().put("cancel-dialog",
				new AbstractAction() {
					public void actionPerformed(ActionEvent event) {
						if((!utilizedCapacityView) && (lpDataModel.isSortedView())) 
							tca.resetIcons();
						processors.deletePropertyChangeListener(LPARCapacityReportWindow.this);
						if (mpWindow != null)
							mpWindow.dispose();
						else if (lowUtilizationWindow != null)
							lowUtilizationWindow.dispose();
						else if (mpCPUMFWindow != null)
							mpCPUMFWindow.dispose();
						else if (mlcpsWindow != null)
							mlcpsWindow.returnButton.doClick();
						else if (hdWindow != null)
							hdWindow.dispose();

						if (smtSettingsWindow != null)
							smtSettingsWindow.returnButton.doClick();
						if (zzlWindow != null)
							zzlWindow.returnButton.doClick();
						if (topoWindow != null)
							topoWindow.dispose();

						removeAllObservers();
						LPARCapacityReportWindow.this.dispose();
					}
				});
	}

	/**
	 * Screens at least 1280 pixels wide pass an offset argument of 10, narrower ones 0.
	 */
	protected void moveWindowLeft() {
		Dimension frameSize = fitToScreenDimensions();

		if(screenSize.width >= 1280)
			setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 10));
		else
			setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 0));
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Order matters: the menu bar is set before pack so its height counts, the content pane
		// builds every component, pack sizes the frame before centerWindow places it, and
		// updateLPARStatistics and setPartitionDisplay need the labels and check boxes built by
		// then.
		try {
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			
			if(!utilizedCapacityView)
				setJMenuBar(getLPARCapacityReportWindowJMenuBar());
			
			setTitleBar();

			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);
			this.setContentPane(getJFrameContentPane());

			pack();

			centerWindow();
			
			displayErrors();
			updateLPARStatistics();
			if (!utilizedCapacityView) {
				setPartitionDisplay();
			}

			setVisible(true);
			toFront();
		} catch (Throwable exc) {
			handleException(exc);
		}
	}

	/**
	 * Dispatches button commands. Sub-window branches share one pattern: disable the main
	 * controls, set subWindowOpen, open the window, and on windowClosed clear its reference,
	 * re-enable the controls, reset the flag and bring this window to the front.
	 */
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("Return")) {
				// Return: resets the sort state as on closing, stops listening to processors,
				// closes every open sub-window, unsubscribes and disposes.
				if((!utilizedCapacityView) && (lpDataModel.isSortedView())) {
					tca.resetIcons();
					displayByPool = false;
					lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(true);
				}
				
				processors.deletePropertyChangeListener(LPARCapacityReportWindow.this);
				
				if (mpWindow != null)
					mpWindow.dispose();
				if (lowUtilizationWindow != null)
					lowUtilizationWindow.dispose();
				if (mlcpsWindow != null)
					mlcpsWindow.returnButton.doClick();
				if (hdWindow != null)
					hdWindow.dispose();
				if (smtSettingsWindow != null)
					smtSettingsWindow.returnButton.doClick();
				if (zzlWindow != null)
					zzlWindow.returnButton.doClick();
				if (topoWindow != null)
					topoWindow.dispose();

				removeAllObservers();
				LPARCapacityReportWindow.this.dispose();
			} else if (e.getActionCommand().equals("pbRCPDistribution")) {
				// Passes li so graph events reach this window's listener.
				new LPARBookContentionGraph(LPARCapacityReportWindow.this,
						study, lpConfig, li, lpHost.supportsSMT());
			} else if (e.getActionCommand().equals("SaveHTML")
					&& !utilizedCapacityView) {
				// Export writers receive the detailed data model or, in the utilized view, only
				// the configuration.
				new HTMLLPARReport(study, lpConfig, lpDataModel,
						LPARCapacityReportWindow.this, false);
			} else if (e.getActionCommand().equals("SaveHTML")
					&& utilizedCapacityView) {
				new HTMLUtilizedCapacity(study, lpConfig,
						LPARCapacityReportWindow.this);
			} else if (e.getActionCommand().equals("pbLowUtilizationAnalysis")) {
				// Low utilization analysis also re-registers this window with the window manager
				// and re-enables the frame when it closes.
				modifyWindowControls(false);

				lowUtilizationWindow = new LPARLowUtilizationAnalysisWindow(
						LPARCapacityReportWindow.this, study, lpConfig);
				subWindowOpen = true;

				lowUtilizationWindow
						.addWindowListener(new java.awt.event.WindowAdapter() {
							public void windowClosed(
									java.awt.event.WindowEvent e) {
								lowUtilizationWindow = null;

								zPCRWindowManager.getSingleton()
										.setCurrentLPARConfigurationWindow(
												configurationKey,
												LPARCapacityReportWindow.this);
								LPARCapacityReportWindow.this.setEnabled(true);

								modifyWindowControls(true);

								subWindowOpen = false;

								toFront();
							}
						});
			} else if (e.getActionCommand().equals("pbModifySMF113Workload")) {
				// CPU MF modify window: controls are disabled but subWindowOpen stays false.
				modifyWindowControls(false);

				mpCPUMFWindow = new ModifyCPUMFPartitionsWindow(study,
						lpConfig, lpDataModel);

				mpCPUMFWindow
						.addWindowListener(new java.awt.event.WindowAdapter() {
							public void windowClosed(
									java.awt.event.WindowEvent e) {
								mpCPUMFWindow = null;

								modifyWindowControls(true);

								toFront();
							}
						});
			} else if (e.getActionCommand().equals("pbHiperDispatch")) {
				modifyWindowControls(false);

				// The table stays enabled while HiperDispatch is open; this window listens to
				// hdWindow so its GraphsOpen and GraphsClosed events toggle the table.
				partitionTable.setEnabled(true);
				subWindowOpen = true;
				hdWindow = new HiperDispatchWindow(study, lpConfig,
						LPARCapacityReportWindow.this);

				hdWindow.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosed(java.awt.event.WindowEvent e) {
						modifyWindowControls(true);

						subWindowOpen = false;
						// Stops listening to the HiperDispatch window before dropping the
						// reference.
						hdWindow.deletePropertyChangeListener(LPARCapacityReportWindow.this);
						hdWindow = null;
						toFront();
					}
				});
				
				hdWindow.addPropertyChangeListener(LPARCapacityReportWindow.this);
			} else if (e.getActionCommand().equals("pbSummary")) {
				LPARSummaryWindow summary;

				// Summary disables the whole frame instead of calling modifyWindowControls;
				// advanced mode hands the summary both the previous window and this one.
				LPARCapacityReportWindow.this.setEnabled(false);

				if(lpConfigurations.advancedMode())
					summary = new LPARSummaryWindow(study, lpConfig, prevWindow, LPARCapacityReportWindow.this);
				else
					summary = new LPARSummaryWindow(study, lpConfig);

				summary.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosed(java.awt.event.WindowEvent e) {

						zPCRWindowManager.getSingleton()
								.setCurrentLPARConfigurationWindow(
										configurationKey,
										LPARCapacityReportWindow.this);
						LPARCapacityReportWindow.this.setEnabled(true);

						toFront();
					}
				});
			} else if (e.getActionCommand().equals("pbLCPAlternatives")) {
				modifyWindowControls(false);

				subWindowOpen = true;

				mlcpsWindow = new ModifyLCPCountsWindow(study, lpConfig,
						LPARCapacityReportWindow.this);

				mlcpsWindow
						.addWindowListener(new java.awt.event.WindowAdapter() {
							public void windowClosed(
									java.awt.event.WindowEvent e) {
								modifyWindowControls(true);

								subWindowOpen = false;
								mlcpsWindow = null;
								// After LCP changes, invalid partitions are unchecked and the
								// change flag is recomputed, which feeds the Topology rule.
								lpConfig.uncheckInvalidPartitions();
								lpConfig.checkIfConfigurationChangedUsingHashValues();
								toFront();
							}
						});
			} else if (e.getActionCommand().equals("pbZAAPZIIPLoading")) {
				modifyWindowControls(false);

				subWindowOpen = true;

				zzlWindow = new ZAAPZIIPLoadingWindow(study, lpConfig);

				zzlWindow
						.addWindowListener(new java.awt.event.WindowAdapter() {
							public void windowClosed(
									java.awt.event.WindowEvent e) {
								// Recomputes the change flag before re-enabling, so
								// modifyWindowControls sees the current Topology state.
								lpConfig.checkIfConfigurationChangedUsingHashValues();
								modifyWindowControls(true);

								zzlWindow = null;
								subWindowOpen = false;
								toFront();
							}
						});
			} else if (e.getActionCommand().equals("pbTopology")) {
				modifyWindowControls(false);

				subWindowOpen = true;

				topoWindow = new TopologyWindow(study, lpConfig);

				topoWindow
						.addWindowListener(new java.awt.event.WindowAdapter() {
							public void windowClosed(
									java.awt.event.WindowEvent e) {
								lpConfig.checkIfConfigurationChangedUsingHashValues();
								modifyWindowControls(true);

								topoWindow = null;
								subWindowOpen = false;
								toFront();
							}
						});
			}

			else if (e.getActionCommand().equals("SaveCSV")
					&& utilizedCapacityView) 
				new UtilizedCapacityCSV(study, lpConfig, LPARCapacityReportWindow.this);
			
			else if (e.getActionCommand().equals("SaveCSV")
					&& !utilizedCapacityView) 
                  new LPARResultsCSV(study, lpConfig, lpDataModel, LPARCapacityReportWindow.this);
			
			else if(e.getActionCommand().equals("pbSMTBenefit") && !utilizedCapacityView) {
				// The SMT settings window also gets lpDataModel.
				modifyWindowControls(false);

				subWindowOpen = true;

				smtSettingsWindow = new LPARSMTBenefitSettingsWindow(study,
						lpConfig, LPARCapacityReportWindow.this, lpDataModel);

				smtSettingsWindow
						.addWindowListener(new java.awt.event.WindowAdapter() {
							public void windowClosed(
									java.awt.event.WindowEvent e) {
								lpConfig.checkIfConfigurationChangedUsingHashValues();
								modifyWindowControls(true);
								subWindowOpen = false;
								smtSettingsWindow = null;
								toFront();
							}
						});
			} else if (e.getActionCommand().equals("DoubleReturn")) {
				// Double return: same teardown as Return, plus removal of window listeners, then
				// prevWindow.closeBypass closes the previous window. prevWindow must be set, that
				// is, this window was opened with a previous frame.
				if((!utilizedCapacityView) && (lpDataModel.isSortedView())) { 
					tca.resetIcons();
					displayByPool = false;
					lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(true);
				}
				
				processors.deletePropertyChangeListener(LPARCapacityReportWindow.this);
				
				if (mpWindow != null) {
					mpWindow.dispose();
				}
				if (mlcpsWindow != null) {
					mlcpsWindow.returnButton.doClick();
				}
				if (hdWindow != null)
					hdWindow.dispose();
				if (smtSettingsWindow != null)
					smtSettingsWindow.returnButton.doClick();
				if (zzlWindow != null)
					zzlWindow.returnButton.doClick();
				if (topoWindow != null)
					topoWindow.dispose();
				if (lowUtilizationWindow != null) {
					lowUtilizationWindow.dispose();
				}

				removeAllObservers();
				removeAllWindowListeners();

				if (prevWindow == null)
					System.out.println("prev window was null");

				// closeBypass runs on the previous window before this one is disposed.
				prevWindow.closeBypass();
				LPARCapacityReportWindow.this.dispose();
			}
		}
	}

    // ---------------------------------------------------------------------------------------------
    
    @Override
    public void closeBypass()
    {
        // Reset the sorting when the sorted capacity view is shown.
        if (!utilizedCapacityView && lpDataModel.isSortedView())
        {
            // resetIcons clears the sort indicators before association is forced back on.
            tca.resetIcons();
            
            // Reset the sort flags
            displayByPool = false;
            lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(true);
        }

        // Remove this window as a property change listener
        processors.deletePropertyChangeListener(this);
        
        // If there is a ModifyPartitionsWindow open, kill it.
        if (mpWindow != null)
            mpWindow.dispose();
        
        if (mlcpsWindow != null)
            mlcpsWindow.returnButton.doClick();
        
        if (hdWindow != null)
            hdWindow.dispose();
        
        if (smtSettingsWindow != null)
            smtSettingsWindow.returnButton.doClick();
        
        if (zzlWindow != null)
            zzlWindow.returnButton.doClick();
        
        if (topoWindow != null)
            topoWindow.dispose();
        
        // closeBypass tears down like Return but, rather than closing prevWindow, sets its
        // needToClose flag below; prevWindow must therefore be set.
        removeAllObservers();
        
        // Flag the previous window to close.
        prevWindow.needToClose = true;
        
        dispose();
    }
    
    /**
     * Monitor the state of the radio buttons that control the
     * display of LPAR capacity report entries.
     *
     */
    class RadioBoxListener implements ActionListener
    {
        /**
         * rbAll and rbIncludesOnly switch the model's include filter outside the utilized view and
         * tint rbIncludesOnly; the pool radios set association on the configuration list and
         * record displayByPool for later sort clears.
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            if (e.getActionCommand().equals("rbAll"))
            {
                // Don't change the model in utilized capacity view.
                if (!utilizedCapacityView)
                    lpDataModel.showIncludesOnly(false);
                
                rbIncludesOnly.setBackground(Color.white);
            }
            else if (e.getActionCommand().equals("rbIncludesOnly"))
            {
                // Don't change the model in utilized capacity view.
                if (!utilizedCapacityView)
                    lpDataModel.showIncludesOnly(true);
                
                rbIncludesOnly.setBackground(PCRDefaults.lightRedBackground);
            }
            else if (e.getActionCommand().equals("rbByPool"))
            {
                lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(false);
                displayByPool = true;
            }
            else if (e.getActionCommand().equals("rbByAssociatedGP"))
            {
                lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(true);
                displayByPool = false;
            }
            
            // When not associating with GPs, select every enabled check box
            if (!lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs())
            {
                // A disabled box stays clear while every enabled box becomes selected; for
                // example, with zAAP disabled, GP, zIIP, IFL and ICF end up selected, then
                // partitionDisplay is recomputed.
                cbShowTraditional.setSelected(cbShowTraditional.isEnabled());
                cbShowZAAP.setSelected(cbShowZAAP.isEnabled());
                cbShowZIIP.setSelected(cbShowZIIP.isEnabled());
                cbShowIFL.setSelected(cbShowIFL.isEnabled());
                cbShowICF.setSelected(cbShowICF.isEnabled());

                // Update the display based on the new selection(s)
                setPartitionDisplay();
            }
        }
    }

    class CheckBoxListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Rebuilds partitionDisplay from all five boxes on every click, then takes one of
            // three paths.
            partitionDisplay = new int[5];
            partitionDisplay[0] = (cbShowTraditional.isSelected()   ? 0 : -1);
            partitionDisplay[1] = (cbShowZAAP.isSelected()          ? 3 : -1);
            partitionDisplay[2] = (cbShowZIIP.isSelected()          ? 4 : -1);
            partitionDisplay[3] = (cbShowIFL.isSelected()           ? 1 : -1);
            partitionDisplay[4] = (cbShowICF.isSelected()           ? 2 : -1);
            
            // All hidden: the clicked box is selected again and showPartitions is not called.
            if (partitionDisplay[0] == -1 && partitionDisplay[1] == -1 && 
                    partitionDisplay[2] == -1 && partitionDisplay[3] == -1 &&
                    partitionDisplay[4] == -1)
            {
                // User wished to clear all partition types - ignore it by selecting the same type again.
                if (e.getActionCommand().equals("cbShowTraditional"))
                    cbShowTraditional.setSelected(true);
                else if (e.getActionCommand().equals("cbShowZAAP"))
                    cbShowZAAP.setSelected(true);
                else if (e.getActionCommand().equals("cbShowZIIP"))
                    cbShowZIIP.setSelected(true);
                else if (e.getActionCommand().equals("cbShowIFL"))
                    cbShowIFL.setSelected(true);
                else if (e.getActionCommand().equals("cbShowICF"))
                    cbShowICF.setSelected(true);
            }
            else if (((partitionDisplay[0] != -1) &&
                    ((partitionDisplay[1] != -1) || !lpHost.supportsZAAPs()) &&
                    ((partitionDisplay[2] != -1) || !lpHost.supportsZIIPs()) &&
                    (partitionDisplay[3] != -1) &&
                    ((partitionDisplay[4] != -1) || !lpHost.supportsICFs())))
            {
                // Check if there are any associated LCPs
                rbByAssociatedGP.setEnabled(lpConfig.anyAssociatedSpecialityPartitions());
                
                // Update the display based on the new selection(s)
                lpDataModel.showPartitions(partitionDisplay);
            }
            else
            {
                // Association with GPs is only offered when all supported types are shown.
                rbByAssociatedGP.setEnabled(false);
                // Partial view: association needs GP, IFL and every host-supported specialty type
                // shown; hiding IFL, for example, lands here, disabling With Parent GP, selecting
                // Separate by Pool and turning association off before showPartitions.
                rbByPool.setSelected(true);
                
                lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(false);
                
                // Update the display based on the new selection(s)
                lpDataModel.showPartitions(partitionDisplay);
            }     
        }
    }

    /**
     * Routes menu commands: pie and bar graphs get li and a pool code (7 all, 0 GP, 6 GP+, 3 zAAP,
     * 4 zIIP, 1 IFL, 2 ICF, 5 for the IFLICF commands), documentation items open notice windows,
     * and the Edit items open windows during which this window is held disabled.
     */
    class MenuItemListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            if (e.getActionCommand().equals("miPI"))
            {
                // Logo window: this frame is disabled until it closes.
                LogoWindow lw = new ZPCRLogoWindow(study, centerPointOfScreen(getGraphicsConfiguration()));
                
                // When the new window is dismissed re-enable this window
                setEnabled(false);
                lw.addWindowListener(new WindowAdapter()
                {
                    /**
                     * Re-enable this window when the logo window is closed.
                     */
                    @Override
                    public void windowClosed(WindowEvent e)
                    {
                        setEnabled(true);
                        requestFocus();
                    }
                });
            }
            else if (e.getActionCommand().equals("miByPool"))
            {
                // No action for this item.
            }
            else if (e.getActionCommand().equals("miAllMinCapacity"))
            {
                new LPARMinCapacityPieGraph(LPARCapacityReportWindow.this, study,
                                            lpConfig, li, 7);
            }
            else if (e.getActionCommand().equals("miGPPoolMinCapacity"))
            {
                new LPARMinCapacityPieGraph(LPARCapacityReportWindow.this, study,
                                            lpConfig, li, 0);
            }
            else if (e.getActionCommand().equals("miZAAPPoolMinCapacity"))
            {
                new LPARMinCapacityPieGraph(LPARCapacityReportWindow.this, study,
                                            lpConfig, li, 3);
            }
            else if (e.getActionCommand().equals("miZIIPPoolMinCapacity"))
            {
                new LPARMinCapacityPieGraph(LPARCapacityReportWindow.this, study,
                                            lpConfig, li, 4);
            }
            else if (e.getActionCommand().equals("miIFLPoolMinCapacity"))
            {
                new LPARMinCapacityPieGraph(LPARCapacityReportWindow.this, study,
                                            lpConfig, li, 1);
            }
            else if (e.getActionCommand().equals("miICFPoolMinCapacity"))
            {
                new LPARMinCapacityPieGraph(LPARCapacityReportWindow.this, study,
                                            lpConfig, li, 2);
            }
            else if (e.getActionCommand().equals("miIFLICFPoolMinCapacity"))
            {
                new LPARMinCapacityPieGraph(LPARCapacityReportWindow.this, study,
                                            lpConfig, li, 5);
            }
            else if (e.getActionCommand().equals("miAllMinMaxCapacity"))
            {
                new LPARMinMaxCapacityBarGraph(LPARCapacityReportWindow.this, study,
                                               lpConfig, li, 7);
            }
            else if (e.getActionCommand().equals("miGPPoolMinMaxCapacity"))
            {
                new LPARMinMaxCapacityBarGraph(LPARCapacityReportWindow.this, study,
                                               lpConfig, li, 0);
            }
            else if (e.getActionCommand().equals("miGPPlusPoolMinMaxCapacity"))
            {
                new LPARMinMaxCapacityBarGraph(LPARCapacityReportWindow.this, study,
                                               lpConfig, li, 6);
            }
            else if (e.getActionCommand().equals("miZAAPPoolMinMaxCapacity"))
            {
                new LPARMinMaxCapacityBarGraph(LPARCapacityReportWindow.this, study,
                                               lpConfig, li, 3);
            }
            else if (e.getActionCommand().equals("miZIIPPoolMinMaxCapacity"))
            {
                new LPARMinMaxCapacityBarGraph(LPARCapacityReportWindow.this, study,
                                               lpConfig, li, 4);
            }
            else if (e.getActionCommand().equals("miIFLPoolMinMaxCapacity"))
            {
                new LPARMinMaxCapacityBarGraph(LPARCapacityReportWindow.this, study,
                                               lpConfig, li, 1);
            }
            else if (e.getActionCommand().equals("miICFPoolMinMaxCapacity"))
            {
                new LPARMinMaxCapacityBarGraph(LPARCapacityReportWindow.this, study,
                                               lpConfig, li, 2);
            }
            else if (e.getActionCommand().equals("miIFLICFPoolMinMaxCapacity"))
            {
                new LPARMinMaxCapacityBarGraph(LPARCapacityReportWindow.this, study,
                                               lpConfig, li, 5);
            }
            else if (e.getActionCommand().equals("miHTML"))
            {
            	new HTMLLPARReport(study, lpConfig, lpDataModel, LPARCapacityReportWindow.this, false);
            }
            else if (e.getActionCommand().equals("miZAAPZIIP"))
            {
                new ZAAPZIIPNoticeWindow(study, false);
            }
            else if (e.getActionCommand().equals("miConcerningZVMCapacityResults"))
            {
                new ZVMNoticeWindow(study);
            }
            else if (e.getActionCommand().equals("miAssociatedIFLsWithZVM"))
            {
                new AssociatingIFLsWithZVMNoticeWindow(study, false);
            }
            else if (e.getActionCommand().equals("miBookContention"))
            {
                new LPARBookContentionGraph(LPARCapacityReportWindow.this, study, lpConfig, li, lpHost.supportsSMT());
            }
            
            // Modify the selected partitions
            else if (e.getActionCommand().equals("miModifySCPWorkload"))
            {
                // Get the currently selected rows in the capacity table
                int[] rows = partitionTable.getSelectedRows();
                
                // Tell the model which rows are selected, so the model can find the actual
                // partition that is selected.
                lpDataModel.setSelectedRows(rows);
                
                // Disable the widgets so that the user can't change support processors behind our back
                modifyWindowControls(false);
                
                // The selected rows go both to the model and to the modify window.
                mpWindow = new ModifyPartitionsWindow(study, lpConfig, lpDataModel, rows);
                subWindowOpen = true;
                
                // Watch for the modify partitions window exit
                mpWindow.addWindowListener(new WindowAdapter()
                {
                    @Override
                    public void windowClosed(WindowEvent e)
                    {
                        mpWindow = null;
                        
                        // Re-enable the widgets
                        modifyWindowControls(true);
                        
                        subWindowOpen = false;
                        
                        toFront();
                    }
                });
            }
            else if (e.getActionCommand().equals("miCalibrateSIRefCPU"))
            {
                // Calibrate disables the whole frame; its close handler re-registers this window
                // as current before re-enabling it.
                setEnabled(false);
                CalibrateWindow cbWindow = new CalibrateWindow(study, lpConfig);
                
                // Watch for the window exit
                cbWindow.addWindowListener(new WindowAdapter()
                {
                    /**
                     * Need to make sure the controlling window is enabled.
                     */
                    @Override
                    public void windowClosed(WindowEvent e)
                    {
                        // Tell the window manager that this window is current.
                        zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, LPARCapacityReportWindow.this);
                        setEnabled(true);
                        
                        toFront();
                    }
                });
            }
        }
    }

    /**
     * Listens for change of selected items in the comboboxes. Makes the combo box
     * non-editable when nothing is selected.
     */
    class ComboBoxListener implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            JComboBox<?> cb = (JComboBox) e.getItemSelectable();
            
            if (cb.getSelectedIndex() < 0)
                cb.setEditable(false);
        }
    }

    /**
     * Generic report result window listener. Updates the model and controls based on LPAR
     * statistics changes.
     *
     */
    class LPARCapacityReportWindowListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Events from table models and graphs are told apart by ID: 0 shows the action command
            // text as a warning dialog, 512 re-enables and focuses this frame, 1072 refreshes
            // statistics, SRB and reserve display; other IDs are ignored.
            switch (event.getID())
            {
                // Show the event's message as a warning
                case 0:
                    String message = event.getActionCommand();
                    JOptionPane.showMessageDialog(LPARCapacityReportWindow.this, message,
                                                  "Partition Detail Report",
                                                  JOptionPane.WARNING_MESSAGE);
                    break;
                case 512:
                    setEnabled(true);
                    requestFocus();
                    break;
                case 1072:
                    // Statistics refresh first, then the SRB flag is recomputed and passed to the
                    // model, and finally reserve columns switch if the setting changed. Example:
                    // reserveCapacity false with lpConfig now reporting true adds the reserve
                    // columns, shows Explain Reserve Capacity and widens the summary pane by 140
                    // pixels.
                    updateLPARStatistics();
                    lparConfigUsingSRB = lpConfig.anyPartitionBoosted();
                    lpDataModel.setSRB(lparConfigUsingSRB);
                    
                    // Need to switch between reserve CP capacity display if needed
                    if (reserveCapacity != lpConfig.isReserveCapacity())
                    {
                        reserveCapacity = lpConfig.isReserveCapacity();
                        
                        switchToFromReserveCapacity(reserveCapacity);
                    }
                    
                    break;
                default:
                    break;
            }
        }
    }
}
