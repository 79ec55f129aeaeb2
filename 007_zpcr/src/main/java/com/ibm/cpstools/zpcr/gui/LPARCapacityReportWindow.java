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

class LPARCapacityReportWindow extends LPARWindow
{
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
    private JMenuItem miModifySCPWorkload;
    private JMenuItem miCalibrateSIRefCPU;
    private JMenuItem miZAAPZIIP;
    private JMenuItem miConcerningZVMCapacityResults;
    private JMenuItem miAssociatedIFLsWithZVM;
    private JMenuBar ivjLPARCapacityReportWindowJMenuBar;

    private JMenuItem miAllPoolsMinCapacityAvailable;
    private JMenuItem miGPPoolMinCapacityAvailable;
    private JMenuItem miZAAPPoolMinCapacityAvailable;
    private JMenuItem miZIIPPoolMinCapacityAvailable;
    private JMenuItem miIFLPoolMinCapacityAvailable;
    private JMenuItem miICFPoolMinCapacityAvailable;

    private JMenuItem miAllMinMaxCapacity;    
    private JMenuItem miGPPoolMinMaxCapacity;    
    private JMenuItem miGPPlusPoolMinMaxCapacity;    
    private JMenuItem miZAAPPoolMinMaxCapacity;    
    private JMenuItem miZIIPPoolMinMaxCapacity;    
    private JMenuItem miIFLPoolMinMaxCapacity;    
    private JMenuItem miICFPoolMinMaxCapacity;  
    
    private JMenuItem miBookContention;
    
    private JMenu distributionOfCapacityMenu;
    private JMenu capacityAvailableMenu;
    
    private JPanel statusBarPane;
    private JLabel statusMsg1;
    private JLabel statusMsg2;
    
    private JPanel topPanel, bottomPanel;
    private JScrollPane scrollPane, scrollPane2;
    private JTable partitionTable;
    private JTable capacityPool;
    private JLabel txtTitle1, txtTitle3, txtTitle4, txtTitle5, txtTitle6,
                   txtPowerSavingTitle, txtLSPRVersion, txtStudyID, txtConfigurationName;
                   
    private JButton pbLCPAlternatives, pbZAAPZIIPLoading;
    private JButton pbTopology;
    private JButton pbSummary;
    private JButton helpButton, returnButton, doubleReturnButton, rcpDistributionButton;
    private JButton htmlButton, csvButton;
    private JButton pbSMTBenefit;
    private JButton pbHiperDispatch;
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
    private JPanel disclaimerPanelWithoutSMT;
    private JPanel disclaimerPanelWithSMT;

    private JCheckBox cbShowTraditional;
    private JCheckBox cbShowZAAP;
    private JCheckBox cbShowZIIP;
    private JCheckBox cbShowIFL;
    private JCheckBox cbShowICF;
    
    private JRadioButton rbAll;
    private JRadioButton rbIncludesOnly;
    private JRadioButton rbByPool;
    private JRadioButton rbByAssociatedGP;
    
    private ButtonGroup showPartitionsRadioButtonGroup = new ButtonGroup();
    private ButtonGroup displaySpecialityCPsButtonGroup = new ButtonGroup();
    
    /**
     * getSystemResource looks up the name at the classpath root and returns null if it is not
     * found.
     */
    private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
    private Image icon;
    
    private Color backgroundColor;
    
    /**
     * An unknown family name makes AWT fall back to the Dialog font.
     */
    private Font titleFont = new Font("True Type", Font.BOLD, 11);

    private boolean utilizedCapacityView; //Flag whether to display utilized capacity

    private boolean lparHostSupportsSMT;
    private boolean lparConfigUsingSRB;
    private boolean reserveCapacity;
    
    /**
     * This flag starts false for every new window.
     */
    private boolean subWindowOpen = false;
    private LPARCapacityViewTableModel lpDataModel;
    private SummaryByPoolTableModel lpCapacitySummaryPool;
    private LPARSortedTableModel stm;
    private UtilizedCapacityTableModel utilizedCapacityDataModel;
    
    private UtilizedCapacitySummaryPoolTableModel ucSummaryPoolDataModel;
    /**
     * Window used to collect input and run the modify partitions command
     */
    private ModifyPartitionsWindow mpWindow;
    
    private LPARLowUtilizationAnalysisWindow lowUtilizationWindow;
    
