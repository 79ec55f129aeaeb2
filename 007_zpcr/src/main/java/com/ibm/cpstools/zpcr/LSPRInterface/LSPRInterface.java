/*
 * Adapts LSPR-style callers to the zPCR study model. Lookup helpers translate processor names into
 * family keys, SCP lists, default SCP versions and engine limits. calculateLPARResults validates a
 * target processor and its partition table, builds an LPARConfig inside the shared Study, and
 * copies capacities and messages back into the caller's LSPRProcessorConfig and LSPRLPARDetail
 * objects. The study, processors and messages fields are static and shared by all instances;
 * processors and messages are assigned only in initialize, which the constructor runs when
 * StartZPCR.getStudy() returns null. In the result path, negative codes stop processing, positive
 * codes are warnings that are reported while processing continues, and zero is success.
 */
package com.ibm.cpstools.zpcr.LSPRInterface;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.StartZPCR;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.loadsave.SaveAdvancedModeStudy;
import com.ibm.cpstools.zpcr.loadsave.SaveBasicModeStudy;
import com.ibm.cpstools.zpcr.model.BookContention;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.CPUMFMetrics;
import com.ibm.cpstools.zpcr.model.CPUMFMetricsFor2LevelCacheProcessors;
import com.ibm.cpstools.zpcr.model.CPUMFMetricsFor4LevelCacheProcessors;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.HardwareCosts;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPCPU;
import com.ibm.cpstools.zpcr.model.LPFactorDetail;
import com.ibm.cpstools.zpcr.model.LPFactors;
import com.ibm.cpstools.zpcr.model.LPHost;
import com.ibm.cpstools.zpcr.model.LPHostCP3K;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.model.ManageLPARConfigurations;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.model.SCPDetail;
import com.ibm.cpstools.zpcr.model.TranslateProcessorDetail;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LSPRInterface {
	
	 /**
	  * Shared by every instance and replaced on each construction from StartZPCR.getStudy(); it
	  * supplies the CP3K configurations, the LPAR configurations and the CPS data that most
	  * methods read.
	  */
	 private static Study study;
	 /**
	  * Message catalogue that turns numeric return codes into text. Its templates hold
	  * placeholders such as %p, %m, %s, %scp and #L, which callers fill in with replaceAll.
	  */
	 private static LSPRLPARMessages messages;
	 
	 /**
	  * Processor table taken from the study. findProcessor resolves software model names to
	  * ProcessorDetail entries through it, and it holds the single-image and multi-image reference
	  * processors.
	  */
	 private static Processors processors;

	 static final String copyright() {
			return
				  "\n\nLicensed Materials - Property of Acme Systems\n" 
				 + "Package: com.ibm.cpstools.zpcr"
				 + "\n(C) Copyright Acme Systems 2002, 2025. All Rights Reserved."
				 + "\nUS Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
		 }

	/**
	 * Table view passed to every LPARConfig built by buildLPARConfig; reintialize resets it to 0.
	 */
	private static int view = 0;

	/**
	 * Each construction refreshes the shared static study. When a study already exists it is reset
	 * in place by reintialize; otherwise the application is started and the static fields are
	 * filled by initialize.
	 */
	public LSPRInterface() {
		// get the Study instance:
		study = StartZPCR.getStudy();

		if (study != null)
			reintialize();
		else
			initialize();

	}
	
	/**
	 * The three SMT getters return fixed fractions rather than values looked up per family, so the
	 * same bounds apply to every processor.
	 */
	public static double getSMTUtilMin(){
		return 0.2;
	}
	public static double getSMTUtilLimitIt(){
		return 0.7;
	}
	
	public static double getSMTSMTUpperLimit(){
		return 0.6;
	}

	/**
	 * Translates the processor to its zPCR hardware model and then to a family key, returning null
	 * when the family lookup fails. Type 0 returns every SCP the family supports. Any other value
	 * filters that list by name prefix in getSCPs, so an unrecognised type ends up in getSCPs'
	 * CFCC branch.
	 */
	public String[] scpList(String processorModel, int scpType) {
		String host = translateProcessorNameToZPCRModel(processorModel);
		if (host == null)
			return null;
		String familyKey = LPHost.getFamilyKey(host);
		if (familyKey == null)
			return null;
		String[] scpsSupported = null;
		switch (scpType) {
		case 0:
			scpsSupported = FamilyKeys.supportedSCPsAsArray(familyKey);
			break;
		default:
			scpsSupported = getSCPs(familyKey, scpType);
		}
		return scpsSupported;
	}
	
    /**
     * IFL and ICF engines get fixed partition SCP lists that do not depend on the processor. Every
     * other engine type, GP included, gets the family's full list. engineType must not be null,
     * because equals is called on it. host is null only when processorModel is null, since
     * translateIFLProcessorName falls back to its input.
     */
    public String[] scpList(String processorModel, String engineType) {
        String[] scpsSupported = null;
        if (engineType.equals("IFL")) {
            scpsSupported = LPSCP.getLPARIFLPartitionSCPList();
        } else if (engineType.equals("ICF")) {
            scpsSupported = LPSCP.getLPARICFPartitionSCPList();
        }else { 
            String host = translateIFLProcessorName(processorModel);
            if(host != null) {
                String familyKey = LPHost.getFamilyKey(host);
                scpsSupported = FamilyKeys.supportedSCPsAsArray(familyKey);
            }
        }
        return scpsSupported;
    }


    /**
     * Based on the SCP type, return the default SCP version to use.
    */
	public String defaultSCP( int scpType ) {
		
		// The array from cp3kDefaultSCPs must hold at least nine entries. Types 1 to 8 map to
		// indices 0 to 7, and every other value, including 0 and negative numbers, takes index 8.
		String[] defaultSCPs = LPSCP.cp3kDefaultSCPs();
		
		String defaultSCP;
		switch (scpType) {
		case 1:
			defaultSCP = defaultSCPs[0];
			break;
		case 2:
			defaultSCP = defaultSCPs[1];
			break;
		case 3:
			defaultSCP = defaultSCPs[2];
			break;
		case 4:
			defaultSCP = defaultSCPs[3];
			break;
		case 5:
			defaultSCP = defaultSCPs[4];
			break;
		case 6:
			defaultSCP = defaultSCPs[5];
			break;
		case 7:
			defaultSCP = defaultSCPs[6];
			break;
		case 8:
		    defaultSCP = defaultSCPs[7];
		    break;
		default:
			defaultSCP = defaultSCPs[8];
		}

		return defaultSCP;
	}
	

	/**
	 * Based on the processor and SCP type, return the default SCP version to use.
	*/
	public String defaultSCP( String proc, int scpType ) {
		
	
		// Starts from the processor-independent default for the type. Only SCPs whose LSPR name
		// starts with z/OS are then checked against the processor's family; all others are
		// returned unchanged.
		String s = defaultSCP(scpType);
		SCPDetail scp = LPSCP.getSCPDetail(LPSCP.cp3kSCPKey(s));
		if (scp.getLSPRSCPName().startsWith("z/OS")) {
			
			// The family is found from the first four characters of proc, so proc must be at least
			// four characters long; a model such as "ABCD-701" is looked up as "ABCD".
			String key = FamilyKeys.findFamilyKeyByProcessorModel(proc.substring(0, 4));
				
			String[] supportedSCPs = FamilyKeys.supportedSCPsAsArray(key);
			
			boolean supported = false;
			for (String candidate : supportedSCPs) {
				if (  candidate.equals(s) ) {
					supported = true;
					break;
				}
			}
			
			// When the default is not in the family's list, the first supported SCP replaces it.
			// The list must therefore not be empty, and its order decides which version is chosen.
			if (!supported)
				s = supportedSCPs[0];
			
			return s;
		}
				
		return s;
	}

	
	/**
	 * Returns three values: index 0 is the maximum logical CPs for the SCP on the family, with or
	 * without SMT; index 1 is the zAAP limit; index 2 is the zIIP limit. scpName must resolve to
	 * an SCPDetail, since the detail is read directly.
	 */
	public int[] maxCPsBySCP(String scpName, String type, String family, boolean smtEnabled) {
		
		
		SCPDetail scp = LPSCP.getSCPDetail(scpName);
		
		int[] lcps = new int[3];
		
		lcps[0] = scp.getMaxLCPs(family, smtEnabled);
		lcps[1] = scp.getMaxZAAPsAllowed();
		lcps[2] = scp.getMaxZIIPsAllowed();		

		return lcps;
	}

	public String[] getWorkloadNames(String scp) {
		return LPWKLD.lparWorkloadList(scp, 0, 0);
	}
	
	/**
	 * Chooses the hint routine by the concrete metrics class. The two-level cache subclass
	 * supplies l1MP, l2LP, l2RP and memp. Any other object is cast to the four-level subclass, so
	 * a different CPUMFMetrics subtype throws ClassCastException. The metrics are narrowed to
	 * float before the call. The method is synchronized, so concurrent calls on one instance run
	 * one at a time.
	 */
	public synchronized String getWorkloadHint(String processor, CPUMFMetrics cpumfMetrics) {
		
		String[] workloadHint; 
		
		if (cpumfMetrics instanceof CPUMFMetricsFor2LevelCacheProcessors) {
			
			workloadHint = LPWKLD.assign2LevelCacheWorkloadHint( 
					translateHintWorkloadProcessorName(processor),
							((CPUMFMetricsFor2LevelCacheProcessors) cpumfMetrics).scpName, 
							(float)((CPUMFMetricsFor2LevelCacheProcessors) cpumfMetrics).l1MP,
							(float)((CPUMFMetricsFor2LevelCacheProcessors) cpumfMetrics).l2LP,
							(float)((CPUMFMetricsFor2LevelCacheProcessors) cpumfMetrics).l2RP,
							(float)((CPUMFMetricsFor2LevelCacheProcessors) cpumfMetrics).memp) ;
		}
		else {
			workloadHint = LPWKLD.assign4LevelCacheWorkloadHint(
					translateHintWorkloadProcessorName(processor),
							((CPUMFMetricsFor4LevelCacheProcessors) cpumfMetrics).scpName, 
							(float)((CPUMFMetricsFor4LevelCacheProcessors) cpumfMetrics).l1MP,
							(float)((CPUMFMetricsFor4LevelCacheProcessors) cpumfMetrics).l3P,
							(float)((CPUMFMetricsFor4LevelCacheProcessors) cpumfMetrics).l4LP,
							(float)((CPUMFMetricsFor4LevelCacheProcessors) cpumfMetrics).l4RP,
							(float)((CPUMFMetricsFor4LevelCacheProcessors) cpumfMetrics).memp) ;
		}
		
		try {
			// The hint array holds the workload name at index 0 and the RNI as text at index 1.
			// The RNI is written back into cpumfMetrics as a side effect and is -1 when there is
			// no hint or the text does not parse.
			cpumfMetrics.rni = (workloadHint != null ? CDouble.toDouble(workloadHint[1]) : -1d);
		}
		catch (ParseException e) {
			cpumfMetrics.rni = -1d;
		}
		
		// Null when no hint was found; cpumfMetrics.rni is -1 in the same case.
		return workloadHint != null ? workloadHint[0] : null;
		

		
	}

	/**
	 * Both status checks read the study's CPSData, so they reflect the data loaded with the study.
	 */
	public boolean isIBMConfidential() {
		CPSData cpsData = study.getCPSData();
		return cpsData.isIBMConfidential();
	}
	
	public  boolean hasDLLExpired() {
		CPSData cpsData = study.getCPSData();
		return cpsData.hasDLLExpired();
	}
	
	public String getDefaultWorkload(String scpName) {
		return LPWKLD.zcp3kDefaultWorkload(scpName);
	}

	/**
	 * Uses usingTime true, the same value the processor-based overload passes for engines other
	 * than GP and IFL.
	 */
	public String getDefaultSCPByEngine(String engineType) {
		return getDefaultSCPByEngine(engineType, true);
	}
	
	public String getDefaultSCPByEngine(String engineType,boolean usingTime) {
		return LPSCP.defaultPartitionSCP(engineType, usingTime);
	}
	
	/**
	 * Strips any feature suffix before translating. An 8-character name is used as is. Otherwise
	 * the text before the first '/' is kept, or the text up to and including the first ')'. For
	 * example "ABCD-E01/XYZ" becomes "ABCD-E01". GP engines get the family's default z/OS version,
	 * IFL engines the default z/VM version, and every other engine the partition default.
	 */
	public String getDefaultSCPByEngine(String engineType, String targetProcessor){
		
		//a valid processor should not be null and should be at least 8 characters
		if(targetProcessor == null)
			return null;
		
		// Names shorter than 8 characters are rejected before any lookup; null is the only error
		// signal the caller gets.
		if(targetProcessor.length() < 8)
			return null;
		
		//strip any suffix after the hardware model
		String host = null;
		if(targetProcessor.length() == 8)
			host = targetProcessor;
		else if(targetProcessor.contains("/"))
		    host = targetProcessor.substring(0, targetProcessor.indexOf("/"));
		else if(targetProcessor.contains(")"))
		    host = targetProcessor.substring(0, targetProcessor.indexOf(")")+1);
		else
		    host=targetProcessor;

		TranslateProcessorDetail tpd = null;
		
		try{
		  tpd = FamilyKeys.translateProcessorDetailBasedOnHardwareModel(host);
		}
		catch(Exception e)
		{
			System.out.println("ERROR: tpd is NULL for: " + targetProcessor);
			return null;
		}
		
		String familyKey = null;
		
		//look up the family key of the zPCR hardware model
		try
		{
		  // A null translation from the previous step surfaces here as an exception on tpd. It is
		  // reported the same way, so both failures print to standard output and return null.
		  familyKey = LPHost.getFamilyKey( tpd.zpcrHardwareModel() );
		}
		catch(Exception e)
		{
			System.out.println("ERROR: familyKey is NULL for: " + targetProcessor);
			return null;
		}
		
		// engineType must not be null, because equals is called on it.
		if (engineType.equals("GP"))
		    return FamilyKeys.defaultzOSSCPVersion(familyKey);
		else if (engineType.equals("IFL"))
			return FamilyKeys.defaultzVMSCPVersion(familyKey);
		else
			return LPSCP.defaultPartitionSCP(engineType, true);
	}
	
	/**
	 * 
	 * @param includeFamilyNames
	 * @return List<String> of the GCP processors by family
	 */
	public List<String> getGCPProcessors( int includeFamilyNames ) {
		
		
		return LPHostCP3K.listProcessorsByFamily( includeFamilyNames );
	}
	
	/**
	 * 
	 * @return List<String> of the IFL processors by family
	 */
	public List<String> getIFLProcessors( ) {
		
		
		return LPHostCP3K.listIFLProcessorsByFamily();
	}
	
	public List<String> getReferenceProcessors( int includeFamilyNames ) {

		return LPHostCP3K.listReferenceProcessorsByFamily( includeFamilyNames );
	}

	
	public String translateOldSCPName(String scpName) {
		return LPSCP.translateOldSCPName(scpName);
	}
	
	/**
	 * Maps a caller's SCP name to one this tool knows, matching prefixes and exact names without
	 * regard to case. z/VM names become the family's default z/VM version. Linux, z/VSE, VSE/ESA,
	 * CFCC, KVM, zACI and SSC become fixed names. Anything else is treated as a z/OS-style name
	 * and is validated against the family. scpName must not be null.
	 */
	public String translateSCPName(String processorName,
								   String scpName,
								   String version) {
		
		String name;
		
		if (scpName.toUpperCase().startsWith("Z/VM")) {
			// The z/VM branch returns the global default z/VM SCP when the family is unknown, and
			// does not check the family version against the processor.
			String host = translateProcessorNameToZPCRModel(processorName);
			String familyKey = LPHost.getFamilyKey(host);
			if (familyKey == null)
				return LPSCP.defaultZVMSCP();
			else
				name = FamilyKeys.defaultzVMSCPVersion(familyKey);
		}
		else if (scpName.toUpperCase().startsWith("LINUX"))
			name = "Linux";
		else if (scpName.toUpperCase().startsWith("Z/VSE"))
			name = "z/VSE";
		else if (scpName.toUpperCase().equals("VSE/ESA"))
			name = "z/VSE";
		else if (scpName.toUpperCase().equals("CFCC"))
			name = "CFCC";
		else if (scpName.toUpperCase().equals("KVM"))
	        name = "KVM";
	    else if (scpName.toUpperCase().equals("ZACI"))
	        name = "zACI";
	    else if (scpName.toUpperCase().equals("SSC"))
            name = "SSC";
		else {
			
			//a version longer than 5 characters is translated from the RMF reported SCP
			if (version != null && version.length() > 5) {
				
			
				// Drops the last two characters of the RMF version before translating it; an
				// 8-character version "ABCDEF12" is looked up as "ABCDEF". Versions of five
				// characters or fewer skip the lookup and the given scpName is used.
				String rmfReportedScp = version.substring(0, version.length() - 2);
			 
				name = LPSCP.translateInternalRMFSCP(rmfReportedScp);
				
				
			}
			else
				name = scpName;
			
		
			// A failed translation, or a name the processor family does not list, leads to the
			// family's default z/OS version. When even the family is unknown, the global default
			// z/OS SCP is returned.
			if (name == null ||
				!validateSCPProcessor(processorName, name)) {
			
				//fall back to the default z/OS version of the processor family
				String host = translateProcessorNameToZPCRModel(processorName);
				String familyKey = LPHost.getFamilyKey(host);
				if (familyKey == null)
					return LPSCP.defaultZOSSCP();
				else
					name = FamilyKeys.defaultzOSSCPVersion(familyKey);			
			}
		}
		
		return name;
	}
	
	public String translateOldWorkloadName(String workload) {
		return LPWKLD.translateOldWorkloadName(workload);
	}

	public List<String> getFamilyNames() {

		return FamilyKeys.getLPARHostFamilyHeaders(  );
	}
	
    /**
     * 
     * @return List<String> of Long names of families which support book
     *         configurations
     */
    public List<String> getLongFamilyNames( ) {

        return FamilyKeys.getLPARHostLongFamilyHeaders( );
    }
	
	/**
	 * 
	 * @param hardwareModel
	 *            The hardware model you want to pull the metrics for. It can be
	 *            null if the software model is specified. If the hardware model
	 *            contains the feature codes that will be ignored. If the SW
	 *            model contains a valid GCP/IFL type code and the model equals
	 *            the hardware model then feature codes in the hardware model
	 *            will be ignored
	 * @param softwareModel
	 *            The optional software model of the hardware model. It can be
	 *            null if the hardware model is specified. If the software model
	 *            contains a valid GCP/IFL type code and the model equals the
	 *            hardware model and the hardware model contains the feature
	 *            codes then feature codes in the hardware model will be ignored
	 * @return
	 */
	public LSPRProcessor getDefaultProcessorDetail (String hardwareModel,
            									    String softwareModel) {
		// A null familyName makes the family key come from the resolved host.
		return getDefaultProcessorDetail(hardwareModel, softwareModel, null);
	}
	
	/**
	 * 
	 * @param hardwareModel
	 *            The hardware model you want to pull the metrics for. It can be
	 *            null if the software model is specified. If the hardware model
	 *            contains the feature codes that will be ignored. If the SW
	 *            model contains a valid GCP/IFL type code and the model equals
	 *            the hardware model then feature codes in the hardware model
	 *            will be ignored
	 * @param softwareModel
	 *            The optional software model of the hardware model. It can be
	 *            null if the hardware model is specified. If the software model
	 *            contains a valid GCP/IFL type code and the model equals the
	 *            hardware model and the hardware model contains the feature
	 *            codes then feature codes in the hardware model will be ignored
	 * @param familyName
	 *            optional long family name used to look up the family key
	 * @return
	 */
    public LSPRProcessor getDefaultProcessorDetail (String hardwareModel,
        												String softwareModel,
        												String familyName) {
    	// noGcpModel marks models with no general purpose CP data, whose processor entry is not
    	// looked up. familyModel marks zPCR family models, for which the later software model
    	// translation is skipped.
    	boolean noGcpModel = false;
    	boolean familyModel = false;
    	String host = softwareModel;
    	
    	// Three input shapes are handled. First: only a hardware model, or a software model equal
    	// to the hardware model and longer than 8 characters; the host then comes from the SMF
    	// hardware model. Second: both models; the host comes from the hardware model and the
    	// software model decides whether GPs exist. Third: only a software model longer than 5
    	// characters, which is translated directly. With no model at all, host stays null and
    	// validLPHost decides.
    	if( (softwareModel == null && hardwareModel != null)  ||
    			( ( softwareModel != null && softwareModel.equals(hardwareModel) )
    					&& softwareModel.length() > 8)) {//a hardware model only, so find the host based on that
    		host = FamilyKeys.getNoGCPZPCRModelFromSMFHWModel(hardwareModel);
        	// With no zPCR equivalent, the hardware model itself is used as the software model.
        	// Otherwise the four characters at positions 5 to 8 of the host are removed; for
        	// example "ABCD-EFGHIJ" becomes "ABCD-IJ".
        	if(host == null)
        		softwareModel = hardwareModel;
        	else
        		softwareModel = host.substring(0, 5) + host.substring(9);
    		// Every hardware-model-only input is treated as having no GP data, even when a host
    		// was found.
    		noGcpModel = true;
        	
        }//both hardware and software model exist so get the base info from them
    	else if( softwareModel != null && hardwareModel != null) {
    		
            host = translateProcessorNameToZPCRModel(hardwareModel);
            TranslateProcessorDetail tpd = FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(softwareModel);
            // A model has no GP data when the translation fails, or when characters 5 to 7 of the
            // software model equal the IFL/ICF-only model code of the translation.
            if(tpd == null)
                noGcpModel = true;
            else
                noGcpModel = softwareModel.substring(5,8).equals(tpd.iflICFOnlyModel() );
        }//only a software model, so find the host from it
        else if( (softwareModel != null && softwareModel.length() > 5 )) {
            
        	// SMF hardware model strings go through the IFL name translation, which accepts
        	// hardware models; other strings go through the software model translation. Both
        	// return the input when nothing matches.
        	host = (FamilyKeys.isSMFHardwareModel(softwareModel)) ? translateIFLProcessorName(softwareModel) : translateProcessorNameToZPCRModel(softwareModel);
            // A zPCR family model is shortened the same way as in the first branch and is marked
            // as a family model, so it is not translated again further down.
            if(FamilyKeys.isZPCRFamilyModel(softwareModel)) {
                softwareModel = softwareModel.substring(0, 5) + softwareModel.substring(9);
                noGcpModel = true;
                familyModel = true;
            }
            else {
            	
                TranslateProcessorDetail tpd = FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(softwareModel);
                if(tpd == null)
                    noGcpModel = true;
                else
                    noGcpModel = softwareModel.substring(5,8).equals(tpd.iflICFOnlyModel() );
            }
        }
    	
        // Returns null for any host LPHost does not accept, which includes the case where no model
        // was given.
        if (!LPHost.validLPHost(host) ) {
	        return null;
        }
        
        String familyKey = null;
        // An explicit long family name overrides the host's family for the caps and flags below.
        // The standard zAAP and zIIP counts still use the host's own family key.
        if (familyName != null) 
        	familyKey = FamilyKeys.findFamilyKeyByLongName(familyName);
        else
        	familyKey = LPHost.getFamilyKey(host);
        
        
        LSPRProcessor lp = new LSPRProcessor();
        //models without GCPs have no processor data
        if(!noGcpModel) {
            // softwareModel must name an entry in the processor table here, because the result of
            // findProcessor is read directly.
            ProcessorDetail processor = processors.findProcessor(softwareModel);
            lp.name = processor.getModel();
            lp.softwareMSU = processor.getMSU();
            lp.referenceProcessor = processor.isSelectableAsReferenceProcessor();
        }
        else {
            lp.name = softwareModel;
            lp.softwareMSU = 0;
            lp.referenceProcessor = false;
        }
        lp.maxPartitions = LPHost.getMaxPartitions( host );
        
        TranslateProcessorDetail tpd = null;
        if(!familyModel)
        	tpd = FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(lp.name);
        
        // maxEngines is the GP count of the translated model, or the host's maximum traditional
        // CPs when no translation exists. zAAP and zIIP limits are the family's standard counts
        // for that GP number, capped by the engines left after the GPs. IFLs and ICFs may use all
        // remaining engines. Example: a family maximum of 40 and 10 GPs limits IFLs and ICFs to 30
        // each and zAAPs to the smaller of the standard count and 30.
        lp.maxEngines = (tpd != null) ? tpd.gps() : LPHost.getMaxTraditionalCPs(host);
        lp.maxZAAPs = FamilyKeys.getStandardZAAPs( LPHost.getFamilyKey(host), (tpd != null) ? tpd.gps() : LPHost.getMaxTraditionalCPs(host));
        lp.maxZAAPs = Math.min(lp.maxZAAPs,  FamilyKeys.getMaxCps(familyKey)-lp.maxEngines);
        lp.maxZIIPs = FamilyKeys.getStandardZIIPs( LPHost.getFamilyKey(host), (tpd != null) ? tpd.gps() : LPHost.getMaxTraditionalCPs(host));
        lp.maxZIIPs= Math.min(lp.maxZIIPs,  FamilyKeys.getMaxCps(familyKey)-lp.maxEngines);  
        lp.maxIFLs = FamilyKeys.getMaxCps(familyKey)-lp.maxEngines;
        lp.maxICFs = FamilyKeys.getMaxCps(familyKey)-lp.maxEngines;
        
        // The engine pool count comes from the LPAR factor entry for the host at engine count 0.
        LPFactorDetail lf = LPFactors.getFactorDetail( 
                LPHost.getLPARKey( host, 0 ) );
        lp.enginePools = lf.numberOfPools( );
        lp.books = LPHost.getBooksInstalled( host );
        lp.powerSavingFactors = FamilyKeys.powerSavingModeSupported(familyKey) ? FamilyKeys.powerSavingFactors(familyKey) : null;
        // A host without installed books is reported as basic mode.
        lp.basicMode = LPHost.getBooksInstalled(host) < 1;
        lp.hiperDispatchCapable = FamilyKeys.hiperDispatchSupported(familyKey);
        lp.supportsZAAPOnZIIP = FamilyKeys.supportsZAAPonZIIP(familyKey);
        // True when the final softwareModel string is an SMF hardware model or a zPCR family model
        // rather than a software model.
        lp.hardwareModel = FamilyKeys.isSMFHardwareModel(softwareModel) || FamilyKeys.isZPCRFamilyModel(softwareModel);
        lp.technologyLevel = FamilyKeys.technologyLevel(familyKey);
        
        return lp;
    }

	/**
	 * 
	 * @param processorModel
	 *            The hardware model you want to pull the metrics for. Feature
	 *            codes will be ignored
	 * @return
	 */
	public LSPRProcessor getIFLProcessorDetail (String processorModel) {
	
		LSPRProcessor lp = new LSPRProcessor( );

		lp.name = processorModel;
		lp.maxPartitions = LPHost.getMaxPartitions( processorModel, true );
		
		if ( LPHost.iflProcessorsByName.get( processorModel ) == null )
			return null;
		lp.maxIFLs =  LPHost.iflProcessorsByName.get( processorModel ).getMAX_IFLS( );
		lp.maxICFs = LPHost.getMaxICFCPs(processorModel, true);
		
		int key = LPHost.getLPARKey( processorModel, 0, true );
		if ( key == -1 ) 
			return null;
		
		LPFactorDetail lf = LPFactors.getFactorDetail( key );
		lp.enginePools = lf.numberOfPools( );
		lp.books = LPHost.getBooksInstalled( processorModel, true );
		lp.basicMode = LPHost.getBooksInstalled(processorModel, true) < 1;
		
		return lp;
	}
	

	

	/**
	 * @param gcpProcessor
	 *            The processor model that we're comparing against.
	 * @param scp
	 * @param workloadName
	 *            The workload name to look up.
	 * @return the engine speed of the processor for the workload
	 */
	public double gcpEngineSpeed(String gcpProcessor, String scp, String workloadName) {
		// gcpProcessor must resolve in the processor table, because the ITRR helper reads the
		// processor's family key directly.
		ProcessorDetail processor = processors.findProcessor(gcpProcessor);
    	return findWorkloadITRRForEngineSpeedTable(scp, workloadName, processor );
    }

	/**
	 * @param iflProcessor
	 *            The processor model that we're comparing against.
	 * @param scp
	 *            The SCP that we're looking for workload data for.
	 * @param workloadName
	 *            The workload name to look up.
	 * @return the absolute engine speed of the processor for the workload
	 */
	public double iflEngineSpeed(String iflProcessor, String scp, String workloadName) {

		ProcessorDetail processor = processors.findProcessor( iflProcessor );
		return Math.abs( findWorkloadITRRForEngineSpeedTable(
	            scp, workloadName, processor ) );
    }
	
	/**
	 * Returns the single-engine capacity of the processor relative to a fixed anchor processor.
	 * The z/OS anchor is used when scp starts with z/OS, and a second anchor otherwise. ITRRs come
	 * from the single-image table: the Average workload at index 0 for z/OS, and the CFCC entry at
	 * index 5 for other SCPs. -1 means no usable processor was found.
	 */
	public double sysplexSingleEngineRatio(String processor,
										   String scp,
										   boolean isICF,
										   int capacityAdjustmentIndicator) {

		ProcessorDetail anchor = scp.startsWith("z/OS") ?
								 processors.findProcessor("2064-1C1") :
								 processors.findProcessor("2064-101");
								 
		// ICF only processors are to be considered as IFL's in selected reference model		
		ProcessorDetail pd = processors.findProcessor(processor);

		// For CFCC on an ICF engine, the processor is swapped for the IFL model of the same family
		// at the anchor's engine count, found by indexing the LPCPU array with nway. Both sides of
		// the ratio then have the same number of engines.
		if ("CFCC".equals(scp) && isICF) {
			String tip = translateIFLProcessorName(processor);
			if(tip == null)
				return -1;
			
			String ifl = LPHost.getCP3KIFLProcessorModel(tip);
			
			if(ifl == null)
				return -1;
			
			int nway = anchor.getNumberOfEngines();
			ProcessorDetail spd = null;
			
			spd = processors.findProcessor(LPCPU.findLPCPU(ifl)[nway]);
			
			//we don't have a processorDetail with enough engines so just use the one engine model instead
			if(spd != null)
				pd = spd;
			else
			{
				spd = processors.findProcessor(LPCPU.findLPCPU(ifl)[1]);
				if(spd != null)
					pd = spd;
			}
		}
		if (pd == null)
			return -1;
		
		// The capacity adjustment indicator is a percentage. When the family supports it, a value
		// of 80 scales the engine ITRR by 0.8; otherwise the factor is 1.
		String familyKey = Integer.toString(pd.getFamilyKey());
			
		float powerSavingFactor = FamilyKeys.powerSavingFactorSupported(familyKey, capacityAdjustmentIndicator) ? capacityAdjustmentIndicator * 0.01f : 1.0f;
		
		float anchorITRR = scp.startsWith("z/OS") ?
									anchor.getSIPrimitiveITRR("Average", 0, 0,false,false) :
									anchor.getSIPrimitiveITRR("CFCC", 5, 0,false,false);
											  
		// The processor's ITRR is divided by its engine count. Example: a 4-engine processor with
		// an ITRR of 8.0, an anchor ITRR of 2.0 and factor 1 gives (8.0 / 4 × 1) / 2.0 = 1.0. Only
		// the z/OS value goes through Math.abs.
		float singleEngineITRR = scp.startsWith("z/OS") ?
								 Math.abs(pd.getSIPrimitiveITRR("Average", 0, 0,false,false))
								 		/pd.getNumberOfEngines() :
								 pd.getSIPrimitiveITRR("CFCC", 5, 0,false,false)
								 		/pd.getNumberOfEngines();
		
		return (singleEngineITRR*powerSavingFactor)/anchorITRR;
	}

	/**
	 * Validates the target processor and the partitions, then calculates the ITRRs of each partition.
	 */
	public int calculateLPARResults (LSPRProcessorConfig targetConfig,
									 List<LSPRLPARDetail> lparDetail) {
		// The LPARConfig and both message lists are borrowed from the study's CP3K configurations.
		// They are handed back at the end, after results and messages have been copied out, and no
		// step below returns before that.
		CP3KLPARConfigurations cp3kConfigurations = study.cp3kConfigurations();
		LPARConfig lpConfig = cp3kConfigurations.getLPARConfig();
		ArrayList<String> configurationErrors = cp3kConfigurations.getConfigurationErrors();
		ArrayList<String> configurationMessages = cp3kConfigurations.getConfigurationMessages();
		
		int rc, overAllRC;
		
		// setProcessorConfig returns 0 or a negative code, and a negative code skips both later
		// steps. A negative code from verifyConfig skips the calculation, while its warnings let
		// it run. A non-zero calculation code replaces the earlier one, so a verification warning
		// of 90 becomes 96 when storeResults returns 96.
		overAllRC = rc = setProcessorConfig(targetConfig, configurationErrors, configurationMessages); 

		if(rc == 0)
			overAllRC = rc = verifyConfig(targetConfig, lpConfig, lparDetail, configurationErrors, configurationMessages);
		
		if (rc >= 0) {
			rc = calculateITRR(targetConfig, lpConfig, lparDetail, configurationErrors, configurationMessages);
			overAllRC = rc != 0 ? rc : overAllRC;
		}
		 
		cp3kConfigurations.returnLPARConfig(lpConfig);
		// The collected messages replace targetConfig.lparConfigurationMessages only when the list
		// is not empty, so an error message already set by setProcessorConfig or verifyConfig
		// stays when nothing was added.
		if(configurationMessages.size()>0) {
			buildConfigurationMessages(targetConfig, configurationMessages);
		}
		cp3kConfigurations.returnConfigurationMessages(configurationErrors, configurationMessages);
		return overAllRC;
	}
	
	/**
	 * 
	 * @param targetConfig
	 * @param configurationErrors used to store validation messages such as mismatches between the hardware model and # of CPs in the config specified
	 * @param configurationMessages used to store general messages such as the target processor is invalid
	 * @return
	 */
	private int setProcessorConfig( LSPRProcessorConfig targetConfig, ArrayList<String> configurationErrors, ArrayList<String> configurationMessages   ) {
		// eCode holds a formatted message only when the processor name has to be put in place of
		// %p; otherwise the catalogue text for rc is used.
		String eCode = "";
		int rc = 0;
		
		//Target model is required to be valid when processing LPAR studies
		if(targetConfig == null) {
			rc = -100;
			return rc;
		}
		
		if(targetConfig.targetProcessor == null) {
			rc = -99;
			eCode = messages.getMessage(rc);
			eCode = eCode.replaceAll("%p", "null");
		}
	
		// updateMultiBookTargetProcessor rewrites the processor names and family fields in
		// targetConfig. Only its -99 result gets the target name inserted into the message.
		if(rc == 0) {
			rc = updateMultiBookTargetProcessor(targetConfig);
			if(rc == -99) {
				eCode +=messages.getMessage(rc);
				eCode = eCode.replaceAll("%p", targetConfig.targetProcessor);
			}
		}
		// On any failure other than -100, a one-entry message array replaces the messages
		// targetConfig held. For -4, the machine's engine limits are put in place of the #L
		// placeholder.
		if((rc < 0 ) && ( rc != -100)){
			targetConfig.lparConfigurationMessages = new String[1];
			 targetConfig.lparConfigurationMessages[0] = (eCode.length()>0) ? eCode : messages.getMessage(rc);
			if(rc == -4)
				appendMaxMachineInfoToErrorMessage(targetConfig);
		}//errors encountered so we jump out early
		return rc;
	}
	/**
	 * 
	 * @param targetConfig
	 * @param lpConfig
	 * @param lparDetail
	 * @param configurationErrors used to store validation messages such as mismatches between the hardware model and # of CPs in the config specified
	 * @param configurationMessages used to store general messages such as the target processor is invalid
	 * @return
	 */
	private int verifyConfig( LSPRProcessorConfig targetConfig, LPARConfig lpConfig, List<LSPRLPARDetail> lparDetail, ArrayList<String> configurationErrors, ArrayList<String> configurationMessages) {
		// Each failed check assigns rc, and a later one overwrites an earlier one; a null or empty
		// partition list always ends as -100.
		int rc = 0;

		if(targetConfig == null)
			rc = -103;
		// A model that is not in the processor table passes only when LPHost knows it as an IFL,
		// ICF or LIFL model and has a family key for it. Legacy processors are rejected with -105.
		ProcessorDetail processor = processors.findProcessor(targetConfig.cecProcessor);
        if (processor == null) {
        	//it may be an IFL/LIFL/ICF only model in the array so accept it as valid if it is valid
            rc = validateLFCFModel(targetConfig.targetProcessor, configurationErrors, configurationMessages);
            String familyKey = LPHost.getFamilyKey(targetConfig.targetProcessor);
            if(familyKey==null)
                rc = -105;
        }
        else if(processor!= null && processor.isLegacyProcessor())
            rc = -105;
        
		if((lparDetail== null) || (lparDetail.size()==0))
			rc = -100;
		
		if(rc == 0 && lparDetail != null)
		{
			// When the first entry is named BASIC or ENGINESPEED, the partition checks are
			// skipped; calculateITRR prices the single-entry form of these requests with table
			// lookups instead of building a configuration.
			LSPRLPARDetail lp = lparDetail.get(0);
			
			if( (lp.name.equals("BASIC")) ||
					(lp.name.equals("ENGINESPEED"))){
				LPHost.findLPHost(targetConfig.cecProcessor);

			}
			// Normal call from LSPR app with LPAR table using LPAR
			// values
			else {
				rc = validateLPARConfig(targetConfig, lpConfig, lparDetail, configurationErrors, configurationMessages);
			}
		}else if(rc == 0){
			rc = validateLPARConfig(targetConfig, lpConfig, lparDetail, configurationErrors, configurationMessages);
		}
			
		// On error, the first entry of configurationErrors is preferred over the catalogue text
		// for rc, and the target processor name is appended after a space.
		if(rc < 0) {
			targetConfig.lparConfigurationMessages = new String[1];
			 targetConfig.lparConfigurationMessages[0] = (configurationErrors.size()>0) ? configurationErrors.get(0) :messages.getMessage(rc);
			 targetConfig.lparConfigurationMessages[0]+=" " + targetConfig.targetProcessor;
			 if(rc == -4)
					appendMaxMachineInfoToErrorMessage(targetConfig);
		}//errors encountered so we jump out early
		else {
			//warnings are only reported, processing continues
				if(rc == 90) {
					// Code 90 comes from checkForNonStandardZIIPZAAPConfiguration, which stored
					// its formatted text in configurationErrors, so that text is forwarded. Other
					// positive codes use the catalogue text.
					configurationMessages.add(configurationErrors.get(0));
				}
				else if(rc > 0){
					configurationMessages.add(messages.getMessage(rc));
				}
			}
		return rc;
	}
	
	/**
	 * 
	 * @param targetConfig
	 * @param lpConfig
	 * @param lparDetail
	 * @param configurationErrors used to store validation messages such as mismatches between the partition specified and the partition allowed
	 * @param configurationMessages
	 * @return
	 */
	private int validateLPARConfig( LSPRProcessorConfig targetConfig, LPARConfig lpConfig, List<LSPRLPARDetail> lparDetail, ArrayList<String> configurationErrors,  ArrayList<String> configurationMessages) {
		int rc = 0;
		// The configuration is built into lpConfig even on a warning, and the calculation reuses
		// it. A partition definition failure then overrides the warning with -97, while the
		// detailed reasons are stored on each partition rather than in configurationErrors.
		rc = validateTargetProcessor(targetConfig, lparDetail, configurationErrors, configurationMessages);
		if (rc >= 0) {
			buildLPARConfig(targetConfig, lpConfig);
			if(!validatePartitionDefinitions(lpConfig, lparDetail))
				rc = -97;
		}
		return rc;
	}
	
	/**
	 * 
	 * @param targetConfig
	 * @param lpConfig
	 * @param lparDetail
	 * @param configurationErrors used to store validation messages such as mismatches between the partition specified and the partition allowed
	 * @param configurationMessages
	 * @return 
	 */
	private int calculateITRR( LSPRProcessorConfig targetConfig, LPARConfig lpConfig, List<LSPRLPARDetail> lparDetail, ArrayList<String> configurationErrors, ArrayList<String> configurationMessages) {
		int rc = 0;
		// lp is set only when exactly one partition is given. The BASIC and ENGINESPEED shortcuts
		// apply only then, and a single ordinary partition takes the full path.
		LSPRLPARDetail lp = ((lparDetail !=null) && (lparDetail.size()==1)) ? lparDetail.get(0) : null;
		String eCode = "";
		if(lparDetail==null ) {
			rc = -96;
			return rc;
		}
		// BASIC reads the single-image ITRR for the SCP and workload and copies it into all three
		// itrrs slots, so minimum, capped and uncapped capacity are equal. The table engine counts
		// are then recorded as used, and because rc is still 0, MSUs are filled in when a software
		// model is known.
		if((lparDetail.size()==1) && (lp.name.equals("BASIC"))){
			ProcessorDetail processor = processors.findProcessor(targetConfig.cecProcessor);
			if(processor != null) {
				double itrr = findWorkloadITRRBasicMode(lp.scp, lp.workloadName, processor );
				lp.itrrs[0] = itrr;
				lp.itrrs[1] = itrr;
				lp.itrrs[2] = itrr;
				storeCPsActuallyUsedBasicMode(targetConfig, rc);
			}
			else {
				// Only the BASIC failure gets the processor name inserted into a message; the
				// ENGINESPEED failure returns -99 without adding one.
				rc = -99;
				eCode +=messages.getMessage(rc);
				eCode = eCode.replaceAll("%p", targetConfig.cecProcessor);
			}
		}else if((lparDetail.size()==1) && (lp.name.equals("ENGINESPEED"))){
			// ENGINESPEED uses the multi-image ITRR instead. It gives 0 when the SCP is not z/OS,
			// Linux or z/VM, or when the workload is not one of the SCP's categories.
			ProcessorDetail processor = processors.findProcessor(targetConfig.cecProcessor);
			if(processor != null) {
				double itrr = findWorkloadITRRForEngineSpeedTable(lp.scp, lp.workloadName, processor );
				lp.itrrs[0] = itrr;
				lp.itrrs[1] = itrr;
				lp.itrrs[2] = itrr;	
				storeCPsActuallyUsedBasicMode(targetConfig, rc);
			}
			else
				rc = -99;
		}
		else {
			// Partitions must be added before updateTotals, and the totals must be current before
			// storeResults reads pool capacities and weights from lpConfig.
			buildLPARDetail(targetConfig, lpConfig, lparDetail);
			lpConfig.updateTotals();
			rc = storeResults(targetConfig, lpConfig, lparDetail, configurationErrors, configurationMessages);
		}
		
		if((rc != 0) && (eCode.length()>0))
			configurationMessages.add(eCode);
		return rc;
	}
	
	/**
	 * The array is sized to the list, so toArray fills it in place; an empty list gives an empty
	 * array.
	 */
	private void buildConfigurationMessages( LSPRProcessorConfig targetConfig, ArrayList<String> configurationMessages  ){
		targetConfig.lparConfigurationMessages = new String[configurationMessages.size()];
		targetConfig.lparConfigurationMessages = configurationMessages.toArray(targetConfig.lparConfigurationMessages);
	
	}

	/**
	 * @param targetConfig
	 * @param lparDetail
	 * @param fileName
	 * @param zCP3000Version
	 * @param description
	 * @return
	 */
	public int generateZPCRStudyFile( LSPRProcessorConfig targetConfig,
										List<LSPRLPARDetail> lparDetail,
										String fileName,
										String zCP3000Version,
										String description){
		// No validation runs here. The configuration is built straight from the inputs and saved
		// in basic mode, rc stays 0, and the borrowed LPARConfig goes back to the pool after the
		// save.
		CP3KLPARConfigurations cp3kConfigurations = study.cp3kConfigurations();
		LPARConfig lpConfig = cp3kConfigurations.getLPARConfig();
		int rc=0;
		buildLPARConfig(targetConfig, lpConfig);
		buildLPARDetail(targetConfig, lpConfig, lparDetail);
		lpConfig.setConfigurationDescription(description);
		// The study ID is set on the shared study and stays set after the save.
		study.setStudyID("zCP3000 Configuration");
		new SaveBasicModeStudy(study, lpConfig, fileName, zCP3000Version);
		
		cp3kConfigurations.returnLPARConfig(lpConfig);
		return rc;
	}

	/**
	 * Writes an advanced mode study file with one LPAR configuration per target configuration:
	 * the first is the base, described by baseDescription, the others are the alternates. Like
	 * generateZPCRStudyFile it does not validate the configurations and returns 0.
	 * @param targetConfigs the processor configurations, base first
	 * @param lparDetails the partitions of each configuration, in the same order
	 * @param baseDescription
	 * @param altDescription description of every alternate configuration
	 * @param studyID the study ID, or null for the default one
	 * @param zCP3000Version
	 * @param fileName
	 * @return
	 */
	public int generateAdvancedZPCRStudyFile( List<LSPRProcessorConfig> targetConfigs,
												List<List<LSPRLPARDetail>> lparDetails,
												String baseDescription,
												String altDescription,
												String studyID,
												String zCP3000Version,
												String fileName){
		// The current advanced mode flag is saved so it can be restored afterwards, because the
		// shared LPAR configurations are cleared and switched to advanced mode for the save.
		CP3KLPARConfigurations cp3kConfigurations = study.cp3kConfigurations();
		LPARConfigurations lpConfigurations = study.lparConfigurations();
		boolean advancedMode = lpConfigurations.advancedMode();
		List<LPARDetail> partitionsLent = new ArrayList<LPARDetail>();
		int rc=0;
		lpConfigurations.reinitialize();
		lpConfigurations.setAdvancedMode(true);
		for (int i = 0; i < targetConfigs.size(); i++) {
			// The configurations take the study's configuration names and keys in order.
			LPARConfig lpConfig = (i == 0) ? lpConfigurations.initialLPARConfig() : lpConfigurations.nextLPARConfig();
			buildLPARConfig(targetConfigs.get(i), lpConfig);
			buildLPARDetail(targetConfigs.get(i), lpConfig, lparDetails.get(i));
			lpConfig.setConfigurationDescription(i == 0 ? baseDescription : altDescription);
			// Records each partition the configuration holds, associated ones included, so that
			// all of them can go back to the CP3K pool after the configurations are dropped.
			for (int k = 0; k < lpConfig.getPartitionsDefined(); k++)
				partitionsLent.add(lpConfig.getPartition(k));
		}
		study.setStudyID(studyID != null ? studyID : "zCP3000 Configuration");
		new SaveAdvancedModeStudy(study, fileName, zCP3000Version);

		// The configurations are dropped and their partitions go back to the pool.
		lpConfigurations.reinitialize();
		lpConfigurations.setAdvancedMode(advancedMode);
		for (LPARDetail lpDetail : partitionsLent)
			cp3kConfigurations.returnLPARDetail(lpDetail);
		return rc;
	}

	/**
	 * Returns -1 when the family is unknown, or when the family has neither standard zAAPs nor
	 * standard zIIPs for the host's maximum GP count. Otherwise the ratio comes from a new
	 * ManageLPARConfigurations built for the host on the shared study.
	 */
	public double gpZIIPZAAPRatio(String targetProcessor) {
		
		String host = translateProcessorNameToZPCRModel(targetProcessor);
		String familyKey = LPHost.getFamilyKey(host);
		if (familyKey == null)
			return -1d;
		
		int maxStandardZAAPs = FamilyKeys.getStandardZAAPs(familyKey,
														   LPHost.getMaxTraditionalCPs(host));
		int maxStandardZIIPs = FamilyKeys.getStandardZIIPs(familyKey,
				   LPHost.getMaxTraditionalCPs(host));
		if ((maxStandardZAAPs == 0) && (maxStandardZIIPs == 0))
			return -1d;
		
		ManageLPARConfigurations config = new ManageLPARConfigurations(study, host);
		
		return config.gpZAAPRatio();
		
	
	}
	
	/**
	 * Multiplies the ITRR by a fixed factor; an ITRR of 2.0 gives 85.34.
	 */
	public double convertToMValue(double aITRR) {
		double M_RATIO_TO_9021_711 = 42.67;
		return aITRR*M_RATIO_TO_9021_711;
	}

	/**
	 * Prefers the family key stored on the processor table entry and falls back to resolving the
	 * name for models not in the table; -1 means the family could not be found.
	 */
	public int getFamilyCode(String processor) {

		 ProcessorDetail pDetail = processors.findProcessor(processor);	
		 return (pDetail != null) ? pDetail.getFamilyKey() : getFamilyKey(processor);
	}


	/**
	 * Accepts an SMF hardware model or a shorter model name. A short name, which needs at least
	 * four characters, is extended with the family's maximum-model suffix taken from its first
	 * four characters. When that produces a hardware model, it is resolved; otherwise the name is
	 * looked up as is.
	 */
	private int getFamilyKey(String processor) {

		//
		//  Have we gotten a model (ala E10), or a hardware model
		//  (ala 2817-E10x) instead?
		//
		if (FamilyKeys.isSMFHardwareModel(processor)) {
			String msg =  "Found a hw model!!! processor was "
			              + processor;
			processor =
					FamilyKeys
							.getNoGCPZPCRModelFromSMFHWModel(processor);
			// The message is built before processor is reassigned, so the printed text shows the
			// original input followed by null.
			if (processor == null) {
				System.err.println(msg + " but is now " + processor);
				return -1;
			}
		} else {
		    String newProcessor =
			      processor
			             + FamilyKeys.getMaxForHardwareModel(processor
					.substring(0, 4));
     		if (FamilyKeys.isSMFHardwareModel(newProcessor)) {
     			String msg =  "Found a hw model!!! newProcessor was "
     		                 + newProcessor;
     			processor = FamilyKeys.getNoGCPZPCRModelFromSMFHWModel( newProcessor );
     			if (processor == null) {
     			System.err.println(msg + " but is now " + processor);
     			return -1;
     			}
		    }
	  }

		// The family key is read only when LPHost knows the processor. Otherwise the software
		// model table is tried, and -1 is returned with a console note when that fails too. Family
		// keys are parsed as integers.
		int offset = LPHost.findLPHost(processor);

		int key = ((offset >= 0) ? Integer.valueOf(
				  LPHost.getFamilyKey( processor )).intValue() : -1 );

        //probably a non-LSPR processor
	    if(key == -1){
	    	String sKey = LPHost.getFamilyKeyFromSoftwareModel(processor);
	    	if(sKey!=null){
	    		return Integer.valueOf(sKey).intValue();
	    	}
	    	
	    	System.out.println("Key is still -1 for processor " + processor + ".  Trying to get familyKey from swModel");
	     		
	    }

		return key;

	}
	
	/**
	 * Accepts a family key  
	 * @param code
	 * @return family name 
	 */
	public String getProcessorFamilyName(int code) {
		return FamilyKeys.findFamilyAbbrNameByKey(Integer.toString(code));
    }

	/**
	 * Returns 2 for families using the two-level cache CPU MF format, 4 for the four-level format,
	 * 0 when the family has no CPU MF support and -1 when the family cannot be found. The 2 and 4
	 * match the two metrics classes getWorkloadHint accepts.
	 */
	public int supportsCPUMF(String processorModel) {
		int rc;
		String familyKey = getFamilyKeyInt(processorModel);
		
		if (familyKey != null) {
			
			if (FamilyKeys.supportsCPUMF(familyKey))
				rc =  FamilyKeys.cpumfTwoLevelCacheFormat(familyKey) ? 2 : 4;
			else
				rc = 0; //level not supported
		}
		else
			rc = -1; //family unknown, can't tell
		
		return rc;
	}

    /**
     * Tries the software model translation first, then the zPCR model translation, then the SMF
     * hardware model table; the family key is null when none of them matches.
     */
    private String getFamilyKeyInt(String processorModel) {
        TranslateProcessorDetail tpd = FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(processorModel);      
        if (tpd == null)
        	tpd = FamilyKeys.translateProcessorDetailBasedOnZPCRModel(processorModel);
        String host = null;
        if(tpd != null)
            host = tpd.zpcrHardwareModel();
        if(host==null)
            host = FamilyKeys.getNoGCPZPCRModelFromSMFHWModel(processorModel);
        return LPHost.getFamilyKey(host);
    }

    /**
     * Both SMT defaults use the same family resolution as supportsCPUMF, and a null family key is
     * passed on unchanged.
     */
    public float getZiipSMTDefault(String processorModel) {
        String familyKey = getFamilyKeyInt(processorModel);
        return FamilyKeys.getZIIPSMTBenefitDefault( familyKey );
    }

    public float getIflSMTDefault(String processorModel) {
        String familyKey = getFamilyKeyInt(processorModel);
        return FamilyKeys.getIFLSMTBenefitDefault( familyKey );
    }
	
	public List<String> processorFamilyNames(){
		return FamilyKeys.getLPARHostFamilyHeaders( );
	}
	
	public List<String> hardwareModels(String familyName){
		return FamilyKeys.hardwareModelsByFamilyName(familyName);
	}
	
    /**
     * The key is the family name and hardware model joined with no separator.
     */
    public List<String> softwareModels(String familyName, String hardwareModel) {
    	
		String key = familyName + hardwareModel;	
		return FamilyKeys.softwareModelsByHardwareModel(key);
	}
	
   /**
    * The single-image reference backs getReferenceProcessor, getPowerValueLabel and
    * getScalingFactor; the cheat sheet variants read the multi-image reference instead.
    */
   public String getReferenceProcessor(){
    	ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		return rd.processorName();
    }

   public String getCheatSheetReferenceProcessor() {
       ReferenceProcessorDetail rd = processors.miReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
       return rd.processorName();
   }
   
   /**
    * setReferenceProcessor - Set the reference processor that is used for scaling. This only changes the reference for the SI base
    * it will NOT be changed for the MI base
    * 
    * @param newReferenceProcessor may be null.
    * if it is a known processor which is not selectable as reference the RC will be -108
    * if the processor is not found the RC will be -107
    * if a reference processor is assigned the RC will be 0
    * @return
    */
   public int setReferenceProcessor(String newReferenceProcessor){
	   
	   ProcessorDetail processor = processors.findProcessor(newReferenceProcessor);
	   
	   int rc = 0;
	   
		// A candidate is rejected when it is unknown, legacy, not selectable as a reference, or
		// not selectable at all.
		if ( processor == null || 
			 processor.isLegacyProcessor()  ||
			!processor.isSelectableAsReferenceProcessor()  ||
			!processor.isSelectable() ) {
		   
		    if (processor != null )
		    	
		    	 rc = -108; //processor exists but is not selectable as reference
		    else
		    	 rc = -107; //processor not found
			
		} else {
			
			// Only the single-image reference changes, and the change is recorded on the shared
			// study.
			processors.setSingleImageReferenceProcessor(study, newReferenceProcessor);
			rc=0;
		}
		return rc;
   }
    
    
    public String getPowerValueLabel() {
        ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
        return rd.getScalingMetric();
    }
    
    public String getCheatSheetPowerValueLabel() {
        ReferenceProcessorDetail rd = processors.miReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
        return rd.getScalingMetric();
    }

    /**
     * Changes the single-image scaling metric in place; unlike setScalingFactor, no new
     * single-image base is computed.
     */
    public void setPowerValueLabel(String metric) {
        ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
        rd.setScalingMetric( metric );
        }
    
    public float getScalingFactor() {
        ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
        return rd.getScalingFactor();
    }
    
    /**
     * Reads the factor from CPSData with the fixed arguments 0, 0 and true instead of from the
     * multi-image reference detail.
     */
    public float getCheatSheetScalingFactor() {
        CPSData cpsData = study.getCPSData();
        return cpsData.getSIScalingFactor(0, 0, true);
    }
    
    /**
     * The single-image base is recomputed right after the factor changes, so scaled values use the
     * new factor.
     */
    public void setScalingFactor(float scalingFactor) {
        ReferenceProcessorDetail si = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
        si.setScalingFactor( scalingFactor );
        processors.newSIBase(study);
    }
    
    
    /**
     * getDateOfLSPR - get the LSPR processor capacity title
     * 
     * @return  formated date
     */
    public String getDateOfLSPR(){
        CPSData cpsData = study.getCPSData();
        StringBuffer buffer = new StringBuffer();
        
        // The title is wrapped in HTML and the wrapper is then cut away. The text starts three
        // characters after "-1>" and ends before the first "</font>", so a title that itself
        // contains "</font>" is cut at that point.
        buffer.append("<html><font color=black size=-1>");
            buffer.append(cpsData.getZOSLSPRProcessorCapacityTitle());
        buffer.append("</font></html>");            
        
        String lsprDate=buffer.toString();
        
        //remove the html at the ends
        int firstIndex = lsprDate.indexOf("-1>");
        int lastIndex = lsprDate.indexOf("</font>");
        
        return lsprDate.substring(firstIndex+3, lastIndex);
        
    }
    
    public String zpcrVersion() {
    	// A version with no space, or with a space as its first character, is returned unchanged.
    	String ver = Study.getZPCRVersion();
    	
    	//keep only the part before the first space
    	if (ver.indexOf(" ") > 0) 
    		ver = ver.substring(0, ver.indexOf(" "));
    	
    	return ver;
   }
    
    public String zpcrGitVersion() {
    	return Study.getGitCommitHash();
   }
       
    public void invokeLSPR( ) {
    	return;
    }
    
    /**
     * Resets the existing study for a new zCP3000 run and the table view to 0; processors and
     * messages keep the values set by the last initialize.
     */
    public void reintialize() {
    	
    	study.newZCP3000Study();
    	view = 0;
    	
    }
    
    /**
     * Starting the application creates the study, which must exist before its processors can be
     * read. The message catalogue is created here and nowhere else.
     */
    private void initialize() {
    	
    	//start up zPCR app
    	new StartZPCR("zCP3000");
		study = StartZPCR.getStudy();
		processors = study.getProcessors();
    	
    	messages = new LSPRLPARMessages();
    	
    	return;
    }
    
    /**
     * Returns the smallest non-zero CP count among the five books of the LPAR factor entry, or -1
     * when the processor and engine count have no entry. Book 1 is the starting value even when it
     * is 0, in which case 0 is returned. Example: books with 10, 0, 8, 0 and 0 CPs give 8.
     */
    public int getMinEnginesForDrawer(String hardwareProcessor, int engines) {
    	
    	int key = LPHost.getLPARKey(hardwareProcessor, engines);
    	
		if(key == -1)
			return key;
		
		LPFactorDetail ld = LPFactors.getFactorDetail(key);

		int rtn = ld.getCPsBook1();
		
		rtn = (ld.getCPsBook2()==0 ? rtn : (ld.getCPsBook2() < rtn ? ld.getCPsBook2() : rtn));
		rtn = (ld.getCPsBook3()==0 ? rtn : (ld.getCPsBook3() < rtn ? ld.getCPsBook3() : rtn));
		rtn = (ld.getCPsBook4()==0 ? rtn : (ld.getCPsBook4() < rtn ? ld.getCPsBook4() : rtn));
		rtn = (ld.getCPsBook5()==0 ? rtn : (ld.getCPsBook5() < rtn ? ld.getCPsBook5() : rtn));
		
		return rtn;
		
    }

	/**
	 * Returns the largest CP count among the five books, or -1 when there is no entry; books with
	 * 10, 0, 12, 0 and 0 CPs give 12.
	 */
	public int getMaxEnginesForDrawer(String hardwareProcessor, int engines) {
		
		int key = LPHost.getLPARKey(hardwareProcessor, engines);

		if(key == -1)
			return key;

		LPFactorDetail ld = LPFactors.getFactorDetail(key);

		int rtn = ld.getCPsBook1();

		rtn = (ld.getCPsBook2()==0 ? rtn : (ld.getCPsBook2() > rtn ? ld.getCPsBook2() : rtn));
		rtn = (ld.getCPsBook3()==0 ? rtn : (ld.getCPsBook3() > rtn ? ld.getCPsBook3() : rtn));
		rtn = (ld.getCPsBook4()==0 ? rtn : (ld.getCPsBook4() > rtn ? ld.getCPsBook4() : rtn));
		rtn = (ld.getCPsBook5()==0 ? rtn : (ld.getCPsBook5() > rtn ? ld.getCPsBook5() : rtn));

		return rtn;

	}
	
	/**
	 * Engine speed tables use the absolute multi-image ITRR of the workload. Non-z/OS SCPs borrow
	 * the workload categories of the family's default z/OS SCP. Only z/OS, Linux and z/VM names
	 * are priced; any other SCP, a null workload or a workload outside the categories gives 0.
	 * processor must not be null.
	 */
	private double findWorkloadITRRForEngineSpeedTable(
			   								    	String scp,
			   								    	String workload,
			   								    	ProcessorDetail processor
    										   		) {
		String familyKey = Integer.toString(processor.getFamilyKey());
		String defaultSCP = FamilyKeys.defaultzOSSCPVersion(familyKey);
		SCPDetail sd = LPSCP.getSCPDetail(scp.startsWith("z/OS")? scp : defaultSCP);
		String[] workloadCategoryNames = sd.getWorkloadCategories();
		double itrr = 0;
		if((workload != null) && ((scp.startsWith("z/OS") || (scp.equals("Linux")) || scp.startsWith("z/VM")))) {
			for (int i = 0; i < workloadCategoryNames.length; i++) {
				if(workload.equals(workloadCategoryNames[i])) {
					itrr = Math.abs(processor.getMIPrimitiveITRR(workload, 0, 0,false,false));
				}
			}
		}
		return itrr;
	}

    /**
     * Single-image ITRR chosen by SCP. z/OS names must match one of the SCP's workload categories
     * and use index 0. z/VM uses index 2, and Linux, zAware, KVM, zACI and SSC use index 3. Other
     * SCPs, such as CFCC, and a null workload give 0. scp must resolve to an SCPDetail, and the
     * result is made non-negative.
     */
    private double findWorkloadITRRBasicMode( String scp,
            String workload,
            ProcessorDetail processor
    ) {

        SCPDetail sd = LPSCP.getSCPDetail( scp );
        String[] workloadCategoryNames = sd.getWorkloadCategories();
        double itrr = 0;
        if((workload != null)) {
            if(scp.startsWith("z/OS")) {
                for (int i = 0; i < workloadCategoryNames.length; i++) {
                    if(workload.equals(workloadCategoryNames[i])){
                        itrr = processor.getSIPrimitiveITRR(workload, 0, 0,false,false);
                        break;
                    }
                }
            }else {
                if (scp.startsWith("z/VM")) {
                    itrr = processor.getSIPrimitiveITRR(workload, 2, 0,false,false);
                }else if (scp.equals("Linux")) {
                    itrr = processor.getSIPrimitiveITRR(workload, 3, 0,false,false);
                }else if (scp.equals("zAware")) {
                    itrr = processor.getSIPrimitiveITRR(workload, 3, 0,false,false);
                }else if (scp.equals("KVM")) {
                    itrr = processor.getSIPrimitiveITRR(workload, 3, 0,false,false);
                }else if (scp.equals("zACI")) {
                    itrr = processor.getSIPrimitiveITRR(workload, 3, 0,false,false);
                }else if (scp.equals("SSC")) {
                    itrr = processor.getSIPrimitiveITRR(workload, 3, 0,false,false);
                    }
                
            }
        }
        return Math.abs( itrr );
    }

	
	private boolean validateSCPWorkload(String scp,	String workload) {
		return LPWKLD.eligibleLPARWorkload(scp, workload, 0, 0);
	}
	
	/**
	 * True only when the processor's family lists the SCP exactly; an unknown family counts as
	 * unsupported.
	 */
	private boolean validateSCPProcessor(String processorName, String scp) {
	
		String host = translateProcessorNameToZPCRModel(processorName);
		String familyKey = LPHost.getFamilyKey(host);
		boolean rc = false;
		
		if (familyKey == null)
			return rc;
		
		Set<String> supportedSCPs = FamilyKeys.supportedSCPs(familyKey);
		
		for (String scpName : supportedSCPs)
			if (scp.equals(scpName)) {
				rc = true;
				break;
			}
		
		return rc;
	}
	
	/**
	 * @param targetConfig
	 * @param lparDetail
	 * @param configurationErrors 
	 * @param configurationMessages 
	 * @return
	 */
	private int validateTargetProcessor(LSPRProcessorConfig targetConfig,
										List<LSPRLPARDetail> lparDetail,
										ArrayList<String> configurationErrors, 
										ArrayList<String> configurationMessages) {
		// host is the zPCR hardware model of the target, and every limit below is read for it. The
		// standard zAAP and zIIP counts depend on the requested GP count and use targetConfig's
		// family key when it is set.
		String host = translateProcessorNameToZPCRModel(targetConfig.targetProcessor);
		String eCode = "";
		int minGeneralPurposeCPs = LPHost.getGeneralPurposeCPs(host);
		int maxGeneralPurposeCPs = LPHost.getMaxTraditionalCPs(host);
		int maxStandardZAAPs = FamilyKeys.getStandardZAAPs(
															((targetConfig.familyKey != null) ? 
																targetConfig.familyKey :
																LPHost.getFamilyKey(host)), 
																targetConfig.generalPurposeCPs);
        int maxStandardZIIPs = FamilyKeys.getStandardZIIPs(
                ((targetConfig.familyKey != null) ? 
                        targetConfig.familyKey :
                            LPHost.getFamilyKey(host)), 
                            targetConfig.generalPurposeCPs);
		int maxIFLCPs = LPHost.getMaxIFLCPs(host);
		int maxICFCPs = LPHost.getMaxICFCPs(host);
		int partitionsAllowed = LPHost.getMaxPartitions(host);
		int totalEnginesAllowed = LPHost.getAvailableCPs(host);
		// The non-standard zAAP and zIIP limits are all engines not taken by GPs. They are 0 when
		// the family lacks the engine type or no GPs are defined. Example: 20 available engines
		// and 6 GPs allow 14.
		int maxNonStandardZAAPs = (FamilyKeys.supportsZAAPCPs(LPHost.getFamilyKey(host)) &&
					(targetConfig.generalPurposeCPs != 0)) ?
				 totalEnginesAllowed - targetConfig.generalPurposeCPs : 0;
		int maxNonStandardZIIPs = (FamilyKeys.supportsZIIPCPs(LPHost.getFamilyKey(host)) &&
				(targetConfig.generalPurposeCPs != 0)) ?
						  totalEnginesAllowed - targetConfig.generalPurposeCPs : 0;
		// rc carries the first failure, and each later check runs only while rc is 0, so this
		// method produces at most one code of its own. partRC holds the pool check result.
		int rc = 0;
		
		int partRC=0;

        // The total of all five engine types is checked first. For -4 the caller appends the
        // machine's limits through appendMaxMachineInfoToErrorMessage.
        if ( ((targetConfig.generalPurposeCPs + 
					targetConfig.ifls + 
					targetConfig.icfs + 
                    targetConfig.zAAPs + targetConfig.zIIPs)) >  totalEnginesAllowed) {
			
			rc = -4;
		}
		
		// Families that require at least one GP reject a configuration without one. The message
		// gets the host, its first four characters and the minimum GP count.
		if ((rc == 0) && (targetConfig.generalPurposeCPs == 0) &&
				FamilyKeys.requiresAtLeast1GP(LPHost.getFamilyKey(host))) {
			rc = -26;
			eCode += messages.getMessage(rc);
			eCode = eCode.replaceAll("%m", host);
			eCode = eCode.replaceAll("%p", (host.substring(0, 4)));
			eCode = eCode.replaceAll("%gps", 
									 Integer.toString(minGeneralPurposeCPs));
			configurationErrors.add(eCode);
		}
		
		if ((rc == 0) && (minGeneralPurposeCPs > 0) &&
						 (targetConfig.generalPurposeCPs < minGeneralPurposeCPs)) {
			rc = -25;
			eCode += messages.getMessage(rc);
			eCode = eCode.replaceAll("%m", host);
			eCode = eCode.replaceAll("%gps", Integer.toString(minGeneralPurposeCPs));
			configurationErrors.add(eCode);
		}
		
		
		
		if ((rc == 0) && (targetConfig.generalPurposeCPs > maxGeneralPurposeCPs)) {
			rc = -4;
		}
		
		// When zAAP on zIIP is enabled, no zAAP engines may be defined.
		if ((rc == 0) && 
		    (targetConfig.zaapOnZIIPEnabled) && 
		    ((targetConfig.zAAPs > 0) ||
		     ((targetConfig.zAAPs > 0) && 
		             (checkForZAAPPartitions(lparDetail))))) {
			rc = -93;
			eCode += messages.getMessage(rc);
			configurationErrors.add(eCode);
			
		}
		
		if(rc == 0 && (targetConfig.zAAPs > 0) && 
				!FamilyKeys.supportsZAAPCPs(LPHost.getFamilyKey(host))){
			rc = -110;
			eCode += messages.getMessage(rc);
			configurationErrors.add(eCode);
		}
		
        if(rc == 0 && (targetConfig.zIIPs > 0) && 
                !FamilyKeys.supportsZIIPCPs(LPHost.getFamilyKey(host))){
            rc = -109;
            eCode += messages.getMessage(rc);
            configurationErrors.add(eCode);
        }
        
		//zAAPs above the standard count are checked against the non standard configuration limits
		if ((rc == 0) && 
				( (targetConfig.zAAPs > maxStandardZAAPs) || (targetConfig.zAAPs > targetConfig.generalPurposeCPs) )) {
			
			
			// A positive result, 90, is a warning for exceeding the standard count, and its
			// message names the standard limit. A negative result, -111, names the non-standard
			// limit. A 90 leaves rc non-zero, so the remaining checks in this method, which need
			// rc == 0, are skipped.
			rc = checkForNonStandardZIIPZAAPConfiguration(targetConfig);
			
			if (rc > 0) {
				eCode += messages.getMessage(rc);
				eCode = eCode.replaceAll("%s", CInteger.toString(maxStandardZAAPs));				
				configurationErrors.add(eCode);
			}
			else if (rc < 0){
				eCode += messages.getMessage(rc);
				eCode = eCode.replaceAll("%s", CInteger.toString(maxNonStandardZAAPs));	
				configurationErrors.add(eCode);
			}
		}
		
        // The zIIP check mirrors the zAAP one and runs only when the zAAP check left rc at 0.
        if ((rc == 0) && 
                ( (targetConfig.zIIPs > maxStandardZIIPs) || (targetConfig.zIIPs > targetConfig.generalPurposeCPs) )) {
            
            
            rc = checkForNonStandardZIIPZAAPConfiguration(targetConfig);
            if (rc > 0) {
                eCode += messages.getMessage(rc);
                eCode = eCode.replaceAll("%s", CInteger.toString(maxStandardZIIPs));                
                configurationErrors.add(eCode);
            }
            else if (rc < 0){
                eCode += messages.getMessage(rc);
                eCode = eCode.replaceAll("%s", CInteger.toString(maxNonStandardZIIPs)); 
                configurationErrors.add(eCode);
            }
        }
        
		if ((rc == 0) && (targetConfig.ifls > maxIFLCPs)) {
			rc = -4;
		}
		
		if ((rc == 0) && (targetConfig.icfs > maxICFCPs)) {
			rc = -4;
		}
		
		if ((rc == 0) && (targetConfig.generalPurposeCPs + targetConfig.ifls + targetConfig.icfs +
					       targetConfig.zIIPs + targetConfig.zAAPs <= 0)) { 
			rc = -6;
			eCode += messages.getMessage(rc);
			eCode = eCode.replaceAll("%p", host);
			configurationErrors.add(eCode);
		}
		
		// The partition limit counts every row in lparDetail, including rows not included in the
		// study.
		if ((rc == 0) && (lparDetail.size() > partitionsAllowed)) {
			rc = -5;
			eCode += messages.getMessage(rc);
			eCode = eCode.replaceAll("%p", Integer.toString(partitionsAllowed));
			configurationErrors.add(eCode);
		}
		
		// Pool checks run on success and on warnings. On an error, the table engine counts are
		// stored as used so reports still scale, and MSUs are not computed because rc is non-zero.
		if (rc >= 0)
			partRC = validateIndividualPoolTargetProcessor(targetConfig, lparDetail, configurationErrors, configurationMessages );
		else
			storeCPsActuallyUsedBasicMode(targetConfig, rc); // store CPs actually used for ITRR scaling and reports
		
		// A pool error replaces this method's own result; otherwise a target warning such as 90 is
		// returned.
		return partRC < 0 ? partRC : rc;
		
	}

	/**
	 * Returns 0 when both zAAPs and zIIPs are within the standard counts for the GP number. It
	 * returns 90 when both fit the non-standard limit of engines left after the GPs, and -111
	 * otherwise. Example: with a standard limit of 4, 20 engines and 6 GPs, 5 zIIPs give 90 and 15
	 * give -111.
	 */
	private int checkForNonStandardZIIPZAAPConfiguration(
			LSPRProcessorConfig targetConfig) {
		int maxStandardZAAPs = FamilyKeys.getStandardZAAPs(
				((targetConfig.familyKey != null) ? 
					targetConfig.familyKey :
					LPHost.getFamilyKey(targetConfig.targetProcessor)), 
					targetConfig.generalPurposeCPs);
		int maxStandardZIIPs = FamilyKeys.getStandardZIIPs(
				((targetConfig.familyKey != null) ? 
					targetConfig.familyKey :
					LPHost.getFamilyKey(targetConfig.targetProcessor)), 
					targetConfig.generalPurposeCPs);
		String host = translateProcessorNameToZPCRModel(targetConfig.targetProcessor);
		
		int totalEnginesAllowed = LPHost.getAvailableCPs(host);
        int maxNonStandardZAAPs = (FamilyKeys.supportsZAAPCPs(LPHost.getFamilyKey(host)) &&
                    (targetConfig.generalPurposeCPs != 0)) ?
                 totalEnginesAllowed - targetConfig.generalPurposeCPs : 0;
        int maxNonStandardZIIPs = (FamilyKeys.supportsZIIPCPs(LPHost.getFamilyKey(host)) &&
                (targetConfig.generalPurposeCPs != 0)) ?
                          totalEnginesAllowed - targetConfig.generalPurposeCPs : 0;
		
		return ((targetConfig.zAAPs <= maxStandardZAAPs) && (targetConfig.zIIPs <= maxStandardZIIPs)) ? 0 : (((targetConfig.zAAPs <= maxNonStandardZAAPs) && (targetConfig.zIIPs <= maxNonStandardZIIPs)) ? 90 : -111);
	}
	
	/**
	 * True when any included row defines zAAPs.
	 */
	private boolean checkForZAAPPartitions(List<LSPRLPARDetail> lparDetail) {
		boolean rc = false;
		 
		for (LSPRLPARDetail lpIN : lparDetail) {
			if (lpIN.includeInStudy && (lpIN.iZAAPs > 0)) {
				rc = true;
				break;
			}
		}
		
		return rc;
	}

	/**
	 * Validates the dedicated and shared pool sizes of the partitions against the target processor.
	 * @param targetConfig
	 * @param lparDetail
	 * @param configurationErrors 
	 * @param configurationMessages 
	 * @return
	 */
	private int validateIndividualPoolTargetProcessor(LSPRProcessorConfig targetConfig,
			                                          List<LSPRLPARDetail> lparDetail, ArrayList<String> configurationErrors, ArrayList<String> configurationMessages) {
		// Per-partition errors are stored on the row itself through a reused one-element set; only
		// the pool totals go into configurationErrors.
		HashSet<String> errors = new HashSet<String>(1);
		String eCode = "";
		int dedicatedGeneralPurposePool = 0;
		int maxSharedGeneralPurposePool = 0;
		int dedicatedZAAPPool = 0;
		int maxSharedZAAPPool = 0;
        int dedicatedZIIPPool = 0;
        int maxSharedZIIPPool = 0;
        int dedicatedIFLPool = 0;
        int maxSharedIFLPool = 0;
        int dedicatedICFPool = 0;
        int maxSharedICFPool = 0;
		int rc = 0;
		
		// Dedicated rows add their engines to the dedicated pool, while shared rows contribute
		// only the largest single request. Example: dedicated rows of 2 and 3 GPs plus shared rows
		// of 4 and 6 need 5 + 6 = 11 GPs.
		for (LSPRLPARDetail lpIN : lparDetail) {
			if (lpIN.includeInStudy) {
				// convertCPs is called before the i-prefixed engine counts are read, as in every
				// other method here that uses them.
				lpIN.convertCPs();
				SCPDetail scp = LPSCP.getSCPDetail(lpIN.scp);
				if (lpIN.lpMode == 0){
					dedicatedGeneralPurposePool += lpIN.iCPs;
					dedicatedIFLPool += lpIN.iIFLs;
					dedicatedICFPool += lpIN.iICFs;
				}else{
					maxSharedGeneralPurposePool = (lpIN.iCPs>0) &&
												  (lpIN.iCPs > maxSharedGeneralPurposePool) ? lpIN.iCPs :  maxSharedGeneralPurposePool;
					maxSharedIFLPool = (lpIN.iIFLs>0) && (lpIN.iIFLs > maxSharedIFLPool) ? lpIN.iIFLs :  maxSharedIFLPool;
					maxSharedICFPool = (lpIN.iICFs>0) && (lpIN.iICFs > maxSharedICFPool) ? lpIN.iICFs :  maxSharedICFPool;
				}
				
				// zAAPs and zIIPs use their own mode fields, zAAPLPMode and zIIPLPMode, rather
				// than lpMode.
				if ((lpIN.iZAAPs > 0) && (lpIN.zAAPLPMode == 0))
					dedicatedZAAPPool += lpIN.iZAAPs;
				else if ((lpIN.iZAAPs > 0))
					maxSharedZAAPPool = (lpIN.iZAAPs >0 ) &&
										(lpIN.iZAAPs >  maxSharedZAAPPool) ? lpIN.iZAAPs : maxSharedZAAPPool;
				
                if ((lpIN.iZIIPs > 0) && (lpIN.zIIPLPMode == 0))
                    dedicatedZIIPPool += lpIN.iZIIPs;
                else if ((lpIN.iZIIPs > 0))
                    maxSharedZIIPPool = (lpIN.iZIIPs >0 ) &&
                                        (lpIN.iZIIPs >  maxSharedZIIPPool) ? lpIN.iZIIPs : maxSharedZIIPPool;
				
				
				// An SCP with no detail gives -15. Otherwise the CP, zAAP and zIIP total must fit
				// the SCP's logical CP limit for the family, with SMT assumed whenever the zIIP
				// SMT benefit is not -100.
				if (scp == null) {
					rc = -15;
					eCode = Integer.toString(rc)+"~";
					eCode += messages.getMessage(rc);
					eCode = eCode.replaceAll("%scp", lpIN.scp);
					eCode = eCode.replaceAll("%w", lpIN.workloadName);
				}
				else if ((lpIN.iCPs + lpIN.iZAAPs + lpIN.iZIIPs) >
						 scp.getMaxLCPs(targetConfig.familyName, lpIN.zIIPSmtBenefit != -100.0f)) {

					rc = -65;
					eCode = Integer.toString(rc)+"~";
					eCode += messages.getMessage(rc);
					eCode = eCode.replaceAll("%s",  
												Integer.toString((lpIN.iCPs + lpIN.iZAAPs+lpIN.iZIIPs)));
					eCode = eCode.replaceAll("%ms", 
												Integer.toString(scp.getMaxLCPs(
														targetConfig.familyName,
														lpIN.zIIPSmtBenefit != -100.0f)));
				}
				
				
				// rc is reset after the message is stored, so the next row without a problem does
				// not store it again.
				if (rc != 0) {
					errors.add(eCode);
					lpIN.storeMessages(errors);
					errors.clear();
					rc = 0;
					
				}

			}
		}
		
		// Pools are checked in the order GP, zAAP, zIIP, IFL, ICF, and only the first overflow is
		// reported. %s becomes the engines needed and %md the engines configured.
		rc = ((dedicatedGeneralPurposePool + maxSharedGeneralPurposePool) >  targetConfig.generalPurposeCPs) ?  -60 :
			 (((dedicatedZAAPPool + maxSharedZAAPPool) >  targetConfig.zAAPs) ? -61 : 
				 (((dedicatedZIIPPool + maxSharedZIIPPool) >  targetConfig.zIIPs) ? -62 :
					 (((dedicatedIFLPool + maxSharedIFLPool) >  targetConfig.ifls ? -63 :
						 (((dedicatedICFPool + maxSharedICFPool) >  targetConfig.icfs) ? -64 : 0)))));
		
		switch (rc) {
		case -64: eCode += messages.getMessage(rc);
		          eCode = eCode.replaceAll("%s",  
          				   Integer.toString(dedicatedICFPool + maxSharedICFPool ));
		          eCode = eCode.replaceAll("%md",  
          				   Integer.toString(targetConfig.icfs));
				break;
		case -63: eCode += messages.getMessage(rc);
                  eCode = eCode.replaceAll("%s",  
                            Integer.toString(dedicatedIFLPool+maxSharedIFLPool));
                  eCode = eCode.replaceAll("%md",  
                            Integer.toString(targetConfig.ifls));
					break;
		case -62: eCode += messages.getMessage(rc);
				  eCode = eCode.replaceAll("%s", 
						   Integer.toString(dedicatedZIIPPool+maxSharedZIIPPool));
                  eCode = eCode.replaceAll("%md",  
                            Integer.toString(targetConfig.zIIPs));
				break;
		case -61:  eCode += messages.getMessage(rc);
				   eCode = eCode.replaceAll("%s", 
						    Integer.toString(dedicatedZAAPPool+maxSharedZAAPPool));
                  eCode = eCode.replaceAll("%md",  
                            Integer.toString(targetConfig.zAAPs));
				break;
	    case -60: eCode += messages.getMessage(rc);
	              eCode = eCode.replaceAll("%s",  
						   Integer.toString(dedicatedGeneralPurposePool+
                           maxSharedGeneralPurposePool));
                  eCode = eCode.replaceAll("%md",  
                            Integer.toString(targetConfig.generalPurposeCPs));
				break;
	
		}
		
		if (rc != 0) {
			configurationErrors.add(eCode);
		}
		return rc;
	}

	
	/**
	 * Validates each partition included in the study and stores the messages of the invalid ones.
	 * @param lpConfig
	 * @param lparDetail
	 * @return
	 */
	private boolean validatePartitionDefinitions(LPARConfig lpConfig, List<LSPRLPARDetail> lparDetail) {
		// Returns false if any included row fails, but it checks every row so each gets its own
		// message. Each row reports only the first failing check in the chain below.
		HashSet<String> errors = new HashSet<String>(1);
		LPARHostDetail lpHost = lpConfig.lpHost();
		LSPRLPARDetail lp = (lparDetail.size()==1) ? lparDetail.get(0) : null;
		String eCode = "";
		int errorCode = 0;
		boolean rc = true;
		
		// A single BASIC row has no partition definitions to check.
		if ((lparDetail.size()==1) && (lp.name.equals("BASIC")))
			return rc;
		
		
		for (LSPRLPARDetail lpIN : lparDetail) {
			if (lpIN.includeInStudy) {
				// The SCP is looked up through its CP3K key here, while
				// validateIndividualPoolTargetProcessor looks up the raw name.
				SCPDetail scp = LPSCP.getSCPDetail(LPSCP.cp3kSCPKey(lpIN.scp));
				lpIN.convertCPs();
				// lcps counts CPs, IFLs and ICFs but not zAAPs or zIIPs; it feeds the
				// empty-partition check and the workload limit.
				int lcps = lpIN.iCPs + lpIN.iIFLs + lpIN.iICFs;
				
					if ((scp == null) ||
						!validateSCPWorkload(scp.getLPARSCPName(), lpIN.workloadName)) {
						errorCode = -15;
						eCode = Integer.toString(errorCode)+"~";
						eCode += messages.getMessage(errorCode);
						eCode = eCode.replaceAll("%scp", lpIN.scp);
						eCode = eCode.replaceAll("%w", lpIN.workloadName);

						rc = false;
						
					}
					else if ((lpIN.lpMode == 1) &&
							 ((lpIN.weight < 1) ||
							  (lpIN.weight > 999))) {
						// Shared rows need a GP weight from 1 to 999.
						errorCode = -11;
						eCode = Integer.toString(errorCode)+"~";
						eCode += messages.getMessage(errorCode);
	
						rc = false;
						
					}
					else if (lcps < 1) {
						errorCode = -10;
						eCode = Integer.toString(errorCode)+"~";
						eCode += messages.getMessage(errorCode);

						rc =false;
					
					}
					else if ((lpIN.iCPs + lpIN.iZAAPs + lpIN.iZIIPs) >
							 scp.getMaxLCPs(
									 lpHost.familyName(),
									 lpIN.zIIPSmtBenefit != -100.0f)) {
						// This limit includes zAAPs and zIIPs and assumes SMT when the zIIP SMT
						// benefit is not -100. The next two checks cover GP-only rows, without
						// SMT, and IFL-only rows, with the IFL SMT setting.
						errorCode = -35;
						eCode = Integer.toString(errorCode)+"~";
						eCode += messages.getMessage(errorCode);
						eCode = eCode.replaceAll("%scp", lpIN.scp);
						eCode = eCode.replaceAll("%lcps",  
													Integer.toString(lpIN.iCPs +
													lpIN.iZAAPs + lpIN.iZIIPs));
						eCode = eCode.replaceAll("%mlcps",
												 Integer.toString(scp.getMaxLCPs(
														 lpHost.familyName(),
														 lpIN.zIIPSmtBenefit != -100.0f)));
	
						rc = false;
						
					}
                    else if (	(lpIN.iCPs > 0) &&
                    			(lpIN.iZAAPs == 0) &&
                    			(lpIN.iZIIPs == 0) &&
                    			(lpIN.iIFLs == 0) &&
                                 (lpIN.iCPs > scp.getMaxLCPs(
                                         lpHost.familyName(),false
                                         )
                                 )
                            ) {
                        errorCode = -35;
                        eCode = Integer.toString(errorCode)+"~";
                        eCode += messages.getMessage(errorCode);
                        eCode = eCode.replaceAll("%scp", lpIN.scp);
                        eCode = eCode.replaceAll("%lcps",  
                                                    Integer.toString(lpIN.iCPs               
                                                    ));
                        eCode = eCode.replaceAll("%mlcps",
                                                 Integer.toString(scp.getMaxLCPs(
                                                         lpHost.familyName(),false)));
                                 
                        rc= false;
                    }
                    else if (	(lpIN.iCPs == 0) &&
                    			(lpIN.iIFLs > 0) &&
                                 (lpIN.iIFLs > scp.getMaxLCPs(
                                         lpHost.familyName(),
                                         lpIN.iflSmtBenefit != -100.0f))) {
                        errorCode = -35;
                        eCode = Integer.toString(errorCode)+"~";
                        eCode += messages.getMessage(errorCode);
                        eCode = eCode.replaceAll("%scp", lpIN.scp);
                        eCode = eCode.replaceAll("%lcps",  
                                                    Integer.toString(lpIN.iIFLs
                                                    ));
                        eCode = eCode.replaceAll("%mlcps",
                                                 Integer.toString(scp.getMaxLCPs(
                                                         lpHost.familyName(),
                                                         lpIN.iflSmtBenefit != -100.0f)));
                        
                        rc= false;
					}
					else if ((lpIN.iZAAPs > 0) &&
							 !scp.zaapsSupported()) {
						errorCode = -18;
						eCode = Integer.toString(errorCode)+"~";
						eCode += messages.getMessage(errorCode);
						eCode = eCode.replaceAll("%scp", lpIN.scp);
						rc = false;
					}
					else if ((lpIN.iZIIPs > 0) &&
							 !scp.ziipsSupported()) {
						errorCode = -32;
						eCode = Integer.toString(errorCode)+"~";
						eCode += messages.getMessage(errorCode);
						eCode = eCode.replaceAll("%scp", lpIN.scp);
						rc = false;
					}
					else if (lpIN.scp.startsWith("z/VM") &&
							 (lpIN.iCPs > 0) &&
							 ((lpIN.iIFLs > 0) ||
							  (lpIN.iICFs > 0) ||
							  (lpIN.iZAAPs > 0) ||
							  (lpIN.iZIIPs > 0))) {
						// z/VM rows that mix GPs with other engine types are checked by
						// validateZVM, and its negative code is used as the error code directly.
						int ec = validateZVM(lpConfig, lpIN, scp);
						if (ec < 0) {							
							errorCode = ec;
							eCode = Integer.toString(errorCode)+"~";
							eCode += messages.getMessage(errorCode);
							eCode = eCode.replaceAll("%scp", lpIN.scp);
							eCode = eCode.replaceAll("%lcps",  
														Integer.toString(lpIN.iCPs +
														lpIN.iIFLs));
							eCode = eCode.replaceAll("%mlcps", 
													 Integer.toString(scp.getMaxLCPs(
															 lpHost.familyName(),
															 lpIN.iflSmtBenefit != -100.0f)));
							
							rc = false;
						}
						
					}
					else if (lpIN.scp.startsWith("z/OS") &&
							 ((lpIN.iIFLs +lpIN.iICFs) > 0)) {
						// z/OS rows may not define IFLs or ICFs.
						errorCode = -16;
						eCode = Integer.toString(errorCode)+"~";
						eCode += messages.getMessage(errorCode);
						rc = false;
						
					}
					else if ((lpIN.lpMode == 1) &&
							 lpIN.iZAAPs > 0 &&
							 (lpIN.zAAPWeight < 0 ||
							  lpIN.zAAPWeight > 999)) {
						// zAAP and zIIP weights of shared rows must be 0 to 999, so 0 is allowed
						// here, unlike for the GP weight. zAAP and zIIP utilizations must lie
						// between 0.01 and 1.0.
						errorCode = -19;
						eCode = Integer.toString(errorCode)+"~";
						eCode += messages.getMessage(errorCode);
						eCode = eCode.replaceAll("%w", Integer.toString(lpIN.zAAPWeight));
						
						rc = false;
						
					}
					else if ((lpIN.iZAAPs > 0 ) &&
							 (lpIN.zAAPUtilization < .01f ||
							  lpIN.zAAPUtilization > 1.0) ){
						errorCode = -39;
						eCode = Integer.toString(errorCode)+"~";
						eCode += messages.getMessage(errorCode);
						eCode = eCode.replaceAll("%lp", Double.toString(lpIN.zAAPUtilization));
						
						rc = false;
					}
					
					else if ((lpIN.lpMode == 1) &&
                             (lpIN.iZIIPs > 0 ) &&
                             (lpIN.zIIPWeight < 0 ||
                              lpIN.zIIPWeight > 999)) {
                        errorCode = -30;
                        eCode = Integer.toString(errorCode)+"~";
                        eCode += messages.getMessage(errorCode);
                        eCode = eCode.replaceAll("%w", Integer.toString(lpIN.zIIPWeight));
                        
                        rc = false;
                        
                    }
                    else if ((lpIN.iZIIPs > 0 ) &&
                             (lpIN.zIIPUtilization < .01f ||
                              lpIN.zIIPUtilization > 1.0) ){
                        errorCode = -39;
                        eCode = Integer.toString(errorCode)+"~";
                        eCode += messages.getMessage(errorCode);
                        eCode = eCode.replaceAll("%lp", Double.toString(lpIN.zIIPUtilization));
                        
                        rc = false;
                    }
                                         
					//Verify the SCP is supported by the host.
					else if ( ( lpIN.scp.startsWith("zAware") ) &&
							( ( !lpHost.scpSupported(lpIN.scp ) ) ) ) { 
						// zAware, KVM, zACI and SSC are checked against the host by the row's SCP
						// name.
						errorCode = -33;
						eCode = Integer.toString(errorCode)+"~";
						eCode += messages.getMessage(errorCode);
						eCode = eCode.replaceAll("%scp", lpIN.scp);
						rc = false;
				
					}
                    else if ( ( lpIN.scp.startsWith("KVM") ) &&
                            ( ( !lpHost.scpSupported(lpIN.scp ) ) ) ) { 
                        errorCode = -33;
                        eCode = Integer.toString(errorCode)+"~";
                        eCode += messages.getMessage(errorCode);
                        eCode = eCode.replaceAll("%scp", lpIN.scp);
                        rc = false;
                
                    }
                    else if ( ( lpIN.scp.startsWith("zACI") ) &&
                            ( ( !lpHost.scpSupported(lpIN.scp ) ) ) ) { 
                        errorCode = -33;
                        eCode = Integer.toString(errorCode)+"~";
                        eCode += messages.getMessage(errorCode);
                        eCode = eCode.replaceAll("%scp", lpIN.scp);
                        rc = false;
                
                    }
                    else if ( ( lpIN.scp.startsWith("SSC") ) &&
                            ( ( !lpHost.scpSupported(lpIN.scp ) ) ) ) { 
                        errorCode = -33;
                        eCode = Integer.toString(errorCode)+"~";
                        eCode += messages.getMessage(errorCode);
                        eCode = eCode.replaceAll("%scp", lpIN.scp);
                        rc = false;
                
                    }
                    
					//dedicated GP CFCC partitions need host support
					else if ( ( lpIN.scp.startsWith("CFCC" ) ) &&
							(lpIN.lpMode == 0) && 
							(lpIN.iCPs > 0) &&
							(!lpHost.supportsDedGPCF() ) ) { 
						errorCode = -33;
						eCode = Integer.toString(errorCode)+"~";
						eCode += messages.getMessage(errorCode);
						eCode = eCode.replaceAll("%scp", lpIN.scp);
						rc = false;
					
					}
					
					//Must use a supported SCP version for the machine. A z/OS SCP whose LSPR name
					//differs from its LPAR name is checked with a "*" suffix.
                    else if ( !lpIN.scp.equals("zAware") &&
                            !lpIN.scp.startsWith("zACI") &&
                            !lpIN.scp.startsWith("SSC") &&
                            !lpIN.scp.startsWith("KVM") &&
                            !lpIN.scp.startsWith(LPSCP.Z_NOT_IPLED_SCP) &&
                            !lpHost.scpSupported(
								 (scp.getLSPRSCPName().startsWith("z/OS") &&
								 !scp.getLSPRSCPName().contentEquals(
										 scp.getLPARSCPName())) ?
										 scp.getLSPRSCPName()+"*" :
										 scp.getLSPRSCPName()) ) {
						// The SCPs excluded at the start of this condition are checked above by
						// their own name or, for the not-IPLed SCP, not checked at all.
						errorCode = -33;
						eCode = Integer.toString(errorCode)+"~";
						eCode += messages.getMessage(errorCode);
						eCode = eCode.replaceAll("%scp", lpIN.scp);
						rc = false;
					
					}
					
					//For the dedicated or shared partition, validate # LCPs defined is <= to the max allowed for the workload
					else if ((LPWKLD.maxLCPs(lpIN.workloadName) > 0) &&
							(LPWKLD.maxLCPs(lpIN.workloadName) < lcps)) {
						// A workload limit of 0 or less means the workload sets no limit.
						errorCode = -34;
						eCode = Integer.toString(errorCode)+"~";
						eCode += messages.getMessage(errorCode);
						eCode = eCode.replaceAll("%scp", lpIN.scp);
						eCode = eCode.replaceAll("%w", lpIN.workloadName);
						eCode = eCode.replaceAll("%lcps", Integer.toString(lcps));
						eCode = eCode.replaceAll("%mlcps",  Integer.toString(LPWKLD.maxLCPs(lpIN.workloadName)));
						
						rc = false;
						
					}
				
				// errorCode is reset so the next row is judged only on its own checks.
				if (errorCode != 0) {
					errors.add(eCode);
					lpIN.storeMessages(errors);
					errors.clear();
					errorCode = 0;
					
				}
			}
		}
		return rc;
	}
	
	private int validateZVM(LPARConfig lpConfig,
							LSPRLPARDetail lpIN,
							SCPDetail scp) {
		LPARHostDetail lpHost = lpConfig.lpHost();
		int rc = 0;
		
		int lcps = lpIN.iCPs + lpIN.iIFLs + lpIN.iICFs +
				  lpIN.iZAAPs + lpIN.iZIIPs;
		
		 // A later failure overwrites an earlier one: the workload and logical CP checks run after
		 // the host checks and can replace -38 or -33. lcps counts all five engine types. When an
		 // IFL workload is named, it must be eligible for the SCP before the logical CP limit is
		 // tested.
		 if ((lpIN.iCPs > 0) &&
					 ((lpIN.iIFLs > 0) ||
					  (lpIN.iICFs > 0) ||
					  (lpIN.iZAAPs > 0) ||
					  (lpIN.iZIIPs > 0)) &&
					 !lpHost.zvmModeSupported()) {
					rc = -38;
				}
	        
		else if ((lpIN.iCPs > 0) &&
						 ((lpIN.iIFLs > 0) ||
						  (lpIN.iICFs > 0) ||
						  (lpIN.iZAAPs > 0) ||
						  (lpIN.iZIIPs > 0)) &&
						 !lpHost.scpSupported(lpIN.scp)) {
						rc = -33;
			}
	    
           if (lpIN.iflWorkloadName != null) {
			
			if (!validateSCPWorkload(lpIN.scp, lpIN.iflWorkloadName)) 
            {
				rc = -15;
			}
			
			else if (lcps >
					scp.getMaxLCPs( 
							 lpHost.familyName(),
							 lpIN.iflSmtBenefit != -100.0f)) {
				rc = -35;
			}
			
		}
        else if (lcps >
                scp.getMaxLCPs( 
                         lpHost.familyName(),
                         lpIN.iflSmtBenefit != -100.0f)) {
            rc = -35;
        }
		
		return rc;
	}

	/**
	 * Copies the target configuration into the host detail of lpConfig. The family name is
	 * preferred over the software model, and the host engine total is the sum of all five engine
	 * types. Factor metrics are recomputed last, after every engine count is set.
	 */
	private void buildLPARConfig(LSPRProcessorConfig targetConfig,
								 LPARConfig lpConfig) {
		
		
		LPARHostDetail lpHost = lpConfig.lpHost();
		HardwareCosts hwCosts = lpConfig.hardwareCosts();
				
		lpConfig.setTableView(view);
				
		lpHost.setHostProcessorModel( ((targetConfig.familyName!=null) ?
									targetConfig.familyName : 
									targetConfig.cecProcessor),
							targetConfig.targetProcessor, 
							(targetConfig.generalPurposeCPs+
							targetConfig.zAAPs+
							targetConfig.zIIPs+
							targetConfig.ifls+
							targetConfig.icfs)
		);
		
		lpHost.setZAAPOnZIIP(targetConfig.zaapOnZIIPEnabled);
		lpHost.setCapacityAdjustmentIndicator(targetConfig.capacityAdjustmentIndicator);
		lpHost.setNumberOfZAAPCPs(targetConfig.zAAPs);
		lpHost.setNumberOfZIIPCPs(targetConfig.zIIPs);
		lpHost.setNumberOfIFLCPs(targetConfig.ifls);
		lpHost.setNumberOfICFCPs(targetConfig.icfs);
		lpHost.setNumberOfGeneralPurposeCPs(targetConfig.generalPurposeCPs);
		hwCosts.setLPFactorMetrics();
	}
	
	
	
	/**
	 * Each row becomes a base partition plus one associated partition for zAAPs, one for zIIPs
	 * and, when GPs are also defined, one each for IFLs and ICFs. The links use keys starting at
	 * 500, 900, 400 and 200 that grow by one per link, so a base's zAAP key equals its zAAP
	 * partition's parent key. Example: the first two rows with zAAPs use 500 and 501.
	 */
	private void buildLPARDetail(LSPRProcessorConfig targetConfig, 
			 					 LPARConfig lpConfig,
			 					 List<LSPRLPARDetail> lparDetail) {
		CP3KLPARConfigurations cp3kConfigurations = study.cp3kConfigurations();
		int zaapKey = 500;
		int ziipKey = 900;
		int iflKey = 400;
		int icfKey = 200;
        
		for (LSPRLPARDetail lpIN : lparDetail) {
			lpIN.convertCPs();
			// The base type follows the first engine kind present, in the order CPs, zAAPs, zIIPs,
			// IFLs, ICFs.
			int partType = getPartitionType(lpIN);

			LPARDetail lp = cp3kConfigurations.getLPARDetail(lpConfig,
															 partType);
			
			lp.setIncludeInStudy(lpIN.includeInStudy);
			lp.setPartitionName(lpIN.name);
			lp.setSCP(LPSCP.cp3kSCPKey(lpIN.scp));
			lp.setWorkload(lpIN.workloadName);
			lp.setShareWeight(lpIN.weight);
			lp.setLPMode(getGPLPMode(lpIN));
			lp.setSRBoostType(lpIN.srBoostType);
			lp.setSRBoostClass(lpIN.srBoostClass);
			
	 				// When a row has both CPs and IFLs, the IFLs move to their own associated
	 				// partition and the base counts CPs plus ICFs. Otherwise CPs, IFLs and ICFs
	 				// stay together.
	 				lp.setNumberOfLCPs((lpIN.iCPs > 0) && (lpIN.iIFLs > 0) ?
	 							lpIN.iCPs + lpIN.iICFs : 
	 								lpIN.iCPs + lpIN.iIFLs + lpIN.iICFs, false ); 
	 								
			lp.setHardCapped(getHardCapValue(lpIN, partType));
			// An absolute cap of 0 leaves ABS capping unmarked; any other value marks it as used.
			float absCap = getAbsCapValue(lpIN, partType);
			lp.setABSCapping(absCap);
			if(absCap != 0)
				lp.setABSCappingUsed(true);
			lp.setSMTBenefitMeasured(false);
			lp.setSMTBenefitUsed(false);
			// On a base partition, SMT benefit is set only for IFL partitions; zIIP SMT is set on
			// the associated zIIP partition.
			if (lp.getPartitionType() == PCRDefaults.IFL) {
			    if(lp.setSMTBenefit(lpIN.iflSmtBenefit)) {
			        lp.setSMTBenefitUsed(true);
					lp.setSMTBenefitMeasured(lpIN.iflSMTIsMeasured);
				}
			    else
			        lp.setSMTBenefitUsed(false);				
			}
			
			lp.setIncludeInStudyDuringLoad(lpIN.includeInStudy);
			
			if (lp.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) { //only set offload for GP partitions using zAAPs and zIIPs
				lp.setPercentZAAPZIIPOffload((float) lpIN.zAAPUtilization, 3);
				lp.setPercentZAAPZIIPOffload((float) lpIN.zIIPUtilization, 4);
			}
	 								
			// Every base starts with parent key -1, and its engine keys point forward to the
			// associated partitions created after addAPartition.
			if (lpIN.iZAAPs > 0) { 
				lp.setParentKey(-1);
				lp.setZAAPKey(zaapKey); 				
			}
			else { //should be already default
				lp.setParentKey(-1);
				lp.setZAAPKey(-1);
			}
			
			if (lpIN.iZIIPs > 0) {
				lp.setParentKey(-1);
				lp.setZIIPKey(ziipKey);
			}
			else { //should be already default
				lp.setParentKey(-1);
				lp.setZIIPKey(-1);
			}
			
			if ((lpIN.iCPs > 0) && (lpIN.iIFLs > 0)) { 
				lp.setParentKey(-1);
				lp.setIFLKey(iflKey);				
			}
			
            if ((lpIN.iCPs > 0) && (lpIN.iICFs > 0)) {                          
                lp.setParentKey(-1);
                lp.setICFKey(icfKey);                
            }
            
			lpConfig.addAPartition(lp);			
			lpIN.zpcrPartitionName = lp.getPartitionName(); //set the name incase it was added in the convert
			
			// Associated partitions are created after the base is added and zpcrPartitionName is
			// set, because they copy that name.
			if (lpIN.iZAAPs > 0) {
				createAssociatedZAAPPartition(lpIN, lpConfig, zaapKey);
				zaapKey++;
			}
			
			if (lpIN.iZIIPs > 0) {    
				
				createAssociatedZIIPPartition(lpIN, lpConfig, ziipKey);
				ziipKey++;
				
			}
			
			if ((lpIN.iCPs > 0) && (lpIN.iIFLs > 0)) {                  
				createAssociatedIFLPartition(lpIN, lpConfig, iflKey);
				iflKey++;
			}
			
			if ((lpIN.iCPs > 0) && (lpIN.iICFs > 0)) {                  
            	createAssociatedICFPartition(lpIN, lpConfig, icfKey);
            	icfKey++;
            }
		}//end for
		
		// The IFL and ICF detail updates run only when a partition of that type was created, which
		// shows as the key having moved past its start value.
		lpConfig.updateZAAPZIIPPartitionDetail( );
		
		if(iflKey > 400)
			lpConfig.updateIFLPartitionDetail();
		if(icfKey > 200)
		    lpConfig.updateICFPartitionDetail();
		
		
		// Excluded dedicated engines are removed from the host only after every partition exists.
		if(targetConfig.targetProcessorCPSAdjusted){
			adjustHostEngines(targetConfig);
		}
		
	}
	
	/**
	 * Partition types 0 to 4 map to the GP, IFL, ICF, zAAP and zIIP cap fields, and any other type
	 * gets 0.
	 */
	private float getAbsCapValue(LSPRLPARDetail lp, int partType) {
		switch (partType){
		case 0: return lp.absGCPCapping;
		case 1: return lp.absIflCapping;
		case 2: return lp.absIcfCapping;
		case 3: return lp.absZAAPCapping;
		case 4: return lp.absZIIPCapping;
		default: return 0;
		}
	}
	
	/**
	 * Uses the same type mapping as getAbsCapValue; any other type is not hard capped.
	 */
	private boolean getHardCapValue(LSPRLPARDetail lp, int partType) {
		switch (partType){
		case 0: return lp.gcpHardCapping;
		case 1: return lp.iflHardCapping;
		case 2: return lp.icfHardCapping;
		case 3: return lp.zAAPHardCapping;
		case 4: return lp.zIIPHardCapping;
		default: return false;
		}
	}
	
	/**
	 * Builds a type 3 partition for the zAAP part of a row. It has the same name, SCP and workload
	 * as the base, its own weight, mode, caps and offload, and the base's key as its parent key.
	 * Its own link keys are -1, so it links to nothing further.
	 */
	private void createAssociatedZAAPPartition(LSPRLPARDetail lpIN, LPARConfig lpConfig, int key) {
		CP3KLPARConfigurations cp3kConfigurations = study.cp3kConfigurations();
		LPARDetail lp = cp3kConfigurations.getLPARDetail(lpConfig, 3);

		lpIN.convertCPs();
		lp.setPartitionName(lpIN.zpcrPartitionName); //the zAAP partition has the same name as its base partition
		lp.setSCP(LPSCP.cp3kSCPKey(lpIN.scp));
		lp.setWorkload(lpIN.workloadName);
		lp.setShareWeight(lpIN.zAAPWeight);
		lp.setLPMode(getZAAPZIIPLPMode(lpIN, 3));
		lp.setNumberOfLCPs(lpIN.iZAAPs, false);
        lp.setIncludeInStudyDuringLoad(lpIN.includeInStudy);
    	lp.setHardCapped(lpIN.zAAPHardCapping);
    	lp.setABSCapping(lpIN.absZAAPCapping);
		lp.setPercentZAAPZIIPOffload((float) lpIN.zAAPUtilization, 3);
		
		lp.setParentKey(key);   //This is the parentkey of the base partition.
		lp.setZAAPKey(-1);
		lp.setZIIPKey( -1);
		lp.setIFLKey(-1);
		lp.setICFKey(-1);
	
		lpConfig.addAPartition(lp);
	}
	
	/**
	 * Builds a type 4 partition like the zAAP builder. It also copies the SR boost settings when
	 * the boost type is 1 or 3, and it carries the zIIP SMT benefit.
	 */
	private void createAssociatedZIIPPartition(LSPRLPARDetail lpIN, LPARConfig lpConfig, int key) {
		CP3KLPARConfigurations cp3kConfigurations = study.cp3kConfigurations();
		LPARDetail lp = cp3kConfigurations.getLPARDetail(lpConfig, 4);

		lpIN.convertCPs();
		lp.setPartitionName(lpIN.zpcrPartitionName); //the zIIP partition has the same name as its base partition
		lp.setSCP(LPSCP.cp3kSCPKey(lpIN.scp));
		lp.setWorkload(lpIN.workloadName);
		lp.setShareWeight(lpIN.zIIPWeight);
		lp.setLPMode(getZAAPZIIPLPMode(lpIN, 4));

	    if(lpIN.srBoostType == 1 || lpIN.srBoostType == 3) {
            lp.setSRBoostType(lpIN.srBoostType);
            lp.setSRBoostClass(lpIN.srBoostClass);
        }
	    
		lp.setNumberOfLCPs(lpIN.iZIIPs, false);
        lp.setHardCapped(lpIN.zIIPHardCapping);
        lp.setABSCapping(lpIN.absZIIPCapping);
        if(lp.setSMTBenefit(lpIN.zIIPSmtBenefit)) {
            lp.setSMTBenefitUsed(true);
            lp.setSMTBenefitMeasured(lpIN.zIIPSMTIsMeasured);
        }
        else
            lp.setSMTBenefitUsed(false);                                
        lp.setPercentZAAPZIIPOffload((float) lpIN.zIIPUtilization, 4);
        lp.setIncludeInStudyDuringLoad(lpIN.includeInStudy);
        
		lp.setParentKey(key);
		lp.setZAAPKey(-1);
		lp.setZIIPKey(-1);
		lp.setIFLKey(-1);
		lp.setICFKey(-1);

		lpConfig.addAPartition(lp);
	}
	
	/**
	 * Type 1 partition for the IFLs of a row that also has CPs. It uses the IFL workload when one
	 * is given, otherwise the base workload, and always the base mode.
	 */
	private void createAssociatedIFLPartition(LSPRLPARDetail lpIN, LPARConfig lpConfig, int key) {
		CP3KLPARConfigurations cp3kConfigurations = study.cp3kConfigurations();
		LPARDetail lp = cp3kConfigurations.getLPARDetail(lpConfig, 1);
	
		lpIN.convertCPs();
		lp.setPartitionName(lpIN.zpcrPartitionName); //the IFL partition has the same name as its base partition
		lp.setSCP(LPSCP.cp3kSCPKey(lpIN.scp));
		lp.setWorkload(lpIN.iflWorkloadName != null ?
					   lpIN.iflWorkloadName :
					   lpIN.workloadName);
		// An IFL weight of 0 or less falls back to the base weight.
		lp.setShareWeight(lpIN.iflWeight > 0 ?
						  lpIN.iflWeight :
						   lpIN.weight);
		lp.setLPMode(getGPLPMode(lpIN));
		lp.setNumberOfLCPs(lpIN.iIFLs, false);
       	lp.setHardCapped(lpIN.iflHardCapping);
    	lp.setABSCapping(lpIN.absIflCapping);
    	if(lp.setSMTBenefit(lpIN.iflSmtBenefit)) {
            lp.setSMTBenefitUsed(true);
            lp.setSMTBenefitMeasured(lpIN.iflSMTIsMeasured);
        }
        else
            lp.setSMTBenefitUsed(false); 
        lp.setIncludeInStudyDuringLoad(lpIN.includeInStudy);
    	
		lp.setParentKey(key);
		lp.setZAAPKey(-1);
		lp.setZIIPKey(-1);
		lp.setIFLKey(-1);
		lp.setICFKey(-1);

		lpConfig.addAPartition(lp);
	}
	
    /**
     * Type 2 partition for the ICFs of a row that also has CPs. It always uses the base workload,
     * weight and mode and never uses an SMT benefit.
     */
    private void createAssociatedICFPartition(LSPRLPARDetail lpIN, LPARConfig lpConfig, int key) {
        CP3KLPARConfigurations cp3kConfigurations = study.cp3kConfigurations();
        LPARDetail lp = cp3kConfigurations.getLPARDetail(lpConfig, 2);
    
        lpIN.convertCPs();
        lp.setPartitionName(lpIN.zpcrPartitionName); //the ICF partition has the same name as its base partition
        lp.setSCP(LPSCP.cp3kSCPKey(lpIN.scp));
        lp.setWorkload(lpIN.workloadName);
                                                                               
        lp.setShareWeight(lpIN.weight);
        lp.setLPMode(getGPLPMode(lpIN));
        lp.setNumberOfLCPs(lpIN.iICFs, false);
        lp.setHardCapped(lpIN.icfHardCapping);
        lp.setABSCapping(lpIN.absIcfCapping);
        lp.setSMTBenefitUsed(false);
        lp.setIncludeInStudyDuringLoad(lpIN.includeInStudy);
        
        lp.setParentKey(key);
        lp.setZAAPKey(-1);
        lp.setZIIPKey(-1);
        lp.setIFLKey(-1);
        lp.setICFKey(-1);
                                                                    
        lpConfig.addAPartition(lp);   
    }
	
	/**
	 * When the excluded dedicated engines can be removed, each engine count in targetConfig is
	 * reduced and written to the host of the study's basic-mode configuration; 10 GPs with 2
	 * excluded leaves 8. Otherwise the adjustment flag is cleared.
	 */
	private void adjustHostEngines(LSPRProcessorConfig targetConfig){
		LPARConfigurations lpConfigurations = study.lparConfigurations();
		LPARConfig lpConfig = lpConfigurations.basicModeLPARConfig();
		LPARHostDetail lpHost = lpConfig.lpHost();
		
		if(validateAdjustedHostEngines(targetConfig)){
			if(targetConfig.excludedDedicatedIFLs > 0) {
				targetConfig.ifls -= targetConfig.excludedDedicatedIFLs;
				lpHost.setNumberOfIFLCPs(targetConfig.ifls);
			}
			if(targetConfig.excludedDedicatedICFs > 0) {
                targetConfig.icfs -= targetConfig.excludedDedicatedICFs;
                lpHost.setNumberOfICFCPs(targetConfig.icfs);
            }
			if(targetConfig.excludedDedicatedZAAPs > 0) {
				targetConfig.zAAPs -= targetConfig.excludedDedicatedZAAPs;
				lpHost.setNumberOfZAAPCPs(targetConfig.zAAPs);
			}
			if(targetConfig.excludedDedicatedZIIPs > 0) {
                targetConfig.zIIPs -= targetConfig.excludedDedicatedZIIPs;
                lpHost.setNumberOfZIIPCPs(targetConfig.zIIPs);
            }
			if(targetConfig.excludedDedicatedGPs > 0) {
				targetConfig.generalPurposeCPs -= targetConfig.excludedDedicatedGPs;
				lpHost.setNumberOfGeneralPurposeCPs(targetConfig.generalPurposeCPs);
			}	
		}
		else
			targetConfig.targetProcessorCPSAdjusted = false;
	}

	
	/**
	 * Fails when any pool would have fewer engines after exclusion than the basic-mode
	 * configuration already defines as logical CPs. Example: 6 traditional LCPs with 10 GPs and 5
	 * excluded fails, because 6 > 5.
	 */
	private boolean validateAdjustedHostEngines(LSPRProcessorConfig targetConfig) {
		LPARConfigurations lpConfigurations = study.lparConfigurations();
		LPARConfig lpConfig = lpConfigurations.basicModeLPARConfig();
	
		boolean rc = true;
		
		if(targetConfig.excludedDedicatedGPs > 0) {
			if(lpConfig.getTraditionalLCPsDefined() > (targetConfig.generalPurposeCPs - targetConfig.excludedDedicatedGPs))
				rc=false;
		}
	
		if(targetConfig.excludedDedicatedZAAPs > 0) {
			if(lpConfig.getZAAPLCPsDefined() > (targetConfig.zAAPs - targetConfig.excludedDedicatedZAAPs))
				rc=false;
		}
		
		if(targetConfig.excludedDedicatedZIIPs > 0) {
			if(lpConfig.getZIIPLCPsDefined() > (targetConfig.zIIPs - targetConfig.excludedDedicatedZIIPs))
				rc=false;
		}

		if(targetConfig.excludedDedicatedIFLs > 0) {
			if(lpConfig.getIFLLCPsDefined() > (targetConfig.ifls - targetConfig.excludedDedicatedIFLs))
				rc=false;
		}
		
		if(targetConfig.excludedDedicatedICFs > 0) {
            if(lpConfig.getICFLCPsDefined() > (targetConfig.icfs - targetConfig.excludedDedicatedICFs))
                rc=false;
        }
	
		return rc;
	}
	
	/**
	 * Reads the fractional counts, not the converted i-prefixed ones; a row with no positive count
	 * is type 0.
	 */
	private int getPartitionType(LSPRLPARDetail lpd) {
		int type = 0;
		
		if (lpd.CPs > 0)
			type = 0;
		else if (lpd.zAAPs > 0)
			type = 3;
		else if (lpd.zIIPs > 0) 
			type = 4;
		else if (lpd.IFLs > 0)
			type = 1;
		else if (lpd.ICFs > 0)
            type = 2;
		
		return type;
	}
	
	/**
	 * An lpMode other than 0 or 1 gives an empty mode string.
	 */
	private String getGPLPMode(LSPRLPARDetail lpd) {
		String mode = "";
		
		switch (lpd.lpMode) {
			case (0): mode = "DED"; break;
			case (1): mode = "SHR"; break;
		}
		return mode;
	}
	
	/**
	 * Only the zAAP and zIIP types produce a mode; any other type gives an empty string.
	 */
	private String getZAAPZIIPLPMode(LSPRLPARDetail lpd, int partitionType) {
		String mode = "";
		
		switch (partitionType) {
			case ( PCRDefaults.ZAAP): mode = lpd.zAAPLPMode == 0 ? "DED" : "SHR"; break;
			case (PCRDefaults.ZIIP): mode = lpd.zIIPLPMode == 0 ? "DED" : "SHR"; break;
		}
		return mode;
	}
	
	/**
	 * Copies computed capacities from lpConfig back into the matching rows in five passes: base
	 * partitions first, then associated zAAP, zIIP, IFL and ICF partitions. Each row's messages
	 * collect in a set keyed by partition name, created in the base pass and reused later. Pool
	 * totals, management times, reserves and book metrics then go into targetConfig.
	 */
	private int storeResults(LSPRProcessorConfig targetConfig,
							 LPARConfig lpConfig,
							 List<LSPRLPARDetail> lparDetail, ArrayList<String> configurationErrors, ArrayList<String> configurationMessages) {
		Map<String, HashSet<String>> errors = new HashMap<String, HashSet<String>>();
		LPARHostDetail lpHost = lpConfig.lpHost();
		int partitions = lpConfig.getPartitionsDefined();
		int errorCode = 0;
		int numberOfLCPs = 0;
		// Store results for the base partitions and check relative weights and ABS capping
		for (int i = 0; i < partitions; i++) {
			LPARDetail lp = lpConfig.getPartition(i);
			// Base partitions are non-zAAP, non-zIIP partitions without a parent that are included
			// in the study. This covers standalone IFL and ICF partitions but not the ones split
			// off a GP row.
			if (lp.getPartitionType() != PCRDefaults.ZAAP && lp.getPartitionType() != PCRDefaults.ZIIP && lp.getParentKey() == -1 && lp.includeInStudy() == true) {
				HashSet<String> errorList = new HashSet<String>();
				LSPRLPARDetail ld = getLSPRLPARDetail(lp.getPartitionName(), lparDetail);
				// itrrs[0] takes the minimum capacity, and interpolation then fills indices 1 and
				// 2.
				ld.itrrs[0] = lp.getMinCapacity();
				ld.gpMaxCapacity = lp.getMaxCapacity();
				ld.gpUncappedMaxCapacity = lp.uncappedMaxCapacity();
				interpolateForFractionalLCPs(ld, lp);
				storeIndividualUnusedCapacity(lpConfig, ld, lp, errorList);
				// The normalized weight is the row's weight over the pool's total weight, or -1
				// for dedicated rows; weight 30 in a GP pool totalling 120 gives 0.25. ICF
				// partitions store it in the GP weight field.
				if (lp.getPartitionType() == PCRDefaults.GENERAL_PURPOSE)	
					ld.setShareGcpNormalizedWeight(lp.getLPMode().equals("DED") ? -1 : ((double) ld.weight) / lpConfig.getTradWeights());
				else if (lp.getPartitionType() == PCRDefaults.IFL)
					ld.setShareIFLNormalizedWeight(lp.getLPMode().equals("DED") ? -1 : ((double) ld.weight) / lpConfig.getIFLWeights());
				else if (lp.getPartitionType() == PCRDefaults.ICF)
					ld.setShareGcpNormalizedWeight(lp.getLPMode().equals("DED") ? -1 : ((double) ld.weight) / lpConfig.getICFWeights());
				if (lp.includeInStudy() && lp.relativeWeightMet() == false) {
					errorCode = 8;
					String eCode = Integer.toString(errorCode) + "~";
					eCode += messages.getMessage(errorCode)
							+ (lp.getPartitionType() == PCRDefaults.IFL ? " for IFL pool" : (lp.getPartitionType() == PCRDefaults.ICF ? " for ICF pool" : " for the GP pool"));
					errorList.add(eCode);
				} // end of the error check block for relative weight
				if (lp.includeInStudy() && lp.getABSCappingInputExceedsLCPs()) {
					errorCode = 9;
					String eCode = Integer.toString(errorCode) + "~";
					eCode += messages.getMessage(errorCode);
					errorList.add(eCode);
				} else if (lp.includeInStudy() && lp.getABSCappingInputTooLow()) {
					errorCode = 10;
					String eCode = Integer.toString(errorCode) + "~";
					eCode += messages.getMessage(errorCode);
					errorList.add(eCode);
				} // end of the error check block for ABS capping
				numberOfLCPs = lp.getNumberOfLCPs();
				//the associated zIIP LCPs count against the drawer as well
				if (lp.gpPartition() && lp.associatedZIIPPartitionPresent()) {
					numberOfLCPs = numberOfLCPs + lp.getAssociatedZIIPPartition().getNumberOfLCPs();
				}

				// With SMT support, the drawer limit is checked first, and the optimal LCP warning
				// is reported only when that limit is not exceeded.
				if (lpHost.supportsSMT() && (numberOfLCPs > lpConfig.getMaxEnginesForDrawer())) {
					errorCode = 12;
					String eCode = Integer.toString(errorCode) + "~";
					eCode += messages.getMessage(errorCode);
					eCode = eCode.replaceAll("%family", lpHost.abbreviatedFamilyName());
					errorList.add(eCode);
				}
				else if ((lp.includeInStudy()) && lp.getLPMode().equals("SHR") && (lp.getNumberOfLCPs() > lp.optimalLCPs())) {
					errorCode = 11;
					String eCode = Integer.toString(errorCode) + "~";
					eCode += messages.getMessage(errorCode) + (lp.getPartitionType() == PCRDefaults.IFL ? " IFL pool." : (lp.getPartitionType() == PCRDefaults.ICF ? " ICF pool." : " GP pool."));
					errorList.add(eCode);
				}
				// -41 is stored with the row's messages and does not change the return code.
				if (!lp.getSCP().smtSupported() && lp.getSMTBenefit() > 0.0f) {
					errorCode = -41;
					String eCode = Integer.toString(errorCode) + "~";
					eCode += messages.getMessage(errorCode);
					eCode = eCode.replaceAll("%scp", ld.scp);
					errorList.add(eCode);
				}

				// The set is stored even when empty, so the later passes find one under the
				// partition's name.
				errors.put(ld.name, errorList);
			}
		} // end of FOR loop for base partitions
		
		// Fill in the associated zAAP partitions
		errorCode = 0;
		for (int i = 0; i < partitions; i++) {
			LPARDetail lp = lpConfig.getPartition(i);
			SCPDetail scp = lp.getSCP();
			if (lp.getPartitionType() == PCRDefaults.ZAAP && lp.includeInStudy() == true) {
				LSPRLPARDetail ld = getLSPRLPARDetail(lp.getPartitionName(), lparDetail);
				HashSet<String> errorList = errors.get(lp.getPartitionName());
				ld.zAAPITRRs[0] = lp.getMinCapacity();
				ld.zaapMaxCapacity = lp.getMaxCapacity();
				ld.zaapUncappedMaxCapacity = lp.uncappedMaxCapacity();
				// zAAP and zIIP rows also record the capacity consumed by the offload.
				ld.zAAPUsableCapacity = lp.zaapCapacityConsumed();
				interpolateForFractionalLCPs(ld, lp);
				storeIndividualUnusedCapacity(lpConfig, ld, lp, errorList);
				ld.setShareZAAPNormalizedWeight(lp.getLPMode().equals("DED") ? -1 : ((double) ld.zAAPWeight) / lpConfig.getZAAPWeights());
				if (!lp.relativeWeightMet()) {
					errorCode = 8;
					String eCode = Integer.toString(errorCode) + "~";
					eCode += messages.getMessage(errorCode) + " for the zAAP pool";
					errorList.add(eCode);
				} // end of the error check block for relative weight
				if (lp.zaapZIIPMaxEnginesExceeded()) {
					errorCode = 50;
					String maxZAAPs = Integer.toString(scp.getMaxZAAPsAllowed());
					String eCode = Integer.toString(errorCode) + "~";
					eCode += messages.getMessage(errorCode);
					eCode = eCode.replaceAll("%s", maxZAAPs);
					errorList.add(eCode);
				}
				if (lp.includeInStudy() && lp.getABSCappingInputExceedsLCPs()) {
					errorCode = 9;
					String eCode = Integer.toString(errorCode) + "~";
					eCode += messages.getMessage(errorCode);
					errorList.add(eCode);
				} else if (lp.includeInStudy() && lp.getABSCappingInputTooLow()) {
					errorCode = 10;
					String eCode = Integer.toString(errorCode) + "~";
					eCode += messages.getMessage(errorCode);
					errorList.add(eCode);
				}

				if (lpHost.supportsSMT() && (lp.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer())) {
					errorCode = 12;
					String eCode = Integer.toString(errorCode) + "~";
					eCode += messages.getMessage(errorCode);
					eCode = eCode.replaceAll("%family", lpHost.abbreviatedFamilyName());
					errorList.add(eCode);
				} else if (lp.includeInStudy() && lp.getLPMode().equals("SHR") && (lp.getNumberOfLCPs() > lp.optimalLCPs())) {
					errorCode = 11;
					String eCode = Integer.toString(errorCode) + "~";
					eCode += messages.getMessage(errorCode) + " zAAP pool.";
					errorList.add(eCode);
				}
				if (!scp.smtSupported() && lp.getSMTBenefit() > 0.0f) {
					errorCode = -41;
					String eCode = Integer.toString(errorCode) + "~";
					eCode += messages.getMessage(errorCode);
					eCode = eCode.replaceAll("%scp", ld.scp);
					errorList.add(eCode);
				}
			}
		} // end of FOR loop for associated zAAPs
		
		// Fill in the associated zIIP partitions
		errorCode = 0;
		for (int i = 0; i < partitions; i++) {
			LPARDetail lp = lpConfig.getPartition(i);
			SCPDetail scp = lp.getSCP();
			if (lp.getPartitionType() == PCRDefaults.ZIIP && lp.includeInStudy() == true) {
				LSPRLPARDetail ld = getLSPRLPARDetail(lp.getPartitionName(), lparDetail);
				HashSet<String> errorList = errors.get(lp.getPartitionName());
					ld.zIIPITRRs[0] = lp.getMinCapacity();
					ld.ziipMaxCapacity = lp.getMaxCapacity();
					ld.ziipUncappedMaxCapacity = lp.uncappedMaxCapacity();
					ld.zIIPUsableCapacity = lp.ziipCapacityConsumed();
					interpolateForFractionalLCPs(ld, lp);
					storeIndividualUnusedCapacity(lpConfig, ld, lp, errorList);
					ld.setShareZIIPNormalizedWeight(lp.getLPMode().equals("DED") ? -1 : ((double) ld.zIIPWeight) / lpConfig.getZIIPWeights());
					if (!lp.relativeWeightMet()) {
						errorCode = 8;
						String eCode = Integer.toString(errorCode) + "~";
						eCode += messages.getMessage(errorCode) + " for the zIIP Pool";
						errorList.add(eCode);
					} // end of the error check block for relative weight
					if (lp.zaapZIIPMaxEnginesExceeded()) {
						errorCode = 50;
						String maxZIIPs = Integer.toString(scp.getMaxZIIPsAllowed());
						String eCode = Integer.toString(errorCode) + "~";
						eCode += messages.getMessage(errorCode);
						eCode = eCode.replaceAll("%s", maxZIIPs);
						errorList.add(eCode);
					}
					if (lp.includeInStudy() && lp.getABSCappingInputExceedsLCPs()) {
						errorCode = 9;
						String eCode = Integer.toString(errorCode) + "~";
						eCode += messages.getMessage(errorCode);
						errorList.add(eCode);
					} else if (lp.includeInStudy() && lp.getABSCappingInputTooLow()) {
						errorCode = 10;
						String eCode = Integer.toString(errorCode) + "~";
						eCode += messages.getMessage(errorCode);
						errorList.add(eCode);
					}

					//the parent partition LCPs count against the drawer as well
					numberOfLCPs = lp.getNumberOfLCPs() + lp.getParentPartition().getNumberOfLCPs();
					if (lpHost.supportsSMT() && (numberOfLCPs > lpConfig.getMaxEnginesForDrawer())) {
						errorCode = 12;
						String eCode = Integer.toString(errorCode) + "~";
						eCode += messages.getMessage(errorCode);
						eCode = eCode.replaceAll("%family", lpHost.abbreviatedFamilyName());
						errorList.add(eCode);
					} else if (lp.includeInStudy() && lp.getLPMode().equals("SHR") && (lp.getNumberOfLCPs() > lp.optimalLCPs())) {
						errorCode = 11;
						String eCode = Integer.toString(errorCode) + "~";
						eCode += messages.getMessage(errorCode) + " zIIP pool.";
						errorList.add(eCode);
					}
					if (!scp.smtSupported() && lp.getSMTBenefit() > 0.0f) {
						errorCode = -41;
						String eCode = Integer.toString(errorCode) + "~";
						eCode += messages.getMessage(errorCode);
						eCode = eCode.replaceAll("%scp", ld.scp);
						errorList.add(eCode);
					}
				}
			} ///end of for loop for associated ZIIPs
		
		errorCode = 0;
		
		// Fill in the associated IFL partitions
		for (int i = 0; i < partitions; i++) {
			LPARDetail lp = lpConfig.getPartition(i);
			SCPDetail scp = lp.getSCP();
			// Only IFL and ICF partitions with a parent were split from a GP row; standalone ones
			// were handled in the base pass.
			if (lp.getPartitionType() == PCRDefaults.IFL && lp.getParentKey() != -1 && lp.includeInStudy() == true) {
					LSPRLPARDetail ld = getLSPRLPARDetail(lp.getPartitionName(), lparDetail);
					HashSet<String> errorList = errors.get(lp.getPartitionName());
						ld.iflITRRs[0] = lp.getMinCapacity();
						ld.iflMaxCapacity = lp.getMaxCapacity();
						ld.iflUncappedMaxCapacity = lp.uncappedMaxCapacity();
						interpolateForFractionalLCPs(ld, lp);
						storeIndividualUnusedCapacity(lpConfig, ld, lp, errorList);
						ld.setShareIFLNormalizedWeight(lp.getLPMode().equals("DED") ? -1 : ((double) ld.iflWeight) / lpConfig.getIFLWeights());
						if (!lp.relativeWeightMet()) {
							errorCode = 8;
							String eCode = Integer.toString(errorCode) + "~";
							eCode += messages.getMessage(errorCode) + " for the IFL pool";
							errorList.add(eCode);
						} // end of the error check block for relative weight
						if (lp.includeInStudy() && lp.getABSCappingInputExceedsLCPs()) {
							errorCode = 9;
							String eCode = Integer.toString(errorCode) + "~";
							eCode += messages.getMessage(errorCode);
							errorList.add(eCode);
						} else if (lp.includeInStudy() && lp.getABSCappingInputTooLow()) {
							errorCode = 10;
							String eCode = Integer.toString(errorCode) + "~";
							eCode += messages.getMessage(errorCode);
							errorList.add(eCode);
						}
						if (lpHost.supportsSMT() && (lp.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer())) {
							errorCode = 12;
							String eCode = Integer.toString(errorCode) + "~";
							eCode += messages.getMessage(errorCode);
							eCode = eCode.replaceAll("%family", lpHost.abbreviatedFamilyName());
							errorList.add(eCode);
						} else if (lp.includeInStudy() && lp.getLPMode().equals("SHR") && (lp.getNumberOfLCPs() > lp.optimalLCPs())) {
							errorCode = 11;
							String eCode = Integer.toString(errorCode) + "~";
							eCode += messages.getMessage(errorCode) + " IFL pool.";
							errorList.add(eCode);
						}
						if (!scp.smtSupported() && lp.getSMTBenefit() > 0.0f) {
							errorCode = -41;
							String eCode = Integer.toString(errorCode) + "~";
							eCode += messages.getMessage(errorCode);
							eCode = eCode.replaceAll("%scp", ld.scp);
							errorList.add(eCode);
						}
				}
		}
		// Fill in the associated ICF partitions
		errorCode = 0;
		for (int i = 0; i < partitions; i++) {
			LPARDetail lp = lpConfig.getPartition(i);
			SCPDetail scp = lp.getSCP();
			if (lp.getPartitionType() == PCRDefaults.ICF && lp.getParentKey() != -1 && lp.includeInStudy() == true) {
				LSPRLPARDetail ld = getLSPRLPARDetail(lp.getPartitionName(), lparDetail);
				HashSet<String> errorList = errors.get(lp.getPartitionName());
					ld.icfITRRs[0] = lp.getMinCapacity();
					ld.icfMaxCapacity = lp.getMaxCapacity();
					ld.icfUncappedMaxCapacity = lp.uncappedMaxCapacity();
					interpolateForFractionalLCPs(ld, lp);
					storeIndividualUnusedCapacity(lpConfig, ld, lp, errorList);
					ld.setShareGcpNormalizedWeight(lp.getLPMode().equals("DED") ? -1 : ((double) ld.weight) / lpConfig.getICFWeights());
					if (!lp.relativeWeightMet()) {
						errorCode = 8;
						String eCode = Integer.toString(errorCode) + "~";
						eCode += messages.getMessage(errorCode) + " for the ICF pool";
						errorList.add(eCode);
					} // end of the error check block for relative weight
					// check if the ABS capping input had a problem
					if (lp.includeInStudy() && lp.getABSCappingInputExceedsLCPs()) {
						errorCode = 9;
						String eCode = Integer.toString(errorCode) + "~";
						eCode += messages.getMessage(errorCode);
						errorList.add(eCode);
					} else if (lp.includeInStudy() && lp.getABSCappingInputTooLow()) {
						errorCode = 10;
						String eCode = Integer.toString(errorCode) + "~";
						eCode += messages.getMessage(errorCode);
						errorList.add(eCode);
					}
					if (lpHost.supportsSMT() && lp.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
						errorCode = 12;
						String eCode = Integer.toString(errorCode) + "~";
						eCode += messages.getMessage(errorCode);
						eCode = eCode.replaceAll("%family", lpHost.abbreviatedFamilyName());
						errorList.add(eCode);
					} else if ((lp.includeInStudy() && lp.getLPMode().equals("SHR") && (lp.getNumberOfLCPs() > lp.optimalLCPs()))) {
						errorCode = 11;
						String eCode = Integer.toString(errorCode) + "~";
						eCode += messages.getMessage(errorCode) + " ICF pool.";
						errorList.add(eCode);
					}
					if (!scp.smtSupported() && lp.getSMTBenefit() > 0.0f) {
						errorCode = -41;
						String eCode = Integer.toString(errorCode) + "~";
						eCode += messages.getMessage(errorCode);
						eCode = eCode.replaceAll("%scp", ld.scp);
						errorList.add(eCode);
					}
				}
			}
		// Message 55 is added when the host supports power saving, the indicator is neither 0 nor
		// 100, and the host reports a mismatch with its power saving factor.
		if (lpHost.powerSavingModeSupported() &&
		    (targetConfig.capacityAdjustmentIndicator != 0) && 
			(targetConfig.capacityAdjustmentIndicator != 100) &&
			lpHost.caiMismatchWithPowerSavingFactor()) {
				errorCode = 55;
				String eCode = messages.getMessage(errorCode);
				eCode = eCode.replaceAll("%cai", Integer.toString(targetConfig.capacityAdjustmentIndicator));
				eCode = eCode.replaceAll("%m", lpHost.powerSavingFactorAsString());
				configurationMessages.add(eCode);
		}
		else {
			int capacityAdjustmentIndicator = targetConfig.capacityAdjustmentIndicator;
		}
		// Store any errors accumulated
		LSPRLPARDetail ld;
		// Messages are stored after all passes, so each row receives its whole set at once.
		if (errors.size() > 0) {
			Iterator<Map.Entry<String, HashSet<String>>> i = errors.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry<String, HashSet<String>> e = i.next();
				String key = e.getKey();
				HashSet<String> messageDetails = e.getValue();
				ld = getLSPRLPARDetail(key, lparDetail);
				ld.storeMessages(messageDetails);
			}// end of loop storing errors
		}
		// Add the number of CPs actually used from the table
		storeIndividualPoolCPsActuallyUsed(lpConfig, targetConfig);
		//Store the LPAR management time for the 5 engine pools
        storeIndividualPoolLPARManagementTime(targetConfig, lpConfig);
		// Store the reserved capacities for the GCP ITRR Adjustments
		storeReserveCapacities(targetConfig, lpConfig);
        storeRCPBookDistributionMetrics(lpConfig, targetConfig);
        
        // The return code comes from the configuration-wide messages, not from the per-row ones
        // gathered above.
        return storeLPARConfigurationMessages(lpConfig, configurationErrors, configurationMessages);

	}

		
	/**
	 * Matches included rows by zpcrPartitionName, ignoring surrounding spaces. When no row
	 * matches, the last row of the list is returned, and an empty list returns null.
	 */
	private LSPRLPARDetail getLSPRLPARDetail(String lpName, List<LSPRLPARDetail> lparDetail) {
		
		LSPRLPARDetail ld = null;
		
		for (int i=0; i < lparDetail.size(); i++) {
			ld = lparDetail.get(i);
			if ( (ld.includeInStudy) && (ld.zpcrPartitionName.trim().equals(lpName.trim())) )
				break;
		}
		
		return ld;
	}
	

	/**
	 * Adjusts capacity for fractional logical CP counts. The lower value is the partition's
	 * maximum capacity times its IRD capacity ratio, and the fraction interpolates linearly up to
	 * the maximum. Example: 2.5 LCPs, maximum 4.0 and ratio 0.75 give 3.0 + 0.5 × (4.0 − 3.0) =
	 * 3.5.
	 */
	private void interpolateForFractionalLCPs(LSPRLPARDetail ld, LPARDetail lp) {
		float lcp, lcpDwn, dwnMaxCapacity, dwnUncappedMaxCapacity; 
		float cp3kIRDCapacityRatio = lp.cp3kIRDCapacityRatio();
		float upMaxCapacity = lp.getMaxCapacity();
		float upUncappedMaxCapacity = lp.uncappedMaxCapacity();

		float result, uncappedResult;
		
		switch (lp.getPartitionType()) {
		case PCRDefaults.GENERAL_PURPOSE :  ld.cp3kIRDCapacityRatio = lp.cp3kIRDCapacityRatio();
			      lcp = (float)ld.CPs; lcpDwn = (float)Math.floor(lcp); break; 
		case PCRDefaults.IFL :  ld.cp3kIRDCapacityRatio = lp.cp3kIRDCapacityRatio();
			      lcp = (float)ld.IFLs; lcpDwn = (float)Math.floor(lcp); break;
		case PCRDefaults.ZAAP :  ld.cp3kIRDCapacityRatiozAAP = lp.cp3kIRDCapacityRatio();
			      lcp = (float)ld.zAAPs; lcpDwn = (float)Math.floor(lcp); break;
		case PCRDefaults.ZIIP :  ld.cp3kIRDCapacityRatiozIIP = lp.cp3kIRDCapacityRatio();
			      lcp = (float)ld.zIIPs; lcpDwn = (float)Math.floor(lcp); break;
		default : ld.cp3kIRDCapacityRatio = lp.cp3kIRDCapacityRatio();
	              lcp = (float)ld.ICFs; lcpDwn = (float)Math.floor(lcp); break;
		}
		
		dwnMaxCapacity = upMaxCapacity*cp3kIRDCapacityRatio;
		// Whole counts and counts below 1 keep the maximum capacity, and an interpolated value
		// below the minimum capacity also falls back to it. The uncapped value has no such minimum
		// check.
		result = ((lcp == lcpDwn) || (lcpDwn < 1) ) ?
				  upMaxCapacity : dwnMaxCapacity + ((lcp - lcpDwn) *
				  (upMaxCapacity - dwnMaxCapacity));
		result = (result < lp.getMinCapacity()) ? upMaxCapacity : result;
		
		dwnUncappedMaxCapacity = upUncappedMaxCapacity*cp3kIRDCapacityRatio;
		uncappedResult = ((lcp == lcpDwn) || (lcpDwn <1) ) ?
				  		  upUncappedMaxCapacity : 
				  		  dwnUncappedMaxCapacity + ((lcp - lcpDwn) *
				  		  (upUncappedMaxCapacity - dwnUncappedMaxCapacity));
	
		// Associated IFL and ICF partitions write to their own arrays. All others write by
		// partition type, with GP, IFL and ICF sharing itrrs.
		if (lp.parentPartitionIncludedInStudy() && lp.iflPartition() ) {
			ld.iflITRRs[1] = result;
			ld.iflITRRs[2] = uncappedResult;
		}
		else if (lp.parentPartitionIncludedInStudy() && lp.icfPartition()) {	
				ld.icfITRRs[1] = result;
				ld.icfITRRs[2] = uncappedResult;
		}
		else {
			switch (lp.getPartitionType()){
			case PCRDefaults.GENERAL_PURPOSE : case PCRDefaults.IFL: case PCRDefaults.ICF: ld.itrrs[1] = result; ld.itrrs[2] = uncappedResult;  break;																	
			case PCRDefaults.ZAAP :  ld.zAAPITRRs[1] = result;	ld.zAAPITRRs[2] = uncappedResult; break;
			case PCRDefaults.ZIIP :  ld.zIIPITRRs[1] = result;	ld.zIIPITRRs[2] = uncappedResult;break;	
			}
		}
	}
	
	/**
	 * Adds the unused-engine warning of the partition's pool. The same pool-wide warning is added
	 * to each row of that pool, and the set removes duplicates within one row.
	 */
	private void storeIndividualUnusedCapacity(LPARConfig lpConfig,
											   LSPRLPARDetail ld,
											   LPARDetail lp,
											   HashSet<String> errors) {
		String eCode = "";
		switch (lp.getPartitionType()){
		case PCRDefaults.GENERAL_PURPOSE : 
			if (lpConfig.unusedGPCPs()) {
				eCode = "40~";
				eCode += messages.getMessage(40);

				errors.add(eCode);
			}
			break; 
		case PCRDefaults.IFL : 
			if (lpConfig.unusedIFLCPs()) {
				eCode = "44~";
				eCode += messages.getMessage(44);

				errors.add(eCode);
			}
			break;
		case PCRDefaults.ICF :    
            if (lpConfig.unusedICFCPs()) {
                eCode = "45~";
                eCode += messages.getMessage(45);
        
                errors.add(eCode);
            }
            break;
		case PCRDefaults.ZAAP : 
			if (lpConfig.unusedZAAPCPs()) {
				eCode = "42~";
				eCode += messages.getMessage(42);

				errors.add(eCode);
			}
			break;
		case PCRDefaults.ZIIP : 
			if (lpConfig.unusedZIIPCPs()) {
				eCode = "43~";
				eCode += messages.getMessage(43);

				errors.add(eCode);
			}
			break;	
	  }
	}

	
	/**
	 * Index 0 holds the management time at full utilization and index 1 at low utilization. A pool
	 * without full-share capacity gets -1 in both slots.
	 */
	private void storeIndividualPoolLPARManagementTime(LSPRProcessorConfig targetConfig,
											   LPARConfig lpConfig) {
        //-1 marks a pool without capacity
        targetConfig.estimatedGPLPARManagementUtilization[0] = (lpConfig.getCapacityFullShare(0) > 0f) ? Math.abs(lpConfig.getTraditionalLPARManagementTimeFullUtilization()) : -1;
        targetConfig.estimatedGPLPARManagementUtilization[1] = (lpConfig.getCapacityFullShare(0) > 0f) ? Math.abs(lpConfig.getTraditionalLPARManagementTimeLowUtilization()) : -1;
        
        targetConfig.estimatedZAAPLPARManagementUtilization[0] = (lpConfig.getCapacityFullShare(3) >0f) ? Math.abs(lpConfig.getZAAPLPARManagementTimeFullUtilization()) : -1;
        targetConfig.estimatedZAAPLPARManagementUtilization[1] = (lpConfig.getCapacityFullShare(3) >0f) ? Math.abs(lpConfig.getZAAPLPARManagementTimeLowUtilization()) : -1;
        
        targetConfig.estimatedZIIPLPARManagementUtilization[0] = (lpConfig.getCapacityFullShare(4) >0f) ? Math.abs(lpConfig.getZIIPLPARManagementTimeFullUtilization()) : -1;
        targetConfig.estimatedZIIPLPARManagementUtilization[1] = (lpConfig.getCapacityFullShare(4) >0f) ? Math.abs(lpConfig.getZIIPLPARManagementTimeLowUtilization()) : -1;

        targetConfig.estimatedIFLLPARManagementUtilization[0] = (lpConfig.getCapacityFullShare(1) >0f) ? Math.abs(lpConfig.getIFLLPARManagementTimeFullUtilization()) : -1;
        targetConfig.estimatedIFLLPARManagementUtilization[1] = (lpConfig.getCapacityFullShare(1) >0f) ? Math.abs(lpConfig.getIFLLPARManagementTimeLowUtilization()) : -1;
        
        targetConfig.estimatedICFLPARManagementUtilization[0] = (lpConfig.getCapacityFullShare(2) >0f) ? Math.abs(lpConfig.getICFLPARManagementTimeFullUtilization()) : -1;
        targetConfig.estimatedICFLPARManagementUtilization[1] = (lpConfig.getCapacityFullShare(2) >0f) ? Math.abs(lpConfig.getICFLPARManagementTimeLowUtilization()) : -1;
	}
	
	/**
	 * The shared pool is the host engines left after the dedicated ones, limited by the shared
	 * engines the configuration uses. Example: 12 GPs with 4 dedicated and 6 shared gives min(8,
	 * 6) = 6.
	 */
	private void storeReserveCapacities(LSPRProcessorConfig targetConfig,
											   LPARConfig lpConfig) {
		// Set up shared/dedicated pools base on reserves calculations
		targetConfig.gpSharedPool = Math.min(lpConfig.lpHost().generalPurposeCPs() - lpConfig.getDedicatedTraditionalCPs(), lpConfig.getSharedTraditionalCPs());
		targetConfig.zaapSharedPool = Math.min(lpConfig.lpHost().zaapCPs() 	- lpConfig.getDedicatedZAAPCPs(), lpConfig.getSharedZAAPCPs());
		targetConfig.ziipSharedPool = Math.min(lpConfig.lpHost().ziipCPs() - lpConfig.getDedicatedZIIPCPs(), lpConfig.getSharedZIIPCPs());
		targetConfig.iflSharedPool = Math.min(lpConfig.lpHost().iflCPs() - lpConfig.getDedicatedIFLCPs(), lpConfig.getSharedIFLCPs());
		targetConfig.icfSharedPool = Math.min(lpConfig.lpHost().icfCPs() - lpConfig.getDedicatedICFCPs(), lpConfig.getSharedICFCPs());
		targetConfig.gpDedicatedPool = lpConfig.getDedicatedTraditionalCPs();
		targetConfig.zaapDedicatedPool = lpConfig.getDedicatedZAAPCPs();
		targetConfig.ziipDedicatedPool = lpConfig.getDedicatedZIIPCPs();
		targetConfig.iflDedicatedPool = lpConfig.getDedicatedIFLCPs();
		targetConfig.icfDedicatedPool = lpConfig.getDedicatedICFCPs();
		targetConfig.gpReservedItrr = lpConfig.getGp_reserved_itrr();
		targetConfig.gpReservedDed = lpConfig.gp_reserved_ded;
		targetConfig.gpReservedUnused = lpConfig.gp_reserved_unused;
		targetConfig.gpReservedSharedNotIPLd = lpConfig.gp_reserved_sNipl;
		targetConfig.zaapReservedItrr = lpConfig.getZaap_reserved_itrr();
		targetConfig.zaapReservedDed = lpConfig.zaap_reserved_ded;
		targetConfig.zaapReservedUnused = lpConfig.zaap_reserved_unused;
		targetConfig.zaapReservedSharedNotIPLd = lpConfig.zaap_reserved_sNipl;
		targetConfig.ziipReservedItrr = lpConfig.getZiip_reserved_itrr();
		targetConfig.ziipReservedDed = lpConfig.ziip_reserved_ded;
		targetConfig.ziipReservedUnused = lpConfig.ziip_reserved_unused;
		targetConfig.ziipReservedSharedNotIPLd = lpConfig.ziip_reserved_sNipl;
		targetConfig.iflReservedItrr = lpConfig.getIfl_reserved_itrr();
		targetConfig.iflReservedDed = lpConfig.ifl_reserved_ded;
		targetConfig.iflReservedUnused = lpConfig.ifl_reserved_unused;
		targetConfig.iflReservedSharedNotIPLd = lpConfig.ifl_reserved_sNipl;
        targetConfig.icfReservedItrr = lpConfig.getIcf_reserved_itrr();
        targetConfig.icfReservedDed = lpConfig.icf_reserved_ded;
        targetConfig.icfReservedUnused = lpConfig.icf_reserved_unused;
        targetConfig.icfReservedSharedNotIPLd = lpConfig.icf_reserved_sNipl;
	}
	
	/**
	 * Classifies the configuration-wide message text by searching for known sentences. Any
	 * sentence of the first group makes the result -95, any of the second group 96, and otherwise
	 * it is 0. The whole text is added to configurationMessages in every case.
	 */
	private int storeLPARConfigurationMessages(LPARConfig lpConfig, ArrayList<String> configurationErrors, ArrayList<String> configurationMessages) {
		
		StringBuffer displayed = lpConfig.displayConfigurationErrors(true);
		String element = displayed.toString();
		boolean configurationError = false;
		boolean configurationWarning = false;
		
		//Documented errors
		if(element.contains(
				"Invalid 2084/2094/2097/2817/2827 machine configuration. # of CPS defined (GP CPs+zAAPs+zIIPs+IFLs+ICFs) exceeds the largest model in the family."
				) || 
		   element.contains(
				"Invalid machine configuration. # of CPS defined (GP CPs+zAAPs+zIIPs+IFLs+ICFs) exceeds the hardware model specified"
				) ||
		   element.contains(
				"# of zAAP/zIIP PUs exceeds the maximum in a non standard configuration for this machine. Maximum zAAPs/zIIPs allowed in a non standard configuration is %s".substring(0, 100)  //only the leading part, without the %s placeholder, is compared
			    )
				)
			configurationError = true;
		else if (element.contains(
				"LCP:RCP ratio either exceeds a reasonable value or LCP:RCP ratio is excessive"
				) ||
				 element.contains(
						"Capacity results for LPAR configurations with a large number of partitions have not been validated by benchmarks or customer experience"	
				) ||
					 element.contains(
							"best performance is obtained when the partition's active LCP count doesn't exceed the number of RCPs on a single drawer"	
					)
		
				)

			configurationWarning = true;
		
		configurationMessages.add(element);
		
		return configurationError ? -95 : (configurationWarning ? 96 : 0);
	}
	
	private void storeCPsActuallyUsedBasicMode(LSPRProcessorConfig targetConfig,
											   int rc) {
		// Tell reports to use the CP count from the table instead of the max
		// engines - otherwise the
		// ITRR scaling might not look right
		targetConfig.generalPurposeCPsUsed = targetConfig.generalPurposeCPs;
		targetConfig.zIIPsUsed = targetConfig.zIIPs;
		targetConfig.zAAPsUsed = targetConfig.zAAPs;
		targetConfig.iflsUsed = targetConfig.ifls;
		targetConfig.icfsUsed = targetConfig.icfs;
		// MSUs are computed only when rc is 0 and a software model is known.
		if (targetConfig.softwareModel != null && rc == 0) {
			setMSUsUsed(targetConfig);
		}		
	}

	
	private void storeIndividualPoolCPsActuallyUsed(LPARConfig lpConfig,LSPRProcessorConfig targetConfig) {
		targetConfig.generalPurposeCPsUsed = lpConfig.getGeneralPurposeCPsUsed();
		targetConfig.zIIPsUsed = lpConfig.getZIIPCPsUsed();
		targetConfig.zAAPsUsed = lpConfig.getZAAPCPsUsed();
		targetConfig.iflsUsed = lpConfig.getIFLCPsUsed();
        targetConfig.icfsUsed = lpConfig.getICFCPsUsed();
		
		// Full LPAR runs report five engine pools, and MSUs are computed only when some GP engines
		// are used.
		targetConfig.enginePools = 5;
		if (targetConfig.generalPurposeCPsUsed > 0) {
			setMSUsUsed(targetConfig);

		}
	}
	
	
	/**
	 * Copies book contention metrics when books are installed and clears them otherwise, so no
	 * values from an earlier run remain.
	 */
	private void storeRCPBookDistributionMetrics(LPARConfig lpConfig,LSPRProcessorConfig targetConfig) {
		LPARHostDetail lpHost = lpConfig.lpHost();
		if (lpHost.booksInstalled() > 0) {
			BookContention bContention = lpConfig.getBookContention();
			targetConfig.books = lpHost.booksInstalled();
			targetConfig.rcpsBookDistribution.clear();
			ArrayList<int[]> rcps = bContention.getRCPDistributionMetrics();
			for (int i = 0; i < rcps.size(); i++) {
				targetConfig.rcpsBookDistribution.add(rcps.get(i));
			}
			targetConfig.rcpsBookDistribution = bContention.getRCPDistributionMetrics();
			
			targetConfig.percentOfGPZAAPZIIPRCPsUsedInContentionBook = bContention.percentOfGPZAAPZIIPRCPsUsedInContentionBook();
			targetConfig.percentOfIFLICFRCPsUsedInContentionBook = bContention.percentOfIFLICFRCPsUsedInContentionBook();
			targetConfig.contentionWithinBookExists = bContention.bookContentionExists();
		}
		else {
			targetConfig.books = 0;
			targetConfig.rcpsBookDistribution.clear(); //No distribution info is available
			targetConfig.percentOfGPZAAPZIIPRCPsUsedInContentionBook = 0.0f;
			targetConfig.percentOfIFLICFRCPsUsedInContentionBook = 0.0f;
			targetConfig.contentionWithinBookExists = false;
		}
		
	}
	
	/**
	 * Returns the zPCR hardware model of a known software model, or the input unchanged.
	 */
	private String translateProcessorNameToZPCRModel(String host) {
		TranslateProcessorDetail tpd = FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(host);
		return (tpd != null) ? 
				tpd.zpcrHardwareModel() :
				host;
	}
	
	/**
	 * Hardware model strings are translated by hardware model and other strings by software model;
	 * the input is returned when neither matches.
	 */
	private String translateIFLProcessorName(String host) {
		TranslateProcessorDetail tpd = 
				(FamilyKeys.isSMFHardwareModel(host)) ?
				FamilyKeys.translateProcessorDetailBasedOnHardwareModel(host) :
					FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(host);
				
		return (tpd != null) ? 
				tpd.zpcrHardwareModel() :
			    host;
	}
	
	/**
	 * z/VM model strings use their own translation before the hardware and software model rules
	 * are applied.
	 */
	private String translateHintWorkloadProcessorName(String host) {
		TranslateProcessorDetail tpd = !FamilyKeys.isZVMModel(host) ? 
				FamilyKeys.isSMFHardwareModel(host) ? FamilyKeys.translateProcessorDetailBasedOnHardwareModel(host) : FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(host) :
				FamilyKeys.translateProcessorDetailBasedOnZVMHWModelType(host);
				
		return (tpd != null) ? 
				tpd.zpcrHardwareModel() :
			    host;
	}
	
	/**
	 * Check if the string is a valid LFCF Model
	 * @return int 0 for success and non zero if the LCFC Model is not valid
	 */
	private int validateLFCFModel(String targetProcessor, ArrayList<String> configurationErrors, ArrayList<String> configurationMessages){
		String eCode = "";
		int rc = 0;
				
		// An empty IFL model name from LPHost means the target is not an IFL, ICF or LIFL model
		// and gives -99.
		rc = (LPHost.getIFLProcessorModel(targetProcessor).equals("")) ? -99 : 0;
		
		if (rc != 0) {
		     eCode =  Integer.toString(rc) + "~";
		     eCode += messages.getMessage(rc);
		     eCode = eCode.replaceAll("%p", targetProcessor);
		     configurationErrors.add(eCode);
		}
		
		return rc;
	}

	/**
	 * Rewrites targetConfig in place so that targetProcessor holds the zPCR hardware model,
	 * cecProcessor the software model and softwareModel the multi-book key. The branch depends on
	 * which names are given: a bare target with no engines, no engines at all (-92), a zPCR family
	 * model, an SMF hardware model, a hardware and software pair, or a software model alone.
	 */
	private int updateMultiBookTargetProcessor(LSPRProcessorConfig targetConfig) {
		int cps = targetConfig.generalPurposeCPs + targetConfig.ifls + targetConfig.icfs  + targetConfig.zAAPs + targetConfig.zIIPs;
		// A hardware model that is really a software model is moved to softwareModel first, so the
		// branches below treat it as one.
		if (targetConfig.softwareModel == null && targetConfig.hardwareModel != null &&
				LPHost.getFamilyKeyFromSoftwareModel(targetConfig.hardwareModel) != null) {
			//the hardware model is really a valid software model
			targetConfig.softwareModel = targetConfig.hardwareModel;
			targetConfig.hardwareModel = null;
		}
		
		int rc;
		
		//we need to set the entire processor
		if (targetConfig.targetProcessor != null &&
			targetConfig.softwareModel == null &&
			targetConfig.hardwareModel == null && cps == 0) {
						
			rc = setTargetModelBasedOnTargetModel(targetConfig);
		}
		
		// check if ANY CPs have been assigned
		else if (cps <= 0)  {
			rc = -92;
		}
		
		//model is first because it is fully qualified
		else if ((targetConfig.targetProcessor != null && FamilyKeys.isZPCRFamilyModel(targetConfig.targetProcessor)) || (targetConfig.hardwareModel != null && FamilyKeys.isZPCRFamilyModel(targetConfig.hardwareModel))) {
			rc = setTargetModelBasedOnZPCRHardwareModel(targetConfig);
		}
		//target is a translatable hardware model
		else if ((targetConfig.targetProcessor != null && FamilyKeys.isSMFHardwareModel(targetConfig.targetProcessor))) {
			rc = setTargetModelBasedOnHardwareModel(targetConfig);
		}
		else if ((targetConfig.targetProcessor != null && FamilyKeys.isSMFHardwareModel(targetConfig.targetProcessor)) && targetConfig.hardwareModel != null  || (targetConfig.hardwareModel != null && targetConfig.softwareModel!=null)) {
			rc = setTargetModelBasedOnSMFHardwareModel(targetConfig);
		}
		else if (targetConfig.softwareModel != null) {
			rc = setTargetModelBasedOnSoftwareModel(targetConfig);
		}
		else
			rc = -99;

		
		// -91 still gets the family fields derived; only -92 and -99 skip them.
		if (rc != -92 && rc != -99 ) {

			//the targetModel should be set now
			targetConfig.familyKey = (targetConfig.familyKey == null) ? LPHost.getFamilyKey(targetConfig.targetProcessor) : targetConfig.familyKey;
			
			if (targetConfig.familyKey == null)
				return -99;
			
			targetConfig.familyName = (targetConfig.familyName == null) ? FamilyKeys.findFamilyShortNameByKey(targetConfig.familyKey) : targetConfig.familyName;
			
			int index = LPHost.findLPHost(targetConfig.targetProcessor); 
			
			targetConfig.basicMode = (index >= 0) &&  (LPHost.getBooksInstalled(targetConfig.targetProcessor) < 1);
			
			targetConfig.hiperDispatchCapable = FamilyKeys.hiperDispatchSupported(targetConfig.familyKey);
			targetConfig.supportsAbsCapping = FamilyKeys.supportsABSCapping(targetConfig.familyKey);
			// IFL and zIIP SMT support both come from the same family multithread flag.
			targetConfig.supportsSMTIfl = FamilyKeys.supportsMultiThread(targetConfig.familyKey);
			targetConfig.supportsSMTzIIP = FamilyKeys.supportsMultiThread(targetConfig.familyKey);
			targetConfig.supportsZAAPOnZIIP= FamilyKeys.supportsZAAPonZIIP(targetConfig.familyKey);
			targetConfig.powerSavingFactors= FamilyKeys.powerSavingModeSupported(targetConfig.familyKey) ? FamilyKeys.powerSavingFactors(targetConfig.familyKey) : null;
			targetConfig.terminology=FamilyKeys.getTerminology(targetConfig.familyKey);

		}

		return rc;
		
	}

	/**
	 * Builds the multi-book lookup key from cecProcessor: its first four characters, one
	 * generation character and the GP count formatted by CInteger.toString. For "ABCD-E10", the
	 * key starts "ABCD" + "E".
	 */
	private String getSoftwareModel(LSPRProcessorConfig targetConfig) {
		//we need to build the key
		//hardware model + gen + cps
		String key = targetConfig.cecProcessor.substring(0, 4);
		
		//add gen 
		int nextKeyPart = 5;
		
		//the 2086 keeps the generation one position further
		if ("2086".equals(key))
			nextKeyPart = 6;
		
		key = key + targetConfig.cecProcessor.substring(nextKeyPart, nextKeyPart+1);
		key = key + CInteger.toString(targetConfig.generalPurposeCPs);
		
		return FamilyKeys.multiBookSoftwareModel(key);
	}

	/**
	 * Used when only a target name is given. The name is translated as a family model or as a
	 * software model, and every processor field is replaced from the translation. -99 means the
	 * name is unknown.
	 */
	private int setTargetModelBasedOnTargetModel(LSPRProcessorConfig targetConfig) {
		int maxCPs; 
		int cps = targetConfig.generalPurposeCPs + targetConfig.ifls + targetConfig.icfs + targetConfig.zAAPs + targetConfig.zIIPs;
		TranslateProcessorDetail tpd;
		if (FamilyKeys.isZPCRFamilyModel(targetConfig.targetProcessor))
		    tpd = FamilyKeys.translateProcessorDetailBasedOnZPCRModel(targetConfig.targetProcessor);
		else
            tpd = FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(targetConfig.targetProcessor);
			
		if (tpd == null)
			return -99;
		
		targetConfig.targetProcessor = tpd.zpcrHardwareModel();
		targetConfig.cecProcessor = tpd.softwareModel();
	    targetConfig.softwareModel = getSoftwareModel(targetConfig);
		targetConfig.hardwareModel = tpd.zpcrHardwareModel();
		maxCPs = tpd.maxCPs();

		return cps > maxCPs ?
				 -91 : 0;
		
	}
	
	   /**
	    * Translates the family model from targetProcessor when it is one, otherwise from
	    * hardwareModel. The translation must succeed, since its fields are read directly.
	    */
	   private int setTargetModelBasedOnZPCRHardwareModel(LSPRProcessorConfig targetConfig) {
	        int maxCPs; 
	        int cps = targetConfig.generalPurposeCPs + targetConfig.ifls + targetConfig.icfs+ targetConfig.zAAPs + targetConfig.zIIPs;
	        
	        TranslateProcessorDetail tpd = FamilyKeys.translateProcessorDetailBasedOnZPCRModel(targetConfig.targetProcessor);
	                    
	        if (FamilyKeys.isZPCRFamilyModel(targetConfig.targetProcessor))
	            tpd = FamilyKeys.translateProcessorDetailBasedOnZPCRModel(targetConfig.targetProcessor);
	        else
	            tpd = FamilyKeys.translateProcessorDetailBasedOnZPCRModel(targetConfig.hardwareModel);
	                    
	        targetConfig.targetProcessor = tpd.zpcrHardwareModel();
	        targetConfig.cecProcessor = tpd.softwareModel();
	        targetConfig.softwareModel = getSoftwareModel(targetConfig);
	        targetConfig.hardwareModel = tpd.zpcrHardwareModel();
	         
	        maxCPs = tpd.maxCPs();

	    return cps > maxCPs ?
	                 -91 : 0;
	        
	    }
	
	/**
	 * Appends the type part of the software model, from character 5 on, to the hardware model;
	 * "ABCD-E12" gives "E12". When that key is unknown, the key uses the first type character plus
	 * the GP count formatted by FamilyKeys.formatNumCPs. softwareModel must be at least 8
	 * characters long.
	 */
	private int setTargetModelBasedOnSMFHardwareModel(LSPRProcessorConfig targetConfig) {
		int maxCPs; 
		int cps = targetConfig.generalPurposeCPs + targetConfig.ifls + targetConfig.icfs + targetConfig.zAAPs + targetConfig.zIIPs;
		
		if (targetConfig.softwareModel.length() < 8)
			return -99;
		String type = targetConfig.softwareModel.substring(5);

		//check if the user has entered the correct # of cps for the machine
		String key = targetConfig.hardwareModel + type;
		
		
		TranslateProcessorDetail tpd;
		
		//user cps match the xxxx-Exxx model
		if(FamilyKeys.translateProcessorDetail(key) != null)
		  tpd = FamilyKeys.translateProcessorDetail(key);
		else  //otherwise look up by the GP CP count
		{
			key = targetConfig.hardwareModel + type.substring(0,1) + FamilyKeys.formatNumCPs(targetConfig.generalPurposeCPs);
			tpd = FamilyKeys.translateProcessorDetail(key);
		}

		if (tpd == null)
			return -99;
		
		targetConfig.targetProcessor = tpd.zpcrHardwareModel();
		targetConfig.hardwareModel = tpd.zpcrHardwareModel();
		targetConfig.cecProcessor = tpd.softwareModel();
		targetConfig.softwareModel = getSoftwareModel(targetConfig);
		maxCPs = tpd.maxCPs();

		return cps > maxCPs ?
				 -91 : 0;
		
	}
	

	private int setTargetModelBasedOnSoftwareModel(LSPRProcessorConfig targetConfig) {
		TranslateProcessorDetail tpd;
		
		int cps = targetConfig.generalPurposeCPs + targetConfig.ifls + targetConfig.icfs + targetConfig.zAAPs + targetConfig.zIIPs;
		
		//other engines are defined besides the GP CPs
		if (cps > targetConfig.generalPurposeCPs) {
			// With engines besides GPs, the model is looked up by the total first. The key is the
			// first six characters of the software model plus the total formatted by
			// CInteger.toString(cps, 2). Next come maximum-CP lookups for the total and then for
			// the GP count, and finally the software model itself. Example: "ABCD-E05" with 5 GPs
			// and 3 zIIPs tries "ABCD-E" followed by 8 formatted that way.
			String key = targetConfig.softwareModel.substring(0, 5) + targetConfig.softwareModel.substring(5, 6)+ CInteger.toString(cps, 2);
			if (FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(key) != null)
				tpd = FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(key);
			else if (FamilyKeys.translateProcessorDetailBasedOnMaxCPs(targetConfig.targetProcessor, CInteger.toString(cps)) != null)
				tpd = FamilyKeys.translateProcessorDetailBasedOnMaxCPs(targetConfig.targetProcessor, CInteger.toString(cps));
			else
				tpd = FamilyKeys.translateProcessorDetailBasedOnMaxCPs(targetConfig.targetProcessor, CInteger.toString(targetConfig.generalPurposeCPs));
			if (tpd == null)
				tpd = FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(targetConfig.softwareModel);
		} 
		else {
			// With only GPs, the target name is translated directly, falling back to maximum-CP
			// lookups for the total and then for the GP count.
			tpd = FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(targetConfig.targetProcessor) != null ?
					FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(targetConfig.targetProcessor) :
				    FamilyKeys.translateProcessorDetailBasedOnMaxCPs(targetConfig.targetProcessor, CInteger.toString(cps)) != null ? 
					FamilyKeys.translateProcessorDetailBasedOnMaxCPs(targetConfig.targetProcessor, CInteger.toString(cps)) :
					FamilyKeys.translateProcessorDetailBasedOnMaxCPs(targetConfig.targetProcessor, CInteger.toString(targetConfig.generalPurposeCPs)) ;
		}
			
		if (tpd == null) {
			return -99;
		}

		targetConfig.targetProcessor = tpd.zpcrHardwareModel();
		targetConfig.cecProcessor = tpd.softwareModel();
        targetConfig.softwareModel = getSoftwareModel(targetConfig);
		targetConfig.hardwareModel = tpd.zpcrHardwareModel();
		int maxCPs = tpd.maxCPs();

		return cps > maxCPs ?
				 -91 : 0;
		
	}
	
	/**
	 * With no GPs, the target becomes the IFL/ICF-only model of the translation and softwareModel
	 * is cleared; otherwise the multi-book software model is built. The hardware translation must
	 * succeed, since its fields are read directly.
	 */
	private int setTargetModelBasedOnHardwareModel(LSPRProcessorConfig targetConfig) {
		int maxCPs; 
		int cps = targetConfig.generalPurposeCPs + targetConfig.ifls + targetConfig.icfs + targetConfig.zAAPs + targetConfig.zIIPs;

		TranslateProcessorDetail tpd = FamilyKeys.translateProcessorDetailBasedOnHardwareModel(targetConfig.targetProcessor);
		
		
		targetConfig.targetProcessor = (targetConfig.generalPurposeCPs == 0) ?
									   tpd.iflICFOnlyModel() :
									   tpd.zpcrHardwareModel();
				
		targetConfig.cecProcessor = tpd.softwareModel();
		if(targetConfig.generalPurposeCPs == 0)
			targetConfig.softwareModel = null;
		else
	        targetConfig.softwareModel = getSoftwareModel(targetConfig);
		targetConfig.hardwareModel = tpd.zpcrHardwareModel();
		maxCPs = tpd.maxCPs();

		return cps > maxCPs ?
				 -91 : 0;
		
	}
	
	/**
	 * softwareMSUsUsed first comes from the LPCPU entry at the number of GPs used, with any
	 * trailing P removed. When the configured software model is known and fewer GPs are used than
	 * configured, it becomes the configured MSUs scaled by used over configured. Example: 100 MSUs
	 * with 6 of 8 GPs used gives (int)(100 × 0.75) = 75.
	 */
	private void setMSUsUsed(LSPRProcessorConfig targetConfig) {
		String lpProcessor = LPCPU.findLPCPU( 
				LPHost.getGeneralPurposeProcessorModel(translateProcessorNameToZPCRModel(targetConfig.targetProcessor)) )
				[targetConfig.generalPurposeCPsUsed];
		
		if (lpProcessor.endsWith("P"))
			lpProcessor = lpProcessor.substring(0,lpProcessor.length()-1).trim();
		
		ProcessorDetail processor = processors.findProcessor(lpProcessor);
		if ( processor != null )
			targetConfig.softwareMSUsUsed = processor.getMSU();
		processor = processors.findProcessor(targetConfig.softwareModel);
		if ( processor != null ) {
			targetConfig.softwareMSUs = processor.getMSU();
			
			if (targetConfig.generalPurposeCPsUsed <
				targetConfig.generalPurposeCPs) {
				float ratio = (float)(targetConfig.generalPurposeCPsUsed)/
				               (float)(targetConfig.generalPurposeCPs);
				targetConfig.softwareMSUsUsed = (int)(targetConfig.softwareMSUs
						*ratio);                  
				
			}
		}
	}
	
	/**
	 * Builds the engine limits text that replaces #L in the first message. zAAP, zIIP, IFL and ICF
	 * limits are listed only when positive. The zAAP and zIIP limits depend on the GP count
	 * requested.
	 */
	private void appendMaxMachineInfoToErrorMessage(LSPRProcessorConfig targetConfig) {
		String host = translateProcessorNameToZPCRModel(targetConfig.targetProcessor );
		String softwareHost = translateProcessorNameToZPCRModel(targetConfig.targetProcessor );
		
		int maxGeneralPurposeCPs = LPHost.getMaxTraditionalCPs(softwareHost);
		
		int maxStandardZAAPs = FamilyKeys.getStandardZAAPs(
				((targetConfig.familyKey != null) ? 
						targetConfig.familyKey :
						LPHost.getFamilyKey(host)), 
						targetConfig.generalPurposeCPs);
		
		int maxStandardZIIPs = FamilyKeys.getStandardZIIPs(
				((targetConfig.familyKey != null) ? 
						targetConfig.familyKey :
						LPHost.getFamilyKey(host)), 
						targetConfig.generalPurposeCPs);
		int maxIFLCPs = LPHost.getMaxIFLCPs(host);
		int maxICFCPs = LPHost.getMaxICFCPs(host);
		
		int totalEnginesAllowed = LPHost.getAvailableCPs(host);
		StringBuffer info = new StringBuffer(50);
		info.append(" Maximum General Purpose CPs allowed=" + maxGeneralPurposeCPs);
		//add the strings only if we found a match
		info.append((maxStandardZAAPs > 0) ? " Maximum zAAP CPs allowed=" + maxStandardZAAPs + " " : " ");
		info.append((maxStandardZIIPs > 0) ? " Maximum zIIP CPs allowed=" + maxStandardZIIPs + " " : " ");
		info.append((maxIFLCPs > 0) ? " Maximum IFL CPs allowed=" + maxIFLCPs + " " : " ");
		info.append((maxICFCPs > 0) ? "Maximum ICF CPs allowed=" + maxICFCPs : " ");
		info.append(" Total CPs defined can not exceed="+totalEnginesAllowed);
		targetConfig.lparConfigurationMessages[0] = targetConfig.lparConfigurationMessages[0].replaceAll("#L", info.toString());
	}
	
	/**
	 * Method to return a String array of SCP types based on the selection input and the
	 * processor family
	 * @param key family key from LSPR
	 * @param scpType selection value 1=z/OS, 2=z/VM, 3=z/VSE, 5=Linux, other=CFCC
	 * @return a String array of SCP types based on the selection input and the processor family
	 */
	private String[] getSCPs(String key, int scpType) {
		ArrayList<String> selectedSCPs = new ArrayList<String>(); 
		// Filters the family's supported SCPs by name prefix. Type 4 and every value other than 1,
		// 2, 3 and 5 select CFCC. The order follows the iteration order of the set FamilyKeys
		// returns, and no match gives an empty array.
		Set<String> scpsSupported = FamilyKeys.supportedSCPs(key);
		
		switch (scpType) {
			
		case 1:
			for (String scp : scpsSupported) {
				if (scp.startsWith("z/OS"))
					selectedSCPs.add(scp);
			}
			break;
		case 2:
			for (String scp : scpsSupported) {
				if (scp.startsWith("z/VM"))
					selectedSCPs.add(scp);
			}
			break;
		case 3:
			for (String scp : scpsSupported) {
				if (scp.startsWith("z/VSE"))
					selectedSCPs.add(scp);
			}
			break;			
		case 5:
			for (String scp : scpsSupported) {
				if (scp.startsWith("Linux"))
					selectedSCPs.add(scp);
			}
			break;			
		default: //For CF
			for (String scp : scpsSupported) {
				if (scp.startsWith("CFCC"))
					selectedSCPs.add(scp);
			}
			break;			
		}
		
		String[] scps = new String[selectedSCPs.size()];
		
		return selectedSCPs.toArray(scps);
	}
	
	/**
	 * Only codes 100 and 101 are looked up; any other code returns the fixed text "Invalid code"
	 * without reading the catalogue.
	 */
	public String getLegalMessage(int code){
		if ((code != 100) && (code != 101))
			return "Invalid code";
		
		return messages.getMessage(code);
	}
	

}
