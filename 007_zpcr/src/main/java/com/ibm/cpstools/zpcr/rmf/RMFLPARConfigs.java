package com.ibm.cpstools.zpcr.rmf;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.LPWKLD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.JFrame;

public class RMFLPARConfigs { 
	/*
	 * Class RMFLPARConfigs
	 * This class saves the partition data contained within one or more RMF reports tied to
	 * a particular z System.  The data provided in this class can be converted into a ZPCR
	 * Study format, as is done in the RMFStudy class.
	 *
     */

	final static String copyright()
    { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }


	/*
	 *  local data instance variables
	 */
	
	private Map<String,RMFLPARHostDetail> rmfHosts =new TreeMap<String,RMFLPARHostDetail>();
	/**
	 * Partition lists are keyed by the same interval key as rmfHosts, and both are TreeMaps so
	 * intervals iterate in key order.
	 */
	private Map<String,ArrayList<RMFLPARDetail>> rmfDetails = new TreeMap<String,ArrayList<RMFLPARDetail>>();
	/*
	 * Instance variable messages are the text used to convey information messages in the RMFViewer.
	 */
	private final String[] messages = { "<font color=blue><b>Click on \"Copy LP\" checkbox to select partitions to be copied to the LPAR configuration</b></font>",	
	    "<font color=green>Note: Partitions identified by RMF as type ICF may actually be type IFL; make necessary changes prior to transfering to the active study",	
		"<font color=red>Notice: Hardware Model estimated as ",
	    "<font color=green>Note: GP Partition workloads shown in \"Red\" are default settings; These can be modified to appropriate workload, by entering \"DASD I/O per Second\" from RMF. ",
	    "<font color=green>Note: IRD is determined to be active for at least one z/OS partition. ",
	    "<font color=green>Note: HiperDispatch is determined to be active for at least one z/OS partition. ",
	    "<font color=green>Note: HiperDispatch activity for z/OS partitions cannot be determined from supplied RMF data. ",
	    "<font color=green>Note: One or more partitions are inactive. If copied into your study, their \"Include\" boxes will be unchecked. "};
	/*
	 *  Index of the informational message in the messages array.
	 */
	private final int INFORMATIONAL = 0;
	private int interval;
	private String intervalKey;
	private Map<String, Integer> icfPartitionNames = new HashMap<String, Integer>();
	private Map<String, Integer> ziipPartitionNames = new HashMap<String, Integer>();
	private Map<String, Integer> zaapPartitionNames = new HashMap<String, Integer>();
	private Map<String, Set<String>> boostDataPresent = new HashMap<String, Set<String>>();
	private Set<String> systemIDs = new HashSet<String>();
	
	private JFrame fr;
	private Study study;
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost; 
	private RMFStudy rmfStudy;
	private String fileName;
	private String scpFromRMF;
	private String defaultZOSSCPName;
	private String rptVersion;
	private boolean newFormatForCapping = false;
	private String systemID;
	private String defaultIFLSCP;
	private final String defaultICFSCP;

	/*
	 *  constructor
	 */
	public RMFLPARConfigs(Study study, LPARConfig lpConfig, JFrame fr) {
		super();
		this.study = study;
		this.lpConfig = lpConfig;
		this.fr = fr;
		// lpConfig must already hold a host, since the family key drives all the default SCPs
		// below.
		lpHost = lpConfig.lpHost();
		this.defaultZOSSCPName = FamilyKeys.defaultzOSSCPVersion(lpHost.familyKey());
	    defaultIFLSCP = FamilyKeys.defaultzVMSCPVersion(lpHost.familyKey());
	    defaultICFSCP = LPSCP.defaultPartitionSCP("ICF", true);

		
	}

	/*
	 * Return whether boost data is present for the interval
	 */
	protected boolean boostDataPresent(String interval) {
		return (this.boostDataPresent.containsKey(interval));
	}
	
