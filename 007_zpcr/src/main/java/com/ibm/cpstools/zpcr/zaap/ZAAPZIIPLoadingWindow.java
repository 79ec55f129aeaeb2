/*
 * Runs the Swing window where the zAAP/zIIP loading percentages of one LPAR configuration are
 * edited, committed or undone, next to a pool capacity summary. The constructor registers the
 * window as a property-change listener on the study, processors, configuration and configuration
 * list; lazy getters then build the toolbar, title rows, partition table, pool table and buttons.
 * Table edits and button actions change lpConfig, and its events refresh the offload summary label
 * and the Commit, Undo and Restore buttons. Return, the close box and Escape all go through the
 * Return button, which prompts about uncommitted changes, unregisters listeners and disposes the
 * window.
 */
package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.SummaryByPoolTableModel;
import com.ibm.cpstools.zpcr.html.HTMLZAAPZIIPLoading;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.LPARWindow;
import com.ibm.cpstools.zpcr.utils.SpinnerCellEditor;
import com.ibm.cpstools.zpcr.utils.TextCellEditor;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Define zaap/ziip loading modifications for a specific LPAR configuration
 *
 */
@SuppressWarnings("serial")
public class ZAAPZIIPLoadingWindow extends LPARWindow implements PropertyChangeListener {
	private JPanel 			statusBarPane;
	private JLabel	 		statusMsg1;
	private JLabel	 		statusMsg2;
	private JScrollPane 	scrollPane;
	private JScrollPane 	scrollPane2;
	private JTable 			partitionTable;
	private JTable 			capacityPool;					// capacity summary by pool name
	private JLabel 			txtTitle1;
	private JLabel 			txtTitle3;						// zSeries Host
	private JLabel 			txtTitle4;						// Active partition summary
	private JLabel 			txtTitle5;						// default processor title
	private JLabel			txtTitle6;						// hiperdispatch warning
	private JLabel			txtPowerSavingTitle;         	// powerSavings
	private JLabel			txtLSPRVersion;               	// LSPR version
	private JLabel			txtStudyID;
	private JLabel			txtConfigurationName;
	private JLabel			txtZAAPZIIPOffload;
	private JButton			pbCommitChanges;
	private JButton			pbUndoPendingChanges;	
	private JButton			pbRestoreZPCRDefaults;
	private JButton			pbApplyActualUtilizations;
	private JButton			pbExplain;
	private JButton 		helpButton;
	/**
	 * Public, unlike the other buttons; the windowClosing handler and the Escape action in
	 * centerWindow both call doClick on it, so every way of leaving the window runs the Return
	 * branch of ButtonListener.
	 */
	public  JButton 		returnButton;
	private JButton 		htmlButton;
	private JPanel 			toolBarPanel;
	private JPanel 			statsPanel;
	private JPanel  		bottomPanel;
	private JPanel 			buttonPanel;
	private JPanel			buttonPanelUpper;
	private JPanel			buttonPanelLower;
	private JPanel			disclaimerPanel;

	static String copyright() {
		return "\n\n(C) Copyright Example Corp. 2008, 2023.\n\n";
	}
	
	/**
	 * Looked up through the system class loader at construction; initialize turns it into the
	 * frame icon through the default Toolkit.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	private Image icon;
	private Color           backgroundColor;                 
	private Font			titleFont = new Font("True Type", Font.BOLD, 11);
	/**
	 * The notice window opened by the Explain button, or null when none is open. It is disposed on
	 * Return, on an external close of this configuration, or when Explain is clicked again.
	 */
	private ZAAPZIIPOffloadNoticeWindow zzoWindow;
	/**
	 * Table model behind partitionTable; created by whichever detailed-view method runs. The Save
	 * HTML action passes it to the HTML writer, so it must exist before that button is used.
	 */
	private ZAAPZIIPLoadingTableModel zaapZIIPDataModel; 
	/**
	 * Model behind the pool summary table; it is created in setCapacitySummaryPoolView, which must
	 * run before getScrollPane2 reads showReserve from it.
	 */
	private SummaryByPoolTableModel   lpCapacitySummaryPool;
	private Processors 				  processors;                // Processor characteristics
	private ReferenceProcessorDetail 	rd;   				     // Reference processor information
	private TextCellRenderer tcr = new TextCellRenderer(false);
	private ActionListener li;                                   // listener for table model messages
	/**
	 * Key under which the constructor registers this window with the window manager as the current
	 * window for its LPAR configuration.
	 */
	private String configurationKey;
	/**
	 * Static, so every instance of this window shares it; each table setup replaces it before
	 * passing it to a new TableColumnHeader.
	 */
	private static TableColumnHeaderAttributes tca;
	/**
	 * True when any partition in the configuration was boosted; getPartitionTable uses it to
	 * choose between the two detailed views, which differ by one SRB column.
	 */
	private boolean srbFound; 
	/**
	 * Fourteen header background entries, matching the fourteen-entry alignment arrays used by the
	 * two detailed views; the pool table reuses it with its own column count.
	 */
	private final static Color[] detailBackgrounds = {
			       PCRDefaults.lightBlueBackground,  PCRDefaults.lightBlueBackground,  PCRDefaults.lightBlueBackground,  PCRDefaults.lightBlueBackground,  
			       PCRDefaults.lightBlueBackground,  PCRDefaults.lightBlueBackground,  PCRDefaults.lightBlueBackground,  PCRDefaults.lightBlueBackground,
			       PCRDefaults.lightBlueBackground,  PCRDefaults.lightBlueBackground,  PCRDefaults.lightBlueBackground,  PCRDefaults.lightBlueBackground,
			       PCRDefaults.lightBlueBackground,  PCRDefaults.lightBlueBackground};
	private final int PARTITION_NUMBER = 0;
	private final int TYPE = 1;
	/**
	 * These indexes are not final because setDetailedView shifts them down by one when no SRB
	 * column exists; the values here describe the layout with the SRB column at index 2.
	 */
	private int SRB = 2;                     // column indexes with boosted partition detail
	private int NAME = 3;   
	private int LCPS = 7;
	private int WEIGHT_PERCENT = 8; 
	private int UTILIZATION = 9;
	private int CAPACITY_CONSUMED = 11;
	
