/*
 * Reads a saved multi-configuration study file through a callback parser and rebuilds each saved
 * partition configuration into the current study. The parser calls startElement, setValue and
 * endElement in turn. startElement opens a section or records a nested element name. setValue
 * gathers that element's text into the parallel elements and values arrays. endElement hands a
 * finished section to a process method, which fills the current input record lpIN and saves it,
 * starting a fresh record, at configuration boundaries. After parsing, loadStudy checks the
 * version and support flags and builds one LPARConfig per saved record from index 1 on. It then
 * restores the reference processors from record 0 and reports problems in warning dialogs. Because
 * lpIN, the section arrays and the status flags are shared across these callbacks, the order of
 * elements in the file decides the result.
 */
package com.ibm.cpstools.zpcr.loadsave;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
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

/** Loads advanced mode studies saved using the save study utility.
 *  The configurations in the file are restored including the partitions
 *  of each configuration.
 */
public class LoadAdvancedModeStudy extends LoadStudy {

     /**
      * Returns a fixed notice text with blank lines on both sides.
      */
     static String copyright() {
        return "\n\n(C) Copyright Example Systems Ltd. 2002, 2025.\n\n";
    }

    /**
     * Configuration to load into when the protected constructor is used. When it is null,
     * loadStudy first discards the study with newStudy and later checks unsupported partitions
     * across all configurations.
     */
    private LPARConfig lpConfig;

    /**
     * Set when a built configuration fails verification. It stays set for the rest of the load,
     * suppresses the version-difference notices in loadStudy and keeps later configurations marked
     * as changed.
     */
    private boolean error;

    /**
     * Count read from the Defined element of ConfigurationsDefined. It is passed to the support
     * check and shown in the too-many-configurations message.
     */
    private int configurationsDefined;

    /**
     * Stays true until a Host section closes. While it is true no configuration is built, yet a
     * file that passes every support check is still marked loaded.
     */
    private boolean tableChangeOnly = true;

    /**
     * Counts ConfigurationInformation sections, so the first configuration is 1. It stamps each
     * SCP/workload conversion record with the configuration it came from.
     */
    private int configNum = 0;

    /**
     * Loads the named file at once, before the constructor returns, between the loading and done
     * indicators, so the caller gets back an object whose work is already finished.
     */
    public LoadAdvancedModeStudy (Study study,
                          JFrame fr,
                          String fileName) {

        super(study, fr, fileName);

        indicateLoadingStudy();

        loadStudy(fileName);

        indicateLoadDone();
    }

    /**
     * Variant that keeps a target configuration. loadStudy then skips newStudy, and the
     * unsupported-partition pass at the end is limited to that configuration.
     */
    protected LoadAdvancedModeStudy(Study study,
                          LPARConfig lpConfig,
                          JFrame fr,
                          String fileName) {

        super(study, fr, fileName);

        // Must be assigned before loadStudy runs, because loadStudy reads it to decide whether to
        // clear the study.
        this.lpConfig = lpConfig;

        indicateLoadingStudy();

        loadStudy(fileName);

        indicateLoadDone();
    }

