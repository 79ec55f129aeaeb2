package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.CFPanel.Link.ChpidInfo;
import com.ibm.cpstools.zCP3000.CFPanel.Link.Link_Utilities;
import com.ibm.cpstools.zCP3000.HardwareFeatures.SysplexDistanceData;
import com.ibm.cpstools.zCP3000.MainPanel.Topology;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.NewSysplex.PlexWkldTabView;
import com.ibm.cpstools.zCP3000.SysplexSizer.AdapterPort;
import com.ibm.cpstools.zCP3000.SysplexSizer.CouplingLinkChpid;
import com.ibm.cpstools.zCP3000.SysplexSizer.CouplingLinkMap;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFL;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

/*
 * Text Summary for CF (Coupling Facilities ONLY)
 * This is for certain types of CF-related options without a graph
 *  
 * Order of graph parms, some of them are objects that need casting:
 *    ([0]CF [1]sysplex name [2]view )
 */
/**
 * CF1029 - Text Summary for CF
 * <p>Extracts data from EDF SYS/CEC/CF and link model data for a given plex / CF,
 * maps adapter associations to chpids and writes the link, distance and chpid tables.</p>
 */
public class CF1029 extends Topology {
	ChartAttributes ca;
	Object[] workNames;
	Object[] mipsValues;
	Object[] graphParms;
	String hptsid;
	String newSysplex;
	int plexCount;
	

    static final String copyright() {
        return "\n" +
            "\n" + "Licensed Materials - Property of IBM"
            + '\n' + "Package: com.ibm.cpstools.utils"
            + '\n' + "(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved."
            + '\n' + "US Government Users Restricted Rights - Use, duplication or"
            + '\n' + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
            + '\n'
            + '\n' + "The source code for this program is not published or otherwise divested"
            + '\n' + "of its trade secrets, irrespective of what has been deposited with the"
            + '\n' + "U.S. Copyright Office.";
    }

	

	boolean isNewSysplex=false;
	
	/**
	 * plexlist() - map of CECs and CFs in the sysplex and associated data
	 */
	HashMap<String,HashMap<String, HashMap<String, String>>> plexlist;
	/**
	 * cpumodList() map of CPUMOD values
	 */
 	HashMap<String,String> cpumodList;
	/**
	 * map of SYSIDs to the CECID of the CEC containing them
	 */
	private HashMap<String, String> sysMap;
	/**
	 * key: cecid, value: map of chpid to ChpidInfo object
	 */
	HashMap<String, HashMap<String, ChpidInfo>> linkInfoMap;
	/**
	 * Shared link ids<br>
	 * key: CFNAME+SYSID, value: list of the ids from the SHRLNK entries flagged "L"
	 */
	private HashMap<String,List<String>> shrLnkMap;
	/**
	 * Count of total LPs for each CEC
	 */
	private HashMap<String, Integer> plexLPs;
	/**
	 * list of sysids connected to this CF
	 */
	List<String> sysidList;
	
	/**
	 * The images folder of the working directory as a file: URL, e.g. "C:\app" gives
	 * "file:/C:/app/images/" and "/home/u/app" gives "file:/home/u/app/images/".
	 */
	static final String imageDir = new java.io.File(System.getProperty("user.dir")).toURI()+"images/";
	static final String cfIcon = "ncf.jpg";
	static final String sysIcon = "nos.jpg";

	HashMap<List<String>,String> linkInfo;
	/**
	 * smart text output
	 */
	SmartText st;
	
	private HashMap<String,CEC> cecList;
	/**
	 * Field initializers run after the Topology constructor returns, so cc is already set here;
	 * graph parm [0] must be a CF or this cast throws ClassCastException.
	 */
	private CF cf = (CF) ((Object[]) cc.getGraphParm())[0];
	private String cfname;
	private String cfCecid;
	private SysplexConfig xConfig;
	private CouplingLinkMap xLinkConfig;

