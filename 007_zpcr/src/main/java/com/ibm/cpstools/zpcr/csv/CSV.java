/*
 * Base class for exporting study data to CSV files: it picks a locale-dependent value separator,
 * asks the user for a target file and opens a buffered writer on it, then writes lists of
 * pre-quoted rows. Subclasses call getWriter first, then outputVersion, outputDetail with the rows
 * from outputHeaders and their own rows, and finally closeWriter. Each header and message helper
 * builds one quoted row from the shared study, processor table, host and partition configuration
 * fields. Embedded double quotes in user text are doubled so that each row stays a single CSV
 * field.
 */
package com.ibm.cpstools.zpcr.csv;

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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

/**
 * The framework for all csv file output
 */
public class CSV {

	/**
	 * Writer to output the csv file
	 */
	private BufferedWriter out;

	/**
	 * Enclosing compound
	 */
	private JFrame frame;

	/**
	 * Factory Processor Table
	 */
	protected Processors processors;

	/**
	 * host partition detail
	 */
	protected LPARHostDetail lpHost;

	/**
	 * entire LPAR configuration
	 */
	protected LPARConfigurations lpConfigurations;

	/**
	 * single LPAR configuration
	 */
	protected LPARConfig lpConfig;

	/**
	 * Working study
	 */
	protected Study study;

	/**
	 * zPCR working files
	 */
	private StudyFiles sf;

	/**
	 * @return the copyright statement
	 */
	static final String copyright() {
		return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
	}

	/**
	 * Set only by the three-argument constructor: smt copies the host's SMT support, and srb is
	 * true only when some partition is boosted and the host supports that speed boost.
	 */
	protected boolean smt = false;
	protected boolean srb = false;
	/**
	 * Taken from the default locale; it decides valueSeparator so that numbers written with
	 * formatNumber never clash with the field separator.
	 */
	protected char decimalSeparator;
	protected String valueSeparator;


	/**
	 * Class Constructor
	 * 
	 * @param study - Calling study
	 */
	protected CSV(Study study) {
		// This constructor leaves lpConfig, lpHost, smt and srb unset, so the header, host and
		// message helpers that read them rely on the three-argument constructor instead. It also
		// creates its own frame from the study's graphics configuration to parent the dialogs.
		this.study = study;
		this.frame = new JFrame(study.getGc());
		this.processors = study.getProcessors();
		this.lpConfigurations = study.lparConfigurations();
		this.sf = StudyFiles.getSingleton(null);
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		DecimalFormatSymbols dfs = df.getDecimalFormatSymbols(); 
		this.decimalSeparator = dfs.getDecimalSeparator();
		// For example, a locale writing 1,5 gets ";" so a row reads "1,5";"2,0", while a locale
		// writing 1.5 keeps ",".
		if (this.decimalSeparator == ',') {
			this.valueSeparator =";";
		}
		else {
			this.valueSeparator =",";
		}
	}

	/**
	 * Class constructor
	 * 
	 * @param study - calling study
	 * @param lpConfig -  partition table content
	 * @param frame - enclosing compound
	 */
	protected CSV(Study study, LPARConfig lpConfig, JFrame frame) {

		// member variables
		this.study = study;
		this.lpConfig = lpConfig;
		this.frame = frame;
		processors = study.getProcessors();
		lpHost = lpConfig.lpHost();
		smt = lpHost.supportsSMT();
		// The speed-boost flag needs both conditions; a boosted partition on a host without
		// support leaves it false.
		srb = lpConfig.anyPartitionBoosted() && lpHost.supportsSRBSpeedBoost();
		lpConfigurations = study.lparConfigurations();
		sf = StudyFiles.getSingleton(null);
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		DecimalFormatSymbols dfs = df.getDecimalFormatSymbols(); 
		this.decimalSeparator = dfs.getDecimalSeparator();
		if (this.decimalSeparator == ',') {
			this.valueSeparator =";";
		}
		else {
			this.valueSeparator =",";
		}
	}

