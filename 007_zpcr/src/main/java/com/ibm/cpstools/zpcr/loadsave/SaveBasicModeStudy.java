package com.ibm.cpstools.zpcr.loadsave;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.xml.XMLStudy;

import java.util.Iterator;

import javax.swing.JFrame;

/**
 * Builds the XML elements of a zPCR Basic Mode Study, including the host
 * and partition configuration, and writes them out to a study file.
 */
public class SaveBasicModeStudy extends SaveStudy{

	static String copyright(){return "\n\n(C) Copyright Example Vendor 2002, 2025.\n\n";}
    // Partition Configuration
    protected LPARConfig lpConfig;
    protected LPARHostDetail lpHost;
    /**
     * Create a new SaveBasicModeStudy
     * @param study The study being saved to a file.
     * @param config The partition configuration associated with the study.
     * @param frame The frame that launched this save study.
     * @param saveAs A boolean that indicates whether the SAVEAS operation was
     * used to save this particular file.
     */
    public SaveBasicModeStudy(Study study, LPARConfig config, JFrame frame, boolean saveAs) {
    	super(study);
	    this.saveAs = saveAs;
	    lpConfig = config;
		this.frame = frame;
		// config must be non-null, because lpHost() is called on it before createStudy runs its
		// null checks.
		lpHost = lpConfig.lpHost();
		createStudy(true);
	}

    /**
     * Create a new SaveBasicModeStudy that is saved under a given file name
     * and records a zCP3000 version.
     * @param study The study being saved to a file.
     * @param config The partition configuration associated with the study.
     * @param fileName The file name the study is written to.
     * @param zCP3000Version The zCP3000 version written into the study.
     */
	public SaveBasicModeStudy(Study study, LPARConfig config, String fileName, String zCP3000Version) {
    	super(study);
    	lpConfig = config;
    	// As with the other constructor, config must be non-null here.
    	lpHost = lpConfig.lpHost();
	    this.fileName = fileName;
	    this.zCP3000Version = zCP3000Version;
	    createStudy(true);
	}

    /**
     * Builds up the element list of the study document and, if requested,
     * writes it out as an XML file.
     */
    private void createStudy(boolean writeOutStudyFile) {

	    // Processors must be loaded before any section is built. The order of the create calls
	    // below is the order of elements in the file, with trailers last.
	    processors = study.getProcessors();

    	// Create all of the main section headers
    	createHeaders();

		createZPCRVersion();
		
		createStudyFileVersion();

		createLocaleInfo();
		
		// If present, put the zCP3000 version in
		if (zCP3000Version != null) {
			// The zCP3000 version is only recorded when one was supplied, which is only possible
			// through the file-name constructor.
			createZCP3000Version(zCP3000Version);
		}

		// SI Ref CPU
		createSIRefCPU();
		
		// Create configuration description
		createConfigurationDescription(lpConfig);

	    // Only write out a Host when there is a valid configuration
	    if (lpConfig != null && lpConfig.isValid())
	    {
		    createHost(lpConfig);

		    // Create all active partitions
		    createPartitionInfo();
	    }
	    else if (lpConfig != null && study.hasConfigChanged())
	    {
	    	// The LPAR definitions are in error (or missing), so all
	    	// partition definitions are set to "excluded"
			StringBuffer message = new StringBuffer();
			// The embedded quotes are escaped so they appear literally in the message.
			message.append("LPAR definition errors exist (or none are defined), all LPAR definitions will be reset to be \"excluded\" from the study.\n");
		    displayErrorMessage(message.toString());
		    // This changes lpConfig itself, not just the saved output, so the caller's
		    // configuration stays excluded after the save.
		    lpConfig.excludeAllPartitions();

		    createHost(lpConfig);
		    createPartitionInfo();
	    }

		// Create Study ID if defined
		if (study.studyID() != null) { 
			createStudyID();
		}

	    // Create ListPartitionReport Table settings
	    createLSPRTableSettings();

		// Create all trailers now
		createTrailers();

		// Writing happens only after trailers are added, so the element list is complete. The
		// stored study file name is not updated in CP3000 mode.
		if (writeOutStudyFile) {
			// Write the study file
			if (fileName != null) {
			    // An explicit file name takes precedence. Otherwise the no-argument write is used.
			    writeStudyFile(fileName);
			} else {
			    writeStudyFile();
			}
			// Remember the study file name
			if (!study.isCP3000Mode()) {
	            StudyFiles studyFiles = StudyFiles.getSingleton(null);
	            studyFiles.setStudyFilename(fileName); 
			}
		}
   }

