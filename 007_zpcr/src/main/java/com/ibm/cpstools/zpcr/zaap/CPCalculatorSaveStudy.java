/*
 * Builds a calculator study file in memory as a list of text lines and writes it out. The
 * constructor adds the document header and an application section that holds the running program's
 * version. Content added later goes after those lines. The closing root tag is added only when
 * createTrailers is called, which nothing in this class does. writeStudyFile writes the list to a
 * file, asking for a file name with a save dialog that repeats until a usable name is chosen or
 * the user cancels.
 */
package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.Utils;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.xml.XMLCPCalculatorTags;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

public class CPCalculatorSaveStudy{
	static String copyright() {
		return "\n\n(C) Copyright Example Vendor 2002, 2025.\n\n";
	}

	/**
	 * Lines in the order they are written; indentation is part of each string, and each line is
	 * followed by a line separator when written.
	 */
	protected ArrayList<String> elements;
	private StudyFiles sf;

	public CPCalculatorSaveStudy(Study study){
		sf = StudyFiles.getSingleton(null);
		elements = new ArrayList<String>(50);
		// Headers go first so that the XML declaration and root start tag come before the version
		// section.
		createHeaders();
		createZPCRVersion();
	};

	/**
	 * Create document headers
	 */
	private void createHeaders(){
		// The loop stops one entry short, so the root closing tag is left out until createTrailers
		// adds it after all the content.
		for (int i=0;i<XMLCPCalculatorTags.documentTags.length - 1;i++) elements.add(XMLCPCalculatorTags.documentTags[i]);
	};
	/**
	 * Add the closing document tag
	 */
	protected void createTrailers(){
		// Index 3 assumes a four-entry array whose last entry is the closing tag; this must be
		// called before writeStudyFile, or the written file lacks its root closing tag.
		elements.add(XMLCPCalculatorTags.documentTags[3]);
	}

	private void createZPCRVersion(){
		StringBuffer line = new StringBuffer();
		// Section tags 0 and 1 are used as an opening and closing pair around the version line,
		// which is indented 7 spaces against the section's 3.
		elements.add("   " + XMLCPCalculatorTags.sectionTags[0]);
		line.append("       ");
		line.append("<Version>");
		line.append(Study.getZPCRVersion());
		line.append("</Version>");
		elements.add(line.toString());		
		elements.add("   " + XMLCPCalculatorTags.sectionTags[1]);
	}
	
	/**
	 * Write the file
	 * @param fileName
	 * @return the name of the file, or null if no file was chosen
	 */
	protected String writeStudyFile(String fileName){
		// An empty name opens the save dialog; a null name, given directly or from a cancelled
		// dialog, skips writing and returns null.
		if ("".equals(fileName)) fileName = getFileName();
		if (fileName != null){			
			try {
				BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
				Iterator<String> i = elements.iterator();
				while (i.hasNext()) { out.write(i.next());	out.newLine();}
				out.close();
			} catch (IOException e) {	
				// An IOException is only printed, and the name is still returned, so the return
				// value alone does not show whether the write succeeded.
				e.printStackTrace();			}	
		}
		return fileName;
	}

	private String getFileName(){
		JFileChooser fc = new JFileChooser();
		String updatedFileName = "default.pcr";
		String path = sf.getStudyPath();
		boolean displayDialog = true;
		File fileSuffix;
		File workingDir;
		// With no stored study path, the chooser starts in the Documents folder under the user's
		// home directory.
		if (path == null) workingDir = new File(System.getProperty("user.home") + File.separator + "Documents");
		else workingDir = new File(path);
		String[] sufixes = {"zPCRZAP", "zPCRCON", "zPCRGRW", "zPCRUSR"};
		final String sufix = "*." + sufixes[0];
		final FilesFilter filter = new FilesFilter(sufixes[0]);
		fileSuffix = new File(workingDir, sufix);

		FilesFilter allFilesFilter = new FilesFilter();
		allFilesFilter.setDescription("All Files");
		allFilesFilter.setExtensionListInDescription(false);

		fc = new JFileChooser(FileSystemView.getFileSystemView());
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(filter);
		fc.addChoosableFileFilter(allFilesFilter);
		fc.setFileFilter(filter);

		fc.setDialogTitle("Save study as");
		fc.setCurrentDirectory(workingDir);
		// Preselects the name "*.zPCRZAP" in the working folder as a pattern for the user to
		// replace.
		fc.setSelectedFile(fileSuffix);

		//show the dialog again until a usable name is chosen or the dialog is cancelled
		while (displayDialog) {
			// A rejected name, or any return code other than approve or cancel, goes round the
			// loop and shows the dialog again.
			int rc = fc.showSaveDialog(null);
			if (rc == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				String fileName = file.getPath();  
				//modify name according to filter
				updatedFileName = Utils.validateFileName(filter, fileName);
				if (fileOKToUse(updatedFileName)){
					displayDialog = false;
				}
			}
			else if (rc == JFileChooser.CANCEL_OPTION) {
				updatedFileName = null;
				displayDialog = false;
			}
		}
		return updatedFileName;
	}

	/**
	 * Check if the file exists and/or does not contain special characters
	 * @param fileName
	 * @return true if the file may be written
	 */
	private boolean fileOKToUse(String fileName){
		boolean rc = true;
		File target = new File(fileName);
		// An existing file skips the character check and only asks before replacing; answering yes
		// returns true.
		if (!target.exists()){
			String file = target.getName(); 
			for (int i=0; i<file.length();i++){ //check that there are no bad characters in the name
				// Only the last part of the name is checked, and letters, digits, '.', ' ', ',',
				// '-' and '_' pass; e.g. "my study.zPCRZAP" passes, while "a#b.zPCRZAP" is
				// rejected at '#'.
				if  (!Character.isLetterOrDigit(file.charAt(i)) &&
						(file.charAt(i) != (int)'.') && 
						(file.charAt(i) != (int)' ') &&
						(file.charAt(i) != (int)',') &&
						(file.charAt(i) != (int)'-') &&
						(file.charAt(i) != (int)'_')
				){
					JOptionPane.showMessageDialog(null, fileName +" must not contain special characters", "Save study as", JOptionPane.WARNING_MESSAGE);
					rc= false;
					return rc;
				}
			}
		} else {
			int ret = JOptionPane.showConfirmDialog(null, fileName +" already exists do you wish to replace it?","Save study as", JOptionPane.YES_NO_OPTION);
			rc = (ret == JOptionPane.YES_OPTION);
		}
		return rc;
	}
}
