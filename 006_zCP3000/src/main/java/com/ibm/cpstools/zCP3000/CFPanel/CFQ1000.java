/*
 * Builds a text report that compares one coupling facility before migration (PA mode data) with
 * the same facility after migration (QM mode data) for one interval. The constructor runs
 * collectElements, which fills parallel PA and QM maps of connections, systems, CFs and CEC
 * processor descriptions. text() then writes the report sections in a fixed order: heading,
 * warning flag, CF summary, LPAR tables, link tables, structure table and warning details. Every
 * writer needs the st and studyInterval fields that text() sets first. chart() only returns a
 * blank chart or null, and the static isValid sets the shared toolTip when it rejects a CF.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.CFPanel.Link.Link_Utilities;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.PowerModel;
import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;
import com.ibm.cpstools.zCP3000.Sysplex.Healthcheck.QmCfHealthcheck;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SortIndices;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/** -----------------------------------------------------------------<P>
 * <b>Graph CFQ1000</b>
*   Compares a coupling facility before migration (PA mode) with
*   the same coupling facility after migration (QM mode).
* -----------------------------------------------------------------*/
public class CFQ1000 extends GraphTextWObs
{
	/**
	 * Returns a fixed legal notice text.
	 */
	final static String copyright()
	{
		return
			  "\n\nLicensed Materials - Property of IBM"
			  +"\nPackage: com.ibm.cpstools.utils"
	        +"\n(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved."
	        +"\nUS Government Users Restricted Rights - Use, duplication or"
	        +"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
	        +"\n\nThe source code for this program is not published or otherwise divested"
	        +"\nof its trade secrets, irrespective of what has been deposited with the"
	        +"\nU.S. Copyright Office."
			;
	}

    /** -----------------------------------------------------------------<P>
     *  Static validator for the graph.
     *  Returns true if the selected CF exists in the PA mode configuration, its CEC
     *  definition is complete and every system of the sysplex has a valid link to it.
     *  Otherwise sets toolTip to the reason and returns false.
     * -----------------------------------------------------------------*/
    public static boolean isValid(Model aObs, Object aObj, String graphName) {
       
        CConst cc = (CConst) aObj;
        ResourceBundle bundle = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CFPanel");
        Object[] parmsArray = (Object[]) cc.getGraphParm();
        CF aCF = (CF) parmsArray[0];
        String cfname = aCF.getText("CFNAME");
        String hptsid = aCF.getText("HPTSID");
        
        // The selected CF must have a PA mode counterpart with the same name and sysplex, because
        // the report compares the two.
        CF paCF = CfInfo.findCFinPAMode(cc, cfname, hptsid);
        if(null == paCF) {
        	toolTip = "CF " + cfname + " in sysplex " + hptsid + " could not be found in the PA mode configuration.";
        	return(false);
        }
        
        CEC cec = (CEC) aCF.getParent();
        PowerModel pm = cc.getMCC(cec.inB4AMode()).getMc(cec).getMp().getPm();
        // A power model status of 2 is reported with the IncompleteCecDef message and blocks the
        // graph.
        if(2 == pm.getStatus()) {
        	toolTip = bundle.getString("ToolTip_IncompleteCecDef");
        	return(false);
        }

        // Validate connection links for each system ----------------------------------- */ 
    	EDF edf = (EDF) aCF.getParent().getParent();
    	// Checks each system of the sysplex in turn and stops at the first one without a valid
    	// link to the CF, naming that CF and SYSID in the InvalidLink message.
    	Iterator<?> sysIterator = edf.getSYSsForSysplex(hptsid).iterator();
    	while(sysIterator.hasNext()) {
    		SYS aSys = (SYS) sysIterator.next();
    		if(!Link_Utilities.isLinkValid(aSys, aCF)) {
    			// No valid links between at least one z/OS and the CF
    			Object[] args = { cfname, aSys.getText("SYSID") };
    			toolTip = MessageFormat.format(bundle.getString("InvalidLink"), args);
    			return(false);
    		}
    	}

        return(true);
    }
    /**
     * Static and shared by every caller. isValid only assigns it on its false paths, so a true
     * result leaves the text of the last failure in place.
     */
    public static String toolTip = null;

