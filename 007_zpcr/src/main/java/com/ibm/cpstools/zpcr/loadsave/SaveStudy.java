/*
 * Builds a study file as a list of indented XML text lines and then writes that list out as UTF-8.
 * Each create method appends one section to the shared elements list, taking tag text from
 * XMLStudy's tag arrays and values from the Study, its LPAR configuration, host and processors.
 * Lines reach the file in the order the methods run, so the order of calls fixes the layout of the
 * document. Text that may hold markup characters goes through checkNameForSpecialCharacters, while
 * numbers, flags and some names are appended as they are. writeStudyFile either reuses the loaded
 * study's file name or asks for one through a save dialog, which adds the zpcr suffix and checks
 * for overwrites, missing folders and allowed characters, and then updates the study's saved
 * state.
 */
package com.ibm.cpstools.zpcr.loadsave;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.Utils;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.xml.XMLStudy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

/**
 * Holds the lines under construction and the window that owns its dialogs; the constructor is
 * protected, so instances come from subclasses or from this package.
 */
public class SaveStudy {
	static String copyright() {
		return "\n\n(C) Copyright Example Systems Ltd. 2002, 2025.\n\n";
	}

	/**
	 * Lines of the file in order, each later written followed by a line separator; 50 is only the
	 * starting capacity.
	 */
	protected ArrayList<String> elements = new ArrayList<String>(50);

	/**
	 * Parent of every dialog shown here; it is not assigned in this class, and while it is null
	 * JOptionPane and JFileChooser fall back to a default frame.
	 */
	protected JFrame frame;

	/**
	 * Source of the reference processor in createSIRefCPU; the constructor does not set it, so it
	 * must be assigned before that method runs.
	 */
	protected Processors processors;
	
	private LPARConfigurations lpConfigurations;

	/**
	 * Path of the last write: taken from the loaded study or the dialog by writeStudyFile(), or
	 * from the argument by writeStudyFile(String).
	 */
	protected String fileName;

	protected String zCP3000Version;

	protected Study study;
	
	/**
	 * When false and the study is already loaded, writeStudyFile() saves over the current file
	 * without showing a dialog.
	 */
	protected boolean saveAs;
	
	/**
	 * Copied once in the constructor; it picks the indentation in createHost and the Mode element
	 * in createStudyFileVersion, so later mode changes in the configurations are not seen here.
	 */
	private boolean advancedMode;
	
	/**
	 * Row 0 holds the characters and row 1 their entities at the same index. "&" must stay first:
	 * if it came later, the "&" inside an entity already written would be escaped again, so "<"
	 * would end up as "&amp;lt;".
	 */
	protected final String[][] specialCharacters = { {"&", "<", ">", "\"", "'" },
														  {"&amp;", "&lt;", "&gt;", "&quot;", "&apos;"} };

	protected SaveStudy(Study study) {
		this.study = study;
		lpConfigurations = study.lparConfigurations();
		advancedMode = lpConfigurations.advancedMode();
	}

	protected void createHeaders() {

		// Adds every document tag except the last entry of the array; createTrailers adds entry 3
		// on its own.
		for (int i = 0; i < XMLStudy.documentTags.length - 1; i++)
			elements.add(XMLStudy.documentTags[i]);
	}

	protected void createTrailers() {
		elements.add(XMLStudy.documentTags[3]);
	}

	/**
	 * Create the locale information to be put into the file
	 *
	 */
	protected void createLocaleInfo() {
		StringBuffer str = new StringBuffer();

    	Locale locale = Locale.getDefault();
    	
    	elements.add("   " + XMLStudy.sectionTags[30]);
    	
    	str.append("       ");
		str.append(XMLStudy.localeTags[0]);
		// getCountry returns an empty string for a locale built from a language alone, which gives
		// an empty country element; a locale of language "en" and no country writes "" and "en".
		str.append(locale.getCountry());
		str.append(XMLStudy.localeTags[1]);
		elements.add(str.toString());
		str.setLength(0);
		
		str.append("       ");
		str.append(XMLStudy.localeTags[2]);
		str.append(locale.getLanguage());
		str.append(XMLStudy.localeTags[3]);
		elements.add(str.toString());
		
    	elements.add("   " + XMLStudy.sectionTags[31]);
	}
	
	protected void createZPCRVersion() {
		StringBuffer str = new StringBuffer();
    	
    	elements.add("   " + XMLStudy.sectionTags[22]);
		str.append("       ");
		str.append("<Version>");
		str.append(Study.getZPCRVersion());
		str.append("</Version>");
		elements.add(str.toString());
		elements.add("   " + XMLStudy.sectionTags[23]);
	}
	
