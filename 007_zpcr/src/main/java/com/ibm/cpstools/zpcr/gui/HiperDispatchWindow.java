/*
 * Builds and runs a frame that shows one LPAR configuration's HiperDispatch table, with a title
 * block, a tool bar, a Graph menu and a status line of notes. The constructor sets up shared state
 * (the table model, the graph-window listener and the boost flag), registers for events, and then
 * calls initialize, which builds every component through lazy getters, fills the notes, sizes,
 * places and shows the frame. After that, propertyChange drives the window: configuration updates
 * refresh the table and notes, changes to the open-graph list are forwarded as
 * GraphsOpen/GraphsClosed events, and a matching close event disposes the frame. Return, ESC and
 * the window's close box all end in dispose, and windowClosed then closes the graphs and detaches
 * every listener.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.ObservableArrayList;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.csv.HiperDispatchCSV;
import com.ibm.cpstools.zpcr.html.HTMLHiperDispatch;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.HiperDispatch;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.View;

/**
 * HiperDispatchWindow: This window displays the HiperDispatch assignment for the shared partitions of a configuration.
 */
class HiperDispatchWindow extends zPCRFrame implements PropertyChangeListener

{
    private JMenuBar menuBar;
    private JToolBar toolBar;
    private JScrollPane scrollPane;
    private JPanel ivjJFrameContentPane = null;
    private JButton returnButton;
    private JButton htmlButton;
    private JButton csvButton;
    private JButton helpButton;
    private JPanel toolBarPanel;
    private JPanel titlePanel;
    private JPanel topPanel;
    private JPanel middlePanel;
    private JPanel bottomPanel;
    private JPanel statusBarPane;
    private JLabel errorMsg;
    private JLabel txtStudyID;
    private JLabel txtConfigurationName;
    private JLabel txtHostDetail;
    private JLabel txtPartitionDetail;
    /**
     * Set by whichever table getter runs first. It is shared with propertyChange, which reads its
     * model, and with the HTML export, which receives it.
     */
    private JTable hdTable = null;
    private JLabel txtConfidential;
    /**
     * Created in the constructor before initialize, so the table getters, updateConfigErrors,
     * propertyChange and the CSV export all work on this one model instance.
     */
    private HiperDispatchTableModel hdTableModel;
    /**
     * A single listener instance is given to every graph window. When a graph reports that it has
     * closed, this listener removes that graph from graphsOpen.
     */
    private ActionListener li;
    private LPARConfigurations lpConfigurations;
    private LPARConfig lpConfig;
    private LPARHostDetail lpHost;
    private Color backgroundColor;
    private Image icon;

    static final String copyright()
    {
        return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
    }

    private URL iconURL;
    private LPARCapacityReportWindow parent;
    /**
     * Static, so each window that builds a table replaces the attributes that all instances of
     * this class share.
     */
    private static TableColumnHeaderAttributes tca;
    private String configurationKey;
    /**
     * Read once from anyPartitionBoosted in the constructor. It chooses between the two table
     * layouts, and the choice is not re-evaluated when the configuration changes later.
     */
    private boolean srbFound;
    /**
     * Holds the graph windows opened from the Graph menu. This window listens to the list, so adds
     * and removes reach propertyChange, where they are turned into this window's own events.
     */
    private final ObservableArrayList<HDAbstractGraph> graphsOpen = new ObservableArrayList<>(5);
    /**
     * Carries this window's own GraphsOpen/GraphsClosed events. It is separate from the frame's
     * built-in property-change support, which the overridden addPropertyChangeListener bypasses.
     */
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    /**
     * Twenty header background entries, all light blue, handed to TableColumnHeaderAttributes by
     * both table getters.
     */
    private final static Color[] backgrounds = {PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
                                                PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
                                                PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
                                                PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
                                                PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
                                                PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
                                                PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
                                                PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
                                                PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
                                                PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground};

    /**
     * Construct the window
     *
     * @param study the study that is currently active
     * @param lpConfig the configuration to display
     * @param parent the LPARCapacityReport that invoked this window
     */
    protected HiperDispatchWindow(Study study, LPARConfig lpConfig, LPARCapacityReportWindow parent)
    {
        // The superclass stores the study in the inherited study field, which the title, tool bar
        // and export code read.
        super(study);
        this.iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
        this.lpConfigurations = study.lparConfigurations();
        this.lpConfig = lpConfig;
        // Registers before anything else is built, so update, rebuild and close events from the
        // configuration arrive at propertyChange.
        this.lpConfig.addPropertyChangeListener(this);
        this.configurationKey = lpConfig.configurationKey();
        // Records this window with the window manager as the current one for this configuration
        // key.
        zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
        this.lpHost = lpConfig.lpHost();
        this.parent = parent;
        this.backgroundColor = PCRDefaults.backgroundColor;
        // Must be computed before initialize, because getScrollPane reads it to decide which table
        // layout to build.
        this.srbFound = lpConfig.anyPartitionBoosted();

        // The listener and the model must exist before initialize: setupMenuBar passes li to each
        // graph it opens, and the table getters wrap hdTableModel.
        li = new HDGraphWindowListener();
        hdTableModel = new HiperDispatchTableModel(lpConfig);

        // add listener for when the study is closed, so we can close this window.
        this.study.addPropertyChangeListener(this);
        // Open and close events from the graph list come back to propertyChange, which forwards
        // them as GraphsOpen/GraphsClosed.
        graphsOpen.addPropertyChangeListener(this);
        // Called last, because initialize makes the frame visible and every field above must
        // already be set.
        initialize();
    }