	/*
	 * Return whether boost data is present for any interval
	 */
	protected boolean anyBoostDataPresent() {
		return (!boostDataPresent.isEmpty());
	}
    /*
     * Add data that the specified partition is Boosted
     */
	public void setBoostDataPresent(String interval, String lpar) {
		// Each interval keeps a set of boosted partition names, so adding a repeated name has no
		// effect.
		if (boostDataPresent.containsKey(interval)) {
			Set<String> lpars = boostDataPresent.get(interval);
			lpars.add(lpar);
		} else {
		    Set<String> lpars = new HashSet<String>();
			lpars.add(lpar);
			boostDataPresent.put(interval, lpars);	
		}
	}
	/*
	 * add the objects defining the host system and its partitions to this class
	 */
    public void addInterval(RMFLPARHostDetail lh, ArrayList<RMFLPARDetail> partitions, String key) {
    	
        // Both maps are keyed by the same interval key; a repeated key replaces the earlier host
        // and partitions. The steps below depend on their order: default SCPs are set first, then
        // zAAP/zIIP pairing. IFL and ICF pairing run last, so their z/VM SCP overrides the one
        // given to a matching GP earlier.
        rmfHosts.put(key, lh);
        rmfDetails.put(key, partitions);
        setDefaultSCPFromRMF(partitions);
        checkForBoostedPartitions(key, partitions);
        associateZAAPsZIIPs(lh, partitions);
        associateIFLPartitions(partitions);
        associateICFPartitions(partitions);
 
    	
    }
    
    public void checkForBoostedPartitions(String key, ArrayList<RMFLPARDetail> partitions) {

    	// Records every boosted partition of the interval under its key so boostDataPresent(key)
    	// can answer later.
    	for (RMFLPARDetail lpDetail : partitions ) {
     		if (lpDetail.isBoosted()) {
     	        setBoostDataPresent(key, lpDetail.partitionName());
    		}
    			
    	}
    }
    
    public boolean scpSupported(String scp) {
    	return LPSCP.rmfSCPReleaseSupported(scp);
    }
    
    public boolean parkedEnginesSupported(String scp) {
    	return LPSCP.parkedEnginesSupported(scp);
    }
    
    public boolean isMachineTypeSupported(String machine) {
    	return FamilyKeys.rmfReportSupported(FamilyKeys.findFamilyKeyByProcessorModel(machine));
    }
    
    protected RMFLPARHostDetail lparHost(String key) {
    	return rmfHosts.get(key);
    }
    
    public boolean intervalExists(String key) {
    	return rmfHosts.containsKey(key);	
    }
    protected boolean intervalsLoaded() {
        if (rmfHosts.size() > 0) {
        	return true;
        }else {
        	return false;
        }
        
    }
    protected Study study() {
    	return study;
    }

    /*
     *  This method is called to update the partition detail data from an RMF Partition Data report.
     *  
     *  @param key (String containing the Identifier key for the interval that is being processed)
     *  @param hd (Partition record) 
     */
    public void updateInterval(String key, RMFHDDetail hd) {
    	
        ArrayList<RMFLPARDetail> partitions = rmfDetails.get(key);
        
        // There is no break: a GP and its zAAP/zIIP share one name, so every same-named entry is
        // updated with the value for its own type. An unknown key makes partitions null and fails
        // here.
        for (RMFLPARDetail rd : partitions) {
        	
        	if( rd.partitionName().equals(hd.partitionName())) {
        		// Only GP (0), zAAP (3) and zIIP (4) have parked counts in the record; any other
        		// type is given "-1.0".
        		rd.setParkedEngines(((rd.partitionType() == PCRDefaults.GENERAL_PURPOSE) ? hd.gpParked():
                                          (rd.partitionType() == PCRDefaults.ZAAP) ? hd.zaapParked(): (rd.partitionType() == PCRDefaults.ZIIP) ? hd.ziipParked():
                						   "-1.0"), false);
        		// SMT state and capacity factor exist only for zIIP and GP partitions; every other
        		// type gets false and 0.
        		rd.setSMTEnabled((rd.partitionType() == PCRDefaults.ZIIP ? hd.isZIIPSMTEnabled() :
        			rd.partitionType() == PCRDefaults.GENERAL_PURPOSE  ? hd.isGPSMTEnabled() : false ));
        		
        	
        		rd.setSMTCFPercent((rd.partitionType() == PCRDefaults.ZIIP ? hd.getZIIPSMTCF() :
        			rd.partitionType() == PCRDefaults.GENERAL_PURPOSE ? hd.getGPSMTCF() : 0.0F ));
        		

        	}

        }
    }
	// Estimate parked CPs for the partitions of the interval, replacing any
	// previously estimated values.

