package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.PCRDefaults;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the partition list of one configuration with its per-pool shared, dedicated and reserved
 * engine counts. It listens to the host, processors and configurations beans, and cleanup()
 * detaches it from all three.
 */
public class LPARConfig implements PropertyChangeListener
{
	private ArrayList<LPARDetail> lpars = new ArrayList<LPARDetail>();
	protected Processors processors;
	
// amount by which the number of dedicated traditional logical cores are 
// not in use in the denominator of the RCP:LCP ratio calculation			
	private int dedicatedTraditionalLCPNotInUse;
	
// number of traditional shared cores available to LPARs after excluding
// those used by dedicated partitions
	private int sharedTraditionalCPsAvailable;

// amount by which the number of dedicated zAAP logical cores are which are 
// not in use  the denominator of the RCP:LCP ratio calculation	
	private int dedicatedZAAPLCPNotInUse;


// amount by which the number of dedicated zIIP logical cores are 
// not in use  the denominator of the RCP:LCP ratio calculation		
	private int dedicatedZIIPLCPNotInUse;

// amount by which the number of dedicated IFL logical cores are 
// not in use  the denominator of the RCP:LCP ratio calculation				
	private int dedicatedIFLLCPNotInUse;
	
// amount by which the number of dedicated ICF logical cores are 
// not in use  the denominator of the RCP:LCP ratio calculation				
	private int dedicatedICFLCPNotInUse;

// number of zIIP shared cores available to LPARs after excluding
// those used by dedicated partitions	
	private int sharedZIIPCPsAvailable;

// number of IFL shared cores available to LPARs after excluding
// those used by dedicated partitions	
	private int sharedIFLCPsAvailable;
	
// number of ICF shared cores available to LPARs after excluding
// those used by dedicated partitions	
	private int sharedICFCPsAvailable;

// indicates whether the RCP:LCP ratio is outside the range it should be
	private boolean unreasonableLCPRCPRatio;
	
// indicates whether the configuration was created from an RMF file or not
	private boolean loadedFromRMF = false;
	
// indicates whether the configuration was created from an EDF file or not
	private boolean loadedFromEDF = false;

// indicates whether this configuration is a changed version from the original
	private boolean configurationChanged;

// indicates whether all partitions currently in use were copied over from RMF
	private boolean allActiveRMFPartitionsCopied;
	
// indicates whether all partitions currently in use were copied over from EDF
	private boolean allActiveEDFPartitionsCopied;	

// indicates whether any GP partition has had its capacity adjusted when 
// zAAP and zIIP capacity has also been offloaded to GP
	private boolean adjustedGPCapacityBasedOnZAAPZIIPOffload;	
	
// identifies partition ids that are actively engaged in getting some CPU
	private Set<String> activePartitions = Collections.synchronizedSet(new HashSet<String>());
	
