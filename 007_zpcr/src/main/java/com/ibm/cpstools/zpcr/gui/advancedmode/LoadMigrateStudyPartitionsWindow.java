/*
 * Builds a Swing window that lists the partitions of one named LPAR configuration taken from a
 * loaded study, lets the user switch between the study's configurations with a combo box, and on
 * "Create Host and Partitions" copies the chosen host and partitions into the window's lpConfig.
 * The constructor collects the configuration names from lams, creates the table model, lays out
 * the window through lazy getters, fills the host line from the first configuration and then
 * attaches the button listeners. The table model, the table, the combo box and the status labels
 * are shared fields that the inner listener classes read and update. Calls must follow that order:
 * the host and status labels, the transfer button and the cancel button must exist before
 * updateMigrateHost or setButtonListeners touch them.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.loadsave.LoadAdvancedModeStudyToMigrate;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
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
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Window that creates the LPAR host and partitions from a loaded study.
 */
public class LoadMigrateStudyPartitionsWindow extends CopyPartitionWindow {

		static String copyright() {
		return "\n\n(C) Copyright Example Holdings 2002, 2025.\n\n";
	}

	// NAMES OF THE CONFIGURATIONS IN THE LOADED STUDY
	private String[] configNames;
	
	// PARTITION TO LPAR GRID
	private JTable migrationPartitionTable;

	// COMBOBOX PANEL
	private JPanel comboboxDescriptionPanel;
	private JPanel comboboxPanel;
	private JComboBox<String> cbAdvancedModeConfigurations;

	/**
	 * Table model for the partition grid; it is linked back to the JTable in setMigrationView or
	 * setMigrationViewWithSRB and receives li so that it can send events to this window.
	 */
	private LoadMigrateStudyPartitionsTableModel mSpec;
	private LoadAdvancedModeStudyToMigrate lams;
	/**
	 * Listener handed to the table model; it handles the events the model sends back (see
	 * LoadMigrateStudyPartitionWindowListener).
	 */
	private ActionListener li;

	/**
	 * Static, so it is shared by every instance; the last table built replaces it, and the button
	 * listener resets its sort icons when the model is in a sorted view.
	 */
	private static TableColumnHeaderAttributes tca = null;

	/**
	 * Header background colours for the table without System Recovery Boost, one entry per header
	 * position, with the darker shade at both ends.
	 */
	private static final Color[] backgrounds = {PCRDefaults.darkerBlueBackground, 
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
												PCRDefaults.darkerBlueBackground};

