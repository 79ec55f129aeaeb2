/*
 * Shows a window listing the partitions of one EDF interval so the user can pick which to copy
 * into the active LPAR configuration, or which to use to build a new configuration that includes
 * the EDF host. The constructor looks up the EDF configuration and host for the interval key,
 * builds an EDFCopyPartitionsTableModel, then calls initialize. initialize assembles lazily
 * created panels (toolbar, title block, partition table, option and button rows, status bar),
 * shows the window and applies the starting selections. The table takes one of three column
 * layouts, chosen from SMT support and System Recovery Boost use. Selection buttons and option
 * checkboxes act on the table model, and the transfer button calls createZPCRStudy with the
 * checkbox settings. The cancel, escape, title-bar close, transfer and different-interval paths
 * each report a result code to the caller's listener, drop the property change listeners and
 * dispose any open LPAR management time window.
 */
package com.ibm.cpstools.zpcr.edf;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.TextCellEditor;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The frame listens for property changes from both its LPARConfig and the study's
 * LPARConfigurations, registered in the constructor. That is why the exit paths call
 * deletePropertyChangeListener: without it the closed frame would stay reachable from those
 * sources and keep receiving events.
 */
@SuppressWarnings("serial")
class EDFCopyPartitionWindow extends zPCRFrame implements PropertyChangeListener {
	
	 /**
	  * Returns a fixed notice string framed by blank lines; it reads no instance state.
	  */
	 static String copyright() {
	        return "\n\n"
			  +"(C) Copyright IBM Corp. 2002, 2025.\n\n";
	    }
	
		/**
		 * Root panel returned by getJFrameContentPane, holding the toolbar (north), the title and
		 * table (center) and the options, buttons and status bar (south).
		 */
		private JPanel     edfJFrameContentPane = null;
		
		// Southern panel buttons
		private JButton  pbSelectAll 	 = null; 
		private JButton  pbSelectActive   = null;  
		private JButton  pbRemove 		 = null; 
		/**
		 * The transfer button's label and tooltip depend on includeEDFHostInStudy and on whether
		 * the interval has boost data; see getpbTransfer.
		 */
		private JButton  pbTransfer   	 = null;
		private JButton  pbDifferentInterval	 = null;
		
		/**
		 * The help and cancel buttons sit in the toolbar at the top, not in the southern button
		 * row, and are reached through getToolBar.
		 */
		private JButton  pbHelpButton  = null;
		private JButton  cancelButton   = null;
		private JPanel   statusBarPane = null;
		/**
		 * txtStatusMsg1 shows the interval's own messages from edfCFG.getMessages, and
		 * txtStatusMsg2 shows edfCFG.getInformationalMessage; both are fixed once built.
		 */
		private JLabel   txtStatusMsg1 = null;
		private JLabel   txtStatusMsg2 = null;
		
		private JPanel   toolBarPanel = null;
		private JToolBar toolBar = null;

		// Bottom panel components
		private JPanel bottomPanel 	  = null;  
		private JPanel lowerPanel 	  = null;  
		private JPanel buttonPanel 	  = null; 
		private JPanel windowButtonPanel = null; 
		private JPanel upperLowerPanel  = null;
		/**
		 * defaultGPSCPPanel holds the z/OS and z/VM radio buttons, while defaultIFLSCPPanel holds
		 * only a fixed z/VM label with no control.
		 */
		private JPanel defaultGPSCPPanel = null;
		private JPanel defaultIFLSCPPanel = null;

		// Middle panel components
		private JPanel partitionTablePanel = null; // Table Panel
		/**
		 * Stays null until getEDFIntervalTable runs one of the three setEDFIntervalTable builders;
		 * the scroll pane reads it directly right after that call.
		 */
		private JTable edfIntervalTable 		 = null; // EDF Partitions   
		private JPanel middlePanel = null;
		private JScrollPane scrollPane = null;		
		
		// Top panel components
		private JPanel titlePanel = null;
		/**
		 * txtActiveHost is only added in copy mode. txtEDFHost is the one title label that changes
		 * later, through refreshEDFHostStats.
		 */
		private JLabel txtActiveHost = null;   // Active LPAR host
		private JLabel txtEDFHost = null;   // EDF Host stats
		private JLabel txtConfidential = null;
		private JLabel txtPowerSavingTitle = null;
		
		/**
		 * ckbRemoveParkedEngines has no listener and is read only when the transfer button is
		 * pressed. The two estimate checkboxes change the table at once through CheckBoxListener.
		 */
		private JCheckBox ckbRemoveParkedEngines			 = null;
		private JCheckBox ckbGPEstimateParkedEngines    	 = null;
		private JCheckBox ckbIFLEstimateParkedEngines    = null;
		private JRadioButton rbZOS 			 = null;
		private JRadioButton rbZVM 			 = null;
		/**
		 * Grouping the two SCP radio buttons keeps at most one selected. Neither is selected if
		 * the extract name matches neither prefix tested in getrbZOS and getrbZVM.
		 */
		private ButtonGroup rbgSCPs		 	 = new ButtonGroup();
		
		/**
		 * First "~" token of the interval key, set in getTitlePanel and later read by
		 * getEDFSoftwareModel, so the title panel must be built before that label.
		 */
		private String cecID;
		
		// Window ICON
		private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
		private Image icon;

		// Window background color
		private Color	backgroundColor;
		
		/**
		 * When true, anyPartitionDataUpdated skips the discard-changes prompt and lets the cancel
		 * button close the window at once.
		 */
		private boolean transferFileCreated;
		/**
		 * Selects between the two modes. True builds a new LPAR configuration with the EDF host;
		 * false copies partitions into the current configuration. It drives button text, headings,
		 * the window title and the completion message.
		 */
		private boolean includeEDFHostInStudy;
		/**
		 * Together with lparConfigUsingSRB, picks the table layout in getEDFIntervalTable and is
		 * handed to the table model, so both must agree on the column order.
		 */
		private boolean lparHostSupportsSMT;
		private boolean lparConfigUsingSRB;
		/**
		 * Zero-based position of the chosen interval; the code adds one wherever an interval
		 * number is shown or stored.
		 */
		private int row;
		
		/**
		 * "~"-separated interval key. getTitlePanel splits it into CPC ID, date, time and length,
		 * and the same key selects the EDF host, messages and boost data from edfCFG.
		 */
		private String interval;
		
		/**
		 * Reassigned for each combo column as the table is built, so after construction it refers
		 * to the editor of the workload column, the last combo column set up.
		 */
		private ComboEditor comboEditor;
		private LPARConfig lpConfig;
		private LPARHostDetail lpHost; 
		private EDFLPARConfig edfCFG;
		private EDFLPARHostDetail edfHost;
		/**
		 * Table model holding the partition rows, their selection and the SCP and parked-CP
		 * display options; every button and checkbox here acts through it.
		 */
		private EDFCopyPartitionsTableModel eSpec;
		/**
		 * LPAR management time window opened by showLPARManagementTimeMetrics. Its windowClosed
		 * handler sets this back to null, which is what the null checks on each close path test.
		 */
		private EDFLPARManagementTimeWindow elw;
		
		private LPARConfigurations lpConfigurations;
		
		/**
		 * The caller's listener that notifyOurCaller reports each close result to.
		 */
		private ActionListener li;

		/**
		 * Header attributes for the current table layout, created inside whichever
		 * setEDFIntervalTable builder runs. Every close path except transfer resets its icons
		 * before disposing.
		 */
		private TableColumnHeaderAttributes tca;
		
		/**
		 * Header background colors for the layout without SMT: three darker entries, fourteen
		 * light ones, then one darker entry, eighteen in all.
		 */
		private static final Color[] backgrounds             = new Color[] {
			PCRDefaults.darkerBlueBackground,  
			PCRDefaults.darkerBlueBackground,  
			PCRDefaults.darkerBlueBackground,  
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
			PCRDefaults.darkerBlueBackground 
		};
		
		/**
		 * Colors for the SMT layout: like the plain array but with one more light entry, in step
		 * with the one extra SMT benefit column index that layout declares.
		 */
		private static final Color[] backgroundsWithSMT      = new Color[] { 
			PCRDefaults.darkerBlueBackground,          
			PCRDefaults.darkerBlueBackground,          
			PCRDefaults.darkerBlueBackground,          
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
			PCRDefaults.darkerBlueBackground          
		   };
		
		/**
		 * Colors for the SRB layout: one light entry more than the SMT array, in step with the
		 * extra SRB column that layout inserts after the partition type.
		 */
		private static final Color[] backgroundsWithSRB      = new Color[] { 
			PCRDefaults.darkerBlueBackground,          
			PCRDefaults.darkerBlueBackground,          
			PCRDefaults.darkerBlueBackground,          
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
			PCRDefaults.darkerBlueBackground          
		   };
		
