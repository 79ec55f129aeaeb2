package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.ZPCRProperties;

import java.awt.Image;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/*
 *
 * The LPARConfigurations class maintains all the CP3000 LPAR study LPAR configurations.<br>
 * The user may define up to MAX_CONFIGURATIONS_SUPPORTED LPAR configurations.<br><br>
 *
 * Each LPAR configuration is assigned a name or key by its relative position in its collection.<br>
 * The LPAR configurations are not order dependent; thus the user may delete and clone<br>
 * existing LPAR configurations.   All LPAR control mechanisms are referenced using the name or key<br>
 * value assigned to an LPAR configuration.<br><br>
 *
 */

public class LPARConfigurations {
	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}
	// study
	private Study study;
	//LPAR Configuration Control Window
	private JFrame lcw;
	// LPAR configurations defined
	private LinkedHashMap<String, LPARConfig> advancedModeLPARConfigurations = new LinkedHashMap<String, LPARConfig>();
	/**
	 * Mode-aware methods pick this map or the advanced one through advancedMode, while several
	 * others always read the advanced map.
	 */
	private LinkedHashMap<String, LPARConfig> basicModeLPARConfigurations = new LinkedHashMap<String, LPARConfig>();
	// map from name key
	private Map<String, String> configNamesToKeys = new LinkedHashMap<String, String>();
	// map from key to name
	private Map<String, String> keysToConfigNames = new LinkedHashMap<String, String>();
	// map from key to ICON
	private Map<String, ImageIcon> keysToICONs = new LinkedHashMap<String, ImageIcon>();
	// map from key to a GIF of all the ICONs
	private Map<String, String> keysToConfigICONGIFs = new LinkedHashMap<String, String>();
	// default map from key to name
	private Map<String, String> defaultConfigNames = new LinkedHashMap<String, String>();
	// default map from name to key
	private Map<String, String> defaultConfigNamesToKeys = new LinkedHashMap<String, String>();
	// unused configuration keys
	private ArrayList<String> availableConfigKeys = new ArrayList<String>();
	// LPAR current view
	private int lparView;
        // advanced configuration mode
   	private boolean advancedMode;
   	// advanced mode was migrated from basic mode
   	private boolean migratedToAdvancedMode;
   	// legacy mode configuration
   	private boolean legacyMode;
   	// associate zAAPs, zIIPs with GPs
   	// 	true - default
   	// 	false
   	private boolean associateZAAPSZIIPSIFLSICFSWithGPs = true;
   	// cloning configuration in progress
   	private boolean cloneInProgress = false;
	// current configuration index to configuration keys array
	protected final static int LPAR_CURRENT_CONFIGURATION = 0;
	// proposed configuration indexes to configuration keys array
	protected final static int LPAR_PROPOSED_CONFIGURATION_1 = 1;
	/**
	 * The row index is one less than the displayed number: row 1 is "Configuration #2" under key
	 * alternateConfiguration1.
	 */
	protected final static int LPAR_PROPOSED_CONFIGURATION_2 = 2;
	protected final static int LPAR_PROPOSED_CONFIGURATION_3 = 3;
	protected final static int LPAR_PROPOSED_CONFIGURATION_4 = 4;
	protected final static int LPAR_PROPOSED_CONFIGURATION_5 = 5;
	protected final static int LPAR_PROPOSED_CONFIGURATION_6 = 6;
	protected final static int LPAR_PROPOSED_CONFIGURATION_7 = 7;
	protected final static int LPAR_PROPOSED_CONFIGURATION_8 = 8;
	protected final static int LPAR_PROPOSED_CONFIGURATION_9 = 9;
	// basic mode index to configuration keys array
	protected final static int LPAR_BASIC_MODE_CONFIGURATION = 10;
	// legacy mode index to configuration keys array
	protected final static int LPAR_LEGACY_CONFIGURATION = 11;
	// for storing the ZAAP estimator configurations
	protected final static int LPAR_ZAAP_ESTIMATOR_CONFIGURATION = 12;
	// configuration key array components
	protected final static int LPAR_CONFIGURATION_KEY = 0;
	protected final static int LPAR_CONFIGURATION_NAME = 1;
	protected final static int LPAR_CONFIGURATION_ICON = 2;
	/**
	 * Only the first MAX_CONFIGURATIONS_SUPPORTED rows have ICON and ICON_GIF columns. The basic,
	 * legacy and zaapES rows hold just a key and a name, so reading column 2 or 3 there throws.
	 */
	protected final static int LPAR_CONFIGURATION_ICON_GIF = 3;
	//
	// maximum number of LPAR configurations supported
	public final static int MAX_CONFIGURATIONS_SUPPORTED = 10;
	// GP LSPR table icon
	public final static String LSPR_GP_TABLE_ICON = "LSPRGPIcon.png";
	// IFL LSPR table icon
	public final static String LSPR_IFL_TABLE_ICON = "LSPRIFLIcon.png";
	//
	// IFL LinuxONE LSPR table icon
	public final static String LSPR_LO_TABLE_ICON = "LSPR 40x20 LinuxONE Orange.png";
	//	
	// GP LSPR table key
	public final static String LSPR_GP_TABLE_ICON_KEY = "lsprGPTable";
	// IFL LSPR table key
	public final static String LSPR_IFL_TABLE_ICON_KEY = "lsprIFLTable";
	// LO LSPR table key
	public final static String LSPR_LO_TABLE_ICON_KEY = "lsprLOTable";
	//	
	// Reference CPU icon, also used as its key
	public final static String REF_CPU_TABLE_ICON_KEY = "RefCPUIcon.png";

	// configuration key array
	public final static String[][] LPAR_CONFIGURATIONS = { 
		{ "currentConfiguration", "<html>Configuration #1<br>&ensp;No host defined</html>", "LPARTransparent#1.png", "LPARRptIcon1.gif"},
		{ "alternateConfiguration1", "<html>Configuration #2<br>&ensp;No host defined</html>", "LPARTransparent#2.png", "LPARRptIcon2.gif"}, 
		{ "alternateConfiguration2", "<html>Configuration #3<br>&ensp;No host defined</html>", "LPARTransparent#3.png", "LPARRptIcon3.gif"}, 
		{ "alternateConfiguration3", "<html>Configuration #4<br>&ensp;No host defined</html>", "LPARTransparent#4.png", "LPARRptIcon4.gif"}, 
		{ "alternateConfiguration4", "<html>Configuration #5<br>&ensp;No host defined</html>", "LPARTransparent#5.png", "LPARRptIcon5.gif"}, 
		{ "alternateConfiguration5", "<html>Configuration #6<br>&ensp;No host defined</html>", "LPARTransparent#6.png", "LPARRptIcon6.gif"}, 
		{ "alternateConfiguration6", "<html>Configuration #7<br>&ensp;No host defined</html>", "LPARTransparent#7.png", "LPARRptIcon7.gif"}, 
		{ "alternateConfiguration7", "<html>Configuration #8<br>&ensp;No host defined</html>", "LPARTransparent#8.png", "LPARRptIcon8.gif"}, 
		{ "alternateConfiguration8", "<html>Configuration #9<br>&ensp;No host defined</html>", "LPARTransparent#9.png", "LPARRptIcon9.gif"}, 
		{ "alternateConfiguration9", "<html>Configuration #10<br>&ensp;No host defined</html>", "LPARTransparent#10.png", "LPARRptIcon10.gif"}, 
		{ "basicModeConfiguration", "Basic Mode Configuration" },
      		{ "legacyConfiguration", "Legacy Configuration" }, 
     		{ "zaapESCurrent", "zaapESCurrent" },
     		{ "zaapESFuture", "zaapESFuture" },
    		{ "zaapESFutureCombined", "zaapESFutureCombined" }
    };


	// Listener
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	public LPARConfigurations(Study study) {
		// study must be non-null, since loadKeyNameMap reads its mode. The three loaders rebuild
		// all maps from LPAR_CONFIGURATIONS.
		this.study = study;
		// initialize the key and name hashmaps
		// map from key to name 
		loadKeyNameMap();
		// map from name to key
		loadNameKeyMap();
		// available configuration keys
		buildAvailableNamesMap();
	}
	
	public void setLPARConfigurationControl(JFrame jf) {
		this.lcw = jf;
	}
	
	public void enableLPARConfigurationControlWindow(boolean enable) {
		// lcw stays null until setLPARConfigurationControl is called, and the call is then
		// ignored.
		if (lcw != null)
			lcw.setEnabled(enable);
	}

	public boolean advancedMode() {
		return advancedMode;
	}
	
	protected boolean legacyMode() {
		return this.legacyMode;
	}
	
	protected boolean cloneInProgress() {
		return this.cloneInProgress;
	}
	
	public void setAdvancedMode(boolean advancedMode) {
		this.advancedMode = advancedMode;
	}
	
	protected void setLPARView(int view) {
		this.lparView = view;
	}
	
	public boolean associateZAAPSZIIPSIFLSICFSWithGPs() {
		return this.associateZAAPSZIIPSIFLSICFSWithGPs;
	}
	
	// modeling if zIIP and zAAP weights << MVS weight
	public boolean anyZAAPZIIPPartitionLoadLess100Percent() {
		// This scans the advanced map even in basic mode, and stops at the first configuration
		// with offload below 100 percent.
		boolean rc = false;
		// iterate through all the configurations
		Iterator<String> i = getAdvancedModeLPARConfigurations().keySet().iterator();
		while (i.hasNext()) {
			String key = i.next();
			LPARConfig lpConfig = getAdvancedModeLPARConfigurations().get(key);
			// any LPAR
			if (lpConfig.zaapZIIPOffloadLess100Percent() > 0) {
				rc = true;
				break;
			}
		}
		return rc;
	}
	
	// modeling if zIIP and zAAP weights << MVS weight
	protected boolean eitherZAAPZIIPPartitionLoadLess100Percent(LPARConfig current, LPARConfig alternate) {
		boolean rc = false;

		if (current.zaapZIIPOffloadLess100Percent() > 0 || alternate.zaapZIIPOffloadLess100Percent() > 0) {
			rc = true;
		}
		return rc;
	}
		
	public boolean anyZAAPZIIPPartitionLoadingNotMatching(LPARConfig lpCurrent, LPARConfig lpAlternate) {
		ArrayList<LPARDetail> current = lpCurrent.getPartitions();
		HashMap<String, LPARDetail> alternates = loadAlternatePartitions(lpAlternate);
		boolean rc = false;
		for(Iterator<LPARDetail> a = current.iterator(); a.hasNext(); ) {
			LPARDetail lpDetail = a.next();
			// consider the only zOS partition types
			if (lpDetail.getPartitionType() != PCRDefaults.GENERAL_PURPOSE) {
				continue;
			}
			// create the key using partition name, scpname, workload
			String key = lpDetail.getPartitionTypeName() + lpDetail.getPartitionName() + lpDetail.getSCPName() + lpDetail.getWorkload();
			if (!alternates.containsKey(key)) {
				continue;
			}
			LPARDetail alternateLP = alternates.get(key);
			if (lpDetail.percentZAAPOffload() != alternateLP.percentZAAPOffload() || lpDetail.percentZIIPOffload() != alternateLP.percentZIIPOffload()) {
				rc = true;
				break;
			}
		}
		return rc;
	}
	
	private HashMap<String, LPARDetail> loadAlternatePartitions(LPARConfig lpAlternate) {
		ArrayList<LPARDetail> alternates = lpAlternate.getPartitions();
		HashMap<String, LPARDetail> partitions = new HashMap<String, LPARDetail>();
		for(Iterator<LPARDetail> a = alternates.iterator(); a.hasNext(); ) {
			LPARDetail lpDetail = a.next();
			// consider the only zOS partition types
			if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
				// create the key using partition name, scpname, workload
				String key = lpDetail.getPartitionTypeName() + lpDetail.getPartitionName() + lpDetail.getSCPName() + lpDetail.getWorkload();
				// When two z/OS partitions build the same key, the later one replaces the earlier.
				partitions.put(key, lpDetail);
			}
		}
		return partitions;
	}
	
	public void setAssociateZAAPSZIIPSIFLSICFSWithGPs(boolean associateZAAPSZIIPSIFLSICFSWithGPs) {
		this.associateZAAPSZIIPSIFLSICFSWithGPs = associateZAAPSZIIPSIFLSICFSWithGPs;
		// notify listeners
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LPARConfiguration:associateZAAPSZIIPSIFLSWithGPs", null, "NotUsed");
		// PropertyChangeSupport suppresses an event only when the old and new values are equal and
		// non-null. With a null old value, this event is always delivered. Listeners must match
		// this exact property name, which differs from the method name.
		pcs.firePropertyChange(pce1);
	}
	
	protected int lparView() {
		return lparView;
	}
	
	public boolean migratedToAdvancedMode() {
		return migratedToAdvancedMode;
	}

	//
	// anyLPARConfigDefined
	//
	/**
	 * Checks if any LPAR configurations are defined.
	 * 
	 * @return true - one or more LPAR configuration defined.
	 */
	public boolean anyLPARConfigDefined() {
		// The answer depends on the mode: advanced mode checks the advanced map, basic mode checks
		// the basic map.
		return advancedMode ? getAdvancedModeLPARConfigurations().size() > 0 : getBasicModeLPARConfigurations().size() > 0;
	}

	//
	// initialLPARConfig
	//
	/**
	 * Creates the first LPAR configuration.
	 * 
	 * @return LPARConfig 
	 */
	public LPARConfig initialLPARConfig() {
		// availableConfigKeys stays in row order, so index 0 is the lowest free key. The list must
		// not be empty, or get throws IndexOutOfBoundsException.
		String configurationKey = availableConfigKeys.get(LPAR_CURRENT_CONFIGURATION);
		String configurationName = keysToConfigNames.get(configurationKey);
		// first in the list
		LPARConfig lpConfig = new LPARConfig(study, configurationName, PCRDefaults.backgroundColor);
		// set the table view
		lpConfig.setTableView(0);
		// default LPAR configuration
		lpConfig.setDefaultConfiguration(true);
		getAdvancedModeLPARConfigurations().put(configurationKey, lpConfig);
		// remove the chosen key
		availableConfigKeys.remove(configurationKey);
		return lpConfig;
	}

	//
	// legacyLPARConfig
	//
	/**
	 * Creates the legacy LPAR configuration.
	 * 
	 * @return LPARConfig 
	 */
	public LPARConfig legacyLPARConfig() {
		// Legacy and basic rows are read only for their key and name, since they have no icon
		// columns.
		String configurationKey = LPAR_CONFIGURATIONS[LPAR_LEGACY_CONFIGURATION][LPAR_CONFIGURATION_KEY];
		String configurationName = LPAR_CONFIGURATIONS[LPAR_LEGACY_CONFIGURATION][LPAR_CONFIGURATION_NAME];
		// first in the list
		LPARConfig lpConfig = getBasicModeLPARConfigurations().get(configurationKey);
		if (lpConfig == null) {
			lpConfig = new LPARConfig(study, configurationName, PCRDefaults.backgroundColor);
			// set the legacy table view
			lpConfig.setTableView(11);
			// default LPAR configuration
			lpConfig.setDefaultConfiguration(true);
			getBasicModeLPARConfigurations().put(configurationKey, lpConfig);
			// The legacy flag is set only when the legacy configuration is first created, not when
			// an existing one is returned.
			this.legacyMode = true;
		}
		return lpConfig;
	}
	
	//
	// basicModeLPARConfig
	//
	/**
	 * Creates the basic LPAR configuration.
	 * 
	 * @return LPARConfig 
	 */
	public LPARConfig basicModeLPARConfig() {
		String configurationKey = LPAR_CONFIGURATIONS[LPAR_BASIC_MODE_CONFIGURATION][LPAR_CONFIGURATION_KEY];
		String configurationName = LPAR_CONFIGURATIONS[LPAR_BASIC_MODE_CONFIGURATION][LPAR_CONFIGURATION_NAME];
		// first in the list
		LPARConfig lpConfig = getBasicModeLPARConfigurations().get(configurationKey);
		if (lpConfig == null) {
			lpConfig = new LPARConfig(study, configurationName, PCRDefaults.backgroundColor);
			// set the default table view
			lpConfig.setTableView(0);	
			// default LPAR configuration
			lpConfig.setDefaultConfiguration(true);
			getBasicModeLPARConfigurations().put(configurationKey, lpConfig);
		}
		return lpConfig;
	}

	//
	// nextLPARConfig
	//
	/**
	 * Creates the next LPAR configuration.
	 * 
	 * @return LPARConfig 
	 */
	public LPARConfig nextLPARConfig() {
		// Takes the lowest free key. It throws when all MAX_CONFIGURATIONS_SUPPORTED keys are in
		// use, so callers check maxLPARConfigurationsSupported first.
		String configurationKey = availableConfigKeys.get(LPAR_CURRENT_CONFIGURATION);
		String configurationName = keysToConfigNames.get(configurationKey);
		// next in the list
		LPARConfig lpConfig = new LPARConfig(study, configurationName, PCRDefaults.backgroundColor);
		// set the default table view
		lpConfig.setTableView(0);
		getAdvancedModeLPARConfigurations().put(configurationKey, lpConfig);
		// remove the chosen key
		availableConfigKeys.remove(configurationKey);
		return lpConfig;
	}

	//
	// getLPARConfigNames
	//
	/**
	 * Returns String[][] containing the defined LPAR key and names.
	 * 
	 * @return String[][]
	 */
	public  String[][] getLPARConfigNames() {
		ArrayList<String[]> names = new ArrayList<String[]>();
		// iterate through all the configurations
		Iterator<String> i = getAdvancedModeLPARConfigurations().keySet().iterator();
		while (i.hasNext()) {
			String key = i.next();
			LPARConfig lpConfig = getAdvancedModeLPARConfigurations().get(key);
			// any LPAR
			if (lpConfig.usedInDetailedLPARPlanning()) {
				String[] namePair = new String[2];
				// Each pair is [display name with html, key], and only configurations used in
				// detailed LPAR planning are listed.
				namePair[0] = lpConfig.configurationNameWithHTML();
				namePair[1] = key;
				names.add(namePair);
			}
		}
		String[][] lpConfigNames = new String[names.size()][2];
		return names.toArray(lpConfigNames);
	}

	//
	// getLPARConfigNamesAndSources
	//
	/**
	 * Returns String[][] containing the defined LPAR top levels names and sources.
	 * 
	 * @return String[][]
	 */
	public  String[][] getLPARConfigNamesAndSources() {
		ArrayList<String[]> names = new ArrayList<String[]>();
		// iterate through all the configurations
		Iterator<String> i = getAdvancedModeLPARConfigurations().keySet().iterator();
		while (i.hasNext()) {
			String key = i.next();
			LPARConfig lpConfig = getAdvancedModeLPARConfigurations().get(key);
			// any LPAR
			if (lpConfig.usedInDetailedLPARPlanning() && lpConfig.cpumfDataPresent()) {
				String[] namePair = new String[2];
				namePair[0] = lpConfig.configurationNameTopLevel();
				namePair[1] = lpConfig.configurationSource();
				names.add(namePair);
			}
		}
		String[][] lpConfigNames = new String[names.size()][2];
		return names.toArray(lpConfigNames);
	}

	//
	// getLPARConfig
	//
	/**
	 * Returns the LPARConfig object associated with the key.
	 * 
	 * @return LPARConfig - the LPARConfig object if found; otherwise a new LPARConfig object is associated with the LPAR 
	 */
	public LPARConfig getLPARConfig(String key) {
		// On a miss a new configuration is created under the key in the map for the current mode.
		// An unknown key gets a null name, and removing a key not in the free list changes
		// nothing.
		LPARConfig lpConfig = advancedMode ? getAdvancedModeLPARConfigurations().get(key) : getBasicModeLPARConfigurations().get(key);
		if (lpConfig == null) {
			// if not found, associate a new LPAR with key
			String name = keysToConfigNames.get(key);
			// create LPARConfig
			lpConfig = new LPARConfig(study, name, PCRDefaults.backgroundColor);
			// add it to the configurations
			if (advancedMode)
				getAdvancedModeLPARConfigurations().put(key, lpConfig);
			else
				getBasicModeLPARConfigurations().put(key, lpConfig);
			// remove the key from the availableConfigKeys list
			availableConfigKeys.remove(key);
		}
		return lpConfig;
	}

	/**
	 * The key doubles as the configuration name, and the entry goes into the basic map whatever
	 * the mode.
	 */
	public LPARConfig getZAAPLPARConfig(String key) {
		LPARConfig lpConfig = getBasicModeLPARConfigurations().get(key);
		if (lpConfig == null) {
			// create LPARConfig
			lpConfig = new LPARConfig(study, key, PCRDefaults.backgroundColor);
			// add it to the configurations
			getBasicModeLPARConfigurations().put(key, lpConfig);
		}
		return lpConfig;
	}
	
	//
	// getFirstLPARConfig
	//
	/**
	 * Returns the first LPARConfig object.
	 * 
	 * @return LPARConfig - the first LPARConfig object defined
	 */
	public LPARConfig getFirstLPARConfig() {
		// LinkedHashMap keeps insertion order, so this is the earliest stored advanced
		// configuration. It returns null when there is none.
		LPARConfig lpConfig = null;
		// get the first Configuration
		Iterator<Map.Entry<String, LPARConfig>> i = getAdvancedModeLPARConfigurations().entrySet().iterator();
		if (i.hasNext()) {
			Map.Entry<String, LPARConfig> e = i.next();
			lpConfig = e.getValue();
		}
		return lpConfig;
	}

	//
	// getDefinedLPARConfigs
	//
	/**
	 * Returns an ArrayList of LPARConfig objects defined.
	 * 
	 * @return ArrayList<LPARConfig> - ArrayList of LPARConfig objects defined.
	 */
	public ArrayList<LPARConfig> getDefinedLPARConfigs() {
		ArrayList<LPARConfig> definedConfigs = new ArrayList<LPARConfig>();

		// iterate through all the configurations
		Iterator<Map.Entry<String, LPARConfig>> i = advancedMode ? getAdvancedModeLPARConfigurations().entrySet().iterator() : getBasicModeLPARConfigurations().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, LPARConfig> e = i.next();
			definedConfigs.add(e.getValue());
		}
		return definedConfigs;
	}

	//
	// getAvailableLPARConfigs
	//
	/**
	 * Returns an array of LPARConfig names who are not associated with the specified configuration name.
	 * 
	 * @return String[] - array of names
	 */
	protected String[] getAvailableLPARConfigs(String configurationName) {
		ArrayList<String> availableConfigs = new ArrayList<String>();
		LPARConfig lpConfig;

		// iterate through all the configurations
		Iterator<Map.Entry<String, LPARConfig>> i = advancedMode ? getAdvancedModeLPARConfigurations().entrySet().iterator() : getBasicModeLPARConfigurations().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, LPARConfig> e = i.next();
			lpConfig = e.getValue();
			// LPAR configuration must be valid AND the name differnt
			if (lpConfig.isValid() && !configurationName.equals(lpConfig.configurationNameWithHTML())) {
				availableConfigs.add(lpConfig.configurationNameWithHTML());
			}
		}
		String[] lpConfigNames = new String[availableConfigs.size()];
		return availableConfigs.toArray(lpConfigNames);
	}

	public int lparConfigurationsDefined() {
		return getAdvancedModeLPARConfigurations().size();
	}
	
	//
	// maxLPARConfigurationSSupported
	//
	/**
	 * Checks if the number of LPAR configurations that are defined have reached the maximum supported.
	 * 
	 * @return true - the number of LPAR configuration defined have reached the maximum supported.
	 */
	public boolean maxLPARConfigurationsSupported() {
		// Counts every advanced entry, whether or not it is valid.
		return getAdvancedModeLPARConfigurations().size() >= MAX_CONFIGURATIONS_SUPPORTED;
	}
	
	//
	// anyLPARConfigurationsDefined
	//
	/**
	 * Checks if any LPAR configurations are defined.
	 * 
	 * @return true - one or more LPAR configurations defined
	 */
	public boolean anyLPARConfigurationsDefined() {
		return advancedMode ? getAdvancedModeLPARConfigurations().size() > 0 : getBasicModeLPARConfigurations().size() > 0;
	}
	
	//
	// clearAllConfigurations
	//
	/**
	 * Deletes all the defined LPAR configurations, including all the related partitions.
	 *
	 */
	public void clearAllConfigurations() {
		// Listeners are removed and each configuration is cleaned up before the maps are cleared.
		// The name maps keep any renames; reinitialize resets those.
		LPARConfig lpConfig;

		// iterate through all the configurations
		Iterator<Map.Entry<String, LPARConfig>> i = getBasicModeLPARConfigurations().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, LPARConfig> e = i.next();
			lpConfig = e.getValue();
			// remove the listeners
			lpConfig.deleteListeners();
			// cleanup the configuration
			lpConfig.cleanup();
			lpConfig = null;
		}
		// iterate through all the configurations
		Iterator<Map.Entry<String, LPARConfig>> i1 = getAdvancedModeLPARConfigurations().entrySet().iterator();
		while (i1.hasNext()) {
			Map.Entry<String, LPARConfig> e = i1.next();
			lpConfig = e.getValue();
			// remove the listeners
			lpConfig.deleteListeners();
			// cleanup the configuration
			lpConfig.cleanup();
			lpConfig = null;
		}
		// clear the configuration maps
		getAdvancedModeLPARConfigurations().clear();
		getBasicModeLPARConfigurations().clear();
		// initial names
		buildAvailableNamesMap();
	}
	
	//
	// removeZAAPEstimatorConfiguration
	//
	/**
	 * Deletes the ZAAP estimator configurations
	 *
	 */
	public void removeZAAPEstimatorConfigurations() {
		// Removes every row from LPAR_ZAAP_ESTIMATOR_CONFIGURATION to the end of the table, so the
		// zaapES rows must stay last.
		for (int i = LPAR_ZAAP_ESTIMATOR_CONFIGURATION; i < LPAR_CONFIGURATIONS.length; i++) 
			getBasicModeLPARConfigurations().remove(LPAR_CONFIGURATIONS[i][LPAR_CONFIGURATION_KEY]);
	}

	//
	// maxDecimalPlacesForAllDefinedConfigurations
	//
	/**
	 *
	 * Find the smallest number of decimal places of all the defined processor configurations
	 *
	 */
	public int maxDecimalPlacesForAllDefinedConfigurations() {
		// The starting value caps the result at 10, and 10 is returned when no advanced
		// configuration exists.
		int decimalPlaces = 10;
		LPARHostDetail lpHost;

		// iterate through all the configurations
		Iterator<Map.Entry<String, LPARConfig>> i = getAdvancedModeLPARConfigurations().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, LPARConfig> e = i.next();
			LPARConfig lpConfig = e.getValue();
			lpHost = lpConfig.lpHost();
			decimalPlaces = lpHost.itrrDecimalPlaces() < decimalPlaces ? lpHost.itrrDecimalPlaces() : decimalPlaces;
		}
		return decimalPlaces;
	}

	//
	// migrateLegacyToBasicMode
	//
	/**
	 * Migrate from the legacy basic single configuration mode.
	 *
	 */
	protected void migrateLegacyToBasicMode() {
		// use the basic mode key and name
		String basicModeKey = LPAR_CONFIGURATIONS[LPAR_BASIC_MODE_CONFIGURATION][LPAR_CONFIGURATION_KEY];
		String basicModeName = LPAR_CONFIGURATIONS[LPAR_BASIC_MODE_CONFIGURATION][LPAR_CONFIGURATION_NAME];
		// legacy basic mode
		String legacyKey = LPAR_CONFIGURATIONS[LPAR_LEGACY_CONFIGURATION][LPAR_CONFIGURATION_KEY];
		// The entry is removed and re-put under the basic key, so it moves to the end of insertion
		// order. Any entry already under the basic key is replaced.
		LPARConfig lpConfig = getBasicModeLPARConfigurations().get(legacyKey);
		//If not found, do nothing
		if(lpConfig != null) {
			lpConfig.setDefaultConfiguration(true);
			lpConfig.migrateTableView(0);	
			lpConfig.setConfigurationKey(basicModeKey);
			lpConfig.setConfigurationName(basicModeName, true);
			getBasicModeLPARConfigurations().remove(legacyKey);
			getBasicModeLPARConfigurations().put(basicModeKey, lpConfig);
		}
	}
	
	//
	// switchFromBasicMode
	//
	/**
	 * Switch from the basic mode configuration to the first advanced mode configuration selection.
	 *
	 */
	public String switchFromBasicMode() {
		// basic mode key
		String basicModeKey = LPAR_CONFIGURATIONS[LPAR_BASIC_MODE_CONFIGURATION][LPAR_CONFIGURATION_KEY];
		// first key
		String advancedModeKey = LPAR_CONFIGURATIONS[LPAR_CURRENT_CONFIGURATION][LPAR_CONFIGURATION_KEY];
		// first name
		String advancedModeName = LPAR_CONFIGURATIONS[LPAR_CURRENT_CONFIGURATION][LPAR_CONFIGURATION_NAME];
		// get the basic mode
		LPARConfig lpConfig = getBasicModeLPARConfigurations().get(basicModeKey);
		//If not found, do nothing
		if(lpConfig != null) {
			lpConfig.setConfigurationICON(configurationICON(advancedModeKey));
			lpConfig.setConfigurationKey(advancedModeKey);
			lpConfig.setConfigurationName(advancedModeName, true);
			// remove from available list
			availableConfigKeys.remove(advancedModeKey);
			// migrate flag
			this.migratedToAdvancedMode = true;
			//
			this.advancedMode = true;
			// old basic mode configuration
			getBasicModeLPARConfigurations().remove(basicModeKey);
			// new advanced mode configuration
			getAdvancedModeLPARConfigurations().put(advancedModeKey, lpConfig);
		}
		return basicModeKey;
	}
	
	// anyUnsupportedZOSPartitions
	//
	/**
	 * Checks all LPAR configurations using the new reference processor to see if any partitions need to be dropped.
	 * 
	 * @return boolean - true - found partition that will have to be deleted.
	 * 					 false - no partition is deleted.
	 */
	protected boolean anyUnsupportedZOSPartitions(String newReference) {
		boolean rc = false;

		// iterate through all the configurations
		Iterator<Map.Entry<String, LPARConfig>> i = advancedMode ? getAdvancedModeLPARConfigurations().entrySet().iterator() : getBasicModeLPARConfigurations().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, LPARConfig> e = i.next();
			LPARConfig lpConfig = e.getValue();
			if (lpConfig.unsupportedZOSPartitions(newReference)) {
				rc = true;
				break;
			}
		}
		return rc;
	}

	// anyUnsupportedZOSPartitions
	//
	/**
	 * Checks all LPAR configurations to see if any partitions need to be dropped.
	 * 
	 * @return boolean - true - found partition that will have to be deleted.
	 * 					 false - no partition is deleted.
	 */
	public boolean anyUnsupportedZOSPartitions(boolean useReferenceProcessor) {
		boolean rc = false;
		// iterate through all the configurations
		Iterator<Map.Entry<String, LPARConfig>> i = advancedMode ? getAdvancedModeLPARConfigurations().entrySet().iterator() : getBasicModeLPARConfigurations().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, LPARConfig> e = i.next();
			LPARConfig lpConfig = e.getValue();
			if (lpConfig.unsupportedZOSPartitions(useReferenceProcessor)) {
				rc = true;
				break;
			}
		}
		return rc;
	}
	
	//
	// uncheckAnyUnsupportedPartitions
	//
	/**
	 * Unchecks all LPAR partitions that are not supported for this reference processor change.
	 *
	 */
	public void uncheckAnyUnsupportedPartitions() {
		// iterate through all the configurations
		Iterator<Map.Entry<String, LPARConfig>> i = advancedMode ? getAdvancedModeLPARConfigurations().entrySet().iterator() : getBasicModeLPARConfigurations().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, LPARConfig> e = i.next();
			LPARConfig lpConfig = e.getValue();
			lpConfig.uncheckUnsupportedPartitions();
		}
	}
	
	//
	// anyConfigurationChanged
	//
	/**
	 * Checks if any valid LPAR configuration exists and the study configuration has changed.
	 * 
	 * @return boolean - true - a valid LPAR configuration exists and the configuration changed.
	 * 					 false - nothing changed.
	 */
	protected boolean anyConfigurationChanged() {
		// When no configuration is valid, the study is not consulted and the result is false.
		return anyConfigurationValid() ? study.hasConfigChanged() : false;
	}
	
	//
	// bothConfigurationsValid
	//
	/**
	 * Checks both configurations are valid.
	 * 
	 * @return true - both LPAR configurations valid. 
	 */
	public boolean bothConfigurationsValid(int[] configurationsSelected) {
		// configurationsSelected holds 1-based configuration numbers; subtracting 1 gives the row.
		// For example, {1, 3} compares currentConfiguration with alternateConfiguration2. A
		// missing configuration makes the result false rather than throwing.
		LPARConfig currentConfig = getAdvancedModeLPARConfigurations().get(LPAR_CONFIGURATIONS[configurationsSelected[0] - 1][LPAR_CONFIGURATION_KEY]);
		LPARConfig alternateConfig = getAdvancedModeLPARConfigurations().get(LPAR_CONFIGURATIONS[configurationsSelected[1] - 1][LPAR_CONFIGURATION_KEY]);
		// any partitions defined
		return (currentConfig != null && alternateConfig != null && currentConfig.getActivePartitions() > 0 && alternateConfig.getActivePartitions() > 0);
	}
	
	//
	// configurationHasLPARHostDefined
	//
	/**
	 * Checks LPAR configuration has a processor defined.
	 * 
	 * @return true - LPAR configuration has a processor defined. 
	 */
	public boolean configurationHasLPARHostDefined(int[] configurationsSelected) {
		// Same 1-based numbering, but with no null check: the selected configuration must exist in
		// the advanced map.
		LPARConfig currentConfig = getAdvancedModeLPARConfigurations().get(LPAR_CONFIGURATIONS[configurationsSelected[0] - 1][LPAR_CONFIGURATION_KEY]);
		// processor defined
		return currentConfig.isLparHostDefined();
	}
	
	//
	// anyConfigurationValid
	//
	/**
	 * Checks LPAR configurations for validity and any defined partitions.
	 * 
	 * @return true - a LPAR configuration is valid and has partitions defined.
	 */
	public boolean anyConfigurationValid() {
		LPARConfig configuration;
		boolean rc = false;

		if (advancedMode) {
			// iterate through all the configurations
			Iterator<Map.Entry<String, LPARConfig>> i = getAdvancedModeLPARConfigurations().entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry<String, LPARConfig> e = i.next();
				configuration = e.getValue();
				// any valid one will do
				if (configuration.isValid() && configuration.getAllDefinedPartitions() > 0) {
					rc = true;
					break;
				}
			}
		} else {
			Iterator<Map.Entry<String, LPARConfig>> i = getBasicModeLPARConfigurations().entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry<String, LPARConfig> e = i.next();
				configuration = e.getValue();
				// any valid one will do
				if (configuration.isValid() && configuration.getAllDefinedPartitions() > 0) {
					rc = true;
					break;
				}
			}
		}

		return rc;
	}
	
	//
	// configurationValid
	//
	/**
	 * Checks configuration for validity or any defined partitions.
	 * 
	 * @return true - configuration valid or partitions defined, otherwise invalid
	 */
	public boolean configurationValid(int configurationSelected) {
		// Unlike anyConfigurationValid, this is an OR: a configuration with partitions counts even
		// if it is not valid. The key must exist, or this throws NullPointerException.
		LPARConfig configuration = getAdvancedModeLPARConfigurations().get(LPAR_CONFIGURATIONS[configurationSelected - 1][LPAR_CONFIGURATION_KEY]);
		return configuration.isValid() || configuration.getAllDefinedPartitions() > 0 ? true : false;
	}

	//
	// bothConfigurationsHaveComparablePartitions
	//
	/**
	 * Checks configuration partitions for matches between configurations.
	 * 
	 * @return true - found partition match, otherwise false.
	 */
	public boolean bothConfigurationsHaveComparablePartitions(String[] configurationNames) {
		// Both names must be registered in configNamesToKeys and both configurations must exist,
		// or the calls below throw NullPointerException.
		String currentKey = configurationKey(configurationNames[0]);
		String alternateKey = configurationKey(configurationNames[1]);
		LPARConfig currentConfig = getAdvancedModeLPARConfigurations().get(currentKey);
		LPARConfig alternateConfig = getAdvancedModeLPARConfigurations().get(alternateKey);
		// use to compare keys
		Map<String, String> comparablePartitions = new HashMap<String, String>();
		// partition detail
		ArrayList<LPARDetail> currentPartitions = currentConfig.getPartitions();
		// alternate (configuration to compare) partition detail
		ArrayList<LPARDetail> alternatePartitions = alternateConfig.getPartitions();
		boolean rc = false;
		// iterate the current partition list
		for (Iterator<LPARDetail> c = currentPartitions.iterator(); c.hasNext();) {
			// get the partition detail
			LPARDetail lpDetail = c.next();
			// z/OS and z/VM names are cut to their first four characters so different releases
			// still match. For example, "z/OS 2.5" and "z/OS 3.1" both become "z/OS".
			String genericSCPName = lpDetail.getSCPName();
			if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM")) {
				// use first four characters to removed the version nomenclature
				genericSCPName = genericSCPName.substring(0,4);
			}
			// build its key
			String key = lpDetail.getPartitionTypeName() + lpDetail.getPartitionName() + genericSCPName + lpDetail.getWorkload();
			// load the comparable map
			comparablePartitions.put(key, key);
		}
		// now look for a match
		for (Iterator<LPARDetail> a = alternatePartitions.iterator(); a.hasNext();) {
			// get the partition detail
			LPARDetail lpDetail = a.next();
			// included in comparison
			if (!lpDetail.includeInStudy() || lpDetail.isDeleted())
				continue;
			String genericSCPName = lpDetail.getSCPName();
			if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM")) {
				// use first four characters to removed the version nomenclature
				genericSCPName = genericSCPName.substring(0,4);
			}
			// build its key
			String key = lpDetail.getPartitionTypeName() + lpDetail.getPartitionName() + genericSCPName + lpDetail.getWorkload();
			// check the comparable map
			if (comparablePartitions.containsKey(key)) {
				rc = true;
				break;
			}
		}
		return rc;
	}	
	
	//
	// displayHiperDispatchMessage
	//
	/**
	 * Checks if any configuration processor considers Hiperdispatch ON.
	 * 
	 * @return true - Hiperdispatch mode ON.
	 */
	public boolean displayHiperDispatchMessage() {
		Processors processors = study.getProcessors();
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		boolean rc = false;
		// iterate through all the configurations
		Iterator<Map.Entry<String, LPARConfig>> i = getAdvancedModeLPARConfigurations().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, LPARConfig> e = i.next();
			LPARConfig lpConfig = e.getValue();
			LPARHostDetail lpHost = lpConfig.lpHost();
			// The reference processor flag is checked inside the loop, so with no advanced
			// configurations the result is false even when that flag is on.
			if (rd.hiperDispatchON() || lpHost.hiperDispatchOn()) {
				rc = true;
				break;
			}
		}
		return rc;
	}
	
	//
	// displayPowerSavingMessage
	//
	/**
	 * Checks if any configuration has turned on Power Saving mode.
	 * 
	 * @return true - if Power Saving is on
	 */
	public boolean displayPowerSavingMessage() {
		boolean rc = false;
		// iterate through all the configurations
		Iterator<Map.Entry<String, LPARConfig>> i = getAdvancedModeLPARConfigurations().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, LPARConfig> e = i.next();
			LPARConfig lpConfig = e.getValue();
			LPARHostDetail lpHost = lpConfig.lpHost();
			if (lpHost.powerSavingsView()) {
				rc = true;
				break;
			}
		}
		return rc;
	}
	
	//
	// validConfigurations
	//
	/**
	 * Returns the number of LPAR configurations that are able to be used in the study.
	 * 
	 * @return int - number of valid configurations and partitions defined
	 */
	public int validConfigurations() {
		LPARConfig lpConfig;
		int validConfigurations = 0;

		// iterate through all the defined configurations
		Iterator<Map.Entry<String, LPARConfig>> i = getAdvancedModeLPARConfigurations().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, LPARConfig> e = i.next();
			lpConfig = e.getValue();
			validConfigurations += lpConfig.isValid() && lpConfig.getAllDefinedPartitions() > 0 ? 1 : 0;
		}
		return validConfigurations;
	}

	//
	// validAdvancedModeConfigurations
	//
	/**
	 * Returns an ArrayList of valid LPAR configurations in advanced mode.
	 * 
	 * @return ArrayList of LPARConfig objects
	 */
	public ArrayList<LPARConfig> validAdvancedModeConfigurations() {
		ArrayList<LPARConfig> configs = new ArrayList<LPARConfig>();
		Iterator<Map.Entry<String, LPARConfig>> i = getAdvancedModeLPARConfigurations().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, LPARConfig> e = i.next();
			LPARConfig lpConfig = e.getValue();
			if (lpConfig.isValid() && lpConfig.getAllDefinedPartitions() > 0) {
				configs.add(lpConfig);
			}
		}
		if (getAdvancedModeLPARConfigurations().size() > configs.size()) {
			// notify listeners
			PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LPARConfigurations:someconfigsnotvalid", null, "NotUsed");
			// This fires on every call that finds an advanced configuration invalid or without
			// defined partitions. Every report method built on validAdvancedModeConfigurations
			// therefore triggers it as a side effect.
			pcs.firePropertyChange(pce1);
		}
		return configs;
	}
	
	//
	// anyConfigurationsWithUnusedRCPs
	//
	/**
	 * Returns a well-formatted html string containing all the configurations that have unused RCPs.<br><br>
	 * 
	 * @return String - html formatted message or empty string
	 */
	public String anyConfigurationsWithUnusedRCPs() {
		// The first matching configuration gets no "<br>" prefix. When none match, the result is
		// the empty string, not an empty html wrapper.
		ArrayList<LPARConfig> configs = validAdvancedModeConfigurations();
		StringBuffer str = new StringBuffer();
		int configsWithUnusedRCPs = 0;
		str.append("<html>");
		str.append("<font color=green>");
		for (Iterator<LPARConfig> c = configs.iterator(); c.hasNext(); ) {
			LPARConfig lpConfig = c.next();
			if (lpConfig.unusedTotalRCPs() > 0) {
				str.append(configsWithUnusedRCPs > 0 ? "<br>"+formatUnusedRCPs(lpConfig) : formatUnusedRCPs(lpConfig));
				configsWithUnusedRCPs += 1;
			}
		}
		str.append("</font>");
		str.append("</html>");
		return configsWithUnusedRCPs > 0 ? str.toString() : "";
	}
	
	//
	// anyConfigurationsWithUnusedRCPsAsPlainString
	//
	/**
	 * Returns the String containing all the configurations that have unused RCPs.<br><br>
	 * 
	 * @return String - message or empty string
	 */
	public String anyConfigurationsWithUnusedRCPsAsPlainString() {
		ArrayList<LPARConfig> configs = validAdvancedModeConfigurations();
		StringBuffer str = new StringBuffer();
		int configsWithUnusedRCPs = 0;
		for (Iterator<LPARConfig> c = configs.iterator(); c.hasNext(); ) {
			LPARConfig lpConfig = c.next();
			if (lpConfig.unusedTotalRCPs() > 0) {
				str.append(configsWithUnusedRCPs > 0 ? "\n"+formatUnusedRCPs(lpConfig) : formatUnusedRCPs(lpConfig));
				configsWithUnusedRCPs += 1;
			}
		}
		return configsWithUnusedRCPs > 0 ? str.toString() : "";
	}
	
	//
	// anyConfigurationsWithSRB
	//
	/**
	 * Returns a well-formatted html string containing all the configurations that have System Recovery Boosts partitions.<br><br>
	 * 
	 * @return String - html formatted message or empty string
	 */
	public String anyConfigurationsWithSRB() {
		ArrayList<LPARConfig> configs = validAdvancedModeConfigurations();
		StringBuffer str = new StringBuffer();
		int configsWithSRB = 0;
		str.append("<html>");
		for (Iterator<LPARConfig> c = configs.iterator(); c.hasNext(); ) {
			LPARConfig lpConfig = c.next();
			if (lpConfig.anyPartitionBoosted()) {
				str.append(configsWithSRB > 0 ? "<br>"+formatSRB(lpConfig) : formatSRB(lpConfig));
				configsWithSRB += 1;
			}
		}
		str.append("</font>");
		str.append("</html>");
		return configsWithSRB > 0 ? str.toString() : "";
	}
	
	//
	// anyConfigurationsWithSRBAsPlainString
	//
	/**
	 * Returns a well-formatted String containing all the configurations that have System Recovery Boosts partitions.<br><br>
	 * 
	 * @return String - plain text formatted message or empty string
	 */
	public String anyConfigurationsWithSRBAsPlainString() {
		ArrayList<LPARConfig> configs = validAdvancedModeConfigurations();
		StringBuffer str = new StringBuffer();
		int configsWithSRB = 0;
		for (Iterator<LPARConfig> c = configs.iterator(); c.hasNext(); ) {
			LPARConfig lpConfig = c.next();
			if (lpConfig.anyPartitionBoosted()) {
				str.append(configsWithSRB > 0 ? "\n"+formatSRBAsPlainString(lpConfig) : formatSRBAsPlainString(lpConfig));
				configsWithSRB += 1;
			}
		}
		return configsWithSRB > 0 ? str.toString() : "";
	}
	
	//
	// configurationsWithUnusedRCPs
	//
	/**
	 * Returns a well-formatted html string containing any configurations with unused RCPs.<br><br>
	 * 
	 * @return String - html formatted message or empty string
	 */
	public String configurationsWithUnusedRCPs(LPARConfig lpCurrent, LPARConfig lpAlternate) {
		StringBuffer str = new StringBuffer();
		if (lpCurrent.unusedTotalRCPs() > 0 || lpAlternate.unusedTotalRCPs() > 0) {
			str.append("<html>");
			str.append("<font color=green>");
			if (lpCurrent.unusedTotalRCPs() > 0)
				str.append(formatUnusedRCPs(lpCurrent));
			if (lpAlternate.unusedTotalRCPs() > 0)
				str.append(lpCurrent.unusedTotalRCPs() > 0 ? "<br>"+formatUnusedRCPs(lpAlternate) : formatUnusedRCPs(lpAlternate));
			str.append("</font>");
			str.append("</html>");
		}
		// This is empty unless at least one of the two configurations has unused RCPs.
		return str.length() > 0 ? str.toString() : "";
	}
	
	//
	// formatUnusedRCPs
	//
	/**
	 * Returns a well-formatted string for a configuration that has unused RCPs.<br><br>
	 * 
	 * @return String - styled message
	 */
	private String formatUnusedRCPs(LPARConfig lpConfig) {
		// The message template uses "%config" as its placeholder. The string replace is literal,
		// so characters in the name need no escaping.
		String message = PCRDefaults.lparErrors[10];
		message = message.replace("%config", lpConfig.configurationName());
		return message;
	}
	
	//
	// formatSRB
	//
	/**
	 * Returns a well-formatted string for a configuration that has SRB partitions.<br><br>
	 * 
	 * @return String - styled message
	 */
	private String formatSRB(LPARConfig lpConfig) {
		String message = "<html>"+"<font style=BACKGROUND-COLOR:#FF9F9F color=black><b>%configname</b>&nbsp;has one or more partitions in <b>System Recovery Boost</b>. Don't use this configuration for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font>"+"</html>";
		message = message.replace("%configname", lpConfig.configurationName());
		// The html wrapper is turned into spaces so the fragment can be placed inside the caller's
		// single outer <html> element.
		message = message.replaceAll("<html>", " ").replaceAll("</html>", " ");
		return message;
	}
	
	//
	// formatSRBAsPlainString
	//
	/**
	 * Returns a well-formatted String for a configuration that has SRB partitions.<br><br>
	 * 
	 * @return String - plain text message
	 */
	private String formatSRBAsPlainString(LPARConfig lpConfig) {
		String message = "Note: %configname has one or more partitions in System Recovery Boost. Don't use this configuration for a processor sizing.";
		message = message.replace("%configname", lpConfig.configurationName());
		return message;
	}
	
	//
	// configurationSupported
	//
	/**
	 * Checks if another LPAR configuration can be created.
	 * 
	 * @return true - another configuration can be defined.
	 */
	public boolean configurationSupported(int additionalConfigurations) {
		// check if the maximum number LPAR configurations defined.
		if ((MAX_CONFIGURATIONS_SUPPORTED - validConfigurations()-additionalConfigurations) >= 0
			) {
			return true;
		}
		// unable to define another configuration
		return false;
	}
	
	//
	// configurationValid
	//
	/**
	 * Checks the specified LPAR configuration for validity and partition definitions.
	 * 
	 * @return true - LPAR configuration is valid and at least one partition has been configured.
	 * 				  false - LPAR configuration invalid or no partitions defined.
	 */
	public boolean configurationValid(String key) {
		LPARConfig lpConfig = getAdvancedModeLPARConfigurations().get(key);
		// A null-safe variant that needs both validity and at least one defined partition.
		return lpConfig != null && lpConfig.isValid() && lpConfig.getAllDefinedPartitions() > 0;
	}

	//
	// defaultKey
	//
	/**
	 * Returns the key associated with the first LPAR configuration, also treated as the "Current" configuration.
	 * 
	 * @return key value for first LPAR configuration
	 */
	public String defaultKey() {
		// first LPAR configuration name
		return LPAR_CONFIGURATIONS[LPAR_CURRENT_CONFIGURATION][LPAR_CONFIGURATION_KEY];
	}

	//
	// configurationName
	//
	/**
	 * Get the LPAR configuration name
	 * 
	 * @param key - the LPAR configuration key
	 * @return String - the configuration name
	 */
	public String configurationName(String key) {
		return keysToConfigNames.get(key);
	}

	//
	// configurationKey
	//
	/**
	 * Returns the key associated with an LPAR configuration.
	 * 
	 * @param name - the LPAR configuration name
	 * @return String - the key value
	 */
	public String configurationKey(String name) {
		return configNamesToKeys.get(name);
	}
	//
	// nonLPARTreeICON
	//
	/**
	 * Return the ImageIcon associated with the key
	 * 
	 * @return ImageIcon for the key
	 */
	
	public ImageIcon nonLPARTreeICON(String key) {
		return keysToICONs.get(key);
	}
	//
	// configurationICON
	//
	/**
	 * Associated an ICON with an LPAR key
	 * 
	 * @return ImageIcon for the key
	 */
	
	public ImageIcon configurationICON(String key) {
		return keysToICONs.get(key);
	}
		
	//
	// configurationGIFICON
	//
	/**
	 * Associated a GIF ICON with an LPAR key and also used to distinguish
	 * between current and alternate partitiom reports
	 * 
	 * @return String - the GIF ICON name for the key
	 */

	public String configurationGIFICON(String key) {
		return keysToConfigICONGIFs.get(key);
	}
	//
	// configurationDescription
	//
	/**
	 * Returns configuration descriptor associated with the key
	 * 
	 * @return String - a configuration descriptor
	 */
	protected String configurationDescription(String key) {
		LPARConfig lpConfig = getAdvancedModeLPARConfigurations().get(key);
		// An invalid configuration gives null. A key with no advanced configuration throws
		// NullPointerException.
		return lpConfig.isValid() ? lpConfig.configurationDescription() : null;				
	}

	//
	// configurationFlyOverDescription
	//
	/**
	 * Returns configuration descriptor associated with the key
	 * 
	 * @return String - a configuration descriptor
	 */
	public String configurationFlyOverDescription(String key) {
		LPARConfig lpConfig = getAdvancedModeLPARConfigurations().get(key);
		// An empty description is replaced by fallback text, and the key must exist in the
		// advanced map.
		return lpConfig.configurationDescription().length() > 0 ? lpConfig.configurationDescription() : "No description provided";	
	}
	
	//
	// renameConfiguration
	//
	/**
	 * Associates the new name to the specified LPAR configuration.
	 * 
	 * @param newName new name for configuration
	 * @param key the LPAR configuration key
	 * @return true for novel naming, false for naming errors
	 */
	public boolean renameConfiguration(String newName, String key) {
		boolean rc = false;
		// The key must be mapped to a name, or the split below throws NullPointerException.
		String configurationName = keysToConfigNames.get(key);
		// the configuration names look like:
		// 	<html>Configuration #1<br>&ensp;host description</html>
		// hence, the string array will contain in position
		// 	0 = <html>Configuration #1
		//  1 = host description</html>
		String delimiter = "<br>&ensp;";
		// The name must contain the delimiter, or element [1] is out of bounds. For example,
		// "<html>Configuration #1<br>&ensp;No host defined</html>" renamed to "Prod" becomes
		// "<html>Prod<br>&ensp;No host defined</html>".
		String[] currentConfigurationName = configurationName.split(delimiter);
		StringBuffer newNameHTML = new StringBuffer();
		newNameHTML.append("<html>");
		newNameHTML.append(newName);
		newNameHTML.append(delimiter);
		newNameHTML.append(currentConfigurationName[1]);
		String newConfigName = newNameHTML.toString();
		// validate the new name is valid for use
		if (newName != null && newName.trim().length() > 0 && !configNamesToKeys.containsKey(newConfigName)) {
			// remove old name
			configNamesToKeys.remove(configurationName);
			// add new name in hashmap
			configNamesToKeys.put(newConfigName, key);
			// add names
			keysToConfigNames.put(key, newConfigName);
			// get the configuration
			LPARConfig lpConfig = getAdvancedModeLPARConfigurations().get(key);
			// set the configuration name
			lpConfig.setConfigurationName(newConfigName, true);
			rc = true;
		}
		return rc;
	}
	
	//
	// renameConfigurationForHost
	//
	/**
	 * Associates the new name to the specified LPAR configuration following a new processor being selected.
	 * 
	 * @param newName - new name for configuration
	 * @param key - the LPAR configuration key
	 * @param lpConfig - LPAR configuration
	 * @return true for novel naming, false for naming errors
	 */
	public boolean renameConfigurationForHost(String newName, String key, LPARConfig lpConfig) {
		boolean rc = false;
		String configurationName = keysToConfigNames.get(key);
		// the configuration names look like:
		// 	<html>Configuration #1<br>&ensp;host description</html>
		// hence, the string array will contain in position
		// 	0 = <html>Configuration #1
		//  1 = host description</html>
		String delimiter = "<br>&ensp;";
		// Only the host part after the delimiter is replaced. For example, key
		// alternateConfiguration1 with host "H" gives "<html>Configuration #2<br>&ensp;H</html>".
		String[] currentConfigurationName = configurationName.split(delimiter);
		StringBuffer newNameHTML = new StringBuffer();
		newNameHTML.append(currentConfigurationName[0]);
		newNameHTML.append(delimiter);
		newNameHTML.append(newName);
		newNameHTML.append("</html>");
		String newConfigName = newNameHTML.toString();
		// validate the new name is valid for use
		if (newName != null && key != null && newName.trim().length() > 0 && !configNamesToKeys.containsKey(newConfigName)) {
			// remove old name
			configNamesToKeys.remove(configurationName);
			// add new name in hashmap
			configNamesToKeys.put(newConfigName, key);
			// add names
			keysToConfigNames.put(key, newConfigName);
			// set the configuration name
			lpConfig.setConfigurationName(newConfigName, true);
			rc = true;
		} else {
			// require a non-duplicate name
			if (newName != null && key != null && newName.trim().length() > 0 && !newConfigName.equals(keysToConfigNames.get(key))) {
				StringBuffer newNameWithIteration = new StringBuffer(newConfigName);
				// try nine possibilities
				for (int i = 1; i < 10; i++) {
					newNameWithIteration.append(" ("+i+")");
					String uniqueNewName = newNameWithIteration.toString();
					if (!configNamesToKeys.containsKey(uniqueNewName)) {
						// remove old name
						configNamesToKeys.remove(configurationName);
						// add new name in hashmap
						configNamesToKeys.put(uniqueNewName, key);
						// add names
						keysToConfigNames.put(key, uniqueNewName);
						// set the configuration name
						lpConfig.setConfigurationName(uniqueNewName, true);
						rc = true;
						break;
					}
					newNameWithIteration.setLength(0);
					newNameWithIteration.append(newConfigName);
				}
			}
		}
		return rc;
	}
	
	//
	// deleteLPARConfig
	//
	/**
	 * Deletes the LPAR configuration.
	 * 
	 * @param key - the LPAR configuration key
	 */
	public void deleteLPARConfig(String key) {


		StringBuffer str = new StringBuffer();
		// find the LPARConfig object to delete
		LPARConfig lpConfig = getAdvancedModeLPARConfigurations().get(key);
		// get its configuration name
		String configurationName = keysToConfigNames.get(key);
		// if default, make the first in list the new default
		if (lpConfig.defaultConfiguration()) {
			LPARConfig firstConfig = null;
			for (LPARConfig remaining : getAdvancedModeLPARConfigurations().values()) {
				if (remaining != lpConfig) {
					firstConfig = remaining;
					break;
				}
			}
			// the first configuration is always the default
			if (firstConfig != null)
				firstConfig.setDefaultConfiguration(true);
		}
		// remove the listeners
		lpConfig.deleteListeners();
		// cleanup the configuration
		lpConfig.cleanup();
		lpConfig = null;
		// update the data following its removal
		getAdvancedModeLPARConfigurations().remove(key);
		
		// enable the LPAR control window
		if (lcw != null)
			lcw.setEnabled(true);
		
		// In basic mode this checks the basic map, not the advanced one the entry was removed
		// from. When nothing is left, the whole object is reset and a new study is started instead
		// of renumbering.
		if (anyLPARConfigurationsDefined()) {
			// remove the name changes from the configuration maps
			configNamesToKeys.remove(configurationName);
			// reset the default configurations maps
			keysToConfigNames.put(key, defaultConfigNames.get(key));
			configNamesToKeys.put(defaultConfigNames.get(key), key);
			// reorder the configurations
			reorderConfigurations();
			// flag configuration has changed
			study.setConfigChanged(true);
			// notify listeners of the closed configuration
			str.append("LPARConfigurations:close:");
			// The event name carries the deleted configuration's name after
			// "LPARConfigurations:close:", so listeners must parse the property name rather than
			// the values.
			str.append(configurationName);
			PropertyChangeEvent pce1 = new PropertyChangeEvent(this, str.toString(), null, "NotUsed");
			pcs.firePropertyChange(pce1);
		} else {
			// no configurations left - reset to the initial state
			this.reinitialize();
			// start a new study
			study.newStudy();
		}
	}
	
	//
	// cloneLPARConfig
	//
	/**
	 * Clone the specified LPAR configuration.<br><br>
	 * This new configuration will include the same LPAR host and partition configuration but will provide a new name.
	 * 
	 * @param key - the LPAR configuration key for the configuration to be cloned
	 * @return LPARConfig - returns a new LPAR configuration, null on errors
	 */
	public LPARConfig cloneLPARConfig(String key) {
		LPARConfig newConfiguration = null;
		// next available name
		String configurationKey = availableConfigKeys.get(LPAR_CURRENT_CONFIGURATION);
		// Any exception inside is only printed. The returned object may then be null or only
		// partly set up, and cloneInProgress is cleared only at the end of the successful path.
		try {
			// cloning a configuration
			cloneInProgress = true;
			// configuration to be cloned
			LPARConfig lpConfig = getAdvancedModeLPARConfigurations().get(key);
			// generate the configuration name
			String generatedConfigurationName = configurationName(configurationKey);
			// put in hashmap
			configNamesToKeys.put(generatedConfigurationName, configurationKey);
			// add it to the maps
			keysToConfigNames.put(configurationKey, generatedConfigurationName);
			// build a new configuration
			newConfiguration = buildLPARConfig(lpConfig, generatedConfigurationName);
			// add it to the configurations
			getAdvancedModeLPARConfigurations().put(configurationKey, newConfiguration);
			// remove the key from the available list
			availableConfigKeys.remove(configurationKey);
			// update the configuration totals
			newConfiguration.updateTotals();
			// setup configuration hash value
			newConfiguration.checkIfConfigurationChangedUsingHashValues();
			// flag configuration has changed
			study.setConfigChanged(true);
			cloneInProgress = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return newConfiguration;
	}
	
	//
	// reorderConfigurations
	//
	/**
	 * Reorders the defined LPAR configurations after a configuration has been deleted.
	 *
	 */
	private void reorderConfigurations() {
		// Renumbers the remaining configurations onto the first keys in map order. For example,
		// after deleting the configuration under alternateConfiguration1, the entries under keys
		// 0, 2 and 3 move to keys 0, 1 and 2. The freed keys return to the available list under
		// their default names.
		ArrayList<LPARConfig> remainingConfigs = new ArrayList<LPARConfig>();
		// map configuration name counter
		int index = 0;
		// reset the available names
		availableConfigKeys.clear();
		// iterate through all the configurations
		Iterator<Map.Entry<String, LPARConfig>> i = getAdvancedModeLPARConfigurations().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, LPARConfig> e = i.next();
			LPARConfig lpConfig = e.getValue();
			String key = LPAR_CONFIGURATIONS[index][LPAR_CONFIGURATION_KEY];
			lpConfig.setConfigurationKey(key);
			lpConfig.setConfigurationICON(configurationICON(key));
			// A configuration still carrying a default name takes the default name of its new key,
			// so "Configuration #3" moved to row 1 becomes "Configuration #2". A user-chosen name
			// is kept and remapped to the new key.
			if (defaultConfigurationName(lpConfig.configurationNameWithHTML())) {
				// reset back to nongenerated name
				lpConfig.setConfigurationName(defaultConfigNames.get(key), false);
			} else {
				// put in hashmap
				configNamesToKeys.put(lpConfig.configurationNameWithHTML(), key);
			}
			remainingConfigs.add(lpConfig);
			index += 1;
		}
		
		// Keys of a LinkedHashMap cannot be changed in place, so the map is emptied and refilled
		// in the renumbered order. This keeps insertion order equal to row order.
		getAdvancedModeLPARConfigurations().clear();
		for (int i1 = 0; i1 < remainingConfigs.size(); i1++) {
			// get the reordered configuration
			LPARConfig lpConfig= remainingConfigs.get(i1);
			// add it to the configurations
			getAdvancedModeLPARConfigurations().put(lpConfig.configurationKey(), lpConfig);	
			configNamesToKeys.put(lpConfig.configurationNameWithHTML(), lpConfig.configurationKey());
			keysToConfigNames.put(lpConfig.configurationKey(), lpConfig.configurationNameWithHTML());
		}
		// reset the available configuration keys
		for (int i1 = index; i1 < MAX_CONFIGURATIONS_SUPPORTED; i1++) {
			availableConfigKeys.add(LPAR_CONFIGURATIONS[i1][LPAR_CONFIGURATION_KEY]);
			resetConfigurationKeys(LPAR_CONFIGURATIONS[i1][LPAR_CONFIGURATION_KEY]);
		}
		// notify configurations have been reordered
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LPARConfigurations:reordered", null, "NotUsed");
		pcs.firePropertyChange(pce1);
	}
	
	//
	// resetCurrentEnvironmentForAllConfigurations
	//
	/**
	 * Resets the current environment for all TABs.
	 *
	 */
	protected void resetCurrentEnvironmentForAllConfigurations() {
		// iterate through all the configurations
		Iterator<Map.Entry<String, LPARConfig>> i = advancedMode ? getAdvancedModeLPARConfigurations().entrySet().iterator() : getBasicModeLPARConfigurations().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, LPARConfig> e = i.next();
			LPARConfig lpConfig = e.getValue();
			lpConfig.resetCurrentEnvironment();
		}
	}
	
	//
	// updateCurrentEnvironmentForAllConfigurations
	//
	/**
	 * Update the current environment for all TABs.
	 *
	 */
	public void updateCurrentEnvironmentForAllConfigurations(float ratio) {
		// iterate through all the configurations
		Iterator<Map.Entry<String, LPARConfig>> i = advancedMode ? getAdvancedModeLPARConfigurations().entrySet().iterator() : getBasicModeLPARConfigurations().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, LPARConfig> e = i.next();
			LPARConfig lpConfig = e.getValue();
			lpConfig.updateCurrentEnvironment(ratio);
		}
	}
	
	//
	// smallestHostITRRDecimalPlaces
	//
	/**
	 * Find the configuration using the smallest number of ITRR decimal places
	 *  
	 * @return int - the number of decimal places.
	 */
	protected int smallestHostITRRDecimalPlaces() {
		// 9999 is returned when no advanced configuration exists. Unlike
		// maxDecimalPlacesForAllDefinedConfigurations, there is no cap of 10.
		int itrrDecimalPlaces = 9999;
		LPARHostDetail lpHost;
		
		// iterate through all the defined configurations
		Iterator<Map.Entry<String, LPARConfig>> i = getAdvancedModeLPARConfigurations().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, LPARConfig> e = i.next();
			LPARConfig lpConfig = e.getValue();
			lpHost = lpConfig.lpHost();
			itrrDecimalPlaces = lpHost.itrrDecimalPlaces() < itrrDecimalPlaces ? lpHost.itrrDecimalPlaces() : itrrDecimalPlaces;
		}
		
		return itrrDecimalPlaces;
	}
	
	//
	// optimizeLCPs
	//
	public boolean optimizeLCPs(Set<Integer> selections, String configurationName) {
		// The name must be registered and its configuration present in the advanced map, or the
		// call below throws NullPointerException.
		String configurationKey = configurationKey(configurationName);
		LPARConfig lpConfig = getAdvancedModeLPARConfigurations().get(configurationKey);
		// Set iteration order decides the order of the array handed to optimizeLCPs. An empty set
		// gives an empty array.
		Integer[] poolSelections = new Integer[selections.size()];
		boolean rc = false;
		poolSelections = selections.toArray(poolSelections);
		lpConfig.optimizeLCPs(poolSelections);
		rc = lpConfig.anyOptimizedLCPs();
		return rc;
	}
	
	public Set<Integer> initPoolSelections(String configurationName) {
		String configurationKey = configurationKey(configurationName);
		LPARConfig lpConfig = getAdvancedModeLPARConfigurations().get(configurationKey);
		Set<Integer> poolSelections = new HashSet<Integer>();
		// pools with shared CPs available: GP 0, zAAP 3, zIIP 4, IFL 1, ICF 2
		int shrRCPs = lpConfig.getSharedTraditionalAvailableCPs();
		// A pool is preselected only when it has shared CPs available. The set is empty when no
		// pool has any.
		if (shrRCPs > 0) poolSelections.add(0);
		shrRCPs = lpConfig.getSharedZAAPAvailableCPs();
		if (shrRCPs > 0) poolSelections.add(3);
		shrRCPs = lpConfig.getSharedZIIPAvailableCPs();
		if (shrRCPs > 0) poolSelections.add(4);
		shrRCPs = lpConfig.getSharedIFLAvailableCPs();
		if (shrRCPs > 0) poolSelections.add(1);
		shrRCPs = lpConfig.getSharedICFAvailableCPs();
		if (shrRCPs > 0) poolSelections.add(2);
		return poolSelections;		
	}
	
	//
	// listOfPercents
	//
	/**
	 * Gets a string of percents in 1.0% increments.
	 * 
	 * @return String[] - string of percents
	 */
	protected String[] listOfPercents() {
		int max = 5;
		String[] percents = new String[max];
		for (int i = 0; i < max; i++) {
			// Produces five values, 0.01 to 0.05 in steps of 0.01, each formatted with zero
			// decimal places.
			percents[i] = CPercent.toString(0.01F * (i + 1), 0);
		}
		return percents;
	}
	
	//
	// loadKeyNameMap()
	//
	/**
	 * Create and initialize the LPAR configuration hashmaps with the key to name mapping.
	 * 
	 */
	private void loadKeyNameMap() {
		for (int i = 0; i < MAX_CONFIGURATIONS_SUPPORTED; i++) {
			// keys to names
			keysToConfigNames.put(LPAR_CONFIGURATIONS[i][LPAR_CONFIGURATION_KEY], LPAR_CONFIGURATIONS[i][LPAR_CONFIGURATION_NAME]);
			// keys to names defaults
			defaultConfigNames.put(LPAR_CONFIGURATIONS[i][LPAR_CONFIGURATION_KEY], LPAR_CONFIGURATIONS[i][LPAR_CONFIGURATION_NAME]);
			// names to keys defaults
			defaultConfigNamesToKeys.put(LPAR_CONFIGURATIONS[i][LPAR_CONFIGURATION_NAME], LPAR_CONFIGURATIONS[i][LPAR_CONFIGURATION_KEY]);
			// In zPSG mode no icons or report GIFs are loaded, so configurationICON,
			// nonLPARTreeICON and configurationGIFICON return null.
			if (study.zPSGMode())
				continue;
			// keys to ICONs - the advanced mode configuration ICONs
			keysToICONs.put(LPAR_CONFIGURATIONS[i][LPAR_CONFIGURATION_KEY], buildConfigurationIcon(LPAR_CONFIGURATIONS[i][LPAR_CONFIGURATION_ICON]));
			// keys to configuration GIF Icons for reports only
			keysToConfigICONGIFs.put(LPAR_CONFIGURATIONS[i][LPAR_CONFIGURATION_KEY], LPAR_CONFIGURATIONS[i][LPAR_CONFIGURATION_ICON_GIF]);
		}
		// LSPR GP table icon
		if (study.zPSGMode())
			return;
		keysToICONs.put(LSPR_GP_TABLE_ICON_KEY,  buildConfigurationIcon(LSPR_GP_TABLE_ICON));
		// LSPR IFL table icon
		keysToICONs.put(LSPR_IFL_TABLE_ICON_KEY,  buildConfigurationIcon(LSPR_IFL_TABLE_ICON));
		// Reference CPU icon
		keysToICONs.put(REF_CPU_TABLE_ICON_KEY,  buildConfigurationIcon(REF_CPU_TABLE_ICON_KEY));
		// LSPR LO table icon
		keysToICONs.put(LSPR_LO_TABLE_ICON_KEY,  buildConfigurationIcon(LSPR_LO_TABLE_ICON));
	}
	
	//
	// buildConfigurationIcon
	//
	/**
	 * Create and initialize configuration ICONs.
	 * 
	 */
	private ImageIcon buildConfigurationIcon(String name) { 
		// The image is looked up on the system class path by its bare file name.
		URL lparURL = ClassLoader.getSystemResource(name);
		Image  lpar = Toolkit.getDefaultToolkit().getImage(lparURL);
		return new ImageIcon(lpar);
	}

	//
	// loadNameKeyMap
	//
	/**
	 * Create and initialize the LPAR configuration hashmaps with the name to key mapping.
	 * 
	 */
	private void loadNameKeyMap() {
		for (int i = 0; i < MAX_CONFIGURATIONS_SUPPORTED; i++) {
			configNamesToKeys.put(LPAR_CONFIGURATIONS[i][LPAR_CONFIGURATION_NAME], LPAR_CONFIGURATIONS[i][LPAR_CONFIGURATION_KEY]);
		}
	}
	
	//
	// buildAvailableNamesMap
	//
	/**
	 * Create the available LPAR configuration names
	 * 
	 */
	private void buildAvailableNamesMap() {
		// remove any old names
		availableConfigKeys.clear();
		// add configuration default names
		for (int i = 0; i < MAX_CONFIGURATIONS_SUPPORTED; i++) {
			availableConfigKeys.add(LPAR_CONFIGURATIONS[i][LPAR_CONFIGURATION_KEY]);
		}
	}
	
	//
	// buildLPARConfig()
	//
	/**
	 * Build a new LPARConfig object using the existing configuration parameter.
	 * 
	 * @param lpConfig Configuration that is cloned in this new configuration
 	 * @param configName The name of this new configuration
	 * @return LPARConfig The newly created LPARConfig object
	 */
	private LPARConfig buildLPARConfig(LPARConfig lpConfig, String configName) {
		// blank slate
		LPARConfig newConfiguration = new LPARConfig(study, configName, PCRDefaults.backgroundColor);
		LPARHostDetail lpHost = lpConfig.lpHost();
		StringBuffer str = new StringBuffer();
		boolean specialityEnginesPresent = false;
		try {
			// The host is cloned and pointed at the new configuration before any partition is
			// added, so partitions are attached to a configuration that already has its own host.
			LPARHostDetail newHost = (LPARHostDetail) lpHost.clone();
			newHost.setLPARConfig(newConfiguration);
			// set the new configuration processor detail
			newConfiguration.setLPARHostDetail(newHost);
			str.append("Cloned from ");
			str.append(lpConfig.configurationName());
			newConfiguration.setConfigurationDescription(str.toString());
			// configuration source
			newConfiguration.setConfigurationSource(lpConfig.configurationSource());
			// A zero initial hash value is not copied, so the clone keeps whatever value its
			// constructor set.
			if (lpConfig.initialConfigHashValue() != 0)
				newConfiguration.setInitialConfigHashValue(lpConfig.initialConfigHashValue());
			// get the partition detail
			ArrayList<LPARDetail> partitions = lpConfig.getPartitions();
			// iterate the partition list
			for (Iterator<LPARDetail> i = partitions.iterator(); i.hasNext(); ) {
				LPARDetail lpDetail  = i.next();
				// don't add deleted partitions
				if (lpDetail.isDeleted())
					continue;
				LPARDetail newLPAR = (LPARDetail) lpDetail.clone();
				// new partition, set its configuration
				newLPAR.reinitialize(newConfiguration);
				// pass a new partition to the new configuration
				newConfiguration.addAPartition(newLPAR);
				// zAAP or zIIP partition
				specialityEnginesPresent = newLPAR.getPartitionType() == PCRDefaults.ZAAP || 
										   newLPAR.getPartitionType() == PCRDefaults.ZIIP  ? true : specialityEnginesPresent;
			}
			// if speciality engines, associate with z/OS partition by "name" (not workload)
			if (specialityEnginesPresent)
				newConfiguration.associateZAAPZIIPPartitionDetailUsingPartitionName();
			// associate IFL and ICF partitions using the name
			newConfiguration.associateZVMIFLPartitionDetailUsingPartitionName();
			newConfiguration.associateZVMICFPartitionDetailUsingPartitionName();
			// update the hardware costs
			newConfiguration.updateHardwareCosts();
			// update the configuration totals
			newConfiguration.updateTotals();
			// run the configuration validation
			new ValidateLPARHostConfiguration(study, newConfiguration, newHost, lcw);
			// copy any hidden fields
			newConfiguration.copyFieldsFromOriginal(lpConfig);
		} catch (Exception ex) {
			// A failure part way through is printed and the partly built configuration is still
			// returned.
			ex.printStackTrace();
		}
		return newConfiguration;
	}

	//
	// reinitialize
	//
	/**
	 * Reinitialize the LPAR configurations to their default value
	 *
	 */
	public void reinitialize() {		
		// The migration and legacy flags must be cleared here because clearAllConfigurations does
		// not touch them.
		this.migratedToAdvancedMode = false;
		this.legacyMode = false;
		// remove all LPAR configurations defined
		clearAllConfigurations();
		// reset name and key maps
		configNamesToKeys.clear();
		keysToConfigNames.clear();
		// reset available keys
		availableConfigKeys.clear();
		// This also rebuilds every icon, and it reads study, so study must be set.
		loadKeyNameMap();
		loadNameKeyMap();
		// initial names
		buildAvailableNamesMap();
		// path defaults
		if (!study.isCP3000Mode())
			defaultPath();
		// notify listeners of the reinitialization
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LPARConfigurations:reinitialize", null, "NotUsed");
		pcs.firePropertyChange(pce1);
	}
	
	//
	// defaultPath
	//
	/**
	 * Set the path defaults
	 *
	 */
	private void defaultPath() {
		
		// Failures while loading properties are swallowed, and reinitialization carries on.
		ZPCRProperties zp = ZPCRProperties.getSingleton();
		
		try {
			zp.loadPropertiesFile();
			zp.populateStudyPathInfo();
		} catch (Exception e) {
		}
	}
			
	//
	// defaultConfigurationName
	//
	/**
	 * Checks if the configration name is the default name.
	 * 
	 * @param configurationName
	 * @return boolean - true - generic default reserved name
	 * 					 false - the name has been previously changed to retain its key link
	 */

	private boolean defaultConfigurationName(String configurationName) {
		return defaultConfigNamesToKeys.containsKey(configurationName);
	}
	
	//
	// resetConfigurationKeys
	//
	/**
	 * Rests the key mappings back to their default names.
	 * 
	 * @param configurationKey configuration key
	 */
	private void resetConfigurationKeys(String configurationKey) {
		String defaultName = defaultConfigNames.get(configurationKey);
		// put in hashmap
		configNamesToKeys.put(defaultName, configurationKey);
		// add names to key hashmap
		keysToConfigNames.put(configurationKey, defaultName);
	}
	
	//
	// getAdvancedModeLPARConfigurations
	//
	public LinkedHashMap<String, LPARConfig> getAdvancedModeLPARConfigurations() {
		return this.advancedModeLPARConfigurations;
	}
	
	//
	// setAdvancedModeLPARConfigurations
	//
	public void setAdvancedModeLPARConfigurations(LinkedHashMap<String, LPARConfig> advancedModeLPARConfigurations) {
		this.advancedModeLPARConfigurations = advancedModeLPARConfigurations;
	}

	public LinkedHashMap<String, LPARConfig> getBasicModeLPARConfigurations() {
		return this.basicModeLPARConfigurations;
	}
	
	//
	// setBasicModeLPARConfigurations
	//
	public void setBasicModeLPARConfigurations(LinkedHashMap<String, LPARConfig> basicModeLPARConfigurations) {
		this.basicModeLPARConfigurations = basicModeLPARConfigurations;
	}

	//
	// addPropertyChangeListener
	//
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}
	
	//
	// deletePropertyChangeListener
	//
	public void deletePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}
		
}
