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
import java.beans.PropertyChangeEvent;
import javax.swing.JFrame;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.utils.CFloat;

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
        return hashString.toString().hashCode();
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
            LPARDetail lpDetail = i.next();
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
            LPARDetail lpDetail = i.next();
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
            LPARDetail lpDetail = i.next();
            activePartitions += lpDetail.includeInStudy() ? 1 : 0;
            // The ternary binds more loosely than &&, so this reads as ((type == 3) && included) ?
            // 1 : 0.
            zaapPartitions += (lpDetail.getPartitionType() == PCRDefaults.ZAAP) &&
                    lpDetail.includeInStudy() ? 1 : 0;
            ziipPartitions += (lpDetail.getPartitionType() == PCRDefaults.ZIIP) &&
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
	/**
	 * getAvailableZIIPCPs<br>
	 * Use maximum value of zIIP LCPs defined to shared zIIP partitions if
	 * used in dedicated zIIP calculation
	 * @param cps LCPs added back in the dedicated calculation
	 * @param dedicated true for the dedicated calculation
	 * @return total number of zIIPs minus sum of LCPs assigned to dedicated zIIP partitions
	 */
	protected int getAvailableZIIPCPs(int cps, boolean dedicated) {
		if (dedicated) {
			// The dedicated form takes out both the dedicated zIIP LCPs and the peak shared zIIP
			// LCPs, then adds back cps, the LCPs the caller is working on. For example, 10 zIIPs,
			// 3 dedicated, a shared peak of 4 and cps 2 gives 10 - 3 - 4 + 2 = 5. No lower bound
			// is applied, so the result can be negative.
			return lpHost.ziipCPs() - dedicatedZIIPLCPsDefined - sharedZIIPMaxLCPsAssigned + cps;
		} else {
			// The shared form only removes dedicated zIIP LCPs, so 10 zIIPs with 3 dedicated gives
			// 7 whatever the shared peak is.
			return lpHost.ziipCPs() - dedicatedZIIPLCPsDefined;
		}
	}
	/**
	 * getAvailableIFLCPs<br>
	 * Use maximum value of IFL LCPs defined to shared IFL partitions if
	 * used in dedicated IFL calculation
	 * @return total number of IFLs minus sum of LCPs assigned to dedicated IFL partitions 
	 */
	protected int getAvailableIFLCPs(boolean dedicated) {
		if (dedicated) {
			// Unlike the overload taking cps, nothing is added back here. With 8 IFLs, 2 dedicated
			// and a shared peak of 5 the result is 1.
			return lpHost.iflCPs() - dedicatedIFLLCPsDefined - sharedIFLMaxLCPsAssigned;
		} else {
			return lpHost.iflCPs() - dedicatedIFLLCPsDefined;
		}
	}
	/**
	 * 
	 * getAvailableIFLCPs<br>
	 * Use maximum value of IFL LCPs defined to shared IFL partitions if
	 * used in dedicated IFL calculation
	 * @return int number of available IFLs
	 */
	public int getAvailableIFLCPs(int cps, boolean dedicated) {
		if (dedicated) {
			// Same as the protected overload plus cps. With 8 IFLs, 2 dedicated, a shared peak of
			// 5 and cps 3 the result is 4.
			return lpHost.iflCPs() - dedicatedIFLLCPsDefined - sharedIFLMaxLCPsAssigned + cps;
		} else {
			return lpHost.iflCPs() - dedicatedIFLLCPsDefined;
		}
	}
	/**
	 * getAvailableICFCPs<br>
	 * Use maximum value of ICF LCPs defined to shared ICF partitions if
	 * used in dedicated ICF calculation
	 * @return int number of available ICFs
	 */
	protected int getAvailableICFCPs(boolean dedicated) {
		if (dedicated) {
			return lpHost.icfCPs() - dedicatedICFLCPsDefined - sharedICFMaxLCPsAssigned;	
		} else {
			return lpHost.icfCPs() - dedicatedICFLCPsDefined;		
		}
	}
	/**
	 * getAvailableICFCPs<br>
	 * Use maximum value of ICF LCPs defined to shared ICF partitions if
	 * used in dedicated ICF calculation
	 * @return int number of available ICFs
	 */
	public int getAvailableICFCPs(int cps, boolean dedicated) {
		if (dedicated) {
			// With 6 ICFs, 1 dedicated, a shared peak of 2 and cps 1 the result is 4. No lower
			// bound is applied.
			return lpHost.icfCPs() - dedicatedICFLCPsDefined - sharedICFMaxLCPsAssigned + cps;	
		} else {
			return lpHost.icfCPs() - dedicatedICFLCPsDefined;		
		}
	}
	/**
	 * getSMTPartitionTypesSelected
	 * @return boolean[] internal array
	 */
	public boolean[] getSMTPartitionTypesSelected() {
		// This returns the live array rather than a copy. setSMTPartitionTypesSelected copies into
		// it, so references held by callers stay current.
		return smtPartitionTypesSelected;
	}
	/**
	 * getGlobalSMTBenefits
	 * @return float[] internal array
	 */
	public float[] getGlobalSMTBenefits() {
		// This returns the live array. setGlobalSMTBenefits copies into it, so the reference never
		// changes. Index 0 is zIIP and index 1 is IFL.
		return globalSMTBenefits;
	}
	/**
	 * getGlobalzIIPSMTBenefit
	 * @return float
	 */
	public float getGlobalzIIPSMTBenefit() {
		return globalSMTBenefits[PCRDefaults.ZIIP_SMT_OFFSET];
	}
	/**
	 * getGlobalIFLSMTBenefit
	 * @return float
	 */
	public float getGlobalIFLSMTBenefit() {
		return globalSMTBenefits[PCRDefaults.IFL_SMT_OFFSET];	
	}
	/**
	 * getDefaultzIIPSMTBenefit
	 * @return float
	 */
	public float getDefaultzIIPSMTBenefit() {
		return FamilyKeys.getZIIPSMTBenefitDefault(lpHost.familyKey());
	}
	/**
	 * getDefaultIFLSMTBenefit
	 * @return float
	 */
	public float getDefaultIFLSMTBenefit() {
		return FamilyKeys.getIFLSMTBenefitDefault(lpHost.familyKey());
	}
	/**
	 * getCapacityViewWithSMT
	 * @return boolean
	 */
	public boolean getCapacityViewWithSMT() {
		return capacityViewWithSMT;
	}
	/**
	 * getNoShowSMTActivationWindow
	 * @return boolean
	 */
	public boolean getNoShowSMTActivationWindow() {
		return noShowSMTActivationWindow;
	}
	/**
	 * anyPartitionExluded
	 * @return boolean
	 */
	public boolean anyPartitionExluded() {
		boolean rc = false;
		Iterator<LPARDetail> i = lpars.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			// The scan stops at the first excluded partition. An empty list gives false.
			if (!lpDetail.includeInStudy()) {
				rc = true;
				break;				
			}
		}
		return rc;
	}
	/**
	 * anyPartitionBoosted
	 * @return boolean
	 */
	public boolean anyPartitionBoosted() {
		boolean rc = false;
		Iterator<LPARDetail> i = lpars.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			if (lpDetail.isSRBoosted()) {
				rc = true;
				break;				
			}
		}		
		return rc;
	}
	/**
	 * anyPartitionWithUnreliableMeasuredSMTBenefit
	 * @return boolean true if any partition has a saved measured SMT benefit other than -1
	 * note: includes excluded partitions
	 */
	public boolean anyPartitionWithUnreliableMeasuredSMTBenefit() {
		boolean rc = false;
		Iterator<LPARDetail> i = lpars.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			// -1.0f marks a partition with no saved measured benefit. Excluded partitions are
			// checked too, unlike the other scans.
			if (lpDetail.getSMTBenefitMeasuredSaved() != -1.0f) {
				rc = true;
				break;				
			}
		}		
		return rc;
	}
	/**
	 * isPartitionUtilizationForAtLeastOnePartition
	 * @return boolean
	 */
	public boolean isPartitionUtilizationForAtLeastOnePartition() {
		boolean rc = false;
		Iterator<LPARDetail> i = lpars.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			// Only included partitions with utilization above zero count. An empty list gives
			// false.
			if (lpDetail.includeInStudy() && lpDetail.utilization() > 0.0f) {
				rc = true;
				break;				
			}
		}		
		return rc;
	}	 
	/**
	 * isPartitionUtilizationForAtLeastOnePartition
	 * @param partitionType
	 * @return boolean
	 */
	public boolean isPartitionUtilizationForAtLeastOnePartition(int partitionType) {
		boolean rc = false;
		Iterator<LPARDetail> i = lpars.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			if (lpDetail.includeInStudy() && lpDetail.getPartitionType() == partitionType && lpDetail.utilization() > 0.0f) {
				rc = true;
				break;				
			}
		}		
		return rc;		
	}
	/**
	 * isSMTUsedForAtLeastOnePartition
	 * @return boolean
	 */
	public boolean isSMTUsedForAtLeastOnePartition() {
		boolean rc = false;
		Iterator<LPARDetail> i = lpars.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			// A partition counts if its benefit was measured or if it has a positive benefit set.
			if (lpDetail.includeInStudy() && (lpDetail.getSMTBenefitMeasured() || lpDetail.getSMTBenefit() > 0.0f)) {
				rc = true;
				break;				
			}
		}		
		return rc;		
	}	
	/**
	 * isSMTEnabledForAtLeastOnePartition
	 * @return boolean
	 */
	public boolean isSMTEnabledForAtLeastOnePartition() {
		boolean rc = false;
		Iterator<LPARDetail> i = lpars.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			if (lpDetail.includeInStudy() && lpDetail.getSMTBenefitUsed()) {
				rc = true;
				break;				
			}
		}		
		return rc;		
	}
	/**
	 * isSMTEnabledForAtLeastOnePartition
	 * @param partitionType
	 * @return boolean
	 */
	public boolean isSMTEnabledForAtLeastOnePartition(int partitionType) {
		boolean rc = false;
		Iterator<LPARDetail> i = lpars.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			if (lpDetail.includeInStudy() && lpDetail.getPartitionType() ==  partitionType &&
				lpDetail.getSMTBenefitUsed()) {
				rc = true;
				break;				
			}
		}		
		return rc;		
	}	
	/**
	 * activateSMTOnAllPartitions<br>
	 * Sets the SMT rollback flag on all included partitions of the given type and SCP.
	 * For z/OS, z/VM and Not_IPL partitions the flag is only set if the partition's LCPs,
	 * plus those of its parent partition, do not exceed the SCP maximum.
	 * @param partitionType partition type
	 * @param scpName SCP name
	 * @param activateSMT value to set
	 */
	public void activateSMTOnAllPartitions(int partitionType, String scpName, boolean activateSMT) {
		Iterator<LPARDetail> i = lpars.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			// Excluded partitions are left untouched. The SCP name must match exactly.
			if (lpDetail.includeInStudy() &&
				lpDetail.getPartitionType() ==  partitionType &&
				lpDetail.getSCPName().equals(scpName)) {
				// The LCP limit check applies only to SCP names starting with z/OS, z/VM or
				// Not_IPL. Every other matching SCP gets the flag without any check.
				if (scpName.startsWith("z/OS") || scpName.startsWith("z/VM") || scpName.startsWith("Not_IPL")) {
					int gps = 0;
					if (lpDetail.parentPartitionPresent()) {
						// A partition with no parent counts 0 extra LCPs.
						gps = lpDetail.getParentPartition().getNumberOfLCPs();
					}						
					// The partition's LCPs and its parent's LCPs are counted together against the
					// SCP maximum. For example, 8 own LCPs plus 4 parent LCPs needs a limit of at
					// least 12. A partition over the limit keeps its previous rollback flag.
					if (lpDetail.getNumberOfLCPs() + gps <= lpDetail.getSCP().getMaxLCPs(lpHost.familyName(), true)) {
						lpDetail.setRollbackSMTUsed(activateSMT);
					}
				} else {
					lpDetail.setRollbackSMTUsed(activateSMT);
				}
			}
		}
	}
	/**
	 * resetLCPsExceedDrawerAllowedForAllPartitions
	 */
	public void resetLCPsExceedDrawerAllowedForAllPartitions() {
		// This runs on every partition, including excluded ones.
		Iterator<LPARDetail> i = lpars.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			lpDetail.setLCPsExceedDrawerAllowed(false);
		}		
	}
	/**
	 * resetSMTBenefitForAllPartitions
	 */
	public void resetSMTBenefitForAllPartitions() {
		Iterator<LPARDetail> i = lpars.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			// Every partition is reset, including excluded ones.
			lpDetail.setSMTBenefit(0.0f);
			lpDetail.setSMTBenefitUsed(false);
		}		
	}

	/**
	 * resetABSCappingForAllPartitions
	 */
	public void resetABSCappingForAllPartitions() {
		Iterator<LPARDetail> i = lpars.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			// Every partition is reset, including excluded ones.
			lpDetail.setABSCapping(0.0f);
			lpDetail.setABSCappingUsed(false);
		}		
	}		
	/**
	 * supportsSMT
	 * @return boolean
	 */
	public boolean supportsSMT() {
		return lpHost.supportsSMT();	
	}
	/**
	 * supportsSRB
	 * @return boolean
	 */
	public boolean supportsSRB() {
		return lpHost.supportsSRBSpeedBoost();
	}
	/**
	 * supportsABSCapping
	 * @return boolean
	 */
	public boolean supportsABSCapping() {
		return lpHost.supportsABSCapping();		
	}
	/**
	 * setSMTPartitionTypesSelected
	 * @param smtPartitionTypesSelected
	 */
	public void setSMTPartitionTypesSelected(boolean[] smtPartitionTypesSelected) {
		// Use arraycopy so array object reference is not changed
		System.arraycopy(smtPartitionTypesSelected, 0, this.smtPartitionTypesSelected, 0, smtPartitionTypesSelected.length);
	}
	/**
	 * setGlobalSMTBenefits
	 * @param newGlobalSMTBenefits (float[]) new global SMT benefit values
	 */
	public void setGlobalSMTBenefits(float[] newGlobalSMTBenefits) {
		// Use arraycopy so array object reference is not changed
		System.arraycopy(newGlobalSMTBenefits, 0, globalSMTBenefits, 0, newGlobalSMTBenefits.length);
		// Update the SMT benefit of all included partitions:
		// type 4 uses the zIIP benefit, type 1 (z/VM only) the IFL benefit
		Iterator<LPARDetail> i = lpars.iterator();
		// The arraycopy above copies only newGlobalSMTBenefits.length elements. A longer argument
		// throws an exception, and a shorter one leaves the later entries unchanged.
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			if (lpDetail.includeInStudy()) { 					
				// The global benefits are held as fractions, while partitions hold percentages. A
				// value of 0.25 is stored as 25.0. Type 4 uses selection flag 0 and benefit 0.
				if (lpDetail.getPartitionType() == PCRDefaults.ZIIP && lpDetail.getSCP().smtSupported() &&
				    smtPartitionTypesSelected[PCRDefaults.ZIIP_SMT_OFFSET]) {
					lpDetail.setSMTBenefit(globalSMTBenefits[PCRDefaults.ZIIP_SMT_OFFSET]*100.0f);
				} else if (lpDetail.getPartitionType() == PCRDefaults.IFL && lpDetail.getSCP().smtSupported() &&
						   smtPartitionTypesSelected[PCRDefaults.IFL_SMT_OFFSET] && lpDetail.getSCPName().startsWith("z/VM")) {
					// Type 1 partitions only receive the IFL benefit when the SCP name starts with
					// "z/VM". Other type 1 SCPs keep their current benefit.
					lpDetail.setSMTBenefit(globalSMTBenefits[PCRDefaults.IFL_SMT_OFFSET]*100.0f);					
				}
				// Every included partition is recalculated, including those whose benefit was not
				// changed.
				lpDetail.calcProjectedCapacityAvailable();
			}
		}		
	}
	/**
	 * setGlobalzIIPSMTBenefit
	 * @param zIIPSMTBenefit
	 */
	public void setGlobalzIIPSMTBenefit(float zIIPSMTBenefit) {
		// This changes only the stored value. Unlike setGlobalSMTBenefits, it does not update the
		// partitions or recalculate their capacity.
		globalSMTBenefits[PCRDefaults.ZIIP_SMT_OFFSET] = zIIPSMTBenefit;
	}
	/**
	 * setGlobalIFLSMTBenefit
	 * @param iflSMTBenefit
	 */
	public void setGlobalIFLSMTBenefit(float iflSMTBenefit) {
		// This changes only the stored value. Partitions are not updated here.
		globalSMTBenefits[PCRDefaults.IFL_SMT_OFFSET] = iflSMTBenefit;
	}
	/**
	 * setCapacityViewWithSMT
	 * @param capacityViewWithSMT
	 */
	public void setCapacityViewWithSMT(boolean capacityViewWithSMT) {
		this.capacityViewWithSMT = capacityViewWithSMT;
	}
	/**
	 * setNoShowSMTActivationWindow
	 * @param noShowWindow
	 */
	public void setNoShowSMTActivationWindow(boolean noShowWindow) {
		noShowSMTActivationWindow = noShowWindow;
	}
	/*
	 * Protected Get Methods
	 */	
	/**
	 * crossPoolCost(int key)
	 * @param key
	 * @return CrossPoolCost reference at map location (int) key
	 */
	protected CrossPoolCost crossPoolCost(int key) {
		// key indexes crossPoolKeys, so it must be 0 to 5 or an ArrayIndexOutOfBoundsException is
		// thrown. A key with no map entry returns null.
		return crossPoolCosts.get(crossPoolKeys[key]);
	}
	/**
	 * getTraditionalPartitions
	 * @return the number of partitions using traditional LCPs excluding
	 *         dedicated partitions defined as not in use
	 */
	protected int getTraditionalPartitions() {
		// Dedicated not-in-use partitions are removed. The shared count is used as held.
		return dedicatedTraditionalPartitions -dedicatedTraditionalPartitionsNotInUse + sharedTraditionalPartitions;
	}
	/**
	 * getSharedTraditionalCPs
	 * @return the number of shared traditional LCPs defined to partitions including
	 *         not in use partitions
	 */
	public int getSharedTraditionalCPs() {
		return sharedTraditionalLCPsDefined;
	}
	/**
	 * getSharedTraditionalCPNotInUse
	 * @return the number of shared traditional LCPs defined to partitions marked as not in use
	 */
	public int getSharedTraditionalCPNotInUse() {
		return sharedTraditionalCPsNotInUse;
	}
	/**
	 * getSharedTraditionalAvailableCPs
	 * @return int the number of shared traditional CPs available
	 */
	public int getSharedTraditionalAvailableCPs() {
		return sharedTraditionalCPsAvailable;
	}
	/**
	 * Get sharedMaxTraditionalLCPs
	 * @return int 
	 */
	protected int getSharedMaxTraditionalCPs() {
		return sharedTraditionalMaxLCPsAssigned;
	}
	/**
	 * getSharedUseTraditionalCPs
	 * @return int
	 */
	protected int getSharedUseTraditionalCPs() {
		// The active GP LCPs are capped at the physical GP count. For example, 10 GPs, 3
		// dedicated, 12 shared defined and 2 not in use gives min(10, 3 + 10) = 10.
		int rcpsUsed = Math.min(lpHost.generalPurposeCPs(), dedicatedTraditionalLCPsDefined + (sharedTraditionalLCPsDefined - sharedTraditionalCPsNotInUse));
		// The dedicated LCPs are then removed and the result is capped at the shared CPs
		// available. Continuing the example, min(available, 10 - 3 = 7).
		return Math.min(sharedTraditionalCPsAvailable, rcpsUsed-dedicatedTraditionalLCPsDefined);	
	}
	/**
	 * getTraditionalPartitionsDefined
	 * @return the number of partitions using traditional LCPs excluding
	 *         dedicated partitions defined as not in use
	 */
	public int getTraditionalPartitionsDefined() {
		return dedicatedTraditionalPartitions -dedicatedTraditionalPartitionsNotInUse + sharedTraditionalPartitions;
	}
	/**
	 * getActiveTraditionalPartitions
	 * @return int the number of active traditional partitions plus dedicated
	 *         traditional partitions defined as not in use
	 */
	public int getActiveTraditionalPartitions() {
		// The dedicated not-in-use partitions are added to the active count.
		return activeTraditionalPartitions + dedicatedTraditionalPartitionsNotInUse;
	}
	/**
	 * getTraditionalLCPsDefined
	 * @return the number of traditional LCPs defined to partitions excluding
	 *         not in use partitions
	 */
	public int getTraditionalLCPsDefined() {
		// Shared LCPs are counted by their peak concurrent use, not by the total defined.
		return dedicatedTraditionalLCPsDefined - dedicatedTraditionalLCPNotInUse  + sharedTraditionalMaxLCPsAssigned;
	}
	/**
	 * getTotalTraditionalLCPsActive
	 * @return the number of dedicated and shared traditional LCPs excluding not in use ones
	 */
	public int getTotalTraditionalLCPsActive() {
		// Not-in-use LCPs are removed from both the dedicated and the shared parts.
		return dedicatedTraditionalLCPsDefined -
			   dedicatedTraditionalLCPNotInUse +
			   (sharedTraditionalLCPsDefined - sharedTraditionalCPsNotInUse);	
	}
	/**
	 * getTotalTraditionalLCPsAllocated
	 * @return the sum of dedicated traditional LCPs and shared traditional LCPs
	 *         excluding those of not in use shared partitions
	 */
	public int getTotalTraditionalLCPsAllocated() {
		// Unlike getTotalTraditionalLCPsActive, dedicated not-in-use LCPs are kept here.
		return dedicatedTraditionalLCPsDefined +
		      (sharedTraditionalLCPsDefined - sharedTraditionalCPsNotInUse);
	}
	/**
	 * getSharedMaxIFLCPs
	 * @return int 
	 */
	protected int getSharedMaxIFLCPs() {
		return sharedIFLMaxLCPsAssigned;
	}
	/**
	 * getIFLPartitions
	 * @return the number of active IFL partitions
	 */
	public int getIFLPartitions() {
		return dedicatedIFLPartitions  - dedicatedIFLPartitionsNotInUse + sharedIFLPartitions;
	}
	/**
	 * getDedicatedIFLPartitions - excluding not in use partitions
	 * @return int number of dedicated IFL partitions
	 */
	public int getDedicatedIFLPartitions() {
		return dedicatedIFLPartitions - dedicatedIFLPartitionsNotInUse;
	}
	/**
	 * getIFLLCPsDefined
	 * @return int number of active dedicated IFL LCPs plus the maximum number of shared IFL LCPs
	 */
	public int getIFLLCPsDefined() {
		// Dedicated LCPs in use plus the shared peak. For example, 4 - 1 + 6 = 9.
		return dedicatedIFLLCPsDefined - dedicatedIFLLCPNotInUse + sharedIFLMaxLCPsAssigned;
	}
	/**
	 * getTotalIFLLCPsActive
	 * @return the number of dedicated and shared IFL LCPs excluding not in use ones
	 */
	public int getTotalIFLLCPsActive() {
		return dedicatedIFLLCPsDefined - dedicatedIFLLCPNotInUse + (sharedIFLLCPsDefined - sharedIFLCPsNotInUse);
	}
	/**
	 * getTotalIFLLCPsAllocated
	 * @return the sum of shared and dedicated LCPs defined to partitions including
	 *         not in use partitions
	 */
	public int getTotalIFLLCPsAllocated() {
		// Not-in-use LCPs are included, both dedicated and shared.
		return dedicatedIFLLCPsDefined + sharedIFLLCPsDefined;
	}
	/**
	 * getDedicatedIFLCPs
	 * @return int
	 */
	public int getDedicatedIFLCPs() {
		return dedicatedIFLLCPsDefined - dedicatedIFLLCPNotInUse;
	}
	/**
	 * getSharedIFLAvailableCPs
	 * @return int the number of shared IFLs available
	 */
	public int getSharedIFLAvailableCPs() {
		return sharedIFLCPsAvailable;
	}
	/**
	 * getSharedIFLPartitions
	 * @return int number of shared IFL partitions
	 */
	public int getSharedIFLPartitions() {
		return sharedIFLPartitions;
	}
	/**
	 * getIFLLCPRatio
	 * @return float Ratio of Shared IFL LCPs to physical IFLs
	 */
	public float getIFLLCPRatio() {
		return iflLCPRatio;
	}
	/**
	 *  getUpdatedIFLLCPRatio
	 *  @return float  Ratio of shared IFL LCPs defined to shared IFLs available,
	 *  0 if no shared IFLs are available
	 */
	public float getUpdatedIFLLCPRatio() {
		float updatedLCPRatio = 0.0f;
		// Guards against division by zero. For example, 12 shared LCPs over 4 available gives 3.0.
		if (sharedIFLCPsAvailable > 0) {
			updatedLCPRatio = (float)sharedIFLLCPsDefined/(float)sharedIFLCPsAvailable;
		}
		return updatedLCPRatio;
	}
	/**
	 * showMaximum
	 * @return boolean showMaximum status
	 */
	public boolean showMaximum() {
		return showMaximum;
	}
	/*
	 * Public Set Methods
	 */
	/**
	 * showMaximumValues turns on or off the showing of maximum values
	 * and notifies the property change listeners
	 * @param b
	 */
	public void showMaximumValues(boolean b) {
		// Set local flag
		showMaximum = b;
		PropertyChangeEvent pce;
		if (b) { 
			// The old value is null, so PropertyChangeSupport always fires this event, even if the
			// state did not change. Listeners tell the two states apart only by the property name.
			pce = new PropertyChangeEvent(this, "LPARConfig:showMaximum", null, "NotUsed");				
		} else {
			pce = new PropertyChangeEvent(this, "LPARConfig:showMinimum", null, "NotUsed");	
		}
		pcs.firePropertyChange(pce);
	}
	/**
	 * Returns boolean true if any of the following partition types are present:
	 * zAAPs, zIIPs, zVM IFL partitions, or zVM ICF partitions
	 * @return boolean
	 */
	public boolean anyAssociatedSpecialityPartitions() {
		// True when the sum of the four counts is positive.
		return zaapPartitionsDefined+ziipPartitionsDefined+zvmIFLPartitionsDefined+zvmICFPartitionsDefined>0;
	}
	/**
	 * setConsolidateInProgress
	 * @param inProgress
	 */
	public void setConsolidateInProgress (boolean inProgress) {
		this.consolidateInProgress = inProgress;
	}
	/**
	 * consolidateInProgress
	 * @return boolean
	 */
	public boolean consolidateInProgress() {
		return consolidateInProgress;
	}
	/**
	 * getTotalPartitionsDefined
	 * @return the number of dedicated and shared traditional, IFL and ICF partitions
	 */
	public int getTotalPartitionsDefined() {
		// zAAP and zIIP partitions are not counted. Shared not-in-use partitions are not added.
		return dedicatedTraditionalPartitions + sharedTraditionalPartitions +
			   dedicatedIFLPartitions + sharedIFLPartitions +
			   dedicatedICFPartitions + sharedICFPartitions;
	}
	/**
	 * getAllDefinedPartitions
	 * @return int 
	 */
	public int getAllDefinedPartitions() {
		// The dedicated counters include not-in-use partitions, while the shared counters exclude
		// them. That is why only the shared not-in-use counts are added here. Unlike
		// getTotalPartitionsDefined, this also counts zAAP and zIIP partitions.
		return dedicatedTraditionalPartitions +
		      (sharedTraditionalPartitions + sharedTraditionalPartitionsNotInUse) +
		       dedicatedZAAPPartitions +
		      (sharedZAAPPartitions + sharedZAAPPartitionsNotInUse) +
		       dedicatedZIIPPartitions + 
		      (sharedZIIPPartitions + sharedZIIPPartitionsNotInUse) +
		       dedicatedIFLPartitions +
		      (sharedIFLPartitions + sharedIFLPartitionsNotInUse) +
		       dedicatedICFPartitions +
		      (sharedICFPartitions + sharedICFPartitionsNotInUse);		
	}
	/**
	 * unreasonableLCPRCPRatio
	 * @return boolean True if the LCP to processor ratio is unreasonable
	 */
	public boolean unreasonableLCPRCPRatio() {
		return unreasonableLCPRCPRatio;
	}
	/**
	 * Return the RMFLPARConfigs object reference, creating it on first use
	 * @param fr - Frame object
	 * @return RMFLPARConfigs object reference
	 */
	public RMFLPARConfigs rmfLPARConfigs(JFrame fr) {
		// The object is created on the first call only. The frame passed on later calls is
		// ignored.
		rmfConfigs = (rmfConfigs == null ? new RMFLPARConfigs(study, this, fr) : rmfConfigs);
		return rmfConfigs;
	}
	/**
	 * setEDFLPARConfig
	 */
	public void setEDFLPARConfig(EDFLPARConfig edfCFG) {
		this.edfConfig = edfCFG;
	}
	/**
	 * edfLPARConfig
	 * @return edfConfig
	 */
	public EDFLPARConfig edfLPARConfig() {
		return edfConfig;
	}
	/**
	 * poolCapacity
	 * @param type of processor
	 * @return capacity
	 */
	public float poolCapacity(int type) {
		float capacity = 0.0f;
		Iterator<LPARDetail> i = lpars.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			if (lpDetail.includeInStudy() && lpDetail.getPartitionType() == type) {
				// Only the minimum capacity is summed, whatever showMaximum is set to. Excluded
				// partitions and other types contribute nothing.
				capacity += lpDetail.getMinCapacity();
			}
		}
		return capacity;
	}
	/**
	 * Get the number of dedicated and shared IFL partitions defined
	 * @return int
	 */
	public int getIFLPartitionsDefined() {
		return dedicatedIFLPartitions + sharedIFLPartitions;
	}
	/**
	 * getActiveIFLPartitions
	 * @return the number of active IFL partitions
	 */
	public int getActiveIFLPartitions() {
		// The dedicated IFL not-in-use partitions are added to the active count.
		return activeIFLPartitions + dedicatedIFLPartitionsNotInUse;
	}
	/**
	 * getSharedIFLCPs
	 * @return int the number of IFL LCPs defined to shared IFL LPARs
	 */
	public int getSharedIFLCPs() {
		return sharedIFLLCPsDefined;
	}
	/**
	 * getSharedIFLCPsNotInUse
	 * @return int the IFL LCPs assigned to shared IFL LPARs defined as not in use
	 */
	public int getSharedIFLCPsNotInUse() {
		return sharedIFLCPsNotInUse;
	}
	/**
	 * getSharedUseIFLCPs
	 * @return int 
	 */
	protected int getSharedUseIFLCPs() {
		// Same capping as the traditional pool, using the IFL count. For example, 8 IFLs, 2
		// dedicated and 9 active shared gives min(8, 11) = 8.
		int rcpsUsed = Math.min(lpHost.iflCPs(), dedicatedIFLLCPsDefined + (sharedIFLLCPsDefined - sharedIFLCPsNotInUse));
		// With that example the shared use is min(sharedIFLCPsAvailable, 8 - 2 = 6).
		return Math.min(sharedIFLCPsAvailable, rcpsUsed-dedicatedIFLLCPsDefined);
	}
	/**
	 * iflPercentOfPool() The fraction of the IFL pool which is used
	 * by IFL partitions expressed as a percentage. 
	 * @return float
	 */
	protected float iflPercentOfPool() {
		return iflPercentOfPool;
	}
	/**
	 * getActiveICFPartitions
	 * @return int  Count of the active number of ICF partitions
	 */
	public int getActiveICFPartitions() {
		// The dedicated ICF not-in-use partitions are added to the active count.
		return activeICFPartitions + dedicatedICFPartitionsNotInUse;
	}
	/**
	 * getICFPartitions
	 * @return int Count of the number of active ICF partitions
	 */
	public int getICFPartitions() {
		return dedicatedICFPartitions - dedicatedICFPartitionsNotInUse + sharedICFPartitions;
	}
	/**
	 * getICFPartitionsDefined
	 * @return int Count of the number of ICF partitions (including not in use ones)
	 */
	public int getICFPartitionsDefined() {
		return icfPartitionsDefined;
	}
	/**
	 * getDedicatedICFPartitions
	 * @return int Count of the number of dedicated ICF partitions excluding not in use ones
	 */
	public int getDedicatedICFPartitions() {
		return dedicatedICFPartitions - dedicatedICFPartitionsNotInUse;
	}
	/**
	 * getSharedICFPartitions
	 * @return int Count of the number of shared ICF partitions
	 */
	public int getSharedICFPartitions() {
		return sharedICFPartitions;
	}
	/**
	 * getDedicatedICFCPs
	 * @return int Count of the number of dedicated ICFs defined
	 */
	public int getDedicatedICFCPs() {
		// Unlike getDedicatedIFLCPs, dedicated not-in-use LCPs are not subtracted here.
		return dedicatedICFLCPsDefined;
	}
	/**
	 * getSharedICFAvailableCPs
	 * @return int the number of shared ICF processors available
	 */
	public int getSharedICFAvailableCPs() {
		return sharedICFCPsAvailable;
	}
	/**
	 * getSharedICFCPs
	 * @return int the number of shared ICF LCPs defined to shared ICF partitions
	 */
	public int getSharedICFCPs() {
		return sharedICFLCPsDefined;
	}
	/**
	 * getSharedICFCPsNotInUse
	 * @return int the number of shared ICF LCPs defined to shared ICF partitions marked not in use
	 */
	public int getSharedICFCPsNotInUse() {
		return sharedICFCPsNotInUse;
	}
	/**
	 * getICFLCPRatio
	 * @return float Ratio of Shared ICF LCPs to physical ICFs
	 */
	public float getICFLCPRatio() {
		return icfLCPRatio;
	}
	/**
	 * getTotalICFLCPsActived
	 * @return int the sum of dedicated and shared ICF LCPs excluding not in use ones
	 */
	public int getTotalICFLCPsActived() {
		// Not-in-use LCPs are removed from both the dedicated and the shared ICF parts.
		return dedicatedICFLCPsDefined - dedicatedICFLCPNotInUse + (sharedICFLCPsDefined - sharedICFCPsNotInUse);
	}

	public int getTotalICFLCPsAllocated() {
		return dedicatedICFLCPsDefined + sharedICFLCPsDefined;
	}

	public int getICFLCPsDefined() {
		// Dedicated LCPs not in use are left out, and shared LCPs are counted by the largest
		// shared assignment, not the shared total. For example, 2 dedicated with 1 not in use plus
		// a shared maximum of 3 gives 4.
		return dedicatedICFLCPsDefined - dedicatedICFLCPNotInUse + sharedICFMaxLCPsAssigned;
	}

	/**
	 * The result is not floored at zero. With icfCPs 2 and 3 dedicated LCPs, rcpsUsed is capped to
	 * 2 and the method returns -1.
	 */
	protected int getSharedUseICFCPs() {

		// ICF LCPs in use, capped at the physical ICF engines
		int rcpsUsed = Math.min(lpHost.icfCPs(),
				dedicatedICFLCPsDefined +
				(sharedICFLCPsDefined - sharedICFCPsNotInUse));

		// shared part of the used engines, capped at the shared engines available
		return Math.min(sharedICFCPsAvailable, (rcpsUsed- dedicatedICFLCPsDefined));
	}

	public float getUpdatedICFLCPRatio(){
		if (sharedICFCPsAvailable > 0){
			// This is shared LCPs defined per shared engine available, so 6 over 4 gives 1.5. It
			// returns 0 when no shared engines exist, so it never divides by zero.
			return (float)sharedICFLCPsDefined/(float)sharedICFCPsAvailable;
		}
		return 0;
	}

	protected float icfPercentOfPool() {
		return icfPercentOfPool;
	}

	public int getActiveZAAPPartitions() {
		// Dedicated partitions not in use are added back here, while getZAAPPartitions subtracts
		// them.
		return activeZAAPPartitions + dedicatedZAAPPartitionsNotInUse;
	}

	public int getZAAPPartitions() {
		// For example, 3 dedicated with 1 not in use plus 2 shared gives 4.
		return dedicatedZAAPPartitions -
		dedicatedZAAPPartitionsNotInUse +
		sharedZAAPPartitions;
	}

	public int getZAAPPartitionsDefined() {
		return zaapPartitionsDefined;
	}

	public int getDedicatedZAAPPartitions() {
		return dedicatedZAAPPartitions - dedicatedZAAPPartitionsNotInUse;
	}

	public int getDedicatedZAAPCPs() {
		return dedicatedZAAPLCPsDefined;
	}

	public int getSharedZAAPAvailableCPs(){
		return sharedZAAPCPsAvailable;
	}

	public int getSharedZAAPCPs(){
		return sharedZAAPLCPsDefined;
	}

	public int getSharedZAAPCPNotInUse(){
		return sharedZAAPCPsNotInUse;
	}

	public int getSharedZAAPPartitions() {
		return sharedZAAPPartitions;
	}

	public float getZAAPLCPRatio(){
		return zaapLCPRatio;
	}

	public float getUpdatedZAAPLCPRatio(){
		if (sharedZAAPCPsAvailable > 0){
			return (float)sharedZAAPLCPsDefined/(float)sharedZAAPCPsAvailable;
		}
		return 0;
	}

	public int getZAAPLCPsDefined() {
		return dedicatedZAAPLCPsDefined - dedicatedZAAPLCPNotInUse + sharedZAAPMaxLCPsAssigned;
	}

	public int getTotalZAAPLCPsActive() {
		// This is not capped at lpHost.zaapCPs(), unlike getZAAPCPsActive. For example, 2
		// dedicated in use plus 5 shared with 1 not in use gives 6.
		return dedicatedZAAPLCPsDefined - dedicatedZAAPLCPNotInUse + (sharedZAAPLCPsDefined - sharedZAAPCPsNotInUse);
	}

	public int getTotalZAAPLCPsAllocated() {
		// Every defined LCP is counted here, whether in use or not.
		return dedicatedZAAPLCPsDefined + sharedZAAPLCPsDefined;
	}

	protected int getSharedUseZAAPCPs() {

		// zAAP LCPs in use, capped at the physical zAAP engines
		int rcpsUsed = Math.min(lpHost.zaapCPs(),
				dedicatedZAAPLCPsDefined +
				(sharedZAAPLCPsDefined - sharedZAAPCPsNotInUse));

		// shared part of the used engines, capped at the shared engines available
		return Math.min(sharedZAAPCPsAvailable, 
				rcpsUsed- dedicatedZAAPLCPsDefined);
	}

	/* zAAP - only information
	 * inserting informational methods to support access to the raw data values
	 * used to support the modeled zAAP calculations
	 */
	protected float zaapPercentOfPool() {
		return zaapPercentOfPool;
	}

	// ZIIP support methods
	public int getActiveZIIPPartitions() {
		return activeZIIPPartitions + dedicatedZIIPPartitionsNotInUse;
	}

	public int getZIIPPartitions() {
		return dedicatedZIIPPartitions -
		dedicatedZIIPPartitionsNotInUse +
		sharedZIIPPartitions;
	}

	public int getZIIPPartitionsDefined() {
		return ziipPartitionsDefined;
	}

	public int getDedicatedZIIPPartitions() {
		return dedicatedZIIPPartitions - dedicatedZIIPPartitionsNotInUse;
	}

	public int getDedicatedZIIPCPs() {
		return dedicatedZIIPLCPsDefined;
	}

	public int getSharedZIIPAvailableCPs(){
		return sharedZIIPCPsAvailable;
	}

	public int getSharedZIIPCPs(){
		return sharedZIIPLCPsDefined;
	}

	public int getSharedZIIPCPsNotInUse(){
		return sharedZIIPCPsNotInUse;
	}

	public int getSharedZIIPPartitions() {
		return sharedZIIPPartitions;
	}

	public float getZIIPLCPRatio(){
		return ziipLCPRatio;
	}

	public float getUpdatedZIIPLCPRatio(){
		if (sharedZIIPCPsAvailable > 0){
			return (float)sharedZIIPLCPsDefined/(float)sharedZIIPCPsAvailable;
		}
		return 0;
	}

	public int getZIIPLCPsDefined() {
		return dedicatedZIIPLCPsDefined - dedicatedZIIPLCPNotInUse + sharedZIIPMaxLCPsAssigned;
	}

	public int getTotalZIIPLCPsActive() {
		return dedicatedZIIPLCPsDefined - dedicatedZIIPLCPNotInUse + (sharedZIIPLCPsDefined - sharedZIIPCPsNotInUse);
	}

	public int getTotalZIIPLCPsAllocated() {
		return dedicatedZIIPLCPsDefined + sharedZIIPLCPsDefined;
	}

	protected int getSharedUseZIIPCPs() {

		// zIIP LCPs in use, capped at the physical zIIP engines
		int rcpsUsed = Math.min(lpHost.ziipCPs(),
				dedicatedZIIPLCPsDefined +
				(sharedZIIPLCPsDefined - sharedZIIPCPsNotInUse));

		// shared part of the used engines, capped at the shared engines available
		return Math.min(sharedZIIPCPsAvailable, 
				rcpsUsed- dedicatedZIIPLCPsDefined);

	}

	/**
	 * Only the zAAP, zIIP, IFL and ICF pools are summed, with shared LCPs taken at their largest
	 * assignment. General-purpose LCPs are not included.
	 */
	protected int getIndividualPoolLCPsDefined() {
		return dedicatedZAAPLCPsDefined + 
		sharedZAAPMaxLCPsAssigned +
		dedicatedZIIPLCPsDefined + 
		sharedZIIPMaxLCPsAssigned +
		dedicatedIFLLCPsDefined + 
		sharedIFLMaxLCPsAssigned + 
		dedicatedICFLCPsDefined + 
		sharedICFMaxLCPsAssigned
		;

	}
	// ZIIP support methods end

	public LPARVerificationStats lparVerificationStats() {
		return vc.lparVerificationStats();
	}

	public boolean configurationChanged() {
		return configurationChanged;
	}

	public void setConfigurationChanged(boolean configurationChanged) {
		this.configurationChanged = configurationChanged;
	}

	public boolean rollbackConfigurationChanged() {
		return rollbackConfigurationChanged;
	}

	public void setRollbackConfigurationChanged(boolean rollbackConfigurationChanged) {
		this.rollbackConfigurationChanged = rollbackConfigurationChanged;
	}

	protected boolean cpumfDataPresent() {
		return cpumfDataPresent;
	}

	public boolean parkedEnginesPresent() {
		return parkedEnginesPresent;
	}

	protected boolean migratedCPUMFWorkloads() {
		return migratedCPUMFWorkloads;
	}

	public boolean anyActiveZAAPZIIPPartitions() {
		// Dedicated partitions not in use are not counted here, unlike getActiveZAAPPartitions.
		if (activeZAAPPartitions + activeZIIPPartitions > 0) return true;
		return false;
	}

	public void setMigratedCPUMFWorkloads(boolean migratedCPUMF) {
		this.migratedCPUMFWorkloads = migratedCPUMF;
	}

	protected void updateZAAPZIIPPartitionsOffloaded(int offloaded) {
		// The count accumulates across calls and is never reset in this class. The old value is
		// null, so PropertyChangeSupport always delivers the event instead of suppressing it as
		// unchanged.
		zaapZIIPPartitionsOffloaded += offloaded;
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this,
				"LPARConfig:updatedZAAPZIIPOffload",
				null,
		"NotUsed");
		pcs.firePropertyChange(pce1);
	}

	public boolean adjustedGPCapacityBasedOnZAAPZIIPOffload() {
		return adjustedGPCapacityBasedOnZAAPZIIPOffload;
	}

	public void setAdjustedZAAPZIIPEligibleContent(
	boolean adjusted) {
		this.adjustedGPCapacityBasedOnZAAPZIIPOffload = adjusted;
		setUncommittedChanges(false);
	}

	public float zaapCapacityConsumed() {

		float usableCapacity = 0;
		// Only partitions included in the study contribute.
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.includeInStudy()) {
				// zAAP partition
				if (lpDetail.partitionType == PCRDefaults.ZAAP) {
					usableCapacity += lpDetail.zaapCapacityConsumed();
				}
			}
		}
		return usableCapacity;
	}

	/* zAAP - only information
	 * inserting informational calculation to support the summary graphs
	 */
	protected float zaapPercentUsable() {

		float percentUsable = 0;
		int zaapPartitions = 0;
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.includeInStudy()) {
				// zAAP partition
				if (lpDetail.partitionType == PCRDefaults.ZAAP) {
					percentUsable += lpDetail.percentUsable();
					zaapPartitions++;
				}
			}
		}
		// This is the mean over the included zAAP partitions, so 40 and 60 give 50. With none
		// included it is 0f/0, which gives NaN rather than throwing.
		return percentUsable/zaapPartitions;
	}

	public float ziipCapacityConsumed() {

		float usableCapacity = 0;
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.includeInStudy()) {
				// zIIP partition
				if (lpDetail.partitionType == PCRDefaults.ZIIP) {
					usableCapacity += lpDetail.ziipCapacityConsumed();
				}
			}
		}
		return usableCapacity;
	}

	/* zIIP - only information
	 * inserting informational calculation to support the summary graphs
	 */
	protected float ziipPercentUsable() {

		float percentUsable = 0;
		int ziipPartitions = 0;
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.includeInStudy()) {
				// zIIP partition
				if (lpDetail.partitionType == PCRDefaults.ZIIP) {
					percentUsable += lpDetail.percentUsable();
					ziipPartitions++;
				}
			}
		}
		// This is the mean over the included zIIP partitions. With none included it is 0f/0, which
		// gives NaN rather than throwing.
		return percentUsable/ziipPartitions;
	}

	/* 
	 * Unused processor routines
	 *   these routines are used to report the number of unused engines 
	 *   on the processor from a defined engine type perspective
	 */
	protected int unusedGPRCPs() {
		// It is floored at zero, so an overcommitted engine type reports 0 unused instead of a
		// negative count.
		return Math.max(0, lpHost.generalPurposeCPs() - getTotalTraditionalLCPsActive());
	}

	protected int unusedZAAPRCPs() {
		return Math.max(0, lpHost.zaapCPs() - getTotalZAAPLCPsActive());
	}

	protected int unusedZIIPRCPs() {
		return Math.max(0, lpHost.ziipCPs() - getTotalZIIPLCPsActive());
	}

	// IFL
	protected int unusedIFLRCPs() {
		return Math.max(0, lpHost.iflCPs() - getTotalIFLLCPsActive());
	}

	// ICF
	protected int unusedICFRCPs() {
		return Math.max(0, lpHost.icfCPs() - getTotalICFLCPsActived());
	}

	/* 
	 * Unused processor routines
	 *   these routines are used to report the number of unused engines 
	 *   on the processor computing unused engines from an overall 
	 *   allocation basis.
	 */
	public int unusedTotalRCPs() {
		
		int rcps =  lpHost.generalPurposeCPs() +
					lpHost.zaapCPs() +
					lpHost.ziipCPs() +
					lpHost.iflCPs() +
					lpHost.icfCPs();
				
		int lcps =  getTotalTraditionalLCPsActive() +
					getTotalZAAPLCPsActive() +
					getTotalZIIPLCPsActive() +
					getTotalIFLLCPsActive() +
					getTotalICFLCPsActived();
				
		// Spare engines of one type offset overcommitment of another. With 10 GP engines and 12
		// active, plus 4 zIIP engines and 1 active, this gives 14 - 13 = 1, while the per-type
		// methods give 0 + 3.
		return Math.max(0, rcps - lcps);
	}

	/*
	 * Used engine routines
	 *   these routines return the number of RCPs associated with a given
	 *   category of processor 
	 */
	public float gpRCPsUsed() {
		// An allocation above the host count reports the host count. The int minimum is widened to
		// float.
		return Math.min(lpHost.generalPurposeCPs(), getTotalTraditionalLCPsAllocated());
	}

	public float zaapRCPsUsed() {
		return Math.min(lpHost.zaapCPs(), getTotalZAAPLCPsAllocated());
	}

	public float ziipRCPsUsed() {
		return Math.min(lpHost.ziipCPs(), getTotalZIIPLCPsAllocated());
	}
	
	// IFL and ICF
	public float iflRCPsUsed() {
		return Math.min(lpHost.iflCPs(), getTotalIFLLCPsAllocated());
	}
	
	public float icfRCPsUsed() {
		return Math.min(lpHost.icfCPs(), getTotalICFLCPsAllocated());
	}

	
	/*
	 * Used engine routines
	 *   these routines return the cumulative RCPs associated with GP, zAAP and zIIP RCPs
	 */
	public int totalGPZAAPZIIPRCPsUsed() {
		// The float sum is cast back to int. Each term is a whole number, so no fraction is lost.
		return (int)(gpRCPsUsed() +
				     zaapRCPsUsed() +
				     ziipRCPsUsed() );
	}

	// sum of the IFL and ICF RCPs used
	protected int totalIFLICFRCPsUsed() {
		return (int)(iflRCPsUsed() + icfRCPsUsed());
	}
	
	public int totalRCPsUsed(){
		
		// This uses host engines minus the reserved count per type, not the LCP allocations that
		// totalGPZAAPZIIPRCPsUsed is based on.
		return ( getGeneralPurposeCPsUsed() +
								   getZIIPCPsUsed() +
								   getZAAPCPsUsed() +
								   getIFLCPsUsed() +
								   getICFCPsUsed() );
	}
		
		/*
		 * active CPs less the dedicated CPs not in use
		 */
		public int getGeneralPurposeCPsUsedWODedUnused(){
			return getGeneralPurposeCPsActive() - dedicatedTraditionalLCPNotInUse;
		}
		
		public int getZAAPCPsUsedWODedUnused(){
			return getZAAPCPsActive() - dedicatedZAAPLCPNotInUse;
		}
		
		public int getZIIPCPsUsedWODedUnused(){
			return getZIIPCPsActive() - dedicatedZIIPLCPNotInUse;
		}
		
		public int getIFLCPsUsedWODedUnused(){
			return getIFLCPsActive() - dedicatedIFLLCPNotInUse;
		}
		
		public int getICFCPsUsedWODedUnused(){
			return getICFCPsActive() - dedicatedICFLCPNotInUse;
		}
		
	// LCPs in use, capped at the physical engines of the type
	public int getGeneralPurposeCPsActive(){
		int generalPurposeCPsUsed =0;
		// This is the minimum of in-use LCPs and host GP engines. For example, 3 dedicated plus (8
		// shared - 2 not in use) is 9, and against 7 host engines it gives 7.
		generalPurposeCPsUsed = (dedicatedTraditionalLCPsDefined + (sharedTraditionalLCPsDefined - sharedTraditionalCPsNotInUse))<lpHost.generalPurposeCPs() 
		? (dedicatedTraditionalLCPsDefined + (sharedTraditionalLCPsDefined - sharedTraditionalCPsNotInUse))
				: lpHost.generalPurposeCPs();
		return generalPurposeCPsUsed;
	}
	
	public int getZIIPCPsActive(){
		int ziipCPsUsed=0;
		// This uses the same capping as getGeneralPurposeCPsActive, against lpHost.ziipCPs().
		ziipCPsUsed = (dedicatedZIIPLCPsDefined + (sharedZIIPLCPsDefined - sharedZIIPCPsNotInUse))<lpHost.ziipCPs()
		? (dedicatedZIIPLCPsDefined + (sharedZIIPLCPsDefined - sharedZIIPCPsNotInUse))
				: lpHost.ziipCPs();
		return ziipCPsUsed;
	}
	
	public int getZAAPCPsActive(){
		int zaapCPsUsed=0;
		zaapCPsUsed = (dedicatedZAAPLCPsDefined + (sharedZAAPLCPsDefined - sharedZAAPCPsNotInUse))<lpHost.zaapCPs()
		? (dedicatedZAAPLCPsDefined + (sharedZAAPLCPsDefined - sharedZAAPCPsNotInUse))
				: lpHost.zaapCPs();
		return zaapCPsUsed;
	}
	
	
	public int getIFLCPsActive(){
		int iflCPsUsed=0;
		iflCPsUsed = (dedicatedIFLLCPsDefined + (sharedIFLLCPsDefined - sharedIFLCPsNotInUse))<lpHost.iflCPs()
		? (dedicatedIFLLCPsDefined + (sharedIFLLCPsDefined - sharedIFLCPsNotInUse))
				: lpHost.iflCPs();
		return iflCPsUsed;
	}
	
	public int getICFCPsActive(){
		int icfCPsUsed=0;
		icfCPsUsed = (dedicatedICFLCPsDefined + (sharedICFLCPsDefined - sharedICFCPsNotInUse))<lpHost.icfCPs()
		? (dedicatedICFLCPsDefined + (sharedICFLCPsDefined - sharedICFCPsNotInUse))
				: lpHost.icfCPs();
		return icfCPsUsed;
	}

	public int getGeneralPurposeCPsUsed(){
		int generalPurposeCPsUsed=0;
		// This depends only on host engines and the reserved count, never on the LCP fields of
		// this class.
		generalPurposeCPsUsed = lpHost.generalPurposeCPs()-getGp_reserved();
		return generalPurposeCPsUsed;
	}
	
	public int getZIIPCPsUsed(){
		int ziipCPsUsed=0;
		ziipCPsUsed = lpHost.ziipCPs()-getZiip_reserved();
		return ziipCPsUsed;
	}
	
	public int getZAAPCPsUsed(){
		int zaapCPsUsed=0;
		zaapCPsUsed = lpHost.zaapCPs()-getZaap_reserved();
		return zaapCPsUsed;
	}
	
	public int getIFLCPsUsed(){
		int iflCPsUsed =0;
		iflCPsUsed = lpHost.iflCPs()-getIfl_reserved();
		return iflCPsUsed;
	}
	
	public int getICFCPsUsed(){
		int icfCPsUsed =0;
		icfCPsUsed = lpHost.icfCPs()-getIcf_reserved();
		return icfCPsUsed;
	}


	
	
	public boolean unusedGPCPs() {
		// The comparison is strict, so equal shared and available counts report no unused engines.
		return (getSharedTraditionalCPs() <
				getSharedTraditionalAvailableCPs());
	}

	public boolean unusedZIIPCPs() {
		return (sharedZIIPLCPsDefined <
				sharedZIIPCPsAvailable);
	}

	public boolean unusedZAAPCPs() {
		return (sharedZAAPLCPsDefined <
				sharedZAAPCPsAvailable);
	}

	// IFL
	public boolean unusedIFLCPs() {
		return (sharedIFLLCPsDefined <
				sharedIFLCPsAvailable);
	}

	// ICF
	public boolean unusedICFCPs() {
		return (sharedICFLCPsDefined <
				sharedICFCPsAvailable);
	}

	protected float getLPARManagementTime() {
		return lparManagementTimeAdjust;
	}

	/**
	 * @return the tradLPARManagementTimeFullUtilization
	 */
	public float getTraditionalLPARManagementTimeFullUtilization() {
		return tradLPARManagementTimeFullUtilization;
	}

	/**
	 * @return the tradLPARManagementTimeLowUtilization
	 */
	public float getTraditionalLPARManagementTimeLowUtilization() {
		return tradLPARManagementTimeLowUtilization;
	}

	/**
	 * @return the zaapLPARManagementTimeFullUtilization
	 */
	public float getZAAPLPARManagementTimeFullUtilization() {
		return zaapLPARManagementTimeFullUtilization;
	}

	/**
	 * @return the zaapLPARManagementTimeLowUtilization
	 */
	public float getZAAPLPARManagementTimeLowUtilization() {
		return zaapLPARManagementTimeLowUtilization;
	}

	/**
	 * @return the ziipLPARManagementTimeFullUtilization
	 */
	public float getZIIPLPARManagementTimeFullUtilization() {
		return ziipLPARManagementTimeFullUtilization;
	}

	/**
	 * @return the ziipLPARManagementTimeLowUtilization
	 */
	public float getZIIPLPARManagementTimeLowUtilization() {
		return ziipLPARManagementTimeLowUtilization;
	}

	public float getIFLLPARManagementTimeFullUtilization() {
		return iflLPARManagementTimeFullUtilization;
	}

	public float getIFLLPARManagementTimeLowUtilization() {
		return iflLPARManagementTimeLowUtilization;
	}

	public float getICFLPARManagementTimeFullUtilization() {
		return icfLPARManagementTimeFullUtilization;
	}

	public float getICFLPARManagementTimeLowUtilization() {
		return icfLPARManagementTimeLowUtilization;
	}

	/**
	 * type is used directly as an array index, so an out-of-range type throws
	 * ArrayIndexOutOfBoundsException. Math.abs keeps a stored negative sign from reaching callers.
	 */
	public float getCapacityFullShare(int type) { return Math.abs(capacityFullSHRs[type]); }

	/**
	 * This is unlike getCapacityFullShare, because the stored sign is returned as is.
	 */
	protected float getPotentialCapacity(int type) { return capacityAllRCPs[type]; }

    protected float getPercentCapacityNotUsed(int type)
    {
        // The type must be a valid index into the array.
        return percentCapacityNotUsed[type];
    }

    protected float getPercentCapacityLost(int type)
    {
        return capacityLost[type];
    }
    
    protected float getTradLPPercentOfUsableRCP()
    {
        return tradLPPercentOfUsableResource;
    }
    
    protected float getZAAPLPPercentOfUsableRCP()
    {
        return zaapLPPercentOfUsableResource;
    }

    protected float getZIIPLPPercentOfUsableRCP()
    {
        return ziipLPPercentOfUsableResource;
    }

    protected float getIFLLPPercentOfUsableRCP()
    {
        return iflLPPercentOfUsableResource;
    }

    protected float getICFLPPercentOfUsableRCP()
    {
        return icfLPPercentOfUsableResource;
    }    

    protected int getUnusedBooks()
    {
        return booksUnused;
    }
    
    protected int getTraditionalPoolUnusedBooks()
    {
        return booksUnusedTradPool;
    }
    
    protected int getZAAPPoolUnusedBooks()
    {
        return booksUnusedZAAPPool;
    }
    
    protected int getZIIPPoolUnusedBooks()
    {
        return booksUnusedZIIPPool;
    }

    protected int getIFLPoolUnusedBooks()
    {
        return booksUnusedIFLPool;
    }

    protected int getICFPoolUnusedBooks()
    {
        return booksUnusedICFPool;
    }

    public int getTradWeights()
    {
        return totalTradWeights;
    }

    public int getZAAPWeights()
    {
        return totalZAAPWeights;
    }

    public int getZIIPWeights()
    {
        return totalZIIPWeights;
    }

    public int getIFLWeights()
    {
        return totalIFLWeights;
    }

    public int getICFWeights()
    {
        return totalICFWeights;
    }

    protected float getWorkloadElongationFactor()
    {
        return workloadElongationFactor;
    }

    protected float getIMSTradWorkloadElongationFactor()
    {
        return imsTradWorkloadElongationFactor;
    }

    protected float getIMSZAAPWorkloadElongationFactor()
    {
        return imsZAAPWorkloadElongationFactor;
    }

    protected float getIMSZIIPWorkloadElongationFactor()
    {
        return imsZIIPWorkloadElongationFactor;
    }
    
    protected float getIMSIFLWorkloadElongationFactor()
    {
        return imsIFLWorkloadElongationFactor;
    }

    protected float getIMSICFWorkloadElongationFactor()
    {
        return imsICFWorkloadElongationFactor;
    }

    protected float getTradAdditionalCost()
    {
        return tcbeTradAdditionalCost;
    }
    
    protected float getZAAPAdditionalCost()
    {
        return tcbeZAAPAdditionalCost;
    }
    
    protected float getZIIPAdditionalCost()
    {
        return tcbeZIIPAdditionalCost;
    }
    
    protected float getIFLAdditionalCost()
    {
        return tcbeIFLAdditionalCost;
    }
    
    protected float getICFAdditionalCost()
    {
        return tcbeICFAdditionalCost;
    }
    
    protected float getPercentOfZAAPUsable()
    {
        return percentOfZAAPUsable;
    }
    
    public String getGPPrefix()
    {
        return gpPrefix;
    }
    
    public String getIFLPrefix()
    {
        return iflPrefix;
    }

    public String getICFPrefix()
    {
        return icfPrefix;
    }
    
    public int getPartitionsDefined()
    {
        return partitionsDefined;
    }

    public int getStandalonePartitionsDefined()
    {
        // The z/VM IFL and ICF partitions are subtracted from the IFL and ICF counts. For example,
        // 5 traditional, 2 ICF and 3 IFL partitions, with 1 z/VM IFL and 1 z/VM ICF, give 8
        // standalone partitions.
        return traditionalPartitionsDefined + icfPartitionsDefined + iflPartitionsDefined - (zvmIFLPartitionsDefined + zvmICFPartitionsDefined);
    }

    /** Returns the valid flag value for this LPARConfig object */
    public boolean isValid()
    {
        return valid;
    }

    public LPARDetail getPartition(int lpar)
    {
        // Throws IndexOutOfBoundsException for an index outside the partition list, which also
        // contains excluded partitions.
        return lpars.get(lpar);
    }
    
    protected int getBooksRequired()
    {
        return booksRequired;
    }
    
    protected int getTraditionalPoolBooksRequired()
    {
        return booksRequiredTradPool;
    }
    
    protected int getZAAPPoolBooksRequired()
    {
        return booksRequiredZAAPPool;
    }
    
    protected int getZIIPPoolBooksRequired()
    {
        return booksRequiredZIIPPool;
    }

    protected int getIFLPoolBooksRequired()
    {
        return booksRequiredIFLPool;
    }

    protected int getICFPoolBooksRequired()
    {
        return booksRequiredICFPool;
    }

    protected float getIFLTotals()
    {
        return getCapacityFullShare(1);
    }    

    public float getCombinedTotals()
    {
        // Sum of the full-share capacity of all pool types.
        return getCapacityFullShare(0)+getCapacityFullShare(3)+getCapacityFullShare(4)+getCapacityFullShare(1)+getCapacityFullShare(2);
    }
    
    protected float getTradDedLPARManagementTime()
    {
        return dedTradLPARManagementTime;
    }

    protected float getTradShrLPARManagementTime()
    {
        return shrTradLPARManagementTime;
    }

    protected float getZAAPDedLPARManagementTime()
    {
        return dedZAAPLPARManagementTime;
    }

    protected float getZAAPShrLPARManagementTime()
    {
        return shrZAAPLPARManagementTime;
    }

    protected float getZIIPDedLPARManagementTime()
    {
        return dedZIIPLPARManagementTime;
    }

    protected float getZIIPShrLPARManagementTime()
    {
        return shrZIIPLPARManagementTime;
    }

    protected float getIFLDedLPARManagementTime()
    {
        return dedIFLLPARManagementTime;
    }

    protected float getIFLShrLPARManagementTime()
    {
        return shrIFLLPARManagementTime;
    }

    protected float getICFDedLPARManagementTime()
    {
        return dedICFLPARManagementTime;
    }

    protected float getICFShrLPARManagementTime()
    {
        return shrICFLPARManagementTime;
    }

    protected float getHSB2TradDed()
    {
        return tcbeTradHSB2Dedicate;
    }

    protected float getHSB2ZAAPDed()
    {
        return tcbeZAAPHSB2Dedicate;
    }

    protected float getHSB2ZIIPDed()
    {
        return tcbeZIIPHSB2Dedicate;
    }

    protected float getHSB2IFLDed()
    {
        return tcbeIFLHSB2Dedicate;
    }

    protected float getHSB2ICFDed()
    {
        return tcbeICFHSB2Dedicate;
    }

    public Iterator<LPARDetail> getIterator()
    {
        // Iterates over the live list, so removing through the iterator removes the partition from
        // the configuration.
        return lpars.iterator();
    }
    
    public int getValidTraditionalPartitions()
    {
        return traditionalPartitionsDefined;
    }
    
    public int getValidIFLPartitions()
    {
        return iflPartitionsDefined;
    }

    public int zvmIFLPartitionsDefined()
    {
        return zvmIFLPartitionsDefined;
    }

    public int zvmICFPartitionsDefined()
    {
        return zvmICFPartitionsDefined;
    }

    public int getValidICFPartitions()
    {
        return icfPartitionsDefined;
    }
    
    protected float getPercentOfTraditionalDedicatesForCEC()
    {
        return cecPercentOfTradDedicates;
    }
    
    protected float getPercentOfTraditionalSharesForCEC()
    {
        return cecPercentOfTradShares;
    }
    
    protected float getPercentOfZAAPDedicatesForCEC()
    {
        return cecPercentOfZAAPDedicates;
    }
    
    protected float getPercentOfZAAPSharesForCEC()
    {
        return cecPercentOfZAAPShares;
    }
    
    protected float getPercentOfZIIPDedicatesForCEC()
    {
        return cecPercentOfZIIPDedicates;
    }
    
    protected float getPercentOfZIIPSharesForCEC()
    {
        return cecPercentOfZIIPShares;
    }
    
    protected float getPercentOfIFLDedicatesForCEC()
    {
        return cecPercentOfIFLDedicates;
    }
    
    protected float getPercentOfIFLSharesForCEC()
    {
        return cecPercentOfIFLShares;
    }
    
    protected float getPercentOfICFDedicatesForCEC()
    {
        return cecPercentOfICFDedicates;
    }
    
    protected float getPercentOfICFSharesForCEC()
    {
        return cecPercentOfICFShares;
    }

    public String getPoolSMTBenefit(int row)
    {
        String value="";
        float zIIPNoBenefit=0;
        float zIIPTotal=0;
        float iflNoBenefit=0;
        float iflTotal=0;
        LPARDetail lpDetail;
        boolean measured=true;
        
        // Row 2 reports the type 4 pool and row 3 the type 1 pool. Any other row, or a pool with
        // no SMT-enabled partition, returns an empty string.
        switch (row)
        {
            case 2:
                if (isSMTEnabledForAtLeastOnePartition(4))
                {
                    for (Iterator<LPARDetail>i=lpars.iterator(); i.hasNext(); )
                    {
                        lpDetail=i.next();
                        
                        // Only partitions included in the study count toward the pool totals.
                        if (lpDetail.includeInStudy())
                        {
                            switch (lpDetail.getPartitionType())
                            {
                                case PCRDefaults.ZIIP:
                                    zIIPTotal+=lpDetail.getMinCapacity();
                                    if (lpDetail.getSMTBenefitUsed())
                                    {
                                        // The result becomes "est. " if any partition that uses
                                        // its SMT benefit has an unmeasured value. Partitions
                                        // without the benefit never affect this flag.
                                        measured&=lpDetail.isSmtBenefitMeasured();
                                        // Dividing by (1 + benefit) removes the SMT uplift from
                                        // this partition's capacity. A benefit of 0.25 on 100
                                        // leaves 80.
                                        zIIPNoBenefit+=lpDetail.getMinCapacity()/(1+lpDetail.getSMTBenefit());
                                    }
                                    else zIIPNoBenefit+=lpDetail.getMinCapacity();
                            }
                        }
                    }
                    // The pool benefit is total capacity over capacity without SMT, minus one. For
                    // example, two zIIP partitions of 100 each, one with benefit 0.25, give 200 /
                    // (80 + 100) - 1, about 11%. A zero total yields 0 and avoids dividing by
                    // zero.
                    value=(measured ? "" : "est. ") + CPercent.toString((zIIPTotal>0 ? zIIPTotal/zIIPNoBenefit-1 : 0),0);
                }
                else value="";
                break;
            case 3:
                if (isSMTEnabledForAtLeastOnePartition(1))
                {
                    for (Iterator<LPARDetail>i=lpars.iterator(); i.hasNext(); )
                    {
                        lpDetail=i.next();
                        
                        if (lpDetail.includeInStudy())
                        {
                            switch (lpDetail.getPartitionType())
                            {
                                case PCRDefaults.IFL:
                                    iflTotal+=lpDetail.getMinCapacity();
                                    if (lpDetail.getSMTBenefitUsed())
                                    {
                                        measured&=lpDetail.isSmtBenefitMeasured();
                                        iflNoBenefit+=lpDetail.getMinCapacity()/(1+lpDetail.getSMTBenefit());
                                    }
                                    else iflNoBenefit+=lpDetail.getMinCapacity();
                            }
                        }
                    }
                    value=(measured ? "" : "est. ") + CPercent.toString((iflTotal>0 ? iflTotal/iflNoBenefit-1 : 0),0);
                }
                else value="";
        }
        return value;
    }

    public boolean defaultConfiguration()
    {
        return defaultConfig;
    }
    
    // Return the partitions that are included in the study.
    public ArrayList<LPARDetail> includedPartitions()
    {
        // A new list is built on each call. Adding to or removing from it does not change the
        // configuration, but the elements are the same objects.
        ArrayList<LPARDetail>includedLPARs=new ArrayList<LPARDetail>();
        
        for (LPARDetail lpDetail : lpars)
        {
            if (lpDetail.includeInStudy()) includedLPARs.add(lpDetail);
        }
        return includedLPARs;
    }

    // Get the arraylist of LPARDetail objects
    public ArrayList<LPARDetail> getPartitions()
    {
        // This returns the live list. Changes to it change this configuration directly.
        return lpars;
    }
    
    public void setTableView(int lparView)
    {
        this.lparView=lparView;
        // The old value is null, so PropertyChangeSupport always delivers the event. Listeners
        // react to the property name; the new value carries no meaning.
        PropertyChangeEvent pce1=new PropertyChangeEvent(this,"LPARConfig:updatedLPARView",null,"NotUsed");
        pcs.firePropertyChange(pce1);
    }
    
    public void setResetSMTBenefitValuesOnRemoval(boolean resetSMTBenefitValuesOnRemoval)
    {
        this.resetSMTBenefitValuesOnRemoval=resetSMTBenefitValuesOnRemoval;
    }
    

    // Return the value of this boolean indicating whether the SMT benefit values for the partition are available to be reset/cleared 
    // should the partition be removed from the study
    public boolean getResetSMTBenefitValuesOnRemoval()
    {
        return resetSMTBenefitValuesOnRemoval;
    }

    protected void setStudyID(String studyID)
    {
        this.studyID=studyID;
    }

    protected String studyID()
    {
        return studyID;
    }

    public String configurationName()
    {
        // Since the configuration name may have HTML appended to it to control the table cell look and format
        // we return only the part of the string ahead of the first break if a break exists.
        if (configurationName.contains("<html>"))
        {
            // Keeps the text between "<html>" and the first "<br>&ensp;". For example, "<html>Host
            // A<br>&ensp;z15</html>" yields "Host A". A name without "<html>" is returned
            // unchanged. The name must already be set, or contains() throws NullPointerException.
            return configurationName.split("<br>&ensp;")[0].split("<html>")[1];
        }
        else return configurationName;
    }

    public String configurationNameWithHTML()
    {
        return configurationName;
    }

    public String configurationNameNoHTMLStartEnd()
    {
        // Requires the name to contain "<html>". Otherwise element 1 of the split does not exist
        // and ArrayIndexOutOfBoundsException is thrown.
        return configurationName.split("<html>")[1].split("</html>")[0];
    }

    // Since the configuration name may have HTML appended to it to control the table cell look and format
    // we return only the part of the string ahead of the first break.
    public String configurationNameTopLevel()
    {
        // Unlike configurationName(), this does not check for "<html>" first. A plain name throws
        // ArrayIndexOutOfBoundsException.
        return configurationName.split("<br>&ensp;")[0].split("<html>")[1];
    }


    public String configurationKey()
    {
        return configurationKey;
    }

    public String configurationDescription()
    {
        return configurationDescription;
    }

    public String configurationSource()
    {
        return configurationSource;
    }

    protected void setConfigurationKey(String key)
    {
        configurationKey=key;
    }

    protected void setConfigurationICON(ImageIcon windowICON)
    {
        configurationICON=windowICON;
    }

    public ImageIcon configurationICON()
    {
        return configurationICON;
    }

    protected boolean usedInDetailedLPARPlanning()
    {
        return usedInDetailedLPARPlanning;
    }

    public boolean associateZAAPSZIIPSIFLSICFSWithGPs()
    {
        return associateZAAPSZIIPSIFLSICFSWithGPs;
    }

    protected void setConfigurationName(String newConfigurationName, boolean notify)
    {
        configurationName=newConfigurationName;
        if (notify)
        {
            // The new value is this configuration, so listeners can read the renamed object. A
            // null old value means the event is never suppressed as unchanged.
            PropertyChangeEvent pce1=new PropertyChangeEvent(this,"LPARConfig:newConfigurationName",null,this);
            pcs.firePropertyChange(pce1);
        }
    }

    public void setConfigurationDescription(String description)
    {
        configurationDescription=description;
    }

    public void setConfigurationSource(String source)
    {
        configurationSource=source;
    }

    public void setDefaultConfigurationDescription(String description)
    {
        // Only blank fields are filled. A blank source also receives the description text, while
        // existing values are kept.
        configurationDescription=(configurationDescription.equals("") ? description : configurationDescription);
        configurationSource=(configurationSource.equals("") ? description : configurationSource);
    }

    public void setDefaultConfiguration(boolean defaultConfig)
    {
        this.defaultConfig=defaultConfig;
    }

    public void setUsedInDetailedLPARPlanning(boolean used)
    {
        usedInDetailedLPARPlanning=used;
    }

    public void setLoadedFromRMF(boolean definedHostFromRMF)
    {
        loadedFromRMF=definedHostFromRMF;
        // The baseline hash is taken only when no change is already pending. A reload over an
        // edited configuration therefore keeps its earlier baseline.
        if (loadedFromRMF && !configurationChanged()) setInitialConfigHashValue(calculateConfigHashValue());
    }

    public void setLoadedFromEDF(boolean definedHostFromEDF)
    {
        loadedFromEDF=definedHostFromEDF;
        if (loadedFromEDF && !configurationChanged()) setInitialConfigHashValue(calculateConfigHashValue());
        // This runs whether the flag is set or cleared, so invalid partitions are always unchecked
        // after this call.
        uncheckInvalidPartitions();
    }

    public void setLoadedFromStudy(boolean definedHostFromStudy)
    {
        loadedFromStudy=definedHostFromStudy;
        if (loadedFromStudy && !configurationChanged()) setInitialConfigHashValue(calculateConfigHashValue());
    }

    public void setCPUMFDataPresent(boolean cpumfData)
    {
        cpumfDataPresent=cpumfData;
    }

    public void setParkedEnginesPresent(boolean parkedEnginesPresent)
    {
        this.parkedEnginesPresent=parkedEnginesPresent;
    }

    // Return the number of partitions that have SMF113 data associated with them.
    public int numberCPUMFPartitions()
    {
        int numberOfCPUMFPartitions=0;
                
        for (LPARDetail lpDetail : lpars)
        {
            // Partitions are counted whether or not they are included in the study.
            if (lpDetail.smf113DataPresent()) numberOfCPUMFPartitions++;
        }
        return numberOfCPUMFPartitions;
    }

    protected void migrateTableView(int lparView)
    {
        this.lparView=lparView;
        // Recompute the totals for the new view setting
        updateTotals();
        PropertyChangeEvent pce1=new PropertyChangeEvent(this,"LPARConfig:migrateLPARView",null,"NotUsed");
        pcs.firePropertyChange(pce1);
    }

    public void excludeAllPartitions()
    {
        for (LPARDetail lpDetail : lpars)
        {
            // Deleted partitions are left untouched. The configuration is marked valid afterwards
            // even if nothing was included.
            if (!lpDetail.isDeleted()) lpDetail.setIncludeInStudy(false);
        }
        valid=true;
    }
    
    public void useActualPercentZAAPZIIPOffload()
    {
        for (LPARDetail lpDetail : lpars)
        {
            // Only type 3 and type 4 partitions whose SCP name starts with "z/OS" take the actual
            // offload percentages.
            if ((lpDetail.getPartitionType()==PCRDefaults.ZIIP || lpDetail.getPartitionType()==PCRDefaults.ZAAP) 
                    && lpDetail.getSCPName().startsWith("z/OS"))
            {
                lpDetail.useActualPercentZAAPZIIPOffload();
            }
        }
        // The current changed flag is saved before the recalculation.
        // restorePreviousPercentZAAPZIIPOffload can then put it back.
        setRollbackConfigurationChanged(configurationChanged);
        updateConfiguration();
        updateTotals();
    }
    
    public void restoreZPCRDefaultPercentZAAPZIIPOffload()
    {
        for (LPARDetail lpDetail : lpars)
        {
            lpDetail.restoreZPCRDefaultPercentZAAPZIIPOffload();
        }
        // Returning to defaults means no partition is offloaded, so the count and the adjustment
        // flag are cleared to match.
        zaapZIIPPartitionsOffloaded=0;
        adjustedGPCapacityBasedOnZAAPZIIPOffload=false;
        updateConfiguration();
        updateTotals();
    }
  
    public void restorePreviousPercentZAAPZIIPOffload()
    {
        for (LPARDetail lpDetail : lpars)
        {
            lpDetail.restorePreviousPercentZAAPZIIPOffload();
        }
        // Uncommitted changes are discarded before the totals are rebuilt from the restored
        // percentages.
        setUncommittedChanges(false);
        // The adjustment flag is derived again from how many partitions still differ from the
        // default offload.
        if (zaapZIIPOffloadNotDefault()>0) adjustedGPCapacityBasedOnZAAPZIIPOffload=true;
        else adjustedGPCapacityBasedOnZAAPZIIPOffload=false;
        updateConfiguration();
        updateTotals();
        // This runs last so that the flag saved earlier, not one left by the recalculation above,
        // is what remains.
        setConfigurationChanged(rollbackConfigurationChanged);
    }

    public void setPreviousPercentZAAPZIIPOffload()
    {
        for (LPARDetail lpDetail : lpars)
        {
            lpDetail.setPreviousPercentZAAPZIIPOffload();
        }
        // Rolling back after this point marks the configuration as changed.
        // useActualPercentZAAPZIIPOffload overwrites this with the current flag.
        setRollbackConfigurationChanged(true);
    }
    
    public int zaapZIIPOffloadLess100Percent()
    {
        int count=0;
        
        for (LPARDetail lpDetail : lpars)
        {
            // Counts the partitions for which the offload is below 100 percent; an empty list
            // gives 0.
            count+=lpDetail.zaapZIIPOffloadLess100Percent() ? 1 : 0;
        }
        return count;
    }

	/**
	 * Count the partitions whose zAAP/zIIP offload is not the zPCR default
	 *
	 * @return int The number of such partitions
	 */
	private int zaapZIIPOffloadNotDefault() {

		int count = 0;
		for (LPARDetail lpDetail : lpars) {
			count += lpDetail.zaapZIIPOffloadNotZPCRDefault() ? 1 : 0;
		}

		return count;
	}

	/**
	 * Whether the zAAP/zIIP offload message should be displayed
	 *
	 * @return boolean True if any ZAAP or ZIIP partitions were offloaded
	 */
	protected boolean displayZAAPZIIPOffloadMessage() {

		return zaapZIIPPartitionsOffloaded > 0;
	}

	/**
	 * Get the dialog title value for the number of selected partitions
	 *
	 * @param  index   int Index to select which title to call
	 * @return String The title with the selected partition count
	 */
	public String zaapZIIPOffloadTitle(int index) {
		StringBuffer str = new StringBuffer();

		// Every "%p" in the message is replaced by the count of partitions whose offload is not
		// the default.
		str.append(Messages.zaapZIIPOffloadTitle(index).replaceAll("%p", CInteger.toString(zaapZIIPOffloadNotDefault())));
		// "partition" is used only for a count of exactly 1; 0 and 2 or more give "partitions".
		// Each call walks all of lpars.
		str.append(zaapZIIPOffloadNotDefault() <= 1 && zaapZIIPOffloadNotDefault() != 0 ? "partition" : "partitions");

		return str.toString();
	}

	/**
	 * Accessor for changed
	 */
	protected boolean isChanged() {
		return changed;
	}

	/**
	 * Accessor for loadedFromRMF
	 *
	 * @return boolean if RMF partitions were loaded from this configurations input source.
	 */
	public boolean loadedFromRMF() {
		return loadedFromRMF;
	}

	/**
	 * Accessor for loadedFromEDF
	 *
	 * @return boolean if EDF partitions were loaded from this configurations input source.
	 */
	public boolean loadedFromEDF() {
		return loadedFromEDF;
	}

	/**
	 * Accessor for loadedFromStudy
	 *
	 * @return boolean if Study partitions were loaded from this configurations input source.
	 */
	public boolean loadedFromStudy() {
		return loadedFromStudy;
	}

	/**
	 * Sets the allActiveRMFPartitionsCopied value
	 *
	 * @param allCopied boolean if all RMF partitions were copied by the user.
	 */
	public void setAllActiveRMFPartitionsCopied(boolean allCopied) {
		allActiveRMFPartitionsCopied = allCopied;
	}

	/**
	 * Accessor for allActiveRMFPartitionsCopied
	 *
	 * @return boolean if all RMF partitions were copied by the user.
	 */
	public boolean allActiveRMFPartitionsCopied() {
		return allActiveRMFPartitionsCopied;
	}

	/**
	 * Sets the allActiveEDFPartitionsCopied value
	 *
	 * @param allCopied boolean if all EDF partitions were copied by the user.
	 */
	public void setAllActiveEDFPartitionsCopied(boolean allCopied) {
		allActiveEDFPartitionsCopied = allCopied;
	}

	/**
	 * Accessor for allActiveEDFPartitionsCopied
	 *
	 * @return boolean if all EDF partitions were copied by the user.
	 */
	public boolean allActiveEDFPartitionsCopied() {
		return allActiveEDFPartitionsCopied;
	}

	/**
	 * Accessor for uncommittedChanges
	 *
	 * @return boolean if uncommittedChanges have not been saved in this configuration
	 */
	public boolean uncommittedChanges() {
		return uncommittedChanges;
	}

	/**
	 * Mutator for uncommittedChanges
	 *
	 * @param uncommittedChanges set to true if changes have not been saved in this configuration
	 */
	public void setUncommittedChanges(boolean uncommittedChanges) {
		this.uncommittedChanges = uncommittedChanges;
	}

	/**
	 * VerifyConfiguration method to verify the valid extra standard processors
	 *
	 * @param  rcps - the number of required LCPs
	 * @param  lpd - the partition that we are verifying the configuration for
	 * @return boolean true if have extra processors else false
	 */
	protected  boolean verifyConfiguration(int rcps, LPARDetail lpd) {
		return vc.verifyConfiguration(rcps, lpd);
	}

	/**
	 * VerifyConfiguration  to verify the partition configuration
	 *
	 * @param  lpd - the partition that we are verifying the configuration for
	 * @return boolean true if configuration is supported
	 */
	protected  boolean verifyConfiguration(LPARDetail lpd) {
		return vc.verifyConfiguration(lpd);
	}

	/**
	 * Override method for PropertyChangeListener
	 *
	 * @param evt - the event object we are listening for
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String state = evt.getPropertyName();
		// The LPARHostDetail observers are ones we're interested in
		if (state.equals("LPARHostDetail:newHost") && evt.getNewValue().equals(lpHost)) {
			setNewHost();
		} else {
			//	The ModifyPartitions Observers we're interested in
			if (state.equals("Processors:newSIBase") ) {
				//	Update the totals to reflect the new values
				updateTotals();
				//	Check if configuration changed
				checkIfConfigurationChangedUsingHashValues();
			} else if (state.equals("Processors:newMix")) {
				//	Update the totals to reflect the new values
				updateTotals();
				//	Check if configuration changed
				checkIfConfigurationChangedUsingHashValues();
			} else if (state.equals("ModifyPartitions:updateTotals")) {
				//	Update the totals to reflect the new values
				updateTotals();
				//	Check if configuration changed
				checkIfConfigurationChangedUsingHashValues();
			} else if (state.equals("RMFStudy:updateTotals") || state.equals("EDFStudy:updateTotals")) {
				// The flag is read before the totals are recalculated and is set back to false
				// afterwards if it was false. Reloading an RMF or EDF interval therefore never
				// leaves the configuration marked as changed.
				boolean configChangedForInterval = configurationChanged();
				//	Update the totals to reflect the new values
				updateTotals();
				//	If it was not changed, reset it
				if (!configChangedForInterval) {
					setConfigurationChanged(false);
				}
			} else if (state.equals("LoadAdvancedModeStudy:updateTotals")) {
				//	Tell all the ZAAP/ZIIP partitions what their Max Engines value should be.
				updateZAAPZIIPPartitionsMaxEngines();
				// Uncheck the partitions that do not satisfy the input requirements
				uncheckInvalidPartitions();
				// Max engines and unchecking run before the flag is read, so only the totals
				// recalculation is kept from marking the configuration changed.
				boolean configChangedForInterval = configurationChanged();
				//	Update the totals to reflect the new values
				updateTotals();
				//	If it was not changed, reset it
				if (!configChangedForInterval) {
					setConfigurationChanged(false);
				}
			} else if (state.equals("LoadBasicModeStudy:updateTotals")) {
				//	Tell all the ZAAP/ZIIP partitions what their Max Engines value should be
				updateZAAPZIIPPartitionsMaxEngines();
				// Uncheck the partitions that do not satisfy the input requirements
				uncheckInvalidPartitions();
				boolean configChangedForInterval = configurationChanged();
				//	Update the totals to reflect the new values
				updateTotals();
				//	If it was not changed, reset it
				if (!configChangedForInterval) {
					setConfigurationChanged(false);
				}
			} else if (state.equals("LoadBasicModeStudy:updateTotalsExternalStudy")) {
				//	Tell all the ZAAP/ZIIP partitions what their Max Engines value should be
				updateZAAPZIIPPartitionsMaxEngines();
				// Uncheck the partitions that do not satisfy the input requirements
				uncheckInvalidPartitions();
				boolean configChangedForInterval = configurationChanged();
				//	Update the totals to reflect the new values
				updateTotals();
				//	If it was not changed, reset it
				if (!configChangedForInterval) {
					setConfigurationChanged(false);
				}

			} else if (state.equals("LPARConfiguration:associateZAAPSZIIPSIFLSWithGPs")) {
				// The setting is read from the parent and then fired again under this object's
				// name, so panels listening to this configuration get the change.
				associateZAAPSZIIPSIFLSICFSWithGPs = lpConfigurations.associateZAAPSZIIPSIFLSICFSWithGPs();
				// Notify the UI state will be changing
				PropertyChangeEvent pce1 =
						new PropertyChangeEvent(this, "LPARConfig:associateZAAPSZIIPSIFLSWithGPs", null, "NotUsed");
				pcs.firePropertyChange(pce1);
			}
		}
	}

	/**
	 * Overloaded VerifyConfiguration to verify the configuration
	 *
	 * @return boolean true if configuration is supported
	 *
	 */
	public boolean verifyConfiguration() {
		return vc.verifyConfiguration();
	}

	/**
	 * Set the display of the Current PR/SM LPAR Environment popup message on or off.
	 *
	 * @param display Display CurrentEnvironment message.
	 */
	public void setDisplayCurrentEnvironmentMessage(boolean display) {
		displayCurrentCapacityMessage = display;
	}

	/**
	 * Is the Customer display the Current PR/SM LPAR Environmant popup message?
	 *
	 * @return boolean whether to display the current environment message
	 */
	protected boolean displayCurrentEnvironmentMessage() {
		return displayCurrentCapacityMessage;
	}

	/**
	 * Clear the last current capacity environment state
	 */
	protected void resetCurrentEnvironment() {
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.isCopiedFromRMF()) {
				// Only partitions copied from RMF hold a current-environment capacity, so only
				// they are zeroed.
				lpDetail.setPoolCapacity(0.0f);
			}
		}
	}

	/**
	 * Scale the pool capacity of the partitions copied from RMF
	 * @param ratio
	 */
	protected void updateCurrentEnvironment(float ratio) {
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.isCopiedFromRMF()) {
				// Multiplies by ratio; for example, a capacity of 200 with ratio 0.5 becomes 100.
				// Only partitions copied from RMF are changed.
				lpDetail.setPoolCapacity(lpDetail.poolCapacity() * ratio);
			}
		}
	}

	/**
	 * Add a partition to the list of LPAR details for the customer
	 */
	public void addAPartition(LPARDetail lpar) {
		// add user added partition to active list
		if (lpar.includeInStudy()) {
			activePartitions.add(lpar.getPartitionName());
		}
		//	Add this to the LPARDetail list
		lpars.add(lpar);
		//	If the configuration cannot hold this partition, uncheck it
		if (lpar.includeInStudy() && !verifyConfiguration(lpar.getNumberOfLCPs(), lpar)) {
			lpar.setIncludeInStudy(false);
		}
		//	If SMT is supported and used by the partition, show the capacity view with SMT
		if (lpar.includeInStudy() && lpHost.supportsSMT() && lpar.getSMTBenefitUsed()) {
			capacityViewWithSMT = true;
		}
		//	Update our host configuration instance
		updateConfiguration();
	}

	/**
	 * Add a clone of another partition to the list of LPAR details for the customer
	 */
	public void addAClonePartition(LPARDetail lpar) {
		//	Add this to the LPARDetail list
		lpars.add(lpar);
		//	If the configuration cannot hold this partition, uncheck it
		if (lpar.includeInStudy() && !verifyConfiguration(lpar.getNumberOfLCPs(), lpar)) {
			lpar.setIncludeInStudy(false);
		}
		// Init the items from RMF/EDF we do not want to carry forward from the cloned lpar
		lpar.clearRMFEnvironment();
		lpar.clearEDFEnvironment();
		//	Update our host configuration instance
		updateConfiguration();
	}

	public void addAZAAPClonePartition(LPARDetail zaapLPAR, LPARDetail parentLPAR) {
		//	Add this to the LPARDetail list
		lpars.add(zaapLPAR);
		//	Link the parent and the new partition
		parentLPAR.setZAAPKey(Math.abs(zaapLPAR.hashCode()));
		zaapLPAR.setParentKey(Math.abs(zaapLPAR.hashCode()));
		// Ensure it has no children
		zaapLPAR.setZIIPKey(-1);
		zaapLPAR.setIFLKey(-1);
		zaapLPAR.setICFKey(-1);
		// Clear the RMF fields we do not want to carry forward
		zaapLPAR.clearRMFEnvironment();
		zaapLPAR.clearEDFEnvironment();
		// Ensure the ABSCapping fields are legitimate
		zaapLPAR.validateABSCapping();
		//	If the configuration is not valid, uncheck this partition and its parent
		if (zaapLPAR.includeInStudy() && !verifyConfiguration()) {
			zaapLPAR.setIncludeInStudy(false);
			parentLPAR.setIncludeInStudy(false);
		}
		// Notify the panels a partition was added
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LPARConfig:zAAP/zIIP partition added", null, "NotUsed");
		pcs.firePropertyChange(pce1);
		//	Update our host configuration instance
		updateConfiguration();
	}

	public void addAZIIPClonePartition(LPARDetail ziipLPAR, LPARDetail parentLPAR) {
		//	Add this to the LPARDetail list
		lpars.add(ziipLPAR);
		//	Link the parent and the new partition
		parentLPAR.setZIIPKey(Math.abs(ziipLPAR.hashCode()));
		ziipLPAR.setParentKey(Math.abs(ziipLPAR.hashCode()));
		ziipLPAR.setZAAPKey(-1);
		ziipLPAR.setIFLKey(-1);
		ziipLPAR.setICFKey(-1);
		// Clear the RMF fields we do not want to carry forward
		ziipLPAR.clearRMFEnvironment();
		ziipLPAR.clearEDFEnvironment();
		// Ensure the ABSCapping fields are legitimate
		ziipLPAR.validateABSCapping();
		//	If the configuration is not valid, uncheck this partition and its parent
		if (ziipLPAR.includeInStudy() && !verifyConfiguration()) {
			ziipLPAR.setIncludeInStudy(false);
			parentLPAR.setIncludeInStudy(false);
		}
		// Notify the panels a partition was added
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LPARConfig:zAAP/zIIP partition added", null, "NotUsed");
		pcs.firePropertyChange(pce1);
		//	Update our host configuration instance
		updateConfiguration();
	}

	public void addAIFLClonePartition(LPARDetail iflLPAR, LPARDetail parentLPAR) {
		//	Add this to the LPARDetail list
		lpars.add(iflLPAR);
		//	Link the parent and the new partition
		parentLPAR.setIFLKey(Math.abs(iflLPAR.hashCode()));
		iflLPAR.setParentKey(Math.abs(iflLPAR.hashCode()));
		iflLPAR.setZAAPKey(-1);
		iflLPAR.setZIIPKey(-1);
		iflLPAR.setICFKey(-1);
		iflLPAR.clearRMFEnvironment();
		iflLPAR.clearEDFEnvironment();
		iflLPAR.validateABSCapping();
		//	If the configuration is not valid, uncheck this partition and its parent
		if (iflLPAR.includeInStudy() && !verifyConfiguration()) {
			iflLPAR.setIncludeInStudy(false);
			parentLPAR.setIncludeInStudy(false);
		}
		// Notify the panels a partition was added
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LPARConfig:ifl partition added", null, "NotUsed");
		pcs.firePropertyChange(pce1);
		//	Update our host configuration instance
		updateConfiguration();
	}

	public void addAICFClonePartition(LPARDetail icfLPAR, LPARDetail parentLPAR) {
		//	Add this to the LPARDetail list
		lpars.add(icfLPAR);
		//	Link the parent and the new partition
		parentLPAR.setICFKey(Math.abs(icfLPAR.hashCode()));
		icfLPAR.setParentKey(Math.abs(icfLPAR.hashCode()));
		icfLPAR.setZAAPKey(-1);
		icfLPAR.setZIIPKey(-1);
		icfLPAR.setIFLKey(-1);
		// Clear the RMF and EDF fields
		icfLPAR.clearRMFEnvironment();
		icfLPAR.clearEDFEnvironment();
		// Ensure the ABSCapping fields are legitimate
		icfLPAR.validateABSCapping();
		// Set the workload from the SCP
		if (icfLPAR.getSCPName().startsWith("Not_IPL'd")) {
			icfLPAR.setWorkload("None");
		} else {
			icfLPAR.setWorkload(LPWKLD.zpcrDefaultWorkload(LPSCP.defaultPartitionSCP("ICF", true)));
		}
		//	If the configuration is not valid, uncheck this partition and its parent
		if (icfLPAR.includeInStudy() && !verifyConfiguration()) {
			icfLPAR.setIncludeInStudy(false);
			parentLPAR.setIncludeInStudy(false);
		}
		// Notify the panels a partition was added
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LPARConfig:icf partition added", null, "NotUsed");
		pcs.firePropertyChange(pce1);
		//	Update our host configuration instance
		updateConfiguration();
	}

	/**
	 * Add a LPARDetail from another LPARConfig
	 * @param lpar
	 */
	public void addAMigratedPartition(LPARDetail lpar) {
		//	Add this to the LPARDetail list
		lpars.add(lpar);
		// Init the items from RMF we do not want to carry forward from the partition to be moved
		lpar.clearRMFEnvironment();
		// Update the control block pointer so it refers to us
		lpar.setLPARConfig(this);
		if (!isPartitionNameUnique(lpar.getPartitionName())) {
			// An associated partition (not GP, not IFL, not ICF) is allowed to share its GP
			// partition's name, so it is never renamed.
			if (!lpar.gpPartition() && lpar.isAssociatedIFLPartition() && !lpar.iflPartition() && !lpar.icfPartition()) {
				// An associated partition keeps the name it shares with its GP partition
			} else {
				// The name is already in use, so change it
				if (!isPartitionNameUnique(lpar.getPartitionName())) {
					lpar.setPartitionName(generateNewPartitionName(lpar.getPartitionName()));
				}
			}
		}
		//	If the partition is invalid for this configuration, uncheck it
		if (lpar.includeInStudy() && !verifyConfiguration()) {
			lpar.setIncludeInStudy(false);
		} else if (lpar.includeInStudy() && !lpHost.scpSupported(lpar.getSCPName(), lpar.getLPModeInt(),lpar.getPartitionType())) {
			lpar.setIncludeInStudy(false);
		} else if (lpar.includeInStudy()) {
			// Add the partition name to our list of active names
			activePartitions.add(lpar.getPartitionName());
		}
		//	Update our host configuration instance
		updateConfiguration();
		// Notify the panels of our changes.
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LPARConfig:Migrated partition added", null, "NotUsed");
		pcs.firePropertyChange(pce1);
	}

	public void checkForDuplicatePartitionName(LPARDetail lpDetail) {
		// Check for duplicate names
		if (!isPartitionNameUnique(lpDetail.getPartitionName())) {
			// A clashing name is renamed first, and the final name is then recorded if the
			// partition is still included.
			lpDetail.setPartitionName(generateNewPartitionName(lpDetail.getPartitionName()));
		}
		//	If the partition is invalid for this configuration, uncheck it
		if (lpDetail.includeInStudy() && !verifyConfiguration()) {
			lpDetail.setIncludeInStudy(false);
		} else if (lpDetail.includeInStudy()) {
			// Add the partition name to our list of active names
			activePartitions.add(lpDetail.getPartitionName());
		}
	}

	/**
	 * Add '+' characters to the partition name until it is unique.
	 * A name longer than 8 characters is cut to 8 with '#' as its last character.
	 *
	 * @param  name the current partition name
	 * @return String
	 */
	private String generateNewPartitionName(String name) {
		StringBuffer str = new StringBuffer();

		str.append(name);
		// Keep adding pluses until the name is unique
		for (int i = str.length()-1; i < str.length() && !isPartitionNameUnique(str.toString()); i++) {
			str.append("+");
		}
		if (!isPartitionNameUnique(str.toString())) {
			// Insert a # before the last character to uniquify it
			str.insert(str.length()-1, '#');
		} else {
			// We have a good name, shorten it if it is too long
			if (str.length() > 8) {
				str.setCharAt(7, '#');
				str.setLength(8);
			}
		}

		return str.toString();
	}

	/**
	 * Loop thru setting all the copy migrated partitions to migrated so
	 * those will now appear in the main partition panel.
	 */
	public void setCopyMigratedPartitions() {

		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.copyMigrateInProgress()) {
				lpDetail.setMigrated(true);
			}
		}
		// Committing copy migrates ends the consolidation. Committing move migrates does not clear
		// consolidateInProgress; it only fires an event.
		consolidateInProgress = false;
	}

	/**
	 * Loop thru setting all the move migrated partitions to migrated so
	 * those will now appear in the main partition panel.
	 */
	public void setMoveMigratedPartitions() {

		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.moveMigrateInProgress()) {
				lpDetail.setMigrated(true);
			}
		}
		// Notify the panels of our changes.
		PropertyChangeEvent pce1 =
				new PropertyChangeEvent(this, "LPARConfig:commitMoveMigratePartitions", null, "NotUsed");
		pcs.firePropertyChange(pce1);
	}

	/**
	 * Reset all the migrated partitions.
	 */
	public void resetMigratedPartitions() {

		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.migrated()) {
				lpDetail.resetMigrated();
			}
		}
	}

	/**
	 * Loop thru deleting all the copy migrated partitions.
	 * Also clear the copy migrate state of the partition each was copied from.
	 */
	public void removeCopyMigrateInProcessPartitions() {

		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.copyMigrateInProgress()) {
				// Get the from partition
				LPARDetail fromPartition = lpDetail.getAssociatedMigratedPartition();
				// Clear the copy migrate in progress for the from partition
				fromPartition.setCopyMigrateInProgress(false);
				//	Mark the copied partition deleted
				lpDetail.setDeleted(true);
			}
		}
		// Update the totals for the panel
		updateConfiguration();
		updateTotals();
		// Notify the panels of our changes.
		PropertyChangeEvent pce1 =
				new PropertyChangeEvent(this, "LPARConfig:removeCopyMigrateInProgressPartitions", null, "NotUsed");
		pcs.firePropertyChange(pce1);
	}

	/**
	 * Undelete the move migrated partitions of this configuration and rebuild
	 * the lpars list from the partitions whose configuration key is ours.
	 */
	public void removeMoveMigrateInProcessPartitions() {
		ArrayList<LPARDetail> myPartitions = new ArrayList<LPARDetail>();

		//	Rebuild the partition name list from the partitions we keep
		activePartitions.clear();
		for (LPARDetail lpDetail : lpars) {
			//	Restore our own partitions that were being move migrated
			if (lpDetail.moveMigrateInProgress() && lpDetail.configurationKey().equals(configurationKey)) {
				lpDetail.undelete();
			}
			//	Keep only the partitions that belong to this configuration
			if (lpDetail.configurationKey().equals(configurationKey)) {
				//	This is a good partition, add it to our clean list, update the unique name list
				myPartitions.add(lpDetail);
				if (lpDetail.includeInStudy()) {
					activePartitions.add(lpDetail.getPartitionName());
				}
			}
		}
		//	Replace the partitions we held with the kept ones
		lpars.clear();
		lpars.addAll(myPartitions);
		consolidateInProgress = false;
		// Update the totals for the panel
		updateConfiguration();
		updateTotals();
		// Notify the panels of our changes.
		PropertyChangeEvent pce1 =
				new PropertyChangeEvent(this, "LPARConfig:removeMoveMigrateInProgressPartitions", null, "NotUsed");
		pcs.firePropertyChange(pce1);
	}

	/**
	 * This method checks all partitions for a selected for migration state
	 */
	public boolean anySelectedForMigration() {
		boolean rc = false;

		for (LPARDetail lpDetail : lpars) {
			// Deleted partitions do not count as selected.
			if (lpDetail.selectedForMigration() && !lpDetail.isDeleted()) {
				rc = true;
				break;
			}
		}

		return rc;
	}

	/**
	 * This method resets all partitions for a selected for migration state
	 */
	public boolean resetSelectedForMigration() {
		boolean rc = false;

		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.selectedForMigration()) {
				lpDetail.setSelectedForMigration(false);
			}
		}

		return rc;
	}

	/**
	 * This method checks all consolidated partitions for a copy/move-migrate in progress state
	 */
	public boolean anyMigrateInProcessPartitions() {
		boolean rc = false;

		for (LPARDetail lpDetail : lpars) {
			// A copy migrate is in progress
			if (lpDetail.copyMigrateInProgress() && !lpDetail.isDeleted()) {
				rc = true;
				break;
			}
			// A move migrate is in progress
			else if (lpDetail.moveMigrateInProgress() && !lpDetail.isDeleted()) {
				rc = true;
				break;
			}
		}

		return rc;
	}

	/**
	 * This method checks whether any copy/move migrated partition that is not deleted
	 * is not included in the study.
	 */
	public boolean anyConsolidatedPartitionsWillNotFit() {
		boolean rc = false;

		for (LPARDetail lpDetail : lpars) {
			// A copy or move migrated partition that is not deleted but is not included in the
			// study did not fit this configuration.
			if (lpDetail.copyMigrateInProgress() || lpDetail.moveMigrateInProgress()) {
				if (!lpDetail.isDeleted()) {
					if (!lpDetail.includeInStudy()) {
						rc = true;
						break;
					}
				}
			}
		}

		return rc;
	}

	/**
	 * Verify the supplied name is unique within this configuration
	 *
	 * @return true if name is unique
	 */
	protected boolean isPartitionNameUnique(String name) {
		// Only names recorded in activePartitions count, so unchecked partitions in lpars do not
		// block a name. The comparison is case-sensitive.
		return !activePartitions.contains(name);
	}

	/**
	 * Remove the partition name from this configuration so it can be reused
	 *
	 * @return true if the name was removed
	 */
	protected boolean removePartitionName(String name) {
		// The name becomes free for generateNewPartitionName and for later uniqueness checks.
		return activePartitions.remove(name);
	}

	/**
	 * Remove the partition name unless another included parent partition, other than ld, uses it
	 *
	 * @return true if the name was removed
	 */
	protected boolean removePartitionSpecial(String name, LPARDetail ld) {
		// Careful not to clear any keys which are in use!
		boolean rb = true;
		// The name is kept while any other included partition with no parent (parentKey -1) still
		// uses it. Included child partitions and ld itself do not hold the name.
		for(LPARDetail l: lpars) {
			if(l.partitionName.equals(name)) {
				if(l.includeInStudy) {
					if(l.parentKey==-1) {
						if(!l.equals(ld)) {
							rb=false;
						}
					}
				}
			}
		}
		if(rb) {
			return activePartitions.remove(name);
		}
		return false;
	}

	/**
	 * Add the partition name to this configuration so it cannot be reused
	 *
	 */
	protected void setUniquePartitionName(String name) {
		// Adding a name that is already present has no effect.
		activePartitions.add(name);
	}

	/**
	 * Remove the partition at location index from the lpars vector.
	 *
	 * @param index the index of the partition to remove
	 */
	protected void removeAPartition(int index) {
		// Delete it from the vector
		lpars.remove(index);
	}

	/**
	 * Remove all the partitions in this configuration's lpars vector.
	 */
	public void clearAllPartitions() {
		// Remove the partition observers and all data
		deletePartitionObservers();
		lpars.clear();
		activePartitions.clear();
	}


	/**
	 * Sets the valid state of this configuration
	 *
	 */
	protected void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * Set the GP prefix on this configuration.
	 * @param prefix
	 */
	public void setGPPrefix(String prefix) {
		gpPrefix = prefix;
	}

	/**
	 * Set the IFL prefix on this configuration.
	 * @param prefix
	 */
	public void setIFLPrefix(String prefix) {
		iflPrefix = prefix;
	}

	/**
	 * Set the ICF prefix on this configuration.
	 * @param prefix
	 */
	public void setICFPrefix(String prefix) {
		icfPrefix = prefix;
	}