	/**
	 *  Constructor for LSPR 
	 *
	 */
	public ZAAPZIIPLoadingWindow(Study study, LPARConfig lpConfig) {
	    // Each step below runs before initialize because the getters it triggers read lpConfig,
	    // lpConfigurations, processors, rd, lpHost and li.
	    super(study);
	    this.lpConfig = lpConfig;
	    backgroundColor = lpConfig.backgroundColor();
	    srbFound = lpConfig.anyPartitionBoosted();
	    // Opening this window alone marks the study as modified, even if nothing is edited.
	    study.setConfigChanged(true);         // study has been modified
	    study.addPropertyChangeListener(this);
	    lpConfig.addPropertyChangeListener(this);
	    // Takes the current offload percentages as the baseline that Undo Pending Changes and the
	    // No choice of the Return prompt restore.
	    lpConfig.setPreviousPercentZAAPZIIPOffload();
		configurationKey = lpConfig.configurationKey();
		this.lpConfigurations = study.lparConfigurations();
		lpConfigurations.addPropertyChangeListener(this);
		// Registers this window with the window manager as the current window for this
		// configuration key.
		zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
	    processors = study.getProcessors();
	    processors.addPropertyChangeListener(this);                      // need to know any time reference processor is changed
	    // Reference processor used by the capacity basis line and the HiperDispatch check in
	    // getTitlePanel; updateProcessorCapacity later looks it up again without reassigning this
	    // field.
	    rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);                        // set reference processor data
        lpHost = lpConfig.lpHost();
	    // Created before initialize because the table model receives it when the partition table
	    // is built and sends its warnings through it.
	    li = new ZAAPZIIPWindowListener();  
	    initialize();
	}
	/**
	 * 'Save HTML' button
	 */
	private javax.swing.JButton getHTMLButton() {
		// Like the other getters here, the component is created once and cached; any Throwable
		// raised while building it goes to handleException and the field may stay null.
		if (htmlButton == null) {
			try {
				htmlButton = new javax.swing.JButton();
				htmlButton.setIcon(new ImageIcon(getClass().getResource("/OutputHTML.png")));
				htmlButton.setText("");
				htmlButton.setBackground(backgroundColor);
				htmlButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				htmlButton.setHorizontalTextPosition(SwingConstants.CENTER);
				htmlButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				htmlButton.setBackground(backgroundColor);
				htmlButton.setActionCommand("SaveHTML");
				htmlButton.addActionListener(new ButtonListener());
				htmlButton.setToolTipText("Output capacity data to HTML file");
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return htmlButton;
	}
	/**
	 * Help button
	 */
	private JButton getHelpButton() {
		if (helpButton == null) {
			try {
				helpButton = new JButton();
				helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
				helpButton.setText("");
				helpButton.setBackground(backgroundColor);
				helpButton.setMargin(new java.awt.Insets(0,0,0,0));
				helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				helpButton.setToolTipText("Context sensitive help");
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return helpButton;                       
	}
	/**
	* Return (to the calling window)
	*/
	private JButton getReturnButton() {
		if (returnButton == null) {
			try {
				returnButton = new JButton();
				returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));
				returnButton.setText("");
				returnButton.setBackground(backgroundColor);
				returnButton.setMargin(new java.awt.Insets(0,0,0,0));
				returnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				returnButton.setToolTipText("Return");
				returnButton.setActionCommand("Return");
				returnButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return returnButton;                       
	}
	/**
	* Return the Commit Changes JButton 
	* 
	*/
	private JButton getpbCommitChanges() {
		if (pbCommitChanges == null) {
			try {
				pbCommitChanges = new JButton();
				pbCommitChanges.setText("Commit Changes");
				pbCommitChanges.setActionCommand("pbCommitChanges");
				pbCommitChanges.setMnemonic('r');
				pbCommitChanges.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return pbCommitChanges;                       
	}
	/**
	 * Return the Undo Pending Changes JButton
	 * 
	 */
	private JButton getpbUndoPendingChanges() {
		if (pbUndoPendingChanges == null) {
			try {
				pbUndoPendingChanges = new JButton();
				pbUndoPendingChanges.setText("Undo Pending Changes");
				pbUndoPendingChanges.setActionCommand("pbUndo");
				pbUndoPendingChanges.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return pbUndoPendingChanges;                       
	}
	/**
	* Return the Restore zPCR Defaults JButton
	* 
	*/
	private JButton getpbRestoreZPCRDefaults() {
		if (pbRestoreZPCRDefaults == null) {
			try {
				pbRestoreZPCRDefaults = new JButton();
				pbRestoreZPCRDefaults.setText("Restore zPCR Defaults");
				pbRestoreZPCRDefaults.setActionCommand("pbRestoreZPCRDefaults");
				pbRestoreZPCRDefaults.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return pbRestoreZPCRDefaults;                       
	}
	/**
	 * Explain zAAP/zIIP offload button
	 */
	private JButton getpbExplain() {
		if (pbExplain == null) {
			try {
				pbExplain = new JButton();
				pbExplain.setText("Explain zAAP/zIIP Loading");
				pbExplain.setActionCommand("pbExplain");
				pbExplain.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return pbExplain;                       
	}
	/**
	 * Applies reported zAAP/zIIP percent utilizations
	 */
	private JButton getpbApplyActualUtilizations() {
		if (pbApplyActualUtilizations == null) {
			try {
				pbApplyActualUtilizations = new JButton();
				pbApplyActualUtilizations.setText("Apply Actual zAAP/zIIP Loadings");
				pbApplyActualUtilizations.setActionCommand("pbApplyActualUtilizations");
				// Enabled only when the configuration reports partition utilization for at least
				// one partition under argument 3 or 4; otherwise there are no actual loadings for
				// the button to apply.
				pbApplyActualUtilizations.setEnabled(
						lpConfig.isPartitionUtilizationForAtLeastOnePartition(3) || 
						lpConfig.isPartitionUtilizationForAtLeastOnePartition(4) );
				pbApplyActualUtilizations.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return pbApplyActualUtilizations;                       
	}
	/** 
	 * Return the JFrameContentPane property value.
	 * @return javax.swing.JPanel
	 */
	@Override
	protected JPanel getJFrameContentPane() {
		// The content pane is toolbar on top, the middle panel in the center and the status lines
		// at the bottom; calling the getter again inside the null check is safe because the field
		// is already set and the cached panel is returned.
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new JPanel();
				ivjJFrameContentPane.setLayout(new BorderLayout());
				getJFrameContentPane().add(getToolBarPanel(), BorderLayout.NORTH);   // toolbar panel in north border
				getJFrameContentPane().add(getMiddlePanel(), BorderLayout.CENTER);   // middle panel in center
				getJFrameContentPane().add(getStatusBarPane(), BorderLayout.SOUTH);
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return ivjJFrameContentPane;
	}
	/**
	 * Title panel
	 *
	 */
	private JPanel getTitlePanel() {
	    		// Rows are stacked in one column, and gridy is advanced only when a row is added,
	    		// so optional rows leave no gaps. The constraints object is reused, so anchor and
	    		// gridwidth set for one row carry into the following rows.
	    		if (titlePanel == null) {
	    			try {
	    				CPSData cpsData = study.getCPSData();
	    				titlePanel = new JPanel();
	    				titlePanel.setLayout(new GridBagLayout());
	    				titlePanel.setBackground(backgroundColor);
	    				java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
	    				int gridy = 0;
	    				// Optional first row, present only when the CPS data flags the study as
	    				// confidential.
	    				if (cpsData.isIBMConfidential()) {
	    					constraints.gridx = 0;
	    					constraints.gridy = gridy;
	    					constraints.insets = new Insets(4, 4, 5, 4);
	    					getTitlePanel().add(getConfidential(), constraints);
	    					gridy++;
	    				}
	    				constraints.gridx = 0;
	    				constraints.gridy = gridy;
	    				constraints.anchor = GridBagConstraints.CENTER;
	    				constraints.insets = new Insets(4, 4, 0, 4);
	    				getTitlePanel().add(gettxtTitle1(), constraints);
	    				gridy++;	
	    				constraints.gridx = 0;
	    				constraints.gridy = gridy;
	    				constraints.anchor = GridBagConstraints.CENTER;
	    				constraints.insets= new Insets(0, 4, 0, 0);
	    				getTitlePanel().add(gettxtLSPRVersion(), constraints);   // LSPR table version
	    				gridy++;
	    				constraints.gridx = 0;
	    				constraints.gridy = gridy;
	    				constraints.anchor = GridBagConstraints.CENTER;
	    				constraints.insets= new Insets(0, 4, 0, 0);
	    				getTitlePanel().add(getStudyID(), constraints);
	    				gridy++;	
	    				// The configuration name and icon row appear only in advanced mode;
	    				// otherwise setTitleBar shows the study file name in the title bar
	    				// instead.
	    				if (lpConfigurations.advancedMode()) {
		    				constraints.gridx = 0;						// Configuration name
		    				constraints.gridy = gridy;
		    				constraints.anchor = GridBagConstraints.CENTER;
		    				constraints.gridwidth = 1;
		    				constraints.insets= new Insets(4, 4, 0, 4);
		       			    txtConfigurationName = new JLabel(lpConfig.configurationName());
		       			    txtConfigurationName.setIcon(lpConfig.configurationICON());
		    				getTitlePanel().add(txtConfigurationName,constraints);
		    				gridy++;
	    				}
	    				// A description row is added only for a non-empty description, prefixed
	    				// with "Description: ".
	    				if (!lpConfig.configurationDescription().equals("")) {
	    					StringBuffer str = new StringBuffer();
	    					str.append("Description: ");
		    				constraints.gridx = 0;                        // Configuration description
		    				constraints.gridy = gridy;
		    				constraints.anchor = GridBagConstraints.CENTER;
		    				constraints.insets = new Insets(0, 4, 0, 4);
		    				str.append(lpConfig.configurationDescription());
		    				JLabel jl = new JLabel(str.toString());
		    				getTitlePanel().add(jl, constraints);
		    				gridy++;
	    				}
	    				constraints.gridx = 0;						// zSeries row
	    				constraints.gridy = gridy;
	    				constraints.insets= new Insets(0, 4, 0, 4);
	    				getTitlePanel().add(gettxtTitle3(), constraints);
	    				gridy++;	
	    				constraints.gridx = 0;						// Active partitions row
	    				constraints.gridy = gridy;
	    				constraints.insets= new Insets(0, 4, 0, 4);
	    				getTitlePanel().add(gettxtTitle4(), constraints);
	    				gridy++;	
	    				if (lpHost.nonStandardConfiguration()) {
	    					constraints.gridx = 0;                   // nonstandard zAAP/zIIP configuration
	    					constraints.gridy = gridy;
	    					constraints.insets= new Insets(0, 4, 0, 4);
	    					getTitlePanel().add(new JLabel(PCRDefaults.getNonStandardZAAPZIIPConfigTXT()), constraints);
	    					gridy++;	
	    				}
	    				if (lpHost.powerSavingsView()) {
		    				constraints.gridx = 0;						//  Power saving row 
		    				constraints.gridy = gridy;
		    				constraints.insets = new Insets(0, 4, 0, 4);
		    				getTitlePanel().add(gettxtPowerSavingTitle(), constraints);
		    				gridy++;
	    				}
	    				constraints.gridx = 0;					    // capacity basis message
	    				constraints.gridy = gridy;
	    				constraints.insets = new Insets(0, 4, 0, 4);
	    				getTitlePanel().add(gettxtTitle5(), constraints);
 	    				gridy++;	
 	    				// The warning row appears when either the reference processor or the host
 	    				// has HiperDispatch on.
 	    				if (rd.hiperDispatchON() || lpHost.hiperDispatchOn()) {        // hiperdispatch warning
	    					constraints.gridx = 0;
	    					constraints.gridy = gridy;
	    					constraints.insets = new Insets(0, 4, 0, 4);
	    					getTitlePanel().add(gettxtTitle6(), constraints);
	    					gridy++;
	    				}
	    				constraints.gridx = 0;						//   zAAP/zIIP offload summary
	    				constraints.gridy = gridy;
	    				constraints.insets = new Insets(0, 4, 0, 4);
	    				getTitlePanel().add(gettxtZAAPZIIPOffload(), constraints);
	    			} catch (java.lang.Throwable exc) {
	    				handleException(exc);
	    			}
	    		}
	    		return titlePanel;
	    	}
	/**
	 * Pool summary panel
	 *
	 */
    private JPanel getDetailStatsPanel() {
	   	// The pool table sits inside a line-bordered titled panel; the empty inner border adds no
	   	// padding.
	   	if (statsPanel == null) {
	   		try {
	   			statsPanel = new JPanel();
	   			statsPanel.setLayout(new BorderLayout());
	   			statsPanel.setBackground(backgroundColor);
				Border blackLine = BorderFactory.createLineBorder(Color.black);
   						statsPanel.setBorder(BorderFactory.createCompoundBorder(
   								BorderFactory.createTitledBorder(blackLine, "Capacity Summary by Pool",
   								TitledBorder.LEFT, TitledBorder.ABOVE_TOP, titleFont), BorderFactory.createEmptyBorder(0,0,0,0)));
	   			getDetailStatsPanel().add(getScrollPane2(), BorderLayout.CENTER);   // add scrollpane
	   		} catch (java.lang.Throwable exc) {
	   			handleException(exc);
	   		}
	   	}
	   	return statsPanel;
	}
    /**
     * Middle panel
     *
     */
	private JPanel getMiddlePanel() {
		if (middlePanel == null) {
			try {
				middlePanel = new JPanel();
				middlePanel.setLayout(new java.awt.GridBagLayout());
				middlePanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new java.awt.GridBagConstraints();
				int gridy = 0;
	    		// The title row and the bottom rows get weighty 0 while the partition table's
	    		// scroll pane gets weighty 1, so only the table grows when the window is resized
	    		// taller.
	    		constraints.gridx = 0;                          // title panel
	    		constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.HORIZONTAL;
	    		constraints.weightx = 1;
    			constraints.weighty = 0;
       			constraints.insets = new Insets(4, 4, 0, 4);
				getMiddlePanel().add(getTitlePanel(), constraints);
				gridy++;
	    		constraints.gridx = 0;                        // scrollPane
	    		constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.BOTH;
	    		constraints.weightx = 1;
    			constraints.weighty = 1;
       			constraints.insets = new Insets(4, 4, 4, 4);
				getMiddlePanel().add(getScrollPane(), constraints);
				gridy++;
	    		constraints.gridx = 0;                        // capacity summary stats
	    		constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;  // leftside
				constraints.fill = GridBagConstraints.HORIZONTAL;
	    		constraints.weighty = 0;
       			constraints.ipadx = 0;                      // default value in case not reset below
       			constraints.insets = new Insets(4, 4, 0, 4);
				getMiddlePanel().add(getBottomPanel(), constraints);
				gridy++;
				constraints.gridx = 0;						// legal disclaimers
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				// The disclaimer row is added only when the study shows legal disclaimers, so no
				// empty row is reserved otherwise.
				if (study.displayLegalDisclaimers()) {        // don't add if not displayed
					constraints.weightx = 1;
					constraints.insets = new Insets(4, 4, 4, 4);
					getMiddlePanel().add(getDisclaimerPanel(), constraints);   
				}
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return middlePanel;
	}
	/**
	 * Disclaimer panel (Only added if not otherwise inhibited)
	 *
	 */
	private JPanel getDisclaimerPanel() {
		if (disclaimerPanel == null) {
			try {
				disclaimerPanel = new JPanel();
				disclaimerPanel.setLayout(new GridBagLayout());
				disclaimerPanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new java.awt.GridBagConstraints();
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets= new Insets(0, 0, 0, 0);
	   			getDisclaimerPanel().add(Messages.legalDisclaimersLSPR(), constraints);
			} catch (java.lang.Throwable exc) {
			handleException(exc);
			}	
		}
		return disclaimerPanel;
	}
	/**
	 * Bottom panel containing pool summary panel and action buttons
	 */
	private JPanel getBottomPanel() {
			// Two stacked rows: the pool summary panel above the action buttons, both in column 0.
			if (bottomPanel == null) {
				try {
					bottomPanel = new JPanel();
					bottomPanel.setLayout(new GridBagLayout());
					bottomPanel.setBackground(backgroundColor);
					java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
					int gridy = 0;
		    		constraints.weightx = 0.4;                        
		    		constraints.gridx = 0;                        // add stats panel
		    		constraints.gridy = gridy;
		    		constraints.anchor = GridBagConstraints.EAST;
		    		constraints.insets = new Insets(4, 4, 4, 4);
		    		getBottomPanel().add(getDetailStatsPanel(), constraints);
		    		gridy++;
		    		constraints.gridx = 0;                        // add action buttons panel
		    		constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.WEST;
	       			constraints.insets = new Insets(4, 4, 4, 4);
	    			getBottomPanel().add(getButtonPanel(), constraints);
				} catch (java.lang.Throwable exc) {
        			handleException(exc);
				}
			}
			return bottomPanel;
		}
     /**
     * Action buttons panel comprised of upper and lower rows
     */
	private JPanel getButtonPanel() {
				if (buttonPanel == null) {
					try {
						buttonPanel = new JPanel();
						buttonPanel.setLayout(new java.awt.GridBagLayout());
						buttonPanel.setBackground(backgroundColor);
						// The empty border gives 10 pixels above and to the right and 5 below and
						// to the left of the two button rows.
						buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));
						GridBagConstraints constraints = new java.awt.GridBagConstraints();
						int gridx = 0;
						int gridy = 0;
						constraints.anchor = GridBagConstraints.EAST;
		    			constraints.insets = new Insets(4, 4, 4, 4);
			    		constraints.gridx = gridx;                  // add upper row buttons
			    		constraints.gridy = gridy;
			    		getButtonPanel().add(getButtonPanelUpper(), constraints);
			    		gridy++;
						constraints.anchor = GridBagConstraints.WEST;
			    		constraints.gridx = gridx;                   // add lower row buttons
			    		constraints.gridy = gridy;
			    		getButtonPanel().add(getButtonPanelLower(), constraints);
  					} catch (java.lang.Throwable exc) {
						handleException(exc);
					}
				}
				return buttonPanel;
			}
	/**
	 * Upper row buttons
	 *
	 */
	private JPanel getButtonPanelUpper() {
		if (buttonPanelUpper == null) {
			try {
				buttonPanelUpper = new JPanel();
				// The BoxLayout needs the panel it lays out; the getter returns the field assigned
				// just above, so this does not recurse.
				buttonPanelUpper.setLayout(new BoxLayout(getButtonPanelUpper(), BoxLayout.X_AXIS));
				buttonPanelUpper.setBackground(backgroundColor);
				// A 70-pixel rigid area indents the upper row, and 8-pixel gaps separate its three
				// buttons.
				getButtonPanelUpper().add(Box.createRigidArea(new Dimension(70,0)));
				getButtonPanelUpper().add(getpbApplyActualUtilizations(), getpbApplyActualUtilizations().getName());
				getButtonPanelUpper().add(Box.createRigidArea(new Dimension(8,0)));
				getButtonPanelUpper().add(getpbRestoreZPCRDefaults(), getpbRestoreZPCRDefaults().getName());
				getButtonPanelUpper().add(Box.createRigidArea(new Dimension(8,0)));
	   			getButtonPanelUpper().add(getpbExplain(), getpbExplain().getName());
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return buttonPanelUpper;
	}
	/**
	 * Lower row button panel 
	 *
	 */
	private JPanel getButtonPanelLower() {
		if (buttonPanelLower == null) {
			try {
				buttonPanelLower = new JPanel();
				buttonPanelLower.setLayout(new BoxLayout(getButtonPanelLower(), BoxLayout.X_AXIS));
				buttonPanelLower.setBackground(backgroundColor);
				// Commit and Undo sit together in the lower row; initialize disables both until a
				// change is pending.
				getButtonPanelLower().add(getpbCommitChanges(), getpbCommitChanges().getName());
				getButtonPanelLower().add(Box.createRigidArea(new Dimension(8,0)));
				getButtonPanelLower().add(getpbUndoPendingChanges(), getpbUndoPendingChanges().getName());
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return buttonPanelLower; 
	}
	/**
	 * Scrollpane
	 *
	 */
    private JScrollPane getScrollPane() {
	    	if (scrollPane == null) {
	    		try {
	    			scrollPane = new JScrollPane();
	    			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	    			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	    			// The partition table is built here on first use; getPartitionTable also fixes
	    			// the preferred viewport height this scroll pane starts at.
	    			getScrollPane().setViewportView(getPartitionTable());
	    		} catch (java.lang.Throwable exc) {
	    			handleException(exc);
	    		}
	    	}
	    	return scrollPane;
	    }
    
    /**
	 * Scrollpane2 (returned as part of details stats panel)
	 *
	 */
    private JScrollPane getScrollPane2() {
    	if (scrollPane2 == null) {
    		// Obtained before the height is chosen because building the table creates
    		// lpCapacitySummaryPool, which the height test reads.
    		JTable poolCapacitySummaryTable = getCapacityPoolTable();
    		try {
    			int height = 0;
    			// Height follows the pool table's expected rows: 164 with reserve rows and zAAP
    			// support, 144 with reserve only, 136 with zAAP support only and 126 with neither.
    			// The width is fixed at 580.
    			if (lpCapacitySummaryPool.showReserve()) {
    				height = lpHost.zaapsSupported() ? 164 : 144;
    			}
    			else  {
    				height = lpHost.zaapsSupported() ? 136 : 126;    
    			}
    			scrollPane2 = new JScrollPane();
    			scrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    			scrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    			scrollPane2.setPreferredSize (new Dimension(580, height));   
    			scrollPane2.setMinimumSize (new Dimension(580, height));
    			getScrollPane2().setViewportView(poolCapacitySummaryTable); 
    		} catch (java.lang.Throwable exc) {
    			handleException(exc);
    		}
    	}
    	return scrollPane2;
    }
	/** 
	 * Return the StatusBarPane property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getStatusBarPane() {
		if (statusBarPane == null) {
			try {
				statusBarPane = new JPanel();
				statusBarPane.setLayout(new BorderLayout()); 
				statusBarPane.setBackground(Color.white);
                // The SRB warning line sits above the general instruction line.
                getStatusBarPane().add(getStatusMsg2(), BorderLayout.NORTH);
				getStatusBarPane().add(getStatusMsg1(), BorderLayout.CENTER);

			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return statusBarPane;
	}

	/**
	 * Status bar
	 *
	 */
    private JLabel getStatusMsg1() {
		if (statusMsg1 == null) {
			try {
				statusMsg1 = new JLabel();
				statusMsg1.setBorder(BorderFactory.createLoweredBevelBorder());
				statusMsg1.setBackground(Color.white);
				statusMsg1.setText("<html>Enter <b>zAAP/zIIP Loading</b> as % Busy; values below 100% will improve associated GP capacity slightly.");
	    	} catch (java.lang.Throwable exc) {
	   			handleException(exc);
	    	}
		}
		return statusMsg1;
	}
    /**
     * SRB found alert
     *
     */
    private JLabel getStatusMsg2() {
		if (statusMsg2 == null) {
			try {
				statusMsg2 = new JLabel();
				statusMsg2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				// The highlighted System Recovery Boost warning is shown only when some partition
				// was boosted; otherwise the label is given an empty string.
				statusMsg2.setText(lpConfig.anyPartitionBoosted() ? 
			     "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;" +
			     "Partition was in <b>System Recovery Boost</b> during the selected interval. Don't use this interval for a processor sizing." +
			     "<font style=BACKGROUND-COLOR:#FFFFFF>" + "</font></html>" : "");	
	    	} catch (java.lang.Throwable exc) {
	   			handleException(exc);
	    	}
		}
		return statusMsg2;
	}
    /**
	* Tool bar panel
	*/
	private JPanel  getToolBarPanel() {
		if (toolBarPanel == null) {
			try {
				toolBarPanel = new JPanel();
				toolBarPanel.setLayout(new GridBagLayout());
				toolBarPanel.setBackground(PCRDefaults.backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.fill = GridBagConstraints.HORIZONTAL;
				int gridy = 0;
				constraints.gridx = 0;  
				constraints.gridy = gridy;
				// The toolbar takes most of the width; the version label, when the study shows it,
				// is anchored to the right with an 8-pixel right inset.
				constraints.weightx = 0.9;
				getToolBarPanel().add(getToolBar(), constraints);
				if (study.displayZPCRVersion()) {
					constraints.gridx = 1;                   
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(0, 0, 0, 8);    
					constraints.weightx = 0.1;
					getToolBarPanel().add(getVersion(), constraints);
				}
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return toolBarPanel;
	}
	/**
	 * Return the JToolBar property value
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getToolBar() {
			if (toolBar == null) {
				try {
					toolBar = new JToolBar();
					// Not floatable, so the Return, Save HTML and Help buttons cannot be dragged
					// out of the window.
					toolBar.setFloatable(false);
                   toolBar.add(getReturnButton());
				   toolBar.add(getHTMLButton());
				   toolBar.add(getHelpButton());
				   toolBar.setBackground(backgroundColor);
				} catch (java.lang.Throwable exc) {
					handleException(exc);
				}
			}
			return toolBar;
		}
	/**
	 * Partition table
	 * @return javax.swing.JTable
	 */
	private JTable getPartitionTable() {
		  if (partitionTable == null) {
		    try {
		      // Exactly one of the two views runs; each assigns partitionTable and
		      // zaapZIIPDataModel and sets the column indexes the renderers use.
		      if (!srbFound) {
		    	  setDetailedView(); 
		      }
		      else {
		    	  setDetailedViewWithSRB();
		      }
		      // Sizes columns to their content with a 10-pixel margin before the preferred size is
		      // read.
		      JTableColumnAutoSizer.autoSizeColumns(partitionTable,10);
		      Dimension dim = partitionTable.getPreferredSize();
		      // The preferred viewport height is clamped to 150..300 pixels: a table that wants
		      // 420 pixels gets 300 and scrolls, and one that wants 90 still gets 150.
		      if (dim.height > 300) {dim.height = 300;}
		      else if (dim.height < 150) {dim.height = 150;}
		      partitionTable.setPreferredScrollableViewportSize(dim);
		    } catch (java.lang.Throwable exc) {
		      handleException(exc);
		    }
		  }
		  return partitionTable;
		}
	/**
	 * Capacity summary by pool table
	 * @return javax.swing.JTable
	 */
	private JTable getCapacityPoolTable() {
    	if (capacityPool == null) {
    		try {
    			// Builds the pool model and table and assigns capacityPool; auto-resize then lets
    			// only the last column absorb extra width.
    			setCapacitySummaryPoolView();
    			capacityPool.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    		} catch (java.lang.Throwable exc) {
    			handleException(exc);
    		}
    	}
    	return capacityPool;
    }
	/**
	 * JTable title
	 *
	 */
	private JLabel gettxtTitle1() {
		if (txtTitle1 == null) {
			try {
				txtTitle1 = new JLabel();
				txtTitle1.setText("<html><font size=+1><b>zAAP/zIIP Loading Settings</b></font></html>");
				txtTitle1.setBackground(backgroundColor);
			} catch (java.lang.Throwable exc) {
   			  	handleException(exc);
			}
		}
		return txtTitle1;
	}
	/**
	 * Default processor system row
	 *
	 */
    private JLabel gettxtTitle5() {
    	if (txtTitle5 == null) {
    			StringBuffer str = new StringBuffer();
    			Processors processors = study.getProcessors();
    			// The capacity basis line names the model of the processor found under the
    			// reference processor's name, followed by its scaling factor text.
    			ProcessorDetail processor = processors.findProcessor(rd.processorName());
    			String scalingMetric = rd.getScalingMetric();
    			try {
    				txtTitle5 = new JLabel();
    				str.append("<html><font size=-1 color=red>");
					str.append("Capacity basis: ");
   		    		str.append(processor.getModel());
   		    		str.append(" @ ");
   		    		str.append(rd.scalingFactorText());
    		    	// The scaling metric is appended unless its first three characters are "{IT";
    		    	// substring(0,3) needs a metric of at least three characters.
    		    	if (! scalingMetric.substring(0,3).equals("{IT")) {
    		    		str.append("  " +  scalingMetric);
    		    	}
   		    		// updateProcessorCapacity rebuilds this same text when the reference processor
   		    		// changes.
   		    		str.append(" for a shared single-partition configuration");	
      			    str.append("</font></html>");
    				txtTitle5.setText(str.toString());
    				txtTitle5.setBackground(backgroundColor);
    			} catch (java.lang.Throwable exc) {
    				handleException(exc);
    			}
    	}
    	return txtTitle5;
    }
    /**
     * Offload summary
     *
     */
    private JLabel gettxtZAAPZIIPOffload() {
    	if (txtZAAPZIIPOffload == null) {
    			StringBuffer str = new StringBuffer();
    			try {
    				txtZAAPZIIPOffload = new JLabel();
    				str.append("<html><font size=-1 color=black><b>");
    				// updateZAAPZIIPOffload rebuilds this label with the same format whenever the
    				// offload percentages change.
    				str.append(lpConfig.zaapZIIPOffloadTitle(0));
 		    		str.append("</b></font></html>");
    				txtZAAPZIIPOffload.setText(str.toString());
    				txtZAAPZIIPOffload.setBackground(backgroundColor);
    			} catch (java.lang.Throwable exc) {
    				handleException(exc);
    			}
    	}
    	return txtZAAPZIIPOffload;
    }
    /**
     * HiperDispatch message
     *
     */
    private JLabel gettxtTitle6() {
    	if (txtTitle6 == null) {
    		StringBuffer str = new StringBuffer();
    		try {
    			txtTitle6 = new JLabel();
    			str.append("<html><font size=-1 color=red>");
    			// Uses the first entry of the shared HiperDispatch warning messages; getTitlePanel
    			// adds this label only when HiperDispatch is on.
    			str.append(Messages.lsprHiperDispatchWarning[0]);
 		    	str.append("</font></html>");
        	    txtTitle6.setText(str.toString());
    			txtTitle6.setBackground(backgroundColor);
    		} catch (java.lang.Throwable exc) {
    			handleException(exc);
    		}
    	}
    	return txtTitle6;
    }
	/**
	 * Active partitions summary
	 *
	 */
    private JLabel gettxtTitle4() {
    	if (txtTitle4 == null) {
    		try {
    			StringBuffer str = new StringBuffer();
   			    txtTitle4 = new JLabel();
		    	txtTitle4.setBackground(backgroundColor);
		    	str.append("<html><font size=+0 color=blue><b>");
		    	// The singular or plural label follows the defined partition count: 1 gives "1
		    	// Active Partition:", 5 gives "5 Active Partitions:".
		    	str.append(lpConfig.getAllDefinedPartitions());
   			    str.append(" Active ");
 	    	    str.append(lpConfig.getAllDefinedPartitions() > 1 ? "Partitions:  " :  "Partition:  ");
    			// Each pool count is appended only when the host has processors of that type, so a
    			// host with GP and zIIP only shows just the GP and zIIP counts.
    			if (lpHost.generalPurposeCPs() > 0) {
    				str.append("  GP=" + lpConfig.getActiveTraditionalPartitions());
    			}
    			if (lpHost.zaapCPs() > 0) {
    				str.append("  zAAP=" + lpConfig.getActiveZAAPPartitions());
    			}
    			if (lpHost.ziipCPs() > 0) {
    				str.append("  zIIP=" + lpConfig.getActiveZIIPPartitions());
    			}
    			if (lpHost.iflCPs() > 0) {
    				str.append("  IFL=" + lpConfig.getActiveIFLPartitions());
    			}
    			if (lpHost.icfCPs() > 0) {
    				str.append("  ICF=" + lpConfig.getActiveICFPartitions());
    			}
		    	str.append("</b></font></html>");
    			txtTitle4.setText(str.toString());
    		} catch (java.lang.Throwable exc) {
    			handleException(exc);
    		}
    	}
    	return txtTitle4;
    }
	/**
	 * Host characteristics
	 *
	 */
	private JLabel gettxtTitle3() {
		if (txtTitle3 == null) {
			StringBuffer str = new StringBuffer();
			try {
				txtTitle3 = new JLabel();
				str.append("<html><font size=+0 color=blue><b>");
				String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
				// "LinuxONE " is prefixed only for that brand when the family name does not
				// already start with it, so the brand never appears twice.
				if (lpHost.brandName().equals("LinuxONE") && !name.startsWith("LinuxONE")) {
					str.append("LinuxONE ");
				}
				str.append(name);
				str.append("  Host = ");
				str.append(lpHost.hostProcessorModel());
				str.append(" with ");
				str.append(lpHost.cpsDefined());
				// Host processor counts follow the same rule as the partition counts: a pool
				// appears only with a nonzero count, and "CP" becomes "CPs" above one.
				str.append(lpHost.cpsDefined() > 1 ? " CPs: " : " CP: ");
				if (lpHost.generalPurposeCPs() > 0) {
					str.append("   GP=");
					str.append(lpHost.generalPurposeCPs());
				}
				if (lpHost.zaapCPs() > 0) {
					str.append("   zAAP=");
					str.append(lpHost.zaapCPs());
				}
				if (lpHost.ziipCPs() > 0) {
					str.append("   zIIP=");
					str.append(lpHost.ziipCPs());
				}
				if (lpHost.iflCPs() > 0) {
					str.append("   IFL=");
					str.append(lpHost.iflCPs());
				}
				if (lpHost.icfCPs() > 0) {
					str.append("   ICF=");
					str.append(lpHost.icfCPs());
				}
				str.append("</b></font></html>");
				txtTitle3.setText(str.toString());
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return txtTitle3;
	}
	/**
	 * LSPR version
	 *
	 */
	private JLabel gettxtLSPRVersion() {
 		if (txtLSPRVersion == null) {
 			try {
 				TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();
 				txtLSPRVersion = new JLabel();
 				// Shows the LSPR version name for the LPAR view from the shared table views held
 				// by the window manager.
 				txtLSPRVersion.setText(tableViews.getLSPRVersionNameForLPARView());
 			} catch (java.lang.Throwable exc) {
 				handleException(exc);
 			}
 		}
 		return txtLSPRVersion;
 	}
	/**
	 * Power savings display set if power savings enabled
	 *
	 */ 
    private JLabel gettxtPowerSavingTitle() {
    	if (txtPowerSavingTitle == null) {
    		try {
    			txtPowerSavingTitle = new JLabel();
                // Power savings text is set only in the power savings view; getTitlePanel adds
                // this label only in that case as well.
                txtPowerSavingTitle.setText(lpHost.powerSavingsView() ? Messages.powerSavings(5) : "");
    		} catch (java.lang.Throwable exc) {
    			handleException(exc);
    		}
    	}
    	return txtPowerSavingTitle;
    }
	/**
	 * Study ID
	 *
	 */
    private JLabel getStudyID() {
	   	if (txtStudyID == null) {
	   		try {
	   			StringBuffer str = new StringBuffer();
	   			String studyID = study.studyID();
	   			txtStudyID = new JLabel();
	  			str.append("Study ID: ");
	  			// A null study ID is shown as "Not specified".
	  			str.append((studyID != null) ? studyID :"Not specified");
 	  			txtStudyID.setForeground(PCRDefaults.brown);
	   	   		txtStudyID.setText(str.toString());
	   		} catch (java.lang.Throwable exc) {
	   			handleException(exc);
	   		}
	   	}
	   	return txtStudyID;
	}
	/**
	 * Enable context sensitive help for associated components
	 */
	@Override
	protected void enableHelpComponents() {
			// Binds the help key on the root pane and the Help button to the same
			// "zAAPzIIP_Loading" topic in the help set.
			broker.enableHelpKey(getRootPane(), "zAAPzIIP_Loading", helpSet);
			broker.enableHelpOnButton(getHelpButton(), "zAAPzIIP_Loading", helpSet);
	}
	/**
	 *  Detailed view by partition of LPAR configuration
	 *  
	 */
    private void setDetailedView() {
    	// Fourteen centered, bottom-aligned header cells, one per entry of detailBackgrounds.
    	char[] horizontal = {'C', 'C', 'C','C','C','C','C','C','C','C','C','C','C','C'};
    	char[] vertical   = {'B', 'B', 'B','B','B','B','B','B','B','B','B','B','B','B'};
    	// set model/column parameters for no SRB processing
        SRB = -1; 
        // Without the SRB column every index after TYPE shifts down by one, and SRB becomes -1 so
        // no column matches it in the renderer loop below.
        NAME = 2;
        LCPS = 6;
        WEIGHT_PERCENT = 7;
        UTILIZATION = 8;
        CAPACITY_CONSUMED = 10;
    	// create model
    	zaapZIIPDataModel = new ZAAPZIIPLoadingTableModel(lpConfig, tcr, li, this);
    	// The model also gets a back reference to its table through setJTable, set before the
    	// header and renderers are installed.
    	partitionTable = new JTable(zaapZIIPDataModel);
    	zaapZIIPDataModel.setJTable(partitionTable);
    	partitionTable.setIntercellSpacing(new Dimension(0, 0)); 
    	tca = new TableColumnHeaderAttributes(detailBackgrounds, horizontal, vertical);
    	TableColumnModel tcm = partitionTable.getColumnModel();  
		TableColumnHeader th = new TableColumnHeader(tcm, tca);
		partitionTable.setTableHeader(th);
		HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>", PCRDefaults.darkerBlueBackground);
		// Columns 0 to 7 are grouped under the identification header and 8 to 10 under the adjust
		// header; the SRB view shifts these groups to 0..8 and 9..11.
		cPartition.add(tcm.getColumn(0));   
		cPartition.add(tcm.getColumn(1));
		cPartition.add(tcm.getColumn(2));   
		cPartition.add(tcm.getColumn(3));
		cPartition.add(tcm.getColumn(4)); 
		cPartition.add(tcm.getColumn(5));
		cPartition.add(tcm.getColumn(6));
		cPartition.add(tcm.getColumn(7));
		HeaderDetail cPartitionzAAPzIIP = new HeaderDetail("<html><b>Adjust zAAP and zIIP</b></html>", PCRDefaults.darkerBlueBackground);
		cPartitionzAAPzIIP.add(tcm.getColumn(8));
		cPartitionzAAPzIIP.add(tcm.getColumn(9));     
		cPartitionzAAPzIIP.add(tcm.getColumn(10)); 
    	TableColumnHeader header = (TableColumnHeader)partitionTable.getTableHeader();
		header.addColumnHeader(cPartition);
		header.addColumnHeader(cPartitionzAAPzIIP);
		int count = partitionTable.getColumnCount();
		// Two passes of logic per column: the first sets editors, the second sets renderers. In
		// this view column 2 gets a text editor, column 8 gets a spinner from 0 to 100 in steps of
		// 1 starting at 100, columns 0, 1 and 7 are static light blue, 2 to 6 are white, and 9 to
		// 10 are red on light blue.
		for (int i = 0; i < count; i++) {
			TableColumn tc = tcm.getColumn(i);
			if (i == NAME) {
				tc.setCellEditor(new TextCellEditor());
			}
			else if (i == UTILIZATION) {
			     tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true)); 
			     tc.setCellEditor(new SpinnerCellEditor(new SpinnerNumberModel(100.0, 0.0, 100.0, 1.0)));
			 }
			if (i == 0 || i == 1 || i == WEIGHT_PERCENT)  {          // these columns are static
			     tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true)); 
			}
   		   else if (i >= NAME && i <= LCPS) {                        // allow manual updates
		     tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true)); 
		   }
		   else if (i > UTILIZATION && i <= CAPACITY_CONSUMED) {      // display only
		     tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true)); 
		   }
		}
		partitionTable.setRowSelectionAllowed(true);
		partitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); 
		// Editing starts as soon as the pointer moves over an editable cell, so no click is needed
		// to get a text field or spinner; an editor already open is left alone.
		partitionTable.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent me) {
				int row = partitionTable.rowAtPoint(me.getPoint());
				int col = partitionTable.columnAtPoint(me.getPoint());
				if (!partitionTable.isEditing() && partitionTable.isCellEditable(row ,col)) {
		   			partitionTable.editCellAt(row, col);
				}
			}
		});
    }
    /**
     *  Detailed view by partition of LPAR configuration with SRB partition column
     *  
     */
    private void setDetailedViewWithSRB() {
    	// Same setup as setDetailedView but with the constructor's indexes left in place: the SRB
    	// column at 2 is static, NAME moves to 3, the spinner goes on column 9 and red display
    	// columns are 10 and 11.
    	char[] horizontal = {'C', 'C', 'C','C','C','C','C','C','C','C','C','C','C','C'};
    	char[] vertical   = {'B', 'B', 'B','B','B','B','B','B','B','B','B','B','B','B'};
    	zaapZIIPDataModel = new ZAAPZIIPLoadingTableModel(lpConfig, tcr, li, this);
    	partitionTable = new JTable(zaapZIIPDataModel);
    	zaapZIIPDataModel.setJTable(partitionTable);
    	partitionTable.setIntercellSpacing(new Dimension(0, 0)); 
    	tca = new TableColumnHeaderAttributes(detailBackgrounds, horizontal, vertical);
    	TableColumnModel tcm = partitionTable.getColumnModel();  
    	TableColumnHeader th = new TableColumnHeader(tcm, tca);
    	partitionTable.setTableHeader(th);
		HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>", PCRDefaults.darkerBlueBackground);
		cPartition.add(tcm.getColumn(0));   
		cPartition.add(tcm.getColumn(1));
		cPartition.add(tcm.getColumn(2));   
		cPartition.add(tcm.getColumn(3));
		cPartition.add(tcm.getColumn(4)); 
		cPartition.add(tcm.getColumn(5));
		cPartition.add(tcm.getColumn(6));
		cPartition.add(tcm.getColumn(7));
		// The extra SRB column makes the identification group span columns 0 to 8 here.
		cPartition.add(tcm.getColumn(8));
		HeaderDetail cPartitionzAAPzIIP = new HeaderDetail("<html><b>Adjust zAAP and zIIP</b></html>", PCRDefaults.darkerBlueBackground);
		cPartitionzAAPzIIP.add(tcm.getColumn(9));   
		cPartitionzAAPzIIP.add(tcm.getColumn(10));     
		cPartitionzAAPzIIP.add(tcm.getColumn(11)); 
    	TableColumnHeader header = (TableColumnHeader)partitionTable.getTableHeader();
		header.addColumnHeader(cPartition);    
		header.addColumnHeader(cPartitionzAAPzIIP);
		int count = partitionTable.getColumnCount();
		for (int i = 0; i < count; i++) {
			TableColumn tc = tcm.getColumn(i);
			if (i == NAME) {
				tc.setCellEditor(new TextCellEditor());
			}
			else if (i == UTILIZATION) {
			     tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true)); 
			     tc.setCellEditor(new SpinnerCellEditor(new SpinnerNumberModel(100.0, 0.0, 100.0, 1.0)));
			 }
			// Adding SRB to the static set renders the boost column light blue, like the partition
			// number and type.
			if (i == 0 || i == 1 || i == SRB || i == WEIGHT_PERCENT)  {          // these columns are static
			     tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true)); 
			}
   		   else if (i >= NAME && i <= LCPS) {                        // allow manual updates
		     tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true)); 
		   }
		   else if (i > UTILIZATION && i <= CAPACITY_CONSUMED) {      // display only
		     tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true)); 
		   }
		}
		partitionTable.setRowSelectionAllowed(true);
		partitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); 
		partitionTable.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent me) {
				int row = partitionTable.rowAtPoint(me.getPoint());
				int col = partitionTable.columnAtPoint(me.getPoint());
				if (!partitionTable.isEditing() && partitionTable.isCellEditable(row ,col)) {
		   			partitionTable.editCellAt(row, col);
				}
			}
		});
    }
   /**
	 * Set capacity summary by pool name
	 */
	private void setCapacitySummaryPoolView() {
		// The pool table is always built without SRB detail, whatever srbFound says.
		boolean srb = false;
		lpCapacitySummaryPool = new SummaryByPoolTableModel(lpConfig, srb, true, true);  
		char[] horiz = new char[lpCapacitySummaryPool.getColumnCount()];
		char[] vert  = new char[lpCapacitySummaryPool.getColumnCount()];
		for (int i = 0; i < horiz.length; i++) {
			// The first header cell is left-aligned and the rest centered, all bottom-aligned,
			// sized to the model's column count.
			horiz[i] = (i == 0) ? 'L' : 'C';
			vert[i]  = 'B'; 
		}
		capacityPool = new JTable(lpCapacitySummaryPool);
        lpCapacitySummaryPool.setJTable(capacityPool);
        capacityPool.setIntercellSpacing(new Dimension(0, 0));
		TableColumnModel tcm = capacityPool.getColumnModel();  
		tca = new TableColumnHeaderAttributes(detailBackgrounds, horiz, vert); 
		TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
		capacityPool.setTableHeader(th);                         // main header
		// Columns 4 and 5 are grouped under "SHR"; columns 6 and 7 get a "Capacity" group only
		// when reserve is shown or the configuration has reserve capacity.
		HeaderDetail shr = new HeaderDetail("SHR", PCRDefaults.lightBlueBackground); 
		shr.add(tcm.getColumn(4));
		shr.add(tcm.getColumn(5));
		TableColumnHeader header = (TableColumnHeader)capacityPool.getTableHeader();
		header.addColumnHeader(shr);
		if (lpCapacitySummaryPool.showReserve() || lpConfig.isReserveCapacity()) {
			HeaderDetail cap = new HeaderDetail("Capacity", PCRDefaults.lightBlueBackground); 
			cap.add(tcm.getColumn(6));
			cap.add(tcm.getColumn(7));
			header.addColumnHeader(cap);
		}
		int count = capacityPool.getColumnCount();
		for (int i = 0; i < count; i++) {
			TableColumn tc = tcm.getColumn(i);
			// Fixed widths: column 0 is 70, columns 1 to 4 are 35, column 5 is 55 and any later
			// column is 70.
			if (i == 0) {
				tc.setMinWidth(70);
				tc.setPreferredWidth(70);				
			}  
			else if (i == 1) {
				tc.setMinWidth(35);
				tc.setPreferredWidth(35);				
			}
			else if (i == 2) {
				tc.setMinWidth(35);
				tc.setPreferredWidth(35);				
			}
			else if (i == 3) {
				tc.setMinWidth(35);
				tc.setPreferredWidth(35);			
			}
			else if (i == 4) {
				tc.setMinWidth(35);
				tc.setPreferredWidth(35);			
			}
			else if (i == 5) {
				tc.setMinWidth(55);
				tc.setPreferredWidth(55);				
			}
		    else if (i >= 6) {
		    	tc.setMinWidth(70);
		    	tc.setPreferredWidth(70);
		    }
 		    // Whether a column is drawn in red is decided by the model per column index.
 		    if (lpCapacitySummaryPool.colIsRed(i)) {
 		    	tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true)); 
 		    }
 		    else {
 		    	tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true)); 
 		    }
		}
	}
    /**
     * Update the zAAP/zIIP offload summary description
     *
     */
   private void updateZAAPZIIPOffload() {
	   // Called after lpConfig reports an offload change and after each action button; it
	   // re-enables Commit, Undo and Restore, so any caller that wants them disabled must do so
	   // afterwards.
	   StringBuffer str = new StringBuffer();
	   str.append("<html><font size=-1 color=black><b>");
	   str.append(lpConfig.zaapZIIPOffloadTitle(0));
	   str.append("</b></font></html>");
	   txtZAAPZIIPOffload.setText(str.toString());
       pbCommitChanges.setEnabled(true);
       pbUndoPendingChanges.setEnabled(true);
       pbRestoreZPCRDefaults.setEnabled(true);
   }
	/**
	 * Property change listener 
	 *
	 */
	@ Override
	public void propertyChange(PropertyChangeEvent pce) {
		   String state = pce.getPropertyName();
           // Property names are matched literally; any other property name is ignored.
           if (state.equals("Processors:newSIBase")) {   // summary for comparison processor is about to change
				updateProcessorCapacity();
	       }
		   else if (state.equals("LPARConfig:updatedZAAPZIIPOffload")) {   // change in zAAP/zIIP offload version
				updateZAAPZIIPOffload();
	       }
		   else if (state. startsWith("LPARConfigurations:close:")) {  // an LPAR configuration is about to be or has been close
		       String configurationName = lpConfig.configurationName();      // get my configuration name
		       int index = state.lastIndexOf(":");
		       String myConfigName = state.substring(index+1, state.length());
		       if (configurationName.equals(myConfigName)) {                // my configuration is being closed
					   // This close path skips the uncommitted-changes prompt, drops the listeners
					   // and disposes both windows directly.
					   removeAllObservers();
				       removeAllWindowListeners();
				       if (zzoWindow != null) {
				           zzoWindow.dispose();
				       }
					   dispose();
				   }
		       }
 		}                                                                                                                                                                                                                           
	/**
	 * Remove all observers
	 *
	 */
	private void removeAllObservers() {
	    // Unregisters from the same four sources the constructor registered with.
	    study.deletePropertyChangeListener(this);                     
        processors.deletePropertyChangeListener(this);
	    lpConfig.deletePropertyChangeListener(this);
		lpConfigurations.deletePropertyChangeListener(this);	
	}
	/**
	 * Remove all window listeners
	 *
	 */
	private void removeAllWindowListeners() {
		// Removes every window listener, including the windowClosing handler installed by
		// centerWindow.
		WindowListener[] wl = getWindowListeners();
        for (int i = 0; i < wl.length; i++) {
		    removeWindowListener(wl[i]);
		}
	}
	/**
	 * Set the title of the window, indicate no config name if no name specified
	 *
	 */
	private void setTitleBar() {
		StudyFiles sf = StudyFiles.getSingleton(null);
		StringBuffer str = new StringBuffer();
           try {
        	   	// In advanced mode the plain title is used; otherwise the study file name is shown
        	   	// in brackets, or "[untitled]" when the name is empty. For example a file named
        	   	// plan.zpcr gives "zAAP/zIIP Loading [plan.zpcr]".
        	   	if (lpConfigurations.advancedMode()) {               // with study window
        	   		str.append("zAAP/zIIP Loading");
        	   	}
			    else {
				    if(sf.getStudyFileName().equals("")) {           // unsaved
				    	str.append("zAAP/zIIP Loading");
					    str.append(" [untitled]");
				    }
				    else  {                                        // saved
				        str.append("zAAP/zIIP Loading" +" [");      // study file name
				 	    str.append(sf.getStudyFileName());
     				    str.append("]");                 
				    }
	           }
               setTitle(str.toString());
            }	
	        catch (Exception ex) {
	        	// Any exception while reading the study file name falls back to the untitled form.
	        	str.append("zAAP/zIIP Loading");
	     	    str.append(" [untitled]");
	            setTitle(str.toString());
	        }
		}
	/**
	* Center the frame on the display
	*/
	private void centerWindow() {
		// Relies on pack having set the frame size, since centering uses the current bounds.
		setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
	    trackLocation(); 
 		// With DO_NOTHING_ON_CLOSE set in initialize, the close box and the Escape key both click
 		// Return, so they run the same prompt and cleanup as the button.
 		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				returnButton.doClick();
			}
 		});
 		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
 		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
 			public void actionPerformed(ActionEvent event) {
				returnButton.doClick();
 		 	}
 		});		
	}
    /**
     * Commit spinner edit (if any in progress)
     * 
     */
	private void commitSpinnerEdit() {
	    // Only a spinner edit is stopped, so a typed utilization value reaches the model before a
	    // button acts on lpConfig; a text edit in the name column stays open.
	    if (partitionTable.isEditing() && partitionTable.getCellEditor() instanceof SpinnerCellEditor) {
	         SpinnerCellEditor sce = (SpinnerCellEditor)partitionTable.getCellEditor();
	         sce.stopCellEditing();
	    }
	}
	/**
  	 * Move the window to the left
  	 *
  	 */
    protected void moveWindowLeft() {
          // Screens wider than 1024 pixels get an offset of 10 from the left edge; narrower
          // screens get 0.
          Dimension frameSize = fitToScreenDimensions();
      	  if (screenSize.width > 1024) {
     		  setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 10));
          }	
     	  else {
     		  setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 00));
          }
    }
	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
		   	// The frame must not close by itself, because the close box is routed through the
		   	// Return button added in centerWindow.
		   	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		   	setTitleBar();                                                           
		   	icon = Toolkit.getDefaultToolkit().getImage(iconURL);
		   	setIconImage(icon);                                                                           
		    // Building the content pane creates every button, so the fields used below are set by
		    // the time they are disabled.
		    setContentPane(getJFrameContentPane());
		 	pack();  
		 	centerWindow();	                     
		 	// Commit and Undo start disabled until lpConfig reports an offload change through
		 	// updateZAAPZIIPOffload.
		 	pbCommitChanges.setEnabled(false);                    // no updates pending yet
		 	pbUndoPendingChanges.setEnabled(false);               // no updates pending yet
		 	setVisible(true);
		 	toFront();
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	/**
     * Display uncommitted changes prompt and take appropriate actions
     *
     */
   private void displayError() {
	   StringBuffer str = new StringBuffer();
	   Object [] options = {"Commit Changes",
             "Undo Pending Changes"};
	   str.append("<html>");
	   str.append("<b><u>Return</u></b> was requested while intermediate changes are pending<br>");         
	   str.append("&nbsp;&nbsp;&nbsp;To retain pending changes and return, click <b><u>Commit Changes</u></b><br>");         
	   str.append("&nbsp;&nbsp;&nbsp;To undo pending changes and return, click <b><u>Undo Pending Changes</u></b><br></html>");         
       // With DEFAULT_OPTION and two custom buttons the result is the button index: 0 (YES_OPTION)
       // is Commit Changes and 1 (NO_OPTION) is Undo Pending Changes. Closing the dialog gives
       // CLOSED_OPTION and falls to the default branch.
       int rslt = JOptionPane.showOptionDialog(
       this,				// JFrame this
       str.toString(),			// message
       "zAAP/zIIP Loading",	// title
       JOptionPane.DEFAULT_OPTION,
       JOptionPane.QUESTION_MESSAGE,
       null,					// only text messages used for buttons
       options,				// array of buttons as specified above
       options[0]);	        // default to Commit Changes button
       switch (rslt) {
       	   case JOptionPane.YES_OPTION:                        // retain updates (equivalent to user requesting Commit)
       		   // Committing here takes the current values as the new baseline, matching the Commit
       		   // Changes button without refreshing labels, since the window is about to be
       		   // disposed.
       		   lpConfig.setPreviousPercentZAAPZIIPOffload();
       		   lpConfig.setUncommittedChanges(false);
     	       break;
    	   case JOptionPane.NO_OPTION:
    		   lpConfig.restorePreviousPercentZAAPZIIPOffload();
    		   lpConfig.setUncommittedChanges(false);
    	       break;
   	       default:
   	           // Nothing changes in lpConfig, and the Return action still goes on to dispose the
   	           // window.
   	           break;			// do nothing
       }
   }
	/**
	 * Update the processor capacities summary
	 *
	 */
	private void updateProcessorCapacity() {
		StringBuffer str = new StringBuffer();
		// Reads the reference processor afresh into a local that shadows the field rd; the field
		// itself is not reassigned here.
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
    	String scalingMetric = rd.getScalingMetric();
		str.append("<html><font size=-1 color=red>");
		str.append("Capacity basis: ");
		// This line shows the reference processor's name, whereas gettxtTitle5 shows the model of
		// the processor found under that name.
		str.append(rd.processorName());
		str.append(" @ "); 
		str.append(rd.scalingFactorText());
    	if (! scalingMetric.substring(0,3).equals("{IT")) {
    		str.append("  " +  scalingMetric);
    	}
   		str.append(" for a shared single-partition configuration");	
   		str.append("</font></html>");
        txtTitle5.setText(str.toString());
        txtTitle5.setBackground(backgroundColor);	
	}
	/***********************
	 * CLASS ButtonListener 
	 ***********************/
	class ButtonListener implements ActionListener {
	   public void actionPerformed(java.awt.event.ActionEvent e) {
		   // Runs before every command so that a spinner value still being edited is committed
		   // before it is saved, undone or reported.
		   commitSpinnerEdit();                        // must turn off before issuing these commands
		   if (e.getActionCommand().equals("Return")) {
			   // The prompt is shown only while lpConfig has uncommitted changes; either way the
			   // window then unregisters and is disposed.
			   if (lpConfig.uncommittedChanges()) {
				   displayError();
	           }
			   removeAllObservers();
		       if (zzoWindow != null) {
		           zzoWindow.dispose();
		           zzoWindow = null;
		       }
		       dispose();
	   	   }
		   else if (e.getActionCommand().equals("pbCommitChanges")) {
			   // The current values become the new baseline. updateZAAPZIIPOffload re-enables
			   // Commit and Undo, so they are disabled afterwards, not before.
			   lpConfig.setPreviousPercentZAAPZIIPOffload();
			   updateZAAPZIIPOffload();
			   lpConfig.setUncommittedChanges(false);  // indicate there are no pending, uncommitted changes
			   pbCommitChanges.setEnabled(false);      // disable the return to grey
			   pbUndoPendingChanges.setEnabled(false);
		   }
		   else if (e.getActionCommand().equals("pbUndo")) {
			   // Puts back the baseline taken at construction or at the last commit; the buttons
			   // are disabled after the refresh for the same ordering reason as Commit.
			   lpConfig.restorePreviousPercentZAAPZIIPOffload();   // if user wants the changes as they existed prior to them being made
			   updateZAAPZIIPOffload();
			   lpConfig.setUncommittedChanges(false);  // indicate there are no pending, uncommitted changes
			   pbCommitChanges.setEnabled(false);      // disable the return to grey
			   pbUndoPendingChanges.setEnabled(false);
		   }
		   else if (e.getActionCommand().equals("pbRestoreZPCRDefaults")) {
			   // Restore marks changes as pending, and its own button is disabled after the
			   // refresh re-enabled it, until another offload change enables it again.
			   lpConfig.restoreZPCRDefaultPercentZAAPZIIPOffload(); 
			   updateZAAPZIIPOffload();
			   lpConfig.setUncommittedChanges(true);                // indicate there are uncommitted changes
			   pbRestoreZPCRDefaults.setEnabled(false);            // disable Restore zPCR Defaults button
		   }
		   else if (e.getActionCommand().equals("pbApplyActualUtilizations")) {
			   // Replaces the percentages with the reported actual loadings and leaves them
			   // pending until committed or undone.
			   lpConfig.useActualPercentZAAPZIIPOffload(); 
			   updateZAAPZIIPOffload();
			   lpConfig.setUncommittedChanges(true);                // indicate there are uncommitted changes
		   }		   
		   else if (e.getActionCommand().equals("pbExplain")) {
			   // Each click replaces any earlier notice window, which is disposed. The current one
			   // is kept in zzoWindow and disposed on Return or close.
			   if (zzoWindow != null) {
			       zzoWindow.dispose();
			   }
			   zzoWindow = new ZAAPZIIPOffloadNoticeWindow(study, ZAAPZIIPLoadingWindow.this);
		       zzoWindow.addWindowListener(new WindowAdapter() {
      			   // The reference is cleared once the current notice window is closed, and this
      			   // window is brought forward.
      			   public void windowClosed(WindowEvent e) { 
      			       // Disposing a replaced notice window fires its windowClosed after zzoWindow
      			       // already points at the new one; the identity check keeps that late event
      			       // from clearing the new reference.
      			       if (e.getWindow() == zzoWindow) {
      			           zzoWindow = null; 
      				       toFront();
      			       }
    			   }
    		   });
		   }
		   else if (e.getActionCommand().equals("SaveHTML")) {
	           // Writes the window's data to HTML from the study, configuration and partition
	           // table model.
	           new HTMLZAAPZIIPLoading(study, lpConfig, zaapZIIPDataModel, ZAAPZIIPLoadingWindow.this, false);
		   }
	   }  // end of actionPerformed
	}//  end of inner class ButtonListener
	/******************************
	 * CLASS ZAAPZIIPWindowListener
	 ******************************/
	class ZAAPZIIPWindowListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
		    // The table model reports through event IDs; ID 0 carries a warning text in the action
		    // command, shown in a modal dialog over this window, and any other ID is ignored.
		    switch (event.getID()) {
				case 0 : 						                              // show message from the table model
					    String message = event.getActionCommand();
					    JOptionPane.showMessageDialog(ZAAPZIIPLoadingWindow.this, message,
				           "zAAP/zIIP Loading", JOptionPane.WARNING_MESSAGE);	
       					break;
			}	
		}
	}
	/**
	 * Does nothing.
	 *
	 */
	@Override
	public void closeBypass() {
	}
}
