/*
 * Loads the processor host tables once, when the class is first initialized, and answers static
 * lookups over them for partition sizing. The static block parses every named table into row
 * lists. loadLPHosts then files each row under its processor model in allMachines, and model type
 * 10 rows also go into lpHosts with a running offset in lpHostOffset. The family builders regroup
 * those maps into per-family model lists, and two more passes index every table by processor model
 * and by IFL processor model, ending the program if either index meets a duplicate. Many getters
 * expect a host key that is present and throw NullPointerException when it is not; several take an
 * optional boolean that switches the lookup from lpHosts to the IFL index.
 */
package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.dll.StructParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
* LPHost Class provides all the setup to drive Lpar sizing and calculations
*
*/

public final class LPHost {

    /**
    * Return the copyright string 
    *
    * @return       the copyright String
    *
    */ 
    static String copyright() { 
        return  ( 
                "\n\n" +
                "Licensed Materials - Property of Example Corp\n" +
                "Package: com.ibm.cpstools.zpcr\n" +
                "(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\n" +
                "US Government Users Restricted Rights - Use, duplication or\n" + 
                "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
                "\n\n"   
                );  
    }  

    /**
     * Each value is the size of this map just before the put. For distinct model type 10 keys that
     * gives 0, 1, 2 and so on in load order: the third such row loaded gets offset 2.
     */
    protected static final Map<String, Integer> lpHostOffset = new HashMap<>(850); // mapping from machine model to offset in the lpHosts array

    /**
     * lpHosts contains the machines that have partitions - the machines of model type 10
     */
    protected static final Map<String,LPHostRow> lpHosts = new LinkedHashMap<>(550);

    /**
     * allMachines contains every row of the lphost tables that has a processor model
     */
    protected static final Map<String,LPHostRow> allMachines = new LinkedHashMap<>(2500);

    /**
     * This collection is built from the processor families found in lpHosts
     */
    protected static final Map<String,List<String>> machinesByFamily = new HashMap<>(50);

    /**
     * Family key to the processor models in lpHosts whose maximum general purpose CPs is above
     * zero, listed in lpHosts order.
     */
    protected static final Map<String,List<String>> gpMachinesByFamily = new HashMap<>(50);

    /**
     * This collection is built using allMachines model ID's and groups them according to familykeys
     */
        protected static final Map<String,List<String>> softwareModelsByFamily = new HashMap<>(1000);

    /**
     * This collection is built from the processor families so it's known to which processors zAAP's can be assigned.
     */
    protected static final Map<String,List<String>> zaapMachinesByFamily = new HashMap<>(20);

    /**
     * Every row with a nonblank processor model from all tables, of any model type, in the order
     * buildCP3KProcessors visits the tables.
     */
    protected static final ArrayList<LPHostRow> cp3kProcessors = new ArrayList<LPHostRow>(400);
    
    /**
     * The same rows keyed by processor model; a second row with the same model ends the program
     * during initialization.
     */
    protected static final Map<String,LPHostRow> cp3kProcessorsByName = new HashMap<>(400);

    /**
     * Every row with a nonblank IFL processor model, in table order; a row can appear here and in
     * cp3kProcessors.
     */
    protected static final ArrayList<LPHostRow> cp3kIFLProcessors = new ArrayList<LPHostRow>(400);
    
    /**
     * The rows of cp3kIFLProcessors keyed by IFL processor model. The getters pass it the host
     * string when their optional IFL flag is true.
     */
    public static final Map<String,LPHostRow> iflProcessorsByName = new HashMap<>(400);
    
    /**
     * Returned as new arrays by getZSERIESProcessorModels and getZAAPProcessorModels below.
     */
    protected static final ArrayList<String> systemzProcessors = new ArrayList<String>(200);

    protected static final ArrayList<String> zaapCapableProcessors = new ArrayList<String>(200);

    /**
     * Default host keys, written in the same processor-model format that the lookups take.
     */
    public static final String defaultZOSHost  = "9175-ME1(Max43)/700";
    public static final String defaultWorkloadSelectionHost = "2817-701";
    protected static final String defaultLegacyZOSHost  = "2094-S08/700";