	/**
	 * Same scheme as backgrounds, with one more light entry for the extra column shown when System
	 * Recovery Boost is used.
	 */
	private static final Color[] backgroundsWithSRB = {PCRDefaults.darkerBlueBackground, 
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
														PCRDefaults.darkerBlueBackground};
	
/**
 * lpConfig is the configuration that receives the host and partitions; lams supplies the loaded
 * study's configurations and the SRB and SMT flags that choose the table layout.
 */
public LoadMigrateStudyPartitionsWindow(Study study, LPARConfig lpConfig, LoadAdvancedModeStudyToMigrate lams) {
	super(study);

	// Stored before the try block because the model and the lazy getters called from initialize
	// read lams.
	this.lams = lams;

	try {
		li = new LoadMigrateStudyPartitionWindowListener();
		
		// An empty list makes get(0) below throw; the exception is traced and the window is left
		// partly built.
		ArrayList<LPARConfig> configurations = lams.configurations();
		configNames = new String[configurations.size()];
		for (int i = 0; i < configurations.size(); i++) {
			LPARConfig lparConfig = configurations.get(i);
			configNames[i] = lparConfig.configurationName();
		}
		
		// The first configuration matches the combo box's initial selection, so the host line
		// shown at start describes the configuration that is selected.
		LPARConfig amsConfig = configurations.get(0);
		
		// CREATE THE PARTITIONS TABLE MODEL
		mSpec = new LoadMigrateStudyPartitionsTableModel(study, lams, li, this);

		// FINISH CONSTRUCTING WINDOW AND INITIALIZE
		initializeTheRest(lpConfig);
		initialize();

		// Runs after initialize because it writes to txtMigrateHost and txtStatusMsg1, which exist
		// only after the content pane is built.
		updateMigrateHost(amsConfig);

		// Last step, since it adds listeners to the transfer and cancel buttons, which are created
		// during layout.
		setButtonListeners();

		return;
	} catch (Exception ex) {
		new zPCRTrace(ex);
	}
}

/**
 * Lazily builds the panel under the table that holds the configuration selector; the combo box
 * panel is added only when lams is set.
 */
private JPanel getMigratePanel() {
	if (migratePanel == null) {
		try {
			migratePanel = new JPanel();
			migratePanel.setLayout(new GridBagLayout());
			migratePanel.setBackground(backgroundColor);
						
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.WEST;
			constraints.fill = GridBagConstraints.NONE;
			int gridx = 0;
			
			if (lams != null) {
				constraints.gridx = gridx;
				constraints.gridy = 0;
				constraints.insets = new Insets(4,4,4,4);
				constraints.weightx = 0.4;
				// The recursive getter call returns the panel assigned above, because the field is
				// no longer null at this point.
				getMigratePanel().add(this.getComboBoxPanel(), constraints);
 			}
 		}
        catch (java.lang.Throwable ex) {
              handleException(ex);
        }
	}
	return migratePanel;
}
/**
 * Accessor for migrationPartitionTable
 */
private JTable getMigrationPartitionTable() {
	// Picks the layout once, on first call: the SRB layout when lams reports System Recovery
	// Boost, otherwise the standard layout.
	if (migrationPartitionTable == null) {		
		if (!lams.isSRBUsed()) {
			this.setMigrationView();
			if (lams.isSMTBenefit()) {
				// Column 12 is the last column of the standard layout; when SMT benefit applies it
				// is widened to fit the sample header text plus 2 pixels, so if "est. 100.0%"
				// measures 60 pixels the preferred width becomes 62.
				FontMetrics hfm = migrationPartitionTable.getTableHeader().getFontMetrics(migrationPartitionTable.getTableHeader().getFont());	
				int hWidth = hfm.stringWidth("est. 100.0%");
				migrationPartitionTable.getColumnModel().getColumn(12).setPreferredWidth((hWidth+2));
  		}
  	} else {
			this.setMigrationViewWithSRB();
			// In the SRB layout the same width rule applies to column 13, one position further
			// right, and it is applied whether or not SMT benefit is set.
			FontMetrics hfm = migrationPartitionTable.getTableHeader().getFontMetrics(migrationPartitionTable.getTableHeader().getFont());	
			int hWidth = hfm.stringWidth("est. 100.0%");
			migrationPartitionTable.getColumnModel().getColumn(13).setPreferredWidth((hWidth+2));
	  }			
	}
	return migrationPartitionTable;
}
/**
 * Return the JFrameContentPane property value.
 * @return javax.swing.JPanel
 */
private JPanel getJFrameContentPane() {
	// Stacks the toolbar, the middle panel (title, table, selector) and the bottom panel; the
	// middle panel is added first, so the combo box already exists when later components read its
	// selected item.
	if (ivjJFrameContentPane == null) {
		try {

			ivjJFrameContentPane = new JPanel();
			ivjJFrameContentPane.setName("JFrameContentPane");
			ivjJFrameContentPane.setLayout(new BorderLayout());
			getJFrameContentPane().add(getToolBarPanel(), BorderLayout.NORTH);
			getJFrameContentPane().add(getMiddlePanel(), BorderLayout.CENTER);
			getJFrameContentPane().add(getBottomPanel(), BorderLayout.SOUTH);
		} catch (java.lang.Throwable ex) {
			handleException(ex);
		}
	}
	return ivjJFrameContentPane;
}
/**
 * Accessor for buttonPanel
 */
@Override
protected JPanel getButtonPanel() {
	if (buttonPanel == null) {
		try {

			buttonPanel = new JPanel();
			// BoxLayout needs its target container; the recursive getter returns buttonPanel,
			// which is already assigned.
			buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
			buttonPanel.setBackground(backgroundColor);
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,5,5,10));

			getButtonPanel().add(getTransferPartitionsButton(), getTransferPartitionsButton().getName());
		} catch (java.lang.Throwable ex) {
			handleException(ex);
		}
	}
	return buttonPanel;
}
/**
 * Accessor for transferPartitionToStudy
 */
@Override
protected JButton getTransferPartitionsButton() {
	// The action command set here is the string ButtonListener compares against to run the
	// transfer.
	if (pbTransferPartitionsToStudy == null) {
		try {
			pbTransferPartitionsToStudy = new JButton();
			pbTransferPartitionsToStudy.setText("Create Host and Partitions");
			pbTransferPartitionsToStudy.setEnabled(true);
			pbTransferPartitionsToStudy.setActionCommand("pbTransferPartitions");
			// Reads the combo box's current item, so the combo box must be built before this
			// button; a null combo box throws and the exception is only traced.
			String configuration = (String)cbAdvancedModeConfigurations.getSelectedItem();
		  // The tooltip is empty unless the selected configuration has a partition in System
		  // Recovery Boost; the combo box listener keeps it up to date after the selection
		  // changes.
		  pbTransferPartitionsToStudy.setToolTipText(!mSpec.getConfiguration(configuration).anyPartitionBoosted() ? ""
			                                                                          								    : "Selected configuration has partition(s) in System Recovery Boost. Don't use this configuration for a processor sizing." );
		} catch (java.lang.Throwable ex) {
			handleException(ex);
		}
	}
	return pbTransferPartitionsToStudy;
}
/**
 * Title on top, partition grid in the centre, configuration selector at the bottom.
 */
