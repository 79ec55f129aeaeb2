package com.ibm.cpstools.zpcr.rmf;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.Processors;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * An instance of this class will contain the LPARs obtained from a combination of RMF records and EDF records. It is used to obtain
 * the pool capacities of those LPARs.
 + com.ibm.cpstools.zpcr.PCRDefaults
 + com.ibm.cpstools.zpcr.Study
 + com.ibm.cpstools.zpcr.model.LPARConfig
 + com.ibm.cpstools.zpcr.model.LPARDetail
 + com.ibm.cpstools.zpcr.model.LPARHostDetail
 + com.ibm.cpstools.zpcr.model.Processors
 * 
 */
class RMFConfig {
	/**
	 * Returns a String containing the copyright statement.
	 * 
	 * @return copyright info
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Contoso\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Contoso Ltd. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";
	}
	
	private Study study;
	private Processors processors;
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	private RMFLPARHostDetail lh;
	
	private float gpPoolCapacity;
	private float zaapPoolCapacity;
	private float ziipPoolCapacity; 
	private float iflPoolCapacity; 
	private float icfPoolCapacity;
	
	private boolean zaapPartitionsPresent; 
	private boolean ziipPartitionsPresent;
	
	/**
	 * Builds a temporary LPAR configuration from the RMF host and partition data only to read its
	 * pool capacities. The order matters: the configuration must exist before its host is set, and
	 * capacities are read only after partitions and totals are in place. Any exception is printed
	 * and swallowed, so every capacity then keeps its default of 0.
	 */
	protected RMFConfig(Study study, RMFLPARHostDetail rh, ArrayList<RMFLPARDetail> rmfd, 
		boolean useRMFHost, boolean removeParkedEngines) {
		
		this.study = study;
		lh = rh;

		processors = study.getProcessors();
		try {
			buildLPARConfig();
			setLPARHost();
			buildLPARDetail(rmfd, removeParkedEngines);
			storePoolCapacities();
		}
		catch (Exception e) {
			System.out.println("SNO - load study failed");
			e.printStackTrace();
		}
	}
	
	/**
	 * Instantiate an empty partition configuration into the RMF model. This configuration will be updated with copies of the
	 * partition data and host data received from RMF.
	 */
	private void buildLPARConfig() {
		
		// This configuration lives only inside this object. It is cleared before any RMF partition
		// is added.
		lpConfig = new LPARConfig(processors, study, "temporaryPoolCapacity", PCRDefaults.backgroundColor);
		lpConfig.clearAllPartitions();
	}
	
	/**
	 * Returns the capacity within the GP pool based on the current LPAR configuration.
	 * 
	 * @return given capacity
	 */
	protected float generalPurposePoolCapacity() {
		return gpPoolCapacity;
	}
	
	/**
	 * Returns the capacity within the zAAP pool based on the current LPAR configuration.
	 * 
	 * @return given capacity
	 */
	protected float zaapPoolCapacity() {
		return zaapPoolCapacity;
	}
	
	/**
	 * Returns the capacity within the zIIP pool based on the current LPAR configuration.
	 * 
	 * @return given capacity
	 */
	protected float ziipPoolCapacity() {
		return ziipPoolCapacity;
	}
	
	/**
	 * Returns the capacity within the IFL pool based on the current LPAR configuration.
	 * 
	 * @return given capacity
	 */
	protected float iflPoolCapacity() {
		return iflPoolCapacity;
	}
	
	/**
	 * Returns the capacity within the ICF pool based on the current LPAR configuration.
	 * 
	 * @return given capacity
	 */
	protected float icfPoolCapacity() {
		return icfPoolCapacity;
	}
	
