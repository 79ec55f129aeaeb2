/*
 * Reads a zPCR study file and turns each configuration it defines into an LPARConfig, which the
 * caller gets from configurations() as candidate migration sources. The constructor does the whole
 * load. parseFile builds an XMLParser around this object, and parseStudyFile then drives
 * startElement, setValue and endElement. Those callbacks share the section, entries, elements,
 * values and names buffers: a start tag opens a section or adds a child slot, text fills the
 * matching slot, and a known end tag processes the slots into lpIN. Each ConfigurationDefinition
 * end tag builds one LPARConfig from lpIN. Version, corruption and support checks then raise
 * warning dialogs and set error.
 */
package com.ibm.cpstools.zpcr.loadsave;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.xml.XMLParser;
import com.ibm.cpstools.zpcr.xml.XMLStudy;

import java.beans.PropertyChangeEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * <p>
 * Overview: This class loads a study file and builds the LPAR configurations
 * it defines, to be used as migration configurations.
 * </p>
 */
public class LoadAdvancedModeStudyToMigrate extends LoadStudy {
    
    static final String copyright() {
        return "\n\n(C) Copyright Examplecorp 2002, 2025.\n\n";
    }
    
    /**
     * Gets one entry per ConfigurationDefinition end tag, in file order. configurations() returns
     * this list itself, not a copy.
     */
    private ArrayList<LPARConfig> configurations = new ArrayList<LPARConfig>();
    /**
     * Only asked whether it supports absolute capping, SMT and SRB, to decide which warnings to
     * show. The study values are copied into the new partitions either way.
     */
    private LPARConfig targetLPARConfig;
    private String studyFileName;
    private String studyVersion;
    private String siReferenceProcessor;
    private String siMetric;
    /**
     * Raw factor as parsed from the RefCPU section. siScalingFactor() rounds it before returning
     * it.
     */
    private float siScalingFactor;
    private boolean lpMode;
    /**
     * Set once any partition gets an SMT benefit copied in. Never cleared, so it covers every
     * configuration in the file.
     */
    private boolean smtBenefitFound = false;
    /**
     * Set when any built configuration reports a boosted partition. Never cleared during the load.
     */
    private boolean srbFound = false;
    
    /**
     * All parsing and building happen inside this constructor. Afterwards the caller reads error,
     * configurations() and the SMT/SRB flags.
     */
    public LoadAdvancedModeStudyToMigrate(Study study, LPARConfig targetLPARConfig, JFrame fr, String fileName) {
        super(study, fr, fileName);
        
        studyFileName = fileName;
        this.targetLPARConfig = targetLPARConfig;

        try {
            // When the parser cannot be created, parseFile has already shown its own dialog, and
            // none of the steps below run.
            if ( parseFile(fileName) ) {
                
                // The configurations are built during this call, as their end tags arrive. Every
                // version and corruption flag checked below was set during the parse.
                xml.parseStudyFile();

                // A file with an ExternalSource element was already reported and marked as an
                // error in startElement, so no version message is added for it.
                if ( !unsupportedExternalVersion ) {
                    // The configurations built during the parse stay in the list. Only error marks
                    // this load as failed.
                    if ( unsupportedZPCRVersion ) {
                        StringBuffer str = new StringBuffer();
                        str.append("This study file was created using "
                                   + "a version of Examplecorp zPCR that is no longer supported. "
                                   + "File not loaded.\n");
                        str.append("You are using Examplecorp zPCR Version ");
                        str.append(Study.getZPCRVersion() + " and ");
                        str.append("Examplecorp zPCR Version ");
                        str.append(studyVersion);
                        str.append(" was used to create this study file.\n");
                        error = true;
                        displayErrorMessage(str.toString());                    
                    } else if ( zpcrVersionPresent && 
                                !Study.getZPCRVersion().equals(studyVersion) &&
                                !error ) {
                        StringBuffer str = new StringBuffer();
                        str.append("You are using Examplecorp zPCR Version ");
                        str.append(Study.getZPCRVersion() + ".\n");
                        str.append("Examplecorp zPCR Version ");
                        str.append(studyVersion);
                        str.append(" was used to create this study file, which should load OK.\n");
                        // migrateRefCPU adds the first migration note to the message.
                        if ( migrateRefCPU ) {
                            str.append(migrationMessages[0]);
                        }
                        str.append("In some cases inputs may get reset " +
                                   "in order to make the study file ");
                        str.append("Version " + Study.getZPCRVersion() + 
                                   " compatible.\n");
                        displayErrorMessage(str.toString());                    
                    }
                }

                // These flags are set in buildLPARDetail whenever a general purpose partition
                // carries a zAAP or zIIP key greater than zero.
                if ( zaapPartitionsPresent || ziipPartitionsPresent ) {
                    study.setZAAPZIIPNotice(false);
                }

                // corruptStudy collects the results of every configuration's partition-detail
                // updates, so one corrupt configuration fails the whole load.
                if ( corruptStudy ) {
                    error = true;
                } 
                // unsupportedStudy is set in processLPInfo when any partition's SCP translates to
                // "OS/390".
                if ( unsupportedStudy ) {
                    StringBuffer str = new StringBuffer();
                    str.append("This study file was created using the \"Legacy\" data "
                               + "and is no longer supported by Examplecorp zPCR. "
                               + "File not loaded.\n");
                    error = true;
                    displayErrorMessage(str.toString());                    
                } 
                if ( !unsupportedStudyFileVersion &&
                     !unsupportedLegacyStudy ) {
                }
                if ( partitions.size() > 0 ) {
                }
            }
        } catch (Exception e) {
            // Catches any exception thrown while parsing or building, including number-format
            // failures from the processing methods, which do not catch them themselves.
            JOptionPane.showMessageDialog(fr,
          fileName + " internal error, file is either corrupt or not found "
          + "and was not loaded.", 
          "Load migration study", 
          JOptionPane.WARNING_MESSAGE);
            System.out.println("SNO - load study failed");
            e.printStackTrace();
            error = true;
        }
    }

