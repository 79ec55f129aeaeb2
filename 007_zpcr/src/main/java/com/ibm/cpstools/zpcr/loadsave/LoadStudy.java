package com.ibm.cpstools.zpcr.loadsave;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.advancedmode.LPARConfigurationControlWindow;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARInputs;
import com.ibm.cpstools.zpcr.model.LPHost;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.xml.XMLParser;
import com.ibm.cpstools.zpcr.xml.XMLStudy;

import java.awt.Cursor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
* Provides various study file loading methods.  The constructor is protected so that
* only classes in loadsave can create LoadStudy objects.
*/
public class LoadStudy {
	static String copyright() {
		return("\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n");
	}

	protected JFrame fr;				// calling frame
	protected LPARInputs lpIN; 			// current LP input
	protected String section; 			// current section
	protected String[] elements = new String[50]; 	// current element in an element-value pair
	protected String[] values = new String[50];  	// current value in an element-value pair
	protected String[] updatedWorkloads;
	protected int[]updatedSCPTypes;
	protected int entries;				// index of the last element-value pair
	protected boolean validValue;			// element-value presence in current line
	protected boolean lparConfigPresent;
	protected boolean zpcrVersionPresent;
	protected boolean studyFileVersionPresent;
	protected boolean lsprVersionPresent;
	protected boolean zaapPartitionsPresent;
	protected boolean ziipPartitionsPresent;
	protected boolean iflPartitionsPresent;
	protected boolean icfPartitionsPresent;
	protected boolean cpumfDataPresent = false;
	protected boolean corruptStudy;
	protected boolean zpcrVersion41 = true;
	protected boolean zpcrVersion6 = true;
	protected boolean zpcrVersion968 =true;
	protected boolean combinedOS390View;
	protected boolean unsupportedStudy;
	protected boolean unsupportedDefinitions;
	protected boolean unsupportedZPCRVersion = true;
	protected boolean externalVersion;
	protected boolean unsupportedStudyFileVersion = true;
	protected boolean unsupportedExternalVersion;
	protected boolean unsupportedLegacyStudy;
	protected boolean unsupportedUserMix;
	protected boolean unsupportedAdvancedModeStudy;
	protected boolean advancedModeStudy;
	protected boolean basicdModeStudy;
	protected Cursor hourGlass = new Cursor(Cursor.WAIT_CURSOR);
	protected Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	protected boolean migrateLPARDetailWithUserMix;
	protected boolean migrateRefCPU;
	protected boolean migrateRefCPUSF;
	protected boolean zos18TableView;
	protected  boolean error;
	protected int tableView;
	protected int zpcrVersionSupported = 4;
	protected boolean contemporaryLPARView = true;
	protected String zPCRVersion;
	protected String fileName;
	protected String studyMode;
	protected String localeCountry;
	protected String localeLanguage;
	protected Locale locale;
	protected Study study;
	protected StudyFiles sf;
	protected Processors processors;
	protected LPARConfigurations lpConfigurations;
	protected ArrayList<SCPWorkloadConversion>partitions;

	protected ArrayList<String>names = new ArrayList<String>();
	protected ArrayList<String>processorName = new ArrayList<String>();
	protected ArrayList<LPARInputs> lparInputs = new ArrayList<LPARInputs>();
	protected Set<String>rejectedUserMixes = new HashSet<String>();

	protected XMLParser xml;

	protected String[] migrationMessages = {"++ LPAR configuration reference-CPU reset to 2084-301 with scaling-factor of 1.00.\n",
											"++ CB-S workload removed (LPAR config and/or (z/OS-1.6, z/OS-1.8 or z/OS-1.9) LSPR SI table)\n",
											"++ EAS-DB workload removed (LPAR config and/or (z/OS-1.9, z/OS-1.8 or z/OS-1.6) LSPR SI table)\n",
											"++ CB-J workload removed (LPAR config and/or (z/OS-1.9 or z/OS-1.8) LSPR SI table)\n",
											"++ CMS1 workload removed LPAR config\n",
											"++ User-Mix workload removed (LPAR config and/or (z/OS-1.9 or z/OS-1.8) LSPR SI table)\n"};
	protected static final int GLOBAL_DESCRIPTIONS = 0;

