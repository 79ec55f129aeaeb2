/*
 * Builds and runs the application's main window: a menu bar, a toolbar, one or two scrollable
 * topology panels and a message area, all driven by the shared CConst object and its Model. The
 * constructor calls initialize(), which builds the menus before the toolbar and panels because the
 * menus create the load and save actions and the hidden-class set those need. Model changes arrive
 * through propertyChange, which runs refresh() on the event thread. refresh() reads which model
 * kinds (PA, CP, QM, B4A) are valid, updates the menus, lays the panels out again and resizes the
 * window. Menu actions mostly hand work to controllers, CP2KFrameFileManager or converter classes,
 * while the two OverViewPanel objects in ovp supply the topology for whichever view
 * activeOverViewPanel selects.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.reg.CPSRegModel;
import com.ibm.cpstools.utils.ApplyEvent;
import com.ibm.cpstools.utils.ApplyListener;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.GlassPane;
import com.ibm.cpstools.utils.MOptionPane;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zCP3000.B4A.B4ASettingsController;
import com.ibm.cpstools.zCP3000.ConvCP.AddWorkloadController;
import com.ibm.cpstools.zCP3000.ConvCP.ConvCPPanelController;
import com.ibm.cpstools.zCP3000.ConvCP.MoveCopyWorkloadController;
import com.ibm.cpstools.zCP3000.ConvCP.SplitPartController;
import com.ibm.cpstools.zCP3000.HardwareFeatures.CPC_CouplingLinks;
import com.ibm.cpstools.zCP3000.HardwareFeatures.SysplexDistance;
import com.ibm.cpstools.zCP3000.IntervalSelection.IntervalSelectionController;
import com.ibm.cpstools.zCP3000.ModelLoad.ConvertB4A2PA;
import com.ibm.cpstools.zCP3000.ModelLoad.ConvertPA2QM;
import com.ibm.cpstools.zCP3000.ModelLoad.ConvertQM2PA;
import com.ibm.cpstools.zCP3000.ModelLoad.Ent;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.ModelLoad.ModelLoadDetTimes;
import com.ibm.cpstools.zCP3000.PlexPanel.Plex2FrameBuild;
import com.ibm.cpstools.zCP3000.Power.MCCache;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Profile.ProfileController;
import com.ibm.cpstools.zCP3000.SysplexSizer.CFSR_Wizard;
import com.ibm.cpstools.zCP3000.VSE2EDF.Control;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SAMP;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphFinder;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;
import com.ibm.cpstools.zCP3000.utils.NButton;
import com.ibm.cpstools.zCP3000.utils.ShowNews;
import com.ibm.cpstools.zCP3000.utils.StartModel;
import com.ibm.cpstools.zCP3000.utils.WaitCursor;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRInterface;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Main frame that also listens for model property changes and apply events and serves as a menu
 * listener for the Modify Document menu; only one instance is expected, since the CConst it uses
 * is kept in a static field.
 */
