/*
 * Builds a launcher window with one icon label per tool described in the "fe" resource bundle, and
 * starts the chosen tool as a separate process. Per-tool data lives in parallel arrays filled by
 * initializeStrings and indexed by tool position, which the labels, the shared IvjEventHandler and
 * showDetails all use. The constructor needs a fixed order: parseArguments reads args[0], the
 * bundle and arrays are loaded, "name;path" arguments override executable locations, and only then
 * does initialize build the UI and record usage. Native methods from a library loaded at class
 * initialisation handle usage and registration.
 */
package com.ibm.cpstools.utils;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Main window that launches the CPS tools.
 *
 */
public class FrontEnd extends JFrame {
	static String copyright() {
		return "\n\nLicensed Materials - Property of Northwind Labs\n" + "Package: com.ibm.cpstools.utils\n"
				+ "(C) Copyright Northwind Labs 2008, 2025. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n"
				+ "The source code for this program is not published or otherwise divested\n"
				+ "of its trade secrets, irrespective of what has been deposited with the\n"
				+ "U.S. Copyright Office.";
	}
	
	static {
		// Loading happens when the class is initialised, before any native method can be called.
		// If the library is not found, loading throws UnsatisfiedLinkError and the window never
		// appears.
		System.loadLibrary("CPSREG");
	}
	/**
	 * initialize reads elements 0 and 1 of the result as the user name and user type. invokeApp
	 * calls this once per launch of a registered tool.
	 */
	private native static Object[] updateUsageF(String productName, String productVersion, String flavor);
	private native static void reRegister();
	private native static void unRegister();

	/**
	 * One handler instance serves every menu item and every icon label, and tells them apart by
	 * comparing the event source with the fields.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	class IvjEventHandler implements ActionListener, FocusListener,
			KeyListener, MouseListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource().equals(ivjAbout_BoxMenuItem)) {
				new LogoWindow(userName, userType);
			} else if (e.getSource().equals(ivjDetailMenuItem)) {
				showDetails();
			} else if (e.getSource().equals(ivjPopup_DetailMenu)) {
				showDetails();
			} else if (e.getSource().equals(miRegistrationRemove)) {
				unRegister();
			} else if (e.getSource().equals(miRegistrationUpdate)) {
				reRegister();
			}
		}
		/**
		 * Gives the chosen label the highlighted border and every other label the plain one. Slots
		 * not yet created are skipped.
		 */
		private void setBorder(int focusOne) {
			for (int i = 0; i < icons.length; i++) {
				if (icons[i]!=null) {
					if (i == focusOne) {
						icons[i].setBorder(hiBorder);
					} else {
						icons[i].setBorder(normBorder);
					}
				}
			}	
		}
		@Override
		public void focusGained(FocusEvent e) {
			for (int i = 0; i < icons.length; i++) {
				if (e.getSource().equals(icons[i])) {
					// highItem is what showDetails uses, so the Detail actions open the help file
					// of the most recently focused icon.
					highItem = i;
					setBorder(i);
					break;
				}
			}
		}
		@Override
		public void focusLost(FocusEvent e) {}

		@Override
		public void keyPressed(KeyEvent e) { }

