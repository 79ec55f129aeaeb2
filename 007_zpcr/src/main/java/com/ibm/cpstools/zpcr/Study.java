package com.ibm.cpstools.zpcr;

import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zpcr.LSPRInterface.CP3KLPARConfigurations;
import com.ibm.cpstools.zpcr.LSPRInterface.CP3KZPCRProperties;
import com.ibm.cpstools.zpcr.dll.DLLFunction;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.FamilyHeader;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.zaap.ZAAPCalculator;

import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The main (top-level) model for the workload being worked on in the zPCR
 * Window (GUI) class. All objects associated with this model can be found using
 * it
 **/
public class Study implements PropertyChangeListener
{
	static final String copyright()
	{
		return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n"; //$NON-NLS-1$
	}

	/**
	 * This is created during field initialisation, before the constructor body runs. So pcs and
	 * groupingSeparator are not yet set when Processors receives this study.
	 */
	private Processors processors = new Processors(this); // Contains all of
															// the processors
															// and their
															// associated
															// families
	private CPSData cpsData; // This contains basic parsed CPS data obtained from
								// CPS file
	private ZAAPCalculator zaapCalculator;
	private LPARConfigurations lpConfigurations;
	private CP3KLPARConfigurations cp3kConfigurations;
	private HelpKeys helpKeys; // Help Keys
	private HashMap<Object, Object> objects = new HashMap<Object, Object>(); // Hash
																				// table
																				// of
																				// key
																				// and
																				// object
																				// element
	private HelpSet helpSet;
	private HelpBroker helpBroker;
	private HelpSet wkldHelpSet;
	private HelpBroker wkldHelpBroker;

	private static String zpcrVersion;

	/**
	 * Takes the second entry of the Git source array when it has two or more entries, otherwise
	 * the first. The lookup runs once, when the class is initialised.
	 */
	private static final String gitCommit = VersionInfo.getGitSource("com.ibm.cpstools.zpcr")[VersionInfo.getGitSource("com.ibm.cpstools.zpcr").length //$NON-NLS-1$
						> 1 ? 1 : 0]; 
	private static final String propertiesFileVersion = "12"; //$NON-NLS-1$
	private static final String cp3kPropertiesFileVersion = "9"; //$NON-NLS-1$
	private static final String studyFileVersion = "9.4a"; //$NON-NLS-1$
	
	private static final String compatibleStudyFileVer = "8.5b"; //$NON-NLS-1$
	private static final String advCompatibleStudyFileVer = "8.5b"; //$NON-NLS-1$
	private static final String externalStudyFileVersion = "2.0"; //$NON-NLS-1$
	private static int availableProcessors;
	private String externalVersion;
	private String studyID; // Name of LPAR basis file used for this study. This
							// value restored from study file
	private char groupingSeparator; // Used to parse and display the correct
									// grouping separator character based on the
									// current locale
	public boolean helpEnabled;

	public boolean displayWindow = false;
	
	private ResourceBundle winResources; // Window Resources (properties file)
	private boolean initialized;
	
	// switch of the IBM version zPCR
	private boolean customerVersion = true;
	
	// switch of the IBM BP version zPCR
	private boolean ibmbpVersion;
	private boolean listPseudoProcessors;

	// Boolean variable to determine whether it is zCP3000 mode or not
	private boolean zCP3000Mode = false; // Default is zSeries/S/390r

	// Boolean variable to determine whether it is zPSG mode or not 
	private boolean zPSGMode = false;
	
	// boolean variable to determine whether it is a GTS factory version work
	private boolean gtsFactory;

	// Study state
	private boolean loaded; // The study template (from which new studies are
							// created based on the user's initial screen
							// customization) has been loaded
	private boolean loadInProgress; // Loading of the study is in progress 
	private boolean changed; // Any aspect of the study has changed and not
								// saved. This is the master boolean
	private boolean configChanged; // Configuration has been changed
	private boolean ptwChanged; // Primary tuning workableload has changed
	private boolean refCPUChanged; // Reference CPU has changed
	private boolean displayZPCRVersion = true; // Controls the legal zPCR version
												// screen displayed at start
	private boolean autoCheck4Updates;

    private boolean displayedMITableWarning; // Controls display of the MI table limit warning
	private boolean displayedIBMConfidential; // Controls display of the IBM Confidential pop-up warning migrated from the properties file	

    private boolean propertiesFileExist; // True if properties file exist
    private boolean updatePropertiesFile; // New or deleted CPC or LPAR Configuration to be added/delted to the properties file

    // Notice and disclaimers in the Workload selection window
	private boolean zvmDisclaimerShown;
	private boolean associatedIFLsDisclaimerShown;
	private boolean rmfDisclaimerShown = false;
	private boolean largeWayDisclaimerShown; // Large N-Way disclaimer
	private boolean zaapZIIPNoticeShown = true;
	private boolean iflsWithzVMNoticeShown = true;

	private boolean displayRMFEDFSuggestion = true; // Suggesting RMF EDF scan
	private boolean displayCPUMFDataInEDF = true; // Display CPU MF Data in EDF

	protected boolean firstTimeSwitchToCapacityViewWithSMT = false; // 1st-time message when switching to the SMT capacity view

	private boolean estimateGPParkedCPsCkbSelected1stTime = false; // 1st-time Hide Unavailable CP message for GPs
	private boolean estimateIFLParkedCPsCkbSelected1stTime = false; // 1st-time Hide Unavailable CP message for IFLs

	// Last saved location of the window
	private Point savedLocation;
	// Graphics Configuration for multiple monitor support
	private GraphicsConfiguration gc;

	// PSM display view in the LSPR table, valid range 0 to 3
	private int lsprTableView = 1;

	// flag of z/196 PSM table view
	private boolean z196PSM = false;			// PSM display table view

	// flag of zEC12 PSM table view
	private boolean zEC12PSM = false;			// PSM display table view

	// flag of z13 PSM table view
	private boolean z13PSM = false;			// PSM display table view

	// flag of z14 PSM table view
	private boolean z14PSM = false;			// PSM display table view

	// flag of emperor PSM table view
	private boolean emperorPSM = false;			// PSM display table view
	
