/*
 * Builds lookup tables over a coupling-facility configuration model: which CEC each system and CF
 * sits on, which systems or CFs use each CHPID on a CEC, the link type per CEC and CHPID, and a
 * sorted tree of adapter ports per CEC. The constructor fills them in a fixed order, because
 * building the adapter ports looks up each system's CEC and LPAR name in the system maps. After
 * construction the public methods only look things up, apart from getChpidList, which parses a
 * value on its own.
 */
package com.ibm.cpstools.zCP3000.SysplexSizer;

import com.ibm.cpstools.zCP3000.CFPanel.Link.Link_Utilities;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFL;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

@SuppressWarnings("synthetic-access")

public class CouplingLinkMap {
	
	CConst cc;
	
	/**
	 * Keyed by SYSID, holding every HPTSID under which a SYS with that SYSID was found.
	 */
	private HashMap<String, HashSet<String>> plexMap;
	/**
	 * TreeMaps, so CECs, adapters and ports iterate in sorted key order.
	 */
	private TreeMap<String,TreeMap<String,TreeMap<String,AdapterPort>>> adapterPortMap;
	/**
	 * CECID to CHPID to the users of that CHPID: SYSIDs for host-side CHPIDs, CF names for CF-side
	 * CHPIDs.
	 */
	private HashMap<String,HashMap<String,HashSet<String>>> cecidChpids;
    /**
     * HPTSID to SYSID to the CECID of the SYS segment's parent.
     */
    private HashMap<String,HashMap<String,String>> sysLocations;
    /**
     * HPTSID to CFNAME to the CECID of the CF segment's parent.
     */
    private HashMap<String,HashMap<String,String>> cfLocations;
    /**
     * HPTSID to SYSID to the LPAR name of that SYS.
     */
    private HashMap<String,HashMap<String,String>> lpnameMap;
    /**
     * Keyed "CECID_CHPID", so a link can be found from either its host end or its CF end.
     */
    private HashMap<String,String> linktypeMap;
    
    /**
     * Keyed "HPTSID_CFNAME"; CFs for which Link_Utilities reports nothing get no entry.
     */
    private HashMap<String, HashMap<String, List<String>>> missingCFLs;
    private List<CF> allCFs;

	static final String copyright() {               
		return "\n\nLicensed Materials - Property of Example Corp"+
		       "\nPackage: com.ibm.cpstools.utils"+
		       "\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved."+
		       "\nUS Government Users Restricted Rights - Use, duplication or"+
		       "\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."+
		       "\n\nThe source code for this program is not published or otherwise divested"+
		       "\nof its trade secrets, irrespective of what has been deposited with the"+
		       "\nU.S. Copyright Office.";
	}
	
	int uniqueChpids = 0;
	
	public CouplingLinkMap(CConst cConst) {
		this.cc = cConst;
		EDF edf = EDF.createEDF(cc.getModel());
		
		// Must be set before findMissingCFLs, which iterates this list.
		allCFs = edf.getSubSegmentList(CF.class);
		
		// Created before buildAdapterPortMap, which adds to it without checking for null.
		cecidChpids = new HashMap<>(4);
		
		// Must come after buildSysLocationMap would be too late only for adapter ports; getCecid
		// and getLPName read sysLocations and lpnameMap, which stay null until buildSysLocationMap
		// runs, so the adapter map must be built last.
		missingCFLs = findMissingCFLs();
		
		
		// Build the CF locations map so we can account for all CFs in the configuration.
		cfLocations = buildCfLocationMap(edf);	
		
		// Now build the sysid locations map
		buildSysLocationMap(edf);
		
		// Now build the adapter map.
		buildAdapterPortMap(edf);
		
	}
	