private JPanel getMiddlePanel() {
	if (middlePanel == null) {

		try {

			middlePanel = new JPanel();
			middlePanel.setName("MiddlePanel");
			middlePanel.setLayout(new BorderLayout());
			middlePanel.setBackground(backgroundColor);

			getMiddlePanel().add(getTitlePanel(), BorderLayout.NORTH);
			getMiddlePanel().add(getPartitionTablePanel(), BorderLayout.CENTER);
			getMiddlePanel().add(getMigratePanel(), BorderLayout.SOUTH);
		} catch (Throwable ex) {
			handleException(ex);
		}
	}
	return middlePanel;
}
private JScrollPane getScrollPane() {
	if (ivjScrollPane == null) {

		try {

			ivjScrollPane = new JScrollPane();
			ivjScrollPane.setName("ScrollPane");
			ivjScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			ivjScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  		
			// The table is built here on the first call, which fixes the layout (with or without
			// SRB) used for the life of the window.
			getScrollPane().setViewportView(getMigrationPartitionTable());
  		
			screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Width follows the table's minimum width; height is the table's preferred height plus
			// 48, capped at 45% of the screen, so a 300-pixel table on a 1080-pixel screen gives
			// min(348, 486) = 348 and a 600-pixel table gives 486.
			getScrollPane().setPreferredSize(new Dimension(getMigrationPartitionTable().getMinimumSize().width, 
												           Math.min(getMigrationPartitionTable().getPreferredSize().height + 48, 
														   (int) (screenSize.height * 0.45))	)	);			

		} catch (Throwable ex) {
			handleException(ex);
		}
	}
	return ivjScrollPane;
}
private JPanel getPartitionTablePanel() {
	if (partitionTablePanel == null) {
		try {
			partitionTablePanel = new JPanel();
			partitionTablePanel.setLayout(new BorderLayout());
			partitionTablePanel.setBorder(BorderFactory.createEmptyBorder(1,10,1,10));
			partitionTablePanel.setBackground(backgroundColor);
			getPartitionTablePanel().add(getScrollPane(), BorderLayout.CENTER);
		} catch(java.lang.Throwable ex) {
			handleException(ex);
		}
	}
	return partitionTablePanel;
}

/**
 * Builds the header block one row at a time, raising gridy after each component so that rows stack
 * in order.
 */
private JPanel getTitlePanel() {
	if (titlePanel == null) {
		try {
			CPSData cpsData = study.getCPSData();
			titlePanel = new JPanel();
			titlePanel.setLayout(new GridBagLayout());
			titlePanel.setBackground(backgroundColor);

			GridBagConstraints constraints = new GridBagConstraints();
			StringBuffer buffer = new StringBuffer();
			int gridy = 0;

			// The confidential banner takes the first row only when the CPS data is flagged; the
			// later rows then start one row lower.
			if (cpsData.isIBMConfidential()) {
			    constraints.gridx = 0;
			    constraints.gridy = gridy;
			    constraints.fill = 10;
			    constraints.insets = new Insets(0,4,2,4);
			    getTitlePanel().add(getConfidential(), constraints);
			    ++gridy;
			}
			
			constraints.gridx = 0;
			constraints.gridy = gridy;
			constraints.insets = new Insets(4,4,0,4);
			getTitlePanel().add(new JLabel("<html><font size=+0><b><u>Create Host and Partitions from Study</font></b></u></html>"), constraints);
			++gridy;

			buffer.setLength(0);
			buffer.append("<html><font size=-1 color=rgb(128, 0, 0)>Study file: ");
			// The file name is inserted into the HTML as it is, with no escaping.
			buffer.append(lams.studyFileName());
			buffer.append("</font>");
			buffer.append("</html>");			
			constraints.gridx = 0;
			constraints.gridy = gridy;
			constraints.insets = new Insets(4,4,0,4);
			getTitlePanel().add(new JLabel(buffer.toString()), constraints);
			++gridy;			
			
			constraints.gridx = 0;
			constraints.gridy = gridy;
			constraints.insets = new Insets(0,4,0,4);
			// Adds the host line; getMigrateHost creates the label that updateMigrateHost later
			// rewrites.
			getTitlePanel().add(getMigrateHost(), constraints);
			++gridy;

			// In advanced mode the name of the target configuration is shown with its icon, and
			// its description is added in parentheses only when the description is not empty.
			if (lpConfigurations.advancedMode()) {
				buffer.setLength(0);
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(4,4,4,4);
				buffer.append(lpConfig.configurationName());
				if (lpConfig.configurationDescription().length() > 0) {
					buffer.append(" (");
					buffer.append(lpConfig.configurationDescription());
					buffer.append(")");
				}
				JLabel jl = new JLabel(buffer.toString());
				jl.setIcon(lpConfig.configurationICON());
				
				getTitlePanel().add(jl, constraints);

			}
		} catch (java.lang.Throwable ex) {
			handleException(ex);
		}
	}
	return titlePanel;
}

