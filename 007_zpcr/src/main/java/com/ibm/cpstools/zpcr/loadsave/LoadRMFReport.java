/*
 * Parses a plain-text performance report file into per-interval partition configurations held in
 * the shared rc object. The constructor opens the file and runs processRMFReport, which looks for
 * CPU ACTIVITY and PARTITION DATA REPORT headings. Each CPU activity report fills a host detail
 * (lh), the hardware model, the system ID, and the parked-engine and SMT figures, then builds the
 * interval key. The partition data report after it reads its header, one row per partition and the
 * TOTAL lines, and processInterval stores the host detail and partition list under that key.
 * Problems show in warning dialogs and flag the report in error, and the constructor then
 * reinitializes rc and drops what was loaded.
 */
package com.ibm.cpstools.zpcr.loadsave;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.TranslateProcessorDetail;
import com.ibm.cpstools.zpcr.rmf.RMFHDDetail;
import com.ibm.cpstools.zpcr.rmf.RMFLPARConfigs;
import com.ibm.cpstools.zpcr.rmf.RMFLPARDetail;
import com.ibm.cpstools.zpcr.rmf.RMFLPARHostDetail;
import com.ibm.cpstools.zpcr.rmf.RMFReportOffsets;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Single-use loader: all parsing happens inside the constructor. The fields carry state from a CPU
 * activity report to the partition data report that follows it, so the methods depend on being
 * called in file order.
 */
class LoadRMFReport    {
     
    static final String copyright() {
        return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
    }
    private Study study;
    private JFrame fr;
    private String systemID;
    /**
     * Interval key of the form systemID~date~time~interval, built by buildReportKey from the CPU
     * activity header. processInterval uses it to decide whether rc already holds the interval.
     */
    private String key;
    private String processorName;
    /**
     * Set to the "type-model" string built at the CPC capacity H/W MODEL line.
     * process18ReportHeader takes its first four characters as the machine type, so it must be set
     * before a header containing PHYS PROC NUM is read.
     */
    private String genericHardwareModel;
    private String fileName;
    /**
     * Once true, the constructor reinitializes rc, so any partial data from the file is dropped.
     */
    private boolean reportInError;
    private boolean cpuActivityReportsPresent;
    /**
     * Number of engine pools with a nonzero count in the partition data report header. It equals
     * the number of TOTAL lines expected before the interval is closed.
     */
    private int numberOfReports;
    private BufferedReader inBuff;
    /**
     * Host detail for the current interval. It is created lazily for each CPU activity report and
     * set to null by processInterval, so each interval gets a fresh object.
     */
    private RMFLPARHostDetail lh;
    /**
     * Reused for every interval; createHDDetail reinitializes it before filling it.
     */
    private RMFHDDetail hdDetail = new RMFHDDetail();
    private RMFLPARConfigs rc;
    private RMFReportOffsets ro;
    private String mvsPartitionName;
    private boolean hiperDispatch;
    /**
     * Column-layout selector from ro.reportFormatOffset, chosen by whether a heading line starts
     * with a digit. It is passed together with a detail format to ro.getOffsets, whose rows are
     * start and end column pairs for substring.
     */
    private int reportFormat;
    /**
     * Set when a header line contains PHYS PROC NUM. It selects offset formats 7 and 3 and stays
     * set for the rest of the file.
     */
    private boolean newFormatForCapping = false;
    /**
     * Set when the H/W MODEL line carries BOOST TYPE. Partition rows then have an extra boost
     * column at index 2, which shifts every later column index up by one (detail format 10).
     */
    private boolean newFormatForSRB = false;
    private String boostType     = "NONE";
    private String boostClass    = "NONE";
    private String rptVersion;
    /**
     * Pool utilizations as fractions, indexed 0 GP, 1 IFL, 2 ICF, 3 zAAP, 4 zIIP, as
     * processInterval reads them back. They are filled from TOTAL lines and zeroed after each
     * interval.
     */
    private float[] utilizations = new float[5];
    /**
     * Sum of the parked percentages for each engine type ("CP", "AAP", "IIP") over the engine
     * lines of one CPU activity report. getParkedEngines removes each entry as it uses it.
     */
    private Map<String,Float> parkedEnginesPercent = new HashMap<String,Float>();
    /**
     * SMT capacity factor minus one for each engine type. Only types whose multithreading mode
     * exceeds one get an entry.
     */
    private Map<String,Float> smtCFPercent = new HashMap<String,Float>();
    private boolean smtCFPresent;
    private boolean powerSaving;
    /**
     * Distinct partition types of the current report, in the order first seen. A *PHYSICAL* row
     * takes the type that was added most recently as a new entry.
     */
    private Set<String> partitionTypes = new LinkedHashSet<String>(5);
    /**
     * Count of engine lines seen for each type. These counts are the divisors in getParkedEngines.
     */
    private int gps;
    private int zAAPs;
    private int zIIPs;
    
    /**
     * The rmfLPARConfigs object of the LPAR configuration is reinitialized first, so each load
     * starts from empty. A null file name leaves it empty and reads nothing.
     */
    protected LoadRMFReport(Study study, LPARConfig lpConfig, JFrame fr, String fileName) {
        this.study = study;
        this.fr = fr;
        this.fileName = fileName;
        rc = lpConfig.rmfLPARConfigs(fr);
        rc.reinitialize();
        ro = new RMFReportOffsets();
        try {
            if (fileName != null) {   
                inBuff = openRMFFile(fileName);
                System.out.println("Processing RMF file ... "+fileName);                                    
                try {
                    processRMFReport(fileName);                                
                    if (!reportInError) {
                        System.out.println("Processing RMF file ... "+fileName+" complete");                                                        
                    } else {
                        System.out.println("Processing RMF file ... "+fileName+" incomplete");                                                        
                        // An incomplete read discards every interval collected so far rather than
                        // keeping a partial configuration.
                        rc.reinitialize();
                    }
                } catch (Exception ex) {                    
                    System.out.println("Processing RMF file ... "+fileName+" input error");
                    ex.printStackTrace();
                    closeRMFFile(); 
                }
                closeRMFFile();                    
            }
        } catch (Exception e) {   
            // Only a missing-file message gets a dialog; any other failure to open or read goes to
            // zPCRTrace.
            if (e.getMessage().indexOf("find the file specified")>0) {
                displayErrorMessage(e.getMessage());
            } else {
                new zPCRTrace(e);
            }
        }
    }
    
    private BufferedReader openRMFFile(String fileName) throws IOException {                                
        // FileReader decodes with the platform default charset.
        InputStreamReader ins = new FileReader(fileName);
        return new BufferedReader(ins);            
    }
    
    private void closeRMFFile() throws IOException {
        inBuff.close();
    }
    
