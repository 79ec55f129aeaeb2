/*
 * Builds an HTML page with one table per processor family and opens it in a browser. generate
 * constructs an instance, which at once starts a background thread. That thread runs either the
 * general task, whose rows give each processor's nominal ITRR, software MSU and configuration
 * maxima, or the IFL task, whose rows give an IFL engine speed. Both tasks fill a SmartText
 * template, write a header section with the reference processor and scaling factor for view,
 * advance a ProgressMonitor by one per family, close it, write the page to a temporary file and
 * pass its URL to ShowBrowser. A family whose processors all rate zero gets no table.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.cpsgraphs.GraphOptionsData;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.cpsgraphs.ProcessHTML;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Power.ProcessorLists;
import com.ibm.cpstools.zCP3000.data.GraphOptionsInit;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.ShowBrowser;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.ProgressMonitor;

/**
 * This class handles creation of the zCP3000 Cheat Sheet.
 * 
 */
public class CheatSheet {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

    /**
     * Supplies the progress title and the table header arrays for both tasks.
     */
    ResourceBundle labels = RBMap
            .getRB("com.ibm.cpstools.zCP3000.MainPanel.CheatSheet");

    /**
     * Owner window of the ProgressMonitor.
     */
    JFrame jf;

    CConst cc;

    /**
     * View passed to PowerBase when looking up the cheat sheet reference
     * processor and scaling factor.
     */
    int view = 0;

    /**
     * Construction starts the work, and generate keeps no reference to the object.
     */
    private CheatSheet(CConst cc, JFrame jf, boolean ifl) {
        this.jf = jf;
        this.cc = cc;
        generateIt(ifl);
    }