	// Offsets from average for predefined workloads
	protected final float[]suggestedWorkloadOffsets = {0f, 35.25f, 47.00f};
	protected final String[]predefinedWorkloads = {"Average","Avg-High", "High"};

    // fields for supporting properties listener
    protected PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    /**
    * Creates a study loader.  The singleton StudyFiles object is retrieved here.
    * @param study Study object to be set
    * @param fr main Frame object
    * @param fileName name of study file to be loaded
    */
    protected LoadStudy(Study study, JFrame fr, String fileName) {
		this.study = study;
		this.fr = fr;
		this.fileName = fileName;
		lpIN = new LPARInputs();
		partitions = new ArrayList<SCPWorkloadConversion>();
		processors = study.getProcessors();
		lpConfigurations = study.lparConfigurations();
		// retrieve the singleton StudyFiles object
		sf = StudyFiles.getSingleton(null);

		lpIN.initialize(390);
        // add listener references
		if (fr instanceof LPARConfigurationControlWindow) {
			addPropertyChangeListener((LPARConfigurationControlWindow)fr);
			}
		}

	// Sets up a fresh LPARInputs object. 
	protected LPARInputs getNextLPInput() {
		LPARInputs lpIN = new LPARInputs();
		lpIN.initialize(390);
		return lpIN;
		}

	// Saves the specified LPARInputs object.
	protected void saveLPARInput(LPARInputs lpIN) {
		lparInputs.add(lpIN);
		}

	// Returns the LPARInputs object at the specified index.
	protected LPARInputs getLPARInput(int index) {
		// Indexes follow the order in which saveLPARInput was called.
		return(lparInputs.get(index));
		}

	// Returns the type of zOS table being presented by zPCR.
	protected int tableView() {
		return tableView;
		}

	// Returns true if zPCR is presenting contemporary level of zOS tables.
	protected boolean contemporaryLPARView() {
		return contemporaryLPARView;
		}

	// Returns true if the User Mix is among the rejected User Mixes
	protected boolean duplicateUserMix(String workloadName) {
		// The test is exact and case-sensitive against the names added to rejectedUserMixes.
		return rejectedUserMixes.contains(workloadName);
		}

	protected void indicateLoadingStudy() { fr.setCursor(hourGlass); }

	protected void indicateLoadDone() { fr.setCursor(defaultCursor); }

	public boolean errorOccured() {
		return error;
		}

	/**
	* Invoked when the checkBox user selection of family name is found in
	* study file
	*/
	protected void processSelectedFamilies() {
		int familySkip = 6;
		// The first six pairs are not family flags. The pair index is passed straight through as
		// the family index, and the loop includes the last pair (entries).
		for (int i=familySkip; i<=entries; i++) {
			study.setProcFamsEnabled(values[i].equals("true"), i);
		}
	}

	/**
	* Invoked when the favorite processors list is found in study file
	*/
	protected void processFavorites() {
		Iterator<ProcessorDetail> i;
		ProcessorDetail processor;
		String model;
		ArrayList<ProcessorDetail> favs = new ArrayList<ProcessorDetail>(entries);

		// Every value is compared with every processor. A model listed twice is added twice, and
		// unknown models are skipped silently.
		for (int j=0; j<=entries; j++) {
			i = processors.getProcessorsIterator();

			while (i.hasNext()) {
				processor = i.next();
				model = processor.getModel();
				if (model.equals(values[j])) {
					favs.add(processor);
					}
				}
		}
		study.saveFavsList(favs);
	}

