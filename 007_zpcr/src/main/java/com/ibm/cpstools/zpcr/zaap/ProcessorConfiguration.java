/*
 * Holds the processor model chosen for a study and the family it belongs to, and answers lookups
 * about them through the study's processor list and the FamilyKeys and LPHost tables.
 * setCurrentProcessor is the main entry point: it records the model, derives a generic hardware
 * model from it, and from that derives the family key and name. setCurrentFamilyKey and
 * setCurrentFamilyKeyFromEDF set the family key directly instead. The query methods read these
 * shared fields, so one of the setters must run before them.
 */
package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPHost;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.TranslateProcessorDetail;

import java.util.StringTokenizer;

public class ProcessorConfiguration {

    static String copyright() {
      return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

    protected Processors processors;
    protected String currentFamilyKey;
    protected String currentFamilyName;
    protected String currentProcessor;
    protected String genericCurrentProcessor;

    /**
     * The processor list is taken from the study once here, and every later model lookup goes
     * through it.
     */
    protected ProcessorConfiguration(Study study) {
        processors = study.getProcessors();
    }

    public String currentProcessorFamily() {
        // The short name is cut at the first "(", so a name of the form "ABC (xyz)" yields "ABC "
        // with its trailing space; an empty name makes nextToken throw NoSuchElementException.
        String name = FamilyKeys.findFamilyShortNameByKey(currentFamilyKey);
        StringTokenizer strTok = new StringTokenizer(name, "(");
        return strTok.nextToken();
    }

    public String currentProcessor(boolean returnGeneric) {
        return returnGeneric ? genericCurrentProcessor : currentProcessor;
    }

    public String currentFamilyKey() {
        return currentFamilyKey;
    }

    /**
     * Looks up currentProcessor as it was given, not the generic model, and renders its MSU as
     * decimal text.
     */
    protected String getCurrentProcessorMSU() {
        ProcessorDetail processor = processors.findProcessor(currentProcessor);
        return Integer.toString(processor.getMSU());
    }

    protected ProcessorDetail findProcessor(String processorModel) {
        return processors.findProcessor(processorModel);
    }

    protected void setCurrentFamilyKey(String familyName) {
        currentFamilyKey = FamilyKeys.findFamilyKeyByShortName(familyName);
    }

    protected void setCurrentFamilyKeyFromEDF(String familyKey) {
        currentFamilyKey = familyKey;
        currentFamilyName = FamilyKeys.findFamilyShortNameByKey(currentFamilyKey);
    }

    /**
     * The generic model must be computed first, because the family key is looked up from the
     * generic model rather than from the model passed in.
     */
    protected void setCurrentProcessor(String current) {
        TranslateProcessorDetail td = FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(current);
        genericCurrentProcessor = td.zpcrHardwareModel();
        currentProcessor = current;
        currentFamilyKey = LPHost.getFamilyKey(genericCurrentProcessor);
        currentFamilyName = FamilyKeys.findFamilyShortNameByKey(currentFamilyKey);
    }

    protected Object[] currentFamilyHeaders() {
        // Always asks for pool 0, whatever family is current.
        return FamilyKeys.getFamilyHeadersByPool(0, false);
    }

    public String[] currentProcessors() {
        Object[] gpList = LPHost.getGPProcessorList(currentFamilyKey);
        String[] result = new String[gpList.length];
        int i = 0;
        for (Object entry : gpList) {
            // Each entry is cast, so a non-String entry in the GP list throws ClassCastException.
            result[i++] = (String) entry;
        }
        return result;
    }
}
