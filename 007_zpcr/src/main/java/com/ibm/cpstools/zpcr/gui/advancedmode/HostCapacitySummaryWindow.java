/*
 * Shows a window with a table that compares the capacity of a study's LPAR host configurations. It
 * also offers controls that change what the table shows, plus buttons to return, export to HTML or
 * CSV, and get help. The constructors register the window as a property listener on the study's
 * LPARConfigurations, then call initialize, which builds every component through lazy getters,
 * packs, positions and shows the frame. A HostSummaryPoolConfigurationTableModel holds the rows.
 * The radio-button and checkbox listeners pass the user's choices to it, and the export classes
 * read from it. The smt flag is set while the table is built and read afterwards by the disclaimer
 * and status panels, so the table must be built before them. The Return button, the window close
 * box and Escape each remove the listener, clean up the model and dispose the frame.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.csv.HostCapacitySummaryCSV;
import com.ibm.cpstools.zpcr.html.HTMLHostCapacitySummary;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.IconLabelCellRenderer;
import com.ibm.cpstools.zpcr.utils.LPARWindow;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A Swing frame built on LPARWindow; the constructors do all the work, so the window is already
 * visible when the constructor returns.
 */
class HostCapacitySummaryWindow extends LPARWindow implements PropertyChangeListener {
    private JPanel toolBarPanel;
    private JPanel showCapacityPanel;
    private JPanel capacityAsRadioButtonPanel;
    private JPanel contentControlPanel;
    private JPanel contentControlRadioButtonPanel;
    private JPanel disclaimerPanel;
    private JPanel statusPanel;
    private JScrollPane scrollPane;
    private JTable summaryPoolTable;
    private JButton returnButton;
    private JButton htmlButton;
    private JButton csvButton;
    private JButton helpButton;

    /**
     * Answer the copyright string
     */
    final static String copyright()
    {
        return "\n\n(C) Copyright Sample Vendor 2002, 2025.\n\n";
    }

    /**
     * Makes "Full CPC" and "Single-CP" exclusive, so exactly one capacity view is active; with
     * only two members, "rbFull not selected" means the same as "rbSingleCP selected".
     */
    private ButtonGroup capacityAsRadioButtonGroup = new ButtonGroup();
    private JRadioButton rbFull;
    private JRadioButton rbSingleCP;
    /**
     * Groups the two delta-base choices; both start disabled and only CheckBoxListener enables
     * them.
     */
    private ButtonGroup contentControlRadioButtonGroup = new ButtonGroup();
    private JRadioButton rbBasedOnCurrent;
    private JRadioButton rbIncremental;
    private JCheckBox ckbIncludeDeltaPercents;
    private JLabel txtRefCPU;
    private JLabel txtStudyInformation;
    private JLabel txtHD;
    private JLabel statusMsg1;
    private JLabel statusMsg2;
    private JLabel statusMsg3;
    private JLabel statusMsg4;
    private JLabel statusMsgWarning;
    private JLabel statusMsgSRB;
    /**
     * Header group spanning table columns 3 to 8; RadioButtonListener changes its title when the
     * capacity view switches between full CPC and single-CP.
     */
    private HeaderDetail capacity;
    private LPARConfigurations lpConfigurations;
    /**
     * The table model behind summaryPoolTable; the mouse listener reads rows from it, the exports
     * read its data, and every close path calls cleanup on it.
     */
    private HostSummaryPoolConfigurationTableModel lpSummaryPool;
    /**
     * Restored into the first status line whenever the mouse leaves the table.
     */
    private String defaultMessage = "Position mouse on LPAR configuration to display description";
    /**
     * setTitleBar picks the window title from this flag; when false the title is "Host Capacity
     * Comparison Summary".
     */
    private boolean singleCP;
    /**
     * Static, so one instance is shared by every window of this class; getSummaryPoolTable
     * replaces it each time it builds a table.
     */
    private static TableColumnHeaderAttributes tca;
    /**
     * When null, the table covers the model's default configurations and the first LPAR
     * configuration is the delta base; otherwise the named configurations are used and the first
     * name is the base.
     */
    private String[] configurationNames;
    /**
     * Header background per column position, handed to TableColumnHeaderAttributes together with
     * the horizontal and vertical code arrays built in getSummaryPoolTable.
     */
    private static final Color[] poolBackgrounds = {PCRDefaults.darkerBlueBackground,
                                                               PCRDefaults.darkerBlueBackground,
                                                               PCRDefaults.darkerBlueBackground,
                                                               PCRDefaults.darkerBlueBackground,
                                                               PCRDefaults.darkerBlueBackground,
                                                               PCRDefaults.darkerBlueBackground,
                                                               PCRDefaults.darkerBlueBackground,
                                                               PCRDefaults.darkerBlueBackground,
                                                               PCRDefaults.lightBlueBackground,
                                                               PCRDefaults.darkerBlueBackground,
                                                               PCRDefaults.lightBlueBackground,
                                                               PCRDefaults.lightBlueBackground,
                                                               PCRDefaults.lightBlueBackground};

    /**
     * Registers for property changes before initialize runs, so the listener is in place by the
     * time the window appears; configurationNames stays null here.
     */
    protected HostCapacitySummaryWindow(Study study)
    {
        super(study);
        lpConfigurations = study.lparConfigurations();
        lpConfigurations.addPropertyChangeListener(this);
        initialize();
    }

    /**
     * configurationNames is stored before initialize because getSummaryPoolTable and
     * getrbBasedOnCurrent read it while the window is being built.
     */
    protected HostCapacitySummaryWindow(Study study, String[] configurationNames)
    {
        super(study);
        this.configurationNames = configurationNames;
        lpConfigurations = study.lparConfigurations();
        lpConfigurations.addPropertyChangeListener(this);
        initialize();
    }