	public static String toolTip = null;


//--------------------------------------------
	/**
	 * CF1029 -  Text Summary for CF 
     * @param aObs the dashboard model
     * @param aObj the CConst object for this graph
     * @param graphName the title of the graph
	 */
    @SuppressWarnings("boxing")
	public CF1029(Model aObs, Object aObj, String graphName) {
        super(aObs, aObj, graphName);
        hptsid = cf.getText("HPTSID");	 
        cfname = cf.getText("CFNAME");
       
        head = HEAD.createHEAD(cc.getModel());
        labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1"); //$NON-NLS-1$
        
        // get true entry parms from workspace
        graphParms = (Object[])cc.getGraphParm();
        if (graphParms.length > 2) {
        	// Exact class equality is used, so a subclass of PlexWkldTabView does not count as a
        	// new-sysplex view.
        	isNewSysplex = graphParms[2].getClass().equals(PlexWkldTabView.class);
        	if (isNewSysplex) {
        		newSysplex = graphParms[1].toString();
        	}
        }
    }
	    
    /**
	 * build map of CEC (CPCs) objects having CFs or SYSs (optionally in the target plex) and return this map<br>
	 * Also, map sysids to CECs and shared linkids to the sysids that share them<br>
	 * also count the total # of LPs assigned to each CEC.
	 * @param targetPlex - optional plex. If null, all plexes are mapped
	 * @param targetCF - optional CF. If targetCF parm is null, then no specific CF entry is requested, and this is like a plex-wide view of all CECs having SYSs in this plex. 
	 * @return HashMap of all CECs for a specific plex, or all sysplexes
	 */
	@SuppressWarnings({ "boxing" })
	protected HashMap<String, CEC> mapPlexCecs(String targetPlex, String targetCF) {
		HashMap<String, CEC> list = new HashMap<String, CEC>(8);
		// All three side maps are rebuilt on every call, so earlier results are discarded.
		sysMap = new HashMap<String, String>(15);
		shrLnkMap = new HashMap<>(32);
		plexLPs = new HashMap<>(6);
		String nextCec;
		for (CEC cec : edf.<CEC>getSubSegmentList(CEC.class)) { // for all CPCs
			nextCec = cec.getText("CECID"); 
			for (CF cf : cec.<CF>getSubSegmentList(CF.class)) { //for each CF on the CPC
				if (cf.hasField("HPTSID")) { // some CFs may not have HPTSID (not yet assigned)
					if (targetPlex == null | cf.getText("HPTSID").equals(targetPlex) ) { // if targetPlex is null, all plexes are used
						String cfname = cf.getText("CFNAME");
						if (targetCF == null | cfname.equals(targetCF)) { // if a specific CF is requested, all other CFs are ignored
							// Here we begin processing one CF
							String[] sysids = cf.getStringArray("SYSID");
							// SHRLNK fields are numbered from 1 and pair with the sysid at index
							// i-1.
							for (int i = 1; i <= sysids.length; i++) {
								if (cf.hasField("SHRLNK"+i)) {
									List<String> shrlnks = new ArrayList<String>();
									for (String value:cf.getStringArray("SHRLNK"+i)) {  // list of the shared links to this CF from this sysid
										// Entries look like "Z0081:0058:Z133:L"; only those
										// flagged "L" in the fourth part are kept, and the third
										// part (here "Z133") is stored. An entry with fewer than
										// four parts throws ArrayIndexOutOfBoundsException.
										String[] shrlnk = value.split(":"); // saves L ones
										if (shrlnk[3].equals("L")) {
											shrlnks.add(shrlnk[2]);  // Z0081:0058:Z133:L
										}
									}
									// The key is CF name followed by sysid, e.g. "CF01"+"SYSA"
									// gives "CF01SYSA"; mapAllChpids looks it up with the same
									// concatenation.
									shrLnkMap.put(cfname+sysids[i - 1], shrlnks);
								}
							}

							// now total the # of CF Logical paths to CEC
							int count = 0;
							if (plexLPs.containsKey(nextCec))
								count = plexLPs.get(nextCec);
							count++;  
							// add count from this CF to total LPs for the CEC
							plexLPs.put(nextCec,count);
							// add this CEC to the list if this is the first time we have seen it. 
							if (! list.containsKey(nextCec)) list.put(nextCec, cec);
						}
					}
				}
			}
			// SYS entries are filtered by plex only, not by CF, so every SYS of the plex lands in
			// sysMap and plexLPs.
			for (SYS sys : cec.<SYS>getSubSegmentList(SYS.class)) {
				if (sys.hasField("HPTSID")) {
					if (targetPlex == null | sys.getText("HPTSID").equals(targetPlex) ) { // save the CEC for each sysid in the sysMap
						int count = 0;
						if (plexLPs.containsKey(nextCec))
							count = plexLPs.get(nextCec);
						count++; // add LP count from this LP to total LPs for the CEC
						plexLPs.put(nextCec,count);
						// add this CEC to the list if this is the first time we have seen it. 
						if (! list.containsKey(nextCec)) list.put(nextCec, cec);
						// use sysid as key to look up the CEC containing it
						sysMap.put(sys.getText("SYSID"), nextCec);
					}
				}
			}
		}
		return list;
	}
	
	
	/**
	 * map all chpids connecting each sysid to the CFs of the target plex, either directly or via a shared link.
	 * A hashmap for all chpids that each CEC has, keyed by the CEC of the sysid
	 * @param targetPlex - optional plex. If null, all plexes are mapped
	 * @param targetCF - not used
	 * @return map of CECID to its chpids
	 */
	@SuppressWarnings({ "boxing" })
	protected HashMap<String, HashMap<String, ChpidInfo>> mapAllChpids(String targetPlex, String targetCF) {
		HashMap<String, HashMap<String, ChpidInfo>> map = new HashMap<>(4);
		HashMap<String, Integer> nextChpids = new HashMap<>(4);
		// This loop variable and the local hptsid below shadow the fields of the same names, so
		// each ChpidInfo gets the CEC and plex of the CF being scanned, not of the graphed CF.
		for (String cfCecid : cecList.keySet()) {  // get CFs 
			CEC cec = cecList.get(cfCecid);
			for (CF cf : cec.<CF>getSubSegmentList(CF.class)) { //for each CF on the CPC
				if (cf.hasField("HPTSID") && (targetPlex == null | cf.getText("HPTSID").equals(targetPlex) )) {
// Begin handling one CF
					String cfname = cf.getText("CFNAME");
					String hptsid = cf.getText("HPTSID");
					List<String> sysids = Arrays.asList(cf.getStringArray("SYSID"));
					for (int i=0; i < sysids.size(); i++) {
						String sysid = sysids.get(i);
						// Null when the sysid has no SYS in the plex; HashMap accepts the null
						// key, so such chpids are grouped under null.
						String sysCecid = sysMap.get(sysid); // get the CEC the sysid is on
						// create the map for this cec if it's not already there:
						HashMap<String, ChpidInfo> cecChpids = map.containsKey(sysCecid)? map.get(sysCecid):new HashMap<String, ChpidInfo>(24);
						int n = i + 1;
						int nChpids = cf.getIntArray("FPAM")[i]; // how many defined paths (chpids) for this sysid
						// if the model does not have individual LNKTYPs, just leave blank
						int countCfls = 0;
						String linktype;
						String[] linktypes = cf.hasField("LNKTYP"+n)?cf.getStringArray("LNKTYP"+n):new String[0]; //list of links: first entries will correspond to the CFL 
						for (CFL cfl:cf.getCFL(sysid)) {
							String chpid = cfl.getText("HCPI");
							linktype = (linktypes.length > countCfls)?linktypes[countCfls]:"";
							if (!cecChpids.containsKey(chpid)) {
								// create this entry, first time for this chpid
								cecChpids.put(chpid, new ChpidInfo(sysCecid, cfl, linktype, cfname, cfCecid, hptsid));
							} else {
								ChpidInfo info = cecChpids.get(chpid);
								info.add(sysid); // chpid already exists only add this sysid to the list 
								cecChpids.put(chpid,info);
							}
							countCfls++;
						}

// create entries for the defined paths not covered by a CFL
						List<String> shrlnks=null;
						// The synthetic chpid counter is kept per sysid CEC across all CFs and
						// sysids, so numbers handed out for one CF never repeat on the same CEC.
						int nextChpid = nextChpids.containsKey(sysCecid)?nextChpids.get(sysCecid):0;
						// Only defined paths beyond those covered by CFLs get entries; when the
						// CFLs already cover FPAM's count, nothing is added.
						for (int j=countCfls; j < nChpids; j++) {
							shrlnks = shrLnkMap.get(cfname+sysid);
							linktype = cf.hasField("LNKTYP"+n)?cf.getStringArray("LNKTYP"+n)[j]:"";
							//CHP00240_Z133 --> SYSID01
							if (shrlnks != null  ) {  // this sysid has a shared link
								boolean sysidAdded = false;
								for (String nextLink:cecChpids.keySet()) {
									
									ChpidInfo x = cecChpids.get(nextLink);
									// A sysid is attached to an existing entry only if its chpid
									// starts with "Z", it leads to this same CF, and another sysid
									// from this sysid's shared-link list already uses it.
									if (x.getChpid().startsWith("Z")
											&& cfname.equals(x.getCfname()) // this should be a CF linked to
											&& ! x.getSysids().contains(sysid)) { // we do not have a link between SYSID and CF yet
										for (String sharingSys:shrlnks) {
											if (x.getSysids().contains(sharingSys) ) {
												// we have found the link between another sysid and the shared CF
												// add this sysid to the list for this linkid
												x.add(sysid);
												cecChpids.put(nextLink, x);
												sysidAdded = true;
												break;
											}
										}
									}
									if (sysidAdded) break;
								}

								// No existing entry could be shared, so a new numbered entry is
								// created and the counter advances.
								if (!sysidAdded) {
									// add the shared link to the list using nextChpid number 
									ChpidInfo info = new ChpidInfo(sysCecid, nextChpid, sysid, linktype, cfname, cfCecid, hptsid);
									cecChpids.put(info.getChpid(),info);
									nextChpid++;
								}
							} else {
								// create an entry which will allow this CF to be positioned on the display  
								ChpidInfo info = new ChpidInfo(sysCecid, nextChpid, sysid, linktype, cfname, cfCecid, hptsid);
								cecChpids.put(info.getChpid(),info);
								nextChpid++;
							}
						}
					// put the completed ChpidInfo objects back on the sysid's cec-level map.	
						map.put(sysCecid,cecChpids);
						// Store the advanced counter so the next CF or sysid on this CEC continues
						// numbering from here.
						nextChpids.put(sysCecid,nextChpid);
					}

				}
			}
		}
		return map;
	}
	
	
	@Override
	public JCChart chart() {
		// needs valid PA or QM data
		Model m = model;
		// Either PA or QM data is enough; with neither, no chart or maps are built.
		if (!(m.isPAValid() | m.isQMValid())) {
			return null;
		}
		if (!cf.inModel() ) { // if not in model, look for the replacement cf in model
		    cf = (CF) (ud.findMyReplacement(cf));
		}
		if (cf == null) {
			// cf does not exist in this mode. So return null.
			return null;
		}
		xConfig = cc.getPlexCache();
		xLinkConfig = xConfig.getLinkMap();

		plexCount = edf.getSysPlexNames().length;
		cfCecid = cf.getParent().getText("CECID");

		sysidList = Arrays.asList(cf.getStringArray("SYSID"));

		plexlist = new HashMap<>();
		cpumodList = new HashMap<>();

		// map the connected cecs from the requested parm
		cecList = mapPlexCecs(hptsid, cfname);
		linkInfoMap = mapAllChpids(hptsid,cfname);

		// This view is text only; the blank chart just satisfies the chart() contract.
		return GraphUtil.blankChart(); 
	}

