package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.schema.Schema;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;

/**
 * Holds the inputs and all state of one merge run. Both constructors run setVectorNames, and
 * mergeEDF reads the arrays it fills, so an instance can merge once in, out and log are set.
 */
public class EDFMergeJava {
    /*
	 * Synopsis: To merge EDF files enter:
	 * java -cp cps.support.jar com.ibm.cpstools.utils.EDFMerge EDF1 EDF2 [... EDFn] EDFout logfile chksrc|nochksrc dos|apl
	 */

    File[] in;
    File out;
    File log;

    /**
     * Returns a fixed multi-line notice string; it reads and changes no state.
     */
    static final String copyright() {
        String s = "\n\n"
                  +"Licensed Materials - Property of Example Corp.\n"
                  +"Package: com.ibm.cpstools.utils\n"
                  +"(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n"
                  +"US Government Users Restricted Rights - Use, duplication or\n"
                  +"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"
                  +"The source code for this program is not published or otherwise divested\n"
                  +"of its trade secrets, irrespective of what has been deposited with the\n"
                  +"U.S. Copyright Office.";
        return s;
    }

    /**
     * Null selects console mode, where progress lines and warnings also go to standard output.
     * When it is set, warnings about differing SOURCE or CECID values open modal dialogs parented
     * to this frame, and the final message goes only to the log.
     */
    JFrame comp=null;
    /**
     * Decides how fatal check failures surface: while null they are thrown as RuntimeException;
     * otherwise errorPanel shows them in a window, using this object's locale for the message
     * text.
     */
    CConst cc;
    /**
     * Opened by merge unless a caller already supplied a writer. Every error path closes it; a
     * PrintWriter only records a failure flag on writes after close, so later log lines are
     * dropped without an exception.
     */
    PrintWriter logdata; //Log file
    public CConst getCc() {
        return this.cc;
    }
    /**
     * @param cc the cc to set
     */
    public void setCc(CConst cc) {
        this.cc = cc;
    }

    /**
     * True makes a SOURCE mismatch between EDF1 and EDF2 a fatal S2 error; false lets the merge
     * continue with only a warning.
     */
    boolean sourcecheck=true;

    /**
     * edfdur and nsamps describe the file read most recently: readEDF resets and recomputes them
     * on each call, so merge copies them into dur[] and numsamps[] right after every read.
     */
    int edfdur; //Duration of EDF in time seconds
    int nsamps; //Number of samples
    /**
     * Set by mergeField whenever the LPAR field is merged, to the number of names in EDF1's LPAR
     * value. The SYS branch of mergeEDF then probes LPAR-indexed fields 1 to this count. When no
     * LPAR field is merged it keeps its earlier value, which is 0 at first.
     */
    int numlpars1; // number of lpars in EDF1 for mapping LPARs in EDF2 to EDF1

    Date edfstart;
    Date edfend;

    int dur[]; //For weighted average calcs
    int numsamps[]; //For weighted average calcs
    /**
     * merge fills it with edfindex[i] = i, so files are merged in the order of the in array.
     */
    int edfindex[];
    /**
     * Raw text of each input as returned by readEDF: its lines in file order, each followed by
     * lineSeparator.
     */
    StringBuffer edfin[];
    /**
     * Running result: after the first mergeEDF it holds EDF1 and EDF2 merged, and each later
     * mergeEDF call takes it as EDF1.
     */
    StringBuffer edfout;

    boolean error=false; //To indicate that EDF's cannot be merged
    int errorNo=0; //To group error handling messages

    /**
     * readEDF rejoins the lines it reads with this value, so every buffer here uses the platform
     * separator whatever the input files used. getSection, getFieldData and formatEDF search for
     * the same value.
     */
    String lineSeparator;
    // section record names, used when looking for the start of the next section
    static final String[] sections={"CEC ","SYS ","SAMP","SOFT","WORK","WDSN","WRKR","WK30","CF  ","CFL ","CFS ","CFE ","DCM ","BCU ","PATH","ACT ","BCUT","PTHT","BCUO","PTHO"};
    // lists of fields that are merged for each section
    static final String[] cecsec={"CPUMODV","HWCMODV"};
    /**
     * Order matters here. LPAR comes before the LPAR-indexed loop of the SYS branch, so numlpars1
     * is current when that loop runs. LPGRPN is merged here, before any LPL<n> index fields from
     * that loop are mapped against the merged group list.
     */
    static final String[] syssec={"NSAMPS","PAR","RMFINTL","DASDIO","PAGE","CSAVAIL","ESAVAIL","SCPCS","SCPES","SWTOT","LPAR","LPWGT","LPCAP","LPCS","LPES","LPCL","LPCRSK","LPGRPN"};
    /**
     * SAMPCNT has its own branch in mergeField, which writes the sum of both records' tokens.
     */
    static final String[] softsec={"SAMPCNT"};
    /**
     * WORK, WRKR and WK30 records merge the same fixed fields. None of these names has its own
     * branch in mergeField, so each is combined by mergeFieldData's averaging and sample
     * concatenation.
     */
    static final String[] worksec={"WIO","WSTOR","WCS","WES","WMPL","WRESP","WTRANSRS","WPAGE"};
    static final String[] wrkrsec={"WIO","WSTOR","WCS","WES","WMPL","WRESP","WTRANSRS","WPAGE"};
    static final String[] wk30sec={"WIO","WSTOR","WCS","WES","WMPL","WRESP","WTRANSRS","WPAGE"};
    /**
     * Fields of a WDSN child record, matched within the EDF2 WORK record found for its parent.
     */
    static final String[] wdsnsec={"WDR","WDHR","WDHRT","WDC","WDD","WDP","WDRT"};
    static final String[] cfReplaceValue={"FLVL"};
    /**
     * Fields of a CF record; its CFL, CFS and CFE child records use the lists below.
     */
    static final String[] cfsec={"CFSTOR","CFDMPSTOR","CFSTORAV","CFREQ","CFLINK","CFNCPS"};
    /**
     * They are copied only when the matching EDF2 record has them, and before the vectors are
     * merged, so EDF1's values are overwritten rather than averaged.
     */
    static final String[] cflReplaceValue={"HFLG","HOPM","HPCP","HAID","HAPN"}; // replace these fields with the value of the second EDF
    static final String[] cfsReplaceValue={"FLG","FLG1"}; // replace these fields with the value of the second EDF
    /**
     * STRSIZE of a CFS record goes through mergeFieldData after FLG and FLG1 have been taken from
     * EDF2.
     */
    static final String[] cfssec={"STRSIZE"};
    /**
     * When both records hold a single value, mergeFieldData keeps the larger NOAD; the other names
     * are averaged or have their samples combined.
     */
    static final String[] bcusec={"CACHE","NVS","NOAD","BCUIO","BCURESP","BCUCONN","BCUDISC","BCUPEND","BCUQUE","BCUSKEW","BCUR","BCUH","BCUW","BCUG","BCUC","BCUF","BCUK","BCUD","BCUB"};
    /**
     * Fields of an ACT record, found within the EDF2 BCU record located for its parent.
     */
    static final String[] actsec={"R","Q","P","D","C","DS","RWR","RDHT","FWHT","SQSTG","PC","PFWD","PCW","CWH","CFWB"};
    /**
     * AAD and NOAD keep the larger value when single-valued; CACHE and NVS are averaged by
     * duration.
     */
    static final String[] bcutsec={"CACHE","NVS","AAD","NOAD"};
    static final String[] bcuosec={"CACHE","NVS","NOAD"};

    static final String version = "2.2"; // EDFMerge version

    // set up vectors for sections and sample timer sections
    static final String[] vectorSections={"CEC","SYS","WORK","WRKR",
                                          "WK30","CF","CFE","CFL","DCM",
                                          "BCU","PATH","BCUT","PTHT","PTHO"};
    /**
     * setVectorNames fills each array once, from the vector names the schema lists for the section
     * of the same name; mergeEDF merges every listed name present in either record.
     */
    String[] cecVectors;
    /**
     * SYS vector names that are not LPAR-indexed.
     */
    String[] sysVectors;
    /**
     * Stems of SYS names that start with L and end in digits, with the digits removed. The SYS
     * branch appends each number from 1 to numlpars1 to rebuild the full names.
     */
    String[] syslparVectors;
    String[] workVectors;
    String[] wrkrVectors;
    String[] wk30Vectors;
    String[] cfVectors;
    String[] cflVectors;
    String[] cfeVectors;
    String[] dcmVectors;
    String[] bcuVectors;
    String[] pathVectors;
    String[] bcutVectors;
    String[] pthtVectors;
    String[] pthoVectors;

    /**
     * Sample date/times of the file read most recently. readEDF replaces it with a new set on each
     * call, so the sets kept in edfDatesL stay separate.
     */
    private TreeSet<Date> edfDates;
    /**
     * One date set per input, in the order of in, used by merge to detect a date/time that occurs
     * in two files.
     */
    private List<TreeSet<Date>> edfDatesL;

    /*
	 * Constructor
	 */
    public EDFMergeJava() {
        // Both constructors load the schema here, so the vector name arrays exist before any
        // merge. With this constructor, in, out and log must be set through the setters first.
        setVectorNames();
        lineSeparator=System.getProperty("line.separator");
    }

    /*
	 * Constructor
	 */
    public EDFMergeJava(File[] aIn, File aOut, File aLog, boolean aSourceCheck, JFrame aComp) {
        in = aIn;
        out = aOut;
        log = aLog;
        sourcecheck = aSourceCheck;
        comp = aComp;

        setVectorNames();
        lineSeparator=System.getProperty("line.separator");
    }

    /**
     * Reads edf.xsd through Schema and stores the vector names of each section in vectorSections
     * into that section's array field. A vectorSections entry without a branch below is only
     * reported on standard output, and its array stays null.
     */
    private void setVectorNames() {
        // For each section the xsd has a list of possible vector names.
        // Put each list into the appropriate array for use in the main edfmerge routine;
        // the SYS list is split into SYS level names and LPAR name prefixes.
        Schema s = new Schema("edf.xsd");
        for (int i = 0; i < vectorSections.length; i++) {
            String section = vectorSections[i];
            // getVectorNames is called twice, once to size the array and once to fill it, so both
            // calls must return the same names in the same order.
            String[] vectorNames = new String[s.getVectorNames(section).size()];
            int j = 0;
            for (Object vectorName : s.getVectorNames(section)) {
                vectorNames[j] = vectorName.toString();
                j++;
            }
            // Each branch copies the names into the section's own field, then moves on to the next
            // section.
            if ("CEC".equals(section)) {
                cecVectors = new String[vectorNames.length];
                for (j = 0; j < vectorNames.length; j++) {
                    cecVectors[j] = vectorNames[j];
                }
                continue;
            }
            if ("WORK".equals(section)) {
                workVectors = new String[vectorNames.length];
                for (j = 0; j < vectorNames.length; j++) {
                    workVectors[j] = vectorNames[j];
                }
                continue;
            }
            if ("WRKR".equals(section)) {
                wrkrVectors = new String[vectorNames.length];
                for (j = 0; j < vectorNames.length; j++) {
                    wrkrVectors[j] = vectorNames[j];
                }
                continue;
            }
            if ("WK30".equals(section)) {
                wk30Vectors = new String[vectorNames.length];
                for (j = 0; j < vectorNames.length; j++) {
                    wk30Vectors[j] = vectorNames[j];
                }
                continue;
            }
            if ("CF".equals(section)) {
                cfVectors = new String[vectorNames.length];
                for (j = 0; j < vectorNames.length; j++) {
                    cfVectors[j] = vectorNames[j];
                }
                continue;
            }
            if ("CFL".equals(section)) {
                cflVectors = new String[vectorNames.length];
                for (j = 0; j < vectorNames.length; j++) {
                    cflVectors[j] = vectorNames[j];
                }
                continue;
            }
            if ("CFE".equals(section)) {
                cfeVectors = new String[vectorNames.length];
                for (j = 0; j < vectorNames.length; j++) {
                    cfeVectors[j] = vectorNames[j];
                }
                continue;
            }
            if ("DCM".equals(section)) {
                dcmVectors = new String[vectorNames.length];
                for (j = 0; j < vectorNames.length; j++) {
                    dcmVectors[j] = vectorNames[j];
                }
                continue;
            }
            if ("BCU".equals(section)) {
                bcuVectors = new String[vectorNames.length];
                for (j = 0; j < vectorNames.length; j++) {
                    bcuVectors[j] = vectorNames[j];
                }
                continue;
            }
            if ("PATH".equals(section)) {
                pathVectors = new String[vectorNames.length];
                for (j = 0; j < vectorNames.length; j++) {
                    pathVectors[j] = vectorNames[j];
                }
                continue;
            }
            if ("BCUT".equals(section)) {
                bcutVectors = new String[vectorNames.length];
                for (j = 0; j < vectorNames.length; j++) {
                    bcutVectors[j] = vectorNames[j];
                }
                continue;
            }
            if ("PTHT".equals(section)) {
                pthtVectors = new String[vectorNames.length];
                for (j = 0; j < vectorNames.length; j++) {
                    pthtVectors[j] = vectorNames[j];
                }
                continue;
            }
            if ("PTHO".equals(section)) {
                pthoVectors = new String[vectorNames.length];
                for (j = 0; j < vectorNames.length; j++) {
                    pthoVectors[j] = vectorNames[j];
                }
                continue;
            }
            // SYS names are split. An L-prefixed name ending in digits is an LPAR-indexed field,
            // and only its stem is kept in syslparVectors; every other name goes to sysVectors.
            if ("SYS".equals(section)) {
                //previous and current track logical lpar numbers
                String previous = new String(""); //previous logical lpar number
                String current = new String(""); // current logical lpar number
                String temp = new String("") ;//used to check each word for a number
                String numbers = new String("0123456789");//for determining numbers
                boolean numfound=false; // set when the word ends in a number; with a leading L it is an lpar entry
                //populate two lists from the vectorNames list: one for lpar info and one for SYS level info
                ArrayList<String> syslist = new ArrayList<String>();
                ArrayList<String> syslparlist = new ArrayList<String>();
                for (j = 0; j < vectorNames.length; j++) {
                    temp = vectorNames[j];
                    numfound = false;
                    int k;
                    // Finds the first digit. numfound is set only when every character from there
                    // to the end is a digit: for LPCS12, k stops at 4 and numfound is true; for a
                    // name such as L2X it stays false.
                    loop: for (k = 0; k < temp.length(); k++) {//look for any number in word
                           if (numbers.indexOf(temp.charAt(k)) >= 0) {
                               //check for ending with numbers
                               for (int l = k + 1; l < temp.length(); l++) {
                                   if (numbers.indexOf(temp.charAt(l)) == -1) {
                                       break loop;
                                   }
                               }
                               // reached end of token with only digits
                               numfound = true;
                               break loop;
                           }
                       }
                    // Keeps the text before the first digit, e.g. LPCS for LPCS12.
                    if (numfound && temp.startsWith("L")) { // an lpar entry
                        current = temp.substring(0, k);
                        // A stem is added only when it differs from the previous one, so LPCS1,
                        // LPCS2 and LPCS3 in a row give one LPCS. A stem that reappears after a
                        // different stem is added again.
                        if (!previous.equals(current)) {//new lpar
                            syslparlist.add(current);
                            previous = String.valueOf(current);
                        }
                    }
                    else {
                        // Names without a digit suffix, and digit-suffixed names that do not start
                        // with L, stay SYS-level fields.
                        syslist.add(String.valueOf(temp));
                    }
                    }

                //now make the list of sample timer fields for SYS
                sysVectors = new String[syslist.size()];

                // Both lists are copied into the array fields in schema order.
                Iterator <String> sysIterator = syslist.iterator();
                j = 0;
                while (sysIterator.hasNext()) {
                    sysVectors[j] = sysIterator.next();
                    j++;
                }

                //now make the list of sample timer fields for syslpar LPAR fields
                syslparVectors = new String[syslparlist.size()];

                Iterator <String> syslparIterator = syslparlist.iterator();
                j = 0;
                while (syslparIterator.hasNext()) {
                    syslparVectors[j] = syslparIterator.next();
                    j++;
                }
                continue;
            }
            // Reached only for a vectorSections entry without a branch above; the loop carries on
            // with the next section.
            System.out.println("Unexpected section name: " + section);
        }
    }

    /*
	 * Helper methods
	 */
    public void setInFile(File[] aIn) {
        in = aIn;
    }

    public void setOutFile(File aOut) {
        out = aOut;
    }

    public void setLogFile(File aLog) {
        log = aLog;
    }

    public void setSourceCheck(boolean aSourceCheck) {
        sourcecheck = aSourceCheck;
    }

    public void setComponent(JFrame aComp) {
        comp = aComp;
    }

    /*
	 * Help screen when running in dos mode
	 */
    protected static void help() {
        // Prints the command-line usage to standard output.
        System.out.println("To merge EDF files enter:");
        System.out.println("java -cp cps.support.jar com.ibm.cpstools.utils.EDFMerge EDF1 EDF2 [... EDFn] EDFout logfile chksrc|nochksrc dos|apl");
    }

