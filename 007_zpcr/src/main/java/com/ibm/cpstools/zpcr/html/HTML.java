/*
 * Builds zPCR capacity reports as HTML text from the study's processors, reference processor and
 * LPAR configurations. Each report goes either into the in-memory htmlOutput list or, in file
 * mode, to a BufferedWriter on a file the user picks through a save dialog; outputAsArrayList
 * selects the target. In file mode a report calls getWriter first, then writeDocumentHeaders, then
 * its detail lines and footers, and ends with outputEndTags, which closes the writer. The static
 * CSS map is shared by every instance. Header and footer tag arrays come from rt and have
 * %placeholders filled in with study values.
 */
package com.ibm.cpstools.zpcr.html;

import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.Utils;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

/**
 * The HTML class contains the common instance variables and methods needed by 
 * the HTML formatting child classes.
 */
class HTML
{
	protected Study study;
    protected Processors processors;
    protected ReferenceProcessorDetail rd;
    protected LPARConfigurations lpConfigurations;
    /**
     * Not set by the constructor, so it stays null until set elsewhere; outputHeaders reads its
     * host and configuration details and must not run before then.
     */
    protected LPARConfig lpConfig;
    static String copyright()
    {return ("\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n");}

    /**
     * Supplies the header, footer and confidential tag arrays; the methods below index into those
     * arrays by fixed positions.
     */
    protected HTMLReportTags rt = new HTMLReportTags();
    /**
     * Null until getWriter succeeds, and closed by outputEndTags in file mode, so every file write
     * must fall between those two calls.
     */
    protected BufferedWriter out;
    protected JFrame frame;
    /**
     * Static, so one map is shared by every instance and lives for the whole run; a repeated key
     * replaces the earlier list.
     */
    private static Map<String, ArrayList<String>> cssTags = new HashMap<String, ArrayList<String>>(50);
    /**
     * Filled only while outputAsArrayList is true; htmlText joins it into one string.
     */
    protected ArrayList<String> htmlOutput = new ArrayList<String>(100);
    private String[] documentHeader = {
    		"<!DOCTYPE HTML PUBLIC \"-W3C//DTD HTML 4.01//EN\"",
    		"       \"http://www.w3.org/TR/html4/strict.dtd\">"
    		};
    /**
     * Leaves the head element open; whatever follows writeDocumentHeaders must close it and open
     * the body.
     */
    private String[] startTags = {
    		"<html>",
    		"  <head>"
    		};
    private String[] endTableTags = {
    		"</tbody>",
    		"</table>"
    		};
    private String[] endTags = {
    		"</body>",
    		"</html>"
    		};
    /**
     * Picks the target for the header, end-tag and footer writers; outputDetail and
     * outputADetailLine ignore it and always write to out.
     */
    protected boolean outputAsArrayList;
    protected boolean temporaryView;
    protected boolean ibmConfidential;
    /**
     * Passed to the capacity notice in outputFooters(LPARConfig) and outputFooters(), while
     * outputFooters(String) always passes false.
     */
    protected boolean smt = false;
    protected boolean srb = false;

    
	/**
	 * Caches the processors, the global reference-view processor and the configuration set from
	 * the study, and reads its confidential flag, which later decides whether outputHeaders adds
	 * the confidential tags.
	 */
	HTML(Study study, JFrame frame)
	{
		this.frame = frame;
        this.study = study;
        CPSData cpsData = study.getCPSData();
        ibmConfidential = cpsData.isIBMConfidential();
        processors = study.getProcessors();
        rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
        lpConfigurations = study.lparConfigurations();
        // A new HTMLCSS is built only while the shared map is still empty, so later instances skip
        // it once any entry exists.
        if (cssTags.isEmpty()) new HTMLCSS();
        
	}
	
	protected static void addACSSMap(String key, ArrayList<String> css)
	{
		cssTags.put(key, css);
	}
	
	/**
	 * Returns null for a key that was never added, as HashMap.get does.
	 */
	protected ArrayList<String> getCSSMap(String key)
	{
		return cssTags.get(key);
	}
	