    /** ----------------------------------------------------------------*
     * Instance CF that represents the selected system sysplex combination
     * ----------------------------------------------------------------*/
    private CF newCF;
    /**
     * PA mode counterpart of newCF, found in collectElements by CF name and sysplex ID.
     */
    private CF oldCF;
    private CConst cc;
    private String cfname;
    private String hptsid;
    /**
     * Interval index taken from the selected CF. It indexes every request and weight vector read
     * in this class and the date array used for studyInterval.
     */
    private int selInt;
    private String studyInterval;
    /**
     * The qm maps are built from the current model and the pa maps from the PA mode configuration.
     * Connection and system maps are keyed by SYSID, CF maps by CF name, and machine maps by
     * CECID.
     */
    private HashMap<String, CFConnection> qmCxMap;
    private HashMap<String, CFConnection> paCxMap;
    private HashMap<String, CfInfo> qmCfMap;
    private HashMap<String, CfInfo> paCfMap;
    private HashMap<String, String> paMachines;
    private HashMap<String, String> qmMachines;
    private HashMap<String, SysInfo> qmSysMap;
    private HashMap<String, SysInfo> paSysMap;
    private SmartText st;
    /**
     * Names of the CFs seen by the first system. After construction it holds the PA mode list,
     * because the PA pass replaces the QM one.
     */
    private List<String> cflist;
    private SysplexConfig xConfig;
    /**
     * Result of the fair share check. Any value above zero counts as one warning and is shown as
     * &BADINTV.
     */
    private int insufficientEngines;
    private ArrayList<String> spofStructure;
    
    static private final boolean useQM = false;	// Compile time switch, for testing ONLY
    /**
     * Being true, the PA half of collectElements always runs, so the pa maps and oldCF are filled.
     */
    static private final boolean usePA = true;	// Compile time switch, for testing ONLY
    
    /**
     * Number of busiest structures listed in the structure table.
     */
    static private int maxStructures = 5;

    /** ----------------------------------------------------------------*
     * Constructor
     * @param aModel graph model
     * @param aObj controller
     * @param aGraphName graph identifier
     * ----------------------------------------------------------------*/
    public CFQ1000(Model aModel, Object aObj, String aGraphName) {
        // The fields below come from element 0 of the controller's graph parameters.
        // collectElements runs last because it needs newCF, cfname, hptsid and selInt to be set
        // already.
        super(aModel, aObj, aGraphName);
        this.cc = (CConst) aObj;
        Object[] parmsArray = (Object[]) cc.getGraphParm();
        this.newCF = (CF) parmsArray[0];
        graphName = aGraphName;
        this.selInt = newCF.getInterval();
        cfname = newCF.getText("CFNAME");
        hptsid = newCF.getText("HPTSID");
        labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CFPanel");
        
        collectElements();
    }
    
    private void collectElements() 
    {
        String[] sysids = newCF.getStringArray("SYSID");
        // These capacities only size the maps. Missing keys are added as systems and CFs are
        // found.
        qmCxMap = new HashMap<>(sysids.length);
        qmCfMap = new HashMap<>(4);
        qmSysMap = new HashMap<>(4);
        qmMachines = new HashMap<>(5); // Key = CECID, Data = processor description
        paCxMap = new HashMap<>(sysids.length);
        paCfMap = new HashMap<>(4);
        paSysMap = new HashMap<>(4);
        paMachines = new HashMap<>(5); // Key = CECID, Data = processor description
        
        {
            boolean getCfList = true;
            // QM pass: each system returned for the selected CF gets a connection and a system
            // entry under its SYSID.
            Vector<SYS> syslist = CFUtilities.getSysList(cc, newCF);
            for(Iterator<SYS> i = syslist.iterator(); i.hasNext();) 
            {
                SYS sys = i.next();
                qmCxMap.put(sys.getText("SYSID"), new CFConnection(newCF, sys, cc));
                qmSysMap.put(sys.getText("SYSID"), new SysInfo(cc, sys, selInt, false));
                String cecid = sys.getParent().getText("CECID");
                if(!qmMachines.containsKey(cecid)) 
                {
                    // The processor description comes from the power model of the system's own CEC
                    // in that CEC's mode. It is stored only the first time a CECID is seen.
                    qmMachines.put(cecid, PowerModelCEC.processorString(cc.getMCC(sys.getCEC().inB4AMode()).getMc(sys.getCEC()).getMp().getPm()));
                }
                // Only the first system's cf2Sys list defines which CFs are collected.
                if(getCfList) 
                {
                    cflist = sys.cf2Sys();
                    getCfList = false;
                }
            }
            for(Iterator<String> i = cflist.iterator(); i.hasNext();) 
            {
                String nextCF = i.next();
                // The selected CF reuses newCF, while every other CF is looked up by name.
                CfInfo cfinfo = new CfInfo(cc, (nextCF.equals(cfname) ? newCF : CF.findCF(cc, nextCF)), false);
                qmCfMap.put(nextCF, cfinfo);
                // This put is unconditional, so the CF's machine type replaces any description
                // stored for the same CECID from a system.
                qmMachines.put(cfinfo.cecid, cfinfo.machineType);
            }
        }
        if(usePA) 
        {
            // PA pass: it repeats the QM steps, but each SYSID comes from the PA CF and each
            // system is looked up in PA mode.
            oldCF = CfInfo.findCFinPAMode(cc, cfname, hptsid);
            boolean getCfList = true;
            for(String sysid : oldCF.getStringArray("SYSID")) 
            {
                SYS oldsys = SysInfo.findSYSinPAMode(cc, sysid, hptsid);
                paCxMap.put(sysid, new CFConnection(oldCF, oldsys, cc));
                SysInfo sysinfo = new SysInfo(cc, oldsys, selInt, true);
                paSysMap.put(oldsys.getText("SYSID"), sysinfo);
                if(!paMachines.containsKey(sysinfo.getCecid())) 
                {
                    // getMCC(true) selects the PA mode power model for the system's CEC.
                    paMachines.put(sysinfo.getCecid(), PowerModelCEC.processorString(cc.getMCC(true).getMc(oldsys.getCEC()).getMp().getPm()));
                }
                if(getCfList) 
                {
                    // Replaces the QM CF list, so later searches of cflist run over PA CF names.
                    cflist = oldsys.cf2Sys();
                    getCfList = false;
                }
            }
            for(String nextCF : cflist) 
            {
                // Other CFs are looked up in PA mode within the same sysplex.
                CfInfo cfinfo = new CfInfo(cc, (nextCF.equals(cfname) ? oldCF : CfInfo.findCFinPAMode(cc, nextCF, hptsid)), true);
                paCfMap.put(nextCF, cfinfo);
                paMachines.put(cfinfo.cecid, cfinfo.machineType);
            }
        }
    }