	private LPARHostDetail lpHost;
	private LPARConfigurations lpConfigurations;
	
// purpose is to indicate that any report using CF rates should apply a 
// technique for accounting for SMT to project capacity, when the machine
// type supports SMT
	protected boolean capacityViewWithSMT = false;
	
// reserved capacity related variables
	
// traditional CPs reserved for use by zOS partitions
	protected float gp_reserved_itrr;   
// zAAP CPs reserved for use by zOS partitions
	protected float zaap_reserved_itrr; 
// ziIP CPs reserved for use by zOS partitions
	protected float ziip_reserved_itrr; 
// IFL CPs reserved for use by z/VM or Linux partitions
	protected float ifl_reserved_itrr;  
// ICF CPs reserved for use by any partition
	protected float icf_reserved_itrr;  
	
// dedicated traditional CPs reserved
	public int gp_reserved_ded;
// dedicated zAAP CPs reserved
	public int zaap_reserved_ded;
// dedicated zIIP CPs reserved
	public int ziip_reserved_ded;
// dedicated IFL CPs reserved
	public int ifl_reserved_ded;
// dedicated ICF CPs reserved
	public int icf_reserved_ded;	
	
// shared traditional CPs reserved
	public int gp_reserved_sNipl;
// shared zAAP CPs reserved
	public int zaap_reserved_sNipl;
// shared zIIP CPs reserved
	public int ziip_reserved_sNipl;
// shared IFL CPs reserved
	public int ifl_reserved_sNipl;
// shared ICF CPs reserved
	public int icf_reserved_sNipl;	
	
// traditional CPs available but unused by any partition
	public int gp_reserved_unused;
// zAAP CPs available but unused by any partition
	public int zaap_reserved_unused;
// zIIP CPs available but unused by any partition
	public int ziip_reserved_unused;
// IFL CPs available but unused by any partition
	public int ifl_reserved_unused;
// ICF CPs available but unused by any partition
	public int icf_reserved_unused;	
 
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	
/**
 * Identifies whether the configuration has any issues with the ratio of the
 * shared LCPs to RCPs is unreasonable, capping or scarcely
 * @param clipboard flag indicating whether the desired report is for inter-application clipboard
 * @param summary flag indicating whether a summary or full message is to be produced
 * @return StringBuffer with appropriate content; content is empty if no errors; entries are
 * separated by the break tag <br> for HTML pane output
 */
	private StringBuffer checkForZIIPErrors(boolean clipboard, boolean summary)
	{
	
		StringBuffer str = new StringBuffer();
	
		// Without clipboard the result is HTML for a pane. With clipboard the markup strings
		// become single spaces and the break becomes a newline.
		String header = clipboard == false? "<html>" : " ";
		String errorFont = clipboard == false? "<font color=red>" : " ";
		String warningFont = clipboard == false? "<font color=blue>" : " ";
		String breakCharacter = clipboard == false? "<br>" : "\n";
		String blankSpace = clipboard == false? "&#8195" : " ";
			
		String lparMsg = null;

		float maximum = 0f;
		float tolerable = 0f;

// limits stay at 0f when no shared zIIP cores are available
		if (sharedZIIPCPsAvailable > 0)
		{
			// Limit = coefficient * sharedCores^exponent. For instance, a coefficient of 2 and an
			// exponent of 0.5 with 4 shared cores gives 2 * 4^0.5 = 4.0.
			maximum =  PCRDefaults.LCPRCP_MAXIMUMS[0] * (float) (java.lang.Math.pow(sharedZIIPCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[0]));
			tolerable =  PCRDefaults.LCPRCP_MAXIMUMS[1] * (float) (java.lang.Math.pow(sharedZIIPCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[1]));
	
		}
		
		// With no shared zIIP cores both limits are 0f, so any ratio above zero reports an error
		// rather than a warning.
		if (this.getZIIPLCPRatio() > maximum) 
		{
			str.append(header);
			str.append(errorFont);
			str.append(blankSpace);
			lparMsg = PCRDefaults.lparErrors[3].replaceAll("xxxx","zIIP");
			lparMsg = lparMsg.replaceAll("%v",CFloat.toString(maximum,2));
			lparMsg = lparMsg.replaceAll("%cps",CInteger.toString(sharedZIIPCPsAvailable));
			str.append(lparMsg);
			// This only ever sets the flag to true and nothing in this method clears it, so it
			// stays set across later calls.
			unreasonableLCPRCPRatio = true;	
		}
		else if (this.getZIIPLCPRatio() > tolerable) 
		{
			str.append(header);
			str.append(warningFont);
			str.append(blankSpace);
			lparMsg = PCRDefaults.lparErrors[4].replaceAll("xxxx","zIIP");
			lparMsg = lparMsg.replaceAll("%v",CFloat.toString(tolerable,2));
			lparMsg = lparMsg.replaceAll("%cps",CInteger.toString(sharedZIIPCPsAvailable));
			str.append(lparMsg);
		}
	
		// Summary output leaves out the fewer-active-than-installed message, so a summary can be
		// empty even when full output is not.
		if (getZIIPCPsActive() < lpHost.ziipCPs() && summary == false)
		{
    		String msg = PCRDefaults.lparErrors[5].replaceAll("xxxx","zIIP");
    		msg = msg.replaceAll("n1", Integer.toString(getZIIPCPsActive()));
    		msg = msg.replaceAll("n2", Integer.toString(lpHost.ziipCPs()));
    		// The header is written only once. If a ratio message is already present, the
    		// active-count message is joined with a break instead.
    		str.append(str.length() > 0?  breakCharacter+warningFont+blankSpace+msg: header+warningFont+blankSpace+msg);
		}
	
		return str;
	}
	
/**
 * Identifies whether the configuration has any issues with the ratio of the
 * shared LCPs to RCPs is unreasonable, capping or scarcely
 * @param clipboard flag indicating whether the desired report is for inter-application clipboard
 * @param summary flag indicating whether a summary or full message is to be produced
 * @return StringBuffer with appropriate content; content is empty if no errors; entries are
 * separated by the break tag <br> for HTML pane output
 */
	private StringBuffer checkForIFLErrors(boolean clipboard, boolean summary)
	{
	
		StringBuffer str = new StringBuffer();
	
		String header = clipboard == false? "<html>" : " ";
	
		String errorFont = clipboard == false? "<font color=red>" : " ";
		String warningFont = clipboard == false? "<font color=blue>" : " ";
		String breakCharacter = clipboard == false? "<br>" : "\n";
		String blankSpace = clipboard == false? "&#8195" : " ";
	
		String lparMsg = null;

		float maximum = 0f;
		float tolerable = 0f;

// limits stay at 0f when no shared IFL cores are available
		if (sharedIFLCPsAvailable > 0)
		{
			maximum =  PCRDefaults.LCPRCP_MAXIMUMS[0] * (float) (java.lang.Math.pow(sharedIFLCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[0]));
			tolerable =  PCRDefaults.LCPRCP_MAXIMUMS[1] * (float) (java.lang.Math.pow(sharedIFLCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[1]));
		}
		
		// With no shared IFL cores both limits are 0f, so any ratio above zero reports an error
		// rather than a warning.
		if (this.getIFLLCPRatio() > maximum) 
		{
			str.append(header);
			str.append(errorFont);
			str.append(blankSpace);
			lparMsg = PCRDefaults.lparErrors[3].replaceAll("xxxx","IFL");
			lparMsg = lparMsg.replaceAll("%v",CFloat.toString(maximum,2));
			lparMsg = lparMsg.replaceAll("%cps",CInteger.toString(sharedIFLCPsAvailable));
			str.append(lparMsg);
			unreasonableLCPRCPRatio = true;	
		}
		else if (this.getIFLLCPRatio() > tolerable) 
		{
			str.append(header);
			str.append(warningFont);
			str.append(blankSpace);
			lparMsg = PCRDefaults.lparErrors[4].replaceAll("xxxx","IFL");
			lparMsg = lparMsg.replaceAll("%v",CFloat.toString(tolerable,2));
			lparMsg = lparMsg.replaceAll("%cps",CInteger.toString(sharedIFLCPsAvailable));
			str.append(lparMsg);
		}
	
		if (getIFLCPsActive() < lpHost.iflCPs() && summary == false)
		{
    		String msg = PCRDefaults.lparErrors[5].replaceAll("xxxx","IFL");
    		msg = msg.replaceAll("n1", Integer.toString(getIFLCPsActive()));
    		msg = msg.replaceAll("n2", Integer.toString(lpHost.iflCPs()));
    		str.append(str.length() > 0? breakCharacter+warningFont+blankSpace+msg: header+warningFont+blankSpace+msg);
		}
	
		return str;
	}
	
/**
 * Identifies whether the configuration has any issues with the ratio of the
 * shared LCPs to RCPs is unreasonable, capping or scarcely
 * @param clipboard flag indicating whether the desired report is for inter-application clipboard
 * @param summary flag indicating whether a summary or full message is to be produced
 * @return StringBuffer with appropriate content; content is empty if no errors; entries are
 * separated by the break tag <br> for HTML pane output
 */
	private StringBuffer checkForICFErrors(boolean clipboard, boolean summary)
	{
	
		StringBuffer str = new StringBuffer();
	
		String header = clipboard == false? "<html>" : " ";
		String errorFont = clipboard == false? "<font color=red>" : " ";
		String warningFont = clipboard == false? "<font color=blue>" : " ";
		String breakCharacter = clipboard == false? "<br>" : "\n";
		String blankSpace = clipboard == false? "&#8195" : " ";
			
		String lparMsg = null;

		float maximum = 0f;
		float tolerable = 0f;

// limits stay at 0f when no shared ICF cores are available
		if (sharedICFCPsAvailable > 0)
		{
			maximum =  PCRDefaults.LCPRCP_MAXIMUMS[0] * (float) (java.lang.Math.pow(sharedICFCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[0]));
			tolerable =  PCRDefaults.LCPRCP_MAXIMUMS[1] * (float) (java.lang.Math.pow(sharedICFCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[1]));
	
		}
		
		// With no shared ICF cores both limits are 0f, so any ratio above zero reports an error
		// rather than a warning.
		if (this.getICFLCPRatio() > maximum) 
		{
			str.append(header);
			str.append(errorFont);
			str.append(blankSpace);
			lparMsg = PCRDefaults.lparErrors[3].replaceAll("xxxx","ICF");
			lparMsg = lparMsg.replaceAll("%v",CFloat.toString(maximum,2));
			lparMsg = lparMsg.replaceAll("%cps",CInteger.toString(sharedICFCPsAvailable));
			str.append(lparMsg);
			unreasonableLCPRCPRatio = true;	
		}
		else if (this.getICFLCPRatio() > tolerable) 
		{
			str.append(header);
			str.append(warningFont);
			str.append(blankSpace);
			lparMsg = PCRDefaults.lparErrors[4].replaceAll("xxxx","ICF");
			lparMsg = lparMsg.replaceAll("%v",CFloat.toString(tolerable,2));
			lparMsg = lparMsg.replaceAll("%cps",CInteger.toString(sharedICFCPsAvailable));
			str.append(lparMsg);
		}
	
		if (getICFCPsActive() < lpHost.icfCPs() && summary == false)
		{
    		String msg = PCRDefaults.lparErrors[5].replaceAll("xxxx","ICF");
    		msg = msg.replaceAll("n1", Integer.toString(getICFCPsActive()));
    		msg = msg.replaceAll("n2", Integer.toString(lpHost.icfCPs()));
    		str.append(str.length() > 0? breakCharacter+warningFont+blankSpace+msg: header+warningFont+blankSpace+msg);
		}
	
		return str;
	}
	
/**
 * see if any of the partition ratios fall outside the reasonable range
 */	
	private void checkLCPRCPRatios()
	{
	// execute check and set switch if value unreasonable
		checkLCPRCPRatioIndividualPool();
	}
	
/**
 * see if any of the partition ratios fall outside the reasonable range
 */	
	private void checkLCPRCPRatioIndividualPool()
	{
	// execute check and set switch if value unreasonable
		checkGPLCPRCPRatio();
	}
	
/**
 * see if the shared partition ratio falls outside the reasonable range
 */
	private void checkGPLCPRCPRatio()
	{
		float maximum = 0f;
		if (sharedTraditionalCPsAvailable > 0)
		{
			maximum =  PCRDefaults.LCPRCP_MAXIMUMS[0] * (float) (java.lang.Math.pow(sharedTraditionalCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[0]));
		}
	
		// The traditional pool has an error limit only, with no warning level. With no shared
		// traditional cores the limit is 0f and any ratio above zero sets the flag.
		if (this.getTraditionalLCPRatio() > maximum) unreasonableLCPRCPRatio = true;	 
	}
	
