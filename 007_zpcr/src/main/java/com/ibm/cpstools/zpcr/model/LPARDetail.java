package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.Study;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.ImageIcon;
import com.ibm.cpstools.zpcr.gui.SingleImageNoticeWindow;
import java.beans.PropertyChangeEvent;

/**
 * This is one partition in an LPAR configuration. It listens for property changes from its
 * LPARConfig and links to its associated partitions through partition keys.
 */
public class LPARDetail implements PropertyChangeListener, Cloneable {

    /**
     * Partition (pool) types as returned by getPartitionType(): the pool order of PCRDefaults,
     * under the names the callers use.
     */
    public static final int
        GENERAL_PURPOSE = 0, IFL = 1, ICF = 2, ZAAP = 3, ZIIP = 4,
        TRAD_LPAR = GENERAL_PURPOSE, IFL_LPAR = IFL, ICF_LPAR = ICF, zAAP_LPAR = ZAAP, zIIP_LPAR = ZIIP,
        IFL_PARTITION = IFL, ICF_PARTITION = ICF, ZAAP_PARTITION = ZAAP, ZIIP_PARTITION = ZIIP;

    static final String copyright() {
        final String copyright = "\n\n"
                + "Licensed Materials - Property of Northwind Systems\n"
                + "Package: com.ibm.cpstools.zpcr\n"
                + "(C) Copyright Northwind Systems " + "2002, 2025"
                + ". All Rights Reserved.\n"
                + "US Government Users Restricted Rights - Use, duplication or\n"
                + "disclosure restricted by GSA ADP Schedule Contract with "
                + "Northwind Systems\n\n";

        return copyright;
    }

    public int partitionType; //0=GP,1=IFL,2=ICF,3=zAAP,4=ziip

    protected int partitionKey; // unique key

    protected int partitionNumber;

    protected String partitionName;

    protected float l1mp, cpi, memp, l2lp, l2rp, l3p, l4lp, l4rp;

    protected String rni;

    protected float scpl1m;

    protected int zaapKey = -1; // Partition Key of associated zAAP

    protected int ziipKey = -1; // Partition Key of associated zIIP

    protected int iflKey = -1; // Partition Key of associated IFL

    protected int icfKey = -1; // Partition Key of associated ICF

    protected int parentKey = -1; // Partition Key of parent partition

    // 0 = none, 1 = zIIP boost, 2 = speed boost, 3 = both
    protected int srBoostType = 0;
    protected int srBoostClass = 0;

    private boolean copiedFromStudy; // TRUE if partition copied

    private boolean copiedFromRMF; // TRUE if partition was copied from RMF

    private boolean eligibleToBeCopied; // TRUE if partition was eligible to be copied

    private boolean migrated; // TRUE if partition was migrated

    private boolean selectedForMigration; // TRUE if partition was selected for migration

    private boolean copyMigrateInProgress; // TRUE while a copy migration is in progress

    private boolean moveMigrateInProgress; // TRUE while a move migration is in progress

    protected boolean deleted = false; // TRUE if partition was deleted

    protected boolean hdActive = false;

    protected boolean estimatedParkedCPs = false;

    private boolean lcpsExceedDrawerAllowed = false;

    protected String familyKey;

    protected boolean corrupted;

    protected String nonLSPRMeasuredSCPName;

    protected int numberOfCPs;

    private int unparkedCPs;

    private int moderateLCPs;

    private int minimumLCPs;

    private int userLCPs;

    protected String workload; // Workload for the partition

    protected String dasdIOWorkload;

    protected String cpumfWorkload;

    /**
     * A mode of 1 is reported as "SHR" by getLPMode.
     */
    protected int lpMode = 1;

    protected int numberOfLCPs = 1;

    protected int shareWeight = 100;

    /**
     * -1 is the initial value; getUtilizedCapacity takes the absolute value of utilization.
     */
    protected float poolCapacity = -1;

    protected float utilization = -1;

    protected SCPDetail scp;

    protected Study study;

    protected ProcessorDetail anchorProcessor;

    protected ProcessorDetail cp3kAnchorProcessor;

    protected ProcessorDetail fullProcessor;

    protected ProcessorDetail hiperDispatchProcessor;

    protected ProcessorDetail projectedProcessor;

    protected ProcessorDetail cp3kProjectedProcessor;

    private float capacityConsumed, percentUsable;

    private double optimalLCPs,

    fairShare;

    protected float fixedCostPerLP,
            workloadAdjustmentFactor;

    /**
     * Offload values are fractions, with 1.000 meaning the full amount.
     */
    private float percentZAAPOffload = 1.000f;

    private float percentZIIPOffload = 1.000f;

    private float previousPercentZAAPOffload = 1.000f;

    private float previousPercentZIIPOffload = 1.000f;

    private float defaultPercentZAAPZIIPOffLoad = 1.000f;

    protected boolean hardCapped;

    public float absCapping = 0.0F;

    protected boolean absCappingInputValid = true;

    private boolean absCappingInputExceedsLCPs = false;

    private boolean absCappingInputTooLow = false;

    protected boolean absCappingUsed = false;

    public float smtBenefit = 0.0F;

    public float smtBenefitMeasuredSaved = -1.0F; // < 0 means not saved

    protected boolean smtBenefitInputUsable = false;

    private boolean smtBenefitMeasured = false;

    public boolean smtBenefitUsed = false;

    protected boolean includeInStudy = true;

    protected boolean mixWorkload;

    protected float basicModeITRR, itrr, itrrf;

    private float lpCapacityPotential;

    private float lpActualCapacityPotential;

    private float zaapAdjustedITRR;

    private float ziipAdjustedITRR;

    private float finalStartingCapacityPotential;

    private float shrPercentOfCECShrLCPs, portionOfDedShrLCPs;

    private float percentOfUsableResource;

    private float percentDedicate;

    private float cp3kIRDCapacityRatio;

    private List<String> lparTopology;

    private boolean lparTopologyChange;

    protected float lmManagementTimeCost;

    protected float hostSingleCPCapacity;

    protected float lpSingleCPCapacity;

    protected float ratioHostLPSingleCP;

    protected float nWayInclusion;

    protected float crossBookCost;

    protected float shrTCBIMSElongation;

    protected float tcbElongationEffectiveCost;

    protected float tcbElongationCostAdjusted;

    protected float crossPoolInterference;

    protected float hardwareContentionBookCost = 0.0f;

    protected float percentMaxLPCapacityAvailable;

    protected float netLPCapacity;

    protected float lcpsOfUsableRCPs;

    protected float weightPercent;

    protected float absCapMaxPercent;

    protected float minsOfMins;

    protected float minsOfMaxs;

    protected float percentWeightUsable;

    protected boolean relativeWeightMet;

    protected float capacityAdjustment1;

    protected float capacityAdjustment2;

    protected float capacityAdjustment3;

    private float lpPercentOfShrRCPs;

    private float lpWeightPercent;

    private float pass1PercentOfShrRCPs;

    private float pass2PercentOfShrRCPs;

    private float pass3PercentOfShrRCPs;

    private float finalCapacity;

    private float capacityAcrossPool;

    protected float singleCPCapacityRatioAdjustSluggedModels;

    protected float singleCPCapacityRatioBalanceWorkloads;

    protected float portionOfDedShr;

    protected float capacitySharePool;

    protected float capacityPerWeight;

    protected float maxCapacity;

    protected float minCapacity;

    protected float uncappedMaxCapacity;

    protected float uncappedSMTMaxCapacity;

    protected float absCappingMaxCapacity;

    protected float smtMinCapacity;

    protected float smtMaxCapacity;

    // original max / min capacity, saved when the partition is migrated
    protected float originalMaxCapacity;

    protected float originalMinCapacity;

    protected String lpAnchor, lpFull;

    private int lparView, scpView;

    private String pathToStudyFile, rmfReportFile;

    private String configurationKey;

    private LPARDetail zaapPartition;

    private LPARDetail ziipPartition;

    private LPARDetail iflPartition;

    private LPARDetail icfPartition;

    private LPARDetail parentPartition;

    private LPARDetail migratedPartition;

    private LPARConfig lpConfig;

    private LPARHostDetail lpHost;

    private HardwareCosts hwCosts;

    private Processors processors;

    private ImageIcon transparentTableICON;

    private int NODE_SIZE = 4;

    private boolean uncommittedChanges;

    private int rollbackLCPs = -1;

    private int rollbackWeight = -1;

    private int rollbackCapping = -1;

    private boolean optimizeLCPs;

    private float rollbackSMT = -1.0f;

    private Boolean rollbackSMTMeasured = null;

    private Boolean rollbackSMTUsed = null;

    protected final int ZIIPSMTOFFSET = 0;

    protected final int IFLSMTOFFSET = 1;

    protected StringBuffer str = new StringBuffer();

    private float edfRmfzIIPzAAPLoading;

    /**
     * This leaves lpConfig, lpHost, scp and study null. Most methods dereference them, so these
     * must be set before use.
     */
    public LPARDetail() {
    }

    public LPARDetail(Study theStudy, LPARConfig theLPARConfig, int partitionType) {

        StringBuffer myStr = new StringBuffer();

        study = theStudy;

        lpConfig = theLPARConfig;
        hwCosts = lpConfig.hardwareCosts();
        // The configuration keeps a reference to this partition from here on and reports its
        // property changes to it.
        lpConfig.addPropertyChangeListener(this);
        lpHost = lpConfig.lpHost();
        processors = theStudy.getProcessors();

        lparView = lpConfig.lparView();
        // Keys come from the configuration's counter. Other partitions link to this one through
        // this key, and -1 means no link.
        partitionKey = lpConfig.getNextPartitionKey();
        this.partitionType = partitionType;
        configurationKey = lpConfig.configurationKey();

        // This must run after lpConfig is set and before the workload assignment below, because
        // that assignment reads scp.
        defaultSCP();

        // default name: type prefix followed by a two digit sequence number
        myStr
                .append(partitionType == ICF ? lpConfig.getICFPrefix()
                        : partitionType == IFL ? lpConfig.getIFLPrefix() : lpConfig.getGPPrefix());
        myStr.append("-");
        // The sequence is one above the value from the configuration. If it returns 4, the suffix
        // is built from 5.
        myStr.append(CInteger
                .toString(lpConfig.getPartitionKeyForDefaultNameGeneration(partitionType) + 1, 2));
        partitionName = myStr.toString();

        workload = LPWKLD.zpcrDefaultWorkload(scp.getLPARSCPName());
    }

    protected int getPartitionKey() {
        return partitionKey;
    }

    public boolean parentPartitionIncludedInStudy() {
        // This returns false when no parent object is linked, regardless of parentKey.
        return parentPartition != null ? parentPartition.includeInStudy() : false;
    }

    public boolean associatedZAAPPartitionIncludedInStudy() {
        return zaapPartition != null ? zaapPartition.includeInStudy() : false;
    }

    public boolean associatedZIIPPartitionIncludedInStudy() {
        return ziipPartition != null ? ziipPartition.includeInStudy() : false;
    }

    public boolean associatedIFLPartitionIncludedInStudy() {
        return iflPartition != null ? iflPartition.includeInStudy() : false;
    }

    public boolean associatedICFPartitionIncludedInStudy() {
        return icfPartition != null ? icfPartition.includeInStudy() : false;
    }

    /**
     * The "Present" checks test only the stored key. The "IncludedInStudy" checks test the linked
     * object, and they return false while that object is null even if the key is set.
     */
    public boolean associatedZAAPPartitionPresent() {
        return zaapKey != -1;
    }

    public boolean associatedZIIPPartitionPresent() {
        return ziipKey != -1;
    }

    public boolean parentPartitionPresent() {
        return parentKey != -1;
    }

    public boolean associatedIFLPartitionPresent() {
        return iflKey != -1;
    }

    public boolean associatedICFPartitionPresent() {
        return icfKey != -1;
    }

    public boolean associatedMigratedPartitionPresent() {
        return migratedPartition != null;
    }

    public boolean gpPartition() {
        return partitionType == GENERAL_PURPOSE;
    }

    public boolean zaapPartition() {
        return partitionType == ZAAP;
    }

    public boolean ziipPartition() {
        return partitionType == ZIIP;
    }

    public boolean iflPartition() {
        return partitionType == IFL;
    }

    public boolean icfPartition() {
        return partitionType == ICF;
    }

    /**
     * This is true for any partition with a linked parent object; the partition type is not
     * checked.
     */
    protected boolean isAssociatedIFLPartition() {
        return parentPartition != null;
    }

    public boolean isZOSPartition() {
        // This matches by name prefix only, so any SCP name starting with "z/OS" qualifies.
        return scp.getLPARSCPName().startsWith("z/OS");
    }

    public boolean isZVMPartition() {
        return scp.getLPARSCPName().startsWith("z/VM");
    }

    /**
     * Only zAAP (3) and zIIP (4) partitions can exceed the limit; every other type returns false.
     */
    public boolean zaapZIIPMaxEnginesExceeded() {
        boolean rc = false;
        switch (partitionType) {
            case ZAAP:
                rc = numberOfLCPs > scp.getMaxZAAPsAllowed();
                break;
            case ZIIP:
                rc = numberOfLCPs > scp.getMaxZIIPsAllowed();
                break;
        }

        // The message is built as a side effect outside CP3000 mode only; the return value is the
        // same in both modes.
        if (rc && !study.isCP3000Mode()) {
            buildMaxLCPMessage(numberOfLCPs, true);
        }

        return rc;
    }

    public int getParentKey() {
        return parentKey;
    }

    public ImageIcon configurationTableICON() {
        return transparentTableICON;
    }

    public String configurationKey() {
        // The key is fetched from lpConfig on first use if it was not set, so lpConfig must be
        // non-null by then.
        if (configurationKey == null) {
            configurationKey = lpConfig.configurationKey();
        }

        return configurationKey;
    }

    private void resetConfigurationTableICON() {
        transparentTableICON = null;
    }

    /**
     * This copies the raw maxCapacity and minCapacity fields, not the SMT-adjusted getters. The
     * saved originals therefore keep any sign and ignore SMT.
     */
    protected void populateMigrateCapacityFields(ImageIcon tableICON) {
        this.transparentTableICON = tableICON;
        originalMaxCapacity = this.maxCapacity;
        originalMinCapacity = this.minCapacity;
    }

    public float originalMinCapacity() {
        return originalMinCapacity;
    }

    public float originalMaxCapacity() {
        return originalMaxCapacity;
    }

    public int getZAAPKey() {
        return zaapKey;
    }

    public boolean isZAAPKeyValid() {
        return zaapKey != -1;
    }

    public int getZIIPKey() {
        return ziipKey;
    }

    public boolean isZIIPKeyValid() {
        return ziipKey != -1;
    }

    public int getIFLKey() {
        return iflKey;
    }

    public boolean isIFLKeyValid() {
        return iflKey != -1;
    }

    public int getICFKey() {
        return icfKey;
    }

    public boolean isICFKeyValid() {
        return icfKey != -1;
    }

    public String getPartitionName() {
        return partitionName;
    }

    public int getPartitionNumber() {
        return partitionNumber;
    }

    public SCPDetail getSCP() {
        return scp;
    }

    protected void setSCP(SCPDetail theSCP) {
        scp = theSCP;
    }

    public int getMaxEnginesForSCP() {
        // This gives the same result as getMaxLCPsForPartition; the limit depends on host family
        // and on whether SMT benefit is used.
        return scp.getMaxLCPs(lpHost.familyName(), smtBenefitUsed);
    }

    public String getWorkload() {
        return workload;
    }

    /**
     * 0 gives "DED" and 1 gives "SHR". Any other mode gives a single space.
     */
    public String getLPMode() {
        String mode = " ";

        switch (lpMode) {
            case 0:
                mode = "DED";
                break;

            case 1:
                mode = "SHR";
                break;
        }

        return mode;
    }

    public int getLPModeInt() {
        return lpMode;
    }

    public int getNumberOfLCPs() {
        return numberOfLCPs;
    }

    public int getUnParkedCPs() {
        return unparkedCPs;
    }

    /**
     * The argument is stored as the unparked CP count.
     */
    public void setUnParkedCPs(int parkedCPs) {
        this.unparkedCPs = parkedCPs;
    }

    public boolean isEstimatedParkedCPs() {
        return estimatedParkedCPs;
    }

    public void setEstimatedParkedCPs(boolean estimatedParkedCPs) {
        this.estimatedParkedCPs = estimatedParkedCPs;
    }

    public boolean lcpsExceedDrawerAllowed() {
        return lcpsExceedDrawerAllowed;
    }

    public void setLCPsExceedDrawerAllowed(boolean lcpsExceedDrawerAllowed) {
        this.lcpsExceedDrawerAllowed = lcpsExceedDrawerAllowed;
    }

    /**
     * This is recalculated on every call, not cached.
     */
    protected float getLCPPercentRCP() {
        return calcLCPPercentOfRCP();
    }

    public int getShareWeight() {
        return shareWeight;
    }

    protected float getShareWeightPercent() {
        return weightPercent;
    }

    public float getABSCapping() {
        return absCapping;
    }

    public boolean getABSCappingInputValid() {
        return absCappingInputValid;
    }

    public boolean getABSCappingUsed() {
        return absCappingUsed;
    }

    public boolean getABSCappingInputExceedsLCPs() {
        return absCappingInputExceedsLCPs;
    }

    public boolean getABSCappingInputTooLow() {
        return absCappingInputTooLow;
    }

    public float getSMTBenefit() {
        return smtBenefit;
    }

    public boolean getSMTBenefitInputUsable() {
        return smtBenefitInputUsable;
    }

    public boolean getSMTBenefitMeasured() {
        return isSmtBenefitMeasured();
    }

    public void setSMTBenefitMeasured(boolean btMeasured) {
        setSmtBenefitMeasured(btMeasured);
    }

    public boolean getSMTBenefitUsed() {
        return smtBenefitUsed;
    }

    public void setSMTBenefitUsed(boolean btUsed) {
        smtBenefitUsed = btUsed;
    }

    protected boolean optimizedLCPs() {
        return optimizeLCPs;
    }

    public boolean zaapZIIPOffloadLess100Percent() {
        // Only GP partitions can report reduced offload. 1.000 means 100 percent, the initial
        // value.
        if (partitionType == GENERAL_PURPOSE && (percentZAAPOffload < 1.000f || percentZIIPOffload < 1.000f)) {
            return true;
        }

        return false;
    }

    protected boolean zaapZIIPOffloadNotZPCRDefault() {
        // Only zAAP and zIIP partitions are checked. The comparison is exact against 1.000, so any
        // other stored value counts as changed.
        if ((partitionType == ZAAP || partitionType == ZIIP)
                && (percentZAAPOffload != 1.000f || percentZIIPOffload != 1.000f)) {
            return true;
        }

        return false;
    }

    /**
     * The divisor is the host's physical CP count for this partition's pool. For example, 3 LCPs
     * on a host with 12 GP CPs gives 0.25. A host count of 0 gives Infinity, or NaN when
     * numberOfLCPs is also 0. An unknown type gives 0. The result is also kept in percentDedicate.
     */
    protected float getPercentOfDedicates() {
        percentDedicate = 0.0f;

        switch (partitionType) {
            case GENERAL_PURPOSE:
                percentDedicate = (float) numberOfLCPs / (float) lpHost.generalPurposeCPs();
                break;

            case IFL:
                percentDedicate = (float) numberOfLCPs / (float) lpHost.iflCPs();
                break;

            case ICF:
                percentDedicate = (float) numberOfLCPs / (float) lpHost.icfCPs();
                break;

            case ZAAP:
                percentDedicate = (float) numberOfLCPs / (float) lpHost.zaapCPs();
                break;

            case ZIIP:
                percentDedicate = (float) numberOfLCPs / (float) lpHost.ziipCPs();
                break;
        }

        return percentDedicate;
    }

    protected float getTCBElongation() {
        return tcbElongationEffectiveCost;
    }

    public float utilization() {
        return utilization;
    }

    public float l1mp() {
        return l1mp;
    }

    public float memp() {
        return memp;
    }

    public float l2lp() {
        return l2lp;
    }

    public float l2rp() {
        return l2rp;
    }

    public float l3p() {
        return l3p;
    }

    public float l4lp() {
        return l4lp;
    }

    public float l4rp() {
        return l4rp;
    }

    public float cpi() {
        return cpi;
    }

    public float scpl1m() {
        return scpl1m;
    }

    protected float poolCapacity() {
        return poolCapacity;
    }

    public SCPDetail getSCPDetail() {
        return scp;
    }

    public float cp3kIRDCapacityRatio() {
        return cp3kIRDCapacityRatio;
    }

    public String getSCPName() {
        // A name stored for an SCP without LSPR measurements takes precedence over the SCP's own
        // name.
        return nonLSPRMeasuredSCPName != null ? nonLSPRMeasuredSCPName : scp.getLPARSCPName();
    }

    public int getPartitionType() {
        return partitionType;
    }

    public int srBoostType() {
        return srBoostType;
    }

    /**
     * 2 gives "S", 1 gives "I" and 3 gives "SI". 0 and any other value give an empty string.
     */
    public String srBoostTypeAsString() {
        String btString = "";
        if (srBoostType == 2) {
            btString = "S";
        } else if (srBoostType == 1) {
            btString = "I";
        } else if (srBoostType == 3) {
            btString = "SI";
        }

        return btString;
    }

    public boolean isSpeedBoost() {
        // Types 2 and 3 include speed boost. Both host and SCP support are also required.
        if (srBoostType >= 2 && lpHost.supportsSRBSpeedBoost()
                && scp.srbSpeedBoostSupported()) {
            return true;
        }

        return false;
    }

    public boolean isZIIPBoost() {
        // Types 1 and 3 include zIIP boost. Both host and SCP support are also required.
        if ((srBoostType == 1 || srBoostType == 3)
                && lpHost.supportsSRBzIIPBoost() && scp.srbzIIPBoostSupported()) {
            return true;
        }

        return false;
    }

    public boolean isSRBoosted() {
        // Any boost type above 0 counts, including zIIP-only type 1, but only when the host and
        // SCP support speed boost.
        if (srBoostType > 0 && lpHost.supportsSRBSpeedBoost() && scp.srbSpeedBoostSupported()) {
            return true;
        }

        return false;
    }

    // like isSRBoosted() but without checking host support
    public boolean isSRBoostedFromStudy() {
        if (srBoostType > 0 && scp.srbSpeedBoostSupported()) {
            return true;
        }

        return false;
    }

    public int srBoostClass() {
        return srBoostClass;
    }

    public boolean supportsDedGPCF() {
        return lpHost.supportsDedGPCF();
    }

    /**
     * SMT capacity is used only when the host supports SMT, the SCP supports SMT and
     * smtBenefitUsed is set. Otherwise the absolute value of maxCapacity is returned, so a stored
     * -12.5 reads as 12.5. The SMT value is returned with its sign as stored.
     */
    public float getMaxCapacity() {
        float adjustedMaxCapacity;

        if (lpHost.supportsSMT() && scp.smtSupported() && smtBenefitUsed) {
            adjustedMaxCapacity = smtMaxCapacity;
        } else {
            adjustedMaxCapacity = Math.abs(maxCapacity);
        }

        return adjustedMaxCapacity;
    }

    /**
     * This follows the same rule as getMaxCapacity: smtMinCapacity only under full SMT support and
     * use, otherwise the absolute value of minCapacity.
     */
    public float getMinCapacity() {
        float adjustedMinCapacity;

        if (lpHost.supportsSMT() && scp.smtSupported() && smtBenefitUsed) {
            adjustedMinCapacity = smtMinCapacity;
        } else {
            adjustedMinCapacity = Math.abs(minCapacity);
        }

        return adjustedMinCapacity;
    }

    public int getMaxLCPsForPartition() {
        return scp.getMaxLCPs(lpHost.familyName(), smtBenefitUsed);
    }

    public float uncappedMaxCapacity() {
        return uncappedMaxCapacity;
    }

    public int minimumLCPs() {
        return minimumLCPs;
    }

    public double optimalLCPs() {
        return optimalLCPs;
    }

    public double fairShare() {
        return fairShare;
    }

    public float percentZAAPOffload() {
        return percentZAAPOffload;
    }

    public float percentZIIPOffload() {
        return percentZIIPOffload;
    }

    /**
     * This is the SMT-aware minimum capacity times the offload fraction. A minimum of 10.0 with
     * 0.75 offload gives 7.5.
     */
    public float zaapCapacityConsumed() {
        return (getMinCapacity() * percentZAAPOffload());
    }

    /**
     * This follows the same formula as zaapCapacityConsumed, using the zIIP offload fraction.
     */
    public float ziipCapacityConsumed() {
        return (getMinCapacity() * percentZIIPOffload());
    }

    protected float percentUsable() {
        return percentUsable;
    }

    public int moderateLCPs() {
        return moderateLCPs;
    }

    public int userLCPs() {
        return userLCPs;
    }

    /**
     * Utilization starts at -1, so the absolute value makes an unset partition count as 1.0 of the
     * pool. For example, a pool capacity of 8.0 gives 8.0.
     */
    protected float getUtilizedCapacity() {
        return (lpConfig.getPoolCapacity(partitionType) * Math.abs(utilization));
    }

    public LPARDetail getParentPartition() {
        return parentPartition;
    }

    public LPARDetail getAssociatedZAAPPartition() {
        return zaapPartition;
    }

    public LPARDetail getAssociatedZIIPPartition() {
        return ziipPartition;
    }

    public LPARDetail getAssociatedIFLPartition() {
        return iflPartition;
    }

    public LPARDetail getAssociatedICFPartition() {
        return icfPartition;
    }

    public LPARDetail getAssociatedMigratedPartition() {
        return migratedPartition;
    }

    public String getPartitionTypeName() {
        String type = "";

        switch (partitionType) {
            case GENERAL_PURPOSE:
                type = "GP";
                break;

            case IFL:
                type = "IFL";
                break;

            case ICF:
                type = "ICF";
                break;

            case ZAAP:
                type = "zAAP";
                break;

            case ZIIP:
                type = "zIIP";
                break;
        }

        return type;
    }