    /** ----------------------------------------------------------------*
     * @see com.ibm.cpstools.cpsgraphs.Graphs#chart()
     * ----------------------------------------------------------------*/
    @Override
    public JCChart chart() {
        // Make sure that a plex has been selected before graphing.
        Model m = model;
        // Without a valid QM model there is nothing to compare, so no chart is built.
        if (!m.isQMValid()) {
            return null;
        }
        if (! newCF.inModel()) {
        	// When the selected CF is no longer part of the model, its replacement is used
        	// instead. This may leave newCF null.
        	newCF = (CF) ud.findMyReplacement(newCF);
        }
        if (newCF == null || oldCF == null ) {
        	return null;
        }
        // The graph's content is entirely in text(), so the chart is always blank.
        return GraphUtil.blankChart();
    }

    /**------------------------------------------------------------* 
     * @see com.ibm.cpstools.cpsgraphs.Graphs#text()
     * -------------------------------------------------------------*/
    public SmartText text() 
    {
        // If the SmartText constructor throws, st stays null and null is returned. A later
        // SmartTextException returns the sections written up to that point.
        this.st = null;
        HEAD head = HEAD.createHEAD(cc.getModel());
        // The date is indexed by selInt and the time by the CF's current interval.
        studyInterval = head.getDatesForGraph(4)[selInt] + " " + head.getTimesForGraph()[newCF.getInterval()];
        this.xConfig = cc.getPlexCache();
        try 
        {
            st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CFQ1000.SMT");
            st.getSection("S1").
                setIn("&GRAPHNAME.", graphName).
                setIn("&CFNAME.", cfname).
                setIn("&SAMPDATE.", studyInterval).
                write();
            // Warnings are counted before anything else is written, so the matching heading
            // section can be chosen. Their details are written at the end.
            int nWarnings = checkForConfigurationWarnings();
            st.getSection((0 == nWarnings ? "SNoWarningsFound" : "SWarningsFound")).write();
            
            // The result decides whether writeStructureTable shows the table or a notice.
            boolean sharedNonThin = writeCFSummary();
            // Each table is written twice, PA data first and then QM data.
            writeLPConfig(true);
            writeLPConfig(false);
            writeLinkTable(true);
            writeLinkTable(false);
            
            writeStructureTable(sharedNonThin);
            
            if(nWarnings > 0) writeConfigurationWarnings();
        } 
        catch (SmartTextException e) 
        {
            e.printStackTrace();
        }
        return st;
    }
    
    private int checkForConfigurationWarnings() 
    {
        // Counts warning categories, not problems, so the result is 0, 1 or 2. For example, 3 bad
        // intervals plus 4 single point of failure structures give 2.
        int nWarnings 	= 0;
        
        /* Make sure that fair share specifications were met ------------------------------- */
    	MIPSAndPUs mp = cc.getMCC(false).getMc((CECG) newCF.getParent()).getMp();
    	insufficientEngines = QmCfHealthcheck.checkFairShare(newCF, mp);
        nWarnings += (insufficientEngines > 0 ? 1 : 0);
        
        /* Make sure that structures meet single point of failures guidelines -------------- */
        spofStructure = QmCfHealthcheck.checkSPoF(cc, newCF);
        nWarnings += (spofStructure.size() > 0 ? 1 : 0);
    	
    	return(nWarnings);
    }
    
