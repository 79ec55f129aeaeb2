/*
 * Keeps the application's customization settings in a Java Preferences node named "zPCR" under
 * this package's user node, mirrored in an in-memory Properties map. The settings move between
 * that store and the live study model in both directions. loadPropertiesFile seeds the node from
 * zpcr.properties.default when the stored PropertiesVersion differs from the file's, and otherwise
 * reads the node back into the map. getCustomizationProperties then runs the populate methods,
 * which push stored values into the study, processors, LPAR configurations, table views and
 * StudyFiles. storeCustomizationProperties runs the matching update methods, which read those
 * objects and write changed values through setOurProperty. setStudy must run before either, since
 * both sides dereference study, processors and lpConfigurations.
 */
package com.ibm.cpstools.zpcr;

import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.lsprtable.TableView;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.model.LSPRTableBridge;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.model.SCPDetail;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Scanner;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

/**
 * Loads and stores the zPCR customization properties, kept in the user
 * preferences and seeded from zpcr.properties.default.
 */
public class ZPCRProperties {

    static String copyright() {
        return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
    }

    /**
     * In-memory mirror of the preference node: replaced whole on load and restore, and kept in
     * step key by key through setOurProperty.
     */
    private Properties prop;
    /**
     * The "zPCR" child node, assigned only by loadPropertiesFile or restoreDefaultProperties, so
     * every read or write through it needs one of those to have run first.
     */
    private Preferences preference;
    /**
     * Lets loadPropertiesFile read or seed the node once per instance; it is set only after a load
     * that did not throw.
     */
    private boolean initialized;
    private Study study;
    /** the shared study files instance */
    private StudyFiles sf;

    /**
     * Both taken from the study in setStudy and used by the populate and update methods.
     */
    private Processors processors;
    private LPARConfigurations lpConfigurations;
    /** Holder of workload values. */
    private String[] wklds = {"Wkld1","Wkld2","Wkld3","Wkld4","Wkld5","Wkld6","Wkld".concat("7"),
    "Wkld".concat("8"),"Wkld9","Wkld10"}; //$NON-NLS-1$ //$NON-NLS-2$
    /** Holder for prev loaded file names. */
     private String[] prevLoadedStudies = {"PrevStudy1","PrevStudy2","PrevStudy3",
        "PrevStudy4","PrevStudy5","PrevStudy6",
        "PrevStudy".concat("7"),"PrevStudy".concat("8"),"PrevStudy9","PrevStudy10"}; //$NON-NLS-1$ //$NON-NLS-2$
     /**
      * Set by validWorkload when a stored workload name is rejected; getCustomizationProperties
      * then stores everything back, so the Wkld keys are rewritten from the current table view.
      * Nothing here clears it.
      */
     private boolean updateRequired;
    
    /**
     * Default-locale number format, cast to DecimalFormat so ScalingFactor text is parsed with the
     * locale's separators before the correctSF fallback is tried.
     */
    private NumberFormat numform = NumberFormat.getInstance();
    private DecimalFormat decform = (DecimalFormat)numform;
    
    // ------------------------------------------------------------------------
	// Support for PropertyChangeSupport
	// ------------------------------------------------------------------------
	// delegate the propertyChangeSupport interface methods to this support class
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	// ------------------------------------------------------------------------
	// Singleton code.
	// ------------------------------------------------------------------------

	private static ZPCRProperties singleton = new ZPCRProperties();

	// ------------------------------------------------------------------------
	// CONSTRUCTOR
	// ------------------------------------------------------------------------

	protected ZPCRProperties() {
		// Starts empty; stored values arrive only when loadPropertiesFile runs.
		prop = new Properties();
	}

	/**
	 * Associate a Study with ZPCR Properties.
	 * 
	 * @param study
	 */
	public void setStudy(Study study) {
		this.study = study;
		// These references are read once here, so later populate and update calls work on these
		// objects rather than on whatever the study returns afterwards.
		this.processors = study.getProcessors();
		this.lpConfigurations = study.lparConfigurations();
	}
	
	/**
	 * Returns the singleton ZPCRProperties instance.
	 * @return
	 */
	public static ZPCRProperties getSingleton() {
		return singleton; 
	}

