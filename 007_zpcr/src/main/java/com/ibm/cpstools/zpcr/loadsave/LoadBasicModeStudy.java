/*
 * Loads a basic-mode zPCR study file into the study's LPAR configurations. An XML parser created
 * in parseFile calls back startElement, setValue and endElement, which gather each section's tag
 * names and text into the inherited elements and values arrays. When a section closes, they copy
 * that data into the lpIN input record: versions, locale, host and one slot per partition. After
 * parsing, loadStudy uses the flags those callbacks set to build one configuration, build one per
 * stored input for an advanced-mode study, or reject the file with a message. Both constructors
 * run the whole load at once, so construction is the only entry point.
 */
package com.ibm.cpstools.zpcr.loadsave;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPHost;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.model.ValidateLPARHostConfiguration;
import com.ibm.cpstools.zpcr.xml.XMLParser;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Extends LoadStudy, which supplies the shared parse state used throughout this class (section,
 * entries, elements, values, names, lpIN, the version and support flags) and the pcs property
 * change support.
 */
public class LoadBasicModeStudy extends LoadStudy {
	static String copyright() {
		return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
	}

	/**
	 * Target configuration. It is null when the three-argument constructor is used;
	 * buildLPARConfig then picks one from lpConfigurations and stores it here. buildConfigurations
	 * sets it back to null before each stored input.
	 */
	private LPARConfig lpConfig;
	/**
	 * Set by getStudyFileVersion and shown in the unsupported-version messages.
	 */
	private String studyFileVersion;
	/**
	 * Set when a built configuration fails verifyConfiguration. It stops the configuration from
	 * being marked unchanged and suppresses the version notices in loadStudy.
	 */
	private boolean error;
	/**
	 * Starts true, and each rejection path clears it. In loadStudy's final branch a false value
	 * makes the study end as not loaded and clears its file name.
	 */
	private boolean studyFileLoaded = true;

	/**
	 * Loads with no preset configuration. The study's changed flag is cleared only when the load
	 * left the study marked loaded, so opening a file is not counted as an edit.
	 */
	public LoadBasicModeStudy(Study study, JFrame fr, String fileName) {
		super(study, fr, fileName);
		indicateLoadingStudy();
		loadStudy();
		if (study.isLoaded()) {
			study.setStudyChanged(false);
		}
		indicateLoadDone();
	}

	/**
	 * Loads into the given configuration. The study is not reset first, and buildLPARConfig keeps
	 * this object instead of choosing one.
	 */
	public LoadBasicModeStudy(Study study, LPARConfig lpConfig, JFrame fr, String fileName) {
		super(study, fr, fileName);
		this.lpConfig = lpConfig;
		indicateLoadingStudy();
		loadStudy();
		if (study.isLoaded()) {
			study.setStudyChanged(false);
		}
		indicateLoadDone();
	}