	public void estimateParkedCPsForInterval(String interval){
		
		    RMFLPARHostDetail lh = rmfHosts.get(interval);
		    ArrayList<RMFLPARDetail> partitions = getPartitions(interval);
		    // Running totals of partition weight indexed by partition type (0 GP, 1 IFL, 3 zAAP, 4
		    // zIIP); slot 2 stays zero because ICF partitions are skipped. Nothing is changed at
		    // all when the host does not support HiperDispatch.
		    double sumOfWeights[] = {0.0, 0.0, 0.0, 0.0, 0.0}; 
		    double weightEntitledLCPs = 0.0;
		    if(lh.hiperDispatchSupported()) {
		    	
				/*
				 * Calculate the total partition weight for Partition types where a
				 * parked engine estimate will be performed
				 */
				  for (RMFLPARDetail lpDetail : partitions ) {
					  // Only shared, copied, non-physical partitions add to the pool weight, so a
					  // partition's entitlement is its share of the engines the other shared
					  // partitions compete for.
					  if (!lpDetail.copyLP() || lpDetail.dedicated() || lpDetail.isPhysicalPartition())
					    	continue;
					  if (lpDetail.partitionTypeAsString().equals("ICF"))
					    		continue;
					  sumOfWeights[lpDetail.partitionType()] += lpDetail.partitionWeight();
				  }
		    	
		    	for (RMFLPARDetail lpDetail : partitions ) {
		    		
		    		// Ineligible partitions are reset to "-1.0" unless HiperDispatch is active, in
		    		// which case the parked value already read from RMF is kept.
		    		if (!lpDetail.copyLP() || !(lpDetail.scp().startsWith("z/VM") 
		    		   || lpDetail.scp().startsWith("z/OS")) || lpDetail.dedicated ()
		    		   || lpDetail.isPhysicalPartition() || lpDetail.hdActive() || lpDetail.partitionTypeAsString().equals("ICF")) {
                         if (!lpDetail.hdActive()) { 
		    		         lpDetail.setParkedEngines("-1.0", false);
                         }
		   
		    			  
		    		}else {
		    	        // Entitlement is weight / pool weight * engines of that type, e.g. weight
		    	        // 300 of a 1000 GP pool on a 10-GP host gives 3.0 logical CPs.
		    	        switch (lpDetail.partitionType()) {
				             case PCRDefaults.GENERAL_PURPOSE: 
				         	     weightEntitledLCPs = (lpDetail.partitionWeight()/sumOfWeights[0])*lh.gps();
				                 break;
				             case PCRDefaults.IFL: 	       
						         weightEntitledLCPs = (lpDetail.partitionWeight()/sumOfWeights[1])*lh.ifls();
					             break;
				             case PCRDefaults.ZAAP: 
				         	     weightEntitledLCPs = (lpDetail.partitionWeight()/sumOfWeights[3])*lh.zaaps();
				                 break;
				             case PCRDefaults.ZIIP: 
							     weightEntitledLCPs = (lpDetail.partitionWeight()/sumOfWeights[4])*lh.ziips();
				                 break;
				             default:
				        	 System.out.println("Unexpected partition type = " + lpDetail.partitionTypeAsString() + 
				        			 " found for partition " + lpDetail.partitionName());
		    	        }
		    	        // Continuing the example: ceil gives 3, and with 6 defined it becomes 4.
		    	        // At 50% utilization, 6 * 0.5 = 3 busy, so max(4, 3) = 4 and 6 - 4 = 2 are
		    	        // parked.
		    	        double dLCPs = Math.ceil(weightEntitledLCPs);
		    	        double lcpsDefined = lpDetail.numberOfCPs();
		    	        if (dLCPs < lcpsDefined) {
		    	        	/*
		    	        	 * for the purpose of this function, we add an additional 1.0 if we have idle
		    	        	 * processors above and beyond the weight entitlement.
		    	        	 */
		    	        	dLCPs++;
		    	        }
		    	        double busyLCPs;
		    	        // With SMT enabled, zIIP and IFL partitions count two threads per logical
		    	        // CP, which doubles the busy figure.
		    	        if (lpDetail.partitionType() == PCRDefaults.ZIIP || lpDetail.partitionType() == PCRDefaults.IFL) {
		    	        	if (lpDetail.isSMTEnabled()) {
		    	                busyLCPs = lcpsDefined*2*lpDetail.utilization();
		    	        	}else {
				    	        busyLCPs = lcpsDefined*lpDetail.utilization();	
		    	        	}
		    	        }else {
		    	        	busyLCPs = lcpsDefined*lpDetail.utilization();	
		    	        }
		    	        double highestLCPs = Math.max(dLCPs, busyLCPs);
		    	        double estimatedParkedLCPs = lcpsDefined - highestLCPs;
		    	        if (estimatedParkedLCPs >= 0) {
		    	      	     // Estimated values are stored with the flag true, while values read
		    	      	     // from RMF in updateInterval pass false.
		    	      	     lpDetail.setParkedEngines(CDouble.toString(estimatedParkedLCPs, 8), true);
		    	        }else {
		    	        	/*
		    	        	 * The needed logical CPs exceed those defined, so none are parked.
		    	        	 */
		    	        	lpDetail.setParkedEngines("0", true);
		    	        }
		    	
		    	
		    			
		    		}
		    	}
		    		
		    		
		    	
		    }
		}
	