	/**
	 * Read properties file.
	 */
	public void loadPropertiesFile() {
	    // A load that threw leaves initialized false, so the next call tries again.
	    if (initialized) return;
	    
	    String version = "";
	    Preferences pref = Preferences.userNodeForPackage(ZPCRProperties.class);
        Properties tProp = null;
      
        boolean wipeIt = true;
        try {
            // The node's stored PropertiesVersion is compared with the one in
            // zpcr.properties.default, read from the working directory; only a match keeps the
            // stored values. For example, stored version A against file version B leaves wipeIt
            // true, so the node is removed and rebuilt from the file.
            boolean nodeExists = pref.nodeExists("zPCR");
            if (nodeExists) {
                Preferences pp = pref.node("zPCR");
                version = pp.get("PropertiesVersion", "");
                tProp = new Properties();
                try (FileInputStream in = new FileInputStream("zpcr.properties.default")) {
                    tProp.load(in);
                }

                // If the default file has no PropertiesVersion key, getProperty returns null,
                // equals is false and the node is rebuilt.
                if (version.equals(tProp.getProperty("PropertiesVersion")))
                    wipeIt = false; // Don't do it if it's current
            }
            if (wipeIt) {
                // Old or non-existent, Create/reload from zpcr.properties.default
                if (nodeExists) {
                    Preferences pp = pref.node("zPCR");
                    // Removing the node drops every stored customization, including paths and
                    // previously loaded studies; pref.node below recreates it empty.
                    pp.removeNode();
                }

                // tProp is still null here only when the node did not exist, so the default file
                // is read once in either case.
                if (tProp == null) {
                    tProp = new Properties();
                    try (FileInputStream in = new FileInputStream("zpcr.properties.default")) {
                        tProp.load(in);
                    }
                }
                preference = pref.node("zPCR");
                // Copy all default properties into the preference node
                for (Object key : tProp.keySet()) {
                    // The casts hold because Properties.load only stores String keys and values.
                    preference.put((String)key, (String)tProp.get(key));
                }
            
                // Flushing before prop is switched makes the backing store and the map hold the
                // same defaults.
                preference.flush();
                prop = tProp;
            } else {
                // Read into prop Usage remains the same
                preference = pref.node("zPCR");
                // Only keys present in the node are copied; a key added to the default file later
                // is not seen until the version check forces a rebuild.
                String[] pKeys = preference.keys();
                prop = new Properties();
                for (String pKey : pKeys) {
                    prop.put(pKey, preference.get(pKey, ""));
                    
                }
            }
        } catch (Exception e) {
            // Any I/O or backing-store failure is wrapped in zPCRTrace and thrown, leaving
            // initialized false.
            throw new zPCRTrace(e);
        }
		initialized = true;
	}
	
	/**
	 * Set a key-value pair in the preference node
	 * and prop
	 * @param key
	 * @param value
	 */
	private void setOurProperty(String key, String value) {
	    // The comparison is against the node, not prop, with a missing key read as the empty
	    // string; an unchanged value writes nothing and causes no flush.
	    String cv = preference.get(key, "");
	    if (!cv.equals(value)) {
	        prop.setProperty(key, value);
	        preference.put(key, value);
	        try {
	            preference.flush();
	        } catch (BackingStoreException e) {
	            // A failed flush is only printed; prop and the node keep the new value in memory.
	            e.printStackTrace();
	        }
	    }
	}

	/**
	 * Load customizations stored in the properties file.
	 */
	public void getCustomizationProperties (boolean initialize) {

		try {
		    
			if (!initialized) loadPropertiesFile();
			// Default the processor family flags when missing
			
			if (prop.getProperty("z13") == null) 
				setOurProperty("z13", "true");
			if (prop.getProperty("z13s") == null) 
				setOurProperty("z13s", "true");
			if (prop.getProperty("z14") == null) 
				setOurProperty("z14", "true");
			if (prop.getProperty("z14SF") == null) 
				setOurProperty("z14SF", "true");
			if (prop.getProperty("z15") == null) 
				setOurProperty("z15", "true");
			if (prop.getProperty("z15SF") == null) 
				setOurProperty("z15SF", "true");
            if (prop.getProperty("z16") == null) 
                setOurProperty("z16", "true");
            if (prop.getProperty("z16SF") == null) 
                setOurProperty("z16SF", "true");
            if (prop.getProperty("z17") == null) 
                setOurProperty("z17", "true");
			
			// With initialize false, only the reference processor and scaling settings are
			// refreshed from the first group; paths, update checking, advanced mode and partition
			// association below run in both cases.
			if(initialize){
				populateSIPreferences();
				populateLSPRTableSettings();
				populateCurrentTableView();
				populateMAXSpecialityEngines();
				populatePreviouslyLoadedStudies();
			}else{
				populateSIPreferences();
			}
			populatePathInfo();
			populateAutoCheck4Updates();
			populateAdvancedMode();
			populateDisplayAssociatedPartitionsWithParentPartition();
			// updateRequired is set by validWorkload during populateCurrentTableView, so this
			// store happens on the same call that found a bad workload.
			if( updateRequired ) {
				storeCustomizationProperties();
			}
		} catch (Exception e) {
			// Failures, including a zPCRTrace thrown by loadPropertiesFile, are printed and
			// swallowed; the model may then be only partly populated.
			e.printStackTrace();
		}
	}

