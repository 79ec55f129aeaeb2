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

/*
 * LPAR configuration control window. Builds the window's menu bar with its menus
 * and items, and sets up the frame's content pane.
 */
public class LPARConfigurationControlWindow extends zPCRFrame implements PropertyChangeListener {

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

	private JPanel statusBarPane = null;
	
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
	
	private JTextField efStudyID;

	private JEditorPane jep;
	private Document doc;
	private JTree lparConfigurationsDefined;
	private JTree lsprViews;
	private JTree refCPU;
	private DefaultMutableTreeNode lsprTables;
	private DefaultMutableTreeNode configurations;
	private DefaultMutableTreeNode refCPUTable;

	private JSplitPane jsp;

	private JLabel txtConfidential;

	private LPARCopyPartitionsToWindow lcwTo;

	private LPARMovePartitionsToWindow lmpwTo;

	static final String copyright() { return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n"; }
	
	private Messages messages = new Messages();
	private Processors processors;
	private ProcessorTableWindow miTableWindow;
	private ProcessorTableWindow siTableWindow;
	private ZAAPCapacityInputWindow ziw;
	/**
	 * Static, so the value is shared by every instance of this window.
	 */
	private static Point windowLocation;
	/**
	 * LinkedHashMap keeps entries in insertion order, so iteration follows the order in which
	 * configurations were mapped.
	 */
	private LinkedHashMap<String, String> configs = new LinkedHashMap<String, String>();
	private Image icon;
	/**
	 * getSystemResource returns null when the image is not on the class path, so each icon URL may
	 * be null.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	private Image icon16;
	private URL iconURL16 = ClassLoader.getSystemResource("zPCRWindowICON-16.png");
	private Image icon20;
	private URL iconURL20 = ClassLoader.getSystemResource("zPCRWindowICON-20.png");
	private Image icon40;
	private URL iconURL40 = ClassLoader.getSystemResource("zPCRWindowICON-40.png");
	private List<Image> icons = new ArrayList<Image>();
	private URL customSetupURL = ClassLoader.getSystemResource("Customize.png");
	private Color backgroundColor = new Color(121, 188, 255);
	private StudyFiles sf;
	private LPARConfigurations lpConfigurations;
	private zPCRWindowManager wm;
	private JLabel contemporaryProcessor;
	private JScrollPane scrollPane1;
	private JScrollPane scrollPane2;
	private JScrollPane scrollPane3;
	/**
	 * Starts true.
	 */
	private boolean miTableView = true;

	/**
	 * LPARConfigurationControlWindow constructor to build the window
	 * and initialize it prior to being made visible.
	 * @param study - the current study object to use for initialization.
	 */
	public LPARConfigurationControlWindow(Study study) {
		// Listeners are registered on the study files, the configurations, the study and the
		// processors before initialize() runs, so changes made while the window is being built are
		// already reported to this window.
		super(study);

		// The local help system is set up only when the study reports help as not yet enabled.
		if (!study.isHelpEnabled()) {
			initializeJavaHelp();				//initialize the local help system
		}

		this.wm = zPCRWindowManager.getSingleton();
		this.wm.setStudy(study);

		this.sf = StudyFiles.getSingleton(study);
		this.sf.addPropertyChangeListener(this);
		this.lpConfigurations = study.lparConfigurations();
		this.lpConfigurations.setLPARConfigurationControl(this);
		lpConfigurations.addPropertyChangeListener(this);

		this.study.addPropertyChangeListener(this);

		this.processors = study.getProcessors();
		processors.addPropertyChangeListener(this); 

		initialize();	

		// Both branches subscribe this window to exactly one LPARConfig and then build the map.
		// With no configuration defined, an initial one is created first; otherwise only the first
		// existing configuration is subscribed here.
		if (!lpConfigurations.anyLPARConfigDefined()) {
			LPARConfig lpConfig;
			lpConfig = lpConfigurations.initialLPARConfig();
			lpConfig.addPropertyChangeListener(this);
			
			initializeMap();
		} else {
			LPARConfig lpConfig;
			//create a mapping of the LPAR Configurations
			lpConfig = lpConfigurations.getFirstLPARConfig();
			lpConfig.addPropertyChangeListener(this);
			
			initializeMap();
		}
	}

	private JPanel getJFrameContentPane() {
		if (jFrameContentPane == null) {
			try {
				jFrameContentPane = new JPanel();
				jFrameContentPane.setLayout(new BorderLayout());
				// The field is assigned before these calls, so the nested getJFrameContentPane()
				// calls return the same panel without recursing.
				getJFrameContentPane().add(getWindowToolBarPanel(), BorderLayout.NORTH);		
				getJFrameContentPane().add(getMiddlePanel(), BorderLayout.CENTER);

				getJFrameContentPane().add(getLowerPanel(), BorderLayout.SOUTH);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jFrameContentPane;
	}

	private JMenuBar getWinMenuBar() {
		// Each getter builds its component once and caches it in its field. A Throwable during
		// building goes to handleException and the getter still returns the field, which may be
		// null or only partly set up.
		if (menuBar == null) {
			try {
				// The order of the add calls is the left-to-right order on the menu bar: File,
				// Edit, CPcalculator, Registration, Documentation, Help.
				menuBar = new JMenuBar();
				//File Menu
				menuBar.add(getFileMenu());
				//Edit Menu
				menuBar.add(getEditMenu());
				//Calculator Menu
				menuBar.add(getCalculatorMenu());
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
				// This runs only when sf reports previously loaded study files. fileMenu is
				// already assigned by then, so the call can reach the menu through the field,
				// between the save items and the exit separator.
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

	private JMenuItem getNewStudy() {
		if (miNewStudy == null) {
			try {
				miNewStudy = new JMenuItem();
				miNewStudy.setText("New");
				// The action command string is what each MenuItemListener receives. Any rename
				// must be matched wherever commands are compared. Several commands differ from
				// their field names (miSaveStudyAs, miEICONs, miPI).
				miNewStudy.setActionCommand("miNewStudy");
				miNewStudy.addActionListener(new MenuItemListener());
				// New, Save and Save as start disabled. Nothing in this window's menu setup
				// enables them.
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
				// getMenuShortcutKeyMaskEx gives the platform shortcut modifier (Ctrl on Windows
				// and Linux, Command on macOS), so Exit is modifier+E.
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
				// Fast Exit is modifier+Q. It has its own action command, separate from miExit.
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
				documentationMenu.add(getZPCRNews());
				documentationMenu.add(getUserGuide());
				documentationMenu.add(getLSPRFAQHelp());
				documentationMenu.add(getLSPRWorkloads());
				documentationMenu.add(getLSPRGuide());
				documentationMenu.add(getHiperDispatch());
				documentationMenu.add(getZAAPZIIPConsiderations());
				documentationMenu.add(getZAAPConsiderations());
				documentationMenu.add(getConcerningAccuracy());	
				// These two items go to the end of the Documentation menu, after Concerning
				// Accuracy.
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
				helpMenu.add(getContextHelp());
				helpMenu.add(getQSGuide());
				helpMenu.add(getCheckForUpdates());
				helpMenu.add(getExplainICONs());
				helpMenu.add(getPrivacyPolicy());
				helpMenu.add(getThirdParty());
				// The separator sets About apart from the other Help items.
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
				// F1 with no modifier. No action command or listener is attached to this item
				// here.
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
			// The path is relative to the process working directory, and the file is checked only
			// once, when the item is first built.
			File ug = new File("Documentation" + File.separator + "zpcr_usrguide.pdf");

			try {
				miUserGuide = new JMenuItem();
				miUserGuide.setText("User Guide");
				miUserGuide.setActionCommand("miUserGuide");
				miUserGuide.addActionListener(new MenuItemListener());
				// The item stays disabled when the PDF is absent. Installing the file later does
				// not enable it until a new window builds a new item.
				miUserGuide.setEnabled(ug.exists());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miUserGuide;
	}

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
	
}
