/*
 * Builds and writes an HTML report that lines up each partition of the current configuration
 * beside its match in the alternate configuration, with per-row capacity changes. The constructor
 * does all the work: it reads the scaling metric, loads HTML tag templates, fills the partition
 * maps either pool by pool or with each GP grouped with its associated zAAP/zIIP/IFL/ICF
 * partitions, numbers the partitions, and writes the file. Rows are matched by a key of type name,
 * partition name, SCP family and workload, kept in build order. Each row fills placeholders in tag
 * templates with replaceAll and passes the cell list to outputDetail. Row formatting sets a shared
 * SCP-mismatch flag that the footer choice reads afterwards.
 */
package com.ibm.cpstools.zpcr.html;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import javax.swing.JFrame;

/**
 * HTML report comparing the partitions of the current and alternate
 * configurations.
 */
public class HTMLPartitionComparison extends HTMLComparisonReports {
      
   /**
    * Union of row keys from both configurations. The LinkedHashSet keeps first-insertion order and
    * ignores repeats, so a partition present in both configurations produces one row, placed where
    * the current configuration's build step first added it.
    */
   private Set<String> partitionKeys = new LinkedHashSet<String>();
   /**
    * One detail per key, used for the shared name, SCP, workload and SRB cells. Every build step
    * stores the current side first and the alternate side second, so for a key found in both
    * configurations the alternate detail is the one kept here.
    */
   private Map<String, LPARDetail> partitions = new HashMap<String, LPARDetail>();
   /**
    * Key to detail for the current configuration only; a key missing here means the partition is
    * absent from that configuration, and its row leaves the current cells and both delta cells
    * blank.
    */
   private Map<String, LPARDetail> currentPartitions = new HashMap<String, LPARDetail>();
   /**
    * Key to detail for the alternate configuration only; a missing key blanks the alternate cells
    * and the delta cells of that row.
    */
   private Map<String, LPARDetail> alternatePartitions = new HashMap<String, LPARDetail>();
   
   /**
    * Staging lists filled by buildGPPartitionData with the associated zAAP and zIIP partitions of
    * each GP, then read by buildZAAPPartitionData and buildZIIPPartitionData. Each side's GP pass
    * must therefore run before that side's zAAP and zIIP passes. The grouped build only clears
    * them.
    */
   private ArrayList<LPARDetail> currentAssociatedZAAPPartitions = new ArrayList<LPARDetail>(); 
   private ArrayList<LPARDetail> currentAssociatedZIIPPartitions = new ArrayList<LPARDetail>();
   private ArrayList<LPARDetail> alternateAssociatedZAAPPartitions = new ArrayList<LPARDetail>();
   private ArrayList<LPARDetail> alternateAssociatedZIIPPartitions = new ArrayList<LPARDetail>();
   
   /**
    * Templates from rt for the header block above the table and for the table's column headings;
    * the column heading array is rewritten in place by outputTableHeaders.
    */
   private String[] comparisonByPartitionHeaderTags;
   private String[] comparisonByPartitionTableHeaderTags;
   
   /**
    * Row templates per partition type, filled through their percent-sign placeholders for each
    * row. With srb on, the GP, zIIP, IFL and ICF arrays are fetched with an SRB cell at index 2,
    * so their later cells are read one index further on; the zAAP array is fetched without the srb
    * flag and uses fixed indexes.
    */
   private String[] gpComparisonPartitionTags;
   private String[] zaapComparisonPartitionTags;
   private String[] ziipComparisonPartitionTags;
   private String[] iflComparisonPartitionTags;
   private String[] icfComparisonPartitionTags;
   
   /**
    * Array snapshot of partitionKeys taken at the end of a build. Table rows and both numbering
    * passes walk it by index, so row order and partition numbering follow the same order.
    */
   protected Object[] keys;
   
   /**
    * Scaling metric label of the global reference processor; the constructor turns the two known
    * labels into centred two-line HTML.
    */
   private String scalingMetric;
   
   /**
    * Chooses maximum instead of minimum capacity for the capacity cells, the delta calculation and
    * the header wording.
    */
   private boolean showMaximumCapacity;

   /**
    * True when the configurations do not associate zAAP/zIIP/IFL/ICF partitions with GPs; it
    * selects which build routine fills the maps.
    */
   private boolean showByPool;
   
   /**
    * Set by any GP, zAAP, zIIP or IFL row whose matched partitions are z/OS or z/VM with differing
    * full SCP names. writeReportFile reads it only after the table is written, so it is meaningful
    * only once every row has been formatted.
    */
   private boolean fuzzySCPMatchFound = false;
   
   /**
    * Performs the whole report on construction: base setup, metric label, flags, templates,
    * partition data, then the file. The build has to finish before writeReportFile, because the
    * header, row and numbering code all read keys and the partition maps it produces.
    */
   public HTMLPartitionComparison(Study study, String[] configurationNames, JFrame frame, boolean showMaximumCapacity, 
         boolean srb) {
      
      //do the base set up for the class
      super(study,configurationNames, frame);
      
      //determine the scaling metric
      Processors processors = study.getProcessors();
      // Reference processor for the global view; its scaling metric decides the wording of the
      // capacity headings.
      ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW); 
      scalingMetric = rd.getScalingMetric();
      // Only the two known labels are rewritten as centred HTML with a line break, e.g. Capacity
      // Index becomes Capacity<br>Index inside CENTER tags; any other label is stored unchanged.
      if (scalingMetric.equals("{ITR Ratio}"))
         scalingMetric = "<CENTER>ITR<br>Ratio</CENTER>";
      else if (scalingMetric.equals("Capacity Index"))
         scalingMetric = "<CENTER>Capacity<br>Index</CENTER>";
      
      // Kept for the header block, the column headings and every row's capacity and delta cells.
      this.showMaximumCapacity = showMaximumCapacity;
      
      // srb is not declared in this class; the row methods read it to decide whether the extra SRB
      // cell is present and where later cells start.
      this.srb = srb;
      
      //get the HTML tags
      comparisonByPartitionHeaderTags = rt.comparisonPartitionHeaderTags();
      // These four row templates take the same srb value as the field the row methods use, so the
      // offset applied while filling cells matches the cells each template actually holds.
      comparisonByPartitionTableHeaderTags = rt.comparisonByPartitionTableHeaderTags(srb);
      gpComparisonPartitionTags = rt.comparisonGPPartitionTableDetailTags(srb);
      zaapComparisonPartitionTags = rt.comparisonZAAPPartitionTableDetailTags();
      ziipComparisonPartitionTags = rt.comparisonZIIPPartitionTableDetailTags(srb);
      iflComparisonPartitionTags = rt.comparisonIFLPartitionTableDetailTags(srb);
      icfComparisonPartitionTags = rt.comparisonICFPartitionTableDetailTags(srb);
      
      //build the LPAR detail by pool
      showByPool = !lpConfigurations.associateZAAPSZIIPSIFLSICFSWithGPs();
      // Both builders clear the shared detail map and staging lists, fill the keys, and number the
      // partitions of both configurations.
      if (showByPool)
         buildPartitionDataByPool();
      else //build the GP/zAAP/zIIP/IFL/ICF LPAR data together
         buildGPZAAPZIIPIFLICFTogether();