	/*
	 *  This method sets the fileName for where the RMFLPARConfigs data resides
	 *  
	 *  @param fileName (Full path of the RMF source data)
	 */
    public void setFileName(String fileName) {
    	this.fileName = fileName;   	
    }
    /*
     *  This method sets the report version for the RMF report being processed
     *  
     *  @param version
     */
    protected void setRMFReportVersion(String version) {
    	rptVersion = version;
    }
    
    /*
     *  This method sets the new format flag for capping data in the RMF records.
     *  
     */
    public void setNewFormatForCapping(boolean newFormat) {
    	this.newFormatForCapping = newFormat;
    }
    
    
    /*
     * This method returns whether the RMF data uses the new format for capping data.
     */
    public boolean newFormatForCapping() {
    	return this.newFormatForCapping;
    }
	/*
	 * set the CEC SystemID
	 */		
      protected void setSystemID(String id) {
    	  this.systemID = id;
      }
  	
  	/*
      *  This method sets the RMF interval (time interval) for the SMF record
      *  
      *  @param interval (integer which is the interval) 
      */
       protected void setInterval(int interval) {
    	   this.interval = interval;
    	   
       }
       /*
        * This method sets the RMF interval's key.
        * This is the value referenced in the rmfHosts map and the rmfDetails map
        */
       protected void setIntervalKey(String intervalKey) {
    	   this.intervalKey = intervalKey;
       }
  
    
    

    

    /*
     *  This is the RMF Study built from the RMF data.
     *
     * @return RMFStudy
     */    
    protected RMFStudy rmfStudy() {
    	return this.rmfStudy;
    }
    
    /*
     *  This method is used to get the full path of the file name that is RMF data is read from
     *  
     *  @return fileName (Full path of the RMF source data)
     */
    protected String fileName() {  	
    	return this.fileName;
    }
    
	/**
	 * set the version of the .RPT file for the updates
	 *
	 * @param version String (version of report)
	 */
	public void setRPTVersion(String version) {
		this.rptVersion = version;	
	}
	
	/**
	 * set the SCP version for the active system
	 *
	 * @param scp String (SCP version)
	 */
	public void setSCPName(String scp) {
		this.scpFromRMF = LPSCP.translateInternalRMFSCP(scp);
		
	}
	
	/**
	 * get the informational message
	 *
	 */	
	protected String getInformationalMessage() { 
		return messages[INFORMATIONAL]; 
		
	} 	
    /**
	 * get the formatted configuration messages for the specified interval
	 *
	 * @param key (String containing the key of the interval)
	 * @return Message
	 */
	protected String getMessages(String key) {
		RMFLPARHostDetail lh =rmfHosts.get(key);
		ArrayList<RMFLPARDetail> partitions = rmfDetails.get(key);
		
		RMFConfigurationMessages rm = new RMFConfigurationMessages(lh, partitions);
		return rm.formatMessages();
	}

	protected String systemID() {
		return this.systemID;
	}
	/*
	 * return the RMF interval associated with the interval being processed
	 */
    protected int interval() {
    	return this.interval;
    }
    