    /**
     * Puts the toolbar row at the top and the report in the center of the frame's content pane,
     * then returns the ivjJFrameContentPane field that initialize installs as the content pane.
     */
    private JPanel getJContentPane()
    {
        getJFrameContentPane().add(getToolBarPanel(), "North");
        getJFrameContentPane().add(getMiddlePanel(), "Center");
        return ivjJFrameContentPane;
    }

    /**
     * Lazy getter in the same style as the others in this class: the nested getToolBarPanel()
     * calls return the field just assigned, since it is no longer null, so they do not build a
     * second panel.
     */
    private JPanel getToolBarPanel()
    {
        if (toolBarPanel == null)
        {
            try
            {
                toolBarPanel = new JPanel();
                toolBarPanel.setLayout(new GridBagLayout());
                toolBarPanel.setBackground(PCRDefaults.backgroundColor);
                GridBagConstraints constraints = new GridBagConstraints();
                constraints.fill = GridBagConstraints.HORIZONTAL;

                int gridy = 0;

                constraints.gridx = 0;
                constraints.gridy = gridy;
                // The toolbar takes most of the spare width, pushing the optional version label to
                // the right edge.
                constraints.weightx = 0.9;
                getToolBarPanel().add(getToolBar(), constraints);
                // The version label goes in column 1 of the same row, anchored east with an
                // 8-pixel right inset, and only when the study asks for it.
                if (study.displayZPCRVersion())
                {
                    constraints.gridx = 1;
                    constraints.gridy = gridy;
                    constraints.anchor = GridBagConstraints.EAST;
                    constraints.fill = GridBagConstraints.NONE;
                    constraints.insets = new Insets(0, 0, 0, 8);
                    constraints.weighty = 0.1;
                    getToolBarPanel().add(getVersion(), constraints);
                }
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return toolBarPanel;
    }

    /**
     * The buttons appear left to right in the order added; a non-floatable bar cannot be dragged
     * off the window.
     */
    private JToolBar getToolBar()
    {
        if (toolBar == null)
        {
            try
            {
                toolBar = new JToolBar();
                toolBar.setFloatable(false);
                toolBar.add(getReturnButton());
                toolBar.add(getHTMLButton());
                toolBar.add(getCSVButton());
                toolBar.add(getHelpButton());
                toolBar.setBackground(PCRDefaults.backgroundColor);
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return toolBar;
    }

    /**
     * Lays the report out in five rows on one reused GridBagConstraints object. Values set for one
     * row carry into the next unless they are overwritten, so a reordering must also carry over
     * the settings each row relies on.
     */
    private JPanel getMiddlePanel()
    {
        if (middlePanel == null)
        {
            try
            {
                middlePanel = new JPanel();
                middlePanel.setLayout(new GridBagLayout());
                middlePanel.setBackground(PCRDefaults.backgroundColor);
                GridBagConstraints constraints = new GridBagConstraints();

                constraints.fill = GridBagConstraints.HORIZONTAL;

                int gridy = 0;
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.gridwidth = 3;
                constraints.weightx = 1.0;
                // Row 0: the title block spans all three grid columns.
                getMiddlePanel().add(getTitlePanel(), constraints);

                gridy++;
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.fill = GridBagConstraints.BOTH;
                constraints.weighty = 5.0;
                constraints.insets = new Insets(4, 4, 1, 4);
                // Row 1: the table, still spanning three columns. Its weighty of 5 gives it most
                // of the extra height. It must be added before the disclaimer and status panels,
                // because building the table sets smt, which both of those read.
                getMiddlePanel().add(getScrollPanel(), constraints);

                gridy++;
                // Row 2 leaves column 0 empty; the delta controls sit in column 1 and the capacity
                // view choice in column 2.
                constraints.gridx = 1;
                constraints.gridy = gridy;
                constraints.fill = GridBagConstraints.NONE;
                constraints.gridwidth = 1;
                constraints.weightx = 0.3;
                constraints.weighty = 0.1;
                constraints.insets = new Insets(0, 0, 0, 0);
                getMiddlePanel().add(getContentControlPanel(), constraints);

                constraints.gridx = 2;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.NONE;
                constraints.weightx = 0.7;
                constraints.weighty = 0.1;
                constraints.insets = new Insets(0, 0, 0, 0);
                getMiddlePanel().add(getShowCapacityPanel(), constraints);

                gridy++;
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.CENTER;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.gridwidth = 3;
                constraints.weightx = 0.1;
                constraints.insets = new Insets(4, 4, 0, 0);
                // Row 3: gridwidth is set back to 3 so the disclaimer spans the full width again.
                getMiddlePanel().add(getDisclaimerPanel(), constraints);

                gridy++;
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.insets = new Insets(4, 0, 0, 0);
                constraints.weighty = 0.1;
                // Row 4: the status messages keep the full-width span and weightx carried over
                // from the disclaimer row.
                getMiddlePanel().add(getStatusPanel(), constraints);
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return middlePanel;
    }

    /**
     * Stacks the title rows: an optional confidential label, the report heading, the study ID, the
     * capacity basis line and an optional warning label. gridy only advances for rows actually
     * placed, so no empty rows are left.
     */
    protected JPanel getTitlePanel()
    {
        if (titlePanel == null)
        {
            try
            {
                CPSData cpsData = study.getCPSData();
                StringBuffer buffer = new StringBuffer();
                titlePanel = new JPanel();
                titlePanel.setLayout(new GridBagLayout());
                titlePanel.setBackground(PCRDefaults.backgroundColor);
                GridBagConstraints constraints = new GridBagConstraints();
                constraints.fill = GridBagConstraints.NONE;

                int gridy = 0;
                // The confidential label is added only when the study's CPS data is flagged that
                // way; otherwise the heading moves up to row 0.
                if (cpsData.isIBMConfidential())
                {
                    constraints.gridx = 0;
                    constraints.gridy = gridy;
                    constraints.insets = new Insets(4, 4, 4, 4);
                    getTitlePanel().add(getConfidential(), constraints);
                    gridy++;
                }

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.insets = new Insets(4, 4, 0, 4);
                buffer.append("<html><font size=+0><b>");
                buffer.append("<b>LPAR Host Configuration Capacity Comparison Report" + "</b></font></html>");
                getTitlePanel().add(new JLabel(buffer.toString()), constraints);
                gridy++;

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.CENTER;
                constraints.insets = new Insets(0, 0, 0, 0);
                getTitlePanel().add(getStudyInformation(), constraints);
                gridy++;

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.insets = new Insets(0, 0, 0, 0);
                getTitlePanel().add(getActiveRefCPU(), constraints);
                gridy++;

                // The gettxtHD warning line is added only when the configurations ask for it, and
                // it is the last row, so gridy is not advanced.
                if (lpConfigurations.displayHiperDispatchMessage())
                {
                    constraints.gridx = 0;
                    constraints.gridy = gridy;
                    constraints.insets = new Insets(0, 0, 2, 0);
                    getTitlePanel().add(gettxtHD(), constraints);
                }
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return titlePanel;
    }

    /**
     * Not cached, so each call makes a new panel; getMiddlePanel calls it once. The JPanel's
     * default FlowLayout gives the scroll pane its preferred size instead of stretching it to the
     * cell.
     */
    private JPanel getScrollPanel()
    {
        JPanel panel = new JPanel();
        panel.setBackground(PCRDefaults.backgroundColor);
        panel.add(getScrollPane());
        return panel;
    }

    private JScrollPane getScrollPane()
    {
        if (scrollPane == null)
        {
            try
            {
                scrollPane = new JScrollPane();
                scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
                scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

                // The table is built here, the first time the scroll pane is created, which is how
                // getMiddlePanel's row 1 ends up triggering table construction.
                getScrollPane().setViewportView(getSummaryPoolTable());
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return scrollPane;
    }

    /**
     * Stacks the two capacity radio buttons vertically inside a black line border with inner
     * padding.
     */
    private JPanel getCapacityAsRadioButtonPanel()
    {
        if (capacityAsRadioButtonPanel == null)
        {
            try
            {
                capacityAsRadioButtonPanel = new JPanel();
                capacityAsRadioButtonPanel.setBackground(Color.white);
                capacityAsRadioButtonPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black),
                                                                                        BorderFactory.createEmptyBorder(10, 5, 2, 10)));
                capacityAsRadioButtonPanel.setLayout(new BoxLayout(getCapacityAsRadioButtonPanel(),
                                                                   javax.swing.BoxLayout.Y_AXIS));
                getCapacityAsRadioButtonPanel().add(getrbFull(), getrbFull().getName());
                // In a vertical box the 20-by-0 rigid area adds no height; it only gives the
                // column a minimum width of 20.
                getCapacityAsRadioButtonPanel().add(javax.swing.Box.createRigidArea(new Dimension(20, 0)));
                getCapacityAsRadioButtonPanel().add(getrbSingleCP(), getrbSingleCP().getName());
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return capacityAsRadioButtonPanel;
    }

    /**
     * Puts the delta checkbox in column 0, spanning two rows, and stacks the two delta-base radio
     * buttons in column 1 beside it.
     */
    private JPanel getContentControlRadioButtonPanel()
    {
        if (contentControlRadioButtonPanel == null)
        {
            try
            {
                contentControlRadioButtonPanel = new JPanel();
                contentControlRadioButtonPanel.setBackground(Color.white);
                contentControlRadioButtonPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black),
                                                                                            BorderFactory.createEmptyBorder(10, 5, 2, 10)));
                contentControlRadioButtonPanel.setLayout(new GridBagLayout());
                GridBagConstraints constraints = new GridBagConstraints();
                constraints.fill = GridBagConstraints.NONE;

                int gridy = 0;

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.EAST;
                // gridheight 2 centres the checkbox vertically against both radio buttons; it is
                // set back to 1 for the buttons.
                constraints.gridheight = 2;
                constraints.weightx = 0.7;
                constraints.insets = new Insets(0, 0, 0, 4);
                getContentControlRadioButtonPanel().add(getckbIncludeDeltaPercents(), constraints);

                constraints.gridx = 1;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.WEST;
                constraints.weightx = 0.3;
                constraints.gridheight = 1;
                constraints.insets = new Insets(0, 4, 0, 0);
                getContentControlRadioButtonPanel().add(getrbBasedOnCurrent(), constraints);

                gridy++;
                constraints.gridx = 1;
                constraints.gridy = gridy;
                constraints.insets = new Insets(0, 4, 0, 0);
                getContentControlRadioButtonPanel().add(getrbIncremental(), constraints);
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return contentControlRadioButtonPanel;
    }

    /**
     * The action command "pbReturn" is what ButtonListener matches to close the window. If any
     * step throws, handleException only prints it, and because the field is already set, the
     * button is returned without the settings after the failing line.
     */
    private JButton getReturnButton()
    {
        if (returnButton == null)
        {
            try
            {
                returnButton = new JButton();
                returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));
                returnButton.setText("");
                returnButton.setBackground(PCRDefaults.backgroundColor);
                returnButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
                returnButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
                returnButton.setToolTipText("Return");
                returnButton.setActionCommand("pbReturn");
                returnButton.addActionListener(new ButtonListener());
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return returnButton;
    }

    /**
     * Its command "htmlButton" routes the click to the HTML export in ButtonListener.
     */
    private JButton getHTMLButton()
    {
        if (htmlButton == null)
        {
            try
            {
                htmlButton = new JButton();
                htmlButton.setIcon(new ImageIcon(getClass().getResource("/OutputHTML.png")));
                htmlButton.setText("");
                htmlButton.setBackground(PCRDefaults.backgroundColor);
                htmlButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
                htmlButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
                htmlButton.setToolTipText("Output capacity data to HTML file");
                htmlButton.setActionCommand("htmlButton");
                htmlButton.addActionListener(new ButtonListener());
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return htmlButton;
    }

    /**
     * Its command "SaveCSV" routes the click to the CSV export in ButtonListener.
     */
    private JButton getCSVButton()
    {
        if (csvButton == null)
        {
            try
            {
                csvButton = new JButton();
                csvButton.setIcon(new ImageIcon(getClass().getResource("/OutputCSV.png")));
                csvButton.setText("");
                csvButton.setBackground(PCRDefaults.backgroundColor);
                csvButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
                csvButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
                csvButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
                csvButton.setBackground(PCRDefaults.backgroundColor);
                csvButton.setActionCommand("SaveCSV");
                csvButton.addActionListener(new ButtonListener());
                csvButton.setToolTipText("Output capacity data to CSV file");
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return csvButton;
    }

    /**
     * No ActionListener is attached here; enableHelpComponents binds this button to the help topic
     * through the help broker.
     */
    private JButton getHelpButton()
    {
        if (helpButton == null)
        {
            try
            {
                helpButton = new JButton();
                helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
                helpButton.setText("");
                helpButton.setBackground(PCRDefaults.backgroundColor);
                helpButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
                helpButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
                helpButton.setToolTipText("Context sensitive help");
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return helpButton;
    }

    /**
     * Builds the table once: it creates the model, installs a grouped header, sets cell renderers
     * and row heights, and records smt. The sizing steps and mouse listeners after the if block
     * run on every call; getScrollPane calls this only once, when it creates the scroll pane.
     */
    private JTable getSummaryPoolTable()
    {
        StringBuffer buffer = new StringBuffer();
        // One horizontal and one vertical code per header column for the eight columns, passed
        // with poolBackgrounds to TableColumnHeaderAttributes.
        char[] horizontal = {'C', 'L', 'C','C', 'C', 'C', 'C', 'C'},
               vertical = {'B', 'B', 'B','B', 'B', 'B', 'B', 'B'};
        if (summaryPoolTable == null)
        {
            try
            {
                summaryPoolTable = new JTable();

                // With no configuration names, the model is built from the study alone; otherwise
                // it is limited to the named configurations.
                if(configurationNames == null) {
                    lpSummaryPool = new HostSummaryPoolConfigurationTableModel(study, summaryPoolTable);
                } else {
                    lpSummaryPool = new HostSummaryPoolConfigurationTableModel(study, summaryPoolTable, configurationNames);
                }

                // Apply table header attributes
                tca = new TableColumnHeaderAttributes(poolBackgrounds, horizontal, vertical);

                summaryPoolTable.setModel(lpSummaryPool);
                summaryPoolTable.setShowGrid(false);
                summaryPoolTable.setIntercellSpacing(new Dimension(0, 0));

                TableColumnModel tcm = summaryPoolTable.getColumnModel();
                // Replaces the default JTableHeader with a TableColumnHeader over the same column
                // model, so that column groups can be drawn above the column titles.
                TableColumnHeader th = new TableColumnHeader(tcm, tca, false);
                summaryPoolTable.setTableHeader(th);
                buffer.append("<html><CENTER><b>");
                buffer.append("LPAR Configuration");
                buffer.append("</b></font></CENTER></html");
                HeaderDetail lparConfig = new HeaderDetail(buffer.toString(), PCRDefaults.darkerBlueBackground);
                // add LPAR Configuration columns to header
                lparConfig.add(tcm.getColumn(0));
                lparConfig.add(tcm.getColumn(1));
                lparConfig.add(tcm.getColumn(2));

                buffer.setLength(0);
                buffer.append("<html><CENTER><b>");
                buffer.append("Full Capacity");
                buffer.append("</b></font></CENTER></html");
                capacity = new HeaderDetail("<html><b>Full CPC Capacity (based on usable RCP count)</b></html>", PCRDefaults.darkerBlueBackground);
                // add Full Capacity columns to header
                capacity.add(tcm.getColumn(3));
                capacity.add(tcm.getColumn(4));
                capacity.add(tcm.getColumn(5));
                capacity.add(tcm.getColumn(6));
                capacity.add(tcm.getColumn(7));
                capacity.add(tcm.getColumn(8));

                // The cast holds because a TableColumnHeader was installed as the header just
                // above.
                TableColumnHeader header = (TableColumnHeader) summaryPoolTable.getTableHeader();
                header.addColumnHeader(lparConfig);
                header.addColumnHeader(capacity);

                int count = summaryPoolTable.getColumnCount();
                for(int i = 0; i < count; i++)
                {
                    TableColumn tc = tcm.getColumn(i);

                    // Column 0 shows an icon, column 1 text on the light background, and column 2
                    // centred text on the light background; every other column uses red text on
                    // the darker background.
                    if(i == 0)
                    {
                        // Icon
                        tc.setCellRenderer(new IconLabelCellRenderer());
                    }
                    else if(i == 1)
                    {
                        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
                    }
                    else if(i == 2)
                    {
                        // Center alignment
                        TextCellRenderer textr = new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true);
                        textr.centerText(true);
                        tc.setCellRenderer(textr);
                    }
                    else if(i == 8)
                    {
                        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.darkerBlueBackground, Color.red, true));
                    }
                    else
                    {
                        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.darkerBlueBackground, Color.red, true));
                    }
                }

                // Set row heights to 22
                for(int i = 0; i < summaryPoolTable.getRowCount(); i++)
                {
                    summaryPoolTable.setRowHeight(i, 22);
                }

                // Recorded before getMiddlePanel builds the disclaimer and status panels, which
                // choose their text and extra message from it.
                smt = lpSummaryPool.hostCapacitySummaryConfigs().anySMTInConfigs();
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        summaryPoolTable.setRowSelectionAllowed(false);
        // Sizes columns to their content with a margin of 10, then overrides the preferred widths
        // of columns 1 and 3 to 7; columns 0, 2 and 8 keep the auto-sized widths.
        JTableColumnAutoSizer.autoSizeColumns(summaryPoolTable, 10);
        FontMetrics hfm = summaryPoolTable.getTableHeader().getFontMetrics(summaryPoolTable.getTableHeader().getFont());
        // Width of ten '9' digits in the header font. For example, if a digit is 7 pixels wide,
        // padding is 70, column 1 gets 350 and columns 3 to 7 get 70 each.
        int padding = hfm.stringWidth("9999999999");
        summaryPoolTable.getColumnModel().getColumn(1).setPreferredWidth(padding * 5);
        summaryPoolTable.getColumnModel().getColumn(3).setPreferredWidth(padding);
        summaryPoolTable.getColumnModel().getColumn(4).setPreferredWidth(padding);
        summaryPoolTable.getColumnModel().getColumn(5).setPreferredWidth(padding);
        summaryPoolTable.getColumnModel().getColumn(6).setPreferredWidth(padding);
        summaryPoolTable.getColumnModel().getColumn(7).setPreferredWidth(padding);
        // Makes the viewport as large as the whole table, so that pack sizes the window to show it
        // without scroll bars.
        summaryPoolTable.setPreferredScrollableViewportSize(summaryPoolTable.getPreferredSize());

        summaryTableMouseListeners();
        return summaryPoolTable;
    }
    /**
     * Builds the red capacity-basis line from the study's reference processor detail: "Capacity
     * basis: <processor name> @ <scaling factor text>", then the scaling metric, then the fixed
     * closing phrase.
     */
    private JLabel getActiveRefCPU()
    {
        if(txtRefCPU == null)
        {
            try
            {
                Processors processors = study.getProcessors();
                ReferenceProcessorDetail rd = processors.siReferenceProcessor(10);
                StringBuffer buffer = new StringBuffer();
                String scalingMetric = rd.getScalingMetric();
                String processor = rd.processorName();
                txtRefCPU = new JLabel();
                buffer.append("<html><font size=-1 color=red>");
                buffer.append("Capacity basis: ");
                buffer.append(processor);
                buffer.append(" @ ");
                buffer.append(rd.scalingFactorText());
                // The metric is appended, after two spaces, only when its first three characters
                // are not "{IT".
                if(!scalingMetric.substring(0, 3).equals("{IT"))
                    buffer.append("  " + scalingMetric);
                buffer.append(" for a shared single-partition configuration");
                buffer.append("</font></html>");
                txtRefCPU.setText(buffer.toString());
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return txtRefCPU;
    }
    /**
     * The label stays empty when the study has no ID, but it still occupies its row in the title
     * panel.
     */
    private JLabel getStudyInformation()
    {
        if(txtStudyInformation == null)
        {
            try
            {
                StringBuffer buffer = new StringBuffer();
                txtStudyInformation = new JLabel();

                if(study.studyID() != null)
                {
                    buffer.append("Study ID: ");
                    buffer.append(study.studyID());
                }
                txtStudyInformation.setForeground(PCRDefaults.brown);
                txtStudyInformation.setText(buffer.toString());
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return txtStudyInformation;
    }

    /**
     * A "Show capacity as" caption above the boxed Full CPC and Single-CP choices.
     */
    private JPanel getShowCapacityPanel()
    {
        if (showCapacityPanel == null)
        {
            try
            {
                showCapacityPanel = new JPanel();
                showCapacityPanel.setLayout(new GridBagLayout());
                showCapacityPanel.setBackground(PCRDefaults.backgroundColor);
                GridBagConstraints constraints = new GridBagConstraints();

                int gridy = 0;

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.WEST;
                constraints.insets = new Insets(4, 4, 0, 0);
                getShowCapacityPanel().add(new JLabel("Show capacity as"), constraints);
                gridy++;

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.insets = new Insets(0, 4, 0, 0);
                getShowCapacityPanel().add(getCapacityAsRadioButtonPanel(), constraints);
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return showCapacityPanel;
    }

    /**
     * A "Content Control" caption above the boxed delta checkbox and delta-base choices.
     */
    private JPanel getContentControlPanel()
    {
        if (contentControlPanel == null)
        {
            try
            {
                contentControlPanel = new JPanel();
                contentControlPanel.setLayout(new GridBagLayout());
                contentControlPanel.setBackground(PCRDefaults.backgroundColor);
                GridBagConstraints constraints = new GridBagConstraints();

                int gridy = 0;

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.WEST;
                constraints.insets = new Insets(4, 4, 0, 0);
                getContentControlPanel().add(new JLabel("Content Control"), constraints);
                gridy++;

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.insets = new Insets(0, 4, 0, 0);
                getContentControlPanel().add(getContentControlRadioButtonPanel(), constraints);
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return contentControlPanel;
    }

    /**
     * The study decides between the full legal disclaimers and the shorter comparison notice. Both
     * are components from Messages that take smt, which getSummaryPoolTable has already set by the
     * time this runs.
     */
    private JPanel getDisclaimerPanel()
    {
        if(disclaimerPanel == null)
        {
            try
            {
                disclaimerPanel = new JPanel();
                disclaimerPanel.setLayout(new GridBagLayout());
                disclaimerPanel.setBackground(PCRDefaults.backgroundColor);
                GridBagConstraints constraints = new GridBagConstraints();

                constraints.gridx = 0;
                constraints.gridy = 0;
                constraints.anchor = GridBagConstraints.CENTER;
                constraints.fill = GridBagConstraints.NONE;
                constraints.insets = new Insets(0, 0, 0, 0);
                getDisclaimerPanel().add(study.displayLegalDisclaimers() ? Messages.legalDisclaimersLPAR(smt) : Messages.capacityComparisonLPARNotice(smt), constraints);
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return this.disclaimerPanel;
    }

    /**
     * Wraps the first entry of Messages.lsprHiperDispatchWarning in small red HTML text.
     */
    private JLabel gettxtHD()
    {
        if(txtHD == null)
        {
            StringBuffer buffer = new StringBuffer();
            try
            {
                txtHD = new JLabel();
                buffer.append("<html><font size=-1 color=red>");
                buffer.append(Messages.lsprHiperDispatchWarning[0]);
                buffer.append("</font></html>");
                txtHD.setText(buffer.toString());
                txtHD.setBackground(PCRDefaults.backgroundColor);
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return txtHD;
    }

    /**
     * Selected at start, which matches the "Full CPC Capacity" title that getSummaryPoolTable
     * gives the capacity header group.
     */
    private JRadioButton getrbFull()
    {
        if (rbFull == null)
        {
            try
            {
                rbFull = new JRadioButton("Full CPC");
                rbFull.setBackground(Color.white);
                rbFull.setSelected(true);
                rbFull.setActionCommand("rbFull");
                rbFull.addActionListener(new RadioButtonListener());
                capacityAsRadioButtonGroup.add(rbFull);
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return rbFull;
    }

    private JRadioButton getrbSingleCP()
    {
        if (rbSingleCP == null)
        {
            try
            {
                rbSingleCP = new JRadioButton("Single-CP");
                rbSingleCP.setBackground(Color.white);
                rbSingleCP.setActionCommand("rbSingleCP");
                rbSingleCP.addActionListener(new RadioButtonListener());
                capacityAsRadioButtonGroup.add(rbSingleCP);
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return rbSingleCP;
    }

    /**
     * Enabled only when there are at least two valid configurations to compare; for example, with
     * one valid configuration the checkbox is greyed out and no deltas can be shown.
     */
    private JCheckBox getckbIncludeDeltaPercents()
    {
        if (ckbIncludeDeltaPercents == null)
        {
            try
            {
                ckbIncludeDeltaPercents = new JCheckBox("Show Capacity Deltas");
                ckbIncludeDeltaPercents.setBackground(Color.white);
                ckbIncludeDeltaPercents.setEnabled(lpConfigurations.validConfigurations() > 1);
                ckbIncludeDeltaPercents.setActionCommand("ckbIncludeDeltaPercents");
                ckbIncludeDeltaPercents.addActionListener(new CheckBoxListener());
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ckbIncludeDeltaPercents;
    }

    /**
     * The label names the base configuration: the first LPAR configuration when no names were
     * given, otherwise the configuration whose key matches configurationNames[0]. It starts
     * selected but disabled, so a delta request defaults to this base until CheckBoxListener
     * enables the choice.
     */
    private JRadioButton getrbBasedOnCurrent()
    {
        if (rbBasedOnCurrent == null)
        {
            try
            {
                LPARConfig lpConfig;
                if(configurationNames == null) {
                    lpConfig = lpConfigurations.getFirstLPARConfig();
                } else {
                    lpConfig = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[0]));
                }
                StringBuffer buffer = new StringBuffer();
                buffer.append("Based on \"");
                buffer.append(lpConfig.configurationName());
                buffer.append("\"");
                rbBasedOnCurrent = new JRadioButton(buffer.toString());
                rbBasedOnCurrent.setBackground(Color.white);
                rbBasedOnCurrent.setSelected(true);
                rbBasedOnCurrent.setEnabled(false);
                rbBasedOnCurrent.setActionCommand("rbBasedOnCurrent");
                rbBasedOnCurrent.addActionListener(new RadioButtonListener());
                contentControlRadioButtonGroup.add(rbBasedOnCurrent);
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return rbBasedOnCurrent;
    }

    /**
     * Starts unselected and disabled; CheckBoxListener enables it together with rbBasedOnCurrent.
     */
    private JRadioButton getrbIncremental()
    {
        if (rbIncremental == null)
        {
            try
            {
                rbIncremental = new JRadioButton("Incremental");
                rbIncremental.setBackground(Color.white);
                rbIncremental.setEnabled(false);
                rbIncremental.setActionCommand("rbIncremental");
                rbIncremental.addActionListener(new RadioButtonListener());
                contentControlRadioButtonGroup.add(rbIncremental);
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return rbIncremental;
    }

    /**
     * Stacks the status lines vertically. The mouse-driven line is always present; the others are
     * added only when their condition holds, and the unused-RCP and SRB lines appear only when the
     * configurations return non-empty text.
     */
    private JPanel getStatusPanel()
    {
        if(statusPanel == null)
        {
            try
            {
                statusPanel = new JPanel();
                statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.Y_AXIS));
                statusPanel.setBackground(Color.white);
                statusPanel.add(getStatusMsg1());
                if(lpConfigurations.anyZAAPZIIPPartitionLoadLess100Percent())
                    statusPanel.add(getStatusMsg2());
                if(lpConfigurations.displayPowerSavingMessage())
                    statusPanel.add(getStatusMsg3());
                if(smt)
                    statusPanel.add(getStatusMsg4());
                if(!lpConfigurations.anyConfigurationsWithUnusedRCPs().equals(""))
                    statusPanel.add(getStatusMsgWarning());
                if(!lpConfigurations.anyConfigurationsWithSRB().equals(""))
                    statusPanel.add(getStatusMsgSRB());
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return this.statusPanel;
    }

    /**
     * The first status line, whose text the table's mouse listeners replace with the description
     * of the configuration under the pointer.
     */
    private JLabel getStatusMsg1()
    {
        if(statusMsg1 == null)
        {
            try
            {
                statusMsg1 = new JLabel();
                statusMsg1.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
                statusMsg1.setBackground(Color.white);
                statusMsg1.setForeground(Color.darkGray);
                statusMsg1.setText("<html>" + defaultMessage + "</html>");
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return this.statusMsg1;
    }

    private JLabel getStatusMsg2()
    {
        if(statusMsg2 == null)
        {
            try
            {
                statusMsg2 = new JLabel();
                statusMsg2.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
                statusMsg2.setBackground(Color.white);
                statusMsg2.setForeground(PCRDefaults.brown);
                statusMsg2.setText(Messages.zaapZIIPOffloadMessages());

            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return this.statusMsg2;
    }

    /**
     * Its text comes from Messages.powerSavings(6), wrapped in HTML.
     */
    private JLabel getStatusMsg3()
    {
        if(statusMsg3 == null)
        {
            try
            {
                statusMsg3 = new JLabel();
                statusMsg3.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
                statusMsg3.setBackground(Color.white);
                statusMsg3.setText("<html>" + Messages.powerSavings(6) + "</html>");
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return this.statusMsg3;
    }

    /**
     * Added only when smt is true, so this explanation appears only when the table can show SMT
     * checks.
     */
    private JLabel getStatusMsg4()
    {
        if(statusMsg4 == null)
        {
            try
            {
                statusMsg4 = new JLabel();
                statusMsg4.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
                statusMsg4.setBackground(Color.white);
                statusMsg4.setForeground(Color.black);
                statusMsg4.setText("<html>Check in SMT column indicates Capacity Values include SMT Benefit for one or more zIIP and/or IFL partitions</html>");
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return this.statusMsg4;
    }

    /**
     * Shows exactly the text getStatusPanel tested for emptiness, so the label is never added with
     * empty text.
     */
    private JLabel getStatusMsgWarning()
    {
        if(statusMsgWarning == null)
        {
            try
            {
                statusMsgWarning = new JLabel();
                statusMsgWarning.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
                statusMsgWarning.setBackground(Color.white);
                statusMsgWarning.setText(lpConfigurations.anyConfigurationsWithUnusedRCPs());
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return this.statusMsgWarning;
    }

    private JLabel getStatusMsgSRB()
    {
        if(statusMsgSRB == null)
        {
            try
            {
                statusMsgSRB = new JLabel();
                statusMsgSRB.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
                statusMsgSRB.setBackground(Color.white);
                statusMsgSRB.setText(lpConfigurations.anyConfigurationsWithSRB());
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return this.statusMsgSRB;
    }

    //
    // Mouse listener for mouse entering/leaving the table cells.  Need these so we can update
    // status bar with information about the LPAR configuration the pointer is currently over,
    //
    private void summaryTableMouseListeners()
    {
        // rowAtPoint returns -1 below the last row, so the status line only changes over a real
        // row. statusMsg1 is already set because the status panel is built with the window, before
        // any mouse event can arrive.
        summaryPoolTable.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(MouseEvent evt)
            {
                HostCapacitySummary entry = null;
                int row = summaryPoolTable.rowAtPoint(new Point(evt.getX(), evt.getY()));
                if(row >= 0)
                {
                    entry = lpSummaryPool.tableEntry(row);
                    statusMsg1.setForeground(Color.darkGray);
                    statusMsg1.setText(entry.configurationDescription());
                }
            }
        });
        // Leaving the table puts the default prompt back; moving between rows never restores it.
        summaryPoolTable.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(MouseEvent evt)
            {
                statusMsg1.setForeground(Color.darkGray);
                statusMsg1.setText(defaultMessage);
            }
        });
    }
    /**
     * Handle exceptions
     */
    protected void handleException(java.lang.Throwable exception)
    {
        exception.printStackTrace(System.out);
    }

    /**
     *  Register help key and help button with help system
     */
    protected void enableHelpComponents()
    {
        broker.enableHelpKey(this.getRootPane(), "Host_Capacity_Comparison_Summary", helpSet);
        broker.enableHelpOnButton(getHelpButton(), "Host_Capacity_Comparison_Summary", helpSet);
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce)
    {
    }

    /**
     * Display the title for this window
     */
    private void setTitleBar()
    {
        StringBuffer buffer = new StringBuffer();
        try
        {
            buffer.append(singleCP ? "LPAR Configuration Summary" : "Host Capacity Comparison Summary");
        }
        catch (Exception ex)
        {
            buffer.setLength(0);
            buffer.append(singleCP ? "LPAR Configuration Summary" : "Host Capacity Comparison Summary");
        }
        this.setTitle(buffer.toString());
    }

    /**
     * Despite the name, the frame is placed through startFrameOnLeftSideOfScreen with an offset of
     * 10 when the screen is at least 1280 pixels wide and 0 otherwise. It must run after pack,
     * because fitToScreenDimensions works from the packed size.
     */
    private void centerWindow()
    {
        Dimension frameSize = fitToScreenDimensions();

        if (screenSize.width >= 1280)
            this.setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 10));
        else
            this.setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 0));
        trackLocation();

        //
        // Install a window listener that disposes the window on close.
        //
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Deregisters the listener first, so that no property change reaches a window
                // whose model has been cleaned up; the same three steps appear in the Escape
                // action and the Return button.
                lpConfigurations.deletePropertyChangeListener(HostCapacitySummaryWindow.this);
                lpSummaryPool.cleanup();
                dispose();
            }
        });

        /* Add ESCAPE support for close */
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");

        /* Add ESCAPE mapping for dialog close ignoring table focus */
        this.getRootPane().getActionMap().put("cancel-dialog", new AbstractAction()
        {
            public void actionPerformed(ActionEvent event)
            {
                lpConfigurations.deletePropertyChangeListener(HostCapacitySummaryWindow.this);
                lpSummaryPool.cleanup();
                dispose();
            }
        });
    }

    /**
     * The order matters: setting the content pane builds every component, pack then sizes the
     * frame to them, centerWindow needs that packed size, and only then is the window shown.
     */
    private void initialize()
    {
        try {
            setTitleBar();
            setContentPane(getJContentPane());
            pack();
            this.centerWindow();
            setVisible(true);
            setResizable(false);
            this.toFront();
        }
        catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Dispatches the toolbar buttons on the action command strings set in their getters.
     */
    class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if (e.getActionCommand().equals("pbReturn"))
            {
                lpConfigurations.deletePropertyChangeListener(HostCapacitySummaryWindow.this);
                lpSummaryPool.cleanup();
                dispose();
            }
            else if (e.getActionCommand().equals("htmlButton"))
            {
                // The HTML report gets the model's configuration data and whether the single-CP
                // view is selected.
                new HTMLHostCapacitySummary(study, lpSummaryPool.hostCapacitySummaryConfigs(), HostCapacitySummaryWindow.this,
                                            rbSingleCP.isSelected());
            }
            else if (e.getActionCommand().equals("SaveCSV"))
            {
                // The CSV export takes the model itself and "not full", which is the same as
                // single-CP because the group holds only two buttons.
                new HostCapacitySummaryCSV(study, lpSummaryPool, !rbFull.isSelected());
            }
        }
    }

    /**
     * One instance per radio button; each swaps the model's capacity view or delta base and then
     * restores the row heights.
     */
    class RadioButtonListener implements ActionListener
    {
        JTableHeader header;

        RadioButtonListener()
        {
            // Captured when the listener is created. The radio buttons are built after
            // getScrollPanel has created the table, so summaryPoolTable is not null at that point,
            // and the captured header is the TableColumnHeader installed there.
            header = summaryPoolTable.getTableHeader();
        }

        public void actionPerformed(ActionEvent e)
        {
            if (e.getActionCommand().equals("rbFull"))
            {
                // Switches the model to full capacity and renames the capacity header group to
                // match; the header is repainted so that the new group title is drawn.
                lpSummaryPool.setSingleCPCapacity(false);
                capacity.setColumnTitle("<html><b>Full CPC Capacity (based on usable RCP count)</b></html>");
                header.repaint();
            }
            else if (e.getActionCommand().equals("rbSingleCP"))
            {
                // Switches the model to single-CP values, and the capacity group title changes to
                // "Single-CP Capacity" to match.
                lpSummaryPool.setSingleCPCapacity(true);
                capacity.setColumnTitle("<html><b>Single-CP Capacity (based on usable RCP count) </b></html>");
                header.repaint();
            }
            else if (e.getActionCommand().equals("rbBasedOnCurrent"))
            {
                // Both delta-base buttons send the model the current pair of states, so the model
                // always receives the complete choice rather than just the button that fired.
                lpSummaryPool.setIncludePercentDelta(rbBasedOnCurrent.isSelected(), rbIncremental.isSelected());
            }
            else if (e.getActionCommand().equals("rbIncremental"))
            {
                lpSummaryPool.setIncludePercentDelta(rbBasedOnCurrent.isSelected(), rbIncremental.isSelected());
            }
            // Runs after every radio action, including one that leaves the model unchanged, to put
            // back the 22-pixel rows.
            for(int i = 0; i < summaryPoolTable.getRowCount(); i++)
            {
                summaryPoolTable.setRowHeight(i, 22);
            }
        }
    }

    /**
     * Turning deltas on or off can change how wide the table is, so the window is resized
     * afterwards.
     */
    class CheckBoxListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if (e.getActionCommand().equals("ckbIncludeDeltaPercents"))
            {
                // The base choices are usable only with more than two valid configurations. For
                // example, with two, the checkbox is enabled because the count is above 1, but
                // both radios stay disabled and the deltas use the initially selected "Based on"
                // base.
                rbBasedOnCurrent.setEnabled(ckbIncludeDeltaPercents.isSelected() && lpConfigurations.validConfigurations() > 2);
                rbIncremental.setEnabled(ckbIncludeDeltaPercents.isSelected() && lpConfigurations.validConfigurations() > 2);
                // When checked, deltas are requested using the current base choice; when
                // unchecked, (false, false) switches them off.
                if(ckbIncludeDeltaPercents.isSelected())
                {
                    lpSummaryPool.setIncludePercentDelta(rbBasedOnCurrent.isSelected(), rbIncremental.isSelected());
                }
                else
                {
                    lpSummaryPool.setIncludePercentDelta(false, false);
                }
                for(int i = 0; i < summaryPoolTable.getRowCount(); i++)
                {
                    summaryPoolTable.setRowHeight(i, 22);
                }
                // Resizes the viewport to the table's new preferred size and repacks, so that the
                // window grows or shrinks with the table.
                summaryPoolTable.setPreferredScrollableViewportSize(summaryPoolTable.getPreferredSize());
                pack();
            }
        }
    }

    @Override
    public void closeBypass() {

    }
}