    /**
     * Top-level scan that reads line by line and counts completed partition data reports in rpts.
     * Both report kinds are recognized by removing spaces and matching the end of the line, so the
     * spacing inside headings doesn't matter. Lines of 60 characters or fewer are skipped as
     * non-headings.
     */
    private void processRMFReport(String fileName) throws IOException {
        int rpts = 0;
        rc.setFileName(fileName);  
        System.out.println("Processing CPU Activity/PDR Reports");
        for (;;) {                 
            String inpBuffer = inBuff.readLine();
            if (inpBuffer == null) {
                // At end of file with no partition data report processed, the message depends on
                // whether a CPU activity report was ever seen.
                if (!cpuActivityReportsPresent && rpts < 1) {                    
                    displayErrorMessage("The CPU Activity report is missing, unable to process RMF PDR report located in "+fileName+
                                       "\n Please regenerate the RMF report to include the CPU Activity report.");
                } else if (rpts < 1) {
                    displayErrorMessage("Unable to process RMF PDR report located in "+fileName+" it maybe corrupt.\n Please send it to support@reports.example so we may analyze it");                    
                }                    
                System.out.println("Reports processed ="+rpts);                
                break;
            }                                        
            if (inpBuffer.length()<=60) continue;
            // A file carrying this source marker is a different extract format. Processing stops
            // and the report is flagged, so the constructor clears rc.
            if (inpBuffer.indexOf("SOURCE=CP3K")>0) {
                displayErrorMessage("This file was generated using CP3KEXTR or CP3KVMXT and must be processed using the \"EDF\" functions : "+
                                    fileName+"\n You may access the \"EDF\" functions either via the buttons labeled \"EDF\" or Drag and Drop");
                reportInError = true;
                break;
            }
            if (inpBuffer.replaceAll(" ","").endsWith("PARTITIONDATAREPORT")) {  
                try {
                    // The column layout is chosen per report, from whether the heading's first
                    // character is a digit.
                    reportFormat = ro.reportFormatOffset(Character.isDigit(inpBuffer.charAt(0)));
                    processPartitionDataReport();
                    rpts++;
                } catch (Exception e) {   
                    // processInterval clears cpuActivityReportsPresent. A failure in a report with
                    // no CPU activity report since the last interval therefore gets the
                    // missing-report message.
                    if (!cpuActivityReportsPresent) {
                        displayErrorMessage("The CPU Activity report is missing, unable to process RMF PDR report located in "+fileName+
                                           "\n Please regenerate the RMF report to include the CPU Activity report.");
                    } else {
                        displayErrorMessage("Unable to process RMF PDR report located in "+fileName+" it maybe corrupt.\n Please send it to support@reports.example so we may analyze it");
                    }                    
                    reportInError = true;
                    e.printStackTrace();
                    break;                    
                }
            } else if (inpBuffer.replaceAll(" ","").trim().endsWith("CPUACTIVITY")) {
                // A false return ends the scan: this happens for an unsupported system or machine
                // type, or a parse failure.
                if (!processNextCPUActivityReport(inpBuffer)) break;
            }
        }            
    }
    
    /**
     * Resets the per-report collections, marks that a CPU activity report exists for the next
     * interval, and parses it. The local boolean rc shadows the rc field inside this method.
     * Called from processRMFReport, and also from processPartitionDataReport when a new CPU
     * ACTIVITY heading ends the current interval.
     */
    private boolean processNextCPUActivityReport(String inpBuffer) throws IOException {        
        boolean rc = true;
        partitionTypes.clear();
        parkedEnginesPercent.clear();
        cpuActivityReportsPresent = true;
        reportFormat = ro.reportFormatOffset(Character.isDigit(inpBuffer.charAt(0)));
        try {
            // Reuses the host detail if processInterval has not cleared it yet; otherwise starts a
            // new one.
            lh = lh==null?new RMFLPARHostDetail(study):lh;
            rc = processCPUActivityReport();                                
        } catch (Exception e) {        
            displayErrorMessage("Unable to process RMF CPU Activity report located in "+fileName+" it maybe corrupt.\n Please send it to support@reports.example so we may analyze it");
            reportInError = true;
            e.printStackTrace();
            rc = false;                        
        }
        return rc;
    }
    