    protected float getWeightUsable() {
        return percentWeightUsable;
    }

    protected float getCapacityPerWeight() {
        return capacityPerWeight;
    }

    protected float getCrossPoolInterference() {
        return crossPoolInterference;
    }

    protected float getNetLPCapacity() {
        // Net capacity is reported only for dedicated mode (lpMode 0); shared partitions get 0.
        if (lpMode == 0) {
            return netLPCapacity;
        } else {
            return 0.0f;
        }
    }

    protected float hardwareContentionBookCost() {
        return hardwareContentionBookCost;
    }

    protected float getLPARManagementTime() {
        return lmManagementTimeCost;
    }

    public String pathToStudyFile() {
        return pathToStudyFile;
    }

    public String pathToRMFFile() {
        return rmfReportFile;
    }

    public boolean relativeWeightMet() {
        return relativeWeightMet;
    }

    public boolean isHardCapped() {
        // a zIIP partition receiving zIIP boost is never reported as hard capped
        if (partitionType == ZIIP && isZIIPBoost()) {
            return false;
        } else {
            return hardCapped;
        }
    }
	
	public    boolean migrated() {
		return this.migrated;		
	}
	public boolean moveMigrateInProgress() {
		return this.moveMigrateInProgress;
	}

	public boolean isCapped()
	{
    	// A zIIP partition with zIIP boost never counts as capped, even when hard capped.
    	if (this.partitionType == ZIIP && this.isZIIPBoost()) return false;

    	// Otherwise, capped means hard capped or a positive absolute cap. A NaN cap counts as
    	// uncapped.
    	if (!this.hardCapped && !(absCapping > 0.0f)) return false;
    	return true;
	}
	
	public boolean isDeleted() { return deleted; }

	public boolean includeInStudy() {
		return includeInStudy;
	}
	
	public boolean isEligibleToBeCopied() {
		return eligibleToBeCopied;
	}

	public boolean isCopiedFromStudy() {
		return copiedFromStudy;
	}

	public boolean isCopiedFromRMF() {
		return copiedFromRMF;
	}
	
	public boolean selectedForMigration() {
		return selectedForMigration;
	}
	
	public boolean copyMigrateInProgress() {
		return copyMigrateInProgress;
	}

	protected float percentOfUsableResource() {
		return this.percentOfUsableResource;
	}

	public boolean smf113DataPresent() {
		// Any positive L1 or memory figure counts as SMF 113 data.
		return this.l1mp > 0f || this.memp > 0f;
	}

	protected String cpumfWorkload() {
		return this.cpumfWorkload;
	}
	
	public String familyKey() {
		return this.familyKey;
	}

	public void setLPARConfig(LPARConfig lpConfig) {
		this.lpConfig = lpConfig;
		this.lpHost  = lpConfig.lpHost();
		// Registers this partition as a listener and takes the next partition key; lpConfig must
		// not be null.
		lpConfig.addPropertyChangeListener(this);
		this.lparView = lpConfig.lparView();		
		this.hwCosts = lpConfig.hardwareCosts();		
		this.partitionKey  = lpConfig.getNextPartitionKey();
	}
	
	protected void resetMigrated() {
		this.migrated = false;
		this.transparentTableICON = null;
		this.configurationKey = this.lpConfig.configurationKey();
		// The linked partition has its in-progress flags and icon reset before the link is
		// dropped.
		if (this.migratedPartition != null) {
			this.migratedPartition.setCopyMigrateInProgress(false);
			this.migratedPartition.setMoveMigrateInProgress(false);
			this.migratedPartition.resetConfigurationTableICON();
			this.migratedPartition = null;
		}
	}
	
	public void setEligibleToBeCopied(boolean eligibleToCopy) {
		this.eligibleToBeCopied = eligibleToCopy;
	}
	
	// this determines if the partition was created from a Study Configuration
    public void setCopiedFromStudy() {
    	this.copiedFromStudy = true;
    	// A partition copied from a study cannot itself be copied.
    	this.eligibleToBeCopied = false;
    }

    // this determines if the partition was created from RMF Discovery Configuration
    public void setCopiedFromRMF() {
    	this.copiedFromRMF = true;
    }

	public void setHiperDispatchActive(boolean active) {
		this.hdActive = active;
	}

	protected void setCorrupted(boolean corrupt) {
		this.corrupted = corrupt;
	}
	
	// a parked fraction of 0.7 or more counts as a whole parked CP; at least one CP stays unparked
	public void setParkedCPs(float parkedCPs, boolean removeParkedEngines) {
		int cps = (int)parkedCPs;
		float fractionalCPs = parkedCPs - (float)cps;
		int calculatedParkedCPs;
		if (fractionalCPs < 0.7f) {
			calculatedParkedCPs = (int)Math.floor(parkedCPs);
		} else {
			calculatedParkedCPs = (int)Math.ceil(parkedCPs);
		}
		// With 5 logical CPs, 2.6 parked rounds down to 2 and leaves 3 unparked, while 2.7 rounds
		// up to 3 and leaves 2. Parking 5 or more still leaves 1.
		this.unparkedCPs = numberOfLCPs - calculatedParkedCPs;
		this.unparkedCPs = this.unparkedCPs > 1 ? this.unparkedCPs : 1;
		// When removeParkedEngines is false, only unparkedCPs changes and the logical CP count is
		// kept.
		this.numberOfLCPs = removeParkedEngines ? this.unparkedCPs : numberOfLCPs;
	}
	/**
	 * Uses the same rounding and floor of one as the two-argument form, so keep the two in step.
	 * This form also records whether the parked figure was an estimate.
	 */
	public void setParkedCPs(float parkedCPs, boolean removeParkedEngines, boolean estimatedParkedCPs) {
		int cps = (int)parkedCPs;
		float fractionalCPs = parkedCPs - (float)cps;
		int calculatedParkedCPs;
		if (fractionalCPs < 0.7f) {
			calculatedParkedCPs = (int)Math.floor(parkedCPs);
		} else {
			calculatedParkedCPs = (int)Math.ceil(parkedCPs);
		}
		this.unparkedCPs = numberOfLCPs - calculatedParkedCPs;
		this.unparkedCPs = this.unparkedCPs > 1 ? this.unparkedCPs : 1;
		this.numberOfLCPs = removeParkedEngines ? this.unparkedCPs : numberOfLCPs;
		this.estimatedParkedCPs = estimatedParkedCPs;
	}

	public void setUserLCPs(int lcps) {
		this.userLCPs = lcps;
	}

	public void setCPUMFWorkload(String workload) {
		this.cpumfWorkload = workload;
	}
	
	public void setFamilyKey(String key) {
		this.familyKey = key;
	}

	public void setPartitionType(int type) {
		this.partitionType = type;
	}

	public void setSRBoostType(int srBoostType) {
		// both the host and the SCP must support 'SRB Speed Boost'
		if (lpHost.supportsSRBSpeedBoost() &&
			scp.srbSpeedBoostSupported()) 
		{
			this.srBoostType = srBoostType;
		}
	}

	public void setSRBoostTypeFromStudy(int srBoostType) {
		// Stores the value without the support check that setSRBoostType applies.
		this.srBoostType = srBoostType;
	}
	
	public void setSRBoostClass(int srBoostClass) {
		if (lpHost.supportsSRBSpeedBoost() &&
			scp.srbSpeedBoostSupported()) 
		{
			this.srBoostClass = srBoostClass;
		}
	}

	public void setSRBoostClassFromStudy(int srBoostClass) {
			// Stores the value without the support check that setSRBoostClass applies.
			this.srBoostClass = srBoostClass;
	}
	
	public void setPercentZAAPZIIPOffload(float percent, int pType) {
		// Only pType 3 or 4 stores a percentage; any other value leaves both unchanged.
		if (pType == 3) {
			this.percentZAAPOffload = percent;
		} else if (pType == 4) {
			this.percentZIIPOffload = percent;
		}
		// Only a general purpose partition reports to the configuration. Each call moves the
		// offloaded-partition count by one: up when the percentage differs from 1, down when it
		// equals 1.
		if (this.partitionType == GENERAL_PURPOSE) {
			if (percent != 1f) {
				this.lpConfig.setUncommittedChanges(true);
				this.lpConfig.setAdjustedZAAPZIIPEligibleContent(true);
			}
			this.lpConfig.updateZAAPZIIPPartitionsOffloaded(percent != 1f ? 1 : -1);
		}
	}

	public void useActualPercentZAAPZIIPOffload() {
		// Utilization starts at -1, so this returns until a loading from 0 up to just below 1 has
		// been set.
		if (!(utilization >= 0f && utilization < 1f)) return;
		//
		LPARDetail parent = this.getParentPartition();
		
		// set offload to edf offload
		this.setPercentZAAPZIIPOffload(this.edfRmfzIIPzAAPLoading, this.partitionType);
		// The parent is given this partition's type, so the value lands in the parent's field for
		// the same engine kind. A parent must be set.
		parent.setPercentZAAPZIIPOffload(this.edfRmfzIIPzAAPLoading, this.partitionType);
	}
	
	
	protected void restoreZPCRDefaultPercentZAAPZIIPOffload() {
		this.percentZAAPOffload = this.defaultPercentZAAPZIIPOffLoad;
		this.percentZIIPOffload = this.defaultPercentZAAPZIIPOffLoad;
	}
	
	protected void restorePreviousPercentZAAPZIIPOffload() {
		this.percentZAAPOffload = this.previousPercentZAAPOffload;
		this.percentZIIPOffload = this.previousPercentZIIPOffload;
	}
	
	public void setPreviousPercentZAAPZIIPOffload() {
		this.previousPercentZAAPOffload = this.percentZAAPOffload;
		this.previousPercentZIIPOffload = this.percentZIIPOffload;
	}
	
	protected void setUsableCapacityExpectedBusy() {
		LPARDetail parent = this.parentPartition;
		// A parent minimum capacity of 1000 with a zAAP offload of 0.4 gives 400 consumed. With
		// this partition's minimum capacity of 800, the usable share is 0.5. Type 3 uses the zAAP
		// percentage and any other type the zIIP one. A minimum capacity of zero makes the float
		// division yield infinity or NaN rather than throw.
		capacityConsumed = parent.getMinCapacity() * (this.partitionType == ZAAP ? this.percentZAAPOffload : this.percentZIIPOffload);
		percentUsable = capacityConsumed / minCapacity;
	}
	
	public void deriveRelativeNestIntensityWorkload() {

		// Two-level cache family keys are assessed from the L1, L2 local and remote, and memory
		// figures; the others from L1, L3, L4 local and remote, and memory. Index 0 of the result
		// holds the workload and index 1 the RNI.
		String[] nestIntensityInfo = FamilyKeys.cpumfTwoLevelCacheFormat(familyKey)
				? LPWKLD.assign2LevelCacheWorkloadHintFromFamilyKey(familyKey, scp.getVersion(), l1mp, l2lp, l2rp, memp)
				: LPWKLD.assign4LevelCacheWorkloadHintFromFamilyKey(familyKey, scp.getVersion(), l1mp, l3p, l4lp, l4rp, memp);

				this.cpumfWorkload = nestIntensityInfo[0];
				this.rni = nestIntensityInfo[1];
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// The 'type' parameter has values of 
	// 0 : General Purpose CPs
	// 1 : IFLs
	// 2 : ICFs
	// 3 : zAAPs
	// 4 : zIIPs
	//////////////////////////////////////////////////////////////////////////////////////////
	public int getLCPEnginesAvailable(int type) {
		int maxLCPsAllowed = scp.getMaxLCPs(this.lpHost.familyName(), this.smtBenefitUsed);
		int zaapEnginesDefined;
		int ziipEnginesDefined;
		int iflEnginesDefined;
		int icfEnginesDefined;
		int generalPurposeEngines;
		int availableLCPs;
		int maxZAAPsAllowed;
		int maxZIIPsAllowed;

		int lcps = 0;
		switch(type) {
		
		// General Purpose CPs
		case 0:
			zaapEnginesDefined = this.zaapKey != -1 ? this.zaapPartition.getNumberOfLCPs() : 0;
			ziipEnginesDefined = this.ziipKey != -1 ? this.ziipPartition.getNumberOfLCPs() : 0;
			// The limit is recomputed with the zIIP's SMT setting, then with the IFL's if one
			// exists, so the IFL setting wins when both are present.
			if (ziipEnginesDefined > 0) maxLCPsAllowed = scp.getMaxLCPs(this.lpHost.familyName(), this.ziipPartition.getSMTBenefitUsed());
			iflEnginesDefined = this.iflKey != -1 ?  this.iflPartition.getNumberOfLCPs() : 0;
			if (iflEnginesDefined > 0) maxLCPsAllowed = scp.getMaxLCPs(this.lpHost.familyName(), this.iflPartition.getSMTBenefitUsed());
			icfEnginesDefined = this.icfKey != -1 ?  this.icfPartition.getNumberOfLCPs() : 0;
			// The flag passed is true for any mode other than SHR.
			generalPurposeEngines = lpConfig.getAvailableTraditionalCPs(this.numberOfLCPs, !this.getLPMode().equals("SHR"));
			// The partition and its zAAP, zIIP, IFL and ICF siblings share one logical CP limit.
			// With a limit of 20, 18 general purpose CPs available and 4 zIIPs defined, the total
			// of 22 exceeds the limit and the result is 20 - 4 = 16. The result can be zero or
			// negative when the siblings already reach the limit.
			lcps = ((generalPurposeEngines + zaapEnginesDefined + ziipEnginesDefined + iflEnginesDefined + icfEnginesDefined) > maxLCPsAllowed) ?
					maxLCPsAllowed - (zaapEnginesDefined + ziipEnginesDefined + iflEnginesDefined + icfEnginesDefined) :
					lpConfig.getAvailableTraditionalCPs(this.numberOfLCPs, !this.getLPMode().equals("SHR"));
			break;
		
		// IFLs
		case 1:
			zaapEnginesDefined = 0;
			ziipEnginesDefined = 0;
			icfEnginesDefined  = 0;
			generalPurposeEngines = 0;
			if (parentKey != -1) {
				generalPurposeEngines = this.parentPartition.getNumberOfLCPs();
				zaapEnginesDefined = this.parentPartition.zaapKey != -1 ? this.parentPartition.zaapPartition.getNumberOfLCPs() : 0;
				ziipEnginesDefined = this.parentPartition.ziipKey != -1 ? this.parentPartition.ziipPartition.getNumberOfLCPs() : 0;
				icfEnginesDefined = this.parentPartition.icfKey != -1 ?  this.parentPartition.icfPartition.getNumberOfLCPs() : 0;
			}
			availableLCPs = lpConfig.getAvailableIFLCPs(!this.getLPMode().equals("SHR"));
			lcps = ((availableLCPs + generalPurposeEngines + zaapEnginesDefined + ziipEnginesDefined + icfEnginesDefined) > maxLCPsAllowed) ?
					maxLCPsAllowed - (generalPurposeEngines + zaapEnginesDefined + ziipEnginesDefined + icfEnginesDefined) :
					 lpConfig.getAvailableIFLCPs(this.numberOfLCPs, !this.getLPMode().equals("SHR"));
			break;

		// ICFs
		case 2:
			zaapEnginesDefined = 0;
			ziipEnginesDefined = 0;
			generalPurposeEngines = 0;
			iflEnginesDefined = 0;
			if (parentKey != -1) {
				generalPurposeEngines = this.parentPartition.getNumberOfLCPs();
				zaapEnginesDefined = this.parentPartition.zaapKey != -1 ? this.parentPartition.zaapPartition.getNumberOfLCPs() : 0;
				ziipEnginesDefined = this.parentPartition.ziipKey != -1 ? this.parentPartition.ziipPartition.getNumberOfLCPs() : 0;
				iflEnginesDefined = this.parentPartition.iflKey != -1 ? this.parentPartition.iflPartition.getNumberOfLCPs() : 0;
			}
			if (iflEnginesDefined > 0) maxLCPsAllowed = scp.getMaxLCPs(this.lpHost.familyName(), this.parentPartition.iflPartition.getSMTBenefitUsed());
			availableLCPs = lpConfig.getAvailableICFCPs(!this.getLPMode().equals("SHR"));
			lcps = ((availableLCPs + generalPurposeEngines + zaapEnginesDefined + ziipEnginesDefined + iflEnginesDefined) > maxLCPsAllowed) ?
					maxLCPsAllowed - (generalPurposeEngines + zaapEnginesDefined + ziipEnginesDefined + iflEnginesDefined) :
					lpConfig.getAvailableICFCPs(this.numberOfLCPs, !this.getLPMode().equals("SHR"));
			// ICFs are also held to the CFCC limit when that limit is positive.
			if (LPWKLD.maxLCPs("CFCC") > 0) lcps = Math.min(lcps, LPWKLD.maxLCPs("CFCC"));
			break;
			
		//zAAPs
		case 3:
			maxZAAPsAllowed = this.scp.getMaxZAAPsAllowed();
			
			// Unlike the IFL and ICF cases, the zAAP and zIIP cases read the parent without
			// checking parentKey, so a parent must be set.
			generalPurposeEngines = this.parentPartition.getNumberOfLCPs();
			ziipEnginesDefined = this.parentPartition.ziipKey != -1 ? this.parentPartition.ziipPartition.getNumberOfLCPs() : 0;
			iflEnginesDefined = this.parentPartition.iflKey != -1 ? this.parentPartition.iflPartition.getNumberOfLCPs() : 0;
			icfEnginesDefined = this.parentPartition.icfKey != -1 ?  this.parentPartition.icfPartition.getNumberOfLCPs() : 0;
			availableLCPs = lpConfig.getAvailableZAAPCPs(!this.getLPMode().equals("SHR"));
			lcps = ((availableLCPs + ziipEnginesDefined + generalPurposeEngines + iflEnginesDefined + icfEnginesDefined) > maxLCPsAllowed) ?
					maxLCPsAllowed - (generalPurposeEngines + ziipEnginesDefined + iflEnginesDefined + icfEnginesDefined) :
					lpConfig.getAvailableZAAPCPs(this.numberOfLCPs, !this.getLPMode().equals("SHR"));
			lcps = lcps <= maxZAAPsAllowed ? lcps : maxZAAPsAllowed;
			break;
			
		//zIIPs
		case 4:
			maxZIIPsAllowed = this.scp.getMaxZIIPsAllowed();
			
			generalPurposeEngines = this.parentPartition.getNumberOfLCPs();
			zaapEnginesDefined = this.parentPartition.zaapKey != -1 ? this.parentPartition.zaapPartition.getNumberOfLCPs() : 0;
			iflEnginesDefined = this.parentPartition.iflKey != -1 ? this.parentPartition.iflPartition.getNumberOfLCPs() : 0;
			if (iflEnginesDefined > 0) maxLCPsAllowed = scp.getMaxLCPs(this.lpHost.familyName(), this.parentPartition.iflPartition.getSMTBenefitUsed());
			icfEnginesDefined = this.parentPartition.icfKey != -1 ?  this.parentPartition.icfPartition.getNumberOfLCPs() : 0;
			availableLCPs = lpConfig.getAvailableZIIPCPs(!this.getLPMode().equals("SHR"));
			lcps = ((availableLCPs + zaapEnginesDefined + generalPurposeEngines + iflEnginesDefined + icfEnginesDefined) > maxLCPsAllowed) ?
					maxLCPsAllowed - (generalPurposeEngines + zaapEnginesDefined + iflEnginesDefined + icfEnginesDefined) :
					lpConfig.getAvailableZIIPCPs(this.numberOfLCPs, !this.getLPMode().equals("SHR"));
			lcps = lcps <= maxZIIPsAllowed ? lcps : maxZIIPsAllowed;
			break;

		}
		// An unknown type returns 0.
		return lcps;
	}
	
	public void setDefaultPartitionName() {
		StringBuffer str = new StringBuffer();
		// Type 2 takes the ICF prefix, type 1 the IFL prefix, and every other type the general
		// purpose prefix.
		str.append(this.partitionType == ICF ? lpConfig.getICFPrefix() : this.partitionType == IFL ? lpConfig.getIFLPrefix() : lpConfig.getGPPrefix());
		str.append("-"); 
		str.append(CInteger.toString(lpConfig.getPartitionKeyForDefaultNameGeneration(this.partitionType) + 1, 2));
		this.partitionName = str.toString();
		// This replaces the key taken in setLPARConfig with one past the next key.
		this.partitionKey  = lpConfig.getNextPartitionKey() + 1;
		this.lpConfig.setUniquePartitionName(this.partitionName);
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
		this.includeInStudy = false;

		if (this.zaapKey != -1) {
			this.zaapPartition.setDeleted(deleted);
			// Keys are cleared after cascading, so later cascades skip these children.
			// includeInStudy is cleared whatever flag is passed.
			this.zaapKey = -1;
		}
		if (this.ziipKey != -1) {
			this.ziipPartition.setDeleted(deleted);
			this.ziipKey = -1;
		}
		if (this.iflKey != -1) {
			this.iflPartition.setDeleted(deleted);
			this.iflKey = -1;
		}
		lpConfig.removePartitionName(this.partitionName);
		lpConfig.deletePropertyChangeListener(this);
		lpConfig.updateConfiguration();
	}
	
	public void deleted() {
		this.deleted = true;
		this.includeInStudy = false;

		// This keeps the child keys, so undelete can reach the children again.
		if (this.zaapKey != -1) {
			this.zaapPartition.deleted();
		}
		if (this.ziipKey != -1) {
			this.ziipPartition.deleted();
		}
		if (this.iflKey != -1) {
			this.iflPartition.deleted();
		}
		if (this.icfKey != -1) {
			this.icfPartition.deleted();
		}
		lpConfig.removePartitionName(this.partitionName);
		lpConfig.deletePropertyChangeListener(this);
		lpConfig.updateConfiguration();
	}
	
	protected void undelete() {
		this.deleted = false;
		this.includeInStudy = true;
		
		this.resetMigration();
		
		if (this.zaapKey != -1) {
			this.zaapPartition.undelete();
			this.zaapPartition.resetMigration();
		}
		if (this.ziipKey != -1) {
			this.ziipPartition.undelete();
			this.ziipPartition.resetMigration();
		}
		if (this.iflKey != -1) {
			this.iflPartition.undelete();
			this.iflPartition.resetMigration();
		}
		if (this.icfKey != -1) {
			this.icfPartition.undelete();
			this.icfPartition.resetMigration();
		}
		if (this.includeInStudy) this.lpConfig.setUniquePartitionName(this.partitionName);
		this.lpConfig.addPropertyChangeListener(this);
		this.lpConfig.updateConfiguration();
	}

	public boolean setPartitionName(String name) { 
		boolean rc = true;
		String priorName = "";
		String newName = name.toUpperCase();
		// The name is uppercased first, so a change in case alone does nothing.
		if (!newName.contentEquals(this.partitionName)) {
			priorName = this.partitionName;
			this.partitionName = newName;
			// if not included in study then don't worry about duplicate names etc.
			if (includeInStudy) {
				// Names are only checked while the partition is in the study. An empty, overlong
				// or duplicate name is still stored, but the partition drops out of the study and
				// false is returned.
				if (newName.length() < 1 || newName.length() > 8 || !this.lpConfig.isPartitionNameUnique(newName)) {
					this.includeInStudy = false;
					rc = false;
				}
				// The prior name is released whether or not the new one was accepted.
				lpConfig.removePartitionName(priorName);
				if (rc) {
					if (includeInStudy) this.lpConfig.setUniquePartitionName(newName);
				}
			}
			// Child partitions take the new name and the study flag.
			if (this.zaapKey != -1) {
				this.zaapPartition.setZAAPPartitionName(newName);
				this.zaapPartition.setIncludeInStudy(includeInStudy);
			}
			if (this.ziipKey != -1) {
				this.ziipPartition.setZIIPPartitionName(newName);
				this.ziipPartition.setIncludeInStudy(includeInStudy);
			}
			if (this.iflKey != -1) {
				this.iflPartition.setIFLPartitionName(newName);
				this.iflPartition.setIncludeInStudy(includeInStudy);
			}
			if (this.icfKey != -1) {
				this.icfPartition.setICFPartitionName(newName);
				this.icfPartition.setIncludeInStudy(includeInStudy);
			}
			this.lpConfig.setConfigurationChanged(true);
		}
		return rc;
	}
	
	/**
	 * This method is used to set the partition name in the case
	 * that the partition is build during the move partition.
	 * CPC names are not copied during move partition,
	 * so default names are created.  This method
	 * allows those names to get replaced.
	 * 
	 * @param name String containing the partition name
	 */
	public void setPartitionNameDuringCopy(String name)
	{
		// Make sure names are uppercase
		partitionName = name.toUpperCase();
	}
	
	/**
	 * This method is used to set the zAAP partition name in the case
	 * that the partition is dynamically built in the model, as opposed to
	 * being built through an XML file.  This method is used in the move partition, as
	 * the SMF data does not reflect the name of the zAAP, only a default name.
	 * 
	 * Can not use setPartitionName for this since that would set all of 
	 * the assoicated partition names.
	 * 
	 * @param name String containing the partition name
	 */
	public void setZAAPPartitionName(String name)
	{
		// Only this object's own name is set, upper-cased, so call this on the child partition
		// itself.
		partitionName = name.toUpperCase();
	}
	
	/**
	 * This method is used to set the zIIP partition name in the case
	 * that the partition is dynamically built in the model, as opposed to
	 * being built through an XML file.  This method is used in the move partition, as
	 * the SMF data does not reflect the name of the zIIP, only a default name.
	 * 
	 * Can not use setPartitionName for this since that would set all of 
	 * the assoicated partition names.
	 * 
	 * @param name String containing the partition name
	 */
	public void setZIIPPartitionName(String name)
	{
		partitionName = name.toUpperCase();
	}
	
	/**
	 * This method is used to set the IFL partition name in the case
	 * that the partition is dynamically built in the model, as opposed to
	 * being built through an XML file.  This method is used in the move partition, as
	 * the SMF data does not reflect the name of the IFL, only a default name.
	 * 
	 * Can not use setPartitionName for this since that would set all of 
	 * the assoicated partition names.
	 * 
	 * @param name String containing the partition name
	 */
	public void setIFLPartitionName(String name)
	{
		partitionName = name.toUpperCase();
	}
	
	/**
	 * This method is used to set the ICF partition name in the case
	 * that the partition is dynamically built in the model, as opposed to
	 * being built through an XML file.  This method is used in the move partition, as
	 * the SMF data does not reflect the name of the ICF, only a default name.
	 * 
	 * Can not use setPartitionName for this since that would set all of 
	 * the assoicated partition names.
	 * 
	 * @param name String containing the partition name
	 */
	public void setICFPartitionName(String name)
	{
		partitionName = name.toUpperCase();
	}
	
	public void setPartitionNumber(int part)
	{
		partitionNumber = part;
	}
	
	/**
	 * setPartitionKey - Defines the partitionKey. 
	 * 
	 *  This is used in the case where the partition is being built during the copy.
	 *  
	 *  For each partition added to the configuration, build a unique partitionKey. This key
	 *  is used to associate logical partitions defined in the PCR 
	 * 
	 */
	public void setPartitionKey()
	{
		// lpConfig must already be set. Each call takes a fresh key from the configuration.
		this.partitionKey = lpConfig.getNextPartitionKey();
	}
	
	/**
	 * setSelectedForMigration - Flags the partition as having been selected for migration. 
	 * 
	 * @param selected if true the partition was selected for migration
	 */
	public void setSelectedForMigration(boolean selected)
	{
		// The selection is passed down to every linked child, so the parent and its children stay
		// selected together.
		selectedForMigration = selected;
		
		// Set the same value for any of the assoicated partitions
		if (ziipKey != -1)
			ziipPartition.setSelectedForMigration(selected);
		if (zaapKey != -1)
			zaapPartition.setSelectedForMigration(selected);
		if (iflKey != -1)
			iflPartition.setSelectedForMigration(selected);
		if (icfKey != -1)
			icfPartition.setSelectedForMigration(selected);
	}
	
	/**
	 * setCopyMigrateInProgress - The partition is part of a set of partitions
	 * that is being used to copy from the original configuration. 
	 * 
	 * @param copyMigrateInProgress if true then partition is part of a copy migrate
	 */
	public void setCopyMigrateInProgress(boolean copyMigrateInProgress)
	{
		// Starting a copy or move clears any pending selection on this partition and on each
		// child.
		selectedForMigration = false;
		this.copyMigrateInProgress = copyMigrateInProgress;
		
		// Set the same value for any of the assoicated partitions
		if (ziipKey != -1)
			ziipPartition.setCopyMigrateInProgress(copyMigrateInProgress);
		if (zaapKey != -1)
			zaapPartition.setCopyMigrateInProgress(copyMigrateInProgress);
		if (iflKey != -1)
			iflPartition.setCopyMigrateInProgress(copyMigrateInProgress);
		if (icfKey != -1)
			icfPartition.setCopyMigrateInProgress(copyMigrateInProgress);
	}
	
	
	/**
	 * setMoveMigrateInProgress - The partition is part of a set of partitions
	 * that is being used to move from the original configuration. 
	 * 
	 * @param moveMigrateInProgress if true then partition is part of a move migrate
	 */
	public void setMoveMigrateInProgress(boolean moveMigrateInProgress)
	{
		selectedForMigration = false;
		this.moveMigrateInProgress = moveMigrateInProgress;
		
		// Set the same value for any of the assoicated partitions
		if (ziipKey != -1)
			ziipPartition.setMoveMigrateInProgress(moveMigrateInProgress);
		if (zaapKey != -1)
			zaapPartition.setMoveMigrateInProgress(moveMigrateInProgress);
		if (iflKey != -1)
			iflPartition.setMoveMigrateInProgress(moveMigrateInProgress);
		if (icfKey != -1)
			icfPartition.setMoveMigrateInProgress(moveMigrateInProgress);
	}
	
	/**
	 * setMigrated - Set partition to migrated.
	 * 
	 * @param migrated - boolean indicating if partition has been migrated.
	 */
	protected void setMigrated(boolean migrated)
	{
		// Both in-progress flags are cleared before commitChanges, so a commit made here never
		// sees a migration as still running. The children are not updated.
		this.migrated = migrated;
		
		// The copyMigrateInProgress and moveMigrateInProgress need to be turned off
		copyMigrateInProgress = false;
		moveMigrateInProgress = false;
		
		commitChanges();
	}
	
	/**
	 * associateMigratedPartition - The partition was migrated to/from the partition in the parm.
	 * 
	 * @param partition - associated partition if moved
	 */
	public void associateMigratedPartition(LPARDetail partition)
	{
		// partition must not be null. This partition takes its copy and move flags from it.
		migratedPartition = partition;
		
		// Set the copy/move in progress 
		copyMigrateInProgress = partition.copyMigrateInProgress();
		moveMigrateInProgress = partition.moveMigrateInProgress();
	}
	
	public void setZAAPKey(int key)
	{
		zaapKey = key;
		// A key of -1 also drops the reference. setZAAPPartition alone leaves the key as it is.
		if (zaapKey == -1)
			zaapPartition = null;
	}
	
	public void setZAAPPartition(LPARDetail zaap)
	{
		zaapPartition = zaap;
	}
	
	/**
	 * setAssociatedZAAPPartition - This method sets the LPARDetail
	 *                               object for the associated zAAP partition
	 *                               of this partition.
	 * 
	 * @param zaap LPARDetail object of the assoicated zAAP partition
	 */
	protected void setAssociatedZAAPPartition(LPARDetail zaap, int key)
	{
		zaapPartition = zaap;
		zaapKey = key;
	}
	
	protected void deleteAssociatedZAAPPartition()
	{
		// The child is given this partition's current deleted flag, not true, so set this
		// partition's flag first.
		if (zaapKey != -1)
		{
			zaapPartition.setDeleted(deleted);
			setZAAPKey(-1);
		}
	}
	
	public void setZIIPKey(int key)
	{
		ziipKey = key;
		if (ziipKey == -1)
			ziipPartition = null;
	}
	
	public void setZIIPPartition(LPARDetail ziip)
	{
		ziipPartition = ziip;
	}
	
	/**
	 * setAssociatedZIIPPartition - This method sets the LPARDetail
	 *                               object for the associated zIIP partition
	 *                               of this partition.
	 * 
	 * @param ziip LPARDetail object of the assoicated zIIP partition
	 */
	protected void setAssociatedZIIPPartition(LPARDetail ziip, int key)
	{
		ziipPartition = ziip;
		ziipKey = key;
	}
	
	protected void deleteAssociatedZIIPPartition()
	{
		if (ziipKey != -1)
		{
			ziipPartition.setDeleted(deleted);
			ziipKey = -1;
		}
	}
	
	public void setIFLKey(int key)
	{
		iflKey = key;
		if (iflKey == -1)
			iflPartition = null;
	}
	
	public void setIFLPartition(LPARDetail ifl)
	{
		iflPartition = ifl;
	}
	
	/**
	 * setAssociatedIFLPartition - This method sets the LPARDetail
	 * 								object for the associated IFL partition
	 * 								of this partition.
	 * 
	 * @param ifl LPARDetail object of the assoicated IFL partition
	 */
	protected void setAssociatedIFLPartition(LPARDetail ifl, int key)
	{
		iflPartition = ifl;
		iflKey = key;
	}
	
	public void setICFKey(int key)
	{
		icfKey = key;
		if (icfKey == -1)
			icfPartition = null;
	}
	
	public void setICFPartition(LPARDetail icf)
	{
		icfPartition = icf;
	}
	
	/**
	 * setAssociatedICFPartition - This method sets the LPARDetail
	 * 								object for the associated ICF partition
	 * 								of this partition.
	 * 
	 * @param icf LPARDetail object of the assoicated ICF partition
	 */
	protected void setAssociatedICFPartition(LPARDetail icf, int key)
	{
		icfPartition = icf;
		icfKey = key;
	}
	
	/**
	 * setParentPartition
	 * 
	 * The method sets the LPARDetail of the parent partition of this
	 * partition. Assoicated zAAPs, zIPPs, IFLs are considered childen of
	 * the zOS partition to which they are assigned.
	 * 
	 * @param parent LPARDetail object of the parent
	 * 
	 */
	public void setParentPartition(LPARDetail  parent)
	{
		parentPartition = parent;
	}
	
	public void setParentKey(int key)
	{
		parentKey = key;
	}
	
	public void setPathToStudyFile(String path)
	{
		this.pathToStudyFile = path;
	}
	
	public void setPathToRMFFile(String path)
	{
		this.rmfReportFile = path;
	}
	
	/**
	 * migrateSCP
	 * 
	 * Method to flag partition and assoicated zAAP and zIIP partitions as having been
	 * modified during an SCP migration.
	 * 
	 * @param scp - The name of the SCP to which the partition was migrated
	 */
	
	protected void migrateSCP(String scp)
	{
		// The limit is read after this.scp is replaced, so the LCP count is compared against the
		// maximum of the new SCP, for the host family and current SMT setting.
		// Everything from the last '*' on is dropped to find the SCP detail, so "z/OS*" looks up
		// "z/OS". The full name, star included, is kept in nonLSPRMeasuredSCPName and passed on to
		// the children.
		this.scp = LPSCP.getSCPDetail((scp.contains("*") ? scp.substring(0, scp.lastIndexOf("*")): scp));
		int maxLCPsAllowed = this.scp.getMaxLCPs(lpHost.familyName(), smtBenefitUsed);
		nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(scp) ? scp : null);
		if (numberOfLCPs > maxLCPsAllowed)
			setIncludeInStudy(false);
		
		// Only the zAAP and zIIP children follow a migration to a z/OS SCP. IFL and ICF children
		// are not migrated here.
		if (scp.startsWith("z/OS"))
		{
			if (zaapKey != -1)
				zaapPartition.migrateSCP(scp);
			if (ziipKey != -1)
				ziipPartition.migrateSCP(scp);
		}
	}
	