	protected void createLSPRTableSettings() {

		createSelectedFamilies();
		createFavoritesList();
	}

	private void createSelectedFamilies() {
		StringBuffer str = new StringBuffer();

		boolean[] famsEnabled = study.getProcFamsEnabled();
    	
    	elements.add("   " + XMLStudy.sectionTags[44]);

    	// selectedFamilyTags holds an open and a close tag per family, so family i uses entries 2i
    	// and 2i+1 (family 3 uses 6 and 7); the array needs at least twice as many entries as
    	// famsEnabled, or an ArrayIndexOutOfBoundsException stops the save.
    	for (int i = 0; i < famsEnabled.length; i++) {

    		str.append("      " + XMLStudy.selectedFamilyTags[i * 2]);
        	// The boolean is appended as the text true or false.
        	str.append(famsEnabled[i]);
        	str.append(XMLStudy.selectedFamilyTags[i * 2 + 1]);
        	elements.add(str.toString());
        	str.setLength(0);
    	}
    	
    	str.append("   " + XMLStudy.sectionTags[45]);
    	elements.add(str.toString());
	}
	
	private void createFavoritesList() {
		StringBuffer str = new StringBuffer();
		
		ArrayList<ProcessorDetail> favs = study.restoreFavsList();
		
		// With no favourites nothing is added, not even empty section tags.
		if (favs.size() == 0)
			return;
		
    	elements.add("   " + XMLStudy.sectionTags[46]);
 	
		for (ProcessorDetail proc : favs) {
			str.append("      " + XMLStudy.favoritesTags[0]);
			str.append(proc.getModel());
			str.append(XMLStudy.favoritesTags[1]);
			elements.add(str.toString());
			str.setLength(0);
		}
		
    	str.append("   " + XMLStudy.sectionTags[47]);
    	elements.add(str.toString());
	}

	
	/**
	 * Create the configuration description to be put into the file
	 *
	 */
	protected void createConfigurationDescription(LPARConfig lpConfig) {
		StringBuffer str = new StringBuffer();
		
		// Starts at 2 because tags 0 and 1 hold the configuration name, which only
		// createConfigurationInformation writes; the pairs used here are 2–3 description, 4–5
		// source and 6–7 changed flag.
		int index = 2;

		elements.add("   " + XMLStudy.sectionTags[42]);
		
		// An empty description skips the element, but index still advances so each field keeps its
		// own tag pair. The test runs before trim, so a description of only spaces still writes an
		// empty element.
		if (!lpConfig.configurationDescription().equals("")) {
			str.append("      " + XMLStudy.configurationInformationTags[index]);
			str.append(checkNameForSpecialCharacters(lpConfig.configurationDescription().trim()));
			str.append(XMLStudy.configurationInformationTags[index+1]);
			elements.add(str.toString());
		}
		
		index += 2;
		
		if (!lpConfig.configurationSource().equals("")) {
			str.setLength(0);
			str.append("      " + XMLStudy.configurationInformationTags[index]);
			str.append(checkNameForSpecialCharacters(lpConfig.configurationSource().trim()));
			str.append(XMLStudy.configurationInformationTags[index+1]);
			elements.add(str.toString());
		}
		
		index += 2;
		
		// The hash check runs before configurationChanged() is read, so the written flag comes
		// after that check; this element is written on every call.
		lpConfig.checkIfConfigurationChangedUsingHashValues();

		str.setLength(0);
		str.append("      " + XMLStudy.configurationInformationTags[index]);
		str.append(lpConfig.configurationChanged());
		str.append(XMLStudy.configurationInformationTags[index+1]);
		elements.add(str.toString());
		
    	elements.add("   " + XMLStudy.sectionTags[43]);
	}

	
	/**
	 * Create the configuration information to be put into the file
	 *
	 */
	protected void createConfigurationInformation(LPARConfig lpConfig) {
		StringBuffer str = new StringBuffer();
		
		int index = 0;

		// Same layout as createConfigurationDescription but three spaces deeper, and it also
		// writes the name with tags 0 and 1, even when the name is empty.
		elements.add("      " + XMLStudy.sectionTags[40]);
		
		str.append("         " + XMLStudy.configurationInformationTags[index]);
		str.append(checkNameForSpecialCharacters(lpConfig.configurationName().trim()));
		str.append(XMLStudy.configurationInformationTags[index+1]);
		elements.add(str.toString());
		
		index += 2;
		
		if (!lpConfig.configurationDescription().equals("")) {
			str.setLength(0);
			str.append("         " + XMLStudy.configurationInformationTags[index]);
			str.append(checkNameForSpecialCharacters(lpConfig.configurationDescription().trim()));
			str.append(XMLStudy.configurationInformationTags[index+1]);
			elements.add(str.toString());
		}
		
		index += 2;
		
		if (!lpConfig.configurationSource().equals("")) {
			str.setLength(0);
			str.append("         " + XMLStudy.configurationInformationTags[index]);
			str.append(checkNameForSpecialCharacters(lpConfig.configurationSource().trim()));
			str.append(XMLStudy.configurationInformationTags[index+1]);
			elements.add(str.toString());
		}
		
		index += 2;
		
		lpConfig.checkIfConfigurationChangedUsingHashValues();
		
		str.setLength(0);
		str.append("         " + XMLStudy.configurationInformationTags[index]);
		str.append(lpConfig.configurationChanged());
		str.append(XMLStudy.configurationInformationTags[index+1]);
		elements.add(str.toString());
		
    	elements.add("      " + XMLStudy.sectionTags[41]);
	}
	
