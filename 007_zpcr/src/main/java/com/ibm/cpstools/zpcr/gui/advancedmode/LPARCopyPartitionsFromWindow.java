package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.SummaryByPoolTableModel;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.BoolCell2Renderer;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.LPARWindow;
import com.ibm.cpstools.zpcr.utils.NumericCellEditor;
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
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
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
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * <code>LPARCopyPartitionsFromWindow</code> is the GUI component used to display details about a <code>LPARConfig</code> object
 * and to allow users to change them.
 * 
 */

class LPARCopyPartitionsFromWindow extends LPARWindow {
	

	static final String copyright() {return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";}

   /** Icon displayed in the window's title bar */

   private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");

   /**
    * Title-bar image, loaded from iconURL in initialize and set on the frame.
    */
   private Image icon;
	
   /**
    * Panel and button background taken from the contributing configuration in the constructor;
    * every lazy getter that reads it runs later, from initialize.
    */
   private Color backgroundColor;

   /**
    * Bold (style 1), 11-point font used for the "Capacity Summary by Pool" border title.
    */
   private Font titleFont = new java.awt.Font("True Type", 1, 11);

	/**
	 * Contributing configuration whose partitions are listed; its migrate fields are prepared in
	 * the constructor, and its selection flags are checked and possibly reset when the window
	 * closes.
	 */
	private LPARConfig lpConfig;

	/** Receiving LPAR configuration.*/

	private LPARConfig toLPARConfig;
	
	/** Reference to parent frame used to position the <code>LPARCopyPartitionsFromWindow</code>*/
	
	private JFrame toWindow;

	/** LIst of processors supported by this <code>Study</code>*/

	private Processors processors;

	/** Reference processor detail - used to calculate SI ratings*/

	private ReferenceProcessorDetail rd;

	/** Table model used to present the partitions of the contributing configuration */

	private LPARCopyPartitionsFromTableModel copyPartitionsFromDataModel;

	/** Table used to present the SHR,  DED capacity pool details contained in the server. This may include zAAP and zIIP */

	private SummaryByPoolTableModel lpCapacitySummaryPool;

	/** Combo box editor used for the editable partition table columns*/

	private ComboEditor comboEditor;
	
	/** Master <code>LPARConfigurations</code> found in the Study*/
	
	private LPARConfigurations lpConfigurations;
	
	/**
	 * Key identifying this LPAR Configuration
	 */
	
	private String configurationKey;
	
	/**
	 * Indicates the LPAR host supports SMT.
	 */
	
	private boolean lparHostSupportsSMT;
	
	/**
	 * Indicates the LPAR host configuration has SRB enabled for one or more partitions
	 */
	
	private boolean srbFound;
	
	/** Table column header properties; font, alignment, column length and colors*/

	private static TableColumnHeaderAttributes tca;

   /** Column number for the "copy partitions" column */

	private final int COPY_LP            = 0;

   /** Column number for the "include in study" column */

	private final int INCLUDE_IN_STUDY   = 1;

   /** Column number for the "number" column */

	private final int NUMBER             = 2;

  /** Column number for the "type" column */

	private final int TYPE               = 3;

   /** Column number for the "SRB" column */

	private int SRB                      = 4;
	
   /** Column number for the "name" column */

	private int NAME                     = 5;

   /** Column number for the "SCP" column */

	private int SCP                      = 6;

   /** Column number for the "workload" column */

	private int WORKLOAD                 = 7;

   /** Column number for the "mode" column */

	private int MODE                     = 8;

   /** Column number for the "logical CPs" column */

	private int LCPS                     = 9;

   /** Column number for the "weight" column */

	private int WEIGHT                   = 10;

   /** Column number for the "weight percent" column */

	private int WEIGHT_PERCENT           = 11;
	
	/** Column number for the Capping column */

	private int CAPPING                  = 12;
	
	/** Column number for the Absolute Capping column */

	private int ABS_CAPPING              = 13;

	/** Column number for the SMT column */

	private int SMT                      = 14;

	/** Column number for the SMT benefit column */

	private int SMT_BENEFIT              = 15;

   /** Background colors for the partition table header*/

   private static final Color[] detailBackgrounds = {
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
      	PCRDefaults.lightBlueBackground
      };

   /** Background colors for Capacity by pool */

   private static final Color[] poolBackgrounds = {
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
      	PCRDefaults.backgroundColor
      };
      
   /**
    * Indicates that one or more selected partitions are not supported by the receiving LPAR host
    */
   
   protected boolean toProcMissing = false;

   /**
    * Constructor method used to display an instance of the <code>LPARCopyPartitionsFromWindow</code> object
    * @param study Reference to this <code>Study</code> instance
    * @param lpConfig Contributing LPAR configuration that is eligible for direct copy
    * @param toLPARConfig Receiving LPAR configuration that is eligible to receive copied partitions
    * @param thisWindow Reference to the "to" window
    */

   public LPARCopyPartitionsFromWindow(Study study, LPARConfig lpConfig, LPARConfig toLPARConfig, JFrame thisWindow) {
      
      super(study);
	   this.lpConfig = lpConfig;
	   this.toLPARConfig = toLPARConfig;
	   // The inherited smt flag is true when at least one contributing partition has SMT enabled;
	   // getStatusBarPane reads it to decide whether to add the SMT note, so it must be set before
	   // initialize.
	   this.smt = lpConfig.isSMTEnabledForAtLeastOnePartition();
	   // Prepares the per-partition migrate fields before initialize builds the table model from
	   // this configuration.
	   lpConfig.initializeMigratePartitionFields();
      backgroundColor = lpConfig.backgroundColor();
	   // Marks the study's configuration as changed as soon as the window opens, before any
	   // partition is copied.
	   study.setConfigChanged(true);
	   study.addPropertyChangeListener(this);
      lpConfig.addPropertyChangeListener(this);
      // The key must be read before the window is registered with the window manager under it.
      configurationKey = lpConfig.configurationKey();
      lpConfigurations = study.lparConfigurations();
      lpConfigurations.addPropertyChangeListener(this);
      zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
      // Host SMT support and whether any partition is boosted decide the column numbers below and
      // which table builder getPartitionTable uses.
      lparHostSupportsSMT = lpConfig.supportsSMT();
      this.srbFound = lpConfig.anyPartitionBoosted();
      
      // The field defaults describe the widest layout of 16 columns, with both an SRB column and
      // SMT columns (NAME=5 through SMT_BENEFIT=15). Without host SMT the SRB column goes, every
      // later column moves left by one (NAME 5 to 4, ABS_CAPPING 13 to 12), and SMT and
      // SMT_BENEFIT get -1 and -2. These match no real column, so the equality checks in the
      // renderer loop never hit them.
      if (!this.lparHostSupportsSMT) {
    	  SRB = -1;
    	  NAME = 4;
    	  SCP = 5;
    	  WORKLOAD = 6;
    	  MODE = 7;
    	  LCPS = 8;
    	  WEIGHT = 9;
    	  WEIGHT_PERCENT = 10;
    	  CAPPING = 11;
    	  ABS_CAPPING = 12;
    	  SMT = -1;
    	  SMT_BENEFIT = -2;
      }
      else if (!srbFound) {
    	  SRB = -1;
    	  NAME = 4;
    	  SCP = 5;
    	  WORKLOAD = 6;
    	  MODE = 7;
    	  LCPS = 8;
    	  WEIGHT = 9;
    	  WEIGHT_PERCENT = 10;
    	  CAPPING = 11;
    	  ABS_CAPPING = 12;
    	  SMT = 13;
    	  SMT_BENEFIT = 14;
      }
      
      // The processor list is watched too; removeAllObservers undoes this registration.
      processors = study.getProcessors(); 
      processors.addPropertyChangeListener(this);
      // Reference processor detail read by the capacity-basis line in gettxtTitle5 and by the
      // HiperDispatch check in getTitlePanel.
      rd = processors.siReferenceProcessor(10);
	   // lpHost is an inherited field read by the title getters and the power-saving check, so it
	   // must be set before initialize.
	   lpHost = lpConfig.lpHost();
	   // The receiving window is needed by centerWindow to place this window, and by every close
	   // path to hand its graphics configuration back to the study.
	   toWindow = thisWindow;

 	   // Builds and shows the window; it runs last because the getters it reaches read every field
 	   // set above.
 	   initialize();
   }

   /**
    * Root panel: toolbar on top, then title, partition table and bottom panel in the middle, and
    * the status bar at the bottom.
    */
   private JPanel jFrameContentPane;    
   
   private JPanel statusBarPane;
   
   /**
    * Status line filled by displayErrors with configuration errors and the reason copying is
    * blocked.
    */
   private JLabel statusMsg1;
   
   /**
    * Fixed usage instructions for selecting partitions.
    */
   private JLabel statusMsg2;
   
   /**
    * SMT capacity note; it is created and added only when smt is true.
    */
   private JLabel statusMsg3;

   private JToolBar toolBar;
   
   private JPanel middlePanel;
   
   private JScrollPane scrollPane;
   
   private JScrollPane scrollPane2;
   
   /**
    * Table of contributing partitions, built by setConsolidateFromView or
    * setConsolidateFromViewWithSRB.
    */
   private JTable partitionTable;
   
   /**
    * Capacity Summary by Pool table for the contributing configuration.
    */
   private JTable capacityPool;

   private JPanel titlePanel;
   
   private JLabel txtTitle1;

   private JLabel txtTitle3;
 
   private JLabel txtTitle4;
   
   private JLabel txtTitle5;

   private JLabel txtTitle6;
   
   private JLabel txtPowerSavingTitle;
   
   private JLabel txtConfigurationName;
   
   private JButton pbUnselect;
  
   /**
    * Copy button: it starts disabled, ItemSelectionListener enables it, and it is disabled again
    * after each copy or unselect.
    */
   private JButton pbCopy;
      
   private JButton helpButton;
   
   private JButton closeButton;
   
   private JPanel toolBarPanel;

   private JPanel controlsToolBarPanel;
   
   private JPanel statsPanel;
   
   private JPanel overallStatsPanel;

   private JPanel bottomPanel;
   
   private JPanel buttonPanel;
   
   /**
 	 * This method initializes helpButton	
 	 * 	
 	 * @return javax.swing.JButton	
 	 */    
	private JButton getHelpButton() {

	   // Lazy getter: the first call builds the button and later calls return the same instance;
	   // enableHelpComponents attaches the help topic to it.
	   if (helpButton == null) {
	   	try {
              helpButton = new JButton();
              // If the image resource is absent, getResource returns null and the ImageIcon
              // constructor throws; the Throwable catch hands that to handleException.
              helpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Help.png")));
              
              helpButton.setText("");
              helpButton.setBackground(backgroundColor);
              helpButton.setMargin(new Insets(0,0,0,0));
              helpButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
              helpButton.setToolTipText("Context sensitive help");
	   	}
	   	catch (java.lang.Throwable exc) {
	   		handleException(exc);
	   	}
	   }
	   
	   return helpButton;
	}
	/**
	 * This method initializes closeButton	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	private JButton getCloseButton() {

		if (closeButton == null) {
			try {
				closeButton = new JButton();
				closeButton.setIcon(new ImageIcon(getClass().getResource("/Close.PNG")));
				closeButton.setText("");
				closeButton.setBackground(backgroundColor);
				closeButton.setMargin(new Insets(0,0,0,0));
				closeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
				closeButton.setToolTipText("Close");   
				// The "pbClose" command routes clicks to the ButtonListener branch that checks for
				// pending selections before closing.
				closeButton.setActionCommand("pbClose");
				closeButton.addActionListener(new ButtonListener());
			}
			catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}

		return closeButton;
	}

	/**
 	 * This method initializes jFrameContentPane
 	 * 
 	 * @return javax.swing.JPanel
 	 */    
	@Override
	protected JPanel getJFrameContentPane() {

		// The nested getJFrameContentPane calls below return the panel just assigned, because the
		// field is already non-null, so they do not recurse. Building the middle panel here also
		// creates the partition and pool tables.
		if (jFrameContentPane == null) {
			try {
				jFrameContentPane = new JPanel();
				jFrameContentPane.setLayout(new BorderLayout());
				getJFrameContentPane().add(getToolBarPanel(), BorderLayout.NORTH);
				getJFrameContentPane().add(getMiddlePanel(), BorderLayout.CENTER);
				getJFrameContentPane().add(getStatusBarPane(), BorderLayout.SOUTH);
				                      
			}
			catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}

		return jFrameContentPane;
	}
	
	/**
	 * This method initializes titlePanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getTitlePanel() {
    
      // Stacks the title labels in one column, one row per label. gridy advances only when a row
      // is added, so optional rows leave no gaps. The same constraints object is reused, so anchor
      // and gridwidth set for one row carry into the later rows.
      if (titlePanel == null) {
      	try {
            CPSData cpsData = study.getCPSData();
            
   			titlePanel = new JPanel();
   			titlePanel.setLayout(new GridBagLayout());
   			titlePanel.setBackground(backgroundColor);  

            GridBagConstraints constraints = new GridBagConstraints();
            int gridy = 0;
            // Optional first row: a confidentiality label, shown when the study data is marked
            // that way.
            if (cpsData.isIBMConfidential()) {
               constraints.gridx = 0;
               constraints.gridy = gridy;
               constraints.insets = new Insets(4, 4, 5, 4);
               getTitlePanel().add(getConfidential ( ), constraints);
               ++gridy;
            }
            constraints.gridx = 0;
            constraints.gridy = gridy;
            constraints.anchor = GridBagConstraints.CENTER;
            constraints.insets = new Insets(4, 4, 0, 4);
            getTitlePanel().add(gettxtTitle1(), constraints);
            ++gridy;
            
            // The configuration name and icon row appears only in advanced mode.
            if (lpConfigurations.advancedMode()) {
               constraints.gridx = 0;
               constraints.gridy = gridy;
               constraints.anchor = GridBagConstraints.CENTER;
               constraints.gridwidth = 1;
               constraints.insets = new Insets(4, 4, 0, 4);
               txtConfigurationName = new JLabel(lpConfig.configurationName());
               txtConfigurationName.setIcon(lpConfig.configurationICON());
               getTitlePanel().add(txtConfigurationName, constraints);
               ++gridy;
            }            

            // The description row is skipped when the description equals the empty string.
            if (!lpConfig.configurationDescription().equals("")) {
               StringBuffer buffer = new StringBuffer();
               buffer.append("Description: ");
               constraints.gridx = 0;
               constraints.gridy = gridy;
               constraints.anchor = GridBagConstraints.CENTER;
               constraints.insets = new Insets(0, 4, 0, 4);
               buffer.append(lpConfig.configurationDescription());
               JLabel descriptionLabel = new JLabel(buffer.toString());
               getTitlePanel().add(descriptionLabel, constraints);
               ++gridy;   
            }         

            constraints.gridx = 0;
            constraints.gridy = gridy;
            constraints.insets = new Insets(0, 4, 0, 4);
            getTitlePanel().add(gettxtTitle3(), constraints);
            ++gridy;

            constraints.gridx = 0;
            constraints.gridy = gridy;
            constraints.insets = new Insets(0, 4, 0, 4);
            getTitlePanel().add(gettxtTitle4(), constraints);
            ++gridy;
            
            // Host-dependent note rows for a non-standard configuration and for the power-saving
            // view.
            if (lpHost.nonStandardConfiguration()) {
               constraints.gridx = 0;
               constraints.gridy = gridy;
               constraints.insets = new Insets(0, 4, 0, 4);
               getTitlePanel().add(new JLabel(PCRDefaults.getNonStandardZAAPZIIPConfigTXT()), constraints);
               ++gridy;     
            }
               
            if (lpHost.powerSavingsView()) {
               constraints.gridx = 0;
               constraints.gridy = gridy;
               constraints.insets = new Insets(0, 4, 0, 4);
               getTitlePanel().add(gettxtPowerSavingTitle(), constraints);
               ++gridy;     
            }
                  
            constraints.gridx = 0;
            constraints.gridy = gridy;
            constraints.insets = new Insets(0, 4, 0, 4);
   			getTitlePanel().add(gettxtTitle5(), constraints);
            ++gridy;     

            // The HiperDispatch warning shows when either the reference processor or the host has
            // it on; it is the last row, so gridy is not advanced.
            if (rd.hiperDispatchON() || lpHost.hiperDispatchOn()) {
               constraints.gridx = 0;
               constraints.gridy = gridy;
               constraints.insets = new Insets(0, 4, 0, 4);
               getTitlePanel().add(gettxtTitle6(), constraints);
            }         
      	}
      	catch (java.lang.Throwable exc) {
      		handleException(exc);
      	}
      }

      return titlePanel;
	}
	
	/**
    * This method initializes detailStatsPanel
    * 
    * @return javax.swing.JPanel
    */    
	private JPanel getDetailStatsPanel() {

		if (statsPanel == null) {
			try {
				statsPanel = new JPanel();
				statsPanel.setLayout(new BorderLayout());
				statsPanel.setBackground(backgroundColor);
				Border blackLine = BorderFactory.createLineBorder(Color.black);
				// A titled black-line border surrounds the pool table scroll pane; the empty inner
				// border adds no space.
				statsPanel.setBorder(BorderFactory.createCompoundBorder(
		          BorderFactory.createTitledBorder(blackLine, "Capacity Summary by Pool",
		          TitledBorder.LEFT, TitledBorder.TOP, titleFont),
		          BorderFactory.createEmptyBorder(0,0,0,0)));
            getDetailStatsPanel().add(getScrollPane2(), BorderLayout.CENTER);
			}
			catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}

		return statsPanel;
	}

	/**
    * This method initializes middlePanel
    * 
    * @return javax.swing.JPanel
    */    
	private JPanel getMiddlePanel() {

		if (middlePanel == null) {
			try {
				middlePanel = new JPanel();
				middlePanel.setLayout(new GridBagLayout());
				middlePanel.setBackground(backgroundColor);

				GridBagConstraints constraints = new GridBagConstraints();

				// Three rows: the title (horizontal fill, no vertical weight), the partition table
				// scroll pane, and the bottom panel. The scroll pane alone has weighty 1.0, so it
				// takes all extra height when the window grows.
				int gridy = 0;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weightx = 1.0;
				constraints.weighty = 0;
				constraints.insets = new Insets(4, 4, 0, 4);
				getMiddlePanel().add(getTitlePanel(), constraints);

				++gridy;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.BOTH;
				constraints.weightx = 1.0;
				constraints.weighty = 1.0;
				constraints.insets = new Insets(4, 4, 4, 4);
				getMiddlePanel().add(getScrollPane(), constraints);

				++gridy;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weighty = 0.0;
				constraints.ipadx = 0;
				constraints.insets = new Insets(4, 4, 0, 4);
				getMiddlePanel().add(getBottomPanel(), constraints);
			}
			catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}

		return middlePanel;
	}

	/**
    * This method initializes bottomPanel
    * 
    * @return javax.swing.JPanel
    */    
	private JPanel getBottomPanel() {

	   if (bottomPanel == null) {    	
	   	try {
	   		bottomPanel = new JPanel();
	   		bottomPanel.setLayout(new GridBagLayout());
	   		bottomPanel.setBackground(backgroundColor);
	   		
	   		GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;

				// These first settings are partly overwritten below; because the constraints
				// object is reused, only fill HORIZONTAL and weightx 0.8 carry into both adds.
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
	   		constraints.fill = GridBagConstraints.HORIZONTAL;
	   		constraints.weightx = 0.8;

				// The pool summary spans two columns on row 0, anchored east; the button panel
				// sits on row 1, one column wide and anchored west.
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.gridwidth = 2;
				constraints.insets = new Insets(4, 4, 4, 4);
				getBottomPanel().add(this.getOverallStatsPanel(), constraints);
				
				++gridy;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.gridwidth = 1;
				constraints.insets = new Insets(4, 4, 4, 0);
				getBottomPanel().add(getButtonPanel(), constraints);
	   	}
	   	catch (java.lang.Throwable exc) {
	   		handleException(exc);
	   	}
	   }
	   
	   return bottomPanel;
	}

   /**
    * This method initializes buttonPanel
    * 
    * @return javax.swing.JPanel
    */    
   private JPanel getButtonPanel() {

      if (buttonPanel == null) {        
         try {
            buttonPanel = new JPanel();
			   // BoxLayout needs the panel it lays out; getButtonPanel returns the panel just
			   // assigned, since the field is no longer null.
			   buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
			   buttonPanel.setBackground(backgroundColor);
			   buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,5,5,10));         
            getButtonPanel().add(getpbCopy(), getpbCopy().getName());
            getButtonPanel().add(Box.createRigidArea(new Dimension(10, 0)));         		      	
            getButtonPanel().add(getpbUnselect(), getpbUnselect().getName());
         }
         catch (java.lang.Throwable exc) {
            handleException(exc);
         }
      }
      