	private HashMap<String, HashMap<String, List<String>>> findMissingCFLs() {
		HashMap<String, HashMap<String, List<String>>> missing = new HashMap<>();
		
		allCFs.forEach(cf -> {
			HashMap<String, List<String>> map = Link_Utilities.findMissingCFLs(cf);
			
			if(!map.isEmpty()) {
				missing.put(cf.getText("HPTSID")+"_"+cf.getText("CFNAME"), map);
			}
		});
		
		return missing;
	}
	
	/**
	 * This method is used to create an TreeMap of Adapter Ports. 
	 * The TreeMap is structured in the following order;
	 * 
	 * TreeMap<CECID, TreeMap<Adapterid, TreeMap<Port, AdapterPort>>>
	 * 
	 * @param edf the EDF whose CFs and coupling links are read
	 */
	private void buildAdapterPortMap(EDF edf) {
		
		// Replaced on each call, so only the links of the given EDF are kept.
		this.adapterPortMap = new TreeMap<>();
		
		// Created only when absent, so entries from an earlier call would remain.
		if (linktypeMap == null) {
			linktypeMap = new HashMap<>(12);
		}
		
		List<CF> cfs = edf.getSubSegmentList(CF.class);
		Iterator<CF> uit = cfs.iterator();
		
		while(uit.hasNext()) {
			CF cf = uit.next();
			String cfname = cf.getText("CFNAME");
			String hptsid = cf.getText("HPTSID");
			
			Iterator<CFL> lit = cf.getCFL().iterator();
			while(lit.hasNext()) {
				CFL cfl = lit.next();
				// Links with bit 0 clear carry no adapter information; of these only IC links are
				// recorded, as CHPID users, and none reach the adapter or link-type maps.
				if(!cfl.isBitSet(0)) {
					// IC links only 
				    if(cfl.hasField("LNKTYP") && "IC".equals(cfl.getText("LNKTYP"))) { 
				    	String sysid = cfl.getText("SYSID");
				    	// Null when buildSysLocationMap filed no SYS for this CF's HPTSID and SYSID.
				    	String sysCecid = getCecid(hptsid, sysid);
				    	String chpid = cfl.getText("HCPI");
				    	// If getCecid returned null, the users are filed under a null key, which
				    	// HashMap accepts.
				    	HashMap<String, HashSet<String>> chpidUsers = cecidChpids.containsKey(sysCecid) ? cecidChpids.get(sysCecid) : new HashMap<String, HashSet<String>>();
				    	HashSet<String> chpidSyslist = chpidUsers.containsKey(chpid) ? chpidUsers.get(chpid) : new HashSet<String>(8);
				    	chpidSyslist.add(sysid);
				    	chpidUsers.put(chpid, chpidSyslist);
				    	cecidChpids.put(sysCecid, chpidUsers);
				    }
					continue;
				}
				
				String aid = cfl.getHAID();
				String port = cfl.getHAPN();
				String chpid = cfl.getText("HCPI");
				String sysid = cfl.getText("SYSID");
				String sysLPN = getLPName(hptsid, sysid);
				// Get the CECID of the SYSID and record the SYSID as a
				// user of the CHPID on that CEC.
				String sysCecid = getCecid(hptsid, sysid);
				// A link whose system was not located is skipped entirely: no CHPID users, adapter
				// port or link type is recorded for it.
				if(sysCecid == null) {
					continue;
				}
				
				// Get-or-create at each level; for example, CHPID 1C on CEC A used by SYS1 and
				// SYS2 ends as {A: {1C: {SYS1, SYS2}}}.
				HashMap<String, HashSet<String>> chpidUsers = cecidChpids.containsKey(sysCecid) ? cecidChpids.get(sysCecid) : new HashMap<String, HashSet<String>>();
								
				HashSet<String> chpidSyslist = chpidUsers.containsKey(chpid) ? chpidUsers.get(chpid) : new HashSet<String>(8);
				chpidSyslist.add(sysid);
				chpidUsers.put(chpid, chpidSyslist);
				cecidChpids.put(sysCecid, chpidUsers);
				
				// Now store adapter/port/chpid info for this system. This structure details the local link info from a host perspective. 
				TreeMap<String, TreeMap<String, AdapterPort>> cecAdapters = adapterPortMap.containsKey(sysCecid) ? adapterPortMap.get(sysCecid) : new TreeMap<>();
				TreeMap<String, AdapterPort> adapterPorts = cecAdapters.containsKey(aid) ? cecAdapters.get(aid) : new TreeMap<>();
				// A fresh AdapterPort is built for each link and given any entry already filed
				// under the same port through merge before it replaces that entry.
				AdapterPort sysLink = new AdapterPort(sysCecid, sysLPN, cfl);
				if(adapterPorts.containsKey(port)) {
					sysLink.merge(adapterPorts.get(port));
				}
				adapterPorts.put(port, sysLink);
				cecAdapters.put(aid, adapterPorts);
				adapterPortMap.put(sysCecid, cecAdapters);
				
				// The same type is stored under the CF end below, so getLinkType gives one answer
				// for both ends.
				String linktype = SysplexConfig.getLinkType(cfl);
				linktypeMap.put(sysCecid+"_"+chpid, linktype);
				
				// The CF end is recorded only when the link names the CF adapter; its CHPID users
				// are CF names, not SYSIDs.
				if(cfl.hasField("CFAID")) {
					String cfAid = cfl.getText("CFAID");
					String cfPort = cfl.getText("CFAPN");
					String cfcpi = cfl.getText("CFCPI");
					String cfLPN = cf.getLPARName();
					String cfCecid = cf.getParent().getText("CECID");
					
					linktypeMap.put(cfCecid+"_"+cfcpi, linktype);
					
					chpidUsers = cecidChpids.containsKey(cfCecid) ? cecidChpids.get(cfCecid) : new HashMap<String, HashSet<String>>();
					
					HashSet<String> chpidCflist = chpidUsers.containsKey(cfcpi) ? chpidUsers.get(cfcpi) : new HashSet<String>(8);
					chpidCflist.add(cfname);
					chpidUsers.put(cfcpi, chpidCflist);
					cecidChpids.put(cfCecid, chpidUsers);
					
					TreeMap<String, TreeMap<String, AdapterPort>> cfCecAdapters = adapterPortMap.containsKey(cfCecid) ? adapterPortMap.get(cfCecid) : new TreeMap<>();
					TreeMap<String, AdapterPort> cfPorts = cfCecAdapters.containsKey(cfAid) ? cfCecAdapters.get(cfAid) : new TreeMap<>();
					// The CF-end port points back to the host CEC, adapter and port, and takes the
					// host end's adapter type.
					AdapterPort cfLink = new AdapterPort(cfCecid, cfAid, cfPort);
					cfLink.setDestCecid(sysCecid);
					cfLink.setDestHaid(aid);
					cfLink.setDestHapn(port);
					cfLink.setAdapterType(sysLink.getType());
					if(cfl.hasField("CFCPI")) {
						// The link type comes from the host-end CHPID entry of sysLink, which was
						// built from this same CFL.
						CouplingLinkChpid linkC = new CouplingLinkChpid(cfcpi, sysLink.getLinkChpid(chpid).getLinkType(), hptsid, cfname, cfLPN);
						linkC.setDestChpid(chpid);
						if(cfl.hasField("CFCSS")) {
							linkC.setCSS(cfl.getInt("CFCSS"));
						}
						if(cfl.hasField("HCSS")) {
							linkC.setDestCSS(cfl.getInt("HCSS"));
						}
						cfLink.chpids.put(cfcpi, linkC);
					}
					
					if(cfPorts.containsKey(cfPort)) {
						cfLink.merge(cfPorts.get(cfPort));
					}
					cfPorts.put(cfPort, cfLink);
					cfCecAdapters.put(cfAid, cfPorts);
					adapterPortMap.put(cfCecid, cfCecAdapters);
				}
			}		
		}

	}
	