    private void writeConfigurationWarnings() throws SmartTextException 
    {
        if(insufficientEngines > 0) 
        {
        	st.getSection("S_InsufficientEngines").
        		setIn("&CFNAME.", cfname).
        		setIn("&BADINTV.", insufficientEngines).
        		setIn("&SHARE.", CDouble.toString(QmCfHealthcheck.minimumEngines, 1)).
        		setIn("&OPSRATE.", CDouble.toString(QmCfHealthcheck.minimumOpsRate, 0)).
        		write();
        }
        if(spofStructure.size() > 0) 
        {
        	// ArrayList.toString gives a bracketed, comma separated list. It is printed only when
        	// fewer than 10 structures are affected, otherwise &LIST. is left empty.
        	String spofList = spofStructure.toString();
        	st.getSection("S_SinglePointOfFailure").
        		setIn("&CFNAME.", cfname).
        		setIn("&NBAD.", spofStructure.size()).
        		setIn("&LIST.", (spofStructure.size() < 10 ? spofList : "")).
        		write();
        }
    }
            
    /**
     * Adds exactly three cells: sync share of totalReq, request weighted sync service time, and
     * request weighted async service time. Example: CFEs (SREQ 100, SSRV 10, AREQ 50, ASRV 20) and
     * (SREQ 300, SSRV 20, AREQ 50, ASRV 40) with totalReq 500 give 80.0%, 7000/400 = 17.5 and
     * 3000/100 = 30.0.
     */
    private void writeStructureTableRow(CFS cfs, SMTable smt, double totalReq) throws SmartTextException 
    {
        double totalSreq = 0.0;
        double wgtAvgSync = 0.0;
        double wgtAvgAsync= 0.0;
        if(totalReq > 0.0) 
        {
            for(CFE cfe : cfs.getCFE()) 
            {
                double sreq = cfe.getVector("SREQV").i(selInt);
                wgtAvgSync += (sreq * cfe.getVector("SSRVV").i(selInt));
                wgtAvgAsync+= (cfe.getVector("AREQV").i(selInt) * cfe.getVector("ASRVV").i(selInt));
                totalSreq += sreq;
            }
            smt.tdc(CPercent.toString(totalSreq/totalReq, 1));
            // A service time average is shown as "-" when its request count is zero, which avoids
            // dividing by zero.
            if(totalSreq > 0.0) 
            {
                smt.tdc(CDouble.toString((wgtAvgSync/totalSreq), 1));
            } 
            else 
            {
                smt.tdc("-");
            }
            if((totalReq - totalSreq) > 0.0) 
            {
                // The async request count is taken as totalReq minus the sync total, so totalReq
                // must be the sync plus async total for this structure.
                smt.tdc(CDouble.toString((wgtAvgAsync/(totalReq - totalSreq)), 1));
            }
            else 
            {
                smt.tdc("-");
            }
        } 
        else 
        {
            // With no requests at all, the same three cells are filled with placeholders.
            smt.tdc("0.0%").tdc("-").tdc("-");
        }
    }
        
