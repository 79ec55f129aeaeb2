/*
 * Manages study files for a Swing desktop application. It lets the user pick a study file to load,
 * scans a file's words to decide whether it is a study at all and whether it was saved in advanced
 * mode, and asks whether to save or discard unsaved changes before a load. One shared instance
 * also keeps a list of recently loaded files, where addStudyFile evicts the oldest entry once ten
 * are held, plus the current and default directories for studies and for RMF, EDF and CSV inputs.
 * Path and list changes are written back through the properties singleton, and setting a study
 * file name notifies registered listeners.
 */
package com.ibm.cpstools.zpcr.loadsave;

import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.ZPCRProperties;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileReader;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

public class StudyFiles {

	private Study study;
	private LPARConfig lpConfig;
	private JFileChooser fc;
	private File fileSuffix;
	private LoadStudy ls;
	/**
	 * Shared by both chooser methods and checkSaveStudy, which read and overwrite it.
	 */
	public String studyFile;
	static String copyright() {
		return "\n\n" + "(C) Copyright Example Vendor 2002, 2025." + "\n\n";
	}

	private Map<String,String> studyFiles = new LinkedHashMap<String,String>(10);  // key = file name (without paths), value=full file name (with path, etc.)	
	private String studyFilename;
	private String defaultStudyPath;
	private String studyPath;
	private String studyVersion;
	private String defaultRMFReportPath;
	private String rmfReportPath;
	private String defaultEDFPath;
	private String edfPath;
	private String defaultCSVPath;
	private String csvPath;
	private String migratedStudyPath;
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	/**
	 * Created eagerly when the class loads, so every getSingleton call returns this same object.
	 */
	private static StudyFiles singleton = new StudyFiles();
	
	protected StudyFiles() {
	}
	
	/**
	 * A null argument is ignored, so the study from an earlier call stays in place.
	 */
	private void setStudy(Study study) {
		if (study != null) {
			this.study = study;
		}	
	}
	
	public static StudyFiles getSingleton(Study study) {
		singleton.setStudy(study);
		return singleton;
	}
	
	/**
	 * Opens a load dialog in the last study directory, or in the user's home Documents folder when
	 * none is set. The study extension filter is selected and an all-files filter is offered as
	 * the alternative. Returns true only when the dialog was not cancelled and the chosen file
	 * passes the content check in zpcrStudyFile. The picked path is left in studyFile.
	 */
	public boolean getStudyFileToLoad(JFrame jf) {
		String path = studyPath();      
		boolean retCode = true;

		File workingDir = new File((path == null ? System.getProperty("user.home")
				+ File.separator + "Documents" : path));
		String sufix = "zpcr";  
		fileSuffix = new File(workingDir, "*." + sufix);
		FilesFilter ff = new FilesFilter(sufix); 
		FilesFilter ff2 = new FilesFilter();
		ff2.setDescription("All Files");
		ff2.setExtensionListInDescription(false);
    
        fc = new JFileChooser(FileSystemView.getFileSystemView());
        fc.setAcceptAllFileFilterUsed(false);
        //Add a custom file filter and disable the default
        //(Accept All) file filter.
        fc.addChoosableFileFilter(ff);
        fc.addChoosableFileFilter(ff2);
        fc.setFileFilter(ff);
        fc.setDialogTitle("Load study file");
        fc.setCurrentDirectory(workingDir);
        fc.setSelectedFile(fileSuffix);        
        int rc = fc.showOpenDialog(jf);
        // Process the results
		if (rc == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			studyFile = file.getPath();
		} else if (rc == JFileChooser.CANCEL_OPTION)
			retCode = false;
		
		
		// The && short-circuits, so the file is only opened and scanned when the dialog was not
		// cancelled.
		retCode = retCode && zpcrStudyFile(studyFile, jf);

		return retCode;    			
		
	}

