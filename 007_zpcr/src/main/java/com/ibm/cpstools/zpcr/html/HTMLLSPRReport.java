/*
 * Writes the LSPR Capacity Ratios table that a ProcessorTableWindow is showing out as an HTML
 * report, and does all of the writing from inside the constructor. The constructor binds exactly
 * one of an MI or an SI table model, loads the tag templates from rt and then calls
 * writeStudyFile. That method runs a fixed sequence: title, CSS, a header block filled from the
 * window's labels, column headers, one row per processor, and optional legal footers. Each output
 * step fills "%name" placeholders in the template strings and writes the resulting lines to out.
 */
package com.ibm.cpstools.zpcr.html;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.lsprtable.MIViewTableModel;
import com.ibm.cpstools.zpcr.lsprtable.ProcessorTableWindow;
import com.ibm.cpstools.zpcr.lsprtable.SIViewTableModel;
import com.ibm.cpstools.zpcr.lsprtable.TableView;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

/**
 * HTMLLSPRReport generates the HTML version of the LSPR Capacity Ratios report
 *
 */
public class HTMLLSPRReport extends HTML {
     
    /**
     * Written first, right after the document headers, as the HTML title element.
     */
    private final static String documentHeader = "<title>IBM zPCR - LSPR Capacity Ratios</title>"; //#$NON-NLS-1$

    /**
     * Template arrays come from rt when the object is built, and each builder reads them by fixed
     * index. Each index stands for one template line, so a reordered template array changes which
     * placeholder is filled where.
     */
    private String[] headerTags;
    private String[] lsprReportHeaderTags;
    private String[] lsprTableHeaderTags;
    private String[] processorDetailTags;
    private String[] processorPowerSaveDetailTags;
    private String[] lsprFooterTags;

    /**
     * The view registry is taken from the window manager singleton, and tv is the entry selected
     * by the tableView index given to the constructor.
     */
    private TableViews tableViews;
    private TableView tv;
    
    /**
     * After construction exactly one of siView and miView is non-null, and the row builders use
     * that to decide which model to read.
     */
    private SIViewTableModel siView;
    private MIViewTableModel miView;
    /**
     * The model's column layout is: 0 processor, 1 feature, 2 skipped, 3 MSU, and 4 onward one
     * workload column each.
     */
    private String[] columnNames;
    /**
     * Number of rows written by outputProcessorTableDetail, read once from the model at
     * construction.
     */
    private int processorsInView;
    private boolean singleCP;
    private boolean similarView;