    private void writeStructureTable(boolean sharedNonThin) throws SmartTextException 
    {
    	// A CF that summarizes as shared non-thin gets the S7noshow notice and no structure table.
    	st.getSection(sharedNonThin ? "S7noshow" : "S7").setIn("&CFNAME.", cfname).write();
        if(sharedNonThin) return;
        
        SMTable smt = new SMTable(st, 70);
        // Three header rows: name, type, duplex, rebuild and rate span all three, each migration
        // column splits into % sync and service time, and service time splits into sync and async.
        smt.tr().thcsr(labels.getString("Structures"), 3).
                 thcsr(labels.getString("CFSType"), 3).
                 thcsr(labels.getString("CFSDuplex"), 3).
                 thcsr("Duplex<br>Primary/<br>Secondary", 3).
                 thcsr(labels.getString("ReqRate"), 3).
                 thc(MessageFormat.format("{0}<br>{1}", labels.getString("BeforeMigration"), studyInterval), 3).
                 thc(MessageFormat.format("{0}<br>{1}", labels.getString("AfterMigration"), studyInterval), 3).
                  etr();
        smt.tr().thcsr(labels.getString("PctSync"), 2).
                 thc(labels.getString("SvcTime"), 2).
                 thcsr(labels.getString("PctSync"), 2).
                 thc(labels.getString("SvcTime"), 2).
                 etr();
        smt.tr().thc(labels.getString("Sync")).
                 thc(labels.getString("Async")).
                 thc(labels.getString("Sync")).
                 thc(labels.getString("Async")).
                 etr();
        
        // get the busiest structures and their request rate
        ArrayList<String> busiest5 = getTheBusiestStructures(maxStructures);
        Vector<String> missingCFS = null;
        for(int i = 0; i < busiest5.size(); ++i) 
        {
            String strName = busiest5.get(i);
            CFS newCFS = newCF.getCFS(strName);
            // A structure missing from the QM CF is searched for in every QM CF of the same
            // sysplex. The last match found is used.
            if(newCFS == null) 
            {
                // structure moved to another QM CF -- keep track of it
                if(missingCFS == null) missingCFS = new Vector<>(5);
                missingCFS.add(strName);
                for(CF qmCF : EDF.createEDF(cc.getModel()).getSubSegmentList(CF.class)) 
                {
                    if(hptsid.equals(qmCF.getText("HPTSID")) && qmCF.getCFS(strName) != null) 
                    {
                        newCFS = qmCF.getCFS(strName);
                    }
                }
            }
            String strType = newCFS.getText("STRTYPE");
            double totalReq = 0.0;
            List<CFE> cfeList = newCFS.getCFE();
            for(CFE cfe : cfeList) 
            {
                totalReq += cfe.getVector("SREQV").i(selInt);
                totalReq += cfe.getVector("AREQV").i(selInt);
            }
            // A structure missing from the PA CF is searched for in the PA CFs of cflist, again
            // keeping the last match.
            CFS oldCFS = oldCF.getCFS(strName);
            if(oldCFS == null) 
            {
                // structure moved -- keep track of it
                if(missingCFS == null) missingCFS = new Vector<>(5);
                missingCFS.add(strName);
                for(String cfname : cflist) 
                {
                	CF paCF = CfInfo.findCFinPAMode(cc, cfname, hptsid);
                    if(paCF.getCFS(strName) != null) 
                    {
                        oldCFS = paCF.getCFS(strName);
                    }
                }
            }
            // - Duplex type ----------------------------------------------------------------
            int duplexType = (oldCFS.hasField("DUPLEX") ? oldCFS.getInt("DUPLEX") :   // CFS retained CFS duplex indicator
            	(xConfig.isSimplex(oldCFS) ? 0 :
            		(xConfig.isDuplexUM(oldCFS) ? 2 :
                        (xConfig.isDuplexASM(oldCFS) ? 3 :
                        	1))));
            
            // - Duplex type (Primary vs Secondary) = designated rebuild type ---------------
            int flg = oldCFS.getInt("FLG");
            // Uses the stored REBUILD field when present. Otherwise FLG 2 maps to 1, FLG 1 maps to
            // 2 and any other value maps to 0, which is shown as n/a.
            int rebuildType = (oldCFS.hasField("REBUILD") ? oldCFS.getInt("REBUILD") :           // Rebuild indicator retained in CFS fields
            	(2 == flg ? 1 : (1 == flg ? 2 : 0)));
            
            if(oldCFS != null) 
            {
            	// Name, type and rate come from the QM structure, while duplex and rebuild come
            	// from the PA structure.
            	smt.tr().tdc(strName).tdc(strType).
            			 tdc(SysplexConfig.DuplexNames[duplexType]).
            			 tdc((0 == rebuildType ? "n/a" : SysplexConfig.RebuildNames[rebuildType])).
                         tdc(CDouble.toString(totalReq, 1));
                // The PA row is weighted by the PA structure's own sync plus async total.
                double oldTotalReq = 0.0;
                for(CFE cfe : oldCFS.getCFE()) 
                {
                    oldTotalReq += cfe.getVector("SREQV").i(selInt);
                    oldTotalReq += cfe.getVector("AREQV").i(selInt);
                }
                writeStructureTableRow(oldCFS, smt, oldTotalReq);
            }
            // The PA row uses the PA request total and the QM row uses totalReq. Each call adds exactly three
            // cells, so every row keeps the column layout of the three header rows.
            writeStructureTableRow(newCFS, smt, totalReq);
            smt.etr();
        }
        smt.done();
        
        // Structures found on a different CF are listed below the table.
        if(missingCFS != null) 
        {
            writeMovedStructuresList(missingCFS);
        }
    }
    
    private void writeMovedStructuresList(Vector<String> missingCFS) throws SmartTextException 
    {
        // fromCF becomes the last PA CF in cflist that holds the structure.
        String fromCF = "unknown";
        // List items are added to the S8 section, and it is written once after the list is closed.
        st.getSection("S8").add("<ul>");
        for(String missing : missingCFS) 
        {
            for(String cfname : cflist) 
            {
            	CF nextCF = CfInfo.findCFinPAMode(cc, cfname, hptsid);
                if(nextCF.getCFS(missing) != null) 
                {
                    fromCF = cfname; 
                }
            }
            st.add("<li>"+missing+" (original CF : "+fromCF+")</li>");
        }
        st.add("</ul>");
        st.write();
    }