		/**
		 * lpConfig must already hold an EDF configuration with a host for this interval key,
		 * because both are dereferenced at once. The SMT and SRB flags are set before the table
		 * model is created because the model takes them to fix its columns, and initialize runs
		 * last because every lazy builder reads these fields.
		 */
		public EDFCopyPartitionWindow(Study study, LPARConfig lpConfig, String interval, ActionListener li, int row, boolean includeEDFHostInStudy) {
		 super(study); 	

		 // Set up mandatory instance variables
		 this.interval              = interval;
		 this.li                    = li; 
		 this.row                   = row;
		 this.includeEDFHostInStudy = includeEDFHostInStudy;
		 this.lpConfig              = lpConfig;
		 this.edfCFG                = lpConfig.edfLPARConfig();
		 this.edfHost               = edfCFG.edfLPARHost(interval);
		 
		 // Registering here lets propertyChange react to events from this configuration; every
		 // exit path except propertyChange removes this registration again.
		 lpConfig.addPropertyChangeListener(this);
		 this.backgroundColor       = lpConfig.backgroundColor();
		 
		 this.lpConfigurations = study.lparConfigurations();
		 lpConfigurations.addPropertyChangeListener(this);
		 
		 this.lpHost               = lpConfig.lpHost();
		 li					= this.new EDFCopyPartitionWindowListener();
		 this.lparHostSupportsSMT  = edfHost.isSMTSupported(); 
		 // The SRB layout needs both a boosted partition in this interval and SRB support on the
		 // host. Either one alone leaves the layout chosen by SMT support only.
		 this.lparConfigUsingSRB   = edfCFG.anyPartitionsBoosted(interval) && edfHost.isSRBSupported();
		 this.eSpec                = new EDFCopyPartitionsTableModel(lpConfig, interval, lparHostSupportsSMT, lparConfigUsingSRB);
		 // The EDF configuration stores a one-based interval number: row 0 is stored as interval
		 // 1, matching the "Interval #1" shown in the title panel.
		 edfCFG.setInterval(row+1);
		 initialize();	 
		 
		}
		/**
		 * Each lazy getter here assigns its field before adding children, so a nested call such as
		 * getBottomPanel() inside its own builder returns the half-built panel instead of
		 * recursing. Any Throwable goes to handleException, and the partly built component is
		 * still returned.
		 */
		private javax.swing.JPanel getBottomPanel() {
			if (bottomPanel == null) {
				try {
					bottomPanel = new javax.swing.JPanel();
					bottomPanel.setName("BottomPanel");					
					bottomPanel.setLayout(new java.awt.BorderLayout());
					bottomPanel.setBackground(backgroundColor); 
					// Options and selection buttons go north, the transfer button and
					// remove-parked checkbox in the center, and the status messages at the bottom.
					getBottomPanel().add(getLowerPanel(), "North");
					getBottomPanel().add(getWindowButtonPanel(), "Center");
					getBottomPanel().add(getStatusBarPane(), "South");
					
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return bottomPanel;
		}
		/**
		 * Two grid rows: row 0 holds the SCP and parked-LCP option strip, and row 1 holds the
		 * selection buttons anchored south-west.
		 */
		private javax.swing.JPanel getLowerPanel() {
			if (lowerPanel == null) {
				try {
					lowerPanel = new javax.swing.JPanel();
					lowerPanel.setLayout(new GridBagLayout());
					lowerPanel.setBackground(backgroundColor);
					lowerPanel.setBorder(BorderFactory.createEmptyBorder(10,5,5,5));
					GridBagConstraints constraints = new GridBagConstraints();					
					constraints.anchor = GridBagConstraints.WEST;
					int gridy = 0;
					constraints.gridx  = 0;
					constraints.gridy  = gridy;
					constraints.anchor = GridBagConstraints.WEST;
					constraints.insets = new Insets(4,20, 0, 0);
					constraints.weightx=1;
					// gridy is advanced after each add so the button panel lands in the next row.
					getLowerPanel().add(getUpperLowerPanel(), constraints); gridy++;

					constraints.gridx  = 0;
					constraints.gridy  = gridy;
					constraints.anchor = GridBagConstraints.SOUTHWEST;
					constraints.insets = new Insets(4,4, 0, 0);
					constraints.weightx=.75;
					getLowerPanel().add(getButtonPanel(), constraints);				

				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return lowerPanel;
		}
		/**
		 * Buttons are laid out left to right with 10-pixel rigid gaps before each one. Each is
		 * added under its component name, which BoxLayout ignores.
		 */
		private javax.swing.JPanel getButtonPanel() {
			if (buttonPanel == null) {
				try {
					buttonPanel = new javax.swing.JPanel();
					buttonPanel.setLayout(new javax.swing.BoxLayout(getButtonPanel(), javax.swing.BoxLayout.X_AXIS));
					buttonPanel.setBackground(backgroundColor);
					buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,5,5,10));
					getButtonPanel().add(javax.swing.Box.createRigidArea(new java.awt.Dimension(10, 0)));
					getButtonPanel().add(getpbSelectAll(),   getpbSelectAll().getName());
					getButtonPanel().add(javax.swing.Box.createRigidArea(new java.awt.Dimension(10, 0)));
					getButtonPanel().add(getpbSelectActive(),   getpbSelectActive().getName());
					getButtonPanel().add(javax.swing.Box.createRigidArea(new java.awt.Dimension(10, 0)));
					getButtonPanel().add(getpbRemove(),   getpbRemove().getName());
					getButtonPanel().add(javax.swing.Box.createRigidArea(new java.awt.Dimension(10, 0)));
					getButtonPanel().add(getpbDifferentInterval(),   getpbDifferentInterval().getName());

				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return buttonPanel;
		}
		/**
		 * The transfer button comes first, followed by the checkbox that decides whether parked
		 * LCPs are dropped from the copied LCP counts.
		 */
		private javax.swing.JPanel getWindowButtonPanel() {
			if (windowButtonPanel == null) {
				try {
					windowButtonPanel = new javax.swing.JPanel();
					windowButtonPanel.setLayout(new javax.swing.BoxLayout(getWindowButtonPanel(), javax.swing.BoxLayout.X_AXIS));
					windowButtonPanel.setBackground(backgroundColor);
					windowButtonPanel.setBorder(BorderFactory.createEmptyBorder(10,5,5,10));
					getWindowButtonPanel().add(getpbTransfer(),  getpbTransfer().getName());
					getWindowButtonPanel().add(javax.swing.Box.createRigidArea(new java.awt.Dimension(10, 0)));
					getWindowButtonPanel().add(getchkRemoveParkedEngines(),  getchkRemoveParkedEngines().getName());	
		

				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return windowButtonPanel;
		}
		/**
		 * A single grid row whose gridx grows by one per component: GP SCP choice, IFL SCP label,
		 * the "Estimate parked LCPs" caption, then the GP and IFL estimate checkboxes.
		 */
		private javax.swing.JPanel getUpperLowerPanel() {
			if (upperLowerPanel == null) {
				try {
					upperLowerPanel = new javax.swing.JPanel();
					upperLowerPanel.setLayout(new GridBagLayout());
					upperLowerPanel.setBackground(backgroundColor);
					GridBagConstraints constraints = new GridBagConstraints();						
					int gridx = 0;
					constraints.gridx  = gridx;
					constraints.gridy  = 0;
					constraints.anchor = GridBagConstraints.WEST;
					constraints.insets = new Insets(4,0, 0, 0);
					getUpperLowerPanel().add(getDefaultGPSCPPanel(), constraints); gridx++;

					constraints.gridx  = gridx;
					constraints.gridy  = 0;
					constraints.anchor = GridBagConstraints.WEST;
					constraints.insets = new Insets(4,4, 0, 0);
					getUpperLowerPanel().add(getDefaultIFLSCPPanel(), constraints); gridx++;

					constraints.gridx  = gridx;
					constraints.gridy  = 0;
					constraints.anchor = GridBagConstraints.WEST;
					constraints.insets = new Insets(15,30, 0, 0);
					JLabel label = new JLabel("Estimate parked LCPs where unknown for:");
					// The caption and the three parked-LCP checkboxes all follow
					// edfHost.hiperDispatchSupported, so without HiperDispatch the whole
					// parked-LCP option group is greyed out together.
					label.setEnabled(edfHost.hiperDispatchSupported());
					getUpperLowerPanel().add(label, constraints); gridx++;

					constraints.gridx  = gridx;
					constraints.gridy  = 0;
					constraints.anchor = GridBagConstraints.WEST;
					constraints.insets = new Insets(15,5, 0, 0);
					getUpperLowerPanel().add(getchkGPEstimateParkedEngines(), constraints); gridx++;

					constraints.gridx  = gridx;
					constraints.gridy  = 0;
					constraints.anchor = GridBagConstraints.WEST;
					constraints.insets = new Insets(15,5, 0, 0);
					getUpperLowerPanel().add(getchkIFLEstimateParkedEngines(), constraints); gridx++;
						
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return upperLowerPanel;
		}
		/**
		 * Titled, black-bordered box with the two GP default-SCP radio buttons between rigid
		 * spacers of 15, 10 and 30 pixels.
		 */
		private javax.swing.JPanel getDefaultGPSCPPanel() {
			if (defaultGPSCPPanel == null) {
				try {
					Border blackLine = BorderFactory.createLineBorder(Color.black);

					defaultGPSCPPanel = new javax.swing.JPanel();
					defaultGPSCPPanel.setLayout(new javax.swing.BoxLayout(getDefaultGPSCPPanel(), javax.swing.BoxLayout.X_AXIS));
					defaultGPSCPPanel.setBackground(backgroundColor);
					defaultGPSCPPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine,"Default SCP for GP Partitions", TitledBorder.LEFT, TitledBorder.ABOVE_TOP),
							BorderFactory.createEmptyBorder(0,0,0,0)));
					getDefaultGPSCPPanel().add(javax.swing.Box.createRigidArea(new java.awt.Dimension(15, 0)));
					getDefaultGPSCPPanel().add(getrbZOS(),   getrbZOS().getName());
					getDefaultGPSCPPanel().add(javax.swing.Box.createRigidArea(new java.awt.Dimension(10, 0)));
					getDefaultGPSCPPanel().add(getrbZVM(),   getrbZVM().getName());
					getDefaultGPSCPPanel().add(javax.swing.Box.createRigidArea(new java.awt.Dimension(30, 0)));
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return defaultGPSCPPanel;
		}
		/**
		 * IFL partitions offer no SCP choice here, so this box shows only a fixed z/VM label
		 * between two 25-by-25 spacers.
		 */
		private javax.swing.JPanel getDefaultIFLSCPPanel() {
			if (defaultIFLSCPPanel == null) {
				try {
					Border blackLine = BorderFactory.createLineBorder(Color.black);

					defaultIFLSCPPanel = new javax.swing.JPanel();
					defaultIFLSCPPanel.setLayout(new javax.swing.BoxLayout(getDefaultIFLSCPPanel(), javax.swing.BoxLayout.X_AXIS));
					defaultIFLSCPPanel.setBackground(backgroundColor);
					defaultIFLSCPPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine,"IFL Partitions", TitledBorder.LEFT, TitledBorder.ABOVE_TOP),
							BorderFactory.createEmptyBorder(0,0,0,0)));
					getDefaultIFLSCPPanel().add(javax.swing.Box.createRigidArea(new java.awt.Dimension(25, 25)));
					getDefaultIFLSCPPanel().add(new JLabel("z/VM"));
					getDefaultIFLSCPPanel().add(javax.swing.Box.createRigidArea(new java.awt.Dimension(25, 25)));
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return defaultIFLSCPPanel;
		}	
	 /**
	  * The button only carries the icon and tooltip. Its help topic is bound in
	  * enableHelpComponents, which calls this getter so the same button instance is used.
	  */
	 private javax.swing.JButton getHelpButton() {
			 	if (pbHelpButton == null) {
			 		try {
			 			pbHelpButton = new javax.swing.JButton();
			 			pbHelpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
			 			pbHelpButton.setText("");
			 			pbHelpButton.setBackground(backgroundColor);
			 			pbHelpButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			 			pbHelpButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
			 			pbHelpButton.setToolTipText("Context sensitive help");
			 			pbHelpButton.setActionCommand("pbHelp");
			 			pbHelpButton.setMnemonic('r');
			 			pbHelpButton.addActionListener(this.new ButtonListener());
			 		} catch (java.lang.Throwable ivjExc) {
			 			handleException(ivjExc);

			 		}
			 	}
			 	return pbHelpButton;
			 }	 
	 /**
	  * The action command pbCancel is handled by ButtonListener, which asks about unsaved changes
	  * before closing. The escape key and title-bar close skip that question.
	  */
	 private javax.swing.JButton getCancelButton() {
    	if (cancelButton == null) {
    		try {
    			cancelButton = new javax.swing.JButton();
    			cancelButton.setIcon(new ImageIcon(getClass().getResource("/Cancel.png")));
    			cancelButton.setText("");
    			cancelButton.setBackground(backgroundColor);
    			cancelButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
    			cancelButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    			cancelButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    			cancelButton.setToolTipText("Cancel");
    			cancelButton.setActionCommand("pbCancel");
    			cancelButton.addActionListener(this.new ButtonListener());
    		} catch (java.lang.Throwable ivjExc) {
    			handleException(ivjExc);

    		}
    	}
    	return cancelButton;
    }
	 /**
	  * Building the middle panel also builds the title panel, which sets cecID, and the table,
	  * which the scroll pane sizes itself from.
	  */
	 private javax.swing.JPanel getJFrameContentPane() {
			if (edfJFrameContentPane == null) {
				try {
					edfJFrameContentPane = new javax.swing.JPanel();
					edfJFrameContentPane.setName("JFrameContentPane");
					edfJFrameContentPane.setLayout(new java.awt.BorderLayout());
					getJFrameContentPane().add(getToolBarPanel(), "North");
			    	getJFrameContentPane().add(getMiddlePanel(), "Center");
			    	getJFrameContentPane().add(getBottomPanel(), "South");

				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return edfJFrameContentPane;
		}
		/**
		 * The title block sits north and the partition table fills the center, so the table takes
		 * any extra height.
		 */
		private JPanel getMiddlePanel() {
			if (middlePanel == null) {
				try {
					middlePanel = new JPanel();
					middlePanel.setLayout(new java.awt.BorderLayout());
					middlePanel.setBackground(backgroundColor);
					getMiddlePanel().add(getTitlePanel(), "North");
					getMiddlePanel().add(getPartitionTablePanel(), "Center");

				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return middlePanel;
		}		
		
	/**
	 * Return the button for choosing another EDF interval.
	 * @return JButton
	 */
	    private javax.swing.JButton getpbDifferentInterval() {
			if (pbDifferentInterval == null) {
				try {
					pbDifferentInterval = new javax.swing.JButton();
					pbDifferentInterval.setText("Choose Another EDF Interval");
					// ButtonListener answers this command by reporting DISPLAY_PREVIOUS to the
					// caller and disposing the window.
					pbDifferentInterval.setActionCommand("pbDifferentInterval");
					pbDifferentInterval.setMnemonic('r');
					pbDifferentInterval.addActionListener(this.new ButtonListener());					
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return pbDifferentInterval;
		}
	    /**
	     * The label names the action for the current mode. The tooltip warns against sizing from
	     * this interval when edfCFG reports boost data for it, and is empty otherwise.
	     */
	    private javax.swing.JButton getpbTransfer() {
			if (pbTransfer == null) {
				try {
					pbTransfer = new javax.swing.JButton();
					pbTransfer.setText(includeEDFHostInStudy?"Create LPAR Configuration":"Copy Partitions");
					pbTransfer.setToolTipText(edfCFG.boostDataPresent(interval)?"Selected interval has partition(s) in System Recovery Boost. Don't use this interval for a processor sizing.":"");
					pbTransfer.setActionCommand("pbTransfer");
					pbTransfer.addActionListener(this.new ButtonListener());
					
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return pbTransfer;
		}  
		/**
		 * Each of the three selection buttons only sets an action command; ButtonListener maps
		 * pbSelectAll, pbSelectActive and pbRemove to the matching eSpec selection calls.
		 */
		private javax.swing.JButton getpbSelectAll() {
			if (pbSelectAll == null) {
				try {
					pbSelectAll = new javax.swing.JButton();
					pbSelectAll.setText("Select All");
					pbSelectAll.setActionCommand("pbSelectAll");
					pbSelectAll.setMnemonic('s');
					pbSelectAll.addActionListener(this.new ButtonListener());
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return pbSelectAll;
		}
		private javax.swing.JButton getpbSelectActive() {
			if (pbSelectActive == null) {
				try {
					pbSelectActive = new javax.swing.JButton();
					pbSelectActive.setText("Select Active");
					pbSelectActive.setActionCommand("pbSelectActive");
					pbSelectActive.setMnemonic('s');
					pbSelectActive.addActionListener(this.new ButtonListener());
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return pbSelectActive;
		}
		private javax.swing.JButton getpbRemove() {
			if (pbRemove == null) {
				try {
					pbRemove = new javax.swing.JButton();
					pbRemove.setText("Remove All");
					pbRemove.setActionCommand("pbRemove");
					pbRemove.setMnemonic('s');
					pbRemove.addActionListener(this.new ButtonListener());
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return pbRemove;
		}
		/**
		 * Starts unchecked and is enabled only with HiperDispatch. Its state is passed to
		 * createZPCRStudy when the transfer button is pressed.
		 */
		private javax.swing.JCheckBox getchkRemoveParkedEngines() {
			if (ckbRemoveParkedEngines == null) {
				try {
					ckbRemoveParkedEngines = new javax.swing.JCheckBox();
					ckbRemoveParkedEngines.setText("Remove Parked LCPs from the LCP Count when copying partitions into zPCR");
					ckbRemoveParkedEngines.setBackground(backgroundColor);
					ckbRemoveParkedEngines.setActionCommand("ckbRemoveParkedEngines");
					ckbRemoveParkedEngines.setEnabled(edfHost.hiperDispatchSupported());
					ckbRemoveParkedEngines.setSelected(false);
										
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return ckbRemoveParkedEngines;
		}
		/**
		 * Toggling calls showGPEstimatedParkedCPs or hideGPEstimatedParkedCPs on eSpec through
		 * CheckBoxListener, and the IFL box below does the same for IFL partitions.
		 */
		private javax.swing.JCheckBox getchkGPEstimateParkedEngines() {
			if (ckbGPEstimateParkedEngines == null) {
				try {
					ckbGPEstimateParkedEngines = new javax.swing.JCheckBox();
					ckbGPEstimateParkedEngines.setText("GP partitions");
					ckbGPEstimateParkedEngines.setBackground(backgroundColor);
					ckbGPEstimateParkedEngines.setActionCommand("ckbGPEstimateParkedEngines");
					ckbGPEstimateParkedEngines.setEnabled(edfHost.hiperDispatchSupported());
					ckbGPEstimateParkedEngines.setSelected(false);	
					ckbGPEstimateParkedEngines.addActionListener(this.new CheckBoxListener());
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return ckbGPEstimateParkedEngines;
		}
		private javax.swing.JCheckBox getchkIFLEstimateParkedEngines() {
			if (ckbIFLEstimateParkedEngines == null) {
				try {
					ckbIFLEstimateParkedEngines = new javax.swing.JCheckBox();
					ckbIFLEstimateParkedEngines.setText("IFL partitions");
					ckbIFLEstimateParkedEngines.setBackground(backgroundColor);
					ckbIFLEstimateParkedEngines.setActionCommand("ckbIFLEstimateParkedEngines");
					ckbIFLEstimateParkedEngines.setEnabled(edfHost.hiperDispatchSupported());
					ckbIFLEstimateParkedEngines.setSelected(false);	
					ckbIFLEstimateParkedEngines.addActionListener(this.new CheckBoxListener());					
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return ckbIFLEstimateParkedEngines;
		}
		/**
		 * Preselected when the extract name starts with "CP3KEXTR". Clicking it sets every default
		 * SCP to the z/OS default for the host family through RadioButtonListener.
		 */
		private javax.swing.JRadioButton getrbZOS() {
			if (rbZOS == null) {
				try {
					rbZOS = new javax.swing.JRadioButton();
					rbZOS.setText("z/OS");
					rbZOS.setBackground(backgroundColor);
					rbZOS.setActionCommand("rbZOS");
					rbZOS.setEnabled(true);
					rbZOS.setSelected(edfCFG.cp3kExtract().startsWith("CP3KEXTR"));
					rbZOS.addActionListener(this.new RadioButtonListener());
					rbgSCPs.add(rbZOS);
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return rbZOS;
		}
		/**
		 * Preselected when the extract name starts with "CP3KVMXT", the same test initialize uses
		 * to apply z/VM default SCPs at startup, so the selected button and the table defaults
		 * agree.
		 */
		private javax.swing.JRadioButton getrbZVM() {
			if (rbZVM == null) {
				try {
					rbZVM = new javax.swing.JRadioButton();
					rbZVM.setText("z/VM");	
					rbZVM.setBackground(backgroundColor);						
					rbZVM.setActionCommand("rbZVM");
					rbZVM.setEnabled(true);
					rbZVM.setSelected(edfCFG.cp3kExtract().startsWith("CP3KVMXT"));
					rbZVM.addActionListener(this.new RadioButtonListener());
					rbgSCPs.add(rbZVM);
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return rbZVM;
		}
		/**
		 * The width comes from the table's preferred viewport size, which the builders set to the
		 * full table width. The height is 30 percent of screen height capped at 322 pixels: a
		 * 1080-pixel screen gives 324 and so 322, while a 768-pixel screen gives 230.
		 */
		private JScrollPane getScrollPane() {
			if (scrollPane == null) {
				try {
					scrollPane = new JScrollPane();
					scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
					scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
					// This call is what builds edfIntervalTable, so it must stay ahead of the line
					// that reads the field's viewport size.
					getScrollPane().setViewportView(getEDFIntervalTable());
					java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
					scrollPane.setPreferredSize(new java.awt.Dimension(edfIntervalTable.getPreferredScrollableViewportSize().width, Math.min((int)(screenSize.height * .30), 322)));
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);
				}
			}
			return scrollPane;
		}
	    /**
	     * Wraps the scroll pane with 10-pixel side margins so the table does not touch the window
	     * edge.
	     */
	    private JPanel getPartitionTablePanel() {
			if (partitionTablePanel == null) {
				try {
					partitionTablePanel = new JPanel();
					partitionTablePanel.setLayout(new BorderLayout());
					partitionTablePanel.setBorder(BorderFactory.createEmptyBorder(1,10,1,10));
					partitionTablePanel.setBackground(backgroundColor);		
					getPartitionTablePanel().add(getScrollPane(), "Center");

				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return partitionTablePanel;
		}		
	    /**
	     * White background; interval messages fill the center and the informational message sits
	     * beneath them.
	     */
	    private javax.swing.JPanel getStatusBarPane() {
			if (statusBarPane == null) {
				try {
					statusBarPane = new javax.swing.JPanel();
					statusBarPane.setName("StatusBarPane");
					statusBarPane.setLayout(new java.awt.BorderLayout());
					statusBarPane.setBackground(java.awt.Color.white);
					getStatusBarPane().add(getStatusMsg1(), "Center");
					getStatusBarPane().add(getStatusMsg2(), "South");

				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return statusBarPane;
		}	    
		
		/**
		 * Return the JLabel.
		 * @return JLabel
		 */
		private JLabel getStatusMsg1() {
			// Tokens split on "~" are joined with no separator, so a message string "A~B" becomes
			// the HTML text "AB". An empty message string gives no tokens and leaves the label
			// blank, though its bevel border is still drawn.
			if (txtStatusMsg1== null) {
				try {
					StringBuffer str    = new StringBuffer();
					txtStatusMsg1       = new JLabel();
					txtStatusMsg1.setBorder(BorderFactory.createLoweredBevelBorder());
					StringTokenizer strTok = new StringTokenizer(edfCFG.getMessages(interval), "~");
					if (strTok.countTokens() > 0) {
						str.append("<html>");
						while(strTok.hasMoreElements()) {
							str.append(strTok.nextElement());
						}
						str.append("</font></html>");
						txtStatusMsg1.setText(str.toString());
					} else {
						txtStatusMsg1.setText("");
					}						
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return txtStatusMsg1;
		}
		/**
		 * Return the JLabel
		 * @return JLabel
		 */
		private JLabel getStatusMsg2() {
			// Unlike the first status label, this one always wraps the informational message in
			// HTML, even when that message is empty.
			if (txtStatusMsg2== null) {
				try {
					StringBuffer str    = new StringBuffer();
					txtStatusMsg2       = new JLabel();
					txtStatusMsg2.setBorder(BorderFactory.createLoweredBevelBorder());
					str.append("<html>");
					str.append(edfCFG.getInformationalMessage());
					str.append("</font></html>");
					txtStatusMsg2.setText(str.toString());
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return txtStatusMsg2;
		}
		
		/**
		 * The interval key must have at least four "~" tokens. With fewer, nextToken throws,
		 * handleException records it, and the panel is returned with only what was added before
		 * the failure.
		 */
		private JPanel getTitlePanel() {
			if (titlePanel == null) {
				try {	
					ArrayList<String>smfDSNs    = edfCFG.smfDSNs();
					ArrayList<String>edfFileNames = edfCFG.edfFileNames();
					CPSData    cpsData  = study.getCPSData();
					StringTokenizer strTok = new StringTokenizer(this.interval, "~");
					StringBuffer str    = new StringBuffer();
					titlePanel = new JPanel();
					titlePanel.setLayout(new GridBagLayout());
					titlePanel.setBackground(backgroundColor);
					// The fourth token goes into a local that shadows the interval field for the
					// rest of this method, so the "Length=" text below shows that token, not the
					// whole key.
					cecID = strTok.nextToken();
					String date = strTok.nextToken();
					String time = strTok.nextToken();
					String interval = strTok.nextToken();
					GridBagConstraints constraints = new GridBagConstraints();
					int gridy = 0;
					
					// The confidential banner row is added only for flagged data, and gridy
					// advances only when a row is actually added, so the following rows stay
					// contiguous.
					if (cpsData.isIBMConfidential()) {
						constraints.gridx = 0;
						constraints.gridy = gridy;
						constraints.fill = GridBagConstraints.CENTER;
						constraints.insets = new Insets(0, 4, 2, 4);
						getTitlePanel().add(getConfidential(), constraints); gridy++;			
					}				
					constraints.gridx  = 0;
					constraints.gridy  = gridy;
					constraints.insets = new Insets(4, 4, 0, 4);
					getTitlePanel().add(new JLabel(includeEDFHostInStudy?"<html><font size=+0><b><u>LPAR Configuration from EDF</font></b></u></html>":"<html><font size=+0><b><u>Copy Partitions from EDF</font></b></u></html>"), constraints); gridy++;						
									
					str.setLength(0);					
					constraints.gridx  = 0;
					constraints.gridy  = gridy;
					constraints.insets = new Insets(0, 4, 0, 0);
					str.append("<html><font color=rgb(128, 0, 0) size=-1>");
					// The caption names z/VM monitor or z/OS SMF data sets depending on
					// edfFromCP3KVMExtr, and uses the plural only when more than one name exists.
					str.append(edfCFG.edfFromCP3KVMExtr()?(smfDSNs.size() > 1?"z/VM Monitor Data Set Names: ":"z/VM Monitor Data Set Name: "):(smfDSNs.size() > 1?"z/OS SMF Data Set Names: ":"z/OS SMF Data Set Name: "));
					// At most three names are shown, each limited to 100 divided by the shown
					// count: two names get 50 characters each, and a 60-character name is cut to
					// 47 plus "...". With no names, 100/0.0 is infinity, the cast gives
					// Integer.MAX_VALUE, and the loop does not run.
					int maxNames = 3;
					int sizeToUse = (smfDSNs.size() > maxNames?maxNames:smfDSNs.size());
					int sizeOfNamesToDisplay  = (int) (100/Math.floor(sizeToUse)); 
					for (int i=0; i < sizeToUse; i++) {
						if (smfDSNs.get(i).length() > sizeOfNamesToDisplay) {
							str.append(smfDSNs.get(i).substring(0, sizeOfNamesToDisplay-3));
							str.append("...");
						} else {
							str.append(smfDSNs.get(i));
						}							
						// When more than one name exists, "; " follows every shown name, including
						// the last.
						str.append((smfDSNs.size() > 1)?"; ":"");
					}
					// Beyond three data set names only a generic "+ others..." is shown, with no
					// count, unlike the EDF file line below.
					if (smfDSNs.size() > sizeToUse) {
						str.append("+ others...");
					}
					str.append("</font></html>");
					getTitlePanel().add(new JLabel(str.toString()), constraints); gridy++;
					
					str.setLength(0);
					constraints.gridx  = 0;
					constraints.gridy  = gridy;
					constraints.insets = new Insets(0, 4, 0, 0);
					str.append("<html><font color=rgb(128, 0, 0) size=-1>");
					str.append("Extract Version: ");
					str.append(edfCFG.cp3kExtract());
					str.append("</font></html>");
					getTitlePanel().add(new JLabel(str.toString()), constraints); gridy++;
					
					str.setLength(0);
					constraints.gridx  = 0;
					constraints.gridy  = gridy;
					constraints.insets = new Insets(0, 4, 0, 0);
					str.append("<html><font color=rgb(128, 0, 0) size=-1>");
					str.append(edfFileNames.size() > 1?"EDF File Names: ":"EDF File Name: ");
					maxNames = 3;
					sizeToUse = (edfFileNames.size() > maxNames?maxNames:edfFileNames.size());
					sizeOfNamesToDisplay  = (int) (100/Math.floor(sizeToUse)); 
					for (int i=0; i < sizeToUse; i++) {
						// EDF names keep their first three characters and their tail, so the end
						// of the name stays visible. With three names the limit is 33, giving 3
						// characters, "...", and the last 27 characters, 33 in all.
						if (edfFileNames.get(i).length() > sizeOfNamesToDisplay) {
							str.append(edfFileNames.get(i).substring(0, 3));
							str.append("...");
							str.append(edfFileNames.get(i).substring(edfFileNames.get(i).length() -(sizeOfNamesToDisplay-6)));
						} else {
							str.append(edfFileNames.get(i));
						}							
						str.append((edfFileNames.size() > 1)?"; ":"");
					}
					if (edfFileNames.size() > sizeToUse) {
						// Reports how many names were left out: five EDF files show three names
						// and " + 2 others...".
						str.append(" + " + (edfFileNames.size() - sizeToUse) + " others...");
					}
					str.append("</font></html>");
					getTitlePanel().add(new JLabel(str.toString()), constraints); gridy++;										
					
					str.setLength(0);
					constraints.gridx  = 0;
					constraints.gridy  = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);
					str.append("<html><font size=-1 color=rgb(128, 0, 0)>");
					// row is zero-based, so the first interval is shown as "Interval #1".
					str.append("Interval #");
					str.append(row+1);
					str.append(":    Date=");
					str.append(date);
					str.append("    Time=");
					str.append(time);
					str.append("    Length=");
					str.append(interval);		
					str.append("</font></html>");
					getTitlePanel().add(new JLabel(str.toString()), constraints); gridy++;
					
					str.setLength(0);
					constraints.gridx  = 0;
					constraints.gridy  = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);
					// getEDFSoftwareModel reads cecID, which was assigned from the first token
					// above, so this row must stay after the token parsing.
					getTitlePanel().add(getEDFSoftwareModel(), constraints); 
					gridy++;					
					
					str.setLength(0);					
					constraints.gridx  = 0;
					constraints.gridy  = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);
					getTitlePanel().add(getEDFHost(), constraints); 
					gridy++;					
					
					// The power-savings line appears only for hosts whose detail reports a
					// power-savings view.
					if (edfHost.powerSavingsView()) {	
						constraints.gridx  = 0;
						constraints.gridy  = gridy;
						constraints.insets = new Insets(0, 4, 4, 4);
						getTitlePanel().add(gettxtPowerSavingTitle(), constraints); 
						gridy++;	
					}
					
					// The heading names the target: a new configuration in create mode, or the
					// current configuration in copy mode.
					if (this.includeEDFHostInStudy) {
						constraints.gridx  = 0;
						constraints.gridy  = gridy;
						constraints.insets = new Insets(4, 4, 0, 4);						
						getTitlePanel().add(new JLabel("<html><font size=+0 color=black><u><b>Create LPAR Configuration</b></u></html>"), constraints); gridy++;				
					} else {
						constraints.gridx  = 0;
						constraints.gridy  = gridy;
						constraints.insets = new Insets(4, 4, 0, 4);						
						getTitlePanel().add(new JLabel("<html><font size=+0 color=black><u><b>Current LPAR Configuration</b></u></html>"), constraints); gridy++;
					}
					// In advanced mode the configuration name is shown, with its description in
					// parentheses when non-empty, plus its icon. str is empty here because it was
					// last cleared before the EDF host row and nothing was appended since.
					if (lpConfigurations.advancedMode()) {
						constraints.gridx  = 0;
						constraints.gridy  = gridy;
						constraints.anchor = GridBagConstraints.CENTER;
						constraints.fill   = GridBagConstraints.NONE;
						constraints.insets = new Insets(4, 4, 4, 4);
						str.append(lpConfig.configurationName());
						if (lpConfig.configurationDescription().length() > 0) {
							str.append(" (");
							str.append(lpConfig.configurationDescription());
							str.append(")");
						}			
						JLabel jl = new JLabel(str.toString()); 
						jl.setIcon(lpConfig.configurationICON());
						getTitlePanel().add(jl, constraints); 
						gridy++;				
					}
					// Create mode uses the EDF host shown above, so only copy mode lists the
					// current configuration's own host through getActiveHost.
					if (this.includeEDFHostInStudy) {						
						constraints.gridx  = 0;
						constraints.gridy  = gridy;
						constraints.insets = new Insets(0, 4, 0, 4);						
						getTitlePanel().add(new JLabel("<html><font size=-1 color=blue><b>LPAR Host as specified above</b></html>"), constraints); gridy++;
					} else {
						constraints.gridx  = 0;
						constraints.gridy  = gridy;
						constraints.insets = new Insets(4, 4, 0, 4);
						getTitlePanel().add(getActiveHost(), constraints); gridy++;
					}
					
					// Add heading indicating partition data follows
					constraints.gridx  = 0;
					constraints.gridy  = gridy;
					constraints.insets = new Insets(0, 4, 4, 4);					
					getTitlePanel().add(new JLabel("<html><font size=-1 color=blue><b>Partition Configuration as specified below</b></html>"), constraints); 
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return titlePanel;
		}
		/**
		 * Lists the current configuration's host model and CP total, then only the processor kinds
		 * with a non-zero count. For example, 12 CPs with 8 GP and 4 zIIP give "Host = <model>
		 * with 12 CPs:  GP=8  zIIP=4".
		 */
		private JLabel getActiveHost() {
			if (txtActiveHost== null) {
				try {
					StringBuffer    	str = new StringBuffer();
					txtActiveHost       = new JLabel();
					str.append("<html><font size=-1 color=blue><b>");
					str.append(" Host   = ");
					str.append(lpHost.hostProcessorModel());
					str.append(" with ");
					str.append(lpHost.cpsDefined());
					str.append(lpHost.cpsDefined() > 1?" CPs: ":" CP: ");

					if (lpHost.generalPurposeCPs() > 0) {
						str.append("  GP=");						
						str.append(lpHost.generalPurposeCPs());
					}
					if (lpHost.zaapCPs() > 0) {
						str.append("  zAAP=");						
						str.append(lpHost.zaapCPs());
					}
					if (lpHost.ziipCPs() > 0) {
						str.append("  zIIP=");						
						str.append(lpHost.ziipCPs());
					}
					if (lpHost.iflCPs() > 0) {
						str.append("  IFL=");						
						str.append(lpHost.iflCPs());
					}
					if (lpHost.icfCPs() > 0) {
						str.append("  ICF=");						
						str.append(lpHost.icfCPs());
					}
					str.append("</b></font></html>");
					txtActiveHost.setText(str.toString());
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);
				}
			}
			return txtActiveHost;
		}
		/**
		 * Cached like the other labels, and refreshEDFHostStats rewrites its text in place, so the
		 * title panel never needs rebuilding.
		 */
		private JLabel getEDFHost() {
			if (txtEDFHost== null) {
				try {	
					txtEDFHost = new JLabel();
					txtEDFHost.setText(formatEDFHostDetails());
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return txtEDFHost;
		}
		/**
		 * Takes message 7 from Messages.powerSavings and replaces each "%processorFamily" with the
		 * host's short family name. Because replaceAll treats the pattern as a regular expression,
		 * the placeholder must stay free of regex metacharacters.
		 */
		private JLabel gettxtPowerSavingTitle() {
			if (txtPowerSavingTitle== null) {
				try {	
					String powerSavingMessage = Messages.powerSavings(7);
							
					txtPowerSavingTitle = new JLabel();
					txtPowerSavingTitle.setText(edfHost.powerSavingsView()?powerSavingMessage.replaceAll("%processorFamily", edfHost.shortFamilyName()):"");
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return txtPowerSavingTitle;
		}		
		/**
		 * The StringBuffer is started outside the try, but the label exists only once the try
		 * succeeds.
		 */
		private JLabel getConfidential() {
			if (txtConfidential== null) {
				StringBuffer str = new StringBuffer();
				str.append("<html><b><font color=red size=+0>");
				try {				
					txtConfidential = new JLabel();	
					str.append("IBM Confidential");
					txtConfidential.setBackground(PCRDefaults.backgroundColor);
					str.append("</b></font></html>");
					txtConfidential.setText(str.toString());
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);

				}
			}
			return txtConfidential;
		}
		/**
		 * Not cached: each call builds a new label, fetching the EDF host again for the interval
		 * key and reading cecID.
		 */
		private JLabel getEDFSoftwareModel() {
			EDFLPARHostDetail lh = edfCFG.edfLPARHost(interval);
			StringBuffer  str    = new StringBuffer();
			JLabel jl = new JLabel();
			str.append("<html><font size=-1 color=blue><b>");
			str.append("CPC ID: ");
			str.append(cecID);
			str.append("; GP Processor Model = ");	
			str.append(lh.softwareModel());
			jl.setText(str.toString());
			
			return jl;
		}
			/**
			 * Builds the EDF host line from the interval's host detail, listing only non-zero
			 * processor kinds. A host with 10 PUs, 6 GP and 4 zIIP reads "<family> Host = <model>
			 * with 10 CPs:   GP=6    zIIP=4".
			 */
			private String formatEDFHostDetails() {
				EDFLPARHostDetail lh = edfCFG.edfLPARHost(interval);
				StringBuffer  str    = new StringBuffer();
				str.append("<html><font size=-1 color=blue><b>");
				str.append(lh.shortFamilyName());
				str.append(" Host = ");
				str.append(lh.hardwareModel());
				str.append("  with ");
				str.append(lh.pus());
				str.append(lh.pus() > 1?" CPs: ":" CP: ");
				if (lh.gps() > 0) {
					str.append("  GP=");
					str.append(lh.gps());
					str.append("  ");
				}
				if (lh.zaaps() > 0) {
					str.append("  zAAP=");
					str.append(lh.zaaps());	
					str.append("   ");
				}
				if (lh.ziips() > 0) {
					str.append("  zIIP=");
					str.append(lh.ziips());						
				}
				if (lh.ifls() > 0) {
					str.append("  IFL=");
					str.append(lh.ifls());
				}
				if (lh.icfs() > 0) {
					str.append("  ICF=");
					str.append(lh.icfs());
				}
				str.append("</b></font></html>");
				return str.toString();
			}
		/**
		 * Return the JPanel.
		 * @return JPanel
		 */
	    protected javax.swing.JPanel getToolBarPanel() {
	    	// The toolbar takes 90 percent of the extra width. When the study asks for it, a
	    	// version label is anchored east with the remaining 10 percent and an 8-pixel right
	    	// inset.
	    	if (toolBarPanel == null) {
	    		try {
	    			toolBarPanel = new javax.swing.JPanel();
	    			toolBarPanel.setLayout(new GridBagLayout());
	    			toolBarPanel.setBackground(PCRDefaults.backgroundColor);
	    			GridBagConstraints constraints = new GridBagConstraints();
	    			constraints.fill = GridBagConstraints.HORIZONTAL ;
	    			int gridy = 0;
	    			constraints.gridx = 0;
	    			constraints.gridy = gridy;
	    			constraints.weightx=.9;    			
	    			getToolBarPanel().add(getToolBar(), constraints);
	    			if (study.displayZPCRVersion()) {
	    				constraints.gridx  = 1;
	    				constraints.gridy  = gridy;
	    				constraints.anchor = GridBagConstraints.EAST;
	    				constraints.fill   = GridBagConstraints.NONE;
	    				constraints.insets = new Insets(0, 0, 0, 8);
	    				constraints.weightx=.1;
	    				getToolBarPanel().add(getVersion(), constraints);	    		
	    			}		

	    		} catch (java.lang.Throwable ivjExc) {
	    			handleException(ivjExc);
	    		}
	    	}
	    	return toolBarPanel;
	    }
	    /**
	     * The toolbar cannot float, and it holds the cancel button followed by the help button.
	     */
	    private javax.swing.JToolBar getToolBar() {
	    	if (toolBar == null) {
	    		try {
	    			toolBar = new javax.swing.JToolBar();
	    			toolBar.setBackground(backgroundColor);
	    			toolBar.setFloatable(false);
	    			toolBar.add(getCancelButton());
	    			toolBar.add(getHelpButton());
	    			
	     	} catch (java.lang.Throwable ivjExc) {
	    			handleException(ivjExc);

	    		}
	    	}
	    	return toolBar;
	    }          
		/**
		 * Return the JTable property value.
		 * @return JTable
		 */
		private javax.swing.JTable getEDFIntervalTable() {
			// Chooses the column layout: no SMT gives the plain table, SMT without SRB gives the
			// SMT table, and SMT with SRB gives the SRB table. The SRB layout is therefore reached
			// only when the host also supports SMT.
			if (edfIntervalTable == null) {
				try {
					if (!lparHostSupportsSMT) {
						setEDFIntervalTable();
					} else {
						if (!lparConfigUsingSRB) {
							setEDFIntervalTableWithSMT();
						} else {
							setEDFIntervalTableWithSRB(); 	
						}
					}	
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);
				}
			}
			return edfIntervalTable;
		}		
	    /**
	     * Plain layout. The local column indices must match the column order eSpec produces when
	     * both flags are false; a mismatch would attach editors and header groups to the wrong
	     * columns. Columns 1 and 2 belong to no header group.
	     */
	    private JTable setEDFIntervalTable() {
			// Header text alignment per column
			final char [] across = new char[] {
					'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C',
					'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'
			};
			final char [] down = new char[] {
					'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B',
					'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'
			};	
			final int  COPYLP              = 0;
			final int  PARTITION_NUMBER    = 3;
			final int  PARTITION_TYPE      = 4;
			final int  PARTITION_NAME      = 5;
			final int  PARTITION_SCP       = 6;
			final int  PARTITION_WORKLOAD  = 7;
			final int  PARTITION_MODE      = 8;
			final int  PARTITION_LCPS      = 9;
			final int  PARTITION_WEIGHT    = 10;
			final int  PARTITION_WEIGHT_PERCENT = 11;
			final int  PARTITION_CAPPING =12;  
			final int  PARTITION_ABS_CAPPING = 13;  
			final int  PARTITION_HD_ACTIVE = 14; 
			final int  PARTITION_PARKED_ENGINES = 15; 
			final int  PARTITION_CPU_MF_WORKLOAD = 16; 

			if (edfIntervalTable == null) {
				try {	
					// tca holds the header attributes of this window's table; the close paths reset
					// its icons.
					tca = new TableColumnHeaderAttributes(backgrounds, across, down);
					tca.resetIcons();
					edfIntervalTable = new JTable(eSpec);
					// Gives the model a reference to the table it backs, before editors and
					// renderers are attached.
					eSpec.setJTable(edfIntervalTable);
					edfIntervalTable.setIntercellSpacing(new java.awt.Dimension(0, 0));
					TableColumnModel tcm = edfIntervalTable.getColumnModel();
					// The custom grouped header replaces the default one here. The cast to
					// TableColumnHeader further down depends on this having been installed first.
					TableColumnHeader ch = new TableColumnHeader(tcm, tca, true);
					edfIntervalTable.setTableHeader(ch);				
					TableColumn tc;
					int count = edfIntervalTable.getColumnCount();
					// Only type, SCP and workload get combo editors and only the name gets a text
					// editor; the other columns keep the table's default editing, as governed by
					// the model.
					for (int i = 0; i < count; i++) {
						tc = tcm.getColumn(i);
						if (i == PARTITION_TYPE) {
							comboEditor = new ComboEditor(edfIntervalTable);
							tc.setCellEditor(comboEditor);
						} else if (i == PARTITION_NAME) {
							tc.setCellEditor(new TextCellEditor());
						} else if (i == PARTITION_SCP) {
							comboEditor = new ComboEditor(edfIntervalTable);
							tc.setCellEditor(comboEditor);
						} else if (i == PARTITION_WORKLOAD) {
							comboEditor = new ComboEditor(edfIntervalTable);
							tc.setCellEditor(comboEditor);
						}
						// Every column from index 1 onward is drawn as text, and only column 0,
						// the copy flag, uses the Boolean renderer.
						if (i >= 1) {
							tc.setCellRenderer(new TextCellRenderer(false));							
						} else if (i == COPYLP) {
							tc.setCellRenderer(new BoolCellRenderer(false)); 	 	 											
						}	
					}	
					
					// Group headers span the columns added to them. Capping is nested inside
					// Partition Configuration, so its two columns show under both titles.
					HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>", PCRDefaults.darkerBlueBackground);
					cPartition.add(tcm.getColumn(PARTITION_NUMBER));
					cPartition.add(tcm.getColumn(PARTITION_TYPE));
					cPartition.add(tcm.getColumn(PARTITION_NAME));
					cPartition.add(tcm.getColumn(PARTITION_SCP));
					cPartition.add(tcm.getColumn(PARTITION_WORKLOAD));
					HeaderDetail cConfiguration = new HeaderDetail("<html><center><b>Partition Configuration</center></b></html>", PCRDefaults.darkerBlueBackground);
					cConfiguration.add(tcm.getColumn(PARTITION_MODE));
					cConfiguration.add(tcm.getColumn(PARTITION_LCPS));
					cConfiguration.add(tcm.getColumn(PARTITION_WEIGHT));
					cConfiguration.add(tcm.getColumn(PARTITION_WEIGHT_PERCENT));
					HeaderDetail cCapping = new HeaderDetail("<html><center><b>Capping</b></center></html>", PCRDefaults.lightBlueBackground);
					cCapping.add(tcm.getColumn(PARTITION_CAPPING));
					cCapping.add(tcm.getColumn(PARTITION_ABS_CAPPING));					
					cConfiguration.add(cCapping);
					HeaderDetail cHiperDispatch = new HeaderDetail("<html><b>HiperDispatch</b></html>", PCRDefaults.darkerBlueBackground);
					cHiperDispatch.add(tcm.getColumn(PARTITION_HD_ACTIVE));
					cHiperDispatch.add(tcm.getColumn(PARTITION_PARKED_ENGINES));
					HeaderDetail cWorkload = new HeaderDetail("<html><center><b>CPU MF</b></center></html>", PCRDefaults.darkerBlueBackground);
					cWorkload.add(tcm.getColumn(PARTITION_CPU_MF_WORKLOAD));
					
					TableColumnHeader header = (TableColumnHeader)edfIntervalTable.getTableHeader();
					header.addColumnHeader(cPartition);
					header.addColumnHeader(cConfiguration);
					header.addColumnHeader(cHiperDispatch);
					header.addColumnHeader(cWorkload);
					
					edfIntervalTable.setRowSelectionAllowed(true);
					edfIntervalTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
			        // After auto-sizing, extra width is added for the combo arrows. The padding is
			        // the width of "HH" in the header font, so a 16-pixel padding widens type, SCP
			        // and workload by 16 and the parked-engines column by 8.
			        JTableColumnAutoSizer.autoSizeColumns(edfIntervalTable, 10);
			        FontMetrics hfm = edfIntervalTable.getTableHeader().getFontMetrics(edfIntervalTable.getTableHeader().getFont());
			        int comboBoxPadding = hfm.stringWidth("HH");
			        
			        edfIntervalTable.getColumnModel().getColumn(PARTITION_TYPE).setPreferredWidth(edfIntervalTable.getColumnModel().getColumn(PARTITION_TYPE).getPreferredWidth() + comboBoxPadding);
			        edfIntervalTable.getColumnModel().getColumn(PARTITION_SCP).setPreferredWidth(edfIntervalTable.getColumnModel().getColumn(PARTITION_SCP).getPreferredWidth() + comboBoxPadding);
			        edfIntervalTable.getColumnModel().getColumn(PARTITION_WORKLOAD).setPreferredWidth(edfIntervalTable.getColumnModel().getColumn(PARTITION_WORKLOAD).getPreferredWidth() + comboBoxPadding);
			        edfIntervalTable.getColumnModel().getColumn(PARTITION_PARKED_ENGINES).setPreferredWidth(edfIntervalTable.getColumnModel().getColumn(PARTITION_PARKED_ENGINES).getPreferredWidth() + comboBoxPadding/2);
			        
			        // Making the viewport prefer the full table size lets getScrollPane take the
			        // whole table width as its own preferred width.
			        edfIntervalTable.setPreferredScrollableViewportSize(edfIntervalTable.getPreferredSize());
					
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);
				}
			}
			return edfIntervalTable;
		}	    
        /**
         * SMT layout: the same as the plain layout except that an SMT benefit column at index 14
         * shifts HiperDispatch, parked engines and CPU MF up by one, and that column joins
         * Partition Configuration after Capping.
         */
        private JTable setEDFIntervalTableWithSMT() {
			// Header text alignment per column
			final char [] across = new char[] {
					'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C',
					'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'
			};
			final char [] down = new char[] {
					'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B',
					'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'
			};	
			final int  COPYLP               = 0;
			final int  PARTITION_NUMBER     = 3;
			final int  PARTITION_TYPE       = 4;
			final int  PARTITION_NAME       = 5;
			final int  PARTITION_SCP        = 6;
			final int  PARTITION_WORKLOAD   = 7;
			final int  PARTITION_MODE       = 8;
			final int  PARTITION_LCPS       = 9;
			final int  PARTITION_WEIGHT     = 10;
			final int  PARTITION_WEIGHT_PERCENT = 11;
			final int  PARTITION_CAPPING        = 12;  
			final int  PARTITION_ABS_CAPPING    = 13;  
			final int  PARTITION_SMT_BENEFIT    = 14; 
			final int  PARTITION_HD_ACTIVE      = 15; 
			final int  PARTITION_PARKED_ENGINES = 16; 
			final int  PARTITION_CPU_MF_WORKLOAD = 17; 

			if (edfIntervalTable == null) {
				try {	
					// Uses the SMT color array so the header shading lines up with the shifted
					// columns.
					tca = new TableColumnHeaderAttributes(backgroundsWithSMT, across, down);
					tca.resetIcons();
					edfIntervalTable = new JTable(eSpec);
					eSpec.setJTable(edfIntervalTable);
					edfIntervalTable.setIntercellSpacing(new java.awt.Dimension(0, 0));
					TableColumnModel tcm = edfIntervalTable.getColumnModel();
					TableColumnHeader ch = new TableColumnHeader(tcm, tca, true);
					edfIntervalTable.setTableHeader(ch);				
					TableColumn tc;
					int count = edfIntervalTable.getColumnCount();
					for (int i = 0; i < count; i++) {
						tc = tcm.getColumn(i);
						if (i == PARTITION_TYPE) {
							comboEditor = new ComboEditor(edfIntervalTable);
							tc.setCellEditor(comboEditor);
						} else if (i == PARTITION_NAME) {
							tc.setCellEditor(new TextCellEditor());
						} else if (i == PARTITION_SCP) {
							comboEditor = new ComboEditor(edfIntervalTable);
							tc.setCellEditor(comboEditor);
						} else if (i == PARTITION_WORKLOAD) {
							comboEditor = new ComboEditor(edfIntervalTable);
							tc.setCellEditor(comboEditor);
						}
						
						if (i >= 1) {
							tc.setCellRenderer(new TextCellRenderer(false));							
						} else if (i == COPYLP) {
							tc.setCellRenderer(new BoolCellRenderer(false)); 	 	 											
						}	
					}	
					
					HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>", PCRDefaults.darkerBlueBackground);
					cPartition.add(tcm.getColumn(PARTITION_NUMBER));
					cPartition.add(tcm.getColumn(PARTITION_TYPE));
					cPartition.add(tcm.getColumn(PARTITION_NAME));
					cPartition.add(tcm.getColumn(PARTITION_SCP));
					cPartition.add(tcm.getColumn(PARTITION_WORKLOAD));
					HeaderDetail cConfiguration = new HeaderDetail("<html><center><b>Partition Configuration</center></b></html>", PCRDefaults.darkerBlueBackground);
					cConfiguration.add(tcm.getColumn(PARTITION_MODE));
					cConfiguration.add(tcm.getColumn(PARTITION_LCPS));
					cConfiguration.add(tcm.getColumn(PARTITION_WEIGHT));
					cConfiguration.add(tcm.getColumn(PARTITION_WEIGHT_PERCENT));
					HeaderDetail cCapping = new HeaderDetail("<html><center><b>Capping</b></center></html>", PCRDefaults.lightBlueBackground);
					cCapping.add(tcm.getColumn(PARTITION_CAPPING));
					cCapping.add(tcm.getColumn(PARTITION_ABS_CAPPING));					
					cConfiguration.add(cCapping);
					// SMT benefit is added to the configuration group after the nested Capping
					// group, so it sits to the right of the capping columns.
					cConfiguration.add(tcm.getColumn(PARTITION_SMT_BENEFIT));
					HeaderDetail cHiperDispatch = new HeaderDetail("<html><b>HiperDispatch</b></html>", PCRDefaults.darkerBlueBackground);
					cHiperDispatch.add(tcm.getColumn(PARTITION_HD_ACTIVE));
					cHiperDispatch.add(tcm.getColumn(PARTITION_PARKED_ENGINES));
					HeaderDetail cWorkload = new HeaderDetail("<html><center><b>CPU MF</b></center></html>", PCRDefaults.darkerBlueBackground);
					cWorkload.add(tcm.getColumn(PARTITION_CPU_MF_WORKLOAD));
					
					TableColumnHeader header = (TableColumnHeader)edfIntervalTable.getTableHeader();
					header.addColumnHeader(cPartition);
					header.addColumnHeader(cConfiguration);
					header.addColumnHeader(cHiperDispatch);
					header.addColumnHeader(cWorkload);
					
					edfIntervalTable.setRowSelectionAllowed(true);
					edfIntervalTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
			        JTableColumnAutoSizer.autoSizeColumns(edfIntervalTable, 10);
			        FontMetrics hfm = edfIntervalTable.getTableHeader().getFontMetrics(edfIntervalTable.getTableHeader().getFont());
			        int comboBoxPadding = hfm.stringWidth("HH");
			        
			        edfIntervalTable.getColumnModel().getColumn(PARTITION_TYPE).setPreferredWidth(edfIntervalTable.getColumnModel().getColumn(PARTITION_TYPE).getPreferredWidth() + comboBoxPadding);
			        edfIntervalTable.getColumnModel().getColumn(PARTITION_SCP).setPreferredWidth(edfIntervalTable.getColumnModel().getColumn(PARTITION_SCP).getPreferredWidth() + comboBoxPadding);
			        edfIntervalTable.getColumnModel().getColumn(PARTITION_WORKLOAD).setPreferredWidth(edfIntervalTable.getColumnModel().getColumn(PARTITION_WORKLOAD).getPreferredWidth() + comboBoxPadding);
			        edfIntervalTable.getColumnModel().getColumn(PARTITION_PARKED_ENGINES).setPreferredWidth(edfIntervalTable.getColumnModel().getColumn(PARTITION_PARKED_ENGINES).getPreferredWidth() + comboBoxPadding/2);
			        
			        edfIntervalTable.setPreferredScrollableViewportSize(edfIntervalTable.getPreferredSize());
					
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);
				}
			}
			return edfIntervalTable;
		}
        /**
         * SRB layout: an SRB column at index 5 joins Partition Identification right after the
         * type, shifting every later index by one relative to the SMT layout; SMT benefit is kept.
         */
        private JTable setEDFIntervalTableWithSRB() {
			// Header text alignment per column
			final char [] across = new char[] {
					'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C',
					'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'
			};
			final char [] down = new char[] {
					'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B',
					'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'
			};	
			final int  COPYLP               = 0;
			final int  PARTITION_NUMBER     = 3;
			final int  PARTITION_TYPE       = 4;
			final int  PARTITION_SRB		= 5;
			final int  PARTITION_NAME       = 6;
			final int  PARTITION_SCP        = 7;
			final int  PARTITION_WORKLOAD   = 8;
			final int  PARTITION_MODE       = 9;
			final int  PARTITION_LCPS       = 10;
			final int  PARTITION_WEIGHT     = 11;
			final int  PARTITION_WEIGHT_PERCENT = 12;
			final int  PARTITION_CAPPING        = 13;  
			final int  PARTITION_ABS_CAPPING    = 14;  
			final int  PARTITION_SMT_BENEFIT    = 15; 
			final int  PARTITION_HD_ACTIVE      = 16; 
			final int  PARTITION_PARKED_ENGINES = 17; 
			final int  PARTITION_CPU_MF_WORKLOAD = 18; 

			if (edfIntervalTable == null) {
				try {	
					// Uses the SRB color array, the longest of the three, to match this widest
					// layout.
					tca = new TableColumnHeaderAttributes(backgroundsWithSRB, across, down);
					tca.resetIcons();
					edfIntervalTable = new JTable(eSpec);
					eSpec.setJTable(edfIntervalTable);
					edfIntervalTable.setIntercellSpacing(new java.awt.Dimension(0, 0));
					TableColumnModel tcm = edfIntervalTable.getColumnModel();
					TableColumnHeader ch = new TableColumnHeader(tcm, tca, true);
					edfIntervalTable.setTableHeader(ch);				
					TableColumn tc;
					int count = edfIntervalTable.getColumnCount();
					for (int i = 0; i < count; i++) {
						tc = tcm.getColumn(i);
						if (i == PARTITION_TYPE) {
							comboEditor = new ComboEditor(edfIntervalTable);
							tc.setCellEditor(comboEditor);
						} else if (i == PARTITION_NAME) {
							tc.setCellEditor(new TextCellEditor());
						} else if (i == PARTITION_SCP) {
							comboEditor = new ComboEditor(edfIntervalTable);
							tc.setCellEditor(comboEditor);
						} else if (i == PARTITION_WORKLOAD) {
							comboEditor = new ComboEditor(edfIntervalTable);
							tc.setCellEditor(comboEditor);
						}
						
						if (i >= 1) {
							tc.setCellRenderer(new TextCellRenderer(false));							
						} else if (i == COPYLP) {
							tc.setCellRenderer(new BoolCellRenderer(false)); 	 	 											
						}	
					}	
					
					HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>", PCRDefaults.darkerBlueBackground);
					cPartition.add(tcm.getColumn(PARTITION_NUMBER));
					cPartition.add(tcm.getColumn(PARTITION_TYPE));
					cPartition.add(tcm.getColumn(PARTITION_SRB));
					cPartition.add(tcm.getColumn(PARTITION_NAME));
					cPartition.add(tcm.getColumn(PARTITION_SCP));
					cPartition.add(tcm.getColumn(PARTITION_WORKLOAD));
					HeaderDetail cConfiguration = new HeaderDetail("<html><center><b>Partition Configuration</center></b></html>", PCRDefaults.darkerBlueBackground);
					cConfiguration.add(tcm.getColumn(PARTITION_MODE));
					cConfiguration.add(tcm.getColumn(PARTITION_LCPS));
					cConfiguration.add(tcm.getColumn(PARTITION_WEIGHT));
					cConfiguration.add(tcm.getColumn(PARTITION_WEIGHT_PERCENT));
					HeaderDetail cCapping = new HeaderDetail("<html><center><b>Capping</b></center></html>", PCRDefaults.lightBlueBackground);
					cCapping.add(tcm.getColumn(PARTITION_CAPPING));
					cCapping.add(tcm.getColumn(PARTITION_ABS_CAPPING));					
					cConfiguration.add(cCapping);
					cConfiguration.add(tcm.getColumn(PARTITION_SMT_BENEFIT));
					HeaderDetail cHiperDispatch = new HeaderDetail("<html><b>HiperDispatch</b></html>", PCRDefaults.darkerBlueBackground);
					cHiperDispatch.add(tcm.getColumn(PARTITION_HD_ACTIVE));
					cHiperDispatch.add(tcm.getColumn(PARTITION_PARKED_ENGINES));
					HeaderDetail cWorkload = new HeaderDetail("<html><center><b>CPU MF</b></center></html>", PCRDefaults.darkerBlueBackground);
					cWorkload.add(tcm.getColumn(PARTITION_CPU_MF_WORKLOAD));
					
					TableColumnHeader header = (TableColumnHeader)edfIntervalTable.getTableHeader();
					header.addColumnHeader(cPartition);
					header.addColumnHeader(cConfiguration);
					header.addColumnHeader(cHiperDispatch);
					header.addColumnHeader(cWorkload);
					
					edfIntervalTable.setRowSelectionAllowed(true);
					edfIntervalTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
			        JTableColumnAutoSizer.autoSizeColumns(edfIntervalTable, 10);
			        FontMetrics hfm = edfIntervalTable.getTableHeader().getFontMetrics(edfIntervalTable.getTableHeader().getFont());
			        int comboBoxPadding = hfm.stringWidth("HH");
			        
			        edfIntervalTable.getColumnModel().getColumn(PARTITION_TYPE).setPreferredWidth(edfIntervalTable.getColumnModel().getColumn(PARTITION_TYPE).getPreferredWidth() + comboBoxPadding);
			        edfIntervalTable.getColumnModel().getColumn(PARTITION_SCP).setPreferredWidth(edfIntervalTable.getColumnModel().getColumn(PARTITION_SCP).getPreferredWidth() + comboBoxPadding);
			        edfIntervalTable.getColumnModel().getColumn(PARTITION_WORKLOAD).setPreferredWidth(edfIntervalTable.getColumnModel().getColumn(PARTITION_WORKLOAD).getPreferredWidth() + comboBoxPadding);
			        edfIntervalTable.getColumnModel().getColumn(PARTITION_PARKED_ENGINES).setPreferredWidth(edfIntervalTable.getColumnModel().getColumn(PARTITION_PARKED_ENGINES).getPreferredWidth() + comboBoxPadding/2);
			        
			        edfIntervalTable.setPreferredScrollableViewportSize(edfIntervalTable.getPreferredSize());
					
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);
				}
			}
			return edfIntervalTable;
		}
		  
		/**
		 * Reports the result after createZPCRStudy, using the count from eSpec.partitionsCopied.
		 * In create mode the text is HTML; in copy mode it is plain text with newlines. The
		 * dialog's return value is ignored.
		 */
		private void partitionsCopied() {
			StringBuffer str = new StringBuffer();
			if (this.includeEDFHostInStudy) {
				str.append("<html>The LPAR host and " + eSpec.partitionsCopied() +" partitions have been transferred to become the active study.<br>");
				str.append("For partitions with 0% utilization, the SCP will be set to \"Not_IPLed\".<br>");
				str.append("Partitions that are invalid will have their \"Include\" unchecked.<br></html>");
			} else {
				str.append("A total of ");
				str.append(eSpec.partitionsCopied());
				str.append(" partitions have been copied to the active study.\n\n");
				str.append("Copied partitions will have their \"Include\" unchecked.\n");
				str.append("To make copied partition definitions valid, you may need to:\n");
				str.append("  1) Reconfigure the LPSR host or\n");
				str.append("  2) Redefine partition DED/SHR status and or LCPs\n");
				str.append("  3) Rename partition to assure unique names are assigned");
			}				

			JOptionPane.showConfirmDialog(EDFCopyPartitionWindow.this, str.toString(),
					"IBM zPCR EDF Copy Partitions", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);

		}
	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception) {
		// Records the failure through zPCRTrace and rethrows nothing, so each lazy builder carries
		// on and returns whatever it had built before the exception.
		new zPCRTrace(exception);
	}	
	
	@Override
	protected void enableHelpComponents() {
		// Binds the help key on the root pane and the help button to the "Get_Partitions_from_EDF"
		// topic, using the broker and help set of the frame.
		this.broker.enableHelpKey(getRootPane(), "Get_Partitions_from_EDF", this.helpSet);
		this.broker.enableHelpOnButton(getHelpButton(), "Get_Partitions_from_EDF", this.helpSet);
	}	
	/**
	 * Closes this window when its LPAR configuration is closed.
	 * @param evt java.beans.PropertyChangeEvent
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Acts only on events named "LPARConfigurations:close:<name>". The text after the last
		// colon is compared with this configuration's name: "LPARConfigurations:close:Prod"
		// matches a configuration named "Prod".
		String state = evt.getPropertyName();
		if (state.startsWith("LPARConfigurations:close:")) {
			String configurationName = lpConfig.configurationName();
			int index = state.lastIndexOf(":");
			String myConfigName = state.substring(index+1,state.length());
			if (configurationName.equals(myConfigName)) {
				this.lpConfigurations.deletePropertyChangeListener(this);
				// Window listeners are removed before dispose, so the listeners registered in
				// centerWindow do not receive the events that dispose fires.
				removeAllWindowListeners();
				dispose();
			}
		}
	}
	/**
	 * Copies the listener array first, so removing entries does not change the array being walked.
	 */
	private void removeAllWindowListeners() {
		WindowListener[] wl = getWindowListeners();
		for (int i=0; i < wl.length; i++) {
			removeWindowListener(wl[i]);
		}
	}
	public void notifyOurCaller(int type) {
		// The event id carries the result code and the command text repeats it after a fixed
		// prefix, so the caller can branch on either.
		li.actionPerformed(new ActionEvent(this, type, "MEDFCopyPartitionWindow:" + type));	
	}
	protected void refreshEDFHostStats() {
		// txtEDFHost exists only after the title panel is built, so this must not be called before
		// initialize has run.
		txtEDFHost.setText(formatEDFHostDetails());
	}
	/**
	 * Returns true when closing may go ahead. The question is asked only if no transfer file was
	 * created and eSpec reports changes. Only a No reply returns false; Yes, or closing the
	 * dialog, returns true.
	 */
	private boolean anyPartitionDataUpdated() {
		StringBuffer str = new StringBuffer();
		boolean rc = true;
		if (!transferFileCreated && eSpec.dataChanged()) {
			str.append("All changes will be lost. Do you want to return without creating a new \"IBM zPCR Study\"? \n\n");
			int reply = JOptionPane.showConfirmDialog(this, str.toString(),
					"Create Partitions from EDF", JOptionPane.YES_NO_OPTION);		
			rc = (reply == JOptionPane.NO_OPTION)?false:true;
		}
		return rc;
	}
	private void displayCPUMFMissingMessage() {
		JOptionPane.showMessageDialog(this, Messages.cpumfDataMissing(),
				"Notice", JOptionPane.INFORMATION_MESSAGE);
				// Clearing the study flag keeps later windows on this study from showing the same
				// notice, because initialize checks this flag first.
				this.study.setDisplayCPUMFDataInEDF(false);
	}	
	
	private void setTitleBar() {
		StringBuffer str = new StringBuffer();
		// The title follows the same mode flag as the transfer button and headings, so the three
		// always name the same action.
		str.append(includeEDFHostInStudy?"Create LPAR Configuration from EDF":"Copy Partitions from EDF");			
		this.setTitle(str.toString());
	}
	private void showLPARManagementTimeMetrics() {
		// Passes this window to the new metrics window. The listener clears elw once that window
		// closes, so the close paths here do not dispose it a second time.
		elw = new EDFLPARManagementTimeWindow(study, lpConfig, interval, this);
		elw.addWindowListener(new WindowAdapter() {				
			@Override
			public void windowClosed(WindowEvent e) {
				elw = null;
			}
		});
	}
	private void centerWindow() {

		// Centering relies on the bounds set by pack, so initialize calls pack before this method.
		this.setLocation(centerPointOfFrameOnScreen(gc,this.getBounds()));
		trackLocation();

		// Uses DISPOSE_ON_CLOSE set in initialize, so the frame disposes itself after this handler
		// and the handler does not call dispose.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// The title-bar close notifies the caller and removes the property change
				// listeners.
				tca.resetIcons();
				if (EDFCopyPartitionWindow.this.elw != null) {
					EDFCopyPartitionWindow.this.elw.dispose();
				}
				EDFCopyPartitionWindow.this.notifyOurCaller(PCRDefaults.WINDOW_CANCELED);
				EDFCopyPartitionWindow.this.lpConfig.deletePropertyChangeListener(EDFCopyPartitionWindow.this);
				EDFCopyPartitionWindow.this.lpConfigurations.deletePropertyChangeListener(EDFCopyPartitionWindow.this);
			}
		});	
		// Support for the escape key
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		// Bound with WHEN_IN_FOCUSED_WINDOW, so Escape works wherever focus is in the window. It
		// closes at once, without the unsaved-changes question the cancel button asks.
		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event)  	
			{
				tca.resetIcons();
				EDFCopyPartitionWindow.this.notifyOurCaller(PCRDefaults.WINDOW_CANCELED);
				EDFCopyPartitionWindow.this.lpConfig.deletePropertyChangeListener(EDFCopyPartitionWindow.this);
				EDFCopyPartitionWindow.this.lpConfigurations.deletePropertyChangeListener(EDFCopyPartitionWindow.this);
				if (EDFCopyPartitionWindow.this.elw != null) {
					EDFCopyPartitionWindow.this.elw.dispose();
				}
				dispose();
			}
		});  
	}
	/**
	 * Order matters: the content is built and packed before centering, the window is shown, and
	 * only then are the starting selections, z/VM SCP defaults, the management time window and the
	 * CPU MF notice applied over the visible table.
	 */
	private void initialize() {
		try {
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			icon = java.awt.Toolkit.getDefaultToolkit().getImage(iconURL);	
			setTitleBar();
			this.setIconImage(icon); 
			setContentPane(getJFrameContentPane());
			pack();
			centerWindow();
			setVisible(true);
			toFront();
			// Active partitions are the starting selection; the user can widen or clear it with
			// the selection buttons.
			eSpec.selectActivePartitions();
			// For a z/VM extract, default SCPs switch to the family's default z/VM version,
			// matching the preselected z/VM radio button. Otherwise the model's own defaults stay.
			if (edfCFG.cp3kExtract().startsWith("CP3KVMXT")) {
				String scp = FamilyKeys.defaultzVMSCPVersion(edfHost.familyKey());
				eSpec.changeDefaultSCPs(scp);	
			}
			// The management time window opens only when the interval has physical partition data.
			if (edfCFG.anyPhysicalParitionData(interval)) {
				showLPARManagementTimeMetrics();			
			}
			// The CPU MF notice appears only when the host supports CPU MF, the table model has no
			// such data, and the study still asks to show it.
			if (edfHost.cpumfDataSupported() && !eSpec.edfDataPresent() && study.displayCPUMFDataInEDF()) {
				displayCPUMFMissingMessage();
			}	
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Dispatches on action command. Only cancel, transfer and different-interval close the window;
	 * the three selection commands just change the model.
	 */
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("pbCancel")) {
				// Cancel closes only when anyPartitionDataUpdated allows it, and then reports
				// WINDOW_CANCELED.
				if (anyPartitionDataUpdated()) {
					tca.resetIcons();
					notifyOurCaller(PCRDefaults.WINDOW_CANCELED);
					EDFCopyPartitionWindow.this.lpConfig.deletePropertyChangeListener(EDFCopyPartitionWindow.this);
					EDFCopyPartitionWindow.this.lpConfigurations.deletePropertyChangeListener(EDFCopyPartitionWindow.this);							
					if (EDFCopyPartitionWindow.this.elw != null) {
						EDFCopyPartitionWindow.this.elw.dispose();
					}
					dispose();
				}	
			} else if (e.getActionCommand().equals("pbSelectAll")) {
				eSpec.selectAllPartitions();							
			} else if (e.getActionCommand().equals("pbSelectActive")) {
				eSpec.selectActivePartitions();
			} else if (e.getActionCommand().equals("pbRemove")) {
				eSpec.unselectAllPartitions();
			} else if (e.getActionCommand().equals("pbTransfer")) {	
				// Transfer needs at least one selected partition; otherwise a warning is shown and
				// the window stays open.
				if (eSpec.anyPartitionsSelected()) {
					// Passes the interval key, the mode, and the remove-parked, GP-estimate and
					// IFL-estimate checkbox states, in that order. The completion dialog then
					// reports the count and the caller receives CLOSE_WINDOW.
					edfCFG.createZPCRStudy(interval, includeEDFHostInStudy, ckbRemoveParkedEngines.isSelected(), ckbGPEstimateParkedEngines.isSelected(), ckbIFLEstimateParkedEngines.isSelected());
					partitionsCopied();
					notifyOurCaller(PCRDefaults.CLOSE_WINDOW);
					EDFCopyPartitionWindow.this.lpConfig.deletePropertyChangeListener(EDFCopyPartitionWindow.this);
					EDFCopyPartitionWindow.this.lpConfigurations.deletePropertyChangeListener(EDFCopyPartitionWindow.this);
					if (EDFCopyPartitionWindow.this.elw != null) {
						EDFCopyPartitionWindow.this.elw.dispose();
					}
					dispose();						
				} else {
					JOptionPane.showConfirmDialog(EDFCopyPartitionWindow.this, 
							"You must select at least one partition to copy before attempting to create a new IBM zPCR study",
							"Create Partitions",							 
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE);
				}
			} else if (e.getActionCommand().equals("pbDifferentInterval")) {
				    // Reports DISPLAY_PREVIOUS rather than a cancel, so the caller gets a distinct
				    // code for this exit.
				    tca.resetIcons();
					notifyOurCaller(PCRDefaults.DISPLAY_PREVIOUS);
					EDFCopyPartitionWindow.this.lpConfig.deletePropertyChangeListener(EDFCopyPartitionWindow.this);
					EDFCopyPartitionWindow.this.lpConfigurations.deletePropertyChangeListener(EDFCopyPartitionWindow.this);							
					if (EDFCopyPartitionWindow.this.elw != null) {
						EDFCopyPartitionWindow.this.elw.dispose();
					}
					dispose();						
			}
		}
	}	
	/**
	 * Each estimate checkbox maps its selected state straight to a show or hide call on eSpec, so
	 * the table follows the box immediately.
	 */
	class CheckBoxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("ckbGPEstimateParkedEngines")) {
				if (ckbGPEstimateParkedEngines.isSelected()) {
					eSpec.showGPEstimatedParkedCPs();
				} else {
					eSpec.hideGPEstimatedParkedCPs();
				}
			} else if (e.getActionCommand().equals("ckbIFLEstimateParkedEngines")) {
				if (ckbIFLEstimateParkedEngines.isSelected()) {
					eSpec.showIFLEstimatedParkedCPs();
				} else {
					eSpec.hideIFLEstimatedParkedCPs();
				}
			}
		}
	}
	
	/**
	 * Each radio button replaces the default SCPs in the table with the default z/OS or z/VM
	 * version for the EDF host's family key.
	 */
	class RadioButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {	
			if (e.getActionCommand().equals("rbZOS")) {	
				String scp = FamilyKeys.defaultzOSSCPVersion(edfHost.familyKey());
				eSpec.changeDefaultSCPs(scp);
			} else if (e.getActionCommand().equals("rbZVM")) {				
				String scp = FamilyKeys.defaultzVMSCPVersion(edfHost.familyKey());
				eSpec.changeDefaultSCPs(scp);			
			}
		}
	}	
	class MenuItemListener  implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		}	
	}
	/**
	 * Its handler reads the event id and discards it, changing no window state.
	 */
	class EDFCopyPartitionWindowListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			e.getID();
		}
	}
}