	/**
	 * Invoked when the reference processor is found in study file
	 * @param lpIN the LPInputs object
	 */
	protected void processSIReferenceProcessor(LPARInputs lpIN) {
		for (int i=0; i<=entries; i++) {
			if (elements[i].equals("FamilyName")) {
				lpIN.refFamilyName = values[i];
				}
			else if (elements[i].equals("Name")) {
				lpIN.siReferenceProcessor = values[i];
				}
			else if (elements[i].equals("ScalingFactor")) {
				try {
					lpIN.siRating = CFloat.toFloat(values[i].trim(),locale);
					}
				catch (ParseException pe) {
					System.out.println("An invalid scaling factor: " + values[i]);
					}
				catch (NumberFormatException ex) {
					System.out.println("An invalid scaling factor: " + values[i]);
					}
				// The raw text is kept even when parsing failed. In that case siRating keeps
				// whatever value it had before.
				lpIN.siScalingFactor = values[i];
				}
			else if (elements[i].equals("ScalingMetric")) {
				StringBuffer metricBuffer = new StringBuffer();
				Iterator<String> nameIterator = names.iterator();
				while (nameIterator.hasNext()) {
					metricBuffer.append(nameIterator.next());
				}
				String metric = metricBuffer.toString();
				// Only names longer than 15 characters are cut, and then to the last 14. For
				// example, a 20-character name keeps characters 6 through 19, while a name of
				// exactly 15 characters is kept whole. "{ITR Ratio}" has 11 characters, so it
				// always reaches the next test uncut.
				metric = metric.length()>15 ? metric.substring(metric.length()-14,metric.length()):metric;
				if (metric.equals("{ITR Ratio}")) {
					metric = "ITRR";
					}
				lpIN.siScalingMetric = metric;
				}
			}

		if (processors.findProcessor(lpIN.siReferenceProcessor) == null) {
			unsupportedDefinitions=true;
			JOptionPane.showMessageDialog(null,
				"The study file was created with IBM zPCR Version "
				+ zPCRVersion
				+ "\n"
				+ " You are currently using IBM zPCR Version "
				+ Study.getZPCRVersion()
				+ "\nThe processor shown below is not supported in this IBM zPCR version"
				+ "\n    SI Reference-CPU: "
				+ lpIN.siReferenceProcessor.trim()
				+ "\n\nPossible solutions:"
				+ "\n1. A newer version of zPCR maybe required"
				+ "\n2. zPCR support for this processor has been discontinued"
				+ "\n3. The processor has not been identifed with a valid name"
				+ "\n\nThe study file cannot be loaded");
				}

		// Only the first character of the file's version is read, so "6.2" gives 6 and "7.5c"
		// gives 7. The SF prompt runs only for files below 7 whose reference CPU was found.
		int zpcrVersion = Integer.valueOf(zPCRVersion.substring(0,1));
		if (!unsupportedDefinitions && zpcrVersion < 7)
			validateReferenceSF();
		}