    protected String intervalKey() {
    	return this.intervalKey;
    }
    
    public void addSystemID(String systemID) {
    	systemIDs.add(systemID);
    }
    
    protected int systemIDs() {
    	return systemIDs.size();
    }
    
    /**
	 * Create the Study if requested by user in RMF Viewer
	 *
	 * @param useRMFHost boolean (use machine type in RMF record)
	 * @param removeParkedEngines boolean (whether parked engines replaced with --)
	 * @param useGPEstimatedParkedEngines boolean (whether a GP is using an estimated parked engines value)
	 * @param useIFLEstimatedParkedEngines boolean (whether a IFL is using an estimated parked engines value)
	 */
	protected void createZPCRStudy(String interval, boolean useRMFHost, boolean removeParkedEngines, boolean useGPEstimatedParkedEngines, boolean useIFLEstimatedParkedEngines) {
		 RMFLPARHostDetail lh = rmfHosts.get(interval);
	     ArrayList<RMFLPARDetail> lparDetail = rmfDetails.get(interval);
	     // The interval key is split on '~', and its first token becomes the system ID; a key
	     // without '~' is used whole, while an empty key throws NoSuchElementException.
	     StringTokenizer strTok = new StringTokenizer(interval, "~");
	     RMFConfig rmfConfig = new RMFConfig(study, lh, lparDetail, useRMFHost, removeParkedEngines);
	     systemID = strTok.nextToken();
		 // Replaces any study built earlier; rmfStudy() and displayRMFNotice read this value.
		 rmfStudy = new RMFStudy(study,lpConfig, fr, rmfConfig, this, lh, lparDetail, useRMFHost, removeParkedEngines, useGPEstimatedParkedEngines,
			    useIFLEstimatedParkedEngines);
	}
	/*
	 * return number of RMF intervals that are present in the report
	 */
    protected int numberOfIntervals() {
    	return rmfHosts.size();
    }
    
    protected Set<String> getIntervals() {
    	// This is the live key set of the TreeMap, in key order, not a copy.
    	return rmfHosts.keySet();
    }
	/**
	 * get the SCP version for the active system 
	 *
	 * @return String (SCP version)
	 */
	protected String scpName() { return this.scpFromRMF; }
	/**
	 * get the version of the .RPT file for the updates
	 *
	 * @return String (version of the report just read
	 */
	protected String rptVersion() {
		return this.rptVersion;
	}
	
	protected ArrayList<RMFLPARDetail> getPartitions(String key) {
		return rmfDetails.get(key);
	}
    /*
	 * set the default SCP versions from the SCP version of the active system
	 *
	 * @param partitions (partitions of the interval)
	 */
    private void setDefaultSCPFromRMF(ArrayList<RMFLPARDetail> partitions) {
    	
    	RMFLPARDetail lpDetail;
    	
    	// This reads scpFromRMF, so setSCPName must run before addInterval for GP partitions to
    	// receive the reported SCP. Types 3 and 4 are not touched here.
    	for (Iterator i = partitions.iterator(); i.hasNext();) {
 			lpDetail = (RMFLPARDetail) i.next();  
 			switch (lpDetail.partitionType()) {
 				case PCRDefaults.GENERAL_PURPOSE: setSCP(lpDetail, this.scpFromRMF);
 				        break;
 				case PCRDefaults.IFL: lpDetail.setPartitionSCP(defaultIFLSCP);
 				        break;
 				case PCRDefaults.ICF: lpDetail.setPartitionSCP(defaultICFSCP);
 				        break;
 			    
 			}
  	 	}
    }