    private LPHost(){} // Do not allow instantiation

    
    /**
     * One row list per table section, each assigned exactly once in the static block below, as
     * final static fields require. The maps above are declared earlier in the class, so their
     * initializers have run before this block fills them.
     */
    private static final List<LPHostRow> lphost2096;
    private static final List<LPHostRow> lphost2094;
    private static final List<LPHostRow> lphost2098;
    private static final List<LPHostRow> lphost2097;
    private static final List<LPHostRow> lphost2818;
    private static final List<LPHostRow> lphost2817;
    private static final List<LPHostRow> lphost2828L;
    private static final List<LPHostRow> lphost2828;
    private static final List<LPHostRow> lphost2827;
    private static final List<LPHostRow> lphost2965L;
    private static final List<LPHostRow> lphost2965;
    private static final List<LPHostRow> lphost2964L;
    private static final List<LPHostRow> lphost2964;
    private static final List<LPHostRow> lphost3906;
    private static final List<LPHostRow> lphost3906L;
    private static final List<LPHostRow> lphost3907;
    private static final List<LPHostRow> lphost3907L;
    private static final List<LPHostRow> lphost8561;
    private static final List<LPHostRow> lphost8561L;
    private static final List<LPHostRow> lphost8562;
    private static final List<LPHostRow> lphost8562L;
    private static final List<LPHostRow> lphost3931;
    private static final List<LPHostRow> lphost3931L;
    private static final List<LPHostRow> lphost3932;
    private static final List<LPHostRow> lphost3932L;
    private static final List<LPHostRow> lphost9175;
    private static final List<LPHostRow> lphost9175L;

    

    static { // Static Initializer -- read the lphost tables, then fill lpHosts, lpHostOffset, allMachines
        // Every list is pulled from this single parser by its section name, and convertMe turns
        // each section into rows before any map is built.
        StructParser lphr = new StructParser(new String[]{"LPHOSTtable.TXT"});
        lphost2096 = LPHostRow.convertMe(lphr.get("lphost2096"));
        lphost2094 = LPHostRow.convertMe(lphr.get("lphost2094"));
        lphost2098 = LPHostRow.convertMe(lphr.get("lphost2098"));
        lphost2097 = LPHostRow.convertMe(lphr.get("lphost2097"));
        lphost2818 = LPHostRow.convertMe(lphr.get("lphost2818"));
        lphost2817 = LPHostRow.convertMe(lphr.get("lphost2817"));
        lphost2828L = LPHostRow.convertMe(lphr.get("lphost2828L"));
        lphost2828 = LPHostRow.convertMe(lphr.get("lphost2828"));
        lphost2827 = LPHostRow.convertMe(lphr.get("lphost2827"));
        lphost2965L = LPHostRow.convertMe(lphr.get("lphost2965L"));
        lphost2965 = LPHostRow.convertMe(lphr.get("lphost2965"));
        lphost2964L = LPHostRow.convertMe(lphr.get("lphost2964L"));
        lphost2964 = LPHostRow.convertMe(lphr.get("lphost2964"));
        lphost3906 = LPHostRow.convertMe(lphr.get("lphost3906"));
        lphost3906L = LPHostRow.convertMe(lphr.get("lphost3906L"));
        lphost3907 = LPHostRow.convertMe(lphr.get("lphost3907"));
        lphost3907L = LPHostRow.convertMe(lphr.get("lphost3907L"));
        lphost8561 = LPHostRow.convertMe(lphr.get("lphost8561"));
        lphost8561L = LPHostRow.convertMe(lphr.get("lphost8561L"));
        lphost8562 = LPHostRow.convertMe(lphr.get("lphost8562"));
        lphost8562L = LPHostRow.convertMe(lphr.get("lphost8562L"));
        lphost3931 = LPHostRow.convertMe(lphr.get("lphost3931"));
        lphost3931L = LPHostRow.convertMe(lphr.get("lphost3931L"));
        lphost3932 = LPHostRow.convertMe(lphr.get("lphost3932"));
        lphost3932L = LPHostRow.convertMe(lphr.get("lphost3932L"));
        lphost9175 = LPHostRow.convertMe(lphr.get("lphost9175"));
        lphost9175L = LPHostRow.convertMe(lphr.get("lphost9175L"));
        // This must run before the builders below, because four of them iterate lpHosts or
        // allMachines and would find them empty.
        loadLPHosts();

        // The family builders only read the maps. The last two read the table lists directly and
        // can end the whole program from inside class initialization.
        buildSoftwareModelsByFamilyKey();
        buildLPARProcessorsByFamilyKey();
        buildGPProcessorsByFamilyKey();
        buildZAAPProcessorsByFamilyKey();
        buildCP3KProcessors();
        buildIFLProcessors();
   }