    /**
     * Sums SREQV and AREQV at selInt for each structure on the PA CF. A missing field counts as 0.
     */
    private ArrayList<String> getTheBusiestStructures(int howMany) 
    {
        List<CFS> cfsList = oldCF.getCFS();
        int nCFS = cfsList.size();
        double reqRate[] = new double[cfsList.size()];
        for(int i=0; i < nCFS; ++i) 
        {
            CFS cfs = cfsList.get(i);
            List<CFE> cfeList = cfs.getCFE();
            for(CFE cfe : cfeList) 
            {
                reqRate[i] += (cfe.hasField("SREQV") ? cfe.getVector("SREQV").i(selInt) : 0.0);
                reqRate[i] += (cfe.hasField("AREQV") ? cfe.getVector("AREQV").i(selInt) : 0.0);
            }
        }
        // Fewer structures than howMany simply gives a shorter list.
        int nStructures = Math.min(reqRate.length, howMany);
        // The index array is read from its end, so with ascending order the highest rates come
        // first. Example: rates [5, 20, 10] sort to [0, 2, 1], and howMany 2 picks index 1 and
        // then index 2.
        int[] sorted = SortIndices.getSorted(reqRate);
        ArrayList<String> busiest5 = new ArrayList<>(nStructures);
        for(int i=1; i<= nStructures; ++i) 
        {
            int j = sorted[sorted.length-i];
            busiest5.add(cfsList.get(j).getText("STRNAME"));
        }
        return busiest5;
    }
    
    /** --------------------------------------------------------------------------------*
    *  Writes the link table of the CF for the before (PA) or after (QM) configuration.
    * ---------------------------------------------------------------------------------*/
    private void writeLinkTable(boolean useBeforeData) throws SmartTextException 
    {        
      st.getSection((useBeforeData ? "S4" : "S5")).
      	setIn("&CFNAME.", cfname).
    	setIn("&SAMPDATE.", studyInterval).write();
      SMTable smt = new SMTable(st, 60);
      smt.tr().thc("Sysplex "+hptsid+" "+labels.getString((useBeforeData ? "BeforeMigration" : "AfterMigration")), 7).etr();
      smt.tr().thc("SYSID").
        thc(labels.getString("ReqRate")).
        thc(labels.getString("Chpids")).
        thc(labels.getString("Subchannels")).
        thc(labels.getString("LinkType")).
        thc("KM").
        thc(labels.getString("LinkUtil")).
        etr();

      // The SYSIDs come from the CF's space separated sysids string for the chosen mode, and each
      // one indexes the matching connection map.
      String[] sysids = (useBeforeData ? paCfMap.get(cfname).sysids : qmCfMap.get(cfname).sysids).split(" ");
      boolean invalidLinkFound = false;
      HashMap<String, Boolean> validLinkMap = new HashMap<> (sysids.length);
      for(String sysid : sysids) {
          CFConnection cx = (useBeforeData ? paCxMap.get(sysid) : qmCxMap.get(sysid));
          double rate = cx.getReqRate("AREQV", selInt) + cx.getReqRate("SREQV", selInt); // total of sync + async reqs
          // An incomplete connection gets an asterisk on both its link type and its SYSID.
          String linkType = cx.getUniqueLinkTypes() + (cx.isConnectionComplete() ? "" : "*");
          boolean isGood = cx.isConnectionComplete();
          // One incomplete connection is enough to add the S6 footnote below the table.
          invalidLinkFound |= ! isGood;
          validLinkMap.put(sysid, isGood);
          smt.tr().
              tdc((isGood ? "" : "*")+sysid).         // SYSID
              tdc(CDouble.toString(rate,1)).  // REQ_RATE
              tdc(CInteger.toString(cx.getChpidCount())).    // Number of chpids
              tdc(CInteger.toString(cx.getSubChannelCount())). // number of subchannels
              tdc(linkType). // type of link(s)
              tdc(CDouble.toString(cx.getDistance(),1)). 
              tdc(CPercent.toString(cx.getLinkUtilization(),1)).
              etr();
      }
      smt.done(); // close table

      // &#42; is the HTML character reference for an asterisk.
      if(invalidLinkFound) st.getSection("S6").setIn("&ASTERISK.", "&#42;").write();
    }
    