	// flag of emperor 3906 PSM table view
	private boolean emperor3906PSM = false;			// PSM display table view	
	
	// SMT checkbox status of mixed GP cp3000 configuration
	private boolean smtBenefitCB = false;
	// Percentage of SMT benefit entry for mixed GP CP3000 configuration
	private int smtBenefit = 0;

	// Status of the 5 columns in Workload Selection window
	private boolean workloadColEnabled[] = {true, true, true, true, true};

	// Array of all processor families which can be shown enabled/disabled
	// via the tab and table display
	private boolean[] procFamsEnabled = new boolean[] { false, false, false,
			false, false, false, false, false, false, false, false, false,
			false, false, true, false, true, false, true, false, true, false,
			true, false, true, false, true };

	// Array of all processors for favorites
	private ArrayList<ProcessorDetail> favsList = new ArrayList<ProcessorDetail>(20);

	private PropertyChangeSupport pcs;

	/**
	 * Consructor
	 **/
	protected Study()
	{
		// Every change setter fires through pcs. It has to exist before any of them is called.
		pcs = new PropertyChangeSupport(this);
		// The separator is taken from the default locale once, at construction. A later locale
		// change is not reflected here.
		groupingSeparator = (new DecimalFormatSymbols()).getGroupingSeparator();
		// availableProcessors is static and is overwritten each time a Study is constructed.
		availableProcessors = Runtime.getRuntime().availableProcessors(); // Get number of processors available to the Java Virtual Machine

		// zpcrVersion is static, so the data file is read only by the first instance. Later
		// instances get the cached value.
		zpcrVersion = getZPCRVersion();
	}

	/**
	 * Keeps the CPSData object in zPCR instance
	 * 
	 * @param cpsData
	 */
	public void storeCPSData(CPSData cpsData)
	{
		this.cpsData = cpsData;
	}


	protected void setIBMBPVersion(boolean bpVersion)
	{
		this.ibmbpVersion = bpVersion;
	}
	
	/**
	 * Sets gtsFactory 
	 * @param gtsFactory
	 */
	protected void setGTSFactory(boolean gtsFactory)
	{
		this.gtsFactory = gtsFactory;	
	}
	
	/**
	 * Sets boolean for IBM BP version to show/hide the list pseudo processors
	 */
	protected void setListPseudoProcessors(boolean list)
	{
		this.listPseudoProcessors = list;
	}

	/**
	 * Sets LPAR Configurations
	 */
	protected void setCP3KConfigurations()
	{
		this.cp3kConfigurations = new CP3KLPARConfigurations(this);
	}


	/**
	 * Determines whether this is the IBM version of zPCR
	 * 
	 * @return True if neither the IBM BP version nor the customer version
	 **/
	public boolean isIBMVersion()
	{
		// customerVersion starts true. This returns true only after setCustomerVersion(false), and
		// only while the IBM BP flag is false.
		if (this.ibmbpVersion || this.customerVersion)
			return false;
		else
			return true;
	}

	public boolean isIBMBPVersion()
	{
		return this.ibmbpVersion;
	}

	/**
	 * Determines whether this is the GTS Factory version
	 * 
	 * @return True if GTS Factory version
	 **/
	public boolean isGTSFactory()
	{
	    return this.gtsFactory;
	}

	/**
	 * zPCR legal disclaimers
	 * 
	 * @return boolean
	 */
	 
	public boolean displayLegalDisclaimers()
	{
		// This gives the same answer as displayZPCRVersion().
		if (this.displayZPCRVersion())
			return true;
		else
			return false;
	}
	
	/**
	 * Sets autoCheck4Update 
	 * @param autoCheck
	 */
	
	public void setAutoCheck4Updates(boolean autoCheck)
	{
		this.autoCheck4Updates = autoCheck;	
	}
	
	/**
	 * get autoCheck4Update
	 * @return boolean
	 */
	
	public boolean getAutoCheck4Updates()
	{
		return this.autoCheck4Updates;
	}
	
	/**
	 * Indicate the zPCR customer version
	 *
	 */
	protected void setCustomerVersion(boolean customer)
	{
		this.customerVersion = customer;
	}

	/**
	 * Returns true if MI table warning has been show.
	 * 
	 * @return boolean
	 */
	protected boolean displayedMITableWarning()
	{
		return displayedMITableWarning;
	}

	/**
	 * Sets the display of MI table warning
	 * 
	 * @param boolean
	 */
	protected void setDisplayedMITableWarning(boolean warningDisplayed)
	{
		displayedMITableWarning = warningDisplayed;
	}

	/**
	 * Sets the display of RMF disclaimer
	 * 
	 * @param boolean
	 */
	public void setRMFNotice(boolean warningDisplayed)
	{
		rmfDisclaimerShown = warningDisplayed;
	}
	
	/**
	 * Sets the display of ZAAP/ZIIP disclaimer
	 * 
	 * @param boolean
	 */
	public void setZAAPZIIPNotice(boolean noticeDisplayed)
	{
		zaapZIIPNoticeShown = noticeDisplayed;
	}

	/**
	 * Sets the display of IFLs with zVM disclaimer
	 * 
	 * @param boolean
	 */
	public void setIFLsWithZVMNotice(boolean noticeDisplayed)
	{
		iflsWithzVMNoticeShown = noticeDisplayed;
	}
	
	/**
	 * Return true if display RMF EDF suggestion
	 * 
	 * @return boolean
	 */
	public boolean displayRMFEDFSuggestion()
	{
		return displayRMFEDFSuggestion;
	}
	
	/**
	 * Sets the RMF EDF suggestion
	 * 
	 * @param boolean
	 */
	public void setDisplayRMFEDFSuggestion(boolean displayed)
	{
		displayRMFEDFSuggestion = displayed;
	}
	
	/**
	 * Return true if display CP MF Data in RMF EDF
	 * 
	 * @return boolean
	 */
	public boolean displayCPUMFDataInEDF()
	{
		return displayCPUMFDataInEDF;
	}
	
