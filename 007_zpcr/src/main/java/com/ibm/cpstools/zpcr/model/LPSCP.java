/*
 * Loads the tables in LPSCP.TXT once, in a static initializer, and answers lookups about SCP
 * releases from static maps and sets built from them. The parsed releaseMetrics rows are the main
 * source. Each builder walks the whole row list and fills one or more collections keyed by SCP
 * key, LPAR SCP name or RMF name, while the workload and cp3k sections fill name lists. All writes
 * happen in the private builders run during class initialization, and after that the public and
 * protected static methods only read. Most per-SCP getters index scpReleases directly, so an SCP
 * key that is not in the table raises a NullPointerException.
 */
package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.dll.StructParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// This class contains the ZPCR LPAR SCP tables, loaded from LPSCP.TXT into hashmaps.  Lookup methods are provided
// to access the values directly.
public final class LPSCP {

    /**
     * Returns a fixed notice text framed by blank lines; it reads no table.
     */
    static final String copyright() {
        return
                "\n\n" + "Licensed Materials - Property of Example Vendor" + "\n" + "Package: com.ibm.cpstools.zpcr" + "\n"
                        + "(C) Copyright Example Vendor Corp. 2002, 2025. All Rights Reserved." + "\n"
                        + "US Government Users Restricted Rights - Use, duplication or" + "\n"
                        + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp." + "\n\n";
    }

    // Constants for scpRelease
    private final static Map<String, LPSCPReleaseMetrics> scpReleases = new HashMap<>(10);
    /**
     * Maps each non-blank OLD_STUDY_FILE_SCP_NAMES value to its row's LPAR SCP name, which lets
     * studies saved under old names be read.
     */
    private final static Map<String, String> scpTranslateNames = new HashMap<>(10);
    /**
     * Holds two kinds of key, RMF_SCP_NAME values and non-blank RMF_INTERNAL_RELEASE values, each
     * mapped to the LPAR SCP name. The internal entries are written second, so they win when the
     * two columns share a value.
     */
    private final static Map<String, String> rmfSCPReleases = new HashMap<>(10);
    private final static Set<String> rmfSCPReleasesSupported = new HashSet<>(10);
    /**
     * Holds RMF_REPORT_VERSION values, not SCP names, and only from rows that also have RMF report
     * support.
     */
    private final static Set<String> rmfParkedEnginesSupported = new HashSet<>(10);
    /**
     * Filled from the RMF_INTERNAL_RELEASE of rows with EDF file support, so it is checked against
     * internal release names rather than SCP keys.
     */
    private final static Set<String> edfSCPReleasesSupported = new HashSet<>(10);
    // Lists of SCP names keyed by view or partition type
    private final static Map<String, String[]> zpcrSCPReleases = new HashMap<>(10);
    /**
     * Whole workloadNames rows keyed by their first column. Element 0 is the SCP key itself, which
     * is why the readers start at index 1, and a later row with the same key replaces an earlier
     * one.
     */
    private final static Map<String, String[]> scpWorkloadNames = new HashMap<>(10);
    /**
     * For each release row's SCP key, holds the non-blank workloads, without repeats, from every
     * workloadNames row with that key. SCPs without such rows get an empty set rather than no
     * entry.
     */
    private final static Map<String, HashSet<String>> workloadNameBySCP = new HashMap<>(50);

    /**
     * Whole defaultWorkloadList rows keyed by their first column; readers start at index 1.
     */
    private final static Map<String, String[]> defaultWorkloadLists = new HashMap<>(10);
    /**
     * Maps the first column of each cp3kOSKeys row to its second column.
     */
    private final static Map<String, String> cp3kSCPKeys = new HashMap<>(20);
    /**
     * Insertion-ordered so that lparOSKeys returns its pairs in table row order. A repeated LPAR
     * SCP name keeps its first position but takes the last row's value.
     */
    private final static Map<String, String> lparSCPKeys = new LinkedHashMap<>(20); // LPAR SCPs supported in the
    // LPAR view
    // The following private hash map contains the default scp to use per partition type (GP, IFL, ICF).
    private final static Map<String, String> defaultPartitionSCP = new HashMap<>(20);


    /**
     * Each release row lands in exactly one of these two sets, split on NON_LSPR_MEASURED_SCP, and
     * both hold LPAR SCP names.
     */
    private final static Set<String> nonLSPRMeasuredSCPs = new HashSet<>(5);
    /**
     * Linked so that lsprMeasuredSCPNames lists names in table row order.
     */
    private final static Set<String> lsprMeasuredSCPs = new LinkedHashSet<>(5);


    /**
     * Holds the SCP keys of rows flagged ZCP3000_AVAILABLE_SCP, in table order, dropping repeats.
     */
    private final static Set<String> cp3kDefaultSCPs = new LinkedHashSet<>(5);
    /**
     * Holds one SCPDetail per SCP key, created at the end of the static initializer.
     */
    private final static Map<String, SCPDetail> scpDetail = new HashMap<>();