    private void createPartitionInfo() {

	    LPARDetail lpDetail;
	    // Partitions are written in iterator order. Deleted partitions are skipped, and a type
	    // outside 0 to 4 writes nothing.
	    Iterator<LPARDetail> iterator = lpConfig.getIterator();
	    while (iterator.hasNext()) {
	    	lpDetail = iterator.next();
	    	if (!lpDetail.isDeleted()) {
	        	// Create PartitionGroup and all of it's parts
	        	switch (lpDetail.getPartitionType()) 
	        	{
	        	    // Type codes map as 0 general purpose, 1 IFL, 2 ICF, 3 zAAP, 4 zIIP, and each
	        	    // type uses its own section tag pair.
	        	    case PCRDefaults.GENERAL_PURPOSE:
	        	    	createGeneralPurposePartition(lpDetail);
	        	    	break;
	        	    case PCRDefaults.IFL:
	        	    	createIFLPartition(lpDetail);
	        	    	break;
	        	    case PCRDefaults.ICF:
	        	    	createICFPartition(lpDetail);
	        	    	break;
	        	    case PCRDefaults.ZAAP:
	        	    	createZAAPPartition(lpDetail);
	        	    	break;
	        	    case PCRDefaults.ZIIP:
	        	    	createZIIPPartition(lpDetail);
	        	    	break;
	        	}
	    	}
	    }
    }


    private void createGeneralPurposePartition(LPARDetail lpDetail) {

    	StringBuffer buffer = new StringBuffer();
    	int index = 0;
    	// The general purpose section is opened with tag 8 and closed with tag 9. Copied-source
    	// details must be added before the close tag so they stay inside the section.
    	elements.add("   " + XMLStudy.sectionTags[8]);
    	createPartitionDetail(lpDetail, buffer, index);
    	
		// If the partition was copied from either a RMF or a study, write
		// where it came from before we close this section
	    if (lpDetail.isCopiedFromStudy() || lpDetail.isCopiedFromRMF()) {
	    	createCopiedStudyInfo(lpDetail, buffer);
	    }

    	elements.add("   " + XMLStudy.sectionTags[9]);
    }



    private void createZAAPPartition(LPARDetail lpDetail) {

    	StringBuffer buffer = new StringBuffer();
    	int index = 0;
    	// zAAP partitions use section tags 14 and 15.
    	elements.add("   " + XMLStudy.sectionTags[14]);
    	createPartitionDetail(lpDetail, buffer, index);
    	
		// If the partition was copied from either a RMF or a study, write
		// where it came from before we close this section
	    if (lpDetail.isCopiedFromStudy() || lpDetail.isCopiedFromRMF()) {
	    	createCopiedStudyInfo(lpDetail, buffer);
	    }

    	elements.add("   " + XMLStudy.sectionTags[15]);
    }



    private void createZIIPPartition(LPARDetail lpDetail) {

    	StringBuffer buffer = new StringBuffer();
    	int index = 0;
    	// zIIP partitions use section tags 16 and 17.
    	elements.add("   " + XMLStudy.sectionTags[16]);
    	createPartitionDetail(lpDetail, buffer, index);

		// If the partition was copied from either a RMF or a study, write
		// where it came from before we close this section
	    if (lpDetail.isCopiedFromStudy() || lpDetail.isCopiedFromRMF()) {
	    	createCopiedStudyInfo(lpDetail, buffer);
	    }

    	elements.add("   " + XMLStudy.sectionTags[17]);
    }