    /**
     * findLPHost --
     *
     * @param        host  processor model (example 2097-703 or 9672-RX4 )
     * @return       offset of the given machine in lpHosts, or -1 if it is unknown
     *
     */
    public static int findLPHost(String host) {
        try {
           // An unknown or null host makes get return null, and unboxing that null throws
           // NullPointerException; the catch turns it into -1.
           return ((int)lpHostOffset.get(host));      // mapping from machine model to offset in lpHosts array
        } catch (Exception ex) {
            return -1;
        }
    }
 
    /**
     * True only for model type 10 rows with a nonblank processor model, because only those reach
     * lpHosts.
     */
    public static boolean validLPHost(String host) {
       return lpHosts.containsKey(host);
    }
 
    /**
    * getCECProcessorModel -- looks in lpHosts first and falls back to allMachines
    *
    * @param        host  processor model (example 2097-703 or 9672-RX4 )
    * @return       The GP processor model for the given machine
    *
    */ 
    public static String getCECProcessorModel(String host) {
        // The host must be in one of the two maps; a host found in neither throws
        // NullPointerException on the fallback.
        if (lpHosts.get(host)==null) {
            return allMachines.get(host).getGP_PROCESSOR_MODEL();
        }
        else {
            return lpHosts.get(host).getGP_PROCESSOR_MODEL();
        }
    }

    public static String getFamilyKey(String host) {
        // Unlike getPlannerFamilyKey, there is no allMachines fallback: a host missing from
        // lpHosts is logged and null is returned.
        if (lpHosts.get(host)==null) {
            host = getNewHost(host);
            return null;
        }
        else {
            return lpHosts.get(host).getPRIMARY_FAMILY_KEY();
        }
    }


    /**
     * Looks only in allMachines, so an unknown host throws NullPointerException;
     * getFamilyKeyFromSoftwareModel is the null-returning form.
     */
    public static String getPlannerFamilyKey(String host) {
            return allMachines.get(host).getPRIMARY_FAMILY_KEY();
    }

    /**
     * @param       host  zseries host in processor_model format
     * @return      the family key for host, or null if host is unknown
     */
    public static String getFamilyKeyFromSoftwareModel(String host) {
        if (allMachines.get(host)==null) return null;
        return allMachines.get(host).getPRIMARY_FAMILY_KEY(); 
    }


    /** get the processor list by family key */
    public static Object[] getProcessorList(String key) {
        // The key must be a family present in the map, or this throws NullPointerException.
        // ArrayList.toArray returns a new array, so callers cannot change the stored list through
        // it.
        return machinesByFamily.get(key).toArray();
    }


    /** get the software models machine list by family key */
    protected static Object[] getSoftwareModelsProcessorList(String key) {
        return softwareModelsByFamily.get(key).toArray();
    }

    /** get the processor list by family key */
    public static Object[] getGPProcessorList(String key) {
        return gpMachinesByFamily.get(key).toArray();
    }

    /** get the processor list by family key */
    public static Object[] getZAAPProcessorList(String key) {
        return zaapMachinesByFamily.get(key).toArray();
    }

    /**
     * Only logs. The argument comes back unchanged, so the caller's next lpHosts lookup for it
     * still yields null.
     */
    private static String getNewHost(String host) {
        System.out.println("lpHosts was null for host "+host+" thought you should know...");
        return host;
    }