/**
 * Accessor for comboboxDescriptionPanel
 */
private JPanel getComboBoxPanel() {
	// Outer panel for the selector: a caption row above a bordered inner panel that holds the
	// combo box.
	if (comboboxDescriptionPanel == null) {
		try {

			comboboxDescriptionPanel = new JPanel();
			comboboxDescriptionPanel.setLayout((new GridBagLayout()));
			comboboxDescriptionPanel.setBackground(backgroundColor);

            GridBagConstraints constraints = new GridBagConstraints();
			int gridy = 0;
			
			constraints.gridx = 0;
			constraints.gridy = gridy;
			constraints.anchor = GridBagConstraints.WEST;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(4,4,0,4);
			getComboBoxPanel().add(new JLabel("Named LPAR Configurations"), constraints);
			++gridy;
	
			constraints.gridx = 0;
			constraints.gridy = gridy;
			constraints.insets = new Insets(0,1,0,0);
			getComboBoxPanel().add(this.getInnerComboBoxPanel(), constraints);
		
		} catch (java.lang.Throwable ex) {
			handleException(ex);
		}
	}
	return comboboxDescriptionPanel;
}
/**
 * White panel with a black line border around the "Select Name" label and the combo box.
 */
private JPanel getInnerComboBoxPanel() {
	if (comboboxPanel == null) {
		try {

			comboboxPanel = new JPanel();
			comboboxPanel.setLayout((new GridBagLayout()));
			comboboxPanel.setBackground(Color.white);
			comboboxPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black), 
			                                                           BorderFactory.createEmptyBorder(10,1,5,1)));

        GridBagConstraints constraints = new GridBagConstraints();
     	int gridy = 0;
			
			constraints.gridx = 0;
			constraints.gridy = gridy;
			constraints.anchor = GridBagConstraints.WEST;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(0,0,4,0);	
			getInnerComboBoxPanel().add(new JLabel("Select Name"), constraints);
			++gridy;
			
			constraints.gridx = 0;
			constraints.gridy = gridy;
			constraints.insets = new Insets(0,0,4,0);
			getInnerComboBoxPanel().add(getcbAdvancedMode(), constraints);
		} catch (java.lang.Throwable ex) {
			handleException(ex);
		}
	}
	return comboboxPanel;
}
/**
 * Accessor for cbAdvancedMode
 */
private JComboBox<String> getcbAdvancedMode() {
	// Item order follows configNames, so the first configuration is selected at start.
	if (cbAdvancedModeConfigurations == null) {
		try {

			cbAdvancedModeConfigurations = new JComboBox<String>(configNames);
			cbAdvancedModeConfigurations.setPreferredSize(new Dimension(290, 20));
			cbAdvancedModeConfigurations.addItemListener(new ComboboxItemListener());
			// Only enabled when there is a choice to make; with a single configuration the
			// selection cannot change, so the item listener never fires.
			cbAdvancedModeConfigurations.setEnabled((configNames.length > 1 ));

 		} catch (java.lang.Throwable ex) {
			handleException(ex);
		}
	}
	return cbAdvancedModeConfigurations;
}
/**
 * Accessor for txtMigrateHost
 */
