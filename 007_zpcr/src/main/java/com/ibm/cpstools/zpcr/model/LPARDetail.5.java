package com.ibm.cpstools.zpcr.model;
import java.beans.PropertyChangeListener;

/**
 * One logical partition's definition, its links to companion partitions, and the capacity figures
 * derived from it.
 */
public class LPARDetail implements PropertyChangeListener,  Cloneable {

  public int partitionType;
  protected String partitionName;

  /**
   * -1 means no linked partition. Wherever a key is not -1, the matching partition field is
   * dereferenced.
   */
  protected int zaapKey = -1;
  protected int ziipKey = -1;
  protected int iflKey = -1;
  protected int icfKey = -1;
  protected int parentKey = -1;

  private boolean migrated;
  private boolean selectedForMigration;
  private boolean copyMigrateInProgress;
  private boolean moveMigrateInProgress;

  protected SCPDetail scp;
  protected ProcessorDetail anchorProcessor;
  protected ProcessorDetail cp3kAnchorProcessor;
  protected ProcessorDetail fullProcessor;
  protected ProcessorDetail hiperDispatchProcessor;
  protected String workload;

  protected int lpMode = 1;
  protected int numberOfLCPs = 1;

  protected int shareWeight = 100;

  protected boolean includeInStudy = true;
  private float zaapAdjustedITRR;

  private float ziipAdjustedITRR;

  private float shrPercentOfCECShrLCPs;

  private float portionOfDedShrLCPs;

  private float percentDedicate;

  protected float lcpsOfUsableRCPs;

  protected float weightPercent;

  protected float percentWeightUsable;

  protected float capacitySharePool;

  protected float capacityPerWeight;


  protected String lpAnchor;
  protected String lpFull;

  private LPARDetail zaapPartition;
  private LPARDetail ziipPartition;
  private LPARDetail iflPartition;
  private LPARDetail icfPartition;
  private LPARDetail parentPartition;

  private LPARConfig lpConfig;

  private LPARHostDetail lpHost;


  private Processors processors;

