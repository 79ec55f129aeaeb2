/*
 * Shows the partitions of a contributing LPAR configuration in an editable table so the user can
 * mark some of them and move them to a receiving configuration, whose frame is passed in and used
 * to place this one. The constructor picks the column indices from the host's SMT support and from
 * whether any partition is boosted, registers this window as a property-change listener, and then
 * calls initialize. initialize builds every component through lazy getters: title block, partition
 * table, capacity-by-pool summary, buttons and status bar. Model and configuration events come
 * back through propertyChange, which refreshes the counts and error text and resizes both tables.
 * The close button, the window's close box and Escape all go through checkForSelectedPartitions,
 * then removeAllObservers, then dispose.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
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
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Extends LPARWindow, whose inherited fields (study, lpHost, smt, srb, gc, screenSize, broker,
 * helpSet) are read throughout. It also implements PropertyChangeListener so that the study,
 * processors, configuration list and contributing configuration can all report to propertyChange.
 */
class LPARMovePartitionsFromWindow extends LPARWindow implements PropertyChangeListener
{
    static final String copyright()
    {
        return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
    }

    /**
     * Resolved through the system class loader when the field is initialised; getSystemResource
     * returns null when the resource is not on the class path.
     */
    private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
    private Image icon;
    /**
     * Copied from lpConfig in the constructor before initialize runs, because every lazy getter
     * below paints its panel with it.
     */
    private Color backgroundColor;

    private Font titleFont = new Font("True Type", Font.BOLD, 11);
    private TableScroller tscroll;
    /**
     * The receiving configuration's frame; centerWindow reads its on-screen location to place this
     * window to its left.
     */
    private JFrame toWindow;
    /**
     * Table model behind the partition table; the move, unselect, rollback and selection checks
     * all go through it.
     */
    private LPARMovePartitionsFromTableModel movePartitionsFromDataModel;
    /**
     * Model behind the capacity-by-pool summary table, built from the study and the contributing
     * configuration.
     */
    private LPARConsolidatedPoolTableModel lpConsolidatedPool;

    private LPARConfig lpConfig;
    private LPARConfig toLPARConfig;

    private Processors processors;
    /**
     * Reference processor from processors.siReferenceProcessor; its processor name and scaling
     * text form the capacity-basis title line, and its HiperDispatch flag decides whether the
     * warning line is shown.
     */
    private ReferenceProcessorDetail rd;

    /**
     * Shared renderer handed to the partition table model when the model is created.
     */
    private TextCellRenderer tcr = new TextCellRenderer(false);

    /**
     * Receives each combo editor made in the column loop; only the last one assigned survives to
     * be passed to the model.
     */
    private ComboEditor comboEditor;

    /**
     * Action listener given to the table model; it is the LPARMovePartitionsFromWindowListener
     * created in the constructor.
     */
    private ActionListener li;

    private LPARConfigurations lpConfigurations;
    private String configurationKey;
    private boolean lparHostSupportsSMT;
    /**
     * True when any partition of the contributing configuration is boosted; it picks the table
     * builder in getPartitionTable and, together with SMT support, the column layout.
     */
    private boolean srbFound;
    /**
     * Cleared after the will-not-fit warning is shown for the first time, so that warning appears
     * at most once for the life of this window.
     */
    private boolean displayConfigurationInErrorMessage = true;

    /**
     * Static, so every instance shares one slot, and both table builders overwrite it. Each header
     * keeps the object it was given at construction, so a later reassignment leaves an existing
     * header as it is.
     */
    private static TableColumnHeaderAttributes tca;

    /**
     * Column indices 0 to 4 are the same in every layout; the non-final indices that follow are
     * rewritten by the constructor.
     */
    private final int MOVE_LP = 0;
    private final int CONFIGURATION_ICON = 1;
    private final int INCLUDE_IN_STUDY = 2;

    private final int NUMBER = 3;
    private final int TYPE = 4;
    /**
     * The initial values 5 to 20 are the layout for an SMT-capable host with at least one boosted
     * partition, which has 21 columns. Without SMT the constructor sets SRB to -1, NAME to 5 and
     * so on up to DELTA at 17, and sets SMT to -1 and SMT_BENEFIT to -2, so those two can never
     * equal a loop index.
     */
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
     * Set while resizePartitionTable runs; propertyChange returns at once while it is true, so
     * events fired during autosizing cannot start another resize and pack.
     */
    private boolean inTableResizing;

    /**
     * Every entry is the same light blue; it is passed as the background array for the partition
     * table header.
     */
    private static final Color[] detailBackgrounds =
    {PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground};

    /**
     * Background array for the pool summary header; every entry is also light blue.
     */
    private static final Color[] poolBackgrounds =
    {PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground};

    /**
     * When true, getReasonsCantCopy adds a note to statusMsg1 that moving is disabled for lack of
     * CP types on the receiving host.
     */
    protected boolean toProcMissing = false;

    /**
     * Each component below stays null until its getter runs for the first time; the getters build
     * the component, store it here and return it from then on.
     */
    private JPanel jFrameContentPane = null;
    private JPanel statusBarPane = null;
    private JLabel statusMsg1 = null;
    private JLabel statusMsg2 = null;
    private JLabel statusMsg3 = null;
    private JToolBar toolBar = null;
    private JPanel middlePanel = null;
    private JScrollPane scrollPane = null;
    private JScrollPane scrollPane2 = null;
    private JTable partitionTable = null;
    private JTable capacityPool = null;
    private JPanel titlePanel = null;
    private JLabel txtTitle1 = null;
    private JLabel txtTitle3 = null;
    private JLabel txtTitle4 = null;
    private JLabel txtTitle5 = null;
    private JLabel txtTitle6 = null;  // HiperDispatch ON warning message
    private JLabel txtPowerSavingTitle = null;
    private JLabel txtConfigurationName = null;
    private JButton pbUnselect = null;
    private JButton pbMove = null;
    private JButton helpButton = null;
    private JButton closeButton = null;
    private JPanel toolBarPanel = null;
    private JPanel controlsToolBarPanel = null;
    private JPanel statsPanel = null;
    private JPanel overallStatsPanel = null;
    private JPanel bottomPanel = null;
    private JPanel buttonPanel = null;