    /*
     * This method is to associate the zAAP and zIIP partitions with the partition they represent.  The
     * association is made by partition name, so two partitions with the same name could be
     * erroneously associated.
     */
	private void associateZAAPsZIIPs(RMFLPARHostDetail lh, ArrayList<RMFLPARDetail> partitions) {
		int offset = 0;
		RMFLPARDetail lpDetail;
		
		// These instance maps are rebuilt for each interval and hold list offsets; with duplicate
		// names, the last partition of a type wins.
		zaapPartitionNames.clear();
		ziipPartitionNames.clear();
		icfPartitionNames.clear();
		
		for (RMFLPARDetail ld : partitions) {
			addPartitionName(ld.partitionName(), ld.partitionType(), offset); 		
			offset++;
		}

		String partitionName;
	 	for (Iterator i = partitions.iterator(); i.hasNext();) {
	 		lpDetail = (RMFLPARDetail) i.next();
			if(lpDetail.partitionType() == PCRDefaults.GENERAL_PURPOSE) {
			  partitionName = lpDetail.partitionName();
              // setSCP runs before this interval's pairing below, so its zAAP/zIIP check sees only
              // associations already present on the detail.
              setSCP(lpDetail, this.scpFromRMF);
 	  	      if (zaapPartitionNames.containsKey(partitionName) ) {
		  	 	offset = zaapPartitionNames.get(partitionName).intValue() ;
		  	 	RMFLPARDetail zaap = partitions.get(offset);
		  	 	zaap.setPartitionSCP(lpDetail.partitionSCP());
		  	 	// The child's absolute hash code serves as the parent key, and the same value is
		  	 	// passed to the GP so both sides share it.
		  	 	zaap.setParentKey(Math.abs(zaap.hashCode()));
		  	 	zaap.setPartitionType(3);
		  	 	zaap.setParentPartition(lpDetail);
		  	 	lpDetail.setAssociatedZAAPPartition(zaap, Math.abs(zaap.hashCode()));
		  	 	// If either member of the pair is IPLed, both end up marked as IPLed.
		  	 	if (!zaap.isNotIPLed()) {
		  	 		lpDetail.setNotIPLed(false);
		  	 	}else if ( !lpDetail.isNotIPLed()) {
		  	 		zaap.setNotIPLed(false);
		  	 	}
	  	      }
	  	      if (ziipPartitionNames.containsKey(partitionName) ) {
	  	 	      offset = ziipPartitionNames.get(partitionName).intValue();
   	 	          RMFLPARDetail ziip = partitions.get(offset);
	    	 	  ziip.setPartitionSCP(lpDetail.partitionSCP());
		  	 	  ziip.setParentKey(Math.abs(ziip.hashCode()));
		  	 	  ziip.setPartitionType(4);
		  	 	  ziip.setParentPartition(lpDetail);
		  	 	  lpDetail.setAssociatedZIIPPartition(ziip, Math.abs(ziip.hashCode()));
		  	 	  if (!ziip.isNotIPLed()) {
		  	 		  lpDetail.setNotIPLed(false);
		  	 	  } else if ( !lpDetail.isNotIPLed()) {
		  	 		  ziip.setNotIPLed(false);
		  	 	  }
		  	 	  /*	
		  	 	   * a zIIP that is boosted and the GP that sponsors the zIIP is not boosted, then
		  	 	   * set the GP as boosted as well.  If the zIIP is boosted and the GP sponsor is boosted
		  	 	   * then set the Boost Type for the GP to be 3
		  	 	   */		  	 	
		  	 	if (ziip.isBoosted() && !lpDetail.isBoosted() ) {
		  	 		// A boosted zIIP under an unboosted GP passes its boost type and class to the
		  	 		// GP; if both are boosted the GP gets type 3.
		  	 		lpDetail.setBoostType(ziip.boostType());
		  	 		lpDetail.setBoostClass(ziip.boostClass());
		  	 	}else if (ziip.isBoosted() && lpDetail.isBoosted()) {	
		  	 		lpDetail.setBoostType(3);		  	 		
		  	 	}  

	         }
			}else {
			   this.setSCP(lpDetail, this.scpFromRMF);
			}
	 	}

	}
	