	/**
	 * Sets whether to display CPU MF Data in EDF
	 * 
	 * @param boolean
	 */
	public void setDisplayCPUMFDataInEDF(boolean display)
	{
		displayCPUMFDataInEDF = display;
	}
	
	
	/**
	 * Returns true if RMF disclaimer has been show.
	 * 
	 * @return boolean
	 */
	public boolean displayRMFNotice()
	{
		return rmfDisclaimerShown;
	}
	
	/**
	 * Returns true if ZAP/ZIIP notice has been shown.
	 * 
	 * @return boolean
	 */
	public boolean displayZAAPZIIPNotice()
	{
		return zaapZIIPNoticeShown;
	}

	/**
	 * Returns true if IFLs running under zVM notice has been shown.
	 * 
	 * @return boolean
	 */
	public boolean displayIFLsWithZVMNotice()
	{
		return iflsWithzVMNoticeShown;
	}
	
	/**
	 * Sets whether to display the zPCR version
	 * 
	 * @param displayVersion
	 */
	protected void setDisplayZPCRVersion(boolean displayVersion)
	{
		this.displayZPCRVersion = displayVersion;
	}
	
	/**
	 * Return true if display zPCR Disclaimer
	 * 
	 * @return boolean
	 */
	public boolean displayZPCRVersion()
	{
		return displayZPCRVersion;
	}

	/**
	 * Return true if the Customer Version is chosen 
	 * 
	 * @return boolean
	 */
	public boolean customerVersion()
	{
		return customerVersion;
	}

	/**
	 * Return true if list pseudo processors
	 * 
	 * @return boolean
	 */
	protected boolean listPseudoProcessors()
	{
		return listPseudoProcessors;
	}

	/**
	 * Stores the Resource Bundle (properties file)
	 * 
	 * @param resources
	 *            Resources file
	 **/
	protected void setResources(ResourceBundle resources)
	{
		this.winResources = resources;
	}

	/**
	 * Method to access Help Keys
	 * 
	 * @return The hash table of Help keys and their associated "keys"
	 **/
	public HelpKeys helpKeys()
	{
		// Created on first use. Every caller shares the same HelpKeys instance afterwards.
		if (helpKeys == null)
			helpKeys = new HelpKeys();
		return helpKeys;
	}

	/**
	 * Method to access the processor table for this study
	 * 
	 * @return Iterator to the processor table array
	 **/
	public Iterator<ProcessorDetail> getProcessorIterator()
	{
		return processors.getProcessorsIterator();
	}

	/**
	 * Method to access the processor family table for this study
	 * 
	 * @return Iterator to the processor family table array
	 **/
	public Iterator<FamilyHeader> getFamilyHeaderIterator()
	{
		return processors.getFamilyIterator();
	}

	/**
	 * Gets the Processors object used for this zPCR instance. This object
	 * contains all of the processors and their association with processor
	 * families as well as specific methods to access them
	 * 
	 * @return Handle to the Processors object created for this study
	 **/
	public Processors getProcessors()
	{
		return processors;
	}

	/**
	 * Gets the Resource Bundle (properties file)
	 * 
	 * @return Handle to the ResourceBundle object containing zPCR information
	 **/
	public ResourceBundle getResources()
	{
		return winResources;
	}

