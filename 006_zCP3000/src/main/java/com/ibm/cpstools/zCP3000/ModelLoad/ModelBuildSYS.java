/*
 * Generates the SYS and CF segments, each with a default work segment, for a CEC's LPARs that have
 * none yet, either after a model load (createSystemsOnLoad) or after a CEC hardware change
 * (createSystemsOnCECUpdate). For each LPAR name other than PHYSICAL, per-partition CEC fields
 * keyed by the LPAR number suffix (LPPRC1, LPWT1, LPPCTM1 and so on) or the partition's SCP decide
 * whether a z/OS system, an IFL-type system or a CF is built. On the load path the z/OS and IFL
 * builders also derive parked engine time through getParked. The static flag didIFLBit links the
 * steps: createSysOrCFSegment sets it, and createSystemsOnLoadOneCec clears it first and
 * afterwards uses it to run adjustIFLs. When undo and ud are both null, segments are inserted with
 * the plain insertSegment; otherwise the undo-aware overload is used.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessor;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Build SYS and CF information if it does not exist after reading model
 */
public final class ModelBuildSYS {

    // @formatter:off
    static final String copyright() {
       return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.cpstools.utils\n(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }
    // @formatter:on

    // For message resources
    private static ResourceBundle labels = null;

    /**
     * Loads the ModelLoad message bundle on first use and keeps it in labels, so later calls reuse
     * the same bundle.
     */
    private static ResourceBundle getLabels() {
        if (labels == null) {
            labels = RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad");
        }
        return labels;
    }

    /**
     * Create systems after CECG model data changed
     * 
     * @param cec has been updated with basic hardware changes
     */
    public static void createSystemsOnCECUpdate(CConst cc, CEC cec, String undo, UpdateDescriptor ud) {
        // change to basic mode or partitioned mode

        if ("LPAR".equals(cec.getText("SUPVR"))) {
            // change to partitioned
            MipsConsumed mc = cc.getMCC(cec.inB4AMode()).getMc(cec);
            if (mc == null) {
                mc = new MipsConsumed(cc, cec);
            }
            // The array index i, not a looked-up number, is what createSysOrCFSegment turns into
            // LPAR number i+1. PHYSICAL entries are skipped but still take up an index.
            String[] lpars = cec.getStringArray("LPAR");
            Base base;
            for (int i = 0; i < lpars.length; i++) {
                if (!lpars[i].equals("PHYSICAL")) {
                    // An existing SYS or CF with this name is reused, so calling this again after
                    // each update does not add duplicates.
                    base = cec.getSYSorCFLPAR(lpars[i]);
                    if (base == null) {
                        // Does not exist
                        base = createSysOrCFSegment(cc, cec, lpars[i], i, undo, ud);
                    }
                    // Add work if not already exists
                    List<? extends WORKG> works = base.getSubSegmentList(base.getWorkClass());
                    // A work segment is added only when the system has none, so work that was
                    // already defined is left untouched.
                    if (works.size() == 0) {
                        createWorkSegment(cc, cec, base, lpars[i], undo, ud);
                    }
                }
            }
        } else {
            // physical mode
            String name;
            // Processors marked basicMode use the fixed name BASIC. Any other processor takes its
            // name from the first SYS below the CEC, so at least one SYS must exist there.
            LSPRProcessor pd = PowerBase.getProcessorDetail(null, cec.getStringArray("CPUMODV")[0]);
            if (pd != null && pd.basicMode) {
                name = "BASIC";
            } else {
                List<SYS> l = cec.getSubSegmentList(SYS.class);
                name = l.get(0).getText("SYSID");
            }
            // this is a physical box, we may be called because just removed an lpar
            if (cec.inCPMode()) {
                // CP3000 mode - we have SYS recs below probably - one should exist now
                Base base = cec.getSYSorCFLPAR(name);
                // In CP mode a missing system is created first, and its LPAR name and per-engine
                // logical counts are then copied from the whole-box vectors CPV, ICFV, IFLV, ZAAPV
                // and ZIIPV.
                if (base == null) {
                    base = createSysOrCFSegmentManual(cc, cec, name, 0, undo, ud);
                }
                // Add work if not already exists
                List<? extends WORKG> works = base.getSubSegmentList(base.getWorkClass());
                if (works.size() == 0) {
                    createWorkSegment(cc, cec, base, name, undo, ud);
                }
                // The single system owns the entire box, so its logical engine counts equal the
                // CEC's physical engine counts.
                base.setText(cc, "LPAR", name, undo);
                base.setText(cc, "LPPRC", cec.getText("CPV"), undo);
                base.setText(cc, "LPPRI", cec.getText("ICFV"), undo);
                base.setText(cc, "LPPRL", cec.getText("IFLV"), undo);
                base.setText(cc, "LPPRZ", cec.getText("ZAAPV"), undo);
                base.setText(cc, "LPPRP", cec.getText("ZIIPV"), undo);
            } else {
                // PR3000 mode for basic mode box
                cec.setText(cc, "LPAR", name, undo);
                // Outside CP mode the CEC itself holds the lone partition as LPAR number 1. Its
                // LPAR name and LPPR*1 fields are written before the SYS is made, so that
                // createSysOrCFSegmentManual can find the name through getLPARNo and read those
                // counts.
                cec.setText(cc, "LPPRC1", cec.getText("CPV"), undo);
                cec.setText(cc, "LPPRI1", cec.getText("ICFV"), undo);
                cec.setText(cc, "LPPRL1", cec.getText("IFLV"), undo);
                cec.setText(cc, "LPPRZ1", cec.getText("ZAAPV"), undo);
                cec.setText(cc, "LPPRP1", cec.getText("ZIIPV"), undo);
                // make SYS node if missing
                Base base = cec.getSYSorCFLPAR(name);
                if (base == null) {
                    base = createSysOrCFSegmentManual(cc, cec, name, 0, undo, ud);
                }
                // Add work if not already exists
                List<? extends WORKG> works = base.getSubSegmentList(base.getWorkClass());
                if (works.size() == 0) {
                    createWorkSegment(cc, cec, base, name, undo, ud);
                }
            }
        }

    }

    /**
     * Set by createSysOrCFSegment when an LPAR with logical CPs plus IFLs or ICFs is built as an
     * IFL system. createSystemsOnLoadOneCec clears it before its loop, so after a load it reflects
     * only the CEC handled last.
     */
    private static boolean didIFLBit = false;

    /**
     * Create systems when model load is done
     * <p>
     * LPAR names that clash with existing system names are renamed with a letter suffix.
     * 
     * @return the IFL adjustment flag of the last CEC processed
     */
    public static boolean createSystemsOnLoad(CConst cc, List<Message> msgs) {

        // In CP mode nothing is generated, and false is returned without touching any CEC.
        EDF edf = EDF.createEDF(cc.getModel());
        if (edf.inCPMode()) {
            return false;
        }

        // Holds every SYSID and CF key (HPTSID.CFNAME) known below the EDF. It grows with each
        // CEC's newly created names, so later CECs are also checked against names generated for
        // earlier ones.
        List<String> allReal = allSysidAndCFBelowNode(edf);

        CECG cec;
        for (Iterator<? extends CECG> iterator = edf.getSubSegmentList(CEC.class).iterator(); iterator.hasNext();) {
            cec = iterator.next();
            // If never in CP mode, create these here
            List<String> allReadCec = allSysidAndCFBelowNode(cec);
            String[] lpars = cec.getStringArray("LPAR");
            List<String> lparArray = new ArrayList<String>();
            for (int i = 0; i < lpars.length; i++) {
                if (!"PHYSICAL".equals(lpars[i])) {
                    lparArray.add(lpars[i]);
                }
            }
            lparArray.removeAll(allReadCec);

            if (lparArray.size() > 0) {
                // Of those LPARs, only the ones whose names clash with a name anywhere in the
                // model are renamed.
                lparArray.retainAll(allReal); // only retain the interesting duplicate system names
                if (lparArray.size() > 0) {
                    // A clashing name gets the first single-letter suffix not already in allReal.
                    // For example, PROD becomes PRODA, or PRODB if PRODA is taken. When all 26
                    // letters are taken, CP2KLogicException is thrown.
                    String possible = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                    int i = 0;
                    String newName = "";
                    for (Iterator<String> iterator2 = lparArray.iterator(); iterator2.hasNext();) {
                        String lpar = iterator2.next();
                        for (i = 0; i < possible.length(); i++) {
                            newName = lpar + possible.substring(i, i + 1);
                            if (!allReal.contains(newName)) {
                                break;
                            }
                        }
                        if (i == possible.length()) {
                            throw new CP2KLogicException("ModelBuildSYS.createSystemsOnLoad internal logic error");
                        }
                        // Only the first LPAR entry with this name is renamed and reported as a
                        // warning; the break stops the search there.
                        for (int j = 0; j < lpars.length; j++) {
                            if (lpar.equals(lpars[j])) {
                                msgs.add(new Message(Message.WARNING, MessageFormat.format(getLabels().getString("RenameLPAR"), lpars[j], newName)));
                                lpars[j] = newName;
                                break;
                            }
                        }
                    }
                    // Writing the array back keeps the CEC's LPAR field consistent with the names
                    // used for the new segments.
                    cec.setStringArray("LPAR", lpars);
                }
            }
            // The renamed array is passed on, and the names of the systems created for this CEC
            // are added to allReal for the CECs that follow.
            allReal.addAll(createSystemsOnLoadOneCec(cc, cec, lpars));
        }

        return didIFLBit;
    }

    /**
     * SYS entries contribute their SYSID. CF entries contribute HPTSID and CFNAME joined by a dot,
     * so a CF named CF1 with HPTSID A yields A.CF1. Duplicates are kept.
     */
    private static List<String> allSysidAndCFBelowNode(Base b) {
        List<String> rtn = new ArrayList<String>(50);
        for (SYS sys : b.getSubSegmentList(SYS.class)) {
            rtn.add(sys.getText("SYSID"));
        }
        for (CF cf : b.getSubSegmentList(CF.class)) {
            rtn.add(cf.getText("HPTSID") + "." + cf.getText("CFNAME"));
        }
        return rtn;
    }

    /**
     * Create systems of one CEC when model load is done
     * 
     * @return Names of new systems
     */
    public static ArrayList<String> createSystemsOnLoadOneCec(CConst cc, CECG cec, String[] lpars) {
        // The result lists only the LPAR names that got a new SYS or CF. Clearing didIFLBit first
        // makes the adjustIFLs decision depend on this CEC alone.
        ArrayList<String> rtn = new ArrayList<String>(4);
        didIFLBit = false;
        Base base;
        for (int i = 0; i < lpars.length; i++) {
            if (!lpars[i].equals("PHYSICAL")) {
                base = cec.getSYSorCFLPAR(lpars[i]);
                if (base == null) {
                    // With undo and ud null, createSysOrCFSegment skips the SCP test and chooses
                    // by engine counts, and every insert is plain.
                    base = createSysOrCFSegment(cc, cec, lpars[i], i, null, null);
                    rtn.add(lpars[i]);
                }
                // Add work if not already exists
                List<? extends WORKG> works = base.getSubSegmentList(base.getWorkClass());
                if (works.size() == 0) {
                    createWorkSegment(cc, cec, base, lpars[i], null, null);
                }
            }
        }
        // Runs only if at least one LPAR with both CPs and IFLs or ICFs was turned into an IFL
        // system.
        if (didIFLBit) {
            adjustIFLs(cec);
        }
        return rtn;
    }

    /**
     * Sets the IFLs of the CEC to the shared plus dedicated logical IFLs of its LPARs and
     * takes the difference off the ICFs.
     */
    private static void adjustIFLs(CECG cec) {
        // The "#0" pattern turns an index into a plain integer suffix, so index 2 becomes "3" for
        // fields such as LPPRL3.
        DecimalFormat df = new DecimalFormat("#0");
        CPV ifls = cec.getVector("IFLV");
        CPV icfs = cec.getVector("ICFV");
        // if 3 pools or more, this does not apply
        LSPRProcessor pr = PowerBase.getProcessorDetail(null, cec.getStringArray("CPUMODV")[0]);
        // An unknown processor counts as 5 pools. With more than 2 pools, IFLV and ICFV are left
        // as they are.
        int pools = pr == null ? 5 : pr.enginePools;
        if (pools > 2) {
            return;
        }
        CPV sharedIFL = CPV.newCPV(cec);
        CPV dedIFL = CPV.newCPV(cec);

        String[] lpars = cec.getStringArray("LPAR");

        // Shared IFLs (no -1 weight) take the per-interval maximum across LPARs, because they can
        // overlap. Dedicated IFLs (weight -1 in every interval) are summed. Mixed weights are
        // handled one interval at a time.
        for (int i = 0; i < lpars.length; i++) {
            if (!lpars[i].equals("PHYSICAL")) {
                String no = df.format(i + 1);
                if (cec.hasField("LPPRL" + no)) {
                    CPV wt = cec.getVector("LPWT" + no);
                    if (wt.min() > -1) {
                        // merge
                        sharedIFL = CPV.maxEachInterval(sharedIFL, cec.getVector("LPPRL" + no));
                    } else if (wt.min() == -1 && wt.max() == -1) {
                        dedIFL = dedIFL.add(cec.getVector("LPPRL" + no));
                    } else {
                        // mix
                        double[] sharedIFLA = sharedIFL.asDoubleA();
                        double[] dedIFLA = dedIFL.asDoubleA();
                        CPV ll = cec.getVector("LPPRL" + no);
                        for (int j = 0; j < sharedIFLA.length; j++) {
                            if (wt.i(j) == -1) {
                                dedIFLA[j] += ll.i(j);
                            } else if (sharedIFLA[j] < ll.i(j)) {
                                sharedIFLA[j] = ll.i(j);
                            }
                        }
                        sharedIFL = CPV.newCPV(cec, sharedIFLA);
                        dedIFL = CPV.newCPV(cec, dedIFLA);
                    }
                }
            }
        }
        // New IFLV is the shared maximum plus the dedicated sum, and ICFV loses the same amount
        // that IFLV gained. For example, shared 2 and 3 plus dedicated 1 give 4 IFLs; with IFLV 2
        // the delta is 2, so ICFV 5 becomes 3.
        CPV myIfls = sharedIFL.add(dedIFL);
        CPV delta = myIfls.sub(ifls);
        cec.setVector("IFLV", myIfls);
        cec.setVector("ICFV", icfs.sub(delta));
    }

    private static void createWorkSegment(CConst cc, CECG cec, Base base, String lparName, String undo, UpdateDescriptor ud) {
        // The work description is WORK_ followed by the simple class name and the LPAR name, for
        // example WORK_SYS_PROD. Only SYS parents also receive storage, I/O, priority and CPU
        // time.
        Base workN = base.createSegment(base.getWork());
        String clsName = base.getClass().getName();
        clsName = clsName.substring(clsName.lastIndexOf('.') + 1);
        workN.setText("WDESC", "WORK_" + clsName + "_" + lparName);
        if (base instanceof SYS) {
            workN.setText("WIOV", base.getText("DASDIOV"));
            workN.setText("WCSV", base.getText("CSV"));
            workN.setText("WESV", base.getText("ESV"));
            workN.setInt("WPRTY", 100);
            CPV cpv = CPV.newCPV(base);
            CPV nonZaapTime = cpv, zaapTime = cpv, ziipTime = cpv, iflTime;
            // The per-LPAR time vectors are found through the number that getLPARNo returns for
            // this name. zAAP, zIIP and IFL time are stored only when some interval is above zero.
            String no = cec.getLPARNo(lparName);
            ziipTime = cec.getVector("LPPPTM" + no);
            zaapTime = cec.getVector("LPPZTM" + no);
            iflTime = cec.getVector("LPPLTM" + no);
            // This base time sums the LPPLTM, LPPCTM and LPPITM vectors. zAAP and zIIP time are
            // added below, each weighted by its factor.
            nonZaapTime = iflTime.add(cec.getVector("LPPCTM" + no)).add(cec.getVector("LPPITM" + no));

            if (zaapTime.max() > 0.0) {
                workN.setVector("WIFAV", zaapTime);
            }
            if (ziipTime.max() > 0.0) {
                workN.setVector("WIIPV", ziipTime);
            }
            if (iflTime.max() > 0.0) {
                workN.setVector("WIFLV", iflTime);
            }
            // Factors default to 1 and are otherwise IFANF (read from the CEC) or IIPNF (read from
            // the system) divided by 256. For example, IFANF 512 gives factor 2, so 10 seconds of
            // zAAP time adds 20 to WCPUTM.
            CPV zaapFactor = CPV.newCPV(base, 1);
            if (cec.hasField("IFANF")) {
                zaapFactor = cec.getVector("IFANF").divZ(256.0);
            }
            CPV ziipFactor = CPV.newCPV(base, 1);
            if (base.hasField("IIPNF")) {
                ziipFactor = base.getVector("IIPNF").divZ(256.0);
            }
            workN.setVector("WCPUTM", nonZaapTime.add(zaapFactor.mult(zaapTime)).add(ziipFactor.mult(ziipTime)));
        }
        // The work segment is inserted only after all of its fields are set. The undo-aware insert
        // is used when either undo or ud is given.
        if (undo == null && ud == null) {
            base.insertSegment(workN);
        } else {
            base.insertSegment(cc, workN, undo, ud);
        }

    }

    private static Base createSysOrCFSegmentManual(CConst cc, CECG cec, String lparName, int lparNo, String undo, UpdateDescriptor ud) {
        // SUPVR is compared with the supervisor lists from the zCP3000 bundle in the order ICF,
        // IFL, CP. The first match decides CF, IFL system or z/OS, and the LPAR number passed on
        // is lparNo+1.
        String sup = cec.getText("SUPVR"); // NONE, LPAR or |ICF|CP|IFL|
        ResourceBundle zRes = RBMap.getRB("zCP3000");
        String cp[] = RBMap.getCResArray(zRes, "SupervisorCP");
        String ifl[] = RBMap.getCResArray(zRes, "SupervisorIFL");
        String icf[] = RBMap.getCResArray(zRes, "SupervisorICF");
        int i;
        for (i = 0; i < icf.length; i++) {
            if (icf[i].equals(sup)) {
                return createCF(cc, cec, lparName, Integer.toString(lparNo + 1), undo, ud);
            }
        }
        for (i = 0; i < ifl.length; i++) {
            if (ifl[i].equals(sup)) {
                return createIFLSys(cc, cec, lparName, null, Integer.toString(lparNo + 1), undo, ud);
            }
        }
        for (i = 0; i < cp.length; i++) {
            if (cp[i].equals(sup)) {
                return createZOSSys(cc, cec, lparName, Integer.toString(lparNo + 1), undo, ud);
            }
        }
        // decide by the logical engine counts
        CPV cpv = CPV.newCPV(cec);
        CPV ifls = cpv, icfs = cpv, cps = cpv;
        // With no supervisor match, the logical CP, ICF and IFL vectors of the LPAR number that
        // getLPARNo finds for this name are averaged over intervals.
        String no = cec.getLPARNo(lparName);
        if (no == null) {
        } else {
            cps = cec.getVector("LPPRC" + no);
            icfs = cec.getVector("LPPRI" + no);
            ifls = cec.getVector("LPPRL" + no);
        }
        // Based on average LPs, it must be either CF, IFL or CP - same goes with SCP
        double cpsAvg = cps.avg();
        double icfsAvg = icfs.avg();
        double iflsAvg = ifls.avg();

        Base base = null;
        // On an update with LP management settings, the partition's single SCP decides: a z/OS
        // prefix builds z/OS, a CFCC prefix builds a CF, and anything else builds an IFL system
        // that keeps the SCP vector.
        if (cec.hasField("LPSCPN" + no) && ud != null) { // must have LP management settings
            StrV scpAll = new StrV(cec, "LPSCPN" + no, "LPSCPV" + no);
            String scp = PowerBase.getSingleSCP(scpAll);
            if (scp.startsWith("z/OS")) {
                // 'z/OS 2'
                base = createZOSSys(cc, cec, lparName, Integer.toString(lparNo + 1), undo, ud);
            } else if (scp.startsWith("CFCC")) {
                // 'CFCC 9'
                base = createCF(cc, cec, lparName, Integer.toString(lparNo + 1), undo, ud);
            } else { // VM or Linux
                base = createIFLSys(cc, cec, lparName, scpAll, Integer.toString(lparNo + 1), undo, ud);
            }
        } else {
            // Otherwise z/OS needs a CP average strictly above both others, and an IFL system
            // needs IFLs above ICFs. Everything else becomes a CF. For example, averages of 2 CPs,
            // 0 ICFs and 2 IFLs give an IFL system, and all zeros give a CF.
            if (cpsAvg > icfsAvg && cpsAvg > iflsAvg) {
                base = createZOSSys(cc, cec, lparName, Integer.toString(lparNo + 1), undo, ud);
            } else if (iflsAvg > icfsAvg) {
                base = createIFLSys(cc, cec, lparName, null, Integer.toString(lparNo + 1), undo, ud);
            } else {
                base = createCF(cc, cec, lparName, Integer.toString(lparNo + 1), undo, ud);
            }
        }
        return base;
    }

    /**
     * Creates a SYS or CF segment based on which logical engines have a number
     * 
     * @return the Base object created either SYS or CF
     */
    private static Base createSysOrCFSegment(CConst cc, CECG cec, String lparName, int lparNo, String undo, UpdateDescriptor ud) {
        // decide by the logical engine counts
        CPV cpv = CPV.newCPV(cec);
        CPV ifls = cpv, icfs = cpv, cps = cpv;
        // The LPAR number is the array index plus one, so index 0 reads LPPRC1, LPPRI1 and LPPRL1.
        String no = Integer.toString(lparNo + 1);
        if (no == null) {
        } else {
            cps = cec.getVector("LPPRC" + no);
            icfs = cec.getVector("LPPRI" + no);
            ifls = cec.getVector("LPPRL" + no);
        }
        // Based on average LPs, it must be either CF, IFL or CP - same goes with SCP
        double cpsAvg = cps.avg();
        double icfsAvg = icfs.avg();
        double iflsAvg = ifls.avg();

        Base base = null;
        // if no CFCC use VM or Linux otherwise
        StrV scp = new StrV(cec, "LPSCPN" + no, "LPSCPV" + no);
        // The SCP only decides the type when an update descriptor is given. In that case, any z/OS
        // item builds z/OS; failing that, PowerBase.cfControlProgram builds a CF; otherwise an IFL
        // system keeps this SCP vector. The method then returns at once.
        if (scp == null || ud == null) {

        } else {
            List<String> items = scp.getUniqueItems();
            // A z/OS SCP makes a z/OS system; otherwise a CF SCP makes a CF,
            // and anything else goes as VM or Linux
            boolean done = false;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).startsWith("z/OS")) {
                    // found zOS
                    base = createZOSSys(cc, cec, lparName, no, undo, ud);
                    done = true;
                    break;
                }
            }
            if (!done && items.contains(PowerBase.cfControlProgram)) {
                base = createCF(cc, cec, lparName, no, undo, ud);
                done = true;
            }
            if (!done) { // VM or Linux
                base = createIFLSys(cc, cec, lparName, scp, no, undo, ud);
            }
            return base;
        }

        // Engine rules, in order: CPs together with IFLs or ICFs build an IFL system and raise
        // didIFLBit; CPs alone build z/OS; any IFLs build an IFL system; the rest become a CF. For
        // example, averages of 4 CPs, 0 IFLs and 0 ICFs give z/OS, and 0, 0 and 1 give a CF.
        if (cpsAvg > 0 && (iflsAvg > 0 || icfsAvg > 0)) {
            didIFLBit = true;
            base = createIFLSys(cc, cec, lparName, null, no, undo, ud);
        } else if (cpsAvg > icfsAvg && 0 == iflsAvg) {
            base = createZOSSys(cc, cec, lparName, no, undo, ud);
        } else if (iflsAvg != 0) {
            base = createIFLSys(cc, cec, lparName, null, no, undo, ud);
        } else {
            base = createCF(cc, cec, lparName, no, undo, ud);
        }
        return base;
    }

    private static Base createCF(CConst cc, CECG cec, String lparName, String lparno, String undo, UpdateDescriptor ud) {
        // The CF takes the LPAR name as CFNAME and is marked GEN. lparno must parse as an integer,
        // because Integer.parseInt throws NumberFormatException otherwise.
        CF cf = (CF) cec.createSegment("CF");
        cf.setText(null, "CFNAME", lparName, null);
        cf.setText(null, "ORIGIN", "GEN", null);
        cf.setText(null, "LPARNO", lparno, null);
        // Put in CS
        int stor = 0;
        // Outside CP mode, storage comes from the CEC's LPCS array at index lparno-1 when the
        // array is long enough. In CP mode it is read from the new CF's own LPCS field.
        if (!cec.inCPMode()) {
            int[] storA = cec.getIntArray("LPCS");
            int lparNo = Integer.parseInt(lparno) - 1;
            if (storA.length > lparNo) {
                stor = storA[lparNo];
            }
        } else {
            stor = cf.getInt("LPCS");
        }
        // CFSTOR is written only for nonzero storage, so a missing or zero value leaves the field
        // unset.
        if (stor != 0) {
            cf.setText(null, "CFSTOR", Integer.toString(stor), null);
        }
        // insert before returning
        if (undo == null && ud == null) {
            cec.insertSegment(cf);
        } else {
            cec.insertSegment(cc, cf, undo, ud);
        }
        return cf;
    }

    /**
     * Create z/OS or BASIC system
     */
    private static Base createZOSSys(CConst cc, CECG cec, String lparName, String no, String undo, UpdateDescriptor ud) {
        // The SYSID must be unique across every SYS in the EDF. A taken name gets the first free
        // letter suffix, for example PROD to PRODA. If all 26 letters are taken, the LPAR name is
        // used unchanged.
        SYS sysn = (SYS) cec.createSegment("SYS");
        EDF edf = EDF.createEDF(cc.getModel());
        List<String> sysidNames = new ArrayList<String>(10);
        List<SYS> cecS;
        cecS = edf.getSubSegmentList(SYS.class);
        for (Iterator<SYS> iterator = cecS.iterator(); iterator.hasNext();) {
            SYS s = iterator.next();
            sysidNames.add(s.getText("SYSID"));
        }
        String tryName;
        String newName = lparName;
        if (sysidNames.contains(newName)) {
            String possible = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            tryName = newName;
            for (int i = 0; i < possible.length(); i++) {
                tryName = newName + possible.substring(i, i + 1);
                if (!sysidNames.contains(tryName)) {
                    newName = tryName;
                    break;
                }
            }
        }

        sysn.setText(null, "SYSID", newName, null);
        sysn.setText(null, "LPARNO", no, null);

        // Any SCP fields of this LPAR are removed so that buildSCPs below starts from the default
        // general-purpose SCP alone.
        cec.removeField("LPSCP" + no);
        cec.removeField("LPSCPN" + no);
        cec.removeField("LPSCPV" + no);

        // The processor model for the current interval is looked up. An unknown model is treated
        // as HiperDispatch-capable, so parking is then computed.
        String proc = new StrV(cec, "CPUMODV", "CMIND").i(cec.getInterval());
        LSPRProcessor pr = PowerBase.getProcessorDetail(null, proc);
        boolean hdCapable = pr == null ? true : pr.hiperDispatchCapable;

        // Parking is computed only on the load path (ud null). The loop builds the shared CP pool
        // and total weight from every LPAR with logical CPs, this one included.
        if (ud == null && hdCapable) {
            CPV cps = cec.getVector("CPV");
            CPV zaaps = cec.getVector("ZAAPV");
            CPV ziips = cec.getVector("ZIIPV");
            String[] lpars = cec.getStringArray("LPAR");
            CPV myWeight = cec.getVector("LPWT" + no);
            CPV myZaapWeight = cec.getVector("LPWZ" + no);
            CPV myZiipWeight = cec.getVector("LPWP" + no);
            CPV myLcp = cec.getVector("LPPRC" + no);
            CPV myZaapLcp = cec.getVector("LPPRZ" + no);
            CPV myZiipLcp = cec.getVector("LPPRP" + no);
            CPV cpv = CPV.newCPV(cec);
            CPV totalZiipWeight, totalZaapWeight, totalWeight;
            totalZiipWeight = totalZaapWeight = totalWeight = cpv;

            for (int i = 0; i < lpars.length; i++) {
                if (!"PHYSICAL".equals(lpars[i])) {
                    CPV gcps = cec.getVector("LPPRC" + (i + 1));
                    if (gcps.max() > 0.0) {
                        CPV tw = cec.getVector("LPWT" + (i + 1));
                        // A weight of -1 in every interval marks dedicated CPs, which leave the
                        // shared pool. For example, 10 CPs with one LPAR dedicating 2 and two
                        // LPARs weighted 300 and 700 give a pool of 8 and a total weight of 1000.
                        if (tw.max() == -1.0 && tw.min() == -1.0) {
                            cps = cps.sub(gcps);
                        } else if (tw.min() > 0.0) {
                            totalWeight = totalWeight.add(tw);
                        } else {
                            // mixed weights:
                            // 1. if wt == -1 then deducted
                            // 2. otherwise it goes to total
                            double[] cpsA = cps.asDoubleA();
                            double[] totalWeightA = totalWeight.asDoubleA();
                            for (int j = 0; j < cpsA.length; j++) {
                                if (tw.i(j) == -1) {
                                    cpsA[j] -= gcps.i(j);
                                } else {
                                    totalWeightA[j] += tw.i(j);
                                }
                            }
                            cps = CPV.newCPV(cec, cpsA);
                            totalWeight = CPV.newCPV(cec, totalWeightA);
                        }
                        // zAAP and zIIP pools and weights follow the same three-way rule, but only
                        // for LPARs that also have logical CPs, since this code sits inside that
                        // test.
                        CPV tzaap = cec.getVector("LPPRZ" + (i + 1));
                        if (tzaap.max() > 0.0) {
                            CPV tzw = cec.getVector("LPWZ" + (i + 1));
                            if (tzw.max() == -1.0 && tzw.min() == -1.0) {
                                zaaps = zaaps.sub(tzaap);
                            } else if (tzw.min() > 0.0) {
                                totalZaapWeight = totalZaapWeight.add(tzw);
                            } else {
                                // mixed weights:
                                // 1. if wt == -1 then deducted
                                // 2. otherwise it goes to total
                                double[] zaapsA = zaaps.asDoubleA();
                                double[] totalZaapWeightA = totalZaapWeight.asDoubleA();
                                for (int j = 0; j < zaapsA.length; j++) {
                                    if (tzw.i(j) == -1) {
                                        zaapsA[j] -= tzaap.i(j);
                                    } else {
                                        totalZaapWeightA[j] += tzw.i(j);
                                    }
                                }
                                zaaps = CPV.newCPV(cec, zaapsA);
                                totalZaapWeight = CPV.newCPV(cec, totalZaapWeightA);
                            }
                        }
                        CPV tziip = cec.getVector("LPPRP" + (i + 1));
                        if (tziip.max() > 0.0) {
                            CPV tpw = cec.getVector("LPWP" + (i + 1));
                            if (tpw.max() == -1.0 && tpw.min() == -1.0) {
                                ziips = ziips.sub(tziip);
                            } else if (tpw.min() > 0.0) {
                                totalZiipWeight = totalZiipWeight.add(tpw);
                            } else {
                                // mixed weights:
                                // 1. if wt == -1 then deducted
                                // 2. otherwise it goes to total
                                double[] ziipsA = ziips.asDoubleA();
                                double[] totalZiipWeightA = totalZiipWeight.asDoubleA();
                                for (int j = 0; j < ziipsA.length; j++) {
                                    if (tpw.i(j) == -1) {
                                        ziipsA[j] -= tziip.i(j);
                                    } else {
                                        totalZiipWeightA[j] += tpw.i(j);
                                    }
                                }
                                ziips = CPV.newCPV(cec, ziipsA);
                                totalZiipWeight = CPV.newCPV(cec, totalZiipWeightA);
                            }
                        }
                    }
                }
            }
            // CP parked time is always stored as LPPRKC. zAAP parked time is stored as LPPRKA only
            // when this LPAR has logical zAAPs.
            CPV dur = HEAD.getHead(cec).getDurAsVector();
            CPV parked = getParked(myWeight, totalWeight, cps, myLcp, cec.getVector("LPPCTM" + no), dur, cec);
            cec.setVector("LPPRKC" + no, parked);
            if (myZaapLcp.max() > 0.0) {
                CPV zaapParked = getParked(myZaapWeight, totalZaapWeight, zaaps, myZaapLcp, cec.getVector("LPPZTM" + no), dur, cec);
                cec.setVector("LPPRKA" + no, zaapParked);

            }
            if (myZiipLcp.max() > 0.0) {
                // For zIIPs, intervals with a nonzero SMTEFFP value use twice the duration, so
                // each engine offers double the time. Intervals with zero use the plain duration.
                double[] smt = cec.getVector("SMTEFFP" + no).asDoubleA();
                // make it duration*1 or duration*2 that is basically CP to CPP 1or2
                for (int j = 0; j < smt.length; j++) {
                    smt[j] = smt[j] == 0.0 ? dur.i(j) : 2.0 * dur.i(j);
                }
                CPV ziipParked = getParked(myZiipWeight, totalZiipWeight, ziips, myZiipLcp, cec.getVector("LPPPTM" + no),
                        CPV.newCPV(cec, smt), cec);
                cec.setVector("LPPRKI" + no, ziipParked);

            }
        }

        // The SCP vector is built from the default general-purpose SCP for the HWCMODV model,
        // weighted by logical CPs and CP time. The system's SCP and VERSION fields are derived
        // from that same SCP.
        CPV gcps = cec.getVector("LPPRC" + no);
        CPV gcpTime = cec.getVector("LPPCTM" + no);
        String scp = PowerBase.getDefaultSCPByEngine("GP", cec.getText("HWCMODV"));
        PowerBase.buildSCPs(cec, "LPSCPN" + no, "LPSCPV" + no, scp, gcps, gcpTime);
        sysn.setText(null, "SCP", PowerBase.scpInternalToModelSCP(scp), null);
        sysn.setText(null, "VERSION", PowerBase.scpInternalToModelVersion(scp), null);
        sysn.setText(null, "ORIGIN", "GEN", null); // we create a CP model here
        int[] stor;
        // Put in CS
        stor = cec.getIntArray("LPCS");
        // Central and expanded storage come from LPCS and LPES at index no-1, and each is set only
        // when its array reaches that index.
        int lparNo = Integer.parseInt(no) - 1;
        if (stor.length > lparNo) {
            sysn.setText(null, "CSV", Integer.toString(stor[lparNo]), null);
        }
        // Put in ES
        stor = cec.getIntArray("LPES");
        if (stor.length > lparNo) {
            sysn.setText(null, "ESV", Integer.toString(stor[lparNo]), null);
        }
        // insert sys before returning
        if (undo == null && ud == null) {
            cec.insertSegment(sysn);
        } else {
            cec.insertSegment(cc, sysn, undo, ud);
        }
        return sysn;
    }

    /**
     * return a CPV of parked engine time, computed from relative weights that spread the engines to
     * the specific partition
     * 
     * @param thisWeight weight of this partition
     * @param totWeight total weight of the sharing partitions
     * @param engines shared physical engines
     * @param logEngines logical engines of this partition
     * @param timeUsed engine time used by this partition
     * @param dur duration per interval
     * @param cec
     * @return parked time per interval
     */
    private static CPV getParked(CPV thisWeight, CPV totWeight, CPV engines, CPV logEngines, CPV timeUsed, CPV dur, CECG cec) {
        // Entitled engines are weight share times shared engines, rounded up, plus one when still
        // below the logical count. For example, 300/1000 of 8 engines is 2.4, ceil 3, and with 6
        // logical engines this becomes 4.
        CPV dLcp = thisWeight.divZ(totWeight).mult(engines);
        double[] dLcpA = dLcp.asDoubleA();
        for (int i = 0; i < dLcpA.length; i++) {
            dLcpA[i] = Math.ceil(dLcpA[i]);
            if (dLcpA[i] < logEngines.i(i)) {
                dLcpA[i] += 1;
            }
        }
        dLcp = CPV.newCPV(cec, dLcpA);
        double[] dLcpDouble = dLcp.asDoubleA();
        // If the time used exceeds entitled engines times duration, the entitlement rises to time
        // divided by duration, without rounding. For example, 4000 seconds over 900 gives about
        // 4.44 engines.
        for (int i = 0; i < dLcpDouble.length; i++) {
            // adj for time - may have to be more engines
            if (timeUsed.i(i) > dLcp.i(i) * dur.i(i)) {
                dLcpDouble[i] = timeUsed.i(i) / dur.i(i);
            }
        }
        dLcp = CPV.newCPV(cec, dLcpDouble);

        // Parked time is duration times the logical engines above the entitlement. Dedicated
        // intervals (weight -1) stay 0. For example, 900 seconds times (6 - 4) gives 1800.
        double[] parked = new double[dLcp.length()];
        for (int i = 0; i < parked.length; i++) {
            // may be deducting from -1 weight so skip
            if (logEngines.i(i) > dLcp.i(i) && thisWeight.i(i) != -1) {
                parked[i] = dur.i(i) * (logEngines.i(i) - dLcp.i(i));
            }
        }

        return CPV.newCPV(cec, parked);
    }

    private static Base createIFLSys(CConst cc, CECG cec, String lparName, StrV scp, String no, String undo, UpdateDescriptor ud) {
        // Unlike createZOSSys, the LPAR name is used as SYSID without a uniqueness check. maxPU is
        // the largest per-interval sum of logical CPs, IFLs and ICFs.
        SYS sysn = (SYS) cec.createSegment("SYS");
        sysn.setText(null, "SYSID", lparName, null);
        sysn.setText(null, "LPARNO", no, null);
        sysn.setText(null, "ORIGIN", "GEN", null); // we create a CP model here
        CPV myGcpTm = cec.getVector("LPPCTM" + no);
        CPV myIflTm = cec.getVector("LPPLTM" + no);
        // must have GCPs or IFLs
        int maxPU = (int) cec.getVector("LPPRC" + no).add(cec.getVector("LPPRL" + no).add(cec.getVector("LPPRI" + no))).max();

        // Calc part with LCP>0, find total weight & partitions and do algorithm

        String proc = new StrV(cec, "CPUMODV", "CMIND").i(cec.getInterval());
        LSPRProcessor pr = PowerBase.getProcessorDetail(null, proc);
        boolean hdCapable = pr == null ? true : pr.hiperDispatchCapable;

        // On the load path for a processor that is HiperDispatch-capable or unknown, shared CP and
        // IFL pools and their total weights are gathered with the same -1 and mixed-weight rules.
        // The IFL side is checked for every LPAR, not only for those with CPs.
        if (ud == null && hdCapable) {

            CPV cps = cec.getVector("CPV");
            CPV ifls = cec.getVector("IFLV");
            String[] lpars = cec.getStringArray("LPAR");
            CPV myWeight = cec.getVector("LPWT" + no);
            CPV myIflWeight = cec.getVector("LPWL" + no);
            CPV myLcp = cec.getVector("LPPRC" + no);
            CPV myIflLcp = cec.getVector("LPPRL" + no);
            CPV totalWeight;
            CPV totalIflWeight;
            totalWeight = totalIflWeight = CPV.newCPV(cec);

            for (int i = 0; i < lpars.length; i++) {
                if (!"PHYSICAL".equals(lpars[i])) {
                    CPV gcps = cec.getVector("LPPRC" + (i + 1));
                    if (gcps.max() > 0.0) {
                        CPV tw = cec.getVector("LPWT" + (i + 1));
                        if (tw.max() == -1.0 && tw.min() == -1.0) {
                            cps = cps.sub(gcps);
                        } else if (tw.min() > 0.0) {
                            totalWeight = totalWeight.add(tw);
                        } else {
                            // mixed weights:
                            // 1. if wt == -1 then deducted
                            // 2. otherwise it goes to total
                            double[] cpsA = cps.asDoubleA();
                            double[] totalWeightA = totalWeight.asDoubleA();
                            for (int j = 0; j < cpsA.length; j++) {
                                if (tw.i(j) == -1) {
                                    cpsA[j] -= gcps.i(j);
                                } else {
                                    totalWeightA[j] += tw.i(j);
                                }
                            }
                            cps = CPV.newCPV(cec, cpsA);
                            totalWeight = CPV.newCPV(cec, totalWeightA);
                        }
                    }
                    CPV tifl = cec.getVector("LPPRL" + (i + 1));
                    if (tifl.max() > 0.0) {
                        CPV tlw = cec.getVector("LPWL" + (i + 1));
                        if (tlw.max() == -1.0 && tlw.min() == -1.0) {
                            ifls = ifls.sub(tifl);
                        } else if (tlw.min() > 0.0) {
                            totalIflWeight = totalIflWeight.add(tlw);
                        } else {
                            // mixed weights:
                            // 1. if wt == -1 then deducted
                            // 2. otherwise it goes to total
                            double[] iflA = ifls.asDoubleA();
                            double[] totalIflWeightA = totalIflWeight.asDoubleA();
                            for (int j = 0; j < iflA.length; j++) {
                                if (tlw.i(j) == -1) {
                                    iflA[j] -= tifl.i(j);
                                } else {
                                    totalIflWeightA[j] += tlw.i(j);
                                }
                            }
                            ifls = CPV.newCPV(cec, iflA);
                            totalIflWeight = CPV.newCPV(cec, totalIflWeightA);
                        }
                    }
                }
            }
            CPV dur = HEAD.getHead(cec).getDurAsVector();
            // CP parked time (LPPRKC) is stored only when this LPAR has logical CPs. IFL parked
            // time (LPPRKL) uses double duration in intervals where SMTEFFL is nonzero.
            if (myLcp.max() > 0.0) {
                CPV parked = getParked(myWeight, totalWeight, cps, myLcp, cec.getVector("LPPCTM" + no), dur, cec);
                cec.setVector("LPPRKC" + no, parked);
            }
            if (myIflLcp.max() > 0.0) {
                double[] smt = cec.getVector("SMTEFFL" + no).asDoubleA();
                // make it duration*1 or duration*2 that is basically CP to CPP 1or2
                for (int j = 0; j < smt.length; j++) {
                    smt[j] = smt[j] == 0.0 ? dur.i(j) : 2.0 * dur.i(j);
                }
                CPV iflParked = getParked(myIflWeight, totalIflWeight, ifls, myIflLcp, cec.getVector("LPPLTM" + no),
                        CPV.newCPV(cec, smt), cec);
                cec.setVector("LPPRKL" + no, iflParked);
            }
        }

        String defSCP;

        // Without a given SCP, the IFL default SCP for the HWCMODV model is used when any CP, IFL
        // or ICF is present, and Linux otherwise. SCPs are built over CPs plus IFLs and their
        // combined time, then read back.
        if (scp == null) {
            if (maxPU > 0 || (cec.getVector("LPPRC" + no).max() > 0.0 && cec.getVector("LPPRL" + no).max() > 0.0)) {
                defSCP = PowerBase.getDefaultSCPByEngine("IFL", cec.getText("HWCMODV"));
            } else {
                defSCP = "Linux";
            }
            PowerBase.buildSCPs(cec, "LPSCPN" + no, "LPSCPV" + no, defSCP, cec.getVector("LPPRC" + no).add(cec.getVector("LPPRL" + no)),
                    myGcpTm.add(myIflTm));
            scp = new StrV(cec, "LPSCPN" + no, "LPSCPV" + no);
        }
        // One SCP is picked from the vector to fill SCP and VERSION. LPWK and LPWKA are cleared
        // before setWorkloadPA, which needs cec to be a CEC because of the cast.
        String oneScp = PowerBase.getSingleSCP(scp);
        sysn.setText(null, "SCP", PowerBase.scpInternalToModelSCP(oneScp), null);
        cec.removeField("LPWK" + no);
        cec.removeField("LPWKA" + no);
        PowerBase.setWorkloadPA((CEC) cec, no, lparName);
        sysn.setText(null, "VERSION", PowerBase.scpInternalToModelVersion(oneScp), null);

        int[] stor;
        // Put in CS
        stor = cec.getIntArray("LPCS");
        // Central and expanded storage come from LPCS and LPES at index no-1 when present, as in
        // createZOSSys. The system is then inserted plainly or with undo data.
        int lparNo = Integer.parseInt(no) - 1;
        if (stor.length > lparNo) {
            sysn.setText(null, "CSV", Integer.toString(stor[lparNo]), null);
        }
        // Put in ES
        stor = cec.getIntArray("LPES");
        if (stor.length > lparNo) {
            sysn.setText(null, "ESV", Integer.toString(stor[lparNo]), null);
        }
        // insert sys before returning
        if (undo == null && ud == null) {
            cec.insertSegment(sysn);
        } else {
            cec.insertSegment(cc, sysn, undo, ud);
        }
        return sysn;
    }

}
