/*
 * Builds the zAAP/zIIP loading report for one LPAR configuration, either as a full HTML file or,
 * when outputAsArrayList is set, as a list of lines holding only the summary pool table. All work
 * runs from the constructor. It totals dedicated and shared LCP counts per pool, fetches HTML
 * template arrays from rt, then calls writeStudyFile or outputPoolSummary. The file path writes
 * the title, CSS, column headers, one row per undeleted GP, zAAP or zIIP partition from the table
 * model, the summary pool table and footer messages, closing a table after each section. Each row
 * is built by copying template strings, replacing their %-placeholders with formatted values, and
 * handing the row to outputDetail or htmlOutput.
 */
package com.ibm.cpstools.zpcr.html;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.zaap.ZAAPZIIPLoadingTableModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;

import javax.swing.JFrame;

/**
The HTMLZAAPZIIPLoading class is used to format
and output a LPARConfig HTML/CSS/XHTML report
containing a LPAR configuration report based on zAAP/zIIP loading.
*/

public class HTMLZAAPZIIPLoading extends HTML
{

  /**
   * Returns a fixed notice string framed by blank lines.
   */
  static String copyright () {
    return "\n\n(C) Copyright Acme Corp. 2002, 2025.\n\n";
  }

  /**
   * LPARHostDetail model object.
   */
  private LPARHostDetail lpHost;

  /**
   * The table model that contains LPAR data.
   */
  private ZAAPZIIPLoadingTableModel ldm;

  /**
   * An Iterator for the LPAR data table.
   */
  private Iterator<?> tableIterator;

  /**
   * The header for this HTML document.
   */
  private String documentHeader = "<title>Acme zPCR - zAAP/zIIP Loading Report</title>";

  /**
   * HTML snippets retrieved from the Resource Manager
   */

  private String[] headerTags;
  /**
   * Report header tags; outputHeaders reads them from index 24 onward.
   */
  private String[] lparReportHeaderTags;
  /**
   * Column headings for the partition table; the srb flag picks the variant that has the extra SRB
   * column.
   */
  private String[] partitionTableHeaderTags;
  /**
   * Per-cell templates for a GP row; with srb set, index 5 is the SRB cell and every later cell
   * moves up one place.
   */
  private String[] gpPartitionTags;
  private String[] zaapPartitionTags;
  /**
   * zAAP row templates are fetched without an srb flag, so their indices are fixed.
   */
  private String[] ziipPartitionTags;
  /**
   * Loaded by outputSummaryPoolHeaders, where the reserve-capacity setting chooses the variant.
   */
  private String[] summaryTableHeaderTags;
  /**
   * Each summary formatter fetches its own template array afresh on every call, not in the
   * constructor.
   */
  private String[] gpSummaryPoolTags, zaapSummaryPoolTags, ziipSummaryPoolTags;
  private String[] iflSummaryPoolTags, icfSummaryPoolTags, zaapLoadingTotalSummaryPoolTags;

  // Variables to contain the values output in
  // the summary pool table - values whose
  // computation should be done only once
  private float combinedCapacity;
  /**
   * Counts per pool: a ded prefix means dedicated LCPs, shr means shared, and the bare name is
   * their sum. All are filled once by the constructor, and the summary formatters read them to
   * decide which cells stay blank.
   */
  private int dedGPs, shrGPs, gps, dedZAAPs, shrZAAPs, zaaps, dedZIIPs, shrZIIPs, ziips;
  private int dedIFLs, shrIFLs, ifls, dedICFs, shrICFs, icfs;
  /**
   * Totals across all five pools for the total summary row; totalRCPs comes from the host, not the
   * configuration.
   */
  private int totDedLCP, totShrLCP, totalRCPs;

  /**
   * Whether the configuration reserves capacity.
   */
  private boolean reserved;