    /** --------------------------------------------------------------------------------*
     * Writes the LPAR configuration table of the CECs holding the CFs and systems.
     * @param useBeforeData	Selects "PA" mode data, TRUE; otherwise "QM" mode data (coded as FALSE)
     * ---------------------------------------------------------------------------------*/
    private void writeLPConfig(boolean useBeforeData) throws SmartTextException 
    {
        // Maps each CEC key to the sorted CF and system IDs on that CEC.
        TreeMap<String, TreeSet<String>> sortedOrder = getTableSortOrder(useBeforeData);
        CfInfo cfinfo = (useBeforeData ? paCfMap.get(cfname) : qmCfMap.get(cfname));
        st.getSection((useBeforeData ? "S2" : "S3")).
          setIn("&CFNAME.", cfname).
          setIn("&HPTSID.", hptsid).
          setIn("&SAMPDATE.", studyInterval).
          setIn("&TYPE.", (cfinfo.isICF ? "ICF" : "GCP")).
          setIn("&CPUMOD.", cfinfo.machineType).
          setIn("&NUM.", (cfinfo.coresident == 0 ? 
            labels.getString("No") : showNumber(cfinfo.coresident))).write();
        SMTable smt = new SMTable(st, 70);
        smt.tr().thc("Sysplex "+hptsid+" "+labels.getString((useBeforeData ? "BeforeMigration" : "AfterMigration")), 8).etr();
        smt.tr().thc("&nbsp;").
                 thc("Type").
                 thc("ID").
                 thc(labels.getString("Partition")).
                 thc(labels.getString("SCPLevel")).
                 thc(labels.getString("Logical")+" "+labels.getString("Engines")).
                 thc(labels.getString("RelativeWeight")).
                 thc(labels.getString("EngineType")).
                 etr();
        for(String cecKey : sortedOrder.keySet()) 
        {
            TreeSet<String> lpNames = sortedOrder.get(cecKey);
            // The key has the form CECID_@_description. Here it becomes two lines in the CEC cell.
            String cecCellInfo = cecKey.replace("_@_", "<br>");
            boolean firstSysOnCec = true;
            for(String id : lpNames) 
            {
                smt.tr();
                // Only the first row of each CEC gets the CEC cell, which spans all of that CEC's
                // rows.
                if(firstSysOnCec) smt.tdcsr(cecCellInfo, lpNames.size());
                firstSysOnCec = false;
                // The prefixes come from getTableSortOrder. Because the TreeSet sorts strings, CF_
                // entries come before SYS_ entries within a CEC.
                if(id.startsWith("CF_")) 
                {
                    String cfname = id.substring(3);
                    CfInfo info = (useBeforeData ? paCfMap.get(cfname) : qmCfMap.get(cfname));
                    smt.tdc("CF").
                        tdc(cfname).
                        tdc(info.lpname).
                        tdc(MessageFormat.format("CFCC {0}", info.cfcc)).
                        tdc(CDouble.toString(info.engines,0)).
                        tdc((info.isDedicated() ? "Dedicated" : CPercent.toString(info.getRelativeWgtCPV().i(selInt),1))).
                        tdc(info.type).
                        etr();
                } 
                else if(id.startsWith("SYS_")) 
                {
                    String sysid = id.substring(4);
                    SysInfo info = (useBeforeData ? paSysMap.get(sysid) : qmSysMap.get(sysid));
                    smt.tdc("SYS").
                        tdc(sysid).
                        tdc(info.lpname).
                        tdc(info.version).
                        tdc(CDouble.toString(info.lpprc,0)).
                        tdc(info.relativeWeight < 0.0 ? "Dedicated" : CPercent.toString(info.relativeWeight, 1)).
                        tdc("GCP"). // all systems are on GCPs
                        etr();
                }
            }
        }
        smt.done(); // close table
        return;
    }
    
    /**
     * The TreeMap orders CECs by their key string.
     */
    private TreeMap<String, TreeSet<String>> getTableSortOrder(boolean b4Data) 
    {
        HashMap<String, CfInfo> cfMap = (b4Data ? paCfMap : qmCfMap);
        HashMap<String, SysInfo> sysMap = (b4Data ? paSysMap : qmSysMap);
        HashMap<String, String> machines = (b4Data ? paMachines : qmMachines);
        TreeMap<String, TreeSet<String>> tableOrder = new TreeMap<String, TreeSet<String>>();
        for(String cfname : cfMap.keySet()) 
        {
            CfInfo info = cfMap.get(cfname);
            String key = MessageFormat.format("{0}_@_{1}", info.cecid, info.machineType);
            // Reuses the CEC's set if it already exists, so all CFs and systems on one CEC share a
            // row group.
            TreeSet<String> lpars = (tableOrder.containsKey(key) ? tableOrder.get(key) : new TreeSet<String>());
            lpars.add("CF_"+cfname);
            tableOrder.put(key, lpars);
        }
        for(String sysid : sysMap.keySet()) 
        {
            SysInfo info = sysMap.get(sysid);
            String cecid = info.getCecid();
            // collectElements stores each CF's machine type under its CECID, so a system on the
            // same CEC builds the same key as the CF and lands in the same group.
            String cpumodv = machines.get(cecid);
            String key = MessageFormat.format("{0}_@_{1}", info.getCecid(), cpumodv);
            TreeSet<String> lpars = (tableOrder.containsKey(key) ? tableOrder.get(key) : new TreeSet<String>());
            lpars.add("SYS_"+sysid);
            tableOrder.put(key, lpars);
        }
        return tableOrder;
    }
    
