/*
 * Builds and runs a window that estimates how much general-purpose capacity an LPAR host delivers
 * at low utilization. A five-step workload slider and a GP utilization spinner feed
 * lpHost.calcUtilizedGPCPCapacity. That call returns an array whose slot 0 is utilized capacity
 * and slot 1 is capacity benefit, and the results go into three read-only fields. Slider changes
 * also rebuild the table model behind the utilized capacity table. The constructor reads the saved
 * slider and utilization from lpHost before initialize() builds the lazily created components,
 * which need those values. Return writes both back to lpHost and disposes the window, after
 * detaching it from the study, processors and configuration models it listens to.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.LPARWindow;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A frame tied to one LPAR configuration. It holds the slider and utilization choices as fields
 * that the listeners and the graph launches share, and it follows model changes through
 * propertyChange.
 */
class LPARLowUtilizationAnalysisWindow extends LPARWindow {

	// menus

	private JMenu graphMenu;

	// content pane, menu bar and toolbar

	private JPanel frameContentPane;
	private JMenuBar capacityReportMenuBar;
	private JMenuItem miUtilizedCapacityGraph;
	private JMenuItem miCapacityBenefitGraph;
	private JToolBar toolBar;

	// LPAR panels

	private JPanel topPanel;
	private JPanel middlePanel;
	private JPanel bottomPanel;

	private JScrollPane scrollPane;
	private JTable utilizedCapacityTable;

	private JPanel titlePanel;
	private JLabel txtTitle1;
	private JLabel txtTitle3;
	private JLabel txtTitle4;
	private JLabel txtTitle5;
	private JLabel txtPowerSavingTitle;
	private JLabel txtLSPRVersion;
	private JLabel txtStudyID;
	private JLabel txtConfigurationName;

	private JButton helpButton;
	private JButton returnButton;
	private JButton utilizedCapacityGraphButton;
	private JButton capacityBenefitGraphButton;

	private JPanel toolBarPanel;
	private JPanel graphPanel;
	private JPanel graphButtonsPanel;
	private JPanel middleLeftPanel;
	private JPanel middleRightPanel;
	private JPanel middleLeftSliderPanel;
	private JPanel middleLeftLowerPanel;

	/**
	 * The three result fields are created once by their getters and afterwards only have their
	 * text replaced by the slider and spinner listeners.
	 */
	private JTextField efLSPRCapacity; // MIPS
	private JTextField efUtilizedCapacity; // MIPS
	private JTextField efCapacityBenefit; // %
	private JSpinner gpcpUtilizationSpinner;

	private JLabel sliderTitle1;
	private JLabel sliderTitle2;

	private JPanel disclaimerPanel;

	private JSlider lsprWorkloadSlider;