	/**
	 * setSCP
	 * 
	 * This method resets the SCP for this partition.  Depending on the partition type
	 * various behavior occurs.
	 *  
	 * @param scp name of SCP we will use to set the partition to
	 * 
	 */
	public boolean setSCP(String scp)
	{
		// The branches match with startsWith and equals, so surrounding blanks would make the name
		// match none of them.
		return setPartitionSCP(scp.trim());
	}
	
	/**
	 * setPartitionSCP
	 * 
	 * Method to set partition SCP value of partition, zAAP and zIIP (if assoicated).
	 * 
	 * If the SCP defined does not support zAAPs/zIIPs, then any associated
	 * zAAPs/zIIPs are deleted.
	 * 
	 * @param partitionSCP name of partition SCP we will use to set the partition to
	 * 
	 * @return boolean false if a z/OS partition exceeds the maximum number of LCPs of the SCP
	 */
	private boolean setPartitionSCP(String partitionSCP)
	{		
		// Only the z/OS and z/VM branches set this. Every other SCP always takes the workload
		// reset below.
		boolean samePreviousSCP = false;
		boolean rc = true;
		
		// If the new scp does not support SMT, make sure the customer did
		// not override with an SMT benefit.
		if (!LPSCP.getSCPDetail(partitionSCP).smtSupported())
		{
			setSMTBenefit(0.0F);
			smtBenefitUsed = false;
		}
		
		// A z/OS partition over its LCP limit keeps its LCP count, returns false and is dropped
		// from the study. The other branches instead reset the count to 1 and return true. The ICF
		// child is not given the SCP here.
		if (partitionSCP.startsWith("z/OS"))
		{
			samePreviousSCP = verifySCPWorkload(partitionSCP);
			scp = LPSCP.getSCPDetail((partitionSCP.contains("*") ? partitionSCP.substring(0, partitionSCP.lastIndexOf("*")): partitionSCP));
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			if (!checkMaxSCPLCPs())
			{
				rc = false;
				setIncludeInStudy(false);
			}
			if (zaapKey != -1)
				zaapPartition.setSCP(partitionSCP);
			if (ziipKey != -1)
				ziipPartition.setSCP(partitionSCP);
			if (iflKey != -1)
				iflPartition.setSCP(partitionSCP);
		}
		
		else if (partitionSCP.startsWith("z/VM"))
		{
			samePreviousSCP = verifySCPWorkload(partitionSCP);
			scp = LPSCP.getSCPDetail(partitionSCP);
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to default for z/VM until something else changes it.
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			if (zaapKey != -1)
				zaapPartition.setSCP(partitionSCP);
			if (ziipKey != -1)
			{
				// The zIIP child's SMT benefit is switched off before it takes the z/VM SCP.
				ziipPartition.setSMTBenefitUsed(false);
				ziipPartition.setSCP(partitionSCP);
			}
			if (iflKey != -1)
				iflPartition.setSCP(partitionSCP);
			if (icfKey != -1)
				icfPartition.setSCP(partitionSCP);
		}
		
		else if (partitionSCP.equals("Linux"))
		{
			// In the Linux-like branches the children are marked deleted and their keys cleared.
			// The methods in this class test the key before using the child reference, so clearing
			// the key is enough to unlink the child here. The ICF child is left in place.
			scp = LPSCP.linuxSCPDetail();
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to 1 for Linux until something else changes the level
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			// If the previous partition was a CF, switch to an OS partition
			if (partitionType == ICF)
				partitionType = 1;
			
			if (zaapKey != -1)
			{
				zaapPartition.setDeleted(true);
				zaapKey = -1;
			}
			if (ziipKey != -1)
			{
				ziipPartition.setDeleted(true);
				ziipKey = -1;
			}
			if (iflKey != -1)
			{
				iflPartition.setDeleted(true);
				iflKey = -1;
			}
		}
		else if (partitionSCP.equals("zAware"))
		{
			scp = LPSCP.zawareSCPDetail();
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to 1 for zAware until something else changes the level
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			// If the previous partition was a CF, switch to an OS partition
			if (partitionType == ICF)
				partitionType = 1;
			
			if (zaapKey != -1)
			{
				zaapPartition.setDeleted(true);
				zaapKey = -1;
			}
			if (ziipKey != -1)
			{
				ziipPartition.setDeleted(true);
				ziipKey = -1;
			}
			if (iflKey != -1)
			{
				iflPartition.setDeleted(true);
				iflKey = -1;
			}
		}
		else if (partitionSCP.equals("zACI"))
		{
			scp = LPSCP.zaciSCPDetail();
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to 1 for zACI until something else changes the level
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			// If the previous partition was a CF, switch to an OS partition
			if (partitionType == ICF)
				partitionType = 1;
			
			if (zaapKey != -1)
			{
				zaapPartition.setDeleted(true);
				zaapKey = -1;
			}
			if (ziipKey != -1)
			{
				ziipPartition.setDeleted(true);
				ziipKey = -1;
			}
			if (iflKey != -1)
			{
				iflPartition.setDeleted(true);
				iflKey = -1;
			}
		}
		else if (partitionSCP.equals("SSC"))
		{
			scp = LPSCP.sscSCPDetail();
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to 1 for SSC until something else changes the level
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			// If the previous partition was a CF, switch to an OS partition
			if (partitionType == ICF)
				partitionType = 1;
			
			if (zaapKey != -1)
			{
				zaapPartition.setDeleted(true);
				zaapKey = -1;
			}
			if (ziipKey != -1)
			{
				ziipPartition.setDeleted(true);
				ziipKey = -1;
			}
			if (iflKey != -1)
			{
				iflPartition.setDeleted(true);
				iflKey = -1;
			}
		}
		else if (partitionSCP.equals("CFCC"))
		{
			// CFCC is the only branch that turns an OS partition (type 1) into a CF (type 2). The
			// Linux-like branches turn a CF back into type 1, and z/VSE leaves the type alone.
			scp = LPSCP.cfccSCPDetail();
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to 1 for CF until something else changes the level
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			// If the previous partition was a OS partition, switch to a CF
			if (partitionType == IFL)
				partitionType = 2;
			
			if (zaapKey != -1)
			{
				zaapPartition.setDeleted(true);
				zaapKey = -1;
			}
			if (ziipKey != -1)
			{
				ziipPartition.setDeleted(true);
				ziipKey = -1;
			}
			if (iflKey != -1)
			{
				iflPartition.setDeleted(true);
				iflKey = -1;
			}
		}
		else if (partitionSCP.equals("z/VSE"))
		{
			scp = LPSCP.vseSCPDetail();
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to 1 for VSE until something else changes the level
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			if (zaapKey != -1)
			{
				zaapPartition.setDeleted(true);
				zaapKey = -1;
			}
			if (ziipKey != -1)
			{
				ziipPartition.setDeleted(true);
				ziipKey = -1;
			}
			if (iflKey != -1)
			{
				iflPartition.setDeleted(true);
				iflKey = -1;
			}
		}
		else if (partitionSCP.equals("KVM"))
		{
			scp = LPSCP.kvmSCPDetail();
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to 1 for KVM until something else changes the level
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			// If the previous partition was a CF, switch to an OS partition
			if (partitionType == ICF)
				partitionType = 1;
			
			if (zaapKey != -1)
			{
				zaapPartition.setDeleted(true);
				zaapKey = -1;
			}
			if (ziipKey != -1)
			{
				ziipPartition.setDeleted(true);
				ziipKey = -1;
			}
			if (iflKey != -1)
			{
				iflPartition.setDeleted(true);
				iflKey = -1;
			}
		}
		
		// If partition is being set to Not IPLd propagate down to assoicated partitions.
		else if (partitionSCP.equals(LPSCP.Z_NOT_IPLED_SCP))
		{
			// Not IPLd is passed on to all four children, ICF included.
			scp = LPSCP.notIPLdSCPDetail();
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to 1 for Not IPLd until something else changes the value
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			if (zaapKey != -1)
				zaapPartition.setSCP(partitionSCP);
			if (ziipKey != -1)
				ziipPartition.setSCP(partitionSCP);
			if (iflKey != -1)
				iflPartition.setSCP(partitionSCP);
			if (icfKey != -1)
				icfPartition.setSCP(partitionSCP);
		}
		
		
		// Now fix the scpView to match the base SCP
		scpView = (scp.getLPARSCPName().startsWith("z/OS") ? 0
				:(scp.getLPARSCPName().startsWith("z/VM") ?  2
						:(scp.getLPARSCPName().equals("Linux") ?  3
								:(scp.getLPARSCPName().equals("z/VSE") ?  4
								 :(scp.getLPARSCPName().equals("zAware") ?  3
								 :(scp.getLPARSCPName().equals("zACI") ?  3
								 :(scp.getLPARSCPName().equals("KVM") ?  3
								 :(scp.getLPARSCPName().equals("SSC") ?  3 // treat SSC like a Linux SCP partition	
								 :(scp.getLPARSCPName().equals(LPSCP.Z_NOT_IPLED_SCP) ? 7
										 :5)
								 ))))))));
		
		
		// A new SCP replaces the workload with that SCP's default. A CF partition under z/VM (type
		// 2, view 2) takes the default for the ICF partition SCP instead.
		if (!samePreviousSCP)
		{
			if (partitionType == ICF && scpView == 2)
				setWorkload(LPWKLD.zpcrDefaultWorkload(LPSCP.defaultPartitionSCP("ICF", true)));
			else
				setWorkload(LPWKLD.zpcrDefaultWorkload(scp.getLPARSCPName()));
		}
		// Since we are dealing with just an SCP change don't need to reset processors.
		// Just forcing a studyResults recalculation.
		else
		{
			// Need to set configuration as modified
			if (rc)
				lpConfig.updateConfiguration();
		}
		
		return rc;
	}
	
	/**
	 * This sets only this partition's own mode. It does not pass the mode to the children or
	 * update the configuration, unlike setLPMode.
	 */
	public void setLPModeFromStudy(String partitionModeName)
	{
		// If the study spreadsheet indicates DEDICATED, then make sure share weight is negative
		if (partitionModeName.equals("DED"))
		{
			lpMode = 0;
			// Dedicated mode is stored as a negative share weight, so 100 becomes -100. Shared
			// mode turns a negative weight back to positive.
			shareWeight = (-1 * shareWeight);
			hardCapped = false;
			absCappingUsed = false;
		}
		else
		{
			lpMode = 1;
			// If share weight is negative, then flip it
			if (shareWeight < 0)
			{
				shareWeight = (-1 * shareWeight);
			}
		}
	}
	
	public boolean setLPMode(String partitionModeName)
	{
		// rc is never set to false, so this always returns true.
		boolean rc = true;
		
		// If the study spreadsheet indicates Dedicated, then make sure share weight
		// is negative.
		if (partitionModeName.equals("DED"))
		{
			// If the partition needs to be flipped from SHARED to DEDICATED and there
			// is an assoicated zAAP or zIIP we need to force the 
			// customer into one configuration.  Otherwise they could
			// get dedicated=dedicated which is a mixed config.
			if (lpMode == 1 && (zaapKey != -1 || ziipKey != -1 || iflKey != -1 || icfKey != -1))
			{
				resetSharedOverheads();
				lpMode = 0;
				shareWeight = (-1 * shareWeight);
				hardCapped = false;
				absCappingUsed = false;
			}
			else if (lpMode == 1)
			{
				// Remove the Shared LPAR Overhead before switching to Dedicated
				resetSharedOverheads();
				// Shared overheads are removed before lpMode changes, while the partition is still
				// shared.
				lpMode = 0;
				shareWeight = (-1 * shareWeight);
				hardCapped = false;
				absCappingUsed = false;

				// Verify a dedicated config
				if (includeInStudy && !lpConfig.verifyConfiguration(numberOfLCPs, this))
					setIncludeInStudy(false);	
			}
			
		}
		else
		{
			lpMode = 1;
			// If share weight is negative, then flip it
			if (shareWeight < 0)
			{
				shareWeight = (-1 * shareWeight);
			}
		}
		
		// Adjust any assoicated zAAP partition to match the shared/ded of it parent.
		if (zaapKey != -1 && rc)
		{
			// If the partition needs to be flipped from SHARED to DEDICATED
			if (partitionModeName.equals("DED") && zaapPartition.lpMode == 1)
			{
				// Remove any shared processor ovehead before flipping to dedicated
				zaapPartition.resetSharedOverheads();
			}
			// The child's fields are set directly, so the child's own setters and their side
			// effects do not run. The child inherits this partition's share weight, its sign
			// included, and its study inclusion.
			zaapPartition.shareWeight = shareWeight;
			zaapPartition.lpMode = lpMode;
			zaapPartition.includeInStudy = includeInStudy;
		}
		
		// Adjust any assoicated zIIP partition to match the shared/ded of it parent.
		if (ziipKey != -1 && rc)
		{
			// If the partition needs to be flipped from SHARED to DEDICATED
			if (partitionModeName.equals("DED") && ziipPartition.lpMode == 1)
			{
				// Remove any shared processor ovehead before flipping to dedicated
				ziipPartition.resetSharedOverheads();
			}
			ziipPartition.shareWeight = shareWeight;
			ziipPartition.lpMode = lpMode;
			ziipPartition.includeInStudy = includeInStudy;
		}
		
		// Adjust any assoicated IFL partition to match the shared/ded of it parent.
		if (iflKey != -1 && rc)
		{
			// If the partition needs to be flipped from SHARED to DEDICATED
			if (partitionModeName.equals("DED") && iflPartition.lpMode == 1)
			{
				// Remove any shared processor ovehead before flipping to dedicated
				iflPartition.resetSharedOverheads();
			}
			iflPartition.shareWeight = shareWeight;
			iflPartition.lpMode = lpMode;
			iflPartition.includeInStudy = includeInStudy;
		}
		
		// Adjust any assoicated ICF partition to match the shared/ded of it parent.
		if (icfKey != -1 && rc)
		{
			// If the partition needs to be flipped from SHARED to DEDICATED
			if (partitionModeName.equals("DED") && icfPartition.lpMode == 1)
			{
				// Remove any shared processor ovehead before flipping to dedicated
				icfPartition.resetSharedOverheads();
			}
			icfPartition.shareWeight = shareWeight;
			icfPartition.lpMode = lpMode;
			icfPartition.includeInStudy = includeInStudy;
		}
		
		// This runs after every child has taken the parent's mode, so the check sees the final
		// combined state.
		if ((zaapKey != -1 || ziipKey != -1 || iflKey != -1 || icfKey != -1) && !verifyPartitionMode())
		{
			setIncludeInStudy(false);
		}
		
		// The configuration is updated on every call, whatever mode was asked for.
		lpConfig.updateConfiguration();
		return rc;
	}
	
	// There are several ways to set the Workload, do it here where it can be centralized
	public void setWorkload(String newWorkload)
	{
		changeWorkload(newWorkload);
	}
	
	public void setWorkloadFromCPUMF()
	{
		changeWorkload(cpumfWorkload);
	}
	
	
	// Used to set the workload field during study migration when we
	// want to keep the workload name
	protected void migrateWorkload(String workload)
	{
		// First set the value on the observed lp
		this.workload = workload;
		
		// Before returning also set any zAAP, zIIP and IFL assoicated partitions
		if (zaapKey != -1)
			zaapPartition.migrateWorkload(workload);
		if (ziipKey != -1)
			ziipPartition.migrateWorkload(workload);
		if (iflKey != -1)
			iflPartition.migrateWorkload(workload);
	}

	private void changeWorkload(String workloadIn) {
		// The partners get the trimmed name, while the Linux and KVM test uses the text as passed.
		String workload = workloadIn.trim();
		this.workload = workload;
		checkMaxLCPs(numberOfLCPs);
        
		if (!study.isCP3000Mode() && (LPSCP.linuxWorkload(workloadIn) || LPSCP.kvmWorkload(workloadIn) ) &&
				!study.largeNWayDisclaimerShown()) {
			checkSIMaxLCPMessage(numberOfLCPs);
		}
		if (zaapKey != -1) {
			zaapPartition.setWorkload(workload);
		}
		if (ziipKey != -1) {
			ziipPartition.setWorkload(workload);
		}
		lpConfig.updateConfiguration();
	}
	
