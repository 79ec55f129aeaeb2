/*
 * Builds a Swing frame that shows a table of logical CP alternatives for one LPAR configuration
 * and lets the user preview, commit or undo one of them. The constructor links the frame to the
 * study, the window manager and a ModifyLCPCountsTableModel. It then calls initialize(), which
 * creates the component tree through lazy getters; each getter builds its part once and sends any
 * failure to handleException. ButtonListener handles the clicks: it asks the table model to switch
 * views, commit or roll back, and keeps the buttons, the status line and lpConfig's uncommitted
 * flag in step. ModifyLCPCountWindowListener receives events from the model. Return, Escape, the
 * title-bar X and the study property changes all end in dispose(); unless the window listeners
 * were removed first, a windowClosed handler then rolls the model back.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.View;

/**
 * Window that offers alternative logical CP settings for the shared
 * partitions of an LPAR configuration and lets the user apply them.
 */
class ModifyLCPCountsWindow extends zPCRFrame implements PropertyChangeListener {

	// Help toolbar items
	private JToolBar toolBar;
	private JScrollPane scrollPane; // table

	private javax.swing.JPanel ivjJFrameContentPane = null;
	// Buttons
	public javax.swing.JButton returnButton = null;

	private javax.swing.JButton helpButton = null;

	// JPanels in main work area
	private javax.swing.JPanel toolBarPanel = null;

	private javax.swing.JPanel titlePanel = null;

	private javax.swing.JPanel topPanel = null; // container for both Panels

	private javax.swing.JPanel middlePanel = null;

	private javax.swing.JPanel controlsPanel = null;
	private javax.swing.JPanel controlsPanel1 = null;
	private javax.swing.JPanel viewPanel = null;

	private javax.swing.JPanel bottomPanel = null;

	private javax.swing.JPanel buttonPanel = null;

	private javax.swing.JPanel statusBarPane = null;
	private javax.swing.JLabel statusMsg = null;
	private javax.swing.JLabel statusMsg1 = null;

	private javax.swing.JLabel txtStudyID;

	private javax.swing.JLabel txtConfigurationName;

	private javax.swing.JLabel txtHostDetail = null;

	private javax.swing.JLabel txtPartitionDetail = null;

	private javax.swing.JButton pbViewUnparked = null;

	private javax.swing.JButton pbViewOptimal = null;
	private javax.swing.JButton pbViewUser = null;

	static final String copyright() {
		return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
	}

	/**
	 * Set once an event with ID 1072 arrives from the table model and never cleared. Undo and
	 * Commit then use it to decide whether the User view button stays enabled.
	 */
	private boolean userColChanged = false;

	private JButton pbCommitChanges = null;
	private JButton pbExplain = null;
	private JButton pbUndo = null;
	private JTable lcpCountsTable;
	private JLabel txtConfidential = null;
	private ComboEditor comboEditor;

	private ModifyLCPCountsTableModel lcpCountsDataModel;

	/**
	 * Created in the constructor as a ModifyLCPCountWindowListener and passed to the table model,
	 * so the model can report events back to this window.
	 */
	private ActionListener li;
	private LPARConfigurations lpConfigurations;
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	private Color backgroundColor;

	private Image icon;

	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");

	private JFrame parentWin;

	// Fields for TableCellHeaderRenderer
	private static TableColumnHeaderAttributes tca;
	/**
	 * Name of the setting last committed, shown in the status text after Undo; it starts as
	 * "Original" until the first commit.
	 */
	private String committedLCPSetting = "Original";
	/**
	 * Name of the view chosen most recently by Unparked, Optimal or User. Commit copies it into
	 * committedLCPSetting, and Commit is only enabled after one of those views has set it.
	 */
	private String unCommittedLCPSetting;
	/**
	 * The notice window opened by Explain Optimal, or null when none is open. Return and both
	 * close paths dispose it together with this frame.
	 */
	private ModifyLCPCountsNoticeWindow zzoWindow;

	/**
	 * The key of the LPAR configuration shown in this window. It is used to
	 * register this window with the singleton zPCRWindowManager.
	 */
	private String configurationKey;
	/**
	 * Captured once in the constructor. It decides which table layout is built and whether the
	 * boost warning text appears.
	 */
	private boolean srbFound;

	/**
	 * One header background per header column, all the same light blue, passed to
	 * TableColumnHeaderAttributes together with the per-column character arrays built in the table
	 * getters.
	 */
	private static final Color backgrounds[] = {
			// Table Header background colors
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground };

	/**
	 * Creates and shows the window for the given LPAR configuration.
	 * 
	 * @param study
	 *            the current study
	 * @param lpConfig
	 *            the selected LPAR configuration
	 * @param parent
	 *            the window this one is placed next to
	 */
	protected ModifyLCPCountsWindow(Study study, LPARConfig lpConfig, JFrame parent) {
		// The superclass keeps the study in the inherited study field, which every later step
		// reads.
		super(study);

		lpConfigurations = study.lparConfigurations();
		this.lpConfig = lpConfig; // set to selected LPAR Configuration
		configurationKey = lpConfig.configurationKey();
		// Registers this frame under the configuration key before any components exist, so the
		// manager can find it while it is being built.
		zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);

		lpHost = lpConfig.lpHost();
		parentWin = parent;
		backgroundColor = PCRDefaults.backgroundColor;