    // Int constants to indentify row indices contained within the releaseMetrics table
    private static final int DEFAULT_ZOS_SCP_KEY = 1;
    /**
     * Like the z/OS index above, these are zero-based positions in releaseMetricsL, not SCP names.
     * Inserting, removing or reordering rows in the releaseMetrics table shifts which row each
     * constant picks.
     */
    private static final int DEFAULT_ZVM_SCP_KEY = 18;

    private static final int DEFAULT_KVM_SCP_KEY = 24;
    private static final int DEFAULT_LINUX_SCP_KEY = 25;
    private static final int DEFAULT_ZAWARE_SCP_KEY = 26;
    private static final int DEFAULT_ZACI_SCP_KEY = 27;
    private static final int DEFAULT_SSC_SCP_KEY = 28;

    private static final int DEFAULT_NOT_IPLED_SCP_KEY = 30; // Not IPLed scp


    /**
     * Assigned in the static initializer from the SCP_KEY of the row at the matching index, so
     * these values follow the table's row order.
     */
    public static final String Z_OS_DEFAULT_SCP;

    public static final String Z_VM_DEFAULT_SCP;

    public static final String Z_NOT_IPLED_SCP;


    // Tables parsed from LPSCP.TXT
    private static final List<LPSCPReleaseMetrics> releaseMetricsL;

    /**
     * Raw rows as returned by the parser; the builders read element 0 as the SCP key.
     */
    private static final List<String[]> workloadNamesL;

    private static final List<String[]> defaultWorkloadListL;

    /**
     * Two-column rows read by buildCP3KOSKeys.
     */
    private static final List<String[]> cp3kOSKeysL;


    static {
        // Parses the file once per class load, and the four named sections must be present. The
        // default constants read row 30 before any builder runs, so the releaseMetrics table needs
        // at least 31 rows or class initialization fails.
        StructParser lpscpP = new StructParser(
                new String[]{"LPSCP.TXT"});
        releaseMetricsL = LPSCPReleaseMetrics.convertMe(lpscpP.get("releaseMetrics"));
        workloadNamesL = lpscpP.get("workloadNames");
        defaultWorkloadListL = lpscpP.get("defaultWorkloadList");
        cp3kOSKeysL = lpscpP.get("cp3kOSKeys");

        Z_OS_DEFAULT_SCP = releaseMetricsL.get(DEFAULT_ZOS_SCP_KEY).getSCP_KEY();
        Z_VM_DEFAULT_SCP = releaseMetricsL.get(DEFAULT_ZVM_SCP_KEY).getSCP_KEY();

        Z_NOT_IPLED_SCP = releaseMetricsL.get(DEFAULT_NOT_IPLED_SCP_KEY).getSCP_KEY();
        buildSCPReleases(releaseMetricsL);
        buildLSPRZOSViewSCPReleases(releaseMetricsL);
        buildLPARPlanSCPReleases(releaseMetricsL);
        buildIFLViewSCPReleases(releaseMetricsL);
        buildICFViewSCPReleases(releaseMetricsL);
        buildZAAPZIIPViewSCPReleases(releaseMetricsL);
        buildGCPIFLViewSCPReleases(releaseMetricsL);
        buildSCPWorkloadNames(workloadNamesL);
        buildDefaultWorkloadLists(defaultWorkloadListL);
        // buildRMFSCPReleases must run before buildInternalRMFSCPReleases, because both write
        // rmfSCPReleases and the later writes overwrite any shared key.
        buildRMFSCPReleases(releaseMetricsL);
        buildRMFSCPReleasesSupported(releaseMetricsL);
        buildEDFSCPReleasesSupported(releaseMetricsL);
        buildInternalRMFSCPReleases(releaseMetricsL);
        buildCP3KOSKeys(cp3kOSKeysL);
        buildLPAROSKeys(releaseMetricsL);
        buildWorkloadNamesBySCP(releaseMetricsL, workloadNamesL);
        buildDefaultPartitionSCPs(releaseMetricsL);
        buildSCPNames(releaseMetricsL); // used to import existing studies that use old names
        buildCP3KDefaultSCPs(releaseMetricsL);
        // Runs after every builder, so the lookup maps are already filled when each SCPDetail is
        // constructed. A repeated SCP key replaces the earlier detail.
        for (int i = 0; i < LPSCP.scpsInTable(); i++)
            scpDetail.put(LPSCP.scpKey(i), new SCPDetail(LPSCP.scpKey(i)));
    }

    /**
     * The private constructor keeps the class from being instantiated, so it is used only through
     * its static members.
     */
    private LPSCP() {
    }

    /**
     * Returns the row's RMF_SCP_NAME for an SCP key. As with the other scpReleases getters, an
     * unknown key yields a null row and a NullPointerException.
     */
    protected static String scpVersion(String scp) {
        return scpReleases.get(scp).getRMF_SCP_NAME();
    }

