/*
 * Builds and runs the main function-selection frame: a menu bar, a toolbar, a title area with a
 * study ID field, and two tabs whose buttons open LSPR table, workload, reference-CPU, LPAR
 * configuration and zAAP windows. Each Swing part is made lazily by a getter that caches it in a
 * field. initialize assembles the parts only after setUpFunctionSelectionWindow has stored the
 * Study, Processors and StudyFiles objects they read. Opening a child window disables and hides
 * this frame, and a windowClosed listener brings it back and refreshes it. Property-change events
 * from the study, processors, LPAR configurations and study files keep the title, save controls
 * and reference messages current.
 */
package com.ibm.cpstools.zpcr;

import com.ibm.cpstools.reg.CPSRegModel;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow;
import com.ibm.cpstools.zpcr.gui.PreferencesWindow;
import com.ibm.cpstools.zpcr.gui.RefCPUWindow;
import com.ibm.cpstools.zpcr.gui.ZPCRActionListener;
import com.ibm.cpstools.zpcr.gui.advancedmode.LPARConfigurationControlWindow;
import com.ibm.cpstools.zpcr.loadsave.LoadAdvancedModeStudy;
import com.ibm.cpstools.zpcr.loadsave.LoadBasicModeStudy;
import com.ibm.cpstools.zpcr.loadsave.LoadStudy;
import com.ibm.cpstools.zpcr.loadsave.SaveAdvancedModeStudy;
import com.ibm.cpstools.zpcr.loadsave.SaveBasicModeStudy;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.lsprtable.LSPRWorkloadWindow;
import com.ibm.cpstools.zpcr.lsprtable.ProcessorTableWindow;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.InputFieldVerifier;
import com.ibm.cpstools.zpcr.zaap.ZAAPCapacityInputWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;

/**
 * Single shared frame. The static instance is built when the class loads, but it stays empty until
 * setUpFunctionSelectionWindow runs, because many getters read study, processors, lpConfigurations
 * or winResources and would fail without them.
 */
public class FunctionSelectionWindow extends JFrame implements  PropertyChangeListener {

	/**
	 * Tab 0 holds the multi-image and LPAR planning panel and tab 1 holds the single-image panel.
	 * TabbedPaneListener, the toolbar tab buttons and getMsgText all rely on that index order.
	 */
	private JTabbedPane		functionSelectionTabPane = null;
	private JMenuItem		miProductInformation;
	private JMenuItem		miExitMenuItem;
	private JMenuItem		miFastExitMenuItem;
	private JMenu			fileMenu;
	private JMenuBar		ivjFunctionSelectionWindowJMenuBar;
	private JMenu 			helpMenu;
	private JMenu			calculatorMenu;
	private JMenu 			registrationMenu;
	private JMenu			documentationMenu;
	private JMenuItem		miCheckForUpdates;
	private JMenuItem		miUnRegister;
	private JMenuItem		miNewStudy;
	private JMenuItem		miLoadStudy;
	private JMenuItem		miSaveAs;
	private JMenuItem		miSaveStudy;
	private JMenu			editMenu;
	private JMenuItem		miPreferences;
	private JToolBar		toolBar;
	private JPanel			toolBarPanel;
	private JPanel			functionSelectionContentPane;
	private JPanel			statusBarPane;
	private JPanel			topPanel;
	private JPanel			titlePanel;
	private JPanel			siMsgPanel;
	private JLabel			miMSGArea;
	private JLabel			lparMSGArea;
	private JLabel			siMSGArea;
	private JLabel			statusMsg;
	private JLabel			txtGlobalRef;
	private JTextField 		efStudyID;
	private JMenuItem		miContextHelp;
	private JMenuItem		miZAAPCapacity;
	private JMenuItem		miLSPRWorkloads;
	private JMenuItem		miLSPRFAQ;
	private JMenuItem		miLSPRDocument;
	private JMenuItem		miZAAPZIIPConsiderations;
	private JMenuItem		miZAAPConsiderations;
	private JMenuItem		miConcerningAccuracy;
	private JMenuItem		miZPCRNews;
	private JMenuItem		miQSGuide;
	private JMenuItem		miHDConsiderations;
	private JMenuItem		miObtainCP3KExtr;
	private JMenuItem		miObtainCP3KVMExt;
	private JMenuItem		miUserGuide;
	private JPanel			zos14MiddlePanel; 
	private JPanel			zosSILeftPanel;
	private JPanel			zosSIRightPanel;
	private JPanel			zos16MiddlePanel; 
	private JPanel			zos16LeftPanel;
	private JPanel			zos16RightPanel;
	private JPanel			zosMICapacityTablePanel;
	private JPanel			zos16LPARConfigurationPanel;
	private JPanel			lparConfigurationPanel;
	private JPanel			advancedModePanel;
	private JPanel			zos16Panel1;
	private JPanel			zos16Panel2;
	private JPanel			bottomPanel;
	private JPanel			buttonPanel;
	private JButton			pbZOSGeneralPurposeCPs;
	private JButton			pbMIIFLs;
	private JButton			pbSIIFLs;
	private JButton			pbMILinuxOneCPs;
	private JButton			pbLPAR;
	private JButton			tab1Button;
	private JButton			tab2Button;
	private JPanel			zosSILSPRPanel;
	private JPanel			tabPanel;
	private JPanel			globalReferencePanel;
	private JPanel			globalReferenceComponentPanel;
	private JLabel			txtLPARMode;
	private JButton			pbGlobalRefCPU;
	private JButton			pbMIZOSWorkloads;
	private JButton			pbSIZOSWorkloads;
	private JButton			pbMITable;
	private JButton			newButton;
	private JButton			exitButton;
	private JButton			saveStudyButton;
	private JButton			saveAsButton;
	private JButton			preferencesButton;
	private JButton			pbQuickStart;
	/**
	 * Mirrors the advanced-mode flag of the LPAR configurations. CheckboxListener writes the flag
	 * from it, and checkAdvanced copies the flag back into it after other windows close.
	 */
	private JCheckBox		ckbAdvancedMode;
	private JLabel			legacyProcessor;
	private JLabel			contemporaryProcessor;
	private JLabel			txtConfidential;
	
	private HelpSet			helpSet;
	private HelpBroker		broker;

	private HelpSet			wkldHelpSet;
	private HelpBroker		wkldBroker;

	private JButton			pbHelpButton;