	/**
	 * text() method using smartText class
	 * @see com.ibm.cpstools.zCP3000.MainPanel.Topology#text()
	 */
	public SmartText text() {
		int tableNum = 1;
		try {
			st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zCP3000.CFPanel.CF1029.SMT");
			st.getSection("SIntro")
				.setIn("&TITLE.", graphName.trim())
				.setIn("&HPTSID.", hptsid)
				.setIn("&CFNAME.", cfname)
				.write();

			drawTopology(st,true,hptsid).write();
			checkMissingPlexMembers( hptsid);
		} catch (SmartTextException g) {
		}
		// A separate try block lets the tables still be written when the intro or topology section
		// fails.
		try {
			// Post-increment passes 1, 2 and 3 to the three tables; the values the writers return
			// are not used for numbering.
			writeCecSummaryTable(tableNum++);
			describeDistances(tableNum++);
			writeCFLSection(st,tableNum ++);
			
		} catch (SmartTextException g) {
		}
		return st;
	}


	private int describeDistances(int tNum) throws SmartTextException {
		SysplexDistanceData d = new SysplexDistanceData(cc);
		String[] plexCecs;
		plexCecs = cecList.keySet().toArray(new String[0]);
		
		st.getSection("S5Distance");
		st.setIn("&NPLEX.", plexCount)
			.setIn("&SYSPLEXES.", labels.getString(plexCount > 1 ? "Sysplexes" : "Sysplex"))
			.setIn("&N.", plexCecs.length)
			.setIn("&TABLEN.",MessageFormat.format(labels.getString("TableN"),tNum)); 
		
		// build a table of distances between all CECs 
		SMTable smt = new SMTable(st,50);
		smt.thead().thc(""); //$NON-NLS-1$
		for (String plexCec:plexCecs) {
			smt.thc(plexCec);
		}
		smt.ethead();
		// add the row to describe distance between each CEC for all CECs
		for (String cec1:plexCecs) {
			smt.tr().tdc("<strong>"  + cec1 + "</strong>");
			for (String cec2:plexCecs) {
				if (cec1.equals(cec2)) {
					smt.tdc("-");
				} else {
					// A negative distance means it is not known and prints as "n/a"; otherwise,
					// for example, 12.5 prints as "12.5 km".
					double km = d.getKM(cec1, cec2);
					String cellValue = km < 0?"n/a":Double.valueOf(km).toString()+" km";
					smt.tdc(cellValue);
				}
					
			}
			smt.etr();
		}
		// The caption spans the row-label column plus one column per CEC, e.g. 3 CECs give 4
		// columns.
		smt.tr().tdls("<strong>"  + MessageFormat.format(labels.getString("TableN"), tNum) + 
				" "+labels.getString("Title_DistancesAll")+"</strong>", plexCecs.length+1).etr();
		smt.done();
		st.write();
		tNum++;
		return tNum;
	}

