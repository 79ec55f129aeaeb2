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

public class DetailedLPARConfigurationWindow extends PrevJFrameCloser implements PropertyChangeListener {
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
   private JTable partitionConfigurationTable = null;
   private JTable hostDetailTable = null;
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
   private JFileChooser fc = null;
   private File fileSuffix;
   private Color backgroundColor;
   private Image icon;
   /**
    * The system class loader looks for the icon at the classpath root; if it is not found, this
    * URL is null.
    */
   private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
   private OurMouseListener ml;
   private DropTarget rmfSHDT;
   private DropTarget edfSHDT;
   private DropTarget studySHDT;
   private LPARConfig lpConfig;
   private LPARHostDetail lpHost;
   private DetailedLPARConfigurationTableModel detailLPAR;
   private LPARConfigurations lpConfigurations;
   private LPARHostProcessorDetailDataModel lhDataModel = null;
   private LPARHostProcessorPoolTableModel lhpDataModel = null;
   private String configurationKey;
   private LPARVerificationStats lpVerificationStats;
   private StudyFiles sf;
   private String studyFile;
   private boolean useHost;
   private static TableColumnHeaderAttributes tca;
   public boolean needToClose = false;
   private boolean advancedModeStudyFile;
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
      super(study);

      this.lpConfig = lpConfig;
      backgroundColor = lpConfig.backgroundColor();
      configurationKey = lpConfig.configurationKey();
      lpConfigurations = study.lparConfigurations();
      // The window is registered with the manager under this configuration's key before listeners
      // and models are set up.
      zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
      // This window listens to the study, host, configuration and configuration set, so a property
      // change in any of them reaches propertyChange.
      this.study.addPropertyChangeListener(this);

      lpVerificationStats = lpConfig.lparVerificationStats();
      lpHost = lpConfig.lpHost();
      lpHost.addPropertyChangeListener(this);
      lpConfig.addPropertyChangeListener(this);
      lpConfigurations.addPropertyChangeListener(this);
      sf = StudyFiles.getSingleton(null);

      // create the models for this screen
      detailLPAR = new DetailedLPARConfigurationTableModel(lpConfig);
      lhDataModel = new LPARHostProcessorDetailDataModel(study, lpConfig);
      lhpDataModel = new LPARHostProcessorPoolTableModel(study, lpConfig);