    /**
     * Returns the row's LPAR key plus an engine-count adjustment, or -1 when the selected map has
     * no row. For example, a key of 40 and an adjustment of 2 give 42.
     */
    public static int getLPARKey(String host, int engines, boolean... iflProcessor) {
        if (lpHosts.get(host)==null) {
            host = getNewHost(host);
        }
        // A true first flag selects the IFL index, keyed by IFL processor model. Otherwise lpHosts
        // is used, and extra flags are ignored.
        LPHostRow row = (iflProcessor.length>0 && iflProcessor[0]) ?
                iflProcessorsByName.get(host) : lpHosts.get(host);
        // The adjustment is computed before the null-row check, so the host must have at least
        // eight characters even when it is unknown; substring throws otherwise.
        int adj = LPFactors.getLPFactorAdjustment(host.substring(0,8),engines);
        if (row==null) {
            return -1;
        }
        else {
            if (row.getLPAR_KEY()==null) {
                System.out.println("LPAR KEY is null for host "+host);
            }
            return row.getLPAR_KEY() + adj;
        }
    }

    /**
     *
     * @param host
     * @param iflProcessor is set to true if the machine has been selected by IFL
     * @return the maximum number of partitions of the machine
     */
    public static int getMaxPartitions(String host, boolean... iflProcessor) {
        // The same flag rule as getLPARKey applies here and in getBooksInstalled, getMaxIFLCPs and
        // getMaxICFCPs. None of them checks the row, so an unknown host throws
        // NullPointerException.
        if (lpHosts.get(host)==null) {
            host = getNewHost(host);
        }
        LPHostRow row = (iflProcessor.length>0 && iflProcessor[0]) ?
                iflProcessorsByName.get(host) : lpHosts.get(host);
        return row.getMAX_PARTITIONS();
    }

    public static int getBooksInstalled(String host, boolean... iflProcessor) {
        if (lpHosts.get(host)==null) {
            host = getNewHost(host);
        }
        LPHostRow row = (iflProcessor.length>0 && iflProcessor[0]) ?
                iflProcessorsByName.get(host) : lpHosts.get(host);
        return row.getINSTALLED_BOOKS();
    }

    /**
     * Reads lpHosts only. A host outside it is logged, and then the lookup throws
     * NullPointerException; getGeneralPurposeCPs behaves the same way.
     */
    public static int getAvailableCPs(String host) {
        if (lpHosts.get(host)==null) {
            host = getNewHost(host);
        }
        return lpHosts.get(host).getAVAILABLE_CPS();
    }


    public static int getGeneralPurposeCPs(String host) {
        if (lpHosts.get(host)==null) {
            host = getNewHost(host);
        }
        return lpHosts.get(host).getGENERAL_PURPOSE_CPS();
    }



    /**
     * Falls back to allMachines like getCECProcessorModel, so a host known to neither map throws
     * NullPointerException.
     */
    public static int getMaxTraditionalCPs(String host) {
        if (lpHosts.get(host)==null) {
            return allMachines.get(host).getMAX_GENERAL_PURPOSE_CPS();
        }
        else {
            return lpHosts.get(host).getMAX_GENERAL_PURPOSE_CPS();
        }
    }

    /**
     * A row is a software model when its model type is "01", the same test that
     * buildSoftwareModelsByFamilyKey uses. An unknown host gives false.
     */
    protected static boolean isSoftwareModel(String host) {
        LPHostRow row = allMachines.get(host);
        return (row != null) ? (row.getMODEL_TYPE().equals("01")) : false;
    }

    /**
     * Applies exactly the same test as isSoftwareModel.
     */
    protected static boolean isZVMSoftwareModel(String host) {
       LPHostRow row = allMachines.get(host);
       return (row != null) ? (row.getMODEL_TYPE().equals("01")) : false;
    }

    public static int getMaxIFLCPs(String host, boolean... iflProcessor) {
        if (lpHosts.get(host)==null) {
            host = getNewHost(host);
        }
        LPHostRow row = (iflProcessor.length>0 && iflProcessor[0]) ?
                iflProcessorsByName.get(host) : lpHosts.get(host);
        return row.getMAX_IFLS();
    }

