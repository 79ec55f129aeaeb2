/*
 * Loads one or more EDF files into an EDFLPARConfig. Each file's first line is checked first. The
 * file is then converted with EDF2XML into a temporary XML file and parsed by an XMLEDFParser that
 * is handed this object, so startElement collects HEAD, CEC, SYS, VRPR and SAMP attributes into
 * edfEntries, vrprEntries and the interval maps. The first accepted EDF is the master: its
 * intervals, partition names and pool counts build a host detail and a partition list per
 * interval. Each later EDF must match the master's CEC, GMT offset and intervals, and it only
 * updates the partition named by its own LPARNO. Per-file maps are emptied between files and the
 * shared caches at the end, so the call order inside processEDFFiles matters. Results reach
 * property-change listeners as property names beginning "LoadEDF:", and problems reach the user as
 * dialogs; after all files, overlapping and missing intervals are checked before success is
 * reported.
 */
package com.ibm.cpstools.zpcr.loadsave;

import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.EDF2XML;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.edf.EDFFileAnalysisWindow;
import com.ibm.cpstools.zpcr.edf.EDFLPARConfig;
import com.ibm.cpstools.zpcr.edf.EDFLPARDetail;
import com.ibm.cpstools.zpcr.edf.EDFLPARHostDetail;
import com.ibm.cpstools.zpcr.edf.EDFMissingIntervalsWindow;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.GenericProcessorSupport;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPHost;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.xml.XMLEDFParser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

import org.xml.sax.Attributes;

/**
 * Each instance performs one whole load inside its public constructor, so the fields below hold
 * the state of that single run and are shared by the parsing callbacks, the builders and the
 * validators.
 */
public class LoadEDF {

	/**
	 * Supplies the Processors used by initialize, and is passed to every EDFLPARHostDetail, to the
	 * EDFLPARConfig and to the missing-intervals window.
	 */
	private Study study;
	/**
	 * Taken from the study in initialize; it is only used to reach the generic processor support.
	 */
	private Processors processors;

	/**
	 * Translates HWCMODV, CPUMODV and CP counts into a hardware model string. It is set by
	 * initialize, so validateHardwareModel and buildEDFLPARHost depend on initialize having run
	 * first.
	 */
	private GenericProcessorSupport gps;

	/**
	 * initialize hands the newly created EDFLPARConfig to this object through setEDFLPARConfig.
	 */
	private LPARConfig lpConfig; // used to notify we have a config to show when
									// used in loadsave.

	private EDFLPARConfig edfCFG;
	/**
	 * Parser for the current temporary XML file. parseFile replaces it for every file, and
	 * processInterval asks it for the EDF file name that the current sample belongs to.
	 */
	private XMLEDFParser xml;
	/**
	 * Paths of the EDFs in load order. Index 0 is the master, which the mismatch messages name,
	 * and xmlFileNames holds the matching name at the same index.
	 */
	private String[] edfFileNames;

	static final String copyright() {
			return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
	}


	/**
	 * Each name serves as the prefix passed to File.createTempFile. The size of this list is also
	 * the number of selected files that checkForMissingIntervals compares against.
	 */
	private ArrayList<String> xmlFileNames = new ArrayList<String>(); // Parallel
																		// array
																		// to
																		// edfFileNames
	// Temporary XML files created for this load, deleted when the load ends
	private ArrayList<File> tempXmlFiles = new ArrayList<File>();
	/**
	 * Partition names from the master's LPAR attribute, kept in order. Iteration order gives each
	 * name its 1-based partition sequence, which forms keys such as LPPRC3 or LPWT3.
	 */
	private Set<String> partitionNames = new LinkedHashSet<String>(50);
	// Header GMTOF values that differ from the master EDF
	private Set<String> gmtOffsets = new HashSet<String>();
	/**
	 * Holds the per-SYSID lines for the zero CPU MF warning. If the set is non-empty at the end of
	 * a successful load, checkForMissingCPUMFData is shown.
	 */
	private Set<String> edfDataWithZEROCPUMFData = new HashSet<String>();
	/**
	 * Attributes of the current EDF, keyed by attribute name; a few are renamed, for example MAXPU
	 * becomes MAXPUs. Most values are space-separated lists with one token per interval and are
	 * read through getIntervalIndexString. The map is cleared after each EDF.
	 */
	private Map<String, String> edfEntries = new HashMap<String, String>(100);
	/**
	 * Each value is a list holding one map per VRPR element, and each map keeps only that
	 * element's TOPN, TOPI and TOPC attributes.
	 */
	private Map<String, List<Map<String, String>>> vrprEntries = new HashMap<>(); // Key=partition
																					// sequence
																					// (LP)
	private ArrayList<String> partitionDetail = new ArrayList<String>(500);
	// key= partition name value= cec~date~time~duration~partition~LCP inside
	// partitionDetail
	private Map<String, String> partitionNameToKeys = new HashMap<String, String>(100);
	// Contains the master database used to create each EDFLPARDetails instance
	private Map<Integer, String> masterIntervals = new HashMap<Integer, String>(50);
	// Filled in per EDF and key= interval sequence in EDF, value=
	// cec~date~time~duration (validate date/time and duration)
	private Map<Integer, String> tempIntervals = new HashMap<Integer, String>();
	// Parallel structure to tempIntervals and used to update the current
	// Configurations
	// key is tempDateTimeKey, value = interval to update.
	// key= tempDateTimeKey, entry value in tempIntervals
	private Map<String, Integer> tempIntervalOffsets = new HashMap<String, Integer>();
	// Find missing Intervals and know from what EDFs. key = interval key,
	// value = EDF file names containing that interval
	private Map<String, HashSet<String>> allIntervals = new HashMap<String, HashSet<String>>();
	/**
	 * Interval keys that are not found in every EDF, kept sorted. checkForMissingIntervals fills
	 * it, and deleteMissingIntervals removes those intervals from edfCFG.
	 */
	private TreeSet<String> missingIntervals = new TreeSet<String>();
	/**
	 * Set when the missing-intervals window is opened; isMissingIntervalsFound returns it.
	 */
	private Boolean missingIntervalsFound = false;
	/**
	 * Maps a master interval sequence (1-based) to the software model that buildSoftwareModels
	 * picked from CPUMODV. buildEDFLPARHost uses it for extracts that are not VM extracts.
	 */
	private Map<Integer, String> softwareModelsByInterval = new HashMap<Integer, String>();
	// Key = zIIP or IFL, and contain the percentage of capacity for SMT enabled
	// partition.
	private Map<String, Float> smtCFPercent = new HashMap<String, Float>();
	/**
	 * The edf.xsd schema, passed to EDF2XML for every conversion.
	 */
	private Schema schema = new Schema("edf.xsd");
	private JFileChooser fc;
	private File fileSuffix;
	/**
	 * Owner frame of every dialog. The constructors also cast it to EDFFileAnalysisWindow to
	 * register it as the property-change listener.
	 */
	private JFrame jf;
	/**
	 * Listener given to EDFMissingIntervalsWindow. It is created in initialize, so it is null
	 * until initialize runs.
	 */
	private ActionListener li;
	/**
	 * GMTOF of the master, recorded in processInterval while the master is parsed. Every later EDF
	 * is compared against it.
	 */
	private String masterGMTOffSet;
	/**
	 * Set on any failure. It stops the file loop and turns the final report into LoadEDF:canceled.
	 */
	private boolean unsupportedEDF;
	/**
	 * False while the master EDF is being parsed and built. Once true, processHeader and
	 * processInterval switch to their behaviour for later EDFs.
	 */
	private boolean masterEDFProcessed;
	/**
	 * Set when the CPU MF counters sum above zero but no MEMP value exists. processEDFFiles clears
	 * it after it has shown the warning for that file.
	 */
	private boolean smf113DataCorrupted;
	/**
	 * True for VM extract EDFs: validCP3KVMEXT sets it and validCP3KExtractVersion clears it. It
	 * switches the choice of SCP, workload, software model and counter keys.
	 */
	private boolean cp3kvmExtract;
	/**
	 * Set as soon as any MEMP-type attribute appears in a SYS element.
	 */
	private boolean cpumfDataPresent;
	/**
	 * When this is set, the builders store none of the cache counters. The update path still
	 * stores CPI.
	 */
	private boolean unsupportedCPUMFDataPresent; // CPU MF data not supported
													// by the extract level
	private boolean zpcrLabEDF;

	// index 0: minimum CP3KEXTR level, 1: minimum level for CPU MF (SMF113)
	// data, 2: current level

	private String[] cp3kVersionsSupported = { "CP3KEXTR11/16/12", "CP3KEXTR11/16/12", "CP3KEXTR10/26/16" };
	/**
	 * Same layout as the non-VM version array, but for VM extracts. Only the digits after V and R
	 * are compared; for example, "CP3KVMXT.V2R6" yields 26.
	 */
	private String[] cp3kVMVersionsSupported = { "CP3KVMXT.V2R6", "MERGVMXT.V2R4", "CP3KVMXT.V2R6" };
	// counts the number of intervals where the CPU MF data is zero
	private int numberOfIntervalsWhereZEROCPUMFDataExists;

	/**
	 * Indexes into cp3kVersionsSupported and cp3kVMVersionsSupported.
	 * MINIMUM_CPUMF_CP3KVMEXT_LEVEL selects the VM entry whose level CPU MF data requires.
	 */
	private int MINIMUM_CP3KEXTR_LEVEL = 0;
	private int MINIMUM_SMF113_CP3KEXTR_LEVEL = 1;
	private int CURRENT_CP3KEXTR_LEVEL = 2;
	private int MINIMUM_CPUMF_CP3KVMEXT_LEVEL = 2;
	
	/**
	 * Key family for IFL counters. MEMPL sets it to true (keys such as L1MPL) and LMEMP sets it to
	 * false (keys such as LL1MP); whichever of those attributes comes last wins.
	 */
	private boolean cp3kvmExtIFLCPUMFNew;
	/**
	 * Key family for GCP counters. MEMPG sets it to true and MEMP sets it to false; whichever
	 * comes last in the SYS attributes wins.
	 */
	private boolean cp3kvmExtGCPCPUMFNew;
	
	/**
	 * Delivers the events from notifyOurObervers; the message travels in the property name.
	 */
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	/**
	 * Parses one file directly with no GUI setup. The file is the first argument minus its first
	 * character, or a fixed default name when no argument is given. initialize is not called on
	 * this path, so no EDFLPARConfig is created.
	 */
	protected LoadEDF(String[] startUpParms) {
		// primary here is to run the new parser with a local file
		// and the translation to xml.
		String fileName;

		if (startUpParms.length > 0) {
			fileName = startUpParms[0].substring(1, startUpParms[0].length());
		} else {
			fileName = "burg1.xml";
		}
		System.out.println("Processing EDF file ... " + fileName);
		loadStudy(new File(fileName));
		return;
	}

	/**
	 * Loads a single named EDF, and the whole load runs inside this constructor. win must be an
	 * EDFFileAnalysisWindow, because it is cast so it can listen before any event fires.
	 */
	public LoadEDF(Study study, LPARConfig lpConfig, JFrame win, String fileName) {
		this.lpConfig = lpConfig;
		this.study = study;
		this.jf = win;
		
		addPropertyChangeListener((EDFFileAnalysisWindow)win);

		processEDFFiles(fileName);

	}

	/**
	 * Loads the given files. fileNames fills edfFileNames first, so processEDFFiles skips the
	 * chooser. files must hold at least one entry, because fileNames reads files[0].
	 */
	public LoadEDF(Study study, LPARConfig lpConfig, JFrame win, File[] files) {
		this.lpConfig = lpConfig;
		this.study = study;
		this.jf = win;
		
		addPropertyChangeListener((EDFFileAnalysisWindow)win);
		
		fileNames(files);
		processEDFFiles(null);

	}