	public void setRollbackSMT(float smt, boolean measured) {
		// Only the first uncommitted change saves the old benefit and flags; later calls just set
		// the new values.
		if (rollbackSMT == -1) {
			uncommittedChanges = true;
			rollbackSMT = smtBenefit;
			rollbackSMTMeasured = isSmtBenefitMeasured();
			rollbackSMTUsed = getSMTBenefitUsed();
			lpConfig.setUncommittedChanges(true);
		}
		
		setSMTBenefit(smt);
		setSmtBenefitMeasured(measured);
	}
	
	/*
	 * Set SMT Benefit Used explicitly, keeping the previous SMT used and
	 * measured flags for rollback.
	 */
	protected void setRollbackSMTUsed(boolean smtUsed) {
		
		// Like the other rollback setters, only the first uncommitted change saves the used and
		// measured flags.
		if (rollbackSMTUsed == null) rollbackSMTUsed = smtBenefitUsed;
		if (rollbackSMTMeasured == null) rollbackSMTMeasured = isSmtBenefitMeasured();
		setSMTBenefitUsed(smtUsed);
		
		uncommittedChanges = true;
		lpConfig.setUncommittedChanges(true);
	}
	
	/*
	 * Keeps the first LCP count for rollback and sets the new count.
	 * 
	 * Return true if the number of LCPs is able to be set from this method
	 */
	public boolean setRollbackNumberOfLCPs(int lcps) {
		boolean rc = true;
		
		uncommittedChanges = true;
		// -1 means no rollback value is saved; only the count before the first uncommitted change
		// is kept.
		rollbackLCPs = rollbackLCPs == -1 ? numberOfLCPs : rollbackLCPs;
		lpConfig.setUncommittedChanges(true);
		rc = setNumberOfLCPs(lcps, false);
		
		return rc;
	}
	
	/*
	 * Validates and sets the number of logical processors for this partition.
	 * While a study is loading (loadStudy) the large n-way message is not shown.
	 * 
	 * Return true if the number of LCPs was accepted.
	 */
	public boolean setNumberOfLCPs(int lcps, boolean loadStudy) {
		
		String os = scp.getVersion();
		String scpName;
		boolean rc = true;
		// the OS name is the text up to the first space, or the whole string if there is none
		try {
			scpName = os.substring(0, os.indexOf(" "));
		} catch (Exception e) {
			scpName = os;
		}

		// OS names that match none of these skip the maximum check and go straight to the pool
		// check.
		if (scpName.equals("Linux")) {
			if (!checkMaxLCPs(lcps)) {
				rc = false;
			}
		} else if (scpName.startsWith("z/VM")) {
			if (!checkMaxLCPs(lcps)) {
				rc = false;
			}
		} else if (scpName.equals("zAware")) {
			if (!checkMaxLCPs(lcps)) {
				rc = false;
			}
		} else if (scpName.startsWith("z/OS")) {
			if (!checkMaxLCPs(lcps)) {
				rc = false;
			}
		} else if (scpName.equals("z/VSE")) {
			if (!checkMaxLCPs(lcps)) {
				rc = false;
			}
		} else if (scpName.equals("CFCC")) {
			if (!checkMaxLCPs(lcps)) {
				rc = false;
			}
		} else if (scpName.equals("KVM")) {
			if (!checkMaxLCPs(lcps)) {
				rc = false;
			}
		} else if (scpName.equals("zACI")) {
			if (!checkMaxLCPs(lcps)) { 
				rc = false;
			}
		} else if (scpName.equals("SSC")) {
			if (!checkMaxLCPs(lcps)) {
				rc = false;
			}
		}

		// The large n-way message appears only for an accepted Linux or KVM count outside CP3000
		// mode, once per study, and never while loading.
		if (rc && !study.isCP3000Mode() && (scpName.equals("Linux") || scpName.equals("KVM"))&&
				!study.largeNWayDisclaimerShown() && !loadStudy) {
						
			checkSIMaxLCPMessage(lcps);
		}

		if (rc) {
			rc = validateIndividualPoolNumberOfLCPs(lcps, loadStudy);
		}

		// SMT is turned off for zIIP and IFL partitions with more LCPs than the SMT maximum
		if (rc && scp.smtSupported() && (partitionType == ZIIP || partitionType == IFL)) {
			// numberOfLCPs already holds the new count here, so SMT is switched off once it
			// exceeds the SMT maximum.
			if (numberOfLCPs > scp.getMaxLCPs(lpHost.familyName(), true)) {
				smtBenefitUsed = false;
			}
		}

		// The configuration is recalculated even when the count was rejected.
		lpConfig.updateConfiguration();

		return rc;
	}
	