	protected void createStudyFileVersion() {
		StringBuffer str = new StringBuffer();
    	
    	elements.add("   " + XMLStudy.sectionTags[24]);
		str.append("       ");
		str.append("<Version>");
		str.append(Study.studyFileVersion());
		str.append("</Version>");
		elements.add(str.toString());
		
		str.setLength(0);
		str.append("       ");
		str.append("<Mode>");
		// The mode copied at construction decides between Advanced and Basic.
		str.append(this.advancedMode ? "Advanced" : "Basic");
		str.append("</Mode>");
		elements.add(str.toString());
		
		elements.add("   " + XMLStudy.sectionTags[25]);
	}
	
	protected void createZCP3000Version(String version) {
		StringBuffer str = new StringBuffer();
    	
    	elements.add("   " + XMLStudy.sectionTags[32]);
		str.append("       ");
		str.append("<Version>");
		// The version text is appended without escaping.
		str.append(version);
		str.append("</Version>");
		elements.add(str.toString());
		elements.add("   " + XMLStudy.sectionTags[33]);
	}
	/**
	 * Any special characters like &, <, >, " or ' need to be placed in the file in a different way. This method will place them in the correct
	 * manner. They are replaced with &amp;, &lt;, &gt;, &quot; and &apos; respectively.
	 * 
	 * @param field - The string to be searched for special characters
	 * @return The updated string with the special characters mapped correctly.
	 */
	protected String checkNameForSpecialCharacters(String field) {
		// Example: "R&D <test>" becomes "R&amp;D &lt;test&gt;". None of the five characters is a
		// regex metacharacter and no replacement holds "$" or "\", so replaceAll matches and
		// inserts them literally.
		String updatedString = field;

		// A null field throws NullPointerException at the first replaceAll.
		for (int i = 0; i < specialCharacters[0].length; i++)
			updatedString = updatedString.replaceAll(specialCharacters[0][i], specialCharacters[1][i]);

		return updatedString;
	}

	protected void createStudyID() {

		StringBuffer str = new StringBuffer();
		
		elements.add("   " + XMLStudy.sectionTags[20]);
		
		str.append("       ");
		str.append("<Name>");

		// The study ID is escaped, so an ID holding "<" is written with "&lt;".
		str.append(checkNameForSpecialCharacters(study.studyID()));

		str.append("</Name>");
		elements.add(str.toString());
		
    	elements.add("   " + XMLStudy.sectionTags[21]);
	}

	protected void createSIRefCPU() {
		// refCPUTags is read in pairs: 0–1 family, 2–3 processor, 4–5 scaling factor, 6–7 scaling
		// metric.
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);

		StringBuffer str = new StringBuffer();

		int index = 0;

		elements.add("   " + XMLStudy.sectionTags[0]);

		str.append("      ");

		str.append(XMLStudy.refCPUTags[index]);
		// Family and processor names are appended unescaped; only the scaling metric goes through
		// checkNameForSpecialCharacters.
		str.append(rd.familyName());
		index++;
		str.append(XMLStudy.refCPUTags[index]);

		elements.add(str.toString());

		str.setLength(0);

		index++;
		str.append("      ");

		str.append(XMLStudy.refCPUTags[index]);
		str.append(rd.processorName());
		index++;
		str.append(XMLStudy.refCPUTags[index]);

