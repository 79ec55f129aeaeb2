/*
 * Writes the single-image processor table as plain text lines through addBuffer. The constructor
 * builds the report top to bottom in a fixed order: SCP detail, dynamic headers, titles, three
 * header lines, one line per processor in the model's view, then optional legal disclaimers. Each
 * step appends lines, so reordering the calls reorders the report. Column widths in the header,
 * underline and detail lines are kept in step by hand, with lineData.substring(1, n) supplying n -
 * 1 characters of padding.
 */
package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.util.Iterator;

class SIToOutput extends TextOutput
{
        static final String copyright()
        {
            return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
        }
  private SIViewTableModel siViewDataModel;

  private boolean singleCP;

  public SIToOutput(Study study, SIViewTableModel model, String tableView, 
          int view, boolean singleCP, int tv)    {
    super (study, tableView, tv);
    siViewDataModel = model;
    // view 0 selects z/OS general-purpose titles and values; any other value selects IFL.
    this.view = view;
    // processorsInView is an iterator that buildProcessorDetail consumes, so the rows can be
    // written only once per instance.
    processorsInView = siViewDataModel.getView();
    this.singleCP = singleCP;
    cpsData = study.getCPSData();
    
    getSCPDetail(tv); 
    buildDynamicTableHeaders();
    buildTitles(tv);
    buildSITableHeaders1();
    buildSITableHeaders2();
    buildSITableHeaders3();
    buildProcessorDetail(tv);
    
    if (study.displayLegalDisclaimers()) {
       buildDisclaimers(true);
    }
    
  }
  
  private void buildTitles(int tv)  {
     TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();
     TableView tvd = tableViews.getTableView(tv);
     StringBuffer buffer = new StringBuffer(100);
     
     if (cpsData.isIBMConfidential()) {
        buffer.append("** Example Corp Confidential ** \r\n");
     }
     
     buffer.append("zPCR (" + Study.getZPCRVersion() + ") - Processor Table, View is " + 
         tableView + " ");               
     
     buffer.append("\r\n");
     buffer.append("    ");
     
     String version = tableViews.getLSPRVersionNameForLSPRView();
     // The version text lies between the -1> and </font markers of the HTML name; both markers
     // must be present, with -1> first.
     int startIndex = version.indexOf("-1>");
     int endIndex = version.indexOf("</font");
     buffer.append(version.substring(startIndex + 3, endIndex));
     addBuffer(buffer);
     buildSITitles();
     
     if (tvd.powerSavingsView()) {
        buildPowerSavingTitle();
     }
     
     buildCapacityTitle(0, tv);
     buildHiperDispatchTitle();
  }
  
  private void buildSITableHeaders1()   {
     StringBuffer buffer = new StringBuffer(100);
     buffer.append(lineData.substring(1, 20));
     buffer.append(lineData.substring(1, 17));
     buffer.append(lineData.substring(1, 8));
     
     // titles[0] is indexed over the length of titles[1], so it must be at least as long; a null
     // entry in titles[0] adds no column.
     for (int i=0; i<titles[1].length; i++) {
        if (titles[0][i] != null) {
           buffer.append(rightAlignStringField(titles[0][i], 9, 2));
           buffer.append(lineData.substring(1, 9));
        }
     }
     
     addBuffer(buffer);
  }
  
  private void buildSITableHeaders2()   {
     StringBuffer buffer = new StringBuffer(100);
     
     buffer.append( " Processor");
     buffer.append(lineData.substring(1, 5));
     buffer.append("Features");
     buffer.append(lineData.substring(1, 4));
     buffer.append("F");
     buffer.append(lineData.substring(1, 3));
     buffer.append("MSU");
     buffer.append(lineData.substring(1, 5));
     
     for (int i=0; i<titles[1].length; i++) {
        buffer.append(rightAlignStringField(titles[1][i].trim(), 
                      titles[1][i].trim().length(), 9));
        buffer.append(lineData.substring(1, 2));
     }
     
     addBuffer(buffer);
  }
  
  private void buildSITitles() {
     StringBuffer buffer = new StringBuffer(100);
     buffer.append("    ");

     if (view == 0) {
        buffer.append("General Purpose CPs - Single-Image LSPR Capacity Ratios ");
     } else {
        buffer.append("IFL Engines - LSPR Capacity Ratios");
     }
     
     buffer.append("\r\n");
     buffer.append("    ");
     buffer.append(Messages.siGPTableTitle());
     addBuffer(buffer);
     
     if (singleCP)  {
        buildSISingleCPTitles();
     }
  }
  