	/**
	 * Entries are joined with no separator, so the result has no line breaks between tags. The
	 * buffer's starting capacity is the entry count, and it grows as text is appended.
	 */
	public String htmlText()
	{
		StringBuffer buffer = new StringBuffer(htmlOutput.size());
		for (int i = 0; i < htmlOutput.size(); i++)
		{
			buffer.append(htmlOutput.get(i));
		}
		return buffer.toString();
	}
    
	/**
	 * An IOException is only printed, so the file can be left with just part of the header.
	 */
	protected void writeDocumentHeaders()
	{
		try
		{
			for (int i = 0; i < documentHeader.length; i++)
			{
			    if (outputAsArrayList)
			    {
			    	htmlOutput.add(documentHeader[i]);
			    }
				else
				{
					out.write(documentHeader[i]);
					out.newLine();
				}
			}
			for (int i = 0; i < startTags.length; i++)
			{
			    if (outputAsArrayList)
			    {
			    	htmlOutput.add(startTags[i]);
			    }
				else
				{
					out.write(startTags[i]);
					out.newLine();
				}
			}
		}
		catch (IOException e)
		{e.printStackTrace();}
	}
    
	protected void outputEndTableTags()
	{
		try
		{
			for (int i = 0; i < endTableTags.length; i++)
			{
			    if (outputAsArrayList)
			    {
			    	htmlOutput.add(endTableTags[i]);
			    }
				else
				{
					out.write(endTableTags[i]);
					out.newLine();
				}
			}
		}
		catch (IOException e)
		{e.printStackTrace();}
	}

	/**
	 * In file mode the writer is closed after the last tag, so this must be the final output call;
	 * any later write to out fails.
	 */
	protected void outputEndTags()
	{
		try
		{
			for (int i = 0; i < endTags.length; i++)
			{
			    if (outputAsArrayList)
			    {
			    	htmlOutput.add(endTags[i]);
			    }
				else
				{
					out.write(endTags[i]);
					out.newLine();
				}
			}
			if (!outputAsArrayList) out.close();
		}
		catch (IOException e)
		{e.printStackTrace();}
	}

	/**
	 * Shows the save dialog until the user approves a name that passes fileOKToUse, or cancels.
	 * Cancel returns null, which getWriter treats as nothing to open. Any other dialog result
	 * shows the dialog again.
	 */
	protected String getFileName()
	{   
        StudyFiles studyFiles = StudyFiles.getSingleton(null);
		String updatedFileName = "default.html";
        boolean displayDialog = true;
        
        // The dialog starts in the directory last stored through setCSVPath, so each save
        // remembers where the previous one went.
        File workingDir = new File(studyFiles.csvPath());
        String sufix = "html";
        FilesFilter fileFilter = new FilesFilter(sufix);
        // Preselects the name "*.html" in that directory, so the name field shows the extension
        // pattern.
        File fileSuffix = new File(workingDir, ("*." + sufix));

        FilesFilter allFilesFilter = new FilesFilter();
        allFilesFilter.setDescription("All Files");
        allFilesFilter.setExtensionListInDescription(false);
        
        // Now create an instance of the File Chooser;
        JFileChooser fileChooser = new JFileChooser(FileSystemView.getFileSystemView());
        // With the accept-all filter off, only the html filter (the default) and the "All Files"
        // filter are offered.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(fileFilter);
        fileChooser.addChoosableFileFilter(allFilesFilter);
        fileChooser.setFileFilter(fileFilter);
        fileChooser.setDialogTitle("Save HTML as");
        fileChooser.setCurrentDirectory(workingDir);
        fileChooser.setSelectedFile(fileSuffix);
        
        while (displayDialog)
		{
        	// Now open chooser
        	int result = fileChooser.showSaveDialog(frame);
        	
        	if (result == JFileChooser.APPROVE_OPTION)
		    {
        		// A chosen name with no extension gets ".html" appended before any checks run.
        		File file = new File(monkeyWithSuffix(fileChooser.getSelectedFile().toString(), sufix));
		    	String fileName = file.getPath();
		    	// The directory is stored even if the name is then rejected, so the next dialog
		    	// opens there.
		    	studyFiles.setCSVPath(fileChooser.getCurrentDirectory().getAbsolutePath());
		    	updatedFileName = Utils.validateFileName(fileFilter, fileName);
			    if (fileOKToUse(updatedFileName))
			    {
			    	displayDialog = false;
			    }
		    }
		    else if (result == JFileChooser.CANCEL_OPTION)
			{
		    	updatedFileName = null;
		    	displayDialog = false;
			}
		}
		return updatedFileName;
	}
	