/**
 * setNewHost Update this configuration for a new host;
 * <br>- Called by the PropertyChangeListener on change of host
 */
private void setNewHost() {
	//	Take the LPARFactorDetail of the host
	lpFactorDetail = lpHost.lparFactorDetail();
	//	Reset the book counts
	booksRequired = 0;
	booksUnused = 0;
	booksUnusedTradPool = 0;
	booksUnusedZAAPPool = 0;
	booksUnusedZIIPPool = 0;
	booksUnusedIFLPool = 0;
	booksUnusedICFPool = 0;


	// An exception in any step of this block skips the remaining steps in it, but the SMT, ABS
	// capping and totals updates below still run.
	try {
		//	Point the cross pool costs at the new LPFactorDetail
		updateCrossPoolCosts();
		//	Let the HardwareCosts object recalc the LPFactorMetrics
		hwCosts.setLPFactorMetrics();

		//	Don't reset anything while a clone is in progress
		if (!lpConfigurations.cloneInProgress()) {
			//	Reset the drawer limits and uncheck the partitions that are no longer valid
			resetLCPsExceedDrawerAllowedForAllPartitions();
			uncheckInvalidPartitions();
		}

	} catch (Exception ex) { }

	//	Clear the SMT settings if the host does not support SMT
	if (!lpHost.supportsSMT()) {
		capacityViewWithSMT = false;
		resetSMTBenefitForAllPartitions();
	} else {
	//	Set the default zIIP and IFL SMT benefits
	globalSMTBenefits[PCRDefaults.ZIIP_SMT_OFFSET] = getDefaultzIIPSMTBenefit();
	globalSMTBenefits[PCRDefaults.IFL_SMT_OFFSET] = getDefaultIFLSMTBenefit();
	}
	if (! lpHost.supportsABSCapping()) {
		resetABSCappingForAllPartitions();
	}

	//	Update and recalculate the processor information accordingly
	updateConfiguration();
	updateTotals();

	// A configuration without a key is not yet registered with its parent, so it is not renamed.
	if(configurationKey!=null) {
		// Rename this configuration for the new host
		lpConfigurations.renameConfigurationForHost(lpHost.getHostDescription(),configurationKey,this);
	}
}