  /**
   * Computes the pool counts, loads the templates and produces the output at once, so building the
   * object alone writes the file or fills htmlOutput. ldm and lpConfig's host are dereferenced
   * immediately and must not be null.
   */
  public HTMLZAAPZIIPLoading (Study study, LPARConfig lpConfig,
                              ZAAPZIIPLoadingTableModel ldm, JFrame frame,
                              boolean outputAsArrayList)
  {
    // rt, out, htmlOutput and srb, used below, are not declared in this class.
    super(study, frame);
    this.lpConfig = lpConfig;
    this.outputAsArrayList = outputAsArrayList;
    this.ldm = ldm;
    // srb is only ever set to true here; when the model is not SRB the inherited value stands, and
    // it selects the tag variants fetched below.
    if (ldm.isSRB()) srb = true;
    // lpHost must be set before the totals, which read host CP counts. The combined capacity that
    // follows adds the full-share capacity of pool indices 0, 3, 4, 1 and 2, the same indices the
    // GP, zAAP, zIIP, IFL and ICF summary rows use. The zAAP term is added even when the host
    // lacks zAAP support and its row is skipped.
    lpHost = lpConfig.lpHost();
 // Compute the combined capacity of all pools
    combinedCapacity = lpConfig.getCapacityFullShare (0)+
                       lpConfig.getCapacityFullShare (3)+
                       lpConfig.getCapacityFullShare (4)+
                       lpConfig.getCapacityFullShare (1)+
                       lpConfig.getCapacityFullShare (2);
    // Get the number of dedicated and shared gps, zaaps, ziips, ifls, icfs
    dedGPs = lpConfig.getDedicatedTraditionalCPs ();
    shrGPs = lpConfig.getSharedTraditionalCPs ();
    // Example: 2 dedicated and 6 shared GPs give gps = 8; a pool sum of zero blanks that pool's
    // active-partition cell in the summary.
    gps = dedGPs+shrGPs;
    dedZAAPs = lpConfig.getDedicatedZAAPCPs ();
    shrZAAPs = lpConfig.getSharedZAAPCPs ();
    zaaps = dedZAAPs+shrZAAPs;
    dedZIIPs = lpConfig.getDedicatedZIIPCPs ();
    shrZIIPs = lpConfig.getSharedZIIPCPs ();
    ziips = dedZIIPs+shrZIIPs;
    dedIFLs = lpConfig.getDedicatedIFLCPs ();
    shrIFLs = lpConfig.getSharedIFLCPs ();
    ifls = dedIFLs+shrIFLs;
    dedICFs = lpConfig.getDedicatedICFCPs ();
    shrICFs = lpConfig.getSharedICFCPs ();
    icfs = dedICFs+shrICFs;
    // Example: dedicated counts of 2, 0, 1, 0 and 1 across the five pools give totDedLCP = 4.
    totDedLCP = dedGPs+dedZAAPs+dedZIIPs+dedIFLs+dedICFs;
    totShrLCP = shrGPs+shrZAAPs+shrZIIPs+shrIFLs+shrICFs;
    totalRCPs = lpHost.generalPurposeCPs()+lpHost.zaapCPs()+lpHost.ziipCPs()+
                lpHost.iflCPs()+lpHost.icfCPs();

  // Retrieve HTML/XHTML tags for this study result
    headerTags = rt.lparDetailHeaderTags ();
    // headerTags come from the generic LPAR detail header and are written from index 10 on by
    // outputPartitionTableHeaders.
    lparReportHeaderTags = rt.lparReportHeaderTags ();
    // These calls pass srb, so srb must be settled before they run.
    partitionTableHeaderTags = rt.zaapZIIPLoadingPartitionTableHeaderTags (srb);
    gpPartitionTags = rt.gpLoadingPartitionTags (srb);
    zaapPartitionTags = rt.zaapLoadingPartitionTags ();
    ziipPartitionTags = rt.ziipLoadingPartitionTags (srb);
    // The array-list path never calls getWriter, so no file is opened and only the summary table
    // reaches htmlOutput.
    if (outputAsArrayList) { // we need only the summary pool output
      outputPoolSummary ();
    }
    else { // HTML output to a file
      writeStudyFile ();
    }
  }

  /**
   * Write the full report to the study file.
   */
  private void writeStudyFile () {
    // When getWriter reports failure, nothing at all is written.
    if (getWriter ()) {
      writeDocumentHeaders ();
      outputReportHeader ();
      outputCSSInfo ();
      outputHeaders ();
      // Output the partition table header and detail
      outputPartitionTable ();
      // Each table section is followed by outputEndTableTags, so the partition table, the summary
      // table and the footer each close their own table before the next begins.
      outputEndTableTags ();
      // Output the summary table header and detail
      outputSummaryPool ();
      outputEndTableTags ();
      // Output any footer messages
      outputFooters (getLoadingReportMessages (lpConfig));
      outputEndTableTags ();
      // Closes the document opened by writeDocumentHeaders.
      outputEndTags ();
    }
  }

  /**
   *  Output the summary pool stuff to an ArrayList
   */
  private void outputPoolSummary () {
    // Same sequence as the file path without column headers or the partition table; every part
    // goes to htmlOutput.
    writeDocumentHeaders ();
    outputReportHeader ();
    // The summary CSS goes after the title so that it comes before the summary table.
    outputSummaryCSSInfo ();
    outputSummaryPool ();
    outputEndTableTags ();
    // Output any footer messages
    outputFooters ();
    outputEndTableTags ();
    outputEndTags ();
  }

  /**
   * Output the CSS style information into
   * this HTML document.
   */
  protected void outputCSSInfo () {
    // CSS lines keyed by lparRpt are appended to htmlOutput, or written line by line to the
    // writer.
    ArrayList<String> css = getCSSMap ("lparRpt");
    if (outputAsArrayList) {
      htmlOutput.addAll (css);
    }
    else {
      try {
        Iterator<String> i = css.iterator ();
        while (i.hasNext ()) {
          out.write (i.next ());
          out.newLine ();
        }
        return;
      }
      catch (Exception ex) {
        // A write failure prints the trace and drops the remaining CSS lines; the rest of the
        // report is still produced.
        ex.printStackTrace ();
      }
    }
  }

  /**
   * For just a summary pool output, we can't put
   * the CSS tags in front of the table
   */
  protected void outputSummaryCSSInfo () {
    // Always appends to htmlOutput, so it fits only the array-list path, where outputPoolSummary
    // calls it.
    ArrayList<String> css = getCSSMap ("summaryPool");
    htmlOutput.addAll (css);
  }

  /**
   * Output HTML report header
   */
  private void outputReportHeader () {
    // The title element comes right after the document headers in both paths.
    if (outputAsArrayList) {
      htmlOutput.add (documentHeader);
    }
    else {
      try {
        out.write (documentHeader);
        out.newLine ();
      }
      catch (Exception ex) { ex.printStackTrace (); }
    }
  }

  /**
   * Perform all the steps needed to format and output
   * the partition table (header and body)
   */
  private void outputPartitionTable () {
    outputPartitionTableHeaders ();
    outputPartitionTableDetail ();
  }

