/*
 * Builds and runs the Swing window for one LPAR configuration. It holds a host processor detail
 * table, a host CP pool table and a partition table, plus buttons that define the host, define
 * partitions, copy partitions from study, RMF or EDF files, and open capacity reports. Each
 * constructor registers the window as a property change listener on its model objects and wraps
 * the same LPARConfig in three table models. It then calls initialize(), which builds the
 * component tree lazily through the get* methods, packs, centres, installs drop targets and shows
 * the frame. Button actions and file drops hide this window and open a child window. When the
 * child closes, its windowClosed handler refreshes the models, recomputes button states through
 * updateReportButtons and shows this window again. updateHostProcessorDetail and
 * updateReportButtons dereference the button, table and status fields directly, so they may run
 * only after initialize has built them.
 */
package com.ibm.cpstools.zpcr.gui;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPARVerificationStats;
import com.ibm.cpstools.zpcr.utils.PrevJFrameCloser;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.dnd.DropTarget;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.model.CPSData;
import java.awt.Font;
import javax.swing.border.TitledBorder;
import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.zpcr.utils.InputFieldVerifier;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.zPCRTrace;
import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AbstractDocument;
import com.ibm.cpstools.utils.FilesFilter;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileSystemView;
import com.ibm.cpstools.zpcr.edf.EDFFileAnalysisWindow;
import com.ibm.cpstools.zpcr.gui.advancedmode.CopyMigrateStudyPartitionsWindow;
import com.ibm.cpstools.zpcr.gui.advancedmode.LoadMigrateStudyPartitionsWindow;
import com.ibm.cpstools.zpcr.loadsave.LoadAdvancedModeStudyToMigrate;
import com.ibm.cpstools.zpcr.loadsave.LoadBasicModeStudy;
import com.ibm.cpstools.zpcr.loadsave.LoadBasicModeStudyToMigrate;
import com.ibm.cpstools.zpcr.loadsave.LoadStudy;
import com.ibm.cpstools.zpcr.loadsave.SaveBasicModeStudy;
import com.ibm.cpstools.zpcr.rmf.RMFFileAnalysisWindow;
import com.ibm.cpstools.zpcr.rmf.RMFLPARConfigs;
import com.ibm.cpstools.zpcr.rmf.RMFNoticeWindow;
import java.awt.event.ActionListener;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import java.awt.dnd.DropTargetContext;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/**
 * study, broker, helpSet and gc are used here but not declared in this class, so they come from
 * the superclass. As a PropertyChangeListener, the window receives model events through
 * propertyChange.
 */
public class DetailedLPARConfigurationWindow extends PrevJFrameCloser implements PropertyChangeListener {
   /**
    * Root of the component tree. getJFrameContentPane builds it once and initialize installs it as
    * the frame's content pane.
    */
   private JPanel ivjJFrameContentPane = null;
   private JButton helpButton = null;
   private JButton returnButton = null;
   private JPanel titlePanel;
   private JPanel statusBarPane;
   private JLabel txtStatusMsg;
   private JLabel txtStatusMsg1;
   private JPanel toolBarPanel;
   private JToolBar toolBar;
   private JPanel reportBottomPanel = null;
   private JPanel topPanel;
   private JPanel middlePanel = null;
   private JPanel bottomPanel = null;
   private JPanel leftUpperPanel = null;
   private JPanel leftLowerPanel = null;
   private JPanel rightUpperPanel = null;
   private JPanel rightLowerPanel = null;
   private JPanel defineHostConfigurationPanel;
   private JPanel definePartitionsPanel = null;
   /**
    * Partition table backed by detailLPAR. updateHostProcessorDetail reads its column model, so it
    * must exist before any model event is handled.
    */
   private JTable partitionConfigurationTable = null;
   /**
    * Host detail table backed by lhDataModel. It sits in the top-left scroll pane.
    */
   private JTable hostDetailTable = null;
   /**
    * Host CP pool table backed by lhpDataModel. It sits in the bottom-left scroll pane.
    */
   private JTable hostCPPoolsTable = null;
   private JPanel ivjLPPanel = null;
   private JPanel hostDetailTablePanel = null;
   private JPanel hostCPPoolsTablePanel = null;
   private JScrollPane scrollPane;
   private JScrollPane topLeftScrollPane = null;
   private JScrollPane bottomLeftScrollPane = null;
   private JPanel defineLPsButtonPanel = null;
   private JPanel copyLPsButtonPanel = null;
   private JPanel copyHostAndLPsButtonPanel;
   private JLabel txtStudyID;
   private JLabel txtLSPRVersion;
   private JLabel txtConfidential;
   private JLabel txtConfigurationName;

   public static final String copyright() {
      return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
   }

   /**
    * Created eagerly with empty text. getTitlePanel fills it with the nonstandard-configuration
    * notice only when the host reports a nonstandard configuration.
    */
   private JLabel txtNonstandardNotice = new JLabel("");
   private JTextField efConfigurationDescription;
   private JButton pbSpecifyHost;
   private JButton pbSpecifyHostFromRMF;
   private JButton pbSpecifyHostFromEDF;
   private JButton pbSpecifyHostFromStudy;
   private JButton pbSummary;
   private JButton pbDefineGeneralPurpose;
   private JButton pbDefineIFL;
   private JButton pbDefineICF;
   private JButton pbCopyFromStudy;
   private JButton pbCopyFromRMF;
   private JButton pbCopyFromEDF;
   private JButton pbDetailReport;
   private JButton pbUtilizedCapacity;
   private JButton saveButton;
   private JButton saveAsButton;
   private JPanel reportButtonPanel;
   /**
    * getStudyFileToLoad replaces this chooser on every call, so no chooser state carries over
    * between file selections.
    */
   private JFileChooser fc = null;
   /**
    * A File naming "*.<suffix>" inside the working directory. It is preselected in the chooser so
    * the file-name box shows the wildcard pattern.
    */
   private File fileSuffix;
   private Color backgroundColor;
   private Image icon;
   /**
    * Resolved through the system class loader, which yields null when the resource is absent.
    * initialize hands the result to Toolkit.getImage for the frame icon.
    */
   private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
   /**
    * One shared hover listener. Because it is a single instance, removeMouseListener(ml) can
    * detach exactly the object that was added to each button.
    */
   private OurMouseListener ml;
   /**
    * Drop targets on the three specify-host buttons are kept in fields so they can be deactivated
    * once a host is defined. The copy-button drop targets are created without being stored.
    */
   private DropTarget rmfSHDT;
   private DropTarget edfSHDT;
   private DropTarget studySHDT;
   private LPARConfig lpConfig;
   private LPARHostDetail lpHost;
   /**
    * Three models wrap the same lpConfig. After any change to the configuration, each one needs
    * its own refreshViews call to repaint its table.
    */
   private DetailedLPARConfigurationTableModel detailLPAR;
   private LPARConfigurations lpConfigurations;
   private LPARHostProcessorDetailDataModel lhDataModel = null;
   private LPARHostProcessorPoolTableModel lhpDataModel = null;
   /**
    * Key under which the window manager tracks this window. Only the keyed constructor assigns it;
    * after the basic-mode constructor it stays null, and every window-manager call passes that
    * null.
    */
   private String configurationKey;
   /**
    * Per-configuration validity flags. updateReportButtons reads iflPartitionsValid and
    * traditionalPartitionsValid from it to build the red status text.
    */
   private LPARVerificationStats lpVerificationStats;
   /**
    * StudyFiles singleton used for file names, migration paths and study-mode detection.
    */
   private StudyFiles sf;
   /**
    * Path of the study file most recently chosen or dropped. The loaders and sf.setStudyFilename
    * read it.
    */
   private String studyFile;
   /**
    * Set by each RMF or EDF drop to whether the drop landed on a specify-host button. The child
    * window's windowClosed handler reads it later to decide whether to recompute totals.
    */
   private boolean useHost;
   /**
    * Static, so all instances share it. Each table getter overwrites it with fresh header
    * attributes before checking whether its table already exists.
    */
   private static TableColumnHeaderAttributes tca;
   /**
    * Public flag. The detail-report close handler checks it after showing this window again and
    * calls closeBypass when it is set.
    */
   public boolean needToClose = false;
   /**
    * True when the selected study file is an advanced-mode file, as reported by
    * sf.advancedModeStudyFile. It picks which loader and window the study flows use.
    */
   private boolean advancedModeStudyFile;
   /**
    * Header background per column for TableColumnHeaderAttributes. All six entries are the same
    * light blue, so the column position never changes the colour.
    */
   private static final Color[] backgrounds = { PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
         PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
         PCRDefaults.lightBlueBackground };

   /**
    * The constructor that constructs the screen to define the given
    * LPAR configuration.
    * 
    * @param study
    * @param lpConfig
    */
   public DetailedLPARConfigurationWindow(Study study, LPARConfig lpConfig) {
      // super(study) must come first. It supplies the inherited study field that the following
      // lines use.
      super(study);

      this.lpConfig = lpConfig;
      backgroundColor = lpConfig.backgroundColor();
      configurationKey = lpConfig.configurationKey();
      lpConfigurations = study.lparConfigurations();
      // Registers this window under its configuration key so other code can find it. Child-window
      // flows later swap the registration to the child and back.
      zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
      // Listens to four sources: the study, the host, the configuration and the configuration set.
      // removeAllObservers detaches all four when the window goes away.
      this.study.addPropertyChangeListener(this);

      lpVerificationStats = lpConfig.lparVerificationStats();
      lpHost = lpConfig.lpHost();
      lpHost.addPropertyChangeListener(this);
      lpConfig.addPropertyChangeListener(this);
      lpConfigurations.addPropertyChangeListener(this);
      // The StudyFiles singleton is fetched with a null argument. Whatever instance already exists
      // is reused for file names and paths.
      sf = StudyFiles.getSingleton(null);

      // create the models for this screen
      detailLPAR = new DetailedLPARConfigurationTableModel(lpConfig);
      lhDataModel = new LPARHostProcessorDetailDataModel(study, lpConfig);
      lhpDataModel = new LPARHostProcessorPoolTableModel(study, lpConfig);

      // ml must exist before initialize, because the host-from-file and copy-button getters attach
      // it while the panels are built.
      ml = new OurMouseListener();
      // Runs last because the lazy getters read lpConfig, lpHost, lpConfigurations, the models and
      // the background colour set above.
      initialize();
   }

   /**
    * The constructor that constructs the screen to define the
    * basic mode LPAR configuration.
    * 
    * @param study
    */
   public DetailedLPARConfigurationWindow(Study study) {
      // Basic-mode variant. Unlike the keyed constructor, it does not register with the window
      // manager or listen to the configuration set, so LPARConfigurations events such as close or
      // reordered never reach this instance.
      super(study);
      this.study.addPropertyChangeListener(this);
      lpConfigurations = study.lparConfigurations();
      // In basic mode the configuration comes from the configuration set rather than from the
      // caller.
      lpConfig = lpConfigurations.basicModeLPARConfig();
      lpConfig.addPropertyChangeListener(this);
      backgroundColor = lpConfig.backgroundColor();

      lpVerificationStats = lpConfig.lparVerificationStats();
      lpHost = lpConfig.lpHost();
      lpHost.addPropertyChangeListener(this);
      sf = StudyFiles.getSingleton(null);
      // create the models for this screen
      detailLPAR = new DetailedLPARConfigurationTableModel(lpConfig);
      lhDataModel = new LPARHostProcessorDetailDataModel(study, lpConfig);
      lhpDataModel = new LPARHostProcessorPoolTableModel(study, lpConfig);

      ml = new OurMouseListener();
      initialize();
   }

   /**
    * This method initializes bottomPanel 
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getBottomPanel() {
      // Every get* builder here follows the same lazy pattern. The field is assigned first, and
      // the nested this.getX().add calls then re-enter the getter, which returns the
      // already-assigned field. Assigning the field before those calls is what stops infinite
      // recursion.
      if(bottomPanel == null) {
         try {
            bottomPanel = new JPanel();
            bottomPanel.setLayout(new BorderLayout());
            bottomPanel.setBackground(this.backgroundColor);
            this.getBottomPanel().add(this.getReportBottomPanel(), BorderLayout.NORTH);
            this.getBottomPanel().add(this.getStatusBarPane(), BorderLayout.SOUTH);
         } catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return bottomPanel;
   }

   /**
    * This method initializes middlePanel 
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getMiddlePanel() {
      // A two-by-two grid: host tables top-left, partition table top-right, host definition
      // bottom-left and partition definition bottom-right.
      if(middlePanel == null) {
         try {
            middlePanel = new JPanel();
            middlePanel.setLayout(new GridBagLayout());
            middlePanel.setBackground(this.backgroundColor);
            GridBagConstraints middlePCons = new GridBagConstraints();

            // One constraints object is reused for all four cells. GridBagLayout clones the
            // constraints on add, so changing fields afterwards does not affect cells already
            // placed.
            middlePCons.fill = GridBagConstraints.HORIZONTAL;
            middlePCons.anchor = GridBagConstraints.NORTHWEST;
            // Despite its name, ipady holds the grid row index, 0 then 1. It is not
            // GridBagConstraints.ipady padding.
            int ipady = 0;
            middlePCons.gridx = 0;
            middlePCons.gridy = ipady;
            middlePCons.insets = new java.awt.Insets(4, 4, 4, 0);
            // Row weights of 0.75 and 0.25 split spare vertical height 3 to 1. For example, 100
            // extra pixels give 75 to the table row and 25 to the definition row.
            middlePCons.weighty = 0.75;

            this.getMiddlePanel().add(this.getLeftUpperPanel(), middlePCons);

            middlePCons.gridx = 1;
            middlePCons.gridy = ipady;
            middlePCons.insets = new java.awt.Insets(4, 4, 4, 0);
            middlePCons.anchor = GridBagConstraints.NORTHWEST;

            this.getMiddlePanel().add(this.getRightUpperPanel(), middlePCons);

            ipady++;

            middlePCons.gridx = 0;
            middlePCons.gridy = ipady;
            middlePCons.insets = new java.awt.Insets(4, 4, 4, 0);
            middlePCons.anchor = GridBagConstraints.WEST;
            // The right-lower cell added next keeps this 0.25 weight and WEST anchor, because the
            // reused constraints are not reset in between.
            middlePCons.weighty = 0.25;

            this.getMiddlePanel().add(this.getLeftLowerPanel(), middlePCons);

            middlePCons.gridx = 1;
            middlePCons.gridy = ipady;
            middlePCons.insets = new java.awt.Insets(4, 4, 4, 0);

            this.getMiddlePanel().add(this.getRightLowerPanel(), middlePCons);
         } catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return middlePanel;
   }

   /**
    * This method initializes reportBottomPanel 
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getReportBottomPanel() {
      if(reportBottomPanel == null) {
         try {
            reportBottomPanel = new JPanel();
            reportBottomPanel.setLayout(new GridBagLayout());
            reportBottomPanel.setBackground(this.backgroundColor);
            GridBagConstraints reportBPCons = new GridBagConstraints();

            // The report button panel keeps its preferred size (fill NONE) and is centred in this
            // panel's single cell.
            reportBPCons.fill = GridBagConstraints.NONE;
            reportBPCons.gridx = 0;
            reportBPCons.gridy = 0;
            reportBPCons.insets = new java.awt.Insets(4, 4, 4, 0);

            this.getReportBottomPanel().add(this.getReportButtonPanel(), reportBPCons);
         } catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return reportBottomPanel;
   }

   /**
    * This method initializes reportButtonPanel 
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getReportButtonPanel() {
      if(reportButtonPanel == null) {
         try {

            // Titled line border around the report buttons, with 5 px padding on three sides and
            // 10 px on the right.
            Border blackline = BorderFactory.createLineBorder(Color.black);

            reportButtonPanel = new JPanel();
            // BoxLayout needs its target container at construction. getReportButtonPanel() returns
            // the field assigned just above.
            reportButtonPanel.setLayout(new BoxLayout(this.getReportButtonPanel(), BoxLayout.X_AXIS));
            reportButtonPanel.setBorder(
                  BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackline, "Capacity Reports"),
                        BorderFactory.createEmptyBorder(5, 5, 5, 10)));
            reportButtonPanel.setBackground(Color.white);
            this.getReportButtonPanel().add(Box.createRigidArea(new Dimension(10, 0)));
            // The name passed as a constraint is ignored by BoxLayout. Rigid 10 px gaps separate
            // the three report buttons left to right.
            this.getReportButtonPanel().add(this.getpbSummary(), this.getpbSummary().getName());
            this.getReportButtonPanel().add(Box.createRigidArea(new Dimension(10, 0)));
            this.getReportButtonPanel().add(this.getpbDetailReport(), this.getpbDetailReport().getName());
            this.getReportButtonPanel().add(Box.createRigidArea(new Dimension(10, 0)));
            this.getReportButtonPanel().add(this.getpbUtilizedCapacity(), this.getpbUtilizedCapacity().getName());
         } catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return reportButtonPanel;
   }

   /**
    * Return the helpButton property value.
    * 
    * @return javax.swing.JButton
    */

