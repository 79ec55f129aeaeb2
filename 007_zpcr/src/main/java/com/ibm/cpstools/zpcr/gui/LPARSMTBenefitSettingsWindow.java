/*
 * Builds and runs a Swing window for reviewing and editing the per-partition SMT benefit values of
 * one LPAR configuration, along with global estimated values for zIIP and IFL partitions. The
 * constructor captures the configuration, its host and two status flags, and creates a table model
 * wired to an inner action listener. It then calls initialize(), which builds the component tree
 * through lazy getters, places the window beside the parent report and may open an SMT activation
 * window. Changes from the table model, the context menus and the global apply buttons become
 * pending changes in the configuration. Each one enables Commit and Undo and refreshes both this
 * table model and the parent report's model. Commit, Undo, Return, window close and Escape settle
 * those changes, and a configuration close event received through propertyChange tears the window
 * down.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.NumericCellEditor;
import com.ibm.cpstools.zpcr.utils.SpinnerCellEditor;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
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
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Window to display the SMT Benefit CPs table
 */
public class LPARSMTBenefitSettingsWindow extends zPCRFrame implements PropertyChangeListener {
	/**
	 * The panel, label and button fields below are built by lazy getters that test for null, so
	 * the first call constructs the component and later calls return that same instance.
	 */
	private JPanel ivjJFrameContentPane = null;
	private JPanel jPanelTitle = null;
	protected JPanel tablePanel;
	private JPanel jToolBarPanel = null;
	private JToolBar jToolBar = null;
	private JPanel jPanelTopPanel;
	private JPanel jPanelMiddlePanel;
	private JPanel jPanelBottomPanel;
	private JPanel jPanelGlobalPanel;
	private JPanel jPanelGlobalLeftPanel;
	private JPanel jPanelGlobalRightPanel;
	private JPanel jPanelButtonPanel;
	private JPanel jPanelMessage;
	private JLabel txtConfidential;
	private JLabel txtStudyID;
	private JLabel txtConfigurationName;
	private JLabel txtHostDetail;
	private JLabel txtPartitionDetail;
	private JLabel statusMsg0;
	private JLabel statusMsg01;
	private JLabel statusMsg1;
	private JLabel statusMsg2;
	private JLabel statusMsg3;
	private JButton jButtonHelp;
	protected JButton returnButton;
	private JButton jButtonZIIPs;
	private JButton jButtonIFLs;
	private JButton jButtonRestoreSMTDefaults;
	private JButton jButtonCommit;
	private JButton jButtonUndo;
	private JButton jButtonSMTRestrictions;
	private JRadioButton jRadioButtonZero;
	private JRadioButton jRadioButtonAll;
	static final String copyright() {
		return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
	}
	/**
	 * Grouping the two radio buttons makes their selection exclusive; getJRadioButtonZero and
	 * getJRadioButtonAll each add their button here when they first construct it.
	 */
	private ButtonGroup jRadioButtonGroup = new ButtonGroup();
	private JSpinner jSpinnerZIIPSMTBenefit;
	private JSpinner jSpinnerIFLSMTBenefit;
	private JScrollPane ivjScrollPane = null;
	private JTable smtBenefitsTable;
	/**
	 * Table model shared with the activation window; it receives li at construction so it can
	 * report warnings and edits back to this window.
	 */
	private LPARSMTBenefitSettingsTableModel smtBenefitsDataModel;
	private LPARCapacityReportWindow parentWin;
	/**
	 * Model behind the parent report; it is refreshed after every change made here so the parent's
	 * capacity figures follow the edited SMT benefits.
	 */
	private LPARCapacityViewTableModel pdrDM;
	protected Color backgroundColor;
	private Image icon;
	/**
	 * Resolved through the system class loader when the field is initialized; initialize() turns
	 * it into the frame icon.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	/**
	 * Handed to the table model in the constructor; LPARGlobalSMTBenefitsWindowListener decides
	 * what each event ID does.
	 */
	private ActionListener li;
	private LPARConfig lpConfig;
	private LPARConfigurations lpConfigurations;
	protected LPARHostDetail lpHost;
	/**
	 * Static, so one header-attribute object is shared by every window of this class and is
	 * replaced each time one of the two table builders runs.
	 */
	private static TableColumnHeaderAttributes tca;
	private String[] smtPartitionTypes;
	/**
	 * Array obtained from lpConfig in the constructor; setSMTPartitionTypesSelected writes new
	 * values into this same array object rather than replacing the reference.
	 */
	private boolean[] smtPartitionTypesSelected;
	/**
	 * Global SMT benefit array from lpConfig; setGlobalSMTBenefits overwrites its elements in
	 * place, so the reference never changes after construction.
	 */
	private float[] globalSMTBenefits;
	/**
	 * Set only when initialize() opens the activation window; Return, window close and a
	 * configuration close each dispose it before this window goes away.
	 */
	private LPARSMTActivationWindow smtActivationWindow;

	/**
	 * Key under which the window manager records this window as the current window for the
	 * configuration.
	 */
	private String configurationKey;
	/**
	 * True when any partition was boosted in the interval; it selects the eleven-column table
	 * layout and supplies the first status line.
	 */
	private boolean srbFound;
	/**
	 * True while some partition has an unreliable measured SMT benefit; it supplies the second
	 * status line and is cleared on Commit once no such partition remains.
	 */
	private boolean unreliableMeasuredSMTBenefit;