	/**
	 * Returns null when either the HPTSID or the SYSID under it is unknown.
	 */
	public String getCecid(String hptsid, String sysid) {
		
		if(sysLocations.containsKey(hptsid)) {
			HashMap<String, String> map = sysLocations.get(hptsid);
			if(map.containsKey(sysid)) {
				return map.get(sysid);
			}
		}
		return null;
	}
	
	/**
	 * Returns null on the same misses as getCecid.
	 */
	public String getLPName(String hptsid, String sysid) {
		
		String lpname = null;
		
		if(lpnameMap.containsKey(hptsid)) {
			HashMap<String, String> list = lpnameMap.get(hptsid);
			if(list.containsKey(sysid)) {
				return list.get(sysid);
			}
		}
		return lpname;
	}
	
	/**
	 * CECs from both systems and CFs are merged in a set, so each appears once, in no defined
	 * order.
	 */
	public ArrayList<String> getCecids() {
	    
		HashSet<String> list = new HashSet<>();
		
		this.sysLocations.forEach((hptsid, map) -> {
			map.forEach((sysid, cecid) -> {
				list.add(cecid); 
			});
		});
		
		this.cfLocations.forEach((hptsid, map) -> {
			map.forEach((cfname, cecid) -> {
				list.add(cecid); 
			});
		});
		
		return new ArrayList<>(list);
	}
	