/**
 * Set the current LPFactorDetail on all the cross pool costs.
 */
private void updateCrossPoolCosts() {

	// Update all pool cost instances with the new LPFactorDetail
	Iterator<Map.Entry<String, CrossPoolCost>> i = crossPoolCosts.entrySet().iterator();
	while (i.hasNext()) {
		Map.Entry<String, CrossPoolCost> e = i.next();
		CrossPoolCost crossPoolCost = e.getValue();
		// Each cross pool cost keeps the factor detail, so it must be replaced when the host
		// changes.
		crossPoolCost.setLPFactorDetail(lpFactorDetail);
	}


}
	
	/**
	 * commonInitStuff must run first because it creates lpFactorDetail, which supplies the pool
	 * count used to size every array.
	 */
	private void initialize() {
		commonInitStuff();
		int numberOfPools = lpFactorDetail.numberOfPools();
		
		usedPercentWeights = new float[numberOfPools];
		unusedPercentWeights = new float[numberOfPools][];
		capacityAdjustment = new float[numberOfPools][];
		weightNotCapped = new int[numberOfPools][];
		enginesNotMeetingWeight = new int[numberOfPools];
		capacityLost = new float[numberOfPools];
		dedLPNetCapacity = new float[numberOfPools];
		capacityPerWeight = new float[numberOfPools];
		capacityFullSHRs = new float[numberOfPools];
		capacitySHRCPs = new float[numberOfPools];
		capacityAllRCPs = new float[numberOfPools];
		percentCapacityNotUsed = new float[numberOfPools];
		poolCapacity = new float[numberOfPools];
		poolUtilization = new float[numberOfPools];
		
		for (int i=0;i<numberOfPools;++i) {
			unusedPercentWeights[i] = new float[NUMBER_OF_PASSES];
			capacityAdjustment[i] = new float[NUMBER_OF_PASSES];
			weightNotCapped[i] = new int[NUMBER_OF_PASSES];
		}
		bContention = new BookContention(this);
		hwCosts = new HardwareCosts(study, this);

	}
	


	/**
	 * Empties the partition list and the active set, zeroes the per-pool figures and book
	 * counters, and rebuilds the host, cross pool costs, contention and hardware costs. The
	 * per-pool arrays are reused, not reallocated.
	 */
	public void cp3kReinitialize()
	{
		// Clear the partitions and the counters
		lpars.clear();
		activePartitions.clear();

		// Clears pool indexes 0 to 4 only, so the per-pool arrays must hold at least five entries
		// or this throws ArrayIndexOutOfBoundsException. The arrays are null until initialize has
		// run.
		for (int i = 0; i < 5; i++)
		{
			usedPercentWeights[i] = 0.0F;
			for (int k = 0; k < NUMBER_OF_PASSES; k++)
			{
				unusedPercentWeights[i][k] = 0.0F;
				capacityAdjustment[i][k] = 0.0F;
				weightNotCapped[i][k] = 0;
			}
			enginesNotMeetingWeight[i] = 0;
			capacityLost[i] = 0.0F;
			dedLPNetCapacity[i] = 0.0F;
			capacityPerWeight[i] = 0.0F;
			capacityFullSHRs[i] = 0.0F;
			capacitySHRCPs[i] = 0.0F;
			capacityAllRCPs[i] = 0.0F;
			percentCapacityNotUsed[i] = 0.0F;
			poolCapacity[i] = 0.0F;
			poolUtilization[i] = 0.0F;
		}

		bookReset();
		commonInitStuff();
		// Rebuilt after commonInitStuff, so both are constructed once the new host and factor
		// detail exist.
		bContention = new BookContention(this);
		hwCosts = new HardwareCosts(study, this);

	}

	/**
	 * updateConfiguration does not reset these counters, so this is where they return to 0.
	 */
	private void bookReset()
	{
		booksRequired = 0;
		booksUnused = 0;
		booksUnusedTradPool = 0;
		booksUnusedZAAPPool = 0;
		booksUnusedZIIPPool = 0;
		booksUnusedIFLPool = 0;
		booksUnusedICFPool = 0;
	}

	/**
	 * Replaces the host and factor detail with new objects and resets the partition counts, SMT
	 * settings, view and cross pool costs. The partition list is left as it is. Ends with the
	 * change flag cleared.
	 */
	private void commonInitStuff() {
		lpHost = new LPARHostDetail(study, this);
		lpHost.addPropertyChangeListener(this);
		lpFactorDetail = lpHost.lparFactorDetail();
		globalSMTBenefits = new float[PCRDefaults.GLOBAL_SMT_BENEFITS.length];
		// Only indexes 0 and 1 are filled, so the default array needs at least two entries. Any
		// further entries stay 0.
		globalSMTBenefits[PCRDefaults.ZIIP_SMT_OFFSET] = getDefaultzIIPSMTBenefit();
		globalSMTBenefits[PCRDefaults.IFL_SMT_OFFSET] = getDefaultIFLSMTBenefit();
		smtPartitionTypesSelected = new boolean[PCRDefaults.SMT_PARTITION_TYPES_SELECTED.length];
		// Copies the defaults so that later edits to the selection leave the PCRDefaults array
		// unchanged.
		System.arraycopy(PCRDefaults.SMT_PARTITION_TYPES_SELECTED,0,smtPartitionTypesSelected,0,PCRDefaults.SMT_PARTITION_TYPES_SELECTED.length);

		dedicatedTraditionalPartitions = 0;
		sharedTraditionalPartitions = 0;
		
		dedicatedZAAPPartitions = 0;
		dedicatedZIIPPartitions = 0;
		dedicatedIFLPartitions = 0;
		dedicatedICFPartitions = 0;
		sharedZAAPPartitions = 0;
		sharedZIIPPartitions = 0;
		sharedIFLPartitions = 0;
		sharedICFPartitions = 0;
		partitionsDefined = 0;
		partitionsIncluded = 0;
		traditionalPartitionsDefined = 0;
		activeTraditionalPartitions = 0;
		iflPartitionsDefined = 0;
		zvmIFLPartitionsDefined = 0;
		zvmICFPartitionsDefined = 0;
		activeIFLPartitions = 0;
		icfPartitionsDefined = 0;
		activeICFPartitions = 0;
		zaapPartitionsDefined = 0;
		ziipPartitionsDefined = 0;
		activeZAAPPartitions = 0;
		activeZIIPPartitions = 0;
		lparView = 0;
		
		// Refilled with a fresh CrossPoolCost per key, built on the current factor detail, so no
		// cost carries over from the previous host.
		crossPoolCosts.clear();
		
		for (int i=0;i<crossPoolKeys.length;++i) {
			CrossPoolCost crossPoolCost = new CrossPoolCost(lpFactorDetail);
			crossPoolCosts.put(crossPoolKeys[i],crossPoolCost);
		}

		changed = false;  // Set once the configuration is updated first time
		setConfigurationChanged(false);
	}

	/**
	 * Recounts every partition from scratch, then derives shared CP figures, contention, costs,
	 * books and reserve capacity, and notifies listeners. Every counter is zeroed first because
	 * the loop only increments. The book counters are not zeroed here.
	 */
	public void updateConfiguration() {
		dedicatedTraditionalLCPsDefined = 0;
		dedicatedTraditionalLCPNotInUse = 0;
		dedicatedTraditionalPartitions = 0;
		dedicatedTraditionalPartitionsNotInUse = 0;
		sharedTraditionalLCPsDefined = 0;
		sharedTraditionalCPsNotInUse = 0;
		sharedTraditionalMaxLCPsAssigned = 0;
		sharedTraditionalPartitions = 0;
		sharedTraditionalPartitionsNotInUse = 0;
		totalTradWeights = 0;
		dedicatedZAAPLCPsDefined = 0;
		dedicatedZAAPLCPNotInUse = 0;
		dedicatedZAAPPartitions = 0;
		dedicatedZAAPPartitionsNotInUse = 0;
		sharedZAAPLCPsDefined = 0;
		sharedZAAPCPsNotInUse = 0;
		sharedZAAPMaxLCPsAssigned = 0;
		sharedZAAPPartitions = 0;
		sharedZAAPPartitionsNotInUse = 0;
		totalZAAPWeights = 0;
		dedicatedZIIPLCPsDefined = 0;
		dedicatedZIIPLCPNotInUse = 0;
		dedicatedZIIPPartitions = 0;
		dedicatedZIIPPartitionsNotInUse = 0;
		sharedZIIPLCPsDefined = 0;
		sharedZIIPCPsNotInUse = 0;
		sharedZIIPMaxLCPsAssigned = 0;
		sharedZIIPPartitions = 0;
		sharedZIIPPartitionsNotInUse = 0;
		totalZIIPWeights = 0;
		dedicatedIFLLCPsDefined = 0;
		dedicatedIFLLCPNotInUse = 0;
		dedicatedIFLPartitions = 0;
		dedicatedIFLPartitionsNotInUse = 0;
		sharedIFLLCPsDefined = 0;
		sharedIFLCPsNotInUse = 0;
		sharedIFLMaxLCPsAssigned = 0;
		sharedIFLPartitionsNotInUse = 0;
		sharedIFLPartitions = 0;
		totalIFLWeights = 0;
		dedicatedICFLCPsDefined = 0;
		dedicatedICFLCPNotInUse = 0;
		dedicatedICFPartitions = 0;
		dedicatedICFPartitionsNotInUse = 0;
		sharedICFLCPsDefined = 0;
		sharedICFCPsNotInUse = 0;
		sharedICFMaxLCPsAssigned = 0;
		sharedICFPartitions = 0;
		sharedICFPartitionsNotInUse = 0;
		totalICFWeights = 0;
		partitionsIncluded = 0;
		partitionsDefined = 0;
		traditionalPartitionsDefined = 0;
		activeTraditionalPartitions = 0;
		iflPartitionsDefined = 0;
		zvmIFLPartitionsDefined = 0;
		zvmICFPartitionsDefined = 0;
		activeIFLPartitions = 0;
		icfPartitionsDefined = 0;
		activeICFPartitions = 0;
		zaapPartitionsDefined = 0;
		activeZAAPPartitions = 0;
		ziipPartitionsDefined = 0;
		activeZIIPPartitions = 0;
		changed = true;  // Set once the configuration is updated first time
		setConfigurationChanged(true);
		
		LPARDetail lpDetail;
		Iterator<LPARDetail> i = lpars.iterator();
		while (i.hasNext()) {
			lpDetail = i.next();
			if (lpDetail.includeInStudy()) {
				// Partition types: 0 traditional, 1 IFL, 2 ICF, 3 zAAP, 4 zIIP
				switch (lpDetail.getPartitionType()) {
					case PCRDefaults.GENERAL_PURPOSE:
						if (lpDetail.getLPMode().equals("DED")) {
							++dedicatedTraditionalPartitions;
							dedicatedTraditionalLCPsDefined += lpDetail.getNumberOfLCPs();
							// In the dedicated branch only an IPLd partition counts as active. The
							// shared branch raises the active count either way.
							if (lpDetail.isActiveButNotIPLd()) {
								dedicatedTraditionalLCPNotInUse += lpDetail.getNumberOfLCPs();
								++dedicatedTraditionalPartitionsNotInUse;
							} else {		
							++activeTraditionalPartitions;
							}
						} else {
							// Any mode other than "DED" is handled as shared. A shared partition
							// that is active but not IPLd is kept out of the shared partition
							// count, yet its weight is still added, it still counts toward the
							// largest LCP figure and it is still counted as active.
							sharedTraditionalLCPsDefined += lpDetail.getNumberOfLCPs();
							if (lpDetail.isActiveButNotIPLd()) {
								++sharedTraditionalPartitionsNotInUse;
								sharedTraditionalCPsNotInUse += lpDetail.getNumberOfLCPs();
							} else {
							++sharedTraditionalPartitions;
							}
							totalTradWeights += lpDetail.getShareWeight();
							if (lpDetail.getNumberOfLCPs() > sharedTraditionalMaxLCPsAssigned)
								sharedTraditionalMaxLCPsAssigned = lpDetail.getNumberOfLCPs();
							activeTraditionalPartitions++;
						}
						traditionalPartitionsDefined++;
						break;

					case PCRDefaults.ICF:
						if (lpDetail.getLPMode().equals("DED")) {
							++dedicatedICFPartitions;
							dedicatedICFLCPsDefined += lpDetail.getNumberOfLCPs();
							if (lpDetail.isActiveButNotIPLd()) {
								dedicatedICFLCPNotInUse += lpDetail.getNumberOfLCPs();
								++dedicatedICFPartitionsNotInUse;
							} else {
							++activeICFPartitions;
							}
						} else {
							sharedICFLCPsDefined += lpDetail.getNumberOfLCPs();
							if (lpDetail.isActiveButNotIPLd()) {
								++sharedICFPartitionsNotInUse;
								sharedICFCPsNotInUse += lpDetail.getNumberOfLCPs();
							} else {							
							++sharedICFPartitions;
							}
							totalICFWeights += lpDetail.getShareWeight();
							if (lpDetail.getNumberOfLCPs() > sharedICFMaxLCPsAssigned)
								sharedICFMaxLCPsAssigned = lpDetail.getNumberOfLCPs();
							activeICFPartitions++;
						}
						// A parent key other than -1 adds to the z/VM count. Only IFL and ICF
						// partitions keep such a count.
						if (lpDetail.getParentKey() != -1) {
							zvmICFPartitionsDefined++;
						}
						icfPartitionsDefined++;
						break;

					case PCRDefaults.IFL:
						if (lpDetail.getLPMode().equals("DED")) {
							++dedicatedIFLPartitions;
							dedicatedIFLLCPsDefined += lpDetail.getNumberOfLCPs();
							if (lpDetail.isActiveButNotIPLd()) {
								dedicatedIFLLCPNotInUse += lpDetail.getNumberOfLCPs();
								++dedicatedIFLPartitionsNotInUse;
							} else {
								++activeIFLPartitions;
							}
						} else {
							sharedIFLLCPsDefined += lpDetail.getNumberOfLCPs();
							if (lpDetail.isActiveButNotIPLd()) {
								++sharedIFLPartitionsNotInUse;
								sharedIFLCPsNotInUse += lpDetail.getNumberOfLCPs();
							} else {
							++sharedIFLPartitions;
							}
							totalIFLWeights += lpDetail.getShareWeight();
							if (lpDetail.getNumberOfLCPs() > sharedIFLMaxLCPsAssigned)
								sharedIFLMaxLCPsAssigned = lpDetail.getNumberOfLCPs();
							activeIFLPartitions++;
						}
						if (lpDetail.getParentKey() != -1) {
							zvmIFLPartitionsDefined++;
						}
						iflPartitionsDefined++;
						break;

					case PCRDefaults.ZIIP:
						if (lpDetail.getLPMode().equals("DED")) {
							++dedicatedZIIPPartitions;
							dedicatedZIIPLCPsDefined += lpDetail.getNumberOfLCPs();
							if (lpDetail.isActiveButNotIPLd()) {
								dedicatedZIIPLCPNotInUse += lpDetail.getNumberOfLCPs();
								++dedicatedZIIPPartitionsNotInUse;
							} else {
							++activeZIIPPartitions;
							}
						} else {
							sharedZIIPLCPsDefined += lpDetail.getNumberOfLCPs();
							if (lpDetail.isActiveButNotIPLd()) {
								++sharedZIIPPartitionsNotInUse;
								sharedZIIPCPsNotInUse += lpDetail.getNumberOfLCPs();
							} else {
								++sharedZIIPPartitions;
							}
							totalZIIPWeights += lpDetail.getShareWeight();
							if (lpDetail.getNumberOfLCPs() > sharedZIIPMaxLCPsAssigned)
								sharedZIIPMaxLCPsAssigned = lpDetail.getNumberOfLCPs();
							activeZIIPPartitions++;
						}
						ziipPartitionsDefined++;
						break;

					case PCRDefaults.ZAAP:
						if (lpDetail.getLPMode().equals("DED")) {
							dedicatedZAAPPartitions++;
							dedicatedZAAPLCPsDefined += lpDetail.getNumberOfLCPs();
							if (lpDetail.isActiveButNotIPLd()) {
								dedicatedZAAPLCPNotInUse += lpDetail.getNumberOfLCPs();
								++dedicatedZAAPPartitionsNotInUse;
							} else {
							++activeZAAPPartitions;
							}
						} else {
							sharedZAAPLCPsDefined += lpDetail.getNumberOfLCPs();
							if (lpDetail.isActiveButNotIPLd()) {
								++sharedZAAPPartitionsNotInUse;
								sharedZAAPCPsNotInUse += lpDetail.getNumberOfLCPs();
							} else {
								++sharedZAAPPartitions;
							}
							totalZAAPWeights += lpDetail.getShareWeight();
							if (lpDetail.getNumberOfLCPs() > sharedZAAPMaxLCPsAssigned)
								sharedZAAPMaxLCPsAssigned = lpDetail.getNumberOfLCPs();
							activeZAAPPartitions++;
						}
						zaapPartitionsDefined++;
						break;
				}
				// A type outside 0 to 4 matches no case but is still counted as included and
				// defined.
				partitionsIncluded++;
				partitionsDefined++;
			} else {
				// Deleted partitions are not counted
				if (!lpDetail.isDeleted()) {
				// An excluded partition still counts as defined for its type, including the z/VM
				// IFL and ICF counts. It adds nothing to the pool, weight or LCP figures, or to
				// partitionsIncluded.
				traditionalPartitionsDefined += (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? 1 : 0);
				zaapPartitionsDefined += (lpDetail.getPartitionType() == PCRDefaults.ZAAP ? 1 : 0);
				ziipPartitionsDefined += (lpDetail.getPartitionType() == PCRDefaults.ZIIP ? 1 : 0);
				iflPartitionsDefined += (lpDetail.getPartitionType() == PCRDefaults.IFL ? 1 : 0);
				icfPartitionsDefined += (lpDetail.getPartitionType() == PCRDefaults.ICF ? 1 : 0);
				zvmIFLPartitionsDefined += ((lpDetail.getParentKey() != -1) && (lpDetail.getPartitionType() == PCRDefaults.IFL) ? 1 : 0);
				zvmICFPartitionsDefined += ((lpDetail.getParentKey() != -1) && (lpDetail.getPartitionType() == PCRDefaults.ICF) ? 1 : 0);
				partitionsDefined++;
				}
			}
		}	
		// Dedicated LCPs are subtracted whether or not their partition is IPLd, and the result is
		// not clamped. For example, 10 general purpose CPs with dedicated partitions of 2 and 3
		// LCPs leave 5 shared. Dedicating more LCPs than the host has gives a negative figure.
		sharedTraditionalCPsAvailable = lpHost.generalPurposeCPs() - dedicatedTraditionalLCPsDefined;
		sharedZAAPCPsAvailable = lpHost.zaapCPs() - dedicatedZAAPLCPsDefined;
		sharedZIIPCPsAvailable = lpHost.ziipCPs() - dedicatedZIIPLCPsDefined;
		sharedIFLCPsAvailable = lpHost.iflCPs() - dedicatedIFLLCPsDefined;
		sharedICFCPsAvailable = lpHost.icfCPs() - dedicatedICFLCPsDefined;
		// These steps run after the counts and shared CP figures are complete. With no books
		// installed, the non-book contention path is taken and the book calculations below are
		// skipped.
		if (lpHost.booksInstalled() > 0) {
			bContention.calculateBookContention();
		} else {
			bContention.calculateNonBookContention();
		}

		hwCosts.deriveIncrementalRCPCosts();

		/*
		 * Derive the cross pool costs
		 */
		calculateIndividualPoolCosts();
		/* 
		 * Book calculations if there are books installed
		 */
		if (lpHost.booksInstalled() > 0) {
			calculateAllCPBooks();
			calculateBooksByPool();
		}
		calculateReserveCapacity();

		// An old value of null makes PropertyChangeSupport fire every time. The event is sent only
		// after all figures have been recomputed.
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this,"LPARConfig:updateConfiguration",null,"NotUsed");
		pcs.firePropertyChange(pce1);
	}

   // calculates the cost of any reserved capacity
   private void calculateReserveCapacity()
   {
      // the spare capacity is the number of traditional CPs minus those in use by General Purpose Engines
      this.gp_reserved_itrr = 0.0f;
      this.gp_reserved_unused = 0;
      this.gp_reserved_sNipl = 0;
      this.gp_reserved_ded = 0;
      if (this.lpHost.generalPurposeCPs() > 0)
      {
         this.gp_reserved_ded = this.dedicatedTraditionalLCPNotInUse;
         // Host CPs not covered by any defined LCP, dedicated or shared, count as unused. The
         // clamp keeps this at 0 when more LCPs are defined than CPs exist. With 10 CPs, 2
         // dedicated and 5 shared LCPs this gives 3; with 12 shared LCPs it gives max(0, -4) = 0.
         this.gp_reserved_unused = Math.max(0, this.lpHost.generalPurposeCPs() - this.dedicatedTraditionalLCPsDefined - this.sharedTraditionalLCPsDefined);
         // This is the part of the pool left for shared LCPs after the dedicated and unused CPs
         // are taken out. Continuing the example, 10 - 2 - 3 = 5.
         int shared = this.lpHost.generalPurposeCPs() - this.dedicatedTraditionalLCPsDefined - this.gp_reserved_unused;
         int activeSharedLCPs = this.sharedTraditionalLCPsDefined - this.sharedTraditionalCPsNotInUse;
         // Shared pool CPs beyond the active shared LCPs are held in reserve. With 5 shared LCPs,
         // 2 of them not in use, 3 are active against a pool of 5, so this is 2. When the active
         // LCPs meet or exceed the pool, this is 0.
         this.gp_reserved_sNipl = (activeSharedLCPs < shared ? shared - activeSharedLCPs : 0);
         // The three reserve kinds are added, so one CP counted in two of them would be subtracted
         // twice below. With 1 dedicated LCP not in use this is 1 + 2 + 3 = 6.
         int totRes = this.gp_reserved_ded + this.gp_reserved_sNipl + this.gp_reserved_unused;
         if (totRes > 0)
         {
            String[] lpcpu = LPCPU.findLPCPU(this.lpHost.generalPurposeProcessorModel());
            // The LPCPU table is indexed by CP count, so it must have an entry at the full pool
            // size.
            String pr = lpcpu[this.lpHost.generalPurposeCPs()];
            ProcessorDetail gpProcessor = this.processors.findProcessor(pr);
            // get the average ITRR for all the traditional CPs
            float mi_all_Average = Math.abs(gpProcessor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            float mi_int_Average = 0.0f;
            // When the reserve takes the whole pool, no CPs remain to look up. The remaining
            // average stays 0 and the full average is charged as reserved. This check also keeps
            // the table index from going to zero or below.
            if (this.lpHost.generalPurposeCPs() - totRes > 0)
            {
               // get the average ITRR for the traditional CPs left once the reserved ones are removed
               pr = lpcpu[this.lpHost.generalPurposeCPs() - totRes];
               gpProcessor = this.processors.findProcessor(pr);
               mi_int_Average = Math.abs(gpProcessor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            }
            // Reserved cost is the drop in average ITRR from removing the reserved CPs. With a
            // full pool average of 8.0 and 5.0 for the CPs left, this is 3.0.
            this.gp_reserved_itrr = (mi_all_Average - mi_int_Average);
         }
      }
      // the spare capacity is the number of zAAP CPs minus those in use by zAAP Engines
      this.zaap_reserved_itrr = 0.0f;
      this.zaap_reserved_unused = 0;
      this.zaap_reserved_sNipl = 0;
      this.zaap_reserved_ded = 0;
      // Same steps as the general purpose pool, using zAAP counts.
      if (this.lpHost.zaapCPs() > 0)
      {
         this.zaap_reserved_ded = this.dedicatedZAAPLCPNotInUse;
         this.zaap_reserved_unused = Math.max(0, this.lpHost.zaapCPs() - this.dedicatedZAAPLCPsDefined - this.sharedZAAPLCPsDefined);
         int shared = this.lpHost.zaapCPs() - this.dedicatedZAAPLCPsDefined - this.zaap_reserved_unused;
         int activeSharedLCPs = this.sharedZAAPLCPsDefined - this.sharedZAAPCPsNotInUse;
         this.zaap_reserved_sNipl = (activeSharedLCPs < shared ? shared - activeSharedLCPs : 0);
         int totRes = this.zaap_reserved_ded + this.zaap_reserved_sNipl + this.zaap_reserved_unused;
         if (totRes > 0)
         {
            String[] lpcpu = LPCPU.findLPCPU(this.lpHost.iflProcessorModel());
            String pr = lpcpu[this.lpHost.zaapCPs()];
            ProcessorDetail processor = this.processors.findProcessor(pr);
            // get the average ITRR for all the zAAP CPs
            float mi_all_Average = Math.abs(processor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            float mi_int_Average = 0.0f;
            if (this.lpHost.zaapCPs() - totRes > 0)
            {
               // get the average ITRR for the zAAP CPs left once the reserved ones are removed
               pr = lpcpu[this.lpHost.zaapCPs() - totRes];
               processor = this.processors.findProcessor(pr);
               mi_int_Average = Math.abs(processor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            }
            this.zaap_reserved_itrr = (mi_all_Average - mi_int_Average);
         }
      }
      // the spare capacity is the number of zIIP CPs minus those in use by zIIP Engines
      this.ziip_reserved_itrr = 0.0f;
      this.ziip_reserved_sNipl = 0;
      this.ziip_reserved_unused = 0;
      this.ziip_reserved_ded = 0;
      // Same steps as the general purpose pool, using zIIP counts.
      if (this.lpHost.ziipCPs() > 0)
      {
         this.ziip_reserved_ded = this.dedicatedZIIPLCPNotInUse;
         this.ziip_reserved_unused = Math.max(0,this.lpHost.ziipCPs()- this.dedicatedZIIPLCPsDefined - this.sharedZIIPLCPsDefined);
         int shared = this.lpHost.ziipCPs() - this.dedicatedZIIPLCPsDefined - this.ziip_reserved_unused;
         int activeSharedLCPs = this.sharedZIIPLCPsDefined - this.sharedZIIPCPsNotInUse;
         this.ziip_reserved_sNipl = (activeSharedLCPs < shared ? shared - activeSharedLCPs : 0);
         int totRes = this.ziip_reserved_ded + this.ziip_reserved_sNipl + this.ziip_reserved_unused;
         if (totRes > 0)
         {
            String[] lpcpu = LPCPU.findLPCPU(this.lpHost.iflProcessorModel());
            String pr = lpcpu[this.lpHost.ziipCPs()];
            ProcessorDetail processor = this.processors.findProcessor(pr);
            // get the average ITRR for all the zIIP CPs
            float mi_all_Average = Math.abs(processor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            float mi_int_Average = 0.0f;
            if (this.lpHost.ziipCPs() - totRes > 0)
            {
               // get the average ITRR for the zIIP CPs left once the reserved ones are removed
               pr = lpcpu[this.lpHost.ziipCPs() - totRes];
               processor = this.processors.findProcessor(pr);
               mi_int_Average = Math.abs(processor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            }
            this.ziip_reserved_itrr = (mi_all_Average - mi_int_Average);
         }
      }
      // the spare capacity is the number of iFL CPs minus those in use by iFL engines
      this.ifl_reserved_itrr = 0.0f;
      this.ifl_reserved_sNipl = 0;
      this.ifl_reserved_unused = 0;
      this.ifl_reserved_ded = 0;
      // Same steps as the general purpose pool, using iFL counts.
      if (this.lpHost.iflCPs() > 0)
      {
         this.ifl_reserved_ded = this.dedicatedIFLLCPNotInUse;
         this.ifl_reserved_unused = Math.max(0,this.lpHost.iflCPs() - this.dedicatedIFLLCPsDefined - this.sharedIFLLCPsDefined);
         int shared = this.lpHost.iflCPs() - this.dedicatedIFLLCPsDefined - this.ifl_reserved_unused;
         int activeSharedLCPs = this.sharedIFLLCPsDefined - this.sharedIFLCPsNotInUse;
         this.ifl_reserved_sNipl = (activeSharedLCPs < shared ? shared - activeSharedLCPs : 0);
         int totRes = this.ifl_reserved_ded + this.ifl_reserved_sNipl + this.ifl_reserved_unused;
         if (totRes > 0)
         {
            String[] lpcpu = LPCPU.findLPCPU(this.lpHost.iflProcessorModel());
            String pr = lpcpu[this.lpHost.iflCPs()];
            ProcessorDetail processor = this.processors.findProcessor(pr);
            // get the average ITRR for all the iFL CPs
            float mi_all_Average = Math.abs(processor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            float mi_int_Average = 0.0f;
            if (this.lpHost.iflCPs() - totRes > 0)
            {
               // get the average ITRR for the iFL CPs left once the reserved ones are removed
               pr = lpcpu[this.lpHost.iflCPs() - totRes];
               processor = this.processors.findProcessor(pr);
               mi_int_Average = Math.abs(processor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            }
            this.ifl_reserved_itrr = (mi_all_Average - mi_int_Average);
         }
      }
      // the spare capacity is the number of ICF CPs minus those in use by ICF engines
      this.icf_reserved_itrr = 0.0f;
      this.icf_reserved_sNipl = 0;
      this.icf_reserved_unused = 0;
      this.icf_reserved_ded = 0;
      // Same steps as the general purpose pool, using ICF counts.
      if (this.lpHost.icfCPs() > 0)
      {
         this.icf_reserved_ded = this.dedicatedICFLCPNotInUse;
         this.icf_reserved_unused = Math.max(0, this.lpHost.icfCPs() - this.dedicatedICFLCPsDefined - this.sharedICFLCPsDefined);
         int shared = this.lpHost.icfCPs() - this.dedicatedICFLCPsDefined - this.icf_reserved_unused;
         int activeSharedLCPs = this.sharedICFLCPsDefined - this.sharedICFCPsNotInUse;
         this.icf_reserved_sNipl = (activeSharedLCPs < shared ? shared - activeSharedLCPs : 0);
         int totRes = this.icf_reserved_ded + this.icf_reserved_sNipl + this.icf_reserved_unused;
         if (totRes > 0)
         {
            String[] lpcpu = LPCPU.findLPCPU(this.lpHost.iflProcessorModel());
            String pr = lpcpu[this.lpHost.icfCPs()];
            ProcessorDetail processor = this.processors.findProcessor(pr);
            // get the average ITRR for all the ICF CPs
            float mi_all_Average = Math.abs(processor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            float mi_int_Average = 0.0f;
            if (this.lpHost.icfCPs() - totRes > 0)
            {
               // get the average ITRR for the ICF CPs left once the reserved ones are removed
               pr = lpcpu[this.lpHost.icfCPs() - totRes];
               processor = this.processors.findProcessor(pr);
               mi_int_Average = Math.abs(processor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            }
            this.icf_reserved_itrr = (mi_all_Average - mi_int_Average);
         }
      }
   }

   // calculates the % of usable resource per individual traditional, zAAP, zIIP, iFL and ICF processor pools
   private void calculateIndividualPoolCosts()
   {
      // % of usable resource = (RCPs used for those in use by a shared CP - those that are in use by a dedicated CP)/(RCPs used for those in use by a shared CP).
      if (this.sharedTraditionalPartitions > 0)
      {
         // the number of RCPs is the lesser of the number of CPs in use versus the number of CPs requested.
         float rcpUsed = Math.min(this.lpHost.generalPurposeCPs() - this.dedicatedTraditionalLCPNotInUse, getTotalTraditionalLCPsActive());
         // The result is a fraction between 0 and 1, not a percentage. Float division applies
         // because rcpUsed is a float. With rcpUsed 9 and 4 dedicated LCPs of which 1 is idle,
         // this is (9 - 3) / 9, about 0.667.
         this.tradLPPercentOfUsableResource = (rcpUsed - (this.dedicatedTraditionalLCPsDefined - this.dedicatedTraditionalLCPNotInUse)) / rcpUsed;
      }
      else
      {
         // Without shared partitions the pool has no usable shared resource, so the fraction is 0.
         this.tradLPPercentOfUsableResource = 0.0f;
      }
      if (this.sharedZAAPPartitions > 0)
      {
         // the number of RCPs is the lesser of the number of CPs in use versus the number of CPs requested.
         float rcpUsed = Math.min(this.lpHost.zaapCPs() - this.dedicatedZAAPLCPNotInUse, getTotalZAAPLCPsActive());
         // Same formula as the traditional pool, using zAAP counts.
         this.zaapLPPercentOfUsableResource = (rcpUsed - (this.dedicatedZAAPLCPsDefined - this.dedicatedZAAPLCPNotInUse)) / rcpUsed;
      }
      else
      {
         this.zaapLPPercentOfUsableResource = 0.0f;
      }
      if (this.sharedZIIPPartitions > 0)
      {
         // the number of RCPs is the lesser of the number of CPs in use versus the number of CPs requested.
         float rcpUsed = Math.min(this.lpHost.ziipCPs() - this.dedicatedZIIPLCPNotInUse, getTotalZIIPLCPsActive());
         // Same formula as the traditional pool, using zIIP counts.
         this.ziipLPPercentOfUsableResource = (rcpUsed - (this.dedicatedZIIPLCPsDefined - this.dedicatedZIIPLCPNotInUse)) / rcpUsed;
      }
      else
      {
         this.ziipLPPercentOfUsableResource = 0.0f;
      }
      if (this.sharedIFLPartitions > 0)
      {
         // the number of RCPs is the lesser of the number of CPs in use versus the number of CPs requested.
         float rcpUsed = Math.min(this.lpHost.iflCPs() - this.dedicatedIFLLCPNotInUse, getTotalIFLLCPsActive());
         // Same formula as the traditional pool, using iFL counts.
         this.iflLPPercentOfUsableResource = (rcpUsed - (this.dedicatedIFLLCPsDefined - this.dedicatedIFLLCPNotInUse)) / rcpUsed;
      }
      else
      {
         this.iflLPPercentOfUsableResource = 0.0f;
      }
      if (this.sharedICFPartitions > 0)
      {
         // the number of RCPs is the lesser of the number of CPs in use versus the number of CPs requested.
         float rcpUsed = Math.min(this.lpHost.icfCPs() - this.dedicatedICFLCPNotInUse, getTotalICFLCPsActived());
         // Same formula as the traditional pool, using ICF counts.
         this.icfLPPercentOfUsableResource = (rcpUsed - (this.dedicatedICFLCPsDefined - this.dedicatedICFLCPNotInUse)) / rcpUsed;
      }
      else
      {
         this.icfLPPercentOfUsableResource = 0.0f;
      }
   }

   // calculates the books required and unused for the entire LPAR
   private void calculateAllCPBooks()
   {
      // Books for the whole LPAR are sized from the active CPs of all five pool types together.
      int cps = getGeneralPurposeCPsActive() + getZAAPCPsActive() + getZIIPCPsActive() + getIFLCPsActive() + getICFCPsActive();
      this.booksRequired = this.lpFactorDetail.booksRequired(cps);
      this.booksUnused = (this.lpHost.booksInstalled() - this.booksRequired);
   }

   // calculates the books required and unused per individual traditional, zAAP, zIIP, iFL and ICF processor pools
   private void calculateBooksByPool()
   {
      int tradRCPs = getGeneralPurposeCPsActive();
      int zaapRCPs = getZAAPCPsActive();
      int ziipRCPs = getZIIPCPsActive();
      int iflRCPs = getIFLCPsActive();
      int icfRCPs = getICFCPsActive();
      // Each pool is sized against all installed books on its own, so the per pool figures do not
      // add up to the LPAR totals. A pool with no active CPs reports 0 required and 0 unused,
      // rather than all installed books as unused.
      this.booksRequiredTradPool = (tradRCPs > 0 ? this.lpFactorDetail.booksRequired(tradRCPs) : 0);
      this.booksUnusedTradPool = (tradRCPs > 0 ? this.lpHost.booksInstalled() - this.booksRequiredTradPool : 0);
      this.booksRequiredZAAPPool = (zaapRCPs > 0 ? this.lpFactorDetail.booksRequired(zaapRCPs) : 0);
      this.booksUnusedZAAPPool = (zaapRCPs > 0 ? this.lpHost.booksInstalled() - this.booksRequiredZAAPPool : 0);
      this.booksRequiredZIIPPool = (ziipRCPs > 0 ? this.lpFactorDetail.booksRequired(ziipRCPs) : 0);
      this.booksUnusedZIIPPool = (ziipRCPs > 0 ? this.lpHost.booksInstalled() - this.booksRequiredZIIPPool : 0);
      this.booksRequiredIFLPool = (iflRCPs > 0 ? this.lpFactorDetail.booksRequired(iflRCPs) : 0);
      this.booksUnusedIFLPool = (iflRCPs > 0 ? this.lpHost.booksInstalled() - this.booksRequiredIFLPool : 0);
      this.booksRequiredICFPool = (icfRCPs > 0 ? this.lpFactorDetail.booksRequired(icfRCPs) : 0);
      this.booksUnusedICFPool = (icfRCPs > 0 ? this.lpHost.booksInstalled() - this.booksRequiredICFPool : 0);
   }


	/**
	 * Rebuilds every derived total from the current LPAR list and then notifies listeners. The
	 * steps run in a fixed order: reset the accumulators, gather per-LPAR sums, then apply the
	 * pool-wide factors. Moving a step earlier makes it read values that have not been computed
	 * yet.
	 */
	public void updateTotals() {
		//init updated totals elements
		this.tradLPARManagementTime = 0F;
		this.zaapLPARManagementTime = 0F;
		this.ziipLPARManagementTime = 0F;
		this.iflLPARManagementTime = 0F;
		this.icfLPARManagementTime = 0F;
		
		tcbeTradTotalLPWorkloads = 0F;
		tcbeZAAPTotalLPWorkloads = 0F;
		tcbeZIIPTotalLPWorkloads = 0F;
		tcbeIFLTotalLPWorkloads = 0F;
		tcbeICFTotalLPWorkloads = 0F;
		//init increment accumulators
		for (int pool = 0; pool <= 4; pool++) {
			usedPercentWeights[pool] = 0F;
			capacityPerWeight[pool] = 0F;
			capacityFullSHRs[pool] = 0F;
			poolCapacity[pool] = 0F;
			poolUtilization[pool] = 0F;
			dedLPNetCapacity[pool] = 0F;
			enginesNotMeetingWeight[pool] = 0;
			for (int pass = 0; pass < NUMBER_OF_PASSES; pass++) {
				capacityAdjustment[pool][pass] = 0F;
				weightNotCapped[pool][pass] = 0;
			}
		}

		updateConfiguration();

		computeCECLPDistribution();
		calculateIndividualPoolTCBElongationFactors();
		computeIndividualPoolLPARManagementTimeFactors();

		// Positions in crossPoolKeys do not match partition types. The combined specialty entry at
		// position 1 is not initialized here.
		crossPoolCost(GP_POOL_KEY).initialize();		//GP
		crossPoolCost(ZAAP_POOL_KEY).initialize();		//zAAP
		crossPoolCost(ZIIP_POOL_KEY).initialize();		//zIIP
		crossPoolCost(IFL_POOL_KEY).initialize();		//IFL
		crossPoolCost(ICF_POOL_KEY).initialize();		//ICF
		

		// Always 0 in this method, so only pass 0 of weightNotCapped is accumulated here.
		int wtPass = 0;
		
		//for each LPAR in the study update the obvious
		Iterator<LPARDetail> i = lpars.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			// LPARs excluded from the study add nothing to any total.
			if (lpDetail.includeInStudy()) {	//Only process it if it is selected for study
				lpDetail.calcLPARCapacity();
				lpDetail.calcMaxCapacityAvailable();
				// The mode must be non-null, or this throws. A shared LPAR that is active but not
				// IPL'd still adds its elongation, costs and management time; it only skips the
				// usable weight.
				if (lpDetail.getLPMode().equals("SHR")) {
					// Partition types outside 0..4 fall through the switch and add nothing.
					switch (lpDetail.getPartitionType()) {
					case PCRDefaults.IFL:		//IFL
						// IFL is partition type 1 but cross pool key position 4. Each case below
						// pairs its type with its own key position in the same way.
						CrossPoolCost cscpc = crossPoolCosts.get(crossPoolKeys[IFL_POOL_KEY]);
						weightNotCapped[1][wtPass] += lpDetail.calcIndividualPoolWeightMet1();
						if(!lpDetail.isActiveButNotIPLd())
							usedPercentWeights[1] += lpDetail.getWeightUsable();
						tcbeIFLTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(cscpc, lpDetail);
						//add up the relative LPAR management time
						iflLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					case PCRDefaults.GENERAL_PURPOSE:		//traditional
						CrossPoolCost tradcpc = crossPoolCosts.get(crossPoolKeys[GP_POOL_KEY]);
						weightNotCapped[0][wtPass] += lpDetail.calcIndividualPoolWeightMet1();
						if(!lpDetail.isActiveButNotIPLd())
							usedPercentWeights[0] += lpDetail.getWeightUsable();
						tcbeTradTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						//collect the hardware contention book information
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(tradcpc, lpDetail);
						//add up the relative LPAR management time
						tradLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					case PCRDefaults.ZAAP:		//zAAP
						CrossPoolCost zaapcpc = crossPoolCosts.get(crossPoolKeys[ZAAP_POOL_KEY]);
						weightNotCapped[3][wtPass] += lpDetail.calcIndividualPoolWeightMet1();
						if(!lpDetail.isActiveButNotIPLd())
							usedPercentWeights[3] += lpDetail.getWeightUsable();
						tcbeZAAPTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(zaapcpc, lpDetail);
						//add up the relative LPAR management time
						zaapLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					case PCRDefaults.ZIIP:		//zIIP
						CrossPoolCost ziipcpc = crossPoolCosts.get(crossPoolKeys[ZIIP_POOL_KEY]);
						weightNotCapped[4][wtPass] += lpDetail.calcIndividualPoolWeightMet1();
						if(!lpDetail.isActiveButNotIPLd())
							usedPercentWeights[4] += lpDetail.getWeightUsable();
						tcbeZIIPTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(ziipcpc, lpDetail);
						//add up the relative LPAR management time
						ziipLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					case PCRDefaults.ICF:		//ICF
						CrossPoolCost icfcpc = crossPoolCosts.get(crossPoolKeys[ICF_POOL_KEY]);
						weightNotCapped[2][wtPass] += lpDetail.calcIndividualPoolWeightMet1();
						if(!lpDetail.isActiveButNotIPLd())
							usedPercentWeights[2] += lpDetail.getWeightUsable();
						tcbeICFTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(icfcpc, lpDetail);
						//add up the relative LPAR management time
						icfLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					}
				}
				else if(!lpDetail.isActiveButNotIPLd())
					switch (lpDetail.getPartitionType()) {
					case PCRDefaults.IFL:		//IFL
						//record any TCB Elongation values
						CrossPoolCost iflcpc = crossPoolCosts.get(crossPoolKeys[IFL_POOL_KEY]);
						tcbeIFLTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(iflcpc, lpDetail);
						iflLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					case PCRDefaults.GENERAL_PURPOSE:		//traditional
						//record any TCB Elongation values
						CrossPoolCost tradcpc = crossPoolCosts.get(crossPoolKeys[GP_POOL_KEY]);
						tcbeTradTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						//collect the hardware contention book information
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(tradcpc, lpDetail);
						tradLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					case PCRDefaults.ZAAP:		//zAAP
						//record any TCB Elongation values
						CrossPoolCost zaapcpc = crossPoolCosts.get(crossPoolKeys[ZAAP_POOL_KEY]);
						tcbeZAAPTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(zaapcpc, lpDetail);
						zaapLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					case PCRDefaults.ZIIP:		//zIIP
						//record any TCB Elongation values
						CrossPoolCost ziipcpc = crossPoolCosts.get(crossPoolKeys[ZIIP_POOL_KEY]);
						tcbeZIIPTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(ziipcpc, lpDetail);
						ziipLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					case PCRDefaults.ICF:		//ICF
						//record any TCB Elongation values
						CrossPoolCost icfcpc = crossPoolCosts.get(crossPoolKeys[ICF_POOL_KEY]);
						tcbeICFTotalLPWorkloads += lpDetail.getTCBElongation();
						lpDetail.crossPoolCosts();
						lpDetail.hardwareContentionBookCosts();
						updateCrossPoolCosts(icfcpc, lpDetail);
						icfLPARManagementTime += lpDetail.getLPARManagementTime();
						break;
					}
			}
		}

		// Runs after the loop because it uses the cross pool costs accumulated for every LPAR.
		updateCrossPoolInterference();
		// Turns the management time sums into averages in place. It must run exactly once per
		// updateTotals, because a second call would divide the averages again.
		calculateIndividualPoolLPARManagementTime();

		calculateIndividualPoolHSBEffects();

		hwCosts.deriveContentionBookCosts();

		// Capacity is recomputed here because the first call in the loop ran before the pool-wide
		// effects above were applied.
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.includeInStudy()) {	//Only process it if it is selected for study
				lpDetail.calcMaxCapacityAvailable();
			}
		}
		
		factorInWeightsCappingForIndividualPools();

		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.includeInStudy()) {	//Only process it if it is selected for study
				//zAAP or zIIP partitions
				if ((lpDetail.getPartitionType() == PCRDefaults.ZAAP) || (lpDetail.getPartitionType() == PCRDefaults.ZIIP)) {
					lpDetail.setUsableCapacityExpectedBusy();
				}
			}
		}

		checkLCPRCPRatios();

		// The old value is null, so PropertyChangeSupport fires this event on every call.
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LPARConfig:updateTotals", null, this);
		pcs.firePropertyChange(pce1);
	}
	
	

	/**
	 * All five partition types feed their interference into the cost object they are given. Any
	 * other type changes nothing.
	 */
	private void updateCrossPoolCosts(CrossPoolCost cpcCost, LPARDetail lpDetail) {
		switch (lpDetail.getPartitionType()) {
		case PCRDefaults.GENERAL_PURPOSE:		//traditional
		case PCRDefaults.IFL:		//IFL
		case PCRDefaults.ICF:		//ICF
		case PCRDefaults.ZAAP:		//zAAP
		case PCRDefaults.ZIIP:		//zIIP
			cpcCost.updateCPCrossPoolCost(lpDetail.getCrossPoolInterference());
			break;
		default:
			//none
		}
	}

	/**
	 * Each pool is limited to the smaller of two counts: physical engines minus dedicated engines
	 * not in use, and active LCPs. For example, 10 GPs with 2 dedicated but unused and 6 active
	 * LCPs gives min(8, 6) = 6. The first argument is the partition type, not the key position.
	 */
	private void updateCrossPoolInterference() {
		crossPoolCost(GP_POOL_KEY).updateCrossPoolInterference(0, Math.min(lpHost.generalPurposeCPs() - this.dedicatedTraditionalLCPNotInUse, getTotalTraditionalLCPsActive()));
		crossPoolCost(ZAAP_POOL_KEY).updateCrossPoolInterference(3, Math.min(lpHost.zaapCPs() - this.dedicatedZAAPLCPNotInUse, getTotalZAAPLCPsActive()));
		crossPoolCost(ZIIP_POOL_KEY).updateCrossPoolInterference(4, Math.min(lpHost.ziipCPs() - this.dedicatedZIIPLCPNotInUse, getTotalZIIPLCPsActive()));
		crossPoolCost(IFL_POOL_KEY).updateCrossPoolInterference(1, Math.min(lpHost.iflCPs() - this.dedicatedIFLLCPNotInUse, getTotalIFLLCPsActive()));
		crossPoolCost(ICF_POOL_KEY).updateCrossPoolInterference(2, Math.min(lpHost.icfCPs() - this.dedicatedICFLCPNotInUse, getTotalICFLCPsActived()));
	}
	
	/**
	 * The ratio is shared LCPs defined minus those not in use, divided by the shared physical
	 * engines available. It is 0 when no engines are available, which avoids dividing by zero. For
	 * example, (12 - 2) / 5 = 2.0.
	 */
	private void calculateIndividualPoolTCBElongationFactors() {
		float hardwareSensativityFactor = lpFactorDetail.getLCPRCPElongation();
		this.traditionalLCPRatio = sharedTraditionalCPsAvailable>0?(float)(sharedTraditionalLCPsDefined-sharedTraditionalCPsNotInUse)/(float)sharedTraditionalCPsAvailable:0F;
		this.zaapLCPRatio = sharedZAAPCPsAvailable>0?(float)(sharedZAAPLCPsDefined-sharedZAAPCPsNotInUse)/(float)sharedZAAPCPsAvailable:0F;
		this.ziipLCPRatio = sharedZIIPCPsAvailable>0?(float)(sharedZIIPLCPsDefined-sharedZIIPCPsNotInUse)/(float)sharedZIIPCPsAvailable:0F;
		this.iflLCPRatio = sharedIFLCPsAvailable>0?(float)(sharedIFLLCPsDefined-sharedIFLCPsNotInUse)/(float)sharedIFLCPsAvailable:0F;
		this.icfLCPRatio = sharedICFCPsAvailable>0?(float)(sharedICFLCPsDefined-sharedICFCPsNotInUse)/(float)sharedICFCPsAvailable:0F;
		
		//elongation grows with the LCP to RCP ratio above 1
		imsTradWorkloadElongationFactor = Math.max(0F, traditionalLCPRatio-1F)*hardwareSensativityFactor;
		imsZAAPWorkloadElongationFactor = Math.max(0F, zaapLCPRatio-1F)*hardwareSensativityFactor;
		imsZIIPWorkloadElongationFactor = Math.max(0F, ziipLCPRatio-1F)*hardwareSensativityFactor;
		imsIFLWorkloadElongationFactor = Math.max(0F, iflLCPRatio-1F)*hardwareSensativityFactor;
		imsICFWorkloadElongationFactor = Math.max(0F, icfLCPRatio-1F)*hardwareSensativityFactor;
	}
	
	/**
	 * Converts the summed management time into a per-partition average, then derives the full and
	 * low utilization values for each pool.
	 */
	private void calculateIndividualPoolLPARManagementTime() {
		tradLPARManagementTime = getTraditionalPartitions()>0?(tradLPARManagementTime/getTraditionalPartitions()):0F;
		zaapLPARManagementTime = getZAAPPartitions()>0?(zaapLPARManagementTime/getZAAPPartitions()):0F;
		ziipLPARManagementTime = getZIIPPartitions()>0?(ziipLPARManagementTime/getZIIPPartitions()):0F;
		iflLPARManagementTime = getIFLPartitions()>0?(iflLPARManagementTime/getIFLPartitions()):0F;
		icfLPARManagementTime = getICFPartitions()>0?(icfLPARManagementTime/getICFPartitions()):0F;

	//Adjust trad values
		float lparMgtTimeMinAdjusted = getTraditionalPartitions()>0?
				(((lpFactorDetail.getLPARManagementTimeMax()-1F)/getTraditionalPartitions())*(float)getSharedTraditionalPartitions())+1F:0F;
		// Full utilization is the minimum factor times the average. Low utilization scales that
		// result by the adjustment above.
		tradLPARManagementTimeFullUtilization = lpFactorDetail.getLPARManagementTimeMin() * tradLPARManagementTime;
		tradLPARManagementTimeLowUtilization = tradLPARManagementTimeFullUtilization * lparMgtTimeMinAdjusted;
		
	//Adjust zAAP values
		lparMgtTimeMinAdjusted = getZAAPPartitions()>0?
				(((lpFactorDetail.getLPARManagementTimeMax()-1F)/getZAAPPartitions())*(float)getSharedZAAPPartitions())+1F:0F;
				zaapLPARManagementTimeFullUtilization = lpFactorDetail.getLPARManagementTimeMin() * zaapLPARManagementTime;
				zaapLPARManagementTimeLowUtilization = zaapLPARManagementTimeFullUtilization * lparMgtTimeMinAdjusted;

	//Adjust zIIP values
		lparMgtTimeMinAdjusted = getZIIPPartitions()>0?
				(((lpFactorDetail.getLPARManagementTimeMax()-1F)/getZIIPPartitions())*(float)getSharedZIIPPartitions())+1F:0F;
				ziipLPARManagementTimeFullUtilization = lpFactorDetail.getLPARManagementTimeMin() * ziipLPARManagementTime;
				ziipLPARManagementTimeLowUtilization = ziipLPARManagementTimeFullUtilization * lparMgtTimeMinAdjusted;

	//Adjust IFL (Linux) values
		lparMgtTimeMinAdjusted = getIFLPartitions()>0?
				(((lpFactorDetail.getLPARManagementTimeMax()-1F)/getIFLPartitions())*(float)getSharedIFLPartitions())+1F:0F;
				iflLPARManagementTimeFullUtilization = lpFactorDetail.getLPARManagementTimeMin() * iflLPARManagementTime;
				iflLPARManagementTimeLowUtilization = iflLPARManagementTimeFullUtilization * lparMgtTimeMinAdjusted;

	//Adjust ICF values
		lparMgtTimeMinAdjusted = getICFPartitions()>0?
				(((lpFactorDetail.getLPARManagementTimeMax()-1F)/getICFPartitions())*(float)getSharedICFPartitions())+1F:0F;
				icfLPARManagementTimeFullUtilization = lpFactorDetail.getLPARManagementTimeMin() * icfLPARManagementTime;
				icfLPARManagementTimeLowUtilization = icfLPARManagementTimeFullUtilization * lparMgtTimeMinAdjusted;
	}

	private void calculateIndividualPoolHSBEffects() {
		
		// Each HSB-to-dedicated value is that pool's total workload scaled by the one shared
		// dedicated factor.
		tcbeTradHSB2Dedicate = tcbeTradTotalLPWorkloads * lpFactorDetail.getAffectDedicates();
		tcbeZAAPHSB2Dedicate = tcbeZAAPTotalLPWorkloads * lpFactorDetail.getAffectDedicates();
		tcbeZIIPHSB2Dedicate = tcbeZIIPTotalLPWorkloads * lpFactorDetail.getAffectDedicates();
		tcbeIFLHSB2Dedicate = tcbeIFLTotalLPWorkloads * lpFactorDetail.getAffectDedicates();
		tcbeICFHSB2Dedicate = tcbeICFTotalLPWorkloads * lpFactorDetail.getAffectDedicates();
		
		// Grow the cost lines with the HSB impact to dedicated. 
		CrossPoolCost cpc = crossPoolCosts.get(crossPoolKeys[GP_POOL_KEY]);
		if (activeTraditionalPartitions > 0){
			cpc.setHSB2EffectOnDED(tcbeTradTotalLPWorkloads);
			tcbeTradAdditionalCost = lpFactorDetail.getAffectOppositePool() * tcbeTradTotalLPWorkloads;
            cpc.setAddtionalTCBElongation(tcbeTradTotalLPWorkloads);
		}
		else {
			//if there are no TRAD LPARs defined, then let's ignore this trade off with other pools
			tcbeTradAdditionalCost = 0;
            cpc.setAddtionalTCBElongation(0);
            cpc.setHSB2EffectOnDED(0);
		}
		
		cpc = crossPoolCosts.get(crossPoolKeys[ZAAP_POOL_KEY]);
		if (activeZAAPPartitions > 0){
            cpc.setHSB2EffectOnDED(tcbeZAAPTotalLPWorkloads);
			tcbeZAAPAdditionalCost = lpFactorDetail.getAffectOppositePool() * tcbeZAAPTotalLPWorkloads;
            cpc.setAddtionalTCBElongation(tcbeZAAPTotalLPWorkloads);
		}
		else {
			//if there are no zAAP LPARs defined, then let's ignore this trade off with other pools
			tcbeZAAPAdditionalCost = 0;
            cpc.setAddtionalTCBElongation(0);
            cpc.setHSB2EffectOnDED(0);
		}
		
		cpc = crossPoolCosts.get(crossPoolKeys[ZIIP_POOL_KEY]);
		if (activeZIIPPartitions > 0){
            cpc.setHSB2EffectOnDED(tcbeZIIPTotalLPWorkloads);
			tcbeZIIPAdditionalCost = lpFactorDetail.getAffectOppositePool() * tcbeZIIPTotalLPWorkloads;
            cpc.setAddtionalTCBElongation(tcbeZIIPTotalLPWorkloads);
		}
		else {
			//if there are no zIIP LPARs defined, then let's ignore this trade off with other pools
			tcbeZIIPAdditionalCost = 0;
            cpc.setAddtionalTCBElongation(0);
            cpc.setHSB2EffectOnDED(0);
		}
		
		cpc = crossPoolCosts.get(crossPoolKeys[IFL_POOL_KEY]);
		if (activeIFLPartitions > 0){
            cpc.setHSB2EffectOnDED(tcbeIFLTotalLPWorkloads);
			tcbeIFLAdditionalCost = lpFactorDetail.getAffectOppositePool() * tcbeIFLTotalLPWorkloads;
            cpc.setAddtionalTCBElongation(tcbeIFLTotalLPWorkloads);
		}
		else {
			//if there are no IFL LPARs defined, then let's ignore this trade off with other pools
			tcbeIFLAdditionalCost = 0;
            cpc.setAddtionalTCBElongation(0);
            cpc.setHSB2EffectOnDED(0);
		}
		
		cpc = crossPoolCosts.get(crossPoolKeys[ICF_POOL_KEY]);
		if (activeICFPartitions > 0){
            cpc.setHSB2EffectOnDED(tcbeICFTotalLPWorkloads);
			tcbeICFAdditionalCost = lpFactorDetail.getAffectOppositePool() * tcbeICFTotalLPWorkloads;
            cpc.setAddtionalTCBElongation(tcbeICFTotalLPWorkloads);
		}
		else {
			//if there are no ICF LPARs defined, then let's ignore this trade off with other pools
			tcbeICFAdditionalCost = 0;
            cpc.setAddtionalTCBElongation(0);
            cpc.setHSB2EffectOnDED(0);
		}
	}
	
	/********************************************************
	 * This function attempts to size out the processor requirements by weight, taking capping
	 * into account.  It runs over all the LPARs in several passes.
	 */	
	private void factorInWeightsCappingForIndividualPools(){
		
		// The second index is the pass number. unusedPercentWeights and capacityAdjustment need at
		// least three columns. weightNotCapped is written only in columns 1 and 2.
		int unusedpercentPass = 0;
		unusedPercentWeights[0][unusedpercentPass] = 1 - usedPercentWeights[0];
		unusedPercentWeights[3][unusedpercentPass] = 1 - usedPercentWeights[3];
		unusedPercentWeights[4][unusedpercentPass] = 1 - usedPercentWeights[4];
		unusedPercentWeights[1][unusedpercentPass] = 1 - usedPercentWeights[1];
		unusedPercentWeights[2][unusedpercentPass] = 1 - usedPercentWeights[2];
		
		//First Pass.  
		int capacityadjustmentPass = 0;
		int weightPass = 1;
		for (LPARDetail lpDetail : lpars){
			int pt = lpDetail.getPartitionType();
			
			if (lpDetail.includeInStudy()){
				// Passes one and two count only shared LPARs that have been IPL'd. The third pass
				// below counts every included LPAR, whatever its mode or IPL state. A null LP mode
				// throws here.
				if (lpDetail.getLPMode().equals("SHR")) {
					// LPARs w/o IPL in them are not part of the weight management
					if (!lpDetail.isActiveButNotIPLd()) {
						// Every accumulator here uses +=, and this method never clears
						// capacityAdjustment, weightNotCapped or the per-pool sums. They must be
						// zero before each call, or a second run adds onto the first. pt indexes
						// the first dimension, so it must be 0 to 4.
						capacityAdjustment[pt][capacityadjustmentPass] += lpDetail.calcIndividualPoolAdjustment1();
						weightNotCapped[pt][weightPass] += lpDetail.calcWeightMet2();
					}
				}
			}	
		}
		
		unusedpercentPass = unusedpercentPass+1;
		unusedPercentWeights[0][unusedpercentPass] = 1 - capacityAdjustment[0][capacityadjustmentPass];
		unusedPercentWeights[3][unusedpercentPass] = 1 - capacityAdjustment[3][capacityadjustmentPass];
		unusedPercentWeights[4][unusedpercentPass] = 1 - capacityAdjustment[4][capacityadjustmentPass];
		unusedPercentWeights[1][unusedpercentPass] = 1 - capacityAdjustment[1][capacityadjustmentPass];
		unusedPercentWeights[2][unusedpercentPass] = 1 - capacityAdjustment[2][capacityadjustmentPass];
		
		//Second pass.
		capacityadjustmentPass = capacityadjustmentPass+1;
		weightPass = weightPass+1;
		for (LPARDetail lpDetail : lpars){
			int pt = lpDetail.getPartitionType();
			
			if (lpDetail.includeInStudy()){
				if (lpDetail.getLPMode().equals("SHR")) {
					
					if (!lpDetail.isActiveButNotIPLd()) {
						capacityAdjustment[pt][capacityadjustmentPass] += lpDetail.calcIndividualPoolAdjustment2();
						weightNotCapped[pt][weightPass] += lpDetail.calcWeightMet3();
					}				
				}
			}
			
		}
		
		unusedpercentPass = unusedpercentPass+1;
		unusedPercentWeights[0][unusedpercentPass] = 1 - capacityAdjustment[0][capacityadjustmentPass];
		unusedPercentWeights[3][unusedpercentPass] = 1 - capacityAdjustment[3][capacityadjustmentPass];
		unusedPercentWeights[4][unusedpercentPass] = 1 - capacityAdjustment[4][capacityadjustmentPass];
		unusedPercentWeights[1][unusedpercentPass] = 1 - capacityAdjustment[1][capacityadjustmentPass];
		unusedPercentWeights[2][unusedpercentPass] = 1 - capacityAdjustment[2][capacityadjustmentPass];
				
		//Third pass.
		capacityadjustmentPass = capacityadjustmentPass+1;
		
		// Partition types outside 0 to 4 fall through the switch and add nothing to any pool.
		for (LPARDetail lpDetail : lpars){
			if (lpDetail.includeInStudy()){
				switch (lpDetail.getPartitionType()) {
			        case PCRDefaults.GENERAL_PURPOSE:  
			        	capacityAdjustment[0][capacityadjustmentPass] += lpDetail.calcIndividualPoolAdjustment3();
			        	lpDetail.calcProjectedCapacityAvailable();
			        	
			        	//Dedicated LP net amount worked.
			        	if (lpDetail.getLPMode().equals("DED")){
			        		dedLPNetCapacity[0] += lpDetail.getNetLPCapacity();
			        	}
			        	
			        	capacityPerWeight[0]+= lpDetail.getCapacityPerWeight();
			        	
			        	// A NaN minimum capacity counts as 0, so one unresolved LPAR cannot turn
			        	// the whole pool total into NaN.
			        	capacityFullSHRs[0] += (!Float.isNaN(lpDetail.getMinCapacity()) ? lpDetail.getMinCapacity(): 0);
			        	
			        	poolCapacity[0] +=  (!Float.isNaN(lpDetail.getMinCapacity()) ? lpDetail.getMinCapacity(): 0);
			        	
			            // Zero, negative and NaN utilization are all skipped, since NaN > 0 is
			            // false.
			            if (lpDetail.utilization() > 0)
			            {
			            	poolUtilization[0] += lpDetail.utilization();
			            }
			        	break;
			          
			        case PCRDefaults.IFL:
			        	capacityAdjustment[1][capacityadjustmentPass] += lpDetail.calcIndividualPoolAdjustment3();
			        	// Only pools 1 and 4 clear the SMT benefit, and they do it ahead of the
			        	// capacity projection for that LPAR.
			        	if (resetSMTBenefitValuesOnRemoval)
			        	{
			        		lpDetail.setSMTBenefit(0);
								lpDetail.setSMTBenefitUsed(false);
			        	}
			        	lpDetail.calcProjectedCapacityAvailable();
			        	
			        	dedLPNetCapacity[1] += lpDetail.getNetLPCapacity();
			        	
			        	capacityPerWeight[1]+= lpDetail.getCapacityPerWeight();
			        	
			        	capacityFullSHRs[1] += (!Float.isNaN(lpDetail.getMinCapacity())? lpDetail.getMinCapacity(): 0);
			        	
			        	poolCapacity[1] += (!Float.isNaN(lpDetail.getMinCapacity())? lpDetail.getMinCapacity(): 0);
			        	
			            if (lpDetail.utilization() > 0)
			            {
			            	poolUtilization[1] += lpDetail.utilization();
			            }
			        	break;
			        case PCRDefaults.ICF:  
			        	capacityAdjustment[2][capacityadjustmentPass] += lpDetail.calcIndividualPoolAdjustment3();
			        	lpDetail.calcProjectedCapacityAvailable();
			        	
			        	dedLPNetCapacity[2] += lpDetail.getNetLPCapacity();
			        	
			        	capacityPerWeight[2]+= lpDetail.getCapacityPerWeight();
			        	
			        	capacityFullSHRs[2] += (!Float.isNaN(lpDetail.getMinCapacity())? lpDetail.getMinCapacity(): 0);
			        	
			        	poolCapacity[2] += (!Float.isNaN(lpDetail.getMinCapacity())? lpDetail.getMinCapacity(): 0);
			        	
			            if (lpDetail.utilization() > 0)
			            {
			            	poolUtilization[2] += lpDetail.utilization();
			            }
			        	break;
			          
			        case PCRDefaults.ZAAP:
			        	capacityAdjustment[3][capacityadjustmentPass] += lpDetail.calcIndividualPoolAdjustment3();
			        	lpDetail.calcProjectedCapacityAvailable();
			        	
			        	dedLPNetCapacity[3] += lpDetail.getNetLPCapacity();
			        	
			        	capacityPerWeight[3]+= lpDetail.getCapacityPerWeight();
			        	
			        	capacityFullSHRs[3] += (!Float.isNaN(lpDetail.getMinCapacity())? lpDetail.getMinCapacity(): 0);
			        	
			        	poolCapacity[3] += (!Float.isNaN(lpDetail.getMinCapacity())? lpDetail.getMinCapacity(): 0);
			        	
			            if (lpDetail.utilization() > 0)
			            {
			            	poolUtilization[3] += lpDetail.utilization();
			            }
			        	break;
			        case PCRDefaults.ZIIP:
			        	capacityAdjustment[4][capacityadjustmentPass] += lpDetail.calcIndividualPoolAdjustment3();
			        	if (resetSMTBenefitValuesOnRemoval)
			        	{
			        		lpDetail.setSMTBenefit(0);
								lpDetail.setSMTBenefitUsed(false);
			        	}
			        	lpDetail.calcProjectedCapacityAvailable();
			        	
			        	dedLPNetCapacity[4] += lpDetail.getNetLPCapacity();
			        	
			        	capacityPerWeight[4]+= lpDetail.getCapacityPerWeight();
			        	
			        	capacityFullSHRs[4] += (!Float.isNaN(lpDetail.getMinCapacity())? lpDetail.getMinCapacity(): 0);
			        	
			        	poolCapacity[4] += (!Float.isNaN(lpDetail.getMinCapacity())? lpDetail.getMinCapacity(): 0);
			        	
			            if (lpDetail.utilization() > 0)
			            {
			            	poolUtilization[4] += lpDetail.utilization();
			            }
			        	break;
			        }
			    
			}	
		}

		// The flag is cleared only after the loop, so every pool 1 and pool 4 LPAR in this run
		// gets reset. Later runs keep their SMT values until the flag is set again.
		if (resetSMTBenefitValuesOnRemoval) {
			resetSMTBenefitValuesOnRemoval = false;
		}
		
		// Capacity lost per pool, only where the pool has shared CPs available
		capacityLost[0] = sharedTraditionalCPsAvailable > 0 ? (1 - capacityAdjustment[0][capacityadjustmentPass]) : 0;
		capacityLost[3] = sharedZAAPCPsAvailable > 0 ? (1 - capacityAdjustment[3][capacityadjustmentPass]) : 0;
		capacityLost[4] = sharedZIIPCPsAvailable > 0 ? (1- capacityAdjustment[4][capacityadjustmentPass]) : 0;
		capacityLost[1] = sharedIFLCPsAvailable > 0 ? (1 - capacityAdjustment[1][capacityadjustmentPass]) : 0;
		capacityLost[2] = sharedICFCPsAvailable > 0 ? (1 - capacityAdjustment[2][capacityadjustmentPass]) : 0;

		// Projection runs only for pools that have at least one dedicated or shared partition.
		if((dedicatedTraditionalPartitions+sharedTraditionalPartitions)>0){
			projectedTradCapacity();
		}
		
		if((dedicatedZAAPPartitions+sharedZAAPPartitions)>0){
			projectedZAAPPoolCapacity();
		}
		
		if((dedicatedZIIPPartitions+sharedZIIPPartitions)>0){
			projectedZIIPPoolCapacity();
		}
		
		if((dedicatedIFLPartitions+sharedIFLPartitions)>0){
			projectedIFLPoolCapacity();
		}
				
		if((dedicatedICFPartitions+sharedICFPartitions)>0){
			projectedICFPoolCapacity();
		}
	}
	
	/*****************************************************************************************
	 * Computes the LPAR management time factors for each pool that has active partitions,
	 * using a log based cost per LP.
	 */
	private void computeIndividualPoolLPARManagementTimeFactors() {
		// cost of the first LP plus a log-scaled cost for the number of active partitions
		float costPerLPInPool = (getActivePartitionsExNoIPL() == 0 ?  0 :  (lpFactorDetail.getCostFirstLP() + lpFactorDetail.getScalingFactorNLP() * (float)Math.log(getActivePartitionsExNoIPL())));
		
		if (activeTraditionalPartitions>0){
			computeLPARManagementTimeFactorsTradPool(costPerLPInPool);
		}
		
		if (activeZAAPPartitions>0){	
			computeLPARManagementTimeFactorsZAAPPool(costPerLPInPool);
		}
		
		if (activeZIIPPartitions>0){	
			computeLPARManagementTimeFactorsZIIPPool(costPerLPInPool);
		}
		
		if (activeIFLPartitions>0){	
			computeLPARManagementTimeFactorsIFLPool(costPerLPInPool);
		}
		
		if (activeICFPartitions>0){	
			computeLPARManagementTimeFactorsICFPool(costPerLPInPool);
		}
		
	}

	/*************************************************************************************
	 * Isolated Traditional Pool
	 */	
	private void computeLPARManagementTimeFactorsTradPool(float costPerLPInPool){
		// All three factors come from the same management multiplier, so the fixed cost, LP cost
		// and LCP cost all scale together.
		float hardwareSensitivityFactor = lpFactorDetail.getLPARManagementMultiplier();
		float partitioningFixedCost = (lpFactorDetail.getLPARManagementMultiplier() * lpFactorDetail.getPartitioningFixedCost());
		float lpManagementTimeMultiplier = lpFactorDetail.getLPARManagementMultiplier();
		
		// Now we consider any overcommitment of the system and the cost it incurs to dispatch all the LCPs to the physical processors
		int lcpsOverCommited = getTotalTraditionalLCPsActive() - (lpHost.generalPurposeCPs() - dedicatedTraditionalLCPNotInUse);
		
		// entire pool costs
		float lmAllTradLPCost = getTraditionalPartitions() * costPerLPInPool * hardwareSensitivityFactor;
		// No overcommitment, whether zero or negative, means no LCP dispatch cost.
		float lmAllTradLCPCost = (lcpsOverCommited > 0 ? (float)lcpsOverCommited * lpManagementTimeMultiplier * lpFactorDetail.getCostPerLCP() : 0);
		
		//dedicated LPAR cost is the shared cost reduced by the dedicated reduction factors
		float lmTradDedicatedLPCost = lmAllTradLPCost * (1 - lpFactorDetail.getLPCostReductionRelativeToShare());
		float lmTradDedicatedLCPCost = lmAllTradLCPCost * (1 - lpFactorDetail.getLCPCostReductionRelativeToShare());
		
		//LPAR exclusive dedicated time...the combination of LPAR cost and the LCP costs
		dedTradLPARManagementTime = partitioningFixedCost + lmTradDedicatedLPCost + lmTradDedicatedLCPCost;
				
		//LPAR exclusive shared time...the combination of LPAR cost and the LCP costs
		shrTradLPARManagementTime = partitioningFixedCost + lmAllTradLPCost + lmAllTradLCPCost;
	}
	
	/*****************************************************************************************
	 * Isolated zAAP Pool
	 */
	private void computeLPARManagementTimeFactorsZAAPPool(float costPerLPInPool){
	

		float hardwareSensitivityFactor = lpFactorDetail.getLPARManagementMultiplier();
		float partitioningFixedCost = (lpFactorDetail.getLPARManagementMultiplier() * lpFactorDetail.getPartitioningFixedCost());
		float lpManagementTimeMultiplier = lpFactorDetail.getLPARManagementMultiplier();
		
		// Now we consider any overcommitment of the system and the cost it incurs to dispatch all the LCPs to the physical processors
		int lcpsOverCommited = getTotalZAAPLCPsActive() - (lpHost.zaapCPs() - dedicatedZAAPLCPNotInUse);
		
		// entire pool costs
		float lmAllZAAPLPCost = getZAAPPartitions() * costPerLPInPool * hardwareSensitivityFactor;
		float lmAllZAAPLCPCost = lcpsOverCommited > 0 ? (float)lcpsOverCommited * lpManagementTimeMultiplier * lpFactorDetail.getCostPerLCP() : 0;
		
		//dedicated LPAR cost is the shared cost reduced by the dedicated reduction factors
		float lmZAAPDedicatedLPCost = lmAllZAAPLPCost * (1 - lpFactorDetail.getLPCostReductionRelativeToShare());
		float lmZAAPDedicatedLCPCost = lmAllZAAPLCPCost * (1 - lpFactorDetail.getLCPCostReductionRelativeToShare());
		
		//LPAR exclusive dedicated time...the combination of LPAR cost and the LCP costs
		dedZAAPLPARManagementTime = partitioningFixedCost + lmZAAPDedicatedLPCost + lmZAAPDedicatedLCPCost;
				
		shrZAAPLPARManagementTime = partitioningFixedCost + lmAllZAAPLPCost + lmAllZAAPLCPCost;
	}
	
	/**
	 * Needs lpFactorDetail and lpHost set. Writes only the two zIIP management time fields.
	 */
	private void computeLPARManagementTimeFactorsZIIPPool(float costPerLPInPool) {
		
		float hardwareSensitivityFactor = lpFactorDetail.getLPARManagementMultiplier();
		// The fixed partitioning cost is scaled by the same multiplier as the per-LP and per-LCP
		// terms.
		float partitioningFixedCost = lpFactorDetail.getLPARManagementMultiplier()*lpFactorDetail.getPartitioningFixedCost();
		float lpManagementTimeMultiplier = lpFactorDetail.getLPARManagementMultiplier();
		// LCPs active in the pool beyond the physical zIIPs left once idle dedicated LCPs are
		// taken out. Example: 10 active, 6 zIIPs, 1 not in use gives 10-(6-1)=5. Zero or negative
		// means no overcommit.
		int lcpsOverCommited = getTotalZIIPLCPsActive() - (lpHost.ziipCPs() - dedicatedZIIPLCPNotInUse); 
		
		// compute shared LP costs
		float lmAllZIIPLPCost = getZIIPPartitions()*costPerLPInPool*hardwareSensitivityFactor;
		// Only a positive overcommit adds LCP cost; otherwise the term is 0.
		float lmAllZIIPLCPCost = (lcpsOverCommited>0) ? lcpsOverCommited*lpManagementTimeMultiplier*lpFactorDetail.getCostPerLCP() : 0f;
		
		// now for dedicated LP costs -- all LPs cost a fraction of shared
		float lmZIIPDedicatedLPCost = lmAllZIIPLPCost*(1-lpFactorDetail.getLPCostReductionRelativeToShare());
		float lmZIIPDedicatedLCPCost = lmAllZIIPLCPCost*(1-lpFactorDetail.getLCPCostReductionRelativeToShare());
		
		// Both the dedicated and the shared time carry the full fixed cost; only the LP and LCP
		// terms differ.
		dedZIIPLPARManagementTime = partitioningFixedCost+lmZIIPDedicatedLPCost+lmZIIPDedicatedLCPCost;
		shrZIIPLPARManagementTime = partitioningFixedCost+lmAllZIIPLPCost+lmAllZIIPLCPCost;
	}
	
	private void computeLPARManagementTimeFactorsIFLPool(float costPerLPInPool) {
		
		float hardwareSensitivityFactor = lpFactorDetail.getLPARManagementMultiplier();
		float partitioningFixedCost = lpFactorDetail.getLPARManagementMultiplier()*lpFactorDetail.getPartitioningFixedCost();
		float lpManagementTimeMultiplier = lpFactorDetail.getLPARManagementMultiplier();
		int lcpsOverCommited = getTotalIFLLCPsActive() - (lpHost.iflCPs() - dedicatedIFLLCPNotInUse);
		
		// compute shared LP costs
		float lmAllIFLLPCost = getIFLPartitions()*costPerLPInPool*hardwareSensitivityFactor;
		float lmAllIFLLCPCost = (lcpsOverCommited>0) ? lcpsOverCommited*lpManagementTimeMultiplier*lpFactorDetail.getCostPerLCP() : 0f;
		
		// now for dedicated LP costs -- all LPs cost a fraction of shared
		float lmIFLDedicatedLPCost = lmAllIFLLPCost*(1-lpFactorDetail.getLPCostReductionRelativeToShare());
		float lmIFLDedicatedLCPCost = lmAllIFLLCPCost*(1-lpFactorDetail.getLCPCostReductionRelativeToShare());
		
		dedIFLLPARManagementTime = partitioningFixedCost+lmIFLDedicatedLPCost+lmIFLDedicatedLCPCost;
		shrIFLLPARManagementTime = partitioningFixedCost+lmAllIFLLPCost+lmAllIFLLCPCost;
	}
	
	private void computeLPARManagementTimeFactorsICFPool(float costPerLPInPool) {
		
		float hardwareSensitivityFactor = lpFactorDetail.getLPARManagementMultiplier();
		float partitioningFixedCost = lpFactorDetail.getLPARManagementMultiplier()*lpFactorDetail.getPartitioningFixedCost();
		float lpManagementTimeMultiplier = lpFactorDetail.getLPARManagementMultiplier();
		int lcpsOverCommited = getTotalICFLCPsActived() - (lpHost.icfCPs() - dedicatedICFLCPNotInUse);
		
		// compute shared LP costs
		float lmAllICFLPCost = getICFPartitions()*costPerLPInPool*hardwareSensitivityFactor;
		float lmAllICFLCPCost = (lcpsOverCommited>0) ? lcpsOverCommited*lpManagementTimeMultiplier*lpFactorDetail.getCostPerLCP() : 0f;
		
		// now for dedicated LP costs -- all LPs cost a fraction of shared
		float lmICFDedicatedLPCost = lmAllICFLPCost*(1-lpFactorDetail.getLPCostReductionRelativeToShare());
		float lmICFDedicatedLCPCost = lmAllICFLCPCost*(1-lpFactorDetail.getLCPCostReductionRelativeToShare());
		
		dedICFLPARManagementTime = partitioningFixedCost+lmICFDedicatedLPCost+lmICFDedicatedLCPCost;
		shrICFLPARManagementTime = partitioningFixedCost+lmAllICFLPCost+lmAllICFLCPCost;
	}
	
	private void projectedTradCapacity() {
		// The per-weight formula is used only while the lost fraction is below 1. Example:
		// capacityPerWeight 3 with 0.25 lost gives 3/0.75=4. Otherwise the full-share capacity is
		// spread per dedicated LCP and multiplied by the shared CPs, or 0 when there are no
		// dedicated LCPs.
		if (capacityLost[0]<1) {
			capacitySHRCPs[0] = capacityPerWeight[0]/(1.0f-capacityLost[0]);
		} else {
			capacitySHRCPs[0] = (dedicatedTraditionalLCPsDefined>0) ? capacityFullSHRs[0]/dedicatedTraditionalLCPsDefined*sharedTraditionalCPsAvailable : 0f;
		}
		capacityAllRCPs[0] = capacitySHRCPs[0]+dedLPNetCapacity[0];
		// Clamped at 0 so the unused percentage is never negative when full-share capacity exceeds
		// the total.
		percentCapacityNotUsed[0] = Math.max(0f,1-capacityFullSHRs[0]/capacityAllRCPs[0]);
	}
	
	private void projectedZAAPPoolCapacity() {
		if (capacityLost[3]<1) {
			capacitySHRCPs[3] = capacityPerWeight[3]/(1.0f-capacityLost[3]);
		} else {
			capacitySHRCPs[3] = (dedicatedZAAPLCPsDefined>0) ? capacityFullSHRs[3]/dedicatedZAAPLCPsDefined*sharedZAAPCPsAvailable : 0f;
		}
		capacityAllRCPs[3] = capacitySHRCPs[3]+dedLPNetCapacity[3];
		percentCapacityNotUsed[3] = Math.max(0f,1-capacityFullSHRs[3]/capacityAllRCPs[3]);
	}
	
	private void projectedZIIPPoolCapacity() {
		if (capacityLost[4]<1) {
			capacitySHRCPs[4] = capacityPerWeight[4]/(1.0f-capacityLost[4]);
		} else {
			capacitySHRCPs[4] = (dedicatedZIIPLCPsDefined>0) ? capacityFullSHRs[4]/dedicatedZIIPLCPsDefined*sharedZIIPCPsAvailable : 0f;
		}
		capacityAllRCPs[4] = capacitySHRCPs[4]+dedLPNetCapacity[4];
		percentCapacityNotUsed[4] = Math.max(0f,1-capacityFullSHRs[4]/capacityAllRCPs[4]);
	}
	
	private void projectedIFLPoolCapacity() {
	
		if (capacityLost[1]<1) {
			capacitySHRCPs[1] = capacityPerWeight[1]/(1.0f-capacityLost[1]);
		} else {
			capacitySHRCPs[1] = (dedicatedIFLLCPsDefined>0) ? capacityFullSHRs[1]/dedicatedIFLLCPsDefined*sharedIFLCPsAvailable : 0f;
		}
		capacityAllRCPs[1] = capacitySHRCPs[1]+dedLPNetCapacity[1];
		percentCapacityNotUsed[1] = Math.max(0f,1-capacityFullSHRs[1]/capacityAllRCPs[1]);
	}
	
	private void projectedICFPoolCapacity() {
		
		if (capacityLost[2]<1) {
			capacitySHRCPs[2] = capacityPerWeight[2]/(1.0f-capacityLost[2]);
		} else {
			capacitySHRCPs[2] = (dedicatedICFLCPsDefined>0) ? capacityFullSHRs[2]/dedicatedICFLCPsDefined*sharedICFCPsAvailable : 0f;
		}
		capacityAllRCPs[2] = capacitySHRCPs[2]+dedLPNetCapacity[2];
		percentCapacityNotUsed[2] = Math.max(0f,1-capacityFullSHRs[2]/capacityAllRCPs[2]);
	}
	
	private void computeCECLPDistribution() {
		computeIndividualPoolCECLPDistribution();
	}


	/**
	 * Runs three passes per pool, and the order matters. The dedicated percentages are summed
	 * first so shares can be taken as their complement. Then the shared partitions' LCP
	 * percentages are summed. Last, each partition gets its portion of that sum. Only the
	 * cecPercent fields are reset here; the sums are local and start at zero on every call.
	 */
	private void computeIndividualPoolCECLPDistribution() {
		// first complete the computation of cecPercent dedicates
		float sumOfTradDedShrLCPs = 0;
		float sumOfZAAPDedShrLCPs = 0;
		float sumOfZIIPDedShrLCPs = 0;
		float sumOfIFLDedShrLCPs = 0;
		float sumOfICFDedShrLCPs = 0;
		
		cecPercentOfTradDedicates = 0;
		cecPercentOfTradShares = 0;
		cecPercentOfZAAPDedicates = 0;
		cecPercentOfZAAPShares = 0;
		cecPercentOfZIIPDedicates = 0;
		cecPercentOfZIIPShares = 0;
		cecPercentOfIFLDedicates = 0;
		cecPercentOfIFLShares = 0;
		cecPercentOfICFDedicates = 0;
		cecPercentOfICFShares = 0;
		
		// partition types: 0 = CP, 1 = IFL, 2 = ICF, 3 = zAAP, 4 = zIIP
		for (LPARDetail lpDetail : lpars) {
			if (!lpDetail.includeInStudy()) continue;
			
			switch (lpDetail.getPartitionType()) {
			case PCRDefaults.GENERAL_PURPOSE:
				// don't include dedicates that are not IPLd.
				cecPercentOfTradDedicates += (lpDetail.getLPMode().equals("DED")&&!lpDetail.isActiveButNotIPLd()) ? lpDetail.getPercentOfDedicates() : 0f;
				break;
			case PCRDefaults.IFL:
				cecPercentOfIFLDedicates += (lpDetail.getLPMode().equals("DED")&&!lpDetail.isActiveButNotIPLd()) ? lpDetail.getPercentOfDedicates() : 0f;
				break;
			case PCRDefaults.ICF:
				cecPercentOfICFDedicates += (lpDetail.getLPMode().equals("DED")&&!lpDetail.isActiveButNotIPLd()) ? lpDetail.getPercentOfDedicates() : 0f;
				break;
			case PCRDefaults.ZAAP:
				cecPercentOfZAAPDedicates += (lpDetail.getLPMode().equals("DED")&&!lpDetail.isActiveButNotIPLd()) ? lpDetail.getPercentOfDedicates() : 0f;
				break;
			case PCRDefaults.ZIIP:
				cecPercentOfZIIPDedicates += (lpDetail.getLPMode().equals("DED")&&!lpDetail.isActiveButNotIPLd()) ? lpDetail.getPercentOfDedicates() : 0f;
				break;
			default:
				// do nothing
			}
		}
		
		// Shares are the complement of dedicates. Dedicates of 0.3 leave 0.7 shared.
		cecPercentOfTradShares = 1-cecPercentOfTradDedicates;
		cecPercentOfZAAPShares = 1-cecPercentOfZAAPDedicates;
		cecPercentOfZIIPShares = 1-cecPercentOfZIIPDedicates;
		cecPercentOfIFLShares = 1-cecPercentOfIFLDedicates;
		cecPercentOfICFShares = 1-cecPercentOfICFDedicates;
		
		// also need to add up dedlcps's for all shared partitions
		
		for (LPARDetail lpDetail : lpars) {
			if (!lpDetail.includeInStudy()) continue;
			// Partitions whose SCP name starts with "Not_IPL" stay out of the shared sum but still
			// receive their portion in the next pass.
			if (lpDetail.getSCPName().startsWith("Not_IPL")) continue;
			
			switch (lpDetail.getPartitionType()) {
			case PCRDefaults.GENERAL_PURPOSE:
				sumOfTradDedShrLCPs += (lpDetail.getLPMode().equals("SHR")) ? lpDetail.calcLPPercentOfCECShrLCPs() : 0f;
				break;
			case PCRDefaults.IFL:
				sumOfIFLDedShrLCPs += (lpDetail.getLPMode().equals("SHR")) ? lpDetail.calcLPPercentOfCECShrLCPs() : 0f;
				break;
			case PCRDefaults.ICF:
				sumOfICFDedShrLCPs += (lpDetail.getLPMode().equals("SHR")) ? lpDetail.calcLPPercentOfCECShrLCPs() : 0f;
				break;
			case PCRDefaults.ZAAP:
				sumOfZAAPDedShrLCPs += (lpDetail.getLPMode().equals("SHR")) ? lpDetail.calcLPPercentOfCECShrLCPs() : 0f;
				break;
			case PCRDefaults.ZIIP:
				sumOfZIIPDedShrLCPs += (lpDetail.getLPMode().equals("SHR")) ? lpDetail.calcLPPercentOfCECShrLCPs() : 0f;
				break;
			default:
				// do nothing
			}
		}
		
		for (LPARDetail lpDetail : lpars) {
			if (!lpDetail.includeInStudy()) continue;
			
			switch (lpDetail.getPartitionType()) {
			case PCRDefaults.GENERAL_PURPOSE:
				// Every included partition of the pool is given the pool's shared sum, whatever
				// its mode.
				lpDetail.calcLPPortionOfCECDedShrLCPs(sumOfTradDedShrLCPs);
				break;
			case PCRDefaults.IFL:
				lpDetail.calcLPPortionOfCECDedShrLCPs(sumOfIFLDedShrLCPs);
				break;
			case PCRDefaults.ICF:
				lpDetail.calcLPPortionOfCECDedShrLCPs(sumOfICFDedShrLCPs);
				break;
			case PCRDefaults.ZAAP:
				lpDetail.calcLPPortionOfCECDedShrLCPs(sumOfZAAPDedShrLCPs);
				break;
			case PCRDefaults.ZIIP:
				lpDetail.calcLPPortionOfCECDedShrLCPs(sumOfZIIPDedShrLCPs);
				break;
			default:
				// do nothing
			}
		}

	}
	
	protected void convertAllZOSPartitions(LPARHostDetail newHost) {
		
		String familyKey = newHost.familyKey();
		
		// first update the SCPs to the family's default level
		for (LPARDetail lpDetail : lpars) {
			// SCP levels are reset before the partition checks below. Matching is by name prefix.
			if (lpDetail.getSCPName().startsWith("z/OS")) {
				lpDetail.setSCP(FamilyKeys.defaultzOSSCPVersion(familyKey));
			}
		}
		
		for (LPARDetail lpDetail : lpars) {
			// uncheck CP partitions with an associated zAAP partition when zAAPs are not supported
			if (lpDetail.getPartitionType()==PCRDefaults.GENERAL_PURPOSE && lpDetail.associatedZAAPPartitionPresent() && !FamilyKeys.supportsZAAPCPs(familyKey)) {
				lpDetail.setIncludeInStudy(false);
			}
			
			// uncheck CP partitions with an associated zIIP partition when zIIPs are not supported
			if (lpDetail.getPartitionType()==PCRDefaults.GENERAL_PURPOSE && lpDetail.associatedZIIPPartitionPresent() && !FamilyKeys.supportsZIIPCPs(familyKey)) {
				lpDetail.setIncludeInStudy(false);
			}
			
			// remove any IFLs
			if (lpDetail.getPartitionType()==PCRDefaults.IFL && !FamilyKeys.supportsIFLCPs(familyKey)) {
				lpDetail.setDeleted(true);
			}
			
			// remove any ICFs
			if (lpDetail.getPartitionType()==PCRDefaults.ICF && !FamilyKeys.supportsICFCPs(familyKey)) {
				lpDetail.setDeleted(true);
			}	
		}
	}
	
	protected void convertAllZVMPartitions(LPARHostDetail newHost) {
		
		String familyKey = newHost.familyKey();

		// first update the SCPs to default level
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.getSCPName().startsWith("z/VM")) {
				lpDetail.setSCP(FamilyKeys.defaultzVMSCPVersion(familyKey));
			}
		}
		
		for (LPARDetail lpDetail : lpars) {
			// delete any IFLs associated with CPs
			if (lpDetail.getPartitionType()==PCRDefaults.GENERAL_PURPOSE && lpDetail.associatedIFLPartitionPresent() && !newHost.zvmModeSupported()) {
				// Deletes the associated partition, not the CP partition itself. This happens only
				// when the new host lacks z/VM mode support.
				lpDetail.getAssociatedIFLPartition().setDeleted(true);
			}
			
			// delete any ICFs associated with CPs
			if (lpDetail.getPartitionType()==PCRDefaults.GENERAL_PURPOSE && lpDetail.associatedICFPartitionPresent() && !newHost.zvmModeSupported()) {
				lpDetail.getAssociatedICFPartition().setDeleted(true);
			}
			
			// delete any ZAAPs associated with CPs
			if (lpDetail.getPartitionType()==PCRDefaults.GENERAL_PURPOSE && lpDetail.associatedZAAPPartitionPresent() && !newHost.zvmModeSupported()) {
				lpDetail.getAssociatedZAAPPartition().setDeleted(true);
			}
			
			// delete any ZIIPs associated with CPs
			if (lpDetail.getPartitionType()==PCRDefaults.GENERAL_PURPOSE && lpDetail.associatedZIIPPartitionPresent() && !newHost.zvmModeSupported()) {
				lpDetail.getAssociatedZIIPPartition().setDeleted(true);
			}
			
			// delete any IFLs since they are not supported in this family
			if (lpDetail.getPartitionType()==PCRDefaults.IFL && !FamilyKeys.supportsIFLCPs(familyKey)) {
				lpDetail.setDeleted(true);
			}
			
			// remove any ICFs
			if (lpDetail.getPartitionType()==PCRDefaults.ICF && !FamilyKeys.supportsICFCPs(familyKey)) {
				lpDetail.setDeleted(true);
			}
		}
	}
	
	/**
	 * Unchecks partitions in the dedicated and shared pools that have partitions, then
	 * verifies the configuration and updates the totals.
	 */
	public void uncheckInvalidPartitions() {
		
		// Only the CP, IFL and ICF partition counts decide whether each unchecking pass runs, so
		// those counts must be current when this is called.
		if (dedicatedTraditionalPartitions+dedicatedIFLPartitions+dedicatedICFPartitions>0) {
			uncheckDedicatedIndividualPoolPartitions();
		}
		
		if (sharedTraditionalPartitions+sharedIFLPartitions+sharedICFPartitions>0) {
			uncheckSharedIndividualPoolPartitions();
		}
		
		// Verification and the totals run after the unchecking so they see which partitions are
		// still included.
		verifyConfiguration();
		updateTotals();
		
	}
	
    /**
     * Uncheck all individual, dedicated pool partition based on entitlement rules
     */
	private void uncheckDedicatedIndividualPoolPartitions(){
		// Every step below only ever clears the include flag, never sets it, so a partition
		// failing any one rule stays excluded whatever later rules say. lpHost must be set before
		// this runs.
		LPARDetail zaap, ziip, ifl;

    	for (LPARDetail lpDetail:lpars){
    		if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals("DED")){
    			switch (lpDetail.getPartitionType()){
    			case PCRDefaults.GENERAL_PURPOSE:
    				if (lpDetail.associatedZAAPPartitionPresent()){
        				zaap = lpDetail.getAssociatedZAAPPartition();
                		// Both the partition's own count and the total over all dedicated
                		// partitions must fit the host. With 8 general purpose CPs and 10
                		// traditional LCPs dedicated in total, every dedicated type 0 partition is
                		// excluded, even one with 2 LCPs.
                		if (lpDetail.getNumberOfLCPs() <= lpHost.generalPurposeCPs() && dedicatedTraditionalLCPsDefined <= lpHost.generalPurposeCPs()
              				&& zaap.getNumberOfLCPs()      <= lpHost.zaapCPs()            && dedicatedZAAPLCPsDefined        <= lpHost.zaapCPs()){
        					// The argument to getLCPEnginesAvailable matches the partition type of
        					// the case (0, 1 or 2).
        					if (lpDetail.getNumberOfLCPs()	> lpDetail.getLCPEnginesAvailable(0))
        						lpDetail.setIncludeInStudy(false);
        					
        				}else
        					lpDetail.setIncludeInStudy(false);
        			}
    				if (lpDetail.associatedZIIPPartitionPresent()){
        				ziip = lpDetail.getAssociatedZIIPPartition();
                		if (lpDetail.getNumberOfLCPs() <= lpHost.generalPurposeCPs() && dedicatedTraditionalLCPsDefined <= lpHost.generalPurposeCPs()
                				&& ziip.getNumberOfLCPs() <= lpHost.ziipCPs() && dedicatedZIIPLCPsDefined <= lpHost.ziipCPs()){
                   					if (lpDetail.getNumberOfLCPs() > lpDetail.getLCPEnginesAvailable(0))
            							lpDetail.setIncludeInStudy(false);
        					
        				}else
        					lpDetail.setIncludeInStudy(false);        				
        			}
    				// Applies only when neither a zAAP nor a zIIP partition is attached; otherwise
    				// the two blocks above have already checked the general purpose limits.
    				if (!lpDetail.associatedZAAPPartitionPresent() && !lpDetail.associatedZIIPPartitionPresent()){
    					if (lpDetail.getNumberOfLCPs() <= lpHost.generalPurposeCPs() && dedicatedTraditionalLCPsDefined <= lpHost.generalPurposeCPs()){
        					if (lpDetail.getNumberOfLCPs()	 > lpDetail.getLCPEnginesAvailable(0))
        						lpDetail.setIncludeInStudy(false);        					
    					}else
    						lpDetail.setIncludeInStudy(false);  
    				}
    				// The IFL check runs in addition to the zAAP and zIIP checks, not instead of
    				// them.
    				if (lpDetail.associatedIFLPartitionPresent()){
    					ifl = lpDetail.getAssociatedIFLPartition();
                		if (lpDetail.getNumberOfLCPs() <= lpHost.generalPurposeCPs() && dedicatedTraditionalLCPsDefined <= lpHost.generalPurposeCPs()
              				&& ifl.getNumberOfLCPs()       <= lpHost.iflCPs()             && dedicatedIFLLCPsDefined         <= lpHost.iflCPs()){
        					if (lpDetail.getNumberOfLCPs()	> lpDetail.getLCPEnginesAvailable(0))
        						lpDetail.setIncludeInStudy(false);
        				}else
        					lpDetail.setIncludeInStudy(false);
        			}	
    				// The SCP support checks run even if an earlier rule already excluded the
    				// partition; at most one branch applies.
    				if (lpDetail.getSCPName().equals("zAware") && !lpHost.supportsZAware())
    					lpDetail.setIncludeInStudy(false);   
    				else if (lpDetail.getSCPName().equals("KVM") && !lpHost.supportsKVM())
    					lpDetail.setIncludeInStudy(false);   
    				else if (lpDetail.getSCPName().equals("zACI") && !lpHost.supportsZACI())
    					lpDetail.setIncludeInStudy(false);
    				else if (lpDetail.getSCPName().equals("SSC")  && !lpHost.supportsSSC())
    					lpDetail.setIncludeInStudy(false);
    				break;
    			case PCRDefaults.IFL:
    				if (lpDetail.getNumberOfLCPs() <= lpHost.iflCPs() && dedicatedIFLLCPsDefined <= lpHost.iflCPs()){
    					if (lpDetail.getNumberOfLCPs()	> lpDetail.getLCPEnginesAvailable(1))
    						lpDetail.setIncludeInStudy(false);
    					else if (lpDetail.getSCPName().equals("zAware") && !lpHost.supportsZAware())
    						lpDetail.setIncludeInStudy(false);	
    					else if (lpDetail.getSCPName().equals("KVM") && !lpHost.supportsKVM())
    						lpDetail.setIncludeInStudy(false);   
    					else if (lpDetail.getSCPName().equals("zACI") && !lpHost.supportsZACI())
        					lpDetail.setIncludeInStudy(false);
    					else if (lpDetail.getSCPName().equals("SSC")  && !lpHost.supportsSSC())
        					lpDetail.setIncludeInStudy(false);
    				}else
						lpDetail.setIncludeInStudy(false);
    				break;
    			case PCRDefaults.ICF:
    				if (lpDetail.getNumberOfLCPs() <= lpHost.icfCPs() && dedicatedICFLCPsDefined <= lpHost.icfCPs()){
    					if (lpDetail.getNumberOfLCPs()	> lpDetail.getLCPEnginesAvailable(2))
    						lpDetail.setIncludeInStudy(false);
    				}else
						lpDetail.setIncludeInStudy(false);
    				break;
    			}
    		//partitions defined LCPs cannot exceed max drawer size if host supports SMT
    		//for type 0 partitions the associated zIIP LCPs count toward the limit
	    	if (lpHost.supportsSMT() && !lpDetail.lcpsExceedDrawerAllowed() ) {
	    		// Only partitions still included when the loop reached them get here, but one
	    		// excluded by the switch above is still checked.
	    		if (lpDetail.partitionType == PCRDefaults.GENERAL_PURPOSE){
 	    			int zIIPs = 0;
	    			if (lpDetail.associatedZIIPPartitionPresent()) zIIPs = lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
	    			// For type 0 the attached zIIP LCPs count too. With 30 LCPs, 10 zIIP LCPs and
	    			// a drawer maximum of 39, 40 exceeds the limit and the partition is excluded.
	    			if (lpDetail.getNumberOfLCPs() + zIIPs > getMaxEnginesForDrawer()){
	    				System.out.println("WARNING: "+configurationName()+" Partition "+lpDetail.getPartitionName()+": defined LCPs exceed max drawer size and partition has been excluded from study!");
	    				lpDetail.setIncludeInStudy(false);
	    			}
	    		}else{
		    		// Type 4 partitions are never held to the drawer limit.
		    		if (lpDetail.partitionType != PCRDefaults.ZIIP){
		    			if (lpDetail.getNumberOfLCPs() > getMaxEnginesForDrawer()){
	    					System.out.println("WARNING: "+configurationName()+" Partition "+lpDetail.getPartitionName()+": defined LCPs exceed max drawer size and partition has been excluded from study!");
		    				// A parent that comes later in the list will then fail the include
		    				// test and be skipped entirely.
		    				lpDetail.setIncludeInStudy(false);
		    			    
		    				//if partition is type 1 or 2 with a parent, unselect the parent partition
		    				if ((lpDetail.getPartitionType() == PCRDefaults.IFL || lpDetail.getPartitionType() == PCRDefaults.ICF) &&
		    					  lpDetail.parentPartitionPresent()) 	
		    					lpDetail.getParentPartition().setIncludeInStudy(false);
		    			}
	    		    }
    			}	
	    	}
    		}
		}
    }
	
    /**
     * Uncheck all individual, shared pool partition based on entitlement rules
     */
	private void uncheckSharedIndividualPoolPartitions(){
		LPARDetail zaap, ziip, ifl;

    	for (LPARDetail lpDetail:lpars){
    		// Shared partitions can use only the engines left after the dedicated ones.
    		if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals("SHR")){
    			switch (lpDetail.getPartitionType()){
    			case PCRDefaults.GENERAL_PURPOSE:
    				if (lpDetail.associatedZAAPPartitionPresent()){
        				zaap = lpDetail.getAssociatedZAAPPartition();
                		// With 10 general purpose CPs and 4 dedicated, a shared partition may
                		// define at most 6 LCPs; 7 excludes it.
                		if (lpDetail.getNumberOfLCPs() <= lpHost.generalPurposeCPs() - dedicatedTraditionalLCPsDefined
              				&& zaap.getNumberOfLCPs()      <= lpHost.zaapCPs()){
        					if (lpDetail.getNumberOfLCPs()	> lpDetail.getLCPEnginesAvailable(0))
        						lpDetail.setIncludeInStudy(false);
        				}else
        					lpDetail.setIncludeInStudy(false);
        			}
    				if (lpDetail.associatedZIIPPartitionPresent()){
        				ziip = lpDetail.getAssociatedZIIPPartition();
                		if (lpDetail.getNumberOfLCPs() <= lpHost.generalPurposeCPs() - dedicatedTraditionalLCPsDefined
              				&& ziip.getNumberOfLCPs()      <= lpHost.ziipCPs()){
        					if (lpDetail.getNumberOfLCPs()	> lpDetail.getLCPEnginesAvailable(0))
        						lpDetail.setIncludeInStudy(false);
        				}else
        					lpDetail.setIncludeInStudy(false);
        			}
    				if (!lpDetail.associatedZAAPPartitionPresent() && !lpDetail.associatedZIIPPartitionPresent()){
    					// Same limits as the attached-partition blocks, written as exclusion
    					// tests: the host share first, then the engines available for type 0.
    					if (lpDetail.getNumberOfLCPs() > lpHost.generalPurposeCPs() - dedicatedTraditionalLCPsDefined)
    						lpDetail.setIncludeInStudy(false);        					
       					else if (lpDetail.getNumberOfLCPs() > lpDetail.getLCPEnginesAvailable(0))
    						lpDetail.setIncludeInStudy(false);        					
    				}
    				if (lpDetail.associatedIFLPartitionPresent()){
    					ifl = lpDetail.getAssociatedIFLPartition();
                		if (lpDetail.getNumberOfLCPs() <= lpHost.generalPurposeCPs() - dedicatedTraditionalLCPsDefined
              				&& ifl.getNumberOfLCPs()       <= lpHost.iflCPs()){
        					if (lpDetail.getNumberOfLCPs()	> lpDetail.getLCPEnginesAvailable(0))
        						lpDetail.setIncludeInStudy(false);        				
        				}else
           				lpDetail.setIncludeInStudy(false);
        			}		
    				if (lpDetail.getSCPName().equals("zAware") && !lpHost.supportsZAware())
    					lpDetail.setIncludeInStudy(false);  
    				else if (lpDetail.getSCPName().equals("KVM") && !lpHost.supportsKVM())
    					lpDetail.setIncludeInStudy(false);   
    				else if (lpDetail.getSCPName().equals("zACI") && !lpHost.supportsZACI())
    					lpDetail.setIncludeInStudy(false);
    				else if (lpDetail.getSCPName().equals("SSC") && !lpHost.supportsSSC())
    					lpDetail.setIncludeInStudy(false);
    				break;
    			case PCRDefaults.IFL:
    				// IFL partitions are limited by the IFL CPs not taken by dedicated IFL
    				// partitions.
    				if (lpDetail.getNumberOfLCPs() > lpHost.iflCPs() - dedicatedIFLLCPsDefined)
						lpDetail.setIncludeInStudy(false);
    				else if (lpDetail.getNumberOfLCPs() > lpDetail.getLCPEnginesAvailable(1))
    					lpDetail.setIncludeInStudy(false);        					
    				else if (lpDetail.getSCPName().equals("zAware") && !lpHost.supportsZAware())
    					lpDetail.setIncludeInStudy(false);        					
					else if (lpDetail.getSCPName().equals("KVM") && !lpHost.supportsKVM())
						lpDetail.setIncludeInStudy(false);        					
    				else if (lpDetail.getSCPName().equals("zACI") && !lpHost.supportsZACI())
    					lpDetail.setIncludeInStudy(false);
    				else if (lpDetail.getSCPName().equals("SSC") && !lpHost.supportsSSC())
    					lpDetail.setIncludeInStudy(false);
    				break;
    			case PCRDefaults.ICF:
    				if (lpDetail.getNumberOfLCPs() > lpHost.icfCPs() - dedicatedICFLCPsDefined)
						lpDetail.setIncludeInStudy(false);
    				else if (lpDetail.getNumberOfLCPs() > lpDetail.getLCPEnginesAvailable(2))
    					lpDetail.setIncludeInStudy(false);        					
    				break;
    			}
    		//partitions defined LCPs cannot exceed max drawer size if host supports SMT
    		//for type 0 partitions the associated zIIP LCPs count toward the limit
	    	if (lpHost.supportsSMT() && !lpDetail.lcpsExceedDrawerAllowed() ) {
	    		// Same drawer rule as for dedicated partitions.
	    		if (lpDetail.partitionType == PCRDefaults.GENERAL_PURPOSE){
 	    			int zIIPs = 0;
	    			if (lpDetail.associatedZIIPPartitionPresent()) zIIPs = lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
	    			if (lpDetail.getNumberOfLCPs() + zIIPs > getMaxEnginesForDrawer()){
	    				System.out.println("WARNING: "+configurationName()+" Partition "+lpDetail.getPartitionName()+": defined LCPs exceed max drawer size and partition has been excluded from study!");
	    				lpDetail.setIncludeInStudy(false);
	    			}
	    		}else{
		    		if (lpDetail.partitionType != PCRDefaults.ZIIP){
		    			if (lpDetail.getNumberOfLCPs() > getMaxEnginesForDrawer()){
	    					System.out.println("WARNING: "+configurationName()+" Partition "+lpDetail.getPartitionName()+": defined LCPs exceed max drawer size and partition has been excluded from study!");
		    				lpDetail.setIncludeInStudy(false);
		   
		    				//if partition is type 1 or 2 with a parent, unselect the parent partition
		    				if ((lpDetail.getPartitionType() == PCRDefaults.IFL || lpDetail.getPartitionType() == PCRDefaults.ICF) &&
		    					  lpDetail.parentPartitionPresent()) 	
		    					lpDetail.getParentPartition().setIncludeInStudy(false);
		    			}
	    		    }
    			}	
	    	}
    		}
		}
    }

    /**
     * Takes a list of partitions and includes them all in the given defined partition list
     * Existing partitions of the given type are removed first
     * @param partitions ArrayList of partitions
     * @param type integer indicating partition type to reset - use 0 for all except type 1 and 2 partitions without a parent
     */
	public void updatePartitions(ArrayList<LPARDetail> partitions, int type){
		LPARDetail lpDetail;
		// Removal goes through the iterator so the list can be changed while it is walked.
		Iterator<LPARDetail> i = lpars.iterator();
        while (i.hasNext()){
        	lpDetail = i.next();
        	switch (type){
        	// Type 0 removes everything except type 1 and type 2 partitions that have no parent. A
        	// type 1 partition with a parent is removed.
        	case 0: if ((lpDetail.getPartitionType() != PCRDefaults.IFL || lpDetail.parentPartitionPresent()) &&
        				 (lpDetail.getPartitionType() != PCRDefaults.ICF || lpDetail.parentPartitionPresent())) {
        				i.remove();
        			}
        			break;
        	case 1: 
        	// Types 1 and 2 remove only partitions of that type without a parent. Any other type
        	// value removes nothing, and the new partitions are simply appended.
        	case 2: if (lpDetail.getPartitionType() == type && !lpDetail.parentPartitionPresent()) 
 					 i.remove();
        			break;
        	}
        }
    	// Nothing is checked for duplicates; a partition already in the list that was not removed
    	// ends up in it twice.
    	lpars.addAll(partitions);
	}

	/**
	 * Exclude from the study the zAAP partitions associated with type 0 partitions
	 */
	protected void uncheckZAAPPartitions(){
		LPARDetail zaap;
		
		for (LPARDetail lpDetail:lpars){
			if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && lpDetail.associatedZAAPPartitionPresent()){
				zaap = lpDetail.getAssociatedZAAPPartition();
				zaap.setIncludeInStudy(false);			}
		}
		// The totals are recomputed once, after all zAAP partitions have been excluded.
		updateTotals();
	}
	
	/**
	 * Uncheck type 0 and type 1 partitions whose SCP is not supported by the host
	 * @return always false; the selection change is not reported
	 */
    protected boolean uncheckUnsupportedZOSPartitions(){
    	// rc is never changed, so callers cannot tell from the result whether anything was
    	// excluded.
    	boolean rc = false;
    	
    	for(LPARDetail lpDetail:lpars){
    		switch(lpDetail.getPartitionType()){
    		case PCRDefaults.GENERAL_PURPOSE:
    		case PCRDefaults.IFL:	
    			if (!lpHost.scpSupported(lpDetail.getSCPName())){	  
    				lpDetail.setIncludeInStudy(false);
    			}
    			break;
    		default:
    			break;
    		}
    	}
    	return rc;
    }
    
	/**
	 * Uncheck partitions whose SCP is not supported by the host - zAware, KVM, zACI and SSC are kept when the host supports them
	 * @return boolean indicator as to whether selection was modified
	 */
	public boolean uncheckUnsupportedPartitions(){
		boolean rc = false;
		
    	for (LPARDetail lpDetail:lpars){
    		// These four SCPs are kept as soon as the host supports the SCP name; the mode and
    		// type check below is not applied to them.
    		if (lpDetail.getSCPName().equals("zAware") && lpHost.scpSupported(lpDetail.getSCPName())||
    			lpDetail.getSCPName().equals("KVM")    && lpHost.scpSupported(lpDetail.getSCPName())||
    			lpDetail.getSCPName().equals("zACI")   && lpHost.scpSupported(lpDetail.getSCPName())||
    			lpDetail.getSCPName().equals("SSC")	   && lpHost.scpSupported(lpDetail.getSCPName()))
    			continue;
    		// Other partitions must also fit the host for their LP mode and partition type.
    		if (lpHost.scpSupported(lpDetail.getSCPName(),lpDetail.getLPModeInt(),lpDetail.getPartitionType()))
    			continue;
    		lpDetail.setIncludeInStudy(false);
    		// The totals are recomputed after each exclusion. rc becomes true even if the
    		// partition was already excluded.
    		updateTotals();
    		rc = true;
    	}
    	return rc;
	}

	/**
	 * Check if include status of any z/OS partitions is inconsistent with the reference processor or the host
	 * @param useReferenceProcessor check against the reference processor instead of the host
	 * @return boolean indicator as to presence of unsupported z/OS
	 */
	public boolean unsupportedZOSPartitions(boolean useReferenceProcessor){
		// The reference processor is looked up even when the host is the one used for the check.
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		boolean rc = false;
		
		for (LPARDetail lpDetail:lpars){
			switch (lpDetail.getPartitionType()){
			case PCRDefaults.GENERAL_PURPOSE:
			case PCRDefaults.ZAAP:
			// Only types 0, 3 and 4 are checked, and only partitions currently included can make
			// the result true.
			case PCRDefaults.ZIIP: if (useReferenceProcessor){
												   if (lpDetail.includeInStudy() && !rd.scpSupported(lpDetail.getSCPName()))
													  rc = true;
												}else{
												   if (lpDetail.includeInStudy() && !lpHost.scpSupported(lpDetail.getSCPName()))
													  rc = true;
												}
											   break;
			}
		}
		return rc;
	}

	/**
	 * Check if include status of any z/OS partitions is inconsistent with new string proc name
	 * @return boolean indicator as to presence of unsupported z/OS
	 */
	protected boolean unsupportedZOSPartitions(String newReferenceProcessor){
		ProcessorDetail ref = processors.findProcessor(newReferenceProcessor);
		// The family key is passed as its decimal string to look up the SCPs supported for that
		// family.
		Set<String> supportedSCPs = FamilyKeys.supportedSCPs(Integer.toString(ref.getFamilyKey()));
		
		boolean rc = false;
		
		for (LPARDetail lpDetail:lpars){
			switch (lpDetail.getPartitionType()){
			case PCRDefaults.GENERAL_PURPOSE:
			case PCRDefaults.ZAAP: 
			case PCRDefaults.ZIIP:	if (lpDetail.includeInStudy() && !supportedSCPs.contains(lpDetail.getSCPName()))
												   rc = true;
											    break;
    		default:
    			break;
    		}
    	}
		return rc;
	}
	
	/**
	 * Check if include status of any z/OS partitions is inconsistent with new host
	 * @return boolean indicator as to presence of unsupported z/OS
	 */
	protected boolean unsupportedZOSPartitions(LPARHostDetail newHost){
		boolean rc = false;
		
		for (LPARDetail lpDetail:lpars){
			switch (lpDetail.getPartitionType()){
			case PCRDefaults.GENERAL_PURPOSE:
			case PCRDefaults.ZAAP: 
			// Unlike the other overloads, only SCP names beginning with "z/OS" are checked against
			// the new host.
			case PCRDefaults.ZIIP:	if (lpDetail.includeInStudy() && lpDetail.getSCPName().startsWith("z/OS") && !newHost.scpSupported(lpDetail.getSCPName()))
												   rc = true;
											    break;
    		default:
    			break;
    		}
    	}
		return rc;
	}
	
	/**
	 * Check if include status of any z/VM partitions is inconsistent with new configuration
	 * @return boolean indicator as to presence of unsupported VM features
	 */
	protected boolean unsupportedZVMPartitions(LPARHostDetail newHost){
		boolean rc = false;
		
		for (LPARDetail lpDetail:lpars){
			switch (lpDetail.getPartitionType()){
			case PCRDefaults.GENERAL_PURPOSE: 
			// The else below belongs to the inner if. The z/VM name is checked only when the
			// partition has no attached partitions or the new host supports z/VM mode.
			case PCRDefaults.IFL:	if (lpDetail.includeInStudy())
													if ((lpDetail.associatedIFLPartitionPresent() ||
														 lpDetail.associatedICFPartitionPresent() ||
														 lpDetail.associatedZAAPPartitionPresent() ||
														 lpDetail.associatedZIIPPartitionPresent()) &&
														   !newHost.zvmModeSupported()){	
														rc = true;
													}else
													   if (lpDetail.getSCPName().startsWith("z/VM") && !newHost.scpSupported(lpDetail.getSCPName())){
														  rc = true;
													}
											    break;
    		default:
    			break;
    		}
    	}
		return rc;
	}

	
	/**
	 * Excludes each included general purpose partition that has any associated IFL, ICF, zAAP or
	 * zIIP partition, and excludes those associated partitions with it. The result is always
	 * false.
	 */
	protected boolean uncheckUnsupportedZVMPartitions () {
		boolean rc = false;
		
		for (LPARDetail lpDetail : lpars) {
			switch (lpDetail.getPartitionType()) {
				case PCRDefaults.GENERAL_PURPOSE: // General Purpose Partition types:
					if (lpDetail.includeInStudy()) {
						if (lpDetail.associatedIFLPartitionPresent() || 
							lpDetail.associatedICFPartitionPresent() ||
							lpDetail.associatedZAAPPartitionPresent() ||
							lpDetail.associatedZIIPPartitionPresent()) {
							lpDetail.setIncludeInStudy(false);
							if (lpDetail.associatedIFLPartitionPresent()) {
								LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
								iflPartition.setIncludeInStudy(false);
							}
							if (lpDetail.associatedICFPartitionPresent()) {
								LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
								icfPartition.setIncludeInStudy(false);
							}
							if (lpDetail.associatedZAAPPartitionPresent()) {
								LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
								zaapPartition.setIncludeInStudy(false);
							}
							if (lpDetail.associatedZIIPPartitionPresent()) {
								LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
								ziipPartition.setIncludeInStudy(false);
							}
						}	
					}
					break;
				default:
					break;

			}	
		}		

		return rc;
	}

	
	/**
	 * Keeps surviving partitions in their original order and stops listening to each deleted one.
	 * The list object itself is kept, so existing references to it stay valid.
	 */
	public void removeDeletedPartitions () {
		ArrayList<LPARDetail> newLPARs = new ArrayList<LPARDetail>(lpars.size());
		for (LPARDetail lpDetail: lpars) {
			if (!lpDetail.isDeleted()) {
				newLPARs.add(lpDetail);
			} else {
				deletePropertyChangeListener(lpDetail);
			}
		}
		
		lpars.clear();
		lpars.addAll(newLPARs);
		lpars.trimToSize();
	}
		
	
	/**
	 * Each entry of poolSelections is a partition type code. A code other than 0, 1, 3 or 4 is
	 * counted against the shared ICF CPs.
	 */
	protected void optimizeLCPs (Integer[] poolSelections) {
		// Saves the current changed flag so rollbackChanges can restore it if this change set is
		// dropped.
		setRollbackConfigurationChanged(configurationChanged);

		for (int i = 0; i < poolSelections.length; i++) {
			int partitionType = poolSelections[i];
			
			int shrRCPs = (partitionType == 0) ? sharedTraditionalCPsAvailable : 
						  (partitionType == 3) ? sharedZAAPCPsAvailable :  
						  (partitionType == 4) ? sharedZIIPCPsAvailable :  
						  (partitionType == 1) ? sharedIFLCPsAvailable : sharedICFCPsAvailable;

			// A pool with no shared CPs is skipped. Dedicated ("DED") and excluded partitions are
			// never changed.
			if (shrRCPs > 0) {
				for (LPARDetail lpDetail : lpars) {
					if (lpDetail.getPartitionType() == partitionType) {
						if (!lpDetail.getLPMode().equals("DED") && lpDetail.includeInStudy()) {
							lpDetail.applyOptimalLCPs();
						}
					}
				}			
			}
		}
		
		updateConfiguration();
		updateTotals();
	}
	
	
	public void applyUnparkedLCPs () {
		setRollbackConfigurationChanged(configurationChanged);

		for (LPARDetail lpDetail : lpars) {
				if (lpDetail.includeInStudy()) {
					lpDetail.applyUnparkedLCPs();
				}
		}	

		updateConfiguration();
		updateTotals();
	}
	
	
	public void applyModerateLCPs () {
		setRollbackConfigurationChanged(configurationChanged);

		for (LPARDetail lpDetail : lpars) {
				if (lpDetail.includeInStudy()) {
					lpDetail.applyModerateLCPs();
				}
		}	

		updateConfiguration();
		updateTotals();
	}
	
	
	public void applyOptimalLCPs () {
		setRollbackConfigurationChanged(configurationChanged);

		for (LPARDetail lpDetail : lpars) {
				if (lpDetail.includeInStudy()) {
					lpDetail.applyOptimalLCPs();
				}
		}	

		updateConfiguration();
		updateTotals();
	}
	

	public void applyMinimalLCPs () {
		setRollbackConfigurationChanged(configurationChanged);

		for (LPARDetail lpDetail : lpars) {
				if (lpDetail.includeInStudy()) {
					lpDetail.applyMinimalLCPs();
				}
		}	

		updateConfiguration();
		updateTotals();
	}
	
	
	public void applyUserLCPs () {
		setRollbackConfigurationChanged(configurationChanged);

		for (LPARDetail lpDetail : lpars) {
				if (lpDetail.includeInStudy()) {
					lpDetail.applyUserLCPs();
				}
		}	

		updateConfiguration();
		updateTotals();
	}
	
	
	/**
	 * After a commit the saved flag is true, so a later rollback still leaves the configuration
	 * marked as changed.
	 */
	public void commitChanges () {
		for (LPARDetail lpDetail : lpars) 
		{
			lpDetail.commitChanges();
		}
		
		setUncommittedChanges(false);
		setRollbackConfigurationChanged(true);
		
		updateConfiguration();
		updateTotals();
	}
	
	
	public void rollbackChanges () {
		for (LPARDetail lpDetail : lpars) 
		{
			lpDetail.rollbackChanges();
		}
		
		setUncommittedChanges(false);
		
		updateConfiguration();
		updateTotals();
		// Restored after the recalculations, so the flag saved before the change set is the final
		// value.
		setConfigurationChanged(rollbackConfigurationChanged);
	}

	
	public void initializeUserLCPs () {
		for (LPARDetail lpDetail : lpars) {
			lpDetail.initializeUserLCP();
		}
	}
	
	
	public void initializeMigratePartitionFields () {
		for (LPARDetail lpDetail : lpars) {
			lpDetail.populateMigrateCapacityFields(configurationICON);
		}
	}
	
	
	/**
	 * poolType indexes the array directly; a value outside it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public float getPoolCapacity (int poolType) {
		return poolCapacity[poolType];
	}
	
	
	public float getPoolUtilization (int poolType) {
		return poolUtilization[poolType];
	}
	
	
	protected boolean anyOptimizedLCPs () {
		boolean rc = false;
		
		for (LPARDetail partition : lpars) {
			if (partition.optimizedLCPs()) {
				rc = true;
				break;
			}
		};
		
		return rc;
	}
	
	
	/**
	 * zAAP and zIIP children share one map keyed by parent key, so a later child with the same key
	 * replaces an earlier one. The first parent whose key finds no child is marked corrupted, and
	 * the loop stops there, leaving later parents unlinked. Returns true on that failure.
	 */
	public boolean updateZAAPZIIPPartitionDetail () {
		Map<Integer, LPARDetail> specialityEnginePartitions = new HashMap<Integer, LPARDetail>();
		boolean rc = false;

		for (LPARDetail partition: lpars) {
			if (partition.getPartitionType() == PCRDefaults.ZAAP || partition.getPartitionType() == PCRDefaults.ZIIP) {  // found a speciality engine partition
				int key = partition.getParentKey();
				specialityEnginePartitions.put(key, partition);
			} 
		}
		
		// Update the parent partition with detail from the speciality engine partition
		for (Iterator<LPARDetail> j = lpars.iterator(); j.hasNext();) {
			LPARDetail parent = j.next();

			if (parent.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && parent.isZAAPKeyValid()) {
				int key = parent.getZAAPKey();
				LPARDetail zaap = specialityEnginePartitions.get(key);
				parent.setZAAPPartition(zaap);
				if (zaap == null) {
					// error loading data
					parent.setCorrupted(true);
					rc = true;
					break;
				} else {
					zaap.setParentPartition(parent);
					parent.setPercentZAAPZIIPOffload(zaap.percentZAAPOffload(), zaap.getPartitionType());
				}
			}

			if (parent.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && parent.isZIIPKeyValid()) {
				int key = parent.getZIIPKey();
				LPARDetail ziip = specialityEnginePartitions.get(key);
				parent.setZIIPPartition(ziip);
				if (ziip == null) {
					// error loading data
					parent.setCorrupted(true);
					rc = true;
					break;
				} else {
					ziip.setParentPartition(parent);
					parent.setPercentZAAPZIIPOffload(ziip.percentZIIPOffload(), ziip.getPartitionType());
				}
			}
		}

		return rc;
	}
	

	/**
	 * Children with a negative parent key are never linked. A missing child stops the loop and
	 * returns true, without marking the parent corrupted.
	 */
	public boolean updateIFLPartitionDetail () {
		Map<Integer, LPARDetail> iflPartitions = new HashMap<Integer, LPARDetail>();
		boolean rc = false;

		for (LPARDetail partition: lpars) {
			if (partition.getPartitionType() == PCRDefaults.IFL) {  // found a IFL partition
				int key = partition.getParentKey();
				if (key >= 0) iflPartitions.put(key, partition);
			} 
		}
		
		// Update the parent partition with detail from the IFL partition
		for (Iterator<LPARDetail> j = lpars.iterator(); j.hasNext();) {
			LPARDetail parent = j.next();

			if (parent.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && parent.isIFLKeyValid()) {
				int key = parent.getIFLKey();
				LPARDetail ifl = iflPartitions.get(key);
				parent.setIFLPartition(ifl);
				if (ifl == null) {
					// no IFL partition found for the key
					rc = true;
					break;
				} else {
					ifl.setParentPartition(parent);
				}
			}
		}

		return rc;
	}
	

	public boolean updateICFPartitionDetail () {
		Map<Integer, LPARDetail> icfPartitions = new HashMap<Integer, LPARDetail>();
		boolean rc = false;

		for (LPARDetail partition: lpars) {
			if (partition.getPartitionType() == PCRDefaults.ICF) {  // found a ICF partition
				int key = partition.getParentKey();
				if (key >= 0) icfPartitions.put(key, partition);
			} 
		}
		
		// Update the parent partition with detail from the ICF partition
		for (Iterator<LPARDetail> j = lpars.iterator(); j.hasNext();) {
			LPARDetail parent = j.next();

			if (parent.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && parent.isICFKeyValid()) {
				int key = parent.getICFKey();
				LPARDetail icf = icfPartitions.get(key);
				parent.setICFPartition(icf);
				if (icf == null) {
					// no ICF partition found for the key
					rc = true;
					break;
				} else {
					icf.setParentPartition(parent);
				}
			}
		}

		return rc;
	}
	

	public void updateZAAPZIIPPartitionsMaxEngines () {
		for (LPARDetail partition : lpars) {
			if (partition.getPartitionType() == PCRDefaults.ZAAP || partition.getPartitionType() == PCRDefaults.ZIIP) {
				SCPDetail scp = partition.getSCP();
				int maxZAAPs = scp.getMaxZAAPsAllowed();
				int maxZIIPs = scp.getMaxZIIPsAllowed();

				// A zAAP or zIIP partition with more LCPs than its SCP allows is excluded;
				// otherwise its current include setting is kept.
				partition.setIncludeInStudyDuringLoad(
						(partition.getPartitionType() == PCRDefaults.ZAAP && partition.getNumberOfLCPs() > maxZAAPs) ? false : 
							(partition.getPartitionType() == PCRDefaults.ZIIP && partition.getNumberOfLCPs() > maxZIIPs) ? false : partition.includeInStudy());
			}
		}
	}

	/**
	 * offset counts every partition, including the default case, so each stored value is that
	 * partition's index in lpars for the lpars.get calls below. With duplicate names, the last
	 * partition of that type wins.
	 */
	public void updateZAAPZIIPPartitionDetailUsingPartitionName () {
		Map<String, Integer> ziipPartitionNames = new HashMap<String, Integer>();
		Map<String, Integer> zaapPartitionNames = new HashMap<String, Integer>();
		int offset = 0;
		
		for (Iterator<LPARDetail> iterator = lpars.iterator(); iterator.hasNext(); ) {
			LPARDetail partition = iterator.next();
			
			switch (partition.getPartitionType()) {
			case PCRDefaults.ZAAP:
				zaapPartitionNames.put(partition.getPartitionName(), offset);
				offset++;
				break;
			case PCRDefaults.ZIIP:
				ziipPartitionNames.put(partition.getPartitionName(), offset);
				offset++;
				break;
				default:
					offset++;
			}
		}
		
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
				// Only z/OS parents pass their SCP, workload, LP mode and include setting to the
				// matching zAAP or zIIP partition.
				if (lpDetail.getSCPName().startsWith("z/OS")) {
					String partitionName = lpDetail.getPartitionName();
					if (zaapPartitionNames.containsKey(partitionName)) {
						offset = zaapPartitionNames.get(partitionName);
						LPARDetail zaap = lpars.get(offset);
						zaap.setSCP(lpDetail.getSCPName());
						zaap.setWorkload(lpDetail.getWorkload());
						zaap.setLPMode(lpDetail.getLPMode());
						zaap.setIncludeInStudyDuringLoad(lpDetail.includeInStudy());
						// The child's absolute hash code is given to both child and parent as the
						// key that links them.
						zaap.setParentKey(Math.abs(zaap.hashCode()));
						zaap.setParentPartition(lpDetail);
						lpDetail.setAssociatedZAAPPartition(zaap, Math.abs(zaap.hashCode()));
					}
					
					if (ziipPartitionNames.containsKey(partitionName)) {
						offset = ziipPartitionNames.get(partitionName);
						LPARDetail ziip = lpars.get(offset);
						ziip.setSCP(lpDetail.getSCPName());
						ziip.setWorkload(lpDetail.getWorkload());
						ziip.setLPMode(lpDetail.getLPMode());
						ziip.setIncludeInStudyDuringLoad(lpDetail.includeInStudy());
						ziip.setParentKey(Math.abs(ziip.hashCode()));
						ziip.setParentPartition(lpDetail);
						lpDetail.setAssociatedZIIPPartition(ziip, Math.abs(ziip.hashCode()));
					}
				}
			}
		}
	}

	public void associateZAAPZIIPPartitionDetailUsingPartitionName () {
		Map<String, Integer> ziipPartitionNames = new HashMap<String, Integer>();
		Map<String, Integer> zaapPartitionNames = new HashMap<String, Integer>();
		int offset = 0;
		
		for (Iterator<LPARDetail> iterator = lpars.iterator(); iterator.hasNext(); ) {
			LPARDetail partition = iterator.next();
			
			switch (partition.getPartitionType()) {
			case PCRDefaults.ZAAP:
				zaapPartitionNames.put(partition.getPartitionName(), offset);
				offset++;
				break;
			case PCRDefaults.ZIIP:
				ziipPartitionNames.put(partition.getPartitionName(), offset);
				offset++;
				break;
				default:
					offset++;
			}
		}
		
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
				// Unlike the z/OS-only version above, this also links z/VM and not-IPLed parents,
				// and copies no settings to the child.
				if (lpDetail.getSCPName().startsWith("z/OS") || lpDetail.getSCPName().startsWith("z/VM") || lpDetail.getSCPName().startsWith("Not_IPL")) {
					String partitionName = lpDetail.getPartitionName();
					if (zaapPartitionNames.containsKey(partitionName)) {
						offset = zaapPartitionNames.get(partitionName);
						LPARDetail zaap = lpars.get(offset);
						zaap.setParentKey(Math.abs(zaap.hashCode()));
						zaap.setParentPartition(lpDetail);
						lpDetail.setAssociatedZAAPPartition(zaap, Math.abs(zaap.hashCode()));
					}
					
					if (ziipPartitionNames.containsKey(partitionName)) {
						offset = ziipPartitionNames.get(partitionName);
						LPARDetail ziip = lpars.get(offset);
						ziip.setParentKey(Math.abs(ziip.hashCode()));
						ziip.setParentPartition(lpDetail);
						lpDetail.setAssociatedZIIPPartition(ziip, Math.abs(ziip.hashCode()));
					}
				}
			}
		}
	}

	/**
	 * Same index scheme as above: offset grows for every partition, so the stored value is the IFL
	 * partition's index in lpars.
	 */
	public void associateZVMIFLPartitionDetailUsingPartitionName () {
		Map<String, Integer> iflPartitionNames = new HashMap<String, Integer>();
		int offset = 0;
		
		for (Iterator<LPARDetail> iterator = lpars.iterator(); iterator.hasNext(); ) {
			LPARDetail partition = iterator.next();
			
			switch (partition.getPartitionType()) {
			case PCRDefaults.IFL:
				iflPartitionNames.put(partition.getPartitionName(), offset);
				offset++;
				break;
				default:
					offset++;
			}
		}
		
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
				if (lpDetail.getSCPName().startsWith("z/VM") || lpDetail.getSCPName().startsWith("Not_IPL")) {
					String partitionName = lpDetail.getPartitionName();
					if (iflPartitionNames.containsKey(partitionName)) {
						offset = iflPartitionNames.get(partitionName);
						LPARDetail ifl = lpars.get(offset);
						ifl.setParentKey(Math.abs(ifl.hashCode()));
						ifl.setParentPartition(lpDetail);
						lpDetail.setAssociatedIFLPartition(ifl, Math.abs(ifl.hashCode()));
					}
				}
			}
		}
	}

	/**
	 * Same index scheme as above, for ICF partitions.
	 */
	public void associateZVMICFPartitionDetailUsingPartitionName () {
		Map<String, Integer> icfPartitionNames = new HashMap<String, Integer>();
		int offset = 0;
		
		for (Iterator<LPARDetail> iterator = lpars.iterator(); iterator.hasNext(); ) {
			LPARDetail partition = iterator.next();
			
			switch (partition.getPartitionType()) {
			case PCRDefaults.ICF:
				icfPartitionNames.put(partition.getPartitionName(), offset);
				offset++;
				break;
				default:
					offset++;
			}
		}
		
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
				if (lpDetail.getSCPName().startsWith("z/VM") || lpDetail.getSCPName().startsWith("Not_IPL")) {
					String partitionName = lpDetail.getPartitionName();
					if (icfPartitionNames.containsKey(partitionName)) {
						offset = icfPartitionNames.get(partitionName);
						LPARDetail icf = lpars.get(offset);
						icf.setParentKey(Math.abs(icf.hashCode()));
						icf.setParentPartition(lpDetail);
						lpDetail.setAssociatedICFPartition(icf, Math.abs(icf.hashCode()));
					}
				}
			}
		}
	}

	
	/**
	 * Plain text when clipboard is true, HTML otherwise. Each section gets a break only when text
	 * is already present, so the first line has none.
	 */
	protected StringBuffer displaySummaryConfigurationErrors (boolean clipboard) {
		StringBuffer str = new StringBuffer(100);
		String header = clipboard ? " " : "<html>";
		String noteFont = clipboard ? " " : "<font color=green>";
		String warningFont = clipboard ? " " : "<font color=blue>";
		String breakCharacter = clipboard ? "\n" : "<br>";
		String blankSpace = clipboard ? " " : "&#8195";
		String nullCharacter = clipboard ? " " : "";

		StringBuffer stre = checkForGeneralPurposeErrors(clipboard, true);
		str.append((stre.length() > 0) ? stre.toString() : "");
		stre = checkForZAAPErrors(clipboard, true);
		str.append((str.length() > 0 && stre.length() > 0) ? breakCharacter + stre.toString() : stre.length() > 0 ? stre.toString() : nullCharacter);
		stre = checkForZIIPErrors(clipboard, true);
		str.append((str.length() > 0 && stre.length() > 0) ? breakCharacter + stre.toString() : stre.length() > 0 ? stre.toString() : nullCharacter);
		stre = checkForIFLErrors(clipboard, true);
		str.append((str.length() > 0 && stre.length() > 0) ? breakCharacter + stre.toString() : stre.length() > 0 ? stre.toString() : nullCharacter);
		stre = checkForICFErrors(clipboard, true);
		str.append((str.length() > 0 && stre.length() > 0) ? breakCharacter + stre.toString() : stre.length() > 0 ? stre.toString() : nullCharacter);
		// Unused capacity above 0.00005 percent is reported. "pt" becomes the pool name and "p1"
		// the value, to two decimals.
		if (percentCapacityNotUsed[0] > 0.00005f) {
			String msg = PCRDefaults.lparErrors[8].replaceAll("pt", "GP");
			msg = msg.replaceAll("p1", CPercent.toString(percentCapacityNotUsed[0], 2));
			str.append((str.length() > 0) ? breakCharacter + warningFont + blankSpace + msg : header + warningFont + blankSpace + msg);
		}
		if (percentCapacityNotUsed[1] > 0.00005f) {
			String msg = PCRDefaults.lparErrors[8].replaceAll("pt", "zAAP/IFL/ICFGP");
			msg = msg.replaceAll("p1", CPercent.toString(percentCapacityNotUsed[1], 2));
			str.append((str.length() > 0) ? breakCharacter + warningFont + blankSpace + msg : header + warningFont + blankSpace + msg);
		}
		// "n1" becomes the number of excluded partitions; for example, 10 defined and 7 included
		// gives 3.
		if (getIncludedPartitions() < getPartitionsDefined()) {
			str.append((str.length() > 0) ? breakCharacter + noteFont + blankSpace : header + noteFont + blankSpace);
			str.append(PCRDefaults.lparErrors[6].replaceAll("n1", Integer.toString(getPartitionsDefined() - getIncludedPartitions())));
		}
		
		return str;	
	}
	
	
	public StringBuffer displayConfigurationErrors (boolean clipboard) {
		 // Reset on every call, before the pool checks run.
		 unreasonableLCPRCPRatio = false;

		return checkIndividualPoolErrors(clipboard); 
	}
	
	/**
	 * Builds the combined message for all pools. Every pool check is called with summary true, so
	 * the per-pool "active of installed" lines are left out here and the unused RCPs are listed in
	 * a single note instead. Each message writes the header only when the buffer is still empty,
	 * so "<html>" appears at most once, at the start.
	 */
	private StringBuffer checkIndividualPoolErrors(boolean plainText) {
		
		StringBuffer result = new StringBuffer(100);
		String header = plainText ? " " : "<html>";
		String noteFont = plainText ? " " : "<font color=green>";
		String warningFont = plainText ? " " : "<font color=blue>";
		String warningPinkBackground = plainText ? " " : "<font style=BACKGROUND-COLOR:#FFD5D5 color=black>";
		String noteYellowBackground = plainText ? " " : "<font style=BACKGROUND-COLOR:#F8DF94 color=black>";
		String noteVioletBackground = plainText ? " " : "<font style=BACKGROUND-COLOR:#DEC4E1 color=black>";
		String srbNoteFont = plainText ? " " :"<font style=BACKGROUND-COLOR:#FF9F9F color=black>";

		// Plain text uses "~" as the break here, while the per-pool checks use "\n".
		String breakCharacter = plainText ? "~" : "<br>";
		String blankSpace = plainText ? " " : "&#8195";
		String nullCharacter = "";
		// Selects the second column of capacityAdjustment, which holds the values after
		// adjustment.
		int capacityadjustmentPass = 1;
		
		boolean weightMet = true;
		boolean absCappingInputValid = true;
		boolean absCappingInputExceedsLCPs = false;
		boolean absCappingInputTooSmall = false;
		boolean srBoostedPartitionFound = false;

		// First check for reserved CPs and list the unused RCPs per pool
    	if (getGp_reserved() + getZaap_reserved() + getZiip_reserved() + getIfl_reserved() + getIcf_reserved() > 0) {
    		result.append(header + warningFont + blankSpace + PCRDefaults.lparErrors[17] + 
			breakCharacter);
    		
    		// Controls the comma placement, so only pools whose active count is below the host
    		// count are listed.
    		boolean first = true;
    		result.append(warningFont + blankSpace + "Note: Unused RCPs consist of ");
	    	if (getGeneralPurposeCPsActive() < lpHost.generalPurposeCPs()) {
	    		result.append("GP = " + Integer.toString(lpHost.generalPurposeCPs() - getGeneralPurposeCPsActive()) + " of " +
	    			Integer.toString(lpHost.generalPurposeCPs()));
	    		first = false;
    	    }
	    	if (getZAAPCPsActive() < lpHost.zaapCPs()) {
	    		if (!first)
	    			result.append(", ");
	    		first = false;
	    		result.append("zAAP = " + Integer.toString(lpHost.zaapCPs() - getZAAPCPsActive()) + " of " +
	    			Integer.toString(lpHost.zaapCPs()));
	    	}
	    	if (getZIIPCPsActive() < lpHost.ziipCPs()) {
	    		if (!first)
	    			result.append(", ");
	    		first = false;
	    		result.append("zIIP = " + Integer.toString(lpHost.ziipCPs() - getZIIPCPsActive()) + " of " +
	    			Integer.toString(lpHost.ziipCPs()));
	    	}
	    	if (getIFLCPsActive() < lpHost.iflCPs()) {
	    		if (!first)
	    			result.append(", ");
	    		first = false;
	    		result.append("IFL = " + Integer.toString(lpHost.iflCPs() - getIFLCPsActive()) + " of " +
	    			Integer.toString(lpHost.iflCPs()));
	    	}
	    	if (getICFCPsActive() < lpHost.icfCPs()) {
	    		if (!first)
	    			result.append(", ");
	    		first = false;
	    		result.append("ICF = " + Integer.toString(lpHost.icfCPs() - getICFCPsActive()) + " of " +
	    			Integer.toString(lpHost.icfCPs()));
	    	}
		}

    	// Next check the GP pool
    	StringBuffer errors = checkForGeneralPurposeErrors(plainText, true);
		// A break is added only when both the text so far and the new text are non-empty, so an
		// empty pool result adds nothing.
		result.append((result.length() > 0 && errors.length() > 0 ? 
			breakCharacter + errors.toString() : 
			(errors.length() > 0 ? errors.toString() : nullCharacter)));

		// Next the zAAP pool
		errors = checkForZAAPErrors(plainText, true);
		result.append((result.length() > 0 && errors.length() > 0 ? 
			breakCharacter + errors.toString() : 
			(errors.length() > 0 ? errors.toString() : nullCharacter)));
		
		// Next the zIIP pool
		errors = checkForZIIPErrors(plainText, true);
		result.append((result.length() > 0 && errors.length() > 0 ? 
			breakCharacter + errors.toString() : 
			(errors.length() > 0 ? errors.toString() : nullCharacter)));
		
		// Next the IFL pool
		errors = checkForIFLErrors(plainText, true);
		result.append((result.length() > 0 && errors.length() > 0 ? 
			breakCharacter + errors.toString() : 
			(errors.length() > 0 ? errors.toString() : nullCharacter)));
		
		// Next the ICF pool
		errors = checkForICFErrors(plainText, true);
		result.append((result.length() > 0 && errors.length() > 0 ? 
			breakCharacter + errors.toString() : 
			(errors.length() > 0 ? errors.toString() : nullCharacter)));
		
		// Note partitions that are defined but not included
		if (getIncludedPartitions() < getPartitionsDefined()) {
			result.append(result.length() > 0 ? 
	    			breakCharacter + noteFont + blankSpace : header + noteFont + blankSpace);
			result.append(PCRDefaults.lparErrors[6]
			    	.replaceAll("n1", Integer.toString(getPartitionsDefined() - getIncludedPartitions())) );
		}


		// Stops at the first included partition whose relative weight was not met. The too-low
		// capping flag therefore reflects only that partition.
		for (LPARDetail lpDetail : lpars) {
			if (! (lpDetail.includeInStudy() && ! lpDetail.relativeWeightMet()))
				continue;
			weightMet = false;
			if (lpDetail.getABSCappingInputTooLow()) {
				absCappingInputTooSmall = true;
			}
			break;
		}
		
		// Unlike the weight scan, this loop visits every included partition, so any one of them
		// can set either flag.
		for (LPARDetail lpDetail : lpars) {
			if (! (lpDetail.includeInStudy()))
				continue;
			if (lpDetail.getABSCappingInputValid() == false) {
				absCappingInputValid = false;
				if (lpDetail.getABSCappingInputExceedsLCPs()) {
					absCappingInputExceedsLCPs = true;
				}
			}
		}
		
		// Check for a boosted GP or zIIP partition in the study
		for (LPARDetail lpDetail : lpars) {
			if (! (lpDetail.includeInStudy() &&
					(lpDetail.gpPartition() || lpDetail.ziipPartition()) && 
					lpDetail.isSRBoosted()))
				continue;
			srBoostedPartitionFound = true;
			break;
		}
		
		if (srBoostedPartitionFound &&
			lpHost.supportsSRBSpeedBoost()){
			result.append(result.length() > 0 ? 
				breakCharacter + srbNoteFont + blankSpace : header + srbNoteFont + blankSpace);			
			// The HTML and plain text forms of the boost note come from different message entries.
			if (!plainText)
				result.append(PCRDefaults.lparErrors[15]);
			else
				result.append(PCRDefaults.lparErrors[16]);
		} 
		
		// Capacity not used after adjustment, GP
		if (capacityAdjustment[0][capacityadjustmentPass] > 0 && 
			capacityAdjustment[0][capacityadjustmentPass] < 100) {
			// Applies only when the adjustment lies strictly between 0 and 100. The small
			// threshold keeps float residue from producing a message that would round to 0.00%.
			if (percentCapacityNotUsed[0] > 0.00005f) {
				String msg = PCRDefaults.lparErrors[8].
					replaceAll("pt", "GP");
				msg = msg.replaceAll("p1", CPercent.toString(percentCapacityNotUsed[0] , 2));
				result.append(result.length() > 0 ? 
					breakCharacter + warningFont + blankSpace + msg : 
					header + warningFont + blankSpace + msg);
			}
		} 
				
		// Capacity not used after adjustment, zAAP
		if (capacityAdjustment[3][capacityadjustmentPass] > 0 && 
			capacityAdjustment[3][capacityadjustmentPass] < 100) {
			if (percentCapacityNotUsed[3] > 0.00005f) {
				String msg = PCRDefaults.lparErrors[8].
					replaceAll("pt", "zAAP");
				msg = msg.replaceAll("p1", CPercent.toString(percentCapacityNotUsed[3] , 2));
				result.append(result.length() > 0 ? 
					breakCharacter + warningFont + blankSpace + msg : 
					header + warningFont + blankSpace + msg);
			}
		} 

		// Capacity not used after adjustment, zIIP
		if (capacityAdjustment[4][capacityadjustmentPass] > 0 && 
			capacityAdjustment[4][capacityadjustmentPass] < 100) {
			if (percentCapacityNotUsed[4] > 0.00005f) {
				String msg = PCRDefaults.lparErrors[8].
					replaceAll("pt", "zIIP");
				msg = msg.replaceAll("p1", CPercent.toString(percentCapacityNotUsed[4] , 2));
				result.append(result.length() > 0 ? 
					breakCharacter + warningFont + blankSpace + msg : 
					header + warningFont + blankSpace + msg);
			}
		} 

		// Capacity not used after adjustment, IFL
		if (capacityAdjustment[1][capacityadjustmentPass] > 0 && 
			capacityAdjustment[1][capacityadjustmentPass] < 100) {
			if (percentCapacityNotUsed[1] > 0.00005f) {
				String msg = PCRDefaults.lparErrors[8].
					replaceAll("pt", "IFL");
				msg = msg.replaceAll("p1", CPercent.toString(percentCapacityNotUsed[1] , 2));
				result.append(result.length() > 0 ? 
					breakCharacter + warningFont + blankSpace + msg : 
					header + warningFont + blankSpace + msg);
			}
		} 

		// Capacity not used after adjustment, ICF
		if (capacityAdjustment[2][capacityadjustmentPass] > 0 && 
			capacityAdjustment[2][capacityadjustmentPass] < 100) {
			if (percentCapacityNotUsed[2] > 0.00005f) {
				String msg = PCRDefaults.lparErrors[8].
					replaceAll("pt", "ICF");
				msg = msg.replaceAll("p1", CPercent.toString(percentCapacityNotUsed[2] , 2));
				result.append(result.length() > 0 ? 
					breakCharacter + warningFont + blankSpace + msg : 
					header + warningFont + blankSpace + msg);
			}
		} 

		
		// Check for relative weights that were not met
		if (! weightMet) {
	    	result.append(result.length() > 0 ? 
	    			breakCharacter + noteYellowBackground + blankSpace : header + noteYellowBackground + blankSpace);
			result.append(PCRDefaults.lparErrors[9]);
			if (absCappingInputTooSmall) {
		    	result.append(result.length() > 0 ? 
		    			breakCharacter + warningPinkBackground + blankSpace : header + warningPinkBackground + blankSpace);
				result.append(PCRDefaults.lparErrors[12]);
			}
		}

		// Check for absolute capping input exceeding the partition's LCPs
		if (! absCappingInputValid &&
			absCappingInputExceedsLCPs) {
			result.append(result.length() > 0 ? 
	    			breakCharacter + warningPinkBackground + blankSpace : header + warningPinkBackground + blankSpace);
	    	result.append(PCRDefaults.lparErrors[11]);
		}

		// Check for shared partitions with more LCPs than optimal
		for (LPARDetail lpDetail : lpars) {
			// Only included partitions in SHR mode that have more LCPs than optimal are checked.
			// One note is written no matter how many partitions qualify.
			if (! (lpDetail.includeInStudy()) ||
				! (lpDetail.getLPMode().equals("SHR")) ||
					(lpDetail.getNumberOfLCPs() <=
					 lpDetail.optimalLCPs()))
				continue;
			result.append(result.length() > 0 ? 
		    			breakCharacter + noteVioletBackground + blankSpace : header + noteVioletBackground + blankSpace);
		   	result.append(PCRDefaults.lparErrors[14]);
		    break;
		}
		
		// Check for partition engine count exceeds drawer capacity
		if (lpHost().supportsSMT()) {
			for (LPARDetail lpDetail : lpars) {
				int zIIPs = 0;
				// For type 0 partitions, the LCPs of the associated zIIP partition are added in.
				// For example, 20 LCPs plus 5 zIIPs gives 25, which is flagged when the largest
				// drawer holds 24. Only the first partition over the limit is reported.
				if (lpDetail.partitionType == PCRDefaults.GENERAL_PURPOSE) {
					if (lpDetail.associatedZIIPPartitionPresent()) {
						zIIPs = lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
					}
					if ((lpDetail.getNumberOfLCPs() + zIIPs <= getMaxEnginesForDrawer())) 
						continue;
			    	result.append(result.length() > 0 ? 
			    			breakCharacter + warningPinkBackground + blankSpace : header + warningPinkBackground + blankSpace);
					result.append(PCRDefaults.lparErrors[13].
	                       replaceAll("%family", lpHost.abbreviatedFamilyName()));
				} else {
					if ( lpDetail.getNumberOfLCPs() <= getMaxEnginesForDrawer() )
						continue;
			    	result.append(result.length() > 0 ? 
			    			breakCharacter + warningPinkBackground + blankSpace : header + warningPinkBackground + blankSpace);
					result.append(PCRDefaults.lparErrors[13].
	                       replaceAll("%family", lpHost.abbreviatedFamilyName()));
				}
				break;
			}

			// Check for partitions within 10% of the drawer capacity
			for (LPARDetail lpDetail : lpars) {
				// Partitions already over the drawer limit are skipped here, because the loop
				// above reports them.
				int zIIPs = 0;
				if (lpDetail.partitionType == PCRDefaults.GENERAL_PURPOSE) {
					if (lpDetail.associatedZIIPPartitionPresent()) {
						zIIPs = lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
					}

					if (lpDetail.getNumberOfLCPs() + zIIPs > getMaxEnginesForDrawer())
						continue;
					// A partition is noted when 10% more engines would exceed the largest drawer.
					// With a maximum of 30, 28 LCPs gives 30.8 and is noted, while 27 gives 29.7
					// and is skipped.
					if (1.1 * (lpDetail.getNumberOfLCPs() + zIIPs) <= getMaxEnginesForDrawer())
						continue;
			    	result.append(result.length() > 0 ? 
			    			breakCharacter + noteVioletBackground + blankSpace : header + noteVioletBackground + blankSpace);
					result.append(PCRDefaults.lparErrors[18].
                       replaceAll("%pct", CPercent.toString(0.1, 0)));
					break;
				} else {
					if ( lpDetail.getNumberOfLCPs() > getMaxEnginesForDrawer() ) 
						continue;
					if ( (1.1 * lpDetail.getNumberOfLCPs()) <= getMaxEnginesForDrawer() )
						continue;
			    	result.append(result.length() > 0 ? 
			    			breakCharacter + noteVioletBackground + blankSpace : header + noteVioletBackground + blankSpace);
					result.append(PCRDefaults.lparErrors[18].
                       replaceAll("%pct", CPercent.toString(0.1, 0)));
					break;
				}
			}		
		}
		return result;
	}
	
	/**
	 * Books 2 to 5 are ignored when they report 0, but book 1 is taken as is. For example, books
	 * of 10, 0 and 8 give 8.
	 */
	public int getMinEnginesForDrawer() {
		LPFactorDetail ld = lpHost.lparFactorDetail();
		
		int minEngines = ld.getCPsBook1();
		if (ld.getCPsBook2() != 0 &&
			ld.getCPsBook2() < minEngines) {
			minEngines = ld.getCPsBook2();
		}
		if (ld.getCPsBook3() != 0 &&
				ld.getCPsBook3() < minEngines) {
			minEngines = ld.getCPsBook3();
		}
		if (ld.getCPsBook4() != 0 &&
				ld.getCPsBook4() < minEngines) {
			minEngines = ld.getCPsBook4();
		}
		if (ld.getCPsBook5() != 0 &&
				ld.getCPsBook5() < minEngines) {
			minEngines = ld.getCPsBook5();
		}
		return minEngines;
	}
	
	/**
	 * Same scan as the minimum. Books of 10, 0 and 8 give 10.
	 */
	public int getMaxEnginesForDrawer() {
		LPFactorDetail ld = lpHost.lparFactorDetail();
		
		int maxEngines = ld.getCPsBook1();
		if (ld.getCPsBook2() != 0 &&
			ld.getCPsBook2() > maxEngines) {
			maxEngines = ld.getCPsBook2();
		}
		if (ld.getCPsBook3() != 0 &&
				ld.getCPsBook3() > maxEngines) {
			maxEngines = ld.getCPsBook3();
		}
		if (ld.getCPsBook4() != 0 &&
				ld.getCPsBook4() > maxEngines) {
			maxEngines = ld.getCPsBook4();
		}
		if (ld.getCPsBook5() != 0 &&
				ld.getCPsBook5() > maxEngines) {
			maxEngines = ld.getCPsBook5();
		}
		return maxEngines;
	}
	
	/**
	 * Checks the LCP to RCP ratio of the shared GP pool. When summary is false, it also reports
	 * the active against installed GP count.
	 */
	private StringBuffer checkForGeneralPurposeErrors(boolean plainText, boolean summary) {
		
		StringBuffer result = new StringBuffer();
		String header = plainText ? " " : "<html>";
		String errorFont = plainText ? " " : "<font color=red>";
		String warningFont = plainText ? " " : "<font color=blue>";
		String breakCharacter = plainText ? "\n" : "<br>";
		String blankSpace = plainText ? " " : "&#8195";
		
		float maximum = 0f;
		float tolerable = 0f;
		
		// Both limits are a coefficient times the shared CP count raised to an exponent, taken
		// from the LCPRCP arrays. With no shared CPs, both limits stay 0, so any positive ratio
		// counts as over the maximum.
		if (sharedTraditionalCPsAvailable > 0) {
			maximum = PCRDefaults.LCPRCP_MAXIMUMS[0] *
				(float) Math.pow(sharedTraditionalCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[0]); 
			tolerable = PCRDefaults.LCPRCP_MAXIMUMS[1] *
				(float) Math.pow(sharedTraditionalCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[1]);
		}			
		// The maximum is tested first, so at most one of the error and warning messages is
		// written. The unreasonable ratio flag is only ever set here, never cleared.
		if (getTraditionalLCPRatio() > maximum) {
			result.append(header);
			result.append(errorFont + blankSpace);
			String lparMsg = PCRDefaults.lparErrors[3].
				 replaceAll("xxxx", "GP");
			lparMsg = lparMsg.replaceAll("%v", CFloat.toString(maximum, 2));
			lparMsg = lparMsg.replaceAll("%cps", CInteger.toString(sharedTraditionalCPsAvailable)); 	
			result.append(lparMsg);
			unreasonableLCPRCPRatio = true;
		} else {
			if (getTraditionalLCPRatio() > tolerable) {
				result.append(header);
				result.append(warningFont + blankSpace);
				String lparMsg = PCRDefaults.lparErrors[4].
					 replaceAll("xxxx", "GP");
				lparMsg = lparMsg.replaceAll("%v", CFloat.toString(tolerable, 2));
				lparMsg = lparMsg.replaceAll("%cps", CInteger.toString(sharedTraditionalCPsAvailable)); 				
				result.append(lparMsg);
			}
		}
		// Only in the detailed form, not in the summary.
		if (getGeneralPurposeCPsActive() < lpHost.generalPurposeCPs() &&
			(!summary)) {
			String msg = PCRDefaults.lparErrors[5].
					 replaceAll("xxxx", "GP");
			msg = msg.replaceAll("n1", Integer.toString(getGeneralPurposeCPsActive()));
			msg = msg.replaceAll("n2", Integer.toString(lpHost.generalPurposeCPs()));
			result.append(result.length() > 0 ? 
					breakCharacter + warningFont + blankSpace + msg : header + warningFont + blankSpace + msg);
		}
		return result;
	}
	
	/**
	 * Same rules as the GP check, applied to the shared zAAP pool and its ratio.
	 */
	private StringBuffer checkForZAAPErrors(boolean plainText, boolean summary) {
		StringBuffer result = new StringBuffer();
		String header = plainText ? " " : "<html>";
		String errorFont = plainText ? " " : "<font color=red>";
		String warningFont = plainText ? " " : "<font color=blue>";
		String breakCharacter = plainText ? "\n" : "<br>";
		String blankSpace = plainText ? " " : "&#8195";
		
		float maximum = 0f;
		float tolerable = 0f;
		
		if (sharedZAAPCPsAvailable > 0) {
			maximum = PCRDefaults.LCPRCP_MAXIMUMS[0] *
				(float) Math.pow(sharedZAAPCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[0]); 
			tolerable = PCRDefaults.LCPRCP_MAXIMUMS[1] *
				(float) Math.pow(sharedZAAPCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[1]);
		}			
		if (getZAAPLCPRatio() > maximum) {
			result.append(header);
			result.append(errorFont + blankSpace);
			String lparMsg = PCRDefaults.lparErrors[3].
				 replaceAll("xxxx", "zAAP");
			lparMsg = lparMsg.replaceAll("%v", CFloat.toString(maximum, 2));
			lparMsg = lparMsg.replaceAll("%cps", CInteger.toString(sharedZAAPCPsAvailable)); 	
			result.append(lparMsg);
			unreasonableLCPRCPRatio = true;
		} else {
			if (getZAAPLCPRatio() > tolerable ) {
				result.append(header);
				result.append(warningFont + blankSpace);
				String lparMsg = PCRDefaults.lparErrors[4].
					 replaceAll("xxxx", "zAAP");
				lparMsg = lparMsg.replaceAll("%v", CFloat.toString(tolerable, 2));
				lparMsg = lparMsg.replaceAll("%cps", CInteger.toString(sharedZAAPCPsAvailable)); 				
				result.append(lparMsg);
			}
		}
		if (getZAAPCPsActive() < lpHost.zaapCPs() &&
			(!summary)) {
			String msg = PCRDefaults.lparErrors[5].
					 replaceAll("xxxx", "zAAP");
			msg = msg.replaceAll("n1", Integer.toString(getZAAPCPsActive()));
			msg = msg.replaceAll("n2", Integer.toString(lpHost.zaapCPs()));
			result.append(result.length() > 0 ? 
					breakCharacter + warningFont + blankSpace + msg : header + warningFont + blankSpace + msg);
		}
		return result;
	}
	