	/**
	 * Collect first output rows
	 * @param title - first row
	 * @return the header rows
	 */
	protected ArrayList<String> outputHeaders(String title) {
		// Rows are added in a fixed order: title, table version, study ID, optional configuration
		// name and description, host, optional CPC ID, partition counts, optional notices,
		// capacity basis, optional HiperDispatch warning and a closing separator-only row.
		Processors  processors = study.getProcessors();
		ReferenceProcessorDetail rd =    processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		StringBuffer str = new StringBuffer(200);
		TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();
		ArrayList<String> headerDetail = new ArrayList<String>();
		str.append("\"");
		str.append(title);
		str.append("\"");
		headerDetail.add(str.toString());
		
		str.setLength(0);
		str.append("\"");
		String version = tableViews.getLSPRVersionNameForLPARView(); 
		// The version comes back as marked-up text, and only the part between "-1>" and "</font"
		// is kept; for "<font size=-1>X</font>" the row becomes "X".
		int startIndex = version.indexOf("-1>");
		int endIndex = version.indexOf("</font");
		str.append(version.substring(startIndex+3, endIndex));
		str.append("\"");
		headerDetail.add(str.toString());
		
		String studyID = study.studyID();
		str.setLength(0);
		str.append("\"");
		str.append("Study ID: ");
		// Quotes are doubled for CSV, so an ID of my "a" is written as "Study ID: my ""a""". A
		// null ID prints "Not specified".
		str.append(studyID != null ? studyID.replace("\"", "\"\""): "Not specified");
		str.append("\"");
		headerDetail.add(str.toString());
		if (lpConfigurations.advancedMode()) {
			str.setLength(0);
			str.append("\"");
			str.append(lpConfig.configurationName().replace("\"", "\"\""));
			str.append("\"");
			headerDetail.add(str.toString());
		}
		if (lpConfig.configurationDescription().length() > 0) {
			str.setLength(0);
			str.append("\"");
			str.append("Description: ");
			str.append(lpConfig.configurationDescription().replace("\"", "\"\""));
			str.append("\"");
			headerDetail.add(str.toString());
		}
		headerDetail.add(getLPARHost());
		
		//	Get the CEC Id
		if (study.isGTSFactory()) {
			headerDetail.add(getCECID());
		}

		headerDetail.add(partitionInfo(lpConfig));
		if (lpHost.nonStandardConfiguration()) {
			str.setLength(0);
			// This notice text is appended without the surrounding quotes the other rows get.
			str.append(PCRDefaults.getNonStandardZAAPZIIPConfigTXT());
			headerDetail.add(str.toString());
		}
		str.setLength(0);
		if (lpHost.powerSavingsView()) {
			String powerSavingMessage = Messages.powerSavingsAsString(5);
			str.append("\"");
			// Every "%processorFamily" placeholder in the message is replaced with the host's
			// abbreviated family name.
			str.append(powerSavingMessage.replaceAll("%processorFamily", lpHost.abbreviatedFamilyName()));
			str.append("\"");
			headerDetail.add(str.toString());
		}
		
		//	Get the Capacity basis
		headerDetail.add(getReferenceProcessor());

		// get warning if HiperDispatch is turned on in reference machine or host
		if (rd.hiperDispatchON() || lpHost.hiperDispatchOn()) { 
			headerDetail.add(this.getHiperDispatchMessage());
		}
		
		// A row holding only the separator acts as an empty spacer row before the caller's table.
		headerDetail.add(this.valueSeparator);	
		
		return headerDetail;
	}

	/**
	 * @return the LPAR host record
	 */
	protected String getLPARHost() {
		StringBuffer str = new StringBuffer();
		str.append("\"");
		String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
		// if LinuxOne special processing necesssary
		if (lpHost.brandName().equals("LinuxONE") && !name.startsWith("LinuxONE")) {
			str.append("LinuxONE ");
		}
		str.append(name);
		str.append("  Host = ");
		str.append(lpHost.hostProcessorModel());
		str.append(" with ");
		str.append(lpHost.cpsDefined());
		// Worked example: 5 defined CPs with 3 general purpose and 2 zIIP give "... with 5 CPs:
		// GP=3   zIIP=2"; CP types with a count of zero are left out.
		str.append((lpHost.cpsDefined() > 1 ? " CPs: " : " CP: "));
		if (lpHost.generalPurposeCPs() > 0) {
			str.append("   GP=");
			str.append(lpHost.generalPurposeCPs());
		}
		if (lpHost.zaapCPs() > 0) {
			str.append("   zAAP=");
			str.append(lpHost.zaapCPs());
		}
		if (lpHost.ziipCPs() > 0) {
			str.append("   zIIP=");
			str.append(lpHost.ziipCPs());
		}
		if (lpHost.iflCPs() > 0) {
			str.append("   IFL=");
			str.append(lpHost.iflCPs());
		}
		if (lpHost.icfCPs() > 0) {
			str.append("   ICF=");
			str.append(lpHost.icfCPs());
		}
		str.append("\"");
		return str.toString();
	}

