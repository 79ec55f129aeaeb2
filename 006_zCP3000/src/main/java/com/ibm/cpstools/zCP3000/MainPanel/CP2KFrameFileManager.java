/*
 * Handles model files for the main frame: picking files with Swing choosers, loading them on
 * background threads, running checks after a load, and saving, merging, trimming and drag-and-drop
 * loading. A load goes from load to doLoad, which starts a worker thread, and then to loadAFile,
 * which calls ModelLoad.load and then runs initialization and validation steps in a fixed order
 * before it shows the collected messages. Every chooser reads and updates the shared LoadDirectory
 * property, so the next dialog opens where the last one was approved. Static flags (realOld,
 * realOldSource, zBNAFlagForGlobalPerformanceData) carry state between the loader code and other
 * classes, and the instance fields serve only the drop listener.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.ConvertList2Generic;
import com.ibm.cpstools.utils.FileUtils;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.MOptionPane;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.MessageLog;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CECPanel.CEC1060;
import com.ibm.cpstools.zCP3000.ModelLoad.CP2KErrorFrame;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.ModelLoad.ModelBuildSYS;
import com.ibm.cpstools.zCP3000.ModelLoad.ModelInitialize;
import com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad;
import com.ibm.cpstools.zCP3000.ModelLoad.ModelSave;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.SysplexSizer.CFSR_Wizard;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CP2KParseErrorHandler;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.GraphOptionsInit;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.Metrics;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.EDFMergeJava;
import com.ibm.cpstools.zCP3000.utils.TrimEDF;
import com.ibm.cpstools.zCP3000.utils.WaitCursor;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SpinnerNumberModel;

/**
 * {@link CP2KFrameFileManager} handles loading, saving, merging, trimming and
 * drag-and-drop of model files for CP2KFrame.
 */
public class CP2KFrameFileManager implements DropTargetListener {
	
	/**
	 * Context and frame used by the drag-and-drop callbacks, which load dropped files into this
	 * frame.
	 */
	CConst cc;
	CP2KFrame parent;
	/**
	 * Reset to false by doLoad on a fresh load and by verifyProcessorCountsForzBNA when the EDF
	 * already has all needed processor counts; set to true only after the user enters missing
	 * counts in that dialog.
	 */
	public static boolean zBNAFlagForGlobalPerformanceData;
	
	
	/**
	 * Returns a fixed legal notice built by concatenating constant lines.
	 */
	static final String copyright() {


		return "\n\nLicensed Materials - Property of Examplesoft\n"
		+ "Package: com.ibm.cpstools.utils\n"
		+ "(C) Copyright Examplesoft Corp. 2008, 2025. All Rights Reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n"
		+ "\nThe source code for this program is not published or otherwise divested\n"
		+ "of its trade secrets, irrespective of what has been deposited with the\n"
		+ "U.S. Copyright Office.";
	
	}
	
	
	
	/**
	 * Stores the context and frame that drop() needs when it calls the static load.
	 */
	CP2KFrameFileManager(CConst cc,CP2KFrame parent) {
		
		this.cc = cc;
		this.parent = parent;
	}
	
	/**
	 * Same as load with after set to false, so unsaved changes trigger the confirmation prompt.
	 */
	static boolean load(CConst cc,CP2KFrame parent,final File [] files) {
		
		return load(cc,parent,files,false);
	}
	
	
		/**
		 * 
		 * Trigger the load of a model if the model does not need saving.
		 * If it needs saving ask the user if they want to proceed and discard the changes anyway.
		 * 
		 * @return true if loaded and false if not loaded.
		 */
	static boolean load(CConst cc,CP2KFrame parent,final File [] files,boolean after) {
			
			// When after is true the needs-save prompt is skipped, because an "after" load adds to
			// the model that is already open instead of replacing it.
			if(cc.getModel().needsSave() && ! after) {
				
				int resp = MOptionPane.showConfirmDialog(parent.jp[0],parent.labels.getString("NewWarning"), null, JOptionPane.YES_NO_OPTION);
				if(resp != JOptionPane.YES_OPTION)
					return false;
			}
			
			File [] files_ = files;
			// A null array means the caller wants the user to pick files, so the chooser opens
			// with the same after mode.
			if(files_ == null)
				files_ = fileDialog(cc,parent,false,after);
			
			if(files_ == null)
				return false;

			// doLoad returns as soon as its worker thread starts, so true here means the load was
			// started, not that it succeeded.
			doLoad(cc,parent,files_,after);
			return true;
		}

	
	
	// call this one if you want to bypass the dialog for choosing files.
	static void doLoad(CConst cc,CP2KFrame parent,final File [] selectedFiles) {
		
		// Delegates with after set to false, so the frame and graph options are cleared before
		// loading.
		doLoad(cc,parent,selectedFiles,false);
	}
	
