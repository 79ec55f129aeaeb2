package com.ibm.cpstools.zpcr.gui;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.PrevJFrameCloser;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Window for one LPAR configuration: host detail on the left, partitions on the right, a toolbar
 * and a status bar. Every component is built lazily by a getter that creates it once, caches it in
 * a field and returns the cached instance on later calls. lpConfig, lpHost and lpConfigurations
 * are dereferenced inside the getters, so they must be set before any getter runs.
 */
public class DetailedLPARConfigurationWindow extends PrevJFrameCloser implements PropertyChangeListener {
    private JPanel titlePanel;
    private JPanel statusBarPane;
    private JLabel txtStatusMsg;
    private JLabel txtStatusMsg1;

    private JPanel toolBarPanel;
    private JToolBar toolBar;

    private JPanel leftUpperPanel;
    private JPanel leftLowerPanel;
    private JPanel rightUpperPanel;
    private JPanel rightLowerPanel;


    private JPanel defineHostConfigurationPanel;

    private JLabel txtStudyID;
    private JLabel txtLSPRVersion;
    private JLabel txtConfigurationName;

    private JLabel txtNonstandardNotice = new JLabel("");
    private JButton pbSummary;
    private JButton pbCopyFromEDF;
    private JButton pbDetailReport;
    private JButton pbUtilizedCapacity;
    private JButton saveButton;
    private JButton saveAsButton;

    private Color backgroundColor;

    private OurMouseListener ml;
    private LPARConfig lpConfig;
    private LPARHostDetail lpHost;
    private LPARConfigurations lpConfigurations;


