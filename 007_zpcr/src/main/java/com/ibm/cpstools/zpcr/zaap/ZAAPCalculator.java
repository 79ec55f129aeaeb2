package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPHost;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.SCPDetail;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.StringTokenizer;

public class ZAAPCalculator implements PropertyChangeListener {
	private float gpAvailableCapacity;
	private float gpUtilizedCapacity;
	private float currentJavaContent;
	private float gpCurrentAvailableCapacity;
	private float gpCurrentJavaRequiredCapacity;
	private float gpCurrentNormalRequiredCapacity;
	private float gpCurrentRequiredCapacity;
	private float gpProjectedUtilization;
	private float tradMaximumUtilization;
	private float tradMinimumUtilization;
	private float zaapAvailableCapacity;
	private float zaapCurrentJavaRequiredCapacity;
	private float zaapProjectedUtilization;
	private float zaapMaximumUtilization;
	private float zaapMinimumUtilization;
	private float zaapUnfulfilled;
	private float zaapUnfulfilledAtSDP;
	private float zaapAvailableAtSDP;
	private float zaapUtilizationAtSDP;	
	private float totalRequired;
	private float totalUtilization;	

	private float futureCombinedGPCapacity;
	
	private float percentGPJavaContent;
	private float percentGPNormalContent;
	
	private Study study;
	private Processors processors;
	private ZAAPCalculatorConfiguration configuration;
	private LPARConfigurations lpConfigurations;
	private String loadedFileName;

	static final String copyright() {
		return "\n\n(C) Copyright Example Vendor 2002, 2025.\n\n";
	}
	
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	public ZAAPCalculator(Study study) {
		super();
		this.study = study;
		this.lpConfigurations = study.lparConfigurations();
		processors = study.getProcessors();
		// Only the "Processors:newSIBase" event from this source triggers a recalculation.
		processors.addPropertyChangeListener(this);
		// The configuration must exist before setInternalModels, which reads and writes it.
		configuration = new ZAAPCalculatorConfiguration(study, this);
		setInternalModels();
	}
	
	protected void setLoadedFileName(String loadedFileName) {
		this.loadedFileName = loadedFileName;
	}	

	/**
	 * A name that was never set, or was cleared, reads as an empty string rather than null.
	 */
	protected String getLoadedFileName() {
		return (loadedFileName == null) ? "" : loadedFileName;
	}		
	
	protected void clearLoadedFileName() {
		loadedFileName = null;
	}

	protected float gpCapacityAvailable() {
		return gpAvailableCapacity;
	}

	protected float gpCurrentAvailableCapacity() {
		return gpCurrentAvailableCapacity;
	}

	protected float gpCurrentUtilizedCapacity() {
		return gpUtilizedCapacity;
	}

	protected float gpCurrentNormalCapacityRequired() {
		return gpCurrentNormalRequiredCapacity;
	}

	protected float gpCurrentPercentGPNormalContent() {
		return percentGPNormalContent;
	}

	protected float gpCurrentPercentGPJavaContent() {
		return percentGPJavaContent;
	}

	protected float gpCurrentJavaCapacityRequired() {
		return gpCurrentJavaRequiredCapacity;
	}

	protected float gpCurrentCapacityRequired() {
		return gpCurrentRequiredCapacity;
	}
	
	protected float currentJavaContent() {
		return currentJavaContent;
	}

	protected float gpProjectedUtilization() {
		return gpProjectedUtilization;
	}
	
	protected float tradMaximumUtilization() {
		return tradMaximumUtilization;
	}

	protected float zaapCapacityAvailable() {
		return zaapAvailableCapacity;
	}

	protected float zaapCurrentJavaCapacityRequired() {
		return zaapCurrentJavaRequiredCapacity;
	}

	protected float zaapProjectedUtilization() {
		return zaapProjectedUtilization;
	}

	protected float zaapAvailableAtSDP() {
		return zaapAvailableAtSDP;
	}

	
	protected float zaapMaximumUtilization() {
		return zaapMaximumUtilization;
	}

	protected float zaapUnfulfilled() {
		return zaapUnfulfilled;
	}

