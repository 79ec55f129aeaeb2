package com.ibm.cpstools.zpcr.loadsave;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.xml.XMLParser;

import java.beans.PropertyChangeEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Parse a Basic mode study file so its partitions can be migrated.
 * 
 */
public class LoadBasicModeStudyToMigrate extends LoadStudy
{
	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}
	/**
	 * Holds one LPARDetail per partition record, in file order. It stays empty when the file had
	 * no partitions or the load stopped with an error.
	 */
	private ArrayList<LPARDetail> lpPartitions = new ArrayList<LPARDetail>();
	private LPARConfig lpConfig;			// handle for class to create LPAR definitions
	private String studyFileName;			// the study filename
	private String studyVersion;			// the study version
	/**
	 * These counts stay 0 until buildLPARDetail runs accumulatePartitionStats for each partition.
	 */
	private int allPartitions;
	private int gpPartitions;
	private int zaapPartitions;
	private int ziipPartitions;
	private int iflPartitions;
	private int icfPartitions;
	private boolean lpMode;
	private boolean smtBenefitFound = false;
	private boolean srbFound = false;
	
	/**
	 * Constructor for LoadBasicModeStudyToMigrate
	 * 
	 * @param study
	 * @param lpConfig
	 * @param fr
	 * @param fileName
	 */
	public LoadBasicModeStudyToMigrate(Study study, LPARConfig lpConfig, JFrame fr, String fileName) {
		super(study, fr, fileName);
		
		this.lpConfig = lpConfig;
		
		studyFileName = fileName;
		
		try {
			// When the parser cannot be created, parseFile has already shown its own dialog and
			// nothing else runs.
			if (parseFile(fileName)) {			// see if the file can be found
				xml.parseStudyFile();			// parse the XML input file
				
				//
				//	If study had partitions build the LPAR detail from it
				//
				if (lpIN.partitions > 0 && !error) {
					buildLPARDetail();
				}
				
				if (unsupportedExternalVersion) {	// external study file	
					;								// don't display error message
				} else {
					if (unsupportedZPCRVersion) {	// not a supported version of IBM zPCR study
						
						StringBuffer message = new StringBuffer();
						
						message.append("This study file was created using a version of IBM zPCR that is no longer supported. File not loaded.\n");
						message.append("You are using IBM zPCR Version ");
						message.append(Study.getZPCRVersion() + " and ");
						message.append("IBM zPCR Version ");
						message.append(studyVersion);
						message.append(" was used to create this study file.\n");
						
						error = true;
						
						displayErrorMessage(message.toString());

					} else if (zpcrVersionPresent && !Study.getZPCRVersion().equals(studyVersion) && !error) {
					 
						StringBuffer message = new StringBuffer();

						message.append("You are using IBM zPCR Version ");
						message.append(Study.getZPCRVersion() + ".\n");
						message.append("IBM zPCR Version ");
						message.append(studyVersion);
						message.append(" was used to create this study file, which should load OK.\n");
						
						if (migrateRefCPU) {
							message.append(migrationMessages[0]);
						}
						
						message.append("In some cases inputs may get reset in order to make the study file ");
						message.append("Version " + Study.getZPCRVersion() + " compatible.\n");
						
						displayErrorMessage(message.toString());
					}
					
				}
				
				// Study files that link GP partitions to zAAP or zIIP keys turn off the zAAP/zIIP
				// notice on the study.
				if (zaapPartitionsPresent || ziipPartitionsPresent) {
					study.setZAAPZIIPNotice(false);
				}

				// processLPInfo sets this flag when any partition's SCP translates to OS/390.
				if (unsupportedStudy) {
					StringBuffer message = new StringBuffer();
	
					message.append("This study file was created using the \"Legacy\" data and is no longer supported by IBM zPCR. File not loaded.\n");
					
					error = true;
						
					displayErrorMessage(message.toString());
				}
				
				partitions.size();
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(fr, 
					fileName + " internal error, file is either corrupt or not found and was not loaded.", 
					"Load migration study", JOptionPane.WARNING_MESSAGE);
			System.out.println("SNO - load study failed");
			e.printStackTrace();
			error = true;
		}
	}

//-----------------------------------------------------------------------------
// Get the LPAR workload definitions that were part of the study that
// are used by the migration logic to create LPAR definitions
//-----------------------------------------------------------------------------
	public ArrayList<LPARDetail> getPartitions() {
		return lpPartitions;
	}

//-----------------------------------------------------------------------------
//	Returns the study file name
//-----------------------------------------------------------------------------
	public String studyFileName() {
		return studyFileName;
	}

//-----------------------------------------------------------------------------
//	return study file version
//-----------------------------------------------------------------------------
	protected String studyVersion() {
		return studyVersion;
	}
	
//-----------------------------------------------------------------------------
//	Return the reference processor designation in the study file
//-----------------------------------------------------------------------------
	protected String siReferenceProcessor() {
		return lpIN.siReferenceProcessor;
	}

//-----------------------------------------------------------------------------
//	Return the reference processors scaling factor
//-----------------------------------------------------------------------------
	protected float siScalingFactor() {
		ReferenceProcessorDetail refProcessor = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		int decimals = refProcessor.decimalPlacesRequired(lpIN.siRating);
		float scalingFactor;
		try {
			// The rating is rounded to the reference processor's required decimals and parsed
			// again. If the formatted text uses a comma separator, it is retried with dots.
			scalingFactor = Float.parseFloat(CFloat.toString(lpIN.siRating,decimals));
		} catch (NumberFormatException ex) {		// check if default locale is not English
			String corrected = correctSF(CFloat.toString(lpIN.siRating,decimals));
			scalingFactor = Float.parseFloat(corrected);
		}
		return scalingFactor;
	}
	
//-----------------------------------------------------------------------------
//	Return the reference processors scaling metric
//-----------------------------------------------------------------------------
	protected String siScalingMetric() {
		return lpIN.siScalingMetric;
	}

//-----------------------------------------------------------------------------
//	Return the state of LP mode
//-----------------------------------------------------------------------------
	protected boolean refLPMode() {
		return lpMode;
	}
	
//-----------------------------------------------------------------------------
//	Check if one or more partitions have SMT Benefit enabled
//-----------------------------------------------------------------------------
	public boolean isSMTBenefit() {
		return smtBenefitFound;
	}
	
//-----------------------------------------------------------------------------
//	Check if one or more partitions have System Recovery Boost enabled
//-----------------------------------------------------------------------------
	public boolean isSRBUsed() {
		return srbFound;
	}

//-----------------------------------------------------------------------------
//	Returns the target processor designation in the study file
//-----------------------------------------------------------------------------
	public String getLPARHost() {
		return lpIN.targetProcessor;
	}

//-----------------------------------------------------------------------------
//	Returns the number of CPs defined on the z/OS source host
//-----------------------------------------------------------------------------
	public int cpsDefined() {
		return lpIN.traditionalCPs + lpIN.zaaps + lpIN.ziips +
			   lpIN.ifls   + lpIN.icfs;
	}

//-----------------------------------------------------------------------------
//	Returns the number of GPs defined on the z/OS source host
//-----------------------------------------------------------------------------
	public int hostGPs() {
		return lpIN.traditionalCPs;
	}
	
//-----------------------------------------------------------------------------
//	Returns the number of zAAPs defined on the z/OS source host
//-----------------------------------------------------------------------------
	public int hostZAAPs() {
		return lpIN.zaaps;
	}
	
//-----------------------------------------------------------------------------
//	Returns the number of zIIPs defined on the z/OS source host
//-----------------------------------------------------------------------------
	public int hostZIIPs() {
		return lpIN.ziips;
	}
	
//-----------------------------------------------------------------------------
//	Returns the number of IFLs defined on the z/OS source host
//-----------------------------------------------------------------------------
	public int hostIFLs() {
		return lpIN.ifls;
	}
	
//-----------------------------------------------------------------------------
//	Returns the number of ICFs defined on the z/OS source host
//-----------------------------------------------------------------------------
	public int hostICFs() {
		return lpIN.icfs;
	}
	
//-----------------------------------------------------------------------------
//	Return the number of defined partitions
//-----------------------------------------------------------------------------
	protected int allPartitions() {
		return allPartitions;
	}
	
//-----------------------------------------------------------------------------
//	Return the number of defined GP partitions
//-----------------------------------------------------------------------------
	protected int gpPartitions() {
		return gpPartitions;
	}
	
//-----------------------------------------------------------------------------
//	Return the number of defined ZAAP partitions
//-----------------------------------------------------------------------------
	protected int zaapPartitions() {
		return zaapPartitions;
	}
	
//-----------------------------------------------------------------------------
//	Return the number of defined ZIIP partitions
//-----------------------------------------------------------------------------
	protected int ziipPartitions() {
		return ziipPartitions;
	}
	
//-----------------------------------------------------------------------------
//	Return the number of defined IFL partitions
//-----------------------------------------------------------------------------
	protected int iflPartitions() {
		return iflPartitions;
	}
	
//-----------------------------------------------------------------------------
//	Return the number of defined ICF partitions
//-----------------------------------------------------------------------------
	protected int icfPartitions() {
		return icfPartitions;
	}

//-----------------------------------------------------------------------------
// Start of XML element, use this method to initialize variables and lists
//-----------------------------------------------------------------------------
	public void startElement(String name) {
		// An external file shows its warning, sets error so that no partitions are built, and
		// tells listeners through a property change event. unsupportedExternalVersion then
		// suppresses the version messages in the constructor.
		if (name.equals("ExternalSource")) {			// external study file
			LoadStudyMessages lm = new LoadStudyMessages();
			displayErrorMessage(lm.externalFileWarningMessage());
			unsupportedExternalVersion = true;
			error = true;
			
	        // Create and fire a property change event to notify the listeners

			PropertyChangeEvent event = new PropertyChangeEvent(this,
					"LoadStudyToMigrate:externalStudyFile",
					null, "NotUsed");
			pcs.firePropertyChange(event);
			section = null;
		} else if (section == null && !name.equals("zPCR")) {
			section = name;
			entries = -1;
			names.clear();				// initialize the names list
			resetValues();				// initialize the String array
			processorName.clear();		// reset the processor names
		} else {
			entries++;
			elements[entries] = name;
			validValue = true;
		}
	}
	
//-----------------------------------------------------------------------------
//	End of XML element, process elements of the record
//-----------------------------------------------------------------------------
	public void endElement(String name) {
		if (name.equals("zPCRVersion")) {
			getZPCRVersion();
			section = null;
		}
		if (name.equals("StudyFileVersion")) {
			section = null;
		} else if (name.equals("Locale")) {
			getLocale();
			section = null;
		} else if (unsupportedZPCRVersion) {	// skip records if the zPCR version is not supported
			section = null;
		} else if (name.equals("LSPRVersion") && section.equals("LSPRVersion")) {
			section = null;
		} else if (name.equals("RefCPU")) {
			processSIReferenceProcessor();
			section = null;
		} else if (name.equals("MIRefCPU")) {
			section = null;
		} else if (name.equals("LPARView")) {
			section = null;
		} else if (name.equals("Host")) {
			processHost();
			section = null;
		} else if (name.equals("Traditional") || name.equals("GeneralPurpose")) {
			// The partition is stored at slot lpIN.partitions, so the count must be incremented
			// only after processLPInfo has filled that slot. Type codes used here: 0 for GP, 1 for
			// IFL, 2 for ICF, 3 for zAAP and 4 for zIIP.
			processLPInfo(0,lpIN.partitions);
			section = null;						// make sure section is reset
			lpIN.partitions++;					// do this after call method
		} else if (name.equals("zAAP")) {
			processLPInfo(3,lpIN.partitions);
			section = null;						// make sure section is reset
			lpIN.partitions++;					// do this after call method
		} else if (name.equals("zIIP")) {
			processLPInfo(4,lpIN.partitions);
			section = null;						// make sure section is reset
			lpIN.partitions++;					// do this after call method
		} else if (name.equals("IFL") || name.equals("ICF")) {
			// The outer test already limits name to IFL or ICF, so the final fallback to 1 is
			// never chosen.
			processLPInfo((name.equals("IFL") ? 1 : name.equals("ICF") ? 2 : 1),
							lpIN.partitions);
			section = null;						// make sure section is reset
			lpIN.partitions++;					// do this after call method
		} else if (name.equals("UserMix")) {
			section = null;
		} else if (name.equals("TableView")) {
			section = null;
		} else if (name.equals("CustomerName") || name.equals("StudyID")) {
			studyID();
			section = null;
		} else if (name.equals("<!--")) {		// end of xml comment
			section = null;
		} else {
			// Any other closing tag clears validValue, so whitespace that the parser reports
			// between child elements is not appended to the last child's stored value.
			validValue = false;
		}
	}
	
//-----------------------------------------------------------------------------
//	Process the value for the xml tag
//-----------------------------------------------------------------------------
	public void setValue(char c[], int start, int len) {
		StringBuffer text = new StringBuffer();

		// A new section leaves entries at -1, so text belonging to the section element itself is
		// never stored. Only child elements, which startElement numbers from 0 upward, are kept.
		if (entries >= 0 && validValue) {		// must skip the first unnamed tag
			for (int i=start; i < start+len; i++)
				text.append(c[i]);

			if (section != null && !section.equals("RefCPU") && !section.equals("MIRefCPU") && 
				!section.equals("Host") && elements[entries].equals("Name")
				|| elements[entries].equals("LongName")
				|| elements[entries].equals("ScalingMetric")) {
				names.add(text.toString());
			} else if (section != null && elements[entries].equals("ProcessorName")) {
				processorName.add(text.toString());
			}

			// The parser can deliver one element's text in several chunks, so each chunk is
			// appended to what is already stored. For example, "4." followed by "1a" is stored as
			// "4.1a". resetValues must clear the array at each new section, or text from the
			// previous record would be appended to.
			if (values[entries] == null) {
				values[entries] = text.toString();
			} else {
				StringBuffer combined = new StringBuffer();
				combined.append(values[entries]);
				combined.append(text.toString());
				text.setLength(0);
				values[entries] = combined.toString();
			}
		}
	}

//-----------------------------------------------------------------------------
//	Process the reference processor designation
//-----------------------------------------------------------------------------
	private void processSIReferenceProcessor() {
		for (int i=0; i <= entries; i++) {
			if (elements[i].equals("Name")) {
				lpIN.siReferenceProcessor = values[i];
			} else if (elements[i].equals("ScalingFactor")) {
				try {
					// The factor is read in the study's locale, as the study loader reads it, so
					// "1,000.00000" is 1000. A parse failure is retried with commas changed to dots.
					lpIN.siRating = CFloat.toFloat(values[i].trim(),locale);
				} catch (ParseException ex) {
					String corrected = correctSF(values[i]);
					lpIN.siRating = Float.parseFloat(corrected);
				}
			} else if (elements[i].equals("ScalingMetric")) {
				String metric = values[i];
				// Metric names longer than 15 characters keep only their last 14 characters. For
				// example, a 20-character name keeps characters 7 to 20. "{ITR Ratio}" has 11
				// characters, so it passes through unchanged and is then renamed ITRR.
				metric = metric.length() > 15 ? metric.substring(metric.length()-14,metric.length()) : metric;
				if (metric.equals("{ITR Ratio}")) {
					metric = "ITRR";
				}
				lpIN.siScalingMetric = metric;		
			} else if (elements[i].equals("LPMode")) {
				lpMode = Boolean.valueOf(values[i]).booleanValue();
			}			
		}
	}

//-----------------------------------------------------------------------------
//	Process the partition host designation
//-----------------------------------------------------------------------------
	private void processHost() {
		// This local count, not the field, limits the loop to the first six children, or five for
		// study versions 4.0 and 4.0a. studyVersion must already have been set by a zPCRVersion
		// element before a Host record is read.
		int entries = 6;
		if (studyVersion.equals("4.0") || studyVersion.equals("4.0a")) {
			entries = 5;
		}
		for (int i=0; i < entries; i++) {
			if (elements[i].equals("Name")) {
				lpIN.targetProcessor = correctHostNameName(values[i]);
			} else if (elements[i].equals("TraditionalCPs") ||
					   elements[i].equals("GeneralPurposeCPs")) {
				lpIN.traditionalCPs = Integer.parseInt(values[i]);
			} else if (elements[i].equals("zAAPCPs")) {
				lpIN.zaaps = Integer.parseInt(values[i]);
			} else if (elements[i].equals("zIIPCPs")) {
				lpIN.ziips = Integer.parseInt(values[i]);
			} else if (elements[i].equals("IFLCPs")) {
				lpIN.ifls = Integer.parseInt(values[i]);
			} else if (elements[i].equals("ICFCPs")) {
				lpIN.icfs = Integer.parseInt(values[i]);
			}
		}
	}
	
//-----------------------------------------------------------------------------
//	Process the partition workload information
//-----------------------------------------------------------------------------
	private void processLPInfo(int type, int index) {
		// -1 marks a cache or utilization value as not supplied. Offload defaults to 1.
		// buildLPARDetail relies on both defaults: it only copies utilization that is 0 or above,
		// and it flags any offload other than 1.
		lpIN.l1mp[index] = -1f;						// indicates no values set
		lpIN.l2lp[index] = -1f;
		lpIN.l2rp[index] = -1f;
		lpIN.memp[index] = -1f;
		lpIN.l3p[index] = -1f;
		lpIN.l4lp[index] = -1f;
		lpIN.l4rp[index] = -1f;
		lpIN.utilization[index] = -1f;
		lpIN.zaapPercentOffload[index] = 1f;
		lpIN.ziipPercentOffload[index] = 1f;
		SCPWorkloadConversion swc = new SCPWorkloadConversion();	// fill in migration info table for study file
		
		// Children are processed in file order. The Workload test reads lpIN.scp[index], so an SCP
		// element must come before Workload in the record for the z/OS user mix check to see this
		// partition's SCP.
		for (int i=0; i < entries+1; i++) {
			lpIN.type[index] = type;
			swc.setPartitionType(lpIN.type[index]);
			if (elements[i].equals("Name")) {
				StringBuffer text = new StringBuffer();
				// Name text is collected across setValue chunks into the names list, and the
				// pieces are joined here to rebuild the full partition name.
				for (Iterator<String> i2 = names.iterator(); i2.hasNext();) {
					text.append(i2.next());
				}
				lpIN.name[index] = text.toString();
				swc.setPartitionName(lpIN.name[index]);
			} else if (elements[i].equals("SCP")) {
				// The raw name is recorded before it is corrected and translated, so the
				// conversion table holds both the old and the new SCP names.
				swc.setOldSCPName(values[i]);	// process before moving on
				lpIN.scp[index] = correctSCPName(values[i]);
				lpIN.scp[index] = LPSCP.translateOldSCPName(lpIN.scp[index]);
				if (lpIN.scp[index].equals("OS/390")) {
					unsupportedStudy = true;		// Study file contains OS/390 partition
				}
				swc.setNewSCPName(lpIN.scp[index]);
			} else if (elements[i].equals("Workload")) {
				String shortName = values[i];
				swc.setOldWorkloadName(shortName);
				/*
				 * Correct user mix workload names
				 */
				if (shortName.substring(0,1).equals("U") && shortName.indexOf(" Mix") >= 0) {
					shortName = correctShortName(shortName);	
				} else if (shortName.substring(0,1).equals("U") && shortName.indexOf("Mix") >= 0 &&
						   (lpIN.scp[index].equals("z/OS**") || lpIN.scp[index].equals("z/OS 1.6"))) {
					migrateLPARDetailWithUserMix = true;
				}
				lpIN.workloadName[index] = LPWKLD.translateOldWorkloadName(shortName);
				swc.setNewWorkloadName(lpIN.workloadName[index]);
			} else if (elements[i].equals("Type")) {
				if (values[i].equals("DED")) {
					lpIN.lpMode[index] = 0;
				} else {
					lpIN.lpMode[index] = 1;
				}
			} else if (elements[i].equals("LCPs")) {
				lpIN.numberOfLCPs[index] = Integer.parseInt(values[i]);
			} else if (elements[i].equals("Weight")) {
				lpIN.weight[index] = Integer.parseInt(values[i]);
			} else if (elements[i].equals("Cap")) {
				lpIN.capping[index] = Boolean.valueOf(values[i]).booleanValue();
			} else if (elements[i].equals("zAAPKey") && type == 0) {
				lpIN.zaapKey[index] = Integer.parseInt(values[i]);
			} else if (elements[i].equals("zIIPKey") && type == 0) {
				lpIN.ziipKey[index] = Integer.parseInt(values[i]);
			} else if (elements[i].equals("IFLKey") && type == 0) {
				lpIN.iflKey[index] = Integer.parseInt(values[i]);
			} else if (elements[i].equals("ICFKey") && type == 0) {
				lpIN.icfKey[index] = Integer.parseInt(values[i]);
				
			// existing zPCR studies can contain either the old Key format for zAAP, zIIP, IFL, or ICF partitions
			// 	or a new Key format
			
			} else if (elements[i].equals("Key") && type == 0) {
				lpIN.zaapKey[index] = Integer.parseInt(values[i]);			// old format
			} else if (elements[i].equals("Key")  &&
					  (type == 3 || type == 4 ||
					   type == 1 || type == 2)) {
				lpIN.parentKey[index] = Integer.parseInt(values[i]);		// new format
				
			} else if (elements[i].equals("Include")) {
				lpIN.includeInStudy[index] = Boolean.valueOf(values[i]).booleanValue();
			} else if (elements[i].equals("LCPsExceedDrawerAllowed")) {
				lpIN.lcpsExceedDrawerAllowed[index] = Boolean.valueOf(values[i]).booleanValue();
			} else if (elements[i].equals("SRBoostType") && (type == 0 || type == 4) ) {
				try {
					lpIN.srBoostType[index] = CInteger.toInteger(values[i].trim());
				} catch (ParseException pe) {
					System.out.println("An invalid SRBoostType value: " + values[i]);
				} catch (NumberFormatException ex) {
					System.out.println("An invalid SRBoostType value: " + values[i]);
				}
			} else if (elements[i].equals("SRBoostClass") && (type == 0 || type == 4) ) {
				try {
					lpIN.srBoostClass[index] = CInteger.toInteger(values[i].trim());
				} catch (ParseException pe) {
					System.out.println("An invalid SRBoostClass value: " + values[i]);
				} catch (NumberFormatException ex) {
					System.out.println("An invalid SRBoostClass value: " + values[i]);
				}
			} else if (elements[i].equals("Utilization")) {
				// Unlike the cache fields below, a bad Utilization value is not caught here, so
				// the exception passes up to the caller.
				lpIN.utilization[index] = Float.parseFloat(values[i]);
			} else if (elements[i].equals("L1MP")) {
				try {
					lpIN.l1mp[index] = Float.parseFloat(values[i]);
				} catch (Exception ex) {
					lpIN.l1mp[index] = -1f;
				}
			} else if (elements[i].equals("L2LP")) {
				try {
					lpIN.l2lp[index] = Float.parseFloat(values[i]);
				} catch (Exception ex) {
					lpIN.l2lp[index] = -1f;
				}
			} else if (elements[i].equals("L2RP")) {
				try {
					lpIN.l2rp[index] = Float.parseFloat(values[i]);
				} catch (Exception ex) {
					lpIN.l2rp[index] = -1f;
				}
			} else if (elements[i].equals("MEMP")) {
				try {
					lpIN.memp[index] = Float.parseFloat(values[i]);
				} catch (Exception ex) {
					lpIN.memp[index] = -1f;
				}
			} else if (elements[i].equals("zAAPLoading")) {
				try {
					lpIN.zaapPercentOffload[index] = Float.parseFloat(values[i]);
				} catch (Exception ex) {
					lpIN.zaapPercentOffload[index] = 1f;
				}
			} else if (elements[i].equals("zIIPLoading")) {
				try {
					lpIN.ziipPercentOffload[index] = Float.parseFloat(values[i]);
				} catch (Exception ex) {
					lpIN.ziipPercentOffload[index] = 1f;
				}
			} else if (elements[i].equals("FamilyKey")) {
				lpIN.familyKey[index] = FamilyKeys.translateOldFamilyKey(values[i]);
			} else if (elements[i].equals("CPUMFFamilyKey")) {
				lpIN.familyKey[index] = values[i];						// not translated
				
			// Absolute capping value
				
			} else if (elements[i].equals("AbsCap")) {
				try {
					// Absolute capping and SMT values are parsed with the locale read from the
					// Locale element, so that element must come before the partition records.
					lpIN.absCapping[index] = CFloat.toFloat(values[i].trim(),locale);
				} catch (ParseException pe) {
					System.out.println("An invalid Absolute Capping value: " + values[i]);
				} catch (NumberFormatException ex) {
					System.out.println("An invalid Absolute Capping value: " + values[i]);
				}
				
			// SMT Benefit value
				
			} else if (elements[i].equals("SMT") && (type == 4 || type == 1)) {
				try {
					lpIN.smtBenefit[index] = CFloat.toFloat(values[i].trim(),locale);
				} catch (ParseException pe) {
					System.out.println("An invalid SMT value: " + values[i]);
				} catch (NumberFormatException ex) {
					System.out.println("An invalid SMT value: " + values[i]);
				}
				
			// SMT Benefit measured and enabled settings

			} else if (elements[i].equals("SMTMeasured") &&
					  (type == 4 || type == 1)) {
				lpIN.smtBenefitMeasured[index] = Boolean.valueOf(values[i]).booleanValue();
			} else if (elements[i].equals("SMTEnabled") &&
					  (type == 4 || type == 1)) {
				lpIN.smtBenefitEnabled[index] = Boolean.valueOf(values[i]).booleanValue();
			}
		}
		
		// Only partitions whose names the conversion reports as changed are added to the migration
		// info table.
		if (swc.converted()) {				// keep only partitions whose names were converted
			partitions.add(swc);
		}
		
		// This runs last, once every field of this partition's slot has been filled.
		migrateDetailedLPARDefinition(index);
	}

//-----------------------------------------------------------------------------
//	Fetch the version of zPCR that created the file being loaded
//-----------------------------------------------------------------------------
	private void getZPCRVersion() {
		for (int i=0; i < 1; i++) {
			// Only the first child of the record is examined. The value needs at least three
			// characters. For example, "4.1a" gives major version 4 and fullVersion 4.1, which
			// sets zpcrVersion41.
			if (elements[i].equals("Version")) {
				studyVersion = values[i].trim();
				int version     = Integer.parseInt(values[i].substring(0,1));
				float fullVersion = Float.parseFloat(values[i].substring(0,3));
				zpcrVersion41 = fullVersion >= 4.1 ? true : 
							    		         false;
				// When the major version is below zpcrVersionSupported, endElement skips every
				// later record. lpIN.partitions then stays 0 and no LPARDetail is built.
				unsupportedZPCRVersion = version < zpcrVersionSupported ? true : 
											    		                  false;
				zpcrVersionPresent = true;
			}
		}
	}
	 
//-----------------------------------------------------------------------------
// Process the partition stanzas in the study file to build an LPARDetail 
//-----------------------------------------------------------------------------
	private void buildLPARDetail() {
		boolean absCappingValueNotCopied = false;
		boolean smtBenefitValueNotCopied = false;
		boolean srbValueNotCopied = false;
		
		// Slot i of every lpIN array belongs to the same partition record. The LPARDetail list is
		// built in file order.
		for (int i=0; i < lpIN.partitions; i++) {
			LPARDetail lp = new LPARDetail(study,lpConfig,lpIN.type[i]);
			lp.setSCP(lpIN.scp[i]);
			
			if (lpIN.type[i] == 3) {
				lp.setZAAPPartitionName(lpIN.name[i]);
			} else if (lpIN.type[i] == 4) {
				lp.setZIIPPartitionName(lpIN.name[i]);
			} else {
				// zAAP and zIIP partitions set their names through their own setters. All other
				// types use the copy setter.
				lp.setPartitionNameDuringCopy(lpIN.name[i]);
			}
			lp.setWorkload(lpIN.workloadName[i]);
			lp.setShareWeight(lpIN.weight[i]);
			lp.setMigratedNumberOfLCPs(lpIN.numberOfLCPs[i]);
			lp.setLPMode(getLPMode(lpIN.lpMode[i]));
			lp.setFamilyKey(lpIN.familyKey[i]);
			lp.setL1MP(lpIN.l1mp[i]);
			lp.setMEMP(lpIN.memp[i]);
			lp.setL2LP(lpIN.l2lp[i]);
			lp.setL2RP(lpIN.l2rp[i]);
			lp.setL3P(lpIN.l3p[i]);
			lp.setL4LP(lpIN.l4lp[i]);
			lp.setL4RP(lpIN.l4rp[i]);
			lp.setPercentZAAPZIIPOffload(lpIN.type[i] == 3 ? lpIN.zaapPercentOffload[i] : 
												  lpIN.ziipPercentOffload[i], lpIN.type[i]);
			lp.setHardCapped(lpIN.capping[i]);
			lp.setIncludeInStudyDuringLoad(lpIN.includeInStudy[i]);
			lp.setLCPsExceedDrawerAllowed(lpIN.lcpsExceedDrawerAllowed[i]);
			lp.setPathToStudyFile(studyFileName);
			
			//
			//	Save zAAP, zIIP, IFL, and ICF relationships
			//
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
			
			// Utilization is stored as a fraction and scaled to a percentage. For example, 0.45
			// becomes 45.
			if (lpIN.utilization[i] >= 0) {
				lp.setUtilization(lpIN.utilization[i]*100);
			}
			// Any offload other than the default 1 marks the configuration as having adjusted
			// zAAP/zIIP eligible content. For example, 0.8 on either engine type sets it.
			if (lpIN.zaapPercentOffload[i] != 1 || lpIN.ziipPercentOffload[i] != 1) {
				lpConfig.setAdjustedZAAPZIIPEligibleContent(true);
			}
			// The capping value is copied even when the host lacks support. That case is only
			// recorded so that a single warning can be shown after the loop.
			if (lpIN.absCapping[i] > 0.0D) {
				if (!lpConfig.supportsABSCapping()) {
					absCappingValueNotCopied = true;
				}
				
				lp.setABSCapping(lpIN.absCapping[i]);
				lp.validateABSCapping();
				
			} else {
				lp.setABSCappingUsed(false);
			}

			// Process SMT Benefit settings.  
			//
			// Handle 3 cases here: SMT is enabled with either a Negative or a Positive benefit
			//						SMT is not enabled
			// 						The host does not support SMT
			
			if (lpIN.type[i] == 4 || lpIN.type[i] == 1) {
				
				// Only IFL and zIIP partitions carry SMT settings. A negative measured benefit
				// asks the user once per partition whether to keep it, while an unsupported host
				// always disables SMT.
				if (lpIN.smtBenefit[i] >= 0 && lpIN.smtBenefitEnabled[i]) {	// SMT enabled, positive benefit
					if (!lpConfig.supportsSMT()) {
						smtBenefitValueNotCopied = true;
					}
					lp.setSMTBenefitUsed(lpIN.smtBenefitEnabled[i]);
					if (lpIN.smtBenefitEnabled[i]) {
						lpConfig.setCapacityViewWithSMT(true);	
					}
					lp.setSMTBenefit(lpIN.smtBenefit[i]);
					lp.setSMTBenefitMeasured(lpIN.smtBenefitMeasured[i]);
					smtBenefitFound = true;
					
				} else if (lpIN.smtBenefit[i] < 0 && lpIN.smtBenefitEnabled[i]) { // SMT enabled with a negative benefit
					
					if (lpConfig.supportsSMT()) {				// host supports SMT

						StringBuffer message = new StringBuffer();
						
						message.append("<html>");
						message.append("Partition <b>" + lpIN.name[i] + "</b> has a measured SMT benefit of <b>" + lpIN.smtBenefit[i] + "%</b><br>");
						message.append("Click <b>Yes</b> to continue using the negative SMT benefit value<br>");
						message.append("Click <b>No</b> to disable SMT for this partition<br>");
						message.append("</html>");							

						int reply = JOptionPane.showConfirmDialog(fr, message.toString(), "zPCR Load study", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

						if (reply == JOptionPane.YES_OPTION) {	// Use the negative benefit
							if (!lpConfig.supportsSMT()) {
								smtBenefitValueNotCopied = true;
							}
							lp.setSMTBenefitUsed(lpIN.smtBenefitEnabled[i]);
							if (lpIN.smtBenefitEnabled[i]) {
								lpConfig.setCapacityViewWithSMT(true);	
							}

							lp.setSMTBenefit(lpIN.smtBenefit[i]);
							lp.setSMTBenefitMeasured(lpIN.smtBenefitMeasured[i]);
							smtBenefitFound = true;

						} else {								// Disable SMT
							lp.setSMTBenefitUsed(false);
						}
					} else {									// or disable SMT (host doesn't support SMT)
						lp.setSMTBenefitUsed(false);
						smtBenefitValueNotCopied = true;
					}
				} else {										// SMT is not enabled
					lp.setSMTBenefitUsed(false);
				}
			}
			
			// Process System Recovery Boost settings for GP and zIIP partitions.
			
			if (lpIN.srBoostType[i] > 0 && ((lp.gpPartition() || lp.ziipPartition()))) {
				srbFound = true;
				if (!lpConfig.supportsSRB()) {
					srbValueNotCopied = true;
				}
				lp.setSRBoostTypeFromStudy(lpIN.srBoostType[i]);
				
			} 
			if (lpIN.srBoostClass[i] > 0 && ((lp.gpPartition() || lp.ziipPartition()))) {
				lp.setSRBoostClassFromStudy(lpIN.srBoostClass[i]);
			} 
			
			accumulatePartitionStats(lpIN.type[i]);					// save count of partition type
			
			lpPartitions.add(lp);	// all partition Definitions
			
		}
		
		// Update the zAAP-zIIP Key relationship now, once all zAAP-zIIP 
		//	partitions are parsed and LPARDetail is built
		
		if (zaapPartitionsPresent || ziipPartitionsPresent) {
			updateZAAPZIIPPartitionDetail();
		}
		// Update the IFL and ICF Key relationships now
		if (iflPartitionsPresent) {
			updateIFLPartitionDetail();
		}
		if (icfPartitionsPresent) {
			updateICFPartitionDetail();
		}
		
		// All unsupported-feature warnings are merged into a single dialog rather than shown once
		// per partition.
		if (absCappingValueNotCopied || smtBenefitValueNotCopied || srbValueNotCopied) {
			
			StringBuffer message = new StringBuffer();
			
			if (absCappingValueNotCopied) {
				message.append("The study file contains Absolute Capping values for at least one partition that can't be\n");
				message.append("copied to the target configuration since the LPAR host doesn't support Absolute Capping.\n\n");
			}
			
			if (smtBenefitValueNotCopied) {
				message.append("The study file contains SMT Benefit values for at least one partition that can't be\n");
				message.append("copied to the target configuration since the LPAR host doesn't support SMT.\n\n");
			}
			
			if (srbValueNotCopied) {
				message.append("The study file contains System Recovery Boost values for at least one partition that\n");
				message.append("can't be copied to the target configuration since the LPAR host doesn't support SRB.\n\n");
			}
			
			displayErrorMessage(message.toString());
		}
	}

//-----------------------------------------------------------------------------
//	Accumulate various partition statistics
//-----------------------------------------------------------------------------
	private void accumulatePartitionStats(int partitionType) {
		// An unrecognized type code only increases allPartitions.
		switch (partitionType) {
		case PCRDefaults.GENERAL_PURPOSE:
			gpPartitions++;
			break;
		case PCRDefaults.IFL:
			iflPartitions++;
			break;
		case PCRDefaults.ICF:
			icfPartitions++;
			break;
		case PCRDefaults.ZAAP:
			zaapPartitions++;
			break;
		case PCRDefaults.ZIIP:
			ziipPartitions++;
			break;
		}
		allPartitions++;
	}
	
	//-----------------------------------------------------------------------------
	//	Initialize the array to place data in
	//-----------------------------------------------------------------------------
		private void resetValues() {
			// Values are cleared at the start of each section so that setValue begins appending
			// from null.
			for (int i=0; i < values.length; i++) {
				values[i] = null;
			}
		}

//-----------------------------------------------------------------------------
// Correct a user mix workload short name
//-----------------------------------------------------------------------------
	private String correctShortName(String shortName) {
		// Only the first " Mix" is replaced.
		return shortName.replaceFirst(" Mix", "-Mix");
	}
	
//-----------------------------------------------------------------------------
// Correct ITRR <SF> when default locale is not English
//-----------------------------------------------------------------------------
	private String correctSF(String sf) {
		// Every comma is replaced, not just the last one.
		return sf.replaceAll(",",".");
	}

	
//-----------------------------------------------------------------------------
//	Map a parent GP partition to its associated zAAP and zIIP partitions
//-----------------------------------------------------------------------------
	protected boolean updateZAAPZIIPPartitionDetail() {
		// zAAP and zIIP partitions are indexed by their parent key. A later partition with the
		// same key replaces the earlier one in the map.
		Map<Integer, LPARDetail> specialityEnginePartitions = new HashMap<Integer, LPARDetail>();
		boolean rc = false;
		
		for (Iterator<LPARDetail> i = lpPartitions.iterator(); i.hasNext(); ) {
			LPARDetail partition = i.next();
			if (partition.getPartitionType() == PCRDefaults.ZAAP || partition.getPartitionType() == PCRDefaults.ZIIP) {
				int key = partition.getParentKey();
				specialityEnginePartitions.put(key, partition);
			}
		}
		
		for (Iterator<LPARDetail> j = lpPartitions.iterator(); j.hasNext(); ) {
			LPARDetail parent = j.next();
			if (parent.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && parent.isZAAPKeyValid()) {
				int key = parent.getZAAPKey();
				LPARDetail zaap = specialityEnginePartitions.get(key);
				parent.setZAAPPartition(zaap);
				// Returns on the first GP partition whose zAAP key has no match, leaving the
				// parents after it unlinked. The zIIP, IFL and ICF passes instead stop their loop
				// at the first miss.
				if (zaap == null) {
					rc = true;					// signal no match found
					return rc;
				}
				zaap.setParentPartition(parent);
			}
			
			if (parent.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && parent.isZIIPKeyValid()) {
				int key = parent.getZIIPKey();
				LPARDetail ziip = specialityEnginePartitions.get(key);
				parent.setZIIPPartition(ziip);
				if (ziip == null) {
					rc = true;					// signal no match found
					break;
				}
				ziip.setParentPartition(parent);
			}
		}
		return rc;
	}
	
//-----------------------------------------------------------------------------
//	Update the IFL partition cross references during migrate
//-----------------------------------------------------------------------------
	protected boolean updateIFLPartitionDetail() {
		Map<Integer, LPARDetail> zvmIFLEnginePartitions = new HashMap<Integer, LPARDetail>();
		boolean rc = false;
		
		for (Iterator<LPARDetail> i = lpPartitions.iterator(); i.hasNext(); ) {
			LPARDetail partition = i.next();
			if (partition.getPartitionType() == PCRDefaults.IFL) {
				int key = partition.getParentKey();
				// Partitions without a parent key carry -1 and are left out of the map.
				if (key >= 0) {
					zvmIFLEnginePartitions.put(key, partition);
				}
			}
		}
		
		for (Iterator<LPARDetail> j = lpPartitions.iterator(); j.hasNext(); ) {
			LPARDetail parent = j.next();
			if (parent.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && parent.isIFLKeyValid()) {
				int key = parent.getIFLKey();
				LPARDetail ifl = zvmIFLEnginePartitions.get(key);
				parent.setIFLPartition(ifl);
				if (ifl == null) {
					rc = true;					// signal no match found
					break;
				}
				ifl.setParentPartition(parent);
			}
		}
		return rc;
	}

//-----------------------------------------------------------------------------
//	Update the ICF partition cross references during migrate
//-----------------------------------------------------------------------------
	protected boolean updateICFPartitionDetail() {
		Map<Integer, LPARDetail> zvmICFEnginePartitions = new HashMap<Integer, LPARDetail>();
		boolean rc = false;
		
		for (Iterator<LPARDetail> i = lpPartitions.iterator(); i.hasNext(); ) {
			LPARDetail partition = i.next();
			if (partition.getPartitionType() == PCRDefaults.ICF) {
				int key = partition.getParentKey();
				if (key >= 0) {
					zvmICFEnginePartitions.put(key, partition);
				}
			}
		}
		
		for (Iterator<LPARDetail> j = lpPartitions.iterator(); j.hasNext(); ) {
			LPARDetail parent = j.next();
			if (parent.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && parent.isICFKeyValid()) {
				int key = parent.getICFKey();
				LPARDetail icf = zvmICFEnginePartitions.get(key);
				parent.setICFPartition(icf);
				if (icf == null) {
					rc = true;					// signal no match found
					break;
				}
				icf.setParentPartition(parent);
			}
		}
		return rc;
	}
	
//-----------------------------------------------------------------------------
// Correct the LPAR target processor name
//-----------------------------------------------------------------------------
	private String correctHostNameName(String targetProcessor) {
		// The name must have at least four characters. A bare 2094 name with no "/" gets "/700"
		// appended: "2094" becomes "2094/700".
		return targetProcessor.substring(0,4).equals("2094") && targetProcessor.indexOf("/") < 0 ? 
					  targetProcessor.concat("/700") :
					  targetProcessor;
	}

//-----------------------------------------------------------------------------
// Parse input file
//-----------------------------------------------------------------------------
	private boolean parseFile(String fileName) { 
		boolean rc = true;
		
		try {
			// A failure here shows its own dialog and returns false, so the constructor skips all
			// parsing.
			xml = new XMLParser(this, fileName);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(fr, 
					fileName + " either not found or must not contain special characters, file not loaded.", 			
					"Load migration study", JOptionPane.WARNING_MESSAGE);
			System.out.println("SNO - load study failed");
			e.printStackTrace();
			rc = false;
		}
		return rc;
	}

//-----------------------------------------------------------------------------
// Message dialog box
//-----------------------------------------------------------------------------
	private void displayErrorMessage(String message) {
		JOptionPane.showMessageDialog(fr, message,"Load Study",JOptionPane.WARNING_MESSAGE);
	}


}