    public ArrayList<LPARConfig> configurations() {
        return configurations;
    }

    public String studyFileName() {
        return studyFileName;
    }

    protected String studyVersion() {
        return studyVersion;
    }
    
    protected String siReferenceProcessor() {
        return siReferenceProcessor;
    }
    
    /**
     * Rounds the stored factor to the number of decimals the global reference processor needs for
     * lpIN.siRating, by formatting it and parsing the text back. When Float.parseFloat rejects
     * that text, for example "1,25" with a comma as the decimal mark, commas are changed to dots
     * and the text is parsed again, giving 1.25.
     */
    protected float siScalingFactor() {
        ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
        int decimals = rd.decimalPlacesRequired(lpIN.siRating);
        float scalingFactor;

        try {
            scalingFactor = 
                Float.parseFloat(CFloat.toString(siScalingFactor,decimals));
        } catch (NumberFormatException ex) {                                             
            String v = correctSF(CFloat.toString(siScalingFactor,decimals)); 
            scalingFactor = Float.parseFloat(v);                  
        }
        return scalingFactor;
    }
    
    protected String siScalingMetric() {
        return siMetric;
    }
    
    protected boolean refLPMode() {
        return lpMode;
    }

    public boolean isSMTBenefit() {
        return smtBenefitFound;
    }
    
    public boolean isSRBUsed() {
        return srbFound;
    }
    
    /**
     * Handles three cases. An ExternalSource tag rejects the file and tells listeners. Any other
     * tag arriving while no section is open, apart from the zPCR root, opens a new section and
     * clears the buffers and values from the last one. Every other tag takes the next slot in
     * elements. For example, <RefCPU><Name>…<ScalingFactor>… gives section "RefCPU", elements[0] =
     * "Name" and elements[1] = "ScalingFactor".
     */
    public void startElement(String name) {
        if (name.equals("ExternalSource")) {
            LoadStudyMessages lm = new LoadStudyMessages();
            displayErrorMessage(lm.externalFileWarningMessage());
            unsupportedExternalVersion = true;
            error = true;
            PropertyChangeEvent pce1 =
                    new PropertyChangeEvent(this,
                        "LoadStudyToMigrate:externalStudyFile", null,
                        "NotUsed");
            // The property change notifies registered listeners that an external study file was
            // met, so they can react outside this loader.
            pcs.firePropertyChange(pce1);
            section = null;
        } else if (section == null && !name.equals("zPCR")) {
            section = name;
            // Starting at -1 makes the first child tag land in slot 0, because the else branch
            // increments entries before storing.
            entries = -1;
            names.clear();
            resetValues(); 
            processorName.clear();
        } else {
            entries++;
            elements[entries] = name; 
            // Re-enables text capture, which the previous unrecognised end tag turned off.
            validValue = true;
        }
    }

    /**
     * A recognised end tag processes the slots collected for its section and sets section to null,
     * so the next start tag opens a fresh section with cleared buffers. A child that is processed
     * separately, such as ConfigurationInformation inside ConfigurationDefinition, closes the
     * current section the same way. Unrecognised end tags are the closing tags of child fields;
     * they only stop text capture.
     */
    public void endElement(String name) {
        if (name.equals("zPCRVersion")) {
            getZPCRVersion();
            section = null;
        } else if (unsupportedZPCRVersion) {
            section = null;
        }
        if (name.equals("StudyFileVersion")) {
            section = null;
        } else if (name.equals("Locale")) {
            getLocale();
            section = null;
        } else if (name.equals("ConfigurationsDefined")) {
            section = null;
        } else if (name.equals("ConfigurationDefinition")) {
            // ConfigurationDefinition closes after all of its host and partition children, so lpIN
            // now holds the whole configuration. It is replaced only after buildConfiguration has
            // used it.
            buildConfiguration();
            lpIN = getNextLPInput(); 
            section = null;
        } else if (name.equals("ConfigurationInformation")) {
            processConfigurationInformation();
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
        } else if (name.equals("Traditional") ||
                   name.equals("GeneralPurpose")) {
            // Partition type codes used throughout are 0 for general purpose, 1 IFL, 2 ICF, 3 zAAP
            // and 4 zIIP. lpIN.partitions is the slot index and is incremented afterwards, so each
            // partition gets its own slot.
            processLPInfo(0, lpIN.partitions);
            section = null;
            lpIN.partitions++;
        } else if (name.equals("zAAP")) {
            processLPInfo(3, lpIN.partitions);
            section = null;
            lpIN.partitions++;
        } else if (name.equals("zIIP")) {
            processLPInfo(4, lpIN.partitions);
            section = null;
            lpIN.partitions++;
        } else if (name.equals("IFL") || name.equals("ICF")) {
            int type = 0;
            if (name.equals("IFL")) {
                type = 1;
            } else if (name.equals("ICF")) {
                type = 2;            
            }        
            processLPInfo(type, lpIN.partitions);
            section = null;
            lpIN.partitions++;
        } else if (name.equals("UserMix")) {
            section = null;
        } else if (name.equals("TableView")) {
            section = null;
        } else if (name.equals("CustomerName") ||
                   name.equals("StudyID")) {
            // CustomerName and StudyID are both passed to studyID().
            studyID();
            section = null;     
        } else if (name.equals("<!--")) {
            section = null;
        } else {
            // Stops setValue from capturing the whitespace between this child's end tag and the
            // next child's start tag.
            validValue = false;
        }
    }

