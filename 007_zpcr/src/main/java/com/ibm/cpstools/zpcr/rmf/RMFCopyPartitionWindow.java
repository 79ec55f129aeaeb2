/*
 * Builds and runs a Swing window that lists the partitions of one interval taken from
 * RMFLPARConfigs, lets the user select and edit them, and then either copies them into the active
 * LPARConfig or creates a new configuration that also takes the interval's host. The constructor
 * stores the report data, the target configuration and the interval key. It derives SMT and SRB
 * flags that pick one of three table layouts, then calls initialize, which assembles the lazily
 * built panels, shows the window, preselects active partitions and opens follow-up notices.
 * Selection and edits live in RMFCopyPartitionsTableModel behind a sorted wrapper, and the static
 * TableColumnHeaderAttributes holds the header sort state. Cancel, Escape, window closing,
 * choosing another interval and transfer each report a status code to the caller's ActionListener,
 * detach the property listeners and dispose the companion management-time window if it is open.
 */
package com.ibm.cpstools.zpcr.rmf;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.TextCellEditor;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Listens for property changes on both the LPARConfig and the LPARConfigurations it registers with
 * in the constructor, but acts only on a close event that carries its own configuration's name.
 */
@SuppressWarnings("serial")
class RMFCopyPartitionWindow extends zPCRFrame implements PropertyChangeListener {
	private JPanel rmfJFrameContentPane;
	private JButton pbSelectAll;
	private JButton pbSelectActive;
	private JButton pbRemove;
	private JButton pbTransfer;
	private JButton pbDifferentInterval;
	private JButton pbHelpButton;
	private JButton cancelButton;
	private JPanel statusBarPane;
	private JLabel txtStatusMsg1;
	private JLabel txtStatusMsg2;
	private JPanel toolBarPanel;
	private JToolBar toolBar;
	private JPanel bottomPanel;
	private JPanel lowerPanel;
	private JPanel upperLowerPanel;
	private JPanel defaultGPSCPPanel;
	private JPanel defaultIFLSCPPanel;
	private JPanel leftButtonPanel;
	private JPanel windowButtonPanel;
	private JPanel partitionTablePanel;
	private JTable rmfIntervalTable;
	private JPanel middlePanel;
	private JScrollPane scrollPane;
	private JPanel titlePanel;
	private JLabel txtActiveHost;
	private JLabel txtRMFHost;
	private JLabel txtPowerSavingTitle;
	private JLabel txtConfidential;
	private JCheckBox ckbRemoveParkedEngines;
	private JCheckBox ckbGPEstimateParkedEngines;
	private JCheckBox ckbIFLEstimateParkedEngines;
	private JRadioButton rbZOS;
	private JRadioButton rbZVM;

	static String copyright() {
		return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
	}

	/**
	 * Groups the two default-SCP radio buttons so only one can be selected; each radio getter adds
	 * its button to the group when it first builds it.
	 */
	private ButtonGroup rbgSCPs = new ButtonGroup();
	/**
	 * Set from the first '~'-separated token of the interval key while the title panel is built;
	 * getRMFFSoftwareModel reads it later in the same build, so the title panel must be built
	 * before that label.
	 */
	private String systemID;
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	private Image icon;
	private Color backgroundColor;
	/**
	 * transferFileCreated gates the unsaved-changes prompt in anyPartitionDataUpdated;
	 * includeRMFHostInStudy switches every title, label, button text and result message between
	 * the create-configuration and copy-partitions modes; the SMT and SRB flags are fixed in the
	 * constructor and choose the table layout.
	 */
	private boolean transferFileCreated, includeRMFHostInStudy, lparHostSupportsSMT, lparConfigUsingSRB;
	/**
	 * Zero-based position of the chosen interval; the constructor passes row + 1 to
	 * rcs.setInterval and the title shows the same one-based number, so row 0 appears as Interval
	 * #1.
	 */
	private int row;
	/**
	 * Composite key of four '~'-separated tokens (system ID, date, time, interval length), split
	 * apart in getTitlePanel; the whole key is also what rcs is queried with for the host,
	 * partitions, messages and boost data of this interval.
	 */
	private String interval;
	private ComboEditor comboEditor;
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	private RMFLPARConfigs rcs;
	private RMFLPARHostDetail rmfHost;
	/**
	 * Model that holds the per-partition selection and edits; it receives the sorted wrapper and
	 * the JTable back through setSortedTableModel and setJTable while the table is built, and the
	 * buttons and check boxes call into it.
	 */
	private RMFCopyPartitionsTableModel rSpec;
	/**
	 * Companion window opened at the end of initialize; its windowClosed listener sets this back
	 * to null, so the exit paths only dispose it while it is still open.
	 */
	private RMFLPARManagementTimeWindow rlw;
	/**
	 * Sorted view over rSpec that the JTable actually displays; the header mouse listener sorts it
	 * or clears its sort.
	 */
	private RMFIntervalSortedTableModel stm;
	private LPARConfigurations lpConfigurations;
	/**
	 * Listener supplied by the caller; notifyOurCaller delivers every outcome code to it.
	 */
	private ActionListener li;
	/**
	 * Static, so one set of header attributes, and the sort state the header mouse listener reads
	 * from it, is shared by all open instances; each table build replaces it and each exit path
	 * calls resetIcons on it.
	 */
	private static TableColumnHeaderAttributes tca;

	/**
	 * Header colours for the layout without SMT: 16 entries, darker for the first two and the
	 * last, lighter between. They are passed with the across and down arrays to
	 * TableColumnHeaderAttributes.
	 */
	private static final Color backgrounds[] = { PCRDefaults.darkerBlueBackground,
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
			PCRDefaults.darkerBlueBackground };

	/**
	 * Same pattern with 17 entries, used with the SMT layout, which adds an SMT benefit column.
	 */
	private static final Color backgroundsWithSMT[] = { PCRDefaults.darkerBlueBackground,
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
			PCRDefaults.lightBlueBackground,
			PCRDefaults.darkerBlueBackground };

	/**
	 * Same pattern with 18 entries, used with the SRB layout, which adds a boost column on top of
	 * the SMT layout.
	 */
	private static final Color backgroundsWithSRB[] = { PCRDefaults.darkerBlueBackground,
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
			PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground,
			PCRDefaults.darkerBlueBackground };

	/**
	 * The host is fetched from rcs for this interval before the two flags are derived, because
	 * rSpec is constructed with both flags and shapes its columns from them. rcs is then pointed
	 * at this interval by number and key before initialize builds and shows the window, so the
	 * window depends on that state being set first.
	 */
	public RMFCopyPartitionWindow(Study study, LPARConfig lpConfig, RMFLPARConfigs rcs, String interval,
			ActionListener li, int row, boolean includeRMFHostInStudy) {
		super(study);
		this.interval = interval;
		this.li = li;
		this.rcs = rcs;
		this.row = row;
		this.includeRMFHostInStudy = includeRMFHostInStudy;
		this.lpConfig = lpConfig;

		// Registration on both objects is undone by every exit path; propertyChange removes only
		// the list registration when the configuration closes.
		lpConfig.addPropertyChangeListener(this);
		backgroundColor = lpConfig.backgroundColor();
		lpConfigurations = study.lparConfigurations();
		lpConfigurations.addPropertyChangeListener(this);

		lpHost = lpConfig.lpHost();
		rmfHost = rcs.lparHost(interval);

		li = new RMFCopyPartitionWindowListener();

		lparHostSupportsSMT = rmfHost.isSMTSupported();
		// SRB counts as in use only when both hold: an interval with boost data on a host without
		// SRB support gives false, and the SMT layout is chosen if SMT is supported.
		lparConfigUsingSRB = rcs.boostDataPresent(interval) && rmfHost.isSRBSupported();

		rSpec = new RMFCopyPartitionsTableModel(rcs, lpConfig, interval, this, lparHostSupportsSMT, lparConfigUsingSRB);
		// rcs takes a one-based interval number, so row 4 becomes interval 5.
		rcs.setInterval(row + 1);
		rcs.setIntervalKey(interval);
		initialize();
	}

