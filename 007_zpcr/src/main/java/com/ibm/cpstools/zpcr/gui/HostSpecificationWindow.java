/*
 * Lets the user edit one host's processor family, speed class, model, power mode and the counts of
 * five CP types in a Swing frame, working on a cloned copy of the host held by the given
 * LPARConfig so the original stays untouched until Return is pressed. Widgets are built lazily by
 * getters that cache into fields, and initialize() assembles them in an order the getters rely on:
 * brand buttons before the family list, family list before speed classes, card layout before the
 * power panel. User choices cascade: a family change refills the speed classes, a speed class
 * refills the models, and a model change reapplies the host and rebuilds all five CP lists, with
 * the cbSelectionInProcess flag keeping programmatic refills from re-entering those handlers.
 * Return hands the copy to ValidateLPARHostConfiguration and closes the frame, while cancel,
 * Escape or a matching close event from the configuration list drop it.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.LogoWindow;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.ZPCRLogoWindow;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPHost;
import com.ibm.cpstools.zpcr.model.ValidateLPARHostConfiguration;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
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
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Frame bound to a single LPARConfig that listens for property changes on that config and on the
 * study's configuration list so it can relabel or close itself; every path that disposes it calls
 * removeAllObservers first so neither source keeps a reference to a dead window.
 */