    /**
     * Reads by list position, so scpKey(0) is the first releaseMetrics row. Valid indices run from
     * 0 to scpsInTable() - 1.
     */
    protected static String scpKey(int index) {
        return releaseMetricsL.get(index).getSCP_KEY();
    }

    /**
     * Because scpReleases is keyed by SCP_KEY, this returns the same string it was given for any
     * known key. In effect it is a membership check that throws a NullPointerException on unknown
     * keys.
     */
    protected static String lsprSCPName(final String scp) {
        return scpReleases.get(scp).getSCP_KEY();
    }

    /**
     * Maps an SCP key to its LPAR SCP name. The two come from separate columns and need not match.
     */
    protected static String lparSCPName(String scp) {
        return scpReleases.get(scp).getLPAR_SCP_NAME();
    }

    /**
     * Takes an LPAR SCP name, not an SCP key, and returns its CURRENT_LSPR_RELEASE. It returns
     * null, rather than throwing, for names not supported in the LPAR view.
     */
    public static String lparSCPKey(final String scp) {
        return lparSCPKeys.get(scp);
    }

    public static int maxCPsDisplayedInLSPRTables(String scp) {
        return scpReleases.get(scp).getMAX_CPS_DISPLAYED_SI_LSPRTABLES();
    }


    protected static int maxZAAPsAllowed(String scp) {
        return scpReleases.get(scp).getLPAR_MAX_ZAAP_CPS_ALLOWED();
    }


    protected static int maxZIIPsAllowed(String scp) {
        return scpReleases.get(scp).getLPAR_MAX_ZIIP_CPS_ALLOWED();
    }

    protected static int refCPsAllowed(String scp) {
        return scpReleases.get(scp).getLPAR_REF_CPS_ALLOWED();
    }


    protected static int maxCPsAllowed(String scp) {
        return scpReleases.get(scp).getMAX_CPS_ALLOWED();
    }

    protected static int maxLCPsAllowed(String scp) {
        return scpReleases.get(scp).getMAX_LCPS_ALLOWED();
    }

    /**
     * Each LCP limit getter reads its own column; none is derived from maxLCPsAllowed.
     */
    protected static int maxZ13LCPsAllowed(String scp) {
        return scpReleases.get(scp).getMAX_LCPS_ALLOWED_Z13();
    }

    protected static int maxZ14SMTLCPsAllowed(String scp) {
        return scpReleases.get(scp).getMAX_LCPS_ALLOWED_Z14_SMT();
    }

    protected static int maxZ14NoSMTLCPsAllowed(String scp) {
        return scpReleases.get(scp).getMAX_LCPS_ALLOWED_Z14_NOSMT();
    }

    public static boolean zAAPSupported(String scp) {
        return scpReleases.get(scp).getSCP_SUPPORTS_ZAAPS();
    }

    public static boolean zIIPSupported(String scp) {
        return scpReleases.get(scp).getSCP_SUPPORTS_ZIIPS();
    }

    protected static boolean iflSupported(String scp) {
        return scpReleases.get(scp).getSCP_SUPPORTS_IFLS();
    }

    protected static boolean smtSupported(String scp) {
        return scpReleases.get(scp).getSCP_SUPPORTS_SMT();
    }

    protected static boolean srbSpeedBoostSupported(String scp) {
        return scpReleases.get(scp).getSRB_SPEED();
    }

    protected static boolean srbzIIPBoostSupported(String scp) {
        return scpReleases.get(scp).getSRB_zIIP();
    }

    protected static boolean useNWayInclusionTable(String scp) {
        return scpReleases.get(scp).getUSE_NWAY_INCLUSION();
    }

    protected static boolean scpSupportedInRMFFile(String scp) {
        return scpReleases.get(scp).getRMF_REPORT_SUPPORT();
    }

    /**
     * Resolves through defaultPartitionSCP with usingTime true. It therefore returns the LPAR SCP
     * name of the last row flagged DEFAULT_GP_SCP, not Z_OS_DEFAULT_SCP from the fixed row index,
     * and the two can differ.
     */
    public static String defaultZOSSCP() {
        return defaultPartitionSCP("GP", true);
    }

    /**
     * Like defaultZOSSCP, this comes from the DEFAULT_IFL_SCP flag, not from Z_VM_DEFAULT_SCP.
     */
    public static String defaultZVMSCP() {
        return defaultPartitionSCP("IFL", true);
    }

    protected static boolean scpSupportedInEDF(String scp) {
        return scpReleases.get(scp).getEDF_FILE_SUPPORT();
    }