    public static int getMaxICFCPs(String host, boolean... iflProcessor) {
        if (lpHosts.get(host)==null) {
            host = getNewHost(host);
        }
        LPHostRow row = (iflProcessor.length>0 && iflProcessor[0]) ?
                iflProcessorsByName.get(host) : lpHosts.get(host);
        return row.getMAX_ICFS();
    }

    /**
     * The argument is an IFL processor model; one missing from the IFL index throws
     * NullPointerException.
     */
    public static String getGPProcessorModelFromIFL (String ifl) {
         return(iflProcessorsByName.get(ifl).getGP_PROCESSOR_MODEL());
    }

    /**
     * Checks lpHosts first and then allMachines, with the same precondition as
     * getCECProcessorModel.
     */
    public static String getGeneralPurposeProcessorModel(String host) {
        if (lpHosts.get(host)==null) {
           return allMachines.get(host).getGENERAL_PURPOSE_PROCESSOR_MODEL();
        }
        else {
           return (lpHosts.get(host).getGENERAL_PURPOSE_PROCESSOR_MODEL());
        }
    }

    /**
     * Reads lpHosts only, unlike getCP3KIFLProcessorModel, which searches allMachines and returns
     * null for an unknown host.
     */
    public static String getIFLProcessorModel(String host) {
        if (lpHosts.get(host)==null) {
            host = getNewHost(host);
        }
        return lpHosts.get(host).getIFL_ICF_PROCESSOR_MODEL();
    }

    public static String getCP3KIFLProcessorModel(String host) {
        LPHostRow row = allMachines.get(host);
        return (row == null) ? null : row.getIFL_ICF_PROCESSOR_MODEL();
    }
   
    protected static Object[] getZSERIESProcessorModels() {
        return systemzProcessors.toArray();
    }

    protected static Object[] getZAAPProcessorModels() {
        return zaapCapableProcessors.toArray();
    }

    protected static int lpHostsLength() {
        return lpHosts.size();
    }



        /** groups the processor models of lpHosts by family key */
    private static void buildLPARProcessorsByFamilyKey(){
        // lpHosts keeps load order, so each family list lists its models in the order loadLPHosts
        // read them.
        for (Map.Entry<String, LPHostRow> e : lpHosts.entrySet()) {
            LPHostRow row;
            row = e.getValue();
            if (!row.getPROCESSOR_MODEL().equals("")) {
                String familyKey = row.getPRIMARY_FAMILY_KEY();
                List<String> procs = machinesByFamily.get(familyKey);
                if (procs == null) {
                    procs = new ArrayList<String>();
                    machinesByFamily.put(familyKey, procs);
                }
                procs.add(row.getPROCESSOR_MODEL());
            }
        }
    }

        /** map processors with general purpose CPs by family key */
    private static void buildGPProcessorsByFamilyKey(){
        for (Map.Entry<String, LPHostRow> e : lpHosts.entrySet()) {
            LPHostRow row;
            row = e.getValue();

            // Rows whose maximum general purpose CPs is zero or negative are left out of every
            // family list.
            if (row.getMAX_GENERAL_PURPOSE_CPS() > 0 ) {
                String familyKey = row.getPRIMARY_FAMILY_KEY();
                List<String> procs = gpMachinesByFamily.get(familyKey);
                if (procs == null) {
                    procs = new ArrayList<String>();
                    gpMachinesByFamily.put(familyKey, procs);
                }
                procs.add(row.getPROCESSOR_MODEL());
            }
        }
    }

    /** groups the software models (model type 01) of allMachines by family key */
    private static void buildSoftwareModelsByFamilyKey(){
        for (Map.Entry<String, LPHostRow> e : allMachines.entrySet()) {
            LPHostRow row;
            row = e.getValue();

            // Reads allMachines rather than lpHosts, so rows of any model type can qualify as long
            // as their type is "01".
            if (row.getMODEL_TYPE().equals("01") ) { 
                String familyKey = row.getPRIMARY_FAMILY_KEY();
                List<String> swModels = softwareModelsByFamily.get(familyKey);
                if (swModels == null) {
                    swModels = new ArrayList<String>();
                    softwareModelsByFamily.put(familyKey, swModels);
                }
                swModels.add(row.getPROCESSOR_MODEL());
            }
        }
    }