   private JButton getHelpButton() {
      // Has no action listener here. enableHelpComponents attaches the help topic to this button.
      if(helpButton == null) {
         try {
            helpButton = new JButton();
            // getResource returns null when the image is absent. ImageIcon then throws on the null
            // URL, and the catch only traces it, leaving the button partly configured.
            helpButton.setIcon(new ImageIcon(this.getClass().getResource("/Help.png")));
            helpButton.setText("");
            helpButton.setBackground(this.backgroundColor);
            helpButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
            helpButton.setHorizontalTextPosition(SwingConstants.CENTER);
            helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
         } catch(java.lang.Throwable ivjExc) {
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

   private JButton getReturnButton() {
      if(returnButton == null) {
         try {
            returnButton = new JButton();
            returnButton.setIcon(new ImageIcon(this.getClass().getResource("/Return.png")));
            returnButton.setText("");
            returnButton.setBackground(this.backgroundColor);
            returnButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
            returnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            returnButton.setToolTipText("Return");
            // ButtonListener matches this command string to close the window, so the two must stay
            // identical.
            returnButton.setActionCommand("Return");
            returnButton.addActionListener(new ButtonListener());

         } catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return returnButton;
   }

   /**
    * Return the JFrameContentPane property value.
    * 
    * @return javax.swing.JPanel
    */

   private JPanel getJFrameContentPane() {
      if(ivjJFrameContentPane == null) {
         try {
            ivjJFrameContentPane = new JPanel();
            ivjJFrameContentPane.setLayout(new BorderLayout());
            ivjJFrameContentPane.setBackground(this.backgroundColor);

            this.getJFrameContentPane().add(this.getTopPanel(), BorderLayout.NORTH);
            this.getJFrameContentPane().add(this.getMiddlePanel(), BorderLayout.CENTER);
            this.getJFrameContentPane().add(this.getBottomPanel(), BorderLayout.SOUTH);

         } catch(Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return ivjJFrameContentPane;
   }

   /**
    * pbDefineIFL
    */

   private JButton getpbDefineIFL() {
      // The enabled state set here is only the initial one. updateHostProcessorDetail and
      // updateReportButtons recompute it after model changes.
      if(pbDefineIFL == null) {
         try {

            pbDefineIFL = new JButton();
            pbDefineIFL.setText("IFL");
            pbDefineIFL.setActionCommand("pbDefineIFLLP");
            pbDefineIFL.setMnemonic('f');
            pbDefineIFL.addActionListener(new ButtonListener());
            // Disabled when the host has no IFL CPs and the configuration has no valid IFL
            // partitions, or when the configuration is invalid. For example, 0 IFL CPs, 2 valid
            // IFL partitions and a valid configuration leave it enabled.
            if(((lpHost.iflCPs() < 1) && (lpConfig.getValidIFLPartitions() == 0)) || !lpConfig.isValid()) {
               pbDefineIFL.setEnabled(false);
               pbDefineIFL.setToolTipText("You must define the host before you may define IFL LPs");
            }
         } catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return pbDefineIFL;
   }

   /**
    * pbDefineICF
    */

   private JButton getpbDefineICF() {
      if(pbDefineICF == null) {
         try {
            pbDefineICF = new JButton();
            pbDefineICF.setText("ICF");
            pbDefineICF.setActionCommand("pbDefineICFLP");
            pbDefineICF.setMnemonic('f');
            pbDefineICF.addActionListener(new ButtonListener());
            // Same rule as the IFL button, using ICF CP and ICF partition counts. Both buttons
            // share the mnemonic 'f'.
            if(((lpHost.icfCPs() < 1) && (lpConfig.getValidICFPartitions() == 0)) || !lpConfig.isValid()) {
               pbDefineICF.setEnabled(false);
               pbDefineICF.setToolTipText("You must define the host before you may define ICF LPs");
            }
         } catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return pbDefineICF;
   }

   /**
    * pbDefineTraditional
    */

   private JButton getpbDefineTraditional() {
      // Builds the general-purpose button. Its action command is "pbDefineTraditionalLP", which
      // ButtonListener maps to partition type 0.
      if(pbDefineGeneralPurpose == null) {
         try {
            StringBuffer buttonText = new StringBuffer();
            pbDefineGeneralPurpose = new JButton();
            buttonText.append("GP");
            // The label grows with each specialty engine in use, counting either host CPs or
            // defined partitions. With no zAAP and 2 zIIP CPs the text is "GP" + " " + " / zIIP" =
            // "GP  / zIIP"; with neither it is "GP" followed by two spaces.
            buttonText.append((lpHost.zaapCPs() <= 0) && (lpConfig.getZAAPPartitionsDefined() <= 0) ? " " : " / zAAP");
            buttonText.append((lpHost.ziipCPs() <= 0) && (lpConfig.getZIIPPartitionsDefined() <= 0) ? " " : " / zIIP");
            pbDefineGeneralPurpose.setText(buttonText.toString());
            pbDefineGeneralPurpose.setActionCommand("pbDefineTraditionalLP");
            pbDefineGeneralPurpose.setMnemonic('t');
            pbDefineGeneralPurpose.addActionListener(new ButtonListener());
            // Disabled when the host has no general-purpose CPs and no valid traditional
            // partitions exist, or when the configuration is invalid.
            if(((lpHost.generalPurposeCPs() < 1) && (lpConfig.getValidTraditionalPartitions() == 0))
                  || !lpConfig.isValid()) {
               pbDefineGeneralPurpose.setEnabled(false);
               pbDefineGeneralPurpose
                     .setToolTipText("You must define the host before you may define General Purpose LPs");
            }
         } catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return pbDefineGeneralPurpose;
   }

   /**
    * pbSpecifyHost
    */
   private JButton getpbSpecifyHost() {
      // Opens the manual host specification window. Unlike the file-based host buttons, it stays
      // enabled whether or not a host exists.
      if(pbSpecifyHost == null) {
         try {
            pbSpecifyHost = new JButton();
            pbSpecifyHost.setText("Specify Host");
            pbSpecifyHost.setActionCommand("pbSpecifyHost");
            pbSpecifyHost.setMnemonic('s');
            pbSpecifyHost.addActionListener(new ButtonListener());
         } catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return pbSpecifyHost;
   }

   /**
    * pbSpecifyHostFromRMF
    */
   private JButton getpbSpecifyHostFromRMF() {
      if(pbSpecifyHostFromRMF == null) {
         try {
            pbSpecifyHostFromRMF = new JButton();
            // Enabled only while the configuration is invalid, that is, before a usable host is
            // defined. Once a host is set, the window-close handlers disable it and its drop
            // target.
            pbSpecifyHostFromRMF.setEnabled(!lpConfig.isValid());
            pbSpecifyHostFromRMF.setText("RMF");
            pbSpecifyHostFromRMF.setActionCommand("pbSpecifyHostFromRMF");
            pbSpecifyHostFromRMF.setMnemonic('s');
            pbSpecifyHostFromRMF.addActionListener(new ButtonListener());
            // The hover listener shows a drag-and-drop hint in the status bar while the pointer is
            // over this button.
            pbSpecifyHostFromRMF.addMouseListener(ml);
         } catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return pbSpecifyHostFromRMF;
   }

   /**
    * pbSpecifyHostFromEDF
    */
   private JButton getpbSpecifyHostFromEDF() {
      if(pbSpecifyHostFromEDF == null) {
         try {
            pbSpecifyHostFromEDF = new JButton();
            pbSpecifyHostFromEDF.setEnabled(!lpConfig.isValid());
            pbSpecifyHostFromEDF.setText("EDF");
            pbSpecifyHostFromEDF.setActionCommand("pbSpecifyHostFromEDF");
            pbSpecifyHostFromEDF.addActionListener(new ButtonListener());
            pbSpecifyHostFromEDF.addMouseListener(ml);
         } catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return pbSpecifyHostFromEDF;
   }

   /**
    * pbSpecifyHostFromStudy
    */
   private JButton getpbSpecifyHostFromStudy() {
      if(pbSpecifyHostFromStudy == null) {
         try {
            pbSpecifyHostFromStudy = new JButton();
            // Like the RMF and EDF host buttons, this one is available only until the
            // configuration becomes valid.
            pbSpecifyHostFromStudy.setEnabled(!lpConfig.isValid());
            pbSpecifyHostFromStudy.setText("IBM zPCR Study");
            pbSpecifyHostFromStudy.setActionCommand("pbSpecifyHostFromStudy");
            pbSpecifyHostFromStudy.addActionListener(new ButtonListener());
            pbSpecifyHostFromStudy.addMouseListener(ml);
         } catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return pbSpecifyHostFromStudy;
   }

   /**
    * pbCopyFromStudy
    */
   private JButton getpbCopyFromStudy() {
      // Copies partitions from another study into the current configuration. It requires a valid
      // host.
      if(pbCopyFromStudy == null) {
         try {
            pbCopyFromStudy = new JButton();
            pbCopyFromStudy.setText("IBM zPCR Study");
            pbCopyFromStudy.setActionCommand("pbCopyFromStudy");
            pbCopyFromStudy.setMnemonic('m');
            pbCopyFromStudy.addActionListener(new ButtonListener());
            // Three cases. An invalid configuration disables the button with a host tooltip. More
            // than 129 total partitions disables it with the limit tooltip; for example, 130
            // defined disables it. Otherwise it is enabled and gets the hover hint. The hover
            // listener is attached only in the enabled case.
            if(!lpConfig.isValid()) {
               pbCopyFromStudy.setEnabled(false);
               pbCopyFromStudy.setToolTipText("You must define the host before you may copy LPs from a study file");
            } else if(lpConfig.getTotalPartitionsDefined() > 129) {
               pbCopyFromStudy.setEnabled(false);
               pbCopyFromStudy.setToolTipText("This study already has 100 partitions defined the maximum allowed.");
            } else {
               pbCopyFromStudy.setEnabled(true);
               pbCopyFromStudy.addMouseListener(ml);
            }
         } catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return pbCopyFromStudy;
   }

   /**
    * pbCopyFromRMF
    */
   private JButton getpbCopyFromRMF() {
      // Same three-way enable rule as the study copy button, applied to RMF transfer files.
      if(pbCopyFromRMF == null) {
         try {
            pbCopyFromRMF = new JButton();
            pbCopyFromRMF.setText("RMF");
            pbCopyFromRMF.setActionCommand("pbCopyFromRMF");
            pbCopyFromRMF.setMnemonic('m');
            pbCopyFromRMF.addActionListener(new ButtonListener());
            if(!lpConfig.isValid()) {
               pbCopyFromRMF.setEnabled(false);
               pbCopyFromRMF.setToolTipText("You must define the host before you may copy LPs from an RMF transfer file");
            } else if(lpConfig.getTotalPartitionsDefined() > 129) {
               pbCopyFromRMF.setEnabled(false);
               pbCopyFromRMF.setToolTipText("This study already has 100 partitions defined the maximum allowed.");
            } else {
               pbCopyFromRMF.setEnabled(true);
               pbCopyFromRMF.addMouseListener(ml);
            }
         } catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return pbCopyFromRMF;
   }



    /**
     * Same three-way enable rule as the other copy buttons, applied to EDF transfer files.
     */
    private JButton getpbCopyFromEDF() {
        if (pbCopyFromEDF == null) {
            try {
                pbCopyFromEDF = new javax.swing.JButton();
                pbCopyFromEDF.setText("EDF");
                pbCopyFromEDF.setActionCommand("pbCopyFromEDF");
                pbCopyFromEDF.setMnemonic('m');
                pbCopyFromEDF.addActionListener(new ButtonListener());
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
     * The Summary report needs a valid configuration and at least one partition counted by
     * getIncludedPartitions.
     */
    private JButton getpbSummary() {
        if (pbSummary == null) {
            try {
                pbSummary = new javax.swing.JButton();
                pbSummary.setText("Host Summary");
                pbSummary.setActionCommand("pbSummary");
                pbSummary.setMnemonic('s');
                pbSummary.addActionListener(new ButtonListener());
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

    /**
     * The detail report is gated on getPartitionsDefined, while the Summary button's getter uses
     * getIncludedPartitions. The two counts can enable these buttons differently.
     */
    private JButton getpbDetailReport() {
        if (pbDetailReport == null) {
            try {
                pbDetailReport = new javax.swing.JButton();
                pbDetailReport.setText("Partition Detail");
                pbDetailReport.setActionCommand("pbDetailReport");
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

    /**
     * Utilized-capacity report button. ButtonListener opens the capacity report window with its
     * flag set to true for this command.
     */
    private JButton getpbUtilizedCapacity() {
        if (pbUtilizedCapacity == null) {
            try {
                pbUtilizedCapacity = new javax.swing.JButton();
                pbUtilizedCapacity.setText("Partition Utilized Capacity");
                pbUtilizedCapacity.setActionCommand("pbUtilizedCapacity");
                pbUtilizedCapacity.setMnemonic('r');
                // Enabled only when all four blocking conditions are false. For example, an
                // unchanged configuration with utilization data, a reasonable LCP/RCP ratio and no
                // boosted partition enables it; any single true condition disables it.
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


    /**
     * Built only in basic mode, because getToolBar adds it only then. Every later use of
     * saveButton is guarded by an advanced-mode check or sits in a handler reachable only from
     * these buttons.
     */
    private JButton getSaveButton() {
        if (saveButton == null) {
            try {
                saveButton = new javax.swing.JButton();
                saveButton.setIcon(new ImageIcon(getClass().getResource("/Save.png")));
                saveButton.setText("");
                saveButton.setBackground(PCRDefaults.backgroundColor);
                // Enabled once the study is loaded, meaning it is associated with a file. Before
                // that, only Save As can be used.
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
                // Save As needs at least one valid configuration in the set. updateReportButtons
                // refreshes this state in basic mode.
                saveAsButton.setEnabled(lpConfigurations.anyConfigurationValid());
                saveAsButton.setActionCommand("SaveAsButton");
                saveAsButton.addActionListener(new ButtonListener());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return saveAsButton;
    }


    /**
     * Two stacked labels: the boost warning line on top and the status or hover message below it.
     */
    private javax.swing.JPanel getStatusBarPane() {
        if (statusBarPane == null) {
            try {
                statusBarPane = new javax.swing.JPanel();
                statusBarPane.setBackground(Color.white);
                statusBarPane.setLayout(new java.awt.BorderLayout());
                // "North" and "Center" are the string forms of the BorderLayout constants.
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
                // A single space rather than empty text gives the label a one-line preferred
                // height, so the status bar keeps its size before any message appears.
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
                // Shows the red-background warning only when some partition is boosted.
                // updateReportButtons rebuilds the same HTML, so the two texts must be kept in
                // step.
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
                // Takes the LSPR version name from the window manager's shared TableViews, so the
                // title matches the tables' data version.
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
                // A null study ID shows "Not specified". The propertyChange update path has no
                // such fallback.
                str.append(studyID != null ? studyID : "Not specified");
                txtStudyID.setText(str.toString());
                txtStudyID.setForeground(PCRDefaults.brown);

            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return txtStudyID;
    }

    /**
     * Toolbar on the left with weight 0.9. When the study asks for it, a version label sits on the
     * right with weight 0.1, anchored east with an 8 px right inset.
     */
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
                constraints.weightx = .9;
                getToolBarPanel().add(getToolBar(), constraints);

                // getVersion is inherited. The label appears only when study.displayZPCRVersion()
                // is true; otherwise the toolbar is the row's only cell.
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

    /**
     * Return, then the save buttons in basic mode only, then Help. The toolbar cannot be dragged
     * off.
     */
    private JToolBar getToolBar() {
        if (toolBar == null) {
            try {
                toolBar = new javax.swing.JToolBar();
                toolBar.setBackground(backgroundColor);
                toolBar.setFloatable(false);
                toolBar.add(getReturnButton());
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
     * Rows from top: optional confidential notice, heading, LSPR version, study ID, nonstandard
     * notice, configuration name in advanced mode, then the description row. In basic mode without
     * the notice, that gives rows 0 to 4.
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
                // The centred rows span two columns so they sit over both cells of the description
                // row, which later drops gridwidth back to 1.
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
                // The notice text is fixed when the panel is built. Later host changes do not
                // update it anywhere in this class.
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
                    // Created only in advanced mode. propertyChange null-checks it before
                    // renaming, because it stays null in basic mode.
                    txtConfigurationName = new javax.swing.JLabel(lpConfig.configurationName());
                    txtConfigurationName.setIcon(lpConfig.configurationICON());
                    getTitlePanel().add(txtConfigurationName, constraints);
                    row++;
                }
                // The description row has two cells: a right-aligned "Description: " label in
                // column 0 and the text field left-aligned in column 1.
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
     * Stacks the host detail table above the host CP pool table. Both rows fill horizontally at
     * the same left edge.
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


    /**
     * Titled border around the host definition controls. The compound border's inner empty border
     * adds no padding.
     */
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
     * Row 0 holds Specify Host. Row 1 holds a caption spanning two columns. Row 2 holds the EDF,
     * RMF and study buttons that create host and partitions from a file.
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
                // fill is reset to NONE and gridwidth to 1, because the reused constraints still
                // carry the caption row's HORIZONTAL and 2.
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

    /**
     * Holds only the partition table panel, inset 4 px left and right and stretched horizontally.
     */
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
                getRightUpperPanel().add(getLPPanel(), constraints);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return rightUpperPanel;
    }


    /**
     * Titled "Define Partitions" and laid out like the host definition box. It wraps
     * getDefinePartitionsPanel.
     */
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

                getRightLowerPanel().add(getDefinePartitionsPanel(), BorderLayout.CENTER);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }

        return rightLowerPanel;
    }

	
	/**
	 * Row 0 holds the define buttons, row 1 a caption, row 2 the copy buttons. Row 2 keeps fill
	 * HORIZONTAL from row 1, because fill is not reset.
	 */
	private JPanel getDefinePartitionsPanel() {
		if (definePartitionsPanel == null) {
			try {
				definePartitionsPanel = new JPanel();
				definePartitionsPanel.setLayout(new GridBagLayout());
				definePartitionsPanel.setBackground(Color.white);
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.fill = GridBagConstraints.NONE;
				int gridy = 0;
				constraints.gridx = 0; constraints.gridy = gridy; constraints.anchor = GridBagConstraints.WEST; constraints.weightx = 0.5; 
				constraints.insets = new Insets(4, 4, 4, 4);
				getDefinePartitionsPanel().add(getDefineLPsButtonPanel(), constraints);

				++gridy;
				constraints.gridx = 0; constraints.gridy = gridy; constraints.anchor = GridBagConstraints.WEST; 
				constraints.fill = GridBagConstraints.HORIZONTAL; constraints.gridwidth = 2; constraints.weightx = 1.0;
				constraints.insets = new Insets(4, 4, 4, 4);
				getDefinePartitionsPanel().add(new JLabel("Copy Partitions From"), constraints);
				
				++gridy;
				constraints.gridx = 0; constraints.gridy = gridy; constraints.anchor = GridBagConstraints.WEST; constraints.weightx = 0.5;
				constraints.gridwidth = 1;
				constraints.insets = new Insets(4, 4, 4, 4);
				getDefinePartitionsPanel().add(getCopyLPsButtonPanel(), constraints);

			} catch (java.lang.Throwable e) {
				handleException(e);
			}

		}
		return definePartitionsPanel;
	}

	/**
	 * Toolbar row above the title block. Both use this window's background colour.
	 */
	private JPanel getTopPanel() {
		if (topPanel == null) {
			try {
				topPanel = new JPanel();
				topPanel.setLayout(new BorderLayout());
				topPanel.setBackground(backgroundColor);
				getTopPanel().add(getToolBarPanel(), BorderLayout.NORTH);
				getTopPanel().add(getTitlePanel(), BorderLayout.CENTER);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return topPanel;

	}

	/**
	 * The header attributes are rebuilt on every call, even when the table already exists. That
	 * replaces the shared static tca.
	 */
	private JTable getPartitionConfigurationTable() {
		char[] horizontal = { 'C', 'C', 'C', 'C', 'C', 'C'};
		char[] vertical = { 'B', 'B', 'B', 'B', 'B', 'B' };
		tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
		if (partitionConfigurationTable == null) {
			try {
				partitionConfigurationTable = new JTable(detailLPAR);
				partitionConfigurationTable.setShowGrid(false);
				partitionConfigurationTable.setIntercellSpacing(new Dimension(0,0));
				TableColumnModel tcm = partitionConfigurationTable.getColumnModel();
				TableColumnHeader tch = new TableColumnHeader(tcm, tca, true);
				partitionConfigurationTable.setTableHeader(tch);
				// A two-level header. Columns 2 to 4 are grouped under "Number of", and that group
				// sits with columns 0, 1 and 5 under the configuration heading. The model must
				// have at least six columns, or getColumn(5) throws into the catch.
				HeaderDetail cLogicals = new HeaderDetail("<html>Number of</html>", 
								PCRDefaults.lightBlueBackground);
				cLogicals.add(tcm.getColumn(2));
				cLogicals.add(tcm.getColumn(3));
				cLogicals.add(tcm.getColumn(4));
				HeaderDetail config = new HeaderDetail("<html><b>Logical Partition Configuration</b></html>", PCRDefaults.darkerBlueBackground);
				config.add(tcm.getColumn(0));
				config.add(tcm.getColumn(1));
				config.add(cLogicals);
				config.add(tcm.getColumn(5));
				TableColumnHeader header = (TableColumnHeader) partitionConfigurationTable.getTableHeader();
				header.addColumnHeader(config);

				// Every column gets a white-background text renderer. Widths are 50 px for column
				// 0, 70 px for column 1 and 60 px for the rest, applied as both minimum and
				// preferred width.
				int count = partitionConfigurationTable.getColumnCount();
				for (int i=0; i<count; ++i) {
					TableColumn tc = tcm.getColumn(i);
					tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, false));
					if (i==0) {
						tc.setMinWidth(50);
						tc.setPreferredWidth(50);
					} else if (i==1) {
						tc.setMinWidth(70);
						tc.setPreferredWidth(70);
					} else {
						tc.setMinWidth(60);
						tc.setPreferredWidth(60);
						
					}
				}
				// Hands the table to its model once the table is configured.
				detailLPAR.setJTable(partitionConfigurationTable);
				partitionConfigurationTable.setRowSelectionAllowed(false);
				// Only the last column absorbs width changes. Row selection is disabled because
				// the table is for display only.
				partitionConfigurationTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return partitionConfigurationTable;
	}
	
	/**
	 * Three columns grouped under one "LPAR Host Processor" heading. Widths are 70, 115 and 115
	 * px.
	 */
	private JTable getHostDetailTable() {
		char[] horizontal = { 'C', 'C', 'C'};
		char[] vertical = { 'B', 'B', 'B'};
		tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
		if (hostDetailTable == null) {
			try {
				hostDetailTable = new JTable(lhDataModel);
				hostDetailTable.setShowHorizontalLines(true);
				hostDetailTable.setShowVerticalLines(false);
				hostDetailTable.setIntercellSpacing(new Dimension(0,0));
				TableColumnModel tcm = hostDetailTable.getColumnModel();
				TableColumnHeader tch = new TableColumnHeader(tcm, tca);
				hostDetailTable.setTableHeader(tch);
				HeaderDetail hostDetailHeader = new HeaderDetail("<html><b>LPAR Host Processor</b></html>", 
								PCRDefaults.darkerBlueBackground);
				hostDetailHeader.add(tcm.getColumn(0));
				hostDetailHeader.add(tcm.getColumn(1));
				hostDetailHeader.add(tcm.getColumn(2));
				TableColumnHeader header = (TableColumnHeader) hostDetailTable.getTableHeader();
				header.addColumnHeader(hostDetailHeader);
				int count = hostDetailTable.getColumnCount();
				for (int i=0; i<count; ++i) {
					TableColumn tc = tcm.getColumn(i);
					tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, false));
					if (i==0) {
						tc.setMinWidth(70);
						tc.setPreferredWidth(70);
					} else if (i==1) {
						tc.setMinWidth(115);
						tc.setPreferredWidth(115);
					} else if (i==2) {
						tc.setMinWidth(115);
						tc.setPreferredWidth(115);
					}
				}
				lhDataModel.setJTable(hostDetailTable);
				hostDetailTable.setRowSelectionAllowed(false);
				hostDetailTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return hostDetailTable;
	}

	/**
	 * No group heading, unlike the other two tables. The three columns are 40, 50 and 50 px, and
	 * any further columns keep their default width.
	 */
	private JTable getHostCPPoolsTable() {
		char[] horizontal = { 'C', 'C', 'C'};
		char[] vertical = { 'B', 'B', 'B'};
		tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
		if (hostCPPoolsTable == null) {
			try {
				hostCPPoolsTable = new JTable(lhpDataModel);
				hostCPPoolsTable.setShowHorizontalLines(true);
				hostCPPoolsTable.setShowVerticalLines(false);
				hostCPPoolsTable.setIntercellSpacing(new Dimension(0,0));
				TableColumnModel tcm = hostCPPoolsTable.getColumnModel();
				TableColumnHeader tch = new TableColumnHeader(tcm, tca);
				hostCPPoolsTable.setTableHeader(tch);
				int count = hostCPPoolsTable.getColumnCount();
				for (int i=0; i<count; ++i) {
					TableColumn tc = tcm.getColumn(i);
					tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, false));
					if (i==0) {
						tc.setMinWidth(40);
						tc.setPreferredWidth(40);
					} else if (i==1) {
						tc.setMinWidth(50);
						tc.setPreferredWidth(50);
					} else if (i==2) {
						tc.setMinWidth(50);
						tc.setPreferredWidth(50);
					}
				}
				lhpDataModel.setJTable(hostCPPoolsTable);
				hostCPPoolsTable.setRowSelectionAllowed(false);
				hostCPPoolsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return hostCPPoolsTable;
	}
	
	private JPanel getLPPanel() {
		if (ivjLPPanel == null) {
			try {
				ivjLPPanel = new JPanel();
				ivjLPPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				ivjLPPanel.setLayout(new BorderLayout());
				ivjLPPanel.setBackground(backgroundColor);
				getLPPanel().add(getScrollPane(), BorderLayout.CENTER);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return ivjLPPanel;
	}

	private JPanel getHostDetailTablePanel() {
		if (hostDetailTablePanel == null) {
			try {
				hostDetailTablePanel = new JPanel();
				hostDetailTablePanel.setLayout(new BorderLayout());
				hostDetailTablePanel.setBackground(backgroundColor);
				getHostDetailTablePanel().add(getTopLeftScrollPane(), BorderLayout.CENTER);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return hostDetailTablePanel;
	}
	
	private JPanel getHostCPPoolsTablePanel() {
		if (hostCPPoolsTablePanel == null) {
			try {
				hostCPPoolsTablePanel = new JPanel();
				hostCPPoolsTablePanel.setLayout(new BorderLayout());
				hostCPPoolsTablePanel.setBackground(backgroundColor);
				getHostCPPoolsTablePanel().add(getBottomLeftScrollPane(), BorderLayout.CENTER);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return hostCPPoolsTablePanel;
	}
	
	/**
	 * Preferred and minimum sizes are both 400x262. Because centerWindow makes the frame
	 * non-resizable, this size fixes the partition area after pack.
	 */
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			try {
				scrollPane = new JScrollPane();
				scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setPreferredSize(new Dimension(400,262));
				scrollPane.setMinimumSize(new Dimension(400,262));
				getScrollPane().setViewportView(getPartitionConfigurationTable());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return scrollPane;
	}
	
	/**
	 * Fixed 310x142 viewport for the host detail table. Scroll bars appear only when the content
	 * overflows.
	 */
	private JScrollPane getTopLeftScrollPane() {
		if (topLeftScrollPane == null) {
			try {
				topLeftScrollPane = new JScrollPane();
				topLeftScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				topLeftScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				topLeftScrollPane.setPreferredSize(new Dimension(310,142));
				topLeftScrollPane.setMinimumSize(new Dimension(310,142));
				getTopLeftScrollPane().setViewportView(getHostDetailTable());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return topLeftScrollPane;
	}
	/**
	 * Fixed 170x120 viewport for the CP pool table, stacked under the host detail area.
	 */
	private JScrollPane getBottomLeftScrollPane() {
		if (bottomLeftScrollPane == null) {
			try {
				bottomLeftScrollPane = new JScrollPane();
				bottomLeftScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				bottomLeftScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				bottomLeftScrollPane.setPreferredSize(new Dimension(170,120));
				bottomLeftScrollPane.setMinimumSize(new Dimension(170,120));
				getBottomLeftScrollPane().setViewportView(getHostCPPoolsTable());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return bottomLeftScrollPane;
	}
	
	/**
	 * General-purpose, IFL and ICF buttons left to right with 10 px gaps between them.
	 */
	private JPanel getDefineLPsButtonPanel() {
		if (defineLPsButtonPanel == null) {
			try {
				defineLPsButtonPanel = new JPanel();
				defineLPsButtonPanel.setBackground(Color.white);
				defineLPsButtonPanel.setLayout(new BoxLayout(getDefineLPsButtonPanel(), BoxLayout.X_AXIS));
				getDefineLPsButtonPanel().add(getpbDefineTraditional(), getpbDefineTraditional().getName());
				getDefineLPsButtonPanel().add(Box.createRigidArea(new Dimension(10,0)));
				getDefineLPsButtonPanel().add(getpbDefineIFL(), getpbDefineIFL().getName());
				getDefineLPsButtonPanel().add(Box.createRigidArea(new Dimension(10,0)));
				getDefineLPsButtonPanel().add(getpbDefineICF(), getpbDefineICF().getName());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return defineLPsButtonPanel;
	}

	/**
	 * EDF, RMF and study buttons for creating the host from a file, in that order.
	 */
	private JPanel getCopyHostAndLPsButtonPanel() {
		if (copyHostAndLPsButtonPanel == null) {
			try {
				copyHostAndLPsButtonPanel = new JPanel();
				copyHostAndLPsButtonPanel.setBackground(Color.white);
				copyHostAndLPsButtonPanel.setLayout(new BoxLayout(getCopyHostAndLPsButtonPanel(), BoxLayout.X_AXIS));
				getCopyHostAndLPsButtonPanel().add(getpbSpecifyHostFromEDF(), getpbSpecifyHostFromEDF().getName());
				getCopyHostAndLPsButtonPanel().add(Box.createRigidArea(new Dimension(10,0)));
				getCopyHostAndLPsButtonPanel().add(getpbSpecifyHostFromRMF(), getpbSpecifyHostFromRMF().getName());
				getCopyHostAndLPsButtonPanel().add(Box.createRigidArea(new Dimension(10,0)));
				getCopyHostAndLPsButtonPanel().add(getpbSpecifyHostFromStudy(), getpbSpecifyHostFromStudy().getName());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return copyHostAndLPsButtonPanel;
	}

	/**
	 * Copy-partition buttons in the same EDF, RMF, study order as the host row above.
	 */
	private JPanel getCopyLPsButtonPanel() {
		if (copyLPsButtonPanel == null) {
			try {
				copyLPsButtonPanel = new JPanel();
				copyLPsButtonPanel.setBackground(Color.white);
				copyLPsButtonPanel.setLayout(new BoxLayout(getCopyLPsButtonPanel(), BoxLayout.X_AXIS));
				getCopyLPsButtonPanel().add(getpbCopyFromEDF(), getpbCopyFromEDF().getName());
				getCopyLPsButtonPanel().add(Box.createRigidArea(new Dimension(10,0)));
				getCopyLPsButtonPanel().add(getpbCopyFromRMF(), getpbCopyFromRMF().getName());
				getCopyLPsButtonPanel().add(Box.createRigidArea(new Dimension(10,0)));
				getCopyLPsButtonPanel().add(getpbCopyFromStudy(), getpbCopyFromStudy().getName());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return copyLPsButtonPanel;
	}

	/**
	 * Red bold HTML label, added by getTitlePanel only when the CPS data is marked confidential.
	 */
	private JLabel getConfidential() {
		if (txtConfidential == null) {
			StringBuffer sb = new StringBuffer();
			sb.append("<html><b><font color=red size=+0>");
			try {
				txtConfidential = new javax.swing.JLabel();
				sb.append("Example Corp Confidential");
				txtConfidential.setBackground(backgroundColor);
				sb.append("</b></font></html>");
				txtConfidential.setText(sb.toString());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return txtConfidential;
	}
	
	private JTextField getefConfigurationDescription() {
		if (efConfigurationDescription == null) {
			String defaultText = "Enter description here";
			try {
				// The 626x20 size is fixed because a column count of 0 would otherwise size the
				// field from its text. A document filter built with 120 is installed, the same
				// limit the focus and Enter listeners check.
				efConfigurationDescription = new JTextField(0);
				efConfigurationDescription.setMinimumSize(new Dimension(626,20));
				efConfigurationDescription.setPreferredSize(new Dimension(626,20));
				efConfigurationDescription.setActionCommand("efConfigurationID");
				AbstractDocument doc = (AbstractDocument)efConfigurationDescription.getDocument();
				doc.setDocumentFilter(new InputFieldVerifier(120));
				// An empty stored description shows the placeholder in the disabled-text colour. A
				// stored description shows in black with the caret at the start.
				efConfigurationDescription.setText((lpConfig.configurationDescription().length()>0)?lpConfig.configurationDescription():defaultText);
				efConfigurationDescription.setCaretPosition(0);
				efConfigurationDescription.setForeground((lpConfig.configurationDescription().length()>0)?Color.black:efConfigurationDescription.getDisabledTextColor());
				efConfigurationDescription.addFocusListener(new EntryFieldListener());
				efConfigurationDescription.addActionListener(new EntryKeyListener());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return efConfigurationDescription;
	}

	/**
	 * Binds the help key on the root pane and the toolbar help button to the same help topic.
	 */
	@Override
	protected void enableHelpComponents() {
		broker.enableHelpKey(getRootPane(), "LPAR_Host_and_Partition_Configuration", helpSet);
		broker.enableHelpOnButton(getHelpButton(), "LPAR_Host_and_Partition_Configuration", helpSet);
	}

	/**
	 * Records the throwable through zPCRTrace. The created trace object is not kept.
	 */
	private void handleException(Throwable exception) {
		new zPCRTrace(exception);
    }

	/**
	 * Modal warning whose text is prefixed with the field's component name.
	 */
	private void displayError(JTextField jt, String message) {
		JOptionPane.showMessageDialog(this,
				"Field " + jt.getName() + ": " + message,
				"zPCR - Invalid field", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Reacts to property changes of the study, the host, this configuration
	 * and the set of configurations.
	 */
	@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Dispatches on the event's property name. Names matched with equals must be exact,
			// while startsWith matches also accept suffixed names such as
			// "LPARConfigurations:close:<name>".
			String state = evt.getPropertyName();
			if (state.equals("LoadStudyToMigrate:externalStudyFile")) {
					// do nothing - this is to accept and ignore this event.
			} else if (state.equals("LPARConfig:newConfigurationName")) {
				// txtConfigurationName exists only if advanced mode was on when the window was built.
				if (txtConfigurationName != null) {
					txtConfigurationName.setText(this.lpConfig.configurationName());
					txtConfigurationName.setIcon(this.lpConfig.configurationICON());
				}
			} else if (state.equals("LPARConfigurations:reordered")) {
				if (txtConfigurationName != null) {
					txtConfigurationName.setText(this.lpConfig.configurationName());
					txtConfigurationName.setIcon(this.lpConfig.configurationICON());
				}
			} else if (state.startsWith("LPARConfig:updateConfiguration")) {
				// A configuration update refreshes all three tables and then recomputes every
				// button state through updateHostProcessorDetail.
				detailLPAR.refreshViews();
				lhDataModel.refreshViews();
				lhpDataModel.refreshViews();
				updateHostProcessorDetail();
			} else if (state.startsWith("LPARConfigurations:close:")){
				/*
				 * This is processed when a LPAR Configuration is deleted.
				 */
				String configurationName = this.lpConfig.configurationName();
				String myConfigName;
				// The closed configuration's name is the text after the last colon. For
				// "LPARConfigurations:close:Config2", lastIndexOf gives the index before
				// "Config2", and only the window whose configuration is named "Config2" disposes
				// itself.
				int i = state.lastIndexOf(":");
				// Only dispose of this window if it is the window that corresponds
				// to the configuration that was closed
				myConfigName = state.substring(i+1, state.length());
				if (configurationName.equals(myConfigName)) {
					zPCRWindowManager.getSingleton().removeCurrentLPARConfigurationWindow(this.configurationKey);
					removeAllObservers();
					// Window listeners are removed before dispose, so no windowClosed handler
					// attached to this frame runs for this disposal.
					removeAllWindowListeners();
					dispose();
				}
			} else if (state.startsWith("LPARHostDetail:newHost")) {
				detailLPAR.refreshViews(); // add a row if needed or delete one if that has happened.
				lhDataModel.refreshViews();
				lhpDataModel.refreshViews();
				updateHostProcessorDetail();
			} else if (state.startsWith("LPARHostDetail:zaapOnZIIP")) {
				detailLPAR.refreshViews(); // add a row if needed or delete one if that has happened.
				lhDataModel.refreshViews();
				lhpDataModel.refreshViews();
				updateHostProcessorDetail();
			} else if (state.equals("Study:studyID")) {
				StringBuffer studyIdText = new StringBuffer();
				studyIdText.append("Study ID: ");
				studyIdText.append(this.study.studyID());
				// Writes the new ID as given. A null ID appends the text "null" here, unlike the
				// getter's fallback.
				this.txtStudyID.setText(studyIdText.toString());
			}
		}

	
	/**
	 * A define button is enabled when the host has CPs of its kind or valid partitions of that
	 * kind already exist. For example, 0 IFL CPs with 1 valid IFL partition and a configuration
	 * that is not ICF-only enables IFL. updateReportButtons, called last, reads these states for
	 * its colours and tooltips and then recomputes them.
	 */
	private void updateHostProcessorDetail() {
		pbDefineGeneralPurpose.setEnabled(this.lpHost.generalPurposeCPs() > 0  
				|| this.lpConfig.getValidTraditionalPartitions() > 0);
		pbDefineIFL.setEnabled(this.lpHost.iflCPs() > 0  
				|| ((this.lpConfig.getValidIFLPartitions() > 0 && !this.lpConfig.isICFOnly())));
		pbDefineICF.setEnabled(this.lpHost.icfCPs() > 0  
				|| this.lpConfig.getValidICFPartitions() > 0);
		// Copy buttons follow the same three cases as their getters: invalid host, more than 129
		// total partitions, otherwise enabled. The enabled case leaves any earlier tooltip in
		// place until updateReportButtons clears it.
		if (this.lpConfig.isValid() == false) {
			pbCopyFromEDF.setEnabled(false);
			pbCopyFromEDF.setToolTipText("You must define the host before you may copy LPs from am EDF transfer file");
			pbCopyFromRMF.setEnabled(false);
			pbCopyFromRMF.setToolTipText("You must define the host before you may copy LPs from am RMF transfer file");
			pbCopyFromStudy.setEnabled(false);
			pbCopyFromStudy.setToolTipText("You must define the host before you may copy LPs from a study file");
		
		} else if (this.lpConfig.getTotalPartitionsDefined() > 129) {
			pbCopyFromEDF.setEnabled(false);
			pbCopyFromEDF.setToolTipText("This study already has 100 partitions defined the maximum allowed.");
			pbCopyFromRMF.setEnabled(false);
			pbCopyFromRMF.setToolTipText("This study already has 100 partitions defined the maximum allowed.");
			pbCopyFromStudy.setEnabled(false);
			pbCopyFromStudy.setToolTipText("This study already has 100 partitions defined the maximum allowed.");

		} else {
			pbCopyFromRMF.setEnabled(true);
			pbCopyFromEDF.setEnabled(true);
			pbCopyFromStudy.setEnabled(true);		
		}
		adjustTableColumns();
		updateReportButtons();
	}

	/**
	 * Sets the width of the first table column.
	 */
	private void adjustTableColumns() {
		// use the TableColumnModel from the JTable to manipulate columns
		TableColumnModel columnModel = this.partitionConfigurationTable.getColumnModel();
		// The loop stops at column 0, so the net effect is only to reset the first column to a 50
		// px minimum and preferred width.
		for (int columnIndex = 0, c = this.partitionConfigurationTable.getColumnCount(); columnIndex < c; columnIndex++) {
			TableColumn column = columnModel.getColumn(columnIndex);
			if (columnIndex == 0) {
				column.setMinWidth(50);
				column.setPreferredWidth(50);
				break;
			}
		}
	}

	/**
	 * Shows the model's description in black. An empty description leaves the field blank rather
	 * than restoring the placeholder.
	 */
	private void updateEFDescription() {
		this.efConfigurationDescription.setBackground(Color.white);
		this.efConfigurationDescription.setForeground(Color.black);
		this.efConfigurationDescription.setText(this.lpConfig
				.configurationDescription());
	}

	/**
	 * Recomputes colours, tooltips, enabled flags and status text from the current configuration.
	 * It requires the buttons, status labels and status bar to exist, and saveAsButton only in
	 * basic mode.
	 */
	private void updateReportButtons() {
		if (this.lpConfig.isValid()) {
			// A second, higher limit that uses getPartitionsDefined rather than the total count.
			// With 261 or more partitions defined, all copy buttons are disabled here even if
			// enabled earlier.
			if (this.lpConfig.getPartitionsDefined() > 260) {
				pbCopyFromRMF.setEnabled(false);
				pbCopyFromEDF.setEnabled(false);
				pbCopyFromStudy.setEnabled(false);			
			}
			
			// Backgrounds mirror each button's current enabled state, and tooltips are cleared
			// once the button is usable.
			if (pbDefineIFL.isEnabled()) {
				pbDefineIFL.setBackground(PCRDefaults.buttonBackgroundEnabled);
				pbDefineIFL.setToolTipText(null);
			} else {
				pbDefineIFL
						.setBackground(PCRDefaults.buttonBackgroundDisabled);
			}
			if (pbDefineICF.isEnabled()) {
				pbDefineICF.setBackground(PCRDefaults.buttonBackgroundEnabled);
				pbDefineICF.setToolTipText(null);
			} else {
				pbDefineICF
						.setBackground(PCRDefaults.buttonBackgroundDisabled);
			}
			if (pbDefineGeneralPurpose.isEnabled()) {
				pbDefineGeneralPurpose
						.setBackground(PCRDefaults.buttonBackgroundEnabled);
				pbDefineGeneralPurpose.setToolTipText(null);
			} else {
				pbDefineGeneralPurpose
						.setBackground(PCRDefaults.buttonBackgroundDisabled);
			}
			// The hover listener follows the enabled state, so drag-and-drop hints appear only for
			// copy buttons that can act.
			if (pbCopyFromStudy.isEnabled()) {
				pbCopyFromStudy.setBackground(PCRDefaults.buttonBackgroundEnabled);
				pbCopyFromStudy.addMouseListener(ml);
				pbCopyFromStudy.setToolTipText(null);
			} else {
				pbCopyFromStudy.setBackground(PCRDefaults.buttonBackgroundDisabled);
				pbCopyFromStudy.setToolTipText(null);
				pbCopyFromStudy.removeMouseListener(ml);
			}
			if (pbCopyFromRMF.isEnabled()) {
				pbCopyFromRMF.setBackground(PCRDefaults.buttonBackgroundEnabled);
				pbCopyFromRMF.addMouseListener(ml);
				pbCopyFromRMF.setToolTipText(null);
			} else {
				pbCopyFromRMF.setBackground(PCRDefaults.buttonBackgroundDisabled);
				pbCopyFromRMF.removeMouseListener(ml);
				pbCopyFromRMF.setToolTipText(null);
			}
			if (pbCopyFromEDF.isEnabled()) {
				pbCopyFromEDF.setBackground(PCRDefaults.buttonBackgroundEnabled);
				pbCopyFromEDF.addMouseListener(ml);
				pbCopyFromEDF.setToolTipText(null);
			} else {
				pbCopyFromEDF.setBackground(PCRDefaults.buttonBackgroundDisabled);
				pbCopyFromEDF.removeMouseListener(ml);
				pbCopyFromEDF.setToolTipText(null);
			}
			// The same four conditions as getpbUtilizedCapacity, written in negated form.
			pbUtilizedCapacity.setEnabled(	
					!this.lpConfig.configurationChanged() 
					&& this.lpConfig.isPartitionUtilizationForAtLeastOnePartition() 
		    		&& !this.lpConfig.unreasonableLCPRCPRatio()
		    		&& !this.lpConfig.anyPartitionBoosted());
			this.txtStatusMsg.setText(" ");
			this.txtStatusMsg.setForeground(Color.black);
			this.statusBarPane.setBackground(Color.white);
		} else {
			// Builds the red status text. For example, an enabled IFL button with invalid IFL
			// partitions and a valid general-purpose set gives "Invalid zAAP/IFL/ICF
			// configuration;Insufficient host CPs allocated to support partition requirements."
			StringBuffer text = new StringBuffer();
			if (pbDefineIFL.isEnabled() && !this.lpVerificationStats.iflPartitionsValid) {
				pbDefineIFL.setToolTipText("You must correct the IFL/ICF LPs before proceeding");
				text.append("Invalid zAAP/IFL/ICF configuration;");
			}
			if (pbDefineGeneralPurpose.isEnabled() && !this.lpVerificationStats.traditionalPartitionsValid) {
				pbDefineGeneralPurpose.setToolTipText("You must correct the General Purpose LPs before proceeding");
				text.append("Invalid general purpose configuration;");
			}
			text.append("Insufficient host CPs allocated to support partition requirements.");
			// With an invalid configuration, both partition reports and the utilization report are
			// turned off.
			pbSummary.setEnabled(false);
			pbSummary.setToolTipText("You must define at least one valid LP before you may view the Summary report");
			pbDetailReport.setEnabled(false);
			pbDetailReport.setToolTipText("You define at least one valid LP before you can view the Detailed report");
			pbUtilizedCapacity.setEnabled(false);
			this.txtStatusMsg.setText(text.toString());
			this.txtStatusMsg.setForeground(Color.red);
		}
		// Define buttons and report buttons
		StringBuffer text = new StringBuffer();
		text.append("GP");
		text.append((this.lpHost.zaapCPs() > 0) ? " / zAAP" : " ");
		text.append((this.lpHost.ziipCPs() > 0) ? " / zIIP" : " ");
		pbDefineGeneralPurpose.setText(text.toString());
		// The conditional operator binds more loosely than &&, so this reads cond ? false : (true
		// && isValid()). For example, 2 general-purpose CPs on an invalid configuration give
		// false.
		pbDefineGeneralPurpose.setEnabled(
				(lpHost.generalPurposeCPs() < 1 && lpConfig.getValidTraditionalPartitions() == 0) ? false : true
				&& lpConfig.isValid());
		// IFL and ICF have no validity check here. In the invalid case they can end up enabled
		// even though the tooltips set above mention correcting them.
		pbDefineIFL.setEnabled(lpHost.iflCPs() < 1 && lpConfig.getValidIFLPartitions() == 0 ? false : true);
		pbDefineICF.setEnabled(lpHost.icfCPs() < 1 && lpConfig.getValidICFPartitions() == 0 ? false : true);
		// Summary and detail report both use getPartitionsDefined here, so they overwrite whatever
		// the report-window close handlers set.
		pbSummary.setEnabled(lpConfig.isValid() && lpConfig.getPartitionsDefined() > 0 ? true : false);
		pbSummary.setToolTipText(
				(lpConfig.isValid() && lpConfig.getPartitionsDefined() > 0) 
					? null : "You must define at least one valid LP before you may view the Summary report"
				);
		pbDetailReport.setEnabled(lpConfig.isValid() && lpConfig.getPartitionsDefined() > 0 ? true : false);
		pbDetailReport.setToolTipText(
				(lpConfig.isValid() && lpConfig.getPartitionsDefined() > 0) 
					? null : "You must define at least one valid LP before you can view the Detailed report"
				);
		// Guarded because saveAsButton is created only in basic mode.
		if (!this.lpConfigurations.advancedMode()) {
			this.saveAsButton.setEnabled(this.lpConfigurations.anyConfigurationValid());
		}
		this.txtStatusMsg1.setText((lpConfig.anyPartitionBoosted()) 
				?"<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Configuration has partition(s) in <b>System Recovery Boost</b>. Don't use this configuration for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>"
				: "");
	}

	private void setTitleBar() {
		StringBuffer text = new StringBuffer();
		try {
			if (this.lpConfigurations.advancedMode()) {
				text.append("LPAR Host and Partition Configuration");
			} else if (this.sf.getStudyFileName().equals("")) {
				text.append("LPAR Host and Partition Configuration [untitled]");
			} else {
				text.append("LPAR Host and Partition Configuration [");
				text.append(this.sf.getStudyFileName());
				text.append("]");
			}
			this.setTitle(text.toString());
		} catch (Exception error) {
			if (this.lpConfigurations.advancedMode()) {
				text.append("LPAR Host and Partition Configuration");
			} else {
				text.append("LPAR Host and Partition Configuration [untitled]");
			}
			this.setTitle(text.toString());
		}
	}
	/**
	 * 
	 * @param title title to put at the top of the file chooser
	 * @param suffix suffix to append to the *.
	 * @return false if the user cancelled the file chooser, otherwise true
	 */
	private boolean getStudyFileToLoad(String title, String suffix) {
		// The chooser opens in the user's Documents folder the first time, then at the last chosen
		// path. When that path is a file, JFileChooser uses its parent directory.
		String migratedStudy = this.sf.migratedStudyPath();
		boolean retCode = true;
		File workingDir;
		if (migratedStudy == null) {
			workingDir = new File(System.getProperty("user.home") + File.separator + "Documents");
		} else {
			workingDir = new File(migratedStudy);
		}
		// Preselecting "*.<suffix>" puts the wildcard in the name box. The suffix filter is
		// active, with "All Files" as the only alternative.
		this.fileSuffix = new File(workingDir, "*." + suffix);
		FilesFilter pcrFileFilter = new FilesFilter(suffix);
		FilesFilter allFiles = new FilesFilter();
		allFiles.setDescription("All Files");
		allFiles.setExtensionListInDescription(false);
		this.fc = new JFileChooser(FileSystemView.getFileSystemView());
		this.fc.setAcceptAllFileFilterUsed(false);
		this.fc.addChoosableFileFilter(pcrFileFilter);
		this.fc.addChoosableFileFilter(allFiles);
		this.fc.setFileFilter(pcrFileFilter);
		this.fc.setDialogTitle(title);
		this.fc.setCurrentDirectory(workingDir);
		this.fc.setSelectedFile(this.fileSuffix);
		// Show the Dialog box
		int option = this.fc.showOpenDialog(this);

		// An approved choice stores the path in studyFile and remembers it as the next starting
		// location. The method returns false only on cancel; any other dialog result returns true.
		if (option == JFileChooser.APPROVE_OPTION) {
			File selectedFile = this.fc.getSelectedFile();
			this.studyFile = selectedFile.getPath();
			this.sf.setMigratedStudyPath(selectedFile.getPath());
		} else if (option == JFileChooser.CANCEL_OPTION) {
			retCode = false;
		}
		return retCode;
	}


	/**
	 * Must run after the buttons exist. Host-button drop targets start active only if their button
	 * is enabled, while the copy-button targets always stay active.
	 */
	private void establishDragDrop() {
		new DropTarget(pbCopyFromStudy, new StudyFileDropTargetListener());
		studySHDT = new DropTarget(
				pbSpecifyHostFromStudy,
				new StudyFileDropTargetListener());
		studySHDT.setActive(pbSpecifyHostFromStudy.isEnabled());
		
		new DropTarget(pbCopyFromRMF, new RMFFileDropTargetListener());
		rmfSHDT = new DropTarget(
				pbSpecifyHostFromRMF,
				new RMFFileDropTargetListener());
		rmfSHDT.setActive(pbSpecifyHostFromRMF.isEnabled());
		
		new DropTarget(pbCopyFromEDF, new EDFFileDropTargetListener());
		edfSHDT = new DropTarget(
				pbSpecifyHostFromEDF,
				new EDFFileDropTargetListener());
		edfSHDT.setActive(pbSpecifyHostFromEDF.isEnabled());		
	}

	/**
	 * Detaches from the same four sources the keyed constructor registered with, so model events
	 * no longer reach a disposed window.
	 */
	private void removeAllObservers() {
		this.study.deletePropertyChangeListener(this);
		this.lpHost.deletePropertyChangeListener(this);
		this.lpConfig.deletePropertyChangeListener(this);
		this.lpConfigurations.deletePropertyChangeListener(this);
	}
	private void removeAllWindowListeners() {
		WindowListener[] listeners = this.getWindowListeners();
		for (int i = 0; i < listeners.length; i++) {
			this.removeWindowListener(listeners[i]);
		}
	}
	/**
	 * Records whether the configuration changed by comparing hash values, then unregisters and
	 * disposes. Unlike the close-event path, it leaves window listeners attached, so windowClosed
	 * handlers still fire.
	 */
	@Override
	public void closeBypass() {
		this.lpConfig.checkIfConfigurationChangedUsingHashValues();
		zPCRWindowManager.getSingleton().removeCurrentLPARConfigurationWindow(this.configurationKey);
		removeAllObservers();
		dispose();
	}
	/**
	 * Centres the frame with the inherited helper and gc, then tracks its location. The pack size
	 * must already be final, which is why initialize calls this after pack.
	 */
	private void centerWindow() {
		setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		this.trackLocation();

		setResizable(false);
		/* Add a WindowListener for the close operation button */
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(
					WindowEvent e) {
				zPCRWindowManager.getSingleton().removeCurrentLPARConfigurationWindow(DetailedLPARConfigurationWindow.this.configurationKey);
				removeAllObservers();
				dispose();
			}
		});
		// Close with escape support
		this.getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		this.getRootPane().getActionMap().put("cancel-dialog",
				new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				zPCRWindowManager.getSingleton().removeCurrentLPARConfigurationWindow(DetailedLPARConfigurationWindow.this.configurationKey);
				removeAllObservers();
				dispose();
			}
		});
	}

	/**
	 * Builds, positions and shows the window.
	 */
	private void initialize() {
		// Order matters. Setting the content pane builds every component, pack sizes the frame,
		// centring needs that size, drop targets need the built buttons, and the frame is shown
		// last.
		try {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setTitleBar();
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			this.setIconImage(icon);
			setContentPane(getJFrameContentPane());
			this.pack();
			centerWindow();
			establishDragDrop();
			setVisible(true);
			toFront();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	  
	  
	  // Routes each button's action command to the matching dialog flow.
	  class ButtonListener implements ActionListener {
	    /**
	     * Most branches follow one pattern: disable this window, open a child, hide this window,
	     * point the window manager at the child, and restore everything in the child's
	     * windowClosed handler.
	     */
	    public void actionPerformed(ActionEvent e) {
	     if (e.getActionCommand().equals("Return")) { // Quit action
	    	 zPCRWindowManager.getSingleton().removeCurrentLPARConfigurationWindow(configurationKey);
	      removeAllObservers();
	      dispose();
	    } else if (e.getActionCommand().equals("pbSpecifyHost")) {
	    	// Unlike the other branches, this one does not register the host window with the
	    	// window manager while it is open.
	    	setEnabled(false);
	    	HostSpecificationWindow hostWindow = new HostSpecificationWindow(study, lpConfig);
	    	setVisible(false); 
	    	 
	    	hostWindow.addWindowListener(new WindowAdapter() {
	       	    public void windowClosed(WindowEvent e) {
	       	   	 // Once a valid host exists, file-based host creation is switched off. The
	       	   	 // specify-host buttons lose their hover hints and their drop targets go inactive.
	       	   	 if (lpConfig.isValid()){
		        	    lpConfig.checkIfConfigurationChangedUsingHashValues();
		        	    
		       	        detailLPAR.refreshViews();
		       	        lhDataModel.refreshViews();
		       	        lhpDataModel.refreshViews();
		       	   
		       	   	  pbSpecifyHostFromStudy.setEnabled(false);
		       	   	  pbSpecifyHostFromStudy.removeMouseListener(ml);
		       	   	  studySHDT.setActive(false);
		      	    	pbSpecifyHostFromRMF.setEnabled(false);
		       	   	  pbSpecifyHostFromRMF.removeMouseListener(ml);
		       	   	  rmfSHDT.setActive(false);
		       	   	  pbSpecifyHostFromEDF.setEnabled(false);
		       	   	  pbSpecifyHostFromEDF.removeMouseListener(ml);
		       	   	  edfSHDT.setActive(false); 	 
		       	   	  
		            
		            // Reports are enabled directly here. updateReportButtons then recomputes them
		            // under its own rules.
		            if (lpConfig.getPartitionsDefined() > 0) {
		              pbDetailReport.setEnabled(true);
		              pbDetailReport.setToolTipText(null);
		            }
		            if (lpConfig.getIncludedPartitions() > 0) {
		              pbSummary.setEnabled(true);
		              pbSummary.setToolTipText(null);
		            }
		            updateReportButtons();
	   	 	}
	        setEnabled(true);
	    	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
	   	setVisible(true); 	 
		toFront();
	       	    }
	       	});
	     
	    	
	    } else if (e.getActionCommand().equals("pbDefineTraditionalLP")) {

	    	
	   	 setEnabled(false);
	    	 // Partition type 0 is the general-purpose kind. The same close handler refreshes only
	    	 // the partition table, not the host tables.
	    	 PartitionSpecificationWindow psw = new PartitionSpecificationWindow(study, lpConfig, 0);
	     	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, psw);
	     	setVisible(false);
	     	psw.addWindowListener(new WindowAdapter() {
	      	    public void windowClosed(WindowEvent e) {
	      	     lpConfig.checkIfConfigurationChangedUsingHashValues();
	      	   detailLPAR.refreshViews();
	      	   updateReportButtons();
	        setEnabled(true);	      	    
	   	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);	      	    
	  	setVisible(true);	 	 
	   	toFront();
	      	    
	   	                                }
	      	});
	    }else if ((e.getActionCommand().equals("pbDefineIFLLP") || e.getActionCommand().equals("pbDefineICFLP"))) {

    		// IFL maps to type 1 and ICF to type 2. Both share one window flow.
    		int type = e.getActionCommand().equals("pbDefineIFLLP") ? 1 : 2;
    			
    	    setEnabled(false);
	    	 PartitionSpecificationWindow psw = new PartitionSpecificationWindow(study, lpConfig, type);
	     	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, psw);
	     	setVisible(false);
	     	psw.addWindowListener(new WindowAdapter() {
	      	    public void windowClosed(WindowEvent e) {
	      	     lpConfig.checkIfConfigurationChangedUsingHashValues();
	      	   detailLPAR.refreshViews();
	      	   updateReportButtons();
	        setEnabled(true);	      	    
	   	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);	      	    
	  	setVisible(true);	 	 
	   	toFront();
	      	    
	   	                                }
	      	});
	    }else if (e.getActionCommand().equals("pbSummary")) {
	    	 setEnabled(false);
	    	 LPARSummaryWindow summary;
	    	 
	    	 // In advanced mode the report also receives this window.
	    	 if ( lpConfigurations.advancedMode()){
	    	 summary = new LPARSummaryWindow(study, lpConfig, DetailedLPARConfigurationWindow.this);}
	    	 else{
	    		 summary = new LPARSummaryWindow(study, lpConfig);
	    	 }
	     	setVisible(false);
	     	summary.addWindowListener(new WindowAdapter() {
	      	    public void windowClosed(WindowEvent e) {
	      	      if ( !lpConfigurations.advancedMode()){
	      	      saveButton.setEnabled(study.isLoaded());
	      	      }
	      	      updateReportButtons();
	        setEnabled(true);
	        // Repacks on return, because a changed configuration can change this window's
	        // preferred size.
	        pack();
	     	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);	      	    
	    	setVisible(true);
	        toFront();
	      	    }
	      	});
	    }else if (e.getActionCommand().equals("pbDetailReport")) {
	    	setEnabled(false);
	    	 LPARCapacityReportWindow capacity;
	    	 
	    	 if ( lpConfigurations.advancedMode()){
	    		 capacity = new LPARCapacityReportWindow(study, lpConfig, false, DetailedLPARConfigurationWindow.this);} 
	    	 else{ capacity = new LPARCapacityReportWindow(study, lpConfig, false);}
	     	
	     	// Here the listener is attached before the window is hidden. needToClose is checked
	     	// last, so a pending close happens only after state is refreshed and the window has
	     	// been shown again.
	     	capacity.addWindowListener(new WindowAdapter() {
	      	    public void windowClosed(WindowEvent e) {
	      	      if (  lpConfig.getIncludedPartitions() > 0) {
		                pbSummary.setEnabled(true);
		                pbSummary.setToolTipText(null);
		              }
	      	        lpConfig.checkIfConfigurationChangedUsingHashValues();
	      	      updateReportButtons();
	     		zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
	        	setEnabled(true);
	    	     setVisible(true); 
	    	     toFront();
	    	     if(needToClose){
	    	    	closeBypass(); 
	    	     }
	      	    }
	      	});
	     	

	    	setVisible(false);
	    	 
	    }else if (e.getActionCommand().equals("pbCopyFromStudy")) {
	   	 setEnabled(false);
	   	// The configuration control window is disabled for the whole flow. Each exit path
	   	// re-enables it: cancel, load error, or the copy window closing.
	   	lpConfigurations.enableLPARConfigurationControlWindow(false);

	   	 try{
	  	    if (getStudyFileToLoad("Load study file", "zpcr" )) {
	  	    	// The study file's own mode picks the loader. Only a load without error opens the
	  	    	// copy window, typed to match the loader.
	  	    	LoadStudy ls = sf.advancedModeStudyFile(studyFile) ? 
	  	    		new LoadAdvancedModeStudyToMigrate(study, lpConfig, DetailedLPARConfigurationWindow.this, studyFile) :
	  	    	new LoadBasicModeStudyToMigrate( study, lpConfig, DetailedLPARConfigurationWindow.this, studyFile);
	  	    	if(!ls.errorOccured()){
	   	    	CopyMigrateStudyPartitionsWindow psw;
	   	   		if ( ls instanceof LoadAdvancedModeStudyToMigrate){
	  	    	psw = new CopyMigrateStudyPartitionsWindow(study, lpConfig, (LoadAdvancedModeStudyToMigrate) ls);
	   		}else {
	   			psw = new CopyMigrateStudyPartitionsWindow(study, lpConfig,  (LoadBasicModeStudyToMigrate) ls);	
	   		}
	   		  	    zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, psw);

	  		  	  setVisible(false);
	     	psw.addWindowListener(new WindowAdapter() {
	      	    public void windowClosed(WindowEvent e) {
	      	    	detailLPAR.refreshViews();
	            	if (lpConfig.getPartitionsDefined() > 0){
	            		pbDetailReport.setEnabled(true);
	            		pbDetailReport.setToolTipText(null);       		    		
	        		}
	              if (lpConfig.getIncludedPartitions() > 0) {
		                pbSummary.setEnabled(true);
		                pbSummary.setToolTipText(null);
		              }
	               
	            	    // After copying, totals are recomputed before the change check, so the
	            	    // check sees the updated totals.
	            	    lpConfig.updateTotals();
	            	    lpConfig.checkIfConfigurationChangedUsingHashValues();
	            	    updateReportButtons();
	            	    
	            	    
	 	         zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);             	
	 	         lpConfigurations.enableLPARConfigurationControlWindow(true);
	 	          setVisible(true);
	 	          toFront();
	      	    }
	     	
	     	});
	  	    } else
	  	    	lpConfigurations.enableLPARConfigurationControlWindow(true);
	  	    }else{
	  	    	 lpConfigurations.enableLPARConfigurationControlWindow(true);
	  	    	 toFront();
	  	    }
	 	   	} catch (Exception e1) {}
	  	    // Runs as soon as the child window opens, not when it closes. This window stays hidden
	  	    // until the child's handler shows it again; any exception in the flow is swallowed.
	  	    setEnabled(true);
	    }else if (e.getActionCommand().equals("pbSpecifyHostFromStudy")) {
	      	 setEnabled(false);
	      	lpConfigurations.enableLPARConfigurationControlWindow(false);
	      	 try {
	      		 // Uses the StudyFiles chooser rather than getStudyFileToLoad, and reads the
	      		 // chosen path back from sf.studyFile.
	      		 if (sf.getStudyFileToLoad(DetailedLPARConfigurationWindow.this)) {
	      			 
	      			 studyFile = sf.studyFile;
	      	 
	      	 advancedModeStudyFile = sf.advancedModeStudyFile(studyFile);

	      	 if (advancedModeStudyFile){
	    	    		LoadStudy ls = new LoadAdvancedModeStudyToMigrate(study, lpConfig, DetailedLPARConfigurationWindow.this, studyFile);

	    	    			if(!ls.errorOccured()){
	    	    				LoadMigrateStudyPartitionsWindow lsw = new LoadMigrateStudyPartitionsWindow(study, lpConfig, (LoadAdvancedModeStudyToMigrate) ls);
	    	    	        	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, lsw);
	     	    			// The control window is disabled here, but the lines after the try
	     	    			// block re-enable it straight away. The close handler enables it
	     	    			// again.
	     	    			lpConfigurations.enableLPARConfigurationControlWindow(false);
	    	    		  	      	setVisible(false);
	    	    		  	      	lsw.addWindowListener(new WindowAdapter(){
	    	    			      	    public void windowClosed(WindowEvent e) {
	    	    			      	     lpConfigurations.enableLPARConfigurationControlWindow(true);

	    	    			      		if(lpConfig.isValid()){

	    	    			        		  detailLPAR.refreshViews();
	    	    			        		
	    	    			        		  if (lpConfig.getPartitionsDefined() > 0){
	    	    			        			  pbDetailReport.setEnabled(true);
	    	    			        			  pbDetailReport.setToolTipText(null);   
	    	    			        			  
	    	    		                	   	  pbSpecifyHostFromStudy.setEnabled(false);
	    	    		                	   	  pbSpecifyHostFromStudy.removeMouseListener(ml);
	    	    		                	   	  studySHDT.setActive(false);
	    	    		                	    	  pbSpecifyHostFromRMF.setEnabled(false);
	    	    		                	   	  pbSpecifyHostFromRMF.removeMouseListener(ml);
	    	    		                	   	  rmfSHDT.setActive(false);
	    	    		                	   	  pbSpecifyHostFromEDF.setEnabled(false);
	    	    		                	   	  pbSpecifyHostFromEDF.removeMouseListener(ml);
	    	    		                	   	  edfSHDT.setActive(false); 	
	    	    			        		  } 
	    	    			        	  
	    	    			        	  if (lpConfig.getIncludedPartitions() > 0) {
	    	    			        		  pbSummary.setEnabled(true);
	    	    			        		  pbSummary.setToolTipText(null);
	    	    			        	  }
	    	    			        	  updateEFDescription();
	    	    			        	  updateReportButtons();
	    	    			        	  // A successful host load marks the study loaded and
	    	    			        	  // records its file name, so setTitleBar shows that name.
	    	    			        	  study.setStudyLoaded(true);
	    	    			        	  sf.setStudyFilename(studyFile);
	    	    			        	  setTitleBar();
	    	    			        	
	    	    			            }
	    	    				    zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
	    	    			    setVisible(true); 
	    	    			    toFront();
	    	    			          }
	    	    			     });
	    	    		  	      	
	    	    		      
	    	    			}} else {
	    	    				  // Basic-mode files are loaded straight into the configuration
	    	    				  // without a selection window, so the button refresh runs at
	    	    				  // once.
	    	    				  LoadStudy ls = new LoadBasicModeStudy(study, lpConfig, DetailedLPARConfigurationWindow.this, studyFile);

	    	    				  	if (!ls.errorOccured()) {
	    	    				if (lpConfig.isValid()) {
	    	    			detailLPAR.refreshViews();
		    	    		
	    	    		  if (lpConfig.getPartitionsDefined() > 0){
	    	    			  pbDetailReport.setEnabled(true);
	    	    			  pbDetailReport.setToolTipText(null);   
	    	    			  
	    	    		   	  pbSpecifyHostFromStudy.setEnabled(false);
	    	    		   	  pbSpecifyHostFromStudy.removeMouseListener(ml);
	    	    		   	  studySHDT.setActive(false);
	    	    		    	  pbSpecifyHostFromRMF.setEnabled(false);
	    	    		   	  pbSpecifyHostFromRMF.removeMouseListener(ml);
	    	    		   	  rmfSHDT.setActive(false);
	    	    		   	  pbSpecifyHostFromEDF.setEnabled(false);
	    	    		   	  pbSpecifyHostFromEDF.removeMouseListener(ml);
	    	    		   	  edfSHDT.setActive(false); 	
	    	    		  } 
	    	    	  
	    	    	  if (lpConfig.getIncludedPartitions() > 0) {
	    	    		  pbSummary.setEnabled(true);
	    	    		  pbSummary.setToolTipText(null);
	    	    	  }
	    	    	  updateEFDescription();
	    	    	  updateReportButtons();
	    	    	  study.setStudyLoaded(true);
	    	    	  sf.setStudyFilename(studyFile);
	    	    	  setTitleBar();
	  	            	}
	  	            }
	  	      }
	    	    		}
	      	 } catch (Exception ee) {}
	      	// These lines run after every path, including cancel and swallowed exceptions,
	      	// restoring control-window access and this window's registration.
	      	lpConfigurations.enableLPARConfigurationControlWindow(true);
	       	 zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
			toFront();
	     	 setEnabled(true);
	    }else if (e.getActionCommand().equals("pbCopyFromRMF")) {
      	 setEnabled(false);
    	 try{
    		lpConfigurations.enableLPARConfigurationControlWindow(false);
    		 // The false argument opens the RMF analysis in partition-copy mode; the host branch
    		 // passes true.
    		 RMFFileAnalysisWindow rfaw = new RMFFileAnalysisWindow(study, lpConfig, false);
    		 
    		 setVisible(false);
    		 zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, rfaw);

    		    rfaw.addWindowListener(new WindowAdapter() {
  	      	    public void windowClosed(WindowEvent e) {
  	      	    	// On close, the RMF configurations are fetched to decide on the notice. It
  	      	    	// appears only when both the study and those configurations ask for it.
  	      	    	RMFLPARConfigs rcf = lpConfig.rmfLPARConfigs(DetailedLPARConfigurationWindow.this);
  	      	    	
  	      	    	detailLPAR.refreshViews();
  	        		  if (lpConfig.getPartitionsDefined() > 0){
  	        			  pbDetailReport.setEnabled(true);
  	        			  pbDetailReport.setToolTipText(null);    
  	        		   	  // This path disables the host buttons but keeps their hover listeners
  	        		   	  // and drop targets, unlike the study and EDF host flows.
  	        		   	  pbSpecifyHostFromStudy.setEnabled(false);
  	        		    	  pbSpecifyHostFromRMF.setEnabled(false);
  	        		   	  pbSpecifyHostFromEDF.setEnabled(false);
  	        		  }	  	      	    	
  	        		if (lpConfig.getIncludedPartitions() > 0) {
  	        			  pbSummary.setEnabled(true);
  	        			  pbSummary.setToolTipText(null);
  	        		  }
  	        	if(study.displayRMFNotice() && rcf.displayRMFNotice()){
    			   	 new RMFNoticeWindow(study);
    		   }
  	        		  
  	        		  lpConfig.updateTotals();
  	        		  lpConfig.checkIfConfigurationChangedUsingHashValues();
  	        		  updateReportButtons();
  	        		  lpConfigurations.enableLPARConfigurationControlWindow(true);
  	        		 zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
	        		 
	     			setVisible(true); 
	     			toFront();
  	      	    }
  	        });
    	 }catch (Exception ee) {}
       	 setEnabled(true);
    }else if (e.getActionCommand().equals("pbSpecifyHostFromRMF")) {
      	 setEnabled(false);
      	 lpConfigurations.enableLPARConfigurationControlWindow(false);
      	 try {
      	    	 // The true argument opens the RMF analysis in host-creation mode. The description
      	    	 // and buttons are refreshed only when partitions result.
      	    	 RMFFileAnalysisWindow rfaw = new RMFFileAnalysisWindow(study, lpConfig,true);
      	    	
      	    	setVisible(false);
    	        	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, rfaw);

      	    	 rfaw.addWindowListener(new WindowAdapter() {
      	  	      	    public void windowClosed(WindowEvent e) {
      	  	      	    	
      	  	      	    		detailLPAR.refreshViews();
      	  	      	    	
      	  	        		  if (lpConfig.getPartitionsDefined() > 0){
     		 	        			  pbDetailReport.setEnabled(true);
     		 	        			  pbDetailReport.setToolTipText(null);   
     		 	        			  
     		 		                	   	  pbSpecifyHostFromStudy.setEnabled(false);
     		 		                	   	  pbSpecifyHostFromStudy.removeMouseListener(ml);
     		 		                	   	  studySHDT.setActive(false);
     		 		                	    	  pbSpecifyHostFromRMF.setEnabled(false);
     		 		                	   	  pbSpecifyHostFromRMF.removeMouseListener(ml);
     		 		                	   	  rmfSHDT.setActive(false);
     		 		                	   	  pbSpecifyHostFromEDF.setEnabled(false);
     		 		                	   	  pbSpecifyHostFromEDF.removeMouseListener(ml);
     		 		                	   	  edfSHDT.setActive(false); 	
     		 					    			
     	  	      	    		    	updateEFDescription();
     	  	      	    		    	updateReportButtons();
     	  	      	    		    
 	  	        		  } 	  	      	    	
	  	        		if (lpConfig.getIncludedPartitions() > 0) {
	  	        			  pbSummary.setEnabled(true);
	  	        			  pbSummary.setToolTipText(null);
	  	        		  }
	  	        		  
	  	      	    
	  	        		
  	      	    			lpConfigurations.enableLPARConfigurationControlWindow(true);
  	      	    		 zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
  	      	    		setVisible(true); 
  	      			toFront();
  	  	      	    }
  	  	        });
           }catch (Exception ee) {}
      	 setEnabled(true);
    }else if (e.getActionCommand().equals("pbCopyFromEDF")) {
        	 setEnabled(false);
        	 try{
          		lpConfigurations.enableLPARConfigurationControlWindow(false);
        		// The false argument opens the EDF analysis in partition-copy mode, mirroring the
        		// RMF copy branch without the notice step.
        		EDFFileAnalysisWindow edfaw = new EDFFileAnalysisWindow(study, lpConfig, false);
        		
        		setVisible(false);
    	        	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, edfaw);

        		edfaw.addWindowListener(new WindowAdapter() {
      	      	    public void windowClosed(WindowEvent e) {
      	      	   detailLPAR.refreshViews();
      	        		  if (lpConfig.getPartitionsDefined() > 0){
   	        			  pbDetailReport.setEnabled(true);
   	        			  pbDetailReport.setToolTipText(null);   
   	        		   	  pbSpecifyHostFromStudy.setEnabled(false);
   	        		    	  pbSpecifyHostFromRMF.setEnabled(false);
   	        		   	  pbSpecifyHostFromEDF.setEnabled(false);
   	        		  }
   	        		if (lpConfig.getIncludedPartitions() > 0) {
   	        			  pbSummary.setEnabled(true);
   	        			  pbSummary.setToolTipText(null);
   	        		  }
   	        		 updateEFDescription();
      	      	    	  
      	      	  lpConfig.updateTotals();
  
      	      	       lpConfig.checkIfConfigurationChangedUsingHashValues();
      	      	       updateReportButtons();
      	      	        lpConfigurations.enableLPARConfigurationControlWindow(true);
      	      	      zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
      	      	    setVisible(true); 
      	      	    toFront();
      	      	       
      	      	    }
      	        });
        }catch (Exception ee) {}
	       	 setEnabled(true);
    }else if (e.getActionCommand().equals("pbSpecifyHostFromEDF")) {
      	 // Hides this window without disabling it or the control window, yet the close handler
      	 // still re-enables the control window.
      	 setVisible(false);

          try {
         	 EDFFileAnalysisWindow wdfw = new EDFFileAnalysisWindow(study, lpConfig,true);
         	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, wdfw);
         	 wdfw.addWindowListener(new WindowAdapter() {
       	      	    public void windowClosed(WindowEvent e) {
       	      	    	detailLPAR.refreshViews();
	      	        		  if (lpConfig.getPartitionsDefined() > 0){
  	        			  pbDetailReport.setEnabled(true);
  	        			  pbDetailReport.setToolTipText(null);   
  	        		   	  pbSpecifyHostFromStudy.setEnabled(false);
  	        		   	  pbSpecifyHostFromStudy.removeMouseListener(ml);
  	        		   	  studySHDT.setActive(false);
  	        		    	  pbSpecifyHostFromRMF.setEnabled(false);
  	        		   	  pbSpecifyHostFromRMF.removeMouseListener(ml);
  	        		   	  rmfSHDT.setActive(false);
  	        		   	  pbSpecifyHostFromEDF.setEnabled(false);
  	        		   	  pbSpecifyHostFromEDF.removeMouseListener(ml);
  	        		   	  edfSHDT.setActive(false); 	
   	        		   	  updateEFDescription();
      	      	    		    	updateReportButtons();
   	        		  }
  	        		if (lpConfig.getIncludedPartitions() > 0) {
  	        			  pbSummary.setEnabled(true);
  	        			  pbSummary.setToolTipText(null);
  	        		}
  	        	lpConfigurations.enableLPARConfigurationControlWindow(true);
   	      		 zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
   	      	    setVisible(true); 
   	      		toFront();
       	      	        }
         	 });
     }catch (Exception ee) {}
	       	 setEnabled(true);
    }else if (e.getActionCommand().equals("pbUtilizedCapacity")) {
   	 setEnabled(false);
  	 LPARCapacityReportWindow capacity;
  	 if ( lpConfigurations.advancedMode()){
	    		 // The true flag asks for utilization data; the detail-report branch passes false.
	    		 // On close this branch neither re-registers the window nor calls
	    		 // updateReportButtons.
	    		 capacity = new LPARCapacityReportWindow(study, lpConfig, true, DetailedLPARConfigurationWindow.this);} 
	    	 else{ capacity = new LPARCapacityReportWindow(study, lpConfig, true);}
  	 
  	 setVisible(false);
   	capacity.addWindowListener(new WindowAdapter() {
    	    public void windowClosed(WindowEvent e) {
    	     if (  !lpConfigurations.advancedMode()) {
    	    	 saveButton.setEnabled(study.isLoaded());
    	     }
    	     setEnabled(true);
    	     setVisible(true); 
    			toFront();
    	    		
    	    	
    	    }
    	});
   	
    }else if (e.getActionCommand().equals("SaveStudyButton")) {
    	
    	// The false argument saves to the current study file; Save As passes true.
    	new SaveBasicModeStudy(study, lpConfig, DetailedLPARConfigurationWindow.this, false);
  
    }
  else if (e.getActionCommand().equals("SaveAsButton")) {
  	
  	new SaveBasicModeStudy(study, lpConfig, DetailedLPARConfigurationWindow.this, true);
  	if (study.isLoaded()) {
  	saveButton.setEnabled(true);
  	StringBuffer str = new StringBuffer();
    str.append("LPAR Host and Partition Configuration [");
    str.append(sf.getStudyFileName());
    str.append("]");
    setTitle(str.toString());
  	}else {
  	saveButton.setEnabled(false);
  	}

}
	
	    }
	  	
	  	  }

    /**
     * Only the hover events matter. Entering a file-capable button shows its drag-and-drop hint,
     * and leaving any of them clears the status line.
     */
    class OurMouseListener implements MouseListener {
        public void mouseClicked(MouseEvent me) {
        }

        public void mousePressed(MouseEvent me) {
        }

        public void mouseReleased(MouseEvent me) {
        }

        public void mouseEntered(MouseEvent me) {
            // The cast holds because this listener is added only to JButtons.
            JButton source = (JButton)me.getSource();
            if (source.equals(pbSpecifyHostFromStudy))
                txtStatusMsg.setText("<html><font style=BACKGROUND-COLOR:#0000FF color=white>&#8194;You may drag and drop a zPCR study file icon on this button to load configuration information</font></html>");
            else if (source.equals(pbSpecifyHostFromRMF))
                txtStatusMsg.setText("<html><font style=BACKGROUND-COLOR:#0000FF color=white>&#8194;You may drag and drop an RMF file icon on this button to load configuration information</font></html>");
            else if (source.equals(pbSpecifyHostFromEDF))
                txtStatusMsg.setText("<html><font style=BACKGROUND-COLOR:#0000FF color=white>&#8194;You may drag and drop an EDF file icon on this button to load configuration information</font></html>");
            else if (source.equals(pbCopyFromStudy))
                txtStatusMsg.setText("<html><font style=BACKGROUND-COLOR:#0000FF color=white>&#8194;You may drag and drop a zPCR study file icon on this button to copy partitions</font></html>");
            else if (source.equals(pbCopyFromRMF))
                txtStatusMsg.setText("<html><font style=BACKGROUND-COLOR:#0000FF color=white>&#8194;You may drag and drop an RMF file icon on this button to copy partitions</font></html>");
            else if (source.equals(pbCopyFromEDF))
                txtStatusMsg.setText("<html><font style=BACKGROUND-COLOR:#0000FF color=white>&#8194;You may drag and drop an EDF file icon on this button to copy partitions</font></html>");
        }

        public void mouseExited(MouseEvent me) {
            statusBarPane.setBackground(Color.white);
            txtStatusMsg.setText(" ");
        }
    }

    class EntryFieldListener extends FocusAdapter {
        /**
         * Selecting everything on focus lets typing replace the placeholder, and black text marks
         * the field as being edited.
         */
        public void focusGained(FocusEvent e) {
            JTextField source = (JTextField) e.getSource();
            source.selectAll();
            source.setForeground(Color.black);
        }

        /**
         * After selectAll, getSelectedText is null only when the field is empty, so the branches
         * tell empty, short and long text apart. For example, 10 characters are stored with a
         * white field, and empty text stores "" and greys the field. Over 120 characters the text
         * is still stored, with a warning and a red field.
         */
        public void focusLost(FocusEvent e) {
            JTextField source = (JTextField) e.getSource();
            source.selectAll();
            if (source == efConfigurationDescription) {
                if (source.getSelectedText() != null && source.getSelectedText().length() <= 120) {
                    lpConfig.setConfigurationDescription(source.getText());
                    source.setBackground(Color.white);
                    source.setForeground(Color.black);
                } else if (source.getSelectedText() != null) {  // The text is too long.
                    lpConfig.setConfigurationDescription(source.getText());
                    displayError(source, "Study name must be less than 121 characters");
                    source.setBackground(Color.red);
                } else {  // The field is empty.
                    lpConfig.setConfigurationDescription("");
                    source.setBackground(Color.white);
                    source.setForeground(source.getDisabledTextColor());
                }
            }
        }
    }

    /**
     * Pressing Enter in the field applies the same three-way check as losing focus, with a
     * differently worded error message.
     */
    class EntryKeyListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            JTextField source = (JTextField) e.getSource();
            source.selectAll();
            if (source == efConfigurationDescription) {
                if (source.getSelectedText() != null && source.getSelectedText().length() <= 120) {
                    lpConfig.setConfigurationDescription(source.getText());
                    source.setBackground(Color.white);
                    source.setForeground(Color.black);
                } else if (source.getSelectedText() != null) {  // The text is too long.
                    lpConfig.setConfigurationDescription(source.getText());
                    displayError(source, "Configuration ID must be less than 121 characters");
                    source.setBackground(Color.red);
                } else {  // The field is empty.
                    lpConfig.setConfigurationDescription("");
                    source.setBackground(Color.white);
                    source.setForeground(source.getDisabledTextColor());
                }
            }
        }
    }

    /**
     * List renderer that reuses the default cell and centres its text.
     */
    class CenterAlignedListCell extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            JLabel cell = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            cell.setHorizontalAlignment(SwingConstants.CENTER);

            return cell;
        }
    }

    class StudyFileDropTargetListener implements DropTargetListener {

        public void dragEnter(DropTargetDragEvent de) {
        }

        public void dragExit(DropTargetEvent de) {
        }

        public void dropActionChanged(DropTargetDragEvent de) {
        }

        public void dragOver(DropTargetDragEvent de) {
        }

        /**
         * Only file lists are processed. A string drop is accepted and completed with no effect,
         * and other data is rejected, as are IO or flavour failures.
         */
        public void drop(DropTargetDropEvent event) {
            try {
                // Get the transfer which can provide the dropped item
                // data
                Transferable transferable = event.getTransferable();

                // Process the received data
                if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    event.acceptDrop(DnDConstants.ACTION_COPY);
                    @SuppressWarnings("unchecked")
                    java.util.List<File> fileList = (java.util.List<File>) transferable
                    .getTransferData(DataFlavor.javaFileListFlavor);

                    // Files are handled one by one, and a name must end in "zpcr", ignoring case.
                    // The configuration's validity, not the target button, decides whether a file
                    // loads a host or copies partitions.
                    for (File file: fileList) {
                        if (!file.getPath().toLowerCase().endsWith("zpcr")) {
                            JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this, "Unsupported file type. You can only \"Drag\" zPCR study files.");
                        } else {
                            studyFile = file.getPath();
                            advancedModeStudyFile = sf.advancedModeStudyFile(studyFile);

                            // With no valid host, the file creates the host. Advanced files open
                            // the migrate-selection window; basic files load directly.
                            if (!lpConfig.isValid()) {
                                try {
                                    if (advancedModeStudyFile) {
                                        LoadStudy ls = new LoadAdvancedModeStudyToMigrate(study, lpConfig, DetailedLPARConfigurationWindow.this, studyFile);
                                        if (!ls.errorOccured()) {
                                            LoadMigrateStudyPartitionsWindow lsw = new LoadMigrateStudyPartitionsWindow(study, lpConfig, (LoadAdvancedModeStudyToMigrate) ls);
                                            zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, lsw);
                                            lpConfigurations.enableLPARConfigurationControlWindow(false);
                                            DetailedLPARConfigurationWindow.this.setVisible(false);

                                            lsw.addWindowListener(new WindowAdapter() {
                                                public void windowClosed(WindowEvent e) {
                                                    lpConfigurations.enableLPARConfigurationControlWindow(true);
                                                    if (lpConfig.isValid()) {
                                                        detailLPAR.refreshViews();

                                                        if (lpConfig.getPartitionsDefined() > 0) {
                                                            pbDetailReport.setEnabled(true);
                                                            pbDetailReport.setToolTipText(null);
                                                            pbSpecifyHostFromStudy.setEnabled(false);
                                                            pbSpecifyHostFromStudy.removeMouseListener(ml);
                                                            studySHDT.setActive(false);
                                                            pbSpecifyHostFromRMF.setEnabled(false);
                                                            pbSpecifyHostFromRMF.removeMouseListener(ml);
                                                            rmfSHDT.setActive(false);
                                                            pbSpecifyHostFromEDF.setEnabled(false);
                                                            pbSpecifyHostFromEDF.removeMouseListener(ml);
                                                            edfSHDT.setActive(false);
                                                        } 

                                                        if (lpConfig.getIncludedPartitions() > 0) {
                                                            pbSummary.setEnabled(true);
                                                            pbSummary.setToolTipText(null);
                                                        }

                                                        updateEFDescription();
                                                        updateReportButtons();

                                                        // Marking the study loaded lets later Save actions
                                                        // write to this file.
                                                        study.setStudyLoaded(true); // Indicate the study has been loaded.
                                                        sf.setStudyFilename(studyFile);
                                                        setTitleBar();
                                                    }

                                                    zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
                                                    setVisible(true);
                                                    toFront();
                                                }
                                            });
                                        }
                                    } else {
                                        LoadStudy ls = new LoadBasicModeStudy(study, lpConfig, DetailedLPARConfigurationWindow.this, studyFile);
                                        if (!ls.errorOccured()) {
                                            if (lpConfig.isValid()) {
                                                detailLPAR.refreshViews();

                                                if (lpConfig.getPartitionsDefined() > 0) {
                                                    pbDetailReport.setEnabled(true);
                                                    pbDetailReport.setToolTipText(null);
                                                    pbSpecifyHostFromStudy.setEnabled(false);
                                                    pbSpecifyHostFromStudy.removeMouseListener(ml);
                                                    studySHDT.setActive(false);
                                                    pbSpecifyHostFromRMF.setEnabled(false);
                                                    pbSpecifyHostFromRMF.removeMouseListener(ml);
                                                    rmfSHDT.setActive(false);
                                                    pbSpecifyHostFromEDF.setEnabled(false);
                                                    pbSpecifyHostFromEDF.removeMouseListener(ml);
                                                    edfSHDT.setActive(false);
                                                } 

                                                if (lpConfig.getIncludedPartitions() > 0) {
                                                    pbSummary.setEnabled(true);
                                                    pbSummary.setToolTipText(null);
                                                }

                                                updateEFDescription();
                                                updateReportButtons();

                                                study.setStudyLoaded(true); // Indicate the study has been loaded.
                                                sf.setStudyFilename(studyFile);
                                                setTitleBar();
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {  // The configuration is valid
                                LoadStudy ls;
                                if (sf.advancedModeStudyFile(studyFile))
                                    ls = new LoadAdvancedModeStudyToMigrate(study, lpConfig, DetailedLPARConfigurationWindow.this, studyFile);
                                else
                                    ls = new LoadBasicModeStudyToMigrate(study, lpConfig, DetailedLPARConfigurationWindow.this, studyFile);

                                if (!ls.errorOccured()) {
                                    CopyMigrateStudyPartitionsWindow psw;
                                    if (ls instanceof LoadAdvancedModeStudyToMigrate)
                                        psw = new CopyMigrateStudyPartitionsWindow(study, lpConfig, (LoadAdvancedModeStudyToMigrate) ls);
                                    else
                                        psw = new CopyMigrateStudyPartitionsWindow(study, lpConfig, (LoadBasicModeStudyToMigrate) ls);

                                    zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, psw);
                                    lpConfigurations.enableLPARConfigurationControlWindow(false);
                                    DetailedLPARConfigurationWindow.this.setVisible(false);
                                    psw.addWindowListener(new WindowAdapter() {
                                        public void windowClosed(WindowEvent e) {
                                            detailLPAR.refreshViews();

                                            if (lpConfig.getPartitionsDefined() > 0) {
                                                pbDetailReport.setEnabled(true);
                                                pbDetailReport.setToolTipText(null);
                                            } 

                                            if (lpConfig.getIncludedPartitions() > 0) {
                                                pbSummary.setEnabled(true);
                                                pbSummary.setToolTipText(null);
                                            }

                                            updateEFDescription();
                                            lpConfig.updateTotals();
                                            lpConfig.checkIfConfigurationChangedUsingHashValues();
                                            updateReportButtons();

                                            zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
                                            lpConfigurations.enableLPARConfigurationControlWindow(true);
                                            setVisible(true);
                                            toFront();
                                        }
                                    });
                                }
                            }
                        }
                    }
                    // Inform that the drop is complete
                    event.getDropTargetContext().dropComplete(true);
                } else if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    event.acceptDrop(DnDConstants.ACTION_MOVE);
                    event.getDropTargetContext().dropComplete(true);
                } else { // Reject any other types of drops
                    event.rejectDrop();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
                event.rejectDrop();
            } catch (UnsupportedFlavorException ex) {
                ex.printStackTrace();
                event.rejectDrop();
            }
        }
    }
	

	/**
	 * Handles drops on both RMF buttons. The target component decides host creation versus
	 * partition copy, and only single-file drops on an enabled button proceed.
	 */
	class RMFFileDropTargetListener implements DropTargetListener
	{

		public void drop(DropTargetDropEvent event)   // Open RMF Analysis Window for RMF or TXT files
		{

			try {
				Transferable transferable = event.getTransferable();
				DropTargetContext dtc = event.getDropTargetContext();
				// Records which mode this drop uses, for the windowClosed handler to read.
				useHost = (dtc.getComponent() == pbSpecifyHostFromRMF);
				if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
				{
					event.acceptDrop(DnDConstants.ACTION_COPY);
					List<File> fileList = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
					for (File file: fileList)
					{
						// A multi-file drop or a disabled target falls to the final else and shows
						// the same extension message, even for valid extensions.
						if ((!(file.getPath().toLowerCase().endsWith("txt"))) && (!(file.getPath().toLowerCase().endsWith("rmf"))))
							JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this,"Unsupported file extension.  Must be RMF or TXT.");
						else if (dtc.getComponent().isEnabled() && fileList.size() == 1)
						{
							setEnabled(false);
							if (file.getPath().toLowerCase().endsWith("txt"))  // TXT file in RMF format opens the RMF Analysis Window
							{
								FileReader ins = new FileReader(file);
								BufferedReader inBuf = new BufferedReader(ins);
								// Only the first line is read to tell the format apart. A null
								// first line, or "ENT=" after position 0, rejects the file. For
								// example, "ABC ENT=1" has index 4 and is rejected, while a line
								// starting with "ENT=" has index 0 and is accepted.
								String diff = inBuf.readLine();
								inBuf.close();
								if (diff == null || diff.indexOf("ENT=") > 0)
								{
									JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this,"TXT must be in RMF Format.");
									setEnabled(true);
									toFront();
								}
								else
								{
									try {
										lpConfigurations.enableLPARConfigurationControlWindow(false);
										RMFFileAnalysisWindow rfaw = new RMFFileAnalysisWindow(study,lpConfig,file.getPath(),useHost);
										zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, rfaw);
										DetailedLPARConfigurationWindow.this.setVisible(false);
										rfaw.addWindowListener(new WindowAdapter() {
										    
											public void windowClosed(WindowEvent e)
											{
												detailLPAR.refreshViews();
												if (lpConfig.getPartitionsDefined() > 0)
												{
													pbDetailReport.setEnabled(true);
													pbDetailReport.setToolTipText(null);
													pbSpecifyHostFromStudy.setEnabled(false);
													pbSpecifyHostFromStudy.removeMouseListener(ml);
													studySHDT.setActive(false);
													pbSpecifyHostFromRMF.setEnabled(false);
													pbSpecifyHostFromRMF.removeMouseListener(ml);
													rmfSHDT.setActive(false);
													pbSpecifyHostFromEDF.setEnabled(false);
													pbSpecifyHostFromEDF.removeMouseListener(ml);
													edfSHDT.setActive(false);
													// Totals and the change check are recomputed only
													// for partition copies, not for host creation.
													if (!useHost)
													{
														lpConfig.updateTotals();
														lpConfig.checkIfConfigurationChangedUsingHashValues();
													}
													updateEFDescription();
													updateReportButtons();
												}
												if (lpConfig.getIncludedPartitions() > 0)
												{
													pbSummary.setEnabled(true);
													pbSummary.setToolTipText(null);
												}
												lpConfigurations.enableLPARConfigurationControlWindow(true);
												zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
												DetailedLPARConfigurationWindow.this.setVisible(true);
												DetailedLPARConfigurationWindow.this.toFront();
											}
										});
									} catch (Exception e1) {
										// Failures opening the analysis window are ignored.
									}
									// Re-enabled once the analysis window opens, or once opening
									// fails. The hidden window returns only through the close
									// handler.
									setEnabled(true);
									toFront();
								}
							}
							else if (file.getPath().toLowerCase().endsWith("rmf"))  // Open RMF Analysis Window
							{
								try {
									lpConfigurations.enableLPARConfigurationControlWindow(false);
									RMFFileAnalysisWindow rfaw = new RMFFileAnalysisWindow(study,lpConfig,file.getPath(),useHost);
									zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, rfaw);
									DetailedLPARConfigurationWindow.this.setVisible(false);
									rfaw.addWindowListener(new WindowAdapter() {
									    
										public void windowClosed(WindowEvent e)
										{
											detailLPAR.refreshViews();
											if (lpConfig.getPartitionsDefined() > 0)
											{
												pbDetailReport.setEnabled(true);
												pbDetailReport.setToolTipText(null);
												pbSpecifyHostFromStudy.setEnabled(false);
												pbSpecifyHostFromStudy.removeMouseListener(ml);
												studySHDT.setActive(false);
												pbSpecifyHostFromRMF.setEnabled(false);
												pbSpecifyHostFromRMF.removeMouseListener(ml);
												rmfSHDT.setActive(false);
												pbSpecifyHostFromEDF.setEnabled(false);
												pbSpecifyHostFromEDF.removeMouseListener(ml);
												edfSHDT.setActive(false);
												if (!useHost)
												{
													lpConfig.updateTotals();
													lpConfig.checkIfConfigurationChangedUsingHashValues();
												}
												updateEFDescription();
												updateReportButtons();
											}
											if (lpConfig.getIncludedPartitions() > 0)
											{
												pbSummary.setEnabled(true);
												pbSummary.setToolTipText(null);
											}
											lpConfigurations.enableLPARConfigurationControlWindow(true);
											zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
											DetailedLPARConfigurationWindow.this.setVisible(true);
											DetailedLPARConfigurationWindow.this.toFront();
										}
									});
								} catch (Exception e1) {
									// Failures opening the analysis window are ignored.
								}
								setEnabled(true);
								toFront();
							}
							else
							{
								JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this,"Unsupported file extension.  Must be RMF or TXT.");
								setEnabled(true);
								toFront();
							}
						}
						else
						{
							JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this,"Unsupported file extension.  Must be RMF or TXT.");
						}
					}
					// The drop is reported complete even when every file was refused by a message.
					event.getDropTargetContext().dropComplete(true);
					return;
				}
				else if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor))
				{
					event.acceptDrop(DnDConstants.ACTION_MOVE);
					event.getDropTargetContext().dropComplete(true);
					return;
				}
				else
				{
					event.rejectDrop();
					return;
				}
			} catch (IOException exception) {
				exception.printStackTrace();
				event.rejectDrop();
			} catch (UnsupportedFlavorException ufException ) {
				ufException.printStackTrace();
				event.rejectDrop();
			}
		}

		public void dragEnter(DropTargetDragEvent de) {}

		public void dragExit(DropTargetEvent de) {}

		public void dropActionChanged(DropTargetDragEvent de) {}

		public void dragOver(DropTargetDragEvent de) {}
	}
	
	/**
	 * DropTargetListener for EDF TXT and EDF Files
	 */
	class EDFFileDropTargetListener implements DropTargetListener {
		/**
		 * Accepts several files. The first file alone decides the extension and format checks, and
		 * two or more files go to the array constructor.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void drop(DropTargetDropEvent event) {
			try {
				Transferable transferable = event.getTransferable();
				DropTargetContext dtc = event.getDropTargetContext();
				// As in the RMF listener, the target button decides host creation versus partition
				// copy. The result is stored in the shared field.
				useHost = dtc.getComponent().equals(pbSpecifyHostFromEDF);
				if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					event.acceptDrop(DnDConstants.ACTION_COPY);
					List<File> fileList = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
					File[] files = fileList.toArray(new File[fileList.size()]);
					// accept multiple files...
					if (fileList.size() > 0) {
						// test first file for .edf or .txt extension.
						File file = files[0];
						if (file.getPath().toLowerCase().endsWith("txt") || file.getPath().toLowerCase().endsWith("edf")) {
							if (dtc.getComponent().isEnabled()) {
								setEnabled(false);
								if (file.getPath().toLowerCase().endsWith("txt")) {
									FileReader ins = new FileReader(file);
									BufferedReader inBuf = new BufferedReader(ins);
									String diff = inBuf.readLine();
									inBuf.close();
									// The opposite of the RMF test: a TXT file is taken as EDF
									// only when its first line contains "ENT=" after position 0.
									// "ABC ENT=1" passes here but fails the RMF check.
									if (diff != null && diff.indexOf("ENT=") > 0) {
										try {
											lpConfigurations.enableLPARConfigurationControlWindow(false);
											EDFFileAnalysisWindow edfaw;
											if (fileList.size() > 1)
												edfaw = new EDFFileAnalysisWindow(study, lpConfig, files, useHost);
											else
												edfaw = new EDFFileAnalysisWindow(study, lpConfig, file.getPath(), useHost);
											
											zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, edfaw);
											setVisible(false);
											edfaw.addWindowListener(new WindowAdapter() {
												public void windowClosed(WindowEvent e) {
													detailLPAR.refreshViews();
													// disable the host buttons once partitions are defined
													if (lpConfig.getPartitionsDefined() > 0) {
														pbDetailReport.setEnabled(true);
														pbDetailReport.setToolTipText(null);

														pbSpecifyHostFromStudy.setEnabled(false);
														pbSpecifyHostFromStudy.removeMouseListener(ml);
														studySHDT.setActive(false);															
														pbSpecifyHostFromRMF.setEnabled(false);
														pbSpecifyHostFromRMF.removeMouseListener(ml);
														rmfSHDT.setActive(false);															
														pbSpecifyHostFromEDF.setEnabled(false);
														pbSpecifyHostFromEDF.removeMouseListener(ml);
														edfSHDT.setActive(false);															

														// Totals and the change check are refreshed only for
														// partition copies.
														if (!useHost) {
															lpConfig.updateTotals();
															lpConfig.checkIfConfigurationChangedUsingHashValues();
														}
														updateEFDescription();
														updateReportButtons();
													}
													if (lpConfig.getIncludedPartitions() > 0) {
														pbSummary.setEnabled(true);
														pbSummary.setToolTipText(null);
													}
													lpConfigurations.enableLPARConfigurationControlWindow(true);
													zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
													setVisible(true);
													toFront();
												}
											});
										}
										catch (Exception e) {
											// analysis window could not be opened; this window is re-enabled below
										}
										// Runs right after the analysis window opens, or after it
										// fails to open.
										setEnabled(true);
										toFront();
									}
									else {
										JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this, "TXT must be in EDF Format.");
										setEnabled(true);
										toFront();
									}
								}
								else
									if (file.getPath().toLowerCase().endsWith("edf")) {
										try {
											lpConfigurations.enableLPARConfigurationControlWindow(false);
											EDFFileAnalysisWindow edfaw;
											if (fileList.size() > 1)
												edfaw = new EDFFileAnalysisWindow(study, lpConfig, files, useHost);
											else
												edfaw = new EDFFileAnalysisWindow(study, lpConfig, file.getPath(), useHost);
											
											zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, edfaw);
											setVisible(false);
											edfaw.addWindowListener(new WindowAdapter() {
												public void windowClosed(WindowEvent e) {
													detailLPAR.refreshViews();
													// disable the host buttons once partitions are defined
													if (lpConfig.getPartitionsDefined() > 0) {
														pbDetailReport.setEnabled(true);
														pbDetailReport.setToolTipText(null);

														pbSpecifyHostFromStudy.setEnabled(false);
														pbSpecifyHostFromStudy.removeMouseListener(ml);
														studySHDT.setActive(false);															
														pbSpecifyHostFromRMF.setEnabled(false);
														pbSpecifyHostFromRMF.removeMouseListener(ml);
														rmfSHDT.setActive(false);															
														pbSpecifyHostFromEDF.setEnabled(false);
														pbSpecifyHostFromEDF.removeMouseListener(ml);
														edfSHDT.setActive(false);															

														if (!useHost) {
															lpConfig.updateTotals();
															lpConfig.checkIfConfigurationChangedUsingHashValues();
														}
														updateEFDescription();
														updateReportButtons();
													}
													if (lpConfig.getIncludedPartitions() > 0) {
														pbSummary.setEnabled(true);
														pbSummary.setToolTipText(null);
													}
													lpConfigurations.enableLPARConfigurationControlWindow(true);
													zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
													setVisible(true);
													toFront();
												}
											});
										}
										catch (Exception e) {
											// analysis window could not be opened; this window is re-enabled below
										}
										setEnabled(true);
										toFront();
									}
									else {
										JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this, "Unsupported file extension.  Must be EDF or TXT.");
										setEnabled(true);
										toFront();
									}
							}
							else {
								// A disabled target button also produces the extension message,
								// even when the extension was valid.
								JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this, "Unsupported file extension.  Must be EDF or TXT.");
								setEnabled(true);
								toFront();
							}
						}
						else {
							JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this, "Unsupported file extension.  Must be EDF or TXT.");
							setEnabled(true);
							toFront();
						}
					}
					// An empty file list reaches this point with nothing done, and the drop is
					// still reported complete.
					event.getDropTargetContext().dropComplete(true);
				}
				else
					if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
						event.acceptDrop(DnDConstants.ACTION_MOVE);
						event.getDropTargetContext().dropComplete(true);
					}
					else {
						System.out.println("rejecting");
						event.rejectDrop();
					}
			}
			catch (IOException exception) {
				exception.printStackTrace();
				event.rejectDrop();
			}
			catch (UnsupportedFlavorException ufException ) {
				ufException.printStackTrace();
				event.rejectDrop();
			}
		}

		public void dragEnter(DropTargetDragEvent event) {}
		public void dragExit(DropTargetEvent event) {}
		public void dropActionChanged(DropTargetDragEvent event) {}
		public void dragOver(DropTargetDragEvent event) {}
	}
	/**
	 * On an action event whose ID is 1078, detaches observers and disposes this window. Any other
	 * ID is ignored.
	 */
	class EDFWindowListener implements ActionListener {
		public void actionPerformed (ActionEvent e) {
			switch (e.getID()) {
			case 1078:
				// Remove all observers before this window is destroyed
				removeAllObservers();
				dispose();
				break;
			default:
			}
		}
	}
}