private JLabel getMigrateHost() {
	// The host counts come from the window's target lpConfig and are read on every call, even when
	// the label already exists and nothing is rebuilt.
	LPARHostDetail lpHost = lpConfig.lpHost();
	int cps = lpHost.cpsDefined();
	int gps = lpHost.generalPurposeCPs();
	int zaaps =  lpHost.zaapCPs(); 
	int ziips = lpHost.ziipCPs(); 
	int ifls = lpHost.iflCPs(); 
	int icfs = lpHost.icfCPs();
	if (txtMigrateHost == null) {
		try {
			
			StringBuffer buffer = new StringBuffer();
			txtMigrateHost = new JLabel();
			// Sets the first text in bold blue, "LPAR Host was ..."; updateMigrateHost replaces it
			// once the constructor calls it.
			buffer.append("<html><font size=-1 color=blue><b>");
			buffer.append("LPAR Host was ");
			buffer.append(lpHost.hostProcessorModel());
			buffer.append(" configured with ");
			buffer.append(cps);
			// Singular or plural by count: 1 gives " CP: " and 3 gives " CPs: ".
			buffer.append(cps > 1 ? " CPs: " : " CP: ");
			// Each processor type is listed only when its count is above zero, so a host with 2 GP
			// and 1 zIIP reads "configured with 3 CPs:   GP=2  zIIP=1".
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
			
		} catch (java.lang.Throwable ex) {
			handleException(ex);
		}
	}
	return txtMigrateHost;
}
/**
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
       
	// Exceptions are only traced, so a failing lazy getter returns whatever it had assigned, which
	// can be null or a partly built component.
	new zPCRTrace(exception);
}
@Override
protected void enableHelpComponents() {
	// The help key and the help button open the same help topic.
	broker.enableHelpKey(getRootPane(), "Create_Host_and_Partitions_from_Study", helpSet);
	broker.enableHelpOnButton(getHelpButton(), "Create_Host_and_Partitions_from_Study", helpSet);
}

/**
 * Builds the standard grid: the header is replaced by a TableColumnHeader and columns are grouped
 * as Partition Identification 0–5, Partition Configuration 6–9 and Capping 10–11.
 */
private JTable setMigrationView() {
	
	char[] across = {'C','C','C','C','C','C','C','C','C','C','C','C','C'};
	char[] down = {'B','B','B','B','B','B','B','B','B','B','B','B','B'};
  	if (migrationPartitionTable == null) {
  		try {

			// Assigns the shared static header attributes that the button listener later resets.
			tca = new TableColumnHeaderAttributes(backgrounds, across, down);
  	
  			migrationPartitionTable = new JTable(mSpec);
			// Gives the model a reference to its table, so the model can act on the table
			// directly.
			mSpec.setJTable(migrationPartitionTable);

			migrationPartitionTable.setIntercellSpacing(new Dimension(0,0));

			TableColumnModel tcm = migrationPartitionTable.getColumnModel();
			TableColumnHeader columnHeader = new TableColumnHeader(tcm, tca);
  	
			// The custom header has to be installed before the cast below, which depends on it.
			migrationPartitionTable.setTableHeader(columnHeader);			
  	
			int count = migrationPartitionTable.getColumnCount();

			for (int i=0; i<count; i++) {
				TableColumn tc = tcm.getColumn(i);
				// Every column gets the same text renderer.
				tc.setCellRenderer(new TextCellRenderer(false));
			}

			HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>",
																								 PCRDefaults.darkerBlueBackground);
			cPartition.add(tcm.getColumn(0));
			cPartition.add(tcm.getColumn(1));
			cPartition.add(tcm.getColumn(2));
			cPartition.add(tcm.getColumn(3));
			cPartition.add(tcm.getColumn(4));
			cPartition.add(tcm.getColumn(5));

			HeaderDetail cShare = new HeaderDetail("<html><b>Partition Configuration</b></html>",
																						 PCRDefaults.darkerBlueBackground);
			cShare.add(tcm.getColumn(6));
			cShare.add(tcm.getColumn(7));
			cShare.add(tcm.getColumn(8));
			cShare.add(tcm.getColumn(9));

			HeaderDetail cPartitionCapping = new HeaderDetail("<html><b>Capping</b></html>",
																								PCRDefaults.darkerBlueBackground);
			cPartitionCapping.add(tcm.getColumn(10));
			cPartitionCapping.add(tcm.getColumn(11));

			TableColumnHeader header = (TableColumnHeader) migrationPartitionTable.getTableHeader();
			header.addColumnHeader(cPartition);  				
			header.addColumnHeader(cShare);
			header.addColumnHeader(cPartitionCapping);

			migrationPartitionTable.setRowSelectionAllowed(true);
			// single row selection
			migrationPartitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
			ListSelectionModel rowSM = migrationPartitionTable.getSelectionModel();

			// Column auto-sizing runs before the viewport size is taken, so the scroll pane's
			// preferred size reflects the sized columns.
			JTableColumnAutoSizer.autoSizeColumns(migrationPartitionTable, 10);
			
			migrationPartitionTable.setPreferredScrollableViewportSize(migrationPartitionTable.getPreferredSize());
			
			rowSM.addListSelectionListener(new ItemSelectionListener());
			
		} catch (java.lang.Throwable ex) {
			handleException(ex);
		}
	}
	return migrationPartitionTable;
}

