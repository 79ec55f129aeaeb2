package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.Study;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * This is one partition in an LPAR configuration. It listens for property changes from its
 * LPARConfig and links to its associated partitions through partition keys.
 */
public class LPARDetail implements PropertyChangeListener, Cloneable {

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
                .append(partitionType == 2 ? lpConfig.getICFPrefix()
                        : partitionType == 1 ? lpConfig.getIFLPrefix() : lpConfig.getGPPrefix());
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
        return partitionType == 0;
    }

    public boolean zaapPartition() {
        return partitionType == 3;
    }

    public boolean ziipPartition() {
        return partitionType == 4;
    }

    public boolean iflPartition() {
        return partitionType == 1;
    }

    public boolean icfPartition() {
        return partitionType == 2;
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
            case 3:
                rc = numberOfLCPs > scp.getMaxZAAPsAllowed();
                break;
            case 4:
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
        if (partitionType == 0 && (percentZAAPOffload < 1.000f || percentZIIPOffload < 1.000f)) {
            return true;
        }

        return false;
    }

    protected boolean zaapZIIPOffloadNotZPCRDefault() {
        // Only zAAP and zIIP partitions are checked. The comparison is exact against 1.000, so any
        // other stored value counts as changed.
        if ((partitionType == 3 || partitionType == 4)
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
            case 0:
                percentDedicate = (float) numberOfLCPs / (float) lpHost.generalPurposeCPs();
                break;

            case 1:
                percentDedicate = (float) numberOfLCPs / (float) lpHost.iflCPs();
                break;

            case 2:
                percentDedicate = (float) numberOfLCPs / (float) lpHost.icfCPs();
                break;

            case 3:
                percentDedicate = (float) numberOfLCPs / (float) lpHost.zaapCPs();
                break;

            case 4:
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
            case 0:
                type = "GP";
                break;

            case 1:
                type = "IFL";
                break;

            case 2:
                type = "ICF";
                break;

            case 3:
                type = "zAAP";
                break;

            case 4:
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
        if (partitionType == 4 && isZIIPBoost()) {
            return false;
        } else {
            return hardCapped;
        }
    }
}
