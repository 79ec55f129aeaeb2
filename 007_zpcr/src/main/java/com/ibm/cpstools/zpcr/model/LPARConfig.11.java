package com.ibm.cpstools.zpcr.model;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * LPAR configuration: the partitions defined for a host and the rules that decide
 * which of them can be included in the study.
 */
public class LPARConfig implements PropertyChangeListener{
	
	/** Our partitions */
    private ArrayList<LPARDetail> lpars = new ArrayList<LPARDetail>();
    
	/** Processor data */
    protected Processors processors = null;
    
	/** Machine specific CP definitions */
	private LPARHostDetail lpHost = null;
	
	/** Total number of traditional LCPs specified for dedicated partitions */
	private int dedicatedTraditionalLCPsDefined = 0;

	/** Total number of zAAP LCPs defined for dedicated partitions */
	private int dedicatedZAAPLCPsDefined = 0;

	/** Total number of zIIP LCPs defined for dedicated partitions */
	private int dedicatedZIIPLCPsDefined = 0;
	
	/** Total number of IFL LCPs defined for dedicated partitions */
	private int dedicatedIFLLCPsDefined = 0;

	/** Total number of ICF LCPs specified for dedicated partitions */
	private int dedicatedICFLCPsDefined = 0;
	
	/** Name assigned to current configuration */
    private String configurationName = null;
	
