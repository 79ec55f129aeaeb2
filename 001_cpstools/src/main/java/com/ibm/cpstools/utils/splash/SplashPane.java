package com.ibm.cpstools.utils.splash;

import com.ibm.cpstools.IBMpalette.IBMColor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Splash window showing the tool name, version, status message, copyright,
 * support e-mail and registration information.
 */
@SuppressWarnings("serial")
public class SplashPane extends LogoWindow {
	static String copyright() 	{
		return "\n\n(C) Copyright IBM Corp. 2008, 2025.\n\n";
	}

    private JLabel statusMsg = null;
    private JLabel txtRegistration = null;

    private JPanel jFrameContentPane = null;
    private JPanel logoWindowPane = null;
    private JPanel titlePanel = null;
    private JPanel textPanel = null;
    private JLabel imgZBNA = null;
    private JLabel ibmLogo = null;
    private JLabel txtCopyright = null;
    private JLabel txtEMail = null;
    private JLabel txtVersion = null;
    private JLabel txtToolName = null;
    private boolean customerVersion;
    private boolean ibmbpVersion;

    private String registrationName;
    private String version;
    private String toolName;
    private String toolShortName;
    private String toolIconPath;
    private String copyrightInfo;
    private String email;

    public SplashPane() {
	super(true);
    }

    public void showSplashPane(String[] regData) {
	// Registration must be parsed first because initialize builds labels from registrationName and
	// the version flags. setToolInfo must also have been called, or the labels show "null" or
	// nothing.
	if (getRegistrationInfo(regData)) {
	    initialize();
	} else
	    // If registration fails, dispose the window now.
	    dispose();
    }

    public void disposeSplashPane() {
    	dispose();
    }
	/**
     * Method initialize
     * 
     */
    private void initialize() {
    	// The inherited window listener still disposes the frame on close; this only stops the
    	// frame's own default close handling.
    	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

	// Order matters: the content pane must be set before pack so the 575 by 306 preferred size
	// drives the frame size, and centering must follow pack so it uses that final size.
	window.setContentPane(getJFrameContentPane());
	window.pack();
	centerWindow();
	window.setVisible(true);
	toFront();
    }

    /**
     * This method initializes jFrameContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJFrameContentPane() {
	if (jFrameContentPane == null) {
	    jFrameContentPane = new JPanel();
	    jFrameContentPane.setName("JFrameContentPane");
	    jFrameContentPane.setLayout(new BorderLayout());
	    // The field is already assigned at this point, so this call returns the same panel without
	    // recursing again.
	    getJFrameContentPane().add(getLogoWindowPane(), BorderLayout.CENTER);
	}
	return jFrameContentPane;
    }

    /**
     * Method getLogoWindowPane.
     * 
     * @return JPanel
     */
    private JPanel getLogoWindowPane() {
	if (logoWindowPane == null) {

	    logoWindowPane = new JPanel();
	    logoWindowPane.setPreferredSize(new Dimension(575, 306)); // defines
								      // the
								      // size.
	    logoWindowPane.setLayout(new GridBagLayout());
	    logoWindowPane.setBackground(IBMColor.BLACK);

	    // One constraints object is reused, so each add inherits every field not reset since the
	    // previous add. Reordering the blocks changes cell, weight and fill.
	    GridBagConstraints c = new GridBagConstraints();

	    // Setup NW panel

	    c.fill = GridBagConstraints.BOTH;
	    // 32-pixel outer margin; top and bottom rows are separated by 8 pixels on each side.
	    c.insets = new Insets(32, 32, 8, 0);
	    // Only column 0 takes extra width, which pushes the right column to the edge.
	    c.weightx = 1.0;
	    c.weighty = 0.0;
	    c.gridx = 0;
	    c.gridy = 0;
	    c.anchor = GridBagConstraints.NORTHWEST;
	    logoWindowPane.add(getNW(), c);

	    // Setup SW panel

	    c.gridy = 1;
	    // Only row 1 takes extra height, which pushes the bottom row down.
	    c.weighty = 1.0;
	    c.anchor = GridBagConstraints.SOUTHWEST;
	    c.insets = new Insets(8, 32, 32, 0);
	    logoWindowPane.add(getSW(), c);

	    // Setup SE panel

	    c.weightx = 0.0;
	    c.weighty = 0.0;
	    // Still row 1 and fill BOTH, inherited from the SW block.
	    c.gridx = 1;
	    c.anchor = GridBagConstraints.SOUTHEAST;
	    c.insets = new Insets(8, 0, 32, 32);
	    logoWindowPane.add(getSE(), c);

	    // Setup NE panel

	    c.gridy = 0;
	    c.insets = new Insets(32, 0, 8, 32);
	    c.anchor = GridBagConstraints.NORTHEAST;
	    logoWindowPane.add(getNE(), c);
	}
	return logoWindowPane;
    }

