/*
 * Decides whether a proposed LPAR host replaces the configuration's current host, asking the user
 * through modal dialogs when the new host lacks resources or does not support the SCP versions of
 * some partitions. The four-argument constructor runs validateConfiguration at once, and that may
 * show up to three dialogs in turn: the resource warning, the SCP conversion prompt, and a final
 * notice about partitions unchecked for an unsupported SCP. An accepted change is applied by
 * copying newHost's details into the configuration's existing host object rather than replacing
 * that object.
 */
package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.loadsave.SaveBasicModeStudy;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ValidateLPARHostConfiguration {
	private Study study;
	private LPARConfig lpConfig;
	/**
	 * This is the configuration's own host, changed in place through copyLPARHostDetails, and
	 * newHost is the source of each copy.
	 */
	private LPARHostDetail lpHost;
	private LPARHostDetail newHost;
	private JFrame parent;
	
	/** This method returns copyright information */
	static String copyright() {
		return "\n\n(C) Copyright Acme Systems 2002, 2025.\n\n";
	}
	
	/**
	 * All validation and dialogs run inside this constructor, so it returns only after the user
	 * has answered them.
	 */
	public ValidateLPARHostConfiguration (Study study, LPARConfig lpConfig, LPARHostDetail newHost, JFrame parent) {
		this.study = study;
		this.lpConfig = lpConfig; 
		this.lpHost = lpConfig.lpHost();
		this.newHost = newHost;
		this.parent = parent;
		
		validateConfiguration();
	}

	/**
	 * Stores the same state but runs no validation, and it leaves newHost null.
	 */
	public ValidateLPARHostConfiguration (Study study, LPARConfig lpConfig, JFrame parent) {
		this.study = study;
		this.lpConfig = lpConfig; 
		this.lpHost = lpConfig.lpHost();
		this.parent = parent;
	}
	
	private void validateConfiguration () {
	    boolean hostValid = newHost.verifyConfiguration();
	    boolean unsupportedZOSPartitions = lpConfig.unsupportedZOSPartitions(newHost);
	    boolean unsupportedZVMPartitions = lpConfig.unsupportedZVMPartitions(newHost);
	    // Stays -1 when the host is valid, so the rslt < 2 test below still lets the SCP prompt
	    // appear.
	    int rslt = -1;
	    if (hostValid && (!unsupportedZOSPartitions) && (!unsupportedZVMPartitions)) {
	      lpHost.copyLPARHostDetails(newHost);
	    } else {
	      // When the SCP prompt follows, the host is copied only if Convert is chosen there.
	      if (!hostValid)
	        rslt = displayInsuffcientHostResources(!(unsupportedZOSPartitions || unsupportedZVMPartitions));
	      // The values 0, 1 and -1 (dialog closed) all go on to the SCP prompt, and only Cancel
	      // (2) skips it.
	      if (rslt < 2) {
	        if (unsupportedZOSPartitions || unsupportedZVMPartitions) 
	          displayUnsupportedZOSZVMPartitions(unsupportedZOSPartitions,unsupportedZVMPartitions);
	      }      
	    }
	    // Runs on every path, including after Cancel, so whether the notice appears depends only
	    // on what this call reports.
	    if (lpConfig.uncheckUnsupportedPartitions())        // uncheck unsupported partitions
	      displayUnsupportedPartitionDefinition();
	}
	
	private void displayUnsupportedZOSZVMPartitions(boolean unsupportedZOSPartitions, boolean unsupportedZVMPartitions) {
		Object[] options = { "Convert", "Cancel" };
		StringBuffer str = new StringBuffer();
		str.append("Acme Systems zPCR supports SCP versions in partitions for both z/OS and z/VM.  The version is used to enforce\n");
		str.append("processor support and partitioning rules; the version does not affect capacity results.\n\n");
		str.append("The LPAR host is being changed to a family that does not support the SCP version currently defined\n");
		str.append("to one or more partitions.  To continue, it must be changed to a supported version.\n\n");
		str.append("To proceed, click ... \n\n");
		str.append("    \"Convert\" which will\n");
		str.append("          1) Change unsupported SCP versions to a default version that is supported\n");
		str.append("          2) Continue with the new LPAR host\n\n");
		str.append("    \"Cancel\" which will\n");
		str.append("          1) Retain the previous LPAR host with SCP versions previously defined\n");
		str.append("          2) Continue with the original LPAR host\n\n");
		
		// Returns the chosen index, or -1 when the dialog is closed; like Cancel, that leaves the
		// host and SCP versions untouched.
		int rslt = JOptionPane.showOptionDialog(parent, str.toString(), "Notice concerning LPAR Host Change", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		switch (rslt) {
		case (0)  :													// option = Convert SCP version
			if (unsupportedZOSPartitions)
				lpConfig.convertAllZOSPartitions(newHost);
			if (unsupportedZVMPartitions)
				lpConfig.convertAllZVMPartitions(newHost);
			// Copying follows the conversions, and each conversion is applied only for the family
			// flagged as unsupported.
			lpHost.copyLPARHostDetails(newHost);
			break;
		case (1) :													// option = Cancel
		default  :
		}
	}
	
	/**
	 * Returns the chosen option index (0 Continue, 1 Save Study and Continue, 2 Cancel, -1
	 * closed); validateConfiguration uses it to decide whether to show the SCP prompt.
	 * copyHost is false when the SCP prompt follows and copies the host on Convert.
	 */
	private int displayInsuffcientHostResources(boolean copyHost) {
		StringBuffer str = new StringBuffer();
		Object[] options = { "Continue", "Save Study and Continue", "Cancel" };
		str.append("The LPAR Host selected will cause one or more partition definitions to become invalid. \n");
		str.append("Partitions can become invalid because ...\n");
		str.append("     Partition logical CPs are greater than the real CPs available to it.\n");
		str.append("     CP types (GP, zAAP,, zIIP, IFL, or ICF) that were assigned are no longer available.\n");
		str.append("     The LPAR host supports less partitions than are defined.\n");
		str.append("Partitions that become invalid will be excluded until corrected manually or deleted.\n\n");
		str.append("To proceed, click... \n");
		str.append("\"Continue\" to change the LPAR host. \n");
		str.append("\"Save Study and Continue\" and then change the LPAR host. \n");
		str.append("\"Cancel\" to proceed with no changes. \n\n");
		int rslt = JOptionPane.showOptionDialog(parent, str.toString(), "Warning concerning specified LPAR Host", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		switch (rslt) {
		
		case (0)  :													// option = Continue
			if (copyHost)
				lpHost.copyLPARHostDetails(newHost);
			break;
		case (1)  :													// option = Save Study and Continue
				lpConfig.setValid(true);    				// mark valid while the study is saved
				new SaveBasicModeStudy(study, lpConfig, parent, true);
				lpConfig.setValid(false);                                    // mark invalid again after saving
			// Copying comes after the save call, so the host changes only once that call returns.
			if (copyHost)
				lpHost.copyLPARHostDetails(newHost);
			break;
		case (2) :													// option = Cancel
		default  :
		}
		return rslt;

	}

	/**
	 * Only informs the user, because the partitions were already unchecked before this dialog is
	 * shown.
	 */
	private void displayUnsupportedPartitionDefinition() {
		StringBuffer str = new StringBuffer();
		str.append("The LPAR Host selected will cause one or more partition definitions to become invalid. \n");
		str.append("Partitions can become invalid because ...\n");
		str.append("     The LPAR host doesn't support the SCP assigned to a partition with dedicated GP CPs.\n\n");
		str.append("Partitions that become invalid will be excluded until corrected manually or deleted.\n\n");
		str.append("To proceed, click OK\n\n");
		
		JOptionPane.showMessageDialog(parent, str.toString(),"Notice Concerning LPAR Host Change", JOptionPane.WARNING_MESSAGE);
	}

}