        /** map processors of families supported by the zAAP estimator by family key */
    private static void buildZAAPProcessorsByFamilyKey(){
        for (Map.Entry<String, LPHostRow> e : lpHosts.entrySet()) {
            LPHostRow row;
            row = e.getValue();

            // A row is kept only when FamilyKeys accepts its family key, and all models of an
            // accepted family are grouped under that key.
            if (FamilyKeys.familySupportedInZAAPEstimator(row.getPRIMARY_FAMILY_KEY())) {
                String familyKey = row.getPRIMARY_FAMILY_KEY();
                List<String> zaapMachines = zaapMachinesByFamily.get(familyKey);
                if (zaapMachines == null) {
                    zaapMachines = new ArrayList<String>();
                    zaapMachinesByFamily.put(familyKey, zaapMachines);
                }
                zaapMachines.add(row.getPROCESSOR_MODEL());
            }
        }
    }

    /**
     * The order of these calls fixes the offsets in lpHostOffset and the iteration order of
     * lpHosts and allMachines, and it differs from the field order. When a later table repeats a
     * model, its row replaces the earlier one, but the key keeps its first position, as
     * LinkedHashMap does on reinsertion.
     */
    private static void loadLPHosts() {
        // the table names are only used in collision messages
        loadLPHostsTable(lphost2094, "lphost2094");
        loadLPHostsTable(lphost2096, "lphost2096");
        loadLPHostsTable(lphost2097, "lphost2097");
        loadLPHostsTable(lphost2098, "lphost2098");
        loadLPHostsTable(lphost2818, "lphost2818");
        loadLPHostsTable(lphost2817, "lphost2817");
        loadLPHostsTable(lphost2827, "lphost2827");
        loadLPHostsTable(lphost2828L, "lphost2828L");
        loadLPHostsTable(lphost2828, "lphost2828");
        loadLPHostsTable(lphost2964, "lphost2964");
        loadLPHostsTable(lphost2964L, "lphost2964L");
        loadLPHostsTable(lphost2965, "lphost2965");
        loadLPHostsTable(lphost2965L, "lphost2965L");
        loadLPHostsTable(lphost3906, "lphost3906");
        loadLPHostsTable(lphost3906L, "lphost3906L");
        loadLPHostsTable(lphost3907, "lphost3907");
        loadLPHostsTable(lphost3907L, "lphost3907L");
        loadLPHostsTable(lphost8561, "lphost8561");
        loadLPHostsTable(lphost8561L, "lphost8561L");
        loadLPHostsTable(lphost8562, "lphost8562");
        loadLPHostsTable(lphost8562L, "lphost8562L");
        loadLPHostsTable(lphost3931, "lphost3931");
        loadLPHostsTable(lphost3931L, "lphost3931L");
        loadLPHostsTable(lphost3932, "lphost3932");
        loadLPHostsTable(lphost3932L, "lphost3932L");
        loadLPHostsTable(lphost9175, "lphost9175");
        loadLPHostsTable(lphost9175L, "lphost9175L");
    }

    /**
     * Model type 10 rows go to lpHosts and lpHostOffset, and every row goes to allMachines. The
     * offset is taken from lpHostOffset's size before the put, so it counts the earlier distinct
     * type 10 keys.
     */
    private static void loadLPHostsTable(List<LPHostRow> lpHost, String tableName) {
        for ( LPHostRow row : lpHost ) {

            // As a sanity check, stop at a model type 00 row, which is not expected in the tables

            if ("00".equals(row.getMODEL_TYPE())) {
                System.err.println("Unexpected 00 occurrence in the lpHostTables " + row.getPROCESSOR_MODEL());
                // Returning here skips only the remaining rows of this table; loadLPHosts still
                // loads the tables after it.
                return;
            }

            // If this is a CPC (model type 10) - then put to lpHosts() as well as allMachines()
            if ("10".equals(row.getMODEL_TYPE())) {
                // put in lpHosts()
                putToMapWithCheckingLPHostRow("lpHosts("+tableName+")", lpHosts, row.getPROCESSOR_MODEL(), row);
                // put in lpHostOffset
                putToMapWithCheckingInteger("lpHostOffset("+tableName+")", lpHostOffset, row.getPROCESSOR_MODEL(), (lpHostOffset.size()));
            }

            // put in allMachines() - every row of the table
            putToMapWithCheckingLPHostRow("allMachines("+tableName+")", allMachines, row.getPROCESSOR_MODEL(), row);
        }

    }