    /** --------------------------------------------------------------- *
     * CF summary table...
     * ----------------------------------------------------------------*/
    private boolean writeCFSummary() throws SmartTextException 
    {
        CfInfo oldCF = paCfMap.get(cfname);
        CfInfo newCF = qmCfMap.get(cfname);
        // is this a thin interrupt? --------------------------------------------------------------
        boolean sharedNonThin = false;
        // A CF counts as shared non-thin when its relative weight at selInt is below 1.0 and its
        // xDcfd is 2 or 3. Either mode meeting this is enough.
        sharedNonThin |= (Math.abs(oldCF.getRelativeWgtCPV().i(selInt)) < 1.0) & (oldCF.xDcfd == 2 | oldCF.xDcfd == 3);
        sharedNonThin |= (Math.abs(newCF.getRelativeWgtCPV().i(selInt)) < 1.0) & (newCF.xDcfd == 2 | newCF.xDcfd == 3);
        // ----------------------------------------------------------------------------------------
        SMTable smt = new SMTable(st, 40);
        smt.tr().thc("Sysplex "+hptsid+" Coupling Facility "+cfname, 3).etr().tr().thc("").thc(labels.getString("BeforeMigration")).thc(labels.getString("AfterMigration")).etr();
        smt.tr().tdl(labels.getString("CFType")).
                 tdc(oldCF.machineType).
                 tdc(newCF.machineType).etr();
        smt.tr().tdl(labels.getString("LparUtil")).
                 tdc(CPercent.toString(oldCF.lparUtil, 1)).
                 tdc(CPercent.toString(newCF.lparUtil, 1)).etr();
        String engMsg = "( {0} ) {1}";
        smt.tr().tdl(labels.getString("Engines")).
                 tdc(MessageFormat.format(engMsg, oldCF.engines, (oldCF.isICF ? "ICF" : "GCP"))).
                 tdc(MessageFormat.format(engMsg, newCF.engines, (newCF.isICF ? "ICF" : "GCP"))).etr();
        String[] dynDispValues = RBMap.getCResArray(labels, "DcfdType"); // related to xDcfd
        // xDcfd is 1-based, so 1 selects the first DcfdType entry.
        smt.tr().tdl(labels.getString("DispatchType")).
                 tdc(dynDispValues[oldCF.xDcfd-1]).
                 tdc(dynDispValues[newCF.xDcfd-1]).
                 etr();
        smt.tr().tdl(labels.getString("RelativeShare")).
                 tdc(oldCF.isDedicated() ? labels.getString("Dedicated") : 
                 		CPercent.toString(oldCF.getRelativeWgtCPV().i(selInt), 1)).
                 tdc(newCF.isDedicated() ? labels.getString("Dedicated") : 
             		 CPercent.toString(newCF.getRelativeWgtCPV().i(selInt), 1)).etr();
        // Following fields may be blank for dedicated engines...
        if( ! (newCF.isDedicated() & oldCF.isDedicated()) ) {
            // These rows are left out only when both modes use dedicated engines.
            smt.tr().tdl(labels.getString("EntitledEngines")).
                tdc(CDouble.toString(oldCF.effcp, 1)).
                tdc(CDouble.toString(newCF.effcp, 1)).etr();
            smt.tr().tdl(labels.getString("CFCCBusy")).
                tdc(CPercent.toString(oldCF.cfbusy, 1)).
                tdc(CPercent.toString(newCF.cfbusy, 1)).etr();
        }
        // --------------------------------------------------------------------------------------
        smt.done(); // close table
    	// Tells text() whether writeStructureTable should suppress the structure table.
    	return sharedNonThin;
    }
    
    /** ------------------------------------------------------------* 
     * @see com.ibm.cpstools.cpsgraphs.Graphs#getChartAttributes()
     * -------------------------------------------------------------*/
    @Override
    public ChartAttributes getChartAttributes() {
        // The graph has no chart attributes, because its output is text only.
        return null;
    }
    
}
