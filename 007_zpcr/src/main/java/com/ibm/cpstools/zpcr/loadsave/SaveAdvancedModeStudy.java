/*
 * Turns a study's LPAR configurations into XML lines and writes them out as a study file, all from
 * inside either constructor. Each constructor captures the study's configuration set and calls
 * createStudy, which appends lines to the inherited elements list in a fixed order: header and
 * version items, a count of defined configurations, one section per configuration with its host
 * and partition data, then the study ID, table settings and trailers, and finally the file write.
 * Partition output branches by partition type into small wrappers that all share
 * createPartitionDetail, which writes the required tags first and optional ones only when their
 * data is present. Tag text is taken from XMLStudy arrays by fixed index, and in every pair used
 * here the opening tag sits at an even index with its closing tag at the next odd one.
 */
package com.ibm.cpstools.zpcr.loadsave;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.xml.XMLStudy;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;

public class SaveAdvancedModeStudy extends SaveStudy
{

  /**
   * Configuration set read from the study at construction; createStudy walks only its defined
   * configurations, in list order.
   */
  private LPARConfigurations lpConfigurations;

  //----------------------------------------------------------------------------

  static String copyright()
  {
    return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
  }

  //----------------------------------------------------------------------------

  public SaveAdvancedModeStudy(Study study,
                           JFrame frame,
                           boolean saveAs)
  {
    super(study);

    this.saveAs = saveAs;
    this.frame = frame;
    lpConfigurations = study.lparConfigurations();

    // Builds and writes the study at once; this constructor assigns no file name, so unless the
    // superclass supplies one, createStudy takes the no-argument writeStudyFile branch.
    createStudy(true);

  }

  /**
   * Writes the study's LPAR configurations to the given file and records a zCP3000 version.
   */
  public SaveAdvancedModeStudy(Study study, String fileName, String zCP3000Version)
  {
    super(study);
    this.fileName = fileName;
    this.zCP3000Version = zCP3000Version;
    lpConfigurations = study.lparConfigurations();
    // No frame or saveAs flag is assigned here; a non-null fileName sends createStudy to
    // writeStudyFile(fileName).
    createStudy(true);
  }

  //----------------------------------------------------------------------------

  private void createStudy(boolean writeOutStudyFile)
  {

    // Fills the inherited processors field before any section is built, so the header and host
    // steps that follow see the study's current processors.
    processors = study.getProcessors();

    // Housekeeping : ZPCR related information

    createHeaders();
    createZPCRVersion();
    createStudyFileVersion();
    createLocaleInfo();
    // The version element is written only when a version string was given, which only the
    // file-name constructor can supply.
    if(zCP3000Version != null)
      createZCP3000Version(zCP3000Version);
    createSIRefCPU();

    ArrayList<LPARConfig> configs = lpConfigurations.getDefinedLPARConfigs();

    // The count covers every list entry, including null or invalid ones, and each entry gets its
    // own section pair below, so two defined configurations give <Defined>2</Defined> followed by
    // two sections.
    createConfigurationsDefined(configs.size());

    for(int i = 0; i < configs.size(); i++)
    {
      // The opening and closing section tags (38/39) are added on every pass whatever the
      // configuration's state, which keeps the section count equal to the Defined value.
      elements.add("   " + XMLStudy.sectionTags[38]);
      LPARConfig lpConfig = configs.get(i);
      
      createConfigurationInformation(lpConfig);
  
      // Three outcomes: a valid configuration gets host and partition data; an invalid one whose
      // study has changed is shown an error, excluded and then written in full; an invalid,
      // unchanged one gets only its configuration information, with no host or partitions.
      if(lpConfig != null && lpConfig.isValid())
      {
        createHost(lpConfig);
        createPartitionInfo(lpConfig);
      }
      
      // Invalid configuration: exclude all partitions before saving
      else if(lpConfig != null && study.hasConfigChanged())
      {
        StringBuffer line = new StringBuffer();
        
        line.append("LPAR definition errors exist, all LPAR definitions ");
        line.append("will be reset to be \"excluded\" from the study.\n");
        
        displayErrorMessage(line.toString());
        
        // This changes the configuration object held in the study's list, not a copy, so the
        // exclusion persists after the save.
        lpConfig.excludeAllPartitions();
        
        createHost(lpConfig);
        createPartitionInfo(lpConfig);
      }
      
      elements.add("   " + XMLStudy.sectionTags[39]);
    }
   
    // The study ID element is omitted entirely when the study has none.
    if(study.studyID() != null)
      createStudyID();

    createLSPRTableSettings();
    
    // Finally, terminate the XML.
   
    createTrailers();

    StudyFiles sf = StudyFiles.getSingleton(null);

    // Create/write out the Study file, using the known file name if there
    // is one.
    if (writeOutStudyFile == true)
    {
      // writeOutStudyFile is always true from both constructors; after writing, the StudyFiles
      // singleton records whatever the fileName field holds at that point.
      if(fileName != null)
        writeStudyFile(fileName);
      else
        writeStudyFile();

      // Remember the name of the file the study was saved to.
      sf.setStudyFilename(fileName);
    }
  }

