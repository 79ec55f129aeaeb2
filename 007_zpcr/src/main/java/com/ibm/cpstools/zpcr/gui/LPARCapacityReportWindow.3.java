package com.ibm.cpstools.zpcr.gui;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.utils.LPARWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Every getter builds its component once, on first call, and then keeps returning it. Flags read
 * during the build, such as utilizedCapacityView or lparHostSupportsSMT, are fixed from then on.
 * Because each field is set before the rest of its setup, a Throwable passed to handleException
 * leaves the partly built component cached.
 */
class LPARCapacityReportWindow extends LPARWindow {

  private JPanel statusBarPane;
  private JLabel statusMsg1;
  private JPanel topPanel;
  private JPanel bottomPanel;
  private JScrollPane scrollPane;
  private JScrollPane scrollPane2;
  private JButton pbLCPAlternatives;
  private JButton pbZAAPZIIPLoading;
  private JButton pbTopology;
  private JButton pbSummary;
  private JButton pbSMTBenefit;
  private JButton pbHiperDispatch;
  private JPanel statsPanel;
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
  private Color backgroundColor;
  private Font titleFont = new Font("True Type", Font.BOLD, 11);
  private boolean utilizedCapacityView;
  private boolean lparHostSupportsSMT;
  private boolean lparConfigUsingSRB;