    private ModifyCPUMFPartitionsWindow mpCPUMFWindow;

    private ModifyLCPCountsWindow mlcpsWindow;

    private ZAAPZIIPLoadingWindow zzlWindow;
    
    private TopologyWindow topoWindow;
    
    private LPARSMTBenefitSettingsWindow smtSettingsWindow;
    private HiperDispatchWindow hdWindow;
    private Processors processors;
    private ReferenceProcessorDetail rd;
    
    private TextCellRenderer tcr = new TextCellRenderer(false);
    private ComboEditor comboEditor;
    
    private ActionListener li;
    private DetailedLPARConfigurationWindow prevWindow;
    private String configurationKey;
    
    private StudyFiles sf;
    
    private boolean displayByPool;
    

    /**
     * This field is static, so it is shared by every instance of this window rather than held per
     * report.
     */
    private static int[] partitionDisplay;

    /**
     * This field is static as well and is shared across all windows of this class.
     */
    private static TableColumnHeaderAttributes tca;
    
    /**
     * This array has eighteen entries: seventeen light blue ones followed by one pink. Each color
     * is taken by position, so inserting or removing an entry shifts every entry after it.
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
     * This array has fourteen entries: thirteen light blue ones followed by the default background
     * color. The array is positional in the same way as detailBackgrounds.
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
        // The constructor sets up state in this order: config flags, listener registration on
        // study, config, configuration list and processors, then registration with the window
        // manager. Each source that gets this window as a listener keeps a reference to it.
        super(study);
        this.lpConfig = lpConfig;
        // smt is true when at least one partition has SMT enabled. lparHostSupportsSMT below
        // records host support, and the two can differ.
        smt = lpConfig.isSMTEnabledForAtLeastOnePartition();
        reserveCapacity = lpConfig.isReserveCapacity();
        sf = StudyFiles.getSingleton(null);
        this.backgroundColor = lpConfig.backgroundColor();
        
        // Opening this window always marks the study as changed, even if the user edits nothing.
        study.setConfigChanged(true);
        study.addPropertyChangeListener(this);

        lpConfig.addPropertyChangeListener(this);
        this.configurationKey = lpConfig.configurationKey();
        lpConfigurations = study.lparConfigurations();
        lpConfigurations.addPropertyChangeListener(this);
        // This window is registered under the configuration key as the current window for that
        // configuration. configurationKey must be read from lpConfig first.
        zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
        
        //Is utilized capacity view being used?
        utilizedCapacityView = utilizedCapacity; 
        
        lparHostSupportsSMT = lpConfig.supportsSMT();
        // This writes to the shared configuration, not only to this window. The SMT capacity view
        // flag follows whether the host supports SMT.
        lpConfig.setCapacityViewWithSMT(lparHostSupportsSMT);
        
        processors = study.getProcessors();
        processors.addPropertyChangeListener(this);
        
        // The argument 10 is passed through as it stands, and the detail returned is kept for the
        // life of the window.
        this.rd = processors.siReferenceProcessor(10);
        
        this.lpHost = lpConfig.lpHost();    
        
        // This is true when any partition in the configuration is boosted. It is read once and is
        // not refreshed.
        lparConfigUsingSRB = lpConfig.anyPartitionBoosted();
       
        li = new LPARCapacityReportWindowListener();
        // Only the first element of previous is used, and it is cast to
        // DetailedLPARConfigurationWindow. With no previous frame prevWindow is null, and a first
        // frame of any other type throws ClassCastException here, before initialize runs.
        this.prevWindow = (DetailedLPARConfigurationWindow) (previous.length > 0 ? previous[0] : null);
        
        // This must stay the last step. The lazy getters read backgroundColor, reserveCapacity,
        // utilizedCapacityView, lpConfig and lpHost, so every one of those has to be assigned
        // before the components are built.
        initialize();

    }
    /**
     * Return the HTMLButton property value.
     * @return JButton
     */
    private JButton getHTMLButton() {
        // This and the following getters build each component once. After the field is assigned,
        // later calls return it as is, even if an exception was handled part way through setup.
        if (htmlButton == null) {
            try {
                htmlButton = new JButton();
                // A leading slash resolves the image from the classpath root, not relative to this
                // class's package.
                htmlButton.setIcon(new ImageIcon(getClass().getResource("/OutputHTML.png")));
                htmlButton.setText("");
                htmlButton.setBackground(this.backgroundColor);
                htmlButton.setMargin(new Insets(0, 0, 0, 0));
                htmlButton.setHorizontalTextPosition(SwingConstants.CENTER);
                htmlButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                htmlButton.setBackground(this.backgroundColor);
                // ButtonListener receives this string through the event's action command, so the
                // text here is what identifies the button to it.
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
        // Unlike the other toolbar buttons, no action command or listener is set here.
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
    
    private JButton getpbExplainReserve() {
            if (pbExplainReserve == null) {
                try {
                    pbExplainReserve = new JButton();
                    pbExplainReserve.setText("Explain Reserve Capacity");
                    pbExplainReserve.setForeground(Color.red);
                    // Enabled and visible are both fixed from reserveCapacity, which is read once
                    // in the constructor. Later changes to the configuration do not show or hide
                    // this button.
                    pbExplainReserve.setEnabled(reserveCapacity);
                    pbExplainReserve.setVisible(reserveCapacity);
                    pbExplainReserve.setActionCommand("pbExplainReserve");
                    pbExplainReserve.addActionListener(new ButtonListener());
                    // Pressing the button opens the Reserve_Capacity topic through the help
                    // broker, in addition to the action listener.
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
        if (ivjJFrameContentPane == null) {
            try {
                ivjJFrameContentPane = new JPanel();
                // BorderLayout gives the middle panel all space left over after the top and bottom
                // panels take their preferred heights.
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
        if(ivjLPARCapacityReportWindowJMenuBar == null)
        {
            try
            {
                ivjLPARCapacityReportWindowJMenuBar = new JMenuBar();
                // In the utilized capacity view getEditMenu and getGraphMenu are never called, so
                // their fields stay null.
                if (!utilizedCapacityView) {  //Don't show edit or menu items associated with lpar capacity view
                    ivjLPARCapacityReportWindowJMenuBar.add(getEditMenu());
                    ivjLPARCapacityReportWindowJMenuBar.add(getGraphMenu());
                }
                // The Documentation menu is always present, and it is added after Edit and Graph
                // when those exist.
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
        if (editMenu == null) {
            try {
                editMenu = new JMenu();
                editMenu.setText("Edit");
                editMenu.add(getModifySCPWorkloadMenuItem());
              
                // The Calibrate Capacity item is added only for the default configuration. For
                // other configurations miCalibrateSIRefCPU is never created.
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
        if(distributionOfCapacityMenu == null)
        {
            try
            {
                // Items appear in the order they are added. All partitions is first and is always
                // enabled, while the pool items are enabled according to their own partition
                // counts.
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
        if(miGPPoolMinCapacityAvailable == null)
        {
            try
            {
                miGPPoolMinCapacityAvailable = new JMenuItem();
                miGPPoolMinCapacityAvailable.setText("GP Pool");
                miGPPoolMinCapacityAvailable.setActionCommand("miGPPoolMinCapacity");
                miGPPoolMinCapacityAvailable.addActionListener(new MenuItemListener());
                // Enabled state is computed once, when the item is first built. With zero active
                // GP partitions the item stays disabled until the menu is rebuilt.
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
        if(miBookContention == null)
        {
            try
            {
                miBookContention = new JMenuItem();
                miBookContention.setText("Distribution of RCPs");
                miBookContention.setActionCommand("miBookContention");
                miBookContention.addActionListener(new MenuItemListener());
                // The item is disabled when the host reports zero books installed, checked once at
                // creation.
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
        if(miZAAPPoolMinCapacityAvailable == null)
        {
            try
            {
                miZAAPPoolMinCapacityAvailable = new JMenuItem();
                miZAAPPoolMinCapacityAvailable.setText("zAAP Pool");
                miZAAPPoolMinCapacityAvailable.setActionCommand("miZAAPPoolMinCapacity");
                miZAAPPoolMinCapacityAvailable.addActionListener(new MenuItemListener());
                // The same rule applies to the zAAP pool: enabled only with at least one active
                // zAAP partition, checked once at creation.
                miZAAPPoolMinCapacityAvailable.setEnabled(lpConfig.getActiveZAAPPartitions() > 0);
            } 
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miZAAPPoolMinCapacityAvailable;
    }
    
}