	/**
	 * Only the part after the last separator is checked for a dot, so dots in directory names do
	 * not count. On a '/' system "dir.v1/report" becomes "dir.v1/report.html", while
	 * "dir/my.report" is returned unchanged.
	 */
	public static String monkeyWithSuffix(String zPCRFileString, String suffix)
	{
		int separatorIndex = zPCRFileString.lastIndexOf(File.separator);
		if (zPCRFileString.substring(separatorIndex).indexOf(".") == -1)
		{
			return (zPCRFileString + "." + suffix);
		}
		else
		{
			return (zPCRFileString);
		}
	}
	
	/**
	 * Three cases. An existing file needs a Yes to replace it, with no character check. A missing
	 * parent directory needs a Yes and a valid directory name, and then the result of mkdirs
	 * decides. Otherwise the file's own name must pass the character check.
	 */
	private boolean fileOKToUse(String fileName)
    {
        boolean ok = true;
        File file = new File(fileName);
        String parentDirectory = file.getParent();
        File parentFolder = new File(parentDirectory);
        int answer;
        if (file.exists())
        {
            answer = JOptionPane.showConfirmDialog(frame, (fileName
                            + " already exists do you wish to replace it?"), "Save HTML as", JOptionPane.YES_NO_OPTION);
            ok = (answer == JOptionPane.YES_OPTION);
        }
        else if (!parentFolder.exists())
        {
            answer = JOptionPane.showConfirmDialog(frame, (parentDirectory
                            + " directory does not exist do you wish to create it?"), "Save HTML as", JOptionPane.YES_NO_OPTION);
            // The character check here looks at the last element of the missing directory, not at
            // the file name.
            if ((answer == JOptionPane.YES_OPTION) && validateFileName(parentFolder, fileName))
                ok = parentFolder.mkdirs();
            else
                ok = false;
        }
        else
        {
            ok = validateFileName(file, fileName);
        }
        return ok;
    }
	
