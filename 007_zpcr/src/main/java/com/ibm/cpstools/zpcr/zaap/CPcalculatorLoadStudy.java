package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.xml.XMLParser;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

/**
 * Base class for loading CP calculator study files
 *
 */
public abstract class CPcalculatorLoadStudy{
	static String copyright() {
		return "\n\n(C) Copyright Example Vendor 2002, 2025.\n\n";
	}

	private boolean zpcrVersionPresent;
	private String zpcrVersion;
	protected boolean corruptStudy;
	protected boolean unsupportedStudy;
	private String calculatorType;
	private StudyFiles sf; 
	private XMLParser xml;
	private JFileChooser fc;
	private File fileSuffix;

	protected CPcalculatorLoadStudy(final Study study, String ct){
		calculatorType = ct;
		sf = StudyFiles.getSingleton(null);
	}
	/**
	 * Get the name of the file to load and parse it and load the values in the study
	 * @return the name of the selected file, or null if cancelled
	 */
	protected String processStudyFile(){
		// The file name is returned even after a failure, so callers need corruptStudy and
		// unsupportedStudy to know whether the load worked.
		String fileName = null;
		try{
			boolean error = false;
			fileName = getStudyFileToLoad();
			if (fileName == null) return null;
			if (parseFile(fileName)){
				xml.parseStudyFile();
				// zpcrVersionPresent and zpcrVersion are set only by getZPCRVersion. If it never
				// runs during parsing, no version warning is shown and unsupportedStudy stays
				// false.
				if (zpcrVersionPresent && !zpcrVersion.equals(Study.getZPCRVersion()) && (!error)) {
					StringBuffer text = new StringBuffer();
					text.append("This version of zPCR is not the same as the one that created the study file.\n");
					text.append("This version of zPCR is ");
					text.append(Study.getZPCRVersion() + ".");
					text.append(" The zPCR version that created the study file is ");
					text.append(zpcrVersion + ".\n");
					text.append("The results displayed may be different.");
					displayErrorMessage(text.toString());
				}
				// A study can get both the version-mismatch warning and this one, because the two
				// checks are independent.
				if (unsupportedStudy){
					StringBuffer text = new StringBuffer();
					text.append("This study file was created using an older version of zPCR and is no longer supported by zPCR. File not loaded.\n");
					displayErrorMessage(text.toString());
				}
			}
		}	catch (Exception e) {
			// Any exception during choosing, parsing or loading ends here and marks the study
			// corrupt. The message depends on whether getZPCRVersion had already flagged the
			// version.
			String message = unsupportedStudy ? 
					" study file was created using an older version of zPCR and is no longer supported by zPCR. File not loaded.\n" :
					" internal error, file not loaded.";
			JOptionPane.showMessageDialog(null, fileName + message, calculatorType, JOptionPane.WARNING_MESSAGE);
			System.out.println("SNO - load study failed");
			corruptStudy = true;
			e.printStackTrace(); 
		}
		return fileName;
	}
	/**
	 * abstract methods to be implemented by the subclass
	 */
	public abstract void startElement(String elementName);
	public abstract void endElement(String elementName);
	public abstract void setValue(char[] chars, int start, int length);

	/**
	 * Read the zPCR version that created the study and flag unsupported versions
	 * @param elements
	 * @param values
	 */
	protected void getZPCRVersion(String[] elements, String[] values){
		// Only elements[0] is examined, so Version must be the first element, and an empty array
		// throws.
		for (int i=0;i<1;i++){
			if (elements[i].equals("Version")) {
				zpcrVersion = values[i];
				zpcrVersionPresent = true;				
			}				
		}
		// This is recomputed on every call, so a later call without a Version element resets it to
		// false. Once zpcrVersionPresent is set, it is never cleared. Any version starting with
		// "2", and "3.0" to "3.0f" (exact, case-sensitive), are unsupported. So "2.5" is rejected
		// while "3.0g" and "4.1" pass. An empty version string makes substring throw.
		unsupportedStudy = zpcrVersionPresent && (zpcrVersion.substring(0,1).equals("2") || 
			zpcrVersion.equals("3.0") ||
			zpcrVersion.equals("3.0a") ||
			zpcrVersion.equals("3.0b") ||
			zpcrVersion.equals("3.0c") ||
			zpcrVersion.equals("3.0d") ||
			zpcrVersion.equals("3.0e") ||
			zpcrVersion.equals("3.0f"));
	}
	/**
	 * Parse the study file if it exists.
	 * @param fileName
	 * @return true if the parser could be created for the file
	 */
	protected boolean parseFile(String fileName){
		boolean rc = true;
		try {
			// A failure here is reported as not-found or bad characters and returns false, so
			// processStudyFile never calls parseStudyFile.
			xml = new XMLParser(this, fileName);
		} catch (Exception e){
			JOptionPane.showMessageDialog(null, fileName +" either not found or must not contain special characters, file not loaded.", calculatorType, JOptionPane.WARNING_MESSAGE);
			System.out.println("SNO - load study failed");
			e.printStackTrace(); 
			rc = false;
		}
		return rc;
	}
	/**
	 * get name of the study file to load
	 * @return the selected file name, or null if none was chosen
	 */
	private String getStudyFileToLoad(){
		String updatedFileName = null;
		String path = sf.getStudyPath();
		File workingDir;
		if (path == null) workingDir = new File(System.getProperty("user.home") + File.separator + "Documents");
		else workingDir = new File(path);
		String[] sufixes = {"zPCRZAP", "zPCRCON", "zPCRGRW", "zPCRUSR"};
		String sufix =  sufixes[0];
		fileSuffix = new File(workingDir, "*." + sufix);
		final FilesFilter filter = new FilesFilter(sufix);
		FilesFilter allFilesFilter = new FilesFilter();
		allFilesFilter.setDescription("All Files");
		allFilesFilter.setExtensionListInDescription(false);
		fc = new JFileChooser(FileSystemView.getFileSystemView());
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(filter);
		fc.addChoosableFileFilter(allFilesFilter);
		fc.setFileFilter(filter);

		fc.setDialogTitle(calculatorType);
		fc.setCurrentDirectory(workingDir);
		fc.setSelectedFile(fileSuffix);
		// A cancelled or closed dialog leaves updatedFileName null, which processStudyFile treats
		// as nothing to load.
		int rc = fc.showOpenDialog(null);
		if (rc == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			updatedFileName = file.getPath();  
		}
		return updatedFileName;
	}
	protected void displayErrorMessage(String message){
		JOptionPane.showMessageDialog(null, message, calculatorType, JOptionPane.WARNING_MESSAGE);
	}
}
