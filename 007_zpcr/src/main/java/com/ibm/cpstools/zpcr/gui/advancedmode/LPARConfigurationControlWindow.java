/*
 * Runs the main control window for a capacity-planning study. The window holds a menu bar,
 * toolbars, three trees (reference processor, LSPR processor tables, LPAR configurations) and a
 * report pane that shows the selected configuration's summary. The constructor registers the
 * window as a property-change listener on the study, its file list, its configuration set and its
 * processors, then calls initialize, which builds every component through lazy get-methods and
 * shows the frame. The configs map (tree label to configuration key) and the configurations root
 * node must always be rebuilt together, by initializeMap. User actions arrive through the button,
 * menu, mouse and tree listeners, model events through propertyChange, and dropped files through
 * FileTransferHandler.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.lsprtable.ProcessorTableWindow;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRWindowManager;
import com.ibm.cpstools.zpcr.zaap.ZAAPCapacityInputWindow;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import com.ibm.cpstools.reg.CPSRegModel;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.InputFieldVerifier;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;
import java.awt.Component;
import java.awt.Insets;
import java.util.Iterator;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeSelectionModel;
import com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow;
import com.ibm.cpstools.zpcr.gui.RefCPUWindow;
import com.ibm.cpstools.zpcr.html.HTML5PoolConfigurationSummary;
import com.ibm.cpstools.zpcr.html.HTMLConfigurationSummary;
import com.ibm.cpstools.zpcr.zPCRTrace;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.TreePath;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.ZPCRProperties;
import com.ibm.cpstools.zpcr.loadsave.LoadAdvancedModeStudy;
import com.ibm.cpstools.zpcr.loadsave.LoadBasicModeStudy;
import java.awt.Adjustable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import com.ibm.cpstools.zpcr.gui.PreferencesWindow;
import com.ibm.cpstools.zpcr.gui.ZPCRActionListener;
import com.ibm.cpstools.zpcr.loadsave.SaveAdvancedModeStudy;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.TreeSet;
import com.ibm.cpstools.zpcr.LogoWindow;
import com.ibm.cpstools.zpcr.ZPCRLogoWindow;
import java.util.StringTokenizer;
import javax.swing.DefaultCellEditor;
import com.ibm.cpstools.zpcr.edf.EDFFileAnalysisWindow;
import com.ibm.cpstools.zpcr.loadsave.LoadAdvancedModeStudyToMigrate;
import com.ibm.cpstools.zpcr.loadsave.LoadBasicModeStudyToMigrate;
import com.ibm.cpstools.zpcr.rmf.RMFFileAnalysisWindow;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import javax.swing.TransferHandler;

/*
 * LPAR configuration control window. Builds the window's menu bar with its menus
 * and items, and sets up the frame's content pane.
 */
public class LPARConfigurationControlWindow extends zPCRFrame implements PropertyChangeListener {

	/**
	 * Created lazily by getWinMenuBar. Every menu and item field below follows the same pattern:
	 * each stays null until its get-method first runs and is then reused, so a second call returns
	 * the same object.
	 */
	private JMenuBar menuBar;				/*** Menu Bar ***/
	private JMenu fileMenu;
	private JMenuItem miNewStudy;
	private JMenuItem miLoadStudy;
	private JMenuItem miSaveAs;
	private JMenuItem miSaveStudy;
	
	private JMenu calculatorMenu;
	private JMenuItem miZAAPCapacity;

	private JMenu registrationMenu;
	private JMenuItem miUnRegister;
	
	private JMenu documentationMenu;
	private JMenuItem miZPCRNews;
	private JMenuItem miQSGuide;
	private JMenuItem miLSPRFAQ;
	private JMenuItem miViewLSPRGuide;  
	
	private JMenuItem miCheckForUpdates;
	
	private JMenu helpMenu;
	private JMenuItem miContextHelp;
	private JMenuItem miExplainICONs;
	private JMenuItem miLSPRWorkloads;
	
	private JMenuItem miZAAPZIIPConsiderations;
	
	private JMenuItem miZAAPConsiderations;

	private JMenuItem miConcerningAccuracy;
	
	private JMenuItem miHDConsiderations;
	private JMenuItem miObtainCP3KExtr;
	private JMenuItem miObtainCP3KVMExt;
	private JMenuItem miUserGuide;

	private JMenuItem miExit;
	
	private JMenuItem miFastExitMenuItem;
	
	private JMenuItem miProductInformation;
	
	private JMenu editMenu;
	private JMenuItem miPreferences;
	
	private JMenuItem miPrivacyPolicy;
	private JMenuItem miThirdParty;
	
	/**
	 * The window toolbar sits on the blue top strip; the three LPAR toolbars each sit inside a
	 * titled white panel in the configuration control row.
	 */
	private JToolBar windowToolBar;
	private JToolBar lparComparisonToolBar;
	private JToolBar lparManageToolBar;
	private JToolBar lparMigrateToolBar;
	private JPanel windowToolBarPanel;
	private JPanel jFrameContentPane;

	private JPanel titlePanel;
	private JPanel configurationPanel;
	private JPanel lparConfigurationPanel;
	private JPanel manageToolbarPanel;
	private JPanel comparisonToolbarPanel;
	private JPanel migrateToolbarPanel;
	private JPanel helpToolbarPanel;
	private JPanel lsprConfigurationPanel;
	private JPanel reportPanel;
	private JPanel middlePanel;
	private JPanel lowerPanel;
	
	private JPanel configurationControlPanel;
	private JPanel referenceProcessorPanel;

	/**
	 * Built lazily by getStatusBarPane; it holds statusMsg, which child-window launches use to
	 * tell the user why the frame is disabled.
	 */
	private JPanel statusBarPane = null;
	
	/**
	 * Set while a summary, comparison or copy/move window is open and cleared to an empty string
	 * when that window closes.
	 */
	private JLabel statusMsg = null;
	
	private JButton newButton;
	private JButton saveStudyButton;
	private JButton saveStudyAsButton;
	private JButton summaryButton;
	private JButton compareUpButton;
	private JButton compareDownButton;
	private JButton exitButton;
	private JButton helpButton;
	private JButton addButton;
	private JButton cloneButton;
	private JButton deleteButton;
	private JButton copyPartitionsButton;
	private JButton movePartitionsButton;
	private JButton quickStartButton;
	private JButton preferencesButton;
	
	/**
	 * The study ID is committed to the study by EntryFieldListener on focus loss and by
	 * EntryKeyListener on Enter. setStudyID rewrites it from the study.
	 */
	private JTextField efStudyID;

	/**
	 * Report pane. It shows an HTML summary for a valid configuration and a plain-text prompt
	 * otherwise, so every writer sets the content type before setting the text.
	 */
	private JEditorPane jep;
	/**
	 * The document that getJEditorPane creates through the editor kit and installs in jep.
	 */
	private Document doc;
	/**
	 * Leaves are configuration display labels, which may contain HTML. configs maps each label
	 * back to its configuration key.
	 */
	private JTree lparConfigurationsDefined;
	private JTree lsprViews;
	private JTree refCPU;
	/**
	 * Root nodes of the three trees. switchToMITable and switchToSITable edit lsprTables in place,
	 * and initializeMap refills configurations in place.
	 */
	private DefaultMutableTreeNode lsprTables;
	private DefaultMutableTreeNode configurations;
	private DefaultMutableTreeNode refCPUTable;

	private JSplitPane jsp;

	private JLabel txtConfidential;

	/**
	 * The copy-partitions child window. The frame stays hidden until this window closes.
	 */
	private LPARCopyPartitionsToWindow lcwTo;

	/**
	 * The move-partitions child window, handled the same way as lcwTo.
	 */
	private LPARMovePartitionsToWindow lmpwTo;