    static String copyright() {return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";} //#$NON-NLS-1$
    
    /**
     * Instance field initializers run after the superclass constructor returns, so study is read
     * only after super(study, frame) has run. Entry i matches model column i + 4.
     */
    private boolean[] enabledWorkloadColumns = study.getWorkloadColEnabled();
    
    /**
     * Constructor
     * 
     * @param study Study
     * @param frame JFrame
     * @param model TableModel
     * @param tableView int
     * @param singleCP boolean
     * @param similarView boolean
     */
    public HTMLLSPRReport(Study study, JFrame frame, TableModel model, int tableView, boolean singleCP, boolean similarView) {
        // The superclass is set up first because study, rt and the output fields used below are
        // all inherited.
        super(study, frame);
        this.tableViews = zPCRWindowManager.getSingleton().tableViews();
        // The tableView int is used only as a lookup key here, and tv is later checked for the
        // power-savings view.
        this.tv = this.tableViews.getTableView(tableView);
        this.singleCP = singleCP;
        this.similarView = similarView;
        this.temporaryView = true;
        // Any model that is not an MIViewTableModel is cast to SIViewTableModel, so a TableModel
        // of another type fails at this cast.
        if (model instanceof MIViewTableModel) {
            this.miView = (MIViewTableModel) model;
            this.columnNames = this.miView.columnNames();
            this.processorsInView = this.miView.processorTableSize();
            this.siView = null;
        } else {
            this.siView = (SIViewTableModel) model;
            this.columnNames = this.siView.columnNames();
            this.processorsInView = this.siView.processorTableSize();
            this.miView = null;
        }
        // All templates must be loaded before writeStudyFile, since every output step reads these
        // arrays.
        this.headerTags = this.rt.lsprDetailHeaderTags();
        this.lsprReportHeaderTags = this.rt.lsprReportHeaderTags();
        this.lsprTableHeaderTags = this.rt.lsprTableHeaderTags();
        this.lsprFooterTags = this.rt.lsprFooterTags();
        this.processorDetailTags = this.rt.processorDetailTags();
        this.processorPowerSaveDetailTags = this.rt.processorPowerSavingDetailTags();
        // The whole report is produced here, so a caller gets a finished file as soon as the
        // constructor returns.
        writeStudyFile();
    }

    /**
     * writeStudyFile writes the complete report to the output file
     */
    private void writeStudyFile() {
        // If getWriter reports failure, nothing at all is written.
        if (getWriter()) {
            writeDocumentHeaders();
            outputReportHeader();
            outputCSSInfo();
            formatHeaders();
            outputProcessorTable();
            outputEndTableTags();
            // Each table block is closed by its own outputEndTableTags call, so the footer table
            // opens and closes only when disclaimers are enabled. outputEndTags always runs last.
            if (study.displayLegalDisclaimers()) {
                outputFooters();
                outputEndTableTags();
            }
            outputEndTags();
        }
    }

    /**
     * outputCSSInfo outputs the Cascading Style Sheet to the output file
     */
    private void outputCSSInfo() {
        // The style lines registered under "lsprTable" are written one per line. Any write failure
        // is printed and stops the remaining CSS lines.
        ArrayList<String> css = getCSSMap("lsprTable"); //$NON-NLS-1$ 
        try {
            Iterator<String> i = css.iterator(); 
            while (i.hasNext()) {
                this.out.write((i.next()));
                this.out.newLine();
            }
        } catch (Exception ex) {ex.printStackTrace();}
    }

    /**
     * outputReportHeader adds the report header to the output file
     */
    private void outputReportHeader() {
        try {
            this.out.write(documentHeader);
            this.out.newLine();
        } catch (Exception ex) {ex.printStackTrace();}
    }

    /**
     * outputProcessorTable adds the processors to the output file
     */
    private void outputProcessorTable() {
        outputProcessorTableHeaders();
        outputProcessorTableDetail();
    }

    /**
     * outputProcessorTableHeaders adds the processor header to the output file
     */
    private void outputProcessorTableHeaders() {  
        try {
            // Entries 0 and 1 of headerTags are used in formatHeaders. Writing starts at index 10,
            // so entries 2 through 9 are not written by this method.
            for (int i=10; i<this.headerTags.length; i++) {
                this.out.write(this.headerTags[i]);
                this.out.newLine();
            }
            // The SI or MI builder is picked by which model was bound in the constructor.
            String[] tags = this.siView != null ? buildSILSPRHeaderTags() : buildMILSPRHeaderTags();
            for (int i = 0; i < tags.length; i++) {
                this.out.write(tags[i]);
                this.out.newLine();
            }
        } catch (Exception ex) {ex.printStackTrace();}
    }

    /**
     * outputProcessorTableDetail adds the processor detail to the output file
     */
    private void outputProcessorTableDetail() {
        try {
            // Entry 0 opens the detail section once. Each row after it starts with entry 1 of
            // whichever row template it uses.
            this.out.write(this.processorDetailTags[0]);
            this.out.newLine();
            for (int i=0; i<this.processorsInView; i++) {
                String[] detail;
                // A row uses the power-save template when the bound model reports that processor
                // index as in power save. Otherwise it uses the normal template.
                if (this.miView != null && this.miView.isProcessorInPowerSave(i))
                    detail = buildProcessorDetailPowerSaveRow(i);
                else if (this.siView != null && this.siView.isProcessorInPowerSave(i))
                    detail = buildProcessorDetailPowerSaveRow(i);
                else
                    detail = buildProcessorDetailRow(i);
                for (int k = 0; k < detail.length; k++) {
                    this.out.write(detail[k]);
                    this.out.newLine();
                }
            }
        } catch (Exception ex) {ex.printStackTrace();}
    }

    /**
     * Builds rows for the HTML table
     * @param row
     * @return row
     */
    private String[] buildProcessorDetailRow(int row) {
        ArrayList<String> tags = new ArrayList<String>();
        // The choice of decimal places depends on miView first, which is consistent because only
        // one model is non-null.
        int decimalPlaces = this.miView != null ? this.miView.getDecimalPlacesInTable() : this.siView.getDecimalPlacesInTable();

        tags.add(this.processorDetailTags[1]);                    // row start
        for (int k = 0; k < this.columnNames.length; k++) {
            // getValueAt is called for every column index, including column 2 and disabled
            // workload columns, even though those cells produce no output.
            Object element = this.siView != null ? this.siView.getValueAt(row, k) : this.miView.getValueAt(row, k);
            switch (k) {
            case 0:  // Processor
                boolean header = false;
                String name;
                // A processor cell containing "<html>" is a group header row. Its text is pulled
                // out of the markup and it gets the "processorh" class instead of "processord".
                if (((String) element).indexOf("<html>") > -1) { 
                    name = extractProcessorHeader((String) element);
                    header = true;
                } else
                    name = (String) element;
                // "%processortag" must be replaced before "%processor", because "%processor" is a
                // prefix of it. The reverse order would turn the tag placeholder into the name
                // followed by "tag".
                tags.add(this.processorDetailTags[2].replaceAll("%processortag", header ? "processorh" : "processord").replaceAll("%processor", name));
                break;
            case 1:  // Feature
                // A null feature becomes a single space so the cell is still emitted.
                tags.add(this.processorDetailTags[3].replaceAll("%feature", ((String) element != null ? (String) element : " ")));
                break;
            case 2:  // Not output
                break;
            case 3:  // MSU
                String msu;
                // The MSU cell is printed only for an Integer value. A null or other type gives a
                // blank cell.
                if (element != null && element instanceof Integer)
                    msu = CInteger.toString(((Integer) element).intValue());
                else
                    msu = " ";
                tags.add(this.processorDetailTags[4].replaceAll("%msu", msu));
                break;
            // Workload column k reads enable flag k - 4, so column 6 is written only if
            // enabledWorkloadColumns[2] is true. A disabled column adds no tag at all, which keeps
            // rows aligned with the enabled-only header cells.
            default:
                // Disabled columns don't get displayed
                if (!this.enabledWorkloadColumns[k-4])
                    break;
                String itrr;
                // A positive Float is formatted to the table's decimal places. A value of 0.0 or
                // below prints "n/a", and a non-Float or null prints a space. The template
                // placeholder here is "&itrr", not "%".
                if (element != null && element instanceof Float) {
                    final float v = ((Float) element).floatValue();
                    itrr = v > 0.0f ? CFloat.toString(((Float) element).floatValue(), decimalPlaces) : "n/a";
                } else
                    itrr = " ";
                tags.add(this.processorDetailTags[5].replaceAll("&itrr", itrr));
            break;
            }
        }
        // Convert to array and return
        String[] tableRow = new String[tags.size()];
        tableRow = tags.toArray(tableRow);
        return tableRow;
    }

    /**
     * Builds the HTML power save row
     * @param row
     * @return row
     */
    private String[] buildProcessorDetailPowerSaveRow(int row) {
        ArrayList<String> tags = new ArrayList<String>();
        int decimalPlaces = this.miView != null ? this.miView.getDecimalPlacesInTable() : this.siView.getDecimalPlacesInTable();

        // The cell logic is the same as buildProcessorDetailRow, but every tag is taken from
        // processorPowerSaveDetailTags so these rows get the power-save markup.
        tags.add(this.processorPowerSaveDetailTags[1]);                    // row start
        for (int k = 0; k < this.columnNames.length; k++) {
            Object element = this.siView != null ? this.siView.getValueAt(row, k) : this.miView.getValueAt(row, k);
            switch (k) {
            case 0:  // Processor
                boolean header = false;
                String name;
                if (((String) element).indexOf("<html>") > -1) { 
                    name = extractProcessorHeader((String) element);
                    header = true;
                } else
                    name = (String) element;
                tags.add(this.processorPowerSaveDetailTags[2].replaceAll("%processortag", header ? "processorh" : "processord").replaceAll("%processor", name));
                break;
            case 1:  // Feature
                tags.add(this.processorPowerSaveDetailTags[3].replaceAll("%feature", ((String) element != null ? (String) element : " ")));
                break;
            case 2:  // Not output
                break;
            case 3:  // MSU
                String msu;
                if (element != null && element instanceof Integer)
                    msu = CInteger.toString(((Integer) element).intValue());
                else
                    msu = " ";
                tags.add(this.processorPowerSaveDetailTags[4].replaceAll("%msu", msu));
                break;
            default:
                // Disabled columns don't get displayed
                if (!this.enabledWorkloadColumns[k-4])
                    break;
                String itrr;
                if (element != null && element instanceof Float) {
                    final float v = ((Float) element).floatValue();
                    itrr = v > 0.0f ? CFloat.toString(((Float) element).floatValue(), decimalPlaces) : "n/a";
                } else
                    itrr = " ";
                tags.add(this.processorPowerSaveDetailTags[5].replaceAll("&itrr", itrr));
            break;
            }
        }
        // Convert to array and return
        String[] tableRow = new String[tags.size()];
        tableRow = tags.toArray(tableRow);
        return tableRow;
    }

    /**
     * Helper method to extract a processor header
     * @param name
     * @return name
     */
    private String extractProcessorHeader(String name) {
        // Extract the processor header value from the HTML
        int indexStart = name.indexOf("color=black>")+12;
        // The value is the text between "color=black>" (12 characters, hence the +12) and "</u>",
        // trimmed. The input must contain both markers in that order, or substring throws.
        int indexEnd = name.indexOf("</u>");
        return name.substring(indexStart, indexEnd).trim();
    }

    /**
     * The buildMILSPRHeaderTags creates the table headers for an MIViewTableModel
     * @return String[] the column headers in HTML format
     */
    private String[] buildMILSPRHeaderTags() {
        String fixedColumns = "<th class=\"itrrheader\">%wkld</th>";

        ArrayList<String> tags = new ArrayList<String>();
        // Build Table headers
        for (int i =0; i<this.lsprTableHeaderTags.length; i++) {
            // "%brand" is replaced in the shared array itself, so later calls find no placeholder
            // and reuse the first brand name. The brand is the text in columnNames[0] between
            // "size=-1>" (8 characters) and "<br>".
            if (this.lsprTableHeaderTags[i].contains("%brand")) {
                int startCol = this.columnNames[0].indexOf("size=-1>")+8;
                int endCol = this.columnNames[0].indexOf("<br>");
                String brandName = this.columnNames[0].substring(startCol, endCol);
                this.lsprTableHeaderTags[i] = this.lsprTableHeaderTags[i].replace("%brand", brandName);
            }
            tags.add(this.lsprTableHeaderTags[i]);
        }
        StringBuffer str = new StringBuffer();
        // The group header spans as many columns as the study reports enabled, which must match
        // the count of true flags used in the loop below.
        str.append("<th class=\"mheader\" colspan=\"").append(this.study.totalWorkloadColEnabled()).append("\"><html><font color=black size=-1>LSPR Workload Category</font></html></th>");
        tags.add(str.toString());
        tags.add("<tr>");
        // Headers start at column 4 and skip disabled columns, so e.g. six workload columns with
        // two disabled produce four header cells.
        for (int i=4; i<this.columnNames.length; i++) {
            String columnName = fixedColumns.replaceAll("%wkld", this.columnNames[i]);
            if (this.enabledWorkloadColumns[i-4])
                tags.add(columnName);
        }
        // Convert to array and return
        String[] columnHeaders = new String[tags.size()];
        columnHeaders = tags.toArray(columnHeaders);
        return columnHeaders;
    }

    /**
     * The buildSILSPRHeaderTags creates the table headers for an SIViewTableModel
     * @return String[] the column headers in HTML format
     */
    private String[] buildSILSPRHeaderTags() {
        // Produces exactly the same tag sequence as buildMILSPRHeaderTags, including the in-place
        // "%brand" replacement, but is reached only when an SI model is bound.
        String fixedColumns = "<th class=\"itrrheader\">%wkld</th>";

        ArrayList<String> tags = new ArrayList<String>();
        // Build Table headers
        for (int i =0; i<this.lsprTableHeaderTags.length; i++) {
            if (this.lsprTableHeaderTags[i].contains("%brand")) {
                int startCol = this.columnNames[0].indexOf("size=-1>")+8;
                int endCol = this.columnNames[0].indexOf("<br>");
                String brandName = this.columnNames[0].substring(startCol, endCol);
                this.lsprTableHeaderTags[i] = this.lsprTableHeaderTags[i].replace("%brand", brandName);
            }
            tags.add(this.lsprTableHeaderTags[i]);
        }
        StringBuffer str = new StringBuffer();
        str.append("<th class=\"mheader\" colspan=\"").append(this.study.totalWorkloadColEnabled()).append("\"><html><font color=black size=-1>LSPR Workload Category</font></html></th>");
        tags.add(str.toString());
        tags.add("<tr>");
        for (int i=4; i<this.columnNames.length; i++) {
            String columnName = fixedColumns.replaceAll("%wkld", this.columnNames[i]);
            if (this.enabledWorkloadColumns[i-4])
                tags.add(columnName);
        }
        // Convert to array and return
        String[] columnHeaders = new String[tags.size()];
        columnHeaders = tags.toArray(columnHeaders);
        return columnHeaders;
    }

    /**
     * formatHeaders outputs the report title, LSPR data version, table type,
     * engine type, SCP type and reference information
     */
    private void formatHeaders() {
        ArrayList<String> headerDetail = new ArrayList<String>(this.headerTags.length);
        StringBuffer str = new StringBuffer(200);

        // Replace header tag information
        headerDetail.add(this.headerTags[0]);
        headerDetail.add(this.headerTags[1]);
        // When the inherited ibmConfidential flag is set, the two confidential lines are inserted
        // right after the first two header lines.
        if (ibmConfidential) {
            String[] confidential = getIBMConfidentialTags();
            headerDetail.add(confidential[0]);
            headerDetail.add(confidential[1]);
        }
        headerDetail.add(this.lsprReportHeaderTags[0]);         /* header start */
        headerDetail.add(this.lsprReportHeaderTags[1]);         /* Title start */
        headerDetail.add(this.lsprReportHeaderTags[2]);         /* Title */

        // Normalize LSPR datafile version information.
        String version = this.tableViews.getLSPRVersionNameForLSPRView();
        // The LSPR version label is HTML. The text between "-1>" and "</font" is kept, so "<font
        // size=-1>X</font>" yields "X".
        int startIndex = version.indexOf("-1>");
        int endIndex = version.indexOf("</font");
        /* Repl version substring */
        str.append("    " + version.substring(startIndex + 3, endIndex) + "\n");  
        headerDetail.add(this.lsprReportHeaderTags[3].replaceAll("%lsprdata", version.substring(startIndex + 3, endIndex)));
        headerDetail.add(this.lsprReportHeaderTags[4].replaceAll("%version", Study.getZPCRVersion()));
        
        // Assumes the frame is a ProcessorTableWindow. Its labels supply the table type, engine,
        // SCP, logical processor, power-saving, reference and HiperDispatch text.
        ProcessorTableWindow pw = (ProcessorTableWindow) this.frame;
        headerDetail.add(this.lsprReportHeaderTags[5]);         /* Table Type start */
        headerDetail.add(this.lsprReportHeaderTags[6].replaceAll("%tableType", pw.reportTitle()));         /* Table Type */
        headerDetail.add(this.lsprReportHeaderTags[7]);         /* Engine Type Start */
        headerDetail.add(this.lsprReportHeaderTags[8].replaceAll("%engineType", pw.engineType()));         /* Engine Type */
        headerDetail.add(this.lsprReportHeaderTags[9]);         /* SCP Type Start */
        // In the similar view the SCP text goes into template 18 with "%refdata" instead of
        // template 10 with "%scpType".
        if (this.similarView)
            headerDetail.add(this.lsprReportHeaderTags[18].replaceAll("%refdata", pw.scpType()));           /* SCP Type */
        else
            headerDetail.add(this.lsprReportHeaderTags[10].replaceAll("%scpType", pw.scpType()));           /* SCP Type */
        // The logical processor lines appear only when the constructor was given singleCP true.
        if (this.singleCP) {
            headerDetail.add(this.lsprReportHeaderTags[11]);       /* Logical processors start */
            headerDetail.add(this.lsprReportHeaderTags[12].replaceAll("%singlecp", pw.singleCP()));           /* Logical processors */
        }
        
        // Power-saving lines appear only for a power-savings view. If both the z196 and zEC12
        // checks are true, the header and info pair is added twice.
        if (this.tv.powerSavingsView()) {
            if (this.study.isz196PSM()) {
                headerDetail.add(this.lsprReportHeaderTags[15]);       /* Power Saving header */
                headerDetail.add(this.lsprReportHeaderTags[16].replaceAll("%powersavings", pw.powerSavingZ196()));           /* Power saving info */
            }
            if (this.study.iszEC12PSM()) {
                headerDetail.add(this.lsprReportHeaderTags[15]);       /* Power Saving header */
                headerDetail.add(this.lsprReportHeaderTags[16].replaceAll("%powersavings", pw.powerSavingZec12()));        /* Power saving info */
            }
        }
        headerDetail.add(this.lsprReportHeaderTags[17]);         /* Reference Info start */
        headerDetail.add(this.lsprReportHeaderTags[18].replaceAll("%refdata", pw.referenceInfo()));           /* Reference data */
        headerDetail.add(this.lsprReportHeaderTags[19]);         /* HiperDispatch start */
        headerDetail.add(this.lsprReportHeaderTags[20].replaceAll("%hiperdispatch", pw.hiperDispatch()));    /* HiperDispatch On/Off */
        
        // Every template from index 21 to the end is copied as is, closing the header block before
        // outputDetail writes the collected lines.
        for (int i=21; i<this.lsprReportHeaderTags.length; i++)            
             headerDetail.add(this.lsprReportHeaderTags[i]);         /* Last line of report header */
        
        outputDetail(headerDetail);        
    }

    /**
     * outputFooters adds the footer to the output file
     */
    @Override
    protected void outputFooters() {
        try {
            for (int i=0; i<this.lsprFooterTags.length; i++) {
                // Footer index 3 gets the LSPR legal disclaimer and index 4 the zPCR version, and
                // all other lines pass through unchanged. In array-list mode the lines are
                // collected in htmlOutput instead of being written.
                if (this.outputAsArrayList)
                    this.htmlOutput.add(i==3 ? this.lsprFooterTags[i].replaceAll("%legalmessage", Messages.legalDisclaimersLSPRAsString()) : 
                        (i==4 ? this.lsprFooterTags[i].replaceAll("%version", Study.getZPCRVersion()) : this.lsprFooterTags[i]));
                else {
                    // The same substitutions as the list branch, but written straight to out with
                    // a newline after each line.
                    this.out.write(i==3 ? this.lsprFooterTags[i].replaceAll("%legalmessage", Messages.legalDisclaimersLSPRAsString()) : 
                        (i==4 ? this.lsprFooterTags[i].replaceAll("%version", Study.getZPCRVersion()) : this.lsprFooterTags[i]));
                    this.out.newLine();
                }
            }
        } catch (Exception ex) {ex.printStackTrace();}
    }
}