  /**
   * Retrieve header tag information and output it
   * to the HTML document
   */
  private void outputPartitionTableHeaders () {
    // Writes only to out, so it works only on the file path; its one caller chain is
    // outputPartitionTable from writeStudyFile. Entries of headerTags before index 10 are not
    // written.
    try {
      for (int i=10; i<headerTags.length; i++) {
        out.write (headerTags[i]);
        out.newLine ();
      }
      for (int i=0; i<partitionTableHeaderTags.length; i++) {
        out.write (partitionTableHeaderTags[i]);
        out.newLine ();
      }
    }
    catch (Exception ex) { ex.printStackTrace (); }
  }

  /**
   * Output the partition table.
   */
  private void outputPartitionTableDetail () {
    // A fresh iterator is stored in tableIterator before outputPartitionDetail reads it, so this
    // assignment must come first.
    tableIterator = ldm.getTableIterator ();
    outputPartitionDetail ();
  }

  /**
   * Given a table iterator, iterate through the table
   * and generate the HTML content for the table.
   */
  private void outputPartitionDetail () {
    // Every element is cast to LPARDetail, so the model's iterator must yield only those. Deleted
    // partitions are skipped, and any type other than GP, zAAP or zIIP writes no row.
    Iterator<?> i = tableIterator;
    while (i.hasNext ()) {
      LPARDetail lpDetail = (LPARDetail)i.next ();
      if (! lpDetail.isDeleted ()) {
        switch (lpDetail.getPartitionType ()) {
          case PCRDefaults.GENERAL_PURPOSE: // general purpose
            formatGPPartitionDetail (lpDetail);
            break;
          case PCRDefaults.ZAAP: // zAAP
            formatZAAPPartitionDetail (lpDetail);
            break;
          case PCRDefaults.ZIIP: // zIIP
            formatZIIPPartitionDetail (lpDetail);
            break;
          default:
        }
      }
    }
  }

  /**
   * Output column and CSS header information
   */
  protected void outputHeaders () {
    // The inherited outputHeaders overload returns the header lines as a list. The offload title
    // cell and the report header tags from index 24 on are appended to it, and everything is
    // output in one call.
    ArrayList<String> headerDetail = outputHeaders ("GP Partition Capacity based "+
                                                    "on Loading of Associated zAAP/zIIP LCPs", true);
    StringBuffer titleCell = new StringBuffer ();
    // The title cell spans ten columns and ends the header row.
    titleCell.append ("<td class=\"lh3blk\" colspan=\"10\">");
    titleCell.append (lpConfig.zaapZIIPOffloadTitle (0));
    titleCell.append ("</td></tr>");
    headerDetail.add (titleCell.toString ());
    for (int i=24; i<lparReportHeaderTags.length; i++) {
      headerDetail.add (lparReportHeaderTags[i]);
    }
    outputDetail (headerDetail);
  }

  /**
   * Get the information from an LPARDetail object
   * formatted for a GP partition, insert into
   * the HTML template, and output it.
   * @param lpDetail  LPARDetail object containing
   *                  generic LPAR detail.
   */
  private void formatGPPartitionDetail (LPARDetail lpDetail) {
    // Builds one GP row. With srb set, an SRB cell is inserted after the type cell and i becomes
    // 1, shifting every later template index by one. Template entries 10 and 12 (plus i) are not
    // emitted, and the utilization and consumed-capacity cells are blanked for GP rows.
    ArrayList<String> partitionRowDetail = new ArrayList<String> (gpPartitionTags.length);
    NumberFormat nf = NumberFormat.getNumberInstance ();
    String numberHTML = gpPartitionTags[3];
    String typeHTML = gpPartitionTags[4];
    String srbHTML = gpPartitionTags[5];
    // Zero fraction digits, so a partition number prints as a whole number, e.g. 7 as 7.
    nf.setMinimumFractionDigits (0);
    nf.setMaximumFractionDigits (0);
    int i=0;
    partitionRowDetail.add ("<tr>");
    if (srb) {
      // Boosted rows swap the gpnumber and gptext CSS classes for their srb forms and show the
      // boost type.
      if (lpDetail.isSRBoosted ()) { // Use the boosted styles
        numberHTML = numberHTML.replaceAll ("gpnumber", "gpnumbersrb");
        // The number is blank when the partition is not included in the study.
        numberHTML = numberHTML.replaceAll ("%gp#", lpDetail.includeInStudy () ? nf.format (lpDetail.getPartitionNumber ()) : "");
        partitionRowDetail.add (numberHTML);
        typeHTML = typeHTML.replaceAll ("gptext", "gptextsrb");
        partitionRowDetail.add (typeHTML);
        srbHTML = srbHTML.replaceAll ("gptext", "gptextsrb");
        srbHTML = srbHTML.replaceAll ("%srb", lpDetail.srBoostTypeAsString ());
        partitionRowDetail.add (srbHTML);
      }
      else {
        // Unboosted rows keep the plain template cells apart from the number, and the SRB cell
        // gets a single space.
        partitionRowDetail.add (gpPartitionTags[3].replaceAll ("%gp#", lpDetail.includeInStudy () ? nf.format (lpDetail.getPartitionNumber ()) : ""));
        partitionRowDetail.add (gpPartitionTags[4]);
        partitionRowDetail.add (gpPartitionTags[5].replaceAll ("%srb", " "));
      }
      i++;
    }
    else {
      partitionRowDetail.add (gpPartitionTags[3].replaceAll ("%gp#", lpDetail.includeInStudy () ? nf.format (lpDetail.getPartitionNumber ()) : ""));
      partitionRowDetail.add (gpPartitionTags[4]);
    }
    // Only the partition name goes through Matcher.quoteReplacement, so a '$' or '\' in it appears
    // literally instead of being read as a group reference.
    partitionRowDetail.add (gpPartitionTags[5+i].replaceAll ("%gppn", Matcher.quoteReplacement (lpDetail.getPartitionName ())));
    partitionRowDetail.add (gpPartitionTags[6+i].replaceAll ("%scpn", lpDetail.getSCPName ()));
    partitionRowDetail.add (gpPartitionTags[7+i].replaceAll ("%wn", lpDetail.getWorkload ()));
    partitionRowDetail.add (gpPartitionTags[8+i].replaceAll ("%pmode", lpDetail.getLPMode ()));
    partitionRowDetail.add (gpPartitionTags[9+i].replaceAll ("%lcp", CInteger.toString (lpDetail.getNumberOfLCPs ())));
    // Weight percent is this partition's share weight over the total traditional weights; e.g.
    // 30/120 gives 0.25, formatted with two decimals. A negative weight prints blanks.
    partitionRowDetail.add (gpPartitionTags[11+i].replaceAll ("%weightp", lpDetail.getShareWeight ()<0 ? "  " : CPercent.toString ((float)lpDetail.getShareWeight ()/lpConfig.getTradWeights (), 2)));
    partitionRowDetail.add (gpPartitionTags[13+i].replaceAll("%utilization", ""));
    // Minimum capacity uses the host's decimal places, as do all capacity cells in this report.
    partitionRowDetail.add (gpPartitionTags[14+i].replaceAll ("%min", CFloat.toString (lpDetail.getMinCapacity (), lpHost.itrrDecimalPlaces ())));
    partitionRowDetail.add (gpPartitionTags[15+i].replaceAll("%ccapacity",""));
    partitionRowDetail.add ("</tr>");
    outputDetail (partitionRowDetail);
  }

