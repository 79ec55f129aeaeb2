/*
 * Collects a table view's export as an ordered list of text lines and writes them to a PRN file
 * chosen by the user. The constructor looks up the shared TableViews and the TableView registered
 * under the given view number. The build methods and any caller then append lines through
 * addBuffer in the order they should appear. copyToPRN asks for a file name and writes each
 * collected buffer followed by a line break. The alignment helpers turn numbers and strings into
 * fixed-width fields for those lines.
 */
package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.LeftAlign;
import com.ibm.cpstools.utils.RightAlignString;
import com.ibm.cpstools.utils.Utils;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.model.SCPDetail;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileSystemView;

/**
 * This class exports the LSPR view tables to a local file using the PRN format.
 * 
 * 
 */
class TextOutput
{
    static String copyright()
    {
        return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
    }

    /**
     * Each entry becomes one write in copyToPRN, though an entry may itself hold several lines
     * separated by eol.
     */
    protected ArrayList<StringBuffer> elements=new ArrayList<StringBuffer>(550);
    protected Iterator<?> processorsInView;
    protected Processors processors;
    protected TableViews tableViews;
    protected TableView tv;
    protected Study study;
    protected CPSData  cpsData;
    protected SCPDetail scpDetail;
    protected String lineData="                                   ";
    protected String tableView;

    protected int view;
    /**
     * Used inside buffers that span several lines, while copyToPRN ends each buffer with
     * BufferedWriter.newLine, the platform separator.
     */
    protected String eol="\r\n";
    /**
     * Row 0 holds the processor type label and row 1 the workload short name, one column per
     * workload.
     */
    protected String[][] titles;

    /**
     * construct a text object that collects the lines
     * of a table view for writing to a PRN file.
     */

    protected TextOutput(Study study, String tableView, int view)
    {
        this.study=study;
        this.tableView = tableView;
        this.view=view;
        tableViews=zPCRWindowManager.getSingleton().tableViews();
        // Yields null when no TableView is registered under this view number, and
        // buildDynamicTableHeaders would then fail.
        tv=tableViews.getTableView(view);
        processors=study.getProcessors();

    }

    protected void buildCapacityTitle(int view, int tableView)
    {
        // View 2 takes the MI reference processor and the multi-partition wording; any other view
        // takes the SI reference processor and the single-partition wording.
        ReferenceProcessorDetail rd=view==2?
                                       processors.miReferenceProcessor(PCRDefaults.TEMPORARY_VIEW):
                                       processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);

        StringBuffer str=new StringBuffer(100);

        str.append("    ");
        str.append("Capacity basis: ");
        str.append(rd.processorName());
        str.append(" @ ");
        str.append(rd.scalingFactorText());
        // The metric is appended with a leading space unless it equals "{ITR Ratio}", in which
        // case nothing is added.
        str.append(rd.getScalingMetric().equals("{ITR Ratio}")?"":" "+rd.getScalingMetric());

        str.append(view==2?" for a typical multi-partition configuration":" for a shared single-partition configuration");