/**
 * Identifies whether the configuration has any issues with the ratio of the
 * shared LCPs to RCPs is unreasonable, capping or scarcely
 * @param clipboard flag indicating whether the desired report is for inter-application clipboard
 * @param summary flag indicating whether a summary or full message is to be produced
 * @return StringBuffer with appropriate content; content is empty if no errors; entries are
 * separated by the break tag <br> for HTML pane output
 */
	private StringBuffer checkForZIIPErrors(boolean clipboard, boolean summary)
	{
	
		StringBuffer str = new StringBuffer();
	
		// Without clipboard the result is HTML for a pane. With clipboard the markup strings
		// become single spaces and the break becomes a newline.
		String header = clipboard == false? "<html>" : " ";
		String errorFont = clipboard == false? "<font color=red>" : " ";
		String warningFont = clipboard == false? "<font color=blue>" : " ";
		String breakCharacter = clipboard == false? "<br>" : "\n";
		String blankSpace = clipboard == false? "&#8195" : " ";
			
		String lparMsg = null;

		float maximum = 0f;
		float tolerable = 0f;

// limits stay at 0f when no shared zIIP cores are available
		if (sharedZIIPCPsAvailable > 0)
		{
			// Limit = coefficient * sharedCores^exponent. For instance, a coefficient of 2 and an
			// exponent of 0.5 with 4 shared cores gives 2 * 4^0.5 = 4.0.
			maximum =  PCRDefaults.LCPRCP_MAXIMUMS[0] * (float) (java.lang.Math.pow(sharedZIIPCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[0]));
			tolerable =  PCRDefaults.LCPRCP_MAXIMUMS[1] * (float) (java.lang.Math.pow(sharedZIIPCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[1]));
	
		}
		
		// With no shared zIIP cores both limits are 0f, so any ratio above zero reports an error
		// rather than a warning.
		if (this.getZIIPLCPRatio() > maximum) 
		{
			str.append(header);
			str.append(errorFont);
			str.append(blankSpace);
			lparMsg = PCRDefaults.lparErrors[3].replaceAll("xxxx","zIIP");
			lparMsg = lparMsg.replaceAll("%v",CFloat.toString(maximum,2));
			lparMsg = lparMsg.replaceAll("%cps",CInteger.toString(sharedZIIPCPsAvailable));
			str.append(lparMsg);
			// This only ever sets the flag to true and nothing in this method clears it, so it
			// stays set across later calls.
			unreasonableLCPRCPRatio = true;	
		}
		else if (this.getZIIPLCPRatio() > tolerable) 
		{
			str.append(header);
			str.append(warningFont);
			str.append(blankSpace);
			lparMsg = PCRDefaults.lparErrors[4].replaceAll("xxxx","zIIP");
			lparMsg = lparMsg.replaceAll("%v",CFloat.toString(tolerable,2));
			lparMsg = lparMsg.replaceAll("%cps",CInteger.toString(sharedZIIPCPsAvailable));
			str.append(lparMsg);
		}
	
		// Summary output leaves out the fewer-active-than-installed message, so a summary can be
		// empty even when full output is not.
		if (getZIIPCPsActive() < lpHost.ziipCPs() && summary == false)
		{
    		String msg = PCRDefaults.lparErrors[5].replaceAll("xxxx","zIIP");
    		msg = msg.replaceAll("n1", Integer.toString(getZIIPCPsActive()));
    		msg = msg.replaceAll("n2", Integer.toString(lpHost.ziipCPs()));
    		// The header is written only once. If a ratio message is already present, the
    		// active-count message is joined with a break instead.
    		str.append(str.length() > 0?  breakCharacter+warningFont+blankSpace+msg: header+warningFont+blankSpace+msg);
		}
	
		return str;
	}
	