	/**
	 * Stacks the options area north, the transfer row in the centre and the two status lines
	 * south.
	 */
	private JPanel getBottomPanel() {
		if (bottomPanel == null) {
			try {
				bottomPanel = new JPanel();
				bottomPanel.setName("BottomPanel");
				bottomPanel.setLayout(new BorderLayout());
				bottomPanel.setBackground(backgroundColor);
				// The field is assigned before these self-calls, so each one returns the panel
				// under construction instead of recursing; the other getters rely on the same
				// order.
				getBottomPanel().add(getLowerPanel(), "North");
				getBottomPanel().add(getWindowButtonPanel(), "Center");
				getBottomPanel().add(getStatusBarPane(), "South");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return bottomPanel;
	}

	/**
	 * Two grid rows anchored west: row 0 holds the SCP defaults and parked-estimate controls with
	 * a 20-pixel left inset, row 1 the selection buttons.
	 */
	private JPanel getLowerPanel() {
		if (lowerPanel == null) {
			try {
				lowerPanel = new JPanel();
				lowerPanel.setLayout(new GridBagLayout());
				lowerPanel.setBackground(backgroundColor);
				lowerPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));
				GridBagConstraints constraints = new GridBagConstraints();

				int gridy = 0;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(4, 20, 0, 0);
				constraints.weightx = 1.0;
				getLowerPanel().add(getUpperLowerPanel(), constraints);

				gridy++;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(4, 4, 0, 0);
				constraints.weightx = 0.75;
				getLowerPanel().add(getLeftButtonPanel(), constraints);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return lowerPanel;
	}

	/**
	 * Fills a single grid row left to right by incrementing gridx for each cell: GP SCP panel, IFL
	 * panel, an explanatory label, then the GP and IFL estimate check boxes. The label and both
	 * check boxes are enabled only when hiperDispatchSupported() is true for the interval host, so
	 * elsewhere they show but stay disabled.
	 */
	private JPanel getUpperLowerPanel() {
		if (upperLowerPanel == null) {
			try {
				upperLowerPanel = new JPanel();
				upperLowerPanel.setLayout(new GridBagLayout());
				upperLowerPanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();
				int gridx = 0;

				constraints.gridx = gridx;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(4, 0, 0, 0);
				getUpperLowerPanel().add(getDefaultGPSCPPanel(), constraints);

				gridx++;
				constraints.gridx = gridx;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(4, 4, 0, 0);
				getUpperLowerPanel().add(getDefaultIFLSCPPanel(), constraints);

				gridx++;
				constraints.gridx = gridx;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.WEST;
				// The larger top inset drops the label and check boxes to sit level with the
				// contents of the titled panels to their left.
				constraints.insets = new Insets(15, 30, 0, 0);
				JLabel label = new JLabel("Estimate parked LCPs where unknown for:");
				label.setEnabled(rmfHost.hiperDispatchSupported());
				getUpperLowerPanel().add(label, constraints);

				gridx++;
				constraints.gridx = gridx;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(15, 5, 0, 0);
				getUpperLowerPanel().add(getchkGPEstimateParkedEngines(), constraints);

				gridx++;
				constraints.gridx = gridx;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(15, 5, 0, 0);
				getUpperLowerPanel().add(getchkIFLEstimateParkedEngines(), constraints);

				gridx++;
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return upperLowerPanel;
	}

	/**
	 * Titled black-line border around the two radio buttons, spaced by 15, 10 and 30 pixel rigid
	 * areas.
	 */
	private JPanel getDefaultGPSCPPanel() {
		if (defaultGPSCPPanel == null) {
			try {
				Border blackLine = BorderFactory.createLineBorder(Color.black);
				defaultGPSCPPanel = new JPanel();
				// BoxLayout needs its target container; the field is already set, so the self-call
				// returns this panel.
				defaultGPSCPPanel.setLayout(new BoxLayout(getDefaultGPSCPPanel(), BoxLayout.X_AXIS));
				defaultGPSCPPanel.setBackground(backgroundColor);
				defaultGPSCPPanel.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(blackLine, "Default SCP for GP Partitions",
								TitledBorder.LEFT, TitledBorder.ABOVE_TOP),
						BorderFactory.createEmptyBorder(0, 0, 0, 0)));

				getDefaultGPSCPPanel().add(Box.createRigidArea(new Dimension(15, 0)));
				getDefaultGPSCPPanel().add(getrbZOS(), getrbZOS().getName());
				getDefaultGPSCPPanel().add(Box.createRigidArea(new Dimension(10, 0)));
				getDefaultGPSCPPanel().add(getrbZVM(), getrbZVM().getName());
				getDefaultGPSCPPanel().add(Box.createRigidArea(new Dimension(30, 0)));

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return defaultGPSCPPanel;
	}

	/**
	 * Shows only a fixed label for IFL partitions; unlike the GP panel there is no control here,
	 * so the IFL default SCP cannot be changed in this window.
	 */
	private JPanel getDefaultIFLSCPPanel() {
		if (defaultIFLSCPPanel == null) {
			try {
				Border blackLine = BorderFactory.createLineBorder(Color.black);
				defaultIFLSCPPanel = new JPanel();
				defaultIFLSCPPanel.setLayout(new BoxLayout(getDefaultIFLSCPPanel(), BoxLayout.X_AXIS));
				defaultIFLSCPPanel.setBackground(backgroundColor);
				defaultIFLSCPPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
						.createTitledBorder(blackLine, "IFL Partitions", TitledBorder.LEFT, TitledBorder.ABOVE_TOP),
						BorderFactory.createEmptyBorder(0, 0, 0, 0)));
				getDefaultIFLSCPPanel().add(Box.createRigidArea(new Dimension(25, 25)));
				getDefaultIFLSCPPanel().add(new JLabel("z/VM"));
				getDefaultIFLSCPPanel().add(Box.createRigidArea(new Dimension(25, 25)));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return defaultIFLSCPPanel;
	}

	/**
	 * Four selection buttons in a row, each preceded by a 10-pixel spacer.
	 */
	private JPanel getLeftButtonPanel() {
		if (leftButtonPanel == null) {
			try {
				leftButtonPanel = new JPanel();
				leftButtonPanel.setLayout(new BoxLayout(getLeftButtonPanel(), BoxLayout.X_AXIS));
				leftButtonPanel.setBackground(backgroundColor);
				leftButtonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 0));
				getLeftButtonPanel().add(Box.createRigidArea(new Dimension(10, 0)));
				getLeftButtonPanel().add(getpbSelectAll(), getpbSelectAll().getName());
				getLeftButtonPanel().add(Box.createRigidArea(new Dimension(10, 0)));
				getLeftButtonPanel().add(getpbSelectActive(), getpbSelectActive().getName());
				getLeftButtonPanel().add(Box.createRigidArea(new Dimension(10, 0)));
				getLeftButtonPanel().add(getpbRemove(), getpbRemove().getName());
				getLeftButtonPanel().add(Box.createRigidArea(new Dimension(10, 0)));
				getLeftButtonPanel().add(getpbDifferentInterval(), getpbDifferentInterval().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return leftButtonPanel;
	}

	/**
	 * Places the transfer button next to the parked-LCP removal check box, whose state is read
	 * only when transfer runs.
	 */
	private JPanel getWindowButtonPanel() {
		if (windowButtonPanel == null) {
			try {
				windowButtonPanel = new JPanel();
				windowButtonPanel.setLayout(new BoxLayout(getWindowButtonPanel(), BoxLayout.X_AXIS));
				windowButtonPanel.setBackground(backgroundColor);
				windowButtonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));
				getWindowButtonPanel().add(getpbTransfer(), getpbTransfer().getName());
				getWindowButtonPanel().add(Box.createRigidArea(new Dimension(10, 0)));
				getWindowButtonPanel().add(getchkRemoveParkedEngines(), getchkRemoveParkedEngines().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return windowButtonPanel;
	}

	/**
	 * Icon-only button. ButtonListener has no branch for its "pbHelp" command, so pressing it does
	 * nothing there; help display is attached through enableHelpComponents.
	 */
	private JButton getHelpButton() {
		if (pbHelpButton == null) {
			try {
				pbHelpButton = new JButton();
				pbHelpButton.setIcon(new ImageIcon(this.getClass().getResource("/Help.png")));
				pbHelpButton.setText(""); //$NON-NLS-1$
				pbHelpButton.setBackground(backgroundColor);
				pbHelpButton.setMargin(new Insets(0, 0, 0, 0));
				pbHelpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				pbHelpButton.setToolTipText("Context sensitive help"); //$NON-NLS-1$
				pbHelpButton.setActionCommand("pbHelp"); //$NON-NLS-1$
				// Associate the button with the keyboard key
				// before you make the call to enableHelpOnButton()
				pbHelpButton.setMnemonic('r');
				pbHelpButton.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbHelpButton;
	}

	/**
	 * Icon-only button whose "pbCancel" command runs the unsaved-changes check before the window
	 * closes.
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			try {
				cancelButton = new JButton();
				cancelButton.setIcon(new ImageIcon(this.getClass().getResource("/Cancel.png")));
				cancelButton.setText(""); //$NON-NLS-1$
				cancelButton.setBackground(backgroundColor);
				cancelButton.setMargin(new Insets(0, 0, 0, 0));
				cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cancelButton.setToolTipText("Cancel"); //$NON-NLS-1$
				cancelButton.setActionCommand("pbCancel"); //$NON-NLS-1$
				cancelButton.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cancelButton;
	}

	/**
	 * Starts selected. Choosing it makes RadioButtonListener look up
	 * FamilyKeys.defaultzOSSCPVersion for the interval host's family and apply it through
	 * rSpec.changeDefaultSCPs.
	 */
	private JRadioButton getrbZOS() {
		if (rbZOS == null) {
			try {
				rbZOS = new JRadioButton();
				rbZOS.setText("z/OS"); //$NON-NLS-1$
				rbZOS.setBackground(backgroundColor);
				rbZOS.setActionCommand("rbZOS");
				rbZOS.setEnabled(true);
				rbZOS.setSelected(true);
				rbZOS.addActionListener(new RadioButtonListener());
				rbgSCPs.add(rbZOS);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return rbZOS;
	}

	/**
	 * Choosing it applies FamilyKeys.defaultzVMSCPVersion for the interval host's family through
	 * rSpec.changeDefaultSCPs.
	 */
	private JRadioButton getrbZVM() {
		if (rbZVM == null) {
			try {
				rbZVM = new JRadioButton();
				rbZVM.setText("z/VM"); //$NON-NLS-1$
				rbZVM.setBackground(backgroundColor);
				rbZVM.setActionCommand("rbZVM");
				rbZVM.setEnabled(true);
				rbZVM.setSelected(true);
				rbZVM.addActionListener(new RadioButtonListener());
				rbgSCPs.add(rbZVM);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return rbZVM;
	}

	/**
	 * Root layout: toolbar north, title and table centre, options and status south. initialize
	 * builds it before pack, so pack sizes the finished component tree.
	 */
	private JPanel getJFrameContentPane() {
		if (rmfJFrameContentPane == null) {
			try {
				rmfJFrameContentPane = new JPanel();
				rmfJFrameContentPane.setName("JFrameContentPane"); //$NON-NLS-1$
				rmfJFrameContentPane.setLayout(new BorderLayout());
				getJFrameContentPane().add(getToolBarPanel(), "North"); //$NON-NLS-1$
				getJFrameContentPane().add(getMiddlePanel(), "Center"); //$NON-NLS-1$
				getJFrameContentPane().add(getBottomPanel(), "South"); //$NON-NLS-1$
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return rmfJFrameContentPane;
	}

	/**
	 * Title block above the partition table, which takes the remaining space.
	 */
	private JPanel getMiddlePanel() {
		if (middlePanel == null) {
			try {
				middlePanel = new JPanel();
				middlePanel.setLayout(new BorderLayout());
				middlePanel.setBackground(backgroundColor);
				getMiddlePanel().add(getTitlePanel(), "North");
				getMiddlePanel().add(getPartitionTablePanel(), "Center");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return middlePanel;
	}

	/**
	 * Its command closes the window and reports DISPLAY_PREVIOUS to the caller instead of
	 * WINDOW_CANCELED.
	 */
	private JButton getpbDifferentInterval() {
		if (pbDifferentInterval == null) {
			try {
				pbDifferentInterval = new JButton();
				pbDifferentInterval.setText("Chose Another RMF Interval"); //$NON-NLS-1$
				pbDifferentInterval.setActionCommand("pbDifferentInterval"); //$NON-NLS-1$
				pbDifferentInterval.setMnemonic('r');
				pbDifferentInterval.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbDifferentInterval;
	}

	/**
	 * The label follows the mode. The tooltip carries the boost warning only when rcs reports
	 * boost data for this interval, and is empty otherwise.
	 */
	private JButton getpbTransfer() {
		if (pbTransfer == null) {
			try {
				pbTransfer = new JButton();
				pbTransfer.setText(includeRMFHostInStudy ? "Create LPAR Configuration" : "Copy Partitions");
				pbTransfer.setToolTipText(!rcs.boostDataPresent(interval) ? ""
						: "Selected interval has partition(s) in System Recovery Boost. Don't use this interval for a processor sizing.");
				pbTransfer.setActionCommand("pbTransfer"); //$NON-NLS-1$
				pbTransfer.setMnemonic('c');
				pbTransfer.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbTransfer;
	}

	/**
	 * Delegates to rSpec.selectAllPartitions through ButtonListener.
	 */
	private JButton getpbSelectAll() {
		if (pbSelectAll == null) {
			try {
				pbSelectAll = new JButton();
				pbSelectAll.setText("Select All"); //$NON-NLS-1$
				pbSelectAll.setActionCommand("pbSelectAll"); //$NON-NLS-1$
				pbSelectAll.setMnemonic('s');
				pbSelectAll.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbSelectAll;
	}

	/**
	 * Delegates to rSpec.selectActivePartitions, the same call initialize makes once the window is
	 * visible.
	 */
	private JButton getpbSelectActive() {
		if (pbSelectActive == null) {
			try {
				pbSelectActive = new JButton();
				pbSelectActive.setText("Select Active"); //$NON-NLS-1$
				pbSelectActive.setActionCommand("pbSelectActive"); //$NON-NLS-1$
				pbSelectActive.setMnemonic('s');
				pbSelectActive.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbSelectActive;
	}

	/**
	 * Despite the field name, it clears every selection through rSpec.unselectAllPartitions.
	 */
	private JButton getpbRemove() {
		if (pbRemove == null) {
			try {
				pbRemove = new JButton();
				pbRemove.setText("Remove All"); //$NON-NLS-1$
				pbRemove.setActionCommand("pbRemove"); //$NON-NLS-1$
				pbRemove.setMnemonic('s');
				pbRemove.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbRemove;
	}

	/**
	 * Enabled only on hosts where hiperDispatchSupported() is true and starts unchecked. It has no
	 * listener; ButtonListener reads its state and passes it to createZPCRStudy on transfer.
	 */
	private JCheckBox getchkRemoveParkedEngines() {
		if (ckbRemoveParkedEngines == null) {
			try {
				ckbRemoveParkedEngines = new JCheckBox();
				ckbRemoveParkedEngines.setText("Remove Parked LCPs from the LCP Count when copying partitions into zPCR");
				ckbRemoveParkedEngines.setBackground(backgroundColor);
				ckbRemoveParkedEngines.setActionCommand("ckbRemoveParkedEngines");
				ckbRemoveParkedEngines.setEnabled(rmfHost.hiperDispatchSupported());
				ckbRemoveParkedEngines.setSelected(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ckbRemoveParkedEngines;
	}

	/**
	 * Toggling it makes CheckBoxListener show or hide estimated parked GP counts in rSpec at once;
	 * its state is also passed to createZPCRStudy on transfer.
	 */
	private JCheckBox getchkGPEstimateParkedEngines() {
		if (ckbGPEstimateParkedEngines == null) {
			try {
				ckbGPEstimateParkedEngines = new JCheckBox();
				ckbGPEstimateParkedEngines.setText("GP partitions");
				ckbGPEstimateParkedEngines.setBackground(backgroundColor);
				ckbGPEstimateParkedEngines.setActionCommand("ckbGPEstimateParkedEngines");
				ckbGPEstimateParkedEngines.setEnabled(rmfHost.hiperDispatchSupported());
				ckbGPEstimateParkedEngines.setSelected(false);
				ckbGPEstimateParkedEngines.addActionListener(new CheckBoxListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ckbGPEstimateParkedEngines;
	}

	/**
	 * IFL counterpart of the GP estimate box, handled the same way by CheckBoxListener and also
	 * read on transfer.
	 */
	private JCheckBox getchkIFLEstimateParkedEngines() {
		if (ckbIFLEstimateParkedEngines == null) {
			try {
				ckbIFLEstimateParkedEngines = new JCheckBox();
				ckbIFLEstimateParkedEngines.setText("IFL partitions");
				ckbIFLEstimateParkedEngines.setBackground(backgroundColor);
				ckbIFLEstimateParkedEngines.setActionCommand("ckbIFLEstimateParkedEngines");
				ckbIFLEstimateParkedEngines.setEnabled(rmfHost.hiperDispatchSupported());
				ckbIFLEstimateParkedEngines.setSelected(false);
				ckbIFLEstimateParkedEngines.addActionListener(new CheckBoxListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ckbIFLEstimateParkedEngines;
	}

	/**
	 * The table is built inside this getter, so its preferred viewport size is known when the pane
	 * is sized.
	 */
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			try {
				scrollPane = new JScrollPane();
				scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				getScrollPane().setViewportView(getRMFIntervalTable());
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				// Width follows the table; height is 30% of the screen height, capped at 322. A
				// 1080-pixel screen gives 324, capped to 322; a 768-pixel screen gives 230.
				scrollPane.setPreferredSize(new Dimension(rmfIntervalTable.getPreferredScrollableViewportSize().width,
						Math.min((int) (screenSize.height * 0.30), 330 - 8)));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return scrollPane;
	}

	/**
	 * Wraps the scroll pane with 10-pixel side margins.
	 */
	private JPanel getPartitionTablePanel() {
		if (partitionTablePanel == null) {
			try {
				partitionTablePanel = new JPanel();
				partitionTablePanel.setLayout(new BorderLayout());
				partitionTablePanel.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 10));
				partitionTablePanel.setBackground(backgroundColor);
				getPartitionTablePanel().add(getScrollPane(), "Center");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return partitionTablePanel;
	}

	/**
	 * Two lowered-bevel labels on white: the interval messages above the informational message.
	 */
	private JPanel getStatusBarPane() {
		if (statusBarPane == null) {
			try {
				statusBarPane = new JPanel();
				statusBarPane.setName("StatusBarPane"); //$NON-NLS-1$
				statusBarPane.setLayout(new BorderLayout());
				statusBarPane.setBackground(Color.white);
				getStatusBarPane().add(getStatusMsg1(), "Center"); //$NON-NLS-1$
				getStatusBarPane().add(getStatusMsg2(), "South");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusBarPane;
	}

	/**
	 * Built once; the text comes from rcs for this interval and is wrapped as HTML.
	 */
	private JLabel getStatusMsg1() {
		if (txtStatusMsg1 == null) {
			try {
				StringBuffer str = new StringBuffer();
				txtStatusMsg1 = new JLabel();
				txtStatusMsg1.setBorder(BorderFactory.createLoweredBevelBorder());

				// Tokens are appended with nothing between them, so "a~b" becomes
				// "<html>ab</font></html>"; an empty message gives a label holding only the tags.
				StringTokenizer strTok = new StringTokenizer(rcs.getMessages(interval), "~");
				str.append("<html>");
				while (strTok.hasMoreElements()) {
					str.append(strTok.nextElement());
				}
				str.append("</font></html>");
				txtStatusMsg1.setText(str.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}

		return txtStatusMsg1;
	}

	/**
	 * Informational message from rcs, not tied to the interval key, wrapped in the same HTML tags.
	 */
	private JLabel getStatusMsg2() {
		if (txtStatusMsg2 == null) {
			try {
				StringBuffer str = new StringBuffer();
				txtStatusMsg2 = new JLabel();
				txtStatusMsg2.setBorder(BorderFactory.createLoweredBevelBorder());

				str.append("<html>");
				str.append(rcs.getInformationalMessage());
				str.append("</font></html>");

				txtStatusMsg2.setText(str.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtStatusMsg2;
	}

	/**
	 * Builds a one-column grid whose rows depend on the state: optional confidentiality banner,
	 * heading, source file name, interval line, system and model line, host line, optional
	 * power-saving line, target heading, optional configuration name, host line for the target,
	 * and a closing caption. gridy rises after each row, so skipped rows leave no gaps.
	 */
	private JPanel getTitlePanel() {
		if (titlePanel == null) {
			try {
				CPSData cpsData = study.getCPSData();
				// The panel field is assigned before the tokens are read, so a key with fewer than
				// four tokens makes nextToken throw, and the exception handler then leaves an
				// empty panel.
				StringTokenizer strTok = new StringTokenizer(this.interval, "~");
				StringBuffer str = new StringBuffer();
				titlePanel = new JPanel();
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(backgroundColor);

				systemID = strTok.nextToken();
				String date = strTok.nextToken();
				String time = strTok.nextToken();
				// This local hides the field and holds only the fourth token, the interval length;
				// the field keeps the full key.
				String interval = strTok.nextToken();

				GridBagConstraints constraints = new GridBagConstraints();

				int gridy = 0;
				// The banner row exists only when the CPS data carries the confidential flag;
				// otherwise the heading moves up to row 0.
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
				getTitlePanel().add(
						new JLabel(includeRMFHostInStudy
								? "<html><font size=+0><b><u>Create LPAR Configuration from RMF Interval"
										+ "</font></b></u></html>"
								: "<html><font size=+0><b><u>Copy Partitions from RMF" + "</font></b></u></html>"),
						constraints);
				gridy++;

				// The buffer is emptied and reused for each row so that no earlier row's text
				// leaks into the next.
				str.setLength(0);
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(4, 4, 4, 0);
				str.append("<html><font color=rgb(128, 0, 0) size=-1>RMF Report File: ");
				str.append(rcs.fileName());
				str.append("</font></html>");
				getTitlePanel().add(new JLabel(str.toString()), constraints);
				gridy++;

				str.setLength(0);
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 4);
				str.append("<html><font size=-1 color=rgb(128, 0, 0)>");
				str.append("Interval #");
				// One-based display of the chosen row, matching the number passed to
				// rcs.setInterval.
				str.append(row + 1);
				str.append(":    Date=");
				str.append(date);
				str.append("    Time=");
				str.append(time);
				str.append("    Length=");
				str.append(interval);
				str.append("</font></html>");
				getTitlePanel().add(new JLabel(str.toString()), constraints);
				gridy++;

				str.setLength(0);
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 4);
				// This label reads systemID, which the token loop above has already set.
				getTitlePanel().add(getRMFFSoftwareModel(), constraints);
				gridy++;

				str.setLength(0);
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 4);
				getTitlePanel().add(getRMFHost(), constraints);
				gridy++;

				// Added only when the interval host reports power saving; the label's own text is
				// empty in the other case.
				if (rmfHost.powerSaving()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(0, 4, 4, 4);
					getTitlePanel().add(gettxtPowerSavingTitle(), constraints);
					gridy++;
				}

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(4, 4, 0, 4);
				getTitlePanel().add(
						new JLabel(includeRMFHostInStudy ? "<html><font size=+0 color=black><u><b>Create Active Study"
								+ "</b></u></html>"
								: "<html><font size=+0 color=black><u><b>Copy Partitions to Active Study"
										+ "</b></u></html>"),
						constraints);
				gridy++;
				// In advanced mode the target configuration is named with its icon. The buffer was
				// emptied before the host row and nothing has been added since, so it starts empty
				// here.
				if (lpConfigurations.advancedMode()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(4, 4, 4, 4);
					// Name "Base" with description "prod" gives "Base (prod)"; an empty
					// description leaves just "Base".
					str.append(lpConfig.configurationName());
					if (lpConfig.configurationDescription().length() > 0) {
						str.append(" (");
						str.append(lpConfig.configurationDescription());
						str.append(")");
					}
					JLabel jl = new JLabel(str.toString());
					jl.setIcon(lpConfig.configurationICON());
					getTitlePanel().add(jl, constraints);
					gridy++;
				}

				// In create mode the target host is the one shown above; otherwise the current
				// host of lpConfig is described.
				if (includeRMFHostInStudy) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);
					getTitlePanel().add(
							new JLabel("<html><font size=-1 color=blue><b>" + "LPAR Host as specified above</b></html>"),
							constraints);
					gridy++;
				} else {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(4, 4, 0, 4);
					getTitlePanel().add(getActiveHost(), constraints);
					gridy++;

				}

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 4, 4);
				getTitlePanel().add(new JLabel("<html><font size=-1 color=blue><b>"
						+ "Partition Configuration as specified below</b></html>"), constraints);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return titlePanel;
	}

	/**
	 * Cached HTML label describing a host in one of two ways, chosen by the mode flag.
	 */
	private JLabel getActiveHost() {
		if (txtActiveHost == null) {
			try {
				StringBuffer str = new StringBuffer();
				txtActiveHost = new JLabel();
				str.append("<html><font size=-1 color=blue><b>");
				if (includeRMFHostInStudy) {
					str.append("The LPAR Host and Partition configuration will be set from selected RMF interval");
				} else {
					// Copy mode: describes the current host of lpConfig, not the interval host.
					String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();

					// Adds the brand as a prefix only when the family name does not already start
					// with it, so the brand never appears twice.
					if (lpHost.brandName().equals("LinuxONE")
							&& !name.startsWith("LinuxONE"))
						str.append("LinuxONE").append(" ");

					str.append(name);
					str.append(" Host   = ");
					str.append(lpHost.hostProcessorModel());
					str.append(" configured with ");
					str.append(lpHost.cpsDefined());
					// Singular or plural by the total: 1 gives " CP: ", 2 or more gives " CPs: ".
					str.append(lpHost.cpsDefined() > 1 ? " CPs: " : " CP: ");
					// Only non-zero pools are listed, so a host with 4 GP and 2 zIIP and nothing
					// else reads "GP=4  zIIP=2".
					if (lpHost.generalPurposeCPs() > 0) {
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
					if (lpHost.iflCPs() > 0) {
						str.append("  IFL=");
						str.append(lpHost.iflCPs());
					}
					if (lpHost.icfCPs() > 0) {
						str.append("  ICF=");
						str.append(lpHost.icfCPs());
					}
				}
				str.append("</b></font></html>");
				txtActiveHost.setText(str.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtActiveHost;
	}

	/**
	 * Kept in a field so refreshRMFHostStats can later rewrite its text in place.
	 */
	private JLabel getRMFHost() {
		if (txtRMFHost == null) {
			try {
				txtRMFHost = new JLabel();
				txtRMFHost.setText(formatRMFHostDetails());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtRMFHost;
	}

	/**
	 * Red bold banner; the HTML is opened before the label is created and closed once the label
	 * exists.
	 */
	private JLabel getConfidential() {
		if (txtConfidential == null) {
			StringBuffer str = new StringBuffer();
			str.append("<html><b><font color=red size=+0>");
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
	 * Not cached: every call returns a new label. It shows the system ID from the interval key and
	 * the interval host's processor name.
	 */
	private JLabel getRMFFSoftwareModel() {
		StringBuffer str = new StringBuffer();
		JLabel jl = new JLabel();
		str.append("<html><font size=-1 color=blue><b>");
		str.append("System ID: ");
		str.append(systemID);
		str.append("; GP Processor Model = ");
		str.append(rmfHost.processorName());
		jl.setText(str.toString());
		return jl;
	}

	/**
	 * Describes the interval host, not the study host. Counts are listed only when non-zero: for a
	 * host with 10 PUs, 6 GP and 4 IFL the text is the family name, " Host = ", the model, "  with
	 * 10 CPs: ", then GP=6 and IFL=4.
	 */
	private String formatRMFHostDetails() {
		StringBuffer str = new StringBuffer();

		str.append("<html><font size=-1 color=blue><b>");
		str.append(rmfHost.shortFamilyName());
		str.append(" Host = ");
		str.append(rmfHost.getHardwareModel());
		str.append("  with ");
		str.append(rmfHost.pus());
		str.append(rmfHost.pus() > 1 ? " CPs: " : " CP: ");
		if (rmfHost.gps() > 0) {
			str.append("  GP=");
			str.append(rmfHost.gps());
			str.append("  ");
		}
		if (rmfHost.zaaps() > 0) {
			str.append("  zAAP=");
			str.append(rmfHost.zaaps());
			str.append("   ");
		}
		if (rmfHost.ziips() > 0) {
			str.append("  zIIP=");
			str.append(rmfHost.ziips());
		}
		if (rmfHost.ifls() > 0) {
			str.append("  IFL=");
			str.append(rmfHost.ifls());
		}
		if (rmfHost.icfs() > 0) {
			str.append("  ICF=");
			str.append(rmfHost.icfs());
		}
		str.append("</b></font></html>");

		return str.toString();
	}

	/**
	 * Takes message 7 from Messages.powerSavings and fills in the family name; when the host is
	 * not power saving the text is empty.
	 */
	private JLabel gettxtPowerSavingTitle() {
		if (txtPowerSavingTitle == null) {
			try {
				String powerSavingMessage = Messages.powerSavings(7);
				txtPowerSavingTitle = new JLabel();
				txtPowerSavingTitle
						.setText(rmfHost.powerSaving() ? powerSavingMessage.replaceAll("%processorFamily", rmfHost.shortFamilyName()) : "");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtPowerSavingTitle;
	}

	/**
	 * The toolbar takes 90% of the extra width; the version label is added on the right only when
	 * the study asks for it.
	 */
	protected JPanel getToolBarPanel() {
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

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBarPanel;
	}

	/**
	 * Fixed toolbar holding just the cancel and help buttons.
	 */
	private JToolBar getToolBar() {
		if (toolBar == null) {
			try {
				toolBar = new JToolBar();
				toolBar.setBackground(backgroundColor);
				toolBar.setFloatable(false);
				toolBar.add(getCancelButton());
				toolBar.add(getHelpButton());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBar;
	}

	/**
	 * Layout choice: no SMT gives the base layout; SMT without SRB gives the SMT layout; SMT with
	 * SRB gives the SRB layout. SRB in use on a host without SMT still gets the base layout.
	 */
	private JTable getRMFIntervalTable() {
		if (rmfIntervalTable == null) {
			try {
				if (!lparHostSupportsSMT) {
					setRMFIntervalTable();
				} else if (!lparConfigUsingSRB) {
					setRMFIntervalTableWithSMT();
				} else {
					setRMFIntervalTableWithSRB();
				}
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return rmfIntervalTable;
	}

	/**
	 * Base layout: column 0 is the Boolean include column, the named constants index the rest. The
	 * local constants must match the column order of rSpec for the same flags, because editors and
	 * header groups are attached by index.
	 */
	private JTable setRMFIntervalTable() {
		char across[] = { 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C' };

		char down[] = { 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B' };

		int PARTITION_NUMBER = 2;
		int PARTITION_TYPE = 3;
		int PARTITION_NAME = 4;
		int PARTITION_SCP = 5;
		int PARTITION_WORKLOAD = 6;
		int PARTITION_MODE = 7;
		int PARTITION_LCPS = 8;
		int PARTITION_WEIGHT = 9;
		int PARTITION_WEIGHT_PERCENT = 10;
		int PARTITION_CAPPING = 11;
		int PARTITION_ABS_CAPPING = 12;
		int PARTITION_HD_ACTIVE = 13;
		int PARTITION_PARKED_ENGINES = 14;

		if (rmfIntervalTable == null) {
			try {
				// The sorted model wraps rSpec, and rSpec gets the wrapper and table back before
				// any columns are configured, so the model can reach the view it drives.
				stm = new RMFIntervalSortedTableModel(rSpec, rcs, interval);
				rSpec.setSortedTableModel(stm);
				tca = new TableColumnHeaderAttributes(backgrounds, across, down);
				rmfIntervalTable = new JTable(stm);
				rSpec.setJTable(rmfIntervalTable);
				rmfIntervalTable.setIntercellSpacing(new Dimension(0, 0));
				TableColumnModel tcm = rmfIntervalTable.getColumnModel();
				// Replaces the default header with one that draws the grouped headings from the
				// shared attributes.
				TableColumnHeader ch = new TableColumnHeader(tcm, tca, true);
				rmfIntervalTable.setTableHeader(ch);

				// Editors go on type, name, SCP and workload only; every column from 1 up gets a
				// text renderer and column 0 a Boolean renderer. The comboEditor field keeps the
				// last editor created, the workload one.
				int count = rmfIntervalTable.getColumnCount();
				for (int i = 0; i < count; i++) {
					TableColumn tc = tcm.getColumn(i);
					if (i == PARTITION_TYPE) {
						comboEditor = new ComboEditor(rmfIntervalTable);
						tc.setCellEditor(comboEditor);
					} else if (i == PARTITION_NAME) {
						tc.setCellEditor(new TextCellEditor());
					} else if (i == PARTITION_SCP) {
						comboEditor = new ComboEditor(rmfIntervalTable);
						tc.setCellEditor(comboEditor);
					} else if (i == PARTITION_WORKLOAD) {
						comboEditor = new ComboEditor(rmfIntervalTable);
						tc.setCellEditor(comboEditor);
					}

					if (i >= 1) {
						tc.setCellRenderer(new TextCellRenderer(false));
					} else if (i == 0) {
						tc.setCellRenderer(new BoolCellRenderer(false));
					}
				}

				// Groups columns into two-level headings: identification, configuration (with
				// capping nested inside), and HiperDispatch.
				HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>",
						PCRDefaults.darkerBlueBackground);
				cPartition.add(tcm.getColumn(PARTITION_NUMBER));
				cPartition.add(tcm.getColumn(PARTITION_TYPE));
				cPartition.add(tcm.getColumn(PARTITION_NAME));
				cPartition.add(tcm.getColumn(PARTITION_SCP));
				cPartition.add(tcm.getColumn(PARTITION_WORKLOAD));

				HeaderDetail cShare = new HeaderDetail("<html><b>Partition Configuration</b></html>",
						PCRDefaults.darkerBlueBackground);
				cShare.add(tcm.getColumn(PARTITION_MODE));
				cShare.add(tcm.getColumn(PARTITION_LCPS));
				cShare.add(tcm.getColumn(PARTITION_WEIGHT));
				cShare.add(tcm.getColumn(PARTITION_WEIGHT_PERCENT));

				HeaderDetail cCapping = new HeaderDetail("<html><center><b>Capping</b></center></html>",
						PCRDefaults.lightBlueBackground);
				cCapping.add(tcm.getColumn(PARTITION_CAPPING));
				cCapping.add(tcm.getColumn(PARTITION_ABS_CAPPING));

				// Capping is a nested group, so its two columns sit under a sub-heading within the
				// configuration heading.
				cShare.add(cCapping);

				HeaderDetail cHiperDispatch = new HeaderDetail("<html><b>HiperDispatch</b></html>",
						PCRDefaults.darkerBlueBackground);
				cHiperDispatch.add(tcm.getColumn(PARTITION_HD_ACTIVE));
				cHiperDispatch.add(tcm.getColumn(PARTITION_PARKED_ENGINES));

				TableColumnHeader header = (TableColumnHeader) rmfIntervalTable.getTableHeader();
				header.addColumnHeader(cPartition);
				header.addColumnHeader(cShare);
				header.addColumnHeader(cHiperDispatch);

				rmfIntervalTable.setRowSelectionAllowed(true);
				rmfIntervalTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

				// Columns are auto-sized first; the padding then adds room on top of the content
				// width for the drop-down arrow of the combo-box columns.
				JTableColumnAutoSizer.autoSizeColumns(rmfIntervalTable, 10);
				FontMetrics hfm = rmfIntervalTable.getTableHeader()
						.getFontMetrics(rmfIntervalTable.getTableHeader().getFont());
				// The padding is the width of "HH" in the header font. If that measures 16 pixels,
				// a 60-pixel type column becomes 76 and the parked-engines column gains 8.
				int comboBoxPadding = hfm.stringWidth("HH");
				rmfIntervalTable.getColumnModel().getColumn(PARTITION_TYPE)
						.setPreferredWidth(
								rmfIntervalTable.getColumnModel().getColumn(PARTITION_TYPE).getPreferredWidth()
										+ comboBoxPadding);
				rmfIntervalTable.getColumnModel().getColumn(PARTITION_SCP)
						.setPreferredWidth(
								rmfIntervalTable.getColumnModel().getColumn(PARTITION_SCP).getPreferredWidth()
										+ comboBoxPadding);
				rmfIntervalTable.getColumnModel().getColumn(PARTITION_WORKLOAD)
						.setPreferredWidth(
								rmfIntervalTable.getColumnModel().getColumn(PARTITION_WORKLOAD).getPreferredWidth()
										+ comboBoxPadding);
				rmfIntervalTable.getColumnModel().getColumn(PARTITION_PARKED_ENGINES)
						.setPreferredWidth(rmfIntervalTable.getColumnModel().getColumn(PARTITION_PARKED_ENGINES)
								.getPreferredWidth() + (comboBoxPadding / 2));

				// The viewport asks for the whole table's preferred size; getScrollPane uses this
				// width and caps the height.
				rmfIntervalTable.setPreferredScrollableViewportSize(rmfIntervalTable.getPreferredSize());
				// Installs header-click sorting now that the custom header exists.
				rmfIntervalTableMouseListener();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return rmfIntervalTable;
	}

	/**
	 * SMT layout: same as the base layout except that an SMT benefit column at index 13 moves the
	 * HiperDispatch columns to 14 and 15.
	 */
	private JTable setRMFIntervalTableWithSMT() {
		char across[] = { 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C' };

		char down[] = { 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B' };

		int PARTITION_NUMBER = 2;
		int PARTITION_TYPE = 3;
		int PARTITION_NAME = 4;
		int PARTITION_SCP = 5;
		int PARTITION_WORKLOAD = 6;
		int PARTITION_MODE = 7;
		int PARTITION_LCPS = 8;
		int PARTITION_WEIGHT = 9;
		int PARTITION_WEIGHT_PERCENT = 10;
		int PARTITION_CAPPING = 11;
		int PARTITION_ABS_CAPPING = 12;
		int PARTITION_SMT_BENEFIT = 13;
		int PARTITION_HD_ACTIVE = 14;
		int PARTITION_PARKED_ENGINES = 15;

		if (rmfIntervalTable == null) {
			try {
				stm = new RMFIntervalSortedTableModel(rSpec, rcs, interval);
				rSpec.setSortedTableModel(stm);
				tca = new TableColumnHeaderAttributes(backgroundsWithSMT, across, down);
				rmfIntervalTable = new JTable(stm);
				rSpec.setJTable(rmfIntervalTable);
				rmfIntervalTable.setIntercellSpacing(new Dimension(0, 0));
				TableColumnModel tcm = rmfIntervalTable.getColumnModel();
				TableColumnHeader ch = new TableColumnHeader(tcm, tca, true);
				rmfIntervalTable.setTableHeader(ch);

				int count = rmfIntervalTable.getColumnCount();
				for (int i = 0; i < count; i++) {
					TableColumn tc = tcm.getColumn(i);
					if (i == PARTITION_TYPE) {
						comboEditor = new ComboEditor(rmfIntervalTable);
						tc.setCellEditor(comboEditor);
					} else if (i == PARTITION_NAME) {
						tc.setCellEditor(new TextCellEditor());
					} else if (i == PARTITION_SCP) {
						comboEditor = new ComboEditor(rmfIntervalTable);
						tc.setCellEditor(comboEditor);
					} else if (i == PARTITION_WORKLOAD) {
						comboEditor = new ComboEditor(rmfIntervalTable);
						tc.setCellEditor(comboEditor);
					}

					if (i >= 1) {
						tc.setCellRenderer(new TextCellRenderer(false));
					} else if (i == 0) {
						tc.setCellRenderer(new BoolCellRenderer(false));
					}
				}

				HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>",
						PCRDefaults.darkerBlueBackground);
				cPartition.add(tcm.getColumn(PARTITION_NUMBER));
				cPartition.add(tcm.getColumn(PARTITION_TYPE));
				cPartition.add(tcm.getColumn(PARTITION_NAME));
				cPartition.add(tcm.getColumn(PARTITION_SCP));
				cPartition.add(tcm.getColumn(PARTITION_WORKLOAD));

				HeaderDetail cShare = new HeaderDetail("<html><b>Partition Configuration</b></html>",
						PCRDefaults.darkerBlueBackground);
				cShare.add(tcm.getColumn(PARTITION_MODE));
				cShare.add(tcm.getColumn(PARTITION_LCPS));
				cShare.add(tcm.getColumn(PARTITION_WEIGHT));
				cShare.add(tcm.getColumn(PARTITION_WEIGHT_PERCENT));

				HeaderDetail cCapping = new HeaderDetail("<html><center><b>Capping</b></center></html>",
						PCRDefaults.lightBlueBackground);
				cCapping.add(tcm.getColumn(PARTITION_CAPPING));
				cCapping.add(tcm.getColumn(PARTITION_ABS_CAPPING));

				cShare.add(cCapping);
				// The SMT benefit column joins the configuration heading after the capping group.
				cShare.add(tcm.getColumn(PARTITION_SMT_BENEFIT));

				HeaderDetail cHiperDispatch = new HeaderDetail("<html><b>HiperDispatch</b></html>",
						PCRDefaults.darkerBlueBackground);
				cHiperDispatch.add(tcm.getColumn(PARTITION_HD_ACTIVE));
				cHiperDispatch.add(tcm.getColumn(PARTITION_PARKED_ENGINES));

				TableColumnHeader header = (TableColumnHeader) rmfIntervalTable.getTableHeader();
				header.addColumnHeader(cPartition);
				header.addColumnHeader(cShare);
				header.addColumnHeader(cHiperDispatch);

				rmfIntervalTable.setRowSelectionAllowed(true);
				rmfIntervalTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

				JTableColumnAutoSizer.autoSizeColumns(rmfIntervalTable, 10);
				FontMetrics hfm = rmfIntervalTable.getTableHeader()
						.getFontMetrics(rmfIntervalTable.getTableHeader().getFont());
				int comboBoxPadding = hfm.stringWidth("HH");
				rmfIntervalTable.getColumnModel().getColumn(PARTITION_TYPE)
						.setPreferredWidth(
								rmfIntervalTable.getColumnModel().getColumn(PARTITION_TYPE).getPreferredWidth()
										+ comboBoxPadding);
				rmfIntervalTable.getColumnModel().getColumn(PARTITION_SCP)
						.setPreferredWidth(
								rmfIntervalTable.getColumnModel().getColumn(PARTITION_SCP).getPreferredWidth()
										+ comboBoxPadding);
				rmfIntervalTable.getColumnModel().getColumn(PARTITION_WORKLOAD)
						.setPreferredWidth(
								rmfIntervalTable.getColumnModel().getColumn(PARTITION_WORKLOAD).getPreferredWidth()
										+ comboBoxPadding);
				rmfIntervalTable.getColumnModel().getColumn(PARTITION_PARKED_ENGINES)
						.setPreferredWidth(rmfIntervalTable.getColumnModel().getColumn(PARTITION_PARKED_ENGINES)
								.getPreferredWidth() + (comboBoxPadding / 2));

				rmfIntervalTable.setPreferredScrollableViewportSize(rmfIntervalTable.getPreferredSize());
				rmfIntervalTableMouseListener();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return rmfIntervalTable;
	}

	/**
	 * SRB layout: an SRB column at index 4 sits in the identification group, moving name through
	 * parked engines one place to the right compared with the SMT layout.
	 */
	private JTable setRMFIntervalTableWithSRB() {
		char across[] = { 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C' };

		char down[] = { 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B' };

		int PARTITION_NUMBER = 2;
		int PARTITION_TYPE = 3;
		int PARTITION_SRB = 4;
		int PARTITION_NAME = 5;
		int PARTITION_SCP = 6;
		int PARTITION_WORKLOAD = 7;
		int PARTITION_MODE = 8;
		int PARTITION_LCPS = 9;
		int PARTITION_WEIGHT = 10;
		int PARTITION_WEIGHT_PERCENT = 11;
		int PARTITION_CAPPING = 12;
		int PARTITION_ABS_CAPPING = 13;
		int PARTITION_SMT_BENEFIT = 14;
		int PARTITION_HD_ACTIVE = 15;
		int PARTITION_PARKED_ENGINES = 16;

		if (rmfIntervalTable == null) {
			try {
				stm = new RMFIntervalSortedTableModel(rSpec, rcs, interval);
				rSpec.setSortedTableModel(stm);
				tca = new TableColumnHeaderAttributes(backgroundsWithSRB, across, down);
				rmfIntervalTable = new JTable(stm);
				rSpec.setJTable(rmfIntervalTable);
				rmfIntervalTable.setIntercellSpacing(new Dimension(0, 0));
				TableColumnModel tcm = rmfIntervalTable.getColumnModel();
				TableColumnHeader ch = new TableColumnHeader(tcm, tca, true);
				rmfIntervalTable.setTableHeader(ch);

				int count = rmfIntervalTable.getColumnCount();
				for (int i = 0; i < count; i++) {
					TableColumn tc = tcm.getColumn(i);
					if (i == PARTITION_TYPE) {
						comboEditor = new ComboEditor(rmfIntervalTable);
						tc.setCellEditor(comboEditor);
					} else if (i == PARTITION_NAME) {
						tc.setCellEditor(new TextCellEditor());
					} else if (i == PARTITION_SCP) {
						comboEditor = new ComboEditor(rmfIntervalTable);
						tc.setCellEditor(comboEditor);
					} else if (i == PARTITION_WORKLOAD) {
						comboEditor = new ComboEditor(rmfIntervalTable);
						tc.setCellEditor(comboEditor);
					}

					if (i >= 1) {
						tc.setCellRenderer(new TextCellRenderer(false));
					} else if (i == 0) {
						tc.setCellRenderer(new BoolCellRenderer(false));
					}
				}

				HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>",
						PCRDefaults.darkerBlueBackground);
				cPartition.add(tcm.getColumn(PARTITION_NUMBER));
				cPartition.add(tcm.getColumn(PARTITION_TYPE));
				// The SRB column is placed between type and name in the identification heading.
				cPartition.add(tcm.getColumn(PARTITION_SRB));
				cPartition.add(tcm.getColumn(PARTITION_NAME));
				cPartition.add(tcm.getColumn(PARTITION_SCP));
				cPartition.add(tcm.getColumn(PARTITION_WORKLOAD));

				HeaderDetail cShare = new HeaderDetail("<html><b>Partition Configuration</b></html>",
						PCRDefaults.darkerBlueBackground);
				cShare.add(tcm.getColumn(PARTITION_MODE));
				cShare.add(tcm.getColumn(PARTITION_LCPS));
				cShare.add(tcm.getColumn(PARTITION_WEIGHT));
				cShare.add(tcm.getColumn(PARTITION_WEIGHT_PERCENT));

				HeaderDetail cCapping = new HeaderDetail("<html><center><b>Capping</b></center></html>",
						PCRDefaults.lightBlueBackground);
				cCapping.add(tcm.getColumn(PARTITION_CAPPING));
				cCapping.add(tcm.getColumn(PARTITION_ABS_CAPPING));

				cShare.add(cCapping);
				cShare.add(tcm.getColumn(PARTITION_SMT_BENEFIT));

				HeaderDetail cHiperDispatch = new HeaderDetail("<html><b>HiperDispatch</b></html>",
						PCRDefaults.darkerBlueBackground);
				cHiperDispatch.add(tcm.getColumn(PARTITION_HD_ACTIVE));
				cHiperDispatch.add(tcm.getColumn(PARTITION_PARKED_ENGINES));

				TableColumnHeader header = (TableColumnHeader) rmfIntervalTable.getTableHeader();
				header.addColumnHeader(cPartition);
				header.addColumnHeader(cShare);
				header.addColumnHeader(cHiperDispatch);

				rmfIntervalTable.setRowSelectionAllowed(true);
				rmfIntervalTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

				JTableColumnAutoSizer.autoSizeColumns(rmfIntervalTable, 10);
				FontMetrics hfm = rmfIntervalTable.getTableHeader()
						.getFontMetrics(rmfIntervalTable.getTableHeader().getFont());
				int comboBoxPadding = hfm.stringWidth("HH");
				rmfIntervalTable.getColumnModel().getColumn(PARTITION_TYPE)
						.setPreferredWidth(
								rmfIntervalTable.getColumnModel().getColumn(PARTITION_TYPE).getPreferredWidth()
										+ comboBoxPadding);
				rmfIntervalTable.getColumnModel().getColumn(PARTITION_SCP)
						.setPreferredWidth(
								rmfIntervalTable.getColumnModel().getColumn(PARTITION_SCP).getPreferredWidth()
										+ comboBoxPadding);
				rmfIntervalTable.getColumnModel().getColumn(PARTITION_WORKLOAD)
						.setPreferredWidth(
								rmfIntervalTable.getColumnModel().getColumn(PARTITION_WORKLOAD).getPreferredWidth()
										+ comboBoxPadding);
				rmfIntervalTable.getColumnModel().getColumn(PARTITION_PARKED_ENGINES)
						.setPreferredWidth(rmfIntervalTable.getColumnModel().getColumn(PARTITION_PARKED_ENGINES)
								.getPreferredWidth() + (comboBoxPadding / 2));

				rmfIntervalTable.setPreferredScrollableViewportSize(rmfIntervalTable.getPreferredSize());
				rmfIntervalTableMouseListener();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return rmfIntervalTable;
	}

	/**
	 * Reports the count from rSpec.partitionsCopied; the wording depends on whether the host was
	 * taken over or partitions were added to the existing configuration.
	 */
	private void partitionsCopied() {
		StringBuffer str = new StringBuffer();
		if (includeRMFHostInStudy) {
			str.append("The LPAR host and ");
			str.append(rSpec.partitionsCopied());
			str.append(" partitions have been transferred to become the active study.\n");
			str.append("For partitions with 0% utilization, the SCP will be set to \"Not_IPLed\".\n");
			str.append("Partitions that are invalid will have their \"Include\" unchecked.\n");
		} else {
			str.append("A total of ");
			str.append(rSpec.partitionsCopied());
			str.append(" partitions have been copied to the active study.\n\n");
			str.append("Copied partitions will have their \"Include\" unchecked.\n");
			str.append("To make copied partition definitions valid, you may need to:\n");
			str.append("  1) Reconfigure the LPSR host or\n");
			str.append("  2) Redefine partition DED/SHR status and or LCPs\n");
			str.append("  3) Rename partition to assure unique names are assigned");
		}
		JOptionPane.showConfirmDialog(this, str.toString(), "IBM zPCR RMF Copy Partitions", JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Every lazy getter's catch routes here. The getter then returns whatever was assigned before
	 * the failure, which can be null or a partly filled component.
	 */
	private void handleException(Throwable exception) {
		@SuppressWarnings("unused")
		zPCRTrace zpcrTrace = new zPCRTrace(exception);
	}

	/**
	 * Binds the help topic both to the help key on the root pane and to the help button.
	 */
	protected void enableHelpComponents() {
		broker.enableHelpKey(getRootPane(), "Get_Partitions_from_RMF", helpSet); //$NON-NLS-1$
		broker.enableHelpOnButton(getHelpButton(), "Get_Partitions_from_RMF", helpSet); //$NON-NLS-1$
	}

	private void rmfIntervalTableMouseListener() {
		/*
		 * Add mouse listener to the TableHeader to capture mouse clicks and sort
		 * the rows on the selected column
		 */
		rmfIntervalTable.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				JTableHeader header = (JTableHeader) event.getSource();
				int column = header.columnAtPoint(event.getPoint());

				// Only these three header indexes start a sort; clicks on other columns are
				// ignored.
				if (column == 3 || column == 8 || column == 11) {

					// columnSelected updates the shared sort state for the clicked column and
					// returns the sort direction; getSortColumn then reports -1 when no sort is
					// active.
					boolean sortSequence = RMFCopyPartitionWindow.tca.columnSelected(column);
					int sortColumn = RMFCopyPartitionWindow.tca.getSortColumn();

					// Sort active: the sorted model reorders rows. No sort: the order is cleared
					// and the table repainted; the header is repainted in both cases.
					if (sortColumn != -1) {
						stm.sortRows(column, sortSequence);
					} else {
						stm.clearSort();
						rmfIntervalTable.repaint();
					}
					header.repaint();
				}

			}
		});
	}

	/**
	 * Reacts only to close events named "LPARConfigurations:close:<name>". If the name after the
	 * last colon matches this configuration, the window stops listening to the list, drops its
	 * window listeners and disposes.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String state = evt.getPropertyName();

		if (state.startsWith("LPARConfigurations:close:")) {
			String configurationName = lpConfig.configurationName();
			int index = state.lastIndexOf(":");
			// "LPARConfigurations:close:Cfg1" gives "Cfg1", which is compared with
			// lpConfig.configurationName().
			String myConfigName = state.substring(index + 1, state.length());

			if (configurationName.equals(myConfigName)) {
				lpConfigurations.deletePropertyChangeListener(this);
				removeAllWindowListeners();
				dispose();
			}
		}
	}

	/**
	 * Removes every registered window listener, including the closing handler added in
	 * centerWindow.
	 */
	private void removeAllWindowListeners() {
		WindowListener wl[] = getWindowListeners();

		for (int i = 0; i < wl.length; i++) {
			removeWindowListener(wl[i]);
		}
	}

	/**
	 * The code appears twice: as the event id and in the command string, e.g.
	 * "MRMFCopyPartitionWindow:" followed by the code.
	 */
	public void notifyOurCaller(int type) {
		li.actionPerformed(new ActionEvent(this, type, "MRMFCopyPartitionWindow:" + type));
	}

	/**
	 * Rewrites the interval host line in place; txtRMFHost must already exist, which holds once
	 * the title panel has been built.
	 */
	protected void refreshRMFHostStats() {
		txtRMFHost.setText(formatRMFHostDetails());
	}

	/**
	 * Returns true when the window may close. It asks only when transferFileCreated is false and
	 * rSpec reports changed data; the answer No returns false, and any other answer, including
	 * closing the dialog, returns true.
	 */
	private boolean anyPartitionDataUpdated() {
		StringBuffer str = new StringBuffer();
		boolean rc = true;
		if (!transferFileCreated && rSpec.dataChanged()) {
			str.append("All changes will be lost. Do you want to return without "
					+ "creating a new \"zPCR Study\"? \n\n");

			int reply = JOptionPane.showConfirmDialog(this, str.toString(), "zPCRrmf - Create Partitions from RMF",
					JOptionPane.YES_NO_OPTION);

			if (reply == JOptionPane.NO_OPTION) {
				rc = false;
			}
		}
		return rc;
	}

	/**
	 * Opens the companion window for this interval; the listener clears rlw once it has closed, so
	 * later disposal is skipped.
	 */
	private void showLPARManagementTimeMetrics() {
		rlw = new RMFLPARManagementTimeWindow(lpConfig, rcs, interval, this, study);

		rlw.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				rlw = null;
			}
		});
	}

	/**
	 * Shown once per study: the flag is cleared right after the dialog, so later windows skip it.
	 */
	private void displayCPUMFMissingMessage() {
		JOptionPane.showMessageDialog(this, Messages.usingEDFInsteadOfRMF(), "Notice", JOptionPane.INFORMATION_MESSAGE);
		study.setDisplayRMFEDFSuggestion(false);
	}

	/**
	 * The title text follows the mode, matching the heading in getTitlePanel.
	 */
	private void setTitleBar() {
		StringBuffer str = new StringBuffer();

		str.append(includeRMFHostInStudy ? "Create LPAR Configuration from RMF" : "Copy Partitions from RMF");
		setTitle(str.toString());
	}

	/**
	 * Must run after pack, because the centre point is computed from the packed bounds.
	 */
	private void centerWindow() {
		setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		trackLocation();

		addWindowListener(new WindowAdapter() {
			// With DISPOSE_ON_CLOSE the frame disposes itself after this handler; the handler only
			// resets the sort icons, closes the companion window, reports WINDOW_CANCELED and
			// detaches both listeners.
			public void windowClosing(WindowEvent e) {
				tca.resetIcons();
				if (rlw != null)
					rlw.dispose();
				notifyOurCaller(PCRDefaults.WINDOW_CANCELED);
				lpConfig.deletePropertyChangeListener(RMFCopyPartitionWindow.this);
				lpConfigurations.deletePropertyChangeListener(RMFCopyPartitionWindow.this);
			}
		});

		// Binds Escape anywhere in the window to the cancel action below.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				"cancel-dialog");

		// Escape closes at once: unlike the cancel button, it does not ask about unsaved changes.
		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				tca.resetIcons();
				notifyOurCaller(PCRDefaults.WINDOW_CANCELED);
				lpConfig.deletePropertyChangeListener(RMFCopyPartitionWindow.this);
				lpConfigurations.deletePropertyChangeListener(RMFCopyPartitionWindow.this);
				if (rlw != null)
					rlw.dispose();
				dispose();
			}
		});
	}

	/**
	 * Order matters: the content pane (which builds the table and connects rSpec to it) exists
	 * before pack, pack before centring, and the window is visible before the active partitions
	 * are selected and the follow-up dialogs and companion window appear.
	 */
	private void initialize() {
		try {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setTitleBar();
			setIconImage(icon);
			setContentPane(getJFrameContentPane());
			pack();
			centerWindow();
			setVisible(true);
			toFront();
			// Preselects active partitions once rSpec has its table, which happened during content
			// pane construction.
			rSpec.selectActivePartitions();

			if (study.displayRMFEDFSuggestion()) {
				displayCPUMFMissingMessage();
			}

			showLPARManagementTimeMetrics();
			checkForHighPhysicalTotal(rcs);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Scans this interval's partitions for physical entries flagged with a high physical total,
	 * builds one row per match, and shows a single warning dialog only when at least one was
	 * found. Returns whether any was found.
	 */
	private boolean checkForHighPhysicalTotal(RMFLPARConfigs rcs) {
		boolean found = false;
		String msgText = "", msgText1 = "", msgText2 = "";

		ArrayList<RMFLPARDetail> partitions = new ArrayList<RMFLPARDetail>();
		// Works on a copy of the collection from rcs, so the collection itself is not iterated
		// directly.
		partitions.addAll(rcs.getPartitions(interval));

		for (Iterator<RMFLPARDetail> iterator = partitions.iterator(); iterator.hasNext();) {
			RMFLPARDetail partitionDetail = iterator.next();

			// Each matching entry names a pool type and the two percentages; nothing is shown if
			// no entry matches.
			if (partitionDetail.isPhysicalPartition() && partitionDetail.isHighPhysicalTotal()) {
				found = true;
				String pType = partitionDetail.partitionTypeAsString();

				// Types are padded to four characters with &nbsp; so the columns line up in the
				// monospaced font. A two-letter type gets two spaces and a three-letter type one;
				// longer types are left as they are.
				if (pType.length() == 2)
					pType += "&nbsp;&nbsp;";
				else if (pType.length() == 3)
					pType += "&nbsp;";

				// Both fractions are scaled by 100 before formatting, so an LPAR management value
				// of 0.01 is printed as a percentage near 1.
				msgText += "<html><font face=\"Lucida Console\">" + "&nbsp;&nbsp;&nbsp;&nbsp;" + pType
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + CFloat.toString(partitionDetail.lparMgmt() * 100, 2)
						+ "%&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ CFloat.toString(partitionDetail.utilization() * 100, 2) + "%</font></html>\n";
			}
		}

		// Final text is the heading, the per-pool rows, then the explanation, all in one dialog.
		if (found) {
			msgText1 = "<html><font color=blue>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<u><b>Notice concerning \"Total Physical Time\" from RMF" + "</b></u></html>\n\n"
					+ "<html>As observed from RMF input, *PHYSICAL* \"Total\" exceeds \"LPAR MGMT\"</html>\n"
					+ "<html>by more than 3% for the following CP pools:</html>\n\n"
					+ "<html>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<u>Pool</u>"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<u>LPAR MGMT</u>"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<u>Total</u></html>\n";

			msgText2 = "\n"
					+ "This situation can occur when millicode for active CF links needs\na place to run.  Cycles are "
					+ "stolen from other partition types,\nthereby reducing the capacity that can be consumed for productive\n"
					+ "work. For example, if the GP pool *PHYSICAL* \"LPAR MGMT\" is 1.00%\nand \"Total\" is 10.00%, then productive "
					+ "utilization cannot exceed\n91.00% (100.00% - (10.00% - 1.00%)). This should be taken into\nconsideration "
					+ "for the actual capacity that would be available to\nthe active partitions in the pool.\n\n";

			displayErrorMessage(msgText1 + msgText + msgText2);
		}

		return found;
	}

	private void displayErrorMessage(String errorMessage) {
		JOptionPane.showMessageDialog(this, errorMessage, "Notice", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Dispatches on the action command. Every closing branch resets the shared sort icons, reports
	 * a code, detaches both property listeners, disposes the companion window if open and disposes
	 * this window.
	 */
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("pbCancel")) {
				// Closes only when anyPartitionDataUpdated allows it; answering No leaves the
				// window open with its edits.
				if (anyPartitionDataUpdated()) {
					tca.resetIcons();
					notifyOurCaller(PCRDefaults.WINDOW_CANCELED);
					lpConfig.deletePropertyChangeListener(RMFCopyPartitionWindow.this);
					lpConfigurations.deletePropertyChangeListener(RMFCopyPartitionWindow.this);
					if (rlw != null)
						rlw.dispose();
					dispose();
				}
			} else if (e.getActionCommand().equals("pbSelectAll")) {
				rSpec.selectAllPartitions();
			} else if (e.getActionCommand().equals("pbSelectActive")) {
				rSpec.selectActivePartitions();
			} else if (e.getActionCommand().equals("pbRemove")) {
				rSpec.unselectAllPartitions();
			} else if (e.getActionCommand().equals("pbTransfer")) {
				// Needs at least one selected partition; with none a warning is shown and the
				// window stays open.
				if (rSpec.anyPartitionsSelected()) {
					// Passes the mode and the three parked-engine check boxes, all built during
					// initialize, to the study creation.
					rcs.createZPCRStudy(interval, includeRMFHostInStudy, ckbRemoveParkedEngines.isSelected(),
							ckbGPEstimateParkedEngines.isSelected(), ckbIFLEstimateParkedEngines.isSelected());
					partitionsCopied();
					if (includeRMFHostInStudy) {
						// In create mode, the notice window opens only when both the study and the
						// report data obtained from lpConfig allow it.
						RMFLPARConfigs rcf = lpConfig.rmfLPARConfigs(RMFCopyPartitionWindow.this);
						if (study.displayRMFNotice() && rcf.displayRMFNotice())
							new RMFNoticeWindow(study);
					}
					// Reports CLOSE_WINDOW rather than WINDOW_CANCELED, so the caller can tell a
					// finished transfer from a cancel.
					notifyOurCaller(PCRDefaults.CLOSE_WINDOW);
					lpConfig.deletePropertyChangeListener(RMFCopyPartitionWindow.this);
					lpConfigurations.deletePropertyChangeListener(RMFCopyPartitionWindow.this);

					if (rlw != null)
						rlw.dispose();

					dispose();
				} else {
					JOptionPane.showConfirmDialog(RMFCopyPartitionWindow.this,
							"You must select at least one partition to copy" + " before attempting to create a new "
									+ "zPCR study",
							"Create Partitions", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);

				}
			} else if (e.getActionCommand().equals("pbDifferentInterval")) {
				// Closes without the unsaved-changes prompt and reports DISPLAY_PREVIOUS.
				tca.resetIcons();
				notifyOurCaller(PCRDefaults.DISPLAY_PREVIOUS);
				lpConfig.deletePropertyChangeListener(RMFCopyPartitionWindow.this);
				lpConfigurations.deletePropertyChangeListener(RMFCopyPartitionWindow.this);
				if (rlw != null)
					rlw.dispose();
				dispose();
			}
		}
	}

	/**
	 * Each estimate box shows or hides its estimated parked counts in rSpec; checking it also sets
	 * the study's first-time flag, which stays set afterwards.
	 */
	class CheckBoxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("ckbGPEstimateParkedEngines")) {
				if (ckbGPEstimateParkedEngines.isSelected()) {
					// The flag is set only on its first false-to-true change; unchecking never
					// clears it.
					if (!study.isEstimateGPParkedCPsCkbSelected1stTime()) {
						study.setEstimateGPParkedCPsCkbSelected1stTime(true);
					}
					rSpec.showGPEstimatedParkedCPs();
				} else {
					rSpec.hideGPEstimatedParkedCPs();
				}
			} else if (e.getActionCommand().equals("ckbIFLEstimateParkedEngines")) {
				if (ckbIFLEstimateParkedEngines.isSelected()) {
					if (!study.isEstimateIFLParkedCPsCkbSelected1stTime()) {
						study.setEstimateIFLParkedCPsCkbSelected1stTime(true);
					}
					rSpec.showIFLEstimatedParkedCPs();
				} else {
					rSpec.hideIFLEstimatedParkedCPs();
				}
			}
		}
	}

	/**
	 * Applies the family's default SCP version for the selected button to rSpec; the family key
	 * comes from the interval host, not the study host.
	 */
	class RadioButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("rbZOS")) {
				String scp = FamilyKeys.defaultzOSSCPVersion(rmfHost.familyKey());
				rSpec.changeDefaultSCPs(scp);
			} else if (e.getActionCommand().equals("rbZVM")) {
				String scp = FamilyKeys.defaultzVMSCPVersion(rmfHost.familyKey());
				rSpec.changeDefaultSCPs(scp);
			}
		}
	}

	/**
	 * Empty handler, so events delivered to it have no effect.
	 */
	class MenuItemListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		}
	}

	/**
	 * Handles no command; its body only reads the event id and discards it.
	 */
	class RMFCopyPartitionWindowListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			event.getID();
		}
	}

}