  /**
   * Get the information from an LPARDetail object
   * formatted for a zAAP partition, insert into
   * the HTML template, and output it.
   * @param lpDetail  LPARDetail object containing
   *                  generic LPAR detail.
   */
  private void formatZAAPPartitionDetail (LPARDetail lpDetail) {
    // Builds one zAAP row. There is no SRB cell, so indices are fixed at 3 to 15, and entries 10
    // and 12 are omitted.
    ArrayList<String> partitionRowDetail = new ArrayList<String> (zaapPartitionTags.length);
    NumberFormat nf = NumberFormat.getNumberInstance ();
    String weightPercentHTML = zaapPartitionTags[11];
    nf.setMinimumFractionDigits (0);
    nf.setMaximumFractionDigits (0);
    partitionRowDetail.add ("<tr>");
    // The number shows only when the partition is in the study and zAAPs, zIIPs, IFLs and ICFs are
    // not associated with GPs; otherwise the cell is blank.
    partitionRowDetail.add (zaapPartitionTags[3].replaceAll ("%zaap#", lpDetail.includeInStudy () ? !lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs () ? nf.format (lpDetail.getPartitionNumber ()) : "" : ""));
    partitionRowDetail.add (zaapPartitionTags[4]);
    partitionRowDetail.add (zaapPartitionTags[5].replaceAll ("%zaappn", Matcher.quoteReplacement (lpDetail.getPartitionName ())));
    partitionRowDetail.add (zaapPartitionTags[6].replaceAll ("%scpn", lpDetail.getSCPName ()));
    partitionRowDetail.add (zaapPartitionTags[7].replaceAll ("%wn", lpDetail.getWorkload ()));
    partitionRowDetail.add (zaapPartitionTags[8].replaceAll ("%pmode", lpDetail.getLPMode ()));
    partitionRowDetail.add (zaapPartitionTags[9].replaceAll ("%lcp", CInteger.toString (lpDetail.getNumberOfLCPs ())));
    // When the relative weight is not met, the zaapnumberrf class in the cell becomes exception.
    // The divisor is then the model's partitionWeight for this partition instead of the pool's
    // total zAAP weights.
    if (! lpDetail.relativeWeightMet ()) {
      int totalWeight = ldm.partitionWeight (lpDetail);
      weightPercentHTML = weightPercentHTML.replaceAll ("zaapnumberrf", "exception");
      weightPercentHTML = weightPercentHTML.replaceAll ("%weightp", lpDetail.getShareWeight ()<0 ? "  " : CPercent.toString ((float)lpDetail.getShareWeight ()/totalWeight, 2));
      partitionRowDetail.add (weightPercentHTML);
    }
    else {
      partitionRowDetail.add (weightPercentHTML.replaceAll ("%weightp", lpDetail.getShareWeight ()<0 ? "  " : CPercent.toString ((float)lpDetail.getShareWeight ()/lpConfig.getZAAPWeights (), 2)));
    }
    // Offload is rounded up to two decimals before formatting: 0.1234 becomes 12.34, ceil gives
    // 13, and dividing by 100 gives 0.13, which is then shown with no decimals.
    partitionRowDetail.add(zaapPartitionTags[13].replaceAll("%utilization",
                       CPercent.toString (Math.ceil((lpDetail.percentZAAPOffload ()*100))/100, 0)));
    partitionRowDetail.add (zaapPartitionTags[14].replaceAll ("%min", CFloat.toString (lpDetail.getMinCapacity (), lpHost.itrrDecimalPlaces ())));
    // Consumed capacity is this partition's own zAAP figure.
    partitionRowDetail.add (zaapPartitionTags[15].replaceAll ("%ccapacity", CFloat.toString (lpDetail.zaapCapacityConsumed (), lpHost.itrrDecimalPlaces ())));
    partitionRowDetail.add ("</tr>");
    outputDetail (partitionRowDetail);
  }