/**
 * Identifies whether the configuration has any issues with the ratio of the
 * shared LCPs to RCPs is unreasonable, capping or scarcely
 * @param clipboard flag indicating whether the desired report is for inter-application clipboard
 * @param summary flag indicating whether a summary or full message is to be produced
 * @return StringBuffer with appropriate content; content is empty if no errors; entries are
 * separated by the break tag <br> for HTML pane output
 */
	private StringBuffer checkForIFLErrors(boolean clipboard, boolean summary)
	{
	
		StringBuffer str = new StringBuffer();
	
		String header = clipboard == false? "<html>" : " ";
	
		String errorFont = clipboard == false? "<font color=red>" : " ";
		String warningFont = clipboard == false? "<font color=blue>" : " ";
		String breakCharacter = clipboard == false? "<br>" : "\n";
		String blankSpace = clipboard == false? "&#8195" : " ";
	
		String lparMsg = null;

		float maximum = 0f;
		float tolerable = 0f;

// limits stay at 0f when no shared IFL cores are available
		if (sharedIFLCPsAvailable > 0)
		{
			maximum =  PCRDefaults.LCPRCP_MAXIMUMS[0] * (float) (java.lang.Math.pow(sharedIFLCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[0]));
			tolerable =  PCRDefaults.LCPRCP_MAXIMUMS[1] * (float) (java.lang.Math.pow(sharedIFLCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[1]));
		}
		
		// With no shared IFL cores both limits are 0f, so any ratio above zero reports an error
		// rather than a warning.
		if (this.getIFLLCPRatio() > maximum) 
		{
			str.append(header);
			str.append(errorFont);
			str.append(blankSpace);
			lparMsg = PCRDefaults.lparErrors[3].replaceAll("xxxx","IFL");
			lparMsg = lparMsg.replaceAll("%v",CFloat.toString(maximum,2));
			lparMsg = lparMsg.replaceAll("%cps",CInteger.toString(sharedIFLCPsAvailable));
			str.append(lparMsg);
			unreasonableLCPRCPRatio = true;	
		}
		else if (this.getIFLLCPRatio() > tolerable) 
		{
			str.append(header);
			str.append(warningFont);
			str.append(blankSpace);
			lparMsg = PCRDefaults.lparErrors[4].replaceAll("xxxx","IFL");
			lparMsg = lparMsg.replaceAll("%v",CFloat.toString(tolerable,2));
			lparMsg = lparMsg.replaceAll("%cps",CInteger.toString(sharedIFLCPsAvailable));
			str.append(lparMsg);
		}
	
		if (getIFLCPsActive() < lpHost.iflCPs() && summary == false)
		{
    		String msg = PCRDefaults.lparErrors[5].replaceAll("xxxx","IFL");
    		msg = msg.replaceAll("n1", Integer.toString(getIFLCPsActive()));
    		msg = msg.replaceAll("n2", Integer.toString(lpHost.iflCPs()));
    		str.append(str.length() > 0? breakCharacter+warningFont+blankSpace+msg: header+warningFont+blankSpace+msg);
		}
	
		return str;
	}
	