    // check the result for collisions; empty keys are skipped
    private static void putToMapWithCheckingLPHostRow(String name, Map<String,LPHostRow> map, String key, LPHostRow entry){
        if (key.equals("")) {
            return;
        }
        // put returns the value it replaced. On a collision the later row wins, a message is
        // printed, and loading continues without stopping.
        LPHostRow result = map.put(key, entry);
        if (result != null) {
            System.out.println("Collision with entry in "+name+". Key is <"+key+">  LPHostRow");
        }
    }

    private static void putToMapWithCheckingInteger(String name, Map<String,Integer> map, String key, int entry){
        // Unlike the row version, this does not skip blank keys. A repeated key overwrites the old
        // offset, and the map size does not grow.
        Integer result = map.put(key, entry);
            if (result != null) {
                System.out.println("Collision with entry in " + name + ". Key is <" + key + ">  int: "+entry);
            }
    }

    /**
     * findMaxProcessorInFamily
     * Utility method to adjust allocated processors to one of our model values
     * @return The first model of the list that fits, otherwise the last one
     */
    public static String findMaxProcessorInFamily(Object[] familyList, int gps, int cps ) {
        String processorName = null;
        // Takes the first model whose general purpose CPs is at least zero and below its available
        // CPs, and whose available CPs covers cps. For example, with a list of A (available 4,
        // general purpose 4) and B (available 8, general purpose 3) and cps 6, A is skipped and B
        // is returned.
        for (int i=0; i< familyList.length; i++) {
            processorName = (String)familyList[i];
            // Each list entry must be a key of lpHosts; any other entry throws
            // NullPointerException in getAvailableCPs.
            int maxCPs = getAvailableCPs(processorName);
            int gpCPs = getGeneralPurposeCPs(processorName);
            if (gpCPs < 0) continue; // It's a Zaap - invalid construction in FamilyTables
            if (gpCPs >= maxCPs) continue;
            if (cps > maxCPs) continue; // Model has too few live CPs
            break;
        }
        // When no model fits, this is the last entry examined, that is, the last in the list. An
        // empty list gives null.
        return processorName;

    }


    /**
     * The tables are visited in a different order from loadLPHosts, with the L table before its
     * partner for several families. That order is the order of cp3kProcessors.
     */
    private static void buildCP3KProcessors() {
        buildCP3KProcessorTablew(lphost2096);
        buildCP3KProcessorTablew(lphost2094);
        buildCP3KProcessorTablew(lphost2098);
        buildCP3KProcessorTablew(lphost2097);
        buildCP3KProcessorTablew(lphost2818);
        buildCP3KProcessorTablew(lphost2817);
        buildCP3KProcessorTablew(lphost2828L);
        buildCP3KProcessorTablew(lphost2828);
        buildCP3KProcessorTablew(lphost2827);
        buildCP3KProcessorTablew(lphost2965L);
        buildCP3KProcessorTablew(lphost2965);
        buildCP3KProcessorTablew(lphost2964L);
        buildCP3KProcessorTablew(lphost2964);
        buildCP3KProcessorTablew(lphost3907L);
        buildCP3KProcessorTablew(lphost3907);
        buildCP3KProcessorTablew(lphost3906L);
        buildCP3KProcessorTablew(lphost3906);
        buildCP3KProcessorTablew(lphost8562L);
        buildCP3KProcessorTablew(lphost8562);
        buildCP3KProcessorTablew(lphost8561L);
        buildCP3KProcessorTablew(lphost8561);
        buildCP3KProcessorTablew(lphost3932L);
        buildCP3KProcessorTablew(lphost3932);
        buildCP3KProcessorTablew(lphost3931L);
        buildCP3KProcessorTablew(lphost3931);
        buildCP3KProcessorTablew(lphost9175L);
        buildCP3KProcessorTablew(lphost9175);

    }