    /**
     * Return the JFrameContentPane property value.
     *
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getJFrameContentPane()
    {
        // Built once. If any step throws, the exception goes to the trace and the pane is returned
        // as far as it got, which may be null. The north area holds the tool bar and titles, the
        // centre holds the table and the south holds the status line.
        if(ivjJFrameContentPane == null)
        {
            try
            {
                ivjJFrameContentPane = new javax.swing.JPanel();
                // Set layout
                ivjJFrameContentPane.setName("JFrameContentPane");
                ivjJFrameContentPane.setLayout(new BorderLayout());
                // add components
                ivjJFrameContentPane.add(getTopPanel(), "North");
                ivjJFrameContentPane.add(getMiddlePanel(), "Center");
                ivjJFrameContentPane.add(getBottomPanel(), "South");
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjJFrameContentPane;
    }

    /**
     * Stacks the tool bar row above the title block. The first call builds the panel and later
     * calls return the same one.
     */
    private JPanel getTopPanel()
    {
        if(topPanel == null)
        {
            try
            {
                topPanel = new javax.swing.JPanel();
                topPanel.setLayout(new BorderLayout());
                topPanel.add(getToolBarPanel(), BorderLayout.NORTH);
                topPanel.add(getTitlePanel(), BorderLayout.SOUTH);
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return topPanel;
    }

    /**
     * The panel keeps JPanel's default flow layout, so the scroll pane is shown at its preferred
     * size. That size is the table's viewport, capped in height by the table getter.
     */
    private JPanel getMiddlePanel()
    {
        if(middlePanel == null)
        {
            try
            {
                middlePanel = new javax.swing.JPanel();
                // add components
                middlePanel.setBackground(backgroundColor);
                // The field is already assigned at this point, so getMiddlePanel returns this same
                // panel rather than building a second one.
                getMiddlePanel().add(getScrollPane());
             }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return middlePanel;
    }

    /**
     * The panel holds only the status bar, along its south edge.
     */
    private JPanel getBottomPanel()
    {
        if(bottomPanel == null)
        {
            try
            {
                bottomPanel = new javax.swing.JPanel();
                // add components
                bottomPanel.setLayout(new BorderLayout());
                bottomPanel.setBackground(PCRDefaults.backgroundColor);
                bottomPanel.add(getStatusBarPane(), BorderLayout.SOUTH);
           }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return bottomPanel;
    }

    /**
     * This method initializes the title panel consisting of the window title, study ID,
     * configuration and host and partition detail.
     */
    private JPanel getTitlePanel()
    {
        // Rows are stacked in a single column, and gridy moves down one row for each row added.
        // Optional rows push later rows down. For example, with the confidential line and advanced
        // mode on but no description, the rows are: confidential 0, title 1, study ID 2,
        // configuration name 3, host 4, partitions 5.
        if(titlePanel == null)
        {
            try
            {
                // getCPSData is read only to decide whether the confidential banner is shown as
                // the first row.
                CPSData cpsData = study.getCPSData();
                titlePanel = new JPanel();
                titlePanel.setLayout(new GridBagLayout());
                titlePanel.setBackground(backgroundColor);

                GridBagConstraints constraints = new GridBagConstraints();
                int gridy = 0;
                if(cpsData.isIBMConfidential())
                {
                    constraints.gridx = 0;
                    constraints.gridy = gridy;
                    constraints.fill = GridBagConstraints.CENTER;
                    constraints.insets = new Insets(4,4,2,4); // top, left, bottom, right
                    getTitlePanel().add(getConfidential(),constraints);
                    gridy++;
                }

                // The same constraints object is reused for every row, so any fill, anchor or
                // gridwidth set for an earlier row carries over to the rows after it unless it is
                // reset.
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.insets = new Insets(4,4,0,4); // top, left, bottom, right
                getTitlePanel().add( new javax.swing.JLabel("<html><font size=+0><b>HiperDispatch Assignment for Shared Partitions</font></b></html>"), constraints);
                gridy++;

                // the next row has the study ID
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.CENTER;

                constraints.insets = new Insets(0,4,0,0); // top, left, bottom, right
                getTitlePanel().add(getStudyID(), constraints);
                gridy++;

                // The configuration name row, with its icon, appears only in advanced mode.
                if(lpConfigurations.advancedMode())
                {
                    // put the configuration name as 1 column wide
                    constraints.gridx = 0;
                    constraints.gridy = gridy;
                    constraints.anchor = GridBagConstraints.CENTER;
                    constraints.gridwidth = 1;
                    constraints.insets = new Insets(4,4,0,4); // top, left, bottom, right
                    txtConfigurationName = new JLabel(lpConfig.configurationName());
                    txtConfigurationName.setIcon(lpConfig.configurationICON());
                    getTitlePanel().add(txtConfigurationName, constraints);
                    gridy++;
                }

                // The description row is added only when the description is not empty. A null
                // description would make equals throw, and the catch below would then leave the
                // panel partly built.
                if (!lpConfig.configurationDescription().equals(""))
                {
                    StringBuffer str = new StringBuffer();
                    str.append("Description: ");
                    constraints.gridx = 0;
                    constraints.gridy = gridy;
                    constraints.anchor = GridBagConstraints.CENTER;
                    constraints.insets = new Insets(0,4,0,4); // top, left, bottom, right

                    str.append(lpConfig.configurationDescription());
                    JLabel jl = new JLabel(str.toString());
                    getTitlePanel().add(jl,constraints);
                    gridy++;
                }

                // The host line and the partition line are always the last two rows, in that
                // order.
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.insets = new Insets(0,4,0,4); // top, left, bottom, right
                getTitlePanel().add(gettxtHostDetail(), constraints);
                gridy++;

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.insets = new Insets(0,4,0,4); // top, left, bottom, right
                getTitlePanel().add(gettxtPartitionDetail(),constraints);
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return titlePanel;
    }

    private JScrollPane getScrollPane()
    {
        if(scrollPane == null)
        {
            try
            {
                scrollPane = new javax.swing.JScrollPane();
                scrollPane.setBackground(backgroundColor);
                scrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                scrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                // A boosted partition selects the layout with one more identification column. Both
                // getters store their result in hdTable and skip building when it is already set,
                // so only the first call builds the table.
                scrollPane.setViewportView(!srbFound ? getHiperDispatchTable() : getHiperDispatchTableWithSRB());
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return scrollPane;
    }

    /**
     * This method initializes toolBarPane
     */
    protected JPanel getToolBarPanel()
    {
        // The tool bar fills horizontally with weight 0.9. When the study asks for the version to
        // be shown, the version label sits at the east end with weight 0.1 and an 8-pixel right
        // inset.
        if(toolBarPanel == null)
        {
            try
            {
                toolBarPanel = new JPanel();
                toolBarPanel.setLayout(new GridBagLayout());
                toolBarPanel.setBackground(PCRDefaults.backgroundColor);

                GridBagConstraints constraints = new GridBagConstraints();
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.gridx = 0;
                constraints.gridy = 0;
                constraints.weightx = .9;

                getToolBarPanel().add(getToolBar(), constraints);

                if(study.displayZPCRVersion())
                {
                    constraints.gridx = 1;
                    constraints.anchor = GridBagConstraints.EAST;
                    constraints.fill = GridBagConstraints.NONE;
                    constraints.insets = new Insets(0,0,0,8); // top, left, bottom, right
                    constraints.weightx = .1;
                    getToolBarPanel().add(getVersion(),constraints);
                }
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return toolBarPanel;
    }

    /**
     * Set up the tool bar for the window. <BR>
     * The tool bar has four buttons
     * <UL>
     * <LI>Return:
     * <LI>HTML:
     * <LI>CSV:
     * <LI>HELP:
     * </UL>
     */
    private JToolBar getToolBar()
    {
        // The buttons are added in the order Return, HTML, CSV, Help, and the tool bar cannot be
        // dragged out of the frame.
        if(toolBar == null)
        {
            try
            {
                toolBar = new javax.swing.JToolBar("zPCR - Tool bar");
                toolBar.setFloatable(false);
                toolBar.add(getReturnButton());
                toolBar.add(getHTMLButton());
                toolBar.add(getCSVButton());
                toolBar.add(getHelpButton());

                toolBar.setBackground(backgroundColor);
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return toolBar;
    }

    /**
     * This method initializes returnButton
     */
    private JButton getReturnButton()
    {
        if(returnButton == null)
        {
            try
            {
                returnButton = new JButton();
                returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));
                returnButton.setText("");
                returnButton.setBackground(backgroundColor);
                returnButton.setMargin(new Insets(0,0,0,0));
                returnButton.setVerticalTextPosition(AbstractButton.BOTTOM);
                returnButton.setToolTipText("Return");
                // ButtonListener matches on this command. The ESC key and the window's close box
                // also end up here, through doClick.
                returnButton.setActionCommand("Return");
                returnButton.addActionListener(new ButtonListener());
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return returnButton;
    }

    /**
     * This method initializes htmlButton
     */
    private JButton getHTMLButton()
    {
        if(htmlButton == null)
        {
            try
            {
                htmlButton = new JButton();
                htmlButton.setIcon(new ImageIcon(getClass().getResource("/OutputHTML.png")));
                htmlButton.setText("");
                htmlButton.setBackground(backgroundColor);
                htmlButton.setMargin(new Insets(0,0,0,0));
                htmlButton.setHorizontalTextPosition(AbstractButton.CENTER);
                htmlButton.setVerticalTextPosition(AbstractButton.BOTTOM);
                htmlButton.setBackground(backgroundColor);
                // Matched by ButtonListener, which builds an HTMLHiperDispatch from the table and
                // the current note text.
                htmlButton.setActionCommand("SaveHTML");
                htmlButton.addActionListener(new ButtonListener());
                htmlButton.setToolTipText("Output HiperDispatch configuration to HTML file");
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return htmlButton;
    }

    /**
     * This method initializes csvButton
     */
    private JButton getCSVButton()
    {
        if(csvButton == null)
        {
            try
            {
                csvButton = new JButton();
                csvButton.setIcon(new ImageIcon(getClass().getResource("/OutputCSV.png")));
                csvButton.setText("");
                csvButton.setBackground(backgroundColor);
                csvButton.setMargin(new Insets(0,0,0,0));
                csvButton.setVerticalTextPosition(AbstractButton.BOTTOM);
                csvButton.setToolTipText("Output HiperDispatch configuration to CSV file");
                // Matched by ButtonListener, which builds a HiperDispatchCSV from the table model
                // and the current note text.
                csvButton.setActionCommand("SaveCSV");
                csvButton.addActionListener(new ButtonListener());
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return csvButton;
    }

    /**
     * This method initializes helpButton
     */
    private JButton getHelpButton()
    {
        if(helpButton == null)
        {
            try
            {
                // No action listener is added here. enableHelpComponents connects this button to
                // the help broker under the "HiperDispatch" topic.
                helpButton = new JButton();
                helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
                helpButton.setText("");
                helpButton.setBackground(backgroundColor);
                helpButton.setMargin(new Insets(0,0,0,0));
                helpButton.setVerticalTextPosition(AbstractButton.BOTTOM);
                helpButton.setToolTipText("Context sensitive help");
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return helpButton;
    }

    /**
     * Built once as a single bold blue HTML line: the family name, then the host model, then the
     * total CP count, then one count for each CP type that is present. For example, a host with 12
     * CPs, 8 GP and 4 zIIP gives "... with 12 CPs:   GP=8   zIIP=4".
     */
    private JLabel gettxtHostDetail()
    {
        if(txtHostDetail == null)
        {
            StringBuffer str = new StringBuffer();
            try
            {
                // the following is setting up the text for the Host Configuration detail line
                txtHostDetail = new JLabel();
                str.append("<html><font size=+0 color=blue><b>");
                String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
                // Adds "LinuxONE " in front only when the brand is LinuxONE and the family name
                // does not already start with that word, so the word never appears twice.
                if (lpHost.brandName().equals( "LinuxONE" ) && !name.startsWith("LinuxONE") )
                {
                    str.append("LinuxONE ");
                }
                str.append(name);
                str.append( "  Host = ");
                str.append(lpHost.hostProcessorModel());

                str.append(" with ");
                str.append(lpHost.cpsDefined());
                // Only a count above 1 gets the plural, so both 0 and 1 are followed by "CP:".
                str.append(lpHost.cpsDefined()>1?" CPs: ":" CP: ");
                // A CP type is listed only when the host has more than zero CPs of that type. A
                // type with a zero count is left out, not shown as zero.
                if(lpHost.generalPurposeCPs() >0)
                {str.append("   GP=");str.append(lpHost.generalPurposeCPs());}
                if(lpHost.zaapCPs() >0)
                {str.append("   zAAP=");str.append(lpHost.zaapCPs());}
                if(lpHost.ziipCPs() >0)
                {str.append("   zIIP=");str.append(lpHost.ziipCPs());}
                if(lpHost.iflCPs() >0)
                {str.append("   IFL=");str.append(lpHost.iflCPs());}
                if(lpHost.icfCPs() >0)
                {str.append("   ICF=");str.append(lpHost.icfCPs());}
                str.append("</b></font></html>");
                txtHostDetail.setText(str.toString());
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return txtHostDetail;
    }

    /**
     * Shows the defined-partition count labelled as active, followed by per-type partition counts.
     * The shown code defines only this label's text; there is no paragraph above it for the reader
     * to rely on.
     */
    private JLabel gettxtPartitionDetail()
    {
        if(txtPartitionDetail == null)
        {
            try
            {
                StringBuffer str = new StringBuffer();
                txtPartitionDetail = new JLabel();
                txtPartitionDetail.setBackground(backgroundColor);

                str.append("<html><font size=+0 color=blue><b>");
                // The singular "Partition:" is used only when the count is 1 or less.
                str.append(lpConfig.getAllDefinedPartitions()); str.append(" Active ");
                str.append(lpConfig.getAllDefinedPartitions()>1?"Partitions:  ":"Partition:  ");
                // A type's entry depends on whether the host has CPs of that type, not on the
                // partition count. So a host with IFL CPs shows "IFL=0" when no IFL partitions are
                // active.
                if(lpHost.generalPurposeCPs() >0) str.append("  GP="+lpConfig.getActiveTraditionalPartitions());
                if(lpHost.zaapCPs() >0) str.append("  zAAP="+lpConfig.getActiveZAAPPartitions());
                if(lpHost.ziipCPs() >0) str.append("  zIIP="+lpConfig.getActiveZIIPPartitions());
                if(lpHost.iflCPs() >0) str.append("  IFL="+lpConfig.getActiveIFLPartitions());
                if(lpHost.icfCPs() >0) str.append("  ICF="+lpConfig.getActiveICFPartitions());
                str.append("</b></font></html>");
                txtPartitionDetail.setText(str.toString());
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return txtPartitionDetail;
    }

    private JLabel getStudyID()
    {
        if(txtStudyID == null)
        {
            try
            {
                StringBuffer str = new StringBuffer();
                String studyID = study.studyID();

                txtStudyID = new JLabel();
                str.append("Study ID: ");
                // A null study ID is shown as "Not specified".
                str.append(studyID!=null?studyID:"Not specified");
                txtStudyID.setForeground(PCRDefaults.brown);
                txtStudyID.setText(str.toString());
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return txtStudyID;
    }


    /**
     * The status bar shows the notes label in white. Its minimum size is set to the preferred span
     * of an HTML view built from an empty string.
     */
    private JPanel getStatusBarPane()
    {
        if(statusBarPane == null)
        {
            try
            {
                statusBarPane = new JPanel();
                statusBarPane.setLayout(new BorderLayout());
                statusBarPane.setBackground(Color.white);
                statusBarPane.add(getErrorMsg(), BorderLayout.CENTER);

               View v = BasicHTML.createHTMLView(new JLabel(), "");
                int width = (int)Math.ceil(v.getPreferredSpan(View.X_AXIS));
                int height = (int)Math.ceil(v.getPreferredSpan(View.Y_AXIS));
                statusBarPane.setMinimumSize(new Dimension(width, height));
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return statusBarPane;
    }

    /**
     * The text of this label is replaced as a whole by updateConfigErrors. The same text is passed
     * to the HTML and CSV exports, so the exported notes match what is on screen.
     */
    private JLabel getErrorMsg()
    {
        if(errorMsg == null)
        {
            try
            {
                errorMsg = new JLabel();
                errorMsg.setBorder(BorderFactory.createLoweredBevelBorder());
                errorMsg.setBackground(Color.white);
                errorMsg.setText("");
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return errorMsg;
    }

    /**
     * Rebuilds the whole notes HTML on every call, so a note disappears as soon as its condition
     * no longer holds. It can add up to two coloured notes: one for an SCP without HiperDispatch
     * support, and one for a partition with a VL that is never parked.
     */
    private void updateConfigErrors()
    {
        StringBuffer str = new StringBuffer();
        str.append("<html>");
        // any included, non-type-2 partition with an IPL'd SCP that doesn't support HiperDispatch
        boolean noHDSCPPresent = lpConfig.getPartitions().stream()
                                         .filter(p -> p.includeInStudy())
                                         .filter( p -> p.getPartitionType() != PCRDefaults.ICF)
                                         .filter( p -> !p.getSCPName().equals("Not_IPL'd"))
                                         .anyMatch( p -> !HiperDispatch.HD_SCP_TEST.test( p.getSCPName()));
        // The flag is true when some partition is included in the study, is not of the ICF type,
        // has an SCP other than "Not_IPL'd", and fails HD_SCP_TEST. anyMatch stops at the first
        // such partition.
        if (noHDSCPPresent)
        {
            // getRGB puts alpha in the top byte. Masking with 0xFFFFFF keeps only the RGB part,
            // and %06x pads it to six hex digits. For example, red 255, green 255, blue 204 gives
            // getRGB 0xFFFFFFCC, which masks to 0xFFFFCC and is written as "#ffffcc".
            str.append( "<font style=\"BACKGROUND-COLOR:" + String.format("#%06x",(PCRDefaults.noHDSCPBackground.getRGB() & 0xFFFFFF)) + "\" color=\"black\">"); //$NON-NLS-1$
            // An em-space entity that indents the note text inside the coloured band.
            str.append("&#8195;");
            str.append("Note: SCP doesn't support HiperDispatch. For shared LCPs, VMs column represents number of LCPs, which have an equal share as shown in VM %.");
            str.append("</font>");
            // A line break follows only the first note, so when both notes appear they sit on
            // separate lines.
            str.append("<br>");
        }
        // This reads the model's current state, so the note matches the table contents at the time
        // of the call.
        if(hdTableModel.isVlNvrPkPresent())
        {
            str.append( "<font style=\"BACKGROUND-COLOR:" + String.format("#%06x",(PCRDefaults.vlNvrPkPresent.getRGB() & 0xFFFFFF)) + "\" color=\"black\">"); //$NON-NLS-1$
            str.append("&#8195;");
            str.append("Note: Partition has a VL that is never parked. The VM % will be dispatched across the VM and the VL never parked engines.");
            str.append("</font>");
        }
        str.append("</html>");
        errorMsg.setText(str.toString());
    }

    /**
     * Builds the table only once. Column 0 is left outside both header groups. Columns 1 to 9 go
     * under Partition Identification and columns 10 to 15 go under HiperDispatch Configuration, so
     * the model must expose at least 16 columns or getColumn throws and the rest of the setup is
     * skipped.
     */
    private JTable getHiperDispatchTable()
    {
        char[] across = { 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'};
        char[] down   = { 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'};
        if(hdTable == null)
        {
            try
            {
                // Both 21-entry char arrays, along with the backgrounds array, configure the
                // custom header. The result replaces the shared static tca.
                tca = new TableColumnHeaderAttributes( backgrounds,
                                                       across,
                                                       down);
                hdTable = new JTable(hdTableModel);
                // The model is given a reference to its view, so it can act on the table directly.
                hdTableModel.setJTable(hdTable);
                hdTable.setIntercellSpacing(new Dimension(0,0));
                TableColumnModel tcm = hdTable.getColumnModel();
                // A TableColumnHeader replaces the default header, so the two group headers added
                // below can span several columns.
                TableColumnHeader ch = new TableColumnHeader(tcm, tca, true);
                hdTable.setTableHeader(ch);

                // multi column header for Partition
                HeaderDetail cPartition1 = new HeaderDetail("<html><b>Partition Identification</b></html>",PCRDefaults.darkerBlueBackground);
                cPartition1.add(tcm.getColumn(1));
                cPartition1.add(tcm.getColumn(2));
                cPartition1.add(tcm.getColumn(3));
                cPartition1.add(tcm.getColumn(4));
                cPartition1.add(tcm.getColumn(5));
                cPartition1.add(tcm.getColumn(6));
                cPartition1.add(tcm.getColumn(7));
                cPartition1.add(tcm.getColumn(8));
                cPartition1.add(tcm.getColumn(9));

                // multi column header for HiperDispatch configuration
                HeaderDetail cPartition2 = new HeaderDetail("<html><b>HiperDispatch Configuration</b></html>",PCRDefaults.darkerBlueBackground);
                cPartition2.add(tcm.getColumn(10));
                cPartition2.add(tcm.getColumn(11));
                cPartition2.add(tcm.getColumn(12));
                cPartition2.add(tcm.getColumn(13));
                cPartition2.add(tcm.getColumn(14));
                cPartition2.add(tcm.getColumn(15));

                // The group headers are attached to the header that was just installed, read back
                // through the table and cast to its custom type.
                TableColumnHeader header = (TableColumnHeader) hdTable.getTableHeader();
                header.addColumnHeader(cPartition1);
                header.addColumnHeader(cPartition2);

                // hdTable is already set here, so getHiperDispatchTable returns this same table.
                // Every column gets the same light-blue text renderer.
                for(int i=0;i<getHiperDispatchTable().getColumnCount();i++)
                {
                    TableColumn tc = tcm.getColumn(i);
                    tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.BLACK,true));
                }

          // Cells cannot be selected by row, so a click does not highlight a row.
          hdTable.setRowSelectionAllowed(false);
          // Column widths are fitted before the preferred size is read, so the viewport width
          // below reflects the fitted columns.
          JTableColumnAutoSizer.autoSizeColumns(hdTable,10);
            // set the preferred size of the scrollable viewport, limited in height when first displaying table.
          Dimension dim = hdTable.getPreferredSize();
          System.out.println("1dim: " + dim);

          // Only the height is capped. A preferred size 900 wide by 600 high gives a 900 by 350
          // viewport that scrolls vertically, while a table 200 high keeps its full height.
          if (dim.height > 350)
                  dim.height = 350;
          System.out.println("2dim: " + dim);

          hdTable.setPreferredScrollableViewportSize(dim);
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return hdTable;
    }

    /**
     * Same as getHiperDispatchTable, except the identification group is one column wider. Columns
     * 1 to 10 go under Partition Identification and columns 11 to 16 under HiperDispatch
     * Configuration, so the model must expose at least 17 columns.
     */
    private JTable getHiperDispatchTableWithSRB()
    {
        char[] across = { 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'};
        char[] down   = { 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'};
        if(hdTable == null)
        {
            try
            {
                tca = new TableColumnHeaderAttributes( backgrounds,
                                                       across,
                                                       down);
                hdTable = new JTable(hdTableModel);
                hdTableModel.setJTable(hdTable);
                hdTable.setIntercellSpacing(new Dimension(0,0));
                TableColumnModel tcm = hdTable.getColumnModel();
                TableColumnHeader ch = new TableColumnHeader(tcm, tca, true);
                hdTable.setTableHeader(ch);

                // multi column header for Partition
                HeaderDetail cPartition1 = new HeaderDetail("<html><b>Partition Identification</b></html>",PCRDefaults.darkerBlueBackground);
                cPartition1.add(tcm.getColumn(1));
                cPartition1.add(tcm.getColumn(2));
                cPartition1.add(tcm.getColumn(3));
                cPartition1.add(tcm.getColumn(4));
                cPartition1.add(tcm.getColumn(5));
                cPartition1.add(tcm.getColumn(6));
                cPartition1.add(tcm.getColumn(7));
                cPartition1.add(tcm.getColumn(8));
                cPartition1.add(tcm.getColumn(9));
                cPartition1.add(tcm.getColumn(10));

                // multi column header for HiperDispatch configuration
                HeaderDetail cPartition2 = new HeaderDetail("<html><b>HiperDispatch Configuration</b></html>",PCRDefaults.darkerBlueBackground);
                cPartition2.add(tcm.getColumn(11));
                cPartition2.add(tcm.getColumn(12));
                cPartition2.add(tcm.getColumn(13));
                cPartition2.add(tcm.getColumn(14));
                cPartition2.add(tcm.getColumn(15));
                cPartition2.add(tcm.getColumn(16));

                TableColumnHeader header = (TableColumnHeader) hdTable.getTableHeader();
                header.addColumnHeader(cPartition1);
                header.addColumnHeader(cPartition2);

                // hdTable was assigned above, so getHiperDispatchTable returns this table without
                // building another, and the loop covers all of its columns.
                for(int i=0;i<getHiperDispatchTable().getColumnCount();i++)
                {
                    TableColumn tc = tcm.getColumn(i);
                    tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.BLACK,true));
                }

          hdTable.setRowSelectionAllowed(false);
          JTableColumnAutoSizer.autoSizeColumns(hdTable,10);
            // set the preferred size of the scrollable viewport, limited in height when first displaying table.
          Dimension dim = hdTable.getPreferredSize();

          // The same 350-pixel height cap as the other layout is applied to the initial viewport.
          if (dim.height > 350)
                  dim.height = 350;

          hdTable.setPreferredScrollableViewportSize(dim);
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return hdTable;
    }

    /**
     * Built once as a bold red HTML label. It is added only when the study's data is marked
     * confidential.
     */
    private JLabel getConfidential()
    {
        if(txtConfidential == null)
        {
            StringBuffer str = new StringBuffer();
            str.append("<html><b><font color=red size=+0>");

            try
            {
                txtConfidential = new JLabel();
                str.append("Example Corp Confidential");
                txtConfidential.setBackground(PCRDefaults.backgroundColor);
                str.append("</b></font></html>");
                txtConfidential.setText(str.toString());
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return txtConfidential;
    }

    /**
     * Passes the exception to the trace.
     */
    private void handleException(Throwable exception)
    {
         // Constructing a zPCRTrace records the exception. The calling getter then goes on and
         // returns whatever its field holds.
         new zPCRTrace(exception);
    }

    /**
     * Acts on events by name: configuration events, events from the graph list, and study-wide
     * close events. Each name matches at most one branch. Any branch that reads hdTable needs the
     * table to have been built already.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        String state = evt.getPropertyName();

        // After totals change, the table is redrawn and its columns are refitted. The notes are
        // rebuilt and pack resizes the frame to the new content.
        if(state.equals("LPARConfig:updateTotals"))
        {
            ((HiperDispatchTableModel)hdTable.getModel()).fireTableDataChanged();
            // Refitting is needed because new values can be wider than the old ones, and a
            // data-changed event does not resize columns.
            JTableColumnAutoSizer.autoSizeColumns(hdTable,10);
            updateConfigErrors();
            this.pack();
        }

        // Changing how zAAP, zIIP and IFL engines are associated with GPs changes the table's
        // rows, so the model rebuilds itself instead of only redrawing.
        if(state.equals("LPARConfig:associateZAAPSZIIPSIFLSWithGPs"))
        {
            ((HiperDispatchTableModel)hdTable.getModel()).rebuildTable();
        }

        // Notify listeners when a graph is opened, and when the last open graph is closed.
        if(state.equals("Added to List") || state.equals("Added All to List") )
        {
            // The old value is null, so PropertyChangeSupport fires this event every time a graph
            // is added, not only the first time.
            pcs.firePropertyChange("HiperDispatchWindow:GraphsOpen", null, "NotUsed");
        }
        // GraphsClosed fires only once the list is empty after a removal. With two graphs open,
        // closing one fires nothing, and closing the second fires the event.
        if(state.equals("Removed from List") || state.equals("Removed All from List") || state.equals("Cleared List"))
            if(graphsOpen.isEmpty())
            {
                pcs.firePropertyChange("HiperDispatchWindow:GraphsClosed", null, "NotUsed");
            }

        // If the configuration is going to be closed, destroy myself
        if (state.startsWith("LPARConfigurations:close:"))
        {
            // The close event name ends in the configuration name after its last colon. For
            // example, "LPARConfigurations:close:Prod" yields "Prod", and only the window for the
            // configuration named Prod disposes itself.
            String configurationName = lpConfig.configurationName();
            int index = state.lastIndexOf(":");
            String myConfigName = state.substring(index+1,state.length());

            if(configurationName.equals(myConfigName))
            {
                // remove all observers, listeners and get out
                removeAllObservers();
                // The window listeners are removed before dispose, so the windowClosed handler set
                // up in centerWindow does not run on this path.
                removeAllWindowListeners();
                this.dispose();
            }
        }
    }

    /**
     * Detaches from the study and from the configuration. The graph-list listener and this
     * window's own listeners are dropped separately, in windowClosed.
     */
    private void removeAllObservers()
    {
        study.deletePropertyChangeListener(this);
        lpConfig.deletePropertyChangeListener(this);
    }

    private void removeAllWindowListeners()
    {
        // getWindowListeners returns an array, so removing listeners inside the loop does not
        // disturb the loop itself.
        WindowListener[] wl = getWindowListeners();
        for(int i=0;i<wl.length;i++)
            removeWindowListener(wl[i]);
    }

    /**
     * The F1-style help key on the root pane and the tool bar Help button both open the
     * "HiperDispatch" topic in the inherited help set.
     */
    @Override
    protected void enableHelpComponents()
    {
        broker.enableHelpKey(getRootPane(), "HiperDispatch", helpSet);
        broker.enableHelpOnButton(getHelpButton(), "HiperDispatch", helpSet);
    }

    /**
     * This method places the window next to its parent window, or centers it on the screen without a parent.
     */
    private void centerWindow()
    {
        // The size returned here, not the current bounds, is used when centring the window
        // vertically beside its parent.
        Dimension frameSize = fitToScreenDimensions();

        // set the location and size of the window
        if(parent != null)
        {
            // The parent is moved first, and its location and size are read afterwards, so this
            // window is placed against where the parent ends up.
            parent.moveWindowLeft();
            // put next to parent window
            Point center = centerPointOfScreen(gc);
            Point loc = parent.getLocationOnScreen();
            Dimension jfSize = parent.getSize();
            // The window is placed 5 px to the right of the parent. Its y is the screen centre
            // minus half the frame height. For example, a centre y of 540 and a frame height of
            // 700 give 540 − 350 = 190.
            this.setLocation(loc.x+jfSize.width+5,
                             (center.y-frameSize.height/2));
        }
        else
            setLocation(centerPointOfFrameOnScreen(gc,getBounds()));

        // save current window location
        trackLocation();

        // allow window to be closed by ESC key
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
        // ESC clicks Return, so it takes the same dispose path as the tool bar button.
        getRootPane().getActionMap().put("cancel-dialog",new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                returnButton.doClick();
            }
        });

        // Closing the frame also goes through Return. windowClosed then does the cleanup: it
        // closes each open graph, empties the list, drops the list's listeners, detaches from the
        // study and the configuration, removes the window listeners, and clears this window's own
        // listeners last.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                returnButton.doClick();
            }

            @Override
            public void windowClosed(WindowEvent e)
            {
                graphsOpen.forEach(g -> g.closeGraphWindow());
                graphsOpen.clear();
                graphsOpen.deleteListeners();
                removeAllObservers();
                removeAllWindowListeners();
                deleteListeners();
            }
        });
    }

    /**
     * Builds, positions and shows the window
     */
    private void initialize()
    {
        // The order matters. The content pane must exist before updateConfigErrors writes to
        // errorMsg, and pack must run before centerWindow, which uses the packed size. Any throw
        // goes to the trace, and the frame may then stay hidden.
        try
        {
            setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            this.setContentPane(getJFrameContentPane());
            this.setTitle("HiperDispatch");
            icon = Toolkit.getDefaultToolkit().getImage(iconURL);
            this.setIconImage(icon);
            setupMenuBar();
            updateConfigErrors();
            pack();
            centerWindow();
            setVisible(true);
            toFront();
        }
        catch(Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * Builds the Graph menu; each item is enabled only when its CP type is used.
     */
    private void setupMenuBar()
    {
        // There are four graph items, one each for GP, zAAP, zIIP and IFL. There is no ICF item.
        menuBar = new JMenuBar();
        JMenu graphMenu = new JMenu("Graph");

        JMenuItem miGcp = new JMenuItem("GP LCP HD Assignments");
        miGcp.setEnabled(lpConfig.getGeneralPurposeCPsUsed()>0?true:false);
        // Each selection opens a new graph window and adds it to graphsOpen, which makes this
        // window fire GraphsOpen. Choosing the same item again opens another window. li lets each
        // graph report when it closes.
        miGcp.addActionListener(e -> graphsOpen.add(new HDGPGraph(this, study, lpConfig, li)));
        graphMenu.add(miGcp);

        JMenuItem miZaap = new JMenuItem("zAAP LCP HD Assignments");
        miZaap.setEnabled(lpConfig.getZAAPCPsUsed()>0?true:false);
        miZaap.addActionListener(e -> graphsOpen.add(new HDZAAPGraph(this, study, lpConfig, li)));
        graphMenu.add(miZaap);

        JMenuItem miZiip = new JMenuItem("zIIP LCP HD Assignments");
        miZiip.setEnabled(lpConfig.getZIIPCPsUsed()>0?true:false);
        miZiip.addActionListener(e -> graphsOpen.add(new HDZIIPGraph(this, study, lpConfig, li)));
        graphMenu.add(miZiip);

        JMenuItem miIfl = new JMenuItem("IFL LCP HD Assignments");
        miIfl.setEnabled(lpConfig.getIFLCPsUsed()>0?true:false);
        miIfl.addActionListener(e -> graphsOpen.add(new HDIFLGraph(this, study, lpConfig, li)));
        graphMenu.add(miIfl);

        menuBar.add(graphMenu);

        setJMenuBar(menuBar);
    }

    /**************************************************************************************
     * Property Change Listener methods
     **************************************************************************************/
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) { pcs.addPropertyChangeListener(listener); }
    public void deletePropertyChangeListener(PropertyChangeListener listener) { pcs.removePropertyChangeListener(listener); }

    /**
     * Takes a snapshot of the registered listeners and removes each one, so listeners added more
     * than once are all dropped.
     */
    public void deleteListeners()
    {
        PropertyChangeListener[] list = pcs.getPropertyChangeListeners();
        for(PropertyChangeListener pcl : list)
            pcs.removePropertyChangeListener(pcl);
    }

    /**
     * Class to handle all of the button events for this Frame
     */
    class ButtonListener implements ActionListener
    {
        /**
         * Return disposes the frame, which leads into the windowClosed cleanup. The two exports do
         * their work when constructed, so the resulting objects are not kept. HTML receives the
         * table, CSV receives the model, and both receive the current note text.
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            if(e.getActionCommand().equals("Return"))
            {
                // This is the correct way to close my window
                dispose();
            }
            else if(e.getActionCommand().equals("SaveHTML"))
            {
                @SuppressWarnings("unused")
                HTMLHiperDispatch hd = new HTMLHiperDispatch(study,lpConfig,HiperDispatchWindow.this,hdTable,errorMsg.getText());
            }
            else if(e.getActionCommand().equals("SaveCSV"))
            {
                @SuppressWarnings("unused")
                HiperDispatchCSV hd = new HiperDispatchCSV(study,lpConfig,HiperDispatchWindow.this,hdTableModel,errorMsg.getText());
            }

        }
    }

    /**
     * Handles only one event ID, which a graph window sends when it closes. Other IDs are ignored.
     * The event source must be an HDAbstractGraph, or the cast fails.
     */
    class HDGraphWindowListener implements ActionListener
    {
        @Override
        @SuppressWarnings("synthetic-access")
        public void actionPerformed(ActionEvent event)
        {
            switch (event.getID())
            {
                // a graph window was closed
                case 512:
                {
                    // This removal fires a list event that comes back to propertyChange, which
                    // sends GraphsClosed once the list is empty.
                    graphsOpen.remove( (HDAbstractGraph)event.getSource());
                    break;
                }
                default:
                    break;
            }
        }
    }
}