	private boolean validateIndividualPoolNumberOfLCPs(int lcps, boolean loadStudy) {

		boolean rc = true;
		switch (partitionType) {
		case GENERAL_PURPOSE:
			// Counts of zero or below are always rejected; numberOfLCPs only changes when the
			// count fits the pool for the current mode.
			if (lcps > 0 && lpMode == 1 && lcps <= lpConfig.getAvailableTraditionalCPs(false)) {
				numberOfLCPs = lcps;
			} else if (lcps > 0 && lpMode == 0 && lcps <= lpConfig.getAvailableTraditionalCPs(lcps, true)) {
				numberOfLCPs = lcps;
			} else {
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
			
			break;
		case IFL:

			if (lpMode == 1 && lcps > 0 && lcps <= lpConfig.getAvailableIFLCPs(false)) {
				numberOfLCPs = lcps;
			} else if (lpMode == 0 && lcps > 0 && lcps <= lpConfig.getAvailableIFLCPs(lcps, true)) {
				numberOfLCPs = lcps;
			} else {
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
			break;
		case ICF:
			if (lpMode == 1 && lcps > 0 && lcps <= lpConfig.getAvailableICFCPs(false)) {
				numberOfLCPs = lcps;
			} else if (lpMode == 0 && lcps > 0
					&& lcps <= lpConfig.getAvailableICFCPs(lcps, true)
					) {
				numberOfLCPs = lcps;
			} else {
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
			break;
		case ZAAP:

			if (lpMode == 1 && lcps > 0 && lcps <= lpConfig.getAvailableZAAPCPs(false)) {
				numberOfLCPs = lcps;
			} else if (lpMode == 0 && lcps > 0 && lcps <= lpConfig.getAvailableZAAPCPs(lcps, true)) {
				numberOfLCPs = lcps;
			} else {
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
			break;
		case ZIIP:

			if (lpMode == 1 && lcps > 0 && lcps <= lpConfig.getAvailableZIIPCPs(false)) {
				numberOfLCPs = lcps;
			} else if (lpMode == 0 && lcps > 0 && lcps <= lpConfig.getAvailableZIIPCPs(lcps, true)) {
				numberOfLCPs = lcps;
			} else {
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
			break;
		}
		
		// A failed SCP-wide check returns false, but a count accepted above stays in numberOfLCPs.
		if (!checkMaxSCPLCPs()) {
			forceZAAPZIIPIFLICFGPInclude(partitionType);
			rc = false;
		}
		
		return rc;
	}

	public void setMigratedNumberOfLCPs(int lcps) {
		numberOfLCPs = lcps;
	}
	
	private void calcLCPCounts() {
		calcOptimalLCPs();

	}
	
	/*
	 * build the optimal LCP count
	 */
	private void calcOptimalLCPs() {
		
		// Types other than 0, 1, 3 and 4 fall through to the ICF pool.
		int sharedRCPs = partitionType == GENERAL_PURPOSE ? lpConfig.getSharedTraditionalAvailableCPs()
				: partitionType == ZAAP ?   lpConfig.getSharedZAAPAvailableCPs() 
				: partitionType == ZIIP ? lpConfig.getSharedZIIPAvailableCPs()
				: partitionType == IFL ? lpConfig.getSharedIFLAvailableCPs() : lpConfig.getSharedICFAvailableCPs();
		
		boolean baseHasOneForPool = numberOfCPs == 1;
		
		boolean ignoreCurrentSetting = true;
		// With a factor of 0.25 a partition counts as big once its rounded fair share reaches 2 /
		// 0.25 = 8 LCPs; big partitions get two spare LCPs, smaller ones at least a quarter of
		// their fair share as headroom.
		double optimizeFactor = 0.25;
		int maxLCPsAllowed = scp.getMaxLCPs(lpHost.familyName(), smtBenefitUsed);
		if (associatedZIIPPartitionPresent()) {
			maxLCPsAllowed = scp.getMaxLCPs(lpHost.familyName(), ziipPartition.getSMTBenefitUsed());
		} else if (associatedIFLPartitionPresent()) {
			maxLCPsAllowed = scp.getMaxLCPs(lpHost.familyName(), iflPartition.getSMTBenefitUsed());

		}
		
		int gplcps = 0;

		// leave room for this partition next to the parent's optimal count
		if (parentPartitionIncludedInStudy()) {
			gplcps = (int) parentPartition.optimalLCPs();
			// When the parent already holds the maximum, one LCP is taken from the parent's stored
			// optimum so this partition still gets at least one.
			if (gplcps == maxLCPsAllowed) {
				gplcps--;
				parentPartition.optimalLCPs -=1.0;
			}
		}
		
		fairShare = sharedRCPs * weightPercent;

		// With no fair share, for example a weight of zero or no shared CPs, the current count is
		// kept as the optimum.
		if (fairShare == 0.0) {
			optimalLCPs = numberOfLCPs;
		} else if (!baseHasOneForPool && numberOfLCPs == 1.0) {
			optimalLCPs = 1.0; 
		} else if (!ignoreCurrentSetting && numberOfLCPs < fairShare) {
			optimalLCPs = numberOfLCPs;
		} else { 
			
			double bigLpar = 2 / optimizeFactor;
			// Example: 10 shared CPs at 30% weight give a fair share of 3.0, rounded to 3; the
			// headroom is 0 but must be 0.75, so the result is ceil(3.75) = 4. A fair share of 9
			// instead gives min(10, 11) = 10.
			double adjustedLogicalEngines = fairShare <= 2.0 ? 2.0 : Math.ceil(fairShare);

			if (adjustedLogicalEngines >= bigLpar) { 
				optimalLCPs = Math.min(sharedRCPs,  (Math.ceil(adjustedLogicalEngines + 2)));
			} else {
				double whiteSpace = adjustedLogicalEngines - fairShare;
				double whiteSpaceMin = fairShare * optimizeFactor;
				if (whiteSpace >= whiteSpaceMin) {
					optimalLCPs = Math.min(sharedRCPs, adjustedLogicalEngines);
				} else {
					optimalLCPs = Math.min(sharedRCPs, (Math.ceil(fairShare + whiteSpaceMin)));
				}
			}
		}
		
		// The parent's count plus this count may never exceed the SCP maximum, so this partition
		// takes what is left.
		optimalLCPs = optimalLCPs + gplcps > maxLCPsAllowed ?  maxLCPsAllowed - gplcps : optimalLCPs;

	}
	
	/*
	 * Keeps the first share weight for rollback and sets the new weight.
	 * 
	 * Return true if the weight is able to be set from this method
	 */
	public boolean setRollbackShareWeight(int newWeight) {
		boolean rc = true;
		
		uncommittedChanges = true;
		rollbackWeight = rollbackWeight == -1 ? shareWeight : rollbackWeight;
		lpConfig.setUncommittedChanges(true);
		rc = setShareWeight(newWeight);
		
		return rc;
	}
	
	public void setShareWeightDuringLoad(int newWeight) {
		// Values below 1 keep the current weight; there is no upper limit and no configuration
		// update during loading.
		shareWeight = newWeight < 1 ? shareWeight : newWeight;
	}
	
	/*
	 * Set the associated share weight for this partition 
	 * 
	 * return true if weight was accepted.
	 */
	public boolean setShareWeight(int newWeight) {
		boolean rc = false;
		// Weights from 1 to 999 are accepted.
		if (newWeight >= 1 && newWeight < 1000) {
			shareWeight = newWeight;
			lpConfig.updateConfiguration();
			rc = true;
		}
		return rc;
	}
	
	/*
	 * Set the associated share weight for this partition as well
	 * as any associated zAAPs and/or zIIPs.
	 * 
	 * return true if weight was accepted.
	 */
	public boolean defineShareWeight(int newWeight) {
		boolean rc = false;
		if (newWeight >= 1 && newWeight < 1000) {
			shareWeight = newWeight;
			lpConfig.updateConfiguration();
 
			/*
			 * keep the weight consistent across the parent, zAAP and zIIP partitions
			 */
			if (zaapKey != -1) {
				// The partner setters take the same range, so their results are not checked.
				zaapPartition.setShareWeight(newWeight);
			}
			if (ziipKey != -1) {
				ziipPartition.setShareWeight(newWeight);
			}
			rc = true;
		}
		return rc;
	}
	
	/*
	 * Remember the current LCP count as the user LCP setting.
	 */
	protected void initializeUserLCP() {
		userLCPs = numberOfLCPs;
	}

	/*
	 * Unparked LCPs applied; without an unparked count the rollback count is used.
	 */
	protected void applyUnparkedLCPs() {
		uncommittedChanges = true;
		lpConfig.setUncommittedChanges(true);
		rollbackLCPs = rollbackLCPs > -1 ? rollbackLCPs : numberOfLCPs;
		// With no unparked count the rollback count is applied, which is the count from before the
		// first uncommitted change.
		numberOfLCPs = unparkedCPs > 0 ? unparkedCPs : rollbackLCPs;
	}

	/*
	 * moderate LCPs recommendation applied
	 */
	protected void applyModerateLCPs() {
		if (getLPMode().equals("SHR")) {
			uncommittedChanges = true;
			lpConfig.setUncommittedChanges(true);
			rollbackLCPs = rollbackLCPs > -1 ? rollbackLCPs : numberOfLCPs;
			numberOfLCPs = moderateLCPs;
		}
	}

	/*
	 * Optimal LCPs recommendation applied
	 */
	protected void applyOptimalLCPs() {
		if (getLPMode().equals("SHR")) {
			uncommittedChanges = true;
			lpConfig.setUncommittedChanges(true);
			rollbackLCPs = rollbackLCPs > -1 ? rollbackLCPs : numberOfLCPs;
			// The cast drops any fraction of the optimum.
			numberOfLCPs = (int) optimalLCPs;
		}
	}

	/*
	 * Minimum LCPs recommendation applied
	 */
	protected void applyMinimalLCPs() {
		if (getLPMode().equals("SHR")) {

			uncommittedChanges = true;
			lpConfig.setUncommittedChanges(true);
			rollbackLCPs = rollbackLCPs > -1 ? rollbackLCPs : numberOfLCPs;
			numberOfLCPs = minimumLCPs;
		}
	}

	/*
	 * User LCPs applied
	 */
	protected void applyUserLCPs() {
		uncommittedChanges = true;
		lpConfig.setUncommittedChanges(true);
		rollbackLCPs = rollbackLCPs > -1 ? rollbackLCPs : numberOfLCPs;
		numberOfLCPs = userLCPs;
	}

	public void setRNI(String rni) {
		this.rni = rni;
	}

	public void setL1MP(float l1mp) {
		this.l1mp = l1mp;
	}

	public void setMEMP(float memp) {
		this.memp = memp;
	}

	public void setL2LP(float l2lp) {
		this.l2lp = l2lp;
	}

	public void setL2RP(float l2rp) {
		this.l2rp = l2rp;
	}

	public void setL3P(float l3p) {
		this.l3p = l3p;
	}

	public void setL4LP(float l4lp) {
		this.l4lp = l4lp;
	}

	public void setL4RP(float l4rp) {
		this.l4rp = l4rp;
	}

	public void setCPI(float cpi) {
		this.cpi = cpi;
	}
	
	public void setSCPL1M(float scpl1m) {
		this.scpl1m = scpl1m;
	}

	public void setRollbackCapped(boolean capped) {
		uncommittedChanges = true;
		// Stored as 1 or 0; -1 means no rollback value is saved.
		rollbackCapping = rollbackCapping == -1 ? (hardCapped ? 1 : 0) : rollbackCapping;
		lpConfig.setUncommittedChanges(true);
		setHardCapped(capped);
		/*
		 * absolute capping is switched off when hard capping is removed
		 */
		if (!capped) {
			absCappingUsed = false;
		}
	}

	/*
	 * For LPAR capping changes no associated zAAP or zIIP configurations are affected
	 */
	public void setHardCapped(boolean hardCapped) {
		this.hardCapped = hardCapped;
		lpConfig.updateConfiguration();
	}

	/*
	 * For LPAR capping changes no associated zAAP or zIIP configurations are affected
	 */
	public void setABSCappingUsed(Boolean absCappingUsed) {
		this.absCappingUsed = absCappingUsed;
		lpConfig.updateConfiguration();
	}

	/*
	 * For LPAR capping changes no associated zAAP or zIIP configurations are affected
	 */
	public boolean setABSCapping(float absCapping) {
		this.absCapping = absCapping;
		lpConfig.updateConfiguration();
		return true;
	}

	public boolean validateABSCapping() {
		// Zero or a negative value turns absolute capping off; a value above the LCP count is
		// rejected and also turns it off.
		if (absCapping <= 0) {
			absCappingInputValid = true;
			absCappingInputExceedsLCPs = false;
			absCappingUsed = false;
			absCappingInputTooLow = false;
		} else if (absCapping <= numberOfLCPs) {
			absCappingInputValid = true;
			absCappingInputExceedsLCPs = false;
			absCappingUsed = true;
			absCappingMaxCapacity = calcABSCappingMaxCapacity();
		} else {
			absCappingInputValid = false;
			absCappingInputExceedsLCPs = true;
			absCappingUsed = false;
			absCappingInputTooLow =  false;
		}
		
		return absCappingInputValid;
	}

	public float calcABSCappingMaxCapacity() {
		if (lpHost.supportsSMT()) {
			// The per-LCP capacity is scaled by the cap; for example 1000 over 4 LCPs with a cap
			// of 1.5 gives 375.
			return uncappedSMTMaxCapacity / numberOfLCPs * absCapping;
		} else {
			return uncappedMaxCapacity / numberOfLCPs * absCapping;
		}
	}

	public float absCapMaxPercent() {

		float absCapMax = calcABSCappingMaxCapacity();

		if (absCapMax == (float) 0) {
			return 0;
		}
		if (lpHost.supportsSMT()) {
			// This equals the cap times lcpsOfUsableRCPs over numberOfLCPs; a cap of 1.5 with 4
			// LCPs and 8 usable gives 3.0.
			return absCapMax / (uncappedSMTMaxCapacity / lcpsOfUsableRCPs);
		} else {

			return absCapMax / (uncappedMaxCapacity / lcpsOfUsableRCPs);
		}
	}

	/*
	 * The SMT benefit is given in percent.
	 */
	public boolean setSMTBenefit(float smtBenefit) {
		// The input is a percent and is stored as a fraction, so 25 becomes 0.25.
		this.smtBenefit = smtBenefit / 100.0f;
		return validateSMTBenefit();
	}
	
	public void setSMTBenefitMeasuredSaved(float smtBenefitMeasured) {
		this.smtBenefitMeasuredSaved = smtBenefitMeasured;
	}
	
	public float getSMTBenefitMeasuredSaved() {
		return smtBenefitMeasuredSaved;
	}

	public void setEdfRmfzIIPzAAPLoading(float zIIPzAAPLoading) {
		this.edfRmfzIIPzAAPLoading = zIIPzAAPLoading;
	}
	
	public float getEdfRmfzIIPzAAPLoading() {
		return edfRmfzIIPzAAPLoading;
	}
	
	public boolean validateSMTBenefit() {
		// Without SMT support on the host the SMT capacities are left unchanged.
		if (!lpHost.supportsSMT()) {
			return false;
		}
	
		// Fractions above -1.0 up to 1.0 are usable; otherwise the SMT capacities fall back to the
		// non-SMT values.
		if (smtBenefit > -1.0f && smtBenefit <= (float) 1.0) {
			smtMinCapacity = calcSMTMinCapacity(smtBenefit);
			smtMaxCapacity = calcSMTMaxCapacity(smtBenefit);
			uncappedSMTMaxCapacity = calcUncappedSMTMaxCapacity(smtBenefit);
			smtBenefitInputUsable = true;
		} else {
			smtMaxCapacity = maxCapacity;
			smtMinCapacity = minCapacity;
			uncappedSMTMaxCapacity = uncappedMaxCapacity;
			
			smtBenefitInputUsable = false;
		}

		return smtBenefitInputUsable;
	}

	public float calcSMTMinCapacity(float smtBenefit) {
		return (minCapacity * (1 + smtBenefit));
	}

	public float calcSMTMaxCapacity(float smtBenefit) {

		// The absolute capping capacity is used only when its input is valid, it is switched on,
		// and hard capping is off; for example 500 with a benefit of 0.2 gives 600.
		if (absCappingInputValid && absCappingUsed && !hardCapped) {
			return (absCappingMaxCapacity * ((float) 1.0 + smtBenefit));
		} else {
			return (maxCapacity * ((float) 1.0 + smtBenefit));
		}
	}

	public float calcUncappedSMTMaxCapacity(float smtBenefit) {
		return (uncappedMaxCapacity * ((float) 1.0 + smtBenefit));
	}

	protected void defineCapped(boolean hardCapped) {
		setHardCapped(hardCapped);
		// Unlike setHardCapped, this also passes the capping to the associated zAAP and zIIP
		// partitions.
		if (zaapKey != -1) {
			zaapPartition.setHardCapped(hardCapped);
		}
		if (ziipKey != -1) {
			ziipPartition.setHardCapped(hardCapped);
		}
	}

	protected boolean defineABSCap(float abs) {
		setABSCapping(abs);
		if (zaapKey != -1) {
			zaapPartition.setABSCapping(absCapping);
		}
		if (ziipKey != -1) {
			ziipPartition.setABSCapping(absCapping);
		}

		// Only this partition's cap is validated; the partners take the value unchecked.
		return validateABSCapping();
	}

	public void setPoolCapacity(float capacity) {
		poolCapacity = capacity;
	}

	public void setUtilization(float utilization) {
		// The input is a percent and is stored as a fraction.
		this.utilization = utilization / 100.0f;
	}

	public void setZAAPZIIPCurrentUtilization(float utilization) {
		// The value is stored as given, without the percent conversion.
		this.utilization = utilization;
	}

  public boolean setIncludeInStudy(boolean include) {
    boolean rc = true;
    if (include) {
      if (!this.includeInStudy) {
        // workload and partitionName must be non-null here. Turning on a partition that is already
        // included skips every check.
        if (workload.equals("unknown")) {
          rc = false;
        } else if (shareWeight > 999) {
          rc = false;
        } else if (partitionName.length() < 1 || partitionName.length() > 8) {
          rc = false;
        } else if (scp.actualLSPRMeasuredSCPName() != null) {
          if (lpHost.scpSupported(getSCPName(), lpMode, partitionType)) {
            // Top-level partitions must pass configuration, LCP-limit and unique-name checks, and
            // then register their name.
            if (lpConfig.verifyConfiguration(this) && checkMaxSCPLCPs() && lpConfig.isPartitionNameUnique(partitionName)) {
              includeInStudy = include;
              lpConfig.setUniquePartitionName(partitionName);
            } else {
              rc = false;
            }
          } else {
            rc = false;
          }
        } else {
          if (!lpHost.scpSupported(getSCPName(), lpMode, partitionType)) {
            rc = false;
          } else if (lpConfig.verifyConfiguration(this) && checkMaxSCPLCPs() && lpConfig.isPartitionNameUnique(partitionName) && gpPartition()) {
            includeInStudy = include;
            lpConfig.setUniquePartitionName(partitionName);
          } else if (lpConfig.verifyConfiguration(this) && checkMaxSCPLCPs() && partitionType == ZAAP) {
            // A companion partition whose parent is already included is accepted without the name
            // check and registers no name of its own.
            if (parentPartition.includeInStudy) {
              includeInStudy = include;
            } else if (lpConfig.isPartitionNameUnique(partitionName)) {
              includeInStudy = include;
            } else {
              rc = false;
            }
          } else if (lpConfig.verifyConfiguration(this) && checkMaxSCPLCPs() && partitionType == ZIIP) {
            if (parentPartition.includeInStudy) {
              includeInStudy = include;
            } else if (lpConfig.isPartitionNameUnique(partitionName)) {
              includeInStudy = include;
            } else {
              rc = false;
            }
          } else if (lpConfig.verifyConfiguration(this) && checkMaxSCPLCPs() && partitionType == IFL && parentKey != -1) {
            if (parentPartition.includeInStudy) {
              includeInStudy = include;
            } else if (lpConfig.isPartitionNameUnique(partitionName)) {
              includeInStudy = include;
            } else {
              rc = false;
            }
          } else if (lpConfig.verifyConfiguration(this) && checkMaxSCPLCPs() && partitionType == IFL && lpConfig.isPartitionNameUnique(partitionName)) {
            includeInStudy = include;
            lpConfig.setUniquePartitionName(partitionName);
          } else if (lpConfig.verifyConfiguration(this) && checkMaxSCPLCPs() && partitionType == ICF && parentKey != -1) {
            if (parentPartition.includeInStudy) {
              includeInStudy = include;
            } else if (lpConfig.isPartitionNameUnique(partitionName)) {
              includeInStudy = include;
            } else {
              rc = false;
            }
          } else if (lpConfig.verifyConfiguration(this) && checkMaxSCPLCPs() && partitionType == ICF && lpConfig.isPartitionNameUnique(partitionName)) {
            includeInStudy = include;
            lpConfig.setUniquePartitionName(partitionName);
          } else {
            rc = false;
          }
        }
      }
    } else {
      // Only top-level partitions (parentKey -1) release their name on exclusion.
      if (parentKey == -1) {
        lpConfig.removePartitionSpecial(partitionName,this);
      }
      this.includeInStudy = include;
    }
    if (parentKey != -1){
      // The parent is validated recursively, but only after a successful include.
      if ( rc && include) parentPartition.setIncludeInStudy(include);
    }
    if (zaapKey != -1){
      // Linked companions receive the flag directly, without their own validation.
      if ( rc ) zaapPartition.includeInStudy = include;
    }
    if (ziipKey != -1){
      if ( rc ) ziipPartition.includeInStudy = include;
    }
    if (iflKey != -1){
      if ( rc ) iflPartition.includeInStudy = include;
    }
    if (icfKey != -1){
      if ( rc ) icfPartition.includeInStudy = include;
    }
    // The flag change above is kept even when this final check fails. Types are forced back and
    // false is returned.
    if (! checkMaxSCPLCPs() || ! lpConfig.verifyConfiguration()) {
      forceZAAPZIIPIFLICFGPInclude(partitionType);
      rc = false;
    }
    // Runs on every path, including rejections.
    lpConfig.updateConfiguration();
    return rc;
  }
  /**
   * Used while loading. No validation, no cascade to linked partitions, and no configuration
   * update.
   */
  public void setIncludeInStudyDuringLoad(boolean include) {
    if (!include){
      lpConfig.removePartitionName(partitionName);
    }
    this.includeInStudy = include;
  }

  /**
   * Zeroes the five derived shared-pool figures.
   */
  private void resetSharedOverheads() {
    lcpsOfUsableRCPs = 0;
    weightPercent = 0;
    percentWeightUsable = 0;
    capacitySharePool = 0;
    capacityPerWeight = 0;
  }

  public void resetMigration() {
    copyMigrateInProgress = false;
    migrated = false;
    selectedForMigration = false;
    moveMigrateInProgress = false;
  }

  protected void calcLPARCapacity() {
    boolean speedBoost = partitionType == GENERAL_PURPOSE && isSpeedBoost();
    // Every type except 0 takes the IFL processor model. Speed boost applies only to type 0.
    String host = partitionType == GENERAL_PURPOSE ? lpHost.generalPurposeProcessorModel() : lpHost.iflProcessorModel();
    int cps = hostCPs();
    if (speedBoost) host = convertHostForSpeedBoost(host);

    // hiperDispatchITRRException() also sets NODE_SIZE, which the HiperDispatch branch uses as an
    // index. The && means NODE_SIZE is refreshed only when that branch can be taken. ICF
    // partitions never qualify, because that switch has no case 2.
    if (FamilyKeys.isSmallLPException(lpHost.familyKey()) &&  hiperDispatchITRRException()){
       setProcessorModelsToUseWithHiperDispatch(host ,cps);
    } else {
      setProcessorModelsToUse(host, cps);
    }
    // Order matters here. Anchor and full processors must be chosen before workload
    // characteristics, and percent-usable must be computed before the ITRR and overhead steps.
    findProjectedProcessor();
    setWorkloadCharacteristics(anchorProcessor, cp3kAnchorProcessor, lpHost.hiperDispatchOn());
    findWorkloadAdjustmentFactor();

    computePercentUsableRCP();

    // A partition with both zAAP and zIIP companions included must be tested before the
    // single-companion branches, because only the first matching branch runs.
    if (partitionType == GENERAL_PURPOSE && zaapKey != -1 && zaapPartition.includeInStudy() == true && ziipKey != -1 && ziipPartition.includeInStudy()) {   // adjust itrr for base lp if zaap/ziip partition
      zaapAdjustedITRR = computeZAAPImpactOnAPartition(this);
      ziipAdjustedITRR = computeZIIPImpactOnAPartition(this);
      adjustZAAPZIIPImpactOnCapacity();
    } else if (partitionType == GENERAL_PURPOSE && zaapKey != -1 && zaapPartition.includeInStudy()) {// adjust itrr for base lp if zaap partition
      zaapAdjustedITRR = computeZAAPImpactOnAPartition(this);
      adjustZAAPZIIPImpactOnCapacity();
    } else if (partitionType == ZAAP &&  includeInStudy()) {   // adjust itrr for an included zaap partition
      zaapAdjustedITRR = computeZAAPImpactOnAPartition(this);
      adjustZAAPZIIPImpactOnCapacity();
    } else if (partitionType == GENERAL_PURPOSE && ziipKey != -1 && ziipPartition.includeInStudy()) {
      ziipAdjustedITRR = computeZIIPImpactOnAPartition(this);
      adjustZAAPZIIPImpactOnCapacity();
    } else if (partitionType == ZIIP &&  includeInStudy()) {
      ziipAdjustedITRR = computeZIIPImpactOnAPartition(this);
      adjustZAAPZIIPImpactOnCapacity();
    }

    computeLPARManagementTime(anchorProcessor);

    computeNWayCost();

    computeUnreferencedBookCost(anchorProcessor);

    computeIndividualPoolTCBElongation();
  }

  private String convertHostForSpeedBoost(String host) {
    if (host.length() < 8) return host;
    char[] srbHost = host.toCharArray();
    // Only the sixth character changes. Names shorter than 8 characters are returned unchanged.
    if (Character.isDigit(srbHost[5])) {
      srbHost[5] = '7';
    } else {
      srbHost[5] = 'Z';
    }
    return String.valueOf(srbHost);
  }

  private boolean hiperDispatchITRRException() {
    boolean rc = false;
    switch (partitionType) {
    case GENERAL_PURPOSE:
      int rcpsUsed = Math.min(lpHost.generalPurposeCPs() - lpConfig.getDedicatedTraditionalLCPNotInUse(), lpConfig.getTotalTraditionalLCPsActive());
      // NODE_SIZE is the smaller of the CPs in use and the family's small-LP limit. For example, 6
      // CPs in use with a limit of 4 gives 4.
      NODE_SIZE = Math.min(rcpsUsed, FamilyKeys.smallLPExceptionCPs(lpHost.familyKey()));
      rc = (numberOfLCPs <= FamilyKeys.smallLPExceptionCPs(lpHost.familyKey()) && scp.lcpITRRException()) ;
      break;
    case IFL:
      rcpsUsed = Math.min(lpHost.iflCPs() - lpConfig.getDedicatedIFLLCPNotInUse(), lpConfig.getTotalIFLLCPsActive());
      NODE_SIZE = Math.min(rcpsUsed, FamilyKeys.smallLPExceptionCPs(lpHost.familyKey()));
      rc = (numberOfLCPs <= FamilyKeys.smallLPExceptionCPs(lpHost.familyKey()) && scp.lcpITRRException()) ;
      break;
    case ZAAP:
      rcpsUsed = Math.min(lpHost.zaapCPs() - lpConfig.getDedicatedZAAPLCPNotInUse(), lpConfig.getTotalZAAPLCPsActive());
      NODE_SIZE = Math.min(rcpsUsed, FamilyKeys.smallLPExceptionCPs(lpHost.familyKey()));
      rc = (numberOfLCPs <= FamilyKeys.smallLPExceptionCPs(lpHost.familyKey()) && scp.lcpITRRException()) ;
      break;
    case ZIIP:
      rcpsUsed = Math.min(lpHost.ziipCPs() - lpConfig.getDedicatedZIIPLCPNotInUse(), lpConfig.getTotalZIIPLCPsActive());
      NODE_SIZE = Math.min(rcpsUsed, FamilyKeys.smallLPExceptionCPs(lpHost.familyKey()));
      rc = (numberOfLCPs <= FamilyKeys.smallLPExceptionCPs(lpHost.familyKey()) && scp.lcpITRRException()) ;
      break;
    }
    return rc;
  }

  private void setProcessorModelsToUse(String host, int cps) {
    // A pool with no usable CPs is treated as one CP, so lpFull never reads lpcpu[0]. The
    // HiperDispatch variant does not clamp cps.
    if (cps == 0) cps = 1;
    String[] lpcpu = LPCPU.findLPCPU(host);
    // lpcpu is indexed directly by LCP count, so numberOfLCPs must be at least 1 and smaller than
    // the table length. For example, 4 LCPs use lpcpu[4] as the anchor and lpcpu[3] as the cp3k
    // anchor.
    lpAnchor = lpcpu[numberOfLCPs];
    String cp3kLPAnchor = lpcpu[numberOfLCPs - 1];
    lpFull = lpcpu[cps];
    anchorProcessor = processors.findProcessor(lpAnchor);
    cp3kAnchorProcessor = processors.findProcessor(cp3kLPAnchor);
    fullProcessor = processors.findProcessor(lpFull);
    hiperDispatchProcessor = null;
  }

  private void setProcessorModelsToUseWithHiperDispatch(String host, int cps) {
    String[] lpcpu = LPCPU.findLPCPU(host);
    lpAnchor = lpcpu[numberOfLCPs];
    // NODE_SIZE must already have been set by hiperDispatchITRRException() in the same
    // calcLPARCapacity pass.
    String hdProcessor = lpcpu[NODE_SIZE];
    String cp3kLPAnchor = lpcpu[numberOfLCPs - 1];
    lpFull = lpcpu[cps];
    anchorProcessor = processors.findProcessor(lpAnchor);
    cp3kAnchorProcessor = processors.findProcessor(cp3kLPAnchor);
    fullProcessor = processors.findProcessor(lpFull);
    hiperDispatchProcessor = processors.findProcessor(hdProcessor);
  }

  private int hostCPs() {
    int cps = 0;
    switch (partitionType) {
      case GENERAL_PURPOSE:
        // Usable CPs are the smaller of two counts: the physical pool minus dedicated LCPs not in
        // use, and the active LCPs. For example, 10 CPs with 2 idle dedicated and 6 active gives
        // min(8, 6) = 6. Unknown types give 0.
        cps = Math.min(lpHost.generalPurposeCPs() - lpConfig.getDedicatedTraditionalLCPNotInUse(), lpConfig.getTotalTraditionalLCPsActive());
        break;
      case IFL:
        cps = Math.min(lpHost.iflCPs() - lpConfig.getDedicatedIFLLCPNotInUse(), lpConfig.getTotalIFLLCPsActive());
        break;
      case ICF:
        cps = Math.min(lpHost.icfCPs() - lpConfig.getDedicatedICFLCPNotInUse(), lpConfig.getTotalICFLCPsActived());
        break;
      case ZAAP:
        cps = Math.min(lpHost.zaapCPs() - lpConfig.getDedicatedZAAPLCPNotInUse(), lpConfig.getTotalZAAPLCPsActive());
        break;
      case ZIIP:
        cps = Math.min(lpHost.ziipCPs() - lpConfig.getDedicatedZIIPLCPNotInUse(), lpConfig.getTotalZIIPLCPsActive());
        break;
    }
    return cps;
  }

  private float calcLCPPercentOfRCP() {
    return calcIndividualPoolLCPPercentOfRCP();
  }

  private float calcIndividualPoolLCPPercentOfRCP() {
    float percent;
    switch (partitionType) {
      case GENERAL_PURPOSE:
        // lpMode 0 divides by the whole physical pool; shared mode divides by shared available
        // CPs. For example, 2 LCPs over 8 CPs gives 0.25.
        percent = (lpMode == 0) ? (float)numberOfLCPs / (float)lpHost.generalPurposeCPs() :
                (float)numberOfLCPs / (float)lpConfig.getSharedTraditionalAvailableCPs();
        break;
      case IFL:
        percent = (lpMode == 0) ? (float)numberOfLCPs / (float)lpHost.iflCPs() :
                (float)numberOfLCPs / (float)lpConfig.getSharedIFLAvailableCPs();
        break;
      case ICF:
        {
          // the ICF value is computed but not used; ICF falls through to zero
          float icfPercent = (lpMode == 0) ? (float)numberOfLCPs / (float)lpHost.icfCPs() :
                  (float)numberOfLCPs / (float)lpConfig.getSharedICFAvailableCPs();
        }
      // Types outside 0–4 give 0.
      default:
        percent = 0;
        break;
      case ZAAP:
        percent = (lpMode == 0) ? (float)numberOfLCPs / (float)lpHost.zaapCPs() :
                (float)numberOfLCPs / (float)lpConfig.getSharedZAAPAvailableCPs();
        break;
      case ZIIP:
        percent = (lpMode == 0) ? (float)numberOfLCPs / (float)lpHost.ziipCPs() :
                (float)numberOfLCPs / (float)lpConfig.getSharedZIIPAvailableCPs();
        break;
    }
    return percent;
  }

  protected float calcLPPercentOfCECShrLCPs() {
    calcIndivdualLPPercentOfCECShrLCPs();
    return shrPercentOfCECShrLCPs;
  }

  /**
   * Stores the result in shrPercentOfCECShrLCPs for the caller. Unknown types leave the previous
   * value. Example: 3 LCPs of 12 shared, with a pool share of 40, gives 0.25 × 40 = 10.
   */
  private synchronized void calcIndivdualLPPercentOfCECShrLCPs() {

    switch (partitionType) {
      case GENERAL_PURPOSE:
        shrPercentOfCECShrLCPs = (lpConfig.getSharedUseTraditionalCPs() == 0 ? 0 : (float)numberOfLCPs/(float)lpConfig.getSharedUseTraditionalCPs())
                * lpConfig.getPercentOfTraditionalSharesForCEC();
        break;
      case IFL:
        shrPercentOfCECShrLCPs = (lpConfig.getSharedUseIFLCPs() == 0 ? 0 : (float) numberOfLCPs/(float)lpConfig.getSharedUseIFLCPs())
              * lpConfig.getPercentOfIFLSharesForCEC();
        break;
      case ICF:
        shrPercentOfCECShrLCPs = (lpConfig.getSharedUseICFCPs() == 0 ? 0 : (float)numberOfLCPs/(float)lpConfig.getSharedUseICFCPs())
              * lpConfig.getPercentOfICFSharesForCEC();
        break;
      case ZAAP:
        shrPercentOfCECShrLCPs = (lpConfig.getSharedUseZAAPCPs() ==0 ? 0 : (float)numberOfLCPs/(float)lpConfig.getSharedUseZAAPCPs())
                * lpConfig.getPercentOfZAAPSharesForCEC();
        break;
      case ZIIP:
        shrPercentOfCECShrLCPs = (lpConfig.getSharedUseZIIPCPs() ==0 ? 0 : (float) numberOfLCPs/(float)lpConfig.getSharedUseZIIPCPs())
                * lpConfig.getPercentOfZIIPSharesForCEC();
        break;
    }
  }

  /**
   * The shared branch reads shrPercentOfCECShrLCPs, so calcLPPercentOfCECShrLCPs must run first.
   * Zero divisors give 0.
   */
  protected void calcLPPortionOfCECDedShrLCPs(float sumOfDedShrLCPs) {
    switch (partitionType) {
      case GENERAL_PURPOSE:
        portionOfDedShrLCPs = (lpMode == 0) ?
                (lpConfig.getPercentOfTraditionalDedicatesForCEC() == 0 ? 0 :
                        percentDedicate/lpConfig.getPercentOfTraditionalDedicatesForCEC()) :
                (sumOfDedShrLCPs == 0 ? 0 : (shrPercentOfCECShrLCPs / sumOfDedShrLCPs));
        break;
      case IFL:
        portionOfDedShrLCPs = (lpMode == 0) ?
                (lpConfig.getPercentOfIFLDedicatesForCEC() == 0 ? 0 :
                        percentDedicate/lpConfig.getPercentOfIFLDedicatesForCEC()) :
                (sumOfDedShrLCPs == 0 ? 0 : (shrPercentOfCECShrLCPs / sumOfDedShrLCPs));
        break;
      case ICF:
        portionOfDedShrLCPs = (lpMode == 0) ?
                (lpConfig.getPercentOfICFDedicatesForCEC() == 0 ? 0 :
                        percentDedicate/lpConfig.getPercentOfICFDedicatesForCEC()) :
                (sumOfDedShrLCPs == 0 ? 0 : (shrPercentOfCECShrLCPs / sumOfDedShrLCPs));
        break;
      case ZAAP:
        portionOfDedShrLCPs = (lpMode == 0) ?
                (lpConfig.getPercentOfZAAPDedicatesForCEC() == 0 ? 0 :
                        percentDedicate/lpConfig.getPercentOfZAAPDedicatesForCEC()) :
                (sumOfDedShrLCPs == 0 ? 0 : (shrPercentOfCECShrLCPs / sumOfDedShrLCPs));
        break;
      case ZIIP:
        portionOfDedShrLCPs = (lpMode == 0) ?
                (lpConfig.getPercentOfZIIPDedicatesForCEC() == 0 ? 0 :
                        percentDedicate/lpConfig.getPercentOfZIIPDedicatesForCEC()) :
                (sumOfDedShrLCPs == 0 ? 0 : (shrPercentOfCECShrLCPs / sumOfDedShrLCPs));
        break;
    }
  }
	

	/**
	 * Compute the primitive capacity potential for this partition, without adjustment for ZAAP offload or totals.
	 */
	private void setWorkloadCharacteristics(ProcessorDetail processor, ProcessorDetail cp3kProcessor, boolean hiperDispatchON)
	{
		float hdITRR = 0f;

		int powerSavingMode = lpHost.powerSavingMode();
		boolean powerSavingsView = lpHost.powerSavingsView();
		
		itrr = Math.abs(processor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView));
		hdITRR = (hiperDispatchON && hiperDispatchProcessor!=null) ? 
				Math.abs(hiperDispatchProcessor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView)): 
				0f;
		
		
		// Without a 3K processor this is 0, and cp3kIRDCapacityRatio then becomes 0.
		float cp3kITRR = cp3kProcessor!=null?Math.abs(cp3kProcessor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView)):0;

		// derive the full configuration ITRR
		float itrrsf = 0f;
		itrrsf = Math.abs(fullProcessor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView));

		// Both fields start from the same undivided full-configuration ITRR. itrrf is divided by
		// effective capacity below, and basicModeITRR is divided later in
		// computeBasicModeCapacity, so that call must stay after this assignment.
		basicModeITRR = itrrf = Math.abs(itrrsf);

		// the capacity potential before any HiperDispatch adjustment
		lpActualCapacityPotential = itrr/projectedProcessor.getEffectiveCapacity();
		
		// lpActualCapacityPotential was already taken from the plain itrr. It must be computed
		// before this block overwrites itrr, because adjustZAAPZIIPImpactOnCapacity divides by it
		// to get the offload ratio.
		if (hiperDispatchON && hiperDispatchProcessor != null) {
			
			itrrf = itrrf / fullProcessor.getEffectiveCapacity();
			// adjust the value of the projected ITRR to reflect the NODE work
			itrr = (hdITRR / projectedProcessor.getEffectiveCapacity()) / NODE_SIZE * numberOfLCPs;
			cp3kITRR = cp3kProjectedProcessor!=null?cp3kITRR/cp3kProjectedProcessor.getEffectiveCapacity():0;

		} else {
			itrrf = itrrf / fullProcessor.getEffectiveCapacity();
			itrr = itrr / projectedProcessor.getEffectiveCapacity();
			cp3kITRR = cp3kProjectedProcessor!=null?cp3kITRR/cp3kProjectedProcessor.getEffectiveCapacity():0;
		}
		
		// figure out how much of this studies total workload is accounted for by the 3K model
		cp3kIRDCapacityRatio = lpActualCapacityPotential==0?0:cp3kITRR/lpActualCapacityPotential;
		
		// lpCapacityPotential keeps the HiperDispatch-adjusted value when that branch ran.
		// computeNWayCost divides it by numberOfLCPs and returns early when it is zero.
		lpCapacityPotential = itrr;
		
		// starting point before any ZAAP/ZIIP adjustment
		finalStartingCapacityPotential = itrr;
		
		// factor the capacity potential to the uniprocessor reference point
		computeBasicModeCapacity();
	}
	
	/**
	 * compute the ITRR on the reference uniprocessor, adjust by percent of LCPs of the partition, compared to
	 * the number used by the study.
	 */
	private void computeBasicModeCapacity()
	{
		// shrPercentOfCECShrLCPs must be set before this runs, and a zero share makes
		// basicModeITRR zero.
		basicModeITRR = basicModeITRR / fullProcessor.getEffectiveCapacity();
		basicModeITRR = basicModeITRR * shrPercentOfCECShrLCPs;
	}
	
	
	
	/**
	 * need to compute the usable resource for the partition.
	 */
	private void computePercentUsableRCP()
	{
		computeIndividualPoolPercentUsableRCP();
	}
	
	/**
	 * need to this based on the partition type
	 */
	private void computeIndividualPoolPercentUsableRCP()
	{
		// Only types 0 to 4 assign a value, and any other type leaves percentOfUsableResource
		// unchanged.
		switch (partitionType) {
		
		case GENERAL_PURPOSE: {

			// Usable GPs are capped by the active traditional LCPs. In shared mode, for example, 4
			// LCPs, 10 shared CPs with 2 not in use and a pool percent of 0.8 give 0.8 * 4 / 8 =
			// 0.4. A zero denominator yields 0.
			int tradProcessors = Math.min(lpHost.generalPurposeCPs()-lpConfig.getDedicatedTraditionalLCPNotInUse(), lpConfig.getTotalTraditionalLCPsActive());
			
			percentOfUsableResource = lpMode==0? 
					((tradProcessors)==0?0:numberOfLCPs / (float)tradProcessors):
					(lpConfig.getSharedTraditionalCPs()-lpConfig.getSharedTraditionalCPNotInUse())==0?
							0:
							(lpConfig.getTradLPPercentOfUsableRCP()*(numberOfLCPs / (float)(lpConfig.getSharedTraditionalCPs()-lpConfig.getSharedTraditionalCPNotInUse())));
			break;
		}
		case IFL: {
			int iflProcessors = Math.min(lpHost.iflCPs()-lpConfig.getDedicatedIFLLCPNotInUse(), lpConfig.getTotalIFLLCPsActive());
			percentOfUsableResource = lpMode==0?
					((iflProcessors)==0?0:numberOfLCPs / (float)iflProcessors):
					(lpConfig.getSharedIFLCPs()-lpConfig.getSharedIFLCPsNotInUse())==0?
							0:
							(lpConfig.getIFLLPPercentOfUsableRCP()*(numberOfLCPs / (float)(lpConfig.getSharedIFLCPs()-lpConfig.getSharedIFLCPsNotInUse()))); 

			break;
		}
		case ICF: {
			int icfProcessors = Math.min(lpHost.icfCPs()-lpConfig.getDedicatedICFLCPNotInUse(), lpConfig.getTotalICFLCPsActived());
			percentOfUsableResource = lpMode==0?
					((icfProcessors)==0?0:numberOfLCPs / (float)icfProcessors):
					(lpConfig.getSharedICFCPs()-lpConfig.getSharedICFCPsNotInUse())==0?
							0:
							(lpConfig.getICFLPPercentOfUsableRCP()*(numberOfLCPs / (float)(lpConfig.getSharedICFCPs()-lpConfig.getSharedICFCPsNotInUse())));
								
			break;
		}
		case ZAAP: {
			
			int zaapProcessors = Math.min(lpHost.zaapCPs()-lpConfig.getDedicatedZAAPLCPNotInUse(), lpConfig.getTotalZAAPLCPsActive());
			percentOfUsableResource = lpMode==0?
					((zaapProcessors)==0?0:numberOfLCPs / (float)zaapProcessors):
					(lpConfig.getSharedZAAPCPs()-lpConfig.getSharedZAAPCPNotInUse())==0?
							0:
					(lpConfig.getZAAPLPPercentOfUsableRCP()*(numberOfLCPs / (float)(lpConfig.getSharedZAAPCPs()-lpConfig.getSharedZAAPCPNotInUse())));  
			break;
		}
		case ZIIP: {
			
			int ziipProcessors = Math.min(lpHost.ziipCPs()-lpConfig.getDedicatedZIIPLCPNotInUse(), lpConfig.getTotalZIIPLCPsActive());
			percentOfUsableResource = lpMode==0?
					((ziipProcessors)==0?0:numberOfLCPs / (float)ziipProcessors):
					(lpConfig.getSharedZIIPCPs()-lpConfig.getSharedZIIPCPsNotInUse())==0?
							0:
					(lpConfig.getZIIPLPPercentOfUsableRCP()*(numberOfLCPs / (float)(lpConfig.getSharedZIIPCPs()-lpConfig.getSharedZIIPCPsNotInUse()))); 
			break;
		}
		}
	}
	
	/**
	 * Compute the max ITRR adjustment of ZAAPs moved to CPs.  This is scaled by the LCPs of the partition,
	 * and assumes that all the ZAAP capacity is taken away from the capacity.
	 * @return the capacity potential of this partition within the combined group
	 */
	private float computeZAAPImpactOnAPartition(LPARDetail lpDetail)
	{
		// if the partition includes reference to a ZAAP based partition, it will not be a ZAAP at all
		LPARDetail associatedPartition = zaapPartition!=null?zaapPartition:parentPartition;
		
		LPFactorDetail ld = lpHost.lparFactorDetail();
		float combinedITRR = 0f;
		float totalCapacityForPartition = 0f;
		int books = deriveHighestBookFromFrontUsed();
		
		// get the number of LCPs associated with the IFL and its partition
		int associatedLCPs = associatedPartition.getNumberOfLCPs();
		float sluggedRatio = 1f;
		
		int powerSavingMode = lpHost.powerSavingMode();
		boolean powerSavingsView = lpHost.powerSavingsView();
		
		// derive the number of processors to solve for the control of ZAAP.  This is taking into account only
		// the active processors of the partitions in the group.
		int combinedCPs = lpDetail.getNumberOfLCPs()+associatedPartition.getNumberOfLCPs();
		
		// maximum number of GPs for the specific GP architecture
		String host = lpDetail.getPartitionType()==GENERAL_PURPOSE?lpHost.generalPurposeProcessorModel():lpHost.iflProcessorModel();
		// When not interpolating, combinedCPs indexes this table directly, so it must lie within
		// the table for the chosen host.
		String[] lpcpu = LPCPU.findLPCPU(host);
		int maxGPs = LPCPU.findLPCPUMaxGPs(host);
		
		// see if we have to slugg down the GP based on the total LCPs in the group
		boolean interpolate = (combinedCPs>maxGPs)&&(lpDetail.partitionType==GENERAL_PURPOSE);
		ProcessorDetail combinedProcessor;
		
		if (interpolate) {
			// derive the maximum model/processor
			String iflHost = lpHost.iflProcessorModel();
			String[] lpcpuIFL = LPCPU.findLPCPU(iflHost);

			String sluggedGPMaxModel = lpcpuIFL[maxGPs];
			ProcessorDetail slgProcessor = processors.findProcessor(sluggedGPMaxModel);
			
			// get the measured value for the maximum capacity processor
			float sluggedGPMaxCapacity = Math.abs(slgProcessor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView));
			
			// get the capacity of the SLUGG GP associated with the combined LCPs
			String sluggedGPCombinedModel = lpcpuIFL[combinedCPs];
			ProcessorDetail slg2Processor = processors.findProcessor(sluggedGPCombinedModel);
			float sluggedGPCombinedCapacity = Math.abs(slg2Processor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView));

			// For example, a combined-model ITRR of 12 against a max-model ITRR of 10 gives a
			// ratio of 1.2 on the GP max model.
			sluggedRatio = sluggedGPCombinedCapacity / sluggedGPMaxCapacity;

			combinedProcessor = processors.findProcessor(lpcpu[maxGPs]);
		} else {
			combinedProcessor = processors.findProcessor(lpcpu[combinedCPs]);
		}
			
