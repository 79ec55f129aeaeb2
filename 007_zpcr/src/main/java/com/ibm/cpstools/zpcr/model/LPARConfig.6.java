package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds the study's partitions and one host, and derives the per-pool counts, shared CP figures
 * and costs from them in updateConfiguration. Listens for property changes on the host it creates.
 */
public class LPARConfig implements PropertyChangeListener {
	private ArrayList<LPARDetail> lpars = new ArrayList<>();
	private LPARHostDetail lpHost;
	private LPFactorDetail lpFactorDetail;
	private BookContention bContention;
	private HardwareCosts hwCosts;
	
	private int partitionsIncluded;
	private int partitionsDefined;
	private int traditionalPartitionsDefined;
	private int activeTraditionalPartitions;
	
	private int dedicatedTraditionalPartitions;
	private int dedicatedTraditionalPartitionsNotInUse;
	private int dedicatedTraditionalLCPsDefined;
	private int dedicatedTraditionalLCPNotInUse;
	
	private int sharedTraditionalPartitions;
	private int sharedTraditionalPartitionsNotInUse;
	private int sharedTraditionalLCPsDefined;
	private int sharedTraditionalMaxLCPsAssigned;
	private int sharedTraditionalCPsAvailable;
	private int sharedTraditionalCPsNotInUse;
	private int totalTradWeights;
	
	private int zaapPartitionsDefined;
	private int activeZAAPPartitions;
	private int ziipPartitionsDefined;
	private int activeZIIPPartitions;
	private int iflPartitionsDefined;
	private int zvmIFLPartitionsDefined;
	private int zvmICFPartitionsDefined;
	private int activeIFLPartitions;
	private int icfPartitionsDefined;
	private int activeICFPartitions;
	
	private int dedicatedZAAPPartitions;
	private int dedicatedZAAPPartitionsNotInUse;
	private int dedicatedZAAPLCPsDefined;
	private int dedicatedZAAPLCPNotInUse;
	
	private int dedicatedZIIPPartitions;
	private int dedicatedZIIPPartitionsNotInUse;
	private int dedicatedZIIPLCPsDefined;
	private int dedicatedZIIPLCPNotInUse;
	
	private int dedicatedIFLPartitions;
	private int dedicatedIFLPartitionsNotInUse;
	private int dedicatedIFLLCPsDefined;
	private int dedicatedIFLLCPNotInUse;
	private int dedicatedICFPartitions;
	private int dedicatedICFPartitionsNotInUse;
	private int dedicatedICFLCPsDefined;
	private int dedicatedICFLCPNotInUse;
	
	private int sharedZAAPPartitions;
	private int sharedZAAPPartitionsNotInUse;
	private int sharedZAAPLCPsDefined;
	private int sharedZAAPMaxLCPsAssigned;
	private int sharedZAAPCPsAvailable;
	private int sharedZAAPCPsNotInUse;
	private int totalZAAPWeights;
	
	private int sharedZIIPPartitions;
	private int sharedZIIPPartitionsNotInUse;
	private int sharedZIIPLCPsDefined;
	private int sharedZIIPMaxLCPsAssigned;
	private int sharedZIIPCPsAvailable;
	private int sharedZIIPCPsNotInUse;
	private int totalZIIPWeights;
	
	private int sharedIFLPartitions;
	private int sharedIFLPartitionsNotInUse;
	private int sharedIFLLCPsDefined;
	private int sharedIFLMaxLCPsAssigned;
	private int sharedIFLCPsAvailable;
	private int sharedIFLCPsNotInUse;
	private int totalIFLWeights;
	
	private int sharedICFPartitions;
	private int sharedICFPartitionsNotInUse;
	private int sharedICFLCPsDefined;
	private int sharedICFMaxLCPsAssigned;
	private int sharedICFCPsAvailable;
	private int sharedICFCPsNotInUse;
	private int totalICFWeights;
	
	private int booksRequired;
	private int booksUnused;
	private int booksUnusedTradPool;
	private int booksUnusedZAAPPool;
	private int booksUnusedZIIPPool;
	private int booksUnusedIFLPool;
	private int booksUnusedICFPool;
	
	/*
	 * Per-pool figures, sized by the number of pools; the two-dimensional
	 * arrays hold 3 entries per pool.
	 */
	protected float[] usedPercentWeights;
	protected float[][] unusedPercentWeights;
	private float[][] capacityAdjustment;
	protected int[][] weightNotCapped;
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
	private Set<String> activePartitions = Collections.synchronizedSet(new HashSet<>());
	
	// Cross pool costs keyed by the entries of crossPoolKeys
	private Map<String, CrossPoolCost> crossPoolCosts = new HashMap<>();
	private Study study;
	
	private int lparView;

	// Track a change in configuration model
	private boolean changed;

	/**
	 * Keys of crossPoolCosts. commonInitStuff gives each key its own CrossPoolCost.
	 */
	private String[] crossPoolKeys = {
		"GP",
		"zAAPIFLICF",
		"zAAP",
		"zIIP",
		"IFL",
		"ICF"
	};
	
	protected boolean[] smtPartitionTypesSelected;
	protected float[] globalSMTBenefits;  // [0] = zIIP [1] = IFL

	private PropertyChangeSupport pcs =
		new PropertyChangeSupport(this);
	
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
			unusedPercentWeights[i] = new float[3];
			capacityAdjustment[i] = new float[3];
			weightNotCapped[i] = new int[3];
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
			for (int k = 0; k < 3; k++)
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
		globalSMTBenefits[0] = getDefaultzIIPSMTBenefit();
		globalSMTBenefits[1] = getDefaultIFLSMTBenefit();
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
					case 0:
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

					case 2:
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

					case 1:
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

					case 4:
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

					case 3:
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
				traditionalPartitionsDefined += (lpDetail.getPartitionType() == 0 ? 1 : 0);
				zaapPartitionsDefined += (lpDetail.getPartitionType() == 3 ? 1 : 0);
				ziipPartitionsDefined += (lpDetail.getPartitionType() == 4 ? 1 : 0);
				iflPartitionsDefined += (lpDetail.getPartitionType() == 1 ? 1 : 0);
				icfPartitionsDefined += (lpDetail.getPartitionType() == 2 ? 1 : 0);
				zvmIFLPartitionsDefined += ((lpDetail.getParentKey() != -1) && (lpDetail.getPartitionType() == 1) ? 1 : 0);
				zvmICFPartitionsDefined += ((lpDetail.getParentKey() != -1) && (lpDetail.getPartitionType() == 2) ? 1 : 0);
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


}