    private void generateIt(boolean ifl) {
        // The initial progress range comes from this family list, while the task itself walks its
        // own long-name list and resets the maximum from it.
        ProcessorLists pl = PowerBase.getProcessorLists();
        List<String> famList = pl.getFamilies(false);
        // haveFam holds the names already in famList, so the second pass appends only names not
        // yet present.
        Set<String> haveFam = new HashSet<String>();
        Iterator iterator = famList.iterator();
        while (iterator.hasNext()) {
            String fam = (String) iterator.next();
            haveFam.add(fam);
        }
        List<String> famListC = pl.getFamilies(false);
        iterator = famListC.iterator();
        while (iterator.hasNext()) {
            String fam = (String) iterator.next();
            if (!haveFam.contains(fam)) {
                famList.add(fam);
            }
        }
        // The monitor's initial range is 0 to size - 1. The task sets the maximum from the list it
        // walks and advances it by one per family, starting at 1.
        final ProgressMonitor pm = new ProgressMonitor(jf, labels
                .getString("pm"), "", 0, famList.size() - 1);
        // The chosen task runs on a new thread, so generateIt, and with it generate, returns
        // before the page exists.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (ifl) {
                    iFLtaskCheatSheet(pm);
                } else {
                    taskCheatSheet(pm);
                }
            }
        };
        new Thread(r).start();
    }

    /**
     * Lists, for each family in long-name form, every processor with a nonzero nominal ITRR and
     * with detail that has a software MSU, then writes the page and opens it.
     */
    private void taskCheatSheet(ProgressMonitor pm) {
        SmartText st;
        int pmCt = 0;
        PrintWriter pw = null;
        File tFile = null;

        try {
            ProcessorLists plLong = new ProcessorLists();
            plLong.setLongNames();
            List<String> famList = plLong.getFamilies(false);
            // The maximum is one more than the family count, while progress only reaches that
            // count before close: 5 families give a maximum of 6 and progress from 1 to 5.
            pm.setMaximum(famList.size() + 1);

            st = new SmartText(cc.getLocale(),
                    "com.ibm.cpstools.zCP3000.MainPanel.CheatSheet.SMT");
            // go is passed with cc to GraphOptionsInit.setIt before its confidentiality string is
            // read for the header section.
            GraphOptionsData go = GraphOptionsDataGetter.getGraphOptionsData(
                    cc.getCurrentGraphType(), cc.getApp());
            GraphOptionsInit.setIt(cc, go);
            st
                    .getSection("S1")
                    .setIn("&REFCPU.", PowerBase.getCheatSheetReferenceProcessor(view))
                    .setIn("&SCALING.", PowerBase.getCheatSheetScalingFactor(view))
                    .setIn("&IBMCONF.", go.getIBMConfidentialString()).write();
            // The number of headers also sets the column span of each family heading row.
            String[] tableHeaders = RBMap.getCResArray(labels, "CheatTHeader");
            Iterator iterator = famList.iterator();
            while (iterator.hasNext()) {
                String fam = (String) iterator.next();
                pmCt++;
                pm.setProgress(pmCt);
                SMTable smt = null;
                boolean first = true;
                List<String> procs = plLong.getProcessorsForFamily(false, fam);
                Iterator iterator2 = procs.iterator();
                while (iterator2.hasNext()) {
                    String proc = (String) iterator2.next();
                    // Index 0 of the nominal ITRR array is the value shown, and a zero skips the
                    // processor before any table is started.
                    double itrr = PowerBase.getNominalITRR(proc, false)[0];
                    if (itrr == 0) {
                        continue;
                    }
                    // So now we have a processor whose ITR we can print out
                    if (first) {
                        // initialize Table
                        smt = new SMTable(st);
                        smt.setFontSize("+1");
                        smt.tr().thc(fam, tableHeaders.length).etr();
                        smt.tr();
                        for (int i = 0; i < tableHeaders.length; i++) {
                            smt.thc(tableHeaders[i]);
                        }
                        smt.etr();
                        first = false;
                    } // done Initialize the table
                    LSPRProcessor lp = PowerBase.getProcessorDetail(null, proc, fam);
                    // skip processors without details or software MSU
                    if (lp == null || lp.softwareMSU == 0) {
                        continue;
                    }
                    // One row per processor: name, ITRR, software MSU, then the maximum
                    // partitions, engines, IFLs, ICFs, zAAPs and zIIPs, which must line up with
                    // the CheatTHeader columns.
                    smt.tr().tdc(proc).tdr(itrr, 0).tdr(lp.softwareMSU).tdr(
                            lp.maxPartitions).tdr(lp.maxEngines).tdr(
                            lp.maxIFLs).tdr(lp.maxICFs).tdr(lp.maxZAAPs).tdr(
                            lp.maxZIIPs).etr();
                }
                // done is called only for a family that started a table, since smt is still null
                // otherwise.
                if (!first) {
                    smt.done();
                }
            }
            // The monitor closes before the file is written, so writing and opening the page show
            // no progress.
            pm.close();
            // Each run writes a new temporary file with a generated name ending in .html.
            tFile = File.createTempFile("CheatSheet", ".html");
            pw = new PrintWriter(new FileOutputStream(tFile));
            ProcessHTML.writeSmartText(pw, st);
            pw.close();
        } catch (IOException ioe) {
            // IO and SmartText failures become an unchecked CP2KLogicException on the worker
            // thread, which ends that thread without showing a page.
            throw new CP2KLogicException(ioe);
        } catch (SmartTextException smte) {
            throw new CP2KLogicException(smte);
        }
        try {
            // The file's URI is turned into a URL for ShowBrowser, and a MalformedURLException is
            // wrapped the same way.
            ShowBrowser.showBrowser(tFile.toURI().toURL());
        } catch (MalformedURLException mue) {
            throw new CP2KLogicException(mue);
        }
    } // end task

    /**
     * Same flow as taskCheatSheet, but over the IFL families, with a single speed column per
     * processor taken from PowerBase.iflEngineSpeed for the two fixed string arguments.
     */
    private void iFLtaskCheatSheet(ProgressMonitor pm) {
        SmartText st;
        int pmCt = 0;

        try {
            ProcessorLists plLong = new ProcessorLists();
            plLong.setLongNames();
            List<String> famList = plLong.getIFLFamilies();
            pm.setMaximum(famList.size() + 1);

            st = new SmartText(cc.getLocale(),
                    "com.ibm.cpstools.zCP3000.MainPanel.CheatSheetIFL.SMT");
            GraphOptionsData go = GraphOptionsDataGetter.getGraphOptionsData(
                    cc.getCurrentGraphType(), cc.getApp());
            GraphOptionsInit.setIt(cc, go);
            st
                    .getSection("S1")
                    .setIn("&REFCPU.", PowerBase.getCheatSheetReferenceProcessor(view))
                    .setIn("&SCALING.", PowerBase.getCheatSheetScalingFactor(view))
                    .setIn("&IBMCONF.", go.getIBMConfidentialString()).write();
            String[] tableHeaders = RBMap.getCResArray(labels, "CheatIFLTHeader");
            Iterator iterator = famList.iterator();
            while (iterator.hasNext()) {
                String fam = (String) iterator.next();
                pmCt++;
                pm.setProgress(pmCt);
                SMTable smt = null;
                boolean first = true;
                List<String> procs = plLong.getIFLProcessorsForFamily(fam);
                // Families with no IFL processors are skipped before any table work.
                if (procs.size() == 0) {
                    continue;
                }
                Iterator iterator2 = procs.iterator();
                while (iterator2.hasNext()) {
                    String proc = (String) iterator2.next();
                    double itrr = PowerBase.iflEngineSpeed(proc,
                            "z/VM", "Average");
                    if (itrr == 0) {
                        continue;
                    }
                    // So now we have a processor whose ITR we can print out
                    if (first) {
                        // initialize Table
                        smt = new SMTable(st, 50);
                        smt.setFontSize("+1");
                        smt.tr().thc(fam, tableHeaders.length).etr();
                        smt.tr();
                        for (int i = 0; i < tableHeaders.length; i++) {
                            smt.thc(tableHeaders[i]);
                        }
                        smt.etr();
                        first = false;
                    } // done Initialize Table
                    // Each row carries only the processor name and its speed, to match the
                    // CheatIFLTHeader columns.
                    smt.tr().tdc(proc).tdr(itrr, 0).etr();
                }
                if (!first) {
                    smt.done();
                }
            }
            pm.close();
        } catch (SmartTextException smte) {
            throw new CP2KLogicException(smte);
        }

        PrintWriter pw = null;
        File tFile = null;
        // Only writing the file can fail here, so this try catches IOException alone; the page
        // goes to its own temporary file.
        try {
            tFile = File.createTempFile("CheatSheetIFL", ".html");
            pw = new PrintWriter(new FileOutputStream(tFile));
            ProcessHTML.writeSmartText(pw, st);
            pw.close();
        } catch (IOException ioe) {
            throw new CP2KLogicException(ioe);
        }
        try {
            ShowBrowser.showBrowser(tFile.toURI().toURL());
        } catch (MalformedURLException mue) {
            throw new CP2KLogicException(mue);
        }
    } // end task

    /**
     * Entry point, builds the cheat sheet in a background thread and shows it
     * in the browser.
     * 
     * @param cc
     *            the CConst object
     * @param jf
     *            the JFrame which is used for the ProgressMonitor
     * @param ifl
     *            boolean indicating whether IFL or regular processors are listed
     */
    static void generate(CConst cc, JFrame jf, boolean ifl) {
        // The instance is not kept; the work goes on in the thread the constructor started.
        new CheatSheet(cc, jf, ifl);
    }
}