	public TreeMap<String, TreeMap<String, AdapterPort>> getAdapterPort(String cecid) {
		return adapterPortMap.get(cecid);
	}
	
	public AdapterPort getAdapterPortInfo(String cecid, String haid, String hapn) {
		
		try {
			// A missing CEC or adapter makes a get return null and the next call throw; that
			// exception is turned into a null result.
			return adapterPortMap.get(cecid).get(haid).get(hapn);
		}
		catch(NullPointerException npe) {
			return null;
		}

	}
	
    private void buildSysLocationMap(EDF edf) {
    	// All three maps are rebuilt from scratch on each call.
    	plexMap = new HashMap<>(2);
		sysLocations = new HashMap<>(8);
		lpnameMap = new HashMap<>(8);
		List<SYS> syslist = edf.getSubSegmentList(SYS.class);
	   	Iterator<SYS> types = syslist.iterator();
	   	
	   	while(types.hasNext()) {
	   		SYS sys = types.next();
	   		// Systems with no or a blank HPTSID are left out of every map; a SYSID repeated under
	   		// one HPTSID keeps the last CEC and LPAR name seen.
	   		if(sys.hasField("HPTSID") && sys.getText("HPTSID").trim().length() > 0) {
	   			String hptsid = sys.getText("HPTSID");
	   			String sysid = sys.getText("SYSID");
	   			String cecid = sys.getParent().getText("CECID");
	   			
	   			HashMap<String, String> sysLocation = sysLocations.containsKey(hptsid) ? sysLocations.get(hptsid) : new HashMap<String, String>(8);
	   			sysLocation.put(sysid, cecid);
	   			sysLocations.put(hptsid, sysLocation);
	   			
	   			HashMap<String, String> lpnames = lpnameMap.containsKey(hptsid) ? lpnameMap.get(hptsid) : new HashMap<String, String>(8);
	   			lpnames.put(sysid, sys.getLPARName());
	   			lpnameMap.put(hptsid, lpnames);
	   			
	   			HashSet<String> plexNames = plexMap.containsKey(sysid) ? plexMap.get(sysid) : new HashSet<String>(2);
	   			plexNames.add(hptsid);
	   			plexMap.put(sysid, plexNames);
	   		}
	   	}
	}
    