    /*
	 * Main EDF Merge program
	 */
    public void merge() throws IOException, ParseException, RuntimeException {
        // Uses the same pattern as readEDF; here it only formats duplicated date/times for the log
        // and the error panel.
        SimpleDateFormat formatter=new SimpleDateFormat ("MM/dd/yy HH:mm");

        try {

            // The version header is written only into a log opened here.
            if( logdata==null ){//If guis haven't added passed log data
                logdata=new PrintWriter(new FileWriter(log));//Logging file
                logdata.println("                        EDFMerge Version 2.2");
                logdata.println("                        ---------------------");
            }

            // Fewer than two inputs is fatal in both modes: the exception is thrown even when cc
            // is set.
            if (in.length<2){
                logdata.println("ERROR: must specify at least 2 EDF files to merge");
                logdata.close();
                throw new RuntimeException("ERROR: must specify at least 2 EDF files to merge");
            }

            // Sized for in.length; the loop below adds one date set per input it reads.
            edfDatesL=new ArrayList<TreeSet<Date>>(in.length);

            //need to read all in input edf's datetime first to check for overlaps
            dur=new int[in.length];
            numsamps=new int[in.length];
            edfin=new StringBuffer[in.length];
            edfindex=new int[in.length];

            // Reading stops at the first null entry. readEDF leaves its results in nsamps, edfdur
            // and edfDates, and each must be copied before the next call overwrites it. A missing
            // file, a first record that is not HEAD, or a bad DATE, TIME or DUR ends the whole
            // merge with an exception.
            for (int i=0;i<in.length && in[i]!=null ;i++ ) {
                edfin[i]=readEDF(in[i]);
                edfindex[i]=i;
                numsamps[i]=nsamps;
                dur[i]=edfdur;
                edfDatesL.add(edfDates);
            }

            // Every pair of inputs is compared. A single duplicate makes the merge fail, but all
            // duplicates are logged and collected first.
            boolean overlappingSamples=false;

            ArrayList<String> errorLog=null;
            for (int i=0;i<in.length ;i++ ) {
                for (int j=i+1;j<in.length ;j++ ) {
                    Set<Date> a,b;
                    // Walks the smaller set and looks up each date in the larger TreeSet, so one
                    // pair costs about the smaller size times a logarithmic lookup.
                    if (edfDatesL.get(i).size()<=edfDatesL.get(j).size()) {
                        a=edfDatesL.get(i);
                        b=edfDatesL.get(j);
                    }
                    else {
                        a=edfDatesL.get(j);
                        b=edfDatesL.get(i); // reverse
                    }
                    for(Date e: a) {
                        if(b.contains(e)) {
                            // The heading line is logged only once, before the first duplicate of
                            // any pair.
                            if(!overlappingSamples)
                                logdata.println("ERROR: can't merge EDF's with overlapping samples");
                            // The message names the files by i and j even when a and b were
                            // swapped, since it only needs the pair.
                            String errmsg="Date/Time "+formatter.format(e)+ " is duplicated in file "+in[i].getName()+" and file "+in[j].getName();
                            logdata.println(errmsg);
                            if (errorLog==null) {
                                errorLog=new ArrayList<String>();
                            }   errorLog.add(errmsg);
                            overlappingSamples=true;
                        }
                    }
                }
            }
            // Without cc the merge ends with an exception. With cc, the collected messages are
            // listed in the S1 panel and merge returns without writing any output.
            if (overlappingSamples) {
                logdata.close();
                if (getCc()==null)
                    throw new RuntimeException("ERROR: can't merge EDF's with overlapping samples");
                else errorPanel("S1",errorLog);
                return;
            }

            // The first two inputs are merged directly, each with its own sample count and
            // duration.
            edfout=mergeEDF(edfin[edfindex[0]],numsamps[0],dur[0],edfin[edfindex[1]],numsamps[1],dur[1]);

            // error is set by mergeEDF when a check fails and stays set afterwards. errorNo 1
            // marks the LPAR mismatch raised in mergeField, which is the only case that closes the
            // log and throws or shows its panel here; the other checks do so before returning.
            if (error) {
                if (errorNo==1) {
                    logdata.close();
                    if (getCc()==null)
                        throw new RuntimeException("ERROR: Can't merge EDF's with different LPAR configurations");
                    errorPanel("S9",errorLog);
                }
                return;
            }

            //Perform analysis - need to keep track of sample counts and durations
            //each further EDF is merged into the already merged buffer
            int edfoutsamps = numsamps[0] + numsamps[1];
            // The running result's totals are the sums of its parts: two files of 4 samples and
            // 3600 s each give 8 samples and 7200 s.
            int edfoutdur = dur[0] + dur[1];

            // Each further EDF is merged into the running result using the totals. With a third
            // file of 3600 s, the duration-weighted averages weigh 7200 s against 3600 s, so every
            // file counts in proportion to its own duration.
            for (int i=2;i<in.length && in[i]!=null;i++ ) {
                edfout = mergeEDF(edfout,edfoutsamps,edfoutdur,edfin[edfindex[i]],numsamps[i],dur[i]);

                if (error) {
                    if (errorNo==1) {
                        logdata.close();
                        if (getCc()==null)
                            throw new RuntimeException("ERROR: Can't merge EDF's with different LPAR configurations");
                        errorPanel("S9",errorLog);
                    }
                    return;
                }
                // Totals grow only after a successful merge, ready for the next file.
                edfoutsamps=edfoutsamps+numsamps[i];
                edfoutdur=edfoutdur+dur[i];
            }

            //Change SOURCE to MERG
            int i=edfout.indexOf(" SOURCE=")+8;
            // The value starts just past the 8 characters of " SOURCE=". Its first four characters
            // are replaced and the rest is kept, so a value ABCD1234 becomes MERG1234.
            edfout=edfout.delete(i, i+4);
            edfout=edfout.insert(i, "MERG");

            //Write the output
            PrintWriter outdata=new PrintWriter(new FileOutputStream(out));
            // formatEDF splits the merge result's single-line records at blanks into lines of
            // about 80 characters before writing.
            outdata.print(formatEDF(edfout));
            outdata.close();
            logdata.println("Merged EDF written to file: "+out.toString());
            logdata.close();
            // In GUI mode this message goes only to the log.
            if( comp==null ){
                System.out.println("Merged EDF written to file: "+out.toString());
            }
            return;
        } catch(IOException ioe) {
            throw ioe;
        } catch(ParseException pe) {
            throw pe;
        } catch(RuntimeException rte) {
            throw rte;
        }
    }

    /*
     * Read each EDF file into memory
	 * Also collects nsamps, edfdur and the sample dates (edfDates)
	 */
    private StringBuffer readEDF(File edffile) throws IOException, ParseException, RuntimeException
    {
        // Lines are appended as read, untrimmed, so continuation lines keep their leading blanks.
        // mergeEDF relies on four leading blanks to tell a continuation line from a new record.
        StringBuffer edf=new StringBuffer(8000); //A StringBuffer to hold input EDF as a String
        boolean first=true; //For HEAD record check
        BufferedReader indata=null;
        // DATE and TIME, joined by a blank, are parsed with this pattern, so DATE must read as
        // month/day/two-digit year and TIME as hours:minutes.
        SimpleDateFormat formatter=new SimpleDateFormat ("MM/dd/yy HH:mm");

        try{

            if (comp==null){
                indata=new BufferedReader(new FileReader(edffile));
            }else{
                indata=new BufferedReader(new FileReader(edffile));
            }

        } catch(FileNotFoundException e){
            // A missing input closes the log and aborts the merge with a RuntimeException in both
            // GUI and console mode.
            logdata.println("ERROR: Input file "+edffile.toString()+" not found");
            logdata.close();
            throw new RuntimeException("ERROR: Input file "+edffile.toString()+" not found");
        }

        try{
            // Resets the per-file results that merge copies once this call returns.
            nsamps=0;
            edfdur=0;
            String buf=null;
            edfDates=new TreeSet<Date>();
            // Reading stops at end of file, at the first empty line, or at a line that starts with
            // character 26, the EOF marker; nothing after that point is kept.
            while ( (buf=indata.readLine())!=null && buf.length()>0 && buf.charAt(0)!=(char)26 ) {

                // Only the first line is checked: it must start with HEAD, otherwise the file is
                // rejected.
                if (first && !"HEAD".equals(buf.substring(0, 4))){
                    logdata.println("ERROR: "+edffile.toString()+" is not a valid EDF");
                    logdata.close();
                    throw new RuntimeException("ERROR: "+edffile.toString()+" is not a valid EDF");
                }

                // Each line starting with SAMP counts as one sample. Its DATE, TIME and DUR fields
                // must all be on that line, because getFieldData searches only this line.
                if ( "SAMP".equals(buf.substring(0,4))){//Samples
                    nsamps++;

                    StringBuffer bufsb=new StringBuffer(buf);
                    String sampdate=getFieldData(bufsb,"DATE");
                    String samptime=getFieldData(bufsb,"TIME");
                    // Collected for the cross-file overlap check; a time repeated within one file
                    // is stored only once by the TreeSet.
                    edfDates.add(formatter.parse(sampdate+" "+samptime));
                    String sampdur=getFieldData(bufsb,"DUR");
                    // DUR adds its first two digits times 60 plus the two digits at positions 3
                    // and 4, so 15:00 adds 900 to edfdur.
                    edfdur=edfdur+(Integer.parseInt(sampdur.substring(0,2))*60)+Integer.parseInt(sampdur.substring(3,5));

                 }

                //Don't include the EOF
                if ( buf.charAt(0)!=(char)26 )
                    edf.append(buf).append(lineSeparator);

                // Turns off the HEAD check after the first line.
                first=false;

            }
            // The reader is closed on success and, in the handlers below, on each failure before
            // rethrowing.
            indata.close();
            return edf;
        } catch(IOException ioe) {
            indata.close();
            throw ioe;
        } catch(ParseException pe) {
            indata.close();
            throw pe;
        } catch(RuntimeException rte) {
            indata.close();
            throw rte;
        }
    }

