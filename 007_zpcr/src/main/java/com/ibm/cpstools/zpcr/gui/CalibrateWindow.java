/*
 * Builds a fixed-size window in which the user enters a target capacity for the LPAR host of one
 * configuration, and derives a new scaling factor for the SI reference processor from that target.
 * The constructor records the reference processor, the host and the starting factor, and registers
 * the window as a listener. Only then does it call initialize, whose cached getters assemble the
 * nested panels. Edits in the capacity field or the metric box recompute newScalingFactor and the
 * status text, and they decide whether Return is enabled. Return writes the metric and factor back
 * to the reference processor and copies the metric to the other reference entries. The listeners
 * are detached when the window closes, or when its configuration is closed elsewhere.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.ZPCRProperties;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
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
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Extends the shared frame base, which supplies the study, the help objects and the placement
 * helpers used below. Property changes arrive from the reference processor and from the
 * configuration set.
 */
class CalibrateWindow extends zPCRFrame implements PropertyChangeListener {
	
	private JPanel toolBarPanel;
	private JToolBar toolBar;
	private JPanel calibrateWindowPane;
	private JPanel contentPane;
	private JPanel statusBarPane;
	private JPanel titlePanel;
	private JPanel middlePanel;
	private JPanel detailPanel;
	private JPanel middleDetailPanel;
	private JPanel radioButtonPanel;
	private JPanel buttonPanel;
	private JButton returnButton;
	private JButton cancelButton;
	private JButton helpButton;
		
	/**
	 * Both radio buttons join this group, so choosing one clears the other. The GP pool button
	 * starts selected.
	 */
	private ButtonGroup radioButtonGroup = new ButtonGroup();
	private JRadioButton rbGPPool;	
	private JRadioButton rbEntireCEC;
	private JTextField txtRefCPU;
	private JTextField txtRefCPUCapacity;
	private JTextField txtLPHost;	
	private JTextField txtLPHostCapacity;
	/**
	 * The only editable field in the window: the capacity the user wants the host to have. This
	 * value drives newScalingFactor.
	 */
	private JTextField efLPHostCapacityRating;
	/**
	 * Editable, so a typed metric name outside the four listed ones can be chosen too.
	 */
	private JComboBox<String> cbScalingMetric;
	private JCheckBox cbUpdatePreferences;
	private JLabel txtStatusMsg;
	private JLabel txtConfidential;
	private Processors processors;

	private Color backgroundColor;
	private Image icon;	
	/**
	 * Loaded through the system class loader. initialize turns it into the frame icon.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	/**
	 * The SI reference processor fetched in the constructor. Return changes its factor and metric,
	 * and its siSFUpdated events refresh this window.
	 */
	private ReferenceProcessorDetail rd;
	/**
	 * An HTML copy of rd's metric, made once in the constructor and used as the label of both
	 * capacity rows. It does not follow later combo box choices.
	 */
	private String scalingMetric;
	/**
	 * The working metric. It starts as rd's metric, is changed by the combo box listener, and
	 * reaches rd only when Return is pressed.
	 */
	private String metric;
	private LPARConfigurations lpConfigurations;
	/**
	 * The key under which the window manager records this window as the current one for the
	 * configuration.
	 */
	private String configurationKey;
	/**
	 * The host capacity that the target is measured against. It is the GP pool capacity at full
	 * share, or the combined total when all pools are chosen, and it is recomputed on each pool
	 * switch.
	 */
	private float currentCapacity;
	/**
	 * The factor in force when the entry is made. It is the base of the ratio in
	 * calcNewScalingFactor and is reset from rd on siSFUpdated.
	 */
	private float currentScalingFactor;
	/**
	 * The candidate factor from the last entry. Return stores it, and the status text previews it.
	 */
	private float newScalingFactor;
	
/**
 * CalibrateWindow constructor.
 * @param study com.ibm.cpstools.zpcr.Study
 * @param lpConfig com.ibm.cpstools.zpcr.model.LPARConfig
 */
public CalibrateWindow(Study study, LPARConfig lpConfig) {

	// The base frame receives the study first; the builders later read it through the inherited
	// field.
	super(study);
	
	backgroundColor = PCRDefaults.backgroundColor;
	this.lpConfig = lpConfig;
	processors = study.getProcessors();
	rd = processors.siReferenceProcessor(10);

	// Subscribes so that propertyChange hears when another view changes the SI factor.
	// removeAllObservers undoes this.
	rd.addPropertyChangeListener(this);
	
	configurationKey = lpConfig.configurationKey();
	lpConfigurations = study.lparConfigurations();
	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);	
	// Subscribes so that a close event naming this configuration can dispose the window.
	lpConfigurations.addPropertyChangeListener(this);	
	
	// Wraps the metric in small black HTML once, for the two read-only capacity rows.
	StringBuffer str = new StringBuffer();
	str.append("<html><font color=black size=-1>");
	str.append(rd.getScalingMetric());
	str.append("</font></html>");
	scalingMetric = str.toString();
	
    metric = rd.getScalingMetric();
    
	// Both factors start equal, so before any entry the status preview and the Return check work
	// on rd's own value.
	currentScalingFactor = newScalingFactor = rd.getScalingFactor();
    
    // lpHost must be set before initialize, because getMiddleDetailPanel, gettxtLPHostCapacity and
    // the host detail label read it.
    lpHost = lpConfig.lpHost();

	// Runs last, so every field the builders read is already filled.
	initialize();
	
}
	