	/**
	 * Returns false when the dialog is cancelled or the file cannot be opened. FileWriter
	 * truncates an existing file, which the replace prompt has already confirmed.
	 */
	protected boolean getWriter()
	{
		String fileName = getFileName();
		boolean opened = false;
		if (fileName != null)
		{
			try
			{
				out = new BufferedWriter(new FileWriter(fileName));
				opened = true;
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return (opened);
	}
	
	/**
	 * Opens the given path without any dialog or prompt, overwriting an existing file; a null name
	 * returns false.
	 */
	protected boolean getWriter(String fileName)
	{
		boolean opened = false;
		if (fileName != null)
		{
			try
			{
				out = new BufferedWriter(new FileWriter(fileName));
				opened = true;
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return (opened);
	}
	
	/**
	 * Each entry goes on its own line. An exception on one entry is printed and the loop goes on
	 * with the next one.
	 */
	protected void outputDetail(List<String> detail)
	{
		for (int i = 0; i < detail.size(); i++)
		{
			try
			{
				if (detail.get(i) == null)
					System.out.println("Entry was null!");
				out.write(detail.get(i));
				out.newLine();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	protected void outputADetailLine(String detail)
	{
		try
		{
			out.write(detail);
			out.newLine();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	protected String[] getIBMConfidentialTags()
	{
		return (rt.ibmConfidentialTags());
	}

	/**
	 * The notice for tag 3 is built by mergeFooters from the configuration's errors, so this
	 * footer carries that configuration's problems.
	 */
	protected void outputFooters(LPARConfig lpConfig)
	{
		String[] footerTags = rt.lparFooterTags();
		String messages = mergeFooters(lpConfig);
		try
		{
			// Footer tag 3 carries %capacitymessage and tag 4 carries %version; all other tags are
			// copied unchanged. quoteReplacement keeps any '$' or '\' in the merged message literal.
			for (int i = 0; i < footerTags.length; i++)
			{
			    if (outputAsArrayList)
			    {
			    	htmlOutput.add(i == 3 ? footerTags[i].replaceAll("%capacitymessage", Matcher.quoteReplacement(messages)) : 
							i == 4 ? footerTags[i].replaceAll("%version", Study.getZPCRVersion()) : footerTags[i]);
			    }
				else
				{
					out.write(i == 3 ? footerTags[i].replaceAll("%capacitymessage", Matcher.quoteReplacement(messages)) : 
								i == 4 ? footerTags[i].replaceAll("%version", Study.getZPCRVersion()) : footerTags[i]);
					out.newLine();
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Trace: a notice "<html>N</html>" and errors "<html>A<html>B" give notices[0] "<html>N" and
	 * errors ["", "A", "B"], so the result is "<html>N<center>AB</center>". When there are no
	 * errors the full notice is returned unchanged.
	 */
	private String mergeFooters(LPARConfig lpConfig)
	{
		// First split up the notices on </html> tags
		// second add the different message to the existing html
		// Finally add (centre on) the new data to the original message
		// Return the completed message
		StringBuffer buffer = lpConfig.displayConfigurationErrors(false);
		StringBuffer messages = new StringBuffer();
		if (buffer.length() > 0)
		{
			String[] notices = Messages.capacityComparisonLPARNoticeAsAString(study, smt).split("</html>");
			String[] errors = buffer.toString().split("<html>");
			messages.append(notices[0]);
			messages.append("<center>");			// Start a new centering
			// The first index of this array will be empty as the string starts with the <html> tag
			for (int i = 1; i < errors.length; i++)
			{
				messages.append(errors[i]);
			}
			messages.append("</center>");
		}
		else
			messages.append(Messages.capacityComparisonLPARNoticeAsAString(study, smt));
		return (messages.toString());
	}

	/**
	 * Same layout as the configuration footer, but tag 3 carries the caller's message merged
	 * through mergeFooters(String).
	 */
	protected void outputFooters(String message)
	{
		String[] footerTags = rt.lparFooterTags();
		String messages = mergeFooters (message);
		try
		{
			for (int i = 0; i < footerTags.length; i++)
			{
			    if (outputAsArrayList)
			    {
			    	htmlOutput.add(i == 3 ? footerTags[i].replaceAll("%capacitymessage", Matcher.quoteReplacement(messages)) : 
							i == 4 ? footerTags[i].replaceAll("%version", Study.getZPCRVersion()) : footerTags[i]);
			    }
				else
				{
					out.write(i == 3 ? footerTags[i].replaceAll("%capacitymessage", Matcher.quoteReplacement(messages)) : 
								i == 4 ? footerTags[i].replaceAll("%version", Study.getZPCRVersion()) : footerTags[i]);
					out.newLine();
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Only "<html>" is replaced, by a space, and the result is trimmed, so "<html>X" becomes "X";
	 * a "</html>" in the message is kept. The notice is always built with the smt flag false.
	 */
	private String mergeFooters(String message)
	{
		StringBuffer messages = new StringBuffer();
		String[] notices = Messages.capacityComparisonLPARNoticeAsAString(study, false).split("</html>");
		messages.append(notices[0]);
		messages.append("<center>");			// Start a new centering
		messages.append(message.replaceAll("<html>", " ").trim());
		messages.append("</center>");
		return (messages.toString());
	}
	
	/**
	 * Tag 3 gets the plain capacity notice, built only when i is 3 because of the conditional.
	 */
	protected void outputFooters()
	{
		String[] footerTags = rt.lparFooterTags();
		try
		{
			for (int i = 0; i < footerTags.length; i++)
			{
			    if (outputAsArrayList)
			    {
			    	htmlOutput.add(i == 3 ? footerTags[i].replaceAll("%capacitymessage", Matcher.quoteReplacement(Messages.capacityComparisonLPARNoticeAsAString(study, smt))) : 
							i == 4 ? footerTags[i].replaceAll("%version", Study.getZPCRVersion()) : footerTags[i]);
			    }
				else
				{
					out.write(i == 3 ? footerTags[i].replaceAll("%capacitymessage", Matcher.quoteReplacement(Messages.capacityComparisonLPARNoticeAsAString(study, smt))) : 
								i == 4 ? footerTags[i].replaceAll("%version", Study.getZPCRVersion()) : footerTags[i]);
					out.newLine();
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Checks the name element of target against letters, digits and the punctuation listed. The
	 * first other character, such as the '&' in "q&a.html", shows one warning quoting fileName and
	 * stops the scan.
	 */
	private boolean validateFileName(File target, String fileName)
	{
		String file = target.getName();
		boolean ok = true;
		for (int i = 0; i < file.length(); i++)
		{
			if (!Character.isLetterOrDigit(file.charAt(i)) && 
					file.charAt(i) != '.' && 
					file.charAt(i) != ' ' && 
					file.charAt(i) != ',' && 
					file.charAt(i) != '-' && 
					file.charAt(i) != '_' && 
					file.charAt(i) != '$' && 
					file.charAt(i) != '=' && 
					file.charAt(i) != '+' && 
					file.charAt(i) != ';')
			{
				JOptionPane.showMessageDialog(frame, (fileName + " must not contain special characters"), "Save HTML as", JOptionPane.WARNING_MESSAGE);
				ok = false;
				break;
			}
		}
		return (ok);
	}

	/**
	 * Produces a line such as "<name>  Host = <model> with 3 CPs:   GP=2   IFL=1". A processor
	 * type appears only when the host has at least one of it, and a count of 0 or 1 uses the
	 * singular "CP:".
	 */
	protected String getLPARHost(LPARConfig lpConfig)
	{
		LPARHostDetail lpHost = lpConfig.lpHost();
		StringBuffer buffer = new StringBuffer();
		String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
		// Prefixes the brand only when the host carries that brand and the abbreviated name does
		// not already start with it.
		if (lpHost.brandName().equals("LinuxONE") && !name.startsWith("LinuxONE")) buffer.append("LinuxONE ");
		buffer.append(name);
		buffer.append("  Host = ");
		buffer.append(lpHost.hostProcessorModel());
		buffer.append(" with ");
		buffer.append(lpHost.cpsDefined());
		buffer.append(lpHost.cpsDefined() > 1 ? " CPs: " : " CP: ");
		if (lpHost.generalPurposeCPs() > 0)
		{
			buffer.append("   GP=");
			buffer.append(lpHost.generalPurposeCPs());
		}
		if (lpHost.zaapCPs() > 0)
		{
			buffer.append("   zAAP=");
			buffer.append(lpHost.zaapCPs());
		}
		if (lpHost.ziipCPs() > 0)
		{
			buffer.append("   zIIP=");
			buffer.append(lpHost.ziipCPs());
		}
		if (lpHost.iflCPs() > 0)
		{
			buffer.append("   IFL=");
			buffer.append(lpHost.iflCPs());
		}
		if (lpHost.icfCPs() > 0)
		{
			buffer.append("   ICF=");
			buffer.append(lpHost.icfCPs());
		}
		return (buffer.toString());
	}

	/**
	 * Uses the model of the processor found by the reference name, whereas outputHeaders shows the
	 * reference name itself.
	 */
	protected String getReferenceProcessor()
	{
		StringBuffer buffer = new StringBuffer();
		ProcessorDetail processor = processors.findProcessor(rd.processorName());
		String scalingMetric = rd.getScalingMetric();
		buffer.append("Capacity basis: ");
		buffer.append(processor.getModel());
		buffer.append(" @ ");
		buffer.append(rd.scalingFactorText());
		// A scaling metric that starts with "{IT" is left out of the text, and any other metric is
		// appended after the factor.
		if (!scalingMetric.substring(0, 3).equals("{IT"))
		{
			buffer.append("  " + scalingMetric);
		}
		buffer.append(" for a shared single-partition configuration");
		return (buffer.toString());
	}

	protected String getSMTMessage()
	{
		return ("Capacity Values include SMT Benefit for one or more zIIP and/or IFL partitions");
	}
	
	/**
	 * Reads the processors and reference processor from the study again, shadowing the cached
	 * fields, and needs lpConfig set first. Tags are added in label/value pairs with their
	 * placeholders filled, and optional pairs appear only when their condition holds. Tag 4 is
	 * never used.
	 */
	protected ArrayList<String> outputHeaders(String title, boolean hostPartitionInfo)
	{
		Processors processors = study.getProcessors();
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		LPARHostDetail lpHost = lpConfig.lpHost();
		String scalingMetric = rd.getScalingMetric();
		StringBuffer buffer = new StringBuffer(200);
		TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();
        String[] headerTags = rt.lparReportHeaderTags();
        ArrayList<String> headerDetail = new ArrayList<String>(headerTags.length);
        headerDetail.add(headerTags[0]);
        headerDetail.add(headerTags[1]);
        // The two confidential tags go right after the first two header tags, before the title
        // pair.
        if (ibmConfidential)
        {
        	String[] confidential = getIBMConfidentialTags();
        	headerDetail.add(confidential[0]);
        	headerDetail.add(confidential[1]);
        }
        headerDetail.add(headerTags[2]);
        headerDetail.add(headerTags[3].replaceAll("%title", title));
        String version = tableViews.getLSPRVersionNameForLPARView();
        // Takes the text between "-1>" and "</font"; for "<font size=-1>V</font>" that is "V",
        // because startIndex + 3 skips the three marker characters.
        int startIndex = version.indexOf("-1>");
        int endIndex = version.indexOf("</font");
		buffer.append("    " + version.substring(startIndex + 3, endIndex) + "\n");
        headerDetail.add(headerTags[5].replaceAll("%lsprdata", version.substring(startIndex + 3, endIndex)));
        String studyID = study.studyID();
        buffer.setLength(0);
		buffer.append("Study ID: ");
		// A study without an ID shows "Study ID: Not specified".
		buffer.append(studyID != null ? studyID : "Not specified");
        headerDetail.add(headerTags[6]);
        headerDetail.add(headerTags[7].replaceAll("%studyid", Matcher.quoteReplacement(buffer.toString())));
        // The configuration name is shown only in advanced mode.
        if (lpConfigurations.advancedMode())
        {
            buffer.setLength(0);
        	buffer.append(lpConfig.configurationName());
            headerDetail.add(headerTags[8]);
            headerDetail.add(headerTags[9].replaceAll("%adavncedmodeid", Matcher.quoteReplacement(buffer.toString())));
        }
        if (lpConfig.configurationDescription().length() > 0)
        {
            buffer.setLength(0);
            buffer.append(" Description: ");
			buffer.append(lpConfig.configurationDescription());
            headerDetail.add(headerTags[10]);
            headerDetail.add(headerTags[11].replaceAll("%description", java.util.regex.Matcher.quoteReplacement(buffer.toString())));
        }
        if (hostPartitionInfo)
        {
            headerDetail.add(headerTags[12]);
            headerDetail.add(headerTags[13].replaceAll("%host", getLPARHost(lpConfig)));

            headerDetail.add(headerTags[14]);
            headerDetail.add(headerTags[15].replaceAll("%partitions", partitionInfo(lpConfig)));
        }

        if (lpHost.nonStandardConfiguration()) 
        {
            headerDetail.add(headerTags[16]);
            buffer.setLength(0);
            buffer.append(PCRDefaults.getNonStandardZAAPZIIPConfigTXT());
            headerDetail.add(headerTags[17].replaceAll("%nsmessage", buffer.toString()));
        }
    
        // The power-savings message gets its %processorFamily placeholder filled with the host's
        // abbreviated family name before it is put into tag 19.
        if (lpHost.powerSavingsView()) 
        {
        	String powerSavingMessage = Messages.powerSavings(5);
            headerDetail.add(headerTags[18]);
            headerDetail.add(headerTags[19].replaceAll("%powersavings", powerSavingMessage.replaceAll("%processorFamily",
                            lpHost.abbreviatedFamilyName())));
        }
		
        // The capacity-basis pair is always added, built the same way as getReferenceProcessor but
        // with the reference processor's name.
        headerDetail.add(headerTags[20]);
        buffer.setLength(0);
		buffer.append("Capacity basis: ");
		buffer.append(rd.processorName());
		buffer.append(" @ ");
		buffer.append(rd.scalingFactorText());
		if (!scalingMetric.substring(0, 3).equals("{IT"))
		{
			buffer.append(" " + scalingMetric);
		}
		buffer.append(" for a shared single-partition configuration");
        headerDetail.add(headerTags[21].replaceAll("%refdata", buffer.toString()));

        // Now add the HiperDispatch warning
        if (rd.hiperDispatchON() || lpHost.hiperDispatchOn())
        {
            headerDetail.add(headerTags[22]);
            headerDetail.add(headerTags[23].replaceAll("%hiperdispatch", Messages.lsprHiperDispatchWarning[0]));
        }

        return (headerDetail); 
	}
	
	/**
	 * Gives text such as "4 Active Partitions:  GP=3  IFL=1". The plural needs more than one
	 * defined partition, and a count per type appears only when the host has that processor type.
	 */
	protected String partitionInfo(LPARConfig lpConfig)
	{
		StringBuffer buffer = new StringBuffer();
		LPARHostDetail lpHost = lpConfig.lpHost();
		buffer.append(lpConfig.getAllDefinedPartitions());
		buffer.append(" Active ");
		buffer.append((lpConfig.getAllDefinedPartitions() > 1) ? "Partitions:" : "Partition:");
		if (lpHost.generalPurposeCPs() > 0) buffer.append("  GP=" + lpConfig.getActiveTraditionalPartitions());
		if (lpHost.zaapCPs() > 0) 	    	buffer.append("  zAAP=" + lpConfig.getActiveZAAPPartitions());
		if (lpHost.ziipCPs() > 0) 	    	buffer.append("  zIIP=" + lpConfig.getActiveZIIPPartitions());
		if (lpHost.iflCPs() > 0) 	    	buffer.append("  IFL=" + lpConfig.getActiveIFLPartitions());
		if (lpHost.icfCPs() > 0) 	    	buffer.append("  ICF=" + lpConfig.getActiveICFPartitions());
		return (buffer.toString());
	}
	
	/**
	 * The inner html tags of the offload messages are replaced with spaces, so the text can sit
	 * inside one brown font span within a single html pair.
	 */
	protected String getOffloadReportMessages()
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("<html><font color=brown>");
		String reportMessage = Messages.zaapZIIPOffloadMessages();
		buffer.append(reportMessage.replaceAll("<html>", " ").replaceAll("</html>", " "));
		buffer.append("</font></html>");
		
		return (buffer.toString());
	}

	/**
	 * Collects notices that apply across all configurations, each followed by <br> except the
	 * final offload block. It returns an empty string when none applies.
	 */
	protected String getReportMessages()
	{
		StringBuffer buffer = new StringBuffer();
		
    	if (lpConfigurations.displayPowerSavingMessage())
    	{
            String reportMessage = Messages.powerSavingsAsString(6); 
            buffer.append(reportMessage.replaceAll("<html>", " ").replaceAll("</html>", " "));
    		buffer.append("<br>");
    	}
    	if (!lpConfigurations.anyConfigurationsWithUnusedRCPs().equals(""))
    	{
    		buffer.append(lpConfigurations.anyConfigurationsWithUnusedRCPs().replaceAll("<html>", " ").replaceAll("</html>", " "));
    		buffer.append("<br>");
    	}
    	if (!lpConfigurations.anyConfigurationsWithSRB().equals(""))
    	{
    		buffer.append(lpConfigurations.anyConfigurationsWithSRB().replaceAll("<html>", " ").replaceAll("</html>", " "));
    		buffer.append("<br>");
    	}
    	if (lpConfigurations.anyZAAPZIIPPartitionLoadLess100Percent())
    	{
    		String reportMessage = Messages.zaapZIIPOffloadMessages();
    		buffer.append("<font color=brown>");
    		buffer.append(reportMessage.replaceAll("<html>", " ").replaceAll("</html>", " "));
    		buffer.append("</font>");
    	}
		
    	return (buffer.toString());
	}

	/**
	 * Returns the recovery-boost warning followed by <br> only when a partition in lpConfig was
	 * boosted, and an empty string otherwise.
	 */
	protected String getLoadingReportMessages(LPARConfig lpConfig)
	{
		StringBuffer buffer = new StringBuffer();
		
    	if (lpConfig.anyPartitionBoosted())
    	{
            String reportMessage = "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Partition was in <b>System Recovery Boost</b> during the selected interval. Don't use this interval for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>";
            buffer.append(reportMessage.replaceAll("<html>", " ").replaceAll("</html>", " "));
    		buffer.append("<br>");
    	}

    	return (buffer.toString());
	}

	/**
	 * Same notices as getReportMessages(), minus the SRB notice. It also adds a fuzzy-match note
	 * first and a boost warning for each configuration with boosted partitions, with %configname
	 * filled in for each. The offload block here ends with <br>.
	 */
	protected String getReportMessages(LPARConfig lpCurrent, LPARConfig lpAlternate, boolean fuzzySCPMatchFound)
	{
		StringBuffer buffer = new StringBuffer();
		if (fuzzySCPMatchFound)
		{
			buffer.append("An SCP with \"**\" indicates the OS version differes between the configurations.  Capacity comparisons are not affected.");
			buffer.append("<br>");
		}
    	if (lpConfigurations.displayPowerSavingMessage())
    	{
            String reportMessage = Messages.powerSavingsAsString(6); 
            buffer.append(reportMessage.replaceAll("<html>", " ").replaceAll("</html>", " "));
    		buffer.append("<br>");
    	}
    	if (!lpConfigurations.anyConfigurationsWithUnusedRCPs().equals(""))
    	{
    		buffer.append(lpConfigurations.anyConfigurationsWithUnusedRCPs().replaceAll("<html>", " ").replaceAll("</html>", " "));
    		buffer.append("<br>");
    	}
    	if (lpConfigurations.anyZAAPZIIPPartitionLoadLess100Percent())
    	{
    		String reportMessage = Messages.zaapZIIPOffloadMessages();
    		buffer.append("<font color=brown>");
    		buffer.append(reportMessage.replaceAll("<html>", " ").replaceAll("</html>", " "));
    		buffer.append("</font>");
    		buffer.append("<br>");
    	}
    	if (lpCurrent.anyPartitionBoosted())
    	{
            String reportMessage = "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black><b>%configname</b>&nbsp;has one or more partitions in <b>System Recovery Boost</b>. Don't use this configuration for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>";
            // quoteReplacement keeps any '$' or '\' in the configuration name literal.
            reportMessage = reportMessage.replaceAll("%configname", Matcher.quoteReplacement(lpCurrent.configurationName()));
            buffer.append(reportMessage.replaceAll("<html>", " ").replaceAll("</html>", " "));
    		buffer.append("<br>");
    	}
    	if (lpAlternate.anyPartitionBoosted())
    	{
            String reportMessage = "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black><b>%configname</b>&nbsp;has one or more partitions in <b>System Recovery Boost</b>. Don't use this configuration for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>";
            reportMessage = reportMessage.replaceAll("%configname", Matcher.quoteReplacement(lpAlternate.configurationName()));
            buffer.append(reportMessage.replaceAll("<html>", " ").replaceAll("</html>", " "));
    		buffer.append("<br>");
    	}
		
    	return (buffer.toString());
	}
}