    /**
     * Reads one partition data report up to the end of its interval. The first SYSTEM ID line
     * triggers header parsing, which consumes lines through "- PARTITION DATA -". Partition rows
     * are gathered into the local list. processInterval stores them when the expected number of
     * TOTAL lines is reached, or when a line shows the report has ended, such as another report
     * heading.
     */
    private void processPartitionDataReport() throws IOException {
        ArrayList<RMFLPARDetail> partitions = new ArrayList<RMFLPARDetail>();
        boolean systemIDProcessed = false;
        int numberOfTotalLines = 0;
        String inpBuffer = "";
        System.out.println("Processing PDR Report");
        for (;;) {
            try {
                inpBuffer = inBuff.readLine();
                if (inpBuffer == null) {                        
                    System.out.println("we saw premature EOR for key="+key);
                    // End of file inside a report. validatePDR returns -1 when GPs are defined
                    // with zero GP utilization, and also when none of its checks match; either way
                    // the report is treated as incomplete. Any other return keeps the interval
                    // with a warning.
                    if (!reportInError && lh != null && validatePDR(utilizations)==-1) {
                        displayErrorMessage("Incomplete RMF PDR report "+fileName+" it maybe corrupt.\n Please send it to support@reports.example so we may analyze it");
                        reportInError = true;    
                        break;
                    }
                    if (!reportInError) {
                        displayErrorMessage("Warning: Some CPs were determined to be available but no active partitions\n were assigned in the RMF PDR report "+fileName);                    
                        processInterval(partitions);                        
                        break;                    
                    }
                    System.out.println("we saw premature EOR for key="+key+" quitting");                        
                    break;
                } 
                // Lines of 40 characters or fewer are skipped.
                if (inpBuffer.length()<=40) continue;
                // Only the first SYSTEM ID line of the report reads the header. Repeated page
                // headings are filtered out by the condition below.
                if (inpBuffer.indexOf("SYSTEM ID")>0 && !systemIDProcessed) {
                    processPartitionDataReportHeaderInfo();
                    systemIDProcessed = true;
                } else if (inpBuffer.indexOf("SYSTEM ID")<=0 && inpBuffer.indexOf("RPT VERSION")<=0&&
                           inpBuffer.indexOf("CONVERTED TO")<=0 && inpBuffer.indexOf("PAGE")<=0) {
                    // The TOTAL line takes its processor type from the last partition parsed. An
                    // empty partition list throws here, and the catch below then flags the report in error.
                    if (inpBuffer.substring(0, 9).trim().equals("TOTAL")) {
                        // Example: a header showing 10 GPs and 2 zIIPs gives numberOfReports 2, so
                        // the interval closes at the second TOTAL line.
                        numberOfTotalLines++;
                        RMFLPARDetail ld = partitions.get(partitions.size()-1);
                        processTotalLine(inpBuffer, ld.partitionType(), utilizations, newFormatForCapping?3:2);
                        if (numberOfTotalLines == numberOfReports) {
                            processInterval(partitions);
                            break;
                        }
                    } else if (inpBuffer.indexOf("PAGE")<=0 && !inpBuffer.replaceAll(" ","").endsWith("PARTITIONDATAREPORT")) {
                        // A CPU ACTIVITY heading here closes this interval and starts the next
                        // host detail. Control then returns to the loop in processRMFReport.
                        if (inpBuffer.replaceAll(" ","").endsWith("CPUACTIVITY")) {
                            processInterval(partitions);
                            processNextCPUActivityReport(inpBuffer);
                            break;
                        }                                   
                        // A line whose first character is "1" ends the interval unless it is
                        // another partition data heading.
                        if (inpBuffer.substring(0, 1).equals("1")) {
                            if (!inpBuffer.replaceAll(" ","").endsWith("PARTITIONDATAREPORT")) {                                        
                                processInterval(partitions);
                                break;
                            }
                            continue;
                        }

                        // The report sections that follow also end the partition rows for this
                        // interval.
                        if (inpBuffer.replaceAll(" ","").endsWith("GROUPCAPACITYREPORT")) {
                            processInterval(partitions);
                            break;                            
                        }                        
                        
                        if (inpBuffer.replaceAll(" ","").endsWith("LPARCLUSTERREPORT")) {
                            processInterval(partitions);
                            break;                            
                        }
                        if (inpBuffer.replaceAll(" ","").endsWith("HARDWAREGROUPREPORT")) {
                            processInterval(partitions);
                            break;                            
                        }
                        
                        // Separator lines (containing "--" or starting with "-") and the
                        // column-heading row starting with NAME carry no partition data.
                        if (inpBuffer.indexOf("--")<0 && inpBuffer.indexOf("-") != 0 && !inpBuffer.substring(0, 10).trim().equals("NAME")) {   
                            if (inpBuffer.length()<=60) continue;
                            // In layout 1, rows whose first ten columns are blank have no
                            // partition name and are skipped. Detail format 10 is the boost
                            // layout, 3 the capping layout and 2 the older one.
                            if (!(reportFormat == 1 && inpBuffer.substring(0, 10).equals("          ")) && inpBuffer.length()>60) {                                 
                                processPartitionDetail(partitions, inpBuffer, newFormatForSRB?10:newFormatForCapping?3:2);
                            } 
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("#total lines="+numberOfTotalLines+" #reports="+numberOfReports);
                System.out.println("buf="+inpBuffer);
                displayErrorMessage("Unable to process RMF report "+fileName+" it maybe corrupt.\n Please send it to support@reports.example so we may analyze it");
                reportInError = true;
                break;
            }
        }
    }
    
    /**
     * Builds one RMFLPARDetail from a fixed-column row and appends it to the list. Ordinary rows
     * are skipped when their status column reads "D". The boost layout reads column indexes 3 to
     * 12, one above the older layout's 2 to 11, because its column 2 holds the boost type.
     */
    private void processPartitionDetail(ArrayList<RMFLPARDetail> partitions, 
                                        String buffer,
                                        int detailFormat) {        
        int[][] offsets = ro.getOffsets(detailFormat, reportFormat);                 
        if (buffer.indexOf("*PHYSICAL*")==-1 && !buffer.substring(offsets[1][0], offsets[1][1]).trim().equals("D")) {                                     
            RMFLPARDetail rd = new RMFLPARDetail();                
            float effectiveDispatchTime = effectiveDispatchTime(buffer, offsets);
            float totalDispatchTime = totalDispatchTime(buffer, offsets);                                                
            rd.setName(buffer.substring(offsets[0][0], offsets[0][1]).trim());
            if (newFormatForSRB) { 
                boostType = buffer.substring(offsets[2][0], offsets[2][1]).trim();
                rd.setBoostType(boostType.contentEquals("S")?2:boostType.contentEquals("I")?1:0);
                rd.setBoostClass(boostClass.contentEquals("IPL")?1:boostClass.contentEquals("SHUTDOWN")?2:boostClass.contentEquals("RECOVERY")?3:0);
                rd.setWeight(buffer.substring(offsets[3][0], offsets[3][1]).trim());
                rd.setActualMSUs(buffer.substring(offsets[5][0], offsets[5][1]).trim());
                rd.setCapping(buffer.substring(offsets[6][0], offsets[6][1]).trim(), newFormatForCapping);
                rd.setNumberOfCPs(buffer.substring(offsets[7][0], offsets[7][1]).trim());
                rd.setType(buffer.substring(offsets[8][0], offsets[8][1]).trim());
                rd.setOriginalType(buffer.substring(offsets[8][0], offsets[8][1]).trim());
                // A partition counts as active if it has any logical engines. With none, it is
                // active only when either dispatch time is nonzero. Both times zero marks it not
                // IPLed even if it has engines.
                if (rd.cps()>0) {
                    rd.setPartitionActive(true);
                } else {
                    rd.setPartitionActive(effectiveDispatchTime>0||totalDispatchTime>0);
                }                                                                                                
                if (effectiveDispatchTime == 0 && totalDispatchTime == 0) {
                    rd.setNotIPLed(true);
                }
                // The utilization column runs to the end of the line and is trimmed.
                rd.setUtilization(buffer.substring(offsets[12][0], buffer.length()).trim());
                // Recorded so that a later *PHYSICAL* row can inherit a processor type.
                partitionTypes.add(buffer.substring(offsets[8][0], offsets[8][1]).trim());  
            } else {
                rd.setWeight(buffer.substring(offsets[2][0], offsets[2][1]).trim());
                rd.setActualMSUs(buffer.substring(offsets[4][0], offsets[4][1]).trim());
                rd.setCapping(buffer.substring(offsets[5][0], offsets[5][1]).trim(), newFormatForCapping);
                rd.setNumberOfCPs(buffer.substring(offsets[6][0], offsets[6][1]).trim());
                rd.setType(buffer.substring(offsets[7][0], offsets[7][1]).trim());
                rd.setOriginalType(buffer.substring(offsets[7][0], offsets[7][1]).trim());
                if (rd.cps()>0) {
                    rd.setPartitionActive(true);
                } else {
                    rd.setPartitionActive(effectiveDispatchTime>0||totalDispatchTime>0);
                }                                                                                                
                if (effectiveDispatchTime == 0 && totalDispatchTime == 0) {
                    rd.setNotIPLed(true);
                }
                rd.setUtilization(buffer.substring(offsets[11][0], buffer.length()).trim());
                partitionTypes.add(buffer.substring(offsets[7][0], offsets[7][1]).trim());
            }                                                                                
            partitions.add(rd);  
        } else if (buffer.indexOf("*PHYSICAL*")>=0) {
            RMFLPARDetail rd = new RMFLPARDetail();
            rd.setName(buffer.substring(offsets[0][0], offsets[0][1]).trim());
            rd.setType(getLastPartitionType());                
            rd.setOriginalType(getLastPartitionType());                
            rd.setPartitionActive(true);
            if (newFormatForSRB) {
                rd.setUtilization(buffer.substring(offsets[12][0], buffer.length()).trim());
                rd.setLparMgmt(buffer.substring(offsets[11][0], offsets[11][1]).trim());
            } else {
                rd.setUtilization(buffer.substring(offsets[11][0], buffer.length()).trim());
                rd.setLparMgmt(buffer.substring(offsets[10][0], offsets[10][1]).trim());
            }                                
            partitions.add(rd);
        }
    }
    
    private float effectiveDispatchTime(String buffer, int[][] offsets) {
        StringTokenizer strTok; 
        if (newFormatForSRB) {
            strTok = new StringTokenizer(buffer.substring(offsets[9][0], offsets[9][1]), ".");
        } else {
            strTok = new StringTokenizer(buffer.substring(offsets[8][0], offsets[8][1]), ".");
        }
        StringBuffer str = new StringBuffer();
        while (strTok.hasMoreTokens()) {
            str.append(strTok.nextToken());
        }
        return Float.valueOf(str.toString().trim()).floatValue();                                
    }
    
    /**
     * Same scheme for total dispatch time, one column further right.
     */
    private float totalDispatchTime(String buffer, int[][] offsets) {
        StringTokenizer strTok; 
        if (newFormatForSRB) {
            strTok = new StringTokenizer(buffer.substring(offsets[10][0], offsets[10][1]), ".");
        } else {
            strTok = new StringTokenizer(buffer.substring(offsets[9][0], offsets[9][1]), ".");
        }
        StringBuffer str = new StringBuffer();
        while (strTok.hasMoreTokens()) {
            str.append(strTok.nextToken());
        }
        return Float.valueOf(str.toString().trim()).floatValue();                                
    }
        
    /**
     * Closes the interval. For a new key, the pool utilizations, active partition count and flags
     * are copied into lh and stored with the partitions in rc. For a key already present, only the
     * HiperDispatch/SMT detail is merged. Parked CPs are estimated for the key in both cases.
     * Afterwards utilizations are zeroed, lh is dropped and cpuActivityReportsPresent is cleared,
     * so the next partition data report needs a new CPU activity report.
     */
    private void processInterval(ArrayList<RMFLPARDetail> partitions) {
        if (!rc.intervalExists(key)) {
            System.out.println("processInterval: new interval key = "+key);
            lh.setGPUtilization(utilizations[0]);           
            lh.setZAAPUtilization(utilizations[3]);           
            lh.setZIIPUtilization(utilizations[4]);           
            lh.setIFLUtilization(utilizations[1]);
            lh.setICFUtilization(utilizations[2]);
            lh.setActivePartitions(activePartitions(partitions));
            lh.setHiperDispatch(hiperDispatch);
            lh.setPowerSaving(powerSaving);
            rc.addInterval(lh, partitions, key);
            // && binds tighter than ||, so the detail is applied whenever SMT data exists, even
            // without HiperDispatch.
            if (hiperDispatch && rc.parkedEnginesSupported(rptVersion) || smtCFPresent) {
                rc.updateInterval(key, hdDetail);
                hdDetail.dumpStats();
            }
            // Runs after addInterval so that lh's pool counts are final.
            for (RMFLPARDetail rmfld : partitions) {                
                rmfld.setzAAPzIIPLoading(lh.gps(), lh.zaaps(), lh.ziips());                
            }
        } else {
            if (hiperDispatch && rc.parkedEnginesSupported(rptVersion) || smtCFPresent) {
                System.out.println("processInterval: not new interval key = "+key);
                rc.updateInterval(key, hdDetail);
                hdDetail.dumpStats();
            } 
        } 
        rc.estimateParkedCPsForInterval(key);              
        for (int i = 0; i< utilizations.length; i++) {
            utilizations[i] = 0.0f;
        }
        lh = null;
        cpuActivityReportsPresent = false;
    }
    
    /**
     * Header failures are reported here and flag the report. processPartitionDataReport keeps
     * reading, and the flag blocks later steps such as closing the interval at end of file.
     */
    private void processPartitionDataReportHeaderInfo() {
        try {
            process18ReportHeader();
            hdDetail.setPartitionName(mvsPartitionName);
        } catch (Exception ex) {
            displayErrorMessage("Incomplete PDR header "+fileName+" it maybe corrupt.\n Please send it to support@reports.example so we may analyze it");
            reportInError = true;
        }
    }

    /**
     * Builds date~time~interval from a header line that has START and INTERVAL labels. The text
     * between START and INTERVAL is split at "-" into date and time, and everything after INTERVAL
     * is the interval. A missing part stays empty.
     */
    private String process14DateIntervalInfo(ArrayList<String> inpBuffer) {
        StringBuffer str = new StringBuffer();
        String date = "";
        String time = "";
        String interval = "";
        String buffer = inpBuffer.get(0);
        if (buffer.indexOf("INTERVAL")>0) {
            int offset = buffer.indexOf("INTERVAL");
            interval = buffer.substring(offset+8, buffer.length()).trim();
        } 
        if (buffer.indexOf("START")>0) {
            int startOffset = buffer.indexOf("START");
            int intervalOffset = buffer.indexOf("INTERVAL");
            StringTokenizer strTok = new StringTokenizer(buffer.substring(startOffset+5, intervalOffset),"-");                        
            date = strTok.nextToken().trim();
            time = strTok.nextToken().trim();
        }
        str.append(date);
        str.append("~");
        str.append(time);
        str.append("~");
        str.append(interval);
        String key = str.toString();
        return key;
    }

    /**
     * Alternative header layout. The date is the ten characters starting five after DATE, the
     * interval follows INTERVAL, and the time comes from the second header line through
     * processRptTime. At least two header lines must have been collected.
     */
    private String process16DateIntervalInfo(ArrayList<String> inpBuffer) {
        StringBuffer str = new StringBuffer();
        String date = "";
        String time = "";
        String interval = "";
        String buffer = inpBuffer.get(0);
        if (buffer.indexOf("INTERVAL")>0) {
            int offset = buffer.indexOf("INTERVAL");
            interval = buffer.substring(offset+8, buffer.length()).trim();
        }        
        if (buffer.indexOf("DATE")>0) {
            int dateOffset = buffer.indexOf("DATE");
            date = buffer.substring(dateOffset+5, dateOffset+15);                
        } 
        time = processRptTime(inpBuffer.get(1));
        str.append(date);
        str.append("~");
        str.append(time);
        str.append("~");
        str.append(interval);
        String key = str.toString();
        return key;
    }    
    
    /**
     * Returns the trimmed ten characters after TIME, but only on a line that also carries RPT
     * VERSION or CONVERTED TO. Otherwise it returns an empty string.
     */
    private String processRptTime(String buffer) {        
        String time = "";
        if ((buffer.indexOf("RPT VERSION")>0||buffer.indexOf("CONVERTED TO")>0) && buffer.indexOf("TIME")>0) {
            time = buffer.substring(buffer.indexOf("TIME")+4, buffer.indexOf("TIME")+14).trim();                        
        } 
        return time;
    }
        
    /**
     * Reads the partition data report header up to "- PARTITION DATA -". The partition-name line
     * gives the partition name and the physical processor count. Other lines are collected and,
     * unless an error occurred, passed to processPDRHeaderDetails with the matching header format.
     */
    private void process18ReportHeader() throws IOException {        
        ArrayList<String> headerDetails = new ArrayList<String>();
        int[][] offsets = ro.getOffsets(6, reportFormat);        
        for (;;) {
            String inpBuffer = inBuff.readLine();
            if (inpBuffer == null) {    
                displayErrorMessage("Incomplete PDR header "+fileName+" it maybe corrupt.\n Please send it to support@reports.example so we may analyze it");
                reportInError = true;
                break;
            }
            if (inpBuffer.length()<=40) continue;            
            if (inpBuffer.indexOf("MVS PARTITION NAME")>-1) {
                mvsPartitionName = inpBuffer.substring(offsets[0][0], offsets[0][1]).trim();
                // Older layout: the processor count column is read with header format 6.
                if (inpBuffer.indexOf("NUMBER OF PHYSICAL PROCESSORS")>0) {
                    lh.setPUs(inpBuffer.substring(offsets[1][0], offsets[1][1]).trim());
                    continue;
                } else if (inpBuffer.indexOf("PHYS PROC NUM")>0) {
                    // This layout switches the header offsets to format 7 and turns on the capping
                    // format for detail rows.
                    newFormatForCapping = true;
                    rc.setNewFormatForCapping(newFormatForCapping);
                    offsets = ro.getOffsets(7, reportFormat);
                    lh.setPUs(inpBuffer.substring(offsets[1][0], offsets[1][1]).trim());                    
                    Integer pus = Integer.valueOf(inpBuffer.substring(offsets[1][0], offsets[1][1]).trim());                    
                    String machineType = genericHardwareModel.substring(0, 4);
                    // The table picks a maxpu value from the machine type and processor count. For
                    // example, type "8561" with 40 processors falls in the 35 to 71 range and
                    // gives 108. A count past the last range, or any other type, leaves 0, and the
                    // model from the CPU activity report stands.
                    Integer maxpu = 0;
                    if (machineType.equals("3907")) {
                        if (pus.intValue()<=4) {
                            maxpu = 12;
                        } else if (pus.intValue()>4 && pus.intValue()<=12) {
                            maxpu = 24;
                        }
                    } else if (machineType.equals("8561")) {                        
                        if (pus.intValue()<=34) {
                            maxpu = 71;
                        } else if (pus.intValue()>34 && pus.intValue()<=71) {
                            maxpu = 108;
                        } else if (pus.intValue()>71 && pus.intValue()<=108) {
                            maxpu = 145;
                        }
                    } else if (machineType.equals("8562")) {                        
                        if (pus.intValue()<=4) {
                            maxpu = 13;
                        } else if (pus.intValue()>4 && pus.intValue()<=13) {
                            maxpu = 21;
                        } else if (pus.intValue()>13 && pus.intValue()<=21) {
                            maxpu = 31;
                        }
                    }
                    if (maxpu.intValue()>0) {
                        TranslateProcessorDetail td = FamilyKeys.translateProcessorDetailBasedOnHWModelType(genericHardwareModel, processorName, maxpu.toString());
                        lh.setHardwareModel(td.zpcrHardwareModel());
                    }
                }
            } else if (inpBuffer.indexOf("IMAGE CAPACITY")>=0) {
                headerDetails.add(inpBuffer);
            } else if (inpBuffer.indexOf("NUMBER OF CONFIGURED PARTITIONS")>=0) {
                // Configured partition count, read from column offsets[3].
                lh.setConfiguredPartitions(inpBuffer.substring(offsets[3][0], offsets[3][1]).trim());
                headerDetails.add(inpBuffer);
            } else if (inpBuffer.indexOf("WAIT COMPLETION")>=0) {
                headerDetails.add(inpBuffer);
            } else if (inpBuffer.indexOf("- PARTITION DATA -")>=0) {
                break;    
            } else {
                headerDetails.add(inpBuffer);
            }
        }
        if (!reportInError)
            processPDRHeaderDetails(headerDetails, newFormatForCapping?7:6);
    }

    /**
     * Reads each engine pool count from column offsets[4][0] to the end of the line. Labels are
     * tested in the order CP, AAP, IFA, IIP, IFL, ICF and the first match wins, so any line
     * containing "CP" past its first column is taken as the GP line. AAP and IFA lines both set
     * the zAAP count. numberOfReports counts pools with at least one engine, which is the number
     * of TOTAL lines processPartitionDataReport waits for.
     */
    private void processPDRHeaderDetails(ArrayList<String> details, int headerFormat) {
        int[][] offsets = ro.getOffsets(headerFormat, reportFormat);        
        numberOfReports = 0;
        for (String detail : details) {     
            if (detail.indexOf("CP")>0) {                        
                lh.setGPs(extractCPs(detail.substring(offsets[4][0], detail.length()).trim()));                    
                numberOfReports += (lh.gps()>0?1:0);
            } else if (detail.indexOf("AAP")>0) {
                lh.setZAAPs(extractCPs(detail.substring(offsets[4][0], detail.length()).trim()));                    
                numberOfReports += (lh.zaaps()>0?1:0);
            } else if (detail.indexOf("IFA")>0) {
                lh.setZAAPs(extractCPs(detail.substring(offsets[4][0], detail.length()).trim()));                    
                numberOfReports += (lh.zaaps()>0?1:0);
            } else if (detail.indexOf("IIP")>0) {
                lh.setZIIPs(extractCPs(detail.substring(offsets[4][0], detail.length()).trim()));                    
                numberOfReports += (lh.ziips()>0?1:0);
            } else if (detail.indexOf("IFL")>0) {
                lh.setIFLs(extractCPs(detail.substring(offsets[4][0], detail.length()).trim()));                    
                numberOfReports += (lh.ifls()>0?1:0);
            } else if (detail.indexOf("ICF")>0) {
                lh.setICFs(extractCPs(detail.substring(offsets[4][0], detail.length()).trim()));                    
                numberOfReports += (lh.icfs()>0?1:0);
            }
        }
    }
    
    /**
     * Returns the first token after splitting on spaces and "*": for example "  12*  " gives "12".
     * A blank string throws NoSuchElementException.
     */
    private String extractCPs(String buffer) {
        StringTokenizer strTok = new StringTokenizer(buffer, " *");
        return strTok.nextToken();
    }
    
    /**
     * Stores the TOTAL line's utilization, a percentage read from offsets[12] to the end of the
     * line, as a fraction: "45.3" becomes 0.453. The array index is the partition type, so the
     * type must be between 0 and 4.
     */
    private void processTotalLine(String buffer, int type, float[] utilizations, int detailFormat) {        
        int[][] offsets = ro.getOffsets(detailFormat, reportFormat);
        utilizations[type] = Float.valueOf(buffer.substring(offsets[12][0], buffer.length()).trim()).floatValue()*.01f;                       
    }
    
    private void buildReportKey(ArrayList<String> inpBuffer) {
        // Determine the interval for the partition data report        
        String buffer = inpBuffer.get(0);
        // The systemID prefix gives different keys to intervals from different systems with the
        // same times. The START layout is chosen when the first header line contains START.
        key = buffer.indexOf("START")>0?
                process14DateIntervalInfo(inpBuffer):
                process16DateIntervalInfo(inpBuffer);        
        key = systemID+"~"+key;
    }
    
    /**
     * Parses a CPU activity report header and its engine lines until SYSTEM ADDRESS SPACE or an
     * early stop. On the way it sets the report version, system ID, SCP name, hardware model,
     * processor name, CEC ID, and the HiperDispatch and power-saving flags in lh and rc. It also
     * accumulates parked and SMT figures, then builds hdDetail and the interval key. It returns
     * false only for an unsupported SCP or machine type, after closing the file.
     */
    private boolean processCPUActivityReport() throws IOException {
        ArrayList<String> systemHeaderInfo = new ArrayList<String>();
        int[][] offsets = ro.getOffsets(0, reportFormat);
        String inpBuffer;
        String softwareModel, hardwareModel;
        String processorType = null;
        String cecID;
        String scpVersion;
        boolean returnCode = true;
        boolean cpcCapacity = false;
        boolean multiThreadAnalysis = false;
        for (;;) {
            inpBuffer = inBuff.readLine();
            if (inpBuffer == null) {                                                    
                displayErrorMessage("Incomplete CPU Activity report"+fileName+" it maybe corrupt.\n Please send it to support@reports.example so we may analyze it");
                reportInError = true;
                break;
            }
            if (inpBuffer.length()<=10) continue;            
            if (inpBuffer.indexOf("CONVERTED TO")>0) {
                // The version is read as six characters starting 17 past the label. If that is not
                // a supported release, five characters are tried instead.
                rptVersion = inpBuffer.substring(
                    inpBuffer.indexOf("CONVERTED TO")+17, inpBuffer.indexOf("CONVERTED TO")+23).trim();
                if (!com.ibm.cpstools.zpcr.model.LPSCP.rmfSCPReleaseSupported("z/OS "+rptVersion)) {                
                    rptVersion = inpBuffer.substring(
                        inpBuffer.indexOf("CONVERTED TO")+17, inpBuffer.indexOf("CONVERTED TO")+22).trim();
                }
                rc.setRPTVersion(rptVersion);
                systemHeaderInfo.add(inpBuffer);
                System.out.println("rptvc="+rptVersion);
            } else if (inpBuffer.indexOf("RPT VERSION")>0) {
                rptVersion = inpBuffer.substring(
                    inpBuffer.indexOf("RPT VERSION")+11,inpBuffer.indexOf("RPT VERSION")+17).trim();
                if (!com.ibm.cpstools.zpcr.model.LPSCP.rmfSCPReleaseSupported("z/OS "+rptVersion)) {
                    rptVersion = inpBuffer.substring(
                        inpBuffer.indexOf("RPT VERSION")+11,inpBuffer.indexOf("RPT VERSION")+16).trim();
                }
                rc.setRPTVersion(rptVersion);
                systemHeaderInfo.add(inpBuffer);
                System.out.println("rptv="+rptVersion);
            } else if (inpBuffer.indexOf("SYSTEM ID")>0) {
                systemHeaderInfo.add(inpBuffer);
                // systemID column, also registered in rc.
                systemID = inpBuffer.substring(offsets[0][0], offsets[0][1]).trim();
                rc.addSystemID(systemID);
                if (inpBuffer.indexOf("z/OS")>0) {
                    // The SCP level is the ten characters starting at the operating system label.
                    // An unsupported level ends parsing with a dialog pointing to the extract
                    // tool.
                    if (rc.scpSupported(inpBuffer.substring(inpBuffer.indexOf("z/OS"), inpBuffer.indexOf("z/OS")+10).trim())) {                        
                        scpVersion = inpBuffer.substring(inpBuffer.indexOf("z/OS"), inpBuffer.indexOf("z/OS")+10).trim();
                        rc.setSCPName(scpVersion);
                    } else {
                        String url;
                        url = study.isIBMVersion()?
                              "http://docs-internal.example/support/techdocs/atsmastr.nsf/WebIndex/PRS4144":
                              study.isIBMBPVersion()?
                              "http://partners.example/src/atsmastr.nsf/WebIndex/PRS4144":
                              "http://docs.example/support/techdocs/atsmastr.nsf/WebIndex/PRS4229";
                        displayErrorMessage(inpBuffer.substring(inpBuffer.indexOf("z/OS"), inpBuffer.indexOf("z/OS")+10)+" is an unsupported SCP.\n"+
                                            "Please use CP3KEXTR instead to create an EDF file.\n"+
                                            "CP3KEXTRACT can be located at the following URL:\n"+url);
                        closeRMFFile();
                        returnCode = false;
                        break;
                    }
                }
            } else if (inpBuffer.indexOf("CPC CAPACITY")>0) {
                // From the CPC CAPACITY line on, header offsets switch to format 1. The H/W MODEL
                // branch below then applies instead of the generic MODEL branch.
                offsets = ro.getOffsets(1, reportFormat);
                processorType = inpBuffer.substring(offsets[1][0], offsets[1][1]).trim();
                cpcCapacity = true;
                if (inpBuffer.indexOf("SEQUENCE CODE")>0) {
                    // The end column is clamped to the line length because trailing fields can be
                    // cut short.
                    cecID = inpBuffer.substring(offsets[5][0], inpBuffer.length()>offsets[5][1]?offsets[5][1]:inpBuffer.length()).trim();
                    lh.setCECID(cecID);
                } else {
                    lh.setCECID("unknown");
                }
            } else if (inpBuffer.indexOf("H/W MODEL")>=0 && cpcCapacity) {
                StringBuffer modelHW = new StringBuffer();
                modelHW.append(processorType+"-");
                modelHW.append(inpBuffer.substring(offsets[4][0], inpBuffer.length()>offsets[4][1]?offsets[4][1]:inpBuffer.length()).trim());
                String hardwareModel2 = modelHW.toString();
                // Kept for process18ReportHeader, which reads the machine type from its first four
                // characters.
                genericHardwareModel = hardwareModel2;
                TranslateProcessorDetail td = FamilyKeys.translateProcessorDetailBasedOnHWModelType(genericHardwareModel, processorName, null);
                lh.setHardwareModel(td.zpcrHardwareModel());
                // BOOST TYPE on this line switches partition rows to the boost layout. The boost
                // type and class recorded here apply to every row.
                if (inpBuffer.indexOf("BOOST TYPE")>0) {
                    newFormatForSRB = true;
                    boostType = inpBuffer.substring(offsets[9][0], inpBuffer.length()>offsets[9][1]?offsets[9][1]:inpBuffer.length()).trim();
                    boostClass = inpBuffer.substring(offsets[10][0], inpBuffer.length()>offsets[10][1]?offsets[10][1]:inpBuffer.length()).trim();
                }
            } else if (inpBuffer.indexOf("MODEL")>=0) { 
                // Fallback for layouts without CPC CAPACITY. The processor type comes from this
                // line unless already set, along with the software model. The hardware model is
                // also read when H/W MODEL is on the same line; a software model shorter than
                // eight characters is then prefixed with the processor type before translation.
                processorType = processorType==null?inpBuffer.substring(
                        offsets[1][0], offsets[1][1]).trim():processorType;                
                if (inpBuffer.indexOf("H/W MODEL")>0) {                    
                    softwareModel = inpBuffer.substring(offsets[3][0], offsets[3][1]).trim();
                    StringBuffer modelHW = new StringBuffer();
                    modelHW.append(processorType+"-");
                    modelHW.append(inpBuffer.substring(offsets[4][0], inpBuffer.length()>offsets[4][1]?offsets[4][1]:inpBuffer.length()).trim());
                    hardwareModel = modelHW.toString();
                    TranslateProcessorDetail td = FamilyKeys.translateProcessorDetailBasedOnHWModelType(hardwareModel, (softwareModel.length()<8)?processorType+"-"+softwareModel:softwareModel, null);
                    lh.setHardwareModel(td.zpcrHardwareModel());
                } else {
                    softwareModel = inpBuffer.substring(offsets[3][0], inpBuffer.length()>offsets[3][1]?offsets[3][1]:inpBuffer.length()).trim();
                }
                processorName = processorType+"-"+softwareModel;
                
                if (inpBuffer.indexOf("SEQUENCE CODE")>0) {
                    cecID = inpBuffer.substring(offsets[5][0], inpBuffer.length()>offsets[5][1]?offsets[5][1]:inpBuffer.length()).trim();
                    lh.setCECID(cecID);
                } else {
                    lh.setCECID("unknown");
                }
                // The HiperDispatch state decides whether parked CP data is collected
                if (inpBuffer.indexOf("HIPERDISPATCH")>0) {                    
                    hiperDispatch = inpBuffer.substring(offsets[7][0], inpBuffer.length()).trim().equals("YES");
                }   
                if (inpBuffer.indexOf("CHANGE REASON")>0) {                    
                    // Power saving is set only when the change reason column reads POWERSAVE.
                    powerSaving = inpBuffer.substring(offsets[6][0], offsets[6][1]).trim().equals("POWERSAVE");
                } 
                if (!rc.isMachineTypeSupported(processorType)) {
                    displayErrorMessage(processorName+" is an unsupported machine type/model");
                    closeRMFFile();
                    returnCode = false;
                    break;
                }
                // With no CPC CAPACITY line and no parked-engine support for this version, the
                // engine lines are not needed, so parsing stops here.
                if (!cpcCapacity) {
                    if (!rc.parkedEnginesSupported(rptVersion)) {
                        break;
                    }
                }
            } else if (inpBuffer.indexOf(" CP ")>=0 && 
                       hiperDispatch &&
                       rc.parkedEnginesSupported(rptVersion) && !multiThreadAnalysis) {                        
                // Engine lines before the MULTI-THREADING heading feed the parked percentages, but
                // only with HiperDispatch on and a version that supports it. The number of such
                // lines for each type becomes the divisor later.
                processParkedEngines("CP", inpBuffer);
                gps++;
            } else if (inpBuffer.indexOf(" CP ")>=0 && multiThreadAnalysis) {
                // After the MULTI-THREADING heading, CP and IIP lines are read as SMT analysis
                // instead.
                processMultiThreadAnalysis("CP", inpBuffer);
            } else if (inpBuffer.indexOf(" IIP ")>=0 && 
                       hiperDispatch &&
                       rc.parkedEnginesSupported(rptVersion) && !multiThreadAnalysis) {                        
                processParkedEngines("IIP", inpBuffer);
                zIIPs++;
            } else if (inpBuffer.indexOf(" IIP ")>=0 && multiThreadAnalysis) {
                processMultiThreadAnalysis("IIP", inpBuffer);
            } else if (inpBuffer.indexOf(" AAP ")>=0 && 
                       hiperDispatch &&
                       rc.parkedEnginesSupported(rptVersion)) {
                // AAP lines have no multithreading branch; they feed the parked percentages
                // whenever HiperDispatch and the version allow.
                processParkedEngines("AAP", inpBuffer);
                zAAPs++;
            } else if (inpBuffer.indexOf("SYSTEM ADDRESS SPACE")>=0) {
                break;
            } else if (inpBuffer.indexOf("MULTI-THREADING")>=0) {                
                // Set once; later CP and IIP lines in this report go to
                // processMultiThreadAnalysis.
                multiThreadAnalysis = true;
            }
        }
        if (returnCode) {
            lh.setProcessorName(processorName);
        }
        // createHDDetail drains both maps, so smtCFPresent must be taken first.
        smtCFPresent = !smtCFPercent.isEmpty();
        if (!parkedEnginesPercent.isEmpty() || !smtCFPercent.isEmpty()) {
            createHDDetail();
        }
        // Runs even when returnCode is false.
        buildReportKey(systemHeaderInfo);
        return returnCode;
    }
    
    /**
     * Reads the multithreading mode and capacity factor with format 9 offsets. It stores the
     * factor minus one, so 1.25 gives 0.25, and only when the mode exceeds one.
     */
    private void processMultiThreadAnalysis(String cpType, String inpBuffer) {
        int[][] offsets = ro.getOffsets(9, reportFormat);
        int multiThreadMode =  Integer.valueOf(inpBuffer.substring(offsets[1][0], offsets[1][1]).trim()).intValue();
        float capacityFactor = Float.valueOf(inpBuffer.substring(offsets[3][0], offsets[3][1]).trim()).floatValue();        
        float capacityFactorPercent = capacityFactor - 1.0f;
        if (multiThreadMode > 1) {
            smtCFPercent.put(cpType, capacityFactorPercent);
        }
    }
    
    /**
     * Adds this line's parked percentage to the running total for its type. The first line of a
     * type starts the total, whether or not the map is empty.
     */
    private void processParkedEngines(String cpType, String inpBuffer) {
        int[][] offsets = ro.getOffsets(0, reportFormat);        
        float parkedPercent = Float.valueOf(inpBuffer.substring(offsets[8][0], offsets[8][1]).trim()).floatValue();                        
        if (!parkedEnginesPercent.isEmpty()) {
            Float pkedPercent = parkedEnginesPercent.get(cpType);
            if (pkedPercent == null) {
                parkedEnginesPercent.put(cpType, parkedPercent);   
            } else {
                pkedPercent = pkedPercent + parkedPercent;                        
                parkedEnginesPercent.put(cpType, pkedPercent);
            }                    
        } else {
            parkedEnginesPercent.put(cpType, parkedPercent);
        }                        
    }
    
    /**
     * Turns the summed parked percentage into engines: sum/(count*100) times count reduces to
     * sum/100. Example: three CP lines parked 50, 30 and 20 percent give 100/300 = 0.333, times 3
     * = 1.0 engine. The entry is removed once read, and a type without an entry yields 0. Each
     * entry comes with a count increment, so the count is at least one here.
     */
    private float getParkedEngines(String cpType) {
        Float parkedPercent = parkedEnginesPercent.get(cpType);
        float pkedPercent = 0f;
        float parkedEngines = 0f;
        if (cpType.equals("CP") && parkedPercent != null) {            
            pkedPercent = parkedPercent.floatValue()/((float)gps*100);                        
            parkedEngines = (float)gps*pkedPercent;                        
            parkedEnginesPercent.remove(cpType);
        } else if (cpType.equals("AAP") && parkedPercent != null) {                        
            pkedPercent = parkedPercent.floatValue()/((float)zAAPs*100);                        
            parkedEngines = (float)zAAPs*pkedPercent;                        
            parkedEnginesPercent.remove(cpType);
        } else if (cpType.equals("IIP") && parkedPercent != null) {            
            pkedPercent = parkedPercent.floatValue()/((float)zIIPs*100);                        
            parkedEngines = (float)zIIPs*pkedPercent;                        
            parkedEnginesPercent.remove(cpType);
        }
        return parkedEngines;
    } 
    
    /**
     * Clears the shared hdDetail and fills it from the maps. Parked values are removed from
     * parkedEnginesPercent as they are read. Only the CP and IIP SMT factors are used, and each
     * one marks SMT enabled for its pool.
     */
    private void createHDDetail() {
        hdDetail.reinitialize();
        hdDetail.setGPParked(getParkedEngines("CP"));
        hdDetail.setZAAPParked(getParkedEngines("AAP"));
        hdDetail.setZIIPParked(getParkedEngines("IIP"));
        if (smtCFPercent.containsKey("CP")) {
            hdDetail.setGPSMTCF(smtCFPercent.get("CP").floatValue());
            hdDetail.setGPSMTEnabled(true);
            smtCFPercent.remove("CP");
        }                    
        if (smtCFPercent.containsKey("IIP")) {
            hdDetail.setZIIPSMTCF(smtCFPercent.get("IIP").floatValue());
            hdDetail.setZIIPSMTEnabled(true);
            smtCFPercent.remove("IIP");
        }                    
    }

    /**
     * Checks the pools in order GP, zIIP, zAAP, IFL, ICF for one that has engines but zero
     * utilization. For a specialty pool it returns that pool's utilization index. It returns -1
     * when the GP pool is the empty one, and also when no pool is empty. Example: 4 GPs at 0.6 and
     * 2 zIIPs at 0 gives 4.
     */
    private int validatePDR(float[] utilizations) {
        int rc = -1;
        if (utilizations[0] <= 0.0f && lh.gps()>=1) {        
            System.out.println("GPs no partitions assigned");
            rc = -1;
        } else if (utilizations[4] <= 0.0f && lh.ziips()>=1) {
            System.out.println("zIIPs no partitions assigned");                         
            rc = 4;
        } else if (utilizations[3] <= 0.0f && lh.zaaps()>=1) {
            System.out.println("zAAPs defined and no partitions assigned");            
            rc = 3;
        } else if (utilizations[1] <= 0.0f && lh.ifls()>=1) {
            System.out.println("IFLs defined and no partitions assigned");            
            rc = 1;
        } else if (utilizations[2] <= 0.0f && lh.icfs()>=1) {
            System.out.println("ICFs defined and no partitions assigned");                                     
            rc = 2;
        }
        return rc;
    }
    
    /**
     * Every message is a modal warning dialog on fr, so loading pauses until the user dismisses
     * it.
     */
    private void displayErrorMessage(String errorMessage) {
        JOptionPane.showMessageDialog(fr, errorMessage, "PDR Reader", 
                                      JOptionPane.WARNING_MESSAGE);
    }
    
    /**
     * Returns the last element of the LinkedHashSet, which is the type most recently seen for the
     * first time; re-adding an existing type doesn't move it. Example: rows typed CP, IIP, CP give
     * IIP. An empty set gives "".
     */
    private String getLastPartitionType() {
        String type = "";
        Iterator<String> i = partitionTypes.iterator();        
        while (i.hasNext()) {
            type = i.next();    
        }
        return type;
    }
    
    /**
     * Counts entries flagged active, leaving out any named exactly "*PHYSICAL". The result is used
     * as lh's active partition count for new intervals.
     */
    private int activePartitions(ArrayList<RMFLPARDetail> partitions) {
        int activePartitions = 0;
        for (RMFLPARDetail partitionDetail : partitions) {
            activePartitions += (!partitionDetail.partitionName().equals("*PHYSICAL") && partitionDetail.partitionActive())?1:0;
        }
        return activePartitions;
    }    
}