/**
 * Identifies whether the configuration has any issues with the ratio of the
 * shared LCPs to RCPs is unreasonable, capping or scarcely
 * @param clipboard flag indicating whether the desired report is for inter-application clipboard
 * @param summary flag indicating whether a summary or full message is to be produced
 * @return StringBuffer with appropriate content; content is empty if no errors; entries are
 * separated by the break tag <br> for HTML pane output
 */
	private StringBuffer checkForICFErrors(boolean clipboard, boolean summary)
	{
	
		StringBuffer str = new StringBuffer();
	
		String header = clipboard == false? "<html>" : " ";
		String errorFont = clipboard == false? "<font color=red>" : " ";
		String warningFont = clipboard == false? "<font color=blue>" : " ";
		String breakCharacter = clipboard == false? "<br>" : "\n";
		String blankSpace = clipboard == false? "&#8195" : " ";
			
		String lparMsg = null;

		float maximum = 0f;
		float tolerable = 0f;

// limits stay at 0f when no shared ICF cores are available
		if (sharedICFCPsAvailable > 0)
		{
			maximum =  PCRDefaults.LCPRCP_MAXIMUMS[0] * (float) (java.lang.Math.pow(sharedICFCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[0]));
			tolerable =  PCRDefaults.LCPRCP_MAXIMUMS[1] * (float) (java.lang.Math.pow(sharedICFCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[1]));
	
		}
		
		// With no shared ICF cores both limits are 0f, so any ratio above zero reports an error
		// rather than a warning.
		if (this.getICFLCPRatio() > maximum) 
		{
			str.append(header);
			str.append(errorFont);
			str.append(blankSpace);
			lparMsg = PCRDefaults.lparErrors[3].replaceAll("xxxx","ICF");
			lparMsg = lparMsg.replaceAll("%v",CFloat.toString(maximum,2));
			lparMsg = lparMsg.replaceAll("%cps",CInteger.toString(sharedICFCPsAvailable));
			str.append(lparMsg);
			unreasonableLCPRCPRatio = true;	
		}
		else if (this.getICFLCPRatio() > tolerable) 
		{
			str.append(header);
			str.append(warningFont);
			str.append(blankSpace);
			lparMsg = PCRDefaults.lparErrors[4].replaceAll("xxxx","ICF");
			lparMsg = lparMsg.replaceAll("%v",CFloat.toString(tolerable,2));
			lparMsg = lparMsg.replaceAll("%cps",CInteger.toString(sharedICFCPsAvailable));
			str.append(lparMsg);
		}
	
		if (getICFCPsActive() < lpHost.icfCPs() && summary == false)
		{
    		String msg = PCRDefaults.lparErrors[5].replaceAll("xxxx","ICF");
    		msg = msg.replaceAll("n1", Integer.toString(getICFCPsActive()));
    		msg = msg.replaceAll("n2", Integer.toString(lpHost.icfCPs()));
    		str.append(str.length() > 0? breakCharacter+warningFont+blankSpace+msg: header+warningFont+blankSpace+msg);
		}
	
		return str;
	}
	
