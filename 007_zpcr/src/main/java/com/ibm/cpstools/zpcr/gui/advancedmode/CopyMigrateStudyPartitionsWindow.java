/*
 * Shows a window listing partitions loaded from an earlier study and copies the ones the user
 * ticks into the active LPAR configuration. The basic-mode constructor takes lms; the advanced one
 * takes lams, whose named configurations a combo box switches between; advancedMode records which
 * one was used. Each constructor creates the listener li and the table model mSpec. Then
 * initialize builds the panels through lazy getters and shows the window, and only after that are
 * the bottom buttons wired. The model reports changes back through li, while the button, selection
 * and combo box listeners query mSpec to enable buttons, copy, verify and close.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.loadsave.LoadAdvancedModeStudyToMigrate;
import com.ibm.cpstools.zpcr.loadsave.LoadBasicModeStudyToMigrate;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zpcr.utils.TextCellEditor;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Window for choosing partitions of a previous study and copying them into the active study.
 * Fields used here but not declared here, such as lpConfig, study, txtStatusMsg1 and the pb
 * buttons, are inherited.
 */
@SuppressWarnings("serial")
public class CopyMigrateStudyPartitionsWindow extends CopyPartitionWindow {
   
    /**
     * Names of the advanced-mode configurations, in the order lams.configurations() returns them.
     * They become the combo box items, so index 0 is the configuration shown first. Stays null in
     * basic mode.
     */
    private String[] configNames;
    /**
     * Built once by setMigrationView or setMigrationViewWithSRB. The model receives it through
     * setJTable, and the listeners repaint it and clear its selection.
     */
    private JTable migrationPartitionTable;
    /**
     * Outer panel holding the caption and the bordered inner panel with the combo box. It is
     * created only when lams is set.
     */
    private JPanel comboboxDescriptionPanel;
    /**
     * Inner white, black-bordered panel holding the "Select Name" label above the combo box.
     */
    private JPanel comboboxPanel;
    /**
     * Lets the user switch between the advanced-mode configurations. ComboboxItemListener reacts
     * to its selections.
     */
    private JComboBox<String> cbAdvancedModeConfigurations;
    /**
     * Table model shared by the table and every listener. It holds the source partitions and their
     * include checks, performs the copy and counts what was copied.
     */
    private CopyMigrateStudyPartitionsTableModel mSpec;
    /**
     * Basic-mode source. Each constructor sets one of lms and lams and leaves the other null, and
     * much of the code picks its data source by testing lms != null.
     */
    private LoadBasicModeStudyToMigrate lms;
    /**
     * Advanced-mode source with named configurations. Only the second constructor sets it.
     */
    private LoadAdvancedModeStudyToMigrate lams;
    /**
     * Listener handed to the table model so the model can report changes back.
     * CopyMigrateStudyPartitionWindowListener lists the event IDs it handles.
     */
    private ActionListener li;
	/**
	 * Static, so it holds the header attributes of whichever instance built its table last. The
	 * cancel and transfer paths call resetIcons on it when the model's view is sorted.
	 */
	private static TableColumnHeaderAttributes tca;
	/**
	 * True after the advanced-mode constructor and false after the basic one. It decides whether
	 * lams or lms is asked for the boost and SMT flags.
	 */
	private boolean advancedMode;

    static String copyright() { 
    	return("\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n"); 
    }
    
    /**
     * One header background per column of the plain layout, 14 in all. The first and last columns
     * are darker blue and the rest light blue. Its length must match the across and down arrays in
     * setMigrationView.
     */
    private static final Color[] backgrounds = new Color[]{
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
        PCRDefaults.darkerBlueBackground
    };

    
    /**
     * Same scheme for the 15-column layout used when the source reports isSRBUsed. It has one more
     * light blue entry than backgrounds.
     */
    private static final Color[] backgroundsWithSRB = new Color[]{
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
        PCRDefaults.darkerBlueBackground
    };
    
    /**
     * Constructor for IBM zPCR host and partition in a study
     * 
     * @param study A reference to the zPCR data model
     * @param lpConfig Reference to the active LPAR configuration
     * @param lms A reference to the basic mode study data that is to be migrated
     */
    public CopyMigrateStudyPartitionsWindow(Study study,
            LPARConfig lpConfig,
            LoadBasicModeStudyToMigrate lms) {
        super(study);
        
        // Partition definitions to be migrated
        this.lms = lms;
        
        // Using old CPS model without configuration to migrate
        advancedMode = false;
        
        // Any exception while building the model or the window is only traced. The constructor
        // still returns, possibly with a partly built window.
        try {
        	
            // The listener must exist before the model, because the model is constructed with it.
            li = new CopyMigrateStudyPartitionWindowListener();

            // The basic-mode model receives the active configuration lpConfig as well as the
            // loaded study lms.
            mSpec = new CopyMigrateStudyPartitionsTableModel(study, lpConfig, lms, li, this);

            // Initialize the table etc.
            initializeTheRest(lpConfig);
            // Runs after initializeTheRest. It builds every panel and shows the window, so the
            // window is already visible when setButtonListeners attaches the bottom button
            // listeners.
            initialize();
            setButtonListeners();
            // The warning status text is set only when lms reports isSRBUsed; otherwise the
            // message is cleared to an empty string.
            txtStatusMsg1.setText((lms.isSRBUsed() == false ? ""
                    : "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;"
                            + "Configuration has partition(s) in <b>System Recovery Boost</b>. "
                            + "Don't use this configuration for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>"));
            
        } catch (Exception ex) {
        	new zPCRTrace(ex);
        }
    }
    
