/*
 * Checks a loaded study's LPAR inputs for host and partition errors, fixing some fields in place
 * as it goes. All work runs from the constructor: host CP counts are checked first, the host model
 * is resolved and its capacity checked only if those counts pass, and then every partition is
 * checked in turn. Failures set numeric error codes on the shared LPARInputs object and also add
 * formatted text blocks to configurationErrors. If any block exists, all of them are written to a
 * file and fileInError reports true.
 */
package com.ibm.cpstools.zpcr.loadsave;

import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARInputs;
import com.ibm.cpstools.zpcr.model.LPHost;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.SCPDetail;
import com.ibm.cpstools.zpcr.model.TranslateProcessorDetail;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;

/*
 * NAME: ValidateExternalStudy.java
 * 
 * DESCRIPTION:  This file is used to do basic validation of the study file being loaded
 * 
 * 
 */
class ValidateExternalStudy {

	static String copyright() { return "\n\n(C) Copyright Example Vendor 2002, 2025.\n\n"; }

	/**
	 * Holds one formatted text block per failing host or partition check; an empty list means the
	 * study passed.
	 */
	private ArrayList<String> configurationErrors = new ArrayList<>(20);
	private LPARInputs lpIN;
	private LoadStudyMessages lsm = new LoadStudyMessages();
	private String studyFilename;
	/**
	 * Copied once at construction and used to bound every per-partition loop, so each
	 * per-partition array must hold at least this many entries.
	 */
	private int partitions;
	
	protected ValidateExternalStudy(String studyFile, LPARInputs lpARInputs ) {
		studyFilename = studyFile;
		lpIN = lpARInputs;
		partitions = lpARInputs.partitions;
		
		// Host model resolution and the capacity check run only when every CP count is
		// non-negative and their total is at least 1; otherwise formatHostEntry has already
		// recorded the host error.
		if (validateHostCPs()) {
			validateHostDefinition();
		}
		validatePartitionDefinitions();
		
		if (configurationErrors.size() > 0) {
			try {
				// A failed write is only reported on standard error; the messages stay in the
				// list, so fileInError still returns true.
				writeOutConfigurationErrors();
			} catch (Exception eX) {
				System.err.println("Unable to write configuration.errors for study file " + studyFilename + ": " + eX);
			}
		}
	}
	
	protected boolean fileInError() {
		return (configurationErrors.size() > 0);
	}