		// As a worked example, with 4 LCPs in lpDetail and 2 associated for a GP partition,
		// combinedCPs is 6, the ratio is min(1, 4/6) = 0.667 and the fixed cost adjustment is 2/4
		// = 0.5. The ITRR is then multiplied by 1 + 0.667 * 0.5 * factor.
		float lpModeAdjHost = combinedProcessor.getEffectiveCapacity();
		
		// for the GP partition, the ZAAP impact is the numberofLCPS of the ZAAP
		int cps = (lpDetail.getPartitionType()==GENERAL_PURPOSE)?associatedLCPs:combinedCPs-associatedLCPs;

		// set the zAAP ratio to the associated ZAAP or parent IFL partition
		float ratioOfZAAPToTotalLCPs = Math.min(1, (2*cps) / (float)combinedCPs);
		
		// fixed cost associated with each specialty processor, scaled by the minimum of LCPs associated with the partition
		float fixedCostAdjustment =  Math.min((float)lpDetail.getNumberOfLCPs(),  (float)associatedLCPs) / Math.max((float)lpDetail.getNumberOfLCPs(), (float)associatedLCPs);
		
		// compute the ITTR of the combinedProcessor, and scale this by the ratio of LCPs.  Keep in mind
		// that this is the combined workload of the IFL and its partition, that the ZAAP is attached too.
		combinedITRR = Math.abs(combinedProcessor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView))
				* sluggedRatio
				/lpModeAdjHost;
		
		// add in the fixed cost adjustment for ZAAPs
		combinedITRR = combinedITRR* (1+ (ratioOfZAAPToTotalLCPs*(fixedCostAdjustment*ld.getZAAPFixedCostFactor(books))));
		
		// prorate the combinedITRR based on the number of LCPS
		totalCapacityForPartition = (combinedITRR / combinedCPs)*numberOfLCPs;
		
		// The group ITRR is prorated by this partition's numberOfLCPs, not lpDetail's. For
		// example, 6 combined CPs and 4 own LCPs keep 4/6 of it.
		return totalCapacityForPartition;
	}
	/**
	 * Compute the max ITRR adjustment of zIIPs moved to CPs.  This is scaled by the LCPs of the partition,
	 * and assumes that all the zIIP capacity is taken away from the capacity.
	 * @return the capacity potential of this partition within the combined group
	 */
	private float computeZIIPImpactOnAPartition(LPARDetail lpDetail)
	{
		// if the partition includes reference to a zIIP based partition, it will not be a zIIP at all
		LPARDetail associatedPartition = ziipPartition!=null?ziipPartition:parentPartition;
		LPFactorDetail ld = lpHost.lparFactorDetail();
		float combinedITRR = 0f;
		float totalCapacityForPartition = 0f;
		int books = deriveHighestBookFromFrontUsed();
		float cps = 0;
		
		// get the number of LCPs associated with the partition, including any SMT benefit
		float associatedLCPs = associatedPartition.getNumberOfLCPs()* (1 + (associatedPartition.smtBenefitUsed? associatedPartition.smtBenefit:0));
		float sluggedRatio = 1f;
		
		int powerSavingMode = lpHost.powerSavingMode();
		boolean powerSavingsView = lpHost.powerSavingsView();

		// This test uses this partition's own type, while the host model below is chosen by
		// lpDetail's type.
		boolean speedBoost = (partitionType == GENERAL_PURPOSE && isSpeedBoost())?true:false;
	
		// derive the number of processors to solve for the control of zIIP.  This is taking into account only
		// the active processors of the partitions in the group.
		int combinedCPs = lpDetail.getNumberOfLCPs()+Math.round(associatedLCPs);
		
		// maximum number of GPs for the specific GP architecture
		String host = lpDetail.getPartitionType()==GENERAL_PURPOSE?lpHost.generalPurposeProcessorModel():lpHost.iflProcessorModel();
		// The host is converted before both table lookups, so the model list and maxGPs come from
		// the same converted host.
		if (speedBoost) {
			host = convertHostForSpeedBoost(host);
		}
		String[] lpcpu = LPCPU.findLPCPU(host);
		int maxGPs = LPCPU.findLPCPUMaxGPs(host);
		
		// see if we have to slugg down the GP based on the total LCPs in the group
		boolean interpolate = (combinedCPs>maxGPs)&&(lpDetail.partitionType==GENERAL_PURPOSE);
		ProcessorDetail combinedProcessor;
		
		if (interpolate) {
			// derive the maximum model/processor
			String iflHost = lpHost.iflProcessorModel();
			String[] lpcpuIFL = LPCPU.findLPCPU(iflHost);

			String sluggedGPMaxModel = lpcpuIFL[maxGPs];
			ProcessorDetail slgProcessor = processors.findProcessor(sluggedGPMaxModel);
			
			// get the measured value for the maximum capacity processor
			float sluggedGPMaxCapacity = Math.abs(slgProcessor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView));
			
			// get the capacity of the SLUGG GP associated with the combined LCPs
			String sluggedGPCombinedModel = lpcpuIFL[combinedCPs];
			ProcessorDetail slg2Processor = processors.findProcessor(sluggedGPCombinedModel);
			float sluggedGPCombinedCapacity = Math.abs(slg2Processor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView));

			sluggedRatio = sluggedGPCombinedCapacity / sluggedGPMaxCapacity;

			combinedProcessor = processors.findProcessor(lpcpu[maxGPs]);
		} else {
			combinedProcessor = processors.findProcessor(lpcpu[combinedCPs]);
		}
			
		float lpModeAdjHost = combinedProcessor.getEffectiveCapacity();
		
		// derive the zIIP impact
		cps = (lpDetail.getPartitionType()==GENERAL_PURPOSE)?associatedLCPs:combinedCPs-associatedLCPs;

		// set the zIIP ratio to the associated zIIP or parent partition
		float ratioOfZIIPToTotalLCPs = Math.min(1, (2*cps) / (float)combinedCPs);
		
		// fixed cost associated with each specialty processor, scaled by the minimum of LCPs associated with the partition
		float fixedCostAdjustment =  Math.min(lpDetail.getNumberOfLCPs(),  associatedLCPs) / Math.max(lpDetail.getNumberOfLCPs(), associatedLCPs);
		
		// compute the ITTR of the combinedProcessor, and scale this by the ratio of LCPs.  Keep in mind
		// that this is the combined workload of the partition and the one the zIIP is attached to.
		combinedITRR = Math.abs(combinedProcessor.getLPARPrimitiveITRR(workload, scpView, powerSavingMode, powerSavingsView))
				* sluggedRatio
				/lpModeAdjHost;
		
		// add in the fixed cost adjustment for zIIPs
		combinedITRR = combinedITRR* (1+ (ratioOfZIIPToTotalLCPs*(fixedCostAdjustment*ld.getZIIPFixedCostFactor(books))));
		
		// prorate the combinedITRR based on the number of LCPS
		totalCapacityForPartition = (combinedITRR / combinedCPs)*numberOfLCPs;
		
		return totalCapacityForPartition;
	}
	
	/**
	 * Helper method to determine the highest book from front which is used by the reduced processor
	 * @return the zero based index of the highest book used
	 */
	private int deriveHighestBookFromFrontUsed()
	{
		int cps = lpConfig.totalGPZAAPZIIPRCPsUsed();

		LPFactorDetail ld = lpHost.lparFactorDetail();
		// booksRequired is only asked when at least one CP is used. A result of 3 books becomes
		// index 2, and zero CPs end at 0 after the clamp below.
		int highestBookFromFrontUsed = cps>0?ld.booksRequired(cps):0;
		
		// remove the first book, which is always used; never go below zero
		highestBookFromFrontUsed--;
		highestBookFromFrontUsed = highestBookFromFrontUsed<0?0:highestBookFromFrontUsed;
		
		return highestBookFromFrontUsed;
	}
	
	/**
	 * Adjust the starting capacity potential by the ZAAP and ZIIP impact, weighted by the offload percentages.
	 */
	private void adjustZAAPZIIPImpactOnCapacity()
	{
		float capacityPotential = 0f;
		
		// This branch needs both specialty partitions set and included in the study. Otherwise the
		// single-type branches below apply, and only type 0 partitions blend with an offload
		// percentage.
		if (getPartitionType()==GENERAL_PURPOSE&&
				zaapPartition!=null&&zaapPartition.includeInStudy()&&
				ziipPartition!=null&&ziipPartition.includeInStudy()) {
			
			// These LCP counts weight the two blended potentials. For example, 2 zAAP and 6 zIIP
			// LCPs give weights 0.25 and 0.75.
			int associatedZAAPCPs = zaapPartition.getNumberOfLCPs();
			int associatedZIIPCPs = ziipPartition.getNumberOfLCPs(); 
			
			// An offload at or below 1 blends linearly from the actual potential toward the
			// adjusted ITRR, and above 1 the adjusted ITRR is used unchanged. For example, actual
			// 10, zaapAdjustedITRR 8 and offload 0.5 give 10 - 0.5 * 2 = 9.
			float zaapCapacityPotential = 
					percentZAAPOffload<=1?
						lpActualCapacityPotential - (percentZAAPOffload*(lpActualCapacityPotential-zaapAdjustedITRR)):
						zaapAdjustedITRR;
			float ziipCapacityPotential = 
					percentZIIPOffload<=1?
						lpActualCapacityPotential - (percentZIIPOffload*(lpActualCapacityPotential-ziipAdjustedITRR)):
						ziipAdjustedITRR;
			// weight each by its share of the specialty LCPs
			capacityPotential = zaapCapacityPotential*((float)associatedZAAPCPs/(float)(associatedZAAPCPs+associatedZIIPCPs))+
					ziipCapacityPotential*((float)associatedZIIPCPs/(float)(associatedZAAPCPs+associatedZIIPCPs));
		} else if (getPartitionType()==GENERAL_PURPOSE&&
				zaapPartition!=null&&zaapPartition.includeInStudy()) {
			
			capacityPotential = zaapAdjustedITRR;
			// determine the percentage of ZAAP work reduced. if any
			capacityPotential =
					percentZAAPOffload<=1?
						lpActualCapacityPotential - (percentZAAPOffload*(lpActualCapacityPotential-capacityPotential)):
						capacityPotential;
			
		} else if (getPartitionType()==GENERAL_PURPOSE&&
				ziipPartition!=null&&ziipPartition.includeInStudy()) {
			
			capacityPotential = ziipAdjustedITRR;
			capacityPotential =
					percentZIIPOffload<=1?
						lpActualCapacityPotential - (percentZIIPOffload*(lpActualCapacityPotential-capacityPotential)):
						capacityPotential;
			
		} else if (getPartitionType()==ZAAP) {
			
			capacityPotential = zaapAdjustedITRR;
			
		} else if (getPartitionType()==ZIIP) {
			
			capacityPotential = ziipAdjustedITRR;
			
		}
		
		// if lpActualCapacityPotential is 0, then capacity potential is based on ZAAP/ZIIP and will be zero after adjust
		float adjustment = lpActualCapacityPotential==0?0:(capacityPotential/lpActualCapacityPotential);
		// The offload effect is applied as a ratio against the non-HiperDispatch potential and
		// then scaled onto itrr. For example, an actual potential of 10, an adjusted potential of
		// 9 and an itrr of 6 give 6 * 0.9 = 5.4.
		finalStartingCapacityPotential =
				itrr*adjustment;
	}
	
	/**
	 * Compute the time impact of LPAR management time on the capacity.
	 */
	private void computeLPARManagementTime(ProcessorDetail processor)
	{
		computeIndividualPoolLPARManagementTime();
	}
	
	/**
	 * A switch statement specific to the partition types
	 */
	private void computeIndividualPoolLPARManagementTime()
	{
		// A partition that is active but not IPL'd carries no management time, and it returns
		// before the pool switch.
		if (isActiveButNotIPLd()){
			lmManagementTimeCost = 0;
			return;
		}
			
		switch (partitionType) {
		
		case GENERAL_PURPOSE: {
		
			lmManagementTimeCost = lpMode==0? 
				lpConfig.getTradDedLPARManagementTime():
				lpConfig.getTradShrLPARManagementTime();
				
			break;
		}
		case IFL: {
			lmManagementTimeCost = lpMode==0? 
				lpConfig.getIFLDedLPARManagementTime():
				lpConfig.getIFLShrLPARManagementTime();
				
			break;
		}
		case ICF: {
			lmManagementTimeCost = lpMode==0? 
				lpConfig.getICFDedLPARManagementTime():
				lpConfig.getICFShrLPARManagementTime();
				
			break;
		}
		
		case ZAAP: {
			lmManagementTimeCost = lpMode==0?
					lpConfig.getZAAPDedLPARManagementTime():
					lpConfig.getZAAPShrLPARManagementTime();
			break;
		}
		
		case ZIIP: {
			lmManagementTimeCost = lpMode==0?
					lpConfig.getZIIPDedLPARManagementTime():
					lpConfig.getZIIPShrLPARManagementTime();
			break;
		}

		}
		
	}
	
	/**
	 * Compute the N-way inclusion cost on a per partition basis, comparing the single CP capacity of the
	 * partition with the single CP capacity of the host.
	 */
	private void computeNWayCost()
	{
		// A zero capacity skips the division by lpSingleCP, which would otherwise be zero.
		if (lpCapacityPotential==0) {
			nWayInclusion = 0;
			return;
		}
		
		// one CPU
		float lpSingleCP = lpCapacityPotential / numberOfLCPs;
		int cps = hostCPs();
		float hostSingleCP = itrrf / cps;
		// The ratio compares host and partition single-CP capacity. A positive result is clamped
		// to zero below, so only a nonpositive term survives. The z16-or-later table is tested
		// first, then the multithread table, then the oldest.
		float ratio = hostSingleCP / lpSingleCP;
		// the factor table depends on the processor family
		nWayInclusion = FamilyKeys.z16OrLater(lpHost.familyKey())?-((1-ratio)*NWFactors.nwFactor3(LPWKLD.nwayInclusionColumn(workload), cps)):
				(FamilyKeys.supportsMultiThread(lpHost.familyKey())?-((1-ratio)*NWFactors.nwFactor2(LPWKLD.nwayInclusionColumn(workload), cps)):-((1-ratio)*NWFactors.nwFactor1(LPWKLD.nwayInclusionColumn(workload), cps)));
		// the inclusion is never positive
		nWayInclusion = Math.min(0, nWayInclusion);
	}
	
	/**
	 * Compute the time impact of cross-book cost, on a per partition basis.  This needs to take
	 * into account the pool that the partition is owned by.
	 */
	private void computeUnreferencedBookCost(ProcessorDetail processor)
	{
		computeIndividualPoolUnreferencedBookCost();
	}
	
	/**
	 * Compute the time impact of cross-book cost, on a per partition basis.  This needs to take
	 * into account the pool that the partition is owned by.
	 */
	private void computeIndividualPoolUnreferencedBookCost()
	{
		LPFactorDetail ld = lpHost.lparFactorDetail();
		int booksRequired = 0;
		// Both counts are reduced to books beyond the first, so 3 installed becomes 2 and 0 stays
		// 0.
		int booksInstalled = (lpHost.booksInstalled()>0? lpHost.booksInstalled()-1:0);
		
		switch (partitionType) {
		
		case GENERAL_PURPOSE: {
			
			booksRequired = lpConfig.getTraditionalPoolBooksRequired()>0?lpConfig.getTraditionalPoolBooksRequired()-1:0;
			break;
		}
		case IFL: {
			booksRequired = lpConfig.getIFLPoolBooksRequired()>0?lpConfig.getIFLPoolBooksRequired()-1:0;
			break;
		}
		case ICF: {
			booksRequired = lpConfig.getICFPoolBooksRequired()>0?lpConfig.getICFPoolBooksRequired()-1:0;
			break;
		}
		
		case ZAAP: {
			booksRequired = lpConfig.getZAAPPoolBooksRequired()>0?lpConfig.getZAAPPoolBooksRequired()-1:0;
			break;
		}
		
		case ZIIP: {
			booksRequired = lpConfig.getZIIPPoolBooksRequired()>0?lpConfig.getZIIPPoolBooksRequired()-1:0;
			break;
		}
		
		}
		
		// The cost moves from the scaled minimum toward the scaled maximum as
		// workloadAdjustmentFactor goes from 0 to 1. For example, min 1, max 3 and multiplier 0.5
		// give 0.5 + 1.0 * factor.
		float xBookMultiplier = ld.crossBookMultiplier(booksRequired, booksInstalled);
		float minimum = ld.getCrossbookMin() * xBookMultiplier;
		float delta = ld.getCrossbookMax() * xBookMultiplier - minimum;
		
		// With no books installed the cost is zero whatever the multiplier returned.
		if (lpHost.booksInstalled() > 0) {
			crossBookCost =  minimum + delta * workloadAdjustmentFactor;
		} else {
			crossBookCost = 0;
		}
		
	}

	private void computeIndividualPoolTCBElongation() {
		// Values outside 0-4 leave both elongation fields unchanged.
		switch (partitionType) {
		//tcb - shr tcb
		case GENERAL_PURPOSE:
			// Dedicated mode (lpMode 0) has no shared TCB elongation, so both costs are zeroed.
			if(lpMode==0) {
				shrTCBIMSElongation = 0f;
				tcbElongationEffectiveCost = 0f;
			} else {
				shrTCBIMSElongation = lpConfig.getIMSTradWorkloadElongationFactor()* workloadAdjustmentFactor;
				// The effective cost is scaled by the dedicated/shared LCP portion, e.g. 0.1*0.4 =
				// 0.04.
				tcbElongationEffectiveCost = shrTCBIMSElongation *portionOfDedShrLCPs;
			}
			break;
		case IFL:
			if(lpMode==0) {
				shrTCBIMSElongation = 0f;
				tcbElongationEffectiveCost = 0f;
			} else {
				shrTCBIMSElongation = lpConfig.getIMSIFLWorkloadElongationFactor()* workloadAdjustmentFactor;
				tcbElongationEffectiveCost = shrTCBIMSElongation *portionOfDedShrLCPs;
			}
			break;
		case ICF:
			if(lpMode==0) {
				shrTCBIMSElongation = 0f;
				tcbElongationEffectiveCost = 0f;
			} else {
				shrTCBIMSElongation = lpConfig.getIMSICFWorkloadElongationFactor()* workloadAdjustmentFactor;
				tcbElongationEffectiveCost = shrTCBIMSElongation *portionOfDedShrLCPs;
			}
			break;
		case ZAAP:
			if(lpMode==0) {
				shrTCBIMSElongation =0f;
				tcbElongationEffectiveCost = 0f;
			} else {
				shrTCBIMSElongation = lpConfig.getIMSZAAPWorkloadElongationFactor()* workloadAdjustmentFactor;
				tcbElongationEffectiveCost = shrTCBIMSElongation *portionOfDedShrLCPs;
			}
			break;
		case ZIIP:
			if(lpMode==0) {
				shrTCBIMSElongation =0f;
				tcbElongationEffectiveCost = 0f;
			} else {
				shrTCBIMSElongation = lpConfig.getIMSZIIPWorkloadElongationFactor()* workloadAdjustmentFactor;
				tcbElongationEffectiveCost = shrTCBIMSElongation *portionOfDedShrLCPs;
			}
			break;
		}
	}

	protected void crossPoolCosts() {		
		computeIndividualPoolCrossPoolCosts();		
	}
	
	protected void hardwareContentionBookCosts() {		
		computeIndividualPoolHardwareContentionBookCosts();		
	}
	
	private void computeIndividualPoolCrossPoolCosts() {	
		LPFactorDetail ld = lpHost.lparFactorDetail();		
		// GP, zAAP and zIIP pools use the zAAP/zIIP spread, and IFL and ICF pools use the IFL/ICF
		// spread.
		float zaapZIIPDeltaCost = ld.gpZAAPZIIPXPoolMaxCost() - ld.gpZAAPZIIPXPoolMinCost();
		float iflICFDeltaCost = ld.iflICFXPoolMaxCost() - ld.iflICFXPoolMinCost();
		
		// Example: a spread of 0.04, workload factor 1.5 and 0.5 usable resource give 0.04*1.5*0.5
		// = 0.03. Other partitionType values leave crossPoolInterference unchanged.
		if(partitionType == GENERAL_PURPOSE) {				
			crossPoolInterference = zaapZIIPDeltaCost * this.workloadAdjustmentFactor
			* this.percentOfUsableResource;	
		} else if (partitionType == ZAAP) {			
			crossPoolInterference = zaapZIIPDeltaCost * this.workloadAdjustmentFactor
			* this.percentOfUsableResource;	
		} else if (partitionType == ZIIP) {			
			crossPoolInterference = zaapZIIPDeltaCost * this.workloadAdjustmentFactor
			* this.percentOfUsableResource;		
		} else if (partitionType == IFL) {			
			crossPoolInterference = iflICFDeltaCost * this.workloadAdjustmentFactor
			* this.percentOfUsableResource;	
		} else if (partitionType == ICF) {			
			crossPoolInterference = iflICFDeltaCost * this.workloadAdjustmentFactor
			* this.percentOfUsableResource;	
		}
	}
	
	private void computeIndividualPoolHardwareContentionBookCosts() {
		// This local hides the hwCosts field, which this method leaves unchanged.
		HardwareCosts hwCosts = lpConfig.hardwareCosts();
		// Scaled the same way as the cross-pool interference.
		hardwareContentionBookCost=hwCosts.deltaContentionBookCost() * this.workloadAdjustmentFactor
		* this.percentOfUsableResource;	
	}

	/**
	* Looks up the workload sensitivity factor for this LP's SCP and workload.
	*/
	private void findWorkloadAdjustmentFactor(){
		String os = scp.getLPARSCPName();
		// The workload name is trimmed before lookup; a null workload or SCP throws
		// NullPointerException here.
		workloadAdjustmentFactor = LPWKLD.findLPWkldSensitivityFactor(os,workload.trim());
	}
		
	protected void calcMaxCapacityAvailable() {		
		individualPoolAdjustForOpposingPools();	
		// individualPoolAdjustForOpposingPools must run first, because netLPCapacity reads the
		// percentMaxLPCapacityAvailable it sets; initUncappedMaxCapacity runs only after
		// netLPCapacity is set.
		netLPCapacity = this.percentMaxLPCapacityAvailable * this.finalStartingCapacityPotential;	
		initUncappedMaxCapacity();
	}
	
	/**
	* Computes the percent of maximum LP capacity available after the costs of the opposing pools 
	*/
	private void individualPoolAdjustForOpposingPools() {
		float costAdjustedForEachLPWorkload = 0f;
		float adjustForOpposingPoolLCPs=0f;
		float adjustForDedicates=0f;
		
		// Adding 1 turns each cost fraction into a multiplier.
		float percentLPAfterLPARManagement = 1f+this.lmManagementTimeCost;
		 
		float percentLPAfterNWay = 1f + this.nWayInclusion;
		
		// A partitionType outside 0-4 matches no case and leaves percentMaxLPCapacityAvailable at
		// its previous value.
		switch (partitionType) {
		case GENERAL_PURPOSE:
			// The crossPoolCost indices chosen differ per case and do not follow the partitionType
			// numbering, so check each case separately when editing.
			adjustForOpposingPoolLCPs = hwCosts.iflVariableCost();		
			adjustForOpposingPoolLCPs += hwCosts.icfVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.multibookContentionCostAppliedToGP();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(2).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(3).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(4).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(5).additionalTCBElongation();
			//Interference Cost for other pools
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(2).crossPoolInterference();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(3).crossPoolInterference();	
			adjustForOpposingPoolLCPs += hwCosts.multiBookFixedCost();
			// Dedicated mode charges this pool's own dedicated HSB2 factor in place of the shared
			// TCB elongation.
			costAdjustedForEachLPWorkload = (lpMode==0)?lpConfig.getHSB2TradDed():shrTCBIMSElongation;
			// The summed costs become one multiplier; the result is
			// (1+crossBookCost)*(1+sum)*(1+lm)*(1+nWay), e.g. 1.0*1.05*1.02*1.0 = 1.071, times
			// adjustForDedicates when dedicated.
			adjustForOpposingPoolLCPs = 1f+(adjustForOpposingPoolLCPs+costAdjustedForEachLPWorkload);
                        
			
			if(lpMode==0) {
				//  get rid of those others that we did over count because of ded
				adjustForDedicates =  1f-(lpConfig.getHSB2ZAAPDed()
						+lpConfig.getHSB2ZIIPDed()+
						lpConfig.getHSB2IFLDed()+
						lpConfig.getHSB2ICFDed());
				
				
				this.percentMaxLPCapacityAvailable = (1 + this.crossBookCost)*adjustForOpposingPoolLCPs * 
				percentLPAfterLPARManagement *
				percentLPAfterNWay *
				adjustForDedicates;
			} else {

				this.percentMaxLPCapacityAvailable = (1f + this.crossBookCost)*adjustForOpposingPoolLCPs * 
						percentLPAfterLPARManagement *
						percentLPAfterNWay;
			}
			break;	
		case ICF:	
                        
                        
			adjustForOpposingPoolLCPs = hwCosts.gpVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.zaapVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.ziipVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.iflVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.multibookContentionCostAppliedToICF();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(0).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(2).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(3).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(4).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(4).crossPoolInterference();				
			adjustForOpposingPoolLCPs += hwCosts.multiBookFixedCost();
			costAdjustedForEachLPWorkload = (lpMode==0)?lpConfig.getHSB2ICFDed():shrTCBIMSElongation;
			adjustForOpposingPoolLCPs = 1f+(adjustForOpposingPoolLCPs+costAdjustedForEachLPWorkload);
				
			if(lpMode==0) {
				//  get rid of those others that we did over count because of ded
				adjustForDedicates =  1f-(lpConfig.getHSB2TradDed()
						+lpConfig.getHSB2ZAAPDed()+
						lpConfig.getHSB2ZIIPDed()+
						lpConfig.getHSB2IFLDed());
				
				this.percentMaxLPCapacityAvailable = (1+ this.crossBookCost)*adjustForOpposingPoolLCPs * 
				percentLPAfterLPARManagement *
				percentLPAfterNWay *
				adjustForDedicates;
			} else {

				this.percentMaxLPCapacityAvailable = (1f+ this.crossBookCost)* adjustForOpposingPoolLCPs * 
						percentLPAfterLPARManagement *
						percentLPAfterNWay;
			}
			break;
		case IFL:
			
			adjustForOpposingPoolLCPs = hwCosts.gpVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.zaapVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.ziipVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.icfVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.multibookContentionCostAppliedToIFL();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(0).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(2).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(3).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(5).additionalTCBElongation();
			//Interference Cost for other pools
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(5).crossPoolInterference();		
			adjustForOpposingPoolLCPs += hwCosts.multiBookFixedCost();
			costAdjustedForEachLPWorkload = (lpMode==0)?lpConfig.getHSB2IFLDed():shrTCBIMSElongation;
			adjustForOpposingPoolLCPs = 1f+(adjustForOpposingPoolLCPs+costAdjustedForEachLPWorkload);
			
			if(lpMode==0) {
				//  get rid of those others that we did over count because of ded
				adjustForDedicates =  1f-(lpConfig.getHSB2TradDed()
						+lpConfig.getHSB2ZAAPDed()+
						lpConfig.getHSB2ZIIPDed()+
						lpConfig.getHSB2ICFDed());
				
				this.percentMaxLPCapacityAvailable = (1f+ this.crossBookCost)*adjustForOpposingPoolLCPs * 
				percentLPAfterLPARManagement *
				percentLPAfterNWay *
				adjustForDedicates;
			} else {

				this.percentMaxLPCapacityAvailable = (1f+ this.crossBookCost)* adjustForOpposingPoolLCPs * 
						percentLPAfterLPARManagement *
						percentLPAfterNWay;
			}
			break;
		case ZAAP:	
			adjustForOpposingPoolLCPs = hwCosts.iflVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.icfVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.multibookContentionCostAppliedToZAAPZIIP();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(0).additionalTCBElongation();		
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(3).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(4).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(5).additionalTCBElongation();
			//Interference Cost for other pools
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(0).crossPoolInterference();		
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(3).crossPoolInterference();
			adjustForOpposingPoolLCPs += hwCosts.multiBookFixedCost();
			costAdjustedForEachLPWorkload = (lpMode==0)?lpConfig.getHSB2ZAAPDed():shrTCBIMSElongation;
			adjustForOpposingPoolLCPs = 1f+(adjustForOpposingPoolLCPs+costAdjustedForEachLPWorkload);
			if(lpMode==0) {
				//  get rid of those others that we did over count because of ded
				adjustForDedicates =  1f-(lpConfig.getHSB2TradDed()
						+lpConfig.getHSB2ZIIPDed()+
						lpConfig.getHSB2IFLDed()+
						lpConfig.getHSB2ICFDed());
				
				this.percentMaxLPCapacityAvailable = (1f+ this.crossBookCost)*adjustForOpposingPoolLCPs * 
				percentLPAfterLPARManagement *
				percentLPAfterNWay *
				adjustForDedicates;
			} else {

				this.percentMaxLPCapacityAvailable = (1f+ this.crossBookCost)* adjustForOpposingPoolLCPs * 
						percentLPAfterLPARManagement *
						percentLPAfterNWay;
			}
			break;
		case ZIIP:
			adjustForOpposingPoolLCPs = hwCosts.iflVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.icfVariableCost();
			adjustForOpposingPoolLCPs += hwCosts.multibookContentionCostAppliedToZAAPZIIP();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(0).additionalTCBElongation();		
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(2).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(4).additionalTCBElongation();
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(5).additionalTCBElongation();
			//Interference Cost for other pools
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(0).crossPoolInterference();		
			adjustForOpposingPoolLCPs += lpConfig.crossPoolCost(2).crossPoolInterference();
			adjustForOpposingPoolLCPs += hwCosts.multiBookFixedCost();
			costAdjustedForEachLPWorkload = (lpMode==0)?lpConfig.getHSB2ZIIPDed():shrTCBIMSElongation;
			adjustForOpposingPoolLCPs = 1f+(adjustForOpposingPoolLCPs+costAdjustedForEachLPWorkload);
			if(lpMode==0) {
				//  get rid of those others that we did over count because of ded
				adjustForDedicates =  1f-(lpConfig.getHSB2TradDed()
						+lpConfig.getHSB2ZAAPDed()+
						lpConfig.getHSB2IFLDed()+
						lpConfig.getHSB2ICFDed());
				
				this.percentMaxLPCapacityAvailable = (1f+ this.crossBookCost)*adjustForOpposingPoolLCPs * 
				percentLPAfterLPARManagement *
				percentLPAfterNWay *
				adjustForDedicates;
			} else {

				this.percentMaxLPCapacityAvailable = (1f+ this.crossBookCost)* adjustForOpposingPoolLCPs * 
						percentLPAfterLPARManagement *
						percentLPAfterNWay;
			}
			break;
		}
	}
	
	/**
	* Computes the weight and LCP shares of this LP in its pool and returns its
	* share weight when it is neither capped nor active-but-not-IPLd, otherwise 0.
	* @return
	*/

	protected int calcIndividualPoolWeightMet1() {
		boolean iAmCapped=false;
		// zIIP boost applies only to partitionType 4.
		boolean ziipBoost=(partitionType==ZIIP) && isZIIPBoost();
		//CPU capacity for each type of processors
		switch (partitionType) {
		case GENERAL_PURPOSE:	
			// These are float divisions, so a pool with zero shared CPs or weights gives Infinity,
			// or NaN when the numerator is also 0, not an exception.
			lcpsOfUsableRCPs = (float) numberOfLCPs / lpConfig.getSharedUseTraditionalCPs();
			weightPercent = (float) shareWeight / lpConfig.getTradWeights();
			break;
		case IFL:
			lcpsOfUsableRCPs = (float) numberOfLCPs / lpConfig.getSharedUseIFLCPs();
			weightPercent = (float) shareWeight / lpConfig.getIFLWeights();
			break;
		case ICF:
			lcpsOfUsableRCPs = (float) numberOfLCPs / lpConfig.getSharedUseICFCPs();
			weightPercent = (float) shareWeight / lpConfig.getICFWeights();
			break;
		case ZAAP:
			lcpsOfUsableRCPs = (float) numberOfLCPs / lpConfig.getSharedUseZAAPCPs();
			weightPercent = (float) shareWeight / lpConfig.getZAAPWeights();
			break;
		case ZIIP:
			lcpsOfUsableRCPs = (float) numberOfLCPs / lpConfig.getSharedUseZIIPCPs();
			weightPercent = (float) shareWeight / lpConfig.getZIIPWeights();
			break;
		}
		/*
		 * Take into consideration the user input percentages from the UI
		 */
		absCapMaxPercent = (ziipBoost)?0f:absCapMaxPercent();
		// An absCapMaxPercent of 0 means no absolute cap, so the weight and LCP shares pass
		// through unchanged.
		minsOfMins = (absCapMaxPercent==0f)?weightPercent:Math.min(weightPercent, absCapMaxPercent);
		minsOfMaxs = (absCapMaxPercent==0f)?lcpsOfUsableRCPs:Math.min(lcpsOfUsableRCPs, absCapMaxPercent);
		// An LP counts as capped when it is hard-capped (ignored under zIIP boost), when its
		// weight share reaches its LCP share, or when an absolute cap is at or below its weight
		// share.
		if((ziipBoost==false && hardCapped) || weightPercent>=lcpsOfUsableRCPs ||
			(absCapMaxPercent>0 && weightPercent>=absCapMaxPercent)) {
			iAmCapped = true;
		}
				
		// This repeats the third capping condition and is recomputed on every call, so it never
		// keeps a stale value.
		if(absCapMaxPercent>0 && weightPercent>=absCapMaxPercent) {
			absCappingInputTooLow = true;
		} else {
			absCappingInputTooLow = false;
		}
		// Example: weight 200 of 1000 gives 0.2, 2 of 4 shared LCPs gives 0.5, absolute cap 0.15;
		// minsOfMins is 0.15 and percentWeightUsable is min(0.15, 0.5) = 0.15.
		percentWeightUsable = Math.min(minsOfMins, lcpsOfUsableRCPs);
			
		// Capped LPs and LPs that are active but not IPLd return 0, so only the rest contribute
		// their share weight.
		return ((iAmCapped==true) || (this.isActiveButNotIPLd())) ? 0 : shareWeight;
	}
	
	protected float calcIndividualPoolAdjustment1()
	{
		/*
		 * weightPass and unusedpercentPass select the pass column of the
		 * uncapped-weight and unused-percent tables.
		 */
		int weightPass=0;
		int unusedpercentPass=0;
		
		boolean ziipBoost = ((partitionType==ZIIP) && isZIIPBoost());
		if (isActiveButNotIPLd())
		{
			capacityAdjustment1=0f;
			relativeWeightMet=false;
		}
		else if ((!ziipBoost && this.hardCapped)||(this.weightPercent>=this.lcpsOfUsableRCPs)||(absCapMaxPercent>0.0&&this.weightPercent>=absCapMaxPercent))
		{
			capacityAdjustment1=percentWeightUsable;
			relativeWeightMet=false;
		}
		else
		{
			// Adds this partition's share of the pass-0 unused percent, bounded by the smaller of
			// lcpsOfUsableRCPs and minsOfMaxs. Example: 20 + 30 * 100 / 300 = 30, cut to 25 if
			// lcpsOfUsableRCPs is 25.
			capacityAdjustment1=Math.min(Math.min(this.lcpsOfUsableRCPs,this.minsOfMaxs),percentWeightUsable + this.lpConfig.unusedPercentWeights[this.partitionType][unusedpercentPass] * this.shareWeight / this.lpConfig.weightNotCapped[this.partitionType][weightPass]);
			relativeWeightMet=true;
		}
		return capacityAdjustment1;
	}
	
	protected int calcWeightMet2()
	{
		boolean iAmCapped = false;
		float ca1 = this.capacityAdjustment1 + 0.0000001f;
		boolean ziipBoost = ((partitionType==ZIIP) && isZIIPBoost());
		// This capped test must match the one in calcIndividualPoolAdjustment2, so a partition
		// that contributes weight 0 here is the same one whose adjustment is frozen there.
		if ((!ziipBoost && this.hardCapped)||(ca1>=this.lcpsOfUsableRCPs)||(absCapMaxPercent>0.0&&ca1>=absCapMaxPercent))
		{
			iAmCapped = true;
	   	}
	
		// A capped partition contributes weight 0; an uncapped one contributes its full
		// shareWeight.
		if (iAmCapped)
			return(0);
		else
			return(this.shareWeight);	
		
	}
	
	protected float calcIndividualPoolAdjustment2()
	{
		/*
		 * weightPass and unusedpercentPass select the pass column of the
		 * uncapped-weight and unused-percent tables.
		 */
		int unusedpercentPass=1;
		int weightPass=1;
		
		float ca1 = this.capacityAdjustment1 + 0.0000001f;
		boolean ziipBoost = ((partitionType==ZIIP) && isZIIPBoost());
		if ((!ziipBoost && this.hardCapped)||(ca1>=this.lcpsOfUsableRCPs)||(absCapMaxPercent>0.0&&ca1>=absCapMaxPercent))
			capacityAdjustment2=capacityAdjustment1;
		else
			capacityAdjustment2=Math.min(Math.min(this.lcpsOfUsableRCPs,this.minsOfMaxs),this.capacityAdjustment1 + this.lpConfig.unusedPercentWeights[this.partitionType][unusedpercentPass] * this.shareWeight / this.lpConfig.weightNotCapped[this.partitionType][weightPass]);
		return(capacityAdjustment2);
	}
	
	protected int calcWeightMet3()
	{
		boolean iAmCapped = false;
		float ca2 = this.capacityAdjustment2 + 0.0000001f;
		boolean ziipBoost = ((partitionType==ZIIP) && isZIIPBoost());
		if ((!ziipBoost && this.hardCapped)||(ca2>=this.lcpsOfUsableRCPs)||(absCapMaxPercent>0.0&&ca2>=absCapMaxPercent))
		{
			iAmCapped = true;
	   	}
		if (iAmCapped)
			return(0);
		else
			return(this.shareWeight);	
		
	}
	
	protected float calcIndividualPoolAdjustment3()
	{
		/*
		 * weightPass and unusedpercentPass select the pass column of the
		 * uncapped-weight and unused-percent tables.
		 */
		int unusedpercentPass=2;
		int weightPass=2;
		float ca2 = this.capacityAdjustment2 + 0.0000001f;
		
		boolean ziipBoost = ((partitionType==ZIIP) && isZIIPBoost());

		if ((!ziipBoost && this.hardCapped)||(ca2>=this.lcpsOfUsableRCPs)||(absCapMaxPercent>0.0&&ca2>=absCapMaxPercent))
			capacityAdjustment3=capacityAdjustment2;
		else
		{
			// Guards the division for the case where no uncapped weight is left in pass 2
			// (weightNotCapped is zero).
			capacityAdjustment3=Math.min(Math.min(this.lcpsOfUsableRCPs,this.minsOfMaxs),(this.lpConfig.weightNotCapped[this.partitionType][weightPass] == 0) ? 0 : this.capacityAdjustment2 + this.lpConfig.unusedPercentWeights[this.partitionType][unusedpercentPass] 
					* this.shareWeight / this.lpConfig.weightNotCapped[this.partitionType][weightPass]);
		}		
		// the relative weight is met when the final adjustment reaches the weight percent, within a small tolerance
		if (capacityAdjustment3 + 0.000499f < this.weightPercent)
			this.relativeWeightMet = false;
		else
			this.relativeWeightMet=true;
		return(capacityAdjustment3);
	}

	
	
	/**
	 * Reads capacityAdjustment3, so the three pool-adjustment passes must run first. A valid, used
	 * SMT benefit is applied last and replaces both min and max.
	 */
	protected void calcProjectedCapacityAvailable()
	{
		/*
		 * calculate the various capacities that each lpar might achieve.
		 */
		initUncappedMaxCapacity();
		boolean ziipBoost = ((partitionType==ZIIP) && isZIIPBoost());
		// lpMode 0 gets the whole net capacity as both minimum and maximum.
		if (this.lpMode==0)
		{
			this.maxCapacity=this.netLPCapacity;
			this.minCapacity=this.maxCapacity;
		}
		else
		{
			// Example: net 1000 over 50 usable RCPs gives 20 per unit; with capacityAdjustment3 at
			// 25 the minimum is 500. Zero usable RCPs gives 0.
			capacitySharePool = this.lcpsOfUsableRCPs==0 ? 0 : this.netLPCapacity/this.lcpsOfUsableRCPs;
			capacityPerWeight = capacitySharePool * capacityAdjustment3;
			minCapacity = (capacityPerWeight);
			if ((!ziipBoost && this.hardCapped)) {
			// for lpars that cannot get shared unused percents due to a hard cap
				maxCapacity  = (capacityPerWeight);
				if (this.validateABSCapping())
				{
					if (this.absCappingUsed)
					{
						// A hard-capped partition can only be lowered further by a used absolute
						// cap, never raised.
						maxCapacity = Math.min(this.maxCapacity,absCappingMaxCapacity);
					}
				}
			}
			else if (!ziipBoost && this.validateABSCapping())
			{
				if (this.absCappingUsed)
				{
					maxCapacity = absCappingMaxCapacity;
					// When the absolute-capping input is too low, the minimum is pulled down to
					// the capped maximum.
					if (getABSCappingInputTooLow())
						minCapacity=maxCapacity;
				}
				else
				{
					maxCapacity = this.netLPCapacity;
				}
			}
			else
			{
				maxCapacity=this.netLPCapacity;
			}
		}
		if(validateSMTBenefit())
		{
			if (this.smtBenefitUsed)
			{
				maxCapacity=this.smtMaxCapacity;
				minCapacity=this.smtMinCapacity;
			}
			
		}
		calcLCPCounts();
	}
	