	/**
	 * Drives the whole load. It checks each file's signature, converts the file and parses it,
	 * validates extract, model and SCP level, and then builds the master or merges a later EDF.
	 * Finally it checks intervals, notifies listeners, and clears temporary files and caches.
	 */
	private void processEDFFiles(String fileName) {
		
		// A given name bypasses the chooser. Without one, the chooser runs only when the
		// constructor has not already supplied files.
		if (fileName != null) {
			fileName(fileName); // process a single EDF
			initialize();
		} else {
			if (edfFileNames == null) {
				// A cancelled chooser leaves edfFileNames null, so nothing below is loaded.
				if (!getEDFFilesToLoad()) {
					notifyOurObervers("LoadEDF:canceled"); // cancel EDF
				} else {
					initialize();
				}
			} else {
				initialize();
			}
		}

		if (edfFileNames != null) {
			System.out.println("EDF files loaded ... " + edfFileNames.length);
			// Any failure sets unsupportedEDF and breaks out, so files after a bad one are never
			// read.
			for (int i = 0; i < edfFileNames.length; i++) {
				System.out.println("Processing EDF file ... " + edfFileNames[i]);
				try {
					// Only the first line is read, to test the EDF signature before the conversion
					// runs.
					BufferedReader inBuff = new BufferedReader(new FileReader(edfFileNames[i]));
					String firstLine = inBuff.readLine();
					inBuff.close();
					// The first 11 characters must contain HEAD, and must contain ENT= at an index
					// above 0. A null first line, as in an empty file, matches neither branch and
					// goes on to conversion.
					if ((firstLine != null) && (firstLine.length() >= 11)) {
						if (firstLine.substring(0, 11).indexOf("HEAD") < 0
								|| firstLine.substring(0, 11).indexOf("ENT=") <= 0) {
							JOptionPane.showMessageDialog(jf,
									"Souce file isn't an EDF file and can't be parsed:\n" + edfFileNames[i],
									"Load EDF Parsing Error", JOptionPane.WARNING_MESSAGE);
							unsupportedEDF = true;
							break;
						}
					} else if ((firstLine != null) && (firstLine.length() < 11)) {
						JOptionPane.showMessageDialog(jf,
								"Souce file isn't an EDF file and can't be parsed:\n" + edfFileNames[i],
								"Load EDF Parsing Error", JOptionPane.WARNING_MESSAGE);
						unsupportedEDF = true;
						break;
					}
				} catch (Exception e) {
					System.out.println("Exception: " + e);
					unsupportedEDF = true;
					break;
				}

				// The name is added before conversion, so a file that later fails has already been
				// registered with edfCFG.
				edfCFG.addEDFFileName(edfFileNames[i]);
				try {
					String xmlFileName = xmlFileNames.get(i);
					System.out.println("Creating XML file ... " + xmlFileName);
					// The temporary file uses the derived XML name as its prefix and, because the
					// suffix is null, the default .tmp suffix. It is tracked so that
					// deleteXMLFiles removes it however the loop ends.
					File tempXml = File.createTempFile(xmlFileName, null);
					tempXmlFiles.add(tempXml);

					// parse returns null when the conversion succeeded; otherwise it returns
					// message lines, which are joined into one dialog.
					EDF2XML edf2XML = new EDF2XML(new File(edfFileNames[i]), tempXml, schema, null);
					String[] parseMsgs;
					try {
						parseMsgs = edf2XML.parse();
					} catch (IOException ioe) {
						System.out.println("IOException: " + ioe);
						JOptionPane.showMessageDialog(jf, edfFileNames[i] + "\n" + ioe.getMessage(),
								"Load EDF Parsing Error", JOptionPane.WARNING_MESSAGE);
						unsupportedEDF = true;
						break;
					}

					if (parseMsgs != null) {
						String errorMsg = "";
						for (String msg : parseMsgs) {
							errorMsg += msg + "\n";
						}
						JOptionPane.showMessageDialog(jf, errorMsg, "Load EDF Parsing Error",
								JOptionPane.WARNING_MESSAGE);
						unsupportedEDF = true;
						break;
					}
					// Parsing fills edfEntries, vrprEntries and the interval maps through
					// startElement, and every check below reads those maps.
					loadStudy(tempXml);
					// validExtract also sets or clears cp3kvmExtract. This must happen before the
					// CPU MF version checks, the SCP check and the builders, which all branch on
					// that flag.
					if (!validExtract()) { // Verify the SOURCE Header entry is
											// valid CP3KEXTR level
						if (cp3kvmExtract) {
							displayOldCP3KVMExtractMessage(edfFileNames[i]);
						} else {
							displayOldCP3KExtractMessage(edfFileNames[i]);
						}

						unsupportedEDF = true;
						break;
					} else if (cpumfDataPresent && !cp3kvmExtract
							&& !validCPUMFCP3KExtractVersion(edfFileNames[i])) {
						unsupportedCPUMFDataPresent = true; // Verify CPUMF data
															// is allowed with
															// SOURCE Header
															// entry
					} else if (cpumfDataPresent && cp3kvmExtract
							&& !validCPUMFCP3KVMExtractVersion(edfFileNames[i])) {
						unsupportedCPUMFDataPresent = true;
					}

					// The hardware model is checked first, then the SCP level. Here the model is
					// translated again only to put it in the message.
					if (!validateHardwareModel()) { // Verify the hardware model
													// is valid

						String hardwareModel = gps.translateHardwareModel(edfEntries.get("HWCMODV"),
								edfEntries.get("CPUMODV"), maxCPsDefined(), edfEntries.get("MAXPUs"));

						JOptionPane
								.showMessageDialog(
										jf, edfFileNames[i] + ": Processor model(s) "
												+ hardwareModel
												+ " found in EDF file.\nThis EDF cannot be loaded for one of the following reasons:\n    Extract program is too old to support your z Systems processor.  Be sure a current Extract program is being used.\n    EDF includes more than one processor model which can happen with a \"Capacity on Demand\" or \"Processor Upgrade\" action.",
										"Load EDF", JOptionPane.WARNING_MESSAGE);
						unsupportedEDF = true;
						break;
					} else if (!validateSCPLevel(edfFileNames[i])) { // Verify
																		// CPC00
																		// minimum
																		// SCP
																		// level
						String errorMessage = formatUnsupportedSCPMessage(edfFileNames[i]);
						JOptionPane.showMessageDialog(jf, errorMessage, "Load EDF", JOptionPane.WARNING_MESSAGE);
						unsupportedEDF = true;
						break;
					}
					// The first accepted EDF becomes the master, and everything else is measured
					// against what is built from it.
					if (!masterEDFProcessed) { // First EDF Processing, setup the
												// master
						if (!cp3kvmExtract && newerCP3KExtractVersionAvailable()) { // a
																					// newer
																					// CP3KEXTR
																					// level
																					// than
																					// the
																					// one
																					// in
																					// the
																					// HEADER
																					// exists
							JOptionPane
									.showMessageDialog(jf,
											edfFileNames[i]
													+ "\nA newer level of CP3KEXTR is available than the one used to create this EDF\n "
													+ edfEntries.get("SOURCE") + " was used.\n ",
											"Load EDF", JOptionPane.WARNING_MESSAGE);

						}
						
						// This must come before the builders, which read the GPs, zAAPs, zIIPs,
						// IFLs and ICFs lists.
						if (!globalPerformanceDataPresent()) {
							unsupportedEDF = true;
							break;
						}

						// The order matters. buildSoftwareModels needs masterIntervals from
						// parsing. buildConfigurations needs partitionNames and creates the host
						// details that buildEDFConfig's partition builders look up by interval
						// key.
						buildSoftwareModels(); // Parse CPUMODV data
						getPartitionNames(); // get partition names from LPAR
						buildConfigurations(); // Build host and partition
												// details for each interval
						buildEDFConfig(); // initialize the edfLPARs with ALL
											// satellite EDF stuff.

						edfEntries.clear(); // don't need these anymore
						// edfEntries and partitionNames are cleared, but masterIntervals and
						// partitionDetail remain, because later EDFs are matched and updated
						// against them.
						partitionNames.clear();
						masterEDFProcessed = true;
						if (smf113DataCorrupted) {
							String errorMessage = formatCorruptedSMF113Data(edfFileNames[i]);
							JOptionPane.showMessageDialog(jf, errorMessage, "Load EDF", JOptionPane.WARNING_MESSAGE);
							smf113DataCorrupted = false;
						}

					} else { // ignore first EDF as that is the "master". Need
								// to use edfCFG since that is the "master"
						numberOfIntervalsWhereZEROCPUMFDataExists = 0;
						// The counter restarts for each later EDF, so updatePartitions measures
						// the share for this file only.
						String edfEntriesCECID = edfEntries.get("CECID");
						String edfCFGCECID = edfCFG.cecID();
						// When both IDs are longer than four characters, only the last four are
						// compared; for example, any two IDs ending in 1234 match whatever
						// precedes them.
						if (edfEntriesCECID.length() > 4 && edfCFGCECID.length() > 4) {
							edfEntriesCECID = edfEntriesCECID.substring(edfEntriesCECID.length() - 4);
							edfCFGCECID = edfCFGCECID.substring(edfCFGCECID.length() - 4);
						}
						if (!edfEntriesCECID.equals(edfCFGCECID)) {
							String errorMessage = formatMultipleCECMessage(edfFileNames[i]);
							JOptionPane.showMessageDialog(jf, errorMessage, "Load EDF", JOptionPane.WARNING_MESSAGE);
							// reinitialize discards what edfCFG has loaded, so one rejected later
							// file undoes the whole load.
							edfCFG.reinitialize();
							unsupportedEDF = true;
							break;
						}

						// Unlike the other checks here, validateGMTOffsets shows its own dialogs.
						if (!validateGMTOffsets(edfFileNames[i])) {
							edfCFG.reinitialize();
							unsupportedEDF = true;
							break;
						}

						if (!validateTempIntervals()) {
							String errorMessage = formatIntervalMismatch(edfFileNames[i]);
							JOptionPane.showMessageDialog(jf, errorMessage, "Load EDF", JOptionPane.WARNING_MESSAGE);
							edfCFG.reinitialize();
							unsupportedEDF = true;
							break;
						}

						// Only this EDF's own partition is updated across the master intervals
						// that this EDF also holds.
						updatePartitions(); // update and associate Zaap On Cp /
											// Ziip on CP
						edfEntries.clear(); // don't need these anymore
						// These maps describe only the current later EDF, so they are emptied
						// before the next one.
						tempIntervals.clear();
						tempIntervalOffsets.clear();
						if (smf113DataCorrupted) {
							String errorMessage = formatCorruptedSMF113Data(edfFileNames[i]);
							JOptionPane.showMessageDialog(jf, errorMessage, "Load EDF", JOptionPane.WARNING_MESSAGE);
							smf113DataCorrupted = false;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(jf, edfFileNames[i] + " internal error, file not loaded.",
							"Load EDF", JOptionPane.WARNING_MESSAGE);
					// reinitialize is called only when the failure comes after the master was
					// built.
					if (masterEDFProcessed) {
						edfCFG.reinitialize();
					}
					unsupportedEDF = true;
					break;
				}
			}
		}

		// A cancelled chooser or any failed file ends in LoadEDF:canceled. Otherwise the interval
		// checks decide which event is sent.
		if (edfFileNames != null && !unsupportedEDF) {
			// The overlap check runs first. When it reports overlap, neither the missing-interval
			// handling nor the CPU MF warning runs.
			if (checkForOverlappingIntervals()) {
				notifyOurObervers("LoadEDF:BadIntervals");
			} else {
			checkForMissingIntervals();
				if (edfDataWithZEROCPUMFData.size() > 0) {
					checkForMissingCPUMFData();
				}
			}
		} else {
			notifyOurObervers("LoadEDF:canceled"); // cancel EDF
		}

		// This runs on every path, cancel included, so temporary XML files and cached maps never
		// carry over into the next load.
		deleteXMLFiles();
		resetCache(); // reset so we can reload the next set of EDFs
		System.out.println("Finished Processing EDF files ... ");

	}

	// Parse the given XML file that was created from an EDF.
	private void loadStudy(File fileName) {
		// parseFile creates a new XMLEDFParser bound to this object. On failure it has already
		// shown a dialog, so parsing is skipped. Any exception during parsing is reported and
		// swallowed, and the caller's checks then see whatever was collected before it.
		try {
			if (parseFile(fileName))
				xml.parseStudyFile();
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(jf, fileName + " internal error, file not loaded.", "Load EDF",
					JOptionPane.WARNING_MESSAGE);
			System.out.println("SNO - load EDF failed");
			ex.printStackTrace();
		}
	}

	/**
	 * Dispatches start elements by name to the collectors below; other element names are ignored.
	 * All values come from attributes, so endElement has nothing to do.
	 */
	public void startElement(String name, Attributes attrs) {

		if (name.equals("HEAD")) {
			processHeader(attrs);
		} else if (name.equals("CEC")) {
			processCEC(attrs);
		} else if (name.equals("SYS")) {
			processSYS(attrs);
		} else if (name.equals("VRPR")) {
			processVRPR(attrs);
		} else if (name.equals("SAMP")) {
			processInterval(attrs);
		}

	}

	/**
	 * Stores the TOPN, TOPI and TOPC attributes of one VRPR element under its LP value. Several
	 * VRPR elements with the same LP add several maps to that partition's list.
	 */
	private void processVRPR(Attributes attrs) {

		int count = attrs.getLength();
		Map<String, String> thisAttr = new HashMap<>();
		String key = null;
		for (int i = 0; i < count; i++) {
			if (attrs.getQName(i).equals("LP"))
				key = attrs.getValue(i);
			if (attrs.getQName(i).equals("TOPN"))
				thisAttr.put(attrs.getQName(i), attrs.getValue(i));
			if (attrs.getQName(i).equals("TOPI"))
				thisAttr.put(attrs.getQName(i), attrs.getValue(i));
			if (attrs.getQName(i).equals("TOPC"))
				thisAttr.put(attrs.getQName(i), attrs.getValue(i));
		}
		// The list for an LP is created on first sight. An element with no LP attribute is stored
		// under the null key, which HashMap allows.
		if (!vrprEntries.containsKey(key))
			vrprEntries.put(key, new ArrayList<>());
		vrprEntries.get(key).add(thisAttr);
	}

	public void endElement(String name) {
	}

	// SMFDSN and SOURCE are the header elements of interest; SMFDSN is kept
	// from the first EDF and added to the configuration for the others
	private void processHeader(Attributes attrs) {

		int count = attrs.getLength();

		for (int i = 0; i < count; i++) {
			// For the master, SMFDSN waits in edfEntries until buildEDFConfig passes it to edfCFG;
			// for later EDFs it goes straight to edfCFG. zpcrLabEDF is set for every EDF and
			// suppresses the zero CPU MF warning when SMFDSN equals the literal tested here.
			if (attrs.getQName(i).equals("SMFDSN") && !masterEDFProcessed) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
				zpcrLabEDF = attrs.getValue(i).equals("ZPCRLAB.CPUMFSMF");
			} else if (attrs.getQName(i).equals("SMFDSN")) {
				edfCFG.addSMFDSN(attrs.getValue(i));
				zpcrLabEDF = attrs.getValue(i).equals("ZPCRLAB.CPUMFSMF");
			} else if (attrs.getQName(i).equals("SOURCE")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			}
		}
	}

	/**
	 * Copies the CEC identity, the model attributes and the per-interval pool counts. The pool
	 * counts are stored under the renamed keys that the count getters and maxCPsDefined read.
	 */
	private void processCEC(Attributes attrs) {

		int count = attrs.getLength();

		for (int i = 0; i < count; i++) {
			if (attrs.getQName(i).equals("CECID")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("MAXPU")) {
				edfEntries.put("MAXPUs", attrs.getValue(i));
			} else if (attrs.getQName(i).equals("PR")) {
				// PR and PRV share the key PUs, so whichever comes later in the attribute list
				// wins.
				edfEntries.put("PUs", attrs.getValue(i));
			} else if (attrs.getQName(i).equals("PRV")) {
				edfEntries.put("PUs", attrs.getValue(i));
			} else if (attrs.getQName(i).equals("CPV")) {
				edfEntries.put("GPs", attrs.getValue(i));
			} else if (attrs.getQName(i).equals("ZAAPV")) {
				edfEntries.put("zAAPs", attrs.getValue(i));
			} else if (attrs.getQName(i).equals("ZIIPV")) {
				edfEntries.put("zIIPs", attrs.getValue(i));
			} else if (attrs.getQName(i).equals("IFLV")) {
				edfEntries.put("IFLs", attrs.getValue(i));
			} else if (attrs.getQName(i).equals("ICFV")) {
				edfEntries.put("ICFs", attrs.getValue(i));
			} else if (attrs.getQName(i).equals("CPUMODV")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("CMIND")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("HWCMODV")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("HWIND")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			}
		}
	}

	/**
	 * Copies selected SYS attributes into edfEntries under their own names. The prefix tests also
	 * take per-partition forms such as LPPRC3, LPWT3 or LPCAP3, and the first matching branch
	 * stores the name.
	 */
	private void processSYS(Attributes attrs) {

		int count = attrs.getLength();

		for (int i = 0; i < count; i++) {
			if (attrs.getQName(i).equals("SYSID")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("VERSION")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("NSAMPS")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("SYSN")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("L1MPG")) { // GCP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("L15P")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("MEMPG")) { // GCP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
				// Any MEMP-type attribute marks CPU MF data as present. The paired flag records
				// which key family the counter getters must read for VM extracts.
				cpumfDataPresent = true;
				cp3kvmExtGCPCPUMFNew = true;
			} else if (attrs.getQName(i).equals("L2LP")) { // GCP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("L2RP")) { // GCP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("L3PG")) { // GCP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("L4LPG")) { // GCP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("L4RPG")) { // GCP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("L1MP")) { // GCP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("L1MPL")) { // IFLP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("LL1MP")) { // IFLP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("MEMP")) { // GCP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
				cpumfDataPresent = true;
				cp3kvmExtGCPCPUMFNew = false;
			} else if (attrs.getQName(i).equals("MEMPL")) { // IFLP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
				cpumfDataPresent = true;
				cp3kvmExtIFLCPUMFNew = true;
			} else if (attrs.getQName(i).equals("LMEMP")) { // IFLP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
				cpumfDataPresent = true;
				cp3kvmExtIFLCPUMFNew = false;
			} else if (attrs.getQName(i).equals("L2LPG")) { // GCP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("L2LPL")) { // IFL
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("LL2LP")) { // IFL
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("L2RPG")) { // GCP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("L2RPL")) { // IFL
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("LL2RP")) { // IFL
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("L3P")) { // GCP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("L3PL")) { // IFL
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("LL3P")) { // IFL
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("L4LP")) { // GCP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("L4LPL")) { // IFL
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("LL4LP")) { // IFL
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("L4RP")) { // GCP
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("L4RPL")) { // IFL
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("LL4RP")) { // IFL
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("LCPI")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("LSCPL1M")) { // IFL
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("LPAR")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("LPWGT")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} // If more info needed add here!
			else if (attrs.getQName(i).startsWith("LPPR")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("LPPCTM")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("LPPZTM")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("LPPPTM")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("LPPLTM")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("LPPITM")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("SMF23")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("LPARNO")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).equals("LPAR")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} // Weights
			else if (attrs.getQName(i).startsWith("LPWT")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} // Weights
			else if (attrs.getQName(i).startsWith("LPWL")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} // Weights
			else if (attrs.getQName(i).startsWith("LPWI")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} // Weights
			else if (attrs.getQName(i).startsWith("LPWZ")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} // Weights
			else if (attrs.getQName(i).startsWith("LPWP")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} // Capping
			else if (attrs.getQName(i).startsWith("LPCAP")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} // Absolute Capping
			else if (attrs.getQName(i).startsWith("LPRWTA")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("DASDIOV")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("HDV")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("LPPRKC")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("LPPRKA")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("LPPRKI")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("LPPRKL")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("GMTOF")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("CAI")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("CCR")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("SMTEFFMP")) { // Maximum
																	// zIIP
																	// capacity
																	// factor
																	// where SMT
																	// is
																	// active
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("SMTEFFML")) { // Maximum
																	// IFL
																	// capacity
																	// factor
																	// where SMT
																	// is
																	// active
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("SMTEFFP")) { // zIIP
																	// capacity
																	// factor
																	// when two
																	// threads
																	// are
																	// active
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("SMTEFFL")) { // IFL
																	// capacity
																	// factor
																	// when two
																	// threads
																	// are
																	// active
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("BOOST")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("BOOSTFLA")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			} else if (attrs.getQName(i).startsWith("BOOSTCLA")) {
				edfEntries.put(attrs.getQName(i), attrs.getValue(i));
			}

		}
	}

	/**
	 * Builds the key of one sample from the CEC ID and the SAMP attributes. It then files the key
	 * under the master or the current later EDF, and records which EDF holds it.
	 */
	private void processInterval(Attributes attrs) {

		StringBuffer str = new StringBuffer();
		int count = attrs.getLength();
		// The calendar built from DATE and TIME is printed with this pattern, so the key's date
		// and time parts become yyyy-MM-dd~HH:mm:ss.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd~HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		// Seconds and milliseconds are zeroed so that keys from different EDFs compare equal after
		// the minute rounding.
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// The key starts with the CEC ID. With DATE, TIME and then the duration as attributes, it
		// reads CECID~yyyy-MM-dd~HH:mm:ss~duration, which is the layout later split on "~".
		str.append(edfEntries.get("CECID"));

		// Attributes from the first one starting with SIO onward are left out of the key, so the
		// key depends on attribute order.
		for (int i = 0; (i < count) && !(attrs.getQName(i).startsWith("SIO")); i++) {
			// DATE contributes only a separator here. Its year, month and day go into the calendar
			// that TIME prints, so TIME must follow DATE.
			if (attrs.getQName(i).startsWith("DATE")) {
				String date = attrs.getValue(i);
				cal.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
				cal.set(Calendar.MONTH, Integer.parseInt(date.substring(5, 7)) - 1);
				cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(8, 10)));
				str.append("~");
			}