      return buttonPanel;
   }

   /**
    * This method initializes the copy Button
    * 
    * @return javax.swing.JButton
    */    
   private JButton getpbCopy() {

      if (pbCopy == null) {        
         try {
            pbCopy = new JButton();
            pbCopy.setText("Copy Partitions to Receiving Configuration");
            pbCopy.setActionCommand("pbCopy");
            // Starts disabled; ItemSelectionListener enables it once the table model reports a
            // selected partition.
            pbCopy.setEnabled(false);
            pbCopy.addActionListener(new ButtonListener());
         }
         catch (java.lang.Throwable exc) {
            handleException(exc);
         }
      }
      
      return pbCopy;
   }

   /**
    * This method initializes the unselect Button
    * 
    * @return javax.swing.JButton
    */    
	private JButton getpbUnselect() {
	
		if (pbUnselect == null) {
	
	   	try {
	  			pbUnselect = new JButton();
	  			pbUnselect.setText("Unselect All");
	  			pbUnselect.setActionCommand("pbUnselect");
	  			pbUnselect.addActionListener(new ButtonListener());		
	  			// Disabled when the study reports isGTSFactory; otherwise it is usable at once,
	  			// even with nothing selected.
	  			pbUnselect.setEnabled(!study.isGTSFactory());
	  			pbUnselect.setVisible(true);
			}
			catch (java.lang.Throwable exc) {
				handleException(exc);
			}
	   }
	   
	   return pbUnselect;
	}	

	/**
    * This method initializes scrollPane	
    * 	
    * @return javax.swing.JScrollPane	
    */    
   private JScrollPane getScrollPane() {

      if (scrollPane == null) {
         try {
         	scrollPane = new JScrollPane();
         	scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
         	scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);	
         	// Setting the viewport creates the partition table, its model and its header, with
         	// srbFound choosing the builder.
         	getScrollPane().setViewportView(getPartitionTable());
         }
         catch (java.lang.Throwable exc) {
            handleException(exc);
         }
      }
       
      return scrollPane;
   }	

	/**
    * This method initializes scrollPane2	
    * 	
    * @return javax.swing.JScrollPane	
    */    
	private JScrollPane getScrollPane2() {

	   if (scrollPane2 == null) {
	   	try {
	        	scrollPane2 = new JScrollPane();
	        	scrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	        	scrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);	
	        	getScrollPane2().setViewportView(getCapacityPoolTable());
	   	}
			catch (java.lang.Throwable exc) {
				handleException(exc);
			}
	   }
	     
	   return scrollPane2;
	}	

	/**
 	 * This method initializes statusBarPane	
 	 * 	
 	 * @return javax.swing.JPanel	
 	 */    
	private JPanel getStatusBarPane() {

	   if (statusBarPane == null) {
	   	try {
	        	statusBarPane = new JPanel();
	        	statusBarPane.setLayout(new BorderLayout());
	        	statusBarPane.setBackground(Color.white);
				statusBarPane.add(getStatusMsg1(), BorderLayout.NORTH);
				statusBarPane.add(getStatusMsg2(), BorderLayout.CENTER);
				// The SMT note row is added only when smt was set in the constructor; otherwise
				// statusMsg3 stays null.
				if (smt) {
					statusBarPane.add(getStatusMsg3(), BorderLayout.SOUTH);
				}
				
	   	}
			catch (java.lang.Throwable exc) {
				handleException(exc);
			}
	   }
	   
	   return statusBarPane;
	}
	/**
 	 * This method initializes statusMsg1	
 	 * 	
 	 * @return javax.swing.JLabel	
 	 */    
	private JLabel getStatusMsg1() {

	   if (statusMsg1 == null) {
	   	try {
	        	statusMsg1 = new JLabel();
	        	statusMsg1.setBorder(BorderFactory.createLoweredBevelBorder());
	        	statusMsg1.setBackground(Color.white);
	        	statusMsg1.setForeground(Color.blue);
	        	statusMsg1.setText("");
	   	} catch (java.lang.Throwable exc) {
	   		handleException(exc);
			}
	   	}
	     
		return statusMsg1;
	}

	/**
 	 * This method initializes statusMsg2	
 	 * 	
 	 * @return javax.swing.JLabel	
 	 */    
	private JLabel getStatusMsg2() {

		if (statusMsg2 == null) {
			try {
				statusMsg2 = new JLabel();
				statusMsg2.setBorder(BorderFactory.createLoweredBevelBorder());
				statusMsg2.setBackground(Color.white);
				statusMsg2.setText("<html>Select partitions to be copied;  Single-click \"Copy LP\" to select partitions to be copied.</html>");
			}
			catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}

		return statusMsg2;
	}
	
	 private JLabel getStatusMsg3() {

			if (statusMsg3 == null) {
				try {
					statusMsg3 = new JLabel();
					statusMsg3.setBorder(BorderFactory.createLoweredBevelBorder());
					statusMsg3.setBackground(Color.white);
					statusMsg3.setForeground(Color.black);
					// Names the contributing configuration and states that its capacity values
					// include SMT benefit.
					statusMsg3.setText("<html>" + lpConfig.configurationName() + " Capacity Values include SMT Benefit for one or more zIIP and/or IFL partitions</html>");
				}
				catch (java.lang.Throwable exc) {
					handleException(exc);
				}
			}

			return statusMsg3;
		}

	/**
    * This method initializes toolBarPanel
    * 
    * @return javax.swing.JPanel
    */    
   private JPanel getToolBarPanel() {

      if (toolBarPanel == null) {
         try {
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
            
            // The version label goes at gridx 2, leaving gridx 1 empty, and only when the study
            // says to show it.
            if (study.displayZPCRVersion()) {
                constraints.gridx = 2;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.EAST;
                constraints.fill = GridBagConstraints.NONE;
                constraints.insets = new Insets(0, 0, 0, 8);
                constraints.weightx = 0.1;
                getToolBarPanel().add(getVersion(), constraints);
            }       
         }
         catch (java.lang.Throwable exc) {
            handleException(exc);
         }
      }

      return toolBarPanel;
   }

   /**
    * This method initializes controlsToolBarPanel
    * 
    * @return javax.swing.JPanel
    */    
   private JPanel getControlsToolBarPanel() {

      if (controlsToolBarPanel == null) {
         try {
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
         }
         catch (java.lang.Throwable exc) {
            handleException(exc);
         }
      }
      
      return controlsToolBarPanel;
   }

	/**
 	 * This method initializes toolBar	
 	 * 	
 	 * @return javax.swing.JToolBar	
 	 */    
	private JToolBar getToolBar() {

	   if (toolBar == null) {    	
	   	try {
	   		toolBar = new JToolBar();
	   		// A non-floatable toolbar that holds only the help and close buttons.
	   		getToolBar().setFloatable(false);
	   		getToolBar().add(getHelpButton());
	   		getToolBar().add(getCloseButton());
	   		toolBar.setBackground(backgroundColor);
	   	}
	   	catch (java.lang.Throwable exc) {
	   		handleException(exc);
	   	}
	   }
	   
	   return toolBar;
	}

	private JTable getPartitionTable() {
		
		if (partitionTable == null) {        
         try {
        	 // srbFound picks the builder: the 15-column layout when no partition is boosted,
        	 // otherwise the 16-column layout with the SRB column. Both builders assign
        	 // partitionTable themselves; if one throws, handleException runs and the field may
        	 // still be null, in which case the next call builds the table again.
        	 if (!srbFound) {
        		 setConsolidateFromView();
        	 }
        	 else {
        		 setConsolidateFromViewWithSRB();
        	 }
         }
         catch (java.lang.Throwable exc) {
            handleException(exc);
         }
		}
		return partitionTable;
	}

   /**
    * This method initializes capacityPool
    * 
    * @return javax.swing.JTable
    */    
   private JTable getCapacityPoolTable() {

      if (capacityPool == null) {                
         try {     
      		// The builder assigns capacityPool itself and sizes the table.
      		setCapacitySummaryPoolView();
         }
         catch (java.lang.Throwable exc) {
            handleException(exc);
         }
      }
       
      return capacityPool;
   }   

	/**
 	 * This method initializes txtTitle1	
 	 * 	
 	 * @return javax.swing.JLabel	
	 */    
	private JLabel gettxtTitle1() {

	   if (txtTitle1 == null) {
         try {
            txtTitle1 = new JLabel();
            txtTitle1.setText("<html><font size=+1><b>Copy Partitions: Contributing LPAR Configuration</b></font></html>");
            txtTitle1.setBackground(backgroundColor);
         }
         catch (java.lang.Throwable exc) {
            handleException(exc);
         }
      }
         
      return txtTitle1;
	}

	/**
 	 * This method initializes txtTitle5	
 	 * 	
 	 * @return javax.swing.JLabel	
 	 */    
    private JLabel gettxtTitle5() {
    	
	   // Builds the capacity-basis line from the reference processor: its model, its scaling text
	   // and, unless the metric begins with "{IT", the metric itself.
	   if (txtTitle5 == null) {
         StringBuffer buffer = new StringBuffer();
         // This local shadows the processors field and reads the study's current processor list.
         Processors processors = study.getProcessors();
         ProcessorDetail processor = processors.findProcessor(rd.processorName());
         String scalingMetric = rd.getScalingMetric();
         
	   	try {
	        	txtTitle5 = new JLabel();
            buffer.append("<html>" + "<font size=-1 color=red>");
            buffer.append("Capacity basis: ");
            buffer.append(processor.getModel());
	         buffer.append(" @ "); 
            buffer.append(rd.scalingFactorText()); 
            // substring(0, 3) throws for a metric shorter than three characters; the catch then
            // passes the exception to handleException and the label has no text.
            if (!scalingMetric.substring(0, 3).equals("{IT")) {
               buffer.append("  " + scalingMetric); 
            }
	         buffer.append(" for a shared single-partition configuration");
            buffer.append("</font></html>");
            txtTitle5.setText(buffer.toString());
            txtTitle5.setBackground(backgroundColor);
	   	} catch (java.lang.Throwable exc) {
	   		handleException(exc);
			}
	   }
	   	
	   return txtTitle5;
	}
    
	/**
	 * This method initializes txtTitle6	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	  private JLabel gettxtTitle6() {
	    	
      if (txtTitle6 == null) {
         StringBuffer buffer = new StringBuffer();
      	try {
           	txtTitle6 = new JLabel();
            buffer.append("<html>" + "<font size=-1 color=red>");
            // Only the first entry of the HiperDispatch warning messages is shown.
            buffer.append(Messages.lsprHiperDispatchWarning[0]);
            buffer.append("</font></html>");
            txtTitle6.setText(buffer.toString());
            txtTitle6.setBackground(backgroundColor);
      	} catch (java.lang.Throwable exc) {
      		handleException(exc);
   			}
      }
      	
      return txtTitle6;
	}
	 
	/**
	 * Summarizes partitions: the total count (singular or plural), then per-type counts only for
	 * CP types the host has. For example, a host with GP and zIIP CPs and 3 partitions (2 GP, 1
	 * zIIP) gives "3 Active Partitions:    GP=2  zIIP=1".
	 */
	private JLabel gettxtTitle4() {

	   if (txtTitle4 == null) {
	   	try {
	   		StringBuffer buffer = new StringBuffer();
	        	txtTitle4 = new JLabel();
	        	txtTitle4.setBackground(backgroundColor);
	        	buffer.append("<html><font size=+0 color=blue><b>");
               buffer.append(lpConfig.getAllDefinedPartitions());
	        	buffer.append(" Active ");
	        	buffer.append((lpConfig.getAllDefinedPartitions() > 1) ? "Partitions:  " : "Partition:  ");
	        	if (lpHost.generalPurposeCPs() > 0) buffer.append("  GP=" + lpConfig.getActiveTraditionalPartitions());
	        	if (lpHost.zaapCPs() > 0) buffer.append("  zAAP=" + lpConfig.getActiveZAAPPartitions());
	        	if (lpHost.ziipCPs() > 0) buffer.append("  zIIP=" + lpConfig.getActiveZIIPPartitions());
	        	if (lpHost.iflCPs() > 0) buffer.append("  IFL=" + lpConfig.getActiveIFLPartitions());
	        	if (lpHost.icfCPs() > 0) buffer.append("  ICF=" + lpConfig.getActiveICFPartitions());
	        	buffer.append("</b></font></html>");
	        	txtTitle4.setText(buffer.toString());
	   	} catch (java.lang.Throwable exc) {
	   		handleException(exc);
			}
	   }
	   
	   return txtTitle4;
	}

	/**
	 * Host line: optional brand prefix, family name, host model, total CPs ("CP" or "CPs"), then
	 * each CP type with a non-zero count. For example, 12 CPs with 10 GP and 2 zIIP gives "...
	 * with 12 CPs:    GP=10   zIIP=2".
	 */
	private JLabel gettxtTitle3() {

	   if (txtTitle3 == null) {
	   	StringBuffer buffer = new StringBuffer();
	   	try {
	     	txtTitle3 = new JLabel();
	     	buffer.append("<html><font size=+0 color=blue><b>");   
            String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
            // The brand name is prefixed only when the host's brand is that literal and the family
            // name does not already start with it, so the name never appears twice.
            if (lpHost.brandName().equals("LinuxONE") && !name.startsWith("LinuxONE")) buffer.append("LinuxONE ");
	     	buffer.append(name);
	     	buffer.append("  Host = ");
	     	buffer.append(lpHost.hostProcessorModel());
	     	buffer.append(" with ");        
	     	buffer.append(lpHost.cpsDefined());
	     	buffer.append((lpHost.cpsDefined() > 1) ? " CPs: " : " CP: ");
					if (lpHost.generalPurposeCPs() > 0) {
						buffer.append("   GP=");
						buffer.append(lpHost.generalPurposeCPs());				
					}
					if (lpHost.zaapCPs() > 0) {
						buffer.append("   zAAP=");     
						buffer.append(lpHost.zaapCPs());				
					}
					if (lpHost.ziipCPs() > 0) {
						buffer.append("   zIIP=");
						buffer.append(lpHost.ziipCPs());				
					}
					if (lpHost.iflCPs() > 0) {
						buffer.append("   IFL=");
						buffer.append(lpHost.iflCPs());				
					}
					if (lpHost.icfCPs() > 0) {
						buffer.append("   ICF=");
						buffer.append(lpHost.icfCPs());				
					}
     		buffer.append("</b></font></html>");
	     	txtTitle3.setText(buffer.toString());
	 } catch (java.lang.Throwable exc) {
	     		handleException(exc);
	 }  
	   }
	   
	   return txtTitle3;
	}

	/**
 	 * This method initializes txtPowerSavingTitle	
 	 * 	
 	 * @return javax.swing.JLabel	
 	 */    
	private JLabel gettxtPowerSavingTitle() {
	    	
		if (txtPowerSavingTitle == null) {
			try {
				txtPowerSavingTitle = new JLabel();
				// The text comes from the inherited powerSavingText.
				txtPowerSavingTitle.setText(powerSavingText());
			}
			catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}

		return txtPowerSavingTitle;
	}

	/**
	 * This method initializes overallStatsPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
   private JPanel getOverallStatsPanel() {

      if (overallStatsPanel == null) {                         
         try {
         	overallStatsPanel = new JPanel();
      		overallStatsPanel.setLayout(new GridBagLayout());
      		overallStatsPanel.setBackground(backgroundColor);

            GridBagConstraints constraints = new GridBagConstraints();
            int gridy = 0;
            // A single cell at gridx 1, anchored east with 5 pixels of extra width, that only
            // wraps the detail stats panel.
            constraints.gridx = 1;
            constraints.gridy = gridy;
            constraints.anchor = GridBagConstraints.EAST;
            constraints.fill = GridBagConstraints.NONE;
            constraints.weightx = 0.6;
            constraints.weighty = 0;
            constraints.insets = new Insets(4, 4, 0, 10);
            constraints.ipadx = 5;
            getOverallStatsPanel().add(getDetailStatsPanel(), constraints);
         }
         catch (java.lang.Throwable exc) {
            handleException(exc);
         }
      }

		return overallStatsPanel;
   }

	/**
	 * Builds the 15-column partition table used when no partition is boosted. The header
	 * attributes combine the header backgrounds with one alignment entry per column. Columns are
	 * grouped under a Partition Identification header and a Partition Configuration header, which
	 * nests Capping and, when the host supports SMT, SMT. Then each column gets its editors and
	 * renderers, the model gets the last combo editor, a selection listener is attached and the
	 * table is sized.
	 */
	private void setConsolidateFromView() {
	
		// The arrays hold 15 entries, matching the column count when the host supports SMT
		// (COPY_LP 0 through SMT_BENEFIT 14).
		char[] horizontal = {'C','C','C','C','C','C','C','C','C','C','C','C','C','C','C'};
		char[] vertical = {'B','B','B','B','B','B','B','B','B','B','B','B','B','B','B'};
		
		copyPartitionsFromDataModel = new LPARCopyPartitionsFromTableModel(lpConfig, toLPARConfig, this, lparHostSupportsSMT, srbFound);
		tca = new TableColumnHeaderAttributes(detailBackgrounds, horizontal, vertical);
	   	partitionTable = new JTable(copyPartitionsFromDataModel);
		// The model is given its table after the table is built around it.
		copyPartitionsFromDataModel.setJTable(partitionTable);
		partitionTable.setName("traditionalPartitionTable");
		partitionTable.setIntercellSpacing(new Dimension(0,0));
		TableColumnModel tcm = partitionTable.getColumnModel();
		// A TableColumnHeader replaces the default header so that grouped headers can be added
		// below.
		TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
		partitionTable.setTableHeader(th);

		// The Capping group holds CAPPING and ABS_CAPPING; it is nested inside Partition
		// Configuration below.
		HeaderDetail cPartitionCapping = new HeaderDetail("<html><b>Capping</b></html>",PCRDefaults.lightBlueBackground);
		cPartitionCapping.add(tcm.getColumn(CAPPING));
		cPartitionCapping.add(tcm.getColumn(ABS_CAPPING));

		// The SMT group is always created but filled and nested only when the host supports SMT,
		// because SMT and SMT_BENEFIT are negative otherwise and getColumn would reject them.
		HeaderDetail cPartitionSMT = new HeaderDetail("<html><b>SMT</b></html>",PCRDefaults.lightBlueBackground);
		if (lparHostSupportsSMT) {
			cPartitionSMT.add(tcm.getColumn(SMT));
			cPartitionSMT.add(tcm.getColumn(SMT_BENEFIT));
		}

		// COPY_LP (column 0) belongs to no group.
		HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>",PCRDefaults.lightBlueBackground);
		cPartition.add(tcm.getColumn(INCLUDE_IN_STUDY));
		cPartition.add(tcm.getColumn(NUMBER));
		cPartition.add(tcm.getColumn(TYPE));
		cPartition.add(tcm.getColumn(NAME));
		cPartition.add(tcm.getColumn(SCP));
		cPartition.add(tcm.getColumn(WORKLOAD));
		
		HeaderDetail cPartitionDef = new HeaderDetail("<html><b>Partition Configuration</b></html>",PCRDefaults.lightBlueBackground);
		cPartitionDef.add(tcm.getColumn(MODE));
		cPartitionDef.add(tcm.getColumn(LCPS));
		cPartitionDef.add(tcm.getColumn(WEIGHT));
		cPartitionDef.add(tcm.getColumn(WEIGHT_PERCENT));
		cPartitionDef.add(cPartitionCapping);	
		if (lparHostSupportsSMT) {
			cPartitionDef.add(cPartitionSMT);	
		}

		TableColumnHeader header = (TableColumnHeader) partitionTable.getTableHeader();
		header.addColumnHeader(cPartition);
		header.addColumnHeader(cPartitionDef);
	
	   int count = partitionTable.getColumnCount();

		// Two separate if chains run per column: the first sets editors and the second sets
		// renderers, so a column such as SCP gets both a combo editor and the white renderer. SCP,
		// WORKLOAD, MODE and LCPS each get a new ComboEditor; the field keeps only the last one,
		// for LCPS.
		for (int i = 0; i < count; ++i) {
			TableColumn tc = tcm.getColumn(i);
			if (i== NAME) {        
				tc.setCellEditor(new TextCellEditor());
			}
			// This column can be combobox so we need to add it. If not the default is text which puts a value there that are not anticipated
			else if (i== SCP) {
				comboEditor = new ComboEditor(partitionTable);
				tc.setCellEditor(comboEditor);
			}
			else if (i== WORKLOAD) {
				comboEditor = new ComboEditor(partitionTable);
				tc.setCellEditor(comboEditor);
			}
			else if (i== MODE) {
				comboEditor = new ComboEditor(partitionTable);
				tc.setCellEditor(comboEditor);
			}
			else if (i== LCPS) {
				comboEditor = new ComboEditor(partitionTable);
				tc.setCellEditor(comboEditor);
			}
			if (i == COPY_LP) {
				// COPY_LP draws a boolean cell on PCRDefaults.pinkBackground.
				tc.setCellRenderer(new BoolCell2Renderer(PCRDefaults.pinkBackground, true));
			}
			else if ((i == INCLUDE_IN_STUDY) || (i == NUMBER)) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black,true));
			}
			else if ((i >= TYPE) && (i <= LCPS)) {
				tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));   	
			}
			else if (i == WEIGHT) {
				tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));   	
				tc.setCellEditor(new NumericCellEditor());
			}
			else if ((i == WEIGHT_PERCENT) || (i== CAPPING) || (i== ABS_CAPPING) || (i== SMT) || (i== SMT_BENEFIT)) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
			}
			else if (i > SMT_BENEFIT) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
			}
		}
		// Passes the last combo editor built, the one for LCPS, to the model together with the
		// table.
		copyPartitionsFromDataModel.setComboEditor(comboEditor, partitionTable);    
		partitionTable.setRowSelectionAllowed(true);
		// Only one contiguous row range can be selected; the listener re-checks the copy button on
		// every change.
		partitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		ListSelectionModel rowSM = partitionTable.getSelectionModel();
		rowSM.addListSelectionListener(new ItemSelectionListener());
		resizePartitionTable();
	}
	
	/**
	 * Same steps as setConsolidateFromView, but for the 16-column layout used when a partition is
	 * boosted. The SRB column joins Partition Identification after TYPE. The SMT group is always
	 * filled but nested in Partition Configuration only when the host supports SMT.
	 */
	private void setConsolidateFromViewWithSRB() {
		
		// 16 entries, one per column from COPY_LP 0 to SMT_BENEFIT 15.
		char[] horizontal = {'C','C','C','C','C','C','C','C','C','C','C','C','C','C','C','C'};
		char[] vertical = {'B','B','B','B','B','B','B','B','B','B','B','B','B','B','B','B'};
		
		copyPartitionsFromDataModel = new LPARCopyPartitionsFromTableModel(lpConfig, toLPARConfig, this, lparHostSupportsSMT, srbFound);
		tca = new TableColumnHeaderAttributes(detailBackgrounds, horizontal, vertical);
	   	partitionTable = new JTable(copyPartitionsFromDataModel);
		copyPartitionsFromDataModel.setJTable(partitionTable);
		partitionTable.setName("traditionalPartitionTable");
		partitionTable.setIntercellSpacing(new Dimension(0,0));
		TableColumnModel tcm = partitionTable.getColumnModel();
		TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
		partitionTable.setTableHeader(th);

		HeaderDetail cPartitionCapping = new HeaderDetail("<html><b>Capping</b></html>",PCRDefaults.lightBlueBackground);
		cPartitionCapping.add(tcm.getColumn(CAPPING));
		cPartitionCapping.add(tcm.getColumn(ABS_CAPPING));

		HeaderDetail cPartitionSMT = new HeaderDetail("<html><b>SMT</b></html>",PCRDefaults.lightBlueBackground);
		cPartitionSMT.add(tcm.getColumn(SMT));
		cPartitionSMT.add(tcm.getColumn(SMT_BENEFIT));

		HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>",PCRDefaults.lightBlueBackground);
		cPartition.add(tcm.getColumn(INCLUDE_IN_STUDY));
		cPartition.add(tcm.getColumn(NUMBER));
		cPartition.add(tcm.getColumn(TYPE));
		cPartition.add(tcm.getColumn(SRB));
		cPartition.add(tcm.getColumn(NAME));
		cPartition.add(tcm.getColumn(SCP));
		cPartition.add(tcm.getColumn(WORKLOAD));
		
		HeaderDetail cPartitionDef = new HeaderDetail("<html><b>Partition Configuration</b></html>",PCRDefaults.lightBlueBackground);
		cPartitionDef.add(tcm.getColumn(MODE));
		cPartitionDef.add(tcm.getColumn(LCPS));
		cPartitionDef.add(tcm.getColumn(WEIGHT));
		cPartitionDef.add(tcm.getColumn(WEIGHT_PERCENT));
		cPartitionDef.add(cPartitionCapping);	
		if (lparHostSupportsSMT) {
			cPartitionDef.add(cPartitionSMT);	
		}

		TableColumnHeader header = (TableColumnHeader) partitionTable.getTableHeader();
		header.addColumnHeader(cPartition);
		header.addColumnHeader(cPartitionDef);
	
	   int count = partitionTable.getColumnCount();

		for (int i = 0; i < count; ++i) {
			TableColumn tc = tcm.getColumn(i);
			if (i== NAME) {        
				tc.setCellEditor(new TextCellEditor());
			}
			// This column can be combobox so we need to add it. If not the default is text which puts a value there that are not anticipated
			else if (i== SCP) {
				comboEditor = new ComboEditor(partitionTable);
				tc.setCellEditor(comboEditor);
			}
			else if (i== WORKLOAD) {
				comboEditor = new ComboEditor(partitionTable);
				tc.setCellEditor(comboEditor);
			}
			else if (i== MODE) {
				comboEditor = new ComboEditor(partitionTable);
				tc.setCellEditor(comboEditor);
			}
			else if (i== LCPS) {
				comboEditor = new ComboEditor(partitionTable);
				tc.setCellEditor(comboEditor);
			}
			if (i == COPY_LP) {
				tc.setCellRenderer(new BoolCell2Renderer(PCRDefaults.pinkBackground, true));
			}
			else if ((i == INCLUDE_IN_STUDY) || (i == NUMBER)) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black,true));
			}
			else if ((i >= TYPE) && (i <= LCPS)) {
				tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));   	
			}
			else if (i == WEIGHT) {
				tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));   	
				tc.setCellEditor(new NumericCellEditor());
			}
			else if ((i == WEIGHT_PERCENT) || (i== CAPPING) || (i== ABS_CAPPING) || (i== SMT) || (i== SMT_BENEFIT)) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
			}
			else if (i > SMT_BENEFIT) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
			}
		}
		copyPartitionsFromDataModel.setComboEditor(comboEditor, partitionTable);    
		partitionTable.setRowSelectionAllowed(true);
		partitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		ListSelectionModel rowSM = partitionTable.getSelectionModel();
		rowSM.addListSelectionListener(new ItemSelectionListener());
		resizePartitionTable();
	}

	/**
	 * Called on every observed property change, before pack.
	 */
	private void resizeTables() {        	

		resizePartitionTable();
		resizeCapacityPoolTable();
	}

   private void resizePartitionTable() {
      		
      int[] consistentWidths = {30};
      // Auto-sizes every column first; the widenings below add to those widths, so they must come
      // after.
      JTableColumnAutoSizer.autoSizeColumns(partitionTable, 10, true, consistentWidths);             
      FontMetrics hfm = partitionTable.getTableHeader().getFontMetrics(partitionTable.getTableHeader().getFont());
      // The padding is the width of "HH" in the header font, added to each combo-box column.
      int comboBoxPadding = hfm.stringWidth("HH");

		// Make the Type column wider
		partitionTable.getColumnModel().getColumn(TYPE).setPreferredWidth(partitionTable.getColumnModel().getColumn(TYPE).getPreferredWidth() + 50);

		// Add some space for combo boxes wider
		for (int i = SCP; i <= LCPS; ++i) {
			// SCP, WORKLOAD, MODE and LCPS are consecutive in every layout: columns 6 to 9 with
			// SRB, 5 to 8 without.
			partitionTable.getColumnModel().getColumn(i).setPreferredWidth(partitionTable.getColumnModel().getColumn(i).getPreferredWidth() + comboBoxPadding);
		}
      
      if (lparHostSupportsSMT) {
         // The SMT benefit column width is set to the width of the sample text "est. 100.0%",
         // replacing its auto size.
         int hWidth = hfm.stringWidth("est. 100.0%");
         partitionTable.getColumnModel().getColumn(SMT_BENEFIT).setPreferredWidth(hWidth);
      }

      Dimension dim = partitionTable.getPreferredSize();
      // The visible height is capped at one third of the screen height from gc. On a
      // 1080-pixel-high screen, a 500-pixel table shows 360 pixels and scrolls the rest.
      if (dim.height > (gc.getBounds().getSize().height / 3)) {
         dim.height = gc.getBounds().getSize().height / 3;
      }
      // The capped size becomes the viewport size that the scroll pane reports to pack.
      partitionTable.setPreferredScrollableViewportSize(dim);
   }

	/**
	 * Builds the Capacity Summary by Pool table for the contributing configuration; the three
	 * boolean flags are passed to SummaryByPoolTableModel unchanged.
	 */
	private void setCapacitySummaryPoolView() {        

      // Seven alignment entries, 'L' first and then 'C', one per pool table column.
      char[] horizontal = {'L','C','C','C','C','C','C'};
      char[] vertical = {'B','B','B','B','B','B','B'};
      
		lpCapacitySummaryPool = new SummaryByPoolTableModel(lpConfig, false, true, false);
	   capacityPool = new JTable(lpCapacitySummaryPool);
	   lpCapacitySummaryPool.setJTable(capacityPool);
		capacityPool.setIntercellSpacing(new Dimension(0,0));
		TableColumnModel tcm = capacityPool.getColumnModel(); 
		// tca is static, so this assignment replaces the partition-table attributes in the field
		// shared by all instances; the headers already built received their attributes as
		// constructor arguments.
		tca = new TableColumnHeaderAttributes(poolBackgrounds, horizontal, vertical);
		TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
		capacityPool.setTableHeader(th);
		// Columns 4 and 5 share an SHR group header.
		HeaderDetail shr = new HeaderDetail("SHR", PCRDefaults.lightBlueBackground);
		shr.add(tcm.getColumn(4));
		shr.add(tcm.getColumn(5));
		
		TableColumnHeader header = (TableColumnHeader) capacityPool.getTableHeader();
		header.addColumnHeader(shr);
		// Apply the appropriate renderers to each column
		int count = capacityPool.getColumnCount();
		for (int i = 0; i < count; ++i) {
			TableColumn tc = tcm.getColumn(i);
			// The model decides for each column whether its text is red.
			if (lpCapacitySummaryPool.colIsRed(i)) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));   	
			}
			else {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));   	
			}
		}
      resizeCapacityPoolTable();
	}   

   private void resizeCapacityPoolTable() {        	

      // The viewport takes the full preferred size, so unlike the partition table the pool table
      // is never height-capped.
      JTableColumnAutoSizer.autoSizeColumns(capacityPool, 10);
      capacityPool.setPreferredScrollableViewportSize(capacityPool.getPreferredSize());        
   }              
	
	/**
	 * Writes the configuration error text plus getReasonsCantCopy to statusMsg1, so it must run
	 * after the status bar exists. With errors present, a line break separates them from the
	 * reasons; with none, an HTML opening with a colored background starts the text instead. With
	 * no errors and toProcMissing false, the label gets only that opening markup and shows
	 * nothing.
	 */
	private void displayErrors() {
	    StringBuffer buffer = lpConfig.displayConfigurationErrors(false);
	    String reasons = getReasonsCantCopy();

	    if (buffer.length() > 0) {
	       buffer.append("<br>");
		} else {
	       buffer.append("<html>" + "<font style=BACKGROUND-COLOR:#FF9F9F color=black>");
		}
		 buffer.append(reasons);
		statusMsg1.setText(buffer.toString());
	}

	private String getReasonsCantCopy() {

		StringBuilder str = new StringBuilder();
		// Returns the note about missing CP types when toProcMissing is set, otherwise an empty
		// string.
		if (toProcMissing)
			str.append("Note: Copy is not enabled for partitions when the receiving LPAR host does not have the required CP types.");
		return str.toString();
	}
   
   /**
    * Activates the <code>helpSet</code> specific to this <code>LPARWindow</code>.
    */

   @Override
   protected void enableHelpComponents() {

      // The help key on the root pane and the help button open the same topic; broker and helpSet
      // are inherited.
      broker.enableHelpKey(getRootPane(), "Copy_Partitions_to_an_LPAR_Configuration", helpSet);
      broker.enableHelpOnButton(getHelpButton(), "Copy_Partitions_to_an_LPAR_Configuration", helpSet);
   }

   /**
    * Returns true when closing may proceed. With no partition selected for migration it returns
    * true without asking. Otherwise Yes clears the selections and returns true, and No returns
    * false. Dismissing the dialog returns CLOSED_OPTION, which also yields true but leaves the
    * selections set.
    */
   protected boolean checkForSelectedPartitions() {

    	String message = "You currently have one of more partitions selected to be copied to the \"To\" configuration\n" +
      "and you have not yet done a \"Copy Partitions\".\n" + "Respond \"Yes\" to close this window and discard all of your selections or \"No\" to continue";
 
      boolean rc = true;
      if (lpConfig.anySelectedForMigration()) {
    	 int reply = JOptionPane.showConfirmDialog(this, message, "zPCR - Migrate Partitions", JOptionPane.YES_NO_OPTION);
       	 rc = !(reply == JOptionPane.NO_OPTION);
	   	 if (reply == JOptionPane.YES_OPTION) {
      		lpConfig.resetSelectedForMigration();
      	 }
      }
	   return rc;
   }

   /**
    * Called by an observed object when its values change. The tables are resized and the window is repacked.
    * @param pce Representative instance of the <code>PropertyChangeEvent</code> that triggered this call
    */

   @Override
   public void propertyChange(PropertyChangeEvent pce) {
      // Any change in an observed object resizes both tables to their new content and repacks the
      // frame.
      resizeTables();
      pack();
   }
   
   /**
    * Drops the listener registrations and lets the table model drop its own observers; each close
    * path calls it before dispose, so the disposed window stops receiving change events.
    */
   private void removeAllObservers() {
      
      study.deletePropertyChangeListener(this);
      processors.deletePropertyChangeListener(this);
      lpConfig.deletePropertyChangeListener(this); 
      toLPARConfig.deletePropertyChangeListener(this); 
      lpConfigurations.deletePropertyChangeListener(this); 
      
      copyPartitionsFromDataModel.removeObservers();
   }

   private void setTitleBar() {

      StringBuffer buffer = new StringBuffer();
      buffer.append("Copy Partitions: Contributing LPAR Configuration");
		// The title is the same fixed text as the first title label.
		setTitle(buffer.toString());
   }
   
   /**
    * Sizes the window to the screen, then places it left of the receiving window and centers it
    * vertically on the screen. For example, with the receiving window at x=900 and a frame width
    * of 800, x becomes 900-810=90; with screen height 1080, frame height 600 and screen top 0, y
    * is 240.
    */
   private void centerWindow() {
	   
		
		Dimension frameSize = fitToScreenDimensions();
		Point topLeft = gc.getBounds().getLocation();
		setMinimumSize(frameSize);
		
		Point loc = toWindow.getLocationOnScreen();
		this.setLocation(loc.x - (frameSize.width+10), topLeft.y + (screenSize.height - frameSize.height) / 2);
		trackLocation();
      // Title-bar close arrives here because initialize set DO_NOTHING_ON_CLOSE; the window closes
      // only if checkForSelectedPartitions allows it.
      this.addWindowListener(new WindowAdapter() {
         @Override
          public void windowClosing(WindowEvent e) {
      	 
      	 if (checkForSelectedPartitions()) {
             removeAllObservers();
      	 	// Before disposal, the study's graphics configuration is set to the receiving window's
      	 	// screen.
      	 	study.setGc(toWindow.getGraphicsConfiguration());
             dispose();
      	 }
          }
      });

		// Escape key closes the window
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		// Escape follows the same sequence as the close button: confirm, unregister, reset the
		// screen, dispose.
		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
     	@Override
     	public void actionPerformed(ActionEvent  e) {
          if (checkForSelectedPartitions()) {
	          removeAllObservers();
	        	study.setGc(toWindow.getGraphicsConfiguration());
	          dispose();
     	 	}
     	 }
		});
   }

	/**
	 * Empty override, so the superclass close-bypass hook does nothing for this window.
	 */
	@Override
	public void closeBypass() {}

   /**
    * This method initializes this
    * 
    * @return void
    */
   private void initialize() {
   	try {
        	// Hands title-bar closes to the listener added in centerWindow, so the user can cancel
        	// them.
        	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			setTitleBar();
		// Set the frame icon to an image loaded from a file.
		icon = Toolkit.getDefaultToolkit().getImage(iconURL);
		setIconImage(icon);
			// Building the content pane creates statusMsg1, which displayErrors writes to next, so
			// this order must hold.
			setContentPane(getJFrameContentPane());
			displayErrors();
			pack();
			// Placement runs after pack, once the components exist, and needs the receiving window
			// to be showing on screen.
			centerWindow();
      	setVisible(true);
      	toFront();
   	}
    catch ( java. lang. Throwable exc) {
        handleException(exc);
   	}
   }	

	/**
	 * Handles the close, copy and unselect buttons by action command; each button has its own
	 * instance of this listener.
	 */
	class ButtonListener implements ActionListener 
	{
		@Override
		public void actionPerformed(ActionEvent e) {
	
			if (e.getActionCommand().equals("Return")) {
				removeAllObservers();
				study.setGc(toWindow.getGraphicsConfiguration());
				dispose();		
			}
   		else if (e.getActionCommand().equals("pbCopy")) {
				// The model is asked again before copying; with nothing selected, a warning dialog
				// is shown and nothing is copied.
				if (copyPartitionsFromDataModel.anyPartitionsSelected()) {
					copyPartitionsFromDataModel.copyPartitions();   						
					// Copy is disabled after copying; a later selection change can enable it
					// again.
					pbCopy.setEnabled(false);
				} else {
					JOptionPane.showConfirmDialog(
							LPARCopyPartitionsFromWindow.this,
							"You must select at least one partition to copy before attempting to migrate to a different CPC",
							"IBM zPCR - Migrate Partitions", JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE);
				}
   		}
   		else if (e.getActionCommand().equals("pbUnselect")) {                	
   				// Clears every selection in the model and disables copy directly, since nothing is
   				// selected any more.
   				copyPartitionsFromDataModel.unselectAllSelectedPartitions();   						
				pbCopy.setEnabled(false);
   		}
            else if (e.getActionCommand().equals("pbClose")) {
            	// The close button uses the same confirmation as Escape and the title-bar close.
            	if (checkForSelectedPartitions()) {
            		removeAllObservers();
            		study.setGc(toWindow.getGraphicsConfiguration());
            		dispose();
            	}
            }
		}
	}

	/**
	 * The <code>ItemSelectionListener</code> class receives selection events and enables PBs.
	 */

	class ItemSelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Sets copy from the model's selection state, not from the table's row selection, on
			// every selection event including adjusting ones.
			pbCopy.setEnabled(copyPartitionsFromDataModel.anyPartitionsSelected()); 
		}
	}
}