  /**
   * Get the information from an LPARDetail object
   * formatted for a zIIP partition, insert into
   * the HTML template, and output it.
   * @param lpDetail  LPARDetail object containing
   *                  generic LPAR detail.
  */
  private void formatZIIPPartitionDetail (LPARDetail lpDetail) {
    // Builds one zIIP row the same way as a GP row, including the optional SRB cell and the shift
    // i. The number also blanks when specialty engines are associated with GPs, and the
    // utilization and consumed-capacity cells are filled from zIIP data.
    ArrayList<String> partitionRowDetail = new ArrayList<String> (ziipPartitionTags.length);
    NumberFormat nf = NumberFormat.getNumberInstance ();
    String numberHTML = ziipPartitionTags[3];
    String typeHTML = ziipPartitionTags[4];
    String srbHTML = ziipPartitionTags[5];
    nf.setMinimumFractionDigits (0);
    nf.setMaximumFractionDigits (0);
    int i=0;
    partitionRowDetail.add ("<tr>");
    if (srb) {
      // Boosted rows switch the ziipnumber and ziiptext classes to their srb forms.
      if (lpDetail.isSRBoosted ()) { // Use the boosted styles
        numberHTML = numberHTML.replaceAll ("ziipnumber", "ziipnumbersrb");
        numberHTML = numberHTML.replaceAll ("%ziip#", lpDetail.includeInStudy () ? !lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs () ? nf.format (lpDetail.getPartitionNumber ()) : "" : "");
        partitionRowDetail.add (numberHTML);
        typeHTML = typeHTML.replaceAll ("ziiptext", "ziiptextsrb");
        partitionRowDetail.add (typeHTML);
        srbHTML = srbHTML.replaceAll ("ziiptext", "ziiptextsrb");
        srbHTML = srbHTML.replaceAll ("%srb", lpDetail.srBoostTypeAsString ());
        partitionRowDetail.add (srbHTML);
      }
      else {
        partitionRowDetail.add (ziipPartitionTags[3].replaceAll ("%ziip#", lpDetail.includeInStudy () ? !lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs () ? nf.format (lpDetail.getPartitionNumber ()) : "" : ""));
        partitionRowDetail.add (ziipPartitionTags[4]);
        partitionRowDetail.add (ziipPartitionTags[5].replaceAll ("%srb", " "));
      }
      i++;
    }
    else {
      partitionRowDetail.add (ziipPartitionTags[3].replaceAll ("%ziip#", lpDetail.includeInStudy () ? !lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs () ? nf.format (lpDetail.getPartitionNumber ()) : "" : ""));
      partitionRowDetail.add (ziipPartitionTags[4]);
    }
    partitionRowDetail.add (ziipPartitionTags[5+i].replaceAll ("%ziippn", Matcher.quoteReplacement (lpDetail.getPartitionName ())));
    partitionRowDetail.add (ziipPartitionTags[6+i].replaceAll ("%scpn", lpDetail.getSCPName ()));
    partitionRowDetail.add (ziipPartitionTags[7+i].replaceAll ("%wn", lpDetail.getWorkload ()));
    partitionRowDetail.add (ziipPartitionTags[8+i].replaceAll ("%pmode", lpDetail.getLPMode ()));
    partitionRowDetail.add (ziipPartitionTags[9+i].replaceAll ("%lcp", CInteger.toString (lpDetail.getNumberOfLCPs ())));
    // Unlike zAAP rows, there is no relative-weight check; the percent always divides by the
    // pool's total zIIP weights.
    partitionRowDetail.add (ziipPartitionTags[11+i].replaceAll("%weightp", lpDetail.getShareWeight () < 0 ? " " : CPercent.toString ((float)lpDetail.getShareWeight ()/lpConfig.getZIIPWeights (), 2)));
    // Same round-up to two decimals as for zAAP offload.
    partitionRowDetail.add(ziipPartitionTags[13+i].replaceAll("%utilization",
                       CPercent.toString (Math.ceil((lpDetail.percentZIIPOffload ()*100))/100, 0)));
    partitionRowDetail.add (ziipPartitionTags[14+i].replaceAll ("%min", CFloat.toString (lpDetail.getMinCapacity (), lpHost.itrrDecimalPlaces ())));
    partitionRowDetail.add (ziipPartitionTags[15+i].replaceAll ("%ccapacity", CFloat.toString (lpDetail.ziipCapacityConsumed (), lpHost.itrrDecimalPlaces ())));
    partitionRowDetail.add ("</tr>");
    outputDetail (partitionRowDetail);
  }

  /**
   * Perform the steps needed to output a
   * table containing a summary pool.
   */
  private void outputSummaryPool () {
    // Headers must run first, because they set reserved and load the summary header tags.
    outputSummaryPoolHeaders ();
    outputMultiSummaryPoolDetail ();
  }