	private void validateHostDefinition() {
		boolean rc = false;

		if (lpIN.targetProcessor == null) { 			// Error condition
			configurationErrors.add("Host Tag missing or incomplete");
		} else {
			String familyKey = LPHost.getFamilyKey(lpIN.targetProcessor);
			// The tag forms are tested in order, so a tag with '/' at index 8 always takes the
			// first branch even if it is long enough for a later one.
			if (familyKey != null && FamilyKeys.externalStudyFileSupported(familyKey)) { // Error-check Model type first

				if (lpIN.targetProcessor.length() > 9 && lpIN.targetProcessor.substring(5, 6).matches("[A-Z]") && lpIN.targetProcessor.substring(8, 9).equals("/")) {
					// Host tag of the form <hw model>/<sw model>
					String hwModel = lpIN.targetProcessor.substring(0, 8);
					// Example: the tag "1234-A01/7" has length 10, 'A' at index 5 and '/' at index
					// 8, giving hwModel "1234-A01" and swModel "700".
					String swModel = lpIN.targetProcessor.substring(9, 10) + "00";
					TranslateProcessorDetail td = FamilyKeys.translateProcessorDetailBasedOnHWModelType(hwModel,swModel,null);
					lpIN.targetProcessor = td.zpcrHardwareModel();
					rc = true;
				} else if (lpIN.targetProcessor.length() > 16 && lpIN.targetProcessor.substring(5, 6).matches("[A-Z]") && lpIN.targetProcessor.substring(15, 16).equals("/")){
					// Host tag with a two-digit max PU count
					String hwModel = lpIN.targetProcessor.substring(0, 8);
					// With '/' at index 15, characters 12 and 13 are read as a two-digit max PU
					// count and character 16 as the software model digit.
					String maxPUs =  lpIN.targetProcessor.substring(12, 14);
					String swModel = lpIN.targetProcessor.substring(16, 17) + "00";
					TranslateProcessorDetail td = FamilyKeys.translateProcessorDetailBasedOnHWModelType(hwModel,swModel,maxPUs);
					lpIN.targetProcessor = td.zpcrHardwareModel();
					rc = true;
				} else if (lpIN.targetProcessor.length() > 15 && lpIN.targetProcessor.substring(5, 6).matches("[A-Z]") && lpIN.targetProcessor.substring(14, 15).equals("/")){
					// Host tag with a one-digit max PU count
					String hwModel = lpIN.targetProcessor.substring(0, 8);
					// With '/' at index 14, only character 12 is read as the max PU count and
					// character 15 as the software model digit.
					String maxPUs =  lpIN.targetProcessor.substring(12, 13);
					String swModel = lpIN.targetProcessor.substring(15, 16) + "00";
					TranslateProcessorDetail td = FamilyKeys.translateProcessorDetailBasedOnHWModelType(hwModel,swModel,maxPUs);
					lpIN.targetProcessor = td.zpcrHardwareModel();
					rc = true;
				} else {
					// CASE: HOST tag is for the processor based on maxCPs
					TranslateProcessorDetail td = FamilyKeys.translateProcessorDetailBasedOnMaxCPs(lpIN.targetProcessor,CInteger.toString(lpIN.traditionalCPs+lpIN.zaaps+lpIN.ziips+lpIN.ifls+lpIN.icfs));
					// Any other tag of a supported family is resolved from the total of all five
					// CP counts, passed as a string.
					lpIN.targetProcessor = td.zpcrHardwareModel();
					rc = true;
				}
			}
		}
		
		// rc is true only when the tag's family supports external study files; the capacity check
		// then uses the translated model name.
		if (rc) {
			int cpsDefined = lpIN.traditionalCPs+lpIN.zaaps+lpIN.ziips+lpIN.ifls+lpIN.icfs;
			if (cpsDefined > LPHost.getAvailableCPs(lpIN.targetProcessor)) {
				configurationErrors.add("More real CPs defined than can be accomodated on the host specified");
			}	
		} else if (!rc) {
			configurationErrors.add("Unsupported Host processor specified; It must be a z9 or above (2094, 2096, 2097, 2098, 2817, 2827)");
		}
	}
	
	private boolean validateHostCPs() {
		// Each failing check overwrites hostErrorCode, so the last failure wins. Example: 4 CPs,
		// -1 zIIPs and -2 IFLs set -10 and then -11, and the total of 1 passes the final check,
		// leaving -11.
		boolean rc = true;
		if (lpIN.traditionalCPs < 0) {
			lpIN.hostErrorCode = -8;
			rc = false;
		}
		if (lpIN.zaaps < 0 ) {
			lpIN.hostErrorCode = -9;
			rc = false;
		}
		if (lpIN.ziips < 0) {
			lpIN.hostErrorCode = -10;
			rc = false;
		}
		if (lpIN.ifls < 0) {
			lpIN.hostErrorCode = -11;
			rc = false;
		}
		if (lpIN.icfs < 0) {
			lpIN.hostErrorCode = -12;
			rc = false;
		}
		if ((lpIN.traditionalCPs+lpIN.zaaps+lpIN.ziips+lpIN.ifls+lpIN.icfs) < 1) {
			lpIN.hostErrorCode = -14;
			rc = false;
		}		
		
		if (!rc) {
			formatHostEntry();
		}
		
		return rc;
	}
	
	private void validatePartitionDefinitions() {
		
		// Within one partition the checks run in a fixed order, and a later check overwrites an
		// earlier error code.
		for (int i=0;  i < partitions; i++) {
			validatePartitionName(i);
			validateSCP(i);
			validateWorkload(i);
			// If things are fine, continue (types 3 and 4 are zAAP and zIIP partitions):
			if ((lpIN.errorCode[i] == 0) && (!(lpIN.type[i] == 3 || lpIN.type[i] == 4 ))) {
				// The LCP check needs a usable SCP name, so it runs only while the error code is
				// still 0.
				validateLCPs(i);
			}
			// Weights are checked even after an earlier error, so -5 can replace a previous code.
			validateWeights(i);
			
		}
		
		// For all errors, store the error messages
		storePartitionErrors();
		
	}