    /**
     * Builds the EDF copy button once. Its enabled state and tooltip are fixed when it is created
     * and are not re-evaluated here. A Throwable is passed to handleException, and the cached
     * field may then hold a partly configured button.
     */
    private JButton getpbCopyFromEDF() {
        if (pbCopyFromEDF == null) {
            try {
                pbCopyFromEDF = new javax.swing.JButton();
                pbCopyFromEDF.setText("EDF");
                pbCopyFromEDF.setActionCommand("pbCopyFromEDF");
                pbCopyFromEDF.setMnemonic('m');
                pbCopyFromEDF.addActionListener(new ButtonListener());
                // Validity is tested first, so an undefined host gets the host tooltip even when
                // the partition count is also high. Only the enabled branch attaches ml; a
                // disabled button gets no listener from it.
                if (!lpConfig.isValid()) {
                    pbCopyFromEDF.setEnabled(false);
                    pbCopyFromEDF.setToolTipText("You must define the host before you may copy LPs from an EDF transfer file");
                } else if (lpConfig.getTotalPartitionsDefined() > 129) {
                    pbCopyFromEDF.setEnabled(false);
                    pbCopyFromEDF.setToolTipText("This study already has 100 partitions defined the maximum allowed.");
                } else {
                    pbCopyFromEDF.setEnabled(true);
                    pbCopyFromEDF.addMouseListener(ml);
                }
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }

        return pbCopyFromEDF;
    }

    /**
     * Builds the host summary button once. It starts enabled and is disabled only when the
     * configuration is invalid or has no included partition.
     */
    private JButton getpbSummary() {
        if (pbSummary == null) {
            try {
                pbSummary = new javax.swing.JButton();
                pbSummary.setText("Host Summary");
                pbSummary.setActionCommand("pbSummary");
                pbSummary.setMnemonic('s');
                pbSummary.addActionListener(new ButtonListener());
                // Counts included partitions, while the detail report counts defined ones. So a
                // configuration whose partitions are all defined but none included disables this
                // button but not the detail button.
                if ((lpConfig.getIncludedPartitions() < 1) || !lpConfig.isValid()) {
                    pbSummary.setEnabled(false);
                    pbSummary.setToolTipText("You must define at least one LP before you may view the Summary report");
                }
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }

        return pbSummary;
    }

    private JButton getpbDetailReport() {
        if (pbDetailReport == null) {
            try {
                pbDetailReport = new javax.swing.JButton();
                pbDetailReport.setText("Partition Detail");
                pbDetailReport.setActionCommand("pbDetailReport");
                // The listener is added after the enable decision. A disabled JButton fires no
                // action events, so the order has no effect on behaviour. This button has no
                // mnemonic, unlike its siblings.
                if ((lpConfig.getPartitionsDefined() < 1) || !lpConfig.isValid()) {
                    pbDetailReport.setEnabled(false);
                    pbDetailReport.setToolTipText("You must define at least one LP before you can view the Detailed report");
                }
                pbDetailReport.addActionListener(new ButtonListener());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }

        return pbDetailReport;
    }

    private JButton getpbUtilizedCapacity() {
        if (pbUtilizedCapacity == null) {
            try {
                pbUtilizedCapacity = new javax.swing.JButton();
                pbUtilizedCapacity.setText("Partition Utilized Capacity");
                pbUtilizedCapacity.setActionCommand("pbUtilizedCapacity");
                pbUtilizedCapacity.setMnemonic('r');
                // Enabled only when all four tests are false: the configuration is unchanged, at
                // least one partition has utilization, the LCP/RCP ratio is reasonable and no
                // partition is boosted. Any one of them being true disables it.
                pbUtilizedCapacity.setEnabled(!(lpConfig.configurationChanged() ||
                        // if no partiton has been defined for utilization within this configuration
                        !lpConfig.isPartitionUtilizationForAtLeastOnePartition() ||
                        // if the configuration's LCP/RCP ratio is unreasonably high
                        lpConfig.unreasonableLCPRCPRatio() ||
                        // if any partition in this configuration is at boosted speed
                        lpConfig.anyPartitionBoosted()));

                pbUtilizedCapacity.addActionListener(new ButtonListener());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }

        return pbUtilizedCapacity;
    }


    private JButton getSaveButton() {
        if (saveButton == null) {
            try {
                saveButton = new javax.swing.JButton();
                // getResource returns null when the image is absent from the classpath. The
                // ImageIcon URL constructor then throws, and the catch leaves an already cached
                // button with no listener attached.
                saveButton.setIcon(new ImageIcon(getClass().getResource("/Save.png")));
                saveButton.setText("");
                saveButton.setBackground(PCRDefaults.backgroundColor);
                // Save is enabled only when a study is loaded. Save as depends instead on any
                // configuration in lpConfigurations being valid.
                saveButton.setEnabled(study.isLoaded());
                saveButton.setMargin(new Insets(0, 0, 0, 0));
                saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
                saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                saveButton.setToolTipText("Save");
                saveButton.setActionCommand("SaveStudyButton");
                saveButton.addActionListener(new ButtonListener());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return saveButton;
    }


    private JButton getSaveAsButton() {
        if (saveAsButton == null) {
            try {
                saveAsButton = new javax.swing.JButton();
                saveAsButton.setIcon(new ImageIcon(getClass().getResource("/SaveAs.png")));
                saveAsButton.setText("");
                saveAsButton.setBackground(PCRDefaults.backgroundColor);
                saveAsButton.setMargin(new Insets(0, 0, 0, 0));
                saveAsButton.setHorizontalTextPosition(SwingConstants.CENTER);
                saveAsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                saveAsButton.setToolTipText("Save as");
                saveAsButton.setEnabled(lpConfigurations.anyConfigurationValid());
                saveAsButton.setActionCommand("SaveAsButton");
                saveAsButton.addActionListener(new ButtonListener());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return saveAsButton;
    }


    private javax.swing.JPanel getStatusBarPane() {
        if (statusBarPane == null) {
            try {
                statusBarPane = new javax.swing.JPanel();
                statusBarPane.setBackground(Color.white);
                statusBarPane.setLayout(new java.awt.BorderLayout());
                // The field is assigned before this recursive call, so the nested getter returns
                // the instance under construction instead of recursing again. Every getter below
                // that calls itself to add children relies on the same order.
                getStatusBarPane().add(getStatusMsg1(), "North");
                getStatusBarPane().add(getStatusMsg(), "Center");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return statusBarPane;
    }


    private JLabel getStatusMsg() {
        if (txtStatusMsg == null) {
            try {
                txtStatusMsg = new javax.swing.JLabel();
                txtStatusMsg.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
                // A single space rather than an empty string keeps the label at text height, so
                // the bevelled status line stays visible before any message is set.
                txtStatusMsg.setText(" ");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return txtStatusMsg;
    }

    private JLabel getStatusMsg1() {
        if (txtStatusMsg1 == null) {
            try {
                txtStatusMsg1 = new javax.swing.JLabel();
                txtStatusMsg1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
                // Shows the boost warning only when a partition is boosted. Otherwise the empty
                // text lets this North row collapse to no height in the status bar.
                txtStatusMsg1.setText(lpConfig.anyPartitionBoosted() ?
                        "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;" +
                                "Configuration has partition(s) in <b>System Recovery Boost</b>." +
                                " Don't use this configuration for a processor sizing." +
                                "<font style=BACKGROUND-COLOR:#FFFFFF></font></html>" : "");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return txtStatusMsg1;
    }


    private JLabel gettxtLSPRVersion() {
        if (txtLSPRVersion == null) {
            try {
                TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();

                txtLSPRVersion = new javax.swing.JLabel();
                txtLSPRVersion.setText(tableViews.getLSPRVersionNameForLPARView());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return txtLSPRVersion;
    }


    private JLabel getStudyID() {

        if (txtStudyID == null) {
            try {

                StringBuffer str = new StringBuffer();
                String studyID = study.studyID();
                txtStudyID = new javax.swing.JLabel();
                txtStudyID.setHorizontalTextPosition(SwingConstants.CENTER);
                str.append("Study ID: ");
                // A null study ID is shown as "Not specified" rather than the word null.
                str.append(studyID != null ? studyID : "Not specified");
                txtStudyID.setText(str.toString());
                txtStudyID.setForeground(PCRDefaults.brown);

            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return txtStudyID;
    }

    private JPanel getToolBarPanel() {
        if (toolBarPanel == null) {
            try {
                toolBarPanel = new JPanel();
                toolBarPanel.setLayout(new java.awt.GridBagLayout());
                toolBarPanel.setBackground(PCRDefaults.backgroundColor);

                java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();

                constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;

                int row = 0;
                constraints.gridx = 0;
                constraints.gridy = row;
                // The toolbar takes 0.9 of the extra width and the optional version label takes
                // 0.1. The version label uses fill NONE and anchor EAST, so it keeps its natural
                // size at the right edge, 8 pixels in from it.
                constraints.weightx = .9;
                getToolBarPanel().add(getToolBar(), constraints);

                // The same constraints object is reused for each add. Any field changed for one
                // cell carries over to later cells unless it is reset.
                if (study.displayZPCRVersion()) {
                    constraints.gridx = 1;
                    constraints.gridy = row;
                    constraints.anchor = java.awt.GridBagConstraints.EAST;
                    constraints.fill = java.awt.GridBagConstraints.NONE;
                    constraints.insets = new Insets(0, 0, 0, 8);
                    constraints.weightx = .1;
                    getToolBarPanel().add(getVersion(), constraints);
                }

            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return toolBarPanel;
    }

    private JToolBar getToolBar() {
        if (toolBar == null) {
            try {
                toolBar = new javax.swing.JToolBar();
                toolBar.setBackground(backgroundColor);
                toolBar.setFloatable(false);
                toolBar.add(getReturnButton());
                // Save and Save as are left out of the toolbar in advanced mode. Their getters are
                // never called then, and those buttons are not created.
                if (!lpConfigurations.advancedMode()) {
                    toolBar.add(getSaveButton());
                    toolBar.add(getSaveAsButton());
                }
                toolBar.add(getHelpButton());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return toolBar;
    }


    /**
     * Rows are numbered by a counter that advances only when a row is added. Optional rows
     * (confidential, configuration name) therefore leave no empty gap. For example, with neither
     * option present, the title goes in row 0 and the description in row 4.
     */
    private javax.swing.JPanel getTitlePanel() {
        if (titlePanel == null) {
            try {
                CPSData cpsData = study.getCPSData();
                titlePanel = new JPanel();
                titlePanel.setLayout(new java.awt.GridBagLayout());
                titlePanel.setBackground(backgroundColor);
                java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
                constraints.fill = java.awt.GridBagConstraints.NONE;
                int row = 0;
                constraints.anchor = java.awt.GridBagConstraints.CENTER;
                constraints.weightx = 1.0;
                constraints.weighty = 0.0;
                // Rows before the description span both columns so they centre across the panel.
                // The description row drops gridwidth to 1 to place a right-aligned caption in
                // column 0 and the field left-aligned in column 1.
                constraints.gridwidth = 2;
                if (cpsData.isIBMConfidential()) {
                    constraints.gridx = 0;
                    constraints.gridy = row;
                    constraints.insets = new Insets(0, 4, 2, 4);
                    getTitlePanel().add(getConfidential(), constraints);
                    row++;
                }
                constraints.gridx = 0;
                constraints.gridy = row;
                constraints.insets = new Insets(2, 4, 0, 0);
                getTitlePanel().add(new JLabel("<html><font size=+1><b>LPAR Configuration Capacity Planning</b></font></html>"), constraints);
                row++;
                constraints.gridx = 0;
                constraints.gridy = row;
                constraints.insets = new Insets(0, 4, 0, 0);
                getTitlePanel().add(gettxtLSPRVersion(), constraints);
                row++;
                constraints.gridx = 0;
                constraints.gridy = row;
                constraints.anchor = java.awt.GridBagConstraints.CENTER;
                constraints.insets = new Insets(0, 4, 4, 0);
                getTitlePanel().add(getStudyID(), constraints);
                row++;
                // The notice label is added even when its text is empty, so it always holds its
                // row. It is created at field declaration, so setText here cannot meet a null.
                txtNonstandardNotice.setText(lpHost.nonStandardConfiguration() ? PCRDefaults.getNonStandardZAAPZIIPConfigTXT() : "");
                constraints.gridx = 0;
                constraints.gridy = row;
                constraints.insets = new Insets(0, 4, 0, 4);
                getTitlePanel().add(txtNonstandardNotice, constraints);
                row++;
                if (lpConfigurations.advancedMode()) {
                    constraints.gridx = 0;
                    constraints.gridy = row;
                    constraints.anchor = java.awt.GridBagConstraints.CENTER;
                    constraints.insets = new Insets(4, 4, 4, 4);
                    // The configuration name label is created only in advanced mode; outside it
                    // txtConfigurationName stays null.
                    txtConfigurationName = new javax.swing.JLabel(lpConfig.configurationName());
                    txtConfigurationName.setIcon(lpConfig.configurationICON());
                    getTitlePanel().add(txtConfigurationName, constraints);
                    row++;
                }
                constraints.gridx = 0;
                constraints.gridy = row;
                constraints.anchor = java.awt.GridBagConstraints.EAST;
                constraints.gridwidth = 1;
                constraints.insets = new Insets(4, 0, 4, 0);
                getTitlePanel().add(new JLabel("Description: "), constraints);
                constraints.gridx = 1;
                constraints.gridy = row;
                constraints.anchor = java.awt.GridBagConstraints.WEST;
                constraints.insets = new Insets(4, 0, 4, 0);
                getTitlePanel().add(getefConfigurationDescription(), constraints);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return titlePanel;
    }


    /**
     * Host detail table above host CP pools table, each stretched horizontally to the panel width.
     */
    private JPanel getLeftUpperPanel() {
        if (leftUpperPanel == null) {
            try {
                leftUpperPanel = new JPanel();
                leftUpperPanel.setLayout(new java.awt.GridBagLayout());
                leftUpperPanel.setBackground(backgroundColor);
                leftUpperPanel.setBorder(BorderFactory.createLineBorder(Color.black));

                java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
                int row = 0;
                constraints.gridx = 0;
                constraints.gridy = row;
                constraints.anchor = java.awt.GridBagConstraints.WEST;
                constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraints.insets = new Insets(0, 0, 0, 0);
                getLeftUpperPanel().add(getHostDetailTablePanel(), constraints);


                row++;
                constraints.gridx = 0;
                constraints.gridy = row;
                constraints.anchor = java.awt.GridBagConstraints.WEST;
                constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraints.insets = new Insets(0, 0, 0, 0);
                getLeftUpperPanel().add(getHostCPPoolsTablePanel(), constraints);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return leftUpperPanel;
    }


    private JPanel getLeftLowerPanel() {
        if (leftLowerPanel == null) {
            try {
                Border blackLine = BorderFactory.createLineBorder(Color.black);
                Font titleFont = new Font("True Type", Font.BOLD, 11);
                leftLowerPanel = new JPanel();
                leftLowerPanel.setLayout(new BorderLayout());
                leftLowerPanel.setBackground(backgroundColor);
                leftLowerPanel.setBorder(
                        BorderFactory.createCompoundBorder(
                                BorderFactory.createTitledBorder(blackLine, "Define LPAR Host Processor",
                                        TitledBorder.LEFT, TitledBorder.TOP, titleFont),
                                BorderFactory.createEmptyBorder(0, 0, 0, 0)));


                getLeftLowerPanel().add(getDefineHostConfigurationPanel(), BorderLayout.CENTER);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }

        return leftLowerPanel;
    }


    /**
     * Specify Host button in row 0, a caption spanning two columns in row 1, and the copy button
     * panel in row 2. gridwidth and fill are reset before row 2 so the button panel keeps its
     * natural size.
     */
    private JPanel getDefineHostConfigurationPanel() {
        if (defineHostConfigurationPanel == null) {
            try {
                defineHostConfigurationPanel = new JPanel();
                defineHostConfigurationPanel.setLayout(new java.awt.GridBagLayout());
                defineHostConfigurationPanel.setBackground(Color.white);
                java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
                int row = 0;
                constraints.gridx = 0;
                constraints.gridy = row;
                constraints.anchor = java.awt.GridBagConstraints.WEST;
                constraints.weightx = .5;
                constraints.insets = new Insets(4, 4, 4, 0);
                getDefineHostConfigurationPanel().add(getpbSpecifyHost(), constraints);

                row++;
                constraints.gridx = 0;
                constraints.gridy = row;
                constraints.anchor = java.awt.GridBagConstraints.WEST;
                constraints.gridwidth = 2;
                constraints.weightx = 1.0;
                constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraints.insets = new Insets(4, 4, 4, 4);
                getDefineHostConfigurationPanel().add(new JLabel("Create Host and Partitions From"), constraints);

                row++;
                constraints.gridx = 0;
                constraints.gridy = row;
                constraints.anchor = java.awt.GridBagConstraints.WEST;
                constraints.fill = java.awt.GridBagConstraints.NONE;
                constraints.gridwidth = 1;
                constraints.weightx = .5;
                constraints.insets = new Insets(4, 4, 4, 4);
                getDefineHostConfigurationPanel().add(getCopyHostAndLPsButtonPanel(), constraints);

            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }

        return defineHostConfigurationPanel;
    }

    private JPanel getRightUpperPanel() {
        if (rightUpperPanel == null) {
            try {
                rightUpperPanel = new JPanel();
                rightUpperPanel.setLayout(new java.awt.GridBagLayout());
                rightUpperPanel.setBackground(backgroundColor);

                java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
                constraints.fill = java.awt.GridBagConstraints.NONE;
                int row = 0;
                constraints.gridx = 0;
                constraints.gridy = row;
                constraints.anchor = java.awt.GridBagConstraints.WEST;
                constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraints.insets = new Insets(0, 4, 0, 4);
                // The LP panel is the only child, filled horizontally with 4-pixel side insets.
                getRightUpperPanel().add(getLPPanel(), constraints);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return rightUpperPanel;
    }


    private JPanel getRightLowerPanel() {
        if (rightLowerPanel == null) {
            try {
                Border blackLine = BorderFactory.createLineBorder(Color.black);
                Font titleFont = new Font("True Type", Font.BOLD, 11);
                rightLowerPanel = new JPanel();
                rightLowerPanel.setLayout(new BorderLayout());
                rightLowerPanel.setBackground(backgroundColor);
                rightLowerPanel.setBorder(
                        BorderFactory.createCompoundBorder(
                                BorderFactory.createTitledBorder(blackLine, "Define Partitions", TitledBorder.LEFT, TitledBorder.TOP, titleFont),
                                BorderFactory.createEmptyBorder(0, 0, 0, 0)));

                // The partition definition panel fills the whole titled border through
                // BorderLayout.CENTER.
                getRightLowerPanel().add(getDefinePartitionsPanel(), BorderLayout.CENTER);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }

        return rightLowerPanel;
    }


}