	/**
	 * Take the partition data for each partition in the list identified by rmfd and store them in the LPAR configuration.
	 * 
	 * @param rmfd - RMF Partition data
	 * @param removeParkedEngines - indicates whether parked engines should be removed
	 */
	private void buildLPARDetail(ArrayList<RMFLPARDetail> rmfd, boolean removeParkedEngines) {
		
		Iterator<RMFLPARDetail> it = rmfd.iterator();
		while (it.hasNext()) {
			RMFLPARDetail rd = it.next();

			// Partitions whose copyLP() is false are skipped and add nothing to the capacities.
			if (rd.copyLP()) {
				LPARDetail lp = new LPARDetail(study, lpConfig, rd.partitionType());
				lp.setSCP(rd.partitionSCP());
				// Types 3 and 4 take their name through the zAAP or zIIP setter. Every other type
				// uses the general partition name.
				switch (rd.partitionType()) {
					case PCRDefaults.ZAAP: // zAAP
						lp.setZAAPPartitionName(rd.partitionName());
						break;
					case PCRDefaults.ZIIP: // zIIP
						lp.setZIIPPartitionName(rd.partitionName());
						break;
					default:
						lp.setPartitionName(rd.partitionName());
				}
				lp.setWorkload(rd.partitionWorkload());
				lp.setShareWeight(rd.getShareWeight());
				lp.setMigratedNumberOfLCPs(rd.numberOfCPs());
				lp.setParkedCPs(rd.parkedEngines(), removeParkedEngines);
				lp.setLPModeFromStudy(rd.partitionMode());
				lp.setHardCapped(rd.isCapped());
				lp.setABSCappingUsed(rd.isABSHWCapped());
				lp.setIncludeInStudyDuringLoad(rd.partitionActive());
				lp.setEdfRmfzIIPzAAPLoading(rd.getzAAPzIIPLoading());
				lp.setCopiedFromRMF();
				// Any key that is not positive, zero included, is stored as -1.
				if (rd.getParentKey() > 0) {
					lp.setParentKey(rd.getParentKey());
				} 
				else {
					lp.setParentKey(-1);
				}
				// One positive zAAP or zIIP key is enough to set the flag that triggers the detail
				// update after the loop.
				if (rd.getZAAPKey() > 0) {
					lp.setZAAPKey(rd.getZAAPKey());
					zaapPartitionsPresent = true;
				}
				else {
					lp.setZAAPKey(-1);
				}
				if (rd.getZIIPKey() > 0) {
					lp.setZIIPKey(rd.getZIIPKey());
					ziipPartitionsPresent = true;
				}
				else {
					lp.setZIIPKey(-1);
				}
				lpConfig.addAPartition(lp);				
			}
		}
		
		// Runs once, after every partition has been added, and only when some partition had a zAAP
		// or zIIP key.
		if (zaapPartitionsPresent || ziipPartitionsPresent) {
			lpConfig.updateZAAPZIIPPartitionDetail();
		}
		
		// Totals are updated first and the configuration is then marked unchanged, so loading is
		// not reported as a change.
		lpConfig.updateTotals();
		lpConfig.setConfigurationChanged(false);
	}
	
	/**
	 * Copies the host model and engine counts from the RMF host detail. This must run before
	 * partitions are added.
	 */
	private void setLPARHost() {
		lpHost = lpConfig.lpHost();
		lpHost.setNewHostFromEDFRMF(lh.getHardwareModel(), lh.processorName(), lh.familyName());
		lpHost.setNumberOfGeneralPurposeCPs(lh.gps());
		lpHost.setNumberOfZAAPCPs(lh.zaaps());
		lpHost.setNumberOfZIIPCPs(lh.ziips());
		lpHost.setNumberOfIFLCPs(lh.ifls());
		lpHost.setNumberOfICFCPs(lh.icfs());
		// Runs only after all five engine counts are set.
		lpHost.calculateITRRDecimals();
	}
	
	/**
	 * Pool types: 0 = GP, 1 = IFL, 2 = ICF, 3 = zAAP, 4 = zIIP.
	 */
	private void storePoolCapacities() {
		// Calls follow field order, not pool-type order. Each argument must still match the type
		// list above.
		gpPoolCapacity = lpConfig.getCapacityFullShare(0);
		zaapPoolCapacity = lpConfig.getCapacityFullShare(3);
		ziipPoolCapacity = lpConfig.getCapacityFullShare(4);
		iflPoolCapacity = lpConfig.getCapacityFullShare(1);
		icfPoolCapacity = lpConfig.getCapacityFullShare(2);
	}
}