	/**
	 * Write a table summarizing the links of each connected CEC by link type
	 * @param tableNum - number of the table being created
	 * @return - list of sharing CEC ids
	 * @throws SmartTextException
	 */
	private List<String> writeCecSummaryTable(int tableNum) throws SmartTextException {

		// some labels have a <br> - these inline tags must be removed for output in text table.
		String definedPaths = labels.getString("LogicalPaths").replace("<br>"," ");
		st.getSection("S5CecTotals")
			.setIn("&CFNAME.", cfname)
			.setIn("&PATHS.", definedPaths.replaceAll("<br>", " "))
			.setIn("&CHPIDS.", labels.getString("ChannelPaths"))
			.setIn("&TABLEN.", MessageFormat.format(labels.getString("TableN"), tableNum))
			.write();

		// build a link-oriented table of links from each CEC
		SMTable smt = new SMTable(st,70);
		smt.tr()
			.thcsr("Processor ID",2).
			thcsr(labels.getString("LinkType"), 2).
			thc(definedPaths, 2).
			thc(labels.getString("ChannelPaths"), 2).
			etr();
		// The second header row splits logical paths and chpids into all-CF and this-CF counts,
		// making the six columns the caption spans.
		smt.tr().thc("To All CFs").thc("To "+cfname+" only")
			.thc("To All CFs").thc("To "+cfname+" only").etr();

		// derive the summary table from the CECs connected to this CF
		List<String> shrCecs = summaryByLinkType( smt);
		smt.tr().
			tdls("<strong>"+ //$NON-NLS-1$
					MessageFormat.format(labels.getString("TableN"), "1" ) +  //$NON-NLS-1$ //$NON-NLS-2$
					" "+labels.getString("CFLINKSUMMARY")+"</strong>", 6). //$NON-NLS-1$ //$NON-NLS-2$
					etr();

		smt.done();
		st.write();
		
		st.getSection("S5CecTotalsLegend")
			.setIn("&PATHS.", definedPaths.replaceAll("<br>", " "))
			.setIn("&CHPIDS.", labels.getString("ChannelPaths"))
			.setIn("&CFNAME.", cfname)
			.write();

		return shrCecs;

	}