	protected float zaapUnfulfilledAtSDP() {
		return zaapUnfulfilledAtSDP;
	}

	protected float zaapUtilizationAtSDP() {
		return zaapUtilizationAtSDP;
	}

	
	protected float tradMinimumUtilization() {
		return tradMinimumUtilization;
	}

	protected float zaapMinimumUtilization() {
		return zaapMinimumUtilization;
	}

	protected float totalRequired() {
		return totalRequired;
	}

	protected float totalUtilization() {
		return totalUtilization;
	}

	public ZAAPCalculatorConfiguration configuration() {
		return configuration;
	}
	
	protected void recalculate() {
		setInternalModels();
		calculateResults();
		// A null old value means PropertyChangeSupport always delivers this event to listeners.
		PropertyChangeEvent pce = new PropertyChangeEvent(this, "ZAAPCalculator:recalculate", null, "NotUsed");
		pcs.firePropertyChange(pce);
	}

	private void calculateCurrentRequiredCapacity() {
		
		// CURRENT STATE.  BUILD THE LPAR CONFIGURATION.
		buildLPARConfiguration("zaapESCurrent", 0);
		buildDetailLPARs("zaapESCurrent", 0);
		
		// EXECUTE THE EVALUATION, SAVE THE RESULTS.
		gpCurrentAvailableCapacity = getLPARResults("zaapESCurrent", 0, 0);
		gpUtilizedCapacity = gpCurrentAvailableCapacity * configuration.getOverallWorkloadUtilization();
		// The current Java content is gpCurrentAvailableCapacity × overall utilization × Java
		// share. The GP Java value assigned here is only provisional and is replaced two lines
		// down. Example: 1000 × 0.8 × 0.25 = 200.
		currentJavaContent = gpCurrentJavaRequiredCapacity = gpCurrentAvailableCapacity * configuration.getOverallWorkloadUtilization() * configuration.getPercentWorkloadWithJavaContent();
		percentGPJavaContent = currentJavaContent / gpUtilizedCapacity;
		percentGPNormalContent = (gpUtilizedCapacity - currentJavaContent) / gpUtilizedCapacity;
		
		// Java work is split into a zAAP-eligible part and a part that stays on GP. Example: with
		// 60% eligible, 200 splits into 120 for zAAP and 80 for GP.
		zaapCurrentJavaRequiredCapacity = currentJavaContent * configuration.getPercentZAAPEligibleWork();
		gpCurrentJavaRequiredCapacity = currentJavaContent * (1 - configuration.getPercentZAAPEligibleWork());
		// Normal (non-Java) work is utilized capacity minus all Java content. Example: 800 - 200 =
		// 600.
		gpCurrentNormalRequiredCapacity = (gpCurrentAvailableCapacity * configuration.getOverallWorkloadUtilization()) - currentJavaContent;
	}

	private void calculateFutureCombinedCapacityAvailable() {
		
		// FUTURE COMBINED CONFIG - BUILD THE LPAR CONFIGURATION.
		buildLPARConfiguration("zaapESFutureCombined", 2);
		buildDetailLPARs("zaapESFutureCombined", 2);

		// EXECUTE THE EVALUATION, SAVE THE RESULTS.
		futureCombinedGPCapacity = getLPARResults("zaapESFutureCombined", 2, 0);
		// Partition 1 is the zAAP/zIIP partition and partition 0 the GP one, matching the order
		// buildDetailLPARs adds them. SMT benefit is applied afterwards. Example: 100 × (1 + 0.2)
		// = 120.
		zaapAvailableCapacity = getLPARResults("zaapESFutureCombined", 2, 1);
		zaapAvailableCapacity *= (1 + configuration.getSMTBenefit());	
	}

