/*
 * Holds the capacity profile of one host machine for an LPAR study: model strings, family key,
 * engine counts per engine type, per-type limits, feature flags, the supported control program
 * (SCP) lists and a table of general purpose efficiency factors. A host is loaded by initialize,
 * setHostProcessorModel, setNewHostFromStudy, setNewHostFromEDFRMF or copyLPARHostDetails. Each
 * derives model strings and the family key through LPHost and FamilyKeys, then calls
 * setCharacterisitics to fill limits and flags, and then rebuilds the SCP sets and efficiency
 * factors. Order matters: hostProcessorModel, familyKey and lparKey must be set before
 * setCharacterisitics, and generalPurposeCPs before setNumberOfZAAPsZIIPs, because the limits are
 * read from them. The object listens to its Processors database and its LPARConfig, and tells its
 * own listeners through "LPARHostDetail:newHost" once a host has been loaded from outside.
 */
package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.Study;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * This class represents the hardware specifics for a host system.
 * It contains all of the processor counts, characteristics of the machine.
 */
public class LPARHostDetail implements PropertyChangeListener, Cloneable {
	static String copyright() {
        return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n"; }
	
	//
	// Linked Objects
	//
	private Processors processors;				// Our processor database.
	
	//
	// Host specific values
	//
	private String familyName;
	private String brandName;
	private String abbreviatedFamilyName;
	private String hostProcessorModel;
	private String cecProcessorModel;
	private String generalPurposeProcessorModel;
	private String iflProcessorModel;
	private String realProcessorModel;
	private String familyKey;
	private String cecID;
	private int lparKey;
	private int msuRating;
	private int powerSavingMode;
	private float powerSavingFactor;
	/**
	 * Resolved processor record for the CEC model. Only setNewHostFromStudy and
	 * setNewHostFromEDFRMF assign it.
	 */
	protected ProcessorDetail hostProcessor;
	private LPFactorDetail lpFactorDetail;
	private LPARConfig lpConfig;				//  Current LPAR configuration owned by this host.
	/**
	 * Efficiency factors indexed [utilization percent - 1][LSPR workload], so rows 0..99 cover
	 * 1%..100%. Built by calculateGPCPEfficiencyFactors and read by calcUtilizedGPCPCapacity. It
	 * stays null until a host has been loaded with at least one general purpose CP.
	 */
	private float[][] gpcpEfficiencyFactors;
	private int lowUtilizationLSPRWorkload = 2;
	/**
	 * Only read and written through its getter and setter; the capacity calculations below use
	 * their own local 0.9 LSPR utilization.
	 */
	private float actualGPCPUtilization = 0.9f;
	/**
	 * Total engines the host model offers, taken from LPHost in setCharacterisitics. Every
	 * *CPsAvailable method subtracts the defined counts from it.
	 */
	private int availableCPs;
	private int generalPurposeCPs;
	private int zaapCPs;
	private int ziipCPs;
	private int iflCPs;
	private int icfCPs;
	private int booksInstalled;
	private boolean powerSavingView;
	private boolean powerSavingModeSupported;
	private boolean isSingleChipBook;
	private boolean hiperDispatch;
	private boolean zvmMode;
	private boolean zaapOnZIIP;
	private boolean supportsZAAPs;
	private boolean supportsZIIPs;
	private boolean supportsICFs;
	private boolean supportsZAware;
	private boolean supportsABSCapping;
	private boolean supportsSMT;
	private boolean supportsKVM;
	private boolean supportsZACI;
	private boolean supportsSSC;
	private boolean supportsSRBSpeedBoost;
	private boolean supportsSRBzIIPBoost;
	private boolean supportsDedGPCF;
	/**
	 * General purpose count that the model string itself fixes; validateConfiguration uses it to
	 * raise or reset generalPurposeCPs.
	 */
	private int assignedGeneralPurposeCPs;
	private int maxGeneralPurposeAllowed;
    /**
     * The "standard" zAAP/zIIP limits come from FamilyKeys for the current GP count. The
     * "non-standard" limits are the engines left after GP, raised to at least the standard limit
     * (see setNumberOfZAAPsZIIPs).
     */
    private int maxNonStandardZAAPsAllowed;
    private int maxStandardZAAPsAllowed;
    private int maxNonStandardZIIPsAllowed;
    private int maxStandardZIIPsAllowed;
    private int maxIFLsAllowed;
    private int maxICFsAllowed;
    private int maxPartitions;
    private int capacityAdjustmentIndicator;
    /**
     * Number of decimals used to show ITRR values; recomputed from total capacity by
     * calculateITRRDecimals.
     */
    private int itrrDecimals = 3;
    private boolean nonStandardConfiguration;
    /**
     * Code 5 is restored whenever both zAAP and zIIP counts are within their standard limits; any
     * other value comes only from setNonStandardConfigurationReasonCode or a copied host.
     */
    private int nonStandardConfigurationReasonCode = 5;
    /**
     * View 0 selects the first default host model in initialize, and any other value selects the
     * second.
     */
    private int lparView;
	/**
	 * setSupportedSCPs replaces this reference with the family's set from FamilyKeys;
	 * setSupportedSCPs(String[]) clears and refills whichever set is held at that time.
	 */
	private Set<String> supportedGPSCPs = new LinkedHashSet<String>(10);
	/**
	 * Ordered subset of the IFL partition SCP list that also appears in supportedGPSCPs; rebuilt
	 * only by setSupportedSCPs().
	 */
	private Set<String> supportedIFLSCPs = new LinkedHashSet<String>(10);
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	
	
	/**
	 * Registers with both the config and the study's Processors before initialize, so the defaults
	 * are built against those objects and later view changes reach propertyChange.
	 */
	protected LPARHostDetail(Study study, LPARConfig lpConfig) {
        this.lpConfig = lpConfig;
        lparView = lpConfig.lparView();
        lpConfig.addPropertyChangeListener(this);
        this.processors = study.getProcessors(); processors.addPropertyChangeListener(this);
        initialize();
	}

	/**
	 * A new view discards the current host and reloads that view's default model through
	 * initialize.
	 */
	private void setLPARView(int lparView) {
		this.lparView = lparView;
		initialize();
	}
	
    /**
     * Loads a host from its model string. activeEngines only picks the LPAR factor key. The engine
     * counts are then clamped to the new model's limits by validateConfiguration, after which ITRR
     * decimals and efficiency factors are rebuilt and listeners receive newHost.
     */
    public void setHostProcessorModel(String familyName, String host, int activeEngines) {
    	hostProcessorModel = host;
        generalPurposeProcessorModel = LPHost.getGeneralPurposeProcessorModel(host);
    	cecProcessorModel = LPHost.getCECProcessorModel(host);
    	iflProcessorModel = LPHost.getIFLProcessorModel(host);
    	this.familyName = familyName;
    	familyKey = LPHost.getFamilyKey(host);
        abbreviatedFamilyName = FamilyKeys.findProcessorFamilyNameByFamilyKey(familyKey);
        // The brand is one of two strings, chosen by whether the family's long name starts with
        // the fixed prefix.
        brandName = FamilyKeys.findFamilyLongNameByKey(familyKey).startsWith("LinuxONE") ? "LinuxONE" : "IBM Z";
    	// softwareModel(false) runs before the counts are validated, so it uses generalPurposeCPs
    	// as it stood before this host was applied.
    	realProcessorModel = softwareModel(false);
    	lparKey = LPHost.getLPARKey(host, activeEngines);
        lpFactorDetail = LPFactors.getFactorDetail(lparKey);      
    	setCharacterisitics();
    	setSupportedSCPs();
    	validateConfiguration();
    	calculateITRRDecimals();
    	// The efficiency table divides by generalPurposeCPs and uses it as an LPCPU index, so it
    	// is built only when at least one GP exists.
    	if (generalPurposeCPs > 0)
    		calculateGPCPEfficiencyFactors();
    	// The old value is null, so PropertyChangeSupport delivers this event every time, even
    	// when the same host is set again.
    	PropertyChangeEvent pce = new PropertyChangeEvent(this, "LPARHostDetail:newHost", null, this);
    	pcs.firePropertyChange(pce);
    }

    public void setCECID(String cecID) {
    	this.cecID = cecID;
    }
    
    /**
     * Updates only the name, key and brand; the limits and flags keep the values of the previous
     * key until setCharacterisitics runs.
     */
    protected void setFamilyName(String familyName) {
    	this.familyName = familyName;
    	familyKey = FamilyKeys.findFamilyKeyByShortName(familyName);
        brandName = FamilyKeys.findFamilyLongNameByKey(familyKey).startsWith("LinuxONE") ? "LinuxONE" : "IBM Z";
    }
    
    /**
     * Unlike setHostProcessorModel, this path resolves hostProcessor but does not clamp the
     * counts, recompute ITRR decimals or set realProcessorModel. When familyName is null, the
     * family's abbreviated name is looked up from the key.
     */
    public void setNewHostFromStudy(String host, String actualHostName, String familyName, int engines) {
    	hostProcessorModel = host;
    	cecProcessorModel = LPHost.getCECProcessorModel(host);
        generalPurposeProcessorModel = LPHost.getGeneralPurposeProcessorModel(host);
        iflProcessorModel = LPHost.getIFLProcessorModel(host);
        if (familyName != null) {
        	this.familyName = familyName;
        	familyKey = LPHost.getFamilyKey(host);
        }
        else
        {
        	familyKey = LPHost.getFamilyKey(host);
        	this.familyName = FamilyKeys.findFamilyAbbrNameByKey(familyKey);        	
        }
        // An empty CEC model string means the full host string is used for the processor lookup.
        if (cecProcessorModel.equals(""))
        	hostProcessor = processors.findProcessor(host.trim());
        else
        	hostProcessor = processors.findProcessor(cecProcessorModel.trim());
        lparKey = LPHost.getLPARKey(host, engines);             
        lpFactorDetail = LPFactors.getFactorDetail(lparKey);         
        abbreviatedFamilyName = FamilyKeys.findProcessorFamilyNameByFamilyKey(familyKey);
        brandName = FamilyKeys.findFamilyLongNameByKey(familyKey).startsWith("LinuxONE") ? "LinuxONE" : "IBM Z";
        setCharacterisitics();
    	setSupportedSCPs();
    	if (generalPurposeCPs > 0)
    		calculateGPCPEfficiencyFactors();
    	PropertyChangeEvent pce = new PropertyChangeEvent(this, "LPARHostDetail:newHost", null, this);
    	pcs.firePropertyChange(pce);
    }
    
    /**
     * Keeps the supplied real model name. The LPAR key is taken from the engine counts already
     * defined, so callers must set those counts before calling this.
     */
    public void setNewHostFromEDFRMF(String host, String actualHostName, String familyName) {
    	realProcessorModel = actualHostName;
    	hostProcessorModel = host;
    	cecProcessorModel = LPHost.getCECProcessorModel(host);
        generalPurposeProcessorModel = LPHost.getGeneralPurposeProcessorModel(host);
        iflProcessorModel = LPHost.getIFLProcessorModel(host);
    	this.familyName = familyName;
    	familyKey = LPHost.getFamilyKey(host);
        // With no CEC model string, the processor is looked up by the real model name instead of
        // the host string.
        if (cecProcessorModel.equals(""))
        	hostProcessor = processors.findProcessor(realProcessorModel.trim());
        else
        	hostProcessor = processors.findProcessor(cecProcessorModel.trim());
        // Sum of the defined engines; for example 4 GP + 2 zIIP + 1 IFL gives key input 7.
        lparKey = LPHost.getLPARKey(host, generalPurposeCPs+zaapCPs+ziipCPs+iflCPs+icfCPs);             
        lpFactorDetail = LPFactors.getFactorDetail(lparKey); 
        System.out.println("4 host is " + host + "  and count is " + availableCPs + " and unused is " + unusedCPs());
        System.out.println("4 gcp is " + generalPurposeCPs + " ziips is " + ziipCPs + " ifls " + iflCPs + " icfs " + icfCPs);
    	
        abbreviatedFamilyName = FamilyKeys.findProcessorFamilyNameByFamilyKey(familyKey);
        brandName = FamilyKeys.findFamilyLongNameByKey(familyKey).startsWith("LinuxONE") ? "LinuxONE" : "IBM Z";
        setCharacterisitics();
    	setSupportedSCPs();
    	if (generalPurposeCPs > 0)
    		calculateGPCPEfficiencyFactors();
    	PropertyChangeEvent pce = new PropertyChangeEvent(this, "LPARHostDetail:newHost", null, this);
    	pcs.firePropertyChange(pce);
    }
    
    /**
     * Replaces only the model string; no derived field, limit or listener is updated.
     */
    public void setNewHostProcessorModelFromStudy(String host) {
    	hostProcessorModel = host;
    }

    /**
     * Sets the GP count and re-derives the zAAP/zIIP limits, which depend on it. Example: with 10
     * available engines, GP 3 and zIIP 8, the non-standard zIIP limit becomes 7, so zIIP drops to
     * 0 unless the standard limit is 8 or more.
     */
    public void setNumberOfGeneralPurposeCPs(int gpCPs) {
    	generalPurposeCPs = gpCPs;
    	zaapCPs = (generalPurposeCPs) == 0 ? 0 : zaapCPs; // If zero, always make 0.
    	ziipCPs = (generalPurposeCPs) == 0 ? 0 : ziipCPs; // If zero, always make 0.
        // Must run between the zeroing above and the clamps below, because the clamps read the
        // limits it recomputes.
        setNumberOfZAAPsZIIPs();
    	zaapCPs = (zaapCPs) > maxNonStandardZAAPsAllowed ? 0 : zaapCPs; // On a reset, defined should be less. Always make 0 here.
    	ziipCPs = (ziipCPs) > maxNonStandardZIIPsAllowed ? 0 : ziipCPs; // On a reset, defined should be less. Always make 0 here.
    	checkForNonstandardConfiguration();
    }
    
    /**
     * The flag is set when zAAPs exceed the standard limit, but it is cleared only when both zAAP
     * and zIIP are within their limits. Example: with standard zAAP 2 and zIIP 4, setting zAAP 3
     * sets the flag; setting zAAP back to 2 while zIIP is 5 leaves it set.
     */
    public void setNumberOfZAAPCPs(int zaaps) {
    	zaapCPs = zaaps;
    	nonStandardConfiguration = ((!nonStandardConfiguration) && (zaapCPs > maxStandardZAAPsAllowed)) ? true :
    			((nonStandardConfiguration) && (zaapCPs <= maxStandardZAAPsAllowed) && (ziipCPs <= maxStandardZIIPsAllowed)) ? false :
    				nonStandardConfiguration;
    	nonStandardConfigurationReasonCode = ((zaapCPs <= maxStandardZAAPsAllowed) && (ziipCPs <= maxStandardZIIPsAllowed)) ? 5 : nonStandardConfigurationReasonCode;
    }


    /**
     * Mirror of setNumberOfZAAPCPs, driven by the zIIP count.
     */
    public void setNumberOfZIIPCPs(int ziips) {
    	ziipCPs = ziips;
    	nonStandardConfiguration = ((!nonStandardConfiguration) && (ziipCPs > maxStandardZIIPsAllowed)) ? true :
			((nonStandardConfiguration) && (ziipCPs <= maxStandardZIIPsAllowed) && (zaapCPs <= maxStandardZAAPsAllowed)) ? false :
				nonStandardConfiguration;
    	nonStandardConfigurationReasonCode = ((zaapCPs <= maxStandardZAAPsAllowed) && (ziipCPs <= maxStandardZIIPsAllowed)) ? 5 : nonStandardConfigurationReasonCode;
    }
            
    /**
     * Stores the count unchecked; limits apply only in validateConfiguration and the *Available
     * methods.
     */
    public void setNumberOfIFLCPs(int ifls) {
    	iflCPs = ifls;
    }

    public void setNumberOfICFCPs(int icfs) {
    	icfCPs = icfs;
    }
    
    public void setNonStandardConfiguration(boolean nonStandardConfiguration) {
    	this.nonStandardConfiguration = nonStandardConfiguration;
    }
    
    public void setNonStandardConfigurationReasonCode(int code) {
    	nonStandardConfigurationReasonCode = code;
    }

    /**
     * Turning the mode on moves every zAAP into the zIIP count (zAAP 2, zIIP 3 becomes zAAP 0,
     * zIIP 5) and notifies listeners. Turning it off only clears the flag and moves nothing back.
     */
    public void setZAAPOnZIIP(boolean zAAPOnZIIP) {
    	zaapOnZIIP = zAAPOnZIIP;
    	if (zaapOnZIIP) {
    		ziipCPs += zaapCPs;
    		zaapCPs = 0;
        	PropertyChangeEvent pce = new PropertyChangeEvent(this, "LPARHostDetail:zaapOnZIIP", null, "NotUsed");
        	pcs.firePropertyChange(pce);    		
    	}
    }
    
    /**
     * The power saving view is enabled only when the family supports power saving mode and
     * FamilyKeys accepts this CAI for the family key.
     */
    public void setCapacityAdjustmentIndicator(int cai) {
    	capacityAdjustmentIndicator = cai;
    	powerSavingView = powerSavingModeSupported ? FamilyKeys.powerSavingFactorSupported(familyKey, cai) : false;
    }
 
    /**
     * Truncated whole percent; a factor of 0.5 gives "50".
     */
    public String powerSavingFactorAsString() {
    	return Integer.toString((int)(powerSavingFactor*100));
    }
    
    public String hostProcessorModel() { return hostProcessorModel; }
    public String realProcessorModel() { return realProcessorModel; }
    public String cecID() { return cecID; }
    public String brandName() { return brandName; }
    public String familyName() { return familyName; }
    public String generalPurposeProcessorModel() { return generalPurposeProcessorModel; }
    protected String iflProcessorModel() { return iflProcessorModel; }
    public int getLowUtilizationLSPRWorkload() { return lowUtilizationLSPRWorkload; }
    public void setLowUtilizationLSPRWorkload(int lowUtilizationLSPRWorkload) { this.lowUtilizationLSPRWorkload = lowUtilizationLSPRWorkload; }
    public float getActualGPCPUtilization() { return actualGPCPUtilization; }
    public void setActualGPCPUtilization(float actualGPCPUtilization) { this.actualGPCPUtilization = actualGPCPUtilization; }
    
    public int generalPurposeCPs() { return generalPurposeCPs; }
    public int zaapCPs() { return zaapCPs; }
    public int ziipCPs() { return ziipCPs; }
    public int iflCPs() { return iflCPs; }
    public int icfCPs() { return icfCPs; }
    public int maxGeneralPurposeCPs() { return maxGeneralPurposeAllowed; }
    public int maxZAAPsAllowed() { return maxStandardZAAPsAllowed; }
    public boolean zaapsSupported() { return maxStandardZAAPsAllowed > 0; }
    private int maxNonStandardZAAPs() { return maxNonStandardZAAPsAllowed; }
    public int maxZIIPsAllowed() { return maxStandardZIIPsAllowed; }
    private int maxNonStandardZIIPs() { return maxNonStandardZIIPsAllowed; }
    public int maxIFLs() { return maxIFLsAllowed; }
    public int maxICFs() { return maxICFsAllowed;  }
    public int maxPartitions() { return maxPartitions; }
    public int booksInstalled() { return booksInstalled; }
    /**
     * Total engines defined across all five engine types.
     */
    public int cpsDefined() { return generalPurposeCPs + zaapCPs + ziipCPs + iflCPs + icfCPs; }
    /**
     * Sums zAAP, IFL and ICF counts; zIIPs are not part of this pool.
     */
    public int cpsInIFLICFPool() { return zaapCPs + iflCPs + icfCPs; }
    public int availableCPs() { return availableCPs; }
    public int assignedGeneralPurposeCPs() { return assignedGeneralPurposeCPs; }
    /**
     * Engines left after the specialty types, capped at the model's GP maximum. Example: 10
     * available, IFL 2, ICF 1, zIIP 3 leaves 4, which becomes 3 if the maximum is 3. The result
     * can go below zero when the specialty counts exceed availableCPs.
     */
    public int generalPurposeCPsAvailable() {
    	int cps = availableCPs - iflCPs - icfCPs - zaapCPs - ziipCPs;
    	cps = (cps > maxGeneralPurposeAllowed) ? maxGeneralPurposeAllowed : cps;
    	return cps;
    }
    /**
     * 0 for families without zAAP support; otherwise the remaining engines capped at the
     * non-standard zAAP limit.
     */
    public int zaapCPsAvailable() {
    	if (!FamilyKeys.supportsZAAPCPs(familyKey))
    		return 0;
    	int cps = availableCPs - generalPurposeCPs - ziipCPs - iflCPs - icfCPs;
    	if (cps > maxNonStandardZAAPsAllowed)
    		cps = maxNonStandardZAAPsAllowed;
    	return cps;
    }
    /**
     * No family check here. The non-standard limit equals the standard one when zIIPs are
     * unsupported, so that limit is the cap in that case.
     */
    public int ziipCPsAvailable() {
    	int cps = availableCPs - generalPurposeCPs - zaapCPs - iflCPs - icfCPs;
    	if (cps > maxNonStandardZIIPsAllowed)
    		cps = maxNonStandardZIIPsAllowed;
    	return cps;
    }
    /**
     * No cap is applied to IFLs; the result is simply the engines not yet defined.
     */
    public int iflCPsAvailable() {
    	return availableCPs - generalPurposeCPs - icfCPs - zaapCPs - ziipCPs;
    }

    /**
     * The cap is the family-wide ICF maximum from FamilyKeys, not the model's maxICFsAllowed.
     */
    public int icfCPsAvailable() {
    	int cps = availableCPs - generalPurposeCPs - iflCPs - zaapCPs - ziipCPs;    	
    	int maxICFs = FamilyKeys.getMaxICFCPs(familyKey);
    	cps = (cps > maxICFs) ? maxICFs : cps;
    	return cps;
    }
 
    protected int unusedCPs() { return availableCPs - generalPurposeCPs - zaapCPs - ziipCPs - iflCPs - icfCPs; }
    public int itrrDecimalPlaces() { return itrrDecimals; }
    private int lparFamilyKey() { return lparKey; }
    public boolean supportsDedGPCF() { return supportsDedGPCF; }
    public boolean hiperDispatchOn() { return hiperDispatch; }
    public boolean zvmModeSupported() { return zvmMode; }
    public boolean powerSavingsView() { return powerSavingView; }
    public int powerSavingMode() { return powerSavingMode; }              // Power saving mode
    public boolean powerSavingModeSupported() { return powerSavingModeSupported; }
    public boolean isSingleChipBook() { return isSingleChipBook; }
    protected boolean familyRequiresAtLeast1GP() { return FamilyKeys.requiresAtLeast1GP(familyKey); }
    private int capacityAdjustmentIndicator() { return capacityAdjustmentIndicator; }
    public String abbreviatedFamilyName() { return abbreviatedFamilyName; }
    /**
     * Keeps the text before the first '(' with spaces trimmed, or the whole name when it has no
     * '('.
     */
    public String removeMachineTypeFromAbbreviatedFamilyName() {
    	return (abbreviatedFamilyName.contains("(")) ? 
    			abbreviatedFamilyName.substring(0,abbreviatedFamilyName.indexOf('(')).trim() : 
    				abbreviatedFamilyName; }
    
    /**
     * Compares the CAI with the power saving factor as a truncated percent; a factor of 0.5
     * matches only a CAI of 50.
     */
    public boolean caiMismatchWithPowerSavingFactor() {
    	int psf = (int)(powerSavingFactor*100);
    	if (capacityAdjustmentIndicator != psf)
    		return true;
    	else
    		return false;
    }
    public boolean supportsZAAPs() { return supportsZAAPs; }
    public boolean supportsZIIPs() { return supportsZIIPs; }
    public boolean supportsICFs() { return supportsICFs; }
    public int msuRating() { return msuRating; }
    public boolean nonStandardConfiguration() { return nonStandardConfiguration; }
    public boolean zAAPOnZIIP() { return zaapOnZIIP; }
    protected boolean supportsZAware() { return supportsZAware; }
    public boolean supportsABSCapping() { return supportsABSCapping; }
    public boolean supportsSMT() { return supportsSMT; }
    protected boolean supportsKVM() { return supportsKVM; }
    protected boolean supportsZACI() { return supportsZACI; }
    protected boolean supportsSSC() { return supportsSSC; }
    public boolean supportsSRBSpeedBoost() { return supportsSRBSpeedBoost; }
    public boolean supportsSRBzIIPBoost() { return supportsSRBzIIPBoost; }
    public int nonStandardConfigurationReasonCode() { return nonStandardConfigurationReasonCode; }
    public boolean anyCPsDefined() { return generalPurposeCPs + zaapCPs + ziipCPs + iflCPs + icfCPs > 0; }
    public String familyKey() { return familyKey; }

    /** Returns true if the SCP is supported by this host in the general pool. */
    public boolean scpSupported(String scp) {
    	return supportedGPSCPs.contains(scp);
    }
    
    /** Returns true if the SCP is supported by this host.
     * Dedicated general purpose partitions cannot run CFCC unless the host supports it.
     */
    public boolean scpSupported(String scp, int lpMode, int lpType) {
    	// CFCC is removed only when both lpMode and lpType are 0 and the host lacks dedicated-GP
    	// CF support. The removal works on a copy, so the stored set is not changed.
    	if ((lpMode != 0) || (lpType != 0) || (supportsDedGPCF())) {
    		return supportedGPSCPs.contains(scp);    		
    	} else {
    		Set<String> supportedDedGPSCPs = new LinkedHashSet<String>(supportedGPSCPs);
    		if (supportedDedGPSCPs.contains("CFCC"))
    			supportedDedGPSCPs.remove("CFCC");
            return supportedDedGPSCPs.contains(scp);
    	}
    }
    public String[] gpSCPSSupported() {
        String[] scps = new String[supportedGPSCPs.size()];
        return supportedGPSCPs.toArray(scps);
    }
    public String[] gpSCPSSupported(int lpMode) {
    	// This overload keeps CFCC only for lpMode 1 or dedicated-GP CF hosts; every other mode, 0
    	// included, drops it.
    	if ((lpMode == 1) || (supportsDedGPCF())) {
            String[] scps = new String[supportedGPSCPs.size()];
            return supportedGPSCPs.toArray(scps);    		
    	} else {
    		Set<String> supportedDedGPSCPs = new LinkedHashSet<String>(supportedGPSCPs);
    		if (supportedDedGPSCPs.contains("CFCC"))
    			supportedDedGPSCPs.remove("CFCC");
            String[] scps = new String[supportedDedGPSCPs.size()];
            return supportedDedGPSCPs.toArray(scps);
    	}
    }
    
    /**
     * Intersects the host's GP SCPs with the partition list for the engine kind (GCP/IFL when ifl
     * is true, otherwise zAAP/zIIP). Results follow the partition list's order, and the break
     * stops a match from being added twice.
     */
    public String[] getSCPListAssoc(boolean ifl) {
        
        String[] scpsSupportedByHost = gpSCPSSupported();
        String[] scpsSupportedBySpecilityEngines = ifl ? LPSCP.getLPARGCPIFLPartitionSCPList() : LPSCP.getLPARZAAPZIIPPartitionSCPList();
        
        ArrayList<String> scps = new ArrayList<String>();
        
        for(int i=0; i < scpsSupportedBySpecilityEngines.length;i++) {
        	for(int k=0; k < scpsSupportedByHost.length;k++) {
        		if(scpsSupportedBySpecilityEngines[i].equals(scpsSupportedByHost[k])) {
        			scps.add(scpsSupportedBySpecilityEngines[i]);
        			break;
        		}
        	}
        }
        String[] updatedSCPs = new String[scps.size()];
        return scps.toArray(updatedSCPs);
    }
    
    public String[] iflSCPSSupported() {
        String[] scps = new String[supportedIFLSCPs.size()];
        return supportedIFLSCPs.toArray(scps);
    }
    
    /**
     * Same two default model strings as initialize, but this method returns only their family key.
     */
    protected String getDefaultHostFamilyKey(int view) {
    	
    	String familyKey; 
    	
        switch (view) {                     
        case 0: 
        	familyKey = LPHost.getFamilyKey("9175-ME1(Max43)/700");
        	break;
        default:
        	familyKey = LPHost.getFamilyKey("2094-S08/700");
        	break;
        }   
        return familyKey;
    }
    
	public LPFactorDetail lparFactorDetail() { return lpFactorDetail; }

	/**
	 * Lowers zAAP and zIIP counts to their standard limits; the non-standard flag and reason code
	 * are left as they are.
	 */
	public void setMinimumConfiguration() {
		zaapCPs = (zaapCPs > maxStandardZAAPsAllowed) ? maxStandardZAAPsAllowed : zaapCPs;
		ziipCPs = (ziipCPs > maxStandardZIIPsAllowed) ? maxStandardZIIPsAllowed : ziipCPs;
	}

	protected boolean verifyConfiguration() {
		return lpConfig.verifyConfiguration();
	}
	
	/**
	 * Sums the capacity of each engine type with a nonzero count and derives the display decimals
	 * from the total's magnitude. An all-zero configuration yields 0 decimals through
	 * decimalPlacesRequired.
	 */
	public void calculateITRRDecimals() {
		float capacity = 0.0f;
	    capacity += (generalPurposeCPs > 0) ? calculateGPCapacity() : 0.0f;
	    capacity += (zaapCPs > 0) ? calculateZAAPCapacity() : 0.0f;
	    capacity += (ziipCPs > 0) ? calculateZIIPCapacity() : 0.0f;
	    capacity += (iflCPs > 0) ? calculateIFLCapacity() : 0.0f;
	    capacity += (icfCPs > 0) ? calculateICFCapacity() : 0.0f;
	    itrrDecimals = decimalPlacesRequired(capacity);
	}
    
    /**
     * Runs the zAAP rule and then the zIIP rule, so a flag that either one sets stays set unless
     * both counts are within limits.
     */
    private void checkForNonstandardConfiguration() {
    	nonStandardConfiguration = ((!nonStandardConfiguration) && (zaapCPs > maxStandardZAAPsAllowed)) ? true :
			((nonStandardConfiguration) && (zaapCPs <= maxStandardZAAPsAllowed) && (ziipCPs <= maxStandardZIIPsAllowed)) ? false :
				nonStandardConfiguration;
    	nonStandardConfiguration = ((!nonStandardConfiguration) && (ziipCPs > maxStandardZIIPsAllowed)) ? true :
			((nonStandardConfiguration) && (ziipCPs <= maxStandardZIIPsAllowed) && (zaapCPs <= maxStandardZAAPsAllowed)) ? false :
				nonStandardConfiguration;
    	nonStandardConfigurationReasonCode = ((zaapCPs <= maxStandardZAAPsAllowed) && (ziipCPs <= maxStandardZIIPsAllowed)) ? 5 : nonStandardConfigurationReasonCode;
    }
    
    /**
     * Clamps all counts to the current host's limits in dependency order: GP first, then IFL, ICF,
     * zAAP and zIIP. Each later type is checked against the room left by the earlier ones.
     */
    private boolean validateConfiguration() {
    	boolean rc = false;
    	
    	// Fix up GP CPs
    	if ((assignedGeneralPurposeCPs > 0) && (assignedGeneralPurposeCPs == maxGeneralPurposeAllowed) && (assignedGeneralPurposeCPs != generalPurposeCPs)) {
    		// The model fixes GP at its maximum, so the count is forced to that value and the
    		// zAAP/zIIP limits are recomputed.
    		generalPurposeCPs = assignedGeneralPurposeCPs;
    		if (generalPurposeCPs == 10) System.out.println("3. Setting to 10!");
    		setNumberOfZAAPsZIIPs();  // recalculate zAAP/zIIP changes
    	}
    	else if ((assignedGeneralPurposeCPs > 0) && (assignedGeneralPurposeCPs < maxGeneralPurposeAllowed) && (assignedGeneralPurposeCPs > generalPurposeCPs)) {
    		// The model's fixed GP count is below the maximum and above the current count, so the
    		// count is raised to it.
    		generalPurposeCPs = assignedGeneralPurposeCPs;
    		if (generalPurposeCPs == 10) System.out.println("4. Setting to 10!");
    		setNumberOfZAAPsZIIPs();  // recalculate zAAP/zIIP changes
    	}
    	else if (generalPurposeCPs > maxGeneralPurposeAllowed) {
    		// With no fixed count applying, an over-limit GP count is lowered to the model's
    		// maximum.
    		generalPurposeCPs = maxGeneralPurposeAllowed;
    		if (generalPurposeCPs == 10) System.out.println("5. Setting to 10!");
    		setNumberOfZAAPsZIIPs();  // recalculate zAAP/zIIP changes
    	}
    	// IFL rules in order: 0 if IFLs are not allowed; the maximum if the count is over it and
    	// the maximum fits in the room after GP; max-GP if that is positive and within
    	// availableCPs; 0 if the count exceeds the room; otherwise unchanged. Example: 20
    	// available, GP 5, max 10, IFL 12 gives 10.
    	iflCPs = (maxIFLsAllowed == 0) ? 0 :
    		(iflCPs > maxIFLsAllowed) && (maxIFLsAllowed <= (availableCPs - generalPurposeCPs)) ? maxIFLsAllowed :
    			(iflCPs > maxIFLsAllowed) && (((maxIFLsAllowed - generalPurposeCPs)>0) && ((maxIFLsAllowed  - generalPurposeCPs) <= availableCPs)) ? (maxIFLsAllowed - generalPurposeCPs) :
    				(iflCPs > (availableCPs - generalPurposeCPs)) ? 0 : iflCPs;
    	// Same pattern for ICFs, with the room measured after GP and IFL.
    	icfCPs = (maxICFsAllowed == 0) ? 0 : 
    		(icfCPs > maxICFsAllowed) && (maxICFsAllowed <= (availableCPs - generalPurposeCPs - iflCPs)) ? maxICFsAllowed :
    			(icfCPs > (availableCPs - generalPurposeCPs - iflCPs)) ? 0 : icfCPs;
	    // With zAAP-on-zIIP support, the counts are capped at the non-standard limits. Without it,
	    // each is capped at the GP count; for example GP 4 with zIIP 6 gives 4 when there is room.
	    if (nonStandardZAAPZIIPSupported()) { // Host supports zAAP on zIIP
	    	zaapCPs = (maxStandardZAAPsAllowed == 0) ? 0 :
	    		(zaapCPs > maxNonStandardZAAPsAllowed) && 
	    		(maxNonStandardZAAPsAllowed <= (availableCPs - generalPurposeCPs - iflCPs - icfCPs)) ? maxNonStandardZAAPsAllowed :
	    			(zaapCPs > (availableCPs - generalPurposeCPs - iflCPs - icfCPs)) ? 0 : zaapCPs;
	    	ziipCPs = (maxStandardZIIPsAllowed == 0) ? 0 :
	    		(ziipCPs > maxNonStandardZIIPsAllowed) && 
	    		(maxNonStandardZIIPsAllowed <= (availableCPs - generalPurposeCPs - zaapCPs - iflCPs - icfCPs)) ? maxNonStandardZIIPsAllowed :
	    			(ziipCPs > (availableCPs - generalPurposeCPs - zaapCPs - iflCPs - icfCPs)) ? 0 : ziipCPs;	    			    		
	    } else {
	    	zaapCPs = (maxStandardZAAPsAllowed == 0) ? 0 :
	    		(zaapCPs > generalPurposeCPs) && 
	    		(generalPurposeCPs <= (availableCPs - generalPurposeCPs - iflCPs - icfCPs)) ? generalPurposeCPs :
	    			(zaapCPs > (availableCPs - generalPurposeCPs - iflCPs - icfCPs)) ? 0 : zaapCPs;
	    	ziipCPs = (maxStandardZIIPsAllowed == 0) ? 0 :
	    		(ziipCPs > generalPurposeCPs) && 
	    		(generalPurposeCPs <= (availableCPs - generalPurposeCPs - zaapCPs - iflCPs - icfCPs)) ? generalPurposeCPs :
	    			(ziipCPs > (availableCPs - generalPurposeCPs - zaapCPs - iflCPs - icfCPs)) ? 0 : ziipCPs;	    			    		
	    }
	    checkForNonstandardConfiguration(); // possibility of non standard configuration
	    return rc;
	}
	    	
    /**
     * Fills limits from the model string and feature flags from the family key. It reads lparKey
     * and generalPurposeCPs, so both must be current before it is called; it ends by recomputing
     * the zAAP/zIIP limits and the MSU rating.
     */
    private void setCharacterisitics() {   
        assignedGeneralPurposeCPs = LPHost.getGeneralPurposeCPs(hostProcessorModel);
        maxGeneralPurposeAllowed = LPHost.getMaxTraditionalCPs(hostProcessorModel);
        availableCPs = LPHost.getAvailableCPs(hostProcessorModel);
        isSingleChipBook = hostProcessorModel.contains("(Max4)");
        maxIFLsAllowed = LPHost.getMaxIFLCPs(hostProcessorModel);
        maxICFsAllowed = LPHost.getMaxICFCPs(hostProcessorModel);
        maxPartitions = LPHost.getMaxPartitions(hostProcessorModel);
        booksInstalled = LPHost.getBooksInstalled(hostProcessorModel);     
        hiperDispatch = FamilyKeys.hiperDispatchSupported(familyKey);
        zvmMode = FamilyKeys.zvmModeSupported(familyKey);
        powerSavingModeSupported = FamilyKeys.powerSavingModeSupported(familyKey);
        powerSavingFactor = FamilyKeys.powerSavingFactor(familyKey, powerSavingMode);
        supportsZAAPs = FamilyKeys.supportsZAAPCPs(familyKey);
        supportsZIIPs = FamilyKeys.supportsZIIPCPs(familyKey);
        supportsICFs = FamilyKeys.supportsICFCPs(familyKey);
        supportsZAware = FamilyKeys.supportsZAware(familyKey);
        supportsABSCapping = FamilyKeys.supportsABSCapping(familyKey);
        supportsSMT = FamilyKeys.supportsMultiThread(familyKey);
        supportsKVM = FamilyKeys.supportsKVM(familyKey);
        supportsZACI = FamilyKeys.supportsZACI(familyKey);
        supportsSSC = FamilyKeys.supportsSSC(familyKey);
        supportsSRBSpeedBoost = FamilyKeys.supportsSRBSpeedBoost(familyKey);
        supportsSRBzIIPBoost = FamilyKeys.supportsSRBzIIPBoost(familyKey);
    	// LPAR keys up to and including 130 count as supporting CF on dedicated GP partitions.
    	supportsDedGPCF = lparKey <= 130;
        setNumberOfZAAPsZIIPs();
    	setMSURating();
        }

    /**
     * Standard limits come from FamilyKeys for the current GP count. Non-standard limits are
     * availableCPs - GP, raised to at least the standard value, and are zero when GP is 0 (for
     * zIIPs also when they are unsupported). Example: 12 available, GP 4, standard zIIP 8 gives
     * non-standard max(8, 8) = 8.
     */
    private void setNumberOfZAAPsZIIPs() {
        maxStandardZIIPsAllowed = FamilyKeys.getStandardZIIPs(familyKey, generalPurposeCPs);
        maxNonStandardZIIPsAllowed = FamilyKeys.supportsZIIPCPs(familyKey) && (generalPurposeCPs != 0) ? availableCPs - generalPurposeCPs : 0;          
        maxNonStandardZIIPsAllowed = Math.max(maxStandardZIIPsAllowed, maxNonStandardZIIPsAllowed);
        maxStandardZAAPsAllowed = FamilyKeys.getStandardZAAPs(familyKey, generalPurposeCPs);
        maxNonStandardZAAPsAllowed = (generalPurposeCPs == 0) ? 0 : availableCPs - generalPurposeCPs;
        maxNonStandardZAAPsAllowed = Math.max(maxStandardZAAPsAllowed, maxNonStandardZAAPsAllowed);
    }
  
	/**
	 * The GP set becomes the family's set. The IFL set is refilled with the IFL partition entries
	 * found in it, keeping the partition list's order.
	 */
	public void setSupportedSCPs() {
		String[] iflSCPs = LPSCP.getLPARIFLPartitionSCPList();
		supportedGPSCPs = FamilyKeys.supportedSCPs(familyKey);
		supportedIFLSCPs.clear();
		for (int i=0; i<iflSCPs.length; i++) {
			if (supportedGPSCPs.contains(iflSCPs[i]))
				supportedIFLSCPs.add(iflSCPs[i]);
		}
	}
	
	public void setPowerSavingsView(boolean view) { powerSavingView = view; }
	public void setPowerSavingMode(int mode) { powerSavingMode = mode; }
	/**
	 * Moves listener registration from the old config to the new one. Processors is unregistered
	 * and registered again, and fresh SCP sets replace the held ones before they are refilled.
	 */
	protected void setLPARConfig(LPARConfig lpConfig) {
		deleteOldObservers();
		this.lpConfig = lpConfig;
		supportedGPSCPs = new LinkedHashSet<String>(10);
		supportedIFLSCPs = new LinkedHashSet<String>(10);
		setSupportedSCPs();
		addObserversToClone();
	}
	/**
	 * Replaces the GP SCP contents in place; the IFL SCP set is not rebuilt.
	 */
	protected void setSupportedSCPs(String[] scps) {
		supportedGPSCPs.clear();
		for (int i=0; i<scps.length; i++)
			supportedGPSCPs.add(scps[i]);
	}
	
    /**
     * Looks up the LPCPU entry for the GP model at index generalPurposeCPs and averages the
     * absolute ITRRs over all workloads. The specialty versions below return the sum instead.
     */
    private float calculateGPCapacity() {
        String[] lpcpu = LPCPU.findLPCPU(generalPurposeProcessorModel);
        if ((lpcpu == null) || (lpcpu.length < generalPurposeCPs))
        	System.out.println("HAHAAAHH");
        // The LPCPU array must have at least generalPurposeCPs + 1 entries for this index.
        String gpModel = lpcpu[generalPurposeCPs];
        ProcessorDetail processor = processors.findProcessor(gpModel);
        float[] itrrs = processor.getZOSSIITRRS(0, powerSavingMode, powerSavingView);
        float capacity = 0.0f;
        for (int i=0; i<itrrs.length; i++)
        	capacity +=  Math.abs(itrrs[i]);
        return capacity / itrrs.length; // Average capacity
    }

    private float calculateZAAPCapacity() {
        // Specialty engines are rated from the IFL model's LPCPU list, indexed by the engine
        // count.
        String zaapModel = LPCPU.findLPCPU(iflProcessorModel)[zaapCPs];
        ProcessorDetail processor = processors.findProcessor(zaapModel);
        float[] itrrs = processor.getZOSSIITRRS(0, powerSavingMode, powerSavingView);
        float capacity = 0.0f;
        for (int i=0; i<itrrs.length; i++)
        	capacity +=  Math.abs(itrrs[i]);
        return capacity;
    }

    private float calculateZIIPCapacity() {
        String ziipModel = LPCPU.findLPCPU(iflProcessorModel)[ziipCPs];
        ProcessorDetail processor = processors.findProcessor(ziipModel);
        float[] itrrs = processor.getZOSSIITRRS(0, powerSavingMode, powerSavingView);
        float capacity = 0.0f;
        for (int i=0; i<itrrs.length; i++)
        	capacity +=  Math.abs(itrrs[i]);
        return capacity;
    }

    private float calculateIFLCapacity() {
        String iflModel = LPCPU.findLPCPU(iflProcessorModel)[iflCPs];
        ProcessorDetail processor = processors.findProcessor(iflModel);
        float[] itrrs = processor.getZOSSIITRRS(0, powerSavingMode, powerSavingView);
        float capacity = 0.0f;
        for (int i=0; i<itrrs.length; i++)
        	capacity +=  Math.abs(itrrs[i]);
        return capacity;
    }

    private float calculateICFCapacity() {
        String icfModel = LPCPU.findLPCPU(iflProcessorModel)[icfCPs];
        ProcessorDetail processor = processors.findProcessor(icfModel);
        float[] itrrs = processor.getZOSSIITRRS(0, powerSavingMode, powerSavingView);
        float capacity = 0.0f;
        for (int i=0; i<itrrs.length; i++)
        	capacity +=  Math.abs(itrrs[i]);
        return capacity;
    }
    
    /**
     * Fills a 100-row table. Row i has utilization u = (i+1)/100 and scaled engine count n =
     * GP*u/0.9 (at least 1). The per-engine ITRR is interpolated between the floor(n) and
     * floor(n)+1 entries of the IFL LPCPU list and divided by the per-engine ITRR at the full GP
     * count. Example: GP 9, row 44 gives u 0.45 and n 4.5, halfway between the 4-way and 5-way
     * values.
     */
    private void calculateGPCPEfficiencyFactors() {
        String hostIflModel = LPCPU.findLPCPU(iflProcessorModel)[generalPurposeCPs];
        ProcessorDetail hostProcessor = processors.findProcessor(hostIflModel);
        float[] hostITRRs = hostProcessor.getZOSSIITRRS(0, powerSavingMode, powerSavingView);
        float lsprUtilization = 0.9f;
        int maxUtilization = 100;
        
        // Initialize array to contain all efficiency factors.
        // Populate array from 1% LSPR utilization (index = 0) to 100% LSPR utilization (index = 99).
        gpcpEfficiencyFactors = new float[maxUtilization][hostITRRs.length];
        
        // Loop through the range of LSPR utilizations for this host
        for (int i = 0; i < maxUtilization; i++) {
        	
        	// Get the equivalent LCPU utilization.
        	float utilization = i + 1;
        	utilization = utilization / 100;
        	
        	// Find the number of LCPUs at our desired utilization for interpolation,
        	// ensuring that we are using at least 1 LCPU.
        	float adjustedNumCPs = generalPurposeCPs * (utilization / lsprUtilization);
        	// The floor of 1 keeps the divisor for singleCPAdjustedHost1ITRR above zero at low
        	// utilizations.
        	adjustedNumCPs = Math.max(adjustedNumCPs, 1);      	
        	int integerAdjustedNumCPs = (int)Math.floor(adjustedNumCPs);
        	float fractionalAdjustedNumCPs = adjustedNumCPs % 1;
        	
        	// Interpolation reads index floor(n)+1, so it is used only while floor(n) is below
        	// availableCPs; later rows are extrapolated.
        	if (integerAdjustedNumCPs < availableCPs) {
        		
        		String adjustedHost1IflModel = LPCPU.findLPCPU(iflProcessorModel)[integerAdjustedNumCPs];
        		ProcessorDetail adjustedHost1Processor = processors.findProcessor(adjustedHost1IflModel);
        		float[] adjustedHost1ITRRs = adjustedHost1Processor.getZOSSIITRRS(0, powerSavingMode, powerSavingView);

        		String adjustedHost2IflModel = LPCPU.findLPCPU(iflProcessorModel)[integerAdjustedNumCPs + 1];
        		ProcessorDetail adjustedHost2Processor = processors.findProcessor(adjustedHost2IflModel);
        		float[] adjustedHost2ITRRs = adjustedHost2Processor.getZOSSIITRRS(0, powerSavingMode, powerSavingView);
        		
        		// Loop through each LSPR workload and calculate the efficiency factors
        		for(int j = 0; j < hostITRRs.length; j++) {
        			
            		// Dividing by the engine counts turns total ITRRs into per-engine ratings, so
            		// the factor compares per-engine throughput at n engines with that at the full
            		// GP count.
            		float singleCPHostITRR = Math.abs(hostITRRs[j]) / generalPurposeCPs;
            		float singleCPAdjustedHost1ITRR = Math.abs(adjustedHost1ITRRs[j]) / integerAdjustedNumCPs;
            		float singleCPAdjustedHost2ITRR = Math.abs(adjustedHost2ITRRs[j]) / (integerAdjustedNumCPs + 1);
            		// Linear interpolation: a fraction of 0 gives the floor entry, and 0.5 gives
            		// the midpoint between the two per-engine ratings.
            		float singleCPAdjustedHostITRR = singleCPAdjustedHost1ITRR - (fractionalAdjustedNumCPs * (singleCPAdjustedHost1ITRR - singleCPAdjustedHost2ITRR));
            		
            		float efficiencyFactor = singleCPAdjustedHostITRR / singleCPHostITRR;
            		
            		gpcpEfficiencyFactors[i][j] = efficiencyFactor;
        		}        		
        		
        	} else {

        		// Extrapolate the efficiency factor for this LSPR utilization value from the preceding two LSPR utilization values.
        		for(int j = 0; j < hostITRRs.length; j++) {
        			
        			// At exactly the 0.9 LSPR utilization the factor is pinned to 1; any other row
        			// continues the slope of the two rows before it.
        			if (utilization == lsprUtilization)
        				gpcpEfficiencyFactors[i][j] = 1.0f;
        			else
        				gpcpEfficiencyFactors[i][j] = gpcpEfficiencyFactors[i-1][j] + (gpcpEfficiencyFactors[i-1][j] - gpcpEfficiencyFactors[i-2][j]);
        		}
        	
        	}
        	
        }
    }

    /**
     * Returns [utilized capacity, capacity benefit] for one LSPR workload (index 0..4) at a
     * utilization from 0.01 to 1. Any other input returns [0, 0].
     */
    public float[] calcUtilizedGPCPCapacity(float utilization, int lsprWorkloadIndex) {
        String[] lpcpu = LPCPU.findLPCPU(generalPurposeProcessorModel);
        if ((lpcpu == null) || (lpcpu.length < generalPurposeCPs))
        	System.out.println("HAHAAAHH");
        String gpModel = lpcpu[generalPurposeCPs];
        ProcessorDetail processor = processors.findProcessor(gpModel);
        float[] itrrs = processor.getZOSSIITRRS(0, powerSavingMode, powerSavingView);
        float[] utilizedCapacityResults = new float[2];
        float utilizedCapacity = 0.0f;
        float lsprUtilization = 0.9f;
        int UTILIZED_CAPACITY_INDEX = 0;
        int CAPACITY_BENEFIT_INDEX = 1;
        utilizedCapacityResults[UTILIZED_CAPACITY_INDEX] = 0;
        utilizedCapacityResults[CAPACITY_BENEFIT_INDEX] = 0;
        
        if (!(lsprWorkloadIndex >= 0 && lsprWorkloadIndex <= 4 && utilization >= 0.01f && utilization <= 1.0f)) {
        	return utilizedCapacityResults;
        }
        
       // Generate the index into the gpcpEfficiencyFactors array which ranges from 0 to 99.
       int utilizationIndex = Math.round(utilization * 100) - 1;
    	
       // Get the efficiency factor from the array, and multiply by ITRR rating
       float efficiencyFactor = gpcpEfficiencyFactors[utilizationIndex][lsprWorkloadIndex];
       // Example: u 0.45 gives row 44; with ITRR 1000 and factor 1.1, the utilized capacity is
       // 1000*1.1*0.45 = 495.
       float capacityAtLSPRUtilization = itrrs[lsprWorkloadIndex];
       float effectiveCapacity = capacityAtLSPRUtilization * efficiencyFactor;
       utilizedCapacity = effectiveCapacity * utilization;
       utilizedCapacityResults[UTILIZED_CAPACITY_INDEX] = utilizedCapacity;
       
       // This reduces to ITRR*utilization (450 in the example), so the benefit equals the
       // efficiency factor minus 1: 495/450 - 1 = 0.1.
       float msuUtilizedCapacity = capacityAtLSPRUtilization * lsprUtilization * (utilization / lsprUtilization);
       float capacityBenefit = (utilizedCapacity / msuUtilizedCapacity) - 1;
       utilizedCapacityResults[CAPACITY_BENEFIT_INDEX] = capacityBenefit;
       
       return utilizedCapacityResults;
       
    }

    /** As part of initialization, sets all LPAR system characteristics based on the default host processor for the view. */
    private void initialize() {
    	// The default host per view. availableCPs - unusedCPs() equals the sum of the counts
    	// currently defined, so the LPAR key reflects the engines defined before this reload (0 on
    	// construction).
    	String host = (lparView == 0) ? "9175-ME1(Max43)/700" : "2094-S08/700";
    	hostProcessorModel = host;
        generalPurposeProcessorModel = LPHost.getGeneralPurposeProcessorModel(host);
    	cecProcessorModel = LPHost.getCECProcessorModel(host);
    	iflProcessorModel = LPHost.getIFLProcessorModel(host);
    	familyKey = LPHost.getFamilyKey(host);
    	familyName = FamilyKeys.findFamilyShortNameByKey(familyKey);
    	lparKey = LPHost.getLPARKey(host, availableCPs - unusedCPs());
        abbreviatedFamilyName = FamilyKeys.findProcessorFamilyNameByFamilyKey(familyKey);   
        brandName = FamilyKeys.findFamilyLongNameByKey(familyKey).startsWith("LinuxONE") ? "LinuxONE" : "IBM Z";
    	setCharacterisitics();
    	setSupportedSCPs();
        // Computed after setCharacterisitics, but the formula still cancels to the same
        // defined-engine sum, so it matches lparKey.
        lpFactorDetail = LPFactors.getFactorDetail(LPHost.getLPARKey(host, availableCPs - unusedCPs())); 
        // Clamps the carried-over counts to the default model's limits before the efficiency table
        // is built.
        validateConfiguration();
    	if (generalPurposeCPs > 0)
    		calculateGPCPEfficiencyFactors();
    }

    private void addObserversToClone() {
        processors.addPropertyChangeListener(this);
        lpConfig.addPropertyChangeListener(this);
    }
    
	private void deleteOldObservers() {
		 processors.deletePropertyChangeListener(this);
		 lpConfig.deletePropertyChangeListener(this);
	}
	
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // New SI base data or a new config host only refreshes the ITRR decimals. A view update
        // reloads the default host only when the view actually changed, while a view migration
        // records the new view and rebuilds the SCP sets without reloading.
        String state = evt.getPropertyName();
        if (state.equals("Processors:newSIBase") ||  state.equals("LPARConfig:newHost")) { 
        	calculateITRRDecimals();
        }
        else if (state.equals("LPARConfig:updatedLPARView")) {
            int newLPARView = lpConfig.lparView(); 
        	if (lparView != newLPARView)
        		setLPARView(newLPARView);
        }
        else if (state.equals("LPARConfig:migrateLPARView")) {
            lparView = lpConfig.lparView();
            setSupportedSCPs();
        }
    }