	/**
	 * Invoked when the LPAR host is found in the study file
 	 * @param lpIN the LPInputs object
	 */
	protected void processHost(LPARInputs lpIN) {
		// verify whether the LP host is currently supported by zPCR
		int entries = XMLStudy.hostTags.length/2;	// 2 arrays of tags/descriptions headers
		// stop at the first missing element
		for (int i=0; i<entries && elements[i] != null; i++) {
			if (elements[i].equals("FamilyName")) {
				lpIN.targetFamilyName = values[i];
			} else if (elements[i].equals("Name")) {
				lpIN.targetProcessor = values[i];

				/*
				 * If we did not identify the processor properly, then we are
				 * presumably in the legacy case where the model has a single
				 * digit letter suffix to indicate the speed.
				 */
				if ((lpIN.targetProcessor.length() <= 10)
						&& !(LPHost.validLPHost(lpIN.targetProcessor))) {
					String model = "";
					String config = "";
					String speed = "";
					if (lpIN.targetProcessor.endsWith("L")) {
						model = lpIN.targetProcessor.substring(0, 4);
						if (lpIN.targetFamilyName.indexOf('/') > 0)
							config = lpIN.targetFamilyName.substring(lpIN.targetFamilyName.indexOf('/') + 1);
						// The speed digit sits 5 from the end. For example, "1234-5678L" with
						// family "F/XYZ" gives "1234-XYZ/500". With no '/' in the family name,
						// config stays empty.
						speed = lpIN.targetProcessor.substring(
								lpIN.targetProcessor.length() - 5,
								lpIN.targetProcessor.length() - 4)
								+ "00";
						lpIN.targetProcessor = model + "-" + config + "/"
								+ speed;
					} else if (!lpIN.targetProcessor.endsWith("00")) {
						model = lpIN.targetProcessor.substring(0, 4);
						if (lpIN.targetFamilyName.indexOf('/') > 0)
							config = lpIN.targetFamilyName.substring(lpIN.targetFamilyName.indexOf('/') + 1);
						// The speed digit sits 3 from the end. For example, "1234-567" with family
						// "F/XYZ" gives "1234-XYZ/500".
						speed = lpIN.targetProcessor.substring(
								lpIN.targetProcessor.length() - 3,
								lpIN.targetProcessor.length() - 2)
								+ "00";

						lpIN.targetProcessor = model + "-" + config + "/"
								+ speed;
					}
					else {
						// Names ending in "00" are left for the family fallbacks below.
						System.err.println("None of the above???");
						}

					// The family fallbacks start again from the name as read (values[i]), not from
					// the rewrite above.
					if (!LPHost.validLPHost(lpIN.targetProcessor)) {
						if (lpIN.targetFamilyName.equals("z990")) {
							model = values[i];
							lpIN.targetProcessor = model+"/"+"300";
							}
						else
						if (lpIN.targetFamilyName.equals("z890")) {
							// model is whatever the branch above set, which is empty if the name
							// ended in "00". The speed is "0" + second-to-last character + "0", so
							// a name ending "X7Z" gives "070".
							speed = "0"+values[i].substring(values[i].length()-2,values[i].length()-1)+"0";
							lpIN.targetProcessor = model+"-A04/"+speed;
							}
						else
						if (lpIN.targetFamilyName.startsWith("z900")) {
							model = values[i].substring(0,4);
							// The speed is the text between '-' and the last character, plus "0".
							// For example, "1234-10C" gives "1234-100/100".
							speed = values[i].substring(values[i].indexOf('-')+1,values[i].length()-1)+"0";
							lpIN.targetProcessor = model+"-"+speed+"/"+ speed;
							}
						else
						if (lpIN.targetFamilyName.equals("z800")) {
							model = values[i].substring(0,4);
							speed = values[i].substring(values[i].indexOf('-')+1,values[i].length());

							// Any speed beginning "00" collapses to "000".
							if (speed.startsWith("00"))
								speed = "000";

							lpIN.targetProcessor = model+"-"+speed+"/"+ speed;
							}
						}
					}
				}
			else if (elements[i].equals("TraditionalCPs") || elements[i].equals("GeneralPurposeCPs")) {
				try {
					// On a bad count, the field name and raw text go into lparErrors and the count
					// is set to -1 as a marker. The loop then carries on.
					lpIN.traditionalCPs = Integer.valueOf(values[i]);
				}
				catch (Exception ex) {
					buildHostError(lpIN, "GPCPs", values[i]);
					lpIN.traditionalCPs = -1;
				}
			}
			else if (elements[i].equals("zAAPCPs")) {
				try {
					lpIN.zaaps =  Integer.valueOf(values[i]);
				}
				catch (Exception ex) {
					buildHostError(lpIN, "zAAPCPs", values[i]);
					lpIN.zaaps = -1;
				}
			}
			else if (elements[i].equals("zIIPCPs")) {
				try {
					lpIN.ziips =  Integer.valueOf(values[i]);
				}
				catch (Exception ex) {
					buildHostError(lpIN, "zIIPCPs", values[i]);
					lpIN.ziips = -1;
				}
			}
			else if (elements[i].equals("IFLCPs")) {
				try {
					lpIN.ifls =  Integer.valueOf(values[i]);
				}
				catch (Exception ex) {
					buildHostError(lpIN, "IFLCPs", values[i]);
					lpIN.ifls =  -1;
				}
			}
			else if (elements[i].equals("ICFCPs")) {
				try {
					lpIN.icfs =  Integer.valueOf(values[i]);
				}
				catch (Exception ex) {
					buildHostError(lpIN, "ICFCPs", values[i]);
					lpIN.icfs =  -1;
				}
			}
			else if (elements[i].equals("GlobalzIIPSMT")) {
				try {
					// The file holds a percentage, so 25 becomes 0.25. Any unparsable value
					// becomes 0 with no error recorded.
					lpIN.globalzIIPSMTBenefit =  Float.valueOf(values[i])/100f;
				}
				catch (Exception ex) {
					lpIN.globalzIIPSMTBenefit =  0.0f;
				}
			}
			else if (elements[i].equals("GlobalIFLSMT")) {
				try {
					lpIN.globalIFLSMTBenefit =  Float.valueOf(values[i])/100f;
				}
				catch (Exception ex) {
					lpIN.globalIFLSMTBenefit =  0.0f;
				}
			}
			else if (elements[i].equals("Reason")) {
				// Unlike the counts above, a non-numeric Reason or PowerSavingMode is not caught.
				// The NumberFormatException leaves this method.
				lpIN.nonStandardConfigurationReasonCode =  Integer.valueOf(values[i]);
			}
			else if (elements[i].equals("PowerSavingMode")) {
				lpIN.powerSavingMode = Integer.valueOf(values[i]);
				}
			else if (elements[i].equals("PowerSavingsView")) {
				lpIN.powerSavingsView =  Boolean.valueOf(values[i]);
			}
		}

		// If study not from an external application presets, test for valid LP host
		if (!externalVersion && !LPHost.validLPHost(lpIN.targetProcessor)) {
			unsupportedDefinitions=true;
			JOptionPane.showMessageDialog(null,
				"The study file was created with IBM zPCR Version "
				+ zPCRVersion
				+ "\n"
				+ " You are currently using IBM zPCR Version "
				+ Study.getZPCRVersion()
				+ "\nThe processor shown below is not supported in this IBM zPCR version"
				+ "\n    LPAR Host: "
				+ lpIN.targetProcessor.trim()
				+ "\n\nPossible solutions:"
				+ "\n1. A newer version of zPCR may be required"
				+ "\n2. zPCR support for this processor has been discontinued"
				+ "\n3. The processor has not been identifed with a valid name"
				+ "\n\nThe study file cannot be loaded");
		}
	}