        addBuffer(str);

    }

    protected void buildHiperDispatchTitle()
    {
        StringBuffer str=new StringBuffer(100);

        str.append("    ");
        str.append(Messages.lsprHiperDispatchWarning[0]);
        // Because copyToPRN adds its own line break after each buffer, this trailing "\r\n" leaves
        // a blank line after the warning.
        str.append("\r\n");

        addBuffer(str);
    }

    protected void buildPowerSavingTitle()
    {
        StringBuffer str=new StringBuffer(100);
        str.append("***    ");
        str.append(Messages.powerSavings[0]);

        addBuffer(str);
    }

    protected void buildDynamicTableHeaders()
    {
        String[] workloadNames;
        
        // The column count comes from the current view, so it follows whatever names were last set
        // through updateTableView or the create methods.
        workloadNames=tv.getShortNames();
            
        titles=new String[2][workloadNames.length];
            
        for (int i=0; i<workloadNames.length; i++)
        
        {
            // Every column of the first row gets the same "GP" label.
            titles[0][i] = "GP";
            titles[1][i]=workloadNames[i];
        }
        
        
    }

    protected void buildDisclaimers(boolean lspr)
    {
        StringBuffer str=new StringBuffer(100);

        // True selects the LSPR disclaimers; false selects the LPAR-with-SMT set.
        String[] disclaimers=lspr?Messages.legalDisclaimersLSPR:Messages.legalDisclaimersLPARWithSMT;

        for (int i=0; i<disclaimers.length; i++)
        {
            // All disclaimer lines go into one buffer, each ending with eol, so they are added as
            // a single element.
            str.append(disclaimers[i]+eol);
        }

        addBuffer(str);

    }

    protected void addBuffer(StringBuffer element)
    {
        elements.add(element);
    }

    protected String getFileName(JFrame window)
    {
        StudyFiles sf=StudyFiles.getSingleton(null);

        File workingDir=new File(sf.csvPath());
        // Set as the initially selected file so the dialog opens in the working directory with a
        // "*.prn" name.
        File fileSuffix=new File(workingDir, "*.prn");

        JFileChooser fc=new JFileChooser();

        FilesFilter ff=new FilesFilter("prn");

        // If the dialog is cancelled, null is returned and no file is written.
        String updatedFileName=null;

        FilesFilter ff2=new FilesFilter();
        ff2.setDescription("All Files");
        ff2.setExtensionListInDescription(false);

        fc=new JFileChooser(FileSystemView.getFileSystemView());

        // With the accept-all filter disabled, only the prn filter and the "All Files" filter are
        // offered, and prn is the default.
        fc.setAcceptAllFileFilterUsed(false);
        fc.addChoosableFileFilter(ff);

        fc.addChoosableFileFilter(ff2);

        fc.setFileFilter(ff);

        fc.setDialogTitle("Save as PRN");
        fc.setCurrentDirectory(workingDir);
        fc.setSelectedFile(fileSuffix);

        int rc=fc.showSaveDialog(window);

        if (rc==JFileChooser.APPROVE_OPTION)
        {
            File file=fc.getSelectedFile();

            String fileName=file.getPath();

            // The chosen directory is stored so the next export dialog starts there.
            sf.setCSVPath(fc.getCurrentDirectory().getAbsolutePath());

            updatedFileName=Utils.validateFileName(ff, fileName);
        }

        return (updatedFileName);
    }

    protected void copyToPRN(JFrame frame)
    {
        String fileName=getFileName(frame);

        // A cancelled dialog writes nothing.
        if (fileName==null)
        {
            return;
        }

        BufferedWriter out=null;

        try
        {
            out=new BufferedWriter(new FileWriter(fileName));

            Iterator<StringBuffer> i=elements.iterator();

            while (i.hasNext())
            {
                out.write(i.next().toString());
                out.newLine();
            }

            out.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (out!=null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    protected String leftAlign(String field, int width)
    {
        LeftAlign lf=new LeftAlign(field, width);

        return (lf.formatedField());
    }

    /**
     * The number is formatted first; the comma separators are then removed, so a formatted
     * "2,000.0" becomes "2000.0". The result is right-aligned again, using its own length as the
     * field width, because the commas were counted in the width.
     */
    protected String rightAlignFloatField(float number, int fieldWidth, int decimalPlaces)
    {
        // Note: on formatted strings that the width measurement is including
        // formatted characters at the left. Not on the actual String width.

        String value=CFloat.toStringRight(number, decimalPlaces, fieldWidth);
        // remove the comma (eg 2000 = 2,000)
        StringTokenizer tok=new StringTokenizer(value, ",");
        StringBuffer str=new StringBuffer();
        
        while (tok.hasMoreTokens())
        {
            str.append(tok.nextToken());
        }
        
        value=str.toString();

        // Now we have the formatted String calculate the
        // current String Length
        return rightAlignStringField(value,value.length(), fieldWidth);
    }

    protected String rightAlignField(int number, int width)
    {
        return (CInteger.toStringRight(number, 0, width));
    }

    protected String rightAlignStringField(String value, int fieldWidth, int colWidth)
    {
    	RightAlignString rs=new RightAlignString(value, fieldWidth, colWidth);

        return (rs.formatedString());
    }
    
}