	private void calculateResults()	{

		// BUILD THE CURRENT MODEL WE USE AS THE BASELINE FOR THE CALCULATIONS.
		// RESULTS THAT DEPEND ON THE FUTURE ZAAP COUNT HAVE TO WAIT.
		
		// OVERALL LOAD UTILIZATION * % LOAD FOR JAVA = CURRENT JAVA REQUIREMENTS
		// OVERALL LOAD UTILIZATION - CURRENT JAVA REQUIREMENTS = CURRENT NORMAL REQUIREMENTS
		calculateCurrentRequiredCapacity();
		
		// ZAAP = ZAAP CAPACITY AVAILABLE WITH THE FUTURE ZAAP CPS, SMT CAPACITY ENHANCEMENT APPLIED.
		// GP = GP CAPACITY AVAILABLE WITH THE FUTURE GP CPS
		calculateFutureCombinedCapacityAvailable();
		
		// ZAAP UTILIZATION USING CURRENT ZAAP ELIGIBLE JAVA NEEDS. WITHOUT ZAAP CAPACITY, ANY NEED COUNTS AS FULLY USED.
		zaapProjectedUtilization = (zaapAvailableCapacity > 0) ? zaapCurrentJavaRequiredCapacity / zaapAvailableCapacity : (zaapCurrentJavaRequiredCapacity > 0 ? 1 : 0);
		
		// REBUILD THE COMBINED CONFIGURATION NOW THAT THE ZAAP PROJECTED UTILIZATION IS KNOWN, AS THE PARTITIONS USE IT FOR THE OFFLOAD PERCENTAGE.
		calculateFutureCombinedCapacityAvailable();				
				
		//CURRENT: UNFULFILLED JAVA CAPACITY NOT TAKING INTO ACCOUNT ZAAP UTILIZATION
		float zaapUsableCapacity = Math.min(zaapCurrentJavaRequiredCapacity, zaapAvailableCapacity);
		// This equals the eligible work above zAAP capacity. Example: 120 needed, 100 available,
		// 20 unfulfilled.
		zaapUnfulfilled = Math.max(0, zaapCurrentJavaRequiredCapacity - zaapUsableCapacity);
		
		//FUTURE: GP CAPACITY AVAILABLE WITH THE FUTURE GP CPS
		gpAvailableCapacity = futureCombinedGPCapacity;

		//FUTURE: GP REQUIRED = CURRENT JAVA REQUIREMENTS IN GP CAPACITY UNITS + CURRENT NORMAL REQUIREMENTS
		gpCurrentRequiredCapacity = gpCurrentJavaRequiredCapacity + gpCurrentNormalRequiredCapacity;
		
		//FUTURE: PROJECTED UTILIZATION RELATIVE TO GP AVAILABLE CAPACITY
		gpProjectedUtilization = gpCurrentRequiredCapacity / gpAvailableCapacity;
		
		//SDP: ZAAP CAPACITY AVAILABLE AT SDP.
		zaapAvailableAtSDP = zaapAvailableCapacity * configuration.getZAAPLCPSDP();
		float zaapUsableAtSDP = Math.min(zaapCurrentJavaRequiredCapacity, zaapAvailableAtSDP);
		zaapUnfulfilledAtSDP = Math.max(0, zaapCurrentJavaRequiredCapacity - zaapUsableAtSDP);
		
		//UTILIZATION AT SDP
		zaapUtilizationAtSDP = (configuration.crossOver() && zaapAvailableCapacity > 0) ? Math.min(zaapProjectedUtilization, (zaapAvailableAtSDP / zaapAvailableCapacity)) : zaapProjectedUtilization;
		

		//TRAD: ZAAP USABLE CAPACITY, MIN / MAX
		float combinedNeededCapacity = gpCurrentRequiredCapacity + zaapCurrentJavaRequiredCapacity;
		// This is the smallest zAAP use: whatever the combined need leaves over after GP capacity.
		// Example: need 800, GP 1000, result 0.
		float zaapMinUsable = Math.max(0, combinedNeededCapacity - gpAvailableCapacity);
		float zaapMaxUsable = Math.min(zaapAvailableCapacity, zaapCurrentJavaRequiredCapacity);

		//TRAD:  ZAAP AND GP UTILIZATION, MIN / MAX
		zaapMinimumUtilization = (zaapAvailableCapacity > 0) ? zaapMinUsable / zaapAvailableCapacity : 0;
		// Spill is the eligible work not run on zAAP, which then lands on GP. A smaller zAAP use
		// gives a larger spill and a higher GP utilization.
		float zaapMinSpill = zaapCurrentJavaRequiredCapacity > zaapMinUsable ? zaapCurrentJavaRequiredCapacity - zaapMinUsable : 0;
		float zaapMaxSpill = zaapCurrentJavaRequiredCapacity > zaapMaxUsable ? zaapCurrentJavaRequiredCapacity - zaapMaxUsable : 0;

		float minTradUsableCapacity = gpCurrentRequiredCapacity + zaapMinSpill;
		tradMinimumUtilization = minTradUsableCapacity / gpAvailableCapacity;

		float maxTradUsableCapacity = gpCurrentRequiredCapacity + zaapMaxSpill;
		tradMaximumUtilization = maxTradUsableCapacity / gpAvailableCapacity;

		// The zAAP maximum uses the same usable amount as the unfulfilled figure above.
		zaapMaximumUtilization = (zaapAvailableCapacity > 0) ? zaapUsableCapacity / zaapAvailableCapacity : 0;

		//TOTALS REQUIRED.  IF WE'RE CROSS OVER ABOVE THE SDP, ADD THE UNFULFILLED VALUE @ SDP.  IF NOT, ONLY THE GP REQUIREMENTS COUNT.
		if (configuration.crossOver() && zaapProjectedUtilization > configuration.getZAAPLCPSDP()) {
			totalRequired = gpCurrentJavaRequiredCapacity + gpCurrentNormalRequiredCapacity + zaapUnfulfilledAtSDP;
		}
		else {
			totalRequired = gpCurrentJavaRequiredCapacity + gpCurrentNormalRequiredCapacity;
		}
		totalUtilization = totalRequired / gpAvailableCapacity;
		
		//DECIMAL PLACES FOR RESULTS SET.
		configuration.setDecimalPlaces((gpAvailableCapacity >= zaapAvailableCapacity) ? configuration.getDecimalPlacesRequired(gpAvailableCapacity) : configuration.getDecimalPlacesRequired(zaapAvailableCapacity));
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("Processors:newSIBase")) recalculate();
	}
	
	/**
	 * Parses the second "-"-separated token of the new processor name. Its characters at index 1
	 * and 2 give the GP count. If both are digits they are read as decimal: "x12" gives 12.
	 * Otherwise the first is a letter counting tens from A = 10, plus the second digit: "xA5" gives
	 * 10 × 10 + 5 = 105, "xG5" gives 165. A name with fewer than two tokens or a token shorter
	 * than three characters throws.
	 */
	protected void setInternalModels() {
		/* set the number of planned GP CPs from the processor model, and drop the
		   ZAAP CPs if the total exceeds the CPs available on the processor. */

		/* NOTE THAT WE DO THIS OVER THE 'NEW' PROCESSOR, WHICH IN THIS CASE IS PART OF THE TARGET COMBINED ZAAP AND GP SET */
		   
		String newProcessor = configuration.newProcessor(false);
		String genericNewProcessor = configuration.newProcessor(true);
		StringTokenizer strTok = new StringTokenizer(newProcessor, "-");
		strTok.nextToken();		
		String processorModel = strTok.nextToken();
		int cpsRequired;
		if (processorModel.substring(1,2).matches("[0-9]")) {
			cpsRequired = Integer.parseInt(processorModel.substring(1,3)) + configuration.zAAPLCPs();
			configuration.setPlannedGPCPs(Integer.parseInt(processorModel.substring(1,3)));
		}
		else {
			cpsRequired = (processorModel.charAt(1) - 'A' + 10) * 10 + Integer.parseInt(processorModel.substring(2,3)) + configuration.zAAPLCPs();
			configuration.setPlannedGPCPs((processorModel.charAt(1) - 'A' + 10) * 10 + Integer.parseInt(processorModel.substring(2,3)));
		}
		int availableCPs = LPHost.getAvailableCPs(genericNewProcessor);
		// A zAAP count of zero is replaced by one GP and one zAAP, so the combined model always
		// has a specialty engine to evaluate.
		if (configuration.zAAPLCPs() == 0) {
			configuration.setPlannedGPCPs(1);
			configuration.setZAAPLCPs(1);
			cpsRequired = configuration.plannedGPCPs() + configuration.zAAPLCPs();
		}
		// zAAPs are dropped to zero when GP plus zAAP CPs exceed the CPs the generic new processor
		// offers.
		configuration.setZAAPLCPs(cpsRequired > availableCPs ? 0 : configuration.zAAPLCPs());
	}
	
	/**
	 * Clearing partitions keeps repeated recalculations from piling up partitions.
	 * buildDetailLPARs must run after this.
	 */
	private void buildLPARConfiguration(String configurationName, int configurationType) {
		LPARConfig lpConfig = lpConfigurations.getZAAPLPARConfig(configurationName);
		/* Clear the LPARConfig so that the partitions can be
		   built in detail afterwards */
		LPARHostDetail lpHost;
		lpHost = lpConfig.lpHost();
		lpConfig.setUsedInDetailedLPARPlanning(false);
		lpConfig.clearAllPartitions();
		lpConfig.setTableView(0);
		
		switch (configurationType) {
			case 0:
				// CURRENT GP CONFIGURATION
				lpHost.setHostProcessorModel(configuration.currentFamilyName(), configuration.currentProcessor(true), configuration.currentGPCPs());
				lpHost.setNumberOfGeneralPurposeCPs(configuration.currentGPCPs());
				lpHost.calculateITRRDecimals();
				break;				
			case 1:
				// FUTURE PURE GP CONFIGURATION
				lpHost.setHostProcessorModel(configuration.newProcessorFamily(), configuration.newProcessor(true), configuration.plannedGPCPs());
				lpHost.setNumberOfGeneralPurposeCPs(configuration.plannedGPCPs());
				lpHost.calculateITRRDecimals();
				break;
			case 2:
				// FUTURE COMBINED CONFIGURATION WITH SOME NUMBER OF ZAAPS OR ZIIPS AND THE MAXIMUM AVAILABLE GP CPS.
				lpHost.setHostProcessorModel(configuration.newProcessorFamily(), configuration.newProcessor(true), configuration.zAAPLCPs() + configuration.maxAvailableGPCPs());
				if (lpHost.supportsZAAPs()) {
					lpHost.setNumberOfZAAPCPs(configuration.zAAPLCPs());
				}
				else {
					lpHost.setNumberOfZIIPCPs(configuration.zAAPLCPs());
				}
				lpHost.setNumberOfGeneralPurposeCPs(configuration.maxAvailableGPCPs());
				lpHost.calculateITRRDecimals();
				break;			
		}
	}
	
	private void buildDetailLPARs(String configurationName, int configurationType) {
		LPARConfig lpConfig = lpConfigurations.getZAAPLPARConfig(configurationName);
		SCPDetail scp = LPSCP.zosSCPDetail();
		String scpName = scp.getLPARSCPName();
		LPARDetail lp;
		// This key ties the two partitions together. The GP partition carries it as its zAAP or
		// zIIP key, and the specialty partition carries it as its parent key.
		int zaapKey = 500;
		
		switch (configurationType) {
			case 0:				
				// CURRENT: SINGLE GP PARTITION.			
				lp = new LPARDetail(study, lpConfig, 0);
				lp.setPartitionName("ZAAP01");
				lp.setSCP(scpName);
				lp.setWorkload(configuration.getCapacityRelationshipWorkload());
				lp.setShareWeight(100);
				lp.setLPMode("SHR");
				lp.setNumberOfLCPs(configuration.currentGPCPs(), false);
				lp.setHardCapped(false);
				lp.setIncludeInStudy(true);
				lpConfig.addAPartition(lp);
				lpConfig.updateTotals();				
				break;
			case 1:
				// FUTURE: SINGLE PARTITION, NO ZAAP/ZIIPS.
				lp = new LPARDetail(study, lpConfig, 0);
				lp.setPartitionName("ZAAP01");
				lp.setSCP(scpName);
				lp.setWorkload(configuration.getCapacityRelationshipWorkload());
				lp.setShareWeight(100);
				lp.setLPMode("SHR");
				lp.setNumberOfLCPs(configuration.plannedGPCPs(), false);
				lp.setHardCapped(false);
				lp.setIncludeInStudy(true);
				lpConfig.addAPartition(lp);
				lpConfig.updateTotals();				
				break;
			case 2:
				// FUTURE: TWO PARTITIONS, ONE FOR THE GP, ONE FOR THE ZAAP/ZIIP
				study.setZCP3000Mode(true);
				lp = new LPARDetail(study, lpConfig, 0);
				lp.setPartitionName("ZAAP01");
				lp.setSCP(scpName);
				lp.setWorkload(configuration.getCapacityRelationshipWorkload());
				lp.setShareWeight(100);
				lp.setLPMode("SHR");
				lp.setNumberOfLCPs(configuration.plannedGPCPs(), false);
				lp.setHardCapped(false);
				lp.setIncludeInStudy(true);
				lp.setParentKey(-1);			
				lp.setZAAPKey(lpConfig.lpHost().supportsZAAPs() ? zaapKey : -1);
				lp.setZIIPKey(lpConfig.lpHost().supportsZAAPs() ? -1 : zaapKey);
				lp.setPercentZAAPZIIPOffload(zaapProjectedUtilization(), lp.getPartitionType());
				lpConfig.addAPartition(lp);
				/* if the host does not support ZAAPs, treat ZIIPs as ZAAPs
				   for the sake of calculation here. */
				boolean zAAPsSupported = lpConfig.lpHost().supportsZAAPs();
				if (!zAAPsSupported) {
					lpConfig.lpHost().setZAAPOnZIIP(true);
				}
				// Partition type 3 is used when zAAPs are supported and type 4 otherwise, in line
				// with the zAAP-on-zIIP setting just made.
				lp = new LPARDetail(study, lpConfig, zAAPsSupported ? 3 : 4);
				lp.setPartitionName("ZAAP02");
				lp.setSCP(scpName);
				lp.setWorkload(configuration.getCapacityRelationshipWorkload());
				lp.setShareWeight(100);
				lp.setLPMode("SHR");
				lp.setNumberOfLCPs(configuration.zAAPLCPs(), false);
				lp.setHardCapped(false);
				lp.setParentKey(zaapKey);
				lp.setZAAPKey(-1);			
				lp.setZIIPKey(-1);			
				lp.setPercentZAAPZIIPOffload(zaapProjectedUtilization(), lp.getPartitionType());
				lpConfig.addAPartition(lp);
				// Detail and totals are refreshed only after both partitions are added.
				lpConfig.updateZAAPZIIPPartitionDetail();
				lpConfig.updateTotals();
				study.setZCP3000Mode(false);
				break;			
		}
	}	
	

	/**
	 * Each configuration type reads the minimum capacity of the indexed partition. An unknown type
	 * returns 0.
	 */
	private float getLPARResults(String configurationName, int configurationType, int partition) {
		LPARConfig lpConfig = lpConfigurations.getZAAPLPARConfig(configurationName);
		float capacity = 0;
		
		switch (configurationType) {
			case 0:				
				// CURRENT: SINGLE GP PARTITION.						
				LPARDetail lpDetail = lpConfig.getPartition(partition);
				capacity = lpDetail.getMinCapacity();
				break;
			case 1:
				// FUTURE: SINGLE PARTITION WITH NO ZAAPS/ZIIPS.						
				lpDetail = lpConfig.getPartition(partition);
				capacity = lpDetail.getMinCapacity();
				break;
			case 2:
				// FUTURE: TWO PARTITIONS, ONE FOR THE GP, ONE FOR THE ZAAP/ZIIP
				lpDetail = lpConfig.getPartition(partition); // partition should be 0 or 1 here.
				capacity = lpDetail.getMinCapacity();
				break;			
		}
		return capacity;
	}	
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	public void deletePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}
	
	
}