/**
 * Same construction as setMigrationView with one extra column: identification spans 0–6,
 * configuration 7–10 and capping 11–12.
 */
private JTable setMigrationViewWithSRB() {
	char[] across = {'C','C','C','C','C','C','C','C','C','C','C','C','C','C'};
	char[] down = {'B','B','B','B','B','B','B','B','B','B','B','B','B','B'};

	if (migrationPartitionTable == null) {
		try {
			// Uses the backgrounds list and flag arrays that are one entry longer, to cover the
			// extra column.
			tca = new TableColumnHeaderAttributes(backgroundsWithSRB, across, down);

			migrationPartitionTable = new JTable(mSpec);
			mSpec.setJTable(migrationPartitionTable);

			migrationPartitionTable.setIntercellSpacing(new Dimension(0,0));

			TableColumnModel tcm = migrationPartitionTable.getColumnModel();
			TableColumnHeader columnHeader = new TableColumnHeader(tcm, tca);

			migrationPartitionTable.setTableHeader(columnHeader);		 	

			int count = migrationPartitionTable.getColumnCount();

			for (int i=0; i<count; i++) {
				TableColumn tc = tcm.getColumn(i);
				tc.setCellRenderer(new TextCellRenderer(false));
			}

			HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>",
																	 										 PCRDefaults.darkerBlueBackground);
			cPartition.add(tcm.getColumn(0));
			cPartition.add(tcm.getColumn(1));
			cPartition.add(tcm.getColumn(2));
			cPartition.add(tcm.getColumn(3));
			cPartition.add(tcm.getColumn(4));
			cPartition.add(tcm.getColumn(5));
			cPartition.add(tcm.getColumn(6));

			HeaderDetail cShare = new HeaderDetail("<html><b>Partition Configuration</b></html>",
											 															 PCRDefaults.darkerBlueBackground);
			cShare.add(tcm.getColumn(7));
			cShare.add(tcm.getColumn(8));
			cShare.add(tcm.getColumn(9));
			cShare.add(tcm.getColumn(10));

			HeaderDetail cPartitionCapping = new HeaderDetail("<html><b>Capping</b></html>",
	 																											 PCRDefaults.darkerBlueBackground);
			cPartitionCapping.add(tcm.getColumn(11));
			cPartitionCapping.add(tcm.getColumn(12));

			TableColumnHeader header = (TableColumnHeader) migrationPartitionTable.getTableHeader();
			header.addColumnHeader(cPartition);  					 
			header.addColumnHeader(cShare);
			header.addColumnHeader(cPartitionCapping);

			migrationPartitionTable.setRowSelectionAllowed(true);
			// single row selection
			migrationPartitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
			ListSelectionModel rowSM = migrationPartitionTable.getSelectionModel();

			JTableColumnAutoSizer.autoSizeColumns(migrationPartitionTable, 10);

			migrationPartitionTable.setPreferredScrollableViewportSize(migrationPartitionTable.getPreferredSize());

			rowSM.addListSelectionListener(new ItemSelectionListener());

		} catch (java.lang.Throwable ex) {
			handleException(ex);
		}
	}
	return migrationPartitionTable;
}
/**
 * This method adds action listener to Buttons of Options.
 */
private void setButtonListeners() {
	// Both buttons share the same dispatch on action command, so cancelButton is handled only when
	// its command is "pbCancel".
	pbTransferPartitionsToStudy.addActionListener(new ButtonListener());
	cancelButton.addActionListener(new ButtonListener());	
}
/**
 * Finishes a transfer into lpConfig: when verification passes, the configuration is normalised and
 * the window closes; when it fails, the user chooses between closing and editing further.
 */