  //----------------------------------------------------------------------------

  protected void createConfigurationsDefined(int defined)
  {
    // Wraps a single count line in section tags 36/37; for example, 3 gives "
    // <Defined>3</Defined>" between them.
    StringBuffer line = new StringBuffer();

    elements.add("   " + XMLStudy.sectionTags[36]);
    
    line.append("      "); // 6 spaces
    line.append("<Defined>");
    line.append(defined);
    line.append("</Defined>");
    
    elements.add(line.toString());
    
    elements.add("   " + XMLStudy.sectionTags[37]);
  }
  
  //----------------------------------------------------------------------------

  private void createPartitionInfo(LPARConfig lpConfig)
  {
    // Deleted partitions are skipped, and a partition whose type matches none of the five cases
    // writes nothing, so output order follows the iterator over the remaining partitions.
    Iterator <LPARDetail> details = lpConfig.getIterator();

    // dump only the non-deleted partitions
    while(details.hasNext())
    {
      LPARDetail lpDetail = details.next();

      if(!lpDetail.isDeleted())
      {
        switch(lpDetail.getPartitionType())
        {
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

  //----------------------------------------------------------------------------

  private void createGeneralPurposePartition(LPARDetail lpDetail)
  {
    // General purpose partitions use section tags 8/9. The index starts at 0 and is passed by
    // value, so createPartitionDetail's increments never return here; the buffer is shared with
    // the helpers and must be empty on entry.
    StringBuffer line = new StringBuffer();
    int index = 0;

    elements.add("      " + XMLStudy.sectionTags[8]);
    
    createPartitionDetail(lpDetail, line, index);
    
    // Copy origin is written only when the partition came from another study or from RMF data.
    if(lpDetail.isCopiedFromStudy() || lpDetail.isCopiedFromRMF())
      createCopiedStudyInfo(lpDetail, line);
    
    elements.add("      " + XMLStudy.sectionTags[9]);
  }

  //----------------------------------------------------------------------------
  
  private void createZAAPPartition(LPARDetail lpDetail)
  {
    // zAAP partitions use section tags 14/15, with the same detail and copy-origin steps as the
    // other wrappers.
    StringBuffer line = new StringBuffer();
    int index = 0;

    elements.add("      " + XMLStudy.sectionTags[14]);

    createPartitionDetail(lpDetail, line, index);

    if(lpDetail.isCopiedFromStudy() || lpDetail.isCopiedFromRMF())
      createCopiedStudyInfo(lpDetail, line);

    elements.add("      " + XMLStudy.sectionTags[15]);
  }

  //----------------------------------------------------------------------------

  private void createZIIPPartition(LPARDetail lpDetail)
  {
    // zIIP partitions use section tags 16/17.
    StringBuffer line = new StringBuffer();
    int index = 0;

    elements.add("      " + XMLStudy.sectionTags[16]);

    createPartitionDetail(lpDetail, line, index);

    if(lpDetail.isCopiedFromStudy() || lpDetail.isCopiedFromRMF())
      createCopiedStudyInfo(lpDetail, line);

    elements.add("      " + XMLStudy.sectionTags[17]);
  }

  //----------------------------------------------------------------------------

  private void createIFLPartition(LPARDetail lpDetail)
  {
    // IFL partitions use section tags 10/11.
    StringBuffer line = new StringBuffer();
    int index = 0;

    elements.add("      " + XMLStudy.sectionTags[10]);

    createPartitionDetail(lpDetail, line, index);

    if(lpDetail.isCopiedFromStudy() || lpDetail.isCopiedFromRMF())
      createCopiedStudyInfo(lpDetail, line);

    elements.add("      " + XMLStudy.sectionTags[11]);
  }

  //----------------------------------------------------------------------------

  private void createICFPartition(LPARDetail lpDetail)
  {
    // ICF partitions use section tags 12/13.
    StringBuffer line = new StringBuffer();
    int index = 0;

    elements.add("      " + XMLStudy.sectionTags[12]);

    createPartitionDetail(lpDetail, line, index);

    if(lpDetail.isCopiedFromStudy() || lpDetail.isCopiedFromRMF())
      createCopiedStudyInfo(lpDetail, line);

    elements.add("      " + XMLStudy.sectionTags[13]);
  }

  //----------------------------------------------------------------------------

  private void createPartitionDetail(LPARDetail lpDetail, StringBuffer line,
                                     int index)
  {
    // Create the name of this partition.

    line.append("         ");
    // The first line is appended without clearing the buffer, so it must arrive empty. The
    // required fields use pairs 0/1 name, 2/3 SCP, 4/5 workload, 6/7 LP mode, 8/9 LCPs, 10/11
    // unparked CPs, 12/13 estimated flag, 14/15 share weight and 16/17 hard capped, and each
    // finished line is copied into elements before the buffer is reset.
    line.append(XMLStudy.partitionTags[index]);
    // Only the name is passed through checkNameForSpecialCharacters; the SCP, workload and mode
    // values are inserted as returned.
    line.append(checkNameForSpecialCharacters(lpDetail.getPartitionName()));
    index++;
    line.append(XMLStudy.partitionTags[index]);
    elements.add(line.toString());
    line.setLength(0);

    // Create the SCP associated with this partition.

    index++;
    line.append("         ");
    line.append(XMLStudy.partitionTags[index]);
    line.append(lpDetail.getSCPName());
    index++;
    line.append(XMLStudy.partitionTags[index]);
    elements.add(line.toString());
    line.setLength(0);

    // Create the workload associated with this partition.

    index++;
    line.append("         ");
    line.append(XMLStudy.partitionTags[index]);
    line.append(lpDetail.getWorkload());
    index++;
    line.append(XMLStudy.partitionTags[index]);
    elements.add(line.toString());
    line.setLength(0);

    // Create the LP (Logical Partition) mode identified for this 
    // partition.

    index++;
    line.append("         ");
    line.append(XMLStudy.partitionTags[index]);
    line.append(lpDetail.getLPMode());
    index++;
    line.append(XMLStudy.partitionTags[index]);
    elements.add(line.toString());
    line.setLength(0);

    // Create the number of LCPs that are associated with this partition.

    index++;
    line.append("         ");
    line.append(XMLStudy.partitionTags[index]);
    line.append(lpDetail.getNumberOfLCPs());
    index++;
    line.append(XMLStudy.partitionTags[index]);
    elements.add(line.toString());
    line.setLength(0);

    // Create the number of UNPARKED LCPs that are associated with this 
    // partition.

    index++;
    line.append("         ");
    line.append(XMLStudy.partitionTags[index]);
    line.append(lpDetail.getUnParkedCPs());
    index++;
    line.append(XMLStudy.partitionTags[index]);
    elements.add(line.toString());
    line.setLength(0);

    // Create whether the number of parked CPs is estimated.

    index++;
    line.append("         ");
    line.append(XMLStudy.partitionTags[index]);
    line.append(lpDetail.isEstimatedParkedCPs());
    index++;
    line.append(XMLStudy.partitionTags[index]);
    elements.add(line.toString());
    line.setLength(0);

    // Create the share weight associated with this partition.

    index++;
    line.append("         ");
    line.append(XMLStudy.partitionTags[index]);
    line.append(lpDetail.getShareWeight());
    index++;
    line.append(XMLStudy.partitionTags[index]);
    elements.add(line.toString());
    line.setLength(0);

    // Create whether this partition is hard capped or not.

    index++;
    line.append("         ");
    line.append(XMLStudy.partitionTags[index]);
    line.append(lpDetail.isHardCapped());
    index++;
    line.append(XMLStudy.partitionTags[index]);
    elements.add(line.toString());
    line.setLength(0);

    // Create the keys for the associated zAAP, zIIP, IFL, ICF, or Parent
    // partitions, if any.

    // ZAAP Keys
    // ---------

    index++;
    // From here every optional block sets index to an absolute tag position, so the running
    // counter on entry (18 after hard capped, or higher after skipped blocks) never chooses a tag;
    // the else increments do not affect the output.
    if(lpDetail.associatedZAAPPartitionPresent())
    {
      index = 20;
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(lpDetail.getZAAPKey());
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
      line.setLength(0);
      index++;
    }
    else
    {
      index += 2;
    }

    // ZIIP keys
    // ---------

    if(lpDetail.associatedZIIPPartitionPresent())
    {
      index = 22;
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(lpDetail.getZIIPKey());
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
      line.setLength(0);
      index++;
    }
    else
    {
      index += 2;
    }
  
    // IFL keys
    // --------

    if(lpDetail.associatedIFLPartitionPresent())
    {
      index = 24;
      line.append("      ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(lpDetail.getIFLKey());
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
      line.setLength(0);
      index++;
    }
    else
    {
      index += 2;
    }
  
    // ICF keys
    // --------

    if(lpDetail.associatedICFPartitionPresent())
    {
      index = 26;
      line.append("      ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(lpDetail.getICFKey());
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
      line.setLength(0);
      index++;
    }
    else
    {
      index += 2;
    }
  
    // Parent keys
    // -----------

    if(lpDetail.getParentKey() != -1)
    {
      // A parent key of -1 means no parent and writes nothing; any other value, including 0, is
      // written with tags 28/29.
      index = 28;
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(lpDetail.getParentKey());
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
      line.setLength(0);
      index++;
    }

    // Absolute capping value.
  
    if(lpDetail.getABSCappingUsed() == true ||
       lpDetail.getABSCappingInputValid() == true)
    {
      // Absolute capping is written with tags 38/39 when it is either in use or holds valid input,
      // formatted by CFloat with 2 as the precision argument.
      index = 38;
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(CFloat.toString(lpDetail.getABSCapping(), 2));
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
      line.setLength(0);
      index++;
    }

    if(lpDetail.getSMTBenefitInputUsable() == true)
    {
      // SMT items use three pairs: 40/41 benefit, 42/43 measured and 44/45 used. The benefit is
      // multiplied by 100 first, so a stored 0.15 becomes 15 before CFloat formats it with
      // precision argument 1.
      index = 40;
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(CFloat.toString(lpDetail.getSMTBenefit() * 100, 1));
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
      line.setLength(0);
      index++;
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(lpDetail.getSMTBenefitMeasured());
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
      line.setLength(0);
      index++;
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(lpDetail.getSMTBenefitUsed());
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
      line.setLength(0);
      index++;
    }
 
    // Create whether this partition is included in the study.

    index = 30;
    // The inclusion flag (tags 30/31) is written for every partition, whatever optional items
    // appeared above.
    line.append("         ");
    line.append(XMLStudy.partitionTags[index]);
    line.append(lpDetail.includeInStudy());
    index++;
    line.append(XMLStudy.partitionTags[index]);
    elements.add(line.toString());
 
    // Topology entries are joined with single spaces, and the trailing space is cut only when the
    // list is non-empty: ["A","B"] gives "A B", while an empty list gives an empty element. The
    // change flag (80/81, literal TRUE) is written only inside this branch, so a change with a
    // null topology is not recorded.
    if(lpDetail.getLparTopology() != null)
    {
      index = 78;
      line.setLength(0);
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
     
      for(String t: lpDetail.getLparTopology())
        line.append(t).append(" ");
        
      if(lpDetail.getLparTopology().size() > 0)
        line.setLength(line.length() - 1);
        
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
      
      // record a change in the LPAR topology
      if(lpDetail.getLparTopologyChange())
      {
        index = 80;
        line.setLength(0);
        line.append("         ");
        line.append(XMLStudy.partitionTags[index]);
        line.append("TRUE");
        index++;
        line.append(XMLStudy.partitionTags[index]);
        elements.add(line.toString());
      }
    }
    
    // Add indication of number of LCPs exceeding drawer allowance
    if(lpDetail.lcpsExceedDrawerAllowed())
    {
      // Tags 70/71 are written only when the check is true, so the stored value is always true.
      index = 70;
      line.setLength(0);
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(lpDetail.lcpsExceedDrawerAllowed());
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
    }

    // A negative utilization counts as absent and is not written; zero is written with tags 32/33.
    if(lpDetail.utilization() >= 0)
    {
      index = 32;
      line.setLength(0);
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(lpDetail.utilization());
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
    }

    // SR boosting type and class.
    
    if((lpDetail.gpPartition() || lpDetail.ziipPartition()) &&
       (lpDetail.isSRBoosted()))
    {
      // Boost type (72/73) and class (74/75) are written only for boosted partitions that are
      // general purpose or zIIP.
      index = 72;
      line.setLength(0);
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(lpDetail.srBoostType());
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
      
      index = 74;
      line.setLength(0);
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(lpDetail.srBoostClass());
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
    }
    
    // SMF113 metrics come before the offload metrics, and offload metrics are written only for
    // zAAP and zIIP partitions.
    if(lpDetail.smf113DataPresent())
      storeSMF113metrics(lpDetail, line);
    
    if(lpDetail.getPartitionType() == PCRDefaults.ZAAP ||
       lpDetail.getPartitionType() == PCRDefaults.ZIIP)
      createZAAPZIIPOffloadMetrics(lpDetail, line);
  }
  
  //----------------------------------------------------------------------------
 
  private void storeSMF113metrics(LPARDetail lpDetail, StringBuffer line)
  {
    // The family key picks which cache metrics are written and is also written last with tags
    // 64/65.
    String familyKey = lpDetail.familyKey();
    
    // Layout: 46/47 l1mp and 48/49 memp always; then either 50–53 or 54–59 depending on the
    // family; then 60/61 cpi, 62/63 scpl1m and 64/65 family.
    int index = 46;
    line.setLength(0);
    line.append("         ");
    line.append(XMLStudy.partitionTags[index]);
    line.append(lpDetail.l1mp());
    index++;
    line.append(XMLStudy.partitionTags[index]);
    elements.add(line.toString());
    
    line.setLength(0);
    index++;
    line.setLength(0);
    line.append("         ");
    line.append(XMLStudy.partitionTags[index]);
    line.append(lpDetail.memp());
    index++;
    line.append(XMLStudy.partitionTags[index]);
    elements.add(line.toString());
    index++;
    
    // Families with the two-level cache format
    if(FamilyKeys.cpumfTwoLevelCacheFormat(familyKey))
    {
      // Families in the two-level format write l2lp and l2rp only; every other family writes l3p,
      // l4lp and l4rp instead, so a file holds one set or the other, never both.
      index = 50;
      line.setLength(0);
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(lpDetail.l2lp());
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
      
      line.setLength(0);
      index++;
      line.setLength(0);
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(lpDetail.l2rp());
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
      
      index++;
    }
    
    // All other families
    else
    {
      index = 54;
      line.setLength(0);
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(lpDetail.l3p());
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
      
      line.setLength(0);
      index++;
      line.setLength(0);
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(lpDetail.l4lp());
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
      
      line.setLength(0);
      index++;
      line.setLength(0);
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(lpDetail.l4rp());
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
      
      index++;
    }
    
    // cycles per instruction
    index = 60;
    line.setLength(0);
    line.append("         ");
    line.append(XMLStudy.partitionTags[index]);
    line.append(lpDetail.cpi());
    index++;
    line.append(XMLStudy.partitionTags[index]);
    elements.add(line.toString());
    
    // single-CP level-1 misses
    index++;
    line.setLength(0);
    line.append("         ");
    line.append(XMLStudy.partitionTags[index]);
    line.append(lpDetail.scpl1m());
    index++;
    line.append(XMLStudy.partitionTags[index]);
    elements.add(line.toString());

    // CPU MF family
    index++;
    line.setLength(0);
    line.append("         ");
    line.append(XMLStudy.partitionTags[index]);
    line.append(familyKey);
    index++;
    line.append(XMLStudy.partitionTags[index]);
    elements.add(line.toString());
  }
  
  //----------------------------------------------------------------------------
  
  private void createCopiedStudyInfo(LPARDetail lpDetail, StringBuffer line)
  {
    // The ternary yields true when the study flag is set and the RMF flag otherwise; since every
    // caller checks that one of them is true, the value written with tags 66/67 is always true.
    int index = 66;
    line.setLength(0);
    line.append("         ");
    line.append(XMLStudy.partitionTags[index]);
    line.append(lpDetail.isCopiedFromStudy() ?
                lpDetail.isCopiedFromStudy() : lpDetail.isCopiedFromRMF());
    index++;
    line.append(XMLStudy.partitionTags[index]);
    elements.add(line.toString());
    
    line.setLength(0);
    index++;
    line.append("         ");
    line.append(XMLStudy.partitionTags[index]);
    // When both flags are set, the study file path wins over the RMF path; either path is filtered
    // for special characters before it goes between tags 68/69.
    line.append(lpDetail.isCopiedFromStudy() ?
                checkNameForSpecialCharacters(lpDetail.pathToStudyFile()) :
                checkNameForSpecialCharacters(lpDetail.pathToRMFFile()));
    index++;
    line.append(XMLStudy.partitionTags[index]);
    elements.add(line.toString());
  }
  
  //----------------------------------------------------------------------------

   private void createZAAPZIIPOffloadMetrics(LPARDetail lpDetail,
                                             StringBuffer line)
  {
    // Only zAAP and zIIP partitions write anything here; the default case returns before the
    // loading check, although the only caller already filters by these two types.
    switch(lpDetail.getPartitionType())
    {
      case PCRDefaults.ZAAP:
        // Only offload values below 1 are written (tags 34/35 for zAAP, 36/37 for zIIP), so 0.4 is
        // stored while 1.0 or more leaves the element out.
        if(lpDetail.percentZAAPOffload() < 1)
        {
          int index = 34;
          line.setLength(0);
          line.append("         ");
          line.append(XMLStudy.partitionTags[index]);
          line.append(lpDetail.percentZAAPOffload());
          index++;
          line.append(XMLStudy.partitionTags[index]);
          elements.add(line.toString());
        }
        break;
      case PCRDefaults.ZIIP:
        if(lpDetail.percentZIIPOffload() < 1)
        {
          int index = 36;
          line.setLength(0);
          line.append("         ");
          line.append(XMLStudy.partitionTags[index]);
          line.append(lpDetail.percentZIIPOffload());
          index++;
          line.append(XMLStudy.partitionTags[index]);
          elements.add(line.toString());
        }
        break;
      default:
        return; // not a zAAP or zIIP partition
    }
    
    // The loading value (tags 76/77) is written only when it is positive; zero or negative values
    // are omitted.
    if(lpDetail.getEdfRmfzIIPzAAPLoading() > 0)
    {
      int index = 76;
      line.setLength(0);
      line.append("         ");
      line.append(XMLStudy.partitionTags[index]);
      line.append(lpDetail.getEdfRmfzIIPzAAPLoading());
      index++;
      line.append(XMLStudy.partitionTags[index]);
      elements.add(line.toString());
    }
  }
  
  //----------------------------------------------------------------------------
}