    public static String translateRMFSCP(String scp, int type) { // type = 0 indicates GP SCP, 1 indicates IFL; 2 is CF
        // first change scp name to its RMF name for the Linux, zAware, z/VM, KVM, zACI and SSC releases
        if (scp.equals(releaseMetricsL.get(DEFAULT_LINUX_SCP_KEY).getSCP_KEY())) {
            scp = releaseMetricsL.get(DEFAULT_LINUX_SCP_KEY).getRMF_SCP_NAME();
        } else if (scp.equals(releaseMetricsL.get(DEFAULT_ZAWARE_SCP_KEY).getSCP_KEY())) {
            scp = releaseMetricsL.get(DEFAULT_ZAWARE_SCP_KEY).getRMF_SCP_NAME();
        } else if (scp.equals(releaseMetricsL.get(DEFAULT_ZVM_SCP_KEY).getSCP_KEY())) {
            scp = releaseMetricsL.get(DEFAULT_ZVM_SCP_KEY).getRMF_SCP_NAME();
        } else if (scp.equals(releaseMetricsL.get(DEFAULT_KVM_SCP_KEY).getSCP_KEY())) {
            scp = releaseMetricsL.get(DEFAULT_KVM_SCP_KEY).getRMF_SCP_NAME();
        } else if (scp.equals(releaseMetricsL.get(DEFAULT_ZACI_SCP_KEY).getSCP_KEY())) {
            scp = releaseMetricsL.get(DEFAULT_ZACI_SCP_KEY).getRMF_SCP_NAME();
        } else if (scp.equals(releaseMetricsL.get(DEFAULT_SSC_SCP_KEY).getSCP_KEY())) {
            scp = releaseMetricsL.get(DEFAULT_SSC_SCP_KEY).getRMF_SCP_NAME();
        }
        // Example: if row 25 has the SCP key Linux, the input Linux becomes that row's RMF name,
        // which buildRMFSCPReleases mapped back to the row's LPAR SCP name. For an unmatched name,
        // type 2 returns CFCC, types 0 and 1 return the current GP or IFL default, and any other
        // type returns the literal unknown.
        String scpName = rmfSCPReleases.get(scp);
        // unknown names fall back to the default SCP for the partition type
        scpName = scpName == null
                ? ((type == 0 ? LPSCP.defaultZOSSCP() : type == 2 ? "CFCC" : type == 1 ? LPSCP.defaultZVMSCP() : "unknown"))
                : scpName;
        return scpName;
    }

    /**
     * Looks the name up directly, with neither the special-row rewrite nor the fallback, so names
     * with no entry give null.
     */
    public static String translateInternalRMFSCP(String scp) {
        return rmfSCPReleases.get(scp);
    }

    /**
     * When usingTime is false, the partition type is ignored and the not-IPLed SCP is returned.
     * Otherwise a type with no flagged row, or any type other than GP, IFL or ICF, yields null.
     */
    public static String defaultPartitionSCP(String partitionType, boolean usingTime) {
        if (!usingTime)
            return Z_NOT_IPLED_SCP;
        return defaultPartitionSCP.get(partitionType);
    }

    /**
     * Old names without a mapping, including names that are already current, come back unchanged.
     */
    public static String translateOldSCPName(String scp) {
        String newSCPName = scpTranslateNames.get(scp);
        return (newSCPName != null ? newSCPName : scp);
    }

    protected static boolean lcpITRRException(String scp) {
        return scpReleases.get(scp).getITRR_EXCEPTION();
    }

    /**
     * Skips element 0, which holds the SCP key, and drops blank entries: a row {SCP, A, "", B}
     * gives {A, B}. An SCP with no workloadNames row throws a NullPointerException.
     */
    public static String[] workloadShortNames(String scp) {
        String[] shortNames = scpWorkloadNames.get(scp);
        ArrayList<String> validNames = new ArrayList<String>();
        for (int j = 1; j < shortNames.length; j++) {
            if (!(shortNames[j].equals("")))
                validNames.add(shortNames[j]);
        }
        String[] retNames = new String[validNames.size()];
        return validNames.toArray(retNames);
    }

    /**
     * Filters the same way as workloadShortNames, but passes each kept short name through
     * LPWKLD.longName before adding it.
     */
    protected static String[] workloadLongNames(String scp) {
        String[] shortNames = scpWorkloadNames.get(scp);
        ArrayList<String> validNames = new ArrayList<String>();
        for (int j = 1; j < shortNames.length; j++) {
            if (!(shortNames[j].equals("")))
                validNames.add(LPWKLD.longName(shortNames[j]));
        }
        String[] retNames = new String[validNames.size()];
        return validNames.toArray(retNames);
    }

    // return true if the workload type is supported by the SCP specified
    protected static boolean workloadValidForSCP(String scp, String workload) {
        // Every releaseMetrics SCP key has a set, possibly empty, so a known SCP returns false for
        // an unlisted workload. Unknown SCP keys throw.
        HashSet<String> workloads = workloadNameBySCP.get(scp); // get all the valid workload names for this SCP
        return workloads.contains(workload);
    }

    // return true if the workload type is supported by Linux

    protected static boolean linuxWorkload(String workload) {
        // Needs a releaseMetrics row whose SCP key is exactly Linux; otherwise the set is null.
        // kvmWorkload below has the same need for KVM.
        HashSet<String> workloads = workloadNameBySCP.get("Linux"); // get all the valid workload names for this SCP
        return workloads.contains(workload);
    }