	/*
	 * This method is used to associate IFLS that are multi-homed with the LPAR that
	 * the IFLS actually reside in for partitions that are defined as IFLs.
	 */	
	private void associateIFLPartitions(ArrayList<RMFLPARDetail> partitions) {
		int offset = 0;
		RMFLPARDetail lpDetail;
		String partitionName;
		
		// This local map pairs each GP with at most one IFL. Removing the name after a match stops
		// a second same-named GP from claiming the same IFL.
		Map<String, Integer> iflPartitionNames = new HashMap<String, Integer>();
		
		for (Iterator it = partitions.iterator(); it.hasNext();) {
			  RMFLPARDetail partition = (RMFLPARDetail) it.next(); 			
			  switch (partition.partitionType()) {
                       case PCRDefaults.IFL: iflPartitionNames.put(partition.partitionName(), offset);
                               offset++;
                               break;
                       default: offset++;

			 }
		}
        /*
		 * if the IFL has the same name as a GP partition, assume that it is the same
		 * physical partition.
		 */
        for (Iterator it = partitions.iterator(); it.hasNext();) {
        	lpDetail =(RMFLPARDetail) it.next();
			if(lpDetail.partitionType() == PCRDefaults.GENERAL_PURPOSE) {
			  partitionName = lpDetail.partitionName();
           	  if (iflPartitionNames.containsKey(partitionName)) {

           	 	 // set the SCP of the GP to the default z/VM SCP version when the GP is
           	 	 // the same physical partition
           	 	 String scp = FamilyKeys.defaultzVMSCPVersion(lpHost.familyKey());
          		 lpDetail.setPartitionSCP(scp);
           		 lpDetail.setPartitionWorkload(LPWKLD.zpcrDefaultWorkload(scp));
           		 offset = iflPartitionNames.get(partitionName).intValue();
   	 	         RMFLPARDetail ifl = partitions.get(offset);
	   	 	     ifl.setParentKey(Math.abs(ifl.hashCode()));
	   	 	     ifl.setParentPartition(lpDetail);
	   	 	     lpDetail.setAssociatedIFLPartition(ifl, Math.abs(ifl.hashCode()));
		  	 	 if (!ifl.isNotIPLed()) {
		  	 		 lpDetail.setNotIPLed(false);
		  	 	 }else if ( !lpDetail.isNotIPLed()) {
		  	 		 ifl.setNotIPLed(false);
		  	 	 }
		  	   	 iflPartitionNames.remove(partitionName);
	  	      }
			}

        }
	}
	
	/*
	 * This method is used to associate ICFS that are multi-homed with the LPAR that
	 * the ICFS actually reside in for partitions that are defined as ICFs.
	 */	
	private void associateICFPartitions(ArrayList<RMFLPARDetail> partitions) {
		int offset = 0;
		RMFLPARDetail lpDetail;
		String partitionName;
		
		// This local map hides the icfPartitionNames field, which this method neither reads nor
		// changes.
		Map<String, Integer> icfPartitionNames = new HashMap<String, Integer>();
		
		for (Iterator it = partitions.iterator(); it.hasNext();) {
			  RMFLPARDetail partition = (RMFLPARDetail) it.next(); 			
			  switch (partition.partitionType()) {
                       case PCRDefaults.ICF: icfPartitionNames.put(partition.partitionName(), offset);
                               offset++;
                               break;
                       default: offset++;

			 }
		}
		/*
		 * if the ICF has the same name as a GP partition, assume that it is the same
		 * physical partition.
		 */
        for (Iterator it = partitions.iterator(); it.hasNext();) {
        	lpDetail =(RMFLPARDetail) it.next();
			if(lpDetail.partitionType() == PCRDefaults.GENERAL_PURPOSE) {
			  partitionName = lpDetail.partitionName();
           	  if (icfPartitionNames.containsKey(partitionName)) {
           		 
           		 // determine the default z/VM SCP version to be associated with the
           		 // z system
           		 String scp = FamilyKeys.defaultzVMSCPVersion(lpHost.familyKey());
         		 lpDetail.setPartitionSCP(scp);
         		 lpDetail.setPartitionWorkload(LPWKLD.zpcrDefaultWorkload(scp));
           		 offset = icfPartitionNames.get(partitionName).intValue();
   	 	         RMFLPARDetail icf = partitions.get(offset);
   	 	         icf.setParentKey(Math.abs(icf.hashCode()));
	   	 	     icf.setParentPartition(lpDetail);
	   	 	     // The ICF takes the z/VM SCP, but its workload comes from the default ICF SCP.
	   	 	     icf.setPartitionSCP(scp);
	   	 	     icf.setPartitionWorkload(LPWKLD.zpcrDefaultWorkload(LPSCP.defaultPartitionSCP("ICF", true)));
	   	 	     lpDetail.setAssociatedICFPartition(icf, Math.abs(icf.hashCode()));
		  	 	 if (!icf.isNotIPLed()) {
		  	 		 lpDetail.setNotIPLed(false);
		  	 	 }else if ( !lpDetail.isNotIPLed()) {
		  	 		 icf.setNotIPLed(false);
		  	 	 }
		  	   	 icfPartitionNames.remove(partitionName);
	  	      }
			}

        }
	}
	