    /**
     * Parses the file, builds configurations only when every support flag allows it, then reports
     * in a fixed order: version problems, corrupt content, retired SCP content. Each rejecting
     * branch resets to a new study and clears the filename. An exception thrown at any step lands
     * in the catch, which resets the study the same way.
     */
    protected void loadStudy(String fileName) {

        try {

            // parseFile only creates the parser. When that fails, its own dialog has already been
            // shown and nothing below runs.
            if (parseFile(fileName)) {

              // With no target configuration, the current study is thrown away before the file's
              // contents are read into it.
              if(lpConfig == null)
              study.newStudy();
              // The in-progress flag stays set through parsing and building and is cleared again
              // further down once building is over.
              study.setLoadInProgress(true);
              lpConfigurations.setAdvancedMode(true);


             // Drives the element callbacks over the whole file. Every flag tested below, such as
             // advancedModeStudy, unsupportedStudyFileVersion and tableChangeOnly, gets its value
             // during this call.
             xml.parseStudyFile();

             // Building needs an accepted file version, a configuration count the study can take,
             // a ConfigurationsDefined section that set advancedModeStudy, and at least one closed
             // Host section.
             if (!unsupportedStudyFileVersion &&
                   !unsupportedAdvancedModeStudy &&
                    advancedModeStudy &&
                    !tableChangeOnly)
                buildConfigurations();

                // The filename and loaded state are set regardless of the checks; the rejecting
                // branches below undo them.
                sf.setStudyFilename(fileName);

                study.setLoadInProgress(false);
                study.setStudyLoaded(true);

                // Only the first matching branch runs, so a file rejected for its file version
                // never reaches the migration notices.
                if (unsupportedStudyFileVersion) {
                    StringBuffer str = new StringBuffer();
                    str.append("This study file was created using a version of IBM zPCR ");
                    str.append("that is no longer supported. ");
                    str.append("File not loaded.\n");
                    str.append("You are using IBM zPCR Version ");
                    str.append(Study.getZPCRVersion() + " and ");
                    str.append("IBM zPCR Version ");
                    str.append(sf.getStudyVersion());
                    str.append(" was used to create this study file.\n");
                    displayErrorMessage(str.toString());
                    study.newStudy();
                    study.setStudyLoaded(false);
                    sf.clearStudyFilename();
                }
                else if (unsupportedZPCRVersion) {
                    StringBuffer str = new StringBuffer();
                    str.append("This study file was created using a version of IBM zPCR ");
                    str.append("that is no longer supported. ");
                    str.append("File not loaded.\n");
                    str.append("You are using IBM zPCR Version ");
                    str.append(Study.getZPCRVersion() + " and ");
                    str.append("IBM zPCR Version ");
                    str.append(sf.getStudyVersion());
                    str.append(" was used to create this study file.\n");
                    displayErrorMessage(str.toString());
                    study.newStudy();
                    study.setStudyLoaded(false);
                    sf.clearStudyFilename();
                }
                else if (unsupportedAdvancedModeStudy) {
                    formatUnsupportedAdvancedModeStudyMessage();
                    study.setStudyLoaded(false);
                    sf.clearStudyFilename();
                }
                else if (!migrateRefCPUSF &&
                         zpcrVersionPresent && zpcrVersion6 &&
                         !Study.getZPCRVersion().equals(sf.getStudyVersion()) &&
                         !error) {
                    StringBuffer str = new StringBuffer();
                    str.append("The study file being loaded was created "
                               + "with IBM zPCR Version ");
                    str.append(sf.getStudyVersion());
                    str.append("You are currently using IBM zPCR Version ");
                    str.append(Study.getZPCRVersion() + ".\n");
                    str.append("The naming convention for SCPs and workloads has changed,");
                    str.append("SCP/workload assignments for partitions will be "
                                        + "translated to the new names.");
                    str.append("A window showing the SCP/workload translations for each " +
                            "partition will be displayed");
                    displayErrorMessage(str.toString());
                }
                else if (zpcrVersionPresent && !zpcrVersion6 &&
                        !Study.getZPCRVersion().equals(sf.getStudyVersion()) && !error){
                      StringBuffer str = new StringBuffer();
                      str.append("You are using IBM zPCR Version ");
                      str.append(Study.getZPCRVersion() + ".\n");
                      str.append("IBM zPCR Version ");
                      str.append(sf.getStudyVersion());
                      str.append(" was used to create this study file, which should load OK.\n");
                      if (migrateRefCPU)
                          str.append(migrationMessages[0]);
                      if (unsupportedUserMix)
                          str.append(migrationMessages[5]);
                      str.append("In some cases inputs may get reset in order to make the study file ");
                      str.append("Version " + Study.getZPCRVersion()+ " compatible.\n");
                      str.append("IBM zPCR Version ");
                      str.append(Study.getZPCRVersion());
                      str.append(" capacity results may vary slightly from Version ");
                      str.append(sf.getStudyVersion());
                      str.append(" due to algorithm/data changes.");
                      // Files saved before 9.6.8 (zpcrVersion968 false) that contain measurement
                      // data get a warning. It lists each configuration as "name: source" on its
                      // own line.
                      if (cpumfDataPresent && !zpcrVersion968) {
                          str.append("\n\nWARNING: This study file contains incorrect CPU MF data used for LSPR workload selection.\n");
                          str.append("LPAR configuration(s) with CPU MF data used for LSPR workload selection must be re-built from EDF(s):\n");
                          String[][] namesAndSources = lpConfigurations.getLPARConfigNamesAndSources();
                          if(namesAndSources.length > 0) {
                              for (int i = 0; i < namesAndSources.length; i++) {
                                  String[] configInfo = namesAndSources[i];
                                  str.append(configInfo[0] + ": " + configInfo[1] + "\n");
                              }
                          }
                      }
                      displayErrorMessage(str.toString());
                  }

                // corruptStudy is raised by the partition detail updates in buildConfiguration.
                // The study path keeps the file's folder, dropping everything from the last
                // separator on, e.g. "/studies/a.xml" gives "/studies".
                if (corruptStudy) {
                    study.newStudy();
                    study.setStudyLoaded(false);
                    sf.setStudyPath(fileName.substring(0, fileName.lastIndexOf(File.separator)));
                    sf.clearStudyFilename();
                }

                // unsupportedStudy is set when a partition's SCP translates to the retired name.
                // verifyHost clears it for each configuration built, so this branch fires only
                // when no configuration was built.
                if (unsupportedStudy) {
                    StringBuffer str = new StringBuffer();
                    str.append("This study file was created using the \"Legacy\" data and is ");
                    str.append("no longer supported by IBM zPCR. File not loaded.\n");
                    displayErrorMessage(str.toString());
                    study.newStudy();
                    study.setStudyLoaded(false);
                    sf.clearStudyFilename();
                }

                // Without a Host element nothing was built, but an accepted study is still marked loaded.
                if (tableChangeOnly && !unsupportedStudyFileVersion && !unsupportedZPCRVersion &&
                        !unsupportedAdvancedModeStudy && !unsupportedStudy) {
                	study.setLoadInProgress(false);
				    study.setStudyLoaded(true);
                }

                // Reference processors are restored only for a loaded study. The changed flag is
                // cleared afterwards so the restore does not leave the study marked as edited.
                if (study.isLoaded()) {
                    updateSIReferenceProcessor();
                    study.setStudyChanged(false);
                }

                // -----------------------------------------------------------------------------
                // After all partitions have been processed, check for partitions that were
                // converted to a different SCP/workload and display them on a conversion window
                // -----------------------------------------------------------------------------
                if (partitions.size() > 0)
                    new SCPWorkloadConversionWindow(study, partitions, zPCRVersion, fr);

                // -----------------------------------------------------------------------------
                // Uncheck partitions that are not supported
                // -----------------------------------------------------------------------------
                if (lpConfig != null) {
                	lpConfig.uncheckUnsupportedPartitions();
                } else {
                	lpConfigurations.uncheckAnyUnsupportedPartitions();
                }

                // -----------------------------------------------------------------------------
                // Check the loaded configurations for the z/VM Linux small engine fix
                // -----------------------------------------------------------------------------
                checkZVMLinuxSmallEngineFix(lpConfigurations);
            }
        }
        catch (Exception e) {
            // Any exception from parsing, building or reporting ends here. The user gets a generic
            // dialog, the stack trace goes to the console, and the study is reset to empty and not
            // loaded.
            JOptionPane.showMessageDialog(fr,
                    fileName + " internal error, file not loaded.",
                    "Load study",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("SNO - load study failed");
            e.printStackTrace();

            study.newStudy();
            study.setStudyLoaded(false);
            sf.clearStudyFilename();
        }
    }

    /**
     * An element that arrives while no section is open, other than the root zPCR element, opens a
     * section and clears the per-section state. Elements inside an open section are appended to
     * elements at the next index, and text capture is switched back on for them.
     */
    public void startElement (String name) {

        if (section == null && !(name.equals("zPCR"))) {
            section = name;
            // -1 means the section has no nested element yet, so setValue stores nothing for the
            // section element's own text.
            entries = -1;
            names.clear();
            resetValues();
            processorName.clear();
        }
        else {
            // The first nested element takes index 0, the next index 1, and so on; values uses the
            // same index.
            entries++;
            elements[entries] = name;
            validValue = true;
        }
    }

    /**
     * Names that end a section run their process method over the collected elements and values,
     * then set section to null so the next startElement opens a new one. Names of nested elements
     * fall to the final else, which stops text capture until the next element starts. That keeps
     * whitespace after a closing tag from being appended to the last value.
     */
    public void endElement (String name) {

        // This test stands alone rather than heading the chain below, so the chain is still
        // evaluated for this name.
        if (name.equals("zPCRVersion")) {
            getZPCRVersion();
            section = null;
        }

        if (name.equals("StudyFileVersion")) {
            getStudyFileVersion();
            section = null;
        }

        else if (name.equals("Locale")) {
            getLocale();
            section = null;
        }

        else if (name.equals("zCP3000Version")) {
            section = null;
        }

        else if (name.equals("ConfigurationsDefined")) {
            processConfigurationsDefined();
            section = null;
        }

        else if (name.equals("ConfigurationDefinition")) {
            // A ConfigurationDefinition closes one configuration: the filled lpIN is saved to the
            // record list and a fresh record takes its place for the next configuration.
            saveLPARInput(lpIN);
            lpIN = getNextLPInput();
            section = null;
        }

        else if (name.equals("ConfigurationInformation")) {
            processConfigurationInformation();
            section = null;
        }

        else if (name.equals("RefCPU")) {
            processSIReferenceProcessor(lpIN);
            section = null;
        }

        else if (name.equals("MIRefCPU")) {
            section = null;
        }

        else if (name.equals("SelectedFamilies")) {
            processSelectedFamilies();
            section = null;
        }

        else if (name.equals("Favorites")) {
            processFavorites();
            section = null;
        }

        else if (name.equals("Host")) {
            processHost(lpIN);
            // A host definition means more than the table changed
            tableChangeOnly = false;
            section = null;
        }

        else if (name.equals("SoftwareModel")) {
            processSoftwareModel();
            section = null;
        }

        else if (name.equals("GeneralPurpose")) {
            // Each processor-pool section adds one partition. It fills slot lpIN.partitions with
            // type 0 for general purpose, 1 IFL, 2 ICF, 3 zAAP or 4 zIIP, then moves the count on,
            // so the third partition section of a configuration fills slot 2.
            processLPInfo(0, lpIN.partitions);
            section = null;
            lpIN.partitions = lpIN.partitions + 1;
        }

        else if (name.equals("zAAP")) {
            processLPInfo(3, lpIN.partitions);
            section = null;
            lpIN.partitions = lpIN.partitions + 1;
        }

        else if (name.equals("zIIP")) {
            processLPInfo(4, lpIN.partitions);
            section = null;
            lpIN.partitions = lpIN.partitions + 1;
        }

        else if (name.equals("IFL") || name.equals("ICF")) {
            // Only IFL or ICF enter this branch, so the final 1 of the nested choice is never
            // reached.
            processLPInfo(name.equals("IFL") ? 1 :
                          name.equals("ICF") ? 2 : 1, lpIN.partitions);
            section = null;
            lpIN.partitions = lpIN.partitions + 1;
        }

        else if (unsupportedStudyFileVersion && name.equals("UserMix")) {
            // A user mix section is skipped whatever the file version; both UserMix branches only
            // close the section.
            section = null;
        }

        else if (name.equals("UserMix")) {
            section = null;
        }

        else if (name.equals("CustomerName") || name.equals("StudyID")) {
            studyID();
            section = null;
        }

        else if (name.equals("<!--")) {
            // A section named "<!--" is closed like any other and ignored.
            section = null;
        }

        else
            validValue = false;
    }

    /**
     * Text for one element may arrive in several chunks, so each chunk is appended to the value at
     * the current index rather than replacing it, e.g. "PAR" then "T1" gives "PART1". Nothing is
     * stored for a section's own text or after a nested element has closed.
     */
    public void setValue (char[] value, int start, int len) {

        StringBuffer str = new StringBuffer();

        if (entries >= 0 && validValue) {

            for (int i = start; i < start + len; i++) {
                str.append(value[i]);
            }

            // Because of how the || operators group, LongName and ScalingMetric text is collected
            // into names in any section or none. Name text is collected only inside an open
            // section other than RefCPU, MIRefCPU and Host. Each chunk is added separately, and
            // processLPInfo joins them.
            if ((section != null
                    && !(section.equals("RefCPU") ||
                            section.equals("MIRefCPU") ||
                            section.equals("Host"))
                    && elements[entries].equals("Name")) ||
                     elements[entries].equals("LongName") ||
                     elements[entries].equals("ScalingMetric")) {
                names.add(str.toString());
            }

            else if (section != null && elements[entries].equals("ProcessorName")) {
                processorName.add(str.toString());
            }

            if (values[entries] == null) {
                values[entries] = str.toString();
            }
            else {
                StringBuffer newStr = new StringBuffer();
                newStr.append(values[entries]);
                newStr.append(str.toString());
                str.setLength(0);
                values[entries] = newStr.toString();
            }
        }
    }

    /**
     * Reads the Defined count, flags the file as advanced mode and asks lpConfigurations whether
     * that many configurations can be added. It then saves the current record and starts a fresh
     * one. buildConfigurations starts at index 1 and updateSIReferenceProcessor reads index 0.
     */
    private void processConfigurationsDefined() {
        for (int i = 0; i <= entries; i++) {
            if (elements[i].equals("Defined")) {
                configurationsDefined = Integer.parseInt(values[i]);
                unsupportedAdvancedModeStudy = !(lpConfigurations.configurationSupported(configurationsDefined));
                advancedModeStudy = true;
                saveLPARInput(lpIN);
                lpIN = getNextLPInput();
            }
        }
    }

    /**
     * Copies the name, description, source and changed flag into the current record; elements that
     * are missing leave the record's defaults. ConfigChanged later decides whether the built
     * configuration is marked unchanged.
     */
    private void processConfigurationInformation() {

        configNum++;

        for (int i = 0; i <= entries; i++) {
            if (elements[i].equals("Name")) {
                lpIN.configurationName = values[i];
            }
            else if (elements[i].equals("Description")) {
                lpIN.configurationDescription  = values[i];
            }
            else if (elements[i].equals("Source")) {
                lpIN.configurationSource  = values[i];
            }
            else if (elements[i].equals("ConfigChanged")) {
                // Boolean.valueOf gives true only for "true" in any letter case; any other text
                // gives false.
                lpIN.configurationChanged  = Boolean.valueOf(values[i]);
            }
        }
    }

    /** saves the software model name
     */
    private void processSoftwareModel() {

        // Only the Name element is used, trimmed of surrounding whitespace.
        for (int i = 0; i <= entries; i++) {

            if (elements[i].equals("Name")) {
                lpIN.softwareProcessor = (values[i].trim());
            }
        }
    }

    /**
     * Fills slot index of the current record from one partition section, handling elements in file
     * order. Values that cannot be parsed are either recorded in lparErrors and stored as -1,
     * printed, or silently defaulted, depending on the field. A conversion record is kept only
     * when a name changed. Partitions from saved study files then go through migration and
     * workload validation.
     */
    private void processLPInfo(int type, int index) {

        // -1 marks a value absent from the file; buildLPARDetail skips utilization when it is
        // negative.
        lpIN.l1mp[index] = -1.0f;
        lpIN.l2lp[index] = -1.0f;
        lpIN.l2rp[index] = -1.0f;
        lpIN.memp[index] = -1.0f;
        lpIN.l3p[index] = -1.0f;
        lpIN.l4lp[index] = -1.0f;
        lpIN.l4rp[index] = -1.0f;
        lpIN.utilization[index] = -1.0f;
        // 1.0 stands for full offload. buildLPARDetail flags adjusted eligible content only when
        // either offload differs from 1.0.
        lpIN.zaapPercentOffload[index] = 1.0f;
        lpIN.ziipPercentOffload[index] = 1.0f;

        SCPWorkloadConversion swc = new SCPWorkloadConversion();

        for (int i = 0; i <= entries; i++) {

            // Set inside the loop, so a section with no nested elements leaves this slot's type as
            // it was.
            lpIN.type[index] = type;

            swc.setConfigNumber(configNum);
            swc.setPartitionType(lpIN.type[index]);

            // The partition name is the concatenation of every string in names, not values[i], so
            // text split into chunks is rejoined. LongName and ScalingMetric text collected in
            // this section is joined in too.
            if (elements[i].equals("Name")) {
                StringBuffer str = new StringBuffer();
                Iterator<String> l = names.iterator();
                while (l.hasNext()) {
                    str.append(l.next());
                }
                lpIN.name[index] = str.toString();
                swc.setPartitionName(lpIN.name[index]);
            }
            else if (elements[i].equals("SCP")) {
                swc.setOldSCPName(values[i]);
                // The saved SCP name is corrected, then mapped from the old naming to the current
                // one; the names before and after go to the conversion record.
                lpIN.scp[index] = correctSCPName(values[i]);
                lpIN.scp[index] = LPSCP.translateOldSCPName(lpIN.scp[index]);
                // OS/390 is no longer supported
                if (lpIN.scp[index].equals("OS/390")) {
                    unsupportedStudy = true;
                }
                swc.setNewSCPName(lpIN.scp[index]);
            }
            else if (elements[i].equals("Workload")) {
                String shortName = values[i];
                swc.setOldWorkloadName(shortName);
            	// if this is a user mix, flag it as unsupported
            	if (shortName.startsWith("U") && shortName.indexOf("Mix") >= 0) {
                    shortName = "unknown";
                    unsupportedUserMix = true;
		        }
                lpIN.workloadName[index] = LPWKLD.translateOldWorkloadName(shortName);
                swc.setNewWorkloadName(lpIN.workloadName[index]);
            }
            else if (elements[i].equals("Type")) {
                // Only "DED" gives mode 0; any other text gives mode 1.
                if (values[i].equals("DED"))
                   lpIN.lpMode[index] = 0;
                else
                    lpIN.lpMode[index] = 1;
            }
            else if (elements[i].equals("LCPs")) {
                try {
                    lpIN.numberOfLCPs[index] = Integer.parseInt(values[i]);
                }
                catch (Exception ex) {
                    // The error is keyed by partition name and field, e.g. "LP01:LCPs", and the -1
                    // is passed on to setNumberOfLCPs later.
                    buildPartitionError("LCPs", values[i], index);
                     lpIN.numberOfLCPs[index] = -1;
                }
            }
            else if (elements[i].equals("Unparked")) {
                try {
                    lpIN.unparked[index] = Integer.parseInt(values[i]);
                }
                catch (Exception ex) {
                    // The label recorded for this field is "Parked", not the element name.
                    buildPartitionError("Parked", values[i], index);
                    lpIN.unparked[index] = -1;
                }
            }
            else if (elements[i].equals("EstParked")) {
                try {
                    lpIN.estimatedParkedCPs[index] = Boolean.valueOf(values[i]);
                }
                catch (Exception ex) {
                    buildPartitionError("EstParked", values[i], index);
                    lpIN.estimatedParkedCPs[index] = false;
                }
            }
            else if (elements[i].equals("Weight")) {
                try {
                    lpIN.weight[index] = Integer.parseInt(values[i]);
                }
                catch (Exception ex) {
                    buildPartitionError("Weight", values[i], index);
                    lpIN.weight[index] = -1;
                }
            }
            else if (elements[i].equals("Cap")) {
                lpIN.capping[index] = Boolean.valueOf(values[i]);
            }
            else if (elements[i].equals("zAAPKey") && type == 0) {
                lpIN.zaapKey[index] = Integer.parseInt(values[i]);
            }
            else if (elements[i].equals("zIIPKey") && type == 0) {
                lpIN.ziipKey[index] = Integer.parseInt(values[i]);
            }
            else if (elements[i].equals("IFLKey") && type == 0) {
                lpIN.iflKey[index] = Integer.parseInt(values[i]);
            }
            else if (elements[i].equals("ICFKey") && type == 0) {
                lpIN.icfKey[index] = Integer.parseInt(values[i]);
            }
            else if (elements[i].equals("Key") && type == 0) {
                // In a general-purpose section the plain Key element is read as the zAAP key.
                lpIN.zaapKey[index] = Integer.parseInt(values[i]);
            }
            else if (elements[i].equals("Key") &&
                     (type == 3 || type == 4 || type == 1 || type == 2)) {
                // In every other partition type, Key is stored as the parent key.
                lpIN.parentKey[index] = Integer.parseInt(values[i]);
            }
            else if (elements[i].equals("AbsCap")) {
                try {
                    // Parsed using the study file's locale. A bad value is only printed and leaves
                    // the slot unchanged.
                    lpIN.absCapping[index] = CFloat.toFloat(values[i].trim(), locale);
                }
                catch (ParseException pe) {
                    System.out.println("An invalid Absolute Capping value: " + values[i]);
                }
                catch (NumberFormatException ex) {
                    System.out.println("An invalid Absolute Capping value: " + values[i]);
                }
            }
            else if (elements[i].equals("SMT") && (type == 4 || type == 1)) {
                try {
                    lpIN.smtBenefit[index] = CFloat.toFloat(values[i].trim(), locale);
                }
                catch (ParseException pe) {
                    System.out.println("An invalid SMT value: " + values[i]);
                }
                catch (NumberFormatException ex) {
                    System.out.println("An invalid SMT value: " + values[i]);
                }
            }
            else if (elements[i].equals("SMTMeasured") && (type == 4 || type == 1)) {
                lpIN.smtBenefitMeasured[index] = Boolean.valueOf(values[i]);
            }
            else if (elements[i].equals("SMTEnabled") && (type == 4 || type == 1)) {
                lpIN.smtBenefitEnabled[index] = Boolean.valueOf(values[i]);
            }
            else if (elements[i].equals("Include")) {
                // A weight above 999 forces exclusion, e.g. 1000 excludes the partition whatever
                // Include says. This holds only when Weight comes before Include in the section,
                // since elements are handled in file order.
                lpIN.includeInStudy[index] = lpIN.weight[index] > 999 ? false :
                        Boolean.valueOf(values[i]).booleanValue();
            }
            else if (elements[i].equals("LCPsExceedDrawerAllowed")) {
                lpIN.lcpsExceedDrawerAllowed[index] = Boolean.valueOf(values[i]);
            }
            else if (elements[i].equals("SRBoostType") && (type == 0 || type == 4)) {
                try {
                    lpIN.srBoostType[index] = CInteger.toInteger(values[i].trim());
                }
                catch (ParseException pe) {
                    System.out.println("An invalid SRBoostType value: " + values[i]);
                }
                catch (NumberFormatException ex) {
                    System.out.println("An invalid SRBoostType value: " + values[i]);
                }
            }
            else if (elements[i].equals("SRBoostClass") && (type == 0 || type == 4)) {
                try {
                    lpIN.srBoostClass[index] = CInteger.toInteger(values[i].trim());
                }
                catch (ParseException pe) {
                    System.out.println("An invalid SRBoostClass value: " + values[i]);
                }
                catch (NumberFormatException ex) {
                    System.out.println("An invalid SRBoostClass value: " + values[i]);
                }
            }
            else if (elements[i].equals("L1MP")) {
                // Each cache value that fails to parse falls back to -1, the same as absent, and
                // no error is recorded.
                try {
                    lpIN.l1mp[index] = Float.parseFloat(values[i]);
                }
                catch (Exception ex) {
                   lpIN.l1mp[index] = -1.0f;
                }
            }
            else if (elements[i].equals("MEMP")) {
                try {
                    lpIN.memp[index] = Float.parseFloat(values[i]);
                }
                catch (Exception ex) {
                    lpIN.memp[index] = -1.0f;
                }
            }
            else if (elements[i].equals("L2LP")) {
                try {
                    lpIN.l2lp[index] = Float.parseFloat(values[i]);
                }
                catch (Exception ex) {
                    lpIN.l2lp[index] = -1.0f;
                }
            }
            else if (elements[i].equals("L2RP")) {
                try {
                    lpIN.l2rp[index] = Float.parseFloat(values[i]);
                }
                catch (Exception ex) {
                    lpIN.l2rp[index] = -1.0f;
                }
            }
            else if (elements[i].equals("L3P")) {
                try {
                    lpIN.l3p[index] = Float.parseFloat(values[i]);
                }
                catch (Exception ex) {
                    lpIN.l3p[index] = -1.0f;
                }
            }
            else if (elements[i].equals("L4LP")) {
                try {
                    lpIN.l4lp[index] = Float.parseFloat(values[i]);
                }
                catch (Exception ex) {
                    lpIN.l4lp[index] = -1.0f;
                }
            }
            else if (elements[i].equals("L4RP")) {
                try {
                    lpIN.l4rp[index] = Float.parseFloat(values[i]);
                }
                catch (Exception ex) {
                    lpIN.l4rp[index] = -1.0f;
                }
            }
            else if (elements[i].equals("zAAPLoading")) {
                try {
                    lpIN.zaapPercentOffload[index] = Float.parseFloat(values[i]);
                }
                catch (Exception ex) {
                    lpIN.zaapPercentOffload[index] = 1.0f;
                }
            }
            else if (elements[i].equals("zIIPLoading")) {
                try {
                    lpIN.ziipPercentOffload[index] = Float.parseFloat(values[i]);
                }
                catch (Exception ex) {
                    lpIN.ziipPercentOffload[index] = 1.0f;
                }
            }
            else if (elements[i].equals("EDFRMFzIIPzAAP")) {
                try {
                    lpIN.edfRmfzIIPzAAP[index] = Float.parseFloat(values[i]);
                } 
                catch (Exception e) {}
            }
            // older family keys are translated to the current ones
            else if (elements[i].equals("FamilyKey")) {
                lpIN.familyKey[index] = FamilyKeys.translateOldFamilyKey(values[i]);
            }
            // CPU MF family key is used as saved
            else if (elements[i].equals("CPUMFFamilyKey")) {
                lpIN.familyKey[index] = values[i];
            }
            // DASD I/O rate is ignored
            else if (elements[i].equals("DASDIORate")) {
            }
            else if (elements[i].equals("Utilization")) {
                try {
                    // External files hold utilization as a percentage and are scaled to a fraction
                    // here. buildLPARDetail multiplies by 100 again, so an external "45" and a
                    // saved 0.45 both end as 45.
                    lpIN.utilization[index] = externalVersion ? Float.parseFloat(values[i]) * .01f :
                                                         Float.parseFloat(values[i]);
                }
                catch (Exception ex) {
                    buildPartitionError("Utilization", values[i], index);
                    lpIN.utilization[index] = -1.0f;
                }
            }
            else if (elements[i].equals("Topo")) {

                // A Topo element with no text gives an empty list; otherwise the value is split at
                // single spaces, so "0 1 2" gives three entries.
                if (values[i] == null)
                    lpIN.topo[index] = new String[0];
                else {
                    String topology[] = values[i].trim().split(" ");

                    if (topology.length > 0)
                        lpIN.topo[index] = topology;
                }
            }
            else if (elements[i].equals("TopoChange")) {
                // topoChange belongs to the whole record, not to one slot, so a single partition
                // with TRUE marks every partition of the configuration. Only the exact text "TRUE"
                // counts.
                if (values[i].equals("TRUE"))
                    lpIN.topoChange = true;
            }
            // For external files, once L1MP has been read as non-negative, the family key comes
            // from the target processor and overrides any saved key. The test runs after each
            // element.
            if (externalVersion && lpIN.l1mp[index] >= 0.0) {
                lpIN.familyKey[index]  = LPHost.getFamilyKey(lpIN.targetProcessor);
            }
        }

        // The SCP may not be what was saved for the partition (that is, it may have been converted).
        if (!externalVersion && swc.converted())
            partitions.add(swc);

        // Migration and workload checks run only for saved study files. validateLPARWorkload
        // relies on the SCP, type and workload just read for this slot.
        if (!externalVersion) {
            migrateDetailedLPARDefinition(index);
            validateLPARWorkload(index);
        }
    }

    /**
     * Records a field error under "partition:field", using the partition name read so far for this
     * slot.
     */
    private void buildPartitionError(String fieldName, String value, int index) {
        String key = lpIN.name[index] + ":" + fieldName;
        lpIN.lparErrors.put(key, value);
    }

    /**
     * Only the first nested element is inspected. For a version like "9.6.5", the leading digit 9
     * decides support, and the first three characters, 9.6, set the 4.1 and 7.0 flags. For
     * versions up to 9.6 the fifth character is joined to give 9.65, which is below 9.68, so
     * zpcrVersion968 becomes false; a three-character value such as "9.6" also clears it.
     */
    private void getZPCRVersion() {

        for (int i = 0; i < 1; i++) {

            if (elements[i].equals("Version")) {
                zPCRVersion = values[i].trim();
                sf.setStudyVersion(values[i].trim());
                int version = Integer.parseInt(values[i].substring(0, 1));
                float fullVersion = Float.parseFloat(values[i].substring(0, 3));

                // Version 4.1 and above
                zpcrVersion41 = fullVersion >= 4.1 ? true : false;
                // Version 7.0 and above uses new SCP and workload names.
                zpcrVersion6 = fullVersion >= 7.0 ? false : true;
                // versions before 9.6.8 saved incorrect CPU MF data
               if (fullVersion <= 9.6f) {
                 if (values[i].length() < 5) {
                     zpcrVersion968 = false;
                 }
                 else {
                     float modVersion = Float.parseFloat(values[i].substring(0, 3) + values[i].substring(4, 5));
                     if (modVersion < 9.68f) {
                         zpcrVersion968 = false;
                     }
                 }
               }
                // Support depends on the leading digit alone, compared against
                // zpcrVersionSupported.
                unsupportedZPCRVersion = version < zpcrVersionSupported;
                zpcrVersionPresent = true;

            }
        }
    }

    /**
     * Only the first nested element is checked. A Version equal to either the advanced-compatible
     * or the current study file version is accepted, and any other text marks the file
     * unsupported. A Mode element is read only when it comes first.
     */
    private void getStudyFileVersion() {

        for (int i = 0; i < 1; i++) {
            if (elements[i].equals("Version")) {
                String version = values[i].trim();
                unsupportedStudyFileVersion =  version.equals(Study.advCompatibleStudyFileVer()) ? false :
                    version.equals(Study.studyFileVersion()) ? false : true;
                zpcrVersionPresent = true;
            }
            else if (elements[i].equals("Mode")) {
              studyMode = values[i].trim();
            }
        }
    }

    /**
     * Builds one configuration for each saved record from index 1, since index 0 holds the
     * study-level record, then fires a single configurationsLoaded event.
     */
    private void buildConfigurations() {

        for (int i = 1; i < lparInputs.size(); i++) {
            lpIN = getLPARInput(i);
            buildConfiguration();
       }

        // Listeners receive one event for the whole load, after every configuration exists.
        PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LoadAdvancedModeStudy:configurationsLoaded", null, "NotUsed");
        pcs.firePropertyChange(pce1);

    }

    /**
     * Turns the current record into a configuration in this order: host, partitions,
     * companion-partition consistency, verification, totals. The order matters because the update
     * methods and verifyConfiguration read the partitions added by buildLPARDetail, and the
     * present flags they test are set while those partitions are built.
     */
    private void buildConfiguration() {

        LPARConfig lpConfig = buildLPARConfig();

        buildLPARDetail(lpConfig);

        // verify consistent assignments for parked and primary zAAPs and zIIPs.
        if (zaapPartitionsPresent || ziipPartitionsPresent) {
            // Each of these updates adds to corruptStudy, so corruption reported by any update
            // is kept.
            corruptStudy = lpConfig.updateZAAPZIIPPartitionDetail() || corruptStudy;
            // suppress notice as this no longer applies
            study.setZAAPZIIPNotice(false);
        }

        if (iflPartitionsPresent)
            corruptStudy = lpConfig.updateIFLPartitionDetail() || corruptStudy;

        if (icfPartitionsPresent)
            corruptStudy = lpConfig.updateICFPartitionDetail() || corruptStudy;

        // A failed verification excludes every partition and sets error, which later suppresses
        // the version notices in loadStudy; loading still continues.
        if (!lpConfig.verifyConfiguration()) {
            StringBuffer str = new StringBuffer();
            str.append("LPAR definition errors exist, all LPAR definitions ");
            str.append("will be reset to be \"excluded\" from the study.\n");
            displayErrorMessage(str.toString());
            lpConfig.excludeAllPartitions();
            error = true;
        }

        // if zAAP or zIIP offload is below 100%, then set adjusted capacity
        if (lpConfig.zaapZIIPOffloadLess100Percent() > 0)
            lpConfig.setAdjustedZAAPZIIPEligibleContent(true);

        // Clears unsupportedStudy each time a configuration is built.
        verifyHost(lpConfig);

        // Fired once per configuration. The configuration registered itself as a listener in
        // buildLPARConfig, so it receives this event.
        PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LoadAdvancedModeStudy:updateTotals", null, "NotUsed");
        pcs.firePropertyChange(pce1);

        // A configuration is marked unchanged and loaded from the study only if nothing so far in
        // the load was corrupt or failed and the file did not record it as changed. corruptStudy
        // and error build up across the load, so a failure in the first configuration keeps later
        // ones marked as changed.
        if (!corruptStudy && !error && !lpIN.configurationChanged) {
            lpConfig.setConfigurationChanged(false);
            // Indicate that this configuration was created from a configuration built from a study file.
            lpConfig.setLoadedFromStudy(true);
        }

        // message if any partition is in System Recovery Boost
        if (lpConfig.anyPartitionBoosted()) {
            // The %configname placeholder is replaced with the configuration's name before
            // display.
            String message = "<html><b>%configname</b>&nbsp;has one or more partitions in <b>System Recovery Boost</b>." +
               "<br>Don't use this configuration for a processor sizing.<br></html>";
            displayErrorMessage(message.replace("%configname", lpConfig.configurationName()));
        }
    }

    /**
     * Picks the configuration to fill: the next one when any is valid, else the first defined,
     * else the initial one. Its key is taken before any renaming so renameConfiguration can find
     * it. Existing partitions are cleared, and the host receives the processor and total engine
     * count, e.g. 10 general purpose, 2 zIIP and 4 IFL give 16.
     */
    private LPARConfig buildLPARConfig() {

        LPARConfig lpConfig = lpConfigurations.anyConfigurationValid()    ? lpConfigurations.nextLPARConfig() :
                   lpConfigurations.anyLPARConfigDefined() ? lpConfigurations.getFirstLPARConfig() :
                                                          lpConfigurations.initialLPARConfig();
        String configurationKey = lpConfig.configurationKey();

        LPARHostDetail lpHost = lpConfig.lpHost();
        // Registering the configuration as a listener lets it receive the updateTotals and
        // configurationsLoaded events fired later.
        addPropertyChangeListener(lpConfig);

        lpConfig.clearAllPartitions();
        lpHost.setNewHostFromStudy(lpIN.targetProcessor,
                                     translateHostName(lpIN.targetProcessor),
                                     lpIN.targetFamilyName,
                                     lpIN.traditionalCPs +
                                     lpIN.zaaps +
                                     lpIN.ziips +
                                     lpIN.ifls +
                                     lpIN.icfs);

        lpHost.setNumberOfGeneralPurposeCPs(lpIN.traditionalCPs);
        lpHost.setNumberOfZAAPCPs(lpIN.zaaps);
        lpHost.setNumberOfZIIPCPs(lpIN.ziips);
        lpHost.setNumberOfIFLCPs(lpIN.ifls);
        lpHost.setNumberOfICFCPs(lpIN.icfs);
        lpHost.setZAAPOnZIIP(lpIN.zAAPOnZIIP);
        lpHost.setPowerSavingMode(lpIN.powerSavingMode);
        lpHost.setPowerSavingsView(lpIN.powerSavingsView);
        lpHost.setSupportedSCPs();

        lpHost.calculateITRRDecimals();

        // Constructed only for the validation it runs on the host just set; the object is not
        // kept.
        new ValidateLPARHostConfiguration(study, lpConfig, lpHost, fr);

        // A reason code of 0 or less leaves the host's standard setting untouched.
        if (lpIN.nonStandardConfigurationReasonCode > 0) {
            lpHost.setNonStandardConfigurationReasonCode(lpIN.nonStandardConfigurationReasonCode);
            lpHost.setNonStandardConfiguration(true);
        }

        // Global SMT benefits are applied only when positive; zero or a negative value keeps the
        // configuration's own value.
        if (lpIN.globalzIIPSMTBenefit > 0.0f) {
            lpConfig.setGlobalzIIPSMTBenefit(lpIN.globalzIIPSMTBenefit);
        }

        if (lpIN.globalIFLSMTBenefit > 0.0f) {
            lpConfig.setGlobalIFLSMTBenefit(lpIN.globalIFLSMTBenefit);
        }

         // indicate the study filename used to create this configuration.
        sf.setStudyFilename(fileName);

        // rename the study configurations based on the configuration name saved in the study file
        if (lpIN.configurationName != null && lpIN.configurationName.length() > 0) {
            lpConfigurations.renameConfiguration(lpIN.configurationName, configurationKey);
        }

        lpConfig.setConfigurationDescription(lpIN.configurationDescription);
        lpConfig.setConfigurationSource(lpIN.configurationSource);

        return lpConfig;
    }

    /**
     * Creates one LPARDetail per slot, from 0 up to partitions-1 in file order, and adds each to
     * the configuration. Absent values resolve to defaults: an external file with no SCP gets the
     * default SCP, no workload gives the SCP's default workload, keys of 0 or less become -1, and
     * a non-positive absolute cap turns capping off. Parked engines are flagged once any
     * partition's unparked count differs from its LCP count.
     */
    private void buildLPARDetail(LPARConfig lpConfig) {

        boolean parkedPresent = false;

        for (int i = 0; i < (lpIN.partitions); i++) {

            LPARDetail lp = new LPARDetail(study, lpConfig, lpIN.type[i]);

            if (lpIN.scp[i] != null)
                lp.setSCP(lpIN.scp[i]);
            else if (externalVersion)
                // externally built configurations default to z/OS
                lp.setSCP(LPSCP.Z_OS_DEFAULT_SCP);

            // zAAP and zIIP partitions take their name through their own setters. External files
            // always mark those types present, so the matching update in buildConfiguration runs.
            if (lpIN.type[i] == 3) {
                lp.setZAAPPartitionName(lpIN.name[i]);
                zaapPartitionsPresent = externalVersion ? true : zaapPartitionsPresent;
            }
            else if (lpIN.type[i] == 4) {
                lp.setZIIPPartitionName(lpIN.name[i]);
                ziipPartitionsPresent = externalVersion ? true : ziipPartitionsPresent;
            }
            else
                lp.setPartitionName(lpIN.name[i]);

            // Duplicate user mixes become unknown; without a workload the SCP default is used
            lp.setWorkload((lpIN.workloadName[i] != null ?
                    duplicateUserMix (lpIN.workloadName[i]) ? "unknown" : lpIN.workloadName[i] :
                        LPWKLD.zpcrDefaultWorkload(lp.getSCPName())));

            lp.setFamilyKey(lpIN.familyKey[i]);

            lp.setShareWeight(lpIN.weight[i]);
            lp.setNumberOfLCPs(lpIN.numberOfLCPs[i], true);
            lp.setUnParkedCPs(lpIN.unparked[i]);

            // if any partition has unparked CPs different from its LCPs, parked engines are present
            parkedPresent = lpIN.unparked[i] != lpIN.numberOfLCPs[i] ? true : parkedPresent;

            lp.setLPModeFromStudy(getLPMode(lpIN.lpMode[i]));

            lp.setL1MP(lpIN.l1mp[i]);
            lp.setMEMP(lpIN.memp[i]);
            lp.setL2LP(lpIN.l2lp[i]);
            lp.setL2RP(lpIN.l2rp[i]);
            lp.setL3P(lpIN.l3p[i]);
            lp.setL4LP(lpIN.l4lp[i]);
            lp.setL4RP(lpIN.l4rp[i]);
            lp.setPercentZAAPZIIPOffload((lpIN.type[i] == 3 ? lpIN.zaapPercentOffload[i] :
                         lpIN.ziipPercentOffload[i]), lpIN.type[i]);

            // Zero means no loading value was read, so the setter is skipped.
            if (lpIN.edfRmfzIIPzAAP[i] != 0)
               lp.setEdfRmfzIIPzAAPLoading(lpIN.edfRmfzIIPzAAP[i]);

            lp.setHardCapped(lpIN.capping[i]);

            if (lpIN.topo[i] != null) {
                lp.setLparTopology(Arrays.asList(lpIN.topo[i]));
            }
            if(lpIN.topoChange) {
                lp.setLparTopologyChange(true);
            }

            // Partitions with an unknown workload are not included
            lp.setIncludeInStudyDuringLoad((lp.getWorkload().equals("unknown") ? false : lpIN.includeInStudy[i]));
            lp.setLCPsExceedDrawerAllowed(lpIN.lcpsExceedDrawerAllowed[i]);

            // derive the workload from CPU MF data when present
            if (lp.smf113DataPresent()) {
                lp.deriveRelativeNestIntensityWorkload();
                cpumfDataPresent = true;
                // indicate at least one partition has CPU MF SMF data
                lpConfig.setCPUMFDataPresent(true);
            }

            // Only positive keys are stored as links; anything else becomes -1. A positive
            // companion key also marks that partition type present, which triggers the matching
            // update in buildConfiguration.
            if (lpIN.parentKey[i] > 0)
                lp.setParentKey(lpIN.parentKey[i]);
            else
                 lp.setParentKey(-1);

            if (lpIN.zaapKey[i] > 0) {
                lp.setZAAPKey(lpIN.zaapKey[i]);
                zaapPartitionsPresent = true;
            } else
                lp.setZAAPKey(-1);

            if (lpIN.ziipKey[i] > 0) {
                lp.setZIIPKey(lpIN.ziipKey[i]);
                ziipPartitionsPresent = true;
            } else
                lp.setZIIPKey(-1);

            if (lpIN.iflKey[i] > 0) {
                lp.setIFLKey(lpIN.iflKey[i]);
                iflPartitionsPresent = true;
            } else
                lp.setIFLKey(-1);

            if (lpIN.icfKey[i] > 0) {
                lp.setICFKey(lpIN.icfKey[i]);
                icfPartitionsPresent = true;
            } else
                lp.setICFKey(-1);


            // Held as a fraction and passed on as a percentage, e.g. 0.45 becomes 45; -1 means
            // absent and is skipped.
            if (lpIN.utilization[i] >= 0.0f)
               lp.setUtilization(lpIN.utilization[i] * 100.0f);

            if (lpIN.zaapPercentOffload[i] != 1.0f || lpIN.ziipPercentOffload[i] != 1.0f)
                  lpConfig.setAdjustedZAAPZIIPEligibleContent(true);

           // A positive absolute cap is set and then validated; otherwise absolute capping is
           // switched off.
           if (lpIN.absCapping[i] > 0){
               lp.setABSCapping(lpIN.absCapping[i]);
               lp.validateABSCapping();
           }
            else
               lp.setABSCappingUsed(false);

            // A non-negative SMT benefit is applied as read. Enabling SMT on any partition turns
            // on the SMT capacity view for the whole configuration.
            if (lpIN.smtBenefit[i] >= 0.0f) {
                lp.setSMTBenefitUsed(lpIN.smtBenefitEnabled[i]);
                if (lpIN.smtBenefitEnabled[i]) {
                    lpConfig.setCapacityViewWithSMT(true);
                }
                lp.setSMTBenefit(lpIN.smtBenefit[i]);
                lp.setSMTBenefitMeasured(lpIN.smtBenefitMeasured[i]);
            }
            else {
                // SMT benefit values may be negative. Prompt the user to keep the
                // negative value as-is, or to disable SMT for the partition.
                StringBuffer str = new StringBuffer();
                str.append("<html>");
                str.append("Partition <b>" + lpIN.name[i] + "</b> in configuration <b>" +
                        lpConfig.configurationName() + "</b> has a measured SMT benefit of <b>" +
                        lpIN.smtBenefit[i] + "%</b><br>");
                str.append("Click <b>Yes</b> to continue using the negative SMT benefit value<br>");
                str.append("Click <b>No</b> to disable SMT for this partition<br>");
                str.append("</html>");
                // The dialog halts loading until answered; e.g. a benefit of -5.0 asks whether to
                // keep it. Any reply other than Yes, including closing the dialog, disables SMT
                // for this partition.
                int reply = JOptionPane.showConfirmDialog(fr, str.toString(),
                                                  "zPCR Load study",
                                                  JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.WARNING_MESSAGE);

                if(reply == JOptionPane.YES_OPTION) {
                     lp.setSMTBenefitUsed(lpIN.smtBenefitEnabled[i]);
                     if (lpIN.smtBenefitEnabled[i]) {
                         lpConfig.setCapacityViewWithSMT(true);
                     }
                     lp.setSMTBenefit(lpIN.smtBenefit[i]);
                     lp.setSMTBenefitMeasured(lpIN.smtBenefitMeasured[i]);
                }
                else {
                    lp.setSMTBenefitUsed(false);
                }
            }

            // System Recovery Boost applies to GP and zIIP partitions on supporting hosts
            if (lpIN.srBoostType[i] > 0
                    && (lp.gpPartition() || lp.ziipPartition())
                    && lpConfig.lpHost().supportsSRBSpeedBoost()) {
                // A type of 0 or less is not applied, and neither is a type for a host without
                // speed boost support.
                lp.setSRBoostType(lpIN.srBoostType[i]);
            }

            // System Recovery Boost applies to GP and zIIP partitions on supporting hosts
            if (lpIN.srBoostClass[i] > 0
                    && (lp.gpPartition() || lp.ziipPartition())
                    && lpConfig.lpHost().supportsSRBSpeedBoost()) {
                lp.setSRBoostClass(lpIN.srBoostClass[i]);
            }

            // Added after every setting has been made, so the configuration receives the finished
            // partition.
            lpConfig.addAPartition(lp);
        }

        // Set once per configuration, after all of its partitions have been seen.
        lpConfig.setParkedEnginesPresent(parkedPresent);
    }


     /**
      * Restores the SI and MI reference processors saved in the study file.
      * When migrating, the scaling factor and metric are reset to ITRR values.
      */
    private void updateSIReferenceProcessor() {

        // Reads record 0, which holds the saved reference processor. With migrateRefCPU, the
        // single-image factor becomes 1.0 and the multi-image factor the bare adjustment, both
        // with metric ITRR. Otherwise, e.g., a saved rating of 2.0 with an adjustment of 1.5 gives
        // 2.0 and 3.0 with the saved metric. Both views end up pointing at the same saved
        // processor name, and lpIN is left on record 0.
        CPSData cpsData = study.getCPSData();
        float adjustment = cpsData.getMIScalingFactor();

        lpIN = getLPARInput(0);

        if (lpIN.siReferenceProcessor != null) {

            ReferenceProcessorDetail rdSI = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
            ReferenceProcessorDetail rdMI = processors.miReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);

            rdSI.setFamilyName(lpIN.refFamilyName);
            rdSI.setScalingFactor(migrateRefCPU ? 1.0f : lpIN.siRating);
            rdSI.setScalingMetric(migrateRefCPU ? "ITRR" : lpIN.siScalingMetric);

            rdMI.setFamilyName(lpIN.refFamilyName);
            rdMI.setScalingFactor(migrateRefCPU ? adjustment : lpIN.siRating * adjustment);
            rdMI.setScalingMetric(migrateRefCPU ? "ITRR" : lpIN.siScalingMetric);

            processors.setSIReferenceProcessor(study, lpIN.siReferenceProcessor.trim());
            processors.setMIReferenceProcessor(study, lpIN.siReferenceProcessor.trim());
        }
    }

