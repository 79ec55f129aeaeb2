package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.SingleImageNoticeWindow;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

public class LPARDetail implements PropertyChangeListener, Cloneable {
	
	protected int partitionKey;
	protected int partitionNumber;
	public int partitionType;
	protected String partitionName;
	
	protected int zaapKey = -1;
	protected int ziipKey = -1;
	protected int iflKey = -1;
	protected int icfKey = -1;
	protected int parentKey = -1;
	protected boolean deleted;
	protected SCPDetail scp;
	protected Study study;
	protected String nonLSPRMeasuredSCPName;
	private int unparkedCPs;
	private int moderateLCPs;
	private int minimumLCPs;
	private int userLCPs;
	protected String workload;
	protected String dasdIOWorkload;
	protected String cpumfWorkload;
	protected int lpMode = 1;
	protected int numberOfLCPs = 1;
	protected int shareWeight = 100;
	protected float poolCapacity = -1f;
	protected float utilization = -1f;
	protected String rni;
	protected float l1mp;
	protected float memp;
	protected float l2lp;
	protected float l2rp;
	protected float l3p;
	protected float l4lp;
	protected float l4rp;
	protected float cpi;
	protected float scpl1m;
	protected boolean hardCapped;
	public float smtBenefit = 0;
	public float smtBenefitMeasuredSaved = -1;
	private boolean smtBenefitMeasured = false;
	public boolean smtBenefitUsed = false;
	protected boolean includeInStudy = true;
	private float percentZAAPOffload = 1.0f;
	private float percentZIIPOffload = 1.0f;
	private float previousPercentZAAPOffload = 1.0f;
	private float previousPercentZIIPOffload = 1.0f;
	private float defaultPercentZAAPZIIPOffLoad = 1f;
	private List<String> lparTopology;
	private boolean lparTopologyChange;
	protected float hardwareContentionBookCost = 0f;
	private float lpPercentOfShrRCPs;
	private float lpWeightPercent;
	private float pass1PercentOfShrRCPs;
	private float pass2PercentOfShrRCPs;
	private float pass3PercentOfShrRCPs;
	private float finalCapacity;
	private float capacityAcrossPool;
	private int lparView;
	private int scpView;
	private String configurationKey;
	private LPARDetail zaapPartition;
	private LPARDetail ziipPartition;
	private LPARDetail iflPartition;
	private LPARDetail icfPartition;
	private LPARDetail parentPartition;
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	private HardwareCosts hwCosts;
	private boolean uncommittedChanges;
	
	private int rollbackLCPs = -1;
	private int rollbackWeight = -1;
	private int rollbackCapping = -1;
	private float rollbackSMT = -1;
	private Boolean rollbackSMTMeasured = null;
	private Boolean rollbackSMTUsed = null;
	    
	protected StringBuffer str = new StringBuffer();

	private void defaultSCP() {
		String familyKey = lpHost.familyKey();
		String defaultzOSSCP = FamilyKeys.defaultzOSSCPVersion(familyKey);
		String defaultzVMSCP = FamilyKeys.defaultzVMSCPVersion(familyKey);
		// A trailing "*" on the default z/OS version marks an SCP level that LSPR has not measured
		if (partitionType == 0) {
			// For z/OS the lookup uses the name cut at its last "*" ("X*" becomes "X"); the
			// starred name is kept for display. zAAP/zIIP types (3, 4) look up the name with the
			// star left in.
			scp = LPSCP.getSCPDetail(defaultzOSSCP.contains("*") ? defaultzOSSCP.substring(0, defaultzOSSCP.lastIndexOf("*")) : defaultzOSSCP);
			nonLSPRMeasuredSCPName = defaultzOSSCP.contains("*") ? defaultzOSSCP : null;
		} else if (partitionType == 3 || partitionType == 4) {
			scp = LPSCP.getSCPDetail(defaultzOSSCP); 
			nonLSPRMeasuredSCPName = defaultzOSSCP.contains("*") ? defaultzOSSCP : null;
		} else if (partitionType == 1) {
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
    		if ( partitionType == 3 || partitionType == 4 ) {
        		str.append("<html><u>zAAP/zIIP</u></html> \n");
            	str.append("LCP count is currently limited to ");
            	str.append(partitionType == 3 ? scp.getMaxZAAPsAllowed() : scp.getMaxZIIPsAllowed());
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
    		if (partitionType == 0) {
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
		pass3PercentOfShrRCPs = unMetLCPs ? pass2PercentOfShrRCPs : Math.min(pass2PercentOfShrRCPs, pass2PercentOfShrRCPs + (pass2PercentOfShareUnused / pass2TotalShareLCPsMetWeight) * numberOfLCPs);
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
    	this.lpConfig.deletePropertyChangeListener(this);
    	this.lpConfig = lpConfig;
    	this.lpHost = lpHost;
    	hwCosts = lpConfig.hardwareCosts();
    	configurationKey = lpConfig.configurationKey();
    	lpConfig.addPropertyChangeListener(this);
    }
    
    public void cp3kReinitialize() {
    	// After this call lpConfig and lpHost are null until reinitialize supplies a config.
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