    /**
     * Constructor for IBM zPCR host and partition in a study
     * 
     * @param study A reference to the zPCR data model
     * @param lpConfig Reference to the active LPAR configuration
     * @param lams A reference to the advanced mode study data that is to be migrated
     */
    public CopyMigrateStudyPartitionsWindow(Study study,
            LPARConfig lpConfig,
            LoadAdvancedModeStudyToMigrate lams) {
        super(study);
        
        // Partition definitions to be migrated
        this.lams = lams;
        
        // Using new configuration model with configuration to migrate
        advancedMode = true;
        
        // Same trace-only handling as the basic constructor. An empty configuration list also ends
        // here, because get(0) below throws.
        try {
        	
        	// Define migration model listener actions.
            li = new CopyMigrateStudyPartitionWindowListener();

            // Build combobox to select LPAR configuration name
            ArrayList<LPARConfig> configurations = lams.configurations();
            // configNames must be filled before initialize, because building the migrate panel
            // creates the combo box from it. For configurations A, B, C the array becomes {A, B,
            // C}, and configuration 0 is displayed first.
            configNames = new String[configurations.size()];
            for (int i = 0; i < configurations.size(); i++) {
                LPARConfig lparConfig = configurations.get(i);
                configNames[i] = lparConfig.configurationName();
            }
            
            // Set LPAR configuration to be migrated
            LPARConfig amsConfig = configurations.get(0);

            // Build the model for the migration window with active study
            mSpec = new CopyMigrateStudyPartitionsTableModel(study, lams, li, this);

            // Initialize the table etc.
            initializeTheRest(lpConfig);
            // Builds and shows the window. updateMigrateHost can only run after this, because it
            // writes into txtMigrateHost, which getMigrateHost creates while the title panel is
            // built.
            initialize();
            
            // Set LPAR configuration name and active study name.
            updateMigrateHost(amsConfig);
            
            // Add listeners to the buttons at the bottom of the window
            setButtonListeners();
            
        } catch (Exception ex) {
        	new zPCRTrace(ex);
        }
    }
    
    /**
     * Return the migrate panel. The advanced mode contains a combobox panel.
     * The basic mode has no combobox panel to show on this window.
     * 
     * @return Returns the JPanel for migrate export panel
     */
	private JPanel getMigratePanel() {

		// Built on the first call only; later calls return the stored panel. In basic mode it
		// stays an empty panel at the bottom of the middle panel.
		if (migratePanel == null) {
			try {
				migratePanel = new JPanel();
				migratePanel.setLayout(new GridBagLayout());
				migratePanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.NONE;

				int gridx = 0;

				// Create comboboxPanel only when advanced mode was used before.
				if (lams != null) {
					// The combo box panel takes cell (0,0), the only cell this panel uses.
					constraints.gridx = gridx;
					constraints.gridy = 0;
					constraints.insets = new Insets(4, 4, 4, 4);
					constraints.weightx = 0.4;
					// Calling the getter here returns the field just assigned, because it is no
					// longer null, so no second panel is made. The other lazy getters rely on the
					// same pattern.
					getMigratePanel().add(getComboBoxPanel(), constraints);
				}
			} catch (Throwable exc) {
				handleException(exc);
			}
		}
		return migratePanel;
	}
    
    /**
     * Return the JTable instance for the migrate partitions table
     * 
     * @return Returns the JTable instance
     */
    private JTable getMigrationPartitionTable() {

        // The table is built once. This method chooses the column layout from the boost flag and
        // then widens the SMT benefit column.
        if (migrationPartitionTable == null) {
        	
        	boolean srbUsed = false;
 
        	// Index of the SMT benefit column in the 14-column layout: 13, the last of the 14
        	// header colours. In the boost layout it shifts one place right, to 14.
        	int smtBenefitCol = 13;
        	
            // The boost layout is used when the source in use reports isSRBUsed: lams in advanced
            // mode, lms in basic mode. The setter stores the table in migrationPartitionTable, and
            // its return value is ignored.
            if (advancedMode == true && lams.isSRBUsed() == true) {
            	srbUsed = true;
            	
            	setMigrationViewWithSRB();
            } else if (advancedMode == false && lms.isSRBUsed() == true){ 
            	srbUsed = true;
            	setMigrationViewWithSRB();
            } else {
            	setMigrationView();
            }
            
            // Fix SMT Benefit Column
            if (((advancedMode == true && lams.isSMTBenefit() == true) || (advancedMode == false && lms.isSMTBenefit() == true)) && srbUsed == false) {
                // When the source flags SMT benefit, the preferred width becomes the header-font
                // width of the sample text plus 2 pixels, overriding the auto sizer. For example,
                // a 70-pixel sample gives 72.
                FontMetrics hfm = migrationPartitionTable.getTableHeader().getFontMetrics(migrationPartitionTable.getTableHeader().getFont());
                int hWidth = hfm.stringWidth("est. 100.0%");
                migrationPartitionTable.getColumnModel().getColumn(smtBenefitCol).setPreferredWidth(hWidth+2);
            } else if (((advancedMode == true && lams.isSMTBenefit() == true) || (advancedMode == false && lms.isSMTBenefit() == true)) && srbUsed == true) {
                FontMetrics hfm = migrationPartitionTable.getTableHeader().getFontMetrics(migrationPartitionTable.getTableHeader().getFont());
                int hWidth = hfm.stringWidth("est. 100.0%");
            	// Same width, applied one column further right because the boost layout has the
            	// extra column.
            	migrationPartitionTable.getColumnModel().getColumn(smtBenefitCol+1).setPreferredWidth(hWidth+2);
            }
        }
        return migrationPartitionTable;
    }
    
    /**
     * Lazily builds the content pane: the toolbar at the top, the middle panel in the centre and
     * the bottom button panel at the foot.
     */
    private JPanel getJFrameContentPane() {
        if (ivjJFrameContentPane == null) {
            try {
                ivjJFrameContentPane = new JPanel();
                ivjJFrameContentPane.setName("JFrameContentPane");
                ivjJFrameContentPane.setLayout(new BorderLayout());
                getJFrameContentPane().add(getToolBarPanel(), "North");
                getJFrameContentPane().add(getMiddlePanel(), "Center");
                getJFrameContentPane().add(getBottomPanel(), "South");

            } catch (java.lang.Throwable exc) {
                handleException(exc);
            }
        }
        return ivjJFrameContentPane;
    }
    
    /**
     * Lazily stacks the title panel, the partition table panel and the migrate panel from top to
     * bottom.
     */
    private JPanel getMiddlePanel() {
        if (middlePanel == null) {
            try {
                middlePanel = new JPanel();
                middlePanel.setName("MiddlePanel");
                middlePanel.setLayout(new BorderLayout());
                middlePanel.setBackground(backgroundColor);
                getMiddlePanel().add(getTitlePanel(), "North");
                getMiddlePanel().add(getPartitionTablePanel(), "Center");
                getMiddlePanel().add(getMigratePanel(), "South");
            } catch (java.lang.Throwable exc) {
                handleException(exc);
            }
        }
        return middlePanel;
    }
    