class HostSpecificationWindow extends zPCRFrame implements PropertyChangeListener {
	private JToolBar toolBar;
	private JPanel toolBarPanel;
	private JPanel ivjJFrameContentPane;
	private JPanel statusBarPane;
	private JLabel statusMsg;
	/**
	 * Each CP list holds Integer items equal to the count they show, and the item listener writes
	 * the selected item, not its index, into newHost; this matters for the GP list, whose items
	 * can start at 1 so index and value differ.
	 */
	private JComboBox<Integer> cbGeneralPurposeCP;
	private JComboBox<Integer> cbZAAPCP;
	private JComboBox<Integer> cbZIIPCP;
	private JComboBox<Integer> cbIFLCP;
	private JComboBox<Integer> cbICFCP;
	/**
	 * Filled from LPHost.getProcessorList; the model handler casts the selected item to String
	 * before trimming it.
	 */
	private JComboBox<Object> cbModel;
	private JComboBox<String> cbFamilyNames;
	private JComboBox<String> cbSpeedClass;
	private JPanel middlePanel;
	private JPanel topMiddlePanel;
	private JPanel bottomMiddlePanel;
	private JPanel powerSavingsCardPanel;
	private CardLayout cardLayout;
	private JPanel configSelectionPanel;
	private JPanel configSelectionBackgroundPanel;
	private JPanel powerSavingsPanel;
	private JPanel powerSavingsBackgroundPanel;
	private JPanel gpPanel;
	private JPanel zaapPanel;
	private JPanel ziipPanel;
	private JPanel iflPanel;
	private JPanel icfPanel;
	private JLabel txtConfigurationName;
	private JLabel txtStudyID;
	private JLabel infoLabel;
	private JButton cancelButton;
	private JButton helpButton;
	private JButton returnButton;
	private JRadioButton rbZSystems;
	private JRadioButton rbLinuxONE;
	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright IBM Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}
	/**
	 * Groups the two brand buttons so that selecting one deselects the other; psRBG does the same
	 * for the two power mode buttons.
	 */
	private ButtonGroup configRBG = new ButtonGroup();
	private JRadioButton rbFullPowerMode;
	private JRadioButton rbPowerSavingsMode;
	private ButtonGroup psRBG = new ButtonGroup();
	private JLabel txtConfidential;
	private Font titleFont = new Font("True Type",Font.BOLD,11);
	/**
	 * Resolved through the system class loader at construction; initialize() turns it into the
	 * frame icon.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	private Color backgroundColor;
	private Image icon;
	private LPARConfigurations lpConfigurations;
	/**
	 * The configuration this window edits; its key registers the window with the window manager
	 * and its name is matched against close events.
	 */
	private LPARConfig lpConfig;
	/**
	 * Host as it stood when the window opened; the getters read it for initial list contents and
	 * selections, and it is never modified here.
	 */
	private LPARHostDetail currentHost;
	/**
	 * Working copy cloned from currentHost; every combo box and radio button change is written
	 * here, and only Return passes it on for validation.
	 */
	private LPARHostDetail newHost;
	private NonStandardNoticeWindow nsw;
	/**
	 * Speed class short name passed to setHostProcessorModel; it changes only when the user picks
	 * a speed class.
	 */
	private String familyName;
	/**
	 * Key looked up from familyName; the brand buttons, list contents and status messages are all
	 * derived from it.
	 */
	private String familyKey;
	/**
	 * Model string last selected in cbModel, trimmed; validateHostConfiguration reapplies it
	 * together with the CP total.
	 */
	private String host;
	private String configurationKey;
	/**
	 * Set while code refills or reselects combo boxes so that the action and item events those
	 * changes fire are ignored instead of cascading back into the handlers.
	 */
	private boolean cbSelectionInProcess;
	private boolean cbInitializationInProcess;
	/**
	 * Records whether the non-standard notice was already shown for the current choices; it is
	 * cleared whenever family, model or a CP count changes so the notice can appear again.
	 */
	private boolean nonStandardNoticeDisplayed;
	/**
	 * Set when IBM Z is selected; while set, continueConfigSwitch() allows
	 * the brand switch without further checks.
	 */
	private boolean switchedFromLinuxONE = false;
	/**
	 * This is the method to which we are handed an instance of the
	 * LPARConfig containing the current LPAR host configuration to be managed.
	 * @param s
	 * @param lpConfig
	 */
	protected HostSpecificationWindow(Study s,LPARConfig lpConfig) {
		super(s);
		this.lpConfig = lpConfig;
		// Most panels take this colour; the brand, power mode and CP type panels use fixed
		// PCRDefaults colours instead.
		this.backgroundColor = lpConfig.backgroundColor();
		this.currentHost = lpConfig.lpHost();
		this.familyName = currentHost.familyName();
		this.lpConfigurations = s.lparConfigurations();
		// Both registrations are undone by removeAllObservers, which every dispose path in this
		// class calls.
		lpConfig.addPropertyChangeListener(this);
		lpConfigurations.addPropertyChangeListener(this);
		this.configurationKey = lpConfig.configurationKey();
		// Registers this frame under the configuration key so the window manager can find the
		// window open for that configuration.
		zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey,this);
		try {
			// The clone is the only object the controls modify, so cancelling leaves the config's
			// host exactly as it was.
			this.newHost = (LPARHostDetail)currentHost.clone();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Must be set before initialize(), because the brand button, family, speed class and model
		// getters all read familyKey.
		this.familyKey = currentHost.familyKey();
		/*
		 * Setting the selected index of the CP combo boxes while the window is
		 * being built fires their item listeners. cbInitializationInProcess is
		 * TRUE until initialize() returns, and the item listener only acts
		 * while it is FALSE.
		 */
		this.cbInitializationInProcess = true;
		initialize();
		this.cbInitializationInProcess = false;
	}
	/**
	 * Creates the toolbar.
	 * @return javax.swing.JPanel
	 */
	private JPanel getToolBarPanel() {
		if (toolBarPanel == null) {
			try {
				this.toolBarPanel = new JPanel();
				this.toolBarPanel.setLayout(new GridBagLayout());
				this.toolBarPanel.setBackground(PCRDefaults.backgroundColor);
				GridBagConstraints c = new GridBagConstraints();
				c.fill = GridBagConstraints.HORIZONTAL;
				int gridy = 0;
				c.gridx = 0;
				c.gridy = gridy;
				c.weightx = 0.9;
				// The nested getToolBarPanel() call returns the field assigned a few lines above,
				// so it does not build a second panel.
				getToolBarPanel().add(getToolBar(),c);
				// The version label goes in a second, narrow column on the right only when the
				// study asks for it; the toolbar keeps 90 percent of the spare width.
				if (study.displayZPCRVersion()) {
					c.gridx = 1;
					c.gridy = gridy;
					c.anchor = GridBagConstraints.EAST;
					c.fill = GridBagConstraints.NONE;
					c.insets = new Insets(0,0,0,8);
					c.weightx = 0.1;
					getToolBarPanel().add(getVersion(),c);
				}
			} catch (java.lang.Throwable ivjExc) {
				// Any failure here is only traced, so the getter returns whatever part of the
				// panel was built.
				handleException(ivjExc);
			}
		}
		return toolBarPanel;
	}
	/**
	 * Creates the toolbar.
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getToolBar() {
		if (toolBar == null) {
			try {
				toolBar = new JToolBar("zPCR - Tool bar");
				toolBar.setFloatable(false);
				// Button order on the toolbar is Return, Cancel, Help; only Return and Cancel get
				// action listeners here, and help is wired by enableHelpComponents.
				toolBar.add(getReturnButton());
				toolBar.add(getCancelButton());
				toolBar.add(getHelpButton());
				toolBar.setBackground(this.backgroundColor);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBar;
	}
	/**
	 * Return the cbICFCP property value.
	 */
	private JComboBox<Integer> getcbICFCP() {
		if (cbICFCP == null) {
			try {
				this.cbICFCP = new JComboBox<Integer>();
				this.cbICFCP.setPreferredSize(new Dimension(60,20));
				/*
				* The +1 makes the list run from zero through the number of
				* available CPs, so it always holds at least one entry.
				*/
				int icfCPsAvailable = currentHost.icfCPsAvailable()+1;
				// Index equals value in this list; for example 3 ICFs available and 1 assigned
				// gives items 0 to 3 with index 1 selected; a count above the available number
				// makes setSelectedIndex throw IllegalArgumentException, which handleException
				// traces.
				int icfCPs = currentHost.icfCPs();
				for (int i=0;i<icfCPsAvailable;i++) {
					cbICFCP.addItem(i);
				}
				this.cbICFCP.setSelectedIndex(icfCPs);
				// The listener is attached after the initial selection, so that selection is never
				// handled as a user change.
				cbICFCP.addItemListener(new ComboboxItemListener());
				cbICFCP.setRenderer(new CenterAlignedListCell());
				int maxICFCPs = currentHost.maxICFs();
				// The list is filled even when it is disabled, so it still shows the current
				// count.
				cbICFCP.setEnabled(maxICFCPs!=0);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbICFCP;
	}
	/**
	 * Return the cbIFLCP property value.
	 */
	private JComboBox<Integer> getcbIFLCP() {
		if (cbIFLCP == null) {
			try {
				this.cbIFLCP = new JComboBox<Integer>();
				this.cbIFLCP.setPreferredSize(new java.awt.Dimension(60,20));
				/*
				* The +1 makes the list run from zero through the number of
				* available CPs, so it always holds at least one entry.
				*/
				int iflCPsAvailable = currentHost.iflCPsAvailable()+1;
				int iflCPs = currentHost.iflCPs();
				for (int i=0;i<iflCPsAvailable;i++) {
					cbIFLCP.addItem(i);
				}
				// Same rule as the ICF list: the IFL count must not exceed the available number,
				// or the selection throws and is traced.
				this.cbIFLCP.setSelectedIndex(iflCPs);
				cbIFLCP.addItemListener(new ComboboxItemListener());
				cbIFLCP.setRenderer(new CenterAlignedListCell());
				int maxIFLCPs = currentHost.maxIFLs();
				cbIFLCP.setEnabled(maxIFLCPs!=0);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbIFLCP;
	}
	/**
	 * Return the cbModel property value.
	 */
	private JComboBox<Object> getcbModel() {
		if (cbModel == null) {
			try {
				// The model list depends on familyKey, so the constructor must set it first.
				this.cbModel = new JComboBox<Object>(LPHost.getProcessorList(familyKey));
				this.cbModel.setMinimumSize(new Dimension(220,20));
				this.cbModel.setPreferredSize(new Dimension(220,20));
				// The assignment also records the initial model in host, which
				// validateHostConfiguration later reapplies if the user never touches the model
				// list.
				this.cbModel.setSelectedItem(this.host = currentHost.hostProcessorModel());
				this.cbModel.setActionCommand("cbModel");
				// Added after the initial selection, because setSelectedItem fires an action event
				// and the model handler would otherwise reset the CP lists during construction.
				this.cbModel.addActionListener(new ComboboxListener());
				this.cbModel.setRenderer(new CenterAlignedListCell());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbModel;
	}
	/**
	 * Return the cbFamilyNames property value.
	 */
	private JComboBox<String> getcbFamilyNames() {
		if (cbFamilyNames == null) {
			try {
				// Reads the selected brand button, so the brand buttons must already exist;
				// getMiddlePanel adds the brand panel before the family and model row for this
				// reason.
				this.cbFamilyNames = new JComboBox<String>(rbZSystems.isSelected()?FamilyKeys.familyAbbreviatedNamesZSystems():FamilyKeys.familyAbbreviatedNamesLinuxONE());
				// If the host's family is not in this brand's list, setSelectedItem leaves the
				// first entry, which the combo box selected automatically when it was filled.
				this.cbFamilyNames.setSelectedItem(FamilyKeys.findFamilyAbbrNameByKey(familyKey));
				this.cbFamilyNames.setMinimumSize(new Dimension(150,20));
				this.cbFamilyNames.setPreferredSize(new Dimension(150,20));
				this.cbFamilyNames.setActionCommand("cbFamilyNames");
				this.cbFamilyNames.addActionListener(new ComboboxListener());
				this.cbFamilyNames.setRenderer(new CenterAlignedListCell());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbFamilyNames;
	}
	/**
	 * Return the cbSpeedClass property value.
	 */
	private JComboBox<String> getcbSpeedClass() {
		if (cbSpeedClass == null) {
			try {
				// Derives the speed classes from the selected family, so cbFamilyNames must be
				// built first; getTopMiddlePanel adds the family list before this one.
				this.cbSpeedClass = new JComboBox<String>(FamilyKeys.familySpeedClasses(cbFamilyNames.getSelectedItem().toString()));
				// Selects the speed class short name of the current family key, leaving the first
				// entry selected when it is not among the choices.
				this.cbSpeedClass.setSelectedItem(FamilyKeys.findFamilyShortNameByKey(familyKey));
				this.cbSpeedClass.setMinimumSize(new Dimension(170,20));
				this.cbSpeedClass.setPreferredSize(new Dimension(170,20));
				this.cbSpeedClass.setActionCommand("cbSpeedClass");
				this.cbSpeedClass.addActionListener(new ComboboxListener());
				this.cbSpeedClass.setRenderer(new CenterAlignedListCell());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbSpeedClass;
	}
	/**
	 * Return the cbGeneralPurposeCP property value.
	 */
	private JComboBox<Integer> getcbGeneralPurposeCP() {
		if (cbGeneralPurposeCP == null) {
			try {
				int generalPurposeCPs = currentHost.generalPurposeCPs();
				int generalPurposeCPsAvailable = currentHost.generalPurposeCPsAvailable()+1;
				int assignedGeneralPurposeCPs = currentHost.assignedGeneralPurposeCPs();
				int maxGeneralPurposeCPs = currentHost.maxGeneralPurposeCPs();
				this.cbGeneralPurposeCP = new JComboBox<Integer>();
				this.cbGeneralPurposeCP.setPreferredSize(new java.awt.Dimension(60,20));
				// With no GP allowed at all the list holds a single 0, handled in the else branch
				// below.
				if (maxGeneralPurposeCPs>0) {
					// A list of choices is offered when nothing is assigned yet or the assigned
					// count is still under the maximum; otherwise the count is fixed.
					if (assignedGeneralPurposeCPs==0||assignedGeneralPurposeCPs<maxGeneralPurposeCPs) {
						// When GPs are already assigned the list starts at 1, so the index is the
						// count minus one; for example 5 available and 3 selected gives items 1 to
						// 5 with index 2, whose value is 3.
						int k = assignedGeneralPurposeCPs==0?0:1;
						for (int i=k;i<generalPurposeCPsAvailable;i++) 
							cbGeneralPurposeCP.addItem(i);
						// With nothing assigned the list starts at 0, so the index equals the
						// count; 4 available and 2 selected gives items 0 to 4 with index 2.
						this.cbGeneralPurposeCP.setSelectedIndex(assignedGeneralPurposeCPs==0?generalPurposeCPs:generalPurposeCPs-1);
					} else {
						// Assigned count has reached the maximum, so the only entry is that count.
						cbGeneralPurposeCP.addItem(assignedGeneralPurposeCPs);
						this.cbGeneralPurposeCP.setSelectedIndex(0);
					}
				} else {
					cbGeneralPurposeCP.addItem(0);
					this.cbGeneralPurposeCP.setSelectedIndex(0);
					cbGeneralPurposeCP.setEnabled(maxGeneralPurposeCPs!=0);
				}

				// Final enabled state: always editable when nothing is assigned, otherwise only
				// while the assigned count is under the maximum.
				cbGeneralPurposeCP.setEnabled((assignedGeneralPurposeCPs==0?true:assignedGeneralPurposeCPs<maxGeneralPurposeCPs));
				cbGeneralPurposeCP.addItemListener(new ComboboxItemListener());
				cbGeneralPurposeCP.setRenderer(new CenterAlignedListCell());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbGeneralPurposeCP;
	}
	/**
	 * Return the cbZAAPCP property value.
	 */
	private JComboBox<Integer> getcbZAAPCP() {
		if (cbZAAPCP == null) {
			try {
				this.cbZAAPCP = new JComboBox<Integer>();
				this.cbZAAPCP.setPreferredSize(new java.awt.Dimension(60,20));
				/*
				* The +1 makes the list run from zero through the number of
				* available CPs, so it always holds at least one entry.
				*/
				int zaapCPsAvailable = currentHost.zaapCPsAvailable()+1;
				int zaapCPs = currentHost.zaapCPs();
				// Without zAAP support the list holds only a disabled 0, and getZAAPPanel also
				// hides the whole panel.
				if (currentHost.supportsZAAPs()) {
					for (int i=0;i<zaapCPsAvailable;i++) {
						cbZAAPCP.addItem(i);
					}
					// The zAAP count must not exceed the available number, or this throws and the
					// trace is the only result.
					this.cbZAAPCP.setSelectedIndex(zaapCPs);
				} else {
					cbZAAPCP.addItem(0);
					this.cbZAAPCP.setSelectedIndex(0);
					cbZAAPCP.setEnabled(false);
				}
				cbZAAPCP.addItemListener(new ComboboxItemListener());
				cbZAAPCP.setRenderer(new CenterAlignedListCell());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbZAAPCP;
	}
	/**
	 * Return the cbZIIPCP property value.
	 */
	private JComboBox<Integer> getcbZIIPCP() {
		if (cbZIIPCP == null) {
			try {
				this.cbZIIPCP = new JComboBox<Integer>();
				this.cbZIIPCP.setPreferredSize(new java.awt.Dimension(60,20));
				/*
				* The +1 makes the list run from zero through the number of
				* available CPs, so it always holds at least one entry.
				*/
				int ziipCPsAvailable = currentHost.ziipCPsAvailable()+1;
				int ziipCPs = currentHost.ziipCPs();
				// zIIP support is not checked here; getZIIPPanel hides the panel instead when the
				// host does not support zIIPs.
				for (int i=0;i<ziipCPsAvailable;i++) {
					cbZIIPCP.addItem(i);
				}
				// Index equals count, so the current zIIP count must lie within the available
				// range.
				this.cbZIIPCP.setSelectedIndex(ziipCPs);
				cbZIIPCP.addItemListener(new ComboboxItemListener());
				cbZIIPCP.setRenderer(new CenterAlignedListCell());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbZIIPCP;
	}
	/**
	 * Return the JFrameContentPane property value.
	 */
	private JPanel getJFrameContentPane() {
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new JPanel();
				ivjJFrameContentPane.setLayout(new GridBagLayout());
				ivjJFrameContentPane.setBackground(this.backgroundColor);
				GridBagConstraints c = new GridBagConstraints();
				int gridy = 0;
				c.gridx = 0;
				c.gridy = gridy;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.anchor = GridBagConstraints.NORTH;
				c.weightx = 1.0;
				c.weighty = 1.0;
				c.insets = new Insets(4,4,4,4);
				// Three stacked rows: toolbar, main content and status bar.
				getJFrameContentPane().add(getToolBarPanel(),c);
				gridy++;
				c.gridx = 0;
				c.gridy = gridy;
				c.fill = GridBagConstraints.BOTH;
				c.anchor = GridBagConstraints.WEST;
				c.weightx = 1.0;
				c.weighty = 1.0;
				c.insets = new Insets(4,4,4,4);
				// The middle row fills both directions, so the form grows with the window.
				getJFrameContentPane().add(getMiddlePanel(),c);
				gridy++;
				c.gridx = 0;
				c.gridy = gridy;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.anchor = GridBagConstraints.SOUTH;
				c.gridwidth = 2;
				c.weightx = 1.0;
				c.weighty = 0.0;
				// The status row has weighty 0, so extra height goes to the first two rows and the
				// status bar keeps its natural height.
				getJFrameContentPane().add(getStatusBarPane(),c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}
	/**
	 * Return the middlePanel property value.
	 */
	private JPanel getMiddlePanel() {
		if (middlePanel == null) {
			try {
				// Only consulted to decide whether the confidentiality label appears under the
				// title.
				CPSData cpsData = study.getCPSData();
				middlePanel = new JPanel();
				middlePanel.setLayout(new GridBagLayout());
				middlePanel.setBackground(this.backgroundColor);
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.CENTER;
				c.fill = GridBagConstraints.NONE;
				c.gridx = 0;
				c.gridy = 0;
				c.insets = new Insets(4,4,4,0);
				middlePanel.add(new JLabel("<html><font size=+1><b>LPAR Host Processor</b></font></html>"),c);
				// The confidentiality label takes its own row directly under the title only when
				// the study data is marked that way.
				if (cpsData.isIBMConfidential()) {
					c.gridy++;
					c.insets = new Insets(0,4,5,4);
					middlePanel.add(getConfidential(),c);
				}
				c.gridy++; c.insets = new Insets(0,4,4,0); middlePanel.add(getStudyID(),c);
				/*
				* If the LPAR dialog is being viewed within Advanced Mode, a line is displayed to
				* indicate the configuration name and the color associated with that configuration.
				* If not in Advanced Mode, these are not displayed since the configuration selection
				* tab is logically NOT available.
				*/
				if (lpConfigurations.advancedMode()) {
					this.txtConfigurationName = new JLabel(lpConfig.configurationName());
					this.txtConfigurationName.setIcon(lpConfig.configurationICON());
					c.gridy++;
					middlePanel.add(txtConfigurationName,c);
				}
				
				// The description row appears only when the configuration has a non-empty
				// description.
				if (!lpConfig.configurationDescription().equals("")) {
					StringBuffer str = new StringBuffer();
					c.gridy++;
					c.insets = new Insets(0,4,4,4);
					str.append("Description: "); str.append(lpConfig.configurationDescription());
				  	JLabel jl = new JLabel(str.toString());
				  	middlePanel.add(jl,c);
				}
				// Row order matters for construction: the brand panel must be created before
				// getTopMiddlePanel, whose family list reads the brand buttons.
				c.gridy++; c.insets = new Insets(4,4,4,0); middlePanel.add(getConfigSelectionPanel(),c);
				c.gridy++; middlePanel.add(getTopMiddlePanel(),c);
				c.gridy++; middlePanel.add(getPowerSavingsCardPanel(),c);
				c.gridy++; middlePanel.add(getBottomMiddlePanel(),c);
				c.gridy++; middlePanel.add(getInfoLabel(),c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return middlePanel;
	}
	/**
	 * Build a panel containing radio buttons to select from among IBM Z or LinuxONE
	 * @return JPanel
	 */
	private JPanel getConfigSelectionPanel() {
		Border blackLine = BorderFactory.createLineBorder(Color.black);
		if (configSelectionPanel == null) {
			try {
				configSelectionPanel = new JPanel();
				configSelectionPanel.setBackground(this.backgroundColor);
				configSelectionPanel.setLayout(new BorderLayout());
				// Titled black line border centred at the top around the two brand buttons.
				configSelectionPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine,"Select Brand",TitledBorder.CENTER,TitledBorder.TOP,titleFont),BorderFactory.createEmptyBorder(0,0,0,0)));
				configSelectionPanel.add(getConfigSelectionBackgroundPanel(),BorderLayout.CENTER);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return configSelectionPanel;
	}
	/**
	 * Build the panel holding the IBM Z and LinuxONE radio buttons.
	 * @return JPanel
	 */
	private JPanel getConfigSelectionBackgroundPanel() {
		if (configSelectionBackgroundPanel == null) {
			try {
				configSelectionBackgroundPanel = new JPanel();
				configSelectionBackgroundPanel.setBackground(PCRDefaults.backgroundColor);
				configSelectionBackgroundPanel.setLayout(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 0;
				c.gridy = 0;
				c.anchor = GridBagConstraints.WEST;
				c.fill = GridBagConstraints.NONE;
				c.insets = new Insets(2,4,2,4);			
				configSelectionBackgroundPanel.add(getrbZSystems(),c);
				c.gridx = 1;
				c.gridy = 0;
				c.anchor = GridBagConstraints.EAST;
				c.fill = GridBagConstraints.NONE;
				c.insets = new Insets(2,4,2,4);			
				configSelectionBackgroundPanel.add(getrbLinuxONE(),c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return configSelectionBackgroundPanel;
	}
	/**
	 * This method receives control when the brand radio button has been changed.
	 * It returns a boolean specifying whether the switch is permitted. Unless
	 * IBM Z was selected, the switch is refused when:
	 *      1. the configuration has been changed
	 *      2. Or GP CPs > 1
	 *      3. Or zAAP CPs > 0
	 *      4. Or zIIP CPs > 0
	 *      5. Or ICF CPs > 0
	 * @return boolean denoting whether the switch is allowed.
	 */
	private boolean continueConfigSwitch() {
		// Example: an unchanged configuration whose copy has 2 assigned GPs and no zAAP, zIIP or
		// ICF CPs is refused, because 2 is more than 1; with 1 GP and 3 IFLs it is allowed.
		if ((!this.switchedFromLinuxONE) && (lpConfig.configurationChanged()||newHost.assignedGeneralPurposeCPs()>1||
				newHost.zaapCPs()>0||newHost.ziipCPs()>0||newHost.icfCPs()>0)) {
			String message = "LinuxONE does not support the IBM Z CP types of\n"+
					"zAAP, zIIP, and ICF.  GP may only be set to  0 or 1 CP.\n"+
					"\n"+
					"Switching an IBM Z host to LinuxONE is not supported.";
			// The dialog only informs; the caller resets the radio buttons when this returns
			// false.
			JOptionPane.showMessageDialog(this,message,"LPAR Host Selection",JOptionPane.PLAIN_MESSAGE);
			return false;
		}
		return true;
	}
	/**
	 * Return the topPanel property value.
	 */
	private JPanel getTopMiddlePanel() {
		if (topMiddlePanel == null) {
			try {
				this.topMiddlePanel = new JPanel();
				this.topMiddlePanel.setLayout(new GridBagLayout());
				this.topMiddlePanel.setBackground(this.backgroundColor);
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.CENTER;
				c.fill = GridBagConstraints.NONE;
				int gridx = 0;
				c.gridx = gridx;
				c.gridy = 0;
				c.insets = new Insets(4,4,4,4);
				// Labels sit in row 0 and their combo boxes in row 1, one column each for family,
				// speed class and model.
				getTopMiddlePanel().add(new JLabel("Family"),c);
				c.gridx = gridx;
				c.gridy = 1;
				c.insets = new Insets(4,4,4,4);
				// Family must be created before speed class, whose getter reads the family
				// selection.
				getTopMiddlePanel().add(getcbFamilyNames(),c);
				gridx++;
				c.gridx = gridx;
				c.gridy = 0;
				c.insets = new Insets(4,4,4,4);
				getTopMiddlePanel().add(new JLabel("Speed Class"),c);
				c.gridx = gridx;
				c.gridy = 1;
				c.insets = new Insets(4,4,4,4);
				getTopMiddlePanel().add(getcbSpeedClass(),c);
				gridx++;
				c.gridx = gridx;
				c.gridy = 0;
				c.insets = new Insets(4,4,4,4);
				getTopMiddlePanel().add(new JLabel("Model"),c);
				c.gridx = gridx;
				c.gridy = 1;
				c.insets = new Insets(4,4,4,4);
				getTopMiddlePanel().add(getcbModel(),c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return topMiddlePanel;
	}
	private JPanel getPowerSavingsCardPanel() {
		if (powerSavingsCardPanel == null) {
			try {
				powerSavingsCardPanel = new JPanel();
				powerSavingsCardPanel.setBackground(this.backgroundColor);
				// The layout is stored in cardLayout, which the model handler uses later to switch
				// cards.
				powerSavingsCardPanel.setLayout((cardLayout = new CardLayout()));
				// Card "Yes" holds the power mode buttons and card "No" an empty panel, so the row
				// keeps a place in the layout either way.
				powerSavingsCardPanel.add(getPowerSavingsPanel(),"Yes");
				JPanel emptySpace = new JPanel();
				emptySpace.setBackground(this.backgroundColor);
				emptySpace.add(new JLabel(""));
				powerSavingsCardPanel.add(emptySpace,"No");
				// The first card shown follows the host's power saving support; the model handler
				// switches cards when the model changes.
				cardLayout.show(powerSavingsCardPanel,currentHost.powerSavingModeSupported()?"Yes":"No");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return powerSavingsCardPanel;
	}
	private JPanel getPowerSavingsPanel() {
		Border blackLine = BorderFactory.createLineBorder(Color.black);
		if (powerSavingsPanel == null) {
			try {
				powerSavingsPanel = new JPanel();
				powerSavingsPanel.setBackground(this.backgroundColor);
				powerSavingsPanel.setLayout(new BorderLayout());
				powerSavingsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine,"Power Mode",TitledBorder.CENTER,TitledBorder.TOP,titleFont),BorderFactory.createEmptyBorder(0,0,0,0)));
				getPowerSavingsPanel().add(getPowerSavingsBackgroundPanel(),BorderLayout.CENTER);
				// cardLayout is already set here because this getter is only reached from
				// getPowerSavingsCardPanel after setLayout.
				if (!currentHost.powerSavingModeSupported()) cardLayout.show(powerSavingsCardPanel,"No");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return powerSavingsPanel;
	}
	/*
	 * Holds the Full and Saving power mode radio buttons on the power
	 * saving background color.
	 */
	private JPanel getPowerSavingsBackgroundPanel() {
		if (powerSavingsBackgroundPanel == null) {
			try {
				powerSavingsBackgroundPanel = new JPanel();
				// The power buttons sit on the power saving colour rather than the window colour.
				powerSavingsBackgroundPanel.setBackground(PCRDefaults.powerSavingBackground);
				powerSavingsBackgroundPanel.setLayout(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 0;
				c.gridy = 0;
				c.anchor = GridBagConstraints.WEST;
				c.fill = GridBagConstraints.NONE;
				c.insets = new Insets(2,4,2,4);			
				getPowerSavingsBackgroundPanel().add(getrbFullPowerMode(),c);
				c.gridx = 1;
				c.gridy = 0;
				c.anchor = GridBagConstraints.EAST;
				c.fill = GridBagConstraints.NONE;
				c.insets = new Insets(2,4,2,4);			
				getPowerSavingsBackgroundPanel().add(getrbPowerSavingsMode(),c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return powerSavingsBackgroundPanel;
	}
	/**
	 * Return the bottomMiddlePanel property value.
	 */
	private JPanel getBottomMiddlePanel() {
		if (bottomMiddlePanel == null) {
			try {
				Border blackLine = BorderFactory.createLineBorder(Color.black);
				this.bottomMiddlePanel = new JPanel();
				this.bottomMiddlePanel.setLayout(new GridBagLayout());
				this.bottomMiddlePanel.setBackground(this.backgroundColor);
				this.bottomMiddlePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine,"Configure Real CP Types",TitledBorder.CENTER,TitledBorder.TOP,titleFont),BorderFactory.createEmptyBorder(0,2,0,2)));
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.CENTER;
				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 0;
				c.insets = new Insets(0,0,0,0);
				// CP panels run left to right as GP, zAAP, zIIP, IFL and ICF; GridBagLayout skips
				// hidden panels, so unsupported types leave no gap.
				getBottomMiddlePanel().add(this.getGPPanel(),c);
				c.gridx += 1;
				getBottomMiddlePanel().add(this.getZAAPPanel(),c);
				c.gridx += 1;
				getBottomMiddlePanel().add(this.getZIIPPanel(),c);
				c.gridx += 1;
				getBottomMiddlePanel().add(this.getIFLPanel(),c);
				c.gridx += 1;
				getBottomMiddlePanel().add(this.getICFPanel(),c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return bottomMiddlePanel;
	}
	private JLabel getInfoLabel() {
		if (infoLabel == null) {
			try {
				infoLabel = new JLabel();
				// infoLabel is assigned on the line above, so updateInfoLabel can write its text
				// straight away.
				updateInfoLabel();
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return infoLabel;
	}
	/**
	 * Sets the info label to the number of available and configured CPs.
	 */
	private void updateInfoLabel() {
		// Both values come from the working copy; for example 10 available and 1 defined gives "Of
		// 10 available CPs, 1 has been configured", and 3 defined gives "have".
		int available = this.newHost.availableCPs();
		int defined = this.newHost.cpsDefined();
		String str = defined==1?" has":" have";
		infoLabel.setText("Of "+available+" available CPs, "+defined+str+" been configured");
	}
	/**
	 * Returns a panel containing the label and the select box for the
	 * number of general purpose CPs.
	 * @return javax.swing.JPanel
	 */
	private JPanel getGPPanel() {
		if (gpPanel == null) {
			try {
				gpPanel = new JPanel();
				gpPanel.setLayout(new GridBagLayout());
				gpPanel.setBackground(PCRDefaults.traditionalPartitionBackground);
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.CENTER;
				c.fill = GridBagConstraints.NONE;
				c.gridx = 0;
				c.gridy = 0;
				c.insets = new Insets(4,4,4,4);
				// GP label above the GP list, on the traditional partition colour.
				getGPPanel().add(new JLabel("GP"),c);
				c.gridx = 0;
				c.gridy = 1;
				c.insets = new Insets(4,4,4,4);
				getGPPanel().add(getcbGeneralPurposeCP(),c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return gpPanel;
	}
	/**
	 * Returns a panel containing the label and the select box for the
	 * number of zAAP CPs.
	 * @return javax.swing.JPanel
	 */
	private JPanel getZAAPPanel() {
		if (zaapPanel == null) {
			try {
				zaapPanel = new JPanel();
				zaapPanel.setLayout(new GridBagLayout());
				zaapPanel.setBackground(PCRDefaults.zaapPartitionBackground);
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.CENTER;
				c.fill = GridBagConstraints.NONE;
				c.gridx = 0;
				c.gridy = 0;
				c.insets = new Insets(4,4,4,4);
				zaapPanel.add(new JLabel("zAAP"),c);
				c.gridy++; zaapPanel.add(this.getcbZAAPCP(),c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		// Runs on every call, not only on first build, so the panel's visibility always matches
		// the working copy's zAAP support.
		zaapPanel.setVisible(newHost.supportsZAAPs());
		return zaapPanel;
	}
	/**
	 * Returns a panel containing the label and the select box for the
	 * number of zIIP CPs.
	 * @return javax.swing.JPanel
	 */
	private JPanel getZIIPPanel() {
		if (ziipPanel == null) {
			try {
				ziipPanel = new JPanel();
				ziipPanel.setLayout(new GridBagLayout());
				ziipPanel.setBackground(PCRDefaults.ziipPartitionBackground);
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.CENTER;
				c.fill = GridBagConstraints.NONE;
				c.gridx = 0;
				c.gridy = 0;
				c.insets = new Insets(4,4,4,4);
				getZIIPPanel().add(new JLabel("zIIP"),c);
				c.gridx = 0;
				c.gridy = 1;
				c.insets = new Insets(4,4,4,4);
				getZIIPPanel().add(this.getcbZIIPCP(),c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		// Visibility is refreshed each call from zIIP support in the working copy.
		ziipPanel.setVisible(newHost.supportsZIIPs());
		return ziipPanel;
	}
	/**
	 * Returns a panel containing the label and the select box for the
	 * number of IFL CPs.
	 * @return javax.swing.JPanel
	 */
	private JPanel getIFLPanel() {
		if (iflPanel == null) {
			try {
				iflPanel = new JPanel();
				iflPanel.setLayout(new GridBagLayout());
				iflPanel.setBackground(PCRDefaults.iflPartitionBackground);
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.CENTER;
				c.fill = GridBagConstraints.NONE;
				c.gridx = 0;
				c.gridy = 0;
				c.insets = new Insets(4,4,4,4);
				getIFLPanel().add(new JLabel("IFL"),c);
				c.gridx = 0;
				c.gridy = 1;
				c.insets = new Insets(4,4,4,4);
				getIFLPanel().add(this.getcbIFLCP(),c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		// The IFL panel is always visible; only its list's enabled state changes with the model.
		return iflPanel;
	}
	/**
	 * Returns a panel containing the label and the select box for the
	 * number of ICF CPs.
	 * @return javax.swing.JPanel
	 */
	private JPanel getICFPanel() {
		if (icfPanel == null) {
			try {
				icfPanel = new JPanel();
				icfPanel.setLayout(new GridBagLayout());
				icfPanel.setBackground(PCRDefaults.icfPartitionBackground);
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.CENTER;
				c.fill = GridBagConstraints.NONE;
				c.gridx = 0;
				c.gridy = 0;
				c.insets = new Insets(4,4,4,4);
				getICFPanel().add(new JLabel("ICF"),c);
				c.gridx = 0;
				c.gridy = 1;
				c.insets = new Insets(4,4,4,4);
				getICFPanel().add(this.getcbICFCP(),c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		// Visibility is refreshed each call from ICF support in the working copy.
		icfPanel.setVisible(newHost.supportsICFs());
		return icfPanel;
	}
	private JLabel getStudyID() {
		if (txtStudyID == null) {
			try {
			  	StringBuffer str = new StringBuffer();
			  	String studyID = study.studyID();
				txtStudyID = new JLabel();
				txtStudyID.setHorizontalTextPosition(SwingConstants.CENTER);
				// A null study ID shows "Not specified" instead of the text null.
				str.append("Study ID: "); str.append(studyID==null?"Not specified":studyID);
				txtStudyID.setText(str.toString());
				txtStudyID.setForeground(PCRDefaults.brown);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtStudyID;
	}
	/**
	 * Return the Button property value.
	 */
	private JButton getHelpButton() {
		if (helpButton == null) {
			try {
				helpButton = new JButton();
				// Icon loaded from the root of the classpath; help topic wiring happens in
				// enableHelpComponents, not here.
				helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
				helpButton.setText("");
				helpButton.setBackground(this.backgroundColor);
				helpButton.setMargin(new Insets(0,0,0,0));
				helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				helpButton.setToolTipText("Context sensitive help");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return helpButton;
	}
	/**
	 * Return the Button propety value.
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			try {
				cancelButton = new JButton();
				cancelButton.setIcon(new ImageIcon(getClass().getResource("/Cancel.png")));
				cancelButton.setText("");
				cancelButton.setBackground(this.backgroundColor);
				cancelButton.setMargin(new java.awt.Insets(0,0,0,0));
				cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cancelButton.setToolTipText("Cancel");
				// This action command is what ButtonListener matches to discard the edits and
				// close.
				cancelButton.setActionCommand("pbCancel");
				cancelButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cancelButton;
	}
	/**
	 * Return the Button propety value.
	 */
	private JButton getReturnButton() {
		if (returnButton == null) {
			try {
				returnButton = new JButton();
				returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));
				returnButton.setText("");
				returnButton.setBackground(this.backgroundColor);
				returnButton.setMargin(new java.awt.Insets(0,0,0,0));
				returnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				returnButton.setToolTipText("Return");
				// This action command makes ButtonListener run validateHostConfiguration(true).
				returnButton.setActionCommand("Return");
				returnButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return returnButton;
	}
	private JRadioButton getrbZSystems() {
		if (rbZSystems == null) {
			try {
				rbZSystems = new JRadioButton("IBM Z");
				rbZSystems.setActionCommand("rbZSystems");
				rbZSystems.addActionListener(new RadioButtonListener());
				rbZSystems.setBackground(PCRDefaults.lightBlueBackground);
				configRBG.add(rbZSystems);
				rbZSystems.setEnabled(true);
				// Selected when the family short name starts with "z"; getrbLinuxONE uses the
				// negated test, so exactly one brand button starts selected.
				rbZSystems.setSelected(FamilyKeys.familyShortName(this.familyKey).startsWith("z"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return rbZSystems;
	}
	private JRadioButton getrbLinuxONE() {
		if (rbLinuxONE == null) {
			try {
				rbLinuxONE = new JRadioButton("LinuxONE");
				rbLinuxONE.setActionCommand("rbLinuxONE");
				rbLinuxONE.addActionListener(new RadioButtonListener());
				// Background taken from the third entry of the shared colour table.
				rbLinuxONE.setBackground(PCRDefaults.colorTable[2]);
				configRBG.add(rbLinuxONE);
				rbLinuxONE.setEnabled(true);
				rbLinuxONE.setSelected(!FamilyKeys.familyShortName(this.familyKey).startsWith("z"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return rbLinuxONE;
	}
	/**
	 * Return the radioButton property value.
	 */
	private JRadioButton getrbFullPowerMode() {
		if (rbFullPowerMode == null) {
			try {
				rbFullPowerMode = new JRadioButton("Full");
				rbFullPowerMode.setActionCommand("rbFullPowerMode");
				rbFullPowerMode.addActionListener(new RadioButtonListener());
				rbFullPowerMode.setBackground(PCRDefaults.powerSavingBackground);
				psRBG.add(rbFullPowerMode);
				rbFullPowerMode.setEnabled(currentHost.powerSavingModeSupported());
				// Full is selected when the power saving view is off or unsupported, and Saving in
				// the reverse case, so exactly one is on; for example supported with the view on
				// selects Saving.
				rbFullPowerMode.setSelected(!currentHost.powerSavingsView()||!currentHost.powerSavingModeSupported());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return rbFullPowerMode;
	}
	/**
	 * Return the JRadioButton property value.
	 */
	private JRadioButton getrbPowerSavingsMode() {
		if (rbPowerSavingsMode == null) {
			try {
				rbPowerSavingsMode = new JRadioButton("Saving");
				rbPowerSavingsMode.setActionCommand("rbPowerSavingsMode");
				rbPowerSavingsMode.addActionListener(new RadioButtonListener());
				rbPowerSavingsMode.setBackground(PCRDefaults.powerSavingBackground);
				psRBG.add(rbPowerSavingsMode);
				rbPowerSavingsMode.setEnabled(currentHost.powerSavingModeSupported());
				// Both buttons are disabled when the host has no power saving mode, leaving Full
				// selected.
				rbPowerSavingsMode.setSelected(currentHost.powerSavingModeSupported()&&currentHost.powerSavingsView());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return rbPowerSavingsMode;
	}
	/**
	 * Creates the status bar panel.
	 * @return javax.swing.JPanel
	 */
	private JPanel getStatusBarPane() {
		if (statusBarPane == null) {
			try {
				statusBarPane = new JPanel();
				statusBarPane.setLayout(new BorderLayout());
				statusBarPane.setBackground(Color.white);
				getStatusBarPane().add(getStatusMsg(),BorderLayout.CENTER);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusBarPane;
	}
	/**
	 * Creates the status message, used to display the status of the host
	 * definition within this window.
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg() {
		if (statusMsg == null) {
			StringBuffer str = new StringBuffer();
			try {
				statusMsg = new JLabel();
				statusMsg.setBorder(BorderFactory.createLoweredBevelBorder());
				statusMsg.setAlignmentX(SwingConstants.LEFT);
				statusMsg.setBackground(Color.white);
				str.append("<html>");
				// Three cases: no CPs defined gives the red requirement; otherwise a family with a
				// zero-GP speed class gives a blue hint naming it; otherwise the message is empty.
				str.append(!currentHost.anyCPsDefined()?" At least one CP of type GP, IFL, or ICF must be specified for a valid LPAR host definition.":(!FamilyKeys.getZeroGPModelName(this.familyKey).isEmpty()?(" To define a "+FamilyKeys.familyShortName(this.familyKey)+" configuration without GP CPs, the "+FamilyKeys.getZeroGPModelName(this.familyKey)+" Speed Class must be selected"):""));
				str.append("</html>");
				// The colour follows the same three cases, so text and colour always agree.
				statusMsg.setForeground(!currentHost.anyCPsDefined()?Color.red:(!FamilyKeys.getZeroGPModelName(this.familyKey).isEmpty()?Color.blue:Color.black));
				statusMsg.setText(str.toString());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusMsg;
	}
	private JLabel getConfidential() {
		if (txtConfidential == null) {
			StringBuffer str = new StringBuffer();
			// Text built as HTML to show bold red; the background call has no visible effect
			// because the label is not opaque by default.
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
	 * Handle exceptions.
	 * @param exception
	 */
	private void handleException(Throwable exception) {
		// Only constructs a trace object and does not rethrow, so a failing getter returns
		// whatever was built before the failure.
		new zPCRTrace(exception);
	}
	protected void enableHelpComponents() {
		// Binds the help key on the root pane and the toolbar help button to the same help topic.
		broker.enableHelpKey(this.getRootPane(),"LPAR_Host_Processor",helpSet);
		broker.enableHelpOnButton(this.getHelpButton(),"LPAR_Host_Processor",helpSet);
	}
	/**
	 * This method is called by the item listener for the CP selection boxes
	 * and acts to impove their interaction with each other, so that changes in
	 * one box adjusts the available list of values in the remaining ones.<br>
	 * <br>
	 * Design is such that to accomplish this we receive the combo box that was
	 * changed to cause this method to be invoked; from that we then determine
	 * which of the other four combo boxes need to be adjusted.<br>
	 * <br>
	 * For example, suppose the interaction occurred with the zAAP combo box.<br>
	 * <br>
	 * When invoked, we know there must be a change in the selected zAAP CPs
	 * that then requires an ajustment to the GP, zIIP, IFL, and ICF CP pool
	 * allocated by the adjustXXX routines.
	 * @param cb
	 */
	private void reloadComboBoxs(JComboBox<?> cb) {
		StringBuffer str = new StringBuffer();
		// Cleared first; the block at the end writes the recomputed status.
		statusMsg.setText("");
		// Any CP change means the non-standard notice must be shown again on the next Return.
		nonStandardNoticeDisplayed = false;
		// The list that changed keeps its selection; only the other four are rebuilt from the
		// updated counts in newHost.
		if (cb.equals(cbGeneralPurposeCP)) {
			adjustZAAPPool();
			adjustZIIPPool();
			adjustIFLPool();
			adjustICFPool();
			// The caller set cbSelectionInProcess to true, so the item events fired while
			// rebuilding are ignored; it is cleared only after all four rebuilds are done.
			cbSelectionInProcess = false;
		} else if (cb.equals(cbZAAPCP)) {
			adjustGeneralPurposePool();
			adjustZIIPPool();
			adjustIFLPool();
			adjustICFPool();
			cbSelectionInProcess = false;
		} else if (cb.equals(cbZIIPCP)) {
			adjustGeneralPurposePool();
			adjustZAAPPool();
			adjustIFLPool();
			adjustICFPool();
			cbSelectionInProcess = false;
		} else if (cb.equals(cbIFLCP)) {
			adjustGeneralPurposePool();
			adjustZAAPPool();
			adjustZIIPPool();
			adjustICFPool();
			cbSelectionInProcess = false;
		} else if (cb.equals(cbICFCP)) {
			adjustGeneralPurposePool();
			adjustZAAPPool();
			adjustZIIPPool();
			adjustIFLPool();
			cbSelectionInProcess = false;
		}
		str.append("<html>");
		// Status logic matches getStatusMsg but reads the working copy, so it reflects the counts
		// just chosen.
		str.append(!newHost.anyCPsDefined()?" At least one CP of type GP, IFL, or ICF must be specified for a valid LPAR host definition.":(!FamilyKeys.getZeroGPModelName(this.familyKey).isEmpty()?(" To define a "+FamilyKeys.familyShortName(this.familyKey)+" configuration without GP CPs, the "+FamilyKeys.getZeroGPModelName(this.familyKey)+" Speed Class must be selected"):""));
    	str.append("</html>");
    	statusMsg.setForeground(!newHost.anyCPsDefined()?Color.red:(!FamilyKeys.getZeroGPModelName(this.familyKey).isEmpty()?Color.blue:Color.black));
		statusMsg.setText(str.toString());
	}
	private void adjustGeneralPurposePool() {
		// Reads the working copy so the list reflects the other CP types just chosen.
		int generalPurposeCPs = newHost.generalPurposeCPs();
		int maxGeneralPurposeCPs = newHost.maxGeneralPurposeCPs();
		int assignedGeneralPurposeCPs = newHost.assignedGeneralPurposeCPs();
		int cps = newHost.generalPurposeCPsAvailable()+1;
		// Emptying and refilling fires item events; callers hold cbSelectionInProcess at true so
		// those events do not write back into newHost.
		cbGeneralPurposeCP.removeAllItems();
		// Same layout rule as getcbGeneralPurposeCP: items from 0 when nothing is assigned, from 1
		// when some is assigned, and a single fixed item once the maximum is reached.
		if (assignedGeneralPurposeCPs==0||assignedGeneralPurposeCPs<maxGeneralPurposeCPs) {
			int k = assignedGeneralPurposeCPs==0?0:1;
			for (int i=k;i<cps;i++)
				cbGeneralPurposeCP.addItem(i);
			cbGeneralPurposeCP.setSelectedIndex(assignedGeneralPurposeCPs==0?generalPurposeCPs:generalPurposeCPs-1);
		} else {
			cbGeneralPurposeCP.addItem(assignedGeneralPurposeCPs);
			cbGeneralPurposeCP.setSelectedIndex(0);
		}
		// Example: max 0 disables the list; max 4 with 2 assigned enables it; max 4 with 4
		// assigned disables it.
		cbGeneralPurposeCP.setEnabled(maxGeneralPurposeCPs==0?false:(assignedGeneralPurposeCPs==0?true:(assignedGeneralPurposeCPs<maxGeneralPurposeCPs)));
	}
	private void adjustZAAPPool() {
		int zaapCPs = newHost.zaapCPs();
		int cps = newHost.zaapCPsAvailable()+1;
		cbZAAPCP.removeAllItems();
		// cps is at least 1 whenever the available count is zero or more, so the else branch
		// covers a host without zAAP support or a negative available count.
		if (cps>0&&newHost.supportsZAAPs()) {
			for (int i=0;i<cps;i++)
				cbZAAPCP.addItem(i);
			this.cbZAAPCP.setSelectedIndex(zaapCPs);
		} else {
			if (newHost.supportsZAAPs()) {
				// With support but a non-positive cps, the single item shown is that cps value.
				cbZAAPCP.addItem(cps);
				this.cbZAAPCP.setSelectedIndex(0);
			} else {
				cbZAAPCP.addItem(0);
				this.cbZAAPCP.setSelectedIndex(0);
			}
			cbZAAPCP.setEnabled(false);
		}
		// This last call decides the enabled state, so the list is editable exactly when the host
		// allows any zAAPs.
		cbZAAPCP.setEnabled(newHost.maxZAAPsAllowed()!=0);
	}
	private void adjustZIIPPool() {
		int ziipCPs = newHost.ziipCPs();
		int cps = newHost.ziipCPsAvailable()+1;
		cbZIIPCP.removeAllItems();
		// Same rule as the zAAP list: a full range when supported, otherwise a single item.
		if (cps>0&&newHost.supportsZIIPs()) {
			for (int i=0;i<cps;i++)
				cbZIIPCP.addItem(i);
			this.cbZIIPCP.setSelectedIndex(ziipCPs);
		} else {
			if (newHost.supportsZIIPs()) {
				cbZIIPCP.addItem(cps);
				this.cbZIIPCP.setSelectedIndex(0);
			} else {
				cbZIIPCP.addItem(0);
				this.cbZIIPCP.setSelectedIndex(0);
			}
			cbZIIPCP.setEnabled(false);
		}
		// The enabled state is decided by whether any zIIPs are allowed.
		cbZIIPCP.setEnabled(newHost.maxZIIPsAllowed()!=0);
	}
	private void adjustIFLPool() {
		int iflCPs = newHost.iflCPs();
		int cps = newHost.iflCPsAvailable()+1;
		cbIFLCP.removeAllItems();
		// IFL needs no support check; the list always runs from 0 to the available count.
		for (int i=0;i<cps;i++)
			cbIFLCP.addItem(i);
		// The current IFL count must be within the rebuilt range or setSelectedIndex throws
		// IllegalArgumentException.
		this.cbIFLCP.setSelectedIndex(iflCPs);
	}
	private void adjustICFPool() {
		int icfCPs = newHost.icfCPs();
		// Same rebuild as IFL; the enabled state is left as it was.
		int cps = newHost.icfCPsAvailable()+1;
		cbICFCP.removeAllItems();
		for (int i=0;i<cps;i++)
			cbICFCP.addItem(i);
		this.cbICFCP.setSelectedIndex(icfCPs);
	}
	/**
	 * Enlarge the packed window, center it on the screen, and install the
	 * close and escape key handling.
	 */
	private void centerWindow() {
		Dimension wSize = this.getSize();
        // Enlarges the packed size; for example a packed 600 by 400 frame becomes 700 by 420, so
        // initialize() must call pack() first.
        this.setSize(wSize.width+100,wSize.height+20);
        this.setLocation(centerPointOfFrameOnScreen(gc,this.getBounds()));
        trackLocation();
        this.setResizable(false);
		// With DO_NOTHING_ON_CLOSE set in initialize(), this listener alone decides whether the
		// close button closes the window.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				String message = "You have made changes, these will be lost if you cancel. Are you sure you want to do this?";
				int rslt = JOptionPane.showConfirmDialog(HostSpecificationWindow.this,message,"zPCR - Host Specification",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
				// Only a Yes answer detaches the listeners and disposes; No leaves the window open
				// with its edits.
				if (rslt==JOptionPane.YES_OPTION) {
					removeAllObservers();
					HostSpecificationWindow.this.dispose();
				}
			}
		});
		/*
		 * The next two statements cause the window to dispose of itself
		 * when the escape key is hit.
		 */
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"cancel-dialog");
		// Escape closes without the confirmation dialog and drops the edits.
		getRootPane().getActionMap().put("cancel-dialog",new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				removeAllObservers();
				HostSpecificationWindow.this.dispose();
			}
		});
	}
	/**
	 * Applies the selected family, model and CP counts to the new host. If the
	 * configuration is standard (or its notice was already shown) and CPs are
	 * defined, the host is handed on for validation and the window closes;
	 * otherwise the status message is refreshed.
	 * @param updateHost
	 */
	private void validateHostConfiguration(boolean updateHost) {
	  	// Reapplies the chosen family and model to the copy with the sum of all five CP counts;
	  	// for example 2 GP, 1 zIIP and 3 IFL pass 6.
	  	newHost.setHostProcessorModel(this.familyName,this.host,newHost.generalPurposeCPs()+newHost.zaapCPs()+newHost.ziipCPs()+newHost.iflCPs()+newHost.icfCPs());
	  	// Reason code 5 always clears the shown flag so that notice appears on every Return; any
	  	// other case keeps the flag as it was.
	  	nonStandardNoticeDisplayed = newHost.nonStandardConfiguration()&&newHost.nonStandardConfigurationReasonCode()==5?false:nonStandardNoticeDisplayed;
		// When the notice is shown now, nothing else happens; the user must press Return again
		// after closing it.
		if (!nonStandardConfiguration()) {
			if (newHost.anyCPsDefined()&&updateHost){
				// The copy goes to the validator, and this frame detaches and closes right after.
				new ValidateLPARHostConfiguration(study,lpConfig,newHost,this);
				removeAllObservers();
				dispose();
			} else {
		        // Reached when no CPs are defined or updateHost is false; the window stays open
		        // and shows the status.
		        StringBuffer str = new StringBuffer();
		    	str.append("<html>");
		    	str.append(!newHost.anyCPsDefined()?" At least one CP of type GP, IFL, or ICF must be specified for a valid LPAR host definition.":(!FamilyKeys.getZeroGPModelName(this.familyKey).isEmpty()?(" To define a "+FamilyKeys.familyShortName(this.familyKey)+" configuration without GP CPs, the "+FamilyKeys.getZeroGPModelName(this.familyKey)+" Speed Class must be selected"):""));
		    	str.append("</html>");
		    	statusMsg.setForeground(!newHost.anyCPsDefined()?Color.red:(!FamilyKeys.getZeroGPModelName(this.familyKey).isEmpty()?Color.blue:Color.black));
		    	statusMsg.setText(str.toString());
			}
		}
	}
	private void removeAllObservers() {
		// Undoes the two registrations made in the constructor.
		lpConfig.deletePropertyChangeListener(this);
		lpConfigurations.deletePropertyChangeListener(this);
	}
	private void removeAllWindowListeners() {
		// Removes every window listener, including the close confirmation added by centerWindow.
		WindowListener[] wl = getWindowListeners();
		for (int i=0;i<wl.length;i++) {
			removeWindowListener(wl[i]);
		}
	}
	/**
	 * If the user decides to remove the configuration that the current Host Specification has been opened against, close the window.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String state = evt.getPropertyName();
		// Close events carry the configuration name after the last colon; for example
		// "LPARConfigurations:close:Base" closes only the window editing Base.
		if (state.startsWith("LPARConfigurations:close:")) {
			String configurationName = lpConfig.configurationName();
			// Uses the last colon, so a name that itself contains a colon is matched only on its
			// final part.
			int index = state.lastIndexOf(":");
			String myConfigName = state.substring(index+1,state.length());
			if (configurationName.equals(myConfigName)) {
				removeAllObservers();
				// Window listeners are dropped before dispose so the close confirmation cannot
				// appear for a window closed from outside.
				removeAllWindowListeners();
				dispose();
			}
		} else if (state.equals("LPARConfig:newConfigurationName")||state.equals("LPARConfigurations:reordered")) {
			// txtConfigurationName exists only if advanced mode was on when the window was built.
			if (this.txtConfigurationName != null) {
				this.txtConfigurationName.setText(lpConfig.configurationName());
				this.txtConfigurationName.setIcon(lpConfig.configurationICON());
			}
		}
	}
	/**
	 * If the host definition is a non-standard configuration whose notice has
	 * not yet been shown, shows the notice and returns TRUE.
	 * @return boolean
	 */
	private boolean nonStandardConfiguration() {
		boolean rc = false;
		// Shows the notice only once per set of choices; the flag is cleared again by CP, family
		// or model changes and by reason code 5.
		if (newHost.nonStandardConfiguration()&&!nonStandardNoticeDisplayed) {
			nsw = new NonStandardNoticeWindow(newHost,this,this.getGraphicsConfiguration());
			// Disables this frame while the notice is open; the close listener below enables it
			// again.
			this.setEnabled(false);
			nonStandardNoticeDisplayed = true;
			rc = true;
			// Runs when the notice window is closed, after validateHostConfiguration has already
			// returned true.
			nsw.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					// For reason code 5 with CPs defined the copy is reset to the minimum standard
					// zAAP and zIIP setup and both lists are rebuilt to match; otherwise the
					// status is just cleared.
					if (newHost.anyCPsDefined()&&newHost.nonStandardConfigurationReasonCode()==5) {
						newHost.setMinimumConfiguration();
						adjustZAAPPool();
						adjustZIIPPool();
						statusMsg.setForeground(Color.red);
						statusMsg.setText("Host configuration has reverted to minimum zAAP/zIIP CPs that would make it standard");
					} else statusMsg.setText("");
					setEnabled(true);
					requestFocus();
				}
			});
		}
		return rc;
	}
	/**
	 * The title bar indicates the study file whose data is present in this window.
	 */
	private void setTitleBar() {
		StringBuffer str = new StringBuffer();
		// Any exception while reading the file name, including a null name, falls back to the
		// untitled title.
		StudyFiles sf = StudyFiles.getSingleton(null);
		try {
			// An empty study file name shows as untitled.
			if (sf.getStudyFileName().equals("")) str.append("LPAR Host [untitled]");
			else {
				str.append("LPAR Host ["); str.append(sf.getStudyFileName());  str.append("]");
			}
			setTitle(str.toString());
		} catch (Exception ex) {
			str.append("LPAR Host [untitled]");
			setTitle(str.toString());
		}		
	}
	/**
	 * Initialize the Host Specification window and place it on the screen.
	 */
	private void initialize() {
		try {
			// Closing through the title bar is left to the window listener that centerWindow
			// installs.
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			setTitleBar();
			this.icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);
			// Building the content pane creates every widget; getters that read other widgets
			// depend on the row order used there.
			setContentPane(getJFrameContentPane());
			// pack() must come before centerWindow, which enlarges the packed size and centers it.
			pack();
			centerWindow();
			// The frame is shown from inside the constructor, while cbInitializationInProcess is
			// still true.
			setVisible(true);
			toFront();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Return validates and, when the host is standard and has CPs, hands it on and closes.
			if (e.getActionCommand().equals("Return")) {
				validateHostConfiguration(true);
			} else if (e.getActionCommand().equals("pbCancel")) {
				// Cancel drops the working copy; the original host in lpConfig was never modified.
				lpConfig.deletePropertyChangeListener(HostSpecificationWindow.this);
				removeAllObservers();
				dispose();
			}
		}
	}
	class RadioButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("rbZSystems")) {
				// Setting the flag before the check means continueConfigSwitch always allows this
				// brand.
				switchedFromLinuxONE = true;
				if (!continueConfigSwitch()) {
					rbLinuxONE.setSelected(true);
					return;
				}
				// Guards the refill so its action events do not trigger the family handler halfway
				// through.
				cbSelectionInProcess = true;
				cbFamilyNames.removeAllItems();
				for (String name : FamilyKeys.familyAbbreviatedNamesZSystems())
					cbFamilyNames.addItem(name);
				cbSelectionInProcess = false;
				String abbrName = FamilyKeys.findFamilyAbbrNameByKey(familyKey);
				// Selecting a family after the guard is cleared fires the family handler, which
				// refills speed classes, then models, then reapplies the model to the copy.
				if (((DefaultComboBoxModel<String>)cbFamilyNames.getModel()).getIndexOf(abbrName)==-1) cbFamilyNames.setSelectedIndex(0);
				else cbFamilyNames.setSelectedItem(abbrName);
			} else if (e.getActionCommand().equals("rbLinuxONE")) {
				switchedFromLinuxONE = false;
				if (!continueConfigSwitch()) {
					rbZSystems.setSelected(true);
					return;
				}
				cbSelectionInProcess = true;
				// Saves the IFL choice before the cascade below rebuilds the IFL list, then
				// restores it or uses index 1, which requires at least one IFL to be available.
				int savedIFLIndex = cbIFLCP.getSelectedIndex();
				cbFamilyNames.removeAllItems();
				for (String name : FamilyKeys.familyAbbreviatedNamesLinuxONE())
					cbFamilyNames.addItem(name);
				cbSelectionInProcess = false;
				String abbrName = FamilyKeys.findFamilyAbbrNameByKey(familyKey);
				if (((DefaultComboBoxModel<String>)cbFamilyNames.getModel()).getIndexOf(abbrName)==-1) cbFamilyNames.setSelectedIndex(0);
				else cbFamilyNames.setSelectedItem(abbrName);
				// LinuxONE needs at least one IFL and no GP CPs
				cbIFLCP.setSelectedIndex(savedIFLIndex>0?savedIFLIndex:1);
				// Index 0 of the GP list is a GP count of 0 only when no GPs are assigned; these
				// two selections fire the item listener, which updates the copy and the other
				// lists.
				cbGeneralPurposeCP.setSelectedIndex(0);
			} else if (e.getActionCommand().equals("rbFullPowerMode")) {
				// Only the view flag on the copy changes; the card and buttons stay as they are.
				newHost.setPowerSavingsView(false);
			} else if (e.getActionCommand().equals("rbPowerSavingsMode")) {
				newHost.setPowerSavingsView(true);
			}
		}
	}
	class ComboboxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Ignored while other code is refilling the model list, because removeAllItems and
			// addItem fire action events of their own.
			if (e.getActionCommand().equals("cbModel")&&!cbSelectionInProcess) {
				StringBuffer str = new StringBuffer();
				// The selected item is cast to String; processor list entries are expected to be
				// strings.
				host = ((String)cbModel.getSelectedItem()).trim();
				cbGeneralPurposeCP.setEnabled(newHost.maxGeneralPurposeCPs()!=0&&(newHost.assignedGeneralPurposeCPs()<=0||newHost.assignedGeneralPurposeCPs()!=newHost.maxGeneralPurposeCPs()));
				// The copy is reapplied with the new model and a CP count of 1 before its support
				// and maximum checks are read below.
				newHost.setHostProcessorModel(familyName,host,1);
				zaapPanel.setVisible(newHost.supportsZAAPs());
				ziipPanel.setVisible(newHost.supportsZIIPs());
				icfPanel.setVisible(newHost.supportsICFs());
				cbZAAPCP.setEnabled(newHost.maxZAAPsAllowed()!=0);
				cbZIIPCP.setEnabled(newHost.maxZIIPsAllowed()!=0);
				cbIFLCP.setEnabled(newHost.maxIFLs()!=0);
				cbICFCP.setEnabled(newHost.maxICFs()!=0);
				nonStandardNoticeDisplayed = false;
				// Holds the guard while all five lists are rebuilt so their item events do not
				// write back into the copy.
				cbSelectionInProcess = true;
				adjustGeneralPurposePool();
				adjustZAAPPool();
				adjustZIIPPool();
				adjustIFLPool();
				adjustICFPool();
				str.append("<html>");
				str.append(!newHost.anyCPsDefined()?" At least one CP of type GP, IFL, or ICF must be specified for a valid LPAR host definition.":(!FamilyKeys.getZeroGPModelName(familyKey).isEmpty()?(" To define a "+FamilyKeys.familyShortName(familyKey)+" configuration without GP CPs, the "+FamilyKeys.getZeroGPModelName(familyKey)+" Speed Class must be selected"):""));
				str.append("</html>");
				statusMsg.setForeground(!newHost.anyCPsDefined()?Color.red:(!FamilyKeys.getZeroGPModelName(familyKey).isEmpty()?Color.blue:Color.black));
				statusMsg.setText(str.toString());
				// Supported models show the power mode card and enable its buttons.
				if (newHost.powerSavingModeSupported()) {
					rbFullPowerMode.setEnabled(true);
					cardLayout.show(powerSavingsCardPanel,"Yes");
					rbPowerSavingsMode.setEnabled(true);
					setEnabled(true);
				} else {
					// Unsupported models force the copy back to full power and show the empty
					// card.
					newHost.setPowerSavingsView(false);
					setEnabled(false);
					cardLayout.show(powerSavingsCardPanel,"No");
					setEnabled(true);
				}
				cbSelectionInProcess = false;
			} else if (e.getActionCommand().equals("cbFamilyNames")&&!cbSelectionInProcess) {
				// Refilling the speed class list under the guard keeps each intermediate selection
				// from running the speed class handler.
				cbSelectionInProcess = true;
				String[] speeds = FamilyKeys.familySpeedClasses((String)cbFamilyNames.getSelectedItem());
				cbSpeedClass.removeAllItems();
				for (int i=0;i<speeds.length;i++)
					cbSpeedClass.addItem(speeds[i]);
				cbSelectionInProcess = false;
				// Runs after the guard is cleared, so choosing the first speed class triggers the
				// speed class handler and the rest of the cascade.
				cbSpeedClass.setSelectedIndex(0);
			} else if (e.getActionCommand().equals("cbSpeedClass")&&!cbSelectionInProcess) {
				// The chosen speed class becomes the new familyName and, through its lookup, the
				// new familyKey used everywhere else.
				familyName = (String)cbSpeedClass.getSelectedItem();
				familyKey = FamilyKeys.findFamilyKeyByShortName(familyName);
				nonStandardNoticeDisplayed = false;
				// Guards the model refill for the same reason as the speed class refill.
				cbSelectionInProcess = true;
				Object[] processors = LPHost.getProcessorList(familyKey);
				cbModel.removeAllItems();
				for (int i=0;i<processors.length;i++)
					cbModel.addItem(processors[i]);
				cbSelectionInProcess = false;
				// Picks a model from the new list using the copy's GP and total CP counts;
				// setSelectedItem always fires an action event, so the model handler then runs.
				cbModel.setSelectedItem(LPHost.findMaxProcessorInFamily(processors,newHost.generalPurposeCPs(),newHost.cpsDefined()));
			}
		}
	}
	class ComboboxItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			// Only SELECTED events count, so one change is handled once and not again for the
			// DESELECTED event of the old item.
			if (e.getItemSelectable().equals(cbGeneralPurposeCP)&&e.getStateChange()==ItemEvent.SELECTED&&!cbSelectionInProcess&&!cbInitializationInProcess) {
				// The selected item's Integer value, not its index, is written into the copy.
				newHost.setNumberOfGeneralPurposeCPs((Integer)cbGeneralPurposeCP.getSelectedItem());
				// Set before reloadComboBoxs so the rebuilds it performs are ignored here;
				// reloadComboBoxs clears it when done.
				cbSelectionInProcess = true;
				reloadComboBoxs(cbGeneralPurposeCP);
			} else if (e.getItemSelectable().equals(cbZAAPCP)&&e.getStateChange()==ItemEvent.SELECTED&&!cbSelectionInProcess&&!cbInitializationInProcess) {
				newHost.setNumberOfZAAPCPs((Integer)cbZAAPCP.getSelectedItem());
				cbSelectionInProcess = true;
				reloadComboBoxs(cbZAAPCP);
			} else if (e.getItemSelectable().equals(cbZIIPCP)&&e.getStateChange()==ItemEvent.SELECTED&&!cbSelectionInProcess&&!cbInitializationInProcess) {
				newHost.setNumberOfZIIPCPs((Integer)cbZIIPCP.getSelectedItem());
				cbSelectionInProcess = true;
				reloadComboBoxs(cbZIIPCP);
			} else if (e.getItemSelectable().equals(cbIFLCP)&&e.getStateChange()==ItemEvent.SELECTED&&!cbSelectionInProcess&&!cbInitializationInProcess) {
				newHost.setNumberOfIFLCPs((Integer)cbIFLCP.getSelectedItem());
				cbSelectionInProcess = true;
				reloadComboBoxs(cbIFLCP);
			} else if (e.getItemSelectable().equals(cbICFCP)&&e.getStateChange()==ItemEvent.SELECTED&&!cbSelectionInProcess&&!cbInitializationInProcess) {
				newHost.setNumberOfICFCPs((Integer)cbICFCP.getSelectedItem());
				cbSelectionInProcess = true;
				reloadComboBoxs(cbICFCP);
			}
			// Runs for every item event, including ignored ones, so the count line follows the
			// copy after each change.
			updateInfoLabel();
		}
	}
	/**
	 * Renderer that left-aligns each list cell's text.
	 */
	class LeftAlignedListCell extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList<?> list,Object value,int index,boolean isSelected,boolean cellHasFocus) {
			JLabel cell = (JLabel)super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
			cell.setHorizontalAlignment(SwingConstants.LEFT);
			return cell;
		}
	}
	/**
	 * Renderer that centres each list cell's text; every combo box here uses it.
	 */
	class CenterAlignedListCell extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList<?> list,Object value,int index,boolean isSelected,boolean cellHasFocus) {
			JLabel cell = (JLabel)super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
			cell.setHorizontalAlignment(SwingConstants.CENTER);
			return cell;
		}
	}
	class CheckboxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// On the matching command only the status message is recomputed from the copy; no CP
			// counts change.
			if (e.getActionCommand().equals("chkZAAPOnZIIP")) {
				StringBuffer str = new StringBuffer();
				str.append("<html>");
				str.append(!newHost.anyCPsDefined()?" At least one CP of type GP, IFL, or ICF must be specified for a valid LPAR host definition.":(!FamilyKeys.getZeroGPModelName(familyKey).isEmpty()?(" To define a "+FamilyKeys.familyShortName(familyKey)+" configuration without GP CPs, the "+FamilyKeys.getZeroGPModelName(familyKey)+" Speed Class must be selected"):""));
				str.append("</html>");
				statusMsg.setForeground(!newHost.anyCPsDefined()?Color.red:(!FamilyKeys.getZeroGPModelName(familyKey).isEmpty()?Color.blue:Color.black));
				statusMsg.setText(str.toString());
			}
		}
	}
	class MenuItemListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("miPI")) {
				// Shows the logo window centred on this frame's screen and disables this frame
				// until that window is closed.
				LogoWindow lw = new ZPCRLogoWindow(study,centerPointOfScreen(getGraphicsConfiguration()));
				setEnabled(false);
				lw.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						setEnabled(true);
					}
				});
			}
		}
	}
}