protected void initUncappedMaxCapacity()
	{
		// Both uncapped maximums start at the full net capacity before any capping is applied.
		uncappedMaxCapacity=netLPCapacity;
		uncappedSMTMaxCapacity=netLPCapacity;
		return;
	}
		
	private void findProjectedProcessor()
	{
		String targetProcessor = "";
		String processorName="";
		String cp3kProcessorName="";
		switch (this.partitionType)
		{
			case GENERAL_PURPOSE:
				targetProcessor = this.lpHost.generalPurposeProcessorModel();
				// Speed boost changes the model only for general-purpose partitions.
				if (isSpeedBoost()){
					targetProcessor = convertHostForSpeedBoost(targetProcessor);
				}
				// The usable CP count is the host count minus dedicated LCPs that are not in use.
				this.numberOfCPs = this.lpHost.generalPurposeCPs()
						- this.lpConfig.getDedicatedTraditionalLCPNotInUse();
				break;
			case IFL:
				targetProcessor = this.lpHost.iflProcessorModel();
				this.numberOfCPs = this.lpHost.iflCPs()
						- this.lpConfig.getDedicatedIFLLCPNotInUse();
				break;
			case ICF:
				targetProcessor = this.lpHost.iflProcessorModel();
				this.numberOfCPs = this.lpHost.icfCPs()
						- this.lpConfig.getDedicatedICFLCPNotInUse();
				break;
			case ZAAP:
				targetProcessor = this.lpHost.iflProcessorModel();
				this.numberOfCPs = this.lpHost.zaapCPs()
						- this.lpConfig.getDedicatedZAAPLCPNotInUse();
				break;
			case ZIIP:
				targetProcessor = this.lpHost.iflProcessorModel();
				this.numberOfCPs = this.lpHost.ziipCPs()
						- this.lpConfig.getDedicatedZIIPLCPNotInUse();
				break;
			default:
				break;
		}
		
		String [] lpcpu = LPCPU.findLPCPU(targetProcessor);	
		if (lpcpu != null)
		{
			// The table is indexed by LCP count, so numberOfLCPs must be at least 1 and below the
			// table length. The cp3k processor uses the entry one LCP lower.
			processorName=lpcpu[this.numberOfLCPs];
			cp3kProcessorName=lpcpu[this.numberOfLCPs-1];
		}
		projectedProcessor = processors.findProcessor(processorName);
		cp3kProjectedProcessor = processors.findProcessor(cp3kProcessorName);
	}
	
	private boolean checkMaxLCPs(int lcps)
	{
		String os = scp.getVersion();
		boolean rc = true;
		int maxLCPsAllowed = scp.getMaxLCPs(lpHost.familyName(),smtBenefitUsed);
		String scpName;
		try{
			// The OS name is the text before the first space. With no space, indexOf gives -1,
			// substring throws, and the whole version string is used.
			scpName = os.substring(0,os.indexOf(" "));
		}
		catch(Exception e){
			scpName = os;
		}
		//Check Linux LCPs
		if(scpName.equals("Linux")){
			// numberOfLCPs changes only when lcps fits the available CPs for this type and mode;
			// otherwise the previous count stays.
			if (partitionType==GENERAL_PURPOSE&&lcps>0&&lpMode==1 && lcps<=lpConfig.getAvailableTraditionalCPs(false)){
				numberOfLCPs = lcps;
			}
			else if (partitionType==GENERAL_PURPOSE&&lcps>0&&lpMode==0 && lcps<=lpConfig.getAvailableTraditionalCPs(true))
				numberOfLCPs = lcps;
			else if ((partitionType==IFL||partitionType==ICF)&&lpMode==1 && lcps>0&&lcps<=lpConfig.getAvailableIFLCPs(false))
				numberOfLCPs = lcps;
			else if ((partitionType==IFL||partitionType==ICF)&&lpMode==0 && lcps>0&&lcps<=lpConfig.getAvailableIFLCPs(true))
				numberOfLCPs = lcps;
			//If maxLCPs is > 0 (known) and LCPs is greater than maxLCPs
			if (rc && LPWKLD.maxLCPs(workload) > 0 && lcps > LPWKLD.maxLCPs(workload)) {
				// Going over the limit resets the count to 1 and returns false.
				numberOfLCPs = 1;
				buildMaxLCPMessage(lcps, true);
				rc = false;
			} else if (!rc) { //if not valid LCPs
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
		}//Check zAware LCPs
		else if(scpName.equals("zAware")){
			if (partitionType==GENERAL_PURPOSE&&lcps>0&&lpMode==1 && lcps<=lpConfig.getAvailableTraditionalCPs(false)){
				numberOfLCPs = lcps;
			}
			else if (partitionType==GENERAL_PURPOSE&&lcps>0&&lpMode==0 && lcps<=lpConfig.getAvailableTraditionalCPs(true))
				numberOfLCPs = lcps;
			else if ((partitionType==IFL||partitionType==ICF)&&lpMode==1 && lcps>0&&lcps<=lpConfig.getAvailableIFLCPs(false))
				numberOfLCPs = lcps;
			else if ((partitionType==IFL||partitionType==ICF)&&lpMode==0 && lcps>0&&lcps<=lpConfig.getAvailableIFLCPs(true))
				numberOfLCPs = lcps;
			//If maxLCPs is > 0 (known) and LCPs is greater than maxLCPs
			if (rc && LPWKLD.maxLCPs(workload) > 0 && lcps > LPWKLD.maxLCPs(workload)) {
				numberOfLCPs = 1;
				buildMaxLCPMessage(lcps, true);
				rc = false;
			} else if (!rc) { //if not valid LCPs
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
		}
		else if(scpName.equals("zACI"))
		{
			if (partitionType==GENERAL_PURPOSE&&lcps>0&&lpMode==1 && lcps<=lpConfig.getAvailableTraditionalCPs(false)){
				numberOfLCPs = lcps;
			}
			else if (partitionType==GENERAL_PURPOSE&&lcps>0&&lpMode==0 && lcps<=lpConfig.getAvailableTraditionalCPs(true))
				numberOfLCPs = lcps;
			else if ((partitionType==IFL||partitionType==ICF)&&lpMode==1 && lcps>0&&lcps<=lpConfig.getAvailableIFLCPs(false))
				numberOfLCPs = lcps;
			else if ((partitionType==IFL||partitionType==ICF)&&lpMode==0 && lcps>0&&lcps<=lpConfig.getAvailableIFLCPs(true))
				numberOfLCPs = lcps;
			//If we have too many CPUs allocated
			if (rc && lcps>maxLCPsAllowed) {
				numberOfLCPs = 1;
				buildMaxLCPMessage(lcps, true);
				rc = false;
			}
			else if (!rc) {
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
		}//Check SSC LCPs
		else if(scpName.equals("SSC")){

			if (partitionType==GENERAL_PURPOSE&&lcps>0&&lpMode==1 && lcps<=lpConfig.getAvailableTraditionalCPs(false)){
				numberOfLCPs = lcps;
			}
			else if (partitionType==GENERAL_PURPOSE&&lcps>0&&lpMode==0 && lcps<=lpConfig.getAvailableTraditionalCPs(true))
				numberOfLCPs = lcps;
			else if ((partitionType==IFL||partitionType==ICF)&&lpMode==1 && lcps>0&&lcps<=lpConfig.getAvailableIFLCPs(false))
				numberOfLCPs = lcps;
			else if ((partitionType==IFL||partitionType==ICF)&&lpMode==0 && lcps>0&&lcps<=lpConfig.getAvailableIFLCPs(true))
				numberOfLCPs = lcps;
			//If we have too many CPUs allocated
			if (rc && lcps>maxLCPsAllowed) {
				numberOfLCPs = 1;
				buildMaxLCPMessage(lcps, true);
				rc = false;
			}
			else if (!rc) {
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
		}
		else if (scpName.startsWith("z/VM")) {
			if (partitionType==GENERAL_PURPOSE&&lcps>0&&lpMode==1 && lcps<=lpConfig.getAvailableTraditionalCPs(false))
				numberOfLCPs = lcps;
			else if (partitionType==GENERAL_PURPOSE&&lcps>0&&lpMode==0 && lcps<=lpConfig.getAvailableTraditionalCPs(true))
				numberOfLCPs = lcps;
			//include zero values
			else if ((partitionType==ZAAP&&lcps>=0&&lpMode==1 && lcps<=lpConfig.getAvailableZAAPCPs(false)))
				numberOfLCPs = lcps;
			else if ((partitionType==ZAAP&&lcps>=0&&lpMode==0 && lcps<=lpConfig.getAvailableZAAPCPs(true)))
				numberOfLCPs = lcps;
			else if ((partitionType==ZIIP&&lcps>=0&&lpMode==1 && lcps<=lpConfig.getAvailableZIIPCPs(false)))
				numberOfLCPs = lcps;
			else if ((partitionType==ZIIP&&lcps>=0&&lpMode==0 && lcps<=lpConfig.getAvailableZIIPCPs(true)))
				numberOfLCPs = lcps;
			else if ((partitionType==IFL&&lcps>=0&&lpMode==1 && lcps<=lpConfig.getAvailableIFLCPs(false)))
				numberOfLCPs = lcps;
			else if ((partitionType==IFL&&lcps>=0&&lpMode==0 && lcps<=lpConfig.getAvailableIFLCPs(true)))
				numberOfLCPs = lcps;
			else if (partitionType==ICF && lpMode==1 && lcps>0 && lcps<=lpConfig.getAvailableICFCPs(false))
				numberOfLCPs = lcps;
			else if (partitionType==ICF && lpMode==0 && lcps>0 && lcps<=lpConfig.getAvailableICFCPs(true))
				numberOfLCPs = lcps;
			//If we have too many CPUs allocated
			if (rc && lcps>maxLCPsAllowed) {
				numberOfLCPs = 1;
				buildMaxLCPMessage(lcps, true);
				rc = false;
			}
			else if (!rc) {
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
		}
		else if (scpName.startsWith("z/OS")) {
			if (partitionType==GENERAL_PURPOSE&&lcps>0&&lpMode==1 && lcps<=lpConfig.getAvailableTraditionalCPs(false))
				numberOfLCPs = lcps;
			else if (partitionType==GENERAL_PURPOSE&&lcps>0&&lpMode==0 && lcps<=lpConfig.getAvailableTraditionalCPs(true))
				numberOfLCPs = lcps;
			else if ((partitionType==ZAAP&&lcps>=0&&lpMode==1 && lcps<=lpConfig.getAvailableZAAPCPs(false)))
				numberOfLCPs = lcps;
			else if ((partitionType==ZAAP&&lcps>=0&&lpMode==0 && lcps<=lpConfig.getAvailableZAAPCPs(true)))
				numberOfLCPs = lcps;
			else if ((partitionType==ZIIP&&lcps>=0&&lpMode==1 && lcps<=lpConfig.getAvailableZIIPCPs(false)))
				numberOfLCPs = lcps;
			else if ((partitionType==ZIIP&&lcps>=0&&lpMode==0 && lcps<=lpConfig.getAvailableZIIPCPs(true)))
				numberOfLCPs = lcps;


			
			// For z/OS, general-purpose partitions are checked against the SCP limit without a
			// message. zAAP and zIIP partitions are checked against their own SCP maximums.
			if (rc&&lcps>maxLCPsAllowed&&partitionType==GENERAL_PURPOSE) {
				numberOfLCPs = 1;
				rc=false;
			}else if(rc&&partitionType==ZAAP&&lcps>scp.getMaxZAAPsAllowed()){
				buildMaxLCPMessage(lcps, false);
				rc=false;
			}else if(rc&&partitionType==ZIIP&&lcps>scp.getMaxZIIPsAllowed()){
				buildMaxLCPMessage(lcps, false);
				rc=false;
			}else if (!rc) {
				buildMaxLCPMessage(lcps, false);
				rc=false;
			}
		}
		else if(scpName.equals("CFCC")){

			// CFCC accepts only ICF partitions (type 2).
			if (partitionType==ICF&&lpMode==1&&lcps>0&&lcps <=lpConfig.getAvailableICFCPs(false))
				numberOfLCPs = lcps;
			else if (partitionType==ICF&&lpMode==0&&lcps>0&&lcps <= lpConfig.getAvailableICFCPs(true))
				numberOfLCPs = lcps;
			if (rc && lcps > maxLCPsAllowed) {
				numberOfLCPs = 1;
				buildMaxLCPMessage(lcps, true);
				rc = false;
			}
			else if (!rc) { //if not valid LCPs
				buildMaxLCPMessage(lcps, false);
				rc = false;
			}
		}
		
		
		// An unrecognised OS name leaves numberOfLCPs unchanged and returns true.
		return rc;
	}	
	
	/**
	 * A general-purpose partition counts its own LCPs plus those of its included linked
	 * partitions. A specialty partition with a parent counts the parent and associated LCPs.
	 */
	private boolean checkMaxSCPLCPs() {
		int maxLCPsAllowed = scp.getMaxLCPs(lpHost.familyName(),smtBenefitUsed);
		int lcps;
		switch (partitionType){
			case GENERAL_PURPOSE:
				lcps = numberOfLCPs;
				lcps = lcps + getZAAPZIIPIFLICFLCPs();
				break;
			case IFL:
				if (parentPartitionPresent())
					lcps = getParentAndAssociatedLCPs();
				else
					lcps = numberOfLCPs;
				break;
			case ICF:
				if (parentPartitionPresent())
					lcps = getParentAndAssociatedLCPs();
				else
					lcps = numberOfLCPs;
				break;
			case ZAAP:
				if (parentPartitionPresent())
					lcps = getParentAndAssociatedLCPs();
				else
					lcps = numberOfLCPs;
				break;
			case ZIIP:
				if (parentPartitionPresent())
					lcps = getParentAndAssociatedLCPs();
				else
					lcps = numberOfLCPs;
				break;
			default:
				lcps = numberOfLCPs;
				break;
		}

		return lcps <= maxLCPsAllowed;
	}
	/**
	 * A key of -1 means no linked partition. Linked partitions outside the study add 0.
	 */
	private int getZAAPZIIPIFLICFLCPs(){
		int lcps=0;
		if (zaapKey!=-1)
		{
			LPARDetail zaap=zaapPartition;
			lcps += zaap.includeInStudy() ? zaap.getNumberOfLCPs() : 0;
		}
		if (ziipKey!=-1)
		{
			LPARDetail ziip=ziipPartition;
			lcps += ziip.includeInStudy() ? ziip.getNumberOfLCPs() : 0;
		}
		if (iflKey!=-1)
		{
			LPARDetail ifl=iflPartition;
			lcps += ifl.includeInStudy() ? ifl.getNumberOfLCPs() : 0;
		}
		if (icfKey!=-1)
		{
			LPARDetail icf=icfPartition;
			lcps+=icf.includeInStudy() ? icf.getNumberOfLCPs() : 0;
		}
		return lcps;
	}
	/**
	 * The parameter shadows the field. A general-purpose partition drops itself and every linked
	 * partition from the study. A specialty partition is dropped, together with its parent, only
	 * when a parent is linked. Other types are left as they are.
	 */
	private void forceZAAPZIIPIFLICFGPInclude(int partitionType)
	{
		switch (partitionType)
		{
			case GENERAL_PURPOSE:
				includeInStudy=false;
				if (zaapKey!=-1)
				 	this.zaapPartition.setIncludeInStudyDuringLoad(false);
				if (ziipKey!=-1)
					this.ziipPartition.setIncludeInStudyDuringLoad(false);
				if (iflKey!=-1)
					this.iflPartition.setIncludeInStudyDuringLoad(false);
				if (icfKey!=-1)
					this.icfPartition.setIncludeInStudyDuringLoad(false);
				break;
			case IFL:
				if (parentKey!=-1){
					includeInStudy=false;
					parentPartition.setIncludeInStudyDuringLoad(false);
				}
				break;
			case ICF:
				if (parentKey!=-1){
					includeInStudy=false;
					parentPartition.setIncludeInStudyDuringLoad(false);
				}
				break;
			case ZAAP:
				if (parentKey!=-1){
					includeInStudy=false;
					parentPartition.setIncludeInStudyDuringLoad(false);
				}
				break;
			case ZIIP:
				if (parentKey!=-1){
					includeInStudy=false;
					parentPartition.setIncludeInStudyDuringLoad(false);
				}
				break;
		}
    }

	private void defaultSCP() {
		String familyKey = lpHost.familyKey();
		String defaultzOSSCP = FamilyKeys.defaultzOSSCPVersion(familyKey);
		String defaultzVMSCP = FamilyKeys.defaultzVMSCPVersion(familyKey);
		// A trailing "*" on the default z/OS version marks an SCP level that LSPR has not measured
		if (partitionType == GENERAL_PURPOSE) {
			// For z/OS the lookup uses the name cut at its last "*" ("X*" becomes "X"); the
			// starred name is kept for display. zAAP/zIIP types (3, 4) look up the name with the
			// star left in.
			scp = LPSCP.getSCPDetail(defaultzOSSCP.contains("*") ? defaultzOSSCP.substring(0, defaultzOSSCP.lastIndexOf("*")) : defaultzOSSCP);
			nonLSPRMeasuredSCPName = defaultzOSSCP.contains("*") ? defaultzOSSCP : null;
		} else if (partitionType == ZAAP || partitionType == ZIIP) {
			scp = LPSCP.getSCPDetail(defaultzOSSCP); 
			nonLSPRMeasuredSCPName = defaultzOSSCP.contains("*") ? defaultzOSSCP : null;
		} else if (partitionType == IFL) {
			scp = LPSCP.getSCPDetail(defaultzVMSCP);
			// Non-starred z/VM defaults keep whatever starred name was set before.
			if (scp.getLPARSCPName() != scp.getLSPRSCPName()) {
				nonLSPRMeasuredSCPName = defaultzVMSCP;
			}
		} else {
			scp = LPSCP.getSCPDetail(LPSCP.defaultPartitionSCP("ICF", true));
		}
		
		// z/OS and z/VM match by prefix so versioned names map too; the rest need an exact name.
		// Code 7 (not IPLed) is what isActiveButNotIPLd tests; unknown names get 5.
		scpView = scp.getLPARSCPName().startsWith("z/OS") ? 0 :
			scp.getLPARSCPName().startsWith("z/VM") ? 2 :
				scp.getLPARSCPName().equals("Linux") ? 3 :
					scp.getLPARSCPName().equals("z/VSE") ? 4 :
						scp.getLPARSCPName().equals("zAware") ? 3 :
							scp.getLPARSCPName().equals("zACI") ? 3 :
								scp.getLPARSCPName().equals("KVM") ? 3 :
                                    scp.getLPARSCPName().equals("SSC") ? 3 :
				scp.getLPARSCPName().equals(LPSCP.Z_NOT_IPLED_SCP) ? 7 :
					5;
	}
	
	public String getMaxLCPMessage() {
		return str.toString();
	}

    private int getParentAndAssociatedLCPs() {
    	int lcps = 0;
    	LPARDetail parent = getParentPartition();
    	
    	lcps += parent.includeInStudy() ? parent.getNumberOfLCPs() : 0;
    	// A key of -1 means no linked partition of that kind. Otherwise the matching partition
    	// field must be set. Only partitions included in the study add their LCPs.
    	lcps += parent.getZAAPKey() != -1 ? (parent.zaapPartition.includeInStudy() ? parent.zaapPartition.getNumberOfLCPs() : 0) : 0;
    	lcps += parent.getZIIPKey() != -1 ? (parent.ziipPartition.includeInStudy() ? parent.ziipPartition.getNumberOfLCPs() : 0) : 0;
    	lcps += parent.getIFLKey() != -1 ? (parent.iflPartition.includeInStudy() ? parent.iflPartition.getNumberOfLCPs() : 0): 0;
    	lcps += parent.getICFKey() != -1 ? (parent.icfPartition.includeInStudy() ? parent.icfPartition.getNumberOfLCPs() : 0) : 0;
    	
    	return lcps;
    }
    
    private void buildMaxLCPMessage(int lcps, boolean maxLCPs) {
    	String mode;
    	String aMode;
    	String scpVersion = scp.getVersion();
    	int maxLCPsAllowed;
    	
		// Cleared on every build, so getMaxLCPMessage reports only the latest check.
		str.setLength(0);
		maxLCPsAllowed = scp.getMaxLCPs(lpHost.familyName(), smtBenefitUsed);
    	
		String scpName;
		// With no space, indexOf gives -1 and substring throws, so the whole version string is
		// used as the name.
		try {
            scpName = scpVersion.substring(0, scpVersion.indexOf(" "));
        } catch (Exception e) {
           scpName = scpVersion;
        }
		if ( maxLCPs ) {
    		if ( partitionType == ZAAP || partitionType == ZIIP ) {
        		str.append("<html><u>zAAP/zIIP</u></html> \n");
            	str.append("LCP count is currently limited to ");
            	str.append(partitionType == ZAAP ? scp.getMaxZAAPsAllowed() : scp.getMaxZIIPsAllowed());
            	str.append(" or less due to limited\n");
            	str.append(" benchmark experience.");
        	} else if (scpName.equals("Linux")) {
        		str.append("<html><u>Linux with WASDB/L</u></html> \n");
            	str.append("LCP count is currently limited to ");
            	str.append(LPWKLD.maxLCPs(workload));
            	str.append(" or less because this\n");
            	str.append(" workload has not been measured on a larger configuration.");
        	} else if (scpName.startsWith("z/VM")) {
        		str.append("<html><u>zVM</u></html> \n");
            	str.append("LCP count is currently limited to ");
            	str.append(maxLCPsAllowed);
            	str.append(" or less because this\n");
            	str.append(" workload has not been measured on a larger configuration.");
        	} else if (scpName.equals("z/OS")) {
        		str.append("<html><u>zOS</u></html> \n");
        		str.append("LSPR has not been measured for more than " + maxLCPsAllowed + " CPs.");
        	} else if (scpName.equals("OS/390")) {
        		str.append("<html><u>zOS</u></html> \n");
        		str.append("LSPR has not been measured for more than " + LPWKLD.maxLCPs(workload) + " CPs.");
        	} else if (scpName.equals("z/VSE")) {
        		str.append("<html><u>zOS</u></html> \n");
        		str.append("LSPR has not been measured for more than " + LPWKLD.maxLCPs(workload) + " CPs.");
        	} else if (scpName.equals("CFCC")) {
        		str.append("<html><u>CFCC</u></html> \n");
            	str.append("Coupling Facilities should not have more than " + LPWKLD.maxLCPs(workload) + " CPs defined.");
        	}
    	} else {
    		if( getLPMode().equals("DED") ) {
    			mode = "Dedicated";
    			aMode = "Shared";
    		 } else {
    			mode = "Shared";
    			aMode = "Dedicated";
    		 }
    		 
    		// Type 0 partitions are bounded by traditional CPs, all other types by IFL CPs, each
    		// counted for the current mode.
    		if (partitionType == GENERAL_PURPOSE) {
    			str.append(mode + " LCPS entered = ");
    			str.append(lcps);
    			str.append("; Values allowed: Minimum = 1; ");
        		str.append(" Maximum = ");
        		if ( getLPMode().equals("DED") ) {
        			str.append(lpConfig.getAvailableTraditionalCPs(true) + "\n\n");
        		} else {
        			str.append(lpConfig.getAvailableTraditionalCPs(false) + "\n\n");
        		}
        	
    		} else {
    			str.append(mode + " LCPS entered = ");
    			str.append(lcps);
    			str.append("; Values allowed: Minimum=1; ");
        		str.append("  Maximum=");
        		if ( getLPMode().equals("DED") ) {
        			str.append(lpConfig.getAvailableIFLCPs(true) + "\n\n");
        		} else {
        			str.append(lpConfig.getAvailableIFLCPs(false) + "\n\n");
        		}
        		
    		} 
    		str.append("  You may use the Host Specification window to add more real CPs to this pool\n");
    		str.append("  You may adjust the LCPs downward for any included " + aMode + " partition in this pool\n");
    		str.append("  You may exclude a " + aMode + " partition in this pool\n");
    	}
    }
    
    private void checkSIMaxLCPMessage(int lcps) {
    	int maxLCPs = lcps;
    	// Exactly 32 LCPs opens no notice; only counts above it do.
    	if (maxLCPs > 32) {
    		new SingleImageNoticeWindow(study);
    	}
    	
    }
	
    protected void setLPWeight(int totalShareWeights) {
		// Example: weight 100 of a total of 400 gives 0.25. A total of zero gives Infinity or NaN,
		// not an exception.
		lpWeightPercent = (float) shareWeight / totalShareWeights;
	}
    
	protected float getLPWeightPercent() {
		return lpWeightPercent;
	}
	
	protected void setPercentOfShrRCPs(int sharedIFLICFLCPsDefined) {
		// Example: 2 LCPs of 8 shared LCPs defined gives 0.25.
		lpPercentOfShrRCPs = (float) numberOfLCPs / sharedIFLICFLCPsDefined;
	}
	
	protected float getPercentOfShrRCPs() {
		return lpPercentOfShrRCPs;
	}
	
	protected void setPass1PercentOfShrRCPs(boolean unMetLCPs) {
		// Needs setLPWeight and setPercentOfShrRCPs first. With unmet LCPs the share is the
		// smaller of the LCP share and the weight share.
		pass1PercentOfShrRCPs = unMetLCPs ? Math.min(lpPercentOfShrRCPs,lpWeightPercent) : lpWeightPercent;
	}

	protected float getPass1PercentOfShrRCPs() {
		return pass1PercentOfShrRCPs;
	}
	
	protected void setPass2PercentOfShrRCPs(float pass1PercentOfShareUnused, int totalShareLCPsMetWeight, boolean unMetLCPs) {
		// Only partitions whose LCP need is already met get a part of the unused pass-1 share, in
		// proportion to their LCPs. Example: pass1 0.20, unused 0.10, 4 met LCPs, 2 LCPs gives
		// 0.25, then capped at lpPercentOfShrRCPs.
		pass2PercentOfShrRCPs = unMetLCPs ? pass1PercentOfShrRCPs : Math.min(lpPercentOfShrRCPs, pass1PercentOfShrRCPs + (pass1PercentOfShareUnused / totalShareLCPsMetWeight) * numberOfLCPs);
	}

	protected float getPass2PercentOfShrRCPs() {
		return pass2PercentOfShrRCPs;
	}
	
	protected void setPass3PercentOfShrRCPs(float pass2PercentOfShareUnused, int pass2TotalShareLCPsMetWeight, boolean unMetLCPs) {
		// With unmet LCPs the pass-2 share carries over unchanged.
		pass3PercentOfShrRCPs = unMetLCPs ? pass2PercentOfShrRCPs : Math.min(lpPercentOfShrRCPs, pass2PercentOfShrRCPs + (pass2PercentOfShareUnused / pass2TotalShareLCPsMetWeight) * numberOfLCPs);
	}

	protected float getPass3PercentOfShrRCPs() {
		return pass3PercentOfShrRCPs;
	}
	
	protected void setDedFinalCapacity(float finalCapacity) {
		this.finalCapacity = finalCapacity;
	}
	
	protected void setShrFinalCapacity(float shrCapacityPercent) {
		// Uses the pass-3 share, so the three passes must run first. Example: 40 times 0.25 gives
		// 10.
		finalCapacity = shrCapacityPercent * pass3PercentOfShrRCPs;
	}
	
	protected float getFinalCapacity() {
		return finalCapacity;
	}

	protected void setCapacityAcrossPool(float finalCapacityAvailable) {
		// Example: 10 of 40 available gives 0.25. Call after the final capacity is set.
		capacityAcrossPool = finalCapacity / finalCapacityAvailable;
	}

	protected float getRelativeCapacityAcrossPool() {
		return capacityAcrossPool;
	}
	/**
	 * -1 marks utilization as not set, matching its initial value.
	 */
	protected void clearEDFEnvironment() {
    	rni = "";
    	l1mp = 0f;
    	memp = 0f;
    	l2lp = 0f;
    	l2rp = 0f;
    	l3p = 0f;
    	l4lp = 0f;
    	l4rp = 0f;
    	cpi = 0f;
    	scpl1m = 0f;
    	unparkedCPs = 0;
    	moderateLCPs = 0;
    	minimumLCPs = 0;
    	userLCPs = 0;
    	dasdIOWorkload = "";
    	cpumfWorkload = "";
    	utilization = -1f;
	}
	
    /**
     * Unlike the EDF reset, this keeps the cache metrics, rni and cpumfWorkload.
     */
    protected void clearRMFEnvironment() {
    	unparkedCPs = 0;
    	moderateLCPs = 0;
    	minimumLCPs = 0;
    	userLCPs = 0;
    	dasdIOWorkload = "";
    	utilization = -1f;
    	poolCapacity = 0f;
    }
    
    private boolean verifyPartitionMode() {
		boolean parentRC, zaapRC, ziipRC, iflRC, icfRC;
		LPARDetail zaap = zaapPartition;
		LPARDetail ziip = ziipPartition;
		LPARDetail ifl = iflPartition;
		LPARDetail icf = icfPartition;
		
		// Each linked partition is checked with its own LCP count. Every check runs before the
		// results are combined.
		parentRC = lpConfig.verifyConfiguration(numberOfLCPs,this);
		zaapRC = zaap != null ? lpConfig.verifyConfiguration(zaapPartition.getNumberOfLCPs(), zaap) : true;
		ziipRC = ziip != null ? lpConfig.verifyConfiguration(ziipPartition.getNumberOfLCPs(), ziip) : true;
		iflRC = ifl != null ? lpConfig.verifyConfiguration(iflPartition.getNumberOfLCPs(), ifl) : true;
		icfRC = icf != null ? lpConfig.verifyConfiguration(icfPartition.getNumberOfLCPs(), icf) : true;
		
		if (parentRC && zaapRC && ziipRC && iflRC && icfRC){
			return true;
		} else {
			return false;
		}
	}
	
	private boolean verifySCPWorkload(String scpName) {
		return LPWKLD.eligibleLPARWorkload(scpName, workload, partitionType, lparView);
	}
    
    public void rollbackChanges() {
    	if (uncommittedChanges) {
    		// A value of -1 or null means nothing was saved for that field, so the current value
    		// stays. Capping is saved as 0 for false and nonzero for true.
    		numberOfLCPs = rollbackLCPs != -1 ? rollbackLCPs : numberOfLCPs;
    		shareWeight = rollbackWeight != -1 ? rollbackWeight : shareWeight;
    		hardCapped = rollbackCapping != -1 ? rollbackCapping != 0 : hardCapped;
    		smtBenefit = rollbackSMT != -1 ? rollbackSMT : smtBenefit;
    		smtBenefitMeasured = rollbackSMTMeasured != null ? rollbackSMTMeasured : smtBenefitMeasured;
    		smtBenefitUsed = rollbackSMTUsed != null ? rollbackSMTUsed : smtBenefitUsed;
    		// Clears the saved values, so a second rollback changes nothing.
    		commitChanges();
    	}
    }
    
    public void commitChanges() {
    	rollbackLCPs = -1;
		rollbackWeight = -1;
		rollbackCapping = -1;
		rollbackSMT = -1;
		rollbackSMTMeasured = null;
		rollbackSMTUsed = null;
		// The saved measured benefit is dropped only while the measured benefit is still in use
		// unchanged.
		if ( smtBenefitMeasuredSaved != -1 && smtBenefitMeasured && smtBenefit == smtBenefitMeasuredSaved ) {
			smtBenefitMeasuredSaved = -1;
		}
    	uncommittedChanges = false;
    	lpConfig.setUncommittedChanges(false);
    }

    public void reinitialize(LPARConfig lpConfig) {
    	LPARHostDetail lpHost = lpConfig.lpHost();
    	zaapKey = -1;
    	ziipKey = -1;
    	iflKey = -1;
    	icfKey = -1;
    	parentKey = -1;
    	// Links are cleared because their keys belong to the old configuration.
    	zaapPartition = null;
    	ziipPartition = null;
    	iflPartition = null;
    	icfPartition = null;
    	parentPartition = null;
    	// The listener is removed from the old config before the field is replaced, so only the
    	// new config updates lparView.
    	if (this.lpConfig != null) this.lpConfig.deletePropertyChangeListener(this);
    	this.lpConfig = lpConfig;
    	this.lpHost = lpHost;
    	hwCosts = lpConfig.hardwareCosts();
    	configurationKey = lpConfig.configurationKey();
    	lpConfig.addPropertyChangeListener(this);
    }
    
    public void cp3kReinitialize() {
    	// After this call lpConfig and lpHost are null until reinitialize supplies a config.
    	if (lpConfig != null) lpConfig.deletePropertyChangeListener(this);
    	lpConfig = null;
    	lpHost = null;
    	deleted = false;
    	partitionKey = -1;
    	partitionNumber = -1;
    	partitionType = 0;
    	partitionName = "";
    	lpMode = 1;
    	numberOfLCPs = 1;
    	shareWeight = 100;
    	percentZAAPOffload = 1f;
    	percentZIIPOffload = 1f;
    	previousPercentZAAPOffload = 1f;
    	previousPercentZIIPOffload = 1f;
    	defaultPercentZAAPZIIPOffLoad = 1f;
    	smtBenefit = 0;
    	smtBenefitUsed = false;
    	zaapKey = -1;
    	ziipKey = -1;
    	iflKey = -1;
    	icfKey = -1;
    	parentKey = -1;
    	zaapPartition = null;
    	ziipPartition = null;
    	iflPartition = null;
    	icfPartition = null;
    	parentPartition = null;
    	hardwareContentionBookCost = 0f;
    }
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone is shallow: the copy shares scp, study, the linked partitions, the topology
		// list and the str buffer.
		return super.clone();
	}
	/**
	 * @return the smtBenefitMeasured
	 */
	public boolean isSmtBenefitMeasured() {
		return smtBenefitMeasured;
	}

	/**
	 * @param smtBenefitMeasured the smtBenefitMeasured to set
	 */
	public void setSmtBenefitMeasured(boolean smtBenefitMeasured) {
		this.smtBenefitMeasured = smtBenefitMeasured;
	}
	
	public boolean isActiveButNotIPLd() {
		if ( scpView == 7)  {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the view migration event is handled, keeping lparView (used by verifySCPWorkload)
		// in step with the config.
		if (evt.getPropertyName().equals("LPARConfig:migrateLPARView")) {
			lparView = lpConfig.lparView();
		}
	}
	
	public List<String> getLparTopology() {
		return lparTopology;
	}
	public void setLparTopology(List<String> lparTopology) {
		this.lparTopology = lparTopology;
	}
	
	public boolean getLparTopologyChange() {
		return lparTopologyChange;
	}
	
	public void setLparTopologyChange(boolean change) {
		lparTopologyChange = change;
	}
}
