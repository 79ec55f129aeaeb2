package com.ibm.cpstools.zBNA.Parser;

import com.ibm.cpstools.utils.MessageLog;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MCCache;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

/**
 * class to input a single EDF file
 */
public class EDFFileInputter {
	/**
	 * A one-element array, because loadAFile takes an array of files.
	 */
	private File[] edfFiles = new File[1];
	public zOSBatchNetAnalyzer parent;
	private boolean skipBigErrors;
	JProgressBar jpb;

	/**
	 * constructor - stores the input file and settings
	 * 
	 * @param edfFile
	 *            - File object for the input file
	 * @param parent
	 *            - zOSBNA calling parent
	 */
	public EDFFileInputter(File edfFile, zOSBatchNetAnalyzer parent, boolean skipBigErrors) {
		this.edfFiles[0] = edfFile;
		this.parent = parent;
		this.skipBigErrors = skipBigErrors;
		jpb = new JProgressBar();
	}

	/**
	 * public method which is called to load the data
	 */
	public boolean run() {
		// Each run installs a new Model, MessageLog and MCCache on cc before loading.
		parent.bnaData.cc.setMainFrame(parent.mainFrame);
		Model model = new Model();
		parent.bnaData.cc.setModel(model);
		parent.bnaData.cc.setMl(new MessageLog(4, 4));
		MCCache mcc = new MCCache(parent.bnaData.cc);
		parent.bnaData.cc.setMCC(mcc);

		// The first missing file shows an error dialog and stops the load before anything is read.
		for (File edfFile : this.edfFiles)
			if (!edfFile.exists()) {
				JOptionPane.showMessageDialog(parent.mainFrame, "Input file: " + edfFile + " not found.", "IBM zBNA",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

		return CP2KFrameFileManager.loadAFile(parent.bnaData.cc, this.edfFiles, parent.mainFrame, false, false,
				skipBigErrors);
	}

}