/**
 * Returns the calibratePane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getCalibrateWindowPane() {
	// Each getter builds its component on the first call and caches it in a field. The self-calls
	// inside the block return that cached field instead of rebuilding, because the field is
	// assigned first. Any Throwable goes to handleException, and the getter then returns whatever
	// was built so far.
	if (calibrateWindowPane == null) {
		try {
			calibrateWindowPane = new javax.swing.JPanel();
			calibrateWindowPane.setLayout(new java.awt.BorderLayout());
			// The tool bar goes on top and the title, detail and button rows in the centre.
			// getJFContentPane places the status bar beneath this pane.
			getCalibrateWindowPane().add(getToolBarPanel(), "North");
			getCalibrateWindowPane().add(getMiddlePanel(), "Center");
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return calibrateWindowPane;
}

/**
 * Returns the toolBarPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getToolBarPanel() {
	if (toolBarPanel == null) {
		try {
			toolBarPanel = new javax.swing.JPanel();
			toolBarPanel.setLayout(new GridBagLayout());
			toolBarPanel.setBackground(PCRDefaults.backgroundColor);
			GridBagConstraints constraints;
			
			constraints = new GridBagConstraints();
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.gridx = 0; constraints.gridy = 0;
			// Weights of 0.9 and 0.1 give nearly all extra width to the tool bar. The version
			// label keeps its own size at the right edge.
			constraints.weightx = 0.9;
			getToolBarPanel().add(getToolBar(), constraints);
			
			// The version label column exists only when the study asks for it.
			if (study.displayZPCRVersion()) {
				constraints.gridx = 1; constraints.gridy = 0;
				constraints.anchor   = GridBagConstraints.EAST;
				constraints.fill     = GridBagConstraints.NONE;
				constraints.insets = new Insets(0, 0, 0, 8);
				constraints.weightx = 0.1;
				getToolBarPanel().add(getVersion(), constraints);
			}
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return toolBarPanel;
}

/**
 * Returns the toolBar property value.
 * @return javax.swing.JToolBar
 */