    /**
     * Returns a new map without storing it; the constructor assigns it to cfLocations. Unlike
     * systems, a blank HPTSID is still recorded.
     */
    public HashMap<String, HashMap<String, String>> buildCfLocationMap(EDF edf) {
    	HashMap<String, HashMap<String, String>> map = new HashMap<>(8);
    	List<CF> cflist = edf.getSubSegmentList(CF.class);
	   	Iterator<CF> types = cflist.iterator();
	   	
	   	while(types.hasNext()) {
	   		CF cf = types.next();
	   		if(cf.hasField("HPTSID")) {
	   			String hptsid = cf.getText("HPTSID");
	   			String cfname = cf.getText("CFNAME");
	   			String cecid = cf.getParent().getText("CECID");
	   			HashMap<String, String> cfLocation = map.containsKey(hptsid) ? map.get(hptsid) : new HashMap<String, String>(8);
	   			cfLocation.put(cfname, cecid);
	   			map.put(hptsid, cfLocation);
	   		}
	   	}
	   	
	   	return map;
	}
    
    public String getLinkType(String cecid, String chpid) {
    	// Null when no link was recorded for this CEC and CHPID.
    	return linktypeMap.get(cecid+"_"+chpid);
    }
    
    /**
     * Parses the toString form of a collection: "[1C, 2A, zz]" loses its brackets, splits on ", ",
     * and keeps only two-digit uppercase hex values, giving [1C, 2A]; lowercase such as "1c" is
     * dropped, and null gives an empty list.
     */
    public List<String> getChpidList(Object value) {
		List<String> list = new ArrayList<>(4);
		
		if(value != null) {
			String arrayAsString = value.toString();
			arrayAsString = arrayAsString.replace('[', ' ').replace(']', ' ').trim();
			String[] cpis = arrayAsString.split(", ");
			for(String chpid : cpis) {
				if(chpid.trim().matches("[0-9A-F][0-9A-F]")) {
					list.add(chpid.trim());
				}
			}
			
			return list;
		}
		else return list;
		
	}
    
    public HashMap<String,HashMap<String,String>> getSysidLocations() {
    	return sysLocations;
    }
    
    public HashMap<String,HashMap<String,String>> getCfLocations() {
    	return cfLocations;
    }
    
    public HashMap<String, HashMap<String, List<String>>> getMissingCFLs() {
       	return missingCFLs;
    }
	
    public List<String> getChpidUsers(String cecid, String hptsid, CFL cfl) {
    	
    	ArrayList<String> plexMembers = null;
    	
    	// Collect the sysplex members located on this CEC to filter the CHPID users.
    	if(hptsid != null) {
    		plexMembers = new ArrayList<>();
    		var map = sysLocations.get(hptsid);
    		
    		for(String nextSys : map.keySet()) {
    			if(cecid.equals(map.get(nextSys))) {
    				plexMembers.add(nextSys);
    			}
    		}
    	}
    	
    	List<String> unvettedlist = getChpidUsers(cecid, cfl.getText("HCPI"));
    	
    	if(plexMembers == null) {
    		return unvettedlist;
    	}
    	else {
    		// Keeps only users that are members of the sysplex on this CEC, so CF names are
    		// dropped unless they match a member SYSID.
    		ArrayList<String> newList = new ArrayList<>(unvettedlist.size());
    		for(String sysid : unvettedlist) {
    			if(plexMembers.contains(sysid)) {
    				newList.add(sysid);
    			}
    		}
    		return newList;
    	}

    }
    
    private List<String> getChpidUsers(String cecid, String chpid) {
    	
    	if(cecidChpids.containsKey(cecid)) {
			HashMap<String, HashSet<String>> chpidsOnCec = cecidChpids.get(cecid);
			if(chpidsOnCec.containsKey(chpid)) {
				HashSet<String> partitionsUsingChpid = chpidsOnCec.get(chpid);
				// Returns a copy, so callers cannot change the stored set; an unknown CEC or CHPID
				// gives an empty list.
				return new ArrayList<>(partitionsUsingChpid);
			}
    	}
		
		return new ArrayList<>(1);
	}
    
}