	/**
	 * Copies only the status flags listed below. The partition list, pool counts and reserved
	 * values are not copied.
	 */
	protected void copyFieldsFromOriginal(LPARConfig lpConfig)
	{
		loadedFromRMF = lpConfig.loadedFromRMF();
		loadedFromEDF = lpConfig.loadedFromEDF();
		configurationChanged = lpConfig.configurationChanged();
		allActiveRMFPartitionsCopied = lpConfig.allActiveRMFPartitionsCopied();
		allActiveEDFPartitionsCopied = lpConfig.allActiveEDFPartitionsCopied();	
		adjustedGPCapacityBasedOnZAAPZIIPOffload = lpConfig.adjustedGPCapacityBasedOnZAAPZIIPOffload();
		capacityViewWithSMT = lpConfig.getCapacityViewWithSMT();
	// be sure to add in new fields here as they are added above
	}

/**
 * wipe out lpars list and remove all observers to beans in 
 * case manually selected partitions were involved
 */
	protected void cleanup()
	{
		lpHost.deletePropertyChangeListener(this);
		processors.deletePropertyChangeListener(this);
	
		// Must run before lpars.clear(), because it walks lpars to unhook and mark each partition.
		// After the clear there would be nothing left to visit.
		deletePartitionObservers();
		lpConfigurations.deletePropertyChangeListener(this);
		lpars.clear();
		activePartitions.clear();
	}

/**
 * delete any observers that might have been installed when 
 * partitions were selected manually by user and now obsolete
 */
	private void deletePartitionObservers()
	{
		for (LPARDetail lpDetail : this.lpars)
		{
			this.deletePropertyChangeListener(lpDetail);
			// Each partition is marked deleted as it is dropped, so one that is still referenced
			// elsewhere shows as obsolete.
			if (lpDetail.isDeleted() == false) lpDetail.setDeleted(true);
		}
	}

/**
 * determine whether any z/VM or Linux partition has fewer LCPs than the
 * small partition exception size of the machine family, for issuing a warning
 * @return true if unique situation exists otherwise false
 */
	public boolean checkForSmallEngineFix()
	{
		boolean rc = false;

		// A partition is reported when it has strictly fewer LCPs than this family size. Reaching
		// the size does not count.
		int nodeSize = FamilyKeys.smallLPExceptionCPs(lpHost.familyKey());
		
		for (LPARDetail lpDetail : this.lpars)
		{
			// z/VM matches by prefix, while Linux must match the SCP name exactly.
			if ((lpDetail.getSCPName().startsWith("z/VM") ||
				lpDetail.getSCPName().equals("Linux")) && 
				lpDetail.getNumberOfLCPs() < nodeSize)
			{
				rc = true;
				break;
			}
		}
		return rc;
	}

/**
 * determine whether any are capped for showing value when issuing warning
 * that value is for reference purposes, but may differ because related
 * LPARs are capped
 * @return true if unique situation exists otherwise false
 */
	public boolean isAnyPartitionCapped()
	{
		boolean rc = false;
		for (LPARDetail lpDetail : this.lpars)
		{
			if (lpDetail.isCapped()) 
			{
				rc = true;
				break;
			}
		}
		return rc;
	}

/**
 * determine whether there are any partitions that exceed the number of LCPs
 * on a drawer implied by the machine type
 * @return comma separated names of the partitions exceeding the boundary, empty if none
 */
	public String anyPartitionsExceedingDrawerBoundary()
	{
		StringBuffer largePartitions = new StringBuffer(); 
	// no SMT means no manipulation of the drawer number	
		if (lpHost.supportsSMT())
		{
			for (LPARDetail lpDetail : this.lpars)
			{
			// partition type 0 counts its associated zIIP LCPs as well; type 4 is never checked
				if (lpDetail.partitionType == 0)
				{
					int zIIPs = 0;
					if (lpDetail.associatedZIIPPartitionPresent()) 
					{
						zIIPs = lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
					}
				
					// A type 0 partition is measured together with its associated zIIP LCPs. For
					// example, 10 GP plus 6 zIIP LCPs against a drawer maximum of 12 gives 16 and
					// is listed.
					if ((lpDetail.getNumberOfLCPs() + zIIPs) > getMaxEnginesForDrawer())
					{
						largePartitions.append(lpDetail.getPartitionName()+", ");
					}
				}
				else if (lpDetail.partitionType != 4)
				{
					if (lpDetail.getNumberOfLCPs() > getMaxEnginesForDrawer())
					largePartitions.append(lpDetail.getPartitionName()+", ");
				}
			}
		}

		// Each name is appended with ", ". Trimming leaves a final ",", which is cut off: "A, B, "
		// becomes "A, B".
		String results = largePartitions.toString().trim();
		if (results.lastIndexOf(",") > 0) results = results.substring(0,results.lastIndexOf(","));
		return results;
	}

/**
 * check whether any of the indicator partitions are present and adjust 
 * switch in those partitions and their associated zIIP or IFL to allow
 * them to exceed the drawer boundary
 * @param largePartitions csv list of partitions exceeding the boundary
 */
	public void includePartitionsExceedingDrawerBoundary(String largePartitions)
	{
		// Names are matched in list order, and index advances only after a match. The list must
		// therefore follow the order of lpars, as anyPartitionsExceedingDrawerBoundary produces
		// it. A name out of that order stops all later names from matching.
		int index = 0;
		
		// An empty list changes nothing and skips both the totals update and the change check.
		if (largePartitions.length() > 0)
		{
			String[] partitions = largePartitions.split(",");
						
			for (LPARDetail lpDetail : this.lpars)
			{
			// types 1 and 2 only qualify when they have no parent partition
				if (lpDetail.partitionName.equals(partitions[index].trim()) &&
					((lpDetail.getPartitionType() == 0) ||
					 (lpDetail.getPartitionType() == 1 && 
							lpDetail.parentPartitionPresent() == false) ||
					 (lpDetail.getPartitionType() == 2 && 
							lpDetail.parentPartitionPresent() == false)))
				{
					// The allowance is granted first and may be withdrawn or moved to an
					// associated partition by the checks below. A later check can clear a flag
					// that an earlier one left set.
					lpDetail.setIncludeInStudy(true);
					lpDetail.setLCPsExceedDrawerAllowed(true);
				
					if (lpDetail.gpPartition() && lpDetail.associatedZIIPPartitionPresent())
					{
						// When the GP and zIIP LCPs together exceed the drawer, the zIIP partition
						// is allowed too. Otherwise the GP partition alone is within bounds and
						// loses the allowance.
						if ((lpDetail.getNumberOfLCPs() + lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs()) > getMaxEnginesForDrawer())
						{
							lpDetail.getAssociatedZIIPPartition().setLCPsExceedDrawerAllowed(true);
						}
						else
						{
							lpDetail.setLCPsExceedDrawerAllowed(false);
						}
					}
	                
					if (lpDetail.gpPartition() && lpDetail.associatedIFLPartitionPresent())
					{
						// Only the IFL partition's own LCPs are compared. When it alone exceeds
						// the drawer, the allowance moves from the GP partition to it.
						if ((lpDetail.getAssociatedIFLPartition().getNumberOfLCPs()) > getMaxEnginesForDrawer())
						{
							lpDetail.getAssociatedIFLPartition().setLCPsExceedDrawerAllowed(true);
							lpDetail.setLCPsExceedDrawerAllowed(false);
						}
					}
	
					if (lpDetail.gpPartition() && lpDetail.associatedICFPartitionPresent())
					{
						// Only the ICF partition's own LCPs are compared. When it alone exceeds
						// the drawer, the allowance moves from the GP partition to it.
						if ((lpDetail.getAssociatedICFPartition().getNumberOfLCPs()) > getMaxEnginesForDrawer())
						{
							lpDetail.getAssociatedICFPartition().setLCPsExceedDrawerAllowed(true);
							lpDetail.setLCPsExceedDrawerAllowed(false);
						}
					}
					// Stops once every listed name has been matched, so remaining partitions are
					// not examined.
					if (++index == partitions.length) break;
				}
	
			}
			// Totals are recomputed before the change check, so that check sees the updated
			// include and drawer flags.
			updateTotals();
		// recheck and set whether the config has changed to remove the indicator
			checkIfConfigurationChangedUsingHashValues();
		}
	}
	
/**
* @return int of traditional dedicated LCPs not in use that contribute to the denominator of the 
* LCP:RCP ratio calculation
*/
	public int getDedicatedTraditionalLCPNotInUse()
	{
		return dedicatedTraditionalLCPNotInUse;
	}
	
/**
* @return int of dedicated zAAP LCPs not in use that contribute to the denominator of the 
* LCP:RCP ratio calculation
*/
	public int getDedicatedZAAPLCPNotInUse()
	{
		return dedicatedZAAPLCPNotInUse;
	}
	
/**
* @return int of dedicated zIIP LCPs not in use that contribute to the denominator of the 
* LCP:RCP ratio calculation
*/
	public int getDedicatedZIIPLCPNotInUse()
	{
		return dedicatedZIIPLCPNotInUse;
	}
	
/**
* @return int of dedicated IFL LCPs not in use that contribute to the denominator of the 
* LCP:RCP ratio calculation
*/
	public int getDedicatedIFLLCPNotInUse()
	{
		return dedicatedIFLLCPNotInUse;
	}
	
/**
* @return int of dedicated ICF LCPs not in use that contribute to the denominator of the 
* LCP:RCP ratio calculation
*/
	public int getDedicatedICFLCPNotInUse()
	{
		return dedicatedICFLCPNotInUse;
	}	

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	public void deletePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}