	// call this one if you want to bypass the dialog for choosing files.
	static void doLoad(CConst cc,CP2KFrame parent,final File [] selectedFiles,boolean after) {
		
		
		if(selectedFiles != null) {
			// The load runs off the calling thread at minimum priority, so the UI stays responsive
			// and the wait cursor can be shown while the model is read.
			Runnable worker = new Runnable() {
				public void run() {
					
					WaitCursor.wait(parent);

                    // A fresh load resets graph options, clears the frame and drops the zBNA
                    // counts flag; an after load keeps all three because it builds on the current
                    // model.
                    if (!after) {
                        GraphOptionsInit.reset();
                        parent.clear();
                        zBNAFlagForGlobalPerformanceData = false;
                    }
					
					// Don't even try to open any nonexistent file.
					for(int i=0;i < selectedFiles.length; i++) {
						if( ! selectedFiles[i].exists() ) {
							ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad");
							Object [] args = {selectedFiles[i].getName()};
							javax.swing.JOptionPane.showMessageDialog(parent, MessageFormat.format(labels.getString("nofile"), args), labels.getString("noFileTitle"), javax.swing.JOptionPane.ERROR_MESSAGE);
							// A missing file is reported and then nulled in the caller's array, so
							// later steps see a null entry in its place.
							selectedFiles[i] = null;
						}
					}
					
					boolean successfulLoad = false;
					// The load is skipped only when the single selected file was missing; with
					// several files the array is passed on even if some entries were nulled.
					if(selectedFiles.length != 1 || selectedFiles[0] != null)
					    successfulLoad = loadAFile(cc,selectedFiles,parent,true,after);
					
					 // This isn't really "loading" as in the loadAFile, but needs the UI for a prompt, so put it in here.
					 if (successfulLoad && cc.getPlexCache().hasLostCFs()) {
						 StringBuffer msg = new StringBuffer();
						 msg.append(""+cc.getPlexCache().getLostCFs().size()).append(" CFs on a CFSR* CPC were found that belong on another CPC. Do you want to fix this now?");
						 int rc = JOptionPane.showConfirmDialog(null, msg.toString(), "CF Placement Wizard : for wrangling lost CFs", JOptionPane.OK_CANCEL_OPTION);
						 
						 // The dialog is built with OK/CANCEL, and the comparison uses YES_OPTION;
						 // JOptionPane gives YES_OPTION and OK_OPTION the same value, so OK opens
						 // the wizard.
						 if (rc==JOptionPane.YES_OPTION) {
							 CFSR_Wizard wizard = new CFSR_Wizard(cc);
							 wizard.setVisible(true);
						 }
						 
					 }
					 
					WaitCursor.clear(parent);
					
					// Menus are refreshed whether or not the load succeeded, using the validity of
					// each model kind (PA, CP, QM, B4A) as it is after the attempt.
					Model m = cc.getModel();
					boolean validPAModel = m.isPAValid();
					boolean validCPModel = m.isCPValid();
					boolean validQMModel = m.isQMValid();
					boolean validB4AModel = m.isB4AValid();
					parent.refreshMenus(m, validPAModel, validCPModel, validQMModel, validB4AModel);					
					parent.toFront();
										
				}
			};

			Thread t = new Thread(worker);
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	
	/**
	 * Shows the load dialog; when onlyEDF is true only EDF files are offered.
	 */
	public static File [] fileDialog(CConst cc,JFrame parent, boolean onlyEDF) {
		// Uses the normal mode (after false), so the title and the extra suffixes follow onlyEDF
		// alone.
		return fileDialog(cc, parent, onlyEDF, false); 
	}
		
	/**
	 * Builds a suffix filter and a title from the ModelLoad bundle and then lets the user pick one
	 * or more input files. EDF and EDFI are always offered. PA, CP and QM are added only when
	 * neither onlyEDF nor after is set, and B4A is added on top of those only when the
	 * B4AOnlyPerfTeam property exists with any value. An after load adds just the PA suffix to the
	 * EDF pair and uses its own title.
	 */
	public static File [] fileDialog(CConst cc,JFrame parent, boolean onlyEDF, boolean after) {
		
		
		ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad");
		
		FilesFilter filter = new FilesFilter();

		filter.addExtension(labels.getString("edfSuffix"));
		filter.addExtension(labels.getString("edfiSuffix"));
		if(!onlyEDF && !after) {
			filter.addExtension(labels.getString("paSuffix"));
			filter.addExtension(labels.getString("cpSuffix"));
			filter.addExtension(labels.getString("qmSuffix"));
			String property = CP2KProperty.getCP2KProperty().getProperty("B4AOnlyPerfTeam");
			
			// The property's value is never read; only whether it is present matters.
			if(property != null)
				filter.addExtension(labels.getString("b4aSuffix"));
		}
		
		String dialogTitle;
		if(after) {
			filter.addExtension(labels.getString("paSuffix"));
			filter.setDescription(labels.getString("edfXmlDesc"));
			dialogTitle = labels.getString("LoadAfterDialogTitle");
		}
		else {
			filter.setDescription(labels.getString("edfXmlDesc"));
			dialogTitle = labels.getString("LoadDialogTitle");
		}


		return chooseInFiles(cc,parent,dialogTitle,filter,labels);
	}

	/**
	 * Calls chooseInputFiles, then replaces each nonexistent name without a suffix
	 * by the same name with an .edf or .edfi suffix if such a file exists.
	 */
	public static File [] chooseInFiles(CConst cc,JFrame parent, String dialogTitle,
			FilesFilter filter, ResourceBundle labels) {
		
		// The default selection is a wildcard such as "*.<edfSuffix>", so the chooser shows that
		// pattern in the name field.
		String defaultFileName = "*." + labels.getString("edfSuffix");

		File [] selectedFiles = null;

		selectedFiles = CP2KFrameFileManager.chooseInputFiles(cc,parent,dialogTitle,filter,defaultFileName,labels.getString("approve"),labels.getString("approveM").charAt(0));

		if(selectedFiles != null) {
			// Only names that do not exist and contain no dot are retried. Example: a typed path
			// ending in "run1" with no file of that name becomes run1.edf if that exists, or else
			// run1.edfi; if neither exists the original entry stays.
			for(int i=0;i<selectedFiles.length;i++) 
				if(!selectedFiles[i].exists() && selectedFiles[i].toString().indexOf(".") == -1) {
				File tryF = new File(selectedFiles[i].toString() + ".edf");
					if(!tryF.exists()) tryF = new File(selectedFiles[i].toString() + ".edfi");
					if(tryF.exists()) selectedFiles[i] = tryF;
				}
		}
		else 
			return selectedFiles;

		return selectedFiles;
	}

	/**
	 * Delegates with multi-selection enabled.
	 */
	public static File [] chooseInputFiles(CConst cc, JFrame parent, 
			   String dialogTitle,
			   FilesFilter filter,
			   String defaultFile,
			   String approve,
			   char approveM 
			   ) {
		return chooseInputFiles(cc, parent, dialogTitle, filter, defaultFile, approve, approveM, true);
	}

	/**
	 * Opens an open-dialog in the LoadDirectory property, falling back to the user's Documents
	 * folder, with the given title, approve text, mnemonic and filter. Returns null when the user
	 * cancels; on approve it stores the chooser's current directory back into LoadDirectory and
	 * returns the selected files.
	 */
	public static File [] chooseInputFiles(CConst cc, JFrame parent, 
										   String dialogTitle,
										   FilesFilter filter,
										   String defaultFile,
										   String approve,
										   char approveM,
										   boolean multi 
										   ) {

		String defaultFileName = defaultFile;
		String dir = cc.getProperties().getProperty("LoadDirectory");
		if(dir == null) dir = System.getProperty("user.home") + File.separator + "Documents";
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setDialogTitle(dialogTitle);
		chooser.setApproveButtonText(approve);
		chooser.setApproveButtonMnemonic(approveM);
		chooser.setFileFilter(filter);
		chooser.setMultiSelectionEnabled(multi);
		// Putting the wildcard default file into the starting directory makes the name field show
		// the pattern instead of being empty.
		chooser.setSelectedFile(new File(dir,defaultFileName));
        // When the user changes directory the chooser drops its selection, so this listener puts
        // the wildcard name back, now under the new directory.
        chooser.addPropertyChangeListener(new PropertyChangeListener(){
        		public void propertyChange(PropertyChangeEvent pce){
         		if("directoryChanged".equals(pce.getPropertyName())){
                    chooser.setSelectedFile(new File(pce.getNewValue()+File.separator+defaultFileName));
                }
           }
        });

		int result;
		File [] selectedFiles = null;

		result = chooser.showOpenDialog(parent);
		if (result == JFileChooser.APPROVE_OPTION) {
			cc.getProperties().setProperty("LoadDirectory",chooser.getCurrentDirectory().getAbsolutePath());
			selectedFiles =  chooser.getSelectedFiles();
		}

		return selectedFiles;
	}
	
	
	/**
	 * Like chooseInputFiles but opens a save dialog for a single file, with the EDF wildcard as
	 * the default name and no custom approve text; returns null on cancel and records
	 * LoadDirectory on approve.
	 */
	static File chooseOutFile(CConst cc,JFrame parent, String dialogTitle,
			FilesFilter filter, ResourceBundle labels) {

		String defaultFileName = "*." + labels.getString("edfSuffix");
		String dir = cc.getProperties().getProperty("LoadDirectory");
		if(dir == null) dir = System.getProperty("user.home") + File.separator + "Documents";
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setDialogTitle(dialogTitle);
		chooser.setFileFilter(filter);
		chooser.setSelectedFile(new File(dir,defaultFileName));
        chooser.addPropertyChangeListener(new PropertyChangeListener(){
        		public void propertyChange(PropertyChangeEvent pce){
         		if("directoryChanged".equals(pce.getPropertyName())){
                    chooser.setSelectedFile(new File(pce.getNewValue()+File.separator+defaultFileName));
                }
           }
        });

		int result;
		File selectedFile = null;

		result = chooser.showSaveDialog(parent);
		if (result == JFileChooser.APPROVE_OPTION) {
			cc.getProperties().setProperty("LoadDirectory",chooser.getCurrentDirectory().getAbsolutePath());
			selectedFile =  chooser.getSelectedFile();
		}

		return selectedFile;
	}
	
    /** Run the EDF Trimmer Tools
	 */
	static void trimEDF(CConst cc,JFrame parent) {

		// Uses the same EDF/EDFI filter as merge. The TrimEDF object is given the context, filter
		// and labels, and its resulting message is then logged as a warning.
		ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad");
		FilesFilter filter = new FilesFilter();

		filter.addExtension(labels.getString("edfSuffix"));
		filter.addExtension(labels.getString("edfiSuffix"));
		filter.setDescription(labels.getString("edfXmlDesc"));
		
		TrimEDF trimEDF = new TrimEDF(cc,filter, labels);
		cc.getMl().add(Message.WARNING, trimEDF.getMessage());
	}
	
	/**
	 * Run the EDF Merge Tool
	 */
	static void merge(final CConst cc, final JFrame parent) {

		// Asks for the input EDFs first and then for the output name, and returns quietly if
		// either dialog is cancelled, so nothing runs unless both choices were made.
		final ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad");
		FilesFilter filter = new FilesFilter();
		
		filter.addExtension(labels.getString("edfSuffix"));
		filter.addExtension(labels.getString("edfiSuffix"));
		filter.setDescription(labels.getString("edfXmlDesc"));

		String dialogTitle = labels.getString("MergeDialogTitle");
		final File [] selectedFiles = CP2KFrameFileManager.chooseInFiles(cc,parent,dialogTitle,filter,labels);

		if(selectedFiles == null) return;

		dialogTitle = labels.getString("MergeSaveDialogTitle");
		final File mergeFile = CP2KFrameFileManager.chooseOutFile(cc,parent,dialogTitle,filter,labels);
		if(mergeFile == null) return;

		String mergeLogName = null;
		// The log name comes from the canonical path of the name as the user chose it, before any
		// suffix is added; if that path cannot be resolved, an error dialog is shown and the merge
		// is abandoned.
		try { mergeLogName = mergeFile.getCanonicalPath() + ".log";}
		catch(IOException e) {
			Object [] args = {mergeFile.getName()};
			javax.swing.JOptionPane.showMessageDialog(parent, MessageFormat.format(labels.getString("badname"), args), labels.getString("badnameTitle"), javax.swing.JOptionPane.ERROR_MESSAGE);
			System.out.println("IOException : output filename "+mergeFile+" is invalid, or the path could not be determined.");
			return;
		}

		final File mergeLog = new File(mergeLogName);
		final EDFMergeJava EDFMerge = new EDFMergeJava(); 

		EDFMerge.setCc(cc);
		EDFMerge.setInFile(selectedFiles);
		String selectedFile = mergeFile.getAbsolutePath();
		// A name with no dot gets ".EDF". Example: choosing "out" produces output out.EDF and log
		// out.log, because the log name was formed first.
		if(selectedFile.indexOf(".") == -1) selectedFile += ".EDF";
		File f = new File(selectedFile);
		EDFMerge.setOutFile(f);
		EDFMerge.setLogFile(mergeLog);
		// Source checking is turned off for this merge, and parent is passed as the component for
		// the merger's own UI.
		EDFMerge.setSourceCheck(false);
		EDFMerge.setComponent(parent);

		// The merge runs on a minimum-priority thread. The start and success messages share the
		// same args (input count and output name). Success is logged only when getError() is
		// false, and each caught exception is logged as a warning so the wait cursor is still
		// cleared afterwards.
		Runnable worker = new Runnable() {
			public void run() {
				Object [] args = {String.valueOf(selectedFiles.length),mergeFile.getName()};
				cc.getMl().add(Message.WARNING,MessageFormat.format(labels.getString("lipMergingFile"), args));
				WaitCursor.wait(parent);
				try {
					EDFMerge.merge();
					if(!EDFMerge.getError()) cc.getMl().add(Message.WARNING,MessageFormat.format(labels.getString("lipMergedFile"),args));
				}
				catch(IOException e) {
					System.out.println("IOException" + e.getMessage());
					cc.getMl().add(Message.WARNING,e.getMessage());
				}
				catch(ParseException e) {
					System.out.println("ParseException" + e.getMessage());
					cc.getMl().add(Message.WARNING,e.getMessage());
				}
				catch(RuntimeException e) {
					cc.getMl().add(Message.WARNING,e.getMessage());
		    		System.out.println("EDFMerge RuntimeException : " + e.getMessage());
		    		e.printStackTrace();
				}
				WaitCursor.clear(parent);
			}
		};

		Thread t = new Thread(worker);
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();



	}

	/**
	 * Static flag and source text that other code sets; when realOld is true, loadAFile adds a
	 * "real old extract" entry to the serious-problem list.
	 */
	public static boolean realOld = false;
	public static String realOldSource = "";
	
	/**
	 * Resets both static fields to their starting values.
	 */
	public static void clear() {
		realOld = false;
		realOldSource = "";
	}
	
	/**
	 * Non-after load of files into the current frame.
	 */
	public static boolean loadAFile(CConst cc,final File selectedFiles[],final CP2KFrame parent,boolean showMessages) {
		return loadAFile(cc,selectedFiles,parent,showMessages,false);
	}
	
		/**
		 * @return true if load was successful
		 */
	public static boolean loadAFile(CConst cc,final File selectedFiles[],final JFrame parent,boolean showMessages,boolean after) {
		// Delegates with bnaStudy false, so serious-problem dialogs can still stop the load.
		return loadAFile(cc, selectedFiles, parent, showMessages, after, false);
	}
	
	/**
	 * Loads the files into cc's model and then validates and initializes it. EDF and non-EDF
	 * (saved model) loads take different branches, selected by the static ModelLoad.edfInLoad that
	 * ModelLoad.load sets. A non-null parse error handler (peh) at any stage marks the load as
	 * failed; the model is then cleared and false is returned. Warnings are collected in msgs and
	 * shown together near the end when showMessages is set.
	 */
	public static boolean loadAFile(CConst cc,final File selectedFiles[],final JFrame parent,boolean showMessages,boolean after, boolean bnaStudy) {
		
		if(selectedFiles == null) {return false;}
		
		// Power state and the last-file record are reset before loading, so a failed load leaves
		// no file recorded.
		PowerBase.reset();
		cc.setLastFileLoadedOrSaved(null);
		
		CP2KParseErrorHandler peh = null;

		ArrayList<Message> msgs = new ArrayList<Message>(20);
		
		peh = ModelLoad.load(cc, selectedFiles, parent, msgs,RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("LoadingMessage"),after);
		
		// The EDF initialization chain runs only when the raw load had no errors and produced a PA
		// or B4A model.
		if(peh == null && ModelLoad.edfInLoad && (cc.getModel().isPAValid() || cc.getModel().isB4AValid())) {

			Model mdl = cc.getModel();
			
			// edit's result replaces peh, and the later steps still run after it. Workloads are
			// set up twice, first with false and then with true.
			peh = ModelInitialize.edit(cc, msgs, parent);
			ModelInitialize.makeLparNamesUnique(EDF.createEDF(mdl), msgs);
			ModelInitialize.makeUnknownBCUsUnique(EDF.createEDF(mdl), msgs);
			ModelInitialize.workloads(cc, parent, false);
			ModelInitialize.workloads(cc, parent, true);
			
			EDF d = EDF.createEDF(mdl);
			
			ModelInitialize.check4FourDigitCEC(d, msgs);
			ModelInitialize.check4PowerSavingMode(d, msgs);
			ModelInitialize.check113Data(cc, d, msgs);
			ModelInitialize.checkDuplicateSerialNumberProblem(d, msgs);
			
			// The zBNA processor count check runs only if edit reported no error, and it may show
			// a dialog whose cancel turns into a load error.
			if(peh == null && "zBNA".equals(cc.getApp())) {
				peh = CP2KFrameFileManager.verifyProcessorCountsForzBNA(d, cc);
			}
			
			if(cc.getModel().isB4AValid())
				ModelInitialize.checkIntervalLengthsMatchB4A(cc, msgs);
		}
		
		// Saved-model loads (not EDF) run their own edits, and only these record the first file as
		// the last file loaded.
		if(peh == null && !ModelLoad.edfInLoad) {

			ModelInitialize.lsprUpdate(cc);			
			ModelInitialize.doVMIFLEdits(cc);
			ModelInitialize.doRenameOfFields(cc);
			ModelInitialize.editSysplex(cc);
			
			cc.setLastFileLoadedOrSaved(selectedFiles[0].toString());
		}

		
		// Steps common to both load kinds on success. Systems are built before the default
		// interval is chosen, and that interval is pushed into each CPC's MIPS data before
		// doUpdate recalculates the model.
		if(peh == null) {

			HEAD.createHEAD(cc.getModel()).setReference();
			ModelBuildSYS.createSystemsOnLoad(cc, msgs);
			ModelInitialize.rememberOriginalLparName(cc.getModel());
			cc.getModel().notify1Priority(null);
			
			// Stays 0 for an invalid model, and the interval comparison further down uses that
			// value.
			int defaultInterval = 0;
			
			if(cc.getModel().isValid()) {
				defaultInterval = EDF.createEDF(cc.getModel()).setDefaultInterval(cc,false);
				for(MipsConsumed mc : cc.getMCC(false).getCECList())
					mc.getMp().setSelectedInterval(defaultInterval);
			}
			
			cc.getModel().doUpdate(null);
			
			if(ModelLoad.edfInLoad) {
				EDF edf = EDF.createEDF(cc.getModel());
				
				// SMT check: for each LPAR with an SMTEFFP field whose minimum is negative and
				// whose zIIP utilization ever exceeds 0.05, count the intervals above 0.05 and,
				// among them, those with efficiency below 0.25. Example: 10 busy intervals with 3
				// low ones gives a SEVERE message with 3, 10 and 30%.
				for(CEC cec : edf.getSubSegmentList(CEC.class)) {
					String [] lpars = cec.getLPARNames();
					
					for(int i=0;i<lpars.length;i++) {
						if(!cec.hasField("SMTEFFP"+(i+1)))
							continue;
						
						if(!(cec.getVector("SMTEFFP"+(1+i)).min() < 0))
							continue;
						
						CPV eff = cec.getVector("SMTEFFP"+(1+i));
						CPV pUtil = cc.getMCC(false).getMc(cec).getUtilization().getZIIPUtil(lpars[i]);
						if(pUtil.max() > 0.05) {

							int intervals = 0;
							int badInts = 0;
							double low = 0;
							for(int j=0;j<cec.getNoSamples();j++) {
								if(pUtil.i(j) > .05) {
									intervals++;
									if(eff.i(j)<.25) {
										badInts ++;
										if(eff.i(j)<low)
											low = eff.i(j);
									}
								}
							}

							if(badInts > 0) {
								Object [] args = {lpars[i],badInts,intervals,CPercent.toString(((double) badInts)/((double) intervals),0),CPercent.toString(0.05,0),1.25};
								msgs.add(new Message(Message.SEVERE,MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipSMTInvalid3"), args)));
							}
						}
					}
				}
				
				// A set, so the same problem text reported for several CPCs appears only once in
				// the dialog.
				Set<String> bigProblems = new HashSet<String>();
				
				for(CEC cec : edf.getSubSegmentList(CEC.class)) {
					CP2KFrameFileManager.checkForProblems(cc, cec, msgs);
					CP2KFrameFileManager.checkForBigLpar(cc, cec, bigProblems);

					// This runs inside the CPC loop, but the message text is the same each time,
					// so the set keeps a single entry.
					if (realOld) {
						bigProblems.add(MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipErrLoadRealOldExtr"),realOldSource));
					}


					putDASDIOVintoGenSystems(cc, cec);
				}
				
				// bnaStudy bypasses the dialog entirely. When displayBigError returns true the
				// model is cleared and false is returned before the messages are shown; outside
				// zBNA the frame is cleared too, which needs parent to be a CP2KFrame.
				if(!bnaStudy && bigProblems.size() > 0 && DisplayBigError.displayBigError(bigProblems, parent,true,cc)) {
					cc.getModel().clear();
					
                    if (cc.getApp().equals("zBNA")) {
                        return false;
                    } else {
                        CP2KFrame cpfParent = (CP2KFrame) parent;
                        cpfParent.clear();
                        return false;
                    }
				}
				
				// Adds a warning for each LPAR whose BOOST vector has any positive value.
				for(CEC cec : edf.getSubSegmentList(CEC.class)) {
					String [] lpars = cec.getLPARNames();
					
					for(int i=0;i<lpars.length;i++) {
						if(!cec.hasField("BOOST"+(i+1)))
							continue;
						
						if(cec.getVector("BOOST"+(i+1)).max() > 0) {
							Object [] args = {lpars[i]};
							msgs.add(new Message(Message.WARNING,MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipBoostDetected"), args)));
						}
					}
				}
				
				if(!cc.getApp().equals("zBNA")) {
					
					// Works out the interval a GCP-only rule would pick. If it differs from the
					// chosen default, both are shown as date and time, taken from the HEAD graph
					// labels at those indexes.
					int altIntv = edf.getAltDefaultInterval(cc,true,false);
					
					if(defaultInterval != altIntv) {
						HEAD head = edf.getHead();
						String [] dates = head.getDatesForGraph(4);
						String [] times = head.getTimesForGraph();
						ArrayList<String> intvMsg = new ArrayList<String>(2);
						intvMsg.add("The algorithm for selecting the default study interval has changed.");
						intvMsg.add(MessageFormat.format("The study interval based on both GCP and IFL usage is {0} {1}.",dates[defaultInterval],times[defaultInterval]));
						intvMsg.add(MessageFormat.format("A study interval based on GCP alone would have been {0} {1}.", dates[altIntv], times[altIntv]));
						intvMsg.add(" ");
						intvMsg.add("To review or change it, select Action->Interval Selection on the main zCP3000 window.");
									
								
						javax.swing.JOptionPane.showMessageDialog(null, intvMsg.toArray(), "Default Study Interval Selection", javax.swing.JOptionPane.WARNING_MESSAGE);
					}
				}
			}
		}
		else {
			// On failure the model is marked as not needing a save, so the needs-save prompt does
			// not appear for the failed data, and the parse errors are shown in an error frame.
			cc.getModel().setNeedsSaving(false);
			CP2KErrorFrame ef = new CP2KErrorFrame(cc, peh);
			ef.setVisible(true);
		}
		
		if(msgs.size() > 0 && showMessages)
			MessageLog.showMessages(parent, msgs);
		
		
	
		// Only zCP3000 adds saved-model loads to the recent-files list and rebuilds the File menu,
		// which casts parent to CP2KFrame.
		if("zCP3000".equals(cc.getApp())) {
			if(!ModelLoad.edfInLoad) {
				
				LoadFilesObject lfo = new LoadFilesObject(cc.getProperties());
				
				if(selectedFiles != null && selectedFiles[0] != null)
					lfo.setFiles(selectedFiles[0].toString());
				
				CP2KFrame cpf = (CP2KFrame) parent;
				cpf.setUpFileMenu();
			}
			if (cc.getModel().isValid()) {
				EDF edf = EDF.createEDF(cc.getModel());
				// One InvalidDialog is opened if at least one system has INVALID set, for example
				// by checkForProblems; the loop stops at the first match.
				for (SYS s : edf.getSubSegmentList(SYS.class)) {
					if (s.hasField("INVALID") && s.getBool("INVALID")) {
						new InvalidDialog(cc,edf,parent);
						break;
					}
				}
			}
		}


		
		// a non-null peh here means the load failed
		if (peh != null) {
			// Clears whatever partial model the failed load left behind.
			cc.getModel().clear();
			return false;
		}
        return true;
	}
	
	/**
	 * Adds a "CPC: <id> LPAR:<name> <message>" entry for each LPAR error with code 12, checking
	 * every sample of the CPC's MIPS data; duplicates collapse because the target is a set.
	 */
	private static void checkForBigLpar(CConst cc2, CEC cec, Set<String> array) {
		MIPSAndPUs mp = cc2.getMCC().getMc(cec).getMp();
		
		int samps = mp.getCPs().length();
		
		for(int i=0;i<samps;i++)
			for(LSPRLPARDetail lp : mp.getPm(i).getLpars())
				if(lp.errorCode != null)
					for(int j=0;j<lp.errorCode.length;j++)
						if(lp.errorCode[j] == 12)
							array.add("CPC: "+cec.getText("CECID")+" LPAR:"+lp.name+" "+lp.errorMessage[j]);
		
	}

	/**
	 * For each system whose ORIGIN is GEN, on a CPC whose consumption is in MIPS, sets DASDIOV to
	 * the LPAR's MIPS-used vector scaled by PowerBase.convertToMValue(1.0) and by Metrics.rioc[1].
	 * Systems on CPCs without a consumption entry, or not in MIPS, are left unchanged.
	 */
	private static void putDASDIOVintoGenSystems(CConst cc2, CEC cec) {
		
		for(SYS sysn : cec.getSubSegmentList(SYS.class)) {
			if(sysn.hasField("ORIGIN") && "GEN".equals(sysn.getText("ORIGIN"))) {
				if(cc2.getMCC(false).getMc(cec) == null || !cc2.getMCC(false).getMc(cec).isMips())
					continue;
						
				CPV mipsUsed = cc2.getMCC(false).getMc(cec).getMipsUsed(sysn.getLPARName());

				double factor = PowerBase.convertToMValue(1.0);
				CPV dasdiov = mipsUsed.mult(factor).mult(Metrics.rioc[1]);
				sysn.setVector("DASDIOV", dasdiov);
			}
		}
		
	}

	/**
	 * For CPCs with model 2827 or 2828 intervals, checks the EFD (or EFC) values of the systems.
	 * If such an interval within four hours before a peak LAC interval shows a problem,
	 * all systems of the CPC are marked INVALID; otherwise the collected warnings are added to msgs.
	 */
	private static void checkForProblems(CConst cc, CEC cec, List<Message> msgs) {
			
		// Runs only for zCP3000 and only for CPCs that have CPUMODV.
		if(!"zCP3000".equals(cc.getApp()))
			return;

		if(!cec.hasField("CPUMODV"))
			return;
		
		final StrV cpc = new StrV(cec,"CPUMODV","CMIND");

		// A 0/1 mask over intervals that is 1 where the CPC model string starts with 2827 or 2828.
		// Example: models 2964, 2827, 2827 give the mask 0, 1, 1.
		final double[] intervals = new double[cpc.length()];
		for(int i=0;i<intervals.length;i++)
			if(cpc.i(i).startsWith("2828") || cpc.i(i).startsWith("2827"))
				intervals[i] = 1;

		CPV intervalsCPV = CPV.newCPV(cec,intervals);
		
		// No interval of those models means there is nothing to check.
		if(intervalsCPV.max() == 0)
			return;

		HEAD head = HEAD.createHEAD(cc.getModel());
		String[] times = head.getTimesForGraph();
		String[] dates = head.getChartAttributesDates();

		Utilization ut = cc.getMCC(false).getMc(cec).getUtilization();
		
		CPV lacSum = CPV.newCPV(cec);
		CPV siisPct = CPV.newCPV(cec);
		
		List<String> messages = new ArrayList<>();
		
		for(SYS s : cec.getSubSegmentList(SYS.class)) {
			
			// A system generated for an LPAR without its own EDF has no EFD, EFC or LAC.
			if(!s.hasField("EFD") && !s.hasField("EFC"))
				continue;
			
			// EFD is used when present, otherwise EFC. A system whose value exceeds 5 at any point
			// gets a 5% warning, kept back until the outcome is known.
			CPV field = s.getVector(s.hasField("EFD")? "EFD" : "EFC");
			
			if(field.max() > 5) {
					messages.add(MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipEFDWARNING"), CPercent.toString(.05,0),s.getLPARName()));
			}
			
			// lacSum adds up LAC over the systems, and siisPct adds up each system's field
			// weighted by its CP utilization.
			lacSum = lacSum.add(s.getVector("LAC"));
			siisPct = siisPct.add(field.mult(ut.getCPUtil(s.getLPARName())));
		}
		
		// If the weighted sum never reaches 1, no interval can be a problem, so the collected
		// warnings are dropped as well.
		if(siisPct.max() < 1)
			return;
		
		double maxLac = lacSum.max();
		boolean prob = false;
		// Every interval that equals the peak LAC is checked. Walking back from it, only intervals
		// at most four hours earlier, with the model mask set, are tested, and a weighted value of
		// 1.0 or more ends the whole search.
		done: for(int k=0;k<lacSum.length();k++) {
			
			if(maxLac != lacSum.i(k))
				continue;
			
			LocalDateTime startTm = CEC1060.makeLocalDateTime(dates[k], times[k]);
			LocalDateTime endTm = startTm.minusHours(4);
									
			for(int j=k;j>=0;j--) {
				LocalDateTime tm = CEC1060.makeLocalDateTime(dates[j], times[j]);
				if(tm.isBefore(endTm))
					continue;
				
				if(intervals[j] != 1.0)
					continue;
				
				if(siisPct.i(j) >= 1.0) {
					prob = true;
					break done;
				}
			}
		}
		
		// A problem marks every system of the CPC INVALID, which later triggers InvalidDialog, and
		// suppresses the per-system warnings; otherwise those warnings are added as ERROR
		// messages.
		if(prob) {
			
			for(SYS s : cec.getSubSegmentList(SYS.class))
				s.setBool("INVALID", true);
			
		}

		else
			for(String msg : messages)
				msgs.add(new Message(Message.ERROR,msg));
		
	}

	/**
	 * 
	 * Asks for a file name and saves the model to it.
	 * 
	 */
	public static void save(final CConst cc, final JFrame parent) {
		
		final ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad");
		
		// Picks the first valid kind in the order PA, CP, QM, else B4A, and uses it as an index
		// into the parallel suffix, description and title arrays. Example: CP valid and PA not
		// gives 1, so cpSuffix, cpDesc and SaveDialogTitleCP.
		int type = cc.getModel().isPAValid() ? 0 : cc.getModel().isCPValid() ? 1 : cc.getModel().isQMValid() ? 2 : 3;
	

		String [] suffix = {"paSuffix","cpSuffix","qmSuffix","b4aSuffix"};
		final FilesFilter filter = new FilesFilter();
		filter.addExtension(labels.getString(suffix[type]));
		String [] desc = {"paDesc","cpDesc","qmDesc","b4aDesc"};
		filter.setDescription(labels.getString(desc[type]));
		String [] title = {"SaveDialogTitlePA","SaveDialogTitleCP","SaveDialogTitleQM","SaveDialogTitleB4A"};

		final String defaultFileName = "*." + labels.getString(suffix[type]);
		String dir = cc.getProperties().getProperty("LoadDirectory");
		if(dir == null) dir = System.getProperty("user.home") + File.separator + "Documents";
		final JFileChooser chooser = new JFileChooser(dir);
		chooser.setDialogTitle(labels.getString(title[type]));
		chooser.setFileFilter(filter);
		chooser.setSelectedFile(new File(dir,defaultFileName));
		chooser.addPropertyChangeListener(new PropertyChangeListener(){
        		@Override
				public void propertyChange(PropertyChangeEvent pce){
         		if("directoryChanged".equals(pce.getPropertyName())){
                    chooser.setSelectedFile(new File(pce.getNewValue()+File.separator+defaultFileName));
                }
           }
        });


		int result;

		result = chooser.showSaveDialog(parent);
		if (result != JFileChooser.APPROVE_OPTION) {return;}
		
		cc.getProperties().setProperty("LoadDirectory",chooser.getCurrentDirectory().getAbsolutePath());
		String selectedFile = chooser.getSelectedFile().getAbsolutePath();
		
		// A name with no dot gets the model kind's suffix; a name with any dot is kept as typed.
		if(selectedFile.indexOf(".") == -1) 
			selectedFile += "." + labels.getString(suffix[type]);

		final File selectedFileF = new File(selectedFile);
		// A non-null result is an error text; it is shown with NotSaved and nothing is written.
		final String vFError = FileUtils.validateFileName(selectedFileF);
		if(vFError != null) {
			javax.swing.JOptionPane.showMessageDialog(parent,vFError + " \n " + labels.getString("NotSaved"),labels.getString(title[type]),javax.swing.JOptionPane.ERROR_MESSAGE);

		} else {

			if(selectedFileF.exists()) {
				int resp = MOptionPane.showConfirmDialog(parent,labels.getString("OverlayWarning"), null, JOptionPane.YES_NO_OPTION);

				// Only an explicit Yes overwrites an existing file; No or closing the dialog
				// cancels the save.
				if(resp == JOptionPane.NO_OPTION || resp == JOptionPane.CLOSED_OPTION)
					return;
			}

			// The last file and the recent-files list are updated on this thread before the save
			// starts, so they hold the new name even while the write is still running.
			cc.setLastFileLoadedOrSaved(selectedFileF.toString());
			LoadFilesObject lfo = new LoadFilesObject(cc.getProperties());
			lfo.setFiles(selectedFileF.toString());
			
			CP2KFrame cpf = (CP2KFrame) parent;
			cpf.setUpFileMenu();

			// Saving runs on a normal-priority thread; the wait cursor is used only when a parent
			// frame exists.
			Runnable worker = new Runnable() {
				@Override
				public void run() {
					if(parent != null)
						WaitCursor.wait(parent);

					saveAFile(cc,selectedFileF);

					if(parent != null)
						WaitCursor.clear(parent);
				}
			};

			Thread t = new Thread(worker);
			t.start();
		}
	}

	/*
	 * Save the model to a single file.
	 */
	static void saveAFile(CConst cc,final File selectedFile) {
		// Logs the target and then writes synchronously on the caller's thread; save() calls this
		// from its worker.
		cc.getMl().add(Message.WARNING,RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel").getString("SaveFile") + selectedFile);
		
		ModelSave.save(cc,selectedFile);
	}

	
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
	
		Transferable transferable = dtde.getTransferable();
		// Drags that carry neither a file list nor a string are refused as soon as they enter.
		if(!transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor) &&
				!transferable.isDataFlavorSupported(DataFlavor.stringFlavor))
			dtde.rejectDrag();
		
	}

	@Override
	public void dragExit(DropTargetEvent dte) {

	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {

	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		
		
		try {
			
			Transferable transferable = dtde.getTransferable();
			// For file lists the drop is accepted as a copy. The files are loaded through load,
			// which may ask about unsaved changes. The drop is reported complete even when the
			// suffix check fails and nothing is loaded.
			if(transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				dtde.acceptDrop(DnDConstants.ACTION_COPY);
				
				List<File> fileList = 	ConvertList2Generic.convert((List<?>) transferable.getTransferData(DataFlavor.javaFileListFlavor));
				final File [] files = fileList.toArray(new File [0]);
			
				// verify that all have valid suffixes
				if(filesHaveValidSuffixes(files)) {					 
				
					// The first file's folder becomes LoadDirectory, so the next chooser opens
					// there.
					cc.getProperties().setProperty("LoadDirectory",files[0].getParent());
					load(cc,parent,files);
				}

				dtde.getDropTargetContext().dropComplete(true);
			}
			else if(transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				// A string drop is accepted and completed without loading anything.
				dtde.acceptDrop(DnDConstants.ACTION_MOVE);
				
				dtde.getDropTargetContext().dropComplete(true);
			}
			else
				dtde.rejectDrop();
		
	}
		
		catch(IOException ex) {
			ex.printStackTrace();
			dtde.rejectDrop();
		}
		catch(UnsupportedFlavorException ex) {
			ex.printStackTrace();
			dtde.rejectDrop();
		}
	}
	

		
	/**
	 * Accepted drop suffixes in upper case; names are upper-cased before comparison, so the match
	 * ignores case.
	 */
	static String [] valSufs = {".EDF",".EDFI",".3PA",".3QM",".3CP",".3BA"};
	
	/**
	 * Returns false as soon as any file fails to match a suffix in valSufs, so one bad file
	 * rejects the whole drop. Example: "study.edfi" upper-cases to "STUDY.EDFI" and matches.
	 */
	private boolean filesHaveValidSuffixes(File [] files) {
		
		for(File f : files) {
					
			boolean ok = false;
				 
			for(int i=0;i< valSufs.length;i++) 
				if(f.toString().toUpperCase().endsWith(valSufs[i])){
					ok = true;
					break;
				}
			 
			if(!ok)
				return false;
		}
		
		return true;
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	
		
	}
	
	
	/**
	 * Uses only the first CPC. For each LPAR it takes the largest per-interval GCP, zIIP, IFL and
	 * ICF counts (LPPRC, LPPRP, LPPRL, LPPRI). The check fails if any processor type is used but
	 * the CPC lacks the matching CPV, ZIIPV, IFLV or ICFV field.
	 */
	private static CP2KParseErrorHandler verifyProcessorCountsForzBNA(EDF d, CConst cc) {
		CEC c = d.getSubSegmentList(CEC.class).get(0);
		
		String [] lpars = c.getLPARNames();
		double maxGCP = 0;
		double maxzIIPs = 0;
		double maxifls = 0;
		double maxicfs = 0;
		
		for(int i=0;i<lpars.length;i++) {
			if(c.hasField("LPPRC"+(i+1))) {
				maxGCP = Math.max(maxGCP,c.getVector("LPPRC"+(i+1)).max());
			}
			if(c.hasField("LPPRP"+(i+1))) {
				maxzIIPs = Math.max(maxzIIPs,c.getVector("LPPRP"+(i+1)).max());
			}
			if (c.hasField("LPPRL"+(i+1))) {
				maxifls = Math.max(maxifls,c.getVector("LPPRL"+(i+1)).max());
			}
			if (c.hasField("LPPRI"+(i+1))) {
				maxicfs = Math.max(maxicfs, c.getVector("LPPRI"+(i+1)).max());
			}
		}
		

		
		boolean good = true;
		if(maxGCP > 0 && !c.hasField("CPV")) {
			good=false;
		}
		
		if(maxzIIPs > 0 && !c.hasField("ZIIPV")) {
			good=false;
		}
		if(maxifls > 0 && !c.hasField("IFLV")) {
			good=false;
		}
		if (maxicfs > 0 && !c.hasField("ICFV")) {
			good = false;
		}
		
		if(good) {
			zBNAFlagForGlobalPerformanceData = false;
			return null;
		}
		
		SpecifyProcessor jd = new SpecifyProcessor(cc);
		// Each spinner starts at, and cannot go below, the largest count seen, with a ceiling of
		// 500 and steps of 1. Example: LPAR maxima of 4 and 6 GCPs give a GCP spinner that starts
		// at 6.
		SpinnerNumberModel snm = new SpinnerNumberModel(maxGCP,maxGCP,500,1);
		jd.getGcpCount().setModel(snm);

		snm = new SpinnerNumberModel(maxzIIPs,maxzIIPs,500,1);
		jd.getZIIPCount().setModel(snm);
		
		snm = new SpinnerNumberModel(maxifls,maxifls,500,1);
		jd.getIflCount().setModel(snm);
			  
		snm = new SpinnerNumberModel(maxicfs,maxicfs,500,1);
		jd.getIcfCount().setModel(snm);

		jd.setVisible(true);
		
		// Cancelling the dialog is turned into a parse error, which makes loadAFile fail and clear
		// the model.
		if(!jd.okPressed) {
			CP2KParseErrorHandler peh = new CP2KParseErrorHandler();
			peh.myError(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipCancelMsg"));						
			return peh;
		}
		
			
		// The spinners were built with double arguments, so their values come back as Double. A
		// field is written only when the count is above zero.
		Double gcps = (Double) jd.getGcpCount().getValue();
		
		if(gcps > 0)
			c.setText("CPV",gcps.toString());

		Double zIIPs = (Double) jd.getZIIPCount().getValue();
		if(zIIPs > 0)
			c.setText("ZIIPV",zIIPs.toString());
		
		Double ifls = (Double) jd.getIflCount().getValue();
		if (ifls > 0)
			c.setText("IFLV", ifls.toString());
		
		Double icfs = (Double) jd.getIcfCount().getValue();
		if (icfs > 0)
			c.setText("ICFV", icfs.toString());
		
		// Marks that processor counts came from the user rather than the data; null means the load
		// may go on.
		zBNAFlagForGlobalPerformanceData = true;
		
		return null;


	}

}
