package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.reg.CPSRegModel;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.InputFieldVerifier;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.io.File;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

/**
 * Frame for the Capacity Planning Control Panel. Every component is created lazily by a getter
 * that caches it in a field and returns that same instance on every later call. If construction
 * throws, handleException is called and the field keeps whatever was assigned before the failure.
 * Later calls return that object without trying again.
 */
@SuppressWarnings("serial")
public class LPARConfigurationControlWindow extends zPCRFrame implements
        PropertyChangeListener {
    
    // Top menu bar
    private JMenuItem miViewLSPRGuide = null;
    private JMenuItem miCheckForUpdates = null;
    private JMenuItem miLSPRWorkloads = null;
    private JMenuItem miZAAPZIIPConsiderations = null;
    private JMenuItem miZAAPConsiderations = null;
    private JMenuItem miConcerningAccuracy = null;
    private JMenuItem miHDConsiderations = null;

    // Toolbar Panels - The buttons and descriptive titles
    private JToolBar windowToolBar = null;
    private JToolBar lparComparisonToolBar = null;
    private JToolBar lparManageToolBar = null;
    private JToolBar lparMigrateToolBar = null;
    private JPanel windowToolBarPanel = null;
    private JPanel titlePanel = null;
    private JPanel manageToolbarPanel = null;
    private JPanel comparisonToolbarPanel = null;
    private JPanel migrateToolbarPanel = null;
    private JPanel helpToolbarPanel = null;
    private JPanel middlePanel = null;
    private JPanel configurationControlPanel = null;
    private JPanel referenceProcessorPanel = null;
    private JPanel statusBarPane = null;

    private JLabel statusMsg = null;

    // Main gui items
    private JTextField efStudyID = null;
    private Document doc = null;
    private JSplitPane jsp = null;
    private Processors processors = null;
    /**
     * This color is used for the title area and the window toolbar row. The grouped toolbars and
     * status bar use white instead.
     */
    private Color backgroundColor = new Color(121, 188, 255);
    private JScrollPane scrollPane1 = null;

    /**
     * Returns the LSPR Workloads menu item
     *
     * @return JMenuItem
     */
    private JMenuItem getLSPRWorkloads()
    {
        // Built once. Later calls return the same item, so the listener is registered only one
        // time.
        if (miLSPRWorkloads == null)
        {
            try
            {
                miLSPRWorkloads = new JMenuItem();
                miLSPRWorkloads.setText("LSPR Workoads");
                miLSPRWorkloads.setActionCommand("miLSPRWorkloads");
                miLSPRWorkloads.addActionListener(new MenuItemListener());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miLSPRWorkloads;
    }

    /**
     * Returns the LSPR Document menu item, enabled only when the document file exists
     *
     * @return JMenuItem
     */
    private JMenuItem getLSPRGuide()
    {
        if (miViewLSPRGuide == null)
        {
            // This local File named doc hides the Document field of the same name within this
            // method.
            File doc = new File("Documentation" + File.separator
                                                + "LSPRDOC.pdf");
            try
            {
                miViewLSPRGuide = new JMenuItem();
                miViewLSPRGuide.setText("LSPR Document");
                miViewLSPRGuide.setActionCommand("miViewLSPRGuide");
                miViewLSPRGuide.addActionListener(new MenuItemListener());
                // The existence check runs once, when the item is first created. The path is
                // relative to the working directory. A document added or removed afterwards does
                // not change the enabled state.
                miViewLSPRGuide.setEnabled(doc.exists());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miViewLSPRGuide;
    }

    /**
     * Returns the zAAP White Paper menu item
     *
     * @return JMenuItem
     */
    private JMenuItem getZAAPConsiderations()
    {
        if (miZAAPConsiderations == null)
        {
            try
            {
                miZAAPConsiderations = new JMenuItem();
                miZAAPConsiderations.setText("zAAP White Paper");
                miZAAPConsiderations.setActionCommand("miZAAPConsiderations");
                miZAAPConsiderations.addActionListener(new MenuItemListener());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miZAAPConsiderations;
    }

    /**
     * Returns the zAAP/zIIP menu item
     *
     * @return JMenuItem
     */
    private JMenuItem getZAAPZIIPConsiderations()
    {
        if (miZAAPZIIPConsiderations == null)
        {
            try
            {
                miZAAPZIIPConsiderations = new JMenuItem();
                miZAAPZIIPConsiderations.setText("zAAP/zIIP Considerations");
                miZAAPZIIPConsiderations.setActionCommand("miZAAPZIIPConsiderations");
                miZAAPZIIPConsiderations.addActionListener(new MenuItemListener());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miZAAPZIIPConsiderations;
    }

    /**
     * Returns the HD menu item
     *
     * @return JMenuItem
     */
    private JMenuItem getHiperDispatch()
    {
        if (miHDConsiderations == null)
        {
            try
            {
                miHDConsiderations = new JMenuItem();
                miHDConsiderations.setText("HiperDisptach Considerations");
                miHDConsiderations.setActionCommand("miHDConsiderations");
                miHDConsiderations.addActionListener(new MenuItemListener());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miHDConsiderations;
    }

    /**
     * Returns the Concerning Accuracy menu item
     *
     * @return JMenuItem
     */
    private JMenuItem getConcerningAccuracy()
    {
        if (miConcerningAccuracy == null)
        {
            try
            {
                miConcerningAccuracy = new JMenuItem();
                miConcerningAccuracy.setText("Concerning Accuracy");
                miConcerningAccuracy.setActionCommand("miConcerningAccuracy");
                miConcerningAccuracy.addActionListener(new MenuItemListener());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miConcerningAccuracy;
    }

    private JMenuItem getCheckForUpdates()
    {
        if (miCheckForUpdates==null)
        {
            try
            {
                miCheckForUpdates = new JMenuItem();
                miCheckForUpdates.setText("Check for updates");
                // Unlike the other menu items, this one gets no MenuItemListener or action command
                // here. It is handed to the shared CPSRegModel instance instead.
                CPSRegModel.getCPSRegModel().setUpdateMenuItem(miCheckForUpdates);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miCheckForUpdates;
    }
    /**
     * Panel for the Dialog Title
     */
    private JPanel getTitlePanel()
    {
        if (titlePanel == null)
        {
            try
            {
                CPSData cpsData = this.study.getCPSData();
                titlePanel = new JPanel();
                titlePanel.setLayout(new GridBagLayout());
                titlePanel.setBackground(backgroundColor);
                // This one constraints object is reused for every row. GridBagLayout takes a copy
                // on each add, so a field must be reset before the next add whenever it has to
                // differ. Otherwise the previous row's anchor, insets or width carry over.
                GridBagConstraints constraints = new GridBagConstraints();
                constraints.fill = GridBagConstraints.NONE;
                constraints.anchor = GridBagConstraints.CENTER;
                constraints.insets = new java.awt.Insets(4, 4, 0, 4);
                constraints.gridwidth = 2;               

                int gridy = 0;
                // When the study is marked confidential, its label takes row 0 and every later row
                // moves down by one. gridy counts the rows actually used, so do not hard-code row
                // numbers below.
                if (cpsData.isIBMConfidential())
                {
                    constraints.gridx = 0;
                    constraints.gridy = gridy;
                    constraints.insets = new java.awt.Insets(0, 4, 5, 4);
                    // getTitlePanel() is called while titlePanel is still being built. It returns
                    // the panel under construction because the field was assigned above. If that
                    // assignment is moved below this call, the getter recurses without end. The
                    // same holds for every getter here that calls itself while filling its own
                    // component.
                    getTitlePanel().add(getConfidential(), constraints);
                    gridy++;
                }
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.insets = new java.awt.Insets(4, 4, 4, 4);
                constraints.anchor = GridBagConstraints.CENTER;
                constraints.gridwidth = 2;
                getTitlePanel().add(new JLabel(
                		"<html>" +
                		"<font size=+0>" +
                		"<CENTER><b>Capacity Planning Control Panel</b></CENTER>" +
                		"</font>" +
                		"</html>"), 
                        constraints);
                
                //
                // Add the study id
                //
                gridy++;
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.EAST;
                // The title spans two columns. Dropping to a width of one lets the Study ID label
                // and its entry field sit side by side under it, in columns 0 and 1.
                constraints.gridwidth = 1;
                // The 15 pixel bottom inset separates the Study ID row from the scroll pane below
                // it.
                constraints.insets = new java.awt.Insets(4, 4, 15, 4);
                JLabel jl = new JLabel("Study ID:");
                jl.setForeground(PCRDefaults.brown);
                getTitlePanel().add(jl, constraints);

                constraints.gridx = 1;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.WEST;
                constraints.insets = new java.awt.Insets(4, 4, 15, 4);
                getTitlePanel().add(getefStudyID(), constraints);             
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return titlePanel;
    }

    /**
     * Middle Panel
     */
    private JPanel getMiddlePanel()
    {
        if (middlePanel == null)
        {
            try
            {
                middlePanel = new JPanel();
                middlePanel.setLayout(new BorderLayout());
                // The title stays fixed at the top and the scroll pane takes all remaining space.
                // Only the split pane content scrolls.
                middlePanel.add(getTitlePanel(), BorderLayout.NORTH);
                middlePanel.add(getScrollPane1(), BorderLayout.CENTER);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return middlePanel;
    }

    /**
     * Returns the scrollPane1.
     *
     * @return JScrollPane
     */
     private JScrollPane getScrollPane1() {
          if (scrollPane1 == null)
          {
              try 
              {
                scrollPane1 = new JScrollPane();
                scrollPane1.setVerticalScrollBarPolicy(
                        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                scrollPane1.setHorizontalScrollBarPolicy(
                        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                scrollPane1.setBorder(BorderFactory.createEmptyBorder());
                scrollPane1.setViewportView(getSplitPane());
                screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                // The height is 63% of the screen height, capped at 800. A 1080 pixel screen gives
                // 680, while a 1440 pixel screen gives 907, which is capped to 800. The width
                // follows the split pane's own preferred width plus 25 pixels. The screen size is
                // stored in the inherited screenSize field rather than in a local.
                scrollPane1.setPreferredSize(new Dimension(
                        getSplitPane().getPreferredSize().width + 25,
                        Math.min((int) (screenSize.height * .63), 800)));
              } 
              catch (Throwable ivjExc)
              {
                handleException(ivjExc);
              }
          }
          return scrollPane1;
    }

    /**
     * Returns the statusBarPane  The status bar always at the bottom of the manager panel
     *
     * @return JPanel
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
                // The message label fills the center of the bar, so it stretches across the full
                // width.
                this.getStatusBarPane().add(this.getStatusMsg(), BorderLayout.CENTER);
            } catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return statusBarPane;
    }

    /**
     * Panel for the Window ToolBar and right justified version label
     *
     * @return JPanel
     */
    private JPanel getWindowToolBarPanel()
    {
        if (windowToolBarPanel == null)
        {
            try
            {
                windowToolBarPanel = new JPanel();
                windowToolBarPanel.setLayout(new GridBagLayout());
                windowToolBarPanel.setBackground(backgroundColor);
                GridBagConstraints constraints = new GridBagConstraints();
                constraints.fill = GridBagConstraints.HORIZONTAL;

                int gridy = 0;
                constraints.gridx = 0;
                constraints.gridy = gridy;
                // The toolbar takes 90% of any extra horizontal space and the version label 10%.
                // When the version is not displayed, the toolbar is the only component in the row.
                constraints.weightx = 0.90d;
                this.getWindowToolBarPanel().add(this.getWindowToolBar(), constraints);

                if (study.displayZPCRVersion())
                {
                    constraints.gridx = 1;
                    constraints.gridy = gridy;
                    constraints.anchor = GridBagConstraints.EAST;
                    constraints.fill = GridBagConstraints.NONE;
                    // An 8 pixel right inset keeps the version label off the window edge.
                    constraints.insets = new java.awt.Insets(0, 0, 0, 8);
                    constraints.weightx = 0.10d;
                    this.getWindowToolBarPanel().add(this.getVersion(), constraints);
                }
            } catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return windowToolBarPanel;
    }

    private JToolBar getWindowToolBar()
    {
        if (windowToolBar == null)
        {
            try
            {
                windowToolBar = new JToolBar();
                windowToolBar.setBackground(backgroundColor);
                // Not floatable, so the toolbar cannot be dragged out of its row. The grouped
                // toolbars below are set the same way.
                windowToolBar.setFloatable(false);
                
                // The buttons appear in the order they are added. Reordering these lines reorders
                // the toolbar.
                windowToolBar.add(this.getPreferencesButton());
                windowToolBar.add(this.getNewButton());
                windowToolBar.add(this.getSaveStudyButton());
                windowToolBar.add(this.getSaveStudyAsButton());
                windowToolBar.add(this.getExitButton());
                windowToolBar.add(this.getHelpButton());
            } catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
       }
       return windowToolBar;
    }

    /**
     * Returns the LPARComparisonToolBar
     *
     * @return JToolBar
     */
    private JToolBar getLPARComparisonToolBar()
    {
        if (lparComparisonToolBar == null)
        {
            try
            {
                lparComparisonToolBar = new JToolBar();
                lparComparisonToolBar.setBackground(Color.white);
                lparComparisonToolBar.setFloatable(false);
                // Summary comes first, then compare down and compare up. This order is what the
                // user sees.
                lparComparisonToolBar.add(this.getSummaryButton());
                lparComparisonToolBar.add(this.getCompareDownButton());
                lparComparisonToolBar.add(this.getCompareUpButton());
            } catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return lparComparisonToolBar;
    }

    /**
     * Returns the LPARManageToolbar
     *
     * @return JToolBar
     */
    private JToolBar getLPARManageToolBar()
    {
        if (lparManageToolBar == null)
        {
            try {
                lparManageToolBar = new JToolBar();
                lparManageToolBar.setBackground(Color.white);
                lparManageToolBar.setFloatable(false);
                lparManageToolBar.add(this.getAddButton());
                lparManageToolBar.add(this.getCloneButton());
                lparManageToolBar.add(this.getDeleteButton());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return lparManageToolBar;
    }

    /**
     * Returns the LPARMigrateToolBar
     *
     * @return JToolBar
     */
    private JToolBar getLPARMigrateToolBar() {
        if (lparMigrateToolBar == null)
        {
            try
            {
                lparMigrateToolBar = new JToolBar();
                lparMigrateToolBar.setBackground(Color.white);
                lparMigrateToolBar.setFloatable(false);
                lparMigrateToolBar.add(this.getCopyPartitionsButton());
                lparMigrateToolBar.add(this.getMovePartitionsButton());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return lparMigrateToolBar;
    }

    /**
     * Returns the QuickStartToolbar
     *
     * @return JPanel
     */
    private JPanel getHelpToolbarPanel() {
        if (helpToolbarPanel == null) {
            try {
                helpToolbarPanel = new JPanel();
                helpToolbarPanel.setBackground(Color.white);
                helpToolbarPanel.setLayout(new BoxLayout(
                        this.getHelpToolbarPanel(), BoxLayout.X_AXIS));
                // The right border of 10 is wider than the other sides, leaving room before the
                // panel edge.
                helpToolbarPanel.setBorder(BorderFactory.createEmptyBorder(5,
                        5, 5, 10));
                this.getHelpToolbarPanel().add(this.getQuickStartButton(),
                        this.getQuickStartButton());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return helpToolbarPanel;
    }
    
    /**
     * Return the efStudyID  JTextfield
     */
    private JTextField getefStudyID()
    {
        if (efStudyID == null)
        {
            try
            {
                // Zero columns means the width comes only from the sizes set below. Minimum and
                // preferred are both 400 by 20, so GridBagLayout keeps the field at 400 even when
                // the panel is too narrow for its preferred size.
                efStudyID = new JTextField(0);
                efStudyID.setMinimumSize(new Dimension(400, 20));
                // Setting the preferred size equal to the minimum keeps the field from growing or
                // shrinking with the title panel.
                efStudyID.setPreferredSize(new Dimension(400, 20));
                efStudyID.setActionCommand("efStudyID");
                // A null study ID is shown as an empty field rather than passed to setText.
                efStudyID.setText(study.studyID() != null
                        ? study.studyID()
                        : "");
                efStudyID.addFocusListener(new EntryFieldListener());
                efStudyID.addActionListener(new EntryKeyListener());
                // This local doc also hides the Document field. The filter goes onto the text
                // field's own document, not onto that field.
                AbstractDocument doc = (AbstractDocument) efStudyID.getDocument();
                // The filter is installed after setText, so the initial study ID is not passed
                // through InputFieldVerifier. Only later edits are. Installing the filter first
                // would subject the loaded value to the same check.
                doc.setDocumentFilter(new InputFieldVerifier(50));
            } catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return efStudyID;
    }

    /**
     * Describes the reference processor: model, scaling factors and scaling metrics (SI and MI).
     *
     * @return String
     */
    @SuppressWarnings("unused")
    private String referenceProcessorDetail()
    {
        StringBuffer str = new StringBuffer();
        // Builds text such as "<model> @ <factor> <metric> (SI); <factor> <metric> (MI) ", ending
        // with a trailing space. The model comes from the processor named by the SI reference. The
        // MI reference contributes only its factor and metric.
        ReferenceProcessorDetail rd = processors.siReferenceProcessor(10);
        ReferenceProcessorDetail rdMI = processors.miReferenceProcessor(10);

        // processors must be assigned before this method runs, and findProcessor must find the SI
        // reference processor's name, or the dereferences below throw.
        ProcessorDetail processor = processors.findProcessor(rd.processorName());
        str.append(processor.getModel());
        str.append(" @ ");
        str.append(rd.scalingFactorText());
        str.append(" ");
        str.append(rd.getScalingMetric());
        str.append(" (SI); ");
        str.append(rdMI.scalingFactorText());
        str.append(" ");
        str.append(rdMI.getScalingMetric());
        str.append(" (MI) ");

        return str.toString();
    }

    /**
     * Return the Status Line
     *
     */
    private JLabel getStatusMsg()
    {
        if (statusMsg == null)
        {
            try
            {
                statusMsg = new JLabel();
                statusMsg.setBorder(BorderFactory.createLoweredBevelBorder());
                statusMsg.setAlignmentX(2.0F);
                statusMsg.setForeground(Color.blue);
                // The label starts empty. An empty JLabel still occupies the bar, framed by its
                // lowered bevel border.
                statusMsg.setText("");
            } catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return statusMsg;
    }

    /**
     * Panel holding the Manage, Compare, Copy & Move and help toolbars
     *
     * @return JPanel
     */
    private JPanel getConfigurationControlPanel() {
        if (configurationControlPanel == null) {
            try {
                configurationControlPanel = new JPanel();
                configurationControlPanel.setLayout(new GridBagLayout());
                configurationControlPanel.setBackground(Color.white);
                GridBagConstraints constraints = new GridBagConstraints();
                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.NONE;

                int gridy = 0;
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.insets = new java.awt.Insets(0, 0, 0, 0);
                // The three titled groups sit in columns 0 to 2 of a single row, with zero insets,
                // so their borders touch.
                this.getConfigurationControlPanel().add(
                        this.getManageLPARToolbarPanel(), constraints);

                constraints.gridx = 1;
                constraints.gridy = gridy;
                constraints.insets = new java.awt.Insets(0, 0, 0, 0);
                this.getConfigurationControlPanel().add(
                        this.getCompareLPARToolbarPanel(), constraints);

                constraints.gridx = 2;
                constraints.gridy = gridy;
                constraints.insets = new java.awt.Insets(0, 0, 0, 0);
                this.getConfigurationControlPanel().add(
                        this.getMigrateLPARToolbarPanel(), constraints);

                // The help panel goes in column 3 with a 35 pixel left inset, set apart from the
                // three titled groups, and is anchored to the east.
                constraints.gridx = 3;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.EAST;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.insets = new java.awt.Insets(0, 35, 0, 5);
                this.getConfigurationControlPanel().add(
                        this.getHelpToolbarPanel(), constraints);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return configurationControlPanel;
    }

    /**
     * Returns the JPanel - MigrateLPARToolbar
     *
     * @return JPanel
     */
    private JPanel getMigrateLPARToolbarPanel() {
        if (migrateToolbarPanel == null) {
            try {
                Border blackLine = BorderFactory.createLineBorder(Color.black);
                migrateToolbarPanel = new JPanel();
                migrateToolbarPanel.setLayout(new GridBagLayout());
                migrateToolbarPanel.setBackground(Color.white);
                TitledBorder titledBorder = BorderFactory.createTitledBorder(
                        blackLine, "Copy & Move Partitions");
                // The empty inner border adds no space. The titled line border alone frames the
                // toolbar.
                migrateToolbarPanel.setBorder(BorderFactory
                        .createCompoundBorder(titledBorder,
                                BorderFactory.createEmptyBorder(0, 0, 0, 0)));

                GridBagConstraints constraints = new GridBagConstraints();
                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.NONE;
                constraints.gridx = 0;
                constraints.gridy = 0;
                // TitledBorder.getMinimumSize(this) is wide enough for the "Copy & Move
                // Partitions" title text. The toolbar's preferred width is subtracted from it, and
                // the remainder becomes the right inset, so the panel is at least as wide as its
                // title. For example, a 170 pixel title and a 120 pixel toolbar give a 50 pixel
                // inset. This width is read once, when the panel is built, and is not recalculated
                // if fonts or buttons change later.
                int desiredFillWidth = (int) titledBorder.getMinimumSize(this)
                        .getWidth()
                        - (int) this.getLPARMigrateToolBar().getPreferredSize()
                                .getWidth();
                // This inset is applied to the right side only, so the extra width appears after
                // the buttons and they stay anchored west.
                constraints.insets = new java.awt.Insets(0, 0, 0,
                        desiredFillWidth);
                this.getMigrateLPARToolbarPanel().add(
                        this.getLPARMigrateToolBar(), constraints);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return migrateToolbarPanel;
    }

    /**
     * Returns the JPanel - CompareLPARToolbar
     *
     * @return JPanel
     */
    private JPanel getCompareLPARToolbarPanel() {
        if (comparisonToolbarPanel == null) {
            try {
                Border blackLine = BorderFactory.createLineBorder(Color.black);
                comparisonToolbarPanel = new JPanel();
                comparisonToolbarPanel.setLayout(new GridBagLayout());
                comparisonToolbarPanel.setBackground(Color.white);
                comparisonToolbarPanel
                        .setBorder(BorderFactory.createCompoundBorder(
                                BorderFactory.createTitledBorder(blackLine,
                                        "Compare"),
                                BorderFactory.createEmptyBorder(0, 0, 0, 0)));

                GridBagConstraints constraints = new GridBagConstraints();
                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.NONE;
                constraints.gridx = 0;
                constraints.gridy = 0;
                // No inset here, so the Compare panel is exactly as wide as its toolbar or its
                // title's layout allows.
                constraints.insets = new java.awt.Insets(0, 0, 0, 0);
                this.getCompareLPARToolbarPanel().add(
                        this.getLPARComparisonToolBar(), constraints);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return comparisonToolbarPanel;
    }

    /**
     * Returns the manageToolbarPanel  Add, Clone, Delete
     *
     * @return JPanel
     */
    private JPanel getManageLPARToolbarPanel() {
        if (manageToolbarPanel == null) {
            try {
                Border blackLine = BorderFactory.createLineBorder(Color.black);
                manageToolbarPanel = new JPanel();
                manageToolbarPanel.setLayout(new GridBagLayout());
                manageToolbarPanel.setBackground(Color.white);
                manageToolbarPanel.setBorder(BorderFactory
                        .createCompoundBorder(BorderFactory.createTitledBorder(
                                blackLine, "Manage"),
                                BorderFactory.createEmptyBorder(0, 0, 0, 0)));

                GridBagConstraints constraints = new GridBagConstraints();
                constraints.anchor = GridBagConstraints.WEST;
                // Manage fills horizontally inside its border, while Compare and Copy & Move use
                // NONE. Only the Add, Clone and Delete toolbar stretches to its panel's width.
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.gridx = 0;
                constraints.gridy = 0;
                constraints.insets = new java.awt.Insets(0, 0, 0, 0);
                this.getManageLPARToolbarPanel().add(
                        this.getLPARManageToolBar(), constraints);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return manageToolbarPanel;
    }
    /**
    * Panel that holds references to the reference processor.
    *
    * @return JPanel
    */
   private JPanel getReferenceProcessorPanel() {
       if (referenceProcessorPanel == null) {
           try {
               referenceProcessorPanel = new JPanel();
               referenceProcessorPanel.setLayout(new BorderLayout());
               referenceProcessorPanel.setBackground(Color.white);
               // Only the SI reference tree is placed, on the west side. Minimum and preferred are
               // both fixed at 400 by 50.
               referenceProcessorPanel.add(getSIRefCPUTree(),
                       BorderLayout.WEST);
               referenceProcessorPanel.setMinimumSize(new Dimension(400, 50));
               // Setting the preferred size equal to the minimum keeps the panel at 50 pixels high
               // regardless of the tree's own size.
               referenceProcessorPanel.setPreferredSize(new Dimension(400, 50));
           } catch (Throwable ivjExc) {
               handleException(ivjExc);
           }
       }
       return referenceProcessorPanel;
   }

   private JSplitPane getSplitPane()
   {
       if (jsp == null)
       {
           try
           {
               jsp = new JSplitPane();
               // The configuration panel is on top and getScrollPane3() is below it. The whole
               // split pane is the view of scrollPane1, so the outer scroll pane scrolls it as a
               // unit.
               jsp.setOrientation(JSplitPane.VERTICAL_SPLIT);
               jsp.setTopComponent(this.getConfigurationPanel());
               jsp.setBottomComponent(this.getScrollPane3());
           } 
           catch (Throwable ivjExc)
           {
            handleException(ivjExc);
           }
       }
       return jsp;
   }
}