    /**
     * Uncheck all individual, dedicated pool partition based on entitlement rules
     */
	private void uncheckDedicatedIndividualPoolPartitions(){
		// Every step below only ever clears the include flag, never sets it, so a partition
		// failing any one rule stays excluded whatever later rules say. lpHost must be set before
		// this runs.
		LPARDetail zaap, ziip, ifl;

    	for (LPARDetail lpDetail:lpars){
    		if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals("DED")){
    			switch (lpDetail.getPartitionType()){
    			case 0:
    				if (lpDetail.associatedZAAPPartitionPresent()){
        				zaap = lpDetail.getAssociatedZAAPPartition();
                		// Both the partition's own count and the total over all dedicated
                		// partitions must fit the host. With 8 general purpose CPs and 10
                		// traditional LCPs dedicated in total, every dedicated type 0 partition is
                		// excluded, even one with 2 LCPs.
                		if (lpDetail.getNumberOfLCPs() <= lpHost.generalPurposeCPs() && dedicatedTraditionalLCPsDefined <= lpHost.generalPurposeCPs()
              				&& zaap.getNumberOfLCPs()      <= lpHost.zaapCPs()            && dedicatedZAAPLCPsDefined        <= lpHost.zaapCPs()){
        					// The argument to getLCPEnginesAvailable matches the partition type of
        					// the case (0, 1 or 2).
        					if (lpDetail.getNumberOfLCPs()	> lpDetail.getLCPEnginesAvailable(0))
        						lpDetail.setIncludeInStudy(false);
        					
        				}else
        					lpDetail.setIncludeInStudy(false);
        			}
    				if (lpDetail.associatedZIIPPartitionPresent()){
        				ziip = lpDetail.getAssociatedZIIPPartition();
                		if (lpDetail.getNumberOfLCPs() <= lpHost.generalPurposeCPs() && dedicatedTraditionalLCPsDefined <= lpHost.generalPurposeCPs()
                				&& ziip.getNumberOfLCPs() <= lpHost.ziipCPs() && dedicatedZIIPLCPsDefined <= lpHost.ziipCPs()){
                   					if (lpDetail.getNumberOfLCPs() > lpDetail.getLCPEnginesAvailable(0))
            							lpDetail.setIncludeInStudy(false);
        					
        				}else
        					lpDetail.setIncludeInStudy(false);        				
        			}
    				// Applies only when neither a zAAP nor a zIIP partition is attached; otherwise
    				// the two blocks above have already checked the general purpose limits.
    				if (!lpDetail.associatedZAAPPartitionPresent() && !lpDetail.associatedZIIPPartitionPresent()){
    					if (lpDetail.getNumberOfLCPs() <= lpHost.generalPurposeCPs() && dedicatedTraditionalLCPsDefined <= lpHost.generalPurposeCPs()){
        					if (lpDetail.getNumberOfLCPs()	 > lpDetail.getLCPEnginesAvailable(0))
        						lpDetail.setIncludeInStudy(false);        					
    					}else
    						lpDetail.setIncludeInStudy(false);  
    				}
    				// The IFL check runs in addition to the zAAP and zIIP checks, not instead of
    				// them.
    				if (lpDetail.associatedIFLPartitionPresent()){
    					ifl = lpDetail.getAssociatedIFLPartition();
                		if (lpDetail.getNumberOfLCPs() <= lpHost.generalPurposeCPs() && dedicatedTraditionalLCPsDefined <= lpHost.generalPurposeCPs()
              				&& ifl.getNumberOfLCPs()       <= lpHost.iflCPs()             && dedicatedIFLLCPsDefined         <= lpHost.iflCPs()){
        					if (lpDetail.getNumberOfLCPs()	> lpDetail.getLCPEnginesAvailable(0))
        						lpDetail.setIncludeInStudy(false);
        				}else
        					lpDetail.setIncludeInStudy(false);
        			}	
    				// The SCP support checks run even if an earlier rule already excluded the
    				// partition; at most one branch applies.
    				if (lpDetail.getSCPName().equals("zAware") && !lpHost.supportsZAware())
    					lpDetail.setIncludeInStudy(false);   
    				else if (lpDetail.getSCPName().equals("KVM") && !lpHost.supportsKVM())
    					lpDetail.setIncludeInStudy(false);   
    				else if (lpDetail.getSCPName().equals("zACI") && !lpHost.supportsZACI())
    					lpDetail.setIncludeInStudy(false);
    				else if (lpDetail.getSCPName().equals("SSC")  && !lpHost.supportsSSC())
    					lpDetail.setIncludeInStudy(false);
    				break;
    			case 1:
    				if (lpDetail.getNumberOfLCPs() <= lpHost.iflCPs() && dedicatedIFLLCPsDefined <= lpHost.iflCPs()){
    					if (lpDetail.getNumberOfLCPs()	> lpDetail.getLCPEnginesAvailable(1))
    						lpDetail.setIncludeInStudy(false);
    					else if (lpDetail.getSCPName().equals("zAware") && !lpHost.supportsZAware())
    						lpDetail.setIncludeInStudy(false);	
    					else if (lpDetail.getSCPName().equals("KVM") && !lpHost.supportsKVM())
    						lpDetail.setIncludeInStudy(false);   
    					else if (lpDetail.getSCPName().equals("zACI") && !lpHost.supportsZACI())
        					lpDetail.setIncludeInStudy(false);
    					else if (lpDetail.getSCPName().equals("SSC")  && !lpHost.supportsSSC())
        					lpDetail.setIncludeInStudy(false);
    				}else
						lpDetail.setIncludeInStudy(false);
    				break;
    			case 2:
    				if (lpDetail.getNumberOfLCPs() <= lpHost.icfCPs() && dedicatedICFLCPsDefined <= lpHost.icfCPs()){
    					if (lpDetail.getNumberOfLCPs()	> lpDetail.getLCPEnginesAvailable(2))
    						lpDetail.setIncludeInStudy(false);
    				}else
						lpDetail.setIncludeInStudy(false);
    				break;
    			}
    		//partitions defined LCPs cannot exceed max drawer size if host supports SMT
    		//for type 0 partitions the associated zIIP LCPs count toward the limit
	    	if (lpHost.supportsSMT() && !lpDetail.lcpsExceedDrawerAllowed() ) {
	    		// Only partitions still included when the loop reached them get here, but one
	    		// excluded by the switch above is still checked.
	    		if (lpDetail.partitionType == 0){
 	    			int zIIPs = 0;
	    			if (lpDetail.associatedZIIPPartitionPresent()) zIIPs = lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
	    			// For type 0 the attached zIIP LCPs count too. With 30 LCPs, 10 zIIP LCPs and
	    			// a drawer maximum of 39, 40 exceeds the limit and the partition is excluded.
	    			if (lpDetail.getNumberOfLCPs() + zIIPs > getMaxEnginesForDrawer()){
	    				System.out.println("WARNING: "+configurationName()+" Partition "+lpDetail.getPartitionName()+": defined LCPs exceed max drawer size and partition has been excluded from study!");
	    				lpDetail.setIncludeInStudy(false);
	    			}
	    		}else{
		    		// Type 4 partitions are never held to the drawer limit.
		    		if (lpDetail.partitionType != 4){
		    			if (lpDetail.getNumberOfLCPs() > getMaxEnginesForDrawer()){
	    					System.out.println("WARNING: "+configurationName()+" Partition "+lpDetail.getPartitionName()+": defined LCPs exceed max drawer size and partition has been excluded from study!");
		    				// A parent that comes later in the list will then fail the include
		    				// test and be skipped entirely.
		    				lpDetail.setIncludeInStudy(false);
		    			    
		    				//if partition is type 1 or 2 with a parent, unselect the parent partition
		    				if ((lpDetail.getPartitionType() == 1 || lpDetail.getPartitionType() == 2) &&
		    					  lpDetail.parentPartitionPresent()) 	
		    					lpDetail.getParentPartition().setIncludeInStudy(false);
		    			}
	    		    }
    			}	
	    	}
    		}
		}
    }
	
    /**
     * Uncheck all individual, shared pool partition based on entitlement rules
     */
	private void uncheckSharedIndividualPoolPartitions(){
		LPARDetail zaap, ziip, ifl;

    	for (LPARDetail lpDetail:lpars){
    		// Shared partitions can use only the engines left after the dedicated ones.
    		if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals("SHR")){
    			switch (lpDetail.getPartitionType()){
    			case 0:
    				if (lpDetail.associatedZAAPPartitionPresent()){
        				zaap = lpDetail.getAssociatedZAAPPartition();
                		// With 10 general purpose CPs and 4 dedicated, a shared partition may
                		// define at most 6 LCPs; 7 excludes it.
                		if (lpDetail.getNumberOfLCPs() <= lpHost.generalPurposeCPs() - dedicatedTraditionalLCPsDefined
              				&& zaap.getNumberOfLCPs()      <= lpHost.zaapCPs()){
        					if (lpDetail.getNumberOfLCPs()	> lpDetail.getLCPEnginesAvailable(0))
        						lpDetail.setIncludeInStudy(false);
        				}else
        					lpDetail.setIncludeInStudy(false);
        			}
    				if (lpDetail.associatedZIIPPartitionPresent()){
        				ziip = lpDetail.getAssociatedZIIPPartition();
                		if (lpDetail.getNumberOfLCPs() <= lpHost.generalPurposeCPs() - dedicatedTraditionalLCPsDefined
              				&& ziip.getNumberOfLCPs()      <= lpHost.ziipCPs()){
        					if (lpDetail.getNumberOfLCPs()	> lpDetail.getLCPEnginesAvailable(0))
        						lpDetail.setIncludeInStudy(false);
        				}else
        					lpDetail.setIncludeInStudy(false);
        			}
    				if (!lpDetail.associatedZAAPPartitionPresent() && !lpDetail.associatedZIIPPartitionPresent()){
    					// Same limits as the attached-partition blocks, written as exclusion
    					// tests: the host share first, then the engines available for type 0.
    					if (lpDetail.getNumberOfLCPs() > lpHost.generalPurposeCPs() - dedicatedTraditionalLCPsDefined)
    						lpDetail.setIncludeInStudy(false);        					
       					else if (lpDetail.getNumberOfLCPs() > lpDetail.getLCPEnginesAvailable(0))
    						lpDetail.setIncludeInStudy(false);        					
    				}
    				if (lpDetail.associatedIFLPartitionPresent()){
    					ifl = lpDetail.getAssociatedIFLPartition();
                		if (lpDetail.getNumberOfLCPs() <= lpHost.generalPurposeCPs() - dedicatedTraditionalLCPsDefined
              				&& ifl.getNumberOfLCPs()       <= lpHost.iflCPs()){
        					if (lpDetail.getNumberOfLCPs()	> lpDetail.getLCPEnginesAvailable(0))
        						lpDetail.setIncludeInStudy(false);        				
        				}else
           				lpDetail.setIncludeInStudy(false);
        			}		
    				if (lpDetail.getSCPName().equals("zAware") && !lpHost.supportsZAware())
    					lpDetail.setIncludeInStudy(false);  
    				else if (lpDetail.getSCPName().equals("KVM") && !lpHost.supportsKVM())
    					lpDetail.setIncludeInStudy(false);   
    				else if (lpDetail.getSCPName().equals("zACI") && !lpHost.supportsZACI())
    					lpDetail.setIncludeInStudy(false);
    				else if (lpDetail.getSCPName().equals("SSC") && !lpHost.supportsSSC())
    					lpDetail.setIncludeInStudy(false);
    				break;
    			case 1:
    				// IFL partitions are limited by the IFL CPs not taken by dedicated IFL
    				// partitions.
    				if (lpDetail.getNumberOfLCPs() > lpHost.iflCPs() - dedicatedIFLLCPsDefined)
						lpDetail.setIncludeInStudy(false);
    				else if (lpDetail.getNumberOfLCPs() > lpDetail.getLCPEnginesAvailable(1))
    					lpDetail.setIncludeInStudy(false);        					
    				else if (lpDetail.getSCPName().equals("zAware") && !lpHost.supportsZAware())
    					lpDetail.setIncludeInStudy(false);        					
					else if (lpDetail.getSCPName().equals("KVM") && !lpHost.supportsKVM())
						lpDetail.setIncludeInStudy(false);        					
    				else if (lpDetail.getSCPName().equals("zACI") && !lpHost.supportsZACI())
    					lpDetail.setIncludeInStudy(false);
    				else if (lpDetail.getSCPName().equals("SSC") && !lpHost.supportsSSC())
    					lpDetail.setIncludeInStudy(false);
    				break;
    			case 2:
    				if (lpDetail.getNumberOfLCPs() > lpHost.icfCPs() - dedicatedICFLCPsDefined)
						lpDetail.setIncludeInStudy(false);
    				else if (lpDetail.getNumberOfLCPs() > lpDetail.getLCPEnginesAvailable(2))
    					lpDetail.setIncludeInStudy(false);        					
    				break;
    			}
    		//partitions defined LCPs cannot exceed max drawer size if host supports SMT
    		//for type 0 partitions the associated zIIP LCPs count toward the limit
	    	if (lpHost.supportsSMT() && !lpDetail.lcpsExceedDrawerAllowed() ) {
	    		// Same drawer rule as for dedicated partitions.
	    		if (lpDetail.partitionType == 0){
 	    			int zIIPs = 0;
	    			if (lpDetail.associatedZIIPPartitionPresent()) zIIPs = lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
	    			if (lpDetail.getNumberOfLCPs() + zIIPs > getMaxEnginesForDrawer()){
	    				System.out.println("WARNING: "+configurationName()+" Partition "+lpDetail.getPartitionName()+": defined LCPs exceed max drawer size and partition has been excluded from study!");
	    				lpDetail.setIncludeInStudy(false);
	    			}
	    		}else{
		    		if (lpDetail.partitionType != 4){
		    			if (lpDetail.getNumberOfLCPs() > getMaxEnginesForDrawer()){
	    					System.out.println("WARNING: "+configurationName()+" Partition "+lpDetail.getPartitionName()+": defined LCPs exceed max drawer size and partition has been excluded from study!");
		    				lpDetail.setIncludeInStudy(false);
		   
		    				//if partition is type 1 or 2 with a parent, unselect the parent partition
		    				if ((lpDetail.getPartitionType() == 1 || lpDetail.getPartitionType() == 2) &&
		    					  lpDetail.parentPartitionPresent()) 	
		    					lpDetail.getParentPartition().setIncludeInStudy(false);
		    			}
	    		    }
    			}	
	    	}
    		}
		}
    }

    /**
     * Takes a list of partitions and includes them all in the given defined partition list
     * Existing partitions of the given type are removed first
     * @param partitions ArrayList of partitions
     * @param type integer indicating partition type to reset - use 0 for all except type 1 and 2 partitions without a parent
     */
	public void updatePartitions(ArrayList<LPARDetail> partitions, int type){
		LPARDetail lpDetail;
		// Removal goes through the iterator so the list can be changed while it is walked.
		Iterator<LPARDetail> i = lpars.iterator();
        while (i.hasNext()){
        	lpDetail = i.next();
        	switch (type){
        	// Type 0 removes everything except type 1 and type 2 partitions that have no parent. A
        	// type 1 partition with a parent is removed.
        	case 0: if ((lpDetail.getPartitionType() != 1 || lpDetail.parentPartitionPresent()) &&
        				 (lpDetail.getPartitionType() != 2 || lpDetail.parentPartitionPresent())) {
        				i.remove();
        			}
        			break;
        	case 1: 
        	// Types 1 and 2 remove only partitions of that type without a parent. Any other type
        	// value removes nothing, and the new partitions are simply appended.
        	case 2: if (lpDetail.getPartitionType() == type && !lpDetail.parentPartitionPresent()) 
 					 i.remove();
        			break;
        	}
        }
    	// Nothing is checked for duplicates; a partition already in the list that was not removed
    	// ends up in it twice.
    	lpars.addAll(partitions);
	}

	/**
	 * Exclude from the study the zAAP partitions associated with type 0 partitions
	 */
	protected void uncheckZAAPPartitions(){
		LPARDetail zaap;
		
		for (LPARDetail lpDetail:lpars){
			if (lpDetail.getPartitionType() == 0 && lpDetail.associatedZAAPPartitionPresent()){
				zaap = lpDetail.getAssociatedZAAPPartition();
				zaap.setIncludeInStudy(false);			}
		}
		// The totals are recomputed once, after all zAAP partitions have been excluded.
		updateTotals();
	}
	
	/**
	 * Uncheck type 0 and type 1 partitions whose SCP is not supported by the host
	 * @return always false; the selection change is not reported
	 */
    protected boolean uncheckUnsupportedZOSPartitions(){
    	// rc is never changed, so callers cannot tell from the result whether anything was
    	// excluded.
    	boolean rc = false;
    	
    	for(LPARDetail lpDetail:lpars){
    		switch(lpDetail.getPartitionType()){
    		case 0:
    		case 1:	
    			if (!lpHost.scpSupported(lpDetail.getSCPName())){	  
    				lpDetail.setIncludeInStudy(false);
    			}
    			break;
    		default:
    			break;
    		}
    	}
    	return rc;
    }
    
	/**
	 * Uncheck partitions whose SCP is not supported by the host - zAware, KVM, zACI and SSC are kept when the host supports them
	 * @return boolean indicator as to whether selection was modified
	 */
	public boolean uncheckUnsupportedPartitions(){
		boolean rc = false;
		
    	for (LPARDetail lpDetail:lpars){
    		// These four SCPs are kept as soon as the host supports the SCP name; the mode and
    		// type check below is not applied to them.
    		if (lpDetail.getSCPName().equals("zAware") && lpHost.scpSupported(lpDetail.getSCPName())||
    			lpDetail.getSCPName().equals("KVM")    && lpHost.scpSupported(lpDetail.getSCPName())||
    			lpDetail.getSCPName().equals("zACI")   && lpHost.scpSupported(lpDetail.getSCPName())||
    			lpDetail.getSCPName().equals("SSC")	   && lpHost.scpSupported(lpDetail.getSCPName()))
    			continue;
    		// Other partitions must also fit the host for their LP mode and partition type.
    		if (lpHost.scpSupported(lpDetail.getSCPName(),lpDetail.getLPModeInt(),lpDetail.getPartitionType()))
    			continue;
    		lpDetail.setIncludeInStudy(false);
    		// The totals are recomputed after each exclusion. rc becomes true even if the
    		// partition was already excluded.
    		updateTotals();
    		rc = true;
    	}
    	return rc;
	}

	/**
	 * Check if include status of any z/OS partitions is inconsistent with the reference processor or the host
	 * @param useReferenceProcessor check against the reference processor instead of the host
	 * @return boolean indicator as to presence of unsupported z/OS
	 */
	public boolean unsupportedZOSPartitions(boolean useReferenceProcessor){
		// The reference processor is looked up even when the host is the one used for the check.
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(10);
		boolean rc = false;
		
		for (LPARDetail lpDetail:lpars){
			switch (lpDetail.getPartitionType()){
			case 0:
			case 3:
			// Only types 0, 3 and 4 are checked, and only partitions currently included can make
			// the result true.
			case 4: if (useReferenceProcessor){
												   if (lpDetail.includeInStudy() && !rd.scpSupported(lpDetail.getSCPName()))
													  rc = true;
												}else{
												   if (lpDetail.includeInStudy() && !lpHost.scpSupported(lpDetail.getSCPName()))
													  rc = true;
												}
											   break;
			}
		}
		return rc;
	}

	/**
	 * Check if include status of any z/OS partitions is inconsistent with new string proc name
	 * @return boolean indicator as to presence of unsupported z/OS
	 */
	protected boolean unsupportedZOSPartitions(String newReferenceProcessor){
		ProcessorDetail ref = processors.findProcessor(newReferenceProcessor);
		// The family key is passed as its decimal string to look up the SCPs supported for that
		// family.
		Set<String> supportedSCPs = FamilyKeys.supportedSCPs(Integer.toString(ref.getFamilyKey()));
		
		boolean rc = false;
		
		for (LPARDetail lpDetail:lpars){
			switch (lpDetail.getPartitionType()){
			case 0:
			case 3: 
			case 4:	if (lpDetail.includeInStudy() && !supportedSCPs.contains(lpDetail.getSCPName()))
												   rc = true;
											    break;
    		default:
    			break;
    		}
    	}
		return rc;
	}
	
	/**
	 * Check if include status of any z/OS partitions is inconsistent with new host
	 * @return boolean indicator as to presence of unsupported z/OS
	 */
	protected boolean unsupportedZOSPartitions(LPARHostDetail newHost){
		boolean rc = false;
		
		for (LPARDetail lpDetail:lpars){
			switch (lpDetail.getPartitionType()){
			case 0:
			case 3: 
			// Unlike the other overloads, only SCP names beginning with "z/OS" are checked against
			// the new host.
			case 4:	if (lpDetail.includeInStudy() && lpDetail.getSCPName().startsWith("z/OS") && !newHost.scpSupported(lpDetail.getSCPName()))
												   rc = true;
											    break;
    		default:
    			break;
    		}
    	}
		return rc;
	}
	
	/**
	 * Check if include status of any z/VM partitions is inconsistent with new configuration
	 * @return boolean indicator as to presence of unsupported VM features
	 */
	protected boolean unsupportedZVMPartitions(LPARHostDetail newHost){
		boolean rc = false;
		
		for (LPARDetail lpDetail:lpars){
			switch (lpDetail.getPartitionType()){
			case 0: 
			// The else below belongs to the inner if. The z/VM name is checked only when the
			// partition has no attached partitions or the new host supports z/VM mode.
			case 1:	if (lpDetail.includeInStudy())
													if ((lpDetail.associatedIFLPartitionPresent() ||
														 lpDetail.associatedICFPartitionPresent() ||
														 lpDetail.associatedZAAPPartitionPresent() ||
														 lpDetail.associatedZIIPPartitionPresent()) &&
														   !newHost.zvmModeSupported()){	
														rc = true;
													}else
													   if (lpDetail.getSCPName().startsWith("z/VM") && !newHost.scpSupported(lpDetail.getSCPName())){
														  rc = true;
													}
											    break;
    		default:
    			break;
    		}
    	}
		return rc;
	}
	
}