	/**
	 * One header background per column of the ten-column table built by setSMTBenefitsTable.
	 */
	private static final Color[] backgrounds = {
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
	
	/**
	 * Eleven entries, one per column of the table built by setSMTBenefitsTableWithSRB, which has
	 * one column more than the plain layout.
	 */
	private static final Color[] backgroundsSRB = {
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
	
	/**
	 * LPARSMTBenefitSettingsWindow constructor
	 * @param study
	 * @param lpConfig
	 * @param parentWin
	 * @param pdrDM
	 */
	protected LPARSMTBenefitSettingsWindow(Study study, LPARConfig lpConfig, LPARCapacityReportWindow parentWin, LPARCapacityViewTableModel pdrDM) {
		super(study);
		this.lpConfig = lpConfig;
		configurationKey = lpConfig.configurationKey();
		// Registration happens before any component exists, so the window manager already tracks
		// this window while initialize() builds it and while the activation window opens.
		zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
		lpConfigurations = study.lparConfigurations();
		smtPartitionTypes = PCRDefaults.SMT_PARTITION_TYPES;
		// These arrays are kept as the references lpConfig returns, and the getters below hand out
		// those same references.
		smtPartitionTypesSelected = lpConfig.getSMTPartitionTypesSelected();
		globalSMTBenefits = lpConfig.getGlobalSMTBenefits();
		this.parentWin = parentWin;
		this.pdrDM = pdrDM;
		lpHost = lpConfig.lpHost();
		backgroundColor = PCRDefaults.backgroundColor;
		// Both flags are read once here; the boost flag fixes the table layout for the window's
		// life, because the table is built only once.
		srbFound = lpConfig.anyPartitionBoosted();
		unreliableMeasuredSMTBenefit = lpConfig.anyPartitionWithUnreliableMeasuredSMTBenefit();
		
		// The listener and the model must exist before initialize() runs, since the table built
		// inside initialize() is constructed on smtBenefitsDataModel.
		li = new LPARGlobalSMTBenefitsWindowListener();
		smtBenefitsDataModel = new LPARSMTBenefitSettingsTableModel
				(lpConfig, li, pdrDM);
		// initialize() builds, positions and shows the window and may create the activation
		// window, all before the constructor returns.
		initialize();
	}

	public String[] getSMTPartitionTypes() {
		return smtPartitionTypes;
	}

	public boolean[] getSMTPartitionTypesSelected() {
		return smtPartitionTypesSelected;
	}
	
	public void setSMTPartitionTypesSelected(boolean[] smtPartitionTypesSelected) {
		// The count copied is the length of the held array, so the argument must be at least that
		// long or System.arraycopy throws IndexOutOfBoundsException; extra source elements are
		// ignored.
		System.arraycopy(smtPartitionTypesSelected, 0, this.smtPartitionTypesSelected, 0, this.smtPartitionTypesSelected.length);
	}

	public float[] getGlobalSMTBenefits() {
		return globalSMTBenefits;
	}
	
	public void setGlobalSMTBenefits(float[] globalSMTBenefits) {
		// Same in-place copy as setSMTPartitionTypesSelected: with a held array of length 2, only
		// elements 0 and 1 of the argument are copied.
		System.arraycopy(globalSMTBenefits, 0, this.globalSMTBenefits, 0, this.globalSMTBenefits.length);
	}

	private JButton getJButtonHelp() {
		// Built once; enableHelpComponents attaches help to whatever instance this returns, so the
		// button must not be recreated afterwards.
		if (jButtonHelp == null) {
			try {
				jButtonHelp = new javax.swing.JButton();
				// The icon comes from the classpath root; if loading fails, the exception goes to
				// handleException and the button is returned only partly configured.
				jButtonHelp.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
				jButtonHelp.setText("");
				jButtonHelp.setBackground(backgroundColor);
				jButtonHelp.setMargin(new Insets(0, 0, 0, 0));
				jButtonHelp.setVerticalTextPosition(SwingConstants.BOTTOM);
				jButtonHelp.setToolTipText("Context sensitive help");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jButtonHelp;
	}
	/**
	 * This method initializes returnButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonReturn() {
		if (returnButton == null) {
			try {
				returnButton = new javax.swing.JButton();
				returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));
				returnButton.setText("");
				returnButton.setBackground(backgroundColor);
				returnButton.setMargin(new Insets(0, 0, 0, 0));
				returnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				returnButton.setToolTipText("Return");
				// ButtonListener dispatches on this action command; the Escape key reaches the
				// same branch through returnButton.doClick().
				returnButton.setActionCommand("pbReturn");
				returnButton.addActionListener(new LPARSMTBenefitSettingsWindow.ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return returnButton;
	}
	/**
	 * This method initializes jButtonZIIPs	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonZIIPs() {
		if (jButtonZIIPs == null) {
			try {
				jButtonZIIPs = new JButton();
				jButtonZIIPs.setText("zIIP CPs");
				// Pressing this applies the zIIP spinner value to qualifying zIIP partitions
				// through setSomeBenefits(4).
				jButtonZIIPs.setActionCommand("pbzIIPs");
				jButtonZIIPs.addActionListener(new LPARSMTBenefitSettingsWindow.ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jButtonZIIPs;
	}
	/**
	 * This method initializes jButtonIFLs	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonZAAPs() {
		if (jButtonIFLs == null) {
			try {
				jButtonIFLs = new JButton();
				jButtonIFLs.setText("IFL CPs");
				// This command routes to setSomeBenefits(1), which applies the IFL spinner value
				// to qualifying IFL partitions.
				jButtonIFLs.setActionCommand("pbIFLs");
				jButtonIFLs.addActionListener(new LPARSMTBenefitSettingsWindow.ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jButtonIFLs;
	}
	/**
	 * This method initializes jButtonRestoreSMTDefaults	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonRestoreSMTDefaults() {
		if (jButtonRestoreSMTDefaults == null) {
			try {
				jButtonRestoreSMTDefaults = new JButton();
				jButtonRestoreSMTDefaults.setText("Restore SMT Benefit Default Values");
				// The restore command resets only the two spinners to lpConfig's defaults; it
				// changes no partition and leaves Commit and Undo as they are.
				jButtonRestoreSMTDefaults.setActionCommand("pbRestoreSMTDefaults");
				jButtonRestoreSMTDefaults.addActionListener(new LPARSMTBenefitSettingsWindow.ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jButtonRestoreSMTDefaults;
	}
	/**
	 * This method initializes jButtonCommit	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonCommit() {
		if (jButtonCommit == null) {
			try {
				jButtonCommit = new JButton();
				jButtonCommit.setText("Commit Changes");
				// initialize() disables this after building it; it is re-enabled whenever a
				// pending change is made and disabled again after Commit or Undo.
				jButtonCommit.setActionCommand("pbCommit");
				jButtonCommit.addActionListener(new LPARSMTBenefitSettingsWindow.ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jButtonCommit;
	}
	/**
	 * This method initializes jButtonUndo	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonUndo() {
		if (jButtonUndo == null) {
			try {
				jButtonUndo = new JButton();
				jButtonUndo.setText("Undo Pending Changes");
				// The undo command calls lpConfig.rollbackChanges() and then disables both Undo
				// and Commit.
				jButtonUndo.setActionCommand("pbUndo");
				jButtonUndo.addActionListener(new LPARSMTBenefitSettingsWindow.ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jButtonUndo;
	}
	/**
	 * This method initializes jButtonSMTRestrictions	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonSMTRestrictions() {
		if (jButtonSMTRestrictions == null) {
			try {
				jButtonSMTRestrictions = new JButton();
				jButtonSMTRestrictions.setText("Show SMT Restrictions");
				// Opens a modeless text dialog listing which partition types and control programs
				// SMT applies to.
				jButtonSMTRestrictions.setActionCommand("pbSMTRestrictions");
				jButtonSMTRestrictions.addActionListener(new LPARSMTBenefitSettingsWindow.ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jButtonSMTRestrictions;
	}
	/**
	 * Return the JFrameContentPane property value.
	 * @return JPanel
	 */
	protected JPanel getJFrameContentPane() {
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new JPanel();
				// Three stacked regions: toolbar and title at the top, the table in the center so
				// that it takes any extra height, and the global controls, buttons and status
				// lines at the bottom.
				ivjJFrameContentPane.setLayout(new BorderLayout());
				ivjJFrameContentPane.add(getJPanelTopPanel(), "North");
				ivjJFrameContentPane.add(getJPanelMiddlePanel(), "Center");
				ivjJFrameContentPane.add(getJPanelBottomPanel(), "South");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}
	/**
	 * This method initializes jPanelTopPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelTopPanel() {
		if (jPanelTopPanel == null) {
			try {
				jPanelTopPanel = new JPanel();
				jPanelTopPanel.setLayout(new BorderLayout());
				jPanelTopPanel.add(getJPanelToolBar(), "North");
				// The toolbar sits above the title block, so Return and Help stay in the top row.
				jPanelTopPanel.add(getJPanelTitle(), "South");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jPanelTopPanel;
	}
	/**
	 * This method initializes JPanelToolBar
	 * 	
	 * @return JPanel	
	 */
	private JPanel getJPanelToolBar() {
		if (jToolBarPanel == null) {
			try {
				jToolBarPanel = new JPanel();
				jToolBarPanel.setLayout(new GridBagLayout());
				jToolBarPanel.setBackground(PCRDefaults.backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.fill = GridBagConstraints.HORIZONTAL;
				int gridy = 0;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				// The 0.60 and 0.40 weights split extra width between the toolbar and the version
				// label; when no version label is added, the toolbar's weight alone takes all the
				// extra width.
				constraints.weightx = 0.60;
				// The nested getJPanelToolBar() call returns the field assigned just above,
				// because that field is no longer null, so it does not recurse; several getters
				// below use the same pattern.
				getJPanelToolBar().add(getJToolBar(), constraints);

				// The version label is added only when the study asks for it to be displayed.
				if (study.displayZPCRVersion()) {
					constraints.gridx = 1;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(0, 0, 0, 8);
					constraints.weightx = 0.40;
					getJPanelToolBar().add(getVersion(), constraints);
				}
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jToolBarPanel;
	}
	/**
	 * This method initializes jPanelTitle	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelTitle() {
		if (jPanelTitle == null) {
			String text = null;
			try {
				CPSData cpsData = study.getCPSData();
				jPanelTitle = new JPanel();
				jPanelTitle.setLayout(new GridBagLayout());
				jPanelTitle.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = 0;
				constraints.gridy = 0;
				// The confidential banner takes row 0 only when the data is flagged; the gridy++
				// that follows pushes the title down so rows never overlap.
				if (cpsData.isIBMConfidential()) {
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.insets = new Insets(4, 4, 2, 4);
					getJPanelTitle().add(getConfidential(), constraints);
					constraints.gridy++;
				}
				// Each later row increments gridy before it is added, so rows stack in the order
				// they are written here, with optional rows simply omitted.
				constraints.insets = new Insets(4, 4, 0, 4) ;
				text = "<html><font size=+0><b>SMT Benefit Settings</font></b></html>";
				getJPanelTitle().add(new JLabel(text), constraints);
				constraints.gridy++;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(0, 4, 0, 0) ;
				getJPanelTitle().add(getStudyID(), constraints);

				// The configuration name and its icon get a row only in advanced mode.
				if (lpConfigurations.advancedMode()) {
					constraints.gridy++;
					constraints.insets = new Insets(4, 4, 0, 4) ;
					txtConfigurationName = new JLabel(lpConfig.configurationName());
					txtConfigurationName.setIcon(lpConfig.configurationICON());
					getJPanelTitle().add(txtConfigurationName, constraints);
				}
				// An empty description adds no row; the equals call requires
				// configurationDescription() to return a non-null value.
				if (!lpConfig.configurationDescription().equals("")) {
					StringBuffer sb = new StringBuffer();
					sb.append("Description: ");
					constraints.gridy++;
					constraints.insets = new Insets(0, 4, 0, 4) ;
					sb.append(lpConfig.configurationDescription());
					JLabel jl = new JLabel(sb.toString());
					getJPanelTitle().add(jl, constraints);
				}
				// The host and partition summaries always fill the last two rows.
				constraints.gridy++;
				constraints.insets = new Insets(0, 4, 0, 4) ;
				getJPanelTitle().add(gettxtHostDetail(), constraints);
				constraints.gridy++;
				constraints.insets = new Insets(0, 4, 0, 4) ;
				getJPanelTitle().add(gettxtPartitionDetail(), constraints);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jPanelTitle;
	}
	/**
	 * This method initializes txtConfidential
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getConfidential() {
		StringBuffer sb = new StringBuffer();
		// The HTML wrapper is built around the label text only on first creation; later calls skip
		// all of it and return the cached label.
		if (txtConfidential == null) {
			sb.append("<html><b><font color=red size=+0>");
			try {
				txtConfidential = new JLabel();
				sb.append("IBM Confidential");
				txtConfidential.setBackground(PCRDefaults.backgroundColor);
				sb.append("</b></font></html>");
				txtConfidential.setText(sb.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtConfidential;
	}
	/**
	 * This method initializes txtStudyID
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getStudyID() {
		if (txtStudyID == null) {
			try {
				StringBuffer sb = new StringBuffer();
				String studyID = study.studyID();
				txtStudyID = new JLabel();
				sb.append("Study ID: ");
				// A null study ID is shown as "Not specified" rather than as the text null.
				sb.append(studyID != null ? studyID : "Not specified");
				txtStudyID.setForeground(PCRDefaults.brown);
				txtStudyID.setText(sb.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtStudyID;
	}
	/**
	 * This method initializes txtHostDetail
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel gettxtHostDetail() {
		if (txtHostDetail == null) {
			StringBuffer sb = new StringBuffer();
			try {
				txtHostDetail = new JLabel();
				sb.append("<html><font size=+0 color=blue><b>");
				String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
				// When the host's brand name matches the checked brand and the shortened family
				// name does not already start with it, the brand is prepended, so it appears
				// exactly once.
				if (lpHost.brandName().equals("LinuxONE")) {
					if (!name.startsWith("LinuxONE")) {
						sb.append("LinuxONE ");
					}
				}
				sb.append(name);
				sb.append("  Host = ");
				sb.append(lpHost.hostProcessorModel());
				sb.append(" with ");
				sb.append(lpHost.cpsDefined());
				// The count chooses singular or plural: 1 gives " CP: " and 8 gives " CPs: ".
				sb.append(lpHost.cpsDefined() > 1 ? " CPs: " : " CP: ");
				// Only processor types with a nonzero count are listed; a host with 6 GP and 2
				// zIIP and nothing else ends with "   GP=6   zIIP=2".
				if (lpHost.generalPurposeCPs() > 0) {
					sb.append("   GP="); sb.append(lpHost.generalPurposeCPs());
				}
				if (lpHost.zaapCPs() > 0) {
					sb.append("   zAAP="); sb.append(lpHost.zaapCPs());
				}
				if (lpHost.ziipCPs() > 0) {
					sb.append("   zIIP="); sb.append(lpHost.ziipCPs());
				}
				if (lpHost.iflCPs() > 0) {
					sb.append("   IFL="); sb.append(lpHost.iflCPs());
				}
				if (lpHost.icfCPs() > 0) {
					sb.append("   ICF="); sb.append(lpHost.icfCPs());
				}
				sb.append("</b></font></html>");
				txtHostDetail.setText(sb.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtHostDetail;
	}
	/**
	 * This method initializes txtPartitionDetail
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel gettxtPartitionDetail() {
		if (txtPartitionDetail == null) {
			try {
				StringBuffer sb = new StringBuffer();
				txtPartitionDetail = new JLabel();
				txtPartitionDetail.setBackground(backgroundColor);
				sb.append("<html><font size=+0 color=blue><b>");
				// The total of defined partitions is shown as the active count, with the same
				// singular or plural rule: 1 gives "Partition:" and 3 gives "Partitions:".
				sb.append(lpConfig.getAllDefinedPartitions());
				sb.append(" Active ");
				sb.append((lpConfig.getAllDefinedPartitions() > 1 ? "Partitions:  " : "Partition:  "));
				// Each per-type partition count appears only when the host has CPs of that type;
				// the test uses host CP counts, so a type with CPs but no active partitions shows
				// =0.
				if (lpHost.generalPurposeCPs() > 0) {
					sb.append("  GP=" + lpConfig.getActiveTraditionalPartitions());
				}
				if (lpHost.zaapCPs() > 0) {
					sb.append("  zAAP=" + lpConfig.getActiveZAAPPartitions());
				}
				if (lpHost.ziipCPs() > 0) {
					sb.append("  zIIP=" + lpConfig.getActiveZIIPPartitions());
				}
				if (lpHost.iflCPs() > 0) {
					sb.append("  IFL=" + lpConfig.getActiveIFLPartitions());
				}
				if (lpHost.icfCPs() > 0) {
					sb.append("  ICF=" + lpConfig.getActiveICFPartitions());
				}
				sb.append("</b></font></html>");
				txtPartitionDetail.setText(sb.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtPartitionDetail;
	}
	/**
	 * This method initializes jPanelMiddlePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelMiddlePanel() {
		if (jPanelMiddlePanel == null) {
			try {
				jPanelMiddlePanel = new JPanel();
				jPanelMiddlePanel.setLayout(new BorderLayout());
				jPanelMiddlePanel.setBackground(backgroundColor);
				// Placing the scroll pane in the center lets the table take whatever height the
				// frame has after the top and bottom regions.
				jPanelMiddlePanel.add(getJScrollPane(), "Center");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jPanelMiddlePanel;
	}
	/**
	 * This method initializes jPanelBottomPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelBottomPanel() {
		if (jPanelBottomPanel == null) {
			try {
				jPanelBottomPanel = new JPanel();
				jPanelBottomPanel.setLayout(new BorderLayout());
				jPanelBottomPanel.setBackground(backgroundColor);
				// Global controls sit above the action buttons, and the status lines sit at the
				// very bottom.
				jPanelBottomPanel.add(getJPanelGlobalPanel(), "North");
				jPanelBottomPanel.add(getJPanelButtonPanel(), "Center");
				jPanelBottomPanel.add(getJPanelMessage(), "South");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jPanelBottomPanel;
	}
	/**
	 * This method initializes jPanelMessage
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelMessage() {
		if (jPanelMessage == null) {
			try {
				jPanelMessage = new JPanel();
				// A vertical BoxLayout stacks the five status labels in a fixed order; the first
				// two hold conditional warnings and the rest hold fixed explanatory text.
				jPanelMessage.setLayout(new BoxLayout(jPanelMessage, BoxLayout.Y_AXIS));
				jPanelMessage.setBackground(Color.white);
				jPanelMessage.add(getStatusMsg0());
				jPanelMessage.add(getStatusMsg01());
				jPanelMessage.add(getStatusMsg1());
				jPanelMessage.add(getStatusMsg2());
				jPanelMessage.add(getStatusMsg3());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jPanelMessage;
	}
	/**
	 * This method initializes statusMsg0
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg0() {
		if (statusMsg0 == null) {
			try {
				statusMsg0 = new JLabel();
				statusMsg0.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				// The text stays empty unless srbFound is true, so the boosted-interval warning
				// appears only for configurations that had a boost.
				statusMsg0.setText(srbFound ? "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;"+
						 "Partition was in <b>System Recovery Boost</b> during the selected interval. Don't use this interval for a processor sizing." +
						 "<font style=BACKGROUND-COLOR:#FFFFFF></font></html>" : "");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusMsg0;
	}
	/**
	 * This method initializes statusMsg01
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg01() {
		if (statusMsg01 == null) {
			try {
				statusMsg01 = new JLabel();
				statusMsg01.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				// Empty unless some partition has an unreliable measured value; the Commit branch
				// of ButtonListener blanks this label once no such partition remains.
				statusMsg01.setText(unreliableMeasuredSMTBenefit ? 
						"<html><font style=BACKGROUND-COLOR:#FFD5D5 color=black>" + 
						PCRDefaults.lparErrors[19] +
						"<font style=BACKGROUND-COLOR:#FFFFFF></font></html>" : "");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusMsg01;
	}
	/**
	 * This method initializes statusMsg1
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg1() {
		if (statusMsg1 == null) {
			try {
				statusMsg1 = new JLabel("<html><b>Measured SMT Benefit</b> values are generated via EDF or RMF; Manual input is also possible</html>");
				statusMsg1.setBorder(BorderFactory.createLoweredBevelBorder());
				statusMsg1.setBackground(Color.white);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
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
				statusMsg2 = new JLabel("<html><b>Estimated SMT Benefit</b> values may only be set for partitions without <b>Measured</b> values</html>");
				statusMsg2.setBorder(BorderFactory.createLoweredBevelBorder());
				statusMsg2.setBackground(Color.white);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusMsg2;
	}
	/**
	 * This method initializes statusMsg3
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg3() {
		if (statusMsg3 == null) {
			try {
				statusMsg3 = new JLabel("<html><b>Partition Detail Report</b> is displaying capacity based on <b>SMT Benefit</b> values</html>");
				statusMsg3.setBorder(BorderFactory.createLoweredBevelBorder());
				statusMsg3.setBackground(Color.white);
				statusMsg3.setForeground(Color.blue);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusMsg3;
	}
	/**
	 * This method initializes jPanelGlobalPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelGlobalPanel() {
		if (jPanelGlobalPanel == null) {
			try {
				jPanelGlobalPanel = new JPanel();
				jPanelGlobalPanel.setLayout(new GridBagLayout());
				jPanelGlobalPanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = 0;
				constraints.gridy = 0;
				
				// A 100 by 20 rigid area in row 0 leaves vertical space between the table above
				// and the global controls.
				getJPanelGlobalPanel().add(Box.createRigidArea(new Dimension(100, 20)), constraints);
				constraints.gridy++;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(0, 4, 0, 0) ;
				// Row 1 holds the headings over the two bordered panels in row 2: values and apply
				// buttons on the left, the zero-or-all choice on the right.
				getJPanelGlobalPanel().add(new JLabel("<html><b>Global Estimated SMT Benefit</b></html>"), constraints);
				constraints.gridx++;
				getJPanelGlobalPanel().add(new JLabel("<html><b>Set for</b></html>"), constraints);
				constraints.gridx = 0; 
				constraints.gridy++;
				constraints.insets = new Insets(0, 0, 0, 0) ;
				getJPanelGlobalPanel().add(getJPanelGlobalLeftPanel(), constraints);
				constraints.gridx++;
				getJPanelGlobalPanel().add(getJPanelGlobalRightPanel(), constraints);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jPanelGlobalPanel;
	}
	/**
	 * This method initializes jPanelGlobalLeftPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelGlobalLeftPanel() {
		if (jPanelGlobalLeftPanel == null) {
			try {
				jPanelGlobalLeftPanel  = new JPanel();
				jPanelGlobalLeftPanel.setLayout(new GridBagLayout());
				jPanelGlobalLeftPanel.setBackground(backgroundColor);
				jPanelGlobalLeftPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = 0;
				constraints.gridy = 0;
				// Insets of 20 pixels before each button and after each % label keep the zIIP
				// group and the IFL group visibly apart on one row.
				constraints.insets = new Insets(4, 20, 4, 0);
				getJPanelGlobalLeftPanel().add(getJButtonZIIPs(), constraints);
				constraints.gridx++;
				constraints.insets = new Insets(4, 0, 4, 0);
				getJPanelGlobalLeftPanel().add(getJSpinnerZIIPSMTBenefit(), constraints);
				constraints.gridx++;
				constraints.insets = new Insets(4, 0, 4, 20);
				getJPanelGlobalLeftPanel().add(new JLabel("%"), constraints);
				constraints.gridx++;
				constraints.insets = new Insets(4, 20, 4, 0);
				getJPanelGlobalLeftPanel().add(getJButtonZAAPs(), constraints);
				constraints.gridx++;
				constraints.insets = new Insets(4, 0, 4, 0);
				getJPanelGlobalLeftPanel().add(getJSpinnerIFLSMTBenefit(), constraints);
				constraints.gridx++;
				constraints.insets = new Insets(4, 0, 4, 20);
				getJPanelGlobalLeftPanel().add(new JLabel("%"), constraints);
				constraints.gridx = 0; 
				constraints.gridy++;
				// A gridwidth of 6 lets the restore button span all six cells of the first row.
				constraints.gridwidth = 6;
				constraints.insets = new Insets(4, 0, 4, 0);
				getJPanelGlobalLeftPanel().add(getJButtonRestoreSMTDefaults(), constraints);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jPanelGlobalLeftPanel;
	}
	/**
	 * This method initializes jSpinnerZIIPSMTBenefit
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getJSpinnerZIIPSMTBenefit() {
		if (jSpinnerZIIPSMTBenefit == null) {
			try {
				// The spinner allows whole percentages from 0 to 60 in steps of 1; the stored
				// fraction is scaled and truncated, so 0.25f shows 25 and 0.299f shows 29.
				jSpinnerZIIPSMTBenefit = new JSpinner(new SpinnerNumberModel(0, 0, 60, 1));
				jSpinnerZIIPSMTBenefit.setValue(Integer.valueOf((int)(lpConfig.getGlobalzIIPSMTBenefit()*100.f)));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jSpinnerZIIPSMTBenefit;
	}
	/**
	 * This method initializes jSpinnerIFLSMTBenefit
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getJSpinnerIFLSMTBenefit() {
		if (jSpinnerIFLSMTBenefit == null) {
			try {
				jSpinnerIFLSMTBenefit = new JSpinner(new SpinnerNumberModel(0, 0, 60, 1));
				// Same 0 to 60 range and truncating conversion as the zIIP spinner, fed from the
				// global IFL fraction.
				jSpinnerIFLSMTBenefit.setValue(Integer.valueOf((int)(lpConfig.getGlobalIFLSMTBenefit()*100.f)));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jSpinnerIFLSMTBenefit;
	}
	/**
	 * This method initializes jPanelGlobalRightPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelGlobalRightPanel() {
		if (jPanelGlobalRightPanel == null) {
			try {
				jPanelGlobalRightPanel  = new JPanel();
				jPanelGlobalRightPanel.setLayout(new GridBagLayout());
				jPanelGlobalRightPanel.setBackground(backgroundColor);
				jPanelGlobalRightPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.anchor = GridBagConstraints.WEST;
				constraints.gridx = 0;
				constraints.gridy = 0;
				// Both radio buttons use the same west anchor and insets, so they line up one
				// above the other.
				constraints.insets = new Insets(4, 10, 4, 20);
				getJPanelGlobalRightPanel().add(getJRadioButtonZero(), constraints);
				constraints.gridy++;
				getJPanelGlobalRightPanel().add(getJRadioButtonAll(), constraints);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jPanelGlobalRightPanel;
	}
	/**
	 * This method initializes jRadioButtonZero
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getJRadioButtonZero() {
		if (jRadioButtonZero == null) {
			try {
				jRadioButtonZero = new JRadioButton("0% Estimated");
				// Selected by default, so a global apply changes only partitions whose estimate is
				// still 0 until the user chooses the other option.
				jRadioButtonZero.setSelected(true);
				jRadioButtonZero.setActionCommand("rbZero");
				jRadioButtonZero.setBackground(backgroundColor);
				jRadioButtonGroup.add(jRadioButtonZero);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jRadioButtonZero;
	}
	/**
	 * This method initializes jRadioButtonAll
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getJRadioButtonAll() {
		if (jRadioButtonAll == null) {
			try {
				// Choosing this option makes a global apply overwrite every qualifying partition's
				// estimate, not only those at 0; setSomeBenefits reads the choice through
				// isSelected.
				jRadioButtonAll = new JRadioButton("All Estimated");
				jRadioButtonAll.setSelected(false);
				jRadioButtonAll.setActionCommand("rbAll");
				jRadioButtonAll.setBackground(backgroundColor);
				jRadioButtonGroup.add(jRadioButtonAll);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jRadioButtonAll;
	}
	/**
	 * This method initializes jPanelButtonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelButtonPanel() {
		if (jPanelButtonPanel == null) {
			try {
				jPanelButtonPanel = new JPanel();
				// The layout is built on the panel returned by the nested getter, which is the
				// field just assigned, since the BoxLayout must target the panel it lays out.
				jPanelButtonPanel.setLayout(new BoxLayout(getJPanelButtonPanel(), BoxLayout.X_AXIS));
				jPanelButtonPanel.setBackground(backgroundColor);
				jPanelButtonPanel.setBorder(BorderFactory.createEmptyBorder(15, 5, 15, 5));
				// Ten-pixel rigid areas space the Commit, Undo and restrictions buttons apart
				// along the row.
				jPanelButtonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
				jPanelButtonPanel.add(getJButtonCommit(), getJButtonCommit().getName());
				jPanelButtonPanel.add(Box.createRigidArea(new Dimension(10, 0)));	
				jPanelButtonPanel.add(getJButtonUndo(), getJButtonUndo().getName());
				jPanelButtonPanel.add(Box.createRigidArea(new Dimension(10, 0)));	
				jPanelButtonPanel.add(getJButtonSMTRestrictions(), getJButtonRestoreSMTDefaults().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jPanelButtonPanel;
	}
	/**
	 * Return the JScrollPane property value.
	 * @return JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (ivjScrollPane == null) {
			try {
				ivjScrollPane = new JScrollPane();
				// Scroll bars appear only when the table is larger than the viewport.
				ivjScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				ivjScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				ivjScrollPane.setViewportView(getSMTDefaultsTable());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjScrollPane;
	}
	/**
	 * This method initializes jToolBar
	 * 
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getJToolBar() {
		if (jToolBar == null) {
			try {
				jToolBar = new JToolBar();
				// A non-floatable toolbar keeps Return and Help fixed at the top of the window.
				jToolBar.setFloatable(false);
				jToolBar.add(getJButtonReturn());
				jToolBar.add(getJButtonHelp());
				jToolBar.setBackground(backgroundColor);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jToolBar;
	}
	/**
	 * This method initializes smtBenefitsTable
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getSMTDefaultsTable() {
		if (smtBenefitsTable == null) {
			try {
				// The layout is chosen once from srbFound; both builders assign smtBenefitsTable
				// themselves, so the lines below work on whichever one ran.
				if (srbFound) {
					setSMTBenefitsTableWithSRB();
				} else {
					setSMTBenefitsTable();
				}
				// Columns are auto-sized first so that the preferred size read next reflects the
				// fitted widths.
				JTableColumnAutoSizer.autoSizeColumns(smtBenefitsTable, 10);
				Dimension dim = smtBenefitsTable.getPreferredSize();
				// The viewport height is capped at 400 pixels: a preferred height of 620 gives a
				// 400-pixel viewport with a vertical scroll bar, while 300 stays 300; the width is
				// unchanged.
				if (dim.height > 400) {
					dim.height = 400;
				}
				smtBenefitsTable.setPreferredScrollableViewportSize(dim);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return smtBenefitsTable;
	}

	private JTable setSMTBenefitsTable() {
		char[] across = {'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C',
				'C', 'C'};
		char[] down = {'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B',
				'B', 'B'};
		if (smtBenefitsTable == null) {
			try {
				// This replaces the static tca shared by all windows of this class before the
				// header that reads it is built.
				tca = new TableColumnHeaderAttributes(backgrounds, across, down);
				smtBenefitsTable = new javax.swing.JTable(smtBenefitsDataModel);
				// Zero intercell spacing lets the cell backgrounds meet without gaps.
				smtBenefitsTable.setIntercellSpacing(new Dimension(0,0));
		
				TableColumnModel tcm = smtBenefitsTable.getColumnModel();
		
				// The custom header is installed first so that getTableHeader() can later be cast
				// back to TableColumnHeader to add the column groups.
				TableColumnHeader ch = new TableColumnHeader(tcm, tca, true); 
				smtBenefitsTable.setTableHeader(ch);
		
				int count = smtBenefitsTable.getColumnCount();
				// Sets widths by column index for the ten-column layout: column 8 gets the numeric
				// editor, and column 9 gets the 0 to 60 spinner editor with a white renderer that
				// marks it as the estimated input.
				for (int i=0; i<count; i++) {
					TableColumn tc = tcm.getColumn(i);
					if (i == 0) {
						tc.setMinWidth(25);
						tc.setPreferredWidth(25);
					} else if (i == 1) {
						tc.setMinWidth(40);
						tc.setPreferredWidth(45);
					} else if (i == 2) {
						tc.setMinWidth(60);
						tc.setPreferredWidth(70);
					} else if (i == 3) {
						tc.setMinWidth(60);
						tc.setPreferredWidth(60);
					} else if (i == 4) {
						tc.setMinWidth(50);
						tc.setPreferredWidth(60);
					} else if (i == 5) {
						tc.setMinWidth(30);
						tc.setPreferredWidth(30);
					} else if (i == 6) {
						tc.setMinWidth(30);
						tc.setPreferredWidth(30);
					} else if (i == 7) {
						tc.setMinWidth(50);
						tc.setPreferredWidth(50);
					} else if (i == 8) {
						tc.setMinWidth(40);
						tc.setPreferredWidth(45);
						tc.setCellEditor(new NumericCellEditor());
					} else if (i == 9) {			
						tc.setMinWidth(40);
						tc.setPreferredWidth(45);
						tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
						tc.setCellEditor(new SpinnerCellEditor(new SpinnerNumberModel(0, 0, 60, 1)));
					}
					// Skipping column 9 here keeps its white renderer from being replaced by the
					// light-blue renderer given to every other column.
					if (i != 9) {
						tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
					}
				}
		
				// Columns 0 to 7 go under the identification heading and columns 8 and 9 under SMT
				// Benefit; these indices must match the model's column order.
				HeaderDetail cPartition1 = new HeaderDetail("<html><b>Partition Identification</b></html>", PCRDefaults.darkerBlueBackground);
				cPartition1.add(tcm.getColumn(0));
				cPartition1.add(tcm.getColumn(1));
				cPartition1.add(tcm.getColumn(2));
				cPartition1.add(tcm.getColumn(3));
				cPartition1.add(tcm.getColumn(4));
				cPartition1.add(tcm.getColumn(5));
				cPartition1.add(tcm.getColumn(6));
				cPartition1.add(tcm.getColumn(7));
		
				HeaderDetail cPartition2 = new HeaderDetail("<html><b>SMT Benefit</b></html>", PCRDefaults.darkerBlueBackground);
				cPartition2.add(tcm.getColumn(8));
				cPartition2.add(tcm.getColumn(9));
		
				TableColumnHeader header = (TableColumnHeader)smtBenefitsTable.getTableHeader();
		
				header.addColumnHeader(cPartition1);
				header.addColumnHeader(cPartition2);
				// Row selection is off, so clicks highlight nothing and only edit cells or open
				// menus.
				smtBenefitsTable.setRowSelectionAllowed(false);
		
				smtBenefitsDataModel.setJTable(smtBenefitsTable);
		
				//Mouse Actions
				smtBenefitsTable.addMouseMotionListener(new MouseMotionAdapter() {
					// Moving over an editable cell in column 9 while nothing is being edited
					// starts editing, so the spinner appears without a click; the isEditing test
					// keeps each move from restarting the edit.
					@Override
					public void mouseMoved(MouseEvent me)
					{
						int row = smtBenefitsTable.rowAtPoint(me.getPoint());
						int col = smtBenefitsTable.columnAtPoint(me.getPoint());
						if ((!smtBenefitsTable.isEditing()) && (col == 9) && 
								smtBenefitsTable.isCellEditable(row, col)) {
							smtBenefitsTable.editCellAt(row, col);
						}
					}
				});
				smtBenefitsTable.addMouseListener(new MouseAdapter() {
		
					@Override
					public void mousePressed(MouseEvent e) {
						int row = smtBenefitsTable.rowAtPoint(e.getPoint());
						int col = smtBenefitsTable.columnAtPoint(e.getPoint());
						// On a right-button press over an editable cell, this menu is offered when
						// the partition's value is measured and its saved measured value is -1;
						// the next branch covers a saved value that differs from the current one.
						if (((e.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0) && 
								smtBenefitsTable.isCellEditable(row, col) && 
								smtBenefitsDataModel.partitions.get(row).isSmtBenefitMeasured() &&
								smtBenefitsDataModel.partitions.get(row).getSMTBenefitMeasuredSaved() == -1) { 	
			
							JPopupMenu jpm = new JPopupMenu();
							JMenuItem removeItem = new JMenuItem("Make this an Estimated Value");
							jpm.add(removeItem);
							removeItem.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									LPARDetail ld = 
											smtBenefitsDataModel.partitions.get(row);
									// The current value is recorded as the rollback point before
									// anything changes; smtBenefit is a fraction, so multiplying
									// by 100 passes a percentage, for example 0.35 becomes 35.
									ld.setRollbackSMT(ld.smtBenefit*100, true);
									lpConfig.setUncommittedChanges(true);
									// Estimates are clamped to 0 to 60 percent: a measured 0.72 is
									// reported and set to 60, -0.05 becomes 0, and values within
									// range are kept.
									if (ld.smtBenefit < 0) {
										String message = "<html><center>Estimated values can only be in the range of 0 - 60%<br>Changing " 
												+ CPercent.toString(ld.smtBenefit, 1) + " to 0%</center></html>";
										ld.setSMTBenefit(0);
										JOptionPane.showConfirmDialog(LPARSMTBenefitSettingsWindow.this, message, 
												"IBM zPCR - SMT Benefit Value Change",
												JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null);
									} else if (ld.smtBenefit > 0.60f) {
										String message = "<html><center>Estimated values can only be in the range of 0 - 60%<br>Changing " 
												+ CPercent.toString(ld.smtBenefit, 1) + " to 60%</center></html>";
										ld.setSMTBenefit(60);
										JOptionPane.showConfirmDialog(LPARSMTBenefitSettingsWindow.this, message, 
												"IBM zPCR - SMT Benefit Value Change",
												JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null);
									}
									// The value is then marked estimated, Commit and Undo are
									// enabled, and both models and the configuration totals are
									// refreshed.
									ld.setSMTBenefitMeasured(false);
									jButtonCommit.setEnabled(true);
									jButtonUndo.setEnabled(true);
									smtBenefitsDataModel.refreshViews();
									pdrDM.refreshViews();
									lpConfig.updateTotals();
								}	
							});
							jpm.addPopupMenuListener(new PopupMenuListener() {
								@Override
								public void popupMenuCanceled(PopupMenuEvent e) {
								}
								@Override
								public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
								}
								@Override
								public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
								}
							});
							// The popup opens at the press point, relative to the component that
							// got the event.
							jpm.show(e.getComponent(), e.getX(), e.getY());
						} else if (((e.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0) && 
								smtBenefitsTable.isCellEditable(row, col) && 
								col == 8 && 
								smtBenefitsDataModel.partitions.get(row).getSMTBenefitMeasuredSaved() != -1 &&
								smtBenefitsDataModel.partitions.get(row).getSMTBenefit() != smtBenefitsDataModel.partitions.get(row).getSMTBenefitMeasuredSaved()) { 
			
							JPopupMenu jpm = new JPopupMenu();
							JMenuItem moveItem = new JMenuItem("Evalulate unreliable measured value");
							jpm.add(moveItem);
							moveItem.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									LPARDetail ld = 
											smtBenefitsDataModel.partitions.get(row);
									// Only a YES reply restores the saved measured fraction as a
									// percentage (0.95 becomes 95) and marks it measured; NO or
									// closing the dialog leaves the partition unchanged.
									int reply = displayConfirmMessage("A measured SMT Benefit value can be unreliable when a partition's utilization is below 20%\n" +
											"or when the SMT Benefit value is above 90%.\n\n" +
											"The " + ld.getPartitionName() + " " + ld.getPartitionTypeName() + " partition has a measured SMT Benefit value of " + CPercent.toString(ld.getSMTBenefitMeasuredSaved(), 1) + " with a utilization of " + CPercent.toString(ld.utilization(), 2) + "\n" + 
											"for the selected interval.  As a result, this measured SMT Benefit value is considered unreliable.\n\n" +
											"Do you want to use the measured SMT Benefit value instead of the estimated value?\n\n");
									if (reply == JOptionPane.YES_OPTION) {
										ld.setRollbackSMT(ld.smtBenefit*100, true);
										lpConfig.setUncommittedChanges(true);
										ld.setSMTBenefit(ld.getSMTBenefitMeasuredSaved()*100);
										ld.setSMTBenefitMeasured(true);
										jButtonCommit.setEnabled(true);
										jButtonUndo.setEnabled(true);
										smtBenefitsDataModel.refreshViews();
										pdrDM.refreshViews();
										lpConfig.updateTotals();
									}
								}	
							});
							jpm.addPopupMenuListener(new PopupMenuListener() {
								@Override
								public void popupMenuCanceled(PopupMenuEvent e) {
								}
								@Override
								public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
								}
								@Override
								public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
								}
							});
							jpm.show(e.getComponent(), e.getX(), e.getY());
						}
					} 
				});  
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return smtBenefitsTable;
	}

	/**
	 * Builds the table the same way as setSMTBenefitsTable, but with eleven columns: the extra
	 * narrow column at index 2 shifts the rest by one, putting the numeric editor at 9 and the
	 * spinner at 10.
	 */
	private JTable setSMTBenefitsTableWithSRB() {
		char[] across = {'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C',
				'C', 'C'};
		char[] down = {'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B',
				'B', 'B'};
		if (smtBenefitsTable == null) {
			try {
				// Uses the eleven-entry background array so that each header column has a color.
				tca = new TableColumnHeaderAttributes(backgroundsSRB, across, down);
				smtBenefitsTable = new javax.swing.JTable(smtBenefitsDataModel);
				smtBenefitsTable.setIntercellSpacing(new Dimension(0,0));
			
				TableColumnModel tcm = smtBenefitsTable.getColumnModel();
			
				TableColumnHeader ch = new TableColumnHeader(tcm, tca, true); 
				smtBenefitsTable.setTableHeader(ch);
			
				int count = smtBenefitsTable.getColumnCount();
				for (int i=0; i<count; i++) {
					TableColumn tc = tcm.getColumn(i);
					if (i == 0) {
						tc.setMinWidth(25);
						tc.setPreferredWidth(25);
					} else if (i == 1) {
						tc.setMinWidth(40);
						tc.setPreferredWidth(45);
					} else if (i == 2) {
						tc.setMinWidth(25);
						tc.setPreferredWidth(25);
					} else if (i == 3) {
						tc.setMinWidth(60);
						tc.setPreferredWidth(70);
					} else if (i == 4) {
						tc.setMinWidth(60);
						tc.setPreferredWidth(60);
					} else if (i == 5) {
						tc.setMinWidth(50);
						tc.setPreferredWidth(60);
					} else if (i == 6) {
						tc.setMinWidth(30);
						tc.setPreferredWidth(30);
					} else if (i == 7) {
						tc.setMinWidth(30);
						tc.setPreferredWidth(30);
					} else if (i == 8) {
						tc.setMinWidth(50);
						tc.setPreferredWidth(50);
					} else if (i == 9) {
						tc.setMinWidth(40);
						tc.setPreferredWidth(45);
						tc.setCellEditor(new NumericCellEditor());
					} else if (i == 10) {			
						tc.setMinWidth(40);
						tc.setPreferredWidth(45);
						tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
						tc.setCellEditor(new SpinnerCellEditor(new SpinnerNumberModel(0, 0, 60, 1)));
					}
					// Skipping column 10 keeps its white spinner renderer; every other column gets
					// the light-blue one.
					if (i != 10) {
						tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
					}
				}
			
				// Columns 0 to 8 form the identification group and columns 9 and 10 the SMT
				// Benefit group, one index later than the plain layout.
				HeaderDetail cPartition1 = new HeaderDetail("<html><b>Partition Identification</b></html>", PCRDefaults.darkerBlueBackground);
				cPartition1.add(tcm.getColumn(0));
				cPartition1.add(tcm.getColumn(1));
				cPartition1.add(tcm.getColumn(2));
				cPartition1.add(tcm.getColumn(3));
				cPartition1.add(tcm.getColumn(4));
				cPartition1.add(tcm.getColumn(5));
				cPartition1.add(tcm.getColumn(6));
				cPartition1.add(tcm.getColumn(7));
				cPartition1.add(tcm.getColumn(8));
			
				HeaderDetail cPartition2 = new HeaderDetail("<html><b>SMT Benefit</b></html>", PCRDefaults.darkerBlueBackground);
				cPartition2.add(tcm.getColumn(9));
				cPartition2.add(tcm.getColumn(10));
			
				TableColumnHeader header = (TableColumnHeader)smtBenefitsTable.getTableHeader();
			
				header.addColumnHeader(cPartition1);
				header.addColumnHeader(cPartition2);
				smtBenefitsTable.setRowSelectionAllowed(false);
			
				smtBenefitsDataModel.setJTable(smtBenefitsTable);
			
				//Mouse Actions
				smtBenefitsTable.addMouseMotionListener(new MouseMotionAdapter() {
					@Override
					public void mouseMoved(MouseEvent me)
					{
						int row = smtBenefitsTable.rowAtPoint(me.getPoint());
						int col = smtBenefitsTable.columnAtPoint(me.getPoint());
						// Hover-to-edit targets column 10 here, because the spinner column moved
						// one place to the right.
						if ((!smtBenefitsTable.isEditing()) && (col == 10) &&
								smtBenefitsTable.isCellEditable(row, col)) {
							smtBenefitsTable.editCellAt(row, col);
						}
					}
				});
				smtBenefitsTable.addMouseListener(new MouseAdapter() {
			
					@Override
					public void mousePressed(MouseEvent e) {
						int row = smtBenefitsTable.rowAtPoint(e.getPoint());
						int col = smtBenefitsTable.columnAtPoint(e.getPoint());
						// The same right-button tests as the plain table; the second menu below is
						// tied to column 9 instead of column 8.
						if (((e.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0) &&
								smtBenefitsTable.isCellEditable(row, col) &&
								smtBenefitsDataModel.partitions.get(row).isSmtBenefitMeasured() &&
								smtBenefitsDataModel.partitions.get(row).getSMTBenefitMeasuredSaved() == -1) {
			
							JPopupMenu jpm = new JPopupMenu();
							JMenuItem removeItem = new JMenuItem("Make this an Estimated Value");
							jpm.add(removeItem);
							removeItem.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									LPARDetail ld =
											smtBenefitsDataModel.partitions.get(row);
									// The same rollback, clamping and refresh steps as the plain
									// table's menu action.
									ld.setRollbackSMT(ld.smtBenefit*100, true);
									lpConfig.setUncommittedChanges(true);
									if (ld.smtBenefit < 0) {
										String message = "<html><center>Estimated values can only be in the range of 0 - 60%<br>Changing "
												+ CPercent.toString(ld.smtBenefit, 1) + " to 0%</center></html>";
										ld.setSMTBenefit(0);
										JOptionPane.showConfirmDialog(LPARSMTBenefitSettingsWindow.this, message,
												"IBM zPCR - SMT Benefit Value Change",
												JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null);
									} else if (ld.smtBenefit > 0.60f) {
										String message = "<html><center>Estimated values can only be in the range of 0 - 60%<br>Changing "
												+ CPercent.toString(ld.smtBenefit, 1) + " to 60%</center></html>";
										ld.setSMTBenefit(60);
										JOptionPane.showConfirmDialog(LPARSMTBenefitSettingsWindow.this, message,
												"IBM zPCR - SMT Benefit Value Change",
												JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null);
									}
									ld.setSMTBenefitMeasured(false);
									jButtonCommit.setEnabled(true);
									jButtonUndo.setEnabled(true);
									smtBenefitsDataModel.refreshViews();
									pdrDM.refreshViews();
									lpConfig.updateTotals();
								}
							});
							jpm.addPopupMenuListener(new PopupMenuListener() {
								@Override
								public void popupMenuCanceled(PopupMenuEvent e) {
								}
								@Override
								public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
								}
								@Override
								public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
								}
							});
							jpm.show(e.getComponent(), e.getX(), e.getY());
						} else if (((e.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0) &&
								smtBenefitsTable.isCellEditable(row, col) &&
								col == 9 &&
								smtBenefitsDataModel.partitions.get(row).getSMTBenefitMeasuredSaved() != -1 &&
								smtBenefitsDataModel.partitions.get(row).getSMTBenefit() != smtBenefitsDataModel.partitions.get(row).getSMTBenefitMeasuredSaved()) {
			
							JPopupMenu jpm = new JPopupMenu();
							JMenuItem moveItem = new JMenuItem("Evalulate unreliable measured value");
							jpm.add(moveItem);
							moveItem.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									LPARDetail ld =
											smtBenefitsDataModel.partitions.get(row);
									// A YES reply restores the saved measured fraction as a
									// percentage and marks the value measured; any other reply
									// changes nothing.
									int reply = displayConfirmMessage("A measured SMT Benefit value can be unreliable when a partition's utilization is below 20%\n" +
											"or when the SMT Benefit value is above 90%.\n\n" +
											"The " + ld.getPartitionName() + " " + ld.getPartitionTypeName() + " partition has a measured SMT Benefit value of " + CPercent.toString(ld.getSMTBenefitMeasuredSaved(), 1) + " with a utilization of " + CPercent.toString(ld.utilization(), 2) + "\n" +
											"for the selected interval.  As a result, this measured SMT Benefit value is considered unreliable.\n\n" +
											"Do you want to use the measured SMT Benefit value instead of the estimated value?\n\n");
									if (reply == JOptionPane.YES_OPTION) {
										ld.setRollbackSMT(ld.smtBenefit*100, true);
										lpConfig.setUncommittedChanges(true);
										ld.setSMTBenefit(ld.getSMTBenefitMeasuredSaved()*100);
										ld.setSMTBenefitMeasured(true);
										jButtonCommit.setEnabled(true);
										jButtonUndo.setEnabled(true);
										smtBenefitsDataModel.refreshViews();
										pdrDM.refreshViews();
										lpConfig.updateTotals();
									}
								}
							});
							jpm.addPopupMenuListener(new PopupMenuListener() {
								@Override
								public void popupMenuCanceled(PopupMenuEvent e) {
								}
								@Override
								public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
								}
								@Override
								public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
								}
							});
							jpm.show(e.getComponent(), e.getX(), e.getY());
						}
					}
				});
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return smtBenefitsTable;
	}
	/**
	 * Method handleException
	 * @param exception
	 */
	protected void handleException(java.lang.Throwable exception) {
		// The exception is handed to zPCRTrace and not rethrown, so a failing lazy getter returns
		// whatever its field holds, possibly null, and later callers then receive that value.
		new zPCRTrace(exception);
	}
	/**
	 * Positions the child window to the right of the parent
	 */
	private void centerWindow() {
		// The frame size comes from fitToScreenDimensions and is used to center this window
		// vertically against the parent.
		Dimension frameSize = fitToScreenDimensions();
		if (parentWin != null) {
			// The parent is moved left before its location is read, so the placement uses the
			// parent's new position.
			parentWin.moveWindowLeft();
			Point loc = parentWin.getLocationOnScreen();
			Dimension jfSize = parentWin.getSize();
			// This window's left edge goes 5 pixels right of the parent: a parent at (100, 50)
			// sized 800 by 600 with a frame height of 400 places this window at (905, 150).
			setLocation(loc.x + jfSize.width + 5, loc.y + (jfSize.height - frameSize.height) / 2);
		} else {
			// Without a parent, the window is centered on the screen of the inherited graphics
			// configuration gc.
			setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		}
		trackLocation();
		// Closing from the title bar runs the same steps as Return except dispose(), which the
		// DISPOSE_ON_CLOSE operation set in initialize() performs.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent w) {
				if (smtActivationWindow != null) {
					smtActivationWindow.dispose();
				}
				if (lpConfig.uncommittedChanges()) {
					displayError();
				}
				// The spinner percentages are saved back as fractions, so 25 becomes 0.25f.
				lpConfig.setGlobalzIIPSMTBenefit(((Integer)jSpinnerZIIPSMTBenefit.getValue()).intValue()/100.0f);
				lpConfig.setGlobalIFLSMTBenefit(((Integer)jSpinnerIFLSMTBenefit.getValue()).intValue()/100.0f);
			}
		});
		// Binding Escape in the WHEN_IN_FOCUSED_WINDOW map makes it work from any focused child,
		// and clicking returnButton sends it down the Return path.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
			.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),"cancel-dialog");
		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				returnButton.doClick();
			}
		});
	}
	/**
	 * Method initialize
	 */
	private void initialize() {
		try {
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setTitle("SMT Benefit");
			setIconImage(icon);
			// setContentPane builds every lazy component, so it must run before the setEnabled
			// calls on jButtonCommit and jButtonUndo below, which need those fields to exist.
			setContentPane(getJFrameContentPane());
			// pack() runs before centerWindow() so the frame has its final size when its position
			// is computed.
			pack();
			centerWindow();
			jButtonCommit.setEnabled(false);
			jButtonUndo.setEnabled(false);
			setVisible(true);

			// bring up SMT Activation Window
			if (!lpConfig.getNoShowSMTActivationWindow() || !lpConfig.isSMTEnabledForAtLeastOnePartition()) {
				// The frame is disabled while the activation window is constructed and re-enabled
				// by setEnabled(true) just after, whether or not that window was opened.
				setEnabled(false);
				smtActivationWindow = new LPARSMTActivationWindow(lpConfig, LPARSMTBenefitSettingsWindow.this, pdrDM, smtBenefitsDataModel);
				smtActivationWindow.addWindowListener(new WindowAdapter() {
					// When the activation window closes with pending changes, Commit and Undo are
					// enabled so the user can settle those changes here.
					public void windowClosed(WindowEvent e) {
						if (lpConfig.uncommittedChanges()) {
							jButtonCommit.setEnabled(true);
							jButtonUndo.setEnabled(true);
						}
					}
				});
			}
			setEnabled(true);
			toFront();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Applies the global estimated SMT benefit to partitions of the given type
	 * (4 = zIIP, 1 = IFL).
	 */
	private void setSomeBenefits(int type) {
		boolean setMe;
		
		for (LPARDetail ld : lpConfig.getPartitions()) {
			setMe = false;
			// IFL partitions only qualify when running z/VM, KVM, Linux or SSC
			if ((type == 1) && !(ld.getSCPName().startsWith("z/VM") || ld.getSCPName().startsWith("KVM") || ld.getSCPName().startsWith("Linux") || ld.getSCPName().startsWith("SSC"))) {
				continue;
			}
			// A partition qualifies when its control program supports SMT, its benefit is in use,
			// its type matches and its value is not measured, so measured values are never
			// overwritten.
			if ((ld.getSCP().smtSupported() && ld.getSMTBenefitUsed()) && (ld.getPartitionType() == type) && !ld.getSMTBenefitMeasured()) {
				// With spinner 25 and estimates of 0, 0.10 and 0, the zero option updates two
				// partitions and the all option updates all three.
				if (jRadioButtonZero.isSelected()) {
					if (ld.getSMTBenefit() == 0) {
						setMe = true;
					}
				} else {
					setMe = true;
				}
				if (setMe) {
					if (type == 4) {
						// Passes the spinner's whole percentage with false as the flag, whereas
						// the context-menu actions pass true.
						ld.setRollbackSMT((int)jSpinnerZIIPSMTBenefit.getValue(), false);
					} else {
						ld.setRollbackSMT((int)jSpinnerIFLSMTBenefit.getValue(), false);
					}
					// Totals are recomputed and both views refreshed after each partition that
					// changes, not once at the end.
					lpConfig.updateTotals();
					smtBenefitsDataModel.fireTableDataChanged();
					pdrDM.refreshViews();
				}
			}
		}
	}
	
	private void displayError() {
		StringBuffer sb = new StringBuffer();
		// The option order matters: showOptionDialog returns 0 for Commit and 1 for Undo, which
		// equal YES_OPTION and NO_OPTION in the switch below.
		Object[] options = { "Commit Changes", "Undo Pending Changes" };
		sb.append("<html>");
		sb.append("<b><u>Return</u></b> was requested while intermediate changes are pending<br>");
		sb.append("&nbsp;&nbsp;&nbsp;To retain pending changes and return, click <b><u>Commit Changes</u></b><br>");
		sb.append("&nbsp;&nbsp;&nbsp;To undo pending changes and return, click <b><u>Undo Pending Changes</u></b><br></html>");
		int rslt =
				JOptionPane.showOptionDialog(LPARSMTBenefitSettingsWindow.this,
						sb.toString(),
						"SMT Settings",
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null,
						options,
						options[0]);
		// Closing the dialog returns CLOSED_OPTION, which matches no case, so the changes stay
		// pending while the window still goes away.
		switch (rslt) {
		case JOptionPane.YES_OPTION:
			lpConfig.commitChanges();
			break;
		case JOptionPane.NO_OPTION:
			lpConfig.rollbackChanges();
			break;
		}
	}

	/**
	 * Returns YES_OPTION, NO_OPTION or, when the dialog is closed, CLOSED_OPTION; callers act only
	 * on YES_OPTION.
	 */
	private int displayConfirmMessage(String message) {
		int reply =
				JOptionPane.showConfirmDialog(this,
						message, 
						"IBM zPCR - SMT Settings",
						JOptionPane.YES_NO_OPTION);
		return reply;
	}

	/**
	 *  Sets up help processing for this window.
	 */
	@Override
	protected void enableHelpComponents() {
		// The F1 key on the root pane and the help button open the same help topic from the
		// inherited help set.
		broker.enableHelpKey(getRootPane(), "SMT_Benefit", helpSet);
		broker.enableHelpOnButton(getJButtonHelp(), "SMT_Benefit", helpSet);
	}
	/**
	 *  ButtonListener
	 */
	class ButtonListener implements ActionListener {
		@Override
		@SuppressWarnings("synthetic-access")
		public void actionPerformed(ActionEvent e) {
			// Any open spinner edit is stopped first, so a value typed but not yet committed
			// reaches the model before the action reads, commits or rolls back.
			commitSpinnerEdit();

			if (e.getActionCommand().equals("pbReturn")) {
				if (smtActivationWindow != null) {
					smtActivationWindow.dispose();
				}
				// A Return with pending changes forces a commit-or-undo choice before the window
				// is disposed.
				if (lpConfig.uncommittedChanges()) {
					displayError();
				}
				// The global spinner values are saved whichever choice was made in the
				// pending-changes dialog.
				lpConfig.setGlobalzIIPSMTBenefit(((Integer)jSpinnerZIIPSMTBenefit.getValue()).intValue()/100.0f);
				lpConfig.setGlobalIFLSMTBenefit(((Integer)jSpinnerIFLSMTBenefit.getValue()).intValue()/100.0f);
				dispose();
			} else if (e.getActionCommand().equals("SaveHTML")) {
				System.out.println("HTML output yet to be created for SMT Settings window.");
			} else if (e.getActionCommand().equals("pbzIIPs")) {
				setSomeBenefits(4);
				// Commit and Undo are enabled after the apply whether or not any partition
				// qualified.
				jButtonCommit.setEnabled(true);
				jButtonUndo.setEnabled(true);
			} else if (e.getActionCommand().equals("pbIFLs")) {
				setSomeBenefits(1);
				jButtonCommit.setEnabled(true);
				jButtonUndo.setEnabled(true);
			} else if (e.getActionCommand().equals("pbRestoreSMTDefaults")) {
				// Default fractions are converted to whole percentages by truncation, matching how
				// the spinners are first filled.
				jSpinnerZIIPSMTBenefit.setValue(Integer.valueOf((int) (lpConfig.getDefaultzIIPSMTBenefit()*100.0f)));
				jSpinnerIFLSMTBenefit.setValue(Integer.valueOf((int) (lpConfig.getDefaultIFLSMTBenefit()*100.0f)));
			} else if (e.getActionCommand().equals("pbCommit")) {
				lpConfig.commitChanges();
				// fireTableDataChanged redraws this table from the committed data, and
				// refreshViews updates the parent report.
				smtBenefitsDataModel.fireTableDataChanged();
				pdrDM.refreshViews();
				jButtonCommit.setEnabled(false);
				jButtonUndo.setEnabled(false);
				// The warning is cleared only when it was showing and the commit left no partition
				// with an unreliable measured value.
				if (unreliableMeasuredSMTBenefit && !lpConfig.anyPartitionWithUnreliableMeasuredSMTBenefit()) {
					unreliableMeasuredSMTBenefit = false;
					statusMsg01.setText("");
				}
			} else if (e.getActionCommand().equals("pbUndo")) {
				lpConfig.rollbackChanges();
				smtBenefitsDataModel.fireTableDataChanged();
				pdrDM.refreshViews();
				jButtonCommit.setEnabled(false);
				jButtonUndo.setEnabled(false);
			} else if (e.getActionCommand().equals("pbSMTRestrictions")) {
				StringBuffer message = new StringBuffer();
				message.append("<html>");
				message.append("<center>SMT Restrictions</center>");
				message.append("<br>");
				message.append("<br>");
				message.append("<u>SMT is currently supported only for:</u><br>");
				message.append("&nbsp;&nbsp;&nbsp;zIIP partitions running z/OS-2.1 or later<br>");
				message.append("&nbsp;&nbsp;&nbsp;IFL partitions running z/VM-6.3 or later<br>");
				message.append("&nbsp;&nbsp;&nbsp;IFL partitions running KVM-1.1.1 or later<br>");
				message.append("&nbsp;&nbsp;&nbsp;IFL partitions running a Linux version that supports SMT<br>");
				message.append("&nbsp;&nbsp;&nbsp;IFL partitions running Secure Service Container (SSC)<br>");
				message.append("<br>");
				message.append("<u>Estimated SMT Benefit may be set globally for the following:</u><br>");
				message.append("&nbsp;&nbsp;&nbsp;zIIP partitions, based on z/OS version specified<br>");
				message.append("&nbsp;&nbsp;&nbsp;IFL partitions, based on z/VM version specified<br>");
				message.append("&nbsp;&nbsp;&nbsp;IFL partitions running KVM<br>");
				message.append("&nbsp;&nbsp;&nbsp;IFL partitions running Linux<br>");
				message.append("&nbsp;&nbsp;&nbsp;IFL partitions running SSC<br>");
				message.append("<br>");
				message.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;SMT may be turned on for individual partitions<br>");
				message.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;from the Partition Detail Report window<br>");
				message.append("<br>");
				JOptionPane optionPane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE);
				JDialog dialogPane = optionPane.createDialog(LPARSMTBenefitSettingsWindow.this, "IBM zPCR - SMT Restrictions");
				// A modeless dialog lets the user keep working in this window while the
				// restrictions text stays open.
				dialogPane.setModalityType(Dialog.ModalityType.MODELESS);
				dialogPane.setVisible(true);
			}
		}
	}  // end ButtonListener

	/**
	 * Processes the events that come from the SMT benefits table model.
	 */
	class LPARGlobalSMTBenefitsWindowListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// Dispatches on the event ID: 0 carries warning text in the action command, shown
			// after any spinner edit is stopped, 1072 enables Commit and Undo, and other IDs are
			// ignored.
			switch (event.getID()) {
			case 0:
				commitSpinnerEdit();
				String message = event.getActionCommand();
				JOptionPane.showMessageDialog(LPARSMTBenefitSettingsWindow.this,
						message,
						"IBM zPCR - SMT Settings",
						JOptionPane.WARNING_MESSAGE);
				break;
			case 1072:
				jButtonCommit.setEnabled(true);
				jButtonUndo.setEnabled(true);
			break;
			}
		}
	}
	/**
	 * commitSpinnerEdit
	 * Makes sure that the value in the spinner is committed
	 */
	private void commitSpinnerEdit() {
		// Requires the table to exist; it acts only when the active editor is a SpinnerCellEditor,
		// so an edit open in the numeric column is left alone.
		if (smtBenefitsTable.isEditing() && smtBenefitsTable.getCellEditor() instanceof SpinnerCellEditor) {
			SpinnerCellEditor sce = (SpinnerCellEditor)smtBenefitsTable.getCellEditor();
			sce.stopCellEditing();
		}
	}
	/**
	 * Method propertyChange
	 * @param evt
	 */
	@Override
	@SuppressWarnings("unlikely-arg-type")
	public void propertyChange(PropertyChangeEvent evt) {
		String state = evt.getPropertyName();
		// Expects names such as "LPARConfigurations:close:Base", where the text after the last
		// colon, "Base", is compared with this configuration's name; any other property name is
		// ignored.
		if (state.startsWith("LPARConfigurations:close:")) {
			String configurationName = lpConfig.configurationName();
			int index = state.lastIndexOf(":");
			String myConfigName = state.substring(index+1, state.length()); // get trailing string name from property
			if (configurationName.equals(myConfigName)) {
				// Observers and window listeners are removed before dispose(), so no registered
				// window listener runs for the events that dispose() raises and no pending-changes
				// prompt appears.
				removeAllObservers();
				removeAllWindowListeners();
				if (smtActivationWindow != null) {
					smtActivationWindow.dispose();
				}
				dispose();
			}
		}
		return;
	}
	/**
	 * Remove all observers
	 */
	private void removeAllObservers() {
		// Detaches this window from the study, the configuration and the configurations
		// collection, the three sources it listens to.
		study.deletePropertyChangeListener(this);
		lpConfig.deletePropertyChangeListener(this);
		lpConfigurations.deletePropertyChangeListener(this);
	}
	/**
	 * Remove all listeners
	 */
	private void removeAllWindowListeners() {
		// Iterates over the array returned by getWindowListeners, so removing each listener does
		// not disturb the loop.
		WindowListener[] wl = getWindowListeners();
		for (int i = 0; i < wl.length; i++) {
			removeWindowListener(wl[i]);
		}
	}
}