	/**
	 * check if plex and sysid data missing from EDF and report findings of missing data
	 * @param hptsid
	 * @throws SmartTextException
	 */
	private void checkMissingPlexMembers(String hptsid) throws SmartTextException {
		boolean hptsMasterIsMissing = SysplexConfig.isHptsMasterMissing(cf);
		ArrayList<String> missingSys = CFUtilities.getMissingSysplexMembers(cf,edf);
		if (!(missingSys.isEmpty())) {    
			st.getSection("S1missing1");
			st.add("<ul>");
			missingSys.forEach(ssys->st.add("<li>"+hptsid+":"+ssys+"</li>"));
			st.add("</ul>").write();
		}
		if (hptsMasterIsMissing) {
			st.getSection("S1missing2")
				.setIn("&HPTSID.",hptsid)
				.write();
		}
	}
	/**
	 * @see com.ibm.cpstools.zCP3000.MainPanel.Topology#getChartAttributes()
	 */
	@Override
	public ChartAttributes getChartAttributes() {
		return ca;
	}

	@SuppressWarnings("boxing")
	public static boolean isValid(Model aObs, Object aObj, String graphName)
        {
        CConst cc = (CConst)aObj;
		EDF edf = EDF.createEDF(cc.getModel());
        CF cf = (CF) ((Object[])cc.getGraphParm())[0]; 
		String hptsid = cf.getText("HPTSID");

		// invalid links generate a tooltip
		toolTip = null;
		for (SYS sys : edf.getSYSsForSysplex(hptsid)) {
			if (!Link_Utilities.isLinkValid(sys, cf)) {
				toolTip = "Please correct the linktype between "+sys.getText("SYSID")+" and "+cf.getText("CFNAME"); //$NON-NLS-1$ //$NON-NLS-2$
				return false;
			}
		}
		return true;
	}

	
//--------------------------------------------
//--------------------------------------------	
	/**
	 * List the chpids of all CFLs found for the CF
	 * @param st
	 * @param tnum - number of the table being created
	 * @return next table number
	 * @throws SmartTextException
	 */
	private int writeCFLSection(SmartText st, int tnum) throws SmartTextException {
		// With no CFLs the section is skipped, but the table number still advances.
		if (!cf.getCFL().isEmpty()) { // if this is empty this object has no CFLs 
			// map the chpids of all CFLs, breaking by CEC
			TreeMap<String,TreeMap<String,HashSet<String>>> outputMap = new TreeMap<>(); // CecID->ChpidID->sysid
			
				// map the linktype across all the CFLs for this CF:
			HashMap<String,String> linktypeMap = new HashMap<>(sysidList.size());
			for (int i=0; i < sysidList.size();i++) {
				// Only the first LNKTYP entry of each sysid is used for every CFL of that sysid;
				// "n/a" when the field is missing.
				String linktype = cf.hasField("LNKTYP"+(i+1)) ? cf.getStringArray("LNKTYP"+(i+1))[0]:"n/a";
				linktypeMap.put(sysidList.get(i), linktype);
			}
						
			st.getSection("SCFL_info")
				.setIn("&CFNAME.", cfname)
				.setIn("&CECID.", cfCecid)
				.setIn("&TNUM.", tnum);

			SMTable smt = new SMTable(st,75); 
			smt.tr()
				.thc(labels.getString("Origin")+" CPC")
				.thc("Chpid")
				.thc(labels.getString("Adapter"))
				.thc(labels.getString("Port"))
				.thc(labels.getString("AdapterType"))
				.thc(labels.getString("SharingSysids"))
				.etr();
			// Accumulate new chpid info from all CFLs; a sysid with no SYS record in the plex is listed under "n/a"
			for (CFL cfl : cf.getCFL()) {
				String sysid = cfl.getText("SYSID");
				String sysCecid = sysMap.get(sysid);
				ChpidInfo info = new ChpidInfo(sysCecid, cfl, linktypeMap.get(sysid), cfname, cfCecid, hptsid);
				if (sysCecid == null) sysCecid = "n/a";
				String aidType = info.getSysAdapter();
				if (aidType == null) {
					aidType = "n/a";
				}
				// IC adapters are left out of the chpid table.
				if (!("IC").equals(aidType)) {
					// Spaces in the adapter type become underscores because the key is later split
					// on single spaces; a space left inside the type would produce an extra table
					// cell.
					String hca = aidType.replace(' ','_');
					// Key fields are joined with spaces, for example chpid "80", haid "1A", hapn
					// "0" and type "A_B" give "80 1A 0 A_B"; a null haid or hapn becomes the text
					// "null".
					String chpidKey = info.getChpid()+" "+info.getHaid()+" "+info.getHapn()+" "+hca;
					// TreeMaps order the rows by CEC id and then by chpid key; the HashSet merges
					// duplicate sysids on the same chpid.
					TreeMap<String,HashSet<String>> chpidMap = outputMap.containsKey(sysCecid) ? outputMap.get(sysCecid):new TreeMap<>();
					HashSet<String> sysids = chpidMap.containsKey(chpidKey)?chpidMap.get(chpidKey):new HashSet<>();
					sysids.add(cfl.getText("SYSID"));
					chpidMap.put(chpidKey,sysids);
					outputMap.put(sysCecid,chpidMap);
				}
			}
			// output the table
			for (String sysCecid:outputMap.keySet()) {
				TreeMap<String, HashSet<String>> chpidMap = outputMap.get(sysCecid);

				for (String chpidKey:chpidMap.keySet()) {
					String[] rowInfo = chpidKey.split(" ");

					smt.tr().tdc(sysCecid);
					for (int i=0; i < rowInfo.length;i++) {
						// Reverses the key encoding: "null" parts print as n/a and underscores
						// turn back into spaces.
						smt.tdc(("null").equals(rowInfo[i])? "n/a":rowInfo[i].replace('_', ' ')); 
					}
					smt.tdc(chpidMap.get(chpidKey).toString()).etr();
				}
			}
			smt.tr().tdls("<strong>"+  //$NON-NLS-1$
					MessageFormat.format(labels.getString("TableN"), tnum ) + 
					" "+labels.getString("ChannelPathInfo")+ "</strong>", 6). //$NON-NLS-1$ //$NON-NLS-2$
					etr();
			smt.done();
		}
		return tnum + 1;
	}
//--------------------------------------------
//--------------------------------------------
	