  /**
   * Retrieve header tag information and output it
   * to the HTML document.
   */
  private void outputSummaryPoolHeaders () {
    try {
      int i =0;
      // reserved is refreshed on each call and picks the header variant.
      reserved = lpConfig.isReserveCapacity ();
      summaryTableHeaderTags = rt.zaapLoadingSummaryPoolTableHeaderTags (reserved);
      // In array-list mode index 0 is skipped, so the list starts at the second header tag.
      if (outputAsArrayList) i = 1; // Skip the first tag
      for (; i<summaryTableHeaderTags.length; i++) {
        if (outputAsArrayList) {
          htmlOutput.add (summaryTableHeaderTags[i]);
        }
        else {
          out.write (summaryTableHeaderTags[i]);
          out.newLine ();
        }
      }
    }
    catch (Exception ex) { ex.printStackTrace (); }
  }

  /**
   * For each CP type, get the appropriate
   * values and embed it in the HTML template.
   */
  private void outputMultiSummaryPoolDetail () {
    // Rows run GP, zAAP, zIIP, IFL, ICF, then the total. The zAAP row appears only when the host
    // supports zAAPs; every other row is always written.
    formatGPSummaryPoolDetail ();
    if (lpHost.zaapsSupported ()) formatZAAPSummaryPoolDetail ();
    formatZIIPSummaryPoolDetail ();
    formatIFLSummaryPoolDetail ();
    formatICFSummaryPoolDetail ();
    formatTotalSummaryPoolDetail ();
  }

  /**
   * Get the values for the GP summary pool,
   * insert into the HTML template, and output it.
   */
  private void formatGPSummaryPoolDetail () {
    // Each summary formatter refetches its template with a false flag and fills the cells left to
    // right through col. A count cell is blank when the matching pool count is zero, and capacity
    // shows n/a when the configuration reports an unreasonable LCP/RCP ratio.
    gpSummaryPoolTags = rt.gpLoadingSummaryPoolTags (false);
    ArrayList<String> summaryPoolRowDetail = new ArrayList<String> (gpSummaryPoolTags.length);
    int col = 0;
    summaryPoolRowDetail.add ("<tr>");
    summaryPoolRowDetail.add (gpSummaryPoolTags[col++]);
    // A host with 0 GP RCPs leaves %rcps empty instead of showing 0.
    summaryPoolRowDetail.add (gpSummaryPoolTags[col++].replaceAll ("%rcps", lpHost.generalPurposeCPs () > 0 ? CInteger.toString (lpHost.generalPurposeCPs ()) : ""));
    summaryPoolRowDetail.add (gpSummaryPoolTags[col++].replaceAll ("%lps", gps > 0 ? CInteger.toString (lpConfig.getActiveTraditionalPartitions ()) : ""));
    summaryPoolRowDetail.add (gpSummaryPoolTags[col++].replaceAll ("%dedlcps", dedGPs > 0 ? CInteger.toString (lpConfig.getDedicatedTraditionalCPs ()) : ""));
    summaryPoolRowDetail.add (gpSummaryPoolTags[col++].replaceAll ("%shrlcps", shrGPs > 0 ? CInteger.toString (lpConfig.getSharedTraditionalCPs ()) : ""));
    // The LCP/RCP ratio is shown with three decimals, and only when the pool has shared LCPs.
    summaryPoolRowDetail.add (gpSummaryPoolTags[col++].replaceAll ("%lcprcp", shrGPs > 0 ? CFloat.toString (lpConfig.getTraditionalLCPRatio (), 3) : ""));
    summaryPoolRowDetail.add (gpSummaryPoolTags[col++].replaceAll ("%capacity", !lpConfig.unreasonableLCPRCPRatio () ? CFloat.toString (lpConfig.getCapacityFullShare (0), lpHost.itrrDecimalPlaces ()) : "n/a"));
    // Consumed capacity is left empty for the GP pool.
    summaryPoolRowDetail.add (gpSummaryPoolTags[col++].replaceAll("%ccapacity",""));
    summaryPoolRowDetail.add ("</tr>");
    // Array-list output appends directly; the file path goes through outputDetail.
    if (outputAsArrayList) {
      htmlOutput.addAll (summaryPoolRowDetail);
    }
    else {
      outputDetail (summaryPoolRowDetail);
    }
  }