	/**
	 * @return the central electronic complex ID
	 */
	protected String getCECID() {
		StringBuffer str = new StringBuffer();
		str.append("\"");
		str.append("CPC ID: ");
		str.append(lpHost.cecID());
		str.append("\"");
		return str.toString();
	}

	/**
	 * @return the Reference processor normally a single shared processor
	 */
	protected String getReferenceProcessor() {
		StringBuffer str = new StringBuffer();
		ReferenceProcessorDetail rd =  processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW); 
		ProcessorDetail processor = processors.findProcessor(rd.processorName());
		// The metric is printed after the scaling factor unless it starts with "{IT".
		String scalingMetric = rd.getScalingMetric();
		str.append("\"");
		str.append("Capacity basis: ");
		str.append(processor.getModel());
		str.append(" @ ");
		str.append(rd.scalingFactorText());
		if(!scalingMetric.substring(0,3).equals("{IT")) {
			str.append("  "+scalingMetric);
		}
		str.append(" for a shared single-partition configuration");
		str.append("\"");
		return str.toString();
	}


	/**
	 * @return the HiperDispatch warning record
	 */
	protected String getHiperDispatchMessage() {
		StringBuffer str = new StringBuffer();
		str.append("\"");
		str.append(Messages.lsprHiperDispatchWarning[0]);
		str.append("\"");
		return str.toString();
	}



	/**
	 * @param lpConfig - LPAR Config record
	 * @return the partition information
	 */
	protected String partitionInfo(LPARConfig lpConfig) {
		StringBuffer str = new StringBuffer();
		LPARHostDetail lpHost = lpConfig.lpHost();	
		str.append("\"");
		str.append(lpConfig.getAllDefinedPartitions());
		str.append(" Active ");
		// The plural follows the total defined partition count, for example 1 gives "1 Active
		// Partition:". The per-type counts are shown only for CP types the host actually has.
		str.append(lpConfig.getAllDefinedPartitions() > 1 ? "Partitions:"
				: "Partition:");
		if (lpHost.generalPurposeCPs() > 0) {
			str.append("  GP="+ lpConfig.getActiveTraditionalPartitions());
		}
		if (lpHost.zaapCPs() > 0) {
			str.append("  zAAP=" +  lpConfig.getActiveZAAPPartitions() );
		}
		if (lpHost.ziipCPs() > 0) {
			str.append("  zIIP=" +  lpConfig.getActiveZIIPPartitions());
		}

		if (lpHost.iflCPs() > 0) {
			str.append("  IFL=" + lpConfig.getActiveIFLPartitions());
		}

		if (lpHost.icfCPs() > 0) {
			str.append("  ICF=" +  lpConfig.getActiveICFPartitions());
		}
		
		str.append("\"");
		return str.toString();
	}

	/**
	 * @return  Obtain default file name and path
	 */
	protected String getFileName() {
		// Returns null on cancel; otherwise it returns the chosen path with a suffix added if
		// needed, once fileOKToUse accepts it. An approve that fails the checks shows the dialog
		// again.
		String updatedFileName = "default.csv";
		boolean displayDialog = true;
		File fileSuffix;
		File workingDir = new File(sf.csvPath());
		String sufix = "csv";
		FilesFilter ff = new FilesFilter(sufix);
		// Preselecting "*.csv" in the remembered directory puts that pattern in the name field
		// when the dialog opens.
		fileSuffix = new File(workingDir, "*." + sufix);
		FilesFilter allFilesFilter = new FilesFilter();
		allFilesFilter.setDescription("All Files"); // Set description
		allFilesFilter.setExtensionListInDescription(false); // Hide extension list in description text
		JFileChooser fc = new JFileChooser(FileSystemView.getFileSystemView());
		// The built-in accept-all filter is swapped for the custom "All Files" filter, and the csv
		// filter is selected by default.
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(ff);
		fc.addChoosableFileFilter(allFilesFilter);
		fc.setFileFilter(ff);
		fc.setDialogTitle("Save CSV as"); //$NON-NLS-1$
		fc.setCurrentDirectory(workingDir);
		fc.setSelectedFile(fileSuffix);
		while (displayDialog) {
			int rc = fc.showSaveDialog(frame);

			if (rc == JFileChooser.APPROVE_OPTION) {
				File file = new File(monkeyWithSuffix(fc.getSelectedFile()
						.toString(), sufix));
				String fileName = file.getPath();
				// The directory is saved even if the file is later rejected, so the next dialog
				// opens there.
				sf.setCSVPath(fc.getCurrentDirectory()
						.getAbsolutePath());
				updatedFileName = Utils.validateFileName(ff, fileName);
				if (fileOKToUse(updatedFileName)) {
					displayDialog = false;
				}
			} else if (rc == JFileChooser.CANCEL_OPTION) {
				updatedFileName = null;
				displayDialog = false;
			}
		}
		return updatedFileName;
	}

	/**
	 * @param zPCRFileString - file Name
	 * @param suffix  - the file name suffix
	 * @return - The name with suffix
	 */
	public static String monkeyWithSuffix(String zPCRFileString, String suffix) {
		// Only the text after the last path separator is checked for a dot, so a dot in a
		// directory name does not count: "out.d/report" becomes "out.d/report.csv", while
		// "report.txt" is kept as it is.
		int ind = zPCRFileString.lastIndexOf(File.separator);
		if (zPCRFileString.substring(ind).indexOf(".") == -1) {
			return zPCRFileString + "." + suffix;
		}
		return zPCRFileString;
	}

	/**
	 * Check if output file is valid
	 * 
	 * @param fileName - Name of file to check
	 * @return true if file is to be used
	 */
	private boolean fileOKToUse(String fileName) {
		boolean rc = true;
		File fv = new File(fileName);
		String parentDirectory = fv.getParent();
		File fp = new File(parentDirectory);
		if (fv.exists()) {
			// Replacing an existing file needs an explicit Yes; any other answer rejects the name
			// and the save dialog reappears.
			int ret = JOptionPane.showConfirmDialog(frame, fileName + " already exists do you wish to replace it?", "Save CSV as", JOptionPane.YES_NO_OPTION);
			rc = (ret == JOptionPane.YES_OPTION ? true : false);
		} else if (!fp.exists()) {
			int ret = JOptionPane
					.showConfirmDialog(
							frame,
							parentDirectory
							+ " directory does not exist do you wish to create it?", "Save CSV as",
							JOptionPane.YES_NO_OPTION);
			// A value of 0 is the Yes answer. The name checked here is the directory's own last
			// component, and the directories are created only if that passes; the result then
			// depends on mkdirs succeeding.
			if (ret == 0 && validateFileName(fp, fileName)) {
				rc = fp.mkdirs();
			} else {
				rc = false;
			}
		} else {
			// Only the file's own name is checked here, not the parent path.
			rc = validateFileName(fv, fileName);
		}
		return rc;
	}

	/**
	 * Get the zPCR Files manager and initialize the csv Writer
	 */
	protected boolean getWriter() {
		String fileName = getFileName();
		boolean rc = false;
		// A second dialog is shown only when the first returns an empty name; a null from cancel
		// skips opening the file.
		if (fileName != null && fileName.equals("")) {
			fileName = getFileName();
		}
		if (fileName != null) {
			// FileWriter replaces any existing content. A failure to open is printed and reported
			// as false, so callers write nothing.
			try {
				// Create file 
				out = new BufferedWriter(
						new FileWriter(fileName));
				rc = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rc;
	}

	/**
	 * @param fv testing file name
	 * @param fileName Base File Name
	 * @return - True if Acceptable false if not
	 */
	private boolean validateFileName(File fv, String fileName) {
		// Letters, digits and the characters . space , - _ $ = + ; are allowed; a name such as
		// "a#b.csv" triggers the warning and is rejected at the first bad character.
		String file = fv.getName();
		boolean rc = true;
		for (int i = 0; i < file.length(); i++) {
			if (!Character.isLetterOrDigit(file.charAt(i))
					&& file.charAt(i) != '.' && file.charAt(i) != ' '
					&& file.charAt(i) != ',' && file.charAt(i) != '-' 
					&& file.charAt(i) != '_' && file.charAt(i) != '$' && file.charAt(i) != '=' &&
					file.charAt(i) != '+' && file.charAt(i) != ';') {
				JOptionPane
				.showMessageDialog(
						frame,
						fileName + " must not contain special characters", "Save CSV as",
						JOptionPane.WARNING_MESSAGE);
				rc = false;
				break;
			}
		}
		return rc;
	}

	/**
	 * Output string vector
	 * @param detail - array of strings
	 */
	protected void outputDetail(ArrayList<String> detail) {
		// Each string becomes one line ended by the platform line separator. A write error is
		// printed and the loop goes on with the next row.
		for (int i = 0; i < detail.size(); i++) {
			try { 
				out.write(detail.get(i));
				out.newLine();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Collect the LPAR notices and configuration warnings
	 * @return - the message rows
	 */
	protected ArrayList<String> outputLPARMessages() {
		ArrayList<String> lparMessages = new ArrayList<String>();
		// The configuration errors come back as one "~"-separated string; an empty string means no
		// warnings, so only the notices are written.
		String str = lpConfig.displayConfigurationErrors(true).toString(); 
		StringBuffer messages = new StringBuffer();
		CPSData cpsData = study.getCPSData();
		if (str.length() > 0) {
			// Notices are split on newlines and warnings on "~". Each piece becomes its own quoted
			// row with inner quotes doubled, and warnings are also trimmed.
			String [] notices = Messages.capacityComparisionLPARNoticeAsAPlainString(study, smt).split("\n");
			String [] warnings = str.split("~");
			for (int i=0; i < notices.length; i++) {
				messages.append("\"");
				messages.append(notices[i].replace("\"", "\"\""));
				messages.append("\"");
				lparMessages.add(messages.toString());
				messages.setLength(0);
			}
			for (int i=0; i < warnings.length; i++) {
				messages.append("\"");
				messages.append(warnings[i].trim().replace("\"", "\"\""));
				messages.append("\"");
				lparMessages.add(messages.toString());
				messages.setLength(0);
			}
		}
		else { // just display the notices
			String [] notices = Messages.capacityComparisionLPARNoticeAsAPlainString(study, smt).split("\n");
			for (int i=0; i < notices.length; i++) {
				messages.append("\"");
				messages.append(notices[i].replace("\"", "\"\""));
				messages.append("\"");
				lparMessages.add(messages.toString());
				messages.setLength(0);
			}
		}
		// A confidentiality marker row is added last whenever the CPS data is flagged as
		// confidential, whether or not there were warnings.
		if (cpsData.isIBMConfidential()) {
			messages.append("\"");
			messages.append("IBM Confidential");
			messages.append("\"");
			lparMessages.add(messages.toString());
			messages.setLength(0);	
		}
		return lparMessages;
	}

	/**
	 * Write zPCR version to output file
	 */
	protected void outputVersion() {
		ArrayList<String> version = new ArrayList<String>();
		StringBuffer messages = new StringBuffer();
		// Written straight to the open writer as the file's first row, before any headers.
		messages.append("\"");
		messages.append("IBM zPCR ");
		messages.append(Study.getZPCRVersion());
		messages.append("\"");
		version.add(messages.toString());
		outputDetail(version);
	}

	/**
	 * Fixup warning messages
	 * @param str - "~" separated warning messages
	 * @return - Array of individual warnings
	 */
	protected String [] warningMessages(StringBuffer str) {
		// Splitting on "~" matches the separator used by displayConfigurationErrors; a buffer with
		// no "~" gives a one-element array.
		return str.toString().split("~");
	}

	/**
	 * Ensure the output buffer is closed
	 */
	protected void closeWriter() {
		try {
			// Must follow a successful getWriter, since out is only assigned there; closing also
			// flushes the buffered rows to disk.
			out.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Format number making use of output of locale specific 
	 * @param value - value to be formatted
	 * @return - formatted number string
	 */
	protected String formatNumber(float value) {
		// Grouping is turned off so that, for example, 1234.5 in a comma-decimal locale prints as
		// "1234,5" rather than "1.234,5", keeping one number per field.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		return nf.format(value);
	}
}