/**
 * see if any of the partition ratios fall outside the reasonable range
 */	
	private void checkLCPRCPRatios()
	{
	// execute check and set switch if value unreasonable
		checkLCPRCPRatioIndividualPool();
	}
	
/**
 * see if any of the partition ratios fall outside the reasonable range
 */	
	private void checkLCPRCPRatioIndividualPool()
	{
	// execute check and set switch if value unreasonable
		checkGPLCPRCPRatio();
	}
	
/**
 * see if the shared partition ratio falls outside the reasonable range
 */
	private void checkGPLCPRCPRatio()
	{
		float maximum = 0f;
		if (sharedTraditionalCPsAvailable > 0)
		{
			maximum =  PCRDefaults.LCPRCP_MAXIMUMS[0] * (float) (java.lang.Math.pow(sharedTraditionalCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[0]));
		}
	
		// The traditional pool has an error limit only, with no warning level. With no shared
		// traditional cores the limit is 0f and any ratio above zero sets the flag.
		if (this.getTraditionalLCPRatio() > maximum) unreasonableLCPRCPRatio = true;	 
	}
	
	/**
	 * Copies only the status flags listed below. The partition list, pool counts and reserved
	 * values are not copied.
	 */
	protected void copyFieldsFromOriginal(LPARConfig lpConfig)
	{
		loadedFromRMF = lpConfig.loadedFromRMF();
		loadedFromEDF = lpConfig.loadedFromEDF();
		configurationChanged = lpConfig.configurationChanged();
		allActiveRMFPartitionsCopied = lpConfig.allActiveRMFPartitionsCopied();
		allActiveEDFPartitionsCopied = lpConfig.allActiveEDFPartitionsCopied();	
		adjustedGPCapacityBasedOnZAAPZIIPOffload = lpConfig.adjustedGPCapacityBasedOnZAAPZIIPOffload();
		capacityViewWithSMT = lpConfig.getCapacityViewWithSMT();
	// be sure to add in new fields here as they are added above
	}