	/**
	 * get Adapter's links and chpids, and separate them by linktype for each connected CEC
	 * @param smt - table the rows are added to
	 * @return list of sharing CEC ids
	 */
	private List<String> summaryByLinkType(SMTable smt) {
		HashSet<String> sharingSysCecids = new HashSet<>(2);
		HashSet<String> connectedCecids = new HashSet<>(4);
		// The CF's own CEC is always included, even when none of its sysids run there.
		connectedCecids.add(cfCecid);
		cf.getCFL().forEach(cfl -> connectedCecids.add(sysMap.get(cfl.getText("SYSID"))));
		connectedCecids.remove(null); // a sysid with no SYS record in the plex has no CEC
		for (String nextCec:connectedCecids) {
			boolean first=true;
			// A CEC with no adapter data in the link map gets no rows in the table.
			TreeMap<String,TreeMap<String,AdapterPort>> adapters = xLinkConfig.getAdapterPort(nextCec);
			if (adapters != null) {
				HashMap<String,Integer> allLogicalPaths = new HashMap<>(2); 
				HashMap<String,Integer> allChpids = new HashMap<>(2); 
				HashMap<String,Integer> cfLogicalPaths = new HashMap<>(2); 
				HashMap<String,Integer> cfChpids = new HashMap<>(2);
				for (String haid: adapters.keySet()) {
					TreeMap<String, AdapterPort> ports = adapters.get(haid);
					for(String hapn:ports.keySet()) {
						AdapterPort link = ports.get(hapn);
						for(String chpid:link.getAllChpids()) {
							String linktype = xLinkConfig.getLinkType(nextCec, chpid);
							// add this chpid and its logical paths to the totals for this linktype
							int count =allChpids.containsKey(linktype)?allChpids.get(linktype):0;
							count++;
							allChpids.put(linktype,count);
							count =allLogicalPaths.containsKey(linktype)?allLogicalPaths.get(linktype):0;
							// Logical paths are counted as the image ids on each chpid, over links
							// to all CFs.
							count += link.getImageIds(chpid).size();
							allLogicalPaths.put(linktype,count);
							// Check if this link goes to the targeted CF
							CouplingLinkChpid info = link.getLinkChpid(chpid);
							if (cfname.equals(info.getCfname())) {
								count =cfChpids.containsKey(linktype)?cfChpids.get(linktype):0;
								count++;
								cfChpids.put(linktype,count);
								count = cfLogicalPaths.containsKey(linktype)?cfLogicalPaths.get(linktype):0;
								// For this CF, logical paths are counted from the LP names on the
								// chpid's link entry.
								count += info.getLpnames().size();
								cfLogicalPaths.put(linktype,count);
							}
						}
					}
				}
				// The CEC cell spans one row per link type, so it is written only on the first
				// row.
				int rowspan = allChpids.size();
				for (String linktype : allChpids.keySet()) {
					smt.tr();
					if (first) {
						smt.tdcsr(nextCec, rowspan);
					}
					first = false;

					// A link type with no chpids to this CF shows 0 in the "only" columns.
					Integer thisCfPaths = cfLogicalPaths.containsKey(linktype)?cfLogicalPaths.get(linktype):0;
					Integer thisCfChpids = cfChpids.containsKey(linktype)?cfChpids.get(linktype):0;
					smt.tdc(linktype)
						.tdc(String.valueOf(allLogicalPaths.get(linktype)))
						.tdc(String.valueOf(thisCfPaths))
						.tdc(String.valueOf(allChpids.get(linktype)))
						.tdc(String.valueOf(thisCfChpids))
						.etr();
				}
			}
		}
		return new ArrayList<String>(sharingSysCecids);
	}
}