		// Must be set before initialize(), because getScrollPane and getStatusMsg1 read it while
		// the layout is built.
		srbFound = lpConfig.anyPartitionBoosted();
		li = new ModifyLCPCountWindowListener();

		// The model is created before initialize() because the table getters wrap it in the
		// JTable; it gets the listener so edits can be reported back.
		lcpCountsDataModel = new ModifyLCPCountsTableModel(lpConfig, li);

		// Only the study is registered here. propertyChange then closes the window on a study
		// conversion or a configuration close event.
		this.study.addPropertyChangeListener(this);

		initialize();
	}

	/**
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJFrameContentPane() {
		// Every getter in this class follows the same pattern: build the component only while its
		// field is null, so repeated calls return the same instance. Any Throwable is passed to
		// handleException, and the field may then be returned null or only partly filled.
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new javax.swing.JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				ivjJFrameContentPane.setLayout(new BorderLayout());

				// Top holds the toolbar and titles, the centre holds the table, and the bottom
				// holds the controls, buttons and status bar, so the table area takes the space
				// the window gains when resized.
				ivjJFrameContentPane.add(getTopPanel(), BorderLayout.NORTH);
				ivjJFrameContentPane.add(getMiddlePanel(), BorderLayout.CENTER);
				ivjJFrameContentPane.add(getBottomPanel(), BorderLayout.SOUTH);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}

	private javax.swing.JPanel getTopPanel() {
		if (topPanel == null) {
			try {
				topPanel = new javax.swing.JPanel();
				topPanel.setLayout(new BorderLayout());

				topPanel.add(getToolBarPanel(), BorderLayout.NORTH);
				topPanel.add(getTitlePanel(), BorderLayout.SOUTH);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return topPanel;
	}

	private javax.swing.JPanel getMiddlePanel() {
		if (middlePanel == null) {
			try {
				middlePanel = new javax.swing.JPanel();

				middlePanel.setBackground(backgroundColor);
				// The recursive call is harmless: middlePanel is already non-null, so it returns
				// at once.
				getMiddlePanel().add(getScrollPane());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return middlePanel;
	}

	private javax.swing.JPanel getBottomPanel() {
		if (bottomPanel == null) {
			try {
				bottomPanel = new javax.swing.JPanel();

				bottomPanel.setLayout(new BorderLayout());

				bottomPanel.setBackground(PCRDefaults.backgroundColor);
				bottomPanel.add(getControlsPanel1(), BorderLayout.NORTH);
				bottomPanel.add(getButtonPanel(), BorderLayout.CENTER);
				bottomPanel.add(getStatusBarPane(), BorderLayout.SOUTH);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return bottomPanel;
	}

	private javax.swing.JPanel getTitlePanel() {
		if (titlePanel == null) {
			try {
				CPSData cpsData = study.getCPSData();
				titlePanel = new javax.swing.JPanel();
				titlePanel.setLayout(new GridBagLayout());
				JLabel jl;
				titlePanel.setBackground(backgroundColor);

				GridBagConstraints constraints = new GridBagConstraints();
				// Rows are stacked by bumping gridy, so optional rows (confidential notice,
				// configuration name, description) shift everything below them down by one row.
				int gridy = 0;
				/**
				 * Create "IBM Confidential" message
				 */
				if (cpsData.isIBMConfidential()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.fill = GridBagConstraints.CENTER;
					constraints.insets = new Insets(4, 4, 2, 4);

					// Shown only when the CPS data is flagged confidential; in that case the
					// heading starts on row 1 instead of row 0.
					getTitlePanel().add(getConfidential(), constraints);
					++gridy;
				}

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(4, 4, 0, 4);
				getTitlePanel().add(
						new JLabel("<html><font size=+0><b>Logical CP Assignment "
								+ "Alternatives for Shared Partitions</font></b></html>"), constraints);

				/**
				 * Create a label containing the study ID
				 */
				++gridy;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				// The same GridBagConstraints object is reused for every row and add() copies its
				// current values, so the anchor and insets set here carry over to later rows until
				// they are overwritten.
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(0, 4, 0, 0);
				getTitlePanel().add(getStudyID(), constraints);

				/**
				 * Add a line for configuration name and ICON for configuration
				 */
				if (lpConfigurations.advancedMode()) {
					// The configuration name and its icon are shown only when the configurations
					// are in advanced mode.
					++gridy;
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.gridwidth = 1;
					constraints.insets = new Insets(4, 4, 0, 4);

					txtConfigurationName = new JLabel(lpConfig.configurationName());
					txtConfigurationName.setIcon(lpConfig.configurationICON());
					getTitlePanel().add(txtConfigurationName, constraints);
				}

				/**
				 * Add description if one exists
				 */
				if (!lpConfig.configurationDescription().equals("")) {
					StringBuffer str = new StringBuffer();
					str.append("Description: ");
					++gridy;
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.insets = new Insets(0, 4, 0, 4);

					str.append(lpConfig.configurationDescription());
					jl = new JLabel(str.toString());
					getTitlePanel().add(jl, constraints);
				}

				/**
				 * Add a line for host summary data
				 */
				++gridy;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 4);

				getTitlePanel().add(gettxtHostDetail(), constraints);

				/**
				 * Add a line for partition summary data
				 */
				++gridy;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 4);

				getTitlePanel().add(gettxtPartitionDetail(), constraints);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return titlePanel;
	}

	/**
	 * Returns the scroll pane holding the table, with the extra SRB column
	 * when a partition was boosted.
	 */
	private JScrollPane getScrollPane() {

		if (scrollPane == null) {

			try {
				scrollPane = new JScrollPane();
				scrollPane.setBackground(backgroundColor);
				scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				// When a partition was boosted the table with the extra SRB column is used. Both
				// getters share the lcpCountsTable field, so only the first one called builds the
				// table.
				scrollPane.setViewportView((!srbFound) ? getLCPCountsTable() : getLCPCountsTableWithSRB());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}

		return scrollPane;
	}

	/**
	 * This method combines the Icons with the version string at the top right of
	 * the panel.
	 * 
	 * @return a JPanel containing the ICONBar JToolBar and the version string.
	 */
	protected javax.swing.JPanel getToolBarPanel() {
		if (toolBarPanel == null) {
			try {
				toolBarPanel = new javax.swing.JPanel();
				toolBarPanel.setLayout(new GridBagLayout());
				toolBarPanel.setBackground(PCRDefaults.backgroundColor);

				GridBagConstraints constraints = new GridBagConstraints();
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.gridx = 0;
				constraints.gridy = 0;
				// The weights 0.9 and 0.1 split any extra width, so the toolbar stretches while
				// the version label stays at the right edge.
				constraints.weightx = 0.9;
				getToolBarPanel().add(getToolBar(), constraints);

				// The version label column is added only when the study asks for the version to be
				// shown; otherwise the toolbar takes the whole row.
				if (study.displayZPCRVersion()) {
					constraints.gridx = 1;
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(0, 0, 0, 8);
					constraints.weightx = 0.1;
					getToolBarPanel().add(getVersion(), constraints);
				}
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBarPanel;
	}

	/**
	 * This method generated the toolbar for this window and returns it a JToolBar.
	 */
	private JToolBar getToolBar() {
		if (toolBar == null) {
			try {
				toolBar = new JToolBar("zPCR - Tool bar");
				toolBar.setFloatable(false);

				toolBar.add(getReturnButton());
				toolBar.add(getHelpButton());

				toolBar.setBackground(backgroundColor);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBar;
	}

	private javax.swing.JPanel getControlsPanel1() {
		if (controlsPanel1 == null) {
			try {
				controlsPanel1 = new javax.swing.JPanel();
				controlsPanel1.setLayout(new GridBagLayout());

				controlsPanel1.setBackground(PCRDefaults.backgroundColor);

				GridBagConstraints constraints = new GridBagConstraints();

				constraints.gridx = 0;
				constraints.gridy = 0;

				// A 100 by 20 spacer in row 0 leaves space between the table and the bordered
				// controls below it.
				controlsPanel1.add(Box.createRigidArea(new Dimension(100, 20)), constraints);
				constraints.gridy++;

				controlsPanel1.add(getControlsPanel(), constraints);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return controlsPanel1;
	}

	private javax.swing.JPanel getControlsPanel() {
		if (controlsPanel == null) {
			try {
				Border blackLine = BorderFactory.createLineBorder(Color.black);

				controlsPanel = new javax.swing.JPanel();

				controlsPanel.setLayout(new GridBagLayout());

				controlsPanel.setBackground(PCRDefaults.backgroundColor);

				GridBagConstraints constraints = new GridBagConstraints();
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(0, 0, 0, 0);

				controlsPanel.add(getViewPanel(), constraints);

				// Caps the panel at its size with the view buttons already added, for layouts that
				// honour maximum size.
				controlsPanel.setMaximumSize(controlsPanel.getPreferredSize());

				// The titled border frames the three view buttons as a single choice, labelled in
				// bold above the top edge.
				controlsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine,
						"<html><b>Choose LCP Setting to Apply</b></html>", TitledBorder.LEFT, TitledBorder.ABOVE_TOP),
						BorderFactory.createEmptyBorder(0, 0, 0, 0)));

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return controlsPanel;
	}

	private javax.swing.JPanel getViewPanel() {
		if (viewPanel == null) {
			try {
				viewPanel = new javax.swing.JPanel();
				viewPanel.setLayout(new GridBagLayout());

				viewPanel.setBackground(Color.white);

				GridBagConstraints constraints = new GridBagConstraints();
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(10, 10, 10, 10);

				// Row 0

				int gridy = 0;
				constraints.gridx = 0;
				constraints.gridy = gridy;

				getViewPanel().add(getViewUnparkedButton(), constraints);

				constraints.gridx = 1;
				constraints.gridy = gridy;

				getViewPanel().add(getViewOptimalButton(), constraints);

				constraints.gridx = 2;
				constraints.gridy = gridy;

				getViewPanel().add(getViewUserButton(), constraints);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return viewPanel;
	}

	private javax.swing.JButton getViewUnparkedButton() {
		if (pbViewUnparked == null) {
			try {
				pbViewUnparked = new javax.swing.JButton("Unparked");
				pbViewUnparked.setMargin(new Insets(4, 4, 4, 4));
				pbViewUnparked.setPreferredSize(new Dimension(100, 25));
				pbViewUnparked.setActionCommand("pbViewUnparked");
				pbViewUnparked.addActionListener(new ButtonListener());
				pbViewUnparked.setEnabled(lpConfig.parkedEnginesPresent()); // only when parked engines exist
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}

		return pbViewUnparked;
	}

	private javax.swing.JButton getViewOptimalButton() {
		if (pbViewOptimal == null) {
			try {
				pbViewOptimal = new javax.swing.JButton("Optimal");
				pbViewOptimal.setMargin(new Insets(4, 4, 4, 4));
				pbViewOptimal.setPreferredSize(new Dimension(100, 25));
				pbViewOptimal.setActionCommand("pbViewOptimal");
				pbViewOptimal.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbViewOptimal;
	}

	private javax.swing.JButton getViewUserButton() {
		if (pbViewUser == null) {
			try {
				pbViewUser = new javax.swing.JButton("User");
				pbViewUser.setMargin(new Insets(4, 4, 4, 4));
				pbViewUser.setPreferredSize(new Dimension(75, 25));
				pbViewUser.setActionCommand("pbViewUser");
				pbViewUser.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbViewUser;
	}

	private javax.swing.JPanel getButtonPanel() {
		if (buttonPanel == null) {
			try {
				buttonPanel = new javax.swing.JPanel();

				// BoxLayout needs its target panel when created; the recursive getButtonPanel()
				// call returns the panel just assigned.
				buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
				buttonPanel.setBackground(backgroundColor);

				buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));

				// The buttons are laid out left to right with 5-pixel rigid gaps: Commit, Undo,
				// Explain.
				getButtonPanel().add(getpbCommitButton(), getpbCommitButton().getName());
				getButtonPanel().add(Box.createRigidArea(new Dimension(5, 10)));
				getButtonPanel().add(getpbUndoButton(), getpbUndoButton().getName());
				getButtonPanel().add(Box.createRigidArea(new Dimension(5, 10)));
				getButtonPanel().add(getpbExplainButton(), getpbExplainButton().getName());

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return buttonPanel;
	}

	/**
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getReturnButton() {
		if (returnButton == null) {
			try {
				returnButton = new javax.swing.JButton();

				returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));
				returnButton.setText("");
				returnButton.setBackground(backgroundColor);
				returnButton.setMargin(new Insets(0, 0, 0, 0));
				returnButton.setVerticalTextPosition(AbstractButton.BOTTOM);
				returnButton.setToolTipText("Return");
				returnButton.setActionCommand("Return");
				returnButton.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return returnButton;
	}

	/**
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getHelpButton() {
		// No action listener is added here; enableHelpComponents attaches the help topic to this
		// button.
		if (helpButton == null) {
			try {
				helpButton = new javax.swing.JButton();
				helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
				helpButton.setText("");
				helpButton.setBackground(backgroundColor);
				helpButton.setMargin(new Insets(0, 0, 0, 0));
				helpButton.setVerticalTextPosition(AbstractButton.BOTTOM);
				helpButton.setToolTipText("Context sensitive help");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return helpButton;
	}

	private javax.swing.JButton getpbUndoButton() {
		if (pbUndo == null) {
			try {
				pbUndo = new javax.swing.JButton();

				pbUndo.setText("Undo Pending Changes");

				pbUndo.setBackground(backgroundColor);
				pbUndo.setActionCommand("pbUndo");
				pbUndo.addActionListener(new ButtonListener());

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbUndo;
	}

	private javax.swing.JButton getpbCommitButton() {
		if (pbCommitChanges == null) {
			try {
				pbCommitChanges = new javax.swing.JButton();

				pbCommitChanges.setText("Commit Changes");

				pbCommitChanges.setBackground(backgroundColor);
				pbCommitChanges.setActionCommand("pbCommit");
				pbCommitChanges.addActionListener(new ButtonListener());

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbCommitChanges;
	}

	private javax.swing.JButton getpbExplainButton() {
		if (pbExplain == null) {
			try {
				pbExplain = new javax.swing.JButton();

				pbExplain.setText("Explain Optimal");

				pbExplain.setBackground(backgroundColor);
				pbExplain.setActionCommand("pbExplain");
				pbExplain.addActionListener(new ButtonListener());

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbExplain;
	}

	/**
	 * Returns the label summarizing the host and its CPs by pool.
	 */
	private JLabel gettxtHostDetail() {
		if (txtHostDetail == null) {
			StringBuffer str = new StringBuffer();

			try {
				txtHostDetail = new JLabel();
				str.append("<html><font size=+0 color=blue><b>");

				String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();

				// The brand prefix is added only when the brand name matches that string and the
				// shortened family name does not already start with it, so it never appears twice.
				if ((lpHost.brandName().equals("LinuxONE")) && (!name.startsWith("LinuxONE"))) {
					str.append("LinuxONE ");
				}
				str.append(name);
				str.append("  Host = ");
				str.append(lpHost.hostProcessorModel());

				str.append(" with ");
				str.append(lpHost.cpsDefined());
				// Singular only when the count is 1 or less; for example 12 defined CPs with 8 GP
				// and 4 zIIP give "with 12 CPs:    GP=8   zIIP=4".
				str.append((lpHost.cpsDefined() > 1) ? " CPs: " : " CP: ");

				// Each pool appears only when the host has a positive count for it, so empty pools
				// leave no "=0" entries.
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
				txtHostDetail.setText(str.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtHostDetail;
	}

	/**
	 * Returns the label summarizing the active partitions by pool.
	 */
	private JLabel gettxtPartitionDetail() {
		if (txtPartitionDetail == null) {
			try {
				StringBuffer str = new StringBuffer();

				txtPartitionDetail = new JLabel();
				txtPartitionDetail.setBackground(backgroundColor);
				str.append("<html><font size=+0 color=blue><b>");
				str.append(lpConfig.getAllDefinedPartitions());
				str.append(" Active ");
				// Plural when more than one partition is defined; the leading number and this
				// wording both come from getAllDefinedPartitions.
				str.append((lpConfig.getAllDefinedPartitions() > 1) ? "Partitions:  " : "Partition:  ");

				// Pools are filtered on the host's CP counts, not on partition counts. A pool that
				// has CPs but no active partitions still shows, for example as "zIIP=0".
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
				txtPartitionDetail.setText(str.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtPartitionDetail;
	}

	private JLabel getStudyID() {
		if (txtStudyID == null) {
			try {
				StringBuffer str = new StringBuffer();

				String studyID = study.studyID();

				txtStudyID = new JLabel();

				str.append("Study ID: ");
				// A null study ID is shown as "Not specified".
				str.append((studyID != null) ? studyID : "Not specified");
				txtStudyID.setForeground(PCRDefaults.brown);
				txtStudyID.setText(str.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtStudyID;
	}

	/**
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getStatusBarPane() {
		if (statusBarPane == null) {
			try {
				statusBarPane = new javax.swing.JPanel();

				statusBarPane.setLayout(new BorderLayout());

				statusBarPane.setBackground(Color.white);
				statusBarPane.add(getStatusMsg1(), BorderLayout.NORTH);

				statusBarPane.add(getStatusMsg(), BorderLayout.CENTER);

				// The status bar's minimum size is measured from the first message rendered as
				// HTML in a throwaway label. Spans are rounded up, so a width of 412.3 becomes 413
				// pixels.
				javax.swing.text.View v = BasicHTML.createHTMLView(new JLabel(),
						Messages.modifyLCPCountsMessages[0]);

				int width = (int) Math.ceil(v.getPreferredSpan(View.X_AXIS));
				int height = (int) Math.ceil(v.getPreferredSpan(View.Y_AXIS));

				statusBarPane.setMinimumSize(new Dimension(width, height));

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusBarPane;
	}

	private JLabel getStatusMsg() {
		if (statusMsg == null) {
			try {
				statusMsg = new JLabel();
				statusMsg.setBorder(BorderFactory.createLoweredBevelBorder());

				statusMsg.setBackground(Color.white);
				statusMsg.setForeground(Color.blue);

				// A two-line placeholder, so pack() in initialize reserves height for two lines
				// before the real message is set afterwards.
				statusMsg.setText("<html>.<br>.</html>");

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusMsg;
	}

	/**
	 * Returns the label that warns about System Recovery Boost, empty when no
	 * partition was boosted.
	 */
	private JLabel getStatusMsg1() {
		if (statusMsg1 == null) {
			try {
				statusMsg1 = new JLabel();
				statusMsg1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

				// With no boosted partition the label is empty and takes no visible space above
				// the status message.
				statusMsg1.setText((srbFound) ? "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Partition"
						+ " was in <b>System Recovery Boost</b> during the selected interval."
						+ " Don't use this interval for a processor sizing.<font "
						+ "style=BACKGROUND-COLOR:#FFFFFF></font></html>" : "");

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusMsg1;
	}

	/**
	 * Builds the LCP table without the SRB column.
	 */
	private JTable getLCPCountsTable() {

		// Each array holds one character per header column and is passed with the backgrounds to
		// TableColumnHeaderAttributes; the tables built here use fewer columns than the arrays
		// hold.
		char[] across = { 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C',
				'C', 'C', 'C' };
		char[] down = { 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B',
				'B', 'B' };

		if (lcpCountsTable == null) {
			try {
				// tca is static, so each window that builds a table replaces the value seen by all
				// instances.
				tca = new TableColumnHeaderAttributes(backgrounds, across, down);

				lcpCountsTable = new JTable(lcpCountsDataModel);

				// The model gets a reference to the table it backs.
				lcpCountsDataModel.setJTable(lcpCountsTable);

				// Zero spacing makes the cell backgrounds from the renderers meet without grid
				// gaps.
				lcpCountsTable.setIntercellSpacing(new Dimension(0, 0));

				// Create two header sections
				TableColumnModel tcm = lcpCountsTable.getColumnModel();

				// The custom header replaces the default one, so the grouped header rows added
				// below can be drawn over the column titles.
				TableColumnHeader ch = new TableColumnHeader(tcm, tca, true);
				lcpCountsTable.setTableHeader(ch);

				// Create large header string for 8 columns, and add in the 8
				// columns
				HeaderDetail cPartition1 = new HeaderDetail("<html><b>Partition Identification</b></html>",
						PCRDefaults.darkerBlueBackground);

				// Columns 0 to 7 are grouped under the partition identification heading.
				cPartition1.add(tcm.getColumn(0));
				cPartition1.add(tcm.getColumn(1));
				cPartition1.add(tcm.getColumn(2));
				cPartition1.add(tcm.getColumn(3));
				cPartition1.add(tcm.getColumn(4));
				cPartition1.add(tcm.getColumn(5));
				cPartition1.add(tcm.getColumn(6));
				cPartition1.add(tcm.getColumn(7));

				// Create large header string for remaining 3 columns, and add
				// in the 3 columns
				HeaderDetail cPartition2 = new HeaderDetail("<html><b>Alternative LCP Settings</b></html>",
						PCRDefaults.darkerBlueBackground);

				// Columns 8 to 10 are grouped under the alternatives heading, so this layout
				// assumes the model has exactly 11 columns when no SRB column is present.
				cPartition2.add(tcm.getColumn(8));
				cPartition2.add(tcm.getColumn(9));

				cPartition2.add(tcm.getColumn(10));

				TableColumnHeader header = (TableColumnHeader) lcpCountsTable.getTableHeader();

				header.addColumnHeader(cPartition1);
				header.addColumnHeader(cPartition2);

				int count = lcpCountsTable.getColumnCount();

				for (int i = 0; i < count; i++) {

					TableColumn tc = tcm.getColumn(i);

					// Only column 10, the last one, is editable through a combo box; every column
					// gets the same light blue text renderer.
					if (i == 10) {
						comboEditor = new ComboEditor(lcpCountsTable);
						tc.setCellEditor(comboEditor);
					}

					tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));

				} // end of for ()

				// Set initial size of columns

				lcpCountsTable.setRowSelectionAllowed(false);

				// Columns are sized to their content first, so the preferred size read next
				// reflects the real widths.
				JTableColumnAutoSizer.autoSizeColumns(lcpCountsTable, 10);
				Dimension dim = lcpCountsTable.getPreferredSize();

				System.out.println("1dim: " + dim);

				// The viewport height is capped at 350 pixels, and the scroll pane adds a vertical
				// bar beyond that. For example, 40 rows at the default 16-pixel row height want
				// 640 pixels and get 350.
				if (dim.height > 350) {
					dim.height = 350;
				}

				System.out.println("2dim: " + dim);
				lcpCountsTable.setPreferredScrollableViewportSize(dim);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			} // end of try/catch
		}
		return lcpCountsTable;
	}

	/**
	 * Builds the LCP table with the extra SRB column.
	 */
	private JTable getLCPCountsTableWithSRB() {

		// Same header character arrays as the table without SRB; this layout adds one column to
		// the identification group.
		char[] across = { 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C',
				'C', 'C', 'C' };
		char[] down = { 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B',
				'B', 'B' };

		if (lcpCountsTable == null) {
			try {
				tca = new TableColumnHeaderAttributes(backgrounds, across, down);

				lcpCountsTable = new JTable(lcpCountsDataModel);

				lcpCountsDataModel.setJTable(lcpCountsTable);

				lcpCountsTable.setIntercellSpacing(new Dimension(0, 0));

				// Create two header sections
				TableColumnModel tcm = lcpCountsTable.getColumnModel();

				TableColumnHeader ch = new TableColumnHeader(tcm, tca, true);
				lcpCountsTable.setTableHeader(ch);

				// Create large header string for 9 columns, and add in the 9
				// columns
				HeaderDetail cPartition1 = new HeaderDetail("<html><b>Partition Identification</b></html>",
						PCRDefaults.darkerBlueBackground);

				// With the SRB column, columns 0 to 8 form the identification group, one more than
				// in the other layout.
				cPartition1.add(tcm.getColumn(0));
				cPartition1.add(tcm.getColumn(1));
				cPartition1.add(tcm.getColumn(2));
				cPartition1.add(tcm.getColumn(3));
				cPartition1.add(tcm.getColumn(4));
				cPartition1.add(tcm.getColumn(5));
				cPartition1.add(tcm.getColumn(6));
				cPartition1.add(tcm.getColumn(7));
				cPartition1.add(tcm.getColumn(8));

				// Create large header string for remaining 3 columns, and add
				// in the 3 columns
				HeaderDetail cPartition2 = new HeaderDetail("<html><b>Alternative LCP Settings</b></html>",
						PCRDefaults.darkerBlueBackground);

				// Each alternatives column index is shifted by one, to 9 through 11, so this
				// layout assumes 12 model columns.
				cPartition2.add(tcm.getColumn(9));
				cPartition2.add(tcm.getColumn(10));

				cPartition2.add(tcm.getColumn(11));

				TableColumnHeader header = (TableColumnHeader) lcpCountsTable.getTableHeader();

				header.addColumnHeader(cPartition1);
				header.addColumnHeader(cPartition2);

				int count = lcpCountsTable.getColumnCount();

				for (int i = 0; i < count; i++) {

					TableColumn tc = tcm.getColumn(i);

					// The combo editor moves to column 11, which is again the last column.
					if (i == 11) {
						comboEditor = new ComboEditor(lcpCountsTable);
						tc.setCellEditor(comboEditor);
					}

					tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));

				} // end of for ()

				// Set initial size of columns

				lcpCountsTable.setRowSelectionAllowed(false);

				// Same sizing and 350-pixel height cap as the table without SRB.
				JTableColumnAutoSizer.autoSizeColumns(lcpCountsTable, 10);
				Dimension dim = lcpCountsTable.getPreferredSize();

				System.out.println("1dim: " + dim);

				if (dim.height > 350) {
					dim.height = 350;
				}

				System.out.println("2dim: " + dim);
				lcpCountsTable.setPreferredScrollableViewportSize(dim);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			} // end of try/catch
		}
		return lcpCountsTable;
	}

	private JLabel getConfidential() {
		if (txtConfidential == null) {
			StringBuffer str = new StringBuffer();

			str.append("<html><b><font color=");
			str.append("red");
			str.append(" size=+0>");

			try {
				txtConfidential = new JLabel();

				str.append("IBM Confidential");
				txtConfidential.setBackground(PCRDefaults.backgroundColor);

				str.append("</b></font></html>");
				txtConfidential.setText(str.toString());

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtConfidential;
	}

	/**
	 * Exception handler. @param exception java.lang.Throwable
	 */
	private void handleException(Throwable exception) {
		// The zPCRTrace object is created only for what its constructor does with the exception;
		// nothing here keeps it.
		new zPCRTrace(exception);
	}

	/**
	 * This method captures and dispatches property change requests from other
	 * class instances of zPCR
	 * 
	 * @param evt
	 *            the property change event
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String state = evt.getPropertyName();

		// A completed study conversion closes this window just as Return does: deregister, offer
		// commit or undo if changes are pending, then dispose the notice window and this frame.
		if (state.equals("SCPWindow:conversionComplete")) {

			// Deregistering first keeps further study events from reaching a window that is being
			// closed.
			study.deletePropertyChangeListener(this);

			// Pending changes open the Commit/Undo dialog before dispose; after dispose the
			// windowClosed handler calls rollbackLCPChanges.
			if (lpConfig.uncommittedChanges()) {
				displayError();
			}

			if (zzoWindow != null) {
				zzoWindow.dispose();
			}

			dispose();

		} else if (state.startsWith("LPARConfigurations:close:")) {
			String configurationName = lpConfig.configurationName();
			int index = state.lastIndexOf(":");
			String myConfigName = state.substring(index + 1, state.length());
			if (configurationName.equals(myConfigName)) {
				// On this path all observers and window listeners are removed before dispose, so
				// the windowClosed rollback handler and the pending-changes dialog do not run.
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
	 * Removes this frame from all three sources of property change events, whichever of them it
	 * was added to.
	 */
	private void removeAllObservers() {
		study.deletePropertyChangeListener(this);
		lpConfig.deletePropertyChangeListener(this);
		lpConfigurations.deletePropertyChangeListener(this);
	}

	/**
	 * Copies the listener array first so that removing listeners does not disturb the loop over
	 * them.
	 */
	private void removeAllWindowListeners() {
		WindowListener[] wl = this.getWindowListeners();

		for (int i = 0; i < wl.length; i++) {
			this.removeWindowListener(wl[i]);
		}
	}

	@Override
	protected void enableHelpComponents() {
		// Binds the same help topic to the root pane's help key and to the toolbar help button;
		// help, broker and helpSet come from the superclass.
		broker.enableHelpKey(this.getRootPane(), "LCP_Alternatives", helpSet);
		broker.enableHelpOnButton(getHelpButton(), "LCP_Alternatives", helpSet);

	}

	/*
	 * Places the window next to its parent and installs the close handlers
	 */
	private void centerWindow() {

		// The fitted frame size is used only for the vertical centring below.
		Dimension frameSize = fitToScreenDimensions();

		// parentWin must be an LPARCapacityReportWindow, or the cast fails inside initialize's
		// try. The parent is moved left first, so the location read next reflects its new place.
		// This frame sits 5 pixels to its right: a parent at x 100 and 800 wide puts this frame at
		// x 905.
		if (parentWin != null) {
			((LPARCapacityReportWindow) parentWin).moveWindowLeft();

			Point center = centerPointOfScreen(gc);
			Point loc = parentWin.getLocationOnScreen();
			Dimension jfSize = parentWin.getSize();
			// Vertical position is center.y minus half the frame height, e.g. center.y
			// 540 and frame height 600 give y = 540 - 300 = 240.
			setLocation(loc.x + jfSize.width + 5,
					center.y - frameSize.height / 2);

		} else {

			// Without a parent the frame is centred on the screen using its packed bounds.
			setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		}

		trackLocation();
		/*
		 * Add an event handler for the window closed action (via the 'X' of the window)
		 */
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// The title-bar X runs through the Return branch, so pending changes are offered
				// for commit in the same way.
				returnButton.doClick();
			}
		});

		/*
		 * Map the Escape key to the Return button
		 */

		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				"cancel-dialog");

		// Escape is mapped through the root pane's focused-window input map, so it works whichever
		// component has focus.
		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent event) {
				returnButton.doClick();
			}
		});

		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// Runs after every dispose that leaves the window listeners in place, so view
				// changes that were not committed are discarded from the model.
				lcpCountsDataModel.rollbackLCPChanges();
			}
		});

	}

	/**
	 * Initialize the class.
	 */
	private void initialize() {

		try {
			// DISPOSE_ON_CLOSE disposes the frame after windowClosing has already clicked Return.
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			// This call builds the whole component tree, so statusMsg and the buttons used below
			// are non-null from here on unless a getter failed.
			setContentPane(getJFrameContentPane());
			setTitle("LCP Alternatives");
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);
			// pack() must run before centerWindow, which places the frame using its packed size.
			pack();

			centerWindow();

			statusMsg.setText(Messages.modifyLCPMessages(0));

			// Start state: nothing to commit or undo and the User view disabled. Only Unparked and
			// Optimal (if parked engines exist) and Explain can be used first.
			pbCommitChanges.setEnabled(false);
			pbUndo.setEnabled(false);
			pbExplain.setEnabled(true);
			pbViewUser.setEnabled(false);

			setVisible(true);
			this.toFront();

		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void displayError() {

		StringBuffer str = new StringBuffer();

		// The options array fixes the result codes: 0 means Commit, 1 means Undo.
		Object[] options = { "Commit Changes", "Undo Pending Changes" };

		str.append("<html>");
		str.append("<b><u>Return</u></b> was requested " + "while intermediate changes are pending"
				+ "<br>");
		str.append("&nbsp;&nbsp;&nbsp;To retain pending changes and return, click "
				+ "<b><u>Commit Changes</u></b><br>");
		str.append("&nbsp;&nbsp;&nbsp;To undo pending changes and return, click "
				+ "<b><u>Undo Pending Changes</u></b><br></html>");

		// No cancel button is offered; closing the dialog returns a code outside 0 and 1 and falls
		// to default.
		int rslt = JOptionPane.showOptionDialog(this, str.toString(), "LCP Alternatives", JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

		switch (rslt) {

		// Commits here because the dispose that follows fires the windowClosed rollback.
		case (0):
			lcpCountsDataModel.commitLCPChanges();

			break;
		// Undo needs no action here because the windowClosed rollback after dispose discards the
		// pending changes.
		case (1):
			break;

		default:

		} // end of case
	}

	class ButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			// Return deregisters from the study, offers Commit or Undo when lpConfig reports
			// pending changes, closes any notice window and disposes this frame.
			if (e.getActionCommand().equals("Return")) {
				study.deletePropertyChangeListener(ModifyLCPCountsWindow.this);
				if (lpConfig.uncommittedChanges()) {
					displayError();
				}

				if (zzoWindow != null) {
					zzoWindow.dispose();
				}

				dispose();

			} else if (e.getActionCommand().equals("pbExplain")) {

				// Each click replaces any open notice window with a new one tracked by this field.
				if (zzoWindow != null) {
					// The old notice window is disposed while zzoWindow still refers to it; its
					// windowClosed event arrives after the field points to the new window.
					zzoWindow.dispose();
				}
				zzoWindow = new ModifyLCPCountsNoticeWindow(study, ModifyLCPCountsWindow.this);

				zzoWindow.addWindowListener(new WindowAdapter() {

					@Override
					public void windowClosed(WindowEvent e) {

						// The identity check keeps a replaced window's late close event from
						// clearing the field for the window that replaced it.
						if (e.getWindow() == zzoWindow) {
							zzoWindow = null;
						}
						ModifyLCPCountsWindow.this.toFront();
					}
				});
			} else if (e.getActionCommand().equals("pbUndo")) {

				// Undo restores the model and disables Commit and Undo. The User view stays
				// enabled only if the user column was edited.
				lcpCountsDataModel.rollbackLCPChanges();

				pbCommitChanges.setEnabled(false);
				pbUndo.setEnabled(false);
				pbViewUser.setEnabled(userColChanged);

				// Any %origin token in the message is replaced with the last committed setting,
				// for example "Original" before any commit.
				statusMsg.setText(Messages.modifyLCPMessages(1).replaceAll("%origin", committedLCPSetting));

			} else if (e.getActionCommand().equals("SaveHTML")) {

				System.out.println("HTML output yet to be created for LCP Alternatives Window");

			} else if (e.getActionCommand().equals("pbCommit")) {

				// After a commit, Commit and Undo are disabled again until another view is chosen.
				lcpCountsDataModel.commitLCPChanges();

				pbCommitChanges.setEnabled(false);
				pbUndo.setEnabled(false);
				pbViewUser.setEnabled(userColChanged);

				// unCommittedLCPSetting is non-null here because Commit is only enabled by the
				// view branches, and each of them sets it.
				committedLCPSetting = unCommittedLCPSetting.toString();

			} else if (e.getActionCommand().equals("pbViewUnparked")) {

				// Each view branch loads its alternative into the model, then enables Commit and
				// Undo and marks lpConfig as having uncommitted changes, which Return checks.
				lcpCountsDataModel.viewUnparkedLCPs();

				pbCommitChanges.setEnabled(true);
				pbUndo.setEnabled(true);
				lpConfig.setUncommittedChanges(true);
				// Picking Unparked or Optimal enables the User view, so the user can switch back
				// to it.
				pbViewUser.setEnabled(true);

				unCommittedLCPSetting = "Unparked";
				statusMsg.setText(Messages.modifyLCPMessages(1).replaceAll("%origin", "Unparked"));

			} else if (e.getActionCommand().equals("pbViewOptimal")) {

				lcpCountsDataModel.viewOptimalLCPs();

				pbCommitChanges.setEnabled(true);
				pbUndo.setEnabled(true);
				lpConfig.setUncommittedChanges(true);
				pbViewUser.setEnabled(true);

				unCommittedLCPSetting = "Optimal";
				statusMsg.setText(Messages.modifyLCPMessages(1).replaceAll("%origin", "Optimal"));

			} else if (e.getActionCommand().equals("pbViewUser")) {

				// The User view leaves its own button state as it is, since it can only be clicked
				// while already enabled.
				lcpCountsDataModel.viewUserLCPs();

				pbCommitChanges.setEnabled(true);
				pbUndo.setEnabled(true);
				lpConfig.setUncommittedChanges(true);

				unCommittedLCPSetting = "User";
				statusMsg.setText(Messages.modifyLCPMessages(1).replaceAll("%origin", "User"));

			}
		}
	}

	/**
	 * Receives the events the table model sends through the listener it was given in the
	 * constructor.
	 */
	class ModifyLCPCountWindowListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {

			// Only event ID 1072 is handled: it records that the user column changed and enables
			// the User view button; any other ID is ignored.
			switch (event.getID()) {

			case 1072:

				// the user column was edited in the table
				userColChanged = true;
				pbViewUser.setEnabled(true);
				break;

			} // switch
		}

	} // class

}