/**
 * wipe out lpars list and remove all observers to beans in 
 * case manually selected partitions were involved
 */
	protected void cleanup()
	{
		lpHost.deletePropertyChangeListener(this);
		processors.deletePropertyChangeListener(this);
	
		// Must run before lpars.clear(), because it walks lpars to unhook and mark each partition.
		// After the clear there would be nothing left to visit.
		deletePartitionObservers();
		lpConfigurations.deletePropertyChangeListener(this);
		lpars.clear();
		activePartitions.clear();
	}

/**
 * delete any observers that might have been installed when 
 * partitions were selected manually by user and now obsolete
 */
	private void deletePartitionObservers()
	{
		for (LPARDetail lpDetail : this.lpars)
		{
			this.deletePropertyChangeListener(lpDetail);
			// Each partition is marked deleted as it is dropped, so one that is still referenced
			// elsewhere shows as obsolete.
			if (lpDetail.isDeleted() == false) lpDetail.setDeleted(true);
		}
	}

/**
 * determine whether any z/VM or Linux partition has fewer LCPs than the
 * small partition exception size of the machine family, for issuing a warning
 * @return true if unique situation exists otherwise false
 */
	public boolean checkForSmallEngineFix()
	{
		boolean rc = false;

		// A partition is reported when it has strictly fewer LCPs than this family size. Reaching
		// the size does not count.
		int nodeSize = FamilyKeys.smallLPExceptionCPs(lpHost.familyKey());
		
		for (LPARDetail lpDetail : this.lpars)
		{
			// z/VM matches by prefix, while Linux must match the SCP name exactly.
			if ((lpDetail.getSCPName().startsWith("z/VM") ||
				lpDetail.getSCPName().equals("Linux")) && 
				lpDetail.getNumberOfLCPs() < nodeSize)
			{
				rc = true;
				break;
			}
		}
		return rc;
	}

/**
 * determine whether any are capped for showing value when issuing warning
 * that value is for reference purposes, but may differ because related
 * LPARs are capped
 * @return true if unique situation exists otherwise false
 */
	public boolean isAnyPartitionCapped()
	{
		boolean rc = false;
		for (LPARDetail lpDetail : this.lpars)
		{
			if (lpDetail.isCapped()) 
			{
				rc = true;
				break;
			}
		}
		return rc;
	}

/**
 * determine whether there are any partitions that exceed the number of LCPs
 * on a drawer implied by the machine type
 * @return comma separated names of the partitions exceeding the boundary, empty if none
 */
	public String anyPartitionsExceedingDrawerBoundary()
	{
		StringBuffer largePartitions = new StringBuffer(); 
	// no SMT means no manipulation of the drawer number	
		if (lpHost.supportsSMT())
		{
			for (LPARDetail lpDetail : this.lpars)
			{
			// partition type 0 counts its associated zIIP LCPs as well; type 4 is never checked
				if (lpDetail.partitionType == PCRDefaults.GENERAL_PURPOSE)
				{
					int zIIPs = 0;
					if (lpDetail.associatedZIIPPartitionPresent()) 
					{
						zIIPs = lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
					}
				
					// A type 0 partition is measured together with its associated zIIP LCPs. For
					// example, 10 GP plus 6 zIIP LCPs against a drawer maximum of 12 gives 16 and
					// is listed.
					if ((lpDetail.getNumberOfLCPs() + zIIPs) > getMaxEnginesForDrawer())
					{
						largePartitions.append(lpDetail.getPartitionName()+", ");
					}
				}
				else if (lpDetail.partitionType != PCRDefaults.ZIIP)
				{
					if (lpDetail.getNumberOfLCPs() > getMaxEnginesForDrawer())
					largePartitions.append(lpDetail.getPartitionName()+", ");
				}
			}
		}

		// Each name is appended with ", ". Trimming leaves a final ",", which is cut off: "A, B, "
		// becomes "A, B".
		String results = largePartitions.toString().trim();
		if (results.lastIndexOf(",") > 0) results = results.substring(0,results.lastIndexOf(","));
		return results;
	}

/**
 * check whether any of the indicator partitions are present and adjust 
 * switch in those partitions and their associated zIIP or IFL to allow
 * them to exceed the drawer boundary
 * @param largePartitions csv list of partitions exceeding the boundary
 */
	public void includePartitionsExceedingDrawerBoundary(String largePartitions)
	{
		// Names are matched in list order, and index advances only after a match. The list must
		// therefore follow the order of lpars, as anyPartitionsExceedingDrawerBoundary produces
		// it. A name out of that order stops all later names from matching.
		int index = 0;
		
		// An empty list changes nothing and skips both the totals update and the change check.
		if (largePartitions.length() > 0)
		{
			String[] partitions = largePartitions.split(",");
						
			for (LPARDetail lpDetail : this.lpars)
			{
			// types 1 and 2 only qualify when they have no parent partition
				if (lpDetail.partitionName.equals(partitions[index].trim()) &&
					((lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) ||
					 (lpDetail.getPartitionType() == PCRDefaults.IFL && 
							lpDetail.parentPartitionPresent() == false) ||
					 (lpDetail.getPartitionType() == PCRDefaults.ICF && 
							lpDetail.parentPartitionPresent() == false)))
				{
					// The allowance is granted first and may be withdrawn or moved to an
					// associated partition by the checks below. A later check can clear a flag
					// that an earlier one left set.
					lpDetail.setIncludeInStudy(true);
					lpDetail.setLCPsExceedDrawerAllowed(true);
				
					if (lpDetail.gpPartition() && lpDetail.associatedZIIPPartitionPresent())
					{
						// When the GP and zIIP LCPs together exceed the drawer, the zIIP partition
						// is allowed too. Otherwise the GP partition alone is within bounds and
						// loses the allowance.
						if ((lpDetail.getNumberOfLCPs() + lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs()) > getMaxEnginesForDrawer())
						{
							lpDetail.getAssociatedZIIPPartition().setLCPsExceedDrawerAllowed(true);
						}
						else
						{
							lpDetail.setLCPsExceedDrawerAllowed(false);
						}
					}
	                
					if (lpDetail.gpPartition() && lpDetail.associatedIFLPartitionPresent())
					{
						// Only the IFL partition's own LCPs are compared. When it alone exceeds
						// the drawer, the allowance moves from the GP partition to it.
						if ((lpDetail.getAssociatedIFLPartition().getNumberOfLCPs()) > getMaxEnginesForDrawer())
						{
							lpDetail.getAssociatedIFLPartition().setLCPsExceedDrawerAllowed(true);
							lpDetail.setLCPsExceedDrawerAllowed(false);
						}
					}
	
					if (lpDetail.gpPartition() && lpDetail.associatedICFPartitionPresent())
					{
						// Only the ICF partition's own LCPs are compared. When it alone exceeds
						// the drawer, the allowance moves from the GP partition to it.
						if ((lpDetail.getAssociatedICFPartition().getNumberOfLCPs()) > getMaxEnginesForDrawer())
						{
							lpDetail.getAssociatedICFPartition().setLCPsExceedDrawerAllowed(true);
							lpDetail.setLCPsExceedDrawerAllowed(false);
						}
					}
					// Stops once every listed name has been matched, so remaining partitions are
					// not examined.
					if (++index == partitions.length) break;
				}
	
			}
			// Totals are recomputed before the change check, so that check sees the updated
			// include and drawer flags.
			updateTotals();
		// recheck and set whether the config has changed to remove the indicator
			checkIfConfigurationChangedUsingHashValues();
		}
	}
	
/**
* @return int of traditional dedicated LCPs not in use that contribute to the denominator of the 
* LCP:RCP ratio calculation
*/
	public int getDedicatedTraditionalLCPNotInUse()
	{
		return dedicatedTraditionalLCPNotInUse;
	}
	
/**
* @return int of dedicated zAAP LCPs not in use that contribute to the denominator of the 
* LCP:RCP ratio calculation
*/
	public int getDedicatedZAAPLCPNotInUse()
	{
		return dedicatedZAAPLCPNotInUse;
	}
	
/**
* @return int of dedicated zIIP LCPs not in use that contribute to the denominator of the 
* LCP:RCP ratio calculation
*/
	public int getDedicatedZIIPLCPNotInUse()
	{
		return dedicatedZIIPLCPNotInUse;
	}
	
/**
* @return int of dedicated IFL LCPs not in use that contribute to the denominator of the 
* LCP:RCP ratio calculation
*/
	public int getDedicatedIFLLCPNotInUse()
	{
		return dedicatedIFLLCPNotInUse;
	}
	
/**
* @return int of dedicated ICF LCPs not in use that contribute to the denominator of the 
* LCP:RCP ratio calculation
*/
	public int getDedicatedICFLCPNotInUse()
	{
		return dedicatedICFLCPNotInUse;
	}	

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	public void deletePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}

/**
* @return float value of reserved traditional capacity for z/OS expressed as actual engines
*/	
	public float getGp_reserved_itrr() {
		return gp_reserved_itrr;
	}
	
/**
* @return float value of reserved zAAP capcity for z/OS expressed as actual engines
*/	
	public float getZaap_reserved_itrr() {
		return zaap_reserved_itrr;
	}
	
/**
* @return float value of reserved ziIP capcity for z/OS expressed as actual engines
*/	
	public float getZiip_reserved_itrr() {
		return ziip_reserved_itrr;
	}
	
/**
* @return float value of reserved IFL capcity for lnx/vm expressed as actual engines
*/	
	public float getIfl_reserved_itrr() {
		return ifl_reserved_itrr;
	}
	
/**
* @return float value of reserved ICF capcity for CF expressed as actual engines
*/	
	public float getIcf_reserved_itrr() {
		return icf_reserved_itrr;
	}

/**
* @return int value of traditional engines reserved as the sum of all 3 types
*/	
	public int getGp_reserved() {
		// Sum of dedicated, shared and unused reserved engines. For example, 2 + 1 + 3 = 6.
		return gp_reserved_ded + gp_reserved_sNipl + gp_reserved_unused;
	}
	
/**
* @return int value of zAAP engines reserved as the sum of all 3 types
*/	
	public int getZaap_reserved() {
		return zaap_reserved_ded + zaap_reserved_sNipl + zaap_reserved_unused;
	}
	
/**
* @return int value of zIIP engines reserved as the sum of all 3 types
*/	
	public int getZiip_reserved() {
		return ziip_reserved_ded + ziip_reserved_sNipl + ziip_reserved_unused;
	}
	
/**
* @return int value of IFL engines reserved as the sum of all 3 types
*/	
	public int getIfl_reserved() {
		return ifl_reserved_ded + ifl_reserved_sNipl + ifl_reserved_unused;
	}
	
/**
* @return int value of ICF engines reserved as the sum of all 3 types
*/	
	public int getIcf_reserved() {
		return icf_reserved_ded + icf_reserved_sNipl + icf_reserved_unused;
	}
	
/**
* @return boolean flag indicating whether any capacity is reserved
*/	
	public boolean isReserveCapacity()
	{
		boolean rc = false;

		// Only the float reserved capacities decide this. Nonzero integer reserved counts alone do
		// not.
		if (gp_reserved_itrr > 0f || zaap_reserved_itrr > 0f || 
			ziip_reserved_itrr > 0f || ifl_reserved_itrr > 0f ||
			icf_reserved_itrr > 0f)
		{
			rc = true;
		}
		return rc;
	}
	
/**
* @return boolean flag indicating whether any partition provided topology information
*/	
	public boolean anyTopologyInformation() 
	{
		boolean rc = false;
	
		for (LPARDetail ld : lpars) 
		{
			// A partition counts as providing topology whenever its topology object is non-null,
			// even if that object is empty.
			if (ld.getLparTopology() != null) 
			{
				rc = true;
				break;
			}
		}
		return rc;
	}
	
/**
* remove all listeners added to this bean
*/	
	public void deleteListeners()
	{
		// The array is a separate snapshot, so removing listeners while looping over it does not
		// disturb the loop. Afterwards no listener is left on this bean.
		PropertyChangeListener[] list = this.pcs.getPropertyChangeListeners();
		
		for (PropertyChangeListener pcl : list)
		{
			this.pcs.removePropertyChangeListener(pcl);
		}
		
	}
}
