/*
 * A Swing window that moves partitions of one LPAR configuration from one SCP/workload pair to
 * another, handing every edit to a ModifyPartitions model built in the constructor. Components are
 * built lazily by getters that each create their component once and nest their children through
 * further getters, starting from getJFrameContentPane in initialize. Combo box and radio button
 * listeners push each choice into the model; Test Changes asks the model to apply them, and the
 * model answers with property change events that rewrite the status label and enable Commit
 * Changes. Commit passes the configuration to ValidateLPARHostConfiguration; Cancel, Escape or
 * closing the window uncommitted roll the model back, and each of these paths unregisters the
 * window as a listener.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.ModifyPartitions;
import com.ibm.cpstools.zpcr.model.ValidateLPARHostConfiguration;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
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
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Listens to three sources at once: the LPAR configuration, the study's configuration collection
 * and the ModifyPartitions model, telling their events apart only by property name in
 * propertyChange.
 */
class ModifyPartitionsWindow extends zPCRFrame implements PropertyChangeListener {

	private JPanel contentPane;

	private JPanel toolBarPanel;
	private JToolBar toolBar;
	private JPanel centerPanel;
	private JPanel titlePanel;
	private JPanel middleBackPanel;
	private JPanel middlePanel;
	private JComboBox<String> cbFromSCP;
	private JComboBox<String> cbFromWorkload;
	private JComboBox<String> cbToSCP;
	private JComboBox<String> cbToWorkload;
	private JPanel topMiddlePanel;
	private JPanel radioButtonBackPanel;
	private JPanel radioButtonPanel;
	
	static String copyright() { return "\n\n(C) Copyright Sample Vendor 2002, 2025.\n\n"; }
	/**
	 * Groups the All, Included and Selected buttons so that choosing one clears the others.
	 */
	private ButtonGroup radioButtonGroup = new ButtonGroup();
	private JRadioButton rbAll;
	private JRadioButton rbIncluded;
	private JRadioButton rbSelected;
	private JPanel buttonMiddlePanel;
	private JButton pbTestChanges;
	private JPanel buttonPanel;
	private JButton pbCommitChanges;
	private JButton pbCancel;
	private JPanel statusPanel;
	private JLabel txtStatusMsg;
	/**
	 * Shared by every instance; centerWindow uses it as the window position whenever it is
	 * non-null, otherwise the window starts at the left side of the screen.
	 */
	private static Point windowLocation;
	private JButton helpButton;
	private JButton cancelButton;
	private Color backgroundColor;

	private Font titleFont = new Font("True Type", Font.BOLD, 11);
	private Image icon;
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	
	private LPARConfig lpConfig;
	private ModifyPartitions mp;
	/**
	 * Mirrors of the latest combo box choices; fromSCP and fromWorkload are seeded from the model
	 * in the constructor, while toSCP stays null until the To SCP box fires a selection, and the
	 * warning texts in propertyChange embed it as is.
	 */
	private String fromSCP;
	private String fromWorkload;
	private String toSCP;
	private String toWorkload;
	private LPARConfigurations lpConfigurations;
	private String configurationKey;
	/**
	 * Table rows selected when the window was opened; only the array length is used here, to
	 * decide whether the Selected radio button is enabled.
	 */
	private int[] selectedRows;
	/**
	 * Set by Commit Changes so that the window closing handler does not roll back changes that
	 * have been committed.
	 */
	private boolean changeCommited;
	/**
	 * Text placed in the status label when it is built and again on the ModifyPartitions:zos
	 * event, replacing any earlier note or warning.
	 */
	private String note = "";

	/**
	 * Order matters: the model must exist and the from values must be read before initialize,
	 * because the combo box getters call mp for their lists and getcbFromSCP selects fromSCP.
	 */
	protected ModifyPartitionsWindow(Study study, LPARConfig lpConfig, LPARCapacityViewTableModel lpDataModel, int[] selectedRows) {
		super(study);
		this.lpConfig = lpConfig;
		this.selectedRows = selectedRows;
		lpConfig.addPropertyChangeListener(this);
		configurationKey = lpConfig.configurationKey();
        lpConfigurations = study.lparConfigurations();
        // Registers this window with the window manager under the configuration key as the current
        // window for that configuration.
        zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
        lpConfigurations.addPropertyChangeListener(this);
		backgroundColor = lpConfig.backgroundColor();
		
		// The model is built from the same configuration and table model, and this window
		// subscribes to it so that test results come back as property change events.
		mp = new ModifyPartitions(study, lpConfig, lpDataModel);
		mp.addPropertyChangeListener(this);	
		fromWorkload =  mp.fromWorkload();
		fromSCP = mp.fromSCP();
		
		initialize();
	}