	/*
	 * set the SCP version for the specified lpDetail object.  This method will set the SCP to 
	 * the value passed unless the partition does not support the feature (ZAAP or ZIIP).  When
	 * this occurs, both the GP and the ZAAP/ZIIP will be set to the defaultZOSSCPName value.
	 *
	 * @param ld RMFLPARDetail (the specified object for the partition)
	 * @param scp String (SCP version)
	 */
	private void setSCP(RMFLPARDetail ld, String scp) { 
		
		switch (ld.partitionType()) {
    	
		// && binds tighter than ||: the default z/OS SCP is used when a zAAP is present but
		// unsupported by scp, or a zIIP is present but unsupported.
		case PCRDefaults.GENERAL_PURPOSE: if (ld.associatedZAAPPartitionPresent() && !LPSCP.zAAPSupported(LPSCP.lparSCPKey(scp)) || 
				    ld.associatedZIIPPartitionPresent() && !LPSCP.zIIPSupported(LPSCP.lparSCPKey(scp))) {
					ld.setPartitionSCP(defaultZOSSCPName);
					if (ld.associatedZAAPPartitionPresent()) {
						RMFLPARDetail zaap = ld.getAssociatedZAAPPartition();
						zaap.setPartitionSCP(defaultZOSSCPName);
					}
					if (ld.associatedZIIPPartitionPresent()) {
						RMFLPARDetail ziip = ld.getAssociatedZIIPPartition();
						ziip.setPartitionSCP(defaultZOSSCPName);
					}
			    } else {
				    ld.setPartitionSCP(scp);
			        
		        }
		        break;
		case PCRDefaults.IFL: ld.setPartitionSCP(defaultIFLSCP);
		        break;
		case PCRDefaults.ZAAP:
		// zAAP and zIIP SCPs are left alone here; they follow their GP partition when paired.
		case PCRDefaults.ZIIP: break;
		// ICF (type 2) and any other unlisted type get the default ICF SCP.
		default: ld.setPartitionSCP(defaultICFSCP);		
		    
		}

	}

	/**
	 * This method loads the hashes used to associate the ICF, zAAP and zIIP partitions (identified in the
	 * RMF report) with an associated GP partition, based on the GP partition's name.
	 *
	 * @param partitionName String (name of the partition)
	 * @param partitionType int (type of the partition; 2=ICF, 3=zAAP, 4=zIIP)
	 * @param offset int (location of the partition in the list of partitions from the report)
	 */
	protected void addPartitionName(String partitionName, int partitionType, int offset) {
		// Types 0 and 1 are not recorded; IFL pairing builds its own map in
		// associateIFLPartitions.
		switch (partitionType) {
		
		case PCRDefaults.ICF: icfPartitionNames.put(partitionName, offset);
		        break;
		case PCRDefaults.ZAAP: zaapPartitionNames.put(partitionName,offset);
		        break;
		case PCRDefaults.ZIIP: ziipPartitionNames.put(partitionName, offset);
		        break;
		
		
		}
	  
	}

	/*
	 * method to determine whether the RMF notice is displayed in the Partition selection
	 * dialog window
	 * 
	 * @return boolean (true if HiperDispatch is supported by the RMF host)
	 */
	public boolean displayRMFNotice() {
		
		boolean rc = false;
		try{
			// Before createZPCRStudy has run, rmfStudy is null; the exception is swallowed and
			// false is returned.
			RMFLPARHostDetail lh = rmfStudy.rmfLPARHostDetail();
			rc = lh.hiperDispatchSupported();
		} catch (Exception e) {
		}
		return rc;
		
	}
	
	/*
	 * method resets the class back to its original status to allow other reports to be read
	 */		
	public void reinitialize() {
		
		// Only the collections are cleared; interval, intervalKey, systemID, fileName, rmfStudy
		// and the SCP values keep their last values.
		rmfHosts.clear();
		rmfDetails.clear();
		icfPartitionNames.clear();
		ziipPartitionNames.clear();
        zaapPartitionNames.clear();
        systemIDs.clear();
        this.boostDataPresent.clear();
 
	}
}
