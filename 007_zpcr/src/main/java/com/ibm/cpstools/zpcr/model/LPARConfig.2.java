package com.ibm.cpstools.zpcr.model;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.edf.EDFLPARConfig;
import com.ibm.cpstools.zpcr.rmf.RMFLPARConfigs;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JFrame;

/**
 * Holds the ordered partition list and aggregate counters for the host. The getters read the
 * stored counters and never recount from the list, so they reflect the last time those counters
 * were set.
 */
public class LPARConfig implements PropertyChangeListener {
	/**
	 * Ordered ArrayList of LPARDetail objects
	 */
	private ArrayList<LPARDetail> lpars = new ArrayList<LPARDetail>();
	/**
	 * LPARHostDetail Object reference
	 */
	private LPARHostDetail lpHost;
	/**
	 * RMFLPARConfigs object reference, created on first use
	 */
	private RMFLPARConfigs rmfConfigs;
	/**
	 * EDFLPARConfig object reference
	 */
	private EDFLPARConfig edfConfig;
	/**
	 * Number of active partitions using traditional LCPs
	 */
	private int activeTraditionalPartitions;
	/**
	 * Number of Dedicated partitions in one or more pools and using traditional LCPs
	 */
	private int dedicatedTraditionalPartitions;
	/**
	 * Number of Dedicated partitions in one or more pools defined as not in use
	 */
	private int dedicatedTraditionalPartitionsNotInUse;
	/**
	 * Number of Dedicated LCPs used by dedicated traditional partitions
	 */
	private int dedicatedTraditionalLCPsDefined;
	/**
	 * Number of Dedicated traditional LCPs defined as not in use
	 */
	private int dedicatedTraditionalLCPNotInUse;
	/**
	 * Number of Shared partitions using traditional LCPs
	 */
	private int sharedTraditionalPartitions;
	/**
	 * Number of Shared partitions with traditional LCPs defined as not in use
	 */
	private int sharedTraditionalPartitionsNotInUse;
	/**
	 * Number of Shared LCPs defined to partitions using traditional LCPs
	 */
	private int sharedTraditionalLCPsDefined;
	/**
	 * Maximum number of shared LCPs used by shared traditional partitions at any point in time
	 */
	private int sharedTraditionalMaxLCPsAssigned;
	/**
	 * Number of Shared traditional LCPs available for all shared partitions<br>
	 * Total number of shared GPCs - dedicated traditional LCPs 
	 */
	private int sharedTraditionalCPsAvailable;
	/**
	 * Number of Shared traditional LCPs defined by shared traditional partitions marked not in use
	 */
	private int sharedTraditionalCPsNotInUse;
	/**
	 * Number of zAAP LPARs
	 */
	private int zaapPartitionsDefined;
	/**
	 * Number of zIIP LPARs
	 */
	private int ziipPartitionsDefined;
	/**
	 * Percent of IFL pool used by IFL partitions
	 */
	private float iflPercentOfPool;
	/**
	 * Number of z/VM IFL partitions
	 */
	private int zvmIFLPartitionsDefined;
	/**
	 * Number of z/VM ICF partitions
	 */
	private int zvmICFPartitionsDefined;
	/**
	 * Number of Active IFL LPARs
	 */
	private int activeIFLPartitions;
	/**
	 * Number of ICF partitions
	 */
	private int icfPartitionsDefined;
	/**
	 * Number of Active ICF LPARs
	 */
	private int activeICFPartitions;
	/**
	 * Number of Dedicated zAAP partitions
	 */
	private int dedicatedZAAPPartitions;
	/**
	 * Number of Dedicated zIIP partitions
	 */
	private int dedicatedZIIPPartitions;
	/**
	 * Number of Dedicated zIIP LCPs defined to dedicated zIIP partitions
	 */
	private int dedicatedZIIPLCPsDefined;
	/**
	 * Number of Dedicated IFL partitions
	 */
	private int dedicatedIFLPartitions;
	/**
	 * Number of Dedicated IFL partitions defined as not in use
	 */
	private int dedicatedIFLPartitionsNotInUse;
	/**
	 * Number of Dedicated IFL LCPs defined to Dedicated IFL partitions
	 */
	private int dedicatedIFLLCPsDefined;
	/**
	 * Number of Dedicated IFL LCPs defined to Dedicated IFL partitions and marked not in use
	 */
	private int dedicatedIFLLCPNotInUse;
	/**
	 * Number of Dedicated ICF partitions
	 */
	private int dedicatedICFPartitions;
	/**
	 * Number of Dedicated ICF partitions defined as not in use
	 */
	private int dedicatedICFPartitionsNotInUse;
	/**
	 * Number of Dedicated ICF LCPs defined to Dedicated ICF partitions
	 */
	private int dedicatedICFLCPsDefined;
	/**
	 * Number of Dedicated ICF LCPs defined to Dedicated ICF partitions and marked not in use
	 */
	private int dedicatedICFLCPNotInUse;
	/**
	 * Number of Shared zAAP partitions
	 */
	private int sharedZAAPPartitions;
	/**
	 * Number of Shared zAAP partitions defined as not in use
	 */
	private int sharedZAAPPartitionsNotInUse;
	/**
	 * Number of Shared zIIP partitions
	 */
	private int sharedZIIPPartitions;
	/**
	 *  Number of Shared zIIP partitions defined as not in use
	 */
	private int sharedZIIPPartitionsNotInUse;
	/**
	 * Maximum number of shared zIIP LCPs used by shared zIIP partitions at any point in time
	 */
	private int sharedZIIPMaxLCPsAssigned;
	/**
	 * Number of Shared IFL partitions
	 */
	private int sharedIFLPartitions;
	/**
	 * Number of Shared IFL partitions defined as not in use
	 */
	private int sharedIFLPartitionsNotInUse;
	/**
	 * Number of Shared IFL LCPs defined to Shared IFL partitions
	 */
	private int sharedIFLLCPsDefined;
	/**
	 * Maximum number of shared IFL LCPs used by shared IFL partition at any point in time
	 */
	private int sharedIFLMaxLCPsAssigned;
	/**
	 * Number of Shared IFL LCPs available for all shared partitions<br>
	 * Total number of shared IFLs - dedicated IFL LCPs 
	 */
	private int sharedIFLCPsAvailable;
	/**
	 * Number of Shared IFL LCPs defined by shared IFL partitions marked not in use
	 */
	private int sharedIFLCPsNotInUse;
	/**
	 * Logical processor to physical processor ratio for IFL partitions based on maximum usage values
	 */
	private float iflLCPRatio;
	/**
	 * Number of Shared ICF partitions
	 */
	private int sharedICFPartitions;
	/**
	 * Number of Shared ICF partitions marked not in use
	 */
	private int sharedICFPartitionsNotInUse;
	/**
	 * Number of Shared ICF LCPs assigned to shared ICF partitions
	 */
	private int sharedICFLCPsDefined;
	/**
	 * Maximum number of shared ICF LCPs used by shared ICF partitions at any point in time
	 */
	private int sharedICFMaxLCPsAssigned;
	/**
	 * Number of Shared ICF LCPs available for all shared partitions<br>
	 * Total number of shared ICFs - dedicated ICF LCPs 
	 */
	private int sharedICFCPsAvailable;
	/**
	 * Number of Shared ICF LCPs defined by shared ICF partitions marked not in use
	 */
	private int sharedICFCPsNotInUse;
	/**
	 * Logical processor to physical processor ratio for ICF partitions based on maximum usage values
	 */
	private float icfLCPRatio;
	/**
	 * float array of processor capacity broken out by processor type
	 */
	private float[] poolCapacity;
	/**
	 * True - if the ratio of LCPs to processors is unreasonable
	 */
	private boolean unreasonableLCPRCPRatio;
	/**
	 * True - show maximum values rather than minimum values
	 */
	private boolean showMaximum;
	/**
	 * True - a consolidation is in progress
	 */
	private boolean consolidateInProgress;
	/**
	 * HashMap of Cost of crossing shared pools
	 */
	private Map<String, CrossPoolCost> crossPoolCosts = new HashMap<String, CrossPoolCost>();
	/**
	 * Object reference to study object
	 */
	private Study study;
	/**
	 * String array of the keys used to look up cross pool costs in crossPoolCosts
	 */
	private String[] crossPoolKeys = {"GP", "zAAPIFLICF", "zAAP", "zIIP", "IFL", "ICF"};
	/**
	 * boolean array used to indicate if SMT is selected by partition type
	 */
	protected boolean[] smtPartitionTypesSelected;
	/**
	 * float array used to hold global SMT benefit values<br>
	 * index 0 - zIIP, index 1 - IFL
	 */
	protected float[] globalSMTBenefits;
	/**
	 * boolean used to indicate if the capacity view should take SMT into account
	 * Default is false
	 */
	protected boolean capacityViewWithSMT = false;
	/**
	 * True - the SMT Activation window should not be shown
	 */
	protected boolean noShowSMTActivationWindow = false;
	/**
	 * PropertyChangeSupport object
	 */
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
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
		return globalSMTBenefits[0];
	}
	/**
	 * getGlobalIFLSMTBenefit
	 * @return float
	 */
	public float getGlobalIFLSMTBenefit() {
		return globalSMTBenefits[1];	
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
				if (lpDetail.getPartitionType() == 4 && lpDetail.getSCP().smtSupported() &&
				    smtPartitionTypesSelected[0]) {
					lpDetail.setSMTBenefit(globalSMTBenefits[0]*100.0f);
				} else if (lpDetail.getPartitionType() == 1 && lpDetail.getSCP().smtSupported() &&
						   smtPartitionTypesSelected[1] && lpDetail.getSCPName().startsWith("z/VM")) {
					// Type 1 partitions only receive the IFL benefit when the SCP name starts with
					// "z/VM". Other type 1 SCPs keep their current benefit.
					lpDetail.setSMTBenefit(globalSMTBenefits[1]*100.0f);					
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
		globalSMTBenefits[0] = zIIPSMTBenefit;
	}
	/**
	 * setGlobalIFLSMTBenefit
	 * @param iflSMTBenefit
	 */
	public void setGlobalIFLSMTBenefit(float iflSMTBenefit) {
		// This changes only the stored value. Partitions are not updated here.
		globalSMTBenefits[1] = iflSMTBenefit;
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


}