    /*
	 * Process two buffers containing EDFs to produce a merged EDF buffer
	 */
    private StringBuffer mergeEDF(StringBuffer edf1, int nsamps1, int edf1dur, StringBuffer edf2, int nsamps2, int edf2dur)
            throws IOException, RuntimeException {
        // Merges two in-memory EDFs in two passes. Pass 1 walks EDF1 record by record, fails on
        // identity mismatches and merges each record with its EDF2 counterpart. Pass 2 walks EDF2
        // and inserts the records that EDF1 lacks. After a fatal mismatch it returns null with
        // error set when cc is present, and throws when cc is null.
        String sec="",source="";
        StringBuffer holder=new StringBuffer();
        // Keys of the most recent parent records. Later child records use them in log messages and
        // in addSection lookups, so they must outlive a single record.
        String cecid="",sysid="",wdesc="",wdsnv="",wdsnn="",scp="",hptsid="",cfname="",hcpiname="",strname="",sys="",pid="",bcuid="",v="",sr="",supvr="",gl="";
        BufferedReader edf1reader=null;
        BufferedReader edf2reader=null;
        boolean done=false; //Signals end of edf1
        boolean eof=false; //Signals EOF on edf1
        boolean eos=false; //Signals section end on edf
        String buf=null; //Input buffer
        String buf2=null; //Input buffer for file 2

        // Each buffer holds the other EDF's record last looked up for its type, with its child
        // records for parent types. Child records search inside their parent's buffer, which
        // relies on children directly following their parent. Pass 2 reuses the same buffers with
        // records from EDF1.
        StringBuffer cecsection=new StringBuffer("");
        StringBuffer syssection=new StringBuffer("");
        StringBuffer softsection=new StringBuffer("");
        StringBuffer worksection=new StringBuffer("");
        StringBuffer wdsnsection=new StringBuffer("");
        StringBuffer wrkrsection=new StringBuffer("");
        StringBuffer wk30section=new StringBuffer("");
        StringBuffer cfsection=new StringBuffer("");
        StringBuffer cflsection=new StringBuffer("");
        StringBuffer cfssection=new StringBuffer("");
        StringBuffer cfesection=new StringBuffer("");
        StringBuffer dcmsection=new StringBuffer("");
        StringBuffer bcusection=new StringBuffer("");
        StringBuffer pathsection=new StringBuffer("");
        StringBuffer actsection=new StringBuffer("");
        StringBuffer bcutsection=new StringBuffer("");
        StringBuffer pthtsection=new StringBuffer("");
        StringBuffer bcuosection=new StringBuffer("");
        StringBuffer pthosection=new StringBuffer("");
        // Result buffer. Each merged record is appended as one line, its original line breaks
        // already replaced by blanks.
        StringBuffer mergededf=new StringBuffer("");

        try{

            //Pass 1:
            //Scan the sections of EDF1, merge each with the matching section of EDF2
            //and output the merged sections as you go
            logdata.println("Starting pass: 1");
            if( comp==null )
                System.out.println("Starting pass: 1");

            // Reads from a copy of EDF1's text. holder collects the current record; eos marks that
            // buf already holds the first line of the next record, and eof that no lines are left.
            edf1reader=new BufferedReader(new StringReader(edf1.toString()));
            eos=false;
            buf=edf1reader.readLine();

            // An empty EDF1 skips pass 1 entirely.
            if (buf==null){ //If EDF1 has no records - mainly for HEAD check
                done=true;
                eof=true;
            }else{
                done=false;
                eof=false;
            }

            // Each iteration first processes a finished record in holder under its section name
            // sec, then appends buf to holder and reads one line ahead. Only the read-ahead shows
            // whether the record continues.
            while ( !done ) {
                //All fields/sections are processed at this stage including the end of section field/record
                if ( eof || eos ) {
                    // HEAD: SOURCE is validated and compared with EDF2 before the record is copied
                    // unchanged.
                    if ( "HEAD".equals(sec) ) {

                        source=getFieldData(holder, "SOURCE");
                        checkSource(source);

                        // The SOURCE=value text found anywhere in EDF2 counts as a match.
                        if ( edf2.indexOf(" SOURCE="+source) < 0 ) {
                            if ( !sourcecheck ) {
                                logdata.println("WARNING: EDF's being merged have different SOURCE values");
                                if( comp==null ){
                                    System.out.println("WARNING: EDF's being merged have different SOURCE values");
                                }
                                else {
                                    // A modal dialog: setVisible blocks until the user closes it,
                                    // so pass 1 pauses here.
                                    final JOptionPane op = new JOptionPane("EDF's being merged have different SOURCE values", JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
                                    JDialog d = op.createDialog(comp, "EDFMERGE Warning Message");
                                    d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                                    d.addWindowListener(new WindowAdapter() {
                                        @Override
                                        public void windowOpened( WindowEvent e ){
                                            d.requestFocusInWindow();
                                        }
                                    } );
                                    d.setVisible(true);
                                }
                            }//chksource else

                            else{

                                // Fatal mismatch. The log is closed, then either an exception is
                                // thrown (no cc), or the S2 panel is shown and null is returned
                                // with error set for merge to see.
                                logdata.println("ERROR: Can't merge EDF's with different SOURCE values");
                                logdata.close();
                                if (getCc()==null)
                                    throw new RuntimeException("ERROR: Can't merge EDF's with different SOURCE values");
                                errorPanel("S2",null);
                                error=true;
                                return null;
                            }
                        }//chk
                        mergededf.append(holder).append(lineSeparator);

                    } else if ( "CEC".equals(sec) ) {//CEC record

                        // A record names its CEC by CPCID when that field is present, otherwise by
                        // CECID; EDF2 is then searched for the same name.
                        String CECfield = (( holder.indexOf(" CPCID=") >= 0) ? "CPCID" : "CECID" );

                        cecid=getFieldData(holder, CECfield);

                        // A different CEC id only warns; the serial number and supervisor checks
                        // below decide whether the merge goes on.
                        if ( edf2.indexOf(" "+CECfield+"="+cecid+" ") < 0 ) {
                            logdata.println("WARNING: EDF's being merged have different CECID's");
                            if( comp==null ){
                                System.out.println("WARNING: EDF's being merged have different CECID's");
                            }
                            else {//User feedback
                                final JOptionPane op =
                                        new JOptionPane("EDF's being merged have different CECID's",
                                                        JOptionPane.WARNING_MESSAGE,
                                                        JOptionPane.DEFAULT_OPTION);

                                JDialog d = op.createDialog(comp, "EDFMERGE Warning Message");
                                d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                                d.addWindowListener(new WindowAdapter() {
                                    @Override
                                    public void windowOpened( WindowEvent e ){
                                        d.requestFocusInWindow();
                                    }
                                } );
                                d.setVisible(true);
                            }
                        }//cec

                        sr=getFieldData(holder, "SR");

                        // SR, and then SUPVR, must appear in EDF2 with the same value. Each
                        // mismatch ends the merge with its own panel code, S4 or S3.
                        if ( edf2.indexOf(" SR="+sr) < 0 ) {//All files must have same CEC serial number

                            logdata.println("ERROR: Can't merge EDF's for CEC's with different serial numbers");
                            logdata.close();
                            if (getCc()==null)
                                throw new RuntimeException("ERROR: Can't merge EDF's for CEC's with different serial numbers");
                            errorPanel("S4",null);
                            error=true;
                            return null;
                        }//serial#

                        supvr=getFieldData(holder, "SUPVR");

                        if ( (edf2.indexOf(" SUPVR="+supvr) < 0) ) {//All files must have same supvr
                            logdata.println("ERROR: Can't merge EDF's for CEC's with different supervisors");
                            logdata.close();
                            if (getCc()==null)
                                throw new RuntimeException("ERROR: Can't merge EDF's for CEC's with different supervisors");
                            errorPanel("S3",null);
                            error=true;
                            return null;
                        }//supvr

                        //Look for CEC record in EDF2
                        cecsection=getSection(edf2,sec,"SR",sr);

                        //process cecfields in holder
                        //field match
                        for (int i=0;i<cecsec.length;i++ ) {
                            // Fixed fields are merged first. mergeField passes CPUMODV and HWCMODV
                            // to mergeStrVField, so their name lists are merged before any index
                            // field the vector loop below brings.
                            if (holder.indexOf(" "+cecsec[i]+"=")>=0 || cecsection.indexOf(" "+cecsec[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, cecsection,nsamps2,edf2dur,cecsec[i]);
                        }

                        //vector name macthes
                        for (int i=0;i<cecVectors.length;i++ ) {
                            // Schema vector names present in either record; mergeField writes each
                            // result into holder.
                            if (holder.indexOf(" "+cecVectors[i]+"=")>=0 || cecsection.indexOf(" "+cecVectors[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, cecsection,nsamps2,edf2dur,cecVectors[i]);
                        }

                        mergededf.append(holder).append(lineSeparator);

                    } else if ( "SYS".equals(sec) ) {

                        // SYSID and SCP, and HPTSID and GL when EDF1's record has them, must match
                        // in EDF2. Each mismatch is fatal with its own code: S8, S7, S5 or S6.
                        sysid=getFieldData(holder, "SYSID");

                        if ( edf2.indexOf(" SYSID="+sysid+" ") < 0 ) {//All files must have same SYSID
                            logdata.println("ERROR: Can't merge EDF's with different SYSID's");
                            logdata.close();
                            if (getCc()==null)
                                throw new RuntimeException("ERROR: Can't merge EDF's with different SYSIDs");
                            errorPanel("S8",null);
                            error=true;
                            return null;
                        }//sysid

                        scp=getFieldData(holder, "SCP");

                        if ( edf2.indexOf(" SCP="+scp) < 0 ) {//All files must have same scp
                            logdata.println("ERROR: Can't merge EDF's with different SCP's");
                            logdata.close();
                            if (getCc()==null)
                                throw new RuntimeException("ERROR: Can't merge EDF's with different SCPs");
                            errorPanel("S7",null);
                            error=true;
                            return null;
                        }//scp

                        if (holder.indexOf(" HPTSID=")>=0) {//Only if the HPTSID field is present

                            // An empty HPTSID value is compared as a single blank, so EDF2 must
                            // also carry " HPTSID= " for the merge to go on.
                            if ( holder.indexOf(" HPTSID= ")>=0 ) //empty HPTSID
                                hptsid=" ";
                            else    hptsid=getFieldData(holder, "HPTSID");

                            if ( edf2.indexOf(" HPTSID="+hptsid) < 0 ) {//All files must have same HPTSID
                                logdata.println("ERROR: Can't merge EDF's with different parallel sysplex names");
                                logdata.close();
                                if (getCc()==null)
                                    throw new RuntimeException("ERROR: Can't merge EDF's with different parallel sysplex names");
                                errorPanel("S5",null);
                                error=true;
                                return null;
                            }
                        }//hptsid

                        if (holder.indexOf(" GL=")>=0) {//Only if the GL field is present

                            gl=getFieldData(holder, "GL");

                            if ( edf2.indexOf(" GL="+gl) < 0 ) {//All files must have same GL mode
                                logdata.println("ERROR: Can't merge EDF's with different WLM modes");
                                logdata.close();
                                if (getCc()==null)
                                    throw new RuntimeException("ERROR: Can't merge EDF's with different WLM modes");
                                errorPanel("S6",null);
                                error=true;
                                return null;
                            }
                        }//gl

                        //Look for SYS record in EDF2
                        syssection=getSection(edf2,sec,"SYSID",sysid);


                        //process sysfields in holder
                        //field match
                        for (int i=0;i<syssec.length;i++ ) {
                            // LPAR is in this list, so numlpars1 is set by the time the
                            // LPAR-indexed loop below runs.
                            if (holder.indexOf(" "+syssec[i]+"=")>=0 || syssection.indexOf(" "+syssec[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, syssection,nsamps2,edf2dur,syssec[i]);
                        }

                        //vector name macthes
                        for (int i=0;i<sysVectors.length;i++ ) {
                            if (holder.indexOf(" "+sysVectors[i]+"=")>=0 || syssection.indexOf(" "+sysVectors[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, syssection,nsamps2,edf2dur,sysVectors[i]);
                        }

                        //lpar vector name macthes
                        for (int i=0;i<syslparVectors.length;i++ ) {
                            // Rebuilds each LPAR-indexed name from a stem and a number: with stem
                            // LPCS and numlpars1 equal to 3 it tries LPCS1, LPCS2 and LPCS3.
                            // Indexes above EDF1's LPAR count are left as EDF1 has them.
                            for (int j=1;j<=numlpars1;j++ ) {//Iterate thru mapping LPAR in edf1 to LPAR in edf2
                                if (holder.indexOf(" "+syslparVectors[i]+Integer.toString(j)+"=")>=0 || syssection.indexOf(" "+syslparVectors[i]+Integer.toString(j)+"=")>=0)
                                    mergeField(holder,nsamps1, edf1dur, syssection,nsamps2,edf2dur,syslparVectors[i]+Integer.toString(j));
                            }
                        }
                        mergededf.append(holder).append(lineSeparator);


                    } else if ( "VRPR".equals(sec) ) {//Same behavior for ALL LPAR records

                        // Every VRPR record is merged by mergeVrpr, which returns holder with
                        // TOPN, TOPI and TOPC updated.
                        holder=mergeVrpr(holder,edf2,nsamps1,edf1dur,nsamps2,edf2dur);

                        mergededf.append(holder).append(lineSeparator);

                    } else if ( "SAMP".equals(sec) ) {//Copy all Samp records from file1

                        // EDF1's SAMP records are copied unchanged, in their original order.
                        mergededf.append(holder).append(lineSeparator);

                        // After the last SAMP record of EDF1, append all SAMP records of EDF2
                        if (eof || !"SAMP".equals(buf.substring(0,4)) ) {
                            // Runs once, after EDF1's last SAMP record: at eof, or when the line
                            // read ahead starts another section. All EDF2 SAMP lines are then
                            // appended, so samples in the output follow EDF1's and then EDF2's
                            // order, the same order in which mergeFieldData lays out sample
                            // values.
                            edf2reader=new BufferedReader(new StringReader(edf2.toString()));
                            while ( (buf2=edf2reader.readLine())!=null && buf2.charAt(0)!=(char)26 ) {
                                if ( "SAMP".equals(buf2.substring(0,4)) ) {
                                    // Each EDF2 line starting with SAMP is copied trimmed and
                                    // closed with a blank, like the records built in holder.
                                    mergededf.append(buf2.trim()).append(" ").append(lineSeparator);
                                }
                            }
                        }


                    } else if ( "SOFT".equals(sec) ) {

                        // SOFT records are matched by PRODID. An unmatched record is merged
                        // against an empty buffer, so the EDF2 side counts as zero.
                        pid=getFieldData(holder, "PRODID");

                        if ( edf2.indexOf(" PRODID="+pid+" ") >= 0 ) {//Match in EDF2
                            softsection=getSection(edf2,sec,"PRODID",pid);
                        }else{
                            logdata.println("INFO: new SOFT "+pid+" has been found");
                            softsection.setLength(0);}

                        //process softfields in holder
                        for (int i=0;i<softsec.length;i++ ) {
                            if (holder.indexOf(" "+softsec[i]+"=")>=0 || softsection.indexOf(" "+softsec[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, softsection,nsamps2,edf2dur,softsec[i]);
                        }
                        mergededf.append(holder).append(lineSeparator);

                    } else if ( "WORK".equals(sec) ) {

                        // The WORK record found in EDF2 also carries its WDSN children, because
                        // getSection extends a WORK section across them; the WDSN branch searches
                        // only this buffer.
                        wdesc=getFieldData(holder, "WDESC");

                        if ( edf2.indexOf(" WDESC="+wdesc+" ") >= 0 ) {//Match in EDF2
                            worksection=getSection(edf2,sec,"WDESC",wdesc);
                        }else{
                            logdata.println("INFO: new WORK "+wdesc+" has been found");
                            // After clearing, every WDSN child of this WORK counts as new, since
                            // it is searched for in an empty buffer.
                            worksection.setLength(0);}

                        //process workfields in holder
                        //field match
                        for (int i=0;i<worksec.length;i++ ) {
                            if (holder.indexOf(" "+worksec[i]+"=")>=0 || worksection.indexOf(" "+worksec[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, worksection,nsamps2,edf2dur,worksec[i]);
                        }

                        //vector name macthes
                        for (int i=0;i<workVectors.length;i++ ) {
                            if (holder.indexOf(" "+workVectors[i]+"=")>=0 || worksection.indexOf(" "+workVectors[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, worksection,nsamps2,edf2dur,workVectors[i]);
                        }
                        mergededf.append(holder).append(lineSeparator);

                    }  else if ( "WDSN".equals(sec) ) {

                        // WDSN presence is checked by both WDSNV and WDSNN, but the section itself
                        // is fetched by WDSNV alone within the parent WORK.
                        wdsnv=getFieldData(holder, "WDSNV");
                        wdsnn=getFieldData(holder, "WDSNN");

                        if ( worksection.indexOf(" WDSNV="+wdsnv+" ") >= 0 && worksection.indexOf(" WDSNN="+wdsnn+" ") >= 0 ) {//Match in EDF2
                            wdsnsection=getSection(worksection,sec,"WDSNV",wdsnv);
                        }else{
                            logdata.println("INFO: new WDSN "+wdsnv+":"+wdsnn+" in WORK "+wdesc+" has been found");
                            wdsnsection.setLength(0);}

                        //process wdsnfields in holder
                        for (int i=0;i<wdsnsec.length;i++ ) {

                            if (holder.indexOf(" "+wdsnsec[i]+"=")>=0 || wdsnsection.indexOf(" "+wdsnsec[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, wdsnsection,nsamps2,edf2dur,wdsnsec[i]);
                        }// end for

                        mergededf.append(holder).append(lineSeparator);

                    } else if ( "WRKR".equals(sec) ) {

                        // WRKR, and WK30 below, are matched by WDESC like WORK but have no child
                        // records.
                        wdesc=getFieldData(holder, "WDESC");

                        if ( edf2.indexOf(" WDESC="+wdesc+" ") >= 0 ) {//Match in EDF2
                            wrkrsection=getSection(edf2,sec,"WDESC",wdesc);
                        }else{
                            logdata.println("INFO: new WRKR "+wdesc+" has been found");
                            wrkrsection.setLength(0);}

                        //process wrkrfields in holder
                        //field match
                        for (int i=0;i<wrkrsec.length;i++ ) {
                            if (holder.indexOf(" "+wrkrsec[i]+"=")>=0 || wrkrsection.indexOf(" "+wrkrsec[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, wrkrsection,nsamps2,edf2dur,wrkrsec[i]);
                        }

                        //vector name macthes
                        for (int i=0;i<wrkrVectors.length;i++ ) {
                            if (holder.indexOf(" "+wrkrVectors[i]+"=")>=0 || wrkrsection.indexOf(" "+wrkrVectors[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, wrkrsection,nsamps2,edf2dur,wrkrVectors[i]);
                        }
                        mergededf.append(holder).append(lineSeparator);

                    } else if ( "WK30".equals(sec) ) {

                        wdesc=getFieldData(holder, "WDESC");

                        if ( edf2.indexOf(" WDESC="+wdesc+" ") >= 0 ) {//Match in EDF2
                            wk30section=getSection(edf2,sec,"WDESC",wdesc);
                        }else{
                            logdata.println("INFO: new WK30 "+wdesc+" has been found");
                            wk30section.setLength(0);}

                        //process wk30fields in holder
                        //field match
                        for (int i=0;i<wk30sec.length;i++ ) {
                            if (holder.indexOf(" "+wk30sec[i]+"=")>=0 || wk30section.indexOf(" "+wk30sec[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, wk30section,nsamps2,edf2dur,wk30sec[i]);
                        }

                        //vector name macthes
                        for (int i=0;i<wk30Vectors.length;i++ ) {
                            if (holder.indexOf(" "+wk30Vectors[i]+"=")>=0 || wk30section.indexOf(" "+wk30Vectors[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, wk30section,nsamps2,edf2dur,wk30Vectors[i]);
                        }
                        mergededf.append(holder).append(lineSeparator);

                    } else if ( "CF".equals(sec) ) {

                        // The CF record found in EDF2 spans its CFS, CFE and CFL children, which
                        // the CFL and CFS branches search.
                        cfname=getFieldData(holder, "CFNAME");

                        if ( edf2.indexOf(" CFNAME="+cfname+" ") >= 0 ) {//Match in EDF2
                            cfsection=getSection(edf2,sec,"CFNAME",cfname);
                        }else{
                            logdata.println("INFO: new CF "+cfname+" has been found");
                            cfsection.setLength(0);}

                        //process cffields in holder
                        //field match
                        for (int i=0;i<cfsec.length;i++ ) {
                            if (holder.indexOf(" "+cfsec[i]+"=")>=0 || cfsection.indexOf(" "+cfsec[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, cfsection,nsamps2,edf2dur,cfsec[i]);
                        }

                        //vector name macthes
                        for (int i=0;i<cfVectors.length;i++ ) {
                            if (holder.indexOf(" "+cfVectors[i]+"=")>=0 || cfsection.indexOf(" "+cfVectors[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, cfsection,nsamps2,edf2dur,cfVectors[i]);
                        }
                        mergededf.append(holder).append(lineSeparator);

                    } else if ( "CFL".equals(sec) ) {

                        // CFL records are matched by HCPI within the current EDF2 CF record.
                        hcpiname=getFieldData(holder, "HCPI");

                        if ( cfsection.indexOf(" HCPI="+hcpiname+" ") >= 0 ) {//Match in EDF2
                            cflsection=getSection(cfsection,sec,"HCPI",hcpiname);
                        }else{
                            logdata.println("INFO: new CFL "+hcpiname+" in CF "+cfname+" has been found");
                            cflsection.setLength(0);}

                        for (int i=0;i<cflReplaceValue.length;i++ )
                        { //Get the value in the older section of the name=value pair then replace it in the latter
                            // Skipped when EDF2's record lacks the field, which leaves EDF1's
                            // value in place.
                            if (cflsection.indexOf(" "+cflReplaceValue[i]+"=")>=0)
                            {
                                String lastValue=getFieldData(cflsection,cflReplaceValue[i]);
                                replaceFieldData(holder,lastValue,cflReplaceValue[i]);
                            }
                        }

                        //process cflfields in holder
                        //vector name macthes
                        for (int i=0;i<cflVectors.length;i++ ) {
                            if (holder.indexOf(" "+cflVectors[i]+"=")>=0 || cflsection.indexOf(" "+cflVectors[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, cflsection,nsamps2,edf2dur,cflVectors[i]);
                        }
                        mergededf.append(holder).append(lineSeparator);

                    }  else if ( "CFS".equals(sec) ) {

                        // CFS records are matched by STRNAME within the EDF2 CF record; the CFS
                        // buffer keeps its CFE children for the CFE branch.
                        strname=getFieldData(holder, "STRNAME");

                        if ( cfsection.indexOf(" STRNAME="+strname+" ") >= 0 ) {//Match in EDF2
                            cfssection=getSection(cfsection,sec,"STRNAME",strname);
                        }else{
                            logdata.println("INFO: new CFS "+strname+" in CF "+cfname+" has been found");
                            cfssection.setLength(0);}

                        for (int i=0;i<cfsReplaceValue.length;i++ )
                        { //Get the value in the older section of the name=value pair then replace it in the latter
                            if (cfssection.indexOf(" "+cfsReplaceValue[i]+"=")>=0)
                            {
                                String lastValue=getFieldData(cfssection,cfsReplaceValue[i]);
                                replaceFieldData(holder,lastValue,cfsReplaceValue[i]);
                            }
                        }

                        //process cfsfields in holder
                        //field match
                        for (int i=0;i<cfssec.length;i++ ) {
                            if (holder.indexOf(" "+cfssec[i]+"=")>=0 || cfssection.indexOf(" "+cfssec[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, cfssection,nsamps2,edf2dur,cfssec[i]);
                        }
                        mergededf.append(holder).append(lineSeparator);

                    } else if ( "CFE".equals(sec) ) {

                        // CFE records are keyed by SYS within the current CFS record.
                        sys=getFieldData(holder, "SYS");

                        // Character 13 is a carriage return. In the raw EDF2 text, a SYS value
                        // that ends its line is followed by it instead of a blank when the
                        // separator is CR-LF.
                        if ( (cfssection.indexOf(" SYS="+sys+" ") < 0) && (cfssection.indexOf(" SYS="+sys+(char)13) < 0) ) {//No match
                            logdata.println("INFO: new CFE "+sys+" in CFS "+strname+" in CF "+cfname+" has been found");
                            cfesection.setLength(0);
                        }else{
                            cfesection=getSection(cfssection,sec,"SYS",sys);
                        }
                        //process cfefields in holder
                        //vector name macthes
                        for (int i=0;i<cfeVectors.length;i++ ) {
                            if (holder.indexOf(" "+cfeVectors[i]+"=")>=0 || cfesection.indexOf(" "+cfeVectors[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, cfesection,nsamps2,edf2dur,cfeVectors[i]);
                        }
                        mergededf.append(holder).append(lineSeparator);

                    }  else if ( "DCM".equals(sec) ) {

                        // DCM records are matched by PID across the whole of EDF2; PATH, PTHT and
                        // PTHO records instead use PID within their parent.
                        pid=getFieldData(holder, "PID");

                        if ( edf2.indexOf(" PID="+pid+" ") >= 0 ) {//Match in EDF2
                            dcmsection=getSection(edf2,sec,"PID",pid);
                        }else{
                            logdata.println("INFO: new DCM "+pid+" has been found");
                            dcmsection.setLength(0);}

                        //process dcmfields in holder
                        for (int i=0;i<dcmVectors.length;i++ ) {
                            if (holder.indexOf(" "+dcmVectors[i]+"=")>=0 || dcmsection.indexOf(" "+dcmVectors[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, dcmsection,nsamps2,edf2dur,dcmVectors[i]);
                        }
                        mergededf.append(holder).append(lineSeparator);

                    } else if ( "BCU".equals(sec) ) {
                        // BCU records are matched by BCUID. The EDF2 section spans its PATH and
                        // ACT children, which the next two branches search.
                        bcuid=getFieldData(holder, "BCUID");

                        if ( edf2.indexOf(" BCUID="+bcuid+" ") >= 0 ) {//Match in EDF2
                            bcusection=getSection(edf2,sec,"BCUID",bcuid);
                        }else{
                            logdata.println("INFO: new BCU "+bcuid+" has been found");
                            bcusection.setLength(0);}

                        //process bcufields in holder
                        //field match
                        for (int i=0;i<bcusec.length;i++ ) {
                            if (holder.indexOf(" "+bcusec[i]+"=")>=0 || bcusection.indexOf(" "+bcusec[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, bcusection,nsamps2,edf2dur,bcusec[i]);
                        }

                        //vector name macthes
                        for (int i=0;i<bcuVectors.length;i++ ) {
                            if (holder.indexOf(" "+bcuVectors[i]+"=")>=0 || bcusection.indexOf(" "+bcuVectors[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, bcusection,nsamps2,edf2dur,bcuVectors[i]);
                        }
                        mergededf.append(holder).append(lineSeparator);

                    }  else if ( "PATH".equals(sec) ) {
                        pid=getFieldData(holder, "PID");

                        if ( bcusection.indexOf(" PID="+pid+" ") >= 0 ) {//Match in EDF2
                            pathsection=getSection(bcusection,sec,"PID",pid);
                        }else{
                            logdata.println("INFO: new PATH "+pid+" in BCU "+bcuid+" has been found");
                            pathsection.setLength(0);}

                        //process pathfields in holder
                        for (int i=0;i<pathVectors.length;i++ ) {
                            if (holder.indexOf(" "+pathVectors[i]+"=")>=0 || pathsection.indexOf(" "+pathVectors[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, pathsection,nsamps2,edf2dur,pathVectors[i]);
                        }
                        mergededf.append(holder).append(lineSeparator);

                    } else if ( "ACT".equals(sec) ) {

                        // ACT records are keyed by V inside the current BCU record.
                        v=getFieldData(holder, "V");

                        if ( bcusection.indexOf(" V="+v+" ") >= 0 ) {//Match in EDF2
                            actsection=getSection(bcusection,sec,"V",v);
                        }else{
                            logdata.println("INFO: new ACT "+v+" in BCU "+bcuid+" has been found");
                            actsection.setLength(0);}

                        //process actfields in holder
                        for (int i=0;i<actsec.length;i++ ) {
                            if (holder.indexOf(" "+actsec[i]+"=")>=0 || actsection.indexOf(" "+actsec[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, actsection,nsamps2,edf2dur,actsec[i]);
                        }
                        mergededf.append(holder).append(lineSeparator);

                    }    else if ( "BCUT".equals(sec) ) {
                        // BCUT and BCUO follow the BCU pattern, each with one child type: PTHT or
                        // PTHO.
                        bcuid=getFieldData(holder, "BCUID");

                        if ( edf2.indexOf(" BCUID="+bcuid+" ") >= 0 ) {//Match in EDF2
                            bcutsection=getSection(edf2,sec,"BCUID",bcuid);
                        }else{
                            logdata.println("INFO: new BCUT "+bcuid+" has been found");
                            bcutsection.setLength(0);}

                        //process bcutfields in holder
                        //field match
                        for (int i=0;i<bcutsec.length;i++ ) {
                            if (holder.indexOf(" "+bcutsec[i]+"=")>=0 || bcutsection.indexOf(" "+bcutsec[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, bcutsection,nsamps2,edf2dur,bcutsec[i]);
                        }

                        //vector name macthes
                        for (int i=0;i<bcutVectors.length;i++ ) {
                            if (holder.indexOf(" "+bcutVectors[i]+"=")>=0 || bcutsection.indexOf(" "+bcutVectors[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, bcutsection,nsamps2,edf2dur,bcutVectors[i]);
                        }
                        mergededf.append(holder).append(lineSeparator);

                    }  else if ( "PTHT".equals(sec) ) {
                        pid=getFieldData(holder, "PID");

                        if ( bcutsection.indexOf(" PID="+pid+" ") >= 0 ) {//Match in EDF2
                            pthtsection=getSection(bcutsection,sec,"PID",pid);
                        }else{
                            logdata.println("INFO: new PTHT "+pid+" in BCUT "+bcuid+" has been found");
                            pthtsection.setLength(0);}

                        //process pathfields in holder
                        for (int i=0;i<pthtVectors.length;i++ ) {
                            if (holder.indexOf(" "+pthtVectors[i]+"=")>=0 || pthtsection.indexOf(" "+pthtVectors[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, pthtsection,nsamps2,edf2dur,pthtVectors[i]);
                        }
                        mergededf.append(holder).append(lineSeparator);

                    } else if ( "BCUO".equals(sec) ) {
                        bcuid=getFieldData(holder, "BCUID");

                        if ( edf2.indexOf(" BCUID="+bcuid+" ") >= 0 ) {//Match in EDF2
                            bcuosection=getSection(edf2,sec,"BCUID",bcuid);
                        }else{
                            logdata.println("INFO: new BCUO "+bcuid+" has been found");
                            bcuosection.setLength(0);}

                        //process bcufields in holder
                        //field match
                        for (int i=0;i<bcuosec.length;i++ ) {
                            if (holder.indexOf(" "+bcuosec[i]+"=")>=0 || bcuosection.indexOf(" "+bcuosec[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, bcuosection,nsamps2,edf2dur,bcuosec[i]);
                        }
                        mergededf.append(holder).append(lineSeparator);

                    }  else if ( "PTHO".equals(sec) ) {
                        pid=getFieldData(holder, "PID");

                        if ( bcuosection.indexOf(" PID="+pid+" ") >= 0 ) {//Match in EDF2
                            pthosection=getSection(bcuosection,sec,"PID",pid);
                        }else{
                            logdata.println("INFO: new PTHO "+pid+" in BCUO "+bcuid+" has been found");
                            pthosection.setLength(0);}

                        //process pathfields in holder
                        for (int i=0;i<pthoVectors.length;i++ ) {
                            if (holder.indexOf(" "+pthoVectors[i]+"=")>=0 || pthosection.indexOf(" "+pthoVectors[i]+"=")>=0)
                                mergeField(holder,nsamps1, edf1dur, pthosection,nsamps2,edf2dur,pthoVectors[i]);
                        }
                        mergededf.append(holder).append(lineSeparator);

                    } else{
                        // A record of any other type is logged but not appended, so it is left out
                        // of the merged output.
                        logdata.println("WARNING: Unknown section found: "+sec);
                    }

                    // holder is reused for the next record, so it must be emptied after every
                    // processed record.
                    holder.setLength(0);
                    eos=false;

                    if (eof)//Done with current edf
                        done=true;

                }//End if

                if (!done){//If not done with this edf buffer, get next record
                    // Each line must have at least four characters here. A continuation line keeps
                    // the current sec.
                    if ( !"    ".equals(buf.substring(0,4)) )//New section
                        sec=buf.substring(0,4).trim();//New section is NOT 4 blanks

                    // Lines are trimmed and joined by single blanks, turning a multi-line record
                    // into one line in which every field has the leading blank that getFieldData
                    // searches for. The trailing blank also ends the last value.
                    holder.append(buf.trim()).append(" ");

                    // Reads one line ahead: null sets eof, a new record header sets eos, and
                    // either one makes the next iteration process holder.
                    if ( (buf=edf1reader.readLine())==null ) {
                        eof=true;
                    }else if (!"    ".equals(buf.substring(0,4))) {
                        eos=true;}

                }//End if
            }//End while !done

            //Pass 2:
            //Scan input file sections: EDF2
            //Add the sections of EDF2 that are not in EDF1 to edf-out
            logdata.println("Starting pass: 2");
            if( comp==null )
                System.out.println("Starting pass: 2");

            // Pass 2 walks EDF2 with the same record assembly. holder and sec carry over from pass
            // 1, which emptied holder after its last record.
            edf2reader=new BufferedReader(new StringReader(edf2.toString()));
            eos=false;
            buf=edf2reader.readLine();

            if (buf==null){ //If EDF2 has no records
                done=true;
                eof=true;
            }else{
                done=false;
                eof=false;
            }

            while ( !done ) {
                //All fields/sections are processed at this stage including the end of section field/record
                if ( eof || eos ) {
                    // These types get nothing in pass 2. EDF2's SAMP lines were already copied in
                    // pass 1, and a record of the other types that only EDF2 has is not added.
                    if ( "HEAD".equals(sec) ) {
                        //Already handled in pass 1

                    } else if ( "CEC".equals(sec) ) {
                        //Already handled in pass 1

                    } else if ( "SYS".equals(sec) ) {
                        //Already handled in pass 1

                    } else if ( "VRPR".equals(sec) ) {
                        //Already handled in pass 1

                    } else if ( "SAMP".equals(sec) ) {
                        //Already handled in pass 1

                    } else if ( "SOFT".equals(sec) ) {
                        //Already handled in pass 1

                    } else if ( "WORK".equals(sec) ) {

                        // A WORK already in EDF1 is only looked up, to serve as the parent buffer
                        // for its WDSN children; a new one is merged against the cleared buffer
                        // and inserted.
                        wdesc=getFieldData(holder, "WDESC");

                        if ( edf1.indexOf(" WDESC="+wdesc+" ") >= 0 ) {//Already processed
                            // Here worksection holds EDF1's record, so WDSN children are checked
                            // against what EDF1 already has.
                            worksection=getSection(edf1,sec,"WDESC",wdesc);
                        }else{
                            logdata.println("INFO: new WORK "+wdesc+" has been found");

                            //process workfields in holder
                            worksection.setLength(0);
                            //field match
                            for (int i=0;i<worksec.length;i++ ) {
                                // The arguments are swapped compared with pass 1: the empty buffer
                                // is sb1 and holder is sb2. EDF1's share is padded with zeros, and
                                // the default path writes into holder because sb1 is empty. With
                                // nsamps1 of 2, a value 3 2 4 1 2 2 4 becomes 1.5 0 4 1.66 4 0 0 2
                                // 4.
                                if (holder.indexOf(" "+worksec[i]+"=")>=0 || worksection.indexOf(" "+worksec[i]+"=")>=0)
                                    mergeField(worksection,nsamps1, edf1dur, holder,nsamps2,edf2dur,worksec[i]);
                            }

                            //vector name matches
                            for (int i=0;i<workVectors.length;i++ ) {
                                if (holder.indexOf(" "+workVectors[i]+"=")>=0 || worksection.indexOf(" "+workVectors[i]+"=")>=0)
                                    mergeField(worksection,nsamps1, edf1dur, holder,nsamps2,edf2dur,workVectors[i]);
                            }

                            // Inserts the finished record next to the existing WORK records, or
                            // before the first record of a later section type when there is none.
                            addSection(mergededf,"WORK",holder,null,null,null,null,null,null);
                        }

                    } else if ( "WDSN".equals(sec) ) {

                        wdsnv=getFieldData(holder, "WDSNV");
                        wdsnn=getFieldData(holder, "WDSNN");

                        // A WDSN counts as new unless both its WDSNV and WDSNN appear in the
                        // parent WORK from EDF1. A new one is inserted inside the WORK whose WDESC
                        // was seen last.
                        if ( worksection.indexOf(" WDSNV="+wdsnv+" ") < 0 || worksection.indexOf(" WDSNN="+wdsnn+" ") < 0 ) {//Not in EDF1
                            logdata.println("INFO: new WDSN "+wdsnv+":"+wdsnn+" in WORK "+wdesc+" has been found");

                            //process wdsnfields in holder
                            wdsnsection.setLength(0);
                            //field match
                            for (int i=0;i<wdsnsec.length;i++ ) {
                                if (holder.indexOf(" "+wdsnsec[i]+"=")>=0 || wdsnsection.indexOf(" "+wdsnsec[i]+"=")>=0)
                                    mergeField(wdsnsection,nsamps1, edf1dur, holder,nsamps2,edf2dur,wdsnsec[i]);
                            }//end for
                            addSection(mergededf,"WDSN",holder,"WORK","WDESC",wdesc,null,null,null);
                        }

                    } else if ( "WRKR".equals(sec) ) {

                        // Same handling as WORK for WRKR records; WK30 below works the same way.
                        wdesc=getFieldData(holder, "WDESC");

                        if ( edf1.indexOf(" WDESC="+wdesc+" ") >= 0 ) {//Already processed
                            wrkrsection=getSection(edf1,sec,"WDESC",wdesc);
                        }else{
                            logdata.println("INFO: new WRKR "+wdesc+" has been found");

                            //process wrkrfields in holder
                            wrkrsection.setLength(0);
                            //field match
                            for (int i=0;i<wrkrsec.length;i++ ) {
                                if (holder.indexOf(" "+wrkrsec[i]+"=")>=0 || wrkrsection.indexOf(" "+wrkrsec[i]+"=")>=0)
                                    mergeField(wrkrsection,nsamps1, edf1dur, holder,nsamps2,edf2dur,wrkrsec[i]);
                            }

                            //vector name matches
                            for (int i=0;i<wrkrVectors.length;i++ ) {
                                if (holder.indexOf(" "+wrkrVectors[i]+"=")>=0 || wrkrsection.indexOf(" "+wrkrVectors[i]+"=")>=0)
                                    mergeField(wrkrsection,nsamps1, edf1dur, holder,nsamps2,edf2dur,wrkrVectors[i]);
                            }

                            addSection(mergededf,"WRKR",holder,null,null,null,null,null,null);
                        }

                    } else if ( "WK30".equals(sec) ) {

                        wdesc=getFieldData(holder, "WDESC");

                        if ( edf1.indexOf(" WDESC="+wdesc+" ") >= 0 ) {//Already processed
                            wk30section=getSection(edf1,sec,"WDESC",wdesc);
                        }else{
                            logdata.println("INFO: new WK30 "+wdesc+" has been found");

                            //process wk30fields in holder
                            wk30section.setLength(0);
                            //field match
                            for (int i=0;i<wk30sec.length;i++ ) {
                                if (holder.indexOf(" "+wk30sec[i]+"=")>=0 || wk30section.indexOf(" "+wk30sec[i]+"=")>=0)
                                    mergeField(wk30section,nsamps1, edf1dur, holder,nsamps2,edf2dur,wk30sec[i]);
                            }

                            //vector name matches
                            for (int i=0;i<wk30Vectors.length;i++ ) {
                                if (holder.indexOf(" "+wk30Vectors[i]+"=")>=0 || wk30section.indexOf(" "+wk30Vectors[i]+"=")>=0)
                                    mergeField(wk30section,nsamps1, edf1dur, holder,nsamps2,edf2dur,wk30Vectors[i]);
                            }
                            addSection(mergededf,"WK30",holder,null,null,null,null,null,null);
                        }

                    } else if ( "CF".equals(sec) ) {

                        cfname=getFieldData(holder, "CFNAME");

                        if ( edf1.indexOf(" CFNAME="+cfname+" ") >= 0 ) {//Already processed
                            // An existing CF becomes the parent buffer for the CFL and CFS checks
                            // that follow.
                            cfsection=getSection(edf1,sec,"CFNAME",cfname);
                        }else{
                            logdata.println("INFO: new CF "+cfname+" has been found");

                            //process cffields in holder
                            cfsection.setLength(0);
                            //field match
                            for (int i=0;i<cfsec.length;i++ ) {
                                if (holder.indexOf(" "+cfsec[i]+"=")>=0 || cfsection.indexOf(" "+cfsec[i]+"=")>=0)
                                    mergeField(cfsection,nsamps1, edf1dur, holder,nsamps2,edf2dur,cfsec[i]);
                            }

                            //vector name matches
                            for (int i=0;i<cfVectors.length;i++ ) {
                                if (holder.indexOf(" "+cfVectors[i]+"=")>=0 || cfsection.indexOf(" "+cfVectors[i]+"=")>=0)
                                    mergeField(cfsection,nsamps1, edf1dur, holder,nsamps2,edf2dur,cfVectors[i]);
                            }

                            addSection(mergededf,"CF",holder,null,null,null,null,null,null);
                        }

                    } else if ( "CFL".equals(sec) ) {

                        hcpiname=getFieldData(holder, "HCPI");

                        // A CFL absent from the EDF1 CF record is merged against an empty buffer
                        // and inserted into that CF.
                        if ( cfsection.indexOf(" HCPI="+hcpiname+" ") < 0 ) {//Not already processed
                            logdata.println("INFO: new CFL "+hcpiname+" in CF "+cfname+" has been found");

                            cflsection.setLength(0);

                            for (int i=0;i<cflReplaceValue.length;i++ )
                            { //Get the value in the older section of the name=value pair then replace it in the latter
                                if (cflsection.indexOf(" "+cflReplaceValue[i]+"=")>=0)
                                {
                                    String lastValue=getFieldData(cflsection,cflReplaceValue[i]);
                                    replaceFieldData(holder,lastValue,cflReplaceValue[i]);
                                }
                            }

                            //process cflfields in holder
                            //field match
                            for (int i=0;i<cflVectors.length;i++ ) {
                                if (holder.indexOf(" "+cflVectors[i]+"=")>=0 || cflsection.indexOf(" "+cflVectors[i]+"=")>=0)
                                    mergeField(cflsection,nsamps1, edf1dur, holder,nsamps2,edf2dur,cflVectors[i]);
                            }

                            addSection(mergededf,"CFL",holder,"CF","CFNAME",cfname,null,null,null);}
                        else
                        {
                            cflsection=getSection(cfsection,sec,"HCPI",hcpiname);
                        }

                    } else if ( "CFS".equals(sec) ) {

                        strname=getFieldData(holder, "STRNAME");

                        if ( cfsection.indexOf(" STRNAME="+strname+" ") < 0 ) {//Not already processed
                            logdata.println("INFO: new CFS "+strname+" in CF "+cfname+" has been found");

                            cfssection.setLength(0);

                            for (int i=0;i<cfsReplaceValue.length;i++ )
                            { //Get the value in the older section of the name=value pair then replace it in the latter
                                if (cfssection.indexOf(" "+cfsReplaceValue[i]+"=")>=0)
                                {
                                    String lastValue=getFieldData(cflsection,cfsReplaceValue[i]);
                                    replaceFieldData(holder,lastValue,cfsReplaceValue[i]);
                                }
                            }

                            //process cfsfields in holder
                            //field match
                            for (int i=0;i<cfssec.length;i++ ) {
                                if (holder.indexOf(" "+cfssec[i]+"=")>=0 || cfssection.indexOf(" "+cfssec[i]+"=")>=0)
                                    mergeField(cfssection,nsamps1, edf1dur, holder,nsamps2,edf2dur,cfssec[i]);
                            }

                            addSection(mergededf,"CFS",holder,"CF","CFNAME",cfname,null,null,null);}
                        else{
                            // An existing CFS becomes the parent buffer for its CFE children.
                            cfssection=getSection(cfsection,sec,"STRNAME",strname);
                        }

                    } else if ( "CFE".equals(sec) ) {

                        sys=getFieldData(holder, "SYS");

                        // The same carriage-return case as in pass 1. A new CFE is inserted inside
                        // the CFS named strname, within the CF named cfname.
                        if ( (cfssection.indexOf(" SYS="+sys+" ") < 0) && (cfssection.indexOf(" SYS="+sys+(char)13) < 0) ) {//Not already processed
                            logdata.println("INFO: CFE "+sys+" in CFS "+strname+" in CF "+cfname+" has been found");

                            //process cfefields in holder
                            cfesection.setLength(0);
                            //vector name macthes
                            for (int i=0;i<cfeVectors.length;i++ ) {
                                if (holder.indexOf(" "+cfeVectors[i]+"=")>=0 || cfesection.indexOf(" "+cfeVectors[i]+"=")>=0)
                                    mergeField(cfesection,nsamps1, edf1dur, holder,nsamps2,edf2dur,cfeVectors[i]);
                            }

                            addSection(mergededf,"CFE",holder,"CFS","STRNAME",strname,"CF","CFNAME",cfname);

                        }

                    } else if ( "DCM".equals(sec) ) {

                        pid=getFieldData(holder, "PID");

                        // A DCM counts as new only when " PID=value " appears nowhere in EDF1.
                        if ( edf1.indexOf(" PID="+pid+" ") < 0 ) {//Not in EDF1
                            logdata.println("INFO: DCM "+pid+" has been found");

                            dcmsection.setLength(0);

                            //process dcmfields in holder
                            for (int i=0;i<dcmVectors.length;i++ ) {
                                if (holder.indexOf(" "+dcmVectors[i]+"=")>=0 || dcmsection.indexOf(" "+dcmVectors[i]+"=")>=0)
                                    mergeField(dcmsection,nsamps1, edf1dur, holder,nsamps2,edf2dur,dcmVectors[i]);
                            }

                            addSection(mergededf,"DCM",holder,null,null,null,null,null,null);

                        }

                    } else if ( "BCU".equals(sec) ) {

                        bcuid=getFieldData(holder, "BCUID");

                        // A BCU is new when its BCUID is absent from EDF1; otherwise EDF1's BCU
                        // record, with its PATH and ACT children, becomes the parent buffer.
                        if ( edf1.indexOf(" BCUID="+bcuid+" ") < 0 ) {//Not in EDF1
                            logdata.println("INFO: new BCU "+bcuid+" has been found");

                            //process bcufields in holder
                            bcusection.setLength(0);
                            //field match
                            for (int i=0;i<bcusec.length;i++ ) {
                                if (holder.indexOf(" "+bcusec[i]+"=")>=0 || bcusection.indexOf(" "+bcusec[i]+"=")>=0)
                                    mergeField(bcusection,nsamps1, edf1dur, holder,nsamps2,edf2dur,bcusec[i]);
                            }

                            //vector name matches
                            for (int i=0;i<bcuVectors.length;i++ ) {
                                if (holder.indexOf(" "+bcuVectors[i]+"=")>=0 || bcusection.indexOf(" "+bcuVectors[i]+"=")>=0)
                                    mergeField(bcusection,nsamps1, edf1dur, holder,nsamps2,edf2dur,bcuVectors[i]);
                            }

                            addSection(mergededf,"BCU",holder,null,null,null,null,null,null);

                        }else{
                            bcusection=getSection(edf1,sec,"BCUID",bcuid);
                        }

                    } else if ( "PATH".equals(sec) ) {

                        pid=getFieldData(holder, "PID");

                        // PATH and ACT records are checked against the current BCU buffer, which
                        // after a new BCU is the cleared buffer.
                        if ( bcusection.indexOf(" PID="+pid+" ") < 0 ) {//Not in EDF1
                            logdata.println("INFO: new PATH "+pid+" in BCU "+bcuid+" has been found");

                            pathsection.setLength(0);

                            //process pathfields in holder
                            for (int i=0;i<pathVectors.length;i++ ) {
                                if (holder.indexOf(" "+pathVectors[i]+"=")>=0 || pathsection.indexOf(" "+pathVectors[i]+"=")>=0)
                                    mergeField(pathsection,nsamps1, edf1dur, holder,nsamps2,edf2dur,pathVectors[i]);
                            }

                            addSection(mergededf,"PATH",holder,"BCU","BCUID",bcuid,null,null,null);

                        }

                    } else if ( "ACT".equals(sec) ) {

                        v=getFieldData(holder, "V");

                        if ( bcusection.indexOf(" V="+v+" ") < 0 ) {//Not in EDF1
                            logdata.println("INFO: new ACT "+v+" in BCU "+bcuid+" has been found");

                            actsection.setLength(0);

                            //process actfields in holder
                            for (int i=0;i<actsec.length;i++ ) {
                                if (holder.indexOf(" "+actsec[i]+"=")>=0 || actsection.indexOf(" "+actsec[i]+"=")>=0)
                                    mergeField(actsection,nsamps1, edf1dur, holder,nsamps2,edf2dur,actsec[i]);
                            }

                            addSection(mergededf,"ACT",holder,"BCU","BCUID",bcuid,null,null,null);

                        }

                    } else if ( "BCUT".equals(sec) ) {
                        bcuid=getFieldData(holder, "BCUID");

                        if ( edf1.indexOf(" BCUID="+bcuid+" ") < 0 ) {//Not in EDF1
                            logdata.println("INFO: new BCUT "+bcuid+" has been found");

                            bcutsection.setLength(0);

                            //process bcutfields in holder
                            //field match
                            for (int i=0;i<bcutsec.length;i++ ) {
                                if (holder.indexOf(" "+bcutsec[i]+"=")>=0 || bcutsection.indexOf(" "+bcutsec[i]+"=")>=0)
                                    mergeField(bcutsection,nsamps1, edf1dur, holder,nsamps2,edf2dur,bcutsec[i]);
                            }

                            //vector name matches
                            for (int i=0;i<bcutVectors.length;i++ ) {
                                if (holder.indexOf(" "+bcutVectors[i]+"=")>=0 || bcutsection.indexOf(" "+bcutVectors[i]+"=")>=0)
                                    mergeField(bcutsection,nsamps1, edf1dur, holder,nsamps2,edf2dur,bcutVectors[i]);
                            }

                            addSection(mergededf,"BCUT",holder,null,null,null,null,null,null);

                        }else{
                            bcutsection=getSection(edf1,sec,"BCUID",bcuid);
                        }

                    } else if ( "PTHT".equals(sec) ) {

                        pid=getFieldData(holder, "PID");

                        if ( bcutsection.indexOf(" PID="+pid+" ") < 0 ) {//Not in EDF1
                            logdata.println("INFO: new PTHT "+pid+" in BCUT "+bcuid+" has been found");

                            pthtsection.setLength(0);

                            //process pathfields in holder
                            for (int i=0;i<pthtVectors.length;i++ ) {
                                if (holder.indexOf(" "+pthtVectors[i]+"=")>=0 || pthtsection.indexOf(" "+pthtVectors[i]+"=")>=0)
                                    mergeField(pthtsection,nsamps1, edf1dur, holder,nsamps2,edf2dur,pthtVectors[i]);
                            }

                            addSection(mergededf,"PTHT",holder,"BCUT","BCUID",bcuid,null,null,null);

                        }

                    } else if ( "BCUO".equals(sec) ) {
                        bcuid=getFieldData(holder, "BCUID");

                        if ( edf1.indexOf(" BCUID="+bcuid+" ") < 0 ) {//Not in EDF1
                            logdata.println("INFO: new BCUO "+bcuid+" has been found");

                            bcuosection.setLength(0);

                            //process bcuofields in holder
                            //field match
                            for (int i=0;i<bcuosec.length;i++ ) {
                                if (holder.indexOf(" "+bcuosec[i]+"=")>=0 || bcuosection.indexOf(" "+bcuosec[i]+"=")>=0)
                                    mergeField(bcuosection,nsamps1, edf1dur, holder,nsamps2,edf2dur,bcuosec[i]);
                            }

                            addSection(mergededf,"BCUO",holder,null,null,null,null,null,null);

                        }else{
                            bcuosection=getSection(edf1,sec,"BCUID",bcuid);
                        }

                    } else if ( "PTHO".equals(sec) ) {

                        pid=getFieldData(holder, "PID");

                        if ( bcuosection.indexOf(" PID="+pid+" ") < 0 ) {//Not in EDF1
                            logdata.println("INFO: new PTHO "+pid+" in BCUO "+bcuid+" has been found");

                            pthosection.setLength(0);

                            //process pathfields in holder
                            for (int i=0;i<pthoVectors.length;i++ ) {
                                if (holder.indexOf(" "+pthoVectors[i]+"=")>=0 || pthosection.indexOf(" "+pthoVectors[i]+"=")>=0)
                                    mergeField(pthosection,nsamps1, edf1dur, holder,nsamps2,edf2dur,pthoVectors[i]);
                            }

                            addSection(mergededf,"PTHO",holder,"BCUO","BCUID",bcuid,null,null,null);

                        }

                    } else{
                        logdata.println("WARNING: Unknown section found: "+sec);
                    }


                    holder.setLength(0);
                    eos=false;

                    if (eof)//Done with current edf
                        done=true;

                }//End if

                if (!done){//If not done with this edf buffer, get next record
                    if ( !"    ".equals(buf.substring(0,4)) )//New section
                        sec=buf.substring(0,4).trim();//New section is NOT 4 blanks

                    holder.append(buf.trim()).append(" ");

                    if ( (buf=edf2reader.readLine())==null )
                        eof=true;
                    else if (!"    ".equals(buf.substring(0,4))) {
                        eos=true;
                    }

                }//End if

                //Read next record
            }//End while !done
            // Both passes are done. merge formats and writes this buffer, or passes it as EDF1 to
            // the next mergeEDF call.
            return mergededf;
        } catch(IOException ioe) {
            throw ioe;
        } catch(RuntimeException rte) {
            throw rte;
        }

    }

    /**
     * Merges a VRPR record keyed by its LP and PR values. TOPN is a name list merged by union,
     * TOPI holds indexes into that list and is remapped before merging, and TOPC goes through
     * mergeField. The EDF2 counterpart comes from getVrprSection.
     */
    private StringBuffer mergeVrpr(StringBuffer holder, StringBuffer edf2, int nsamps1, int edf1dur, int nsamps2, int edf2dur) {
        String lpNumber = getFieldData(holder, "LP");
        String nextProc = getFieldData(holder, "PR");

        // Blanks around the key keep LP=3 from matching LP=31, e.g. " LP=3 PR=1 ".
        String vrprKey = " LP="+lpNumber+" PR="+nextProc+" ";
        StringBuffer vrprSection = null;
        if (holder.indexOf(vrprKey) >= 0) {
            vrprSection = getVrprSection(edf2, vrprKey, nsamps2);
        }
        else {
            logdata.println("INFO: new VRPR " + vrprKey + " has been found");
            vrprSection = new StringBuffer();
        }

        //process fields in holder
        //merge fields: TOPN, TOPI, and TOPC only if exists for either record
        mergeStrVField("TOPN",holder,vrprSection,nsamps1, edf1dur, nsamps2,edf2dur);
        // TOPI must follow TOPN. TOPN in holder is then the union list, so every EDF2 name has a
        // position in it when TOPI is remapped.
        mergeStrVField("TOPI",holder,vrprSection,nsamps1, edf1dur, nsamps2,edf2dur);
        // TOPC is merged only when either record has it.
        if (holder.indexOf(" TOPC=")>=0 || vrprSection.indexOf(" TOPC=")>=0)
            mergeField(holder,nsamps1, edf1dur, vrprSection,nsamps2,edf2dur,"TOPC");

        return holder;
    }

    /*
	 * Merge common attributes which are String values (i.e. CPUMODV) for EDF1 and EDF2 using either replace logic
	 * or additive logic
	 */
    private boolean mergeStrVField(String fieldname, StringBuffer sb1, StringBuffer sb2, int sampcount1, int edf1dur, int sampcount2, int edf2dur) {
        // The three arrays are parallel: position xField links an index field (CMIND, HWIND, TOPI)
        // to its name list (CPUMODV, HWCMODV, TOPN) and to its log text.
        String[] validStringFields = {"CPUMODV","HWCMODV","TOPN"};
        String[] validIndexFields = {"CMIND","HWIND","TOPI"};
        String[] wngMsgs = {"CPU model configuration","CPU hardware model","Processor Topology"};

        boolean isIndexField = Arrays.asList(validIndexFields).indexOf(fieldname) >=0;

        // Any other field name returns false and leaves sb1 unchanged.
        if (!isIndexField & Arrays.asList(validStringFields).indexOf(fieldname) < 0) // handle only these fields
            return false;

        int xField = Arrays.asList(isIndexField?validIndexFields:validStringFields).indexOf(fieldname);

        // A missing list counts as empty, and a missing index field as 1, the first name.
        String fielddata1 = (  sb1.indexOf(" "+fieldname+"=") >= 0) ? getFieldData(sb1, fieldname) : (isIndexField? "1": "");
        String fielddata2 = (  sb2.indexOf(" "+fieldname+"=") >= 0) ? getFieldData(sb2, fieldname) : (isIndexField? "1": "");

        String mergedfielddata = null;
        if (!isIndexField) {
            // test for equality and handle string type fields as a simply add of unique strings
            if (!fielddata1.equals(fielddata2)) {
                // Differing lists are unioned: EDF2 tokens not found in EDF1's text are appended
                // in EDF2 order, so "A B" and "B C" give "A B C" and EDF1 positions never move.
                logdata.println("WARNING: "+wngMsgs[xField]+" has changed");
                StringTokenizer st2 = new StringTokenizer(fielddata2);
                mergedfielddata=fielddata1;
                while (st2.hasMoreTokens()) {

                    String token = st2.nextToken();
                    if (fielddata1.indexOf(token) < 0) {//Won't work if both files have tokens that are a subset of each other
                        mergedfielddata = mergedfielddata + " " + token;
                    }
                }
                // sb1 is rewritten only when a token was added.
                if (!mergedfielddata.equals(fielddata1))
                    replaceFieldData(sb1, mergedfielddata, fieldname);
                return true;
            }
            logdata.println("INFO: "+wngMsgs[xField]+" is the same");
            return true;
        }

        // index type fields: map the indexes of EDF2 onto the name list of EDF1
        String cpumodv1 = getFieldData(sb1,validStringFields[xField]);
        // getFieldData throws if either record lacks the name list. For TOPI, sb1's TOPN is
        // already the merged union.
        String cpumodv2 = getFieldData(sb2,validStringFields[xField]);

        // Equal lists give the indexes the same meaning, so the index vectors are merged directly.
        if (cpumodv1.equals(cpumodv2))
        {	mergedfielddata=mergeFieldData(fielddata1, sampcount1, edf1dur, fielddata2, sampcount2, edf2dur, fieldname);
            replaceFieldData(sb1, mergedfielddata, fieldname);
            return true;
        }

        // The name lists differ: each name of list 2 is looked up in list 1 and the
        // index values of EDF2 are translated to the positions in list 1 before merging.
        boolean found = false; // found flag

        // first put the index values of EDF2 into vector2
        Vector<Double> vector2=new Vector<Double>();
        StringBuffer vector2sb = new StringBuffer();
        StringTokenizer vt2=new StringTokenizer(fielddata2);

        // Parses EDF2's index vector; a non-numeric token throws NumberFormatException.
        while( vt2.hasMoreElements() ){//Get first value to add
            vector2.addElement(Double.valueOf((vt2.nextToken())));//Needs to be a double for later precision
        }

        int index1 = 0;
        int index2 = 0;
        boolean changed = false;
        StringTokenizer st2=new StringTokenizer(cpumodv2);
        // For each name in EDF2's list, index2 is its 1-based position there and index1 its
        // position in EDF1's list. When the two differ, EDF2 index values equal to index2 are
        // rewritten to index1.
        while (st2.hasMoreTokens()) {
            index2++;
            String cpumod2 = st2.nextToken();
            index1 = 0;
            found = false;
            StringTokenizer st1=new StringTokenizer(cpumodv1);
            // Example: with EDF1 list X Y Z, EDF2 list Z X and EDF2 samples 1 2 1, Z maps 1 to -3
            // and X maps 2 to -1, giving -3 -1 -3, which becomes 3 1 3 after abs.
            while (!found && st1.hasMoreTokens()) {
                index1++;
                String cpumod1 = st1.nextToken();
                if (cpumod2.equals(cpumod1)) {
                    found = true;
                }

            }
            // A vector of exactly five values has no samples, so only its average, minimum and
            // maximum are remapped, at most once.
            if (index1 != index2) {
                // a summary-only vector has its value in the first three elements
                if (vector2.size()==5) {
                    // Only element 0 is compared; avg, min and max all become index1.
                    if (!changed & (vector2.elementAt(0)==index2)) {
                        vector2.setElementAt(Double.valueOf(index1),0);
                        vector2.setElementAt(Double.valueOf(index1),1);
                        vector2.setElementAt(Double.valueOf(index1),2);
                        changed = true;
                    }
                } else {
                    // Samples start at index 5, after avg, min, max, SD and count. The summary
                    // values are left as they are, because mergeFieldData recomputes them from the
                    // samples.
                    for (int i=5; i<vector2.size(); i++) {
                        Double elementD = vector2.elementAt(i);
                        int element = elementD.intValue();
                        // samples start after the 5 summary values
                        if (element==index2) {
                            // negated so the value is not remapped again; 0 is a valid mapping value
                            vector2.setElementAt(Double.valueOf(0-index1),i);
                        }
                    }
                }
            }
        }
        // turn the vector into a string
        for (int i=0; i<vector2.size(); i++) {
            if (i > 0)
                vector2sb.append(" ");
            // use the abs function since now 0 is a valid index mapping value
            Double elementD = vector2.elementAt(i);
            int element = Math.abs(elementD.intValue());
            vector2sb.append(String.valueOf(element));
        }
        String newfielddata2 = vector2sb.toString();

        // NOW merge the 2 index lists into the first one and create the output for this sb1 to the composite merge
        mergedfielddata=mergeFieldData(fielddata1, sampcount1, edf1dur, newfielddata2, sampcount2, edf2dur, fieldname);
        // The merged vector replaces sb1's value.
        replaceFieldData(sb1, mergedfielddata, fieldname);
        return true;

    }

    /*
	 * Get the VRPR section and corresponding samples
	 */
    private StringBuffer getVrprSection(StringBuffer sb, String sectionKey, int nsamps2) throws RuntimeException {
        // Returns EDF2's VRPR text from the key to the end of the record's continuation lines, or
        // a made-up record when the key is absent.
        boolean found=false;
        int linesepindex=-1; //Index
        //Get the section that pertains to caller
        int sectionindexstart = sb.indexOf(sectionKey);

        // Retries for a key whose last value ends a line, where a line separator follows instead
        // of a blank.
        if ( sectionindexstart == -1) { // key at the end of a line
            sectionindexstart = sb.indexOf( " "+sectionKey.trim()+lineSeparator);
        }

        if (sectionindexstart<0) {
            // not found so it will be assumed that it was all running on one processor
            StringBuffer naSB = new StringBuffer("VRPR  ");
            naSB.append(sectionKey);
            // The made-up record names one topology entry, N/A, with index vector 1 1 1 0 n: avg,
            // min and max 1, SD 0 and a count of nsamps2, which mergeFieldData expands to one 1
            // per sample.
            naSB.append(" TOPN=N/A TOPI=1 1 1 0 ");
            naSB.append(nsamps2);
            return naSB;
        }

        //Grab the entire section
        int sectionindexend=sectionindexstart; //End of section

        // Extends the end over each following line that starts with a blank, that is, over the
        // continuation lines.
        while ( !found ) { //!found
            linesepindex=sb.indexOf(lineSeparator,sectionindexend); //A line end is found

            if (linesepindex<0) {//If last line of last section
                sectionindexend=sb.length();
                found=true;
                break;
            }
            sectionindexend=linesepindex+lineSeparator.length();

            if ( sectionindexend>=sb.length() ) {//If at end of buffer
                sectionindexend=sb.length();
                found=true;
                break;
            }
            // A first character that is not a blank starts the next record and ends the section.
            if ( sb.charAt(sectionindexend)!=' ' )
                found=true;

            } //!found

        // The returned text starts at the key rather than at the VRPR header.
        String edf2Section=sb.substring(sectionindexstart,sectionindexend);
        return new StringBuffer(edf2Section);
    }

    /*
	 * Process a field for merger
	 */
    private void mergeField(StringBuffer sb1, int sampcount1, int edf1dur, StringBuffer sb2, int sampcount2, int edf2dur,
                            String fieldname) throws RuntimeException {

        // Merges one field of sb2 into sb1. Missing values are defaulted first; then the field
        // name picks the rule: name-list union, index remapping, LPAR checks, log-only
        // comparisons, larger total wins, sum, or mergeFieldData. On the default path, sb2
        // receives the result when sb1 is empty.
        try{

            String fielddata1;

            // When sb1 lacks the field, its value defaults to "0" if every token of sb2's value is
            // numeric and to "" otherwise; both numeric cases end up as "0" whatever the token
            // count.
            if( sb1.indexOf(" "+fieldname+"=") >= 0 )
                fielddata1=getFieldData(sb1, fieldname);

            else{
                String fielddata2;
                if( sb2.indexOf(" "+fieldname+"=") >= 0 )
                    fielddata2=getFieldData(sb2,fieldname);
                else
                    fielddata2="0";

                StringTokenizer vt=new StringTokenizer(fielddata2);
                int leng=vt.countTokens();
                String s=null;

                boolean isNummeric=true;
                while( isNummeric && vt.hasMoreElements() ){
                    s=vt.nextToken();
                    isNummeric &= isNumeric(s);
                }

                if( (leng>=5) && isNummeric )
                    fielddata1="0";
                else
                    if( isNummeric )
                        fielddata1="0";
                    else
                        fielddata1="";
            }

            String fielddata2;
            // The same default is built for a missing sb2 value, this time from sb1's value.
            if( sb2.indexOf(" "+fieldname+"=") >= 0 )
                fielddata2=getFieldData(sb2,fieldname);
            else{

                if( sb1.indexOf(" "+fieldname+"=") >= 0 )
                    fielddata1=getFieldData(sb1, fieldname);
                else
                    fielddata1="0";

                StringTokenizer vt=new StringTokenizer(fielddata1);
                int leng=vt.countTokens();
                boolean isNummeric=true;

                while((isNummeric) && vt.hasMoreElements()){
                    String s=vt.nextToken();
                    if( !isNumeric(s) )
                        isNummeric=false;
                }

                if( (leng>=5) && isNummeric )
                    fielddata2="0";
                else
                    if( isNummeric )
                        fielddata2="0";
                    else
                        fielddata2="";
            }

            String mergedfielddata;

            // Name-list fields and their index fields are handled by mergeStrVField, which reads
            // both records itself.
            if ("CPUMODV".equals(fieldname) || "CMIND".equals(fieldname)) {
                mergeStrVField(fieldname, sb1, sb2,sampcount1, edf1dur, sampcount2,edf2dur);
            } else if ("HWCMODV".equals(fieldname) || "HWIND".equals(fieldname)) {
                mergeStrVField(fieldname, sb1, sb2,sampcount1, edf1dur, sampcount2,edf2dur);
            } else if ("LPGRPN".equals(fieldname)) {
                // test for equality and handle string type fields as a simply add of unique strings

                if (!fielddata1.equals(fielddata2)) {
                    // Capacity group names are unioned like CPUMODV. New EDF2 names are appended,
                    // so EDF1 positions stay valid for the LPL<n> remapping.
                    logdata.println("WARNING: Capacity Group configuration has changed");
                    StringTokenizer st2 = new StringTokenizer(fielddata2);
                    mergedfielddata=fielddata1;
                    while (st2.hasMoreTokens()) {

                        String token = st2.nextToken();
                        if (fielddata1.indexOf(token) < 0) {//Won't work if both files have tokens that are a subset of each other
                            mergedfielddata = mergedfielddata + " " + token;
                        }
                    }
                    if (!mergedfielddata.equals(fielddata1))
                        replaceFieldData(sb1, mergedfielddata, fieldname);
                    return;
                }
                logdata.println("INFO: Capacity Group configuration is the same");
                return;

            } else
                if (fieldname.startsWith("LPL") && isNumeric(fieldname.substring(3))) {
                    // LPAR capacity group indexes: map the indexes of EDF2 onto the LPGRPN list of EDF1
                    String cpumodv1 = "";
                    // LPL followed by a number holds an LPAR's group indexes into LPGRPN. LPGRPN
                    // was merged earlier through syssec, so EDF1's list already includes EDF2's
                    // names; a record without LPGRPN counts as having an empty list.
                    if (sb1.indexOf("LPGRPN")>=0)
                        cpumodv1 = getFieldData(sb1, "LPGRPN");
                    String cpumodv2 = "";
                    if (sb2.indexOf("LPGRPN")>=0)
                        cpumodv2 = getFieldData(sb2, "LPGRPN");
                    // A defaulted value of 0 becomes 1, the first group.
                    if ("0".equals(fielddata1))
                        fielddata1="1";
                    if ("0".equals(fielddata2))
                        fielddata2="1";

                    // Equal group lists need no remapping.
                    if (cpumodv1.equals(cpumodv2))
                    {	mergedfielddata=mergeFieldData(fielddata1, sampcount1, edf1dur, fielddata2, sampcount2, edf2dur, fieldname);
                        replaceFieldData(sb1, mergedfielddata, fieldname);
                        return;
                    }
                    // The group lists differ: each group of list 2 is looked up in list 1 and the
                    // index values of EDF2 are translated to the positions in list 1 before merging.
                    boolean found=false; // found flag

                    // first put List2 into a vector2
                    Vector<Double> vector2=new Vector<Double>();
                    StringBuffer vector2sb = new StringBuffer();
                    StringTokenizer vt2=new StringTokenizer(fielddata2);

                    while( vt2.hasMoreElements() ){//Get first value to add
                        vector2.addElement(Double.valueOf((vt2.nextToken())));//Needs to be a double for later precision
                    }
                    int index1 = 0;
                    int index2 = 0;
                    boolean changed = false;
                    boolean[] changedA = null;
                    // In a vector with samples, changedA marks each sample once its value has been
                    // remapped. A summary-only vector is remapped at most once, through changed.
                    if (vector2.size()!=5) //sample values are present, track remapping per sample
                        changedA = new boolean[vector2.size()];
                    StringTokenizer st2=new StringTokenizer(cpumodv2);
                    while (st2.hasMoreTokens()) {
                        index2++;
                        String cpumod2 = st2.nextToken();
                        index1 = 0;
                        found = false;
                        StringTokenizer st1=new StringTokenizer(cpumodv1);
                        while (!found && st1.hasMoreTokens()) {
                            index1++;
                            String cpumod1 = st1.nextToken();
                            if (cpumod2.equals(cpumod1)) {
                                found = true;
                            }

                        }
                        // Same remapping as in mergeStrVField: with EDF1 groups G1 G2 and EDF2
                        // groups G2, EDF2 samples 1 1 become 2 2.
                        if (index1 != index2) {
                            // a summary-only vector has its value in the first three elements
                            if (vector2.size()==5) {
                                if (!changed & (vector2.elementAt(0)==index2)) {
                                    vector2.setElementAt(Double.valueOf(index1),0);
                                    vector2.setElementAt(Double.valueOf(index1),1);
                                    vector2.setElementAt(Double.valueOf(index1),2);
                                    changed = true;
                                }
                            } else {
                                for (int i=5; i<vector2.size(); i++) {
                                    Double elementD = vector2.elementAt(i);
                                    int element = elementD.intValue();
                                    // samples start after the 5 summary values
                                    if (!changedA[i] & element==index2) {
                                        // negated so the value is not remapped again; 0 is a valid mapping value
                                        vector2.setElementAt(Double.valueOf(0-index1),i);
                                        changedA[i] = true;
                                    }

                                }

                            }
                        }

                    }
                    // turn the vector into a string
                    for (int i=0; i<vector2.size(); i++) {
                        if (i > 0)
                            vector2sb.append(" ");
                        // use the abs function since now 0 is a valid index mapping value
                        Double elementD = vector2.elementAt(i);
                        int element = Math.abs(elementD.intValue());
                        vector2sb.append(String.valueOf(element));
                    }
                    String newfielddata2 = vector2sb.toString();

                    // NOW merge the 2 LPGRP lists into the first one and create the output for this sb1 to the composite merge
                    mergedfielddata=mergeFieldData(fielddata1, sampcount1, edf1dur, newfielddata2, sampcount2, edf2dur, fieldname);
                    // The merged vector is written into sb1.
                    replaceFieldData(sb1, mergedfielddata, fieldname);
                    return;

                } else if ("LPAR".equals(fieldname)) {
                    // The LPAR sets must have the same number of LPARs with the same names;
                    // otherwise the EDF's can't be merged.
                    StringTokenizer st1=new StringTokenizer(fielddata1);
                    // numlpars1 is set from EDF1's LPAR list before any comparison, also when the
                    // lists are equal.
                    numlpars1 = st1.countTokens();

                    // The lists must have the same length and the same names in the same order;
                    // equal text skips the token check.
                    if (!fielddata1.equals(fielddata2))
                    {
                        boolean match = false;
                        StringTokenizer st2=new StringTokenizer(fielddata2);
                        // Unequal counts fail at once; otherwise the names are compared pairwise
                        // until the first difference.
                        match = numlpars1 == st2.countTokens();
                        int i=0;
                        String l1=null, l2=null;
                        while (match & i<numlpars1)
                        {	l1=st1.nextToken();
                            l2=st2.nextToken();
                            match = l1.equals(l2);
                            i++;
                        }
                        // A mismatch only sets error and errorNo 1. The rest of mergeEDF still
                        // runs, and merge reports the failure once mergeEDF returns.
                        if (!match) {
                            logdata.println("WARNING: LPAR configuration is different");
                            error=true;
                            errorNo=1;
                            return;
                        }
                    }
                    logdata.println("INFO: LPAR configuration is the same");
                    return;

                } else
                    if ("LPWGT".equals(fieldname)) {
                        // test for equality if so return field
                        if (!fielddata1.equals(fielddata2)) {
                            // LPWGT, LPCAP, LPCS, LPES and LPCL are only compared and logged; sb1
                            // keeps EDF1's value.
                            logdata.println("WARNING: LPAR weights have changed");
                            return;

                        } else
                        {
                            logdata.println("INFO: LPAR weights are the same");
                            return;
                        }

                    } else
                        if ("LPCAP".equals(fieldname)) {
                            // test for equality if so return field
                            if (!fielddata1.equals(fielddata2)) {
                                logdata.println("WARNING: LPAR capping is different");
                                return;

                            } else
                            {
                                logdata.println("INFO: LPAR capping is the same");
                                return;
                            }

                        } else
                            if ("LPCS".equals(fieldname)) {
                                // test for equality if so return field
                                if (!fielddata1.equals(fielddata2)) {
                                    logdata.println("WARNING: LPAR central storage sizes have changed");
                                    return;

                                } else
                                {
                                    logdata.println("INFO: LPAR central storage sizes are the same");
                                    return;
                                }

                            } else
                                if ("LPES".equals(fieldname)) {
                                    // test for equality if so return field
                                    if (!fielddata1.equals(fielddata2)) {
                                        logdata.println("WARNING: LPAR expanded storage sizes have changed");
                                        return;

                                    } else
                                    {
                                        logdata.println("INFO: LPAR expanded storage sizes are the same");
                                        return;
                                    }

                                } else
                                    if ("LPCL".equals(fieldname)) {
                                        // test for equality if so return field
                                        if (!fielddata1.equals(fielddata2)) {
                                            logdata.println("WARNING: LPAR cluster names have changed");
                                            return;

                                        } else
                                        {
                                            logdata.println("INFO: LPAR cluster names are the same");
                                            return;
                                        }

                                    } else
                                        if ("LPCRSK".equals(fieldname)) {

                                            // LPCRSK: each side's tokens are summed and counted. A
                                            // different count is logged, and the side with the
                                            // larger total is kept.
                                            Double sum1 = 0.0;
                                            Double sum2 = 0.0;
                                            int c1=0;
                                            int c2=0;
                                            StringTokenizer st1=new StringTokenizer(fielddata1);
                                            while (st1.hasMoreElements()) {//Get first value to add
                                                sum1+=Double.valueOf((st1.nextToken()));//Needs to be a Double for later precision
                                                c1++;
                                            }
                                            StringTokenizer st2=new StringTokenizer(fielddata2);
                                            while (st2.hasMoreElements()) {//Get first value to add
                                                sum2+=Double.valueOf((st2.nextToken()));//Needs to be a Double for later precision
                                                c2++;
                                            }

                                            if (c1 != c2) {
                                                logdata.println("WARNING: Number of crypto coprocessors has changed");
                                            } else {
                                                logdata.println("INFO: Number of crypto coprocessors has not changed");
                                            }

                                            // keep the values of the EDF with the higher total
                                            if (sum2 > sum1) {
                                                // EDF2's values replace EDF1's: totals 3 against 5
                                                // keep EDF2's list, and a tie keeps EDF1's.
                                                replaceFieldData(sb1,fielddata2, fieldname);
                                                if ( sb1.length()>0 )
                                                    replaceFieldData(sb1,fielddata2, fieldname);
                                                else
                                                    replaceFieldData(sb2,fielddata2, fieldname);
                                            }
                                        return;
                                        } else
                        if ("SAMPCNT".equals(fieldname)) {

                            // SAMPCNT sums all tokens of both values, so "3 4" and "5" give 12; a
                            // non-integer token throws NumberFormatException.
                            Integer sum1 = 0;
                            Integer sum2 = 0;

                            StringTokenizer st1=new StringTokenizer(fielddata1);
                            while (st1.hasMoreElements()) {//Get first value to add
                                sum1=sum1.intValue()+Integer.valueOf((st1.nextToken())).intValue();
                            }

                            StringTokenizer st2=new StringTokenizer(fielddata2);
                            while (st2.hasMoreElements()) {//Get first value to add
                                sum2=sum2.intValue()+Integer.valueOf((st2.nextToken())).intValue();
                            }

                            replaceFieldData(sb1,Integer.toString(sum1.intValue()+sum2.intValue()), fieldname);
                            return;

                        } else {
                            // Every other field is combined by mergeFieldData. The result goes
                            // into sb1, or into sb2 when sb1 is the empty buffer of pass 2, so new
                            // EDF2 records receive the zero-padded vector.
                            mergedfielddata=mergeFieldData(fielddata1, sampcount1, edf1dur, fielddata2, sampcount2, edf2dur, fieldname);
                            if ( sb1.length()>0 )
                                replaceFieldData(sb1,mergedfielddata, fieldname);
                            else
                                replaceFieldData(sb2,mergedfielddata, fieldname);
                        }

        } catch(RuntimeException rte) {
            rte.printStackTrace();
            throw rte;
        }
    }

    /*
	 * Test for a number
	 */
    private boolean isNumeric(String substring){
        // True for any text Double.parseDouble accepts, such as "12", "-2.5" or "1e3"; the empty
        // string gives false.
        try{
            Double.parseDouble(substring);
            return true;
        } catch( NumberFormatException nfe ){
            return false;
        }
    }

    /*
     * Get a field's data
	 */
    private String getFieldData(StringBuffer sb, String fieldname) throws RuntimeException{

        // Returns the value of " name=": the text up to the blank before the next "=", with line
        // breaks and their indentation removed and outer blanks trimmed. A missing field closes
        // the log and throws.
        int fieldindexstart=sb.indexOf(" "+fieldname+"=");

        if (fieldindexstart<0){
            logdata.println("ERROR: "+fieldname+" not found");
            logdata.close();
            throw new RuntimeException("ERROR: "+fieldname+" not found");
        }

        // Skips the leading blank, the name and the '=', so the start is the first character of
        // the value.
        fieldindexstart=fieldindexstart+fieldname.length()+2;
        // A value runs until the name of the next field: find the next '=', then back up to the
        // blank before that name. In " A=1 2 B=3" the value of A is "1 2".
        int fieldindexend=sb.indexOf("=",fieldindexstart);

        // The last field's value runs to the end of the buffer.
        if (fieldindexend<0)
            fieldindexend=sb.length();
        else
            fieldindexend=sb.lastIndexOf(" ",fieldindexend);//end of the value is the blank before the next name

        String fielddata;

        // An empty value, as in " A= B=1", leaves start and end equal and reads as "0".
        if (fieldindexend==fieldindexstart) {
            logdata.println("INFO: "+fieldname+" has no value - a value of 0 will be assigned");
            fielddata="0";
        } else
            fielddata=sb.substring(fieldindexstart,fieldindexend);

        //--Strip ALL line-separators, each with the five blanks that formatEDF puts after it; the
        //  sixth blank stays between the tokens
        int linesepindex=fielddata.indexOf(lineSeparator);

        while ( linesepindex>=0 ) {
            StringBuffer fielddatasb=new StringBuffer(fielddata);
            fielddatasb=fielddatasb.delete(linesepindex,linesepindex+lineSeparator.length()+5 );
            fielddata=fielddatasb.toString();
            linesepindex=fielddata.indexOf(lineSeparator);
        }

        fielddata=fielddata.trim();
        return fielddata;
    }

    /*
     * Get a section for processing
	 */
    private StringBuffer getSection(StringBuffer sb, String sectionname, String fieldname, String sectionid) throws RuntimeException{

        // Finds the record of type sectionname whose field has the value sectionid. Returns a copy
        // from its header to its end, including its continuation lines and, for parent types, the
        // child records that follow it.
        boolean found=false; //Flag
        String nextsection=""; //Next section
        int linesepindex=-1; //Line separator index

        //Get the section that pertains to caller
        int sectionindexstart=sb.indexOf(" "+fieldname+"="+sectionid+" "); //"SR=_serialnum_"

        // Retries for a value at the end of a raw line, where a separator follows instead of a
        // blank.
        if ( sectionindexstart==-1 ) {//id at the end of a line

            sectionindexstart=sb.indexOf( " "+fieldname+"="+sectionid+lineSeparator);
        }

        // A missing key closes the log and throws; most callers check for the key text before
        // calling.
        if (sectionindexstart<0) {
            logdata.println("ERROR: "+fieldname+"="+sectionid+" not found");
            logdata.close();
            throw new RuntimeException("ERROR: "+fieldname+"="+sectionid+" not found");
        }

        // Backs up to the nearest earlier occurrence of the section name, which is taken as the
        // record header.
        sectionindexstart=sb.lastIndexOf(sectionname,sectionindexstart);//Back to the start of the section record

        if (sectionindexstart<0) {
            logdata.println("ERROR: "+sectionname+" not found");
            logdata.close();
            throw new RuntimeException("ERROR: "+sectionname+" not found");
        }

        int sectionindexend=sectionindexstart; //End of section
        while ( !found ) {//!found
            // Each step moves the end past one line; a line that starts with a blank is a
            // continuation line.
            linesepindex=sb.indexOf(lineSeparator,sectionindexend);//A line end is found

            if (linesepindex<0) {//If last line of last section
                sectionindexend=sb.length();
                found=true;
                break;
            }

            sectionindexend=linesepindex+lineSeparator.length();

            // A separator at the very end of the buffer ends the section there.
            if ( sectionindexend>=sb.length() ) {//If at end of buffer
                sectionindexend=sb.length();
                found=true;
                break;
            }

            if ( sb.charAt(sectionindexend)==' ' ) {//Continuation line
                continue;
            }else {

                if ( "SOFT".equals(sectionname) ) {
                    nextsection=sb.substring(sectionindexend,sectionindexend+4);
                }

                //For WORK/WDSN sections
                if ( "WORK".equals(sectionname) ) {
                    // A WORK section also takes the WDSN records that follow it.
                    nextsection=sb.substring(sectionindexend,sectionindexend+4);
                    if ( !"WDSN".equals(nextsection) ) {
                        break;
                    }
                        else
                        {
                        continue;
                        }
                }//work

                // A CF section spans the CFS, CFE and CFL records that follow; the names are
                // compared with their blank padding, as in "CFS ".
                if ( "CF".equals(sectionname) ) {
                    nextsection=sb.substring(sectionindexend,sectionindexend+4);
                    if ( !"CFS ".equals(nextsection) & !"CFE ".equals(nextsection) & !"CFL ".equals(nextsection) ) {
                        break;
                    }
                        else
                        {
                        continue;
                        }
                }//CF

                // A CFL section spans the same child types as CF.
                if ( "CFL".equals(sectionname) ) {
                    nextsection=sb.substring(sectionindexend,sectionindexend+4);
                    if ( !"CFS ".equals(nextsection) & !"CFE ".equals(nextsection) & !"CFL ".equals(nextsection) ) {
                        break;
                    }
                        else
                        {
                        continue;
                        }
                }//cfl

                // A CFS section spans its CFE records.
                if ( "CFS".equals(sectionname) ) {
                    nextsection=sb.substring(sectionindexend,sectionindexend+4);
                    if ( !"CFE ".equals(nextsection) ) {
                        break;
                    }
                        else
                        {
                        continue;
                        }
                }//cfs

                // A BCU section spans PATH and ACT records; BCUT spans PTHT records and BCUO spans
                // PTHO records.
                if ( "BCU".equals(sectionname) ) {
                    nextsection=sb.substring(sectionindexend,sectionindexend+4);
                    if ( !"PATH".equals(nextsection) & !"ACT ".equals(nextsection) ) {
                        break;
                    }
                        else
                        {
                        continue;
                        }
                }//bcu

                if ( "BCUT".equals(sectionname) ) {
                    nextsection=sb.substring(sectionindexend,sectionindexend+4);
                    if (  !"PTHT".equals(nextsection) ) {
                        break;
                    }
                        else
                        {
                        continue;
                        }
                }//bcut

                if ( "BCUO".equals(sectionname) ) {
                    nextsection=sb.substring(sectionindexend,sectionindexend+4);
                    if ( !"PTHO".equals(nextsection) ) {
                        break;
                    }
                        else
                        {
                        continue;
                        }
                }//bcuo


                //end of section is reached
                found=true;
            }//found
        }//!found

        // Returned as a new buffer, so callers can clear or edit it without changing sb.
        String section=sb.substring(sectionindexstart,sectionindexend);
        return new StringBuffer(section);

    }

    /*
	 * Add a section if it doesn't already exist in the section for merging
     */
    private void addSection(StringBuffer sb, String sectionname, StringBuffer section,
                            String psecname, String pfieldname, String psecid,
                            String gpsecname, String gpfieldname, String gpsecid ) throws RuntimeException{

        // Inserts a new record into the merged buffer sb near records of its kind. Child types go
        // inside their parent record, and CFE inside its CFS within its CF. Top-level types go
        // after the last record of the same type or, when there is none, before the first record
        // of a later type. section gets a line separator appended, which changes the caller's
        // buffer.
        int sectionstart=0; //Start of section
        String fourchars=""; //The section just read
        boolean found=false; //Flag
        boolean nif=false; //Section not found error
        boolean nip=false; //Parent section not found error

        //SOFT: Need to be after SYS and before the first WORK section
        //WORK/WRKR/WK30/CF/DCM/BCU/BCUT/BCUO: Need to be after SOFT and before others

        section.append(lineSeparator);

        // CFE needs two levels: find the CF by CFNAME, then the CFS inside that CF by STRNAME,
        // then the last CFE inside that CFS.
        if ( "CFE".equals(sectionname) ) {//Special handling

            //Need to locate and parse the grandparent section: CF
            int grandparentsectionstart=sb.indexOf(" "+gpfieldname+"="+gpsecid+" ");
            // Backs up from the key to the CF header. A missing CFNAME key makes both indexes -1
            // and leads to the error below.
            grandparentsectionstart=sb.lastIndexOf(gpsecname,grandparentsectionstart);

            if (grandparentsectionstart<0) {
                logdata.println("ERROR: "+gpsecname+" not found");
                logdata.close();
                throw new RuntimeException("ERROR: "+gpsecname+" not found");
            }

            //Next retrieve the grandparent section
            StringBuffer grandparentsection=getSection(sb,gpsecname,gpfieldname,gpsecid);

            //Now search this section for the parent section: CFS
            int parentsectionstart=grandparentsection.indexOf(" "+pfieldname+"="+psecid+" ");
            // parentsectionstart is an offset within grandparentsection, not within sb.
            parentsectionstart=grandparentsection.lastIndexOf(psecname,parentsectionstart);

            if (parentsectionstart<0) {
                logdata.println("ERROR: "+psecname+" not found");
                logdata.close();
                throw new RuntimeException("ERROR: "+psecname+" not found");
            }

            //Next retrieve the parent section
            StringBuffer parentsection=getSection(grandparentsection,psecname,pfieldname,psecid);

            //Now search the parent section
            sectionstart=parentsection.lastIndexOf(sectionname + " S");//Match ordering
            if (sectionstart<0)
                sectionstart=parentsection.lastIndexOf(sectionname + "  ");//Otherwise match on placement

            //If a section is not found this is ok - but can't be appended
            if (sectionstart<0){
                // With no CFE yet, the record goes at the end of the CFS section and is inserted
                // directly there.
                sectionstart=parentsection.length();//If no CFE exist within CFS - place CFE at end
                nip=true;//No parent section needed
            }

            // Converts the nested offsets to a position in sb: a CF at 1000, a CFS 200 into the CF
            // and a last CFE 50 into the CFS give 1250.
            sectionstart=sectionstart + parentsectionstart + grandparentsectionstart;

        }//CFE
        else{

            //For WDSN: try and match on order and not location as previous
            if ("WDSN".equals(sectionname) |
                "CFS".equals(sectionname) |
                "PATH".equals(sectionname) |
                "ACT".equals(sectionname) |
                "PTHT".equals(sectionname)|
                "PTHO".equals(sectionname)|
                "CFL".equals(sectionname) ) {

                //Need to locate parent section
                int parentsectionstart=sb.indexOf(" "+pfieldname+"="+psecid+" ");

                // The parent is located by its key field and value, which must be followed by a
                // blank, then backed up to its header.
                parentsectionstart=sb.lastIndexOf(psecname,parentsectionstart);

                if (parentsectionstart<0) {
                    logdata.println("ERROR: "+psecname+" not found");
                    logdata.close();
                    throw new RuntimeException("ERROR: "+psecname+" not found");
                }

                //Next retrieve the parent section
                StringBuffer parentsection=getSection(sb,psecname,pfieldname,psecid);

                //Now search the parent section
                if ( "WDSN".equals(sectionname) |
                     "PATH".equals(sectionname) |
                     "PTHT".equals(sectionname)|
                     "PTHO".equals(sectionname)) {
                    // First tries the last same-type record written as the name followed by S and
                    // a blank, then the name followed by a blank.
                    sectionstart=parentsection.lastIndexOf(sectionname + "S ");//Match ordering
                    if (sectionstart<0)//if not match
                        sectionstart=parentsection.lastIndexOf(sectionname + " ");//Otherwise match on placement
                }
                else if ( "CFS".equals(sectionname) |
                          "ACT".equals(sectionname) |
                          "CFL".equals(sectionname)) {
                    // For three-letter names the padding blank comes first, as in "CFS S ".
                    sectionstart=parentsection.lastIndexOf(sectionname + " S ");//Match ordering
                    if(sectionstart<0)//if not match
                        sectionstart=parentsection.lastIndexOf(sectionname + "  ");//Otherwise match on placement
                }
                else {
                    logdata.println("ERROR: unexpected section found: "+sectionname);
                    logdata.close();
                    throw new RuntimeException("ERROR: unexpected section found: "+sectionname);
                }
                //If a section is not found this is ok - but can't be appended
                if (sectionstart<0){

                    if ( "PATH".equals(sectionname) ) {
                        sectionstart=parentsection.indexOf( "ACT S ");
                        //No actsec exists in parentsection
                        if( sectionstart<0 )
                            sectionstart=parentsection.length();

                    }

                    //A new CFL is inserted before the CFS sections
                    if ( "CFL".equals(sectionname) ) {
                        // A first CFL under a CF goes before the CF's first CFS record, or at the
                        // CF's end when it has none.
                        sectionstart=parentsection.indexOf( "CFS S ");
                        //No CFS exists in parentsection
                        if( sectionstart<0 )
                            sectionstart=parentsection.length();

                    }
                    else
                        sectionstart=parentsection.length();//Otherwise place at end of the parent section
                    // nip means the position is final: the record is inserted there without
                    // scanning for the next header.
                    nip=true;
                }
                // Turns the offset within the parent into a position in sb.
                sectionstart+=parentsectionstart;
            }//WDSN
            else{
                if( "SOFT".equals(sectionname) |
                    "WORK".equals(sectionname) |
                    "WRKR".equals(sectionname) |
                    "WK30".equals(sectionname) |
                    "BCUT".equals(sectionname) |
                    "BCUO".equals(sectionname) ) {
                    // Top-level types use the same two-step search over the whole buffer, with
                    // names padded to four characters: "WORKS ", "DCM S ", "CF  S ".
                    sectionstart=sb.lastIndexOf(sectionname+"S ");//Match ordering
                    if (sectionstart<0)//if not match
                        sectionstart=sb.lastIndexOf(sectionname+" ");//Otherwise match on placement
                }else{
                    if ( "DCM".equals(sectionname) | "BCU".equals(sectionname) ) {
                        sectionstart=sb.lastIndexOf(sectionname + " S ");//Match ordering
                        if(sectionstart<0)//if not match
                            sectionstart=sb.lastIndexOf(sectionname + "  ");//Otherwise match on placement
                    }else{
                    if( "CF".equals(sectionname) ){
                        sectionstart=sb.lastIndexOf(sectionname+"  S ");//Match ordering
                        if (sectionstart<0)//if not match
                            sectionstart=sb.lastIndexOf(sectionname+"    ");//Otherwise match on placement
                    }
                        else{
                            logdata.println("ERROR: unexpected section found: "+sectionname);
                            logdata.close();
                            throw new RuntimeException("ERROR: unexpected section found: "+sectionname);
                        }
                    }
                }

                //If a section is not found this is ok - but can't be appended
                if (sectionstart<0){
                    // No record of this type exists yet; nif selects the fixed placement before
                    // later section types further down.
                    nif=true;
                }

            }
        }//OK other sections

        if (nip){
            sb.insert(sectionstart, section.toString() );//Parent section not found, so insert into sample
        }else{
            if (!nif){

                //Now find the next section end
                int i=sectionstart+1;
                // Scans forward from just after the found record for the next record header: a
                // four-character name from sections followed by S and a blank.
                for (;i<=sb.length()-4;i++ ) {
                    fourchars=sb.substring(i,i+4);


                    for (int j=0;j<sections.length;j++ )
                        if ( fourchars.equals(sections[j]) && (sb.charAt(i+4)=='S') && (sb.charAt(i+5)==' ') ) {//S is very important
                            found=true;
                            break;
                        }

                    // Headers of the added type's own children are skipped, so the new record goes
                    // after the whole family, e.g. after a BCU's PATH and ACT records; any other
                    // header ends the scan.
                    if ( found )
                        //Skip child sections of the section being added
                        if ( "SOFT".equals(sectionname)
                            || ( "WORK".equals(sectionname) & !"WDSN".equals(fourchars) )
                            || "WDSN".equals(sectionname)
                            || "WRKR".equals(sectionname)
                            || "WK30".equals(sectionname)
                            || ( "CF".equals(sectionname) & !"CFS ".equals(fourchars) & !"CFE ".equals(fourchars) )
                            || "CFL".equals(sectionname)
                            || ( "CFS".equals(sectionname) & !"CFE ".equals(fourchars) )
                            || "CFE".equals(sectionname)
                            || "DCM".equals(sectionname)
                            || ( "BCU".equals(sectionname) & !"PATH".equals(fourchars) & !"ACT ".equals(fourchars) )
                            || "PATH".equals(sectionname)
                            || "ACT".equals(sectionname)
                            || ( "BCUT".equals(sectionname) & !"PTHT".equals(fourchars) )
                            || "PTHT".equals(sectionname)
                            || ( "BCUO".equals(sectionname) & !"PTHO".equals(fourchars) )
                            || "PTHO".equals(sectionname)
                            ) {
                            break;
                        }else
                            found=false;

                }//scan
                int nextsectionstart=i;

                // Reaching the last four characters means there is no later header, so the record
                // goes at the end.
                if ( nextsectionstart>=sb.length()-4 )
                    nextsectionstart=sb.length();

                // The new record is inserted just before that header.
                sb.insert(nextsectionstart, section.toString() );//Section not found-insert into sample

            } else
            {
                //Section didn't match anything - need to place after some appropriate section

                //Attach SOFT section before the first WORK/WRKR/WK30/CF/DCM/BCU/BCUT/BCUO section
                if ( "SOFT".equals(sectionname) ) {

                        sectionstart=sb.indexOf("WORK");

                        if (sectionstart<0) {
                            sectionstart=sb.indexOf("WRKR");
                        }

                        if (sectionstart<0) {
                            sectionstart=sb.indexOf("WK30");
                        }

                        if (sectionstart<0) {
                            sectionstart=sb.indexOf("CF  ");
                        }

                        if (sectionstart<0) {
                            sectionstart=sb.indexOf("DCM ");
                        }

                        if (sectionstart<0) {
                            sectionstart=sb.indexOf("BCU ");
                        }

                        if (sectionstart<0) {
                            sectionstart=sb.indexOf("BCUT");
                        }

                        if (sectionstart<0) {
                            sectionstart=sb.indexOf("BCUO");
                        }

                        if (sectionstart<0) {
                            sectionstart=sb.length();
                        }

                }

                //Attach WORK section after SOFT section
                if ( "WORK".equals(sectionname) ) {

                    // A new WORK goes before the first WRKR, else before the first WK30, CF, DCM,
                    // BCU, BCUT or BCUO record, else at the end. The types below follow the same
                    // fixed order.
                    sectionstart=sb.indexOf("WRKR");

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("WK30");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("CF  ");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("DCM ");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("BCU ");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("BCUT");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("BCUO");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.length();
                    }

                //Attach WRKR section after WORK section
                } else if ( "WRKR".equals(sectionname) ) {

                    sectionstart=sb.indexOf("WK30");

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("CF  ");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("DCM ");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("BCU ");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("BCUT");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("BCUO");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.length();
                    }
                 //Attach WK30 section after WRKR section
                } else if ( "WK30".equals(sectionname) ) {

                    sectionstart=sb.indexOf("CF  ");

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("DCM ");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("BCU ");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("BCUT");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("BCUO");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.length();
                    }
                  //Attach CF section after WK30 section
                } else if ( "CF".equals(sectionname) ) {

                    sectionstart=sb.indexOf("DCM ");

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("BCU ");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("BCUT");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("BCUO");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.length();
                    }
                  //Attach DCM section after CF section
                } else if ( "DCM".equals(sectionname) ) {

                    sectionstart=sb.indexOf("BCU ");

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("BCUT");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("BCUO");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.length();
                    }
                  //Attach BCU section after DCM section
                } else if ( "BCU".equals(sectionname) ) {

                    sectionstart=sb.indexOf("BCUT");

                    if (sectionstart<0) {
                        sectionstart=sb.indexOf("BCUO");
                    }

                    if (sectionstart<0) {
                        sectionstart=sb.length();
                    }
                  //Attach BCUT section after BCU section
                } else if ( "BCUT".equals(sectionname) ) {

                    sectionstart=sb.indexOf("BCUO");

                    if (sectionstart<0) {
                        sectionstart=sb.length();
                    }
                } else if ( "BCUO".equals(sectionname) ) {
                    // BCUO is last in that order, so it always goes at the end.
                    sectionstart=sb.length();
                 } else
                {
                    logdata.println("ERROR: unexpected section found: "+sectionname);
                    logdata.close();
                    throw new RuntimeException("ERROR: unexpected section found: "+sectionname);
                }
                // Inserted in front of the chosen record.
                sb.insert(sectionstart, section.toString() );
            }
        }
    }

    /*
	 * Replace a Field Value with given replace value
    */
    private void replaceFieldData( StringBuffer sb, String fielddata, String fieldname ){

        // Sets the value of " name=" in sb to fielddata, finding its bounds the same way
        // getFieldData does. A missing field is appended as name=value followed by a blank, which
        // assumes sb already ends with a blank.
        int fieldindexstart=sb.indexOf(" "+fieldname+"=");

        if (fieldindexstart>=0){
            fieldindexstart=fieldindexstart+fieldname.length()+2;
            int fieldindexend=sb.indexOf("=",fieldindexstart);

            if (fieldindexend<0)
                fieldindexend=sb.length();

            // The value ends at the blank before the next field's name, or at the last blank in sb
            // for the final field, so holder's trailing blank is kept.
            fieldindexend=sb.lastIndexOf(" ",fieldindexend);

            // For an empty value, the new text is inserted at the value position.
            if (fieldindexend==fieldindexstart)
                sb=sb.insert(fieldindexstart, fielddata);
            else{
            sb=sb.delete(fieldindexstart,fieldindexend);
            sb=sb.insert(fieldindexstart, fielddata);}
        }else
            sb=sb.append( fieldname+"="+fielddata+" " );

    }

    /*
     * Merge Field Data sections
	 */
    private String mergeFieldData(String fielddata1, int sampcount1, int edf1dur, String fielddata2, int sampcount2, int edf2dur, String fieldname) throws RuntimeException {
        // Combines two values into one value text. A vector reads avg min max SD count followed by
        // one value per sample; a single token is a scalar. Scalars are averaged by duration, or
        // maxed or summed for a few fields; vectors are concatenated with EDF1's samples first,
        // and their summary is recomputed.
        String[] dont = {"SREDV","SWEDV"};
        List<String> dontMergeIfBlank = Arrays.asList(dont);
        // Don't assume that just because the first field is empty that the second is zeros
        if (fielddata1.trim().length()<1 | fielddata2.trim().length()<1) {// data missing
            // Prints "blank" to standard output whenever either value is empty.
            System.out.println("blank");
            // For SREDV and SWEDV, a value missing on one side gives an empty merged value; other
            // names go on with the empty side.
            if (dontMergeIfBlank.contains(fieldname)) {// don't allow a merge
                logdata.println("WARNING: attribute "+fieldname
                                +" was found in one EDF but not the other.");
                return "";
            }
        }

        StringTokenizer vt1=new StringTokenizer(fielddata1);
        StringTokenizer vt2=new StringTokenizer(fielddata2);
        Vector<Double> vector1=new Vector<Double>();
        Vector<Double> vector2=new Vector<Double>();
        Vector<Double> vector3=new Vector<Double>();
        double sum = 0, min=0, max=0, count=0;
        StringBuffer vectorsb=new StringBuffer();

        DecimalFormatSymbols dfs=new DecimalFormatSymbols(new Locale("en","US"));
        // US symbols keep a dot as the decimal separator whatever the default locale. "0.###"
        // prints at most three decimals and drops trailing zeros, so 3.0 prints as 3 and 12.5 as
        // 12.5.
        DecimalFormat df=new DecimalFormat("0.###",dfs);

        //Construct vector 1 & 2
        while( vt1.hasMoreElements() ){//Get first value to add
            // Any non-numeric token throws NumberFormatException.
            vector1.addElement(Double.valueOf((vt1.nextToken())));//Needs to be a double for later precision
        }

        while( vt2.hasMoreElements() ){//Get first value to add
            vector2.addElement(Double.valueOf((vt2.nextToken())));//Needs to be a double for later precision
        }

        //If one has vector and one doesnt, then fix doesnt
        //fix the one missing vector to have the avg from the other's vector
        if( (vector1.size()>=5) && (vector2.size()==1) ){
            // A scalar facing a vector becomes the summary v v v 0 n, where n is the sample count
            // of its own EDF, so 7 with 3 samples becomes 7 7 7 0 3.
            Double element2D = vector2.elementAt(0);

            vector2.addElement(element2D.doubleValue());//Min
            vector2.addElement(element2D.doubleValue());//Max
            vector2.addElement(0.0);//SD invalid
            vector2.addElement((double)sampcount2);//Count
        }else
            if( (vector1.size()==1) && (vector2.size()>=5) ){
            Double element1D = vector1.elementAt(0);

            vector1.addElement(element1D.doubleValue());//Min
            vector1.addElement(element1D.doubleValue());//Max
            vector1.addElement(0.0);//SD invalid
            vector1.addElement((double)sampcount1);//Count
            }

        //Expand a summary-only vector to one value per sample
        if ( (vector1.size()==5) ){
            // A summary without samples is expanded with count copies of its average: 7 7 7 0 3
            // becomes 7 7 7 0 3 7 7 7.
            Double elementD = vector1.elementAt(4);
            double element = elementD;
            for (int i=0;i<element ;i++ ) {
                vector1.addElement(vector1.elementAt(0));
            }
        }
        if ( (vector2.size()==5) ){
            Double elementD = vector2.elementAt(4);
            double element = elementD;
            for (int i=0;i<element ;i++ ) {
                vector2.addElement(vector2.elementAt(0));
            }
        }

        // SWTOT is averaged element by element over the whole vector, summary values included,
        // weighted by duration and rounded to 3 decimals; vector2 needs at least as many elements
        // as vector1. For example, 10 over 900 s and 20 over 300 s give (9000+6000)/1200 = 12.5.
        if ("SWTOT".equals(fieldname)) {
            for (int i=0;i<vector1.size() ;i++ ) {
                Double element1D = vector1.elementAt(i);
                Double element2D = vector2.elementAt(i);
                // duration weighted average, rounded with BigDecimal to a scale of 3
                BigDecimal sumBD = new BigDecimal(element1D*edf1dur+element2D*edf2dur);
                BigDecimal countBD = new BigDecimal(edf1dur+edf2dur);
                // RoundingMode.valueOf(5) maps the legacy BigDecimal constant 5 to HALF_DOWN.
                BigDecimal avgBD = sumBD.divide(countBD,3,RoundingMode.valueOf(5));
                double avg = avgBD.doubleValue();
                vector3.addElement(avg);
            }
        }
        else if( vector1.size()==1){

            Double element1D = vector1.elementAt(0);
            Double element2D = vector2.elementAt(0);

            // PAR, NOAD and AAD keep the larger scalar.
            if( ("PAR".equals(fieldname)) || ("NOAD".equals(fieldname)) || ("AAD".equals(fieldname)) ){
                if (element1D>=element2D)
                    vector3.addElement(element1D);
                else
                    vector3.addElement(element2D);

            }
            else
                if ("NSAMPS".equals(fieldname)) { // add not average
                    // NSAMPS adds the two counts: 96 and 48 give 144.
                    sum += element1D;
                    sum += element2D;
                    vector3.addElement(sum);
                }
                else {
                    // duration weighted average, rounded with BigDecimal to a scale of 2
                    BigDecimal sumBD = new BigDecimal(element1D*edf1dur+element2D*edf2dur);
                    BigDecimal countBD = new BigDecimal(edf1dur+edf2dur);
                    // Other scalars get a duration-weighted average to 2 decimals: 4 over 600 s
                    // and 8 over 1800 s give (2400+14400)/2400 = 7.
                    BigDecimal avgBD = sumBD.divide(countBD,2,RoundingMode.valueOf(5));
                    double avg = avgBD.doubleValue();

                    vector3.addElement(avg);
                }
        }
        //Merging Vectors
        else if( vector1.size()<5 ){
        // Two to four tokens are not a valid value; the log is closed and the merge aborts.
        logdata.println("ERROR: can't merge data");
        logdata.close();
        throw new RuntimeException("Error: Can't merge data for Field: "+fieldname+"\nFieldData1 = "+
                                   fielddata1+"\nFieldData2 = "+fielddata2+"\n");
        }
        else{

            //Build up a vector that has all samples from both vectors
            //first add all values from first vector
            for (int i=5;i<vector1.size() ;i++ ) {
                // vector1's samples come first, then vector2's, matching the SAMP order in the
                // output. min and max start from the first sample of vector1.
                vector3.addElement(vector1.elementAt(i));
                count++;
                Double elementD = vector1.elementAt(i);
                double element = elementD;
                sum += element;
                if( i==5 ){
                    min=element;
                    max=element;
                }
                else if (element < min ) {
                    min=element;
                }
                else if (element > max ) {
                    max=element;
                }
            }

            //Now add all values from the second vector
            for (int i=5;i<vector2.size() ;i++ ) {
                vector3.addElement(vector2.elementAt(i));
                count++;
                Double elementD = vector2.elementAt(i);
                double element = elementD;
                sum += element;
                if (element < min ) {
                    min=element;
                }
                else if (element > max ) {
                    max=element;
                }
            }

            // Identical samples collapse to a summary-only value: six samples of 3 give 3 3 3 0 6.
            // The expansion step above restores the samples in a later merge.
            if( min==max ){
                vector3.insertElementAt(count, 0);
                vector3.insertElementAt(0.0, 0);//SD
                vector3.insertElementAt(min, 0);//First value becomes max
                vector3.insertElementAt(min, 0);//First value becomes min
                vector3.insertElementAt(min, 0);//First value becomes avg
                // setSize(5) drops the sample values.
                vector3.setSize(5);
            }
            else{

                //Calculate avg
                BigDecimal sumBD = new BigDecimal(sum);
                BigDecimal countBD = new BigDecimal(count);
                // The average is rounded to 2 decimals before the deviations are taken.
                BigDecimal avgBD = sumBD.divide(countBD,2,RoundingMode.valueOf(5));
                double avg = avgBD.doubleValue();
                sum=0;

                // vector3 holds only samples at this point, so this is the population SD over all
                // samples, divided by count. Samples 2 and 4 give avg 3, variance 1 and SD 1, so
                // the result reads 3 2 4 1 2 2 4.
                for (int i=0;i<vector3.size() ;i++ ) {
                    Double elementD = vector3.elementAt(i);
                    double element = elementD;
                    sum=sum+Math.pow( element-avg, 2 );
                }

                //Calculate SD
                double variance=sum/count;
                double std=Math.sqrt(variance);

                //round
                BigDecimal stdBD=new BigDecimal(std);
                stdBD=stdBD.setScale(2, RoundingMode.valueOf(5));
                std=stdBD.doubleValue();

                // The summary is inserted at the front in reverse order so that it reads avg min
                // max SD count.
                vector3.insertElementAt(count, 0);
                vector3.insertElementAt(std, 0);
                vector3.insertElementAt(max, 0);
                vector3.insertElementAt(min, 0);
                vector3.insertElementAt(avg, 0);
            }
        }

        for (int i=0;i<vector3.size() ;i++ ) {
            if (i>0) vectorsb.append(" ");
            Double elementD = vector3.elementAt(i);
            String elementS= df.format(elementD.doubleValue());
            vectorsb.append(elementS);
        }

        return vectorsb.toString();
    }

    /*
	 * Format EDFin data
	 */

    private StringBuffer formatEDF(StringBuffer edfin) throws IOException{

        //Lines longer than 80 characters are split into continuation lines
        int count=0;
        // Copies each non-empty line, trimmed, and splits lines longer than 80 characters at a
        // blank. Each continuation line starts with six blanks (five inserted plus the blank
        // broken at), the form getFieldData undoes.
        StringBuffer edf=new StringBuffer(8000); //A StringBuffer to hold formtted input EDF as a String
        logdata.println("Formatting merged EDF");
        if( comp==null )
            System.out.println("Formatting merged EDF");
        String buf=null;

        try{
            BufferedReader edfreader=new BufferedReader(new StringReader(edfin.toString()));

            while ( (buf=edfreader.readLine())!=null ) {
                if (buf.length()>0 && buf.charAt(0)!=(char)26){//EOF
                    StringBuffer bufsb=new StringBuffer(buf.trim());
                    count=0;

                    for (int i=0;i<bufsb.length();i++ ) {

                        // At the 80th character of a line, unless it is the last character, the
                        // break moves back to the nearest blank.
                        if (++count==80 && i<bufsb.length()-1){

                            while (  bufsb.charAt(i)!=' '  ){
                                i--;
                            }

                            //Insert line break
                            bufsb=bufsb.insert(i, lineSeparator+"     ");
                            // Skips past the inserted separator, the five blanks and the original
                            // blank, and restarts the line count at 6 for those leading blanks.
                            i=i+6+ lineSeparator.length();
                            count=6;
                        }
                    }
                    buf=bufsb.toString();
                    // Trailing blanks are trimmed on output.
                    edf.append(buf.trim()).append(lineSeparator);
                }
            }
            return edf;
        } catch(IOException ioe) {
            throw ioe;
        }
    }

    /**
     * Rejects a SOURCE value whose trailing date part has a year outside 02 (from month 03) to 40.
     * Values shorter than 8 characters, or whose year or month part is not a number, pass
     * unchecked.
     */
    private void checkSource(String sourceValue) throws RuntimeException {

        if (sourceValue.length() < 8)
            return;

        // A SOURCE ending in a date (month 8 to 6 chars from the end, year in the last 2 chars)
        // must have a year from 02 (March or later) up to 40.
        // A SOURCE that doesn't end in a number is not checked.
        try {
            int year = Integer.parseInt(sourceValue.substring(sourceValue.length()-2));
            int month = Integer.parseInt(sourceValue.substring(sourceValue.length()-8,sourceValue.length()-6));

            // Year 1 or 41 fails, and year 2 fails only with month 1 or 2. The literals 02 and 03
            // are octal in Java but equal 2 and 3.
            if ( year > 40 || year < 02 || (year == 02 && month < 03) ) {
                logdata.println("ERROR: SOURCE="+sourceValue+" is not valid");
                logdata.close();
                throw new RuntimeException("ERROR: SOURCE="+sourceValue+" is not valid");
            }
        } catch (NumberFormatException e) {
            // a non-date SOURCE value is accepted
            return;
        }
    }
    /**
     * Shows a read-only HTML window for an error code: the text of that code's section, then of
     * section S100, from the MERGEERR.SMT text in cc's locale. For S1 the duplicate date/time
     * messages are added as a list, so errorLog must be non-null in that case.
     */
    private void errorPanel( String error, ArrayList<String> errorLog ){

        final JEditorPane ep = new JEditorPane();
        ep.setEditable(false);

        // Uses the pane's HTML kit with a document of its own, so the SmartText output is read as
        // HTML.
        EditorKit hek = ep.getEditorKitForContentType("text/html");
        HTMLDocument epDoc = (HTMLDocument )hek.createDefaultDocument();
        ep.setEditorKit(hek);

        SmartText stx;
        try {
            // The error code names the text section to use, such as S2 for a SOURCE mismatch.
            stx=new SmartText(getCc().getLocale(), "com.ibm.cpstools.zCP3000.utils.MERGEERR.SMT");
            stx.getSection(error);
            if( "S1".equals(error) ){
                stx.add("<ul>");
                for (String errMsg : errorLog) {
                    stx.add("<li>"+errMsg+"</li>");
                }
                stx.add("</ul>");
            }
            stx.write();
            stx.getSection("S100").write();
        } catch (SmartTextException ste) {
            // SmartText failures are rethrown unchecked as CP2KLogicException.
            throw new CP2KLogicException(ste);
        }

        try {
            ep.read(stx.getReader(), epDoc);
        } catch (IOException ioe) {
            throw new CP2KLogicException("BuildLPARFiles.buildEn JEditorPane.read io exception"+lineSeparator+ioe);
        }

        ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.utils.labels");

        // The window title comes from the MergeErrTitle key of the labels bundle.
        final DisplayEditorPaneCP3K f = new DisplayEditorPaneCP3K(getCc(),labels.getString("MergeErrTitle"),ep);
        f.setVisible(true);
    }
    /*
	 * Public methods
	 */
    public boolean getError() {
        // Lets a caller that set cc tell a failed merge from a finished one, since merge then
        // returns normally after showing the panel.
        return error;
    }
}