	/**
	 * Read zPCR Settings. Store and make available in memory.
	 */
	private void populateSIPreferences() {
		// Single-image and multi-image reference details for the global and temporary views all
		// take the same stored name, metric and factor, except that the temporary multi-image view
		// gets no processor name here.
		ReferenceProcessorDetail rdSI =
			processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		ReferenceProcessorDetail rdTSI =
			processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
		ReferenceProcessorDetail rdMI =
			processors.miReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);	
		ReferenceProcessorDetail rdTMI =
			processors.miReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
		CPSData cpsData = study.getCPSData();

		// Multiplies the factor for the multi-image references only: a stored factor of 1.0 with
		// an adjustment of 0.9 gives 1.0 to the single-image views and 0.9 to the multi-image
		// ones.
		float	adjustment 		= cpsData.getMIScalingFactor();
		String	referenceProcessor =
			prop.getProperty("ReferenceProcessor", cpsData.defaultSIRefCPU()); //$NON-NLS-1$
		
		// An unknown stored name raises a warning and marks the study so the properties file is
		// rewritten; the name itself is replaced by the default on the next line.
		if(processors.isReferenceProcessor(referenceProcessor) == false){
			JOptionPane.showMessageDialog(null, " zpcr.properties contains an unsupported Reference Processor: "+ //$NON-NLS-1$
	    			 referenceProcessor +"\n"+"it will be restored to the default. Please use the \"Customization\" function \n" //$NON-NLS-1$
	    					+"in zPCR to correct the information.", //$NON-NLS-1$
	    					"IBM zPCR - Initialization",
	    					JOptionPane.WARNING_MESSAGE
	    					);
	    	
			study.setUpdatePropertiesFile(true);
		}

		referenceProcessor = processors.isReferenceProcessor(referenceProcessor) ? referenceProcessor: cpsData.defaultSIRefCPU();