/**
* @return float value of reserved traditional capacity for z/OS expressed as actual engines
*/	
	public float getGp_reserved_itrr() {
		return gp_reserved_itrr;
	}
	
/**
* @return float value of reserved zAAP capcity for z/OS expressed as actual engines
*/	
	public float getZaap_reserved_itrr() {
		return zaap_reserved_itrr;
	}
	
/**
* @return float value of reserved ziIP capcity for z/OS expressed as actual engines
*/	
	public float getZiip_reserved_itrr() {
		return ziip_reserved_itrr;
	}
	
/**
* @return float value of reserved IFL capcity for lnx/vm expressed as actual engines
*/	
	public float getIfl_reserved_itrr() {
		return ifl_reserved_itrr;
	}
	
/**
* @return float value of reserved ICF capcity for CF expressed as actual engines
*/	
	public float getIcf_reserved_itrr() {
		return icf_reserved_itrr;
	}

/**
* @return int value of traditional engines reserved as the sum of all 3 types
*/	
	public int getGp_reserved() {
		// Sum of dedicated, shared and unused reserved engines. For example, 2 + 1 + 3 = 6.
		return gp_reserved_ded + gp_reserved_sNipl + gp_reserved_unused;
	}
	
/**
* @return int value of zAAP engines reserved as the sum of all 3 types
*/	
	public int getZaap_reserved() {
		return zaap_reserved_ded + zaap_reserved_sNipl + zaap_reserved_unused;
	}
	