		@Override
		public void keyReleased(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				for (int i = 0; i < icons.length; i++) {
					if (e.getSource().equals(icons[i])) {
						invokeApp(i);
						return;
					}
				}
			}
		
		}
		@Override
		public void keyTyped(KeyEvent e) {}

		@Override
		public void mouseClicked(MouseEvent e) {
			for (int i = 0; i < icons.length; i++) {
				if (e.getSource().equals(icons[i])) {
					// The gate reads icons[0], so clicks on any label are ignored while the first
					// label is disabled.
					if (  icons[0].isEnabled() ) { // means this is enabled
						// A double click launches the tool and a single click only highlights it.
						// Both paths request focus, which runs focusGained and updates highItem.
						if (e.getClickCount() == 2) {
							invokeApp(i);
						} else {
							setBorder(i);
						}
						icons[i].requestFocus();
					}
					break;
				}
			}
		}

		/**
		 * Nothing happens when appName[i] is not an existing file. Java tools run through javaPath
		 * + "java", so javaPath must end with a separator or be empty. For example,
		 * "C:\\jre\\bin\\" with javaParm "-Xmx512m", appName "t.jar" and classParm "x" runs
		 * C:\\jre\\bin\\java -Xmx512m -jar "t.jar" x, in the working directory path[i].
		 */
		private void invokeApp(int i) {
			File f = new File(appName[i]);
			if (f.exists()) {
				try {
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					// Usage is recorded only for tools with a non-empty registration name, and
					// only when registration is not bypassed.
					if (!"".equals(regNames[i]) && !bypassRegistration) { // project is registered.
						updateUsageF(regNames[i], versions[i], registrationFlavor);
					}
					Process proc;
					if (isJava[i]) { // run the Java Version
						proc = Runtime.getRuntime().exec(
								javaPath + "java " + javaParm[i] + " -jar \"" + 
								appName[i] + "\" " + classParm[i], null, 
								new File(path[i]));
					} else {
						proc = Runtime.getRuntime().exec(appName[i], null, new File(path[i]));
					}
					// Each of the child's error and output streams is handed to a StreamGobbler
					// started on its own thread, so this handler never reads them itself.
					StreamGobbler errorGobbler = new StreamGobbler(proc.getErrorStream(), "");            
				    // any output?
				    StreamGobbler outputGobbler = new StreamGobbler(proc.getInputStream(), "");            
				        
				    // kick them off
				    new Thread(errorGobbler).start();
				    new Thread(outputGobbler).start();
				    Thread.yield();
				    // The sleep blocks the thread that delivered the event, so the window stays
				    // unresponsive, showing the wait cursor, for 7 seconds for Java tools or 3
				    // seconds otherwise.
				    Thread.sleep(isJava[i] ? 7000 : 3000); // give JVM time to start before fooling with the cursor
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));	
				} catch (IOException | InterruptedException e) {
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					JOptionPane.showMessageDialog(FrontEnd.this, e.toString());
				}
			}
			
		}
		@Override
		public void mouseEntered(MouseEvent e) {}

		@Override
		public void mouseExited(MouseEvent e) {}

		@Override
		public void mousePressed(MouseEvent e) {}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Focusing first makes highItem match the clicked label before the popup's Detail item
			// can use it.
			e.getComponent().requestFocus();
			if (e.isPopupTrigger()) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
	private JMenuItem ivjAbout_BoxMenuItem;
	private JMenu ivjFileMenu;
	private JMenu registrationMenu;
	private JMenu ivjHelpMenu;
	private JPanel ivjJFrameContentPane;
	private JMenuItem ivjDetailMenuItem;
	private JMenuItem ivjPopup_DetailMenu;
	private JMenuItem miRegistrationRemove;
	private JMenuItem miRegistrationUpdate;
	private JPopupMenu popup;

	private JMenuBar ivjFrontEndJMenuBar;
	/**
	 * Every per-tool array below is indexed by the same tool position, and icons is sized from
	 * iconNames.
	 */
	private JLabel[] icons;
	ResourceBundle fe;
	private String[] toolTips;
	// APPIName = File Name of the Icon
	private String[] iconNames;
	private Dimension[] iconSizes;
	// APPIText = Text Displayed
	private String[] iconText;
	// APPFileName = Executable file Name
	private String[] appName;
	private boolean[] isJava;
	private String[] javaParm;
	private String[] classParm;
	// APPPath = path to the Executable.
	private String[] path;
	// APPHelpFile = Help File opened by the Detail action
	private String[] htmFile;
	// APPIReg = Project Name and optional Version for Registration
	private String[] regNames;
	private String[] versions;
	private String javaPath;
	private String registrationFlavor;
	private boolean bypassRegistration;
	/**
	 * Index of the last focused label. It stays 0 until some label gains focus.
	 */
	private int highItem;
	private AbstractBorder normBorder;
	private AbstractBorder hiBorder;
	String userName;
	String userType;

	public FrontEnd(String[] args) {
		super();
		// args[0] must be present and hold three ";"-separated tokens, or construction fails here.
		parseArguments(args[0]);
		fe = RBMap.getRB("fe");
		initializeStrings();

		for (int i = 0; i < args.length; i++) {
			// Each argument is read as "name;path". When name equals an icon's text, that tool's
			// executable becomes path\name.exe. For example, "Edit;C:\\tools" gives appName
			// "C:\\tools\\Edit.exe" and path "C:\\tools".
			StringTokenizer t = new StringTokenizer(args[i], ";");
			String name = t.hasMoreTokens() ? t.nextToken():null;
			String tpath = t.hasMoreTokens() ? t.nextToken():null;
			for (int j = 0; j < iconText.length; j++) {
				if (name.equals(iconText[j])) {
					appName[j] = tpath + "\\" + name + ".exe";
					path[j] = tpath;
				}
			}
		}
		initialize();
	}
	private void showDetails() {
		try {
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// Hands the help file of the highlighted tool to the Windows URL handler through
			// rundll32, which opens it with the program associated with it.
			Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + htmFile[highItem]);
			Thread.yield();
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));	
		} catch (IOException e) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			JOptionPane.showMessageDialog(this, e.toString());
		}
	}

	/**
	 * @param i integer index to the Value
	 * @return ivjJLabel of the specified index.
	 */
	private JLabel getJLabel(int i) {
		// Labels are created on first request and cached, so the later listener loop gets the same
		// instances that were added to the panel.
		if (icons[i] == null) {
			icons[i] = new JLabel();
			icons[i].setToolTipText(toolTips[i]);
			icons[i].setText(iconText[i]);
			icons[i].setIconTextGap(5);
			icons[i].setIcon(new ImageIcon(getClass().getResource(iconNames[i])));
			icons[i].setFocusable(true);
			icons[i].setVerticalAlignment(SwingConstants.BOTTOM);
			icons[i].setHorizontalAlignment(SwingConstants.CENTER);
			icons[i].setVerticalTextPosition(SwingConstants.BOTTOM);
			icons[i].setHorizontalTextPosition(SwingConstants.CENTER);
			icons[i].setPreferredSize(iconSizes[i]);
			// A tool that is not found keeps its label enabled but shows the disabled icon image.
			if  (isHere(i)) {
				icons[i].setEnabled(true);
			} else {
				icons[i].setIcon(icons[i].getDisabledIcon());
			}
		}
		return icons[i];
	}
	/**
	 * First tries appName as given. For Java tools it then tries path + appName with no separator
	 * inserted, for example "C:\\tools\\" + "t.jar". On success it stores the combined path in
	 * appName, so later launches use it.
	 */
	private boolean isHere(int i) {
		File f = new File(appName[i]);
		if (f.exists()) {
			return true;
		}
		if (isJava[i]) {
			String tf = path[i] + appName[i];
			f = new File(tf);
			if (f.exists()) {
				appName[i] = tf;
				return true;
			}
		}
		return false;
	}
	private void initialize() {
		// The highlighted border is a blue titled line. The normal border is an empty
		// CompoundBorder, so a label's plain look shows no visible frame.
		hiBorder = BorderFactory.createTitledBorder(new LineBorder(Color.blue, 2));
		((TitledBorder) hiBorder).setTitleColor(Color.blue);
		normBorder = new CompoundBorder();
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		ivjFrontEndJMenuBar = new JMenuBar();
		ivjFileMenu = new JMenu(fe.getString("FEAction"));
		ivjFileMenu.setMnemonic(fe.getString("FEActionM").charAt(0));
		ivjDetailMenuItem = new JMenuItem(fe.getString("FEDetail"), fe.getString("FEDetailM").charAt(0));
		ivjFileMenu.add(ivjDetailMenuItem);
		ivjFrontEndJMenuBar.add(ivjFileMenu);
		
		registrationMenu = new JMenu(fe.getString("FERegistration"));
		registrationMenu.setMnemonic(fe.getString("FERegistrationM").charAt(0));
		ivjFrontEndJMenuBar.add(registrationMenu);		
		miRegistrationUpdate = new JMenuItem(fe.getString("FEUpdateRegistration"), fe.getString("FEUpdateRegistrationM").charAt(0));
		registrationMenu.add(miRegistrationUpdate);
		miRegistrationRemove = new JMenuItem(fe.getString("FERemoveRegistration"), fe.getString("FERemoveRegistrationM").charAt(0));
		registrationMenu.add(miRegistrationRemove);
		
		ivjHelpMenu = new JMenu(fe.getString("FEHelp"));
		ivjHelpMenu.setMnemonic(fe.getString("FEHelpM").charAt(0));
		ivjAbout_BoxMenuItem = new JMenuItem(fe.getString("FEAbout"), fe.getString("FEAboutM").charAt(0));
		ivjHelpMenu.add(ivjAbout_BoxMenuItem);
		ivjFrontEndJMenuBar.add(ivjHelpMenu);
		setJMenuBar(ivjFrontEndJMenuBar);
		popup = new JPopupMenu();
		ivjPopup_DetailMenu = new JMenuItem(fe.getString("FEDetail"));
		popup.add(ivjPopup_DetailMenu);
		setTitle(fe.getString("FETitle"));

		icons = new JLabel[iconNames.length];
		ivjJFrameContentPane = new JPanel();
		ivjJFrameContentPane.setPreferredSize(new Dimension(680, 280));
		FlowLayout ivjJFrameContentPaneFlowLayout = new FlowLayout();
		ivjJFrameContentPaneFlowLayout.setAlignment(FlowLayout.LEFT);
		ivjJFrameContentPane.setLayout(ivjJFrameContentPaneFlowLayout);
		ivjJFrameContentPane.setBackground(Color.white);
		ivjJFrameContentPane.setMinimumSize(new Dimension(876, 216));
		for (int i = 0; i < icons.length; i++) {
			// Only slots with an icon name are placed on the panel.
			if (iconNames[i] != null) {
				ivjJFrameContentPane.add(getJLabel(i));
			}
		}
		setContentPane(ivjJFrameContentPane);

		setIconImage(new ImageIcon(getClass().getClassLoader().getResource("zCP3000ico.jpg")).getImage());

		ivjAbout_BoxMenuItem.addActionListener(ivjEventHandler);
		ivjDetailMenuItem.addActionListener(ivjEventHandler);
		miRegistrationUpdate.addActionListener(ivjEventHandler);
		miRegistrationRemove.addActionListener(ivjEventHandler);
		ivjPopup_DetailMenu.addActionListener(ivjEventHandler);
		
		// Listeners are attached to every slot through getJLabel, which creates any label not made
		// earlier.
		for (int i = 0; i < icons.length; i++) {
			getJLabel(i).addFocusListener(ivjEventHandler);
			getJLabel(i).addMouseListener(ivjEventHandler);
			getJLabel(i).addKeyListener(ivjEventHandler);
		}

		// Arrow keys move the focus between the icons
		HashSet<AWTKeyStroke> forwardSet = new HashSet<>();
		HashSet<AWTKeyStroke> backwardSet = new HashSet<>();
		HashSet<AWTKeyStroke> upSet = new HashSet<>();
		HashSet<AWTKeyStroke> downSet = new HashSet<>();
		forwardSet.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_RIGHT, 0, false));
		backwardSet.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_LEFT, 0, false));
		upSet.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_UP, 0, false));
		downSet.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_DOWN, 0, false));
		// These sets replace the frame's traversal keys, so only the listed arrow keys move focus
		// between the labels.
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardSet);
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardSet);
		setFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS, upSet);
		setFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS, downSet);
		// With registration bypassed, the native library is not asked for a user, and fixed names
		// go to the About window instead.
		if (!bypassRegistration) {
			Object[] regInformation = updateUsageF("CPSTOOLS", "V1.2", registrationFlavor);
			userName = (String) regInformation[0];
			userType = (String) regInformation[1];
		} else {
			userName = "Default User";
			userType = "Bypassed Registration";
		}
		// A user name of "Shutdown" from registration ends the program before the window is shown.
		if (userName.trim().equals("Shutdown")) {
			System.exit(0);
		}
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
	
	/**
	 * Each array comes from one bundle key family, and all are expected to have the same length.
	 * iconSizes takes its length from the X sizes and indexes the Y sizes the same way.
	 */
	private void initializeStrings() {
		toolTips    =    RBMap.getCResArray(fe, "APPTT");
		iconNames =     RBMap.getCResArray(fe, "APPIName");
		int[] iconSizeX = RBMap.getCResArrayInt(fe, "APPIPSizeX");
		int[] iconSizeY = RBMap.getCResArrayInt(fe, "APPIPSizeY");
		iconSizes = new Dimension[iconSizeX.length];
		for (int i = 0; i < iconSizes.length; i++) {
			iconSizes[i] = new Dimension(iconSizeX[i], iconSizeY[i]);
		}
		iconText    =         RBMap.getCResArray(fe, "APPIText");
		appName     = RBMap.getCResArray(fe, "APPFileName");
		isJava      = RBMap.getCResArrayBoolean(fe, "APPIsJava");
		javaParm    = RBMap.getCResArray(fe, "APPJavaP");
		classParm   = RBMap.getCResArray(fe, "APPClassP");
		path        =        	RBMap.getCResArray(fe, "APPPath");
		htmFile =    			 RBMap.getCResArray(fe, "APPHelpFile");
		String[] toolNames =  RBMap.getCResArray(fe, "APPIReg");
		/*
		 * Registration entry = name + "~" + version
		 * or just name
		 */
		parseRegistrationNames(toolNames);
	}
	
	/**
	 * An entry like "Tool~V2" gives the name "Tool" and version "V2". An entry without "~", or
	 * with "~" only at position 0, is kept whole as the name and leaves its version null.
	 */
	private void parseRegistrationNames(String[] toolNames) {
		regNames =  new String[toolNames.length];
		versions = new String[toolNames.length];
		for (int i = 0; i < toolNames.length; i++) {
			if (toolNames[i].indexOf("~") > 0) { // name with version info
				StringTokenizer strTok = new StringTokenizer(toolNames[i],"~");
				regNames[i] = strTok.nextToken();
				versions[i] = strTok.nextToken();
			} else { // name only, no version information
				regNames[i] = toolNames[i];
			}
		}
	}
	/**
	 * Expects "javaPath;flavor;startup"; fewer tokens make StringTokenizer throw
	 * NoSuchElementException. For example, "C:\\jre\\bin\\;X;run" gives the javaPath
	 * "C:\\jre\\bin\\", registration flavor "4" and no bypass. Only one specific flavor literal
	 * maps to "2".
	 */
	private void parseArguments(String argument) {
		StringTokenizer strTok = new StringTokenizer(argument,";");
		this.javaPath = strTok.nextToken();
		String flavor = strTok.nextToken();
		String startupParm = strTok.nextToken();
		this.registrationFlavor = flavor.equals("IBMer") ? "2" : "4";
		this.bypassRegistration = startupParm.equals("/nrc");
	}
	/**
	 * All command-line arguments are passed on, and the first is required.
	 */
	public static void main(String[] args) {
		new FrontEnd(args);
	}
}
