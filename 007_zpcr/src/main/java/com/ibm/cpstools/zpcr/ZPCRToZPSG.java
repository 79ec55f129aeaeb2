package com.ibm.cpstools.zpcr;

import com.ibm.cpstools.zpcr.lsprtable.TableView;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.FamilyHeader;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPHost;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.model.SCPDetail;
import com.ibm.cpstools.zpcr.model.TranslateProcessorDetail;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This class interfaces the zPCR study to zPSG.
 *
 */

public class ZPCRToZPSG implements PropertyChangeListener {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.cpstools.zpcr\n" +  //$NON-NLS-1$
			"(C) Copyright IBM Corp. 2002, 2025. All Rights Reserved.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";//$NON-NLS-1$
	}

	/**
	 * Filled once by buildPSGProcessors. psgProcessors hands out this same list, so callers see
	 * ITRR refreshes in place.
	 */
	private ArrayList<ZPCRZPSGProcessorDetail> zpcrZPSGprocessors = new ArrayList<ZPCRZPSGProcessorDetail>(400);
	private HashMap<String, String[]> workloadNames = new HashMap<String, String[]>(10);
	private Processors processors;
	private ReferenceProcessorDetail rd;
	private CPSData cpsData;
	private Study study;
	private zPCRWindowManager wm;
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	
	/**
	 * Constructor for ZPCRToZPSG objects.
	 * 
	 * @param study the study that this interface is attached to
	 */

	public ZPCRToZPSG(Study study) {

		// Registers the study with the shared window manager, which itrrDecimals later reads table
		// views from.
		this.study = study;
		
		wm = zPCRWindowManager.getSingleton();
		wm.setStudy(study);

		cpsData = study.getCPSData();

		// Get the Processors object for the study
		processors = study.getProcessors();
		// Listening lets a change of SI base refresh the ITRRs held by the PSG processor list. See
		// propertyChange.
		processors.addPropertyChangeListener(this);
		
		// Reference processor data
		rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		// Workload names must be built before they are looked up through workloadCategoryNames.
		// The PSG list is built only once, here; later changes refresh only its ITRRs.
		buildWorkloadNames();
		buildPSGProcessors();
	}
	/**
	 * Get the scaling factor for the reference processor
	 * 
	 * @return the scaling factor
	 */
	public float getScalingFactor() {return rd.getScalingFactor();}
	
	/**
	 * Get a text representation of the scaling factor.
	 * 
	 * @return a String containing the scaling factor suitable for displays.
	 */
	public String getScalingFactorText() {return rd.scalingFactorText();} 
	
	/**
	 * Get the current SI scaling metric.
	 * 
	 * @return a String containing the scaling metric name
	 */
	public String getScalingMetric() {return rd.getScalingMetric();}

	/**
	 * Get the number decimals to be used when formatting values.
	 * 
	 * @return the number of decimals to be displayed
	 */

	public int itrrDecimals() {
		// Note that each tableView could have different decimals.
		// This picks number of decimals from the first table
		// under the assumption that all tables are the same or just
		// close enough.
		TableViews tableViews = wm.tableViews();
		TableView tv = tableViews.getTableView(0);
		return tv.siITRRDecimals();
	}
	
	/**
	 * Get the LSPR title from the study
	 * 
	 * @return The LSPR title associated with this study - for
	 * ZOS studies.
	 */
	public String getLSPRTitle() {return cpsData.getZOSLSPRProcessorCapacityTitle();}

	/**
	 * Test if this is an IBM Confidential study.
	 * 
	 * @return true if this is a confidential study, false otherwise
	 */

	public boolean isIBMConfidential() {
		return cpsData.isIBMConfidential();
	}

	/**
	 * Get the character used for the grouping separator in formatted
	 * numbers (e.g. , for 1,000,000 or . for European
	 * versions of 1.000.000
	 * 
	 * @return the groupingSeparator character
	 */
	public char groupingSeparator() {return study.getGroupingSeparator();}
	
	/**
	 * Get the name of the current reference processor in the study
	 * 
	 * @return the name of the reference processor
	 */
	public String referenceProcessor() {return rd.processorName();}
	
	/**
	 * Get the study associated with this ZPCR to ZPSG interface
	 * 
	 * @return the study
	 */
	public Study zpcrStudy() {return study;}
	
	/**
	 * Returns a list of all PSG processors including the cpu model name, its
	 * feature information and an indicator if this processor is an IFL. 
	 * 
	 * @return list of processor name info
	 */
	
	public ArrayList<ZPCRZPSGProcessorDetail> psgProcessors() {
		return zpcrZPSGprocessors;
	}
	
	/**
	 * Returns a list of PSG families by key.
	 * The Format is: "familyName:gpFamilyKey:iflFamilyKey"
	 *
	 * @return list of family names by key
	 */

	public ArrayList<String> familyNamesByKey() {
		// Every speed family header is checked, even one that is not PSG. A missing GP or IFL
		// processor throws, while an empty name only logs before the lookup. The keys are the
		// found processors' family keys, not the header's own. Non-IBM vendors use the abbreviated
		// name, e.g. "name:12:13".
		ArrayList<String> familyNames = new ArrayList<String>(50);
		StringBuffer str = new StringBuffer();
		Iterator<FamilyHeader> fi = processors.getFamilyIterator();
		while(fi.hasNext()) {
			FamilyHeader fh = fi.next();
			for(FamilyHeader sfh : fh.getSpeedFamilyHeaders()) {
				if(sfh.generalPurposeProcessorName().isEmpty()) {
					System.out.println("INFO: General Processor Name not specified for "+sfh.getVendorName()+" "+sfh.getFamilyName()+" Family Key = "+sfh.familyKey());					
				}
				ProcessorDetail gpProcessor = processors.findProcessor(sfh.generalPurposeProcessorName());
				if(gpProcessor == null) {
					throw new RuntimeException("ERROR: GP processor "+sfh.generalPurposeProcessorName()+" not found for "+sfh.getVendorName()+" "+sfh.getFamilyName()+" Family Key = "+sfh.familyKey());					
				}
				if(sfh.iflProcessorName().isEmpty()) {
					System.out.println("INFO: IFL Processor Name not specified for "+sfh.getVendorName()+" "+sfh.getFamilyName()+" Family Key = "+sfh.familyKey());										
				}
				ProcessorDetail iflProcessor = processors.findProcessor( sfh.iflProcessorName());
				if(iflProcessor == null) {
					throw new RuntimeException("ERROR: IFL processor "+sfh.iflProcessorName()+" not found for "+sfh.getVendorName()+" "+sfh.getFamilyName()+" Family Key = "+sfh.familyKey());					
				}
				if(sfh.isPSG()) {
					str.append(sfh.getVendorName().equals("IBM") ?  sfh.getFamilyName() : sfh.getAbbrName());
					str.append(":");
					str.append(Integer.toString(gpProcessor.getFamilyKey()));
					str.append(":");
					str.append(Integer.toString(iflProcessor.getFamilyKey()));
					familyNames.add(str.toString());
					// The buffer is reused, so it must be cleared after each entry.
					str.setLength(0);
				}							
			}
		}
		return familyNames;
	}
	
	/**
	 * Get the names of the general purpose families in the study.
	 * The Format is: "familyName:generalPurposeProcessorName"
	 * 
	 * @return a list of the general purpose family names in the study
	 */
	public ArrayList<String> generalPurposeFamilyNames() {
		ArrayList<String> gpFamilyNames = new ArrayList<String>(50);
		StringBuffer str = new StringBuffer();
		Iterator<FamilyHeader> fi = processors.getFamilyIterator();
		while (fi.hasNext()) {
			FamilyHeader fh = fi.next();
			for (FamilyHeader sfh : fh.getSpeedFamilyHeaders()) {
				// Only PSG headers with a GP processor name and a GP view count, and LinuxONE is
				// excluded. Unlike the other lists, this one always uses the full family name.
				if (sfh.isPSG() && !sfh.generalPurposeProcessorName().isEmpty() && sfh.gpView() && !sfh.getVendorName().equals("LinuxONE")) {
					str.append(sfh.getFamilyName());
					str.append(":");
					str.append(sfh.generalPurposeProcessorName());
					gpFamilyNames.add(str.toString());
					str.setLength(0);
				}
			}
		}
		return gpFamilyNames;
	}

	/**
	 * Applies the same filter as generalPurposeFamilyNames, but to top-level family headers, and
	 * returns their abbreviations.
	 */
	public ArrayList<String> shortGPFamilyNames() {
		ArrayList<String> shorterGPFamilyNames = new ArrayList<String>(50);
		Iterator<FamilyHeader> fi = processors.getFamilyIterator();
		while (fi.hasNext()) {
			FamilyHeader fh = fi.next();
			if (fh.isPSG() && !fh.generalPurposeProcessorName().isEmpty() && fh.gpView() && !fh.getVendorName().equals("LinuxONE")) {
				shorterGPFamilyNames.add(fh.getAbbrName());
			}
		}
		return shorterGPFamilyNames;
	}

	/**
	 * Stops at the first family whose abbreviation matches. If none matches, the result is an
	 * empty list, not null.
	 */
	public ArrayList<String> gpFamilySpeedClassNames(String shortGPFamilyName) {
		ArrayList<String> gpFamilySpeedClassNames = new ArrayList<String>(50);
		Iterator<FamilyHeader> fi = processors.getFamilyIterator();
		while (fi.hasNext()) {
			FamilyHeader fh = fi.next();
			if (fh.getAbbrName().equals(shortGPFamilyName)) {
				for (FamilyHeader sfh : fh.getSpeedFamilyHeaders()) {
					if (sfh.isPSG() && !sfh.generalPurposeProcessorName().isEmpty() && sfh.gpView()
							&& !sfh.getVendorName().equals("LinuxONE")) {
						gpFamilySpeedClassNames.add(sfh.getFamilyName());
					}
				}
				// Returns after the first matching family, even when its filtered list is empty.
				return gpFamilySpeedClassNames;
			}
		}
		return gpFamilySpeedClassNames;
	}

	/**
	 * Get the IBM zPCR family names that have IFLS available
	 * 
	 * @return an ArrayList of family names 
	 */
	public ArrayList<String> iflFamilyNames() {
		// Several speed headers can yield the same "name:iflProcessorName" entry, so duplicates
		// are dropped and first-seen order is kept.
		ArrayList<String> iflFamilyNames = new ArrayList<String>(50);
		StringBuffer str = new StringBuffer();
		Iterator<FamilyHeader> fi = processors.getFamilyIterator();
		while(fi.hasNext()) {
			FamilyHeader fh = fi.next();
			for(FamilyHeader sfh : fh.getSpeedFamilyHeaders()) {
				if(sfh.isPSG() && !sfh.iflProcessorName().isEmpty() && sfh.iflView()) {
					str.append(sfh.getVendorName().equals("IBM") ?  sfh.getFamilyName() : sfh.getAbbrName());
					str.append(":");
					str.append(sfh.iflProcessorName());
					if(!iflFamilyNames.contains(str.toString())) iflFamilyNames.add(str.toString());
					str.setLength(0);			
				}
			}		
		}
		return iflFamilyNames;
	}
	
	/**
	 * Get the PSG family names with their maximum number of CPs.
	 * The Format is: "familyName:maxCPs"
	 * 
	 * @return an ArrayList of family names
	 */
	public ArrayList<String> maxCPsByFamily() {
		ArrayList<String> familyNames = new ArrayList<String>(50);
		StringBuffer str = new StringBuffer();
		Iterator<FamilyHeader> fi = processors.getFamilyIterator();
		while(fi.hasNext()) {
			FamilyHeader fh = fi.next();
			for(FamilyHeader sfh : fh.getSpeedFamilyHeaders()) {
				if(sfh.isPSG()) {
					str.append(sfh.getVendorName().equals("IBM") ?  sfh.getFamilyName() : sfh.getAbbrName());
					str.append(":");
					str.append(sfh.maxCPs());
					familyNames.add(str.toString());
					str.setLength(0);			
				}
			}		
		}
		return familyNames;
	}
	
	/**
	 * Returns workload categories based on SCP name.
	 * 
	 * @param scpName name of the SCP
	 * @return list of workload names
	 */

	public String[] workloadCategoryNames(String scpName) {
		// Only the three SCP keys built in buildWorkloadNames are present. Any other name returns
		// null.
		return workloadNames.get(scpName);
	}
	
	/**
	 * Changes the current reference processor.
	 *
	 */
	public void setNewReferenceProcessor(String newReference, float scalingFactor, String metric) {
		// The scaling factor and metric are written to the current reference detail before the
		// study switches reference processors.
		rd.setScalingFactor(scalingFactor);
		rd.setScalingMetric(metric);
		processors.setSIReferenceProcessor(study, newReference);
	}
	
	/**
	 * Get the HW model number based on the SW model number.
	 * @param familyName  (e.g. z10)
	 * @param softwareModel (e.g. 706)
	 * @return the hardware model, or the software model if no translation is found
	 */
	public String getHardwareModel(String familyName, String softwareModel) {
		TranslateProcessorDetail tpd;
		// IFL models are first mapped to their GP model, because translation works on GP software
		// models. With no translation, the software model itself is returned.
		if (processors.isIFLProcessor(softwareModel))
			tpd = getIFLHardwareModel(softwareModel);
		else tpd = FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(softwareModel);
		return tpd != null ? tpd.hardwareModel() : softwareModel;
	}
	
	private TranslateProcessorDetail getIFLHardwareModel(String model) {
		String softwareModel = LPHost.getGPProcessorModelFromIFL(model);
		return FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(softwareModel);
	}
	
	private void buildWorkloadNames() {
		// These three names are the only keys of workloadNames.
		String[] scps = {LPSCP.Z_OS_DEFAULT_SCP,LPSCP.Z_VM_DEFAULT_SCP,"Linux"};
		for (int i = 0; i < scps.length; i++) {
			String[] workloadNames;
			workloadNames = LPSCP.workloadShortNames(scps[i]);
			buildZPSGWorkloadNames(workloadNames, scps[i]);
		}
	}

	/**
	 * Keeps only the zPSG workload names, in the order of mixNames. With no match, the stored
	 * array is empty, not null.
	 */
	private void buildZPSGWorkloadNames(String[] mixNames, String scp) {
		HashSet<String> workloadNames = LPWKLD.zpsgWorkloadNames();
		ArrayList<String> workloads = new ArrayList<String>();
		for (int k = 0; k < mixNames.length; k++) {
			if( workloadNames.contains(mixNames[k]))
				workloads.add(mixNames[k]);
		}
		String[] workloadCategoryNames = new String[workloads.size()];
		workloadCategoryNames = workloads.toArray(workloadCategoryNames);
		this.workloadNames.put(scp, workloadCategoryNames);
	}
	
	private void buildPSGProcessors() {
		SCPDetail scpDetail = LPSCP.zosSCPDetail();
		// The z/OS CP limit applies to every processor when deciding if it can serve as reference.
		int refCPsAllowed = scpDetail.getRefCPsAllowed();
		Iterator<ProcessorDetail> i = processors.getProcessorsIterator();
		while (i.hasNext()) {
			ProcessorDetail processor = i.next();
			if (processor.isPSG()) {
				// Processors that are not selectable get no ITRRs, and their getITRRs then returns
				// null.
				HashMap<String, HashMap<String, Float>> workloadITRRs = processor.isSelectable() ? buildITRRsByWorkload(processor) : null;
				ZPCRZPSGProcessorDetail psgProcessor = new ZPCRZPSGProcessorDetail();
				psgProcessor.setModel(processor.getModel());
				psgProcessor.setFeature(processor.getFeature());
				psgProcessor.setFlag(processor.getFlag());
				psgProcessor.setFamilyKey(Integer.toString(processor.getFamilyKey()));
				psgProcessor.setMSU((short)processor.getMSU());
				psgProcessor.setVendor(processor.getVendor());
				psgProcessor.setSITR(processor.isGP());
				psgProcessor.setSIIFL(processor.isIFL());
				psgProcessor.setSelectable(processor.isSelectable());	
				// Needs both the processor's own flag and an engine count no higher than the z/OS
				// limit.
				psgProcessor.setReferenceProcessorSelectable(processor.isSelectableAsReferenceProcessor() && processor.getNumberOfEngines() <= refCPsAllowed);
				psgProcessor.setFamilyHeader(processor.isFamilyHeader());
				psgProcessor.setAdditionalInfo(processor.getAdditionalInfo());
				psgProcessor.setNumberOfCPs(processor.getNumberOfEngines());
				psgProcessor.setITRRs(workloadITRRs);
				zpcrZPSGprocessors.add(psgProcessor);
			}
		}
	}
	
	/**
	 * Lookup is by model, so each model in the list must still resolve in processors.
	 */
	private void updatePSGProcessors() {
		for (ZPCRZPSGProcessorDetail psgProcessor : zpcrZPSGprocessors ) {
			ProcessorDetail processor = processors.findProcessor(psgProcessor.getModel());
			HashMap<String, HashMap<String, Float>> workloadITRRs = processor.isSelectable() ? buildITRRsByWorkload(processor) : null;
			psgProcessor.setITRRs(workloadITRRs);			
		}
	}
		
	/**
	 * The result is keyed "z/OS", "z/VM" and "Linux". Each inner map goes from workload short name
	 * to ITRR.
	 */
	private HashMap<String, HashMap<String, Float>> buildITRRsByWorkload(ProcessorDetail processor) {
		HashMap<String, HashMap<String, Float>> workloadITRRs = new HashMap<String, HashMap<String, Float>>(10);
		SCPDetail zosSCPDetail = LPSCP.zosSCPDetail();
		SCPDetail zvmSCPDetail = LPSCP.zvmSCPDetail();
		SCPDetail linuxSCPDetail = LPSCP.linuxSCPDetail();
		
		String[] zosWorkloadCategories = LPSCP.workloadShortNames(zosSCPDetail.getLPARSCPName());
		HashMap<String, Float> zosWorkloadITRRs = new HashMap<String, Float>(10);
		for (int i = 0; i < zosWorkloadCategories.length; i++ ) {	
			 // Only the magnitude of the ITRR is kept.
			 float itrr = Math.abs(processor.getSIPrimitiveITRR(zosWorkloadCategories[i], 0, 0, false, false));
			zosWorkloadITRRs.put(zosWorkloadCategories[i], itrr);
		}
		workloadITRRs.put("z/OS", zosWorkloadITRRs);

		String[] zvmWorkloadCategories = LPSCP.workloadShortNames(zvmSCPDetail.getLPARSCPName());
		HashMap<String, Float> zvmWorkloadITRRs = new HashMap<String, Float>(10);
		for (int i = 0; i < zvmWorkloadCategories.length-1; i++) {
			float itrr = Math.abs(processor.getSIPrimitiveITRR(zvmWorkloadCategories[i], 2, 0, false, false));
			zvmWorkloadITRRs.put(zvmWorkloadCategories[i], itrr);
		}
		workloadITRRs.put("z/VM", zvmWorkloadITRRs);
		
		String[] linuxWorkloadCategories = LPSCP.workloadShortNames(linuxSCPDetail.getLPARSCPName());
		HashMap<String, Float> linuxWorkloadITRRs = new HashMap<String, Float>(10);
		for (int i = 0; i < linuxWorkloadCategories.length-1; i++ )  {
			float itrr = Math.abs(processor.getSIPrimitiveITRR(linuxWorkloadCategories[i], 3, 0, false, false));
			linuxWorkloadITRRs.put(linuxWorkloadCategories[i], itrr);
		}
		workloadITRRs.put("Linux", linuxWorkloadITRRs);
		
		return workloadITRRs;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Any other property is ignored. ITRRs are refreshed before listeners are told, so they
		// read updated values.
		if (evt.getPropertyName().equals("Processors:newSIBase")) {
			updatePSGProcessors();
			// With a null old value, PropertyChangeSupport always fires, since it suppresses only
			// equal, non-null old and new values.
			PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "ZPCRToZPSGProcessors:newReference", null, "NotUsed");
			pcs.firePropertyChange(pce1);				
		}
	}
	
	/**
	 * Add a listener
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	/**
	 * Delete a listener
	 */
	public void deletePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}

}