/**
* @return int value of zIIP engines reserved as the sum of all 3 types
*/	
	public int getZiip_reserved() {
		return ziip_reserved_ded + ziip_reserved_sNipl + ziip_reserved_unused;
	}
	
/**
* @return int value of IFL engines reserved as the sum of all 3 types
*/	
	public int getIfl_reserved() {
		return ifl_reserved_ded + ifl_reserved_sNipl + ifl_reserved_unused;
	}
	
/**
* @return int value of ICF engines reserved as the sum of all 3 types
*/	
	public int getIcf_reserved() {
		return icf_reserved_ded + icf_reserved_sNipl + icf_reserved_unused;
	}
	
/**
* @return boolean flag indicating whether any capacity is reserved
*/	
	public boolean isReserveCapacity()
	{
		boolean rc = false;

		// Only the float reserved capacities decide this. Nonzero integer reserved counts alone do
		// not.
		if (gp_reserved_itrr > 0f || zaap_reserved_itrr > 0f || 
			ziip_reserved_itrr > 0f || ifl_reserved_itrr > 0f ||
			icf_reserved_itrr > 0f)
		{
			rc = true;
		}
		return rc;
	}
	
/**
* @return boolean flag indicating whether any partition provided topology information
*/	
	public boolean anyTopologyInformation() 
	{
		boolean rc = false;
	
		for (LPARDetail ld : lpars) 
		{
			// A partition counts as providing topology whenever its topology object is non-null,
			// even if that object is empty.
			if (ld.getLparTopology() != null) 
			{
				rc = true;
				break;
			}
		}
		return rc;
	}
	
/**
* remove all listeners added to this bean
*/	
	public void deleteListeners()
	{
		// The array is a separate snapshot, so removing listeners while looping over it does not
		// disturb the loop. Afterwards no listener is left on this bean.
		PropertyChangeListener[] list = this.pcs.getPropertyChangeListeners();
		
		for (PropertyChangeListener pcl : list)
		{
			this.pcs.removePropertyChangeListener(pcl);
		}
		
	}
} // end of class
