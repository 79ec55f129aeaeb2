package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/**
 * Holds the partitions of a study and their host, and builds the LP configuration warnings shown
 * for them, as HTML or as plain text.
 */
public class LPARConfig implements PropertyChangeListener {

	private ArrayList<LPARDetail> lpars = new ArrayList<LPARDetail>();
	private LPARHostDetail       lpHost;
	private int sharedTraditionalCPsAvailable;
	private int sharedZAAPCPsAvailable;
	/**
	 * Indexed [pool][pass]. The pool order is GP 0, IFL 1, ICF 2, zAAP 3, zIIP 4, which is not the
	 * order in which the messages are written.
	 */
	private float[][] capacityAdjustment;
	/**
	 * Uses the same pool index as capacityAdjustment.
	 */
	private float[] percentCapacityNotUsed;
	private boolean unreasonableLCPRCPRatio;
	
	/**
	 * Builds the combined message for all pools. Every pool check is called with summary true, so
	 * the per-pool "active of installed" lines are left out here and the unused RCPs are listed in
	 * a single note instead. Each message writes the header only when the buffer is still empty,
	 * so "<html>" appears at most once, at the start.
	 */
	private StringBuffer checkIndividualPoolErrors(boolean plainText) {
		
		StringBuffer result = new StringBuffer(100);
		String header = plainText ? " " : "<html>";
		String noteFont = plainText ? " " : "<font color=green>";
		String warningFont = plainText ? " " : "<font color=blue>";
		String warningPinkBackground = plainText ? " " : "<font style=BACKGROUND-COLOR:#FFD5D5 color=black>";
		String noteYellowBackground = plainText ? " " : "<font style=BACKGROUND-COLOR:#F8DF94 color=black>";
		String noteVioletBackground = plainText ? " " : "<font style=BACKGROUND-COLOR:#DEC4E1 color=black>";
		String srbNoteFont = plainText ? " " :"<font style=BACKGROUND-COLOR:#FF9F9F color=black>";

		// Plain text uses "~" as the break here, while the per-pool checks use "\n".
		String breakCharacter = plainText ? "~" : "<br>";
		String blankSpace = plainText ? " " : "&#8195";
		String nullCharacter = "";
		// Selects the second column of capacityAdjustment, which holds the values after
		// adjustment.
		int capacityadjustmentPass = 1;
		
		boolean weightMet = true;
		boolean absCappingInputValid = true;
		boolean absCappingInputExceedsLCPs = false;
		boolean absCappingInputTooSmall = false;
		boolean srBoostedPartitionFound = false;

		// First check for reserved CPs and list the unused RCPs per pool
    	if (getGp_reserved() + getZaap_reserved() + getZiip_reserved() + getIfl_reserved() + getIcf_reserved() > 0) {
    		result.append(header + warningFont + blankSpace + PCRDefaults.lparErrors[17] + 
			breakCharacter);
    		
    		// Controls the comma placement, so only pools whose active count is below the host
    		// count are listed.
    		boolean first = true;
    		result.append(warningFont + blankSpace + "Note: Unused RCPs consist of ");
	    	if (getGeneralPurposeCPsActive() < lpHost.generalPurposeCPs()) {
	    		result.append("GP = " + Integer.toString(lpHost.generalPurposeCPs() - getGeneralPurposeCPsActive()) + " of " +
	    			Integer.toString(lpHost.generalPurposeCPs()));
	    		first = false;
    	    }
	    	if (getZAAPCPsActive() < lpHost.zaapCPs()) {
	    		if (!first)
	    			result.append(", ");
	    		first = false;
	    		result.append("zAAP = " + Integer.toString(lpHost.zaapCPs() - getZAAPCPsActive()) + " of " +
	    			Integer.toString(lpHost.zaapCPs()));
	    	}
	    	if (getZIIPCPsActive() < lpHost.ziipCPs()) {
	    		if (!first)
	    			result.append(", ");
	    		first = false;
	    		result.append("zIIP = " + Integer.toString(lpHost.ziipCPs() - getZIIPCPsActive()) + " of " +
	    			Integer.toString(lpHost.ziipCPs()));
	    	}
	    	if (getIFLCPsActive() < lpHost.iflCPs()) {
	    		if (!first)
	    			result.append(", ");
	    		first = false;
	    		result.append("IFL = " + Integer.toString(lpHost.iflCPs() - getIFLCPsActive()) + " of " +
	    			Integer.toString(lpHost.iflCPs()));
	    	}
	    	if (getICFCPsActive() < lpHost.icfCPs()) {
	    		if (!first)
	    			result.append(", ");
	    		first = false;
	    		result.append("ICF = " + Integer.toString(lpHost.icfCPs() - getICFCPsActive()) + " of " +
	    			Integer.toString(lpHost.icfCPs()));
	    	}
		}

    	// Next check the GP pool
    	StringBuffer errors = checkForGeneralPurposeErrors(plainText, true);
		// A break is added only when both the text so far and the new text are non-empty, so an
		// empty pool result adds nothing.
		result.append((result.length() > 0 && errors.length() > 0 ? 
			breakCharacter + errors.toString() : 
			(errors.length() > 0 ? errors.toString() : nullCharacter)));

		// Next the zAAP pool
		errors = checkForZAAPErrors(plainText, true);
		result.append((result.length() > 0 && errors.length() > 0 ? 
			breakCharacter + errors.toString() : 
			(errors.length() > 0 ? errors.toString() : nullCharacter)));
		
		// Next the zIIP pool
		errors = checkForZIIPErrors(plainText, true);
		result.append((result.length() > 0 && errors.length() > 0 ? 
			breakCharacter + errors.toString() : 
			(errors.length() > 0 ? errors.toString() : nullCharacter)));
		
		// Next the IFL pool
		errors = checkForIFLErrors(plainText, true);
		result.append((result.length() > 0 && errors.length() > 0 ? 
			breakCharacter + errors.toString() : 
			(errors.length() > 0 ? errors.toString() : nullCharacter)));
		
		// Next the ICF pool
		errors = checkForICFErrors(plainText, true);
		result.append((result.length() > 0 && errors.length() > 0 ? 
			breakCharacter + errors.toString() : 
			(errors.length() > 0 ? errors.toString() : nullCharacter)));
		
		// Note partitions that are defined but not included
		if (getIncludedPartitions() < getPartitionsDefined()) {
			result.append(result.length() > 0 ? 
	    			breakCharacter + noteFont + blankSpace : header + noteFont + blankSpace);
			result.append(PCRDefaults.lparErrors[6]
			    	.replaceAll("n1", Integer.toString(getPartitionsDefined() - getIncludedPartitions())) );
		}


		// Stops at the first included partition whose relative weight was not met. The too-low
		// capping flag therefore reflects only that partition.
		for (LPARDetail lpDetail : lpars) {
			if (! (lpDetail.includeInStudy() && ! lpDetail.relativeWeightMet()))
				continue;
			weightMet = false;
			if (lpDetail.getABSCappingInputTooLow()) {
				absCappingInputTooSmall = true;
			}
			break;
		}
		
		// Unlike the weight scan, this loop visits every included partition, so any one of them
		// can set either flag.
		for (LPARDetail lpDetail : lpars) {
			if (! (lpDetail.includeInStudy()))
				continue;
			if (lpDetail.getABSCappingInputValid() == false) {
				absCappingInputValid = false;
				if (lpDetail.getABSCappingInputExceedsLCPs()) {
					absCappingInputExceedsLCPs = true;
				}
			}
		}
		
		// Check for a boosted GP or zIIP partition in the study
		for (LPARDetail lpDetail : lpars) {
			if (! (lpDetail.includeInStudy() &&
					(lpDetail.gpPartition() || lpDetail.ziipPartition()) && 
					lpDetail.isSRBoosted()))
				continue;
			srBoostedPartitionFound = true;
			break;
		}
		
		if (srBoostedPartitionFound &&
			lpHost.supportsSRBSpeedBoost()){
			result.append(result.length() > 0 ? 
				breakCharacter + srbNoteFont + blankSpace : header + srbNoteFont + blankSpace);			
			// The HTML and plain text forms of the boost note come from different message entries.
			if (!plainText)
				result.append(PCRDefaults.lparErrors[15]);
			else
				result.append(PCRDefaults.lparErrors[16]);
		} 
		
		// Capacity not used after adjustment, GP
		if (capacityAdjustment[0][capacityadjustmentPass] > 0 && 
			capacityAdjustment[0][capacityadjustmentPass] < 100) {
			// Applies only when the adjustment lies strictly between 0 and 100. The small
			// threshold keeps float residue from producing a message that would round to 0.00%.
			if (percentCapacityNotUsed[0] > 0.00005f) {
				String msg = PCRDefaults.lparErrors[8].
					replaceAll("pt", "GP");
				msg = msg.replaceAll("p1", CPercent.toString(percentCapacityNotUsed[0] , 2));
				result.append(result.length() > 0 ? 
					breakCharacter + warningFont + blankSpace + msg : 
					header + warningFont + blankSpace + msg);
			}
		} 
				
		// Capacity not used after adjustment, zAAP
		if (capacityAdjustment[3][capacityadjustmentPass] > 0 && 
			capacityAdjustment[3][capacityadjustmentPass] < 100) {
			if (percentCapacityNotUsed[3] > 0.00005f) {
				String msg = PCRDefaults.lparErrors[8].
					replaceAll("pt", "zAAP");
				msg = msg.replaceAll("p1", CPercent.toString(percentCapacityNotUsed[3] , 2));
				result.append(result.length() > 0 ? 
					breakCharacter + warningFont + blankSpace + msg : 
					header + warningFont + blankSpace + msg);
			}
		} 

		// Capacity not used after adjustment, zIIP
		if (capacityAdjustment[4][capacityadjustmentPass] > 0 && 
			capacityAdjustment[4][capacityadjustmentPass] < 100) {
			if (percentCapacityNotUsed[4] > 0.00005f) {
				String msg = PCRDefaults.lparErrors[8].
					replaceAll("pt", "zIIP");
				msg = msg.replaceAll("p1", CPercent.toString(percentCapacityNotUsed[4] , 2));
				result.append(result.length() > 0 ? 
					breakCharacter + warningFont + blankSpace + msg : 
					header + warningFont + blankSpace + msg);
			}
		} 

		// Capacity not used after adjustment, IFL
		if (capacityAdjustment[1][capacityadjustmentPass] > 0 && 
			capacityAdjustment[1][capacityadjustmentPass] < 100) {
			if (percentCapacityNotUsed[1] > 0.00005f) {
				String msg = PCRDefaults.lparErrors[8].
					replaceAll("pt", "IFL");
				msg = msg.replaceAll("p1", CPercent.toString(percentCapacityNotUsed[1] , 2));
				result.append(result.length() > 0 ? 
					breakCharacter + warningFont + blankSpace + msg : 
					header + warningFont + blankSpace + msg);
			}
		} 

		// Capacity not used after adjustment, ICF
		if (capacityAdjustment[2][capacityadjustmentPass] > 0 && 
			capacityAdjustment[2][capacityadjustmentPass] < 100) {
			if (percentCapacityNotUsed[2] > 0.00005f) {
				String msg = PCRDefaults.lparErrors[8].
					replaceAll("pt", "ICF");
				msg = msg.replaceAll("p1", CPercent.toString(percentCapacityNotUsed[2] , 2));
				result.append(result.length() > 0 ? 
					breakCharacter + warningFont + blankSpace + msg : 
					header + warningFont + blankSpace + msg);
			}
		} 

		
		// Check for relative weights that were not met
		if (! weightMet) {
	    	result.append(result.length() > 0 ? 
	    			breakCharacter + noteYellowBackground + blankSpace : header + noteYellowBackground + blankSpace);
			result.append(PCRDefaults.lparErrors[9]);
			if (absCappingInputTooSmall) {
		    	result.append(result.length() > 0 ? 
		    			breakCharacter + warningPinkBackground + blankSpace : header + warningPinkBackground + blankSpace);
				result.append(PCRDefaults.lparErrors[12]);
			}
		}

		// Check for absolute capping input exceeding the partition's LCPs
		if (! absCappingInputValid &&
			absCappingInputExceedsLCPs) {
			result.append(result.length() > 0 ? 
	    			breakCharacter + warningPinkBackground + blankSpace : header + warningPinkBackground + blankSpace);
	    	result.append(PCRDefaults.lparErrors[11]);
		}

		// Check for shared partitions with more LCPs than optimal
		for (LPARDetail lpDetail : lpars) {
			// Only included partitions in SHR mode that have more LCPs than optimal are checked.
			// One note is written no matter how many partitions qualify.
			if (! (lpDetail.includeInStudy()) ||
				! (lpDetail.getLPMode().equals("SHR")) ||
					(lpDetail.getNumberOfLCPs() <=
					 lpDetail.optimalLCPs()))
				continue;
			result.append(result.length() > 0 ? 
		    			breakCharacter + noteVioletBackground + blankSpace : header + noteVioletBackground + blankSpace);
		   	result.append(PCRDefaults.lparErrors[14]);
		    break;
		}
		
		// Check for partition engine count exceeds drawer capacity
		if (lpHost().supportsSMT()) {
			for (LPARDetail lpDetail : lpars) {
				int zIIPs = 0;
				// For type 0 partitions, the LCPs of the associated zIIP partition are added in.
				// For example, 20 LCPs plus 5 zIIPs gives 25, which is flagged when the largest
				// drawer holds 24. Only the first partition over the limit is reported.
				if (lpDetail.partitionType == 0) {
					if (lpDetail.associatedZIIPPartitionPresent()) {
						zIIPs = lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
					}
					if ((lpDetail.getNumberOfLCPs() + zIIPs <= getMaxEnginesForDrawer())) 
						continue;
			    	result.append(result.length() > 0 ? 
			    			breakCharacter + warningPinkBackground + blankSpace : header + warningPinkBackground + blankSpace);
					result.append(PCRDefaults.lparErrors[13].
	                       replaceAll("%family", lpHost.abbreviatedFamilyName()));
				} else {
					if ( lpDetail.getNumberOfLCPs() <= getMaxEnginesForDrawer() )
						continue;
			    	result.append(result.length() > 0 ? 
			    			breakCharacter + warningPinkBackground + blankSpace : header + warningPinkBackground + blankSpace);
					result.append(PCRDefaults.lparErrors[13].
	                       replaceAll("%family", lpHost.abbreviatedFamilyName()));
				}
				break;
			}

			// Check for partitions within 10% of the drawer capacity
			for (LPARDetail lpDetail : lpars) {
				// Partitions already over the drawer limit are skipped here, because the loop
				// above reports them.
				int zIIPs = 0;
				if (lpDetail.partitionType == 0) {
					if (lpDetail.associatedZIIPPartitionPresent()) {
						zIIPs = lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
					}

					if (lpDetail.getNumberOfLCPs() + zIIPs > getMaxEnginesForDrawer())
						continue;
					// A partition is noted when 10% more engines would exceed the largest drawer.
					// With a maximum of 30, 28 LCPs gives 30.8 and is noted, while 27 gives 29.7
					// and is skipped.
					if (1.1 * (lpDetail.getNumberOfLCPs() + zIIPs) <= getMaxEnginesForDrawer())
						continue;
			    	result.append(result.length() > 0 ? 
			    			breakCharacter + noteVioletBackground + blankSpace : header + noteVioletBackground + blankSpace);
					result.append(PCRDefaults.lparErrors[18].
                       replaceAll("%pct", CPercent.toString(0.1, 0)));
					break;
				} else {
					if ( lpDetail.getNumberOfLCPs() > getMaxEnginesForDrawer() ) 
						continue;
					if ( (1.1 * lpDetail.getNumberOfLCPs()) <= getMaxEnginesForDrawer() )
						continue;
			    	result.append(result.length() > 0 ? 
			    			breakCharacter + noteVioletBackground + blankSpace : header + noteVioletBackground + blankSpace);
					result.append(PCRDefaults.lparErrors[18].
                       replaceAll("%pct", CPercent.toString(0.1, 0)));
					break;
				}
			}		
		}
		return result;
	}
	
