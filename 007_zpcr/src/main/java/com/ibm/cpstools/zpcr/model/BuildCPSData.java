/*
 * Loads processor data from the DLL into a study. The constructor reads the header and reference
 * metrics, wraps them in a CPSData stored on the study, and creates reference processor details
 * before loading processors. Loading reads every SI entry, inserting a family header processor
 * when the family key changes, and keeps only LSPR and pseudo machines. MI entries are then
 * matched to those processors by model, so the SI pass must run first. ITR ratios and the family
 * popup headers are built last, once all processors are in place.
 */
package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.dll.DLLFunction;

import java.util.Iterator;

/**
 * BuildCPSData builds the CPS data and the processor list of a study from the DLL.
 */
public class BuildCPSData {

	static String copyright(){
	  	return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	Processors processors;
	CPSData cpsData;
	LPSCP lpSCP;
	SCPDetail scp;
	Study study;
	int siTableSize;
	int miTableSize;

    DLLFunction lpdll = new DLLFunction();

    /** Create a BuildCPSData object */
    public BuildCPSData(Study study) {
        Object[] headerInformation = lpdll.getHeaderInformation();
        Object[] referenceProcessorMetrics = lpdll.getReferenceProcessorMetrics();
        //
        this.study = study;
        // The LSPR bridge receives the study only outside CP3000 mode.
        if (!study.isCP3000Mode()) {
            LSPRTableBridge.getSingleton().setStudy(study);
        }
        processors = study.getProcessors();
        //
        cpsData = new CPSData(headerInformation,referenceProcessorMetrics);
        // These sizes set how many SI and MI entries are requested from the DLL.
        siTableSize = cpsData.siTableSize();
        miTableSize = cpsData.miTableSize();
        study.storeCPSData(cpsData);

        //Set Reference CPU
        ReferenceProcessorDetail rdMI = new ReferenceProcessorDetail(study,
        		2,10,false);
        ReferenceProcessorDetail rdTMI = new ReferenceProcessorDetail(study,
        		2,12,false);
        ReferenceProcessorDetail rdSI  = new ReferenceProcessorDetail(study,
        		0,10,false);
        new ReferenceProcessorDetail(study,
        		0,12,false);
        // rdMI and rdTMI listen to property changes fired by rdSI.
        rdSI.addPropertyChangeListener(rdMI);
        rdSI.addPropertyChangeListener(rdTMI);
        loadContemporaryProcessors();
    }

	/**
	 *  Load the processors from the dll into the study and build their MI ITR data
	 */
	private void loadContemporaryProcessors() {

		// cps
		String previousFamilyKey = "-99";
		// previousFamilyKey starts at a value no family key is compared equal to, so the first
		// non-pseudo entry always triggers a family header.
		for (int i = 0; i < siTableSize; i++) {
			Object[] processorObject = lpdll.getNextProcessorEntry(i);
			ProcessorDetail processor = new ProcessorDetail(study,processorObject,false);
			// Keys are compared as strings; only a change between consecutive non-pseudo entries
			// triggers a header, and a family met again later updates its existing header.
			if (!processor.isPseudoMachine() && !previousFamilyKey.equals(Integer.toString(processor.getFamilyKey()))) {
				createFamilyHeaderObject(processor);
				previousFamilyKey = Integer.toString(processor.getFamilyKey());
			}
			// Entries that are neither LSPR nor pseudo machines are built but not added.
			if (processor.isLSPRMachine() || processor.isPseudoMachine()) {
			    processors.addProcessor(processor);
			}
		}

		// mi ITR data
		for (int i=0;i<miTableSize;i++) {
			Object[] processorObject = lpdll.getMIProcessorEntry(i);
			String model = (String)processorObject[0];
			float[] miValues = (float[])processorObject[1];
			// Relies on the SI pass having already added a processor with this model.
			ProcessorDetail processor = processors.findProcessor(model);

			processor.buildMIITRVData(miValues);
		}
		Iterator<ProcessorDetail> i = study.getProcessorIterator();

		while (i.hasNext()) {
			ProcessorDetail p = i.next();

			// Only selectable processors get their ITR ratios computed, after all MI data is
			// attached.
			if (p.isSelectable()) {
				p.calcITRRS(study);
			}

		}

        FamilyKeys.buildFamilyPopupHeaders(processors);
	}

	/**
	 * Updates the family header processor matching the given processor,
	 * or adds a new family header when none exists yet.
	 *
	 * @param currentProcessor
	 */
   private void createFamilyHeaderObject(ProcessorDetail currentProcessor) {
	   String familyName = FamilyKeys.findFamilyShortNameByKey(Integer.toString(currentProcessor.getFamilyKey()));
	   ProcessorDetail processor;
       boolean updated = false;

	   for (Iterator<ProcessorDetail> i = study.getProcessorIterator(); i.hasNext();) {
		   processor = i.next();
		   // A header matches when its additional info equals the family short name and both
		   // processors are GP, or both IFL; GP headers also copy the MI view flag, IFL headers
		   // only PSG.
		   if (processor.getAdditionalInfo().equals(familyName)&& (currentProcessor.isGP() && processor.isGP()) ) {
			   processor.setPSG(currentProcessor.isPSG());
			   processor.setMIView(currentProcessor.isMIView());
	           updated = true;
	           break;
		   } else if (processor.getAdditionalInfo().equals(familyName)&& (currentProcessor.isIFL() && processor.isIFL()) ) {
			   processor.setPSG(currentProcessor.isPSG());
	           updated = true;
	           break;
		   }
	   }
	   if (!updated) {
		   // With no matching header, a new header processor is built from the current processor
		   // and added.
		   processor = new ProcessorDetail(study,currentProcessor,false);
		   processors.addProcessor(processor);
	   }
   }

	public Study getStudy() {
		return study;
	}

	/**
	 * @return Returns known processors in the selected study
	 */
	public Processors getProcessors() {
		return processors;
	}

}