	static final String copyright() { return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n"; }
	
	/**
	 * Builds the plain-text prompts shown in jep through formatMessageText.
	 */
	private Messages messages = new Messages();
	/**
	 * Supplies the reference-processor details. The constructor subscribes to it so that the
	 * "Processors:newSIBase" event refreshes the reference tree leaf.
	 */
	private Processors processors;
	/**
	 * At most one window of each kind is open at a time. A double-click opens a window only while
	 * its field is null, and each window's close listener sets the field back to null.
	 */
	private ProcessorTableWindow miTableWindow;
	private ProcessorTableWindow siTableWindow;
	/**
	 * Non-null while the capacity input window is open. Each exit path except Fast Exit refuses to
	 * quit while it is set, and its close listener sets it back to null.
	 */
	private ZAAPCapacityInputWindow ziw;
	/**
	 * Static, so it is shared by every instance. When set, centerWindow places the frame at this
	 * point instead of computing a left-side position.
	 */
	private static Point windowLocation;
	/**
	 * Maps a tree label to a configuration key. Insertion order fixes the leaf order in the tree.
	 * A repeated label overwrites the earlier entry, so two configurations with the same label
	 * would share one leaf.
	 */
	private LinkedHashMap<String, String> configs = new LinkedHashMap<String, String>();
	private Image icon;
	/**
	 * getSystemResource returns null when the image is not on the class path, and Toolkit.getImage
	 * is then handed a null URL.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	private Image icon16;
	private URL iconURL16 = ClassLoader.getSystemResource("zPCRWindowICON-16.png");
	private Image icon20;
	private URL iconURL20 = ClassLoader.getSystemResource("zPCRWindowICON-20.png");
	private Image icon40;
	private URL iconURL40 = ClassLoader.getSystemResource("zPCRWindowICON-40.png");
	/**
	 * Filled in initialize from small to large (16, 20, default, 40) and passed to setIconImages,
	 * so the platform can pick the size that fits each place.
	 */
	private List<Image> icons = new ArrayList<Image>();
	/**
	 * Icon for the preferences button. It is loaded through the system class loader, like the
	 * window icons.
	 */
	private URL customSetupURL = ClassLoader.getSystemResource("Customize.png");
	/**
	 * The light blue used for the top toolbar strip, the title panel, the lower panel and the
	 * window-toolbar buttons. The configuration panels use white.
	 */
	private Color backgroundColor = new Color(121, 188, 255);
	/**
	 * Shared study-file helper. It provides the recent-file list, the chooser, the save prompts
	 * and the current file name for the title bar.
	 */
	private StudyFiles sf;
	/**
	 * The study's configuration set. Most button enablements ask it about validity, counts and the
	 * configuration limit.
	 */
	private LPARConfigurations lpConfigurations;
	/**
	 * Singleton window manager. It tracks the open detail windows by configuration key and hides,
	 * shows, minimizes or closes them as a group.
	 */
	private zPCRWindowManager wm;
	/**
	 * Label that shows the scaled processor picture beside the LSPR and configuration trees.
	 */
	private JLabel contemporaryProcessor;
	/**
	 * scrollPane1 wraps the whole split pane, scrollPane2 wraps the configuration tree and
	 * scrollPane3 wraps the report pane.
	 */
	private JScrollPane scrollPane1;
	private JScrollPane scrollPane2;
	private JScrollPane scrollPane3;
	/**
	 * True while the LSPR tree shows the multi-image layout with three leaves. False while it
	 * shows the single-image layout, in which the last leaf has been removed.
	 */
	private boolean miTableView = true;

	/**
	 * LPARConfigurationControlWindow constructor to build the window
	 * and initialize it prior to being made visible.
	 * @param study - the current study object to use for initialization.
	 */
	public LPARConfigurationControlWindow(Study study) {
		// Stores the study in the inherited field that every later step reads.
		super(study);

		// Sets up the help system only when the study reports help is not yet enabled, so a second
		// control window does not rebuild the help sets.
		if (!study.isHelpEnabled()) {
			initializeJavaHelp();				//initialize the local help system
		}

		// The window manager is shared, so it is pointed at this study before any child window can
		// be opened.
		this.wm = zPCRWindowManager.getSingleton();
		this.wm.setStudy(study);

		// Registers on every model object before initialize, so events fired while the frame is
		// built and shown reach propertyChange. propertyChange dereferences fields that initialize
		// assigns, so those events assume the components already exist.
		this.sf = StudyFiles.getSingleton(study);
		this.sf.addPropertyChangeListener(this);
		this.lpConfigurations = study.lparConfigurations();
		// Gives the configuration set a reference back to this window.
		this.lpConfigurations.setLPARConfigurationControl(this);
		lpConfigurations.addPropertyChangeListener(this);

		this.study.addPropertyChangeListener(this);

		this.processors = study.getProcessors();
		processors.addPropertyChangeListener(this); 

		// Builds, lays out and shows the frame. It must run before initializeMap, which reloads
		// the model of lparConfigurationsDefined and refills the configurations node that
		// getLPARConfigurations creates.
		initialize();	

		// With no configuration defined, the initial configuration is created so the tree has one
		// leaf. Otherwise the window listens to the first one. Both paths then rebuild the
		// label-to-key map and the tree.
		if (!lpConfigurations.anyLPARConfigDefined()) {
			LPARConfig lpConfig;
			lpConfig = lpConfigurations.initialLPARConfig();
			lpConfig.addPropertyChangeListener(this);
			
			// Rebuilding the map registers the window as a listener on every configuration again,
			// through buildConfigMap.
			initializeMap();
		} else {
			LPARConfig lpConfig;
			//create a mapping of the LPAR Configurations
			lpConfig = lpConfigurations.getFirstLPARConfig();
			lpConfig.addPropertyChangeListener(this);
			
			initializeMap();
		}
	}

	/**
	 * Puts the toolbar strip at the top, the title, trees and report in the middle and the status
	 * bar at the bottom. Like every lazy getter here, a failure is only traced by handleException,
	 * and the caller then receives a component that may be partly built or null.
	 */
	private JPanel getJFrameContentPane() {
		if (jFrameContentPane == null) {
			try {
				jFrameContentPane = new JPanel();
				jFrameContentPane.setLayout(new BorderLayout());
				// The nested getJFrameContentPane calls return the field assigned just above, so
				// they do not recurse.
				getJFrameContentPane().add(getWindowToolBarPanel(), BorderLayout.NORTH);		
				getJFrameContentPane().add(getMiddlePanel(), BorderLayout.CENTER);

				getJFrameContentPane().add(getLowerPanel(), BorderLayout.SOUTH);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jFrameContentPane;
	}

	/**
	 * Menus are added from left to right in the order they appear on the bar.
	 */
	private JMenuBar getWinMenuBar() {
		if (menuBar == null) {
			try {
				menuBar = new JMenuBar();
				//File Menu
				menuBar.add(getFileMenu());
				//Edit Menu
				menuBar.add(getEditMenu());
				//Calculator Menu
				menuBar.add(getCalculatorMenu());
				// The registration menu holds a single item that removes all stored registrations.
				menuBar.add(getRegistrationMenu());
				//Documentation Menu
				menuBar.add(getDocumentationMenu());
				//Help Menu
				menuBar.add(getHelpMenu());

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return menuBar;
	}

	/**
	 * The layout here must match updateFileMenu, which removes everything and rebuilds the same
	 * sequence after a load or a Save As.
	 */
	private JMenu getFileMenu() {
		if (fileMenu == null) {
			try {
				fileMenu = new JMenu();
				fileMenu.setText("File");
				//add menu items
				fileMenu.add(getNewStudy());
				fileMenu.add(new JSeparator());
				fileMenu.add(getLoadStudy());
				fileMenu.add(new JSeparator());
				fileMenu.add(getSaveStudy());
				fileMenu.add(getSaveStudyAs());
				// Recent-study entries go between the save items and the exit items, and only when
				// the file helper reports earlier study files.
				if (sf.previousStudyFilesLoaded()) {
					getStudyFilesLoaded();
				}
				fileMenu.add(new JSeparator());
				fileMenu.add(getmiExit());
				fileMenu.add(getFastExitMenuItem());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return fileMenu;
	}

	/**
	 * The action command strings set on the items must match the literals that MenuItemListener
	 * compares against, or the item does nothing.
	 */
	private JMenuItem getNewStudy() {
		if (miNewStudy == null) {
			try {
				miNewStudy = new JMenuItem();
				miNewStudy.setText("New");
				miNewStudy.setActionCommand("miNewStudy");
				miNewStudy.addActionListener(new MenuItemListener());
				// Starts disabled. setEnablements turns it on only for a loaded or changed study,
				// mirroring newButton.
				miNewStudy.setEnabled(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miNewStudy;
	}

	private JMenuItem getLoadStudy() {
		if (miLoadStudy == null) {
			try {
				miLoadStudy = new JMenuItem();
				miLoadStudy.setText("Load IBM zPCR study");
				miLoadStudy.setActionCommand("miLoadStudy");
				miLoadStudy.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miLoadStudy;
	}

	private JMenuItem getSaveStudyAs() {
		if (miSaveAs == null) {
			try {
				miSaveAs = new JMenuItem();
				miSaveAs.setText("Save as...");
				// Starts disabled and is later kept equal to saveStudyAsButton by setEnablements.
				miSaveAs.setEnabled(false);
				miSaveAs.setActionCommand("miSaveStudyAs");
				miSaveAs.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miSaveAs;
	}

	private JMenuItem getSaveStudy() {
		if (miSaveStudy == null) {
			try {
				miSaveStudy = new JMenuItem();
				miSaveStudy.setText("Save");
				miSaveStudy.setActionCommand("miSaveStudy");
				miSaveStudy.addActionListener(new MenuItemListener()); 
				// Kept equal to saveStudyButton by setEnablements, so it is enabled only when the
				// study is both loaded and changed.
				miSaveStudy.setEnabled(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miSaveStudy;
	}

	private JMenuItem getmiExit() {
		if (miExit == null) {
			try {
				miExit = new JMenuItem();
				miExit.setText("Exit");
				miExit.setActionCommand("miExit");  
				// getMenuShortcutKeyMaskEx gives the platform's menu modifier (Ctrl on Windows and
				// Linux, Command on macOS), so the shortcut follows platform convention.
				miExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
				miExit.addActionListener(new MenuItemListener()); 
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miExit;
	}
	
	private JMenuItem getFastExitMenuItem() {
		if (miFastExitMenuItem == null) {
			try {
				miFastExitMenuItem = new JMenuItem();
				miFastExitMenuItem.setText("Fast Exit");
				miFastExitMenuItem.setActionCommand("miFastExit");  
				// Fast Exit disposes the frame and exits without the save prompt or the properties
				// store that Exit performs.
				miFastExitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
				miFastExitMenuItem.addActionListener(new MenuItemListener()); 
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miFastExitMenuItem;
	}
	
	private JMenu getEditMenu() {
		if (editMenu == null) {
			try {
				editMenu = new JMenu();
				editMenu.setText("Edit");
				// The Edit menu holds only Preferences, so setEnablements enables or disables the
				// whole menu along with the preferences button.
				editMenu.add(getPreferences());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return editMenu;
	}

	private JMenuItem getPreferences() {
		if (miPreferences == null) {
			try {
				miPreferences = new JMenuItem();
				miPreferences.setText("Preferences");
				miPreferences.setActionCommand("miPreferences");
				miPreferences.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miPreferences;
	}

	private JMenu getCalculatorMenu() {
		if (calculatorMenu == null) {
			try {
				calculatorMenu = new JMenu();
				calculatorMenu.setText("CPcalculator");
				// The calculator menu holds one item. MenuItemListener disables it while the input
				// window it opens is still open.
				calculatorMenu.add(getZAAPCapacityMenuItem());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return calculatorMenu;
	}

	private JMenuItem getZAAPCapacityMenuItem() {
		if (miZAAPCapacity == null) {
			try {
				miZAAPCapacity = new JMenuItem();
				miZAAPCapacity.setText("zAAP Capacity");
				miZAAPCapacity.setActionCommand("miZAAPCapacity");
				miZAAPCapacity.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miZAAPCapacity;
	}

	/**
	 * Opens a web page chosen by the study's version flags, not a local file.
	 */
	private JMenuItem getObtainCP3KExtrMenuItem() {
		if (miObtainCP3KExtr == null) {
			try {
				miObtainCP3KExtr = new JMenuItem();
				miObtainCP3KExtr.setText("Obtain CP3KEXTR");
				miObtainCP3KExtr.setActionCommand("miObtainCP3KExtr");
				miObtainCP3KExtr.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miObtainCP3KExtr;
	}
	
	/**
	 * Opens a web page chosen by the same version flags as getObtainCP3KExtrMenuItem.
	 */
	private JMenuItem getObtainCP3KVMExtMenuItem() {
		if (miObtainCP3KVMExt == null) {
			try {
				miObtainCP3KVMExt = new JMenuItem();
				miObtainCP3KVMExt.setText("Obtain CP3KVMXT");
				miObtainCP3KVMExt.setActionCommand("miObtainCP3KVMExt");
				miObtainCP3KVMExt.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miObtainCP3KVMExt;
	}
	
	private JMenu getRegistrationMenu() {
		if (registrationMenu == null) {
			try {
				registrationMenu = new JMenu();
				registrationMenu.setText("Registration");
				registrationMenu.add(getUnRegister());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return registrationMenu;
	}

	private JMenuItem getUnRegister() {
		if (miUnRegister == null) {
			try {
				miUnRegister = new JMenuItem();
				miUnRegister.setText("Remove All CPS Tool Registrations");
				miUnRegister.setActionCommand("miUnRegister");
				miUnRegister.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miUnRegister;
	}

	private JMenu getDocumentationMenu() {
		if (documentationMenu == null) {
			try {
				documentationMenu = new JMenu();
				documentationMenu.setText("Documentation");
				// Items are listed in menu order. Those backed by local PDFs (User Guide, LSPR
				// Document) are disabled when the file is missing.
				documentationMenu.add(getZPCRNews());
				documentationMenu.add(getUserGuide());
				documentationMenu.add(getLSPRFAQHelp());
				documentationMenu.add(getLSPRWorkloads());
				documentationMenu.add(getLSPRGuide());
				documentationMenu.add(getHiperDispatch());
				documentationMenu.add(getZAAPZIIPConsiderations());
				documentationMenu.add(getZAAPConsiderations());
				documentationMenu.add(getConcerningAccuracy());	
				documentationMenu.add(getObtainCP3KExtrMenuItem());
				documentationMenu.add(getObtainCP3KVMExtMenuItem());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return documentationMenu;
	}

	private JMenu getHelpMenu() {
		if (helpMenu == null) {
			try {
				helpMenu = new JMenu();
				helpMenu.setText("Help");
				// Context Help, Check for updates and the third-party notices item sit above the
				// separator. About is kept alone below it.
				helpMenu.add(getContextHelp());
				helpMenu.add(getQSGuide());
				helpMenu.add(getCheckForUpdates());
				helpMenu.add(getExplainICONs());
				helpMenu.add(getPrivacyPolicy());
				helpMenu.add(getThirdParty());
				helpMenu.add(new JSeparator());
				helpMenu.add(getProductInformation());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return helpMenu;
	}

	private JMenuItem getContextHelp() {
		if (miContextHelp == null) {
			try {
				miContextHelp = new JMenuItem();
				miContextHelp.setText("Context Help");
				// No action listener is attached here. enableHelpComponents wires this item to the
				// help broker, and F1 with no modifier triggers it.
				miContextHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1,0));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miContextHelp;
	}

	private JMenuItem getZPCRNews() {
		if (miZPCRNews == null) {
			try {
				miZPCRNews = new JMenuItem();
				miZPCRNews.setText("What's New?");
				miZPCRNews.setActionCommand("miZPCRNews");
				miZPCRNews.addActionListener(new MenuItemListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miZPCRNews;
	}

	private JMenuItem getQSGuide() {
		if (miQSGuide == null) {
			try {
				miQSGuide = new JMenuItem();
				miQSGuide.setText("QuickStart Guide");
				miQSGuide.setActionCommand("miQSGuide");
				miQSGuide.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miQSGuide;
	}
	
	private JMenuItem getUserGuide() {
		if (miUserGuide == null) {
			// The path is relative to the process working directory, so the item is enabled only
			// when the program runs from the folder that holds the Documentation directory.
			File ug = new File("Documentation" + File.separator + "zpcr_usrguide.pdf");

			try {
				miUserGuide = new JMenuItem();
				miUserGuide.setText("User Guide");
				miUserGuide.setActionCommand("miUserGuide");
				miUserGuide.addActionListener(new MenuItemListener());
				// exists() is checked once, when the item is built. A file added later does not
				// enable the item until the window is rebuilt.
				miUserGuide.setEnabled(ug.exists());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miUserGuide;
	}

	/**
	 * Opens the ExplainICONs window through the miEICONs command.
	 */
	private JMenuItem getExplainICONs() {
		if (miExplainICONs == null) {
			try {
				miExplainICONs = new JMenuItem();
				miExplainICONs.setText("LPAR Configuration Toolbar ICONs");
				miExplainICONs.setActionCommand("miEICONs");
				miExplainICONs.addActionListener(new MenuItemListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miExplainICONs;
	}
	
	private JMenuItem getThirdParty() {
		if (miThirdParty == null) {
			try {
				miThirdParty = new JMenuItem();
				// Opens a notices text file from the license directory through openDoc.
				miThirdParty.setText("Third Party Notices");
				miThirdParty.setActionCommand("miThirdParty");
				miThirdParty.addActionListener(new MenuItemListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miThirdParty;
	}
	
	private JMenuItem getPrivacyPolicy() {
		if (miPrivacyPolicy == null) {
			try {
				miPrivacyPolicy = new JMenuItem();
				miPrivacyPolicy.setText("Privacy Policy");
				miPrivacyPolicy.setActionCommand("miPrivacyPolicy");
				miPrivacyPolicy.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miPrivacyPolicy;
	}
	
	private JMenuItem getProductInformation() {
		if (miProductInformation == null) {
			try {
				miProductInformation = new JMenuItem();
				miProductInformation.setText("About");
				// The "miPI" command opens the logo window and disables this frame until it
				// closes.
				miProductInformation.setActionCommand("miPI");  
				miProductInformation.addActionListener(new MenuItemListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miProductInformation;
	}

	private JMenuItem getLSPRFAQHelp() {
		if (miLSPRFAQ == null) {
			try {
				miLSPRFAQ = new JMenuItem();
				miLSPRFAQ.setText("LSPR FAQ");
				miLSPRFAQ.setActionCommand("miLSPRFAQ");
				miLSPRFAQ.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miLSPRFAQ;
	}
	

    /**
     * Returns the LSPR Workloads menu item
     *
     * @return JMenuItem
     */
    private JMenuItem getLSPRWorkloads()
    {
        if (miLSPRWorkloads == null)
        {
            try
            {
                miLSPRWorkloads = new JMenuItem();
                // The action command, not the visible text, selects the PDF that MenuItemListener
                // opens.
                miLSPRWorkloads.setText("LSPR Workoads");
                miLSPRWorkloads.setActionCommand("miLSPRWorkloads");
                miLSPRWorkloads.addActionListener(new MenuItemListener());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miLSPRWorkloads;
    }

    /**
     * Returns the LSPR Document menu item, enabled only when the document file exists
     *
     * @return JMenuItem
     */
    private JMenuItem getLSPRGuide()
    {
        if (miViewLSPRGuide == null)
        {
            // Like getUserGuide, enablement depends on the PDF being present relative to the
            // working directory when the item is first built.
            File doc = new File("Documentation" + File.separator
                                                + "LSPRDOC.pdf");
            try
            {
                miViewLSPRGuide = new JMenuItem();
                miViewLSPRGuide.setText("LSPR Document");
                miViewLSPRGuide.setActionCommand("miViewLSPRGuide");
                miViewLSPRGuide.addActionListener(new MenuItemListener());
                miViewLSPRGuide.setEnabled(doc.exists());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miViewLSPRGuide;
    }

    /**
     * Returns the zAAP White Paper menu item
     *
     * @return JMenuItem
     */
    private JMenuItem getZAAPConsiderations()
    {
        // Opens a fixed web address through openUrl.
        if (miZAAPConsiderations == null)
        {
            try
            {
                miZAAPConsiderations = new JMenuItem();
                miZAAPConsiderations.setText("zAAP White Paper");
                miZAAPConsiderations.setActionCommand("miZAAPConsiderations");
                miZAAPConsiderations.addActionListener(new MenuItemListener());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miZAAPConsiderations;
    }

    /**
     * Returns the zAAP/zIIP menu item
     *
     * @return JMenuItem
     */
    private JMenuItem getZAAPZIIPConsiderations()
    {
        // Besides its action command, this item is bound to a help topic in enableHelpComponents.
        if (miZAAPZIIPConsiderations == null)
        {
            try
            {
                miZAAPZIIPConsiderations = new JMenuItem();
                miZAAPZIIPConsiderations.setText("zAAP/zIIP Considerations");
                miZAAPZIIPConsiderations.setActionCommand("miZAAPZIIPConsiderations");
                miZAAPZIIPConsiderations.addActionListener(new MenuItemListener());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miZAAPZIIPConsiderations;
    }

    /**
     * Returns the HD menu item
     *
     * @return JMenuItem
     */
    private JMenuItem getHiperDispatch()
    {
        // Opens a fixed web address through openUrl.
        if (miHDConsiderations == null)
        {
            try
            {
                miHDConsiderations = new JMenuItem();
                miHDConsiderations.setText("HiperDisptach Considerations");
                miHDConsiderations.setActionCommand("miHDConsiderations");
                miHDConsiderations.addActionListener(new MenuItemListener());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miHDConsiderations;
    }

    /**
     * Returns the Concerning Accuracy menu item
     *
     * @return JMenuItem
     */
    private JMenuItem getConcerningAccuracy()
    {
        // Besides its action command, this item is bound to a help topic in enableHelpComponents.
        if (miConcerningAccuracy == null)
        {
            try
            {
                miConcerningAccuracy = new JMenuItem();
                miConcerningAccuracy.setText("Concerning Accuracy");
                miConcerningAccuracy.setActionCommand("miConcerningAccuracy");
                miConcerningAccuracy.addActionListener(new MenuItemListener());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miConcerningAccuracy;
    }

    private JMenuItem getCheckForUpdates()
    {
        if (miCheckForUpdates==null)
        {
            try
            {
                miCheckForUpdates = new JMenuItem();
                miCheckForUpdates.setText("Check for updates");
                // The item gets no action command or listener here. It is handed to the
                // registration model, which is left to attach its own behaviour.
                CPSRegModel.getCPSRegModel().setUpdateMenuItem(miCheckForUpdates);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return miCheckForUpdates;
    }
    /**
     * Panel for the Dialog Title
     */
    private JPanel getTitlePanel()
    {
        if (titlePanel == null)
        {
            try
            {
                // Rows are counted in gridy. When the confidential flag is set the label takes row
                // 0, the title row 1 and the study ID row 2. Otherwise the title is row 0 and the
                // study ID row 1.
                CPSData cpsData = this.study.getCPSData();
                titlePanel = new JPanel();
                titlePanel.setLayout(new GridBagLayout());
                titlePanel.setBackground(backgroundColor);
                GridBagConstraints constraints = new GridBagConstraints();
                constraints.fill = GridBagConstraints.NONE;
                constraints.anchor = GridBagConstraints.CENTER;
                constraints.insets = new java.awt.Insets(4, 4, 0, 4);
                // gridwidth 2 makes the title span both columns that the Study ID label and field
                // occupy below it.
                constraints.gridwidth = 2;               

                int gridy = 0;
                if (cpsData.isIBMConfidential())
                {
                    constraints.gridx = 0;
                    constraints.gridy = gridy;
                    constraints.insets = new java.awt.Insets(0, 4, 5, 4);
                    // The nested getTitlePanel call returns the field already assigned, so it adds
                    // to the panel under construction.
                    getTitlePanel().add(getConfidential(), constraints);
                    gridy++;
                }
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.insets = new java.awt.Insets(4, 4, 4, 4);
                constraints.anchor = GridBagConstraints.CENTER;
                constraints.gridwidth = 2;
                getTitlePanel().add(new JLabel(
                		"<html>" +
                		"<font size=+0>" +
                		"<CENTER><b>Capacity Planning Control Panel</b></CENTER>" +
                		"</font>" +
                		"</html>"), 
                        constraints);
                
                //
                // Add the study id
                //
                gridy++;
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.EAST;
                // Label in column 0, anchored east, and field in column 1, anchored west, so the
                // two meet at the column boundary. The bottom inset of 15 separates them from the
                // trees.
                constraints.gridwidth = 1;
                constraints.insets = new java.awt.Insets(4, 4, 15, 4);
                JLabel jl = new JLabel("Study ID:");
                jl.setForeground(PCRDefaults.brown);
                getTitlePanel().add(jl, constraints);

                constraints.gridx = 1;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.WEST;
                constraints.insets = new java.awt.Insets(4, 4, 15, 4);
                getTitlePanel().add(getefStudyID(), constraints);             
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return titlePanel;
    }

    /**
     * Middle Panel
     */
    private JPanel getMiddlePanel()
    {
        if (middlePanel == null)
        {
            try
            {
                middlePanel = new JPanel();
                middlePanel.setLayout(new BorderLayout());
                // The title stays fixed at the top while everything else scrolls inside
                // scrollPane1.
                middlePanel.add(getTitlePanel(), BorderLayout.NORTH);
                middlePanel.add(getScrollPane1(), BorderLayout.CENTER);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return middlePanel;
    }

    /**
     * Returns the scrollPane1.
     *
     * @return JScrollPane
     */
     private JScrollPane getScrollPane1() {
          if (scrollPane1 == null)
          {
              try 
              {
                scrollPane1 = new JScrollPane();
                scrollPane1.setVerticalScrollBarPolicy(
                        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                scrollPane1.setHorizontalScrollBarPolicy(
                        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                scrollPane1.setBorder(BorderFactory.createEmptyBorder());
                scrollPane1.setViewportView(getSplitPane());
                // Assigns the inherited screenSize field, which centerWindow also reads later.
                screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                // Width is the split pane's preferred width plus 25 for a vertical scrollbar.
                // Height is 63 percent of the screen, capped at 800. A 1080-pixel screen gives
                // 680, and a 1440-pixel screen gives 907, capped to 800.
                scrollPane1.setPreferredSize(new Dimension(
                        getSplitPane().getPreferredSize().width + 25,
                        Math.min((int) (screenSize.height * .63), 800)));
              } 
              catch (Throwable ivjExc)
              {
                handleException(ivjExc);
              }
          }
          return scrollPane1;
    }

    /**
     * Returns the statusBarPane  The status bar always at the bottom of the manager panel
     *
     * @return JPanel
     */
    private JPanel getStatusBarPane()
    {
        if (statusBarPane == null)
        {
            try
            {
                statusBarPane = new JPanel();
                statusBarPane.setLayout(new BorderLayout());
                statusBarPane.setBackground(Color.white);
                // The message label fills the centre of the status bar, so long texts stretch
                // across the full width.
                this.getStatusBarPane().add(this.getStatusMsg(), BorderLayout.CENTER);
            } catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return statusBarPane;
    }

    /**
     * Panel for the Window ToolBar and right justified version label
     *
     * @return JPanel
     */
    private JPanel getWindowToolBarPanel()
    {
        if (windowToolBarPanel == null)
        {
            try
            {
                windowToolBarPanel = new JPanel();
                windowToolBarPanel.setLayout(new GridBagLayout());
                windowToolBarPanel.setBackground(backgroundColor);
                GridBagConstraints constraints = new GridBagConstraints();
                constraints.fill = GridBagConstraints.HORIZONTAL;

                int gridy = 0;
                constraints.gridx = 0;
                constraints.gridy = gridy;
                // Weights 0.90 and 0.10 give the toolbar most of the spare width, which pushes the
                // optional version label to the right edge.
                constraints.weightx = 0.90d;
                this.getWindowToolBarPanel().add(this.getWindowToolBar(), constraints);

                // The version label, in column 1 with an 8-pixel right inset, is added only when
                // the study asks for the version to be shown.
                if (study.displayZPCRVersion())
                {
                    constraints.gridx = 1;
                    constraints.gridy = gridy;
                    constraints.anchor = GridBagConstraints.EAST;
                    constraints.fill = GridBagConstraints.NONE;
                    constraints.insets = new java.awt.Insets(0, 0, 0, 8);
                    constraints.weightx = 0.10d;
                    this.getWindowToolBarPanel().add(this.getVersion(), constraints);
                }
            } catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return windowToolBarPanel;
    }

    private JToolBar getWindowToolBar()
    {
        if (windowToolBar == null)
        {
            try
            {
                windowToolBar = new JToolBar();
                windowToolBar.setBackground(backgroundColor);
                windowToolBar.setFloatable(false);
                
                // The buttons appear left to right: preferences, new, save, save as, exit, help.
                windowToolBar.add(this.getPreferencesButton());
                windowToolBar.add(this.getNewButton());
                windowToolBar.add(this.getSaveStudyButton());
                windowToolBar.add(this.getSaveStudyAsButton());
                windowToolBar.add(this.getExitButton());
                windowToolBar.add(this.getHelpButton());
            } catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
       }
       return windowToolBar;
    }

    /**
     * Returns the LPARComparisonToolBar
     *
     * @return JToolBar
     */
    private JToolBar getLPARComparisonToolBar()
    {
        if (lparComparisonToolBar == null)
        {
            try
            {
                lparComparisonToolBar = new JToolBar();
                lparComparisonToolBar.setBackground(Color.white);
                lparComparisonToolBar.setFloatable(false);
                // Summary first, then the down and up comparisons. Both compare buttons stay
                // disabled until exactly two valid configurations are selected.
                lparComparisonToolBar.add(this.getSummaryButton());
                lparComparisonToolBar.add(this.getCompareDownButton());
                lparComparisonToolBar.add(this.getCompareUpButton());
            } catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return lparComparisonToolBar;
    }

    /**
     * Returns the LPARManageToolbar
     *
     * @return JToolBar
     */
    private JToolBar getLPARManageToolBar()
    {
        if (lparManageToolBar == null)
        {
            try {
                lparManageToolBar = new JToolBar();
                lparManageToolBar.setBackground(Color.white);
                lparManageToolBar.setFloatable(false);
                // Add, clone and delete act on the configuration tree. Clone and delete need a
                // single selected leaf.
                lparManageToolBar.add(this.getAddButton());
                lparManageToolBar.add(this.getCloneButton());
                lparManageToolBar.add(this.getDeleteButton());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return lparManageToolBar;
    }

    /**
     * Returns the LPARMigrateToolBar
     *
     * @return JToolBar
     */
    private JToolBar getLPARMigrateToolBar() {
        if (lparMigrateToolBar == null)
        {
            try
            {
                lparMigrateToolBar = new JToolBar();
                lparMigrateToolBar.setBackground(Color.white);
                lparMigrateToolBar.setFloatable(false);
                // Both buttons open a child window for the single selected configuration, with the
                // frame hidden until that window closes.
                lparMigrateToolBar.add(this.getCopyPartitionsButton());
                lparMigrateToolBar.add(this.getMovePartitionsButton());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return lparMigrateToolBar;
    }

    /**
     * Returns the QuickStartToolbar
     *
     * @return JPanel
     */
    private JPanel getHelpToolbarPanel() {
        if (helpToolbarPanel == null) {
            try {
                helpToolbarPanel = new JPanel();
                helpToolbarPanel.setBackground(Color.white);
                // BoxLayout takes its target container at construction, and the getter returns the
                // panel already assigned to the field.
                helpToolbarPanel.setLayout(new BoxLayout(
                        this.getHelpToolbarPanel(), BoxLayout.X_AXIS));
                helpToolbarPanel.setBorder(BorderFactory.createEmptyBorder(5,
                        5, 5, 10));
                this.getHelpToolbarPanel().add(this.getQuickStartButton(),
                        this.getQuickStartButton());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return helpToolbarPanel;
    }
    
    /**
     * Return the efStudyID  JTextfield
     */
    private JTextField getefStudyID()
    {
        if (efStudyID == null)
        {
            try
            {
                // A column count of 0 leaves the width to the fixed 400 by 20 minimum and
                // preferred sizes.
                efStudyID = new JTextField(0);
                efStudyID.setMinimumSize(new Dimension(400, 20));
                efStudyID.setPreferredSize(new Dimension(400, 20));
                efStudyID.setActionCommand("efStudyID");
                // A null study ID shows as an empty field rather than the text "null".
                efStudyID.setText(study.studyID() != null
                        ? study.studyID()
                        : "");
                // Edits are committed twice over: on focus loss, checked against 70 characters,
                // and on Enter, checked against 50.
                efStudyID.addFocusListener(new EntryFieldListener());
                efStudyID.addActionListener(new EntryKeyListener());
                AbstractDocument doc = (AbstractDocument) efStudyID.getDocument();
                // The document filter is built with 50, the same bound that EntryKeyListener
                // checks when Enter is pressed.
                doc.setDocumentFilter(new InputFieldVerifier(50));
            } catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return efStudyID;
    }

    /**
     * Describes the reference processor: model, scaling factors and scaling metrics (SI and MI).
     *
     * @return String
     */
    @SuppressWarnings("unused")
    private String referenceProcessorDetail()
    {
        // Builds "model @ SI-factor SI-metric (SI); MI-factor MI-metric (MI) " from two
        // reference-processor lookups that both pass the argument 10, the same value the
        // reference-tree double-click uses.
        StringBuffer str = new StringBuffer();
        ReferenceProcessorDetail rd = processors.siReferenceProcessor(10);
        ReferenceProcessorDetail rdMI = processors.miReferenceProcessor(10);

        // The model name comes from the single-image reference processor only. The multi-image
        // lookup supplies just its factor and metric.
        ProcessorDetail processor = processors.findProcessor(rd.processorName());
        str.append(processor.getModel());
        str.append(" @ ");
        str.append(rd.scalingFactorText());
        str.append(" ");
        str.append(rd.getScalingMetric());
        str.append(" (SI); ");
        str.append(rdMI.scalingFactorText());
        str.append(" ");
        str.append(rdMI.getScalingMetric());
        str.append(" (MI) ");

        return str.toString();
    }

    /**
     * Return the Status Line
     *
     */
    private JLabel getStatusMsg()
    {
        if (statusMsg == null)
        {
            try
            {
                statusMsg = new JLabel();
                statusMsg.setBorder(BorderFactory.createLoweredBevelBorder());
                // Blue text on a lowered bevel sets the status line apart from the panels above
                // it.
                statusMsg.setAlignmentX(2.0F);
                statusMsg.setForeground(Color.blue);
                statusMsg.setText("");
            } catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return statusMsg;
    }

    /**
     * Panel holding the Manage, Compare, Copy & Move and help toolbars
     *
     * @return JPanel
     */
    private JPanel getConfigurationControlPanel() {
        if (configurationControlPanel == null) {
            try {
                configurationControlPanel = new JPanel();
                configurationControlPanel.setLayout(new GridBagLayout());
                configurationControlPanel.setBackground(Color.white);
                GridBagConstraints constraints = new GridBagConstraints();
                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.NONE;

                int gridy = 0;
                constraints.gridx = 0;
                constraints.gridy = gridy;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.insets = new java.awt.Insets(0, 0, 0, 0);
                // All four toolbar panels share row 0, in columns 0 to 3. One constraints object
                // is reused, so each field set for an earlier cell carries over unless it is
                // reset.
                this.getConfigurationControlPanel().add(
                        this.getManageLPARToolbarPanel(), constraints);

                constraints.gridx = 1;
                constraints.gridy = gridy;
                constraints.insets = new java.awt.Insets(0, 0, 0, 0);
                this.getConfigurationControlPanel().add(
                        this.getCompareLPARToolbarPanel(), constraints);

                constraints.gridx = 2;
                constraints.gridy = gridy;
                constraints.insets = new java.awt.Insets(0, 0, 0, 0);
                this.getConfigurationControlPanel().add(
                        this.getMigrateLPARToolbarPanel(), constraints);

                constraints.gridx = 3;
                constraints.gridy = gridy;
                constraints.anchor = GridBagConstraints.EAST;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                // The 35-pixel left inset and east anchor separate the QuickStart button from the
                // three titled toolbars.
                constraints.insets = new java.awt.Insets(0, 35, 0, 5);
                this.getConfigurationControlPanel().add(
                        this.getHelpToolbarPanel(), constraints);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return configurationControlPanel;
    }

    /**
     * Returns the JPanel - MigrateLPARToolbar
     *
     * @return JPanel
     */
    private JPanel getMigrateLPARToolbarPanel() {
        if (migrateToolbarPanel == null) {
            try {
                Border blackLine = BorderFactory.createLineBorder(Color.black);
                migrateToolbarPanel = new JPanel();
                migrateToolbarPanel.setLayout(new GridBagLayout());
                migrateToolbarPanel.setBackground(Color.white);
                TitledBorder titledBorder = BorderFactory.createTitledBorder(
                        blackLine, "Copy & Move Partitions");
                migrateToolbarPanel.setBorder(BorderFactory
                        .createCompoundBorder(titledBorder,
                                BorderFactory.createEmptyBorder(0, 0, 0, 0)));

                GridBagConstraints constraints = new GridBagConstraints();
                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.NONE;
                constraints.gridx = 0;
                constraints.gridy = 0;
                // The right inset pads the panel so it is at least as wide as its border title.
                // With a 150-pixel minimum title width and a 70-pixel toolbar the inset is 80.
                // When the toolbar is wider, the value is negative.
                int desiredFillWidth = (int) titledBorder.getMinimumSize(this)
                        .getWidth()
                        - (int) this.getLPARMigrateToolBar().getPreferredSize()
                                .getWidth();
                constraints.insets = new java.awt.Insets(0, 0, 0,
                        desiredFillWidth);
                this.getMigrateLPARToolbarPanel().add(
                        this.getLPARMigrateToolBar(), constraints);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return migrateToolbarPanel;
    }

    /**
     * Returns the JPanel - CompareLPARToolbar
     *
     * @return JPanel
     */
    private JPanel getCompareLPARToolbarPanel() {
        if (comparisonToolbarPanel == null) {
            try {
                Border blackLine = BorderFactory.createLineBorder(Color.black);
                comparisonToolbarPanel = new JPanel();
                comparisonToolbarPanel.setLayout(new GridBagLayout());
                comparisonToolbarPanel.setBackground(Color.white);
                // The compound border puts a titled black line around an empty inner border with
                // zero insets.
                comparisonToolbarPanel
                        .setBorder(BorderFactory.createCompoundBorder(
                                BorderFactory.createTitledBorder(blackLine,
                                        "Compare"),
                                BorderFactory.createEmptyBorder(0, 0, 0, 0)));

                GridBagConstraints constraints = new GridBagConstraints();
                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.NONE;
                constraints.gridx = 0;
                constraints.gridy = 0;
                constraints.insets = new java.awt.Insets(0, 0, 0, 0);
                this.getCompareLPARToolbarPanel().add(
                        this.getLPARComparisonToolBar(), constraints);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return comparisonToolbarPanel;
    }

    /**
     * Returns the manageToolbarPanel  Add, Clone, Delete
     *
     * @return JPanel
     */
    private JPanel getManageLPARToolbarPanel() {
        if (manageToolbarPanel == null) {
            try {
                Border blackLine = BorderFactory.createLineBorder(Color.black);
                manageToolbarPanel = new JPanel();
                manageToolbarPanel.setLayout(new GridBagLayout());
                manageToolbarPanel.setBackground(Color.white);
                // Uses the same titled-border style as the Compare panel, with the title "Manage".
                manageToolbarPanel.setBorder(BorderFactory
                        .createCompoundBorder(BorderFactory.createTitledBorder(
                                blackLine, "Manage"),
                                BorderFactory.createEmptyBorder(0, 0, 0, 0)));

                GridBagConstraints constraints = new GridBagConstraints();
                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.gridx = 0;
                constraints.gridy = 0;
                constraints.insets = new java.awt.Insets(0, 0, 0, 0);
                this.getManageLPARToolbarPanel().add(
                        this.getLPARManageToolBar(), constraints);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return manageToolbarPanel;
    }
    /**
    * Panel that holds references to the reference processor.
    *
    * @return JPanel
    */
   private JPanel getReferenceProcessorPanel() {
       if (referenceProcessorPanel == null) {
           try {
               referenceProcessorPanel = new JPanel();
               referenceProcessorPanel.setLayout(new BorderLayout());
               referenceProcessorPanel.setBackground(Color.white);
               // The reference tree sits on the west edge at a fixed 400 by 50 size, so the panel
               // does not grow with the window.
               referenceProcessorPanel.add(getSIRefCPUTree(),
                       BorderLayout.WEST);
               referenceProcessorPanel.setMinimumSize(new Dimension(400, 50));
               referenceProcessorPanel.setPreferredSize(new Dimension(400, 50));
           } catch (Throwable ivjExc) {
               handleException(ivjExc);
           }
       }
       return referenceProcessorPanel;
   }

   private JSplitPane getSplitPane()
   {
       if (jsp == null)
       {
           try
           {
               jsp = new JSplitPane();
               // Vertical split: the trees and toolbars are on top, and the report pane is below.
               jsp.setOrientation(JSplitPane.VERTICAL_SPLIT);
               jsp.setTopComponent(this.getConfigurationPanel());
               jsp.setBottomComponent(this.getScrollPane3());
           } 
           catch (Throwable ivjExc)
           {
            handleException(ivjExc);
           }
       }
       return jsp;
   }

	@SuppressWarnings("serial")
	class ReferenceProcessorTreeDataCellRenderer extends DefaultTreeCellRenderer {		
		/**
		 * DefaultTreeCellRenderer is itself the JLabel that super returns, so returning this
		 * returns the configured label. Leaves get the reference icon, red text and a fixed 400 by
		 * 30 size. The root keeps the default look.
		 */
		public Component getTreeCellRendererComponent(
                JTree tree,
                Object value,
                boolean selected,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus) {
				Component c = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
				if (leaf && c instanceof JLabel l) {
					// The icon is looked up on every paint of a leaf, not cached.
					ImageIcon refCPUICON = lpConfigurations.nonLPARTreeICON("RefCPUIcon.png");
					l.setHorizontalAlignment(JLabel.LEFT);
					l.setHorizontalTextPosition(JLabel.RIGHT);
					l.setMinimumSize(new Dimension(400,30));
					l.setPreferredSize(new Dimension(400,30));
				    l.setForeground(Color.red);
				    l.setIcon(refCPUICON);
				}
				return this;
		}
		
	};	
	class LSPRConfigurationTreeSelectionListener implements TreeSelectionListener {

		/**
		 * Keeps a selection in only one of the three trees at a time. Selecting here clears the
		 * reference and configuration trees, and a selected root is dropped at once.
		 */
		public void valueChanged(TreeSelectionEvent e) {		
			DefaultMutableTreeNode nodeSelected = (DefaultMutableTreeNode)lsprViews.getLastSelectedPathComponent();							
			if (nodeSelected == null) return;
			
			if (nodeSelected.isRoot()) {
				lsprViews.removeSelectionRow(0);
			}
			refCPU.clearSelection();
			lparConfigurationsDefined.clearSelection();		
		}	
	};
	
	class ReferenceProcessorTreeSelectionListener implements TreeSelectionListener {

		/**
		 * Same rule as the LSPR listener: a selected root is removed, and the other two trees are
		 * cleared.
		 */
		public void valueChanged(TreeSelectionEvent e) {		
			DefaultMutableTreeNode nodeSelected = (DefaultMutableTreeNode)refCPU.getLastSelectedPathComponent();							
			if (nodeSelected == null) return;
			
			if (nodeSelected.isRoot()) {
				refCPU.removeSelectionInterval(0,0);
			}
			lsprViews.clearSelection();
			lparConfigurationsDefined.clearSelection();		
		}	
	};
	
	
	class LPARControlTreeWillExpandListener implements TreeWillExpandListener {
		public void treeWillExpand(TreeExpansionEvent event) {}

		/**
		 * Vetoing every collapse keeps all three trees fully expanded. Expansion is never vetoed.
		 */
		public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
			throw new ExpandVetoException(event, "");	
		}		
	}	
	
	/**
	 * Return the ScrollPane3 property value, creating on first use.
	 * @return JScrollPane
	 */
	private JScrollPane getScrollPane3() {
		if (scrollPane3 == null) {
			try {
				scrollPane3 = new JScrollPane();
				scrollPane3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				// Horizontal scrolling is off, so the report content has to fit the viewport
				// width. The height is fixed at 230.
				scrollPane3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				scrollPane3.setBorder(BorderFactory.createEmptyBorder());
				scrollPane3.setViewportView(getReportPanel());
				scrollPane3.setPreferredSize(new java.awt.Dimension(getReportPanel().getPreferredSize().width, 230));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return scrollPane3;
	}
	
		
	private JTree getLSPRViews() {
		if (lsprViews == null){
			try {
				// The root node must exist before the JTree is built from it.
				createLSPRNodes();
				lsprViews = new JTree(lsprTables);
				lsprViews.setRowHeight(24);			
				lsprViews.addTreeWillExpandListener(new LPARControlTreeWillExpandListener());
				lsprViews.addTreeSelectionListener(new LSPRConfigurationTreeSelectionListener());
				lsprViews.setCellRenderer(new LSPRConfigurationTreeDataCellRenderer());
				lsprViews.setMinimumSize(new Dimension(350,25));
				lsprViews.setPreferredSize(new Dimension(350,25));
				// Single selection means a double-click or right-click always acts on exactly one
				// table node.
				lsprViews.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}			
		}
		return lsprViews;
	}

	private JTree getLPARConfigurations() {
		if (lparConfigurationsDefined == null) {
			// This text field becomes the in-place rename editor through LPTreeDataCellEditor.
			JTextField jtf = new JTextField();
			jtf.setMinimumSize(new Dimension(220,30));
			jtf.setPreferredSize(new Dimension(220,30));
			try {
				// The map must be filled before the nodes, because createLPARNodes builds one leaf
				// per map key.
				buildConfigMap();
				createLPARNodes();	
				lparConfigurationsDefined = new JTree(configurations) {
				};
				lparConfigurationsDefined.setRowHeight(34);	
				// Row 0 is the root, so row 1 is the first configuration. The selection listener
				// is attached only afterwards, so this initial selection does not trigger it.
				lparConfigurationsDefined.setSelectionRow(1);
				lparConfigurationsDefined.addTreeWillExpandListener(new LPARControlTreeWillExpandListener());
				lparConfigurationsDefined.addTreeSelectionListener(new LPARConfigurationTreeSelectionListener());
				lparConfigurationsDefined.setCellRenderer(new LPARConfigurationTreeDataCellRenderer());
				// Dragging is enabled, and FileTransferHandler accepts files dropped onto the
				// tree's nodes.
				lparConfigurationsDefined.setDragEnabled(true);
				lparConfigurationsDefined.setTransferHandler(new FileTransferHandler());
				lparConfigurationsDefined.setCellEditor(new LPTreeDataCellEditor(jtf));
				// The tooltip manager must know about the tree before any tooltip can appear on
				// it.
				ToolTipManager.sharedInstance().registerComponent(lparConfigurationsDefined);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}	
		}	
		return lparConfigurationsDefined;
	}
	
	
	private JTree getSIRefCPUTree() {
		if (refCPU == null) {
			try {
				// The root node must exist before the JTree is built from it.
				createReferenceProcessorNode();
				refCPU = new JTree(refCPUTable);
				refCPU.setRowHeight(24);
				refCPU.setMinimumSize(new Dimension(425,25));
				refCPU.setPreferredSize(new Dimension(425,25));				
				refCPU.addTreeWillExpandListener(new LPARControlTreeWillExpandListener());
				refCPU.addTreeSelectionListener(new ReferenceProcessorTreeSelectionListener());
				refCPU.setCellRenderer(new ReferenceProcessorTreeDataCellRenderer());
				// The Reference CPU Performance can not be changed for a GTS Factory
				refCPU.setEnabled(!study.isGTSFactory());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return refCPU;
	}
	
	
	private void buildConfigMap() {
		// Each row holds the display label at [0] and the configuration key at [1].
		String[][] configurationNames = lpConfigurations.getLPARConfigNames();
		for (int i=0; i<configurationNames.length; i++) {
			configs.put(configurationNames[i][0], configurationNames[i][1]);
			LPARConfig lpConfig = lpConfigurations.getLPARConfig(configurationNames[i][1]);
			// Removing before adding runs on every rebuild, so repeated rebuilds leave the window
			// registered once, provided the removal drops the earlier registration.
			lpConfig.deletePropertyChangeListener(this);
			lpConfig.addPropertyChangeListener(this);
		}
	}
	

	private void createLSPRNodes() {
		// The three leaves are added in a fixed order. switchToSITable relies on the third one
		// being the last leaf.
		lsprTables = new DefaultMutableTreeNode("LSPR Multi-Image Processor Table");
		String[] tables = {"IBM Z General Purpose CPs", "IBM Z IFL CPs", "IBM LinuxONE CPs"};
			
		for (int i=0; i<tables.length; i++) {
			DefaultMutableTreeNode table = new DefaultMutableTreeNode(tables[i]);	
			lsprTables.add(table);	
		}
				
	}

	private void createLPARNodes() {
		// Replaces the root node. initializeMap refills the existing root instead, because the
		// tree model keeps the root it was built with.
		configurations = new DefaultMutableTreeNode("LPAR Configurations");
		Iterator<String> i = configs.keySet().iterator();
		while(i.hasNext()) {
			String key = i.next();
			DefaultMutableTreeNode configuration = new DefaultMutableTreeNode(key);
			configurations.add(configuration);			
		}
	}
	
	
	private void createReferenceProcessorNode() {
		// The single leaf holds the text from referenceProcessorDetail. propertyChange replaces
		// that text when the reference processor changes.
		refCPUTable = new DefaultMutableTreeNode("Reference-CPU");
		DefaultMutableTreeNode table = new DefaultMutableTreeNode(referenceProcessorDetail());	
		refCPUTable.add(table);	
	}

	/**
	 * Return the ConfigurationPanel property value, creating on first use.
	 * @return JPanel
	 */
	private JPanel getConfigurationPanel() {
		if (configurationPanel == null) {
			try {
				configurationPanel = new JPanel();
				configurationPanel.setLayout(new GridBagLayout());
				configurationPanel.setBackground(Color.white);
				GridBagConstraints constraints = new GridBagConstraints();
				// Grid rows: 0 is the hint, 1 the reference panel, 2 the LSPR tree, 3 the
				// configuration tree and 4 the toolbars. The picture fills column 1 across rows 2
				// and 3. The constraints object is reused, so each cell inherits any field not
				// reset.
				int gridy = 0;
						
				constraints.fill = GridBagConstraints.NONE;
				constraints.gridx = 0; constraints.gridy = gridy; constraints.gridwidth = 2;
				constraints.insets = new Insets(4, 4, 4, 4);
				getConfigurationPanel().add(new JLabel("<html><font color=blue>Double click on a tree branch below to access the relevant windows</font></html>"), constraints);
				
				gridy++;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.gridx = 0; constraints.gridy = gridy; constraints.gridwidth = 2;				
				constraints.insets = new Insets(0, 2, 0, 0);
				getConfigurationPanel().add(getReferenceProcessorPanel(), constraints);
						
				gridy++;
				constraints.gridx = 0; constraints.gridy = gridy; constraints.gridwidth = 1;				
				constraints.insets = new Insets(0, 2, 0, 0);			
				getConfigurationPanel().add(getLSPRConfigurationPanel(), constraints);
			
				gridy++;
				constraints.gridx = 0; constraints.gridy = gridy; constraints.gridwidth = 1;				
				constraints.insets = new Insets(0, 2, 0, 0);			
				getConfigurationPanel().add(getScrollPane2(), constraints);	
				
								
				gridy++;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.gridx = 0; constraints.gridy = gridy; constraints.gridwidth = 2;				
				constraints.insets = new Insets(2, 2, 1, 0);			
				getConfigurationPanel().add(getConfigurationControlPanel(), constraints);
				
				constraints.anchor = GridBagConstraints.NORTH;
				constraints.fill = GridBagConstraints.NONE;
				// gridheight 2 is set last, so it affects only the picture and not the cells added
				// before it.
				constraints.gridx = 1; constraints.gridy = 2; constraints.gridwidth = 1; constraints.gridheight = 2;				
				constraints.insets = new Insets(0, 10, 0, 5);
				getConfigurationPanel().add(getProcessorPic(), constraints) ;
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return configurationPanel;
	}
	
	private JLabel getProcessorPic() {
		if (contemporaryProcessor == null) {
			try {
				contemporaryProcessor = new JLabel();
				contemporaryProcessor.setHorizontalAlignment(SwingConstants.CENTER);
				contemporaryProcessor.setVerticalAlignment(SwingConstants.CENTER);
				contemporaryProcessor.setBackground(Color.white);
				ImageIcon processorIcon = new ImageIcon(getClass().getResource("/z17-406x600.png"));
				// getResource returns null when the image is missing. The resulting exception is
				// caught and traced, and the label is left without an icon.
				Image processorImage = processorIcon.getImage().getScaledInstance(203, 300, Image.SCALE_SMOOTH);
				contemporaryProcessor.setIcon(new ImageIcon(processorImage));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return contemporaryProcessor;
	}

	private JScrollPane getScrollPane2() {
		if (scrollPane2 == null) {
			try {
				scrollPane2 = new JScrollPane();
				scrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollPane2.setBorder(BorderFactory.createEmptyBorder());
				scrollPane2.setViewportView(getLPARConfigurationPanel());
				// Uses the configuration panel's minimum width (290) with a fixed 170-pixel
				// height. Rows beyond that height scroll, and scrollToBottom brings a newly added
				// row into view.
				scrollPane2.setPreferredSize(new java.awt.Dimension(getLPARConfigurationPanel().getMinimumSize().width, 170));
				// This makes the Horizontal Scroller area smaller. 
				scrollPane2.getVerticalScrollBar().setPreferredSize(new Dimension(10,0));
				scrollPane2.getHorizontalScrollBar().setPreferredSize(new Dimension(10,0));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return scrollPane2;
	}


	/**
	 * Return the LPARConfigurationPanel property value, creating on first use.
	 * @return JPanel
	 */
	private JPanel getLPARConfigurationPanel() {
		if (lparConfigurationPanel == null) {
			try {
				lparConfigurationPanel = new JPanel();
				lparConfigurationPanel.setBackground(Color.white);
				lparConfigurationPanel.setLayout(new BorderLayout());
				lparConfigurationPanel.add(getLPARConfigurations(), BorderLayout.WEST);
				// The minimum width of 290 matches the 290-pixel leaf width set by
				// LPARConfigurationTreeDataCellRenderer.
				lparConfigurationPanel.setMinimumSize(new java.awt.Dimension(290, 190));
				lparConfigurationPanel.setMaximumSize(new java.awt.Dimension(290, 260));				
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return lparConfigurationPanel;
	}
	

	/**
	 * Return the LSPRConfigurationPanel property value, creating on first use.
	 * @return JPanel
	 */
	private JPanel getLSPRConfigurationPanel() {
		if (lsprConfigurationPanel == null) {
			try {
				lsprConfigurationPanel = new JPanel();
				lsprConfigurationPanel.setLayout(new BorderLayout());
				lsprConfigurationPanel.setBackground(Color.white);
				lsprConfigurationPanel.add(getLSPRViews(), BorderLayout.WEST);
				// A fixed 320 by 96 size holds the root row and three 24-pixel leaf rows.
				lsprConfigurationPanel.setMinimumSize(new java.awt.Dimension(320, 96));
				lsprConfigurationPanel.setPreferredSize(new java.awt.Dimension(320, 96));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return lsprConfigurationPanel;
	}

	/**
	 * Return the ReportPanel property value, creating on first use.
	 * @return JPanel
	 */
	private JPanel getReportPanel() {
		if (reportPanel == null) {
			try {
				reportPanel = new JPanel();
				reportPanel.setLayout(new BorderLayout());
				// getName returns null unless a name has been set, and BorderLayout puts a
				// component added with a null constraint in the centre.
				reportPanel.add(getJEditorPane(), getJEditorPane().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return reportPanel;
	}

	/**
	 * Return the LowerPanel property value, creating on first use.
	 * @return JPanel
	 */
	private JPanel getLowerPanel() {
		if (lowerPanel == null) {
			try {
				lowerPanel = new JPanel();
				lowerPanel.setLayout(new BorderLayout());
				lowerPanel.setBackground(backgroundColor);
				// The status bar sits at the bottom of the lower panel, which keeps the blue
				// background around it.
				lowerPanel.add(getStatusBarPane(), BorderLayout.SOUTH);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return lowerPanel;
	}
	
		
	/**
	 * Return the SummaryButton property value, creating on first use.
	 * @return JButton
	 */
	private JButton getSummaryButton() {
		if (summaryButton == null) {
			try {
				summaryButton = new JButton();
				summaryButton.setIcon(new ImageIcon(getClass().getResource("/Summary.png")));
				summaryButton.setText("");
				summaryButton.setBackground(Color.white);
				summaryButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				summaryButton.setHorizontalTextPosition(SwingConstants.CENTER);
				summaryButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				summaryButton.setToolTipText("Summarize selected or all LPAR configurations");				
				summaryButton.setActionCommand("SummaryButton");
				// Enabled only when at least one configuration is valid. Later changes are kept in
				// sync by propertyChange, addConfigurationToOurTree and the delete action.
				summaryButton.setEnabled(lpConfigurations.anyConfigurationValid());
				summaryButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return summaryButton;
	}
	

	/**
	 * Return the CompareUpButton property value, creating on first use.
	 * @return JButton
	 */
	private JButton getCompareUpButton() {
		if (compareUpButton == null) {
			try {
				compareUpButton = new JButton();
				compareUpButton.setIcon(new ImageIcon(getClass().getResource("/CompareUp.png")));
				compareUpButton.setText("");
				compareUpButton.setBackground(Color.white);
				compareUpButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				compareUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
				compareUpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				compareUpButton.setToolTipText("Select 2 LPAR Configurations to make comparison");
				compareUpButton.setActionCommand("CompareUpButton");
				// Starts disabled. The selection listener enables it only when exactly two
				// selected configurations are both valid.
				compareUpButton.setEnabled(false);
				compareUpButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return compareUpButton;
	}

	/**
	 * Return the CompareDownButton property value, creating on first use.
	 * @return JButton
	 */
	private JButton getCompareDownButton() {
		if (compareDownButton == null) {
			try {
				compareDownButton = new JButton();
				compareDownButton.setIcon(new ImageIcon(getClass().getResource("/CompareDown.png")));
				compareDownButton.setText("");
				compareDownButton.setBackground(Color.white);		
				compareDownButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				compareDownButton.setHorizontalTextPosition(SwingConstants.CENTER);
				compareDownButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				compareDownButton.setToolTipText("Select 2 LPAR Configurations to make comparison");
				compareDownButton.setActionCommand("CompareDownButton");
				compareDownButton.setEnabled(false);
				compareDownButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return compareDownButton;
	}

	/**
	 * Return the NewButton property value, creating on first use.
	 * @return JButton
	 */
	private JButton getNewButton() {
		if (newButton == null) {
			try {
				newButton = new JButton();
				newButton.setIcon(new ImageIcon(getClass().getResource("/New.png")));
				newButton.setText("");
				newButton.setBackground(backgroundColor);
				newButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				newButton.setActionCommand("NewButton");
				newButton.addActionListener(new ButtonListener());
				newButton.setToolTipText("New Study");
				// Starts disabled and is enabled by setEnablements once a study is loaded or
				// changed.
				newButton.setEnabled(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return newButton;
	}

		
	/**
	 * Return the ExitButton property value, creating on first use.
	 * @return JButton
	 */
	private JButton getExitButton() {
		if (exitButton == null) {
			try {
				exitButton = new JButton();
				exitButton.setIcon(new ImageIcon(getClass().getResource("/Exit.png")));
				exitButton.setText("");
				exitButton.setBackground(backgroundColor);
				exitButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				exitButton.setHorizontalTextPosition(SwingConstants.CENTER);
				exitButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				exitButton.setToolTipText("Exit");
				exitButton.setActionCommand("ExitButton");
				// Exit is always available, but the exit action still refuses while the capacity
				// input window is open.
				exitButton.setEnabled(true);
				exitButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return exitButton;
	}
	
	
	/**
	 * Return the QuickStartButton property value, creating on first use.
	 * @return JButton
	 */
	private JButton getQuickStartButton() {
		if (quickStartButton == null) {
			try {
				quickStartButton = new JButton();
				quickStartButton.setText("QuickStart Guide");
				quickStartButton.setMargin(new java.awt.Insets(4, 4, 4, 4));
				quickStartButton.setToolTipText("QuickStart Guide");
				quickStartButton.setActionCommand("QSButton");
				// Opens the QuickStart PDF by a path relative to the working directory.
				quickStartButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return quickStartButton;
	}


	private JButton getAddButton() {
		if (addButton == null) {
			try {
				addButton = new JButton();
				addButton.setIcon(new ImageIcon(getClass().getResource("/Add.png")));
				addButton.setText("");
				addButton.setBackground(Color.white);
				addButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				addButton.setHorizontalTextPosition(SwingConstants.CENTER);
				addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				addButton.setToolTipText("Add new LPAR Configuration ICON");
				addButton.setActionCommand("AddButton");
				// Disabled once the configuration set reports its maximum, and re-checked after
				// every add, clone and delete.
				addButton.setEnabled(!lpConfigurations.maxLPARConfigurationsSupported());
				addButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return addButton;
	}	

	class LPPopupMenuListener
			implements
			ActionListener {

		/**
		 * A menu item was selected in the LPAR configurations tree popup.
		 * The only action is renaming the selected configuration.
		 */

		@Override
		public void actionPerformed(ActionEvent e) {
			JMenuItem source = (JMenuItem) e.getSource();

			// The action is chosen by the item's visible text, so it must match the text
			// LPPopUPMenu gives its rename item.
			if( source.getText().equals("Rename Configuration") ) {
				// Editing is allowed only for this one rename. getCellEditorValue sets the tree
				// back to non-editable when the edit is committed.
				lparConfigurationsDefined.setEditable(true);
				lparConfigurationsDefined.startEditingAtPath(lparConfigurationsDefined.getSelectionPath());   // start editing the selected tree node name
			}
		}
	}

	class LSPRPopupMenuListener
			implements
			ActionListener {

		/**
		 * A menu item was selected in the LSPR views tree popup.
		 * Switches between the multi-image and single-image LSPR tables.
		 */

		@Override
		public void actionPerformed(ActionEvent e) {
			JMenuItem source = (JMenuItem) e.getSource();

			// The text comparisons must match LSPRPopUPMenu's labels exactly. Each branch flips
			// miTableView and reshapes the LSPR tree.
			if( source.getText().equals("Switch to LSPR Single-Image Table") ) {
				switchToSITable();
			} else if( source.getText().equals("Restore LSPR Multi-Image Table") ) {
				switchToMITable();
			}
		}
	}

	/**
	 * Return the JButton cloneButton property value.
	 * @return JButton
	 */

	private JButton getCloneButton() {
		if( cloneButton == null ) {
			try {
				cloneButton = new JButton();
				cloneButton.setIcon(new ImageIcon(this.getClass().getResource("/Clone.png")));
				cloneButton.setText("");
				cloneButton.setBackground(Color.white);
				// Starts disabled. The selection listener enables it for a single valid
				// configuration while the limit is not reached.
				cloneButton.setEnabled(false);
				cloneButton.setMargin(new Insets(0,0,0,0));
				cloneButton.setHorizontalTextPosition(SwingConstants.CENTER);
				cloneButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cloneButton.setToolTipText("Clone selected LPAR Configuration");
				cloneButton.setActionCommand("CloneButton");
				cloneButton.addActionListener(new ButtonListener());
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return cloneButton;
	}

	/**
	 * Return the JButton deleteButton property value.
	 * @return JButton
	 */

	private JButton getDeleteButton() {
		if( deleteButton == null ) {
			try {
				deleteButton = new JButton();
				deleteButton.setIcon(new ImageIcon(this.getClass().getResource("/Delete.png")));
				deleteButton.setText("");
				// Starts disabled and is enabled for any single selected configuration. A valid
				// one asks for confirmation in okToDelete before it is deleted.
				deleteButton.setEnabled(false);
				deleteButton.setBackground(Color.white);
				deleteButton.setMargin(new Insets(0,0,0,0));
				deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
				deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				deleteButton.setToolTipText("Delete selected LPAR configuration");
				deleteButton.setActionCommand("DeleteButton");
				deleteButton.addActionListener(new ButtonListener());
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return deleteButton;
	}

	/**
	 * Return the JButton copyPartitionsButton property value.
	 * @return JButton
	 */

	private JButton getCopyPartitionsButton() {
		if( copyPartitionsButton == null ) {
			try {
				copyPartitionsButton = new JButton();
				copyPartitionsButton.setIcon(new ImageIcon(this.getClass().getResource("/CopyPartition.png")));
				copyPartitionsButton.setText("");
				// Enabled only for one selected configuration, more than one configuration
				// defined, and a host defined on the selection.
				copyPartitionsButton.setEnabled(false);
				copyPartitionsButton.setBackground(Color.white);
				copyPartitionsButton.setMargin(new Insets(0,0,0,0));
				copyPartitionsButton.setHorizontalTextPosition(SwingConstants.CENTER);
				copyPartitionsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				copyPartitionsButton.setToolTipText(
						"<html>Select LPAR configuration to which partitions<br>may be copied from other LPAR configurations</html>");
				copyPartitionsButton.setActionCommand("CopyPartitionsButton");
				copyPartitionsButton.addActionListener(new ButtonListener());

			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return copyPartitionsButton;
	}

	/**
	 * Return the JButton movePartitionsButton property value.
	 * @return JButton
	 */

	private JButton getMovePartitionsButton() {
		if( movePartitionsButton == null ) {
			try {
				movePartitionsButton = new JButton();
				movePartitionsButton.setIcon(new ImageIcon(this.getClass().getResource("/MovePartition.png")));
				movePartitionsButton.setText("");
				// Follows the same enablement rule as the copy button.
				movePartitionsButton.setEnabled(false);
				movePartitionsButton.setBackground(Color.white);
				movePartitionsButton.setMargin(new Insets(0,0,0,0));
				movePartitionsButton.setHorizontalTextPosition(SwingConstants.CENTER);
				movePartitionsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				movePartitionsButton.setToolTipText(
						"<html>Select LPAR configuration to which partitions<br>may be moved from other LPAR configurations</html>");
				movePartitionsButton.setActionCommand("MovePartitionsButton");
				movePartitionsButton.addActionListener(new ButtonListener());
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return movePartitionsButton;
	}

	/**
	 * Return the JButton saveStudyButton property value.
	 * @return JButton
	 */

	private JButton getSaveStudyButton() {
		if( saveStudyButton == null ) {
			try {
				saveStudyButton = new JButton();
				saveStudyButton.setIcon(new ImageIcon(this.getClass().getResource("/Save.png")));
				saveStudyButton.setText("");
				saveStudyButton.setBackground(backgroundColor);
				// This initial false is replaced a few lines below by the migration check.
				saveStudyButton.setEnabled(false);
				saveStudyButton.setMargin(new Insets(0,0,0,0));
				saveStudyButton.setHorizontalTextPosition(SwingConstants.CENTER);
				saveStudyButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				saveStudyButton.setToolTipText("Save");
				saveStudyButton.setActionCommand("SaveStudy");
				saveStudyButton.addActionListener(new ButtonListener());
				// Enabled only when the configuration set reports migration to advanced mode.
				// After that, setEnablements drives it from the loaded and changed flags.
				saveStudyButton.setEnabled(lpConfigurations.migratedToAdvancedMode());
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return saveStudyButton;
	}

	/**
	 * Return the JButton saveStudyAsButton property value.
	 * @return JButton
	 */

	private JButton getSaveStudyAsButton() {
		if( saveStudyAsButton == null ) {
			try {
				saveStudyAsButton = new JButton();
				saveStudyAsButton.setIcon(new ImageIcon(this.getClass().getResource("/SaveAs.png")));
				saveStudyAsButton.setText("");
				saveStudyAsButton.setBackground(backgroundColor);
				saveStudyAsButton.setMargin(new Insets(0,0,0,0));
				saveStudyAsButton.setHorizontalTextPosition(SwingConstants.CENTER);
				saveStudyAsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				saveStudyAsButton.setToolTipText("Save as");
				saveStudyAsButton.setActionCommand("SaveStudyAs");
				saveStudyAsButton.addActionListener(new ButtonListener());
				// Enabled when some configuration is valid or the study has changed.
				// setEnablements later replaces this with the fresh-study rule.
				saveStudyAsButton.setEnabled(lpConfigurations.anyConfigurationValid() || study.hasChanged());
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return saveStudyAsButton;
	}

	/**
	 * Return the JButton helpButton property value.
	 * @return JButton
	 */

	private JButton getHelpButton() {
		// No action listener is attached. enableHelpComponents binds the button to the
		// control-panel help topic.
		if( helpButton == null ) {
			try {
				helpButton = new JButton();
				helpButton.setIcon(new ImageIcon(this.getClass().getResource("/Help.png")));
				helpButton.setText("");
				helpButton.setBackground(backgroundColor);
				helpButton.setMargin(new Insets(0,0,0,0));
				helpButton.setToolTipText("Context sensitive help");
				helpButton.setHorizontalTextPosition(SwingConstants.CENTER);
				helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return helpButton;
	}

	/**
	 * Return the JButton preferencesButton property value.
	 * @return JButton
	 */

	private JButton getPreferencesButton() {
		if( preferencesButton == null ) {
			try {
				preferencesButton = new JButton();
				// The icon comes from customSetupURL, loaded with the system class loader, not
				// from getClass().getResource like the other buttons.
				preferencesButton.setIcon(new ImageIcon(customSetupURL));
				preferencesButton.setText("");
				preferencesButton.setBackground(backgroundColor);
				preferencesButton.setMargin(new Insets(0,0,0,0));
				preferencesButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				preferencesButton.setActionCommand("pbPreferences");
				preferencesButton.addActionListener(new ButtonListener());
				preferencesButton.setToolTipText("Set Preferences");
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return preferencesButton;
	}

	/**
	 * Return the JEditorPane property value.
	 * Format study summary information (click on L00) in HTML
	 * @return JEditorPane
	 */

	private JEditorPane getJEditorPane() {
		if( jep == null ) {
			try {
				jep = new JEditorPane();

				jep.setForeground(Color.blue);

				doc = jep.getEditorKit().createDefaultDocument();   // allows resetting of text
				jep.setDocument(doc);
				// A valid default configuration gets its HTML summary. Otherwise the row-0
				// plain-text prompt asks the user to define a configuration.
				if( lpConfigurations.configurationValid(lpConfigurations.defaultKey()) ) {   // only support HTML display when configurations are valid
					jep.setContentType("text/html");
					String htmlText = getConfigurationSummary(lpConfigurations.defaultKey());
					jep.setText(htmlText);
				} else {
					jep.setContentType("text/plain");
					jep.setText(formatMessageText(null,
												  0));   // put up message requesting LPAR configuration definition
				}
				// Read-only, so the summary cannot be edited. It is replaced on each selection or
				// model event.
				jep.setEditable(false);
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return jep;
	}

	private JLabel getConfidential() {
		if( txtConfidential == null ) {
			StringBuffer str;

			str = new StringBuffer();
			// The label text is HTML, bold red, built from the first entry of the alternate
			// confidential message array.
			str.append("<html><b><font color=red size=+0>");

			try {
				txtConfidential = new JLabel();
				str.append(Messages.alternateIBMConfidentialMessage[0]);
				txtConfidential.setBackground(PCRDefaults.backgroundColor);
				str.append("</b></font></html>");
				txtConfidential.setText(str.toString());
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return txtConfidential;
	}

	/**
	 * format message when study summary is unavailable (LPAR Configuration undefined)
	 * @return String
	 */

	private String formatMessageText(
			String configurationName,
			int row) {
		// Row 0 is used when no configuration is valid, and row 4 when the root is selected while
		// some configuration is valid.
		return messages.lparConfigurationMessage(configurationName,row);
	}

	/**
	 * set the Study ID
	 */

	private void setStudyID() {
		// Requires efStudyID to exist already, which holds after initialize has run.
		efStudyID.setText((study.studyID() != null ? study.studyID() : ""));
	}

	/**
	 * create the HTML string representing one of the LPAR configurations
	 * @return String
	 */

	private String getConfigurationSummary(String key) {

		String     htmlText = "";
		LPARConfig lpConfig = lpConfigurations.getLPARConfig(key);

		// The first test is evaluated first, so isValid is not reached when no configuration is
		// defined. The method returns an empty string for undefined or invalid configurations.
		if( lpConfigurations.anyLPARConfigDefined() && lpConfig.isValid() ) {
			HTMLConfigurationSummary ps = new HTML5PoolConfigurationSummary(study,
																                           lpConfig,
																                           this);
			htmlText = ps.htmlText();
		}
		return htmlText;
	}

	/**
	 * Define the mouse listeners for the various panels
	 */

	private void defineMouseListeners() {
		// Must run after the three trees are built, as initialize does. Each tree reacts only to a
		// double left click on a node, and clicks outside any node return early.
		lparConfigurationsDefined.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				if( event.getClickCount() > 1 && event.getButton() == MouseEvent.BUTTON1 ) {
					TreePath              path = lparConfigurationsDefined.getPathForLocation(event.getX(),
																								event.getY());
					if( path == null ) {   // click outside of any node
						return;
					}
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					Object                nodeInfo = node.getUserObject();

					if( node.isLeaf() ) {   // don't pop up more than one detailed LPAR configuration
						// configs turns the label into a key, and the window manager's map is then
						// searched for a detail window already open for that key.
						JFrame cw = wm.getCurrentWindow().get(configs.get(nodeInfo));   // null when no window is open for this configuration

						// Three cases: no window, so one is opened; an iconified window, which is
						// restored and raised; an existing window, which is shown if hidden and
						// raised.
						if( cw == null ) {
							LPARConfig         lpConfig = study.lparConfigurations().getLPARConfig(configs.get(nodeInfo));
							new DetailedLPARConfigurationWindow(study,
                                                                                       lpConfig);   // start up a new detailed LPAR configuration
						} else if( cw.getExtendedState() == Frame.ICONIFIED ) {
							cw.setExtendedState(Frame.NORMAL);
							cw.toFront();
						} else {
							if( !cw.isShowing() ) {
								cw.setVisible(true);
							}
							cw.toFront();
						}
					}
				}
			}

			@Override
			public void mousePressed(MouseEvent event) {
				// Checked on press so the popup appears as soon as the right button goes down.
				// Renaming is offered only when exactly one node is selected.
				if( (event.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0 ) {   // right mouse button
					ActionListener li = new LPPopupMenuListener();
					JPopupMenu     jpm = new LPPopUPMenu(li,
																								(lparConfigurationsDefined.getSelectionCount() == 1));   // do not permit simultaneous edits
					// These popup callbacks do nothing. Showing and dismissing the popup needs no
					// extra handling.
					jpm.addPopupMenuListener(new PopupMenuListener() {
						@Override
						public void popupMenuWillBecomeVisible(PopupMenuEvent event) {}

						@Override
						public void popupMenuCanceled(PopupMenuEvent event) {}

						@Override
						public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {}
					});

					jpm.show(event.getComponent(),event.getX(),event.getY());
				}
			}

			@Override
			public void mouseEntered(MouseEvent me) {}

			@Override
			public void mouseExited(MouseEvent me) {}
		});

		lsprViews.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				if( event.getClickCount() > 1 && event.getButton() == MouseEvent.BUTTON1 ) {
					TreePath              path = lsprViews.getPathForLocation(event.getX(),
																				  event.getY());
					if( path == null ) {   // click outside of any node
						return;
					}
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

					if( node.isLeaf() ) {
						// A double-click opens the table window only while its field is null, so a
						// second double-click while it is open does nothing. The leaf label's
						// prefix selects fixed constructor arguments for the window.
						if( miTableView ) {
							String lsprKey = (String) node.getUserObject();

							if( miTableWindow == null ) {
								if( lsprKey.startsWith("IBM Z General Purpose") ) {
									miTableWindow = new ProcessorTableWindow(study,
								                                                               2,
								                                                               0);
								} else if( lsprKey.startsWith("IBM Z IFL") ) {
									miTableWindow = new ProcessorTableWindow(study,
								                                                               3,
								                                                               2);
								} else {
									miTableWindow = new ProcessorTableWindow(study,
								                                                               4,
								                                                               3);
								}
								// On close, the field is cleared so the table can be opened again,
								// the buttons are recomputed, and the control panel is brought to
								// the front.
								miTableWindow.addWindowListener(new WindowAdapter() {
									@Override
									public void windowClosed(WindowEvent e) {
										miTableWindow = null;
										setEnablements(!(study.isLoaded() || study.hasChanged()));
										toFront();
									}
								});
								miTableWindow.toFront();
							}
						} else {   // Single-image tables
							String lsprKey = (String) node.getUserObject();

							if( siTableWindow == null ) {
								if( lsprKey.startsWith("IBM Z General Purpose") ) {
									siTableWindow = new ProcessorTableWindow(study,
								                                                               0,
								                                                               0);
								} else if( lsprKey.startsWith("IBM Z IFL") ) {
									siTableWindow = new ProcessorTableWindow(study,
								                                                               1,
								                                                               2);
								}
								// Only the first two leaf prefixes have a single-image table, so
								// any other leaf leaves siTableWindow null and nothing opens.
								if( siTableWindow != null ) {   // no single-image table for other processor types
									siTableWindow.addWindowListener(new WindowAdapter() {
										@Override
										public void windowClosed(WindowEvent e) {
											siTableWindow = null;
											setEnablements(!(study.isLoaded() || study.hasChanged()));
											// Closing a single-image table also returns the tree
											// to the multi-image layout.
											if( !miTableView ) {
												switchToMITable();   // return to the multi-image table view
											}
											toFront();
										}
									});
									siTableWindow.toFront();
								}
							}
						}
					}
				}
			}

			@Override
			public void mousePressed(MouseEvent event) {
				if( (event.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0 ) {   // right mouse button
					TreePath              path = lsprViews.getPathForLocation(event.getX(),event.getY());
					if( path == null ) {   // click outside of any node
						return;
					}
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

					// The layout-switch popup appears only on the root, and only while no table
					// window is open in either view.
					if( node.isRoot() && miTableWindow == null && siTableWindow == null ) {   // right click on root to switch between multi-image and single-image display
						ActionListener li = new LSPRPopupMenuListener();

						JPopupMenu jpm = new LSPRPopUPMenu(li,
																					   miTableView);

						jpm.addPopupMenuListener(new PopupMenuListener() {
							@Override
							public void popupMenuWillBecomeVisible(PopupMenuEvent event) {}

							@Override
							public void popupMenuCanceled(PopupMenuEvent event) {}

							@Override
							public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {}
						});

						jpm.show(event.getComponent(),event.getX(),event.getY());
					}
				}
			}
		});

		refCPU.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				// GTS-factory studies cannot change the reference processor, matching the disabled
				// tree set in getSIRefCPUTree.
				if( event.getClickCount() > 1 &&
						!(study.isGTSFactory())
						&&
						event.getButton() == MouseEvent.BUTTON1 ) {

					TreePath              path = refCPU.getPathForLocation(event.getX(),event.getY());
					if( path == null ) {   // click outside of any node
						return;
					}
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

					if( node.isLeaf() ) {
						// The window opens for the current single-image reference processor, using
						// the same argument 10 as referenceProcessorDetail.
						ReferenceProcessorDetail rd = processors.siReferenceProcessor(10);
						String                   processor = rd.processorName();
						// The frame stays disabled while the reference window is open. The close
						// listener re-enables it, clears the tree selection and recomputes the
						// buttons.
						setEnabled(false);
						RefCPUWindow           refCPUWindow = new RefCPUWindow(
								  study,
								  processor,
								  10,
								  false);

						refCPUWindow.addWindowListener(new WindowAdapter() {
							@Override
							public void windowClosed(WindowEvent e) {   // reset menu bar options
								refCPU.clearSelection();
								setEnablements(!((study.isLoaded() || study.hasChanged())));
								setEnabled(true);
								toFront();
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Assist debug during exceptions
	 * @param exception
	 */

	private void handleException(Throwable exception) {
		// The throwable is handed to the trace object and not rethrown, so the lazy getter that
		// caught it returns whatever it had built so far.
		new zPCRTrace(exception);
	}


    private void initializeMap() {
        // Clears both the map and the existing root, then refills them, so the labels and keys
        // cannot drift apart. The root object itself is kept because the tree model holds it.
        configurations.removeAllChildren();
        configs.clear();
        buildConfigMap();

        Iterator<String> i = configs.keySet().iterator();

        while (i.hasNext()) {
            String key = i.next();
            DefaultMutableTreeNode configuration = new DefaultMutableTreeNode(key);
            configurations.add(configuration);
        }

        DefaultTreeModel tm = (DefaultTreeModel) lparConfigurationsDefined.getModel();

        // reload tells the tree that the whole structure under the root has changed, so it
        // re-reads every leaf.
        tm.reload();

    }


    private void addConfigurationToOurTree(LPARConfig lpConfig) {
        // The tree label is the HTML-formatted name. The key is kept as the map value for later
        // lookups.
        String configurationName = lpConfig.configurationNameWithHTML();
        String configurationKey  = lpConfig.configurationKey();

        configs.put(configurationName, configurationKey);           // add configuration
                                                                    // map

        lpConfig.addPropertyChangeListener(this);                   // listen for updates
                                                                    // to totals

        DefaultMutableTreeNode newConfig = new DefaultMutableTreeNode(configurationName);
        // The new node becomes the last leaf, matching the map's insertion order.
        configurations.add(newConfig);

        DefaultTreeModel tm = (DefaultTreeModel) lparConfigurationsDefined.getModel();
        tm.reload();                                                // sync the jtree up
                                                                    // with the nodes
        addButton.setEnabled(! lpConfigurations.maxLPARConfigurationsSupported());
        deleteButton.setEnabled(false);
        cloneButton.setEnabled(false);
        copyPartitionsButton.setEnabled(false);
        movePartitionsButton.setEnabled(false);
        summaryButton.setEnabled(lpConfigurations.anyConfigurationValid());
        // The row is added at the bottom, so the configuration scroll pane is asked to follow it
        // there.
        scrollToBottom(scrollPane2);
    }


    private void scrollToBottom(JScrollPane scrollPane) {
        JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
        // One-shot listener: the next adjustment of the vertical bar, which comes when the reload
        // changes the content height, jumps to the maximum and removes the listener. If no
        // adjustment ever comes, the listener stays attached.
        AdjustmentListener scroller  = new AdjustmentListener() {

            @Override
            public void adjustmentValueChanged(AdjustmentEvent e) {
                Adjustable adjustable = e.getAdjustable();
                adjustable.setValue(adjustable.getMaximum());
                verticalScrollBar.removeAdjustmentListener(this);
            }
        };

        verticalScrollBar.addAdjustmentListener(scroller);
    }


    private void displayError(JTextField jt, String message) {
        // The warning names the field by getName, so the text reflects whatever name the field was
        // given.
        JOptionPane.showMessageDialog(this, "Field " + jt.getName() + ": " + message,
                                      "Invalid field", JOptionPane.WARNING_MESSAGE);

    }


    private boolean displayMessage(String message) {
        int reply = JOptionPane.showConfirmDialog(this, message, "Control Panel",
                                                  JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.WARNING_MESSAGE);
        // Only Yes returns true. No, or closing the dialog, returns false.
        return reply == JOptionPane.YES_OPTION;

    }

    /* ********************************************************************************************
    * PropertyChangeListener:
    ********************************************************************************************* */

    @Override

    public void propertyChange(PropertyChangeEvent evt) {
        // Events are told apart by property names of the form "Source:event". Names that match no
        // branch are ignored.
        String           state = evt.getPropertyName();

        DefaultTreeModel model;

        TreeNode         []nodes;
        TreePath         tp;
        DefaultMutableTreeNode tm;

        // The event's new value carries the configuration whose totals changed.
        if (state.equals("LPARConfig:updateTotals")){
            LPARConfig lpConfig   = (LPARConfig) evt.getNewValue();

            // Configurations with no active partitions leave the tree selection and the delete and
            // clone buttons untouched.
            if (lpConfig.getActivePartitions() > 0) {
                String configName = lpConfig.configurationNameWithHTML();
                model = (DefaultTreeModel) lparConfigurationsDefined.getModel();

                // get configuration from jtree and select it
                tm    = new DefaultMutableTreeNode( configName);
                nodes = model.getPathToRoot(tm);
                tp    = new TreePath(nodes);
                lparConfigurationsDefined.setSelectionPath(tp);
                deleteButton.setEnabled(false);
                cloneButton.setEnabled(false);
            }
            summaryButton.setEnabled(lpConfigurations.anyConfigurationValid());
            // Copy and move need exactly one selected configuration, more than one configuration
            // defined, and a host defined on the selected row.
            copyPartitionsButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 1 &&
                                      lparConfigurationsDefined.getSelectionRows() != null &&
                                      lpConfigurations.lparConfigurationsDefined() > 1 &&
                                      lpConfigurations.configurationHasLPARHostDefined(lparConfigurationsDefined.getSelectionRows()));
            movePartitionsButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 1 &&
                                      lparConfigurationsDefined.getSelectionRows() != null &&
                                      lpConfigurations.lparConfigurationsDefined() > 1 &&
                                      lpConfigurations.configurationHasLPARHostDefined(lparConfigurationsDefined.getSelectionRows()));
        }
        else if (state.equals("LoadAdvancedModeStudy:configurationsLoaded")) {
            // The frame is disabled while the tree is rebuilt from the loaded configurations, then
            // enabled again.
            setEnabled(false);
            initializeMap();
            summaryButton.setEnabled(lpConfigurations.anyConfigurationValid());
            setEnabled(true);
        }
        else if (state.equals("LPARConfig:newConfigurationName")){
            LPARConfig lpConfig = (LPARConfig) evt.getNewValue();
            // No rebuild happens during an in-place rename. LPTreeDataCellEditor updates the map
            // itself and makes the tree non-editable when the edit finishes.
            if (! lparConfigurationsDefined.isEditable()) {
                initializeMap();
            }

            // The report pane follows the renamed configuration: its summary if it is valid, a red
            // notice if another configuration is valid, and the row-0 prompt when none is.
            if (lpConfig.isValid()) {
                String htmlText = getConfigurationSummary(lpConfig.configurationKey());
                jep.setContentType("text/html");
                jep.setText(htmlText);
            }
            else {
                if (lpConfigurations.validConfigurations() > 0) {
                    String htmlText = "<html>"  +
                                      "<font size=+0 color=red>For the selected LPAR Configuration ..." +
                                      "<br>&nbsp;&nbsp;&nbsp;&nbsp;The host processor has not been defined or" +
                                      "<br>&nbsp;&nbsp;&nbsp;&nbsp;The host processor is defined but no partitions are defined" +
                    "</font></html>";
                    jep.setContentType("text/html");
                    jep.setText(htmlText);
                } else {
                    jep.setContentType("text/plain");
                    jep.setText(formatMessageText(null, 0));
                }
            }
        }
        else if (state.equals("Processors:newSIBase")){
            // Row 1 is the single leaf. Selecting it ensures getSelectionPath is non-null, so the
            // leaf text can be replaced, and the selection is cleared again afterwards.
            if (refCPU.isSelectionEmpty())
                refCPU.setSelectionRow(1);
            TreePath path = refCPU.getSelectionPath();
            DefaultMutableTreeNode node;
            node = (DefaultMutableTreeNode)path.getLastPathComponent();
            node.setUserObject(referenceProcessorDetail());
            refCPU.clearSelection();
        }
        else if (state.equals("LPARConfigurations:reinitialize")) {
            // A reinitialised set starts from a new initial configuration, the row-0 prompt,
            // fresh-study enablements and an updated title.
            LPARConfig lpConfig = lpConfigurations.initialLPARConfig();
            lpConfig.addPropertyChangeListener(this);
            initializeMap();
            jep.setContentType("text/plain");
            jep.setText(formatMessageText(null, 0));
            setEnablements(true);
            setTitleBar();
        }
        else if (state.equals("LPARConfigurations:reordered")) {
            initializeMap();
            // After a reorder the first configuration, at row 1, is selected again.
            lparConfigurationsDefined.setSelectionInterval(1, 1);
        }
        else if (state.equals("LPARConfigurations:studyFileName")) {
            // A new study file name updates the ID field and the title, and switches the buttons
            // to loaded-study mode.
            setStudyID();
            setTitleBar();
            setEnablements(false);
        }
        else if (state.equals("Study:loaded") || state.equals("Study:changed")) {
            // Both events set the buttons for a loaded or changed study, which enables New and
            // Save As.
            setEnablements(false);
        }
    }

    /* ********************************************************************************************
    * Menu Creation:
    ********************************************************************************************* */

    private void updateFileMenu() {
        // Removes every item and re-adds them in the layout built by getFileMenu. The lazy getters
        // return the existing items, so only the separators and recent-file entries are new.
        fileMenu.removeAll();

        fileMenu.add(getNewStudy());
        fileMenu.add(new JSeparator());
        fileMenu.add(getLoadStudy());
        fileMenu.add(new JSeparator());
        fileMenu.add(getSaveStudy());
        fileMenu.add(getSaveStudyAs());
        if (sf.previousStudyFilesLoaded()) {
            getStudyFilesLoaded();
        }
        fileMenu.add(new JSeparator());
        fileMenu.add(getmiExit());
        fileMenu.add(getFastExitMenuItem());
        // Reloads the properties file and refreshes its recent-file list. Any failure is ignored,
        // leaving the menu already built.
        ZPCRProperties zp = ZPCRProperties.getSingleton();

        try {
            zp.loadPropertiesFile();
            zp.updateStudyFilesLoaded();
        } catch (Exception e){  }

    }

    private void getStudyFilesLoaded() {

        // Entries are numbered from 1 in the helper's order. A file at "/home/u/studies/a.zpcr"
        // becomes the label "1. a.zpcr [/home/u/]", and the command "miFL1. a.zpcr [/home/u/]" is
        // parsed back in MenuItemListener.
        String studyFiles[] = sf.getStudyFiles();

        int  k = 1;
        fileMenu.add(new JSeparator());

        for (int i=0; i < studyFiles.length; i++) {

            JMenuItem fl = new JMenuItem();

            String fn = formatStudyFile(studyFiles[i], k);
            fl.setText(fn);
            fl.setActionCommand("miFL" + fn);
            fl.addActionListener( new MenuItemListener() );

            fileMenu.add(fl);
            k++;
        }
    }


    private String formatStudyFile(String name, int releativeFile) {

        // Expects the name to contain at least one separator. With none, lastIndexOf returns -1
        // and the path substring throws.
        String studyFilename = name.substring( name.lastIndexOf(File.separator) + 1, name.length() );

        String studyPath     = name.substring(0,name.lastIndexOf(File.separator));

        StringBuffer str = new StringBuffer();

        str.append(CInteger.toString(releativeFile, 0));
        str.append(". ");
        str.append(studyFilename);
        str.append(" [");
        // Only the first eight characters of the directory are shown, so "/home/u/studies" appears
        // as "/home/u/".
        str.append(studyPath.length() > 8 ? studyPath.substring(0,8) : studyPath);
        str.append("]");

        return str.toString();

    }


    public void loadSelectedStudy(String studyFile) {

        // An unchanged study is cleared and loaded at once, with the loader chosen by whether the
        // file is an advanced-mode study. A changed study goes through the helper's save check
        // instead.
        if (! study.hasChanged()) {
          lpConfigurations.reinitialize();
          wm.closeAllWindows();

          if (sf.advancedModeStudyFile(studyFile)) {
              new LoadAdvancedModeStudy(study, this, studyFile);
          }
          else {
              new LoadBasicModeStudy(study, this, studyFile);
          }
        } else {
            sf.checkSaveStudy(studyFile, true, this);
        }

        // A load that succeeds marks the study unchanged and refreshes the ID, title and buttons.
        // A load that fails falls back to newStudy, which may ask for confirmation.
        if (study.isLoaded()) {
            study.setStudyChanged(false);
            setStudyID();
            setTitleBar();
            setEnablements(false);
        } else {
            newStudy();
        }
    }

    /* ********************************************************************************************
    * Configuration verification:
    ********************************************************************************************* */

    private boolean verifySelectedConfigurations(String [] configurationKeys) {
        // Only keys [0] and [1] are checked, so the array must hold at least two keys.
        StringBuffer  str = new StringBuffer();

        LPARConfig current   = lpConfigurations.getLPARConfig(configurationKeys[0]);
        LPARConfig alternate = lpConfigurations.getLPARConfig(configurationKeys[1]);

        boolean errors = false;
        boolean rc     = true;

        // A dialog is shown, and false returned, when either configuration has an unreasonable
        // LCP-to-RCP ratio. If only the second is bad, its section opens with "<html>". If both
        // are, it follows the first in black.
        if (current.unreasonableLCPRCPRatio() ||
            alternate.unreasonableLCPRCPRatio())
        {
            if (current.unreasonableLCPRCPRatio()) {
                str.append("<html>The ");
                str.append("<b><i>" + current.configurationName() + "</i></b>");
                str.append(" configuration has produced the following error(s). The requested comparison report cannot be presented.\n");
                str.append(current.displayConfigurationErrors(errors));
                str.append("<br><br>");
            }

            if (alternate.unreasonableLCPRCPRatio()) {
                str.append(str.length() > 0 ? "<font color=black>The " : "<html>The ");
                str.append("<b><i>" + alternate.configurationName() + "</i></b>");
                str.append(" configuration produced the following error(s). The requested comparison report cannot be presented.\n");
                str.append(alternate.displayConfigurationErrors(errors));
            }

            if (str.length() > 0) {
                str.append("</html>");
            }

            JOptionPane.showMessageDialog(this, str.toString(), "zPCR - Invalid Configuration", JOptionPane.WARNING_MESSAGE);
            rc = false;
        }
        return(rc);
    }


    /**
     * Collects one section per defined configuration with an unreasonable ratio, then shows a
     * single dialog listing them all. Returns true when none is found.
     */
    private boolean verifyConfigurations() {
        StringBuffer str = new StringBuffer();

        ArrayList<LPARConfig> lpConfigs = lpConfigurations.getDefinedLPARConfigs();
        boolean errors = false;
        boolean rc     = true;

        for (int i=0; i < lpConfigs.size(); i++) {
            LPARConfig lpConfig = lpConfigs.get(i);
            if (lpConfig.unreasonableLCPRCPRatio()) {
                str.append(str.length() > 0 ? "<font color=black>The " : "<html>The ");
                str.append("<b><i>" + lpConfig.configurationName() + "</i></b>");
                str.append(" configuration has produced the following error(s). The requested summary report cannot be presented.\n");
                str.append(lpConfig.displayConfigurationErrors(errors));
                str.append("<br><br>");
                rc = false;
            }
        }

        if (! rc) {
            if (str.length() > 0) {
                str.append("</html>");
            }

            JOptionPane.showMessageDialog(this, str.toString(), "zPCR - Invalid Configuration", JOptionPane.WARNING_MESSAGE);
        }

        return(rc);
    }


    /**
     * The single-configuration form used before copy or move. On an unreasonable ratio it shows
     * the errors and returns false.
     */
    private boolean verifyConfiguration(LPARConfig lpConfig) {
        StringBuffer str = new StringBuffer();

        boolean errors = false;
        boolean rc     = true;

        if (lpConfig.unreasonableLCPRCPRatio()) {
                str.append("<html>The ");
                str.append("<b><i>" + lpConfig.configurationName() + "</i></b>");
                str.append(" configuration has produced the following error(s). The requested operation can't be completed.\n");
                str.append(lpConfig.displayConfigurationErrors(errors));
                str.append("</html>");

                JOptionPane.showMessageDialog(this, str.toString(), "zPCR - Invalid Configuration", JOptionPane.WARNING_MESSAGE);

                rc = false;
        }

        return(rc);
    }


    /* ********************************************************************************************
    * Verify delete configuration:
    ********************************************************************************************* */

    private boolean okToDelete(int [] selectedRows) {
      // A valid configuration needs confirmation. An invalid one is deleted without asking. Only
      // the first selected row is checked.
      final String  YES = "Yes";
      final String  NO  = "No";

      StringBuffer str = new StringBuffer(70);
      Object[] options = {YES, NO};
      boolean rc = false;

      str.append("You are about to delete an LPAR configuration. Do you want to do this ?");

      if (lpConfigurations.configurationValid(selectedRows[0])) {
          int rslt = JOptionPane.showOptionDialog(this,
                 str.toString(),
                 "Notice",
                 JOptionPane.DEFAULT_OPTION,
                 JOptionPane.QUESTION_MESSAGE,
                 null,
                 options,
                 options[0]);

          // showOptionDialog returns the chosen option's index. Yes is index 0, which equals
          // YES_OPTION. No (1) or closing the dialog (-1) falls to the default case.
          switch (rslt) {
            case JOptionPane.YES_OPTION : {
                rc = true;
                break;
            }
            default :
                break;
          }
      } else {
        rc = true;
      }
      return (rc);
    }

    /* ********************************************************************************************
     * OVERRIDE: enableHelpComponents
     ********************************************************************************************* */

     @Override
     protected void enableHelpComponents() {
         // Binds F1 on the root pane, the help button and the Context Help item to the
         // control-panel topic, and two documentation items to their own topics. broker and
         // helpSet must be set first, as initializeJavaHelp does.
         broker.enableHelpKey(       getRootPane(), "Control_Panel", helpSet);
         broker.enableHelpOnButton(  getHelpButton(), "Control_Panel", helpSet);
         broker.enableHelpOnButton(  getContextHelp(), "Control_Panel", helpSet);
         broker.enableHelpOnButton(  getZAAPZIIPConsiderations(), "zAAPzIIP_Capacity_Considerations", helpSet);
         broker.enableHelpOnButton(  getConcerningAccuracy(), "Accuracy_of_LPAR_Capacity_Projections", helpSet);

     }


     /* ********************************************************************************************
     * OVERRIDE: initializeJavaHelp
     ********************************************************************************************* */

     @Override
     protected void initializeJavaHelp() {
         try {
             // Both help sets are opened from paths relative to the working directory. Any failure
             // shows a dialog and leaves the help fields as they were.
             URL helpURL              = new URL("file:./zPCR.hs");
             helpSet                  = new HelpSet(null, helpURL);
             broker                   = helpSet.createHelpBroker();

             URL wkldHelpURL               = new URL("file:./LSPRWorkload.hs");
             wkldHelpSet                   = new HelpSet(null, wkldHelpURL);
             wkldBroker                    = wkldHelpSet.createHelpBroker();

             enableHelpComponents();
             // The help set and broker are stored on the study, which is what the constructor's
             // isHelpEnabled test checks.
             study.setHelpSet(helpSet);
             study.setHelpBroker(broker);

             study.setWkldHelpSet(wkldHelpSet);
             study.setWkldHelpBroker(wkldBroker);

         } catch (Exception e) {

           JOptionPane.showMessageDialog(this, "IBM zPCR unable to initialize help:" + e.getMessage());
         }

     }


     private void setTitleBar() {
         StringBuffer str = new StringBuffer();

         try {
             str.append("Control Panel [");
             // An empty file name shows as "untitled". Any exception while reading the name also
             // falls back to the untitled title.
             str.append(sf.getStudyFileName().equals("") ? "untitled" : sf.getStudyFileName());
             str.append("]");
         } catch (Exception ex) {
             str.setLength(0);
             str.append("Control Panel [untitled]");
         }
       setTitle(str.toString());
     }


     private void centerWindow() {

         Dimension frameSize;

         // With a graphics configuration stored on the study, the frame is sized to fit that
         // screen. Otherwise it is clamped to the screen, centred, and its configuration stored
         // for later windows. A 1400-pixel-wide frame on a 1280-pixel screen is clamped to 1280.
         if (study.getGc() != null) {
             frameSize = fitToScreenDimensions();
         } else {
             // no graphics configuration yet: size to the screen and remember it
             screenSize = Toolkit.getDefaultToolkit().getScreenSize();
             frameSize = this.getSize();
             if (frameSize.height > screenSize.height) {
               frameSize.height = screenSize.height;
             }
             if (frameSize.width > screenSize.width) {
               frameSize.width = screenSize.width;
             }
             this.setLocationRelativeTo(null);
             gc = this.getGraphicsConfiguration();
             study.setGc(gc);
         }

         // A remembered location wins. Otherwise screens 1280 pixels or wider get a 10-pixel
         // margin from the left edge, and narrower ones get none.
         if (windowLocation != null) {
             this.setLocation(windowLocation);
         } else if (screenSize.width >= 1280) {
             // on wide screens start the frame 10 pixels in from the left side
             this.setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 10));
         } else {
             this.setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 0));
         }

         trackLocation();

         addWindowListener(new WindowAdapter() {

             public void windowOpened(WindowEvent e) {
                 lparConfigurationsDefined.requestFocus();
             }


             public void windowClosing(WindowEvent e) {
                 // Closing is refused while the capacity input window is open. Otherwise
                 // customisation properties are stored first if flagged, and the process exits
                 // only when the save check returns true.
                 if (ziw == null) {
                     if (study.updatePropertiesFile()) {
                         ZPCRProperties zp = ZPCRProperties.getSingleton();

                         try {
                             zp.storeCustomizationProperties();
                         } catch (Exception ex) {
                         }
                     }
                     if (study.exitSaveStudy(LPARConfigurationControlWindow.this)) {
                         dispose();
                         System.exit(0);
                     }
                 } else {
                     JOptionPane.showMessageDialog(LPARConfigurationControlWindow.this, "The zAAP Capacity Estimator window is still open, please close the window before exiting", "zPCR Control Panel", JOptionPane.WARNING_MESSAGE);

                 }
             }


             // Minimizing or restoring the control panel does the same to every window the manager
             // tracks.
             public void windowIconified(WindowEvent e) {
                 wm.minimizeCurrentWindows();
             }


             public void windowDeiconified(WindowEvent e) {
                 wm.restoreCurrentWindows();
             }
         });


         addComponentListener(new ComponentAdapter() {

             public void componentResized(ComponentEvent e) {
                 // Any resize snaps the frame back to its packed preferred size.
                 pack();
             }
         });

         // Escape anywhere in the window exits through the same save check as closing, but without
         // storing customisation properties.
         this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");

         this.getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
             public void actionPerformed(ActionEvent evt) {
                 if (ziw == null) {
                     if (study.exitSaveStudy(LPARConfigurationControlWindow.this)) {
                         dispose();
                         System.exit(0);
                     }
                 } else {
                     JOptionPane.showMessageDialog(LPARConfigurationControlWindow.this, "The zAAP Capacity Estimator window is still open, please close the window before exiting", "zPCR Control Panel", JOptionPane.WARNING_MESSAGE);

                 }
             }
         });
     }


     private void initLookAndFeel() {

         try {
             // Uses the platform look and feel. On Windows the file chooser is told to show file
             // extensions. Any failure leaves the default look and feel.
             UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
             if (Arch.isWin()) {
                 UIManager.put("FileChooser.useSystemExtensionHiding", false);
              }

         } catch (Exception e) {
         }
     }


     /**
      * True means a fresh study: New and Save As are off and Preferences is on. False means a
      * loaded or changed study and the reverse. Save needs the study both changed and loaded. Each
      * menu item copies its button's state, so all these components must already exist.
      */
     private void setEnablements(boolean newStudy) {

         newButton.setEnabled(! newStudy);
         miNewStudy.setEnabled(newButton.isEnabled());

         preferencesButton.setEnabled(newStudy);
         editMenu.setEnabled(preferencesButton.isEnabled());

         saveStudyButton.setEnabled(study.hasChanged() && study.isLoaded());
         miSaveStudy.setEnabled(saveStudyButton.isEnabled());

         saveStudyAsButton.setEnabled(! newStudy);
         miSaveAs.setEnabled(saveStudyAsButton.isEnabled());
     }

	// defines the GUI components, icons, key handlers, etc.
	private void initialize() {
		try {
			// The look and feel is set only before any graphics configuration is stored, which is
			// the first window of the session, and before any component is created so every
			// component picks it up.
			if (study.getGc() == null) {
				initLookAndFeel();
			}
			// Do-nothing close lets windowClosing decide whether to exit after the save check.
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			// The menu bar is built before the content pane, and getFileMenu reads sf, which the
			// constructor set before calling initialize.
			setJMenuBar(this.getWinMenuBar());
			setResizable(false);
			setTitleBar();
			
			// set the default icon to be used by the control panel window
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			
			icon16 = Toolkit.getDefaultToolkit().getImage(iconURL16);
			icon20 = Toolkit.getDefaultToolkit().getImage(iconURL20);
			icon40 = Toolkit.getDefaultToolkit().getImage(iconURL40);
			
			icons.add(icon16);
			icons.add(icon20);
			icons.add(icon);
			icons.add(icon40);
			
			setIconImages(icons);
			
			// The dispatcher is global: it sees every key event in the application, and it returns
			// false so each event still reaches its component.
			KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			// Ctrl+Shift+P offers to reset all stored preferences
			class KeyDispatcher implements KeyEventDispatcher {
			    public boolean dispatchKeyEvent(KeyEvent e) {
			    	if (e.getID() == KeyEvent.KEY_PRESSED) {
			    		int modifierMask = (InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK );
			    		// Both Ctrl and Shift must be held, and any other modifiers are ignored.
			    		// Ctrl+Shift+P then asks whether to reset all preferences.
			    		if ((e.getModifiersEx() & modifierMask) == modifierMask) {
			    			if (e.getKeyCode() == KeyEvent.VK_P) {
			    				int result = JOptionPane.showConfirmDialog(LPARConfigurationControlWindow.this,
																	"Are you sure you want to reset all IBM zPCR Preferences?",
																	"IBM zPCR",
																	JOptionPane.OK_CANCEL_OPTION);
			    				if (result == JOptionPane.OK_OPTION) {
			    					// On OK, the child node under this package's user preferences
			    					// node is removed, which discards every value stored there. A
			    					// backing-store failure only prints a trace.
			    					Preferences pref = Preferences.userNodeForPackage(ZPCRProperties.class);
			    					Preferences node = pref.node("zPCR");
			    					try {
										node.removeNode();
									} catch (BackingStoreException e1) {
										e1.printStackTrace();
									}
			    				}
			    			}
			    		}
			    	}
			        return false;
			    }
			}
			manager.addKeyEventDispatcher(new KeyDispatcher());
			// Order matters: content before pack, pack before centerWindow (which reads the packed
			// size), trees before defineMouseListeners, buttons before setEnablements, and
			// everything before the frame is shown.
			setContentPane(getJFrameContentPane());
			pack();
			centerWindow();
			defineMouseListeners();
			// A study that is neither changed nor loaded starts in fresh-study mode.
			setEnablements(!study.hasChanged() && !study.isLoaded());
			setVisible(true);
		} catch (Throwable exception) {
			handleException(exception);
		}
	}
	/*
	 * Starts a new study if the user confirms. This will close any open MIP table windows and any 
	 * windows launched by this window. 
	 * 
	 */
	private void newStudy() {
		// Confirmation is asked only when the study has changed and some configuration is valid.
		// In every other case the reset happens at once.
		if (study.hasChanged() && lpConfigurations.anyConfigurationValid()) {
			int result = JOptionPane.showConfirmDialog(this,
					"An IBM zPCR study file is already in progress because the following has been modified : " +
					"\n   - LPAR configuration (host and/or LPAR configuration definitions) " +
					"\n Do you want to start a new study without saving your study with these changes ?",
					"Control Panel",
					JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.YES_OPTION) {
				wm.closeAllWindows();
				if (miTableWindow != null) {
					// Clicking the table window's return button lets that window run its own close
					// path, which clears miTableWindow through its close listener.
					miTableWindow.returnButton.doClick();
				}
				// After the reset the ID field, buttons, stored file name and title all return to
				// the untitled, fresh-study state.
				study.newStudy();
				setStudyID();
				setEnablements(true);
				sf.clearStudyFilename();
				this.setTitle("Control Panel [untitled]");
			}
		}
		else {
			wm.closeAllWindows();
			if (miTableWindow != null) {
				miTableWindow.returnButton.doClick();
			}
			study.newStudy();
			setStudyID();
			setEnablements(true);
			sf.clearStudyFilename();
			this.setTitle("Control Panel [untitled]");
		}
	}
	/*
	 * Alters the model in that an IBM LinuxONE node is added into the LSPR tables display.
	 */
	protected void switchToMITable() {
		// Expects the single-image layout, in which the last leaf has been removed. It renames the
		// root and appends that leaf again at the end.
		miTableView = true;
		lsprTables.setUserObject("LSPR Multi-Image Processor Table");
		DefaultTreeModel model = (DefaultTreeModel) lsprViews.getModel();
		DefaultMutableTreeNode node = new DefaultMutableTreeNode("IBM LinuxONE CPs");
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
		// insertNodeInto fires the insert event, so the tree shows the new leaf without a full
		// reload.
		model.insertNodeInto(node, root, root.getChildCount());
		model.nodeChanged(lsprTables);
	}
	/*
	 * Alters the model in that the IBM LinuxONE CPs node is removed from the LSPR tables display.
	 */
	protected void switchToSITable() {
		// Removes the last leaf, which is the third table because createLSPRNodes and
		// switchToMITable both put it last, and renames the root for the single-image view.
		miTableView = false;
		lsprTables.setUserObject("LSPR Single-Image Processor Table");
		DefaultTreeModel model = (DefaultTreeModel) lsprViews.getModel();
		model.removeNodeFromParent(lsprTables.getLastLeaf());
		model.nodeChanged(lsprTables);
	}
	/*
	 * Alters the look and feel of the defined LPAR configurations tree. 
	 */
	class LPARConfigurationTreeDataCellRenderer extends DefaultTreeCellRenderer {
	    public Component getTreeCellRendererComponent(JTree tree,
	    		Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
	        // Leaves get the icon for their configuration, found by turning the label back into a
	        // key, and a fixed 290 by 30 size that matches the panel width.
	        Component    c     = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	        if (leaf && (c instanceof JLabel)) {
	        	JLabel      l      = (JLabel) c;
	        	DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
	        	Object nodeInfo = node.getUserObject();
	            String configurationKey = lpConfigurations.configurationKey((String)nodeInfo);
	            ImageIcon lparICON = lpConfigurations.configurationICON(configurationKey);
	            l.setHorizontalAlignment(LEFT);
	            l.setHorizontalTextPosition(RIGHT);
	            l.setMinimumSize(new Dimension(290, 30));
	            l.setPreferredSize(new Dimension(290, 30));
	            l.setIcon(lparICON);
	        }
	        return this;
	    }
	}
	/*
	 * Alters the look and feel of the LSPR tables tree.
	 */
	class LSPRConfigurationTreeDataCellRenderer extends DefaultTreeCellRenderer {
	    public Component getTreeCellRendererComponent(JTree tree,
	    		Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
	        Component  c = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	        if (leaf && (c instanceof JLabel)) {
	        	JLabel      l      = (JLabel) c;
	        	DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
	        	Object nodeInfo = node.getUserObject();
	        	String lsprViewKey = (String) nodeInfo;
	        	// The icon key comes from the label prefix. A general-purpose label gives
	        	// "lsprGPTable", an IFL label gives "lsprIFLTable", and any other label gives
	        	// "lsprLOTable".
	        	String iconKey = lsprViewKey.startsWith("IBM Z General Purpose") ? "lsprGPTable" : lsprViewKey.startsWith("IBM Z IFL") ? "lsprIFLTable" : "lsprLOTable";
	            ImageIcon lsprICON = lpConfigurations.nonLPARTreeICON(iconKey);
	            l.setHorizontalAlignment(LEFT);
	            l.setHorizontalTextPosition(RIGHT);
	            l.setIcon(lsprICON);
	        }
	        return this;
	    }
	}
	/*
	 * Manages the selections on the LPAR configurations tree. 
	 */
	class LPARConfigurationTreeSelectionListener implements TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			// A null node means the selection was cleared, so every action that needs a selection
			// is turned off.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) lparConfigurationsDefined.getLastSelectedPathComponent();
			if (node == null) {
				deleteButton.setEnabled(false);
				cloneButton.setEnabled(false);
				copyPartitionsButton.setEnabled(false);
				movePartitionsButton.setEnabled(false);
				return;
			}
			// check to see if the node selected is the root; if so, clear the selection
			if (node.isRoot()) {
				lparConfigurationsDefined.removeSelectionRow(0);
				jep.setContentType("text/plain");
				jep.setText(formatMessageText(null, lpConfigurations.anyConfigurationValid() ? 4 : 0));
				deleteButton.setEnabled(false);
				cloneButton.setEnabled(false);
				copyPartitionsButton.setEnabled(false);
				movePartitionsButton.setEnabled(false);
			} else if (node.isLeaf() && lparConfigurationsDefined.getSelectionCount() > 2) {
				lparConfigurationsDefined.removeSelectionRow(0);
			}
			Object nodeInfo = node.getUserObject();
			if (node.isLeaf()) {
				// A valid leaf shows its summary. Compare needs exactly two selected valid rows.
				// Delete, clone, copy and move need one selection, and clone also needs the limit
				// not yet reached.
				if (lpConfigurations.configurationValid(configs.get(nodeInfo))) {
					String htmlText = getConfigurationSummary(configs.get(nodeInfo));
					// update the UI
					jep.setContentType("text/html");
					jep.setText(htmlText);
					compareUpButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 2 && lpConfigurations.bothConfigurationsValid(lparConfigurationsDefined.getSelectionRows()));
					compareDownButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 2 && lpConfigurations.bothConfigurationsValid(lparConfigurationsDefined.getSelectionRows()));
					deleteButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 1);
					cloneButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 1 && (!lpConfigurations.maxLPARConfigurationsSupported()));
					copyPartitionsButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 1 && lparConfigurationsDefined.getSelectionRows() != null && lpConfigurations.lparConfigurationsDefined() > 1 && lpConfigurations.configurationHasLPARHostDefined(lparConfigurationsDefined.getSelectionRows()));
					movePartitionsButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 1 && lparConfigurationsDefined.getSelectionRows() != null && lpConfigurations.lparConfigurationsDefined() > 1 && lpConfigurations.configurationHasLPARHostDefined(lparConfigurationsDefined.getSelectionRows()));
				}
				else {
					// An invalid leaf shows the red notice if another configuration is valid, or
					// the row-0 prompt if none is. Delete stays possible and clone is turned off.
					if (lpConfigurations.validConfigurations() > 0) {
						String htmlText = "<html><font size=+0 color=red>For the selected LPAR Configuration ..." +
								          "<br>&nbsp;&nbsp;&nbsp;&nbsp;The host processor has not been defined or" +
								          "<br>&nbsp;&nbsp;&nbsp;&nbsp;The host processor is defined but no partitions are defined</font></html>";
						// update the UI
						jep.setContentType("text/html");
						jep.setText(htmlText);
					}
					else {
						jep.setContentType("text/plain");
						jep.setText(formatMessageText(null, 0));
					}
					deleteButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 1);
					cloneButton.setEnabled(false);
				}
			}
			else {
				// Anything that is not a leaf turns off every selection-based button.
				deleteButton.setEnabled(false);
				cloneButton.setEnabled(false);
				copyPartitionsButton.setEnabled(false);
				movePartitionsButton.setEnabled(false);
				compareUpButton.setEnabled(false);
				compareDownButton.setEnabled(false);
			}
			// Every selection change re-checks Add and the study buttons, clears the other two
			// trees, returns the LSPR tree to the multi-image view and updates the summary
			// tooltip. Three selected rows give "Summarize 3 LPAR configurations".
			addButton.setEnabled(!lpConfigurations.maxLPARConfigurationsSupported());
			setEnablements(!study.isLoaded() && !study.hasChanged());
			
			// clear the tree component selections
			refCPU.clearSelection();
			lsprViews.clearSelection();
			
			// if a multi-image processor table view is NOT currently selected, switch to it
			if (!miTableView) {
				switchToMITable();
			}
			if (lparConfigurationsDefined.getSelectionCount() < 2) {
				summaryButton.setToolTipText("Summarize all LPAR configurations");
			}
			else {
				summaryButton.setToolTipText("Summarize " + lparConfigurationsDefined.getSelectionCount() + " LPAR configurations");
			}
		}
	}


	class ButtonListener implements ZPCRActionListener {
		public void actionPerformed(ActionEvent e){
			
			// Dispatches on the action command set by each button's getter. After any command, the
			// closing block returns the LSPR tree to the multi-image view.
			if (e.getActionCommand().equals("ExitButton")){
				// Exit is refused while the capacity input window is open. Properties are stored
				// only after the save check lets the exit go ahead.
				if (ziw == null) {
					if (study.exitSaveStudy(LPARConfigurationControlWindow.this)) {
						if (study.updatePropertiesFile()) {
							ZPCRProperties zp = ZPCRProperties.getSingleton();
							try {
								zp.storeCustomizationProperties();
							} catch (Exception e1) {
								// Ignore error as there is nothing that can be done about it. 
							}
						}
						dispose();
						System.exit(0);
					}
				} else {
					JOptionPane.showMessageDialog(LPARConfigurationControlWindow.this, 								
							"The zAAP Capacity Estimator window is still open,"+
							" please close the window before exiting", "zPCR Control Panel", 
								JOptionPane.WARNING_MESSAGE);
				}
			} else if (e.getActionCommand().equals("AddButton")) {
                 // The configuration set creates the next configuration, and
                 // addConfigurationToOurTree adds its leaf, listens to it and resets the buttons.
                 LPARConfig lpConfig = lpConfigurations.nextLPARConfig();
                 addConfigurationToOurTree(lpConfig);
                 addButton.setEnabled(!lpConfigurations.maxLPARConfigurationsSupported());
            } else if (e.getActionCommand().equals("CloneButton")) {
                // Relies on a selected leaf. The clone button is enabled only when exactly one is
                // selected. The selection is cleared afterwards, which turns the per-configuration
                // buttons off.
                DefaultMutableTreeNode node = 
                   (DefaultMutableTreeNode) lparConfigurationsDefined.getLastSelectedPathComponent();
                Object nodeInfo = node.getUserObject();
                String key = configs.get(nodeInfo);                 
				LPARConfig lpConfig = lpConfigurations.cloneLPARConfig(key);
				addConfigurationToOurTree(lpConfig);
				addButton.setEnabled(!lpConfigurations.maxLPARConfigurationsSupported());
				cloneButton.setEnabled(false);
				lparConfigurationsDefined.clearSelection();		
			} else if (e.getActionCommand().equals("DeleteButton")) {			
				// The node is removed from the tree before the configuration is deleted from the
				// model. Any detail window open for that key is disposed and dropped from the
				// manager.
				if (okToDelete(lparConfigurationsDefined.getSelectionRows())){
					DefaultMutableTreeNode node = 
							   (DefaultMutableTreeNode) lparConfigurationsDefined.getLastSelectedPathComponent();
					Object nodeInfo = node.getUserObject();
					String key = configs.get(nodeInfo); 
					DefaultTreeModel tm = (DefaultTreeModel) lparConfigurationsDefined.getModel();
					tm.removeNodeFromParent(node);
					tm.reload();
					lpConfigurations.deleteLPARConfig(key);
			        JFrame win = wm.getCurrentWindow(key);
			        if (win != null) {
			        	win.dispose();
			        	wm.removeFromCurrentWindow(key);
			        }
					addButton.setEnabled(!lpConfigurations.maxLPARConfigurationsSupported());
				    summaryButton.setEnabled(lpConfigurations.anyConfigurationValid());
				    lparConfigurationsDefined.clearSelection();
				}
			} else if (e.getActionCommand().equals("SummaryButton")) {
				// With several rows selected, only those are summarised. With one or none, every
				// configuration is checked and the summary covers them all.
				if (lparConfigurationsDefined.getSelectionCount() > 1) {
					launchAdvancedModeSummary();
				} else {
				    if (verifyConfigurations()) {
				    	// The other windows are hidden and this frame disabled until the summary
				    	// window closes. Its close listener reverses each step.
				    	wm.hideCurrentWindows();
				    	statusMsg.setText("Host Capacity Summary window must be closed in order to resume Control Panel activity");
					    setEnabled(false);
				    	HostCapacitySummaryWindow lcsw = new HostCapacitySummaryWindow(study);
					    lcsw.addWindowListener(new WindowAdapter() {
				            public void windowClosed(WindowEvent  e) {
				            	setEnabled(true);
				            	statusMsg.setText("");
						    	wm.showCurrentWindows();
						    	LPARConfigurationControlWindow.this.toFront();
			                }
	                    });
				    } 					
				}
			} else if (e.getActionCommand().equals("CompareUpButton") && !wm.anyConfigurationWindowsOpen()) {
				lauchAdvancedModeComparison(true);
			} else if (e.getActionCommand().equals("CompareUpButton")) {
				String message = "Windows are open for one or more of the LPAR configurations.\n"+
				    "Click \"Yes\" to close these windows and proceed with the comparision\n"+
				     "Click \"No\" to continue without making the comparison.";
				if (displayMessage(message)) {
					// The selection rows are saved before closing the windows and restored
					// afterwards, so the comparison uses the same two configurations the user
					// picked.
					int[] rows = lparConfigurationsDefined.getSelectionRows();
					wm.closeAllWindows();
					lparConfigurationsDefined.setSelectionRows(rows);
					lauchAdvancedModeComparison(true);
				}
			} else if (e.getActionCommand().equals("CompareDownButton") && !wm.anyConfigurationWindowsOpen()) {
				lauchAdvancedModeComparison(false);
			} else if (e.getActionCommand().equals("CompareDownButton")) {
				String message = "Windows are open for one or more of the LPAR configurations.\n"+
			    "Click \"Yes\" to close these windows and proceed with the comparision\n"+
			     "Click \"No\" to continue without making the comparison.";
				if (displayMessage(message)) {
					int[] rows = lparConfigurationsDefined.getSelectionRows();
					wm.closeAllWindows();	
					lparConfigurationsDefined.setSelectionRows(rows);
					lauchAdvancedModeComparison(false);
				}
				
			} else if (e.getActionCommand().equals("SaveStudy")) {
				// The false argument requests a plain save. Afterwards the title and buttons are
				// refreshed.
				new SaveAdvancedModeStudy(study, LPARConfigurationControlWindow.this, false);
				setTitleBar();			
				setEnablements(false);			
			} else if (e.getActionCommand().equals("SaveStudyAs")) {
				// The true argument requests Save As. The recent-file menu is rebuilt because the
				// new file may now be listed.
				new SaveAdvancedModeStudy(study, LPARConfigurationControlWindow.this, true);
				setTitleBar();			
				setEnablements(false);
				updateFileMenu();
				
			} else if (e.getActionCommand().equals("NewButton")) {
				newStudy();
			} else if (e.getActionCommand().equals("CopyPartitionsButton")) {
	            DefaultMutableTreeNode node = 
	               (DefaultMutableTreeNode) lparConfigurationsDefined.getLastSelectedPathComponent();
	            Object nodeInfo = node.getUserObject();
	            String key = configs.get(nodeInfo);                 
				LPARConfig lpConfig = lpConfigurations.getLPARConfig(key);
				// Copying needs the selected configuration to pass the ratio check. The frame and
				// the other windows stay hidden until the copy window closes.
				if (verifyConfiguration(lpConfig)) {
					setVisible(false);
					wm.hideCurrentWindows();
				    lcwTo = new LPARCopyPartitionsToWindow(study,lpConfig);
				    lcwTo.addWindowListener(new WindowAdapter() {
			            public void windowClosed(WindowEvent  e) {
			            	wm.showCurrentWindows();
			            	setVisible(true);
			            	statusMsg.setText("");
					    	toFront();
					    	// The graphics configuration is stored again on close, so later
					    	// windows open on the screen this frame is now on.
					    	study.setGc(getGraphicsConfiguration());
		                }
                    });
				}
			} else if (e.getActionCommand().equals("MovePartitionsButton")) {
	            DefaultMutableTreeNode node = 
	               (DefaultMutableTreeNode) lparConfigurationsDefined.getLastSelectedPathComponent();
	            Object nodeInfo = node.getUserObject();
	            String key = configs.get(nodeInfo);                 
				LPARConfig lpConfig = lpConfigurations.getLPARConfig(key);
				if (verifyConfiguration(lpConfig)) {
					setVisible(false);
					wm.hideCurrentWindows();
				    lmpwTo = new LPARMovePartitionsToWindow(study,lpConfig);
				    lmpwTo.addWindowListener(new WindowAdapter() {
			            public void windowClosed(WindowEvent  e) {
			            	wm.showCurrentWindows();
			            	setVisible(true);
			            	statusMsg.setText("");
					    	toFront();
					    	study.setGc(getGraphicsConfiguration());
		                }
                    });
				}
			} else if (e.getActionCommand().equals("pbPreferences")) {	
		    	// The frame is disabled and hidden while preferences are edited, then repacked and
		    	// shown when that window closes.
		    	setEnabled(false);
		    	PreferencesWindow cw = new PreferencesWindow(study); 
		    	setVisible(false);
		        cw.addWindowListener(new WindowAdapter() {
		            public void windowClosed(WindowEvent  e) {
		            	pack();
		            	setEnabled(true);
		            	setVisible(true);
		            	toFront();
	                }
                });
			} else if (e.getActionCommand().equals("QSButton")) {	
			    String path = "Documentation"+File.separator+"zpcr_quickstart_guide.pdf"; 
			    openDoc(path);
			}
			
			if (!miTableView) {
				 switchToMITable();
			 }	
			
		}
		
		private void lauchAdvancedModeComparison(boolean compareUp) {
			// The rows are sorted ascending and set back, so getSelectionPaths returns the
			// configurations in tree order.
			int[] rows = sortedRows(lparConfigurationsDefined.getSelectionRows());
			lparConfigurationsDefined.setSelectionRows(rows);
			TreePath[] selectedConfigurations = lparConfigurationsDefined.getSelectionPaths();				
			String[] configurationNames = new String[selectedConfigurations.length];
			String[] configurationKeys = new String[selectedConfigurations.length];
			// Compare up takes the first two paths in reverse order, compare down in tree order.
			// With rows {4,2}, sorting gives {2,4}. Up yields names [row 4, row 2], down yields
			// [row 2, row 4].
			if (compareUp) {
				// Comparing up takes the first two selected configurations in reverse order
				int k = 0;
				for (int i=1; i >= 0; i--) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedConfigurations[i].getLastPathComponent();
					configurationNames[k] = (String) node.getUserObject();
					configurationKeys[k]=lpConfigurations.configurationKey(configurationNames[k]);
					k++;
				}
			} else {
				for (int i=0; i < selectedConfigurations.length; i++) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedConfigurations[i].getLastPathComponent();
					configurationNames[i] = (String) node.getUserObject();
					configurationKeys[i]=lpConfigurations.configurationKey(configurationNames[i]);
				}
			}
						
			// The comparison opens only when both configurations pass the ratio check. The frame
			// stays disabled until the comparison window closes.
			if (verifySelectedConfigurations(configurationKeys)) {
			    wm.hideCurrentWindows();							
				statusMsg.setText("Comparison Report windows must be closed in order to resume Control Panel activity");
			    setEnabled(false);
				LPARConfigurationComparisonWindow lcw = 
						new LPARConfigurationComparisonWindow(study, configurationNames);
				lcw.addWindowListener(new WindowAdapter() {
		             public void windowClosed(WindowEvent  e) {
		            	setEnabled(true);
		            	statusMsg.setText("");
				        wm.showCurrentWindows();				
				    	LPARConfigurationControlWindow.this.toFront();
		             }
			    });
		    }
		}
		
		private void launchAdvancedModeSummary() {					
			// Same ordering step as the comparison, then every selected configuration is passed to
			// the summary window.
			int[] rows = sortedRows(lparConfigurationsDefined.getSelectionRows());
			lparConfigurationsDefined.setSelectionRows(rows);
			TreePath[] selectedConfigurations = lparConfigurationsDefined.getSelectionPaths();				
			String[] configurationNames = new String[selectedConfigurations.length];
			String[] configurationKeys = new String[selectedConfigurations.length];
			for (int i=0; i < selectedConfigurations.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedConfigurations[i].getLastPathComponent();
				configurationNames[i] = (String) node.getUserObject();
				configurationKeys[i]=lpConfigurations.configurationKey(configurationNames[i]);
			}
			if (verifySelectedConfigurations(configurationKeys)) {
			    wm.hideCurrentWindows();							
				statusMsg.setText("Host Capacity Summary window must be closed in order to resume Control Panel activity");
			    setEnabled(false);
				HostCapacitySummaryWindow lcsw = 
						new HostCapacitySummaryWindow(study, configurationNames);
				lcsw.addWindowListener(new WindowAdapter() {
		             public void windowClosed(WindowEvent  e) {
		            	setEnabled(true);
		            	statusMsg.setText("");
				        wm.showCurrentWindows();				
				    	LPARConfigurationControlWindow.this.toFront();
		             }
			    });
		    }
		}
		
		private int[] sortedRows(int[] rows) {
			// The TreeSet sorts the rows and drops duplicates, so {5,2,5} becomes {2,5}. The input
			// must not be null.
			TreeSet<Integer> sortedRows = new TreeSet<Integer>();			
			for (int i=0; i < rows.length; i++) {
				sortedRows.add(rows[i]);
			}			
			int[] orderedRows = new int[sortedRows.size()];		
			int k=0;
			for (Iterator<Integer> i=sortedRows.iterator(); i.hasNext();) {
				orderedRows[k] = i.next();
				k++;
			}
			return orderedRows;
		}

	}

	class EntryFieldListener extends FocusAdapter  {
		
		/**
		 * Selecting all on focus lets new typing replace the old ID.
		 */
		public void focusGained(FocusEvent e) {
			 JTextField source = (JTextField) e.getSource();
			 source.selectAll();
		 }
					 
		public void focusLost(FocusEvent e) {
			 JTextField source = (JTextField) e.getSource();
			 // After selectAll, getSelectedText returns the whole text, or null when the field is
			 // empty. Up to 70 characters is accepted. Longer text is still stored but shown in
			 // red with a warning. An empty field stores an empty ID.
			 source.selectAll();
			 if (source.equals(efStudyID)) {
				 if (source.getSelectedText()!= null && source.getSelectedText().length() <= 70) {
					 study.setStudyID(source.getText());
					 source.setBackground(Color.white);
				 } else if (source.getSelectedText()!= null) {
					 study.setStudyID(source.getText());
					 displayError(source,"Study name must be less than 71 characters");
					 source.setBackground(Color.red);
				 } else {
					 study.setStudyID("");
					 source.setBackground(Color.white);
				 } 
				 if (!miTableView) {
					 switchToMITable();
				 }
			 }
		}
	}
	
	class EntryKeyListener implements ActionListener {		
		public void actionPerformed(ActionEvent e) {
			 JTextField source = (JTextField) e.getSource();
			 source.selectAll();
			 if (source.equals(efStudyID)) {
				 // The same rule on Enter, but with a 50-character bound. A 60-character ID passes
				 // on focus loss yet is flagged here.
				 if (source.getSelectedText()!= null && source.getSelectedText().length() <= 50) {
					 study.setStudyID(source.getText());
					 source.setBackground(Color.white);
				 } else if (source.getSelectedText()!= null) {
					 study.setStudyID(source.getText());
					 displayError(source,"Study name must be less than 50 characters");
					 source.setBackground(Color.red);
				 } else {
					 study.setStudyID("");
					 source.setBackground(Color.white);
				 } 
				 if (!miTableView) {
					 switchToMITable();
				 }
			 }
		}	
	}


	class LPTreeDataCellEditor extends DefaultCellEditor {
		
		String configurationName;
		
		public LPTreeDataCellEditor(JTextField jtf) {
			super(jtf);
		}
		
		@Override
		public Component getTreeCellEditorComponent(JTree jt, Object value, boolean selected,
							    boolean expanded, boolean leaf, int row) {
			JTextField editor = null;
			configurationName = value.toString();
			editor = (JTextField) super.getComponent();
			// The editor is resized for each edit, and its filter is built with 35.
			editor.setPreferredSize(new Dimension(255, 30));
			AbstractDocument doc = (AbstractDocument) editor.getDocument();
			doc.setDocumentFilter(new InputFieldVerifier(35));
			// The tree label is HTML; the name is the text between "<html>" and the first
			// "<br>&ensp;", e.g. "<html>Prod<br>&ensp;3 LPARs" gives "Prod". A value without
			// "<html>" throws here.
			editor.setText(configurationName.split("<br>&ensp;")[0].split("<html>")[1]);

			return editor;
		}
		
		@Override
		public void cancelCellEditing() {
			// Cancelling discards the edit by rebuilding the map and tree from the model, which
			// restores the previous labels.
			System.out.println("user hit escape or enter or clicks on another node or tab");
			initializeMap();
		}
		
		@Override
		public Object getCellEditorValue() {
			JTextField editor = (JTextField) super.getComponent();
			// The old label maps to the key. If the model accepts the new name, the map entry is
			// moved to the label the model now reports. If it refuses, the editor text goes back
			// to the old label. The returned text becomes the node's user object through the tree
			// model.
			String key = lpConfigurations.configurationKey(configurationName);
			if (lpConfigurations.renameConfiguration( editor.getText(), key )) {
				
				editor.setText( editor.getText() );
				configs.remove(configurationName);
				configurationName = lpConfigurations.configurationName(key);
				configs.put(configurationName, key);
			} else {
				editor.setText(configurationName);
			}
			// Editing is switched off again here, so the next newConfigurationName event rebuilds
			// the tree.
			lparConfigurationsDefined.setEditable(false);
			
			return editor.getText();
		}
	}
	
		
//	===========================================================================
//	*    The MenuItemListener class is implemented to be able to respond to
//	*    action events from any of the menu items defined.
//	===========================================================================
//
	class MenuItemListener implements ZPCRActionListener {

		public void actionPerformed(ActionEvent e) {
		
			// Dispatches on the action command set by each item's getter. Every command ends by
			// refreshing the title and returning the LSPR tree to the multi-image view.
			if (e.getActionCommand().equals("miNewStudy")) {
				newStudy();
			} else if (e.getActionCommand().equals("miLoadStudy")) {
				// Loading proceeds only for an unchanged study after a file is chosen. If the
				// chooser is cancelled, the else branch runs too and runs the save check only when
				// something is valid or changed.
				if (!study.hasChanged() &&
				    sf.getStudyFileToLoad(LPARConfigurationControlWindow.this) ) {
					lpConfigurations.reinitialize();
					wm.closeAllWindows();
					// The set is cleared and switched to advanced mode before loading. A
					// basic-mode file is loaded into the first defined configuration, or into the
					// initial one when none exists.
					lpConfigurations.setAdvancedMode(true);
					LPARConfig lpConfig;
					if (lpConfigurations.anyLPARConfigurationsDefined()) {
						lpConfig = lpConfigurations.getFirstLPARConfig();
					} else {
						lpConfig = lpConfigurations.initialLPARConfig();
					}
					if ( sf.advancedModeStudyFile( sf.studyFile ) ) {
						new LoadAdvancedModeStudy( study, LPARConfigurationControlWindow.this,
									   sf.studyFile );
					} else {
						new LoadBasicModeStudy( study, lpConfig, LPARConfigurationControlWindow.this,
								        sf.studyFile );
					}
				} else {
					if (lpConfigurations.anyConfigurationValid() ||
					    study.hasChanged()) {
						sf.checkSaveStudy(null, true, LPARConfigurationControlWindow.this);
					}
				}
				// After a successful load the study is marked unchanged, and the ID field shows
				// the study's ID only when the study reports it valid.
				if (study.isLoaded()) {
					study.setStudyChanged(false);
					efStudyID.setText(study.isStudyIDValid() ? study.studyID() : "");
					setEnablements( false );
				}
				updateFileMenu();
			} else if (e.getActionCommand().equals("miSaveStudy")) {
				new SaveAdvancedModeStudy(study, LPARConfigurationControlWindow.this, false);
				setEnablements( false );
			} else if (e.getActionCommand().equals("miSaveStudyAs")) {
				new SaveAdvancedModeStudy(study, LPARConfigurationControlWindow.this, true);
				// After Save As, the save button follows the configuration set's advanced-mode
				// flag.
				saveStudyButton.setEnabled(lpConfigurations.advancedMode());
				setEnablements( false );
				updateFileMenu();
			} else if (e.getActionCommand().equals("miZAAPCapacity")) {
				ActionListener li = new LPARConfigurationControlWindowListener();
				// The listener passed in only reads the event ID. While the window is open ziw
				// blocks exit and the menu item stays disabled. On close both are released and the
				// estimator's temporary configurations are removed.
				ziw = new ZAAPCapacityInputWindow(study, li);
				miZAAPCapacity.setEnabled(false);
				ziw.addWindowListener( 
						new WindowAdapter() {
							public void windowClosed(WindowEvent e) {
								miZAAPCapacity.setEnabled(true);
								ziw = null;
								lpConfigurations.removeZAAPEstimatorConfigurations();
							}
						}
				);
		    } else if (e.getActionCommand().equals("miLSPRFAQ")) {
				// Every document command opens a PDF by a path relative to the working directory
				// through openDoc.
				String path   = "Documentation" + File.separator + "LSPR_zPCR_FAQ.pdf";
				openDoc( path );
		    } else if (e.getActionCommand().equals("miUserGuide")) {
				String path   = "Documentation" + File.separator + "zpcr_usrguide.pdf";
		    	openDoc( path );
		    } else if (e.getActionCommand().equals("miLSPRWorkloads")) {
				String path   = "Documentation" + File.separator + "LSPR_workloads.pdf";
				openDoc( path );
		    } else if (e.getActionCommand().equals("miPreferences")) {
				setEnabled( false );
				PreferencesWindow cw = new PreferencesWindow(study);
				setVisible( false );
				cw.addWindowListener(
					 new WindowAdapter() {
						 public void windowClosed(WindowEvent e) {
							 pack();
							 setEnabled( true );
							 setVisible( true );
							 toFront();
						 }
					 }
				);
		    } else if (e.getActionCommand().equals("miEICONs")) {
		    	new ExplainICONs(study);
		    } else if (e.getActionCommand().equals("miQSGuide")) {
				String path   = "Documentation" + File.separator + "zpcr_quickstart_guide.pdf";
				openDoc( path );	   
		    } else if (e.getActionCommand().equals("miZPCRNews")) {
				String path   = "Documentation" + File.separator + "zpcrnews.pdf";
				openDoc( path );
		    } else if (e.getActionCommand().equals("miObtainCP3KExtr")) {
				// The address is chosen by the study's version flags, and the last choice is the
				// default.
				String url = study.isIBMBPVersion() ? 
						     "https://www.ibm.com/partnerworld/techdocs/prs4144" :
						     	study.isIBMVersion() ? "https://supportcontent.ibm.com/support/pages/node/6354215" :
						     		 "https://www.ibm.com/support/pages/node/6354221";
					openUrl( url );
			} else if (e.getActionCommand().equals("miObtainCP3KVMExt")) {
					String url = study.isIBMBPVersion() ? 
							     "https://www.ibm.com/partnerworld/techdocs/prs718" : 
							      	study.isIBMVersion() ? "https://supportcontent.ibm.com/support/pages/node/6354535" : 
							      		"https://www.ibm.com/support/pages/node/6354535";
					openUrl(url);
		    } else if (e.getActionCommand().equals("miPI")) {
		    	// The frame is disabled until the logo window closes.
		    	setEnabled(false);
		    	LogoWindow lw = new ZPCRLogoWindow(study, centerPointOfScreen(getGraphicsConfiguration()));
		    	lw.addWindowListener(
		    			new WindowAdapter() {
		    				 @Override
		    				 public void windowClosed(WindowEvent e) {
		    					 setEnabled( true );
		    					 toFront();
		    				 }
		    			}
		    	);
		    } else if (e.getActionCommand().equals("miHDConsiderations")) {
		    	String url = "https://www.ibm.com/support/pages/node/6355081";
		    	openUrl( url );
		    } else if (e.getActionCommand().equals("miPrivacyPolicy")) {
		    	String url = "https://www.ibm.com/us-en/privacy";
		    	openUrl( url );
		    } else if (e.getActionCommand().equals("miThirdParty")) {
		    	String path = "license" + File.separator + "IBM z Processor Capacity Reference (IBM zPCR) Notices.txt";
		    	openDoc( path );
			} else if (e.getActionCommand().equals("miExit")) {
			    if (ziw == null) {
			    	if (study.exitSaveStudy(LPARConfigurationControlWindow.this)) {
			    		if (study.updatePropertiesFile()) {
			    			ZPCRProperties zp = ZPCRProperties.getSingleton();
			    			try {
			    				zp.storeCustomizationProperties();
			    			} catch (Exception ex) {
			    			}
			    		}
			    		dispose();
			    		System.exit(0);
			    	}
				} else {
					JOptionPane.showMessageDialog( LPARConfigurationControlWindow.this,
								       "The zAAP Capacity Estimator window is still open, " +
								       "please close the window before exiting", 
								       "zPCR Control Panel", 
								       JOptionPane.WARNING_MESSAGE);
					
				}
			} else if (e.getActionCommand().equals("miFastExit")) {
			    // Exits at once, with no save check and no properties store.
			    dispose();
			    System.exit(0);
		    } else if (e.getActionCommand().equals("miUnRegister")) {
		    	CPSRegModel.unRegister();
			} else if (e.getActionCommand().equals("miViewLSPRGuide")) {
				String path   = "Documentation" + File.separator + "LSPRDOC.pdf";
				openDoc(path);
			} else if (e.getActionCommand().equals("miZAAPConsiderations")) {
				String url = "https://www.ibm.com/support/pages/node/6354919";
				openUrl(url);
		    } else if (e.getActionCommand().startsWith("miFL")) {
		    	// Splitting on "[" drops the path hint, and substring(6) drops the six-character
		    	// "miFLn." prefix. "miFL1. a.zpcr [/home/u/]" becomes "a.zpcr", which the file
		    	// helper turns back into a path to load.
		    	StringTokenizer tok = new StringTokenizer( e.getActionCommand(), "[" );
		    	String fileName = tok.nextToken();
		    	fileName = fileName.substring(6, fileName.length()).trim();
		    	loadSelectedStudy(sf.getStudyFileName(fileName));
		    }
			
			setTitleBar();
			if ( !miTableView ) {
				switchToMITable();
			}

		}
		
	}
	
	class LPARConfigurationControlWindowListener implements ActionListener {
	    public void actionPerformed(ActionEvent e) {
	    	// The listener only reads the event ID and changes nothing.
	    	e.getID();
	    }
	}


/**************************************************************************
 * 
 * FileTransferHandler
 *
 * Accepts files dropped on the configuration tree and opens the
 * matching analysis or study window for them.
 *
 **************************************************************************/

class FileTransferHandler extends TransferHandler
	{
	/**
	 * Holds the target of the latest drop. Each close listener reads this field when its window
	 * closes, not the value it had at drop time.
	 */
	LPARConfig lpConfig;
	boolean advancedModeStudyFile;

	public boolean canImport(TransferSupport support)
		{
		// The root refuses drops. On any other node a file list is accepted while the enclosing
		// frame is enabled. isEnabled and setEnabled here belong to the frame, since
		// TransferHandler has neither. An exception while reading the drop location also falls
		// back to the frame's enabled state.
		boolean rc = false;
		try
			{
			DefaultMutableTreeNode node =
				(DefaultMutableTreeNode)
				((JTree.DropLocation)support.getDropLocation()).getPath().getLastPathComponent();
			if (!node.isRoot())
				{
				if(support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
					rc = isEnabled();
				else
					rc = false;
				}
			
			}
		catch (Exception ex)
			{
			rc = isEnabled();
			}
		
		return rc;
		}
	
	public boolean importData(TransferSupport support)
		{
		Transferable   transferable = support.getTransferable();
		// Each dropped file is routed by extension. A .txt file counts as EDF when its first line
		// holds "ENT=" after position 0, and as RMF otherwise.
		List<DataFlavor> flavors  = Arrays.asList( transferable.getTransferDataFlavors());
		boolean rc = false;
		     
		
		try
			{
			if (flavors.contains(DataFlavor.javaFileListFlavor) && support.isDrop())
				{
				@SuppressWarnings("unchecked")
				// Get a list of dropped files
				List<File> fileList = (List<File>)transferable.getTransferData(DataFlavor.javaFileListFlavor);
				// The EDF branches break after the first file and pass every dropped file at once
				// when there are several. The RMF branches continue, so each further file also
				// closes the windows and opens its own analysis.
				for (File file : fileList)
					{
					if (file.getPath().toLowerCase().endsWith("txt"))
						{
						// Ascertain if this is an EDF or RMF log file.
						// Check the first line of the file.
						// If it contains "ENT=", then this is an EDF log file.
						// If not, then it is an RMF log file.
		
						// Open the dropped file
						FileReader ins = new FileReader(file);
		
						// Create a BufferedReader to make
						// it easier to read the file
						BufferedReader inBuf = new BufferedReader(ins);
		
						// read first line
						String  diff;
						try
							{
							diff = inBuf.readLine();
							}
						finally
							{
							inBuf.close();
							}
		
						if (diff.indexOf("ENT=") > 0)
							{
							// The reader was already closed after its first line was read, so
							// closing it again here has no effect.
							inBuf.close();

							lpConfig = getLPARConfig(support);
		
							if (lpConfig == null)
								return rc;

							// useHost is true when the target configuration has no defined
							// partitions.
							boolean useHost = (lpConfig.getAllDefinedPartitions() <= 0);
		
							// this is an EDF file
							setEnabled(false);
							// All tracked windows are closed and the frame disabled until the
							// analysis window closes. Its listener then drops the configuration's
							// window entry and re-enables the frame.
							wm.closeAllWindows();
							
							EDFFileAnalysisWindow edfaw;
							if (fileList.size() > 1)
								edfaw = new EDFFileAnalysisWindow(study, lpConfig, fileList.toArray(new File[0]), useHost);
							else
								edfaw = new EDFFileAnalysisWindow(study,  lpConfig, file.getPath(), useHost);

							//	add listener for the window close. We need to get control back this Window when user closes the analysis windows
							edfaw.addWindowListener(new WindowAdapter()
							    {
								public void windowClosed(WindowEvent e)
									{
									wm.removeCurrentLPARConfigurationWindow(lpConfig.configurationKey());
									setEnabled(true);
									toFront();
									}
							    });
							
							rc = true;
							break;
		
							}
						else
							{
							//	RMF file
							lpConfig = getLPARConfig(support);
							if (lpConfig == null)
								return rc;
		
							boolean useHost = (lpConfig.getAllDefinedPartitions() <= 0);
		

							setEnabled(false);
							wm.closeAllWindows();
							RMFFileAnalysisWindow rfaw = new RMFFileAnalysisWindow (study, lpConfig, file.getPath(), useHost);
							
							// 	add listener for the window close. We need to get control back this Window when user closes the analysis windows
							rfaw.addWindowListener(new WindowAdapter()
							    {
								public void windowClosed(WindowEvent e)
									{
									wm.removeCurrentLPARConfigurationWindow(lpConfig.configurationKey());
									setEnabled(true);
									toFront();
									}
							    });
							
							rc =  true;
							
							}
						
						inBuf.close();
						
						}
					else if (file.getPath().toLowerCase().endsWith("rmf"))
						{
						//	RMF file
						lpConfig = getLPARConfig(support);
						if (lpConfig == null)
							return rc;
	
						boolean useHost = (lpConfig.getAllDefinedPartitions() <= 0);
	

						setEnabled(false);
						wm.closeAllWindows();
						RMFFileAnalysisWindow rfaw = new RMFFileAnalysisWindow (study, lpConfig, file.getPath(), useHost);
						
						// 	add listener for the window close. We need to get control back this Window when user closes the analysis windows
						rfaw.addWindowListener(new WindowAdapter()
						    {
							public void windowClosed(WindowEvent e)
								{
								wm.removeCurrentLPARConfigurationWindow(lpConfig.configurationKey());
								setEnabled(true);
								toFront();
								}
						    });
						
						rc =  true;
						
						}
					else if (file.getPath().toLowerCase().endsWith("edf"))
						{
						// this is an EDF file
						lpConfig = getLPARConfig(support);
						if (lpConfig == null)
							return rc;

						boolean useHost = (lpConfig.getAllDefinedPartitions() <= 0);
						setEnabled(false);
						wm.closeAllWindows();
						EDFFileAnalysisWindow edfaw;
						if (fileList.size() > 1)
							edfaw = new EDFFileAnalysisWindow(study, lpConfig, fileList.toArray(new File[0]), useHost);
						else
							edfaw = new EDFFileAnalysisWindow(study,  lpConfig, file.getPath(), useHost);
						
						//	add listener for the window close. We need to get control back this Window when user closes the analysis windows
						edfaw.addWindowListener(new WindowAdapter()
						    {
							public void windowClosed(WindowEvent e)
								{
								wm.removeCurrentLPARConfigurationWindow(lpConfig.configurationKey());
								setEnabled(true);
								toFront();
								}
						    });
						
						rc = true;
						break;

						}
					else if (file.getPath().toLowerCase().endsWith("zpcr"))
						{
						// A drop on a node that is not a valid configuration loads the study file
						// as a whole. A drop on a valid one migrates the file's partitions into
						// that configuration through a copy window.
						advancedModeStudyFile = sf.advancedModeStudyFile(file.getPath());
						//	check if this configuration is already defined
						if (!(configurationExist(support)))
							{
							loadStudyFile(file, support);
							// Selects row 1, the first configuration, after the study is loaded.
							lparConfigurationsDefined.setSelectionRow(1);	// select the first configuration
							}
						else if (advancedModeStudyFile)
							{
							LoadAdvancedModeStudyToMigrate lms = new LoadAdvancedModeStudyToMigrate(
									study, 
									lpConfig, 
									LPARConfigurationControlWindow.this,
									file.getPath());
							
							if (!lms.errorOccured())
								{
								// Looks up the drop target afresh, and assigns it to the shared
								// field that the close listener reads.
								lpConfig = getConfiguration(support);
								setEnabled(false);
								wm.closeAllWindows();
								CopyMigrateStudyPartitionsWindow psw = 
									new CopyMigrateStudyPartitionsWindow(study, lpConfig, lms);
								
								//	add listener for the window close. We need to get control back this Window when user closes the analysis windows
								psw.addWindowListener(new WindowAdapter()
								    {
									public void windowClosed(WindowEvent e)
										{
										wm.removeCurrentLPARConfigurationWindow(lpConfig.configurationKey());
										setEnabled(true);
										toFront();
										}
								    });
								
	
								}
							
							}
						else
							{
							// basic mode study: migrate its partitions into the target configuration
							lpConfig = getConfiguration(support);
							LoadBasicModeStudyToMigrate lms = new LoadBasicModeStudyToMigrate(
									study, 
									lpConfig, 
									LPARConfigurationControlWindow.this,
									file.getPath());
							
							if (!lms.errorOccured())
								{
								setEnabled(false);
								wm.closeAllWindows();
								CopyMigrateStudyPartitionsWindow psw = 
									new CopyMigrateStudyPartitionsWindow(study, lpConfig, lms);
								
								//	add listener for the window close. We need to get control back this Window when user closes the analysis windows
								psw.addWindowListener(new WindowAdapter()
								    {
									public void windowClosed(WindowEvent e)
										{
										wm.removeCurrentLPARConfigurationWindow(lpConfig.configurationKey());
										setEnabled(true);
										toFront();
										}
								    });
								

								}
							}
						
						}
					else
						{
						// Any other extension gets this message, and the loop moves on to the next
						// file.
						JOptionPane.showMessageDialog(LPARConfigurationControlWindow.this, "Unsupported file type. You can only \"Drag\" EDF, RMF, or zPCR study files on to this window.");
						}
					}
				}
			}
		catch (IOException ex)
			{
			// I/O and flavor failures return false. Any other exception is traced, and rc is
			// returned as it stands, which may be true if a window has already opened.
			ex.printStackTrace();
			return false;
			}
		catch (UnsupportedFlavorException ex)
			{
			return false;
			}
		catch (Exception ex)
			{
			ex.printStackTrace();
			}
		
		return rc;
		}
	
	/*****************************************************************
	 *  getLPARConfig (TransferSupport) 
	 *  
	 *  Get the LPARConfig object that the file was dropped on in
	 *  the JTree.
	 *  
     *  If the user drops on a configuration, then we process this 
     *  file on that configuration.
     * 
     *  If the drop target does not name a configuration, then we use
     *  the first configuration that is defined, or the initial one
     *  if none is defined. If that configuration already holds
     *  partitions, a new configuration is created and added to the
     *  tree, unless the limit is reached (then null is returned).
	 *  
	 *  return: 	LPARConfig object 
	 *  			The configuration we are to process
	 *  		
	 *****************************************************************/	
	private LPARConfig getLPARConfig(TransferSupport support) 
		{
		// Any exception while resolving the drop node sends control to the fallback below.
		LPARConfig lpConfig = null;
		try
			{
			DefaultMutableTreeNode node =
				(DefaultMutableTreeNode)
				((JTree.DropLocation)support.getDropLocation()).getPath().getLastPathComponent();
			
				// get the configuration identifier that the user dropped on.
				// This is the default configuration identifier
				String configurationKey = lpConfigurations.configurationKey((String)node.getUserObject());
				lpConfig = lpConfigurations.getLPARConfig(configurationKey.trim());
				
			}
			
		catch (Exception ex)
			{
			// The drop target did not name a configuration (e.g. the root).
			// Give the first defined configuration in our list of configurations.
			lpConfig = lpConfigurations.anyLPARConfigurationsDefined() ?
					lpConfigurations.getFirstLPARConfig() :
					lpConfigurations.initialLPARConfig();

					// A fallback configuration that already has partitions is not reused. A new
					// one is created and added to the tree while fewer than 10 are defined. At 10
					// the user is told and null is returned, which makes importData give up.
					if (lpConfig.getAllDefinedPartitions() >= 1)
						if (lpConfigurations.lparConfigurationsDefined() < 10)
							{
							lpConfig =  lpConfigurations.nextLPARConfig();

							// Add this configuration to our defined configurations in the study.	
							addConfigurationToOurTree(lpConfig);
							}
						else
							{
							JOptionPane.showMessageDialog(LPARConfigurationControlWindow.this, "Unable to define anymore new configurations. The maximum currently supported is 2.");
							lpConfig = null;
							}
					
			}
		return lpConfig; 
		}
	
	/*****************************************************************
	 *  configurationExist (TransferSupport) 
	 *  
     * 
	 *  return: 	boolean 
	 *  			true if the drop target names a valid configuration
	 *  		
	 *****************************************************************/	
	private boolean configurationExist(TransferSupport support) 
		{
		// Returns true only when the drop node resolves to a valid configuration. Any exception
		// counts as false.
		boolean rc = false;
		try
			{
			DefaultMutableTreeNode node =
				(DefaultMutableTreeNode)
				((JTree.DropLocation)support.getDropLocation()).getPath().getLastPathComponent();
			
				String configurationKey = lpConfigurations.configurationKey((String)node.getUserObject());
				rc = lpConfigurations.configurationValid(configurationKey.trim());
				
			}
			
		catch (Exception ex)
			{
			rc = false;
			}
		return rc; 
		}
	

	private LPARConfig getConfiguration(TransferSupport support) 
		{
		LPARConfig lpConfig = null;
		// Has no exception handling, so a drop node that does not resolve propagates the exception
		// to importData's general catch.
		DefaultMutableTreeNode node =
			(DefaultMutableTreeNode)
			((JTree.DropLocation)support.getDropLocation()).getPath().getLastPathComponent();
		
		String configurationKey = lpConfigurations.configurationKey((String)node.getUserObject());
		lpConfig = lpConfigurations.getLPARConfig(configurationKey.trim());

		return lpConfig; 
		}
		
	private void loadStudyFile(File file, TransferSupport support)
		{
		String studyFile = file.getPath();

		try
			{
			// A basic-mode file needs a target configuration and may create one through
			// getLPARConfig. An advanced-mode file loads the whole study. A null target skips the
			// load.
			LPARConfig lpConfig = (!advancedModeStudyFile? getLPARConfig(support) : null);

			if (advancedModeStudyFile)
				new LoadAdvancedModeStudy(study, LPARConfigurationControlWindow.this, studyFile);
			else if (lpConfig != null)
				new LoadBasicModeStudy(study, lpConfig, LPARConfigurationControlWindow.this, studyFile);
			}
		catch (Exception ex)
			{
			ex.printStackTrace();
			}


		// The same follow-up as loadSelectedStudy: a loaded study is marked unchanged, and the ID,
		// title and buttons are refreshed.
		if (study.isLoaded())
			{
			// Mark the freshly loaded study as unchanged
			study.setStudyChanged(false);
			setStudyID();

			// Update the title bar with the study Name
			setTitleBar();
			
			// now setup the enablements for the study.
			setEnablements(false);
			}

		}
		
	}
}
