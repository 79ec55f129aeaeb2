package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class CFFrameData
{
    private HashMap<String, CFConnection> cx;
    private ResourceBundle labels;
    private CF cf;
    private EDF edf;
    private CConst cc;
    /** The name of the CF as the user knows it */
    private String cfname;
    /** The HPTS name for the sysplex (if any) */
    private String hptsid;
    /** The column headings for the structure table */
    private Vector<String> strTableCols;
    private SysplexConfig xConfig;
    private CFUtilities utilities;
    private Utilization ut;
    private MIPSAndPUs mp;
    double ncps;
    double entitledEngines;
    double relativeWeight;
    double lparLUtil;
    double cfBusy;
    static final String copyright() {
		return "\n" +
		"\nLicensed Materials - Property of Example Corp" +
		"\nPackage: com.ibm.cpstools.utils" +
		"\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved." +
		"\nUS Government Users Restricted Rights - Use, duplication or" +
		"\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp." +
		"\n" +
		"\nThe source code for this program is not published or otherwise divested" +
		"\nof its trade secrets, irrespective of what has been deposited with the" +
		"\nU.S. Copyright Office.";
	}
    double partitionEngines = 0.0;
    private boolean isPA;
    private int intv;
    Object[] configErrors;
    DefaultTableModel structureTableModel;
    DefaultTableModel summaryModel;
    String puType;
    /** The reason a CEC definition is invalid */
    String cecDefProblemText;
	/** Set by updateLinkBox() from the completeness of each link */
	boolean hasInvalidLinks; 
	boolean cecDefIsValid;
    /** Is this a ICF, or a CF run on shared CPs? */
    boolean isICF = true;
    /** The RC from isBadConfigCantEdit() */
    int configRC;
    /** Count of Sys Managed Duplex Structures */
    int totalSMDuplex = 0;
    /** Count of User-Managed Duplex Structures */
    int totalUserDuplex = 0;
    /** The dispatch mode as an integer, set by the constructor */
    int oldDcfd;
    int newDcfd;
    protected LinkTableModel cfLinkModel;
    protected HashMap<String, CF> moveTheseStructures;
    protected HashMap<String, ArrayList<String>> domLinkTypes; // Dominant link type by system
    /** The total request rate in the CF */
    public double cfTotalReq;
    public static final int UNKNOWN = 0;
    public static final int POLLING = 2;
    public static final int DYNDISP = 3;
    public static final int THININTERRUPT = 4;

    public CFFrameData(ResourceBundle labels, CF cf, EDF edf, CConst cc)
    {
        this.labels = labels;
        this.cf = cf;
        this.edf = edf;
        this.cc = cc;
        xConfig = cc.getPlexCache();
        cfname = cf.getText("CFNAME");
        hptsid = cf.getText("HPTSID");
        intv = cf.getInterval();
        isPA = cc.getModel().isPAValid();
        initialize();
    }
    
    /**
     * Common steps for the public constructors
     */
    private void initialize() {
        moveTheseStructures = new HashMap<String, CF>(3);
        utilities = new CFUtilities(cc, cf, false);
        ut = utilities.getUtilObject();
        mp = utilities.getMPObject();
        String[] sysids = cf.getStringArray("SYSID");
        cfLinkModel = new LinkTableModel(sysids, labels);
        domLinkTypes = new HashMap<String, ArrayList<String>>();
        cx = xConfig.getCfConnection(hptsid, cfname);
        // DYNDISP is rounded to an int mode code for this interval, and is UNKNOWN (0) when the
        // field is absent. newDcfd starts equal, so isDispatchModeUnchanged() is true until
        // setDynDisp() or updateData() reads a different value.
        oldDcfd = (int)(cf.hasField("DYNDISP") ? Math.round(cf.getVector("DYNDISP").i(intv)) : 0);
        newDcfd = oldDcfd;
        // Test the CEC Definition for validity.
        cecDefProblemText = CFUtilities.isCecDefValidForQMCP(cc, cf);
        cecDefIsValid = (cecDefProblemText == null);
        // isICF must be set before partitionEngines and updateData(), because both choose ICF or
        // GP fields from it.
        isICF = xConfig.isICF(hptsid, cfname);
        if (isPA) {
            String lpn = cf.getLPARNo();
            // With PA data the per-LPAR engine counts live on the parent, suffixed with this CF's
            // LPAR number. Otherwise they are read from the CF itself. This value is set only
            // here; updateData() does not refresh it.
            partitionEngines = isICF ? cf.getParent().getVector("LPPRI"+lpn).i(intv) :
                                       cf.getParent().getVector("LPPRC"+lpn).i(intv);
        } else {
            partitionEngines = isICF ? cf.getVector("LPPRI").i(intv) :
                                       cf.getVector("LPPRC").i(intv);
        }
        // updateData() needs utilities, the link model and partitionEngines, which are all set
        // above.
        updateData(cf);
    }

    void buildStructureTableModel(int selectedInterval) {
        if (structureTableModel == null) {
            strTableCols = new Vector<String>(6);
            strTableCols.add(labels.getString("CFSStruct"));
            strTableCols.add(labels.getString("CFSType"));
            strTableCols.add(labels.getString("CFSSize"));
            strTableCols.add(labels.getString("ReqRate"));
            strTableCols.add("SM Duplex");
            strTableCols.add("User Duplex");
            // The "Move to" column exists only without PA data. Each row adds a matching
            // placeholder so row width equals column count.
            if (!isPA) {
                strTableCols.add("Move to");
            }
            structureTableModel = new DefaultTableModel() {
                @Override
                public Class<? extends Object> getColumnClass(int c) {
                    try {
                        // The column class comes from the first row. An empty table throws here
                        // and falls back to String.
                        return this.getValueAt(0, c).getClass();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        return java.lang.String.class;
                    }
                }
            };
            structureTableModel.setColumnIdentifiers(strTableCols);
        }
        Vector<Vector<Object>> tableData = new Vector<Vector<Object>>(30);
        // Totals are reset so that repeated rebuilds, one per interval change, do not accumulate.
        cfTotalReq = 0.0;
        totalSMDuplex = 0;
        totalUserDuplex = 0;
        for (CFS cfs : cf.getSubSegmentList(CFS.class)) {
            double cfsReqTotal = 0.0;
            // Add up all the request rates for each system
            for (CFE cfe : cfs.getCFE()) {
                // The structure rate sums sync and async requests over every connected system. For
                // example, 100 + 50 on each of two systems gives 300.
                double rate = cfe.getVector("SREQV").i(selectedInterval) +
                              cfe.getVector("AREQV").i(selectedInterval);
                cfsReqTotal += rate;
            }
            cfTotalReq += cfsReqTotal;
            Vector<Object> rowData = new Vector<Object>(5);
            String strName = cfs.getText("STRNAME");
            // DUPLEX 2 means user-managed duplex. Any other positive value counts as
            // system-managed. The two flags are never both true.
            boolean userDuplex = (cfs.getInt("DUPLEX") == 2);
            boolean smDuplex = (userDuplex) ? false : (cfs.getInt("DUPLEX") > 0);
            rowData.add(strName);
            rowData.add(cfs.getText("STRTYPE"));
            rowData.add(Double.valueOf(cfs.getDouble("STRSIZE")));
            rowData.add(Double.valueOf(cfsReqTotal));
            rowData.add(Boolean.valueOf(smDuplex));
            rowData.add(Boolean.valueOf(userDuplex));
            if (!isPA) {
                rowData.add("");
            }
            tableData.add(rowData);
            totalSMDuplex += (smDuplex) ? 1 : 0;
            totalUserDuplex += (userDuplex) ? 1 : 0;
        }
        structureTableModel.setDataVector(tableData, strTableCols);
        structureTableModel.fireTableDataChanged();
    }
    
    /**
     * Test that a machine can be added to the sysplex.
     *
     * @param newMachine The string to test
     * @return A non-null string if the machine cannot be added to the sysplex
     */
    public String isMachineIncompatible(String newMachine) {
        String errormsg = null;
        if (!SysplexConfig.canThisMachineBeInSysplex(newMachine, edf, hptsid)) {
            Object[] badPair = SysplexConfig.getIncompatibleMachinePair(newMachine, edf, hptsid);
            errormsg = MessageFormat.format(labels.getString("Msg1IncompatibleMachines"), badPair);
        }
        return errormsg;
    }
    
    /**
     * Builds a new List of the current CFConnection objects
     *
     * @return The list of the CFConnection objects
     */
    public List<CFConnection> getConnections() {
        // This is a fresh list, so changing it does not alter the connection map.
        List<CFConnection> list = new ArrayList<CFConnection>(cx.size());
        for (CFConnection connection : cx.values()) {
            list.add(connection);
        }
        return list;
    }
    
    /**
     * Return a specific CFConnection object
     *
     * @param sysid The sysid pointing to the system to return
     * @return The CFConnection for the specified sysid
     */
    public CFConnection getConnection(String sysid) {
        return cx.get(sysid);
    }
    
    /**
     * Check whether links have the old-style 3.1-x dom (full IFB).
     *
     * @return TRUE if any CF in any sysplex has a link type containing IFB3-1x.
     *         FALSE otherwise.
     */
    public boolean hasOldStyleIFB3_1x() {
        String[] plexes = edf.getSysPlexNames();
        for (int x = 0; x < plexes.length; x++) {
            List<CF> cfList = edf.getCFsForSysplex(plexes[x]);
            for (CF nextCf : cfList) {
                int nSysids = nextCf.getStringArray("SYSID").length;
                // LNKTYPn fields are numbered from 1, in the same order as SYSID entries.
                for (int i = 1; i <= nSysids; i++) {
                    String lnktypN = "LNKTYP"+i;
                    if(nextCf.hasField(lnktypN)) {
                        if (nextCf.getText(lnktypN).contains("IFB3-1x")) return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Checks to see if the link types are mixed.
     *
     * @return ArrayList of messages (Msg1MixedType followed by the link types)
     *    for each CF involved. If the link types are not mixed, the returned ArrayList
     *    will be empty.
     */
    public ArrayList<String> checkForMixedType() {
        ArrayList<String> list = new ArrayList<String>(4);
        for(String cfSys : domLinkTypes.keySet()) {
            ArrayList<String> types = domLinkTypes.get(cfSys);
            if (types.size() > 1) {
                StringBuffer msg = new StringBuffer(MessageFormat.format(labels.getString("Msg1MixedType"),cfSys));
                for (String type : types) {
                    msg.append(" ");
                    msg.append(type);
                }
                list.add(msg.toString());
            }
        }
        return list;
    }
    
    /**
     * Checks to see if link types match between two existing CF frames.
     *
     * @param targetCF The CF object for the target CF frame
     * @return true if any of systems connected to the CF do not have the
     *         same link type on both the source and target sides.
     */
    public boolean warnAboutLinkTypeMismatch(CF targetCF) {
        Vector<String> noMatch = new Vector<String>(2);
        String[] sysids = cf.getStringArray("SYSID");
        for (int i=0; i<sysids.length; i++) {
            String lnktypn = "LNKTYP"+(i+1);
            String[] linktypes = cf.getStringArray(lnktypn);
            // Only the first element of LNKTYPn is compared. A missing value compares as "".
            String oldLinktype = (linktypes.length > 0) ? linktypes[0] : "";
            if (!doLinkTypesMatch(sysids[i], targetCF, oldLinktype)) {
                noMatch.add(sysids[i]);
            }
        }
        if (noMatch.size() > 0 ) return true; // We are unhappy
        return false; // We are happy!
    }
    
    /**
     * Update the LinkTableModel with data from the links configured on the CF.
     *
     * This should be called whenever something changes in the link display, such 
     * as changing the subchannel count, adding a link, or selecting a new CEC
     * definition.
     */
    public void updateLinkBox() {
        domLinkTypes.clear();
        // This starts true and is ANDed with each row's completeness. After the loop it is true
        // only when every connection is complete, or when there are no rows.
        hasInvalidLinks = true;
        HashMap<String, CFConnection> map = xConfig.getCfConnection(hptsid, cfname);
        int rows = cfLinkModel.getRowCount();
        for (int row=0; row< rows; row++) {
            // Column 2 holds the sysid, and refreshLinkTableRow() writes the same value back, so
            // the key is stable across refreshes.
            String sysid = cfLinkModel.getValueAt(row, LinkTableModel.SYSID).toString();
            CFConnection cx = map.get(sysid);
            boolean cxIsGood = cx.isConnectionComplete();
            refreshLinkTableRow(row, cx, cxIsGood, sysid);
            hasInvalidLinks &= cxIsGood;
        }
        cfLinkModel.fireTableDataChanged();
    }
    
    public void refreshLinkTableRow(final int row, final CFConnection conn, boolean cxIsGood, final String sysid) {
        SYS sys = conn.getSys();
        int chpids = conn.getChpidCount();
        cfLinkModel.setValueAt(cxIsGood, row, LinkTableModel.VALIDLNK);
        cfLinkModel.setValueAt(sys.getParent().getText("CECID")+"_"+sys.getLPARName(), row, LinkTableModel.LPN);
        cfLinkModel.setValueAt(sysid, row, LinkTableModel.SYSID);
        double reqRate = conn.getReqRate("AREQV", intv) + conn.getReqRate("SREQV", intv);
        cfLinkModel.setValueAt(reqRate, row, LinkTableModel.REQUESTS);
        cfLinkModel.setValueAt(String.valueOf(conn.getSubChannelCount()), row, LinkTableModel.SUBCHAN);
        cfLinkModel.setValueAt(String.valueOf(chpids), row, LinkTableModel.LINKS);
        String ltype = cf.getText(conn.getLnkTypn());
        // Complete links report their de-duplicated types. Otherwise LNKTYPn must hold one
        // space-separated type per CHPID. For example, "ICP ICP" with 2 CHPIDs shows as [ICP],
        // while "ICP" with 2 CHPIDs shows UNKNOWN.
        if (conn.isCFLcomplete(true)) {
            // Complete link: use the unique link types of the connection
            ltype = conn.getUniqueLinkTypes().toString();
        } else {
            // Use the LNKTYPn value when it has one type per CHPID
            if (ltype != null && ltype.split(" ").length==chpids) {
                HashSet<String> uniqueLT = new HashSet<String>(4);
                uniqueLT.addAll(Arrays.asList(ltype.split(" ")));
                ltype = uniqueLT.toString();
            } else {
                // The LNKTYPn value does not match the CHPID count
                ltype = labels.getString("UNKNOWN");
            }
        }
        cfLinkModel.setValueAt(ltype, row, LinkTableModel.LINKTYPE);
        cfLinkModel.setValueAt(String.valueOf(conn.getDistance()), row, LinkTableModel.KM);
        cfLinkModel.setValueAt(CPercent.toString(conn.getLinkUtilization(),1), row, LinkTableModel.UTIL);
    }
    
    /**
     * Builds one link type plus peer-mode suffix per CHPID. A null or out-of-range CHPID ends the
     * loop early.
     */
    public String[] getLnkTypValue(CFConnection connection)
    {
        StringBuffer lnktypValue = new StringBuffer();
        int n, connections = connection.getChpidCount();
        try {
            for (n=0; n<connections; n++) {
                lnktypValue.append(connection.getChpid(n).getLinkType());
                lnktypValue.append(connection.getPeerModeSuffix());
                lnktypValue.append(" ");
            }
        } catch (NullPointerException e) { 
        } catch (IndexOutOfBoundsException e) {}
        // trim() drops the trailing separator. Only a full set of one value per CHPID is returned;
        // any shortfall gives an empty array. With 0 CHPIDs the split yields one empty string, so
        // the result is also empty.
        String[] values = lnktypValue.toString().trim().split(" ");
        if (connections == values.length) return values;
        return new String[0];
    }
    
    /**
     * Determines if the CF frames can be used to update models.
     *
     * @return True when the configuration is not usable as a sysplex.
     */
    public boolean isBadConfigCantEdit() {
        ArrayList<String> machines = xConfig.getMachineTypes(hptsid);
        // configRC records which check failed: 1 when machines are not within N-2 generations, 4
        // when there is no SYSID field, and 5 when sysids are unknown to the sysplex. configErrors
        // is set for 1 and 5 only.
        if (!SysplexConfig.areAllWithinN2Generations(machines)) {
            ArrayList<String> machineList = new ArrayList<String>();
            machineList.addAll(machines);
            configErrors = new Object[1];
            configErrors[0] = machineList.toString();
            configRC = 1;
            return true;
        }
        if (!cf.hasField("SYSID")) {
            configRC = 4;
            return true;
        }
        Vector<String> list = new Vector<String>(8);
        List<String> sysids = edf.getSYSNamesForSysplex(hptsid);
        for (String sysid : cf.getStringArray("SYSID")) {
            if (!sysids.contains(sysid)) list.add(sysid);
        }
        if (list.size() > 0) {
            configRC = 5;
            configErrors = list.toArray(new Object[1]);
            return true;
        }
        return false;
    }
    
    /**
     * Test whether the CEC definition is still valid.
     * 
     * Call this when the CEC Definition changes, to see if the CF needs to be fixed
     *
     * @return True if the CEC test result is the same as the previous test result.
     */
    public boolean updateCecDefValid() {
        boolean wasValid = cecDefIsValid;
        cecDefProblemText = CFUtilities.isCecDefValidForQMCP(cc, cf);
        cecDefIsValid = (cecDefProblemText == null);
        // Returns true when validity is unchanged, even if the problem text differs.
        if (wasValid == cecDefIsValid) return true; // No change
        return false; // Validity changed.
    }
    
    /**
     * Update the data for a specific CF frame.
     *
     * @param updatedCF The CF frame to update from
     * @return The total request rate over the links of the CF
     */
    public double updateData(CF updatedCF) {
        cf = updatedCF;
        intv = cf.getInterval();
        puType = isICF ? "ICF" : "GP";
        String lpname = cf.getLPARName();
        utilities.updateUtilizationObject();
        ut = utilities.getUtilObject();
        // The & binds tighter than ?:, so CFUT is used only when PA data is valid and the field
        // exists. CFUT is a percentage, so 45 becomes 0.45.
        cfBusy = isPA & cf.hasField("CFUT") ? cf.getVector("CFUT").i(intv)/100 : utilities.getCFUT().i(intv);
        relativeWeight = xConfig.getRelativeWeight(hptsid, cfname).i(intv);
        // Are the CPs or ICFs dominant?
        ncps = isICF ? ut.getICFs(lpname).i(intv) : ut.getCPs(lpname).i(intv);
        // A negative relative weight marks a dedicated LPAR, which is entitled to all its engines.
        if (relativeWeight < 0) { // dedicated
            entitledEngines = ncps;
        } else {
            // A shared LPAR is capped by its weighted slice of the pool. For example, weight 0.25
            // of an 8-engine pool with 3 engines gives min(3, 2) = 2.
            entitledEngines = Math.min(ncps, 
                    relativeWeight*(isICF ? mp.getIcfSharedPool().i(intv) : mp.getGcpSharedPool().i(intv)));
        }
        // With no partition engines the LPAR utilization is forced to 0.
        lparLUtil = partitionEngines == 0.0 ? 0.0 : isICF ? ut.getICFLUtil(lpname).i(intv) : ut.getCPLUtil(lpname).i(intv);
        newDcfd = cf.hasField("DYNDISP") ? (int)Math.round(cf.getVector("DYNDISP").i(intv)) : 0;
        buildStructureTableModel(intv);
        updateLinkBox();
        // Column 3 of the link model holds each system's AREQV + SREQV rate.
        return cfLinkModel.getTotal(LinkTableModel.REQUESTS); // Total of the AReqV and SReqV data
    }

    public boolean engineSpeedMismatch(CF targetCF, double currentItrr) {
        double targetItrr = PowerBase.getSysplexSingleEngineRatio(
                                 SysplexConfig.getCpuModel(targetCF), "CFCC", isICF);
        // This is an exact double comparison, and true means the ratios are equal.
        if (currentItrr == targetItrr) return true; // All is fine, engine ratios match
        return false;
    }
    
    /**
     * Set the value of newDcfd. Call this whenever the dispatching mode changes
     *
     * @param newValue The value that newDcfd should be set to
     */
    public void setDynDisp(int newValue) {
        newDcfd = newValue;
    }
    
    /**
     * A generic match to see whether the link types between the source CF and 
     * specified target CF match.  Link types must match from source and target End.
     *
     * @param oldLinktype The Link types built from the source CF
     * @param targetCF    The CF data to test.
     * @param sysid       The system connected to the CF being tested.
     * @return true          When the link types match
     */
    public static boolean doLinkTypesMatch(String sysid, CF targetCF, String oldLinktype) {
        int i = Arrays.asList(targetCF.getStringArray("SYSID")).indexOf(sysid);
        String newLinktype = targetCF.getText("LNKTYP"+(i+1));
        // Identical strings match at once. Otherwise target tokens are compared position by
        // position with the source.
        if(oldLinktype.equals(newLinktype)) return true;
        String[] oldLinks = (oldLinktype).split(" ");
        String[] newLinks = (newLinktype).split(" ");
        try {
            for (int j = 0; j < newLinks.length; j++ ) {
                if (!newLinks[j].equals(oldLinks[j])) return false;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Fewer source link types than target ones counts as a match
            return true;
        }
        return true;
    }
     
    /**
     * Build the new weight vector that corresponds with moving the selected 
     * CF structure to the selected processor complex. 
     *
     * @param cfList    List of available CF frames
     * @return          the new LPWI CPV for the LPAR of this frame
     */
    protected CPV getNewLparWeight(List<CF> cfList) {
        CPV newLPWI = null;
        // define the shared pool to test. Notice shared pool includes the current workload. 
        String myLparName = cf.getLPARName();
        CPV sharedPool = isICF ? mp.getIcfSharedPool() : mp.getGcpSharedPool();
        // The new pool is the shared pool plus this LPAR's own engines, as if this CF joined it.
        CPV newSharedPool = sharedPool.add(isICF ? ut.getICFs(myLparName) : ut.getCPs(myLparName));
        // Prepare some arrays for data..
        CPV[] entitledEngines = new CPV[cfList.size()]; 
        CPV[] newRelativeShare = new CPV[cfList.size()];
        CPV summedRelativeShare = CPV.newCPV(cf);
        CPV summedLPWI = CPV.newCPV(cf); // should be zero
        int xMyLpar = -1;
        String lpwiAttr = isICF ? "LPWI" : "LPWT";
        // walk thru list 
        for (int i=0; i<cfList.size(); i++) {
            CF nextCf = cfList.get(i);
            String cfLpName = nextCf.getLPARName();
            // Only LPARs carrying the same weight field (LPWI for ICF, LPWT for GP) take part in
            // the sum.
            boolean lpIsICF = nextCf.hasField(lpwiAttr);
            // check whether this is the current cfs
            if (cfLpName.equals(myLparName)) {
                entitledEngines[i] = isICF ? ut.getICFs(myLparName) : ut.getCPs(myLparName);
                // This LPAR's share is its engines over the enlarged pool. For example, 2 engines
                // over 6 + 2 gives 0.25.
                newRelativeShare[i] = entitledEngines[i].divZ(newSharedPool);            
                xMyLpar = i;
            } else if (lpIsICF == isICF) {  // this might be the given type
                // Resolve initial conditions
                CPV relativeWgt = isICF ? mp.getIcfNormalizedWeight(cfLpName) : mp.getGcpNormalizedWeight(cfLpName);
                // For other LPARs, entitlement is the pool times their normalized weight,
                // expressed as a share of the same enlarged pool.
                entitledEngines[i] = sharedPool.mult(relativeWgt); 
                newRelativeShare[i] = entitledEngines[i].divZ(newSharedPool);
                summedRelativeShare = summedRelativeShare.add(newRelativeShare[i]);
                summedLPWI = summedLPWI.add(nextCf.getVector(lpwiAttr));
            }
        }
        // Now adjust the summed LPWI based on relative share, and then add share into the fraction
        CPV newSummedLPWI = summedLPWI.divZ(summedRelativeShare);
        newLPWI = newRelativeShare[xMyLpar].mult(newSummedLPWI);
        return newLPWI;
    }
    
    /**
     * Returns the normalized weight for the LPAR this CF frame executes on.
     *
     * The normalized weight is necessary during the relative weight calculation.
     * 
     * @return Relative LPAR weight based on the LPAR this CF frame runs on. 
     */
    protected CPV getMyNormalizedWeight() {
        String lpwiAttr = isICF ? "LPWI" : "LPWT";
        String myLparName = cf.getLPARName();
        // A negative weight in any interval marks a dedicated LPAR. Its weight is then taken from
        // its engines over the pool plus its engines.
        if (cf.getVector(lpwiAttr).min() < 0) {
            CPV sharedPool = isICF ? mp.getIcfSharedPool() : mp.getGcpSharedPool();
            CPV newSharedPool = sharedPool.add(isICF ? ut.getICFs(myLparName) : ut.getCPs(myLparName));
            CPV myEntitledEngines = isICF ? ut.getICFs(myLparName) : ut.getCPs(myLparName);
            return myEntitledEngines.divZ(newSharedPool);                        
        } else {
            return isICF ? mp.getIcfNormalizedWeight(myLparName) : mp.getGcpNormalizedWeight(myLparName);
        }
    }
    
    
    /**
     * Returns the thin-interrupt weight vectors for each LPAR based on the fact that the user is
     * moving one of the CF frames.
     *
     * @param  lpname    the name of each candidate LPAR for the move
     * @return The new weight of each LPAR, in the order of lpname.
     */
    protected CPV[] applyThinInterruptDispatch(String[] lpname) {
        String myLparName = cf.getLPARName();
        CPV myIcfs = ut.getICFs(myLparName);
        // Calculate the pool after the move is made -- this is a generic pool
        CPV sharedEngines = mp.getIcfSharedPool();
        CPV[] fairShare = new CPV[lpname.length];
        CPV[] newLparWeights = new CPV[lpname.length];
        ArrayList<String> otherDedLps = new ArrayList<String>(2);
        // Create an array of the fair share for each LPAR. This 
        // will require a second pass to assign the appropriate weights.
        for (int i=0; i< lpname.length; i++) {
            CPV currentWgt = mp.getIcfNormalizedWeight(lpname[i]);
            // The LPAR that already hosts the CF keeps its own ICFs as its fair share. Other
            // candidates get their normalized weight times the pool, measured before the CF's ICFs
            // are added.
            if (lpname[i].equals(myLparName)) {
                fairShare[i] = myIcfs;
            } else {
                // Compute and save the fair time share if this 
                // CF were to be moved to this candidate LPAR.
                fairShare[i] = mp.getIcfNormalizedWeight(lpname[i]).mult(sharedEngines);
                // Mark the dedicated lpars
                if (currentWgt.min() == -1) otherDedLps.add(lpname[i]);
            }
        }
        // The CF's ICFs are added only after the first pass, so every share is divided by the pool
        // that includes them.
        sharedEngines = sharedEngines.add(myIcfs);
        // Now the allocated time share is just this fair time-share calculation above.
        for (int i=0; i< lpname.length; i++) {
            // An LPAR stays dedicated (-1) only if it was marked dedicated and its fair share is
            // -1 in every interval.
            if ( !otherDedLps.contains(lpname[i]) || fairShare[i].max() != -1) {
                // not a dedicated lpar, calculate the slice
                double newLparWgt[] = fairShare[i].divZ(sharedEngines).mult(1000.0).asDoubleA();
                // Negative values become -1, the rest are rounded down
                for (int j=0; j< newLparWgt.length; j++) {
                    newLparWgt[j] = (newLparWgt[j] < 0) ? -1 : Math.floor(newLparWgt[j]);
                }
                newLparWeights[i] = CPV.newCPV(cf, newLparWgt);
            } else {
                // Need to save a dedicated lpar entry, keep it dedicated
                newLparWeights[i] = CPV.newCPV(cf, -1.0);
            }
        }
        return newLparWeights;
    }
    
    /**
     * Tests to see if the dispatch mode has changed
     * @return true if the dispatch mode is unchanged
     */
    public boolean isDispatchModeUnchanged() {
        if (oldDcfd == newDcfd) return true;
        return false;
    }
}