		elements.add(str.toString());

		str.setLength(0);

		index++;
		str.append("      ");

		str.append(XMLStudy.refCPUTags[index]);

		// Written with the number of decimals that the reference processor reports through
		// itrrDecimals.
		str.append(CFloat.toString(rd.getScalingFactor(), rd.itrrDecimals()));

		index++;
		str.append(XMLStudy.refCPUTags[index]);
		elements.add(str.toString());

		str.setLength(0);

		index++;
		str.append("      ");

		str.append(XMLStudy.refCPUTags[index]);

		str.append(checkNameForSpecialCharacters(rd.getScalingMetric()));

		index++;
		str.append(XMLStudy.refCPUTags[index]);
		elements.add(str.toString());
		str.setLength(0);

		index++;
		str.append("   ");
		str.append(XMLStudy.sectionTags[1]);
		elements.add(str.toString());
	}

	protected void createHost(LPARConfig lpConfig) {
		LPARHostDetail lpHost = lpConfig.lpHost();
		StringBuffer str = new StringBuffer();
		int index = 0;

		// Advanced mode indents the section by six spaces and its children by nine, one level
		// deeper than the three and six used in basic mode.
		str.append(this.advancedMode ? "      " : "   ");
		str.append(XMLStudy.sectionTags[6]);
		elements.add(str.toString());
		str.setLength(0);

		str.append(this.advancedMode ? "         " : "      ");
		// hostTags holds open/close pairs at fixed positions: 0–13 for family, model and the five
		// CP counts, 14–15 zAAP on zIIP, 16–17 non-standard reason code, 18–21 power saving mode
		// and view, 22–25 zIIP and IFL SMT benefit.
		str.append(XMLStudy.hostTags[index]);
		str.append(lpHost.familyName());
		index++;
		str.append(XMLStudy.hostTags[index]);
		elements.add(str.toString());
		str.setLength(0);

		index++;

		str.append(this.advancedMode ? "         " : "      ");
		str.append(XMLStudy.hostTags[index]);
		str.append(lpHost.hostProcessorModel());
		index++;
		str.append(XMLStudy.hostTags[index]);
		elements.add(str.toString());
		str.setLength(0);

		index++;

		str.append(this.advancedMode ? "         " : "      ");
		str.append(XMLStudy.hostTags[index]);
		str.append(lpHost.generalPurposeCPs());
		index++;
		str.append(XMLStudy.hostTags[index]);
		elements.add(str.toString());
		str.setLength(0);

		index++;

		str.append(this.advancedMode ? "         " : "      ");
		str.append(XMLStudy.hostTags[index]);
		str.append(lpHost.zaapCPs());
		index++;
		str.append(XMLStudy.hostTags[index]);
		elements.add(str.toString());
		str.setLength(0);

		index++;

		str.append(this.advancedMode ? "         " : "      ");
		str.append(XMLStudy.hostTags[index]);
		str.append(lpHost.ziipCPs());
		index++;
		str.append(XMLStudy.hostTags[index]);
		elements.add(str.toString());
		str.setLength(0);

		index++;

		str.append(this.advancedMode ? "         " : "      ");
		str.append(XMLStudy.hostTags[index]);
		str.append(lpHost.iflCPs());
		index++;
		str.append(XMLStudy.hostTags[index]);
		elements.add(str.toString());
		str.setLength(0);

		index++;

		str.append(this.advancedMode ? "         " : "      ");
		str.append(XMLStudy.hostTags[index]);
		str.append(lpHost.icfCPs());
		index++;
		str.append(XMLStudy.hostTags[index]);
		elements.add(str.toString());
		str.setLength(0);

		index++;

		// Written only when true, so the element never holds false; when it is left out, index
		// skips its pair so the later fields still find their own tags.
		if (lpHost.zAAPOnZIIP()) {
			str.append(this.advancedMode ? "         " : "      ");
			str.append(XMLStudy.hostTags[index]);
			str.append(lpHost.zAAPOnZIIP());
			index++;
			str.append(XMLStudy.hostTags[index]);
			elements.add(str.toString());
			index++;
			str.setLength(0);
		} else
			index += 2;

		// Only the reason code is written, and only when the configuration is flagged as
		// non-standard.
		if (lpHost.nonStandardConfiguration()) {
			str.append(this.advancedMode ? "         " : "      ");
			str.append(XMLStudy.hostTags[index]);
			str.append(lpHost.nonStandardConfigurationReasonCode());
			index++;
			str.append(XMLStudy.hostTags[index]);
			elements.add(str.toString());
			str.setLength(0);
			index++;
		} else
			index += 2;

		// The skip is four entries because this block covers two pairs.
		if (lpHost.powerSavingsView()) {
			str.append(this.advancedMode ? "         " : "      ");
			str.append(XMLStudy.hostTags[index]);
			str.append(lpHost.powerSavingMode());
			index++;
			str.append(XMLStudy.hostTags[index]);
			elements.add(str.toString());
			str.setLength(0);

			index++;

			str.append(this.advancedMode ? "         " : "      ");
			str.append(XMLStudy.hostTags[index]);
			str.append(lpHost.powerSavingsView());
			index++;
			str.append(XMLStudy.hostTags[index]);
			elements.add(str.toString());
			str.setLength(0);
			
			index++;
		} else
			index += 4;
			
    	// Last optional block, so no else is needed to realign index. Each benefit is multiplied
    	// by 100 and written with no decimals, so 0.25 becomes 25.
    	if (lpConfig.getCapacityViewWithSMT()) {
    		str.append(this.advancedMode ? "         " : "      ");
    		str.append(XMLStudy.hostTags[index]);
    		str.append(CFloat.toString(lpConfig.getGlobalzIIPSMTBenefit() * 100.0f, 0));
    		index++;
            str.append(XMLStudy.hostTags[index]);
            elements.add(str.toString());
            str.setLength(0);
            
            index++;
            
    		str.append(this.advancedMode ? "         " : "      ");
    		str.append(XMLStudy.hostTags[index]);
    		str.append(CFloat.toString(lpConfig.getGlobalIFLSMTBenefit() * 100.0f, 0));
    		index++;
            str.append(XMLStudy.hostTags[index]);
            elements.add(str.toString());
            str.setLength(0);
            
            index++;    	
    	}

		str.append(this.advancedMode ? "      " : "   ");
		str.append(XMLStudy.sectionTags[7]);
		elements.add(str.toString());
	}

	protected void writeStudyFile() {
		// Obtains the StudyFiles instance that supplies the current full file name and the study
		// folder.
		StudyFiles sf = StudyFiles.getSingleton(null);
		
		// A loaded study saved without saveAs goes straight to its current file; otherwise the
		// dialog opens in the study folder.
		if (study.isLoaded() && saveAs == false)
			fileName = sf.getFullStudyFilename();
		else
			fileName = getFileName(sf.getStudyPath());
		
		// A null name, as returned by a cancelled dialog, writes nothing and leaves the study
		// flags alone.
		if (fileName != null) {
			/* Write out the study to a file */
			try {
	            // The file is written as UTF-8 whatever the platform charset, and an existing file
	            // is truncated.
	            BufferedWriter out = new BufferedWriter(
	                    new OutputStreamWriter(
	                      new FileOutputStream(fileName),"UTF-8"));
	            
				try {
					Iterator<String> i = elements.iterator();
					while (i.hasNext()) {
						out.write(i.next());
						// newLine uses the platform line separator, so line endings differ between
						// systems.
						out.newLine();
					}
				} finally {
					// Closing in finally flushes the buffer and releases the file even when a
					// write fails.
					out.close();
				}
				// Reached only after a successful write and close; an IOException is printed and
				// leaves both flags as they were.
				this.study.setStudyLoaded(true);
				this.study.setStudyChanged(false);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected void writeStudyFile(String fileName) {

		if (fileName != null) {
			/* Write out the study to a file */
			try {
				/* Create the streams to write the file out */
				this.fileName = fileName;
				
				// fileName is stored before the stream opens, so it keeps the new path even when
				// opening fails.
				BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
			
				try {
					/* Write each item on a line */
					Iterator<String> i = elements.iterator();
					
					while (i.hasNext()) {
						out.write(i.next());
						out.newLine();
					}
				} finally {
					out.close();
				}
				
				// Unlike writeStudyFile(), only the changed flag is cleared; the loaded flag is
				// left as it is.
				study.setStudyChanged(false);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
	}

	/**
	 * Retrieve the name of the file the user wishes to save the study to
	 *
	 */
	protected String getFileName(String path) {

		JFileChooser fc = new JFileChooser();
		
		String updatedFileName = "default.pcr";
		
		boolean displayDialog = true;

		// A null path falls back to the Documents folder under the user's home directory.
		File workingDir = new File(path == null ? System.getProperty("user.home") + File.separator + "Documents" : path);

		String sufix = "zpcr";

		FilesFilter ff = new FilesFilter(sufix);

		// Preselecting "*.zpcr" in the working folder fills the name field with that pattern.
		File fileSuffix = new File(workingDir, "*." + sufix);
		
		FilesFilter ff2 = new FilesFilter();
		ff2.setDescription("All Files");
		ff2.setExtensionListInDescription(false);

		fc = new JFileChooser(FileSystemView.getFileSystemView());
		// The default accept-all filter is turned off, so the only choices are the zpcr filter,
		// selected first, and the custom All Files filter.
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(ff);		
		fc.addChoosableFileFilter(ff2);
		fc.setFileFilter(ff);
		fc.setDialogTitle("Save study as");
		fc.setCurrentDirectory(workingDir);
		fc.setSelectedFile(fileSuffix);
		
		// The dialog reopens until a name passes fileOKToUse or the user cancels; any other return
		// code, such as an error, also shows it again.
		while (displayDialog) {
			int rc = fc.showSaveDialog(frame);

			if (rc == JFileChooser.APPROVE_OPTION) {
				// A name chosen without an extension gets .zpcr added before
				// Utils.validateFileName and fileOKToUse see it.
				File file = new File(monkeyWithSuffix(fc.getSelectedFile().toString(), sufix));
				String fileName = file.getPath();

				updatedFileName = Utils.validateFileName(ff, fileName);
		
				if (fileOKToUse(updatedFileName))
					displayDialog = false;
			} else if (rc == JFileChooser.CANCEL_OPTION) {
				updatedFileName = null;
				displayDialog = false;
			}	
		} 
		
		return updatedFileName; 
	}

	public static String monkeyWithSuffix(String zPCRFileString, String suffix) {
		int ind = zPCRFileString.lastIndexOf(File.separator);				
		
		// Only the last path segment is checked for a dot, so "/a.b/plan" becomes "/a.b/plan.zpcr"
		// while "/a/plan.v2" is kept as it is.
		if (zPCRFileString.substring(ind).indexOf(".") == -1) {
			zPCRFileString = zPCRFileString + "." + suffix;
		}
		
		return zPCRFileString;
	}
	
	protected boolean fileOKToUse(String fileName) {
		boolean rc = true;
		File fv = new File(fileName);
		
		String parentDirectory = fv.getParent();
		File fp = new File(parentDirectory);

		// An existing file needs only the replace confirmation; its name is not passed to
		// validateFileName, which is applied to the file's own name only when the folder already
		// exists and the file does not.
		if (fv.exists()) {
			int ret = JOptionPane.showConfirmDialog(frame, fileName + " already exists do you wish to replace it?", "Save study as", JOptionPane.YES_NO_OPTION);

			rc = ret == JOptionPane.YES_OPTION ? true : false;
		} else if (!fp.exists()) {
			int ret = JOptionPane.showConfirmDialog(frame, parentDirectory + " directory does not exist do you wish to create it?", "Save study as", JOptionPane.YES_NO_OPTION);

			// Here the name checked is the parent folder's last segment, not the file's; mkdirs
			// then creates every missing folder and its result becomes the answer.
			if (ret == JOptionPane.YES_OPTION && validateFileName(fp, fileName))
				rc = fp.mkdirs();
			else
				rc = false;
		} else
			rc = validateFileName(fv, fileName);

		return rc;
	}

	protected boolean validateFileName(File fv, String fileName) {
		// Only the last segment is checked, so separators and drive letters in the full path do
		// not count.
		String file = fv.getName();
		boolean rc = true;

		// Accepts Unicode letters and digits plus . space , - _ $ = + ; and stops at the first
		// other character, so "plan#1.zpcr" fails on "#" and shows one warning; an empty name
		// passes.
		for (int i = 0; i < file.length(); i++) {
			if (!Character.isLetterOrDigit(file.charAt(i)) && file.charAt(i) != '.' && file.charAt(i) != ' ' && file.charAt(i) != ',' && file.charAt(i) != '-'
					&& file.charAt(i) != '_' && file.charAt(i) != '$' && file.charAt(i) != '=' && file.charAt(i) != '+' && file.charAt(i) != ';') {
				JOptionPane.showMessageDialog(frame, fileName + " must not contain special characters", "Save study as",
						JOptionPane.WARNING_MESSAGE);
				rc = false;
				break;
			}
		}

		return rc;
	}

	protected void displayErrorMessage(String message) {
		JOptionPane.showMessageDialog(frame, message, "Save Study", JOptionPane.WARNING_MESSAGE);
	}
}