	/**
	 * Gets the zPCR version read from the SYSZ.DTL data file
	 * 
	 * @return The zPCR version
	 **/
	public static String getZPCRVersion()
	{
		// The version is cached only when it is found. If the file has no usable header,
		// zpcrVersion stays null and every later call reads the file again.
		if (zpcrVersion == null)
		{
			int phase = 0; // Used to figure out where we are in processing the
							// file
			String buf; // Buffer for a record read from the file
			BufferedReader indata; // Input file

			// Open the file
			InputStream is = DLLFunction.class.getResourceAsStream("SYSZ.DTL"); //$NON-NLS-1$
			try
			{
				indata = new BufferedReader(new InputStreamReader(is,
						"ISO-8859-15")); //$NON-NLS-1$

				// Read until end of file or line indicating it is the end of
				// the file (Ctrl-Z = 'SUB' char)
				while ((buf = indata.readLine()) != null)
				{
					// Lines that start with the SUB character (0x1A) are skipped, not treated as
					// end of file. Reading always goes on until readLine returns null or the
					// version is found.
					if (buf.length() > 0 && buf.charAt(0) != 0x1A)
					{
						buf = buf.trim();
						// Blank lines and lines starting with "//" are not counted by the phase
						// counter below. Only significant lines move it forward.
						if (buf.length() > 0 && !buf.startsWith("//")) //$NON-NLS-1$
						{
							// Track the position after the processor header
							// with a simple phase counter
							if (buf.trim().startsWith("PROCESSOR_HEADER")) //$NON-NLS-1$
								phase = 1;
							else if (phase >= 1 && phase < 5)
								++phase; // Skip lines we don't need
							else if (phase == 5)
							{
								// The version is the first field, without its
								// enclosing quotes
								String[] fields = buf.split(","); //$NON-NLS-1$
								// With the header line as phase 1, the next four significant lines
								// raise phase to 5. The fifth significant line after the header is
								// the one parsed. A later PROCESSOR_HEADER line resets the count
								// to 1. Stripping the first and last characters turns a field of
								// "abc" (length 5) into abc via substring(1, 4).
								zpcrVersion = fields[0].substring(1,
										fields[0].length() - 1);
								break;
							}
						}
					}
				}
			} catch (IOException e)
			{
				// Read errors are only printed. The method then returns whatever zpcrVersion
				// holds, which may be null.
				e.printStackTrace();
			} finally
			{
				if (is != null)
				{
					try
					{
						is.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return zpcrVersion;
	}

	/**
	 * Get the GIT hash encoding.
	 * 
	 * @return The GIT hash that this version was built on.
	 **/
	public static String getGitCommitHash()
	{
		return gitCommit;
	}

	/**
	 * Gets the study file version number to determine whether the study
	 * currently loaded is compatible with the current version of zPCR
	 * 
	 * @return Version number of the study file for this version of zPCR
	 **/
	public static String studyFileVersion()
	{
		return studyFileVersion;
	}

	/**
	 * Gets the properties file version number to determine whether the
	 * properties file currently loaded is compatible with the current version
	 * of zPCR
	 * 
	 * @return Version number of the properties file for this version of zPCR
	 **/
	public static String propertiesFileVersion()
	{
		return propertiesFileVersion;
	}

	/**
	 * Gets the zCP3000 properties file version number to determine whether the
	 * zCP3000 properties file currently loaded is compatible with the current
	 * version of zPCR
	 * 
	 * @return Version number of the properties file for zCP3000 for this
	 *         version of zPCR
	 **/
	public static String cp3kPropertiesFileVersion()
	{
		return cp3kPropertiesFileVersion;
	}

	/**
	 * Gets the study file version number for previously compatible versions
	 * of study files which can be loaded.
	 * 
	 * @return Compatible study file version number
	 */
	public static String compatibleStudyFileVer()
	{
		return compatibleStudyFileVer;
	}

	public static String advCompatibleStudyFileVer()
	{
		return advCompatibleStudyFileVer;
	}


	/*
	 * Externalized
	 */

	/**
	 * Gets the external study file version number to determine whether the
	 * external study currently loaded is compatible with the current version
	 * of zPCR
	 * 
	 * @return Version number of the external study file for this version of
	 *         zPCR
	 **/
	public static String externalStudyFileVersion()
	{
		return externalStudyFileVersion;
	}

	/**
	 * Gets the external study tool version
	 * 
	 * @return Version information for the 'host' tool used to create the current
	 *         external study file
	 **/
	public String externalVersion()
	{
		return externalVersion;
	}

	/**
	 * Returns true if IBM Confidential for Until Annnouce dislosure has been shown.
	 * 
	 * @return boolean
	 */
	public boolean displayedIBMConfidentialUntilAnnounce()
	{
		return displayedIBMConfidential;
	}

	public HelpSet getHelpSet()
	{
		return helpSet;
	}

	public HelpBroker getHelpBroker()
	{
		return helpBroker;
	}

	public HelpSet getWkldHelpSet()
	{
		return wkldHelpSet;
	}

	public HelpBroker getWkldHelpBroker()
	{
		return wkldHelpBroker;
	}

	/**
	 * Gets first time switch to the SMT capacity view boolean value
	 * @return boolean
	 **/
	public boolean getFirstTimeSwitchToCapacityViewWithSMT()
	{
		return firstTimeSwitchToCapacityViewWithSMT;
	}

	public void setFirstTimeSwitchToCapacityViewWithSMT(
			boolean firstTimeSwitchToCapacityViewWithSMT)
	{
		this.firstTimeSwitchToCapacityViewWithSMT = firstTimeSwitchToCapacityViewWithSMT;
	}

	/**
	 * Gets first time creation of Hide Unavailable CP message for GPs boolean value
	 * @return boolean
	 **/
	
	public boolean isEstimateGPParkedCPsCkbSelected1stTime()
	{
		return estimateGPParkedCPsCkbSelected1stTime;
	}

	/**
	 * Gets first time creation of Hide Unavailable CP message for IFLs boolean value
	 * @return boolean
	 **/
	
	public boolean isEstimateIFLParkedCPsCkbSelected1stTime()
	{
		return estimateIFLParkedCPsCkbSelected1stTime;
	}
	
	/**
	 * Sets first time creation of Hide Unavailable CP message for GPs boolean value
	 * @param estimateGPParkedCPsCkbSelected1stTime
	 **/
	
	public void setEstimateGPParkedCPsCkbSelected1stTime(
			boolean estimateGPParkedCPsCkbSelected1stTime)
	{
		this.estimateGPParkedCPsCkbSelected1stTime = estimateGPParkedCPsCkbSelected1stTime;
	}

	/**
	 * Sets first time creation of Hide Unavailable CP message for IFLs boolean value
	 * @param estimateIFLParkedCPsCkbSelected1stTime
	 **/
	
	public void setEstimateIFLParkedCPsCkbSelected1stTime(
			boolean estimateIFLParkedCPsCkbSelected1stTime)
	{
		this.estimateIFLParkedCPsCkbSelected1stTime = estimateIFLParkedCPsCkbSelected1stTime;
	}	
	
	/**
	 * Gets number of processors available to the Java Virtual Machine
	 * 
	 * @return availableProcessors - number of processors available to the Java Virtual Machine
	 **/
	public static int availableProcessors()
	{
		return availableProcessors;
	}

	/**
	 * Used to determine whether help is enabled at this time
	 * 
	 * @return boolean
	 **/
	public boolean isHelpEnabled()
	{
		return helpEnabled;
	}

	/**
	 * Used to determine whether it is zSeries or zCP3000
	 * 
	 * @return boolean true for zCP3000, false for zSeries
	 **/
	public boolean isCP3000Mode()
	{
		return zCP3000Mode;
	}

	/**
	 * Used to determine whether it is zPSG mode or not 
	 * 
	 * @return boolean true for yes, false for no
	 **/
	public boolean zPSGMode()
	{
		return zPSGMode;
	}
	
	/**
	 * Returns true if ZVM disclaimer has been show.
	 * 
	 * @return boolean
	 */
	protected boolean zvmDisclaimer()
	{
		return zvmDisclaimerShown;
	}

	protected void setZVMDisclaimer(boolean set)
	{
		zvmDisclaimerShown = set;
	}

	protected boolean associatedIFLsDisclaimerShown()
	{
		return associatedIFLsDisclaimerShown;
	}
	
	
	public void setAssociatedIFLsDisclaimerShown(boolean set)
	{
		associatedIFLsDisclaimerShown = set;
	}

	/**
	 * Sets mode to true for zCP3000, false for zSeries
	 * 
	 * @param mode
	 */
	public void setZCP3000Mode(boolean mode)
	{
		zCP3000Mode = mode;
	}

	/**
	 * Sets mode to true for zPSG, false for zSeries
	 * 
	 * @param mode
	 */
	protected void setZPSGMode(boolean mode)
	{
		zPSGMode = mode;
	}

	/**
	 * Gets the ZAAPCalculator object for this study.
	 * 
	 * @return Hanlde to the zaapCalculator object for this study
	 */

	public ZAAPCalculator getZAAPCalculator()
	{
		// Created lazily on first request and then reused for the life of this study.
		if (zaapCalculator == null)
			zaapCalculator = new ZAAPCalculator(this);

		return zaapCalculator;
	}

	public boolean objectAlreadyExists(Object key)
	{
		boolean retFlag = false;
		if (objects.containsKey(key))
			retFlag = true;
		return retFlag;
	}

	/**
	 * Marks the configuration as changed and notifies listeners that the SCP
	 * conversion is complete
	 * 
	 */
	public void scpConversionComplete()
	{
		setConfigChanged(true);

		// The old value is null, so PropertyChangeSupport always delivers this event even though
		// the new value is a fixed placeholder. setConfigChanged above has already fired
		// Study:changed and Study:configChanged, so listeners see those first.
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this,
				"SCPWindow:conversionComplete", null, "NotUsed"); //$NON-NLS-1$  //$NON-NLS-2$
		pcs.firePropertyChange(pce1);
	}

	/**
	 * Sets boolean for zCP3000
	 * 
	 * @param mode
	 *            True if zCP3000, False for zSeries
	 */
	protected void setCP3000Mode(boolean mode)
	{
		zCP3000Mode = mode;
	}

	/**
	 * Sets boolean for properties file exists
	 * 
	 * @param exist
	 *            True if properties file exists, False otherwise
	 */
	public void setPropertiesFileExists(boolean exist)
	{
		propertiesFileExist = exist;
	}

	/**
	 * Determines whether the properties file exists
	 * 
	 * @return True if properties file exist
	 */
	public boolean propertiesFileExists()
	{
		return propertiesFileExist;
	}

	/**
	 * Determines whether the study ID is valid
	 * 
	 * @return True if studyID is valid
	 */
	public boolean isStudyIDValid()
	{
		if (studyID != null && studyID.length() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Returns true if Large N-Way disclaimer has been shown.
	 * 
	 * @return boolean
	 */
	public boolean largeNWayDisclaimerShown()
	{
		return largeWayDisclaimerShown;
	}
	
	
	/**
	 * Sets whether Large N-Way disclaimer has been shown.
	 * 
	 * @param boolean
	 */
	public void setLargeNWayDisclaimerShown(boolean show)
	{
		largeWayDisclaimerShown = show;
	}
	
	/**
	 * Sets display of IBM Confidential until announce pop up status
	 * 
	 * @param displayed
	 *            True if pop up window display on the save study
	 */
	protected void setDisplayedIBMConfidentialUntilAnnounce(boolean displayed)
	{
		 this.displayedIBMConfidential = displayed;
		// The flag is assigned before the properties update is requested, and it stays set even if
		// that update fails.
		ZPCRProperties zp = ZPCRProperties.getSingleton();
        try {
            zp.updateDisplayedIBMConfidentialUntilAnnounce();
        }
        catch (Exception ex) {
            // Failures while persisting are only printed. They are never passed on to the caller.
            ex.printStackTrace();
        }
		
	}
	

	/**
	 * Get study ID
	 * 
	 * @return String
	 **/
	public String studyID()
	{
		return studyID;
	}

	/**
	 * Set Study Initialized 
	 * 
	 * @param boolean
	 *            True or false
	 **/
	protected void setInitialized(boolean initialized)
	{
		this.initialized = initialized;
	}

	/**
	 * Whether study has been Initialized 
	 * 
	 * @return boolean
	 **/
	protected boolean initialized()
	{
		return initialized;
	}



	/**
	 * Set the Update Properties File boolean when there are new or deleted definitions
	 * 
	 * @param boolean
	 */
	public void setUpdatePropertiesFile(boolean update)
	{
		this.updatePropertiesFile = update;
	}

	/**
	 * Get the Update Properties File boolean value
	 * 
	 * @return boolean
	 */
	public boolean updatePropertiesFile()
	{
		return updatePropertiesFile;
	}

	
	/**
	 * Is LPAR Study started
	 * 
	 * @return boolean
	 * 
	 */
	public boolean lparStudyStarted()
	{
		// The LPAR configurations are created here if they do not yet exist.
		return lparConfigurations().anyLPARConfigurationsDefined();
	}

	
	/**
	 * Is loading of the study in progress
	 * 
	 * @return boolean
	 **/
	protected boolean isLoadInProgress()
	{
		return loadInProgress;
	}

	/**
	 * Is study loaded
	 * 
	 * @return boolean
	 **/
	public boolean isLoaded()
	{
		return loaded;
	}

	public LPARConfigurations lparConfigurations()
	{
		// Created lazily. Calls such as lparStudyStarted therefore create the LPAR configurations
		// as a side effect.
		if (lpConfigurations == null)
			lpConfigurations = new LPARConfigurations(this);
		return lpConfigurations;
	}

	public CP3KLPARConfigurations cp3kConfigurations()
	{
		// Unlike lparConfigurations(), this is not lazy. It stays null until setCP3KConfigurations
		// has been called.
		return cp3kConfigurations;
	}

	/**
	 * Set study load in progress flag 
	 * 
	 * @param loadInProgress
	 */
	public void setLoadInProgress(boolean loadInProgress)
	{
		this.loadInProgress = loadInProgress;
	}

	/**
	 * Set study loaded flag and the change boolean to false
	 * 
	 * @param boolean
	 **/
	public void setStudyLoaded(boolean loaded)
	{
		this.loaded = loaded;
		// This always clears the change flags, whether loaded is true or false. That fires
		// configChanged, PTWchanged and refCPUChanged before Study:loaded.
		setStudyChanged(false);

		PropertyChangeEvent pce1 = new PropertyChangeEvent(this,
				"Study:loaded", null, "NotUsed"); //$NON-NLS-1$  //$NON-NLS-2$
		pcs.firePropertyChange(pce1);
	}

	/**
	 * Get Groping Separator
	 * 
	 * @return groupingSeparator
	 */
	protected char getGroupingSeparator()
	{
		return groupingSeparator;
	}

	/**
	 * Method to get a family header based on its processor speed
	 * 
	 * @param family
	 *            family name
	 * @return The family header object matching the specified speed
	 **/

	public FamilyHeader findFamilyFromSpeed(String family)
	{
		return processors.getFamilyHeaderFromSpeed(family);
	}

	/**
	 * Method to get a processor based on its index
	 * 
	 * @param index
	 *            processor index value
	 * @return The supported processor
	 **/
	public ProcessorDetail getProcessor(int index)
	{
		return processors.getProcessor(index);
	}

	/**
	 * Method to store the study ID and mark the study as changed
	 * 
	 * @param id
	 *            String name
	 **/
	public void setStudyID(String id)
	{
		// An empty id is stored as null, so isStudyIDValid reports false for it. A null id throws
		// NullPointerException here. The study is marked changed in every other case.
		if (id.length() > 0)
		{ 
			studyID = id;
		}
		else
			studyID = null;
		setStudyChanged(true);

		PropertyChangeEvent pce1 = new PropertyChangeEvent(this,
				"Study:studyID", null, "NotUsed"); //$NON-NLS-1$  //$NON-NLS-2$
		pcs.firePropertyChange(pce1);
	}

	/**
	 * Externalized Stuidies - Set external study version number
	 * 
	 * @param version
	 *            zPCR version used to generated external study
	 **/
	public void setExternalVersion(String version)
	{
		externalVersion = version;
	}

	public void setHelpSet(HelpSet helpSet)
	{
		this.helpSet = helpSet;
		// Setting either help set enables help. Setting a broker does not. Nothing in this class
		// sets helpEnabled back to false.
		helpEnabled = true;
	}

	public void setHelpBroker(HelpBroker helpBroker)
	{
		this.helpBroker = helpBroker;
	}

	public void setWkldHelpSet(HelpSet helpSet)
	{
		this.wkldHelpSet = helpSet;
		helpEnabled = true;
	}

	public void setWkldHelpBroker(HelpBroker helpBroker)
	{
		this.wkldHelpBroker = helpBroker;
	}

	/**
	 * Method to return the cpsData field
	 * 
	 * @return CPSData object associated with the current instance of zPCR
	 * 
	 **/
	public CPSData getCPSData()
	{
		return cpsData;
	}

	/**
	 * Initialize all fields as if we are starting a new study
	 **/
	public void newStudy()
	{
		// zPCR properties
		ZPCRProperties zp = ZPCRProperties.getSingleton();
		// Both property singletons are pointed at this study before any customization properties
		// are read. The loaders rely on that link.
		zp.setStudy(this);
		// zCP3000 properties
		CP3KZPCRProperties cp3kzp = CP3KZPCRProperties.getSingleton();
		cp3kzp.setStudy(this);
		lparConfigurations().reinitialize();
		studyID = null;
		// These flags are written directly, so no events fire for them. refCPUChanged goes through
		// its setter and does fire Study:refCPUChanged.
		changed = false;
		ptwChanged = false;
		this.setRefCPUChanged(false);
		loaded = false;
		try
		{
			// Table defaults are applied before the properties are read, so values from the
			// properties file take precedence over them.
			zPCRWindowManager.getSingleton().tableViews().setDefaults();
			// For zCP3000
			if (zCP3000Mode)
				cp3kzp.getCustomizationProperties(true);
			else
				zp.getCustomizationProperties(true);
		} catch (Exception e)
		{
			/*
			 * zPCR properties file not found - fall back to the CPS-derived
			 * reference processor information
			 */
			System.out.println("No properties file found"); //$NON-NLS-1$

			// Set scaling and CPS-derived reference CPU information
			ReferenceProcessorDetail siRD = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
			// This fallback needs cpsData to have been stored through storeCPSData. Otherwise
			// these calls fail with a NullPointerException.
			ReferenceProcessorDetail miRD = processors.miReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
			siRD.setScalingMetric(cpsData.getSIScalingMetric(0, 0, false));
			miRD.setScalingMetric(cpsData.getMIScalingMetric());
			siRD.setScalingFactor(cpsData.getSIScalingFactor(0, 0, false));
			miRD.setScalingFactor(cpsData.getMIScalingFactor());
			miRD.setProcessorName(cpsData.getMIRefCPU());
			siRD.setProcessorName(cpsData.getSIRefCPU(0, 0));

			// Defaults are applied again because the exception may have come from the first
			// setDefaults call, or from reading the properties after it.
			zPCRWindowManager.getSingleton().tableViews().setDefaults();
			processors.newSIBase(this);
			// The zSeries fallback turns on advanced mode and the association of specialty engines
			// with GPs. The zCP3000 fallback in newZCP3000Study turns advanced mode off.
			lparConfigurations().setAdvancedMode(true);
			lparConfigurations().setAssociateZAAPSZIIPSIFLSICFSWithGPs(true);
		}
		processors.unselectAllSIProcessors();
		processors.unselectAllMIProcessors();
		// This clears the same list object that restoreFavsList handed out. Callers still holding
		// it see it empty.
		favsList.clear();
		// The change flags are cleared again after loading, so nothing done while reading
		// properties or building the fallback leaves a new study marked changed. No events are
		// fired for them.
		changed = false;
		configChanged = false;
		ptwChanged = false;
		refCPUChanged = false;
		loaded = false;		
		firstTimeSwitchToCapacityViewWithSMT = false;
		estimateGPParkedCPsCkbSelected1stTime = false;
		estimateIFLParkedCPsCkbSelected1stTime = false;


	}

	/**
	 * Initialize all fields as if we are starting a new zCP3000 study
	 **/
	public void newZCP3000Study()
	{
		ReferenceProcessorDetail siRD = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);

		// Only the LPAR configurations are always reinitialised. Properties are reloaded only when
		// the SI reference processor reports a change. The study change flags are not reset here,
		// unlike in newStudy.
		lparConfigurations().reinitialize();
		if (siRD.changed())
		{
			// zCP3000 properties
			CP3KZPCRProperties zp = CP3KZPCRProperties.getSingleton();
			zp.setStudy(this);

			try
			{
				zp.getCustomizationProperties(true);
			} catch (Exception e)
			{
				/*
				 * zCP3000 properties file not found - fall back to the
				 * CPS-derived reference processor information
				 */
				System.out.println("No properties file found"); //$NON-NLS-1$

				// Set scaling and CPS-derived reference CPU information
				ReferenceProcessorDetail miRD = processors.miReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
				siRD.setScalingMetric(cpsData.getSIScalingMetric(0, 0, false));
				miRD.setScalingMetric(cpsData.getMIScalingMetric());
				siRD.setScalingFactor(cpsData.getSIScalingFactor(0, 0, false));

				miRD.setScalingFactor(cpsData.getMIScalingFactor());

				miRD.setProcessorName(cpsData.getMIRefCPU());
				siRD.setProcessorName(cpsData.getSIRefCPU(0, 0));

				processors.newSIBase(this);
				lparConfigurations().setAdvancedMode(false);
			}
		}
	}

	/**
	 * Check to see if user wishes to exit without saving study (only time this
	 * is applicable is if configuration have been changed but not saved)
	 * 
	 * @param win
	 *            Parent window
	 **/
	public boolean exitSaveStudy(JFrame win)
	{
		boolean retCode = false;
		// Returns true when exiting may proceed. The prompt appears only if the study has unsaved
		// changes and at least one configuration is valid. Answering No, or closing the dialog,
		// returns false.
		if (hasChanged() && lparConfigurations().anyConfigurationValid())
		{
			int rc = JOptionPane.showConfirmDialog(win, 
					"You have asked to exit IBM zPCR and have changed the following : \n    "
					+ "LPAR host and/or LPAR configuration definitions \n Do you want to exit without saving your study with these changes ?",
					"Control Panel", JOptionPane.YES_NO_OPTION); //$NON-NLS-1$

			if (rc == JOptionPane.YES_OPTION)
				retCode = true;
		} 
		else
			retCode = true;

		return retCode;
	}

	/**
	 * Get decimal places
	 * 
	 * @return decimalPlaces
	 */
	public int getDecimalPlacesRequired(float value, int maxDecimalPlaces)
	{
		int MAXIMUM_DIGITS = maxDecimalPlaces;
		// The cast truncates toward zero. For 123.4 with a maximum of 3: log10 is 2.09, which
		// becomes 2, giving 1 place. 12345 gives 4, then -1, clamped to 0. 0.5 gives 0, so 3
		// places. 0.05 gives -1, so 4 places, one more than the maximum.
		int results = (int) Math.log10(value);

		results = MAXIMUM_DIGITS - results;
		// For a value of 0, log10 is -Infinity and the cast yields Integer.MIN_VALUE. The
		// subtraction then overflows to a negative number, so the result is 0. A negative value
		// gives NaN, which casts to 0, so the maximum is returned.
		return Math.max(0, results);
	}

	public boolean isz196PSM()
	{
		return z196PSM;
	}

	public void setz196PSM(boolean z196PSM)
	{
		this.z196PSM = z196PSM;
	}

	public boolean iszEC12PSM()
	{
		return zEC12PSM;
	}

	public void setzEC12PSM(boolean zEC12PSM)
	{
		this.zEC12PSM = zEC12PSM;
	}

	public boolean isz13PSM()
	{
		return z13PSM;
	}

	public void setz13PSM(boolean z13PSM)
	{
		this.z13PSM = z13PSM;
	}

	public boolean isz14PSM()
	{
		return z14PSM;
	}

	public void setz14PSM(boolean z14PSM)
	{
		this.z14PSM = z14PSM;
	}
	
	public boolean isEmperorPSM()
	{
		return emperorPSM;
	}
	
	public void setEmperorPSM(boolean emperorPSM)
	{
		this.emperorPSM = emperorPSM;
	}
	
	public boolean isEmperor3906PSM()
	{
		return emperor3906PSM;
	}
	
	public void setEmperor3906PSM(boolean emperor3906PSM)
	{
		this.emperor3906PSM = emperor3906PSM;
	}

	public boolean isSMTBenefitCB()
	{
		return smtBenefitCB;
	}

	public void setSMTBenefitCB(boolean smtBenefitCB)
	{
		this.smtBenefitCB = smtBenefitCB;
	}

	public int getSMTBenefit()
	{
		return smtBenefit;
	}

	public void setSMTBenefit(int smtBenefit)
	{
		this.smtBenefit = smtBenefit;
	}

	public boolean[] getWorkloadColEnabled()
	{
		// This returns the live array. Changes made by the caller alter the study's column state
		// directly.
		return workloadColEnabled;
	}

	public boolean getWorkloadColEnabled(int col)
	{
		// col must be 0 to 4, since there are five Workload Selection columns. Any other index
		// throws ArrayIndexOutOfBoundsException.
		return workloadColEnabled[col];
	}

	public void setWorkloadColEnabled(boolean workloadColEnabled, int col)
	{
		this.workloadColEnabled[col] = workloadColEnabled;
	}

	public void resetWorkloadColEnabled()
	{
		Arrays.fill(workloadColEnabled, true);
	}

	/**
	 * The result ranges from 0 to 5.
	 */
	public int totalWorkloadColEnabled()
	{
		int count = 0;
		for(int i = 0; i < workloadColEnabled.length; i++)
		{
			if (workloadColEnabled[i])
				count++;
		}
		return count;
	}

	/**
	 * Get processor family enabled flags 
	 * 
	 * @return procFamsEnabled boolean array
	 */

	public boolean[] getProcFamsEnabled()
	{
		// This returns the live 27-entry array, not a copy.
		return procFamsEnabled;
	}

	public boolean getProcFamsEnabled(int fam)
	{
		return procFamsEnabled[fam];
	}

	public void resetProcFamsEnabled()
	{
		// Enables all 27 families. This differs from the initial state, where only the even
		// indices from 14 to 26 are true.
		Arrays.fill(procFamsEnabled, true);
	}

	public void setProcFamsEnabled(boolean enabled, int fam)
	{
		procFamsEnabled[fam] = enabled;
	}

	/**
	 * Return favsList
	 * 
	 * @return favsList
	 */

	public ArrayList<ProcessorDetail> restoreFavsList()
	{
		// This is the internal list itself. Edits by the caller change the favourites and survive
		// until newStudy clears it.
		return favsList;
	}

	/**
	 * Save favourite processor list
	 * 
	 * @param favs
	 */

	public void saveFavsList(ArrayList<ProcessorDetail> favs)
	{
		// The list is copied, so later edits to the caller's list do not change the favourites.
		// The ProcessorDetail elements themselves are shared.
		this.favsList = new ArrayList<ProcessorDetail>(favs);
	}
	/**
	 * Get value of lsprTableView
	 * 
	 * @return lsprTableView
	 */
	public int getLSPRTableView()
	{
		return lsprTableView;
	}

	/**
	 * Set (change) value of lsprTableView
	 * 
	 * @param view
	 */
	public boolean setLSPRTableView(int view)
	{
		// View has to be within the range [0, 3]
		if ((view >= 0) && (view <= 3)) 
		{
			// Values outside 0 to 3 are rejected with false, and the current view is left
			// unchanged.
			lsprTableView = view;
			return true;
		}
		else
		{
			return false;
		}

	}

	/**
	 * Get the last saved location of the window
	 * 
	 * @return savedLocation
	 */
	public Point getSavedLocation()
	{
		return savedLocation;
	}

	/**
	 * Set (change) the last saved location of the window
	 * 
	 * @param savedLocation
	 */
	public void setSavedLocation(Point savedLocation)
	{
		this.savedLocation = savedLocation;
	}

	/**
	 * Gets the stored screen device.
	 * 
	 * @return gc (Graphics Configuration for multiple monitor support)
	 */

	public GraphicsConfiguration getGc()
	{
		return gc;
	}

	/**
	 * Sets the stored screen device.
	 * @param gc (Graphics Configuration for multiple monitor support)
	 */
	public void setGc(GraphicsConfiguration gc)
	{
		this.gc = gc;
	} 

	/**
	 * Returns true if the study has changed (anything not saved)
	 * 
	 * @return boolean
	 **/
	public boolean hasChanged()
	{
		return changed;
	}

	/**
	 * Changes the status of study change status If changed (or not), also if
	 * set changed is false then we also set the configChanged, ptwChanged and
	 * refCPUChanged status to false
	 */
	public void setStudyChanged(boolean change)
	{
		// With true, only Study:changed fires. With false, each sub-flag setter fires its own
		// event. Those setters call back here only with true, so the cascade cannot loop.
		changed = change;
		if (change)
		{
			PropertyChangeEvent pce1 = new PropertyChangeEvent(this,
					"Study:changed", null, "NotUsed"); //$NON-NLS-1$  //$NON-NLS-2$
			pcs.firePropertyChange(pce1);
		} else
		{
			setConfigChanged(false);
			setPtwChanged(false);
			setRefCPUChanged(false);
		}

	}

	/**
	 * Returns true if configuration has changed
	 * 
	 * @return boolean
	 */
	public boolean hasConfigChanged()
	{
		return configChanged;
	}

	/**
	 * Changes the status of the configuration
	 * 
	 * @param configChanged
	 */
	public void setConfigChanged(boolean configChanged)
	{
		this.configChanged = configChanged;
		// Study:changed is fired before Study:configChanged, so listeners of the master flag hear
		// first. The configChanged event fires for both true and false.
		if (configChanged)
			setStudyChanged(true);

		PropertyChangeEvent pce1 = new PropertyChangeEvent(this,
				"Study:configChanged", null, "NotUsed"); //$NON-NLS-1$  //$NON-NLS-2$
		pcs.firePropertyChange(pce1);
	}

	/**
	 * Returns true if primary tuning workableload has changed
	 * 
	 * @return boolean ptwChanged
	 */
	public boolean hasPtwChanged()
	{
		return ptwChanged;
	}

	/**
	 * Changes the status of primary tuning workableload
	 * 
	 * @param ptwChanged
	 */

	public void setPtwChanged(boolean ptwChanged)
	{
		this.ptwChanged = ptwChanged;
		// Same ordering as setConfigChanged: the master change event comes first, then
		// Study:PTWchanged for either value.
		if (ptwChanged)
			setStudyChanged(true);

		PropertyChangeEvent pce1 = new PropertyChangeEvent(this,
				"Study:PTWchanged", null, "NotUsed"); //$NON-NLS-1$  //$NON-NLS-2$
		pcs.firePropertyChange(pce1);
	}

	/**
	 * Returns true if reference CPU  has been changed
	 * 
	 * @return boolean refCPUChanged
	 */
	public boolean hasRefCPUChanged()
	{
		return refCPUChanged;
	}

	/**
	 * Changes the status of reference CPU
	 * 
	 * @param refCPUChanged
	 */

	public void setRefCPUChanged(boolean refCPUChanged)
	{
		this.refCPUChanged = refCPUChanged;
		// Same ordering as setConfigChanged: Study:changed first when true, then
		// Study:refCPUChanged for either value.
		if (refCPUChanged)
			setStudyChanged(true);

		PropertyChangeEvent pce1 = new PropertyChangeEvent(this,
				"Study:refCPUChanged", null, "NotUsed"); //$NON-NLS-1$  //$NON-NLS-2$
		pcs.firePropertyChange(pce1);

	}

	/**
	 * Property change events from local and remote classes
	 * 
	 * @param evt
	 **/
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// changed is set directly, not through setStudyChanged. So no Study:changed event fires
		// and the sub-flags are left as they were.
		if (evt.getPropertyName().equals("LPARConfig:updateConfiguration")) //$NON-NLS-1$ 
			changed = true; // change whether or not it has been committed
	}

	/**
	 * PropertyChangeListener management methods
	 * 
	 * @param listener
	 **/
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		pcs.addPropertyChangeListener(listener);
	}

	/**
	 * PropertyChangeListener management methods
	 * 
	 * @param listener
	 **/
	public void deletePropertyChangeListener(PropertyChangeListener listener)
	{
		pcs.removePropertyChangeListener(listener);
	}
	
}