    // return true if the workload type is supported by KVM
    protected static boolean kvmWorkload(String workload) {
        HashSet<String> workloads = workloadNameBySCP.get("KVM"); // get all the valid workload names for this SCP
        return workloads.contains(workload);
    }


    /**
     * Builds rows of {LPAR SCP name, current LSPR release} in insertion order, with k tracking the
     * output row while the iterator walks the keys. For example, two LPAR-view rows give a 2 by 2
     * array.
     */
    protected static String[][] lparOSKeys() {
        String lparKeys[][] = new String[lparSCPKeys.size()][2];
        int k = 0;
        for (Iterator<String> i = lparSCPKeys.keySet().iterator(); i.hasNext(); ) {
            lparKeys[k][0] = i.next();
            lparKeys[k][1] = lparSCPKeys.get(lparKeys[k][0]);
            k++;
        }
        return lparKeys;
    }


    /**
     * Expects an LPAR SCP name, since the set was filled from LPAR_SCP_NAME; unknown names return
     * false.
     */
    protected static boolean nonMeasuredLSPRSCP(String scp) {
        return nonLSPRMeasuredSCPs.contains(scp);
    }

    /**
     * Copies the set into a new array on each call, in table row order.
     */
    protected static String[] lsprMeasuredSCPNames() {
        String lsprSCPs[] = new String[lsprMeasuredSCPs.size()];
        lsprMeasuredSCPs.toArray(lsprSCPs);
        return lsprSCPs;

    }

    // Returns the list of default scp keys that can be used in ZCP3000 studies/scenarios
    public static String[] cp3kDefaultSCPs() {
        // Returns a fresh array of SCP keys on each call.
        String scps[] = new String[cp3kDefaultSCPs.size()];
        cp3kDefaultSCPs.toArray(scps);
        return scps;
    }


    // Returns true if the given RMF scp name is supported in RMF reports
    public static boolean rmfSCPReleaseSupported(String scp) {
        return rmfSCPReleasesSupported.contains(scp);
    }

    /**
     * Takes an RMF report version, which is what buildRMFSCPReleasesSupported collects, not an SCP
     * name.
     */
    public static boolean parkedEnginesSupported(String rmfVersion) {
        return rmfParkedEnginesSupported.contains(rmfVersion);
    }

    /**
     * Expects an RMF internal release name, since the set holds RMF_INTERNAL_RELEASE values.
     */
    public static boolean edfSCPReleaseSupported(String scp) {
        return edfSCPReleasesSupported.contains(scp);
    }

    // Returns list of workloads supported by specified scp
    public static String[] workloadNamesBySCP(String scp) {
        // Converts the linked set to an array in the order the workloads were first added. Throws
        // a NullPointerException for an SCP key with no releaseMetrics row.
        Object intSet[] = workloadNameBySCP.get(scp).toArray();
        String[] workloads = new String[intSet.length];
        for (int j = 0; j < intSet.length; j++) {
            workloads[j] = (String) intSet[j];
        }
        return workloads;
    }

    // Returns list of default workloads supported by specified scp
    protected static String[] defaultWorkloadLists(String scp) {
        // Unlike workloadShortNames, this keeps blank entries after element 0, so positions in the
        // returned array line up with the table columns after the key.
        String[] workLoads = defaultWorkloadLists.get(scp);
        ArrayList<String> validNames = new ArrayList<String>();
        for (int j = 1; j < workLoads.length; j++) {
            validNames.add(workLoads[j]);
        }
        String[] retNames = new String[validNames.size()];
        return validNames.toArray(retNames);

    }

    /**
     * Counts releaseMetrics rows, which is also the exclusive upper bound for scpKey.
     */
    protected static int scpsInTable() {
        return releaseMetricsL.size();
    }

    // Returns the list of scp keys associated with the given LSPR table view
    public static String[] getLSPRSCPList(int tableView) {
        // View 0 gives the GP LSPR view list, and every other value, negatives included, gives the
        // IFL list. These list getters return the stored array itself, so a change made by one
        // caller is seen by later callers.
        switch (tableView) {
            case 0:
                return zpcrSCPReleases.get("zosView");
            default:
                return zpcrSCPReleases.get("iflView");
        }
    }

    // Return the list of valid LPAR SCP names. The contemporary list is based on the SUPPORTED_IN_LPARVIEW flag
    protected static String[] getLPARSCPList(int lparView) {
        // View 0 gives the names of rows flagged SUPPORTED_IN_LPARVIEW, and any other value reads
        // the legacy entry.
        switch (lparView) {
            case 0:
                return zpcrSCPReleases.get("contemporary");
            default:
                return zpcrSCPReleases.get("legacy");
        }
    }

    public static String[] getLPARIFLPartitionSCPList() {
        return zpcrSCPReleases.get("iflPartitions");
    }

    public static String[] getLPARICFPartitionSCPList() {
        return zpcrSCPReleases.get("icfPartitions");
    }


    /**
     * Leaves out SCP keys starting with z/VM, unlike getLPARICFPartitionSCPList.
     */
    public static String[] getICFViewPartitionSCPList() {
        return zpcrSCPReleases.get("icfView");

    }

