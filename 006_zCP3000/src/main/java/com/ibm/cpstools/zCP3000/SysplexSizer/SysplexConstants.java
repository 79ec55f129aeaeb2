package com.ibm.cpstools.zCP3000.SysplexSizer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Constant tables of the sysplex sizer: structure types and groups, workload types, coupling link
 * types with their speed, latency and subchannels, coupling adapter feature codes and the CF request
 * costs per structure group.
 */
public class SysplexConstants {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Northwind Systems\n"
        + "Package: com.ibm.cpstools.utils\n"
        + "(C) Copyright Northwind Systems 2008, 2025. All Rights Reserved.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n"
        + "The source code for this program is not published or otherwise divested\n"
        + "of its trade secrets, irrespective of what has been deposited with the\n"
        + "U.S. Copyright Office.";
    }

    /** STRTYPE values of the CFS records. */
    public static final String[] STRTYPES = { "LOCK", "CACH", "LIST", "SLST" };

    /** Structure groups used for sizing; the last one is the default. */
    public static final String[] STRGROUPS = { "Lock", "Cache", "List:XCF", "List:Queues", "List:Other" };

    /** Workload types; the last one is the default. */
    public static final String[] WORKTYPELIST = { "CICS/DB2", "IMS/DB2", "Batch", "WebSphere", "Generic" };

    /** Two-character channel types (from the CHPID type), parallel to basicTypes. */
    public static final String[] LNKTYP = { "CF", "CB", "CS", "CI", "CL", "IC" };

    /** Basic link types, parallel to LNKTYP; a longer prefix comes before a shorter one. */
    public static final String[] basicTypes = { "ISC", "ICB", "ICA", "IFB", "CE-LR", "IC" };

    /** Peer mode names, indexed by peer mode + 1 (-1 unknown, 0 sender, 1 peer). */
    public static final String[] peerModes = { "Unknown", "Sender", "Peer" };

    /** Fully qualified link types. */
    public static final String[] validLinkTypes = { "IC", "ICA", "CE-LR", "IFB3-12x", "IFB3-1x", "IFB-12x",
            "IFB-1x", "ICB-4", "ICB-3", "ISC-3" };

    /** Hardware models by number of books (drawers). */
    public static final String[] oneBookModels = { "S08", "E10", "E12", "H20", "N30", "M01", "LM1", "A01" };
    public static final String[] twoBookModels = { "S18", "E26", "H43", "N63", "M02", "LM2", "A02" };
    public static final String[] threeBookModels = { "S28", "E40", "H66", "N96", "M03", "LM3", "A03" };
    public static final String[] fourBookModels = { "S38", "E54", "E56", "H89", "NC9", "M04", "LM4", "A04" };
    public static final String[] plusModels = { "S54", "E64", "HA1", "NE1", "M05", "LM5", "A05" };

    /** Coupling adapter features: feature code, adapter name, link type. */
    public static final String[][] features = {
            { "0217", "ISC-M", "ISC-3" },
            { "0218", "ISC-D", "ISC-3" },
            { "0228", "ICB-4", "ICB-4" },
            { "0167", "HCA1-O", "IFB-12x" },
            { "0163", "HCA2-O", "IFB-12x" },
            { "0168", "HCA2-O LR", "IFB-1x" },
            { "0171", "HCA3-O", "IFB3-12x" },
            { "0170", "HCA3-O LR", "IFB-1x" },
            { "0172", "ICA SR", "ICA" },
            { "0176", "ICA SR1.1", "ICA" },
            { "0433", "CE LR", "CE-LR" } };

    /** Link speed in bytes per microsecond (MB/s), latency in microseconds, default and maximum subchannels. */
    private static final HashMap<String, double[]> LINKS = new HashMap<>();
    static {
        //                         speed  latency  defSub maxSub
        LINKS.put("IC",       new double[] { 8000, 0.5,  32, 32 });
        LINKS.put("ICA",      new double[] { 8000, 1.5,   8, 32 });
        LINKS.put("CE-LR",    new double[] { 1000, 2.0,  32, 32 });
        LINKS.put("IFB3-12x", new double[] { 6000, 2.0,  32, 32 });
        LINKS.put("IFB3-1x",  new double[] {  500, 3.0,  32, 32 });
        LINKS.put("IFB-12x",  new double[] { 6000, 3.0,   7, 32 });
        LINKS.put("IFB-1x",   new double[] {  500, 4.0,   7, 32 });
        LINKS.put("ICB-4",    new double[] { 2000, 2.5,   7,  7 });
        LINKS.put("ICB-3",    new double[] { 1000, 3.0,   7,  7 });
        LINKS.put("ISC-3",    new double[] {  200, 6.0,   7,  7 });
    }

    /** CF request costs per structure group: sync, z/OS busy, host hardware, size w/o data, size with data, CF busy. */
    private static final HashMap<String, CFPrimitives> PRIMITIVES = new HashMap<>();
    static {
        PRIMITIVES.put("Lock", new CFPrimitives(true, 10.0, 4.0, 100.0, 100.0, 3.0));
        PRIMITIVES.put("Cache", new CFPrimitives(true, 14.0, 5.0, 100.0, 4196.0, 4.0));
        PRIMITIVES.put("List:XCF", new CFPrimitives(false, 20.0, 8.0, 100.0, 4196.0, 6.0));
        PRIMITIVES.put("List:Queues", new CFPrimitives(true, 16.0, 6.0, 100.0, 1124.0, 5.0));
        PRIMITIVES.put("List:Other", new CFPrimitives(true, 15.0, 6.0, 100.0, 1124.0, 5.0));
    }

    /** Extra bytes moved per request by the newer (wider) link types. */
    private static final double BIGGER_DATA = 256.0;

    /** CF operations per second per MIPS of busy capacity, by workload type and structure group. */
    private static final double[][] OPSRATE = {
            // Lock Cache XCF Queues Other
            { 1.2, 1.6, 0.4, 0.1, 0.3 },   // CICS/DB2
            { 1.0, 1.4, 0.4, 0.2, 0.3 },   // IMS/DB2
            { 0.6, 0.8, 0.3, 0.0, 0.2 },   // Batch
            { 0.8, 1.0, 0.5, 0.1, 0.3 },   // WebSphere
            { 0.9, 1.1, 0.4, 0.1, 0.3 } }; // Generic

    private SysplexConstants() {
    }

    public static Iterable<String> getStrGroups() {
        return Arrays.asList(STRGROUPS);
    }

    public static String getDefaultStrgroup() {
        return STRGROUPS[STRGROUPS.length - 1];
    }

    /**
     * The STRTYPE written for a new structure of the group.
     */
    public static String getStrType(String strGroup) {
        if ("Lock".equals(strGroup)) return "LOCK";
        if ("Cache".equals(strGroup)) return "CACH";
        return "LIST";
    }

    public static Vector<String> getLinkTypes() {
        return new Vector<>(Arrays.asList(validLinkTypes));
    }

    public static boolean isValidLinkType(String linkType) {
        return linkType != null && LINKS.containsKey(linkType);
    }

    /**
     * Subchannels per CHPID; the default or, when useDefault is false, the maximum the type allows.
     * An unknown type gets 7.
     */
    public static int getSubchannels(String linkType, boolean useDefault) {
        double[] link = LINKS.get(linkType);
        if (link == null) return 7;
        return (int) (useDefault ? link[2] : link[3]);
    }

    /**
     * Link speed in bytes per microsecond. Links into or out of a machine of family below 401 run at
     * half the speed of the 12x InfiniBand type; an unknown type gets the ISC-3 speed.
     */
    public static double getLinkSpeed(String linkType, int sysFamily, int cfFamily, double km) {
        double[] link = LINKS.get(linkType);
        if (link == null) link = LINKS.get("ISC-3");
        double speed = link[0];
        if ("IFB-12x".equals(linkType) && (sysFamily < 401 || cfFamily < 401)) speed /= 2.0;
        return speed;
    }

    /**
     * Fixed latency of a request over the link type, in microseconds (without the distance).
     */
    public static double getLatency(String linkType, int sysFamily, int cfFamily) {
        double[] link = LINKS.get(linkType);
        if (link == null) link = LINKS.get("ISC-3");
        return link[1];
    }

    /**
     * The family whose links run at full speed for the family; all families run at their own speed.
     */
    public static int getFamilyFullSpeed(int family) {
        return family;
    }

    /**
     * Costs of a request of the structure group; the newer link types move a larger block.
     */
    public static CFPrimitives getCFPrimitives(String strGroup, boolean newLinkType) {
        CFPrimitives base = PRIMITIVES.get(strGroup);
        if (base == null) base = PRIMITIVES.get(getDefaultStrgroup());
        CFPrimitives p = new CFPrimitives(base.isSync(), base.getMvsBusy(), base.getHostHW(), base.getSize(false),
                base.getSize(true), base.getCfBusy());
        if (newLinkType) p.addSize(BIGGER_DATA);
        return p;
    }

    public static double getOpsRate(String wkldType, String strGroup) {
        int w = Arrays.asList(WORKTYPELIST).indexOf(wkldType);
        int g = Arrays.asList(STRGROUPS).indexOf(strGroup);
        if (w < 0) w = WORKTYPELIST.length - 1;
        if (g < 0) return 0.0;
        return OPSRATE[w][g];
    }

    /**
     * Share of the requests that carry data: none for Lock, 20% for Cache, all for the list groups.
     */
    public static double getPctWithData(String wkldType, String strGroup) {
        return SysplexCalculations.getPctWithData(strGroup);
    }

    /**
     * The link types introduced with ICA move the larger block.
     */
    public static boolean useBiggerDataSize(String linkType) {
        List<String> bigger = Arrays.asList("ICA", "CE-LR", "IFB3-12x", "IFB3-1x");
        return linkType != null && bigger.contains(linkType);
    }
}