	private void validatePartitionName(int index) {
		// A name longer than eight characters marks the partition with -1.
		if ((lpIN.name == null) || (lpIN.name[index].length() > 8)) {
			lpIN.errorCode[index] = -1;
		}
	}

	private void validateSCP(int index) {
		// ICF partitions always run CFCC
		if (lpIN.type[index] == 2) {
			// Setting CFCC before the check below means ICF partitions never fail with -2.
			lpIN.scp[index] = "CFCC";
		}
		// Partitions of types 3 and 4 are exempt from the SCP requirement.
		if ((lpIN.type[index] != 3 && lpIN.type[index] != 4) && 
				((lpIN.scp[index] == null) || (lpIN.scp[index].equals("unknown")))) {
			lpIN.errorCode[index]= -2;
		}		
	}

	private void validateWorkload(int index) {
		if (lpIN.workloadName[index] != null) {
			// A workload already set in the file is flagged with -3; only an empty workload gets a
			// default.
			lpIN.errorCode[index] = -3;
		} else {
			// This is the "Average" workload within the SCP specified:
			
			if (lpIN.scp[index] != null && lpIN.scp[index].equals("z/VSE")) 
			{
				// An SCP that matches none of the names below leaves the workload null, and
				// formatPartition then omits the workload line.
				lpIN.workloadName[index] = "Average/VS";
			} 
			else if (lpIN.scp[index] != null && lpIN.scp[index].startsWith("z/VM")) {
				lpIN.workloadName[index] = "Average/LV";
			} 
			else if (lpIN.scp[index] != null && lpIN.scp[index].equals("Linux")) {
				lpIN.workloadName[index] = "Average/L";
			} 
			else if (lpIN.scp[index] != null && lpIN.scp[index].equals("KVM")) { 
				lpIN.workloadName[index] = "Average/K";
			}
			else if (lpIN.scp[index] != null && lpIN.scp[index].equals("zAware")) {
				lpIN.workloadName[index] = "zAware";
			}
			else if (lpIN.scp[index] != null && lpIN.scp[index].equals("zACI")) {
				lpIN.workloadName[index] = "zACI";
			}
			else if (lpIN.scp[index] != null && lpIN.scp[index].equals("SSC")) {
				lpIN.workloadName[index] = "SSC";
			}
			else if (lpIN.scp[index] != null && lpIN.scp[index].equals("CFCC")) {
				lpIN.workloadName[index] = "CFCC";
			}
		}
	}

	private void validateLCPs(int index) {
			// Any text from the last '*' onward is dropped before the lookup, so "ABC*1" is looked
			// up as "ABC".
			SCPDetail scp = LPSCP.getSCPDetail((lpIN.scp[index].contains("*")) ? lpIN.scp[index].substring(0, lpIN.scp[index].lastIndexOf("*")) : lpIN.scp[index]);		
			String familyKey = LPHost.getFamilyKey(lpIN.targetProcessor);
			String familyName = FamilyKeys.findFamilyShortNameByKey(familyKey);
	 
			// A positive SMT benefit selects the SMT-aware LCP limit for this SCP and host family.
			boolean smtUsed = lpIN.smtBenefit[index] > 0.0f;
			try {
				// Valid LCP counts run from 1 up to the SCP's maximum for the host family.
				if (lpIN.numberOfLCPs[index] < 1 || lpIN.numberOfLCPs[index] > scp.getMaxLCPs(familyName, smtUsed)) {
					lpIN.errorCode[index]= -4;
				}
			} catch (Exception ex) {
				// Any failure while looking up the limit, such as a missing SCP detail, is treated
				// as an LCP error.
				lpIN.errorCode[index] = -4;
			}
	}
	
	private void validateWeights(int index) {

		// Weights are not checked for lpMode 0
		if (lpIN.lpMode[index] ==  0 || lpIN.lpMode[index] ==  0) {
			return;
		} else if (lpIN.weight[index] < 1 || lpIN.weight[index] > 1000) {
			lpIN.errorCode[index] = -5;
		}
	}
	
	private void storePartitionErrors() {
		for (int i = 0; i < partitions; i++) {
			// Only partitions with a negative error code produce a text block, so codes from
			// different checks share one message path.
			if (lpIN.errorCode[i]<0) {
				formatPartition(i);
			}
		}
	}
	