	private void buildHostError(LPARInputs lpIN, String fieldName, String value) {
		// A second error for the same field replaces the first.
		lpIN.lparErrors.put(fieldName, value);
	}

	/**
	* Invoked when the detailed LPAR workload definitions are found in a study file.
	* Unsupported SCP/workload combinations are renamed to "unknown" and excluded
	* from the study.
	*
	* @param index the partition index
	*/
	protected void migrateDetailedLPARDefinition(int index) {
		/*
		* SCP/workload combinations that are no longer supported.
		* The workload is renamed to "unknown" and
		* excluded from simulation
		*/
		String[][] bypasses = 	{{"z/OS-1.6*","CB-S"},
								 {"z/OS-1.6*","EAS-DB"},
								 {"z/OS-1.8*","CB-S"},
								 {"z/OS-1.8*","CB-J"},
								 {"z/OS-1.8*","EAS-DB"},
								 {"z/OS-1.9*","CB-S"},
								 {"z/OS-1.9*","CB-J"},
								 {"z/OS-1.9*","EAS-DB"},
								 {"z/VM","CMS1"}};

		// The scp tests use equals, so the '*' in these names is a literal character, not a
		// wildcard. The two Mix tests below do not depend on i. Once a name is set to "unknown" it
		// no longer matches, so repeating them on later passes changes nothing.
		for (int i=0; i<bypasses.length; i++) {
			if (lpIN.scp[index].equals(bypasses[i][0])
				&& lpIN.workloadName[index] != null
				&& lpIN.workloadName[index].equals(bypasses[i][1])) {
				lpIN.workloadName[index] = "unknown";
				lpIN.includeInStudy[index] = false;
				break;
				}
			else
			// Exclude User-Mix for pre-z/OS-1.8 SCPs
			if (lpIN.workloadName[index] != null && lpIN.workloadName[index].startsWith("U") && lpIN.workloadName[index].indexOf("Mix")>=0
					&& (lpIN.scp[index].equals("z/OS-1.4*") || lpIN.scp[index].equals("z/OS-1.6*"))) {
				lpIN.workloadName[index] = "unknown";
				lpIN.includeInStudy[index] = false;
			}
			else
			// Exclude unsupported "-Mix" workloads
			if ((lpIN.workloadName[index] != null)
					&& (lpIN.workloadName[index].endsWith("-Mix"))
					&& (!LPWKLD.supportedWorkload(lpIN.workloadName[index]))) {
				lpIN.workloadName[index] = "unknown";
				lpIN.includeInStudy[index] = false;
			}
		}
	}