  /**
   * Get the values for the zAAP summary pool,
   * insert into the HTML template, and output it.
   */
  private void formatZAAPSummaryPoolDetail () {
    // The zAAP row uses pool index 3 for full-share capacity and fills consumed capacity from the
    // configuration's zAAP total.
    zaapSummaryPoolTags = rt.zaapLoadingSummaryPoolTags (false);
    ArrayList<String> summaryPoolRowDetail = new ArrayList<String> (zaapSummaryPoolTags.length);
    int col = 0;
    summaryPoolRowDetail.add ("<tr>");
    summaryPoolRowDetail.add (zaapSummaryPoolTags[col++]);
    summaryPoolRowDetail.add (zaapSummaryPoolTags[col++].replaceAll ("%rcps", lpHost.zaapCPs () > 0 ? CInteger.toString (lpHost.zaapCPs ()) : ""));
    summaryPoolRowDetail.add (zaapSummaryPoolTags[col++].replaceAll ("%lps", zaaps > 0 ? CInteger.toString (lpConfig.getActiveZAAPPartitions ()) : ""));
    summaryPoolRowDetail.add (zaapSummaryPoolTags[col++].replaceAll ("%dedlcps", dedZAAPs > 0 ? CInteger.toString (lpConfig.getDedicatedZAAPCPs ()) : ""));
    summaryPoolRowDetail.add (zaapSummaryPoolTags[col++].replaceAll ("%shrlcps", shrZAAPs > 0 ? CInteger.toString (lpConfig.getSharedZAAPCPs ()) : ""));
    summaryPoolRowDetail.add (zaapSummaryPoolTags[col++].replaceAll ("%lcprcp", shrZAAPs > 0 ? CFloat.toString (lpConfig.getZAAPLCPRatio (), 3) : ""));
    summaryPoolRowDetail.add (zaapSummaryPoolTags[col++].replaceAll ("%capacity", !lpConfig.unreasonableLCPRCPRatio () ? CFloat.toString (lpConfig.getCapacityFullShare (3), lpHost.itrrDecimalPlaces ()) : "n/a"));
    summaryPoolRowDetail.add (zaapSummaryPoolTags[col++].replaceAll ("%ccapacity", CFloat.toString (lpConfig.zaapCapacityConsumed (), lpHost.itrrDecimalPlaces ())));
    summaryPoolRowDetail.add ("</tr>");
    if (outputAsArrayList) {
      htmlOutput.addAll (summaryPoolRowDetail);
    }
    else {
      outputDetail (summaryPoolRowDetail);
    }
  }

  /**
   * Get the values for the zIIP summary pool,
   * insert into the HTML template, and output it.
   */
  private void formatZIIPSummaryPoolDetail () {
    // The zIIP row uses pool index 4 and the configuration's zIIP consumed capacity.
    ziipSummaryPoolTags = rt.ziipLoadingSummaryPoolTags (false);
    ArrayList<String> summaryPoolRowDetail = new ArrayList<String> (ziipSummaryPoolTags.length);
    int col = 0;
    summaryPoolRowDetail.add ("<tr>");
    summaryPoolRowDetail.add (ziipSummaryPoolTags[col++]);
    summaryPoolRowDetail.add (ziipSummaryPoolTags[col++].replaceAll ("%rcps", lpHost.ziipCPs () > 0 ? CInteger.toString (lpHost.ziipCPs ()) : ""));
    summaryPoolRowDetail.add (ziipSummaryPoolTags[col++].replaceAll ("%lps", ziips > 0 ? CInteger.toString (lpConfig.getActiveZIIPPartitions ()) : ""));
    summaryPoolRowDetail.add (ziipSummaryPoolTags[col++].replaceAll ("%dedlcps", dedZIIPs > 0 ? CInteger.toString (lpConfig.getDedicatedZIIPCPs ()) : ""));
    summaryPoolRowDetail.add (ziipSummaryPoolTags[col++].replaceAll ("%shrlcps", shrZIIPs > 0 ? CInteger.toString (lpConfig.getSharedZIIPCPs ()) : ""));
    summaryPoolRowDetail.add (ziipSummaryPoolTags[col++].replaceAll ("%lcprcp", shrZIIPs > 0 ? CFloat.toString (lpConfig.getZIIPLCPRatio (), 3) : ""));
    summaryPoolRowDetail.add (ziipSummaryPoolTags[col++].replaceAll ("%capacity", !lpConfig.unreasonableLCPRCPRatio () ? CFloat.toString (lpConfig.getCapacityFullShare (4), lpHost.itrrDecimalPlaces ()) : "n/a"));
    summaryPoolRowDetail.add (ziipSummaryPoolTags[col++].replaceAll ("%ccapacity", CFloat.toString (lpConfig.ziipCapacityConsumed (), lpHost.itrrDecimalPlaces ())));
    summaryPoolRowDetail.add ("</tr>");
    if (outputAsArrayList) {
      htmlOutput.addAll (summaryPoolRowDetail);
    }
    else {
      outputDetail (summaryPoolRowDetail);
    }
  }

  /**
   * Get the values for the IFL summary pool,
   * insert into the HTML template, and output it.
   * NOTE: the consumed capacity column is left empty.
   */
  private void formatIFLSummaryPoolDetail () {
    // The IFL row uses pool index 1 for full-share capacity.
    iflSummaryPoolTags = rt.iflLoadingSummaryPoolTags (false);
    ArrayList<String> summaryPoolRowDetail = new ArrayList<String> (iflSummaryPoolTags.length);
    int col = 0;
    summaryPoolRowDetail.add ("<tr>");
    summaryPoolRowDetail.add (iflSummaryPoolTags[col++]);
    summaryPoolRowDetail.add (iflSummaryPoolTags[col++].replaceAll ("%rcps", lpHost.iflCPs () > 0 ? CInteger.toString (lpHost.iflCPs ()) : ""));
    summaryPoolRowDetail.add (iflSummaryPoolTags[col++].replaceAll ("%lps", ifls > 0 ? CInteger.toString (lpConfig.getActiveIFLPartitions ()) : ""));
    summaryPoolRowDetail.add (iflSummaryPoolTags[col++].replaceAll ("%dedlcps", dedIFLs > 0 ? CInteger.toString (lpConfig.getDedicatedIFLCPs ()) : ""));
    summaryPoolRowDetail.add (iflSummaryPoolTags[col++].replaceAll ("%shrlcps", shrIFLs > 0 ? CInteger.toString (lpConfig.getSharedIFLCPs ()) : ""));
    summaryPoolRowDetail.add (iflSummaryPoolTags[col++].replaceAll ("%lcprcp", shrIFLs > 0 ? CFloat.toString (lpConfig.getIFLLCPRatio (), 3) : ""));
    summaryPoolRowDetail.add (iflSummaryPoolTags[col++].replaceAll ("%capacity", !lpConfig.unreasonableLCPRCPRatio () ? CFloat.toString (lpConfig.getCapacityFullShare (1), lpHost.itrrDecimalPlaces ()) : "n/a"));
    summaryPoolRowDetail.add (iflSummaryPoolTags[col++].replaceAll("%ccapacity",""));
    summaryPoolRowDetail.add ("</tr>");
    if (outputAsArrayList) {
      htmlOutput.addAll (summaryPoolRowDetail);
    }
    else {
      outputDetail (summaryPoolRowDetail);
    }
  }