      // ml must exist before any button getter runs, because those getters attach it, and
      // addMouseListener(null) silently does nothing. lpConfig and lpHost must also be set first,
      // since the getters read them.
      ml = new OurMouseListener();
      initialize();
   }

   /**
    * The constructor that constructs the screen to define the
    * basic mode LPAR configuration.
    * 
    * @param study
    */
   public DetailedLPARConfigurationWindow(Study study) {
      super(study);
      this.study.addPropertyChangeListener(this);
      lpConfigurations = study.lparConfigurations();
      // This constructor always works on the study's basic mode configuration. configurationKey is
      // never set here, and the configuration set gets no listener.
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
      if(bottomPanel == null) {
         // Any Throwable goes to handleException and the getter then returns the field as it
         // stands. A failure before the assignment leaves null, so the next call retries. A
         // failure after it returns a partly built panel, which is kept for good.
         try {
            bottomPanel = new JPanel();
            bottomPanel.setLayout(new BorderLayout());
            bottomPanel.setBackground(this.backgroundColor);
            // These self-calls rely on bottomPanel being assigned first. If the assignment moved
            // below them, each getter call would see null and recurse without end.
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
      if(middlePanel == null) {
         try {
            middlePanel = new JPanel();
            middlePanel.setLayout(new GridBagLayout());
            middlePanel.setBackground(this.backgroundColor);
            GridBagConstraints middlePCons = new GridBagConstraints();

            middlePCons.fill = GridBagConstraints.HORIZONTAL;
            middlePCons.anchor = GridBagConstraints.NORTHWEST;
            // ipady is used as the GridBag row index, not as padding: row 0 holds the upper panels
            // and row 1 the lower ones.
            int ipady = 0;
            middlePCons.gridx = 0;
            middlePCons.gridy = ipady;
            middlePCons.insets = new java.awt.Insets(4, 4, 4, 0);
            // The upper row gets 0.75 of the spare vertical space and the lower row 0.25.
            // GridBagLayout copies the constraints on add, so this one object can be reused. Fill,
            // insets, anchor and weighty carry over to later cells unless reset.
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
            middlePCons.weighty = 0.25;

            // The right lower panel inherits this WEST anchor and the 0.25 weight, since neither
            // is reset before it is added.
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

            // NONE keeps the button panel at its preferred size, centred by the default anchor
            // instead of stretched across the bottom.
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

            Border blackline = BorderFactory.createLineBorder(Color.black);

            reportButtonPanel = new JPanel();
            // BoxLayout must be given the same container it lays out, or Swing throws "BoxLayout
            // can't be shared". The nested getReportButtonPanel() call is safe only because the
            // field was assigned on the line above and now returns that instance. The same holds
            // for every self-call inside these lazy getters.
            reportButtonPanel.setLayout(new BoxLayout(this.getReportButtonPanel(), BoxLayout.X_AXIS));
            reportButtonPanel.setBorder(
                  BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackline, "Capacity Reports"),
                        BorderFactory.createEmptyBorder(5, 5, 5, 10)));
            reportButtonPanel.setBackground(Color.white);
            this.getReportButtonPanel().add(Box.createRigidArea(new Dimension(10, 0)));
            // BoxLayout ignores the constraint object, so passing the button name changes nothing
            // in the layout. The 10-pixel rigid areas space the buttons apart.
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
      if(helpButton == null) {
         try {
            helpButton = new JButton();
            // The leading slash resolves Help.png from the classpath root, not relative to this
            // class's package.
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
            // ButtonListener switches on the action command, so "Return" must match what it
            // expects. Each button gets its own ButtonListener instance.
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

            // The content pane stacks top, middle and bottom panels. The middle panel takes the
            // CENTER slot and so receives all extra window space.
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
      if(pbDefineIFL == null) {
         try {

            pbDefineIFL = new JButton();
            pbDefineIFL.setText("IFL");
            pbDefineIFL.setActionCommand("pbDefineIFLLP");
            pbDefineIFL.setMnemonic('f');
            pbDefineIFL.addActionListener(new ButtonListener());
            // The IFL button is disabled when the host has no IFL CPs and no valid IFL partitions
            // exist, or when the configuration is invalid. An existing valid IFL partition keeps
            // it enabled even at zero host IFL CPs. This state is computed once; later calls
            // return the cached button unchanged.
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
            // This follows the same rule as the IFL button, for ICF CPs and valid ICF partitions.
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
      if(pbDefineGeneralPurpose == null) {
         try {
            StringBuffer buttonText = new StringBuffer();
            pbDefineGeneralPurpose = new JButton();
            buttonText.append("GP");
            // Each engine type adds " / zAAP" or " / zIIP" when the host has such CPs or
            // partitions of that type are defined, and a single space otherwise. For example, zIIP
            // only gives "GP  / zIIP", and neither gives "GP" followed by two spaces.
            buttonText.append((lpHost.zaapCPs() <= 0) && (lpConfig.getZAAPPartitionsDefined() <= 0) ? " " : " / zAAP");
            buttonText.append((lpHost.ziipCPs() <= 0) && (lpConfig.getZIIPPartitionsDefined() <= 0) ? " " : " / zIIP");
            pbDefineGeneralPurpose.setText(buttonText.toString());
            pbDefineGeneralPurpose.setActionCommand("pbDefineTraditionalLP");
            pbDefineGeneralPurpose.setMnemonic('t');
            pbDefineGeneralPurpose.addActionListener(new ButtonListener());
            // This follows the same rule for general purpose CPs and valid traditional partitions.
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
            // The host import sources (RMF, EDF, study) stay enabled only while the configuration
            // is not valid. Once a host is defined they are disabled. The mouse listener is
            // attached in either case.
            pbSpecifyHostFromRMF.setEnabled(!lpConfig.isValid());
            pbSpecifyHostFromRMF.setText("RMF");
            pbSpecifyHostFromRMF.setActionCommand("pbSpecifyHostFromRMF");
            pbSpecifyHostFromRMF.setMnemonic('s');
            pbSpecifyHostFromRMF.addActionListener(new ButtonListener());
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
      if(pbCopyFromStudy == null) {
         try {
            pbCopyFromStudy = new JButton();
            pbCopyFromStudy.setText("IBM zPCR Study");
            pbCopyFromStudy.setActionCommand("pbCopyFromStudy");
            pbCopyFromStudy.setMnemonic('m');
            pbCopyFromStudy.addActionListener(new ButtonListener());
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
      if(pbCopyFromRMF == null) {
         try {
            pbCopyFromRMF = new JButton();
            pbCopyFromRMF.setText("RMF");
            pbCopyFromRMF.setActionCommand("pbCopyFromRMF");
            pbCopyFromRMF.setMnemonic('m');
            pbCopyFromRMF.addActionListener(new ButtonListener());
            // An invalid configuration is checked first, so its tooltip wins over the
            // partition-count tooltip.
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

}