	/**
	 * Books 2 to 5 are ignored when they report 0, but book 1 is taken as is. For example, books
	 * of 10, 0 and 8 give 8.
	 */
	public int getMinEnginesForDrawer() {
		LPFactorDetail ld = lpHost.lparFactorDetail();
		
		int minEngines = ld.getCPsBook1();
		if (ld.getCPsBook2() != 0 &&
			ld.getCPsBook2() < minEngines) {
			minEngines = ld.getCPsBook2();
		}
		if (ld.getCPsBook3() != 0 &&
				ld.getCPsBook3() < minEngines) {
			minEngines = ld.getCPsBook3();
		}
		if (ld.getCPsBook4() != 0 &&
				ld.getCPsBook4() < minEngines) {
			minEngines = ld.getCPsBook4();
		}
		if (ld.getCPsBook5() != 0 &&
				ld.getCPsBook5() < minEngines) {
			minEngines = ld.getCPsBook5();
		}
		return minEngines;
	}
	
	/**
	 * Same scan as the minimum. Books of 10, 0 and 8 give 10.
	 */
	public int getMaxEnginesForDrawer() {
		LPFactorDetail ld = lpHost.lparFactorDetail();
		
		int maxEngines = ld.getCPsBook1();
		if (ld.getCPsBook2() != 0 &&
			ld.getCPsBook2() > maxEngines) {
			maxEngines = ld.getCPsBook2();
		}
		if (ld.getCPsBook3() != 0 &&
				ld.getCPsBook3() > maxEngines) {
			maxEngines = ld.getCPsBook3();
		}
		if (ld.getCPsBook4() != 0 &&
				ld.getCPsBook4() > maxEngines) {
			maxEngines = ld.getCPsBook4();
		}
		if (ld.getCPsBook5() != 0 &&
				ld.getCPsBook5() > maxEngines) {
			maxEngines = ld.getCPsBook5();
		}
		return maxEngines;
	}
	