	private void formatHostEntry() {
		StringBuffer str = new StringBuffer(100);
		
		str.append("Host Definition: ");
		str.append("\n");
		str.append("General Purpose CPs: ");
		// A negative count is shown as its stored error text instead of the number.
		str.append((lpIN.traditionalCPs < 0) ? getHostErrorMessage("GPCPs") : lpIN.traditionalCPs);
		str.append("\n");
		str.append("zAAPs: ");
		str.append((lpIN.zaaps < 0) ? getHostErrorMessage("zAAPCPs") : lpIN.zaaps);
		str.append("\n");
		str.append("zIIPs: ");
		str.append((lpIN.ziips < 0) ? getHostErrorMessage("zIIPCPs") : lpIN.ziips);
		str.append("\n");
		str.append("IFLs: ");
		str.append((lpIN.ifls < 0) ? getHostErrorMessage("IFLCPs") : lpIN.ifls);
		str.append("\n");
		str.append("ICFs: ");
		str.append((lpIN.icfs < 0) ? getHostErrorMessage("ICFCPs") : lpIN.icfs);
		str.append("\n");
		str.append("Error Message: ");
		// The message comes from the final hostErrorCode, so only the last failing host check is
		// described.
		str.append(lsm.getExternalErrorMessage(lpIN.hostErrorCode));
		str.append("\n");
		
		configurationErrors.add(str.toString());	
	}
	
	private void formatPartition(int index) {
		StringBuffer str = new StringBuffer(100);
		
		str.append("Partition Type: ");
		// Any type other than 0 to 4 prints an empty label.
		str.append((lpIN.type[index] == 0)  			? "General Purpose: " :
				   (lpIN.type[index] == 3)  		? "zAAP: " : 
				   (lpIN.type[index] == 4)  		? "zIIP: " :
				   (lpIN.type[index] == 1)  			? "IFL: " :
				   (lpIN.type[index] == 2) 			? "ICF: " : "");
		str.append("\n");
		str.append("Partition Name: ");
		str.append(lpIN.name[index]);
		str.append("\n");
		str.append("SCP: ");
		str.append(lpIN.scp[index]);
		str.append("\n");
		if (lpIN.workloadName[index] != null) {
			str.append("Workload: ");
			str.append(lpIN.workloadName[index]);
			str.append("\n");
		}
		
		str.append("LCPs: ");
		// Negative LCP and weight values are shown as stored error text instead of the raw number.
		str.append((lpIN.numberOfLCPs[index] < 0) ? getPartitionErrorMessage("LCPs",index) : lpIN.numberOfLCPs[index]);
		str.append("\n");
		str.append("Weight: ");
		str.append((lpIN.weight[index] < 0) ? getPartitionErrorMessage("Weight",index) : lpIN.weight[index]);
		str.append("\n");
		str.append("Capping: ");
		str.append(lpIN.capping[index]);
		str.append("\n");
		str.append("ABS Capping: ");
		str.append(lpIN.absCapping[index]);
		str.append("\n");
		str.append("SMT Benefit: ");
		str.append(lpIN.smtBenefit[index]);
		str.append("\n");
		str.append("Measured SMT Benefit: ");
		str.append(lpIN.smtBenefitMeasured[index]);
		str.append("\n");
		str.append("Include: ");
		str.append(lpIN.includeInStudy[index]);
		str.append("\n");
		str.append("Error Message: ");
		str.append(lsm.getExternalErrorMessage(lpIN.errorCode[index]));
		str.append("\n");
		
		configurationErrors.add(str.toString());	
	}

	private String getHostErrorMessage(String fieldName) {
		String key = fieldName;
		// Host errors are keyed by the field name alone, for example "GPCPs".
		return lpIN.lparErrors.get(key);
	}
	
	private String getPartitionErrorMessage(String fieldName, int index){
		// Partition errors are keyed as "name:field", for example "PART1:LCPs".
		String key = lpIN.name[index] + ":" + fieldName;
		return lpIN.lparErrors.get(key);
	}
	
	private void writeOutConfigurationErrors() throws Exception {
		// The file name has no directory, so it is written to the current working directory,
		// replacing any earlier file there.
		PrintWriter pw = new PrintWriter(new FileOutputStream("configuration.errors"));
		pw.println("The following errors were found in the study file: " + studyFilename);
		for (String error : configurationErrors) {
			pw.println(error);
		}
		pw.close();
	}
}