    /**
     * Lazily builds the icon-only help button; enableHelpComponents later attaches the help topic
     * to it.
     */
    private JButton getHelpButton()
    {
        if (helpButton == null)
        {
            try
            {
                helpButton = new JButton();
                // The leading slash makes getResource look in the root of the class path rather
                // than in this class's package.
                helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
                helpButton.setText("");
                helpButton.setBackground(backgroundColor);
                helpButton.setMargin(new Insets(0, 0, 0, 0));
                helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                helpButton.setToolTipText("Context sensitive help");
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return helpButton;
    }

    /**
     * Lazily builds the icon-only close button; its action command routes to the pbClose branch of
     * ButtonListener, which asks for confirmation the same way the window close box does.
     */
    private JButton getCloseButton()
    {
        if (closeButton == null)
        {
            try
            {
                closeButton = new JButton();
                closeButton.setIcon(new ImageIcon(getClass().getResource("/Close.PNG")));
                closeButton.setText("");
                closeButton.setBackground(backgroundColor);
                closeButton.setMargin(new Insets(0, 0, 0, 0));
                closeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                closeButton.setToolTipText("Close");
                closeButton.setActionCommand("pbClose");
                closeButton.addActionListener(new ButtonListener());
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return closeButton;
    }

    /**
     * Assigns the field before adding children, so the nested getJFrameContentPane calls return
     * the new panel instead of recursing. The children are built in this order: toolbar (north),
     * middle panel (centre, which builds both tables), then the status bar (south).
     */
    protected JPanel getJFrameContentPane()
    {
        if (jFrameContentPane == null)
        {
            try
            {
                jFrameContentPane = new JPanel();
                jFrameContentPane.setLayout(new BorderLayout());
                getJFrameContentPane().add(getToolBarPanel(), BorderLayout.NORTH);
                getJFrameContentPane().add(getMiddlePanel(), BorderLayout.CENTER);
                getJFrameContentPane().add(getStatusBarPane(), BorderLayout.SOUTH);
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return jFrameContentPane;
    }

    /**
     * Stacks the title rows in one column with one row per gridy. Each optional row bumps gridy
     * only when it is added, so the rows have no gaps. It reads study, lpConfigurations, lpConfig,
     * lpHost and rd, all of which the constructor sets before initialize.
     */
    private JPanel getTitlePanel()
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

                // A confidentiality label from the superclass goes above everything else when the
                // study's CPS data is marked that way.
                if (cpsData.isIBMConfidential())
                {
                    constraints.gridx = 0;
                    constraints.gridy = gridy;
                    constraints.insets = new Insets(4, 4, 5, 4); // int top, int left, int bottom, int right
                    getTitlePanel().add(getConfidential(), constraints);

                    gridy++;
                }

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.CENTER;
                constraints.insets = new Insets(4, 4, 0, 4); // int top, int left, int bottom, int right
                getTitlePanel().add(gettxtTitle1(), constraints);

                gridy++;

                // The configuration name and icon row appears only when the configuration list is
                // in advanced mode.
                if (lpConfigurations.advancedMode())
                {
                    constraints.gridx = 0;
                    constraints.gridy = gridy;
                    constraints.anchor = GridBagConstraints.CENTER;
                    constraints.gridwidth = 1;
                    constraints.insets = new Insets(4, 4, 0, 4); // int top, int left, int bottom, int right

                    txtConfigurationName = new JLabel(lpConfig.configurationName());
                    txtConfigurationName.setIcon(lpConfig.configurationICON());

                    getTitlePanel().add(txtConfigurationName, constraints);

                    gridy++;
                }

                // The description row is added only for a non-empty description, prefixed with
                // "Description: ".
                if (!lpConfig.configurationDescription().equals(""))
                {
                    StringBuffer str = new StringBuffer();
                    str.append("Description: ");

                    constraints.gridx = 0;
                    constraints.gridy = gridy;
                    constraints.anchor = GridBagConstraints.CENTER;
                    constraints.insets = new Insets(0, 4, 0, 4); // int top, int left, int bottom, int right

                    str.append(lpConfig.configurationDescription());
                    JLabel jl = new JLabel(str.toString());

                    getTitlePanel().add(jl, constraints);

                    gridy++;
                }

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.insets = new Insets(0, 4, 0, 4); // int top, int left, int bottom, int right
                getTitlePanel().add(gettxtTitle3(), constraints);

                gridy++;

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.insets = new Insets(0, 4, 0, 4); // int top, int left, int bottom, int right
                getTitlePanel().add(gettxtTitle4(), constraints);

                gridy++;

                // An extra note row for a host whose zAAP/zIIP configuration is non-standard.
                if (lpHost.nonStandardConfiguration())
                {
                    constraints.gridx = 0;
                    constraints.gridy = gridy;
                    constraints.insets = new Insets(0, 4, 0, 4); // int top, int left, int bottom, int right
                    getTitlePanel().add(new JLabel(PCRDefaults.getNonStandardZAAPZIIPConfigTXT()), constraints);

                    gridy++;
                }

                // The power-saving line, built by gettxtPowerSavingTitle, is shown only when the
                // host is in power-saving view.
                if (lpHost.powerSavingsView())
                {
                    constraints.gridx = 0;
                    constraints.gridy = gridy;
                    constraints.insets = new Insets(0, 4, 0, 4); // int top, int left, int bottom, int right
                    getTitlePanel().add(gettxtPowerSavingTitle(), constraints);

                    gridy++;
                }

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.insets = new Insets(0, 4, 0, 4); // int top, int left, int bottom, int right
                getTitlePanel().add(gettxtTitle5(), constraints);

                gridy++;

                // The HiperDispatch warning is added when either the reference processor or the
                // host has HiperDispatch on; it is the last row, so gridy is not incremented after
                // it.
                if (rd.hiperDispatchON() || lpHost.hiperDispatchOn())
                {
                    constraints.gridx = 0;
                    constraints.gridy = gridy;
                    constraints.insets = new Insets(0, 4, 0, 4); // int top, int left, int bottom, int right
                    getTitlePanel().add(gettxtTitle6(), constraints);
                }
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return titlePanel;
    }

    /**
     * Lazily wraps the pool summary scroll pane in a black-line titled border, "Capacity Summary
     * by Pool", drawn in titleFont.
     */
    private JPanel getDetailStatsPanel()
    {
        if (statsPanel == null)
        {
            try
            {
                statsPanel = new JPanel();
                statsPanel.setLayout(new BorderLayout());
                statsPanel.setBackground(backgroundColor);

                Border blackLine = BorderFactory.createLineBorder(Color.black);
                statsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine, "Capacity Summary by Pool", TitledBorder.LEFT, TitledBorder.ABOVE_TOP, titleFont), BorderFactory.createEmptyBorder(0, 0, 0, 0)));

                getDetailStatsPanel().add(getScrollPane2(), BorderLayout.CENTER);
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return statsPanel;
    }

    /**
     * Three rows: title, partition table and bottom panel. Only the table row has weighty 1.0, so
     * when the window is resized it takes all the extra height while the title and bottom panels
     * keep their preferred heights.
     */
    private JPanel getMiddlePanel()
    {
        if (middlePanel == null)
        {
            try
            {
                middlePanel = new JPanel();
                middlePanel.setLayout(new GridBagLayout());
                middlePanel.setBackground(backgroundColor);

                GridBagConstraints constraints = new GridBagConstraints();
                int gridy = 0;

                // One GridBagConstraints object is reused for every add. GridBagLayout copies it
                // on add, but values set for an earlier row carry over unless they are reset.
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.weightx = 1.0;  // one column wide; wide as possible 
                constraints.weighty = 0;    // one row wide; leave vertical space as is 
                constraints.insets = new Insets(4, 4, 0, 4); // int top, int left, int bottom, int right
                getMiddlePanel().add(getTitlePanel(), constraints);

                gridy++;

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.fill = GridBagConstraints.BOTH;
                constraints.weightx = 1.0;  // one column wide; wide as possible 
                constraints.weighty = 1.0;  // one row tall;   tall as possible 
                constraints.insets = new Insets(4, 4, 4, 4); // int top, int left, int bottom, int right
                getMiddlePanel().add(getScrollPane(), constraints);

                gridy++;

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.weighty = 0;
                constraints.insets = new Insets(4, 4, 0, 4); // int top, int left, int bottom, int right
                getMiddlePanel().add(getBottomPanel(), constraints);
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return middlePanel;
    }

    /**
     * Two rows: the pool summary on top, and below it the buttons anchored west with fill NONE so
     * they keep their natural width.
     */
    private JPanel getBottomPanel()
    {
        if (bottomPanel == null)
        {
            try
            {
                bottomPanel = new JPanel();
                bottomPanel.setLayout(new GridBagLayout());
                bottomPanel.setBackground(backgroundColor);

                GridBagConstraints constraints = new GridBagConstraints();

                int gridy = 0;

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.EAST;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.insets = new Insets(4, 4, 4, 4); // int top, int left, int bottom, int right
                getBottomPanel().add(getOverallStatsPanel(), constraints);

                gridy++;

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.NONE;
                constraints.insets = new Insets(4, 4, 4, 4); // int top, int left, int bottom, int right
                getBottomPanel().add(getButtonPanel(), constraints);
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return bottomPanel;
    }

    /**
     * BoxLayout needs its target container at construction; getButtonPanel() can be passed here
     * because the field was assigned on the line before.
     */
    private JPanel getButtonPanel()
    {
        if (buttonPanel == null)
        {
            try
            {
                buttonPanel = new JPanel();
                buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
                buttonPanel.setBackground(backgroundColor);
                buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));  // top, left, bottom, right
                // The component names are passed as constraint strings, which BoxLayout does not
                // use.
                getButtonPanel().add(getpbMove(), getpbMove().getName());
                getButtonPanel().add(Box.createRigidArea(new Dimension(10, 0)));
                getButtonPanel().add(getpbUnselect(), getpbUnselect().getName());
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return buttonPanel;
    }

    /**
     * Lazily builds the move button, disabled at first. Only the model listener's ID-0 event and
     * the row selection listener enable it, each when the model reports that a partition is
     * selected.
     */
    private JButton getpbMove()
    {
        if (pbMove == null)
        {
            try
            {
                pbMove = new JButton();
                pbMove.setText("Move Partitions to Receiving Configuration");
                pbMove.setActionCommand("pbMove");
                pbMove.addActionListener(new ButtonListener());
                pbMove.setEnabled(false);
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return pbMove;
    }

    /**
     * The unselect button is disabled for a study for which isGTSFactory returns true.
     */
    private JButton getpbUnselect()
    {
        if (pbUnselect == null)
        {
            try
            {
                pbUnselect = new JButton();
                pbUnselect.setText("Unselect All");
                pbUnselect.setActionCommand("pbUnselect");
                pbUnselect.addActionListener(new ButtonListener());
                pbUnselect.setEnabled(!(study.isGTSFactory()));
                pbUnselect.setVisible(true);
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return pbUnselect;
    }

    /**
     * Calling getPartitionTable here is what first builds the partition table. BLIT_SCROLL_MODE
     * makes the viewport scroll by copying the pixels already drawn and repainting only the newly
     * exposed strip.
     */
    private JScrollPane getScrollPane()
    {
        if (scrollPane == null)
        {
            try
            {
                scrollPane = new JScrollPane();
                scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

                getScrollPane().setViewportView(getPartitionTable());
                JViewport jvp = scrollPane.getViewport();
                jvp.setScrollMode(JViewport.BLIT_SCROLL_MODE);
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return scrollPane;
    }

    /**
     * Holds the pool summary table, which getCapacityPoolTable builds on first use.
     */
    private JScrollPane getScrollPane2()
    {
        if (scrollPane2 == null)
        {
            try
            {
                scrollPane2 = new JScrollPane();
                scrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                scrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                scrollPane2.setViewportView(getCapacityPoolTable());
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return scrollPane2;
    }

    /**
     * Stacks up to three status labels: errors and notes (north), instructions (centre) and, only
     * when the inherited smt flag is true, the SMT note (south). The constructor sets smt before
     * initialize, so the flag is ready here.
     */
    private JPanel getStatusBarPane()
    {
        if (statusBarPane == null)
        {
            try
            {
                statusBarPane = new JPanel();
                statusBarPane.setLayout(new BorderLayout());
                statusBarPane.setBackground(Color.white);
                getStatusBarPane().add(getStatusMsg1(), BorderLayout.NORTH);
                getStatusBarPane().add(getStatusMsg2(), BorderLayout.CENTER);

                if (smt)
                    statusBarPane.add(getStatusMsg3(), BorderLayout.SOUTH);

            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return statusBarPane;
    }

    /**
     * Starts empty; initialize calls displayErrors right after setContentPane, which works only
     * because this label already exists by then.
     */
    private JLabel getStatusMsg1()
    {
        if (statusMsg1 == null)
        {
            try
            {
                statusMsg1 = new JLabel();
                statusMsg1.setBorder(BorderFactory.createLoweredBevelBorder());
                statusMsg1.setBackground(Color.white);
                statusMsg1.setForeground(Color.blue);
                statusMsg1.setText("");
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return statusMsg1;
    }

    /**
     * Fixed instruction text for the selection column.
     */
    private JLabel getStatusMsg2()
    {
        if (statusMsg2 == null)
        {
            try
            {
                statusMsg2 = new JLabel();
                statusMsg2.setBorder(BorderFactory.createLoweredBevelBorder());
                statusMsg2.setBackground(Color.white);
                statusMsg2.setText("<html>Select partitions to be copied;  Single-click \"Copy LP\" to select partitions to be copied.</html>");
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return statusMsg2;
    }

    /**
     * Names the contributing configuration and states that its capacity values include SMT
     * benefit.
     */
    private JLabel getStatusMsg3()
    {
        if (statusMsg3 == null)
        {
            try
            {
                statusMsg3 = new JLabel();
                statusMsg3.setBorder(BorderFactory.createLoweredBevelBorder());
                statusMsg3.setBackground(Color.white);
                statusMsg3.setForeground(Color.black);
                statusMsg3.setText("<html>" + lpConfig.configurationName() + " Capacity Values include SMT Benefit for one or more zIIP and/or IFL partitions</html>");
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return statusMsg3;
    }

    /**
     * Controls sit at grid column 0 on the west. The version label goes to column 2, anchored east
     * with an 8-pixel right inset, and only when the study asks for it.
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

                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.NONE;
                int gridy = 0;

                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.weightx = 0.1;
                getToolBarPanel().add(getControlsToolBarPanel(), constraints);

                if (study.displayZPCRVersion())
                {
                    constraints.gridx = 2;
                    constraints.gridy = gridy;
                    constraints.anchor = GridBagConstraints.EAST;
                    constraints.fill = GridBagConstraints.NONE;
                    constraints.insets = new Insets(0, 0, 0, 8);
                    constraints.weightx = 0.1;
                    getToolBarPanel().add(getVersion(), constraints);
                }
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return toolBarPanel;
    }

    /**
     * Wraps the toolbar in its own panel, filled horizontally with a 0.9 weight.
     */
    private JPanel getControlsToolBarPanel()
    {
        if (controlsToolBarPanel == null)
        {
            try
            {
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
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return controlsToolBarPanel;
    }

    /**
     * A fixed (non-floatable) toolbar holding only the help and close buttons.
     */
    private JToolBar getToolBar()
    {
        if (toolBar == null)
        {
            try
            {
                toolBar = new JToolBar();
                toolBar.setFloatable(false);
                toolBar.add(getHelpButton());
                toolBar.add(getCloseButton());
                toolBar.setBackground(backgroundColor);
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return toolBar;
    }

    /**
     * Picks the builder by srbFound. Each builder assigns partitionTable itself; if it throws,
     * handleException is called and the field may stay null.
     */
    private JTable getPartitionTable()
    {
        if (partitionTable == null)
        {
            try
            {
                if (!srbFound)
                    setConsolidateFromView();
                else
                    setConsolidateFromViewWithSRB();
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return partitionTable;
    }

    /**
     * The builder assigns capacityPool; this getter only triggers it on first use.
     */
    private JTable getCapacityPoolTable()
    {
        if (capacityPool == null)
        {
            try
            {
                setCapacitySummaryPoolView();
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return capacityPool;
    }

    /**
     * Fixed HTML heading in a larger bold font.
     */
    private JLabel gettxtTitle1()
    {
        if (txtTitle1 == null)
        {
            try
            {
                txtTitle1 = new JLabel();

                txtTitle1.setText("<html><font size=+1><b>Move Partitions: Contributing LPAR Configuration</b></font></html>");
                txtTitle1.setBackground(backgroundColor);
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return txtTitle1;
    }

    /**
     * Builds the capacity-basis line from the reference processor's model and scaling-factor text.
     * The scaling metric is appended after two spaces only when its first three characters are not
     * "{IT".
     */
    private JLabel gettxtTitle5()
    {
        if (txtTitle5 == null)
        {
            // These three lookups run before the try block, so an exception here is not handled in
            // this method but reaches the caller's handler in getTitlePanel.
            StringBuffer str = new StringBuffer();
            Processors processors = study.getProcessors();
            ProcessorDetail processor = processors.findProcessor(rd.processorName());
            String scalingMetric = rd.getScalingMetric();

            try
            {
                txtTitle5 = new JLabel();
                str.append("<html><font size=-1 color=red>");
                str.append("Capacity basis: ");
                str.append(processor.getModel());
                str.append(" @ ");
                str.append(rd.scalingFactorText());
                if (!scalingMetric.substring(0, 3).equals("{IT"))
                {
                    str.append("  " + scalingMetric);
                }
                str.append(" for a shared single-partition configuration");
                str.append("</font></html>");
                txtTitle5.setText(str.toString());
                txtTitle5.setBackground(backgroundColor);
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return txtTitle5;
    }

    /**
     * Shows the first entry of Messages.lsprHiperDispatchWarning in small red text.
     */
    private JLabel gettxtTitle6()
    {
        if (txtTitle6 == null)
        {
            StringBuffer str = new StringBuffer();

            try
            {
                txtTitle6 = new JLabel();
                str.append("<html><font size=-1 color=red>");

                str.append(Messages.lsprHiperDispatchWarning[0]);

                str.append("</font></html>");
                txtTitle6.setText(str.toString());
                txtTitle6.setBackground(backgroundColor);
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return txtTitle6;
    }

    /**
     * Builds the active-partition line. The per-type counts appear only for CP types the host
     * actually has. For example, a host with only GP and zIIP CPs and three partitions yields "3
     * Active Partitions:" followed by GP= and zIIP= counts only.
     */
    private JLabel gettxtTitle4()
    {
        if (txtTitle4 == null)
        {
            try
            {
                StringBuffer str = new StringBuffer();
                txtTitle4 = new JLabel();
                txtTitle4.setBackground(backgroundColor);
                str.append("<html><font size=+0 color=blue><b>");

                str.append(lpConfig.getAllDefinedPartitions());
                str.append(" Active ");
                // The plural test is greater than one, so a count of 0 also reads "Partitions:",
                // and only exactly 1 reads "Partition:".
                str.append(lpConfig.getAllDefinedPartitions() > 1 ? "Partitions:  " : "Partition:  ");

                if (lpHost.generalPurposeCPs() > 0)
                    str.append("  GP=" + lpConfig.getActiveTraditionalPartitions());

                if (lpHost.zaapCPs() > 0)
                    str.append("  zAAP=" + lpConfig.getActiveZAAPPartitions());

                if (lpHost.ziipCPs() > 0)
                    str.append("  zIIP=" + lpConfig.getActiveZIIPPartitions());

                if (lpHost.iflCPs() > 0)
                    str.append("  IFL=" + lpConfig.getActiveIFLPartitions());

                if (lpHost.icfCPs() > 0)
                    str.append("  ICF=" + lpConfig.getActiveICFPartitions());
                str.append("</b></font></html>");

                txtTitle4.setText(str.toString());
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return txtTitle4;
    }

    /**
     * Builds the host line: family name, host model, the total CP count and the count for each CP
     * type present.
     */
    private JLabel gettxtTitle3()
    {
        if (txtTitle3 == null)
        {
            StringBuffer str = new StringBuffer();

            try
            {
                txtTitle3 = new JLabel();
                str.append("<html><font size=+0 color=blue><b>");

                String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
                // Prefixes "LinuxONE " when the brand is LinuxONE but the shortened family name
                // does not already begin with it, so the brand is never repeated.
                if (lpHost.brandName().equals("LinuxONE") && !name.startsWith("LinuxONE"))
                    str.append("LinuxONE ");

                str.append(name);
                str.append("  Host = ");
                str.append(lpHost.hostProcessorModel());

                str.append(" with ");

                str.append(lpHost.cpsDefined());
                // A host with one defined CP reads " CP: ", any other count reads " CPs: ".
                str.append(lpHost.cpsDefined() > 1 ? " CPs: " : " CP: ");

                if (lpHost.generalPurposeCPs() > 0)
                {
                    str.append("   GP=");
                    str.append(lpHost.generalPurposeCPs());
                }

                if (lpHost.zaapCPs() > 0)
                {
                    str.append("   zAAP=");
                    str.append(lpHost.zaapCPs());
                }

                if (lpHost.ziipCPs() > 0)
                {
                    str.append("   zIIP=");
                    str.append(lpHost.ziipCPs());
                }

                if (lpHost.iflCPs() > 0)
                {
                    str.append("   IFL=");
                    str.append(lpHost.iflCPs());
                }

                if (lpHost.icfCPs() > 0)
                {
                    str.append("   ICF=");
                    str.append(lpHost.icfCPs());
                }
                str.append("</b></font></html>");
                txtTitle3.setText(str.toString());
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return txtTitle3;
    }

    /**
     * The text comes entirely from the inherited powerSavingText.
     */
    private JLabel gettxtPowerSavingTitle()
    {
        if (txtPowerSavingTitle == null)
        {
            try
            {
                txtPowerSavingTitle = new JLabel();
                txtPowerSavingTitle.setText(powerSavingText());
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return txtPowerSavingTitle;
    }

    /**
     * Holds the pool summary panel at grid column 1, anchored east with a 10-pixel right inset.
     */
    private JPanel getOverallStatsPanel()
    {
        if (overallStatsPanel == null)
        {
            try
            {
                overallStatsPanel = new JPanel();
                overallStatsPanel.setLayout(new GridBagLayout());
                overallStatsPanel.setBackground(backgroundColor);

                GridBagConstraints constraints = new GridBagConstraints();
                int gridy = 0;

                constraints.gridx = 1;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.EAST;
                constraints.fill = GridBagConstraints.NONE;
                constraints.insets = new Insets(4, 4, 0, 10);
                getOverallStatsPanel().add(getDetailStatsPanel(), constraints);
            } catch (Throwable exc)
            {
                handleException(exc);
            }
        }

        return overallStatsPanel;
    }

    /**
     * Builds the partition table for the layout without an SRB column. It creates the model and
     * table, installs the grouped header, sets editors and renderers by column index, hooks up row
     * selection and finally sizes the table. The column fields must already be remapped by the
     * constructor, since every getColumn call here uses them.
     */
    private void setConsolidateFromView()
    {
        // One header alignment entry and one border entry per column, 20 of each here against 21
        // in the SRB builder.
        char[] horizontal =
        {'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'};

        char[] vertical =
        {'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'};

        movePartitionsFromDataModel = new LPARMovePartitionsFromTableModel(lpConfig, toLPARConfig, tcr, li, this, lparHostSupportsSMT, srbFound);

        tca = new TableColumnHeaderAttributes(detailBackgrounds, horizontal, vertical);

        partitionTable = new JTable(movePartitionsFromDataModel);
        // Gives the model a back-reference to the table it feeds.
        movePartitionsFromDataModel.setJTable(partitionTable);
        partitionTable.setName("traditionalPartitionTable");
        partitionTable.setIntercellSpacing(new Dimension(0, 0));
        TableColumnModel tcm = partitionTable.getColumnModel();
        TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
        partitionTable.setTableHeader(th);

        // The Capping group is nested inside the Partition Configuration group further down rather
        // than added to the header directly.
        HeaderDetail cPartitionCapping = new HeaderDetail("<html><b>Capping</b></html>", PCRDefaults.lightBlueBackground);
        cPartitionCapping.add(tcm.getColumn(CAPPING));
        cPartitionCapping.add(tcm.getColumn(ABS_CAPPING));

        HeaderDetail cPartitionSMT = new HeaderDetail("<html><b>SMT</b></html>", PCRDefaults.lightBlueBackground);
        // SMT columns exist only on an SMT-capable host; on any other host SMT is -1, so getColumn
        // must not be called with it.
        if (lparHostSupportsSMT)
        {
            cPartitionSMT.add(tcm.getColumn(SMT));
            cPartitionSMT.add(tcm.getColumn(SMT_BENEFIT));
        }

        // Columns 0 (move) and 1 (icon) belong to no group; identification starts at
        // INCLUDE_IN_STUDY.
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
        if (lparHostSupportsSMT)
            cPartitionDef.add(cPartitionSMT);

        HeaderDetail cPartitionCap = new HeaderDetail("<html><b>Partition Capacity</b></html>", PCRDefaults.lightBlueBackground);
        cPartitionCap.add(tcm.getColumn(ORIGINAL_CAPACITY));
        cPartitionCap.add(tcm.getColumn(MODIFIED_CAPACITY));
        cPartitionCap.add(tcm.getColumn(NET_CHANGE));
        cPartitionCap.add(tcm.getColumn(DELTA));

        // The header installed above is a TableColumnHeader, so this cast recovers it to register
        // the three top-level groups in display order.
        TableColumnHeader header = (TableColumnHeader) partitionTable.getTableHeader();
        header.addColumnHeader(cPartition);
        header.addColumnHeader(cPartitionDef);
        header.addColumnHeader(cPartitionCap);

        int count = partitionTable.getColumnCount();

        // Two independent if-chains run for each column. The first assigns editors for NAME, SCP,
        // WORKLOAD, MODE and LCPS; the second assigns renderers. WEIGHT gets its numeric editor in
        // the renderer chain.
        for (int i = 0; i < count; i++)
        {
            TableColumn tc = tcm.getColumn(i);

            if (i == NAME)
            {
                tc.setCellEditor(new TextCellEditor());
            }
            else if (i == SCP)
            {
                // Each combo column gets a new ComboEditor, and the field is overwritten each
                // time. After the loop it holds the LCPS column's editor, because LCPS has the
                // highest index of the four.
                comboEditor = new ComboEditor(partitionTable);
                tc.setCellEditor(comboEditor);
            }
            else if (i == WORKLOAD)
            {
                comboEditor = new ComboEditor(partitionTable);
                tc.setCellEditor(comboEditor);
            }
            else if (i == MODE)
            {
                comboEditor = new ComboEditor(partitionTable);
                tc.setCellEditor(comboEditor);
            }
            else if (i == LCPS)
            {
                comboEditor = new ComboEditor(partitionTable);
                tc.setCellEditor(comboEditor);
            }

            if (i == CONFIGURATION_ICON)
                tc.setCellRenderer(new IconLabelCellRenderer());
            else if (i == MOVE_LP) // MOVE_LP
                tc.setCellRenderer(new BoolCell2Renderer(PCRDefaults.pinkBackground, true));
            else if (i == INCLUDE_IN_STUDY || i == NUMBER) // INCLUDE_IN_STUDY, NUMBER
                tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
            else if (i >= TYPE && i <= LCPS)  // TYPE -> LCPS
                tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
            else if (i == WEIGHT)
            {
                tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
                tc.setCellEditor(new NumericCellEditor());
            }
            else if (i == WEIGHT_PERCENT || i == CAPPING || i == ABS_CAPPING || i == SMT || i == SMT_BENEFIT)
                tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
            else if (i >= ORIGINAL_CAPACITY && i <= MODIFIED_CAPACITY)
                tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
            else if (i == NET_CHANGE)
                tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
            else if (i == DELTA)
                tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.blue, true));
        }

        // Passes the surviving combo editor, the LCPS one, together with the table.
        movePartitionsFromDataModel.setComboEditor(comboEditor, partitionTable);
        partitionTable.setRowSelectionAllowed(true);
        // The selection model allows one contiguous block of rows; any change in it re-evaluates
        // the move button through ItemSelectionListener.
        partitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        ListSelectionModel rowSM = partitionTable.getSelectionModel();
        rowSM.addListSelectionListener(new ItemSelectionListener());

        // Runs last, so the widths reflect the final renderers and header.
        resizePartitionTable();
    }

    /**
     * Builds the same table as setConsolidateFromView but adds the SRB column to the
     * identification group. The SMT group is always filled here, yet still attached to the header
     * only when the host supports SMT.
     */
    private void setConsolidateFromViewWithSRB()
    {
        // 21 entries, one more than in the view without SRB, for the extra SRB column.
        char[] horizontal =
        {'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'};

        char[] vertical =
        {'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'};

        movePartitionsFromDataModel = new LPARMovePartitionsFromTableModel(lpConfig, toLPARConfig, tcr, li, this, lparHostSupportsSMT, srbFound);

        tca = new TableColumnHeaderAttributes(detailBackgrounds, horizontal, vertical);

        partitionTable = new JTable(movePartitionsFromDataModel);
        movePartitionsFromDataModel.setJTable(partitionTable);
        partitionTable.setName("traditionalPartitionTable");
        partitionTable.setIntercellSpacing(new Dimension(0, 0));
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
        // In the default layout the SRB column is index 5, between TYPE and NAME.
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
        if (lparHostSupportsSMT)
            cPartitionDef.add(cPartitionSMT);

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

        for (int i = 0; i < count; i++)
        {
            TableColumn tc = tcm.getColumn(i);

            if (i == NAME)
            {
                tc.setCellEditor(new TextCellEditor());
            }
            else if (i == SCP)
            {
                comboEditor = new ComboEditor(partitionTable);
                tc.setCellEditor(comboEditor);
            }
            else if (i == WORKLOAD)
            {
                comboEditor = new ComboEditor(partitionTable);
                tc.setCellEditor(comboEditor);
            }
            else if (i == MODE)
            {
                comboEditor = new ComboEditor(partitionTable);
                tc.setCellEditor(comboEditor);
            }
            else if (i == LCPS)
            {
                comboEditor = new ComboEditor(partitionTable);
                tc.setCellEditor(comboEditor);
            }

            if (i == CONFIGURATION_ICON)
                tc.setCellRenderer(new IconLabelCellRenderer());
            else if (i == MOVE_LP) // MOVE_LP
                tc.setCellRenderer(new BoolCell2Renderer(PCRDefaults.pinkBackground, true));
            else if (i == INCLUDE_IN_STUDY || i == NUMBER) // INCLUDE_IN_STUDY, NUMBER
                tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
            else if (i >= TYPE && i <= LCPS)  // TYPE -> LCPS
                tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
            else if (i == WEIGHT)
            {
                tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
                tc.setCellEditor(new NumericCellEditor());
            }
            else if (i == WEIGHT_PERCENT || i == CAPPING || i == ABS_CAPPING || i == SMT || i == SMT_BENEFIT)
                tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
            else if (i >= ORIGINAL_CAPACITY && i <= MODIFIED_CAPACITY)
                tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
            else if (i == NET_CHANGE)
                tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
            else if (i == DELTA)
                tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.blue, true));
        }

        movePartitionsFromDataModel.setComboEditor(comboEditor, partitionTable);
        partitionTable.setRowSelectionAllowed(true);
        partitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        ListSelectionModel rowSM = partitionTable.getSelectionModel();
        rowSM.addListSelectionListener(new ItemSelectionListener());

        resizePartitionTable();
    }

    /**
     * Resizes both tables; propertyChange calls it before every pack.
     */
    private void resizeTables()
    {
        resizePartitionTable();
        resizeCapacityPoolTable();
    }

    /**
     * Autosizes every column and then adjusts the LCPS and SMT-benefit columns. It also caps the
     * height of the scroll viewport, and keeps inTableResizing set throughout so propertyChange
     * ignores events raised meanwhile.
     */
    private void resizePartitionTable()
    {
        inTableResizing = true;
        JTableColumnAutoSizer.autoSizeColumns(partitionTable, 10);
        FontMetrics hfm = partitionTable.getTableHeader().getFontMetrics(partitionTable.getTableHeader().getFont());

        // Adds the header-font width of "HH" to the autosized LCPS width.
        partitionTable.getColumnModel().getColumn(LCPS).setPreferredWidth(partitionTable.getColumnModel().getColumn(LCPS).getPreferredWidth() + hfm.stringWidth("HH"));

        if (lparHostSupportsSMT)
        {
            // The SMT-benefit width is replaced, not widened, with the header-font width of "est.
            // 100.0%".
            int hWidth = hfm.stringWidth("est. 100.0%");
            partitionTable.getColumnModel().getColumn(SMT_BENEFIT).setPreferredWidth(hWidth);
        }

        Dimension dim = partitionTable.getPreferredSize();

        // Caps the visible table height at a third of the screen-device height; for example, on a
        // 1080-pixel-high device the viewport asks for at most 360 pixels and the rest scrolls.
        if (dim.height > gc.getBounds().getSize().height / 3)
            dim.height = gc.getBounds().getSize().height / 3;

        partitionTable.setPreferredScrollableViewportSize(dim);
        inTableResizing = false;
    }

    /**
     * Builds the capacity-by-pool summary table with three header groups of four columns each:
     * original, modified and percent delta. Columns 0 and 1 stay ungrouped. Cells use light-blue
     * backgrounds, and rows cannot be selected.
     */
    private void setCapacitySummaryPoolView()
    {
        char[] horizontal =
        {'L', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'};

        char[] vertical =
        {'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'};

        // These locals hide the same-named instance fields, so inside this method
        // ORIGINAL_CAPACITY means pool column 5 and MODIFIED_CAPACITY means pool column 9.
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

        lpConsolidatedPool = new LPARConsolidatedPoolTableModel(study, lpConfig);

        capacityPool = new JTable(lpConsolidatedPool);
        lpConsolidatedPool.setJTable(capacityPool);
        capacityPool.setIntercellSpacing(new Dimension(0, 0));
        TableColumnModel tcm = capacityPool.getColumnModel();
        // Overwrites the shared static header attributes; the partition table's header has already
        // taken its own reference.
        tca = new TableColumnHeaderAttributes(poolBackgrounds, horizontal, vertical);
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

        TableColumnHeader header = (TableColumnHeader) capacityPool.getTableHeader();
        header.addColumnHeader(cPartition);
        header.addColumnHeader(mPartition);
        header.addColumnHeader(delta);

        int count = capacityPool.getColumnCount();

        // Capacity columns are drawn in red text and all other columns in black, all on light
        // blue.
        for (int i = 0; i < count; i++)
        {
            TableColumn tc = tcm.getColumn(i);

            if (i == ORIGINAL_CAPACITY || i == MODIFIED_CAPACITY || i == NET_CHANGE)
                tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
            else
                tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
        }

        capacityPool.setRowSelectionAllowed(false);
        resizeCapacityPoolTable();
    }

    /**
     * Unlike the partition table, the pool table's viewport asks for the table's full preferred
     * size with no height cap.
     */
    private void resizeCapacityPoolTable()
    {
        JTableColumnAutoSizer.autoSizeColumns(capacityPool, 10);
        capacityPool.setPreferredScrollableViewportSize(capacityPool.getPreferredSize());
    }

    // Update the status message and the active partition counts in the title
    private void updateLPARTitleInfo()
    {
        StringBuffer str = new StringBuffer();

        // Refreshes statusMsg1 before the title. This method writes into txtTitle4, so both labels
        // must already be built, which initialize ensures before any listener can call here.
        displayErrors();
        str.append("<html><font size=+0 color=blue><b>");

        // Rebuilds the same counts line as gettxtTitle4, so the counts follow partition adds and
        // edits.
        str.append(lpConfig.getAllDefinedPartitions());
        str.append("  Active ");
        str.append(lpConfig.getAllDefinedPartitions() > 1 ? "Partitions:  " : "Partition:  ");

        if (lpHost.generalPurposeCPs() > 0)
            str.append(" GP=" + lpConfig.getActiveTraditionalPartitions());

        if (lpHost.zaapCPs() > 0)
            str.append("  zAAP=" + lpConfig.getActiveZAAPPartitions());

        if (lpHost.ziipCPs() > 0)
            str.append("  zIIP=" + lpConfig.getActiveZIIPPartitions());

        if (lpHost.iflCPs() > 0)
            str.append("  IFL=" + lpConfig.getActiveIFLPartitions());

        if (lpHost.icfCPs() > 0)
            str.append("  ICF=" + lpConfig.getActiveICFPartitions());
        str.append("</b></font></html>");

        txtTitle4.setText(str.toString());
    }

    /**
     * Builds statusMsg1 from the configuration's error text and the move note. When there are
     * errors the note follows after a line break. When there are none, an HTML span with a pink
     * background is opened and the note, possibly empty, is placed in it.
     */
    private void displayErrors()
    {
        StringBuffer str = lpConfig.displayConfigurationErrors(false);
        String reasons = getReasonsCantCopy();

        // The error buffer comes from lpConfig.displayConfigurationErrors(false) and is appended
        // to directly.
        if (str.length() > 0)
        {
            str.append("<br>");
        }
        else
            str.append("<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>");
        str.append(reasons);

        statusMsg1.setText(str.toString());
    }

    /**
     * Returns an empty string unless toProcMissing is true, so displayErrors adds nothing visible
     * in that case.
     */
    private String getReasonsCantCopy()
    {
        StringBuilder str = new StringBuilder();
        if (toProcMissing)
            str.append("Note: Move is not enabled for partitions when the receiving LPAR host does not have the required CP types.");
        return str.toString();
    }

    /**
     * Attaches the same help topic to the root pane's help key and to the help button, using the
     * inherited broker and helpSet.
     */
    protected void enableHelpComponents()
    {
        broker.enableHelpKey(getRootPane(), "Move_Partitions_between_Configurations", helpSet);
        broker.enableHelpOnButton(getHelpButton(), "Move_Partitions_between_Configurations", helpSet);
    }

    /**
     * Returns false only when the user answers No. Pending migration selections are checked first
     * and uncommitted partition edits second, so at most one dialog is shown. A Yes answer
     * discards the selections or rolls back the edits before the caller closes the window.
     */
    protected boolean checkForSelectedPartitions()
    {
        boolean rc = true;
        String message = "You currently have one of more partitions selected to be moved to the \"To\" configuration\nand you have not yet done a \"Move Partitions\".\nRespond \"Yes\" to close this window and discard all of your selections or \"No\" to continue";
        String uncommitedChanges = "You have made changes to the partition definitions without doing a \"Commit\".\nRespond \"Yes\" to close this window and discard all of the changes or \"No\" to continue";

        if (lpConfig.anySelectedForMigration())
        {
            int reply = JOptionPane.showConfirmDialog(this, message, "zPCR - Migrate Partitions", JOptionPane.YES_NO_OPTION);
            // Any reply other than NO_OPTION lets the close continue.
            rc = reply != JOptionPane.NO_OPTION; // If 'No' then continue

            // If 'Yes' then undo all partition selections
            if (reply == JOptionPane.YES_OPTION)
            {
                // Yes clears every partition marked for migration in the contributing
                // configuration.
                lpConfig.resetSelectedForMigration();
            }
        }
        else if (lpConfig.consolidateInProgress())
        {
            int reply = JOptionPane.showConfirmDialog(this, uncommitedChanges, "zPCR - Migrate Partitions", JOptionPane.YES_NO_OPTION);
            rc = reply != JOptionPane.NO_OPTION; // If 'No' then continue

            // If 'Yes' then undo all partition definition changes
            if (reply == JOptionPane.YES_OPTION)
            {
                // Yes asks the table model to undo the uncommitted partition edits.
                movePartitionsFromDataModel.rollbackChanges();
            }
        }
        return rc;
    }

    /**
     * Handles events from the study, the processors, the configuration list and the contributing
     * configuration. Two property-name prefixes get special handling, and every event that passes
     * the guard ends with both tables resized and the frame packed.
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce)
    {
        // Returns at once while a partition-table resize is in progress, so autosizing cannot
        // trigger a nested resize and pack.
        if (inTableResizing)
            return;

        String state = pce.getPropertyName();

        // Names are matched by prefix, so suffixed variants of these names are handled the same
        // way.
        if (state.startsWith("LPARConfig:updateTotals"))
        {
            updateLPARTitleInfo();
        }
        else if (state.startsWith("LPARConfig:Migrated partition added"))
        {
            // Disables the window while it scrolls to the new last row and pushes the recomputed
            // boost flag to the model, then enables it again.
            setEnabled(false);
            tscroll.scrollToTableBottom();

            // Determine whether any partition is now boosted
            srb = lpConfig.anyPartitionBoosted();
            movePartitionsFromDataModel.setSRB(srb);

            setEnabled(true);

            // Shows the warning only while the one-time flag is still set, then clears the flag so
            // later additions stay silent.
            if (lpConfig.anyConsolidatedPartitionsWillNotFit() && displayConfigurationInErrorMessage)
            {
                partitionsWillNotFit();
                displayConfigurationInErrorMessage = false;
            }
        }
        resizeTables();
        pack();
    }

    /**
     * Shows a warning listing the reasons a consolidated partition can be invalid; the partition
     * limit comes from lpHost.maxPartitions.
     */
    private void partitionsWillNotFit()
    {
        StringBuffer message = new StringBuffer();
        message.append("<html><center><u><b>Including Partitions that are Invalid for the Configuration</b></u></center><br>");
        message.append("Consolidated partitions cannot be included for one of the following reasons:<br>");
        message.append("  1) Available real CP count is inadequate for partition logical CPs specified<br>");
        message.append("  2) The SCP or workload specified is invalid or not supported.<br>");
        message.append("  3) The GP+IFL+ICF partition count can not exceed ");
        message.append(lpHost.maxPartitions());
        message.append(" for this LPAR host<br>");
        message.append("  4) Partition weight exceeds 999<br>");
        message.append("  5) A z/VM GP partition with associated IFLs is not supported on this LPAR host<br>");

        message.append("</html>");
        JOptionPane.showMessageDialog(this, message, "Migrate Definitions", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Unregisters this window from every source it listens to and tells the model to drop its own
     * observers. Every close path calls this before dispose, so no event reaches the disposed
     * window.
     */
    private void removeAllObservers()
    {
        study.deletePropertyChangeListener(this);
        processors.deletePropertyChangeListener(this);
        lpConfig.deletePropertyChangeListener(this);
        toLPARConfig.deletePropertyChangeListener(this);
        lpConfigurations.deletePropertyChangeListener(this);
        movePartitionsFromDataModel.removeObservers();
    }

    /**
     * Sets a fixed frame title.
     */
    private void setTitleBar()
    {
        StringBuffer str = new StringBuffer();
        str.append("Move Partitions: Contributing LPAR Configuration");

        setTitle(str.toString());
    }

    /**
     * Positions the frame just left of the receiving window and centred vertically. Example: with
     * the receiving window at x 900 and a frame width of 700, the left edge is 900 - 725 = 175. At
     * x 300 it would be -425, which is clamped to the screen's left bound. getLocationOnScreen
     * needs toWindow to be showing.
     */
    private void centerWindow()
    {
        Dimension frameSize = fitToScreenDimensions();
        Point topLeft = gc.getBounds().getLocation();
        Point loc = toWindow.getLocationOnScreen();

        // The minimum size is set to the fitted size, so the user cannot shrink the frame below
        // it.
        setMinimumSize(frameSize);
        int leftEdge = loc.x - (frameSize.width + 25);

        if (leftEdge < topLeft.x)
            leftEdge = topLeft.x;

        // Vertical centring, for example (1080 - 600) / 2 = 240 pixels below the top of the screen
        // bounds.
        setLocation(leftEdge, topLeft.y + (screenSize.height - frameSize.height) / 2);
        trackLocation();
        addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e) {
            }
        });

        // Because initialize sets DO_NOTHING_ON_CLOSE, this handler alone decides whether the
        // close box really closes the window.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                if (checkForSelectedPartitions())
                {
                    removeAllObservers();
                    dispose();
                }
            }
        });

        // Binds Escape anywhere in the focused window to the same confirm, unregister and dispose
        // sequence as the close box.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
        this.getRootPane().getActionMap().put("cancel-dialog", new AbstractAction()
        {
            public void actionPerformed(ActionEvent event)
            {
                if (checkForSelectedPartitions())
                {
                    removeAllObservers();
                    dispose();
                }
            }
        });
    }

    /**
     * The steps run in a fixed order. The content pane must exist before displayErrors writes
     * statusMsg1, pack must run before centerWindow positions the frame, and tscroll needs the
     * built table and model. Any failure is passed to handleException.
     */
    private void initialize()
    {
        try
        {
            setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            setTitleBar();
            icon = Toolkit.getDefaultToolkit().getImage(iconURL);
            setIconImage(icon);

            setContentPane(getJFrameContentPane());
            displayErrors();
            pack();
            centerWindow();
            tscroll = new TableScroller(partitionTable, movePartitionsFromDataModel, study);
            setVisible(true);
            toFront();
        } catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * The fields are set before initialize because the lazy getters read lpConfig, lpHost, rd, li,
     * smt, srbFound and the column indices. lpConfig's listener is registered only after
     * initialize, once tscroll and the tables exist.
     */
    public LPARMovePartitionsFromWindow(Study study, LPARConfig lpConfig, LPARConfig toLPARConfig, JFrame toWindow)
    {
        super(study);

        this.lpConfig = lpConfig;

        this.toLPARConfig = toLPARConfig;

        // Sets the inherited smt flag that getStatusBarPane uses to decide whether the SMT note is
        // shown.
        smt = lpConfig.isSMTEnabledForAtLeastOnePartition();

        // Prepares the configuration's migration fields before any table model reads them.
        lpConfig.initializeMigratePartitionFields();
        backgroundColor = lpConfig.backgroundColor();

        study.setConfigChanged(true);
        // The study listener is registered before the window is built, so study events can reach
        // propertyChange during initialize.
        study.addPropertyChangeListener(this);

        configurationKey = lpConfig.configurationKey();

        lpConfigurations = study.lparConfigurations();
        lpConfigurations.addPropertyChangeListener(this);
        // Registers this frame with the window manager under the configuration's key.
        zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);

        lparHostSupportsSMT = lpConfig.supportsSMT();
        srbFound = lpConfig.anyPartitionBoosted();

        // Remaps the column indices for the two layouts that have no SRB column. Without SMT,
        // indices 5 to 17 are used, with 18 columns in all; with SMT but no boost, SMT and
        // SMT_BENEFIT take 14 and 15 and DELTA ends at 19.
        if (!lparHostSupportsSMT)
        {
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
        }
        else
        {
            // The field initialisers already hold the layout for an SMT host with a boosted
            // partition, so nothing changes here.
            if (srbFound)
            {
                // Defaults are best for above columns
            }
            else
            {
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
        }

        processors = study.getProcessors();
        processors.addPropertyChangeListener(this);
        rd = processors.siReferenceProcessor(10);

        // Sets the inherited lpHost used by the title, the counts and the will-not-fit message.
        lpHost = lpConfig.lpHost();

        this.toWindow = toWindow;

        // Created before initialize because the table model receives it when the table is built.
        li = new LPARMovePartitionsFromWindowListener();

        initialize();
        lpConfig.addPropertyChangeListener(this);
    }

    // Prevent parent method from doing super.closebypass 
    @Override
    public void closeBypass()
    {
    }

    /**
     * Listener handed to the table model; it acts only on events whose ID is 0.
     */
    class LPARMovePartitionsFromWindowListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            switch (event.getID())
            {
                // Event ID 0 re-evaluates the move button from the model's current selection;
                // other IDs are ignored.
                case 0:
                    // Enable or disable the Move button based on if any partitions are selected to be moved
                    pbMove.setEnabled(movePartitionsFromDataModel.anyPartitionsSelected());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dispatches on action command for the move, unselect and close buttons, plus a "Return"
     * command that unregisters and disposes without asking.
     */
    class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if (e.getActionCommand().equals("Return"))
            {
                removeAllObservers();
                dispose();
            }
            else if (e.getActionCommand().equals("pbMove"))
            {
                // When something is selected the model performs the move; the button is then
                // disabled and the counts line refreshed.
                if (movePartitionsFromDataModel.anyPartitionsSelected())
                {
                    movePartitionsFromDataModel.movePartitions();

                    pbMove.setEnabled(false);
                    updateLPARTitleInfo();
                }
                else
                {
                    // With nothing selected, shows a warning dialog with a single OK option.
                    JOptionPane.showConfirmDialog(LPARMovePartitionsFromWindow.this, "You must select at least one partition to copy before attempting to migrate to a different CPC", "IBM zPCR - Migrate Partitions", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                }
            }
            else if (e.getActionCommand().equals("pbUnselect"))
            {
                // Clears every selection in the model and disables the move button to match.
                movePartitionsFromDataModel.unselectAllSelectedPartitions();
                pbMove.setEnabled(false);
            }
            else if (e.getActionCommand().equals("pbClose"))
            {
                // Close asks for confirmation through checkForSelectedPartitions and unregisters
                // and disposes only if it returns true.
                if (checkForSelectedPartitions())
                {
                    removeAllObservers();
                    dispose();
                }
            }
        }
    }

    /**
     * Re-evaluates the move button on every row selection event, including those sent while the
     * selection is still adjusting.
     */
    class ItemSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            pbMove.setEnabled(movePartitionsFromDataModel.anyPartitionsSelected());
        }
    }

}