    private void createIFLPartition(LPARDetail lpDetail) {

    	StringBuffer buffer = new StringBuffer();
    	int index = 0;
    	// IFL partitions use section tags 10 and 12 is not used here; IFL uses 10 and 11.
    	elements.add("   " + XMLStudy.sectionTags[10]);
    	createPartitionDetail(lpDetail, buffer, index);

		// If the partition was copied from either a RMF or a study, write
		// where it came from before we close this section
	    if (lpDetail.isCopiedFromStudy() || lpDetail.isCopiedFromRMF()) {
	    	createCopiedStudyInfo(lpDetail, buffer);
	    }

    	elements.add("   " + XMLStudy.sectionTags[11]);
    }


    private void createICFPartition(LPARDetail lpDetail) {

    	StringBuffer buffer = new StringBuffer();
    	int index = 0;
    	// ICF partitions use section tags 12 and 13.
    	elements.add("   " + XMLStudy.sectionTags[12]);
    	createPartitionDetail(lpDetail, buffer, index);

		// If the partition was copied from either a RMF or a study, write
		// where it came from before we close this section
	    if (lpDetail.isCopiedFromStudy() || lpDetail.isCopiedFromRMF()) {
	    	createCopiedStudyInfo(lpDetail, buffer);
	    }

    	elements.add("   " + XMLStudy.sectionTags[13]);
    }