private JToolBar getToolBar() {
	if (toolBar == null) {
		try {
			toolBar = new JToolBar("zPCR - Tool bar");
			toolBar.setFloatable(false);
			// Return comes first, then Cancel and Help. The bar is fixed and cannot be dragged
			// off.
			toolBar.add(getReturnButton());		
			toolBar.add(getCancelButton());
			toolBar.add(getHelpButton());		
			toolBar.setBackground(backgroundColor);
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return toolBar;
}

/**
 * Returns the middlePanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getMiddlePanel() {
	if (middlePanel == null) {
		try {
			middlePanel = new JPanel();
			middlePanel.setBackground(backgroundColor);
			middlePanel.setLayout(new GridBagLayout());
			GridBagConstraints constraints;
			// row counts down a single column: the title, then the details, then the preferences
			// check box.
			int row = 0;
			
			constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.gridx = 0; constraints.gridy = row;
			constraints.insets = new Insets(4, 4, 0, 4);
			getMiddlePanel().add(getTitlePanel(), constraints);
			row++;
			
			constraints.gridx = 0; constraints.gridy = row;
			constraints.insets = new Insets(4, 4, 4, 4);
			getMiddlePanel().add(getDetailPanel(), constraints);
			row++;
		
			constraints.gridx = 0; constraints.gridy = row;
			constraints.insets = new Insets(4, 4, 10, 4);
			getMiddlePanel().add(getButtonPanel(), constraints);			

		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return middlePanel;
}


/**
 ** Returns the buttonPanel property value.
 **
 ** @return javax.swing.JPanel (buttonPanel)
 **/
private javax.swing.JPanel getButtonPanel() {
	if (buttonPanel == null) {
		try {
			buttonPanel = new javax.swing.JPanel();
			buttonPanel.setBackground(backgroundColor);
			buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,10));
			// The only content is the preferences check box, which the Return handler reads.
			getButtonPanel().add(getcbUpdatePreferences(), getcbUpdatePreferences());
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return buttonPanel;
}

/**
 * Returns the detailPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getDetailPanel() {
	if (detailPanel == null) {
		try {
			detailPanel = new JPanel();
			detailPanel.setBackground(backgroundColor);
			detailPanel.setLayout(new GridBagLayout());
			GridBagConstraints constraints;
			int row = 0;
			
			// A four-column grid: label, model, capacity and metric. Row 0 holds headings, row 1
			// the reference CPU, row 2 the host detail panel across all columns, row 3 the host,
			// and row 4 the entry field with the metric box.
			constraints = new GridBagConstraints();
			constraints.gridx = 1; constraints.gridy = row;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.NONE;
			constraints.insets = new Insets(4, 4, 0, 4);
			getDetailPanel().add(new JLabel("<html><b><u>Model</u></b></html>"), constraints);
			
			constraints.gridx = 2; constraints.gridy = row;
			constraints.insets = new Insets(4, 4, 0, 4);
			getDetailPanel().add(new JLabel("<html><b><u>Capacity</u></b></html>"), constraints);
			
			constraints.gridx = 3; constraints.gridy = row;
			constraints.insets = new Insets(4, 4, 0, 4);
			getDetailPanel().add(new JLabel("<html><b><u>Scaling Metric</u></b></html>"), constraints);			
			row++;
			
			constraints.gridx = 0; constraints.gridy = row;
			constraints.anchor = GridBagConstraints.EAST;
			constraints.insets = new Insets(4, 20, 0, 4);
			getDetailPanel().add(new JLabel("Reference-CPU:"), constraints);
						
			constraints.gridx = 1; constraints.gridy = row;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.insets = new Insets(4, 4, 0, 4);
			getDetailPanel().add(gettxtRefCPU(), constraints);
						
			constraints.gridx = 2; constraints.gridy = row;
			constraints.anchor = GridBagConstraints.WEST;
			constraints.insets = new Insets(4, 4, 0, 4);
			getDetailPanel().add(gettxtRefCPUCapacity(), constraints);
			
			constraints.gridx = 3; constraints.gridy = row;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.insets = new Insets(4, 4, 0, 4);
			getDetailPanel().add(new JLabel(scalingMetric), constraints);			
			row++;
			
			constraints.gridx = 0; constraints.gridy = row;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill   = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(4, 4, 0, 4);
			// A gridwidth of 4 spans the host detail panel across every column. It is set back to
			// 1 for the next row.
			constraints.gridwidth = 4;
			// Building the middle panel here creates the radio buttons. gettxtLPHost and
			// gettxtLPHostCapacity read those buttons on the next row, so this call must come
			// before them.
			getDetailPanel().add(getMiddleDetailPanel(), constraints);
			row++;
			
			constraints.gridx = 0; constraints.gridy = row;
			constraints.anchor = GridBagConstraints.EAST;
			constraints.fill   = GridBagConstraints.NONE;
			constraints.insets = new Insets(4, 4, 0, 4);
			constraints.gridwidth = 1;
			getDetailPanel().add(new JLabel("LPAR Host:"), constraints);
			
			constraints.gridx = 1; constraints.gridy = row;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.insets = new Insets(4, 4, 0, 4);
			getDetailPanel().add(gettxtLPHost(), constraints);

			constraints.gridx = 2; constraints.gridy = row;
			constraints.anchor = GridBagConstraints.WEST;
			constraints.insets = new Insets(4, 4, 0, 4);
			getDetailPanel().add(gettxtLPHostCapacity(), constraints);
			
			constraints.gridx = 3; constraints.gridy = row;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.insets = new Insets(4, 4, 0, 4);
			getDetailPanel().add(new JLabel(scalingMetric), constraints);			
			row++;
			
			constraints.gridx = 0; constraints.gridy = row;
			constraints.anchor = GridBagConstraints.EAST;
			constraints.insets = new Insets(4, 4, 0, 4);
			// The prompt spans the label and model columns, so the entry field lines up under the
			// two capacity values.
			constraints.gridwidth = 2;
			getDetailPanel().add(new JLabel("Enter desired capacity rating for LPAR Host:"), constraints);
			
			constraints.gridx = 2; constraints.gridy = row;
			constraints.insets = new Insets(4, 4, 0, 4);
			constraints.gridwidth = 1;
			getDetailPanel().add(getefLPHostCapacityRating(), constraints);			
			
			constraints.gridx = 3; constraints.gridy = row;
			constraints.insets = new Insets(4, 4, 0, 4);
			constraints.anchor = GridBagConstraints.WEST;
			getDetailPanel().add(getcbScalingMetric(), constraints);
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return detailPanel;
}

/**
 * Returns the middleDetailPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getMiddleDetailPanel() {
	if (middleDetailPanel == null) {
		try {
			middleDetailPanel = new JPanel();
			middleDetailPanel.setBackground(backgroundColor);
			middleDetailPanel.setLayout(new GridBagLayout());
			GridBagConstraints constraints;
			int row = 0;
			
			constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill   = GridBagConstraints.NONE;
			constraints.gridx = 0; constraints.gridy = row;
			constraints.insets = new Insets(4, 4, 0, 4);
			getMiddleDetailPanel().add(new JLabel("<html><font size=-1><u>LPAR Host</u></font></html>"), constraints);
			row++;
			
			constraints.gridx = 0; constraints.gridy = row;
			constraints.insets = new Insets(0, 4, 0, 4);
			getMiddleDetailPanel().add(gettxtLPARHostDetail(), constraints);
			row++;
			
			// The power-savings note row is added only when the host is in power-savings view. row
			// then advances, so the radio panel still lands below it.
			if (lpHost.powerSavingsView()) {
				constraints.gridx = 0; constraints.gridy = row;
				constraints.insets = new Insets(0, 4, 0, 4);
				String txt = Messages.powerSavings(5);
				// Fills the family placeholder in the message with the host's abbreviated family
				// name.
				txt = txt.replaceAll("%processorFamily", lpHost.abbreviatedFamilyName());
				getMiddleDetailPanel().add(new JLabel(txt), constraints);
				row++;
			}
			
			constraints.gridx = 0; constraints.gridy = row;
			constraints.anchor   = GridBagConstraints.WEST;
			constraints.fill     = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(4, 0, 0, 45);
			getMiddleDetailPanel().add(getRadioButtonPanel(), constraints);			
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return middleDetailPanel;
}

/**
 * Returns the radioButtonPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getRadioButtonPanel() {
	if (radioButtonPanel == null) {
		try {
			radioButtonPanel = new JPanel();
			radioButtonPanel.setBackground(backgroundColor);
			radioButtonPanel.setLayout(new GridBagLayout());
			GridBagConstraints constraints;
			int row = 0;
			
			constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.WEST;
			constraints.fill   = GridBagConstraints.HORIZONTAL;
			constraints.gridx = 0; constraints.gridy = row;
			constraints.gridwidth = 1;
			constraints.insets = new Insets(4, 0, 0, 4);
			getRadioButtonPanel().add(new JLabel("Adjust capacity for:"), constraints);
			
			constraints.gridx = 1; constraints.gridy = row;
			constraints.insets = new Insets(4, 4, 0, 4);
			getRadioButtonPanel().add(getrbGPPool(), constraints);
		
			constraints.gridx = 2; constraints.gridy = row;
			constraints.insets = new Insets(4, 4, 0, 4);
			getRadioButtonPanel().add(getrbEntireCEC(), constraints);
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return radioButtonPanel;
}

/**
 * Returns the titlePanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getTitlePanel() {
	if (titlePanel == null) {
		try {
			StringBuffer str = new StringBuffer();
			
			// The CPS data is read here only to decide whether the confidentiality label is shown.
			CPSData cpsData = study.getCPSData();
			
			titlePanel = new JPanel();
			titlePanel.setBackground(backgroundColor);
			titlePanel.setLayout(new GridBagLayout());
			GridBagConstraints constraints;
			int row = 0;
			
			constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill   = GridBagConstraints.NONE;
			constraints.gridx = 0; constraints.gridy = row;
			constraints.insets = new Insets(4, 4, 0, 4);
			// The buffer is reused for each line, so it is cleared before every append.
			str.setLength(0);
			str.append("<html><font size=+0><u><b>Calibrate Capacity to LPAR Host</b></u></font></html>");
			getTitlePanel().add(new JLabel(str.toString()), constraints);
			row++;
			
			constraints.gridx = 0; constraints.gridy = row;
			constraints.insets = new Insets(0, 4, 0, 4);
			str.setLength(0);
			str.append("<html><font size=-1>Adjust Reference-CPU Scaling-factor so that</font></html>");
			getTitlePanel().add(new JLabel(str.toString()), constraints);
			row++;
			
			constraints.gridx = 0; constraints.gridy = row;
			constraints.insets = new Insets(0, 4, 0, 4);
			str.setLength(0);
			str.append("<html><font size=-1>LPAR host will have a specific capacity value</font></html>");
			getTitlePanel().add(new JLabel(str.toString()), constraints);
			row++;
			
			// The label takes the fourth row only when the CPS data carries the confidential flag.
			if (cpsData.isIBMConfidential()) {
				constraints.gridx = 0; constraints.gridy = row;
				constraints.insets = new Insets(0, 4, 5, 4);
				getTitlePanel().add(getConfidential(), constraints);
			}				
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return titlePanel;
}

/**
 * Returns the contentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJFContentPane() {
	if (contentPane == null) {
		try {
			contentPane = new JPanel();
			contentPane.setLayout(new BorderLayout());
			// The pane is built before the status bar. If the combo box raises a selection event
			// while it is being built, updateStatusMessage receives it while txtStatusMsg is still
			// null and skips it.
			getJFContentPane().add(getCalibrateWindowPane(), BorderLayout.CENTER);
			getJFContentPane().add(getStatusBarPane(), BorderLayout.SOUTH);			
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return contentPane;
}

/**
 * Returns the cancelButton property value.
 * @return javax.swing.JButton
 */
private JButton getCancelButton() {
	if (cancelButton == null) {
		try {
			cancelButton = new javax.swing.JButton();
			// Icons are loaded from the class path root. The action command routes the click
			// inside ButtonListener.
			cancelButton.setIcon(new ImageIcon(getClass().getResource("/Cancel.png")));
			cancelButton.setText("");
			cancelButton.setBackground(backgroundColor);
			cancelButton.setMargin(new java.awt.Insets(0,0,0,0));
			cancelButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
			cancelButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
			cancelButton.setToolTipText("Cancel");
			cancelButton.setActionCommand("Cancel");
			cancelButton.addActionListener(new ButtonListener());
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return cancelButton;
}

/**
 * Returns the returnButton property value.
 * @return javax.swing.JButton
 */
private JButton getReturnButton() {
	if (returnButton == null) {
		try {
			returnButton = new javax.swing.JButton();
			returnButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Return.png")));
			returnButton.setText("");
			returnButton.setBackground(backgroundColor);
			returnButton.setMargin(new java.awt.Insets(0,0,0,0));
			returnButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
			returnButton.setToolTipText("Return");
			returnButton.setActionCommand("Return");
			returnButton.addActionListener(new ButtonListener());
			// Starts disabled. Only updateStatusMessage enables it, once an entry yields a factor
			// in range.
			returnButton.setEnabled(false);
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return returnButton;
}

/**
 * Returns the rbGPPool property value.
 * @return javax.swing.JRadioButton
 */
private JRadioButton getrbGPPool() {
	if (rbGPPool == null) {
		try {
			rbGPPool = new javax.swing.JRadioButton();
			rbGPPool.setBackground(backgroundColor);
			rbGPPool.setText("GP Pool Only");
			radioButtonGroup.add(rbGPPool);
			// GP pool is the default, and gettxtLPHostCapacity relies on this when it computes the
			// first capacity shown.
			rbGPPool.setSelected(true);
			rbGPPool.setActionCommand("rbGPPool");
			rbGPPool.setMnemonic('r');
			// Each button gets its own listener instance. Both commands lead to updateLPARHost.
			rbGPPool.addActionListener(new RadioButtonListener());
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return rbGPPool;
}

/**
 * Returns the rbEntireCEC property value.
 * @return javax.swing.JRadioButton
 */
private JRadioButton getrbEntireCEC() {
	if (rbEntireCEC == null) {
		try {
			rbEntireCEC = new javax.swing.JRadioButton();
			rbEntireCEC.setBackground(backgroundColor);
			rbEntireCEC.setText("All pools combined");
			radioButtonGroup.add(rbEntireCEC);
			rbEntireCEC.setActionCommand("rbEntireCEC");
			rbEntireCEC.setMnemonic('r');
			rbEntireCEC.addActionListener(new RadioButtonListener());
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return rbEntireCEC;
}

/**
 * Returns the helpButton property value.
 * @return javax.swing.JButton
 */
private JButton getHelpButton() {
	if (helpButton == null) {
		try {
			helpButton = new javax.swing.JButton();
			helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
			helpButton.setText("");
			helpButton.setBackground(backgroundColor);
			helpButton.setMargin(new java.awt.Insets(0,0,0,0));
			helpButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
			// No action listener is added here; enableHelpComponents ties this button to the help
			// topic.
			helpButton.setToolTipText("Context sensitive help");
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return helpButton;
}

/**
 * Returns the statusBarPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getStatusBarPane() {
	if (statusBarPane == null) {
		try {
			statusBarPane = new JPanel();
			statusBarPane.setBackground(Color.white);
			statusBarPane.setLayout(new BorderLayout());
			getStatusBarPane().add(getStatusMsg(), BorderLayout.CENTER);
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return statusBarPane;
}

/**
 * Returns the txtRefCPU property value.
 * @return javax.swing.JTextField
 */
private JTextField gettxtRefCPU() {
	if (txtRefCPU == null) {
		try {
			txtRefCPU = new JTextField();
			txtRefCPU.setBackground(PCRDefaults.yellowBackground);
			txtRefCPU.setPreferredSize(new Dimension(140, 20));
			txtRefCPU.setHorizontalAlignment(SwingConstants.CENTER);
			// A read-only display, disabled and yellow, showing the reference processor's name.
			txtRefCPU.setEnabled(false);
			txtRefCPU.setText(rd.processorName());
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return txtRefCPU;
}

/**
 * Returns the refCPUCapacity property value.
 * @return javax.swing.JTextField
 */
private JTextField gettxtRefCPUCapacity() {	
	if (txtRefCPUCapacity == null) {
		try {
			txtRefCPUCapacity = new JTextField();
			txtRefCPUCapacity.setBackground(PCRDefaults.yellowBackground);
			txtRefCPUCapacity.setPreferredSize(new Dimension(60, 20));
			txtRefCPUCapacity.setHorizontalAlignment(SwingConstants.RIGHT);
			// Two trailing spaces keep the right-aligned number off the field edge. The same
			// padding is used for the host capacity and on every later refresh.
			txtRefCPUCapacity.setText(rd.scalingFactorText() + "  ");
			txtRefCPUCapacity.setEnabled(false);
			txtRefCPUCapacity.setDisabledTextColor(Color.red);
			
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return txtRefCPUCapacity;
}

/**
 * Returns the txtLPHost property value.
 * @return javax.swing.JTextField
 */
private JTextField gettxtLPHost() {
	// Reads rbEntireCEC on every call, so the radio panel must already be built. The model text is
	// set only when the field is created; after that, updateLPARHost keeps it current.
	LPARHostDetail lpHost = lpConfig.lpHost();
	// At build time the GP pool button is selected, so the GP pool model is shown without the CP
	// count that updateLPARHost appends for all pools.
	String processorModel = lpHost.softwareModel(rbEntireCEC.isSelected());
	if (txtLPHost == null) {
		try {
			txtLPHost = new JTextField();
			txtLPHost.setBackground(PCRDefaults.yellowBackground);
			txtLPHost.setPreferredSize(new Dimension(140, 20));
			txtLPHost.setHorizontalAlignment(SwingConstants.CENTER);
			txtLPHost.setEnabled(false);
			txtLPHost.setText(processorModel);
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return txtLPHost;
}

/**
 * Returns the txtLPHostCapacity property value.
 * @return javax.swing.JTextField
 */
private JTextField gettxtLPHostCapacity() {	
		
	// currentCapacity is refreshed on every call, even when the field already exists. This needs
	// rbGPPool to be built already.
	int decimalPlaces = lpHost.itrrDecimalPlaces();
	currentCapacity = rbGPPool.isSelected() ? lpConfig.getCapacityFullShare(0) : lpConfig.getCombinedTotals();
	
	if (txtLPHostCapacity == null) {
		try {
			txtLPHostCapacity = new JTextField();
			txtLPHostCapacity.setBackground(PCRDefaults.yellowBackground);
			txtLPHostCapacity.setPreferredSize(new Dimension(60, 20));
			txtLPHostCapacity.setHorizontalAlignment(SwingConstants.RIGHT);
			txtLPHostCapacity.setEnabled(false);
			txtLPHostCapacity.setDisabledTextColor(Color.red);
			// The capacity is formatted with the host's ITRR decimal places plus the two-space
			// padding.
			txtLPHostCapacity.setText(CFloat.toString(currentCapacity, decimalPlaces) + "  ");
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return txtLPHostCapacity;
}

/**
 * Returns the efLPHostCapacityRating property value.
 * @return javax.swing.JTextField
 */
private JTextField getefLPHostCapacityRating() {
	if (efLPHostCapacityRating == null) {
		try {
			efLPHostCapacityRating = new JTextField();
			// This name appears in displayError messages, for example "Field LPAR Host capacity
			// rating: Value must be between .010 and 25,000".
			efLPHostCapacityRating.setName("LPAR Host capacity rating");
			efLPHostCapacityRating.setPreferredSize(new Dimension(60, 20));
			efLPHostCapacityRating.setHorizontalAlignment(SwingConstants.RIGHT);
			// Leaving the field and pressing Enter both run the same validation and recalculation.
			efLPHostCapacityRating.addFocusListener(new EntryFieldListener());
			efLPHostCapacityRating.addActionListener(new EntryKeyListener());
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return efLPHostCapacityRating;
}

/**
 * Returns the cbUpdatePreferences property value.
 * @return javax.swing.JCheckBox
 */
private JCheckBox getcbUpdatePreferences() {
	if (cbUpdatePreferences == null) {
		try {
			cbUpdatePreferences = new JCheckBox();
			cbUpdatePreferences.setText("Update zPCR Startup Preferences on Return");
			cbUpdatePreferences.setBackground(backgroundColor);
			cbUpdatePreferences.setActionCommand("cbUpdatePreferences");
			cbUpdatePreferences.addActionListener(new CheckBoxListener());
			// Enabled only when the study reports a properties file, so preferences can be stored
			// only in that case.
			cbUpdatePreferences.setEnabled(study.propertiesFileExists());
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return cbUpdatePreferences;
}

/**
 * Returns the cbScalingMetric property value.
 * @return javax.swing.JComboBox
 */
private JComboBox<String> getcbScalingMetric() {
	if (cbScalingMetric == null) {
		try {
			// The offered choices. Because the box is editable, other typed text is accepted too,
			// and the item listener trims it to 15 characters.
			String[] metrics = {"ITRR", "MIPS", "PCI", "Capacity Index"};
			cbScalingMetric = new JComboBox<>(metrics);
			cbScalingMetric.setRenderer(new CenterAlignedListCell());
			cbScalingMetric.setEditable(true);
			cbScalingMetric.setMinimumSize(new Dimension(100, 20));
			cbScalingMetric.setPreferredSize(new Dimension(100, 20));
			// The listener is attached before the initial selection, so preselecting rd's metric
			// below can already pass through it.
			cbScalingMetric.addItemListener(new ComboboxItemListener());
			cbScalingMetric.putClientProperty("JComboBox.lightweightKeyboardNavigation","Lightweight");
			// Preselects the metric that rd currently uses.
			cbScalingMetric.setSelectedItem(metric);

			ComboBoxEditor ce = cbScalingMetric.getEditor();
			Component editorComponent = ce.getEditorComponent();
			// The cast is guarded because the editor component's type depends on the look and
			// feel.
			if (editorComponent instanceof JTextField) {
				JTextField textField = (JTextField)editorComponent;
				textField.setHorizontalAlignment(SwingConstants.CENTER);
			}
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return cbScalingMetric;
}


/**
 * Returns the statusMsg property value.
 * @return javax.swing.JLabel
 */
private JLabel getStatusMsg() {
	if (txtStatusMsg == null) {
		try {
			txtStatusMsg = new javax.swing.JLabel();
			txtStatusMsg.setBorder(BorderFactory.createLoweredBevelBorder());
			// At build time no preview exists, so the text shows rd's stored factor and the MI
			// reference processor's own factor.
			txtStatusMsg.setText(getMsgText(false));
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return txtStatusMsg;
}

/**
 * Builds the red status text: the reference processor name, then the SI and MI capacities. When
 * useInternalFactor is true and newScalingFactor is positive, SI shows the candidate factor and MI
 * shows that factor times the CPS MI adjustment; for example, 2.0 times 0.9 gives 1.8. Otherwise
 * SI shows rd's factor and MI shows the MI reference processor's factor. The metric name follows a
 * number only when it is longer than one character and does not start with "{IT".
 */
private String getMsgText(boolean useInternalFactor) {
	
	CPSData cpsData = study.getCPSData();
	float adjustment = cpsData.getMIScalingFactor();
	
	ReferenceProcessorDetail miRD = processors.miReferenceProcessor(10);
	StringBuffer str = new StringBuffer();
	float scalingFactor = rd.getScalingFactor();
	float miFactor = useInternalFactor && newScalingFactor > 0 ? newScalingFactor * adjustment : miRD.getScalingFactor();
	String miMetric = miRD.getScalingMetric();
	str.append("<html><font size=-1 color=red>");
	str.append("&#8194;Capacity will be relative to a ");
	str.append(rd.processorName());
	// A processor name with this prefix gets extra words after it on the first line.
	if (rd.processorName().startsWith("2817")) {
		str.append(" at Full Power");
	}
	str.append("<br>");
	// The character entities indent the SI and MI lines under the first line.
	str.append("&#8194;&#8194;SI capacity is ");
	str.append(rd.formatEFTextString(useInternalFactor && newScalingFactor > 0 ? newScalingFactor : scalingFactor));
	str.append(metric.length() > 1 && !metric.startsWith("{IT") ? "  " + metric : "");
	str.append(", for a 1-partition configuration<br>");
	str.append("&#8194;&#8194;MI capacity is ");
    str.append(rd.formatEFTextString(miFactor));
	str.append(miMetric.length() > 1 && !metric.startsWith("{IT") ? "  " + metric : "");
	str.append(", for a 5-partition configuration");
	return str.toString();
}

/**
 * Returns the txtLPARHostDetail property value.
 * @return javax.swing.JLabel
 */
private JLabel gettxtLPARHostDetail() {
	// Builds a new label on each call rather than caching one; getMiddleDetailPanel calls it once.
	// The first line gives the model and CP count, singular for one CP. The second line lists only
	// pools with a positive count; for example, 4 GP and 2 zIIP give "GP=4  zIIP=2".
	StringBuffer str = new StringBuffer();
	JLabel lpHostDetail = new JLabel();

	str.append("<html><font size=-1 color=blue><b>");
	str.append(lpHost.hostProcessorModel());
	str.append(" configured with ");
	str.append(lpHost.cpsDefined());
	str.append(lpHost.cpsDefined() > 1 ? " CPs " : " CP ");
	str.append("<br><center>");

	if(lpHost.generalPurposeCPs() > 0) {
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

	if(lpHost.iflCPs() > 0) {
		str.append("  IFL=");
		str.append(lpHost.iflCPs());
	}

	if(lpHost.icfCPs() > 0) {
		str.append("  ICF=");
		str.append(lpHost.icfCPs());
	}

	str.append("</b></center></font></html>");
	lpHostDetail.setText(str.toString());
	return lpHostDetail;
}


/**
 * Returns the confidentiality label.
 * @return javax.swing.JLabel
 */
private JLabel getConfidential() {
	// Built once and reused on later calls. The label text is assembled in the buffer around the
	// construction of the label.
	if (txtConfidential == null) {

		StringBuffer str = new StringBuffer();
		str.append("<html><b><font color=red size=+0>");
		try {
			txtConfidential = new javax.swing.JLabel();
			str.append("Contoso Confidential");
			txtConfidential.setBackground(PCRDefaults.backgroundColor);
			str.append("</b></font></html>");
			txtConfidential.setText(str.toString());

		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return txtConfidential;
}

/**
 * Passes the exception to the zPCR trace.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {	
	// Creating the trace object is the whole handling; the caller carries on after it.
	new zPCRTrace(exception);

}


/**
 * Method enableHelpComponents.<br>
 * Enables Help functionality for the specified window.<br>
 * This method has been extended.
 */
@Override
protected void enableHelpComponents() {
	// Now lets associate key F1 and the window's root
	// pane to the specified help for this window.
	broker.enableHelpKey(getRootPane(), "Calibrate_Capacity_to_LPAR_Host", helpSet);
	broker.enableHelpOnButton(getHelpButton(),
						 "Calibrate_Capacity_to_LPAR_Host",helpSet);

}


/**
 * Stores the SI reference processor in the user preferences file.
 */
private void updateUserPreferences() {
	
	ZPCRProperties zpcr = ZPCRProperties.getSingleton();
	
	try {
		// The properties file is loaded before the SI reference is stored, so the other saved
		// preferences are kept. Any failure is reported to the user, and the window still closes.
		zpcr.loadPropertiesFile();
		zpcr.updateSIRefProcessor();
	} catch (Exception e) {
		JOptionPane.showMessageDialog(this,
									  "zPCR Startup Preferences could not be updated.",
									  "zPCR - Preferences", JOptionPane.WARNING_MESSAGE);

	}

}

/**
 * Refreshes the status bar text and the Return button state.
 */
private void updateStatusMessage() {
	// The null guard skips all work until the status label exists, which also leaves Return
	// untouched during construction. Passing true to getMsgText makes the text preview
	// newScalingFactor. Any exception is printed, and the window keeps its previous text.
	StringBuffer str = new StringBuffer();
		
	try {
		if (txtStatusMsg != null) {
			str.append("<html>");
			str.append(getMsgText(true));
			str.append("</font></html>");
			txtStatusMsg.setText(str.toString());
			// Return is enabled only while the new factor lies between .010 and 25000 inclusive. A
			// negative or zero factor, from an empty, unparsable or zero entry, keeps it disabled,
			// and so does a value such as 25000.5.
			returnButton.setEnabled(newScalingFactor < .010f || newScalingFactor > 25000 ? false : true);
			// Repacks because the new text can change the window's width.
			pack();
		}
	} catch (Exception ex) {
		ex.printStackTrace();
	}
}

/**
 * Copies the SI reference scaling-metric and decimals to the other reference processors.
 */
private void copyOverMetrics() {
	// The MI entries and the other SI entry take rd's metric and ITRR decimals, so all reference
	// entries agree. Because this method reads rd, Return must update rd's metric before calling
	// it.
	ReferenceProcessorDetail rdMI = processors.miReferenceProcessor(10);
	ReferenceProcessorDetail rdMIT = processors.miReferenceProcessor(12);
	ReferenceProcessorDetail rdSIT = processors.siReferenceProcessor(12);
	String metric = rd.getScalingMetric();
	int itrrDecimals = rd.itrrDecimals();
	rdMI.setITRRDecimals(itrrDecimals);
	rdMI.setScalingMetric(metric);
	rdMIT.setITRRDecimals(itrrDecimals);
	rdMIT.setScalingMetric(metric);
	rdSIT.setITRRDecimals(itrrDecimals);
	rdSIT.setScalingMetric(metric);
}

/**
 * Updates the LPAR host model and capacity for the selected pool option.
 */
private void updateLPARHost() {
	StringBuffer str = new StringBuffer();
	// Rereads the host from lpConfig instead of using the cached field.
	LPARHostDetail lpHost = lpConfig.lpHost();
	int decimalPlaces = lpHost.itrrDecimalPlaces();

	// For all pools the model gets the CP count appended, for example " with 1 CP" or " with 4
	// CPs".
	str.append(lpHost.softwareModel(rbEntireCEC.isSelected()));
	if (rbEntireCEC.isSelected()) {
		str.append(" with ");
		str.append(lpHost.cpsDefined());
		str.append(lpHost.cpsDefined() > 1 ? " CPs" : " CP");
	}

	txtLPHost.setText(str.toString());

	currentCapacity = rbGPPool.isSelected() ? lpConfig.getCapacityFullShare(0) : lpConfig.getCombinedTotals();
	txtLPHostCapacity.setText(CFloat.toString(currentCapacity, decimalPlaces) + "  ");
	// The entry is cleared and Return disabled because the old target was measured against the
	// other capacity, so the user must enter a new one.
	returnButton.setEnabled(false);
	efLPHostCapacityRating.setText(null);
	// Focus returns to the entry field for that new value.
	efLPHostCapacityRating.requestFocus();
}

/**
 * Shows an invalid field warning.
 */
private void displayError(JTextField jt, String message) {

		int type = JOptionPane.WARNING_MESSAGE;
		// The field's label comes from setName, which only the capacity entry field sets in this
		// window.
		JOptionPane.showMessageDialog(this,
									  "Field " + jt.getName() + ": " + message,
									  "zPCR - Invalid field", type);
}

/**
 * Scales the current scaling-factor by the ratio of desired to current capacity.
 */
private void calcNewScalingFactor(float desiredCapacity) {
	// Scales the factor by the ratio of target to current capacity; for example, factor 1.0,
	// current capacity 2.5 and target 5 give 2.0. Only the upper limit raises a message here.
	// Results below .010, such as the one from the -1 passed for an empty or bad entry, are left
	// for updateStatusMessage to block. A zero current capacity makes the ratio infinite for a
	// positive target, which lands in the over-limit branch.
	float upperLimit = 25000;
	
	newScalingFactor = currentScalingFactor * (desiredCapacity / currentCapacity);
	if (newScalingFactor > upperLimit) {
		// The field is cleared and marked red, but newScalingFactor keeps the too-large value, so
		// updateStatusMessage keeps Return disabled.
		efLPHostCapacityRating.setText("");
		displayError(efLPHostCapacityRating, 
		             "Resulting Scaling Factor must be between .010 and 25,000");
		efLPHostCapacityRating.setBackground(Color.red);
	}
}

/**
 * Method centerWindow.
 */
private void centerWindow() {
	
	// pack must already have run, so getBounds gives the final size used for centring.
	setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
	
	// make sure the frame stays on the screen when creating next frame
	trackLocation();

    // The size is fixed after packing.
    setResizable(false);
	
	// add an escape pathway to the window
	this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
	KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
	
	// Escape disposes the window just as Cancel does. Without saving anything, it then reaches
	// windowClosed.
	this.getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
		
		@Override
		public void actionPerformed(ActionEvent event) {
					
			dispose();
			
		}
		
	});
	
	// set focus on the first edit field
	addWindowListener(new WindowAdapter() {
		
		@Override
		public void windowOpened(WindowEvent e) {
					
			// Focus goes to the entry field as soon as the window opens.
			efLPHostCapacityRating.requestFocus();
			
		}
		
		@Override
		public void windowClosed(WindowEvent e) {
			
			// Cancel, Return, Escape and the close box all dispose the window, so it stops
			// listening to the reference processor and the configurations here.
			removeAllObservers();
			
		}
		
	});
}


/**
 * Method propertyChange.
 * @param evt PropertyChangeEvent
 */
@Override
public void propertyChange(PropertyChangeEvent evt) {
	
	// Property names arrive as strings. Only these two kinds are handled, and all others are
	// ignored.
	String state = evt.getPropertyName();

	// Another view changed the SI scaling factor, so the factors, the shown reference capacity and
	// the status text are refreshed from rd, and the pending entry is cleared.
	if (state.equals("ReferenceProcessorDetail:siSFUpdated")) {
		currentScalingFactor = newScalingFactor = rd.getScalingFactor();
		txtRefCPUCapacity.setText(rd.scalingFactorText() + "  ");
		efLPHostCapacityRating.setText(null);
		updateStatusMessage();
		// updateStatusMessage may have just enabled Return, because the factor now equals rd's
		// valid value. Return is disabled again after it since the entry was cleared.
		returnButton.setEnabled(false);
	}
	else if (state.startsWith("LPARConfigurations:close:")) {
		// The configuration's name is compared with the text after the last colon; for example,
		// "LPARConfigurations:close:Prod" yields "Prod".
		String configurationName = lpConfig.configurationName();
		int index = state.lastIndexOf(":");
		String myConfigName = state.substring(index + 1, state.length());
		
		if (configurationName.equals(myConfigName)) {
			// Observers are removed and window listeners dropped before dispose, so windowClosed
			// does not run the removal a second time.
			removeAllObservers();
			removeAllWindowListeners();
			dispose();
		}
	}
	
}

/**
 * Method removeAllObservers.
 */
private void removeAllObservers() {
	
	// Reverses both subscriptions made in the constructor.
	rd.deletePropertyChangeListener(this);
	lpConfigurations.deletePropertyChangeListener(this);
	
}

/**
 * Method removeAllWindowListeners.
 */
private void removeAllWindowListeners() {
	
	WindowListener[] wl;
	wl = this.getWindowListeners();
	// getWindowListeners returns an array, so removing listeners inside the loop does not disturb
	// the iteration.
	for (int i = 0; i < wl.length; i++) {
		this.removeWindowListener(wl[i]);
		
	}
	
}

/**
 * Builds and shows the window.
 */
private void initialize() {
	try {
		// The close box disposes the window rather than hiding it, so windowClosed fires and
		// detaches the listeners.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		try {
			// A failure while setting the title is ignored, so building continues.
			setTitle("Calibrate");
		} catch (java.lang.Exception e) {
		}
		setContentPane(getJFContentPane());
		icon = Toolkit.getDefaultToolkit().getImage(iconURL);
		setIconImage(icon);
			
		// pack runs before centerWindow so the size is known. The frame is then shown and brought
		// to the front.
		pack();
		centerWindow();
		setVisible(true);
		toFront();
		
	} catch (java.lang.Throwable exception) {
		handleException(exception);
	}
}

/**
 * EntryFieldListener class
 *
 */
class EntryFieldListener extends FocusAdapter {
  
  /**
   * Selects the field text when focus is gained.
   * @param e FocusEvent
   */
  @Override
  public void focusGained(FocusEvent e) {
        // Selecting all text on focus lets a typed number replace the old one.
        JTextField source = (JTextField) e.getSource();
        source.selectAll();
  }

  /**
   * Validates the entered capacity and recalculates the scaling-factor.
   * @param e FocusEvent
   */
  @Override
  public void focusLost(FocusEvent e) {
	
	JTextField source = (JTextField) e.getSource();
	// The value stays -1 when the field is empty or fails to parse. This gives a negative factor,
	// which keeps Return disabled.
	float value = -1;
	
	// Selecting first makes getSelectedText null exactly when the field is empty.
	source.selectAll();

	if ((source == efLPHostCapacityRating) && (source.getSelectedText() != null)) {
		try {
			value = CFloat.toFloat(source.getText());
			source.setBackground(Color.white);
		} catch (ParseException pe) {
			source.setText("");
			displayError(source, "Value must be between .010 and 25,000");
			source.setBackground(Color.red);
			returnButton.setEnabled(false);
		} catch (java.lang.NumberFormatException pe) {
			source.setText("");
			displayError(source, "Value must be between .010 and 25,000");
			source.setBackground(Color.red);
	        returnButton.setEnabled(false);
		}
	}
	
	// Runs even after an error, so newScalingFactor always reflects the latest entry.
	calcNewScalingFactor(value);
	updateStatusMessage();
	pack();
  }

}


/**
 * EntryKeyListener class
 *
 */
class EntryKeyListener implements ActionListener {
		
  /**
   * Validates the entered capacity and recalculates the scaling-factor.
   */
  @Override
  public void actionPerformed(ActionEvent e) {

	// Repeats the steps of focusLost, triggered when Enter is pressed in the field.
	JTextField source = (JTextField) e.getSource();
	float value = -1;
		
	source.selectAll();

	if ((source == efLPHostCapacityRating) && (source.getSelectedText() != null)) {
		try {
			value = CFloat.toFloat(source.getText());
			source.setBackground(Color.white);
		} catch (ParseException pe) {
			source.setText("");
			displayError(source, "Value must be between .010 and 25,000");
			source.setBackground(Color.red);
			returnButton.setEnabled(false);
		} catch (java.lang.NumberFormatException pe) {
			source.setText("");
			displayError(source, "Value must be between .010 and 25,000");
			source.setBackground(Color.red);
	        returnButton.setEnabled(false);
		}
	}
	
	calcNewScalingFactor(value);
	updateStatusMessage();
	pack();
  }
}


/**
 * Handles the Return and Cancel tool bar buttons.
 */
class ButtonListener implements ActionListener {
	
  /**
   * ButtonListener actionPerformed method.
   */
  @Override
  public void actionPerformed(ActionEvent e) {

	// Cancel disposes the window without touching rd.
	if (e.getActionCommand().equals("Cancel")) {
		dispose();
	}
	else if (e.getActionCommand().equals("Return")) {

		// Update the Reference CPU scaling-factor and its scaling-metric
		
		rd.setScalingMetric(metric);
		// This is the only place the new factor reaches the reference processor. Return is enabled
		// only when the factor passed the .010 to 25000 rule.
		rd.setScalingFactor(newScalingFactor);

		// Copy over the newly defined scaling-metric to the other scaling-metrics
		// so they are all the same;
		
		copyOverMetrics();
		
		// this will update the user preferences file
		if (cbUpdatePreferences.isSelected()) {
			// Runs after rd holds the new metric and factor and the copies are made.
			updateUserPreferences();
		}
		
		// dispose fires windowClosed, which removes the listeners.
		dispose();
	}
  }
}


/**
 * Handles the pool selection radio buttons.
 */
class RadioButtonListener implements ActionListener {
  
  /**
   * RadioButtonListener actionPerformed method.
   */
  @Override
  public void actionPerformed(ActionEvent e) {

	// Both buttons refresh in the same way; the selected button, not the command, decides which
	// capacity updateLPARHost uses.
	if (e.getActionCommand().equals("rbGPPool")) {
		updateLPARHost();
	}
	else if	(e.getActionCommand().equals("rbEntireCEC")) {
		updateLPARHost();
	}
	
  }

}

/**
 * Tracks the selected scaling-metric.
 */
class ComboboxItemListener implements ItemListener {

	@Override
	public void itemStateChanged(ItemEvent e) {
		
		// Only selection events matter; the deselection of the previous item is ignored.
		if (e.getItemSelectable().equals(cbScalingMetric) &&
		    e.getStateChange() == ItemEvent.SELECTED) {
			
			JLabel jl = null;
			
			try {
				// For String items this cast throws ClassCastException, and the catch branch takes
				// the text directly.
				jl = (JLabel)cbScalingMetric.getSelectedItem();
				metric = jl.getText();
				metric = metric.length() > 15 ? metric.substring(0, 15) : metric;
			} catch (Exception ex) {
				metric = (String)cbScalingMetric.getSelectedItem();
				// An empty typed entry falls back to "ITRR". A name longer than 15 characters
				// keeps its first 15, so a 20-character entry becomes 15 characters.
				metric = metric.equals("") ? "ITRR" : metric;
				metric = metric.length() > 15 ? metric.substring(0, 15) : metric;
			}
			// Refreshes the status text so that the new metric name appears after the numbers.
			updateStatusMessage();
			pack();

		}
	}

}


/**
 * Listener for the update preferences check box.
 */
class CheckBoxListener implements ActionListener {	
	/**
	 * CheckBoxListener actionPerformed method.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		e.getActionCommand().equals("cbUpdatePreferences");
	}
}


/**
 * This controls the JLabel positioning within the combo box. This allows it to be center aligned.
 */
class CenterAlignedListCell extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// DefaultListCellRenderer returns itself, which is a JLabel, so the cast holds. Centring
		// matches the centred editor text.
		JLabel cell = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		cell.setHorizontalAlignment(SwingConstants.CENTER);
		return cell;
	}
}

}