	/**
	 * Checks the LCP to RCP ratio of the shared GP pool. When summary is false, it also reports
	 * the active against installed GP count.
	 */
	private StringBuffer checkForGeneralPurposeErrors(boolean plainText, boolean summary) {
		
		StringBuffer result = new StringBuffer();
		String header = plainText ? " " : "<html>";
		String errorFont = plainText ? " " : "<font color=red>";
		String warningFont = plainText ? " " : "<font color=blue>";
		String breakCharacter = plainText ? "\n" : "<br>";
		String blankSpace = plainText ? " " : "&#8195";
		
		float maximum = 0f;
		float tolerable = 0f;
		
		// Both limits are a coefficient times the shared CP count raised to an exponent, taken
		// from the LCPRCP arrays. With no shared CPs, both limits stay 0, so any positive ratio
		// counts as over the maximum.
		if (sharedTraditionalCPsAvailable > 0) {
			maximum = PCRDefaults.LCPRCP_MAXIMUMS[0] *
				(float) Math.pow(sharedTraditionalCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[0]); 
			tolerable = PCRDefaults.LCPRCP_MAXIMUMS[1] *
				(float) Math.pow(sharedTraditionalCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[1]);
		}			
		// The maximum is tested first, so at most one of the error and warning messages is
		// written. The unreasonable ratio flag is only ever set here, never cleared.
		if (getTraditionalLCPRatio() > maximum) {
			result.append(header);
			result.append(errorFont + blankSpace);
			String lparMsg = PCRDefaults.lparErrors[3].
				 replaceAll("xxxx", "GP");
			lparMsg = lparMsg.replaceAll("%v", CFloat.toString(maximum, 2));
			lparMsg = lparMsg.replaceAll("%cps", CInteger.toString(sharedTraditionalCPsAvailable)); 	
			result.append(lparMsg);
			unreasonableLCPRCPRatio = true;
		} else {
			if (getTraditionalLCPRatio() > tolerable) {
				result.append(header);
				result.append(warningFont + blankSpace);
				String lparMsg = PCRDefaults.lparErrors[4].
					 replaceAll("xxxx", "GP");
				lparMsg = lparMsg.replaceAll("%v", CFloat.toString(tolerable, 2));
				lparMsg = lparMsg.replaceAll("%cps", CInteger.toString(sharedTraditionalCPsAvailable)); 				
				result.append(lparMsg);
			}
		}
		// Only in the detailed form, not in the summary.
		if (getGeneralPurposeCPsActive() < lpHost.generalPurposeCPs() &&
			(!summary)) {
			String msg = PCRDefaults.lparErrors[5].
					 replaceAll("xxxx", "GP");
			msg = msg.replaceAll("n1", Integer.toString(getGeneralPurposeCPsActive()));
			msg = msg.replaceAll("n2", Integer.toString(lpHost.generalPurposeCPs()));
			result.append(result.length() > 0 ? 
					breakCharacter + warningFont + blankSpace + msg : header + warningFont + blankSpace + msg);
		}
		return result;
	}
	