			else if (attrs.getQName(i).startsWith("TIME")) {
				String time = attrs.getValue(i);
				int hour = Integer.parseInt(time.substring(0, 2));
				int min = Integer.parseInt(time.substring(3, 5));
				cal.set(Calendar.HOUR_OF_DAY, hour);
				cal.set(Calendar.MINUTE, min);
				// round the minutes to the nearest 5 minute boundary
				int mod = min % 5;
				// Rounds to the nearest 5 minutes. For example, 10:07 has remainder 2 and becomes
				// 10:05, while 10:08 has remainder 3 and becomes 10:10; adding minutes can roll
				// into the next hour or day.
				if (mod > 0 && mod <= 2) {
					cal.add(Calendar.MINUTE, (-1) * mod);
				} else if (mod > 2) {
					cal.add(Calendar.MINUTE, 5 - mod);
				}

				str.append(df.format(cal.getTime()));

			} else {
				// Any other attribute, such as the duration, is appended unchanged after a
				// separator.
				str.append("~");
				str.append(attrs.getValue(i));
			}
		}

		// After the data has been gathered for this interval then process the
		// data

		// Process The Master EDF data table then reuse for the next and the
		// rest

		String edfFileName = xml.edfFileName(); // get the current edfFile
												// associated with this set of
												// EDF data.

		if (!masterEDFProcessed) {
			// Each master sample gets the next 1-based sequence, which matches the order in which
			// the per-interval lists in edfEntries are indexed.
			masterGMTOffSet = edfEntries.get("GMTOF");
			masterIntervals.put(masterIntervals.size() + 1, str.toString());
		} else {
			String currentGMTOffSet = edfEntries.get("GMTOF");
			// Mismatches are gathered here for every sample; validateGMTOffsets later decides
			// whether the load goes on.
			if (!currentGMTOffSet.equals(masterGMTOffSet)) {
				gmtOffsets.add(currentGMTOffSet);
			}
			// A later EDF keeps its own sequence. The reverse map lets updatePartitions find, for
			// a master key, the position of that interval in this EDF's lists.
			tempIntervals.put(tempIntervals.size() + 1, str.toString());
			tempIntervalOffsets.put(str.toString(), tempIntervals.size());
		}

		// need to track what edfFileNames have what interval use this to
		// determine an invalid # entries in the HashSet below.

		if (allIntervals.containsKey(str.toString())) {
			// Records which EDF files hold each key; checkForMissingIntervals compares the size of
			// each set with the number of selected files.
			HashSet<String> edfs = allIntervals.get(str.toString());
			edfs.add(edfFileName);
		} else {
			HashSet<String> edfs = new HashSet<String>();
			edfs.add(edfFileName);
			allIntervals.put(str.toString(), edfs);
		}
	}

	/**
	 * Returns false after showing a dialog when the parser cannot be created for the file; in that
	 * case xml keeps its previous value.
	 */
	private boolean parseFile(File fileName) {

		boolean rc = true;
		try {
			xml = new XMLEDFParser(this, fileName);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(jf,
					fileName + " either not found or must not contain special characters, file not loaded.",
					"Load EDF", JOptionPane.WARNING_MESSAGE);
			System.out.println("SNO - load EDF failed");
			e.printStackTrace();
			rc = false;
		}

		return rc;
	}

	private void getPartitionNames() {

		// LPAR is a space-separated list. For example, "SYS1 SYS2 PHYSICAL" adds three names whose
		// positions become partition sequences 1, 2 and 3.
		partitionNames.addAll(Arrays.asList(edfEntries.get("LPAR").trim().split(" ")));

		return;
	}

	/**
	 * For each master interval in sequence order, builds the host detail and appends partition
	 * keys to partitionDetail. The host details must exist before buildEDFConfig runs, because the
	 * partition builders fetch them by interval key.
	 */
	private void buildConfigurations() {
		// set up the EDF configuration for each EDF interval.

		for (int i = 1; i <= masterIntervals.size(); i++) {
			String intervalKey = masterIntervals.get(i);
			buildEDFLPARHost(intervalKey, i);
			buildPartitions(intervalKey); // Still need intervals so need
			// masterIntervals.size
		}
	}

	/**
	 * Visits partitionNames in insertion order, so the n-th name gets sequence n in every key
	 * built for this interval.
	 */
	private void buildPartitions(String intervalKey) {

		// Builds partitionDetail for each partition name and LCP, need to build
		// up the utilization Rating/Host
		// and the LCPPU/Partition for all partitions.
		int numberOfEntries = masterIntervals.size() * partitionNames.size();
		int partitionSequence = 1;

		partitionDetail.ensureCapacity(numberOfEntries);
		Iterator<String> i = partitionNames.iterator();
		while (i.hasNext()) {
			String pn = i.next();
			buildPartitionLCPs(pn, intervalKey, partitionSequence);
			partitionSequence++;
		}

		return;
	}

	/**
	 * Adds one key for each processor type that has an LPPR<type><seq> entry, in the fixed order
	 * GP, zAAP, zIIP, IFL, ICF. For example, interval K and partition SYS2 at sequence 2 with
	 * LPPRC2 present give K~SYS2~2~GP.
	 */
	private void buildPartitionLCPs(String partitionName, String interval, int partitionSequence) {

		String[][] lcpKeys = { { "LPPRC", "GP" }, { "LPPRZ", "zAAP" }, { "LPPRP", "zIIP" }, { "LPPRL", "IFL" },
				{ "LPPRI", "ICF" } };

		for (int i = 0; i < lcpKeys.length; i++) {
			// The sequence suffix ties each per-partition list in edfEntries to the position of
			// the name in LPAR.
			String key = lcpKeys[i][0] + Integer.toString(partitionSequence);
			String entry = edfEntries.get(key);
			if (entry != null) {
				String partitionKey = interval + "~" + partitionName + "~" + Integer.toString(partitionSequence) + "~"
						+ lcpKeys[i][1];
				partitionDetail.add(partitionKey);
				
				// put overwrites, so only the last key added for a name is kept.
				partitionNameToKeys.put(partitionName, partitionKey);
			} else if (partitionName.equals("PHYSICAL")) {
				// PHYSICAL gets a PHY-prefixed key for each type it has no entry for.
				// buildPartitionDetailForInterval sends those keys to
				// buildPhysicalPartitionDetail.
				String partitionKey = interval + "~" + partitionName + "~" + Integer.toString(partitionSequence)
						+ "~PHY" + lcpKeys[i][1];
				partitionDetail.add(partitionKey);
				partitionNameToKeys.put(partitionName, partitionKey);
			}
		}
		return;
	}

	/**
	 * Creates the host detail of one interval from that interval's tokens of the pool counts,
	 * model attributes, CAI and CCR, and stores it in edfCFG under the interval key.
	 */
	private void buildEDFLPARHost(String intervalKey, int intervalSequence) {

		EDFLPARHostDetail hostDetail = new EDFLPARHostDetail(study);
		// VM extracts derive the software model from this interval's GCP count; other extracts use
		// the model that buildSoftwareModels mapped to the interval.
		hostDetail.setSoftwareModel(cp3kvmExtract ? getSoftwareModel(getGPCPs(intervalSequence))
				: softwareModelsByInterval.get(intervalSequence));
		hostDetail.setCECID(edfEntries.get("CECID"));
		hostDetail.setConfiguredPartitions(partitionNames.size()); // number of
																	// CP3K
																	// partitions
																	// does NOT
																	// get
																	// updated
																	// per SMF23
																	// entry!
		hostDetail.setPUs(getPUs(intervalSequence));
		hostDetail.setGPs(getGPCPs(intervalSequence));
		hostDetail.setZAAPs(getZAAPCPs(intervalSequence));
		hostDetail.setZIIPs(getZIIPCPs(intervalSequence));
		hostDetail.setIFLs(getIFLCPs(intervalSequence));
		hostDetail.setICFs(getICFCPs(intervalSequence));
		// The interval's MAXPU token is passed here, while maxCPsDefined sums whole lists.
		hostDetail.setHardwareModel(gps.translateHardwareModel(edfEntries.get("HWCMODV"), edfEntries.get("CPUMODV"),
				maxCPsDefined(), getMaxPUs(intervalSequence)));
		// -1 marks a CAI or CCR attribute that is missing from this EDF.
		hostDetail.setCapacityAdjustmentIndicator(
				edfEntries.get("CAI") != null ? Integer.parseInt(getCAI(intervalSequence)) : -1);
		hostDetail.setCapacityChangeReason(edfEntries.get("CCR") != null ? getCCR(intervalSequence) : -1);
		// Stored under the interval key, which buildPartitionDetail and determineUtilizationByPool
		// later use to fetch this host.
		edfCFG.setEDFLPARHostDetail(hostDetail, intervalKey);

		return;
	}

	/**
	 * Copies CEC ID, SMFDSN and SOURCE into edfCFG, builds and stores the partition list for every
	 * master interval, and then queues a zero CPU MF warning line when most counters were zero.
	 */
	private void buildEDFConfig() {

		edfCFG.setCECID(edfEntries.get("CECID"));
		edfCFG.addSMFDSN(edfEntries.get("SMFDSN"));
		edfCFG.setCP3KExtractName(edfEntries.get("SOURCE"));


		// interval ends one past the number of master intervals, and the divisor below is computed
		// from that end value.
		int interval = 1;
		for (int i = 1; i <= masterIntervals.size(); i++) {
			String dateTimeKey = masterIntervals.get(i);

			buildPartitionDetailForInterval(dateTimeKey, interval);
			interval++;
		}

		// With n master intervals, the divisor is n - 1 when n is at least 2, otherwise n. For
		// example, 5 zero counts over 9 intervals give 5 / 8 = 0.625, which is above 0.50, so a
		// warning line is queued.
		float percentIntervalsHavingZEROCPUMFData = (float) numberOfIntervalsWhereZEROCPUMFDataExists
				/ ((interval > 2 ? interval - 2 : interval - 1));

		// Lab EDFs skip the warning.
		if (percentIntervalsHavingZEROCPUMFData > .50f && !zpcrLabEDF) {
			formatCPUMFSYSIDMessage(interval - 1, percentIntervalsHavingZEROCPUMFData);
		}
		return;
	}

	/**
	 * Builds one line for the final warning naming the SYSID, the zero count and the interval
	 * count, and adds it to the set, where identical lines appear once.
	 */
	private void formatCPUMFSYSIDMessage(int intervals, float percentIntervalsHavingZEROCPUMFData) {

		String sysID = edfEntries.get("SYSID");
		String intervalMessage = "    SYSID %sysid there are %samples samples out of %intervals where the CPU MF data is zero.<br>"
				.replaceAll("%sysid", sysID);
		intervalMessage = intervalMessage.replaceAll("%samples", CInteger.toString(numberOfIntervalsWhereZEROCPUMFDataExists));
		intervalMessage = intervalMessage.replaceAll("%intervals", CInteger.toString(intervals));
		edfDataWithZEROCPUMFData.add(intervalMessage);
	}

	/**
	 * Builds every partition detail for one master interval. It then links the IFL, ICF, zAAP and
	 * zIIP entries to their GP entry, totals utilization per pool, and stores the list in edfCFG
	 * under the interval key.
	 */
	private void buildPartitionDetailForInterval(String dateTimeKey, int interval) {

		ArrayList<EDFLPARDetail> partitions = new ArrayList<EDFLPARDetail>();
		String thisIntervalKey = "";

		// Scans every key in partitionDetail, all intervals included, and handles only those whose
		// first four fields equal dateTimeKey.
		Iterator<String> i = partitionDetail.iterator();
		while (i.hasNext()) {
			String key = i.next(); // ~cec~date~time~duration~partition~LCP~
									// type~
			StringTokenizer tok = new StringTokenizer(key, "~");
			String cec = tok.nextToken();
			String date = tok.nextToken();
			String time = tok.nextToken();
			String duration = tok.nextToken();
			String pn = tok.nextToken();
			String partitionSequence = tok.nextToken();
			String type = tok.nextToken();

			thisIntervalKey = cec + "~" + date + "~" + time + "~" + duration;

			int durationInSeconds = getDuration(duration);

			if (dateTimeKey.equals(thisIntervalKey)) {

				// The PHYSICAL name gets pool-only detail, and every other name gets full detail.
				boolean smf113Present = pn.equals("PHYSICAL")
						? buildPhysicalPartitionDetail(partitions, thisIntervalKey, type, pn, partitionSequence,
								interval, durationInSeconds)
						: buildPartitionDetail(partitions, thisIntervalKey, type, pn, partitionSequence, interval,
								durationInSeconds);
				// edfCFG records CPU MF presence per interval and SYSID, but only while no
				// corrupted counter data has been seen for this EDF.
				if (smf113Present && !smf113DataCorrupted) {
					String sysID = edfEntries.get("SYSID");
					edfCFG.setCPUMFDataPresent(dateTimeKey, sysID);
				}
			}
		}
		// IFL and ICF association must run before zAAP and zIIP association, which checks
		// associatedIFLPartitionPresent and associatedICFPartitionPresent on the GP entries.
		associateIFLPartitions(partitions);
		associateICFPartitions(partitions);
		associateZAAPZIIPPartitions(partitions, thisIntervalKey);
		// total up CPUtime by specialty type
		determineUtilizationByPool(dateTimeKey, partitions);
		// store the complete set of Partitions for the current interval
		// associated with this cec
		// and this EDF key = (String) intervalKey value= ArrayList<EDFLPARDetail>
		edfCFG.storeAConfiguration(dateTimeKey, partitions);
	}

	/**
	 * Builds one EDFLPARDetail for a partition and processor type in one interval. It returns true
	 * when CPU MF counters were usable, meaning they are supported and sum above zero. Counters,
	 * HiperDispatch, SMT and boost class are read only when the partition is the EDF's own
	 * partition, because those lists describe that partition alone.
	 */
	private boolean buildPartitionDetail(ArrayList<EDFLPARDetail> partitions, String intervalKey, String type,
			String partitionName, String partitionSequence, int intervalSequence, int durationInSeconds) { // add
																											// more
																											// parameters
																											// as
																											// needed

		EDFLPARHostDetail lpHost = edfCFG.edfLPARHost(intervalKey);
		EDFLPARDetail edfLPDetail = new EDFLPARDetail();
		String sysID = edfEntries.get("SYSID");
		// Name of the partition this EDF was collected on, picked from LPAR by LPARNO.
		String pn = getPartitionName();
		String lcps = getPartitionLCPs(type, partitionSequence, intervalSequence);
		String weight = getPartitionWeight(type, partitionSequence, intervalSequence);
		String capping = getPartitionCapping(type, partitionSequence, intervalSequence);
		String absCapping = getPartitionAbsCapping(type, partitionSequence, intervalSequence);
		String cpuTime = getPartitionCPUTime(type, partitionSequence, intervalSequence);
		int boostType = getPartitionBoostType(type, partitionSequence, intervalSequence);

		// l1MP defaults to "0.0" so that the sums below can parse it for every partition; the
		// other counters stay null unless read.
		String l1MP = "0.0";
		String memp = null;
		String l2lp = null;
		String l2rp = null;
		String l3p = null;
		String l4lp = null;
		String l4rp = null;
		String cpi = null;
		String scpl1m = null;

		float totalCPUMFMetrics = 0.0f;

		// Both lists are null when no VRPR element exists for this partition sequence.
		List<String> topology = getPartitionTopology(partitionSequence, intervalSequence);
		List<Integer> topologyChange = getPartitionTopologyChange(partitionSequence, intervalSequence);

		edfLPDetail.setName(partitionName);
		edfLPDetail.setPartitionType(type);

		if (partitionName.equals(pn)) { // Pick up LPAR Number partition
										// specific information
			l1MP = getPartitionL1MP(type, intervalSequence);
			l2lp = getPartitionL2LP(type, intervalSequence);
			l2rp = getPartitionL2RP(type, intervalSequence);
			l3p = getPartitionL3P(type, intervalSequence);
			l4lp = getPartitionL4LP(type, intervalSequence);
			l4rp = getPartitionL4RP(type, intervalSequence);
			memp = getPartitionMEMP(type, intervalSequence);
			cpi = getPartitionCPI(type, intervalSequence);
			scpl1m = getPartitionSCPL1M(type, intervalSequence);
			edfLPDetail.setHiperDispatchActive(hiperDispatchEntries(intervalSequence));

			if (boostType != 0 && (boostType != 2 || !type.equals("zIIP"))) { // boosted,
																				// and not
																				// type 2 on
																				// a zIIP
				int boostClass = getPartitionBoostClass(type, intervalSequence);
				edfLPDetail.setBoostClass(boostClass);
			}
		}
		// z10 hosts sum L1MP, MEMP, L2LP and L2RP; other hosts sum L1MP, MEMP, L3P, L4LP and L4RP.
		// The total only tests whether any counter is above zero; for example, all counters
		// missing leaves 0.0, and no counter is stored below.
		if (lpHost.isHostZ10()) {
			totalCPUMFMetrics += (Float.parseFloat(l1MP));
			totalCPUMFMetrics += (memp != null ? Float.parseFloat(memp) : 0.0f); // MEMP
																					// may
																					// be
																					// missing
																					// from
																					// the
																					// EDF
			totalCPUMFMetrics += (l2lp != null ? Float.parseFloat(l2lp) : 0.0f);
			totalCPUMFMetrics += (l2rp != null ? Float.parseFloat(l2rp) : 0.0f);
		} else {
			totalCPUMFMetrics += (Float.parseFloat(l1MP));
			totalCPUMFMetrics += (memp != null ? Float.parseFloat(memp) : 0.0f); // MEMP
																					// may
																					// be
																					// missing
																					// from
																					// the
																					// EDF
			totalCPUMFMetrics += (l3p != null ? Float.parseFloat(l3p) : 0.0f);
			totalCPUMFMetrics += (l4lp != null ? Float.parseFloat(l4lp) : 0.0f);
			totalCPUMFMetrics += (l4rp != null ? Float.parseFloat(l4rp) : 0.0f);
		}
		// Counts one for each partition detail whose MEMP exists while all counters sum to zero or
		// less; buildEDFConfig turns this count into its percentage.
		numberOfIntervalsWhereZEROCPUMFDataExists += memp != null && totalCPUMFMetrics <= 0.0f ? 1 : 0;
		edfLPDetail.setSYSID(sysID);
		edfLPDetail.setWeight(weight);
		edfLPDetail.setFamilyKey(lpHost.familyKey());

		if (boostType != 0 && (boostType != 2 || !(type.equals("zIIP")))) { // boost type 2 is not set on a zIIP
			edfLPDetail.setBoostType(boostType);
			edfCFG.setBoostDataPresent(intervalKey, partitionName);
		}

		// SMT applies only to zIIP and IFL entries of the own partition. getSMTEnabled leaves the
		// percentage in smtCFPercent, and it is read and removed here so it cannot reach another
		// entry.
		boolean smtEnabled = false;

		if (partitionName.equals(pn)) {
			if ((type.equals("zIIP") || type.equals("IFL"))) {
				smtEnabled = getSMTEnabled(type, intervalSequence, partitionName);
				if (smtEnabled) {
					edfLPDetail.setSMTEnabled(smtEnabled);
					edfLPDetail.setSMTCFPercent(smtCFPercent.get(type));
					smtCFPercent.remove(type);
				}
			}
		}
		// Sequence 1 is marked as present in the EDF. For later EDFs,
		// updatePartitionDetailForInterval sets the same flag on their own partition.
		if (partitionSequence.equals("1")) {
			edfLPDetail.setPartitionDataPresentInEDF(true);
		}

		// IFL entries get the family's default VM SCP. ICF entries get the ICF default with
		// HiperDispatch off. Other entries take the SCP from the first six characters of VERSION,
		// unless the EDF is a VM extract.
		if (type.equals("IFL")) {
			String scp = FamilyKeys.defaultzVMSCPVersion(lpHost.familyKey());
			edfLPDetail.setPartitionSCP(scp);
			edfLPDetail.setPartitionWorkload(LPWKLD.zpcrDefaultWorkload(scp));
		} else if (type.equals("ICF")) {
			String scp = LPSCP.defaultPartitionSCP("ICF", true);
			edfLPDetail.setPartitionSCP(scp);
			edfLPDetail.setPartitionWorkload(LPWKLD.zpcrDefaultWorkload(LPSCP.defaultPartitionSCP("ICF", true)));
			edfLPDetail.setHiperDispatchActive(false);
		} else { // GP, zAAP, zIIP types;
			edfLPDetail.setPartitionSCP(cp3kvmExtract ? FamilyKeys.defaultzVMSCPVersion(lpHost.familyKey())
					: LPSCP.translateInternalRMFSCP(edfEntries.get("VERSION").substring(0, 6)));
			edfLPDetail.setPartitionWorkload(cp3kvmExtract
					? LPWKLD.zpcrDefaultWorkload(FamilyKeys.defaultzVMSCPVersion(lpHost.familyKey())) : "Average");
		}
		

		edfLPDetail.setCapping(capping);
		edfLPDetail.setAbsCapping(absCapping);
		edfLPDetail.setNumberOfCPs(lcps);

		// rcps is the host's engine count for this pool in the interval, not the partition's
		// logical CPs.
		int rcps = type.equals("GP") ? lpHost.gps()
				: type.equals("zAAP") ? lpHost.zaaps()
						: type.equals("zIIP") ? lpHost.ziips() : type.equals("IFL") ? lpHost.ifls() : lpHost.icfs();

		// Utilization is CPU seconds / (pool engines × interval seconds), capped at 1. For
		// example, 1800 s on a 4-engine pool over 900 s gives 1800 / 3600 = 0.5.
		float utilization = Float.parseFloat(cpuTime) / (rcps * durationInSeconds);
		edfLPDetail.setUtilization(utilization > 1.0f ? 1.0f : utilization);

		Float cpuT = Float.parseFloat(cpuTime);
		// The entry is active when it used CPU time or the pool has engines. With no time but with
		// engines, it is marked not IPLed, and the association methods later reconcile that with
		// the parent.
		edfLPDetail.setPartitionActive((cpuT > 0.0f) || (rcps > 0));

		// lets find those partitions that are loaded but not IPLed, this will
		// help determine zAAPOnCP and zIIPOnCP later
		// rcps check can be removed once we determined how to perform the
		// zAAPOnCP/zIIPOnCP association logic.
		if ((cpuT == 0.0f) && (rcps > 0)) {
			edfLPDetail.setNotIPLed(true);
		}

		// zIIP and zAAP loading uses the same ratio and cap as utilization.
		if (type.equals("zIIP")) {
			float ziipTime = Float.parseFloat(cpuTime);
			float ziips = rcps;
			float value = Math.min(1.0f, (ziipTime / (durationInSeconds * ziips)));
			edfLPDetail.setzIIPzAAPLoading(value);
		}
		if (type.equals("zAAP")) {
			float zaapTime = Float.parseFloat(cpuTime);
			float zaaps = rcps;
			float value = Math.min(1.0f, (zaapTime / (durationInSeconds * zaaps)));
			edfLPDetail.setzIIPzAAPLoading(value);
		}

		// One partition with HiperDispatch marks the whole host. Parked CPs are computed from the
		// logical CP string lcps for this interval.
		if (partitionName.equals(pn) && edfLPDetail.hiperDispatchActive()) {
			lpHost.setHiperDispatch(true); // poll for HiperDispatch, if
											// active for one partition, then
											// it's active for the host.
			edfLPDetail.setParkedCPs(getPartitionParkedEngines(type, lcps, intervalSequence, durationInSeconds),
					false);
		}

		// Both topology lists may be null when the EDF has no VRPR data for this sequence.
		edfLPDetail.setPartitionTopologyInfo(topology, topologyChange);

		// Each counter below is stored only when CPU MF data is supported, the total is above zero
		// and the value itself is not negative.
		if (!unsupportedCPUMFDataPresent) {
			if ((totalCPUMFMetrics > 0.0f)) {
				if ((l2lp != null && (Float.parseFloat(l2lp) >= 0.0f))) {
					edfLPDetail.setL2LP(l2lp);
				}
			}
		}
		if (!unsupportedCPUMFDataPresent) {

			if ((totalCPUMFMetrics > 0.0f)) {
				if ((l2rp != null && (Float.parseFloat(l2rp) >= 0.0f))) {
					edfLPDetail.setL2RP(l2rp);
				}
			}
		}
		if (!unsupportedCPUMFDataPresent) {
			if ((totalCPUMFMetrics > 0.0f)) {
				if (l3p != null && (Float.parseFloat(l3p) >= 0.0f)) {
					edfLPDetail.setL3P(l3p);
				}
			}
		}
		if (!unsupportedCPUMFDataPresent) {
			if ((totalCPUMFMetrics > 0.0f)) {
				if (l4lp != null && (Float.parseFloat(l4lp) >= 0.0f)) {
					edfLPDetail.setL4LP(l4lp);
				}
			}
		}

		if (!unsupportedCPUMFDataPresent && (totalCPUMFMetrics > 0.0f)) {

			if (l4rp != null && (Float.parseFloat(l4rp) >= 0.0f)) {
				edfLPDetail.setL4RP(l4rp);
			}
		}

		if (!unsupportedCPUMFDataPresent) {
			if ((totalCPUMFMetrics > 0.0f)) {
				if (memp != null && (Float.parseFloat(memp) >= 0.0f)) {
					edfLPDetail.setMEMP(memp);
				}
			}
		}
		if (!unsupportedCPUMFDataPresent) {

			if ((totalCPUMFMetrics > 0.0f)) {
				if (cpi != null && (Float.parseFloat(cpi) >= 0.0f)) {
					edfLPDetail.setCPI(cpi);
				}
			}
		}
		if (!unsupportedCPUMFDataPresent) {

			if ((totalCPUMFMetrics > 0.0f)) {
				if (scpl1m != null && (Float.parseFloat(scpl1m) >= 0.0f)) {
					edfLPDetail.setSCPL1M(scpl1m);
				}
			}
		}
		if (!unsupportedCPUMFDataPresent) {

			if ((totalCPUMFMetrics > 0.0f)) {
				if (Float.parseFloat(l1MP) >= 0.0f) {
					edfLPDetail.setL1MP(l1MP);
				}
			}
		}

		// MEMP is required, so counters without MEMP are never reported as CPU MF data present,
		// even when they were stored above.
		edfLPDetail.setCPUMFDataPresent(!unsupportedCPUMFDataPresent && memp != null && totalCPUMFMetrics > 0.0f);

		if (edfLPDetail.cpumfDataPresent()) {
			edfLPDetail.deriveRelativeNestIntensityWorkload(lpHost);
		}

		// For VM extracts, a GP entry whose own data is not in the EDF gets the default SCP and
		// workload through changeSCPWorkload.
		if (cp3kvmExtract && edfLPDetail.generalPurposePartition() && !edfLPDetail.partitionDataPresentInEDF()) {
			// change the SCP level of a GCP partition whose own data
			// is not in the EDF
			changeSCPWorkload(edfLPDetail);
		}

		// Entries whose numberOfCPs() is not above zero are not kept, so the association offsets
		// count only the kept entries.
		if (edfLPDetail.numberOfCPs() > 0) {
			partitions.add(edfLPDetail);
		}

		// The flag is sticky: once counters appear without MEMP it stays set until processEDFFiles
		// clears it after the warning.
		smf113DataCorrupted = (totalCPUMFMetrics > 0.0f) && (memp == null) ? true : smf113DataCorrupted;
		return (!unsupportedCPUMFDataPresent) && (totalCPUMFMetrics > 0.0f);
	}

	/**
	 * For each VRPR element of the partition, picks the TOPN entry at the 1-based index that TOPI
	 * gives for the interval. For example, TOPN "A B C" and TOPI "1 3" at interval 2 give index 3
	 * and therefore "C".
	 */
	private List<String> getPartitionTopology(String partitionSequence, int intervalSequence) {
		List<Map<String, String>> thisPart = vrprEntries.get(partitionSequence);

		if (thisPart == null)
			return null;

		List<String> rtn = new ArrayList<String>();
		for (Map<String, String> m : thisPart) {
			String[] types = m.get("TOPN").trim().split(" ");
			rtn.add(types[getIntervalIndexInt(m.get("TOPI"), intervalSequence) - 1]);
		}

		return rtn;

	}

	/**
	 * Collects each VRPR element's TOPC value for the interval as an integer. Elements without
	 * TOPC are skipped, and a single-token TOPC applies to every interval.
	 */
	private List<Integer> getPartitionTopologyChange(String partitionSequence, int intervalSequence) {
		List<Map<String, String>> thisPart = vrprEntries.get(partitionSequence);

		if (thisPart == null)
			return null;

		List<Integer> rtn = new ArrayList<Integer>();
		for (Map<String, String> m : thisPart) {
			String val = m.get("TOPC");
			if (val == null)
				continue;
			String[] valA = val.trim().split(" ");
			if (valA.length == 1)
				rtn.add(Integer.parseInt(valA[0]));
			else
				rtn.add(Integer.parseInt(valA[intervalSequence - 1]));
		}

		return rtn;

	}

	/**
	 * Integer form of getIntervalIndexString; a null list gives 0.
	 */
	private int getIntervalIndexInt(String string, int intervalSequence) {
		if (string == null)
			return 0;
		String[] result = string.trim().split(" ");
		if (result.length == 1)
			return Integer.parseInt(result[0]);
		else
			return Integer.parseInt(result[intervalSequence - 1]);
	}

	/**
	 * Picks the token for a 1-based interval from a space-separated list; for example, "5 6 7" at
	 * interval 2 gives "6". A single token serves every interval, so "5" gives "5" at any
	 * interval, and null stays null. A longer list must have a token at the interval's position.
	 */
	private String getIntervalIndexString(String string, int intervalSequence) {
		if (string == null)
			return null;
		String[] result = string.trim().split(" ");
		if (result.length == 1)
			return result[0];
		else
			return result[intervalSequence - 1];
	}

	/**
	 * Builds a pool-level entry for the PHYSICAL partition. The type minus its PHY prefix selects
	 * the CPU time list; for example, PHYzIIP reads LPPPTM plus the sequence. The entry is kept
	 * only when its utilization is above zero, and the method returns false, so PHYSICAL never
	 * marks CPU MF data as present.
	 */
	private boolean buildPhysicalPartitionDetail(ArrayList<EDFLPARDetail> partitions, String intervalKey, String type,
			String partitionName, String partitionSequence, int intervalSequence, int durationInSeconds) { // add
																											// more
																											// parameters
																											// as
																											// needed

		EDFLPARHostDetail lpHost = edfCFG.edfLPARHost(intervalKey);
		EDFLPARDetail edfLPDetail = new EDFLPARDetail();
		String sysID = edfEntries.get("SYSID");
		String cpuTime = getPartitionCPUTime(type.substring(3, type.length()), partitionSequence, intervalSequence);

		edfLPDetail.setName(partitionName);
		edfLPDetail.setPartitionType(type.substring(3, type.length()));

		// rcps is chosen from the PHY-prefixed type, and any type not matched falls through to the
		// ICF count.
		int rcps = type.equals("PHYGP") ? lpHost.gps()
				: type.equals("PHYzAAP") ? lpHost.zaaps()
						: type.equals("PHYzIIP") ? lpHost.ziips()
								: type.equals("PHYIFL") ? lpHost.ifls() : lpHost.icfs();
		if (intervalKey.endsWith("04-25~17:00:00~00:15:00")) {
			System.out.println("int: " + intervalKey + " type " + partitionName + " " + type + " " + cpuTime
					+ " rcps " + rcps + " dur: " + durationInSeconds);
		}
		// Uses the same ratio and cap as buildPartitionDetail: CPU seconds over pool engines times
		// interval seconds.
		float utilization = Float.parseFloat(cpuTime) / (rcps * durationInSeconds);
		edfLPDetail.setUtilization(utilization > 1.0f ? 1.0f : utilization);

		edfLPDetail.setPartitionActive(Float.parseFloat(cpuTime) > 0.0f);
		edfLPDetail.setSYSID(sysID);
		edfLPDetail.setFamilyKey(lpHost.familyKey());

		if (utilization > 0.0f) {
			partitions.add(edfLPDetail);
		}

		return false;
	}

	// Associates zAAP and zIIP partitions with the GP partition of the same
	// name.
	private void associateZAAPZIIPPartitions(ArrayList<EDFLPARDetail> partitions, String intervalKey) { // Entry
																										// to
																										// all
																										// zIIP/zAAP
																										// initialization
																										// and/or
																										// updates

		Map<String, Integer> ziipPartitionNames = new HashMap<String, Integer>();
		// The first pass maps each zAAP and zIIP name to its position in partitions. Every entry
		// advances offset, so offset equals the list index, and a name seen twice keeps its last
		// index.
		Map<String, Integer> zaapPartitionNames = new HashMap<String, Integer>();
		int offset = 0;

		Iterator iterator = partitions.iterator();
		while (iterator.hasNext()) {
			EDFLPARDetail partition = (EDFLPARDetail) iterator.next();

			switch (partition.partitionType()) {
			case PCRDefaults.ZAAP: // 3; zAAP Partition
				zaapPartitionNames.put(partition.partitionName(), Integer.valueOf(offset));
				offset++;
				break;
			case PCRDefaults.ZIIP: // 4; zIIP
				ziipPartitionNames.put(partition.partitionName(), Integer.valueOf(offset));
				offset++;
				break;
			default:
				offset++;
				break;
			}
		}

		// The second pass links each GP entry to the zAAP and zIIP entries with the same name. The
		// child gets a parent key from its own hash code, a reference to the parent, and the
		// parent's SCP.
		for (EDFLPARDetail lpDetail : partitions) {
			if (lpDetail.partitionType() == PCRDefaults.GENERAL_PURPOSE) { // only on GP, no IFL, check
													// for zaapOnCP/ziipOnCP

				String partitionName = lpDetail.partitionName();

				if (zaapPartitionNames.containsKey(partitionName)) {
					offset = zaapPartitionNames.get(partitionName).intValue();
					EDFLPARDetail zaap = partitions.get(offset);
					zaap.setParentKey(Math.abs(zaap.hashCode()));
					zaap.setParentPartition(lpDetail); // zAAP now has the detail
														// of the parent
														// partition.
					zaap.setPartitionSCP(lpDetail.partitionSCP());
					lpDetail.setAssociatedZAAPPartition(zaap, Math.abs(zaap.hashCode()));

					// The not-IPLed state is merged: an IPLed child clears the parent's flag;
					// otherwise, an IPLed parent clears the child's flag.
					if (!zaap.isNotIPLed()) { // might be the case when the
												// partition had no CPs
						lpDetail.setNotIPLed(false);
					} else if (!lpDetail.isNotIPLed()) {
						zaap.setNotIPLed(false);
					}
					// For VM extracts, only a GP entry with no associated IFL or ICF partition is
					// switched, together with its child, to the default SCP and workload.
					if (cp3kvmExtract && !lpDetail.associatedIFLPartitionPresent() && !lpDetail.associatedICFPartitionPresent()) {
						
						// this code needs to be executed when NO IFL partition is found.
						changeSCPWorkload(lpDetail);
						
					// need to change the SCP level and workload on the ZAAP
						changeSCPWorkload(zaap);
					}
				}

				if (ziipPartitionNames.containsKey(partitionName)) {
					offset = ziipPartitionNames.get(partitionName).intValue();
					EDFLPARDetail ziip = partitions.get(offset);
					ziip.setParentKey(Math.abs(ziip.hashCode()));
					ziip.setParentPartition(lpDetail); // zIIP now has the detail
														// of the parent
														// partition.
					ziip.setPartitionSCP(lpDetail.partitionSCP());
					lpDetail.setAssociatedZIIPPartition(ziip, Math.abs(ziip.hashCode()));

					if (!ziip.isNotIPLed()) { // might be the case when the
												// partition had no CPs
						lpDetail.setNotIPLed(false);
					} else if (!lpDetail.isNotIPLed()) {
						ziip.setNotIPLed(false);
					}
					
					if (cp3kvmExtract && !lpDetail.associatedIFLPartitionPresent() && !lpDetail.associatedICFPartitionPresent()) {
						// this code executes when an IFL partition is NOT found.
						changeSCPWorkload(lpDetail);
						
						// need to change the SCP level and workload on the ZIIP
						changeSCPWorkload(ziip);
					}
				}
			}
		}

	}

	// Sets the default z/OS SCP level and the matching workload on a
	// partition.
	private void changeSCPWorkload(EDFLPARDetail edfLPDetail) {

		// Sets the family's default SCP. An existing CPU MF workload keeps only the text before
		// its first "/", so "X/ii" becomes "X"; otherwise the default workload for that SCP is
		// used. A non-empty CPU MF workload is therefore expected to contain "/".
		String scp = FamilyKeys.defaultzOSSCPVersion(edfLPDetail.familyKey());
		edfLPDetail.setPartitionSCP(scp);
		// Next we set the workload, it may have been set to CPUMF workload
		// during loading.
		String cpumfWorkload = edfLPDetail.cpumfWorkload();
		if (cpumfWorkload.equals("")) {
			edfLPDetail.setPartitionWorkload(LPWKLD.zpcrDefaultWorkload(scp));
		} else { // strip off the /ii for internal version
			cpumfWorkload = cpumfWorkload.substring(0, cpumfWorkload.indexOf("/"));
			edfLPDetail.setCPUMFWorkload(cpumfWorkload);
			edfLPDetail.setPartitionWorkload(cpumfWorkload);
		}

	}

	/**
	 * Links each GP entry to the IFL entry with the same name. The GP then gets the family's
	 * default VM SCP and, when it has no CPU MF data, the matching default workload. The name is
	 * removed once linked, so each IFL entry links to one GP entry.
	 */
	private void associateIFLPartitions(ArrayList<EDFLPARDetail> partitions) { // Entry
																				// to
																				// all
																				// IFL
																				// initialization
																				// and/or
																				// updates
																				// this
																				// routine
																				// has
																				// ALL
																				// mip
																				// data
																				// associated
																				// with
																				// each
																				// type
																				// for
																				// a
																				// single
																				// partition/interval

		Map<String, Integer> iflPartitionNames = new HashMap<String, Integer>();
		// Every entry advances offset, so offset equals the IFL entry's index in partitions.
		int offset = 0;

		Iterator iterator = partitions.iterator();
		while (iterator.hasNext()) {
			EDFLPARDetail partition = (EDFLPARDetail) iterator.next();

			switch (partition.partitionType()) {
			case PCRDefaults.IFL: // 1; IFL Partition
				iflPartitionNames.put(partition.partitionName(), Integer.valueOf(offset));
				offset++;
				break;
			default:
				offset++;
				break;
			}
		}

		for (EDFLPARDetail lpDetail : partitions) {
			if (lpDetail.partitionType() == PCRDefaults.GENERAL_PURPOSE) { // only on GP, no IFL, check
													// for IFL

				String partitionName = lpDetail.partitionName();

				if (iflPartitionNames.containsKey(partitionName)) {
					// change the SCP level for the GP set by
					// LPAR600/LPAR610/SMF23
					String scp = FamilyKeys.defaultzVMSCPVersion(lpDetail.familyKey());
					lpDetail.setPartitionSCP(scp);
					// the default workload is set only when no CPU MF
					// data is present

					if (!lpDetail.cpumfDataPresent()) {
							lpDetail.setPartitionWorkload(LPWKLD.zpcrDefaultWorkload(scp));
					}

					offset = iflPartitionNames.get(partitionName).intValue();
					EDFLPARDetail ifl = partitions.get(offset);
					ifl.setParentKey(Math.abs(ifl.hashCode()));
					ifl.setParentPartition(lpDetail); // IFL now has the detail
														// of the parent
														// partition not
														// mandatory, for
														// utilization ratings
														// only
					lpDetail.setAssociatedIFLPartition(ifl, Math.abs(ifl.hashCode()));

					if (!ifl.isNotIPLed()) { // might be the case when the
												// partition had no CPs
						lpDetail.setNotIPLed(false);
					} else if (!lpDetail.isNotIPLed()) {
						ifl.setNotIPLed(false);
					}

					iflPartitionNames.remove(partitionName);
				}

			}

		}
	}

	/**
	 * Links each GP entry to the ICF entry with the same name in the same way as the IFL
	 * association. The GP gets the family's default VM SCP, and the ICF entry takes that same SCP.
	 */
	private void associateICFPartitions(ArrayList<EDFLPARDetail> partitions) { // Entry
																				// to
																				// all
																				// ICF
																				// initialization
																				// and/or
																				// updates
																				// this
																				// routine
																				// has
																				// ALL
																				// mip
																				// data
																				// associated
																				// with
																				// each
																				// type
																				// for
																				// a
																				// single
																				// partition/interval

		Map<String, Integer> icfPartitionNames = new HashMap<String, Integer>();
		int offset = 0;

		Iterator iterator = partitions.iterator();
		while (iterator.hasNext()) {
			EDFLPARDetail partition = (EDFLPARDetail) iterator.next();
			switch (partition.partitionType()) {
			case PCRDefaults.ICF: // 2; ICF Partition
				icfPartitionNames.put(partition.partitionName(), Integer.valueOf(offset));
				offset++;
				break;
			default:
				offset++;
				break;
			}
		}

		for (EDFLPARDetail lpDetail : partitions) {
			if (lpDetail.partitionType() == PCRDefaults.GENERAL_PURPOSE) { // only on GP, no IFp, check
													// for ICF

				String partitionName = lpDetail.partitionName();

				if (icfPartitionNames.containsKey(partitionName)) {
					// change the SCP level for the GP set by
					// LPAR600/LPAR610/SMF23
					String scp = FamilyKeys.defaultzVMSCPVersion(lpDetail.familyKey());
					lpDetail.setPartitionSCP(scp);
					// set the spawned GP workload to the same as the SCP
					// version when no CPU MF data is present
					if (!lpDetail.cpumfDataPresent()) {
						lpDetail.setPartitionWorkload(LPWKLD.zpcrDefaultWorkload(scp));
					}

					offset = icfPartitionNames.get(partitionName).intValue();
					EDFLPARDetail icf = partitions.get(offset);
					// The ICF entry takes the SCP of its GP, so both report the same level.
					icf.setPartitionSCP(scp); // make ICF SCP version
												// same as the GPs
					icf.setParentKey(Math.abs(icf.hashCode()));
					icf.setParentPartition(lpDetail); // ICF now has the detail
														// of the parent
														// partition not
														// mandatory, for
														// utilization ratings
														// only
					lpDetail.setAssociatedICFPartition(icf, Math.abs(icf.hashCode()));

					if (!icf.isNotIPLed()) { // might be the case when the
												// partition had no CPs
						lpDetail.setNotIPLed(false);
					} else if (!lpDetail.isNotIPLed()) {
						icf.setNotIPLed(false);
					}

					// Removing the name means a second GP entry with that name finds no ICF entry
					// to link.
					icfPartitionNames.remove(partitionName);
				}

			}

		}
	}

	/**
	 * For a later EDF, walks the master intervals in order and updates those this EDF also holds.
	 * Each interval is located by key in tempIntervalOffsets, so this EDF's own sequence indexes
	 * its lists.
	 */
	private void updatePartitions() {

		int numberOfIntervals = masterIntervals.size();

		for (int i = 1; i <= masterIntervals.size(); i++) {
			String dateTimeKey = masterIntervals.get(i);

			// Only the fourth field, the duration, is needed here, so the CEC, date and time
			// tokens are skipped.
			StringTokenizer tok = new StringTokenizer(dateTimeKey, "~");
			tok.nextToken();
			tok.nextToken();
			tok.nextToken();
			String duration = tok.nextToken();
			int durationInSeconds = getDuration(duration);

			if (tempIntervalOffsets.containsKey(dateTimeKey)) {
				int interval = tempIntervalOffsets.get(dateTimeKey);
				boolean smf113Present = updatePartitionDetailForInterval(dateTimeKey, interval, durationInSeconds);
				if (smf113Present && !smf113DataCorrupted) {
					String sysID = edfEntries.get("SYSID");
					edfCFG.setCPUMFDataPresent(dateTimeKey, sysID);
				}
			}
		}
		// The divisor is the master interval count minus one. For example, 3 zero counts over 5
		// intervals give 3 / 4 = 0.75, which queues a warning line.
		float percentIntervalsHavingZEROCPUMFData = (float) numberOfIntervalsWhereZEROCPUMFDataExists
				/ ((numberOfIntervals - 1));
		if (percentIntervalsHavingZEROCPUMFData > .50f && !zpcrLabEDF) {
			formatCPUMFSYSIDMessage(numberOfIntervals, percentIntervalsHavingZEROCPUMFData);
		}
		return;
	}

	/**
	 * Updates the stored partition list of one interval with the data of the current later EDF.
	 * Only the EDF's own partition (LPARNO) is touched. It returns true when its CPU MF counters
	 * were usable.
	 */
	private boolean updatePartitionDetailForInterval(String intervalKey, int intervalSequence, int durationInSeconds) {

		EDFLPARHostDetail lpHost = edfCFG.edfLPARHost(intervalKey);
		ArrayList<EDFLPARDetail> partitions = edfCFG.getAConfiguration(intervalKey);
		String sysID = edfEntries.get("SYSID");
		// The partition sequence comes from LPARNO, so every CPU time lookup below reads the own
		// partition's lists.
		String partitionSequence = edfEntries.get("LPARNO");
		String pn = getPartitionName();
		String l1MP = "0.0";
		String memp = null;
		String l2lp = null;
		String l2rp = null;
		String l3p = null;
		String l4lp = null;
		String l4rp = null;
		String cpi = null;
		String scpl1m = null;
		float totalCPUMFMetrics = 0.0f;

		for (EDFLPARDetail edfLPDetail : partitions) {

			// Non-zAAP and non-zIIP entries of the own partition get fresh utilization, SCP and
			// workload. Their zAAP and zIIP children are only marked as present in the EDF.
			if (edfLPDetail.partitionName().equals(pn) && edfLPDetail.partitionType() != PCRDefaults.ZAAP
					&& edfLPDetail.partitionType() != PCRDefaults.ZIIP) { // zAAP/zIIP entries
														// are updated through
														// their parent
														// partition

				updateDASDIOForPartition(edfLPDetail, intervalKey, partitionSequence, intervalSequence,
						durationInSeconds); // add more parameters as needed

				edfLPDetail.setPartitionSCP(cp3kvmExtract ? FamilyKeys.defaultzVMSCPVersion(lpHost.familyKey())
						: LPSCP.translateInternalRMFSCP(edfEntries.get("VERSION").substring(0, 6)));
				edfLPDetail.setPartitionWorkload(cp3kvmExtract
						? LPWKLD.zpcrDefaultWorkload(FamilyKeys.defaultzVMSCPVersion(lpHost.familyKey())) : "Average");
				edfLPDetail.setPartitionDataPresentInEDF(true); // set it
																// for each
																// interval
				if (edfLPDetail.associatedZAAPPartitionPresent()) {
					EDFLPARDetail zaap = edfLPDetail.getAssociatedZAAPPartition();
					zaap.setPartitionDataPresentInEDF(true);
				}
				if (edfLPDetail.associatedZIIPPartitionPresent()) {
					EDFLPARDetail ziip = edfLPDetail.getAssociatedZIIPPartition();
					ziip.setPartitionDataPresentInEDF(true);
				}

			}

			// The first entry with the own name takes the counters and copies them to its
			// children, and the break at the end stops after it. In partitionDetail order GP,
			// zAAP, zIIP, IFL, ICF, that first entry is the GP entry when one exists.
			if (edfLPDetail.partitionName().equals(pn)) { // Pick up LPAR Number
															// partition
															// specific
															// information
				l1MP = getPartitionL1MP(edfLPDetail.partitionTypeAsString(), intervalSequence);
				memp = getPartitionMEMP(edfLPDetail.partitionTypeAsString(), intervalSequence);
				l2lp = getPartitionL2LP(edfLPDetail.partitionTypeAsString(), intervalSequence);
				l2rp = getPartitionL2RP(edfLPDetail.partitionTypeAsString(), intervalSequence);
				l3p = getPartitionL3P(edfLPDetail.partitionTypeAsString(), intervalSequence);
				l4lp = getPartitionL4LP(edfLPDetail.partitionTypeAsString(), intervalSequence);
				l4rp = getPartitionL4RP(edfLPDetail.partitionTypeAsString(), intervalSequence);
				cpi = getPartitionCPI(edfLPDetail.partitionTypeAsString(), intervalSequence);
				scpl1m = getPartitionSCPL1M(edfLPDetail.partitionTypeAsString(), intervalSequence);
				edfLPDetail.setHiperDispatchActive(hiperDispatchEntries(intervalSequence));
				edfLPDetail.setSYSID(sysID);

				// A non-zero boost class is copied to the zIIP child only for boost types 1 and 3.
				int boostClass = getPartitionBoostClass(edfLPDetail.partitionTypeAsString(), intervalSequence);
				if (boostClass != 0) {
					edfLPDetail.setBoostClass(boostClass);
					if (edfLPDetail.boostType() == 1 || edfLPDetail.boostType() == 3) {
						if (edfLPDetail.associatedZIIPPartitionPresent()) {
							EDFLPARDetail ziip = edfLPDetail.getAssociatedZIIPPartition();
							ziip.setBoostClass(boostClass);
						}
					}
				}

				// SMT is checked on IFL and GP entries. For GP, getSMTEnabled finds no SMT lists
				// and returns false, so on a GP entry only its zIIP child can turn SMT on.
				if (edfLPDetail.partitionTypeAsString().equals("IFL")
						|| edfLPDetail.partitionTypeAsString().equals("GP")) {
					boolean smtEnabled = getSMTEnabled(edfLPDetail.partitionTypeAsString(), intervalSequence,
							edfLPDetail.partitionName());
					if (smtEnabled) {
						edfLPDetail.setSMTEnabled(smtEnabled);
						edfLPDetail.setSMTCFPercent(smtCFPercent.get(edfLPDetail.partitionTypeAsString()));
						smtCFPercent.remove(edfLPDetail.partitionTypeAsString());
					}

					if (edfLPDetail.associatedZIIPPartitionPresent()) {
						EDFLPARDetail ziip = edfLPDetail.getAssociatedZIIPPartition();
						smtEnabled = getSMTEnabled(ziip.partitionTypeAsString(), intervalSequence,
								ziip.partitionName());
						if (smtEnabled) {
							ziip.setSMTEnabled(smtEnabled);
							ziip.setSMTCFPercent(smtCFPercent.get(ziip.partitionTypeAsString()));
							smtCFPercent.remove(ziip.partitionTypeAsString());
						}
					}
				}

				// Parked CPs are recomputed for the entry and its children only while
				// HiperDispatch is active in this interval.
				if (edfLPDetail.hiperDispatchActive()) {
					updateHDForPartition(edfLPDetail, intervalKey, partitionSequence, intervalSequence,
							durationInSeconds);
				}

				// This is the same z10 and non-z10 counter sum as in buildPartitionDetail, and it
				// decides whether any counter below is stored.
				if (lpHost.isHostZ10()) {
					totalCPUMFMetrics += (Float.parseFloat(l1MP));
					totalCPUMFMetrics += (memp != null ? Float.parseFloat(memp) : 0.0f); // MEMP
																							// may
																							// be
																							// missing
																							// from
																							// the
																							// EDF
					totalCPUMFMetrics += (l2lp != null ? Float.parseFloat(l2lp) : 0.0f);
					totalCPUMFMetrics += (l2rp != null ? Float.parseFloat(l2rp) : 0.0f);
				} else {
					totalCPUMFMetrics += (Float.parseFloat(l1MP));
					totalCPUMFMetrics += (memp != null ? Float.parseFloat(memp) : 0.0f); // MEMP
																							// may
																							// be
																							// missing
																							// from
																							// the
																							// EDF
					totalCPUMFMetrics += (l3p != null ? Float.parseFloat(l3p) : 0.0f);
					totalCPUMFMetrics += (l4lp != null ? Float.parseFloat(l4lp) : 0.0f);
					totalCPUMFMetrics += (l4rp != null ? Float.parseFloat(l4rp) : 0.0f);
				}
				// Counts at most one per call, because the loop stops after the first entry with
				// the own name.
				numberOfIntervalsWhereZEROCPUMFDataExists += memp != null && totalCPUMFMetrics <= 0.0f ? 1 : 0;
				if (!unsupportedCPUMFDataPresent && (totalCPUMFMetrics > 0.0f)) {
					if (l2lp != null && (Float.parseFloat(l2lp) >= 0.0f)) {
						edfLPDetail.setL2LP(l2lp);
						if (edfLPDetail.associatedZAAPPartitionPresent()) {
							EDFLPARDetail zaap = edfLPDetail.getAssociatedZAAPPartition();
							zaap.setL2LP(l2lp);
						}
						if (edfLPDetail.associatedZIIPPartitionPresent()) {
							EDFLPARDetail ziip = edfLPDetail.getAssociatedZIIPPartition();
							ziip.setL2LP(l2lp);
						}
					}
				}
				if (!unsupportedCPUMFDataPresent && (totalCPUMFMetrics > 0.0f)) {
					if (l2rp != null && (Float.parseFloat(l2rp) >= 0.0f)) {
						edfLPDetail.setL2RP(l2rp);
						if (edfLPDetail.associatedZAAPPartitionPresent()) {
							EDFLPARDetail zaap = edfLPDetail.getAssociatedZAAPPartition();
							zaap.setL2RP(l2rp);
						}
						if (edfLPDetail.associatedZIIPPartitionPresent()) {
							EDFLPARDetail ziip = edfLPDetail.getAssociatedZIIPPartition();
							ziip.setL2RP(l2rp);
						}
					}

				}
				if (!unsupportedCPUMFDataPresent && (totalCPUMFMetrics > 0.0f)) {
					if (l3p != null && (Float.parseFloat(l3p) >= 0.0f)) {
						edfLPDetail.setL3P(l3p);
						if (edfLPDetail.associatedZAAPPartitionPresent()) {
							EDFLPARDetail zaap = edfLPDetail.getAssociatedZAAPPartition();
							zaap.setL3P(l3p);
						}
						if (edfLPDetail.associatedZIIPPartitionPresent()) {
							EDFLPARDetail ziip = edfLPDetail.getAssociatedZIIPPartition();
							ziip.setL3P(l3p);
						}
					}
				}
				if (!unsupportedCPUMFDataPresent && (totalCPUMFMetrics > 0.0f)) {
					if (l4lp != null && (Float.parseFloat(l4lp) >= 0.0f)) {
						edfLPDetail.setL4LP(l4lp);
						if (edfLPDetail.associatedZAAPPartitionPresent()) {
							EDFLPARDetail zaap = edfLPDetail.getAssociatedZAAPPartition();
							zaap.setL4LP(l4lp);
						}
						if (edfLPDetail.associatedZIIPPartitionPresent()) {
							EDFLPARDetail ziip = edfLPDetail.getAssociatedZIIPPartition();
							ziip.setL4LP(l4lp);
						}
					}
				}
				if (!unsupportedCPUMFDataPresent && (totalCPUMFMetrics > 0.0f)) {
					if (l4rp != null && (Float.parseFloat(l4rp) >= 0.0f)) {
						edfLPDetail.setL4RP(l4rp);
						if (edfLPDetail.associatedZAAPPartitionPresent()) {
							EDFLPARDetail zaap = edfLPDetail.getAssociatedZAAPPartition();
							zaap.setL4RP(l4rp);
						}
						if (edfLPDetail.associatedZIIPPartitionPresent()) {
							EDFLPARDetail ziip = edfLPDetail.getAssociatedZIIPPartition();
							ziip.setL4RP(l4rp);
						}
					}
				}
				if (!unsupportedCPUMFDataPresent && (totalCPUMFMetrics > 0.0f)) {
					if (memp != null && (Float.parseFloat(memp) >= 0.0f)) {
						edfLPDetail.setMEMP(memp);
						if (edfLPDetail.associatedZAAPPartitionPresent()) {
							EDFLPARDetail zaap = edfLPDetail.getAssociatedZAAPPartition();
							zaap.setMEMP(memp);
						}
						if (edfLPDetail.associatedZIIPPartitionPresent()) {
							EDFLPARDetail ziip = edfLPDetail.getAssociatedZIIPPartition();
							ziip.setMEMP(memp);
						}

					}
				}
				// Unlike the other counters, CPI is stored whenever it exists and is not negative,
				// without the total test.
				if ((cpi != null && (Float.parseFloat(cpi) >= 0.0f))) {
					edfLPDetail.setCPI(cpi);
					if (edfLPDetail.associatedZAAPPartitionPresent()) {
						EDFLPARDetail zaap = edfLPDetail.getAssociatedZAAPPartition();
						zaap.setCPI(cpi);
					}
					if (edfLPDetail.associatedZIIPPartitionPresent()) {
						EDFLPARDetail ziip = edfLPDetail.getAssociatedZIIPPartition();
						ziip.setCPI(cpi);
					}
				}
				if (!unsupportedCPUMFDataPresent && (totalCPUMFMetrics > 0.0f)) {
					if ((scpl1m != null && (Float.parseFloat(scpl1m) >= 0.0f))) {
						edfLPDetail.setSCPL1M(scpl1m);
						if (edfLPDetail.associatedZAAPPartitionPresent()) {
							EDFLPARDetail zaap = edfLPDetail.getAssociatedZAAPPartition();
							zaap.setSCPL1M(scpl1m);
						}
						if (edfLPDetail.associatedZIIPPartitionPresent()) {
							EDFLPARDetail ziip = edfLPDetail.getAssociatedZIIPPartition();
							ziip.setSCPL1M(scpl1m);
						}
					}
				}
				if (!unsupportedCPUMFDataPresent && (totalCPUMFMetrics > 0.0f)) {
					if ((Float.parseFloat(l1MP) >= 0.0f)) {
						edfLPDetail.setL1MP(l1MP);

						if (edfLPDetail.associatedZAAPPartitionPresent()) {
							EDFLPARDetail zaap = edfLPDetail.getAssociatedZAAPPartition();
							zaap.setL1MP(l1MP);
						}

						if (edfLPDetail.associatedZIIPPartitionPresent()) {
							EDFLPARDetail ziip = edfLPDetail.getAssociatedZIIPPartition();
							ziip.setL1MP(l1MP);
						}
						edfLPDetail.deriveRelativeNestIntensityWorkload(lpHost);
					}
				}

				// For VM extracts, the GP entry and its zAAP and zIIP children get the default SCP
				// and workload.
				if (cp3kvmExtract && edfLPDetail.partitionType() == PCRDefaults.GENERAL_PURPOSE) {
					changeSCPWorkload(edfLPDetail);

					if (edfLPDetail.associatedZAAPPartitionPresent()) {
						EDFLPARDetail zaap = edfLPDetail.getAssociatedZAAPPartition();
						changeSCPWorkload(zaap);
					}

					if (edfLPDetail.associatedZIIPPartitionPresent()) {
						EDFLPARDetail ziip = edfLPDetail.getAssociatedZIIPPartition();
						changeSCPWorkload(ziip);
					}
				}
				// Stops after the first entry with the own name, so later entries with that name
				// keep what the first block gave them.
				break;
			}

		}

		// The same sticky corruption flag as in buildPartitionDetail: counters without MEMP set
		// it, and only processEDFFiles clears it.
		smf113DataCorrupted = (totalCPUMFMetrics > 0.0f) && (memp == null) ? true : smf113DataCorrupted;
		return (!unsupportedCPUMFDataPresent) && (totalCPUMFMetrics > 0.0f);
	}

	// Updates the utilization and active state of a partition for the interval.
	private void updateDASDIOForPartition(EDFLPARDetail edfLPDetail, String intervalKey, String partitionSequence,
			int intervalSequence, int durationInSeconds) { // add more
															// parameters as
															// needed

		EDFLPARHostDetail lpHost = edfCFG.edfLPARHost(intervalKey);
		// Recomputes utilization as CPU seconds / (pool engines × interval seconds), capped at 1.
		// The entry is marked active only when its CPU time is positive.
		String cpuTime = getPartitionCPUTime(edfLPDetail.partitionTypeAsString(), partitionSequence, intervalSequence);

		int rcps = (edfLPDetail.partitionType() == PCRDefaults.GENERAL_PURPOSE) ? lpHost.gps()
				: (edfLPDetail.partitionType() == PCRDefaults.ZAAP) ? lpHost.zaaps()
						: (edfLPDetail.partitionType() == PCRDefaults.ZIIP) ? lpHost.ziips()
								: (edfLPDetail.partitionType() == PCRDefaults.IFL) ? lpHost.ifls() : lpHost.icfs();
		float utilization = Float.parseFloat(cpuTime) / (rcps * durationInSeconds);
		edfLPDetail.setUtilization(utilization > 1.0f ? 1.0f : utilization);
		edfLPDetail.setPartitionActive(Float.parseFloat(cpuTime) > 0.0f);
	}

	/**
	 * Recomputes parked CPs from each entry's own CP count, and copies the parent's HiperDispatch
	 * state to its zAAP, zIIP and IFL children.
	 */
	private void updateHDForPartition(EDFLPARDetail edfLPDetail, String intervalKey, String partitionSequence,
			int intervalSequence, int durationInSeconds) { // add more
															// parameters as
															// needed

		edfLPDetail.setParkedCPs(getPartitionParkedEngines(edfLPDetail.partitionTypeAsString(), edfLPDetail.cps(),
				intervalSequence, durationInSeconds), false);

		if (edfLPDetail.associatedZAAPPartitionPresent()) {
			EDFLPARDetail zaap = edfLPDetail.getAssociatedZAAPPartition();
			zaap.setHiperDispatchActive(edfLPDetail.hiperDispatchActive());
			zaap.setParkedCPs(getPartitionParkedEngines(zaap.partitionTypeAsString(), zaap.cps(), intervalSequence,
					durationInSeconds), false);
		}

		if (edfLPDetail.associatedZIIPPartitionPresent()) {
			EDFLPARDetail ziip = edfLPDetail.getAssociatedZIIPPartition();
			ziip.setHiperDispatchActive(edfLPDetail.hiperDispatchActive());
			ziip.setParkedCPs(getPartitionParkedEngines(ziip.partitionTypeAsString(), ziip.cps(), intervalSequence,
					durationInSeconds), false);
		}

		if (edfLPDetail.associatedIFLPartitionPresent()) {
			EDFLPARDetail ifl = edfLPDetail.getAssociatedIFLPartition();
			ifl.setHiperDispatchActive(edfLPDetail.hiperDispatchActive());
			ifl.setParkedCPs(
					getPartitionParkedEngines(ifl.partitionTypeAsString(), ifl.cps(), intervalSequence, durationInSeconds),
					false);
		}
	}

	/**
	 * The key is the type's LPPR prefix plus the partition sequence; for example, zIIP at sequence
	 * 3 reads LPPRP3. The result is null when the EDF has no such list.
	 */
	private String getPartitionLCPs(String partitionType, String partitionSequence, int intervalSelected) {

		String lcpKey = partitionType.equals("GP") ? "LPPRC"
				: partitionType.equals("zAAP") ? "LPPRZ"
						: partitionType.equals("zIIP") ? "LPPRP" : partitionType.equals("IFL") ? "LPPRL" : "LPPRI";
		lcpKey = lcpKey + partitionSequence;
		return getIntervalIndexString(edfEntries.get(lcpKey), intervalSelected);
	}

	/**
	 * Same key scheme with the weight prefixes; for example, a zIIP at sequence 3 reads LPWP3.
	 */
	private String getPartitionWeight(String partitionType, String partitionSequence, int intervalSelected) {

		String weightKey = partitionType.equals("GP") ? "LPWT"
				: partitionType.equals("zAAP") ? "LPWZ"
						: partitionType.equals("zIIP") ? "LPWP" : partitionType.equals("IFL") ? "LPWL" : "LPWI";
		weightKey = weightKey + partitionSequence;
		return getIntervalIndexString(edfEntries.get(weightKey), intervalSelected);

	}

	/**
	 * GP reads LPCAP plus the sequence, and the other types add a type letter first, such as
	 * LPCAPL3 for an IFL at sequence 3.
	 */
	private String getPartitionCapping(String partitionType, String partitionSequence, int intervalSelected) {

		String cappingKey = partitionType.equals("GP") ? "LPCAP"
				: partitionType.equals("zAAP") ? "LPCAPZ"
						: partitionType.equals("zIIP") ? "LPCAPP" : partitionType.equals("IFL") ? "LPCAPL" : "LPCAPI";
		cappingKey = cappingKey + partitionSequence;
		return getIntervalIndexString(edfEntries.get(cappingKey), intervalSelected);

	}

	/**
	 * Same key scheme with the absolute capping prefixes, such as LPRWTAP3 for a zIIP at sequence
	 * 3.
	 */
	private String getPartitionAbsCapping(String partitionType, String partitionSequence, int intervalSelected) {

		String absCappingKey = partitionType.equals("GP") ? "LPRWTA"
				: partitionType.equals("zAAP") ? "LPRWTAZ"
						: partitionType.equals("zIIP") ? "LPRWTAP"
								: partitionType.equals("IFL") ? "LPRWTAL" : "LPRWTAI";
		absCappingKey = absCappingKey + partitionSequence;
		return getIntervalIndexString(edfEntries.get(absCappingKey), intervalSelected);

	}

	/**
	 * A missing list gives "0", so utilization becomes 0 instead of failing to parse.
	 */
	private String getPartitionCPUTime(String partitionType, String partitionSequence, int intervalSelected) {

		String cpuTimeKey = partitionType.equals("GP") ? "LPPCTM"
				: partitionType.equals("zAAP") ? "LPPZTM"
						: partitionType.equals("zIIP") ? "LPPPTM" : partitionType.equals("IFL") ? "LPPLTM" : "LPPITM";
		cpuTimeKey = cpuTimeKey + partitionSequence;
		String rtn = getIntervalIndexString(edfEntries.get(cpuTimeKey), intervalSelected);
		return rtn == null ? "0" : rtn;

	}

	/**
	 * The parked share is parked CPU seconds / (interval seconds × CPs), multiplied by the logical
	 * CPs, with SMT doubling only the divisor. For example, 4 CPs with 1800 parked seconds over
	 * 900 s give 0.5, so 2 CPs; with SMT it is 0.25, so 1 CP. ICF and other types have no key, and
	 * the result is 0.
	 */
	private float getPartitionParkedEngines(String partitionType, String lcps, int intervalSelected,
			int durationInSeconds) { // Could be zero or null if HiperDispatch
										// added in the middle of the day

		String edfKey = partitionType.equals("GP") ? "LPPRKC"
				: partitionType.equals("zAAP") ? "LPPRKA" : partitionType.equals("zIIP") ? "LPPRKI" : partitionType.equals("IFL") ? "LPPRKL" : null;
		
		String parkedEngineCPUTimeEntries = edfEntries.get(edfKey);
		String parkedEngineCPUTime = "0";
		float parkedCPs = 0;
		// Any "*" characters are stripped from the CP count before parsing, here and again when
		// the share is applied.
		float cps = Float.parseFloat(lcps.replace("*", ""));


		if (parkedEngineCPUTimeEntries != null) {
			parkedEngineCPUTime = getIntervalIndexString(parkedEngineCPUTimeEntries, intervalSelected);
		}


		if (getSMTEnabled(partitionType, intervalSelected, null)) {
			cps = cps * 2f;
		}

		float percentParked = Float.parseFloat(parkedEngineCPUTime) / (durationInSeconds * cps);
		parkedCPs = Float.parseFloat(lcps.replace("*", "")) * percentParked;

		return parkedCPs;
	}

	/**
	 * Reads BOOST plus the sequence for GP and zIIP only; other types stay 0. A zIIP type 3
	 * becomes 1, so tokens "0 3" at interval 2 give 3 for GP but 1 for zIIP.
	 */
	private int getPartitionBoostType(String partitionType, String partitionSequence, int intervalSelected) {

		String boostType = "0";
		String boostKey = "BOOST" + partitionSequence;
		String boostEntries = edfEntries.get(boostKey);
		if (boostEntries != null) {
			if (partitionType.equals("GP") || (partitionType.equals("zIIP"))) {
				boostType = getIntervalIndexString(boostEntries, intervalSelected);
			}
		}
		if (partitionType.contentEquals("zIIP") && Integer.parseInt(boostType) == 3) {
			boostType = Integer.toString(1);
		}

		return Integer.parseInt(boostType);
	}

	/**
	 * Reads BOOSTCLA with no sequence suffix, so it describes the EDF's own partition. The result
	 * is 0 when the list is absent or the type is neither GP nor zIIP.
	 */
	private int getPartitionBoostClass(String partitionType, int intervalSelected) {

		String boostClass = "0";
		String boostEntries = edfEntries.get("BOOSTCLA");
		if (boostEntries != null) {
			if (partitionType.equals("GP") || (partitionType.equals("zIIP"))) {
				boostClass = getIntervalIndexString(boostEntries, intervalSelected);
			}
		}

		return Integer.parseInt(boostClass);
	}

	/**
	 * Returns "0" when neither a PR nor a PRV attribute was present.
	 */
	private String getPUs(int intervalSelected) {
		String pus = edfEntries.get("PUs");
		String p = "0";
		if (pus != null) {
			p = getIntervalIndexString(pus, intervalSelected);
		}
		return p;
	}

	private String getMaxPUs(int intervalSelected) {

		return getIntervalIndexString(edfEntries.get("MAXPUs"), intervalSelected);
	}

	/**
	 * Returns "0" when there is no CPV list, so setGPs and getSoftwareModel always receive a
	 * number.
	 */
	private String getGPCPs(int intervalSelected) {

		String gpCPs = getIntervalIndexString(edfEntries.get("GPs"), intervalSelected);
		return gpCPs != null ? gpCPs : "0";
	}

	private String getZAAPCPs(int intervalSelected) {

		return getIntervalIndexString(edfEntries.get("zAAPs"), intervalSelected);
	}

	private String getZIIPCPs(int intervalSelected) {

		return getIntervalIndexString(edfEntries.get("zIIPs"), intervalSelected);
	}

	private String getIFLCPs(int intervalSelected) {

		return getIntervalIndexString(edfEntries.get("IFLs"), intervalSelected);
	}

	private String getICFCPs(int intervalSelected) {

		return getIntervalIndexString(edfEntries.get("ICFs"), intervalSelected);
	}

	private boolean hiperDispatchEntries(int intervalSelected) {
		// For now it's ok to use the flag indicator.
		String hd = getIntervalIndexString(edfEntries.get("HDV"), intervalSelected);
		// An HDV token of "1" means active; any other token or a missing list means inactive.
		return hd == null ? false : hd.equals("1");
	}

	/**
	 * SMT is on for zIIP or IFL when both the maximum and the current capacity-factor lists exist
	 * and the interval's maximum is above 0. The current factor minus 1 is stored in smtCFPercent
	 * by type, so 1.25 becomes 0.25, for the caller to read and remove.
	 */
	private boolean getSMTEnabled(String partitionType, int intervalSelected, String partitionName) {
		
		String smtMaxCFEntries = partitionType.equals("zIIP") ? edfEntries.get("SMTEFFMP")
				: partitionType.equals("IFL") ? edfEntries.get("SMTEFFML") : null;

		String smtCFEntries = partitionType.equals("zIIP") ? edfEntries.get("SMTEFFP")
				: partitionType.equals("IFL") ? edfEntries.get("SMTEFFL") : null;


		String smtCF = "0"; // non-SMT engine
		String smtMaxCF = "0"; // non-SMT engine
		boolean smtEnabled = false;

		if (smtMaxCFEntries != null && smtCFEntries != null) { // If both SMT
																// file entries
																// exist then it
																// is SMT active
			StringTokenizer tok = new StringTokenizer(smtMaxCFEntries, " ");
			int interval;
			// Move through the entries to find the capacity factor for the
			// selected interval.
			for (interval = 1; tok.hasMoreTokens() && interval <= intervalSelected; interval++) {
				// Walks to the token of the selected interval; a shorter list leaves its last
				// token, so a single token serves every interval.
				smtMaxCF = tok.nextToken();
			}
			Float maxCapacityFactor = Float.parseFloat(smtMaxCF);

			if (maxCapacityFactor > 0) {
				smtEnabled = true;

				tok = new StringTokenizer(smtCFEntries, " ");
				// Move through the entries to find the capacity factor for
				// the selected interval.
				for (interval = 1; tok.hasMoreTokens() && interval <= intervalSelected; interval++) {
					smtCF = tok.nextToken();
				}
				Float capacityFactor = Float.parseFloat(smtCF);
				Float capacityFactorPercent = capacityFactor - 1.0f; // this
																		// calculation
																		// is
																		// normalizing
																		// the
																		// 1.x
																		// to a
																		// percentage.
				smtCFPercent.put(partitionType, capacityFactorPercent);
			}
		}
		return smtEnabled;
	}

	private String getPartitionL1MP(String partitionType, int intervalSelected) {

		String l1MPEntries;
			// VM extracts with the older key family, where the flag is false, read L1MP or LL1MP.
			// Every other case reads L1MPG for GP or L1MPL for the rest. A missing list gives
			// "0.0".
			if (cp3kvmExtract && partitionType.equals("GP") && !cp3kvmExtGCPCPUMFNew) {
				l1MPEntries = edfEntries.get("L1MP");
			} else if (cp3kvmExtract && !partitionType.equals("GP") && !cp3kvmExtIFLCPUMFNew) {
				l1MPEntries = edfEntries.get("LL1MP");
			} else {
				l1MPEntries = partitionType.equals("GP") ? edfEntries.get("L1MPG") : edfEntries.get("L1MPL");
			}

		String l1MP = "0.0";
		String rtn = getIntervalIndexString(l1MPEntries, intervalSelected);
		return (rtn == null) ? l1MP : rtn;

	}

	/**
	 * Same selection as getPartitionL1MP: MEMP or LMEMP for the older VM family, otherwise MEMPG
	 * or MEMPL. A missing list stays null, which the callers treat as no MEMP.
	 */
	private String getPartitionMEMP(String partitionType, int intervalSelected) {

		String mempEntries;

			if (cp3kvmExtract && partitionType.equals("GP") && !cp3kvmExtGCPCPUMFNew) {
				mempEntries = edfEntries.get("MEMP");
			} else if (cp3kvmExtract && !partitionType.equals("GP") && !cp3kvmExtIFLCPUMFNew) {
				mempEntries = edfEntries.get("LMEMP");
			} else {
				mempEntries = partitionType.equals("GP") ? edfEntries.get("MEMPG")
						: edfEntries.get("MEMPL");
			}

		return getIntervalIndexString(mempEntries, intervalSelected);
	}

	/**
	 * Here the flags select the other way: VM extracts with the newer family read L2LPG or L2LPL,
	 * and every other case reads L2LP or LL2LP.
	 */
	private String getPartitionL2LP(String partitionType, int intervalSelected) {

		String l2lpEntries;
			if (cp3kvmExtract && partitionType.equals("GP") && cp3kvmExtGCPCPUMFNew) {
				l2lpEntries = edfEntries.get("L2LPG");
			} else if (cp3kvmExtract && !partitionType.equals("GP") && cp3kvmExtIFLCPUMFNew) {
				l2lpEntries = edfEntries.get("L2LPL");
			} else {
				l2lpEntries = partitionType.equals("GP") ? edfEntries.get("L2LP")
						: edfEntries.get("LL2LP");
			}

		return getIntervalIndexString(l2lpEntries, intervalSelected);
	}

	/**
	 * Same selection as getPartitionL2LP, using the L2RP keys.
	 */
	private String getPartitionL2RP(String partitionType, int intervalSelected) {

		String l2rpEntries;
			if (cp3kvmExtract && partitionType.equals("GP") && cp3kvmExtGCPCPUMFNew) {
				l2rpEntries = edfEntries.get("L2RPG");
			} else if (cp3kvmExtract && !partitionType.equals("GP") && cp3kvmExtIFLCPUMFNew) {
				l2rpEntries = edfEntries.get("L2RPL");
			} else {
				l2rpEntries = partitionType.equals("GP") ? edfEntries.get("L2RP")
						: edfEntries.get("LL2RP");
			}

		return getIntervalIndexString(l2rpEntries, intervalSelected);
	}

	/**
	 * Same selection as getPartitionL1MP: L3P or LL3P for the older VM family, otherwise L3PG or
	 * L3PL.
	 */
	private String getPartitionL3P(String partitionType, int intervalSelected) {

		String l3pEntries;
			if (cp3kvmExtract && partitionType.equals("GP") && !cp3kvmExtGCPCPUMFNew) {
				l3pEntries = edfEntries.get("L3P");
			} else if (cp3kvmExtract && !partitionType.equals("GP") && !cp3kvmExtIFLCPUMFNew) {
				l3pEntries = edfEntries.get("LL3P");
			} else {
				l3pEntries = partitionType.equals("GP") ? edfEntries.get("L3PG")
						: edfEntries.get("L3PL");
			}

		return getIntervalIndexString(l3pEntries, intervalSelected);
	}

	/**
	 * Same selection as getPartitionL1MP, using the L4LP keys.
	 */
	private String getPartitionL4LP(String partitionType, int intervalSelected) {

		String l4lpEntries;
			if (cp3kvmExtract && partitionType.equals("GP") && !cp3kvmExtGCPCPUMFNew) {
				l4lpEntries = edfEntries.get("L4LP");
			} else if (cp3kvmExtract && !partitionType.equals("GP") && !cp3kvmExtIFLCPUMFNew) {
				l4lpEntries = edfEntries.get("LL4LP");
			} else {
				l4lpEntries = partitionType.equals("GP") ? edfEntries.get("L4LPG")
						: edfEntries.get("L4LPL");
			}

		return getIntervalIndexString(l4lpEntries, intervalSelected);
	}

	/**
	 * Same selection as getPartitionL1MP, using the L4RP keys.
	 */
	private String getPartitionL4RP(String partitionType, int intervalSelected) {

		String l4rpEntries;
			if (cp3kvmExtract && partitionType.equals("GP") && !cp3kvmExtGCPCPUMFNew) {
				l4rpEntries = edfEntries.get("L4RP");
			} else if (cp3kvmExtract && !partitionType.equals("GP") && !cp3kvmExtIFLCPUMFNew) {
				l4rpEntries = edfEntries.get("LL4RP");
			} else {
				l4rpEntries = partitionType.equals("GP") ? edfEntries.get("L4RPG")
						: edfEntries.get("L4RPL");
			}

		return getIntervalIndexString(l4rpEntries, intervalSelected);
	}

	/**
	 * Every type reads the same CPI list.
	 */
	private String getPartitionCPI(String partitionType, int intervalSelected) {

		String cpiEntries = partitionType.equals("GP") ? edfEntries.get("CPI")
				: edfEntries.get("CPI");

		return getIntervalIndexString(cpiEntries, intervalSelected);
	}

	/**
	 * GP reads SCPL1M, and every other type reads LSCPL1M.
	 */
	private String getPartitionSCPL1M(String partitionType, int intervalSelected) {

		String scpl1mEntries = partitionType.equals("GP") ? edfEntries.get("SCPL1M")
				: edfEntries.get("LSCPL1M");

		return getIntervalIndexString(scpl1mEntries, intervalSelected);

	}

	private String getCAI(int intervalSelected) {
		// CAI (Capacity Adjustment Indicator) defaults to 100 when the entry
		// is missing for the interval.
		String cai = "100";
		String rtn = getIntervalIndexString(edfEntries.get("CAI"), intervalSelected);
		return rtn == null ? cai : rtn;

	}

	private int getCCR(int intervalSelected) {

		// Capacity change reason for the interval, 0 when missing.

		String ccrString = getIntervalIndexString(edfEntries.get("CCR"), intervalSelected);
		// The token is parsed as a float and floored, so "3.0" gives 3.
		return ccrString == null ? 0 : (int) Math.floor(Float.parseFloat(ccrString));

	}

	/**
	 * LPARNO is a 1-based position in the LPAR list; for example, LPAR "A B C" with LPARNO 2 gives
	 * "B".
	 */
	private String getPartitionName() {

		int lpNumber = Integer.parseInt(edfEntries.get("LPARNO"));
		return getIntervalIndexString(edfEntries.get("LPAR"), lpNumber);
	}

	/**
	 * "00:14:22" gives 22 + 14×60 + 0×3600 = 862 seconds. The value must hold exactly hours,
	 * minutes and seconds fields.
	 */
	private int getDuration(String duration) { // 00:14:22, need to handle
												// 00:14:59 too
		StringTokenizer tok = new StringTokenizer(duration, ":");
		String hours = tok.nextToken();
		String minutes = tok.nextToken();
		String seconds = tok.nextToken();

		int durationInSeconds = Integer.parseInt(seconds);
		durationInSeconds += Integer.parseInt(minutes) * 60;
		durationInSeconds += Integer.parseInt(hours) * 60 * 60;
		return durationInSeconds;
	}

	/**
	 * Sums the utilizations of the entries per pool for one interval and stores the five totals on
	 * that interval's host detail.
	 */
	private void determineUtilizationByPool(String interval, ArrayList<EDFLPARDetail> partitions) {

		EDFLPARHostDetail lpHost = edfCFG.edfLPARHost(interval);

		float[] poolUtilizations = new float[5]; // 0-4, 0-GP, 1-IFL, 2-ICF,
													// 3-zAAP, 4-zIIP

		for (EDFLPARDetail lpDetail : partitions) {
			if (lpDetail.partitionType() == PCRDefaults.GENERAL_PURPOSE) {
				poolUtilizations[0] += lpDetail.utilization();
			} else if (lpDetail.partitionType() == PCRDefaults.ZAAP) {
				poolUtilizations[3] += lpDetail.utilization();
			} else if (lpDetail.partitionType() == PCRDefaults.ZIIP) {
				poolUtilizations[4] += lpDetail.utilization();
			} else if (lpDetail.partitionType() == PCRDefaults.IFL) {
				poolUtilizations[1] += lpDetail.utilization();
			} else if (lpDetail.partitionType() == PCRDefaults.ICF) {
				poolUtilizations[2] += lpDetail.utilization();
			}
		}
		lpHost.setPoolUtilizations(interval, poolUtilizations);
	}

	/**
	 * Valid when HWCMODV is missing or at most 8 characters long and LPHost finds a family for the
	 * translated model. Any exception counts as invalid.
	 */
	private boolean validateHardwareModel() {
		String hardwareModel = gps.translateHardwareModel(edfEntries.get("HWCMODV"), edfEntries.get("CPUMODV"),
				maxCPsDefined(), edfEntries.get("MAXPUs"));

		boolean valid = false;

		if (edfEntries.get("HWCMODV") == null || edfEntries.get("HWCMODV").length() <= 8) {
			try {
				String familyKey = LPHost.getFamilyKey(hardwareModel);
				if (familyKey != null) {
					valid = true;
				}
			} catch (Exception ex) {
				valid = false;
			}

		} else {
			valid = false;
		}
		return valid;
	}

	private boolean validateSCPLevel(String edfFileName) {
		// CPC00 unsupported minimum CPC ID and SCP level

		String scpLevel = edfEntries.get("VERSION");
		// VM extracts skip this check; other extracts test the first six characters of VERSION.
		boolean valid = cp3kvmExtract ? true : LPSCP.edfSCPReleaseSupported(scpLevel.substring(0, 6));
		if (!valid)
			formatUnsupportedSCPMessage(edfFileName);

		return valid;

	}

	private boolean validExtract() {

		String extractVersion = edfEntries.get("SOURCE");
		boolean rc = false;

		// The prefix picks the checker, and any other SOURCE value is invalid.
		if (extractVersion.startsWith("CP3KEXTR") || extractVersion.startsWith("MERGEXTR")) {
			rc = validCP3KExtractVersion();
		} else if (extractVersion.startsWith("CP3KVMXT") || extractVersion.startsWith("MERGVMXT")) {
			rc = validCP3KVMEXT();
		}

		return rc;
	}

	/**
	 * Reads the text after the 8-character prefix of SOURCE as month/day/year and accepts it when
	 * it is not earlier than the minimum entry. Both dates are built the same way, so they compare
	 * consistently. It also clears cp3kvmExtract for this EDF.
	 */
	private boolean validCP3KExtractVersion() {

		String cp3kExtractVersion = edfEntries.get("SOURCE");
		String extractDate = cp3kExtractVersion.substring(8, cp3kExtractVersion.length());
		StringTokenizer tok = new StringTokenizer(extractDate, "/");
		String month = tok.nextToken();
		String day = tok.nextToken();
		String year = tok.nextToken();
		GregorianCalendar xvd = new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month),
				Integer.parseInt(day));
		GregorianCalendar xvsd = getDateOfMinimumCP3KExtractVersionSupported();
		long elpt = xvd.getTimeInMillis() - xvsd.getTimeInMillis();
		cp3kvmExtract = false;
		if ((cp3kExtractVersion.startsWith("CP3K") || cp3kExtractVersion.startsWith("MERG")) && elpt >= 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Same date comparison, against the CPU MF minimum entry. An older extract gets a warning and
	 * a false result, which makes processEDFFiles mark CPU MF data as unsupported.
	 */
	private boolean validCPUMFCP3KExtractVersion(String edfFileName) {

		String cp3kExtractVersion = edfEntries.get("SOURCE");
		String extractDate = cp3kExtractVersion.substring(8, cp3kExtractVersion.length());
		StringTokenizer tok = new StringTokenizer(extractDate, "/");
		String month = tok.nextToken();
		String day = tok.nextToken();
		String year = tok.nextToken();
		GregorianCalendar xvd = new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month),
				Integer.parseInt(day));
		GregorianCalendar xvcd = getDateOfSMF113CP3KExtractVersionSupported();
		long elpt = xvd.getTimeInMillis() - xvcd.getTimeInMillis();
		if ((cp3kExtractVersion.startsWith("CP3K") || cp3kExtractVersion.startsWith("MERG")) && elpt < 0) {

			JOptionPane
					.showMessageDialog(jf,
							edfFileName + "\nCPU MF data is present in the EDF and only CP3KEXTR"
									+ cp3kVersionsSupported[MINIMUM_SMF113_CP3KEXTR_LEVEL].substring(8,
											cp3kVersionsSupported[MINIMUM_SMF113_CP3KEXTR_LEVEL].length())
									+ " and above is supported\n An unsupported CP3KExtract version: "
									+ edfEntries.get("SOURCE") + " was found in the EDF.",
							"Load EDF", JOptionPane.WARNING_MESSAGE);
		}
		if ((cp3kExtractVersion.startsWith("CP3K") || cp3kExtractVersion.startsWith("MERG")) && elpt >= 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * True when the current entry's date is strictly later than the EDF's date. It only triggers
	 * an advisory dialog for the master.
	 */
	private boolean newerCP3KExtractVersionAvailable() {

		String cp3kExtractVersion = edfEntries.get("SOURCE");
		String extractDate = cp3kExtractVersion.substring(8, cp3kExtractVersion.length());
		StringTokenizer tok = new StringTokenizer(extractDate, "/");
		String month = tok.nextToken();
		String day = tok.nextToken();
		String year = tok.nextToken();
		GregorianCalendar xvd = new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month),
				Integer.parseInt(day));
		GregorianCalendar xvcd = getDateOfCurrentCP3KExtractVersionSupported();
		long elpt = xvcd.getTimeInMillis() - xvd.getTimeInMillis();
		if ((cp3kExtractVersion.startsWith("CP3K") || cp3kExtractVersion.startsWith("MERG")) && elpt > 0) {
			return true;
		} else {
			return false;
		}

	}

	// START CP3KVM Support

	private boolean validCP3KVMEXT() {

		// Compares the version and release digits at positions 10 and 12 of SOURCE with the first
		// VM entry; for example, "CP3KVMXT.V2R6" gives 26. Acceptance sets cp3kvmExtract and marks
		// edfCFG as loaded from a VM extract. If the digits cannot be read, the EDF value stays 0
		// and the check fails.
		String cp3kVMXTName = edfEntries.get("SOURCE");
		int cp3kVMXTVersionReleaseInEDF = 0;
		int cp3kVMXTVersionReleaseSupported = -1;
		double cp3kVMXTVer = 0;
		boolean rc = false;
		try {
			String supportedVersionRelease = cp3kVMVersionsSupported[0].substring(10, 11)
					+ cp3kVMVersionsSupported[0].substring(12, 13);
			cp3kVMXTVersionReleaseSupported = CInteger.toInteger(supportedVersionRelease);
			// version and release digits follow ".V" and "R" in the name
			String edfVersionRelease = cp3kVMXTName.substring(10, 11) + cp3kVMXTName.substring(12, 13);
			cp3kVMXTVersionReleaseInEDF = CInteger.toInteger(edfVersionRelease);
			cp3kVMXTVer = cp3kVMXTVersionReleaseInEDF * 100;
			if (Character.isLetter(cp3kVMXTName.charAt(13))) {
				cp3kVMXTVer = cp3kVMXTVer + (Character.toLowerCase(cp3kVMXTName.charAt(13))) - 'a' + 1;
			}
			cp3kvmExtract = true;
		} catch (Exception ex) {
			cp3kvmExtract = false;
		}
		if (cp3kVMXTVersionReleaseInEDF >= cp3kVMXTVersionReleaseSupported) {
			rc = true;
			cp3kvmExtract = true;
			edfCFG.setEDFFromCP3KVMExtr(true);
		}

		return rc;

	}

	/**
	 * Same digit comparison, against the CPU MF minimum VM entry. It sets or clears
	 * unsupportedCPUMFDataPresent itself and warns when the extract is too old.
	 */
	private boolean validCPUMFCP3KVMExtractVersion(String edfFileName) {

		String cp3kVMXTName = edfEntries.get("SOURCE");
		int cp3kVMXTVersionInEDF = 0;
		int cp3kVMXTVersionSupported = -1;
		boolean rc = false;
		try {
			// version and release digits follow ".V" and "R" in the name
			cp3kVMXTVersionInEDF = CInteger
					.toInteger(cp3kVMXTName.substring(10, 11) + cp3kVMXTName.substring(12, 13));
			cp3kVMXTVersionSupported = CInteger.toInteger(cp3kVMVersionsSupported[MINIMUM_CPUMF_CP3KVMEXT_LEVEL]
					.substring(10, 11)
					+ cp3kVMVersionsSupported[MINIMUM_CPUMF_CP3KVMEXT_LEVEL].substring(12, 13));
		} catch (Exception ex) {
			unsupportedCPUMFDataPresent = true;
		}
		if (cp3kVMXTVersionInEDF >= cp3kVMXTVersionSupported) {
			rc = true;
			unsupportedCPUMFDataPresent = false;
		} else {
			JOptionPane.showMessageDialog(jf, edfFileName + "\nCPU MF data is present in the EDF and only CP3KVMEXT"
					+ cp3kVMVersionsSupported[MINIMUM_CPUMF_CP3KVMEXT_LEVEL].substring(8,
							cp3kVMVersionsSupported[MINIMUM_CPUMF_CP3KVMEXT_LEVEL].length())
					+ " and above is supported\n An unsupported CP3KVMEXT version: "
					+ edfEntries.get("SOURCE") + " was found in the EDF.", "Load EDF",
					JOptionPane.WARNING_MESSAGE);
			unsupportedCPUMFDataPresent = true;
		}

		return rc;

	}

	// END CP3KVM Support

	private GregorianCalendar getDateOfMinimumCP3KExtractVersionSupported() {

		// Parses the month/day/year text after the 8-character prefix of the minimum entry into a
		// calendar.
		String extractDate = cp3kVersionsSupported[MINIMUM_CP3KEXTR_LEVEL]
				.substring(8, cp3kVersionsSupported[MINIMUM_CP3KEXTR_LEVEL].length());
		StringTokenizer tok = new StringTokenizer(extractDate, "/");
		String month = tok.nextToken();
		String day = tok.nextToken();
		String year = tok.nextToken();
		return new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month),
				Integer.parseInt(day));
	}

	/**
	 * Same parse, for the entry that CPU MF data requires.
	 */
	private GregorianCalendar getDateOfSMF113CP3KExtractVersionSupported() {

		String extractDate = cp3kVersionsSupported[MINIMUM_SMF113_CP3KEXTR_LEVEL]
				.substring(8, cp3kVersionsSupported[MINIMUM_SMF113_CP3KEXTR_LEVEL].length());
		StringTokenizer tok = new StringTokenizer(extractDate, "/");
		String month = tok.nextToken();
		String day = tok.nextToken();
		String year = tok.nextToken();
		return new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month),
				Integer.parseInt(day));
	}

	/**
	 * Same parse, for the current entry used by newerCP3KExtractVersionAvailable.
	 */
	private GregorianCalendar getDateOfCurrentCP3KExtractVersionSupported() {

		String extractDate = cp3kVersionsSupported[CURRENT_CP3KEXTR_LEVEL]
				.substring(8, cp3kVersionsSupported[CURRENT_CP3KEXTR_LEVEL].length());
		StringTokenizer tok = new StringTokenizer(extractDate, "/");
		String month = tok.nextToken();
		String day = tok.nextToken();
		String year = tok.nextToken();
		return new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month),
				Integer.parseInt(day));
	}

	/**
	 * Compares this EDF's intervals with the master's by sequence position. Positions this EDF
	 * lacks are skipped, and unequal keys pass only when checkIntervals accepts them.
	 */
	private boolean validateTempIntervals() {
		for (int i = 1; i <= masterIntervals.size(); i++) {
			String masterDateTimeKey = masterIntervals.get(i);
			String tempDateTimeKey = tempIntervals.get(i);

			if (tempDateTimeKey != null) { // compare the interval keys of the
											// master and the current EDF

				if (!masterDateTimeKey.equals(tempDateTimeKey)) {
					if (!checkIntervals(masterDateTimeKey, tempDateTimeKey)) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Equal offsets pass. Whole-hour differences ask the user whether to continue, and offsets
	 * with minutes are refused with an error dialog.
	 */
	private boolean validateGMTOffsets(String edfFileName) {
		boolean rc = true;
		String currentGMTOffSet = edfEntries.get("GMTOF");
		if (!currentGMTOffSet.equals(masterGMTOffSet)) {
			gmtOffsets.add(currentGMTOffSet);
			if (supportedGMTOffset(currentGMTOffSet)) {
				rc = formatGMTOffsetMismatchMessage(edfFileName, currentGMTOffSet);
			} else {
				formatGMTOffsetErrorMessage(edfFileName, currentGMTOffSet);
				rc = false;
			}
		}
		return rc;
	}

	// Checks that the durations match and that the master start time is no more
	// than 24 seconds after the current one.
	private boolean checkIntervals(String masterDateTimeKey, String tempDateTimeKey) {

		// Keys are compared down to the minute and must have equal durations. The calendars hold
		// no seconds, so the difference is a multiple of 60000 ms, and the 24-second allowance
		// passes only when the master starts at or before the current interval.
		StringTokenizer miTok = new StringTokenizer(masterDateTimeKey, "~");
		StringTokenizer tiTok = new StringTokenizer(tempDateTimeKey, "~");
		boolean rc = true;
		long msDiffAllowed = 24000; // meaning no more than 24 seconds

		miTok.nextToken();
		String miDate = miTok.nextToken();
		String miTime = miTok.nextToken();
		String miDuration = miTok.nextToken();

		tiTok.nextToken();
		String tiDate = tiTok.nextToken();
		String tiTime = tiTok.nextToken();
		String tiDuration = tiTok.nextToken();

		if (!miDuration.equals(tiDuration)) {
			rc = false;
		} else {
			StringTokenizer miDateTok = new StringTokenizer(miDate, "-");
			StringTokenizer tiDateTok = new StringTokenizer(tiDate, "-");
			StringTokenizer miTimeTok = new StringTokenizer(miTime, ":");
			StringTokenizer tiTimeTok = new StringTokenizer(tiTime, ":");

			String miYear = miDateTok.nextToken();
			String miMonth = miDateTok.nextToken();
			String miDay = miDateTok.nextToken();
			String miHours = miTimeTok.nextToken();
			String miMinutes = miTimeTok.nextToken();

			String tiYear = tiDateTok.nextToken();
			String tiMonth = tiDateTok.nextToken();
			String tiDay = tiDateTok.nextToken();
			String tiHours = tiTimeTok.nextToken();
			String tiMinutes = tiTimeTok.nextToken();

			GregorianCalendar mc = new GregorianCalendar(Integer.parseInt(miYear), Integer.parseInt(miMonth),
					Integer.parseInt(miDay), Integer.parseInt(miHours), Integer.parseInt(miMinutes));
			GregorianCalendar tc = new GregorianCalendar(Integer.parseInt(tiYear), Integer.parseInt(tiMonth),
					Integer.parseInt(tiDay), Integer.parseInt(tiHours), Integer.parseInt(tiMinutes));

			long mTimeInMillis = mc.getTimeInMillis();
			long tTimeInMillis = tc.getTimeInMillis();
			long diff = mTimeInMillis - tTimeInMillis;
			rc = diff <= msDiffAllowed ? true : false;
		}
		return rc;
	}

	// make sure some type of processor was found. Should really check if for a
	// partition
	// if any partition had one CP configured for the EDF.
	private boolean globalPerformanceDataPresent() {

		// Fails only when none of the five pool-count lists was present in the CEC element.
		String gpCPs = edfEntries.get("GPs");
		String zaapCPs = edfEntries.get("zAAPs");
		String ziipCPs = edfEntries.get("zIIPs");
		String iflCPs = edfEntries.get("IFLs");
		String icfCPs = edfEntries.get("ICFs");
		boolean rc = true;

		if (gpCPs == null && zaapCPs == null && ziipCPs == null && iflCPs == null && icfCPs == null) {
			JOptionPane.showMessageDialog(jf,
					"No CP types configured for CECID " + edfEntries.get("CECID")
							+ "\nEDF files will not be loaded.",
					"Load EDF", JOptionPane.WARNING_MESSAGE);
			rc = false;
		}

		return rc;
	}

	/**
	 * Clears the caches filled during a load so the next load starts empty; tempXmlFiles is
	 * emptied by deleteXMLFiles instead.
	 */
	private void resetCache() {

		partitionNames.clear();
		edfEntries.clear();
		partitionDetail.clear();
		partitionNameToKeys.clear();
		masterIntervals.clear();
		allIntervals.clear();
		missingIntervals.clear();
		xmlFileNames.clear();
	}

	/**
	 * Opens a multi-select chooser preset to *.edf, starting in the remembered EDF directory or
	 * else the Documents folder under user.home. Approval fills edfFileNames. Only CANCEL_OPTION
	 * returns false, and other results return true without setting any names.
	 */
	protected boolean getEDFFilesToLoad() {

		StudyFiles sf = StudyFiles.getSingleton(null);
		String path = sf.edfPath();
		boolean retCode = true;

		File workingDir = new File(
				((path == null) ? (System.getProperty("user.home") + File.separator + "Documents") : path));
		String sufix = "edf";
		fileSuffix = new File(workingDir, "*." + sufix);

		FilesFilter ff = new FilesFilter(sufix);
		FilesFilter ff2 = new FilesFilter();
		ff2.setDescription("All Files");
		ff2.setExtensionListInDescription(false);

		fc = new JFileChooser(FileSystemView.getFileSystemView());

		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(ff);
		fc.addChoosableFileFilter(ff2);
		fc.setFileFilter(ff);
		fc.setDialogTitle("Load EDF file");

		fc.setCurrentDirectory(workingDir);
		fc.setSelectedFile(fileSuffix);
		fc.setMultiSelectionEnabled(true);

		int rc = fc.showOpenDialog(jf);
		if (rc == JFileChooser.APPROVE_OPTION) {
			File[] files = fc.getSelectedFiles();
			fileNames(files);
		} else if (rc == JFileChooser.CANCEL_OPTION) {
			retCode = false;
		}

		return retCode;

	}

	/**
	 * Remembers the first file's path in StudyFiles, then fills edfFileNames and xmlFileNames in
	 * step so that index i refers to the same file in both.
	 */
	private void fileNames(File[] files) {
		StudyFiles sf = StudyFiles.getSingleton(null);
		edfFileNames = new String[files.length];
		sf.setEDFPath(files[0].getPath());
		for (int i = 0; i < files.length; i++) {
			edfFileNames[i] = files[i].getPath();
			createXMLFileName(files[i].getName());
		}
	}

	/**
	 * The given name serves as the EDF path and, after its extension is replaced, as the XML name.
	 */
	private void fileName(String fileName) {
		edfFileNames = new String[1];
		edfFileNames[0] = fileName;
		createXMLFileName(fileName);
	}

	private void createXMLFileName(String edfFileName) { // Derive the XML file
															// name from the EDF
															// file name

		int k = edfFileName.lastIndexOf('.');
		// "day1.edf" gives "day1.xml"; a name without a dot gets ".xml" appended.
		xmlFileNames.add(
				edfFileName.lastIndexOf('.') == -1 ? edfFileName + ".xml" : edfFileName.substring(0, k) + ".xml");

	}

	/**
	 * Builds a model from CPUMODV and the GCP count rounded up, so "3.2" gives 4. A CPUMODV longer
	 * than 4 characters gives its first six characters plus that count formatted by
	 * CInteger.toString(cps, 2). A 4-character value with one of the listed prefixes gets -7 or -3
	 * plus the count.
	 */
	private String getSoftwareModel(String gps) {

		HashSet<String> sModels = new HashSet<String>();

		String softwareModels = edfEntries.get("CPUMODV");
		StringTokenizer tok = new StringTokenizer(softwareModels, " ");
		int cps = (int) Math.ceil(Float.parseFloat(gps.trim()));
		String translatedModel = softwareModels.length() > 4 ? softwareModels.substring(0, 6) + CInteger.toString(cps, 2)
				: (softwareModels.startsWith("2827") || softwareModels.startsWith("2817")
				|| softwareModels.startsWith("2097")
				|| softwareModels.startsWith("2094")) ? softwareModels + "-7" + CInteger.toString(cps, 2)
						: softwareModels.startsWith("2084") ? softwareModels + "-3" + CInteger.toString(cps, 2) : softwareModels;

		while (tok.hasMoreTokens()) { // When a change occurs the model is
										// separated by spaces
			sModels.add(tok.nextToken());

		}

		// When CPUMODV lists several models, the built model is used if it is listed, otherwise
		// the first 8 characters. With one model, a value longer than 4 characters is used
		// unchanged.
		if (sModels.size() > 1) { // GCP count is used and then matched against
									// the SMFs
			translatedModel = sModels.contains(translatedModel) ? translatedModel
					: softwareModels.substring(0, 8);

		} else { // Best case, much logic to handle the few cases of 4 digit
					// models skipped if 6 digit model found
			translatedModel = softwareModels.length() > 4 ? softwareModels : translatedModel;
		}

		return translatedModel;
	}

	/**
	 * Maps each master interval to a model from CPUMODV using the 1-based CMIND indexes. For
	 * example, CPUMODV "A B" with CMIND "1 1 2" over 3 intervals gives A, A, B. With more
	 * intervals than CMIND entries, such as 4 intervals and CMIND "1", every interval gets the
	 * model at the first index.
	 */
	private void buildSoftwareModels() {

		ArrayList<String> sModels = new ArrayList<String>();
		ArrayList<String> invls = new ArrayList<String>();

		String softwareModels = edfEntries.get("CPUMODV");
		String intervals = edfEntries.get("CMIND");
		StringTokenizer sTOK = new StringTokenizer(softwareModels, " ");
		StringTokenizer iTOK = new StringTokenizer(intervals, " ");

		while (sTOK.hasMoreTokens()) {
			sModels.add(sTOK.nextToken());
		}
		while (iTOK.hasMoreTokens()) {
			invls.add(iTOK.nextToken());
		}

		/*
		 * CMIND: The indices of the CPUMODV entries in the sequence of samples.
		 * CPUMODV: Unique processor models found in this system during this
		 * period.
		 */
		if (masterIntervals.size() > invls.size()) { // if models changed, use
														// the first invls
														// index, ie just the
														// CPUMODEL at invls[0]
			for (int i = 0; i < masterIntervals.size(); i++) {
				// Every interval takes the model at the first CMIND index.
				int k = Integer.parseInt(invls.get(0));
				softwareModelsByInterval.put(Integer.valueOf(i + 1), sModels.get(k - 1));
			}
		} else { // else the CPUMODV Header entry is unique for EDF ok to use
					// what is returned for each interval?
			for (int i = 0; i < invls.size(); i++) {
				// Interval i + 1 takes the model at CMIND's i-th index, counting from 1 in
				// CPUMODV.
				int k = Integer.parseInt(invls.get(i));
				softwareModelsByInterval.put(Integer.valueOf(i + 1), sModels.get(k - 1));
			}
		}

		return;

	}

	// Sort all interval from smallest to largest. parse interval day time which
	// corresponds to an overlap if the day
	// is the same but the time lower than the last and time last is less than
	// the current interval in minutes.
	private boolean checkForOverlappingIntervals() {

		// Counts overlaps across all interval keys of all EDFs. More than three overlaps stops the
		// load with a dialog.
		int tooBig = 0;
		int lastTime = -1;
		String lastDate = null;
		// Keys start with the CEC ID, so this string sort orders them by date and then by start
		// time.
		ArrayList<String> list = new ArrayList<String>(allIntervals.keySet());
		Collections.sort(list, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});

		// ~cec~date~time~duration
		for (String i : list) {

			String[] tokens = i.split("~");
			String date = tokens[1];
			String time = tokens[2];
			String dur = tokens[3];

			// convertMinutes reads HH:mm as a minute of the day, so thisTime is the end minute of
			// the interval.
			int timeI = convertMinutes(time);
			int durI = convertMinutes(dur);
			int thisTime = timeI + durI;

			// An end equal to that value resets the comparison, so the next key is not compared
			// with this one.
			if (thisTime == 86400) { // end of day
				thisTime = 0;
				lastDate = null;
			}

			if (lastDate != null && date.equals(lastDate) && timeI < lastTime) {
				// A key counts as an overlap only when it starts earlier than the previous end by
				// at least 16% of its duration. For example, a previous end of 615 and a start of
				// 610 with duration 15 give 610 <= 615 - 2.4, so it counts.
				if (timeI <= (lastTime - (.16 * durI))) {
					tooBig++;

				}
			}

			lastDate = date;
			lastTime = thisTime;
		}

		if (tooBig > 3) { // arbitrary choice of 3
			String message = "<html>EDF file(s) has more than three overlapping intervals, processing ended.<br>Check CP3KEXTR messages or contact: contact@tools.example</html>";
			JOptionPane.showMessageDialog(jf, message, "Load EDF", JOptionPane.WARNING_MESSAGE);
			return true;
		}
		return false;

	}

	/**
	 * "10:15:00" gives 60 × 10 + 15 = 615.
	 */
	private int convertMinutes(String time) {

		int min = Integer.parseInt(time.substring(0, 2));
		int sec = Integer.parseInt(time.substring(3, 5));
		return (60 * min) + sec;
	}

	// Check all interval and contained the same number of all EDFRefs
	// If not then show the missing intervals window.
	private void checkForMissingIntervals() {

		// Any interval held by fewer EDFs than were selected is missing; for example, with three
		// files, a key seen in only two of them is listed.
		Iterator<String> i = allIntervals.keySet().iterator();
		while (i.hasNext()) {
			String intervalKey = i.next();
			HashSet<String> interval = allIntervals.get(intervalKey);
			if (interval.size() < xmlFileNames.size()) {
				missingIntervals.add(intervalKey);
			}
		}

		// The window reports the user's choice through li. Without missing intervals, the load is
		// reported as LoadEDF:loaded ok at once.
		if (missingIntervals.size() > 0) {
			missingIntervalsFound = true;
			new EDFMissingIntervalsWindow(study, missingIntervals, li, allIntervals.size());
		} else {
			notifyOurObervers("LoadEDF:loaded ok"); // display EDF File Analysis
													// window
		}

		return;
	}

	public Boolean isMissingIntervalsFound() {
		return missingIntervalsFound;
	}

	/**
	 * Shows one warning built from the fixed Messages.zeroCPUMFData parts, with the queued
	 * per-SYSID lines placed after the first two parts.
	 */
	private void checkForMissingCPUMFData() {

		StringBuffer messages = new StringBuffer();
		messages.append(Messages.zeroCPUMFData[0]);
		messages.append(Messages.zeroCPUMFData[1]);

		for (String sysID : edfDataWithZEROCPUMFData) {
			messages.append(sysID);
		}
		messages.append(Messages.zeroCPUMFData[2]);
		messages.append(Messages.zeroCPUMFData[3]);
		messages.append(Messages.zeroCPUMFData[4]);
		JOptionPane.showMessageDialog(jf, messages, "Load EDF", JOptionPane.WARNING_MESSAGE);
	}

	// Delete the XML files since we are done with them.
	// see processEDFFiles for construction
	private void deleteXMLFiles() {

		// Deletes every temporary XML file created during this load, then forgets them.
		for (File f : tempXmlFiles) {
			f.delete();
		}
		tempXmlFiles.clear();
	}

	/**
	 * Works on the hour parts before any ":" only. For example, master -5 and current -6 give 1,
	 * master +2 and current -1 give 3, and master -1 and current +2 give -3.
	 */
	private int getGMTOffsetDifference(String currentGMTOffSet) { // GMTOF=-5
																	// for
																	// example
																	// in header
																	// section
																	// or +hh:mm

		int moffsetIndex = masterGMTOffSet.indexOf(":") > 0 ? masterGMTOffSet.indexOf(":") : masterGMTOffSet.length();
		int coffsetIndex = currentGMTOffSet.indexOf(":") > 0 ? currentGMTOffSet.indexOf(":") : currentGMTOffSet.length();
		int moffset = Integer.parseInt(masterGMTOffSet.substring(0, moffsetIndex));
		int coffset = Integer.parseInt(currentGMTOffSet.substring(0, coffsetIndex));
		int diff;

		if (moffset < 0 && coffset < 0) {
			diff = moffset > coffset ? moffset - coffset : moffset + Math.abs(coffset);
		} else if (moffset > 0 && coffset > 0) {
			diff = moffset - coffset;
		} else {
			diff = moffset > coffset ? moffset + Math.abs(coffset)
					: (Math.abs(moffset) + Math.abs(coffset)) * (-1);
		}
		return diff;
	}

	/**
	 * Only the minute parts after ":" matter, and both must be zero or absent; for example,
	 * "-05:00" passes and "+05:30" does not.
	 */
	private boolean supportedGMTOffset(String currentGMTOffSet) {

		int moffsetIndex = masterGMTOffSet.indexOf(":") > 0 ? masterGMTOffSet.indexOf(":") : 0;
		int coffsetIndex = currentGMTOffSet.indexOf(":") > 0 ? currentGMTOffSet.indexOf(":") : 0;
		int moffset = moffsetIndex > 0 ? Integer.parseInt(masterGMTOffSet.substring(moffsetIndex + 1, masterGMTOffSet.length())) : 0;
		int coffset = coffsetIndex > 0 ? Integer.parseInt(currentGMTOffSet.substring(coffsetIndex + 1, currentGMTOffSet.length())) : 0;

		return moffset == 0 && coffset == 0 ? true : false;
	}

	/**
	 * Fills the placeholders with both file names and both CEC IDs; the master file is
	 * edfFileNames[0].
	 */
	private String formatMultipleCECMessage(String edfFileName) {
		String errorMessage = "The EDF \"%edfin\" contains a different CECID: %cec than the \"Master\" EDF.\nThe Master EDF \"%medf\" contains CECID: %mcec. EDF processing abandoned.";

		errorMessage = errorMessage.replaceAll("%edfin", (new File(edfFileName)).getName());
		errorMessage = errorMessage.replaceAll("%cec", edfEntries.get("CECID"));
		errorMessage = errorMessage.replaceAll("%medf", (new File(edfFileNames[0])).getName());
		errorMessage = errorMessage.replaceAll("%mcec", edfCFG.cecID());

		return errorMessage;
	}

	/**
	 * Names the rejected file and the master, edfFileNames[0].
	 */
	private String formatIntervalMismatch(String edfFileName) {
		String errorMessage = "The EDF \"%edfin\" contains a different set of intervals than the \"Master\" EDF.\nThe Master EDF is \"%medf\". EDF processing abandoned.";
		errorMessage = errorMessage.replaceAll("%edfin", (new File(edfFileName)).getName());
		errorMessage = errorMessage.replaceAll("%medf", (new File(edfFileNames[0])).getName());
		return errorMessage;
	}

	/**
	 * Names the file and the full VERSION value.
	 */
	private String formatUnsupportedSCPMessage(String edfFileName) {
		String errorMessage = "The following EDF \"%edfin\" contains an unsupported SCP : %scp.\nEDF processing abandoned. Please start again.";
		errorMessage = errorMessage.replaceAll("%edfin", (new File(edfFileName)).getName());
		errorMessage = errorMessage.replaceAll("%scp", edfEntries.get("VERSION"));
		return errorMessage;
	}

	/**
	 * Names the file. Processing continues, and the CPU MF information is ignored.
	 */
	private String formatCorruptedSMF113Data(String edfFileName) {
		String errorMessage = "The EDF \"%edfin\" has missing or corrupt CPU MF data.\nPlease ensure that both CPU MF Basic and Extended counters are enabled.\nEDF processing will proceed, ignoring the CPU MF information.\n\nIf the problem persists, send the EDF to contact@tools.example for analysis.";
		errorMessage = errorMessage.replaceAll("%edfin", (new File(edfFileName)).getName());
		return errorMessage;
	}

	/**
	 * Asks whether to shift the times by the hour difference. Any reply except NO, closing the
	 * dialog included, continues the load.
	 */
	private boolean formatGMTOffsetMismatchMessage(String edfFileName, String currentGMT) {

		StringBuffer str = new StringBuffer();
		int diff = getGMTOffsetDifference(currentGMT);
		str.append("The following EDF ");
		str.append(edfFileName);
		str.append("  contains a GMT offset different than the first EDF processed.\n");
		str.append("GMT Offset found in the first EDF=");
		str.append(masterGMTOffSet + "\n");
		str.append("GMT offset found in the current EDF=");
		str.append(currentGMT + "\n");
		str.append("Click \"yes\" to adjust the Date/Times by ");
		str.append(diff + (diff > 1 ? " hours to match those found in the first EDF\n"
				: " hour to match those found in the first EDF\n"));
		str.append("Click \"no\" abandon EDF file processing.");

		int reply = JOptionPane.showConfirmDialog(jf, str.toString(), "Load EDF",
				JOptionPane.YES_NO_OPTION);

		return reply == JOptionPane.NO_OPTION ? false : true;
	}

	/**
	 * Shows both offsets and ends the load, since the caller returns false after this.
	 */
	private void formatGMTOffsetErrorMessage(String edfFileName, String currentGMT) {

		StringBuffer str = new StringBuffer();

		str.append("The following EDF ");
		str.append(edfFileName);
		str.append("  contains an \"Unsupported/invalid\" GMT offset.\n");
		str.append("GMT Offset found in the first EDF=");
		str.append(masterGMTOffSet + "\n");
		str.append("GMT offset found in the current EDF=");
		str.append(currentGMT + "\n");
		str.append("EDF processing abandoned. Please start again.");

		JOptionPane.showMessageDialog(jf, str.toString(), "Load EDF", JOptionPane.WARNING_MESSAGE);

	}

	/**
	 * Must run before the file loop. It creates the listener for the missing-intervals window, a
	 * fresh EDFLPARConfig that lpConfig is told about, and the processor support used for model
	 * translation.
	 */
	private void initialize() {

		li = new MissingIntervalsWindowListener();

		edfCFG = new EDFLPARConfig(study, lpConfig, jf);
		lpConfig.setEDFLPARConfig(edfCFG);
		processors = study.getProcessors();
		gps = processors.genericProcessorSupport();

	}

	/**
	 * Quotes the minimum version text after the 8-character prefix of the first entry, together
	 * with the SOURCE found.
	 */
	private void displayOldCP3KExtractMessage(String edfFileName) {

		JOptionPane
				.showMessageDialog(jf,
						edfFileName + "\n Only CP3KEXTR  version: "
								+ cp3kVersionsSupported[0].substring(8, cp3kVersionsSupported[0].length())
								+ " and above is supported\n An unsupported CP3KExtract version: "
								+ edfEntries.get("SOURCE") + "\nwas found in the EDF.\n ",
						"Load EDF", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Quotes the text after the first nine characters of the first VM entry, together with the
	 * SOURCE found.
	 */
	private void displayOldCP3KVMExtractMessage(String edfFileName) {

		JOptionPane
				.showMessageDialog(jf,
						edfFileName + "\n Only CP3KVMXT  version: "
								+ cp3kVMVersionsSupported[0].substring(9, cp3kVMVersionsSupported[0].length())
								+ " and above is supported\n An unsupported CP3KVMXT/MERGVMXT version: "
								+ edfEntries.get("SOURCE") + "\nwas found in the EDF.\n ",
						"Load EDF", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Removes the stored configuration of each missing interval from edfCFG.
	 */
	private void deleteMissingIntervals() {

		Iterator<String> i = missingIntervals.iterator();
		while (i.hasNext()) {
			String intervalKey = i.next();
			edfCFG.removeAConfiguration(intervalKey);
		}
	}

	/**
	 * Receives the missing-intervals window's decision by event ID. Cancel reports
	 * LoadEDF:canceled and backs out the load; delete drops the missing intervals and reports
	 * success.
	 */
	class MissingIntervalsWindowListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			switch (event.getID()) {
			case PCRDefaults.EDF_MISSING_INTERVAL_CANCELED: // cancel
				notifyOurObervers("LoadEDF:canceled"); // cancel EDF
				edfCFG.reinitialize(); // back out what was loaded
				break;
			case PCRDefaults.EDF_DELETE_MISSING_INTERVALS: // delete the missing intervals
				deleteMissingIntervals(); // remove the intervals that are not
											// present in every EDF
				notifyOurObervers("LoadEDF:loaded ok"); // display EDF File
														// Analysis window
			default:
				break;
			}
		}
	}

	/**
	 * Sums the five pool counts, passing each whole list to CInteger.toInteger. If a conversion
	 * throws, the stack trace is printed and the sum so far is returned.
	 */
	private int maxCPsDefined() {

		int cps = 0;
		try {

			cps += edfEntries.get("GPs") != null ? CInteger.toInteger(edfEntries.get("GPs")) : 0;
			cps += edfEntries.get("zAAPs") != null ? CInteger.toInteger(edfEntries.get("zAAPs")) : 0;
			cps += edfEntries.get("zIIPs") != null ? CInteger.toInteger(edfEntries.get("zIIPs")) : 0;
			cps += edfEntries.get("IFLs") != null ? CInteger.toInteger(edfEntries.get("IFLs")) : 0;
			cps += edfEntries.get("ICFs") != null ? CInteger.toInteger(edfEntries.get("ICFs")) : 0;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cps;

	}

	private void notifyOurObervers(String message) {

		// The message travels as the property name, with old value null and new value "NotUsed".
		// Because the old value is null, PropertyChangeSupport delivers the event to every
		// listener.
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, // us
				message, // propertyName
				null, // oldValue
				"NotUsed"); // newValue
		pcs.firePropertyChange(pce1);
	}

	/**
	 * The constructors register the frame here before loading, so it receives every event of the
	 * load.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	/**
	 * Removes a listener registered through addPropertyChangeListener.
	 */
	public void deletePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}

}