	/**
	 * Parses the file, then branches on the flags the parse callbacks set. An external study is
	 * validated before building, an advanced-mode study builds one configuration per stored input,
	 * and a plain study with at least one partition builds a single one. Next, the support flags
	 * select at most one message, and studyFileLoaded decides whether the study ends as loaded.
	 * Any exception shows a dialog and resets the study as a failed load does.
	 */
	protected void loadStudy() {
		// Marks a load that began with no configuration. In the final test this keeps that case
		// from counting as a failed load, so studyFileLoaded alone decides it.
		boolean tableChangeOnly = false;
		try {
			// If parseFile returns false it has already shown its own dialog; nothing else runs
			// except clearing the load-in-progress flag.
			if (parseFile(fileName)) {
				if (lpConfig == null) {
					// With no target configuration, the current study is cleared before parsing so
					// the file's content replaces it.
					study.newStudy();
					tableChangeOnly = true;
				}
				study.setLoadInProgress(true);
				// Drives the startElement, setValue and endElement callbacks below, which fill
				// lpIN and the version and support flags tested next.
				xml.parseStudyFile();
				// An external study is built only when it has at least one partition and no
				// unsupported definitions or file version.
				if (externalVersion && !unsupportedDefinitions && !unsupportedStudyFileVersion
						&& lpIN.partitions > 0) {
					// On errors the user is pointed to the configuration.errors file, the study is
					// marked corrupt, and the load is rejected.
					ValidateExternalStudy vds = new ValidateExternalStudy(fileName, lpIN);
					if (!vds.fileInError()) {
						// Build the configuration based on study file contents.
						buildConfiguration();

						// buildLPARConfig registered lpConfig as a listener, so it receives this
						// event once its partitions exist.
						PropertyChangeEvent pce1 = new PropertyChangeEvent(this,
								"LoadBasicModeStudy:updateTotalsExternalStudy", null, "NotUsed");
						pcs.firePropertyChange(pce1);
					} else {
						StringBuffer str = new StringBuffer();
						str.append("Host/LPAR definition errors exist, please refer to file " + "\"configuration.errors\" and correct the errors.\n");
						displayErrorMessage(str.toString());
						corruptStudy = true;
						studyFileLoaded = false;
					}
				} else if (!unsupportedDefinitions && !unsupportedStudyFileVersion
						&& !unsupportedLegacyStudy && !unsupportedAdvancedModeStudy
						&& advancedModeStudy) {
					// An advanced-mode study builds every stored configuration; this path fires
					// its events per configuration inside buildAConfiguration.
					buildConfigurations();
				} else if (!unsupportedDefinitions && !unsupportedStudyFileVersion
						&& !unsupportedLegacyStudy && !unsupportedAdvancedModeStudy
						&& lpIN.partitions > 0) {
					// Build the configuration based on study file contents.
					buildConfiguration();

					PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LoadBasicModeStudy:updateTotals", null,
							"NotUsed");
					pcs.firePropertyChange(pce1);

					// Only a clean load that the file itself did not mark as changed leaves the
					// configuration unchanged and flagged as loaded from a study.
					if (!corruptStudy && !error && !lpIN.configurationChanged) {
						lpConfig.setConfigurationChanged(false);
						lpConfig.setLoadedFromStudy(true);
					}
				}
				// Only the first true condition in this chain reports. The order is: study file
				// version, zPCR version, definitions, external format, legacy view, advanced mode,
				// then the two migration notices, which inform the user but do not reject the
				// file.
				if (unsupportedStudyFileVersion && !externalVersion) {
					StringBuffer str = new StringBuffer();
					str.append("This study file was created using a version of IBM zPCR"
							+ " that is no longer supported. File not loaded.\n");
					str.append("You are using IBM zPCR Version ");
					str.append(Study.getZPCRVersion() + " and ");
					str.append("IBM zPCR Version ");
					str.append(studyFileVersion);
					str.append(" was used to create this study file.\n");
					displayErrorMessage(str.toString());
					studyFileLoaded = false;

				} else if (unsupportedZPCRVersion && !externalVersion) {
					StringBuffer str = new StringBuffer();
					str.append("This study file was created using a version of IBM zPCR"
							+ " that is no longer supported. File not loaded.\n");
					str.append("You are using IBM zPCR Version ");
					str.append(Study.getZPCRVersion() + " and ");
					str.append("IBM zPCR Version ");
					str.append(studyFileVersion);
					str.append(" was used to create this study file.\n");
					displayErrorMessage(str.toString());
					studyFileLoaded = false;
				} else if (unsupportedDefinitions && !externalVersion) {
					// Unsupported definitions reject the file without a message from this method.
					studyFileLoaded = false;
				} else if (externalVersion && unsupportedExternalVersion) {
					StringBuffer str = new StringBuffer();
					str.append("This study file was created by an external process."
							+ " This format is no longer supported by this version IBM zPCR."
							+ " File not loaded.\n");
					str.append("You are using IBM zPCR Version ");
					str.append(Study.getZPCRVersion() + " and ");
					str.append("External file format Version ");
					str.append(study.externalVersion());
					str.append(" was used to create this study file.\n");
					str.append("This version of IBM zPCR only supports External file format" + " Version ");
					str.append(Study.externalStudyFileVersion());
					displayErrorMessage(str.toString());
					studyFileLoaded = false;
				} else if (unsupportedLegacyStudy) {
					StringBuffer str = new StringBuffer();
					str.append("\"Legacy\" studies are no longer supported by this version"
							+ " IBM zPCR.  File not loaded.\n");
					displayErrorMessage(str.toString());
					studyFileLoaded = false;
				} else if (unsupportedAdvancedModeStudy) {
					StringBuffer str = new StringBuffer();
					str.append("You are attempting to load an \"Advanced Mode \" "
							+ "study with at least one valid Configuration defined.\n "
							+ "This is a restriction and is currently not supported while "
							+ "in \"Advanced\" mode.  File not loaded.\n");
					displayErrorMessage(str.toString());
					studyFileLoaded = false;
				} else if (!migrateRefCPUSF && zpcrVersionPresent && zpcrVersion6 && lpConfig != null
						&& !Study.getZPCRVersion().equals(sf.getStudyVersion())
						&& !error) {
					StringBuffer str = new StringBuffer();
					str.append("The study file being loaded was created with IBM zPCR"
							+ " Version ");
					str.append(sf.getStudyVersion());
					str.append("You are currently using IBM zPCR Version ");
					str.append(Study.getZPCRVersion() + ".\n");
					str.append("The naming convention for SCPs and workloads has changed,");
					str.append(
							"SCP/workload assignments for partitions will " + "be translated to the new names.");
					str.append("A window showing the SCP/workload translations for each "
							+ "partition will be displayed");
					displayErrorMessage(str.toString());
				} else if (zpcrVersionPresent && !zpcrVersion6 && lpConfig != null
						&& !Study.getZPCRVersion().equals(sf.getStudyVersion())
						&& !error) {
					StringBuffer str = new StringBuffer();
					str.append("You are using IBM zPCR Version ");
					str.append(Study.getZPCRVersion() + ".\n");
					str.append("IBM zPCR Version ");
					str.append(sf.getStudyVersion());
					str.append(" was used to create this study file, which should load OK.\n");
					if (migrateRefCPU) {
						str.append(migrationMessages[0]);
					}
					if (unsupportedUserMix) {
						str.append(migrationMessages[5]);
					}
					str.append("In some cases inputs may get reset in order to make the study file ");
					str.append("Version " + Study.getZPCRVersion()
							+ " compatible.\n");
					str.append("IBM zPCR Version ");
					str.append(Study.getZPCRVersion());
					str.append(" capacity results may vary slightly from " + "Version ");
					str.append(sf.getStudyVersion());
					str.append(" due to algorithm/data changes.");
					// getZPCRVersion clears zpcrVersion968 for older files, so CPU MF data from
					// them triggers a warning that lists each configuration's name and source for
					// rebuilding.
					if (cpumfDataPresent && !zpcrVersion968) {
						str.append(
								"\n\nWARNING: This study file contains incorrect CPU MF data" + " used for LSPR workload selection.\n");
						str.append("LPAR configuration(s) with CPU MF data used for LSPR" + " workload selection must be re-built from EDF(s):\n");
						String[][] namesAndSources = lpConfigurations.getLPARConfigNamesAndSources();
						if (namesAndSources.length > 0) {
							for (int i = 0; i < namesAndSources.length; i++) {
								String[] configInfo = namesAndSources[i];
								str.append(configInfo[0] + ": " + configInfo[1] + "\n");
							}
						}
					}
					displayErrorMessage(str.toString());
				}
				// Keeps only the directory part of the path; for example, "/s/a.xml" with
				// separator "/" gives "/s".
				if (corruptStudy) {
					sf.setStudyPath(fileName.substring(0, fileName.lastIndexOf(File.separator)));
					studyFileLoaded = false;
				}
				// verifyHost clears this flag whenever a configuration is built, so this message
				// appears only when parsing set it and no configuration was built.
				if (unsupportedStudy) {
					StringBuffer str = new StringBuffer();
					str.append("This study file was created using the \"Legacy\" data and is no longer supported by IBM zPCR. File not loaded.\n");
					displayErrorMessage(str.toString());
					studyFileLoaded = false;
				}

				// The failure branch runs when studyFileLoaded was cleared; otherwise the study is
				// marked loaded under this file name.
				if (lpConfig == null && !tableChangeOnly || !studyFileLoaded) {
					// In advanced mode with at least one valid configuration, a failed load leaves
					// the existing study and its file name untouched.
					if (!lpConfigurations.advancedMode() || !lpConfigurations.anyConfigurationValid()) {
						// When the owner frame is a DetailedLPARConfigurationWindow, the study is
						// not reset, but it is still marked not loaded.
						if (!fr.getClass().getSimpleName().equals("DetailedLPARConfigurationWindow")) {
							study.newStudy();
						}
						study.setStudyLoaded(false);
						sf.clearStudyFilename();
					}
				} else {
					study.setStudyLoaded(true);
					sf.setStudyFilename(fileName);
					// Basic mode copies the file's reference processor into the global reference
					// settings; advanced mode only compares them and warns.
					if (!externalVersion && study.isLoaded() && !lpConfigurations.advancedMode()) {
						updateSIReferenceProcessor();
					} else if (!externalVersion && study.isLoaded() && lpConfigurations.advancedMode()) {
						checkSIReferenceProcessor();
					}

					// partitions holds one record per partition whose SCP or workload name was
					// translated during parsing; the window lists them.
					if (partitions.size() > 0) {
						new SCPWorkloadConversionWindow(study, partitions, zPCRVersion, fr);
					}
					if (lpConfig != null) {
						lpConfig.uncheckUnsupportedPartitions();
					}

					// Check ZVM/Linux small number of engines fix and notify user.
					if (!externalVersion) {
						checkZVMLinuxSmallEngineFix(lpConfig);
					}
				}
			}
		} catch (Exception e) {
			// Exceptions from the parse callbacks, building or updating land here; the reset
			// matches the failure branch above.
			JOptionPane.showMessageDialog(fr, fileName + " internal error, file not loaded.", "Load study",
					JOptionPane.WARNING_MESSAGE);
			System.out.println("SNO - load study failed");
			e.printStackTrace();
			if (!lpConfigurations.advancedMode() || !lpConfigurations.anyConfigurationValid()) {
				if (!fr.getClass().getSimpleName().equals("DetailedLPARConfigurationWindow")) {
					study.newStudy();
				}
				study.setStudyLoaded(false);
				sf.clearStudyFilename();
			}
		}
		// Runs after success, rejection, parse failure or exception, so the study is never left
		// marked as loading.
		study.setLoadInProgress(false);
	}

	/**
	 * SAX parser notification of start of parsing study file section.
	 * 
	 * @param name - the xml tag name
	 */
	public void startElement(String name) {
		// The first tag after the zPCR root opens a section and resets the counters and
		// collectors. Each later tag is recorded in elements at the next index and re-enables text
		// capture. For <Host><Name/><Type/></Host>, Host opens the section, Name goes to
		// elements[0], Type to elements[1], and entries ends at 1.
		if (section == null && !name.equals("zPCR")) {
			section = name;
			entries = -1;
			names.clear();
			resetValues();
			processorName.clear();
		} else {
			// Save the element name and continue parsing.
			entries++;
			elements[entries] = name;
			validValue = true;
		}
	}

	/**
	 * SAX parser notification of end of parsing a study file section.
	 * 
	 * @param name - the xml tag name
	 */
	public void endElement(String name) {
		// A known closing tag runs its section processor over elements and values[0..entries],
		// then sets section to null so the next tag opens a new section. Any other closing tag,
		// usually an inner one such as Name, only clears validValue, so setValue stores nothing
		// until the next startElement.
		if (name.equals("zPCRVersion")) {
			getZPCRVersion();
			section = null;
		}
		// Process Study File Version section
		if (name.equals("StudyFileVersion")) {
			getStudyFileVersion();
			section = null;
		} else
		// Process Locale section
		if (name.equals("Locale")) {
			getLocale();
			section = null;
		} else
		// Process ExternalSource section
		if (name.equals("ExternalSource")) {
			getExternalSource();
			section = null;
		} else
		// Process LSPRVersion section
		if (name.equals("LSPRVersion") && section.equals("LSPRVersion")) {
			section = null;
		} else
		// Process zCP3000Version section
		if (name.equals("zCP3000Version")) {
			section = null;
		} else if (name.equals("ConfigurationDescription")) {
			processConfigurationDescription();
			section = null;
		} else if (name.equals("RefCPU")) {
			processSIReferenceProcessor(lpIN);
			section = null;
		} else if (name.equals("MIRefCPU")) {
			section = null;

		} else
		// Process SelectedFamilies
		if (name.equals("SelectedFamilies")) {
			processSelectedFamilies();
			section = null;
		} else
		// Process Favorites
		if (name.equals("Favorites")) {
			processFavorites();
			section = null;
		} else
		// Process LPARView
		if (name.equals("LPARView")) {
			// An LPARView section forces basic mode; setLPARView then flags the combined view as
			// an unsupported legacy study.
			lpConfigurations.setAdvancedMode(false);
			setLPARView();
			section = null;
		} else
		// process Host data
		if (name.equals("Host")) {
			processHost(lpIN);
			section = null;
		} else
		// process SoftwareProcessor
		if (name.equals("SoftwareModel")) {
			processSoftwareModel();
			section = null;
		} else
		// process gp data
		if (name.equals("Traditional") || name.equals("GeneralPurpose")) {
			// Each partition section fills slot lpIN.partitions and then advances it. Type codes
			// are 0 general purpose, 1 IFL, 2 ICF, 3 zAAP and 4 zIIP. For example, a
			// GeneralPurpose section followed by a zIIP section fills slots 0 and 1 and leaves
			// partitions at 2.
			processLPInfo(0, lpIN.partitions);
			section = null;
			lpIN.partitions++;
		} else
		// process zAAP data
		if (name.equals("zAAP")) {
			processLPInfo(3, lpIN.partitions);
			section = null;
			lpIN.partitions++;
		} else
		// process zIIP data
		if (name.equals("zIIP")) {
			processLPInfo(4, lpIN.partitions);
			section = null;
			lpIN.partitions++;
		} else
		// process IFL and ICF data
		if (name.equals("IFL") || name.equals("ICF")) {
			processLPInfo(name.equals("IFL") ? 1 : name.equals("ICF") ? 2 : 1, lpIN.partitions);
			section = null;
			lpIN.partitions++;
		} else
		// Process user mix
		if (unsupportedStudyFileVersion && name.equals("UserMix")) {
			section = null;
		} else if (name.equals("UserMix")) {
			section = null;
		} else
		// Process Table View
		if (unsupportedStudyFileVersion && name.equals("TableView")) {
			section = null;
		} else if (name.equals("TableView")) {
			section = null;
		} else
		// Process customer name
		if (name.equals("CustomerName") || name.equals("StudyID")) {
			studyID();
			section = null;
		} else
		// Process Comment
		if (name.equals("<!--")) {
			section = null;
		} else {
			validValue = false;
		}
	}

	/**
	 * SAX parser notification for characters retrieved from current XML tag.
	 * 
	 * @param value - the character array value for the xml tag
	 * @param start - the offset of the character array to begin scanning
	 * @param len   - the length from the offset to scan
	 */
	public void setValue(char[] value, int start, int len) {
		// A parser may deliver one text node in several chunks, so the text is appended to any
		// value already stored for the current tag. For example, "PR" then "OD" leaves
		// values[entries] as "PROD".
		StringBuffer str = new StringBuffer();

		// Check if new data is valid,
		// we have started defining the section type and
		// we have not encountered an invalid tag.
		if (entries >= 0 && validValue) {
			// Combine characters read with any previous characters.
			for (int i = start; i < start + len; i++) {
				str.append(value[i]);
			}
			// Save unique description tags.
			if (section != null
					&& (!section.equals("RefCPU") && !section.equals("MIRefCPU")) && !section.equals("Host")
					&& elements[entries].equals("Name") || elements[entries].equals("LongName")
					|| elements[entries].equals("ScalingMetric")) {
				names.add(str.toString());
			}
			else if (section != null && elements[entries].equals("ProcessorName")) {
				processorName.add(str.toString());
			}
			// Save or append the data found to the appropriate values index.
			if (values[entries] == null) {
				values[entries] = str.toString();
			} else {
				StringBuffer newStr = new StringBuffer();
				newStr.append(values[entries]);
				newStr.append(str.toString());
				str.setLength(0);
				values[entries] = newStr.toString();
			}
		}
	}

	/**
	 * Process the configuration description information.
	 */
	private void processConfigurationDescription() {
		// Boolean.valueOf gives true only for "true" in any letter case. A true ConfigChanged
		// keeps the configuration marked changed after the load.
		for (int i = 0; i <= entries; i++) {
			if (elements[i].equals("Description")) {
				lpIN.configurationDescription = values[i];
			} else if (elements[i].equals("Source")) {
				lpIN.configurationSource = values[i];
			} else if (elements[i].equals("ConfigChanged")) {
				lpIN.configurationChanged = Boolean.valueOf((values[i]));
			}
		}
	}

	/**
	 * Store the software processor information.
	 */
	private void processSoftwareModel() {
		for (int i = 0; i <= entries; i++) {
			if (elements[i].equals("Name")) {
				lpIN.softwareProcessor = values[i].trim();
			}
		}
	}

	/**
	 * Process LPAR information.
	 * 
	 * @param type  the partition type
	 * @param index the partition
	 */
	private void processLPInfo(int type, int index) {
		// Defaults before reading: -1 means a cache, memory or utilization value was not given,
		// and 1 means full offload. buildLPARDetail skips negative utilization and flags adjusted
		// content only when an offload differs from 1.
		lpIN.l1mp[index] = -1;
		lpIN.l2lp[index] = -1;
		lpIN.l2rp[index] = -1;
		lpIN.l3p[index] = -1;
		lpIN.l4lp[index] = -1;
		lpIN.l4rp[index] = -1;
		lpIN.memp[index] = -1;
		lpIN.utilization[index] = -1;
		lpIN.zaapPercentOffload[index] = 1;
		lpIN.ziipPercentOffload[index] = 1;
		// Records old and new SCP and workload names for this partition; it is kept only if a
		// translation changed them.
		SCPWorkloadConversion swc = new SCPWorkloadConversion();

		for (int i = 0; i <= entries; i++) {
			lpIN.type[index] = type;
			swc.setPartitionType(lpIN.type[index]);

			// Process the partition name
			if (elements[i].equals("Name")) {
				StringBuffer str = new StringBuffer();
				for (Iterator<String> iterator = names.iterator(); iterator.hasNext();) {
					str.append(iterator.next());
				}
				lpIN.name[index] = str.toString();
				swc.setPartitionName(lpIN.name[index]);
			} else if (elements[i].equals("SCP")) {
				swc.setOldSCPName(values[i]);
				// The SCP is corrected, then translated from old naming. A result of "OS/390"
				// marks the study as unsupported.
				lpIN.scp[index] = correctSCPName(values[i]);
				lpIN.scp[index] = LPSCP.translateOldSCPName(lpIN.scp[index]);
				if (lpIN.scp[index].equals("OS/390")) {
					unsupportedStudy = true;
				}
				swc.setNewSCPName(lpIN.scp[index]);
			} else
			// Process Workload
			if (elements[i].equals("Workload")) {
				String shortName = values[i];
				swc.setOldWorkloadName(shortName);
				// A workload starting with "U" and containing "Mix" becomes "unknown" and sets
				// unsupportedUserMix, which adds migration message 5 to the version notice.
				if (shortName.startsWith("U") && shortName.indexOf("Mix") >= 0) {
					shortName = "unknown";
					unsupportedUserMix = true;
				}
				lpIN.workloadName[index] = LPWKLD.translateOldWorkloadName(shortName);
				swc.setNewWorkloadName(lpIN.workloadName[index]);
			} else if (elements[i].equals("Type")) {
				// Only exactly "DED" gives mode 0; any other text gives mode 1.
				if (values[i].equals("DED")) {
					lpIN.lpMode[index] = 0;
				} else {
					lpIN.lpMode[index] = 1;
				}
			} else if (elements[i].equals("LCPs")) {
				try {
					// A value that fails to parse is recorded in lparErrors under "name:field" and
					// stored as -1. Unparked errors use the field name "Parked".
					lpIN.numberOfLCPs[index] = Integer.parseInt(values[i]);
				} catch (Exception ex) {
					buildPartitionError("LCPs", values[i], index);
					lpIN.numberOfLCPs[index] = -1;
				}
			} else if (elements[i].equals("Unparked")) {
				try {
					lpIN.unparked[index] = Integer.parseInt(values[i]);
				} catch (Exception ex) {
					buildPartitionError("Parked", values[i], index);
					lpIN.unparked[index] = -1;
				}
			} else if (elements[i].equals("EstParked")) {
				try {
					lpIN.estimatedParkedCPs[index] = Boolean.valueOf(values[i]);
				} catch (Exception ex) {
					buildPartitionError("EstParked", values[i], index);
					lpIN.estimatedParkedCPs[index] = false;
				}
			} else if (elements[i].equals("Weight")) {
				try {
					lpIN.weight[index] = Integer.parseInt(values[i]);
				} catch (Exception ex) {
					buildPartitionError("Weight", values[i], index);
					lpIN.weight[index] = -1;
				}
			} else if (elements[i].equals("Cap")) {
				lpIN.capping[index] = Boolean.valueOf(values[i]);
			} else if (elements[i].equals("zAAPKey") && type == 0) {
				lpIN.zaapKey[index] = Integer.parseInt(values[i]);
			} else if (elements[i].equals("zIIPKey") && type == 0) {
				lpIN.ziipKey[index] = Integer.parseInt(values[i]);
			} else if (elements[i].equals("IFLKey") && type == 0) {
				lpIN.iflKey[index] = Integer.parseInt(values[i]);
			} else if (elements[i].equals("ICFKey") && type == 0) {
				lpIN.icfKey[index] = Integer.parseInt(values[i]);
			} else if (elements[i].equals("Key") && type == 0) {
				lpIN.zaapKey[index] = Integer.parseInt(values[i]);
			} else if (elements[i].equals("Key") && (type == 3 || type == 4 || type == 1 || type == 2)) {
				lpIN.parentKey[index] = Integer.parseInt(values[i]);
			} else if (elements[i].equals("AbsCap")) {
				try {
					// A value is parsed with the study's locale when a Locale section was read. An
					// invalid value is printed and the slot keeps its earlier value.
					if (locale != null) {
						lpIN.absCapping[index] = CFloat.toFloat(values[i].trim(), locale);
					} else {
						lpIN.absCapping[index] = CFloat.toFloat(values[i].trim());
					}
				} catch (ParseException pe) {
					System.out.println("An invalid Absolute Capping value: " + values[i]);
				} catch (NumberFormatException ex) {
					System.out.println("An invalid Absolute Capping value: " + values[i]);
				}
			} else if (elements[i].equals("SMT") && (type == 4 || type == 1)) {
				try {
					if (locale != null) {
						lpIN.smtBenefit[index] = CFloat.toFloat(values[i].trim(), locale);
					} else {
						lpIN.smtBenefit[index] = CFloat.toFloat(values[i].trim());
					}
				} catch (ParseException pe) {
					System.out.println("An invalid SMT value: " + values[i]);
				} catch (NumberFormatException ex) {
					System.out.println("An invalid SMT value: " + values[i]);
				}
			} else if (elements[i].equals("SMTMeasured") && (type == 4 || type == 1)) {
				lpIN.smtBenefitMeasured[index] = Boolean.valueOf(values[i]);
			} else if (elements[i].equals("SMTEnabled") && (type == 4 || type == 1)) {
				lpIN.smtBenefitEnabled[index] = Boolean.valueOf(values[i]);
			} else if (elements[i].equals("Include")) {

				// Partitions with a weight above 999 are excluded from the study.
				lpIN.includeInStudy[index] = lpIN.weight[index] > 999 ? false
						: Boolean.valueOf(values[i]).booleanValue();
			} else if (elements[i].equals("LCPsExceedDrawerAllowed")) {
				lpIN.lcpsExceedDrawerAllowed[index] = Boolean.valueOf(values[i]);
			} else if (elements[i].equals("SRBoostType") && (type == 0 || type == 4)) {
				try {
					lpIN.srBoostType[index] = CInteger.toInteger(values[i].trim());
				} catch (ParseException pe) {
					System.out.println("An invalid SRBoostType value: " + values[i]);
				} catch (NumberFormatException ex) {
					System.out.println("An invalid SRBoostType value: " + values[i]);
				}
			} else if (elements[i].equals("SRBoostClass") && (type == 0 || type == 4)) {
				try {
					lpIN.srBoostClass[index] = CInteger.toInteger(values[i].trim());
				} catch (ParseException pe) {
					System.out.println("An invalid SRBoostClass value: " + values[i]);
				} catch (NumberFormatException ex) {
					System.out.println("An invalid SRBoostClass value: " + values[i]);
				}
			}

			// Process cache and memory metrics.
			else if (elements[i].equals("L1MP")) {
				// Cache and memory metrics that fail to parse return to -1 without recording a
				// partition error.
				try {
					lpIN.l1mp[index] = Float.parseFloat(values[i]);
				} catch (Exception ex) {
					lpIN.l1mp[index] = -1;
				}
			} else if (elements[i].equals("MEMP")) {
				try {
					lpIN.memp[index] = Float.parseFloat(values[i]);
				} catch (Exception ex) {
					lpIN.memp[index] = -1;
				}
			} else if (elements[i].equals("L2LP")) {
				try {
					lpIN.l2lp[index] = Float.parseFloat(values[i]);
				} catch (Exception ex) {
					lpIN.l2lp[index] = -1;
				}
			} else if (elements[i].equals("L2RP")) {
				try {
					lpIN.l2rp[index] = Float.parseFloat(values[i]);
				} catch (Exception ex) {
					lpIN.l2rp[index] = -1;
				}
			} else if (elements[i].equals("L3P")) {
				try {
					lpIN.l3p[index] = Float.parseFloat(values[i]);
				} catch (Exception ex) {
					lpIN.l3p[index] = -1;
				}
			} else if (elements[i].equals("L4LP")) {
				try {
					lpIN.l4lp[index] = Float.parseFloat(values[i]);
				} catch (Exception ex) {
					lpIN.l4lp[index] = -1;
				}
			} else if (elements[i].equals("L4RP")) {
				try {
					lpIN.l4rp[index] = Float.parseFloat(values[i]);
				} catch (Exception ex) {
					lpIN.l4rp[index] = -1;
				}
			} else if (elements[i].equals("zAAPLoading")) {
				// Percent offload for zAAP-eligible workload
				try {
					lpIN.zaapPercentOffload[index] = Float.parseFloat(values[i]);

				} catch (Exception ex) {
					lpIN.zaapPercentOffload[index] = 1;
				}
			} else if (elements[i].equals("EDFRMFzIIPzAAP")) {
				try {
					// A parse failure leaves the earlier value; buildLPARDetail treats 0 as not
					// set.
					lpIN.edfRmfzIIPzAAP[index] = Float.parseFloat(values[i]);
				} catch (Exception e) {
				}
			} else if (elements[i].equals("zIIPLoading")) {
				try {
					lpIN.ziipPercentOffload[index] = Float.parseFloat(values[i]);

				} catch (Exception ex) {
					lpIN.ziipPercentOffload[index] = 1;
				}
			} else if (elements[i].equals("FamilyKey")) {
				// Handle pre-CPU MF family keys.
				lpIN.familyKey[index] = FamilyKeys.translateOldFamilyKey(values[i]);
			} else if (elements[i].equals("CPUMFFamilyKey")) {
				lpIN.familyKey[index] = values[i];
			} else if (elements[i].equals("DASDIORate")) {
				// Ignored
			} else if (elements[i].equals("Utilization")) {
				try {
					// External files give utilization as a percent, so it is scaled to a fraction
					// to match other files. buildLPARDetail multiplies by 100: external "45"
					// becomes 0.45, then 45.
					lpIN.utilization[index] = externalVersion ? (Float.parseFloat(values[i]) * 0.01F)
							: Float.parseFloat(values[i]);
				}

				catch (Exception ex) {
					buildPartitionError("Utilization", values[i], index);
					lpIN.utilization[index] = -1;
				}
			} else if (elements[i].equals("Topo")) {
				if (values[i] == null) {
					lpIN.topo[index] = new String[0];
				} else {
					// Topology is split on single spaces; an empty Topo tag gives an empty array.
					String[] topology = values[i].trim().split(" ");
					if (topology.length > 0) {
						lpIN.topo[index] = topology;
					}
				}
			} else if (elements[i].equals("TopoChange")) {
				// topoChange is one flag for the whole lpIN rather than per slot, and only exactly
				// "TRUE" sets it. Once set, buildLPARDetail applies it to every partition.
				if (values[i].equals("TRUE")) {
					lpIN.topoChange = true;
				}
			}

			if (externalVersion) {
				// LSPR Capacity
				if (lpIN.l1mp[index] >= 0.0f) {
					lpIN.familyKey[index] = LPHost.getFamilyKey(lpIN.targetProcessor);
				}
			}
		}

		// Save the partition type, workload translation swc
		// (which indicates if a SCP or workload conversion occurred).
		if (!externalVersion && swc.converted()) {
			partitions.add(swc);
		}

		// Only non-external studies migrate detailed definitions and check that the workload is
		// still eligible for the SCP and partition type.
		if (!externalVersion) {
			// Migrate detailed LPAR definitions.
			migrateDetailedLPARDefinition(index);

			// Verify that the study workload is still valid.
			validateLPARWorkload(index);
		}

	}

	/**
	 * Save a partition error in the lparErrors Map which is contained in the lpHost
	 * object.
	 * 
	 * @param fieldName a data field name related to the LPAR error
	 * @param value     the value associated with the field name that was in error
	 * @param index     the partition
	 */
	private void buildPartitionError(String fieldName, String value, int index) {
		// For example, a bad Weight "abc" on partition PROD is stored as "PROD:Weight" -> "abc"; a
		// second error with the same key replaces the first.
		String key = lpIN.name[index] + ":" + fieldName;
		lpIN.lparErrors.put(key, value);
	}

	/**
	 * Retrieve the zPCR version from the ZPCR section and set it.
	 */
	private void getZPCRVersion() {
		// Only the first element of the section is examined. For "9.6.8", the major digit is 9 and
		// the full version 9.6; the extended value 9.68 is not below 9.68, so zpcrVersion968 keeps
		// its value. "9.5.2" gives 9.52 and "8.0" is shorter than five characters, so both clear
		// it. Any version below 7.0 sets zpcrVersion6.
		for (int i = 0; i < 1; i++) {
			if (elements[i].equals("Version")) {
				zPCRVersion = values[i].trim();
				int version = Integer.parseInt(values[i].substring(0, 1));
				float fullVersion = Float.parseFloat(values[i].substring(0, 3));
				zpcrVersion41 = fullVersion >= 4.1;
				zpcrVersion6 = !(fullVersion >= 7.0);
				if (fullVersion <= 9.6f) {
					if (values[i].length() < 5) {
						zpcrVersion968 = false;
					} else {
						float modVersion = Float.parseFloat(values[i].substring(0, 3) + values[i].substring(4, 5));
						if (modVersion < 9.68f) {
							zpcrVersion968 = false;
						}
					}
				}
				unsupportedZPCRVersion = version < zpcrVersionSupported;
				zpcrVersionPresent = true;
			}
		}
	}

	/**
	 * Retrieve the study file version from the StudyFileVersion section and set
	 * it.
	 */
	private void getStudyFileVersion() {
		// Only the first element is examined. A version is supported when it equals the current or
		// the compatible study file version; any Mode other than "Basic" marks the study
		// unsupported.
		for (int i = 0; i < 1; i++) {
			if (elements[i].equals("Version")) {
				studyFileVersion = values[i].trim();
				unsupportedStudyFileVersion = studyFileVersion.equals(Study.studyFileVersion()) ? false
						: !studyFileVersion.equals(Study.compatibleStudyFileVer());
				zpcrVersionPresent = true;
			} else if (elements[i].equals("Mode")) {
				studyMode = values[i].trim();
				unsupportedStudy = !studyMode.equals("Basic");
			}
		}
	}

	/**
	 * Extract external source file information.
	 */
	private void getExternalSource() {
		// Vendor and SMF fields are read past without use. Marking the file external also clears
		// the study file version flag, so external files are judged by unsupportedExternalVersion
		// instead.
		for (int i = 0; i <= entries; i++) {
			if (elements[i].equals("Version")) {
				study.setExternalVersion(values[i].trim());
				String version = values[i].trim();
				unsupportedExternalVersion = !version.equals(Study.externalStudyFileVersion());
			} else if (elements[i].equals("Vendor")) {
			} else if (elements[i].equals("SMFFileName")) {
			} else if (elements[i].equals("SMFOrigin")) {
			}
		}
		externalVersion = true;
		unsupportedStudyFileVersion = false;
	}

	/**
	 * Set the LPAR View and handle an invalid view for this version of zPCR.
	 */
	private void setLPARView() {
		// The view number is the section's first value; view 4, the combined view, marks an
		// unsupported legacy study.
		final int COMBINED_VIEW = 4;
		int view = Integer.parseInt(values[0]);
		unsupportedLegacyStudy = (view == COMBINED_VIEW);
	}

	/**
	 * Retrieve or create a new LPAR Configuration to contain the study file data
	 * that has been loaded.
	 * 
	 * @return the LPAR Configuration object
	 */
	private LPARConfig buildLPARConfig() {

		// A supplied configuration is always kept. Otherwise the order is: the legacy
		// configuration when the LPAR view is not contemporary, the basic-mode configuration
		// outside advanced mode, the next configuration when any is valid, the first defined one,
		// and finally the initial one.
		lpConfig = (lpConfig == null && !contemporaryLPARView) ? lpConfigurations.legacyLPARConfig()
				: (lpConfig == null && !lpConfigurations.advancedMode()) ? lpConfigurations.basicModeLPARConfig()
						: (lpConfig == null && lpConfigurations.anyConfigurationValid())
								? lpConfigurations.nextLPARConfig()
								: (lpConfig == null && lpConfigurations.anyLPARConfigDefined())
										? lpConfigurations.getFirstLPARConfig()
										: (lpConfig == null) ? lpConfigurations.initialLPARConfig() : lpConfig;

		LPARHostDetail lpHost = lpConfig.lpHost();

		// Registering the configuration lets the updateTotals events fired after building reach
		// it.
		addPropertyChangeListener(lpConfig);
		// Existing partitions are cleared so the file's partitions replace them instead of being
		// appended.
		lpConfig.clearAllPartitions();
		lpConfig.setConfigurationDescription(lpIN.configurationDescription);
		lpConfig.setConfigurationSource(lpIN.configurationSource);

		sf.setStudyVersion(zPCRVersion);
		sf.setStudyFilename(fileName);
		// Update host data.
		// Set host type info - given name, family name, total CPs
		lpHost.setNewHostFromStudy(lpIN.targetProcessor, translateHostName(lpIN.targetProcessor), lpIN.targetFamilyName,
				(lpIN.traditionalCPs + lpIN.zaaps + lpIN.ziips + lpIN.ifls + lpIN.icfs));

		// Set engine detail information
		lpHost.setNumberOfGeneralPurposeCPs(lpIN.traditionalCPs);
		lpHost.setNumberOfZAAPCPs(lpIN.zaaps);
		lpHost.setNumberOfZIIPCPs(lpIN.ziips);
		lpHost.setNumberOfIFLCPs(lpIN.ifls);
		lpHost.setNumberOfICFCPs(lpIN.icfs);

		lpHost.setZAAPOnZIIP(lpIN.zAAPOnZIIP);
		lpHost.setPowerSavingMode(lpIN.powerSavingMode);
		lpHost.setPowerSavingsView(lpIN.powerSavingsView);

		// Set which SCPs are supported based on the host type selected.
		lpHost.setSupportedSCPs();

		// Set decimals to be used to validate percentages
		lpHost.calculateITRRDecimals();

		// Validate the host configuration.
		new ValidateLPARHostConfiguration(study, lpConfig, lpHost, fr);

		// Set the host non-standard reason code
		if (lpIN.nonStandardConfigurationReasonCode > 0) {
			lpHost.setNonStandardConfigurationReasonCode(lpIN.nonStandardConfigurationReasonCode);
			lpHost.setNonStandardConfiguration(true);
		}

		// Set the CF global SMT benefit settings
		if (lpIN.globalzIIPSMTBenefit > 0) {
			lpConfig.setGlobalzIIPSMTBenefit(lpIN.globalzIIPSMTBenefit);
		}
		if (lpIN.globalIFLSMTBenefit > 0) {
			lpConfig.setGlobalIFLSMTBenefit(lpIN.globalIFLSMTBenefit);
		}

		return lpConfig;
	}

	/**
	 * Build the partition detail information.
	 * 
	 * @param lpConfig - the LPAR Configuration currently building
	 */
	private void buildLPARDetail(LPARConfig lpConfig) {
		// Creates one LPARDetail per parsed slot, from 0 to partitions - 1 in file order, and adds
		// each to the configuration.
		boolean parkedPresent = false;
		for (int i = 0; i < lpIN.partitions; i++) {
			LPARDetail lp = new LPARDetail(study, lpConfig, lpIN.type[i]);
			// A missing SCP gets the default z/OS SCP only in external files.
			if (lpIN.scp[i] != null) {
				lp.setSCP(lpIN.scp[i]);
			} else if (externalVersion) {
				lp.setSCP(LPSCP.Z_OS_DEFAULT_SCP);
			}

			// zAAP and zIIP partitions use their own name setters. In external files the presence
			// flags follow the partition type; in other files the keys below set them.
			if (lpIN.type[i] == 3) {
				lp.setZAAPPartitionName(lpIN.name[i]);
				zaapPartitionsPresent = externalVersion ? true : zaapPartitionsPresent;
			} else if (lpIN.type[i] == 4) {
				lp.setZIIPPartitionName(lpIN.name[i]);
				ziipPartitionsPresent = externalVersion ? true : ziipPartitionsPresent;
			} else {
				lp.setPartitionName(lpIN.name[i]);
			}
			// A missing workload takes the SCP's default; a duplicate user mix becomes "unknown".
			lp.setWorkload((lpIN.workloadName[i] != null) ? ((duplicateUserMix(lpIN.workloadName[i])) ? "unknown"
					: lpIN.workloadName[i]) : LPWKLD.zpcrDefaultWorkload(lp.getSCPName()));

			lp.setFamilyKey(lpIN.familyKey[i]);
			lp.setShareWeightDuringLoad(lpIN.weight[i]);
			lp.setNumberOfLCPs(lpIN.numberOfLCPs[i], true);
			lp.setUnParkedCPs(lpIN.unparked[i]);
			// parkedPresent turns true when any partition's unparked count differs from its LCP
			// count.
			parkedPresent = (lpIN.unparked[i] != lpIN.numberOfLCPs[i]) ? true : parkedPresent;
			lp.setLPModeFromStudy(getLPMode(lpIN.lpMode[i]));
			lp.setL1MP(lpIN.l1mp[i]);
			lp.setMEMP(lpIN.memp[i]);
			lp.setL2LP(lpIN.l2lp[i]);
			lp.setL2RP(lpIN.l2rp[i]);
			lp.setL3P(lpIN.l3p[i]);
			lp.setL4LP(lpIN.l4lp[i]);
			lp.setL4RP(lpIN.l4rp[i]);

			// adjust using percentZAAPOffload
			lp.setPercentZAAPZIIPOffload((lpIN.type[i] == 3) ? lpIN.zaapPercentOffload[i] : lpIN.ziipPercentOffload[i],
					lpIN.type[i]);
			if (lpIN.edfRmfzIIPzAAP[i] != 0) {// 0 is default
				lp.setEdfRmfzIIPzAAPLoading(lpIN.edfRmfzIIPzAAP[i]);
			}

			lp.setHardCapped(lpIN.capping[i]);
			if (lpIN.topo[i] != null) {
				lp.setLparTopology(Arrays.asList(lpIN.topo[i]));
			}
			if (lpIN.topoChange) {// default is false, check if true
				lp.setLparTopologyChange(true);
			}
			// If the workload is unknown then
			// set the include in study flag to false
			lp.setIncludeInStudyDuringLoad((lp.getWorkload().equals("unknown")) ? false : lpIN.includeInStudy[i]);
			lp.setLCPsExceedDrawerAllowed(lpIN.lcpsExceedDrawerAllowed[i]);

			// Specifically, set if CPU MF data was present for this partition.
			// Need to check specific data rather than type of config loaded.
			if (lp.smf113DataPresent()) {
				lp.deriveRelativeNestIntensityWorkload();
				cpumfDataPresent = true;
				lpConfig.setCPUMFDataPresent(true);
				if (externalVersion) {
					lp.setWorkloadFromCPUMF();
				}
			}

			// A key that is not positive is stored as -1. A positive pool key also marks that pool
			// as present, so buildConfiguration runs the matching update.
			if (lpIN.parentKey[i] > 0) {
				lp.setParentKey(lpIN.parentKey[i]);
			} else {
				lp.setParentKey(-1);
			}

			if (lpIN.zaapKey[i] > 0) {
				lp.setZAAPKey(lpIN.zaapKey[i]);
				zaapPartitionsPresent = true;
			} else {
				lp.setZAAPKey(-1);
			}
			if (lpIN.ziipKey[i] > 0) {
				lp.setZIIPKey(lpIN.ziipKey[i]);
				ziipPartitionsPresent = true;
			} else {
				lp.setZIIPKey(-1);
			}
			if (lpIN.iflKey[i] > 0) {
				lp.setIFLKey(lpIN.iflKey[i]);
				iflPartitionsPresent = true;
			} else {
				lp.setIFLKey(-1);
			}
			if (lpIN.icfKey[i] > 0) {
				lp.setICFKey(lpIN.icfKey[i]);
				icfPartitionsPresent = true;
			} else {
				lp.setICFKey(-1);
			}

			// Converts the stored fraction to a percent, for example 0.45 to 45; the -1 default is
			// skipped.
			if (lpIN.utilization[i] >= 0) {
				lp.setUtilization((lpIN.utilization[i]) * 100);
			}

			// Any offload other than exactly 1.0 marks the configuration as having adjusted
			// eligible content.
			if (lpIN.zaapPercentOffload[i] != 1.0f || lpIN.ziipPercentOffload[i] != 1.0f) {
				lpConfig.setAdjustedZAAPZIIPEligibleContent(true);
			}

			// Absolute capping is used only when positive; otherwise it is switched off.
			if (lpIN.absCapping[i] > 0) {
				lp.setABSCapping(lpIN.absCapping[i]);
				lp.validateABSCapping();
			} else {
				lp.setABSCappingUsed(false);
			}

			// A zero or positive SMT benefit is accepted. A negative one asks the user; Yes, whose
			// value equals OK_OPTION, keeps it, and No disables SMT for that partition.
			if (lpIN.smtBenefit[i] >= 0) {
				lp.setSMTBenefitUsed(lpIN.smtBenefitEnabled[i]);
				if (lpIN.smtBenefitEnabled[i]) {
					lpConfig.setCapacityViewWithSMT(true);
				}
				lp.setSMTBenefit(lpIN.smtBenefit[i]);
				lp.setSMTBenefitMeasured(lpIN.smtBenefitMeasured[i]);
			} else {
				StringBuffer str = new StringBuffer();
				str.append("<html>");
				str.append("Partition <b>" + lpIN.name[i]
						+ "</b> has a measured SMT benefit of <b>" + lpIN.smtBenefit[i] + "%</b><br>");
				str.append("Click <b>Yes</b> to continue using the negative SMT benefit value" + "<br>");
				str.append("Click <b>No</b> to disable SMT for this partition" + "<br>");
				str.append("</html>");
				int reply = (JOptionPane.showConfirmDialog(fr, str.toString(), "zPCR Load study", JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE));
				if (reply == JOptionPane.OK_OPTION) {
					lp.setSMTBenefitUsed(lpIN.smtBenefitEnabled[i]);
					if (lpIN.smtBenefitEnabled[i]) {
						lpConfig.setCapacityViewWithSMT(true);
					}
					lp.setSMTBenefit(lpIN.smtBenefit[i]);
					lp.setSMTBenefitMeasured(lpIN.smtBenefitMeasured[i]);
				} else {
					// The partition has a negative value so we don't allow SMT
					lp.setSMTBenefitUsed(false);
				}
			}

			// Enable phases of supported boost
			if (lpIN.srBoostType[i] > 0 && (lp.gpPartition() || lp.ziipPartition())
					&& lpConfig.lpHost().supportsSRBSpeedBoost()) {
				lp.setSRBoostType(lpIN.srBoostType[i]);
			}
			if (lpIN.srBoostClass[i] > 0 && (lp.gpPartition() || lp.ziipPartition())
					&& lpConfig.lpHost().supportsSRBSpeedBoost()) {
				lp.setSRBoostClass(lpIN.srBoostClass[i]);
			}


			lpConfig.addAPartition(lp);
		}
		lpConfig.setParkedEnginesPresent(parkedPresent);
	}

	/**
	 * Update the SI Reference Processor related fields based on the study contents.
	 */
	private void updateSIReferenceProcessor() {
		// When the file names a reference processor, the SI factor is the file's rating and the MI
		// factor is that rating times the CPS MI scaling factor. For example, rating 2.0 and
		// factor 0.9 give an MI factor of 1.8. After a reference CPU migration, SI becomes 1 ITRR
		// and MI the factor itself.
		CPSData cpsData = study.getCPSData();
		float adjustment = cpsData.getMIScalingFactor();
		try {
			if (lpIN.siReferenceProcessor != null) {
				// Set the study's scaling factor and scaling metric on the
				// SI and MI reference processors.
				ReferenceProcessorDetail rdSI = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
				ReferenceProcessorDetail rdMI = processors.miReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);

				rdSI.setFamilyName(lpIN.refFamilyName);
				rdSI.setScalingFactor(migrateRefCPU ? 1 : lpIN.siRating);
				rdSI.setScalingMetric(migrateRefCPU ? "ITRR" : lpIN.siScalingMetric);
				rdMI.setFamilyName(lpIN.refFamilyName);
				rdMI.setScalingFactor(migrateRefCPU ? adjustment : (lpIN.siRating * adjustment));
				rdMI.setScalingMetric(migrateRefCPU ? "ITRR" : lpIN.siScalingMetric);

				processors.setSIReferenceProcessor(study, lpIN.siReferenceProcessor.trim());
				processors.setMIReferenceProcessor(study, lpIN.siReferenceProcessor.trim());
				
			}
		} catch (Exception ex) {
			// A processor name this version cannot set causes the whole study to be reset and
			// marked not loaded.
			JOptionPane.showMessageDialog(null,
					"Single-Image Reference processor not supported by this"
							+ " version of IBM zPCR.\n Single-Image processor found in the"
							+ " study :" + lpIN.siReferenceProcessor.trim() + "\nYou are using IBM zPCR Version "
							+ Study.getZPCRVersion());
			study.newStudy();
			study.setStudyLoaded(false);
			sf.clearStudyFilename();
		}
	}

	/**
	 * Verify the study host information.
	 * 
	 * @param lpConfig - the LPAR Configuration being verified
	 */
	private void verifyHost(LPARConfig lpConfig) {
		// Only clears unsupportedStudy. Because buildConfiguration and buildAConfiguration call
		// it, that flag's message in loadStudy appears only when no configuration was built.
		unsupportedStudy = false;
	}

	/**
	 * Reset the XML tag section data entries to null.
	 */
	private void resetValues() {
		// Clearing every slot keeps setValue from appending a new section's text to the previous
		// section's values.
		for (int i = 0; i < values.length; i++) {
			values[i] = null;
		}
	}

	/**
	 * Verify that the workload specified is still valid for the LPAR's SCP.
	 * 
	 * @param index - the partition
	 */
	private void validateLPARWorkload(int index) {
		// Workloads starting with "U" become "unknown"; others stay only if still eligible for the
		// partition's SCP and type.
		if (lpIN.workloadName[index].startsWith("U")) {
			lpIN.workloadName[index] = "unknown";
		} else {
			lpIN.workloadName[index] = LPWKLD.eligibleLPARWorkload(lpIN.scp[index],
					lpIN.workloadName[index], lpIN.type[index], 0) ? lpIN.workloadName[index]
							: "unknown";
		}
	}

	/**
	 * Verify that the SI Reference processor from the study matches the current
	 * setting. If data differs, notify user, perform change and report.
	 */
	private void checkSIReferenceProcessor() {
		// Used in advanced mode. The reference settings are not changed; when the name or the
		// exact float factor differs, a warning is built with the file's processor and factor (one
		// decimal) and the current ones substituted, and unsupported partitions are unchecked.
		StringBuffer str = new StringBuffer();
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		String currentSIReference = rd.processorName();
		float currentSISF = rd.getScalingFactor();
		String studySIReference = lpIN.siReferenceProcessor.trim();
		String studySISF = CFloat.toString(lpIN.siRating, 1);
		String[] messages = Messages.siReferenceProcessorWarning.clone();
		if (!currentSIReference.equals(studySIReference) || currentSISF != lpIN.siRating) {
			for (int i = 0; i < messages.length; i++) {
				messages[i] = messages[i].replaceAll("%sp", studySIReference);
				messages[i] = messages[i].replaceAll("%sf", studySISF);
				messages[i] = messages[i].replaceAll("%cp", currentSIReference);
				messages[i] = messages[i].replaceAll("%csf", rd.scalingFactorText());
				str.append(messages[i]);
			}
			displayErrorMessage(str.toString());

			lpConfig.uncheckUnsupportedPartitions();
		}
	}

	/**
	 * Build the configuration based on study file contents.
	 */
	private void buildConfiguration() {
		// Get an LPAR Configuration to store the data in and configure basic info.
		LPARConfig lpConfig = buildLPARConfig();

		// Build the LPAR details
		buildLPARDetail(lpConfig);

		// Update any host zAAP/zIIP data to correct number of CPs.
		if (externalVersion && (zaapPartitionsPresent || ziipPartitionsPresent)) {
			lpConfig.updateZAAPZIIPPartitionDetailUsingPartitionName();
			study.setZAAPZIIPNotice(false);
		} else if (zaapPartitionsPresent || ziipPartitionsPresent) {
			// Each update call adds to corruptStudy, so corruption reported by any update is
			// kept.
			corruptStudy = lpConfig.updateZAAPZIIPPartitionDetail() || corruptStudy;
			study.setZAAPZIIPNotice(false);
		}
		if (iflPartitionsPresent) {
			corruptStudy = lpConfig.updateIFLPartitionDetail() || corruptStudy;
		}

		if (icfPartitionsPresent) {
			corruptStudy = lpConfig.updateICFPartitionDetail() || corruptStudy;
		}

		// A failed verification excludes every partition and sets error, which stops the
		// configuration from being marked unchanged.
		if (!lpConfig.verifyConfiguration()) {
			StringBuffer str = new StringBuffer();
			str.append("LPAR definition errors exist, all LPAR definitions will be reset to be \"excluded\" from the study.\n");
			displayErrorMessage(str.toString());

			lpConfig.excludeAllPartitions();
			error = true;

		}

		if (lpConfig.zaapZIIPOffloadLess100Percent() > 0) {
			lpConfig.setAdjustedZAAPZIIPEligibleContent(true);
		}

		// Verify the Host and set errors related to host.
		verifyHost(lpConfig);

		// Check if any Partitions are SRBoosted
		if (lpConfig.anyPartitionBoosted()) {
			String message = "<html><b>%configname</b>&nbsp;has one or more partitions in <b>System Recovery Boost</b>.<br>Don't use this configuration for a processor sizing.<br></html>";
			displayErrorMessage(message.replace("%configname", lpConfig.configurationName()));
		}
	}

	/**
	 * Build each configuration found in the study.
	 */
	private void buildConfigurations() {
		// Each stored input becomes lpIN in turn. lpConfig is cleared so buildLPARConfig picks a
		// fresh configuration for each.
		for (int i = 1; i < lparInputs.size(); i++) {// Index 0 is a placeholder
			lpIN = getLPARInput(i);
			lpConfig = null;
			buildAConfiguration();
		}

	}

	/**
	 * Build the single configuration based on study file contents.
	 */
	private void buildAConfiguration() {
		// Get an LPAR Configuration to store the data in and configure basic info.
		LPARConfig lpConfig = buildLPARConfig();

		// Build the LPAR details
		buildLPARDetail(lpConfig);

		// Update any host zAAP/zIIP data to correct number of CPs.
		if (externalVersion && (zaapPartitionsPresent || ziipPartitionsPresent)) {
			lpConfig.updateZAAPZIIPPartitionDetailUsingPartitionName();
			study.setZAAPZIIPNotice(false);
		} else if (zaapPartitionsPresent || ziipPartitionsPresent) {
			corruptStudy = lpConfig.updateZAAPZIIPPartitionDetail() || corruptStudy;
			study.setZAAPZIIPNotice(false);
		}
		if (iflPartitionsPresent) {
			corruptStudy = lpConfig.updateIFLPartitionDetail() || corruptStudy;
		}

		if (icfPartitionsPresent) {
			corruptStudy = lpConfig.updateICFPartitionDetail() || corruptStudy;
		}

		if (!lpConfig.verifyConfiguration()) {
			StringBuffer str = new StringBuffer();
			str.append("LPAR definition errors exist, all LPAR definitions will be" + " reset to be \"excluded\" from the study.\n");
			displayErrorMessage(str.toString());

			lpConfig.excludeAllPartitions();
			error = true;

		}

		if (lpConfig.zaapZIIPOffloadLess100Percent() > 0) {
			lpConfig.setAdjustedZAAPZIIPEligibleContent(true);
		}

		// Verify the Host and set errors related to host.
		verifyHost(lpConfig);

		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LoadAdvancedModeStudy:updateTotals", null, "NotUsed");
		pcs.firePropertyChange(pce1);

		if (!corruptStudy && !error && !lpIN.configurationChanged) {
			lpConfig.setConfigurationChanged(false);
			lpConfig.setLoadedFromStudy(true);
		}
	}

	/**
	 * Parse the study file, displaying exception error if encountered.
	 * 
	 * @param fileName - the study file name
	 * @return true if the file was parsed, false if an exception parsing the file
	 */
	private boolean parseFile(String fileName) {
		// Creating the parser is the only step guarded here; a failure shows a dialog, and the
		// false result makes loadStudy skip everything else.
		boolean rc = true;
		try {
			xml = new XMLParser(this, fileName);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(fr,
					fileName + " either not found or must not contain special characters, file not loaded.",
					"Load study", JOptionPane.WARNING_MESSAGE);
			System.out.println("SNO - load study failed");
			e.printStackTrace();
			rc = false;
		}
		return rc;
	}

	/**
	 * Display an error message.
	 * 
	 * @param message the message to put into a message pane and display.
	 */
	private void displayErrorMessage(String message) {
		// Every message in this load goes through this modal warning dialog, which blocks until
		// the user dismisses it.
		JOptionPane.showMessageDialog(fr, message, "Load Study", JOptionPane.WARNING_MESSAGE);
	}
}