    /**
     * Can include rows outside the LPAR view, because zIIP support alone qualifies a row.
     */
    public static String[] getLPARZAAPZIIPPartitionSCPList() {
        return zpcrSCPReleases.get("zaapZIIPPartitions");
    }

    public static String[] getLPARGCPIFLPartitionSCPList() {
        return zpcrSCPReleases.get("gcpIFLPartitions");
    }

    // Returns the ZCP3000 OS key mapped to the given scp.
    public static String cp3kSCPKey(String scp) {
        return cp3kSCPKeys.get(scp);

    }

    // Builders for the lookup tables, filled from the parsed LPSCP.TXT rows
    private static void buildLSPRZOSViewSCPReleases(List<LPSCPReleaseMetrics> releaseMetrics) {
        // Requires both flags, so an SCP supported on GPs but not marked for the LSPR view is left
        // out. This list holds SCP keys, whereas the LPAR-view builders below collect LPAR SCP
        // names.
        ArrayList<String> scps = new ArrayList<>();
        for (LPSCPReleaseMetrics rmRow : releaseMetrics) {
            if (rmRow.getSCP_SUPPORTED_ON_GPs() && rmRow.getLSPR_VIEW()) {
                scps.add(rmRow.getSCP_KEY());
            }

        }
        String[] lparSCPNames = new String[0];
        zpcrSCPReleases.put("zosView", scps.toArray(lparSCPNames));

    }

    private static void buildIFLViewSCPReleases(List<LPSCPReleaseMetrics> releaseMetrics) {
        ArrayList<String> scps = new ArrayList<String>();
        for (LPSCPReleaseMetrics rmRow : releaseMetrics) {
            if (rmRow.getSCP_SUPPORTED_ON_IFL())
                scps.add(rmRow.getSCP_KEY());
        }
        // For a non-empty list, toArray allocates a new array for each key, so iflView and
        // iflPartitions do not share one array.
        String[] lparSCPNames = new String[0];
        zpcrSCPReleases.put("iflView", scps.toArray(lparSCPNames));
        zpcrSCPReleases.put("iflPartitions", scps.toArray(lparSCPNames));
    }


    private static void buildICFViewSCPReleases(List<LPSCPReleaseMetrics> releaseMetrics) {
        ArrayList<String> scps = new ArrayList<String>();
        ArrayList<String> scpsICFView = new ArrayList<String>();


        for (LPSCPReleaseMetrics rmRow : releaseMetrics) {
            if (rmRow.getSCP_SUPPORTED_ON_ICF()) {
                scps.add(rmRow.getSCP_KEY());
                // This is a prefix test on the SCP key, so every z/VM release is dropped from the
                // ICF view but still kept as an ICF partition SCP.
                if (!rmRow.getSCP_KEY().startsWith("z/VM")) {
                    scpsICFView.add(rmRow.getSCP_KEY());
                }

            }
        }

        String[] lparSCPNames = new String[0];
        // ICF VIEw does not support z/VM partitions
        zpcrSCPReleases.put("icfView", scpsICFView.toArray(lparSCPNames));
        zpcrSCPReleases.put("icfPartitions", scps.toArray(lparSCPNames));
    }

    private static void buildZAAPZIIPViewSCPReleases(List<LPSCPReleaseMetrics> releaseMetrics) {
        ArrayList<String> scps = new ArrayList<String>();
        for (LPSCPReleaseMetrics rmRow : releaseMetrics) {
            // Because of the parentheses, zIIP support alone qualifies a row even outside the LPAR
            // view, while zAAP support counts only for LPAR-view rows. Example: a row with ZIIPS
            // true and LPARVIEW false is included, but one with ZAAPS true and LPARVIEW false is
            // not.
            if ((rmRow.getSUPPORTED_IN_LPARVIEW() && rmRow.getSCP_SUPPORTS_ZAAPS()) || rmRow.getSCP_SUPPORTS_ZIIPS())
                scps.add(rmRow.getLPAR_SCP_NAME());
        }
        String[] lparSCPNames = new String[0];
        zpcrSCPReleases.put("zaapZIIPPartitions", scps.toArray(lparSCPNames));
    }


    private static void buildGCPIFLViewSCPReleases(List<LPSCPReleaseMetrics> releaseMetrics) {
        ArrayList<String> scps = new ArrayList<String>();
        for (LPSCPReleaseMetrics rmRow : releaseMetrics) {
            if ((rmRow.getSUPPORTED_IN_LPARVIEW() && rmRow.getSCP_SUPPORTS_IFLS()))
                scps.add(rmRow.getLPAR_SCP_NAME());
        }
        String[] lparSCPNames = new String[0];
        zpcrSCPReleases.put("gcpIFLPartitions", scps.toArray(lparSCPNames));
    }