private void migratePartitions() {
	if (lpConfig.verifyConfiguration()) {
		// The changed flag is captured before the update calls below, so the test after them uses
		// the state the configuration had before this finishing step.
		boolean configChanged = lpConfig.configurationChanged();
		lpConfig.updateZAAPZIIPPartitionsMaxEngines();
		lpConfig.uncheckInvalidPartitions();
		lpConfig.updateTotals();
		// A configuration that was unchanged before this step is marked unchanged again and
		// flagged as loaded from a study.
		if (!configChanged) {
			lpConfig.setConfigurationChanged(false);
			lpConfig.setLoadedFromStudy(true);
		}
		this.dispose();
	} else {
		String message = "Your LPAR configuration contains errors.\n" + 
		"You must either change the LPAR host configuration or modify individual partitions.\n" + 
		"You will not be able to review capacity reports until the errors are corrected." + 
		"Click \"Yes\" to exit; \"No\" to continnue editing.";
		
		// "Yes" disposes the window here. Any other reply leaves it open for editing.
		int reply = JOptionPane.showConfirmDialog(this, message, "zPCR Partition Definitions", JOptionPane.YES_NO_OPTION);
		if (reply == JOptionPane.YES_OPTION) {
			this.dispose();
		}
	}

	// Runs in every branch, including when the user keeps the window open, and renames the target
	// configuration and its host entry after the name selected in the combo box.
	String configuration = (String)cbAdvancedModeConfigurations.getSelectedItem();
	lpConfigurations.renameConfiguration(configuration, lpConfig.configurationKey());
	lpConfigurations.renameConfigurationForHost(lpConfig.lpHost().getHostDescription(), 
			lpConfig.configurationKey(),
			lpConfig);
}
/**
 * Returns the index of the chosen button, or CLOSED_OPTION (-1) when the dialog is closed; index 0
 * "Convert z/OS" equals YES_OPTION, 1 "Retain z/OS" equals NO_OPTION and 2 "Cancel" equals
 * CANCEL_OPTION, which is what ButtonListener tests.
 */
private int displayHostMismatch() {
	StringBuffer buffer = new StringBuffer();
	Object[] options = {"Convert z/OS",
                      "Retain z/OS",
		                  "Cancel"};

	buffer.append("The LPAR host (or Reference-CPU) is not supported for z/OS versions curently defined to the selected partitions.\n");
	buffer.append("z/OS-1.8* or later must be designated in order to participate in the capacity scenario. \n");
	buffer.append("To proceed, reply...\n");
	buffer.append("\"Covert z/OS\" to change the selected partitions to z/OS-1.9* and transfer them into the current study\n");
	buffer.append("\"Retain z/OS\" to transfer the selected partitions into the current study with no SCP changes\n");
	buffer.append("\"Cancel\" to quit without transfering any partitions to the current study\n");
	return JOptionPane.showOptionDialog(this, 
	                              		      buffer.toString(),
	                              		      "zPCR - Copy Partitions",
	                              		      JOptionPane.YES_NO_CANCEL_OPTION,
	                              		      JOptionPane.QUESTION_MESSAGE,
	                              		      null,
	                              		      options,
	                              		      options[0]);    
}

// TABULAR VIEW UPDATE METHODS
private void updateMigrateHost(LPARConfig lpConfig) {
	LPARHostDetail lpHost = lpConfig.lpHost();
	StringBuffer buffer = new StringBuffer();
	int cps = lpHost.cpsDefined();
	int gps = lpHost.generalPurposeCPs();
	int zaaps =  lpHost.zaapCPs(); 
	int ziips = lpHost.ziipCPs(); 
	int ifls = lpHost.iflCPs(); 
	int icfs = lpHost.icfCPs();

	// The plain black style and the "LPAR Host   =" text replace the bold blue "LPAR Host was"
	// text set in getMigrateHost.
	buffer.append("<html><font size=-1 color=black>");
	buffer.append("LPAR Host   = ");
	buffer.append(lpHost.hostProcessorModel());
	buffer.append(" configured with ");
	buffer.append(cps);
	buffer.append(cps > 1 ? " CPs: " : " CP: ");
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

	txtMigrateHost.setText(buffer.toString());
	// The status line is cleared when no partition is boosted and shows a highlighted warning when
	// any partition is.
	txtStatusMsg1.setText(!lpConfig.anyPartitionBoosted() ? ""
			: "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Configuration has partition(s) in <b>System Recovery Boost</b>. Don't use this configuration for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>");
	
}
private void setTitleBar() {
	StringBuffer buffer = new StringBuffer();
	buffer.append("Create Host and Partitions from Study");
	setTitle(buffer.toString());
}

/**
 * Builds and shows the window: the content pane is laid out through the lazy getters, then the
 * status message is set.
 */
private void initialize() {
	try {
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitleBar();
		icon = Toolkit.getDefaultToolkit().getImage(iconURL);
		this.setIconImage(icon);
		setContentPane(getJFrameContentPane());
		String msg = "<html><font color=blue><b>Select an LPAR Configuration and click on the \"Create Host and Partitions\" button</b></font></html>";
		txtStatusMsg.setText(msg);
		// Pack sizes the frame from its components' preferred sizes before it is positioned and
		// shown.
		this.pack();
		centerWindow();
		this.setVisible(true);
		this.toFront();
	} catch (java.lang.Throwable ex) {
		handleException(ex);
	}
}