    /**
     * Lazily wraps the table in a scroll pane whose scroll bars appear only when needed.
     */
    private JScrollPane getScrollPane() {
        if (ivjScrollPane == null) {
            try {
                ivjScrollPane = new JScrollPane();
                ivjScrollPane.setName("ScrollPane");
                ivjScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
                ivjScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                // Building the scroll pane is what first creates the table, through
                // getMigrationPartitionTable.
                getScrollPane().setViewportView(getMigrationPartitionTable());
                // Limit the scroll pane height to 45% of the screen height.
                screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                // Width is the table's minimum width. Height is the table's preferred height plus
                // 48, capped at 45% of the screen. On a 1080-pixel screen the cap is 486, so a
                // 300-pixel table gets 348, while a 600-pixel table gets 486 and scrolls.
                getScrollPane().setPreferredSize(
                        new java.awt.Dimension(getMigrationPartitionTable().getMinimumSize().width, Math.min(
                                getMigrationPartitionTable().getPreferredSize().height + 48, (int) (screenSize.height * 0.45))));

            } catch (java.lang.Throwable exc) {
                handleException(exc);
            }
        }
        return ivjScrollPane;
    }
    
    /**
     * Lazily holds the scroll pane inside an empty border of 10 pixels left and right and 1 pixel
     * top and bottom.
     */
    private JPanel getPartitionTablePanel() {
        if (partitionTablePanel == null) {
            try {
                partitionTablePanel = new JPanel();
                partitionTablePanel.setLayout(new BorderLayout());
                partitionTablePanel.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 10));
                partitionTablePanel.setBackground(backgroundColor);
                getPartitionTablePanel().add(getScrollPane(), "Center");
            } catch (java.lang.Throwable exc) {
                handleException(exc);
            }
        }
        return partitionTablePanel;
    }
    
    /**
     * Return the title panel showing the source of the partitions, the migrate host and the active study.
     * 
     * @return Returns the Title panel
     */
	private JPanel getTitlePanel() {
		// Builds the title once, one row per gridy step. The rows are: an optional confidential
		// label, the heading, the source file, the source host, the "Active Study" caption, the
		// active configuration name when the study is in advanced mode, and the active host.
		if (titlePanel == null) {
			try {
				// The confidential row is added only when the study's data is marked confidential;
				// in that case the heading starts at gridy 1 instead of 0.
				CPSData cpsData = study.getCPSData();
				titlePanel = new JPanel();
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();
				StringBuffer buffer = new StringBuffer();

				int gridy = 0;

				// Insert IBM confidential if needed
				if (cpsData.isIBMConfidential()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.fill = GridBagConstraints.CENTER;
					constraints.insets = new Insets(0, 4, 2, 4);
					getTitlePanel().add(getConfidential(), constraints);
					gridy++;
				}

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(4, 4, 0, 4);
				// The heading names the report-file source only when neither lms nor lams is set;
				// otherwise it names a previous study.
				getTitlePanel().add(new JLabel((lms == null && lams == null)
						? "<html><font size=+0><b><u>Copy Partitions from RMF to Active Study</font></b></u></html>"
						: "<html><font size=+0><b><u>Copy Partitions from Previous Study</font></b></u></html>"),
						constraints);
				gridy++;
				
				// The shared buffer is emptied before each reuse, so no text from an earlier row
				// leaks in.
				buffer.setLength(0);
				buffer.append((lms == null && lams == null)
						? "<html><font size=-1 color=rgb(128, 0, 0)>RMF Report File: "
						: "<html><font size=-1 color=rgb(128, 0, 0)>Study file: ");
				// The file name comes from lms when it is set, otherwise from lams.
				buffer.append((lms != null) ? lms.studyFileName() : lams.studyFileName());
				buffer.append("</font>");
				buffer.append("</html>");
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(4, 4, 0, 4);
				getTitlePanel().add(new JLabel(buffer.toString()), constraints);
				gridy++;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 4);
				// txtMigrateHost is created here by getMigrateHost; updateMigrateHost later
				// rewrites its text.
				getTitlePanel().add(getMigrateHost(), constraints);
				gridy++;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(4, 4, 0, 4);
				getTitlePanel().add(
						new JLabel("<html><font size=-1 color=black><u><b>Active Study</b></u></html>"),
						constraints);
				gridy++;
				// This row depends on the active study's lpConfigurations being in advanced mode,
				// not on this window's advancedMode field.
				if (lpConfigurations.advancedMode()) {
					buffer.setLength(0);
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(4, 4, 4, 4);
					buffer.append(lpConfig.configurationName());
					// The description is added in brackets only when it is non-empty. Name "Base"
					// with description "peak load" shows "Base (peak load)", while an empty
					// description shows just "Base".
					if (lpConfig.configurationDescription().length() > 0) {
						buffer.append(" (");
						buffer.append(lpConfig.configurationDescription());
						buffer.append(")");
					}

					JLabel jl = new JLabel(buffer.toString());
					jl.setIcon(lpConfig.configurationICON());
					getTitlePanel().add(jl, constraints);
					gridy++;
				}
				// The constraints object is reused. When the configuration row was added, its
				// CENTER anchor and NONE fill also apply to this active host row.
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(4, 4, 0, 4);
				getTitlePanel().add(getActiveHost(), constraints);
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return titlePanel;
	}
    
    /**
     * Return the JPanel for the configuration combo box used for advanced mode. On the basic
     * mode this panel is not used.
     * 
     * @return Returns the JPanel for the combo box configuration
     */
    private JPanel getComboBoxPanel() {

        // Builds the outer combo box panel once: the caption in row 0 and the bordered inner panel
        // in row 1, both anchored west.
        if (comboboxDescriptionPanel == null) {
            try {
                comboboxDescriptionPanel = new JPanel();
                comboboxDescriptionPanel.setLayout(new GridBagLayout());
                comboboxDescriptionPanel.setBackground(backgroundColor);

                GridBagConstraints constraints = new GridBagConstraints();
                int gridy = 0;

                // Place the LPAR Configuration text in the parent panel.
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.insets = new Insets(4, 4, 0, 4);
                getComboBoxPanel().add(new JLabel("Named LPAR Configurations"), constraints);
                gridy++;

                // Place the LPAR Configurations panel in the parent panel.
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.insets = new Insets(0, 1, 0, 0);
                getComboBoxPanel().add(getInnerComboBoxPanel(), constraints);

            } catch (Throwable exc) {
                handleException(exc);
            }
        }

        return comboboxDescriptionPanel;
    }
    
    /**
     * Return the JPanel for the inner configuration combo box
     * 
     * @return Returns the JPanel instance for the inner combo panel
     */
    private JPanel getInnerComboBoxPanel() {
        // Built once: the "Select Name" label in row 0 and the combo box in row 1, on a white
        // background.
        if (comboboxPanel == null) {
            try {
                comboboxPanel = new JPanel();
                comboboxPanel.setLayout(new GridBagLayout());
                comboboxPanel.setBackground(Color.white);
                // A black line border around padding of 10 pixels at the top, 5 at the bottom and
                // 1 at each side.
                comboboxPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black),
                        BorderFactory.createEmptyBorder(10, 1, 5, 1)));

                GridBagConstraints constraints = new GridBagConstraints();
                int gridy = 0;

                // Configuration description text label in inner combo box
                // panel.
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.insets = new Insets(0, 0, 4, 0);
                getInnerComboBoxPanel().add(new JLabel("Select Name"), constraints);
                gridy++;

                // Place the combo box in the inner combo box panel.
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.insets = new Insets(0, 0, 4, 0);
                getInnerComboBoxPanel().add(getcbAdvancedMode(), constraints);
            } catch (Throwable exc) {
                handleException(exc);
            }
        }
        return comboboxPanel;
    }
    
    /**
     * Return the Configuration combo box description panel for advanced mode
     * 
     * @return Returns the JComboBox
     */
    private JComboBox<String> getcbAdvancedMode() {

        // Created once from configNames. It is reached only through getMigratePanel when lams is
        // set, which is when the advanced constructor has already filled configNames.
        if (cbAdvancedModeConfigurations == null) {
            try {
                cbAdvancedModeConfigurations = new JComboBox<>(configNames);
                cbAdvancedModeConfigurations.setPreferredSize(new Dimension(290, 20));
                cbAdvancedModeConfigurations.addItemListener(new ComboboxItemListener());
                // With one configuration there is nothing to switch to, so the box is disabled;
                // two or more names enable it.
                cbAdvancedModeConfigurations.setEnabled(configNames.length > 1);
            } catch (java.lang.Throwable exc) {
                handleException(exc);
            }
        }
        return cbAdvancedModeConfigurations;
    }
    
    /**
     * Return the text label that identifies the Host of the partitions we are migrating
     * 
     * @return Returns the JLabel with the Host label
     */
    private JLabel getMigrateHost() {
        // The counts are read on every call but used only on the first, when the label is created;
        // later calls return the existing label unchanged.
        LPARHostDetail lpHost = lpConfig.lpHost();
        // Basic mode takes the host data from lms; otherwise it comes from lpConfig's host until
        // updateMigrateHost replaces it with the selected source configuration's host.
        int cps = ((lms != null) ? lms.cpsDefined() : lpHost.cpsDefined());
        int gps = ((lms != null) ? lms.hostGPs() : lpHost.generalPurposeCPs());
        int zaaps = ((lms != null) ? lms.hostZAAPs() : lpHost.zaapCPs());
        int ziips = ((lms != null) ? lms.hostZIIPs() : lpHost.ziipCPs());
        int ifls = ((lms != null) ? lms.hostIFLs() : lpHost.iflCPs());
        int icfs = ((lms != null) ? lms.hostICFs() : lpHost.icfCPs());
        if (txtMigrateHost == null) {
            try {
                StringBuffer buffer = new StringBuffer();
                txtMigrateHost = new JLabel();

                buffer.append("<html><font size=-1 color=blue><b>");
                buffer.append("LPAR Host was ");
                buffer.append((lms != null) ? lms.getLPARHost() : lpHost.hostProcessorModel());
                buffer.append(" configured with ");
                buffer.append(cps);
                // Singular or plural by count: 1 gives " CP: " and 4 gives " CPs: ".
                buffer.append((cps > 1) ? " CPs: " : " CP: ");
                // Each engine type is listed only when its count is above zero. A host of 4 CPs
                // with 2 GP and 2 zIIP reads "configured with 4 CPs:   GP=2  zIIP=2".
                if (gps > 0) {
                    buffer.append("  GP=");
                    buffer.append(gps);
                }
                if (zaaps > 0) {
                    buffer.append("  zAAP=");
                    buffer.append(zaaps);
                }
                if (ziips > 0) {
                    buffer.append("  zIIP=");
                    buffer.append(ziips);
                }
                if (ifls > 0) {
                    buffer.append("  IFL=");
                    buffer.append(ifls);
                }
                if (icfs > 0) {
                    buffer.append("  ICF=");
                    buffer.append(icfs);
                }
                buffer.append("</b></font></html>");
                txtMigrateHost.setText(buffer.toString());
            } catch (java.lang.Throwable exc) {
                handleException(exc);
            }
        }
        return txtMigrateHost;
    }

    /**
     * Global exception handler
     * 
     * @param exception Exception
     */
    private void handleException(Throwable exception) {
    	// Every builder sends caught throwables here. They go to a new zPCRTrace and are not
    	// rethrown, so building carries on with whatever was already created.
    	new zPCRTrace(exception);
    }

    /**
     * Enable cshelp on top level frame
     */
    @Override
    protected void enableHelpComponents() {

        // The root pane's help key and the help button both open the same help topic.
        broker.enableHelpKey(getRootPane(), "Create_Host_and_Partitions_from_Study", helpSet);
        broker.enableHelpOnButton(getHelpButton(), "Create_Host_and_Partitions_from_Study", helpSet);

    }
    
    /**
     * Setup the partition data in a JTable format
     * 
     * @return Returns a JTable with the partition data that we can update
     */
    private JTable setMigrationView() {
    	// One entry per column, 14 here, matching the length of backgrounds. Both arrays go into
    	// the header attributes together with the colours.
    	char [] across = new char[] {'C','C','C','C','C','C','C','C','C','C','C','C','C','C'};
    	char [] down = new char []{'B','B','B','B','B','B','B','B','B','B','B','B','B','B'};

        if (migrationPartitionTable == null) {
            try {

            	// Replaces the static tca, so a later resetIcons acts on this table's header.
            	tca = new TableColumnHeaderAttributes(backgrounds,across,down);
            	
                // The table reads its data from mSpec, and setJTable hands the table back to the
                // model.
                migrationPartitionTable = new JTable(mSpec);

                mSpec.setJTable(migrationPartitionTable);
                // Zero spacing leaves no gap between neighbouring cells.
                migrationPartitionTable.setIntercellSpacing(new Dimension(0, 0));

                // Do what is necessary to display the table configuration in the scroll pane
                TableColumnModel tcm = migrationPartitionTable.getColumnModel();
                // The custom header replaces the default one so grouped captions and per-column
                // colours can be drawn. It must be installed before the cast to TableColumnHeader
                // below.
                TableColumnHeader ch = new TableColumnHeader(tcm,tca);
                migrationPartitionTable.setTableHeader(ch);

                int count = migrationPartitionTable.getColumnCount();
                for (int i = 0; i < count; i++) {
                	
                    TableColumn tc = tcm.getColumn(i);
                    // Only column 4 gets a text editor. Column 0 shows the include flag with a
                    // boolean renderer, and every other column uses a text renderer.
                    if (i == 4) {
                        tc.setCellEditor(new TextCellEditor());
                    }
                    if (i >= 1) {
                        tc.setCellRenderer(new TextCellRenderer(false));
                    }
                    else if (i == 0) {
                        tc.setCellRenderer(new BoolCellRenderer(false));
                    }
                }

                // Three grouped captions span the columns: identification 1 to 6, configuration 7
                // to 10, capping 11 to 12. Column 0 and the last column 13 belong to no group.
                HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>",PCRDefaults.darkerBlueBackground); 
                cPartition.add(tcm.getColumn(1));
                cPartition.add(tcm.getColumn(2));
                cPartition.add(tcm.getColumn(3));
                cPartition.add(tcm.getColumn(4));
                cPartition.add(tcm.getColumn(5)); 
                cPartition.add(tcm.getColumn(6));

                HeaderDetail cShare =new HeaderDetail("<html><b>Partition Configuration</b></html>",PCRDefaults.darkerBlueBackground); 
                cShare.add(tcm.getColumn(7));
                cShare.add(tcm.getColumn(8));
                cShare.add(tcm.getColumn(9));
                cShare.add(tcm.getColumn(10));
 
                HeaderDetail cPartitionCapping =new HeaderDetail("<html><b>Capping</b></html>",PCRDefaults.darkerBlueBackground); 
                cPartitionCapping.add(tcm.getColumn(11));
                cPartitionCapping.add(tcm.getColumn(12));
                
                // The cast holds because setTableHeader installed a TableColumnHeader above.
                TableColumnHeader header = (TableColumnHeader)migrationPartitionTable.getTableHeader(); 
                header.addColumnHeader(cPartition);
                header.addColumnHeader(cShare);
                header.addColumnHeader(cPartitionCapping);

                // Get and set the current row selection model for the table
                migrationPartitionTable.setRowSelectionAllowed(true);
                // Single selection means ItemSelectionListener reacts to one row at a time.
                migrationPartitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                // The selection model is kept so its listener is attached only after the columns
                // are sized and the viewport has taken the table's preferred size.
                ListSelectionModel rowSM = migrationPartitionTable.getSelectionModel();

                // Pack the columns
                JTableColumnAutoSizer.autoSizeColumns(migrationPartitionTable, 10);
               
                
                // Set the viewport size to be the preferred size.
                migrationPartitionTable.setPreferredScrollableViewportSize(migrationPartitionTable.getPreferredSize());
                
                // Add listener to the row selection model
                rowSM.addListSelectionListener(new ItemSelectionListener());
                
            } catch (java.lang.Throwable exc) {
                handleException(exc);
            }
        }
        return migrationPartitionTable;
    }
    
    private JTable setMigrationViewWithSRB() {
    	// The boost layout has 15 columns, so these arrays and backgroundsWithSRB each hold one
    	// entry more than in setMigrationView.
    	char [] across = new char[] {'C','C','C','C','C','C','C','C','C','C','C','C','C','C','C'};
    	char [] down = new char []{'B','B','B','B','B','B','B','B','B','B','B','B','B','B','B'};

        if (migrationPartitionTable == null) {
            try {
                
            	// Also replaces the static tca, just as the plain layout does.
            	tca = new TableColumnHeaderAttributes(backgroundsWithSRB,across,down);
            	
            	migrationPartitionTable = new JTable(mSpec);
                mSpec.setJTable(migrationPartitionTable);
                migrationPartitionTable.setIntercellSpacing(new Dimension(0, 0));

                // Do what is necessary to display the table configuration in the scroll pane
                TableColumnModel tcm = migrationPartitionTable.getColumnModel();
                TableColumnHeader ch = new TableColumnHeader(tcm,tca);
                migrationPartitionTable.setTableHeader(ch);

                int count = migrationPartitionTable.getColumnCount();
                for (int i = 0; i < count; i++) {
                	
                    TableColumn tc = tcm.getColumn(i);
                    // The editable column is 5 here, one place right of the plain layout, and
                    // every later column shifts the same way.
                    if (i == 5) {
                        tc.setCellEditor(new TextCellEditor());
                    }
                    if (i >= 1) {
                        tc.setCellRenderer(new TextCellRenderer(false));
                    }
                    else if (i == 0) {
                        tc.setCellRenderer(new BoolCellRenderer(false));
                    }
                }

                // The groups shift accordingly: identification 1 to 7, configuration 8 to 11,
                // capping 12 to 13. Column 14 stays ungrouped.
                HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>",PCRDefaults.darkerBlueBackground); 
                cPartition.add(tcm.getColumn(1));
                cPartition.add(tcm.getColumn(2));
                cPartition.add(tcm.getColumn(3));
                cPartition.add(tcm.getColumn(4));
                cPartition.add(tcm.getColumn(5)); 
                cPartition.add(tcm.getColumn(6));
                cPartition.add(tcm.getColumn(7));
                
                HeaderDetail cShare =new HeaderDetail("<html><b>Partition Configuration</b></html>",PCRDefaults.darkerBlueBackground); 
                cShare.add(tcm.getColumn(8));
                cShare.add(tcm.getColumn(9));
                cShare.add(tcm.getColumn(10));
                cShare.add(tcm.getColumn(11));
 
                HeaderDetail cPartitionCapping =new HeaderDetail("<html><b>Capping</b></html>",PCRDefaults.darkerBlueBackground); 
                cPartitionCapping.add(tcm.getColumn(12));
                cPartitionCapping.add(tcm.getColumn(13));
                
                TableColumnHeader header = (TableColumnHeader)migrationPartitionTable.getTableHeader(); 
                header.addColumnHeader(cPartition);
                header.addColumnHeader(cShare);
                header.addColumnHeader(cPartitionCapping);

                // Get and set the current row selection model for the table
                migrationPartitionTable.setRowSelectionAllowed(true);
                migrationPartitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                ListSelectionModel rowSM = migrationPartitionTable.getSelectionModel();

                // Pack the columns
                JTableColumnAutoSizer.autoSizeColumns(migrationPartitionTable, 10);
               
                
                // Set the viewport size to be the preferred size.
                migrationPartitionTable.setPreferredScrollableViewportSize(migrationPartitionTable.getPreferredSize());
                
                // Add listener to the row selection model
                rowSM.addListSelectionListener(new ItemSelectionListener());
                
            } catch (java.lang.Throwable exc) {
                handleException(exc);
            }
        }
        return migrationPartitionTable;
    }
    
    /**
     * Determine if we have any partitions checked to be copied but not yet copied. If we
     * have any, ask the user whether to proceed and discard them.
     * 
     * @return Returns true if the user chose not to proceed.
     */
    private boolean checkForPartitionsLeftToBeCopied() {
        // Returns true only when the model still holds checked but uncopied partitions and the
        // user answers No. Yes, or closing the dialog, returns false so the caller carries on.
        boolean partitionsLeftToBeCopied = false;
        if (mSpec.partitionsReadyToBeCopied()) {
            int reply = JOptionPane
                    .showConfirmDialog(
                            this,
                            "You have checked some partitions to be copied but you have not yet "
                            + "pressed the \"Copy Selected LPs\" these will be discarded\n. Do you still wish to proceed ?",
                            "IBM zPCR Partition Definitions", JOptionPane.YES_NO_OPTION);
            partitionsLeftToBeCopied = (reply == JOptionPane.NO_OPTION);
        }
        return partitionsLeftToBeCopied;
    }
    
    /**
     * Notify the user if one or more partitions have been transferred to the active study. If none
     * were transferred, ask the user whether to return without copying.
     * 
     * @return Returns true if partitions were transferred or the user agreed to return without copying.
     */
    private boolean anyPartitionsCopied() {
        StringBuffer buffer = new StringBuffer();
        // A non-zero copied count always returns true after the warning, whatever closes it. With
        // none copied, the result is false only for No.
        boolean rc = false;
        // For example, a count of 3 produces "A total of 3 partitions have been copied ...".
        if (mSpec.partitionsCopied() > 0) {
            buffer.append("A total of ");
            buffer.append(mSpec.partitionsCopied());
            buffer.append(" partitions have been copied to the active study.\n\n");
            buffer.append("Copied partitions will have their \"Include\" unchecked.\n");
            buffer.append("To make copied partition definitions valid, you may need to:\n");
            buffer.append("  1) Reconfigure the LPAR host or\n");
            buffer.append("  2) Redefine partition DED/SHR status and or LCPs\n");
            buffer.append("  3) Rename partition to assure unique names are assigned");
            
            // Display message if there are partitions placed in active study
            JOptionPane.showConfirmDialog(this, buffer.toString(), "IBM zPCR Copy partitions", JOptionPane.DEFAULT_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            
            rc = true;
        }
        else {
            buffer.append("Do you want to return to zPCR without copying any partitions ?\n\n");
            int reply = JOptionPane
                    .showConfirmDialog(
                            this,
                            buffer.toString(),
                            "IBM zPCR Copy partitions", JOptionPane.YES_NO_OPTION);
            // Yes and closing the dialog, which returns CLOSED_OPTION, both count as agreeing to
            // return.
            rc = (reply != JOptionPane.NO_OPTION);
        }
        return rc;
    }
    
    /**
     * Add listeners to the buttons at the bottom of the window
     */
    private void setButtonListeners() {
        // Each button gets its own ButtonListener. The listener holds no state, and the action
        // command alone picks the branch.
        pbSelectAll.addActionListener(new ButtonListener());
        pbUnSelectAll.addActionListener(new ButtonListener());
        pbTransferPartitionsToStudy.addActionListener(new ButtonListener());
        cancelButton.addActionListener(new ButtonListener());
    }
    
    /**
     * Verify the active LPAR configuration and close the window. If the configuration
     * contains errors, ask the user whether to exit anyway.
     */
    private void migratePartitions() {
    	
        // Confirm that the configuration is valid. If not do not update.
        if (lpConfig.verifyConfiguration() == true) {
            // Update configuration totals
            lpConfig.updateTotals();

            // Clear the window
            this.dispose();

        } else {
            // An invalid configuration is not updated; the user is asked instead. A valid one gets
            // updateTotals before the window is disposed.
            String message = "Your LPAR configuration contains errors.\nYou must either change the LPAR host configuration" +
                    " or modify individual partitions.\nYou will not be able to review capacity reports until the errors are corrected." +
                    "Click \"Yes\" to exit; \"No\" to continnue editing.";

            int reply = JOptionPane.showConfirmDialog(this, message, "IBM zPCR Partition Definitions", JOptionPane.YES_NO_OPTION);
            // Only Yes closes the window with the errors left in place. No, or closing the dialog,
            // keeps it open for editing.
            if (reply == JOptionPane.YES_OPTION) {
                this.dispose();
            }
        }
    }
    
    /**
     * Ask the user whether to convert the operating system (z/OS) of the migration partitions.
     * 
     * @return Returns the index of the selected option
     */
    private int displayHostMismatch() {
        // Option indices follow the buttons: 0 convert, 1 retain, 2 cancel, and -1 when the dialog
        // is closed. ButtonListener compares only against 0 and 1.
        StringBuffer buffer = new StringBuffer();
        Object[] options = { "Convert z/OS", "Retain z/OS", "Cancel" };

        buffer.append("The LPAR host (or Reference-CPU) is not supported for z/OS versions " +
                "curently defined to the selected partitions.\n");
        buffer.append("z/OS-1.8* or later must be designated in order to participate in the capacity scenario. \n");
        buffer.append("To proceed, reply...\n");
        buffer.append("\"Covert z/OS\" to change the selected partitions to z/OS-1.9* and transfer them into the current study\n");
        buffer.append("\"Retain z/OS\" to transfer the selected partitions into the current study with no SCP changes\n");
        buffer.append("\"Cancel\" to quit without transfering any partitions to the current study\n");

        return JOptionPane.showOptionDialog(this, buffer.toString(), "zPCR - Copy Partitions", JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
    }
    
    /**
     * Set the LPAR host and active study name in the title panel when switching between different configurations.
     * 
     * @param lpConfig Reference to the LPAR configuration
     */
    private void updateMigrateHost(LPARConfig lpConfig) {
        // Rewrites the source host label built by getMigrateHost, in black plain text with "="
        // wording, for the given configuration. It also resets the boost warning from that
        // configuration.
        LPARHostDetail lpHost = lpConfig.lpHost();
        StringBuffer buffer = new StringBuffer();

        int cps = lpHost.cpsDefined();
        int gps = lpHost.generalPurposeCPs();
        int zaaps = lpHost.zaapCPs();
        int ziips = lpHost.ziipCPs();

        int ifls = lpHost.iflCPs();
        int icfs = lpHost.icfCPs();

        buffer.append("<html><font size=-1 color=black>");
        buffer.append("LPAR Host   = ");
        // When lms is set, the general purpose processor model is shown; otherwise the host
        // processor model.
        buffer.append((lms != null) ? lpHost.generalPurposeProcessorModel() : lpHost.hostProcessorModel());
        buffer.append(" configured with ");
        buffer.append(cps);
        buffer.append((cps > 1) ? " CPs: " : " CP: ");
        if (gps > 0) {
            buffer.append("  GP=");
            buffer.append(gps);
        }
        if (zaaps > 0) {
            buffer.append("  zAAP=");
            buffer.append(zaaps);
        }
        if (ziips > 0) {
            buffer.append("  zIIP=");
            buffer.append(ziips);
        }
        if (ifls > 0) {
            buffer.append("  IFL=");
            buffer.append(ifls);
        }
        if (icfs > 0) {
            buffer.append("  ICF=");
            buffer.append(icfs);
        }
        buffer.append("</font></html>");

        // txtMigrateHost must already exist, so this method can run only after the title panel is
        // built.
        txtMigrateHost.setText(buffer.toString());
        // The warning follows the given configuration's anyPartitionBoosted, so switching to a
        // configuration without boosted partitions clears it.
        txtStatusMsg1.setText((lpConfig.anyPartitionBoosted() == false ? ""
                : "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;"
                        + "Configuration has partition(s) in <b>System Recovery Boost</b>. "
                        + "Don't use this configuration for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>"));
    }
    
    /**
     * Set the window title
     */
    private void setTitleBar() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Copy Partitions from Study");
        setTitle(buffer.toString());
    }
    
    /**
     * Initialize the display panel
     */
    private void initialize() {
        try {
            // Closing the window disposes it instead of hiding it.
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            setTitleBar();
            icon = Toolkit.getDefaultToolkit().getImage(iconURL);
            setIconImage(icon);
            // Fetching the content pane triggers the whole lazy getter chain, which builds every
            // panel and the table.
            setContentPane(getJFrameContentPane());
            // pack must follow setContentPane so the frame is sized to the built panels before it
            // is centred and shown.
            pack();
            centerWindow();
            setVisible(true);
            toFront();
        } catch (java.lang.Throwable exc) {
            handleException(exc);
        }
    }
    
    /**
     * Implementation of ActionListener for the buttons at the bottom the panel
     */
    class ButtonListener implements ActionListener {
        /**
         * Dispatches on the action command string, so each string must equal the command set on
         * its button.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Determine what the user wants to do and take the appropriate action
            if (e.getActionCommand().equals("pbTransferPartitions")) {
                // The copy runs first. The model then reports whether any copied partitions are
                // unsupported.
                mSpec.copyPartitions(lpConfig);

                // If unsupported partitions and set z/OS version that matches ref-cpu, then migrate.
                if (mSpec.unsupportedPartitions()) {
                    // The user is asked how to proceed only when the model reports unsupported
                    // partitions.
                    int rslt = displayHostMismatch();

                    // Reply 0 converts those partitions, 1 runs migratePartitions, and 2 or a
                    // closed dialog does neither. Whatever the reply, the copied count is
                    // reported, the conversion is marked complete and the window closes.
                    if (rslt == 0) {
                        // Migrate after converting z/OS version number.
                        mSpec.convertUnsupportedPartitions();
                    } else if (rslt == 1) {
                        // Migrate without converting z/OS version number.
                        migratePartitions();
                    }

                    anyPartitionsCopied();
                    study.scpConversionComplete();
                    // Header sort icons are reset only when the model's view is sorted.
                    if (mSpec.isSortedView()) {
                        tca.resetIcons();
                    }
                    // Clear the window
                    dispose();
                }
                // If no unsupported partitions, then anyPartitionsCopied() needs to happen.
                else if (checkForPartitionsLeftToBeCopied() == false) {

                    // Without unsupported partitions, the window proceeds only if the user did not
                    // stop over uncopied checks and either something was copied or the user agreed
                    // to leave. migratePartitions then verifies before it disposes.
                    if (anyPartitionsCopied()) {
                        migratePartitions();
                    }
                }
            } else if (e.getActionCommand().equals("pbCancel")) {
                // Cancel marks the conversion complete and resets the sort icons like the transfer
                // path, but copies nothing.
                study.scpConversionComplete();
                if (mSpec.isSortedView()) {
                    tca.resetIcons();
                }
                // Clear the window
                dispose();
            } else if (e.getActionCommand().equals("pbSelectAll")) {
                // Set all of the include checkboxes up and enable the Transfer button
                mSpec.selectAllPartitions();
                // After select all, both transfer and unselect become available. The transfer
                // tooltip warns only when the source in use reports isSRBUsed.
                pbTransferPartitionsToStudy.setEnabled(true);
                if (advancedMode == true) {
                	pbTransferPartitionsToStudy.setToolTipText((lams.isSRBUsed() == false ? ""
                        : "Selected configuration has partition(s) in System Recovery Boost. "
                                + "Don't use this configuration for a processor sizing."));
                } else {
                	pbTransferPartitionsToStudy.setToolTipText((lms.isSRBUsed() == false ? ""
                            : "Selected configuration has partition(s) in System Recovery Boost. "
                                    + "Don't use this configuration for a processor sizing."));
                }
                pbUnSelectAll.setEnabled(true);
                // Repaints so the include checks show their new state.
                migrationPartitionTable.repaint();
            } else if (e.getActionCommand().equals("pbUnselectAll")) {
                // Clear all of the include checkboxes and disable the Transfer button.
                mSpec.unselectAllPartitions();
                // Unselect all disables the transfer and unselect buttons and clears the warning
                // tooltip.
                pbTransferPartitionsToStudy.setEnabled(false);
                pbTransferPartitionsToStudy.setToolTipText("");
                pbUnSelectAll.setEnabled(false);
                migrationPartitionTable.repaint();
            }
        }
    }
    
    /**
     * Implementation of ListSelectionListener
     */
    class ItemSelectionListener implements ListSelectionListener {
        /**
         * Acts only on the final event of a selection change, and only when the selected column is
         * 0 (the include check) or none (-1). Clicks in other columns leave the buttons alone.
         */
        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting() == false && migrationPartitionTable.getSelectedColumn() <= 0) {
                // Enable/disable transfer button
                pbTransferPartitionsToStudy.setEnabled(mSpec.anyPartitionsReadyToCopy());
                if (pbTransferPartitionsToStudy.isEnabled() == true && advancedMode == true) {
                	pbTransferPartitionsToStudy.setToolTipText((lams.isSRBUsed() == false ? ""
                        : "Selected configuration has partition(s) in System Recovery Boost. "
                                + "Don't use this configuration for a processor sizing."));
                } else if (pbTransferPartitionsToStudy.isEnabled() == true && advancedMode == false) {
                	pbTransferPartitionsToStudy.setToolTipText((lms.isSRBUsed() == false ? ""
                            : "Selected configuration has partition(s) in System Recovery Boost. "
                                    + "Don't use this configuration for a processor sizing."));
                } else {
                	pbTransferPartitionsToStudy.setToolTipText("");
                }
             
                // Unselect uses the same readiness test as transfer, so the two are enabled
                // together.
                pbUnSelectAll.setEnabled(mSpec.anyPartitionsReadyToCopy());
            }
        }
    }
    
    /**
     * Implementation of ItemListener - used to switch the configuration between two different configurations
     */
    class ComboboxItemListener implements ItemListener {
        /**
         * Reacts only to the SELECTED event from the combo box and ignores the DESELECTED event
         * that Swing sends for the previous item.
         */
        @Override
        public void itemStateChanged(ItemEvent e) {
            if (e.getItemSelectable().equals(cbAdvancedModeConfigurations)) {
                // User has changed between different configurations
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // The model first switches its rows to the named configuration; the host label
                    // and warning are then refreshed from that same configuration.
                    String configuration = (String) cbAdvancedModeConfigurations.getSelectedItem();

                    // Switch the configuration in the window.
                    mSpec.switchConfigurations(configuration);

                    // Update the migrate host information
                    LPARConfig lpConfig = mSpec.getConfiguration(configuration);
                    // The local lpConfig hides the inherited field, so the field used as the copy
                    // target is left unchanged.
                    updateMigrateHost(lpConfig);

                    // Revalidate the table
                    migrationPartitionTable.revalidate();

                }
            }
        }
    }
    
    /**
     * Global actionPerformed implementation. Here we will act on the generated action events based on specific
     * behaviors.
     */
    class CopyMigrateStudyPartitionWindowListener implements ActionListener {
        /**
         * Handles the event IDs the table model fires through li. The ID is read with getID, not
         * from the action command, and unknown IDs are ignored.
         */
        @Override
        public void actionPerformed(ActionEvent event) {
            switch (event.getID()) {
                // Event 1104 disables the transfer, select and unselect buttons (cancel is
                // untouched), clears the tooltip and row selection, and repaints the table.
                case 1104:
                    pbTransferPartitionsToStudy.setEnabled(false);
                    pbTransferPartitionsToStudy.setToolTipText("");
                    pbSelectAll.setEnabled(false);
                    pbUnSelectAll.setEnabled(false);
                    migrationPartitionTable.repaint();
                    migrationPartitionTable.clearSelection();

                    // If partition count exceeded, then notify the user
                    if (lpConfig.getTotalPartitionsDefined() > 129) {
                        // The warning appears once the active configuration defines more than 129
                        // partitions: 130 shows it, 129 does not. It only informs and blocks
                        // nothing.
                        txtStatusMsg.setText("Migrations being migrated will cause active study to exceed the maximum of 130");
                        txtStatusMsg.setForeground(Color.red);
                    }
                    break;
                // Event 1109 only repaints the table and clears its selection.
                case 1109:
                    migrationPartitionTable.repaint();
                    migrationPartitionTable.clearSelection();
                    break;
                // Event 1110 recomputes the transfer and unselect buttons and the warning tooltip
                // from the model, the same way ItemSelectionListener does.
                case 1110:
                    // Enable/disable transfer button
                    pbTransferPartitionsToStudy.setEnabled(mSpec.anyPartitionsReadyToCopy());
                    if (pbTransferPartitionsToStudy.isEnabled() == true && advancedMode == true) {
                    	pbTransferPartitionsToStudy.setToolTipText((lams.isSRBUsed() == false ? ""
                                : "Selected configuration has partition(s) in System Recovery Boost. "
                                        + "Don't use this configuration for a processor sizing."));
	                } else if (pbTransferPartitionsToStudy.isEnabled() == true && advancedMode == false) {
	                	pbTransferPartitionsToStudy.setToolTipText((lms.isSRBUsed() == false ? ""
	                            : "Selected configuration has partition(s) in System Recovery Boost. "
	                                    + "Don't use this configuration for a processor sizing."));
                    } else {
            			pbTransferPartitionsToStudy.setToolTipText("");
	                }
                    pbUnSelectAll.setEnabled(mSpec.anyPartitionsReadyToCopy());
                    break;

                default:
                    break;
            }
        }
    }

}
