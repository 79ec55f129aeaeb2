/*
 * Keeps pools of reusable LPAR configurations, partitions and paired error/message lists, all
 * filled once in the constructor, so callers borrow with poll and hand back with offer instead of
 * allocating new objects. Pool sizes follow Study.availableProcessors(): one configuration and one
 * pair of lists per processor, and for partitions that count times the partition limit of the most
 * recent processor model. Returning a configuration also reinitializes its defined partitions and
 * puts them back into the partition pool. Each pool is a ConcurrentLinkedQueue, so borrowing from
 * an empty pool returns null rather than blocking.
 */
package com.ibm.cpstools.zpcr.LSPRInterface;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPHost;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**********************************************************************************
 * Class facilitates cleaning LPAR Configurations for reuse
 *
 **********************************************************************************/
public class CP3KLPARConfigurations {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Acme Systems 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
	}

	private Study study;
	private ConcurrentLinkedQueue<LPARConfig> configs = new ConcurrentLinkedQueue<LPARConfig>();
	private ConcurrentLinkedQueue<LPARDetail> partitions = new ConcurrentLinkedQueue<LPARDetail>();
	private ConcurrentLinkedQueue<ArrayList<String>> configurationErrors = new ConcurrentLinkedQueue<ArrayList<String>>();
	private ConcurrentLinkedQueue<ArrayList<String>> configurationMessages = new ConcurrentLinkedQueue<ArrayList<String>>();
	private int availableProcessors;

	/**
	 * The build order matters: buildPartitions peeks at the configuration pool, so
	 * buildLPARConfigs must already have filled it, or every partition would be built with a null
	 * configuration.
	 */
	public CP3KLPARConfigurations(Study study) {
		this.study = study;
		availableProcessors = Study.availableProcessors();
		buildLPARConfigs();
		buildPartitions();
		buildConfigurationMessages();

	}

	public LPARConfig getLPARConfig() {
		return configs.poll();
	}

	/**
	 * Expects the partition pool to be non-empty; the borrowed partition is rebound to the
	 * caller's configuration and given the requested partition type before it is handed out.
	 */
	public LPARDetail getLPARDetail(LPARConfig lpConfig, int partitionType) {
		LPARDetail lpDetail = partitions.poll();
		lpDetail.setLPARConfig(lpConfig);
		lpDetail.setPartitionType(partitionType);
		return lpDetail;
	}

	public ArrayList<String> getConfigurationErrors() {
		return configurationErrors.poll();

	}

	public ArrayList<String> getConfigurationMessages() {
		return configurationMessages.poll();
	}

	/**
	 * Returns the configuration together with all of its defined partitions, so callers must not
	 * also hand those partitions back through returnLPARDetail.
	 */
	public void returnLPARConfig(LPARConfig lpConfig) {
		cleanLPARConfig(lpConfig);
		configs.offer(lpConfig);
	}

	/**
	 * Listeners are removed first, and the partitions are harvested before the configuration's own
	 * reinitialize runs, so they are read from the configuration's state as it was returned.
	 */
	private void cleanLPARConfig(LPARConfig lpConfig) {
		lpConfig.deleteListeners();
		cleanLPARDetail(lpConfig);
		lpConfig.cp3kReinitialize();
	}

	private void cleanLPARDetail(LPARConfig lpConfig) {
		int partitionsDefined = lpConfig.getPartitionsDefined();

		for (int i = 0; i < partitionsDefined; i++) {
			LPARDetail lpDetail = lpConfig.getPartition(i);
			lpDetail.cp3kReinitialize();
			partitions.offer(lpDetail);
		}
	}

	/**
	 * Returns one partition lent out by getLPARDetail, e.g. one of a configuration that is not
	 * from this pool.
	 */
	public void returnLPARDetail(LPARDetail lpDetail) {
		lpDetail.cp3kReinitialize();
		partitions.offer(lpDetail);
	}

	/**
	 * Both lists are emptied before pooling, so the next borrower starts with empty lists; they go
	 * back as a pair, matching how buildConfigurationMessages created them.
	 */
	public void returnConfigurationMessages(ArrayList<String> cErrors, ArrayList<String> cMessages) {
		cErrors.clear();
		cMessages.clear();
		configurationErrors.offer(cErrors);
		configurationMessages.offer(cMessages);
	}

	private void buildLPARConfigs() {
		for (int i = 0; i < availableProcessors; i++) {
			LPARConfig lpConfig = new LPARConfig(study);
			lpConfig.setTableView(0);
			lpConfig.setDefaultConfiguration(true);
			configs.offer(lpConfig);
		}
	}

	/**
	 * Every pre-built partition starts out bound to the head configuration with type 0;
	 * getLPARDetail rebinds it on loan. For example, 4 processors and a model limit of 10 give 40
	 * pooled partitions.
	 */
	private void buildPartitions() {
		LPARConfig lpConfig = configs.peek();

		// size the number of partitions based on the most recent processor model

		int numberOfPartitions = availableProcessors * LPHost.getMaxPartitions(FamilyKeys.mostRecentProcessorModel());
		for (int i = 0; i < numberOfPartitions; i++) {
			LPARDetail lpDetail = new LPARDetail(study, lpConfig, 0);
			partitions.offer(lpDetail);
		}
	}

	private void buildConfigurationMessages() {
		for (int i = 0; i < availableProcessors; i++) {
			ArrayList<String> cErrors = new ArrayList<String>();
			ArrayList<String> cMessages = new ArrayList<String>();
			configurationErrors.offer(cErrors);
			configurationMessages.offer(cMessages);
		}
	}

}