    /**
     * Text for one element can arrive in several calls, so the pieces are joined into
     * values[entries]. Because && binds tighter than ||, a Name piece goes to names only in an
     * open section other than RefCPU, MIRefCPU or Host. LongName and ScalingMetric pieces are
     * added to names whatever the section.
     */
    public void setValue(char[] value, int start, int len) {  
        StringBuffer str = new StringBuffer();
        if (entries >= 0 && validValue) {
            for (int i = start; i < start + len; i++) {
                str.append(value[i]);
            }
            if (section != null                      && 
                !section.equals("RefCPU")            &&
                !section.equals("MIRefCPU")          &&
                !section.equals("Host")              &&
                 elements[entries].equals("Name") ||
                (elements[entries].equals("LongName"))     ||
                (elements[entries].equals("ScalingMetric"))) {
                names.add(str.toString());
            } else if (section != null                    &&
                    (elements[entries].equals("ProcessorName"))) {
                processorName.add(str.toString());
            } 
            // The first piece is stored as it is; later pieces are appended. For example, "Sys"
            // followed by "A1" gives "SysA1".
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
     * Reads the RefCPU section collected in slots 0 to entries: the name of the scaling reference
     * processor, its factor, its metric and its LP mode.
     */
    private void processSIReferenceProcessor() {
        for (int i = 0; i <= entries; i++) {
            if (elements[i].equals("Name")) {
                siReferenceProcessor = values[i];
            } else if (elements[i].equals("ScalingFactor")) {
               // The factor is read in the study's locale, as the study loader reads it, so
               // "1,000.00000" is 1000. A parse failure is retried with commas changed to dots.
               try {
                   siScalingFactor = CFloat.toFloat(values[i].trim(), locale);
               } catch (ParseException ex) {                                             
                   String v = correctSF(values[i]); 
                   siScalingFactor = Float.parseFloat(v);                  
               }
            } else if (elements[i].equals("ScalingMetric")) {
                String metric = values[i];
                // A metric longer than 15 characters keeps only its last 14. A 20-character metric
                // gives substring(6, 20). A metric of 15 characters or fewer is kept whole.
                siMetric = 
                   metric.length() > 15 ? 
                           metric.substring(metric.length() - 14, metric.length()) : 
                           metric;   
                // This 11-character text can only match a metric that was kept whole.
                if (siMetric.equals("{ITR Ratio}")) {
                    siMetric = "ITRR";
                }
            } else if (elements[i].equals("LPMode")) {
                // Boolean.valueOf is true only for "true" in any letter case; any other text gives
                // false.
                lpMode = Boolean.valueOf(values[i]).booleanValue();       
            }
        }
    }
    
    /**
     * The local entries, half the length of XMLStudy.hostTags, hides the field. The loop stops
     * earlier at the first null slot. Integer.parseInt failures on CP counts are not caught here.
     */
    private void processHost() {
        int entries = XMLStudy.hostTags.length / 2;
        for (int i = 0; i < entries && elements[i] != null; i++) {
            if (elements[i].equals("FamilyName")) {
                lpIN.targetFamilyName = values[i];
            } else if (elements[i].equals("Name")) {
                lpIN.targetProcessor = values[i];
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
    
    /**
     * Copies the ConfigurationInformation fields into lpIN. ConfigChanged is read with
     * Boolean.valueOf, so anything other than "true" means unchanged.
     */
    private void processConfigurationInformation() {
        for (int i = 0; i <= entries; i++) {
            if (elements[i].equals("Name")) {
                lpIN.configurationName = values[i];
            } else if (elements[i].equals("Description")) {
                lpIN.configurationDescription = values[i];
            } else if (elements[i].equals("Source")) {
                lpIN.configurationSource = values[i];
            } else if (elements[i].equals("ConfigChanged")) {
                lpIN.configurationChanged = Boolean.valueOf(values[i]).booleanValue();
            }
        }
    }
    
    /**
     * The zAAP, zIIP, IFL and ICF presence flags are set while the partitions are built. For that
     * reason the update calls must come after buildLPARDetail. Each update adds its result to
     * corruptStudy, so a corruption reported by any update is kept.
     */
    private void buildConfiguration() {  
        // Builds the configuration and host first, then the partitions. buildLPARDetail reads
        // lpConfig's configuration name and host.
        LPARConfig lpConfig = buildLPARConfig();

        buildLPARDetail(lpConfig);
        if ( zaapPartitionsPresent || ziipPartitionsPresent ) {
            corruptStudy = lpConfig.updateZAAPZIIPPartitionDetail() || corruptStudy;
            study.setZAAPZIIPNotice(false);
        }
        if ( iflPartitionsPresent ) {
            corruptStudy = lpConfig.updateIFLPartitionDetail() || corruptStudy;
        }
        if ( icfPartitionsPresent ) {
            corruptStudy = lpConfig.updateICFPartitionDetail() || corruptStudy;
        }
        // The configuration is marked unchanged only when the study says so and no corruption or
        // error has been recorded so far.
        if ( !corruptStudy && !error && !lpIN.configurationChanged ) {
            lpConfig.setConfigurationChanged(false);
        }
        if ( lpConfig.anyPartitionBoosted() ) {
            srbFound = true;
        }
        // Add the lpConfig to a list of configurations, to be returned to the caller
        configurations.add( lpConfig );
        lpConfig.deleteListeners();
    }
    
    /**
     * Builds a configuration named after the study's configuration and sets its host. The total
     * passed to setNewHostFromStudy is the sum of all CP types. For example, 10 general purpose +
     * 2 zAAP + 3 zIIP + 4 IFL + 1 ICF gives 20. Supported SCPs and ITRR decimals are set after the
     * per-type counts.
     */
    private LPARConfig buildLPARConfig() {           
        LPARConfig lpConfig = new LPARConfig(study, lpIN.configurationName, PCRDefaults.backgroundColor);

        LPARHostDetail lpHost = lpConfig.lpHost();
        
        // Clears the partitions, so only the ones added in buildLPARDetail end up in the
        // configuration.
        lpConfig.clearAllPartitions();

        lpConfig.setConfigurationDescription(lpIN.configurationDescription);
        lpConfig.setConfigurationSource(lpIN.configurationSource);
        // Only positive global SMT benefits are applied. Zero or negative values leave the
        // configuration's own setting unchanged.
        if( lpIN.globalzIIPSMTBenefit > 0.0f ) {
            lpConfig.setGlobalzIIPSMTBenefit(lpIN.globalzIIPSMTBenefit);
        }
        if( lpIN.globalIFLSMTBenefit > 0.0f ) {
            lpConfig.setGlobalIFLSMTBenefit(lpIN.globalIFLSMTBenefit);
        }
        lpHost.setNewHostFromStudy(lpIN.targetProcessor,
                                   translateHostName(lpIN.targetProcessor),
                                   lpIN.targetFamilyName,
                                   lpIN.traditionalCPs + lpIN.zaaps +
                                   lpIN.ziips + lpIN.ifls + lpIN.icfs);
        lpHost.setNumberOfGeneralPurposeCPs(lpIN.traditionalCPs);
        lpHost.setNumberOfZAAPCPs(lpIN.zaaps);
        lpHost.setNumberOfZIIPCPs(lpIN.ziips);
        lpHost.setNumberOfIFLCPs(lpIN.ifls);
        lpHost.setNumberOfICFCPs(lpIN.icfs);
        lpHost.setSupportedSCPs();
        lpHost.calculateITRRDecimals();
        // A reason code greater than zero both stores the code and marks the host as non-standard.
        if ( lpIN.nonStandardConfigurationReasonCode > 0 ) {
            lpHost.setNonStandardConfigurationReasonCode(
              lpIN.nonStandardConfigurationReasonCode);
            lpHost.setNonStandardConfiguration(true);
        }
        
        return lpConfig;
    }
    
    /**
     * Creates one LPARDetail for each slot from 0 to lpIN.partitions - 1 and adds it to lpConfig.
     * The three not-copied flags are collected across all partitions, so at most one combined
     * warning is shown per configuration. The values are set on the partition even when the target
     * configuration lacks support.
     */
    private void buildLPARDetail(LPARConfig lpConfig) {  
        boolean absCappingValueNotCopied      = false;
        boolean smtBenefitValueNotCopied      = false;
        boolean srbValueNotCopied             = false;
        for (int i = 0; i < lpIN.partitions; i++) {
            LPARDetail lp = new LPARDetail(study, lpConfig, lpIN.type[i]);
            lp.setSCP(lpIN.scp[i]); 
            // zAAP and zIIP partitions take their names through setters of their own; every other
            // type uses setPartitionName.
            if (lpIN.type[i] == 3) { 
                lp.setZAAPPartitionName(lpIN.name[i]);
            } else if (lpIN.type[i] == 4) { 
                lp.setZIIPPartitionName(lpIN.name[i]);
            } else {
                lp.setPartitionName(lpIN.name[i]);
            }
            lp.setWorkload(lpIN.workloadName[i]);
            lp.setShareWeight(lpIN.weight[i]); 
            lp.setMigratedNumberOfLCPs(lpIN.numberOfLCPs[i]); 
            // lpMode holds 0 when the study's Type was "DED" and 1 otherwise; getLPMode converts
            // that code.
            lp.setLPMode(getLPMode(lpIN.lpMode[i]));
            lp.setHardCapped(lpIN.capping[i]);
            lp.setIncludeInStudyDuringLoad(lpIN.includeInStudy[i]);
            lp.setLCPsExceedDrawerAllowed(lpIN.lcpsExceedDrawerAllowed[i]); 
            lp.setPathToStudyFile(studyFileName);
            lp.setFamilyKey(lpIN.familyKey[i]); 
            lp.setL1MP(lpIN.l1mp[i]); 
            lp.setMEMP(lpIN.memp[i]); 
            lp.setL2LP(lpIN.l2lp[i]); 
            lp.setL2RP(lpIN.l2rp[i]);  
            lp.setL3P(lpIN.l3p[i]);
            lp.setL4LP(lpIN.l4lp[i]); 
            lp.setL4RP(lpIN.l4rp[i]);
            // zAAP partitions pass their zAAP offload. Every other type passes its zIIP offload,
            // together with the type code.
            lp.setPercentZAAPZIIPOffload((lpIN.type[i] == 3 ?
                                           lpIN.zaapPercentOffload[i] :
                                           lpIN.ziipPercentOffload[i]), 
                                         lpIN.type[i]);
            // A key of zero or less becomes -1, meaning no link. Positive zAAP, zIIP, IFL and ICF
            // keys also set the presence flags that buildConfiguration reads after this method
            // returns.
            if ( lpIN.parentKey[i] > 0 ) {  
                lp.setParentKey(lpIN.parentKey[i]); // key to given partition
            } else {
                lp.setParentKey(-1); // no parent
            }
            if ( lpIN.zaapKey[i] > 0 ) {
                lp.setZAAPKey(lpIN.zaapKey[i]); // key to zAAP partition
                zaapPartitionsPresent = true;
            } else {
                lp.setZAAPKey(-1); // no zAAP defined
            }
            if ( lpIN.ziipKey[i] > 0 ) {
                lp.setZIIPKey(lpIN.ziipKey[i]); // key to zIIP partition
                ziipPartitionsPresent = true;
            } else {
                lp.setZIIPKey(-1); // no zIIP defined
            }
            if ( lpIN.iflKey[i] > 0 ) {
                lp.setIFLKey(lpIN.iflKey[i]); // key to IFL partition
                iflPartitionsPresent = true;
            } else {
                lp.setIFLKey(-1); // no IFL defined
            }
            if ( lpIN.icfKey[i] > 0 ) {
                lp.setICFKey(lpIN.icfKey[i]); // key to ICF partition
                icfPartitionsPresent = true;
            } else {
                lp.setICFKey(-1); // no ICF defined
            }
            // processLPInfo sets -1 when no utilization was given. A given value is stored as a
            // fraction and scaled, so 0.45 becomes 45.
            if ( lpIN.utilization[i] >= 0.0f ) {
                lp.setUtilization(lpIN.utilization[i] * 100.0f);                
            }
            // Both offloads default to 1.0 in processLPInfo, so any other value, such as 0.8,
            // marks the configuration as holding adjusted eligible content.
            if ( lpIN.zaapPercentOffload[i] != 1.0f ||
                 lpIN.ziipPercentOffload[i] != 1.0f ) {
                lpConfig.setAdjustedZAAPZIIPEligibleContent(true);
            }
            // Only a positive absolute cap is copied and validated. Zero or no value turns capping
            // off for the partition.
            if ( lpIN.absCapping[i] > 0.0 ) {
                if ( !targetLPARConfig.supportsABSCapping() ) {
                    absCappingValueNotCopied = true;
                }
                lp.setABSCapping(lpIN.absCapping[i]);
                lp.validateABSCapping();
            } else {
                lp.setABSCappingUsed(false);
            }
            // SMT applies only to zIIP (4) and IFL (1) partitions. An enabled non-negative benefit
            // is copied. An enabled negative benefit needs the user's decision when the target
            // supports SMT, and is dropped with a warning when it does not. A disabled benefit
            // turns SMT off.
            if (lpIN.type[i] == 4 || lpIN.type[i] == 1) {
                if (lpIN.smtBenefit[i] >= 0.0F &&
                    lpIN.smtBenefitEnabled[i] ) {
                    if ( !targetLPARConfig.supportsSMT() ) {
                        smtBenefitValueNotCopied = true;
                    }
                    lp.setSMTBenefitUsed(lpIN.smtBenefitEnabled[i]);
                    if ( lpIN.smtBenefitEnabled[i] ) {
                        lpConfig.setCapacityViewWithSMT(true);
                    }
                    lp.setSMTBenefit(lpIN.smtBenefit[i]);
                    lp.setSMTBenefitMeasured(lpIN.smtBenefitMeasured[i]);
                    smtBenefitFound = true;
                } else if (lpIN.smtBenefit[i] < 0.0F &&
                           lpIN.smtBenefitEnabled[i]) { 
                    if ( targetLPARConfig.supportsSMT() ) {
                        StringBuffer str = new StringBuffer();
                        str.append("<html>");
                        str.append("Partition <b>" + lpIN.name[i]
                                   + "</b> in configuration <b>"
                                   + lpConfig.configurationName() + "</b>"
                                   + " has a measured SMT benefit of <b>"
                                   + lpIN.smtBenefit[i] + "%</b><br>");
                        str.append("Click <b>Yes</b> to continue using the negative SMT benefit value<br>");
                        str.append("Click <b>No</b> to disable SMT for this partition<br>");
                        str.append("</html>");
                        // Yes keeps the negative benefit exactly as a non-negative one would be
                        // kept. No turns SMT off for this partition only.
                        int reply = JOptionPane.showConfirmDialog(fr, 
                                                str.toString(),
                                                "zPCR Load study",
                                                JOptionPane.YES_NO_OPTION,
                                                JOptionPane.WARNING_MESSAGE);   
                        if ( reply == JOptionPane.YES_OPTION ) {
                            if ( !targetLPARConfig.supportsSMT() ) {
                                smtBenefitValueNotCopied = true;
                            }                     
                            lp.setSMTBenefitUsed(lpIN.smtBenefitEnabled[i]);
                            if ( lpIN.smtBenefitEnabled[i] ) {
                                lpConfig.setCapacityViewWithSMT(true);
                            }
                            lp.setSMTBenefit(lpIN.smtBenefit[i]);
                            lp.setSMTBenefitMeasured(lpIN.smtBenefitMeasured[i]);
                            smtBenefitFound = true;
                        }                        
                        else {
                            lp.setSMTBenefitUsed(false);                        
                        }
                    } else {
                        lp.setSMTBenefitUsed(false);                        
                        smtBenefitValueNotCopied = true;
                    }
                } else {
                    lp.setSMTBenefitUsed(false);                
                }  
            } 
            // The boost type is copied only for general purpose or zIIP partitions, and an
            // unsupporting target only adds a warning.
            if ( lpIN.srBoostType[i] > 0 &&
                 (lp.gpPartition() || lp.ziipPartition() )) {
                if ( !targetLPARConfig.supportsSRB() ) {
                    srbValueNotCopied = true;
                }
                lp.setSRBoostType(lpIN.srBoostType[i]);
            }
            // The boost class is copied only when the configuration's own host supports speed
            // boost. Otherwise it is dropped, with no warning.
            if ( lpIN.srBoostClass[i] > 0 && 
                 (lp.gpPartition() || lp.ziipPartition() ) &&
                 lpConfig.lpHost().supportsSRBSpeedBoost() ) {
                lp.setSRBoostClass(lpIN.srBoostClass[i]);
            }
            lpConfig.addAPartition(lp); 
        }        
        // Joins each applicable notice into one dialog, in the order capping, SMT, SRB.
        if ( absCappingValueNotCopied || smtBenefitValueNotCopied || srbValueNotCopied) {
            StringBuffer str = new StringBuffer();
            if ( absCappingValueNotCopied ) {
                str.append("The study file contains Absolute Capping "
                           + "values for at least one partition that "
                           + "can't be\ncopied to the target "
                           + "configuration since the LPAR host doesn't "
                           + "support Absolute Capping.\n\n");
            }
            if ( smtBenefitValueNotCopied ) {
                str.append("The study file contains SMT Benefit "
                           + "values for at least one partition that "
                           + "can't be\ncopied to the target "
                           + "configuration since the LPAR host doesn't "
                           + "support SMT.\n\n");                
            }
            if ( srbValueNotCopied ) {
                str.append("The study file contains System Recovery Boost "
                           + "values for at least one partition that\n"
                           + "can't be copied to the target "
                           + "configuration since the LPAR host doesn't "
                           + "support SRB.\n\n");                
            }
            displayErrorMessage(str.toString());                    

        }
    }
    
    /**
     * Fills slot index of lpIN from the partition section just closed. The cache fields and
     * utilization start at -1, meaning not given, and both offloads start at 1.0. These defaults
     * survive whenever the tag is missing or cannot be parsed. SCP and workload renames are
     * recorded in an SCPWorkloadConversion, which is kept only when it reports a conversion.
     */
    private void processLPInfo(int type, int index) {
        lpIN.l1mp[index] = -1.0f; 
        lpIN.l2lp[index] = -1.0f; 
        lpIN.l2rp[index] = -1.0f; 
        lpIN.memp[index] = -1.0f;
        lpIN.l3p[index] = -1.0f;  
        lpIN.l4lp[index] = -1.0f; 
        lpIN.l4rp[index] = -1.0f; 
        lpIN.utilization[index] = -1.0f;
        lpIN.zaapPercentOffload[index] = 1.0f;
        lpIN.ziipPercentOffload[index] = 1.0f;
        SCPWorkloadConversion swc = new SCPWorkloadConversion();
        for (int i = 0; i < entries + 1; i++) {
            lpIN.type[index] = type; 
            swc.setPartitionType(lpIN.type[index]);
            if (elements[i].equals("Name")) {
                StringBuffer str = new StringBuffer();
                // The name is every piece gathered in names for this section, joined in order, so
                // split text or a LongName ends up in one string.
                for (Iterator<String> l = names.iterator(); l.hasNext(); ) {
                    str.append(l.next());
                }
                lpIN.name[index] = str.toString(); 
                swc.setPartitionName(lpIN.name[index]);
            } else if (elements[i].equals("SCP")) {
                swc.setOldSCPName(values[i]);
                // The SCP name is corrected first and then translated from its old form. If the
                // result is "OS/390", the whole study is marked unsupported.
                lpIN.scp[index] = correctSCPName(values[i]);
                lpIN.scp[index] = LPSCP.translateOldSCPName(lpIN.scp[index]);
                if ( lpIN.scp[index].equals("OS/390") ) {
                    unsupportedStudy = true;
                }
                swc.setNewSCPName(lpIN.scp[index]);
            } else if (elements[i].equals("Workload")) {
                String shortName = values[i];
                swc.setOldWorkloadName(shortName);
                lpIN.workloadName[index] = LPWKLD.translateOldWorkloadName(values[i]); 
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
            } else if (elements[i].equals("zAAPKey") && 
                       type == 0) {
                lpIN.zaapKey[index] = Integer.parseInt(values[i]);
            } else if (elements[i].equals("zIIPKey") && 
                       type == 0) {
                lpIN.ziipKey[index] = Integer.parseInt(values[i]);
            } else if (elements[i].equals("IFLKey") && 
                       type == 0) {
                lpIN.iflKey[index] = Integer.parseInt(values[i]);
            } else if (elements[i].equals("ICFKey") && 
                       type == 0) {
                lpIN.icfKey[index] = Integer.parseInt(values[i]);
            } else if (elements[i].equals("Key") && 
                       type == 0) {
                lpIN.zaapKey[index] = Integer.parseInt(values[i]);
            } else if (elements[i].equals("Key") && 
                       (type == 3 ||
                        type == 4 || 
                        type == 1 ||
                        type == 2)) {
                lpIN.parentKey[index] = Integer.parseInt(values[i]);
            } else if (elements[i].equals("Include")) { 
                lpIN.includeInStudy[index] = 
                    Boolean.valueOf(values[i]).booleanValue();       
            } else if (elements[i].equals("LCPsExceedDrawerAllowed")) { 
                lpIN.lcpsExceedDrawerAllowed[index] = 
                    Boolean.valueOf(values[i]).booleanValue();       
            } else if (elements[i].equals("SRBoostType") && 
                       (type == 0 || type == 4 )) { 
                // A bad boost type is only printed, and the slot keeps the value it already held.
                try {
                    lpIN.srBoostType[index] = CInteger.toInteger(values[i].trim());
                } catch (ParseException pe) {
                    System.out.println("An invalid SRBoostType value: " +
                                       values[i]);
                } catch (NumberFormatException ex) {
                    System.out.println("An invalid SRBoostType value: " +
                                       values[i]);
                }                         
            } else if (elements[i].equals("SRBoostClass") && 
                       (type == 0 || type == 4 )) { 
                try {
                    lpIN.srBoostClass[index] = CInteger.toInteger(values[i].trim());
                } catch (ParseException pe) {
                    System.out.println("An invalid SRBoostClass value: " +
                                       values[i]);
                } catch (NumberFormatException ex) {
                    System.out.println("An invalid SRBoostClass value: " +
                                       values[i]);
                }                                
            } else if (elements[i].equals("Utilization")) { 
                // Unlike the cache fields, a bad Utilization value is not caught here.
                lpIN.utilization[index] = Float.parseFloat(values[i]);
            } else if (elements[i].equals("L1MP")) {
                try {
                    lpIN.l1mp[index] = Float.parseFloat(values[i]); 
                } catch (Exception ex) {
                    lpIN.l1mp[index] = -1.0f;
                }
            } else if (elements[i].equals("L2LP")) {
                try {
                    lpIN.l2lp[index] = Float.parseFloat(values[i]); 
                } catch (Exception ex) {
                    lpIN.l2lp[index] = -1.0f;
                }
            } else if (elements[i].equals("L2RP")) {
                try {
                    lpIN.l2rp[index] = Float.parseFloat(values[i]); 
                } catch (Exception ex) {
                    lpIN.l2rp[index] = -1.0f;
                }
            } else if (elements[i].equals("MEMP")) {
                try {
                    lpIN.memp[index] = Float.parseFloat(values[i]);
                } catch (Exception ex) {
                    lpIN.memp[index] = -1.0f;
                }
            } else if (elements[i].equals("L3P")) {
                try {
                    lpIN.l3p[index] = Float.parseFloat(values[i]);  
                } catch (Exception ex) {
                    lpIN.l3p[index] = -1.0f;
                }
            } else if (elements[i].equals("L4LP")) {
                try {
                    lpIN.l4lp[index] = Float.parseFloat(values[i]); 
                } catch (Exception ex) {
                    lpIN.l4lp[index] = -1.0f;
                }
            } else if (elements[i].equals("L4RP")) {
                try {
                    lpIN.l4rp[index] = Float.parseFloat(values[i]);
                } catch (Exception ex) {
                    lpIN.l4rp[index] = -1.0f;
                }
            } else if (elements[i].equals("zAAPLoading")) { 
                try {
                    lpIN.zaapPercentOffload[index] = Float.parseFloat(values[i]);
                } catch (Exception ex) {
                    lpIN.zaapPercentOffload[index] = 1.0f;
                }
            } else if (elements[i].equals("zIIPLoading")) { 
                try {
                    lpIN.ziipPercentOffload[index] = Float.parseFloat(values[i]);
                } catch (Exception ex) {
                    lpIN.ziipPercentOffload[index] = 1.0f;
                }
            } else if (elements[i].equals("FamilyKey")) { 
                lpIN.familyKey[index] = FamilyKeys.translateOldFamilyKey(values[i]);
            } else if (elements[i].equals("CPUMFFamilyKey")) { 
                lpIN.familyKey[index] = values[i];
            } else if (elements[i].equals("AbsCap")) { // per partition
                try {
                    // Parsed in the study's locale. A failure is printed and leaves the earlier
                    // value in place.
                    lpIN.absCapping[index] = CFloat.toFloat(values[i].trim(),locale);
                } catch (ParseException pe) {
                    System.out.println("An invalid Absolute Capping value: " +
                                       values[i]);
                } catch (NumberFormatException ex) {
                    System.out.println("An invalid Absolute Capping value: " +
                                       values[i]);
                }                                         
            } else if (elements[i].equals("SMT") && 
                       (type == 4 || type == 1)) { 
                try {
                    // The SMT benefit can be negative. buildLPARDetail treats a negative value
                    // separately.
                    lpIN.smtBenefit[index] = CFloat.toFloat(values[i].trim(),locale);
                } catch (ParseException pe) {
                    System.out.println("An invalid SMT value: " +
                                       values[i]);
                } catch (NumberFormatException ex) {
                    System.out.println("An invalid SMT value: " +
                                       values[i]);
                }                         
            } else if (elements[i].equals("SMTMeasured") && 
                       (type == 4 || type == 1)) { 
                lpIN.smtBenefitMeasured[index] = 
                    Boolean.valueOf(values[i]).booleanValue();       
            } else if (elements[i].equals("SMTEnabled") && 
                       (type == 4 || type == 1)) { 
                lpIN.smtBenefitEnabled[index] = 
                    Boolean.valueOf(values[i]).booleanValue();       
            } 
       }
        if (swc.converted()) {
            partitions.add(swc);
        }
        // Runs after every field of the slot has been read.
        migrateDetailedLPARDefinition(index);
    }
    
    /**
     * Only slot 0 is checked, because the version is the first child of the section. The first
     * character gives the major version and the first three give the full one. For example,
     * "4.2.1" gives 4 and 4.2, so zpcrVersion41 is true, and it is unsupported only if 4 <
     * zpcrVersionSupported. A value shorter than three characters throws.
     */
    private void getZPCRVersion() {
        for (int i = 0; i < 1; i++) {
            if (elements[i].equals("Version")) {
                studyVersion = values[i].trim();
                
                int version = Integer.parseInt(values[i].substring(0, 1));              
                float fullVersion = Float.parseFloat(values[i].substring(0, 3));          
                zpcrVersion41 = fullVersion >= 4.1 ? true : false;
                unsupportedZPCRVersion = version < zpcrVersionSupported ? true : false;
                zpcrVersionPresent = true;
            }
        }
    }
            
    /**
     * Clears every slot in values, not just those up to entries, so setValue's null check starts
     * fresh in each section.
     */
    private void resetValues() { 
        for (int i = 0; i < values.length; i++) {
            values[i] = null;
        }
    }
 
    /**
     * Changes every comma to a dot, so "0,85" becomes "0.85".
     */
    private String correctSF(String sf) {
        return sf.replaceAll(",", "."); 
    }

    /**
     * Creates the XMLParser with this object as its handler. Any failure shows a dialog and
     * returns false.
     */
    private boolean parseFile(String fileName) {

        boolean rc = true;
        try {
            xml =  new XMLParser(this, fileName);  
        } catch (Exception e) {
            JOptionPane.showMessageDialog(fr,
          fileName + " either not found or must not contain special characters, "
          + "file not loaded.", 
          "Load migration study", 
          JOptionPane.WARNING_MESSAGE);
          System.out.println("SNO - load study failed");
          e.printStackTrace();
          rc = false;  
        }
        return rc;
    }

    /**
     * Shows a warning dialog on fr titled "Load migration study". It is used both for load
     * failures and for informational notes.
     */
    private void displayErrorMessage(String message) {
        
        JOptionPane.showMessageDialog(fr, message, "Load migration study", JOptionPane.WARNING_MESSAGE);
    }
}