    private static void buildLPARPlanSCPReleases(List<LPSCPReleaseMetrics> releaseMetrics) {
        ArrayList<String> scps = new ArrayList<String>();
        for (LPSCPReleaseMetrics rmRow : releaseMetrics) {
            // Fills the two LSPR-measured sets in the same pass. Those sets cover every row,
            // whatever its LPAR-view flag.
            if (rmRow.getSUPPORTED_IN_LPARVIEW())
                scps.add(rmRow.getLPAR_SCP_NAME());
            if (rmRow.getNON_LSPR_MEASURED_SCP())
                nonLSPRMeasuredSCPs.add(rmRow.getLPAR_SCP_NAME());
            if (!rmRow.getNON_LSPR_MEASURED_SCP())
                lsprMeasuredSCPs.add(rmRow.getLPAR_SCP_NAME());


        }
        String[] lparSCPNames = new String[0];
        zpcrSCPReleases.put("contemporary", scps.toArray(lparSCPNames));

    }


    /**
     * A repeated RMF name keeps the LPAR name of its last row.
     */
    private static void buildRMFSCPReleases(List<LPSCPReleaseMetrics> releaseMetrics) {
        for (LPSCPReleaseMetrics rmRow : releaseMetrics)
            rmfSCPReleases.put(rmRow.getRMF_SCP_NAME(), rmRow.getLPAR_SCP_NAME());

    }

    private static void buildInternalRMFSCPReleases(List<LPSCPReleaseMetrics> releaseMetrics) {
        for (LPSCPReleaseMetrics rmRow : releaseMetrics) {
            // Skips blank internal release values so that they do not add an empty-string key.
            if (!"".equals(rmRow.getRMF_INTERNAL_RELEASE()))
                rmfSCPReleases.put(rmRow.getRMF_INTERNAL_RELEASE(), rmRow.getLPAR_SCP_NAME());
        }

    }

    private static void buildSCPWorkloadNames(List<String[]> workloadNames) {
        for (String[] wlRow : workloadNames)
            scpWorkloadNames.put(wlRow[0], wlRow);

    }

    private static void buildDefaultWorkloadLists(List<String[]> defaultWorkloadList) {
        for (String[] dwlRow : defaultWorkloadList)
            defaultWorkloadLists.put(dwlRow[0], dwlRow);

    }


    private static void buildSCPReleases(List<LPSCPReleaseMetrics> releaseMetrics) {
        for (LPSCPReleaseMetrics rmRow : releaseMetrics)
            scpReleases.put(rmRow.getSCP_KEY(), rmRow);
    }

    private static void buildCP3KDefaultSCPs(List<LPSCPReleaseMetrics> releaseMetrics) {
        for (LPSCPReleaseMetrics rmRow : releaseMetrics) {
            if (rmRow.getZCP3000_AVAILABLE_SCP())
                cp3kDefaultSCPs.add(rmRow.getSCP_KEY());
        }

    }

    /**
     * For each release row, scans every workloadNames row and keeps the non-blank entries after
     * the key from rows whose key matches. The linked set drops repeats but keeps first-seen
     * order, so rows {K, A, B} and {K, B, C} give K the set {A, B, C}.
     */
    private static void buildWorkloadNamesBySCP(List<LPSCPReleaseMetrics> releaseMetrics, List<String[]> workloadNames) {
        for (LPSCPReleaseMetrics rmRow : releaseMetrics) {
            String prevKey = rmRow.getSCP_KEY();
            LinkedHashSet<String> workloads = new LinkedHashSet<>(10);
            for (String[] wlRow : workloadNames) {
                for (int j = 1; j < wlRow.length; j++) {
                    if (prevKey.equals(wlRow[0]) && !"".equals(wlRow[j])) {
                        workloads.add(wlRow[j]);
                    }
                }
            }
            // Stored even when empty, so every SCP key in releaseMetrics has a set.
            workloadNameBySCP.put(prevKey, workloads);

        }
    }

    private static void buildCP3KOSKeys(List<String[]> cp3kOSKeys) {
        for (String[] ckRow : cp3kOSKeys) {
            // Each row needs at least two columns. Extra columns are ignored, and a repeated key
            // keeps the last value.
            cp3kSCPKeys.put(ckRow[0], ckRow[1]);
        }

    }

    private static void buildLPAROSKeys(List<LPSCPReleaseMetrics> releaseMetrics) {
        for (LPSCPReleaseMetrics rmRow : releaseMetrics) {
            if (rmRow.getSUPPORTED_IN_LPARVIEW()) {
                lparSCPKeys.put(rmRow.getLPAR_SCP_NAME(), rmRow.getCURRENT_LSPR_RELEASE());
            }
        }

    }

    private static void buildSCPNames(List<LPSCPReleaseMetrics> releaseMetrics) {
        for (LPSCPReleaseMetrics rmRow : releaseMetrics) {
            // If two rows share an old name, the later row's LPAR name wins.
            if (!"".equals(rmRow.getOLD_STUDY_FILE_SCP_NAMES()))
                scpTranslateNames.put(rmRow.getOLD_STUDY_FILE_SCP_NAMES(), rmRow.getLPAR_SCP_NAME());
        }
    }

