/*
 * Formats a multi-image processor table as plain text lines for printing or export. The
 * constructor appends every line through addBuffer, in this fixed order: titles, three header
 * rows, one row for each processor in the view, and legal disclaimers when the study asks for
 * them. Column widths follow from padding taken from lineData, and the header rows are built to
 * line up with the detail rows. Each detail row shows model, feature, flag and MSU, followed by
 * the general-purpose ratio values from the MI table model.
 */
package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.util.Iterator;

class MIToOutput extends TextOutput {
    static final String copyright() {
        return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
    }

    private MIViewTableModel miViewDataModel;

    /**
     * Creates a MI table with output for printing
     *
     * @param study the study supplying the data
     * @param miViewDataModel the MI view table model
     * @param tableView the name of the table view
     */

    public MIToOutput(Study study, MIViewTableModel miViewDataModel,
            String tableView) {
        super(study, tableView, miViewDataModel.getTableView());
        this.miViewDataModel = miViewDataModel;
        // The iterator over the view's processors is held here and used up once by
        // buildProcessorDetail.
        processorsInView = this.miViewDataModel.getView(); // Processors from view
        this.view = 2;
        cpsData = study.getCPSData();

        // buildDynamicTableHeaders is called before the header builders, which read titles and
        // lineData. Because addBuffer appends, the order of these calls is the order of the
        // printed lines.
        buildDynamicTableHeaders();
        buildTitles();
        buildMITableHeaders1();
        buildMITableHeaders2();
        buildMITableHeaders3();
        buildProcessorDetail();
        if (study.displayLegalDisclaimers())
            buildDisclaimers(true);

    }

    private void buildTitles() {
        TableViews views = zPCRWindowManager.getSingleton().tableViews();
        CPSData cpsData = study.getCPSData();
        StringBuffer line = new StringBuffer(100);

        TableView miv = views.getTableView(miViewDataModel.getTableView());

        if (cpsData.isIBMConfidential()) {
            line.append("** Example Confidential ** ").append(
                    "\r\n");
        }
        line.append("zPCR (" + Study.getZPCRVersion()
                + ") - Processor Table, View is " + tableView + " ");
        line.append("\r\n").append("    ");

        String lsprVersion = views.getLSPRVersionNameForLSPRView();
        // The LSPR version name is marked-up text; the part between "-1>" and "</font" is kept.
        // Both markers must be present, or substring fails.
        int barSpot = lsprVersion.indexOf("-1>");
        int fontSpot = lsprVersion.indexOf("</font");
        line.append(lsprVersion.substring(barSpot + 3, fontSpot));

        addBuffer(line);

        buildMITitles();

        if (miv.powerSavingsView())
            buildPowerSavingTitle();
        buildCapacityTitle(view, 0);
        buildHiperDispatchTitle();

    }

    private void buildMITableHeaders1() {
        StringBuffer line = new StringBuffer(100);

        // lineData.substring(1, n) yields n - 1 filler characters. This row starts with 19 + 15 +
        // 6, so its titles sit above the value columns.
        line.append(lineData.substring(1, 20));
        line.append(lineData.substring(1, 17));
        line.append(lineData.substring(1, 8));

        for (int i = 0; i < (titles[1].length); i++) {
            if (titles[0][i] != null) {
                // Only non-null first-row titles are printed, but the loop bound is the second
                // row's length.
                line.append(rightAlignStringField(titles[0][i], 9, 2));
                line.append(lineData.substring(1, 9));
            }
        }

        addBuffer(line);
    }

    private void buildMITableHeaders2() {
        StringBuffer line = new StringBuffer(100);

        line.append(" ").append("Processor");
        line.append(lineData.substring(1, 5));
        line.append("Features");
        line.append(lineData.substring(1, 5));
        line.append("F");
        line.append(lineData.substring(1, 3));
        line.append("MSU");
        line.append(lineData.substring(1, 4));

        for (int i = 0; i < (titles[1].length); i++) {
            // Each second-row title is right-aligned to 9 characters plus one filler, matching the
            // 9-character value fields and trailing space of formatMIDetail.
            line.append(rightAlignStringField(titles[1][i].trim(),
                    titles[1][i].trim().length(), 9));
            line.append(lineData.substring(1, 2));
        }

        addBuffer(line);
    }

