package com.ibm.cpstools.zpcr.model;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.edf.EDFLPARConfig;
import com.ibm.cpstools.zpcr.rmf.RMFLPARConfigs;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;

public class LPARConfig implements PropertyChangeListener {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Acme Systems 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
    }

    private ArrayList<LPARDetail> lpars = new ArrayList<LPARDetail>();

    protected Processors processors = null;
    private LPARHostDetail lpHost = null;
    private LPFactorDetail lpFactorDetail = null;
    private VerifyPartitionConfiguration vc;
    private RMFLPARConfigs rmfConfigs;
    private EDFLPARConfig edfConfig;
    private BookContention bContention;
    private HardwareCosts hwCosts;

    private int partitionsIncluded = 0;
    private int partitionsDefined = 0;
    private float tradLPPercentOfUsableResource = (float) 0.0;
    private int traditionalPartitionsDefined = 0;
    private int activeTraditionalPartitions = 0;
    private int dedicatedTraditionalPartitions = 0;
    private int dedicatedTraditionalPartitionsNotInUse = 0;
    private int dedicatedTraditionalLCPsDefined = 0;
    private int dedicatedTraditionalLCPNotInUse = 0;
    private int sharedTraditionalPartitions = 0;
    private int sharedTraditionalPartitionsNotInUse = 0;
    private int sharedTraditionalLCPsDefined = 0;
    private int sharedTraditionalMaxLCPsAssigned = 0;
    private int sharedTraditionalCPsAvailable = 0;
    private int sharedTraditionalCPsNotInUse = 0;
    private float traditionalLCPRatio = (float) 0.0;
    private int totalTradWeights = 0; // Total of the shared LPAR weight value(s)

    private float zaapLPPercentOfUsableResource = (float) 0.0;
    private int zaapPartitionsDefined = 0;
    private int activeZAAPPartitions = 0;
    private float zaapPercentOfPool = (float) 0.0;

    private float ziipLPPercentOfUsableResource = (float) 0.0;
    private int ziipPartitionsDefined = 0;
    private int activeZIIPPartitions = 0;

    private float iflLPPercentOfUsableResource = (float) 0.0;
    private int iflPartitionsDefined = 0;
    private float iflPercentOfPool = (float) 0.0;
    // number of IFL partitions activated for use by ZVM
    private int zvmIFLPartitionsDefined = 0;
    private int zvmICFPartitionsDefined = 0;
    private int activeIFLPartitions = 0;

    private float icfLPPercentOfUsableResource = (float) 0.0;
    private int icfPartitionsDefined = 0;
    private int activeICFPartitions = 0;
    private float icfPercentOfPool = (float) 0.0;

    private int dedicatedZAAPPartitions = 0;
    private int dedicatedZAAPPartitionsNotInUse = 0;
    private int dedicatedZAAPLCPsDefined = 0;
    private int dedicatedZAAPLCPNotInUse = 0;
    private int dedicatedZIIPPartitions = 0;
    private int dedicatedZIIPPartitionsNotInUse = 0;
    private int dedicatedZIIPLCPsDefined = 0;
    private int dedicatedZIIPLCPNotInUse = 0;
    private int dedicatedIFLPartitions = 0;
    private int dedicatedIFLPartitionsNotInUse = 0;
    private int dedicatedIFLLCPsDefined = 0;
    private int dedicatedIFLLCPNotInUse = 0;
    private int dedicatedICFPartitions = 0;
    private int dedicatedICFPartitionsNotInUse = 0;
    private int dedicatedICFLCPsDefined = 0;
    private int dedicatedICFLCPNotInUse = 0;

    private int sharedZAAPPartitions = 0;
    private int sharedZAAPPartitionsNotInUse = 0;
    private int sharedZAAPLCPsDefined = 0;
    private int sharedZAAPMaxLCPsAssigned = 0;
    private int sharedZAAPCPsAvailable = 0;
    private int sharedZAAPCPsNotInUse = 0;
    private float zaapLCPRatio = (float) 0.0;
    private int totalZAAPWeights = 0;//Total of the shared LPAR weight value(s)
    private float percentOfZAAPUsable = (float) 0.0;

    private int sharedZIIPPartitions = 0;
    private int sharedZIIPPartitionsNotInUse = 0;
    private int sharedZIIPLCPsDefined = 0;
    private int sharedZIIPMaxLCPsAssigned = 0;
    private int sharedZIIPCPsAvailable = 0;
    private int sharedZIIPCPsNotInUse = 0;
    private float ziipLCPRatio = (float) 0.0;
    private int totalZIIPWeights = 0;//Total of the shared LPAR weight value(s)

    private int sharedIFLPartitions = 0;
    private int sharedIFLPartitionsNotInUse = 0;
    private int sharedIFLLCPsDefined = 0;
    private int sharedIFLMaxLCPsAssigned = 0;
    private int sharedIFLCPsAvailable = 0;
    private int sharedIFLCPsNotInUse = 0;
    private float iflLCPRatio = (float) 0.0;
    private int totalIFLWeights = 0;//Total of the shared LPAR weight value(s)

    private int sharedICFPartitions = 0;
    private int sharedICFPartitionsNotInUse = 0;
    private int sharedICFLCPsDefined = 0;
    private int sharedICFMaxLCPsAssigned = 0;
    private int sharedICFCPsAvailable = 0;
    private int sharedICFCPsNotInUse = 0;
    private float icfLCPRatio = (float) 0.0;
    private int totalICFWeights = 0;//Total of the shared LPAR weight value(s)

    private int booksRequired;
    private int booksRequiredTradPool;
    private int booksRequiredZAAPPool;
    private int booksRequiredZIIPPool;
    private int booksRequiredIFLPool;
    private int booksRequiredICFPool;
    private int booksUnused;
    private int booksUnusedTradPool;
    private int booksUnusedZAAPPool;
    private int booksUnusedZIIPPool;
    private int booksUnusedIFLPool;
    private int booksUnusedICFPool;

    private float dedTradLPARManagementTime = (float) 0.0;
    private float shrTradLPARManagementTime = (float) 0.0;
    private float dedZAAPLPARManagementTime = (float) 0.0;
    private float shrZAAPLPARManagementTime = (float) 0.0;
    private float dedZIIPLPARManagementTime = (float) 0.0;
    private float shrZIIPLPARManagementTime = (float) 0.0;
    private float dedIFLLPARManagementTime = (float) 0.0;
    private float shrIFLLPARManagementTime = (float) 0.0;
    private float dedICFLPARManagementTime = (float) 0.0;
    private float shrICFLPARManagementTime = (float) 0.0;
    private float tradLPARManagementTime = (float) 0.0;
    private float zaapLPARManagementTime = (float) 0.0;
    private float ziipLPARManagementTime = (float) 0.0;
    private float iflLPARManagementTime = (float) 0.0;
    private float icfLPARManagementTime = (float) 0.0;
    private float tradLPARManagementTimeFullUtilization = (float) 0.0;
    private float tradLPARManagementTimeLowUtilization = (float) 0.0;
    private float zaapLPARManagementTimeFullUtilization = (float) 0.0;
    private float zaapLPARManagementTimeLowUtilization = (float) 0.0;
    private float ziipLPARManagementTimeFullUtilization = (float) 0.0;
    private float ziipLPARManagementTimeLowUtilization = (float) 0.0;
    private float iflLPARManagementTimeFullUtilization = (float) 0.0;
    private float iflLPARManagementTimeLowUtilization = (float) 0.0;
    private float icfLPARManagementTimeFullUtilization = (float) 0.0;
    private float icfLPARManagementTimeLowUtilization = (float) 0.0;
    private float lparManagementTimeAdjust = (float) 0.0;

    private float tcbeTradTotalLPWorkloads = (float) 0.0; // Total percent of TCBe cycles available for traditional LPAR workloads
    private float tcbeZAAPTotalLPWorkloads = (float) 0.0; // Total percent of TCBe cycles available for zAAP LPAR workloads
    private float tcbeZIIPTotalLPWorkloads = (float) 0.0; // Total percent of TCBe cycles available for zIIP LPAR workloads
    private float tcbeIFLTotalLPWorkloads = (float) 0.0; // Total percent of TCBe cycles available for IFL LPAR workloads
    private float tcbeICFTotalLPWorkloads = (float) 0.0; // Total percent of TCBe cycles available for ICF LPAR workloads

    private float tcbeTradHSB2Dedicate = (float) 0.0; // HSB to traditional dedicated partitions
    private float tcbeZAAPHSB2Dedicate = (float) 0.0; // HSB to zAAP dedicated partitions
    private float tcbeZIIPHSB2Dedicate = (float) 0.0; // HSB to zIIP dedicated partitions
    private float tcbeIFLHSB2Dedicate = (float) 0.0; // HSB to IFL dedicated partitions
    private float tcbeICFHSB2Dedicate = (float) 0.0; // HSB to ICF dedicated partitions

    private float tcbeTradAdditionalCost = (float) 0.0; // HSB trad partition cost when multiple traditional partitions share an LCP
    private float tcbeZAAPAdditionalCost = (float) 0.0; // HSB zAAP partition cost when multiple zAAP partitions share an LCP
    private float tcbeZIIPAdditionalCost = (float) 0.0; // HSB zIIP partition cost when multiple zIIP partitions share an LCP
    private float tcbeIFLAdditionalCost = (float) 0.0; // HSB IFL partition cost when multiple IFL partitions share an LCP
    private float tcbeICFAdditionalCost = (float) 0.0; // HSB ICF partition cost when multiple ICF partitions share an LCP

    private float workloadElongationFactor = (float) 0.0;
    private float imsTradWorkloadElongationFactor = (float) 0.0;
    private float imsZAAPWorkloadElongationFactor = (float) 0.0;
    private float imsZIIPWorkloadElongationFactor = (float) 0.0;
    private float imsIFLWorkloadElongationFactor = (float) 0.0;
    private float imsICFWorkloadElongationFactor = (float) 0.0;

    private float cecPercentOfTradDedicates = (float) 0.0;
    private float cecPercentOfTradShares = (float) 0.0;
    private float cecPercentOfZAAPDedicates = (float) 0.0;
    private float cecPercentOfZAAPShares = (float) 0.0;
    private float cecPercentOfZIIPDedicates = (float) 0.0;
    private float cecPercentOfZIIPShares = (float) 0.0;
    private float cecPercentOfIFLDedicates = (float) 0.0;
    private float cecPercentOfIFLShares = (float) 0.0;
    private float cecPercentOfICFDedicates = (float) 0.0;
    private float cecPercentOfICFShares = (float) 0.0;

    protected float[] usedPercentWeights = null;
    protected float[][] unusedPercentWeights = null;

    private float[][] capacityAdjustment;

    protected int[][] weightNotCapped; // Weight where an uncapped only partition with 'not-enough-work' has consumed more cycles than allocated
    protected int[] enginesNotMeetingWeight;

    private float[] capacityLost;
    private float[] dedLPNetCapacity;
    private float[] capacityPerWeight;
    private float[] capacityFullSHRs;
    private float[] capacitySHRCPs;
    private float[] capacityAllRCPs;
    private float[] percentCapacityNotUsed;
    private float[] poolCapacity;
    private float[] poolUtilization;

    private String gpPrefix = "GP";
    private String iflPrefix = "IFL";
    private String icfPrefix = "ICF";

    private boolean valid;
    private boolean unreasonableLCPRCPRatio;
    private boolean displayCurrentCapacityMessage = true;
    private boolean usedInDetailedLPARPlanning = true;
    private boolean defaultConfig;
    private boolean uncommittedChanges;
    private boolean deleted;
    private boolean loadedFromRMF = false;
    private boolean loadedFromEDF = false;
    private boolean loadedFromStudy = false;
    private boolean configurationChanged;
    private boolean rollbackConfigurationChanged;
    private boolean allActiveRMFPartitionsCopied;
    private boolean allActiveEDFPartitionsCopied;
    private boolean migratedCPUMFWorkloads;
    private boolean cpumfDataPresent;
    private boolean parkedEnginesPresent; // Used when CPs > assigned to be active
    private boolean adjustedGPCapacityBasedOnZAAPZIIPOffload;
    private boolean showMaximum;
    private boolean consolidateInProgress;

    private int zaapZIIPPartitionsOffloaded; // for use when DPTFLAGS flag on SMF70LAC is off

    // Partition names in use, to determine partition name allocations in the modeler.
    private Set<String> activePartitions = Collections.synchronizedSet(new HashSet<String>());

    // GP to IFL and ICF cross pool costs and zAAP to IFL and ICF cross pool costs.
    private Map<String, CrossPoolCost> crossPoolCosts = new HashMap<String, CrossPoolCost>();

    private Study study;
    private LPARConfigurations lpConfigurations;
    private int lparView;
    private int initialConfigHashValue = 0;

    private String configurationKey;
    private String configurationName; // Name describing the configuration entered by the user
    private String configurationDescription = "";
    private String configurationSource = ""; // Identifies the source of the configuration
    private String studyID;

    private ImageIcon configurationICON; // icon displayed for the user created configurations

    private boolean changed;
    private boolean associateZAAPSZIIPSIFLSICFSWithGPs;

    private Color backgroundColor;

    /**
     * The pool key constants below index this array, so GP_POOL_KEY is "GP" and ICF_POOL_KEY is
     * "ICF". Index 1 has no constant, and the order must stay in step with those constants.
     */
    private String[] crossPoolKeys = {"GP", "zAAPIFLICF", "zAAP", "zIIP", "IFL", "ICF"};
    protected final int GP_POOL_KEY = 0;
    protected final int ZAAP_POOL_KEY = 2;
    protected final int ZIIP_POOL_KEY = 3;
    protected final int IFL_POOL_KEY = 4;
    protected final int ICF_POOL_KEY = 5;
    protected final int NUMBER_OF_PASSES = 3;

    // updateActiveSMTLPsTo2AndComputeValue variables
    protected boolean[] smtPartitionTypesSelected; // G, Z, I, or C
    // predefined values for SMTGlobalBenefitPanel
    protected float[] globalSMTBenefits; // gp, zaap, ziip, ifl, icf;

    // flag to control if the global SMT values are reset when the 2nd SMT LP is
    // removed.  Flag should only be set true when the updateActiveSMTLPsTo2AndComputeValue()
    // method is running!
    protected boolean resetSMTBenefitValuesOnRemoval = false;

    protected boolean capacityViewWithSMT = false;
    protected boolean noShowSMTActivationWindow = false;

    protected float gp_reserved_itrr;
    protected float zaap_reserved_itrr;
    protected float ziip_reserved_itrr;
    protected float ifl_reserved_itrr;
    protected float icf_reserved_itrr;
    public int gp_reserved_ded;
    public int zaap_reserved_ded;
    public int ziip_reserved_ded;
    public int ifl_reserved_ded;
    public int icf_reserved_ded;
    public int gp_reserved_sNipl;
    public int zaap_reserved_sNipl;
    public int ziip_reserved_sNipl;
    public int ifl_reserved_sNipl;
    public int icf_reserved_sNipl;
    public int gp_reserved_unused;
    public int zaap_reserved_unused;
    public int ziip_reserved_unused;
    public int ifl_reserved_unused;
    public int icf_reserved_unused;

    /**
     * Events fired through this support carry this configuration as their source.
     */
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    /**
     * Constructor used when the user creates a new configuration
     * @param    configurationName the new configuration name
     */
    public LPARConfig(
            Processors processors,
            Study study,
            String configurationName,
            Color backgroundColor) {
        this.processors = processors;
        this.study = study;
        vc = new VerifyPartitionConfiguration(this);
        lpConfigurations = study.lparConfigurations();
        processors.addPropertyChangeListener(this);
        this.configurationName = configurationName;
        this.backgroundColor = backgroundColor;
        // The key is derived from the name passed in, through the parent LPARConfigurations.
        configurationKey = lpConfigurations.configurationKey(configurationName);

        initialize();
    }

    /**
     * Constructor taking the processors from the study
     * @param    study
     */
    public LPARConfig(Study study) {
        processors = study.getProcessors();
        this.study = study;
        vc = new VerifyPartitionConfiguration(this);
        lpConfigurations = study.lparConfigurations();
        processors.addPropertyChangeListener(this);
        initialize();
        bookReset();
    }

    /**
     * Constructor used to create a named LPAR Configuration
     * @param    study
     */
    public LPARConfig(Study study, String configurationName, Color backgroundColor) {
        this.study = study;
        lpConfigurations = study.lparConfigurations();
        vc = new VerifyPartitionConfiguration(this);
        lpars.clear();
        activePartitions.clear();
        processors = study.getProcessors();
        processors.addPropertyChangeListener(this);
        this.configurationName = configurationName;
        this.backgroundColor = backgroundColor;
        configurationKey = lpConfigurations.configurationKey(configurationName);
        associateZAAPSZIIPSIFLSICFSWithGPs = (lpConfigurations).associateZAAPSZIIPSIFLSICFSWithGPs();
        // The icon is fetched only in advanced mode; otherwise configurationICON stays null.
        if (lpConfigurations.advancedMode()) {
            configurationICON = lpConfigurations.configurationICON(configurationKey);
        }
        initialize();
        bookReset();

        // The study receives this configuration's property change events.
        addPropertyChangeListener(study);
        // add this instance to monitor changes in lparConfigurations
        lpConfigurations.addPropertyChangeListener(this);
    }

    /**
     * True when the host allows no zAAPs, no zIIPs and no IFLs and either some ICFs or none at
     * all, so a host with no specialty engines of any kind also counts as ICF-only. lpHost must be
     * set before this is called, or it throws NullPointerException.
     */
    public boolean isICFOnly() {
        return (((lpHost.maxZAAPsAllowed() == 0) &&
                (lpHost.maxZIIPsAllowed() == 0) &&
                (lpHost.maxIFLs() == 0) &&
                (lpHost.maxICFs() > 0))) ? true
                : (((lpHost.maxZAAPsAllowed() == 0) &&
                (lpHost.maxZIIPsAllowed() == 0) &&
                (lpHost.maxIFLs() == 0) &&
                (lpHost.maxICFs() == 0)));
    }

    /**
     * Return the LPAR host Detail
     * @return    LPARHostDetail
     */
    public LPARHostDetail lpHost() {
        return lpHost;
    }

    /**
     * Is partition definition data defined?
     * @return  boolean
     */
    protected boolean isLparHostDefined() {
        if (lpHost != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Return the color associated with this configuration
     * @return    Color
     */
    public Color backgroundColor() {
        return backgroundColor;
    }

    /**
     * The lparView setting of this configuration
     * @return  int
     */
    public int lparView() {
        return lparView;
    }

    /**
     * Zero means no hash has been stored yet.
     */
    public int initialConfigHashValue() {
        //
        // Hold first hash value calculated from the configuration class
        //
        return initialConfigHashValue;
    }

    /**
     * Builds a text key from the host model and engine counts, then from each partition in list
     * order, and returns its String.hashCode(). Reordering partitions changes the value even if
     * their contents do not. Different configurations can produce the same hash, so a change can
     * go unnoticed. lpHost must be non-null.
     */
    public int calculateConfigHashValue() {
        StringBuffer hashString = new StringBuffer((lpHost.hostProcessorModel() + ":"));
        hashString.append(
                Integer.toString(lpHost.generalPurposeCPs())
                        + ":");
        hashString.append(
                Integer.toString(lpHost.zaapCPs())
                        + ":");
        hashString.append(
                Integer.toString(lpHost.ziipCPs())
                        + ":");
        hashString.append(
                Integer.toString(lpHost.iflCPs())
                        + ":");
        hashString.append(
                Integer.toString(lpHost.icfCPs())
                        + ";");

        // Only the fields appended below take part; a partition change outside them does not alter
        // the hash.
        for (LPARDetail lpDetail : lpars) {
            hashString.append(
                    Boolean.toString(lpDetail.includeInStudy())
                            + ":");
            hashString.append(
                    lpDetail.getPartitionTypeName()
                            + ":");
            hashString.append(
                    lpDetail.getSCPName()
                            + ":");
            hashString.append(
                    lpDetail.getWorkload()
                            + ":");
            hashString.append(
                    lpDetail.getLPMode()
                            + ":");
            hashString.append(
                    Integer.toString(lpDetail.getNumberOfLCPs())
                            + ":");
            hashString.append(
                    Integer.toString(lpDetail.getShareWeight())
                            + ":");
            hashString.append(
                    Boolean.toString(lpDetail.isCapped())
                            + ":");
            hashString.append(
                    Float.toString(lpDetail.getABSCapping())
                            + ";");
            hashString.append(
                    Boolean.toString(lpDetail.smtBenefitUsed)
                            + ":");
            hashString.append(
                    Float.toString(lpDetail.getSMTBenefit())
                            + ";");

        }

        // A configuration whose key happens to hash to 0 looks the same as one with no stored
        // hash, because 0 is the "not held" marker.
        int hashValue = hashString.toString().hashCode();

        return hashValue;
    }

    /**
     * Zero means no initial hash has been stored. In that case the changed flag is cleared only
     * when no partitions are defined; otherwise it is left as it was.
     */
    public void checkIfConfigurationChangedUsingHashValues() {
        if (initialConfigHashValue() != 0) {
            int currentHashValue = calculateConfigHashValue();
            if (currentHashValue == initialConfigHashValue()) {
                setConfigurationChanged(false);
            } else {
                setConfigurationChanged(true);
            }
        } else {
            if (getAllDefinedPartitions() == 0) {
                //
                // No hash value held yet and no partitions defined
                //
                setConfigurationChanged(false);
            }
        }
    }

    public void setInitialConfigHashValue(int hashValue) {
        this.initialConfigHashValue = hashValue;
    }

    /**
     * Same test as isLparHostDefined: true whenever lpHost is set.
     */
    protected boolean isLPARHostZseries() {
        if (lpHost != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Return the number of defined partitions included in the configuration
     * @return  int
     */
    public int getIncludedPartitions() {
        return partitionsIncluded;
    }

    /**
     * set the hardware details
     * @param    lpHost
     */
    protected void setLPARHostDetail(LPARHostDetail lpHost) {
        this.lpHost = lpHost;
        lpFactorDetail = this.lpHost.lparFactorDetail();
        bContention.setHostDetail(this.lpHost);
        this.lpHost.addPropertyChangeListener(this);
    }

    /**
     * Reinitialize hardware costs
     */
    protected void updateHardwareCosts() {
        hwCosts.reinitialize(this);
    }

    /**
     * Return the deleted flag.
     * @return   boolean
     */
    protected boolean deleted() {
        return deleted;
    }

    /**
     * Set the deleted flag.
     * @param    deleted
     */
    protected void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Number of active partitions
     * @return  int
     */
    public int getActivePartitions() {
        int activePartitions = 0;
        Iterator<LPARDetail> i = lpars.iterator();
        while (i.hasNext()) {
            LPARDetail lpDetail = (LPARDetail) i.next();
            activePartitions += lpDetail.includeInStudy() ? 1 : 0;
        }
        return activePartitions;
    }

    /**
     * Counts included partitions, leaving out those that are active but not IPLd.
     */
    private int getActivePartitionsExNoIPL() {
        int activePartitions = 0;
        Iterator<LPARDetail> i = lpars.iterator();

        while (i.hasNext()) {
            LPARDetail lpDetail = (LPARDetail) i.next();
            if (lpDetail.includeInStudy() &&
                    !lpDetail.isActiveButNotIPLd()) {
                activePartitions++;
            }
        }
        return activePartitions;
    }

    /**
     * Return the parent LPARConfigurations of this configuration
     * @return  LPARConfigurations
     */
    public LPARConfigurations lpConfigurations() {
        return lpConfigurations;
    }

    /**
     * Is the Modeler operating in Advanced mode?
     * @return  boolean
     */
    public boolean advancedMode() {
        return lpConfigurations.advancedMode();
    }

    /**
     * Return the BookContention instance
     * @return  BookContention
     */
    public BookContention getBookContention() {
        return bContention;
    }

    /**
     * Number of active partitions without zAAP and zIIP partitions
     */
    public int getMaxActivePartitions() {
        // Types 3 and 4 are the ones subtracted. Example: 6 included partitions, one of type 3 and
        // two of type 4, returns 3. Partitions left out of the study are never counted.
        int activePartitions = 0;
        int zaapPartitions = 0;
        int ziipPartitions = 0;

        Iterator<LPARDetail> i = lpars.iterator();
        while (i.hasNext()) {
            LPARDetail lpDetail = (LPARDetail) i.next();
            activePartitions += lpDetail.includeInStudy() ? 1 : 0;
            // The ternary binds more loosely than &&, so this reads as ((type == 3) && included) ?
            // 1 : 0.
            zaapPartitions += (lpDetail.getPartitionType() == 3) &&
                    lpDetail.includeInStudy() ? 1 : 0;
            ziipPartitions += (lpDetail.getPartitionType() == 4) &&
                    lpDetail.includeInStudy() ? 1 : 0;
        }
        return activePartitions - (zaapPartitions + ziipPartitions);
    }

    public HardwareCosts hardwareCosts() {
        return hwCosts;
    }

    // This method returns the next LPAR Key value
    protected int getNextPartitionKey() {
        return lpars.size();
    }

    /**
     * The next available type count to be added to the default partition number
     * is returned.
     * @param type - partition type
     * @return     partition type number
     */
    protected int getPartitionKeyForDefaultNameGeneration(int type) {
        if (type == 2) {
            return (getICFPartitions() - zvmICFPartitionsDefined);
        } else if (type == 1) {
            return (getIFLPartitions() - zvmIFLPartitionsDefined);
        } else if (type == 0) {
            return (getTraditionalPartitions());
        } else {
            return -1;
        }
    }

    /**
     * Number of defined dedicated partitions that are in use
     */
    public int getDedicatedTraditionalPartitions() {
        return
                dedicatedTraditionalPartitions - dedicatedTraditionalPartitionsNotInUse;
    }

    /**
     * Number of defined dedicated LCPs
     */
    public int getDedicatedTraditionalCPs() {
        return dedicatedTraditionalLCPsDefined;
    }

    /**
     * Number of shared traditional partitions
     */
    public int getSharedTraditionalPartitions() {
        return sharedTraditionalPartitions;
    }

    /**
     * Current Traditional shared LCP ratio
     */
    public float getTraditionalLCPRatio() {
        return traditionalLCPRatio;
    }

    /**
     * Computed from the current counts, unlike getTraditionalLCPRatio, which returns the stored
     * value. Example: 12 shared LCPs over 8 available CPs gives 1.5. Returns 0 when no shared CPs
     * are available, to avoid dividing by zero.
     */
    public float getUpdatedTraditionalLCPRatio() {
        if (sharedTraditionalCPsAvailable > 0) {
            return (float) sharedTraditionalLCPsDefined /
                    (float) sharedTraditionalCPsAvailable;
        } else {
            return (float) 0.0;
        }
    }

    /**
     * Number of Traditional CPs available, less the dedicated LCPs and,
     * for a dedicated request, also less the maximum shared LCPs assigned.
     * @param dedicated
     *
     * @return  int
     */
    protected int getAvailableTraditionalCPs(boolean dedicated) {
        if (dedicated) {
            return lpHost.generalPurposeCPs() -
                    dedicatedTraditionalLCPsDefined -
                    sharedTraditionalMaxLCPsAssigned;

        } else {
            return lpHost.generalPurposeCPs() -
                    dedicatedTraditionalLCPsDefined;
        }
    }

    /**
     * As above; for a dedicated request the given number of CPs is added back.
     * @param cps
     * @param dedicated
     * @return available Traditional CPs
     */
    protected int getAvailableTraditionalCPs(
            int cps,
            boolean dedicated) {
        if (dedicated) {
            return lpHost.generalPurposeCPs() -
                    dedicatedTraditionalLCPsDefined -
                    sharedTraditionalMaxLCPsAssigned +
                    cps;
        } else {
            return lpHost.generalPurposeCPs() -
                    dedicatedTraditionalLCPsDefined;
        }
    }

    /**
     * Number of zAAP CPs available, less the dedicated LCPs and,
     * for a dedicated request, also less the maximum shared LCPs assigned.
     * @param dedicated
     *
     * @return  int
     */
    protected int getAvailableZAAPCPs(boolean dedicated) {
        if (dedicated) {
            return lpHost.zaapCPs() -
                    dedicatedZAAPLCPsDefined -
                    sharedZAAPMaxLCPsAssigned;

        } else {
            return lpHost.zaapCPs() -
                    dedicatedZAAPLCPsDefined;
        }
    }

    /**
     * As above; for a dedicated request the given number of zAAP CPs is added back.
     * @param cps number of zAAP CPs added back for a dedicated request
     * @param dedicated dedicated removal true or false
     * @return available zAAP CPs
     */
    protected int getAvailableZAAPCPs(
            int cps,
            boolean dedicated) {
        if (dedicated) {
            return lpHost.zaapCPs() -
                    dedicatedZAAPLCPsDefined -
                    sharedZAAPMaxLCPsAssigned +
                    cps;
        } else {
            return lpHost.zaapCPs() -
                    dedicatedZAAPLCPsDefined;
        }
    }

    /**
     * Number of zIIP CPs available, less the dedicated LCPs and,
     * for a dedicated request, also less the maximum shared LCPs assigned.
     * @param dedicated
     *
     * @return  int
     */
    protected int getAvailableZIIPCPs(boolean dedicated) {
        if (dedicated) {
            return lpHost.ziipCPs() -
                    dedicatedZIIPLCPsDefined -
                    sharedZIIPMaxLCPsAssigned;

        } else {
            return lpHost.ziipCPs() -
                    dedicatedZIIPLCPsDefined;
        }
    }
}