	/**
	 * Converts a z/VSE workload name by replacing the first "CICS"
	 * with "Online".
	 * @param workload the workload name
	 */
	protected String migrateVSEWorkload(String workload) {
		String[] workloads = {"CICS", "Online"};
		// replaceFirst takes a regular expression, but "CICS" has no special characters, so it
		// matches literally. Only the first occurrence changes: "CICS-CICS" becomes "Online-CICS".
		return workload.replaceFirst(workloads[0], workloads[1]);
	}

	/**
	 * Invoked when the SCP found in a study file must be corrected for
	 * inconsistencies associated with previous zPCR versions. 
	 * @param scpName the name of the SCP to be identified or corrected
	 */
	protected String correctSCPName(String scpName) {
		// Matching is exact, so "z/OS**" and "z/OS" cannot both match. Names not listed are
		// returned unchanged.
		String[][] scpNames = {{"z/OS**", "z/OS-1.4*"}, {"z/OS", LPSCP.defaultZOSSCP()},{"z/VM",LPSCP.defaultZVMSCP()}};

			String updatedName = scpName;

			for (int i=0; i<scpNames.length; i++) {
				if (scpName.equals(scpNames[i][0])) {
					updatedName = scpNames[i][1];
					break;
					}
				}
			return updatedName;
	}

	/**
	 * Invoked to initially set the study title
	 */
	protected void studyID() {
		StringBuffer idBuffer = new StringBuffer();
		Iterator<String> nameIterator = names.iterator();
		while (nameIterator.hasNext()) {
			idBuffer.append(nameIterator.next());
		}
		// The collected text fragments are joined with no separator. The same names list feeds the
		// scaling metric above.
		study.setStudyID(idBuffer.toString());
		}

	/**
	* Invoked when the locale is found in a study file
	*/
	protected void getLocale() {
		// Only the first two pairs are read, so Country and Language must be the first two
		// elements. If either is absent its field stays unset before the Locale is built.
		for (int i=0; i<2; i++) {
			if (elements[i].equals("Country")) {
				localeCountry = values[i] == null ? "" : values[i].trim();
			} else if (elements[i].equals("Language")) {
				localeLanguage = values[i] == null ? "" : values[i].trim();
			}
		}
		// This locale is used when parsing the scaling factor in processSIReferenceProcessor, so
		// it must be set before that section is handled.
		locale = new Locale(localeLanguage, localeCountry);
	}

	protected String getLPMode(int mode) {
		String lpMode;
		// Only 0 means dedicated. Every other value, including negatives, means shared.
		switch (mode) {
			case 0: {
				lpMode = "DED";
				break;
				}
			default: {
				lpMode = "SHR";
				}
			}
		return lpMode;
	}

	/**
	 * Translates the LPAR name in the study file to that
	 * recognized by zPCR
	 */
	protected String translateHostName(String host) {
		return(host);
		}