  /**
   * Overwritten by hiperDispatchITRRException() before it is read.
   */
  private int NODE_SIZE = 4;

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
          } else if (lpConfig.verifyConfiguration(this) && checkMaxSCPLCPs() && partitionType == 3) {
            // A companion partition whose parent is already included is accepted without the name
            // check and registers no name of its own.
            if (parentPartition.includeInStudy) {
              includeInStudy = include;
            } else if (lpConfig.isPartitionNameUnique(partitionName)) {
              includeInStudy = include;
            } else {
              rc = false;
            }
          } else if (lpConfig.verifyConfiguration(this) && checkMaxSCPLCPs() && partitionType == 4) {
            if (parentPartition.includeInStudy) {
              includeInStudy = include;
            } else if (lpConfig.isPartitionNameUnique(partitionName)) {
              includeInStudy = include;
            } else {
              rc = false;
            }
          } else if (lpConfig.verifyConfiguration(this) && checkMaxSCPLCPs() && partitionType == 1 && parentKey != -1) {
            if (parentPartition.includeInStudy) {
              includeInStudy = include;
            } else if (lpConfig.isPartitionNameUnique(partitionName)) {
              includeInStudy = include;
            } else {
              rc = false;
            }
          } else if (lpConfig.verifyConfiguration(this) && checkMaxSCPLCPs() && partitionType == 1 && lpConfig.isPartitionNameUnique(partitionName)) {
            includeInStudy = include;
            lpConfig.setUniquePartitionName(partitionName);
          } else if (lpConfig.verifyConfiguration(this) && checkMaxSCPLCPs() && partitionType == 2 && parentKey != -1) {
            if (parentPartition.includeInStudy) {
              includeInStudy = include;
            } else if (lpConfig.isPartitionNameUnique(partitionName)) {
              includeInStudy = include;
            } else {
              rc = false;
            }
          } else if (lpConfig.verifyConfiguration(this) && checkMaxSCPLCPs() && partitionType == 2 && lpConfig.isPartitionNameUnique(partitionName)) {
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
    boolean speedBoost = partitionType == 0 && isSpeedBoost();
    // Every type except 0 takes the IFL processor model. Speed boost applies only to type 0.
    String host = partitionType == 0 ? lpHost.generalPurposeProcessorModel() : lpHost.iflProcessorModel();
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
    if (partitionType == 0 && zaapKey != -1 && zaapPartition.includeInStudy() == true && ziipKey != -1 && ziipPartition.includeInStudy()) {   // adjust itrr for base lp if zaap/ziip partition
      zaapAdjustedITRR = computeZAAPImpactOnAPartition(this);
      ziipAdjustedITRR = computeZIIPImpactOnAPartition(this);
      adjustZAAPZIIPImpactOnCapacity();
    } else if (partitionType == 0 && zaapKey != -1 && zaapPartition.includeInStudy()) {// adjust itrr for base lp if zaap partition
      zaapAdjustedITRR = computeZAAPImpactOnAPartition(this);
      adjustZAAPZIIPImpactOnCapacity();
    } else if (partitionType == 3 &&  includeInStudy()) {   // adjust itrr for an included zaap partition
      zaapAdjustedITRR = computeZAAPImpactOnAPartition(this);
      adjustZAAPZIIPImpactOnCapacity();
    } else if (partitionType == 0 && ziipKey != -1 && ziipPartition.includeInStudy()) {
      ziipAdjustedITRR = computeZIIPImpactOnAPartition(this);
      adjustZAAPZIIPImpactOnCapacity();
    } else if (partitionType == 4 &&  includeInStudy()) {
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
    case 0:
      int rcpsUsed = Math.min(lpHost.generalPurposeCPs() - lpConfig.getDedicatedTraditionalLCPNotInUse(), lpConfig.getTotalTraditionalLCPsActive());
      // NODE_SIZE is the smaller of the CPs in use and the family's small-LP limit. For example, 6
      // CPs in use with a limit of 4 gives 4.
      NODE_SIZE = Math.min(rcpsUsed, FamilyKeys.smallLPExceptionCPs(lpHost.familyKey()));
      rc = (numberOfLCPs <= FamilyKeys.smallLPExceptionCPs(lpHost.familyKey()) && scp.lcpITRRException()) ;
      break;
    case 1:
      rcpsUsed = Math.min(lpHost.iflCPs() - lpConfig.getDedicatedIFLLCPNotInUse(), lpConfig.getTotalIFLLCPsActive());
      NODE_SIZE = Math.min(rcpsUsed, FamilyKeys.smallLPExceptionCPs(lpHost.familyKey()));
      rc = (numberOfLCPs <= FamilyKeys.smallLPExceptionCPs(lpHost.familyKey()) && scp.lcpITRRException()) ;
      break;
    case 3:
      rcpsUsed = Math.min(lpHost.zaapCPs() - lpConfig.getDedicatedZAAPLCPNotInUse(), lpConfig.getTotalZAAPLCPsActive());
      NODE_SIZE = Math.min(rcpsUsed, FamilyKeys.smallLPExceptionCPs(lpHost.familyKey()));
      rc = (numberOfLCPs <= FamilyKeys.smallLPExceptionCPs(lpHost.familyKey()) && scp.lcpITRRException()) ;
      break;
    case 4:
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
      case 0:
        // Usable CPs are the smaller of two counts: the physical pool minus dedicated LCPs not in
        // use, and the active LCPs. For example, 10 CPs with 2 idle dedicated and 6 active gives
        // min(8, 6) = 6. Unknown types give 0.
        cps = Math.min(lpHost.generalPurposeCPs() - lpConfig.getDedicatedTraditionalLCPNotInUse(), lpConfig.getTotalTraditionalLCPsActive());
        break;
      case 1:
        cps = Math.min(lpHost.iflCPs() - lpConfig.getDedicatedIFLLCPNotInUse(), lpConfig.getTotalIFLLCPsActive());
        break;
      case 2:
        cps = Math.min(lpHost.icfCPs() - lpConfig.getDedicatedICFLCPNotInUse(), lpConfig.getTotalICFLCPsActived());
        break;
      case 3:
        cps = Math.min(lpHost.zaapCPs() - lpConfig.getDedicatedZAAPLCPNotInUse(), lpConfig.getTotalZAAPLCPsActive());
        break;
      case 4:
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
      case 0:
        // lpMode 0 divides by the whole physical pool; shared mode divides by shared available
        // CPs. For example, 2 LCPs over 8 CPs gives 0.25.
        percent = (lpMode == 0) ? (float)numberOfLCPs / (float)lpHost.generalPurposeCPs() :
                (float)numberOfLCPs / (float)lpConfig.getSharedTraditionalAvailableCPs();
        break;
      case 1:
        percent = (lpMode == 0) ? (float)numberOfLCPs / (float)lpHost.iflCPs() :
                (float)numberOfLCPs / (float)lpConfig.getSharedIFLAvailableCPs();
        break;
      case 2:
        {
          // the ICF value is computed but not used; ICF falls through to zero
          float icfPercent = (lpMode == 0) ? (float)numberOfLCPs / (float)lpHost.icfCPs() :
                  (float)numberOfLCPs / (float)lpConfig.getSharedICFAvailableCPs();
        }
      // Types outside 0–4 give 0.
      default:
        percent = 0;
        break;
      case 3:
        percent = (lpMode == 0) ? (float)numberOfLCPs / (float)lpHost.zaapCPs() :
                (float)numberOfLCPs / (float)lpConfig.getSharedZAAPAvailableCPs();
        break;
      case 4:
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
      case 0:
        shrPercentOfCECShrLCPs = (lpConfig.getSharedUseTraditionalCPs() == 0 ? 0 : (float)numberOfLCPs/(float)lpConfig.getSharedUseTraditionalCPs())
                * lpConfig.getPercentOfTraditionalSharesForCEC();
        break;
      case 1:
        shrPercentOfCECShrLCPs = (lpConfig.getSharedUseIFLCPs() == 0 ? 0 : (float) numberOfLCPs/(float)lpConfig.getSharedUseIFLCPs())
              * lpConfig.getPercentOfIFLSharesForCEC();
        break;
      case 2:
        shrPercentOfCECShrLCPs = (lpConfig.getSharedUseICFCPs() == 0 ? 0 : (float)numberOfLCPs/(float)lpConfig.getSharedUseICFCPs())
              * lpConfig.getPercentOfICFSharesForCEC();
        break;
      case 3:
        shrPercentOfCECShrLCPs = (lpConfig.getSharedUseZAAPCPs() ==0 ? 0 : (float)numberOfLCPs/(float)lpConfig.getSharedUseZAAPCPs())
                * lpConfig.getPercentOfZAAPSharesForCEC();
        break;
      case 4:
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
      case 0:
        portionOfDedShrLCPs = (lpMode == 0) ?
                (lpConfig.getPercentOfTraditionalDedicatesForCEC() == 0 ? 0 :
                        percentDedicate/lpConfig.getPercentOfTraditionalDedicatesForCEC()) :
                (sumOfDedShrLCPs == 0 ? 0 : (shrPercentOfCECShrLCPs / sumOfDedShrLCPs));
        break;
      case 1:
        portionOfDedShrLCPs = (lpMode == 0) ?
                (lpConfig.getPercentOfIFLDedicatesForCEC() == 0 ? 0 :
                        percentDedicate/lpConfig.getPercentOfIFLDedicatesForCEC()) :
                (sumOfDedShrLCPs == 0 ? 0 : (shrPercentOfCECShrLCPs / sumOfDedShrLCPs));
        break;
      case 2:
        portionOfDedShrLCPs = (lpMode == 0) ?
                (lpConfig.getPercentOfICFDedicatesForCEC() == 0 ? 0 :
                        percentDedicate/lpConfig.getPercentOfICFDedicatesForCEC()) :
                (sumOfDedShrLCPs == 0 ? 0 : (shrPercentOfCECShrLCPs / sumOfDedShrLCPs));
        break;
      case 3:
        portionOfDedShrLCPs = (lpMode == 0) ?
                (lpConfig.getPercentOfZAAPDedicatesForCEC() == 0 ? 0 :
                        percentDedicate/lpConfig.getPercentOfZAAPDedicatesForCEC()) :
                (sumOfDedShrLCPs == 0 ? 0 : (shrPercentOfCECShrLCPs / sumOfDedShrLCPs));
        break;
      case 4:
        portionOfDedShrLCPs = (lpMode == 0) ?
                (lpConfig.getPercentOfZIIPDedicatesForCEC() == 0 ? 0 :
                        percentDedicate/lpConfig.getPercentOfZIIPDedicatesForCEC()) :
                (sumOfDedShrLCPs == 0 ? 0 : (shrPercentOfCECShrLCPs / sumOfDedShrLCPs));
        break;
    }
  }

}