    private JPanel getNW() {
	// Create a panel for the tool description label and version label
	JPanel NW = new JPanel();
	NW.setBackground(IBMColor.BLACK);
	NW.setLayout(new BorderLayout());
	// Add the panel with the title message to the top of the NW panel
	NW.add(getTitlePanel(), BorderLayout.NORTH);
	return NW;
    }

    private JPanel getNE() {
	// Create the NE panel holding the tool's image.
	JPanel NE = new JPanel();
	NE.setBackground(IBMColor.BLACK);
	NE.setLayout(new BorderLayout());
	NE.add(getToolLogoPanel(), BorderLayout.NORTH);
	return NE;
    }

    private JPanel getSW() {
	// Create a panel to hold the information in the left area of the Panel
	JPanel SW = new JPanel();
	SW.setBackground(IBMColor.BLACK);
	SW.setLayout(new BorderLayout());
	SW.add(getTextPanel(), BorderLayout.SOUTH);
	return SW;
    }

    private JPanel getSE() {
	JPanel SE = new JPanel();
	SE.setBackground(IBMColor.BLACK);
	SE.setLayout(new BorderLayout());
	SE.add(getIBMLogoPanel(), BorderLayout.SOUTH);
	return SE;
    }

    private JPanel getTitlePanel() {
	titlePanel = new JPanel();
	titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.PAGE_AXIS));
	titlePanel.setBackground(IBMColor.BLACK);
	titlePanel.add(getToolName());
	titlePanel.add(gettxtVersion());

	return titlePanel;
    }
    private JPanel getToolName() {
	// tool name text
	txtToolName = new JLabel();
	txtToolName.setText(toolName);
	// deriveFont keeps family and style and changes only the point size.
	txtToolName.setFont(txtToolName.getFont().deriveFont(26.0f));
	txtToolName.setForeground(IBMColor.WHITE);

	JPanel txtToolNamePanel = new JPanel();
	txtToolNamePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	txtToolNamePanel.setBackground(IBMColor.BLACK);
	txtToolNamePanel.add(txtToolName);
	return txtToolNamePanel;
    }

    private JPanel gettxtVersion() {
	// Version tag
	StringBuffer tempTxt = new StringBuffer();
	txtVersion = new JLabel();
	// customerVersion wins if both flags are set; with neither set the plain prefix is used.
	tempTxt.append(customerVersion ? "Client Version " : ibmbpVersion ? "IBMBP Version " : "Version ");
	// A null version is appended as the text "null".
	tempTxt.append(version);
	txtVersion.setText(tempTxt.toString());
	txtVersion.setFont(txtVersion.getFont().deriveFont(20.0f));
	txtVersion.setForeground(IBMColor.WHITE);

	JPanel txtVerPanel = new JPanel();
	txtVerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	txtVerPanel.setBackground(IBMColor.BLACK);
	txtVerPanel.add(txtVersion);
	return txtVerPanel;
    }

    private JPanel getTextPanel() {
	textPanel = new JPanel();
	textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.PAGE_AXIS));
	textPanel.setBackground(IBMColor.BLACK);
	textPanel.add(getStatusMsg());

	// Blank space between messages
	textPanel.add(Box.createRigidArea(new Dimension(0, 24)));

	// Other Panels
	textPanel.add(gettxtCopyright());
	textPanel.add(gettxtEMail());

	textPanel.add(getRegistration());

	// Presses on the text area close the splash. window is this frame, so both calls target the
	// same frame.
	textPanel.addMouseListener(new MouseAdapter() {
	    // Clicking the text closes the splash window
	    public void mousePressed(MouseEvent e) {
		window.dispose();
		dispose();
	    }

	});

	return textPanel;
    }

    /**
     * Method gettxtCopyright displays the copyright message.
     * 
     * @return JLabel
     */
    private JLabel gettxtCopyright() {
	if (txtCopyright == null) {
	    txtCopyright = new JLabel();
	    txtCopyright.setText(copyrightInfo);
	    txtCopyright.setForeground(IBMColor.WHITE);
	}
	return txtCopyright;
    }

    /**
     * Creates the support e-mail field.
     * 
     * @return JLabel
     */
    private JLabel gettxtEMail() {
	if (txtEMail == null) {
	    StringBuffer tempTxt = new StringBuffer();
	    txtEMail = new JLabel();
	    tempTxt.append("E-mail support: ");
	    tempTxt.append(email);
	    txtEMail.setText(tempTxt.toString());
	    txtEMail.setForeground(IBMColor.WHITE);
	}
	return txtEMail;
    }

    /**
     * Creates the registration panel field.
     * 
     * @return JLabel
     */
    private JLabel getRegistration() {
	if (txtRegistration == null) {
	    txtRegistration = new JLabel();
	    txtRegistration.setForeground(IBMColor.WarmGray30);
	    txtRegistration.setText(registrationName);
	}
	return txtRegistration;
    }
    /**
     * Sets the status message field.
     * 
     * @return JLabel
     */
    private JLabel getStatusMsg() {
	if (statusMsg == null) {
	    statusMsg = new JLabel();
	    statusMsg.setForeground(IBMColor.WHITE);
	    // A null short name shows up as "null" in the message.
	    statusMsg.setText("Please wait while IBM " + toolShortName + " initializes...");
	}
	return statusMsg;
    }
    
    /*
     * Sets up the image for the panel
     */
    private JPanel getToolLogoPanel() {
	// Creates a new JLabel
	imgZBNA = new JLabel();
	imgZBNA.setBackground(IBMColor.BLACK);
	// Setup the logo
	imgZBNA.setIcon(new ImageIcon(getClass().getResource(toolIconPath)));

	JPanel ibmZBNALogoPanel = new JPanel();
	ibmZBNALogoPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
	ibmZBNALogoPanel.setBackground(IBMColor.BLACK);
	ibmZBNALogoPanel.add(imgZBNA);

	// Return the panel
	return ibmZBNALogoPanel;
    }

    /*
     * Sets up the image for the panel
     */
    private JPanel getIBMLogoPanel() {
	// Creates a new JLabel
	ibmLogo = new JLabel();
	
	// The leading slash resolves from the classpath root rather than this class's package.
	ibmLogo.setIcon(new ImageIcon(getClass().getResource("/IBMLogo64.png")));

	JPanel ibmLogoPanel = new JPanel();
	ibmLogoPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
	ibmLogoPanel.setBackground(IBMColor.BLACK);
	ibmLogoPanel.add(ibmLogo);

	// Return the panel
	return ibmLogoPanel;
    }

    /**
     * Unlike disposeSplashPane, this is reachable from subclasses in other packages.
     */
    protected void forceCloseWindow() {
	window.dispose();
	dispose();
    }

    private void centerWindow() {

	// locate it
	window.setLocationRelativeTo(null);
	// Allow the user to press Esc to cancel the dialog
	this.getRootPane()
	.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
	.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
	"cancel-dialog");
	// Replaces the binding made in LogoWindow with an equivalent Esc-to-dispose action.
	this.getRootPane().getActionMap().put("cancel-dialog",
	new AbstractAction() {
	    public void actionPerformed(ActionEvent e) {
		dispose();
	    }
	});
    }

    // ///////////////////////////////////////////////////////////////

    /*
     * ****************** Backend methods *************************
     */

    /**
     * Set all the tool information in one setter.
     * 
     * @param versionInfo version text
     * @param name tool name
     * @param shortName short tool name
     * @param copyrightString copyright text
     * @param emailString support e-mail address
     * @param toolLogoPath resource path of the tool's image
     */
    public void setToolInfo(String versionInfo, String name, String shortName,
	    String copyrightString, String emailString, String toolLogoPath) {
	version = versionInfo;
	toolName = name;
	toolShortName = shortName;
	copyrightInfo = copyrightString;
	email = emailString;
	toolIconPath = toolLogoPath;
    }

    /**
     * Gets registration data from registration code returned in array. 
     * 
     * @param regData String array containing strings for: type, first and last name
     * @return Boolean indicating success or failure. Initial return value False (indicating failure)
     */
    boolean getRegistrationInfo(String[] regData) {
	
	boolean regSuccessful = false;
	// An empty array yields false and the splash is disposed unshown. A non-empty array must hold
	// at least three entries with entry 0 non-null.
	if (regData.length > 0) {

	    // First and last names are entries 1 and 2. Either may be null; both null gives
	    // "Unregistered".
	    if (regData[1] == null && regData[2] == null)
		registrationName = "Unregistered";
	    else {
		// One null name leaves the other alone; two names are joined with a single space.
		if (regData[1] == null)
		    registrationName = regData[2];
		else if (regData[2] == null)
		    registrationName = regData[1];
		else
		    registrationName = regData[1] + " " + regData[2];

	    }

	    // "C" and "B" also set the flag that picks the version label; any other type code leaves
	    // the name unprefixed.
	    if (regData[0].equals("C")) {
		customerVersion = true;
		registrationName = "IBM Client: " + registrationName;
	    }
	    else if (regData[0].equals("B")) {
		ibmbpVersion = true;
		registrationName = "IBM Business Partner: " + registrationName;
	    }
	    else if (regData[0].equals("I"))
		registrationName = "IBM Employee: " + registrationName;

	    // Success depends only on the array being non-empty, not on the type code.
	    regSuccessful = true;
	}
	
	return regSuccessful;
    }

}