		rdSI.setProcessorName(referenceProcessor);
		rdSI.setStartupProcessorName(referenceProcessor);
		// A missing key gives "ITRR", and the stored text "{ITR Ratio}" is mapped to the same
		// value.
		String scalingMetric = prop.getProperty("ScalingMetric", "ITRR");
		if (scalingMetric.equals("{ITR Ratio}")) //$NON-NLS-1$
			scalingMetric = "ITRR"; //$NON-NLS-1$
		rdSI.setScalingMetric(scalingMetric);
		rdSI.setStartupScalingMetric(scalingMetric);
		rdTSI.setProcessorName(referenceProcessor);
		rdTSI.setScalingMetric(scalingMetric);
		rdMI.setProcessorName(referenceProcessor);
		rdMI.setStartupProcessorName(referenceProcessor);		
		rdMI.setScalingMetric(scalingMetric);
		rdMI.setStartupScalingMetric(scalingMetric);
		rdTMI.setScalingMetric(scalingMetric);
		try {
			// All six parses read the same text, so the first ParseException skips every setter
			// and the catch block sets all six from the comma-corrected value instead.
			rdMI.setScalingFactor(
					decform.parse(prop.getProperty("ScalingFactor","1.0".trim())).floatValue()*adjustment);
			rdMI.setStartupScalingFactor(
					decform.parse(prop.getProperty("ScalingFactor","1.0".trim())).floatValue()*adjustment);

			rdTMI.setScalingFactor(
					decform.parse(prop.getProperty("ScalingFactor","1.0".trim())).floatValue()*adjustment);
			rdSI.setScalingFactor(
					decform.parse(prop.getProperty("ScalingFactor","1.0".trim())).floatValue());
			rdSI.setStartupScalingFactor(
					decform.parse(prop.getProperty("ScalingFactor","1.0".trim())).floatValue());
			rdTSI.setScalingFactor(
					decform.parse(prop.getProperty("ScalingFactor","1.0".trim())).floatValue());
		} catch (Exception ex) {
			// correctSF turns "1,5" into "1.5" so Float.parseFloat can read it. As in the normal
			// path, the MI references get the factor times the MI scaling factor.
			String sf = correctSF(prop.getProperty("ScalingFactor","1.0")); //$NON-NLS-1$ //$NON-NLS-2$
			rdSI.setScalingFactor(Float.parseFloat(sf));
			rdSI.setStartupScalingFactor(Float.parseFloat(sf));
			rdTSI.setScalingFactor(Float.parseFloat(sf));

			rdMI.setScalingFactor(Float.parseFloat(sf)*adjustment);
			rdMI.setStartupScalingFactor(Float.parseFloat(sf)*adjustment);
			rdTMI.setScalingFactor(Float.parseFloat(sf)*adjustment);
		}
	}
	
	/**
	 * Update the Currently selected workload options for the LSPR table
	 * by updating the study.
	 */
	public void populateLSPRTableSettings() {
		// store workload selection properties into the study
		study.setWorkloadColEnabled(
		(prop.getProperty("Low").equals("true")),(byte)0);
		// Workload columns use indices 0 to 4 in the order Low, LowAvg, Avg, AvgHigh, High, the
		// same indices updateLSPRTableSettings reads back; only the exact text "true" enables a
		// column.
		study.setWorkloadColEnabled(
		(prop.getProperty("LowAvg").equals("true")),(byte)1);
		study.setWorkloadColEnabled(
		(prop.getProperty("Avg").equals("true")),(byte)2);
		study.setWorkloadColEnabled(
		(prop.getProperty("AvgHigh").equals("true")),(byte)3);
		study.setWorkloadColEnabled(
		(prop.getProperty("High").equals("true")),(byte)4);

		// store processor family selection properties into the study
		study.setProcFamsEnabled(
		(prop.getProperty("z14").equals("true")), (byte)13);
		// Family keys map to odd byte indices from 13 to 25, matched one for one in
		// updateLSPRTableSettings; two of the keys defaulted in getCustomizationProperties are not
		// read here.
		study.setProcFamsEnabled(
		(prop.getProperty("z14SF").equals("true")), (byte)15);
		study.setProcFamsEnabled(
		(prop.getProperty("z15").equals("true")), (byte)17);
		study.setProcFamsEnabled(
		(prop.getProperty("z15SF").equals("true")), (byte)19);
		study.setProcFamsEnabled(
        (prop.getProperty("z16").equals("true")), (byte)21);
		study.setProcFamsEnabled(
        (prop.getProperty("z16SF").equals("true")), (byte)23);
		study.setProcFamsEnabled(
	    (prop.getProperty("z17").equals("true")), (byte)25);
	}

	/**
	 * Get Current Table View.
	 */
	public void populateCurrentTableView() {
		// Views come from LSPRTableBridge here, while updateCurrentTableView reads them from
		// zPCRWindowManager.
		TableViews tableViews =
		    LSPRTableBridge.getSingleton().tableViews();
		// Get and use workloads to build a table view object
		String[] tempWorkloads = new String[5];
		int i = 0, numberOfWorkloads = 0;
		String workload = null;
		boolean rc = true;
		// Keys Wkld1, Wkld2 and so on are read in order; the first missing key ends the scan,
		// while a rejected name is skipped and the scan continues. For example, Wkld1 valid, Wkld2
		// rejected and Wkld3 missing yields just the Wkld1 name.
		for (i = 0; i < wklds.length; i++) {
			workload = prop.getProperty(wklds[i], null /*default*/);
			if (workload == null) break;
			rc = validWorkload(workload);
			if (!rc) continue;
			tempWorkloads[numberOfWorkloads] = workload;
			numberOfWorkloads++;
		}
		// Recompute number of workloads
		String workloads[] = new String[numberOfWorkloads];

		// The accepted names are copied into an exact-size array; with none accepted, the table
		// view is left as it was.
		System.arraycopy(tempWorkloads, 0, workloads, 0, numberOfWorkloads);
		if (numberOfWorkloads > 0) tableViews.updateTableView(workloads);

	}
	
	/**
	 * Get Directory Path.
	 */
	public void populatePathInfo() {
		// Each step sets a default folder in StudyFiles from a stored key, or from a folder under
		// the user's home Documents directory when the key is missing.
		populateStudyPathInfo();
		populateRMFPathInfo();
		populateEDFPathInfo();
		populateCSVPathInfo();
	}
	/**
	 * Get Study path info
	 */
	public void populateStudyPathInfo() {
		String defaultStudyPath = System.getProperty("user.home") +File.separator +
									"Documents" +File.separator +
									"zPCR Defaults" +File.separator +
									"Study Files";
		
		// StudyFiles is fetched lazily here and in each method that uses it, so any of them can be
		// the first to run.
		if(sf==null){
			sf = StudyFiles.getSingleton(null);
		}
		sf.setDefaultStudyPath(prop.getProperty("DirectoryPath",defaultStudyPath));
		// The migrated study path is set only while the study reports it is not yet initialized.
		if(!study.initialized()){
			sf.setMigratedStudyPath(prop.getProperty("DirectoryPath",defaultStudyPath));
		}
		
	}
	
	private void populatePreviouslyLoadedStudies(){
	    // Previously loaded studies are not restored when the study is in CP3000 mode.
	    if(study.isCP3000Mode()) return;
		ArrayList<String> previousStudies = new ArrayList<String>();
		
		if(sf==null){
			sf = StudyFiles.getSingleton(null);
		}
		// All ten PrevStudy keys are checked; unlike the workload keys, a missing one is skipped
		// without ending the loop.
		for (int i = 0; i < prevLoadedStudies.length; i++) {
			String studyFileName = prop.getProperty(prevLoadedStudies[i], null /*default*/);
			if (studyFileName != null) {
				previousStudies.add(studyFileName);
			}
			
		}
		sf.setPreviouslyLoadedStudies(previousStudies);
	}
	
	/**
	 * Get RMF path info
	 */
	private void populateRMFPathInfo() {
		// Defaults to Documents/zPCR Defaults/RMF Files under the user's home directory.
		File rmfFilesWorkingDir = new File(
				System.getProperty("user.home") +File.separator +
				"Documents" +File.separator +
				"zPCR Defaults" +File.separator +
				"RMF Files"
				);
		String defaultRMFPath = rmfFilesWorkingDir.getPath();	
		
		if(sf==null){
			sf = StudyFiles.getSingleton(null);
		}
		sf.setDefaultRMFPath(prop.getProperty("RMFDirectoryPath",defaultRMFPath));
	}
	
	/**
	 * Get EDF path info
	 */
	private void populateEDFPathInfo() {
		// Defaults to Documents/zPCR Defaults/EDF Files under the user's home directory.
		File edfFilesWorkingDir = new File(
				System.getProperty("user.home") +File.separator +
				"Documents" +File.separator +
				"zPCR Defaults" +File.separator +
				"EDF Files"
				);
		String defaultEDFPath = edfFilesWorkingDir.getPath();
		
		
		if(sf==null){
			sf = StudyFiles.getSingleton(null);
		}
		sf.setDefaultEDFPath(prop.getProperty("EDFDirectoryPath",defaultEDFPath));
	}	
	
	/**
	 * Get CSV path info
	 */
	private void populateCSVPathInfo() {
		// Defaults to the Outputs folder under Documents/zPCR Defaults in the user's home
		// directory.
		File csvFilesWorkingDir = new File(
				System.getProperty("user.home") +File.separator +
				"Documents" +File.separator +
				"zPCR Defaults" +File.separator +
				"Outputs"
				);
		String defaultCSVPath = csvFilesWorkingDir.getPath();
		
		
		if(sf==null){
			sf = StudyFiles.getSingleton(null);
		}
		sf.setDefaultCSVPath(prop.getProperty("CSVDirectoryPath",defaultCSVPath));
	}	
	
	private void populateAdvancedMode() {
		// Advanced mode is always switched on; the stored AdvancedMode value is written by
		// updateAdvancedMode but not read here.
		this.lpConfigurations.setAdvancedMode(
				true);
	}
	
	/**
	 * Read the auto check for updates setting and store it in the study.
	 */
	private void populateAutoCheck4Updates() {
		// Boolean.valueOf yields true only for "true" in any letter case, and a missing key gives
		// false.
		study.setAutoCheck4Updates(
		Boolean.valueOf(prop.getProperty("AutoCheck4Updates" //$NON-NLS-1$
				, "false"))); //$NON-NLS-1$
	}
	
	private void populateDisplayAssociatedPartitionsWithParentPartition(){
		// A missing key gives true, so associated partitions are shown with their parent unless
		// the stored value says otherwise.
		this.lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs
		( Boolean.valueOf(prop.getProperty("DisplayAssociatedPartitionsWithParentPartition", "true")));		
	} 
	
	protected void populateMAXSpecialityEngines(){
		// A value of -1, the default when a key is missing, leaves the four details unchanged; any
		// other text must be an integer, since a NumberFormatException propagates to
		// getCustomizationProperties, where it is printed.
		String[] scps = {"1.6","1.8","1.9","z/OS"};
		String maxZAAPs = prop.getProperty("MAXZAAPS","-1");
		String maxZIIPs = prop.getProperty("MAXZIIPS","-1");
		SCPDetail scp;
		int maxZAAPCPs;
		int maxZIIPCPs;
		
		if(!maxZAAPs.equals("-1")){
			maxZAAPCPs = Integer.parseInt(maxZAAPs);	
			for (int i = 0; i < scps.length; i++) {
				// Each label selects its detail, with "z/OS" falling through to the last branch;
				// for example, MAXZIIPS=4 sets a maximum of 4 on all four details.
				scp = (scps[i].equals("1.6")) ? LPSCP.zos16SCPDetail() : 
							scps[i].equals("1.8") ? LPSCP.zos18SCPDetail() :
								scps[i].equals("1.9") ? LPSCP.zos19SCPDetail() :
									LPSCP.zosSCPDetail();
									scp.setMaxZAAPsAllowed(maxZAAPCPs);
			}	
		}
		if(!maxZIIPs.equals("-1")){
			maxZIIPCPs = Integer.parseInt(maxZIIPs);
			for (int i = 0; i < scps.length; i++) {
				scp = (scps[i].equals("1.6")) ? LPSCP.zos16SCPDetail() : 
							scps[i].equals("1.8") ? LPSCP.zos18SCPDetail() :
								scps[i].equals("1.9") ? LPSCP.zos19SCPDetail() :
									LPSCP.zosSCPDetail();
									scp.setMaxZIIPsAllowed(maxZIIPCPs);
			}
		}		
	}
	
	/**
	 * Store Update Settings setting Properties from our model
	 */
	public void storeCustomizationProperties() {
		if(sf==null){
			sf = StudyFiles.getSingleton(null);
		}
		// A failing step stops the steps after it, while values already written stay in the node.
		try {
			updateZPCRVersion();
			updateSIRefProcessor();
			updateLSPRTableSettings();
			updateCurrentTableView();
			updatePathInformation();
			updateAdvancedMode();
			updateDisplayAssociatedPartitionsWithParentPartition();			
			// Previous study names are written only when StudyFiles reports that some were loaded.
			if (sf.previousStudyFilesLoaded()) {
				updateStudyFilesLoaded();
			}
		} catch (Exception ex) {
			new zPCRTrace(ex);
		}
	}

	/**
	 * Update zPCR version
	 */
	private void updateZPCRVersion() {
		setOurProperty("Version", Study.getZPCRVersion());
		// This is the value loadPropertiesFile compares with the default file's PropertiesVersion
		// on the next start.
		setOurProperty("PropertiesVersion", Study.propertiesFileVersion());
	}

	/**
	 * Store previously loaded studies
	 */
	public void updateStudyFilesLoaded() {

		if(sf==null){
			sf = StudyFiles.getSingleton(null);
		}

		String[] studyFiles = sf.getStudyFiles();
			// The name at index i goes to PrevStudy(i+1); slots beyond the returned array keep
			// their earlier values.
			for(int i = 0 ; i< studyFiles.length; i++){
				setOurProperty(prevLoadedStudies[i], studyFiles[i]);
			}	
	
	}
	
	/**
	 * Update Current SI References Processor settings.
	 */
	public void updateSIRefProcessor() {
		// Only the global single-image reference is saved; its factor is stored as text and parsed
		// again in populateSIPreferences.
		ReferenceProcessorDetail rd =
				processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);

		setOurProperty("ReferenceProcessor", rd.processorName());//$NON-NLS-1$
		setOurProperty("ScalingMetric", rd.getScalingMetric()); //$NON-NLS-1$
		setOurProperty("ScalingFactor", rd.scalingFactorText());//$NON-NLS-1$
	}

	/**
	 * Update Table Settings
	 */
	protected void updateLSPRTableSettings(){
		// store workload selections from the study into the properties
		setOurProperty("Low", Boolean.valueOf(//$NON-NLS-1$
		study.getWorkloadColEnabled((byte)0)).toString());
		setOurProperty("LowAvg", Boolean.valueOf(//$NON-NLS-1$
		study.getWorkloadColEnabled((byte)1)).toString());
		setOurProperty("Avg", Boolean.valueOf(//$NON-NLS-1$
		study.getWorkloadColEnabled((byte)2)).toString());
		setOurProperty("AvgHigh", Boolean.valueOf(//$NON-NLS-1$
		study.getWorkloadColEnabled((byte)3)).toString());
		setOurProperty("High", Boolean.valueOf(//$NON-NLS-1$
		study.getWorkloadColEnabled((byte)4)).toString());
		
		// store processor family selections from the study into the properties
		setOurProperty("z14", Boolean.valueOf(study.getProcFamsEnabled((byte)13)).toString());//$NON-NLS-1$
		// Values are stored as "true" or "false", the text populateLSPRTableSettings compares
		// with, at the same indices it writes to.
		setOurProperty("z14SF", Boolean.valueOf(study.getProcFamsEnabled((byte)15)).toString());//$NON-NLS-1$
		setOurProperty("z15", Boolean.valueOf(study.getProcFamsEnabled((byte)17)).toString());//$NON-NLS-1$
		setOurProperty("z15SF", Boolean.valueOf(study.getProcFamsEnabled((byte)19)).toString());//$NON-NLS-1$
		setOurProperty("z16", Boolean.valueOf(study.getProcFamsEnabled((byte)21)).toString());//$NON-NLS-1$
		setOurProperty("z16SF", Boolean.valueOf(study.getProcFamsEnabled((byte)23)).toString());//$NON-NLS-1$
		setOurProperty("z17", Boolean.valueOf(study.getProcFamsEnabled((byte)25)).toString());//$NON-NLS-1$
	}
	
	/**
	 * Update the currently selected workloads for the LSPR Table
	 */
	public void updateCurrentTableView(){
		TableViews tableViews =zPCRWindowManager.getSingleton().tableViews();
		// Only the first table view is saved; its short names become the Wkld keys in order.
		TableView tv = tableViews.getTableView(0);
		String[] workloadNames = tv.getShortNames();
		StringBuffer str = new StringBuffer();
		
		for (int i = 0; i < wklds.length; i++) {
			// Keys are dropped from prop and the preference node, so setOurProperty stores every
			// current name again and slots beyond the current count are cleared.
			prop.remove(wklds[i]);
			// The removals reach the backing store only through the flush inside setOurProperty,
			// so when the view has no names nothing is flushed here.
			preference.remove(wklds[i]);
		}

		for (int i = 0; i < workloadNames.length; i++) {
			// The buffer is cleared each pass so each name is stored alone.
			str.setLength(0);
			str.append(workloadNames[i]);
			setOurProperty(wklds[i],str.toString());
		}
	}
	
	/**
	 * Store path information
	 */
	public void updatePathInformation() {

		if(sf==null){
			sf = StudyFiles.getSingleton(null);
		}
		String studyPath = sf.defaultStudyPath();
		String rmfPath = sf.defaultRMFPath();
		String edfPath = sf.defaultEDFPath();
		String csvPath = sf.defaultCSVPath();

			// A null path is skipped, keeping whatever value is already stored.
			if(studyPath != null)
			setOurProperty("DirectoryPath",studyPath);
			if(rmfPath != null)
			setOurProperty("RMFDirectoryPath",rmfPath);
			if(edfPath != null)
			setOurProperty("EDFDirectoryPath",edfPath);
			if(csvPath != null)
			setOurProperty("CSVDirectoryPath",csvPath);
	}
	
	private void updateAdvancedMode() {

		setOurProperty("AdvancedMode", Boolean.toString(lpConfigurations.advancedMode()));
		
	}
	
	private void updateDisplayAssociatedPartitionsWithParentPartition(){
		setOurProperty("DisplayAssociatedPartitionsWithParentPartition", Boolean.toString(lpConfigurations.associateZAAPSZIIPSIFLSICFSWithGPs())); //$NON-NLS-1$		
	}
	
	protected void updateDisplayedIBMConfidentialUntilAnnounce(){
		// Writes under the key "ICA"; nothing in this class reads it back.
		setOurProperty("ICA",Boolean.toString(study.displayedIBMConfidentialUntilAnnounce())); //$NON-NLS-1$
	}