    private static void buildCP3KProcessorTablew(List<LPHostRow> lpHost) {
    // Scan through lpHost; a duplicate processor model ends the program
        for ( LPHostRow row : lpHost ) {
            // Rows with a blank processor model are left out of both the list and the name map.
            if("".equals(row.getPROCESSOR_MODEL())) {
                continue;
            }
            // The row is added to the list before the duplicate check, so on a collision the list
            // already holds both rows when the program exits.
            cp3kProcessors.add(row);
            LPHostRow result = cp3kProcessorsByName.put(row.getPROCESSOR_MODEL(), row);
            if (result != null) {
                System.out.println("Collision when adding "+row.getPROCESSOR_MODEL()+" first was "+row.getIFL_PROCESSOR_MODEL()+" and second was "+result.getIFL_PROCESSOR_MODEL());
                JOptionPane.showMessageDialog(null, "error in zlpar initialization - 1");
                // A duplicate processor model across any of the tables shows a modal dialog and
                // then ends the JVM with status 0 during class initialization. Showing the dialog
                // needs a display.
                System.exit(0);
            }
        }
    }

    /**
     * Visits the tables in the same order as buildCP3KProcessors, and that order is the order of
     * cp3kIFLProcessors.
     */
    private static void buildIFLProcessors() {
        buildIFLProcessorTable(lphost2096);
        buildIFLProcessorTable(lphost2094);
        buildIFLProcessorTable(lphost2098);
        buildIFLProcessorTable(lphost2097);
        buildIFLProcessorTable(lphost2818);
        buildIFLProcessorTable(lphost2817);
        buildIFLProcessorTable(lphost2828L);
        buildIFLProcessorTable(lphost2828);
        buildIFLProcessorTable(lphost2827);
        buildIFLProcessorTable(lphost2965L);
        buildIFLProcessorTable(lphost2965);
        buildIFLProcessorTable(lphost2964L);
        buildIFLProcessorTable(lphost2964);
        buildIFLProcessorTable(lphost3907L);
        buildIFLProcessorTable(lphost3907);
        buildIFLProcessorTable(lphost3906L);
        buildIFLProcessorTable(lphost3906);
        buildIFLProcessorTable(lphost8562L);
        buildIFLProcessorTable(lphost8562);
        buildIFLProcessorTable(lphost8561L);
        buildIFLProcessorTable(lphost8561);
        buildIFLProcessorTable(lphost3932L);
        buildIFLProcessorTable(lphost3932);
        buildIFLProcessorTable(lphost3931L);
        buildIFLProcessorTable(lphost3931);
        buildIFLProcessorTable(lphost9175L);
        buildIFLProcessorTable(lphost9175);

    }


    private static void buildIFLProcessorTable(List<LPHostRow> lphost) {
        // Scan through lphost; a duplicate IFL processor model ends the program
        for ( LPHostRow row : lphost ) {
            // Rows with a blank IFL processor model have no entry in the IFL index, so getters
            // called with the IFL flag set cannot find them.
            if("".equals(row.getIFL_PROCESSOR_MODEL())) {
                continue;
            }

            cp3kIFLProcessors.add(row);
            // Keyed by the IFL processor model, not the processor model, so the same row can hold
            // different keys in the two name maps.
            LPHostRow result = iflProcessorsByName.put(row.getIFL_PROCESSOR_MODEL(), row);
            if (result != null) {
                System.out.println("Collision when adding IFL processor "+row.getIFL_PROCESSOR_MODEL());
                System.out.println("result is "+result.toString());
                // For diagnosis, prints only the current keys that match the literal prefix on the
                // next line, leaving out those with the longer prefix after it.
                for (String key:iflProcessorsByName.keySet()) {
                    if (key.startsWith("3931")) {
                        if (!(key.startsWith("3931-7xx"))) {
                            System.out.print(" <"+key+">");
                        }
                    }
                }
                System.out.println(" ");
                JOptionPane.showMessageDialog(null, "error in zlpar initialization - 2");
                // As in buildCP3KProcessorTablew, a duplicate shows a dialog and ends the JVM with
                // status 0.
                System.exit(0);
            }
        }
    }

}