	/**
	 * Starts in the parent directory of the given path and preselects that path. Returns the
	 * chosen path, or null on cancel, without checking the file's content.
	 */
	protected String getStudyFileToLoad(String path, JFrame jf) {
		String sufix = "zpcr";
		File fileDir = new File(path);
		File workingDir = new File(fileDir.getParent());
		FilesFilter ff = new FilesFilter(sufix); 
		FilesFilter ff2 = new FilesFilter();
		ff2.setDescription("All Files");
		ff2.setExtensionListInDescription(false);
		
        fc = new JFileChooser(FileSystemView.getFileSystemView());
        fc.setAcceptAllFileFilterUsed(false);

        //Add a custom file filter and disable the default
        //(Accept All) file filter.
        fc.addChoosableFileFilter(ff);
        fc.addChoosableFileFilter(ff2);
        fc.setFileFilter(ff);
        fc.setDialogTitle("Load study file");
        fc.setCurrentDirectory(workingDir);
        fc.setSelectedFile(fileDir);        
        int rc = fc.showOpenDialog(jf);
        // Process the results
		if (rc == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			studyFile = file.getPath();
		} else if (rc == JFileChooser.CANCEL_OPTION)
			studyFile = null;
		
		return studyFile;

	}
	
	/**
	 * Asks whether to discard or save the modified study before loading another one. Yes discards.
	 * No saves through the saver that matches the current mode. Both then reset the configurations
	 * and build a loader. Cancel or closing the dialog builds nothing and returns the loader held
	 * from an earlier call. When studyFileIN is null the user picks a file first, and a cancelled
	 * pick also skips building.
	 */
	public LoadStudy checkSaveStudy(String studyFileIN, boolean advancedMode, JFrame jf ) { 
	    
	    LPARConfigurations lpConfigurations = study.lparConfigurations();
		StringBuffer str = new StringBuffer(70);
	    Object[] options = { "Yes", "No", "Cancel" };
	    this.studyFile = studyFileIN;
	    // Only the lines for parts that actually changed add text; the others append empty
	    // strings.
	    str.append("A zPCR study is already in progress because the following has been modified : \n");
	    str.append(study.hasConfigChanged() ? "   - LPAR configuration (host and/or LPAR configuration definitions) \n" : "");
	    str.append(study.hasPtwChanged()    ? "   - LSPR Table settings \n" : "");
	    str.append(study.hasRefCPUChanged() ? "   - Reference CPU settings \n" : "");
	    str.append("Do you want to load the study file without saving the current study ?  Click...\n");
	    str.append("   \"Yes\" to load the study without saving the current study\n");
	    str.append("   \"No\" to save your current study before loading the study\n");
	    str.append("   \"Cancel\" to abort loading the study and continue with the current study");
	    int rslt = JOptionPane.showOptionDialog(jf, str.toString(),
	        "zPCR Function Selection", JOptionPane.YES_NO_CANCEL_OPTION,
	        JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	    switch (rslt) {
	      case JOptionPane.YES_OPTION:      
		      lpConfigurations.reinitialize();
		      // After reinitialize, the first defined configuration is used if any remain, else
		      // the initial one. This is the configuration handed to a basic-mode loader.
		      this.lpConfig = lpConfigurations.anyLPARConfigurationsDefined() ? lpConfigurations.getFirstLPARConfig() : 
					  																  lpConfigurations.initialLPARConfig();
	    	  if (studyFile == null) {
	    			  if (!this.getStudyFileToLoad(jf)) break;
	    			  if (studyFile == null) break;
	    	  }
	    	  // The file's content wins over the caller's flag: a file containing
	    	  // ConfigurationsDefined always goes to the advanced loader. advancedMode only
	    	  // decides whether a basic file is loaded into the chosen configuration or through
	    	  // the constructor without one.
	    	  ls = advancedModeStudyFile(studyFile) ? new LoadAdvancedModeStudy(study, jf, studyFile) : 
	    		  										advancedMode ? new LoadBasicModeStudy(study, lpConfig, jf, studyFile) : new LoadBasicModeStudy(study, jf, studyFile);
		      break;
	      case JOptionPane.NO_OPTION:
	    	  // A study that was never loaded is saved with the last argument true, a loaded one
	    	  // with false. Saving comes before reinitialize so the current data is still present.
	    	  if (study.isLoaded()) {
	    		  if (lpConfigurations.advancedMode())
	    			  new SaveAdvancedModeStudy(study, jf, false);
	    		  else {
	    			  lpConfig = lpConfigurations.basicModeLPARConfig();
	    			  new SaveBasicModeStudy(study, lpConfig, jf, false);
	    		  }
	          } else {
	        	  if (lpConfigurations.advancedMode())
	        		  new SaveAdvancedModeStudy(study, jf, true);
	        	  else {
	        		  LPARConfig lpConfig = lpConfigurations.basicModeLPARConfig();
	        		  new SaveBasicModeStudy(study, lpConfig, jf, true);
	        	  }
	          }
		      lpConfigurations.reinitialize();
		      lpConfig = lpConfigurations.anyLPARConfigurationsDefined() ? lpConfigurations.getFirstLPARConfig() : 
			      															lpConfigurations.initialLPARConfig();
	    	  if (studyFile == null) {
	    		  if (!this.getStudyFileToLoad(jf)) break;
	    		  if (studyFile == null) break;
	    	  }
		      ls = advancedModeStudyFile(studyFile) ? new LoadAdvancedModeStudy(study, jf, studyFile) : 
		    	  										advancedMode ? new LoadBasicModeStudy(study, lpConfig, jf, studyFile) : new LoadBasicModeStudy(study, jf, studyFile);
		      break;
	      default:
	    	  break;
	    }
	    return ls;
	}

	/**
	 * Returns true only when the user answers Yes; No or closing the dialog returns false.
	 */
	protected boolean checkNewStudy(JFrame jf) {			
		StringBuffer str = new StringBuffer();
		
		str.append("A zPCR study file is already in progress because the following has been modified : \n");
	    str.append(study.hasConfigChanged() ? "   - LPAR configuration (host and/or LPAR configuration definitions) \n" : "");
	    str.append(study.hasPtwChanged()    ? "   - LSPR Table settings \n" : "");
	    str.append(study.hasRefCPUChanged() ? "   - Reference CPU settings \n" : "");
		str.append(" Do you want to start a new study without saving your study with these changes ?");						
		int rslt = JOptionPane.showConfirmDialog(jf, str.toString(),
			        "zPCR Save Study", JOptionPane.YES_NO_OPTION);
		return rslt == JOptionPane.YES_OPTION ? true : false;
	}

	/**
	 * Reads the file as a token stream and accepts it when any word token equals one of the two
	 * marker words. Tag names such as <Name> yield word tokens because the default tokenizer
	 * treats angle brackets as ordinary characters. If the file cannot be opened or read, the
	 * exception is printed, the result stays false and the user sees the unsupported-type message.
	 */
	private boolean zpcrStudyFile(String fileName, JFrame jf) {
		
		FileReader xmlIn = getFileReader(fileName);   
		boolean rc = false;
		    	   
		try {
		     StreamTokenizer in = new StreamTokenizer(xmlIn);
		     while (true) {
		      if (in.nextToken() == StreamTokenizer.TT_EOF) break;
		      if (in.ttype == StreamTokenizer.TT_WORD) {
		        if (in.sval.equals("zPCRVersion") || in.sval.equals("ExternalSource")) {
		        	rc = true;
		        	break;
		        }
		      }
		    }
		} catch (Exception e) { e.printStackTrace(); }
		finally {
			try { if (xmlIn != null) xmlIn.close(); } catch (Exception e) { }
		}

		if (!rc)
			JOptionPane.showMessageDialog(jf, "Unsupported file type. You can only \"Load\" zPCR study files."); 

		return rc;
	}

	/**
	 * The scan stops at the first match; a file that cannot be opened or read counts as not
	 * advanced.
	 */
	public boolean advancedModeStudyFile(String fileName) {// An advanced mode study file contains a word ConfigurationsDefined		
		
		FileReader xmlIn = getFileReader(fileName);		
		boolean rc = false;
		
		try {
			StreamTokenizer in = new StreamTokenizer(xmlIn);
			while (true) {
				if (in.nextToken() == StreamTokenizer.TT_EOF) break;
				if (in.ttype == StreamTokenizer.TT_WORD) {
					if (in.sval.equals("ConfigurationsDefined") ) {
						rc = true;
						break;
					}
				}
			}
		} catch (Exception e) { e.printStackTrace(); }
		finally {
			try { if (xmlIn != null) xmlIn.close(); } catch (Exception e) { }
		}
		
		return rc;
	}

	/**
	 * Returns null when the file cannot be opened. Callers then fail inside their own try block
	 * and keep their false result.
	 */
	private FileReader getFileReader(String fileName) {
		
		FileReader xmlIn = null;
		try { 
			xmlIn = new FileReader(fileName); 
		} catch (Exception e) { e.printStackTrace(); }
		return xmlIn;
	}
	
	/**
	 * LinkedHashMap keeps insertion order, oldest first, so copying the values and reversing them
	 * yields full paths newest first. For entries added as A, B, C the result is C, B, A.
	 */
	public String[] getStudyFiles() {
        String[] fileNames = new String[studyFiles.size()];
        Collection<String> names = studyFiles.values();
        String[] fileNamesLoaded = new String[fileNames.length];
        int k = 0;
        names.toArray(fileNames);
        for (int i = fileNames.length-1; i >= 0; i--) {
                fileNamesLoaded[k] = fileNames[i];                    
                k++;
        }
        return fileNamesLoaded;
	}
	
	public boolean previousStudyFilesLoaded() {
		return studyFiles.size() > 0;
	}
	
	public String getStudyFileName(String fileName) {
		return studyFiles.get(fileName);
	}
	
	/**
	 * Expects names newest first, as getStudyFiles returns them. It walks backwards so the oldest
	 * is inserted first and the map order is rebuilt. The key is the text after the last
	 * separator, so two paths with the same file name keep one entry, holding the newer path.
	 */
	public void setPreviouslyLoadedStudies(ArrayList<String> fileNames) {
		for (int i = fileNames.size()-1; i >= 0 ; i--) {
			String fullPathName = fileNames.get(i);
			String studyFilename = fullPathName.substring(fullPathName.lastIndexOf(File.separator)+1,fullPathName.length());
			studyFiles.put(studyFilename,fileNames.get(i));
		}
	}
	
	/**
	 * A name already present is moved to the newest position and persisted. Otherwise it is
	 * appended while fewer than ten are held. Otherwise the first key, the oldest, is evicted
	 * before appending, so ten entries stay ten.
	 */
	protected void addStudyFile(String studyFileName, String fullPathName) {

	    if ((studyFiles.size() <= 10) && studyFiles.containsKey(studyFileName)) {
	    	reorganizeStudyFileList(studyFileName, fullPathName);
	    } else if (studyFiles.size() < 10) {
	    	studyFiles.put(studyFileName, fullPathName);
	    } else {
	    	// List is full: drop the oldest entry
	    	Iterator<String> i = studyFiles.keySet().iterator();
	    	studyFiles.remove(i.next());
	    	studyFiles.put(studyFileName, fullPathName);
	    }
	}
	
	public void removeBrokenStudyFile(String studyFileName) { // Removes the study from the list and updates the properties file    
		
		studyFiles.remove(studyFileName);
		
		// The properties file is reloaded before the recent-files list is rewritten.
		ZPCRProperties zp = ZPCRProperties.getSingleton();
		try {
			zp.loadPropertiesFile();
			zp.updateStudyFilesLoaded();
		} catch (Exception e) { } // Ignore errors
	}
	
	private void reorganizeStudyFileList(String studyFileName, String fullPathName) {
		
		// Removing before putting is what moves the entry to the end, because putting an existing
		// key again in a LinkedHashMap keeps its old position.
		studyFiles.remove(studyFileName);
		studyFiles.put(studyFileName, fullPathName);
		
		ZPCRProperties zp = ZPCRProperties.getSingleton();
		try {
			zp.loadPropertiesFile();
			zp.updateStudyFilesLoaded();
		} catch (Exception e) { } // Ignore errors
	}
	
	public void saveLastPathInfo() {
		ZPCRProperties zp = ZPCRProperties.getSingleton();
		try {
			zp.loadPropertiesFile();
			zp.updatePathInformation();
		} catch (Exception e) { } // Ignore errors
	}
	
	protected String studyPath() {
		return studyPath;
	}
	
	public String getStudyPath() {
		return studyPath;
	}
	
	public String getStudyVersion() {
		return this.studyVersion;
	}
	public String rmfReportPath() {
		return rmfReportPath;
	}
	
	public void setRMFReportPath(String path) {
		// The current value keeps the path as given, while the default drops a trailing file name
		// so later dialogs open in its directory. Both are then persisted.
		rmfReportPath = path;
		defaultRMFReportPath = removeFile(path);
		saveLastPathInfo();
	}
	
	public String edfPath() {
		return edfPath;
	}
	
	public void setEDFPath(String path) {
		edfPath = path;
		defaultEDFPath = removeFile(path);
		saveLastPathInfo();
	}
	
	public String csvPath() {
		return csvPath;
	}
	
	public void setCSVPath(String path) {
		csvPath = path;
		defaultCSVPath = removeFile(path);
		saveLastPathInfo();
	}
	
	public String migratedStudyPath() {
		return migratedStudyPath;
	}
	
	public void setMigratedStudyPath(String path) {
		// Unlike the other path setters, this neither derives a default nor persists anything.
		this.migratedStudyPath = path;
	}
	
	public void clearStudyFilename() {
		studyFilename = null;
	}
	
	/**
	 * Splits at the last separator, so /a/b/run1 gives the file name run1 and the path /a/b, used
	 * for both the current and default study path. The file is then recorded in the recent list
	 * and the path info is persisted.
	 */
	public void setStudyFilename(String name) {
		if (name != null) {
			studyFilename = name.substring(name.lastIndexOf(File.separator)+1,name.length());
			studyPath = name.substring(0,name.lastIndexOf(File.separator));
			defaultStudyPath = name.substring(0,name.lastIndexOf(File.separator));
			
			addStudyFile(studyFilename, name);
			saveLastPathInfo();
			
			// With a null old value, PropertyChangeSupport never drops the event as unchanged, so
			// listeners get it on every call with a non-null name.
			PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LPARConfigurations:studyFileName", null, "NotUsed");
			pcs.firePropertyChange(pce1);
		}
	}
	
	public void setStudyPath(String path) {
		studyPath = path;
		defaultStudyPath = removeFile(path);
		saveLastPathInfo();
	}
	
	/**
	 * Strips the last path element only when the path names an existing regular file. Directories
	 * and missing paths come back unchanged. A null path also comes back as null, because the File
	 * constructor's exception is caught and lastPath stays null.
	 */
	private static String removeFile(String path) {
		File lastPath = null;
		try {
			lastPath = new File(path);
		} catch (Exception e) {
			
		}
		
		if ( lastPath != null && lastPath.isFile() )
			return path.substring(0,path.lastIndexOf(File.separator));
		else
			return path;
	}
	
	public void setStudyVersion(String version) {
		this.studyVersion = version;
	}
	
	/**
	 * Builds a shortened display name that keeps only the first path element. With backslash
	 * separators, C:\Users\me and run1 give C:\...run1. A path that starts with a separator, like
	 * /home/me, gives /home/...run1. A path without separators gives path, separator, name.
	 * Returns null when no file name is set.
	 */
	public String getStudyFileName() {
		String path = studyPath == null ? null : studyPath.indexOf(File.separator) > 0 ? studyPath.substring(0,(studyPath.indexOf(File.separator))) : 
			studyPath.indexOf(File.separator) == 0 ? studyPath.substring(0,studyPath.indexOf(File.separator,1)+1) : studyPath;
		return studyFilename == null ? null : studyPath.indexOf(File.separator) > 0 ? path + File.separator + "..." + studyFilename : 
			studyPath.indexOf(File.separator) == 0 ? path + "..." + studyFilename : path + File.separator + studyFilename;
	}
	
	public String getFullStudyFilename() {
            // Rejoins the two parts stored by setStudyFilename.
            return studyPath + File.separator + studyFilename;
	}

	public String defaultStudyPath() {
		return defaultStudyPath;
	}
	/**
	 * Sets the current and default values together, with no file trimming and no persisting; the
	 * other three default setters follow the same pattern.
	 */
	public void setDefaultStudyPath(String path) {
		studyPath = path;
		defaultStudyPath = path;
	}
	
	public String defaultRMFPath() {
		return defaultRMFReportPath;
	}
	public void setDefaultRMFPath(String path) {
		rmfReportPath = path;
		defaultRMFReportPath = path;
	}
	
	public String defaultEDFPath() {
		return defaultEDFPath;
	}
	public void setDefaultEDFPath(String path) {
		edfPath = path;
		defaultEDFPath = path;
	}
	
	public String defaultCSVPath() {
		return defaultCSVPath;
	}
	public void setDefaultCSVPath(String path) {
		csvPath = path;
		defaultCSVPath = path;
	}
		
	/**
	 * Listeners receive the event fired from setStudyFilename.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}
	
	public void deletePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}

}