/**
 * Ensures the workload is
 * a) List is valid
 * b) Eligible z/OS LSPR table workload
 * @param workload
 * true	Workload is supported
 */
	private boolean validWorkload(String workload) {
		// The candidate must match one of the z/OS detail's workload categories and pass
		// LPWKLD.eligibleLSPRWorkload for that detail's LSPR SCP name.
		SCPDetail zos = LPSCP.zosSCPDetail();
        String scp = zos.getLSPRSCPName();		
		String[] workloadNames = zos.getWorkloadCategories();
		boolean rc = false;
		// An asterisk is turned into a space and the ends trimmed, so "name*" is checked as
		// "name".
		workload = workload.replace("*"," ").trim(); //Replace * between a workload name
		for (int i = 0; i < workloadNames.length; i++) {
			if(workload.equals(workloadNames[i]) && LPWKLD.eligibleLSPRWorkload(scp,workload,(byte)0)){
				rc = true;
				break;
			}
		}
		if(!rc){
			JOptionPane.showMessageDialog(null, " zpcr.properties contains an unsupported workload"
					  +" "+ workload+" it will be ignored."+"\n"+"Please use the \"Customization\" function in zPCR to correct the" //$NON-NLS-1$ //$NON-NLS-2$
     				+" missing information.", //$NON-NLS-1$
			"IBM zPCR - Initialization", JOptionPane.WARNING_MESSAGE);
			study.setUpdatePropertiesFile(true);
			// The old value is null, so PropertyChangeSupport always delivers this event to
			// registered listeners.
			PropertyChangeEvent pce1 =
				new PropertyChangeEvent(this,"unsupported workload", null, //$NON-NLS-1$
						"NotUsed");// //$NON-NLS-1$
			pcs.firePropertyChange(pce1);
			updateRequired = true;
		}
		return rc;
	}

	private String correctSF(String sf) {
		return sf.replaceAll(",", ".");		
	}

	/**
	 * Rewrite zpcr.properties from zpcr.properties.default.
	 */
	public void copyBackupPropertiesFile(){
		// If the default file cannot be read, the list is empty and zpcr.properties is still
		// created, but empty.
		ArrayList<String> propertyDetails = getBackupPropertiesFile();
		
		try {
			// Writes to the working directory, replacing any existing zpcr.properties; println
			// adds the platform line separator after each line.
			PrintWriter pw  =  new PrintWriter(new FileOutputStream("zpcr.properties")); //$NON-NLS-1$
			
			for (int i = 0; i < propertyDetails.size(); i++) {
				pw.println(propertyDetails.get(i));
			}
			
			pw.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Reset the preferences to the contents of zpcr.properties.default
	 */
	public void restoreDefaultProperties() {
	    // Rebuilds the node from the default file as loadPropertiesFile does when the versions
	    // differ, without checking the version; initialized is left unchanged.
	    Preferences pref = Preferences.userNodeForPackage(ZPCRProperties.class);
        Properties tProp = null;

        try {
            boolean nodeExists = pref.nodeExists("zPCR");
            if (nodeExists) {
                Preferences pp = pref.node("zPCR");
                pp.removeNode();
            }

            if (tProp == null) {
                tProp = new Properties();
                try (FileInputStream in = new FileInputStream("zpcr.properties.default")) {
                    tProp.load(in);
                }
            }
            preference = pref.node("zPCR");
            // Copy all default properties into the preference node
            for (Object key : tProp.keySet()) {
                preference.put((String)key, (String)tProp.get(key));
            }

            preference.flush();
            prop = tProp;
        } catch (Exception e) {
            // A read or backing-store failure is wrapped in zPCRTrace and thrown; the node may
            // already have been removed by then.
            throw new zPCRTrace(e);
        }

	}

	/**
	 * Returns the contents of the backup properties file
	 * zpcr.properties.default
	 * @return propertyDetails
	 */
	private ArrayList<String> getBackupPropertiesFile(){
		ArrayList<String> propertyDetails = new ArrayList<String>();
		try {
			// Read failures are printed and give back whatever lines were collected so far.
			Scanner defaultPropertyFile = openBackupPropertiesFile();

			while(defaultPropertyFile.hasNext()){
				propertyDetails.add(defaultPropertyFile.next());
			}
			defaultPropertyFile.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return propertyDetails;	
	}
	


	/**
	 * Opens zpcr.properties.default for reading, one line per token.
	 * @return a Scanner over the file
	 * @throws IOException if the file cannot be opened
	 */
	private Scanner openBackupPropertiesFile() throws IOException {
	     FileReader fin = new FileReader("zpcr.properties.default"); //$NON-NLS-1$
	     Scanner src = new Scanner(fin);
	     // Only CR LF or LF CR splits tokens, so a file with bare LF endings comes back as one
	     // token with all its lines, which copyBackupPropertiesFile still writes out intact.
	     src.useDelimiter("\r\n|\n\r");
	     return src;
	}

	/**
	 * Set DefaultDirCreated=true in zpcr.properties
	 * @return
	 *	true 	Already exists
	 *	false	Has just been set.
	 */
	public boolean verifyDefaultDir(){
		
		if(prop==null) loadPropertiesFile() ;
		// A missing key or any value other than "true" stores "true" and returns false, so only
		// the first call after a reset reports false.
		if (false == "true".equals(prop.get("DefaultDirCreated"))) {
			setOurProperty("DefaultDirCreated", "true");
			return false;
		}
		return true;
	}
	
	/**
	* Add a Property Change Listener to listen for workload count
	* changes to reset workload index
	* 
	* @param listener PropertyChangeListener
	*/
	public void addPropertyChangeListener(
		PropertyChangeListener listener) {
		// Listeners receive the "unsupported workload" event fired by validWorkload.
		pcs.addPropertyChangeListener(listener);
	}

	/**
	* Delete a Property Change Listener listening 
	* to change workload count
	* 
	* @param listener PropertyChangeListener
	*/
	public void deletePropertyChangeListener(
		PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);

	}
	
}
