/*
 * Launches the application. main checks registration and installs a bundled font for every Swing
 * font default. It then shows a splash pane and reads one optional switch, and on the event thread
 * builds a StartZPCR that opens the main window. Three constructors serve the full GUI, a
 * tool-named embedded mode and a stand-alone mode with help. Each fills the shared static Study
 * and Processors through initialize or a reduced inline setup. Several failure paths show a dialog
 * and exit the JVM with status 0.
 */
package com.ibm.cpstools.zpcr;

import com.ibm.cpstools.reg.CPSRegModel;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.splash.SplashPane;
import com.ibm.cpstools.zpcr.LSPRInterface.CP3KZPCRProperties;
import com.ibm.cpstools.zpcr.gui.advancedmode.LPARConfigurationControlWindow;
import com.ibm.cpstools.zpcr.model.BuildCPSData;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.model.Processors;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class StartZPCR implements PropertyChangeListener
{
	/**
	 * Static and replaced by every call to initialize or the tool constructor's inline setup, so
	 * getStudy returns the study built most recently.
	 */
	private static Study				study;

	private static Processors			processors;
	
	private ZPCRToZPSG					zpcrZPSG;

	static final String copyright()
	{
		return Copyright.IBM_COPYRIGHT;
	}
	
	/**
	 * Gates verifyJVMInUse in the registration constructor; the /njvm switch sets it false.
	 */
	private static boolean jvmVerify = false;

	/**
	 * Set by /ic or /ndvic; initialize then switches off the confidential marking on the study's
	 * CPS data.
	 */
	private static boolean ignoreConfidential = false;
	
	/**
	 * Cleared by /ndv or /ndvic and handed to the study by the registration constructor.
	 */
	private static boolean displayZPCRVersion = true;

	private HelpSet						helpSet;

	private HelpBroker					broker;
	
	private String supportedJVMVersion180 = "1.8.0";
	private String jvmErrorMessage = "The JVM used to invoke zPCR was not IBM Java v8\n";
	private String jvmErrorMessageForMac = "The JVM used to invoke zPCR was not Java v8\n";
	
	/**
	 * 0, 1 or 2 as chosen by setZPCRVersion; stays 0 in the constructors that take no registration
	 * model, and feeds both LPWKLD and setVersionInStudy.
	 */
	private int zPCRVersion;
	
	private boolean zCP3000 = false;
	
	private boolean zPSGStandAlone = false;
	
	private boolean gtsFactory;
			
	
	/**
	 * Order matters here. The version must be set before initialize, which passes it on.
	 * initialize must create the study before hasDLLExpired and windowResources read it. Any
	 * exception escaping these steps goes to zPCRTrace instead of propagating.
	 */
	protected StartZPCR(CPSRegModel regModel, String[] startUpParms)
	{
		try
		{
			if (jvmVerify)
				verifyJVMInUse(); 

			setZPCRVersion(regModel);

			initialize();	// Instantiate the Study and Processors objects.

			hasDLLExpired();
			
			windowResources();

			// Above 96 dpi, for example 120 on a scaled display, large fonts are switched on
			// globally.
			if (Toolkit.getDefaultToolkit().getScreenResolution() > 96)
				PCRDefaults.largeFonts = true;

			// Only the first argument is treated as a study path; a switch such as /ndv also
			// arrives here but yields null because it contains no .zpcr.
			String startParm = startUpParms.length > 0 ? removeVersionInfo(startUpParms[0]) : null;

			ToolTipManager tpm = ToolTipManager.sharedInstance();
			// Tooltips appear after 200 ms.
			tpm.setInitialDelay(200);
			
			study.setDisplayZPCRVersion(displayZPCRVersion);
			
			makeDefaultsDirectory();
			
			if (study.lparConfigurations().advancedMode())
			{
				LPARConfigurationControlWindow controlWindow = new LPARConfigurationControlWindow(study);

				if (startParm != null)
					controlWindow.loadSelectedStudy(startParm);
			}
			else
			{
				FunctionSelectionWindow fw = FunctionSelectionWindow.getSingleton();

				fw.setUpFunctionSelectionWindow(study, processors, startParm);

			}

		}
		catch (Exception ex)
		{
			new zPCRTrace(ex);
		}
	}
	
	/**
	 * When the properties singleton rejects its defaults directory, this builds Documents/zPCR
	 * Defaults under the user's home with four subfolders. It fills each from the same-named
	 * folder relative to the working directory. REPLACE_EXISTING overwrites earlier copies, and a
	 * failed copy is printed while the loop goes on.
	 */
	private void makeDefaultsDirectory() {
		ZPCRProperties zp = ZPCRProperties.getSingleton();
		if (!zp.verifyDefaultDir()) {
			File f = new File(System.getProperty("user.home") + File.separator + "Documents");
			File outputDir = new File(f.toString() + File.separator + "zPCR Defaults");
			outputDir.mkdirs();
			//check each directory we might have, add it if not present and copy the local files into it.
			String[] dirs = new String[]{"RMF Files", "Study Files", "EDF Files", "Outputs"};
			for (int i = 0; i < dirs.length; i++) {
				File oD = new File(outputDir.toString() + File.separator + dirs[i]);
				if (!oD.exists())
					oD.mkdir();
			
				// listFiles gives null when the local folder is missing, which skips copying for
				// that folder; Files.copy copies a subfolder as an empty directory, not its
				// contents.
				File[] toCopy = new File(dirs[i]).listFiles();
				if (toCopy != null) {
					for (int j = 0; j < toCopy.length; j++) {
						try {
							Files.copy(toCopy[j].toPath(), (new File(oD.toString() + File.separator + toCopy[j].getName())).toPath(), StandardCopyOption.REPLACE_EXISTING);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * zCP3000 runs the shared initialize with version 0, which loads CP3K properties. zVMPlanner
	 * and ZOSDrvr instead use a reduced inline setup with no properties or version flags, and set
	 * zCP3000 mode at the end. Any other tool string leaves study and processors untouched.
	 */
	public StartZPCR(String tool)
	{
		if("zCP3000".equals(tool)){
			zCP3000 = true;
			zPCRVersion = 0;
			initialize();
		}
		else if ("zVMPlanner".equals(tool) || "ZOSDrvr".equals(tool))
		{
			// The instance is not kept; only constructing it with version 0 matters here.
			new LPWKLD(0);

			study = new Study();

			processors = study.getProcessors();
			
			new BuildCPSData(study);

			processors.storeReferenceProcessors();

			hasDLLExpired();
			
			study.setZCP3000Mode(true);
		}
	}

	public StartZPCR(boolean zPSGStandAlone)
	{
		try
		{
			// Must be set before initialize, which reads it to put the new study into zPSG mode.
			this.zPSGStandAlone = zPSGStandAlone;
			
			initialize();	// Instantiate the Study and Processors objects.
			
			hasDLLExpired();

			zpcrZPSG = new ZPCRToZPSG(study);
			
			// Help is set up last because it stores the help set and broker in the study that
			// initialize just created.
			setHelpEnvironment();
		}
		catch (Exception ex)
		{
			new zPCRTrace(ex);
		}
	}
	/**
	 * @return Returns the study.
	 */
	public static Study getStudy()
	{
		return study;
	}

	/**
	 * @return Returns the zpcrZPSG.
	 */
	public ZPCRToZPSG getZPCRToZPSG()
	{
		return zpcrZPSG;

	}

	/**
	 * Get the Processors object for this study.
	 * 
	 * @return The current set of processors.
	 */

	public Processors getProcessors()
	{
		return processors;
	}

	/**
	 * Initialize and set up the Study and Processors objects.
	 * 
	 */
	
	private void initialize()
	{
		new LPWKLD(zPCRVersion);

		study = new Study();
		
		if (zPSGStandAlone)
			study.setZPSGMode(true);

		if (zCP3000)
			study.setZCP3000Mode(true);
		
		processors = study.getProcessors();
		
		new BuildCPSData(study);

		setVersionInStudy();

		if (ignoreConfidential){
			CPSData zcpsData = study.getCPSData(); 
			zcpsData.ibmConfidential(false);
		}

		processors.storeReferenceProcessors();

		if(zCP3000)
		{
			CP3KZPCRProperties cp3kProp = CP3KZPCRProperties.getSingleton();

			cp3kProp.setStudy(study);

			cp3kProp.getCustomizationProperties(true);
			
			study.setPropertiesFileExists(true);
			
			study.setCP3KConfigurations();

		}
		else
		{
			ZPCRProperties prop = ZPCRProperties.getSingleton();

			prop.setStudy(study);

			// Registers this object so propertyChange receives events from the properties
			// singleton.
			prop.addPropertyChangeListener(this);

			prop.getCustomizationProperties(true);
			
			study.setPropertiesFileExists(true);
		}
		
		/*
		 * Indicate that we've finished our basic initialization here.
		 */
		study.setInitialized(true);
		
	}

	private void windowResources()
	{
		try
		{
			// A missing winresources bundle makes getBundle throw, and the handler prints the
			// trace and exits with status 0.
			ResourceBundle resources = ResourceBundle.getBundle("winresources");

			study.setResources(resources);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();

			System.exit(0);
		}
	}

	/**
	 * Set up the help environment for this study.
	 * 
	 */

	private void setHelpEnvironment()
	{
		try
		{
			// A relative file URL resolves against the working directory, so zPCR.hs is looked up
			// where the program was started.
			URL helpURL = new URL("file:./zPCR.hs");

			helpSet = new HelpSet(null, helpURL);

			broker = helpSet.createHelpBroker();

			study.setHelpSet(helpSet);

			study.setHelpBroker(broker);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, "zPCR unable to initialize help:" + e.getMessage());

			System.exit(0);
		}
	}

	/**
	 * Define what we do when a property changes in the properties class.
	 * 
	 */

	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("unsupported workload"))
		{
		}
	}

	/**
	 * Set the zPCR version based upon the registration type.
	 * 
	 */

	private void setZPCRVersion(CPSRegModel regModel)
	{		
		if (regModel.getType().equals("I"))
		{
			zPCRVersion = 0;
		}
		else if (regModel.getType().equals("B"))
		{
			zPCRVersion = 1;
		}
		else
		{
			zPCRVersion = 2;
		}
	}

	/**
	 * Set the version indicators appropriately in the Study class.
	 * 
	 */

	private void setVersionInStudy()
	{
		// Version 0 clears the customer flag and passes gtsFactory on. Version 1 sets the partner
		// flag and clears the customer flag. Version 2 sets only the customer flag.
		switch (zPCRVersion)
		{
			case 0:

				study.setCustomerVersion(false);
				study.setGTSFactory(gtsFactory);
				break;

			case 1:
				
				study.setIBMBPVersion(true);
				study.setCustomerVersion(false);
				break;
				
			case 2:

				study.setCustomerVersion(true);
				break;
		}
	}

	private String removeVersionInfo(String startUpParms)
	{
		// Keeps the text before the first ~. For example "\"s.zpcr\"~v" gives the token
		// "\"s.zpcr\"", where .zpcr is found at index 2. The quotes are then stripped, leaving
		// s.zpcr. A match at index 0 or no match returns null. An empty argument makes nextToken
		// throw, which the caller's handler catches.
		StringTokenizer strTok = new StringTokenizer(startUpParms, "~");

		String parm = strTok.nextToken();

		return parm.toLowerCase().indexOf(".zpcr") > 0 ? parm.replaceAll("\"", "") : null;
	}


	/**
	 * Check that the JVM being used to run the zPCR application is a supported one; exit otherwise.
	 * 
	 */

	private void verifyJVMInUse()
	{
		// On Windows both the 1.8.0 version prefix and the vendor prefix must match; on other
		// systems only the version is checked. For example 11.0.2 fails either way, and a mismatch
		// shows an error dialog and exits with status 0.
		String jvmVersion = System.getProperty("java.version");

		String jvmVendor = System.getProperty("java.vm.vendor");

		System.out.println("Started by: " + jvmVendor + " JVM Version " + jvmVersion);

		if(Arch.isWin())
		{
			if (!(jvmVersion.startsWith(supportedJVMVersion180)) || !jvmVendor.startsWith("IBM"))
			{
				JOptionPane.showMessageDialog(null, jvmErrorMessage, "IBM zPCR - Initialization ", JOptionPane.ERROR_MESSAGE);

				System.exit(0);
			}
		}
		else if(!jvmVersion.startsWith(supportedJVMVersion180))
		{
			JOptionPane.showMessageDialog(null, jvmErrorMessageForMac, "IBM zPCR - Initialization ", JOptionPane.ERROR_MESSAGE);

			System.exit(0);
		}
		
	}
	
	private void hasDLLExpired() 
	{
		// Reads study, so this needs initialize or the inline setup to have run first; an expired
		// build shows a dialog and exits.
		CPSData cpsData = study.getCPSData();
		
		if(cpsData.hasDLLExpired())
		{
			JOptionPane.showMessageDialog(null, "This preannounce version of IBM zPCR has expired!\nPlease download the current version of IBM zPCR from the website.", "IBM zPCR - Initialization", JOptionPane.ERROR_MESSAGE);
			
			System.exit(0);
		}
	}

	public static void main(final String args[])
	{
		//Proceed only if the product is registered.
		final CPSRegModel regModel = CPSRegModel.getCPSRegModel();
		// An unregistered product skips everything below, and main simply returns.
		if (regModel.checkRegistration()) {
			//Global Configuration...let's load up IBM Plex and try to cover it everywhere.
			Font customFont = null;
			try {
				Font f = Font.createFont(Font.TRUETYPE_FONT, StartZPCR.class.getResourceAsStream("/ibm-plex-truetype-fonts/IBM-Plex-Sans/IBMPlexSans-Regular.ttf"));
				// deriveFont fixes the size at 12 points before the font is registered.
				customFont = f.deriveFont(12f);
				GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
				ge.registerFont(customFont);
			} catch (IOException|FontFormatException e) {
				System.err.println("Error setting Plex font!");
				e.printStackTrace();
			}
			if (customFont != null) {
				 FontUIResource f = new FontUIResource(customFont);
				 Enumeration<Object> keys = UIManager.getDefaults().keys();
				 // Every default whose value is a FontUIResource is replaced, so components
				 // created afterwards use the bundled font.
				 while (keys.hasMoreElements()) {
					 Object key = keys.nextElement();
					 Object value = UIManager.get (key);
					 if (value instanceof FontUIResource) {
					     UIManager.put (key, f);
					 }
				 }
			} else {
				System.err.println("Can't get custom Plex font. Using Java default font!");
			}

			String[] regInfo = new String[] {regModel.getType(), regModel.getFirstName(), regModel.getLastName() };
			String version = Study.getZPCRVersion();
			String title = "IBM z Processor Capacity Reference";
			String shortName = "zPCR";
			// The end year is taken from the current date at run time.
			String copyrightInfo = "(C) Copyright IBM Corp. 2003, " + LocalDate.now().getYear();
			String email = "tool-support@mail.example";
			String iconPath = "/zPCRico64.png";
			
			SplashPane sc = new SplashPane();
			sc.setToolInfo(version, title, shortName, copyrightInfo, email, iconPath);
			sc.showSplashPane(regInfo);

			// These properties are set before the event-thread task below builds the main window.
			if (Arch.isMac())
			{
				System.setProperty("apple.laf.useScreenMenuBar", "true");
				
				System.setProperty("apple.awt.application.name", "zPCR");

				javax.swing.plaf.ColorUIResource someColor = new javax.swing.plaf.ColorUIResource(Color.LIGHT_GRAY);
				UIManager.put("Table.gridColor", someColor);
			}
			
			/*
			 * Check to see, if turning off JVM detection is desired.
			 */

			if ((args.length > 0) && (args[0].equals("/njvm")))
			{
				// Only args[0] is examined, and the chain stops at the first match, so one switch
				// takes effect per launch.
				jvmVerify = false;
			}
			/*
			 * Check to see if suppressing the IBM Confidential intermittent text in the spreadsheet is desired. */
			else if ((args.length > 0) && (args[0].startsWith("/ic")))
			{
				ignoreConfidential = true;
			}
			else if ((args.length > 0) && (args[0].startsWith("/ndvic")))
			{
				// /ndvic must be tested before /ndv because it also starts with /ndv; it does not
				// start with /ic, so the earlier branch cannot catch it.
				displayZPCRVersion = false;
				ignoreConfidential = true;
			}
			else if ((args.length > 0) && (args[0].startsWith("/ndv")))
			{
				displayZPCRVersion = false;
			}

			// The constructor builds Swing windows, so it runs on the event dispatch thread. The
			// splash pane closes after it returns, even when it traced an exception.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					new StartZPCR(regModel, args);
					sc.disposeSplashPane();
				}
			});
		}
	}
}