	/**
	 * Callers always pass index 0 and a fresh buffer. The buffer is shared with the helper methods
	 * below, each of which resets it before use.
	 */
	private void createPartitionDetail(LPARDetail lpDetail, StringBuffer buffer, 
		    int index) {	    
    	
	    /*
	     * If the name contains any embedded quotes, then they need to be
	     * escaped so they can't be mistaken as the end of the name.
	     */
	    buffer.append("      ");
	    buffer.append(XMLStudy.partitionTags[index]);
	    buffer.append(checkNameForSpecialCharacters(lpDetail.getPartitionName()));
	    index++;
	    buffer.append(XMLStudy.partitionTags[index]);
	    elements.add(buffer.toString());
	    buffer.setLength(0);
	
	    index++;
	    buffer.append("      ");
	    buffer.append(XMLStudy.partitionTags[index]);
	    buffer.append(lpDetail.getSCPName());
	    index++;
	    buffer.append(XMLStudy.partitionTags[index]);
	    elements.add(buffer.toString());
	    buffer.setLength(0);
	
	    index++;
	    buffer.append("      ");
	    buffer.append(XMLStudy.partitionTags[index]);
	    buffer.append(""+lpDetail.getWorkload());
	    index++;
	    buffer.append(XMLStudy.partitionTags[index]);
	    elements.add(buffer.toString());
	    buffer.setLength(0);
	
	    index++;
	    buffer.append("      ");
	    buffer.append(XMLStudy.partitionTags[index]);
	    buffer.append(lpDetail.getLPMode());
	    index++;
	    buffer.append(XMLStudy.partitionTags[index]);
	    elements.add(buffer.toString());
	    buffer.setLength(0);
	
	    index++;
	    buffer.append("      ");
	    buffer.append(XMLStudy.partitionTags[index]);
	    buffer.append(lpDetail.getNumberOfLCPs());
	    index++;
	    buffer.append(XMLStudy.partitionTags[index]);
	    elements.add(buffer.toString());
	    buffer.setLength(0);
	
	    index++;
	    // Unparked CPs and the estimated-parked flag are indented one level deeper than the other
	    // fields.
	    buffer.append("         ");
	    buffer.append(XMLStudy.partitionTags[index]);
	    buffer.append(lpDetail.getUnParkedCPs());
	    index++;
	    buffer.append(XMLStudy.partitionTags[index]);
	    elements.add(buffer.toString());
	    buffer.setLength(0);
	
	    index++;
	    buffer.append("         ");
	    buffer.append(XMLStudy.partitionTags[index]);
	    buffer.append(lpDetail.isEstimatedParkedCPs());
	    index++;
	    buffer.append(XMLStudy.partitionTags[index]);
	    elements.add(buffer.toString());
	    buffer.setLength(0);
	
	    index++;
	    buffer.append("      ");
	    buffer.append(XMLStudy.partitionTags[index]);
	    buffer.append(""+lpDetail.getShareWeight());
	    index++;
	    buffer.append(XMLStudy.partitionTags[index]);
	    elements.add(buffer.toString());
	    buffer.setLength(0);
	
	    index++;
	    buffer.append("      ");
	    buffer.append(XMLStudy.partitionTags[index]);
	    buffer.append(lpDetail.isHardCapped());
	    index++;
	    buffer.append(XMLStudy.partitionTags[index]);
	    elements.add(buffer.toString());
	    buffer.setLength(0);
	
	    // Tags are read in open/close pairs, partitionTags[index] and [index + 1]. The fixed
	    // fields above use pairs 0 to 17, so index is 18 here. Each optional block below either
	    // jumps to its own pair or advances by 2 to stay in step.
	    index++;
	    // Account for any of the four possible attachable partitions
	    // Only write out the attach IDs if there truly is an attachable pair
	    if (lpDetail.associatedZAAPPartitionPresent()) {
	    	index = 20;
			buffer.append("      ");
			buffer.append(XMLStudy.partitionTags[index]);
			buffer.append(""+lpDetail.getZAAPKey());
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
		    buffer.setLength(0);
		    index++;
	    } else {
	    	// Skipping by 2 keeps index where the zAAP block would have left it (20), so the next
	    	// block lands on 22 either way.
	    	index = index + 2;
	    }

	    if (lpDetail.associatedZIIPPartitionPresent()) {
	    	index = 22;
		    buffer.append("      ");
		    buffer.append(XMLStudy.partitionTags[index]);
		    buffer.append(""+lpDetail.getZIIPKey());
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
		    buffer.setLength(0);
		    index++;
	    } else {
	    	index = index + 2;
	    }

	    if (lpDetail.associatedIFLPartitionPresent()) {
	    	index = 24;
		    buffer.append("      ");
		    buffer.append(XMLStudy.partitionTags[index]);
		    buffer.append(""+lpDetail.getIFLKey());
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
		    buffer.setLength(0);
		    index++;
	    } else {
	    	index = index + 2;
	    }

	    if (lpDetail.associatedICFPartitionPresent()) {
	    	index = 26;
		    buffer.append("      ");
		    buffer.append(XMLStudy.partitionTags[index]);
		    buffer.append(""+lpDetail.getICFKey());
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
		    buffer.setLength(0);
		    index++;
	    } else {
	    	index = index + 2;
	    }

	    // If the associated parent is absent it will contain -1.
	    // We should only supply this data if it's available.
	    if (lpDetail.getParentKey() != -1) {
	    	index = 28;
		    buffer.append("      ");
		    buffer.append(XMLStudy.partitionTags[index]);
		    buffer.append(""+lpDetail.getParentKey());
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
		    buffer.setLength(0);
		    index++;
	    }

	    // If there's an ABSC capped percentage or the field is populated, write
	    // out the Capped % # information
	    if (lpDetail.getABSCappingUsed() || lpDetail.getABSCappingInputValid()) {
	    	// This uses fixed pair 38/39, independent of whatever index the earlier optional
	    	// blocks left behind.
	    	index = 38;
		    buffer.append("      ");
		    buffer.append(XMLStudy.partitionTags[index]);
		    buffer.append(CFloat.toString(lpDetail.getABSCapping(), 2));
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
		    buffer.setLength(0);
		    index++;
	    }

	    // Write out the SMT benefit (in percentage units) together with
	    // whether it was measured and whether it is used.
	    if (lpDetail.getSMTBenefitInputUsable()) {
	    	index = 40;
		    buffer.append("      ");
		    buffer.append(XMLStudy.partitionTags[index]);
		    // This value is written in percentage units
		    buffer.append(CFloat.toString(lpDetail.getSMTBenefit() * 100.0F, 1));
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
		    buffer.setLength(0);

	    	index++;
		    buffer.append("      ");
		    buffer.append(XMLStudy.partitionTags[index]);
	    	buffer.append(lpDetail.getSMTBenefitMeasured());
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
		    buffer.setLength(0);

	    	index++;
		    buffer.append("      ");
		    buffer.append(XMLStudy.partitionTags[index]);
	    	buffer.append(lpDetail.getSMTBenefitUsed());
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
		    buffer.setLength(0);
		    index++;
	    }

	    // The include-in-study flag is always written, regardless of which optional elements
	    // preceded it.
	    index = 30;
	    buffer.append("      ");
	    buffer.append(XMLStudy.partitionTags[index]);
	    buffer.append(lpDetail.includeInStudy());
	    index++;
	    buffer.append(XMLStudy.partitionTags[index]);
	    // The buffer is not cleared after this element. Every block below must call setLength(0)
	    // before reusing it, or this element's text would be repeated.
	    elements.add(buffer.toString());
	    
		// If a topology has been entered for this partition, write
		// it out now.
		if (lpDetail.getLparTopology() != null) {
			/* For Topology, multiple values are written in a single
			 * element, separated by spaces.
			 */
		    index = 78;
	    	buffer.setLength(0);
	    	buffer.append("         ");
		    buffer.append(XMLStudy.partitionTags[index]);
			// Topology values go into a single element separated by spaces. For example, ["A",
			// "B"] becomes "A B" once the trailing space is stripped. An empty list writes the
			// open tag directly followed by the close tag.
			for (String tokenValue : lpDetail.getLparTopology()) {
				buffer.append(tokenValue).append(" ");
			}
		    if (lpDetail.getLparTopology().size() > 0) {
		    	// Strip off trailing " "
		    	buffer.setLength(buffer.length() - 1);
		    }
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
		    // Flag a changed topology
		    if (lpDetail.getLparTopologyChange()) {
		    	index = 80;
		    	buffer.setLength(0);
		    	buffer.append("         ");
			    buffer.append(XMLStudy.partitionTags[index]);
			    buffer.append("TRUE");
			    index++;
			    buffer.append(XMLStudy.partitionTags[index]);
			    elements.add(buffer.toString());
		    }
	    }
		
		// Conditionally write out LCPs > Drawer check
	    if (lpDetail.lcpsExceedDrawerAllowed()) {
	    	index = 70;
	    	buffer.setLength(0);
	    	buffer.append("         ");
		    buffer.append(XMLStudy.partitionTags[index]);
		    buffer.append(lpDetail.lcpsExceedDrawerAllowed());
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
	    }

	    // Only write out the utilization when it isn't negative.
	    if (lpDetail.utilization() >= 0.0F) {
	    	index = 32;
	    	buffer.setLength(0);
	    	buffer.append("      ");
		    buffer.append(XMLStudy.partitionTags[index]);
		    buffer.append(lpDetail.utilization());
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
	    }

	    // SR Boost type and class for boosted GP and zIIP partitions.
	    if ((lpDetail.gpPartition() || lpDetail.ziipPartition()) && lpDetail.isSRBoosted()) {
	    	index = 72;
	    	buffer.setLength(0);
	    	buffer.append("         ");
		    buffer.append(XMLStudy.partitionTags[index]);
		    buffer.append(lpDetail.srBoostType());
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());

	    	index = 74;
	    	buffer.setLength(0);
	    	buffer.append("         ");
		    buffer.append(XMLStudy.partitionTags[index]);
		    buffer.append(lpDetail.srBoostClass());
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
	    }