public class CP2KFrame extends CP3000Frame implements PropertyChangeListener, ApplyListener,
MenuListener {

	/**
	 * Index into ovp for the sysplex overview; MainView is the index for the machine overview, and
	 * these two are the only values activeOverViewPanel takes here.
	 */
	public static final int SysplexView = 1;
	public static final int MainView = 0;

	static final String copyright(){ return "\n\nLicensed Materials - Property of Acme\nPackage: com.ibm.cpstools.utils\n(C) Copyright Acme Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office."; }

	/**
	 * Static so that the static reStart method can reach the same CConst that the running frame
	 * was built with; the constructor overwrites it.
	 */
	static CConst cc;
	/**
	 * Index 0 is always shown; index 1 is only laid out in Before and After mode, where it appears
	 * in the left column under the "Before" header and index 0 moves to the right under "After".
	 */
	public CP2KPanel [] jp = new CP2KPanel[2];
	JPanel masterPanel;
	JPanel before;
	JPanel after;
	JScrollPane [] js = new JScrollPane[2];
	JMenuBar jm;
	public Action analysisAction;
	public Action b4aAction;
	Action undoAction;
	Action deleteAction;
	Action setSDPAction;
	Action setRefAction;
	Action selIntAction;
	Action convCPAction;
	Action convQMAction;
	Action saveAction;
	Action saveOptionAction;
	Action loadAction;
	Action convB4AAction;
	JMenuItem b4aSettings;
	JMenuItem cfsrWizard;
	/**
	 * 90 percent of the screen size, set in initialize() and used by refresh() as the upper bound
	 * for the window size.
	 */
	Dimension maxScr = null;
	JToolBar toolBar;
	CP2KLayout layout;
	JCheckBoxMenuItem cf;
	JCheckBoxMenuItem sys;
	JCheckBoxMenuItem bcu;
	JCheckBoxMenuItem bcut;
	/**
	 * Saved checked states of the cf, bcu and bcut view items, stored when a Before and After
	 * model first appears and used to restore the items when that mode ends; prevB4AState records
	 * that a save has been taken.
	 */
	boolean cfState = true;
	boolean bcuState = true;
	boolean bcutState = true;
	boolean prevB4AState = false;

	/**
	 * Fully qualified class names of topology elements to hide; the view-menu checkboxes add or
	 * remove names and both CP2KLayout instances and buildTopoPanel receive this same set.
	 */
	HashSet<String> hiddenClasses;
	public ResourceBundle labels;
	/**
	 * Kept so a second Interval Selection request reuses the open window instead of building a new
	 * controller.
	 */
	IntervalSelectionController intSel = null;
	OverViewPanel [] ovp;
	int activeOverViewPanel;
	JMenu viewMenu;
	JMenuItem oPanelMenus[];
	String initialFile = null;
	private Action loadAFile;
	private JMenu fileMenu;
	private boolean isMac;
	private boolean validPAModel;
	private boolean validQMModel;
	private boolean validCPModel;
	private boolean validB4AModel;
	private AbstractAction modifyDAction;

	/**
	 * Stores cc statically before anything else, because initialize() and every action built there
	 * read the static field.
	 */
	public CP2KFrame(CConst cc, String file) {
		super();
		CP2KFrame.cc = cc;
		initialFile = file;
		// Read before initialize() so that the menu items built there start with the correct
		// enabled state for a PA model.
		validPAModel = cc.getModel().isPAValid();
		initialize();

		setGlassPane(new GlassPane());

		// Runs after initialize(), so the frame is already registered as the main frame in cc when
		// the processor lists are loaded.
		PowerBase.getProcessorLists();

		/* After CC is fully initialized... */

		String tooltipProperty = CP2KProperty.getCP2KProperty().getProperty("GraphToolTip");
		// Only the value "1" turns chart tooltips off; a missing property or any other value
		// leaves them on.
		if (tooltipProperty != null) {
			if ("1".equals(tooltipProperty)) {
				ChartAttributes.disableToolTips = true;
			}
		}

		// A file named at start-up is loaded only if it exists; a missing path is skipped without
		// a message.
		if (initialFile != null) {
			File [] parm = new File[1];
			parm[0] = new File(initialFile);
			if (parm[0].exists()) {
				CP2KFrameFileManager.loadAFile(cc, parm, this, true);
				// Saves the parent directory as the default load directory, for example
				// "/data/run1.edf" gives "/data" by cutting at the last separator.
				String dir = parm[0].getAbsolutePath();
				int p = dir.lastIndexOf(File.separator);
				dir = dir.substring(0,p);
				CP2KProperty.getCP2KProperty().setProperty("LoadDirectory", dir);
			}
		}
	}

	private void initialize() {
		// The class loader is passed to buildFileMenu so it can load the menu icons from the
		// classpath.
		ClassLoader cl = this.getClass().getClassLoader();
		ToolTipManager ttm = ToolTipManager.sharedInstance();
		// Tooltips appear at once and stay up for 15 seconds.
		ttm.setInitialDelay(0);
		ttm.setDismissDelay(15000);

		ShowNews.checkNews(cc); 

		cc.setMainFrame(this);
		cc.setCurrentGraphType("IA");

		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel");

		setTitle(labels.getString("title"));

		/* We want to control how the window closes */
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setIconImage(cc.getzCP3000Icon());

		// Both overview builders are created up front; switching views only changes
		// activeOverViewPanel and calls refresh().
		ovp = new OverViewPanel[2];
		ovp[MainView] = new CP2KFrameBuild();
		ovp[SysplexView] = new Plex2FrameBuild();
		activeOverViewPanel = MainView;

		isMac = Arch.isMac();

		jm = new JMenuBar();
		setJMenuBar(jm);
		// The file menu must be built before buildToolBar(), because it creates loadAction and
		// saveAction, which the toolbar buttons wrap.
		fileMenu = buildFileMenu(cl);
		jm.add(fileMenu);
		// Sets the graph prefix, graph parameter and frame in cc before opening the analysis
		// window, because the active overview panel builds that window from cc's current state.
		analysisAction = new AbstractAction(labels.getString("Analysis"), null) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cc.setGraphIndexPrefix("");
				cc.setGraphParm(ovp[activeOverViewPanel].getGraphParmObject(cc));
				cc.setCP3kFrame(CP2KFrame.this);
				GraphSelW gsw =ovp[activeOverViewPanel].analysisWindow(cc);
				cc.setGraphSelWindow(gsw);
			}
		};

		b4aAction = new AbstractAction("Before and After Settings", null) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				getB4ASettingsController();
			}
		};
		
		 // buildActionMenu also builds the view menu, which creates hiddenClasses; this must
		 // happen before the CP2KLayout objects further down are constructed with that set.
		 jm.add(buildActionMenu());


		jm.add(buildNamedFavoritesMenu());
		jm.add(buildModifyDocumentMenu());


		// On macOS the analysis command is a separate menu with a Cmd+G style accelerator;
		// elsewhere it becomes a button pushed to the right end of the menu bar by horizontal
		// glue.
		if (isMac) {
			JMenu analysisM = new JMenu(labels.getString("Analysis"));
			jm.add(analysisM);
			JMenuItem analysis = new JMenuItem(analysisAction);
			analysis.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMaskEx()));
			analysisM.add(analysis);
		}

		jm.add(buildHelpMenu());

		if (!isMac) {
			NButton analysis = new NButton(analysisAction);
			analysis.setToolTipText(labels.getString("Analysis"));
			jm.add(Box.createHorizontalGlue());
			jm.add(analysis);
			analysis.setMnemonic(labels.getString("AnalysisM").charAt(0));
		}
		
		toolBar = buildToolBar();

		getContentPane().add(toolBar, BorderLayout.NORTH);

		// Both panels share the frame's hiddenClasses, so one checkbox change affects both
		// columns.
		jp[0] = new CP2KPanel(layout = new CP2KLayout(hiddenClasses), cc, this);
		jp[1] = new CP2KPanel(layout = new CP2KLayout(hiddenClasses), cc, this);

		js[0] = new JScrollPane();
		js[0].setViewportView(jp[0]);
		js[0].setBorder(javax.swing.BorderFactory.createEmptyBorder());
		js[1] = new JScrollPane();
		js[1].setViewportView(jp[1]);
		js[1].setBorder(javax.swing.BorderFactory.createEmptyBorder());

		masterPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();


		// Placeholder content; refresh() at the end of initialize() clears masterPanel and lays it
		// out again for the current model.
		masterPanel.add(js[0],gbc);


		getContentPane().add(masterPanel, BorderLayout.CENTER);
		getContentPane().add(cc.getMl(), BorderLayout.SOUTH);
		// The "Before" and "After" header panels are built once here and only added to masterPanel
		// when a Before and After model is valid.
		before = new JPanel(new BorderLayout());
		before.add(new JLabel("Before", JLabel.CENTER), BorderLayout.CENTER);
		before.setBackground(cc.getPAColor());
		after = new JPanel(new BorderLayout());
		after.add(new JLabel("After", JLabel.CENTER), BorderLayout.CENTER);
		after.setBackground(cc.getB4AColor());
		
		
		cc.getHm().enableHelpOnFrame(getRootPane(), "Main_Panel");

		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// Ctrl+Shift+P anywhere in the application asks whether to reset the stored preferences of
		// both the zBNA and zCP3000 property objects.
		class KeyDispatcher implements KeyEventDispatcher
		{
			public boolean dispatchKeyEvent(KeyEvent e)
			{ 
				if (e.getID() == KeyEvent.KEY_PRESSED) {
					int down = InputEvent.CTRL_DOWN_MASK + InputEvent.SHIFT_DOWN_MASK;
					if ((e.getModifiersEx() & down) == down &&
							e.getKeyCode() == KeyEvent.VK_P) {
						int rc = JOptionPane.showConfirmDialog(CP2KFrame.this, 
								"Are you sure you want to reset all Acme zCP3000 Preferences?", "zBNA", JOptionPane.OK_CANCEL_OPTION);
						// OK_OPTION and YES_OPTION share the value 0 in JOptionPane, so this test
						// matches the OK button of the OK/Cancel dialog.
						if (rc == JOptionPane.YES_OPTION) {
							CP2KProperty.getPropertyObject("zBNA").resetAllPreferences();
							CP2KProperty.getPropertyObject("zCP3000").resetAllPreferences();
						}
					}
				}
				// Returning false lets the key event continue to its normal target, so the
				// shortcut does not swallow other key handling.
				return false;
			}
		}
		manager.addKeyEventDispatcher(new KeyDispatcher());

		maxScr = Toolkit.getDefaultToolkit().getScreenSize();
		// Keeps the window within 90 percent of the screen; on a 1920 by 1080 screen maxScr
		// becomes 1728 by 972 and the frame starts at (86, 48).
		maxScr.width = (maxScr.width * 90) / 100;
		maxScr.height = (maxScr.height * 90) / 100;

		setLocation(maxScr.width / 20, maxScr.height / 20);

		// The default close operation was set to do nothing, so this listener is the only way the
		// window closes and closeWindow() can offer to keep unsaved changes.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeWindow();
			}
		});

		// From here on model updates call propertyChange, which runs refresh(); closeWindow()
		// removes this listener again.
		cc.getModel().addScreenUpdateListener(this);

		 // Files dropped onto the frame are handled by a CP2KFrameFileManager.
		 new DropTarget(this, new CP2KFrameFileManager(cc, this));
		
		// The first refresh() lays out the panels, sets the menu states and shows the window.
		refresh();
	}
	
	private JToolBar buildToolBar() {
		toolBar = new JToolBar();

		toolBar.add(Box.createRigidArea(new Dimension(2,2)));

		// loadAction and saveAction already exist because buildFileMenu ran before this method.
		NButton buttonOpen = new NButton(loadAction);
		buttonOpen.setToolTipText(labels.getString("toolTipImageOpen"));
		buttonOpen.setText("");
		toolBar.add(buttonOpen);

		toolBar.add(Box.createRigidArea(new Dimension(2,2)));
		
		NButton buttonSave = new NButton(saveAction);
		buttonSave.setToolTipText(labels.getString("toolTipImageSave"));
		buttonSave.setText("");
		toolBar.add(buttonSave);


		toolBar.add(Box.createRigidArea(new Dimension(11,11)));

		undoAction = new AbstractAction(labels.getString("UndoMenuI"),
				new ImageIcon(this.getClass().getClassLoader().getResource("Undo.png"))) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cc.getModel().undo();
				for (int i=0; i<ovp.length; i++) {
					if (ovp[i]!=null) {
						ovp[i].clearFocused();
					}
				}
			}
		};
		undoAction.setEnabled(false);

		final NButton buttonUndo = new NButton(undoAction);
		buttonUndo.setToolTipText(labels.getString("toolTipImageUndo"));
		buttonUndo.setText("");
		toolBar.add(buttonUndo);

		// The undo button tracks the model's undo stack: every apply event on it updates the
		// button's tooltip and enabled state, and the two calls below set the starting values.
		cc.getModel().undo.addApplyListener(new ApplyListener() {
			public void applyPerformed(ApplyEvent evt) {
				buttonUndo.setToolTipText(cc.getModel().undo.toolTipText());
				buttonUndo.setEnabled(cc.getModel().undo.undoEnabled());
			}
		});

		buttonUndo.setEnabled(cc.getModel().undo.undoEnabled());
		buttonUndo.setToolTipText(cc.getModel().undo.toolTipText());

		toolBar.add(Box.createRigidArea(new Dimension(11,11)));
		deleteAction = new AbstractAction(labels.getString("DeleteMenuI"),
				new ImageIcon(this.getClass().getClassLoader().getResource("Trash.png"))) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Deletes whatever is focused in the active overview panel; the action starts
				// disabled and is handed to buildTopoPanel in refresh(), which can enable it.
				ovp[activeOverViewPanel].deleteFocused();
			}
		};
		deleteAction.setEnabled(false);

		NButton deleteButton = new NButton(deleteAction);
		deleteButton.setToolTipText(labels.getString("menuitem.delete.tooltip"));
		deleteButton.setText("");
		toolBar.add(deleteButton);

		toolBar.add(Box.createRigidArea(new Dimension(2,2)));

		// Whenever the toolbar moves or resizes and its top-level ancestor is a JFrame, that frame
		// gets the application icon, which covers the toolbar being placed in another frame.
		toolBar.addComponentListener(new ComponentAdapter() {
			@Override
            public void componentMoved(ComponentEvent e) {
                if (((JComponent)e.getComponent()).getTopLevelAncestor() instanceof JFrame) {
                    ((JFrame)((JComponent)e.getComponent()).getTopLevelAncestor()).setIconImage(cc.getzCP3000Icon());
                }
            }

            @Override
            public void componentResized(ComponentEvent e) {
                if (((JComponent)e.getComponent()).getTopLevelAncestor() instanceof JFrame) {
                    ((JFrame)((JComponent)e.getComponent()).getTopLevelAncestor()).setIconImage(cc.getzCP3000Icon());
                }
            }
        });

		return toolBar;
	}


	private JMenu buildHelpMenu() {
		JMenu helpMenu = new JMenu(labels.getString("HelpMenu"));
		if (!isMac) {
			helpMenu.setMnemonic(labels.getString("HelpMenuM").charAt(0));
		}
		helpMenu.setToolTipText(labels.getString("HelpMenuToolTip"));
		
		// The help menu is added to the menu bar here as well as by the caller.
		jm.add(helpMenu);
		JMenuItem help = new JMenuItem(labels.getString("HelpMenu"));
		if (!isMac) {
			help.setMnemonic(labels.getString("HelpMenuM").charAt(0));
		}
		helpMenu.add(help);
		cc.getHm().enableHelpOnButton(help, "Main_Panel");
		helpMenu.addSeparator();

		JMenuItem miDoc = new JMenuItem(labels.getString("DocumentationI"),
				labels.getString("DocumentationM").charAt(0));
		miDoc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new ShowNews(cc, labels.getString("DocumentationTitle"), "Documentation.htm", true, getGraphicsConfiguration());
			}
		});
		helpMenu.add(miDoc);

		JMenuItem ibmUrls = new JMenuItem(labels.getString("IBMURLsI"),
				labels.getString("IBMURLsIM").charAt(0));
		ibmUrls.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new ShowNews(cc, labels.getString("IBMURLTitle"), "URLs_IBM.htm", true, getGraphicsConfiguration());
			}
		});
		helpMenu.add(ibmUrls);

		JMenuItem bpUrls = new JMenuItem(labels.getString("BPURLsI"),
				labels.getString("BPURLsIM").charAt(0));
		bpUrls.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new ShowNews(cc, labels.getString("BPURLTitle"), "URLs_BPs.htm", true, getGraphicsConfiguration());
			}
		});
		helpMenu.add(bpUrls);

		JMenuItem news = new JMenuItem(labels.getString("NewsMenuI"),
				labels.getString("NewsMenuIM").charAt(0));
		news.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ShowNews.showNews(cc, getGraphicsConfiguration());
			}
		});

		helpMenu.add(news);

		JMenuItem check4Updates = new JMenuItem(labels.getString("C4Updates"),
				labels.getString("C4UpdatesM").charAt(0));
		// The update checker is given this menu item and attaches its own behaviour; no listener
		// is added here.
		CPSRegModel.getCPSRegModel().setUpdateMenuItem(check4Updates);
		helpMenu.add(check4Updates);

		JMenuItem privacyPolicy = new JMenuItem("Privacy Policy");
		privacyPolicy.setMnemonic('P');
		privacyPolicy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				privacyActionPerformed();
			}

		
		});
		helpMenu.add(privacyPolicy);

		JMenuItem thirdPartyNotices = new JMenuItem("Third Party Notices");
		thirdPartyNotices.setMnemonic('T');
		thirdPartyNotices.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				thirdPartyNoticesActionPerformed();
			}
		});
		helpMenu.add(thirdPartyNotices);

		helpMenu.addSeparator();
		GraphOptionsDataGetter.getLocale();

		JMenuItem about = new JMenuItem(labels.getString("AboutMenuI"), labels
				.getString("AboutMenuIM").charAt(0));
		about.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				LSPRInterface li = new LSPRInterface();
				
				// Shows at most the first 7 characters of the sub-component version: a
				// 40-character hash is cut to 7, while a 5-character value is kept whole.
				String pcrGit = li.zpcrGitVersion().substring(0, li.zpcrGitVersion().length() > 6 ? 7 : li.zpcrGitVersion().length());
				String bnaRelease = BNAData.getRelease();
				Package[] pkgs = Package.getPackages();
				String[] git = VersionInfo.getGitSource("com.ibm.cpstools.zCP3000");
				String macBuild = "";
				// Only when running on macOS with a known commit does it read the bundle version
				// from ../Info.plist, a path relative to the working directory.
				if (Arch.isMac() && git.length > 1 ) {
					File plist = new File("../Info.plist");
					try (BufferedReader indata = new BufferedReader(new FileReader(plist))) {
						String buf = null;
						while ( (buf = indata.readLine()) != null) {
							// A line that starts with character 0x1a ends the scan.
							if (buf.charAt(0) == (char)0x1a) {
								break;
							}
							// The value follows on the line after the CFBundleVersion key; tags
							// are stripped, so "<string>123</string>" becomes "(123)".
							if (buf.contains("CFBundleVersion")) {
								buf = indata.readLine();
								macBuild = '(' + buf.trim().replaceAll("<[^>]*>", "") + ')';
								break;
							}
						}
					} catch (FileNotFoundException fne) {
						System.err.println("Can't find plist at: " + plist.getAbsolutePath() + " Won't print bundle info.");
					} catch (IOException ioe) {
						System.err.println("Error processing plist. Won't print bundle info.");
					}
				}
				String[] gitbna = VersionInfo.getGitSource("com.ibm.cpstools.zBNA", pkgs);
				// With a commit entry the zBNA line shows its first 7 characters; otherwise it
				// shows the first array element.
				String gitBNAcommit = gitbna.length > 1 ? gitbna[1].substring(0, 7) : gitbna[0];
				String[] gitcpsgraphs = VersionInfo.getGitSource("com.ibm.cpstools.cpsgraphs");
				String[] gitsupport = VersionInfo.getGitSource("com.ibm.cpstools.utils");

				// By the tests used here, element 2 of the version array is the release label and
				// element 1 the commit; arrays shorter than that show "In Development" or nothing.
				JOptionPane.showMessageDialog(CP2KFrame.this, "Acme zCP3000\nVersion " + (git.length > 2 ? git[2] : "In Development") + " " + macBuild + "\n" +
						(git.length > 1 ? (git[1].substring(0,7)) : "") + "\n\nAcme zBNA\nVersion " + bnaRelease + "\n" + gitBNAcommit + 
						"\n\nRequired sub-component levels:" + "\nP: " + pcrGit + "\nG: " +
						(gitcpsgraphs.length > 1 ? gitcpsgraphs[1].substring(0,7) : "In Development") + "\nS: " + 
						(gitsupport.length > 1 ? gitsupport[1].substring(0,7) : "In Development")
						+ "\n" + cc.whatVersion(), "About Acme zCP3000",  JOptionPane.INFORMATION_MESSAGE);
			}
		});
		helpMenu.add(about);
		return helpMenu;
	}


	protected void privacyActionPerformed() {
        // Runs on a later turn of the event thread; if the platform has no Desktop support nothing
        // happens, and browse failures are only printed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Desktop desktop;

                // Before more Desktop API is used, first check
                // whether the API is supported by this particular
                // virtual machine (VM) on this particular host.
                if (Desktop.isDesktopSupported()) {
                    desktop = Desktop.getDesktop();
                    
                    try {
                        URI link = new URI("https://www.acme.example/us-en/privacy");
                        desktop.browse(link);
                    } catch (URISyntaxException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
	}

	protected void thirdPartyNoticesActionPerformed() {
		// The notices file is opened from a path relative to the working directory, using the
		// system's default application for RTF files.
		String path = "license" + File.separator + "notices.rtf";
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Desktop desktop;

                // Before more Desktop API is used, first check
                // whether the API is supported by this particular
                // virtual machine (VM) on this particular host.
                if (Desktop.isDesktopSupported()) {
                    desktop = Desktop.getDesktop();
                    File f = new File(path);
                    try {
						desktop.open(f);
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
                }
            }
        });
		
	}

	private JMenu buildNamedFavoritesMenu() {
		Action ManageFavsAction = new AbstractAction(labels.getString("KGReport"), null) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The wait cursor is shown while the favorites window is prepared; cc's frame is
				// cleared first, unlike the analysis action, which sets it.
				WaitCursor.wait(CP2KFrame.this);
				cc.setCP3kFrame(null);
				createManageFavoritesWindow(null);
				WaitCursor.clear(CP2KFrame.this);
			}
		};

		JMenuItem namedFavorites = new JMenuItem(ManageFavsAction);
		JMenu namedFavoritesM = new JMenu(labels.getString("KGReport"));
		if (!Arch.isMac()) {
			namedFavoritesM.setMnemonic(labels.getString("KGReportM").charAt(0));
			namedFavorites.setMnemonic('F');
		} else {
			namedFavorites.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMaskEx()));
		}
		namedFavoritesM.add(namedFavorites);
		return namedFavoritesM;
	}
	
	private JMenu buildModifyDocumentMenu() {
		modifyDAction = new AbstractAction(labels.getString("ModifyDocumentM")) {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Brings cc's existing Modify Document window to the front rather than creating
				// one.
				cc.getModifyDocument().toFront();
			}
		};
		
		JMenuItem modifyDM = new JMenuItem(modifyDAction);
	
		if (!isMac) {
			modifyDM.setMnemonic(labels.getString("ModifyDocumentMM").charAt(0));
		}
		
		JMenu modifyDocumentM = new JMenu(labels.getString("ModifyDocumentM"));
		if (!Arch.isMac()) {
			modifyDocumentM.setMnemonic(labels.getString("ModifyDocumentM").charAt(0));
			modifyDM.setMnemonic('D');
		} else {
			modifyDM.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMaskEx()));
		}
		
		modifyDocumentM.add(modifyDM);
		// The frame listens for this menu's selection events; the three MenuListener methods below
		// do nothing.
		modifyDocumentM.addMenuListener(this);
		
		return modifyDocumentM;
	}


	/****************************************************************************************
	 * 
	 * 
	 * Action Menu
	 * 
	 * 
	 ****************************************************************************************/

	private JMenu actionMenu;

	private JMenuItem cpAddWorkload;
	private JMenuItem cpCopyWorkload;
	private JMenuItem cpMoveWorkload;
	private JMenuItem cpSplitPart;


	private JMenu buildActionMenu() {
		actionMenu = new JMenu(labels.getString("ActionMenu"));
		if (!isMac) {
			actionMenu.setMnemonic(labels.getString("ActionMenuM").charAt(0));
		}

		jm.add(actionMenu);

		setSDPAction = new AbstractAction(labels.getString("SDP")) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Opens the SDP dialog on a fresh EDF view of the current model.
				new SetSDP(CP2KFrame.this, cc, EDF.createEDF(cc.getModel()));
			}
		};
		JMenuItem setSDP = new JMenuItem(setSDPAction);
		setSDP.setMnemonic(labels.getString("SDPM").charAt(0));

		actionMenu.add(setSDP);

		setRefAction = new AbstractAction(labels.getString("Ref")) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				new SetRef(CP2KFrame.this, cc);
			}
		};
		JMenuItem setRef = new JMenuItem(setRefAction);
		if (!isMac) {
			setRef.setMnemonic(labels.getString("RefM").charAt(0));
		}
		actionMenu.add(setRef);
		// These items start enabled only for a PA model; refreshMenus later widens this for CP and
		// QM models.
		setRefAction.setEnabled(validPAModel);

		selIntAction = new AbstractAction(labels.getString("IntSelection")) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Reuses the Interval Selection window while it is still open; once disposed, a
				// new controller is built under a wait cursor.
				if ((intSel != null) && (!intSel.isDisposed())) {
					intSel.show();
				} else {
					WaitCursor.wait(CP2KFrame.this); 
					intSel = new IntervalSelectionController(cc, getGraphicsConfiguration());
					WaitCursor.clear(CP2KFrame.this);
				}
			}
		};

		JMenuItem selInt = new JMenuItem(selIntAction);
		if (!isMac) {
			selInt.setMnemonic(labels.getString("IntSelectionM").charAt(0));
		} else {
			selInt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMaskEx()));
		}
		actionMenu.add(selInt);
		selIntAction.setEnabled(validPAModel);


		actionMenu.addSeparator();

		actionMenu.add(buildActionConvertToCP());
		actionMenu.add(buildActionConvertToQM());

		// The Before and After items exist only when the B4AOnlyPerfTeam property is set to any
		// value; refreshMenus checks the same property because convB4AAction and b4aSettings stay
		// null otherwise.
		String property = CP2KProperty.getCP2KProperty().getProperty("B4AOnlyPerfTeam");
		if (property != null) {
			actionMenu.addSeparator();
			actionMenu.add(buildActionBeforeAndAfter());	
			actionMenu.add(buildActionB4ASettings());
		}
		actionMenu.addSeparator();
		actionMenu.add(buildViewMenu());
		// The returned menu is also kept in sysplexMenu so refreshSysplexMenu can add its submenus
		// to it later.
		actionMenu.add(sysplexMenu=buildSysplexMenu());

		actionMenu.addSeparator();
		actionMenu.add(buildReportFinder());

		return actionMenu;
	}
	private JMenu sysplexMenu;
	private JMenu mcflink;
	private JMenu plexGraphSel;
	private List<String> validPlexNames;

	private JMenu buildSysplexMenu() {
		JMenu sysplexMenu = new JMenu("Sysplex Options");
		String sysplexViewAction = RBMap.getRB("com.ibm.cpstools.zCP3000.PlexPanel.PlexPanel").getString("sysplexLogical");
		// Initial state only; refreshSysplexMenu later enables the menu only when the plex cache
		// has active sysplexes.
		sysplexMenu.setEnabled(validPAModel | validQMModel);
		sysplexMenu.setToolTipText(sysplexMenu.isEnabled() ? "" : "Enabled in PA and QM mode only.");

		AbstractAction sysplexViewMenuAction = new AbstractAction(sysplexViewAction) {
			public void actionPerformed(ActionEvent evt) {
				// The action command defaults to the item's text, so the loop picks the overview
				// panel whose menu name equals that text and makes it active.
				String cmd = evt.getActionCommand();
				for (int i = 0; i < ovp.length; i++) {
					if (ovp[i].getMenuName(cc).equals(cmd)) {
						setActiveOverViewPanel(i);
						jp[0].setPanel(ovp[activeOverViewPanel].getPanelType());
						// In sysplex view the sysplex item is disabled and the machine item
						// enabled, so the menu always offers only the view not being shown.
						viewPlex.setEnabled(false);
						viewCPC.setEnabled(true);
						viewPlex.setToolTipText("Already viewing Sysplex View mode.");
						viewCPC.setToolTipText("View Enterprise CPC mode.");
					}
				}
			}
		};
		viewPlex = new JMenuItem(sysplexViewMenuAction);
		sysplexMenu.add(viewPlex);
		AbstractAction machineViewMenuAction = new AbstractAction(labels.getString("physical")) {
			public void actionPerformed(ActionEvent evt) {
				String cmd = evt.getActionCommand();
				for (int i = 0; i < ovp.length; i++) {
					if (ovp[i].getMenuName(cc).equals(cmd)) {
						setActiveOverViewPanel(i);
						jp[0].setPanel(ovp[activeOverViewPanel].getPanelType());
						viewPlex.setEnabled(true);
						viewCPC.setEnabled(false);
						viewPlex.setToolTipText("View Enterprise Sysplex mode.");
						viewCPC.setToolTipText("Already viewing Enterprise CPC mode.");
					}
				}
			}
		};

		viewCPC = new JMenuItem(machineViewMenuAction);
		sysplexMenu.add(viewCPC);
		
		
		sysplexMenu.addSeparator();

		AbstractAction cfsrWizardAction = new AbstractAction(labels.getString("PUCfsrWizard")) {
			public void actionPerformed(ActionEvent evt) {
				// The wizard is enabled by refreshSysplexMenu only when the plex cache reports
				// lost coupling facilities.
				CFSR_Wizard wizard = new CFSR_Wizard(cc);
				wizard.setVisible(true);

			}
		};
		cfsrWizard = new JMenuItem(cfsrWizardAction);
		sysplexMenu.add(cfsrWizard);

		AbstractAction sysplexKMMenuAction = new AbstractAction(labels.getString("PUSetKM")) {
			public void actionPerformed(ActionEvent evt) {
				new SysplexDistance(cc);
			}
		};

		JMenuItem mkm = new JMenuItem(sysplexKMMenuAction);
		sysplexMenu.add(mkm);

		return sysplexMenu;
	}

	private JMenuItem viewPlex;
	private JMenuItem viewCPC;

	private JMenuItem buildActionBeforeAndAfter() {
		convB4AAction = new AbstractAction(labels.getString("ConvB4A")) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// From Before and After mode this converts back to PA at once, after asking only
				// if there are unsaved changes.
				if (validB4AModel) {
					if (cc.getModel().needsSave()) {
						int resp = MOptionPane.showConfirmDialog(jp[0], 
								labels.getString("B4AFromWarning"), null, JOptionPane.YES_NO_OPTION);
						if (resp != JOptionPane.YES_OPTION) return;
					}			
					ConvertB4A2PA.convert(cc);
				} else {
					if (validPAModel && cc.getModel().needsSave()) {
						int resp = MOptionPane.showConfirmDialog(jp[0], 
								labels.getString("B4AWarning"), null, JOptionPane.YES_NO_OPTION);
						if (resp != JOptionPane.YES_OPTION) return;
					}

					// Runs on a later turn of the event thread. The model is marked in motion
					// first so that refresh() returns at once while the load fires model events.
					Runnable worker = new Runnable() {
						public void run() {
							WaitCursor.wait(CP2KFrame.this);			
							
							Model m = cc.getModel();
							m.setInMotion(true);

							// The current cache is kept as the old cache with updates disabled,
							// and a new cache is installed for the file about to be loaded.
							MCCache mcc = cc.getMCC(false);
							cc.setOmcc(mcc);
							cc.getMCC(true).disableForUpdates(cc);
							cc.setMCC(new MCCache(cc));
							// On success the PA data is cleared and a warning goes to the message
							// list; on failure or cancel the old cache is put back, re-enabled and
							// the old-cache slot cleared, leaving the model as before.
							if (CP2KFrameFileManager.load(cc, CP2KFrame.this, null, true)) {
								m.clearPA(true);
								cc.getMl().add(Message.WARNING, RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("ConvertB4AMsg"));
							} else {
								cc.setMCC(cc.getMCC(true));
								cc.setOmcc(null);
								cc.getMCC(false).enableForUpdates(cc);
								toFront();
							}
							// Motion is cleared on both paths, so later model changes refresh the
							// frame again.
							m.setInMotion(false);
							WaitCursor.clear(CP2KFrame.this); 
						}
					};
					SwingUtilities.invokeLater(worker);
					return;
				}
			}
		};
		JMenuItem b4andA = new JMenuItem(convB4AAction);
		if (!isMac) {
			b4andA.setMnemonic(labels.getString("ConvB4AM").charAt(0));
		} else {
			b4andA.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMaskEx()));
		}
		convB4AAction.setEnabled(validPAModel);

		return b4andA;
	}

	private JMenuItem buildActionB4ASettings() {
		b4aSettings = new JMenuItem(b4aAction);
		// The settings item is visible and enabled only while a Before and After model is valid.
		b4aAction.setEnabled(validB4AModel);
		b4aSettings.setVisible(validB4AModel);
		
		return b4aSettings;
	}
	
	private JMenuItem buildActionConvertToCP() {
		convCPAction = new AbstractAction(labels.getString("ConvCP")) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The conversion is refused if any CEC in the cache is invalid; the message names
				// the first one found.
				String cecName = cc.getMCC(false).findInvalidCEC();
				if (cecName != null) {
					Object [] args = {cecName};
					JOptionPane.showMessageDialog(CP2KFrame.this, MessageFormat.format(labels.getString("cpInvalid"), args),
							null, JOptionPane.ERROR_MESSAGE);
					return;
				}
				EDF model = EDF.createEDF(cc.getModel());
				// Boost and missing-interval checks use only the selected interval, SELINTVL; a
				// nonzero BOOST value at indices 0 to 85 on any CEC, or a positive MISSINGINTV on
				// any SYS, stops the conversion.
				int intv = model.getHead().getInt("SELINTVL");
				for (CEC cec : model.getSubSegmentList(CEC.class)) {
					for (int i=0; i<86; i++) {
						if (cec.hasField("BOOST"+i) && cec.getVector("BOOST"+i).i(intv)!=0d) {
							JOptionPane.showMessageDialog(CP2KFrame.this, labels.getString("boostActive"),
									null, JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
					for (SYS sys : cec.getSubSegmentList(SYS.class)) {
						if (sys.hasField("MISSINGINTV") &&
								(sys.getVector("MISSINGINTV").i(intv) > 0d)) {
							JOptionPane.showMessageDialog(CP2KFrame.this, labels.getString("missingIntervals"),
									null, JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
				}
				if (validPAModel && cc.getModel().needsSave()) {
					int resp = MOptionPane.showConfirmDialog(jp[0], 
							labels.getString("CPWarning"), null, JOptionPane.YES_NO_OPTION);
					if (resp != JOptionPane.YES_OPTION) return;
				}
				boolean convert = true;
				// When sysplex detail is present, the user must confirm a warning before
				// conversion proceeds; cancelling leaves the model untouched.
				if (cc.getPlexCache().getActiveHptsids().size() > 0 ) {
					ResourceBundle labels2 = RBMap.getRB("com.ibm.cpstools.zCP3000.ConvCP.messages");
					String [] xMsgs = RBMap.getCResArray(labels2, "DeleteSysplex");
					StringBuffer message = new StringBuffer("<html>");
					for (int i = 0; i < xMsgs.length; i++) {
						message.append(xMsgs[i]).append("<br>");
					}
					convert = JOptionPane.showConfirmDialog(null, message, labels2.getString("DeleteSysplexDialogTitle"),
							JOptionPane.OK_CANCEL_OPTION)== JOptionPane.OK_OPTION ? true : false;
				}
				if (convert)
					new ConvCPPanelController(cc, CP2KFrame.this);
			}
		};
		JMenuItem convCP = new JMenuItem(convCPAction);

		if (!isMac) {
			convCP.setMnemonic(labels.getString("ConvCPM").charAt(0));
		} else {
			convCP.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMaskEx()));
		}
		convCPAction.setEnabled(validPAModel);
		return convCP;
	}

	private JMenuItem buildActionConvertToQM() {
		convQMAction = new AbstractAction(labels.getString("ConvQM")) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// From PA this converts to QM after checks; from QM the same action converts back
				// to PA.
				if (!validQMModel) {
					String cecName = cc.getMCC(false).findInvalidCEC();
					if (cecName != null) {
						Object [] args = {cecName};
						JOptionPane.showMessageDialog(CP2KFrame.this, MessageFormat.format(labels.getString("cpInvalid"), args),
								null, JOptionPane.ERROR_MESSAGE);
						return;
					}
					if (validPAModel && cc.getModel().needsSave()) {
						int resp = MOptionPane.showConfirmDialog(jp[0], 
								labels.getString("QMWarning"), null, JOptionPane.YES_NO_OPTION);
						if (resp != JOptionPane.YES_OPTION) return;
					}
					for (CEC cec: EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class)) {
						for (int i=0; i<86; i++) {
							// Unlike the CP check, any interval with boost counts here (the
							// vector's maximum is tested), and the user can either cancel or let
							// the boosted intervals be removed first.
							if (cec.hasField("BOOST"+i) && cec.getVector("BOOST"+i).max()!=0d) {
								int resp = JOptionPane.showConfirmDialog(CP2KFrame.this, labels.getString("boostActive2"),
										null, JOptionPane.OK_CANCEL_OPTION);
								if (resp != JOptionPane.OK_OPTION) return;
								findAndRemoveBoostedIntervals();
							}
						}
					}
					Runnable worker = new Runnable() {
						public void run() {
							WaitCursor.wait(CP2KFrame.this);
							ConvertPA2QM.convert(cc);
							WaitCursor.clear(CP2KFrame.this);
						}
					};
					// The conversion runs on a separate minimum-priority thread rather than the
					// event thread, with the wait cursor shown for its duration.
					Thread t = new Thread(worker);
					t.setPriority(Thread.MIN_PRIORITY);
					t.start();
				} else {
					if (cc.getModel().needsSave()) {
						int resp = MOptionPane.showConfirmDialog(jp[0], 
								labels.getString("QMFromWarning"), null, JOptionPane.YES_NO_OPTION);
						if (resp != JOptionPane.YES_OPTION) return;
					}
					ConvertQM2PA.convert(cc);
				}
			}
		};
		JMenuItem convQM = new JMenuItem(convQMAction);

		if (!isMac) {
			convQM.setMnemonic(labels.getString("ConvQMM").charAt(0));
		} else {
			convQM.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMaskEx()));
		}
		convQMAction.setEnabled(validPAModel);
		return convQM;
	}
	/**
	 * Finds intervals in which any LPAR shows boost and rewrites the model's sample list through
	 * ModelLoadDetTimes, then picks a selected interval again and clears the undo history.
	 */
	private void findAndRemoveBoostedIntervals() {
		EDF edf = EDF.createEDF(cc.getModel());
		HEAD head = edf.getHead();
		CPV dur = edf.getDurationVector();
		Boolean [] intervalHasBoost = new Boolean[dur.length()];
		Arrays.fill(intervalHasBoost, Boolean.FALSE);
		// An interval is marked boosted when, for any SYS, its CEC has a BOOST field for that
		// SYS's LPARNO with a positive value at that interval.
		for (int i=0; i<dur.length(); i++) {
			for (CEC cec: edf.getSubSegmentList(CEC.class)) {
				for (SYS sys : cec.getSubSegmentList(SYS.class)) {
					int j = sys.getInt("LPARNO");
					if (cec.hasField("BOOST"+j)) {
						CPV nn = cec.getVector("BOOST"+j);
						if (nn.i(i) > 0d) {
							intervalHasBoost[i] = true;
						}
					}
				}
			}
		}
		int i = 0;

		// Every map entry shares this one single-element list as its value.
		ArrayList<String> ar = new ArrayList<>(1);
		ar.add(" ");
		TreeMap<Ent, ArrayList<String>> tm = new TreeMap<>();

		boolean boostedSelInterval = false;
		String intDate = "";
		String intTime = "";
		String intDur = "";

		// Records the date, time and duration of the currently selected sample, and puts every
		// sample without boost into tm, keyed by date, time and duration. With samples 0 to 4,
		// boost in 1 and 3 and sample 4 selected, tm gets 0, 2 and 4.
		for (SAMP s : head.getSubSegmentList(SAMP.class)) {
			if (i == head.getInterval() ) {
				intDate = s.getText("DATE");
				intTime = s.getText("TIME");
				intDur = s.getText("DUR");
				boostedSelInterval = intervalHasBoost[i];
			}
			if ( intervalHasBoost[i++]==false ) {
				Ent e = new Ent(s.getText("DATE"), s.getText("TIME"),
						s.getText("DUR"));
				tm.put(e, ar);
			}
		}

		Model m = cc.getModel();
		ModelLoadDetTimes.removeSamplesFromDOM(m.getRootElement().getOwnerDocument(),
				tm, m.getSchema(), null);
		// The default sample count is set to the number of samples without boost, three in the
		// example above.
		ModelLoadDetTimes.setDefaultCount(m, tm.size());

		int newInterval = 0;
		// Counts SAMP entries up to the one matching the saved date, time and duration; if no
		// entry matches, newInterval ends as the number of entries.
		for (SAMP s : head.getSubSegmentList(SAMP.class)) {
			if (intDate.equals(s.getText("DATE")) &&
					intTime.equals(s.getText("TIME")) &&
					intDur.equals(s.getText("DUR"))) {
				break;
			}
			newInterval++;
		}

		// SELINTVL is first reset to 0 and the model notified, so the model is in a consistent
		// state before the final interval is chosen.
		HEAD.createHEAD(cc.getModel()).setText("SELINTVL", "0");
		cc.getModel().notify1Priority(null);

		// If the selected interval had boost, a default interval is chosen; otherwise the
		// selection moves to the matching sample's new position.
		if (boostedSelInterval) {
			EDF.createEDF(cc.getModel()).setDefaultInterval(cc, true);
		} else {
			head.setText(null, "SELINTVL", Integer.toString(newInterval), null);
		}
		cc.getModel().updateMipsNoThread(null);
		// Undo history is cleared because earlier steps refer to the interval list before this
		// change.
		cc.getModel().undo.clear();
	}


	private AbstractAction reportFinderAction;
	private JMenuItem buildReportFinder() {

		// Opens a graph finder window each time; no reference is kept.
		reportFinderAction = new AbstractAction(labels.getString("FindGraph")) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				new GraphFinder(cc, getGraphicsConfiguration());
			}
		};
		return new JMenuItem(reportFinderAction);
	}

	public void createManageFavoritesWindow(String [] nodes) {
		// Shows cc's named-favorites window.
		cc.getNamedFavorites().display();
	}

	private JMenu buildViewMenu() {
		// Created here, so buildViewMenu must run before the CP2KLayout objects in initialize()
		// are constructed.
		hiddenClasses = new HashSet<>(6);
		viewMenu = new JMenu(labels.getString("ViewMenu"));

		if (!isMac) {
			viewMenu.setMnemonic(labels.getString("ViewMenuM").charAt(0));
		}

		Action cfAction = new AbstractAction(labels.getString("CFMenuI"), null) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// A checked item means the element class is shown: checking removes its class name
				// from hiddenClasses, unchecking adds it, and refresh() redraws.
				if (((JCheckBoxMenuItem) evt.getSource()).getState()) {
					hiddenClasses.remove("com.ibm.cpstools.zCP3000.SBCF");
				} else {
					hiddenClasses.add("com.ibm.cpstools.zCP3000.SBCF");
				}
				refresh();
			}
		};
		cf = new JCheckBoxMenuItem(cfAction);

		if (!isMac) {
			cf.setMnemonic(labels.getString("CFMenuIM").charAt(0));
		}

		cf.setIcon(null);
		// The CF, BCU and BCUT items start unchecked when a Before and After model is valid; the
		// SYS item always starts checked.
		cf.setState(!cc.getModel().isB4AValid());
		viewMenu.add(cf);

		Action sysAction = new AbstractAction(labels.getString("SYSMenuI"), null) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				if (((JCheckBoxMenuItem) evt.getSource()).getState()) {
					hiddenClasses.remove("com.ibm.cpstools.zCP3000.SBSYS");
				} else {
					hiddenClasses.add("com.ibm.cpstools.zCP3000.SBSYS");
				}
				refresh();
			}
		};
		sys = new JCheckBoxMenuItem(sysAction);

		if (!isMac) {
			sys.setMnemonic(labels.getString("SYSMenuIM").charAt(0));
		}

		sys.setIcon(null);
		sys.setState(true);
		viewMenu.add(sys);

		Action bcuAction = new AbstractAction(labels.getString("BCUMenuI"), null) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {

				if (((JCheckBoxMenuItem) evt.getSource()).getState()) {
					hiddenClasses.remove("com.ibm.cpstools.zCP3000.SBBCU");
				} else {
					hiddenClasses.add("com.ibm.cpstools.zCP3000.SBBCU");
				}
				refresh();
			}
		};
		bcu = new JCheckBoxMenuItem(bcuAction);

		if (!isMac) {
			bcu.setMnemonic(labels.getString("BCUMenuIM").charAt(0));
		}
		bcu.setIcon(null);
		bcu.setState(!cc.getModel().isB4AValid());
		viewMenu.add(bcu);


		Action bcutAction = new AbstractAction(labels.getString("BCUTMenuI"), null) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				if (((JCheckBoxMenuItem) evt.getSource()).getState()) {
					hiddenClasses.remove("com.ibm.cpstools.zCP3000.SBBCUT");
				} else {
					hiddenClasses.add("com.ibm.cpstools.zCP3000.SBBCUT");
				}
				refresh();
			}
		};
		bcut = new JCheckBoxMenuItem(bcutAction);

		if (!isMac) {
			bcut.setMnemonic(labels.getString("BCUTMenuIM").charAt(0));
		}
		bcut.setIcon(null);
		bcut.setState(!cc.getModel().isB4AValid());
		viewMenu.add(bcut);

		return viewMenu;
	}

	private JMenu buildFileMenu(ClassLoader cl) {
		fileMenu = new JMenu(labels.getString("FileMenu"));
		if (!isMac) {
			fileMenu.setMnemonic(labels.getString("FileMenuM").charAt(0));
		}

		Action clearAction = new AbstractAction(labels.getString("ClearMenuI"),
				new ImageIcon(cl.getResource("New16.gif"))) {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Asks before discarding unsaved changes; any answer but Yes leaves the model
				// alone.
				if (cc.getModel().needsSave()) {
					int resp = MOptionPane.showConfirmDialog(jp[0], labels.getString("NewWarning"), 
							null, JOptionPane.YES_NO_OPTION);
					if (resp != JOptionPane.YES_OPTION) {
						return;
					}
				}
				// The last-file record is cleared before clear(), so later saves do not reuse the
				// old file name.
				cc.setLastFileLoadedOrSaved(null);
				clear();
			}
		};

		loadAction = new AbstractAction(labels.getString("LoadMenuI"), new ImageIcon(cl
				.getResource("Open.png"))) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				CP2KFrameFileManager.load(cc, CP2KFrame.this, null);
			}
		};

		Action mergeAction = new AbstractAction(labels.getString("MergeMenuI"), new ImageIcon(cl
				.getResource("Save.png"))) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				doMerge();
			}
		};

		Action trimEdfAction = new AbstractAction(labels.getString("TrimEdfMenuI"), new ImageIcon(cl
				.getResource("Save.png"))) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				CP2KFrameFileManager.trimEDF(cc, CP2KFrame.this);
			}
		};

		Action vse2edfAction = new AbstractAction(labels.getString("vse2edfI"), null) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				new Control(cc);
			}
		};

		Action cheatSheetAction = new AbstractAction(labels.getString("CheatSheetMenuI"), null) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				CheatSheet.generate(cc, CP2KFrame.this, false);

			}
		};

		Action cheatSheetActionIFL = new AbstractAction(labels.getString("CheatSheetMenuIFLI"), null) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				CheatSheet.generate(cc, CP2KFrame.this, true);
			}
		};

		Action exitAction = new AbstractAction(labels.getString("ExitMenuI"), null) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				closeWindow();
			}
		};
		JMenuItem clearm = fileMenu.add(clearAction);
		if (!isMac) {
			clearm.setMnemonic(labels.getString("ClearMenuIM").charAt(0));
		}
		clearm.setIcon(null);
		JMenuItem load = fileMenu.add(loadAction);
		if (isMac) {
			load.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMaskEx()));
		} else {
			load.setMnemonic(labels.getString("LoadMenuIM").charAt(0));
		}

		load.setIcon(null);
		JMenuItem merge = fileMenu.add(mergeAction);
		if (!isMac) {
			merge.setMnemonic(labels.getString("MergeMenuIM").charAt(0));
		}

		merge.setIcon(null);
		
		JMenuItem trimEDF = fileMenu.add(trimEdfAction);
		if (!isMac) {
			trimEDF.setMnemonic(labels.getString("TrimEdfMenuI").charAt(0));
		}

		trimEDF.setIcon(null);
		
		saveAction = new AbstractAction(labels.getString("SaveMenuI"), new ImageIcon(cl
				.getResource("Save.png"))) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				CP2KFrameFileManager.save(cc, CP2KFrame.this);
			}
		};
		JMenuItem save = fileMenu.add(saveAction);
		if (isMac) {
			save.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMaskEx()));
		} else {
			save.setMnemonic(labels.getString("SaveMenuIM").charAt(0));
		}

		save.setIcon(null);

		fileMenu.addSeparator();
		
		JMenuItem vse2edfm = fileMenu.add(vse2edfAction);
		if (isMac) {
			vse2edfm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMaskEx()));
		} else {
			vse2edfm.setMnemonic(labels.getString("vse2edfIM").charAt(0));
		}

		vse2edfm.setIcon(null);
		
		fileMenu.addSeparator();
		
		saveOptionAction = new AbstractAction(labels.getString("SaveOptionI"), new ImageIcon(
				cl.getResource("Save.png"))) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Stops here when cc reports a pending Modify Document change.
				if (cc.checkForModifyDocumentChange()) {
					return;
				}
			GraphTextWObs.mySaveOptionsWindow(cc, CP2KFrame.this, false, false, "");

			}
		};
		JMenuItem saveOptions = fileMenu.add(saveOptionAction);
		if (isMac) {
			saveOptions.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMaskEx()));
		} else {
			saveOptions.setMnemonic(labels.getString("SaveOptionIM").charAt(0));
		}

		saveOptions.setIcon(null);

		

		fileMenu.addSeparator();		


		
		JMenuItem cheatSheet = fileMenu.add(cheatSheetAction);
		if (isMac) {
			cheatSheet.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMaskEx()));
		} else {
			cheatSheet.setMnemonic(labels.getString("CheatSheetMenuIM").charAt(0));
		}

		cheatSheet.setIcon(null);
		
		JMenuItem cheatSheetIFL = fileMenu.add(cheatSheetActionIFL);
		if (isMac) {
			cheatSheetIFL.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMaskEx()));
		} else {
			cheatSheetIFL.setMnemonic(labels.getString("CheatSheetMenuIFLIM").charAt(0));
		}

		cheatSheetIFL.setIcon(null);
		
		fileMenu.addSeparator();

		Action profAction = new AbstractAction(labels.getString("ProfileMenuI"), null) {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				new ProfileController(cc, CP2KFrame.this);
			}
		};

		JMenuItem profile = fileMenu.add(profAction);
		if (isMac) {
			profile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMaskEx()));
		} else {
			profile.setMnemonic(labels.getString("ProfileMenuIM").charAt(0));
		}
		fileMenu.addSeparator();

		/* Add the file history list */
		loadAFile = new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				int pos = evt.getActionCommand().toString().indexOf(" ");
				// Items are labelled "N. path", so the first space follows the period; for "3.
				// /data/a.edf" pos is 2, index is 3 and the file is "/data/a.edf". For "10. x" pos
				// is 3 and index is 10.
				int index = Integer.parseInt(evt.getActionCommand().toString().substring(0, pos - 1));
				File[] file = new File[1];
				file[0] = new File(evt.getActionCommand().toString().substring(pos + 1));
				LoadFilesObject lfo = new LoadFilesObject(cc.getProperties());
				// The history entry index is zero-based, so item 3 sets directory entry 2 before
				// the file is loaded.
				lfo.setDirectory(index - 1);
				/* Now load the file */
				CP2KFrameFileManager.doLoad(cc, CP2KFrame.this, file);
			}

		};

		// The history list is read once when the menu is built; setUpFileMenu rebuilds the whole
		// menu to show a changed list.
		LoadFilesObject lfo = new LoadFilesObject(cc.getProperties());
		String[] mi = lfo.getMenuItems();
		for (int i = 0; i < mi.length; i++) {
			JMenuItem jm = new JMenuItem((1 + i) + ". " + mi[i]);
			if (isMac) {
				// Character code 48 is '0', so item i gets the key for digit i+1: an accelerator
				// on macOS, a mnemonic elsewhere.
				jm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.getExtendedKeyCodeForChar(48 + (i + 1)),
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
			} else {
				jm.setMnemonic(KeyEvent.getExtendedKeyCodeForChar(48 + (i + 1)));
			}
			fileMenu.add(jm);
			jm.addActionListener(loadAFile);
		}
		// The separator is added only when there is at least one history entry.
		if (mi.length > 0) fileMenu.addSeparator();

		JMenuItem exit = fileMenu.add(exitAction);
		exit.setMnemonic(labels.getString("ExitMenuIM").charAt(0));
		if (!isMac) {
			fileMenu.add(exit);
		}
		return fileMenu;
	}

	private B4ASettingsController b4aSC;

	/**
	 * Passes a shift change on to the Before and After settings window if one has been opened.
	 */
	public void updateShifts() {
		if (b4aSC != null) {
			b4aSC.shiftsUpdated();
		}
	}
	
	private void getB4ASettingsController() {
		// The settings controller is built on first use and reused until clear() drops it.
		if (b4aSC == null) {
			b4aSC = new B4ASettingsController(cc, getGraphicsConfiguration());
		} 
		b4aSC.show();
	}

	void doMerge() {
		CP2KFrameFileManager.merge(cc, this);
	}

	void closeWindow() {
		// Any answer but Yes cancels the close. Otherwise the frame stops listening to the model,
		// is disposed, cc is ended and the JVM exits with status 0.
		if (cc.getModel().needsSave()) {
			int resp = MOptionPane.showConfirmDialog(jp[0], 
					labels.getString("CloseWarning"), null, JOptionPane.YES_NO_OPTION);
			if (resp != JOptionPane.YES_OPTION) return;
		}
		cc.getModel().deleteScreenUpdateListener(this);
		dispose();
		cc.end();
		System.exit(0);
	}

	public void applyPerformed(ApplyEvent ae) {
		
	}

	void refresh() {
		Model m = cc.getModel();
		// Skipped while the model is in motion, for example during the Before and After load, so
		// that partial states are not drawn; the final refresh comes from a later model event.
		if (m.isInMotion()) return;

		validPAModel = m.isPAValid();
		validCPModel = m.isCPValid();
		validQMModel = m.isQMValid();
		validB4AModel = m.isB4AValid();

		
		
		// Menus are updated first, because refreshMenus sets the panel type that buildTopoPanel
		// uses below.
		refreshMenus(m, validPAModel, validCPModel, validQMModel, validB4AModel);
		masterPanel.removeAll();
		jp[0].removeAll();
		jp[1].removeAll();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;

		// Before and After layout: a header row of fixed-weight "Before" and "After" labels, then
		// js[1] on the left and js[0] on the right, both taking the spare space.
		if (validB4AModel) {
			gbc.weightx = 0d;
			gbc.weighty = 0d;
			masterPanel.add(before, gbc);		
			gbc.gridx++;
			masterPanel.add(after, gbc);	
			gbc.gridx = 0;
			gbc.gridy++;
			gbc.weightx = 1;
			gbc.weighty = 1;
			masterPanel.add(js[1], gbc);
			gbc.gridx++;
			masterPanel.add(js[0], gbc);
		} else {
			masterPanel.add(js[0], gbc);
		}

		// With any valid model, the active overview builds its topology into the panels and
		// returns the title; with none, the main panel gets the PA colour and the default title.
		if (validPAModel | validCPModel | validQMModel | validB4AModel) {
			String ent = ovp[activeOverViewPanel].buildTopoPanel(cc, jp, hiddenClasses, deleteAction);
			setTitle(ent);
		} else {
			jp[0].setBackground(cc.getPAColor());
			setTitle(labels.getString("title"));
		}
		// Analysis is enabled only when some model is valid and the active overview has an
		// analysis window.
		analysisAction.setEnabled(validPAModel | validCPModel | validQMModel | validB4AModel
				&& ovp[activeOverViewPanel].hasAnalysisWindow(cc));

		undoAction.setEnabled(cc.getModel().undo.undoable());

		// The window is resized to fit its content only when it is not maximized.
		if (getExtendedState() != MAXIMIZED_BOTH) {
			int mlheight = cc.getMl().getPreferredSize().height;
			Dimension d = masterPanel.getPreferredSize();
			setVisible(true); /*
							 * getInsets() returns 0's until the frame is visible
							 */
			Insets ifr = getInsets();
			Insets is = js[0].getInsets();
			Insets is2 = js[1].getInsets();
			// Height adds the message list, frame insets, scroll pane insets and menu bar; in
			// Before and After mode the second scroll pane's insets are added too.
			d.height += mlheight + ifr.top + ifr.bottom + is.top + is.bottom + jm.getHeight();
			d.width += ifr.left + ifr.right + is.left + is.right;
			if (cc.getModel().isB4AValid()) {
				d.height += is2.top + is2.bottom  ;
				d.width += is2.left + is2.right;
			}

			// The toolbar adds its height when docked horizontally or its width when docked
			// vertically, and adds nothing once its top-level ancestor is not this frame.
			if (toolBar.getTopLevelAncestor() instanceof CP2KFrame) {
				if (toolBar.getOrientation() == JToolBar.HORIZONTAL) {
					d.height += toolBar.getPreferredSize().height;
				} else {
					d.width += toolBar.getPreferredSize().width;
				}
			}
			/*
			 * Keep the whole window in view by reducing the size if necessary if
			 * there is a scroll bar we also need to add space for it
			 */
			if (d.height > maxScr.height) {
				d.height = maxScr.height;
				d.width += js[0].getVerticalScrollBar().getSize().width;
			}
			if (d.width > maxScr.width) {
				d.width = maxScr.width;
				d.height += js[0].getHorizontalScrollBar().getSize().height;
			}
			if (d.height > maxScr.height) {
				d.height = maxScr.height;
			}
			setSize(d);
		}

		pack();
		masterPanel.requestFocus();
		setVisible(true);
	}

	
	void refreshMenus (Model m, boolean validPAModel, boolean validCPModel, boolean validQMModel, boolean validB4AModel) {
		// Action menu
		if (validCPModel ){
			// CP mode puts four items and a separator at positions 0 to 4; the check on item 0
			// keeps them from being inserted twice.
			if (actionMenu.getItemCount() > 0 && !actionMenu.getItem(0).getText().equals(labels.getString("AddWorkloadI"))) {
				actionMenu.add(cpAddWorkload =new JMenuItem(labels.getString("AddWorkloadI")),0);
				cpAddWorkload.setMnemonic(labels.getString("AddWorkloadIM").charAt(0));
				cpAddWorkload.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						new AddWorkloadController(cc, getGraphicsConfiguration());
					}
				});	
				actionMenu.add(cpCopyWorkload = new JMenuItem(labels.getString("CopyWorkloadI")),1);
				cpCopyWorkload.setMnemonic(labels.getString("CopyWorkloadIM").charAt(0));
				cpCopyWorkload.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						new MoveCopyWorkloadController(cc, getGraphicsConfiguration(), false);
					}
				});	

				actionMenu.add(cpMoveWorkload = new JMenuItem(labels.getString("MoveWorkloadI")), 2);
				cpMoveWorkload.setMnemonic(labels.getString("MoveWorkloadIM").charAt(0));
				cpMoveWorkload.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						cc.setGraphParm(ovp[activeOverViewPanel].getGraphParmObject(cc));
						new MoveCopyWorkloadController(cc, getGraphicsConfiguration(), true);
					}
				});	

				actionMenu.add(cpSplitPart = new JMenuItem(labels.getString("SplitPartI")),3);
				cpSplitPart.setMnemonic(labels.getString("SplitPartIM").charAt(0));
				cpSplitPart.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						cc.setGraphParm(ovp[activeOverViewPanel].getGraphParmObject(cc));
						new SplitPartController(cc, getGraphicsConfiguration());
					}
				});	
				actionMenu.add(new JSeparator(),4);
			}	
		} else if (validQMModel ) {
			// Leaving CP mode removes those five entries, then QM mode puts only the split item at
			// the top if it is not already there.
			if (actionMenu.getItemCount() > 0 && actionMenu.getItem(0).getText().equals(labels.getString("AddWorkloadI"))) {
				for (int i=0; i<5; i++) {
					actionMenu.remove(0);
				}
			}
			if (actionMenu.getItemCount() == 0 || !actionMenu.getItem(0).getText().equals(labels.getString("SplitPartI"))) {
				actionMenu.add(cpSplitPart = new JMenuItem(labels.getString("SplitPartI")),0);
				cpSplitPart.setMnemonic(labels.getString("SplitPartIM").charAt(0));
				cpSplitPart.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						cc.setGraphParm(ovp[activeOverViewPanel].getGraphParmObject(cc));
						new SplitPartController(cc, getGraphicsConfiguration());
					}
				});	
				// In QM mode the split item is disabled when the model holds sysplex detail.
				if (cc.getPlexCache().getActiveHptsids().size() > 0) {
					cpSplitPart.setEnabled(false);
					cpSplitPart.setToolTipText("Disabled when sysplex detail is part of the model");
				}
			} 	
		}else {
			// In any other mode the top items are removed: one entry if the split item is on top,
			// five if the CP set is.
			if (actionMenu.getItemCount() > 0 && actionMenu.getItem(0)!=null && actionMenu.getItem(0).getText().equals(labels.getString("SplitPartI"))) {
				for (int i=0; i<1; i++) {
					actionMenu.remove(0);
				}
			} else if(actionMenu.getItemCount() > 0  && actionMenu.getItem(0)!=null && actionMenu.getItem(0).getText().equals(labels.getString("AddWorkloadI"))){
				for (int i=0; i<5; i++) {
					actionMenu.remove(0);
				}
			}
		}
		// Interval selection is allowed in PA and QM mode only.
		selIntAction.setEnabled(validPAModel | validQMModel);

		boolean invalid = false;
		// A model with any SYS flagged INVALID disables the conversion actions; otherwise their
		// names switch between "convert to" and "return" labels according to the current mode.
		if (m.isValid()) {
			EDF e = EDF.createEDF(m);
			for (SYS s : e.getSubSegmentList(SYS.class)) {
				if (s.hasField("INVALID") && s.getBool("INVALID")) {
					invalid = true;
					break;
				}
			}
		}
		
		String property = CP2KProperty.getCP2KProperty().getProperty("B4AOnlyPerfTeam");
		
		if (invalid) {
			convCPAction.setEnabled(false);
			convQMAction.setEnabled(false);
			if (property != null) {
				convB4AAction.setEnabled(false);
			}
		} else {
			convCPAction.putValue(Action.NAME, labels.getString(validCPModel ? "Growth" : "ConvCP"));
			convCPAction.setEnabled(validPAModel | validCPModel);
			convQMAction.putValue(Action.NAME, labels.getString(validQMModel ? "QMReturn" : "ConvQM"));
			convQMAction.setEnabled(validPAModel | validQMModel);
			if (property != null) {
				convB4AAction.putValue(Action.NAME, labels.getString(validB4AModel ? "B4AReturn" : "ConvB4A"));
				convB4AAction.setEnabled(validPAModel | validB4AModel);
				b4aAction.setEnabled(validB4AModel);
				b4aSettings.setVisible(validB4AModel);
			}
		}

		// On entering Before and After mode, the user's CF, BCU and BCUT choices are saved once,
		// then each checked item is clicked off. doClick runs its action, which updates
		// hiddenClasses and calls refresh() again; the nested call finds the items unchecked and
		// clicks nothing.
		if (cc.getModel().isB4AValid()) {
			if (!prevB4AState) {
				cfState = cf.getState();
				bcuState = bcu.getState();
				bcutState = bcut.getState();
				prevB4AState = true;
			}
			if (cf.getState()) {
				cf.doClick();
			}
			if (bcu.getState()) {
				bcu.doClick();
			}
			if (bcut.getState()) {
				bcut.doClick();
			}

		} else if (prevB4AState){
			// On leaving that mode, each item the user had checked is clicked back on, and the
			// saved state is dropped.
			cf.setEnabled(!validB4AModel);
			bcu.setEnabled(!validB4AModel);
			bcut.setEnabled(!validB4AModel);
			if (cfState && !cf.getState()) {
				cf.doClick();
			}
			if (bcuState && !bcu.getState()) {
				bcu.doClick();
			}
			if (bcutState && !bcut.getState()) {
				bcut.doClick();
			}
			prevB4AState = false;
		}

		cf.setEnabled(!validB4AModel);
		bcu.setEnabled(!validB4AModel);
		bcut.setEnabled(!validB4AModel);

		setSDPAction.setEnabled(validPAModel | validCPModel|validQMModel);
		setRefAction.setEnabled(validPAModel);

		saveAction.setEnabled(validPAModel | validCPModel | validQMModel | validB4AModel);
		saveOptionAction.setEnabled(validPAModel | validCPModel | validQMModel | validB4AModel);

		refreshSysplexMenu(validPAModel | validQMModel);


		// CP, QM and Before and After models force panel types 2, 3 and 4 in that order of
		// priority; otherwise the active overview's type is used.
		int panelType;
		if (validCPModel) {
			panelType =  2;
		} else if (validQMModel) {
			panelType = 3;
		} else if (validB4AModel) {
			panelType = 4;
		} else {
			panelType = ovp[activeOverViewPanel].getPanelType();
		}

		jp[0].setPanel(panelType);
		jp[1].setPanel(panelType);
	}

	
	/**
	 * Rebuilds the sysplex submenus from the current model whenever the mode allows it and
	 * sysplexes are active; the menu as a whole is enabled only when sysplexes are active.
	 */
	private void refreshSysplexMenu(boolean validMode) {
		boolean activeSysplex = cc.getPlexCache().getActiveHptsids().size() > 0;
		if (validMode & activeSysplex) {
			// On later calls the previous graph and link submenus are removed before new ones are
			// added, and the separator is only added the first time, so repeated refreshes do not
			// stack entries.
			boolean firstTime = (mcflink == null);
			if (!firstTime) {
				sysplexMenu.remove(plexGraphSel);
				sysplexMenu.remove(mcflink);
			}
			mcflink = new JMenu(labels.getString("PULinkMap"));
			plexGraphSel = new JMenu("Graph Selection");
			EDF edf = EDF.createEDF(cc.getModel());
			List<CEC> cecList = edf.getSubSegmentList(CEC.class);
			for (CEC cec : cecList) {
				String cecid = cec.getText("CECID");
				AbstractAction cpcLinksMenuAction = new AbstractAction(labels.getString("PULinkMap") + " " + cecid) {
					public void actionPerformed(ActionEvent evt) {
						// The CEC id is taken as the last space-separated word of the action
						// command, which is set below to the label, a space and the id.
						String actionText = ((JMenuItem) evt.getSource()).getActionCommand();
						String [] cmdWords = actionText.split(" ");
						String cecid = cmdWords[cmdWords.length - 1];
						new CPC_CouplingLinks(cc, cecid, "Coupling Links");
					}
				};
				// Items for CECs without usable link data are shown disabled, with a tooltip
				// giving the reason.
				boolean hasLinkValidLinkInfo = CPC_CouplingLinks.isValid(cc, cecid);
				JMenuItem mi = new JMenuItem(cpcLinksMenuAction);
				mi.setEnabled(hasLinkValidLinkInfo);
				mi.setActionCommand(labels.getString("PULinkMap") + " " + cecid);
				mi.setToolTipText(hasLinkValidLinkInfo?"" :  CPC_CouplingLinks.whyNotValid(cecid));
				mi.setVisible(true);
				mcflink.add(mi);
			}


			validPlexNames = cc.getPlexCache().getActiveHptsids();

			if (validPlexNames != null) {
				// An "All Sysplexes" entry appears only when there is more than one sysplex. It
				// passes the first name and the full list as the graph parameter.
				if (validPlexNames.size() > 1) {
					JMenuItem mi = new JMenuItem("All Sysplexes");
					mi.setActionCommand("Select Plex");
					mi.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							Object[] graphParms = new Object[2];
							graphParms[0] = validPlexNames.get(0);
							graphParms[1] = validPlexNames;
							cc.setGraphIndexPrefix("");
							cc.setGraphParm(graphParms);
							List<String> graphs = new ArrayList<>();
							graphs.add("com.ibm.cpstools.zCP3000.PlexPanel.PLEX");
							// The efficiency graph is added only when the EfficiencyAB property is
							// set and the model is in PA mode.
							String property = CP2KProperty.getCP2KProperty().getProperty("EfficiencyAB");
							if (property != null && cc.getModel().isPAValid()) {
								graphs.add("com.ibm.cpstools.zCP3000.PlexPanel.PLEXEFF");
							}
							String [] graphPath = graphs.toArray(new String[0]);
							GraphSelW gsw = new GraphSelW(graphPath, cc, getGraphicsConfiguration());
 							cc.setGraphSelWindow(gsw);					
						}
					});
					plexGraphSel.add(mi);
				} 
				// Each sysplex gets its own item, passing its name and the full list as the graph
				// parameter.
				for (String plex : validPlexNames) {
					JMenuItem mi = new JMenuItem(plex);
					mi.setActionCommand("Select Plex " + plex);
					mi.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							Object[] graphParms = new Object[2];
							graphParms[0] = plex;
							graphParms[1] = validPlexNames;
							cc.setGraphIndexPrefix("");
							cc.setGraphParm(graphParms);
							List<String> graphs = new ArrayList<>();
							graphs.add("com.ibm.cpstools.zCP3000.PlexPanel.PLEX");
							String property = CP2KProperty.getCP2KProperty().getProperty("EfficiencyAB");
							if (property != null && cc.getModel().isPAValid()) {
								graphs.add("com.ibm.cpstools.zCP3000.PlexPanel.PLEXEFF");
							}
							String [] graphPath = graphs.toArray(new String[0]);
							GraphSelW gsw = new GraphSelW(graphPath, cc, getGraphicsConfiguration());
							cc.setGraphSelWindow(gsw);
						}
					});
					mi.setVisible(true);
					plexGraphSel.add(mi);
				}
			}


			if (firstTime) {
				sysplexMenu.addSeparator();
			}
			sysplexMenu.add(plexGraphSel);
			sysplexMenu.add(mcflink);

			// Handle CFSR Wizard

			boolean hasLostSheep = cc.getPlexCache().hasLostCFs();
			// The CFSR wizard is enabled only when the plex cache reports lost coupling
			// facilities.
			cfsrWizard.setEnabled(hasLostSheep);
			cfsrWizard.setToolTipText(labels.getString(hasLostSheep ?
					"toolTipCFSRWizard" : "toolTipCFSRnotApplicable"));
		} else {
			// The disabled menu's tooltip says why: no coupling facility records in PA or QM mode,
			// or the wrong mode.
			sysplexMenu.setToolTipText(
					validMode ?
							"There are no coupling facility records in this model." :
								"Enabled in PA and QM mode only.");
		}

		sysplexMenu.setEnabled(activeSysplex);
	}

	void clear() {
		// Resets the model through cc, drops the settings controller so the next open builds a new
		// one, resets graph options and switches back to the main view, which also calls
		// refresh().
		cc.clear(labels.getString("NewFile"));
		b4aSC = null;
		analysisAction.setEnabled(validPAModel);
		selIntAction.setEnabled(validPAModel);
		GraphOptionsDataGetter.reset();
		setActiveOverViewPanel(MainView);
		for (int i=0; i<ovp.length; i++) {
			if (ovp[i]!=null) {
				ovp[i].clearFocused();
			}
		}
	}

	void newModel() {
		// The frame is hidden while StartModel sets up a new model.
		this.setVisible(false);
		new StartModel(this, cc);
	}


	public void setActiveOverViewPanel(int panel) {
		// Every view change calls refresh() so the menus and topology match the new view.
		activeOverViewPanel = panel;
		refresh();

	}

	/**
	 * Returns the main overview builder only while the main view is active, and null in the
	 * sysplex view.
	 */
	CP2KFrameBuild getCP2KFrameBuild() {
		if (activeOverViewPanel == MainView) {
			return (CP2KFrameBuild) ovp[CP2KFrame.MainView];
		}
		return null;
	}

	public void setUpFileMenu() {
		// Rebuilds the file menu on the event thread and puts it back at the first position, so a
		// changed file history is shown.
		SwingUtilities.invokeLater(() -> {
			jm.remove(fileMenu);
			ClassLoader cl = this.getClass().getClassLoader();
			fileMenu = buildFileMenu(cl);
			jm.add(fileMenu,0);
		});
	}

	@Override
	public void menuCanceled(MenuEvent arg0) {
		
	}

	@Override
	public void menuDeselected(MenuEvent arg0) {
		
	}

	@Override
	public void menuSelected(MenuEvent arg0) {
		
	}

	public static List<Window> windowsToRestore;

	/**
	 * Only does something while windowsToRestore is set. It optionally takes the model and cache
	 * from another CConst into the shared cc, re-enables and shows each saved window, then clears
	 * the list so a second call does nothing.
	 */
	public static void reStart(CConst fromCC) {
		if (windowsToRestore == null) return;
		if (fromCC != null) {
			cc.setModel(fromCC.getModel());
			cc.setMCC(fromCC.getMCC(false));
		}
		
		for (Window w : windowsToRestore) {
			w.setEnabled(true);
			w.setVisible(true);
		}
		windowsToRestore = null;
	}

	@Override
	public Action getAnalysisAction() {
		return analysisAction;
	}

	@Override
	public int getFavNodeNum() {
		// 1 in the main view; otherwise 3 for a QM model and 7 for any other model.
		if (activeOverViewPanel == MainView) {
			return 1;
		} else return cc.getModel().isQMValid() ? 3 : 7;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// refresh() touches Swing components, so calls from other threads wait on invokeAndWait
		// until the event thread has run it. Failures inside refresh() or an interrupt are
		// rethrown as CP2KLogicException.
		if (SwingUtilities.isEventDispatchThread()) {
			refresh();
		} else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {

					@Override
					public void run() {
						refresh();
					}
					
				});
			} catch (InvocationTargetException ite) {
				throw new CP2KLogicException(ite.getCause());
			} catch (InterruptedException ie) {
				throw new CP2KLogicException(ie);
			}
		}
	}
}