  /**
   * Get the values for the ICF summary pool,
   * insert into the HTML template, and output it.
   */
  private void formatICFSummaryPoolDetail () {
    // The ICF row uses pool index 2; its consumed-capacity cell is blank.
    icfSummaryPoolTags = rt.icfLoadingSummaryPoolTags (false);
    ArrayList<String> summaryPoolRowDetail = new ArrayList<String> (icfSummaryPoolTags.length);
    int col = 0;
    summaryPoolRowDetail.add ("<tr>");
    summaryPoolRowDetail.add (icfSummaryPoolTags[col++]);
    summaryPoolRowDetail.add (icfSummaryPoolTags[col++].replaceAll ("%rcps", lpHost.icfCPs () > 0 ? CInteger.toString (lpHost.icfCPs ()) : ""));
    summaryPoolRowDetail.add (icfSummaryPoolTags[col++].replaceAll ("%lps", icfs > 0 ? CInteger.toString (lpConfig.getActiveICFPartitions ()) : ""));
    summaryPoolRowDetail.add (icfSummaryPoolTags[col++].replaceAll ("%dedlcps", dedICFs > 0 ? CInteger.toString (lpConfig.getDedicatedICFCPs ()) : ""));
    summaryPoolRowDetail.add (icfSummaryPoolTags[col++].replaceAll ("%shrlcps", shrICFs > 0 ? CInteger.toString (lpConfig.getSharedICFCPs ()) : ""));
    summaryPoolRowDetail.add (icfSummaryPoolTags[col++].replaceAll ("%lcprcp", shrICFs > 0 ? CFloat.toString (lpConfig.getICFLCPRatio (), 3) : ""));
    summaryPoolRowDetail.add (icfSummaryPoolTags[col++].replaceAll ("%capacity", !lpConfig.unreasonableLCPRCPRatio () ? CFloat.toString (lpConfig.getCapacityFullShare (2), lpHost.itrrDecimalPlaces ()) : "n/a"));
    summaryPoolRowDetail.add (icfSummaryPoolTags[col++].replaceAll("%ccapacity",""));
    summaryPoolRowDetail.add ("</tr>");
    if (outputAsArrayList) {
      htmlOutput.addAll (summaryPoolRowDetail);
    }
    else {
      outputDetail (summaryPoolRowDetail);
    }
  }

  /**
   * Get the totals of all summary pools,
   * insert into the HTML template, and output it.
   */
  private void formatTotalSummaryPoolDetail () {
    // In the total row, counts are always printed, even when zero, using the constructor totals
    // and the configuration's active partition count; the ratio and consumed cells are blank.
    zaapLoadingTotalSummaryPoolTags = rt.zaapLoadingTotalSummaryPoolTags (false);
    ArrayList<String> summaryPoolRowDetail = new ArrayList<String> (zaapLoadingTotalSummaryPoolTags.length);
    int col = 0;
    summaryPoolRowDetail.add ("<tr>");
    summaryPoolRowDetail.add (zaapLoadingTotalSummaryPoolTags[col++]);
    summaryPoolRowDetail.add (zaapLoadingTotalSummaryPoolTags[col++].replaceAll ("%rcps", CInteger.toString (totalRCPs)));
    summaryPoolRowDetail.add (zaapLoadingTotalSummaryPoolTags[col++].replaceAll ("%lps", CInteger.toString (lpConfig.getActivePartitions ())));
    summaryPoolRowDetail.add (zaapLoadingTotalSummaryPoolTags[col++].replaceAll ("%dedlcps", CInteger.toString (totDedLCP)));
    summaryPoolRowDetail.add (zaapLoadingTotalSummaryPoolTags[col++].replaceAll ("%shrlcps", CInteger.toString (totShrLCP)));
    summaryPoolRowDetail.add (zaapLoadingTotalSummaryPoolTags[col++].replaceAll ("%lcprcp", ""));
    // Combined capacity from the constructor, under the same n/a rule as the pool rows.
    summaryPoolRowDetail.add (zaapLoadingTotalSummaryPoolTags[col++].replaceAll ("%capacity", !lpConfig.unreasonableLCPRCPRatio () ? CFloat.toString (combinedCapacity, lpHost.itrrDecimalPlaces ()) : "n/a"));
    summaryPoolRowDetail.add (zaapLoadingTotalSummaryPoolTags[col++].replaceAll ("%ccapacity", ""));
    summaryPoolRowDetail.add ("</tr>");
    if (outputAsArrayList) {
      htmlOutput.addAll (summaryPoolRowDetail);
    }
    else {
      outputDetail (summaryPoolRowDetail);
    }
  }
}