	static String copyright() { return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n"; }

	private Border blackLine = BorderFactory.createLineBorder(Color.black);
	/**
	 * Non-null only while the zAAP capacity window opened from the CPcalculator menu is up. The
	 * window-close and Escape exit paths and the advanced-mode branch of the LPAR button test it
	 * to refuse their action while that window is open.
	 */
	private ZAAPCapacityInputWindow	ziw;
	private LPARConfigurations		lpConfigurations;
	/**
	 * Shared window manager. It receives the study in setUpFunctionSelectionWindow, and loading,
	 * starting or resetting a study closes or clears the windows it tracks.
	 */
	private zPCRWindowManager 		wm = zPCRWindowManager.getSingleton();

	private Image 		icon;
	/**
	 * These images are resolved through the system class loader, so they must be on the class
	 * path; a missing image gives a null URL here.
	 */
	private java.net.URL    iconURL    = ClassLoader.getSystemResource("zPCRWindowICON.png");
	private java.net.URL    exitURL    = ClassLoader.getSystemResource("Exit.png");
	private java.net.URL    customSetupURL = ClassLoader.getSystemResource("Customize.png");
	
	/**
	 * Resource bundle taken from the study. Localized labels, borders and button texts are looked
	 * up by key here, so it must be set before initialize builds any panel.
	 */
	private ResourceBundle winResources;
	private Processors				processors;
	private Study 					study;
	private StudyFiles 				sf;
	/**
	 * Shared font for titled borders. getZOS16Panel1 and getZOSSIRightPanel assign it, and
	 * getZOS16Panel2 and getGlobalReferencePanel only read it, so one of the assigning getters
	 * must run first. getTabPane builds tab 0 first, and that path creates Panel1 before Panel2
	 * and the global reference box.
	 */
	private Font					titleFont;
	
	/* Set once the close of the temporary reference CPU window has been handled. */
	private static boolean			refCPUClosed = false;
	/**
	 * View passed to ProcessorTableWindow by the GP button and used to test whether the temporary
	 * reference processor is valid. It starts at 0 and no code in this class assigns it again.
	 */
	private int						tableView = 0;

	/**
	 * Status-bar texts. getMsgText shows entry 0 while tab 0 is selected and entry 1 for any other
	 * tab.
	 */
	private static final String[] msg = { 
			"<html> Click on <b>Single-Image Capacity </b></i> tab for <b>LSPR Single-Image Capacity</b> tables",
			"<html> Click on <b>Multi-Image</font></b> tab for <b>LSPR Multi-Image Capacity</font></b> table or for <b>LPAR Configuration Capacity Planning </b> function" 
			};


	/**
	 * Created eagerly during class initialization. The default constructor does no setup, so
	 * callers must run setUpFunctionSelectionWindow on this instance before the frame can be used.
	 */
	private static FunctionSelectionWindow singleton = new FunctionSelectionWindow();

	public static FunctionSelectionWindow getSingleton() {
		return singleton;
	}

	/**
	 * @param study_ the Study object
	 * @param processors_ the Processors data
	 * @param startUpParm_ invoke study on startup
	 */
	public void setUpFunctionSelectionWindow(Study study_, Processors	processors_, String startUpParm_ ) {

		// Order matters here. The study must be stored before the graphics configuration, the
		// window manager and the listeners use it. winResources and the StudyFiles singleton must
		// exist before initialize builds labels and the File menu.
		this.study = study_;
		study.setGc(this.getGraphicsConfiguration());
		wm.setStudy(study);
		lpConfigurations = study.lparConfigurations();
		// Registers the static singleton rather than this. The two are the same object when the
		// method is reached through getSingleton.
		lpConfigurations.addPropertyChangeListener(singleton);
		study.addPropertyChangeListener(this);

		this.processors = processors_;
		processors.addPropertyChangeListener(this);

		winResources = study.getResources();
		sf = StudyFiles.getSingleton(study);
		sf.addPropertyChangeListener(this);
		// A null startup parameter becomes an empty path. initialize loads a study only when the
		// path is longer than one character, so an empty path means nothing is loaded at start.
		sf.studyFile = startUpParm_ != null ? startUpParm_ : "";

		initialize();
	}

	/**
	 * Return the miProductInformation property value.
	 * @return javax.swing.JMenuItem
	 */

	private JMenuItem getProductInformation() {
		// Lazy getter pattern used throughout the class: the item is built once, cached in its
		// field and returned on every later call. Any Throwable while building goes to
		// handleException, and the getter then returns whatever was assigned so far.
		// MenuItemListener matches the action command to decide what to do.
		if (miProductInformation == null) {
			try {
				miProductInformation = new javax.swing.JMenuItem();
				miProductInformation.setText("About zPCR");
				miProductInformation.setActionCommand("miPI");
				miProductInformation.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miProductInformation;
	}

	/**
	 * @return JMenu
	 */
	private JMenu getCalculatorMenu() {
		if (calculatorMenu == null) {
			try {
				calculatorMenu = new JMenu();

				calculatorMenu.setText("CPcalculator");
				// The zAAP capacity item is the only entry here. Its enabled state also tells the
				// exit menu item whether the zAAP window is currently open.
				calculatorMenu.add(getZAAPCapacityMenuItem());
			
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return calculatorMenu;
	}

	/**
	 * @return JMenuItem
	 */
	private JMenuItem getObtainCP3KExtrMenuItem() {
		if (miObtainCP3KExtr == null) {
			try {
				miObtainCP3KExtr = new javax.swing.JMenuItem();
				// MenuItemListener answers this command by opening a web page through openUrl,
				// chosen by two version flags on the study.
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
	 * @return JMenuItem
	 */
	private JMenuItem getObtainCP3KVMExtMenuItem() {
		if (miObtainCP3KVMExt == null) {
			try {
				miObtainCP3KVMExt = new javax.swing.JMenuItem();
				miObtainCP3KVMExt.setText("Obtain CP3KVMXT");
				miObtainCP3KVMExt.setActionCommand("miObtainCP3KVMExt");
				miObtainCP3KVMExt.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miObtainCP3KVMExt;
	}

	/**
	 * Return the miZAAPCapacity property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getZAAPCapacityMenuItem() {
		// The enabled state doubles as an open/closed flag for the zAAP window. MenuItemListener
		// disables the item while that window is up and re-enables it on close, and miExit refuses
		// to exit while the item is disabled.
		if (miZAAPCapacity == null) {
			try {
				miZAAPCapacity = new javax.swing.JMenuItem();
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
	 * Return the miHDConsiderations property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getHiperDispatch() {
		if (miHDConsiderations == null) {
			try {
				miHDConsiderations = new javax.swing.JMenuItem();
				miHDConsiderations.setText("HiperDispatch Considerations");
				miHDConsiderations.setActionCommand("miHDConsiderations");
				miHDConsiderations.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miHDConsiderations;
	}
	/**
	 * Return the miQSGuide property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getQSGuide() {
		if (miQSGuide == null) {
			try {
				miQSGuide = new javax.swing.JMenuItem();
				miQSGuide.setText("QuickStart Guide");
				miQSGuide.setActionCommand("miQSGuide");
				miQSGuide.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miQSGuide;
	}

	/**
	 * Return the miUserGuide property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getUserGuide() {
		if (miUserGuide == null) {
			// The PDF is looked up relative to the working directory, once, when the item is first
			// built. A file that appears later does not enable the item.
			File ug = new File("Documentation"+File.separator+"zpcr_usrguide.pdf");
			try {
				miUserGuide = new javax.swing.JMenuItem();
				miUserGuide.setText("zPCR User Guide");
				miUserGuide.setActionCommand("miUserGuide");
				miUserGuide.addActionListener(new MenuItemListener());
				miUserGuide.setEnabled(ug.exists());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miUserGuide;
	}

	/**
	 * Return the tabPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getTabPanel() {
		if (tabPanel == null) {
			try {
				tabPanel = new JPanel();
				tabPanel.setBackground(PCRDefaults.backgroundColor);
				tabPanel.setLayout(new GridBagLayout());

				GridBagConstraints constraints = new GridBagConstraints();

				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(4,20,20,20);

				// getTabPanel() returns the panel already assigned above, since the field is now
				// non-null, so no second panel is built. The other panel getters use the same
				// idiom.
				getTabPanel().add(getTabPane(),constraints);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return tabPanel;
	}

	/**
	 * Return the functionSelectionTabPane property value.
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getTabPane() {
		if (functionSelectionTabPane == null) {
			try {
				// Tab 0 is added first. Building its panel tree also assigns titleFont before
				// getZOS16Panel2 and the global reference box read it, and it fixes the index
				// order the listener and the tab buttons expect.
				StringBuffer str = new StringBuffer();
				functionSelectionTabPane = new javax.swing.JTabbedPane();
				functionSelectionTabPane.setBackground(Color.white);

				str.append(winResources.getString("fsLPARTab"));
				functionSelectionTabPane.addTab(str.toString(),null,getZOS16MiddlePanel(),"");

				str.setLength(0);
				str.append(winResources.getString("fsSILSPRTab"));
				functionSelectionTabPane.addTab(str.toString(),null,getZOS14MiddlePanel(),""); 

				// Added after both tabs so the selection change caused by the first addTab does
				// not reach the listener. The listener writes statusMsg, which is only built later
				// with the bottom panel.
				functionSelectionTabPane.addChangeListener(new TabbedPaneListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return functionSelectionTabPane;
	}

	/**
	 * Return the zos14MiddlePanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getZOS14MiddlePanel() {
		if (zos14MiddlePanel == null) {
			try {
				zos14MiddlePanel = new JPanel();

				zos14MiddlePanel.setLayout(new GridBagLayout());
				zos14MiddlePanel.setBackground(Color.white);
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(4,4,4,4);

				// One row: the processor picture on the left and the LSPR data-versions box on the
				// right.
				getZOS14MiddlePanel().add(getZOSSILeftPanel(),constraints);

				constraints.gridx  = 1;
				constraints.gridy  = 0;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(4,4,4,4);
				getZOS14MiddlePanel().add(getZOSSIRightPanel(),constraints);



			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return zos14MiddlePanel;
	}
	/**
	 * Return the zosSILeftPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getZOSSILeftPanel() {
		if (zosSILeftPanel == null) {
			try {
				zosSILeftPanel = new JPanel();
				zosSILeftPanel.setLayout(new GridBagLayout());
				zosSILeftPanel.setBackground(Color.white);

				GridBagConstraints constraints = new GridBagConstraints();

				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.gridwidth = 2;
				constraints.insets = new Insets(4,4,4,4);
				getZOSSILeftPanel().add(getPreviousProcessorPic(),constraints);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return zosSILeftPanel;
	}

	/**
	 * Return the zosSILSPRPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getZOSSILSPRPanel() {
		if (zosSILSPRPanel == null) {
			try {
				zosSILSPRPanel = new JPanel();

				zosSILSPRPanel.setLayout(new GridBagLayout());
				zosSILSPRPanel.setBackground(PCRDefaults.lightBlueBackground);
				GridBagConstraints constraints = new GridBagConstraints();

				// The same constraints object is reused for every add. GridBagLayout copies it on
				// each add, so weightx 0.25 set for the first cell also applies to the IFL and
				// workload buttons unless changed. Layout: the GP button alone on row 1, then the
				// IFL and workload buttons side by side on row 2.
				constraints.fill = GridBagConstraints.NONE;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.gridx = 0;
				constraints.gridy = 1;
				constraints.gridwidth = 1;
				constraints.weightx = .25;
				constraints.insets = new Insets(10,10,5,10);
				getZOSSILSPRPanel().add(getpbZOSGeneralPurposeCPs(),constraints);

				constraints.gridx = 0;
				constraints.gridy = 2;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(0,10,8,4);
				getZOSSILSPRPanel().add(getpbSIIFLs(),constraints);		

				constraints.gridx = 1;
				constraints.insets = new Insets(0,4,8,8);
				getZOSSILSPRPanel().add(getpbSIZOSWorkloads(),constraints);


			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return zosSILSPRPanel;
	}

	/**
	 * Return the zosSIRightPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getZOSSIRightPanel() {
		if (zosSIRightPanel == null) {
			try {
				zosSIRightPanel = new JPanel();

				// The font is derived from this panel's default font at 14 points. It overwrites
				// any value getZOS16Panel1 stored, which only matters if the two panels' default
				// fonts differ.
				titleFont = zosSIRightPanel.getFont().deriveFont(Font.PLAIN, 14.0f);
				zosSIRightPanel.setLayout(new GridBagLayout());
				zosSIRightPanel.setBackground(Color.white);

				zosSIRightPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine,winResources.getString("fsLSPRDataVersions"),TitledBorder.LEFT,TitledBorder.LEFT,titleFont,Color.black),BorderFactory.createEmptyBorder(0,0,0,0))); 

				GridBagConstraints constraints = new GridBagConstraints();
				// Rows 0 to 2 hold the LSPR buttons, the single-image message label and an empty
				// yellow panel. addGlobalRefPanelTab2 later places the global reference box at row
				// 8 of this panel when tab 1 is selected.
				int gridy = 0;

				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0,0,0,0);
				getZOSSIRightPanel().add(getZOSSILSPRPanel(),constraints);
				gridy++;

				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0,0,0,0);
				getZOSSIRightPanel().add(getSIMsgArea(),constraints);
				gridy++;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0,0,0,0);
				getZOSSIRightPanel().add(getSIMsgAreaPanel(),constraints); 
				gridy++;
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return zosSIRightPanel;
	}

	/**
	 * Return the zos16Panel1 property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getZOS16Panel1() {
		if (zos16Panel1 == null) {
			try {
				zos16Panel1 = new JPanel();

				zos16Panel1.setLayout(new BorderLayout());
				zos16Panel1.setBackground(Color.white);
				titleFont = zos16Panel1.getFont().deriveFont(Font.PLAIN, 14.0f);

				zos16Panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine,winResources.getString("fsMICapacityTable"),TitledBorder.LEFT,TitledBorder.LEFT,titleFont,Color.black),BorderFactory.createEmptyBorder(0,0,0,0))); 
				// The buttons fill the center and the multi-image reference message sits along the
				// bottom edge. checkRefCPUNote rewrites that message after each state change.
				getZOS16Panel1().add(getZOSMICapacityTablePanel(),BorderLayout.CENTER);
				getZOS16Panel1().add(getMIMsgArea(),BorderLayout.SOUTH);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return zos16Panel1;
	}
	/**
	 * Return the zos16Panel2 property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getZOS16Panel2() {
		if (zos16Panel2 == null) {
			try {
				zos16Panel2 = new JPanel();

				zos16Panel2.setLayout(new BorderLayout());
				zos16Panel2.setBackground(Color.white);	
				// Reads titleFont, which getZOS16Panel1 has already set because getZOS16LeftPanel
				// builds Panel1 just before this panel.
				zos16Panel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine,winResources.getString("fsLPARConfigurationCapacityPlanning"),TitledBorder.LEFT,TitledBorder.LEFT,titleFont,Color.black),BorderFactory.createEmptyBorder(0,0,0,0))); 
				getZOS16Panel2().add(getZOS16LPARConfigurationPanel(),BorderLayout.CENTER);
				
				getZOS16Panel2().add(getLPARMsgArea(),BorderLayout.SOUTH); 
				
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return zos16Panel2;
	}
	/**
	 * Return the zosMICapacityTablePanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getZOSMICapacityTablePanel() {
		if (zosMICapacityTablePanel == null) {
			try {
				zosMICapacityTablePanel = new JPanel();
				zosMICapacityTablePanel.setLayout(new GridBagLayout());
				zosMICapacityTablePanel.setBackground(PCRDefaults.lightBlueBackground);

				GridBagConstraints constraints = new GridBagConstraints();

				constraints.fill = GridBagConstraints.NONE;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.gridwidth = 1;
				constraints.weightx = .25;
				constraints.insets = new Insets(10,10,5,10);
				// Two rows of two buttons. Row 0 holds the GP table button and the other CP-table
				// button, and row 1 holds the IFL and workload buttons. constraints.gridy++ moves
				// from row 0 to row 1 while gridx is reset to 0.
				zosMICapacityTablePanel.add(getpbMITable(),constraints);

				constraints.gridx = 1;
				constraints.insets = new Insets(10,4,5,20);
				zosMICapacityTablePanel.add(getpbMILinuxOneCPs(),constraints);

				constraints.gridx = 0;
				constraints.gridy++;
				constraints.insets = new Insets(0,10,8,4);
				zosMICapacityTablePanel.add(getpbMIIFLs(),constraints);		

				constraints.gridx = 1;
				constraints.insets = new Insets(0,4,8,8);
				zosMICapacityTablePanel.add(getpbMIZOSWorkloads(),constraints);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return zosMICapacityTablePanel;
	}
	/**
	 * Return the zos16LPARConfigurationPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getZOS16LPARConfigurationPanel() {
		if (zos16LPARConfigurationPanel == null) {
			try {
				zos16LPARConfigurationPanel = new JPanel();
				zos16LPARConfigurationPanel.setLayout(new GridBagLayout());
				zos16LPARConfigurationPanel.setBackground(PCRDefaults.lightBlueBackground);
				GridBagConstraints constraints = new GridBagConstraints();

				int gridy = 0;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0,0,0,0);
				// The label row sits on top and the advanced-mode box with the checkbox and the
				// LPAR button sits below it. Both stretch horizontally to the same width.
				getZOS16LPARConfigurationPanel().add(getLPARConfigurationPanel(),constraints);
				gridy++;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0,0,0,0);
				getZOS16LPARConfigurationPanel().add(getAdvancedModePanel(),constraints);				
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return zos16LPARConfigurationPanel;
	}
	/**
	 * Return the lparConfigurationPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getLPARConfigurationPanel() {
		if (lparConfigurationPanel == null) {
			try {
				lparConfigurationPanel = new JPanel();
				lparConfigurationPanel.setLayout(new GridBagLayout());
				lparConfigurationPanel.setBackground(PCRDefaults.lightBlueBackground);
				GridBagConstraints constraints = new GridBagConstraints();

				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.gridwidth = 2;
				constraints.weightx = 1;
				constraints.insets = new Insets(4,4,4,4);
				getLPARConfigurationPanel().add(gettxtLPARMode(),constraints);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return lparConfigurationPanel;
	}
	/**
	 * Return the advancedModePanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getAdvancedModePanel() {
		if (advancedModePanel == null) {
			try {
				// This local border draws only a one-pixel top edge, which gives a divider between
				// the label row and this box. It hides the blackLine field inside this method.
				MatteBorder blackLine = BorderFactory.createMatteBorder(1,0,0,0,Color.black);

				advancedModePanel = new JPanel();
				advancedModePanel.setLayout(new GridBagLayout());
				advancedModePanel.setBackground(PCRDefaults.lightBlueBackground);
				advancedModePanel.setBorder(blackLine);
				GridBagConstraints constraints = new GridBagConstraints();

				int gridy = 0;
				constraints.fill = GridBagConstraints.HORIZONTAL;

				constraints.anchor = GridBagConstraints.WEST;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(4,4,4,4);
				// The checkbox is added at row 0 without stretching. The LPAR button at row 1
				// fills the row horizontally.
				getAdvancedModePanel().add(getckbAdvancedMode(),constraints);

				gridy++;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(4,4,8,4);
				getAdvancedModePanel().add(getpbLPAR(),constraints);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return advancedModePanel;
	}
	/**
	 * Return the globalReferencePanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getGlobalReferencePanel() {
		if (globalReferencePanel == null) {
			try {
				globalReferencePanel = new JPanel();

				globalReferencePanel.setLayout(new BorderLayout());
				globalReferencePanel.setBackground(Color.white);
				// This single panel is moved between the two tabs by addGlobalRefPanelTab1 and
				// addGlobalRefPanelTab2, because a Swing component can have only one parent at a
				// time.
				globalReferencePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine,winResources.getString("fsGlobalRefCPU"),TitledBorder.LEFT,TitledBorder.LEFT,titleFont,Color.black),BorderFactory.createEmptyBorder(0,0,0,0))); 
				getGlobalReferencePanel().add(getGlobalReferenceComponentPanel(),BorderLayout.CENTER);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return globalReferencePanel;
	}
	
	/**
	 * Return the globalReferenceComponentPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getGlobalReferenceComponentPanel() {
		if (globalReferenceComponentPanel == null) {
			try {
				globalReferenceComponentPanel = new JPanel();
				
				globalReferenceComponentPanel.setLayout(new GridBagLayout());
				globalReferenceComponentPanel.setBackground(PCRDefaults.yellowBackground);
				GridBagConstraints constraints = new GridBagConstraints();

				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(4,10,4,4);
				getGlobalReferenceComponentPanel().add(getpbGlobalRefCPU(),constraints);

				constraints.gridx = 1;
				constraints.gridy = 0;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(4,10,4,4);
				getGlobalReferenceComponentPanel().add(gettxtGlobalRef(),constraints);

				
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return globalReferenceComponentPanel;
	}


	/**
	 * Return the txtGlobalRef property value.
	 * This label is used to display the current reference processor
	 * @return javax.swing.JLabel
	 */
	private JLabel  gettxtGlobalRef() {
		// The reference processor is looked up on every call, even once the label exists, so
		// processors must be set before this getter runs. Only the first call sets the text; later
		// refreshes come from buildGlobalRefProcessorMsg through checkRefCPUNote. Example: a
		// processor named X with scaling text 1.00 and metric M shows in red as "X @ 1.00 M".
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		String scalingMetric = rd.getScalingMetric();

		StringBuffer str = new StringBuffer();

		if (txtGlobalRef == null) {
			try {

				txtGlobalRef = new javax.swing.JLabel();

				str.append("<html><font size=-1 color=red>");
				str.append(rd.processorName());
				str.append(" @ ");
				str.append(rd.scalingFactorText());
				str.append(" "+scalingMetric);
				txtGlobalRef.setText(str.toString());
				
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtGlobalRef;
	}
	/**
	 * Return the zos16LeftPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getZOS16LeftPanel() {
		if (zos16LeftPanel == null) {
			try {
				zos16LeftPanel = new JPanel();
				zos16LeftPanel.setLayout(new GridBagLayout());
				zos16LeftPanel.setBackground(Color.white);

				GridBagConstraints constraints = new GridBagConstraints();

				int gridy = 0;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(20,0,0,10);
				getZOS16LeftPanel().add(new JLabel(winResources.getString("fsLPARCapacityPlanningPaneTitle")));
				gridy++;

				// The multi-image box, the LPAR planning box and the global reference box take
				// rows 1, 2 and 3. addGlobalRefPanelTab1 puts the reference box back at row 3 when
				// the user returns to tab 0.
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(10,0,0,5);
				getZOS16LeftPanel().add(getZOS16Panel1(),constraints);
				gridy++;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(10,0,0,5);
				getZOS16LeftPanel().add(getZOS16Panel2(),constraints);
				gridy++;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(10,0,5,5);
				getZOS16LeftPanel().add(getGlobalReferencePanel(),constraints);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return zos16LeftPanel;
	}
	/**
	 * Return the buttonPanel property value.
	 * @return javax.swing.JPanel.
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			try {
				buttonPanel = new JPanel();
				buttonPanel.setBackground(PCRDefaults.backgroundColor);
				// The BoxLayout target must be the same panel it lays out. getButtonPanel() here
				// returns the instance already assigned above.
				buttonPanel.setLayout(new BoxLayout(getButtonPanel(),BoxLayout.X_AXIS));
				buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,10));
				getButtonPanel().add(getpbQuickStart(),getpbQuickStart());
			} catch (java.lang.Throwable ivjExc) {

				handleException(ivjExc);
			}
		}
		return buttonPanel;
	}
	/**
	 * Return the zos16RightPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getZOS16RightPanel() {
		if (zos16RightPanel == null) {
			try {
				zos16RightPanel = new JPanel();
				zos16RightPanel.setLayout(new GridBagLayout());
				zos16RightPanel.setBackground(Color.white);

				GridBagConstraints constraints = new GridBagConstraints();

				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.insets = new Insets(10,1,4,12);
				// The right column shows a single processor picture with a wider right inset.
				getZOS16RightPanel().add(getCurrentProcessorPic(),constraints);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return zos16RightPanel;
	}
	
	/**
	 * Return the zos16MiddlePanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getZOS16MiddlePanel() {
		if (zos16MiddlePanel == null) {
			try {
				zos16MiddlePanel = new JPanel();
				zos16MiddlePanel.setLayout(new GridBagLayout());
				zos16MiddlePanel.setBackground(Color.white);

				GridBagConstraints constraints = new GridBagConstraints();
				// The left column takes 0.65 and the right column 0.35 of any extra width. The
				// left panel anchors west and the picture anchors east.
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.weightx = .65;
				constraints.insets = new Insets(0,0,0,0);
				getZOS16MiddlePanel().add(getZOS16LeftPanel(),constraints);

				constraints.gridx  = 1;
				constraints.gridy  = 0;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.weightx = .35;
				constraints.insets = new Insets(4,0,4,4);
				getZOS16MiddlePanel().add(getZOS16RightPanel(),constraints);



			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return zos16MiddlePanel;
	}
	/**
	 * Return the efStudyID property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getefStudyID() {
		if (efStudyID == null) {
			try {
				// The field has a fixed 400x20 size. InputFieldVerifier gets a limit of 50, the
				// same number the listeners check. Both losing focus and pressing Enter commit the
				// text to the study.
				efStudyID = new JTextField(0);
				efStudyID.setMinimumSize(new Dimension(400, 20));
				efStudyID.setPreferredSize(new Dimension(400, 20));
				efStudyID.setActionCommand("efStudyID");
				efStudyID.addFocusListener(new EntryFieldListener());
				efStudyID.addActionListener(new EntryKeyListener());

				AbstractDocument doc = (AbstractDocument)efStudyID.getDocument();
				doc.setDocumentFilter(new InputFieldVerifier(50));

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return efStudyID;
	}
	
	/**
	 * Return the miExitMenuItem property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getExitMenuItem() {
		if (miExitMenuItem == null) {
			try {
				miExitMenuItem = new javax.swing.JMenuItem();
				miExitMenuItem.setText("Exit");
				miExitMenuItem.setActionCommand("miExit");
				// Accelerator is the platform menu-shortcut modifier plus E, for example Ctrl+E on
				// Windows. The command still goes through the zAAP-window check and the save
				// prompt in MenuItemListener.
				miExitMenuItem.setAccelerator(KeyStroke.getKeyStroke
						(KeyEvent.VK_E, Toolkit.getDefaultToolkit().
								getMenuShortcutKeyMaskEx()));
				miExitMenuItem.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miExitMenuItem;
	}

	/**
	 * Return the miFastExitMenuItem property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getFastExitMenuItem() {
		if (miFastExitMenuItem == null) {
			try {
				miFastExitMenuItem = new javax.swing.JMenuItem();
				miFastExitMenuItem.setText("Fast Exit");
				miFastExitMenuItem.setActionCommand("miFastExit");
				// Modifier plus Q. MenuItemListener handles this command by disposing and exiting
				// at once, with no save prompt and no zAAP-window check.
				miFastExitMenuItem.setAccelerator(KeyStroke.getKeyStroke
						(KeyEvent.VK_Q, Toolkit.getDefaultToolkit().
								getMenuShortcutKeyMaskEx()));

				miFastExitMenuItem.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miFastExitMenuItem;
	}

	/**
	 * Return the fileMenu property value.
	 * @return javax.swing.JMenu
	 */
	private JMenu getFileMenu() {
		if (fileMenu == null) {
			try {
				fileMenu = new javax.swing.JMenu();
				fileMenu.setText("File");
				fileMenu.add(getNewStudy());
				fileMenu.add(new JSeparator());
				fileMenu.add(getLoadStudy());
				fileMenu.add(new JSeparator());
				fileMenu.add(getSaveStudy());
				fileMenu.add(getSaveStudyAs());
				// The recently loaded study files go between Save as and the exit items.
				// updateFileMenu rebuilds the menu in the same order whenever that list changes.
				if (sf.previousStudyFilesLoaded()) {
					getStudyFilesLoaded();
				}
				fileMenu.add(new JSeparator());
				fileMenu.add(getExitMenuItem());
				fileMenu.add(getFastExitMenuItem());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return fileMenu;
	}

	/**
	 * Return the editMenu property value.
	 * @return javax.swing.JMenu
	 */
	private JMenu getEditMenu() {
		if (editMenu == null) {
			try {
				editMenu = new javax.swing.JMenu();
				editMenu.setText("Edit");
				editMenu.add(getPreferences());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return editMenu;
	}

	/**
	 * Return the documentationMenu property value.
	 * @return documentationMenu
	 */
	private JMenu getDocumentationMenu() {

		if (documentationMenu == null) {
			try {
				documentationMenu = new javax.swing.JMenu();
				documentationMenu.setText("Documentation");
				documentationMenu.add(getNews());
				documentationMenu.add(getUserGuide());
				documentationMenu.add(getmiLSPRFAQ());
				documentationMenu.add(getLSPRWorkloads());
				documentationMenu.add(getmiLSPRDocument());
				documentationMenu.add(getHiperDispatch());
				documentationMenu.add(getmiZIIPZAAP());
				documentationMenu.add(getmiZAAP());
				documentationMenu.add(getmiConcerningAccuracy());
				documentationMenu.add(getObtainCP3KExtrMenuItem());
				documentationMenu.add(getObtainCP3KVMExtMenuItem());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return documentationMenu;
	}

	/**
	 * Return the miPreferences property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getPreferences() {
		if (miPreferences == null) {
			try {
				miPreferences = new javax.swing.JMenuItem();
				miPreferences.setText("Preferences");
				miPreferences.setActionCommand("miPreferences");
				miPreferences.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miPreferences;
	}

	/**
	 * Return the FunctionSelectionContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getFunctionSelectionContentPane() {
		// Building the content pane builds the whole component tree. It must come before
		// establishViews, checkRefCPUNote, setEnablements and establishDragDrop, which use these
		// components without null checks.
		if (functionSelectionContentPane == null) {
			try {
				functionSelectionContentPane = new JPanel();
				functionSelectionContentPane.setLayout(new BorderLayout());
				getFunctionSelectionContentPane().add(getTopPanel(), BorderLayout.NORTH);
				getFunctionSelectionContentPane().add(getTabPanel(), BorderLayout.CENTER);
				getFunctionSelectionContentPane().add(getBottomPanel(), BorderLayout.SOUTH);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return functionSelectionContentPane;
	}

	/**
	 * Return the FunctionSelectionWindowJMenuBar property value.
	 * @return javax.swing.JMenuBar
	 */

	private JMenuBar getFunctionSelectionWindowJMenuBar() {
		// initialize builds this bar before the content pane, so the File and Edit menus with
		// their New, Save and Save as items exist when setEnablements first runs.
		if (ivjFunctionSelectionWindowJMenuBar == null) {
			try {
				ivjFunctionSelectionWindowJMenuBar = new javax.swing.JMenuBar();
				ivjFunctionSelectionWindowJMenuBar.add(getFileMenu());
				ivjFunctionSelectionWindowJMenuBar.add(getEditMenu());
				ivjFunctionSelectionWindowJMenuBar.add(getCalculatorMenu());
				ivjFunctionSelectionWindowJMenuBar.add(getRegistrationMenu());
				ivjFunctionSelectionWindowJMenuBar.add(getDocumentationMenu());
				ivjFunctionSelectionWindowJMenuBar.add(getHelpMenu());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFunctionSelectionWindowJMenuBar;
	}


	/**
	 * Return the miContextHelp property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getContextHelp() {
		if (miContextHelp == null) {
			try {
				miContextHelp = new javax.swing.JMenuItem();
				miContextHelp.setText("Context Help");
				// Only the F1 accelerator is set here. enableHelpComponents attaches the help
				// action to this item through the help broker.
				miContextHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1,0));

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miContextHelp;
	}

	/**
	 * @return JMenuItem
	 */
	private JMenuItem getCheckForUpdates() {
		if (miCheckForUpdates == null) {
			try {
				miCheckForUpdates = new javax.swing.JMenuItem();
				miCheckForUpdates.setText("Check for updates");
				// No listener is added here. The item is handed to CPSRegModel, which is
				// responsible for it from then on.
				CPSRegModel.getCPSRegModel().setUpdateMenuItem(miCheckForUpdates);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miCheckForUpdates;
	}

	/**
	 * @return JMenuItem
	 */
	private JMenuItem getUnRegister() {
		if (miUnRegister == null) {
			try {
				miUnRegister = new javax.swing.JMenuItem();
				miUnRegister.setText("Remove All CPS Tool Registrations");
				miUnRegister.setActionCommand("miUnRegister");
				miUnRegister.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miUnRegister;
	}

	/**
	 * Return the miZPCRNews property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getNews() {
		if (miZPCRNews == null) {
			try {
				miZPCRNews = new javax.swing.JMenuItem();
				miZPCRNews.setText("zPCR News file");
				miZPCRNews.setActionCommand("miZPCRNEWS");
				miZPCRNews.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miZPCRNews;
	}

	/**
	 * Return the miZAAPConsiderations property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getmiZAAP() {
		if (miZAAPConsiderations == null) {
			try {
				miZAAPConsiderations = new javax.swing.JMenuItem();
				miZAAPConsiderations.setText("zAAP White Paper");
				miZAAPConsiderations.setActionCommand("miZAAPConsiderations");
				miZAAPConsiderations.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miZAAPConsiderations;
	}

	/**
	 * Return the miZAAPZIIPConsiderations property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getmiZIIPZAAP() {
		if (miZAAPZIIPConsiderations == null) {
			try {
				miZAAPZIIPConsiderations = new javax.swing.JMenuItem();
				// No action command or listener is set. enableHelpComponents makes this item open
				// a help topic through the broker; the same holds for the Concerning Accuracy item
				// below.
				miZAAPZIIPConsiderations.setText("zAAP/zIIP Considerations");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miZAAPZIIPConsiderations;
	}

	/**
	 * Return the miConcerningAccuracy property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getmiConcerningAccuracy() {
		if (miConcerningAccuracy == null) {
			try {
				miConcerningAccuracy = new javax.swing.JMenuItem();
				miConcerningAccuracy.setText("Concerning Accuracy");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miConcerningAccuracy;
	}

	/**
	 * Return the helpMenu property value.
	 * @return javax.swing.JMenu
	 */
	private JMenu getHelpMenu() {
		if (helpMenu == null) {
			try {
				helpMenu = new javax.swing.JMenu();
				helpMenu.setText("Help");
				helpMenu.add(getContextHelp());
				helpMenu.add(getQSGuide());
				helpMenu.add(getCheckForUpdates());
				helpMenu.add(new JSeparator());
				helpMenu.add(getProductInformation());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return helpMenu;
	}

	/**
	 * Return the registrationMenu property value.
	 * @return javax.swing.JMenu
	 */
	private JMenu getRegistrationMenu() {
		if (registrationMenu == null) {
			try {
				registrationMenu = new javax.swing.JMenu();
				registrationMenu.setText("Registration");
				registrationMenu.add(getUnRegister());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return registrationMenu;
	}

	/**
	 * Return the txtLPARMode property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel gettxtLPARMode() {
		if (txtLPARMode == null) {
			try {
				txtLPARMode = new javax.swing.JLabel();
				txtLPARMode.setText(winResources.getString("fsLPARConfig"));
				txtLPARMode.setBackground(PCRDefaults.lightBlueBackground);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtLPARMode;
	}

	/**
	 * Return the miNewStudy property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getNewStudy() {
		if (miNewStudy == null) {
			try {
				miNewStudy = new javax.swing.JMenuItem();
				miNewStudy.setText("New");
				miNewStudy.setActionCommand("miNewStudy");
				miNewStudy.addActionListener(new MenuItemListener());
				// Starts disabled. setEnablements keeps it in step with the toolbar New button.
				miNewStudy.setEnabled(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miNewStudy;
	}

	/**
	 * Return the miLoadStudy property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getLoadStudy() {
		if (miLoadStudy == null) {
			try {
				miLoadStudy = new javax.swing.JMenuItem();
				miLoadStudy.setText("Load zPCR study");
				miLoadStudy.setActionCommand("miLoadStudy");
				miLoadStudy.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miLoadStudy;
	}

	/**
	 * Return the miLSPRDocument property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getmiLSPRDocument() {
		if (miLSPRDocument == null) {
			File doc = new File("Documentation"+File.separator+"LSPRDOC.pdf");
			try {
				miLSPRDocument = new javax.swing.JMenuItem();
				miLSPRDocument.setText("LSPR Document");
				miLSPRDocument.setActionCommand("miLSPRDocument");
				miLSPRDocument.addActionListener(new MenuItemListener());
				miLSPRDocument.setEnabled(doc.exists());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miLSPRDocument;
	}

	/**
	 * Return the ckbAdvancedMode property value.
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getckbAdvancedMode() {
		if (ckbAdvancedMode == null) {
			try {
				ckbAdvancedMode = new javax.swing.JCheckBox();
				ckbAdvancedMode.setBackground(PCRDefaults.lightBlueBackground);
				ckbAdvancedMode.setText(winResources.getString("fsCKBAdvancedMode"));
				// The initial selection comes from the configurations' advanced-mode flag. The
				// CheckboxListener reacts to user clicks only.
				ckbAdvancedMode.setSelected(lpConfigurations.advancedMode());
				ckbAdvancedMode.setActionCommand("ckbAdvancedMode");
				ckbAdvancedMode.addActionListener(new CheckboxListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ckbAdvancedMode;
	}

	/**
	 * Return the pbLPAR property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbLPAR() {
		if (pbLPAR == null) {
			try {
				pbLPAR = new javax.swing.JButton();
				// The label key depends on the mode. CheckboxListener and checkAdvanced apply the
				// same rule when the mode changes.
				pbLPAR.setText(winResources.getString(lpConfigurations.advancedMode() ? "fsPBLPARAM" : "fsPBLPARBM"));
				pbLPAR.setActionCommand("pbLPAR");
				pbLPAR.setMnemonic('l');
				pbLPAR.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbLPAR;
	}

	/**
	 * Return the pbGlobalRefCPU property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbGlobalRefCPU() {
		if (pbGlobalRefCPU == null) {
			try {
				pbGlobalRefCPU = new javax.swing.JButton();
				pbGlobalRefCPU.setIcon(new javax.swing.ImageIcon(getClass().getResource("/GlobalRefIcon.png")));
				pbGlobalRefCPU.setText("");
				pbGlobalRefCPU.setBackground(PCRDefaults.yellowBackground);
				pbGlobalRefCPU.setMargin(new Insets(0, 0, 0, 0));
				pbGlobalRefCPU.setVerticalTextPosition(SwingConstants.BOTTOM);
				pbGlobalRefCPU.setActionCommand("pbGlobalRefCPU");
				pbGlobalRefCPU.setMnemonic('r');
				pbGlobalRefCPU.addActionListener(new ButtonListener());
				// The button is disabled when the study reports isGTSFactory. The zAAP menu path
				// applies the same test again when the zAAP window opens and closes.
				pbGlobalRefCPU.setEnabled(!study.isGTSFactory());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbGlobalRefCPU;
	}

	/**
	 * Return the pbZOSGeneralPurposeCPs property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbZOSGeneralPurposeCPs() {
		if (pbZOSGeneralPurposeCPs == null) {
			try {
				pbZOSGeneralPurposeCPs = new javax.swing.JButton();
				pbZOSGeneralPurposeCPs.setText("IBM Z GP CPs");
				pbZOSGeneralPurposeCPs.setActionCommand("pbZOSGeneralPurposeCPs");
				pbZOSGeneralPurposeCPs.setMnemonic('s');
				pbZOSGeneralPurposeCPs.setForeground(Color.blue);
				pbZOSGeneralPurposeCPs.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbZOSGeneralPurposeCPs;
	}

	/**
	 * Return the pbMIIFLs property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbMIIFLs() {
		if (pbMIIFLs == null) {
			try {
				pbMIIFLs = new javax.swing.JButton();
				pbMIIFLs.setText("IBM Z IFL CPs");
				pbMIIFLs.setActionCommand("pbMIIFL");
				pbMIIFLs.setMnemonic('i');
				pbMIIFLs.setForeground(Color.blue);
				pbMIIFLs.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbMIIFLs;
	}

	/**
	 * Return the pbMIZOSWorkloads property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbMIZOSWorkloads() {
		if (pbMIZOSWorkloads == null) {
			try {
				pbMIZOSWorkloads = new javax.swing.JButton();
				pbMIZOSWorkloads.setText(winResources.getString("fsMIPBWorkload"));
				pbMIZOSWorkloads.setActionCommand("pbMIZOSWorkloads");
				pbMIZOSWorkloads.setMnemonic('w');
				pbMIZOSWorkloads.addActionListener(new ButtonListener());
				pbMIZOSWorkloads.setToolTipText("");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbMIZOSWorkloads;
	}

	/**
	 * Return the pbMILinuxOneCPs property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbMILinuxOneCPs() {
		if (pbMILinuxOneCPs == null) {
			try {
				pbMILinuxOneCPs = new javax.swing.JButton();
				pbMILinuxOneCPs.setText("IBM LinuxONE CPs");
				pbMILinuxOneCPs.setActionCommand("pbMILOCPs");
				pbMILinuxOneCPs.setMnemonic('l');
				pbMILinuxOneCPs.setForeground(PCRDefaults.colorTable[1]);
				pbMILinuxOneCPs.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbMILinuxOneCPs;
	}

	/**
	 * Return the pbSIZOSWorkloads property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbSIZOSWorkloads() {
		if (pbSIZOSWorkloads == null) {
			try {
				pbSIZOSWorkloads = new javax.swing.JButton();
				pbSIZOSWorkloads.setText(winResources.getString("fsSIPBWorkload"));
				pbSIZOSWorkloads.setActionCommand("pbSIZOSWorkloads");
				pbSIZOSWorkloads.setMnemonic('w');
				pbSIZOSWorkloads.addActionListener(new ButtonListener());
				pbSIZOSWorkloads.setToolTipText("");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbSIZOSWorkloads;
	}

	/**
	 * Return the pbSIIFLs property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbSIIFLs() {
		if (pbSIIFLs == null) {
			try {
				pbSIIFLs = new javax.swing.JButton();
				pbSIIFLs.setText("IBM Z IFL CPs");
				pbSIIFLs.setActionCommand("pbSIIFL");
				pbSIIFLs.setMnemonic('i');
				pbSIIFLs.setForeground(Color.blue);
				pbSIIFLs.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbSIIFLs;
	}

	/**
	 * Return the pbMITable property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbMITable() {
		if (pbMITable == null) {
			try {
				pbMITable = new javax.swing.JButton();
				pbMITable.setText("IBM Z GP CPs");
				pbMITable.setActionCommand("pbMITable");
				pbMITable.setForeground(Color.blue);
				pbMITable.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbMITable;
	}

	/**
	 * Return the miLSPRWorkloads property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getLSPRWorkloads() {
		if (miLSPRWorkloads == null) {
			try {
				miLSPRWorkloads = new javax.swing.JMenuItem();
				miLSPRWorkloads.setText("LSPR Workloads");
				miLSPRWorkloads.setActionCommand("miLSPRWorkloads");
				miLSPRWorkloads.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miLSPRWorkloads;
	}

	/**
	 * Return the miLSPRFAQ property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getmiLSPRFAQ() {
		if (miLSPRFAQ == null) {
			try {
				miLSPRFAQ = new javax.swing.JMenuItem();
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
	 * Return the pbQuickStart property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbQuickStart() {
		if (pbQuickStart == null) {
			try {
				pbQuickStart = new javax.swing.JButton();
				pbQuickStart.setText(winResources.getString("fsPBQSG"));
				pbQuickStart.setActionCommand("pbQuickStart");
				pbQuickStart.setForeground(PCRDefaults.darkGreen);
				pbQuickStart.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbQuickStart;
	}

	/**
	 * Return the pbHelpButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getHelpButton() {
		if (pbHelpButton == null) {
			try {
				pbHelpButton = new javax.swing.JButton();
				pbHelpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Help.png")));
				pbHelpButton.setText("");
				pbHelpButton.setBackground(PCRDefaults.backgroundColor);
				pbHelpButton.setMargin(new Insets(0, 0, 0, 0));
				pbHelpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				pbHelpButton.setToolTipText("Context sensitive help");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbHelpButton;
	}

	/**
	 * Return the tab1Button property value.
	 * @return javax.swing.JButton
	 */
	private JButton getTab1Button() {
		if (tab1Button == null) {
			try {
				tab1Button = new javax.swing.JButton();
				tab1Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Return.png")));
				tab1Button.setText("");
				tab1Button.setBackground(PCRDefaults.backgroundColor);
				tab1Button.setMargin(new Insets(0, 0, 0, 0));
				tab1Button.setVerticalTextPosition(SwingConstants.BOTTOM);
				// The Tab 1 button starts disabled and the Tab 2 button enabled, matching the
				// initial selection of tab 0. TabbedPaneListener swaps their states on every tab
				// change.
				tab1Button.setEnabled(false);
				tab1Button.setToolTipText("Tab 1:Multi-Image Capacity");
				tab1Button.setActionCommand("selectTab1");
				tab1Button.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return tab1Button;
	}

	/**
	 * Return the tab2Button property value.
	 * @return javax.swing.JButton
	 */
	private JButton getTab2Button() {
		if (tab2Button == null) {
			try {
				tab2Button = new javax.swing.JButton();
				tab2Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Forward.png")));
				tab2Button.setText("");
				tab2Button.setBackground(PCRDefaults.backgroundColor);
				tab2Button.setMargin(new Insets(0, 0, 0, 0));
				tab2Button.setVerticalTextPosition(SwingConstants.BOTTOM);
				tab2Button.setEnabled(true);
				tab2Button.setToolTipText("Tab 2:Single-Image Capacity");
				tab2Button.setActionCommand("selectTab2");
				tab2Button.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return tab2Button;
	}

	/**
	 * Return the miSaveAs property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getSaveStudyAs() {
		if (miSaveAs == null) {
			try {
				miSaveAs = new javax.swing.JMenuItem();
				miSaveAs.setText("Save as...");
				// Save as starts disabled. setEnablements enables it and the toolbar Save as
				// button together.
				miSaveAs.setEnabled(false);
				miSaveAs.setActionCommand("miSaveStudyAs");
				miSaveAs.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miSaveAs;
	}

	/**
	 * Return the miSaveStudy property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getSaveStudy() {
		if (miSaveStudy == null) {
			try {
				miSaveStudy = new javax.swing.JMenuItem();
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

	/**
	 * Commits the study ID field when it loses focus. selectAll makes getSelectedText return the
	 * whole text, or null for an empty field, so the length test covers the full text. Zero
	 * characters store an empty ID, 1 to 50 store the text and clear any red, and more than 50
	 * still store it but show a warning and paint the field red.
	 */
	class EntryFieldListener extends FocusAdapter {
		public void focusGained(FocusEvent e) {
			JTextField source = (JTextField) e.getSource();
			source.selectAll();	
		}
		public void focusLost(FocusEvent e) {
			JTextField source = (JTextField) e.getSource();
			source.selectAll();	
			if(source.equals(efStudyID)) {
				if( source.getSelectedText() != null && source.getSelectedText().length() <= 50 ) {
					study.setStudyID(source.getText());
					source.setBackground(Color.white);
				} else if( source.getSelectedText() != null ) {
					study.setStudyID(source.getText());
					displayError(source, "Study name must be less than 51 characters");
					source.setBackground(Color.red);
				} else {
					// Null length study ID allowed.
					study.setStudyID("");
					source.setBackground(Color.white);
				}
			}

		}
	}

	/**
	 * Same commit as EntryFieldListener, triggered by Enter in the study ID field, with the same
	 * three cases: empty, 1 to 50 characters, and over 50 characters.
	 */
	class EntryKeyListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			JTextField source = (JTextField) e.getSource();
			source.selectAll();	
			if(source.equals(efStudyID)) {
				if( source.getSelectedText() != null && source.getSelectedText().length() <= 50 ) {
					study.setStudyID(source.getText());
					source.setBackground(Color.white);
				} else if(source.getSelectedText() != null &&  source.getSelectedText().length() > 50 ) {
					study.setStudyID(source.getText());
					displayError(source, "Study name must be less than 51 characters");
					source.setBackground(Color.red);
				} else {
					study.setStudyID("");
					// Null length study ID allowed.
					source.setBackground(Color.white);
				}
			}
		}
	}

	/**
	 * Dispatches every menu command by its action command string. Commands starting with miFL come
	 * from the recent-study items that getStudyFilesLoaded builds, one per file.
	 */
	class MenuItemListener implements ZPCRActionListener {
		public void actionPerformed(ActionEvent e) {

			if(e.getActionCommand().equals("miExit")) {
				// A disabled zAAP item means the zAAP window is open, so a warning is shown
				// instead. Otherwise the frame exits only when exitSaveStudy returns true.
				if (miZAAPCapacity.isEnabled()) {
					if (study.exitSaveStudy(FunctionSelectionWindow.this)) {
						dispose();
						System.exit(0);
					}
				} else { 
					JOptionPane.showMessageDialog(FunctionSelectionWindow.this,
							"The zAAP Calculator window is still open please close the window before exiting", 
							"zPCR Function Selection",JOptionPane.WARNING_MESSAGE);
				}
				
			} else if(e.getActionCommand().equals("miFastExit")) {
				dispose();
				System.exit(0);

			} else if(e.getActionCommand().equals("miLSPRDocument")) {
				// Documentation PDFs open through openDoc with paths relative to the working
				// directory. Web pages open through openUrl further down.
				String path = "Documentation" + File.separator + "LSPRDOC.pdf";
				openDoc(path);
				
			} else if(e.getActionCommand().equals("miZPCRNEWS")) {
				String path = "Documentation" + File.separator + "zpcrnews.pdf";
				openDoc(path);
				
			} else if(e.getActionCommand().equals("miPI")) {
				// The frame stays disabled while the logo window is up. The windowClosed listener
				// re-enables it and brings it to the front.
				setEnabled(false);
				LogoWindow lw = new ZPCRLogoWindow(study, null);

				lw.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						setEnabled(true);
						toFront();	
					}
				});

			} else if(e.getActionCommand().equals("miNewStudy")) {
				newStudy();

			} else if(e.getActionCommand().equals("miLoadStudy")) {

				// With no unsaved changes, the user picks a file; then the configurations are
				// reset and the tracked windows closed before a loader chosen by the file's mode
				// reads it. With unsaved changes, checkSaveStudy asks first and performs the load
				// itself on Yes.
				if (!study.hasChanged()) {
					if (sf.getStudyFileToLoad(FunctionSelectionWindow.this)) {

						lpConfigurations.reinitialize();
						wm.closeAllWindows();

						if (sf.advancedModeStudyFile(sf.studyFile)) {
							new LoadAdvancedModeStudy(study, FunctionSelectionWindow.this, sf.studyFile);
						} else {
							new LoadBasicModeStudy(study, FunctionSelectionWindow.this, sf.studyFile);
						}
						checkAdvanced();

						// After a successful load, the title shows the file name and the study is
						// marked unchanged. An advanced-mode study then opens the LPAR control
						// window and hides this frame.
						if (study.isLoaded()) {
							setStudyID();
							updateFileMenu();
							StringBuffer str = new StringBuffer();
							str.append("Function Selection [");
							str.append(sf.getStudyFileName());
							str.append("]");
							setTitle(str.toString());
							study.setStudyChanged(false);
							setEnablements(false);
							if (lpConfigurations.advancedMode()) {
								LPARConfigurationControlWindow lpw = new LPARConfigurationControlWindow(study);
								FunctionSelectionWindow.this.setVisible(false);
							}
						} else {
							setTitle("Function Selection [untitled]");
						}
					}
				} else if (study.hasChanged()) {
					checkSaveStudy(false, false);
				}
				// These refreshes run on every path, including a cancelled file choice or a No
				// answer, so the labels, the File menu and the frame size match the current study.
				establishViews();
				updateFileMenu();
				checkRefCPUNote();
				lparConfigurationPanel.setBackground(PCRDefaults.lightBlueBackground);

			} else if(e.getActionCommand().equals("miSaveStudy")) {
				// The saver class follows the current mode, and basic mode also passes its single
				// LPAR configuration. The last flag is false for Save and true for Save as.
				if (lpConfigurations.advancedMode()) {
					new SaveAdvancedModeStudy(study, FunctionSelectionWindow.this, false);

				} else {
					LPARConfig lpConfig = lpConfigurations.basicModeLPARConfig();
					new SaveBasicModeStudy(study, lpConfig, FunctionSelectionWindow.this, false);
				}
				setEnablements(false);
				establishViews();

			} else if(e.getActionCommand().equals("miSaveStudyAs")) {
				if (lpConfigurations.advancedMode()) {
					new SaveAdvancedModeStudy(study, FunctionSelectionWindow.this, true);
					
				} else {
					LPARConfig lpConfig = lpConfigurations.basicModeLPARConfig();
					new SaveBasicModeStudy(study, lpConfig, FunctionSelectionWindow.this, true);

				}
				// A successful save as leaves the study loaded, so the title shows the new file
				// name and the recent-file list is refreshed.
				if (study.isLoaded()) {
					StringBuffer str = new StringBuffer();
					str.append("Function Selection [");
					str.append(sf.getStudyFileName());
					str.append("]");
					setTitle(str.toString());
					updateFileMenu();
				
				}else {
					setTitle("Function Selection [untitled]");
				}
				
				setEnablements(false);
				establishViews();

			} else if(e.getActionCommand().equals("miZAAPCapacity")) {
				// With unsaved changes the user must agree first. checkSaveStudy with newStudy
				// true then calls study.newStudy, while a No answer returns before the zAAP window
				// opens.
				if (study.hasChanged() && !checkSaveStudy(true,  false, true)) {
					return;
				}
				
				// This listener lets the zAAP window ask for a fast exit, which
				// FunctionSelectionWindowListener handles.
				ActionListener li = new FunctionSelectionWindowListener();
				setVisible(false);
				ziw = new ZAAPCapacityInputWindow(study, li);
				
				/* While this window is up do not allow the user to open a subsequent one */
				miZAAPCapacity.setEnabled(false);
				pbGlobalRefCPU.setEnabled(!study.isGTSFactory());
			
				// On close: restores the zAAP item and the reference button and clears ziw. It
				// then drops the configurations created during the zAAP session and marks the
				// study unchanged before showing this frame again.
				ziw.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						miZAAPCapacity.setEnabled(true);
						pbGlobalRefCPU.setEnabled(!study.isGTSFactory());
						ziw = null;
						// remove any configurations estimated defined during zAAP window session
						lpConfigurations.removeZAAPEstimatorConfigurations();					
						study.setStudyChanged(false);
						setVisible(true);
					}
				});

			} else if(e.getActionCommand().equals("miUnRegister")) {
				CPSRegModel.unRegister();

			} else if(e.getActionCommand().equals("miQSGuide")) {
				String path = "Documentation" + File.separator + "zpcr_quickstart_guide.pdf";
				openDoc(path);
				
			} else if(e.getActionCommand().equals("miUserGuide")) {
				String path = "Documentation" + File.separator + "zpcr_usrguide.pdf";
				openDoc(path);
				
			} else if(e.getActionCommand().equals("miLSPRFAQ")) {
				String path = "Documentation" + File.separator + "LSPR_zPCR_FAQ.pdf";
				openDoc(path);
				
			} else if(e.getActionCommand().equals("miLSPRWorkloads")) {
				String path = "Documentation" + File.separator + "LSPR_workloads.pdf";
				openDoc(path);
				
			} else if(e.getActionCommand().equals("miPreferences")) {
				// The frame is disabled and hidden while preferences are edited. On close it
				// rechecks the mode and the reference messages and repacks, because the message
				// lengths can change.
				setEnabled(false);
				PreferencesWindow cw = new PreferencesWindow(study);

				setVisible(false);
				cw.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						checkAdvanced();
						checkRefCPUNote();
						miMSGArea.setText(buildMIRefProcessorMsg());
						pack();
						setEnabled(true);
						setVisible(true);
						toFront();
					}
				});

			} else if(e.getActionCommand().equals("miHDConsiderations")) {
				String url = "https://www.vendor.example/support/pages/node/6355081";
				openUrl(url);
				
			} else if(e.getActionCommand().equals("miZAAPConsiderations")) {
				String url = "https://www.vendor.example/support/pages/node/6354919";
				openUrl(url);
				
			} else if(e.getActionCommand().equals("miObtainCP3KExtr")) {
				String url = study.isIBMBPVersion() ? "https://www.vendor.example/partners/techdocs/prs4144" : study.isIBMVersion() ?
						"https://supportcontent.vendor.example/support/pages/node/6354215" : "https://www.vendor.example/support/pages/node/6354221";
				openUrl(url);
				
			} else if(e.getActionCommand().equals("miObtainCP3KVMExt")) {
				String url = study.isIBMBPVersion() ? "https://www.vendor.example/partners/techdocs/prs718" : 
					study.isIBMVersion() ? "https://supportcontent.vendor.example/support/pages/node/6354535" : "https://www.vendor.example/support/pages/node/6354535";
				openUrl(url);
				
			} else if(e.getActionCommand().startsWith("miFL")) {
				// The command is miFL followed by the menu text, for example "miFL1. a.zpcr
				// [/home/u/]". Cutting at the first "[" leaves "miFL1. a.zpcr ", dropping the
				// first six characters removes "miFL1.", and trim gives "a.zpcr". StudyFiles then
				// maps that name back to a full path. A file that no longer exists is reported,
				// removed from the list, and the menu is rebuilt.
				StringTokenizer tok = new StringTokenizer(e.getActionCommand(),"[");
				String fileName     = tok.nextToken();
				fileName            = fileName.substring(6,fileName.length()).trim();
				File f = new File(sf.getStudyFileName(fileName));
				if (f.exists()) {
					loadSelectedStudy(sf.getStudyFileName(fileName));
				} else {
					JOptionPane.showMessageDialog(singleton, fileName+" does not exist - it may have moved or been deleted","zPCR - Load Study",JOptionPane.ERROR_MESSAGE);
					sf.removeBrokenStudyFile(fileName);
					updateFileMenu();
				}
			}
		}
	}
	
	/**
	 * Shared return path after a processor table window closes. It restores the saved location,
	 * refreshes the graphics configuration and recomputes enablement and views before showing the
	 * frame. setEnablements gets true only for a study that is neither loaded nor changed.
	 */
	protected void doOnReturnFromLSPRTables() {
		/* Keep the window at its saved location */
		if (study.getSavedLocation() != null) {
			setLocation(study.getSavedLocation());
		}
		
		study.setGc(getGraphicsConfiguration());
		setEnablements(!study.isLoaded() && !study.hasChanged());	
		establishViews();
		setEnabled(true);
		setVisible(true);
		toFront();	
	}

	/**
	 * Each table button is tested twice. The first branch, when checkTemporaryReferenceProcessor
	 * is true, opens the table. The second branch, with the same command, runs when that check
	 * fails and has the user choose a temporary reference processor first.
	 */
	class ButtonListener implements ZPCRActionListener{
		public void actionPerformed(ActionEvent e) {
			if(e.getActionCommand().equals("pbZOSGeneralPurposeCPs") && checkTemporaryReferenceProcessor()) {
				setEnabled(false);
				// ProcessorTableWindow takes two int selectors. This button passes 0 and
				// tableView, and the IFL buttons below pass fixed pairs.
				ProcessorTableWindow pt = new ProcessorTableWindow(study, 0, tableView);
				setVisible(false);
				pt.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						doOnReturnFromLSPRTables();
					}
				});
				
			} else if(e.getActionCommand().equals("pbZOSGeneralPurposeCPs")) {
				// Passing true makes setTemporaryReferenceProcessor press this button again once a
				// valid reference is chosen. The IFL buttons pass false and simply come back to
				// this frame.
				setTemporaryReferenceProcessor(true);
			} else if(e.getActionCommand().equals("pbSIIFL") && checkTemporaryReferenceProcessor()) {
				setEnabled(false);
				ProcessorTableWindow pt = new ProcessorTableWindow(study, 1, 2);
				setVisible(false);
				pt.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						doOnReturnFromLSPRTables();
					}
				});
				
			} else if(e.getActionCommand().equals("pbSIIFL")) {
				setTemporaryReferenceProcessor(false);
			} else if(e.getActionCommand().equals("pbMIIFL") && checkTemporaryReferenceProcessor()) {
				setEnabled(false);
				ProcessorTableWindow pt = new ProcessorTableWindow(study, 3, 2);
				setVisible(false);
				pt.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						doOnReturnFromLSPRTables();
					}
				});
				
			} else if(e.getActionCommand().equals("pbMIIFL")) {
				setTemporaryReferenceProcessor(false);
				
			} else if (e.getActionCommand().equals("pbLPAR")) { 
				setEnabled(false);
				
				// Three cases. Advanced mode with maxLPARConfigurationsSupported false opens the
				// LPAR control window. Advanced mode while the zAAP window is open shows a refusal
				// and re-enables the frame. Anything else, including basic mode, opens the
				// detailed LPAR configuration window.
				if ((ckbAdvancedMode.isSelected())  && (!lpConfigurations.maxLPARConfigurationsSupported())) {
					LPARConfigurationControlWindow lpw = new LPARConfigurationControlWindow(study);
					setVisible(false);
					lpw.addWindowListener(new WindowAdapter() {
						public void windowClosed(WindowEvent e) {
							System.out.println("we should reopen the window ?");
						}
					});
				} 
				else if ((ckbAdvancedMode.isSelected())  && (ziw != null)) {
					JOptionPane.showMessageDialog(FunctionSelectionWindow.this,
							"You currently have the zAAP Estimator open. You may not use \"Advanced Mode\"\n while in the zAAP Estimator as this is not currently supported. It will be supported in a future release of zPCR.\nPlease close the zAAP Estimator before proceeding.");
			
					setEnabled(true);
				} else {
					
					DetailedLPARConfigurationWindow lparWindow = new DetailedLPARConfigurationWindow(study);
					setVisible(false);
					lparWindow.addWindowListener(new WindowAdapter() {
						// When the detailed LPAR window closes, the mode, enablement, views, File
						// menu and title are all refreshed before the frame is shown again.
						public void windowClosed(WindowEvent e) {
							checkAdvanced();
							setEnablements(!study.isLoaded() && !study.hasChanged());	
							establishViews();
							updateFileMenu();
							updateWindow();
							setEnabled(true);
							setVisible(true);
							toFront();
						}
					});
				} 
			} else if(e.getActionCommand().equals("pbGlobalRefCPU")) {
				setEnabled(false);
				// Opens the reference CPU window on the current global reference processor. The
				// close listener refreshes the mode, enablement and views.
				ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
				String processor = rd.processorName();
				
				RefCPUWindow refCPUWindow = new RefCPUWindow(study, processor, 10, false);
				setVisible(false);
				refCPUWindow.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						checkAdvanced();
						setEnablements(!study.isLoaded() && !study.hasChanged());
						establishViews();
						setEnabled(true);
						setVisible(true);
						toFront();
					}
				});

			} else if(e.getActionCommand().equals("pbMIZOSWorkloads")) {
				setEnabled(false);
				// The workload windows get a mode number: 2 from the multi-image tab and 0 from
				// the single-image tab. Only the mode check is refreshed on return.
				LSPRWorkloadWindow mixWindow = new LSPRWorkloadWindow(study, 2);
				setVisible(false);
				mixWindow.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						checkAdvanced();
						setEnabled(true);
						setVisible(true);
						toFront();
					}
				});
				
			} else if(e.getActionCommand().equals("pbSIZOSWorkloads")) {
				setEnabled(false);
				LSPRWorkloadWindow mixWindow = new LSPRWorkloadWindow(study, 0);
				setVisible(false);
				mixWindow.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						checkAdvanced();
						setEnabled(true);
						setVisible(true);
						toFront();
					}
				});
				
			} else if (e.getActionCommand().equals("pbExit")) { 		
							// Exit happens only when exitSaveStudy allows it. If the study asks
							// for updatePropertiesFile, customization properties are stored first,
							// and a storage failure is ignored so the exit still goes ahead.
							if (study.exitSaveStudy(FunctionSelectionWindow.this)) {
								if (study.updatePropertiesFile()) {
									ZPCRProperties zp = ZPCRProperties.getSingleton();
									try {
										zp.storeCustomizationProperties();

									} catch (Exception e1) {
									}
								}
									
								dispose();
								System.exit(0);
							}
							
			} else if (e.getActionCommand().equals("pbCustomize")) { 
				setEnabled(false);
				PreferencesWindow cw = new PreferencesWindow(study);

				setVisible(false);
				cw.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						miMSGArea.setText(buildMIRefProcessorMsg());
						checkAdvanced();
						checkRefCPUNote();
						establishViews();
						setEnabled(true);
						setVisible(true);
						toFront();
					}
				});
			} else if (e.getActionCommand().equals("pbMITable")) { 			
				setEnabled(false);
				// On close the multi-image message is rebuilt first, then the shared return path
				// runs.
				ProcessorTableWindow pt = new ProcessorTableWindow(study, 2, 0);
				setVisible(false);
				pt.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						miMSGArea.setText(buildMIRefProcessorMsg());
						doOnReturnFromLSPRTables();
					}
				});

			} else if (e.getActionCommand().equals("pbMILOCPs")) { 			
				setEnabled(false);
				ProcessorTableWindow pt = new ProcessorTableWindow(study, 4, 3);
				
				setVisible(false);
				pt.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						miMSGArea.setText(buildMIRefProcessorMsg());
						doOnReturnFromLSPRTables();
					}
				});

			} else if(e.getActionCommand().equals("pbPreferences")) {
				setEnabled(false);
				PreferencesWindow cw = new PreferencesWindow(study);

				setVisible(false);
				cw.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						checkAdvanced();
						checkRefCPUNote();
						miMSGArea.setText(buildMIRefProcessorMsg());
						pack();
						setEnabled(true);
						setVisible(true);
						toFront();
					}
				});
			}  else if (e.getActionCommand().equals("pbQuickStart")) {
				String path = "Documentation" + File.separator + "zpcr_quickstart_guide.pdf";
				openDoc(path);
				
			} else if (e.getActionCommand().equals("SaveStudyButton")) {
				if ( lpConfigurations.advancedMode()) {
					new SaveAdvancedModeStudy(study, FunctionSelectionWindow.this, false);

				} else {
					LPARConfig lpConfig = lpConfigurations.basicModeLPARConfig();
					new SaveBasicModeStudy(study, lpConfig, FunctionSelectionWindow.this, false);
				}
				setEnablements(false);
				establishViews();

			} else if (e.getActionCommand().equals("SaveAsButton")) {
				if (lpConfigurations.advancedMode()) {
					new SaveAdvancedModeStudy(study, FunctionSelectionWindow.this, true);

				} else {
					LPARConfig lpConfig = lpConfigurations.basicModeLPARConfig();
					new SaveBasicModeStudy(study, lpConfig, FunctionSelectionWindow.this, true);

				}
				if (study.isLoaded()) {
					StringBuffer str = new StringBuffer();
					str.append("Function Selection [");
					str.append(sf.getStudyFileName());
					str.append("]");
					setTitle(str.toString());
					updateFileMenu();
				
				}else {
					setTitle("Function Selection [untitled]");
				}
				
				setEnablements(false);
				establishViews();

			} else if (e.getActionCommand().equals("NewButton")) {
				newStudy();

			}  else if(e.getActionCommand().equals("selectTab1")) {
				// Changing the selected index fires TabbedPaneListener. That listener swaps the
				// tab buttons and moves the global reference box.
				functionSelectionTabPane.setSelectedIndex(0);

			} else if(e.getActionCommand().equals("selectTab2")) {
				functionSelectionTabPane.setSelectedIndex(1);
			}
		}
	}
	
	/**
	 * Handles the advanced-mode checkbox. Going from advanced back to basic while a valid
	 * configuration exists asks the new-study question. Going from basic to advanced converts the
	 * configuration and then disables the checkbox so it cannot be switched back directly. In
	 * every case the model's mode then follows the checkbox and the LPAR button label follows the
	 * mode.
	 */
	class CheckboxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("ckbAdvancedMode")) {
				if ((lpConfigurations.advancedMode()) && (!ckbAdvancedMode.isSelected())
						&& (lpConfigurations.anyConfigurationValid())) {
					System.out.println("message here can't switch from \"Advanced mode\" to \"Basic mode\" if something already defined");
					checkSaveStudy(true,  false);
					
				} else if  (!lpConfigurations.advancedMode()  && (ckbAdvancedMode.isSelected())) {
					// switchFromBasicMode returns what the window manager should drop from its
					// current-window tracking. Enablement is then forced as for a fresh study.
					wm.removeFromCurrentWindow(lpConfigurations.switchFromBasicMode());
					
					setEnablements(true);
					establishViews();
					
					ckbAdvancedMode.setEnabled(false);
				}
				lpConfigurations.setAdvancedMode(ckbAdvancedMode.isSelected());
				pbLPAR.setText(winResources.getString(lpConfigurations.advancedMode() ? "fsPBLPARAM" : "fsPBLPARBM"));
			}
		}
	}
	
	/**
	 * On each tab change it updates the status text and the mode check, swaps which tab button is
	 * enabled, moves the global reference box into the selected tab, then recomputes enablement
	 * and repacks.
	 */
	class TabbedPaneListener implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			JTabbedPane jtp = (JTabbedPane)event.getSource();
			int selectedIndex = jtp.getSelectedIndex();
			statusMsg.setText(getMsgText(selectedIndex));
			checkAdvanced();
			if (selectedIndex == 0) {
				tab1Button.setEnabled(false);
				tab2Button.setEnabled(true);
				addGlobalRefPanelTab1();
			} else {
				tab1Button.setEnabled(true);
				tab2Button.setEnabled(false);
				addGlobalRefPanelTab2();
			}
			setEnablements(!study.isLoaded() && !study.hasChanged());	
			establishViews();
		}
	}
	/**
	 * Only the FAST_EXIT event ID is acted on; any other ID is ignored. Even then the exit goes
	 * through exitSaveStudy, so the user can still be asked to save.
	 */
	class FunctionSelectionWindowListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			switch (event.getID()) {
			// exit requested from the zAAP window
			case PCRDefaults.FAST_EXIT:

				if (study.exitSaveStudy(FunctionSelectionWindow.this)) {
					System.exit(0);
				}
				break;
			}
		}
	}
	
	/**
	 * Lets study files be dropped onto the content pane. Each accepted file goes through the same
	 * load steps as a recent-file menu item.
	 */
	class StudyFileDropTargetListener implements DropTargetListener {
		/**
		 * With no unsaved changes, the configurations are reset and the tracked windows closed,
		 * and the loader is chosen by the file's mode. Otherwise StudyFiles.checkSaveStudy prompts
		 * and may load. Any exception is printed and the drop is rejected.
		 */
		private void loadStudyFile(File file, DropTargetDropEvent event) {
				String studyFile = file.getPath();
			try {
				// First check if study changed. If so give user options to exit cancel or continue 
				if (!study.hasChanged()) {
					lpConfigurations.reinitialize();
					wm.closeAllWindows();
					LoadStudy ls = sf.advancedModeStudyFile(studyFile) ? 
							new LoadAdvancedModeStudy(study, FunctionSelectionWindow.this, studyFile) : 
								new LoadBasicModeStudy(study, FunctionSelectionWindow.this, studyFile);
					
					updateWindow();
					
				} else if (study.hasChanged()) {
					// A null result means nothing was loaded, so the title and enablement are left
					// as they were.
					LoadStudy ls = sf.checkSaveStudy(studyFile, false, FunctionSelectionWindow.this);
					if (ls != null) {
						updateWindow();
					}
				}
				establishViews();
				checkRefCPUNote();
				lparConfigurationPanel.setBackground(PCRDefaults.lightBlueBackground);

			} catch (Exception ex) {
				ex.printStackTrace();
				event.rejectDrop();
			}
		}

		/**
		 * Refreshes the title, enablement and views after a drop. An advanced-mode study opens the
		 * LPAR control window and hides this frame; an unloaded study shows "untitled".
		 */
		private void updateWindow() {
			checkAdvanced();

			if (study.isLoaded()) {
				StringBuffer str = new StringBuffer();
				str.append("Function Selection [");
				str.append(sf.getStudyFileName());
				str.append("]");
				setTitle(str.toString());
				setEnablements(false);
				establishViews();
				if (lpConfigurations.advancedMode()) {
					LPARConfigurationControlWindow lpw = new LPARConfigurationControlWindow(study);
					FunctionSelectionWindow.this.setVisible(false);
					lpw.addWindowListener(new WindowAdapter() {
						public void windowClosed(WindowEvent e) {
							System.out.println("we should do something here to reopen the window?");
						}
					});
				}
			} else {
				setTitle("Function Selection [untitled]");
				setEnablements(!study.hasChanged());
			}
		}

		public void dragEnter(DropTargetDragEvent de) {
		}
		public void dragExit(DropTargetEvent de) {
		}
		public void dropActionChanged(DropTargetDragEvent de) {
		}
		public void dragOver(DropTargetDragEvent de) {
		}

		/**
		 * File lists are accepted as a copy and loaded one by one with the frame disabled during
		 * each load. Plain strings are accepted but nothing is loaded. Any other flavor, or a read
		 * failure, rejects the drop.
		 */
		public void drop(DropTargetDropEvent event) {
			try {
				Transferable transferable = event.getTransferable();
				if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					event.acceptDrop(DnDConstants.ACTION_COPY);
					List<?> fileList = (List<?>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
					Iterator<?> iterator = fileList.iterator();

					while(iterator.hasNext()) {
						File file = (File) iterator.next();
						// The test is case-insensitive and has no dot, so "a.ZPCR" passes. Any
						// other file gets a message and is skipped while the rest of the list is
						// still processed.
						if (file.getPath().toLowerCase().endsWith("zpcr")) {
							setEnabled(false);
							loadStudyFile(file, event);
							setEnabled(true);
						} else {
							JOptionPane.showMessageDialog(FunctionSelectionWindow.this, "Unsupported file type. You can only \"Drag\" zPCR study files.");
							System.out.println("unsupported file type");
						}
					}
					event.getDropTargetContext().dropComplete(true);
				} else if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
					event.acceptDrop(DnDConstants.ACTION_MOVE);
					event.getDropTargetContext().dropComplete(true);   
				} else {
					JOptionPane.showMessageDialog(FunctionSelectionWindow.this, "Unsupported operation.");
					event.rejectDrop();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				event.rejectDrop();
			} catch (UnsupportedFlavorException ex) {
				ex.printStackTrace();
				event.rejectDrop();
			}
		}
	}


	/**
	 * An unchanged study is reset directly. A changed one goes through checkSaveStudy, which
	 * resets only on Yes. In both cases the LPAR view is cleared, the views refreshed and the
	 * remembered file name dropped.
	 */
	private void newStudy() {
		if (!study.hasChanged()) {
			study.newStudy();
			setTitle("Function Selection [untitled]");
			ckbAdvancedMode.setSelected(lpConfigurations.advancedMode());
			setEnablements(true);
			
		} else {
			checkSaveStudy(true, false);
			checkAdvanced();
		}
		zosSILSPRPanel.setBackground(PCRDefaults.lightBlueBackground);

		resetLPARView();
		establishViews();
		sf.clearStudyFilename();
	}
	
	/**
	 * Loads a study chosen from the recent-file list, with the same changed and unchanged branches
	 * as a drop. The refreshes at the end run whether or not anything was loaded.
	 */
	private void loadSelectedStudy(String studyFile) {
		if (!study.hasChanged())  {
			lpConfigurations.reinitialize();
			wm.closeAllWindows();
			LoadStudy ls = sf.advancedModeStudyFile(studyFile) ? 
					new LoadAdvancedModeStudy(study, FunctionSelectionWindow.this, studyFile) : 
						new LoadBasicModeStudy(study, FunctionSelectionWindow.this, studyFile);
			
			updateWindow();
			
		} else {
			LoadStudy ls = sf.checkSaveStudy(studyFile, false, FunctionSelectionWindow.this);
			if (ls != null) {
				updateWindow();
			}
		}
		establishViews();
		checkRefCPUNote();
		lparConfigurationPanel.setBackground(PCRDefaults.lightBlueBackground);

	}

	/**
	 * After a load this sets the title and enablement. For an advanced-mode study it marks the
	 * study unchanged before opening the LPAR control window and hiding this frame.
	 */
	private void updateWindow() {
		checkAdvanced();

		if (study.isLoaded()) {
			StringBuffer str = new StringBuffer();
			str.append("Function Selection [");
			str.append(sf.getStudyFileName());
			str.append("]");
			setTitle(str.toString());
			setEnablements(false);
			establishViews();
			if (lpConfigurations.advancedMode()) {
				study.setStudyChanged(false);
				LPARConfigurationControlWindow lpw = new LPARConfigurationControlWindow(study);
				setVisible(false);
				lpw.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						System.out.println("we should do something here to reopen the window?");
					}
				});
			}
		} else {
			setTitle("Function Selection [untitled]");
			setEnablements(!study.hasChanged());
		}
	}

	/**
	 * Shorthand for the three-argument form with zaapEstimator false.
	 */
	private boolean checkSaveStudy(boolean newStudy, boolean lparStudy) {
		return checkSaveStudy( newStudy,  lparStudy,  false);
	}
	/**
	 * Asks whether to discard unsaved changes and, on Yes, either loads another study or starts a
	 * new one. It returns true only on Yes. Callers such as the zAAP path use the result to decide
	 * whether to continue.
	 */
	private boolean checkSaveStudy(boolean newStudy, boolean lparStudy, boolean zaapEstimator) {
		
		StringBuffer str = new StringBuffer();
		boolean returnCode = false;

		str.append("A zPCR study file is already in progress because the following has been modified : \n");

		// One line is added for each changed area: configuration, LSPR table settings and
		// reference CPU settings. An area that has not changed adds an empty string.
		str.append(study.hasConfigChanged() ? "   - LPAR configuration (host and/or LPAR configuration definitions) \n" : "");
		str.append(study.hasPtwChanged() ? "   - LSPR Table settings \n" : "");
		str.append(study.hasRefCPUChanged() ? "   - Reference CPU settings \n" : "");

		// The question is chosen in priority order: zaapEstimator first, then newStudy, then
		// lparStudy, otherwise loading. Example: the zAAP path calls (true, false, true) and gets
		// the zAAP question, and Yes then runs the newStudy branch below.
		str.append(zaapEstimator ? " Do you want to start the zAAP Estimator without saving" + 
                " the current study ?" : newStudy ? " Do you want to start a new study without saving your study with these changes ?" 
				: lparStudy ? " Do you want to start a new LPAR configuration without saving the current study ?" : 
					" Do you want to load another study without saving your study with these changes ?"); 

		int rc = JOptionPane.showConfirmDialog(this, str.toString(), "zPCR Function Selection",
				JOptionPane.YES_NO_OPTION);

		// The Yes answer compares equal to OK_OPTION. With newStudy false the user picks a file
		// and it is loaded; with newStudy true the study is reset and the file name cleared.
		if (rc == JOptionPane.OK_OPTION) {

			if (!newStudy) {
				if (sf.getStudyFileToLoad(FunctionSelectionWindow.this)) {

					lpConfigurations.reinitialize();
					wm.closeAllWindows();
					if (sf.advancedModeStudyFile(sf.studyFile)) {
						new LoadAdvancedModeStudy(study, FunctionSelectionWindow.this, sf.studyFile);
					} else {
						new LoadBasicModeStudy(study, FunctionSelectionWindow.this, sf.studyFile);
					}
					updateWindow();					
				}

			} else if (newStudy) {
				study.newStudy();
				setTitle("Function Selection [untitled]");
				sf.clearStudyFilename();
				setEnablements(newStudy);
				establishViews();
			}
			returnCode = true;
		}
		return returnCode;
	}
	/**
	 * Moves the global reference box back under tab 0 at row 3 of the left panel. The old parent
	 * is revalidated so its layout closes the gap.
	 */
	private void addGlobalRefPanelTab1() {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		int gridy = 3;
		getZOSSIRightPanel().remove(globalReferencePanel);
		getZOSSIRightPanel().validate();

		constraints.gridx = 0;
		constraints.gridy = gridy;
		constraints.insets = new Insets(10,0,5,5);
		getZOS16LeftPanel().add(getGlobalReferencePanel(),constraints);
	}
	/**
	 * Moves the global reference box into the single-image right panel at row 8, below the rows
	 * that getZOSSIRightPanel filled.
	 */
	private void addGlobalRefPanelTab2() {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		int gridy = 8;
		getZOS16LeftPanel().remove(globalReferencePanel);
		getZOS16LeftPanel().validate();
		constraints.gridx = 0;
		constraints.gridy = gridy;
		constraints.insets = new Insets(10,0,0,0);
		getZOSSIRightPanel().add(getGlobalReferencePanel(),constraints);
	}

	/**
	 * A null study ID is shown as an empty field.
	 */
	private void setStudyID() {
		efStudyID.setText(study.studyID() != null ? study.studyID() : "");
	}

	/**
	 * Runs after nearly every state change. It refreshes the reference messages, shows the study
	 * ID only when the study reports it valid, and repacks because the message text changes the
	 * frame size.
	 */
	private void establishViews() {
		checkRefCPUNote();
		efStudyID.setText(study.isStudyIDValid() ? study.studyID() : "");
		pack();
	}
	
	/**
	 * Opens the reference CPU window for the temporary view and hides this frame. On close, the
	 * static refCPUClosed keeps the result from being handled twice. Example: the first close with
	 * a valid processor sets the flag, and for GP presses the GP button again, which now passes
	 * the check and opens the table. A later close with a valid processor does nothing, and an
	 * invalid processor just brings this frame back.
	 */
	private void setTemporaryReferenceProcessor(final boolean generalPurpose) {
		ReferenceProcessorDetail rdSI = processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
		String processor = rdSI.processorName();
		refCPUClosed = false;
		RefCPUWindow refCPUWindow = new RefCPUWindow(study, processor, 0, false);

		setVisible(false);
		refCPUWindow.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				ReferenceProcessorDetail rdTSI = processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
				ProcessorDetail refTSI = processors.findProcessor(rdTSI.processorName());
				if (refTSI.validInView(tableView) && !refCPUClosed) {	/* don't double up processing */
					refCPUClosed = true;
					
					// If after select reference processor the zOS GP table green box is then selected.
						if (generalPurpose) {
							// doClick presses the button for one millisecond and fires
							// ButtonListener on this thread.
							pbZOSGeneralPurposeCPs.doClick(1);
				
						} else {
							setEnabled(true);
							setVisible(true);
							toFront();
						}
				
					
				} else if (refTSI.validInView(tableView) && refCPUClosed) {
					/* coming out of green or blue table and already processed the result */
				} else {
					setEnabled(true);
					setVisible(true);
					toFront();	
				}
			}
		});

	}
	
	/**
	 * @return boolean
	 */
	private boolean checkTemporaryReferenceProcessor() {
		// True when the processor named by the temporary reference view is valid in tableView.
		ReferenceProcessorDetail rdSI = processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
		ProcessorDetail refSI = processors.findProcessor(rdSI.processorName());
		return refSI.validInView(tableView) ? true : false;
	}

	
	/**
	 * Loads the startup study named in StudyFiles. A name not ending in zpcr, in any letter case,
	 * only shows a message. After a load the title, study ID, enablement and messages are set, and
	 * an advanced-mode study opens the LPAR control window and hides this frame.
	 */
	private void loadStudyFile() {
		
		if (sf.studyFile.toLowerCase().endsWith("zpcr")) {

			if (sf.advancedModeStudyFile(sf.studyFile)) {
				new LoadAdvancedModeStudy(study, FunctionSelectionWindow.this, sf.studyFile);
			}
			else {
				new LoadBasicModeStudy(study, FunctionSelectionWindow.this, sf.studyFile);
			}
			checkAdvanced();

			if (study.isLoaded()) {
				StringBuffer str = new StringBuffer();
				str.append("Function Selection [");
				str.append(sf.getStudyFileName());
				str.append("]");
				setTitle(str.toString());
				setStudyID();
				setEnablements(false);
				establishViews();
				miMSGArea.setText(buildMIRefProcessorMsg());

				if (lpConfigurations.advancedMode()) {
					LPARConfigurationControlWindow lpw = new LPARConfigurationControlWindow(study);
					FunctionSelectionWindow.this.setVisible(false);
				}
			} else {
				setTitle("Function Selection [untitled]");
			}	
		
		} else {
			JOptionPane.showMessageDialog(FunctionSelectionWindow.this,
						"Unsupported file type. You can only \"Drag\" zPCR study files on to this window.");
		}
	}
	/**
	 * Clears every LPAR configuration and every tracked window, and re-enables the advanced-mode
	 * checkbox so either mode can be chosen again.
	 */
	private void resetLPARView() {
		lpConfigurations.clearAllConfigurations();

		wm.clearAllWindows();

		ckbAdvancedMode.setEnabled(true);
		lparConfigurationPanel.setBackground(PCRDefaults.lightBlueBackground);

	}
	
	/**
	 * Rebuilds the File menu from scratch in the same order as getFileMenu, so recent-file entries
	 * are not duplicated.
	 */
	private void updateFileMenu() {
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
		fileMenu.add(getExitMenuItem());
		fileMenu.add(getFastExitMenuItem());
		
		// After the rebuild the properties file is reloaded and the recent-study list updated
		// through updateStudyFilesLoaded. Any error is ignored so the menu stays usable.
		ZPCRProperties zp = ZPCRProperties.getSingleton();
		try {
			zp.loadPropertiesFile();
			zp.updateStudyFilesLoaded();
		} catch (Exception e) {
		}
		
	}
	/**
	 * Adds a separator and then one item per recent study, numbered from 1 in list order. Each
	 * item's action command is miFL followed by its text, which MenuItemListener parses back into
	 * the file name.
	 */
	private void getStudyFilesLoaded() {
		String[] studyFiles = sf.getStudyFiles();
		int k = 1;
		String fn;
		fileMenu.add(new JSeparator());
		for (int i = 0; i < studyFiles.length; i++) {
			JMenuItem fl = new JMenuItem();
			fn =  formatStudyFile(studyFiles[i],k);
			fl.setText(fn);  
			fl.setActionCommand("miFL"+fn);
			fl.addActionListener(new MenuItemListener());
			fileMenu.add(fl);
			k++;
		}
	}
	/**
	 * Example: "/home/u/studies/a.zpcr" with number 1 gives the file part "a.zpcr" and the path
	 * "/home/u/studies". The path is longer than 8 characters, so only "/home/u/" is kept, and the
	 * result is "1. a.zpcr [/home/u/]".
	 */
	private String formatStudyFile( String name, int releativeFile)  {
		/* Separate out file name from path - add incrementing number to the front of the file name */
		String studyFilename = name.substring(name.lastIndexOf(File.separator) + 1, name.length());
		String studyPath  = name.substring(0, name.lastIndexOf(File.separator));
		StringBuffer str = new StringBuffer();
		
		str.append(CInteger.toString(releativeFile,0));
		str.append(". ");
		str.append(studyFilename);
		str.append(" [");
		str.append( studyPath.length()  > 8 ? studyPath.substring(0,8) : studyPath);
		str.append("]");
		return str.toString();
	}
	/**
	 * Sets the toolbar buttons and their menu twins together. true (a fresh study) disables New
	 * and Save as and enables Preferences and the Edit menu; false does the opposite. Save is
	 * enabled only when the study is both loaded and changed. Requires the toolbar and menus to
	 * have been built by initialize.
	 */
	private void setEnablements(boolean newStudy) {
		newButton.setEnabled(!newStudy);
		miNewStudy.setEnabled(newButton.isEnabled());
		preferencesButton.setEnabled(newStudy);
		editMenu.setEnabled(preferencesButton.isEnabled());
		saveStudyButton.setEnabled(study.hasChanged() && study.isLoaded());
		miSaveStudy.setEnabled(saveStudyButton.isEnabled());
		saveAsButton.setEnabled(!newStudy);
		miSaveAs.setEnabled(saveAsButton.isEnabled());
	}
	
	/**
	 * Reacts to four kinds of property event: a new study file name retitles the frame, refreshes
	 * the study ID and File menu and updates enablement; a new base processor only refreshes the
	 * views; a loaded or changed study updates enablement and views. Other property names are
	 * ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String state = evt.getPropertyName();

		if (state.equals("LPARConfig:studyFileName")) {
			if (study.isLoaded()) {
				StringBuffer str = new StringBuffer();
				str.append("Function Selection [");
				str.append(sf.getStudyFileName());
				str.append("]");
				setTitle(str.toString());
				setStudyID();
				updateFileMenu();
				setEnablements(false);
				establishViews();
			} else {
				setTitle("Function Selection [untitled]");
			}
		} else if (state.equals("Processors:newSIBase") ||
				 state.equals("Processors:newMIBase")) {
			establishViews();
		} else if (state.equals("Study:loaded") || 
					state.equals("Study:changed")) {
			setEnablements(false);
			establishViews();
		} 
	}
	/**
	 * Index 0 picks the first message and any other index picks the second.
	 */
	private String getMsgText(int selectedIndex) {
		return selectedIndex == 0 ? msg[0] : msg[1];
	} 
	/**
	 * Lazily builds the centered picture shown on the right of tab 0.
	 */
	private JLabel getCurrentProcessorPic() {
		if (legacyProcessor == null) {
			try {
				legacyProcessor = new javax.swing.JLabel();
				legacyProcessor.setHorizontalAlignment(SwingConstants.CENTER);
				legacyProcessor.setVerticalAlignment(SwingConstants.CENTER);
				legacyProcessor.setBackground(PCRDefaults.backgroundColor);
				legacyProcessor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/z15-200x280.png")));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return legacyProcessor;
	}
	
	/**
	 * @return the JPanel
	 */
	private JPanel getStatusBarPane() {
		if (statusBarPane == null) {
			try {
				statusBarPane = new JPanel();
				statusBarPane.setBackground(Color.white);
				statusBarPane.setLayout(new BorderLayout());
				getStatusBarPane().add(getStatusMsg(), BorderLayout.CENTER);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusBarPane;
	}
	
	/**
	 * @return JLabel
	 */
	private JLabel getStatusMsg() {
		if (statusMsg == null) {
			try {
				statusMsg = new JLabel();
				statusMsg.setBorder(BorderFactory.createLoweredBevelBorder());
				statusMsg.setText(getMsgText(0));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusMsg;
	}

	/**
	 * Refreshes the four reference-processor labels after each state change. If any LPAR
	 * configuration is defined and has unsupported partitions, those partitions are unchecked
	 * first. All four labels must already exist.
	 */
	private void checkRefCPUNote() {
		if (lpConfigurations.anyLPARConfigDefined() && lpConfigurations.anyUnsupportedZOSPartitions(true)) {
			lpConfigurations.uncheckAnyUnsupportedPartitions();
		}
		miMSGArea.setText(buildMIRefProcessorMsg());
		siMSGArea.setText(buildSIRefProcessorMsg(false));
		lparMSGArea.setText(buildSIRefProcessorMsg(true));
		txtGlobalRef.setText(buildGlobalRefProcessorMsg());
	}
	
	/**
	 * Return the contemporaryProcessor property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getPreviousProcessorPic() {
		// Lazily builds the centered picture shown on the left of tab 1.
		if (contemporaryProcessor == null) {
			try {
				contemporaryProcessor = new javax.swing.JLabel();
				contemporaryProcessor.setHorizontalAlignment(SwingConstants.CENTER);
				contemporaryProcessor.setVerticalAlignment(SwingConstants.CENTER);
				contemporaryProcessor.setBackground(PCRDefaults.backgroundColor);

				contemporaryProcessor.setIcon(new ImageIcon(getClass().getResource("/z14ZR1-200x400.png")));

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return contemporaryProcessor;
	}

	/**
	 * @return JLabel
	 */
	private JLabel getMIMsgArea() {
		// A JLabel is non-opaque by default, so setOpaque is needed for the yellow background to
		// paint. The text shows the multi-image reference and is rewritten by checkRefCPUNote.
		if (miMSGArea == null) {
			try {
				miMSGArea = new JLabel();
				miMSGArea.setBackground(PCRDefaults.yellowBackground);
				miMSGArea.setOpaque(true);
				miMSGArea.setBorder(BorderFactory.createLoweredBevelBorder());
				miMSGArea.setAlignmentX(2.0F);
				miMSGArea.setText(buildMIRefProcessorMsg());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miMSGArea;
	}

	/**
	 * @return JPanel
	 */
	private JPanel getSIMsgAreaPanel() {
		// An empty yellow bevel-bordered panel placed below the single-image message.
		if (siMsgPanel == null) {
			try {
				siMsgPanel = new JPanel();
				siMsgPanel.setLayout(new BorderLayout());
				siMsgPanel.setBackground(PCRDefaults.yellowBackground);
				siMsgPanel.setBorder(BorderFactory.createLoweredBevelBorder());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return siMsgPanel;
	}

	/**
	 * @return JLabel
	 */
	private JLabel getSIMsgArea() {
		if (siMSGArea == null) {
			try {
				siMSGArea = new JLabel();
				siMSGArea.setBackground(PCRDefaults.yellowBackground);
				siMSGArea.setOpaque(true);
				siMSGArea.setBorder(BorderFactory.createLoweredBevelBorder());
				siMSGArea.setAlignmentX(2.0F);
				siMSGArea.setText(buildSIRefProcessorMsg(false));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return siMSGArea;
	}

	/**
	 * Same text as the first-time text in gettxtGlobalRef: processor name, " @ ", scaling text and
	 * metric, in red HTML.
	 */
	private String buildGlobalRefProcessorMsg() {
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		String scalingMetric = rd.getScalingMetric();

		StringBuffer str = new StringBuffer();

		str.append("<html><font size=-1 color=red>");
		str.append(rd.processorName());
		str.append(" @ ");
		str.append(rd.scalingFactorText());
		str.append(" "+scalingMetric);

		return str.toString();
	}

	/**
	 * Builds the red HTML note naming the single-image reference processor and its capacity for a
	 * 1-partition configuration. The metric is appended unless it starts with "{IT". lparMsg false
	 * adds a black line about the 30-CP limit for the single-image tab; the LPAR label passes true
	 * and omits it.
	 */
	private String buildSIRefProcessorMsg(boolean lparMsg) {
		
		StringBuffer str = new StringBuffer();
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		String scalingMetric = rd.getScalingMetric();

		str.append("<html><font size=-1 color=red>");
		str.append("&#8194;Capacity results will be relative to a ");
		str.append(rd.processorName());
		str.append("<br>&#8194;&#8194;");	
		str.append("SI capacity is ");
		str.append(rd.scalingFactorText());
		if (scalingMetric.length() > 1 && !scalingMetric.substring(0,3).equals("{IT")) {
			str.append("  "+scalingMetric);
			
		}
		str.append(", for a 1-partition configuration&#8194;");
		str.append("<br><font color=black>");

		if (!lparMsg) {
			str.append("&#8194;Only reasonable Single-Image configurations are<br>");
			str.append("&#8194;&#8194;&#8194;displayed (maximum 30 CPs)");
		}
		
		return str.toString();
	}

	/**
	 * Same layout as the single-image note, but uses the multi-image reference processor,
	 * describes a 5-partition configuration and closes the HTML.
	 */
	private String buildMIRefProcessorMsg() {

		StringBuffer str = new StringBuffer();

		ReferenceProcessorDetail rdMI = processors.miReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		String miScalingMetric = rdMI.getScalingMetric();

		str.append("<html><font size=-1 color=red>");
		str.append("&#8194;Capacity results will be relative to a ");

		str.append(rdMI.processorName());

		str.append("<br>&#8194;&#8194;");	
		str.append("MI capacity is ");
		str.append(rdMI.scalingFactorText());
		if (miScalingMetric.length() > 1 && !miScalingMetric.substring(0,3).equals("{IT")) {
			str.append("  "+miScalingMetric);
		}
		str.append(", for a 5-partition configuration");
		str.append("</html>");

		return str.toString();
	}


	/**
	 * @return JLabel
	 */
	private JLabel getLPARMsgArea() {
		
		if (lparMSGArea == null) {
			try {
				lparMSGArea = new JLabel();
				lparMSGArea.setBackground(PCRDefaults.yellowBackground);
				lparMSGArea.setOpaque(true);
				lparMSGArea.setBorder(BorderFactory.createLoweredBevelBorder());
				// The LPAR planning message uses the single-image reference text without the
				// CP-limit line, on the same opaque yellow background.
				lparMSGArea.setAlignmentX(JLabel.LEFT_ALIGNMENT);

				lparMSGArea.setText(buildSIRefProcessorMsg(true));				
				
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return lparMSGArea;
	}
	
	/**
	 * @return JPanel
	 */
	private JPanel getTopPanel() {
		// The toolbar row goes on top and the title block below it.
		if (topPanel == null) {
			try {
				topPanel = new JPanel();
				topPanel.setLayout(new BorderLayout());
				topPanel.setBackground(PCRDefaults.backgroundColor);
				getTopPanel().add(getToolBarPanel(), BorderLayout.NORTH);
				getTopPanel().add(getTitlePanel(), BorderLayout.CENTER);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return topPanel;
	}
	/**
	 * @return JPanel
	 */
	private JPanel getBottomPanel() {
		// The QuickStart button row sits above the status bar, and the status bar spans the full
		// width.
		if (bottomPanel == null) {
			try {
				bottomPanel = new JPanel();
				bottomPanel.setLayout(new GridBagLayout());
				bottomPanel.setBackground(PCRDefaults.backgroundColor);
				
				GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.SOUTH;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(4,8,4,4);
				getBottomPanel().add(getButtonPanel(),constraints);
				gridy++;
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.SOUTH;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.gridwidth = 2;
				constraints.weightx = 1;
				constraints.insets = new Insets(0,0,0,0);
				getBottomPanel().add(getStatusBarPane(),constraints);
				
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return bottomPanel;
	}

	/**
	 * @return JPanel
	 */
	private JPanel getTitlePanel() {
		// When the CPS data is marked confidential, a notice takes row 0 and pushes every other
		// row down by one. Then come the tool name rows and a last row with the "Study ID:" label
		// and the entry field in two columns.
		if (titlePanel == null) {
			try {
				CPSData cpsData = study.getCPSData();
				
				titlePanel = new JPanel();
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(PCRDefaults.backgroundColor);
				
				GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;

				constraints.weightx = 1;
				constraints.gridwidth = 3;

				if (cpsData.isIBMConfidential()) {	
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(2,4,0,4);
					getTitlePanel().add(getConfidential(),constraints);
					gridy++;
				}

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(5,4,0,4);

				String text = "<html><font color=black size=+1><b>zPCR</b></font></html>";
				getTitlePanel().add(new JLabel(text),constraints);
				gridy++;
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0,4,10,4);
				getTitlePanel().add(new JLabel(winResources.getString("grToolName")),constraints); 
				gridy++;

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.fill = GridBagConstraints.NONE;
				constraints.gridwidth = 1;
				constraints.insets = new Insets(4,4,15,4);
				JLabel jl = new JLabel("Study ID:");
				jl.setForeground(PCRDefaults.brown);
				getTitlePanel().add(jl,constraints);
				
				constraints.gridx = 1;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.gridwidth = 1;
				constraints.insets = new Insets(4,4,15,4);
				getTitlePanel().add(getefStudyID(), constraints);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return titlePanel;
	}
	/**
	 * Return the toolBarPanel property value.
	 * @return JPanel
	 */
	private JPanel getToolBarPanel() {
		// The toolbar takes 0.9 of the extra width. The version label is added at the right only
		// when the study asks for it.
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
				constraints.weightx = .9;

				getToolBarPanel().add(getToolBar(),constraints);
				
				if (study.displayZPCRVersion()) {
					constraints.gridx = 1;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(0,0,0,8);
					constraints.weightx = .1;
					
					getToolBarPanel().add(getVersion(),constraints);
				}
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBarPanel;
	}
	
	/**
	 * @return JToolBar
	 */
	private JToolBar getToolBar() {
		// Button order: tab 1, tab 2, preferences, new, save, save as, exit, help. The toolbar is
		// not floatable, so it stays in place.
		if (toolBar == null) {
			try {
				toolBar = new JToolBar("zPCR - Tool bar");

				toolBar.setFloatable(false);

				toolBar.setBackground(PCRDefaults.backgroundColor);
				toolBar.add(getTab1Button());
				toolBar.add(getTab2Button());
				toolBar.add(getPreferencesButton());	

				toolBar.add(getNewButton());
				toolBar.add(getSaveStudyButton());
				toolBar.add(getSaveAsButton());
				toolBar.add(getExitButton());
				toolBar.add(getHelpButton());

				toolBar.setBackground(PCRDefaults.backgroundColor);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBar;
	}


	/**
	 * Return the newButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getNewButton() {
		// Starts disabled like the New menu item. setEnablements switches both together.
		if (newButton == null) {
			try {
				newButton = new javax.swing.JButton();
				newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/New.png")));
				newButton.setText("");
				newButton.setBackground(PCRDefaults.backgroundColor);
				newButton.setMargin(new Insets(0, 0, 0, 0));
				newButton .setVerticalTextPosition(SwingConstants.BOTTOM);
				newButton.setActionCommand("NewButton");
				newButton.addActionListener(new ButtonListener());
				newButton.setToolTipText("New Study");
				newButton.setEnabled(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return newButton;
	}

	/**
	 * Return the exitButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getExitButton() {
		// The icon comes from exitURL, resolved with the system class loader at field
		// initialization.
		if (exitButton == null) {
			try {
				exitButton = new javax.swing.JButton();
				exitButton.setIcon(new javax.swing.ImageIcon(exitURL));
				exitButton.setText("");
				exitButton.setBackground(PCRDefaults.backgroundColor);
				exitButton.setMargin(new Insets(0, 0, 0, 0));
				exitButton .setVerticalTextPosition(SwingConstants.BOTTOM);
				exitButton.setActionCommand("pbExit");
				exitButton.addActionListener(new ButtonListener());
				exitButton.setToolTipText("Exit zPCR");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return exitButton;
	}

	private JButton getPreferencesButton() {
		if (preferencesButton == null) {
			try {
				preferencesButton = new javax.swing.JButton();

				preferencesButton.setIcon(new javax.swing.ImageIcon(customSetupURL));
				preferencesButton.setText("");
				preferencesButton.setBackground(PCRDefaults.backgroundColor);
				preferencesButton.setMargin(new Insets(0, 0, 0, 0));
				preferencesButton .setVerticalTextPosition(SwingConstants.BOTTOM);
				preferencesButton.setActionCommand("pbPreferences");
				preferencesButton.addActionListener(new ButtonListener());
				preferencesButton.setToolTipText("Set zPCR Preferences");

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return preferencesButton;
	}

	private JButton getSaveStudyButton() {
		if (saveStudyButton == null) {
			try {
				saveStudyButton = new javax.swing.JButton();

				saveStudyButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Save.png")));
				saveStudyButton.setText("");
				saveStudyButton.setBackground(PCRDefaults.backgroundColor);
				saveStudyButton.setEnabled(false);
				saveStudyButton.setMargin(new Insets(0, 0, 0, 0));
				saveStudyButton.setHorizontalTextPosition ( SwingConstants.CENTER);
				saveStudyButton .setVerticalTextPosition(SwingConstants.BOTTOM);
				saveStudyButton.setToolTipText("Save");
				saveStudyButton.setActionCommand("SaveStudyButton");
				saveStudyButton.addActionListener(new ButtonListener());

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return saveStudyButton;
	}
	
	private JButton getSaveAsButton() {
		if (saveAsButton == null) {
			try {
				saveAsButton = new javax.swing.JButton();
				saveAsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SaveAs.png")));
				saveAsButton.setText("");
				saveAsButton.setBackground(PCRDefaults.backgroundColor);
				saveAsButton.setMargin(new Insets(0, 0, 0, 0));
				saveAsButton.setHorizontalTextPosition ( SwingConstants.CENTER);
				saveAsButton .setVerticalTextPosition(SwingConstants.BOTTOM);
				saveAsButton.setToolTipText("Save as");
				saveAsButton.setEnabled(false);
				saveAsButton.setActionCommand("SaveAsButton");
				saveAsButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return saveAsButton;
	}
	/**
	 * @return JLabel
	 */
	protected JLabel getVersion() {
		// Builds a new label on each call rather than caching it.
		StringBuffer str = new StringBuffer();
		str.append("zPCR V");
		str.append(Study.getZPCRVersion());
		JLabel jl = new JLabel(str.toString());
		jl.setForeground(Color.gray);

		return jl;
	}
	/**
	 * Return the txtConfidential property value.
	 * This label is used to hold the confidential details for this release.
	 */
	private JLabel getConfidential() {

		// The notice text is the first alternate confidential message wrapped in bold red HTML.
		if (txtConfidential == null) {
			StringBuffer str = new StringBuffer();
			str.append("<html><b><font color=red size=+0>");

			try {
				txtConfidential = new javax.swing.JLabel();
				str.append(Messages.alternateIBMConfidentialMessage[0]);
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
	 * Executed whenever an exception occurred but wasn't handled.
	 * 
	 * @param exception
	 *                The uncaught exception.
	 */
	private void handleException(java.lang.Throwable exception) {
		// Passes the throwable to a new zPCRTrace and does not rethrow, so the calling getter
		// carries on.
		new zPCRTrace(exception);
	}
	
	/**
	 * Both help sets are read from files relative to the working directory and shared with the
	 * study. If either fails, a dialog reports it and the brokers can stay null; the move listener
	 * checks for that.
	 */
	private void initializeJavaHelp() {
		try {
			java.net.URL helpURL = new URL	 ("file:./zPCR.hs");		 
			helpSet = new HelpSet(null, helpURL);
			broker  = helpSet.createHelpBroker();
			
			java.net.URL wkldHelpURL = new URL	 ("file:./LSPRWorkload.hs");		 
			wkldHelpSet  = new HelpSet(null, wkldHelpURL);
			wkldBroker   = wkldHelpSet.createHelpBroker();	
			
			
			enableHelpComponents();
			study.setHelpSet(helpSet);	
			study.setHelpBroker(broker);

			study.setWkldHelpSet(wkldHelpSet);	
			study.setWkldHelpBroker(wkldBroker);

		} catch (Exception e) {
			JOptionPane.showMessageDialog(FunctionSelectionWindow.this, "zPCR unable to initialize help:"+e.getMessage());
		}

	}
	/**
	 * The help key opens the Function_Selection topic for the whole root pane. The help button and
	 * the Context Help item open the same topic, and two documentation items open their own
	 * topics.
	 */
	private void enableHelpComponents() {
		/* Add to the items to the help component */
		broker.enableHelpKey(getRootPane(),"Function_Selection",helpSet);		

		broker.enableHelpOnButton(getHelpButton(),"Function_Selection",helpSet);
		broker.enableHelpOnButton(getContextHelp(),"Function_Selection",helpSet);


		/* Additional items to provide help on */
		broker.enableHelpOnButton(getmiZIIPZAAP(),"zAAPzIIP_Capacity_Considerations",helpSet);
		broker.enableHelpOnButton(getmiConcerningAccuracy(),"Accuracy_of_LPAR_Capacity_Projections",helpSet);
	}
	
	/**
	 * In advanced mode the checkbox keeps its current enabled state, which CheckboxListener may
	 * have turned off. In basic mode it is always enabled. The selection and the LPAR button label
	 * follow the model.
	 */
	private void checkAdvanced() {
		ckbAdvancedMode.setEnabled(lpConfigurations.advancedMode() ? ckbAdvancedMode.isEnabled() : true);
		ckbAdvancedMode.setSelected(lpConfigurations.advancedMode());
		pbLPAR.setText(winResources.getString(lpConfigurations.advancedMode() ? "fsPBLPARAM" : "fsPBLPARBM"));
	}
	/**
	 * Shows a warning dialog that includes the field's component name and the message.
	 */
	private void displayError(JTextField jt, String message) {
		JOptionPane.showMessageDialog(this, "Field " + jt.getName() + ": " + message,
                "zPCR - Invalid field", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Must run after the content pane exists, since that pane becomes the drop target.
	 */
	private void establishDragDrop() {
		new DropTarget(functionSelectionContentPane, new StudyFileDropTargetListener());
	}
	

	/**
	 * Positions the window, tracks its moves and installs the close and escape handlers.
	 */
	private void trackLocation() {
		// Places the frame at the study's saved location if there is one, otherwise centers it on
		// screen. Then it installs the move tracker, the close handler and the Escape handler.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();


		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}

		if (study.getSavedLocation() != null) {
			setLocation(study.getSavedLocation());
		} else {
			setLocationRelativeTo(null);
		}

		// Each move while shown saves the new screen location and graphics configuration in the
		// study and moves any help brokers to the origin of the current screen.
		this.addComponentListener(new ComponentAdapter() {
			public void componentMoved(ComponentEvent e) {
				Component c = e.getComponent();
				if (c.isShowing()) {
					study.setSavedLocation(c.getLocationOnScreen());
					study.setGc(getGraphicsConfiguration());
					if (broker != null) broker.setLocation(getGraphicsConfiguration().getBounds().getLocation());
					if (wkldBroker != null) wkldBroker.setLocation(getGraphicsConfiguration().getBounds().getLocation());
				}
			}
		});
		this.setResizable(false);
		// The default close operation is DO_NOTHING_ON_CLOSE, so this handler decides. While the
		// zAAP window is open it only warns. Otherwise it stores customization properties if
		// asked, ignoring errors, and exits only if exitSaveStudy allows.
		this.addWindowListener(
				new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						if (ziw == null) {
							
							if (study.updatePropertiesFile()) {
								ZPCRProperties zp = ZPCRProperties.getSingleton();
								try {
									zp.storeCustomizationProperties();
								} catch (Exception e1) {
								}
							}
							
							if (study.exitSaveStudy(FunctionSelectionWindow.this))  {
								dispose();
								System.exit(0);
							}
						} else {
							JOptionPane.showMessageDialog(FunctionSelectionWindow.this, 
									"The zAAP Calculator window is still open please close the window before exiting",
									"zPCR Function Selection", JOptionPane.WARNING_MESSAGE);
						}
					}
				}
				);

		/* capture escape to activate the cancel action */
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		// Escape runs the same zAAP check and save prompt as closing the window, but does not
		// store customization properties.
		getRootPane().getActionMap().put("cancel-dialog", 
				new AbstractAction() {
					public void actionPerformed(ActionEvent event) {
						if (ziw == null) {
							if (study.exitSaveStudy(FunctionSelectionWindow.this)) {
								dispose();	
								System.exit(0);

							}
						} else { 
							JOptionPane.showMessageDialog(FunctionSelectionWindow.this, "The zAAP Calculator window is still open please close the window before exiting", "zPCR Function Selection",JOptionPane.WARNING_MESSAGE);

						}
					}		
				}
				);
	}

	/**
	 * Uses the system look and feel. On Windows, file-extension hiding is turned off for file
	 * choosers. If either step fails, the default look and feel stays.
	 */
	private void initLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			if (Arch.isWin()) {
				UIManager.put("FileChooser.useSystemExtensionHiding", Boolean.FALSE);
			}
		} catch (Exception exception) {
			// continue with the default look and feel
		}
	}
	/**
	 * The look and feel is set before any component is created so every component picks it up.
	 * Then come the menu bar, title and content pane, followed by help, views, location, packing
	 * and drag and drop, and the frame is shown.
	 */
	private void initialize() {
		try {
			initLookAndFeel();

				setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				setJMenuBar(getFunctionSelectionWindowJMenuBar());
				try {
					if (!study.isLoaded()) {
						setTitle("Function Selection [untitled]");
					} else {
						StringBuffer str = new StringBuffer();
						str.append("Function Selection [");
						str.append(sf.getStudyFileName());
						str.append("]");
						setTitle(str.toString());
					}
				} catch (Exception ex) {
					setTitle("Function Selection [untitled]");
				}
				setContentPane(getFunctionSelectionContentPane());

				icon = Toolkit.getDefaultToolkit().getImage(iconURL);
				Toolkit.getDefaultToolkit().createCustomCursor(Toolkit.getDefaultToolkit().getImage(iconURL), new Point(0, 0), "Copy");

				this.setIconImage(icon);

				initializeJavaHelp();
			
			establishViews();

			trackLocation();

			pack();

			getHeight();
			getWidth();

			establishDragDrop();
			
			setVisible(true);
			toFront();
			
			// A startup path longer than one character is loaded with the frame disabled, after
			// the frame is already visible so load dialogs have a parent on screen.
			if (sf.studyFile.length() > 1) {
				setEnabled(false);
				loadStudyFile();
				setEnabled(true);
			}

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	
}
