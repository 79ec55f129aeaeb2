/*
 * Builds a Swing input frame for a capacity estimate and keeps it in step with one shared
 * ZAAPCalculatorConfiguration. Combo boxes, spinners, check boxes and radio buttons take their
 * start values from that configuration, and the listeners write each edit back and usually call
 * zaapCalculator.recalculate() afterwards. The constructor gets the calculator, configuration and
 * Processors from the study and calls initialize. initialize runs the lazy get... builders, so
 * each widget exists before the next one needs it, and the constructor may then click Report to
 * open a ZAAPCapacityOutputWindow. The flag cbSelectionInProcess mutes the combo listeners while
 * code refills or selects items itself. Each "Set Default" check box belongs to a default flag
 * index 0 to 7 in the configuration; editing a value clears its box, and checking the box restores
 * the default and locks the box again.
 */
package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.LogoWindow;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.ZPCRLogoWindow;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.model.SCPDetail;
import com.ibm.cpstools.zpcr.utils.InputFieldVerifier;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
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
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerListModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AbstractDocument;

/**
 * As a zPCRFrame it inherits the study, help broker, helpSet, screen and location helpers used
 * below. As a PropertyChangeListener on Processors it re-checks the reference processor and
 * updates the status bar and the Report button.
 */
public class ZAAPCapacityInputWindow extends zPCRFrame implements PropertyChangeListener
{
	/**
	 * Gets the copyright statement.
	 *
	 * @return the copyright statement
	 */
	static final String copyright() {
		// Returns a constant legal notice framed by two newlines on each side; it reads no
		// instance state.
		return "\n\n" + 
			"Licensed Materials - Property of IBM\n" + 
			"Package: " + "com.ibm.cpstools.zpcr\n" + 
			"(C) Copyright IBM Corp. 2002, 2025. All Rights Reserved.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}

	private JMenuBar zaapCapacityInputMenuBar;
	
	private JMenu fileMenu;
	private JMenuItem miNew;
	private JMenuItem miLoad;
	private JMenuItem miSave;
	private JMenuItem miSaveAs;
	private JMenuItem miExit;
	private JMenuItem miFastExit;
	
	private JMenuItem miContextHelp;
	private JMenuItem miProductInformation;
	
	private JMenu helpMenu;
	
    private JPanel toolBarPanel;
    private JToolBar toolBar;
	
	private JPanel ivjJFrameContentPane;
	private JPanel ivjWindowPane;
	private JPanel titlePanel;
	private JPanel applicationIDPanel;
	private JPanel topMiddlePanel;
	private JPanel currentEnvironmentPanel;
	private JPanel currentProcessorPanel;
	private JPanel bottomMiddlePanel;
	private JPanel yesnoPanel;
	private JPanel newEnvironmentPanel;
	private JPanel zAAPrbPanel;
	private JPanel newProcessorPanel;
	private JPanel buttonPanel;
	private JPanel statusBarPane;
	private JScrollPane ivjScrollPane;
	private JScrollPane ivjScrollPane1;
	private JTable currentEnvironment;
	private JComboBox<String> cbCurrentFamilyNames;
	private JComboBox<String> cbCurrentSpeedClass;
	private JComboBox<String> cbCurrentProcessors;
	private JComboBox<Integer> cbCurrentGPCPs;
	private JTable newEnvironment;
	private JComboBox<String> cbNewSpeedClass;
	private JComboBox<String> cbNewProcessors;
	private JComboBox<Integer> cbNewGPCPs;
	private JSpinner spbOverallWorkloadUtilization;
	private JCheckBox chkOverallWorkloadUtilization;
	private JSpinner spbJavaContent;
	private JCheckBox chkJavaContent;
	private JSpinner spbPercentWork;
	private JCheckBox chkPercentWork;
	private JComboBox<Integer> cbNumberOfZAAPs;
	private JRadioButton rbCrossOverYes;
	private JRadioButton rbCrossOverNo;
	/**
	 * Pairs the Honor Priority Yes and No buttons so only one can be selected; getrbCrossOverYes
	 * and getrbCrossOverNo add them, and initialize picks the starting one from
	 * configuration.crossOver().
	 */
	private ButtonGroup radioButtonGroup = new ButtonGroup();
	private JRadioButton rbZAAP;
	private JRadioButton rbZAAPonZIIP;
	/**
	 * Pairs rbZAAP and rbZAAPonZIIP; getZAAPrbPanel, updatezAAPRadioButtons and reset choose
	 * between them from family support and the configuration's zIIP text.
	 */
	private ButtonGroup rbgZAAP = new ButtonGroup();
	/**
	 * Heading above the bordered planned-configuration box. It is created here, so
	 * getBottomMiddleTitle returns it as is, and its text is filled by updateLabel0 when
	 * getZAAPrbPanel calls zAAPonzIIPChange.
	 */
	private JLabel zAAPLabel0 = new JLabel("");
	/**
	 * Label of the second SDP row; created here like zAAPLabel0, with its text written by
	 * updateLabel1 through changeZAAPText.
	 */
	private JLabel zAAPLabel1 = new JLabel("");
	private JCheckBox chkCrossOver;
	private JSpinner spbGeneralPurposeSDP;
	private JCheckBox chkGeneralPurposeSDP;
	private JSpinner spbZAAPSDP;
	private JCheckBox chkZAAPSDP;
	private JComboBox<String> cbCapacityRelationshipWorkload;
	private JCheckBox chkCapacityRelationshipWorkload;
    /**
     * Created at declaration so displaySMTDetails can hide or show it together with chkSMTEnable,
     * spbSMT and chkSMTDefault.
     */
    private JLabel smtLabel = new JLabel("Apply SMT Benefit for zIIP");
	private JCheckBox chkSMTEnable;
    private JSpinner spbSMT;
	private JCheckBox chkSMTDefault;
	private JButton pbExit;
	private JButton pbShowResults;
	private JButton ivjHelpButton;
	private JButton exitButton;
	private JButton saveStudyButton;
	private JButton saveAsButton;
	private JLabel txtConfidential;
	private JLabel txtStatusMSG;
	/**
	 * Column heading over cbNumberOfZAAPs in the planned processor panel; changeZAAPText sets it
	 * to the configuration's zIIP text, "zAAP" or "zIIP".
	 */
	private JLabel zAAPLabel = new JLabel("");
	private JTextField efApplicationID;
    private Font titleFont;
	
	/**
	 * Study's Processors object; the constructor registers this window on it so that
	 * "Processors:newSIBase" events reach propertyChange.
	 */
	private Processors processors;
	/**
	 * Reference-processor detail for the global reference view, fetched once in the constructor.
	 * Its validInLPARView() decides whether Report is enabled and whether the status bar shows the
	 * warning built by buildLPARRefProcessorUnavailableMsg.
	 */
	private ReferenceProcessorDetail rd;
	
	/**
	 * Input state for both configuration panels. Each widget getter reads its initial value from
	 * here, and the listeners, reset and reinitialize write into it.
	 */
	private ZAAPCalculatorConfiguration configuration;
	/**
	 * Holds the table model built most recently: getCurrentEnvironment stores one built with
	 * selector 0, then getNewEnvironment overwrites the field with one built with selector 1. Each
	 * is also registered on the configuration.
	 */
	private ZAAPCapacityTableModel zaapCapacityModel;
	/**
	 * Calculator taken from the study. recalculate() runs after edits, and its loaded file name
	 * drives setTitleBar and is cleared by reinitialize.
	 */
	private ZAAPCalculator zaapCalculator;
	/**
	 * Output window opened by Report, or null. The exit paths dispose it when non-null, and
	 * setTitleBar forwards title updates to it.
	 */
	private ZAAPCapacityOutputWindow zcw;
	
	// Misc stuff
	private boolean cbSelectionInProcess;
	/**
	 * Checked together with cbSelectionInProcess by the guarded combo listener branches, as a
	 * second condition that must be false before they act.
	 */
	private boolean cbInitializationInProcess;
	/**
	 * Passed to both table models at construction; ZAAPCapacityInputWindowListener routes its
	 * UPDATE_TOTALS events to updateZAAPLCPs.
	 */
	private ActionListener li;
	/**
	 * Listener of the code that opened this window; notifyOurCaller sends it events, for example
	 * FAST_EXIT from the Exit tool menu item.
	 */
	private ActionListener fsli;
	
	// Icons and its URL
	private Image icon;
	/**
	 * Resolved through the system class loader; initialize loads the image through the default
	 * Toolkit and sets it as the frame icon.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	/**
	 * Icon for the tool bar exit button; unlike the other tool icons, it is not looked up through
	 * getClass().getResource.
	 */
	private URL exitURL = ClassLoader.getSystemResource("Exit.png");
	
	// Colors 
	private Color lightGreen = IBMColor.Green20;

	// Table column header background settings
	private static TableColumnHeaderAttributes tca;
	/**
	 * Header background per column: the first two light blue, the rest pink. The header attributes
	 * pair it with three alignment codes for the current table and four for the planned table.
	 */
	private static final Color[] backgrounds = {
			PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground,
			PCRDefaults.pinkBackground,
			PCRDefaults.pinkBackground
		};

/**
 * ZAAPCapacityInputWindow constructor.
 * @param study the study
 * @param fsli listener of the caller
 */
public ZAAPCapacityInputWindow(Study study, ActionListener fsli) 
{
	// The superclass receives the study, and the inherited study field is read later by the title,
	// tool bar and table builders.
	super(study);
	
    // Calculator and configuration must be fetched before initialize, because every widget getter
    // it triggers reads its start value from the configuration.
    zaapCalculator = study.getZAAPCalculator();
	configuration = zaapCalculator.configuration();
	
    // Built before initialize, since both table models are constructed with li while the layout is
    // assembled.
    li = new ZAAPCapacityInputWindowListener();
    this.fsli = fsli;
    
	processors = study.getProcessors();
	// From now on each Processors property change reaches propertyChange, which re-checks the same
	// detail object rd.
	processors.addPropertyChangeListener(this);
	// Looked up once; later checks call validInLPARView() on this same object instead of fetching
	// a fresh one.
	rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
	
	// Builds the menu bar, panels, tables and listeners, then packs, places and shows the frame.
	initialize();
	
	// This runs after initialize so the Report button exists. When the reference processor is
	// valid, the output window opens at once; otherwise Report stays disabled.
	if (rd.validInLPARView()) pbShowResults.doClick();
	else pbShowResults.setEnabled(false);
}

/**
 * Return the JFrameContentPane property value.
 * @return JPanel
 */
private JPanel getJFrameContentPane() 
{
	// Lazy builder pattern used throughout: create once, cache in the field, return the cache on
	// later calls. A Throwable during creation is only traced by handleException, and the partly
	// built component is still returned.
	if (ivjJFrameContentPane == null) 
	{
		try {
			ivjJFrameContentPane = new JPanel();
			ivjJFrameContentPane.setLayout(new BorderLayout());
			// The this.getJFrameContentPane() call returns the field assigned just above, so it
			// does not recurse again.
			this.getJFrameContentPane().add(getWindowPane(), "Center");
			this.getJFrameContentPane().add(getStatusBarPane(), "South");
		} 
		catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}

	return ivjJFrameContentPane;
}

/**
 * Create the window in the following order:
 * 		- Tool bar
 * 		- Title
 * 		- Application ID
 * 		- Current configuration
 * 		- Planned configuration
 * 		- Buttons
 */
private JPanel getWindowPane() 
{
	if (ivjWindowPane == null) 
	{
		try {
			ivjWindowPane = new JPanel();
			ivjWindowPane.setLayout(new GridBagLayout());
			this.getWindowPane().setBackground(PCRDefaults.backgroundColor);
			
			// One constraints object is changed between adds. GridBagLayout copies the constraints
			// on each add, so later changes do not affect rows already placed.
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.fill = GridBagConstraints.HORIZONTAL;
			// Only the tool bar row gets a top inset of 4; the following rows use a zero top
			// inset.
			constraints.insets = new Insets(4, 4, 0, 4);
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridx = 0;
			constraints.gridy = 0;
			this.getWindowPane().add(getToolBarPanel(), constraints);
			
			constraints.insets = new Insets(0, 4, 0, 4);
			// Rows from here are centered, but fill stays HORIZONTAL, so each panel still
			// stretches to the width of the single column.
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.gridx = 0;
			constraints.gridy++;
			this.getWindowPane().add(getTitlePanel(), constraints);

			constraints.gridx = 0;
			constraints.gridy++;
			this.getWindowPane().add(getApplicationIDPanel(), constraints);

			constraints.gridx = 0;
			constraints.gridy++;
			this.getWindowPane().add(getTopMiddlePanel(), constraints);
			
			constraints.gridx = 0;
			constraints.gridy++;
			// The planned-configuration heading goes in as its own row between the current
			// configuration and the bordered planned panel, so its text can change without
			// rebuilding a border.
			ivjWindowPane.add(getBottomMiddleTitle(), constraints);

			constraints.gridx = 0;
			constraints.gridy++;
			this.getWindowPane().add(getBottomMiddlePanel(), constraints);
			
			// The button row goes back to WEST anchor; with HORIZONTAL fill still in force it
			// spans the width, and the panel's own BoxLayout decides where the buttons sit.
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridx = 0;
			constraints.gridy++;
			this.getWindowPane().add(getButtonPanel(), constraints);
			
		} 
		catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}

	return ivjWindowPane;
}

/**
 * Create Title panel:
 * 		- If the data is IBM confidential add the "IBM Confidential" text
 * 		- Program name
 * 		- LSPR version
 */
private JPanel getTitlePanel() 
{
    if (titlePanel == null) {
        try {
        	// The confidentiality flag of the study's CPS data decides whether an extra first row
        	// is added; when it is, every later row moves down one.
        	CPSData cpsData = study.getCPSData();
	    	TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();

            titlePanel = new JPanel();
            titlePanel.setName("titlePanel");
            titlePanel.setLayout(new GridBagLayout());
            
			GridBagConstraints constraints = new GridBagConstraints();

            this.getTitlePanel().setBackground(PCRDefaults.backgroundColor);          
            
            // gridy counts rows as they are added, so the heading and version rows land below the
            // optional confidentiality row, at 0 and 1 without it or 1 and 2 with it.
            int gridy = 0;
            
            constraints.anchor = GridBagConstraints.CENTER;
            constraints.insets = new Insets(4, 4, 0, 4);
            if (cpsData.isIBMConfidential())
            {
            	constraints.gridx = 0;
            	constraints.gridy = gridy;
            	constraints.fill = GridBagConstraints.CENTER;
            	constraints.insets = new Insets(0, 4, 2, 4);
            	this.getTitlePanel().add(getConfidential(), constraints);
            	gridy++;
            }
            
            constraints.gridx = 0;
            constraints.gridy = gridy;
            // HTML markup makes the heading bold, black and one size larger than the default label
            // font.
            this.getTitlePanel().add(new JLabel("<html><font color=black size=+1><b>zAAP Capacity Estimator Input</b></font><html>"), constraints);
            gridy++;
            
            constraints.gridx = 0;
            constraints.gridy = gridy;
            // The version text comes from the window manager's shared TableViews, so it follows
            // the view chosen there when this panel is built; it is not refreshed later.
            this.getTitlePanel().add(new JLabel(tableViews.getLSPRVersionNameForLSPRView()), constraints);
            constraints.insets = new Insets(0, 4, 4, 4);
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return titlePanel;
}

/**
 * Create Application ID panel
 */
private JPanel getApplicationIDPanel() 
{
    if (applicationIDPanel == null) {
        try {
            applicationIDPanel = new JPanel();
            applicationIDPanel.setLayout(new GridBagLayout());
    		GridBagConstraints constraints = new GridBagConstraints();
            this.getApplicationIDPanel().setBackground(PCRDefaults.backgroundColor);

            constraints.anchor = GridBagConstraints.CENTER;
            constraints.insets = new Insets(4, 4, 4, 4);
            
            constraints.gridx = 0;
            constraints.gridy = 0;
            // Caption in column 0 and the entry field in column 1 on one row, both centered with
            // 4-pixel insets.
            JLabel jl = new JLabel("Application ID");
            jl.setForeground(PCRDefaults.brown);
            this.getApplicationIDPanel().add(jl, constraints);
            
            constraints.gridx = 1;
            constraints.gridy = 0;
            this.getApplicationIDPanel().add(getefApplicationID(), constraints);
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return applicationIDPanel;
}

/**
 * Create top middle panel
 * Adds title and current configuration panel
 */
private JPanel getTopMiddlePanel() 
{
    if (topMiddlePanel == null) {
        try {
        	Border blackLine = BorderFactory.createLineBorder(IBMColor.BLACK);
        	
            topMiddlePanel = new JPanel();
            // titleFont is the panel's default font in bold at 12 points; it is stored in the
            // field and used only for this titled border.
            titleFont = topMiddlePanel.getFont().deriveFont(Font.BOLD, 12.0f);
            topMiddlePanel.setLayout(new BorderLayout());
    		// The titled black border carries the section heading; the inner empty border is zero
    		// on all sides and adds no padding.
    		topMiddlePanel.setBorder(
    			BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(
						blackLine, 
						"Current Configuration: General Purpose CP Only", 
						TitledBorder.LEFT, 
						TitledBorder.TOP,
						titleFont
					),
					BorderFactory.createEmptyBorder(0, 0, 0, 0)
				)
			);
            this.getTopMiddlePanel().setBackground(PCRDefaults.backgroundColor);
            topMiddlePanel.add(getCurrentEnvironmentPanel(), "Center");
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return topMiddlePanel;
}

/**
 * Gets an description label about the bottom panel
 */
private JLabel getBottomMiddleTitle()
{
	// zAAPLabel0 is non-null from its declaration, so this returns the existing label; its text
	// comes from updateLabel0, called through changeZAAPText while the planned panel is built.
	if (zAAPLabel0 == null) {
		zAAPLabel0 = new JLabel("");
		updateLabel0();
	}
	return zAAPLabel0;
}

/**
 * "Planned Configuration: General Purpose CP + zAAP/zIIP"
 */
private void updateLabel0()
{
	// The heading ends with configuration.getzIIPText(), which zAAPonzIIPChange sets to "zAAP" or
	// "zIIP", so it reads "... General Purpose CP + zIIP" after a zAAP on zIIP choice.
	zAAPLabel0.setText("<html><b><font size=-1>&nbsp;&nbsp;Planned Configuration: General Purpose CP + "+configuration.getzIIPText()+"</font/</b></html>");
}

/**
 * Create bottom middle panel
 */
private JPanel getBottomMiddlePanel() 
{
    if (bottomMiddlePanel == null) {
        try {
            bottomMiddlePanel = new JPanel();
            bottomMiddlePanel.setLayout(new BorderLayout());
    		// Plain black line with no title; the heading for this box is the separate zAAPLabel0
    		// row above it.
    		bottomMiddlePanel.setBorder(BorderFactory.createLineBorder(IBMColor.BLACK));
            this.getBottomMiddlePanel().setBackground(PCRDefaults.backgroundColor);
            bottomMiddlePanel.add(getNewEnvironmentPanel(), "Center");
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return bottomMiddlePanel;
}

/**
 * Create Current Environment panel
 * Adds current CP configuration data and workload selection panels
 */
private JPanel getCurrentEnvironmentPanel() 
{
	if (currentEnvironmentPanel == null) {
		try {
			currentEnvironmentPanel = new JPanel();
			currentEnvironmentPanel.setLayout(new GridBagLayout());
			this.getCurrentEnvironmentPanel().setBackground(lightGreen);
			
			GridBagConstraints constraints = new GridBagConstraints();

			// Row plan: the processor selectors; then the table with a "Set Default" heading in
			// column 2; then three rows, each with an EAST-anchored caption in column 0, a spinner
			// in column 1 and its default box in column 2.
			int gridy = 0;
			
			constraints.anchor = GridBagConstraints.WEST;
			constraints.insets = new Insets(4, 4, 4, 4);
			
			constraints.gridx = 0;
			constraints.gridy = gridy;
			// gridwidth 3 stays in force for the table add on the next row as well; it is reset to
			// 1 only when the "Set Default" heading is added.
			constraints.gridwidth = 3;
			currentEnvironmentPanel.add(getCurrentProcessorPanel(), constraints);
			gridy++;
					
			constraints.gridx = 0;
			constraints.gridy = gridy;
			currentEnvironmentPanel.add(getScrollPane(), constraints);
			
			constraints.gridx = 2;
			constraints.gridy = gridy;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.gridwidth = 1;
			currentEnvironmentPanel.add(new JLabel("<html><u><CENTER>Set<br>Default</CENTER></u></html>"), constraints);	
			gridy++;
			
			constraints.gridx = 0;
			constraints.gridy = gridy;
			constraints.anchor = GridBagConstraints.EAST;
			// Captions anchor EAST so they end next to the spinners in column 1; the spinners
			// anchor WEST and the check boxes CENTER.
			currentEnvironmentPanel.add(new JLabel("Overall workload utilization"), constraints);
			
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridx = 1;
			constraints.gridy = gridy;
			currentEnvironmentPanel.add(getspbOverallWorkloadUtilization(), constraints);
			
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.gridx = 2;
			constraints.gridy = gridy;
			currentEnvironmentPanel.add(getchkOverallWorkloadUtilization(), constraints);
			gridy++;
			
			constraints.gridx = 0;
			constraints.gridy = gridy;
			constraints.anchor = GridBagConstraints.EAST;
			currentEnvironmentPanel.add(new JLabel("Percent of Middleware that includes Java content"), constraints);
			
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridx = 1;
			constraints.gridy = gridy;
			currentEnvironmentPanel.add(getspbJavaContent(), constraints);
			
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.gridx = 2;
			constraints.gridy = gridy;
			currentEnvironmentPanel.add(getchkJavaContent(), constraints);
			gridy++;
									
			constraints.gridx = 0;
			constraints.gridy = gridy;
			constraints.anchor = GridBagConstraints.EAST;
			currentEnvironmentPanel.add(new JLabel("Percent of Java content that is eligible for zAAP processing"), constraints);		
			
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridx = 1;
			constraints.gridy = gridy;
			currentEnvironmentPanel.add(getspbPercentWork(), constraints);
			
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.gridx = 2;
			constraints.gridy = gridy;
			currentEnvironmentPanel.add(getchkPercentWork(), constraints);
		} 
		catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}

	return currentEnvironmentPanel;
}

/**
 * Create the current processor panel:
 * 		- Family, speed class, model and GP CP count selections
 */
private JPanel getCurrentProcessorPanel() 
{
    if (currentProcessorPanel == null) {
        try {
            currentProcessorPanel = new JPanel();
    		currentProcessorPanel.setLayout(new GridBagLayout());
    		this.getCurrentProcessorPanel().setBackground(lightGreen);

    		GridBagConstraints constraints = new GridBagConstraints();
    		
 			// Two rows of four columns, headings above their combos. The combos must be built left
 			// to right, because the speed-class combo reads the family combo's selection when it
 			// is created.
 			constraints.anchor = GridBagConstraints.CENTER;
			constraints.insets = new Insets(4, 0, 0, 4);
			
			constraints.gridx = 0;
			constraints.gridy = 0;
			currentProcessorPanel.add(new JLabel("Family"), constraints);
			
			constraints.gridx++;
			currentProcessorPanel.add(new JLabel("Speed Class"), constraints);
			
			constraints.gridx++;
			currentProcessorPanel.add(new JLabel("Model"), constraints);
			
			constraints.gridx++;
			currentProcessorPanel.add(new JLabel("GP CPs"), constraints);
			
    		constraints.gridx = 0;
    		constraints.gridy++;
    		constraints.insets = new Insets(0, 0, 0, 4);
            // Built first because getcbCurrentSpeedClass and getcbNewSpeedClass both read
            // cbCurrentFamilyNames.getSelectedItem() and need this combo to exist.
            currentProcessorPanel.add(getcbCurrentFamilyNames(), constraints);

            constraints.gridx++;
            currentProcessorPanel.add(getcbCurrentSpeedClass(), constraints);

			constraints.gridx++;
			currentProcessorPanel.add(getcbCurrentProcessors(), constraints);

			constraints.gridx++;
			currentProcessorPanel.add(getcbCurrentGPCPs(), constraints);
		} 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return currentProcessorPanel;
}

/**
 * Create New Environment panel
 * Adds zAAP on zIIP configuration planning data and SDP selection panels
 */
private JPanel getNewEnvironmentPanel() 
{
	if (newEnvironmentPanel == null) {
		try {
			newEnvironmentPanel = new JPanel();
			newEnvironmentPanel.setLayout(new GridBagLayout());
			this.getNewEnvironmentPanel().setBackground(lightGreen);
			
			GridBagConstraints constraints = new GridBagConstraints();

			// getZAAPrbPanel runs before anything else here, so zAAPonzIIPChange has set the zIIP
			// texts and filled zAAPLabel, zAAPLabel0 and zAAPLabel1 before the rows that show
			// them.
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.anchor = GridBagConstraints.WEST;
			constraints.insets = new Insets(4, 4, 4, 4);
			newEnvironmentPanel.add(getZAAPrbPanel(), constraints);
			
			constraints.gridx = 0;
			constraints.gridy++;
			// The processor panel spans columns 0 to 3. The later rows put captions in column 0,
			// values in column 2 and "Set Default" boxes in column 3, with the SMT enable box
			// using column 1.
			constraints.gridwidth = 4;
			newEnvironmentPanel.add(getNewProcessorPanel(), constraints);

			constraints.gridx = 0;
			constraints.gridy++;
			constraints.gridwidth = 1;
			newEnvironmentPanel.add(getScrollPane1(), constraints);

			constraints.gridx = 3;
			constraints.anchor = GridBagConstraints.CENTER;
			newEnvironmentPanel.add(new JLabel("<html><u><CENTER>Set<br>Default</CENTER></u></html>"), constraints);

			constraints.gridx = 0;
			constraints.gridy++;
			constraints.anchor = GridBagConstraints.EAST;
			// Yes maps to configuration.setCrossover(true, ...) and No to false, through
			// RadioButtonListener.
			newEnvironmentPanel.add(new JLabel("Honor Priority (Yes = Java may spill onto GP CPs)"), constraints);
			
			constraints.gridx = 2;
			constraints.anchor = GridBagConstraints.WEST;
			newEnvironmentPanel.add(getYesNoPanel(), constraints);

			constraints.gridx = 3;
			constraints.anchor = GridBagConstraints.CENTER;
			newEnvironmentPanel.add(getchkCrossOver(), constraints);

			
			constraints.gridx = 0;
			constraints.gridy++;
			constraints.anchor = GridBagConstraints.EAST;
			newEnvironmentPanel.add(new JLabel("SDP: GP CPs"), constraints);
			
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridx = 2;
			newEnvironmentPanel.add(getspbGeneralPurposeSDP(), constraints);
			
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.gridx = 3;
			newEnvironmentPanel.add(getchkGeneralPurposeSDP(), constraints);
	
			constraints.gridx = 0;
			constraints.gridy++;
			constraints.anchor = GridBagConstraints.EAST;
			// getLabel1 returns zAAPLabel1, whose text updateLabel1 builds from the
			// configuration's zAAP-on-zIIP text.
			newEnvironmentPanel.add(getLabel1(), constraints);
			
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridx = 2;
			newEnvironmentPanel.add(getspbZAAPSDP(), constraints);
			
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.gridx = 3;
			newEnvironmentPanel.add(getchkZAAPSDP(), constraints);
	
			constraints.gridx = 0;
			constraints.gridy++;
			constraints.anchor = GridBagConstraints.EAST;
			newEnvironmentPanel.add(new JLabel("Workload used for capacity relationships"), constraints);
			
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridx = 2;
			newEnvironmentPanel.add(getcbCapacityRelationshipWorkload(), constraints);
			
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.gridx = 3;
			newEnvironmentPanel.add(getchkCapacityRelationshipWorkload(), constraints);
	
			constraints.gridx = 0;
			constraints.gridy++;
			constraints.anchor = GridBagConstraints.EAST;
			// smtLabel and the three SMT controls share this row; displaySMTDetails shows or hides
			// all four at once for the planned family.
			newEnvironmentPanel.add(smtLabel, constraints);
	
			constraints.gridx = 1;
			constraints.anchor = GridBagConstraints.CENTER;
			newEnvironmentPanel.add(getchkSMTEnable(), constraints);

			constraints.gridx = 2;
			constraints.anchor = GridBagConstraints.WEST;
			newEnvironmentPanel.add(getspbSMT(), constraints);
			
			constraints.gridx = 3;
			constraints.anchor = GridBagConstraints.CENTER;
			newEnvironmentPanel.add(getchkSMTDefault(), constraints);
		} 
		catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}

	return newEnvironmentPanel;
}

/**
 * Returns zAAPLabel1, which is already created at its declaration; its text comes from
 * updateLabel1 through changeZAAPText.
 */
private JLabel getLabel1()
{
	if (zAAPLabel1 == null) {
		zAAPLabel1 = new JLabel("");
		updateLabel1();
	}
	return zAAPLabel1;
}

private void updateLabel1()
{
	// Text is "SDP: " plus "zAAP" or "zAAP on zIIP", as set by zAAPonzIIPChange, followed by the
	// note that the default depends on the CP count.
	zAAPLabel1.setText("SDP: "+configuration.getzAAPonzIIPText()+" (default varies with CP count)");
}

/**
 * Create panel to house the radio buttons
 */
private JPanel getZAAPrbPanel() 
{
    if (zAAPrbPanel == null) {
        try {
            zAAPrbPanel = new JPanel();
            zAAPrbPanel.setLayout(new GridBagLayout());
            zAAPrbPanel.setBackground(lightGreen);
            
            GridBagConstraints constraints = new GridBagConstraints();

			constraints.gridx = 0;
			constraints.gridy = 0;
            constraints.anchor = GridBagConstraints.WEST;
			constraints.insets = new Insets(4, 4, 4, 4);

            // Each button gets its own RadioButtonListener, and both action commands lead to
            // zAAPonzIIPChange and then a recalculation.
            rbZAAP = new JRadioButton("zAAP");
            rbZAAP.setBackground(lightGreen);
            rbZAAP.setActionCommand("rbZAAP");
			rbZAAP.addActionListener(new RadioButtonListener());
			rbgZAAP.add(rbZAAP);
			// A planned family without zAAP CP support disables rbZAAP and leaves it unselected;
			// otherwise rbZAAP starts selected.
			if (!FamilyKeys.supportsZAAPCPs(configuration.newFamilyKey())) rbZAAP.setEnabled(false);
			else rbZAAP.setSelected(true);
            zAAPrbPanel.add(rbZAAP, constraints);
            
            constraints.gridx++;
			rbZAAPonZIIP = new JRadioButton("zAAP on zIIP");
			rbZAAPonZIIP.setBackground(lightGreen);
			rbZAAPonZIIP.setActionCommand("rbZAAPonZIIP");
			rbZAAPonZIIP.addActionListener(new RadioButtonListener());
			rbgZAAP.add(rbZAAPonZIIP);
			// With only zAAP-on-zIIP support, rbZAAP is disabled and rbZAAPonZIIP gets selected.
			// With neither kind of support, both buttons are disabled and neither is selected, so
			// zAAPonzIIPChange leaves the configuration texts as they were.
			if (!FamilyKeys.supportsZAAPonZIIP(configuration.newFamilyKey())) rbZAAPonZIIP.setEnabled(false);
			// no zAAP CPs but zAAP on zIIP is supported: select zAAP on zIIP
			if (!FamilyKeys.supportsZAAPCPs(configuration.newFamilyKey()) && FamilyKeys.supportsZAAPonZIIP(configuration.newFamilyKey())) 
			{
				rbZAAPonZIIP.setSelected(true);
			}
			// Runs after both buttons exist and one may be selected: it copies the choice into the
			// configuration texts and refreshes the three labels that show it.
			zAAPonzIIPChange();
			zAAPrbPanel.add(rbZAAPonZIIP, constraints);

        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return zAAPrbPanel;
}

/**
 * Create the planned processor panel:
 * 		- Speed class, model, GP and zAAP/zIIP logical CP selections
 */
private JPanel getNewProcessorPanel() 
{
    if (newProcessorPanel == null) {
        try {
            newProcessorPanel = new JPanel();
            newProcessorPanel.setLayout(new GridBagLayout());
    		newProcessorPanel.setBackground(lightGreen);
    		
    		GridBagConstraints constraints = new GridBagConstraints();
 			constraints.insets = new Insets(4, 0, 0, 4);

			int gridy = 0;
			
			// The "Partition Logical CPs" heading spans columns 2 and 3, the GP and zAAP count
			// combos.
			constraints.gridx = 2;
			constraints.gridy = gridy;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.gridwidth = 2;
			newProcessorPanel.add(new JLabel("<html><u>Partition Logical CPs</u></html>"), constraints);
			gridy++;
			
			constraints.gridx = 0;
			constraints.gridy = gridy;
			constraints.gridwidth = 1;
            newProcessorPanel.add(new JLabel("Speed Class"), constraints);

			constraints.gridx = 1;
			constraints.gridy = gridy;
            newProcessorPanel.add(new JLabel("Model"), constraints);

			constraints.gridx = 2;
			constraints.gridy = gridy;
			constraints.insets = new Insets(4, 4, 0, 4);
            newProcessorPanel.add(new JLabel("GP"), constraints);

			constraints.gridx = 3;
			constraints.gridy = gridy;
			// zAAPLabel rather than a fixed string, so this column heading follows the zAAP or
			// zIIP choice made with the radio buttons.
			newProcessorPanel.add(zAAPLabel, constraints);
			gridy++;
			
 			constraints.anchor = GridBagConstraints.WEST;
			constraints.insets = new Insets(4, 0, 0, 4);
			
			constraints.gridx = 0;
			constraints.gridy = gridy;
            newProcessorPanel.add(getcbNewSpeedClass(), constraints);

			constraints.gridx = 1;
			constraints.gridy = gridy;
			newProcessorPanel.add(getcbNewProcessors(), constraints);

			constraints.gridx = 2;
			constraints.gridy = gridy;
			// The two count combos get a 4-pixel left inset; the speed-class and model combos keep
			// zero.
			constraints.insets = new Insets(4, 4, 0, 4);
            newProcessorPanel.add(getcbNewGPCPs(), constraints);
            
			constraints.gridx = 3;
			constraints.gridy = gridy;
			newProcessorPanel.add(getcbNumberOfZAAPs(), constraints);
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return newProcessorPanel;
}

/**
 * Create panel to house the radio buttons
 */
private JPanel getYesNoPanel() 
{
    if (yesnoPanel == null) {
        try {
            yesnoPanel = new JPanel();
            yesnoPanel.setLayout(new GridBagLayout());
            this.getYesNoPanel().setBackground(lightGreen);
            
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.anchor = GridBagConstraints.WEST;
			constraints.insets = new Insets(4, 0, 0, 4);

			int gridy = 0;
			
            // Yes and No share one row. Neither is selected here; initialize later selects one
            // from configuration.crossOver(), and setSelected sends no ActionEvent, so the
            // configuration is not written then.
            yesnoPanel.add(getrbCrossOverYes(), constraints);
			
			constraints.gridx = 2;
			constraints.gridy = gridy;
            yesnoPanel.add(getrbCrossOverNo(), constraints);
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return yesnoPanel;
}

/**
 * Return the ScrollPane property value.
 * @return JScrollPane
 */
private JScrollPane getScrollPane() 
{
	if (ivjScrollPane == null) 
	{
		try {
			ivjScrollPane = new JScrollPane();
			ivjScrollPane.setName("ScrollPane");
			ivjScrollPane.setVerticalScrollBarPolicy(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
			);
			ivjScrollPane.setHorizontalScrollBarPolicy(
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
			);
			// Preferred and minimum are both 280 by 50 pixels, so the layout does not shrink the
			// table view; scroll bars appear only when the table needs more room.
			ivjScrollPane.setPreferredSize(new Dimension(280, 50));
			ivjScrollPane.setMinimumSize(new Dimension(280, 50));

			// getCurrentEnvironment builds the model and table and registers the model on the
			// configuration as its current input model.
			this.getScrollPane().setViewportView(getCurrentEnvironment());
		} 
		catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}

	return ivjScrollPane;
}

/**
 * Return the ScrollPane1 property value.
 * @return JScrollPane
 */
private JScrollPane getScrollPane1() 
{
	if (ivjScrollPane1 == null) 
	{
		try {
			ivjScrollPane1 = new JScrollPane();
			ivjScrollPane1.setName("ScrollPane1");
			ivjScrollPane1.setVerticalScrollBarPolicy(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
			);
			ivjScrollPane1.setHorizontalScrollBarPolicy(
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			ivjScrollPane1.setPreferredSize(new Dimension(280, 50));
			ivjScrollPane1.setMinimumSize(new Dimension(280, 50));
			// getNewEnvironment builds the planned table and registers its model on the
			// configuration as the new input model.
			this.getScrollPane1().setViewportView(getNewEnvironment());
		} 
		catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}

	return ivjScrollPane1;
}

/**
 * Return the JComboBox of the current model's family names
 */
private JComboBox<String> getcbCurrentFamilyNames() 
{
    if (cbCurrentFamilyNames == null) {
        try {
        	// The abbreviated name of the configuration's current family key is matched by string
        	// against the header list. With no match, the combo keeps its default first item.
        	String familyName = FamilyKeys.findFamilyAbbrNameByKey(configuration.currentFamilyKey());
            cbCurrentFamilyNames = new JComboBox<String>(configuration.currentFamilyHeaders());
			for (int i = 0; i < cbCurrentFamilyNames.getItemCount(); i++)
			{
				if (familyName.equals(cbCurrentFamilyNames.getItemAt(i)))
				{
	            	cbCurrentFamilyNames.setSelectedIndex(i);
					break;
				}
			}
			cbCurrentFamilyNames.setPreferredSize(new Dimension(120, 20));
			cbCurrentFamilyNames.setActionCommand("cbCurrentFamilyNames");
            // The action listener is attached after the selection loop, so choosing the start item
            // does not run ComboboxListener and refill the speed lists.
            cbCurrentFamilyNames.setRenderer(new CenterAlignedListCell());
            cbCurrentFamilyNames.addActionListener(new ComboboxListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return cbCurrentFamilyNames;
}

/**
 * Return the JComboBox of the current model's speed class
 */
private JComboBox<String> getcbCurrentSpeedClass() 
{
    if (cbCurrentSpeedClass == null) {
        try {
        	// Items are the speed classes of whatever family the family combo shows now, so that
        	// combo must already exist.
        	cbCurrentSpeedClass = new JComboBox<String>(FamilyKeys.familySpeedClasses(cbCurrentFamilyNames.getSelectedItem().toString()));
			// Index 0 is chosen here; reset later selects the speed class by family key after a
			// study is loaded.
			cbCurrentSpeedClass.setSelectedIndex(0);
            cbCurrentSpeedClass.setPreferredSize(new Dimension(120, 20));
            cbCurrentSpeedClass.setActionCommand("cbCurrentSpeedClass");
            cbCurrentSpeedClass.setRenderer(new CenterAlignedListCell());
            cbCurrentSpeedClass.addActionListener(new ComboboxListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return cbCurrentSpeedClass;
}

/**
 * Return the JComboBox of the current model's processor names
 */
private JComboBox<String> getcbCurrentProcessors() 
{
    if (cbCurrentProcessors == null) {
        try {
            // Models come from configuration.currentProcessors(), the list for the configuration's
            // current family key.
            cbCurrentProcessors = new JComboBox<String>(configuration.currentProcessors());
            cbCurrentProcessors.setPreferredSize(new Dimension(160, 20));
            cbCurrentProcessors.setActionCommand("cbCurrentProcessors");
            cbCurrentProcessors.setRenderer(new CenterAlignedListCell());

            // Set the default model
            cbCurrentProcessors.setSelectedItem(configuration.currentProcessor(true));
            // Attached after the default selection, so building the combo does not run
            // setCurrentProcessor or a recalculation.
            cbCurrentProcessors.addItemListener(new ComboboxItemListener());
        
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return cbCurrentProcessors;
}

/**
 * Return the JComboBox of the number of GP CPs for the current model
 */
private JComboBox<Integer> getcbCurrentGPCPs() 
{
    if (cbCurrentGPCPs == null) {
        try {
            // generalPurposeCPs(false) gives the current-side counts, selected here by value.
            // Other code selects counts by index count - 1 (count 4 at index 3), which matches
            // this list only if it starts at 1 and rises by one.
            cbCurrentGPCPs = new JComboBox<Integer>(configuration.generalPurposeCPs(false));
            cbCurrentGPCPs.setPreferredSize(new Dimension(100, 20));
            cbCurrentGPCPs.setActionCommand("cbCurrentTraditionlCPs");
            cbCurrentGPCPs.setRenderer(new CenterAlignedListCell());

            // Set the default number of GP CPs
            cbCurrentGPCPs.setSelectedItem(configuration.currentGPCPs());
            cbCurrentGPCPs.addItemListener(new ComboboxItemListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return cbCurrentGPCPs;
}

/**
 * Return the JSpinner of the overall workload utilization
 */
private JSpinner getspbOverallWorkloadUtilization() 
{
    if (spbOverallWorkloadUtilization == null) {
        try {
            // Entries are strings from listOfPercents(true). The start value is CPercent.toString
            // with 0 decimals, and it must equal one of the entries, or SpinnerListModel.setValue
            // throws IllegalArgumentException, which the catch below traces.
            SpinnerListModel utilizations = new SpinnerListModel(configuration.listOfPercents(true));
            spbOverallWorkloadUtilization = new JSpinner(utilizations);
			spbOverallWorkloadUtilization.setValue(CPercent.toString(configuration.getOverallWorkloadUtilization(), 0));

			// The cast holds because a JSpinner over a SpinnerListModel gets a ListEditor, which
			// extends JSpinner.DefaultEditor; centering is applied to its text field.
			JSpinner.DefaultEditor de = (JSpinner.DefaultEditor) spbOverallWorkloadUtilization.getEditor();
			de.getTextField().setHorizontalAlignment(JTextField.CENTER);

            spbOverallWorkloadUtilization.setPreferredSize(new Dimension(100, 20));
            // Added last, so setting the start value does not run SpinnerListener, which would
            // clear the default box and record a user value.
            spbOverallWorkloadUtilization.addChangeListener(new SpinnerListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return spbOverallWorkloadUtilization;
}

/**
 * Return the JCheckBox for the default setting
 */
private JCheckBox getchkOverallWorkloadUtilization() 
{
    if (chkOverallWorkloadUtilization == null) {
        try {
            chkOverallWorkloadUtilization = new JCheckBox();
            // Flag index 0 belongs to overall utilization. A box that shows the default is
            // disabled, because unchecking has no action in CheckBoxListener; editing the spinner
            // unchecks and re-enables it.
            chkOverallWorkloadUtilization.setSelected(configuration.getDefault(0));
            chkOverallWorkloadUtilization.setActionCommand("chkOverallWorkloadUtilization");
            chkOverallWorkloadUtilization.setBackground(lightGreen);
			chkOverallWorkloadUtilization.setEnabled(!configuration.getDefault(0));
            chkOverallWorkloadUtilization.addActionListener(new CheckBoxListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return chkOverallWorkloadUtilization;
}

/**
 * Return the JSpinner of the percent of workload with Java content
 */
private JSpinner getspbJavaContent() 
{
    if (spbJavaContent == null) {
        try {
            SpinnerListModel utilizations = new SpinnerListModel(configuration.listOfPercents(true));
            spbJavaContent = new JSpinner(utilizations);
			spbJavaContent.setValue(CPercent.toString(configuration.getPercentWorkloadWithJavaContent(), 0));

			JSpinner.DefaultEditor de = (JSpinner.DefaultEditor) spbJavaContent.getEditor();
			de.getTextField().setHorizontalAlignment(JTextField.CENTER);

            spbJavaContent.setPreferredSize(new Dimension(100, 20));
            spbJavaContent.addChangeListener(new SpinnerListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return spbJavaContent;
}

/**
 * Return the JCheckBox for the default setting
 */
private JCheckBox getchkJavaContent() 
{
    if (chkJavaContent == null) {
        try {
            chkJavaContent = new JCheckBox();
            // Flag index 1 belongs to the Java-content percentage; enablement is the inverse of
            // the flag, as for every "Set Default" box.
            chkJavaContent.setSelected(configuration.getDefault(1));
            chkJavaContent.setActionCommand("chkJavaContent");
            chkJavaContent.setBackground(lightGreen);
			chkJavaContent.setEnabled(!configuration.getDefault(1));
            chkJavaContent.addActionListener(new CheckBoxListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return chkJavaContent;
}

/**
 * Return the JSpinner of the percent of zAAP eligible work
 */
private JSpinner getspbPercentWork() 
{
    if (spbPercentWork == null) {
        try {
            // Built from listOfPercents(false), while the other percent spinners pass true, so its
            // list of choices can differ from theirs.
            SpinnerListModel percents = new SpinnerListModel(configuration.listOfPercents(false));
            spbPercentWork = new JSpinner(percents);
			spbPercentWork.setValue(CPercent.toString(configuration.getPercentZAAPEligibleWork(), 0));

			JSpinner.DefaultEditor de = (JSpinner.DefaultEditor) spbPercentWork.getEditor();
			de.getTextField().setHorizontalAlignment(JTextField.CENTER);

            spbPercentWork.setPreferredSize(new Dimension(100, 20));
            spbPercentWork.addChangeListener(new SpinnerListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return spbPercentWork;
}

/**
 * Return the JCheckBox for the default setting
 */
private JCheckBox getchkPercentWork() 
{
    if (chkPercentWork == null) {
        try {
            chkPercentWork = new JCheckBox();
            // Flag index 2 belongs to the eligible-work percentage.
            chkPercentWork.setSelected(configuration.getDefault(2));
            chkPercentWork.setActionCommand("chkPercentWork");
            chkPercentWork.setBackground(lightGreen);
			chkPercentWork.setEnabled(!configuration.getDefault(2));
            chkPercentWork.addActionListener(new CheckBoxListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return chkPercentWork;
}

/**
 * Return the JComboBox of the new model's speed class
 */
private JComboBox<String> getcbNewSpeedClass() 
{
    if (cbNewSpeedClass == null) {
        try {
            // Filled from the current family's speed classes, so the planned side picks a speed
            // class within the same family; the family listener and reset refill both lists
            // together.
            cbNewSpeedClass = new JComboBox<String>(FamilyKeys.familySpeedClasses(cbCurrentFamilyNames.getSelectedItem().toString()));
            cbNewSpeedClass.setPreferredSize(new Dimension(120, 20));
			cbNewSpeedClass.setRenderer(new CenterAlignedListCell());

            // The argument is an Integer 0, which equals no String item, so the non-editable combo
            // keeps the first item that its constructor selected.
            cbNewSpeedClass.setSelectedItem(0);
            cbNewSpeedClass.setActionCommand("cbNewSpeedClass");
            cbNewSpeedClass.addActionListener(new ComboboxListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
 
    return cbNewSpeedClass;
}

/**
 * Return the JComboBox of the new model's processor names
 */
private JComboBox<String> getcbNewProcessors() 
{
    if (cbNewProcessors == null) {
        try {
            // futureProcessors() gives the models for the configuration's planned family key.
            cbNewProcessors = new JComboBox<String>(configuration.futureProcessors());
            cbNewProcessors.setPreferredSize(new Dimension(160, 20));
            cbNewProcessors.setRenderer(new CenterAlignedListCell());

            // Select the default model
            cbNewProcessors.setSelectedItem(configuration.newProcessor(true));
            cbNewProcessors.setActionCommand("cbNewProcessors");
            // Attached after the default selection, so building the combo does not call
            // setNewProcessor or reloadComboBoxes.
            cbNewProcessors.addItemListener(new ComboboxItemListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
    
    return cbNewProcessors;
}

/**
 * Return the JComboBox of the number of GP CPs for the new model
 */
private JComboBox<Integer> getcbNewGPCPs() 
{
    if (cbNewGPCPs == null) {
        try {
            cbNewGPCPs = new JComboBox<Integer>(configuration.generalPurposeCPs(true));
            cbNewGPCPs.setPreferredSize(new Dimension(100, 20));
            cbNewGPCPs.setRenderer(new CenterAlignedListCell());
            // Index is plannedGPCPs() - 1, so a planned count of 3 selects index 2. The count must
            // be between 1 and the list length, or setSelectedIndex throws
            // IllegalArgumentException, which handleException traces.
            cbNewGPCPs.setSelectedIndex(configuration.plannedGPCPs() - 1);
            cbNewGPCPs.setActionCommand("cbNewTraditionalCPs");
            cbNewGPCPs.addItemListener(new ComboboxItemListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
    
    return cbNewGPCPs;
}

/**
 * Return the JComboBox of the number of zAAPs for the new model
 */
private JComboBox<Integer> getcbNumberOfZAAPs() 
{
    if (cbNumberOfZAAPs == null) {
        try {
            cbNumberOfZAAPs = new JComboBox<Integer>(configuration.zaapCPs());
            cbNumberOfZAAPs.setPreferredSize(new Dimension(100, 20));
            cbNumberOfZAAPs.setRenderer(new CenterAlignedListCell());
            // Same index rule as the GP combo: zAAPLCPs() of 2 selects index 1.
            cbNumberOfZAAPs.setSelectedIndex(configuration.zAAPLCPs() - 1);
            cbNumberOfZAAPs.setActionCommand("cbNumberOfZAAPs");
            cbNumberOfZAAPs.addItemListener(new ComboboxItemListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
    
    return cbNumberOfZAAPs;
}

/**
 * Return the RadioButton's Yes
 */
private JRadioButton getrbCrossOverYes() 
{
    if (rbCrossOverYes == null) {
        try {
        	// Not selected here; the button group holds Yes and No, and initialize makes the first
        	// selection.
        	rbCrossOverYes = new JRadioButton("Yes");
        	rbCrossOverYes.setBackground(lightGreen);
        	rbCrossOverYes.setActionCommand("rbCrossOverYes");
            radioButtonGroup.add(rbCrossOverYes);
            rbCrossOverYes.addActionListener(new RadioButtonListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
    return rbCrossOverYes;
}

/**
 * Return the RadioButton's No
 */
private JRadioButton getrbCrossOverNo() 
{
    if (rbCrossOverNo == null) {
        try {
        	rbCrossOverNo = new JRadioButton("No");
        	rbCrossOverNo.setBackground(lightGreen);
        	rbCrossOverNo.setActionCommand("rbCrossOverNo");
            radioButtonGroup.add(rbCrossOverNo);
            rbCrossOverNo.addActionListener(new RadioButtonListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
    return rbCrossOverNo;
}

/**
 * Return the JCheckBox for the default setting
 */
private JCheckBox getchkCrossOver() 
{
    if (chkCrossOver == null) {
        try {
        	chkCrossOver = new JCheckBox();
        	// Flag index 3 belongs to Honor Priority; checking it restores Yes in
        	// CheckBoxListener.
        	chkCrossOver.setSelected(configuration.getDefault(3));
        	chkCrossOver.setActionCommand("chkCrossOver");
        	chkCrossOver.setBackground(lightGreen);
			chkCrossOver.setEnabled(!configuration.getDefault(3));
        	chkCrossOver.addActionListener(new CheckBoxListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
    return chkCrossOver;
}

/**
 * Return the JSpinner of the General Purpose SDP setting
 */
private JSpinner getspbGeneralPurposeSDP() 
{
    if (spbGeneralPurposeSDP == null) {
        try {
            SpinnerListModel sdps = new SpinnerListModel(configuration.listOfPercents(true));
            spbGeneralPurposeSDP = new JSpinner(sdps);
            // Start value is the configuration's GP CP SDP, formatted as a whole percent string
            // that must be in the list.
            spbGeneralPurposeSDP.setValue(CPercent.toString(configuration.getGPCPSDP(), 0));

            spbGeneralPurposeSDP.setPreferredSize(new Dimension(100, 20));
			JSpinner.DefaultEditor de = (JSpinner.DefaultEditor) spbGeneralPurposeSDP.getEditor();
			de.getTextField().setHorizontalAlignment(JTextField.CENTER);

            spbGeneralPurposeSDP.addChangeListener(new SpinnerListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return spbGeneralPurposeSDP;
}

/**
 * Return the JCheckBox for the default setting
 */
private JCheckBox getchkGeneralPurposeSDP() 
{
    if (chkGeneralPurposeSDP == null) {
        try {
            chkGeneralPurposeSDP = new JCheckBox();
            // Flag index 4 belongs to the GP CP SDP.
            chkGeneralPurposeSDP.setSelected(configuration.getDefault(4));
            chkGeneralPurposeSDP.setActionCommand("chkGeneralPurposeSDP");
            chkGeneralPurposeSDP.setBackground(lightGreen);
			chkGeneralPurposeSDP.setEnabled(!configuration.getDefault(4));
            chkGeneralPurposeSDP.addActionListener(new CheckBoxListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return chkGeneralPurposeSDP;
}

/**
 * Return the JSpinner of the zAAPs SDP setting
 */
private JSpinner getspbZAAPSDP() 
{
    if (spbZAAPSDP == null) {
        try {
            SpinnerListModel sdps = new SpinnerListModel(configuration.listOfPercents(true));
            spbZAAPSDP = new JSpinner(sdps);
			// Start value comes from getZAAPLCPSDP(); adjustZAAPPool and the zAAP count listener
			// rebuild this spinner's model later.
			spbZAAPSDP.setValue(CPercent.toString(configuration.getZAAPLCPSDP(), 0));
			
			spbZAAPSDP.setPreferredSize(new Dimension(100, 20));
			JSpinner.DefaultEditor de = (JSpinner.DefaultEditor) spbZAAPSDP.getEditor();
			de.getTextField().setHorizontalAlignment(JTextField.CENTER);

            spbZAAPSDP.addChangeListener(new SpinnerListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return spbZAAPSDP;
}

/**
 * Return the JCheckBox for the default setting
 */
private JCheckBox getchkZAAPSDP() 
{
    if (chkZAAPSDP == null) {
        try {
        	chkZAAPSDP = new JCheckBox();
        	// Flag index 5 belongs to the zAAP SDP, whose default follows the zAAP count.
        	chkZAAPSDP.setSelected(configuration.getDefault(5));
        	chkZAAPSDP.setActionCommand("chkZAAPSDP");
        	chkZAAPSDP.setBackground(lightGreen);
			chkZAAPSDP.setEnabled(!configuration.getDefault(5));
        	chkZAAPSDP.addActionListener(new CheckBoxListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return chkZAAPSDP;
}

/**
 * Return the JComboBox for the capacity relationship workload
 */
private JComboBox<String> getcbCapacityRelationshipWorkload() 
{
    if (cbCapacityRelationshipWorkload == null) {
        try {
        	// Items are the workload categories from loadWorkloads. The configured workload is
        	// selected by name, and if it is not in the list the first category stays selected.
        	cbCapacityRelationshipWorkload = new JComboBox<String>(loadWorkloads());
        	cbCapacityRelationshipWorkload.setPreferredSize(new Dimension(100, 20));
        	cbCapacityRelationshipWorkload.setRenderer(new CenterAlignedListCell());

            // Select the configured workload
            cbCapacityRelationshipWorkload.setSelectedItem(configuration.getCapacityRelationshipWorkload());
        	// Attached after the selection, so showing the configured workload does not clear its
        	// default box or recalculate.
        	cbCapacityRelationshipWorkload.addItemListener(new ComboboxItemListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return cbCapacityRelationshipWorkload;
}

/**
 * Return the JCheckBox for the capacity relationship workload 
 */
private JCheckBox getchkCapacityRelationshipWorkload() 
{
    if (chkCapacityRelationshipWorkload == null) {
        try {
        	chkCapacityRelationshipWorkload = new JCheckBox();
        	// Flag index 6 belongs to the capacity relationship workload.
        	chkCapacityRelationshipWorkload.setSelected(configuration.getDefault(6));
        	chkCapacityRelationshipWorkload.setActionCommand("chkCapacityRelationshipWorkload");
        	chkCapacityRelationshipWorkload.setBackground(lightGreen);
			chkCapacityRelationshipWorkload.setEnabled(!configuration.getDefault(6));
        	chkCapacityRelationshipWorkload.addActionListener(new CheckBoxListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return chkCapacityRelationshipWorkload;
}

/**
 * Return the JCheckBox for the Enable SMT setting
 */
private JCheckBox getchkSMTEnable() 
{
    if (chkSMTEnable == null) {
        try {
        	chkSMTEnable = new JCheckBox();
        	// Starts checked and enabled whatever the configuration says; reset later copies
        	// configuration.enableSMT() into it after a load.
        	chkSMTEnable.setSelected(true);
        	chkSMTEnable.setActionCommand("chkSMTEnable");
        	chkSMTEnable.setBackground(lightGreen);
			chkSMTEnable.setEnabled(true);
        	chkSMTEnable.addActionListener(new CheckBoxListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return chkSMTEnable;
}

/**
 * Return the JSpinner of the SMT setting
 */
private JSpinner getspbSMT() 
{
    if (spbSMT == null) {
        try {
        	// Choices come from listOfSMTPercents() and the start value from getRawSMTBenefit();
        	// the default box restores it through getSMTBenefit().
        	SpinnerListModel smts = new SpinnerListModel(configuration.listOfSMTPercents());
            spbSMT = new JSpinner(smts);
			spbSMT.setValue(CPercent.toString(configuration.getRawSMTBenefit(), 0));
			
			spbSMT.setPreferredSize(new Dimension(100, 20));
			JSpinner.DefaultEditor de = (JSpinner.DefaultEditor) spbSMT.getEditor();
			de.getTextField().setHorizontalAlignment(JTextField.CENTER);

            spbSMT.addChangeListener(new SpinnerListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return spbSMT;
}

/**
 * Return the JCheckBox for the SMT setting
 */
private JCheckBox getchkSMTDefault() 
{
    if (chkSMTDefault == null) {
        try {
        	chkSMTDefault = new JCheckBox();
        	// Flag index 7 belongs to the SMT benefit; reinitialize's default loop stops at index
        	// 6 and does not include it.
        	chkSMTDefault.setSelected(configuration.getDefault(7));
        	chkSMTDefault.setActionCommand("chkSMTDefault");
        	chkSMTDefault.setBackground(lightGreen);
			chkSMTDefault.setEnabled(!configuration.getDefault(7));
        	chkSMTDefault.addActionListener(new CheckBoxListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return chkSMTDefault;
}

/**
 * Return the application ID entry field
 */
private JTextField getefApplicationID() {
    if (efApplicationID == null) {
        try {
            efApplicationID = new JTextField();
            efApplicationID.setPreferredSize(new Dimension(250, 20));
            
            // A null application ID shows as an empty field.
            if (configuration.applicationID() != null) efApplicationID.setText(configuration.applicationID());
            else efApplicationID.setText("");
            
            AbstractDocument doc = (AbstractDocument) efApplicationID.getDocument();
            // The cast holds for the PlainDocument a JTextField uses by default;
            // InputFieldVerifier, built with 50, filters every insert and replace on that
            // document.
            doc.setDocumentFilter(new InputFieldVerifier(50));
            
            efApplicationID.setActionCommand("efApplicationID");
            // Focus loss and Enter both copy the text into the configuration, through
            // EntryFieldListener and EntryKeyListener.
            efApplicationID.addFocusListener(new EntryFieldListener());
            efApplicationID.addActionListener(new EntryKeyListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
    return efApplicationID;
}

/**
 * Initializes the menu bar
 */
private JMenuBar getZAAPInputWindowMenuBar() 
{
    if (zaapCapacityInputMenuBar == null) {
        try {
            zaapCapacityInputMenuBar = new JMenuBar();
            
            zaapCapacityInputMenuBar.add(getFileMenu());
            zaapCapacityInputMenuBar.add(getHelpMenu());
		} 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
    return zaapCapacityInputMenuBar;
}

/**
 * Create the File menu, all the menu items then added to it, see below
 */
private JMenu getFileMenu() 
{
    if (fileMenu == null) {
        try {
            fileMenu = new JMenu();
            fileMenu.setText("File");
            // Order is New, Load, Save, Save as, Exit this function and Exit tool, with separators
            // between the groups.
            fileMenu.add(getNew());
            fileMenu.add(new JSeparator()); 
			fileMenu.add(getLoad());
			fileMenu.add(new JSeparator());
			fileMenu.add(getSave());
			fileMenu.add(getSaveAs());
			fileMenu.add(new JSeparator());
			fileMenu.add(getExit());
			fileMenu.add(getFastExit());
		} 
        catch (Throwable ivjExc) 
        {
			handleException(ivjExc);
		}
	}
	return fileMenu;
}
/**
 * Add the New feature to the file menu
 */
private JMenuItem getNew() 
{
    if (miNew == null) {
        try {
            miNew = new JMenuItem();
            miNew.setName("NewMenuItem");
            miNew.setText("New");
            miNew.setActionCommand("miNew");
            miNew.addActionListener(new MenuItemListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
    return miNew;
}
/**
 * add the load feature to the file menu
 */
private JMenuItem getLoad() {
    if (miLoad == null) {
    	try {
    		miLoad = new JMenuItem();
    		miLoad.setText("Load");
    		miLoad.setActionCommand("miLoad");
            miLoad.addActionListener(new MenuItemListener());
    	} 
        catch (Throwable ivjExc) 
        {
    		handleException(ivjExc);
    	}
    }
    return miLoad;
}

/**
 * add the save feature to the file menu
 */
private JMenuItem getSave() {
    if (miSave == null) {
    	try {
    		miSave = new JMenuItem();
    		miSave.setText("Save");
    		miSave.setActionCommand("miSave");
            // Starts disabled because no file is loaded yet; reset enables it after a load and
            // reinitialize disables it again.
            miSave.setEnabled(false);
            miSave.addActionListener(new MenuItemListener());
    	} 
        catch (Throwable ivjExc) 
        {
    		handleException(ivjExc);
    	}
    }
    return miSave;
}
/**
 * add the save as... feature to the file menu
 */
private JMenuItem getSaveAs() 
{
    if (miSaveAs == null) 
    {
    	try 
    	{
    		miSaveAs = new JMenuItem();
    		miSaveAs.setName("SaveAs");
    		miSaveAs.setText("Save as...");
    		miSaveAs.setActionCommand("miSaveAs");
            miSaveAs.addActionListener(new MenuItemListener());
    	} 
    	catch (Throwable ivjExc) 
    	{
    		handleException(ivjExc);
    	}
    }
    return miSaveAs;
}

/**
 * Add the exit feature to the file menu
 */
private JMenuItem getExit() 
{
    if (miExit == null) {
        try {
        	miExit = new JMenuItem();
        	miExit.setText("Exit this function");
			miExit.setActionCommand("miExit");
    	    miExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_DOWN_MASK));
	        miExit.addActionListener(new MenuItemListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
    return miExit;
}

/**
 * Add the fast exit feature to the file menu
 */
private JMenuItem getFastExit() 
{
    if (miFastExit == null) {
        try {
        	miFastExit = new JMenuItem();
        	miFastExit.setText("Exit tool");
			miFastExit.setActionCommand("miFastExit");
    	    // Ctrl+Q; its handler closes both windows without the unsaved-changes prompt and tells
    	    // the caller.
    	    miFastExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_DOWN_MASK));
	        miFastExit.addActionListener(new MenuItemListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
    return miFastExit;
}

/**
 * Create the Save tool button
 */
private JButton getSaveStudyButton() 
{
    if (saveStudyButton == null) {
        try {
            saveStudyButton = new JButton();
            // Icon is looked up from the classpath root. A missing resource gives a null URL, and
            // new ImageIcon then throws, which handleException traces.
            saveStudyButton.setIcon(new ImageIcon(getClass().getResource("/Save.png")));
    		saveStudyButton.setText("");
            saveStudyButton.setBackground(PCRDefaults.backgroundColor);
    		// Disabled together with miSave; reset and reinitialize change both at once.
    		saveStudyButton.setEnabled(false);
    	    saveStudyButton.setMargin(new Insets(0, 0, 0, 0));
    	    saveStudyButton.setHorizontalTextPosition(SwingConstants.CENTER);
    	    saveStudyButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    	    saveStudyButton.setToolTipText("Save");
    	    saveStudyButton.setActionCommand("SaveStudyButton");
    	    saveStudyButton.addActionListener(new ButtonListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
    return saveStudyButton;
}

/**
 * Create the Save as tool button
 */
private JButton getSaveAsButton() 
{
    if (saveAsButton == null) {
    	try {
        	saveAsButton = new JButton();
    		saveAsButton.setIcon(new ImageIcon(getClass().getResource("/SaveAs.png")));
    		saveAsButton.setText("");
            saveAsButton.setBackground(PCRDefaults.backgroundColor);
    	    saveAsButton.setMargin(new Insets(0, 0, 0, 0));
    	    saveAsButton.setHorizontalTextPosition(SwingConstants.CENTER);
    	    saveAsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    	    saveAsButton.setToolTipText("Save as");
    	    saveAsButton.setActionCommand("SaveAsButton");
    	    saveAsButton.addActionListener(new ButtonListener());
        } 
    	catch (Throwable ivjExc) 
    	{
        	handleException(ivjExc);
        }
    }
    return saveAsButton;
}

/**
 * Create Help menu, all items added to it, see below
 */
private JMenu getHelpMenu() 
{
	if (helpMenu == null) {
		try {
			helpMenu = new JMenu();
			helpMenu.setText("Help");
			helpMenu.add(getContextHelp());
			helpMenu.add(new JSeparator());
			helpMenu.add(getProductInformation());
		} 
        catch (Throwable ivjExc) 
        {
			handleException(ivjExc);
		}
	}
	return helpMenu;
}
/**
 * Add the Context Help feature to the Help Menu 
 */
private JMenuItem getContextHelp()
{
	if (miContextHelp == null) {
		try {
			miContextHelp = new JMenuItem();
			miContextHelp.setText("Context Help");
		    // F1 accelerator with no listener here; enableHelpComponents attaches the help
		    // behavior to this item.
		    miContextHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		} 
        catch (Throwable ivjExc) 
        {
			handleException(ivjExc);
		} 
	}
	return miContextHelp;
}
/**
 * Add the about feature to the Help Menu 
 */
private JMenuItem getProductInformation() 
{
	if (miProductInformation == null) {
		try {
			miProductInformation = new JMenuItem();
			miProductInformation.setName("ProductInformation");
			miProductInformation.setText("About");
			// The "miPI" command opens the About window in MenuItemListener.
			miProductInformation.setActionCommand("miPI");
			miProductInformation.addActionListener(new MenuItemListener());
		} 
        catch (Throwable ivjExc) 
        {
			handleException(ivjExc);
		}
	}
	return miProductInformation;
}

private JPanel getStatusBarPane() 
{
    if (statusBarPane == null) {
        try {
            statusBarPane = new JPanel();
            statusBarPane.setBackground(IBMColor.WHITE);
            statusBarPane.setLayout(new BorderLayout());
            this.getStatusBarPane().add(getStatusMsg(), "Center");
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return statusBarPane;
}

private JLabel getStatusMsg() {
    if (txtStatusMSG == null) {
        try {
            txtStatusMSG = new JLabel(" ");
            txtStatusMSG.setBorder(BorderFactory.createLoweredBevelBorder());
            txtStatusMSG.setAlignmentX(2.0f);
            txtStatusMSG.setForeground(IBMColor.RED);

            // Empty when the reference processor is valid in the LPAR view, otherwise the red HTML
            // warning; propertyChange and reloadComboBoxes replace this text later.
            txtStatusMSG.setText(rd.validInLPARView() ? "" : buildLPARRefProcessorUnavailableMsg());
        } 
        catch (Throwable ivjExc) 
        {
            handleException(ivjExc);
        }
    }
    return txtStatusMSG;
}

/**
 * Gets the reference processor text for display in the status bar.
 * 
 * @return	reference processor error text
 */
private String buildLPARRefProcessorUnavailableMsg()
{
    // HTML lets the JLabel show two lines: the first names rd.processorName(), and the break
    // starts the indented second line. Numeric character references give the indentation.
    StringBuffer str = new StringBuffer();
    
    str.append("<html>");
    str.append("<font size=-1 color=red>");
    str.append("&#8194;Reference-CPU setting of " );
    str.append(rd.processorName());
    str.append(" is not allowed zAAP Capacity Estimator");

    str.append("<br>&#8194;&#8194;");
    str.append(" requires a 1-way");
    
    return str.toString();
}

private JTable getCurrentEnvironment() 
{
	// One header alignment code per column, horizontal and vertical, for three columns.
	char[]	horizontal = new char[] {'C', 'C', 'C'};
	char[]	vertical = new char[] {'C', 'C', 'C'};

	// These three statements run on every call, outside the lazy check; getScrollPane calls this
	// only once, so one current-side model is built.
	tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
	zaapCapacityModel = new ZAAPCapacityTableModel(study, configuration, li, 0);
	// Registers the model, built with selector 0, as the configuration's current input model;
	// reinitialize and reset later reload it with reinitializeProcessors(0).
	configuration.setCurrentInputModel(zaapCapacityModel);

    if (currentEnvironment == null) {
        try {
            currentEnvironment = new JTable(zaapCapacityModel);
            currentEnvironment.setName("CurrentEnvironment");
            // Gives the model a reference to its table.
            zaapCapacityModel.setJTable(currentEnvironment);

			TableColumnModel tcm = currentEnvironment.getColumnModel();
			
			currentEnvironment.setIntercellSpacing(new Dimension(0, 0));
			TableColumnHeader th = new TableColumnHeader(tcm, tca);
			currentEnvironment.setTableHeader(th);
			TableColumn tc;
			
			int count = currentEnvironment.getColumnCount();
			for (int i = 0; i < count; i++)
			{
				tc = tcm.getColumn(i);
				
				// Columns 0 to 2 get fixed widths of 150, 90 and 40. Equal minimum and maximum
				// stop the user from resizing them, and the total of 280 equals the scroll pane's
				// preferred width.
				if (i == 0)
				{
					tc.setMinWidth(150);
					tc.setMaxWidth(150);
					tc.setPreferredWidth(150);
					tc.setCellRenderer(new TextCellRenderer(false));
				}
				
				else if (i == 1)
				{
					tc.setMinWidth(90);
					tc.setMaxWidth(90);
					tc.setPreferredWidth(90);
					tc.setCellRenderer(new TextCellRenderer(false));
				}
				
				else if (i == 2)
				{
					tc.setMinWidth(40);
					tc.setMaxWidth(40);
					tc.setPreferredWidth(40);
					tc.setCellRenderer(new TextCellRenderer(false));
				}
			}
        } 
        catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    // Outside the lazy block, so it runs on every call; a disabled JTable still shows its values
    // but takes no editing or row selection.
    currentEnvironment.setRowSelectionAllowed(false);
    currentEnvironment.setEnabled(false);
    return currentEnvironment;
}

private JTable getNewEnvironment() 
{
	char[]	horizontal = new char[] {'C', 'C', 'C', 'C'};
	char[]	vertical = new char[] {'C', 'C', 'C', 'C'};

	tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
	// Overwrites zaapCapacityModel with a model built with selector 1 and registers it as the
	// configuration's new input model.
	zaapCapacityModel = new ZAAPCapacityTableModel(study, configuration, li, 1);
	configuration.setNewInputModel(zaapCapacityModel);

    if (newEnvironment == null) {
        try {
            newEnvironment = new JTable(zaapCapacityModel);
            zaapCapacityModel.setJTable(newEnvironment);
			
            TableColumnModel tcm = newEnvironment.getColumnModel();
            
            newEnvironment.setIntercellSpacing(new Dimension(0, 0));
			TableColumnHeader th = new TableColumnHeader(tcm, tca);
			newEnvironment.setTableHeader(th);

			TableColumn tc;
			
			int count = newEnvironment.getColumnCount();
			for (int i = 0; i < count; i++)
			{
				tc = tcm.getColumn(i);
				
				// Same fixed widths as the current table for columns 0 to 2; the fourth column
				// gets no width settings and keeps the JTable defaults.
				if (i == 0)
				{
					tc.setMinWidth(150);
					tc.setMaxWidth(150);
					tc.setPreferredWidth(150);
					tc.setCellRenderer(new TextCellRenderer(false));
				}
				
				else if (i == 1)
				{
					tc.setMinWidth(90);
					tc.setMaxWidth(90);
					tc.setPreferredWidth(90);
					tc.setCellRenderer(new TextCellRenderer(false));
				}
				
				else if (i == 2)
				{
					tc.setMinWidth(40);
					tc.setMaxWidth(40);
					tc.setPreferredWidth(40);
					tc.setCellRenderer(new TextCellRenderer(false));
				}
			}
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    newEnvironment.setRowSelectionAllowed(false);
    newEnvironment.setEnabled(false);
    return newEnvironment;
}

/**
 * Return the JPanel that houses the Exit and Report buttons
 */
private JPanel getButtonPanel() 
{
    if (buttonPanel == null) {
        try {
 			buttonPanel = new JPanel();
 			buttonPanel.setName("ButtonPanel");
 			// BoxLayout must receive the same container it is set on; this.getButtonPanel()
 			// returns the panel just assigned, so the two match.
 			buttonPanel.setLayout(new BoxLayout(this.getButtonPanel(), BoxLayout.X_AXIS));
 			buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 10)); 
			buttonPanel.setBackground(PCRDefaults.backgroundColor);
			// getName() is null because no name is set; BoxLayout ignores the constraint passed to
			// add.
			this.getButtonPanel().add(getpbExit(), getpbExit().getName()); 
			// A fixed 20-pixel gap keeps Exit and Report apart.
			this.getButtonPanel().add(Box.createRigidArea(new Dimension(20, 0)));
			this.getButtonPanel().add(getpbShowResults(), getpbShowResults().getName());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return buttonPanel;
}

/**
 * Return the JButton that exits the window
 */
private JButton getpbExit() 
{
    if (pbExit == null) {
        try {
            pbExit = new JButton();
            pbExit.setText("Exit");
            pbExit.setActionCommand("pbExit");
            pbExit.setMnemonic('c');
            pbExit.addActionListener(new ButtonListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return pbExit;
}

/**
 * Return the JButton that recalculates and shows the report
 */
private JButton getpbShowResults() 
{
    if (pbShowResults == null) {
        try {
            pbShowResults = new JButton();
            pbShowResults.setText("Report");
            pbShowResults.setActionCommand("pbShowResults");
            pbShowResults.setMnemonic('c');
            // Report recalculates and opens the output window; the constructor clicks it through
            // code when the reference processor is valid.
            pbShowResults.addActionListener(new ButtonListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }

    return pbShowResults;
}

/**
 * Create the panel that houses the tool bar and study version label
 */
private JPanel getToolBarPanel() 
{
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
            // Weights 0.9 and 0.1 give the tool bar most of the extra width. When the version
            // label is shown, it sits at the right edge with an 8-pixel gap.
            constraints.weightx = 0.9;
            this.getToolBarPanel().add(getToolBar(), constraints);  
            
            // study.displayZPCRVersion() decides whether the inherited getVersion() label is
            // added.
            if (study.displayZPCRVersion())
            {
	            constraints.gridx = 1;
	            constraints.gridy = gridy;
	    		constraints.anchor = GridBagConstraints.EAST;
	    		constraints.fill = GridBagConstraints.NONE;
	    		constraints.insets = new Insets(0, 0, 0, 8);
	            constraints.weightx = 0.1;
	            this.getToolBarPanel().add(getVersion(), constraints);
            }
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
    
    return toolBarPanel;
}

/**
 * Create tool bar
 */
private JToolBar getToolBar() 
{
    if (toolBar == null) {
        try {
            toolBar = new JToolBar("zPCR - Tool bar");
            // Fixed in place; the buttons are Save, Save as, Exit and Help, in that order.
            toolBar.setFloatable(false);
            
            toolBar.add(getSaveStudyButton());
            toolBar.add(getSaveAsButton());
            toolBar.add(getExitButton());
            toolBar.add(getHelpButton());
          
            toolBar.setBackground(PCRDefaults.backgroundColor);
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
    
    return toolBar;
}

private JButton getExitButton() {
    if (exitButton == null) {
        try {
            exitButton = new JButton();
            // The icon comes from exitURL; a null URL there makes new ImageIcon throw, which the
            // catch traces.
            exitButton.setIcon(new ImageIcon(exitURL));
            exitButton.setText("");
            exitButton.setBackground(PCRDefaults.backgroundColor);
    	    exitButton.setMargin(new Insets(0, 0, 0, 0));
    	    exitButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    	    // Shares the "pbExit" command, so ButtonListener handles it exactly like the Exit
    	    // button: prompt on changes, then close both windows.
    	    exitButton.setActionCommand("pbExit");
    	    exitButton.setToolTipText("Exit zAAP Estimator");
    	    exitButton.addActionListener(new ButtonListener());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
    return exitButton;
}

/**
 * Create help button that functions as on-line help shortcut
 */
private JButton getHelpButton() 
{
    if (ivjHelpButton == null) {
        try {
            // No action listener here; enableHelpComponents links this button to the help broker.
            ivjHelpButton = new JButton();
            ivjHelpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
    		ivjHelpButton.setText("");
            ivjHelpButton.setBackground(PCRDefaults.backgroundColor);
    	    ivjHelpButton.setMargin(new Insets(0, 0, 0, 0));
    	    ivjHelpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    	    ivjHelpButton.setToolTipText("Context sensitive help");
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
    return ivjHelpButton;
}

/**
 * Create the "IBM Confidential" label
 */
private JLabel getConfidential() {
    if (txtConfidential == null) {
		// Red bold HTML label; getTitlePanel requests it only when the CPS data carries the
		// confidentiality flag.
		StringBuffer str = new StringBuffer();
		str.append("<html>");
		str.append("<b><font color=red size=+0>");
        try {
            txtConfidential = new JLabel();       
            str.append("IBM Confidential");
            txtConfidential.setBackground(PCRDefaults.backgroundColor);
            str.append("</b></font>");
            str.append("</html>");
            txtConfidential.setText(str.toString());
        } 
        catch (Throwable ivjExc) 
        {
        	handleException(ivjExc);
        }
    }
    return txtConfidential;
}

/**
 * Returning the list of z/OS workload categories
 */
private String[] loadWorkloads()
{
	// Reads the categories from LPSCP.zosSCPDetail() each time; the workload combo calls it once
	// when it is built.
	SCPDetail	scp = LPSCP.zosSCPDetail();
	
	return scp.getWorkloadCategories();
}

/**
 * Catch Throwable
 *
 * @param exception Throwable
 */
private void handleException(Throwable exception) 
{
		// Creating a zPCRTrace with the exception is all the handling there is; the caller goes on
		// with whatever was built.
		new zPCRTrace(exception); 
}

/**
 * Notify the caller's listener (fsli) of an operation
 * 
 * @param type	operation
 */
public void notifyOurCaller(int type) 
{
   	// The event id is the operation type and the command is "zAAPCapacityInputWindow:" plus the
   	// number, so type 5 gives "zAAPCapacityInputWindow:5". fsli must not be null.
   	fsli.actionPerformed(
       	new ActionEvent(this, 
       	type, 
       	"zAAPCapacityInputWindow:" + type)
   	);
}

/**
 * Check if configuration contains changes that aren't saved, give the user
 * a chance to exit without losing data.
 * 
 * @return	option selected by the user
 */
private boolean exitSaveStudy()
{
	// Returns true when closing may go ahead: nothing changed, or the user answered Yes. Yes also
	// clears the changed flag; No or closing the dialog returns false and keeps it.
	boolean		retCode = false;
	
	if (configuration.hasChanged())
	{
		int		rc = JOptionPane.showConfirmDialog(this,
			"You have made changes, these will be lost when you exit zAAP Capacity Estimator. Are you sure you want to do this?",
			"zPCR/zPSG CPcalculator - zAAP Capacity",
			JOptionPane.YES_NO_OPTION);
		
		if (rc == JOptionPane.YES_OPTION)
		{
			retCode = true;
			configuration.setChanged(false);
		}
	}
	else
	{
		retCode = true;
	}
	
	return retCode;
}

/**
 * Reload the specific combo box's content
 * This is so we make sure there is no out of range selection
 * 
 * @param		cb the combo box to reload
 */
private void reloadComboBoxes(JComboBox<?> cb)
{
	// Callers set cbSelectionInProcess before calling so the count combos ignore their rebuild
	// events; each branch clears it. A new model rebuilds both count lists, and changing one count
	// rebuilds only the other list.
	if (cb == cbNewProcessors)
	{
		adjustGeneralPurposePool(true);
		adjustZAAPPool(true);

		cbSelectionInProcess = false;
	}
	else if (cb == cbNewGPCPs)
	{
		adjustZAAPPool(false);
		cbSelectionInProcess = false;
	}
	else if (cb == cbNumberOfZAAPs)
	{
		adjustGeneralPurposePool(false);
		cbSelectionInProcess = false;
	}
	
	// Replaces the status bar text with configuration.nonStandardMessage(), which overwrites any
	// earlier message there.
	txtStatusMSG.setText(configuration.nonStandardMessage());
}

/**
 * Reload the general purpose CP pool for the selected new model
 * 
 * @param	newProcessorSelected true if a new model has been selected
 */
private void adjustGeneralPurposePool(boolean newProcessorSelected)
{
	// The previous selection and planned count are read before removeAllItems empties the combo.
	int	selectedGPs = (int) (Integer) cbNewGPCPs.getSelectedItem();
	int	plannedGPCPs = configuration.plannedGPCPs();
	
	// Removing and adding items fires item events on cbNewGPCPs; its listener branch skips them
	// while cbSelectionInProcess is true.
	cbNewGPCPs.removeAllItems();
	
	// list of GP CP counts for the newly selected model
	Integer[] items = configuration.generalPurposeCPs((String) cbNewProcessors.getSelectedItem(), true);
	for (int i = 0; i < items.length; i++)
	{
	    cbNewGPCPs.addItem(items[i]);
	}
	
	// Example without a new model: a previous count of 6 with only 4 items selects index 0, count
	// 1; a previous count of 3 selects index 2 and keeps 3.
	cbNewGPCPs.setEnabled(true);
	// new model: use the planned GP count; otherwise keep the previous selection
	// if the model has that many GP CPs, else select the first in list
	cbNewGPCPs.setSelectedIndex(newProcessorSelected ? 
		plannedGPCPs - 1 : 
		(selectedGPs <= cbNewGPCPs.getItemCount() ? selectedGPs - 1 : 0));
	
	// when a new model hasn't been selected store the GP count in the configuration
	if (!newProcessorSelected) configuration.setPlannedGPCPs((int) (Integer) cbNewGPCPs.getSelectedItem());
}

/**
 * Reload the zAAP pool
 * 
 * @param	newProcessorSelected true if a new model has been selected
 */
private void adjustZAAPPool(boolean newProcessorSelected)
{
	// Previous zAAP selection and the configuration's zAAP count are read before the list is
	// emptied.
	int selectedZAAPs = (int) (Integer) cbNumberOfZAAPs.getSelectedItem();
	int	zaapLCPs = configuration.zAAPLCPs();
	
	cbNumberOfZAAPs.removeAllItems();
	
	// zaapCPs() takes no model argument, unlike generalPurposeCPs, so the list comes from the
	// configuration state at the time of the call.
	Integer[] items = configuration.zaapCPs();
	
	for (int i = 0; i < items.length; i++)
	{
	    cbNumberOfZAAPs.addItem(items[i]);
	}

	// new model: use the configured zAAP count; otherwise keep the previous selection
	// if it is still in range, else select the first in list
	cbNumberOfZAAPs.setSelectedIndex(newProcessorSelected ? 
		zaapLCPs - 1 : 
		(selectedZAAPs <= cbNumberOfZAAPs.getItemCount() ? selectedZAAPs - 1 : 0));
   
	// when a new model hasn't been selected store the zAAP count in the configuration
	if (!newProcessorSelected) configuration.setZAAPLCPs((int) (Integer) cbNumberOfZAAPs.getSelectedItem());
	
	if (newProcessorSelected)
	{
		// the default zAAP SDP depends on the zAAP count
		configuration.setZAAPLCPs((int) (Integer) cbNumberOfZAAPs.getSelectedItem());
		// If the zAAP SDP default box is checked and the configuration reports an SDP above zero,
		// the spinner just shows that value and the box stays locked. Otherwise the spinner gets a
		// fresh percent list and the configuration's SDP value.
		if (chkZAAPSDP.isSelected() && configuration.getZAAPLCPSDP() > 0)
		{
			// setValue runs SpinnerListener when the value changes, which unchecks and enables the
			// box and passes false to the configuration; the next three lines undo that.
			spbZAAPSDP.setValue(CPercent.toString(configuration.getZAAPLCPSDP(), 0));
			chkZAAPSDP.setSelected(true);
			chkZAAPSDP.setEnabled(false);
			configuration.setDefault(5, true);
		}
		else
		{
	        // A new SpinnerListModel is installed so the spinner's choices are rebuilt before the
	        // configuration's SDP value is set.
	        SpinnerListModel utilizations = new SpinnerListModel(configuration.listOfPercents(true));
			spbZAAPSDP.setModel(utilizations);
			spbZAAPSDP.setValue(CPercent.toString(configuration.getZAAPLCPSDP(), 0));
			
			// setModel installs a new editor, so the centered text alignment must be set again.
			JSpinner.DefaultEditor de = (JSpinner.DefaultEditor) spbZAAPSDP.getEditor();
			de.getTextField().setHorizontalAlignment(JTextField.CENTER);
		}
	}
}

/**
 * Reset the configuration and all input fields to their defaults
 */
private void reinitialize()
{
	// The configuration is reset first; every widget below is then set from the fresh defaults.
	configuration.reinitialize();
	
	cbCurrentFamilyNames.setSelectedItem(FamilyKeys.findFamilyAbbrNameByKey(configuration.currentFamilyKey()));
	// Default counts are captured before any combo is refilled, because selection events during
	// refilling can write counts back into the configuration.
	int currentCPs = configuration.currentGPCPs() - 1;
	int newCPs = configuration.plannedGPCPs() - 1;
	int zaaps = configuration.zAAPLCPs() - 1;
	cbCurrentProcessors.setSelectedItem(configuration.currentProcessor(true));
	cbNewProcessors.setSelectedItem(configuration.newProcessor(true));
	 
	Integer[] numberOfCPs = configuration.generalPurposeCPs(false);
	// Each list is rebuilt and selected by index count - 1; a default of 2 GP CPs selects index 1.
	cbCurrentGPCPs.removeAllItems();
	for (int i = 0; i < numberOfCPs.length; i++)
	{
	    cbCurrentGPCPs.addItem(numberOfCPs[i]);
	}
	cbCurrentGPCPs.setSelectedIndex(currentCPs);
	 
	numberOfCPs = configuration.generalPurposeCPs(true);
	cbNewGPCPs.removeAllItems();
	for (int i = 0; i < numberOfCPs.length; i++)
	{
	    cbNewGPCPs.addItem(numberOfCPs[i]);
	}
	cbNewGPCPs.setSelectedIndex(newCPs);
	 
	Integer[] numberOfLCPs = configuration.zaapCPs();
	cbNumberOfZAAPs.removeAllItems();
	for (int i = 0; i < numberOfLCPs.length; i++)
	{
	    cbNumberOfZAAPs.addItem(numberOfLCPs[i]);
	}
	cbNumberOfZAAPs.setSelectedIndex(zaaps);
	spbOverallWorkloadUtilization.setValue(CPercent.toString(configuration.getOverallWorkloadUtilization(), 0));
	chkOverallWorkloadUtilization.setEnabled(false);
	chkOverallWorkloadUtilization.setSelected(true);
	
	spbJavaContent.setValue(CPercent.toString(configuration.getPercentWorkloadWithJavaContent(), 0));
	chkJavaContent.setEnabled(false);
	chkJavaContent.setSelected(true);
	
	 
	spbPercentWork.setValue(CPercent.toString(configuration.getPercentZAAPEligibleWork(), 0));
	chkPercentWork.setEnabled(false);
	chkPercentWork.setSelected(true);
	
	rbCrossOverYes.setSelected(true);
	chkCrossOver.setEnabled(false);
	chkCrossOver.setSelected(true);
	 
	spbGeneralPurposeSDP.setValue(CPercent.toString(configuration.getGPCPSDP(), 0));
	chkGeneralPurposeSDP.setEnabled(false);
	chkGeneralPurposeSDP.setSelected(true);
	 
	spbZAAPSDP.setValue(CPercent.toString(configuration.getZAAPLCPSDP(), 0));
	chkZAAPSDP.setEnabled(false);
	chkZAAPSDP.setSelected(true);
	 
	cbCapacityRelationshipWorkload.setSelectedItem(configuration.getCapacityRelationshipWorkload());
	chkCapacityRelationshipWorkload.setEnabled(false);
	chkCapacityRelationshipWorkload.setSelected(true);
	// Flags 0 to 6 are set true after the values above, because each setValue that changed a value
	// ran SpinnerListener, which unchecks the box and passes false to the configuration.
	for (int i = 0; i < 7; i++) configuration.setDefault(i, true);

	// finally updates the parts of the screen that depends on the model
	ZAAPCapacityTableModel	dm;
		
	// Both table models reload their processor data, with selectors 0 and 1, so the tables match
	// the reset configuration.
	dm = (ZAAPCapacityTableModel) currentEnvironment.getModel();
	dm.reinitializeProcessors(0);
	
	dm = (ZAAPCapacityTableModel) newEnvironment.getModel();
	dm.reinitializeProcessors(1);
	
	// Save is disabled again and the loaded file name cleared, so the title shows "untitled" after
	// setTitleBar.
	miSave.setEnabled(false);
	saveStudyButton.setEnabled(false);
	configuration.setChanged(false);
	zaapCalculator.clearLoadedFileName();
	setTitleBar();
}

/**
 * After loading of new configuration data we need to fix all UI fields so
 * they match the configuration data
 */
private void reset()
{
	// The title comes first, from the file name the load just recorded.
	setTitleBar();
	
	// The zAAP SDP value and its default flag are captured before the widgets are refilled and
	// written back at the end, so that row shows the loaded values whatever the listeners do
	// meanwhile.
	float	zaapSDP = configuration.getZAAPLCPSDP();
	boolean	isZAAPSDP = configuration.getDefault(5);
	
	efApplicationID.setText(configuration.applicationID());

	// Selecting the family fires ComboboxListener, but the caller holds cbSelectionInProcess true,
	// so that branch is skipped and the speed lists are refilled explicitly below.
	cbCurrentFamilyNames.setSelectedItem(FamilyKeys.findFamilyAbbrNameByKey(configuration.currentFamilyKey()));
	 
	// update the table models
	ZAAPCapacityTableModel	dm;
		
	dm = (ZAAPCapacityTableModel) currentEnvironment.getModel();
	dm.reinitializeProcessors(0);
	
	dm = (ZAAPCapacityTableModel) newEnvironment.getModel();
	dm.reinitializeProcessors(1);
	
	String[] speeds;
	 
	// fix the drop down so it matches 
	speeds = FamilyKeys.familySpeedClasses((String) cbCurrentFamilyNames.getSelectedItem());
	cbCurrentSpeedClass.removeAllItems();
	cbNewSpeedClass.removeAllItems();
	for (int i = 0; i < speeds.length; i++)
	{
		cbCurrentSpeedClass.addItem(speeds[i]);
		cbNewSpeedClass.addItem(speeds[i]);
	}
	
	// Set again so the speed-class and model selections below skip their listener branches;
	// MenuItemListener clears it after reset returns.
	cbSelectionInProcess = true;
	
	// Speed classes are selected by family key, so the current and planned sides can show
	// different classes of one family.
	cbCurrentSpeedClass.setSelectedItem(FamilyKeys.getFamilySpeedClass(configuration.currentFamilyKey()));
	cbNewSpeedClass.setSelectedItem(FamilyKeys.getFamilySpeedClass(configuration.newFamilyKey()));
	
	// Counts are captured before refilling. cbCurrentGPCPs' item branch runs even while
	// cbSelectionInProcess is set, so its first addItem selects the first count and passes it to
	// setCurrentProcessor.
	int currentCPs = configuration.currentGPCPs() - 1;
	int newCPs = configuration.plannedGPCPs() - 1;
	int zaaps = configuration.zAAPLCPs() - 1;
	
	String[] processors = configuration.currentProcessors();
	cbCurrentProcessors.removeAllItems();
	for (int i = 0; i < processors.length; i++) 
	{
		cbCurrentProcessors.addItem(processors[i]);
	}
	cbCurrentProcessors.setSelectedItem(configuration.currentProcessor(true));
	
	processors = configuration.futureProcessors();
	cbNewProcessors.removeAllItems();
	for (int i = 0; i < processors.length; i++) 
	{
		cbNewProcessors.addItem(processors[i]);
	}
	cbNewProcessors.setSelectedItem(configuration.newProcessor(true));
	
	// Each default flag is read before setValue, because SpinnerListener fires on a changed value
	// and clears the box; the saved flag then sets the box and is written back with setDefault.
	boolean	overallWorkloadUtilization = configuration.getDefault(0);
	spbOverallWorkloadUtilization.setValue(CPercent.toString(configuration.getOverallWorkloadUtilization(), 0));
	chkOverallWorkloadUtilization.setEnabled(!overallWorkloadUtilization);
	chkOverallWorkloadUtilization.setSelected(overallWorkloadUtilization);
	configuration.setDefault(0, overallWorkloadUtilization);
	
	boolean	percentJavaContent = configuration.getDefault(1);
	spbJavaContent.setValue(CPercent.toString(configuration.getPercentWorkloadWithJavaContent(), 0));
	chkJavaContent.setEnabled(!percentJavaContent);
	chkJavaContent.setSelected(percentJavaContent);
	configuration.setDefault(1, percentJavaContent);
	 
	boolean	percentWork = configuration.getDefault(2);
	spbPercentWork.setValue(CPercent.toString(configuration.getPercentZAAPEligibleWork(), 0));
	chkPercentWork.setEnabled(!percentWork);
	chkPercentWork.setSelected(percentWork);
	configuration.setDefault(2, percentWork);
	
	Integer[] numberOfCPs = configuration.generalPurposeCPs(false);
	cbCurrentGPCPs.removeAllItems();
	for (int i = 0; i < numberOfCPs.length; i++)
	{
	    cbCurrentGPCPs.addItem(numberOfCPs[i]);
	}
	// Selecting by the captured index fires cbCurrentGPCPs' unguarded item branch, which passes
	// the restored count to setCurrentProcessor and recalculates.
	cbCurrentGPCPs.setSelectedIndex(currentCPs);
	 
	numberOfCPs = configuration.generalPurposeCPs(true);
	cbNewGPCPs.removeAllItems();
	for (int i = 0; i < numberOfCPs.length; i++)
	{
	    cbNewGPCPs.addItem(numberOfCPs[i]);
	}
	cbNewGPCPs.setSelectedIndex(newCPs);
	
	Integer[] numberOfLCPs = configuration.zaapCPs();
	cbNumberOfZAAPs.removeAllItems();
	for (int i = 0; i < numberOfLCPs.length; i++)
	{
	    cbNumberOfZAAPs.addItem(numberOfLCPs[i]);
	}
	cbNumberOfZAAPs.setSelectedIndex(zaaps);
	 
	// setSelected fires no ActionEvent, so RadioButtonListener does not run and flag 3 keeps its
	// loaded value. Within the button group, the extra rbCrossOverNo call gives the same final
	// selection.
	if (configuration.crossOver()) rbCrossOverYes.setSelected(configuration.crossOver());
	else rbCrossOverNo.setSelected(!configuration.crossOver());
	rbCrossOverNo.setSelected(!configuration.crossOver());
	chkCrossOver.setEnabled(!configuration.getDefault(3));
	chkCrossOver.setSelected(configuration.getDefault(3));
	
	boolean traditionalSDP = configuration.getDefault(4);
	spbGeneralPurposeSDP.setValue(CPercent.toString(configuration.getGPCPSDP(), 0));
	chkGeneralPurposeSDP.setEnabled(!traditionalSDP);
	chkGeneralPurposeSDP.setSelected(traditionalSDP);
	configuration.setDefault(4, traditionalSDP);
	 
	spbZAAPSDP.setValue(CPercent.toString(zaapSDP, 0));
	chkZAAPSDP.setEnabled(!isZAAPSDP);
	chkZAAPSDP.setSelected(isZAAPSDP);
	configuration.setDefault(5, isZAAPSDP);
	
	boolean workload = configuration.getDefault(6);
	cbCapacityRelationshipWorkload.setSelectedItem(configuration.getCapacityRelationshipWorkload());
	chkCapacityRelationshipWorkload.setEnabled(!workload);
	chkCapacityRelationshipWorkload.setSelected(workload);
	configuration.setDefault(6, workload);

	// Enables and forces the zAAP buttons for the planned family and refreshes the labels; the
	// next two lines then select the button that matches the loaded zIIP text.
	updatezAAPRadioButtons();
	
	rbZAAP.setSelected(configuration.getzIIPText().equals("zAAP"));
	rbZAAPonZIIP.setSelected(configuration.getzIIPText().equals("zIIP"));
	
	// SMT enable, benefit and default flag come from the loaded configuration; the flag is read
	// before setValue for the same reason as the other rows.
	boolean smt = configuration.getDefault(7);
	chkSMTEnable.setSelected(configuration.enableSMT());
	spbSMT.setValue(CPercent.toString(configuration.getRawSMTBenefit(), 0));
	chkSMTDefault.setEnabled(!smt);
	chkSMTDefault.setSelected(smt);
	configuration.setDefault(7, smt);
	
	// The SMT row is visible only when the planned family supports multithreading.
	displaySMTDetails(FamilyKeys.supportsMultiThread(configuration.newFamilyKey()));
	
	// The changed flag is cleared after all widget updates, since listeners fired above may have
	// marked changes.
	configuration.setChanged(false);
	// Save becomes available now that a file name is loaded.
	miSave.setEnabled(true);
	saveStudyButton.setEnabled(true);
	
	configuration.setChanged(false);
}

/**
 * Handler for the zAAP event of the table models; currently does nothing
 * 
 * @param newHost is a new LPSCP selected 
 */
private void updateZAAPLCPs(boolean newHost)
{
}

/**
 * Determine which radio button was selected and set the text in window appropriately
 */
private void zAAPonzIIPChange()
{
	// rbZAAP sets the texts "zAAP" and "zAAP"; rbZAAPonZIIP sets "zAAP on zIIP" and "zIIP". With
	// neither selected, the configuration keeps its current texts.
	if (rbZAAP.isSelected()) 
	{
		configuration.setzAAPonzIIPText("zAAP");
		configuration.setzIIPText("zAAP");
	}
	else if (rbZAAPonZIIP.isSelected()) 
	{
		configuration.setzAAPonzIIPText("zAAP on zIIP");
		configuration.setzIIPText("zIIP");
	}
	changeZAAPText();
}

/**
 * Changes references to zAAP/zAAPonZIIP
 */
private void changeZAAPText()
{
	// The short text goes to the column heading, both long labels are rebuilt, and an open output
	// window refreshes its titles.
	zAAPLabel.setText(configuration.getzIIPText());
	updateLabel0();
	updateLabel1();
	if (zcw != null) {
		// Updates titles to the appropriate zAAP names.
		zcw.updateTitles();
	}
}

/**
 * Status bar message - displays when property name changed to newSIBase
 */
public void propertyChange(PropertyChangeEvent evt) 
{
	// Only "Processors:newSIBase" is handled; other property names are ignored.
	if (evt.getPropertyName().equals("Processors:newSIBase")) 
    {
       	if (rd.validInLPARView()) 
        {
            txtStatusMSG.setText(" ");
            // Report is re-enabled only when no output window is open; while one is open it stays
            // disabled.
            pbShowResults.setEnabled(zcw == null); 
        }
        else 
        {
			// An invalid reference processor closes any open output window. That window's
			// windowClosed listener re-enables Report only when rd is valid, so Report stays off.
			if (zcw != null) 
            {
				zcw.dispose();
				zcw = null;
			}
            txtStatusMSG.setText(buildLPARRefProcessorUnavailableMsg());
            pbShowResults.setEnabled(false);
		}
   	}
}

/**
 * Add CSH help keys and turn on help buttons
 */
protected void enableHelpComponents()
{
	// One help ID is bound to the root pane's help key, the tool bar help button and the Context
	// Help item, through the inherited broker and helpSet.
	broker.enableHelpKey(getRootPane(), "zAAP_Capacity_Estimator_Input", helpSet);
	broker.enableHelpOnButton(getHelpButton(), "zAAP_Capacity_Estimator_Input", helpSet);
	broker.enableHelpOnButton(getContextHelp(), "zAAP_Capacity_Estimator_Input", helpSet);
}

/**
 * Put the zAAP Capacity Input Window at proper X,Y position on the screen
 * and install the Escape key and window closing handlers.
 */
private void centerWindow()
{
	// The frame size and the placement helpers come from the superclass and are used after pack.
	Dimension	frameSize = fitToScreenDimensions();

	// A remembered location wins. Otherwise the left-side helper gets 10 on screens at least 1280
	// pixels wide and 0 on narrower ones.
	if (windowLocation != null) setLocation(windowLocation);
	else
	{
		if (screenSize.width >= 1280) setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 10));
 		else setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 0));
	}

	// Called after the location is set, so tracking starts from the final start position.
	trackLocation();

	// Not resizable, so the fixed column widths and spinner sizes keep the packed layout.
	setResizable(false);
	
	// Escape anywhere in the window runs the same close logic as the close box: prompt on unsaved
	// changes, then dispose the output window and this frame.
	this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
	this.getRootPane().getActionMap().put(
        "cancel-dialog",
        new AbstractAction() 
        {
            public void actionPerformed(final ActionEvent actionEvent) 
            {
            	if (exitSaveStudy())
                {
            		if (zcw != null) zcw.dispose();
            		dispose();
                }
            }
        }
	);		
	
	addWindowListener
	(
		new WindowAdapter()
		{
			@Override
			public void windowOpened(WindowEvent e)
			{
				// Focus starts in the application ID field once the window opens; its focus
				// listener selects the whole text.
				efApplicationID.requestFocus();
			}
		}
	);	
		
	addWindowListener
	(
			new WindowAdapter()
			{
				@Override
				public void windowClosing(WindowEvent e)
				{
					// Because initialize sets DO_NOTHING_ON_CLOSE, this listener decides whether
					// the frame closes; answering No leaves both windows open.
					if (exitSaveStudy())
					{
						if (zcw != null) zcw.dispose();
						dispose();						
					}
				}
			}
	);
}

/**
 * Enables/disables zAAP on zIIP radio button if appropriate for the new family key
 */
private void updatezAAPRadioButtons()
{
	// Each button is enabled only if the planned family supports its mode, and a missing mode
	// forces the other button. With neither supported, the second check runs last and rbZAAP ends
	// selected though disabled.
	rbZAAP.setEnabled(FamilyKeys.supportsZAAPCPs(configuration.newFamilyKey())); 
	rbZAAPonZIIP.setEnabled(FamilyKeys.supportsZAAPonZIIP(configuration.newFamilyKey()));
	// families without zAAP CPs fall back to zAAP on zIIP
	if (!FamilyKeys.supportsZAAPCPs(configuration.newFamilyKey())) 
	{
		rbZAAPonZIIP.setSelected(true);
	}
	if (!FamilyKeys.supportsZAAPonZIIP(configuration.newFamilyKey())) 
	{
		rbZAAP.setSelected(true);
	}
	changeZAAPText();
}

/**
 * @param	visible true if the model supports multithreading
 */
private void displaySMTDetails(boolean visible)
{
	// Shows or hides the SMT label and its three controls together; their values stay as they are
	// while hidden.
	if (visible == true)
	{
		smtLabel.setVisible(true);
		chkSMTEnable.setVisible(true);
		spbSMT.setVisible(true);
		chkSMTDefault.setVisible(true);
	}
	else
	{
		smtLabel.setVisible(false);
		chkSMTEnable.setVisible(false);
		spbSMT.setVisible(false);
		chkSMTDefault.setVisible(false);
	}
}

/**
 * Create the window and populate panels/menu/toolbar with appropriate default data
 */
private void initialize() 
{
	try 
	{
		// closing is handled by the window listener
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		// Setting the menu bar and content pane runs every lazy builder, so all widgets exist
		// before the radio selection and pack below.
		setJMenuBar(getZAAPInputWindowMenuBar());
        setContentPane(getJFrameContentPane());

        setTitleBar();

		icon = Toolkit.getDefaultToolkit().getImage(iconURL);
		this.setIconImage(icon);
		
		// The Honor Priority button is chosen only now that it exists; setSelected fires no
		// ActionEvent, so the configuration is not written.
		if (configuration.crossOver()) rbCrossOverYes.setSelected(true);
		else rbCrossOverNo.setSelected(true);
		
        // pack gives the frame its preferred size before centerWindow places it and installs the
        // Escape and close handlers.
        pack();
		centerWindow();
		
		// Cleared after building, since widget setup may have marked the configuration as changed.
		configuration.setChanged(false);
		setVisible(true);
		toFront();
	} 
	catch (Throwable ivjExc) 
	{
		handleException(ivjExc);
	}
}

/**
 * Sets title of window with the loaded file name
 */
private void setTitleBar()
{
	// An empty name shows "[untitled]". Names over 40 characters keep the first three, then "...",
	// then the part after the last backslash, so "C:\data\capacity\studies\estimates\plan-a.zap"
	// becomes "C:\...plan-a.zap".
	String fn = zaapCalculator.getLoadedFileName();
	StringBuilder sb = new StringBuilder("zAAP Estimator Input [");
	if (fn.equals(""))
		sb.append("untitled");
	else {
		// With no backslash, lastIndexOf gives -1, so the whole name follows the "..." after its
		// first three characters.
		if (fn.length() > 40) {
			sb.append(fn.substring(0,3));
			sb.append("...");
			sb.append(fn.substring(fn.lastIndexOf("\\") + 1));
		}
		else {
			sb.append(fn);
		}
	}
	sb.append("]");
	setTitle(sb.toString());
	// An open output window retitles itself too.
	if (zcw != null) zcw.setTitleBar();
}

/**
 * Focus handling of the application ID entry field
 */
class EntryFieldListener extends FocusAdapter 
{
	/**
	 * Selects the whole text when the field gains focus
	 */
	@Override
	public void focusGained(FocusEvent e) 
	{
		// Selecting all text on focus lets typing replace the whole ID.
		JTextField source = (JTextField) e.getSource();
		source.selectAll();
	}

	@Override
	public void focusLost(FocusEvent e) 
	{
		JTextField source = (JTextField) e.getSource();
		// Automagically selects the entire text in the entry field
		// when that field loses input focus
		source.selectAll();
		
		if (source == efApplicationID)
		{
			// After selectAll, getSelectedText is null only for an empty field, so empty text
			// stores "" and any other text is stored as typed, with a white background.
			if (source.getSelectedText() != null)
			{
				configuration.setApplicationID(source.getText());
				efApplicationID.setText(source.getText());
				efApplicationID.setBackground(IBMColor.WHITE);
			}
			else configuration.setApplicationID("");
		}	
	}
}

/**
 * Answer key strokes
 * Passes to the appropriate data holder class
 */
class EntryKeyListener implements ActionListener 
{
	public void actionPerformed(ActionEvent e) 
	{
		// Enter stores non-empty text like focus loss does; an empty field on Enter leaves the
		// stored ID unchanged.
		JTextField source = (JTextField) e.getSource();
		source.selectAll();
		
		if (source == efApplicationID)
		{
			if (source.getSelectedText() != null)
			{
				configuration.setApplicationID(source.getText());
				efApplicationID.setText(source.getText());
				efApplicationID.setBackground(IBMColor.WHITE);
			}
		}	
	}
}

/**
 * Handles the button and tool bar actions
 */
class ButtonListener implements ActionListener 
{
	public void actionPerformed(ActionEvent event) 
	{
		// "pbExit" also comes from the tool bar exit button, which shares the command.
		if (event.getActionCommand().equals("pbExit"))
		{
			if (exitSaveStudy())
			{
				if (zcw != null)
				{
					zcw.dispose();
				}		
				dispose();
			}
		}
		
		else if (event.getActionCommand().equals("pbShowResults"))
		{
			// Recalculates first so the output window opens on current inputs; Report stays
			// disabled until that window closes.
			zaapCalculator.recalculate();
			pbShowResults.setEnabled(false);
			if (efApplicationID.getText() == null) efApplicationID.setEnabled(false);
            // ZAAPCapacityInputWindow.this hands the output window this frame, not the inner
            // listener.
            zcw = new ZAAPCapacityOutputWindow(study, configuration, zaapCalculator, ZAAPCapacityInputWindow.this);

            zcw.addWindowListener(
					new WindowAdapter() 
					{
						@Override
						public void windowClosed(WindowEvent e)
						{
							// On close, Report is enabled again while rd is valid, and zcw cleared.
							// propertyChange and changeZAAPText use zcw to tell whether an output window is open.
							ZAAPCapacityInputWindow.this.pbShowResults.setEnabled(rd.validInLPARView());
							efApplicationID.setEnabled(true);
							
							zcw = null;
						}			
					}
			);
		}
		
		else if (event.getActionCommand().equals("SaveStudyButton"))
		{
			// Save passes false and Save as passes true; the title is rebuilt afterwards from the
			// calculator's loaded file name.
			new ZAAPCalculatorSaveStudy(study, zaapCalculator, false);
			setTitleBar();
		}
		
		else if (event.getActionCommand().equals("SaveAsButton"))
		{
			new ZAAPCalculatorSaveStudy(study, zaapCalculator, true);
			// title may need to be changed if save was successful, need to check
			setTitleBar();
		}
	}
}

/**
 * Describes how to select right values in the Drop boxes.
 */
class ComboboxListener implements ActionListener 
{
	public void actionPerformed(ActionEvent event) 
	{
		// A family change refills both speed lists with the flag set, then clears it before
		// selecting index 0 on each, so those two selections do run the speed-class branches
		// below.
		if (event.getActionCommand().equals("cbCurrentFamilyNames") && !cbSelectionInProcess && !cbInitializationInProcess)
		{
			cbSelectionInProcess = true;
			String[] speeds = FamilyKeys.familySpeedClasses((String) cbCurrentFamilyNames.getSelectedItem());
			cbCurrentSpeedClass.removeAllItems();
			cbNewSpeedClass.removeAllItems();
			for (int i = 0; i < speeds.length; i++)
			{
				cbCurrentSpeedClass.addItem(speeds[i]);
				cbNewSpeedClass.addItem(speeds[i]);
			}
			cbSelectionInProcess = false;
			// The selection fires an action event, which runs the cbCurrentSpeedClass branch below
			// because the flag is now clear.
			cbCurrentSpeedClass.setSelectedIndex(0);
			cbNewSpeedClass.setSelectedIndex(0);
		}
		
		else if (event.getActionCommand().equals("cbCurrentSpeedClass") && !cbSelectionInProcess && !cbInitializationInProcess)
		{
			// The chosen speed class becomes the current family key; the model list is refilled
			// with the flag set and its first model chosen.
			configuration.setCurrentFamilyKey((String) cbCurrentSpeedClass.getSelectedItem());
			cbSelectionInProcess = true;
			
			// and setting a model from that drop down list
			String[] processors = configuration.currentProcessors();
			cbCurrentProcessors.removeAllItems();
			for (int i = 0; i < processors.length; i++) 
			{
				cbCurrentProcessors.addItem(processors[i]);
			}
			cbSelectionInProcess = false;
			
			// select 1st in Current Configuration's from the drop down as default 
			cbCurrentProcessors.setSelectedIndex(0);
			
			// reseting the data for current configuration
			configuration.setCurrentProcessor(
				(String) cbCurrentProcessors.getSelectedItem(),
				(int) (Integer) cbCurrentGPCPs.getSelectedItem()
			);
			
			// keep the current/default GP count
			int cps = (int) (Integer) cbCurrentGPCPs.getSelectedItem();
			// modelCPs stays 0, so the selection below keeps the previous count if the new list is
			// long enough, else index 0: a previous 8 with six entries gives index 0.
			int modelCPs = 0;
			
			// cbCurrentGPCPs' item branch has no flag guard, so this refill and the selection
			// below pass counts to setCurrentProcessor.
			cbCurrentGPCPs.removeAllItems();

			// list of GP CP counts for the newly selected model
			Integer[] items = configuration.generalPurposeCPs((String) cbCurrentProcessors.getSelectedItem(), false); 
			for (int i = 0; i < items.length; i++)
			{
			    cbCurrentGPCPs.addItem(items[i]);
			}
			
			cbCurrentGPCPs.setEnabled(true);
			cbCurrentGPCPs.setSelectedIndex(	
				modelCPs > 0 ? 
					modelCPs - 1 : 
					(cps <= cbCurrentGPCPs.getItemCount() ? cps - 1 : 0)
			);
			
			// A single recalculation after the current model and count are settled.
			zaapCalculator.recalculate();
		}
		
		else if (event.getActionCommand().equals("cbNewSpeedClass") && !cbSelectionInProcess && !cbInitializationInProcess)
		{
			// A planned speed class change updates the planned family key, the zAAP buttons, the
			// SMT row and the SMT benefit before the model list is refilled.
			configuration.setNewFamilyKey((String) cbNewSpeedClass.getSelectedItem());
			updatezAAPRadioButtons();
			displaySMTDetails(FamilyKeys.supportsMultiThread(configuration.newFamilyKey()));
			try {
				// Families with multithread support take the spinner's benefit and others get 0; a
				// spinner string that does not parse leaves the benefit unchanged.
				if (FamilyKeys.supportsMultiThread(configuration.newFamilyKey()))
					configuration.setSMTBenefit(CPercent.toFloat((String) spbSMT.getValue()));
				else configuration.setSMTBenefit(0);
			} catch (ParseException e) {
			}

			cbSelectionInProcess = true;
			
			// setting from the new SpeedClass to a new model
			String[] processors = configuration.futureProcessors();
			cbNewProcessors.removeAllItems();
			for (int i = 0; i < processors.length; i++)
			{
			    cbNewProcessors.addItem(processors[i]);
			}
			cbSelectionInProcess = false;
			
			// select the first planned model in the drop down
			cbNewProcessors.setSelectedIndex(0);
			
			// reseting the data for a new configuration
			configuration.setNewProcessor((String) cbNewProcessors.getSelectedItem());
			
			// Set again because reloadComboBoxes counts on it to mute the count combos, and it
			// clears the flag when done.
			cbSelectionInProcess = true;
			reloadComboBoxes(cbNewProcessors);
			
			zaapCalculator.recalculate();
		}
	}
}

/**
 * Combo box manipulation for selected values
 */
class ComboboxItemListener implements ItemListener 
{

	public void itemStateChanged(ItemEvent event) 
	{
		// Only SELECTED events act; the DESELECTED event that comes with each change is ignored.
		if (event.getItemSelectable() == cbCurrentProcessors && event.getStateChange() == ItemEvent.SELECTED && !cbSelectionInProcess && !cbInitializationInProcess)
		{
			configuration.setCurrentProcessor(
				(String) cbCurrentProcessors.getSelectedItem(),
				(int) (Integer) cbCurrentGPCPs.getSelectedItem()
			);
			
			// setting new configuration for CPs
			int cps = (int) (Integer) cbCurrentGPCPs.getSelectedItem();
			int modelCPs = 0;
			// Refilling fires cbCurrentGPCPs' own branch, which passes the first count to
			// setCurrentProcessor before the final selection restores the previous count where it
			// fits.
			cbCurrentGPCPs.removeAllItems();

			Integer[] items = configuration.generalPurposeCPs((String) cbCurrentProcessors.getSelectedItem(), false);	
			for (int i = 0; i < items.length; i++)
			{
			    cbCurrentGPCPs.addItem(items[i]);
			}
			
			cbCurrentGPCPs.setSelectedIndex(configuration.currentGPCPs() - 1);
			
			cbCurrentGPCPs.setEnabled(true);
			cbCurrentGPCPs.setSelectedIndex(	
				modelCPs > 0 ? 
					modelCPs - 1 : 
					(cps <= cbCurrentGPCPs.getItemCount() ? cps - 1 : 0)
			);

			zaapCalculator.recalculate();
		} 
		
		// Received event from combo box holding the Number of General Purpose CPs
		else if (event.getItemSelectable() == cbCurrentGPCPs && event.getStateChange() == ItemEvent.SELECTED)
		{
			// Not gated by the flags, so it runs for user choices and for refills and selections
			// made in code.
			configuration.setCurrentProcessor(
				(String) cbCurrentProcessors.getSelectedItem(),
				(int) (Integer) cbCurrentGPCPs.getSelectedItem()
			);
			
			zaapCalculator.recalculate();
		}
		
		// Received event from combo box holding new model names when new model is selected
		else if (event.getItemSelectable() == cbNewProcessors && event.getStateChange() == ItemEvent.SELECTED && !cbSelectionInProcess && !cbInitializationInProcess)
		{
			// The planned model is stored first; reloadComboBoxes then rebuilds both count lists
			// for it while the flag mutes their listeners.
			configuration.setNewProcessor((String) cbNewProcessors.getSelectedItem());
			cbSelectionInProcess = true;
			reloadComboBoxes(cbNewProcessors);
			zaapCalculator.recalculate();
		} 

		// Here received event from combo box holding New GP CPs for new model
		else if (event.getItemSelectable() == cbNewGPCPs && event.getStateChange() == ItemEvent.SELECTED)
		{
			if (!cbSelectionInProcess && !cbInitializationInProcess)
			{
				// The GP count is stored, then the zAAP list is rebuilt to match it.
				configuration.setPlannedGPCPs((int) (Integer) cbNewGPCPs.getSelectedItem());
				cbSelectionInProcess = true;
				reloadComboBoxes(cbNewGPCPs);
				zaapCalculator.recalculate();
			}
		} 
				
		// Here received event from combo box holding New ZAAP CPs for new model
		else if (event.getItemSelectable() == cbNumberOfZAAPs && event.getStateChange() == ItemEvent.SELECTED)
		{
			if (!cbSelectionInProcess && !cbInitializationInProcess)
			{
				// The zAAP count is stored, the GP list rebuilt, and the zAAP SDP spinner
				// refreshed the same way as in adjustZAAPPool.
				configuration.setZAAPLCPs((int) (Integer) cbNumberOfZAAPs.getSelectedItem());
				cbSelectionInProcess = true;
				reloadComboBoxes(cbNumberOfZAAPs);
				
				if (chkZAAPSDP.isSelected() && configuration.getZAAPLCPSDP() > 0)
				{
					// setValue runs SpinnerListener when the value changes, which unchecks the
					// box; the next lines re-check it, lock it and set flag 5 again.
					spbZAAPSDP.setValue(CPercent.toString(configuration.getZAAPLCPSDP(), 0));
					chkZAAPSDP.setSelected(true);
					chkZAAPSDP.setEnabled(false);
					configuration.setDefault(5, true);
				}
				else
				{
			        SpinnerListModel utilizations = new SpinnerListModel(configuration.listOfPercents(true));
					spbZAAPSDP.setModel(utilizations);
					spbZAAPSDP.setValue(CPercent.toString(configuration.getZAAPLCPSDP(), 0));
					
					JSpinner.DefaultEditor de = (JSpinner.DefaultEditor) spbZAAPSDP.getEditor();
					de.getTextField().setHorizontalAlignment(JTextField.CENTER);
				}
				
				zaapCalculator.recalculate();				
			}
		} 
			
		else if (event.getItemSelectable() == cbCapacityRelationshipWorkload && event.getStateChange() == ItemEvent.SELECTED)
		{
			// A user workload choice clears its default box first, so the configuration receives
			// false as the default argument; the box is then enabled so the default can be
			// restored.
			chkCapacityRelationshipWorkload.setSelected(false);
			configuration.setCapacityRelationshipWorkload((String) cbCapacityRelationshipWorkload.getSelectedItem(), chkCapacityRelationshipWorkload.isSelected());
			chkCapacityRelationshipWorkload.setEnabled(true);
			zaapCalculator.recalculate();				
		} 
	}
}

/**
 * Describes how to perform the right action if one of the spinners was changed by hand.
 */
class SpinnerListener implements ChangeListener 
{
	public void stateChanged(ChangeEvent event) 
	{
		// Each branch follows one pattern: uncheck the spinner's default box, pass the parsed
		// value with that false flag to the configuration, and enable the box so the default can
		// be restored.
		JSpinner spinner = (JSpinner) event.getSource();
		
		if (spinner == spbOverallWorkloadUtilization)
		{
			try {
				chkOverallWorkloadUtilization.setSelected(false);
				// CPercent.toFloat parses the spinner string; a parse failure drops to the empty
				// catch, leaving the configuration unchanged but the box already unchecked.
				configuration.setOverallWorkloadUtilization(CPercent.toFloat((String) spinner.getValue()), chkOverallWorkloadUtilization.isSelected());
				chkOverallWorkloadUtilization.setEnabled(true);
			}
			catch (Exception e) 
			{
				// values that do not parse are ignored
			}
		}

		else if (spinner == spbJavaContent)
		{
			try {
				chkJavaContent.setSelected(false);
				configuration.setPercentWorkloadWithJavaContent(CPercent.toFloat((String) spinner.getValue()), chkJavaContent.isSelected());
				chkJavaContent.setEnabled(true);
			}
			catch (Exception e) 
			{
				// values that do not parse are ignored
			}
		}

		else if (spinner == spbPercentWork)
		{
			try {
				chkPercentWork.setSelected(false);
				configuration.setPercentZAAPEligibleWork(CPercent.toFloat((String) spinner.getValue()), chkPercentWork.isSelected());
				chkPercentWork.setEnabled(true);
			}
			catch (Exception e) 
			{
				// values that do not parse are ignored
			}
		}

		else if (spinner == spbGeneralPurposeSDP)
		{
			try {
				chkGeneralPurposeSDP.setSelected(false);
				configuration.setTradCPSDP(CPercent.toFloat((String) spinner.getValue()), chkGeneralPurposeSDP.isSelected());
				chkGeneralPurposeSDP.setEnabled(true);
			}
			catch (Exception e) 
			{
				// values that do not parse are ignored
			}
		}

		else if (spinner == spbZAAPSDP)
		{
			try {
				chkZAAPSDP.setSelected(false);
				configuration.setZAAPLCPSDP(CPercent.toFloat((String) spinner.getValue()), chkZAAPSDP.isSelected());
				chkZAAPSDP.setEnabled(true);
			}
			catch (Exception e) 
			{
				// values that do not parse are ignored
			}
		}

		else if (spinner == spbSMT)
		{
			try {
				chkSMTDefault.setSelected(false);
				// The SMT spinner goes through setSMTDefault rather than setSMTBenefit.
				configuration.setSMTDefault(CPercent.toFloat((String) spinner.getValue()), chkSMTDefault.isSelected());
				chkSMTDefault.setEnabled(true);
			}
			catch (Exception e) 
			{
				// values that do not parse are ignored
			}
		}
		// Recalculates on every spinner event, including those from setValue calls in code.
		zaapCalculator.recalculate();
	}
}

/**
 * Describes how to perform the right action if a Check Box was checked/unchecked by hand.
*/
class CheckBoxListener implements ActionListener 
{
	public void actionPerformed(ActionEvent event) 
	{
		// Only checking a box does anything; unchecking reaches no branch body, which is why a box
		// that shows a default is kept disabled.
		if (event.getActionCommand().equals("chkOverallWorkloadUtilization"))
		{
			if (chkOverallWorkloadUtilization.isSelected())
			{
				configuration.defaultOverallWorkloadUtilization();
				// setValue runs SpinnerListener when the value changes, which unchecks and enables
				// the box; the next three lines undo that and set flag 0 again.
				spbOverallWorkloadUtilization.setValue(CPercent.toString(configuration.getOverallWorkloadUtilization(), 0));
				chkOverallWorkloadUtilization.setEnabled(false);
				chkOverallWorkloadUtilization.setSelected(true);
				configuration.setDefault(0, true);
			}
		}
		
		else if (event.getActionCommand().equals("chkJavaContent"))
		{
			if (chkJavaContent.isSelected())
			{
				configuration.defaultPercentWorkloadWithJavaContent();
				spbJavaContent.setValue(CPercent.toString(configuration.getPercentWorkloadWithJavaContent(), 0));
				chkJavaContent.setEnabled(false);
				chkJavaContent.setSelected(true);
				configuration.setDefault(1, true);
			}
		}

		else if (event.getActionCommand().equals("chkPercentWork"))
		{
			if (chkPercentWork.isSelected())
			{
				configuration.defaultPercentZAAPEligibleWork();
				spbPercentWork.setValue(CPercent.toString(configuration.getPercentZAAPEligibleWork(), 0));
				chkPercentWork.setEnabled(false);
				chkPercentWork.setSelected(true);
				configuration.setDefault(2, true);
			}
		}
		
		else if (event.getActionCommand().equals("chkCrossOver"))
		{
			if (chkCrossOver.isSelected())
			{
				// The Honor Priority default is Yes: the configuration gets true and the Yes
				// button is selected.
				configuration.setCrossover(true, chkCrossOver.isSelected());
				rbCrossOverYes.setSelected(true);
				chkCrossOver.setEnabled(false);
				chkCrossOver.setSelected(true);
				configuration.setDefault(3, true);
			}
		}
		
		else if (event.getActionCommand().equals("chkGeneralPurposeSDP"))
		{
			if (chkGeneralPurposeSDP.isSelected())
			{
				configuration.defaultGPCPSDP();
				spbGeneralPurposeSDP.setValue(CPercent.toString(configuration.getGPCPSDP(), 0));
				chkGeneralPurposeSDP.setEnabled(false);
				chkGeneralPurposeSDP.setSelected(true);
				configuration.setDefault(4, true);
			}
		}
		
		else if (event.getActionCommand().equals("chkZAAPSDP"))
		{
			if (chkZAAPSDP.isSelected())
			{
				configuration.defaultZAAPSDP();
				spbZAAPSDP.setValue(CPercent.toString(configuration.getZAAPLCPSDP(), 0));
				chkZAAPSDP.setEnabled(false);
				chkZAAPSDP.setSelected(true);
				configuration.setDefault(5, true);
			}
		}
		
		else if (event.getActionCommand().equals("chkCapacityRelationshipWorkload"))
		{
			if (chkCapacityRelationshipWorkload.isSelected())
			{
				configuration.defaultCapacityRelationshipWorkload();
				// Selecting the default workload fires ComboboxItemListener, which unchecks and
				// enables the box; the next lines check and lock it again.
				cbCapacityRelationshipWorkload.setSelectedItem(configuration.getCapacityRelationshipWorkload());
				chkCapacityRelationshipWorkload.setEnabled(false);
				chkCapacityRelationshipWorkload.setSelected(true);
				configuration.setDefault(6, true);
			}
		}
		
		else if (event.getActionCommand().equals("chkSMTEnable")) 
		{
			// Stores the enable state and enables the spinner only while SMT is on; if the spinner
			// string does not parse, the default box's enablement is left as it was.
			configuration.setEnableSMT(chkSMTEnable.isSelected());
			spbSMT.setEnabled(chkSMTEnable.isSelected());
			try {
				// the default box is enabled only when SMT is on and the benefit differs from the 25% default
				chkSMTDefault.setEnabled((chkSMTEnable.isSelected() ? (CFloat.toFloat((String)spbSMT.getValue())*.01f != 0.25f) : false));
			} catch (ParseException e1) {}
		}
		
		else if (event.getActionCommand().equals("chkSMTDefault")) 
		{
			if (chkSMTDefault.isSelected())
			{
				configuration.defaultSMTBenefit();
				// The restored value is shown through getSMTBenefit, while getspbSMT and reset
				// show getRawSMTBenefit.
				spbSMT.setValue(CPercent.toString(configuration.getSMTBenefit(), 0));
				chkSMTDefault.setEnabled(false);
				chkSMTDefault.setSelected(true);
				configuration.setDefault(7, true);
			}
		}

		// Recalculates after every check box action, including an uncheck that changes nothing
		// else.
		zaapCalculator.recalculate();
	}
}

/**
 * Adjust the class variables to match the state of the selected radio button.
 */
class RadioButtonListener implements ActionListener 
{
	public void actionPerformed(ActionEvent event) 
	{
		if (event.getActionCommand().equals("rbCrossOverYes"))
		{
			// Yes passes true; No passes the negation of its selected state, false when chosen.
			// Both pass false as the default argument and unlock the default box.
			configuration.setCrossover(rbCrossOverYes.isSelected(), false);
			chkCrossOver.setSelected(false);
			chkCrossOver.setEnabled(true);
		}
		
		else if (event.getActionCommand().equals("rbCrossOverNo"))
		{
			configuration.setCrossover(!rbCrossOverNo.isSelected(), false);
			chkCrossOver.setSelected(false);
			chkCrossOver.setEnabled(true);
		}
		
		else if (event.getActionCommand().equals("rbZAAP") || event.getActionCommand().equals("rbZAAPonZIIP"))
		{
			// Both zAAP buttons copy the choice into the configuration texts and refresh the
			// labels.
			zAAPonzIIPChange();
		}

		zaapCalculator.recalculate();
	}
}

/**
 * Menu actions are coded here:
 *  - New, resets all inputs to their defaults
 *	- Load a saved study
 *  - Save / Save as
 *  - Exit, if data hasn't been saved notifies user with a warning dialog, gives them opportunity to quit without saving the data
 *  - Fast Exit, closes this window and notifies the caller
 *  - Product information, opens the about panel
 */
class MenuItemListener implements ActionListener 
{
	public void actionPerformed(ActionEvent event) 
	{
		if (event.getActionCommand().equals("miNew")) 
		{
			// New resets every input through reinitialize without asking about unsaved changes.
			reinitialize();
		}
		
		else if (event.getActionCommand().equals("miLoad")) 
		{
			// After ZAAPCalculatorLoadStudy runs, reset copies the configuration into the widgets
			// while cbSelectionInProcess is held true, so guarded combo branches do not
			// reconfigure during the refill.
			new ZAAPCalculatorLoadStudy(study, zaapCalculator);
			cbSelectionInProcess = true;
			reset();
			cbSelectionInProcess = false;
		}		
		
		else if (event.getActionCommand().equals("miSave"))
		{
			new ZAAPCalculatorSaveStudy(study, zaapCalculator, false);
			// title may need to be changed if save was successful, need to check
			setTitleBar();
		}
		
		else if (event.getActionCommand().equals("miSaveAs"))
		{
			new ZAAPCalculatorSaveStudy(study, zaapCalculator, true);
			// title may need to be changed if save was successful, need to check
			setTitleBar();
		}
		
		else if (event.getActionCommand().equals("miExit")) 
		{
			if (exitSaveStudy())
			{
				if (zcw != null) zcw.dispose();
				dispose();
			}
		}

		else if (event.getActionCommand().equals("miFastExit")) 
		{
			// Exit tool skips the unsaved-changes prompt, closes both windows and then notifies
			// the caller with FAST_EXIT.
			if (zcw != null) zcw.dispose();
			dispose();
			notifyOurCaller(PCRDefaults.FAST_EXIT);
		}

		else if (event.getActionCommand().equals("miPI")) 
		{
            // The About window is centered on the screen, and this frame stays disabled until that
            // window closes, then takes focus back.
            LogoWindow lw = new ZPCRLogoWindow(study, centerPointOfScreen(gc));
			setEnabled(false);
			lw.addWindowListener(
				new WindowAdapter() 
				{
					@Override
					public void windowClosed(WindowEvent e)
					{
						setEnabled(true);
						requestFocus();
					}			
				}
			);	
		}
	}
}

/**
 * Listener handed to the table models
 */
@Deprecated
class ZAAPCapacityInputWindowListener implements ActionListener 
{
	public void actionPerformed(ActionEvent event) 
	{
		// Only UPDATE_TOTALS leads anywhere, to updateZAAPLCPs(true); every other event id falls
		// to the default branch.
		switch (event.getID())
		{
			case PCRDefaults.UPDATE_TOTALS:
			{
				updateZAAPLCPs(true);
			}
			break;

			default:
			break;
		}
	}
}

class CenterAlignedListCell extends DefaultListCellRenderer 
{
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, 
		boolean isSelected, boolean cellHasFocus) 
	{
		// Reuses the default renderer's label, keeping its selection colors, and only centers the
		// text.
		JLabel cell = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		cell.setHorizontalAlignment(SwingConstants.CENTER);
		
		return cell;
	}
}
}