/**
 * Handles the transfer and cancel buttons.
 */
class ButtonListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
		// Transfer path: the host is updated and the partitions are copied into lpConfig before
		// the check for partitions whose z/OS level the host does not support.
		if (e.getActionCommand().equals("pbTransferPartitions")) {
			mSpec.updateLPARHost(lpConfig);
			mSpec.copyPartitions(lpConfig);
			
			if (mSpec.unsupportedPartitions()) {
				int rslt = displayHostMismatch();
				// Cancel or a closed dialog runs neither branch, so the copy is not migrated and
				// the window is disposed.
				if (rslt == JOptionPane.YES_OPTION) {
					mSpec.convertUnsupportedPartitions();
					migratePartitions();
				} else if (rslt == JOptionPane.NO_OPTION) {
					migratePartitions();
				} else
					LoadMigrateStudyPartitionsWindow.this.dispose();

				// Reached only in the mismatch branch, whatever the user chose; the direct migrate
				// path below does not call it.
				study.scpConversionComplete();
				if (mSpec.isSortedView()) tca.resetIcons();
			} else
				migratePartitions();
			// migratePartitions disposes the window unless the user chose to continue editing.
		} else if (e.getActionCommand().equals("pbCancel")) {
			// Cancel also finishes SCP conversion and resets the sort icons of a sorted grid
			// before closing.
			study.scpConversionComplete();
			if (mSpec.isSortedView()) tca.resetIcons();

			LoadMigrateStudyPartitionsWindow.this.dispose();
		}
	}
}
/**
 * Listener handles ListSelectionEvents on partition grid.
 *
 */
class ItemSelectionListener implements ListSelectionListener {
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Ignores the intermediate events fired while a selection is still being dragged or
		// extended.
		if (!e.getValueIsAdjusting()) {
			migrationPartitionTable.getSelectedColumn();
		}
	}
}

/**
 * Listener for Combo change events
 *
 */
	class ComboboxItemListener implements ItemListener {
		public ComboboxItemListener() {
			super();
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			// Acts only on events from the configuration combo box, and only on SELECTED, so the
			// DESELECTED event that a combo box sends for the old item is skipped.
			if (e.getItemSelectable().equals(cbAdvancedModeConfigurations)) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String configuration = (String)cbAdvancedModeConfigurations.getSelectedItem();
 					// The model switches to the chosen configuration first, and the host line,
 					// tooltip and status line are then refreshed from that configuration.
 					mSpec.switchConfigurations(configuration);					
 					// This local lpConfig hides the window's field; the target configuration is
 					// not changed by a selection.
 					LPARConfig lpConfig = mSpec.getConfiguration(configuration);
 					updateMigrateHost(lpConfig);
 					migrationPartitionTable.revalidate();
 				  pbTransferPartitionsToStudy.setToolTipText(!lpConfig.anyPartitionBoosted() ? ""
 				  																																					  									  : "Selected configuration has partition(s) in System Recovery Boost. Don't use this configuration for a processor sizing.");
 				  txtStatusMsg1.setText(!lpConfig.anyPartitionBoosted() ? ""
						: "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Selected interval has partition(s) in <b>System Recovery Boost</b>. Don't use this interval for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>");

				}
			}
		}
	}
	/**
	 * Handles events sent by the partitions table model.
	 */
	class LoadMigrateStudyPartitionWindowListener implements ActionListener {
		public LoadMigrateStudyPartitionWindowListener() {
			super();
		}
	
		@Override
		public void actionPerformed(ActionEvent event) {
			// Only event ID 1104 is handled; any other ID is ignored.
			switch (event.getID()) {
				case 1104:
					// The transfer button is disabled, and the grid is repainted with its
					// selection cleared.
					pbTransferPartitionsToStudy.setEnabled(false);
					migrationPartitionTable.repaint();
					migrationPartitionTable.clearSelection();
					// Warns in red once the target configuration has 130 or more partitions
					// defined; 129 shows nothing, 130 shows the message.
					if (lpConfig.getTotalPartitionsDefined() > 129) {
						
					    txtStatusMsg.setText("Migrations being migrated will cause active study to exceed the maximum of 130");
				       txtStatusMsg.setForeground(Color.red);
					}
					break;
				default:
					break;
			}
	  }
	}
}