    private static void buildDefaultPartitionSCPs(List<LPSCPReleaseMetrics> releaseMetrics) {
        for (LPSCPReleaseMetrics rmRow : releaseMetrics) {
            // The three checks are independent, so one row can be the default for several types,
            // and the last flagged row for each type wins. Example: if rows 3 and 9 both set
            // DEFAULT_GP_SCP, GP maps to row 9's LPAR name.
            if (rmRow.getDEFAULT_GP_SCP())
                defaultPartitionSCP.put("GP", rmRow.getLPAR_SCP_NAME());
            if (rmRow.getDEFAULT_IFL_SCP())
                defaultPartitionSCP.put("IFL", rmRow.getLPAR_SCP_NAME());
            if (rmRow.getDEFAULT_ICF_SCP())
                defaultPartitionSCP.put("ICF", rmRow.getLPAR_SCP_NAME());
        }

    }

    private static void buildRMFSCPReleasesSupported(List<LPSCPReleaseMetrics> releaseMetrics) {
        for (LPSCPReleaseMetrics rmRow : releaseMetrics) {
            if (rmRow.getRMF_REPORT_SUPPORT()) {
                rmfSCPReleasesSupported.add(rmRow.getRMF_SCP_NAME());
                // This check is nested, so a parked-engines flag on a row without RMF report
                // support is ignored.
                if (rmRow.getRMF_REPORT_PARKED_ENGINES_SUPPORT())
                    rmfParkedEnginesSupported.add(rmRow.getRMF_REPORT_VERSION());
            }
        }

    }

    private static void buildEDFSCPReleasesSupported(List<LPSCPReleaseMetrics> releaseMetrics) {
        for (LPSCPReleaseMetrics rmRow : releaseMetrics) {
            if (rmRow.getEDF_FILE_SUPPORT())
                edfSCPReleasesSupported.add(rmRow.getRMF_INTERNAL_RELEASE());
        }

    }

    // Returns the SCPDetail object matching the scp that was passed in
    private static SCPDetail getSCPDetailPrivate(String scp) {
        // Returns null for names not in scpDetail.
        return scpDetail.get(scp);
    }


    // Return the SCP Details for the default z/OS SCP.
    public static SCPDetail zosSCPDetail() {
        return getSCPDetailPrivate(Z_OS_DEFAULT_SCP);
    }


    // Returns the SCP Details for the default z/VM SCP.
    public static SCPDetail zvmSCPDetail() {
        return getSCPDetailPrivate(Z_VM_DEFAULT_SCP);
    }


    // Return the SCP Details for KVM.
    public static SCPDetail kvmSCPDetail() {
        // The fixed-name lookups use SCP keys exactly as written here, so a table without that
        // exact key makes them return null.
        return getSCPDetailPrivate("KVM");
    }

    public static SCPDetail notIPLdSCPDetail() {
        return getSCPDetailPrivate(Z_NOT_IPLED_SCP);
    }

    // Returns the SCP Details for Linux.
    public static SCPDetail linuxSCPDetail() {
        return getSCPDetailPrivate("Linux");
    }

    // Return the SCP Details for zAware.
    public static SCPDetail zawareSCPDetail() {
        return getSCPDetailPrivate("zAware");
    }


    // Return the SCP Details for zACI.
    public static SCPDetail zaciSCPDetail() {
        return getSCPDetailPrivate("zACI");
    }

    // Return the SCP Details for SSC.
    public static SCPDetail sscSCPDetail() {
        return getSCPDetailPrivate("SSC");
    }


    // Returns the SCP Details for z/VSE.
    public static SCPDetail vseSCPDetail() {
        return getSCPDetailPrivate("z/VSE");
    }

    // Returns the SCP Details for CFCC.
    public static SCPDetail cfccSCPDetail() {
        return getSCPDetailPrivate("CFCC");
    }

    // Returns the SCP Details for z/OS-1.6.
    public static SCPDetail zos16SCPDetail() {
        return getSCPDetailPrivate("z/OS-1.6");
    }

    //Returns the SCP Details for z/OS-1.8.
    public static SCPDetail zos18SCPDetail() {
        return getSCPDetailPrivate("z/OS-1.8");
    }

    public static SCPDetail zos19SCPDetail() {
        return getSCPDetailPrivate("z/OS-1.9");
    }

    // Returns the SCP Details for the legacy z/OS-1.4 SCP.
    public static SCPDetail legacySCPDetail() {
        return getSCPDetailPrivate("z/OS-1.4");
    }


    // Return the SCP Details for the SCP specified.
    public static SCPDetail getSCPDetail(String scpName) {
        // Replaces every asterisk with a space and then trims, so a leading or trailing marker is
        // removed: z/OS-1.9* becomes z/OS-1.9. An asterisk inside the name becomes a space that
        // trim leaves in place, and a null scpName throws.
        return getSCPDetailPrivate(scpName.replace('*', ' ').trim());
    }


}