    /**
     * Ignores its argument and only resets unsupportedStudy.
     */
    private void verifyHost(LPARConfig lpConfig) {
            unsupportedStudy = false;
    }

    /**
     * Clears every stored value so that appending in setValue starts from empty for each new
     * section.
     */
    private void resetValues() {
        for (int i = 0; i < values.length; i++)
            values[i] = null;
    }

    /**
     * Workloads starting with "U", such as user mixes, become "unknown"; others are kept only when
     * eligible for the partition's SCP and type. buildLPARDetail later excludes partitions whose
     * workload is "unknown".
     */
    private void validateLPARWorkload(int index) {

        if (lpIN.workloadName[index].startsWith("U"))
            lpIN.workloadName[index] = "unknown";
        else
            lpIN.workloadName[index] =
                    (LPWKLD.eligibleLPARWorkload(lpIN.scp[index],
                            lpIN.workloadName[index], lpIN.type[index], 0) ?
                            lpIN.workloadName[index] : "unknown");
    }

    /**
     * Only constructs the parser; the file is read later by parseStudyFile. Any failure here shows
     * a not-found dialog and returns false, so loadStudy does nothing more.
     */
    private boolean parseFile(String fileName) {

        boolean rc = true;

        try {
            xml = new XMLParser(this, fileName);
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(fr,
                    fileName + " either not found or must not contain special characters, file not loaded.",
                    "Load study",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("SNO - load study failed");
            e.printStackTrace();
            rc = false;
        }

        return rc;
    }

    /**
     * e.g. 12 defined gives "12 configurations defined." and 1 gives the singular form. The
     * current count comes from lpConfigurations, and the limit shown is a fixed 10.
     */
    private void formatUnsupportedAdvancedModeStudyMessage() {

        StringBuffer str = new StringBuffer();
        str.append("You are attempting to load an \"Advanced Mode\" study file with ");
        str.append(Integer.toString(configurationsDefined));
        str.append(configurationsDefined > 1 ? " configurations defined.\n" :
                                               " configuration defined.\n");
        str.append("You currently have ");
        str.append(Integer.toString(lpConfigurations.lparConfigurationsDefined()));
        str.append(" configurations already defined. ");
        str.append(" A maximum of  ");
        str.append(Integer.toString(10));
        str.append("\nconfigurations is allowed.");

        displayErrorMessage(str.toString());
    }

    /**
     * All warnings go through this modal dialog titled Load Study, so loading pauses until each
     * one is dismissed.
     */
    private void displayErrorMessage(String message) {
        JOptionPane.showMessageDialog(fr, message, "Load Study", JOptionPane.WARNING_MESSAGE);
    }
}