	/**
	 * Same rules as the GP check, applied to the shared zAAP pool and its ratio.
	 */
	private StringBuffer checkForZAAPErrors(boolean plainText, boolean summary) {
		StringBuffer result = new StringBuffer();
		String header = plainText ? " " : "<html>";
		String errorFont = plainText ? " " : "<font color=red>";
		String warningFont = plainText ? " " : "<font color=blue>";
		String breakCharacter = plainText ? "\n" : "<br>";
		String blankSpace = plainText ? " " : "&#8195";
		
		float maximum = 0f;
		float tolerable = 0f;
		
		if (sharedZAAPCPsAvailable > 0) {
			maximum = PCRDefaults.LCPRCP_MAXIMUMS[0] *
				(float) Math.pow(sharedZAAPCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[0]); 
			tolerable = PCRDefaults.LCPRCP_MAXIMUMS[1] *
				(float) Math.pow(sharedZAAPCPsAvailable, PCRDefaults.LCPRCP_WARNINGS[1]);
		}			
		if (getZAAPLCPRatio() > maximum) {
			result.append(header);
			result.append(errorFont + blankSpace);
			String lparMsg = PCRDefaults.lparErrors[3].
				 replaceAll("xxxx", "zAAP");
			lparMsg = lparMsg.replaceAll("%v", CFloat.toString(maximum, 2));
			lparMsg = lparMsg.replaceAll("%cps", CInteger.toString(sharedZAAPCPsAvailable)); 	
			result.append(lparMsg);
			unreasonableLCPRCPRatio = true;
		} else {
			if (getZAAPLCPRatio() > tolerable ) {
				result.append(header);
				result.append(warningFont + blankSpace);
				String lparMsg = PCRDefaults.lparErrors[4].
					 replaceAll("xxxx", "zAAP");
				lparMsg = lparMsg.replaceAll("%v", CFloat.toString(tolerable, 2));
				lparMsg = lparMsg.replaceAll("%cps", CInteger.toString(sharedZAAPCPsAvailable)); 				
				result.append(lparMsg);
			}
		}
		if (getZAAPCPsActive() < lpHost.zaapCPs() &&
			(!summary)) {
			String msg = PCRDefaults.lparErrors[5].
					 replaceAll("xxxx", "zAAP");
			msg = msg.replaceAll("n1", Integer.toString(getZAAPCPsActive()));
			msg = msg.replaceAll("n2", Integer.toString(lpHost.zaapCPs()));
			result.append(result.length() > 0 ? 
					breakCharacter + warningFont + blankSpace + msg : header + warningFont + blankSpace + msg);
		}
		return result;
	}
}