  /**
   * Builds the pool summary panel once. If getRMFUtilizedCapacityStatsPanel ran first, this
   * returns its panel with the shorter title.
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
   * Shares the statsPanel field with getDetailStatsPanel, so whichever of the two runs first fixes
   * the border title ("Summary by Pool" here, "Capacity Summary by Pool" there), and the other
   * then returns that same panel.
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

  private JPanel getBottomPanel() {
    if (bottomPanel == null) {
      try {
        bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.setBackground(backgroundColor);

        bottomPanel.add(getMiddleBottomPanel(), BorderLayout.NORTH);
        // The disclaimer variant is picked once, when the panel is first built.
        bottomPanel.add((lparHostSupportsSMT ? getDisclaimerPanelWithSMT() : getDisclaimerPanelWithoutSMT()), BorderLayout.CENTER);

        // In the utilized capacity view the status bar appears only when SRB is in use. Even then
        // it holds only the exception message, because getStatusBarPane leaves out statusMsg1 in
        // that view.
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

        // Calling the getter from inside itself does not recurse again, because the field was
        // assigned above and the null check now fails. The false argument selects the text that
        // goes with a host without SMT.
        getDisclaimerPanelWithoutSMT().add((study.displayLegalDisclaimers() ? Messages.legalDisclaimersLPAR(false)
            : Messages.capacityComparisonLPARNotice(false)), gridBagConstraints);

      } catch (Throwable e) {
        handleException(e);
      }
    }

    return disclaimerPanelWithoutSMT;
  }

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

        // The field is already set, so this self-call just returns the panel being built. The true
        // argument matches the SMT variant of the legal or comparison text.
        getDisclaimerPanelWithSMT().add((study.displayLegalDisclaimers() ? Messages.legalDisclaimersLPAR(true)
            : Messages.capacityComparisonLPARNotice(true)), gridBagConstraints);

      } catch (Throwable e) {
        handleException(e);
      }
    }

    return disclaimerPanelWithSMT;
  }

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
        // GridBagLayout copies the constraints on each add, so reusing one object is allowed. The
        // fill and weightx set here are never reset, so they carry over to both the stats panel
        // and the button panel below.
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

  private JPanel getButtonPanel() {
    if (buttonPanel == null) {
      try {
        buttonPanel = new JPanel();
        // BoxLayout needs its target container, and getButtonPanel() returns the field already set
        // above rather than building a new panel.
        buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
        buttonPanel.setBackground(backgroundColor);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 10));

        buttonPanel.add(getpbSummary(), getpbSummary().getName());

        // The SMT Benefit button and its leading spacer exist only when the host supports SMT. The
        // panel is not rebuilt if that changes.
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

        // The spacer before the reserve button is added only when Topology is visible, so a hidden
        // Topology button leaves no 7-pixel gap. getpbTopology has already set its visibility by
        // this point.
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

  private JButton getpbSummary() {
    if (pbSummary == null) {
      try {
        pbSummary = new JButton();
        pbSummary.setText("Host Summary");
        pbSummary.setActionCommand("pbSummary");
        // Alt+R triggers Host Summary.
        pbSummary.setMnemonic('r');
        pbSummary.addActionListener(new ButtonListener());

      } catch (Throwable e) {
        handleException(e);
      }
    }
    return pbSummary;
  }

  private JButton getpbZAAPZIIPLoading() {
    if (pbZAAPZIIPLoading == null) {
      try {
        pbZAAPZIIPLoading = new JButton();
        pbZAAPZIIPLoading.setText("zAAP/zIIP Loading");
        pbZAAPZIIPLoading.setActionCommand("pbZAAPZIIPLoading");
        pbZAAPZIIPLoading.addActionListener(new ButtonListener());
        // A GTS factory study always disables this button, whatever the zAAP/zIIP partitions are.
        pbZAAPZIIPLoading.setEnabled(study.isGTSFactory() ? false : lpConfig.anyActiveZAAPZIIPPartitions());
        // Hidden in the utilized capacity view.
        pbZAAPZIIPLoading.setVisible(!utilizedCapacityView);
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return pbZAAPZIIPLoading;
  }

  private JButton getpbTopology() {
    if (pbTopology == null) {
      try {
        pbTopology = new JButton();
        pbTopology.setText("Topology");
        pbTopology.setActionCommand("pbTopology");
        pbTopology.addActionListener(new ButtonListener());
        // Topology is shown whenever topology data exists, but it can be pressed only until the
        // configuration changes.
        pbTopology.setEnabled(lpConfig.anyTopologyInformation() && !lpConfig.configurationChanged());
        pbTopology.setVisible(lpConfig.anyTopologyInformation());
        // Visible but disabled can only mean topology data exists and the configuration has
        // changed. The tooltip explains that case and is cleared in every other case.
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

  private JButton getpbSMTBenefit() {
    if (pbSMTBenefit == null) {
      try {
        pbSMTBenefit = new JButton();
        pbSMTBenefit.setText("SMT Benefit");
        pbSMTBenefit.setActionCommand("pbSMTBenefit");
        pbSMTBenefit.addActionListener(new ButtonListener());
        // The button is disabled only when there are no IFL and no zIIP partitions. If either kind
        // exists, it keeps the default enabled state.
        if ( (lpConfig.getIFLPartitionsDefined() < 1) && (lpConfig.getZIIPPartitionsDefined() < 1)) {
          pbSMTBenefit.setEnabled(false);
        }
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return pbSMTBenefit;
  }

  private JButton getpbHiperDispatch() {
    if (pbHiperDispatch == null) {
      try {
        pbHiperDispatch = new JButton();
        pbHiperDispatch.setText("HiperDispatch");
        // HiperDispatch can be pressed only when the host has HiperDispatch turned on.
        pbHiperDispatch.setEnabled(lpHost.hiperDispatchOn());
        pbHiperDispatch.setActionCommand("pbHiperDispatch");
        pbHiperDispatch.addActionListener(new ButtonListener());
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return pbHiperDispatch;
  }

  private JCheckBox getcbShowTraditional() {
    if (cbShowTraditional == null) {
      try {
        cbShowTraditional = new JCheckBox("GP");
        cbShowTraditional.setSelected(true);
        cbShowTraditional.setActionCommand("cbShowTraditional");
        cbShowTraditional.addActionListener(new CheckBoxListener());
        cbShowTraditional.setBackground(PCRDefaults.traditionalPartitionBackground);

        // GP starts checked but is cleared and disabled when there are no valid traditional
        // partitions, so an empty pool is never checked.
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

  private JCheckBox getcbShowZAAP() {
    if (cbShowZAAP == null) {
      try {
        cbShowZAAP = new JCheckBox("zAAP");
        cbShowZAAP.setActionCommand("cbShowZAAP");
        cbShowZAAP.addActionListener(new CheckBoxListener());
        cbShowZAAP.setBackground(PCRDefaults.zaapPartitionBackground);

        // Unlike GP, IFL and ICF, zAAP is checked and enabled only when at least one zAAP
        // partition is defined.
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
        // Checked and enabled only when at least one zIIP partition is defined.
        cbShowZIIP.setEnabled(lpConfig.getZIIPPartitionsDefined() >= 1);
        cbShowZIIP.setSelected(lpConfig.getZIIPPartitionsDefined() >= 1);
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return cbShowZIIP;
  }

  private JCheckBox getcbShowIFL() {
    if (cbShowIFL == null) {
      try {
        cbShowIFL = new JCheckBox("IFL");
        cbShowIFL.setSelected(true);
        cbShowIFL.setActionCommand("cbShowIFL");
        cbShowIFL.addActionListener(new CheckBoxListener());
        cbShowIFL.setBackground(PCRDefaults.iflPartitionBackground);
        // Starts checked and is cleared and disabled when there are no valid IFL partitions.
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
        // Starts checked and is cleared and disabled when no ICF partitions are defined.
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

  private JRadioButton getrbAll() {
    if (rbAll == null) {
      try {
        rbAll = new JRadioButton("All Partitions");
        // "All Partitions" is the default choice in the partition filter group.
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

  private JRadioButton getrbByPool() {
    if (rbByPool == null) {
      try {
        rbByPool = new JRadioButton("Separate by Pool");
        rbByPool.setActionCommand("rbByPool");
        rbByPool.addActionListener(new RadioBoxListener());
        displaySpecialityCPsButtonGroup.add(rbByPool);
        rbByPool.setBackground(Color.white);
        rbByPool.setEnabled(lpConfig.anyAssociatedSpecialityPartitions());
        // This selection and the one in getrbByAssociatedGP use opposite values of the same flag,
        // so exactly one of the pair starts selected. Both are disabled when there are no
        // associated speciality partitions.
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


  private JScrollPane getScrollPane() {
    if (scrollPane == null) {
      try {
        scrollPane = new JScrollPane();

        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setViewportView(getPartitionTable());
        // The width follows the table: a table 800 pixels wide gives an 894 by 241 viewport. The
        // scroll bars appear only when the content overflows that size.
        scrollPane.setPreferredSize(new Dimension(getPartitionTable().getPreferredSize().width + 94, 241));

      } catch (Throwable e) {
        handleException(e);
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
        scrollPane2.setViewportView(getCapacityPoolTable());
        scrollPane2.setName("Capacity Pool");
      } catch (Throwable e) {
        handleException(e);
      }
    }

    return scrollPane2;
  }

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
        // A minimum height of 60 keeps room for the exception message even when the layout
        // squeezes the bottom panel.
        statusBarPane.setMinimumSize(new Dimension(0, 60));

      } catch (Throwable e) {
        handleException(e);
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
        statusMsg1.setForeground(Color.blue);
        // Three line breaks reserve several lines of height before any status text is set.
        statusMsg1.setText("<html> <br> <br> <br> </html");
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return statusMsg1;
  }
}