      //write the report
      writeReportFile();      
   }

   /**
    * Writes only if getWriter succeeds, in a fixed order: page headers, header block, the table,
    * footers, then closing tags. The table must be written before the footer choice, because
    * formatting its rows is what sets fuzzySCPMatchFound.
    */
   private void writeReportFile() {
      
      //write the report
      if (getWriter()) {
         outputComparisonHeaders();
         formatHeaders();
         outputPartitionComparison();
         
         // The general report messages win: they are used when power saving must be shown, any
         // configuration reports unused RCPs as a non-empty string, either side has a boosted
         // partition, or a row marked an SCP mismatch. The offload footer is considered only when
         // none of these hold.
         if (lpConfigurations.displayPowerSavingMessage() || !lpConfigurations.anyConfigurationsWithUnusedRCPs().equals("")
               || lpCurrent.anyPartitionBoosted() || lpAlternate.anyPartitionBoosted() || fuzzySCPMatchFound)
            outputFooters(getReportMessages(lpCurrent, lpAlternate, fuzzySCPMatchFound));  
         else {
            // Offload messages appear when some zAAP/zIIP partition load is under 100 percent, the
            // same condition the rows mark with GP* and the offload capacity style; otherwise the
            // plain footers are written.
            if (lpConfigurations.anyZAAPZIIPPartitionLoadLess100Percent())
               outputFooters(getOffloadReportMessages()); 
            else
               outputFooters();
         }
         // Closing tags follow the footers, so the footer text sits inside the page.
         outputEndTableTags();
         outputEndTags();   
      }
   }
   
   /**
    * Writes the column heading row, one row per key in keys, then the closing table tags.
    */
   private void outputPartitionComparison() {
      
      //output the table headers
      outputTableHeaders();
      
      //output the data
      outputTableDetail();
      
      //output the end tags
      outputEndTableTags();
   }
   
   /**
    * Assembles the header block from header tags 0 to 12, adding optional lines only when their
    * condition holds, and writes them with one outputDetail call. Text that comes from the study
    * or configurations, such as the study ID and configuration names, goes through
    * Matcher.quoteReplacement so a dollar sign or backslash in it is copied literally rather than
    * read as a group reference.
    */
   private void formatHeaders() {
      
      //create the array
      ArrayList<String> headerDetail = new ArrayList<String>(comparisonByPartitionHeaderTags.length);
     
      // One buffer serves both configuration lines; it is emptied with setLength(0) before the
      // alternate line is built.
      StringBuffer str = new StringBuffer();
      
      //IBM Confidential
      if (ibmConfidential) {
         // The two confidentiality tags lead the block when ibmConfidential is set.
         String[] confidential = getIBMConfidentialTags();
         headerDetail.add(confidential[0]);
         headerDetail.add(confidential[1]);
      }
      
      //add configuration summary
      headerDetail.add(comparisonByPartitionHeaderTags[0]);
      // Tags 0 to 2 are fixed summary lines added unchanged.
      headerDetail.add(comparisonByPartitionHeaderTags[1]);
      headerDetail.add(comparisonByPartitionHeaderTags[2]);
      // Tag 3 holds Minimum Capacity wording, switched to Maximum Capacity when maximum capacity
      // is shown.
      headerDetail.add(showMaximumCapacity ? comparisonByPartitionHeaderTags[3].replaceAll("Minimum Capacity", "Maximum Capacity") 
            : comparisonByPartitionHeaderTags[3]);
      
      // The study ID line appears only for a valid study ID.
      if (study.isStudyIDValid())
         headerDetail.add(comparisonByPartitionHeaderTags[4].replaceAll("%studyID", Matcher.quoteReplacement(study.studyID())));
      
      // A configuration line is added only when that configuration has a non-empty name, as name,
      // colon and space, then description. The placeholder names must match the tag templates
      // exactly as spelled, Descrtiption included.
      if (lpCurrent.configurationName().length()>0) {
         str.append(lpCurrent.configurationName()+": ");
         str.append(lpCurrent.configurationDescription());
         headerDetail.add(comparisonByPartitionHeaderTags[5].replaceAll("%currentConfigurationDescrtiption", Matcher.quoteReplacement(str.toString())));  //configuration name(s)
      }
      
      if (lpAlternate.configurationName().length() > 0) {
         // Needed because the buffer still holds the current configuration's text when that
         // configuration has a name.
         str.setLength(0);
         str.append(lpAlternate.configurationName()+": ");
         str.append(lpAlternate.configurationDescription());
         headerDetail.add(comparisonByPartitionHeaderTags[6].replaceAll("%alternateConfigurationDescrtiption", Matcher.quoteReplacement(str.toString())));  //configuration name(s)
      }
      
      // The power savings line appears when either host is in a power savings view.
      if (currentHost.powerSavingsView() || alternateHost.powerSavingsView())
         headerDetail.add(comparisonByPartitionHeaderTags[7].replaceAll("%powersavings", Messages.powerSavings[0]));  //power savings
      
      // The reference processor line is always present, filled from getReferenceProcessor.
      headerDetail.add(comparisonByPartitionHeaderTags[8].replaceAll("%refdata", getReferenceProcessor()));    //ref processor
      
      // The HiperDispatch line appears when either host has HiperDispatch on.
      if (currentHost.hiperDispatchOn() || alternateHost.hiperDispatchOn())
         headerDetail.add(comparisonByPartitionHeaderTags[9].replaceAll("%hd", Messages.lsprHiperDispatchAsString()));  //HiperDispatch
      
      // Tags 10 to 12 close the header block and are added unchanged.
      headerDetail.add(comparisonByPartitionHeaderTags[10]);
      headerDetail.add(comparisonByPartitionHeaderTags[11]);
      headerDetail.add(comparisonByPartitionHeaderTags[12]);
      
      //output the data
      outputDetail(headerDetail);
   }
   
   /**
    * Fills the column heading placeholders and writes them as one row. Index 6 gets the capacity
    * change heading from formatScalingMetric, and indexes 9 and 11 switch Minimum to Maximum when
    * maximum capacity is shown. The array entries are overwritten in place, so once filled the
    * placeholders are gone and a second call would find nothing to replace.
    */
   private void outputTableHeaders() {
      
      //create the array
      ArrayList<String> headerDetail = new ArrayList<String>(comparisonByPartitionTableHeaderTags.length);
      
      //format the header
      for (int i=0;i<comparisonByPartitionTableHeaderTags.length;i++) {      
         
         //check for the current/alternate configuration columns
         if (i == 4) {  //current configuration columns
            
            //replace srb in the style
            if (srb && lpCurrent.anyPartitionBoosted())
               comparisonByPartitionTableHeaderTags[i] = comparisonByPartitionTableHeaderTags[i].replaceAll("header", "headerSRB");
            
            // Tag 4 holds the current configuration's headings. Before this, every occurrence of
            // header in it may have become headerSRB, when srb is on and this configuration has a
            // boosted partition. Then the configuration name, quoted literally, and the host
            // summary from formatLPARHost are filled in.
            comparisonByPartitionTableHeaderTags[i] = comparisonByPartitionTableHeaderTags[i].replaceAll("%configname", Matcher.quoteReplacement(lpCurrent.configurationName()));
            
            comparisonByPartitionTableHeaderTags[i] = comparisonByPartitionTableHeaderTags[i].replaceAll("%currentHost", formatLPARHost(lpCurrent));
         }
         else if (i == 5) {  //alternate configuration columns
            
            //replace srb in the style
            if (srb && lpAlternate.anyPartitionBoosted())
               comparisonByPartitionTableHeaderTags[i] = comparisonByPartitionTableHeaderTags[i].replaceAll("header", "headerSRB");
            
            // Tag 5 gets the same treatment for the alternate configuration, with its own
            // placeholders.
            comparisonByPartitionTableHeaderTags[i] = comparisonByPartitionTableHeaderTags[i].replaceAll("%aconfigname", Matcher.quoteReplacement(lpAlternate.configurationName()));
            
            comparisonByPartitionTableHeaderTags[i] = comparisonByPartitionTableHeaderTags[i].replaceAll("%alternateHost", formatLPARHost(lpAlternate));
         }
         
         //check for the change in capacity column
         comparisonByPartitionTableHeaderTags[i] = i == 6 ? comparisonByPartitionTableHeaderTags[i].replaceAll("%capacitydelta", formatScalingMetric()) 
               : (i == 9 && showMaximumCapacity) ? comparisonByPartitionTableHeaderTags[i].replaceAll("Minimum", "Maximum")
               : (i == 11 && showMaximumCapacity) ? comparisonByPartitionTableHeaderTags[i].replaceAll("Minimum", "Maximum") : comparisonByPartitionTableHeaderTags[i];

         //add to the array
         headerDetail.add(comparisonByPartitionTableHeaderTags[i]);
      }
      
      //output the data
      outputDetail(headerDetail);      
   }
     
   /**
    * Dispatches each key to a row formatter by the prefix it starts with, which works because
    * every key begins with the partition type name. A key matching none of GP, zAAP, zIIP or IFL
    * is formatted as an ICF row, so the order of these tests matters.
    */
   private void outputTableDetail() {
      
      //build the table
      for (int i=0;i<keys.length;i++) {
         String key = (String) keys[i]; 
         
         if (key.startsWith("GP"))
            formatGPPartitionDetail(i);
         else if (key.startsWith("zAAP"))
            formatZAAPPartitionDetail(i);
         else if (key.startsWith("zIIP"))
            formatZIIPPartitionDetail(i);
         else if (key.startsWith("IFL"))
            formatIFLPartitionDetail(i);
         else
            formatICFPartitionDetail(i);
      }      
   }
   
   /**
    * Builds one GP row: shared cells (type, optional SRB, name, SCP, workload) from the partitions
    * map, six current cells, seven alternate cells and two delta cells. A side with no entry for
    * the key gets blank cells, and deltas appear only when both sides exist. Template indexes are
    * shifted by i, which becomes 1 when the SRB cell is present.
    */
   private void formatGPPartitionDetail(int row) {
      
      //create the array
      ArrayList<String> partitionDetail = new ArrayList<String>(gpComparisonPartitionTags.length);
      
      // Both sides and the deltas use the smaller of the two hosts' ITRR decimal places, e.g. 2
      // and 3 give 2, so the columns compare like with like.
      int decimalPlaces = Math.min(currentHost.itrrDecimalPlaces(), alternateHost.itrrDecimalPlaces());
      
      // The type and SRB templates are copied to locals and edited for this row only, leaving the
      // array entries unchanged for the next row.
      String typeHTML = gpComparisonPartitionTags[1];
      String srbHTML = gpComparisonPartitionTags[2];
      // Row-local mark for the SCP cell; the field of the same meaning accumulates across all rows
      // for the footer.
      boolean gpFuzzySCPMatchFound = false;
      
      //get the current and alternate partitions
      LPARDetail lpCurrentDetail = currentPartitions.get(keys[row]);
      LPARDetail lpAlternateDetail = alternatePartitions.get(keys[row]);
      
      //check for fuzzy SCP name match, only append asterisks for z/OS and z/VM
      if (lpCurrentDetail != null && lpAlternateDetail != null) {
         // A shared key already means both sides have the same SCP family, so a differing full
         // name here means the text after the z/OS or z/VM prefix differs. Such a row shows its
         // SCP as the four-character prefix followed by two asterisks.
         if ((lpCurrentDetail.getSCPName().startsWith("z/OS") || lpCurrentDetail.getSCPName().startsWith("z/VM")) 
               && !lpCurrentDetail.getSCPName().equals(lpAlternateDetail.getSCPName())) {
            fuzzySCPMatchFound = true;
            gpFuzzySCPMatchFound = true;
         }
      }
      
      // Source of the shared cells; for a key present in both configurations this is the alternate
      // detail, because it was stored last.
      LPARDetail lpDetail = partitions.get(keys[row]);
      
      int i=0;
      partitionDetail.add(gpComparisonPartitionTags[0]);  //row open tags
      // The type cell reads GP* when either side's partition has a zAAP/zIIP offload under 100
      // percent, otherwise GP.
      typeHTML = typeHTML.replaceAll("%gp", (lpCurrentDetail != null && lpCurrentDetail.zaapZIIPOffloadLess100Percent()) || 
            (lpAlternateDetail != null && lpAlternateDetail.zaapZIIPOffloadLess100Percent()) ? "GP*" : "GP");
      // With SRB on, a boosted partition gets the srb variant of the text style in both the type
      // and SRB cells and its boost type in the SRB cell; an unboosted one gets a single space in
      // the SRB cell. i then becomes 1 so every later index skips the extra cell.
      if (srb) {
         if (lpDetail.isSRBoosted()) {
            typeHTML = typeHTML.replaceAll("gptext", "gptextsrb");
            partitionDetail.add(typeHTML);  //partition type
                  
            srbHTML = srbHTML.replaceAll("gptext", "gptextsrb");
            srbHTML = srbHTML.replaceAll("%srb", lpDetail.srBoostTypeAsString());
            partitionDetail.add(srbHTML);  //SRB indicator
         }
         else {
            partitionDetail.add(typeHTML);  //partition type
               
            srbHTML = srbHTML.replaceAll("%srb", " ");
            partitionDetail.add(srbHTML);  //SRB indicator
         }
         i++;
      }
      else
         partitionDetail.add(typeHTML);  //partition type
   
      // The weight-percent templates are taken only after i is known, so they point at cell 8+i
      // for current and 15+i for alternate.
      String cweightPercentHTML = gpComparisonPartitionTags[8+i];
      String aweightPercentHTML = gpComparisonPartitionTags[15+i];
      
      // The partition name is quoted literally, as in the header block.
      partitionDetail.add(gpComparisonPartitionTags[2+i].replaceAll("%partitionname", Matcher.quoteReplacement(lpDetail.getPartitionName())));  //partition name
      // substring(0,4) is in range: the mark is only set when the current SCP starts with z/OS or
      // z/VM, and the shared detail carries the same four-character family because both produced
      // the same key.
      partitionDetail.add(gpComparisonPartitionTags[3+i].replaceAll("%scp", gpFuzzySCPMatchFound ? lpDetail.getSCPName().substring(0,4)+"**" : lpDetail.getSCPName()));  //SCP name
      partitionDetail.add(gpComparisonPartitionTags[4+i].replaceAll("%workload", lpDetail.getWorkload()));  //workload

      //add the current configuration information
      if (lpCurrentDetail != null) {
         
         //determine the total weight
         int totalWeight = partitionWeight(lpCurrent, lpCurrentDetail, currentHost);

         // Current cells 5+i to 10+i: the number written by setPartitionNumbers, processor mode,
         // logical CP count, weight percent, capping and capacity. Weight percent is share weight
         // over the pool total from partitionWeight, e.g. 150 of 600 gives 0.25, formatted by
         // CPercent with two decimals; a negative share weight leaves the cell blank.
         partitionDetail.add(gpComparisonPartitionTags[5+i].replaceAll("%clp", CInteger.toString(lpCurrentDetail.getPartitionNumber())));  //CLP
         partitionDetail.add(gpComparisonPartitionTags[6+i].replaceAll("%cmode", lpCurrentDetail.getLPMode()));  //processor mode
         partitionDetail.add(gpComparisonPartitionTags[7+i].replaceAll("%clcps", CInteger.toString(lpCurrentDetail.getNumberOfLCPs())));  //logical processors
         if (lpCurrentDetail.includeInStudy() && !lpCurrentDetail.relativeWeightMet()) {
            cweightPercentHTML = cweightPercentHTML.replaceAll("%cweightpercent", lpCurrentDetail.getShareWeight()<0 ? 
                  "" : CPercent.toString((float) lpCurrentDetail.getShareWeight()/((float) totalWeight),2));
            partitionDetail.add(cweightPercentHTML);  //weight percentage
         }
         else {
            partitionDetail.add(gpComparisonPartitionTags[8+i].replaceAll("%cweightpercent", lpCurrentDetail.getShareWeight()<0 ? 
               "" : CPercent.toString((float) lpCurrentDetail.getShareWeight()/((float) totalWeight),2)));  //weight percentage
         }
         // Capping shows a check-mark entity when the partition is capped, else nothing.
         partitionDetail.add(gpComparisonPartitionTags[9+i].replaceAll("%ccapping", lpCurrentDetail.isCapped() ? "&#10003;" : ""));  //capping
         
         String capacity;
         // Capacity is blank for every row when this configuration has an unreasonable LCP/RCP
         // ratio. Otherwise the minimum or maximum value is printed as a magnitude through
         // Math.abs, and NaN prints as n/a followed by two spaces.
         if (!lpCurrent.unreasonableLCPRCPRatio()) {
            if (showMaximumCapacity) 
               capacity = (!Float.isNaN(lpCurrentDetail.getMaxCapacity()) ? CFloat.toString(Math.abs(lpCurrentDetail.getMaxCapacity()),decimalPlaces) : "n/a  ");
            else 
               capacity = (!Float.isNaN(lpCurrentDetail.getMinCapacity()) ? CFloat.toString(Math.abs(lpCurrentDetail.getMinCapacity()),decimalPlaces) : "n/a  ");  
         }
         else
            capacity = "";
         
         // The #gpcapacity style marker becomes gpcapacityoffload when this partition's zAAP/zIIP
         // offload is under 100 percent, so the cell style matches the GP* type mark.
         String cgpComparisonPartition = gpComparisonPartitionTags[10+i].replaceAll("%ccapacity", capacity);
         cgpComparisonPartition = cgpComparisonPartition.replaceAll("#gpcapacity", lpCurrentDetail.zaapZIIPOffloadLess100Percent() ? 
               "gpcapacityoffload" : "gpcapacity");
         partitionDetail.add(cgpComparisonPartition);  //capacity
      }
      else {
         // No current partition: all six current cells are emptied, and the style marker is still
         // resolved to plain gpcapacity so no raw marker reaches the output.
         partitionDetail.add(gpComparisonPartitionTags[5+i].replaceAll("%clp", ""));  //CLP
         partitionDetail.add(gpComparisonPartitionTags[6+i].replaceAll("%cmode", ""));  //processor mode
         partitionDetail.add(gpComparisonPartitionTags[7+i].replaceAll("%clcps", ""));  //logical processors
         partitionDetail.add(gpComparisonPartitionTags[8+i].replaceAll("%cweightpercent", ""));  //weight percentage
         partitionDetail.add(gpComparisonPartitionTags[9+i].replaceAll("%ccapping", ""));  //capping
         String cgpComparisonPartition = gpComparisonPartitionTags[10+i].replaceAll("%ccapacity", ""); 
         cgpComparisonPartition = cgpComparisonPartition.replaceAll("#gpcapacity", "gpcapacity"); 
         partitionDetail.add(cgpComparisonPartition);
      }
      
      //add the alternate configuration information
      if (lpAlternateDetail != null) {
         
         //determine the total weight
         int totalWeight = partitionWeight(lpAlternate, lpAlternateDetail, alternateHost);

         // Alternate cells 11+i to 17+i follow the current layout plus a raw share weight at 14+i,
         // which shows n/a for a negative weight while the percent cell beside it is blank.
         partitionDetail.add(gpComparisonPartitionTags[11+i].replaceAll("%alp", CInteger.toString(lpAlternateDetail.getPartitionNumber())));  //ALP
         partitionDetail.add(gpComparisonPartitionTags[12+i].replaceAll("%amode", lpAlternateDetail.getLPMode()));  //processor mode
         partitionDetail.add(gpComparisonPartitionTags[13+i].replaceAll("%alcps", CInteger.toString(lpAlternateDetail.getNumberOfLCPs())));  //logical processors
         partitionDetail.add(gpComparisonPartitionTags[14+i].replaceAll("%aweight", lpAlternateDetail.getShareWeight()<0 ? "n/a" :
            CInteger.toString(lpAlternateDetail.getShareWeight())));  //shared weight
         if (lpAlternateDetail.includeInStudy() && !lpAlternateDetail.relativeWeightMet()) {
            aweightPercentHTML = aweightPercentHTML.replaceAll("%aweightpercent", lpAlternateDetail.getShareWeight()<0 ? ""
               : CPercent.toString((float) lpAlternateDetail.getShareWeight()/((float) totalWeight),2));
            partitionDetail.add(aweightPercentHTML);  //weight percentage
         }
         else
            partitionDetail.add(gpComparisonPartitionTags[15+i].replaceAll("%aweightpercent", lpAlternateDetail.getShareWeight()<0 ? "" :
               CPercent.toString((float) lpAlternateDetail.getShareWeight()/((float) totalWeight),2)));  //weight percentage
         partitionDetail.add(gpComparisonPartitionTags[16+i].replaceAll("%acapping", lpAlternateDetail.isCapped() ? "&#10003;" : ""));  //capping
         String capacity;
         // Same capacity rules as the current side, judged by the alternate configuration's own
         // LCP/RCP ratio.
         if (!lpAlternate.unreasonableLCPRCPRatio()) {
            if (showMaximumCapacity)
               capacity = (!Float.isNaN(lpAlternateDetail.getMaxCapacity()) ? CFloat.toString(Math.abs(lpAlternateDetail.getMaxCapacity()),decimalPlaces) : "n/a  ");
            else
               capacity = (!Float.isNaN(lpAlternateDetail.getMinCapacity()) ? CFloat.toString(Math.abs(lpAlternateDetail.getMinCapacity()),decimalPlaces) : "n/a  ");  
         }
         else
            capacity = "";
         String agpComparisonPartition = gpComparisonPartitionTags[17+i].replaceAll("%acapacity", capacity);
         agpComparisonPartition = agpComparisonPartition.replaceAll("#gpcapacity", lpAlternateDetail.zaapZIIPOffloadLess100Percent() ? 
               "gpcapacityoffload" : "gpcapacity");
         partitionDetail.add(agpComparisonPartition);  //capacity
      }
      else {
         // No alternate partition: all seven alternate cells are emptied and the style marker set
         // to plain gpcapacity.
         partitionDetail.add(gpComparisonPartitionTags[11+i].replaceAll("%alp", ""));  //ALP         
         partitionDetail.add(gpComparisonPartitionTags[12+i].replaceAll("%amode", ""));  //processor mode
         partitionDetail.add(gpComparisonPartitionTags[13+i].replaceAll("%alcps", ""));  //logical processors
         partitionDetail.add(gpComparisonPartitionTags[14+i].replaceAll("%aweight", ""));  //shared weight
         partitionDetail.add(gpComparisonPartitionTags[15+i].replaceAll("%aweightpercent", ""));  //weight percentage 
         partitionDetail.add(gpComparisonPartitionTags[16+i].replaceAll("%acapping", ""));  //capping
         String agpComparisonPartition = gpComparisonPartitionTags[17+i].replaceAll("%acapacity", ""); 
         agpComparisonPartition = agpComparisonPartition.replaceAll("#gpcapacity", "gpcapacity"); 
         partitionDetail.add(agpComparisonPartition);
      }
      
      // Deltas need both sides; with either side missing both delta cells are blank.
      if (lpCurrentDetail != null && lpAlternateDetail != null) {
         
         //get the capacity related to the show maximum/minimum flag
         float currentCapacity = showMaximumCapacity ? lpCurrentDetail.getMaxCapacity() : lpCurrentDetail.getMinCapacity();
         // The delta follows the same minimum or maximum choice as the capacity cells, but uses
         // signed values rather than Math.abs.
         float alternateCapacity = showMaximumCapacity ? lpAlternateDetail.getMaxCapacity() : lpAlternateDetail.getMinCapacity();

         //round the capacities to the common decimal places before comparison
         try {
            // Each capacity is formatted to the shared decimal places and parsed back, so deltas
            // come from the numbers as displayed. With two places, 10.004 and 11.506 become 10.00
            // and 11.51, giving a change of 1.51 and a fraction of 0.151. A ParseException leaves
            // the unrounded values in place.
            currentCapacity = CFloat.toFloat(CFloat.toString(currentCapacity,decimalPlaces));
            alternateCapacity = CFloat.toFloat(CFloat.toString(alternateCapacity,decimalPlaces));
         }
         catch (ParseException e) {  //ignore this error
         }
         
         //determine the deltas
         float capacityDelta = (alternateCapacity-currentCapacity);
         // The percentage is the change relative to the rounded current capacity, passed to
         // CPercent as a fraction.
         float percentDelta = (alternateCapacity-currentCapacity)/currentCapacity;
         
         //add the deltas
         partitionDetail.add(gpComparisonPartitionTags[18+i].replaceAll("%capacitydelta", 
               Float.isNaN(capacityDelta) ? "" : lpCurrent.unreasonableLCPRCPRatio() && lpAlternate.unreasonableLCPRCPRatio() ? 
               "" : (capacityDelta <= 0) ? CFloat.toString(capacityDelta,decimalPlaces)+"  " : "+"+CFloat.toString(capacityDelta,decimalPlaces)+"  "));
         // A delta cell is blank for NaN or when both configurations have an unreasonable LCP/RCP
         // ratio; if only one does, the delta is still shown. Positive values get a leading plus,
         // zero and negatives print as formatted. The change uses the shared decimal places, the
         // percentage one decimal, and each ends with two spaces.
         partitionDetail.add(gpComparisonPartitionTags[19+i].replaceAll("%capacitypercent", 
               Float.isNaN(percentDelta) ? "" : lpCurrent.unreasonableLCPRCPRatio() && lpAlternate.unreasonableLCPRCPRatio() ? 
               "" : (percentDelta <= 0) ? CPercent.toString(percentDelta,1)+"  " : "+"+CPercent.toString(percentDelta,1)+"  "));
      }
      else {
         // Blank delta cells keep this row the same width as rows with both sides.
         partitionDetail.add(gpComparisonPartitionTags[18+i].replaceAll("%capacitydelta", ""));
         partitionDetail.add(gpComparisonPartitionTags[19+i].replaceAll("%capacitypercent", ""));
      }
      
      //output the information
      outputDetail(partitionDetail);   
   }
   
   /**
    * Builds a zAAP row with the same column layout as a GP row, but with no SRB cell, no GP* type
    * mark and no capacity style marker; every template index is fixed, cells 0 to 19.
    */
   private void formatZAAPPartitionDetail(int row) {
      
      //create the array
      ArrayList<String> partitionDetail = new ArrayList<String>(zaapComparisonPartitionTags.length);
      
      // Shared decimal places, the smaller of the two hosts' ITRR settings, as in the other row
      // types.
      int decimalPlaces = Math.min(currentHost.itrrDecimalPlaces(), alternateHost.itrrDecimalPlaces());  
      
      // Weight-percent templates at fixed indexes 8 and 15, since no SRB cell shifts the zAAP
      // cells.
      String cweightPercentHTML = zaapComparisonPartitionTags[8];
      String aweightPercentHTML = zaapComparisonPartitionTags[15];
      boolean zaapFuzzySCPMatchFound = false;
      
      //get the current and alternate partitions
      LPARDetail lpCurrentDetail = currentPartitions.get(keys[row]);
      LPARDetail lpAlternateDetail = alternatePartitions.get(keys[row]);
      
      //check for fuzzy SCP name match, only append asterisks for z/OS and z/VM
      if (lpCurrentDetail != null && lpAlternateDetail != null) {
         // Same SCP mismatch test as GP rows; it sets both the row mark and the footer flag.
         if ((lpCurrentDetail.getSCPName().startsWith("z/OS") || lpCurrentDetail.getSCPName().startsWith("z/VM")) 
               && !lpCurrentDetail.getSCPName().equals(lpAlternateDetail.getSCPName())) {
            fuzzySCPMatchFound = true;
            zaapFuzzySCPMatchFound = true;
         }
      }
      
      // Cells 0 and 1 are used as given: the row opening tags and a fixed type cell.
      partitionDetail.add(zaapComparisonPartitionTags[0]);   //row tags
      partitionDetail.add(zaapComparisonPartitionTags[1]);   //partition type
      // For a key in both configurations this is the alternate detail, stored last.
      LPARDetail lpDetail = partitions.get(keys[row]);
      partitionDetail.add(zaapComparisonPartitionTags[2].replaceAll("%partitionname", Matcher.quoteReplacement(lpDetail.getPartitionName())));  //partition name
      // The prefix cut cannot go out of range for the same reason as in GP rows: both sides share
      // the z/OS or z/VM family through the key.
      partitionDetail.add(zaapComparisonPartitionTags[3].replaceAll("%scp", zaapFuzzySCPMatchFound ? lpDetail.getSCPName().substring(0,4)+"**" : lpDetail.getSCPName()));  //SCP name
      partitionDetail.add(zaapComparisonPartitionTags[4].replaceAll("%workload", lpDetail.getWorkload()));  //workload
     
      //add the current configuration information
      if (lpCurrentDetail != null) {
         
         //determine the total weight
         int totalWeight = partitionWeight(lpCurrent, lpCurrentDetail, currentHost);

         // Current cells 5 to 10 with the same contents and weight-percent rule as GP rows; the
         // denominator is the configuration's zAAP weight total.
         partitionDetail.add(zaapComparisonPartitionTags[5].replaceAll("%clp", CInteger.toString(lpCurrentDetail.getPartitionNumber())));  //CLP
         partitionDetail.add(zaapComparisonPartitionTags[6].replaceAll("%cmode", lpCurrentDetail.getLPMode()));  //processor mode
         partitionDetail.add(zaapComparisonPartitionTags[7].replaceAll("%clcps", CInteger.toString(lpCurrentDetail.getNumberOfLCPs())));  //logical processors
         if (lpCurrentDetail.includeInStudy() && !lpCurrentDetail.relativeWeightMet()) {
            cweightPercentHTML = cweightPercentHTML.replaceAll("%cweightpercent", lpCurrentDetail.getShareWeight()<0 ? 
                  "" : CPercent.toString((float) lpCurrentDetail.getShareWeight()/((float) totalWeight),2));
            partitionDetail.add(cweightPercentHTML);  //weight percentage
         }
         else {
            partitionDetail.add(zaapComparisonPartitionTags[8].replaceAll("%cweightpercent", lpCurrentDetail.getShareWeight()<0 ? 
               "" : CPercent.toString((float) lpCurrentDetail.getShareWeight()/((float) totalWeight),2)));  //weight percentage
         }
         partitionDetail.add(zaapComparisonPartitionTags[9].replaceAll("%ccapping", lpCurrentDetail.isCapped() ? "&#10003;" : ""));  //capping
         String capacity;
         // Blank for the whole configuration with an unreasonable LCP/RCP ratio; otherwise the
         // magnitude of the chosen capacity, or n/a with two trailing spaces for NaN.
         if (!lpCurrent.unreasonableLCPRCPRatio()) {
            if (showMaximumCapacity)
               capacity = (!Float.isNaN(lpCurrentDetail.getMaxCapacity()) ? CFloat.toString(Math.abs(lpCurrentDetail.getMaxCapacity()),decimalPlaces) : "n/a  ");
            else
               capacity = (!Float.isNaN(lpCurrentDetail.getMinCapacity()) ? CFloat.toString(Math.abs(lpCurrentDetail.getMinCapacity()),decimalPlaces) : "n/a  ");  
         }
         else
            capacity = "";
         partitionDetail.add(zaapComparisonPartitionTags[10].replaceAll("%ccapacity", capacity));  //capacity
      }
      else {
         // No current zAAP partition: six blank current cells.
         partitionDetail.add(zaapComparisonPartitionTags[5].replaceAll("%clp", ""));  //CLP
         partitionDetail.add(zaapComparisonPartitionTags[6].replaceAll("%cmode", ""));  //processor mode
         partitionDetail.add(zaapComparisonPartitionTags[7].replaceAll("%clcps", ""));  //logical processors
         partitionDetail.add(zaapComparisonPartitionTags[8].replaceAll("%cweightpercent", ""));  //weight percentage
         partitionDetail.add(zaapComparisonPartitionTags[9].replaceAll("%ccapping", ""));  //capping
         partitionDetail.add(zaapComparisonPartitionTags[10].replaceAll("%ccapacity", ""));  //capacity
      }
      
      //add the alternate configuration information
      if (lpAlternateDetail != null) {
         
         //determine the total weight
         int totalWeight = partitionWeight(lpAlternate, lpAlternateDetail, alternateHost);

         // Alternate cells 11 to 17, including the raw share weight at 14, which shows n/a when
         // negative.
         partitionDetail.add(zaapComparisonPartitionTags[11].replaceAll("%alp", CInteger.toString(lpAlternateDetail.getPartitionNumber())));  //ALP
         partitionDetail.add(zaapComparisonPartitionTags[12].replaceAll("%amode", lpAlternateDetail.getLPMode()));  //processor mode
         partitionDetail.add(zaapComparisonPartitionTags[13].replaceAll("%alcps", CInteger.toString(lpAlternateDetail.getNumberOfLCPs())));  //logical processors
         partitionDetail.add(zaapComparisonPartitionTags[14].replaceAll("%aweight", lpAlternateDetail.getShareWeight()<0 ? "n/a" :
            CInteger.toString(lpAlternateDetail.getShareWeight())));  //shared weight
         if (lpAlternateDetail.includeInStudy() && !lpAlternateDetail.relativeWeightMet()) {
            aweightPercentHTML = aweightPercentHTML.replaceAll("%aweightpercent", lpAlternateDetail.getShareWeight()<0 ? ""
               : CPercent.toString((float) lpAlternateDetail.getShareWeight()/((float) totalWeight),2));
            partitionDetail.add(aweightPercentHTML);  //weight percentage
         }
         else 
            partitionDetail.add(zaapComparisonPartitionTags[15].replaceAll("%aweightpercent", lpAlternateDetail.getShareWeight()<0 ? "" :
               CPercent.toString((float) lpAlternateDetail.getShareWeight()/((float) totalWeight),2)));  //weight percentage
         partitionDetail.add(zaapComparisonPartitionTags[16].replaceAll("%acapping", lpAlternateDetail.isCapped() ? "&#10003;" : ""));  //capping
         String capacity;
         // Alternate capacity follows the alternate configuration's LCP/RCP ratio, independent of
         // the current side.
         if (!lpAlternate.unreasonableLCPRCPRatio()) {
            if (showMaximumCapacity)
               capacity = (!Float.isNaN(lpAlternateDetail.getMaxCapacity()) ? CFloat.toString(Math.abs(lpAlternateDetail.getMaxCapacity()),decimalPlaces) : "n/a  ");
            else
               capacity = (!Float.isNaN(lpAlternateDetail.getMinCapacity()) ? CFloat.toString(Math.abs(lpAlternateDetail.getMinCapacity()),decimalPlaces) : "n/a  ");   
         }
         else
            capacity = "";
         partitionDetail.add(zaapComparisonPartitionTags[17].replaceAll("%acapacity", capacity));  //capacity
      }
      else {
         // No alternate zAAP partition: seven blank alternate cells.
         partitionDetail.add(zaapComparisonPartitionTags[11].replaceAll("%alp", ""));  //ALP         
         partitionDetail.add(zaapComparisonPartitionTags[12].replaceAll("%amode", ""));  //processor mode
         partitionDetail.add(zaapComparisonPartitionTags[13].replaceAll("%alcps", ""));  //logical processors
         partitionDetail.add(zaapComparisonPartitionTags[14].replaceAll("%aweight", ""));  //shared weight
         partitionDetail.add(zaapComparisonPartitionTags[15].replaceAll("%aweightpercent", ""));  //weight percentage         
         partitionDetail.add(zaapComparisonPartitionTags[16].replaceAll("%acapping", ""));  //capping
         partitionDetail.add(zaapComparisonPartitionTags[17].replaceAll("%acapacity", ""));  //capacity
      }
      
      // Deltas only with both sides; they use signed capacities after rounding to the shared
      // decimal places.
      if (lpCurrentDetail != null && lpAlternateDetail != null) {
         
         //get the capacity related to the show maximum/minimum flag
         float currentCapacity = showMaximumCapacity ? lpCurrentDetail.getMaxCapacity() : lpCurrentDetail.getMinCapacity();
         float alternateCapacity = showMaximumCapacity ? lpAlternateDetail.getMaxCapacity() : lpAlternateDetail.getMinCapacity();
         
         //round the capacities to the common decimal places before comparison
         try {
            // Round trip through text so the change is computed from displayed values; a parse
            // failure keeps the raw values.
            currentCapacity = CFloat.toFloat(CFloat.toString(currentCapacity,decimalPlaces));
            alternateCapacity = CFloat.toFloat(CFloat.toString(alternateCapacity,decimalPlaces));
         }
         catch (ParseException e) {  //ignore this error
         }
         
         //determine the deltas
         float capacityDelta = (alternateCapacity-currentCapacity);
         float percentDelta = (alternateCapacity-currentCapacity)/currentCapacity;
         
         //add the deltas
         partitionDetail.add(zaapComparisonPartitionTags[18].replaceAll("%capacitydelta", 
               Float.isNaN(capacityDelta) ? "" : lpCurrent.unreasonableLCPRCPRatio() && lpAlternate.unreasonableLCPRCPRatio() ? 
                     "" : (capacityDelta <= 0) ? CFloat.toString(capacityDelta,decimalPlaces)+"  " : "+"+CFloat.toString(capacityDelta,decimalPlaces)+"  "));
         // Blank for NaN or when both sides have an unreasonable ratio; positive changes get a
         // plus sign, and each value ends with two spaces.
         partitionDetail.add(zaapComparisonPartitionTags[19].replaceAll("%capacitypercent", 
               Float.isNaN(percentDelta) ? "" : lpCurrent.unreasonableLCPRCPRatio() && lpAlternate.unreasonableLCPRCPRatio() ? 
                     "" : (percentDelta <= 0) ? CPercent.toString(percentDelta,1)+"  " : "+"+CPercent.toString(percentDelta,1)+"  "));
      }
      else {
         // Blank deltas when either side is missing.
         partitionDetail.add(zaapComparisonPartitionTags[18].replaceAll("%capacitydelta", ""));
         partitionDetail.add(zaapComparisonPartitionTags[19].replaceAll("%capacitypercent", ""));
      }
      
      //output the information
      outputDetail(partitionDetail);   
   }

   /**
    * Builds a zIIP row like a GP row, including the optional SRB cell and boosted text style, but
    * without the GP* type mark or the capacity style marker.
    */
   private void formatZIIPPartitionDetail(int row) {
      
      //create the array
      ArrayList<String> partitionDetail = new ArrayList<String>(ziipComparisonPartitionTags.length);
      
      // Smaller of the two hosts' ITRR decimal places, shared by both sides and the deltas.
      int decimalPlaces = Math.min(currentHost.itrrDecimalPlaces(), alternateHost.itrrDecimalPlaces()); 
      
      // Local copies of the type and SRB templates, edited for this row only.
      String typeHTML = ziipComparisonPartitionTags[1];
      String srbHTML = ziipComparisonPartitionTags[2];
      boolean ziipFuzzySCPMatchFound = false;
      
      //get the current and alternate partitions
      LPARDetail lpCurrentDetail = currentPartitions.get(keys[row]);
      LPARDetail lpAlternateDetail = alternatePartitions.get(keys[row]);
      
      //check for fuzzy SCP name match, only append asterisks for z/OS and z/VM
      if (lpCurrentDetail != null && lpAlternateDetail != null) {
         // Same SCP mismatch test as the other rows, feeding the row's SCP mark and the footer
         // flag.
         if ((lpCurrentDetail.getSCPName().startsWith("z/OS") || lpCurrentDetail.getSCPName().startsWith("z/VM")) 
               && !lpCurrentDetail.getSCPName().equals(lpAlternateDetail.getSCPName())) {
            fuzzySCPMatchFound = true;
            ziipFuzzySCPMatchFound = true;
         }
      }
      
      // Source of the shared cells; the alternate detail when the key exists in both
      // configurations.
      LPARDetail lpDetail = partitions.get(keys[row]);
      int i=0;
      partitionDetail.add(ziipComparisonPartitionTags[0]);   //row tags
      // With SRB on, a boosted zIIP partition switches ziiptext to ziiptextsrb in the type and SRB
      // cells and shows its boost type; an unboosted one gets a single space. i becomes 1 so later
      // indexes skip the SRB cell.
      if (srb) {
         if (lpDetail.isSRBoosted()) {
            typeHTML = typeHTML.replaceAll("ziiptext", "ziiptextsrb");
            partitionDetail.add(typeHTML);  //partition type
            
            srbHTML = srbHTML.replaceAll("ziiptext", "ziiptextsrb");
            srbHTML = srbHTML.replaceAll("%srb", lpDetail.srBoostTypeAsString());
            partitionDetail.add(srbHTML);  //SRB indicator
         }
         else {
            partitionDetail.add(typeHTML);  //partition type
            srbHTML = srbHTML.replaceAll("%srb", " ");
            partitionDetail.add(srbHTML);  //SRB indicator
         }
         i++;
      }
      else
         partitionDetail.add(typeHTML);  //partition type
      
      // Taken after i is set, so they land on 8+i and 15+i.
      String cweightPercentHTML = ziipComparisonPartitionTags[8+i];
      String aweightPercentHTML = ziipComparisonPartitionTags[15+i];
      partitionDetail.add(ziipComparisonPartitionTags[2+i].replaceAll("%partitionname", Matcher.quoteReplacement(lpDetail.getPartitionName())));  //partition name
      // As in GP rows, the shared z/OS or z/VM family keeps the four-character cut in range.
      partitionDetail.add(ziipComparisonPartitionTags[3+i].replaceAll("%scp", ziipFuzzySCPMatchFound ? lpDetail.getSCPName().substring(0,4)+"**" : lpDetail.getSCPName()));  //SCP name
      partitionDetail.add(ziipComparisonPartitionTags[4+i].replaceAll("%workload", lpDetail.getWorkload()));  //workload
     
      //add the current configuration information
      if (lpCurrentDetail != null) {
         
         //determine the total weight
         int totalWeight = partitionWeight(lpCurrent, lpCurrentDetail, currentHost);

         // Current cells 5+i to 10+i; the weight percent denominator is the configuration's zIIP
         // weight total.
         partitionDetail.add(ziipComparisonPartitionTags[5+i].replaceAll("%clp", CInteger.toString(lpCurrentDetail.getPartitionNumber())));  //CLP
         partitionDetail.add(ziipComparisonPartitionTags[6+i].replaceAll("%cmode", lpCurrentDetail.getLPMode()));  //processor mode
         partitionDetail.add(ziipComparisonPartitionTags[7+i].replaceAll("%clcps", CInteger.toString(lpCurrentDetail.getNumberOfLCPs())));  //logical processors
         if (lpCurrentDetail.includeInStudy() && !lpCurrentDetail.relativeWeightMet()) {
            cweightPercentHTML = cweightPercentHTML.replaceAll("%cweightpercent", lpCurrentDetail.getShareWeight()<0 ? 
                  "" : CPercent.toString((float) lpCurrentDetail.getShareWeight()/((float) totalWeight),2));
            partitionDetail.add(cweightPercentHTML);  //weight percentage
         }
         else
            partitionDetail.add(ziipComparisonPartitionTags[8+i].replaceAll("%cweightpercent", lpCurrentDetail.getShareWeight()<0 ? 
            "" : CPercent.toString((float) lpCurrentDetail.getShareWeight()/((float) totalWeight),2)));  //weight percentage
        
         partitionDetail.add(ziipComparisonPartitionTags[9+i].replaceAll("%ccapping", lpCurrentDetail.isCapped() ? "&#10003;" : ""));  //capping
          
         String capacity;
         // Capacity rules as for GP rows: blank for an unreasonable LCP/RCP ratio, magnitude
         // otherwise, n/a with two spaces for NaN.
         if (!lpCurrent.unreasonableLCPRCPRatio()) {
            if (showMaximumCapacity)
               capacity = (!Float.isNaN(lpCurrentDetail.getMaxCapacity()) ? CFloat.toString(Math.abs(lpCurrentDetail.getMaxCapacity()),decimalPlaces) : "n/a  ");
            else
               capacity = (!Float.isNaN(lpCurrentDetail.getMinCapacity()) ? CFloat.toString(Math.abs(lpCurrentDetail.getMinCapacity()),decimalPlaces) : "n/a  ");  
         }
         else
            capacity = "";
         partitionDetail.add(ziipComparisonPartitionTags[10+i].replaceAll("%ccapacity", capacity));  //capacity
      }
      else {
         // No current zIIP partition: six blank current cells.
         partitionDetail.add(ziipComparisonPartitionTags[5+i].replaceAll("%clp", ""));  //CLP
         partitionDetail.add(ziipComparisonPartitionTags[6+i].replaceAll("%cmode", ""));  //processor mode
         partitionDetail.add(ziipComparisonPartitionTags[7+i].replaceAll("%clcps", ""));  //logical processors
         partitionDetail.add(ziipComparisonPartitionTags[8+i].replaceAll("%cweightpercent", ""));  //weight percentage
         partitionDetail.add(ziipComparisonPartitionTags[9+i].replaceAll("%ccapping", ""));  //capping
         partitionDetail.add(ziipComparisonPartitionTags[10+i].replaceAll("%ccapacity", ""));//capacity
      }
      
      //add the alternate configuration information
      if (lpAlternateDetail != null) {
         
         //determine the total weight
         int totalWeight = partitionWeight(lpAlternate, lpAlternateDetail, alternateHost);

         // Alternate cells 11+i to 17+i, with the raw share weight at 14+i showing n/a when
         // negative.
         partitionDetail.add(ziipComparisonPartitionTags[11+i].replaceAll("%alp", CInteger.toString(lpAlternateDetail.getPartitionNumber())));  //ALP
         partitionDetail.add(ziipComparisonPartitionTags[12+i].replaceAll("%amode", lpAlternateDetail.getLPMode()));  //processor mode
         partitionDetail.add(ziipComparisonPartitionTags[13+i].replaceAll("%alcps", CInteger.toString(lpAlternateDetail.getNumberOfLCPs())));  //logical processors
         partitionDetail.add(ziipComparisonPartitionTags[14+i].replaceAll("%aweight", lpAlternateDetail.getShareWeight()<0 ? "n/a" :
            CInteger.toString(lpAlternateDetail.getShareWeight())));  //shared weight
         if (lpAlternateDetail.includeInStudy() && !lpAlternateDetail.relativeWeightMet()) {
            aweightPercentHTML = aweightPercentHTML.replaceAll("%aweightpercent", lpAlternateDetail.getShareWeight()<0 ? ""
                  : CPercent.toString((float) lpAlternateDetail.getShareWeight()/((float) totalWeight),2));
            partitionDetail.add(aweightPercentHTML);  //weight percentage
         }
         else
            partitionDetail.add(ziipComparisonPartitionTags[15+i].replaceAll("%aweightpercent", lpAlternateDetail.getShareWeight()<0 ? "" :
               CPercent.toString((float) lpAlternateDetail.getShareWeight()/((float) totalWeight),2)));  //weight percentage
         partitionDetail.add(ziipComparisonPartitionTags[16+i].replaceAll("%acapping", lpAlternateDetail.isCapped() ? "&#10003;" : ""));  //capping
         String capacity;
         // Judged by the alternate configuration's own LCP/RCP ratio.
         if (!lpAlternate.unreasonableLCPRCPRatio()) {
            if (showMaximumCapacity)
               capacity = (!Float.isNaN(lpAlternateDetail.getMaxCapacity()) ? CFloat.toString(Math.abs(lpAlternateDetail.getMaxCapacity()),decimalPlaces) : "n/a  ");
            else
               capacity = (!Float.isNaN(lpAlternateDetail.getMinCapacity()) ? CFloat.toString(Math.abs(lpAlternateDetail.getMinCapacity()),decimalPlaces) : "n/a  ");      
         }
         else
            capacity = "";
         partitionDetail.add(ziipComparisonPartitionTags[17+i].replaceAll("%acapacity", capacity));  //capacity
      }
      else {
         // No alternate zIIP partition: seven blank alternate cells.
         partitionDetail.add(ziipComparisonPartitionTags[11+i].replaceAll("%alp", ""));  //ALP         
         partitionDetail.add(ziipComparisonPartitionTags[12+i].replaceAll("%amode", ""));  //processor mode
         partitionDetail.add(ziipComparisonPartitionTags[13+i].replaceAll("%alcps", ""));  //logical processors
         partitionDetail.add(ziipComparisonPartitionTags[14+i].replaceAll("%aweight", ""));  //shared weight
         partitionDetail.add(ziipComparisonPartitionTags[15+i].replaceAll("%aweightpercent", ""));  //weight percentage  
         partitionDetail.add(ziipComparisonPartitionTags[16+i].replaceAll("%acapping", ""));  //capping
         partitionDetail.add(ziipComparisonPartitionTags[17+i].replaceAll("%acapacity", ""));  //capacity
      }
      
      // Deltas appear only when both sides exist.
      if (lpCurrentDetail != null && lpAlternateDetail != null) {
        
         //get the capacity related to the show maximum/minimum flag
         float currentCapacity = showMaximumCapacity ? lpCurrentDetail.getMaxCapacity() : lpCurrentDetail.getMinCapacity();
         float alternateCapacity = showMaximumCapacity ? lpAlternateDetail.getMaxCapacity() : lpAlternateDetail.getMinCapacity();
         
         //round the capacities to the common decimal places before comparison
         try {
            // Rounded through text to the shared decimal places so the change matches the
            // displayed capacities; parse failure keeps raw values.
            currentCapacity = CFloat.toFloat(CFloat.toString(currentCapacity,decimalPlaces));
            alternateCapacity = CFloat.toFloat(CFloat.toString(alternateCapacity,decimalPlaces));
         }
         catch (ParseException e) {  //ignore this error
         }
         
         //determine the deltas
         float capacityDelta = (alternateCapacity-currentCapacity);
         float percentDelta = (alternateCapacity-currentCapacity)/currentCapacity;
         
         //add the deltas
         partitionDetail.add(ziipComparisonPartitionTags[18+i].replaceAll("%capacitydelta", 
               Float.isNaN(capacityDelta) ? "" : lpCurrent.unreasonableLCPRCPRatio() && lpAlternate.unreasonableLCPRCPRatio() ? 
                     "" : (capacityDelta <= 0) ? CFloat.toString(capacityDelta,decimalPlaces)+"  " : "+"+CFloat.toString(capacityDelta,decimalPlaces)+"  "));
         // Same delta formatting as GP rows: blank for NaN or two unreasonable ratios, plus sign
         // for positive changes, two trailing spaces.
         partitionDetail.add(ziipComparisonPartitionTags[19+i].replaceAll("%capacitypercent", 
               Float.isNaN(percentDelta) ? "" : lpCurrent.unreasonableLCPRCPRatio() && lpAlternate.unreasonableLCPRCPRatio() ? 
                     "" : (percentDelta <= 0) ? CPercent.toString(percentDelta,1)+"  " : "+"+CPercent.toString(percentDelta,1)+"  "));
      }
      else {
         partitionDetail.add(ziipComparisonPartitionTags[18+i].replaceAll("%capacitydelta", ""));
         partitionDetail.add(ziipComparisonPartitionTags[19+i].replaceAll("%capacitypercent", ""));
      }
      
      //output the information
      outputDetail(partitionDetail);   
   }
   
   /**
    * Builds an IFL row with the same layout as a GP row. When srb is on the SRB cell is always a
    * single space, because this method never shows a boost for IFL rows, and later indexes shift
    * by one.
    */
   private void formatIFLPartitionDetail(int row) {
      
      //create the array
      ArrayList<String> partitionDetail = new ArrayList<String>(iflComparisonPartitionTags.length);
      
      // Shared decimal places from the two hosts, the smaller of the pair.
      int decimalPlaces = Math.min(currentHost.itrrDecimalPlaces(), alternateHost.itrrDecimalPlaces()); 
      
      boolean iflFuzzySCPMatchFound = false;
      
      //get the current and alternate partitions
      LPARDetail lpCurrentDetail = currentPartitions.get(keys[row]);
      LPARDetail lpAlternateDetail = alternatePartitions.get(keys[row]);
      
      //check for fuzzy SCP name match, only append asterisks for z/OS and z/VM
      if (lpCurrentDetail != null && lpAlternateDetail != null) {
         // Same SCP mismatch test; z/VM IFL partitions can set the footer flag too.
         if ((lpCurrentDetail.getSCPName().startsWith("z/OS") || lpCurrentDetail.getSCPName().startsWith("z/VM")) 
               && !lpCurrentDetail.getSCPName().equals(lpAlternateDetail.getSCPName())) {
            fuzzySCPMatchFound = true;
            iflFuzzySCPMatchFound = true;
         }
      }
      
      // For keys in both configurations this is the alternate detail.
      LPARDetail lpDetail = partitions.get(keys[row]);
      int i=0;
      // Row opening tags and the fixed type cell, used as given.
      partitionDetail.add(iflComparisonPartitionTags[0]);   //row tags
      partitionDetail.add(iflComparisonPartitionTags[1]);  //partition type
      // The SRB cell is index 2 in the srb template set; i shifts the name and every later cell by
      // one.
      if (srb) {
         partitionDetail.add(iflComparisonPartitionTags[2].replaceAll("%srb", " "));
         i++;
      }
      
      String cweightPercentHTML = iflComparisonPartitionTags[8+i];
      String aweightPercentHTML = iflComparisonPartitionTags[15+i];
      partitionDetail.add(iflComparisonPartitionTags[2+i].replaceAll("%partitionname", Matcher.quoteReplacement(lpDetail.getPartitionName())));  //partition name
      // The shared z/OS or z/VM family keeps the four-character cut in range when the mark is set.
      partitionDetail.add(iflComparisonPartitionTags[3+i].replaceAll("%scp", iflFuzzySCPMatchFound ? lpDetail.getSCPName().substring(0,4)+"**" : lpDetail.getSCPName()));  //SCP name
      partitionDetail.add(iflComparisonPartitionTags[4+i].replaceAll("%workload", lpDetail.getWorkload()));  //workload
     
      //add the current configuration information
      if (lpCurrentDetail != null) {
         
         //determine the total weight
         int totalWeight = partitionWeight(lpCurrent, lpCurrentDetail, currentHost);

         // Current cells 5+i to 10+i; weight percent uses the configuration's IFL weight total.
         partitionDetail.add(iflComparisonPartitionTags[5+i].replaceAll("%clp", CInteger.toString(lpCurrentDetail.getPartitionNumber())));  //CLP
         partitionDetail.add(iflComparisonPartitionTags[6+i].replaceAll("%cmode", lpCurrentDetail.getLPMode()));  //processor mode
         partitionDetail.add(iflComparisonPartitionTags[7+i].replaceAll("%clcps", CInteger.toString(lpCurrentDetail.getNumberOfLCPs())));  //logical processors
         if (lpCurrentDetail.includeInStudy() && !lpCurrentDetail.relativeWeightMet()) {
            cweightPercentHTML = cweightPercentHTML.replaceAll("%cweightpercent", lpCurrentDetail.getShareWeight()<0 ? 
                  "" : CPercent.toString((float) lpCurrentDetail.getShareWeight()/((float) totalWeight),2));
            partitionDetail.add(cweightPercentHTML);  //weight percentage
         }
         else
            partitionDetail.add(iflComparisonPartitionTags[8+i].replaceAll("%cweightpercent", lpCurrentDetail.getShareWeight()<0 ? 
               "" : CPercent.toString((float) lpCurrentDetail.getShareWeight()/((float) totalWeight),2)));  //weight percentage
         partitionDetail.add(iflComparisonPartitionTags[9+i].replaceAll("%ccapping", lpCurrentDetail.isCapped() ? "&#10003;" : ""));  //capping
         String capacity;
         // Blank for an unreasonable LCP/RCP ratio; otherwise the magnitude of the chosen
         // capacity, or n/a with two spaces for NaN.
         if (!lpCurrent.unreasonableLCPRCPRatio()) {
            if (showMaximumCapacity)
               capacity = (!Float.isNaN(lpCurrentDetail.getMaxCapacity()) ? CFloat.toString(Math.abs(lpCurrentDetail.getMaxCapacity()),decimalPlaces) : "n/a  ");
            else
               capacity = (!Float.isNaN(lpCurrentDetail.getMinCapacity()) ? CFloat.toString(Math.abs(lpCurrentDetail.getMinCapacity()),decimalPlaces) : "n/a  ");  
         }
         else
            capacity = "";
         partitionDetail.add(iflComparisonPartitionTags[10+i].replaceAll("%ccapacity", capacity));  //capacity
      }
      else {
         // No current IFL partition: six blank current cells.
         partitionDetail.add(iflComparisonPartitionTags[5+i].replaceAll("%clp", ""));  //CLP
         partitionDetail.add(iflComparisonPartitionTags[6+i].replaceAll("%cmode", ""));  //processor mode
         partitionDetail.add(iflComparisonPartitionTags[7+i].replaceAll("%clcps", ""));  //logical processors
         partitionDetail.add(iflComparisonPartitionTags[8+i].replaceAll("%cweightpercent", ""));  //weight percentage
         partitionDetail.add(iflComparisonPartitionTags[9+i].replaceAll("%ccapping", ""));  //capping
         partitionDetail.add(iflComparisonPartitionTags[10+i].replaceAll("%ccapacity", ""));//capacity
      }
      
      //add the alternate configuration information
      if (lpAlternateDetail != null) {
         
         //determine the total weight
         int totalWeight = partitionWeight(lpAlternate, lpAlternateDetail, alternateHost);

         // Alternate cells 11+i to 17+i, raw share weight at 14+i showing n/a when negative.
         partitionDetail.add(iflComparisonPartitionTags[11+i].replaceAll("%alp", CInteger.toString(lpAlternateDetail.getPartitionNumber())));  //ALP
         partitionDetail.add(iflComparisonPartitionTags[12+i].replaceAll("%amode", lpAlternateDetail.getLPMode()));  //processor mode
         partitionDetail.add(iflComparisonPartitionTags[13+i].replaceAll("%alcps", CInteger.toString(lpAlternateDetail.getNumberOfLCPs())));  //logical processors
         partitionDetail.add(iflComparisonPartitionTags[14+i].replaceAll("%aweight", lpAlternateDetail.getShareWeight()<0 ? "n/a" :
            CInteger.toString(lpAlternateDetail.getShareWeight())));  //shared weight
         if (lpAlternateDetail.includeInStudy() && !lpAlternateDetail.relativeWeightMet()) {
            aweightPercentHTML = aweightPercentHTML.replaceAll("%aweightpercent", lpAlternateDetail.getShareWeight()<0 ? ""
               : CPercent.toString((float) lpAlternateDetail.getShareWeight()/((float) totalWeight),2));
            partitionDetail.add(aweightPercentHTML);  //weight percentage
         }
         else 
            partitionDetail.add(iflComparisonPartitionTags[15+i].replaceAll("%aweightpercent", lpAlternateDetail.getShareWeight()<0 ? "" :
               CPercent.toString((float) lpAlternateDetail.getShareWeight()/((float) totalWeight),2)));  //weight percentage
         partitionDetail.add(iflComparisonPartitionTags[16+i].replaceAll("%acapping", lpAlternateDetail.isCapped() ? "&#10003;" : ""));  //capping
         String capacity;
         // Judged by the alternate configuration's own LCP/RCP ratio.
         if (!lpAlternate.unreasonableLCPRCPRatio()) {
            if (showMaximumCapacity)
               capacity = (!Float.isNaN(lpAlternateDetail.getMaxCapacity()) ? CFloat.toString(Math.abs(lpAlternateDetail.getMaxCapacity()),decimalPlaces) : "n/a  ");
            else
               capacity = (!Float.isNaN(lpAlternateDetail.getMinCapacity()) ? CFloat.toString(Math.abs(lpAlternateDetail.getMinCapacity()),decimalPlaces) : "n/a  ");      
         }
         else
            capacity = "";
         partitionDetail.add(iflComparisonPartitionTags[17+i].replaceAll("%acapacity", capacity));  //capacity
      }
      else {
         // No alternate IFL partition: seven blank alternate cells.
         partitionDetail.add(iflComparisonPartitionTags[11+i].replaceAll("%alp", ""));  //ALP         
         partitionDetail.add(iflComparisonPartitionTags[12+i].replaceAll("%amode", ""));  //processor mode
         partitionDetail.add(iflComparisonPartitionTags[13+i].replaceAll("%alcps", ""));  //logical processors
         partitionDetail.add(iflComparisonPartitionTags[14+i].replaceAll("%aweight", ""));  //shared weight
         partitionDetail.add(iflComparisonPartitionTags[15+i].replaceAll("%aweightpercent", ""));  //weight percentage  
         partitionDetail.add(iflComparisonPartitionTags[16+i].replaceAll("%acapping", ""));  //capping
         partitionDetail.add(iflComparisonPartitionTags[17+i].replaceAll("%acapacity", ""));  //capacity
      }
      
      // Deltas only when both sides exist.
      if (lpCurrentDetail != null && lpAlternateDetail != null) {
         
         //get the capacity related to the show maximum/minimum flag
         float currentCapacity = showMaximumCapacity ? lpCurrentDetail.getMaxCapacity() : lpCurrentDetail.getMinCapacity();
         float alternateCapacity = showMaximumCapacity ? lpAlternateDetail.getMaxCapacity() : lpAlternateDetail.getMinCapacity();
         
         //round the capacities to the common decimal places before comparison
         try {
            // Round trip through text so deltas match the displayed capacities; a parse failure
            // keeps raw values.
            currentCapacity = CFloat.toFloat(CFloat.toString(currentCapacity,decimalPlaces));
            alternateCapacity = CFloat.toFloat(CFloat.toString(alternateCapacity,decimalPlaces));
         }
         catch (ParseException e) {  //ignore this error
         }
         
         //determine the deltas
         float capacityDelta = (alternateCapacity-currentCapacity);
         float percentDelta = (alternateCapacity-currentCapacity)/currentCapacity;
         
         //add the deltas
         partitionDetail.add(iflComparisonPartitionTags[18+i].replaceAll("%capacitydelta", 
               Float.isNaN(capacityDelta) ? "" : lpCurrent.unreasonableLCPRCPRatio() && lpAlternate.unreasonableLCPRCPRatio() ? 
                     "" : (capacityDelta <= 0) ? CFloat.toString(capacityDelta,decimalPlaces)+"  " : "+"+CFloat.toString(capacityDelta,decimalPlaces)+"  "));
         // Blank for NaN or two unreasonable ratios, plus sign for positive values, one decimal
         // for the percentage, two trailing spaces.
         partitionDetail.add(iflComparisonPartitionTags[19+i].replaceAll("%capacitypercent", 
               Float.isNaN(percentDelta) ? "" : lpCurrent.unreasonableLCPRCPRatio() && lpAlternate.unreasonableLCPRCPRatio() ? 
                     "" : (percentDelta <= 0) ? CPercent.toString(percentDelta,1)+"  " : "+"+CPercent.toString(percentDelta,1)+"  "));
      }
      else {
         // Blank deltas when either side is missing.
         partitionDetail.add(iflComparisonPartitionTags[18+i].replaceAll("%capacitydelta", ""));
         partitionDetail.add(iflComparisonPartitionTags[19+i].replaceAll("%capacitypercent", ""));
      }
      
      //output the information
      outputDetail(partitionDetail);   
   }
   
   /**
    * Builds an ICF row. Unlike the other types it runs no SCP mismatch test, prints the SCP name
    * in full, and shows n/a without trailing spaces for NaN capacity. The current and alternate
    * details are looked up just before their cells, and the delta section still needs both.
    */
   private void formatICFPartitionDetail(int row) {
      
      //create the array
      ArrayList<String> partitionDetail = new ArrayList<String>(icfComparisonPartitionTags.length);
      
      // Smaller of the two hosts' ITRR decimal places, as for every row type.
      int decimalPlaces = Math.min(currentHost.itrrDecimalPlaces(), alternateHost.itrrDecimalPlaces());
      
      // For keys in both configurations this is the alternate detail.
      LPARDetail lpDetail = partitions.get(keys[row]);
      int i=0;
      partitionDetail.add(icfComparisonPartitionTags[0]);   //row tags
      partitionDetail.add(icfComparisonPartitionTags[1]);  //partition type
      // With srb on the SRB cell is a single space and the later indexes shift by one.
      if (srb) {
         partitionDetail.add(icfComparisonPartitionTags[2].replaceAll("%srb", " "));
         i++;
      }
      
      String cweightPercentHTML = icfComparisonPartitionTags[8+i];
      String aweightPercentHTML = icfComparisonPartitionTags[15+i];
      partitionDetail.add(icfComparisonPartitionTags[2+i].replaceAll("%partitionname", Matcher.quoteReplacement(lpDetail.getPartitionName())));  //partition name
      // The SCP name is printed unchanged, consistent with ICF keys using the full SCP name.
      partitionDetail.add(icfComparisonPartitionTags[3+i].replaceAll("%scp", lpDetail.getSCPName()));  //SCP name
      partitionDetail.add(icfComparisonPartitionTags[4+i].replaceAll("%workload", lpDetail.getWorkload()));  //workload
      
      //add the current configuration information
      LPARDetail lpCurrentDetail = currentPartitions.get(keys[row]);
      // Current cells 5+i to 10+i; weight percent uses the configuration's ICF weight total.
      if (lpCurrentDetail != null) {
         
         //determine the total weight
         int totalWeight = partitionWeight(lpCurrent, lpCurrentDetail, currentHost);
         
         partitionDetail.add(icfComparisonPartitionTags[5+i].replaceAll("%clp", CInteger.toString(lpCurrentDetail.getPartitionNumber())));  //CLP
         partitionDetail.add(icfComparisonPartitionTags[6+i].replaceAll("%cmode", lpCurrentDetail.getLPMode()));  //processor mode
         partitionDetail.add(icfComparisonPartitionTags[7+i].replaceAll("%clcps", CInteger.toString(lpCurrentDetail.getNumberOfLCPs())));  //logical processors
         if (lpCurrentDetail.includeInStudy() && !lpCurrentDetail.relativeWeightMet()) {
            cweightPercentHTML = cweightPercentHTML.replaceAll("%cweightpercent", lpCurrentDetail.getShareWeight()<0 ? 
                  "" : CPercent.toString((float) lpCurrentDetail.getShareWeight()/((float) totalWeight),2));
            partitionDetail.add(cweightPercentHTML);  //weight percentage
         }
         else
            partitionDetail.add(icfComparisonPartitionTags[8+i].replaceAll("%cweightpercent", lpCurrentDetail.getShareWeight()<0 ? 
               "" : CPercent.toString((float) lpCurrentDetail.getShareWeight()/((float) totalWeight),2)));  //weight percentage
         partitionDetail.add(icfComparisonPartitionTags[9+i].replaceAll("%ccapping", lpCurrentDetail.isCapped() ? "&#10003;" : ""));  //capping
         String capacity;
         // Blank for an unreasonable LCP/RCP ratio; otherwise the magnitude of the chosen
         // capacity, or n/a for NaN.
         if (!lpCurrent.unreasonableLCPRCPRatio()) {
            if (showMaximumCapacity) 
               capacity = (!Float.isNaN(lpCurrentDetail.getMaxCapacity()) ? CFloat.toString(Math.abs(lpCurrentDetail.getMaxCapacity()),decimalPlaces) : "n/a");
            else
               capacity = (!Float.isNaN(lpCurrentDetail.getMinCapacity()) ? CFloat.toString(Math.abs(lpCurrentDetail.getMinCapacity()),decimalPlaces) : "n/a");  
         }
         else
            capacity = "";
         partitionDetail.add(icfComparisonPartitionTags[10+i].replaceAll("%ccapacity", capacity));  //capacity
      }
      else {
         // No current ICF partition: six blank current cells.
         partitionDetail.add(icfComparisonPartitionTags[5+i].replaceAll("%clp", ""));  //CLP
         partitionDetail.add(icfComparisonPartitionTags[6+i].replaceAll("%cmode", ""));  //processor mode
         partitionDetail.add(icfComparisonPartitionTags[7+i].replaceAll("%clcps", ""));  //logical processors
         partitionDetail.add(icfComparisonPartitionTags[8+i].replaceAll("%cweightpercent", ""));  //weight percentage
         partitionDetail.add(icfComparisonPartitionTags[9+i].replaceAll("%ccapping", ""));  //capping
         partitionDetail.add(icfComparisonPartitionTags[10+i].replaceAll("%ccapacity", ""));//capacity
      }
      
      //add the alternate configuration information
      LPARDetail lpAlternateDetail = alternatePartitions.get(keys[row]);
      // Alternate cells 11+i to 17+i, raw share weight at 14+i showing n/a when negative.
      if (lpAlternateDetail != null) {
         
         //determine the total weight
         int totalWeight = partitionWeight(lpAlternate, lpAlternateDetail, alternateHost);

         partitionDetail.add(icfComparisonPartitionTags[11+i].replaceAll("%alp", CInteger.toString(lpAlternateDetail.getPartitionNumber())));  //ALP
         partitionDetail.add(icfComparisonPartitionTags[12+i].replaceAll("%amode", lpAlternateDetail.getLPMode()));  //processor mode
         partitionDetail.add(icfComparisonPartitionTags[13+i].replaceAll("%alcps", CInteger.toString(lpAlternateDetail.getNumberOfLCPs())));  //logical processors
         partitionDetail.add(icfComparisonPartitionTags[14+i].replaceAll("%aweight", lpAlternateDetail.getShareWeight()<0 ? "n/a" :
            CInteger.toString(lpAlternateDetail.getShareWeight())));  //shared weight
         if (lpAlternateDetail.includeInStudy() && !lpAlternateDetail.relativeWeightMet()) {
            aweightPercentHTML = aweightPercentHTML.replaceAll("%aweightpercent", lpAlternateDetail.getShareWeight()<0 ? ""
               : CPercent.toString((float) lpAlternateDetail.getShareWeight()/((float) totalWeight),2));
            partitionDetail.add(aweightPercentHTML);  //weight percentage
         }
         else
            partitionDetail.add(icfComparisonPartitionTags[15+i].replaceAll("%aweightpercent", lpAlternateDetail.getShareWeight()<0 ? "" :
               CPercent.toString((float) lpAlternateDetail.getShareWeight()/((float) totalWeight),2)));  //weight percentage
         partitionDetail.add(icfComparisonPartitionTags[16+i].replaceAll("%acapping", lpAlternateDetail.isCapped() ? "&#10003;" : ""));  //capping
         String capacity;
         // Judged by the alternate configuration's own LCP/RCP ratio.
         if (!lpAlternate.unreasonableLCPRCPRatio()) {
            if (showMaximumCapacity) 
               capacity = (!Float.isNaN(lpAlternateDetail.getMaxCapacity()) ? CFloat.toString(Math.abs(lpAlternateDetail.getMaxCapacity()),decimalPlaces) : "n/a");
            else
               capacity = (!Float.isNaN(lpAlternateDetail.getMinCapacity()) ? CFloat.toString(Math.abs(lpAlternateDetail.getMinCapacity()),decimalPlaces) : "n/a");      
         }
         else
            capacity = "";
         partitionDetail.add(icfComparisonPartitionTags[17+i].replaceAll("%acapacity", capacity));  //capacity
      }
      else {
         // No alternate ICF partition: seven blank alternate cells.
         partitionDetail.add(icfComparisonPartitionTags[11+i].replaceAll("%alp", ""));  //ALP         
         partitionDetail.add(icfComparisonPartitionTags[12+i].replaceAll("%amode", ""));  //processor mode
         partitionDetail.add(icfComparisonPartitionTags[13+i].replaceAll("%alcps", ""));  //logical processors
         partitionDetail.add(icfComparisonPartitionTags[14+i].replaceAll("%aweight", ""));  //shared weight
         partitionDetail.add(icfComparisonPartitionTags[15+i].replaceAll("%aweightpercent", ""));  //weight percentage 
         partitionDetail.add(icfComparisonPartitionTags[16+i].replaceAll("%acapping", ""));  //capping
         partitionDetail.add(icfComparisonPartitionTags[17+i].replaceAll("%acapacity", ""));  //capacity
      }
      
      // Deltas only when both sides exist.
      if (lpCurrentDetail != null && lpAlternateDetail != null) {
        
         //get the capacity related to the show maximum/minimum flag
         float currentCapacity = showMaximumCapacity ? lpCurrentDetail.getMaxCapacity() : lpCurrentDetail.getMinCapacity();
         float alternateCapacity = showMaximumCapacity ? lpAlternateDetail.getMaxCapacity() : lpAlternateDetail.getMinCapacity();
         
         //round the capacities to the common decimal places before comparison
         try {
            // Rounded through text to the shared decimal places; a parse failure keeps raw values.
            currentCapacity = CFloat.toFloat(CFloat.toString(currentCapacity,decimalPlaces));
            alternateCapacity = CFloat.toFloat(CFloat.toString(alternateCapacity,decimalPlaces));
         }
         catch (ParseException e) {  //ignore this error
         }
         
         //determine the deltas
         float capacityDelta = (alternateCapacity-currentCapacity);
         float percentDelta = (alternateCapacity-currentCapacity)/currentCapacity;
         
         //add the deltas
         partitionDetail.add(icfComparisonPartitionTags[18+i].replaceAll("%capacitydelta", 
               Float.isNaN(capacityDelta) ? "" : lpCurrent.unreasonableLCPRCPRatio() && lpAlternate.unreasonableLCPRCPRatio() ? 
                     "" : (capacityDelta <= 0) ? CFloat.toString(capacityDelta,decimalPlaces)+"  " : "+"+CFloat.toString(capacityDelta,decimalPlaces)+"  "));
         // Same delta formatting as the other rows: blank for NaN or two unreasonable ratios, plus
         // sign for positive changes.
         partitionDetail.add(icfComparisonPartitionTags[19+i].replaceAll("%capacitypercent", 
               Float.isNaN(percentDelta) ? "" : lpCurrent.unreasonableLCPRCPRatio() && lpAlternate.unreasonableLCPRCPRatio() ? 
                     "" : (percentDelta <= 0) ? CPercent.toString(percentDelta,1)+"  " : "+"+CPercent.toString(percentDelta,1)+"  "));
      }
      else {
         partitionDetail.add(icfComparisonPartitionTags[18+i].replaceAll("%capacitydelta", ""));
         partitionDetail.add(icfComparisonPartitionTags[19+i].replaceAll("%capacitypercent", ""));
      }
      
      //output the information
      outputDetail(partitionDetail);  
   }
   
   //build the partition data for the current and alternate configurations by pool
   private void buildPartitionDataByPool() {
      
      // Resets the shared detail map and the four staging lists, so the lists hold only associates
      // found by this build.
      partitions.clear();
      currentAssociatedZAAPPartitions.clear();
      currentAssociatedZIIPPartitions.clear();
      alternateAssociatedZAAPPartitions.clear();
      alternateAssociatedZIIPPartitions.clear();

      //build the partition key structure
      buildGPPartitionData(lpCurrent, true);
      // Order matters here. Each side's GP pass fills the staging lists its zAAP and zIIP passes
      // read, and current runs before alternate at every step, so alternate details overwrite
      // current ones in partitions. Rows come out grouped by pool: GPs, zAAPs, zIIPs, IFLs, ICFs,
      // each with current keys first and then alternate-only keys.
      buildGPPartitionData(lpAlternate, false);
      buildZAAPPartitionData(true); 
      buildZAAPPartitionData(false);
      buildZIIPPartitionData(true);
      buildZIIPPartitionData(false);
      buildIFLPartitionData(lpCurrent, true);
      buildIFLPartitionData(lpAlternate, false);
      buildICFPartitionData(lpCurrent, true);
      buildICFPartitionData(lpAlternate, false);
      // Taken after every pass and before numbering, which walks this array.
      keys = partitionKeys.toArray();
      
      //set the partition numbers
      setPartitionNumbers(true);
      // Each configuration is numbered separately, so the CLP and ALP cells can differ for the
      // same row.
      setPartitionNumbers(false);
   }
   
   //build the GP/zAAP/zIIP/IFL/ICF LPAR data together
   private void buildGPZAAPZIIPIFLICFTogether() {
      
      // Same reset as the by-pool build; this path does not use the staging lists.
      partitions.clear();
      currentAssociatedZAAPPartitions.clear();
      currentAssociatedZIIPPartitions.clear();
      alternateAssociatedZAAPPartitions.clear();
      alternateAssociatedZIIPPartitions.clear();
      
      //build the data
      buildGPZAAPZIIPIFLICFPartitionData(lpCurrent, true);
      // Each GP key is followed at once by its associated zAAP, zIIP, IFL and ICF keys, so a GP's
      // partitions appear under it; alternate-only groups follow all current ones.
      buildGPZAAPZIIPIFLICFPartitionData(lpAlternate, false);
      
      //add the IFLs and ICFs without a parent partition
      buildIFLPartitionData(lpCurrent, true);
      // Parentless IFLs and then parentless ICFs come after all GP groups; parented ones were
      // already added with their GP.
      buildIFLPartitionData(lpAlternate, false);
      buildICFPartitionData(lpCurrent, true);
      buildICFPartitionData(lpAlternate, false);
      
      // Snapshot taken only after all partitions are keyed, because numbering and rows index it.
      keys = partitionKeys.toArray();
      
      //set the partition numbers
      setPartitionNumbers(true);
      setPartitionNumbers(false);
   }
   
   /**
    * Adds one configuration's included, non-deleted GP partitions under their keys and, for each,
    * stages the associated zAAP and zIIP partition if that partition is included in the study.
    */
   private void buildGPPartitionData(LPARConfig lpConfig, boolean current) {

      //load the general purpose partitions
      ArrayList<LPARDetail> gpPartitions = lpConfig.getPartitions();
      for (LPARDetail lpDetail : gpPartitions) {
          if (lpDetail.includeInStudy() && lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && !lpDetail.isDeleted()) {
            
            //get the SCP name - do this before the key is built!
            String genericSCPName = lpDetail.getSCPName();
            // A z/OS or z/VM SCP name is cut to its first four characters before the key is built,
            // so the same partition running a different release of either system still matches
            // across configurations; other SCP names are used whole.
            if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
               genericSCPName = genericSCPName.substring(0,4);
            
            //note that the SCP version is ignored in the key
            String key = lpDetail.getPartitionTypeName()+lpDetail.getPartitionName()+genericSCPName+lpDetail.getWorkload();
             // The key joins type name, partition name, SCP family and workload with no separator;
             // adding it again from the other configuration changes nothing, keeping the first
             // position.
             partitionKeys.add(key);
            
             //add the partition to the map
             if (current) {
                // The associated partitions are the objects returned by the GP's own getters,
                // staged for the zAAP and zIIP passes.
                currentPartitions.put(key, lpDetail);           
                
                //only add back the zAAPs/zIIPs if they are included in the study
                if (lpDetail.associatedZAAPPartitionIncludedInStudy()) {
                   LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
                   currentAssociatedZAAPPartitions.add(zaapPartition);
                }
                if (lpDetail.associatedZIIPPartitionIncludedInStudy()) {
                   LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
                   currentAssociatedZIIPPartitions.add(ziipPartition);
                }
             }
             else {
                alternatePartitions.put(key, lpDetail); 
                
                //only add back the zAAPs/zIIPs if they are included in the study
                if (lpDetail.associatedZAAPPartitionIncludedInStudy()) {
                   LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
                   alternateAssociatedZAAPPartitions.add(zaapPartition);
                }
                if (lpDetail.associatedZIIPPartitionIncludedInStudy()) {
                   LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
                   alternateAssociatedZIIPPartitions.add(ziipPartition);
                }
             }
            // Stored after the side map; since the alternate pass runs second, shared keys end up
            // holding the alternate detail.
            partitions.put(key, lpDetail);
         }
       }
   }
   
   /**
    * Keys the zAAP partitions staged for one side, re-checking inclusion, type and deletion. It
    * finds nothing unless that side's GP pass has already run.
    */
   private void buildZAAPPartitionData(boolean current) {

      //load the associated zAAP partitions
      ArrayList<LPARDetail> zaapPartitions = current ? currentAssociatedZAAPPartitions : alternateAssociatedZAAPPartitions;
      for (LPARDetail lpDetail : zaapPartitions) {
          if (lpDetail.includeInStudy() && lpDetail.getPartitionType() == PCRDefaults.ZAAP && !lpDetail.isDeleted()) {
             
            //get the SCP name - do this before the key is built!
            String genericSCPName = lpDetail.getSCPName();
            // Same SCP family trimming as GP keys, so matching works across releases.
            if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
               genericSCPName = genericSCPName.substring(0,4);
            
            String key = lpDetail.getPartitionTypeName()+lpDetail.getPartitionName()+genericSCPName+lpDetail.getWorkload();
             // A zAAP already keyed by the other configuration keeps its earlier position.
             partitionKeys.add(key);
            
             //add the partition to the map
             if (current) 
                currentPartitions.put(key, lpDetail);           
             else 
                alternatePartitions.put(key, lpDetail); 
            
             partitions.put(key, lpDetail);
         }
       }         
   }

   /**
    * Keys the zIIP partitions staged for one side, with the same checks and the same dependency on
    * the GP pass.
    */
   private void buildZIIPPartitionData(boolean current) {

      //load the associated zIIP partitions
      ArrayList<LPARDetail> ziipPartitions = current ? currentAssociatedZIIPPartitions : alternateAssociatedZIIPPartitions;
      for (LPARDetail lpDetail : ziipPartitions) {
          if (lpDetail.includeInStudy() && lpDetail.getPartitionType() == PCRDefaults.ZIIP && !lpDetail.isDeleted()) {
             
             //get the SCP name - do this before the key is built!
             String genericSCPName = lpDetail.getSCPName();
             // Same z/OS and z/VM trimming as the other key builders.
             if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
                genericSCPName = genericSCPName.substring(0,4);
             
            String key = lpDetail.getPartitionTypeName()+lpDetail.getPartitionName()+genericSCPName+lpDetail.getWorkload();
             partitionKeys.add(key);
            
             //add the partition to the map
             if (current) 
                currentPartitions.put(key, lpDetail);           
             else 
                alternatePartitions.put(key, lpDetail); 
            
             partitions.put(key, lpDetail);
         }
       }         
   }

   /**
    * Adds included, non-deleted IFL partitions that have no parent partition; IFLs with a parent
    * are skipped here.
    */
   private void buildIFLPartitionData(LPARConfig lpConfig, boolean current) {

      //load the IFL partitions without a parent partition
      ArrayList<LPARDetail> iflPartitions = lpConfig.getPartitions();
      for (LPARDetail lpDetail : iflPartitions) {
          if (lpDetail.includeInStudy() && lpDetail.getPartitionType() == PCRDefaults.IFL && !lpDetail.isDeleted() && !lpDetail.parentPartitionPresent()) {
             
             //get the SCP name - do this before the key is built!
             String genericSCPName = lpDetail.getSCPName();
             // Same SCP family trimming as GP keys.
             if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
                genericSCPName = genericSCPName.substring(0,4);
             
            String key = lpDetail.getPartitionTypeName()+lpDetail.getPartitionName()+genericSCPName+lpDetail.getWorkload();
             partitionKeys.add(key);
            
             //add the partition to the map
             if (current) 
                currentPartitions.put(key, lpDetail);           
             else 
                alternatePartitions.put(key, lpDetail); 
            
             partitions.put(key, lpDetail);
         }
       }     
   }
   
   /**
    * Adds included, non-deleted ICF partitions with no parent partition.
    */
   private void buildICFPartitionData(LPARConfig lpConfig, boolean current) {

      //load the ICF partitions without a parent partition
      ArrayList<LPARDetail> icfPartitions = lpConfig.getPartitions();
      for (LPARDetail lpDetail : icfPartitions) {
          if (lpDetail.includeInStudy() && lpDetail.getPartitionType() == PCRDefaults.ICF && !lpDetail.isDeleted() && !lpDetail.parentPartitionPresent()) {
            // ICF keys use the full SCP name with no z/OS or z/VM trimming, so an ICF matches
            // across configurations only when its SCP text is identical.
            String key = lpDetail.getPartitionTypeName()+lpDetail.getPartitionName()+lpDetail.getSCPName()+lpDetail.getWorkload();
             partitionKeys.add(key);
            
             //add the partition to the map
             if (current) 
                currentPartitions.put(key, lpDetail);           
             else 
                alternatePartitions.put(key, lpDetail); 
            
             partitions.put(key, lpDetail);
         }
       }       
   }
   
   //build the partition detail for GP LPARs together with their associated zAAP/zIIP/IFL/ICF LPARs
   protected void buildGPZAAPZIIPIFLICFPartitionData(LPARConfig lpConfig, boolean current) {

      //load the general purpose partitions
      ArrayList<LPARDetail> generalPurposePartitions = lpConfig.getPartitions();
      // For each included, non-deleted GP, keys the GP and then its associated zAAP, zIIP, IFL and
      // ICF partitions that are included in the study. The associated keys are inserted right
      // after the GP key so they follow it in the table. SCP trimming applies to GP, zAAP, zIIP
      // and IFL keys, not ICF.
      for (LPARDetail lpDetail : generalPurposePartitions) {
          if (lpDetail.includeInStudy() && lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && !lpDetail.isDeleted()) {
            
            //get the SCP name - do this before the key is built!
            String genericSCPName = lpDetail.getSCPName();
            // Trimmed before the GP key is built; the same variable is reused for each associated
            // partition below.
            if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
               genericSCPName = genericSCPName.substring(0,4);
            
            //note that the SCP version is ignored in the key
            String key = lpDetail.getPartitionTypeName()+lpDetail.getPartitionName()+genericSCPName+lpDetail.getWorkload();
             // First insertion fixes the row position; a GP already keyed by the current side
             // keeps its place.
             partitionKeys.add(key);
            
             //add the partition to the map
             if (current) {
                currentPartitions.put(key, lpDetail);           
                
                //only add back the zAAPs/zIIPs if they are included in the study
                if (lpDetail.associatedZAAPPartitionIncludedInStudy()) {
                   LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
                   // Recomputed from the associated partition's own SCP, so its key does not take
                   // the GP's SCP family.
                   genericSCPName = zaapPartition.getSCPName();
                   if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
                      genericSCPName = genericSCPName.substring(0,4);
                   String zaapKey = zaapPartition.getPartitionTypeName()+zaapPartition.getPartitionName()+genericSCPName+zaapPartition.getWorkload();
                   partitionKeys.add(zaapKey);
                   currentPartitions.put(zaapKey, zaapPartition);
                   partitions.put(zaapKey, zaapPartition);
                }
                if (lpDetail.associatedZIIPPartitionIncludedInStudy()) {
                   LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
                   genericSCPName = ziipPartition.getSCPName();
                   if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
                      genericSCPName = genericSCPName.substring(0,4);
                   String ziipKey = ziipPartition.getPartitionTypeName()+ziipPartition.getPartitionName()+genericSCPName+ziipPartition.getWorkload();
                   partitionKeys.add(ziipKey);
                   currentPartitions.put(ziipKey, ziipPartition);
                   partitions.put(ziipKey, ziipPartition);
                }
                
                if (lpDetail.associatedIFLPartitionIncludedInStudy()) {
                   LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
                   genericSCPName = iflPartition.getSCPName();
                   if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
                      genericSCPName = genericSCPName.substring(0,4);
                   String iflKey = iflPartition.getPartitionTypeName()+iflPartition.getPartitionName()+genericSCPName+iflPartition.getWorkload();
                   partitionKeys.add(iflKey);
                   currentPartitions.put(iflKey, iflPartition);
                   partitions.put(iflKey, iflPartition);
                }
                
                if (lpDetail.associatedICFPartitionIncludedInStudy()) {
                   LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
                   // The ICF key keeps the full SCP name, as in buildICFPartitionData.
                   String icfKey = icfPartition.getPartitionTypeName()+icfPartition.getPartitionName()+icfPartition.getSCPName()+icfPartition.getWorkload();
                   partitionKeys.add(icfKey);
                   currentPartitions.put(icfKey, icfPartition);
                   partitions.put(icfKey, icfPartition);
                }
             }
             else {
                // The alternate side mirrors the current side, filling alternatePartitions
                // instead.
                alternatePartitions.put(key, lpDetail);   
                
                //only add back the zAAPs/zIIPs if they are included in the study
                if (lpDetail.associatedZAAPPartitionIncludedInStudy()) {
                   LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
                   genericSCPName = zaapPartition.getSCPName();
                   if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
                      genericSCPName = genericSCPName.substring(0,4);
                   String zaapKey = zaapPartition.getPartitionTypeName()+zaapPartition.getPartitionName()+genericSCPName+zaapPartition.getWorkload();
                   partitionKeys.add(zaapKey);
                   alternatePartitions.put(zaapKey, zaapPartition);
                   partitions.put(zaapKey, zaapPartition);
                }
                if (lpDetail.associatedZIIPPartitionIncludedInStudy()) {
                   LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
                   genericSCPName = ziipPartition.getSCPName();
                   if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
                      genericSCPName = genericSCPName.substring(0,4);
                   String ziipKey = ziipPartition.getPartitionTypeName()+ziipPartition.getPartitionName()+genericSCPName+ziipPartition.getWorkload();
                   partitionKeys.add(ziipKey);
                   alternatePartitions.put(ziipKey, ziipPartition);
                   partitions.put(ziipKey, ziipPartition);
                }
                
                if (lpDetail.associatedIFLPartitionIncludedInStudy()) {
                   LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
                   genericSCPName = iflPartition.getSCPName();
                   if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
                      genericSCPName = genericSCPName.substring(0,4);
                   String iflKey = iflPartition.getPartitionTypeName()+iflPartition.getPartitionName()+genericSCPName+iflPartition.getWorkload();
                   partitionKeys.add(iflKey);
                   alternatePartitions.put(iflKey, iflPartition);
                   partitions.put(iflKey, iflPartition);
                }
                
                if (lpDetail.associatedICFPartitionIncludedInStudy()) {
                   LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
                   String icfKey = icfPartition.getPartitionTypeName()+icfPartition.getPartitionName()+icfPartition.getSCPName()+icfPartition.getWorkload();
                   partitionKeys.add(icfKey);
                   alternatePartitions.put(icfKey, icfPartition);
                   partitions.put(icfKey, icfPartition);
                }
             }
            // The GP goes into the shared map after its associates; for a key in both
            // configurations the alternate call runs second and wins.
            partitions.put(key, lpDetail);
         }
       }
   }

   /**
    * Assigns display numbers for one configuration by walking keys in row order and writing them
    * onto the detail objects, which the row cells read back later. GPs get 1, 2, 3 and so on;
    * zAAP, zIIP, IFL and ICF partitions whose parent key is not -1 reuse their parent's number;
    * any other partition gets the next GP number plus the count of such partitions before it.
    */
   protected void setPartitionNumbers(boolean current) {
      int partitionNumber = 1;
      // Count of partitions numbered after the GPs so far.
      int otherPartition = 0;
      for (int i=0;i<keys.length;i++) {
         
         LPARDetail lpDetail = current ? currentPartitions.get(keys[i]) : 
            alternatePartitions.get(keys[i]);

         // Keys absent from this configuration are skipped, so numbers stay consecutive within
         // each side.
         if (lpDetail != null) {
            if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
               lpDetail.setPartitionNumber(partitionNumber);
               partitionNumber++;
            }
            //zAAP/zIIP/IFL/ICF partitions with a parent take the parent's number
            else if ((lpDetail.getPartitionType() == PCRDefaults.ZAAP || lpDetail.getPartitionType() == PCRDefaults.ZIIP
                  || lpDetail.getPartitionType() == PCRDefaults.IFL || lpDetail.getPartitionType() == PCRDefaults.ICF)
                  && lpDetail.getParentKey() != -1) {
               // The parent's number is valid here only if the parent was numbered earlier in this
               // walk; both builders place GP keys before their associated keys.
               LPARDetail parent = lpDetail.getParentPartition(); 
               lpDetail.setPartitionNumber(parent.getPartitionNumber());
            }
            else {
               // With GPs numbered 1 to 3, partitionNumber is 4, so the first such partition gets
               // 0 + 4 = 4 and the next 1 + 4 = 5.
               lpDetail.setPartitionNumber(otherPartition + partitionNumber);
               otherPartition++;
            }
         }
      }
   }
   
   /**
    * Denominator for the weight percentage cells: the total weight of the partition's pool in the
    * given configuration, from individualPoolPartitionWeight.
    */
   private int partitionWeight(LPARConfig lpConfig, LPARDetail lpDetail, LPARHostDetail lpHost) {
      return individualPoolPartitionWeight(lpConfig, lpDetail);
   }
   
   /**
    * Returns the configuration's weight total for the partition's own pool, so each percentage is
    * relative to partitions of the same type.
    */
   private int individualPoolPartitionWeight(LPARConfig lpConfig, LPARDetail lpDetail) {
      int totalWeight = 0;
        
      // Switches on the partition type: general purpose, IFL, ICF, zAAP and zIIP each read their
      // own total; any other type leaves 0.
      switch (lpDetail.getPartitionType()) {
         case PCRDefaults.GENERAL_PURPOSE:   //general purpose
            totalWeight = lpConfig.getTradWeights(); 
            break;
         case PCRDefaults.IFL:   //IFL
            totalWeight = lpConfig.getIFLWeights(); 
            break;
         case PCRDefaults.ICF:   //ICF
            totalWeight = lpConfig.getICFWeights();
            break;
         case PCRDefaults.ZAAP:   //zAAP
            totalWeight = lpConfig.getZAAPWeights(); 
            break;
         case PCRDefaults.ZIIP:   //zIIP
            totalWeight = lpConfig.getZIIPWeights();   
            break;
         default:   //nothing to do
            break;
      }
      
      return totalWeight;
   }
   
   //format the scaling metric
   private String formatScalingMetric() {
      // Builds the HTML heading for the capacity change column. It reads the metric from the
      // reference processor again rather than using the field, which the constructor has already
      // rewritten as HTML.
      StringBuffer str = new StringBuffer();
      
      Processors processors = study.getProcessors();
      ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW); 
      String scalingMetric = rd.getScalingMetric();

      str.append("<html><CENTER><b>");
      str.append("Full<br>Capacity");
      // {ITR Ratio} adds nothing; any other metric is appended in parentheses, e.g. Capacity Index
      // gives Full<br>Capacity (Capacity Index).
      str.append(scalingMetric.equals("{ITR Ratio}") ? "" : " ("+scalingMetric+")");
      str.append("</b></b></CENTER></html>");
      
      return str.toString();
   } 
}