    private void buildMITitles() {
        StringBuffer line = new StringBuffer(100);

        line.append("    ");
        line.append("General Purpose CPs - Multi-Image LSPR Capacity Ratios ");
        line.append("\r\n").append("    ");
        line.append(Messages.miGPTableTitle());
        addBuffer(line);
    }

    private void buildMITableHeaders3() {
        StringBuffer line = new StringBuffer(100);

        // Dash runs match the column widths of the detail rows: 13 for the model, 11 for the
        // feature, 1 for the flag, 4 for the MSU, then 9 for each ratio column.
        line.append(" ------------");
        line.append(lineData.substring(1, 2));
        line.append("-----------");
        line.append(lineData.substring(1, 2));
        line.append("-");
        line.append(lineData.substring(1, 2));
        line.append("----");
        line.append(lineData.substring(1, 4));

        for (int i = 0; i < (titles[1].length); i++) {
            line.append("---------");
            line.append(lineData.substring(1, 2));
        }
        addBuffer(line);
    }

    @SuppressWarnings("unchecked")
    private void buildProcessorDetail() {
        ProcessorDetail processorDetail;
        for (Iterator i = processorsInView; i.hasNext();) {
            processorDetail = (ProcessorDetail) i.next();
            formatProcessorDetail(processorDetail);
        }
    }

    private void formatProcessorDetail(ProcessorDetail p) {
        StringBuffer line = new StringBuffer(100);

        if (p.isSelectable()) {
            line.append(lineData.substring(1, 2));
            line.append(leftAlign(p.getModel(), 12));
            line.append(lineData.substring(1, 2));

            // The feature and its filler fill 12 characters, so the feature must be at most 12
            // characters long. A 5-character feature gives fillerLength 8 and 7 filler characters.
            int fillerLength = 13 - p.getFeature().length();
            line.append(leftAlign(p.getFeature(), p.getFeature().length()));
            line.append(lineData.substring(1, fillerLength));

            line.append(leftAlign(p.getFlag(), 1));
            line.append(lineData.substring(1, 2));
            // The power-saving MSU is shown only when the view is a power-savings view and the
            // processor supports that mode; otherwise the normal MSU is shown.
            String msu = (tv.powerSavingsView() && p.powerSavingModeSupported() ? Integer
                    .toString(p.getPowerSavingMSU(tv.powerSavingsMode()))
                    : Integer.toString(p.getMSU()));
            line.append(rightAlignStringField(msu, msu.length(), 4));
            line.append(lineData.substring(1, 4));
            formatMIDetail(line, p);
        } else {
            // A row that cannot be selected prints only its additional information text and has no
            // columns.
            line.append(leftAlign(p.getAdditionalInfo(), p.getAdditionalInfo()
                    .length()));
        }
        addBuffer(line);
    }

    private void formatMIDetail(StringBuffer line, ProcessorDetail p) {

        TableViews views = zPCRWindowManager.getSingleton().tableViews();
        // Decimal places come from table view 0, not from the model's own view.
        TableView mivd = views.getTableView(0);
        int decimals = mivd.miITRRDecimals();
        Float[] giv = miViewDataModel.setGPValues(p);

        for (int i = 0; i < (giv.length); i++) {
            // Only positive values are printed, in 9 characters. Zero or negative values print
            // "N/A" right-aligned in the same width, so the columns stay aligned.
            if (giv[i] > 0) {
                line.append(rightAlignFloatField(giv[i], 9, decimals));
                line.append(" ");
            } else {
                line.append(rightAlignStringField("N/A", 3, 9));
                line.append(" ");
            }
        }
    }
}