	/**
	 * Lazy getter; the getToolBarPanel() calls inside the block return the field just assigned, so
	 * they do not recurse. The tool bar takes 90 percent of the extra width, and the version
	 * label, added only when the study asks for it, sits at the right with the remaining 10
	 * percent.
	 */
	private JPanel getToolBarPanel() { 
		if( toolBarPanel == null) {
			try {
				toolBarPanel = new JPanel();
				toolBarPanel.setLayout( new GridBagLayout() );
				toolBarPanel.setBackground( PCRDefaults.backgroundColor );
		
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.fill = GridBagConstraints.HORIZONTAL;
				int gridy = 0;			
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.weightx = .9;
				getToolBarPanel().add( getToolBar(), constraints);
			
				if( study.displayZPCRVersion() ) {
					constraints.gridx = 1;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(0,0,0,8);
					constraints.weightx = .1;
					getToolBarPanel().add( getVersion(), constraints );
				}
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBarPanel;
	}
	
	/**
	 * Non-floating tool bar holding the icon buttons for help and cancel, tinted with the
	 * configuration's background colour.
	 */
	private JToolBar getToolBar() {
		if( toolBar == null) {
			try {
				toolBar = new JToolBar( "zPCR - Tool bar" );
				toolBar.setFloatable( false );
				toolBar.add( getHelpButton() );
				toolBar.add( getCancelButton() );
				toolBar.add( getHelpButton() );
				toolBar.setBackground( backgroundColor );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBar;
	}
	
	/**
	 * No action listener is attached here; enableHelpComponents connects this button to the help
	 * broker.
	 */
	private JButton getHelpButton() {
		if( helpButton == null ) {
			try {
				helpButton = new JButton();
				helpButton.setIcon( new ImageIcon( getClass().getResource( "/Help.png" )));
				helpButton.setText( "" );
				helpButton.setBackground( backgroundColor );
				helpButton.setMargin( new Insets(0,0,0,0) );
				helpButton.setVerticalTextPosition( SwingConstants.BOTTOM);
				helpButton.setToolTipText( "Context sensitive help" );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return helpButton;
	}
	
	/**
	 * Uses the same action command as the Cancel push button, so ButtonListener rolls back and
	 * closes in exactly the same way for both.
	 */
	private JButton getCancelButton() {
		if( cancelButton == null ) {
			try {
				cancelButton = new JButton();
				cancelButton.setIcon( new ImageIcon( getClass().getResource( "/Cancel.png" )));
				cancelButton.setText( "" );
				cancelButton.setBackground( backgroundColor );
				cancelButton.setMargin( new Insets(0,0,0,0) );
				cancelButton.setVerticalTextPosition( SwingConstants.BOTTOM);
				cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cancelButton.setToolTipText("Cancel");
				cancelButton.setActionCommand("pbCancel");
				cancelButton.addActionListener( new ButtonListener() );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cancelButton;
	}
	
	/**
	 * Title on top, the selection area in the middle and the Commit/Cancel row at the bottom.
	 */
	private JPanel getCenterPanel() {
		if( centerPanel == null) {
			try {
				centerPanel = new JPanel();
				centerPanel.setLayout( new BorderLayout() );
				centerPanel.setBackground( backgroundColor );
				getCenterPanel().add( getTitlePanel(), BorderLayout.NORTH );
				getCenterPanel().add( getMiddleBackPanel(), BorderLayout.CENTER );
				getCenterPanel().add( getButtonPanel(), BorderLayout.SOUTH );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return centerPanel;
	}
	
	private JPanel getTitlePanel() {
		if( titlePanel == null) {
			try {
				titlePanel = new JPanel();
				titlePanel.setBackground( backgroundColor );
				titlePanel.setLayout( new GridBagLayout() );
				titlePanel.setBorder( BorderFactory.createEmptyBorder(5, 15, 5 , 15) );
				GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;			
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.NONE;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets( 4, 4, 4, 4 );
				getTitlePanel().add( new JLabel("<html><b><font size=+0>Modify z/OS Partitions' SCP/Workload</font></b></html>"), constraints );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return titlePanel;
	}
	
	/**
	 * Wraps the selection area in a titled black line border inset by an empty border of 4 and 10
	 * pixels.
	 */
	private JPanel getMiddleBackPanel() {
		if( middleBackPanel == null ) {
			try {
				Border blackLine = BorderFactory.createLineBorder( Color.black );
				middleBackPanel = new JPanel();
				middleBackPanel.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder( 4, 10, 4, 10 ), BorderFactory.createTitledBorder(
								blackLine, "Change Occurrences of", TitledBorder.LEFT,
								TitledBorder.TOP, titleFont)));
				middleBackPanel.setLayout( new BorderLayout() );
				middleBackPanel.setBackground( backgroundColor );
				getMiddleBackPanel().add( getMiddlePanel(), BorderLayout.CENTER );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return middleBackPanel;
	}

	/**
	 * Stacks three rows in a single column: the SCP/workload combo grid, the radio button group
	 * and the Test Changes button, the last anchored to the left.
	 */
	private JPanel getMiddlePanel() {
		if( middlePanel == null ) {
			try {
				middlePanel = new JPanel();
				middlePanel.setBackground( PCRDefaults.yellowBackground );
				middlePanel.setLayout( new GridBagLayout() );
				GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;			
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets( 4, 4, 4, 4 );
				getMiddlePanel().add( getTopMiddlePanel(), constraints );
				
				gridy++;	
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets( 4, 4, 4, 4 );
				getMiddlePanel().add( getRadioButtonBackPanel(), constraints );
				
				gridy++;	
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets( 4, 4, 4, 4 );
				getMiddlePanel().add( getButtonMiddlePanel(), constraints );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return middlePanel;
	}
	
	/**
	 * A three by three grid: row 0 holds the SCP and Workload headers in columns 1 and 2, rows 1
	 * and 2 hold the From and To labels in column 0 and their combo boxes beside them. Each SCP
	 * box must be created before its workload box, because the workload getters read the SCP box's
	 * current choice.
	 */
	private JPanel getTopMiddlePanel() {
		if( topMiddlePanel == null) {
			try {
				topMiddlePanel = new JPanel();
				topMiddlePanel.setBackground( PCRDefaults.yellowBackground);
				topMiddlePanel.setLayout( new GridBagLayout() );
				topMiddlePanel.setBorder(BorderFactory.createEmptyBorder(5, 15, 5, 15));			
				GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;
				constraints.gridx = 1;
				constraints.gridy = gridy;
				constraints.insets =  new Insets( 4, 4, 4, 4 );
				getTopMiddlePanel().add( new JLabel("<html><u><b>SCP</b></u></html>"), constraints);
				
				constraints.gridx = 2;
				constraints.gridy = gridy;
				constraints.insets =  new Insets( 4, 4, 4, 4 );
				getTopMiddlePanel().add( new JLabel("<html><u><b>Workload</b></u></html>"), constraints);
				
				gridy++;		
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets =  new Insets( 4, 4, 4, 4 );
				getTopMiddlePanel().add( new JLabel("From"), constraints );
				
				constraints.gridx = 1;
				constraints.gridy = gridy;
				constraints.insets =  new Insets( 4, 4, 4, 4 );
				getTopMiddlePanel().add( getcbFromSCP(), constraints );
				
				constraints.gridx = 2;
				constraints.gridy = gridy;
				constraints.insets =  new Insets( 4, 4, 4, 4 );
				getTopMiddlePanel().add( getcbFromWorkload(), constraints );
				
				gridy++;		
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets =  new Insets( 4, 4, 4, 4 );
				getTopMiddlePanel().add( new JLabel("To"), constraints );
				
				constraints.gridx = 1;
				constraints.gridy = gridy;
				constraints.insets =  new Insets( 4, 4, 4, 4 );
				getTopMiddlePanel().add( getcbToSCP(), constraints );
				
				constraints.gridx = 2;
				constraints.gridy = gridy;
				constraints.insets =  new Insets( 4, 4, 4, 4 );
				getTopMiddlePanel().add( getcbToWorkload(), constraints );
				
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return topMiddlePanel;
	}
	
	/**
	 * The listener is attached before setSelectedItem, so choosing fromSCP here sends an item
	 * event into ComboboxItemListener just as a user choice would.
	 */
	private JComboBox<String> getcbFromSCP() {
		if( cbFromSCP == null ) {
			try {
				// true asks the model for the From side list of SCPs.
				cbFromSCP = new JComboBox<String>( mp.scpsSupported(true) );
				// Row count equals the item count so the whole list shows in the drop-down without
				// a scroll bar.
				cbFromSCP.setMaximumRowCount( cbFromSCP.getItemCount() );
				cbFromSCP.setRenderer( new CenterAlignedListCell() );
				cbFromSCP.setMinimumSize( new Dimension( 100, 20 ));
				cbFromSCP.setPreferredSize( new Dimension( 100, 20 ));
				cbFromSCP.addItemListener( new ComboboxItemListener()  );
				cbFromSCP.setSelectedItem(fromSCP);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbFromSCP;
	}
	
	private JComboBox<String> getcbToSCP() {
		if( cbToSCP == null ) {
			try {
				cbToSCP = new JComboBox<String>( mp.scpsSupported(false) ); // true is "fromSCP", false is "toSCP"
				cbToSCP.setMaximumRowCount( cbToSCP.getItemCount() );			
				// The first entry is chosen before the listener is attached, so this initial
				// choice does not reach the model.
				cbToSCP.setSelectedIndex(0);
				cbToSCP.setRenderer( new CenterAlignedListCell() );
				cbToSCP.setMinimumSize( new Dimension( 100, 20 ));
				cbToSCP.setPreferredSize( new Dimension( 100, 20 ));
				cbToSCP.addItemListener( new ComboboxItemListener()  );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbToSCP;
	}
	
	private JComboBox<String> getcbFromWorkload() {
		if( cbFromWorkload == null ) {
			try {
				// Depends on cbFromSCP already existing and having its initial choice; the
				// workload list is the one the model returns for that SCP.
				String scp = (String) cbFromSCP.getSelectedItem();
				cbFromWorkload = new JComboBox<String>( mp.workloads(scp, true) );  // true is "fromWorkload"
				cbFromWorkload.setMaximumRowCount( cbFromWorkload.getItemCount() );
				cbFromWorkload.setRenderer( new CenterAlignedListCell() );
				cbFromWorkload.setMinimumSize( new Dimension( 100, 20 ));
				cbFromWorkload.setPreferredSize( new Dimension( 100, 20 ));
				cbFromWorkload.addItemListener( new ComboboxItemListener()  );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbFromWorkload;
	}
	
	private JComboBox<String> getcbToWorkload() {
		if( cbToWorkload == null ) {
			try {
				String scp = (String) cbToSCP.getSelectedItem();
				cbToWorkload = new JComboBox<String>( mp.workloads(scp, false) );  // false is "toWorkload"
				// The model's current To workload is selected before the listener is attached, so
				// this line does not call back into the model.
				cbToWorkload.setSelectedItem( mp.toWorkload() );
				cbToWorkload.setMaximumRowCount(cbToWorkload.getItemCount() );
				cbToWorkload.setRenderer( new CenterAlignedListCell() );
				cbToWorkload.setMinimumSize(new Dimension( 100, 20 ));
				cbToWorkload.setPreferredSize(new Dimension( 100, 20 ));
				cbToWorkload.addItemListener(new ComboboxItemListener() );
				// Starts disabled; ComboboxItemListener enables it once a From workload other than
				// "Keep Same" is chosen.
				cbToWorkload.setEnabled(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbToWorkload;
	}
	
	private JPanel getRadioButtonBackPanel() {
		if( radioButtonBackPanel == null ) {
			try {
				Border blackLine = BorderFactory.createLineBorder( Color.black );
				radioButtonBackPanel = new JPanel();
				radioButtonBackPanel.setBorder( BorderFactory.createCompoundBorder(BorderFactory
						.createTitledBorder(blackLine, "GP Partitions Affected",
								TitledBorder.LEFT, TitledBorder.TOP, titleFont),
						BorderFactory.createEmptyBorder(0, 0, 0, 0)));
				radioButtonBackPanel.setBackground(PCRDefaults.yellowBackground);
				radioButtonBackPanel.setLayout( new GridBagLayout() );
				GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;			
				constraints.gridx = 2;
				constraints.gridy = gridy;
				constraints.insets = new Insets( 0, 0, 0, 0 );
				getRadioButtonBackPanel().add( getRadioButtonPanel(), constraints );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return radioButtonBackPanel;
	}
	
	private JPanel getRadioButtonPanel() {
		if( radioButtonPanel == null ) {
			try {
				radioButtonPanel = new JPanel();
				radioButtonPanel.setBackground(Color.white);
				radioButtonPanel.setLayout( new GridBagLayout() );
				radioButtonPanel.setBorder( BorderFactory.createEmptyBorder(0, 0, 0, 0) );
				GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;			
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets( 4, 4, 4, 4 );
				getRadioButtonPanel().add( getrbAll(), constraints );
				constraints.gridx = 1;
				constraints.gridy = gridy;
				constraints.insets = new Insets( 4, 4, 4, 4 );
				getRadioButtonPanel().add( getrbIncluded(), constraints );
				constraints.gridx = 2;
				constraints.gridy = gridy;
				constraints.insets = new Insets( 4, 4, 4, 4 );
				getRadioButtonPanel().add( getrbSelected(), constraints );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return radioButtonPanel;
	}

	private JRadioButton getrbAll() {
		if( rbAll == null ) {
			try {
				rbAll = new JRadioButton();
				rbAll.setText("All");
				rbAll.setBackground( Color.white );
            	radioButtonGroup.add(rbAll);
            	rbAll.setActionCommand("rbAll");
            	rbAll.addActionListener( new RadioButtonListener() );
            	// Setting the selection in code sends no action event, so this default does not
            	// call mp.setPartitionsSelected.
            	rbAll.setSelected(true);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return rbAll;
	}
	private JRadioButton getrbIncluded() {
		if( rbIncluded == null ) {
			try {
				rbIncluded = new JRadioButton();
				rbIncluded.setText("Included");
				rbIncluded.setBackground( Color.white );
            	radioButtonGroup.add( rbIncluded );
            	rbIncluded.setActionCommand("rbIncluded");
            	rbIncluded.addActionListener( new RadioButtonListener() );
            } catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return rbIncluded;
	}
	private JRadioButton getrbSelected() {
		if( rbSelected == null ) {
			try {
				rbSelected = new JRadioButton();
				rbSelected.setText("Selected");
				rbSelected.setBackground( Color.white );
            	radioButtonGroup.add( rbSelected );
            	rbSelected.setActionCommand("rbSelected");
            	rbSelected.addActionListener(new RadioButtonListener() );
            	// Enabled only when at least one table row was selected; an empty array leaves
            	// Selected unavailable.
            	rbSelected.setEnabled( selectedRows.length > 0 );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return rbSelected;
	}
	
	private JPanel getButtonMiddlePanel() {
		if( buttonMiddlePanel == null ) {
			try {
				buttonMiddlePanel = new JPanel();
				// BoxLayout needs its target container, and getButtonMiddlePanel() here returns
				// the panel just assigned.
				buttonMiddlePanel.setLayout( new BoxLayout( getButtonMiddlePanel(), BoxLayout.X_AXIS ) );
				buttonMiddlePanel.setBorder( BorderFactory.createEmptyBorder( 10, 5, 5, 10) );
				buttonMiddlePanel.setBackground( PCRDefaults.yellowBackground );
				getButtonMiddlePanel().add( getpbTestChanges(), getpbTestChanges().getName() );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return buttonMiddlePanel;
	}
	
	/**
	 * ButtonListener disables this button after its first press, so a test runs at most once per
	 * window.
	 */
	private JButton getpbTestChanges() {
		if( pbTestChanges == null ) {
			try {
				pbTestChanges = new JButton();
				pbTestChanges.setText("Test Changes");
				pbTestChanges.setActionCommand("pbTestChanges");
				pbTestChanges.setMnemonic('t');
				pbTestChanges.addActionListener( new ButtonListener() );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbTestChanges;
	}
	
	private JPanel getButtonPanel() {
		if( buttonPanel == null ) {
			try {
				buttonPanel = new JPanel();
				buttonPanel.setLayout( new BoxLayout( getButtonPanel(), BoxLayout.X_AXIS ) );
				buttonPanel.setBorder( BorderFactory.createEmptyBorder( 10, 5, 5, 10) );
				buttonPanel.setBackground( backgroundColor );
				getButtonPanel().add( getpbCommitChanges(), getpbCommitChanges().getName() );
				getButtonPanel().add( Box.createRigidArea( new Dimension(20, 0) ) );
				getButtonPanel().add( getpbCancel(), getpbCancel().getName() );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return buttonPanel;
	}
	
	private JButton getpbCommitChanges() {
		if( pbCommitChanges == null ) {
			try {
				pbCommitChanges = new JButton();
				pbCommitChanges.setText("Commit Changes");
				pbCommitChanges.setActionCommand("pbCommitChanges");
				pbCommitChanges.addActionListener( new ButtonListener() );
				// Stays disabled until the model sends ModifyPartitions:updateTotals after a test.
				pbCommitChanges.setEnabled( false );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbCommitChanges;
	}
	
	private JButton getpbCancel() {
		if( pbCancel == null ) {
			try {
				pbCancel = new JButton();
				pbCancel.setText("Cancel");
				pbCancel.setActionCommand("pbCancel");
				pbCancel.setMnemonic('c');
				pbCancel.addActionListener( new ButtonListener() );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbCancel;
	}

	private JPanel getStatusPanel() {
		if( statusPanel == null) {
			try {
				statusPanel = new JPanel();
				statusPanel.setBackground( Color.white );
				statusPanel.setLayout( new BorderLayout() );
				getStatusPanel().add( getStatusMsg(), BorderLayout.CENTER);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusPanel;

	}

	/**
	 * The status label starts with the note text; propertyChange later swaps in HTML notes and
	 * warnings.
	 */
	private JLabel getStatusMsg() {
		if( txtStatusMsg == null ) {
			try {
				StringBuffer str = new StringBuffer();
				str.append(note);
				txtStatusMsg = new JLabel();
				txtStatusMsg.setBorder( BorderFactory.createLoweredBevelBorder() );
				txtStatusMsg.setText( str.toString() );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtStatusMsg;
	}

	/**
	 * Root of the component tree; calling it builds every component through the nested getters,
	 * which is why initialize needs only this call.
	 */
	private JPanel getJFrameContentPane() {
		if( contentPane == null ) {
			try {
				contentPane = new JPanel();
				contentPane.setLayout(new BorderLayout());
				getJFrameContentPane().add( getToolBarPanel(), BorderLayout.NORTH );
				getJFrameContentPane().add( getCenterPanel(), BorderLayout.CENTER );
				getJFrameContentPane().add( getStatusPanel(), BorderLayout.SOUTH );
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return contentPane;
	}

	/**
	 * Dispatches on the event's property name; the three message cases build HTML with en space
	 * entities for padding and call pack so the window grows to fit multi-line text, while the
	 * other cases change state without resizing.
	 */
	public void propertyChange( PropertyChangeEvent evt ) {
		String state = evt.getPropertyName();
		// Combines the IFL/ICF note with a warning naming the To SCP that is not supported; if the
		// To SCP box has never fired a selection, toSCP is still null and prints as such.
		if( state.equals("ModifyPartitions:nonZOSIFLICF") ) {
			StringBuffer str = new StringBuffer();
			StringBuffer str2 = new StringBuffer(); 
			str.append("<html>");
			str2.append( "<font color=blue>&#8194;" );  // en space
			str2.append( "Note: IFL and ICF partitons can not be modified by this function&#8194; <br>" );  // en space
			str2.append( "<font color=red>&#8194;" );  // en space
			str2.append( "Warning GP partitons with associated zAAP/zIIPs were not changed since&#8194; <br>" );  // en space
			str2.append( "&#8194;&#8194;" + toSCP + " is not supported." ); 
			str.append( str2.toString() );
			str.append("</font></html>");
			txtStatusMsg.setText( str.toString() );
			pack();
			
		} else if( state.equals("ModifyPartitions:nonzos") ) {
			StringBuffer str = new StringBuffer();
			StringBuffer str2 = new StringBuffer(); 
			str.append("<html>");
			str2.append( "<font color=red>&#8194;" );  // en space
			str2.append( "Warning GP partitons with associated zAAP/zIIPs were not changed&#8194; <br>" );  // en space
			str2.append( "&#8194;&#8194;since " + toSCP + " is not supported." ); 
			str.append( str2.toString() );
			str.append("</font></html>");
			txtStatusMsg.setText( str.toString() );
			pack();
			
		} else if( state.equals("ModifyPartitions:iflICF") ) {
			
			StringBuffer str = new StringBuffer();
			StringBuffer str2 = new StringBuffer(); 
			str.append("<html>");
			str2.append( "<font color=blue>&#8194;" );  // en space
			str2.append( "Note: IFL and ICF partitions can not be modified by this function&#8194; <br>" );  // en space
			str.append( str2.toString() );
			str.append("</font></html>");
			txtStatusMsg.setText( str.toString() );
			pack();
		} else if( state.equals("ModifyPartitions:zos") ) {
			// Restores the note text, clearing any earlier warning; no pack follows, so the window
			// keeps its current size.
			StringBuffer str = new StringBuffer();
			str.append(note);
			txtStatusMsg.setText( str.toString() );
			
		} else if( state.equals("ModifyPartitions:updateTotals") ) {
			// The model reports that totals were updated by a test, which is the only place the
			// commit button becomes enabled.
			pbCommitChanges.setEnabled( true );

		}  else if( state.startsWith("LPARConfigurations:close:") ) {
			// If the closed configuration is this window's configuration, remove the listeners and dispose of the window.
			String configurationName = lpConfig.configurationName();
			// The configuration name is the text after the last colon, for example
			// "LPARConfigurations:close:ABC" gives "ABC"; only a match with this window's
			// configuration closes the window.
			int index = state.lastIndexOf(":");
			String myConfigName = state.substring(index+1, state.length());
			if(  configurationName.equals( myConfigName ) ) {
				lpConfigurations.deletePropertyChangeListener( this );
				lpConfig.deletePropertyChangeListener( this );
				// Every window listener, including the closing handler added in centerWindow, is
				// removed before dispose.
				removeAllWindowListeners();
				dispose();
			}
		}
	}

	private void removeAllWindowListeners() {
		WindowListener wl[] = getWindowListeners();
		for( int i = 0; i < wl.length; i++ )
			removeWindowListener( wl[i] );
	}

	/**
	 * Every getter's catch routes here; the exception is only traced, and the getter then returns
	 * whatever its field holds, possibly null.
	 */
	private void handleException(Throwable exception) {
		new zPCRTrace(exception);
	}

	/**
	 * Connects the window's help key and the help icon button to the "Modify_SCPWorkload" help
	 * topic, through the inherited broker and help set.
	 */
	protected void enableHelpComponents() {
		broker.enableHelpKey(getRootPane(), "Modify_SCPWorkload", helpSet );
		broker.enableHelpOnButton( getHelpButton(), "Modify_SCPWorkload", helpSet ); 
	}
	
	/*******************************************************************************************
	 * Reloads the from workloads associated with selected SCP
	 */
	
	private void reloadFromWorkoad( String scp ) {
		// Clearing and refilling the box fires item events that reach ComboboxItemListener and
		// overwrite fromWorkload with the first new entry, so the earlier choice is saved first.
		// If the saved workload is in the new list it is chosen again; otherwise the first entry
		// stays selected.
		String[] workloads =  mp.workloads(scp, true);  // true is "fromWorkload"
		String previousWorkload = fromWorkload;
		
		cbFromWorkload.removeAllItems();
		
		for( int i = 0; i < workloads.length; i++ )
			cbFromWorkload.addItem( workloads[i] );
		
		cbFromWorkload.setSelectedItem(  previousWorkload );
	}
	
	/*******************************************************************************************
	 * Reloads the to workloads associated with selected SCP
	 */
	
	private void reloadToWorkoad( String scp ) {

		String[] workloads =  mp.workloads(scp, false);  // false is "toWorkload"
		// The earlier choice is taken from the model, since refilling the box sends new selections
		// to mp.setToWorkload through the listener.
		String previousWorkload = mp.toWorkload();
		
		cbToWorkload.removeAllItems();
		
		for( int i = 0; i < workloads.length; i++ )
			cbToWorkload.addItem( workloads[i] );
		
		cbToWorkload.setSelectedItem( previousWorkload );
	}
	
	/**
	 * Sets a fixed window title.
	 */
	private void setTitleBar() {
		StringBuffer str = new StringBuffer();
		try {
			str.append("Modify SCP/Workload");
			setTitle( str.toString() );
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/**
	 * Places the window rather than centring it: at the shared saved location if there is one,
	 * otherwise at the left side of the screen, with an offset of 10 on screens at least 1280
	 * pixels wide and 0 on smaller ones. The size is fixed after fitting it to the screen.
	 */
	private void centerWindow() {
		// Base Frame size.
		Dimension frameSize = fitToScreenDimensions();
		setResizable( false );
		
		// If windowLocation != null set the location of the window 
		// to the windowLocation otherwise it starts on the left side of the screen.
		
		if( windowLocation != null )
			setLocation( windowLocation );
		else if( screenSize.width >= 1280  )
			setLocation( startFrameOnLeftSideOfScreen(gc, frameSize, 10) );
		else
			setLocation( startFrameOnLeftSideOfScreen(gc, frameSize, 0) );
		
		trackLocation();
		
		addWindowListener( new WindowAdapter() {
			public void windowOpened( WindowEvent e) {
			}
			public void windowClosing( WindowEvent e ) {
				// Closing the window through its frame rolls back unless changes were committed,
				// and always unregisters the window from both sources.
				if( !changeCommited )
					mp.rollBackChanges();
				lpConfigurations.deletePropertyChangeListener( ModifyPartitionsWindow.this );
				lpConfig.deletePropertyChangeListener( ModifyPartitionsWindow.this );
			}
		});
		
		// Escape anywhere in the window runs the same steps as Cancel: roll back, unregister and
		// dispose.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
        getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
                public void actionPerformed(ActionEvent event) {                	
                	mp.rollBackChanges();
             		lpConfigurations.deletePropertyChangeListener( ModifyPartitionsWindow.this );
             		lpConfig.deletePropertyChangeListener( ModifyPartitionsWindow.this );
                	dispose();
                }
       });
	}
	
	/**
	 * pack runs before centerWindow so the frame size is known when it is placed, and the window
	 * is shown and brought to the front only after placement.
	 */
	private void initialize() {
		try {
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			setContentPane(getJFrameContentPane());
			setTitleBar();
			icon = Toolkit.getDefaultToolkit().getImage( iconURL );
			setIconImage( icon );
			
			pack();
			centerWindow();
			setVisible( true );
			toFront();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
//****************************************************************************************************************************
	class RadioButtonListener implements ActionListener {
		/**
		 * Maps the radio buttons to the codes the model receives: 0 for All, 1 for Included and 2
		 * for Selected.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("rbAll"))
				mp.setPartitionsSelected( 0 );
			else if (e.getActionCommand().equals("rbIncluded"))
				mp.setPartitionsSelected( 1 );
			else if (e.getActionCommand().equals("rbSelected"))
				mp.setPartitionsSelected( 2 );
		}
	}

//****************************************************************************************************************************
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals( "pbTestChanges" )) { 		
				// The model applies the changes and reports its outcome through property change
				// events handled in propertyChange.
				mp.testChanges();
				pbTestChanges.setEnabled( false );
			} else if (e.getActionCommand().equals("pbCommitChanges")) {
				// Marks the commit, validates the configuration with this window passed along,
				// then unregisters and disposes without rolling back.
				changeCommited = true;
				new ValidateLPARHostConfiguration( study, lpConfig, ModifyPartitionsWindow.this );
				lpConfigurations.deletePropertyChangeListener( ModifyPartitionsWindow.this );
				lpConfig.deletePropertyChangeListener( ModifyPartitionsWindow.this );
				dispose();
			} else if (e.getActionCommand().equals("pbCancel")) {
				// Shared by the Cancel push button and the cancel icon in the tool bar.
				mp.rollBackChanges();		
				lpConfigurations.deletePropertyChangeListener( ModifyPartitionsWindow.this );
				lpConfig.deletePropertyChangeListener( ModifyPartitionsWindow.this );
				dispose();
			}
		}
	}
	/*****************************************************************************************************************************
     * ComboboxItemListener 
     * Passes new SCP and workload selections from the comboboxes to the model.
     ******************************************************************************************************************/
	class ComboboxItemListener implements ItemListener {
		/**
		 * Only SELECTED events are handled, so each change in a box reaches the model once and the
		 * paired DESELECTED event is ignored; any exception in a branch is swallowed.
		 */
		public void itemStateChanged(ItemEvent e) {
			if( e.getItemSelectable().equals( cbFromSCP ) && e.getStateChange() == ItemEvent.SELECTED ) {
				try {
					fromSCP = (String) cbFromSCP.getSelectedItem();
					mp.setFromSCP( fromSCP );
					// Choosing "Keep Same" as the From SCP disables the To SCP box, and any other
					// choice enables it.
					cbToSCP.setEnabled( !fromSCP.equals("Keep Same") );
					// Refilling the From workload list fires its own item events, which pass
					// through the From workload branch below.
					reloadFromWorkoad( fromSCP );
				} catch (Exception e1) { }
			} else if( e.getItemSelectable().equals( cbToSCP ) && e.getStateChange() == ItemEvent.SELECTED ) {
				try {
					toSCP = (String) cbToSCP.getSelectedItem();
					mp.setToSCP( toSCP );
					reloadToWorkoad( toSCP );
				} catch (Exception e1) { }
			} else if( e.getItemSelectable().equals( cbFromWorkload ) && e.getStateChange() == ItemEvent.SELECTED ) {
				try {
					fromWorkload = (String) cbFromWorkload.getSelectedItem();
					mp.setFromWorkload( fromWorkload );
					// The same rule as the SCP boxes: "Keep Same" as the From workload disables
					// the To workload box.
					cbToWorkload.setEnabled( !fromWorkload.equals("Keep Same") );
				} catch (Exception e1) { }
			} else if( e.getItemSelectable().equals( cbToWorkload ) && e.getStateChange() == ItemEvent.SELECTED ) {
				try {
					toWorkload = (String) cbToWorkload.getSelectedItem();
					mp.setToWorkload( toWorkload );
				} catch (Exception e1) { }
			}
		}
	}
	
	/*******************************************************************************************************
     * Center the entries in the list.
     *******************************************************************************************************/
	class CenterAlignedListCell extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value,int index, boolean isSelected, boolean cellHasFocus) {
			// Reuses the default renderer's label and changes only its horizontal alignment to
			// centre.
			JLabel cell = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);		
			cell.setHorizontalAlignment(JLabel.CENTER);
			return cell;
		}
	}
}