	/**
	 * Compares the reference CPU SF against the new reference CPU SF.
	 * Shows a message describing the new SF and giving
	 * the user the choice of the old or new SF
	 */
	private void validateReferenceSF() {
		StringBuffer message = new StringBuffer();
		CPSData cpsData = study.getCPSData();
		// The adjusted value is worked out up front so that it can be shown. It replaces siRating
		// only if the user answers Yes.
		float newSF = lpIN.siRating * cpsData.getSIRatio();

		// The prompt appears only when the stored rating exceeds 1.
		if (lpIN.siRating > 1f) {
			message.append(
				"The study file being loaded was created with IBM zPCR Version "
					+ zPCRVersion
					+ "\n"
					+ "You are currently using IBM zPCR Version "
					+ Study.getZPCRVersion()
					+ ", which includes the following changes.\n\n");

			message.append(
				"1. The naming convention for SCPs and workloads has changed,\n");
			message.append(
				"    SCP/workload assignments for partitions will be translated to the new names.\n");
			message.append(
				"    A window showing the SCP/workload translations for each partition will be displayed.\n\n");

			message.append(
				"2.  The typical Reference-CPU scaling-factor has changed from 602 to 593\n");
			message.append(
				"    The scaling-factor found in your study file is: "
					+ CFloat.toString(lpIN.siRating, 2)
					+ "\n");
			message.append(
				"    The adjusted scaling-factor would be: "
					+ CFloat.toString(newSF, 2)
					+ "\n\n");
			message.append(
				"Reply \"Yes\" to apply the adjusted scaling-factor\n");
			message.append(
				"Reply \"No\" to retain the former scaling-factor\n");

			int reply =
				JOptionPane.showConfirmDialog(
					null,
					message.toString(),
					"zPCR Load study",
					JOptionPane.YES_NO_OPTION);

			// This is set once the prompt has been shown, whatever the reply.
			migrateRefCPUSF = true;
			if (reply == JOptionPane.YES_OPTION) {
				lpIN.siRating = newSF;
			}
		}
		}

	/**
	 * If we find an Engine reduction fix listed for zVM Linux workload, and the zPCR version
	 * is prior to 7.5c, then we display a warning message.
	 * @param lpConfig: LPARConfig
	 */
	protected void checkZVMLinuxSmallEngineFix(LPARConfig lpConfig) {

		// This is a plain string comparison, so "7.4" and "7.5b" sort before "7.5c".
		if (zPCRVersion.compareTo("7.5c") < 0) {
			if (lpConfig.checkForSmallEngineFix()) {
				displayErrorMessage("Load Study", Messages.zvmSmallEngineFix());
			}
		}
	}

	/**
	 * If we find any Engine reduction fix listed for zVM Linux workload, and the zPCR version
	 * is prior to 7.5c, then we display a warning message. Searches all defined LPAR configs
	 * and displays the message at most once.
	 * @param lpConfigurations LPARConfigurations object
	 */
	protected void checkZVMLinuxSmallEngineFix(LPARConfigurations lpConfigurations) {
		ArrayList<LPARConfig> configs = lpConfigurations.getDefinedLPARConfigs();
		LPARConfig lpConfig;

		// The version test gives the same result for every config. The break means the warning
		// appears at most once.
		for (int i=0; i<configs.size(); i++) {
			lpConfig = configs.get(i);
			if (zPCRVersion.compareTo("7.5c") < 0) {
				if (lpConfig.checkForSmallEngineFix()) {
					displayErrorMessage("Load Study", Messages.zvmSmallEngineFix());
					break;
				}
			}
		}
	}

	private void displayErrorMessage(String title, String message) {
		JOptionPane.showMessageDialog(
				null,
				message,
				title,
				JOptionPane.WARNING_MESSAGE);
	}

    // This method allows an outside object to register a property change listener.    
	public void addPropertyChangeListener(PropertyChangeListener listener) {
	    pcs.addPropertyChangeListener(listener);
	    }

    // This method allows an outside object to unregister a property change listener.    
	public void deletePropertyChangeListener(PropertyChangeListener listener) {
	    pcs.removePropertyChangeListener(listener);
	    }

}
