package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.utils.CInteger;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;

public class LPARDetail implements PropertyChangeListener, Cloneable {
	private String configurationKey;
	// common object for the entire run
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	private HardwareCosts hwCosts;
	private ImageIcon transparentTableICON;

	protected int partitionKey;
	public    int partitionType;
	              // loading percent : 0 through 1
	protected float utilization = -1.0F;
	
	protected String rni;
	private LPARDetail parentPartition;
	private LPARDetail zaapPartition;
	private LPARDetail ziipPartition;
	private LPARDetail iflPartition;
	private LPARDetail icfPartition;
	private LPARDetail migratedPartition;
	public    float absCapping = 0f;
	// number of logical processors
	protected int numberOfLCPs = 1;
	private int unparkedCPs;
	private int userLCPs;

	public    boolean smtBenefitUsed = false;
	protected boolean hardCapped;
	protected String partitionName;
	protected boolean includeInStudy = true;
	protected boolean hdActive;
	
	private int lparView;
	
	protected float memp;
	protected float l1mp;
	protected float l2lp;
	protected float l2rp;
	protected float l3p;
	protected float l4lp;
	protected float l4rp;
	protected float minCapacity;
	protected SCPDetail scp;

	protected int   parentKey = -1;
	protected int   zaapKey = -1;
	protected int   ziipKey = -1;
	protected int   iflKey = -1;
	protected int   icfKey = -1;
	protected int   srBoostType = 0;
	protected int   srBoostClass = 0;
	// used for managing LPAR migration across configurations 
	private boolean copiedFromStudy;
	private boolean copiedFromRMF;
	private boolean eligibleToBeCopied;
	private boolean migrated;
	private boolean selectedForMigration;
	private boolean copyMigrateInProgress;
	private boolean moveMigrateInProgress;
	
	protected String cpumfWorkload;
	protected String familyKey;

	private float percentZAAPOffload = 1.0F;
	private float percentZIIPOffload = 1.0F;
	private float previousPercentZAAPOffload = 1.0F;
	private float previousPercentZIIPOffload = 1.0F;
	private float defaultPercentZAAPZIIPOffLoad = 1.0F;
	private float edfRmfzIIPzAAPLoading;
	
	public    boolean migrated() {
		return this.migrated;		
	}
	public boolean moveMigrateInProgress() {
		return this.moveMigrateInProgress;
	}

	public boolean isCapped()
	{
    	// A zIIP partition with zIIP boost never counts as capped, even when hard capped.
    	if (this.partitionType == 4 && this.isZIIPBoost()) return false;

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

	protected boolean estimatedParkedCPs = false;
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
		if (this.partitionType == 0) {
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
		capacityConsumed = parent.getMinCapacity() * (this.partitionType == 3 ? this.percentZAAPOffload : this.percentZIIPOffload);
		percentUsable = capacityConsumed / minCapacity;
	}

	private float capacityConsumed;
	private float percentUsable;
	private float percentOfUsableResource;
	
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
		str.append(this.partitionType == 2 ? lpConfig.getICFPrefix() : this.partitionType == 1 ? lpConfig.getIFLPrefix() : lpConfig.getGPPrefix());
		str.append("-"); 
		str.append(CInteger.toString(lpConfig.getPartitionKeyForDefaultNameGeneration(this.partitionType) + 1, 2));
		this.partitionName = str.toString();
		// This replaces the key taken in setLPARConfig with one past the next key.
		this.partitionKey  = lpConfig.getNextPartitionKey() + 1;
		this.lpConfig.setUniquePartitionName(this.partitionName);
	}

	protected     boolean deleted;
	protected     boolean corrupted;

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
}