	    /*
		 * If SMF 113 data is present, define its elements
		 */
		if (lpDetail.smf113DataPresent())
		{
			storeSMF113metrics(lpDetail, buffer);
		}
		
		// Only zAAP (3) and zIIP (4) partitions carry offload metrics. Other types skip this call.
		if (lpDetail.getPartitionType() == PCRDefaults.ZAAP) {
			createZAAPZIIPOffloadMetrics(lpDetail, buffer);
		} else if (lpDetail.getPartitionType() == PCRDefaults.ZIIP) {
			createZAAPZIIPOffloadMetrics(lpDetail, buffer);
		}
	    
    }



	private void storeSMF113metrics(LPARDetail lpDetail, StringBuffer buffer) {

		// The family key tells whether the processor uses the two level
		// cache format (L2 local/remote) or the L3/L4 format.
		String familyKey = lpDetail.familyKey();
		// SMF 113 elements use fixed pairs: 46/47 and 48/49 first, then the cache pairs, then 60
		// to 65 (CPI, SCP L1M and the family key).
		int index = 46;
	    buffer.setLength(0);
    	buffer.append("      ");
	    buffer.append(XMLStudy.partitionTags[index]);
	    buffer.append(lpDetail.l1mp());
	    index++;
	    buffer.append(XMLStudy.partitionTags[index]);
	    elements.add(buffer.toString());
	    buffer.setLength(0);

    	index++;
	    buffer.setLength(0);
    	buffer.append("      ");
	    buffer.append(XMLStudy.partitionTags[index]);
	    buffer.append(lpDetail.memp());
	    index++;
	    buffer.append(XMLStudy.partitionTags[index]);
	    elements.add(buffer.toString());

	    index++;
	    // The family key decides which cache metrics are stored: L2 local/remote at pairs 50 to
	    // 53, or L3/L4 at pairs 54 to 59. The index increments at the end of each branch are
	    // overridden by the fixed assignment that follows.
	    if (FamilyKeys.cpumfTwoLevelCacheFormat(familyKey))
		{
    	    index = 50;
		    buffer.setLength(0);
	    	buffer.append("      ");
		    buffer.append(XMLStudy.partitionTags[index]);
		    buffer.append(lpDetail.l2lp());
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
		    buffer.setLength(0);
	
	    	index++;
		    buffer.setLength(0);
	    	buffer.append("      ");
		    buffer.append(XMLStudy.partitionTags[index]);
		    buffer.append(lpDetail.l2rp());
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
		    index++;
	    }
	    else 
	    {
	    	// Otherwise write the L3 and L4 metrics
	    	index = 54;
		    buffer.setLength(0);
	    	buffer.append("      ");
		    buffer.append(XMLStudy.partitionTags[index]);
		    buffer.append(lpDetail.l3p());
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
		    buffer.setLength(0);
	
	    	index++;
		    buffer.setLength(0);
	    	buffer.append("      ");
		    buffer.append(XMLStudy.partitionTags[index]);
		    buffer.append(lpDetail.l4lp());
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
		    buffer.setLength(0);
	
	    	index++;
		    buffer.setLength(0);
	    	buffer.append("      ");
		    buffer.append(XMLStudy.partitionTags[index]);
		    buffer.append(lpDetail.l4rp());
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
		    index++;
	    }

    	index = 60;
	    buffer.setLength(0);
    	buffer.append("      ");
	    buffer.append(XMLStudy.partitionTags[index]);
	    buffer.append(lpDetail.cpi());
	    index++;
	    buffer.append(XMLStudy.partitionTags[index]);
	    elements.add(buffer.toString());

	    index++;
	    buffer.setLength(0);
    	buffer.append("      ");
	    buffer.append(XMLStudy.partitionTags[index]);
	    buffer.append(lpDetail.scpl1m());
	    index++;
	    buffer.append(XMLStudy.partitionTags[index]);
	    elements.add(buffer.toString());
	    
	    // The family key identifies the processor the SMF 113 data was
	    // collected from.
	    index++;
	    buffer.setLength(0);
    	buffer.append("      ");
	    buffer.append(XMLStudy.partitionTags[index]);
	    buffer.append(familyKey);
	    index++;
	    buffer.append(XMLStudy.partitionTags[index]);
	    elements.add(buffer.toString());
	}



	/**
	 * Writes out where a copied partition came from (a study or an RMF file).
	 * @param lpDetail The copied partition.
	 */
	private void createCopiedStudyInfo(LPARDetail lpDetail, StringBuffer buffer) {

    	// Pair 66/67 holds the copied flag and pair 68/69 holds the escaped source path.
    	int index = 66;
	    buffer.setLength(0);
    	buffer.append("      ");
	    buffer.append(XMLStudy.partitionTags[index]);
	    // This expression is true whenever either copied flag is true. The callers only reach this
	    // method when one of them is set, so the written value is true in every case shown.
	    buffer.append(lpDetail.isCopiedFromStudy() ? 
	    		lpDetail.isCopiedFromStudy() : lpDetail.isCopiedFromRMF());
	    index++;
	    buffer.append(XMLStudy.partitionTags[index]);
	    elements.add(buffer.toString());

	    index++;
	    buffer.setLength(0);
    	buffer.append("      ");
	    buffer.append(XMLStudy.partitionTags[index]);
	    // When both flags are set, the study file path takes precedence over the RMF file path.
	    buffer.append(lpDetail.isCopiedFromStudy() ? 
	    		checkNameForSpecialCharacters(lpDetail.pathToStudyFile()) :
	    			checkNameForSpecialCharacters(lpDetail.pathToRMFFile()));
	    index++;
	    buffer.append(XMLStudy.partitionTags[index]);
	    elements.add(buffer.toString());
	}

	private void createZAAPZIIPOffloadMetrics(LPARDetail lpDetail, StringBuffer buffer) {
		
		// Offload values of zAAP and zIIP partitions
		int index = 0;
		switch (lpDetail.getPartitionType()) {
		case PCRDefaults.ZAAP: 
			// Offload percentages of 1.0 or more are not written. Only values below 1.0 produce an
			// element.
			if (lpDetail.percentZAAPOffload() < 1.0f) {
			    index = 34;
			    buffer.setLength(0);
		    	buffer.append("      ");
			    buffer.append(XMLStudy.partitionTags[index]);
			    buffer.append(lpDetail.percentZAAPOffload());
			    index++;
			    buffer.append(XMLStudy.partitionTags[index]);
			    elements.add(buffer.toString());
			}
			break;
		case PCRDefaults.ZIIP:
			if (lpDetail.percentZIIPOffload() < 1.0f) {
				index = 36;
			    buffer.setLength(0);
		    	buffer.append("      ");
			    buffer.append(XMLStudy.partitionTags[index]);
			    buffer.append(lpDetail.percentZIIPOffload());
			    index++;
			    buffer.append(XMLStudy.partitionTags[index]);
			    elements.add(buffer.toString());
			}
			
			break;
		default:
			// For any type other than 3 or 4, nothing is written, including the loading element
			// below.
			return;
		}

		// The loading element (pair 76/77) is written only for a value greater than zero.
		if (lpDetail.getEdfRmfzIIPzAAPLoading() > 0.0f) {
	    	index = 76;
	    	buffer.setLength(0);
	    	buffer.append("      ");
		    buffer.append(XMLStudy.partitionTags[index]);
		    buffer.append(lpDetail.getEdfRmfzIIPzAAPLoading());
		    index++;
		    buffer.append(XMLStudy.partitionTags[index]);
		    elements.add(buffer.toString());
		}
	}

}
