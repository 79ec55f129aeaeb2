/*
 * Builds and runs a window that shows a capacity-ratio table for the study's processors in one of
 * five views. Views 0 and 1 use an SIViewTableModel and the single-image reference processor;
 * views 2 to 4 use an MIViewTableModel and the multi-image one. Whichever model is active sits
 * inside a PTSortedTableModel that backs a single JTable. The constructor registers for property
 * events from the study, its Processors and the shared ProcessorFamilyView, builds every component
 * through lazy getters in initialize, opens the table-controls window and fills the table.
 * Checkboxes, radio buttons, header clicks, popups and reference-processor events write their
 * choice into the study, table view or family view, then call refreshJTable, which has the active
 * model rebuild its rows for the selected radio button. Static fields carry the window size, last
 * view pair and header attributes from one instance to the next.
 */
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
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JOptionPane;
import java.awt.BorderLayout;
import javax.swing.JMenuBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.zPCRTrace;
import java.text.NumberFormat;
import javax.swing.JToolBar;
import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.zpcr.model.FamilyHeader;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.utils.NumericCellRenderer;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import java.awt.FontMetrics;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import com.ibm.cpstools.zpcr.gui.RefCPUWindow;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import com.ibm.cpstools.zpcr.LogoWindow;
import com.ibm.cpstools.zpcr.ZPCRLogoWindow;
import com.ibm.cpstools.zpcr.gui.ZPCRActionListener;
import com.ibm.cpstools.zpcr.html.HTMLLSPRReport;
import javax.swing.table.TableModel;
import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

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

	/**
	 * Holds the four family-mode radio buttons so only one of All, Selected, Favorites and Similar
	 * is on at a time; each getter adds its own button when it first builds it.
	 */
	private ButtonGroup pfmRBG = new ButtonGroup();

	/**
	 * Family checkboxes; each one mirrors a study family-enabled flag by index and a
	 * familiesInView key, and CheckBoxListener keeps at least one box of the active group checked.
	 */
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

	/**
	 * When checked, the active view's renderer and model show single-CP values and txtTitle7
	 * carries the capacity exception notice that singleCP() later extracts.
	 */
	private JCheckBox cbSingleCP;

	/**
	 * Power-save checkboxes; each getter clears the matching study flag as it builds the box, and
	 * CheckBoxListener2 keeps the table view's power-savings flag on while any box of a linked set
	 * is still checked.
	 */
	private JCheckBox cbz196PSM;
	
	private JCheckBox cbzEC12PSM;
	
	private JCheckBox cbz13PSM;
	
	private JCheckBox cbz14PSM;

	private JCheckBox cbEmperorPSM;

	private JCheckBox cbEmperor3906PSM;

	/**
	 * Turns the SMT benefit view on or off in the table view and switches txtTitle3 to the variant
	 * that shows the spinner's percentage.
	 */
	private JCheckBox cbSMTBenefit;

	private JSpinner smtBenefitSpinner;

	/**
	 * Workload column checkboxes, mapped in order Low to High onto study workload column indices 0
	 * to 4.
	 */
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

	/**
	 * Renderers for the float columns; setTableView builds only the one that matches the view, so
	 * for views 0 and 1 miFCR stays null, and for views 2 to 4 siFCR stays null.
	 */
	private FloatCellRenderer miFCR;
	private FloatCellRenderer siFCR;

	/**
	 * Action commands of the graph menu items, indexed so MenuItemListener can turn a clicked
	 * command into a graph index; slots without an item stay null.
	 */
	private String[] graphActionCommands;

	private Color backgroundColor;

	private Image icon;
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");

	/**
	 * The constructor sets exactly one of these two models, chosen by view, and stm wraps that
	 * model as the JTable's model.
	 */
	private MIViewTableModel miViewDataModel;
	private SIViewTableModel siViewDataModel;
	private PTSortedTableModel stm;
	private ProcessorFamilyView pfView;
	
	/**
	 * Family-name keys read from pfView in initialize; loadFamiliesInView walks them to record
	 * each family's valid views.
	 */
	private String[] pfk;

	private Processors processors;
	/**
	 * Reference processor chosen at construction from the MI or SI list; refreshStats looks up its
	 * own copy and does not replace this field, so the similar-view texts and removeAllObservers
	 * keep using this one.
	 */
	private ReferenceProcessorDetail rd;

	private TableScroller tscroll;
	/**
	 * Table controls window opened through pbTableControls; it is null while that window is
	 * closed, and refreshJTable and the close paths check for that before using it.
	 */
	private TableControlsWindow tcw;
	
	/**
	 * Text of the last selected-processor count; getProcessorsSelected keeps it unchanged when it
	 * is given a negative count.
	 */
	private String processorsSelected = "1";
	
	private TableViews tableViews;

	/**
	 * True while a header sort is active; the header listener disables the Workload Categories
	 * button for as long as it holds.
	 */
	private boolean sortedView;
	/**
	 * Chooses between the provisional and normal reference-processor status messages.
	 */
	private boolean temporaryView;

	/**
	 * 0 and 1 are single-image views, 2 to 4 multi-image; view 4 uses the second group of family
	 * checkboxes and the families in initializeLinuxONEFamiliesInView.
	 */
	protected int view;
	/**
	 * Index passed to tableViews.getTableView to obtain the workload layout; a value of 1 hides
	 * the Workload Categories button.
	 */
	private int tableView;
	private int[] rows;
	/**
	 * Row captured when a radio button fires, or -1 when zero or several rows are selected; the
	 * similar view compares against it.
	 */
	private int selectedRow;
	/**
	 * Trimmed model name of the row last used for a similar search, so that search can be repeated
	 * when no single row is selected.
	 */
	private String comparedModel;
	/**
	 * Table column the similar search compares: 3 selects the integer MSU column, and 4 to 8
	 * select the workload columns.
	 */
	private int colCompare = 6;
	private float compareValue;
	private boolean compareValueType = false;
	/**
	 * Percentage bounds of the similar range around compareValue; with the defaults -1 and 10 and
	 * a compare value of 1000, rows from 990 to 1100 qualify.
	 */
	private int minPct = -1;
	private int maxPct = 10;
	private int decimals;
	private float absTFValue = -1;
	/**
	 * Becomes true once a similar search has shown rows; each time the radio view changes,
	 * rbSimilar's enabled state is restored from it.
	 */
	private boolean gscwSaved = false;
	/**
	 * Set to true before the constraints window opens; unless that window calls
	 * setGSCWCancelled(false), closing it puts the previous radio view back.
	 */
	private boolean gscwCancelled = true;
	private GetSimilarConstraintsWindow gscw;
	/**
	 * Reference to this window for anonymous listeners, where this would mean the listener itself.
	 */
	private ProcessorTableWindow me = this;

	/**
	 * Static, so every window of this class shares it; the workloads window's close handler resets
	 * the size only when this is false.
	 */
	private static boolean windowMaximized;
	/**
	 * Static flag, set by any resize of the window and cleared by the constructor when the view
	 * pair changes; while it is false, stats updates re-pack the window.
	 */
	private static boolean userResizedWindow;
	/**
	 * HTML fragments left unclosed on purpose so flagMessage can be appended to either reference
	 * message to form the status bar text.
	 */
	private static String globalRefProcessorMessage = "<html><font size=-1 color=blue><b>Normal Reference-CPU is active;</b> double click any processor row to set it as a Provisional Reference-CPU<br>";
	private static String temporaryRefProcessorMessage = "<html><font size=-1 color=blue><b>Provisional Reference-CPU is active</b><br>";
	private static String flagMessage = "<html><font size=-1 color=black>Select multiple processors with <b>Ctrl+LeftClick</b> or <b>Shft+LeftClick</b>;  For flag explanation, position mouse on indicator<br>";

	/**
	 * Last window size, static so a new window with the same view pair opens at the size the user
	 * left.
	 */
	private static Dimension windowSize;

	/**
	 * View pair of the last window built; the constructor compares against it to decide whether
	 * the remembered size still applies.
	 */
	private static int previousTableView = 0;
	private static int previousView = 0;

	/**
	 * Header attributes, static and replaced by each buildSITable or buildMITable call; the sort
	 * listener, radio listener and close paths all use the latest one.
	 */
	private static TableColumnHeaderAttributes tca;

	/**
	 * Fourteen header background colors, nine light blue followed by five yellow, handed to
	 * TableColumnHeaderAttributes.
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
		// Registers for events from three sources (the study, the processor list and the family
		// view); removeAllObservers removes all three registrations on close.
		this.study.addPropertyChangeListener(this);
		processors = study.getProcessors();
		processors.addPropertyChangeListener(this);
		// views 2, 3 and 4 use the MI reference processor, all others the SI one
		rd = ((view == 2) || (view == 3)
				|| (view == 4)) ? processors
				.miReferenceProcessor(PCRDefaults.TEMPORARY_VIEW) : processors
				.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
		this.view = view;
		this.tableView = tableView;
		
		tableViews = zPCRWindowManager.getSingleton().tableViews();
		
		pfView = tableViews.processorFamilyView();
		pfView.addPropertyChangeListener(this);
		
		// Views 2 and default also turn off the table view's power-savings flag; views 3 and 4
		// only build the MI model and leave that flag as it was.
		switch (view) {
		case 2:
			miViewDataModel = new MIViewTableModel(study, processors, view,
					tableView, pfView.allFamiliesSelected());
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
		// When the view or table view differs from the previous window, the size flag is cleared
		// so this layout packs to its preferred size; reopening the same pair keeps the remembered
		// size.
		if (previousTableView != tableView || view != previousView) {
			previousTableView = tableView;
			previousView = view;
			userResizedWindow=false;
		}
		// The order matters: initialize builds the table, doClick then opens TableControlsWindow
		// synchronously so tcw exists, and only then can refreshJTable read the favorites list.
		initialize();
		pbTableControls.doClick();
		refreshJTable();
	}

	/**
	 * Returns the disclaimerPanel property value.
	 * @return JPanel - disclaimerPanel property value
	 */
	private JPanel getDisclaimerPanel() {
		// The nested getDisclaimerPanel() call returns the field assigned just above, so it does
		// not build a second panel; the other panel getters use the same pattern.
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
		// Holds only the bottom button row, anchored west with a 1-pixel top inset.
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
				// BoxLayout needs its target container at construction; the getter returns
				// bottomButtonPanel, which is already assigned.
				bottomButtonPanel.setLayout(new BoxLayout(
						getBottomButtonPanel(), BoxLayout.X_AXIS));
				bottomButtonPanel.setBorder(BorderFactory.createEmptyBorder(
						10, 5, 5, 10));
				bottomButtonPanel.setBackground(backgroundColor);
				// Lays out the four buttons left to right with 10-pixel rigid gaps between them.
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
				// The File menu holds only the PRN save item and is added to the menu bar only in
				// view 0.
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
				// Label text depends on whether the study is the customer version; the action
				// command stays "miSavePRN" either way, which is what MenuItemListener matches.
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
				// buildGraphMenuItems calls graphMenu.removeAll and refills the menu, so it must
				// run after graphMenu is assigned; the trailing separator is added after the
				// generated items.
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
				// Help menu order: context help, the PDF item, then the product information item,
				// with separators between them.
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
				// Toolbar above, status bar below, and the title, table and buttons in the center.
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
				// getWorkloadView builds the JTable on first use, which also sets tca, stm, the
				// renderers and the mouse listeners.
				ivjJScrollPane = new javax.swing.JScrollPane(getWorkloadView());
				ivjJScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				ivjJScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				JViewport jvp = ivjJScrollPane.getViewport();
				// Sets BLIT scrolling, so moving the viewport copies pixels that stay visible
				// instead of repainting the whole view.
				jvp.setScrollMode(JViewport.BLIT_SCROLL_MODE);

				Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();

				// Height is 41% of the screen capped at 442: a 1080-pixel screen gives 442 (442.8
				// truncated), and a 900-pixel screen gives 369; the width follows the table's
				// preferred viewport width.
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
				// gridy is raised to 1 before the first add, so row 0 stays empty and the stats
				// pane, buttons and optional disclaimer take rows 1 to 3.
				constraints.weightx = 0.6;
				constraints.gridy++;
				
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(8, 4, 4, 4);
				lowerPanel.add(getTableStatsPane(), constraints);
				constraints.gridy++;

				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(0, 4, 4, 4);
				getLowerPanel().add(getButtonPanel(), constraints);
				
				// Adds the disclaimer row only when the study asks for it; it spans three grid
				// columns.
				if (study.displayLegalDisclaimers()) {
				constraints.gridy++;
				constraints.anchor = GridBagConstraints.CENTER;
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
			// The path is relative to the working directory and checked once when the item is
			// built, so a document added later stays unreachable until a new window is created.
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
				// Sets the Alt-key mnemonics: b, m, a and t for the four bottom buttons.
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
				// With table view 1 the button is hidden and gets no listener, so clicking it does
				// nothing.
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
				// The icons load from the classpath root; the help button's action comes from
				// enableHelpComponents, not from a listener added here.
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

	/**
	 * Starts selected when the study's stored table view is 0; the getter also puts the button in
	 * pfmRBG.
	 */
	protected JRadioButton getrbAll(){
		if( rbAll==null) {
			try{
			rbAll = new JRadioButton("All Families");
			rbAll.setActionCommand("rbAll");
			rbAll.addActionListener(new RadioButtonListener());
			rbAll.setBackground(PCRDefaults.yellowBackground);
			pfmRBG.add(rbAll);
			rbAll.setSelected(study.getLSPRTableView()==0);
			} catch( Throwable exception ) {
				handleException( exception );
			}
		}
		return rbAll;
	}

	protected JRadioButton getrbSelected(){
		if( rbSelected==null) {
			try{
			rbSelected = new JRadioButton("Selected Families");
			rbSelected.setActionCommand("rbSelected");
			rbSelected.addActionListener(new RadioButtonListener());
			rbSelected.setBackground(PCRDefaults.yellowBackground);
			pfmRBG.add(rbSelected);
			rbSelected.setSelected(study.getLSPRTableView()==1 || study.getLSPRTableView() == 2); // view 2 is shown as view 1
			// Also stores 1 back into the study, so anything that reads the study's table view
			// later sees the Selected view instead of 2.
			if (study.getLSPRTableView() == 2) study.setLSPRTableView(1);
			} catch( Throwable exception ) {
				handleException( exception );
			}
		}
		return rbSelected;
	}

	/**
	 * Enables or disables both family groups together, whatever the view.
	 */
	protected void enableSelectedViewPanel(boolean b){
		cbz14.setEnabled(b);
		cbz14SF.setEnabled(b);
		cbz15.setEnabled(b);
		cbz15SF.setEnabled(b);
		cbz16.setEnabled(b);
		cbz16SF.setEnabled(b);
		cbz17.setEnabled(b);
		cbRockhopper3907.setEnabled(b);
		cbRockhopper8562.setEnabled(b);
		cbRockhopper3932.setEnabled(b);
		cbEmperor3906.setEnabled(b);
		cbEmperor8561.setEnabled(b);
		cbEmperor3931.setEnabled(b);
		cbEmperor9175.setEnabled(b);
	}

	protected JRadioButton getrbFavorites(){
		if( rbFavorites==null) {
			try{
			rbFavorites = new JRadioButton("Favorites");
			rbFavorites.setActionCommand("rbFavorites");
			rbFavorites.addActionListener(new RadioButtonListener());
			rbFavorites.setBackground(PCRDefaults.yellowBackground);
			pfmRBG.add(rbFavorites);
			// Starts disabled and unselected; addToFavsList enables it through enablerbFavorites
			// once a processor is added.
			rbFavorites.setEnabled(false);
			rbFavorites.setSelected(false);
		} catch( Throwable exception ) {
			handleException( exception );
		}
	}
	return rbFavorites;
}

	/**
	 * If the favorites view is switched off while it is selected, clicking Selected runs its
	 * listener so the group is not left on a disabled view.
	 */
	protected void enablerbFavorites( boolean b ) {
		rbFavorites.setEnabled(b);
		if (rbFavorites.isSelected() && !b) rbSelected.doClick();
	}

    protected JRadioButton getrbSimilar(){
		if( rbSimilar==null) {
			try{
			   // Anonymous subclass that shows the tooltip 80 pixels left of the button's origin.
			   rbSimilar = new JRadioButton("Similar CPCs") {
					 public Point getToolTipLocation(MouseEvent e) {
						 	return new Point(-80, 0);
				     }
			   };
			   rbSimilar.setActionCommand("rbSimilar");
			   rbSimilar.addActionListener(new RadioButtonListener());
			   rbSimilar.setBackground(PCRDefaults.yellowBackground);
			   rbSimilar.setToolTipText("<html>A single processor must be preselected.<br>Right click on a CPC and select \"Show Similar CPCs\".</html>");
			   pfmRBG.add(rbSimilar);
			   // Stays disabled until the "Show Similar CPCs" popup item enables it, or until
			   // gscwSaved lets the radio listener enable it.
			   rbSimilar.setEnabled(false);
			   rbSimilar.setSelected(false);
		       } catch( Throwable exception ) {
			      handleException( exception );
		       }
	     }
	     return rbSimilar;
     }

	protected JCheckBox getcbz14SF(){
		if(cbz14SF==null) {
		  try{
			cbz14SF = new JCheckBox("z14 (3907)");
			// The study flag by index gives the initial state; initialize's reloadCheckBoxes sets
			// it again right after construction.
			cbz14SF.setSelected(study.getProcFamsEnabled(15));
			cbz14SF.setActionCommand("cbz14SF");
			cbz14SF.addActionListener(new CheckBoxListener());
			cbz14SF.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz14SF;
	}

	protected JCheckBox getcbz14(){
		if(cbz14==null) {
		  try{
			cbz14 = new JCheckBox("z14 (3906)");
			cbz14.setSelected(study.getProcFamsEnabled(13));
			cbz14.setActionCommand("cbz14");
			cbz14.addActionListener(new CheckBoxListener());
			cbz14.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz14;
	}

	protected JCheckBox getcbz15SF(){
		if(cbz15SF==null) {
		  try{
			cbz15SF = new JCheckBox("z15 (8562)");
			cbz15SF.setSelected(study.getProcFamsEnabled(19));
			cbz15SF.setActionCommand("cbz15SF");
			cbz15SF.addActionListener(new CheckBoxListener());
			cbz15SF.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz15SF;
	}

	protected JCheckBox getcbz15(){
		if(cbz15==null) {
		  try{
			cbz15 = new JCheckBox("z15 (8561)");
			cbz15.setSelected(study.getProcFamsEnabled(17));
			cbz15.setActionCommand("cbz15");
			cbz15.addActionListener(new CheckBoxListener());
			cbz15.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz15;
	}

	protected JCheckBox getcbz16SF(){
		if(cbz16SF==null) {
		  try{
			cbz16SF = new JCheckBox("z16 (3932)");
			cbz16SF.setSelected(study.getProcFamsEnabled(21));
			cbz16SF.setActionCommand("cbz16SF");
			cbz16SF.addActionListener(new CheckBoxListener());
			cbz16SF.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz16SF;
	}

	protected JCheckBox getcbz16(){
		if(cbz16==null) {
		  try{
			cbz16 = new JCheckBox("z16 (3931)");
			cbz16.setSelected(study.getProcFamsEnabled(21));
			cbz16.setActionCommand("cbz16");
			cbz16.addActionListener(new CheckBoxListener());
			cbz16.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz16;
	}

	protected JCheckBox getcbz17(){
		if(cbz17==null) {
		  try{
			cbz17 = new JCheckBox("z17 (9175)");
			cbz17.setSelected(study.getProcFamsEnabled(25));
			cbz17.setActionCommand("cbz17");
			cbz17.addActionListener(new CheckBoxListener());
			cbz17.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz17;
	}

	protected JCheckBox getcbRockhopper3907(){
		if(cbRockhopper3907==null) {
		  try{
			cbRockhopper3907 = new JCheckBox("Rockhopper II (3907)");
			cbRockhopper3907.setSelected(study.getProcFamsEnabled(16));
			cbRockhopper3907.setActionCommand("cbRockhopper3907");
			cbRockhopper3907.addActionListener(new CheckBoxListener());
			cbRockhopper3907.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbRockhopper3907;
	}

	protected JCheckBox getcbRockhopper8562(){
		if(cbRockhopper8562==null) {
		  try{
			cbRockhopper8562 = new JCheckBox("LinuxONE III (8562)");
			cbRockhopper8562.setSelected(study.getProcFamsEnabled(20));
			cbRockhopper8562.setActionCommand("cbRockhopper8562");
			cbRockhopper8562.addActionListener(new CheckBoxListener());
			cbRockhopper8562.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbRockhopper8562;
	}

	protected JCheckBox getcbRockhopper3932(){
		if(cbRockhopper3932==null) {
		  try{
			cbRockhopper3932 = new JCheckBox("Rockhopper 4 (3932)");
			cbRockhopper3932.setSelected(study.getProcFamsEnabled(24));
			cbRockhopper3932.setActionCommand("cbRockhopper3932");
			cbRockhopper3932.addActionListener(new CheckBoxListener());
			cbRockhopper3932.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbRockhopper3932;
	}

	protected JCheckBox getcbEmperor3906(){
		if(cbEmperor3906==null) {
		  try{
			cbEmperor3906 = new JCheckBox("Emperor II (3906)");
			cbEmperor3906.setSelected(study.getProcFamsEnabled(14));
			cbEmperor3906.setActionCommand("cbEmperor3906");
			cbEmperor3906.addActionListener(new CheckBoxListener());
			cbEmperor3906.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbEmperor3906;
	}

	protected JCheckBox getcbEmperor8561(){
		if(cbEmperor8561==null) {
		  try{
			cbEmperor8561 = new JCheckBox("LinuxONE III (8561)");
			cbEmperor8561.setSelected(study.getProcFamsEnabled(14));
			cbEmperor8561.setActionCommand("cbEmperor8561");
			cbEmperor8561.addActionListener(new CheckBoxListener());
			cbEmperor8561.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbEmperor8561;
	}

	protected JCheckBox getcbEmperor3931(){
		if(cbEmperor3931==null) {
		  try{
			cbEmperor3931 = new JCheckBox("Emperor 4 (3931)");
			cbEmperor3931.setSelected(study.getProcFamsEnabled(14));
			cbEmperor3931.setActionCommand("cbEmperor3931");
			cbEmperor3931.addActionListener(new CheckBoxListener());
			cbEmperor3931.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbEmperor3931;
	}

	protected JCheckBox getcbEmperor9175(){
		if(cbEmperor9175==null) {
		  try{
			cbEmperor9175 = new JCheckBox("Emperor 5 (9175)");
			cbEmperor9175.setSelected(study.getProcFamsEnabled(26));
			cbEmperor9175.setActionCommand("cbEmperor9175");
			cbEmperor9175.addActionListener(new CheckBoxListener());
			cbEmperor9175.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbEmperor9175;
	}

	/**
	 * Starts unchecked; CheckBoxListener2 switches the renderer and model when it changes.
	 */
	protected JCheckBox getcbSingleCP(){
		if(cbSingleCP==null) {
		  try{
			cbSingleCP = new JCheckBox("Single-CP Capacity");
			cbSingleCP.setActionCommand("cbSingleCP");
			cbSingleCP.addActionListener(new CheckBoxListener2());
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbSingleCP;
	}

	protected JCheckBox getcbz196PSM(){
		if(cbz196PSM==null) {
		  try{
			cbz196PSM = new JCheckBox("z196 Power-Save Mode");
			cbz196PSM.setActionCommand("cbz196PSM");
			cbz196PSM.addActionListener(new CheckBoxListener2());
			// Building the box also clears the study flag, so each rebuilt window starts with
			// power-save mode off to match the unchecked box.
			study.setz196PSM(false);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz196PSM;
	}

	protected JCheckBox getcbzEC12PSM(){
		if(cbzEC12PSM==null) {
		  try{
			cbzEC12PSM = new JCheckBox("zEC12 Power-Save Mode");
			cbzEC12PSM.setActionCommand("cbzEC12PSM");
			cbzEC12PSM.addActionListener(new CheckBoxListener2());
			study.setzEC12PSM(false);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbzEC12PSM;
	}

	protected JCheckBox getcbz13PSM(){
		if(cbz13PSM==null) {
		  try{
			cbz13PSM = new JCheckBox("z13 Power-Save Mode");
			cbz13PSM.setActionCommand("cbz13PSM");
			cbz13PSM.addActionListener(new CheckBoxListener2());
			study.setz13PSM(false);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz13PSM;
	}

    protected JCheckBox getcbz14PSM(){
		if(cbz14PSM==null) {
		  try{
			cbz14PSM = new JCheckBox("z14 Power-Save Mode");
			cbz14PSM.setActionCommand("cbz14PSM");
			cbz14PSM.addActionListener(new CheckBoxListener2());
			study.setz14PSM(false);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz14PSM;
	}



    protected JCheckBox getcbEmperorPSM(){
		if(cbEmperorPSM==null) {
		  try{
			cbEmperorPSM = new JCheckBox("LinuxONE Emperor (2964) Power-Save Mode");
			cbEmperorPSM.setActionCommand("cbEmperorPSM");
			cbEmperorPSM.addActionListener(new CheckBoxListener2());
			study.setEmperorPSM(false);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbEmperorPSM;
	}

	protected JCheckBox getcbEmperor3906PSM(){
		if(cbEmperor3906PSM==null) {
		  try{
			cbEmperor3906PSM = new JCheckBox("LinuxONE Emperor (3906) Power-Save Mode");
			cbEmperor3906PSM.setActionCommand("cbEmperor3906PSM");
			cbEmperor3906PSM.addActionListener(new CheckBoxListener2());
			study.setEmperor3906PSM(false);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbEmperor3906PSM;
	}

    protected JCheckBox getcbSMTBenefit(){
		if(cbSMTBenefit==null) {
		  try{
			String strText = "IFL Estimated SMT Benefit";
			cbSMTBenefit = new JCheckBox(strText);
			cbSMTBenefit.setActionCommand("cbSMTBenefit");
			cbSMTBenefit.addActionListener(new CheckBoxListener2());
			study.setSMTBenefitCB(false);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbSMTBenefit;
	}

    protected JSpinner getSMTBenefitSpinner(){
		if(smtBenefitSpinner==null) {
		  try{
			smtBenefitSpinner = new JSpinner();
			// The model is a static member of PCRDefaults, so a value chosen here is still set
			// when another window builds its spinner.
			smtBenefitSpinner.setModel( PCRDefaults.LSPR_IFL_SMT_NUM_MODEL);
			// Copies the spinner's starting value into the study; the cast assumes the model holds
			// Integer values.
			study.setSMTBenefit((Integer) smtBenefitSpinner.getValue());
			JSpinner.NumberEditor editor = (JSpinner.NumberEditor) smtBenefitSpinner.getEditor();
			JTextField textField = editor.getTextField();
			// The text field is read-only, so values change only through the arrows and stay
			// inside the model's range.
			textField.setEditable(false);
			smtBenefitSpinner.addChangeListener ( new ChangeListener() {
				public void stateChanged(ChangeEvent ce) {
					study.setSMTBenefit((Integer) smtBenefitSpinner.getValue());
					// Rewrites the title with the new percentage when the SMT box is checked, then
					// refreshes the rows.
					settxtTitle3(cbSMTBenefit.isSelected());
					refreshJTable();
				}
			}
			);
		} catch( Throwable exception ) {
		      handleException( exception );
	    }
	  }
	  return smtBenefitSpinner;
	}

	protected JCheckBox getcbLow(){
		if(cbLow==null) {
		  try{
			cbLow = new JCheckBox("Low");
			cbLow.setSelected(study.getWorkloadColEnabled(0));
			cbLow.setActionCommand("cbLow");
			cbLow.addActionListener(new CheckBoxListener3());
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbLow;
	}

	protected JCheckBox getcbLowAvg(){
		if(cbLowAvg==null) {
		  try{
			cbLowAvg = new JCheckBox("Low-Avg");
			cbLowAvg.setSelected(study.getWorkloadColEnabled(1));
			cbLowAvg.setActionCommand("cbLowAvg");
			cbLowAvg.addActionListener(new CheckBoxListener3());
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbLowAvg;
	}

	protected JCheckBox getcbAverage(){
		if(cbAverage==null) {
		  try{
			cbAverage = new JCheckBox("Average");
			cbAverage.setSelected(study.getWorkloadColEnabled(2));
			cbAverage.setActionCommand("cbAverage");
			cbAverage.addActionListener(new CheckBoxListener3());
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbAverage;
	}

	protected JCheckBox getcbAvgHigh(){
		if(cbAvgHigh==null) {
		  try{
			cbAvgHigh = new JCheckBox("Avg-High");
			cbAvgHigh.setSelected(study.getWorkloadColEnabled(3));
			cbAvgHigh.setActionCommand("cbAvgHigh");
			cbAvgHigh.addActionListener(new CheckBoxListener3());
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbAvgHigh;
	}

	protected JCheckBox getcbHigh(){
		if(cbHigh==null) {
		  try{
			cbHigh = new JCheckBox("High");
			cbHigh.setSelected(study.getWorkloadColEnabled(4));
			cbHigh.setActionCommand("cbHigh");
			cbHigh.addActionListener(new CheckBoxListener3());
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbHigh;
	}
		
	// Keeps at least one family selected and pushes checkbox changes to the study and family view
	class CheckBoxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// When actionPerformed runs, Swing has already toggled the box, so isSelected reads
			// the state after the click.
			boolean noneSelected = true;
			// View 4 counts only the second family group and other views only the first, so
			// unchecking the last checked box of the active group is refused.
			if (view == 4) {
				if ( cbRockhopper3907.isSelected() || cbRockhopper8562.isSelected()
					|| cbRockhopper3932.isSelected() || cbEmperor3906.isSelected() 
					|| cbEmperor8561.isSelected() || cbEmperor3931.isSelected() 
					|| cbEmperor9175.isSelected()) {
					noneSelected = false;
				}
			} else {
				if ( cbz14.isSelected()    || cbz14SF.isSelected()
					|| cbz15.isSelected()  || cbz15SF.isSelected()
					|| cbz16.isSelected()  || cbz16SF.isSelected()
					|| cbz17.isSelected() )
					noneSelected = false;
			}
			// Refusal path: the clicked box is checked again, a warning is shown, and the study
			// and family view stay unchanged.
			if (noneSelected) {
				if (e.getActionCommand().equals("cbz14")) {
					cbz14.setSelected(true);
				} else if (e.getActionCommand().equals("cbz14SF")) {
					cbz14SF.setSelected(true);
				} else if (e.getActionCommand().equals("cbz15")) {
					cbz15.setSelected(true);
				} else if (e.getActionCommand().equals("cbz15SF")) {
					cbz15SF.setSelected(true);
				} else if (e.getActionCommand().equals("cbz16")) {
					cbz16.setSelected(true);
				} else if (e.getActionCommand().equals("cbz16SF")) {
					cbz16SF.setSelected(true);
				} else if (e.getActionCommand().equals("cbz17")) {
					cbz17.setSelected(true);
				} else if (e.getActionCommand().equals("cbRockhopper3907")) {
					cbRockhopper3907.setSelected(true);
				} else if (e.getActionCommand().equals("cbRockhopper8562")) {
					cbRockhopper8562.setSelected(true);
				} else if (e.getActionCommand().equals("cbRockhopper3932")) {
					cbRockhopper3932.setSelected(true);
				} else if (e.getActionCommand().equals("cbEmperor3906")) {
					cbEmperor3906.setSelected(true);
				} else if (e.getActionCommand().equals("cbEmperor8561")) {
					cbEmperor8561.setSelected(true);
				} else if (e.getActionCommand().equals("cbEmperor3931")) {
					cbEmperor3931.setSelected(true);
				} else if (e.getActionCommand().equals("cbEmperor9175")) {
					cbEmperor9175.setSelected(true);
				} 
				warningMessage("One family must be selected", "Invalid Input");
			} else {
				// Each box writes its study flag index and familiesInView key; the keys must match
				// the strings used by the initialize*FamiliesInView methods or the family view
				// will not see the change.
				if (e.getActionCommand().equals("cbz14")) {
					study.setProcFamsEnabled( cbz14.isSelected(), 13 );
					pfView.familiesInView.put("z14 (3906)", cbz14.isSelected());
				} else if (e.getActionCommand().equals("cbz14SF")) {
						study.setProcFamsEnabled( cbz14SF.isSelected(), 15 );
						pfView.familiesInView.put("z14 (3907)", cbz14SF.isSelected());
				} else if (e.getActionCommand().equals("cbz15")) {
						study.setProcFamsEnabled( cbz15.isSelected(), 17 );
						pfView.familiesInView.put("z15 (8561)", cbz15.isSelected());
				} else if (e.getActionCommand().equals("cbz15SF")) {
						study.setProcFamsEnabled( cbz15SF.isSelected(), 19 );
						pfView.familiesInView.put("z15 (8562)", cbz15SF.isSelected());
				} else if (e.getActionCommand().equals("cbz16")) {
					study.setProcFamsEnabled( cbz16.isSelected(), 21 );
					pfView.familiesInView.put("z16 (3931)", cbz16.isSelected());
				} else if (e.getActionCommand().equals("cbz16SF")) {
					study.setProcFamsEnabled( cbz16SF.isSelected(), 23 );
					pfView.familiesInView.put("z16 (3932)", cbz16SF.isSelected());
				} else if (e.getActionCommand().equals("cbz17")) {
					study.setProcFamsEnabled( cbz17.isSelected(), 25 );
					pfView.familiesInView.put("z17 (9175)", cbz17.isSelected());
				} else if (e.getActionCommand().equals("cbRockhopper3907")) {
					study.setProcFamsEnabled( cbRockhopper3907.isSelected(), 16 );
					pfView.familiesInView.put("Rockhopper II (3907)", cbRockhopper3907.isSelected());
				} else if (e.getActionCommand().equals("cbRockhopper8562")) {
					study.setProcFamsEnabled( cbRockhopper8562.isSelected(), 20 );
					pfView.familiesInView.put("LinuxONE III (8562)", cbRockhopper8562.isSelected());
				} else if (e.getActionCommand().equals("cbRockhopper3932")) {
					study.setProcFamsEnabled( cbRockhopper3932.isSelected(), 24 );
					pfView.familiesInView.put("Rockhopper 4 (3932)", cbRockhopper3932.isSelected());
				} else if (e.getActionCommand().equals("cbEmperor3906")) {
					study.setProcFamsEnabled( cbEmperor3906.isSelected(), 14 );
					pfView.familiesInView.put("Emperor II (3906)", cbEmperor3906.isSelected());
				} else if (e.getActionCommand().equals("cbEmperor8561")) {
					study.setProcFamsEnabled( cbEmperor8561.isSelected(), 18 );
					pfView.familiesInView.put("LinuxONE III (8561)", cbEmperor8561.isSelected());
				} else if (e.getActionCommand().equals("cbEmperor3931")) {
					study.setProcFamsEnabled( cbEmperor3931.isSelected(), 22 );
					pfView.familiesInView.put("Emperor 4 (3931)", cbEmperor3931.isSelected());
				} else if (e.getActionCommand().equals("cbEmperor9175")) {
					study.setProcFamsEnabled( cbEmperor9175.isSelected(), 26 );
					pfView.familiesInView.put("Emperor 5 (9175)", cbEmperor9175.isSelected());
				}
				// Recomputes the selected families, rebuilds the family view, refreshes the rows
				// and marks the study as changed.
				pfView.updateFamiliesSelected();
				updateFamilyView();
				refreshJTable();
				study.setPtwChanged(true);
			}
		}
	}
	
	protected void warningMessage(String msg, String title) {
		JOptionPane.showMessageDialog( this, msg, title, JOptionPane.WARNING_MESSAGE );
	}

	class CheckBoxListener2 implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e){
			if( e.getActionCommand().equals("cbSingleCP") ) {
				// Saves the current row selection in rows before the model switches modes.
				rows = ivjProcessorView.getSelectedRows();
				switch (view) {
				case 0:
				case 1:
					// Views 0 and 1 switch the SI renderer and model; if a sort is active it is
					// cleared and the header loses its sort-column highlight, since
					// columnSelected(-1) means no column.
					siFCR.setSingleCPMode(cbSingleCP.isSelected());
					siViewDataModel.setSingleCPTableView(cbSingleCP.isSelected());
					if (siViewDataModel.isSortedTableView()) {
						stm.clearSort();
						tca.columnSelected(-1);
						JTableHeader h = ivjProcessorView.getTableHeader();
						h.repaint();
					}
					break;
				case 2:
				case 3:
				case 4:
					miFCR.setSingleCPMode(cbSingleCP.isSelected());
					miViewDataModel.setSingleCPTableView(cbSingleCP.isSelected());
					if (miViewDataModel.isSortedTableView()) {
						stm.clearSort();
						tca.columnSelected(-1);
						JTableHeader h = ivjProcessorView.getTableHeader();
						h.repaint();
					}
					break;
				}
				// txtTitle7 carries the notice only while the box is checked; singleCP() parses
				// this exact markup.
				txtTitle7.setText(cbSingleCP.isSelected() ?
						"<html><font color=rgb(128, 0, 0) size=-1>Capacity Exception: <b>Capacity values represent that of a single-CP</b></html>"
						: "");
			}
			else if( e.getActionCommand().equals("cbz196PSM") ) {
				// Example of the power-save pattern: checking this box turns the flag on and fills
				// title 1; unchecking it while any box in the else-if test is still checked only
				// clears title 1; unchecking it with none checked turns the flag off.
				TableView tv = tableViews.getTableView(tableView);
				study.setz196PSM(cbz196PSM.isSelected());
				if ( (siViewDataModel != null && siViewDataModel.isSortedTableView()) ||
					 (miViewDataModel != null && miViewDataModel.isSortedTableView())) {
					stm.clearSort();
					tca.columnSelected(-1);
					JTableHeader h = ivjProcessorView.getTableHeader();
					h.repaint();
				}
				if (cbz196PSM.isSelected())	{
					tv.setPowerSavingsView(true);	
					txtPowerSavingTitle1.setText(Messages.powerSavings(0));
				} else if (cbzEC12PSM.isSelected() || cbz13PSM.isSelected() || cbz14PSM.isSelected()) {
					txtPowerSavingTitle1.setText("");
				} else {
					tv.setPowerSavingsView(false);
					txtPowerSavingTitle1.setText("");
				}
				refreshJTable();
			}
			else if( e.getActionCommand().equals("cbzEC12PSM") ) {
				TableView tv = tableViews.getTableView(tableView);
				study.setzEC12PSM(cbzEC12PSM.isSelected());

				if ( (siViewDataModel != null && siViewDataModel.isSortedTableView()) ||
					 (miViewDataModel != null && miViewDataModel.isSortedTableView())) {
					stm.clearSort();
					tca.columnSelected(-1);
					JTableHeader h = ivjProcessorView.getTableHeader();
					h.repaint();
				}

				if (cbzEC12PSM.isSelected()) {
					tv.setPowerSavingsView(true);	
					txtPowerSavingTitle2.setText(Messages.powerSavings(1));
				} else if (cbz196PSM.isSelected()|| cbz13PSM.isSelected() || cbz14PSM.isSelected()) {
					txtPowerSavingTitle2.setText("");
				} else {
					tv.setPowerSavingsView(false);	
						txtPowerSavingTitle2.setText("");
				}
				refreshJTable();
			}
			else if( e.getActionCommand().equals("cbz13PSM") ) {
				TableView tv = tableViews.getTableView(tableView);
				study.setz13PSM(cbz13PSM.isSelected());

				if ( (siViewDataModel != null && siViewDataModel.isSortedTableView()) ||
					 (miViewDataModel != null && miViewDataModel.isSortedTableView())) {
					stm.clearSort();
					tca.columnSelected(-1);
					JTableHeader h = ivjProcessorView.getTableHeader();
					h.repaint();
				}

				if (cbz13PSM.isSelected())	{
					tv.setPowerSavingsView(true);	
					txtPowerSavingTitle3.setText(Messages.powerSavings(2));
				}else if (cbz196PSM.isSelected() || cbzEC12PSM.isSelected() || cbz14PSM.isSelected()) {
					txtPowerSavingTitle3.setText("");
				} 
				else {
					tv.setPowerSavingsView(false);	
					txtPowerSavingTitle3.setText("");
				}
				refreshJTable();
			}
			else if( e.getActionCommand().equals("cbz14PSM") ) {
				TableView tv = tableViews.getTableView(tableView);
				study.setz14PSM(cbz14PSM.isSelected());

				if ( (siViewDataModel != null && siViewDataModel.isSortedTableView()) ||
					 (miViewDataModel != null && miViewDataModel.isSortedTableView())) {
					stm.clearSort();
					tca.columnSelected(-1);
					JTableHeader h = ivjProcessorView.getTableHeader();
					h.repaint();
				}

				if (cbz14PSM.isSelected())	{
					tv.setPowerSavingsView(true);	
					txtPowerSavingTitle4.setText(Messages.powerSavings(3));
				}else if (cbz196PSM.isSelected() || cbzEC12PSM.isSelected() || cbz13PSM.isSelected()) {
					txtPowerSavingTitle4.setText("");
				} 
				else {
					tv.setPowerSavingsView(false);	
					txtPowerSavingTitle4.setText("");
				}
				refreshJTable();
			}
			else if( e.getActionCommand().equals("cbEmperorPSM") ) {
				// The second power-save pair reuses titles 1 and 2 and tests only against each
				// other when deciding whether the flag stays on.
				TableView tv = tableViews.getTableView(tableView);
				study.setEmperorPSM(cbEmperorPSM.isSelected());

				if ( (siViewDataModel != null && siViewDataModel.isSortedTableView()) ||
					 (miViewDataModel != null && miViewDataModel.isSortedTableView())) {
					stm.clearSort();
					tca.columnSelected(-1);
					JTableHeader h = ivjProcessorView.getTableHeader();
					h.repaint();
				}
				if (cbEmperorPSM.isSelected()) {
					tv.setPowerSavingsView(true);	
					txtPowerSavingTitle1.setText(Messages.powerSavings(4));
				} else if (cbEmperor3906PSM.isSelected()) {
					txtPowerSavingTitle1.setText("");
				} else {
					tv.setPowerSavingsView(false);	
						txtPowerSavingTitle1.setText("");
				} 
				refreshJTable();
			}
			else if( e.getActionCommand().equals("cbEmperor3906PSM") ) {
				TableView tv = tableViews.getTableView(tableView);
				study.setEmperor3906PSM(cbEmperor3906PSM.isSelected());

				if ( (siViewDataModel != null && siViewDataModel.isSortedTableView()) ||
					 (miViewDataModel != null && miViewDataModel.isSortedTableView())) {
					stm.clearSort();
					tca.columnSelected(-1);
					JTableHeader h = ivjProcessorView.getTableHeader();
					h.repaint();
				}
				if (cbEmperor3906PSM.isSelected()) {
					tv.setPowerSavingsView(true);	
					txtPowerSavingTitle2.setText(Messages.powerSavings(9));
				} else if (cbEmperorPSM.isSelected()) {
					txtPowerSavingTitle2.setText("");
				} else {
					tv.setPowerSavingsView(false);	
						txtPowerSavingTitle2.setText("");
				} 
				refreshJTable();
			}
			else if( e.getActionCommand().equals("cbSMTBenefit") ) {
				TableView tv = tableViews.getTableView(tableView);
				// Records the SMT choice in the study, clears any sort, then sets the table view
				// flag and the title before the rows are rebuilt.
				study.setSMTBenefitCB(cbSMTBenefit.isSelected());

				if ( (siViewDataModel != null && siViewDataModel.isSortedTableView()) ||
						(miViewDataModel != null && miViewDataModel.isSortedTableView())) {
					stm.clearSort();
					tca.columnSelected(-1);
					JTableHeader h = ivjProcessorView.getTableHeader();
					h.repaint();
				}
				tv.setSMTBenefitView(cbSMTBenefit.isSelected());
				settxtTitle3(cbSMTBenefit.isSelected());
				refreshJTable();
			}
		}
	}
	
	class CheckBoxListener3 implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e){

			// First make sure one check box is selected
			// -----------------------------------------------
			boolean noneSelected = true;

			// Counts the workload boxes after the click; for example, if Low was the only one
			// checked and is unchecked, noneSelected stays true.
			if (cbLow.isSelected()) 	   { noneSelected = false; }
			if (cbLowAvg.isSelected()) 	   { noneSelected = false; }
			if (cbAverage.isSelected())    { noneSelected = false; }
			if (cbAvgHigh.isSelected())    { noneSelected = false; }
			if (cbHigh.isSelected())       { noneSelected = false; }

			// Refusal path: the clicked box is checked again, a warning is shown, and the study
			// keeps its column flags.
			if (noneSelected) {
				if( e.getActionCommand().equals("cbLow") )         { cbLow.setSelected(true); }
				else if( e.getActionCommand().equals("cbLowAvg") ) { cbLowAvg.setSelected(true); }
				else if( e.getActionCommand().equals("cbAverage") ) { cbAverage.setSelected(true); }
				else if( e.getActionCommand().equals("cbAvgHigh") ) { cbAvgHigh.setSelected(true); }
				else if( e.getActionCommand().equals("cbHigh") )    { cbHigh.setSelected(true); }
				warningMessage("One workload must be selected", "Invalid Input");
			}
			else {
				// Column indices 0 to 4 match the indices the getters read the initial states
				// from.
				if( e.getActionCommand().equals("cbLow") ) {
					study.setWorkloadColEnabled(cbLow.isSelected(), 0);
				}
				else if( e.getActionCommand().equals("cbLowAvg") ) {
					study.setWorkloadColEnabled(cbLowAvg.isSelected(), 1);
				}
				else if( e.getActionCommand().equals("cbAverage") ) {
					study.setWorkloadColEnabled(cbAverage.isSelected(), 2);
				}
				else if( e.getActionCommand().equals("cbAvgHigh") ) {
					study.setWorkloadColEnabled(cbAvgHigh.isSelected(), 3);
				}
				else if( e.getActionCommand().equals("cbHigh") ) {
					study.setWorkloadColEnabled(cbHigh.isSelected(), 4);
				}
				refreshJTable();
			}
		}
	}
	
	private JPanel getProcessorTableWindowPane() {
		if (ivjProcessorTableWindowPane == null) {
			try {
				ivjProcessorTableWindowPane = new JPanel();
				ivjProcessorTableWindowPane.setLayout(new BorderLayout());

				// Title rows at the top, the scrolling table in the center, and the stats, buttons
				// and disclaimer at the bottom.
				getProcessorTableWindowPane().add(getTitlePanel(), BorderLayout.NORTH);
				getProcessorTableWindowPane().add(getMiddlePanel(), BorderLayout.CENTER);
				getProcessorTableWindowPane().add(getLowerPanel(), BorderLayout.SOUTH);
			} 
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjProcessorTableWindowPane;
	}
	
	private JMenuBar getProcessorWindowMenuBar() {
		if (ivjProcessorWindowMenuBar == null) {
			try {
				ivjProcessorWindowMenuBar = new JMenuBar();
				
				// The File menu appears only in view 0, so PRN export from the menu bar is offered
				// only there.
				if (view == 0) {
					ivjProcessorWindowMenuBar.add(getFileMenu());
				}
				ivjProcessorWindowMenuBar.add(getWorkloadMenu());
				ivjProcessorWindowMenuBar.add(getGraphMenu());
				ivjProcessorWindowMenuBar.add(getHelpMenu());
			} 
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		
		// Runs on every call, cached or not, so fetching the menu bar also re-enables the window.
		setEnabled(true);
		return ivjProcessorWindowMenuBar;
	}
	
	private JMenuItem getProductInfoMenuItem() {
		if (ivjProductInfoMenuItem == null) {
			try {
				ivjProductInfoMenuItem = new JMenuItem();
				ivjProductInfoMenuItem.setText("About zPCR");
				ivjProductInfoMenuItem.setActionCommand("miPI");
		        ivjProductInfoMenuItem.addActionListener(new MenuItemListener());
			} 
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjProductInfoMenuItem;
	}
	
	private JButton getHTMLButton() {
		if (htmlButton == null) {
			try {
				htmlButton = new JButton();
				htmlButton.setIcon(new ImageIcon(getClass().getResource("/OutputHTML.png")));
				htmlButton.setText("");
				htmlButton.setBackground(backgroundColor);
				htmlButton.setMargin(new Insets(0, 0, 0, 0));
				htmlButton.setHorizontalTextPosition(SwingConstants.CENTER);
				htmlButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				htmlButton.setBackground(backgroundColor);
				htmlButton.setActionCommand("SaveHTML");
				htmlButton.addActionListener(new ButtonListener());
				htmlButton.setToolTipText("Output capacity data to HTML file");
			} 
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return htmlButton;
	}

	private JTable getWorkloadView() {
		if (ivjProcessorView == null) {
			try {
				// Views 0 and 1 get the SI table and all others the MI table; each builder also
				// sets tca, stm, the renderers and the mouse listeners.
				switch (view) {
				case 0:
				case 1:
					buildSITable();
					break;
				default:
					buildMITable();
					break;
				}
				// The table takes no keyboard focus
				ivjProcessorView.setFocusable(false);
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjProcessorView;
	}

	private JPanel getTableStatsPane() {
		if (tableStatsPane == null) {
			try {
				tableStatsPane = new JPanel();
				tableStatsPane.setLayout(new BorderLayout());
				tableStatsPane.setBorder(BorderFactory.createLineBorder(Color.black));
				tableStatsPane.setBackground(PCRDefaults.lightBlueBackground);
				tableStatsPane.add(getTableStats(), BorderLayout.NORTH);
			} 
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return tableStatsPane;
	}
	
	private JLabel getTableStats() {
		if (tableStats == null) {
			try {
				tableStats = new JLabel();
				tableStats.setBorder(new EmptyBorder(0, 10, 0, 10));
				tableStats.setBackground(Color.white);
				tableStats.setVerticalAlignment(SwingConstants.TOP);
				tableStats.setHorizontalAlignment(SwingConstants.CENTER);
		    	// Counts come from the model. At this point rbFavorites has not been built, so the
		    	// -1 count keeps the default text and the label reads "Currently selected = 1".
		    	tableStats.setText(getProcessorsInTable() + getProcessorsInView() + getProcessorsSelected(-1));
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return tableStats;
	}

	
	/**
	 * Creates and returns the status bar pane
	 */
	private JPanel getStatusBarPane() {
		if (statusBarPane == null) {
			try {
				statusBarPane = new JPanel();
				statusBarPane.setLayout(new BorderLayout());
				statusBarPane.setBackground(Color.white);
				statusBarPane.add(getStatusMsg(), "North");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusBarPane;
	}



	/**
	 * Creates and returns the status message label
	 */
	private JLabel getStatusMsg() {
		if (statusMsg == null) {
			try {
				statusMsg = new JLabel();
				statusMsg.setBorder(BorderFactory.createLoweredBevelBorder());
				statusMsg.setBackground(Color.white);
				statusMsg.setVerticalAlignment(JLabel.TOP);
				// Starts with the normal reference message, since no provisional reference has
				// been reported yet.
				statusMsg.setText(globalRefProcessorMessage + flagMessage);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusMsg;
	}
	

	private JPanel getTitlePanel() {
		if (titlePanel == null) {
			CPSData cpsData = study.getCPSData();
			try {
				titlePanel = new JPanel();
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(backgroundColor);

				GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = 0;
				constraints.gridy = 0;

				// When the data is marked confidential, an extra label takes row 0 and every later
				// title row moves down one.
				if (cpsData.isIBMConfidential()) {
					constraints.insets = new Insets(0, 4, 5, 4);
					getTitlePanel().add(getConfidential(), constraints);
					constraints.gridy = constraints.gridy + 1;
				}

				constraints.insets = new Insets(0, 4, 10, 4);
				getTitlePanel().add(gettxtTitle1(), constraints);
				constraints.gridy = constraints.gridy + 1;

				constraints.insets = new Insets(4, 4, 0, 4);
				getTitlePanel().add(gettxtTitle2(), constraints);
				constraints.gridy = constraints.gridy + 1;

				getTitlePanel().add(gettxtTitle3(), constraints);
				constraints.gridy = constraints.gridy + 1;

				getTitlePanel().add(gettxtTitle4(), constraints);
				constraints.gridy = constraints.gridy + 1;

				// txtTitle7 is empty until single-CP mode is switched on.
				getTitlePanel().add(gettxtTitle7(), constraints);

				constraints.insets = new Insets(0, 4, 0, 4);
				constraints.gridy = constraints.gridy + 1;
				getTitlePanel().add(gettxtPowerSavingTitle1(), constraints);
				constraints.gridy = constraints.gridy + 1;

				getTitlePanel().add(gettxtPowerSavingTitle2(), constraints);
				constraints.gridy = constraints.gridy + 1;

				getTitlePanel().add(gettxtPowerSavingTitle3(), constraints);
				constraints.gridy = constraints.gridy + 1;

				getTitlePanel().add(gettxtPowerSavingTitle4(), constraints);
				constraints.gridy = constraints.gridy + 1;

				constraints.insets = new Insets(0, 4, 4, 4);
				getTitlePanel().add(gettxtTitle5(), constraints);
				constraints.gridy = constraints.gridy + 1;
				
				getTitlePanel().add(gettxtTitle8(), constraints);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return titlePanel;
	}

	
	/**
	 * Creates and returns the tool bar panel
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
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.weightx = 0.90;
				getToolBarPanel().add(getToolBar(), constraints);

				// The version label sits in column 1, anchored east with 10% of the spare width;
				// the toolbar gets the other 90%.
				if (study.displayZPCRVersion()) {
					// Display zPCR Version on Right side of panel
					constraints.gridx = 1;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(0, 0, 0, 8);
					constraints.weightx = 0.10;
					getToolBarPanel().add(getVersion(), constraints);
				}
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBarPanel; 
	}


	private JToolBar getToolBar() {
		if (toolBar == null) {
			try {
				toolBar = new JToolBar("zPCR - Tool bar");
				toolBar.setFloatable(false);
				// Return, HTML output and help buttons in that order; the toolbar cannot be
				// dragged off.
				toolBar.add(getReturnButton());
				toolBar.add(getHTMLButton());
				toolBar.add(getHelpButton());
				toolBar.setBackground(backgroundColor);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBar;
	}

	/**
	 * Convenience method to calculate and return processors in table
	 */
	private String getProcessorsInTable() {
		StringBuffer sb = new StringBuffer();

		sb.append("Processor models in table = ");

		int processors = 0;

		// Reads the loaded count from the active model, for example "Processor models in table =
		// 120; "; an unknown view produces only the label and the separator.
		switch (view) {
			case 0 :
			case 1 :
				processors = siViewDataModel.getProcessorsLoaded();
				sb.append(CInteger.toString(processors, 0));
				break;

			case 2 :
			case 3 :
			case 4 :
				processors = miViewDataModel.getProcessorsLoaded();
				sb.append(CInteger.toString(processors, 0));
				break;
			default :
				break;
		}
		sb.append("; ");
		return sb.toString();
	}

	/**
	 * Convenience method to calculate and return processors in view
	 */
	private String getProcessorsInView() {
		StringBuffer sb = new StringBuffer();

		sb.append("In this view = ");
		sb.append(getProcessorsInViewNumber());

		sb.append("; ");
		return sb.toString();
	}

	private String getProcessorsInViewNumber() {
		String result = "";
		// Returns an empty string for any view outside 0 to 4.
		switch (view) {
			case 0 :
			case 1 :
				result = CInteger.toString(siViewDataModel.getProcessorsInTableView(),0);
				break;

			case 2 :
			case 3 :
			case 4 :
				result = CInteger.toString(miViewDataModel.getProcessorsInTableView(),0);
				break;
			default :
				break;
		}
		return result;
	}
	

	/**
	 * Convenience method to calculate and return processors selected
	 * @param rows selected processors
	 */
	private String getProcessorsSelected(int rows) {

		// Uses the default locale's NumberFormat, so 1500 prints as "1,500" under an English
		// locale.
		StringBuffer sb = new StringBuffer();
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumIntegerDigits(1);

		// if favorite view enabled then return all rows as selected
		if (rbFavorites != null && rbFavorites.isSelected()) {
			// In the favorites view every row in the view counts as selected, whatever rows was
			// passed.
			switch (view) {
				case 0 :
				case 1 :
					rows = siViewDataModel.getProcessorsInTableView();
					break;

				case 2 :
				case 3 :
				case 4 :
					rows = miViewDataModel.getProcessorsInTableView();
					break;
				default :
					break;
			}
		}

		// if >= 0 selected then set label
		if (rows >= 0) {
			try {
				processorsSelected = nf.format(rows);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}

		sb.append("Currently selected = ");
		sb.append(processorsSelected);

		return sb.toString();
	}

	private JLabel gettxtTitle1() {
		if (txtTitle1 == null) {
			txtTitle1 = new JLabel();
			txtTitle1.setBackground(backgroundColor);
			// The first title line shows the version name that tableViews returns for this view.
			txtTitle1.setText(tableViews.getLSPRVersionNameForLSPRView());
		}
		return txtTitle1;
	}

	private JLabel gettxtTitle3() {
		if (txtTitle3 == null) {
			try {
				txtTitle3 = new JLabel();
				txtTitle3.setBackground(backgroundColor);
				settxtTitle3();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			} 
		}
		return txtTitle3;
	}

	private void settxtTitle3() {

		StringBuffer sb = new StringBuffer();
		// Favorites and similar labels take precedence over the per-view text; the <u> tags are
		// what engineType extracts.
		sb.append("<html><b><font color=black size=+0>");

		if (rbFavorites != null && rbFavorites.isSelected()) {
			sb.append("<u>Favorite CPs</u>");
		} else if (rbSimilar != null && rbSimilar.isSelected()) {
			sb.append("<u>IBM Z General Purpose CPs (Similar CPCs)</u>");
		} else {
			switch (view) {
				case 0 :
					sb.append("<u>IBM Z General Purpose CPs</u>");
					break;
				case 1 :
					sb.append("<u>IBM Z IFL CPs</u>");
					break;
				case 2 :
					sb.append("<u>IBM Z General Purpose CPs</u>");
					break;

				case 3 :
					sb.append("<u>IBM Z IFL CPs</u>");
					break;
				case 4 :
					sb.append("<u>IBM LinuxONE CPs</u>");
					break;
				default :
					break;
			}
		}

		sb.append("</html>");

		txtTitle3.setText(sb.toString());
	}

	private void settxtTitle3(boolean smt) {
		// The SMT variant uses only the favorites label or the per-view engine label, then appends
		// a red note such as "(30% SMT Benefit Applied when applicable)"; otherwise it falls back
		// to the plain form.
		if (smt) {
			StringBuffer sb = new StringBuffer();
			sb.append("<html><b><font color=black size=+0>");

			if (rbFavorites != null && rbFavorites.isSelected()) {
				sb.append("<u>Favorite CPs</u>");
			} else {
			  if (view == 4) {
				sb.append("<u>IBM LinuxONE CPs</u>");
			  } else {
				sb.append("<u>IBM Z IFL CPs</u>");
			  }
			}
			sb.append("<font color=red>");
			sb.append(" <u>(" + study.getSMTBenefit() + "% SMT Benefit Applied when applicable)</u>");

			sb.append("</html>");

			txtTitle3.setText(sb.toString());
		} else {
			settxtTitle3();
		}
	}

	private JLabel gettxtTitle4() {
		if (txtTitle4 == null) {

			txtTitle4 = new JLabel();
			txtTitle4.setBackground(backgroundColor);
			settxtTitle4();

		}
		return txtTitle4;
	}

	private void settxtTitle4() {
		StringBuffer sb = new StringBuffer();

		String pre = "<html><font color=black size=-1>";

		// decs starts from decimals, which the similar-view setup takes from the table model.
		int decs = decimals;

		if (rbSimilar != null && rbSimilar.isSelected()) {
			// Example: with minPct -1, maxPct 10 and compareValue 1000, min is 0.99 × 1000 = 990
			// and max is 1.10 × 1000 = 1100.
			float min = (1 + (float) minPct / 100) * compareValue; 

			float max = (1 + (float) maxPct / 100) * compareValue; 

			String units = "";
			// Column 3 is labeled in MSUs with no decimals; columns 4 to 8 name a workload by
			// short name at index colCompare - 4, so column 6 uses index 2.
			if (colCompare == 3) {
				units = " MSUs";
				decs = 0;
			} else if (
				colCompare > 3
					&& colCompare < 9) {
				units =
					" "
						+ rd.getScalingMetric()
						+ " for \""
						+ LPSCP.workloadShortNames(LPSCP.Z_OS_DEFAULT_SCP)[colCompare - 4]
						+ "\"";
			}

			
			sb.append("<html><font color=red size=-1><b>");
			sb.append(getProcessorsInViewNumber());
			sb.append(" CPCs in the range of ");
			sb.append(CFloat.toString(min, decs));
			sb.append(" to ");
			sb.append(CFloat.toString(max, decs));
			sb.append(units);
			sb.append(" are displayed</b>");
		} else if (view == 0 && tableView == 0) {
			sb.append(pre + Messages.siGPTableTitle());
		} else if (view == 1 || (view == 0 && tableView == 1) ) {
			sb.append(pre + Messages.siIFLTableTitle());
		} else if (view == 3 || view == 4) {
			sb.append(pre + Messages.miIFLTableTitle());
		} else {
			sb.append(pre + Messages.miGPTableTitle());
		}
		sb.append("</font></html>");

		txtTitle4.setText(sb.toString());
	}

	public String engineType() {

		// Returns the text between the first <u> and </u>; for "<html><b><font ...><u>Favorite
		// CPs</u></html>" it returns "Favorite CPs", and any SMT note after that pair is left out.
		String temp = txtTitle3.getText();
		int indexStart = temp.indexOf("<u>") + 3;
		int indexEnd = temp.indexOf("</u>");
		return temp.substring(indexStart, indexEnd);

	}

	public String scpType() {
		String temp = txtTitle4.getText();

		// Skips past "size=-1>", which is 8 characters long, and returns the rest of the label
		// text, closing tags included.
		int indexStart = temp.indexOf("size=-1>") + 8;
		return temp.substring(indexStart, temp.length());
	}

	private JLabel gettxtTitle2() {
		if (txtTitle2 == null) {
			StringBuffer sb = new StringBuffer();
			try {
				txtTitle2 = new JLabel();
				sb.append("<html><font color=black size=+0>");
				sb.append("<b>");
				// Views 0 and 1 are single-image and every other view is multi-image; reportTitle
				// reads this text back from between the bold tags.
				sb.append(view == 0 || view == 1 ?
						 "LSPR Single-Image Capacity Ratios" : "LSPR Multi-Image Capacity Ratios");
				sb.append("</b>");

				txtTitle2.setBackground(backgroundColor);
				txtTitle2.setText(sb.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtTitle2;
	}

	public String reportTitle() {
		String temp = txtTitle2.getText();
		// Returns the text between the first <b> and </b>, which is the single-image or
		// multi-image heading.
		int indexStart = temp.indexOf("<b>") + 3;
		int indexEnd = temp.indexOf("</b>");
		return temp.substring(indexStart, indexEnd);
	}

	private JLabel gettxtTitle5() {
		if (txtTitle5 == null) {
			StringBuffer sb = new StringBuffer();
			// The metric is read before the label is built; comparing its first three characters
			// requires a metric at least three characters long.
			String scalingMetric = rd.getScalingMetric();
			sb.append("<html><font color=red size=-1>");

			try {
				txtTitle5 = new JLabel();
				sb.append("Capacity basis: ");
				sb.append(rd.processorName());
				sb.append(" @ ");
				sb.append(rd.scalingFactorText());
	
				// A metric that starts with "{IT" is not appended; any other metric is added after
				// two spaces.
				if (!scalingMetric.substring(0, 3).equals("{IT")) // if not ITR based method
					sb.append("  " + scalingMetric);

				sb.append(
					view == 2
						|| view == 3 || view == 4 
						? " for a typical multi-partition configuration"
						: " for a single-partition configuration");

				txtTitle5.setBackground(backgroundColor);
				txtTitle5.setText(sb.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtTitle5;
	}

	private JLabel gettxtPowerSavingTitle1() {
		if (txtPowerSavingTitle1 == null) {
			// Each power-saving label starts filled only if the table view's power-savings flag is
			// already set when the label is built.
			TableView tv = tableViews.getTableView(tableView);
			try {
				txtPowerSavingTitle1 = new JLabel();
				txtPowerSavingTitle1.setText(tv.powerSavingsView()? Messages.powerSavings(0) : "");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtPowerSavingTitle1;
	}

	private JLabel gettxtPowerSavingTitle2() {
		if (txtPowerSavingTitle2 == null) {
			TableView tv = tableViews.getTableView(tableView);
			try {
				txtPowerSavingTitle2 = new JLabel();
				txtPowerSavingTitle2.setText(tv.powerSavingsView()? Messages.powerSavings(1) : "");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtPowerSavingTitle2;
	}

	private JLabel gettxtPowerSavingTitle3() {
		if (txtPowerSavingTitle3 == null) {
			TableView tv = tableViews.getTableView(tableView);
			try {
				txtPowerSavingTitle3 = new JLabel();
				txtPowerSavingTitle3.setText(tv.powerSavingsView()? Messages.powerSavings(2) : "");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtPowerSavingTitle3;
	}

	private JLabel gettxtPowerSavingTitle4() {
		if (txtPowerSavingTitle4 == null) {
			TableView tv = tableViews.getTableView(tableView);
			try {
				txtPowerSavingTitle4 = new JLabel();
				txtPowerSavingTitle4.setText(tv.powerSavingsView()? Messages.powerSavings(3) : "");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtPowerSavingTitle4;
	}

	public String referenceInfo() {

		String temp = txtTitle5.getText();

		// Returns everything after "size=-1>", so the reference description comes back with its
		// closing tags.
		int indexStart = temp.indexOf("size=-1>") + 8;
		return temp.substring(indexStart, temp.length());

	}

	private JLabel getConfidential() {
		if (txtConfidential == null) {
			StringBuffer sb = new StringBuffer();
			sb.append("<html><b><font color=red size=+0>");
			try {
				txtConfidential = new JLabel();
				sb.append("IBM Confidential");
				txtConfidential.setBackground(backgroundColor);

				sb.append("</b></font></html>");

				txtConfidential.setText(sb.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtConfidential;
	}

	private JLabel gettxtTitle7() {
		if (txtTitle7 == null) {
			try {
				txtTitle7 = new JLabel();
				txtTitle7.setBackground(backgroundColor);
				txtTitle7.setText("");

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtTitle7;
	}
	
	private JLabel gettxtTitle8() {
		if (txtTitle8 == null) {
			StringBuffer sb = new StringBuffer();
			try {
				txtTitle8 = new JLabel();
				sb.append("<html><font size=-1 color=red>");
				// Shows only the first entry of the warning array, in small red type.
				sb.append(Messages.lsprHiperDispatchWarning[0]);
				sb.append("</font></html>");
				txtTitle8.setBackground(backgroundColor);
				txtTitle8.setText(sb.toString());
			} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
		return txtTitle8;
	}

	/**
	 * Return Prompt to note single CP engine selected
	 */
	public String singleCP() { 
		String temp = (txtTitle7 != null? txtTitle7.getText() : "  ");

		// With the single-CP notice shown this returns "Capacity Exception: <b>Capacity values
		// represent that of a single-CP</b>"; with an empty label indexOf gives -1, the start
		// becomes 0, and two spaces are returned.
		int indexStart = temp.indexOf(">Capacity") + 1;
		int indexEnd = temp.indexOf("</b>") + 4;
		return (indexStart > 0 ? temp.substring(indexStart, indexEnd) : "  ");
	}

	/**
	 * Return the HiperDispatch warning text
	 */
	public String hiperDispatch() {
		String temp = (txtTitle8 != null? txtTitle8.getText() : "  ");

		// Strips the "red>" prefix (4 characters) and the closing font tag, leaving the warning
		// text; a label that was never built yields two spaces.
		int indexStart = temp.indexOf("red>") + 4;
		int indexEnd = temp.indexOf("</font>");
		return (!temp.equals("  ") ? temp.substring(indexStart, indexEnd) : "  ");
	}
	
	/**
	 * Return the capacity text of the first power savings title
	 */
	public String powerSavingZ196() { 
		String temp = (txtPowerSavingTitle1 != null? txtPowerSavingTitle1.getText() : "  ");

		// Returns the text from the first "Capacity" through the first closing bold tag, or two
		// spaces when the label has no "Capacity".
		int indexStart = temp.indexOf("Capacity");
		int indexEnd = temp.indexOf("</b>") + 4;
		return (indexStart >= 0 ? temp.substring(indexStart, indexEnd) : "  ");
	}

	/**
	 * Return the capacity text of the second power savings title
	 */
	public String powerSavingZec12() { 
		String temp = (txtPowerSavingTitle2 != null? txtPowerSavingTitle2.getText() : "  ");

		int indexStart = temp.indexOf("Capacity");
		int indexEnd = temp.indexOf("</b>") + 4;
		return (indexStart >= 0 ? temp.substring(indexStart, indexEnd) : "  ");
	}
	
	/**
	 * Return the capacity text of the third power savings title
	 */
	public String powerSavingZ13() { 
		String temp = (txtPowerSavingTitle3 != null? txtPowerSavingTitle3.getText() : "  ");

		int indexStart = temp.indexOf("Capacity");
		int indexEnd = temp.indexOf("</b>") + 4;
		return (indexStart >= 0 ? temp.substring(indexStart, indexEnd) : "  ");
	}	
	
	/**
	 * Creates and returns the workload menu
	 */
	private JMenu getWorkloadMenu() {
		if (ivjWorkloadMenu == null) {
			try {
				ivjWorkloadMenu = new JMenu();
				ivjWorkloadMenu.setText("Workload");
				// The Workload menu has only Describe, which enableHelpComponents attaches to the
				// workload help set.
				ivjWorkloadMenu.add(getDescribeMenuItem());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjWorkloadMenu;
	}

	/**
	 * Exception handler
	 */
	private void handleException(Throwable exception) {
		// Exceptions are logged through zPCRTrace and not rethrown, so a failing getter returns
		// whatever its field held when the failure happened.
		new zPCRTrace(exception);
	}

	/**
	 * Displays generic error message
	 */
	private void displayError(String message) {
		JOptionPane.showMessageDialog(this, message, "Processor Table", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Enables help menuItems and buttons for "this" frame and connect them with the appropriate tags in the helpfiles.
	 */
	@Override
	protected void enableHelpComponents() {

		// The workload Describe help is always attached; the window's help key, help button and
		// context help item are attached only when the study has help enabled.
		wkldBroker.enableHelpOnButton(getDescribeMenuItem(), "LSPR_Workload_Categories", wkldHelpSet);

		if (study.isHelpEnabled()) {
			broker.enableHelpKey(getRootPane(), "LSPR_Processor_Capacity_Ratios", helpSet);
			broker.enableHelpOnButton(getHelpButton(), "LSPR_Processor_Capacity_Ratios", helpSet);
			broker.enableHelpOnButton(getContextHelp(), "LSPR_Processor_Capacity_Ratios", helpSet);
		}
	}

	/**
	 * Find the row with the model of the Catalog family specified
	 * @param headerName String, the catalog name used for finding the row
	 * @return int, row corresponding to the family header specified
	 */
	private int findFamilyHeader(String headerName)
	{
		// View 0 and views 2 and 4 try the family's general-purpose model name and fall back to
		// its IFL name; view 3 and the default view search only the IFL name. The result is -1
		// when no row is found.
		FamilyHeader fh = study.findFamilyFromSpeed(headerName);
		int row = -1;
		switch (view)
		{
			case 0:
				row = siViewDataModel.findProcessor(fh.generalPurposeProcessorName());
				if (row < 0)
					row = siViewDataModel.findProcessor(fh.iflProcessorName());
				break;
			case 2:
			case 4:
				row = miViewDataModel.findProcessor(fh.generalPurposeProcessorName());
				if (row < 0)
					row = miViewDataModel.findProcessor(fh.iflProcessorName());
				break;
			case 3:
				row = miViewDataModel.findProcessor(fh.iflProcessorName());
				break;
			default:
				row = siViewDataModel.findProcessor(fh.iflProcessorName());
		}
		return row;
	}

	/**
	 * This method initializes siFCR & ivjProcessorView
	 */
	private void buildSITable()
	{
		TableView tv = tableViews.getTableView(tableView);
		// workloadCount decides which columns after index 3 are standard workloads and which are
		// user-entered.
		int workloadCount = tv.numberOfWorkloads();

		char[] horizontal = {'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'};
		char[] vertical = {'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'};
		// The nine-entry horizontal and vertical arrays go to the header attributes with the
		// background colors.
		tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
		// The SI model is told about stm, and below about the JTable, so sorting and row
		// rebuilding act on the table that is shown.
		stm = new PTSortedTableModel(siViewDataModel);
		siViewDataModel.setSortedTableModel(stm);
		ivjProcessorView = new JTable(stm);
		// setTableView creates siFCR here, before the column loop below assigns it to the float
		// columns.
		setTableView(view);
		ivjProcessorView.setShowGrid(false);
		siViewDataModel.setJTable(ivjProcessorView);		// to receive sort order changes
		ivjProcessorView.setIntercellSpacing(new Dimension(0,0));
		TableColumnModel tcm = ivjProcessorView.getColumnModel();
		TableColumnHeader th = new TableColumnHeader(tcm, tca);
		ivjProcessorView.setTableHeader(th);

		// A spanning header groups columns 4 to 8, so the table must have at least nine columns.
		HeaderDetail workloadGroup = new HeaderDetail("<html><b>LSPR Workload Category</b></html>", PCRDefaults.lightBlueBackground);
		workloadGroup.add(tcm.getColumn(4));
		workloadGroup.add(tcm.getColumn(5));
		workloadGroup.add(tcm.getColumn(6));
		workloadGroup.add(tcm.getColumn(7));
		workloadGroup.add(tcm.getColumn(8));
		TableColumnHeader tch = (TableColumnHeader)ivjProcessorView.getTableHeader();
		tch.addColumnHeader(workloadGroup);

		int count = ivjProcessorView.getColumnCount();
		// Fixed widths apply to the model, speed and flag columns; the ITR column has a measured
		// minimum; the float columns use the shared renderer.
		for (int i=0; i<count; i++)
		{
			TableColumn tc = tcm.getColumn(i);
			if (i==0)	// CPU Model
			{
				tc.setMinWidth(140);
				tc.setMaxWidth(140);
				tc.setPreferredWidth(140);
				tc.setCellRenderer(new TextCellRenderer(false));
			}
			else if (i==1)	// Speed
			{
				tc.setMinWidth(70);
				tc.setMaxWidth(70);
				tc.setPreferredWidth(70);
				tc.setCellRenderer(new TextCellRenderer(false));
			}
			else if (i==2)	// flag
			{
				tc.setPreferredWidth(40);
				tc.setMinWidth(40);
				tc.setMaxWidth(40);
				tc.setCellRenderer(new TextCellRenderer(false));	// do not right justify
			}
			else if (i==3)	// ITR(1,1)
			{
				// The minimum width is the header font's width of " 999,999 ", which leaves room
				// for a six-digit grouped value.
				FontMetrics hfm = ivjProcessorView.getTableHeader().getFontMetrics(ivjProcessorView.getTableHeader().getFont());
				int cWidth = hfm.stringWidth(" 999,999 ");
				tc.setMinWidth(cWidth);
				tc.setCellRenderer(new NumericCellRenderer(true));	// do right justify
			}
			else if (i==4)	// LSPR Workload Average
			{
				tc.setPreferredWidth(90);
				tc.setCellRenderer(siFCR);
			}
			else if (i>workloadCount+3)	// LSPR Workload - user entered
			{
				tc.setCellRenderer(siFCR);
			}
			else
			{
				tc.setPreferredWidth(95);
				tc.setCellRenderer(siFCR);
			}
		}

		ivjProcessorView.setRowSelectionAllowed(true);
		// Multiple-interval selection allows Ctrl and Shift clicks, which graphs, favorites and
		// the popup act on.
		ivjProcessorView.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		ivjProcessorView.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		// The mouse listeners use tca and stm, so they are added only after both exist.
		processorTableMouseListeners(); // Add mouse listeners
	}

	/**
	 * This method initializes miFCR & ivjProcessorView
	 */
	private void buildMITable()
	{
		TableView tv = tableViews.getTableView(tableView);
		int workloadCount = tv.numberOfWorkloads();

		char[] horizontal = {'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'};
		char[] vertical = {'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'};
		// For views 2 to 4, setTableView below replaces this renderer with one built for the
		// actual view and table view.
		miFCR = new FloatCellRenderer(study, 2, 0);
		tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
		stm = new PTSortedTableModel(miViewDataModel);
		miViewDataModel.setSortedTableModel(stm);
		ivjProcessorView = new JTable(stm);
		setTableView(view);
		ivjProcessorView.setShowGrid(false);
		ivjProcessorView.setIntercellSpacing(new Dimension(0,0));
		TableColumnModel tcm = ivjProcessorView.getColumnModel();
		TableColumnHeader th = new TableColumnHeader(tcm, tca);
		ivjProcessorView.setTableHeader(th);

		tcm = ivjProcessorView.getColumnModel();
		HeaderDetail workloadGroup = new HeaderDetail("<html><b>LSPR Workload Category</b></html>", PCRDefaults.lightBlueBackground);
		workloadGroup.add(tcm.getColumn(4));
		workloadGroup.add(tcm.getColumn(5));
		workloadGroup.add(tcm.getColumn(6));
		workloadGroup.add(tcm.getColumn(7));
		workloadGroup.add(tcm.getColumn(8));
		TableColumnHeader tch = (TableColumnHeader)ivjProcessorView.getTableHeader();
		tch.addColumnHeader(workloadGroup);

		int count = ivjProcessorView.getColumnCount();
		for (int i=0; i<count; i++)
		{
			TableColumn tc = tcm.getColumn(i);
			if (i==0)	// CPU Model
			{
				tc.setMinWidth(140);
				tc.setMaxWidth(140);
				tc.setPreferredWidth(140);
				tc.setCellRenderer(new TextCellRenderer(false));
			}
			else if (i==1)	// nCPUs nUsed
			{
				tc.setMinWidth(70);
				tc.setMaxWidth(70);
				tc.setPreferredWidth(70);
				tc.setCellRenderer(new TextCellRenderer(false));
			}
			else if (i==2)	// flag
			{
				tc.setPreferredWidth(40);
				tc.setMinWidth(40);
				tc.setMaxWidth(40);
				tc.setCellRenderer(new TextCellRenderer(false));	// do not right justify
			}
			else if (i==3)	// Root Processor MIPS
			{
				FontMetrics hfm = ivjProcessorView.getTableHeader().getFontMetrics(ivjProcessorView.getTableHeader().getFont());
				int cWidth = hfm.stringWidth(" 999,999 ");
				tc.setMinWidth(cWidth);
				tc.setCellRenderer(new NumericCellRenderer(true));	// do right justify
			}
			else if (i==4)	// LSPR Workload Average
			{
				tc.setPreferredWidth(90);
				tc.setCellRenderer(miFCR);
			}
			else if (i>workloadCount+3)	// LSPR Workload - user entered
			{
				tc.setCellRenderer(miFCR);
			}
			else
			{
				tc.setPreferredWidth(90);
				tc.setCellRenderer(miFCR);
			}
		}

		// The MI model learns the JTable only after the columns are set up; the SI builder does
		// this before them.
		miViewDataModel.setJTable(ivjProcessorView);		// to receive sort order changes
		ivjProcessorView.setRowSelectionAllowed(true);
		ivjProcessorView.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ivjProcessorView.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		processorTableMouseListeners(); // Add mouse listeners
	}

	/**
	 * update the number of processors in this table view and number selected
	 */
	protected void updateTableStats()	// update processors in table and number selected
	{
		// Uses the JTable's selected row count, restores the status message, and re-packs only
		// while the user has not resized the window.
		int rows = ivjProcessorView.getSelectedRowCount();
		tableStats.setText(getProcessorsInTable()+getProcessorsInView()+getProcessorsSelected(rows));
		statusMsg.setText((temporaryView ?temporaryRefProcessorMessage
				:globalRefProcessorMessage)+ProcessorTableWindow.flagMessage);

		if (!ProcessorTableWindow.userResizedWindow)
			sizeWindow();
	}

	/*
	 * Create the cell renderer for the active table view
	 */
	private void setTableView(int view)
	{	
		// The parameter shadows the view field; the renderer is built with the view number as its
		// mode and the current table view.
		switch (view)  {
			case 0:
				siFCR = new FloatCellRenderer(study, 0, tableView);
				break;
			case 1:
				siFCR = new FloatCellRenderer(study, 1, tableView);
				break;
			case 2:
				miFCR = new FloatCellRenderer(study, 2, tableView);
				break;
			case 3:
				miFCR = new FloatCellRenderer(study, 3, tableView);
				break;
			case 4:
				miFCR = new FloatCellRenderer(study, 4, tableView);
				break;
		}
	}

	/*
	 * Select the reference processor row in the table
	 * @return boolean, true if the reference processor was found and selected
	 */
	protected boolean selectRefProcessor()
	{
		boolean rc = false;
		int ref = -1;
		// Clears the selection first; only views 0 and 2 search for the reference row, so other
		// views return false with nothing selected.
		ivjProcessorView.clearSelection();	// clear any processor selection
		switch (view)
		{
			case 0:
				ref = siViewDataModel.findReferenceProcessor(rd.processorName());
				break;
			case 2:
				ref = miViewDataModel.findReferenceProcessor(rd.processorName());
				break;
		}
		if (ref >= 0)
		{
			ivjProcessorView.addRowSelectionInterval(ref, ref);
			rc = true;
		}
		return rc;
	}

	/*
	 * Get the ref processorDetails for rating the processorDetails selection
	 * @return ProcessorDetail, containing the reference processor detail for the interval ratings
	 */
	public ProcessorDetail getRefProcessor()
	{
		return rd.processorDetail();
	}

	/*
	 * restore the processor selection of the active view's model on the processors table
	 */
	private void setSelectedRows()	// update with selected rows
	{
		switch (view)
		{
			case 0:
			case 1:
				// Reads the selection the active model stored and reapplies it to the JTable.
				rows = siViewDataModel.getSelectedProcessors();	//save selected rows
				break;
			default:
				rows = miViewDataModel.getSelectedProcessors();	//save selected rows
		}
		setSelectedRows(rows);
	}

	/*
	 * set the processor selection on the processors table
	 * @param rows int[], the table rows to select
	 */
	private void setSelectedRows(int[] rows)
	{
		// An index outside the table makes addRowSelectionInterval throw; the stack trace is
		// printed and the remaining indices are skipped.
		try {
			for (int i = 0; i < rows.length; i++)
			{
			    ivjProcessorView.addRowSelectionInterval(rows[i], rows[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void processorTableMouseListeners()
	{
		ivjProcessorView.getTableHeader().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent event)
			{
    			JTableHeader header = (JTableHeader) event.getSource();
    			TableView tv;
    			// View 1 reads the workload count from table view 2 and view 3 from table view 0;
    			// other views use this window's table view.
    			if (view == 1) {
    				tv	= tableViews.getTableView(2);
    			} else if (view == 3) {
    				tv	= tableViews.getTableView(0);
    			} else {			//get current view
	    			tv	= tableViews.getTableView(tableView);
    			} 			
        		int workloadCount  = tv.numberOfWorkloads();

    			int column = header.columnAtPoint(event.getPoint());   			
    			// Example: with five workloads, columns 0, 3 and 4 to 8 can be sorted and columns
    			// 1 and 2 cannot; nothing sorts while the study shows favorites, which it stores
    			// as 2.
    			boolean favoritesView = study.getLSPRTableView() == 2;
    			//The columns at index 0 and 3 are the ProcDesc and R-ITR, respectively
    			//Index values 4 and greater are the normalized ITRs
    			if (((column == 0) || (column == 3) || (column >= 4)) && (column <= workloadCount + 3 ) && !favoritesView)  
	    			{
    				// Each press toggles the column's header state; a sort column of -1 afterwards
    				// means this press turned sorting off.
    				boolean sortSequence = tca.columnSelected(column);			//column pressed switches header color 
    				int sortColumn = tca.getSortColumn();						//and returns the sort sequence: true = ascending; false = descending	 
    				if (sortColumn != -1)                                       // -1 indicates no sort column 
    				{    					 
    					// The sort column is widened from 90 to 100 pixels, the rows are sorted,
    					// and the Workload Categories button stays disabled until the sort is
    					// cleared.
    					adjustSortColumnHeader(column, true);    	 	 				
    					stm.sortRows(column, sortSequence);	//causes resort of data for new relationship reference sort
    					sortedView = true;	    					    					
    					pbWorkloads.setEnabled(false);   					
    				} else  
    				{	
    					adjustSortColumnHeader(column, false);    						
    					stm.clearSort();
    					sortedView = false;	    					    					
    					pbWorkloads.setEnabled(true);
    				}
					header.repaint();
					// Outside the similar view, the selection the model stored is reapplied after
					// sorting moves the rows.
					if ((rbSimilar != null) && !rbSimilar.isSelected()) 
					{
	    				setSelectedRows();   					// re-establish any multiple row selects    					
					}
				}
    			// Every header press selects the pressed column, including columns that cannot be
    			// sorted.
    			ivjProcessorView.setColumnSelectionInterval(column, column);
			}
		});

		//	add a MouseListener to catch double click events when a reference processor is double clicked or to bring up
		//	a popup menu to access actions
		ivjProcessorView.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent event)
			{							
				// A double click acts only in views 0 and 2 and outside the similar view, and only
				// on a row whose processor is selectable both as a reference and as a processor.
				if (event.getClickCount() > 1)
				{
					// if current view supports reference processing
					if ((view == 0) || (view == 2))
					{
						// if the similar view is not active, continue the double click processing
						if (!rbSimilar.isSelected())
						{
				            //Ensure non-selectable processors are not allowed that are scaled on a similar or non-similar basis 
					        int newReference = ivjProcessorView.rowAtPoint(new Point(event.getX(), event.getY()));
					        ProcessorDetail processor;
					        
					        if (view == 0) {
					        	processor = siViewDataModel.findReferenceProcessor(newReference);
							} else {				//multi-partition view active
					        	processor = miViewDataModel.findReferenceProcessor(newReference);
							}					        
							
				            if (processor.isSelectableAsReferenceProcessor()  && processor.isSelectable()) {		//ensure the model is selectable 	
														
								// This window is hidden while RefCPUWindow is open and comes back
								// when that window closes.
								RefCPUWindow refCPUWindow = new RefCPUWindow(study, processor.getModel(), view, false);							
								ProcessorTableWindow.this.setVisible(false);
									refCPUWindow.addWindowListener(new WindowAdapter()
									{
									@Override
									public void windowClosed(WindowEvent e)
									{								
										// A new reference clears every power-save box and study
										// flag; the last two use their getters because
										// defaultCheckBoxes does not build those boxes, so they
										// may still be null.
										cbz196PSM.setSelected(false);
										study.setz196PSM(cbz196PSM.isSelected());
										cbzEC12PSM.setSelected(false);
										study.setzEC12PSM(cbzEC12PSM.isSelected());		
										cbz13PSM.setSelected(false);
										study.setz13PSM(cbz13PSM.isSelected());	
										cbz14PSM.setSelected(false);
										study.setz14PSM(cbz14PSM.isSelected());										
										getcbEmperorPSM().setSelected(false);
										study.setEmperorPSM(cbEmperorPSM.isSelected());				
										getcbEmperor3906PSM().setSelected(false);
										study.setEmperor3906PSM(cbEmperor3906PSM.isSelected());	
																														
										TableView tv; 
										tv=tableViews.getTableView(tableView);	
										tv.setPowerSavingsView(false);			//set the power saving flag to false									
										txtPowerSavingTitle1.setText("");
										txtPowerSavingTitle2.setText("");		
										txtPowerSavingTitle3.setText("");
										txtPowerSavingTitle4.setText("");										

										// refreshStats rewrites the reference title and messages
										// before refreshJTable rebuilds the rows for the new base.
										refreshStats();	
										refreshJTable();										

										// reset the checkbox state and column renderer if applicable
										try
										{
											// Single-CP mode is switched off together with its
											// notice; any exception during this reset is ignored.
											if ( cbSingleCP.isSelected() )
											{											
												cbSingleCP.setSelected(false);
												txtTitle7.setText("");
												
												if (view == 0) {
													siViewDataModel.setSingleCPTableView(false);		// reset model and renderer to display in <sp>/<tp> format
													siFCR.setSingleCPMode(false);
												}
												if (view == 2) {
													miViewDataModel.setSingleCPTableView(false);		// reset model and renderer to display in <sp>/<tp> format
													miFCR.setSingleCPMode(false);
												}												
											}										
										}
										catch (Exception e1) {}	// ignore any errors 					
										setEnabled(true);
									    setVisible(true);	
									    toFront();
									    }
									});    			
				            } else {
				            	// Rows that cannot serve as a reference only show a red status
				            	// message.
				            	statusMsg.setText("<html><font color=red>This processor may not be used as a reference processor</font></html>");
				            }
						} // end similar view not active
					}	    			
				}	    			
				//Right mouse button pressed: show the popup menu for the row 
	    		if ( !rbFavorites.isSelected() && ((event.getModifiersEx() & MouseEvent.BUTTON3_DOWN_MASK) != 0) ) 
	    		{ 
					// A right click outside the favorites view selects the clicked row when at
					// most one row is selected; a larger selection is kept so the popup acts on
					// all of it.
					int row = ivjProcessorView.rowAtPoint(new Point(event.getX(), event.getY()));
    				if ( ivjProcessorView.getSelectedRowCount() <= 1 )       	// if no other rows currently selected
    				{
    					ivjProcessorView.setRowSelectionInterval(row, row); 	// set desired row selection area to our row only              					
    				}

    				//Now Capture mouse click as a ZPCR action event and display popup menu	     				
					ActionListener li = new PTPopupMenuListener() ;
												
					JPopupMenu jpm;
					// Only view 2 tells the popup whether the similar view is active.
					if (view == 2) {
						jpm = new PTPopUPMenu(study, li, view, rbAll.isSelected(), 
												sortedView, ivjProcessorView.getSelectedRowCount(), rbSimilar.isSelected());	
					} else {
						jpm = new PTPopUPMenu(study, li, view, rbAll.isSelected(), 
								sortedView, ivjProcessorView.getSelectedRowCount());	
					}
				    
					jpm.addPopupMenuListener(new PopupMenuListener()
					{
						@Override
						public void popupMenuCanceled(PopupMenuEvent after) {}						
						@Override
						public void popupMenuWillBecomeInvisible(PopupMenuEvent after) {}						
						@Override
						public void popupMenuWillBecomeVisible(PopupMenuEvent before) {}
					});			            
						
				    try 
			    	{
				    	// show can throw when the click is not over a row; that exception is
				    	// ignored and no menu appears.
				    	jpm.show(event.getComponent(),  event.getX(), event.getY());			    
			    	} catch(Exception e) 
			    	{
			    		//do nothing since show gets thrown from popup menu if popup not initiated over a row in the table
			    	}
	    		}
			}
			
			@Override
			public void mouseExited(MouseEvent event) 
			{
				// Leaving the table restores the white status bar, the stats text and the
				// reference message.
				statusBarPane.setBackground(Color.white);
				tableStats.setText(getProcessorsInTable() + getProcessorsInView() + getProcessorsSelected(-1)) ;
				statusMsg.setText((temporaryView ? temporaryRefProcessorMessage: globalRefProcessorMessage) + flagMessage);	
			}
		});
		
		//catch events raised when the mouse moves over a cell to display a stat message in the status bar
		ivjProcessorView.addMouseMotionListener(new  MouseMotionAdapter()
			{
				@Override
				public void mouseMoved(MouseEvent event)
				{
						// Flag text appears only while the pointer's x is strictly between 150 and
						// 300 pixels over a row; elsewhere the default texts return.
						int row = ivjProcessorView.rowAtPoint(new Point(event.getX(), event.getY()));
						if ( row >= 0 && event.getX() > 150 && event.getX() < 300)
						{
							ProcessorDetail processor = null;
							if ((view == 0) || (view == 1)) {
								processor = siViewDataModel.findReferenceProcessor(row);
							} else if ((view == 2) || (view == 3)
									|| (view == 4)) {
								processor = miViewDataModel.findReferenceProcessor(row);
							}
							// Only processor rows, not family headers, that are machines in the
							// table and carry a non-blank flag show flag text; the vendor string
							// picks the status bar color.
							if (!processor.isFamilyHeader() && processor.isLSPRMachine() && !processor.getFlag().equals(" " )  )
							{
								String vendor = processor.getVendor();
								if ( vendor.equals("IBM")  )
								{
									statusBarPane.setBackground(Color.blue);
								}
								else if( vendor.equals("Amdahl") )
								{
									statusBarPane.setBackground(Color.red);
								}
								else if( vendor.equals("HDS") )
								{
									statusBarPane.setBackground(PCRDefaults.colorTable[0]);
								}
								else if( vendor.equals("LinuxONE") )
								{
									statusBarPane.setBackground(PCRDefaults.colorTable[1]);
								}
								else
								{
									statusMsg.setBackground(Color.black);
								}
																
								StringBuffer str = new StringBuffer();								
								str.append("<html>");
								str.append(processor.getFlagText());
								str.append("<br>");
								str.append("&#8194;&#8194;&#8194;");
								str.append( "</html>");
					            statusMsg.setText(str.toString());	                										
							}
							else
							{
								// A row without flag text restores the default stats and message.
								statusBarPane.setBackground(Color.white);
								tableStats.setText(getProcessorsInTable() + getProcessorsInView() + getProcessorsSelected(-1)) ;
								statusMsg.setText((temporaryView ? temporaryRefProcessorMessage: globalRefProcessorMessage) + flagMessage);
							}
						}
						else
						{
							statusBarPane.setBackground(Color.white);
							tableStats.setText(getProcessorsInTable() + getProcessorsInView() + getProcessorsSelected(-1)) ;
							statusMsg.setText((temporaryView ? temporaryRefProcessorMessage: globalRefProcessorMessage) + flagMessage);
						}				
				}
		});
	}

	// rebuilds the JTable configuration (column arrangement, row configuration) for the current view
	void refreshJTable()
	{
		// SI views choose rows by radio button: All, then Favorites (only while tcw is open), then
		// the IFL view for view 1, otherwise the family selection; refreshViews then redraws.
		if ((view == 0) || (view == 1)) {
			
			if (rbAll.isSelected())
			{
				siViewDataModel.setAllTableView(ivjProcessorView, tca);
			}
			else if (rbFavorites.isSelected())
			{
				if (tcw != null)
					siViewDataModel.setFavoritesTableView(ivjProcessorView, tcw.getFavListDM().getProcessorsInFavs());
			}
			else if (view == 1)
			{
				siViewDataModel.setIFLTableView(ivjProcessorView, tca);	    								
			}
			else
			{
				siViewDataModel.setTableView(ivjProcessorView, tca);	    								
			}
			siViewDataModel.refreshViews();
		} else if ((view == 2) || (view == 3) || (view == 4)) {		//must be MI table view
			
			// MI views add the similar branch, which is used only in view 2 and takes the compare
			// value, column and percentage bounds held by this window.
			if (rbAll.isSelected())
			{
				miViewDataModel.setAllTableView(ivjProcessorView, tca);	    				
			}
			else if (rbFavorites.isSelected())
			{
				if (tcw != null)
					miViewDataModel.setFavoritesTableView(ivjProcessorView, tcw.getFavListDM().getProcessorsInFavs());
			}
			else if ((view == 2) && rbSimilar.isSelected()) {
				miViewDataModel.setSimilarView(ivjProcessorView, compareValue, colCompare, minPct, maxPct);
			}
			else if ( view == 2)
			{
				miViewDataModel.setGPTableView(ivjProcessorView, tca);
			}
			else {	
				miViewDataModel.setIFLTableView(ivjProcessorView, tca);
			}
		
			miViewDataModel.refreshViews();
		} 
	}

	// called to get the text for the current table view selection
	private String getTableView()
	{
		String view;
	
		// Returns "All" or "Selected" for those buttons and "Favorites" for any other selection;
		// the PRN output receives this text.
		if (rbAll.isSelected())
		{
			view = "All";
		}
		else if (rbSelected.isSelected())
		{
			view = "Selected";
		}
		else
		{
			view = "Favorites";
		}
		return view;
	}

	//Widens the column while it is the sort column, otherwise restores its normal width
	private void adjustSortColumnHeader(int column, boolean sorting) {
		
		TableColumnModel tcm;
		// The sort column gets 100 pixels and is set back to 90 when sorting ends.
		tcm = ivjProcessorView.getColumnModel();			

		TableColumn tc = tcm.getColumn(column);				
		tc.setPreferredWidth(sorting ? 100 : 90);						//increase sort column width with sort indicator text
	}

	private void refreshStats()
	{
		StringBuffer str = new StringBuffer();


		// This local rd shadows the field; it is looked up again by view so the texts show the
		// current reference processor.
		ReferenceProcessorDetail rd;						//reference processor detail
		String scalingMetric;
		
		if ((view == 2) || (view == 3) || (view == 4))		{
			rd = processors.miReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);				//get multiprogrammed view reference
		} else {
			rd = processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);				//get single-tasked view reference
		}			
		scalingMetric = rd.getScalingMetric();
				
		// calculate current view range display in table stats area
		tableStats.setText(getProcessorsInTable() + getProcessorsInView() + getProcessorsSelected(-1)) ;

		// set text for setting reference processor status bar
		statusMsg.setText((temporaryView ? temporaryRefProcessorMessage: globalRefProcessorMessage) + flagMessage);

		// set current reference processor name and tp/sp rating
		str.setLength(0);
		str.append("<html><font color=red size=-1>");
		str.append("Capacity basis: ");
		str.append(rd.processorName());
		str.append(" @ ");											//show  <sp>/<tp> format for reference processor
		str.append(rd.scalingFactorText());
		// The metric is appended only when it is non-null and does not start with "{IT".
		if ((scalingMetric != null) && (!scalingMetric.substring(0, 3).equals("{IT"))) {
			str.append("  " + scalingMetric);					//if not the default scaling basis, append the metric element and value
		}	
		str.append((view == 2 )|| (view == 3) ||
							(view == 4)?  " for a typical multi-partition configuration" : 
									" for a shared single-partition configuration" );		
		txtTitle5.setBackground(backgroundColor);
		txtTitle5.setText(str.toString());
		temporaryView = rd.temporaryView();
		
		if (!userResizedWindow) {
			sizeWindow();
		}
	}

	// called to construct menu items based on workloads in the study library (user deleted or added workloads)
	private void buildGraphMenuItems()
	{
		JMenuItem mitem;
		
		// Example: with five short names the array holds 11 entries; "mi" plus each name fills
		// indices 0 to 4, "miAllz/OS" fills index 6, and the rest stay null.
		TableView tv	= tableViews.getTableView(tableView);
		String names[]  = tv.getShortNames();

		// create menu array: one entry for each workload plus the additional graph menu items
		graphActionCommands = new String[names.length + 6];

		// remove any existing workloads from previous study configuration and add back remaining menu items
		graphMenu.removeAll();

		// add workload menu items to menu
		for (int i=0; i<names.length; i++)
		{
			mitem = buildGraphMenuItem(names[i],  i);
			graphMenu.add(mitem);
		}				
		graphMenu.add(new JSeparator());

		//build ALL LSPR workload categories 
		int index = names.length + 1;			//need to offset to be at end of list
		buildALLITRRGraphMenuItem( index);
		
		//build Transaction Divider
		index = names.length + 3;			//need to offset to be at end of list

		graphMenu.add(new JSeparator());
		
		buildTransactionGraphMenuItems();

		// build utilization graphs
		buildUtilizationGraphMenuItems();
	}

	// called to build the menu item and attached the ActionListener
	private JMenuItem buildGraphMenuItem(String name, int index)
	{
		StringBuffer str;
		JMenuItem menuItem;

		menuItem = new JMenuItem();

		// setup menu text
		str = new StringBuffer();
		str.append(name);
		menuItem.setText(str.toString());

		//setup menu action command
		str.setLength(0);
		// The action command "mi" plus the name must equal the array entry, because
		// MenuItemListener matches workload graphs by equality.
		str.append("mi");
		str.append(name);
		menuItem.setActionCommand(str.toString());

		// add an ActionListener
		menuItem.addActionListener(new MenuItemListener());

		// add the graphActionCommands entry
		graphActionCommands[index] = str.toString(); 
		return menuItem;
	}	

	//Build ALL ITR graph menu item as a contiguous collection
	private void buildALLITRRGraphMenuItem(int index)
	{
		StringBuffer str;
		JMenuItem menuItem;

		menuItem = new JMenuItem();

		// setup menu text
		str = new StringBuffer();
		str.append("ALL LSPR Workload Categories");
		menuItem.setText(str.toString());

		//setup menu action command
		str.setLength(0);
		// The command "miAllz/OS" starts with "miAll", which MenuItemListener matches by prefix.
		str.append("mi");
		str.append("All");
		str.append("z/OS");
		menuItem.setActionCommand(str.toString());

		// add an ActionListener
		menuItem.addActionListener(new MenuItemListener());

		// add the graphActionCommands entry
		graphActionCommands[index] = str.toString(); 

		graphMenu.add(menuItem);
	}	

	//Build Transactional graph menus item as a submenu to selected graphics
	private void buildTransactionGraphMenuItems()
	{
		JMenuItem mitem;
		StringBuffer str = new StringBuffer();
		
		TableView tv	= tableViews.getTableView(tableView);
		String names[]  = tv.getShortNames();

		// clear the transaction submenu and add it to the graph menu
		try {
			// On the first build the submenu field is null, so removeAll throws
			// NullPointerException and the catch creates the submenu through its getter; later
			// builds clear it and add it back.
			ivjGraphTransactionMenu.removeAll();
			graphMenu.add(ivjGraphTransactionMenu);
		} catch (Exception e) { 
			graphMenu.add(getGraphTransactionMenu());
		}		

		for (int i=0; i<names.length; i++)
		{
			mitem = new JMenuItem();

			// setup menu text
			str.setLength(0);
			str.append(names[i]);
			mitem.setText(str.toString());

			//setup menu action command
			str.setLength(0);
			// Transaction items use "miTrans" plus the workload name, which MenuItemListener
			// matches by the "miTra" prefix.
			str.append("miTrans");
			str.append(names[i]);
			mitem.setActionCommand(str.toString());

			// add an ActionListener
			mitem.addActionListener(new MenuItemListener());

			ivjGraphTransactionMenu.add(mitem);					
		}

	}	
    	
	/**
	 * Create menu items for the workload names being used.  
	 * These are the names within the table view. Standard short names are used.
	 * When a menu item is selected, create the window to show 
	 * the Utilization Report for that workload.
	 */
	private void buildUtilizationGraphMenuItems() {

		TableView tv = tableViews.getTableView(tableView);	
        String[] workloadNames = tv.getShortNames();
	    StringBuffer str = new StringBuffer();
		
		try {
			// Uses the same null-catching pattern as the transaction submenu; its items use
			// "miUtil" plus the name, which is matched by the "miUti" prefix.
			ivjGraphUtilizationMenu.removeAll();
			graphMenu.add(ivjGraphUtilizationMenu);
		} catch (Exception e) {
			graphMenu.add(getGraphUtilizationMenu());
		}			
		 
        for (int i=0; i < workloadNames.length; i++) {
			JMenuItem menuItem = new JMenuItem();
			str.setLength(0);
			str.append(workloadNames[i]);
			menuItem.setText(str.toString());
			str.setLength(0);
			str.append("miUtil");
			str.append(workloadNames[i]);
			menuItem.setActionCommand(str.toString());
			menuItem.addActionListener(new MenuItemListener());
			
    		
			ivjGraphUtilizationMenu.add(menuItem);
		}
	}

	/**
	 * initialView is always called the first time we are building the window
	 */
	private void initialView() {
		switch (view) {
			default: {
				// Study table view 1 builds the family view, 0 builds every processor, and
				// anything else loads the saved favorites with row selection turned off;
				// initialize calls getrbSelected first, which has already turned a stored 2 into
				// 1.
				if (study.getLSPRTableView()==1) {
					siViewDataModel.buildFamilyViewDataModel();
				} else if (study.getLSPRTableView()==0) {
					siViewDataModel.buildAllDataModel();
				} else {
					siViewDataModel.buildFavoritesDataOnly(study.restoreFavsList());
					ivjProcessorView.setRowSelectionAllowed(false);
				}
				break;
			}
			case 2:
			case 3:
			case 4: {
				if (study.getLSPRTableView()==1) {
					miViewDataModel.buildFamilyViewDataModel();
				} else if (study.getLSPRTableView()==0) {
					miViewDataModel.buildAllDataModel();
				} else {
					miViewDataModel.buildFavoritesDataOnly(study.restoreFavsList());
					ivjProcessorView.setRowSelectionAllowed(false);
				}
				break;
			}
 		}		  		
		// Starts at the top of the table, and the window is enabled once the rows exist.
		tscroll.scrollToTableTop();
		setEnabled(true);
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the four Processors base events are handled. refreshStats writes the status message
		// with the current temporaryView and then reassigns it from rd, so presetting true makes
		// the provisional message appear; the new-SI-base branch forces false afterwards and
		// rewrites both labels.
		String state = evt.getPropertyName();
		if (state.equals("Processors:newSIBase")) {
			refreshStats();
			refreshJTable();
			temporaryView = false;
			tableStats.setText(getProcessorsInTable()+
					getProcessorsInView()+
					getProcessorsSelected(-1));
			statusMsg.setText((temporaryView?temporaryRefProcessorMessage:globalRefProcessorMessage)+flagMessage);
		} else if (state.equals("Processors:newTemporarySIBase")) {
			temporaryView = true;
			refreshStats();
			refreshJTable();
		} else if (state.equals("Processors:newMIBase")) {
			temporaryView = false;
			refreshStats();
			refreshJTable();
		} else if (state.equals("Processors:newTemporaryMIBase")) {
			temporaryView = true;
			refreshStats();
			refreshJTable();
		}
	}
	
	private void removeAllObservers() {
		// Unregisters all three listeners and turns off power savings; if the reference is still
		// provisional, the normal MI or SI base is rebuilt and every processor of that kind is
		// unselected.
		study.deletePropertyChangeListener(this);
		processors.deletePropertyChangeListener(this);
		pfView.deletePropertyChangeListener(this);
		TableView tv = tableViews.getTableView(tableView);
		tv.setPowerSavingsView(false);

		if (rd.temporaryView()) {
			if (view == 2 || view == 3 || view == 4) {
				processors.newMIBase(study);
				processors.unselectAllMIProcessors();
			} else {
				processors.newSIBase(study);
				processors.unselectAllSIProcessors();
			}
		}
	}
	
	// Set the size of the initial window
	private void sizeWindow() {
		Dimension tableSize = ivjProcessorView.getPreferredSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();  
		tableSize.width = tableSize.width > screenSize.width ? screenSize.width : tableSize.width;
		// pack sizes the window to its preferred size, which is recorded as the shared size only
		// while the user has not resized.
		pack();
		if (!userResizedWindow) {
			windowSize = getSize();
		}
	}
	
	private void defineListeners() {
		// Listen to window changes
		this.addComponentListener(
				new ComponentAdapter() {
					@Override
					public void componentResized(ComponentEvent e) {
						// Any resize records the size, marks the window as user-resized, and notes
						// whether it is maximized in both directions.
						windowSize = getSize();
						userResizedWindow = true;
						windowMaximized = (getExtendedState()==Frame.MAXIMIZED_BOTH);
				    }
				}
		);
			
		addWindowListener(
				new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent e) {
						// Reset the Table Column Headers if the frame is being closed					
						if (view == 0 || view == 1 || view == 2 || view == 3) {
							tca.resetIcons();
						}
						if (tcw!=null) {
							tcw.saveFavorites();
							tcw.dispose();
						}
						removeAllObservers();
					}
				}
		);
		
		// Escape is bound for the whole focused window and runs the same teardown as closing, then
		// disposes the frame.
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
        this.getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
        	@Override
        	public void actionPerformed(ActionEvent event) {
				if (view == 0 || view == 1 || view == 2 || view == 3 || view == 4) {
					tca.resetIcons();
				}
				if (tcw != null) {
					tcw.saveFavorites();
					tcw.dispose();
				}
				removeAllObservers();
				dispose();
        	}
        	});

        // Table selection listener
        ListSelectionModel rowSM = ivjProcessorView.getSelectionModel();
		// Added only after initialView, so the selection changes made while the table is first
		// filled do not reach storeSelectedProcessors.
		rowSM.addListSelectionListener(new ItemSelectionListener());
	}
	
	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			// Default the checkboxes
			defaultCheckBoxes();
			// Reload the checkboxes with current values
			reloadCheckBoxes();
			
			// Closing disposes the frame; the window listener added in defineListeners handles
			// saving and unregistering.
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			
			// Set up menus
			setJMenuBar(getProcessorWindowMenuBar());
			
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);

			setContentPane(getJFrameContentPane());
			setTitle("LSPR Capacity Ratio Table");
			// The content pane build above also created the JTable through getWorkloadView, so it
			// can be configured here.
			ivjProcessorView.setRowSelectionAllowed(true);
			// Set up the table model object
			switch (view) {
				case 0: 
				case 1:	{
					// tscroll must exist before the family initializers run, because
					// updateFamilyView scrolls through it; the window takes the remembered size or
					// packs.
					tscroll = new TableScroller(ivjProcessorView, siViewDataModel, study);
					if (userResizedWindow) {
						setSize(windowSize);
					} else {
						sizeWindow();
					}
					break;
				}
				case 2:
				case 3:
				case 4: {
					tscroll = new TableScroller(ivjProcessorView, miViewDataModel, study);
					if (userResizedWindow) {
						setSize(windowSize);
					} else {
						sizeWindow();
					}
					break;
			 	}
 			}		  		
			
			// Are we using a table view or a favorites view?
			getrbAll();
			// The radio buttons are created here, after the panes; enableSelectedViewPanel then
			// enables the family boxes only when Selected is chosen.
			getrbSelected();
			getrbFavorites();
			enableSelectedViewPanel(rbSelected.isSelected());
			
			// What processor families are being used by the current study?
			pfk = pfView.getFamilyNameKeys();
			// Load what families have Cap Ratios available
			if (view==4) {
				// View 4 enables only the second family set, and every other view enables only the
				// first.
				initializeLinuxONEFamiliesInView();
			} 
			else {
				initializeFamiliesInView();
			}
			// Overwrites every key in pfk with the family's valid-views value, so for those
			// families this replaces what the initializer just stored.
			loadFamiliesInView();		
			// Build the table
			initialView();
			
			// Places the window, reports the stats, adds the listeners, then shows the window
			// before scrolling so the reference row scroll has a visible viewport.
			trackLocation();
			updateTableStats();
			
			// Define all the listeners
			defineListeners();
			
			// Select the window within the display
			setVisible(true);
			tscroll.scrollToReferenceProcessor();
			toFront();
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	@Override
	protected void trackLocation() {
		// Start the frame on the left side of the screen
		final Dimension frameSize = fitToScreenDimensions();
		setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 10));
		//Add a ComponentListener to the window to track its location and move the controls window with it
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentMoved(ComponentEvent e) {
				Component c = e.getComponent();
				if (c.isShowing()) {
					// Example: moving from (100, 50) to (130, 40) gives dx 30 and dy -10; the
					// first move after creation has no previous location, so both stay 0.
					int dx = 0;
					int dy = 0;
					if (windowLocation!=null) {
						dx = windowLocation.x;
						dy = windowLocation.y;
						dx = c.getLocationOnScreen().x - dx;
						dy = c.getLocationOnScreen().y - dy;
					} 
					windowLocation = c.getLocationOnScreen();
					// Every move also passes the new graphics configuration to the study and moves
					// both help brokers to that screen's origin.
					study.setGc(getGraphicsConfiguration());
					broker.setLocation(getGraphicsConfiguration().getBounds().getLocation());
					wkldBroker.setLocation(getGraphicsConfiguration().getBounds().getLocation());
					if (tcw!=null) {
						tcw.moveWindow(dx,dy);
					}
				}	
			}
		});
	}
	
	/*
	 * Set all the checkboxes to null and recreate them.
	 */
	protected void defaultCheckBoxes() {
		
        //Card Family Check Items
		cbz14 = null;
		// Getters build only when the field is null, so each field is cleared before its getter
		// runs; the rebuilt boxes get fresh listeners and the power-save getters clear their study
		// flags.
		cbz14SF = null;
		cbz15  = null;
		cbz16  = null;
		cbz15SF  = null;
		cbz16SF  = null;
		cbz17 = null;
		cbRockhopper3907 = null;
		cbRockhopper8562 = null;
	    cbRockhopper3932 = null;
		cbEmperor3906 = null;
		cbEmperor8561 = null;
		cbEmperor3931 = null;
		cbEmperor9175 = null;
	    
        getcbz14();
        getcbz14SF();
        getcbz15();
        getcbz15SF();
        getcbz16();
        getcbz16SF();
        getcbz17();
		getcbRockhopper3907();
        getcbRockhopper8562();
        getcbRockhopper3932();
		getcbEmperor3906();
		getcbEmperor8561();
		getcbEmperor3931();
		getcbEmperor9175();
		
		//Workload Columns Check Items
        cbLow = null;
		cbLowAvg = null;
		cbAverage = null;
		cbAvgHigh = null;
		cbHigh = null;
		
        getcbLow();
        getcbLowAvg();
        getcbAverage();
        getcbAvgHigh();
        getcbHigh();
        
        
        //Advanced Functions Items
        cbSingleCP = null;
        cbz196PSM = null;
        cbzEC12PSM  = null;
        cbz13PSM  = null;
        cbz14PSM = null;
        cbSMTBenefit = null;
        
        getcbSingleCP();
        getcbz196PSM();
        getcbzEC12PSM();
        getcbz13PSM();
        getcbz14PSM();
        getcbSMTBenefit();
    }
    
    /*
     * Reloads all the checkboxes to their current values.
     */
    protected void reloadCheckBoxes() {

    	// Card Family Check Items
    	cbz14.setSelected(study.getProcFamsEnabled(13)); // z14 (3906)
    	// Re-reads each family and workload flag after the rebuild, so each box matches the study
    	// index written beside it.
    	cbz14SF.setSelected(study.getProcFamsEnabled(15)); // z14 (3907)
    	cbz15.setSelected(study.getProcFamsEnabled(17)); // z15 (8561)
    	cbz15SF.setSelected(study.getProcFamsEnabled(19)); // z15 (8562)
    	cbz16.setSelected(study.getProcFamsEnabled(21)); // z16 (3931)
    	cbz16SF.setSelected(study.getProcFamsEnabled(23)); // z16 (3932)
    	cbz17.setSelected(study.getProcFamsEnabled(25)); // z17 (9175)
    	cbRockhopper3907.setSelected(study.getProcFamsEnabled(16)); // Rockhopper II (3907)
    	cbRockhopper8562.setSelected(study.getProcFamsEnabled(20)); // LinuxONE III (8562)
    	cbRockhopper3932.setSelected(study.getProcFamsEnabled(24)); // Rockhopper 4 (3932)
    	cbEmperor3906.setSelected(study.getProcFamsEnabled(14)); // Emperor II (3906)
    	cbEmperor8561.setSelected(study.getProcFamsEnabled(18)); // LinuxONE III (8561)
    	cbEmperor3931.setSelected(study.getProcFamsEnabled(22)); // Emperor 4 (3931)
    	cbEmperor9175.setSelected(study.getProcFamsEnabled(26)); // Emperor 5 (9175)
    	
    	// Workload Columns Check Items	
    	cbLow.setSelected(study.getWorkloadColEnabled(0)); // Low
    	cbLowAvg.setSelected(study.getWorkloadColEnabled(1)); // Low-Avg
    	cbAverage.setSelected(study.getWorkloadColEnabled(2)); // Average
    	cbAvgHigh.setSelected(study.getWorkloadColEnabled(3)); // Avg-High
    	cbHigh.setSelected(study.getWorkloadColEnabled(4)); // High
    	
    }

    // Populate familiesInView from the valid views of each processor family
	private void loadFamiliesInView() {
		// Stores, for each family key from pfView, the Boolean its valid-views lookup returns.
		for (int row=0; row < pfk.length; row++) {
			String familyName = pfk[row];
			Boolean familyViewValid = pfView.getValidViewsByProcessorFamily(familyName);
			pfView.familiesInView.put(familyName, familyViewValid);
		}
	}

	/*
	 * Initialize the families in View for all views except LinuxONE
	 */
	protected void initializeFamiliesInView() {
		// The seventeen keys listed first take their study flags and the ten after them are forced
		// false; both initializers write the same 27 keys, then the selected families and the
		// family view are recomputed.
		pfView.familiesInView.put("z9 BC", study.getProcFamsEnabled(0));  //  z9 BC
        pfView.familiesInView.put("z9 EC", study.getProcFamsEnabled(1));  //  z9 EC
        pfView.familiesInView.put("z10 BC", study.getProcFamsEnabled(2)); //  z10 BC
        pfView.familiesInView.put("z10 EC", study.getProcFamsEnabled(3)); //  z10 EC
        pfView.familiesInView.put("z114", study.getProcFamsEnabled(4)); //  z114
        pfView.familiesInView.put("z196", study.getProcFamsEnabled(5)); //  z196
        pfView.familiesInView.put("zBC12", study.getProcFamsEnabled(6)); // zBC12
        pfView.familiesInView.put("zEC12", study.getProcFamsEnabled(7)); // zEC12
        pfView.familiesInView.put("z13s", study.getProcFamsEnabled(8)); // z13s
        pfView.familiesInView.put("z13", study.getProcFamsEnabled(9)); //  z13
		pfView.familiesInView.put("z14 (3906)", study.getProcFamsEnabled(13));
		pfView.familiesInView.put("z14 (3907)", study.getProcFamsEnabled(15));
		pfView.familiesInView.put("z15 (8561)", study.getProcFamsEnabled(17));
		pfView.familiesInView.put("z15 (8562)", study.getProcFamsEnabled(19));
		pfView.familiesInView.put("z16 (3931)", study.getProcFamsEnabled(21));
		pfView.familiesInView.put("z16 (3932)", study.getProcFamsEnabled(23));
		pfView.familiesInView.put("z17 (9175)", study.getProcFamsEnabled(25));
		pfView.familiesInView.put("Rockhopper (2828)", false);
		pfView.familiesInView.put("Rockhopper (2965)", false);
		pfView.familiesInView.put("Rockhopper II (3907)", false);
		pfView.familiesInView.put("LinuxONE III (8562)", false);
		pfView.familiesInView.put("Emperor (2964)", false);
		pfView.familiesInView.put("Emperor II (3906)", false);
		pfView.familiesInView.put("LinuxONE III (8561)", false);
		pfView.familiesInView.put("Emperor 4 (3931)", false);
		pfView.familiesInView.put("Rockhopper 4 (3932)", false);
		pfView.familiesInView.put("Emperor 5 (9175)", false);
		pfView.updateFamiliesSelected();
		updateFamilyView();
	}
	
	/*
	 * Initialize the families in View for LinuxONE (IFL) LSPR tables only
	 */
	protected void initializeLinuxONEFamiliesInView() {
		// Mirror of initializeFamiliesInView: the first seventeen keys are forced false and the
		// last ten take their study flags.
		pfView.familiesInView.put("z9 BC", false);
        pfView.familiesInView.put("z9 EC", false);
        pfView.familiesInView.put("z10 BC", false);
        pfView.familiesInView.put("z10 EC", false);
        pfView.familiesInView.put("z114", false);
        pfView.familiesInView.put("z196", false);
        pfView.familiesInView.put("zBC12", false); 
        pfView.familiesInView.put("zEC12", false);
        pfView.familiesInView.put("z13s", false); 
        pfView.familiesInView.put("z13", false);
		pfView.familiesInView.put("z14 (3906)", false);
		pfView.familiesInView.put("z14 (3907)", false);
		pfView.familiesInView.put("z15 (8561)", false);
		pfView.familiesInView.put("z15 (8562)", false);
		pfView.familiesInView.put("z16 (3931)", false);
		pfView.familiesInView.put("z16 (3932)", false);
		pfView.familiesInView.put("z17 (9175)", false);
		pfView.familiesInView.put("Rockhopper (2828)", study.getProcFamsEnabled(10));
		pfView.familiesInView.put("Rockhopper (2965)", study.getProcFamsEnabled(11));
		pfView.familiesInView.put("Rockhopper II (3907)", study.getProcFamsEnabled(16));
		pfView.familiesInView.put("LinuxONE III (8562)", study.getProcFamsEnabled(20));
		pfView.familiesInView.put("Emperor (2964)", study.getProcFamsEnabled(12));
		pfView.familiesInView.put("Emperor II (3906)", study.getProcFamsEnabled(14));
		pfView.familiesInView.put("LinuxONE III (8561)", study.getProcFamsEnabled(18));
		pfView.familiesInView.put("Emperor 4 (3931)", study.getProcFamsEnabled(22));
		pfView.familiesInView.put("Rockhopper 4 (3932)", study.getProcFamsEnabled(24));
		pfView.familiesInView.put("Emperor 5 (9175)", study.getProcFamsEnabled(26));
		pfView.updateFamiliesSelected();
		updateFamilyView();
	}

	// Restore the default processor family views
	protected void restoreDefaults() {
		// Resets pfView and then reloads the valid-views flags for every family key.
		pfView.restoreDefaults();
		loadFamiliesInView();
	}
	
	private void updateFamilyView() {
		// Asks the active model to rebuild the family view and brings the window forward when it
		// returns false; the scroll goes to the top and then to the reference row.
		if (view == 0 || view == 1) {
			if (!siViewDataModel.setFamilyTableView()) {
				toFront();
			}
		} else if (view == 2 || view == 3 || view == 4)
		{
			if (!miViewDataModel.setFamilyTableView()) {
				toFront();
			}
		}
		tscroll.scrollToTableTop();
		ivjProcessorView.setRowSelectionAllowed(true);
		tscroll.scrollToReferenceProcessor();

		// Refreshes the stats and re-enables the table and the workload and favorites buttons.
		updateTableStats();

		pbWorkloads.setEnabled(true);
		// Enable Add to Favorites button
		pbAddToFavs.setEnabled(true);
		ivjProcessorView.setEnabled(true);
	}

	// Add current selections to Favorites List	
	private void addToFavsList() {
		
		// Needs tcw to be open, because the favorites list model comes from it.
		ProcessorDetail proc = null;
		FavoritesListTableModel fl = tcw.getFavListDM();
		rows = ivjProcessorView.getSelectedRows(); // Selected rows from LSPR table
 		
		// For each highlighted row in the LSPR table, add the processor to favorites list
		for (int j=0; j < rows.length; j++) {
			if (view == 0 || view == 1) {
				proc = siViewDataModel.findProcessorInView(rows[j]);
			} else if (view == 2 || view == 3 || view == 4) {
				proc = miViewDataModel.findProcessorInView(rows[j]);				
			}
			// Rows are added in selection order and the loop stops at the first processor the list
			// refuses; each added one enables the favorites view and marks the study as changed.
			if (!fl.addProcessor(proc)) break; // Add processor to fav list & stop if it was not added
			enablerbFavorites(true); // enable favorites view button
			study.setPtwChanged(true); // Mark the study as changed
		}
		// The controls window refreshes its favorites display once all rows are processed.
		tcw.addToFavorites(); // Update the Favorites List	
	}

	/**
	 * Accessors for the similar-view constraints; the constraints window receives this window as
	 * me, and settxtTitle4 and refreshJTable read these values.
	 */
	public int getColCompare() {
		return colCompare;
	}
	public void setColCompare(int colCompare) {
		this.colCompare = colCompare;
	}
	public float getCompareValue() {
		return this.compareValue;
	}
	public void setCompareValue(float cv) {
		this.compareValue = cv;
	}
	public boolean getCompareValueType() {
		return compareValueType;
	}
	public void setCompareValueType(boolean cvt) {
		compareValueType = cvt;
	}
	public int getMinPct() {
		return minPct;
	}
	public void setMinPct(int minPct) {
		this.minPct = minPct;
	}
	public int getMaxPct() {
		return this.maxPct;
	}
	public void setMaxPct(int maxPct) {
		this.maxPct = maxPct;
	}

	public float getAbsTFValue() {
		return this.absTFValue;
	}
	
	/**
	 * Re-enable the window (and bring it to the front) when a child window reports back.
	 */
	class ProcessorTableWindowListener implements java.awt.event.ActionListener {
	
		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
			
			// A graph-complete event re-enables the window and raises it; ID 1125 only re-enables
			// it.
			switch (e.getID()) {
			case PCRDefaults.GRAPH_COMPLETE:
				setEnabled(true);
				toFront();
				break;
			case 1125:
				setEnabled(true);
				break;
			
			}
		}
		
		public ActionListener getProcessorTableWindowListener() {
			return this;
		}
	}

	public void setAbsTFValue(float absTFValue) {
		this.absTFValue = absTFValue;
	}
	
	public boolean getGSCWCancelled() {
		return gscwCancelled;
	}
	
	public void setGSCWCancelled(boolean gscwCancelled) {
		this.gscwCancelled = gscwCancelled;
	}
	
	/**
	 * Listen, interpret and act upon the actions on the menu items.
	 */
	class MenuItemListener implements ZPCRActionListener {
		@Override				
		public void actionPerformed(ActionEvent e) {
			
			// Opens the same relative document path that enabled the menu item.
			if (e.getActionCommand().equals("miLSPRDocument")) {
				String path = "Documentation" + File.separator + "LSPRDOC.pdf";
				openDoc(path);
			} else if (e.getActionCommand().equals("miPI")) {
				// The window stays disabled while the logo window is open and is re-enabled and
				// focused when it closes.
				LogoWindow lw = new ZPCRLogoWindow(study, centerPointOfScreen(getGraphicsConfiguration()));
				ProcessorTableWindow.this.setEnabled(false);
				lw.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e){
						setEnabled(true);
						requestFocus();
					}
				});
			} else if (e.getActionCommand().equals("miSavePRN")) {
				// SI output also receives the single-CP state and table view; MI output gets only
				// the model and the view text.
				String tv = getTableView();
				
				switch (view) {
				case 0: case 1:
					SIToOutput si = new SIToOutput(study, siViewDataModel, tv, view, cbSingleCP.isSelected(), tableView);
					si.copyToPRN(ProcessorTableWindow.this);
					break;
				case 2: case 3: case 4:
					MIToOutput mi = new MIToOutput(study, miViewDataModel, tv);
					mi.copyToPRN(ProcessorTableWindow.this);
					break;
				}
				
			} else {
				
				// graph menu items: the index of the matching command selects the graph
				int cmdIndex = 0;
				
					// Commands starting with "miTra", "miUti" or "miAll" match on the first pass,
					// so cmdIndex is 0 for them; a workload command leaves cmdIndex at its entry,
					// so "mi" plus the third name gives 2.
					for (cmdIndex = 0; cmdIndex < graphActionCommands.length; cmdIndex++) {
						
						if (e.getActionCommand().startsWith("miTra")
								|| e.getActionCommand().startsWith("miUti")
								|| e.getActionCommand().startsWith("miAll")
								|| e.getActionCommand().equals(graphActionCommands[cmdIndex])) {
				
						ActionListener li =	new ProcessorTableWindowListener();
						int[] rows = ivjProcessorView.getSelectedRows();
						
						//using all the selected rows for graph or only favs
						if(rbFavorites.isSelected()) {
							// In the favorites view the graph rows come from the model's current
							// graph view, not from the JTable selection.
							int[] selectedRows = (view == 0 || view ==1) ? siViewDataModel.getCurrentSelectedGraphView() : miViewDataModel.getCurrentSelectedGraphView();
							TableView tv = tableViews.getTableView(tableView);
							
							if (view == 0 || view ==1) {
								new SIGraphs(ProcessorTableWindow.this, study, selectedRows, ivjProcessorView, tv, cmdIndex, e.getActionCommand(), cbSingleCP.isSelected(), li, tableView);
							} else {
								new MIGraphs(ProcessorTableWindow.this,study, selectedRows, ivjProcessorView, tv, cmdIndex, e.getActionCommand(), li);
							}
							
						} else {
					
		   					// Outside the favorites view at least one selected row is required;
		   					// otherwise an error is shown and no graph is built.
		   					if (rows.length > 0) {
						      	TableView tv = tableViews.getTableView(tableView);
						      	if (view == 0 || view ==1) {
						      		new SIGraphs(ProcessorTableWindow.this, study,rows, ivjProcessorView, tv, cmdIndex, e.getActionCommand(), cbSingleCP.isSelected(), li, tableView);
						      	} else {
									  	new MIGraphs(ProcessorTableWindow.this,study,rows,ivjProcessorView,tv,cmdIndex,e.getActionCommand(),li);
						      	}
	
						     } else { //there were no rows selected in the table
							    displayError("You must select at least one processor from the table before attempting to display a graph");
		   					} 
						}
						// Stops after the first match, so each click builds at most one graph.
						break;
					} 
			
				}
			}
		}
	}
	
	/**
	 * Listen, interpret and act upon the actions taken on the window's buttons.
	 */
	class ButtonListener implements ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
	   		if (e.getActionCommand().equals("Return")) {
	   		    
	   			//switch back from similar to selected processors in view 2
	   			if (view == 2 && rbSimilar.isSelected()) {
	   				// In view 2 the similar view is left first, so its listener stores Selected as
	   				// the study's table view.
	   				rbSelected.doClick();
	   			}
	   			if (view == 0 || view == 1 || view == 2 || view == 3 || view == 4) {
		   			tca.resetIcons();
	   			}
	   			
	   			if (tcw != null) {
	   				tcw.saveFavorites();
	   				tcw.dispose();
	   			}
	   			
	   			removeAllObservers();
	   			dispose();
	   			
			} else if (e.getActionCommand().equals("pbRefCPU")) {
				// Opens the reference window on the current reference, provisional or normal, and
				// hides this window until it closes.
				ReferenceProcessorDetail rd = null;
				if (view != 2 && view != 3 && view != 4) {
					rd = processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
				} else {
					rd = processors.miReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
				}
				
				String processor = rd.processorName();
				RefCPUWindow refCPUWindow = new RefCPUWindow(study,processor,view,false);
				setVisible(false);
				refCPUWindow.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e){
						
						// A reference change clears every power-save option, the power-savings
						// flag and the single-CP mode, in the same way as the double-click path.
						cbz196PSM.setSelected(false);
						study.setz196PSM(false);
						cbzEC12PSM.setSelected(false);
						study.setzEC12PSM(false);
						cbz13PSM.setSelected(false);
						study.setz13PSM(false);
						cbz14PSM.setSelected(false);
						study.setz14PSM(false);
						getcbEmperorPSM().setSelected(false);
						study.setEmperorPSM(false);
						getcbEmperor3906PSM().setSelected(false);
						study.setEmperor3906PSM(false);
												
						TableView tv = tableViews.getTableView(tableView);
						tv.setPowerSavingsView(false);
													
					
						txtPowerSavingTitle1.setText("");
						txtPowerSavingTitle2.setText("");
						txtPowerSavingTitle3.setText("");
						txtPowerSavingTitle4.setText("");
						refreshStats();
						refreshJTable();
						if (view != 0) {
						}
						try {
							if (cbSingleCP.isSelected()) {
								cbSingleCP.setSelected(false);
								if (view == 0 || view ==1) {
				   					siViewDataModel.setSingleCPTableView(false);
				   					siFCR.setSingleCPMode(false);
								}
				   				if (view == 2 || view == 3 || view == 4) {
				   					miViewDataModel.setSingleCPTableView(false);
				   					miFCR.setSingleCPMode(false);
				   				}
							}
		   					
		   					txtTitle7.setText("");
	   					} catch (Exception e1) {

	   					}
	   					
	   					setEnabled(true);
	   					setVisible(true);
	   					toFront();
					}
				});
			} else if (e.getActionCommand().equals("pbWorkloads")) {
				// This window is hidden while the workload window is open; on close the size is
				// reset unless the window is maximized.
				LSPRWorkloadWindow lsprWindow = new LSPRWorkloadWindow(study, view);
				setVisible(false);
				lsprWindow.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e){
						
						// Resize the window back to its default size.
						if (!windowMaximized) {
							userResizedWindow = false;
							sizeWindow();
						}
						
						// The graph menu is rebuilt because its items come from the table view's
						// short names, which the workload window can change.
						if (graphMenu != null) {
							buildGraphMenuItems();
						}
						
						refreshJTable();
						setVisible(true);
						toFront();
					}
				});
			} else if (e.getActionCommand().equals("pbAddToFavs")) {
				addToFavsList();
			} else if (e.getActionCommand().equals("pbTableControls")) {
				// The button stays disabled while the controls window is open, and tcw returns to
				// null when that window closes.
				pbTableControls.setEnabled(false);
				tcw = new TableControlsWindow(study, ProcessorTableWindow.this);
				tcw.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e){
						pbTableControls.setEnabled(true);
						tcw = null;
					}
				});
			} 
			
			else if (e.getActionCommand().equals("SavePRN")) {
				// Writes the same PRN output as the File menu item.
				String tv = getTableView();

				switch (view) {
				case 0: case 1:
					SIToOutput si = new SIToOutput(study, siViewDataModel, tv, view, cbSingleCP.isSelected(), tableView);
					si.copyToPRN(ProcessorTableWindow.this);
					break;
				case 2: case 3: case 4:
					MIToOutput mi = new MIToOutput(study, miViewDataModel, tv);
					mi.copyToPRN(ProcessorTableWindow.this);
					break;
				}
				
			} else if (e.getActionCommand().equals("SaveHTML")) {
				
				// Only the model for this view was created, so a non-null MI model means an MI
				// view; the similar flag is passed only if that radio exists.
				TableModel tm = (miViewDataModel != null) ? miViewDataModel : siViewDataModel;
				boolean singleCP = (cbSingleCP != null) ? cbSingleCP.isSelected() : false; 
				new HTMLLSPRReport(study, ProcessorTableWindow.this, tm, tableView, singleCP, (rbSimilar == null) ? false : rbSimilar.isSelected());
			}
		} 
	}

	// -------------------------------------------------------------------------

	class MenuListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			// When the graph menu is selected outside the favorites view with no rows selected,
			// the graph error is shown.
			if (e.getItemSelectable() == graphMenu) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					int[] rows = ivjProcessorView.getSelectedRows();
					if ((!rbFavorites.isSelected()) && (rows.length <= 0))
						displayError("You must select at least one processor from the table before "
								+ "attempting to display a graph");
				}
			}
			return;
		}
	}

	// -------------------------------------------------------------------------
	class PTPopupMenuListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Dispatches on the menu item's text; any text not listed below is treated as a family
			// name and scrolled to if a header row is found.
			JMenuItem source = (JMenuItem) e.getSource();
			if (source.getText().equals("Copy to Favorites")) {
				addToFavsList();
			} else if (source.getText().equals("Show Similar CPCs")) {
				// Enables the similar radio, drops its tooltip and clicks it, which runs the
				// rbSimilar branch of RadioButtonListener.
				rbSimilar.setEnabled(true);
				rbSimilar.setToolTipText(null);
				rbSimilar.doClick();
			} else if (source.getText().equals("Scroll to Top")) {
				tscroll.scrollToTableTop();
			} else if (source.getText().equals("Scroll to Ref-CPU")) {
				tscroll.scrollToReferenceProcessor();
			} else if (source.getText().equals("Scroll to Bottom")) {
				tscroll.scrollToTableBottom();
			} else if (source.getText().equals("De-select all")) {
				ivjProcessorView.clearSelection();
			} else {
				String shortName = source.getText();
				int row = findFamilyHeader(shortName);
				if (row >= 0)
					tscroll.scrollToFamilyHeader(row);
			}
		}
	}
	// -------------------------------------------------------------------------

	class RadioButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Every radio change clears any sort and records the single selected row, or -1,
			// before the branch for the new view runs.
			boolean wasISorted = sortedView;
			selectedRow = ivjProcessorView.getSelectedRowCount() == 1 ? ivjProcessorView.getSelectedRow() : -1;
			stm.clearSort();
			sortedView = false;
			if (wasISorted) {
				tca.columnSelected(-1);
				JTableHeader header = ivjProcessorView.getTableHeader();
				header.repaint();
			}

			if (e.getActionCommand().equals("rbAll")) {
				// The All view disables the family boxes, restores rbSimilar from gscwSaved,
				// re-enables the graph and settings menus, rebuilds the titles and rows, and
				// stores 0 in the study.
				setEnabled(false);
				enableSelectedViewPanel(false);
				if (rbSimilar != null)
					rbSimilar.setEnabled(gscwSaved);
				pbRefCPU.setEnabled(true);
				if ((view == 0) || (view == 1))
					siViewDataModel.setAllTableView(ivjProcessorView, tca);
				else if ((view == 2) || (view == 3) || (view == 4))
					miViewDataModel.setAllTableView(ivjProcessorView, tca);
				ivjProcessorView.setRowSelectionAllowed(true);
				tscroll.scrollToReferenceProcessor();
				if (tcw != null)
					tcw.settingsMenu.setEnabled(true);
				if (graphMenu != null)
					graphMenu.setEnabled(true);
				settxtTitle3(cbSMTBenefit == null ? false : cbSMTBenefit.isSelected());
				settxtTitle4();
				pbWorkloads.setEnabled(true);
				pbAddToFavs.setEnabled(true);
				tscroll.scrollToReferenceProcessor();
				ivjProcessorView.setEnabled(true);
				setEnabled(true);
				updateTableStats();
				refreshJTable();
				study.setLSPRTableView(0);
			} else if (e.getActionCommand().equals("rbFavorites")) {
				// The favorites view disables row selection, the table, and the workload and
				// favorites buttons, and stores 2 in the study.
				enableSelectedViewPanel(false);
				if (rbSimilar != null)
					rbSimilar.setEnabled(false);
				pbRefCPU.setEnabled(true);
				// The favorites rows are set through stm only while the controls window is open.
				if (tcw != null)
					stm.setFavoritesView(ivjProcessorView, tcw.getFavListDM().getProcessorsInFavs());
				if (graphMenu != null)
					graphMenu.setEnabled(true);
				if (tcw != null)
					tcw.settingsMenu.setEnabled(true);
				settxtTitle3(cbSMTBenefit == null ? false : cbSMTBenefit.isSelected());
				settxtTitle4();
				ivjProcessorView.setRowSelectionAllowed(false);
				ivjProcessorView.setEnabled(false);
				pbWorkloads.setEnabled(false);
				pbAddToFavs.setEnabled(false);
				updateTableStats();
				refreshJTable();
				study.setLSPRTableView(2);
			} else if (e.getActionCommand().equals("rbSelected")) {
				// The Selected view re-enables the family boxes and rebuilds the family view
				// before refreshing, then stores 1.
				setEnabled(false);
				if (rbSimilar != null)
					rbSimilar.setEnabled(gscwSaved);
				pbRefCPU.setEnabled(true);
				if (tcw != null)
					tcw.settingsMenu.setEnabled(true);
				enableSelectedViewPanel(true);
				settxtTitle3(cbSMTBenefit == null ? false : cbSMTBenefit.isSelected());
				settxtTitle4();
				updateFamilyView();
				refreshJTable();
				setEnabled(true);
				study.setLSPRTableView(1);
			} else if (e.getActionCommand().equals("rbSimilar")) {
				// A stored value of 3 means the similar view is already showing, so a repeat click
				// does nothing.
				if (study.getLSPRTableView() == 3)
					return; // already showing the similar view
				// While the constraints window is open, the reference button, this window and the
				// controls window are disabled, and the search is assumed cancelled.
				pbRefCPU.setEnabled(false);
				gscwCancelled = true;
				setEnabled(false);
				if (tcw != null) {
					tcw.settingsMenu.setEnabled(false);
					tcw.setEnabled(false);
				}
				// With no single row selected, the last compared model is looked up by its trimmed
				// name in column 0.
				if (selectedRow == -1) { // no single row selected
					// look up the previously compared model in the table
					for (int i = 0; i < ivjProcessorView.getRowCount(); i++) {
						if (comparedModel.equals(((String) ivjProcessorView.getValueAt(i, 0)).trim())) {
							selectedRow = i;
							break;
						}
					}
					// If the model is missing, a message is shown, the windows are re-enabled, and
					// the radio that matches the study's stored view is clicked to restore it.
					if (selectedRow == -1) {
						// Nothing to compare with: show a message and restore
						// the previous view.
						System.out.println("Didn't find a processor to compare with.... uh oh!");
						JOptionPane.showMessageDialog(null, "Prevously selected CPC could not be found in the current view.\n"
								+ "Select a new processor or use the \"All Families\" view.", "Show Similar CPCs", JOptionPane.INFORMATION_MESSAGE);
						setEnabled(true);
						if (tcw != null) {
							tcw.settingsMenu.setEnabled(true);
							tcw.setEnabled(true);
						}
						switch (study.getLSPRTableView()) {
						case 0:
							rbAll.doClick();
							break;
						case 1:
							rbSelected.doClick();
							break;
						case 2:
							rbFavorites.doClick();
							break;
						}
						rbSimilar.setEnabled(gscwSaved);
						toFront();
						return;
					}
				} else
					// remember the model of the selected row as the comparison point
					comparedModel = ((String) ivjProcessorView.getValueAt(selectedRow, 0)).trim();
				// assign original constraint values
				String[] csrs = new String[9];
				// Decimal places come from whichever model the sorted model wraps.
				decimals = -1;
				MIViewTableModel miTM = ((PTSortedTableModel) ivjProcessorView.getModel()).getMITableModel();
				SIViewTableModel siTM = ((PTSortedTableModel) ivjProcessorView.getModel()).getSITableModel();
				if (miTM != null)
					decimals = miTM.getDecimalPlacesInTable();
				else
					decimals = siTM.getDecimalPlacesInTable();
				// The constraint strings take the row's model name, the metric, the integer column
				// 3 and float columns 4 to 8, formatted with the table's decimals.
				csrs[0] = ((String) ivjProcessorView.getValueAt(selectedRow, 0)).trim();
				csrs[1] = rd.getScalingMetric();
				csrs[3] = CInteger.toString(((Integer) ivjProcessorView.getValueAt(selectedRow, 3)).intValue());
				csrs[4] = CFloat.toString(((Float) ivjProcessorView.getValueAt(selectedRow, 4)).floatValue(), decimals);
				csrs[5] = CFloat.toString(((Float) ivjProcessorView.getValueAt(selectedRow, 5)).floatValue(), decimals);
				csrs[6] = CFloat.toString(((Float) ivjProcessorView.getValueAt(selectedRow, 6)).floatValue(), decimals);
				csrs[7] = CFloat.toString(((Float) ivjProcessorView.getValueAt(selectedRow, 7)).floatValue(), decimals);
				csrs[8] = CFloat.toString(((Float) ivjProcessorView.getValueAt(selectedRow, 8)).floatValue(), decimals);

				// Opens the constraints window with the current percentage bounds, this window and
				// the row's values.
				gscw = new GetSimilarConstraintsWindow(study, me, minPct, maxPct, csrs, decimals);
				//
				gscw.addWindowListener(new WindowAdapter() {
					// Closing always re-enables the windows; a cancelled search clicks the
					// previously stored view and stops here.
					public void windowClosed(WindowEvent e) {
						gscw = null;
						toFront();
						setEnabled(true);
						if (tcw != null)
							tcw.setEnabled(true);
						if (gscwCancelled) { // set view to whatever the
												// previous view was
							switch (study.getLSPRTableView()) {
							case 0:
								rbAll.doClick();
								break;
							case 1:
								rbSelected.doClick();
								break;
							case 2:
								rbFavorites.doClick();
								break;
							}
							rbSimilar.setEnabled(gscwSaved);
							return; // back to previous settings
						}
						// A saved search marks the study as showing view 3 and rebuilds the rows
						// through the similar branch of refreshJTable.
						me.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						String proc = (String) ivjProcessorView.getValueAt(selectedRow, 0);
						enableSelectedViewPanel(false);
						if (selectedRow >= 0)
							ivjProcessorView.setRowSelectionInterval(selectedRow, selectedRow);
						int prevView = study.getLSPRTableView();
						study.setLSPRTableView(3);
						refreshJTable();
						gscwSaved = true;
						// locate the processor of interest and scroll on it
						int row = 0;
						int rows = ivjProcessorView.getRowCount();
						// Example: with bounds -1 and 10 around 1000 on column 6, the message
						// reports no CPCs between 990 and 1100 for the Average workload, and the
						// previous view is restored.
						if (rows == 0) { // no similar processors were found
							float min = (1 + ((float) minPct / 100f)) * compareValue;
							float max = (1 + ((float) maxPct / 100f)) * compareValue;
							String str = "";
							switch (colCompare) {
							case 3:
								str = "MSUs";
								break;
							case 4:
								str = "LSPR Low " + rd.getScalingMetric();
								break;
							case 5:
								str = "LSPR Low-Avg " + rd.getScalingMetric();
								break;
							case 6:
								str = "LSPR Average " + rd.getScalingMetric();
								break;
							case 7:
								str = "LSPR Avg-High " + rd.getScalingMetric();
								break;
							case 8:
								str = "LSPR High " + rd.getScalingMetric();
								break;
							}
							JOptionPane.showMessageDialog(null, "No CPCs were found with a capacity within capacity range of "
									+ CFloat.toString(min, decimals) + " and " + CFloat.toString(max, decimals) + " for " + str,
									"Show Similar CPCs", JOptionPane.INFORMATION_MESSAGE);
							study.setLSPRTableView(prevView); // restore
															// previous
															// settings
							switch (study.getLSPRTableView()) {
							case 0:
								rbAll.doClick();
								break;
							case 1:
								rbSelected.doClick();
								break;
							case 2:
								rbFavorites.doClick();
								break;
							}
							rbSimilar.setEnabled(gscwSaved);
							me.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							return;
						}
						// Looks for the compared model by its untrimmed cell text; if it is not
						// found, row stays 0 and the first row is selected.
						for (int i = 0; i < rows; i++) {
							if (((String) ivjProcessorView.getValueAt(i, 0)).equals(proc)) {
								row = i;
								break;
							}
						}
						if (row < rows)
							ivjProcessorView.setRowSelectionInterval(row, row);
						tscroll.scrollToTableTop();
						settxtTitle3(cbSMTBenefit == null ? false : cbSMTBenefit.isSelected());
						settxtTitle4();
						pbWorkloads.setEnabled(true);
						pbAddToFavs.setEnabled(true);
						me.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});
			}
			// Views 1 and 3 skip the graph menu rebuild; all other views rebuild it after any
			// branch that did not return early.
			if ((view == 1) || (view == 3))
				return;
			buildGraphMenuItems();
		}
	}

	// -------------------------------------------------------------------------
	class ItemSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// Ignores intermediate events so only the final selection is stored; nothing is stored
			// while row selection is off, as in the favorites view.
			if (e.getValueIsAdjusting())
				return;
			if (ivjProcessorView.getRowSelectionAllowed()) {
				int[] rows = ivjProcessorView.getSelectedRows();
				int[] invalidRows;
				switch (view) {
				case 0:
				case 1:
					// The model stores the selection and returns rows it refuses, with -1 marking
					// no refusal; those rows are deselected before the stats update.
					invalidRows = siViewDataModel.storeSelectedProcessors(rows);
					break;
				default:
					invalidRows = miViewDataModel.storeSelectedProcessors(rows);
				}
				for (int i = 0; i < invalidRows.length; i++) {
					if (invalidRows[i] != -1 && invalidRows[i] <= ivjProcessorView.getRowCount()) { // remove
																									// invalid
																									// rows
																									// from
																									// view
						ivjProcessorView.removeRowSelectionInterval(invalidRows[i], invalidRows[i]);
					}
				}
				updateTableStats();
			}
		}
	}
}