  private void buildSISingleCPTitles() {
     StringBuffer buffer = new StringBuffer(100);
     buffer.append("    ");
     buffer.append("Single CP Capacity");
     addBuffer(buffer);
  }
  
  /**
   * The underline widths match the detail row: 12 for the model, 10 plus a space for the
   * 11-character feature field, 1 for the flag and 5 for MSU.
   */
  private void buildSITableHeaders3()   {
     StringBuffer buffer = new StringBuffer(100);
     buffer.append(" ------------");
     buffer.append(lineData.substring(1, 2));
     buffer.append("----------");
     buffer.append(lineData.substring(1, 2));
     buffer.append("-");
     buffer.append(lineData.substring(1, 2));
     buffer.append("-----");
     buffer.append(lineData.substring(1, 4));
     
     for (int i=0; i<titles[1].length; i++)  {
        buffer.append("---------");
        buffer.append(lineData.substring(1, 2));
     }
     
     addBuffer(buffer);
  }
 
  private void buildProcessorDetail(int tableView)   {
     Iterator<?> i = processorsInView;
     
     while (i.hasNext()) {
        ProcessorDetail pd = (ProcessorDetail)i.next();
        formatProcessorDetail(pd, tableView);
     }
  }
  
  private void formatProcessorDetail(ProcessorDetail pd, int tableView)   {
     StringBuffer buffer = new StringBuffer(100);

     if (pd.isSelectable())  {
        buffer.append(lineData.substring(1, 2));
        buffer.append(leftAlign(pd.getModel(), 12));
        buffer.append(lineData.substring(1, 2));
        // The feature column is always 11 characters, with left - 1 padding characters after the
        // feature; for example, ABC gives left 9 and 8 padding characters. A feature of 12 or more
        // characters makes the substring bounds invalid, so features must be at most 11
        // characters.
        int left = 12 - pd.getFeature().length();
        buffer.append(leftAlign(pd.getFeature(), pd.getFeature().length()));
        buffer.append(lineData.substring(1, left));
        buffer.append(leftAlign(pd.getFlag(), 1));
        buffer.append(lineData.substring(1, 2));
        // The power-saving MSU is shown only when the view is a power-savings view and the
        // processor supports that mode; otherwise the plain MSU is shown.
        String i = (tv.powerSavingsView() && pd.powerSavingModeSupported()) ?
                   Integer.toString(pd.getPowerSavingMSU(tv.powerSavingsMode())):
                   Integer.toString(pd.getMSU());
        buffer.append(rightAlignStringField(i, i.length(), 5));
        buffer.append(lineData.substring(1, 4));
        formatSIDetail(buffer, pd, tableView);
     } else  {
        // Rows that cannot be selected print only their additional information text, with no
        // columns.
        buffer.append(leftAlign(pd.getAdditionalInfo(), pd.getAdditionalInfo().length()));       
     }

     addBuffer(buffer);
  }

  private void formatSIDetail(StringBuffer buffer, ProcessorDetail pd, 
          int tableView) {
     TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();
     TableView tv = tableViews.getTableView(tableView);
     int decimalPlaces = tv.siITRRDecimals();
     Float[] values;
     
     switch (view)    {
        case (0):
           values = siViewDataModel.setZOSGPValues(pd);
           break;
           
        default:
           values = siViewDataModel.setIFLValues(pd);
     }

    for (int i=0; i<values.length; i++)   {
   	   // Zero and negative values print as N/A. Each Float is unboxed for this test, so no entry
   	   // may be null.
   	   if (values[i] > 0) {
           buffer.append(rightAlignFloatField(values[i], 9, decimalPlaces));
           buffer.append(" ");
   	   } else {
	       buffer.append(rightAlignStringField("N/A", 3, 9));
           buffer.append(" ");
	   }
    }
  }
  
  private void getSCPDetail(int tv)  {
    // Table view 6 uses the legacy SCP detail, and every other view uses z/OS.
    switch (tv) {
       case(6):
           scpDetail = LPSCP.legacySCPDetail();
           break;
    
       default:
           scpDetail = LPSCP.zosSCPDetail();
    }
  }
}
