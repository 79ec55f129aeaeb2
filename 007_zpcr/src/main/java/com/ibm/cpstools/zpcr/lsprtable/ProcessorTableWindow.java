package com.ibm.cpstools.zpcr.lsprtable;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.FloatCellRenderer;
import com.ibm.cpstools.zpcr.utils.TableScroller;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.io.File;
import java.net.URL;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JViewport;

/**
 * Displays SI or MI ratios for one or more processor models.
 */
public class ProcessorTableWindow extends zPCRFrame implements
		java.beans.PropertyChangeListener {

	// Menu bar and menu items.
	private JMenu graphMenu;
	private JMenu fileMenu;

	private JMenu ivjHelpMenu;

	private javax.swing.JPanel ivjJFrameContentPane = null;
	private javax.swing.JMenuBar ivjProcessorWindowMenuBar = null;
	private JButton htmlButton = null;
	private javax.swing.JPanel statusBarPane = null;
	private javax.swing.JPanel toolBarPanel = null;
	private javax.swing.JToolBar toolBar = null;
	private javax.swing.JMenu ivjWorkloadMenu = null;
	private javax.swing.JMenuItem miDescribe = null;
	private javax.swing.JMenuItem ivjContextHelp = null;
	private javax.swing.JMenu ivjGraphUtilizationMenu = null;
	private javax.swing.JMenu ivjGraphTransactionMenu = null;
	private javax.swing.JScrollPane ivjJScrollPane = null;
	private javax.swing.JPanel lowerPanel = null;
	private javax.swing.JPanel middlePanel = null;

	private JPanel ivjProcessorTableWindowPane;
	private JTable ivjProcessorView;
	private JPanel tableStatsPane;
	private JLabel tableStats;
	private JLabel statusMsg;

	private JPanel titlePanel;
	private JLabel txtTitle1;
	private JLabel txtTitle2;
	private JLabel txtTitle3;
	private JLabel txtTitle4;
	private JLabel txtTitle5;
	private JLabel txtPowerSavingTitle1;
	private JLabel txtPowerSavingTitle2;
	private JLabel txtPowerSavingTitle3;
	private JLabel txtPowerSavingTitle4;
	private JLabel txtConfidential;
	private JLabel txtTitle7;
	private JLabel txtTitle8;

	private JPanel buttonPanel;
	private JPanel bottomButtonPanel;

	private JButton pbRefCPU;
	private JButton pbWorkloads;
	private JButton pbAddToFavs;
	private JButton pbTableControls;

	private JRadioButton rbSimilar;
	private JRadioButton rbSelected;
	private JRadioButton rbFavorites;
	private JRadioButton rbAll;

	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	private ButtonGroup pfmRBG = new ButtonGroup();

	private JCheckBox cbz14;

	private JCheckBox cbz14SF;

	private JCheckBox cbz15;

	private JCheckBox cbz15SF;

	private JCheckBox cbz16;

	private JCheckBox cbz16SF;

	private JCheckBox cbz17;

	private JCheckBox cbRockhopper3907;

	private JCheckBox cbRockhopper8562;

	private JCheckBox cbRockhopper3932;

	private JCheckBox cbEmperor3906;

	private JCheckBox cbEmperor8561;

	private JCheckBox cbEmperor3931;

	private JCheckBox cbEmperor9175;

	private JCheckBox cbSingleCP;

	private JCheckBox cbz196PSM;
	
	private JCheckBox cbzEC12PSM;
	
	private JCheckBox cbz13PSM;
	
	private JCheckBox cbz14PSM;

	private JCheckBox cbEmperorPSM;

	private JCheckBox cbEmperor3906PSM;

	private JCheckBox cbSMTBenefit;

	private JSpinner smtBenefitSpinner;

	private JCheckBox cbLow;

	private JCheckBox cbLowAvg;

	private JCheckBox cbAverage;

	private JCheckBox cbAvgHigh;

	private JCheckBox cbHigh;

	private JPanel disclaimerPanel;
	private JMenuItem miLSPRDocument;
	private JMenuItem ivjProductInfoMenuItem;
	private JMenuItem miSavePRN;
	private javax.swing.JButton ivjHelpButton = null;
	public javax.swing.JButton returnButton = null;

	private FloatCellRenderer miFCR;
	private FloatCellRenderer siFCR;

	private String[] graphActionCommands;

	private Color backgroundColor;

	private Image icon;
	/**
	 * This uses the system class loader, so iconURL is null when the image is not on the
	 * classpath.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");

	private MIViewTableModel miViewDataModel;
	private SIViewTableModel siViewDataModel;
	private PTSortedTableModel stm;
	private ProcessorFamilyView pfView;
	
	private String[] pfk;

	private Processors processors;
	private ReferenceProcessorDetail rd;

	private TableScroller tscroll;
	private TableControlsWindow tcw;
	
	private String processorsSelected = "1";
	
	private TableViews tableViews;

	private boolean sortedView;
	private boolean temporaryView;

	protected int view;
	private int tableView;
	private int[] rows;
	private int selectedRow;
	private String comparedModel;
	private int colCompare = 6;
	private float compareValue;
	private boolean compareValueType = false;
	private int minPct = -1;
	private int maxPct = 10;
	private int decimals;
	private float absTFValue = -1;
	private boolean gscwSaved = false;
	private boolean gscwCancelled = true;
	private GetSimilarConstraintsWindow gscw;
	/**
	 * This lets inner listener classes refer to the window without writing
	 * ProcessorTableWindow.this.
	 */
	private ProcessorTableWindow me = this;

	/**
	 * These static fields are shared by every ProcessorTableWindow, so one window's size state
	 * carries over to the next window opened.
	 */
	private static boolean windowMaximized;
	private static boolean userResizedWindow;
	private static String globalRefProcessorMessage = "<html><font size=-1 color=blue><b>Normal Reference-CPU is active;</b> double click any processor row to set it as a Provisional Reference-CPU<br>";
	private static String temporaryRefProcessorMessage = "<html><font size=-1 color=blue><b>Provisional Reference-CPU is active</b><br>";
	private static String flagMessage = "<html><font size=-1 color=black>Select multiple processors with <b>Ctrl+LeftClick</b> or <b>Shft+LeftClick</b>;  For flag explanation, position mouse on indicator<br>";

	private static Dimension windowSize;

	private static int previousTableView = 0;
	private static int previousView = 0;

	private static TableColumnHeaderAttributes tca;

	/**
	 * This array has fourteen entries: the first nine are light blue and the last five are yellow.
	 */
	private static final Color[] backgrounds = { PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.yellowBackground, PCRDefaults.yellowBackground,
			PCRDefaults.yellowBackground, PCRDefaults.yellowBackground,
			PCRDefaults.yellowBackground };

	/**
	 * ProcessorTableWindow constructor.
	 * @param study Study - study 
	 * @param view int - processor information to display
	 * @param tableView int - table view to display
	 */
	public ProcessorTableWindow(Study study, int view, int tableView) {
		super(study);
		backgroundColor = PCRDefaults.backgroundColor;
		// The window registers itself as a listener on the study, its processors and the processor
		// family view, so those objects hold a reference to it.
		this.study.addPropertyChangeListener(this);
		processors = study.getProcessors();
		processors.addPropertyChangeListener(this);
		// views 2, 3 and 4 use the MI reference processor, all others the SI one
		rd = ((view == 2) || (view == 3)
				|| (view == 4)) ? processors
				.miReferenceProcessor(12) : processors
				.siReferenceProcessor(12);
		this.view = view;
		this.tableView = tableView;
		
		// tableViews comes from the window manager singleton, so the power-savings change below
		// affects that shared TableView, not a private copy.
		tableViews = zPCRWindowManager.getSingleton().tableViews();
		
		pfView = tableViews.processorFamilyView();
		pfView.addPropertyChangeListener(this);
		
		// Views 2, 3 and 4 build only the MI model and leave siViewDataModel null. Every other
		// view builds only the SI model and leaves miViewDataModel null. Views 3 and 4 leave the
		// table view's power-savings flag as it was; view 2 and all other views clear it.
		switch (view) {
		case 2:
			miViewDataModel = new MIViewTableModel(study, processors, view,
					tableView, pfView.allFamiliesSelected());
			// tv is declared in case 2 but is in scope for the whole switch block, so the default
			// branch assigns it without declaring it again. Moving this declaration breaks the
			// default branch.
			TableView tv = tableViews.getTableView(tableView);
			tv.setPowerSavingsView(false);
			break;
		case 3:
			miViewDataModel = new MIViewTableModel(study, processors, view,
					tableView, pfView.allFamiliesSelected());
			break;
		case 4:
			miViewDataModel = new MIViewTableModel(study, processors, view,
					tableView, pfView.allFamiliesSelected());
			break;
		default:
			tv = tableViews.getTableView(tableView);
			tv.setPowerSavingsView(false);
			siViewDataModel = new SIViewTableModel(study, processors, view,
					tableView);
		}
		// previousTableView and previousView are static, so they carry over between windows.
		// Opening a different view or table view than the last window clears userResizedWindow;
		// reopening the same pair keeps it.
		if (previousTableView != tableView || view != previousView) {
			previousTableView = tableView;
			previousView = view;
			userResizedWindow=false;
		}
		// Order matters here. pbTableControls is only created by getpbTableControls(), so
		// initialize() must have built it before doClick() runs, or doClick() throws
		// NullPointerException. doClick() fires the ButtonListener as if the user had pressed the
		// button.
		initialize();
		pbTableControls.doClick();
		refreshJTable();
	}

	/**
	 * Returns the disclaimerPanel property value.
	 * @return JPanel - disclaimerPanel property value
	 */
	private JPanel getDisclaimerPanel() {
		if (disclaimerPanel == null) {
			try {
				disclaimerPanel = new JPanel();
				disclaimerPanel.setLayout(new GridBagLayout());
				disclaimerPanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(0, 0, 0, 0);
				// disclaimerPanel is already assigned, so this call returns the same panel instead
				// of recursing. The same holds wherever a getter calls itself after assigning its
				// field. If an exception is handed to handleException, the field stays set, so
				// later calls return the partly built component and never retry.
				getDisclaimerPanel().add(Messages.legalDisclaimersLSPR(),
						constraints);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return disclaimerPanel;
	}

	/**
	 * Returns the buttonPanel property value.
	 * @return JPanel - buttonPanel property value
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			try {
				buttonPanel = new JPanel();
				buttonPanel.setLayout(new GridBagLayout());
				buttonPanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.NONE;
				int gridy = 0;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(1, 4, 4, 4);
				getButtonPanel().add(getBottomButtonPanel(), constraints);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return buttonPanel;
	}

	/**
	 * Returns the bottomButtonPanel property value.
	 * @return JPanel - bottomButtonPanel property value
	 */
	private JPanel getBottomButtonPanel() {
		if (bottomButtonPanel == null) {
			try {
				bottomButtonPanel = new JPanel();
				bottomButtonPanel.setLayout(new BoxLayout(
						getBottomButtonPanel(), BoxLayout.X_AXIS));
				// The empty border is 10 pixels at the top, 5 at the left, 5 at the bottom and 10
				// at the right.
				bottomButtonPanel.setBorder(BorderFactory.createEmptyBorder(
						10, 5, 5, 10));
				bottomButtonPanel.setBackground(backgroundColor);
				// BoxLayout places components in the order they are added, left to right, and
				// ignores the name constraint. Each rigid area inserts a fixed 10-pixel gap
				// between buttons.
				bottomButtonPanel.add(getpbRefCPU(), getpbRefCPU().getName());
				bottomButtonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
				bottomButtonPanel.add(getpbWorkloads(), getpbWorkloads()
						.getName());
				bottomButtonPanel
						.add(Box.createRigidArea(new Dimension(10, 0)));
				bottomButtonPanel.add(getpbAddToFavs(), getpbAddToFavs()
						.getName());
				bottomButtonPanel
						.add(Box.createRigidArea(new Dimension(10, 0)));
				bottomButtonPanel.add(getpbTableControls(),
						getpbTableControls().getName());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return bottomButtonPanel;
	}

	/**
	 * Returns the Describe menu item property value.
	 * @return JMenuItem - Describe menu item property value
	 */
	private javax.swing.JMenuItem getDescribeMenuItem() {
		if (miDescribe == null) {
			try {
				miDescribe = new javax.swing.JMenuItem();
				miDescribe.setText("Describe");
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}
		return miDescribe;
	}

	/**
	 * Returns the Context Help menu item property value.
	 * @return JMenuItem - Context Help menu item property value
	 */
	private javax.swing.JMenuItem getContextHelp() {
		if (ivjContextHelp == null) {
			try {
				ivjContextHelp = new javax.swing.JMenuItem();
				ivjContextHelp.setText("Context Help");
				// Key code 112 is KeyEvent.VK_F1, and 0 means no modifier, so F1 alone triggers
				// Context Help.
				ivjContextHelp.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
						112, 0));
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}
		return ivjContextHelp;
	}

	/**
	 * Returns the Response / Utilization menu property value.
	 * @return JMenu - Response / Utilization menu property value
	 */
	private javax.swing.JMenu getGraphUtilizationMenu() {
		if (ivjGraphUtilizationMenu == null) {
			try {
				ivjGraphUtilizationMenu = new javax.swing.JMenu();
				ivjGraphUtilizationMenu.setText("Response / Utilization");
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}
		return ivjGraphUtilizationMenu;
	}

	/**
	 * Returns the Response / Transaction menu property value.
	 * @return JMenu - Response / Transaction menu property value
	 */
	private javax.swing.JMenu getGraphTransactionMenu() {
		if (ivjGraphTransactionMenu == null) {
			try {
				ivjGraphTransactionMenu = new javax.swing.JMenu();
				ivjGraphTransactionMenu.setText("Response / Transaction");
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}
		return ivjGraphTransactionMenu;
	}

	/**
	 * Returns the File menu property value.
	 * @return JMenu - File menu property value
	 */
	private JMenu getFileMenu() {
		if (fileMenu == null) {
			try {
				fileMenu = new JMenu();
				fileMenu.setText("File");
				fileMenu.add(savePRN());
				fileMenu.setActionCommand("menuFile");
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return fileMenu;
	}

	/**
	 * Returns the savePRN menu item property value.
	 * @return JMenuItem - savePRN menu item property value
	 */
	private JMenuItem savePRN() {
		if (miSavePRN == null) {
			try {
				miSavePRN = new JMenuItem();
				// The menu wording depends on study.customerVersion(), but both variants share the
				// action command "miSavePRN".
				miSavePRN.setText(study.customerVersion() ? "Save as PRN..."
						: "Save as PRN (for zTPM purposes)...");
				miSavePRN.setActionCommand("miSavePRN");
				miSavePRN.addActionListener(new MenuItemListener());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return miSavePRN;
	}

	/**
	 * Returns the Graph menu property value.
	 * @return JMenu - Graph menu property value
	 */
	private JMenu getGraphMenu() {
		if (graphMenu == null) {
			try {
				graphMenu = new JMenu();
				graphMenu.setText("Graph");
				// graphMenu is assigned before buildGraphMenuItems() runs, so that method sees the
				// new menu rather than null. The separator is appended after whatever it adds.
				buildGraphMenuItems();
				graphMenu.add(new JSeparator());
				graphMenu.setEnabled(true);
				graphMenu.setActionCommand("menuGraph");
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return graphMenu;
	}

	/**
	 * Returns the Help menu property value.
	 * @return JMenu - Help menu property value
	 */
	private JMenu getHelpMenu() {
		if (ivjHelpMenu == null) {
			try {
				ivjHelpMenu = new JMenu();
				ivjHelpMenu.setText("Help");
				ivjHelpMenu.add(getContextHelp());
				ivjHelpMenu.add(new JSeparator());
				ivjHelpMenu.add(getLSPRDocMenuItem());
				ivjHelpMenu.add(new JSeparator());
				ivjHelpMenu.add(getProductInfoMenuItem());
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}
		return ivjHelpMenu;
	}

	/**
	 * Returns the frame content pane property value.
	 * @return JPanel - frame content pane property value
	 */
	private javax.swing.JPanel getJFrameContentPane() {
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new javax.swing.JPanel();
				ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
				getJFrameContentPane().add(getToolBarPanel(), "North");
				getJFrameContentPane().add(getStatusBarPane(), "South");
				getJFrameContentPane().add(getProcessorTableWindowPane(),
						"Center");
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}
		return ivjJFrameContentPane;
	}

	/**
	 * Returns the table scroll pane property value.
	 * @return JScrollPane - table scroll pane property value
	 */
	private javax.swing.JScrollPane getJScrollPane() {
		if (ivjJScrollPane == null) {
			try {
				ivjJScrollPane = new javax.swing.JScrollPane(getWorkloadView());
				ivjJScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				ivjJScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				JViewport jvp = ivjJScrollPane.getViewport();
				// Blit mode copies the already painted part of the view when scrolling, so only
				// newly exposed rows are repainted.
				jvp.setScrollMode(JViewport.BLIT_SCROLL_MODE);

				Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();

				// The height is 41% of the screen, truncated, and capped at 442 pixels. A
				// 1080-pixel screen gives 442.8, which truncates to 442. A 768-pixel screen gives
				// 314. The width comes from ivjProcessorView, which must be set by the time this
				// runs.
				ivjJScrollPane.setPreferredSize(new Dimension(ivjProcessorView
						.getPreferredScrollableViewportSize().width,
						Math.min((int) (screenSize.height * 0.41), 442)));
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}
		return ivjJScrollPane;
	}

	/**
	 * Returns the lowerPanel property value.
	 * @return JPanel - lowerPanel property value
	 */
	private javax.swing.JPanel getLowerPanel() {
		if (lowerPanel == null) {
			try {
				lowerPanel = new javax.swing.JPanel();
				lowerPanel.setBackground(backgroundColor);
				lowerPanel.setLayout(new GridBagLayout());
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.fill = GridBagConstraints.NONE;
				// gridy is raised to 1 before anything is added, so row 0 stays empty. The table
				// statistics go in row 1 and the buttons in row 2.
				constraints.weightx = 0.6;
				constraints.gridy++;
				
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(8, 4, 4, 4);
				lowerPanel.add(getTableStatsPane(), constraints);
				constraints.gridy++;

				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(0, 4, 4, 4);
				getLowerPanel().add(getButtonPanel(), constraints);
				
				// The disclaimer row exists only when the study displays legal disclaimers. This
				// check runs once, when the panel is first built.
				if (study.displayLegalDisclaimers()) {
				constraints.gridy++;
				constraints.anchor = GridBagConstraints.CENTER;
				// gridwidth is changed only after the stats and button panels are added, so only
				// the disclaimer spans three columns.
				constraints.gridwidth = 3;
				constraints.insets = new Insets(0, 4, 4, 4);
				getLowerPanel().add(getDisclaimerPanel(), constraints);
				}
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}
		return lowerPanel;
	}
	
	/**
	 * Returns the LSPR Document menu item property value.
	 * @return JMenuItem - LSPR document menu item property value
	 */
	private JMenuItem getLSPRDocMenuItem() {
		if (miLSPRDocument == null) {
			// The path is relative, so it resolves against the process working directory.
			// Existence is checked once, when the item is built. A document added or removed later
			// does not change the item's enabled state.
			File doc = new File("Documentation" + File.separator + "LSPRDOC.pdf");
			try {
				miLSPRDocument = new JMenuItem();
				miLSPRDocument.setText("LSPR document");
				miLSPRDocument.setActionCommand("miLSPRDocument");
				miLSPRDocument.addActionListener(new MenuItemListener());
				miLSPRDocument.setEnabled(doc.exists());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return miLSPRDocument;
	}

	/**
	 * Returns the middlePanel property value.
	 * @return JPanel - middlePanel property value
	 */
	private javax.swing.JPanel getMiddlePanel() {
		if (middlePanel == null) {
			try {
				middlePanel = new javax.swing.JPanel();
				middlePanel.setLayout(new java.awt.BorderLayout());
				middlePanel.setBackground(backgroundColor);
				getMiddlePanel().add(getJScrollPane(), "Center");
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}
		return middlePanel;
	}

	/**
	 * Returns the pbRefCPU button property value.
	 * @return JButton - pbRefCPU button property value
	 */
	private JButton getpbRefCPU() {
		if (pbRefCPU == null) {
			try {
				pbRefCPU = new JButton();
				pbRefCPU.setText("Provisional Reference-CPU");
				pbRefCPU.setActionCommand("pbRefCPU");
				pbRefCPU.setMnemonic('b');
				pbRefCPU.addActionListener(new ButtonListener());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return pbRefCPU;
	}

	/**
	 * Returns the pbWorkloads button property value.
	 * @return JButton - pbWorkloads button property value
	 */
	private JButton getpbWorkloads() {
		if (pbWorkloads == null) {
			try {
				pbWorkloads = new JButton();
				pbWorkloads.setText("Workload Categories");
				pbWorkloads.setActionCommand("pbWorkloads");
				pbWorkloads.setMnemonic('m');
				// With table view 1 the button is hidden and never gets a listener. It is still
				// added to the button panel.
				if (tableView == 1) {
					pbWorkloads.setVisible(false);
				} else {
					pbWorkloads.addActionListener(new ButtonListener());
				}
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return pbWorkloads;
	}

	/**
	 * Returns the pbAddToFavs button property value.
	 * @return JButton - pbAddToFavs button property value
	 */
	private JButton getpbAddToFavs() {
		if (pbAddToFavs == null) {
			try {
				pbAddToFavs = new JButton();
				pbAddToFavs.setText("Copy Selected to Favorites");
				pbAddToFavs.setActionCommand("pbAddToFavs");
				pbAddToFavs.setMnemonic('a');
				pbAddToFavs.addActionListener(new ButtonListener());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return pbAddToFavs;
	}

	/**
	 * Returns the pbTableControls button property value.
	 * @return JButton - pbTableControls button property value
	 */
	private JButton getpbTableControls() {
		if (pbTableControls == null) {
			try {
				pbTableControls = new JButton();
				pbTableControls.setText("Table Controls");
				pbTableControls.setActionCommand("pbTableControls");
				pbTableControls.setMnemonic('t');
				pbTableControls.addActionListener(new ButtonListener());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return pbTableControls;
	}

	/**
	 * Returns the help button property value.
	 * @return JButton - help button property value
	 */
	private javax.swing.JButton getHelpButton() {
		if (ivjHelpButton == null) {
			try {
				ivjHelpButton = new javax.swing.JButton();
				// The leading slash makes getResource look from the classpath root. If Help.png is
				// not found, getResource returns null and the ImageIcon constructor throws.
				// handleException then receives it, and the button is returned without its
				// remaining settings.
				ivjHelpButton
						.setIcon(new ImageIcon(this.getClass()
								.getResource(
										"/Help.png")));
				ivjHelpButton.setText("");
				ivjHelpButton.setBackground(backgroundColor);
				ivjHelpButton.setMargin(new Insets(0, 0, 0, 0));
				ivjHelpButton
						.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
				ivjHelpButton
						.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
				ivjHelpButton.setToolTipText("Context sensitive help");
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}
		return ivjHelpButton;
	}

	/**
	 * Returns the returnButton property value.
	 * @return JButton - returnButton property value
	 */
	private javax.swing.JButton getReturnButton() {
		if (returnButton == null) {
			try {
				returnButton = new javax.swing.JButton();
				// As with the help button, a missing Return.png makes ImageIcon throw. The button
				// then gets no action listener and does nothing when clicked.
				returnButton
						.setIcon(new ImageIcon(this.getClass()
								.getResource(
										"/Return.png")));
				returnButton.setText("");
				returnButton.setBackground(backgroundColor);
				returnButton.setMargin(new Insets(0, 0, 0, 0));
				returnButton
						.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
				returnButton.setToolTipText("Return");
				returnButton.setActionCommand("Return");
				returnButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}
		return returnButton;
	}
}
