/*
 * Runs a whole interactive trim of EDF text files from the constructor. The user picks one of five
 * trim types, the input files and an output directory, and confirms any overwrites; each file is
 * then copied to the output directory without one group of records. The chosen trim type text,
 * kept in trimType, selects both the qualifier that getOutFilename adds to the output name and the
 * filter method that processFile calls. runit writes trimEDF.log into the output directory through
 * the log field, which processFile also uses. It leaves a summary, or the reason for stopping, in
 * statusMsg for getMessage.
 */
package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class TrimEDF extends JPanel {
    

 	private ResourceBundle labels;
	JButton openButton, saveButton;
	JTextArea msgs;
    JFileChooser fc;
    /**
     * Last status: the summary after a run, or why it stopped early, read through getMessage.
     */
    private String statusMsg;
    /**
     * Opened by runit for one run and written by processFile too, so processFile must only run
     * while it is open.
     */
    private PrintWriter log;
   
    private String outDir; // The output directory
    /**
     * Holds one of the five DELETE* texts after a choice; getOutFilename and processFile both
     * compare against it, so it must be set before they are called.
     */
    private String trimType;
	private CConst cc;
	private FilesFilter filter;
	
    /**
     * These texts are both the choices shown to the user and the values matched in getOutFilename
     * and processFile, so each text pairs with one qualifier and one filter method.
     */
    static final String DELETEIO = "Delete all I/O data (BCU, BCUT, ACT, PATH)";
    static final String DELETETAPE = "Delete all Tape related I/O data (BCUT, PTHT)";
    static final String DELETESYSPLEX = "Delete all Sysplex Detail (CFS, CFE, CFL)";
    static final String DELETEWDSNS = "Delete Workload Data Set Detail (WDSN)";
    static final String DELETEWRKR = "Delete Reporting Workloads (WRKR)";
    
    /**
     * Each qualifier goes between an output file's base name and its extension.
     */
    static final String DELIO_QUALIFIER = ".noDasd";
    static final String DELTAPE_QUALIFIER = ".noTape";
    static final String DELPLEX_QUALIFIER = ".noSysplex";
    static final String DELWDSN_QUALIFIER = ".noWDSN";
    static final String DELWRKR_QUALIFIER = ".noWRKR";

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/**
     * Runs the trim operation.
     * @param cc 
     * @param filter 
     * @param labels 
     */
    public TrimEDF(CConst cc, FilesFilter filter, ResourceBundle labels)  {
        this.cc = cc;
        this.labels = labels;
        this.filter = filter;
        runit();	
    }

    /**
     * Stops at the first cancelled dialog, returning false with statusMsg set; only after all
     * three choices and the overwrite check does it open the log and process files.
     */
    private boolean runit() {
    	String inDir = null;
        trimType = chooseTrimType(labels.getString("trimEDF_chooseType"));
        if (trimType == null)  {
        	return false;
        }
        try {
        	File[] selectedFiles = CP2KFrameFileManager.chooseInFiles(cc, null, labels.getString("trimEDF_dialogTitle"), filter, labels);
        	if (selectedFiles == null) {
        		statusMsg = MessageFormat.format(labels.getString("nofile"), "[null]");
        		return false;
        	}
    		// The first chosen file's canonical path becomes the starting location of the output
    		// directory chooser.
    		inDir = selectedFiles[0].getCanonicalPath();
        	outDir = chooseOutDir(labels.getString("trimEDF_saveDialogTitle"), inDir );
        	if (outDir == null)  {
        		statusMsg = "TrimEDF operation cancelled.";
        		return false;
        	}
        	File directory = new File(outDir);
        	if  (!directory.exists()) {
        		directory.mkdir();
        	} 
        	if (!okToOverwrite(selectedFiles, outDir)) {
        		statusMsg = "TrimEDF operation cancelled.";
        		return false;
        	}
        	File logFile = new File(outDir + File.separator + "trimEDF.log"); 
        	log = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logFile)));
        	log.println(trimType);
        	Object[] args = { String.valueOf(selectedFiles.length), outDir };
        	log.println(MessageFormat.format(labels.getString("trimEDF_writing"), args));
        	log.println("Writing " + selectedFiles.length + " EDF files to output directory " + outDir);
        	// count holds the files written successfully; e.g. with 5 selected and 4 succeeding,
        	// the summary gets " 1 files were not written. Please see log." appended.
        	int count = 0;
        	for (File in : selectedFiles) {
        		boolean isOK = processFile(in, outDir);
        		count += isOK ? 1 : 0;
        		StringBuffer outPath = new StringBuffer(outDir);
        		outPath.append(File.separator);
        		// The log line names the output path whether or not the file was written, with the
        		// OK or not-OK message picked by isOK.
        		outPath.append(getOutFilename(trimType, in.getName()));
        		String msg = labels.getString(isOK ? "trimEDF_OK" : "trimEDF_notOK");
        		log.println(MessageFormat.format(msg, outPath.toString()));
        	}
        	
        	// args is reused for the summary, with the success count now an Integer that
        	// MessageFormat formats as a number.
        	args[0] = count;
        	args[1] = outDir;
        	String partialSuccess = (count == selectedFiles.length) ? "" :
        		" " + (selectedFiles.length - count) + " files were not written. Please see log.";
        	statusMsg = MessageFormat.format(labels.getString("trimEDF_written"), args) + partialSuccess;
        	log.println(statusMsg);
        	log.flush();
	    	JOptionPane.showMessageDialog(null, statusMsg);
	    	return true;
        	
        } catch (FileNotFoundException e) {
    		e.printStackTrace();
    		statusMsg = "TrimEDF operation failed: " + e.getMessage();
    		return false;
    	} catch (NullPointerException e1) {
    		e1.printStackTrace();
    		return true;
    	} catch (IOException e1) {
    		e1.printStackTrace();
    		statusMsg = "TrimEDF operation failed: " + e1.getMessage();
    		return false;
    	} finally {
    		// The log is closed on every exit, including the early returns and the caught
    		// exceptions.
    		if (log != null) {
    			log.close();
    		}
    	}

    }
    
    /**
     * The checks if any of the output files already exist, and if any do
     * it asks the user if the files that exist should be overwritten.
     * @param selectedFiles
     * @param outDir
     * @return
     */
    public boolean okToOverwrite(File[] selectedFiles, String outDir) {
    	// Every output name that already exists is collected into an HTML list. With none, the
    	// method returns true without a dialog; otherwise OK returns true, and Cancel or closing
    	// the dialog returns false.
    	ArrayList<String> fileAlreadyExists = new ArrayList<String>(4);
    	StringBuffer message = new StringBuffer("<html>The following files already exist. Ok to overwrite? <ul>");
    	for (File file : selectedFiles ) {
    		String outfn = getOutFilename(trimType, file.getName());
    		StringBuffer fullName = new StringBuffer(outDir);
    		fullName.append(File.separator);
    		fullName.append(outfn);
    		File outFile = new File(fullName.toString());
    		if (outFile.exists()) {
    			fileAlreadyExists.add(outfn);
    			message.append("<li>");
    			message.append(fullName);
    			message.append("</li>");
    		}
    	}
    	if (fileAlreadyExists.size() == 0) {
    		return true;
    	}
    	message.append("</ul>");
    	int reply = JOptionPane.showConfirmDialog(null, message.toString(), "Filename Conflict", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null);
    	if (reply == JOptionPane.OK_OPTION) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Build a file name for the output file.
     * @param trimType
     * @param fn
     * @return
     */
	public String getOutFilename(String trimType, String fn) {
		// An unmatched trimType leaves the qualifier empty, giving an output name equal to the
		// input name.
		String qualifier = "";
		if (DELETEIO.equals(trimType)) {
			qualifier = DELIO_QUALIFIER;
		} else if (DELETETAPE.equals(trimType)) {
			qualifier = DELTAPE_QUALIFIER;
		} else if (DELETESYSPLEX.equals(trimType)) {
			qualifier = DELPLEX_QUALIFIER;
		} else if (DELETEWDSNS.equals(trimType)) {
			qualifier = DELWDSN_QUALIFIER;
		} else if (DELETEWRKR.equals(trimType)) {
			qualifier = DELWRKR_QUALIFIER;
		}
		// The qualifier goes before the last dot: with DELETEIO, "sys1.edf" gives
		// "sys1.noDasd.edf", "a.b.c" gives "a.b.noDasd.c" and "sys1" gives "sys1.noDasd". With the
		// dot at index 0, as in ".edf", the base is empty and the extension is not appended again,
		// giving ".noDasd".
		int lastDot = fn.lastIndexOf('.');
		StringBuffer newfn = new StringBuffer();
		newfn.append( (lastDot < 0) ? fn : fn.substring(0, lastDot) );
		newfn.append(qualifier);
		if (lastDot > 0) {
			newfn.append(fn.substring(lastDot));
		}
		return newfn.toString();
	}
	
    /**
     * Returns false for a missing input file or an unmatched trimType; otherwise it returns the
     * result of the filter method chosen by trimType, writing to outDir plus getOutFilename. An
     * existing output file is replaced and only noted in the log.
     */
    public boolean processFile(File in, String outDir) {
    	String fn = in.getName();
    	if (!in.exists()) {
    		System.err.println("EDF filename " + fn + " does not exist.");
    		return false;
    	}
    	String outFn = getOutFilename(trimType, fn);
    	File out = new File(outDir + File.separator + outFn);
    	if (out.exists()) {
    		log.println(MessageFormat.format(labels.getString("trimEDF_replace"), out.getAbsolutePath()));
    	}
    	if (DELETEIO.equals(trimType))  {
    		return  deleteIO(in, out);
    	} else if (DELETETAPE.equals(trimType)) {
    		return deleteTape(in, out); 
    	} else if (DELETESYSPLEX.equals(trimType)) {
    		return deleteSysplex(in, out);
    	} else if (DELETEWDSNS.equals(trimType)) {
    		return deleteWDSNS(in, out);
    	} else if (DELETEWRKR.equals(trimType)) {
    		return deleteWRKRS(in, out);
    	}
    	return false;
    }
	
	/**
	 * Ask user for the directory where you want to save the trimmed files. This could be the same
	 * one as the input directory. 
	 * @param dialogTitle
	 * @param indir
	 * @return
	 */
	String chooseOutDir(String dialogTitle, String indir) {
		// With no input path, the chooser starts in the Documents folder under the user's home
		// directory.
		String dir = indir;
		if (dir == null) {
			dir = System.getProperty("user.home") + File.separator + "Documents";
		}
		JFileChooser chooser = new JFileChooser( dir );
		chooser.setDialogTitle(dialogTitle);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setMultiSelectionEnabled(false);
        // Cancelling returns null and sets statusMsg, which runit treats as a stop.
        int result = chooser.showSaveDialog(null);
    	if (result == JFileChooser.APPROVE_OPTION) {
    		return chooser.getSelectedFile().toString();   		
    	}
    	statusMsg = labels.getString("trimEDF_noOutputDir");
    	return null;
	}
	
	String chooseTrimType(String dialogTitle) {
		String[] values = {DELETEIO, DELETETAPE, DELETESYSPLEX, DELETEWDSNS, DELETEWRKR};
		// Returns the chosen text, one of the DELETE* constants, or null with statusMsg set when
		// the dialog is cancelled.
		Object selected = JOptionPane.showInputDialog(null, dialogTitle, "Selection", JOptionPane.PLAIN_MESSAGE, 
				null, values, "0");
		if (selected != null) {
			return selected.toString();
		}
		statusMsg = labels.getString("trimEDF_badType");
		return null;
	}
	
	public boolean deleteSysplex(File in, File out) {
		// "CF" is matched as well as the three names listed in DELETESYSPLEX.
		String[] deleteThese = {"CF" ,"CFS", "CFE", "CFL"};
		List<String> delMacros = Arrays.asList(deleteThese);
		BufferedReader indata = null;
		PrintWriter outdata = null;
		try {
			indata = new BufferedReader(new FileReader(in));
			// FileReader reads the input in the platform default charset, while the output is
			// written as UTF-8.
			outdata = new PrintWriter(new OutputStreamWriter(new FileOutputStream(out), "UTF-8"));
			String buf = null;
			boolean copyToOutput = true;
			// The copy loop in each filter method ends at end of file, at the first empty line, or
			// at a line whose first character is 0x1a; no line after that point reaches the
			// output.
			while ((buf = indata.readLine()) != null && 
						buf.length() > 0 &&
				       buf.charAt(0) != 0x1a ) { 
				// A line not starting with three spaces begins a record, and its first
				// space-separated word must equal one of the names exactly, so "CFS ..." is
				// dropped while "CFSX ..." is kept. That decision carries to the indented
				// continuation lines that follow: e.g. "CFS 01" and its "   ..." lines are dropped
				// until the next unindented line restores copying.
				if (!buf.startsWith("   ")) {
					if (delMacros.indexOf(buf.split(" ")[0]) >= 0) {
						copyToOutput = false;
					} else {
						copyToOutput = true;
					}
				}
				if (copyToOutput) {
					outdata.println(buf);
				}
			}
			// Closing inside try lets a close failure return false. closeQuietly in finally covers
			// the exception paths, and a second close of a BufferedReader does nothing.
			indata.close();
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(indata);
			if (outdata != null) {
				outdata.flush();
				outdata.close();
			}
		}
		return true;
		
	}
	
	public boolean deleteWDSNS(File in, File out) {
		BufferedReader indata = null;
		PrintWriter outdata = null;
		boolean startWDSN = false;
		try {
			indata = new BufferedReader(new FileReader(in));
			outdata = new PrintWriter(new OutputStreamWriter(new FileOutputStream(out), "UTF-8"));
			String buf = null;
			while ((buf = indata.readLine()) != null && 
						buf.length() > 0 &&
				       buf.charAt(0) != 0x1a ) { 
				// The WDSNS test comes first, so a WDSNS line right after a skipped block keeps
				// skipping; any other unindented line ends the block and is itself copied.
				if (buf.startsWith("WDSNS")) {
					startWDSN = true;
				} else if (startWDSN && !buf.startsWith("   ")) { 
					startWDSN = false;
				} 
				if (!startWDSN) {
					outdata.println(buf);
				}
			}
			indata.close();
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(indata);
			if (outdata != null) {
				outdata.flush();
				outdata.close();
			}
		}
		return true;
		
	}
	
	public boolean deleteWRKRS(File in, File out) {
		BufferedReader indata = null;
		PrintWriter outdata = null;
		boolean startWRKRS = false;
		try {
			indata = new BufferedReader(new FileReader(in));
			outdata = new PrintWriter(new OutputStreamWriter(new FileOutputStream(out), "UTF-8"));
			String buf = null;
			while ((buf = indata.readLine()) != null && 
						buf.length() > 0 &&
				       buf.charAt(0) != 0x1a ) { 
				// Same block logic as deleteWDSNS with the WRKRS prefix: the WRKRS line and its
				// indented continuation lines are dropped.
				if (buf.startsWith("WRKRS")) {
					startWRKRS = true;
				} else if (startWRKRS && !buf.startsWith("   ")) { 
					startWRKRS = false;
				} 
				if (!startWRKRS) {
					outdata.println(buf);
				}
			}
			indata.close();
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(indata);
			if (outdata != null) {
				outdata.flush();
				outdata.close();
			}
		}
		return true;
		
	}
	
	/**
	 * Delete all I/O data (BCU, BCUT, ACT, PATH) starting from the BCU record
	 * @param in
	 * @param out
	 * @return
	 */
	public boolean deleteIO(File in, File out)  {
		BufferedReader indata = null;
		PrintWriter outdata = null;
		try {
			indata = new BufferedReader(new FileReader(in));
			outdata = new PrintWriter(new OutputStreamWriter(new FileOutputStream(out), "UTF-8"));
			String buf = null;
			// Everything from the first line starting with "BCU" to the end is dropped, including
			// any later lines of other types; "BCUT..." lines also match this prefix.
			while ((buf = indata.readLine()) != null && 
						buf.length() > 0 &&
				       buf.charAt(0) != 0x1a && 
				       !buf.startsWith("BCU")) {
				outdata.println(buf);
			}
			indata.close();
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(indata);
			if (outdata != null) {
				outdata.flush();
				outdata.close();
			}
		}
		return true;
	}
	
	/**
	 * Delete all tape related I/O data starting from the BCUTS record
	 * @param in
	 * @param out
	 * @return
	 */
	public boolean deleteTape(File in, File out)  {
		BufferedReader indata = null;
		PrintWriter outdata = null;
		try {
			indata = new BufferedReader(new FileReader(in));
			outdata = new PrintWriter(new OutputStreamWriter(new FileOutputStream(out), "UTF-8"));
			String buf = null;
			// Copying stops at the first line starting with "BCUTS"; earlier BCU lines are kept.
			while ((buf = indata.readLine()) != null && 
						buf.length() > 0 &&
				       buf.charAt(0) != 0x1a && 
				       !buf.startsWith("BCUTS")) {
				outdata.println(buf);
			}
			indata.close();
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(indata);
			if (outdata != null) {
				outdata.flush();
				outdata.close();
			}
		}
		return true;
	}
	
	/**
	 * Closes a reader and ignores any IOException from closing, for use in finally blocks.
	 */
	private static void closeQuietly(BufferedReader reader) {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}
	
	/**
	 * Returns the status left by the last runit, including cancellations.
	 */
	public String getMessage() {
		return statusMsg;
	}
	
}