	/**
	 * copyright - Method to return the copyright string.
	 * 
	 * @return String
	 */
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	} // copyright

	/**
	 * Looked up on the system class path; initialize() turns it into the frame icon image.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	private Image icon;
	private Color backgroundColor;
	private Font titleFont = new Font("True Type", Font.BOLD, 11);

	/**
	 * Assigned in setUtilizedCapacityView while the content pane is built, so it is already set by
	 * the time the visible window can send a slider event.
	 */
	private LPARLowUtilizationAnalysisTableModel luDataModel;
	private LPARConfig lpConfig;
	private Processors processors;
	private ReferenceProcessorDetail rd;
	private TextCellRenderer tcr = new TextCellRenderer(false); 
	private ActionListener li;
	private LPARConfigurations lpConfigurations;
	private String configurationKey;
	private StudyFiles sf;	
	/**
	 * Static, so every window of this class shares one instance, and each newly built table
	 * replaces it.
	 */
	private static TableColumnHeaderAttributes tca;
	/**
	 * These start, end and step percentages are passed unchanged to the table model constructor;
	 * this class does not read them anywhere else.
	 */
	private static int defaultStartPercent = 100;
	private static int defaultEndPercent = 30;
	private static int defaultPercentIncrement = 10;
	/**
	 * Slot numbers into the array returned by calcUtilizedGPCPCapacity: slot 0 holds utilized
	 * capacity and slot 1 holds capacity benefit.
	 */
	private static int UTILIZED_CAPACITY_INDEX = 0;
	private static int CAPACITY_BENEFIT_INDEX = 1;
	/**
	 * Fixed utilization used for the reference LSPR capacity figure. It is also shown in the label
	 * next to that field, formatted with no decimals.
	 */
	private static float lsprUtilization = (float) 0.90;
	/**
	 * Current workload category, 0 to 4, matching the slider range. The constructor seeds it from
	 * lpHost, and SliderListener updates it only after a drag ends.
	 */
	private int sliderValue;
	/**
	 * Utilization held as a fraction; the spinner shows it as a whole percent. A spinner value of
	 * 75 is stored here as 0.75f.
	 */
	private float actualGPCPUtilization;
	
	// Utilized capacity table header backgrounds

	private static final Color[] backgrounds = { 
		PCRDefaults.lightBlueBackground, 
		PCRDefaults.lightBlueBackground, 
		PCRDefaults.lightBlueBackground };

	/**
	 * Method LPARLowUtilizationAnalysisWindow.
	 * 
	 * @param win
	 * @param study
	 * @param lpConfig
	 */
	protected LPARLowUtilizationAnalysisWindow(JFrame win, Study study, LPARConfig lpConfig) {

		// The superclass keeps the study; lpHost, smt, gc, broker and helpSet used later in this
		// class are inherited fields.
		super(study); 

		this.lpConfig = lpConfig; 
		// SMT is treated as on when at least one partition has it enabled.
		this.smt = lpConfig.isSMTEnabledForAtLeastOnePartition();
		
		sf = StudyFiles.getSingleton(null);
		backgroundColor = lpConfig.backgroundColor();
		// Opening this analysis marks the study's configuration as changed.
		study.setConfigChanged(true);
		// The window listens to four models: study, lpConfig, lpConfigurations and processors.
		// removeAllObservers must detach from the same four, or the models keep referring to a
		// disposed window.
		study.addPropertyChangeListener(this);

		lpConfig.addPropertyChangeListener(this);
		configurationKey = lpConfig.configurationKey();

		lpConfigurations = study.lparConfigurations();
		lpConfigurations.addPropertyChangeListener(this);

		// Registers this window as the current window for this configuration key with the window
		// manager.
		zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);

		processors = study.getProcessors();
		processors.addPropertyChangeListener(this);
		
		// The reference processor detail used below by gettxtTitle5 for the capacity basis line.
		rd = processors.siReferenceProcessor(10);

		lpHost = lpConfig.lpHost();		
		
		// Both saved values must be read before initialize(), because the slider, spinner and
		// result field getters read these fields while the components are being built.
		sliderValue = lpHost.getLowUtilizationLSPRWorkload();
		actualGPCPUtilization = lpHost.getActualGPCPUtilization();
		
		// Handed to the table model and to each graph window. Those windows call it back to
		// re-enable and refocus this frame.
		li = new LPARCapacityReportWindowListener(); // inner class

		// The calling window stays disabled while this window is open; this class does not
		// re-enable it itself.
		win.setEnabled(false); // disable caller window

		// Builds the menu bar, title, content pane and placement, then shows the window. It runs
		// last because every getter depends on the fields set above.
		initialize(); 

		
	} // ()

	/**
	 * getHelpButton - Method to build the Help button and return it's value.
	 * 
	 * @return JButton
	 */
	private JButton getHelpButton() {

		// Each component getter builds its component once on first call and returns the cached
		// instance after that. Any failure goes to handleException, and the getter then returns
		// whatever it holds, which may be null or partly configured.
		if (helpButton == null) {
			try {
				helpButton = new JButton();
				helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
				helpButton.setText("");
				helpButton.setBackground(backgroundColor);
				helpButton.setMargin(new Insets(0, 0, 0, 0));
				helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				helpButton.setToolTipText("Context sensitive help");
			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return helpButton;

	} // getHelpButton

	/**
	 * getReturnButton - Method to build the Return button and return it's value.
	 * 
	 * @return JButton
	 */
	private JButton getReturnButton() {

		if (returnButton == null) {
			try {
				returnButton = new JButton();
				returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));
				returnButton.setText("");
				returnButton.setBackground(backgroundColor);
				returnButton.setMargin(new Insets(0, 0, 0, 0));
				returnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				returnButton.setToolTipText("Return");
				returnButton.setActionCommand("Return");
				// The action command is what ButtonListener tests to recognise Return.
				returnButton.addActionListener(new ButtonListener());

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return returnButton;

	} // getReturnButton

	/**
	 * getUtilizedCapacityGraphButton - Method to build the Utilized Capacity graph button and return it's value.
	 * 
	 * @return JButton
	 */
	private JButton getUtilizedCapacityGraphButton() {

		if (utilizedCapacityGraphButton == null) {
			try {
				utilizedCapacityGraphButton = new JButton();
				utilizedCapacityGraphButton.setText("Utilized Capacity vs MSUs Consumed");
				utilizedCapacityGraphButton.setBackground(Color.white);
				utilizedCapacityGraphButton.setMargin(new Insets(5, 5, 5, 5));
				utilizedCapacityGraphButton.setVerticalTextPosition(SwingConstants.CENTER);
				// ButtonListener uses this command to open the utilized capacity graph; the menu
				// item reaches the same graph through its own command.
				utilizedCapacityGraphButton.setActionCommand("UtilizedCapacityGraph");
				utilizedCapacityGraphButton.addActionListener(new ButtonListener());
			} // try

			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return utilizedCapacityGraphButton;

	} // getUtilizedCapacityGraphButton

	/**
	 * getCapacityBenefitGraphButton - Method to build the Capacity Benefit graph button and return it's value.
	 * 
	 * @return JButton
	 */
	private JButton getCapacityBenefitGraphButton() {

		if (capacityBenefitGraphButton == null) {
			try {
				capacityBenefitGraphButton = new JButton();
				capacityBenefitGraphButton.setText("Capacity Benefit vs MSUs Consumed");
				capacityBenefitGraphButton.setBackground(Color.white);
				capacityBenefitGraphButton.setMargin(new Insets(5, 5, 5, 5));
				capacityBenefitGraphButton.setVerticalTextPosition(SwingConstants.CENTER);
				// Matched in ButtonListener to open the capacity benefit graph.
				capacityBenefitGraphButton.setActionCommand("CapacityBenefitGraph");
				capacityBenefitGraphButton.addActionListener(new ButtonListener());
			} // try

			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return capacityBenefitGraphButton;

	} // getCapacityBenefitGraphButton

	/**
	 * getJFrameContentPane - Method to build the main panel and return the content pane.
	 * 
	 * @return JPanel
	 */
	@Override
	protected JPanel getJFrameContentPane() {

		// Three stacked regions: toolbar and titles at the top, the slider, results, table and
		// graph buttons in the middle, and disclaimers at the bottom.
		if (frameContentPane == null) {
			try {
				frameContentPane = new JPanel();
				frameContentPane.setLayout(new BorderLayout());
				frameContentPane.add(getTopPanel(), BorderLayout.NORTH);
				frameContentPane.add(getMiddlePanel(), BorderLayout.CENTER);
				frameContentPane.add(getBottomPanel(), BorderLayout.SOUTH);

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return frameContentPane;

	} // getJFrameContentPane

	/**
	 * getLPARCapacityReportWindowJMenuBar - Method to return the LPAR Capacity Report window menu bar.
	 * 
	 * @return JMenuBar
	 */
	private JMenuBar getLPARCapacityReportWindowJMenuBar() {

		if (capacityReportMenuBar == null) {
			try {
				capacityReportMenuBar = new JMenuBar();
				capacityReportMenuBar.add(getGraphMenu());

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return capacityReportMenuBar;

	} // getLPARCapacityReportWindowJMenuBar

	/**
	 * getGraphMenu - Method to return the Graph menu.
	 * 
	 * @return JMenu
	 */
	private JMenu getGraphMenu() {

		if (graphMenu == null) {
			try {
				graphMenu = new JMenu();
				graphMenu.setText("Graph");
				graphMenu.add(getUtilizedCapacityGraphMenuItem());
				graphMenu.add(getCapacityBenefitGraphMenuItem());

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return graphMenu;

	} // getGraphMenu

	/**
	 * getUtilizedCapacityGraphMenuItem - Method to return the Utilized Capacity Graph menu item
	 * 
	 * @return JMenuItem
	 */
	private JMenuItem getUtilizedCapacityGraphMenuItem() {

		if (miUtilizedCapacityGraph == null) {
			try {
				miUtilizedCapacityGraph = new JMenuItem();
				miUtilizedCapacityGraph.setText("Utilized Capacity vs MSUs Consumed");
				// Menu items use "mi"-prefixed commands because MenuItemListener tests those names
				// and not the button commands.
				miUtilizedCapacityGraph.setActionCommand("miUtilizedCapacityGraph");
				miUtilizedCapacityGraph.addActionListener(new MenuItemListener());

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return miUtilizedCapacityGraph;

	} // getUtilizedCapacityGraphMenuItem

	/**
	 * getCapacityBenefitGraphMenuItem - Method to return the Capacity Benefit Graph menu item.
	 * 
	 * @return JMenuItem
	 */
	private JMenuItem getCapacityBenefitGraphMenuItem() {

		if (miCapacityBenefitGraph == null) {
			try {
				miCapacityBenefitGraph = new JMenuItem();
				miCapacityBenefitGraph.setText("Capacity Benefit vs MSU Consumed");
				miCapacityBenefitGraph.setActionCommand("miCapacityBenefitGraph");
				miCapacityBenefitGraph.addActionListener(new MenuItemListener());

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return miCapacityBenefitGraph;

	} // getCapacityBenefitGraphMenuItem



	/**
	 * getTitlePanel.
	 * 
	 * @return This method returns a panel containing the panel title.
	 */
	private JPanel getTitlePanel() {

		if (titlePanel == null) {
			try {
				CPSData cpsData = study.getCPSData();
				titlePanel = new JPanel();
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();

				// The gridy counter moves each title line to the next row, so optional lines that
				// are skipped leave no gaps.
				int gridy = 0;


				// The confidential marker is added only when the study's CPS data flags it, and it
				// then takes row 0.
				if (cpsData.isIBMConfidential()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(4, 4, 5, 4);
					// Calling getTitlePanel() here returns the panel just assigned, because the
					// null check is already false, so this does not recurse.
					getTitlePanel().add(getConfidential(), constraints);
					++gridy;
				}

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(4, 4, 0, 4);
				getTitlePanel().add(gettxtTitle1(), constraints);
				++gridy;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(0, 4, 0, 0);
				getTitlePanel().add(gettxtLSPRVersion(), constraints);
				++gridy;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(0, 4, 0, 0);
				getTitlePanel().add(getStudyID(), constraints);
				++gridy;
				
				// The configuration name label exists only in advanced mode. Otherwise
				// txtConfigurationName stays null, which is why propertyChange checks it before
				// updating it.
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
				} // if
				
				// The description line appears only when the description is not empty.
				if (!lpConfig.configurationDescription().equals("")) {
					StringBuffer buffer = new StringBuffer();
					buffer.append("Description: ");
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.insets = new Insets(0, 4, 0, 4);
					buffer.append(lpConfig.configurationDescription());
					JLabel jl = new JLabel(buffer.toString());
					getTitlePanel().add(jl, constraints);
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
				
				// An extra note line is added for a non-standard zAAP/zIIP host configuration.
				if (lpHost.nonStandardConfiguration()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);
					getTitlePanel().add(new JLabel(PCRDefaults.getNonStandardZAAPZIIPConfigTXT()), constraints);
					++gridy;
				}

				// The power-saving line is shown only when the host has a power savings view.
				if (lpHost.powerSavingsView()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);
					getTitlePanel().add(gettxtPowerSavingTitle(), constraints);
					++gridy;
				} 

				// The capacity basis line always comes last, below any optional lines.
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 4);
				getTitlePanel().add(gettxtTitle5(), constraints);
				++gridy;

			} // try

			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return titlePanel;

	} // getTitlePanel
	
	/**
	 * getGraphPanel - Method to return the Graph panel.
	 * 
	 * @return JPanel
	 */
	private JPanel getGraphPanel() {

		if (graphPanel == null) {
			try {
				Border blackLine = BorderFactory.createLineBorder(Color.black);

				graphPanel = new JPanel();
				graphPanel.setLayout(new BorderLayout());
				graphPanel.setBackground(backgroundColor);
				graphPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine,
						"Graphs", TitledBorder.LEFT, TitledBorder.TOP, titleFont),
						BorderFactory.createEmptyBorder(0, 0, 0, 0)));

				// The titled black-line border frames the graph buttons panel, which fills the
				// center.
				getGraphPanel().add(getGraphButtonsPanel(), BorderLayout.CENTER);

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if
		return graphPanel;

	} // getGraphPanel

	/**
	 * getGraphButtonsPanel - Method to return the graph buttons panel.
	 * 
	 * @return JPanel
	 */
	private JPanel getGraphButtonsPanel() {

		if (graphButtonsPanel == null) {
			try {
				graphButtonsPanel = new JPanel();
				graphButtonsPanel.setLayout(new GridBagLayout());
				graphButtonsPanel.setBackground(Color.white);
				graphButtonsPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
				GridBagConstraints constraints = new GridBagConstraints();

				int gridy = 0;


				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(5, 0, 5, 0);

				// Both buttons share one column and fill horizontally, so they stack at equal
				// width.
				getGraphButtonsPanel().add(getUtilizedCapacityGraphButton(), constraints);
				++gridy;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(5, 0, 5, 0);
				getGraphButtonsPanel().add(getCapacityBenefitGraphButton(), constraints);

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if
		return graphButtonsPanel;

	} // getGraphButtonsPanel

	/**
	 * getTopPanel.
	 * 
	 * @return This method returns the header panel.
	 */
	private JPanel getTopPanel() {

		if (topPanel == null) {
			try {
				topPanel = new JPanel();
				topPanel.setLayout(new BorderLayout());
				topPanel.setBackground(backgroundColor);
				topPanel.add(getToolBarPanel(), BorderLayout.NORTH);
				topPanel.add(getTitlePanel(), BorderLayout.SOUTH);

			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return topPanel;

	} // getTopPanel
	
	/**
	 * getMiddlePanel.
	 * 
	 * @return This method returns a panel containing the LPAR Utilization Analysis report.
	 */
	private JPanel getMiddlePanel() {

		if (middlePanel == null) {
			try {
				middlePanel = new JPanel();
				middlePanel.setLayout(new BorderLayout());
				middlePanel.setBackground(backgroundColor);
				middlePanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));

			
				// Inputs and figures go on the west side, and the table with its graph buttons
				// goes on the east.
				getMiddlePanel().add(getMiddleLeftPanel(), BorderLayout.WEST);
				getMiddlePanel().add(getMiddleRightPanel(), BorderLayout.EAST);

			} // try

			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return middlePanel;

	} // getMiddlePanel
	
	private JPanel getMiddleRightPanel() {
		
		if (middleRightPanel == null) {
			try {
				middleRightPanel = new JPanel();
				middleRightPanel.setLayout(new GridBagLayout());
				middleRightPanel.setBackground(backgroundColor);
				middleRightPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
				
				GridBagConstraints constraints = new GridBagConstraints();

				int gridy = 0;

				constraints.gridx = 0; 
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(0, 5, 0, 5);
				
				// The scroll pane getter builds the table, and with it luDataModel, so this call
				// creates the model used by SliderListener.
				getMiddleRightPanel().add(getScrollPane(), constraints);
				++gridy; 
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(10, 5, 0,  5);
				getMiddleRightPanel().add(getGraphPanel(), constraints);
				
			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if
		
		
		return middleRightPanel;
	}
	
	private JPanel getMiddleLeftSliderPanel() {
		
		if (middleLeftSliderPanel == null) {
			try {
				middleLeftSliderPanel = new JPanel();
				middleLeftSliderPanel.setLayout(new GridBagLayout());
				middleLeftSliderPanel.setBackground(Color.white);
				middleLeftSliderPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				
				GridBagConstraints constraints = new GridBagConstraints();

				int gridy = 0;

				constraints.gridx = 0; 
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(10, 5, 5,  5);

				// Two title lines sit above the slider, in a white box with a black line border.
				getMiddleLeftSliderPanel().add(getSliderTitle1(), constraints);
				++gridy;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(5, 5, 10,  5);
				getMiddleLeftSliderPanel().add(getSliderTitle2(), constraints);
				
				++gridy;
			
				constraints.gridx = 0; 
				constraints.gridy = gridy;
				constraints.insets = new Insets(5, 5, 5, 5);
				// The slider takes the third row of its white bordered box.
				getMiddleLeftSliderPanel().add(getLSPRWorkloadSlider(), constraints);
				
				
			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if
		
		return middleLeftSliderPanel;
		
	}

	/**
	 * getBottomPanel.
	 * 
	 * @return This method returns the disclaimer panel.
	 * 
	 */
	private JPanel getBottomPanel() {

		if (bottomPanel == null) {
			try {
				bottomPanel = new JPanel();
				bottomPanel.setLayout(new BorderLayout());
				bottomPanel.setBackground(backgroundColor);

				bottomPanel.add(getDisclaimerPanel(), BorderLayout.CENTER);

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return bottomPanel;

	} // getBottomPanel

	/**
	 * getDisclaimerPanel.
	 * 
	 * @return JPanel This method returns a panel containing the legal disclaimers.
	 */
	private JPanel getDisclaimerPanel() {

		if (disclaimerPanel == null) {
			try {
				disclaimerPanel = new JPanel();
				disclaimerPanel.setLayout(new GridBagLayout());
				disclaimerPanel.setName("DisclaimerPanel");
				disclaimerPanel.setBackground(backgroundColor);

				GridBagConstraints constraints = new GridBagConstraints();

				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(0, 5, 0, 5);

				// When disclaimers are turned off, the panel is still added but stays empty.
				if (study.displayLegalDisclaimers()) {
					getDisclaimerPanel().add(Messages.legalDisclaimersLSPR(), constraints);
				}
			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return disclaimerPanel;

	} // getDisclaimerPanel
	
	private JPanel getMiddleLeftPanel() {
		
		if (middleLeftPanel == null) {
			try {
				middleLeftPanel = new JPanel();
				middleLeftPanel.setLayout(new GridBagLayout());
				middleLeftPanel.setBackground(backgroundColor);
				middleLeftPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

				GridBagConstraints constraints = new GridBagConstraints();

				int gridy = 0;

				constraints.gridx = 0; 
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(0, 0, 0, 0);
				
				// The slider box goes above the results grid in the same column.
				middleLeftPanel.add(getMiddleLeftSliderPanel(), constraints);
				++gridy; 
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 0, 0,  0);
				middleLeftPanel.add(getMiddleLeftLowerPanel(), constraints);
			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if
		
		return middleLeftPanel;
		
	}
	
	private JPanel getMiddleLeftLowerPanel() {
		
		if (middleLeftLowerPanel == null) {
			try {
				middleLeftLowerPanel = new JPanel();
				middleLeftLowerPanel.setLayout(new GridBagLayout());
				middleLeftLowerPanel.setBackground(backgroundColor);
				// The 60-pixel top border separates the results grid from the slider box above it.
				middleLeftLowerPanel.setBorder(BorderFactory.createEmptyBorder(60, 0, 0, 0));

				GridBagConstraints constraints = new GridBagConstraints();

				int gridy = 0;
				int gridx = 0;

				
				// The grid has three columns: label, value and unit. gridx goes back to 0 for each
				// new row. Row 0 is the LSPR capacity, row 1 the utilization spinner, row 2 the
				// utilized capacity and row 3 the capacity benefit.
				constraints.gridx = gridx;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(5, 5, 5,  5);
				middleLeftLowerPanel.add(new JLabel("<html><b>" + "LSPR Capacity (" + CPercent.toString(lsprUtilization, 0) + " Busy)" + "</b></html>"), constraints); 
				
				++gridx;
				constraints.gridx = gridx;
				constraints.gridy = gridy;
				constraints.insets = new Insets(5, 5, 5,  5);
				middleLeftLowerPanel.add(getefLSPRCapacity(), constraints);
				
				++gridx;
				constraints.gridx = gridx;
				constraints.gridy = gridy;
				constraints.insets = new Insets(5, 5, 5,  5);
				middleLeftLowerPanel.add(new JLabel("<html><b>" + "MIPS" + "</b></html>"), constraints);
				
				++gridy;
				gridx = 0;
				
				constraints.gridx = gridx; 
				constraints.gridy = gridy;
				constraints.insets = new Insets(5, 5, 5,  5);
				middleLeftLowerPanel.add(new JLabel("<html><b>" + "Actual GP Utilization Percent" + "</b></html>"), constraints); 
				
				++gridx;
				constraints.gridx = gridx;
				constraints.gridy = gridy;
				constraints.insets = new Insets(5, 5, 5,  5);
				
				middleLeftLowerPanel.add(getGPCPUtilizationSpinner(), constraints);
				
				++gridy;
				gridx = 0;
				
				constraints.gridx = gridx; 
				constraints.gridy = gridy;
				constraints.insets = new Insets(5, 5, 5,  5);
				// This label's percentage comes from the utilization held when the panel is built;
				// the spinner listener updates only the value fields.
				middleLeftLowerPanel.add(new JLabel ("<html><b>" +"Utilized Capacity at " + CPercent.toString(actualGPCPUtilization, 0) + " Busy"  + "</b></html>"), constraints);
				
				++gridx;
				constraints.gridx = gridx;
				constraints.gridy = gridy;
				constraints.insets = new Insets(5, 5, 5,  5);
				middleLeftLowerPanel.add(getefUtilizedCapacity(), constraints);
				
				++gridx;
				constraints.gridx = gridx;
				constraints.gridy = gridy;
				constraints.insets = new Insets(5, 5, 5,  5);
				middleLeftLowerPanel.add(new JLabel("<html><b>" + "MIPS" + "</b></html>"), constraints);
				
				++gridy;
				gridx = 0;
				
				constraints.gridx = gridx; 
				constraints.gridy = gridy;
				constraints.insets = new Insets(5, 5, 5,  5);
				middleLeftLowerPanel.add(new JLabel ("<html><b>" +"Capacity Benefit over MSUs Consumed" + "</b></html>"), constraints);
		
				++gridx;
				constraints.gridx = gridx;
				constraints.gridy = gridy;
				constraints.insets = new Insets(5, 5, 5,  5);
				middleLeftLowerPanel.add(getefCapacityBenefit(), constraints);
			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if
		
		return middleLeftLowerPanel;
	}
	
	private JTextField getefLSPRCapacity() {
		
		if (efLSPRCapacity == null) {
			String lsprCapacity;
			// Utilized capacity at the fixed LSPR utilization for the current workload category,
			// in the host's ITRR decimal places. The value is computed before the try block, so a
			// failure here is not passed to handleException.
			lsprCapacity = CFloat.toString(lpHost.calcUtilizedGPCPCapacity(lsprUtilization, sliderValue)[UTILIZED_CAPACITY_INDEX], lpHost.itrrDecimalPlaces());
			try {
				efLSPRCapacity = new JTextField(0);
				efLSPRCapacity.setMinimumSize(new Dimension(60, 20));
				efLSPRCapacity.setPreferredSize(new Dimension(60, 20));
				efLSPRCapacity.setActionCommand("efLSPRCapacity");
				efLSPRCapacity.setText(lsprCapacity);
				efLSPRCapacity.setEditable(false);
				efLSPRCapacity.setHorizontalAlignment(SwingConstants.RIGHT);
				efLSPRCapacity.setFont(new Font("Arial", Font.BOLD, 14));
				efLSPRCapacity.setForeground(Color.RED);
				efLSPRCapacity.setBackground(PCRDefaults.generalPurposePartitionBackground);
			} // try
			catch (Throwable e) {
				handleException(e);
			} // catch
		} // if
		return efLSPRCapacity;
		
	}
	
	private JTextField getefUtilizedCapacity() {
		
		if (efUtilizedCapacity == null) {
			String utilizedCapacity;
			// The same calculation as the LSPR field, but at the actual GP utilization. Slot 0 of
			// the result is the utilized capacity.
			utilizedCapacity = CFloat.toString(lpHost.calcUtilizedGPCPCapacity(actualGPCPUtilization, sliderValue)[UTILIZED_CAPACITY_INDEX], lpHost.itrrDecimalPlaces());
			try {
				efUtilizedCapacity = new JTextField(0);
				efUtilizedCapacity.setMinimumSize(new Dimension(60, 20));
				efUtilizedCapacity.setPreferredSize(new Dimension(60, 20));
				efUtilizedCapacity.setActionCommand("efUtilizedCapacity");
				efUtilizedCapacity.setText(utilizedCapacity);
				efUtilizedCapacity.setEditable(false);
				efUtilizedCapacity.setHorizontalAlignment(SwingConstants.RIGHT);
				efUtilizedCapacity.setFont(new Font("Arial", Font.BOLD, 14));
				efUtilizedCapacity.setForeground(Color.RED);
				efUtilizedCapacity.setBackground(PCRDefaults.generalPurposePartitionBackground);
			} // try
			catch (Throwable e) {
				handleException(e);
			} // catch
		} // if
		return efUtilizedCapacity;
		
	}
	
	private JTextField getefCapacityBenefit() {
		
		if (efCapacityBenefit == null) {
			String capacityBenefit;
			// Slot 1 of the same result, the capacity benefit, formatted by CPercent to one
			// decimal place.
			capacityBenefit = CPercent.toString(lpHost.calcUtilizedGPCPCapacity(actualGPCPUtilization, sliderValue)[CAPACITY_BENEFIT_INDEX], 1);
			try {
				efCapacityBenefit = new JTextField(0);
				efCapacityBenefit.setMinimumSize(new Dimension(60, 20));
				efCapacityBenefit.setPreferredSize(new Dimension(60, 20));
				efCapacityBenefit.setActionCommand("efCapacityBenefit");
				efCapacityBenefit.setText(capacityBenefit);
				efCapacityBenefit.setEditable(false);
				efCapacityBenefit.setHorizontalAlignment(SwingConstants.RIGHT);
				efCapacityBenefit.setFont(new Font("Arial", Font.BOLD, 14));
				efCapacityBenefit.setForeground(Color.RED);
				efCapacityBenefit.setBackground(PCRDefaults.generalPurposePartitionBackground);
			} // try
			catch (Throwable e) {
				handleException(e);
			} // catch
		} // if
		return efCapacityBenefit;
		
	}
	
	private JSpinner getGPCPUtilizationSpinner() {
		
		if (gpcpUtilizationSpinner == null) {
			try {
				
				// The spinner allows whole percents from 1 to 100 in steps of 1. Its initial value
				// of 1 is replaced on the next line.
				gpcpUtilizationSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
				gpcpUtilizationSpinner.setMinimumSize(new Dimension(60, 20));
				gpcpUtilizationSpinner.setPreferredSize(new Dimension(60, 20));
				gpcpUtilizationSpinner.setFont(new Font("Arial", Font.BOLD, 14));
				// The stored fraction is truncated to a whole percent, so 0.755 shows as 75.
				gpcpUtilizationSpinner.setValue( (int) (actualGPCPUtilization * 100));
				gpcpUtilizationSpinner.addChangeListener(new SpinnerListener());
				
			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if
		
		return gpcpUtilizationSpinner;
		
	}
	
	class SpinnerListener implements ChangeListener {

		@Override
		public void stateChanged(ChangeEvent e) {
			JSpinner spinner = (JSpinner) e.getSource();

			// The handler acts only when the change comes from this window's spinner.
			if (spinner.equals(gpcpUtilizationSpinner))  {
				try {
					
					// The cast applies to getValue() before the division, so an Integer value of
					// 40 becomes 40/100f = 0.4f.
					actualGPCPUtilization =  (int) spinner.getValue()/100f;

					String utilizedCapacity;
					// Both figures are recomputed with the new utilization and the current slider
					// category. The LSPR capacity field does not depend on utilization, so it is
					// left as it is.
					utilizedCapacity = CFloat.toString(lpHost.calcUtilizedGPCPCapacity(actualGPCPUtilization, sliderValue)[UTILIZED_CAPACITY_INDEX], lpHost.itrrDecimalPlaces());
					efUtilizedCapacity.setText(utilizedCapacity);
					
					String capacityBenefit;
					capacityBenefit = CPercent.toString(lpHost.calcUtilizedGPCPCapacity(actualGPCPUtilization, sliderValue)[CAPACITY_BENEFIT_INDEX], 1);
					efCapacityBenefit.setText(capacityBenefit);
										
				} // try
				catch (Exception ex) {
					handleException(ex);
				} // catch
			} // if
		} // ()
	} // Spinner Listener
	
	private JSlider getLSPRWorkloadSlider() {
		
		if (lsprWorkloadSlider == null) {
			try {
				// The slider range 0..4 gives one position per labelled category; it starts at the
				// stored sliderValue.
				lsprWorkloadSlider = new JSlider(0, 4, sliderValue); 
				lsprWorkloadSlider.setName("LSPRWorkloadSlider");
				lsprWorkloadSlider.setPreferredSize(new Dimension(300, 50));
				lsprWorkloadSlider.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
				lsprWorkloadSlider.setMajorTickSpacing(1);
				lsprWorkloadSlider.setMinorTickSpacing(1);
				// Snapping keeps the value on whole categories, so the listener only ever sees 0
				// through 4.
				lsprWorkloadSlider.setSnapToTicks(true);
				lsprWorkloadSlider.setPaintLabels(true);
				lsprWorkloadSlider.setPaintTicks(true);
				lsprWorkloadSlider.setBackground(Color.white);
				lsprWorkloadSlider.addChangeListener(new SliderListener());
				// The label table replaces the numeric tick labels with category names: 0 is Low,
				// 2 is Average and 4 is High.
				Hashtable<Integer, JLabel> sliderTable = new Hashtable<Integer, JLabel>();
				sliderTable.put(0, new JLabel("<html><b>" + "Low" + "</b></html>"));
				sliderTable.put(1, new JLabel("<html><b>" + "Low-Avg" + "</b></html>"));
				sliderTable.put(2, new JLabel("<html><b>" + "Average" + "</b></html>"));
				sliderTable.put(3, new JLabel("<html><b>" + "Avg-High" + "</b></html>"));
				sliderTable.put(4, new JLabel("<html><b>" + "High" + "</b></html>"));
				lsprWorkloadSlider.setLabelTable(sliderTable);
			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if
		return lsprWorkloadSlider;
		
	}
	
	class SliderListener implements ChangeListener {

		@Override
		public void stateChanged(ChangeEvent e) {
			JSlider slider = (JSlider) e.getSource();

			// Nothing is updated while the knob is being dragged. The table and fields are rebuilt
			// once, on release.
			if (!slider.getValueIsAdjusting()) {
				sliderValue = slider.getValue();
				
				
				// The table model is rebuilt first, then the three fields, so the table and
				// figures agree on the same category.
				luDataModel.buildUtilizedCapacityTable(sliderValue); // call to update the report table data
				
				String lsprCapacity;
				// The category affects all three figures. The LSPR capacity uses the fixed 0.90
				// utilization, and the other two use the spinner's current utilization.
				lsprCapacity = CFloat.toString(lpHost.calcUtilizedGPCPCapacity(lsprUtilization, sliderValue)[UTILIZED_CAPACITY_INDEX], lpHost.itrrDecimalPlaces());
				efLSPRCapacity.setText(lsprCapacity);
				
				
				String utilizedCapacity;
				utilizedCapacity = CFloat.toString(lpHost.calcUtilizedGPCPCapacity(actualGPCPUtilization, sliderValue)[UTILIZED_CAPACITY_INDEX], lpHost.itrrDecimalPlaces());
				efUtilizedCapacity.setText(utilizedCapacity);
				
				String capacityBenefit;
				capacityBenefit = CPercent.toString(lpHost.calcUtilizedGPCPCapacity(actualGPCPUtilization, sliderValue)[CAPACITY_BENEFIT_INDEX], 1);
				efCapacityBenefit.setText(capacityBenefit);
			} // if
		} // ()
	} // Slider Listener
	
	/**
	 * getScrollPane - Method to return the scroll pane.
	 * 
	 * @return JScrollPane
	 */
	private JScrollPane getScrollPane() {

		if (scrollPane == null) {
			try {
				scrollPane = new JScrollPane();
				// The vertical scrollbar is always shown, so the viewport width stays the same
				// whether or not the rows overflow.
				scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
				scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setViewportView(getUtilizedCapacityTable());

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if
		return scrollPane;

	} // getScrollPane

	/**
	 * getToolBarPanel.
	 * 
	 * @return JPanel This method returns a panel containing the toolbar and version.
	 */
	private JPanel getToolBarPanel() {

		if (toolBarPanel == null) {
			try {
				toolBarPanel = new JPanel();
				toolBarPanel.setLayout(new GridBagLayout());
				toolBarPanel.setBackground(PCRDefaults.backgroundColor);

				GridBagConstraints constraints = new GridBagConstraints();

				constraints.fill = GridBagConstraints.HORIZONTAL;

				int gridy = 0;

				constraints.gridx = 0; // tool bar
				constraints.gridy = gridy;
				// Weights of .9 and .1 give most extra width to the toolbar and keep the version
				// label pinned right, with an 8-pixel right inset.
				constraints.weightx = .9;
				getToolBarPanel().add(getToolBar(), constraints);

				// The version label is added only when the study has version display turned on.
				if (study.displayZPCRVersion()) {
					constraints.gridx = 1; // version information
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(0, 0, 0, 8);
					constraints.weightx = .1;
					getToolBarPanel().add(getVersion(), constraints);
				} // if
			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return toolBarPanel;

	} // getToolBarPanel



	/**
	 * getToolBar - Method to return the toolbar.
	 * 
	 * @return JToolBar
	 */
	private JToolBar getToolBar() {

		if (toolBar == null) {
			try {
				toolBar = new JToolBar();
				// A non-floatable toolbar stays docked in the header with Return and Help.
				toolBar.setFloatable(false);
				toolBar.add(getReturnButton());
				toolBar.add(getHelpButton());
				toolBar.setBackground(backgroundColor);

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if
		return toolBar;

	} // getToolBar

	/**
	 * getUtilizedCapacityTable.
	 * 
	 * @return JTable This method returns the Utilized Capacity table.
	 */
	private JTable getUtilizedCapacityTable() {

		if (utilizedCapacityTable == null) {
			try {
				// setUtilizedCapacityView assigns utilizedCapacityTable itself, so the column
				// sizing and height settings below must come after it.
				setUtilizedCapacityView();
				JTableColumnAutoSizer.autoSizeColumns(utilizedCapacityTable, 10);

				Dimension dim = utilizedCapacityTable.getPreferredSize();
				// Column widths come from the auto-sizer; only the visible height is fixed at 130
				// pixels.
				dim.height = 130;
				utilizedCapacityTable.setPreferredScrollableViewportSize(dim);
				// Filling the viewport height paints the table background in the empty space below
				// short tables.
				utilizedCapacityTable.setFillsViewportHeight(true);

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return utilizedCapacityTable;

	} // getUtilizedCapacityTable
	
	/**
	 * getSliderTitle1.
	 * 
	 * @return JLabel This method returns the title for the slider.
	 */
	private JLabel getSliderTitle1() {

		if (sliderTitle1 == null) {
			try {
				sliderTitle1 = new JLabel();
				sliderTitle1.setText("<html><b>" +  "Workload Category" + "</b></html>");
				sliderTitle1.setBackground(Color.white);

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return sliderTitle1;

	} // getSliderTitle1
	
	private JLabel getSliderTitle2() {

		if (sliderTitle2 == null) {
			try {
				sliderTitle2 = new JLabel();
				sliderTitle2.setText("<html><b>" +  "Best Representing the Overall GP Load" + "</b></html>");
				sliderTitle2.setBackground(Color.white);

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return sliderTitle2;

	} // getSliderTitle2
	
	
	/**
	 * gettxtTitle1.
	 * 
	 * @return JLabel This method returns the title.
	 */
	private JLabel gettxtTitle1() {

		if (txtTitle1 == null) {
			try {
				txtTitle1 = new JLabel();
				txtTitle1.setText("<html><font size=+1><b>Utilized Capacity as a Function of GP Utilization" + "</b></font></html>");
				txtTitle1.setBackground(backgroundColor);

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return txtTitle1;

	} // gettxtTitle1
	
	/**
	 * gettxtTitle5.
	 * 
	 * @return JLabel This method returns the capacity basis description.
	 */
	private JLabel gettxtTitle5() {

		if (txtTitle5 == null) {
			StringBuffer buffer = new StringBuffer(); 
			Processors processors = study.getProcessors();
			// The model text comes from looking up the reference processor's name in the study's
			// processor list.
			ProcessorDetail processor = processors.findProcessor(rd.processorName());
			String scalingMetric = rd.getScalingMetric();
			
			try {
				txtTitle5 = new JLabel();
				buffer.append("<html><font size=-1 color=red>");
				buffer.append("Capacity basis: ");
				buffer.append(processor.getModel());
				buffer.append(" @ ");
				buffer.append(rd.scalingFactorText());
				// The scaling metric is appended unless it begins with "{IT".
				if (!scalingMetric.substring(0, 3).equals("{IT")) {
					buffer.append("  " + scalingMetric);
				}	// if
				buffer.append(" for a shared single-partition configuration");
				buffer.append("</font></html>");
				
				txtTitle5.setText(buffer.toString());
				txtTitle5.setBackground(backgroundColor);

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return txtTitle5;

	} // gettxtTitle5
	
	/**
	 * gettxtTitle4.
	 * 
	 * @return JLabel This method returns the active partition counts.
	 */
	private JLabel gettxtTitle4() {

		if (txtTitle4 == null) {
			try {
				
				StringBuffer buffer = new StringBuffer();
				

				txtTitle4 = new JLabel();
				txtTitle4.setBackground(backgroundColor);
				buffer.append("<html><font size=+0 color=blue><b>");
							
				// The plural label is used for more than one partition, so 1 gives "1 Active
				// Partition:" and 3 gives "3 Active Partitions:".
				buffer.append(lpConfig.getAllDefinedPartitions());
				buffer.append(" Active ");
				buffer.append(lpConfig.getAllDefinedPartitions() > 1 ? "Partitions:  " : "Partition:  ");
				
				// Each engine type is listed only when the host has at least one CP of that type;
				// its count is the number of active partitions using it.
				if (lpHost.generalPurposeCPs() > 0) {
					buffer.append("  GP=" + lpConfig.getActiveTraditionalPartitions());
				}
				
				if (lpHost.zaapCPs() > 0) {
					buffer.append("  zAAP=" + lpConfig.getActiveZAAPPartitions());
				}
				
				if (lpHost.ziipCPs() > 0) {
					buffer.append("  zIIP=" + lpConfig.getActiveZIIPPartitions());
				}
				
				if (lpHost.iflCPs() > 0) {
					buffer.append("  IFL=" + lpConfig.getActiveIFLPartitions());
				}
				
				if (lpHost.icfCPs() > 0) {
					buffer.append("  ICF=" + lpConfig.getActiveICFPartitions());
				}
				buffer.append("</b></font></html>");
				txtTitle4.setText(buffer.toString());

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return txtTitle4;

	} // gettxtTitle4

	/**
	 * gettxtTitle3.
	 * 
	 * @return JLabel This method returns the LPAR host info.
	 */

	private JLabel gettxtTitle3() {

		if (txtTitle3 == null) {
			StringBuffer buffer = new StringBuffer();

			try {

				txtTitle3 = new JLabel();
				buffer.append("<html><font size=+0 color=blue><b>");
				String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
				// A "LinuxONE " prefix is added for that brand when the abbreviated family name
				// does not already start with it.
				if (lpHost.brandName().equals("LinuxONE") && (!name.startsWith("LinuxONE"))) {
					buffer.append("LinuxONE ");
				}
				buffer.append(name);
				buffer.append("  Host = ");		
				buffer.append(lpHost.hostProcessorModel());
				buffer.append(" with ");
				buffer.append(lpHost.cpsDefined());
				// Host CP count with plural handling, followed by per-type counts for each type
				// with a nonzero number of CPs.
				buffer.append(lpHost.cpsDefined() > 1 ? " CPs: " : " CP: ");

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

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return txtTitle3;

	} // gettxtTitle3

	/**
	 * gettxtLSPRVersion.
	 * 
	 * @return JLabel This method returns the LSPR version label.
	 */
	private JLabel gettxtLSPRVersion() {

		if (txtLSPRVersion == null) {
			try {
				TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();
				txtLSPRVersion = new JLabel();
				// The LSPR version text comes from the window manager's shared table views.
				txtLSPRVersion.setText(tableViews.getLSPRVersionNameForLPARView());

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return txtLSPRVersion;

	} // gettxtLSPRVersion

	/**
	 * gettxtPowerSavingTitle.
	 * 
	 * @return JLabel This method returns the description for enhanced view power savings.
	 */
	private JLabel gettxtPowerSavingTitle() {

		if (txtPowerSavingTitle == null) {
			try {
				txtPowerSavingTitle = new JLabel();
				txtPowerSavingTitle.setText(powerSavingText());

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return txtPowerSavingTitle;

	} // gettxtPowerSavingTitle
	
	/**
	 * getStudyID - Method to return the study ID label.
	 * 
	 * @return JLabel
	 */
	private JLabel getStudyID() {

		if (txtStudyID == null) {
			try {

				StringBuffer buffer = new StringBuffer();
				String studyID = study.studyID();

				txtStudyID = new JLabel();
				buffer.append("Study ID: ");
				// A null study ID shows as "Not specified"; a later Study:studyID event rewrites
				// the label in propertyChange.
				buffer.append(studyID != null ? studyID : "Not specified");
				txtStudyID.setForeground(PCRDefaults.brown);
				txtStudyID.setText(buffer.toString());

			} // try
			catch (Throwable exception) {
				handleException(exception);
			} // catch
		} // if

		return txtStudyID;

	} // getStudyID

	/**
	 * enableHelpComponents - Method to hook the help key and help button to the help topic.
	 */
	@Override
	protected void enableHelpComponents() {

		// The F1-style help key on the root pane and the Help button both open the same topic.
		broker.enableHelpKey(getRootPane(), "Low_Utilization_Analysis", helpSet);
		broker.enableHelpOnButton(getHelpButton(), "Low_Utilization_Analysis", helpSet);

	} // enableHelpComponents
	
	class ButtonListener implements ActionListener {

		/**
		 * actionPerformed - Method to handle events for the ButtonListener class.
		 * 
		 * @param e ActionEvent
		 */
		@Override
		public void actionPerformed(ActionEvent e) {

			// Return is the only exit that saves the slider and utilization back to lpHost.
			// Closing the window or pressing Escape detaches and disposes without saving.
			if (e.getActionCommand().equals("Return")) {
				removeAllObservers();
				// The constructor reads these two values back, so reopening the window restores
				// the last category and utilization.
				lpHost.setLowUtilizationLSPRWorkload(sliderValue);
				lpHost.setActualGPCPUtilization(actualGPCPUtilization);
				dispose();

			} // if

			else if (e.getActionCommand().equals("UtilizedCapacityGraph")) {
				// Each graph window gets this frame, the study, a graph-specific number (5 here, 1
				// for capacity benefit), the callback listener li, the configuration and the
				// current category.
				new LPARLowUtilizationAnalysisGraphs(LPARLowUtilizationAnalysisWindow.this, study,
						5, li, lpConfig, sliderValue); // utilized capacity graph
			} // else if

			else if (e.getActionCommand().equals("CapacityBenefitGraph")) {
				new LPARLowUtilizationAnalysisGraphs(LPARLowUtilizationAnalysisWindow.this, study,
						1, li, lpConfig, sliderValue); // capacity benefit graph
			} // else if


		} // ()
	} // ButtonListener

	class MenuItemListener implements ActionListener {

		/**
		 * actionPerformed - Method to handle events for the MenuItemListener class.
		 * 
		 * @param e ActionEvent
		 */
		@Override
		public void actionPerformed(ActionEvent e) {

			// These are the same two graph launches as the buttons, reached through the Graph menu
			// commands.
			if (e.getActionCommand().equals("miUtilizedCapacityGraph")) {
				new LPARLowUtilizationAnalysisGraphs(LPARLowUtilizationAnalysisWindow.this, study,
						5, li, lpConfig, sliderValue); // utilized capacity graph
			} // if
			else if (e.getActionCommand().equals("miCapacityBenefitGraph")) {
				new LPARLowUtilizationAnalysisGraphs(LPARLowUtilizationAnalysisWindow.this, study,
						1, li, lpConfig, sliderValue); // capacity benefit graph
			} // else if


		} // ()
	} // MenuItemListener

	class ComboBoxListener implements ItemListener {

		/**
		 * Method itemStateChanged.
		 * 
		 * @param e ItemEvent
		 */
		@Override
		public void itemStateChanged(ItemEvent e) {

			JComboBox<?> cb = (JComboBox<?>) e.getItemSelectable();

			// A negative selected index means nothing is selected; the box is then made
			// non-editable.
			if (cb.getSelectedIndex() < 0) {

				cb.setEditable(false);
			} // if
		} // itemStateChanged ()
	} // ComboBoxListener

	class LPARCapacityReportWindowListener implements ActionListener {

		/**
		 * Method actionPerformed.
		 * 
		 * @param event ActionEvent
		 */
		@Override
		public void actionPerformed(ActionEvent event) {

			// The graph windows signal through li, and only an event whose ID is 512 causes any
			// action; every other ID is ignored.
			switch (event.getID()) {

				case 512: {
					// Re-enables and refocuses this frame after it receives the event handled
					// here.
					setEnabled(true); // re-enable this frame
					requestFocus();
					break;

				} // case

				default:
					break;

			} // switch
		} // ()
	} // LPARCapacityReportWindowListener


	/**
	 * Closes without saving the slider or utilization, detaching from the models before dispose.
	 */
	@Override
	public void closeBypass() {

		removeAllObservers();
		dispose();

	} // closeBypass

	private void setUtilizedCapacityView() {

		char[] horizontal = { 'C', 'C', 'C' }; 
		char[] vertical = { 'B', 'B', 'B' };  
		
		
		
		// The model receives the configuration, the shared renderer, the callback listener, this
		// window, the current category and the three percentage bounds. It is recreated each time
		// the table is built.
		this.luDataModel = new LPARLowUtilizationAnalysisTableModel(lpConfig, tcr, li, this, sliderValue, defaultStartPercent, defaultEndPercent, defaultPercentIncrement);
		 
		// The three light-blue backgrounds and the per-column character arrays are packaged for
		// the custom header.
		tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);	

		utilizedCapacityTable = new JTable(luDataModel);
		// The model is given its table so it can refer back to it after a rebuild.
		luDataModel.setJTable(utilizedCapacityTable);

		utilizedCapacityTable.setName("UtilizedCapacityTable");
		utilizedCapacityTable.setIntercellSpacing(new Dimension(0,0));

		TableColumnModel tcm = utilizedCapacityTable.getColumnModel();
		// The custom header replaces the default one so that the column attributes above take
		// effect.
		TableColumnHeader th = new TableColumnHeader(tcm, tca, true);

		utilizedCapacityTable.setTableHeader(th);

		int count = utilizedCapacityTable.getColumnCount();

		// Column 0 uses black text on light blue, column 1 red and column 2 blue on the GP
		// partition background. Any columns beyond index 2 keep the default renderer.
		for (int i = 0; i < count; i++) {
			TableColumn tc = tcm.getColumn(i);

			if (i == 0) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));

			} else if (i == 1) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.generalPurposePartitionBackground, Color.red, true));

			} else if (i == 2) {
				tc.setCellRenderer(new TextCellRenderer(PCRDefaults.generalPurposePartitionBackground, Color.blue, true));
			} 
			
		} // for

		// Rows cannot be selected, which leaves the report read-only to the eye.
		utilizedCapacityTable.setRowSelectionAllowed(false);
	
	} 

	@Override
	public void propertyChange(PropertyChangeEvent pce) {

		String state = pce.getPropertyName();

		// New SI base notices from processors are ignored by this window.
		if (state.equals("Processors:newSIBase")) {
			return;

		} // if
		else if (state.equals("LPARConfig:studyFileName")) {
			// When the study file name changes, on either the configuration or the configurations
			// collection, the title is rebuilt as "Low Utilization Analysis [file]".
			StringBuffer buffer = new StringBuffer();
			buffer.append("Low Utilization Analysis [");
			buffer.append(sf.getStudyFileName());
			buffer.append("]");
			setTitle(buffer.toString());

		} // else if
		else if (state.equals("LPARConfigurations:studyFileName")) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Low Utilization Analysis [");
			buffer.append(sf.getStudyFileName());
			buffer.append("]");
			setTitle(buffer.toString());

		} // else if
		else if (state.startsWith("LPARConfigurations:close:")) {

			String configurationName = lpConfig.configurationName();
			// The configuration name is the text after the last colon, so
			// "LPARConfigurations:close:Base" yields "Base".
			int index = state.lastIndexOf(":");
			String myConfigName = state.substring(index + 1, state.length());

			// Only the window whose configuration name matches closes. It also drops its window
			// listeners, so its windowClosing handler does not run again during dispose.
			if (configurationName.equals(myConfigName)) {
				removeAllObservers();
				removeAllWindowListeners();
				dispose();

			} // if
		} // else if

		else if (state.equals("Study:studyID")) {
			// The study ID is written as it is; the "Not specified" substitution applies only when
			// the label is first built.
			StringBuffer buffer = new StringBuffer();
			buffer.append("Study ID: ");
			buffer.append(study.studyID());
			txtStudyID.setText(buffer.toString());

		} // else if

		else if (state.equals("LPARConfig:newConfigurationName") || state.equals("LPARConfigurations:reordered")) {
			// Rename and reorder events refresh the name and icon only when the advanced-mode
			// label exists.
			if (txtConfigurationName != null) {
				txtConfigurationName.setText(lpConfig.configurationName());
				txtConfigurationName.setIcon(lpConfig.configurationICON());
			} // if
		} // else if

	} // propertyChange

	/**
	 * removeAllObservers - Method to remove all property change listeners added by this class.
	 */
	private void removeAllObservers() {

		// This undoes each addPropertyChangeListener call made in the constructor.
		study.deletePropertyChangeListener(this);
		processors.deletePropertyChangeListener(this);
		lpConfig.deletePropertyChangeListener(this);
		lpConfigurations.deletePropertyChangeListener(this);

	} // removeAllObservers

	/**
	 * removeAllWindowListeners - Method to remove all window listeners registered on this window.
	 */
	private void removeAllWindowListeners() {
		// A copy of the listener array is taken first, so removing listeners while looping is not
		// affected.
		WindowListener[] wl = getWindowListeners();

		for (int i = 0; i < wl.length; i++) {
			removeWindowListener(wl[i]);

		} // for
	} // removeAllWindowListeners

	
	/**
	 * setTitleBar.
	 * 
	 * @return void This method sets the title bar contents.
	 */
	private void setTitleBar() {
		StringBuffer buffer = new StringBuffer();
		try {
			
			// Advanced mode uses the bare title. Otherwise the study file name is shown in
			// brackets, or "[untitled]" when it is empty.
			if (lpConfigurations.advancedMode()) {
				buffer.append("Low Utilization Analysis");
			} else {
				if (sf.getStudyFileName().equals("")) {
					buffer.append("Low Utilization Analysis");
					buffer.append(" [untitled]");
					setTitle(buffer.toString());
	
				} else {
					buffer.append("Low Utilization Analysis [");
					buffer.append(sf.getStudyFileName());
					buffer.append("]");
	
				} // else
			} // else
			
			setTitle(buffer.toString());
			
		} // try
		catch (Exception ex) {
			// If reading the file name throws, the window falls back to the untitled title.
			buffer.append("Low Utilization Analysis");
			buffer.append(" [untitled]");
			setTitle(buffer.toString());
		} // catch
	} // setTitleBar

	/**
	 * centerWindow.
	 * 
	 * @return void This method centers the window and adds a key listener so that the escape key will cause the window to close.
	 */
	private void centerWindow() {
		// Centering uses the current bounds, so it must run after pack() has given the frame its
		// real size.
		setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		trackLocation();
		// Clicking the close box detaches from the models before dispose, without saving the
		// choices.
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				removeAllObservers();
				dispose();
			} // windowClosing ()

		});

		// Escape is bound on the root pane for the whole focused window and does the same detach
		// and dispose as the close box.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");

		getRootPane().getActionMap().put("cancel-dialog",
						new AbstractAction() {

							@Override
							public void actionPerformed(ActionEvent event) {
								removeAllObservers();
								dispose();
							} // ()
							
						} // AbstractAction
						
		); // put
		
	} // centerWindow

	/**
	 * moveWindowLeft.
	 * 
	 * @return void This method moves the window to the left
	 */
	protected void moveWindowLeft() {
		
		// The frame is sized to fit the screen before it is placed.
		Dimension frameSize = fitToScreenDimensions();
		
		// Screens at least 1280 pixels wide get a 10-pixel offset from the left edge; narrower
		// screens get none.
		if (screenSize.width >= 1280) {
			setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 10));
		} else {
			setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 0));
		} // else
	} // moveWindowLeft

	/**
	 * initialize - Method to set the window characteristics
	 * 
	 * @return void
	 */
	private void initialize() {

		try {
			// Disposing on close releases the frame; the closing listener added in centerWindow
			// also removes the model observers.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setJMenuBar(getLPARCapacityReportWindowJMenuBar());
			setTitleBar();
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);
			setContentPane(getJFrameContentPane());
			// pack() sizes the frame from its content before centerWindow reads the bounds and
			// before it becomes visible.
			pack();
			centerWindow();
			setVisible(true);
			toFront();

		} // try
		catch (Throwable exception) {
			// Any failure during setup goes to handleException, and the window may then be partly
			// built or not shown.
			handleException(exception);
		} // catch
	} // initialize

} // end LPARLowUtilizationAnalysisWindow class