    private boolean nonStandardZAAPZIIPSupported() {
    	return FamilyKeys.supportsZAAPonZIIP(familyKey);
    }
    
     /**
      * With cec false, builds the first 6 characters of the translated software model followed by
      * the GP count. Counts under 100 are appended as two padded digits. Larger counts turn their
      * first two digits minus 10 into a letter, so the padded text "123" becomes "C3". With cec
      * true the host model string is returned unchanged.
      */
     public String softwareModel(boolean cec) { 
    	
    	StringBuffer str = new StringBuffer();
    	String softwareModel;
    	
    	if(!cec) {
            int cps = cec ? generalPurposeCPs + zaapCPs + ziipCPs + iflCPs + icfCPs : generalPurposeCPs;
            String numCPs = CInteger.toString(cps, 2); // pad to 2 positions
            softwareModel = FamilyKeys.translateZPCRModelToSoftwareModel(hostProcessorModel, cps);
            str.append(softwareModel.substring(0, 6));
            if (cps < 100)
            	str.append(numCPs);
            else {
            	String[] alpha =  {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
            	int index = Integer.parseInt(numCPs.substring(0,2)) - 10;
            	str.append(alpha[index]);
            	str.append(numCPs.substring(2));
            }
            softwareModel = str.toString();
        }else {
        	softwareModel = hostProcessorModel;
        }
    	return softwareModel;        
    }
    

    /**
     * Leaves the rating at 0 when the CEC model is not in the processor database.
     */
    private void setMSURating() {
    	ProcessorDetail processor = processors.findProcessor(cecProcessorModel);
    	msuRating = (processor != null) ? processor.getMSU() : 0;     	
    }

	/**
	 * Takes the model, key, counts and power settings from another host. An empty GP model string
	 * is stored as null here. Limits are recomputed from the copied GP count, then several of them
	 * are overwritten with the source's values.
	 */
	protected void copyLPARHostDetails(LPARHostDetail newHost) {
    	String host = newHost.hostProcessorModel();
    	hostProcessorModel = host;
        generalPurposeProcessorModel = LPHost.getGeneralPurposeProcessorModel(host).equals("") ? null : LPHost.getGeneralPurposeProcessorModel(host);
    	cecProcessorModel = LPHost.getCECProcessorModel(host);
    	iflProcessorModel = LPHost.getIFLProcessorModel(host);
    	familyKey = newHost.familyKey();
    	familyName = newHost.familyName();
    	lparKey = newHost.lparFamilyKey(); // Update the lparKey to the new value.
    	lpFactorDetail= LPFactors.getFactorDetail(lparKey);
        abbreviatedFamilyName = FamilyKeys.findProcessorFamilyNameByFamilyKey(familyKey);
        brandName = FamilyKeys.findFamilyLongNameByKey(familyKey).startsWith("LinuxONE") ? "LinuxONE" : "IBM Z";
        setSupportedSCPs(); 
        generalPurposeCPs = newHost.generalPurposeCPs();            // Copy the current CPS and definitions
        zaapCPs = newHost.zaapCPs(); 
        ziipCPs = newHost.ziipCPs(); 
        iflCPs = newHost.iflCPs(); 
        icfCPs = newHost.icfCPs();
        realProcessorModel = newHost.realProcessorModel();
        // Runs after the counts are copied so the limits match the copied GP count; the
        // assignments below then override the power values and non-standard limits it set.
        setCharacterisitics();
		powerSavingView = newHost.powerSavingsView();
		powerSavingMode = newHost.powerSavingMode();
        powerSavingModeSupported = newHost.powerSavingModeSupported();
		powerSavingFactor = FamilyKeys.powerSavingFactor(familyKey, powerSavingMode);
		isSingleChipBook = newHost.isSingleChipBook();
		capacityAdjustmentIndicator = newHost.capacityAdjustmentIndicator();
	    // The source's non-standard limits replace the ones setCharacterisitics just derived.
	    maxNonStandardZAAPsAllowed = newHost.maxNonStandardZAAPs();
	    maxNonStandardZIIPsAllowed = newHost.maxNonStandardZIIPs();
	    nonStandardConfiguration = newHost.nonStandardConfiguration();
	    zaapOnZIIP = newHost.zAAPOnZIIP();
	    nonStandardConfigurationReasonCode = newHost.nonStandardConfigurationReasonCode();
    	calculateITRRDecimals();
    	if (generalPurposeCPs > 0)
    		calculateGPCPEfficiencyFactors();
    	PropertyChangeEvent pce = new PropertyChangeEvent(this, "LPARHostDetail:newHost", null, this);
    	pcs.firePropertyChange(pce);
	}
	
	/**
	 * 4 minus the integer part of log10, never below 0. Examples: 1234.5 gives 1, 56.7 gives 3,
	 * 0.5 gives 4. A value of 0 makes log10 negative infinity, the subtraction overflows to a
	 * negative number, and the result is 0.
	 */
	public int decimalPlacesRequired(float value) {
		final int MAXIMUM_DIGITS = 4;
		int results = (int)Math.log10(value);
		results = MAXIMUM_DIGITS - results;
		return Math.max(0, results);
	}
	
    /**
     * Builds "family-hardwareModel softwareModel" followed by engine tags. For the default brand,
     * tags A=, I=, F= and C= appear only for nonzero zAAP, zIIP, IFL and ICF counts; for the other
     * brand, F= with the IFL count is always appended.
     */
    public String getHostDescription()
    {
    	StringBuffer str = new StringBuffer();
    	StringBuffer specialty = null;
    	
    	if (brandName().equals("IBM Z")) 
    	{
	    	String family = abbreviatedFamilyName.split("\\(")[0].trim();
	    	// The hardware model is the text between the first '-' and the next '/', so the model
	    	// string must contain a '-'.
	    	String hardwareModel = hostProcessorModel.split("-")[1].split("/")[0];
	    	String softwareModel = realProcessorModel != null ? realProcessorModel : softwareModel(false);

	    	specialty = new StringBuffer();
	    	if(zaapCPs() > 0) {
	    		specialty.append(" A=" + zaapCPs());
	    	}
	    	if(ziipCPs() > 0) {
	    		specialty.append(" I=" + ziipCPs());
	    	}
	    	if(iflCPs() > 0) {
	    		specialty.append(" F=" + iflCPs());
	    	}
	    	if(icfCPs() > 0) {
	    		specialty.append(" C=" + icfCPs());
	    	}        
			if (specialty != null && specialty.length() > 0)
				str.append(family + "-" + hardwareModel + " " + softwareModel + specialty.toString());
			else
				str.append(family + "-" + hardwareModel + " " + softwareModel);
    	} else {
	    	String family = abbreviatedFamilyName.split("\\(")[0].trim();
	    	String hardwareModel = hostProcessorModel.split("-")[1].split("/")[0];
	    	String softwareModel = realProcessorModel != null ? realProcessorModel : softwareModel(false);
	    	
	    	specialty = new StringBuffer();
	    	specialty.append(" F=" + iflCPs());
	    	str.append(family + "-" + hardwareModel + " " + softwareModel + specialty.toString());
    	}
      	return str.toString();
    }
    
    
	/**
	 * Field-by-field copy: the clone shares processors, lpConfig, the SCP sets, the efficiency
	 * table and the PropertyChangeSupport whose source is the original. setLPARConfig gives the
	 * clone fresh SCP sets and its own listener registrations.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone(); // No deep copy of anything
	}

 
   public void addPropertyChangeListener(PropertyChangeListener listener) {
	   pcs.addPropertyChangeListener(listener);
   }
   
   public void deletePropertyChangeListener(PropertyChangeListener listener) {
	   pcs.removePropertyChangeListener(listener);
   }
}
