/*
 * Builds and caches a per-sysplex picture of the coupling facilities (CFs) and systems in the
 * loaded model, and offers static rules that judge machine compatibility, link types, adapters and
 * link limits from numeric family codes. Each constructor registers the object as a model update
 * listener and then calls propertyChange at once. propertyChange runs rebuildPlexCache when an
 * update touches sysplex segments or changes the boost state of the selected interval.
 * rebuildPlexCache clears and refills maps keyed by "{hptsid}_{name}": host models, engine ratios,
 * weights, connections, structure placement and missing members. It then builds the
 * CouplingLinkMap, hands it to every connection, and marks the red-triangle CFs. The instance
 * query methods only read these caches, so their answers reflect the last completed rebuild.
 */
package com.ibm.cpstools.zCP3000.SysplexSizer;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CFPanel.CFUtilities;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.CFPanel.Link.Link_Utilities;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MCCache;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFL;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JOptionPane;

import org.w3c.dom.Node;

public class SysplexConfig implements PropertyChangeListener {
	/**
	 * Supplies the model, the MipsConsumed caches and the node factory that the rebuild and the
	 * edit helpers rely on.
	 */
	CConst cc;
	/**
	 * Replaced on each rebuild. When the object is not in current mode, the rebuild sets it to the
	 * quick-model original view, or to null if there is none.
	 */
	EDF edf;
	// key = hptsid + "_" + CF name of each CF showing a red triangle
	HashSet<String> redTriangles;
	// key = {hptsid}_{sysid or CF name}, value = CPC model of the machine hosting it
	HashMap<String, String> cecModel;
	// key0 = CF/SYS: {htpsid}_{CF/SYS name}, value1 = the itrr
	HashMap<String, Double> itrrMap;
	// key = {hptsid}_{CF name}, value = map of sysid to CF connection
	HashMap<String, HashMap<String, CFConnection>> cxMap;
	/**
	 * Built at the end of every completed rebuild and set to null when a CEC has no MipsConsumed
	 * entry. The chpid methods dereference it, so they need a completed rebuild first.
	 */
	CouplingLinkMap linkMap;
	// key = hptsid, value = names of the CFs without a CFSYSN field
	private HashMap<String, HashSet<String>> missingCFSYSN;
	/**
	 * Key is the hptsid; the value holds CFSYSN names for which no known SYS matched. Entries are
	 * merged across the sysplex's CFs.
	 */
	private HashMap<String, List<String>> missingEDFs;
	/**
	 * Key is the hptsid of a sysplex that has systems but no CF carrying HPTSID. The value holds
	 * one "cecid lpar sysid sysn" line per system.
	 */
	private HashMap<String, List<String>> missing744records;
	/**
	 * Holds "{hptsid}_{cfname}" keys of CFs judged to run on ICF engines. It is reset by each
	 * rebuild but not by clear().
	 */
	private ArrayList<String> icfPartitions;
	/**
	 * Result of findLostCFs from the last completed rebuild.
	 */
	private ArrayList<CF> lostBoys;
	/**
	 * Sysplex ids that have at least one CF with HPTSID, in the order they were first seen.
	 */
	private ArrayList<String> activeHptsids;
	/**
	 * CECIDs of CECs whose ORIGIN is GENCF.
	 */
	private ArrayList<String> cfsrMachines;
	/**
	 * Maps hptsid to structure name to the CF names holding it. There is one list entry per CFS
	 * record, so a size above one means the structure was seen more than once.
	 */
	private HashMap<String, HashMap<String, ArrayList<String>>> structureMap;
	/**
	 * hasData becomes true only at the very end of a full rebuild. isCurrentMode picks which EDF
	 * the rebuild reads.
	 */
	private boolean hasData, isCurrentMode;
	/**
	 * Selected interval last seen; boostIntervalChange compares the HEAD SELINTVL value against
	 * it.
	 */
	private int studyInterval;
	/* key = {hptsid}_{CF name or sysid}, value = normalized LPAR weight. */
	private HashMap<String, CPV> relativeWeight;
	private ResourceBundle labels;
	/**
	 * Loaded only by the single-argument constructor and used by warnAboutMovingCFLs.
	 */
	private String moveCFLCaution, moveCFLTitle;
	public final int modelMode;
	
	final static String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Vendor 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	
	/**
	 * Role codes, separate from the DUPLEX_ codes below; Simplex and DUPLEX_NONE share the value
	 * 0.
	 */
	public static int UserManagedDuplex=9;
	public static int SmDuplexPrimary=2;
	public static int SmDuplexSecondary=1;
	public static int Simplex=0;
	/**
	 * Values written to and tested against the CFS DUPLEX field by the duplex methods. They also
	 * index DuplexNames.
	 */
	public static int DUPLEX_NONE=0, DUPLEX_SMD=1, DUPLEX_UMD=2, DUPLEX_ASMD=3;
	/**
	 * Indexed by the DUPLEX_ codes: DUPLEX_UMD (2) gives "UM Duplex".
	 */
	public static String[] DuplexNames={"Simplex", "SM Duplex", "UM Duplex", "ASM Duplex"};
	public static String[] RebuildNames={"", " Primary", " Secondary"};

	/**
	 * Takes its mode from the model and always reads the current EDF. It also loads the move-CFL
	 * warning texts, which the other constructor does not.
	 */
	public SysplexConfig(CConst cc) {
		this.cc=cc;
		Model model=cc.getModel();
		this.modelMode=model.getMode();
		this.edf = EDF.createEDF(model);
		redTriangles=new HashSet<String>(4);
		cecModel=new HashMap<String, String>(4);
		itrrMap=new HashMap<String, Double>(16);
		cxMap=new HashMap<String, HashMap<String, CFConnection>>(4);
		missingEDFs=new HashMap<String, List<String>>(8);
		missing744records=new HashMap<String, List<String>>();
		missingCFSYSN=new HashMap<String, HashSet<String>>();
		icfPartitions=new ArrayList<String>(16);
		relativeWeight=new HashMap<String, CPV>(24);
		lostBoys=new ArrayList<CF>(2);
		structureMap=new HashMap<String, HashMap<String, ArrayList<String>>>();
		labels=RBMap.getRB("com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig");
		ResourceBundle baseLabels=RBMap.getRB("com.ibm.cpstools.zCP3000.data.Base");
		moveCFLCaution=baseLabels.getString("MoveCFLCaution");
		moveCFLTitle=baseLabels.getString("MoveCFLTitle");
		// Must be set before the synthetic event below, because rebuildPlexCache reads it to
		// choose the EDF.
		isCurrentMode=true;
		enableForUpdates(cc);
		// The event's source must be the Model, because propertyChange casts the source to Model.
		// The build happens only if the model reports CP, PA or QM data as valid.
		propertyChange(new PropertyChangeEvent(model, null, null, "NotUsed"));
	}
	
	/**
	 * With mode 1 and a valid QM model, the rebuild reads the QM original EDF instead of the
	 * current one. edf stays null until a rebuild assigns it.
	 */
	public SysplexConfig(CConst cc, int modelMode) {
		this.cc=cc;
		this.modelMode=modelMode;
		Model model=cc.getModel();
		// Any other mode, or mode 1 without valid QM data, falls back to the current view.
		if(modelMode==1 && model.isQMValid())
			isCurrentMode=false;
		else
			isCurrentMode=true;
		redTriangles=new HashSet<String>(4);
		cecModel=new HashMap<String, String>(4);
		itrrMap=new HashMap<String, Double>(16);
		cxMap=new HashMap<String, HashMap<String, CFConnection>>(4);
		missingEDFs=new HashMap<String, List<String>>(8);
		missing744records=new HashMap<String, List<String>>();
		missingCFSYSN=new HashMap<String, HashSet<String>>();
		icfPartitions=new ArrayList<String>(16);
		relativeWeight=new HashMap<String, CPV>(24);
		lostBoys=new ArrayList<CF>(2);
		structureMap=new HashMap<String, HashMap<String, ArrayList<String>>>();
		labels=RBMap.getRB("com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig");
		enableForUpdates(cc);
		propertyChange(new PropertyChangeEvent(model, null, null, "NotUsed"));
	}
	
	/**
	 * After registration, each model update reaches propertyChange.
	 */
	public void enableForUpdates(CConst cc) {
		cc.getModel().addModelUpdateListener(this);
	}
	
	public void disableForUpdates(CConst cc) {
		cc.getModel().deleteModelUpdateListener(this);
	}
	
	/**
	 * Resets the caches and marks the object empty. itrrMap, icfPartitions, lostBoys and linkMap
	 * keep their contents until the next rebuild.
	 */
	public void clear() {
		redTriangles.clear();
		cecModel.clear();
		cxMap.clear();
		missingEDFs.clear();
		missing744records.clear();
		missingCFSYSN.clear();
		relativeWeight.clear();
		structureMap.clear();
		this.studyInterval=0;
		activeHptsids=new ArrayList<String>(3);
		cfsrMachines=new ArrayList<String>(3);
		hasData=false;
	}
	
	public boolean isEmpty() {
		return !hasData;
	}

	/**
	 * Collects the distinct models of every SYS and CF in the sysplex, adds the candidate if it is
	 * new, and applies the two-generation rule to every ordered pair. For example, families 901
	 * and 601 fail because 9-6=3 exceeds 2.
	 */
	public static boolean canThisMachineBeInSysplex(String newMember, EDF edf, String hptsid) {	
		ArrayList<String> memberCECs=SysplexConfig.getAllSysplexMachineTypes(hptsid,edf);
		if(!memberCECs.contains(newMember))
			memberCECs.add(newMember);
		return SysplexConfig.areAllWithinN2Generations(memberCECs);
	}
	
	/**
	 * Returns distinct CPU models with SYS hosts first, then CF hosts, in order of first
	 * appearance.
	 */
	public static ArrayList<String> getAllSysplexMachineTypes(String hptsid, EDF edf) {
		ArrayList<String> list=new ArrayList<String>();
		for(SYS sys : edf.getSYSsForSysplex(hptsid)) {
			String cpuModel=getCpuModel(sys);
			if(!list.contains(cpuModel))
				list.add(cpuModel);
		}
		for(CF cf : edf.getCFsForSysplex(hptsid)) {
			String cpuModel=getCpuModel(cf);
			if(!list.contains(cpuModel))
				list.add(cpuModel);
		}
		return list;
	}
	
	/**
	 * Returns the first member that fails the pair check, or null if all pass. The boolean only
	 * tells this overload apart. Because a HashSet has no fixed order, the member reported can
	 * vary when several fail.
	 */
	public static String canThisMachineBeInSysplex(String newMember, HashSet<String> memberCECs, boolean dummy) {
		String[] buffer=new String[memberCECs.size()];
		for(String plexMember: memberCECs.toArray(buffer)) {
			if(!SysplexConfig.canThisMachinePairBeInSysplex(newMember, plexMember, false))
				return plexMember;
		}
		return null;
	}
	
	/**
	 * Returns the first incompatible pair, or an array of two nulls when every pair passes.
	 */
	public static String[] getIncompatibleMachinePair(String newMember, EDF edf, String hptsid) {
		for(String plexMember : getAllSysplexMachineTypes(newMember, edf, hptsid)) {
			if(!canThisMachinePairBeInSysplex(newMember, plexMember, false)) {
				return new String[]{newMember, plexMember};
			}
		}
		return new String[2];
	}
	
	/**
	 * The set also holds newMember itself. Comparing a model with itself passes, because every
	 * check in whatsWrongWithThisPair needs two different families.
	 */
	private static HashSet<String> getAllSysplexMachineTypes(String newMember, EDF edf, String hptsid) {
		HashSet<String> memberCECs=new HashSet<String>(5);
		memberCECs.add(newMember);
		for(SYS sys : edf.getSYSsForSysplex(hptsid))
			memberCECs.add(SysplexConfig.getCpuModel(sys));
		for(CF cf : edf.getCFsForSysplex(hptsid))
			memberCECs.add(SysplexConfig.getCpuModel(cf));
		return memberCECs;
	}
	/**
	 * Decides by family code alone. Families below 4 accept only "ISC", and IC is accepted from
	 * family 4 up. The other types are grouped by prefix. For example, "ICA" passes on 601 but not
	 * on 511, and "IFB-12x" fails on 711 because of the 711 cut-off. For families 4 and up,
	 * linktype must be non-null.
	 */
	public static boolean isLinkTypeValidforMachine(String linktype, int processorFamily) {
		if(processorFamily<4)
			return "ISC".equals(linktype);
		
		if("IC".equals(linktype) & (processorFamily>=4))
			return true;
		
		// Apart from the named variants, ISC-3 is accepted for families 3 to 536. Any other ISC
		// name is accepted up to family 11.
		if(linktype.startsWith("ISC")) {
			if("ISC-2".equals(linktype)) {
				return processorFamily<=2 & processorFamily>=4;
			} else if("ISC-3".equals(linktype)) {
				if(processorFamily>2 && processorFamily<=536)
					return true;
				else
					return false;
			} else if(processorFamily<=11) return true;
			else return false;
		}
		
		// Every ICB variant is rejected from family 401 up. ICB-3 covers families 3 to 300, and
		// ICB-4 covers 101 to 400.
		if(linktype.startsWith("ICB")) {
			if(processorFamily>=401) return false;
			if("ICB".equals(linktype))
				return processorFamily<=2 & processorFamily>=4;
			else if("ICB-2".equals(linktype)) {
				return processorFamily==1 |
				processorFamily==101 |
				processorFamily==4 |
				processorFamily==2;
			} else if("ICB-3".equals(linktype)) {
				return processorFamily>2 & processorFamily<301;
			} else if("ICB-4".equals(linktype)) {
				if(processorFamily<101)
					return false;
				else if(processorFamily>=401)
					return false;
				else
					return true;
			} else
				return false;
		} else if(linktype.startsWith("IFB")) {
			if(processorFamily>=711)
				return false;
			if("IFB-1x".equals(linktype)) {
				if(processorFamily>704 || processorFamily<301)
					return false;
				else
					return true;				
			} else if("IFB-12x".equals(linktype)) {
				if(processorFamily>=201)
					return true;
				else
					return false;
			} else if("IFB3-12x".equals(linktype)) {
				if(processorFamily>=401) 
					return true;
				else
					return false;
			} else if("IFB3-1x".equals(linktype)) {
				if(processorFamily>=401 && processorFamily<=704) 
					return true;
				else
					return false;
			}
		} else if(linktype.equals("ICA")) {
			// ICA and CE-LR share the same rule: family 601 or above.
			if(processorFamily>=601)
				return true;
			else
				return false;
		} else if(linktype.equals("CE-LR")) {
			if(processorFamily>=601)
				return true;
			else
				return false;
		}
			
		return false;
	}
	
	/**
	 * When the link type is valid, feature codes 0170 and 0171 need family 401 or more. 0163 and
	 * 0168 need 301 to 600, 0167 needs exactly 201, and any other code passes. When the link type
	 * is invalid, only 0162 on family 301 or above passes. For example, ICA with 0171 on family
	 * 601 returns true.
	 */
	public static boolean isAdapterValidforMachine(String linktype, String fc, int processorFamily) {
		if(isLinkTypeValidforMachine(linktype, processorFamily)) {
			if(fc.equals("0170") || fc.equals("0171")) {
				if(processorFamily>=401)
					return true;
				else
					return false;
			} else if(fc.equals("0163") || fc.equals("0168")) {
				if(processorFamily>=301 &&
						processorFamily<601) 
					return true;
				else
					return false;
			} else if(fc.equals("0167")) {
				if(processorFamily==201)
					return true;
				else
					return false;
			} else
				return true;
		} else {
			if(fc.equals("0162")) {
				if(processorFamily>=301)
					return true;
				else
					return false;
			} else
				return false;			
		}
	}
	
	/**
	 * Uses the full-speed family of the CF host model. Family 501 or above is supported, and any
	 * exception during the lookup counts as unsupported.
	 */
	public static boolean isThinInterruptSupported(CF cf) {
		String oldmod=getCpuModel(cf);
		try {
			if(getFamily(oldmod,true)<501)
				return false;
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * In peer mode both families must exceed 117; the 301 test is a subset of that. In non-peer
	 * mode, either side at 301 or above fails, and everything else passes.
	 */
	private static boolean isPeerModeValid(int sysFamily, int cfFamily, boolean isPeerMode) {
		try {
			if(isPeerMode) {
				if(sysFamily>=301 && cfFamily>=301)
					return true;
				else if(sysFamily>117 && cfFamily>117)
					return true;
				else
					return false;
			} else {
				if(sysFamily>=301 || cfFamily>=301) 
					return false;
				else {
					if(sysFamily>117 && cfFamily>117) 
						return true;
					else
						return true;
				}
			}
		} catch (IndexOutOfBoundsException e) {
			return false;
		}
	}
	
	/**
	 * Converts both model strings to full-speed families before applying the numeric rule.
	 */
	private static boolean isPeerModeValid(String sysMach, String cfMach, boolean peermode) {
		int sysFamily=getFamily(sysMach, true);
		int cfFamily=getFamily(cfMach, true);
		return isPeerModeValid(sysFamily, cfFamily, peermode);
	}
	
	/**
	 * Methods to use for a cfl record -- other, even in situ, links should fail test!
	 */
	public static boolean isLinkTypeValid(SYS sys, CF cf, String linktypes, double distance) {
		// Rejects, in order: a missing or too-short type, the localized "Unknown" label, IC
		// between machines with different parents, a negative distance, and a distance beyond the
		// type's maximum.
		String linktype=linktypes;
		if(linktype==null || linktype.length()<2)
			return false; // the type is available, but may contain no info!
		if(RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.Link.CFLink").getString("Unknown").equals(linktype))
			return false;
		if(("IC".equals(linktype)) &  (!CFUtilities.hasSameParent(sys, cf)))
			return false;
		else if(distance<0.0)
			return false;
		else if(Link_Utilities.getMaxDistance(linktype)<distance)
			return false;
		
		// Families come from the hosting CECs, so both parents must be CEC segments.
		int cfFamily=getFamily(cf.getParent());
		int sysFamily=getFamily(sys.getParent());
		if(hasInfiniBandz9ConfigProblem(sysFamily, cfFamily, linktype))
			return false;
		// strip a trailing peer mode indicator from the link type
		String[] peermodeIndicator={"S","R","P","B"};
		// Strips one trailing S, R, P or B unless the type ends in SR or LR. For example, "ISC-3P"
		// becomes "ISC-3", while "CE-LR" keeps its R.
		if(!(linktype.endsWith("SR")|linktype.endsWith("LR")) & Arrays.asList(peermodeIndicator).indexOf(linktype.substring(linktype.length()-1))>=0) {
			linktype=linktype.substring(0, linktype.length()-1);
		}
		// Names found in the LNKTYP table are mapped to their basic type before the family checks.
		if(Arrays.asList(SysplexConstants.LNKTYP).indexOf(linktype)>=0)
			linktype=Link_Utilities.getBasicLinkType(linktype);
		
		boolean okLinkTypeCF=isLinkTypeValidforMachine(linktype, cfFamily);
		boolean okLinkTypeSYS=isLinkTypeValidforMachine(linktype, sysFamily);
		// An ISC link that fails on either side still passes when the CF holds any CFS record.
		if(linktype.startsWith("ISC") & (!okLinkTypeCF|!okLinkTypeSYS)) {
			// if ISC of any type and the peerMode fails, still return true if there are CFS records tucked away in there!!
			if(cf.getCFS().size()>0)
				return true;
			else
				return false;
		}

		return okLinkTypeCF & okLinkTypeSYS;
	}
	
	public static boolean hasInfiniBandz9ConfigProblem(int sysFamily, int cfFamily, String linktype) {
		// InfiniBand links between two machines of families 201 to 236 are a configuration problem
		if(linktype.startsWith("IFB")|linktype.startsWith("InfiniBand")) {
			// For example, families 201 and 236 are flagged, but 201 with 301 is not.
			if(sysFamily>=201 && sysFamily<=236 && 
					cfFamily>=201 && cfFamily<=236) 
				return true;
		}
		return false;
	}
	
	public static boolean isPeerModeValid(SYS sys, CF cf, boolean peer) {
		return isPeerModeValid(getCpuModel(sys), getCpuModel(cf), peer);
	}
	
	/**
	 * Reads the model at the CEC's own interval, preferring CPUMODV over HWCMODV. If neither field
	 * exists, it falls back to the last entry of oneBookModels.
	 */
	public static String getCpuModel(CEC cec) {
		int intv=cec.getInterval();
		if(cec.hasField("CPUMODV"))
			return new StrV(cec, "CPUMODV", "CMIND").i(intv);
		else if(cec.hasField("HWCMODV"))
			return new StrV(cec, "HWCMODV", "HWIND").i(intv);
		else
			return SysplexConstants.oneBookModels[SysplexConstants.oneBookModels.length-1]; // sensible default
	}
	
	/**
	 * Same order as the CEC overload, but read from the parent. The segment's own CFTYPE is tried
	 * before the default.
	 */
	public static String getCpuModel(SYSG sysOrCF) {
		Base cpc=sysOrCF.getParent();
		int intv=cpc.getInterval();
		if(cpc.hasField("CPUMODV"))
			return new StrV(cpc, "CPUMODV", "CMIND").i(intv);
		else if(cpc.hasField("HWCMODV"))
			return new StrV(cpc, "HWCMODV", "HWIND").i(intv);
		else if(sysOrCF.hasField("CFTYPE"))
			return sysOrCF.getText("CFTYPE");
		else
			return SysplexConstants.oneBookModels[SysplexConstants.oneBookModels.length-1]; // sensible default
	}
	
	/**
	 * Casts to CEC, so any other Base subtype throws ClassCastException.
	 */
	public static int getFamily(Base cec) {
		return getFamily(getCpuModel((CEC)cec), true);
	}
	
	/**
	 * A null model gives 0. Otherwise it uses the PowerBase code, converted to full speed on
	 * request. Only a negative code falls back to the table keyed by the first four characters.
	 * For example, an unknown code for "2964..." yields 601 from the table. An unlisted or shorter
	 * prefix makes the catch keep the negative code.
	 */
	public static int getFamily(String model, boolean fullSpeed) {
		if(model==null) return 0;
		int family=PowerBase.getFamilySysplexCode(model);
		if(fullSpeed) family=SysplexConstants.getFamilyFullSpeed(family);
		if(family>=0) return family;
		
		String [] machines={"9176","9175","3932","3931","8562","8561","3907","3906","2965","2964","2828","2827","2818","2817","2098","2097","2096","2094","2084","2086","2064","2066","9672"};
		int [] families={1011,1001,911,901,811,801,711,701,611,601,511,501,411,401,311,301,211,201,101,111,11,1,2};
		try {
			family=families[Arrays.asList(machines).indexOf(model.substring(0,4))];
		} catch (ArrayIndexOutOfBoundsException aie) {
			// ignore
		} catch (StringIndexOutOfBoundsException e) {
			// ignore
		}
		return family;
	}
	
	/**
	 * maps each sysplex id to the system ids of its members on this CEC
	 */
	public static HashMap<String, HashSet<String>> getSysidMap(CECG cec) {
		List<SYS> syses=cec.getSubSegmentList(SYS.class);
		HashMap<String, HashSet<String>> map=new HashMap<String, HashSet<String>>();
		syses.forEach(sys -> {
			if(sys.hasField("HPTSID")) {
				String hptsid=sys.getText("HPTSID");
				String sysid=sys.getText("SYSID");
				// Systems without HPTSID are skipped, and repeated SYSIDs collapse into one set
				// entry.
				HashSet<String> plexSyses=map.containsKey(hptsid) ? map.get(hptsid) : new HashSet<String>(4);
				plexSyses.add(sysid);
				map.put(hptsid, plexSyses);
			}
		});
		return map;
	}
	
	/**
	 * A 2064 keeps its first seven characters and appends "1". A 2066 keeps six and appends "01".
	 * Other types map through the parallel tables: "2097..." sits at index 18, so the result is
	 * "2097-701". An unlisted type prints a message and returns the input unchanged.
	 */
	public static String getBaseUniModel(String processor) {
		String [] spPurTypes={"9176","9175","3932","3931","8562","8561","3907","3906","2965","2964","2828","2827","2818","2817","2084","2094","2096","2086","2097","2098"};
		String [] spPurModels={"Z01","701","Z01","701","Z01","701","Z01","701","Z01","701","Z01","701","Z01","701","301","701","Z01","170","701","Z01"};
		
		int k;
		// This runs before the try, so processor must be non-null and at least four characters
		// long.
		String machineType=processor.substring(0,4);
		try {
			if(processor.startsWith("2064"))
				return processor.substring(0,7)+"1";
			else if(processor.startsWith("2066"))
				return processor.substring(0, 6)+"01";
				
			k=Arrays.asList(spPurTypes).indexOf(machineType);
			return spPurTypes[k]+"-"+spPurModels[k];
		} catch (ClassCastException e) {
		} catch (NullPointerException e) {
		} catch (ArrayIndexOutOfBoundsException e) {
			System.err.println("Uni model for "+machineType+" not found in SysplexConfig.getBaseUniModel method.");
		}
		return processor;
	}

	public static boolean canThisMachinePairBeInSysplex(String machine1, String machine2, boolean checkForInfiniBand) {
		if(whatsWrongWithThisPair(machine1, machine2, checkForInfiniBand)==0)
			return true;
		return false;
	}
	
	public static boolean isHptsMasterMissing(CF cf) {
		return !cf.hasField("CFSYSN");
	}
	
	public static boolean isSysplexMemberMissing(CF cf, EDF edf) {
		if(CFUtilities.getMissingSysplexMembers(cf, edf).size()>0)
			return true;
		return false;
	}
	
	/**
	 * A CFSYSN of exactly "*" also makes rebuildPlexCache skip the missing-member check for that
	 * CF.
	 */
	public static boolean optedOutCFSYSNMsg(CF cf) {
		if(cf.hasField("CFSYSN") && "*".equals(cf.getText("CFSYSN")))
			return true;
		return false;
	}
	
	/**
	 * Builds a fresh EDF on each call. Any CF without an ORIGIN field counts, and constObj must be
	 * a CConst.
	 */
	public static boolean hasCF(Object constObj) {
		CConst cc=(CConst)constObj;
		EDF edf=EDF.createEDF(cc.getModel());
		for(CF cf: edf.getSubSegmentList(CF.class))
			if(!cf.hasField("ORIGIN")) return true;
		return false;
	}
	
	public static int whatsWrongWithThisSysplex(String newMember, HashSet<String> memberCECs) {
		for(String plexMember: memberCECs) {
			// Fails when the models are more than two generations apart in either direction. For
			// example, 601 against 901 gives 9-6=3, so rc is 1. This method only yields 0 or 1.
			int rc=within2Generations(newMember,plexMember) && within2Generations(plexMember,newMember)?0 : 1;
			if(rc>0) return rc;
		}
		return 0;
	}
	
	/**
	 * Determines whether every pair of machines in the list obeys the 2-generation rule.
	 * 
	 * @param memberCECs List of machines to check.
	 * @return
	 */
	public static boolean areAllWithinN2Generations(ArrayList<String> memberCECs) {
		// Checks both orders of every pair, because within2Generations is one-directional.
		if(memberCECs.size()>1)
			for(int i=0;i<memberCECs.size();i++)
				for(int j=0;j<memberCECs.size();j++)
					if(i!=j && !within2Generations(memberCECs.get(i), memberCECs.get(j)))
						return false;
		return true;
	}
	
	public static String tellMeWhatsWrongWithThisSysplex(String newMember, HashSet<String> memberCECs) {
		ResourceBundle labels=RBMap.getRB("com.ibm.cpstools.zCP3000.NewSysplex.NewSysplex");
		int rc=SysplexConfig.whatsWrongWithThisSysplex(newMember, memberCECs);
		// Codes 0 and any unlisted value give an empty string; the others give localized texts.
		switch(rc) {
		case 0:
			return "";
		case 1:
			return labels.getString("Tab1Errorz10exclusive");
		case 2:
			return labels.getString("Tab1Error9672exclusive");
		case 3:
			return labels.getString("Tab3ErrorLinkDef");
		case 4:
			return labels.getString("Tab1Errorz196exclusive");
		case 5:
			return labels.getString("Tab1ErrorzHelixExclusive");
		default:
			return "";
		}
	}
	
	/**
	 * Checks are symmetric and ordered from the newest tiers down, and the first match decides the
	 * code. For example, sys 901 with cf 601 gives 6 (601<701). Sys 601 with cf 311 passes every
	 * code-6 test, then gives 5 (311<401). Code 3 applies only to InfiniBand between two families
	 * in 201 to 236.
	 */
	public static int whatsWrongWithThisPair(String sysCecModel, String cfCecModel, boolean isInfiniBand) {
		int sysFamily=getFamily(sysCecModel, true);
		int cfFamily=getFamily(cfCecModel, true);
		if(sysFamily>=1001 & cfFamily<801)
			return 6;
		if(cfFamily>=1001 & sysFamily<801)
			return 6;
		if(sysFamily>=901 & cfFamily<701)
			return 6;
		if(cfFamily>=901 & sysFamily<701)
			return 6;
		if(sysFamily>=801 & cfFamily<601)
			return 6;
		if(cfFamily>=801 & sysFamily<601)
			return 6;
		if(sysFamily>=701 & cfFamily<501)
			return 6;
		if(cfFamily>=701 & sysFamily<501)
			return 6;
		
		// InfiniBand is not available above family 704
		if(isInfiniBand && (sysFamily>704 | cfFamily>704))
			return 6;
		
		if(sysFamily>=601 & cfFamily<401)
			return 5;
		if(cfFamily>=601 & sysFamily<401)
			return 5;
		
		if(sysFamily>=501 & cfFamily<301)
			return 4;
		if(cfFamily>=501 & sysFamily<301)
			return 4;	
		if(sysFamily>=401 & cfFamily<201)
			return 4;
		if(cfFamily>=401 & sysFamily<201)
			return 4;
		
		if(sysFamily>=201 & cfFamily<101)
			return 1;
		if(cfFamily>=201 & sysFamily<101)
			return 1;
		
		if(isInfiniBand && hasInfiniBandz9ConfigProblem(sysFamily, cfFamily, "IFB-12x"))
			return 3;
		return 0;
	}
	/**
	 * Checks that the SYS machine is at most two generations newer than the CF machine.
	 * @param sysCecModel
	 * @param cfCecModel
	 * @return
	 */
	public static boolean within2Generations(String sysCecModel, String cfCecModel) {
		int sysFamily=getFamily(sysCecModel, true);
		int cfFamily=getFamily(cfCecModel, true);
		// the generation is the hundreds part of the family code
		return (sysFamily/100)-(cfFamily/100)<=2;
	}
	
	/**
	 * Returns the error text for an incompatible machine pair, or an empty string if there is none.
	 * @return
	 */
	public static String isAnythingWrongWithThisPair(String sysCecModel, String cfCecModel, boolean isInfiniBand) {
		String errorMsg="";
		int rc=whatsWrongWithThisPair(sysCecModel, cfCecModel, isInfiniBand);
		if(rc>0) {
			ResourceBundle labels=RBMap.getRB("com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig");
			// Only code 6 has a localized message naming both models; any other non-zero code gets
			// the fixed English text.
			if(rc==6) errorMsg=MessageFormat.format(labels.getString("redTriangle_incompatibleMachines"),sysCecModel, cfCecModel);
			else errorMsg=("config error found, no description available");
		}
		return errorMsg;
	}
	
	public void warnAboutMovingCFLs(String baseType, String hptsid, String sysCfName) {
		// getItrr returns -1 for unknown keys, so only systems or CFs with a recorded positive
		// ratio trigger the dialog.
		if(getItrr(hptsid, sysCfName)>0.0)
			JOptionPane.showMessageDialog(null, MessageFormat.format(moveCFLCaution, baseType), moveCFLTitle, JOptionPane.WARNING_MESSAGE);
	}
	
	/*
	 * Methods to decide when a triangle should be red, not purple, and all references
	 * can be shown from here.
	 */
	private boolean showRedTriangle(CF cf, HashMap<String, CFConnection> cxMap) {
		if(getRedTriangleConditions(cf).size()>0) {
			return true;
		}
		return false;
	}
	
	/**
	 * CFs with ORIGIN GEN never turn red. It collects messages from four checks: pairwise machine
	 * incompatibility across the sysplex, incomplete connections for each listed SYSID, bad EFFCP,
	 * and low DYNDISP on shared CFs of family 901 or above. It reads cecModel and cxMap, so the
	 * result needs a rebuild.
	 */
	public ArrayList<String> getRedTriangleConditions(CF cf) {
		ArrayList<String> errors=new ArrayList<String>(2);
		if(cf.hasField("ORIGIN") && "GEN".equals(cf.getText("ORIGIN"))) return errors;
		
		String hptsid=cf.getText("HPTSID"), key;
		String[] sysids=cf.getStringArray("SYSID");
		HashSet<String> memberCECs=new HashSet<String>();
		Set<String> cecModels=cecModel.keySet();
		for(String key0 : cecModels) {
			// Collects host models for every key of this sysplex, both SYS and CF keys, so the
			// check covers the whole sysplex and not just this CF.
			if(key0.startsWith(hptsid+"_")) {
				memberCECs.add(cecModel.get(key0));
			}
		}
		if(memberCECs.size()>1) {
			// check every pair of machines in the sysplex
			ArrayList<String> plexCecList=new ArrayList<String>();
			plexCecList.addAll(memberCECs);
			for(int i=0;i<plexCecList.size();i++) {
				String thisCPC=plexCecList.get(i);
				for(int j=i+1;j<plexCecList.size();j++) {
					String nextCPC=plexCecList.get(j);
					String errorMsg=isAnythingWrongWithThisPair(thisCPC, nextCPC, false);
					// Empty results are dropped; only real message texts count.
					if(errorMsg.length()>2) {
						errors.add(errorMsg);
					}
				}
			}
		}
		key=cf.getText("HPTSID")+"_"+cf.getText("CFNAME");
		HashMap<String, CFConnection> cfCxMap=cxMap.get(key);
		if(cfCxMap!=null){
			for(String sysid : sysids) {
				CFConnection cx=cfCxMap.get(sysid);
				if(cx!=null) 
				{
					String why=cx.whyIsConnectionIncomplete();
					// Texts of one character or less are treated as a complete connection.
					if(why.length()>1) errors.add(why);
				}
			}
		}
		// show red if a CFSR CF has less effective capacity than its logical CPs
		if(this.hasBadEffcp(cf)) 
			errors.add(labels.getString("redTriangle_effcp"));
		
		if(SysplexConfig.getFamily(cf.getParent())>=901) {
			key=cf.getText("HPTSID")+"_"+cf.getText("CFNAME");
			// Only a minimum weight in [0,1) leads to the DYNDISP test; negative weights are
			// excluded.
			if(this.relativeWeight.containsKey(key) && relativeWeight.get(key).min()<1.0 && relativeWeight.get(key).min()>=0.0) {
					// a shared CF with a DYNDISP value below 4 shows red.
					CPV dcfd=cf.getVector("DYNDISP");
					if(dcfd.min()<4.0)
						errors.add(labels.getString("redTriangle_noMoreDynDisp"));
			}
		}

		return errors;
	}

	/**
	 * Works at the CF's own interval. It returns false when effective CPs reach 90% of the LP
	 * n-way. Otherwise it returns true only when the normalized ICF weight at that interval is
	 * exactly -1. For example, n-way 2 with EFFCP 1.7 fails the first test (1.8>1.7) and goes on
	 * to the weight check.
	 */
	public static boolean badEFFCP(CConst cc, CF cf) {
		CFUtilities utilities=new CFUtilities(cc, cf, false);
		int intv=cf.getInterval();
		if(utilities.getLpNway().i(intv)*.90<=utilities.getEffCP().i(intv))
			return false;
			
		MIPSAndPUs mp=utilities.getMPObject();
		double relativeWeight=mp.getIcfNormalizedWeight(cf.getLPARName()).i(intv);
		if(-1==relativeWeight)
			return true;
		else
			return false;
	}
	
	/**
	 * Only CECs carrying ORIGIN are checked. Any interval with a weight of 0 or more ends the
	 * check with false. Otherwise one sample whose EFFCP is below 90% of the n-way is enough. For
	 * example, n-way 4 with EFFCP 3.5 gives 3.6>3.5, so it returns true.
	 */
	public boolean hasBadEffcp(CF cf) {
		CEC cec=(CEC)cf.getParent();
		// bad EFFCP is only checked for CFSR machines.
		boolean isCFSR=cec.hasField("ORIGIN");
		if(!isCFSR) return false;
			
		MIPSAndPUs mp=cc.getMCC(cec.inB4AMode()).getMc(cec).getMp();
		CPV normalizedWgt=mp.getIcfNormalizedWeight(cf.getLPARName());
		if(normalizedWgt.max()>=0.0)
			return false;
		
		CFUtilities utilities=new CFUtilities(cc, cf, false);
		double[] effcp ,nway;
		effcp=utilities.getEffCP().asDoubleA();
		nway=utilities.getLpNway().asDoubleA();
		for(int i=0;i<nway.length;i++) {
			if(nway[i]*.9>effcp[i])
				return true;
		}
		return false;
	}
	
	/**
	 * Returns a map from LPAR name to an effective ICF vector. It returns an empty map if the
	 * CEC's ICF pool is ever zero. Partitions with a constant negative weight keep their own ICF
	 * count. For mixed weights, samples with a weight of 0 or more are zeroed, and in both cases
	 * the remainder is taken out of the pool. The other ICF partitions get the remaining pool
	 * multiplied by their normalized weight. For example, a pool of 6 minus 2 leaves 4, and a
	 * weight of 0.25 gives 1.
	 */
	public static HashMap<String, CPV> listEFFCP(CConst cc, CECG cec) {
		HashMap<String, CPV> effcpList=new HashMap<String, CPV>();
		int nsamps=cec.getNoSamples();
		// An ALTCPU segment takes its MipsConsumed from its parent, while the MIPSAndPUs below is
		// built from the segment passed in.
		MipsConsumed mc=cc.getMCC(cec.inB4AMode()).getMc(cec instanceof ALTCPU ? (CECG)cec.getParent() : cec);
		Utilization ut=mc.getUtilization();
		String [] lpnames=ut.getLparNames();
		boolean [] isICF=new boolean[lpnames.length];
		HashMap<String, CPV> allIcfWeights=new HashMap<String, CPV>(lpnames.length);
		HashMap<String, CPV> normalizedWeights=new HashMap<String, CPV>(lpnames.length);
		// Uses the same test as isICF below, so every ICF partition has a weight when the second
		// loop reads it.
		for(String lpname : lpnames)
			if(ut.getICFs(lpname).min()>0.0)
				normalizedWeights.put(lpname, mc.getMp().getIcfNormalizedWeight(lpname));
		
		MIPSAndPUs mp=new MIPSAndPUs(cc, cec);
		CPV weight, lcpus;
		double minWgt;
		CPV realsharedICFs=mp.getICFsUsed();
		if(realsharedICFs.min()<=0.0) return effcpList;
		
		for(int lp=0;lp<lpnames.length;lp++) {
			lcpus=ut.getICFs(lpnames[lp]);
			isICF[lp]=lcpus.min()>0.0;
			if(isICF[lp]) {
				weight=normalizedWeights.get(lpnames[lp]);
				allIcfWeights.put(lpnames[lp], weight);
				minWgt=weight.min();
				if(minWgt<0) {
					// process the pure/nearly pure shared vector quickly. 
					if(minWgt!=weight.max()) {
						for(int i=0;i<nsamps;i++) 
							if(weight.i(i)>=0.0)
								lcpus=lcpus.replace(i, 0.0);
					} else {
						effcpList.put(lpnames[lp], lcpus);
					}
					realsharedICFs=realsharedICFs.sub(lcpus);
				}
			}
		}
		// calculate shared now!
		for(int lp=0;lp<lpnames.length;lp++) {
			if(isICF[lp] & !effcpList.containsKey(lpnames[lp])) {
				CPV entitled=realsharedICFs.mult(allIcfWeights.get(lpnames[lp]));
				effcpList.put(lpnames[lp], entitled);
			}
		}
		return effcpList;
	}

	/**
	 * Uses integer division. For example, ICA on family 601 with 2 books allows 40 links, and at 2
	 * links per adapter that gives 20 adapters.
	 */
	public static int getMaxAdaptersPerCec(String adapter, String machine, int books) {
		int maxFCs=getMaxLinksPerCec(adapter, machine, books);
		maxFCs=maxFCs/getLinksPerAdapter(adapter);
		return maxFCs;
	}
	
	/**
	 * IC has a fixed internal count regardless of books. Every other adapter is capped at the
	 * smaller of a family limit and books × the per-book limit. For example, ICA on 601 with 2
	 * books gives min(40, 2×20)=40. Unlisted adapters and out-of-range families give 0.
	 */
	public static int getMaxLinksPerCec(String adapter, String machine, int books) {
		int family=getFamily(machine, true);
		int booksXLinks=books*getMaxLinksPerBook(adapter, family);
		if(adapter.equals("IC")) {
			return family>=801? 64 : 32; // number of internal links
		} else if(adapter.equals("CE-LR")) {
			return family>=901? Math.min(64, booksXLinks) :
				family>=811? Math.min(64, booksXLinks) :
					family>=801? Math.min(64, booksXLinks) : 
						family>=711? Math.min(32, booksXLinks) :
							family>=701? Math.min(64, booksXLinks) :
								family>=611? Math.min(32, booksXLinks) :
									family>=601? Math.min(64, booksXLinks) : 0;
		} else if(adapter.equals("ICA")) {
			return family>=911? Math.min(48, booksXLinks):
				family>=901? Math.min(96, booksXLinks):
					family>=811? Math.min(48, booksXLinks) : 
						family>=801? Math.min(96, booksXLinks):
							family>=711? Math.min(16, booksXLinks) :
								family>=701? Math.min(80, booksXLinks) :
									family>=611? Math.min(32, booksXLinks) : 
										family>=601? Math.min(40, booksXLinks) : 0;
		} else if(adapter.equals("HCA3-O")) {
			if(family>704) return 0;
			if(family>=411 & family<=436 || family>=511 & family<=536)
				return Math.min(16, booksXLinks);
			else if(family>=401)
				return Math.min(32, booksXLinks);
		} else if(adapter.equals("HCA3-O LR")) {
			if(family>704) return 0;
			if(family>=411 & family<=436 || family>=511 & family<=536)
				return Math.min(32, booksXLinks);
			else if(family>=501) 
				return Math.min(64, booksXLinks);
			else if(family>=401) 
				return Math.min(48, booksXLinks);
		} else if(adapter.equals("HCA2-O") & family<601) {
			if(family>=411 & family<=436 || family>=511 & family<=536)
				return Math.min(16, booksXLinks);
			else if(family>=311 & family<=336)
				return Math.min(12, booksXLinks);
			else if(family>=301)
				return Math.min(32, booksXLinks);
		} else if(adapter.equals("HCA2-O LR")) {
			if(family>=601) return 0;
			if(family>=411 & family<=436 || family>=511 & family<=536)
				return Math.min(16, booksXLinks);
			else if(family>=311 & family<=336)
				return Math.min(12, booksXLinks);
			else if(family>=301)
				return Math.min(32, booksXLinks);
		} else if(adapter.equals("HCA1-O")) {
			if(family>=201 & family<=204)
				return Math.min(16, booksXLinks);
			else if(family>=211 & family<=236)
				return Math.min(8, booksXLinks);
		} else if(adapter.equals("ICB-4")) {
			if(family>=401) return 0;
			if(family>=311 & family<=336)
				return Math.min(12, booksXLinks);
			else if(family>=111 & family<=117)
				return Math.min(8, booksXLinks);
			else if(family>=101)
				return Math.min(16, booksXLinks);
		} else if(adapter.equals("ISC-3") & family>=101) {
			return Math.min(48, booksXLinks);
		}
		return 0;
	}
	
	/**
	 * The ladders test from the highest family down, and the first match wins. For example, ICA on
	 * 711 gives 16, and CE-LR below 601 gives 0.
	 */
	public static int getMaxLinksPerBook(String adapter, int family) {
		if(adapter.equals("ICA")) {
			return family>=801? 24 :
				family>=711? 16 :
					family>=701? 20 :
						family>=611? 16 :
							family>=601? 20 : 0;
		} else if(adapter.equals("CE-LR")) { // see HCA3-O LR limits.
			return family>=901? 64 : 
				family>=811? 64 :
					family>=801? 64 :
						family>=711? 32 :
							family>=701? 64 :
								family>=601? 16 : 0;			
		} else if(adapter.equals("HCA3-O LR")) {
			if(family>=711) return 0;
			else if(family>=601 || family>=511 & family<=536 || family>=411 & family<=436)
				return 16;
			else if(family>=401) 
				return 32;
		} else if(adapter.equals("HCA3-O")) {
			if(family>=711) return 0;
			else if(family>=601 || family>=511 & family<=536 || family>=411 & family<=436)
				return 8;
			else if(family>=401) 
				return 16;
		} else if(adapter.equals("HCA2-O LR") & family<601) {
			if(family>=311 & family<=336)
				return 12;
			else if(family>=511 & family<=536 || family>=411 & family<=436)
				return 8;
			else if(family>=301)
				return 16;
		} else if(adapter.equals("HCA2-O") & family<601) {
			if(family>=511 & family<=536 || family>=411 & family<=436)
				return 8;
			else if(family>=311 & family<=336)
				return 12;
			else if(family>=301)
				return 16;
		} else if(adapter.equals("HCA1-O")) {
			if(family>=211 & family<=236 || family>=201 & family<204)
				return 8;
		} else if(adapter.equals("ICB-4")) {
			if(family>=401) return 0;
			if(family>=311 & family<=336)
				return 12;
			else if(family>=201)
				return 16;
			else if(family>=101)
				return 8;
		} else if(adapter.equals("ISC-3") & family<601) {
			return 48;
		}
		return 0;
	}

	/**
	 * Lists are searched in order, and the first hit wins. An unknown model counts as one book.
	 */
	public static int getMaxBooks(String hwModel) {
		if(Arrays.asList(SysplexConstants.plusModels).indexOf(hwModel)>=0)
			return 4;
		else if(Arrays.asList(SysplexConstants.fourBookModels).indexOf(hwModel)>=0)
			return 4;
		else if(Arrays.asList(SysplexConstants.threeBookModels).indexOf(hwModel)>=0)
			return 3;
		else if(Arrays.asList(SysplexConstants.twoBookModels).indexOf(hwModel)>=0)
			return 2;
		else if(Arrays.asList(SysplexConstants.oneBookModels).indexOf(hwModel)>=0)
			return 1;
		return 1;
	}
	
	/**
	 * adapter must be non-null, because the startsWith calls would fail on null.
	 */
	public static int getLinksPerAdapter(String adapter) {
		if("HCA3-O LR".equals(adapter))
			return 4;
		else if(adapter.startsWith("ISC") || adapter.startsWith("ICB") || "IC".equals(adapter))
			return 1;
		else
			return 2;
	}
	
	/**
	 * Fixed English texts keyed by the two-character HOPM string; any other value gives "Unknown".
	 */
	public static String getHOPMdescription(String hopm) {
		if("60".equals(hopm))
			return "CL6 coupling channel, I/O drawer, 32 subchannels per chpid, 25Gb";
		else if("50".equals(hopm))
			return "CL5 coupling channel, I/O drawer, 32 subchannels per chpid, 10Gb";
		else if("40".equals(hopm))
			return "CS5 coupling channel, CPC drawer PCIe, 8 subchannels per chpid";
		else if("20".equals(hopm))
			return "IFB-1x linktype, adapter type HCA3-O LR";
		else if("21".equals(hopm))
			return "IFB-12x linktype, adapter type HCA3-O";
		else if("30".equals(hopm))
			return "IFB3 protocol, adapter type HCA3-O";
		else if("10".equals(hopm))
			return "IFB-1x linktype, adapter type HCA2-O LR";
		else if("11".equals(hopm))
			return "IFB-12x linktype, adapter type HCA2-O";
		else if("01".equals(hopm))
			return "ISC3 linktype @ 1.0625 Gbit/s data rate";
		else if("02".equals(hopm))
			return "ISC3 linktype @ 2.125 Gbit/s data rate";
		else
			return "Unknown";
	}
	
	/*
	 * CFL record info
	 */
	public static String getLinkType(CFL cfl) {
		// An explicit LNKTYP field wins. Otherwise a valid HOPM is translated, and no usable HOPM
		// becomes 0, which yields null.
		if(cfl.hasField("LNKTYP"))
			return cfl.getText("LNKTYP");
		int hopm=0;
		if(cfl!=null && cfl.isHOPMvalid())
			hopm=cfl.getInt("HOPM");
		return getLinktype(hopm);
	}
	
	/**
	 * Unlisted codes, including 0, give null. Codes 11/21, 10/20, 50/51 and 1/2 are pairs that map
	 * to the same type.
	 */
	public static String getLinktype(int hopm) {
		switch(hopm) {
		case 11:
		case 21:
			return "IFB-12x";
		case 20:
		case 10:
			return "IFB-1x";
		case 40:
			return "ICA";
		case 30:
			return "IFB3-12x";
		case 50:
		case 51:
			return "CE-LR";
		case 1:
		case 2:
			return "ISC-3";
		}
		return null;
	}
	
	/**
	 * This is the inverse of getLinktype, picking one code per type. getLinktype(getHOPM(t))
	 * returns t for the six listed types, but getHOPM(getLinktype(11)) gives 21. Unknown types
	 * give 0.
	 */
	public static int getHOPM(String linktype) {
		if("CE-LR".equals(linktype))
			return 50;
		else if("ICA".equals(linktype))
			return 40;
		else if("IFB3-12x".equals(linktype))
			return 30;
		else if("IFB-12x".equals(linktype))
			return 21;
		else if("IFB-1x".equals(linktype))
			return 20;
		else if("ISC-3".equals(linktype))
			return 2;
		return 0;
	}
	
	/**
	 * Builds a fresh EDF and scans all systems. It returns the first one whose SYSID and HPTSID
	 * both match, or null. Both arguments must be non-null.
	 */
	public static SYS findSYS(CConst cc, String sysid, String hptsid) {
		List<SYS> sysList=EDF.createEDF(cc.getModel()).getSubSegmentList(SYS.class);
		SYS sys;
		for(Iterator<SYS> i=sysList.iterator(); i.hasNext();) {
			sys=i.next();
			if(sysid.equals(sys.getText("SYSID"))) {
				if(sys.hasField("HPTSID") && hptsid.equals(sys.getText("HPTSID"))) {
					return sys;
				}
			}
		}
		return null;
	}

	/**
	 * Reads only the set filled by the last rebuild, so no conditions are re-evaluated here.
	 */
	public boolean showRedTriangle(CF cf) {
		if(cf.hasField("HPTSID") & !"GEN".equals(cf.getText("ORIGIN"))) {
			String key=cf.getText("HPTSID")+"_"+cf.getText("CFNAME");
			return redTriangles.contains(key);
		}
		return false;
	}
	
	public boolean hasRedTriangles() {
		if(redTriangles.size()>0)
			return true;
		return false;
	}

	public CouplingLinkMap getLinkMap() {
		return linkMap;
	}

	/**
	 * Returns null for a CF that had no HPTSID at the last rebuild.
	 */
	public HashMap<String, CFConnection> getCfConnection(String hptsid, String cfname) {
		return cxMap.get(hptsid+"_"+cfname);
	}
	
	/**
	 * A known structure returns the cached list itself, not a copy. An unknown structure or
	 * sysplex gets a new empty list.
	 */
	public List<String> getCFnames(String hptsid, String strname) {
		ArrayList<String> cfnames=null;
		HashMap<String, ArrayList<String>> plexMap=structureMap.get(hptsid);
		if(plexMap!=null)
			cfnames=plexMap.get(strname);
		return cfnames!=null? cfnames : new ArrayList<String>(0);
	}
	
	public double getItrr(String hptsid, String sysidOrCfname) {
		String key=hptsid+"_"+sysidOrCfname;
		// -1 means no positive ratio was recorded for that key.
		return itrrMap==null? -1.0 :
			(itrrMap.containsKey(key)? itrrMap.get(key).doubleValue() : -1.0);
	}
	
	public String getCecModel(String hptsid, String id) {
		if(hptsid==null) return null;
		String key=hptsid+"_"+id;
		return cecModel.get(key);
	}
	
	public ArrayList<String> getMachineTypes(String hptsid) {
		// Formatting "{0}_" gives hptsid+"_", the same prefix used when the keys were built.
		String targetPlex=MessageFormat.format("{0}_", hptsid).toString();
		ArrayList<String> list=new ArrayList<String>();
		for(String key: cecModel.keySet()) {
			if(key.startsWith(targetPlex)) {
				String model=cecModel.get(key);
				if(!list.contains(model))
					list.add(model);
			}
		}
		return list;
	}
	
	public List<String> getActiveHptsids() {
		// Created lazily, so callers get an empty list rather than null before any rebuild.
		if(activeHptsids==null) {
			activeHptsids=new ArrayList<String>(1);
		}
		return activeHptsids;
	}
	
	public EDF getEdf() {
		return edf;
	}
	
	/**
	 * Any CF, CFS, CFE or CFL segment counts. A CEC counts only if it holds a CF or SYS carrying
	 * HPTSID. Other segment types and a null list do not count.
	 */
	private boolean hasSysplexData(List<Base> list) {
		if(list!=null) {
			for(Base base : list) {
				if(base instanceof CF)
					return true;
				else if(base instanceof CFS)
					return true;
				else if(base instanceof CFE)
					return true;
				else if(base instanceof CFL)
					return true;
				else if(base instanceof CEC) {
					for(CF cf : base.getSubSegmentList(CF.class))
						if(cf.hasField("HPTSID"))
							return true;
					for(SYS sys : base.getSubSegmentList(SYS.class))
						if(sys.hasField("HPTSID"))
							return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Only a HEAD whose SELINTVL differs from studyInterval is examined. Each CEC hosting a CF is
	 * tested once for boost at the old and new intervals, and the first difference returns true.
	 * studyInterval is updated on every path past the check. For example, going from 3 to 5 with a
	 * boost only at 5 returns true.
	 */
	private boolean boostIntervalChange(List<Base> list) {
		if(list!=null) {
			for(Base base: list) {
				if(base instanceof HEAD) {
					if(base.hasField("SELINTVL") && studyInterval!=base.getInt("SELINTVL")) {
						int newIntv=base.getInt("SELINTVL");
						ArrayList<String> cecChecked=new ArrayList<String>(4);
						// does changing interval affect LPAR boost change for any interval?
						List<CF> cfList=edf.getSubSegmentList(CF.class);
						for(CF cf : cfList) {
							if(!cecChecked.contains(cf.getParent().getText("CECID"))) {
								Base cec=cf.getParent();
								boolean newBoost=hasBoostedInterval(cec, newIntv);
								boolean oldBoost=hasBoostedInterval(cec, studyInterval);
								if(newBoost!=oldBoost) {
									studyInterval=newIntv;
									return true;
								}
								cecChecked.add(cec.getText("CECID"));
							}
						}
						studyInterval=newIntv;
					}
				}
			}
		}
		return false;
	}
	
	public static boolean hasBoostedInterval(Base cec, int intv) {
		if(!cec.hasField("LPAR")) return false;
		// Scans the BOOST1 to BOOST86 fields; any positive value at the interval counts. CECs
		// without LPAR are never boosted.
		for(int nlpar=1;nlpar<=86;nlpar++) {
			if(cec.hasField("BOOST"+nlpar) && cec.getVector("BOOST"+nlpar).i(intv)>0.0)
				return true;
		}
		return false;
	}
	
	public ArrayList<String> getMissingSysplexMembers(String hptsid) {
		// Returns a copy, so callers may change it freely.
		return missingEDFs.containsKey(hptsid) ? new ArrayList<String>(missingEDFs.get(hptsid)):
				new ArrayList<String>();
	}
	
	public String getMissingCFSYSN_msg(String hptsid) {
		if(missingCFSYSN.containsKey(hptsid))
			return MessageFormat.format(labels.getString("WngCFSYSNmissing"), hptsid, missingCFSYSN.get(hptsid).toString());
		return "";
	}
	
	/**
	 * This and the next two getters return the live maps, which the next rebuild clears and
	 * refills.
	 */
	public HashMap<String, List<String>> getMissingSysplexMembers() {
		return missingEDFs;
	}
	
	public HashMap<String, HashSet<String>> getMissingCFSYSN() {
		return missingCFSYSN;
	}
	
	public HashMap<String, List<String>> getMissingSysplexRecords() {
		return missing744records;
	}
	
	public List<String> getChpidUsers(CF cf, SYS sys, CFL cfl) {
		List<String> list;
		list=linkMap.getChpidUsers(sys.getParent().getText("CECID"), cf.getText("HPTSID"), cfl);
		return list;
	}
	
	/**
	 * Groups the CF's CHPIDs by the space-joined list of systems sharing each one, and returns
	 * only the group keys. For example, two CHPIDs both shared by SYSA and SYSB fall under the one
	 * key "SYSA SYSB".
	 */
	public Set<String> getChpidGroups(CF cf) {
		HashMap<String, HashSet<String>> grpMap=new HashMap<String, HashSet<String>>();
		String[] sysIds=cf.getStringArray("SYSID");
		String hptsid=cf.getText("HPTSID");
		for(String sysid : sysIds) {
			List<CFL> cflList=cf.getCFL(sysid);
			String cecid=linkMap.getCecid(hptsid, sysid);
			for(CFL cfl: cflList) {
				List<String> bffs=linkMap.getChpidUsers(cecid, hptsid, cfl);
				StringBuffer keyString=new StringBuffer();
				for(String sharingSys: bffs) {
					keyString.append(sharingSys).append(" ");
				}
				String key=keyString.toString().trim();
				HashSet<String> chpidList=grpMap.containsKey(key) ? grpMap.get(key) : new HashSet<String>();
				chpidList.add(cfl.getText("HCPI"));
				grpMap.put(key, chpidList);
			}
		}
		return grpMap.keySet();
	}
	
	/**
	 * Uses the same grouping as getChpidGroups. Each key maps to the CECID of the first system
	 * named in it; an empty key maps to null.
	 */
	public HashMap<String, String> getChpidGroupAndCPC(CF cf) {
		String[] sysIds=cf.getStringArray("SYSID");
		String hptsid=cf.getText("HPTSID");
		HashMap<String, HashSet<String>> chpidGrps=new HashMap<String, HashSet<String>>();
		HashMap<String, String> sysCecidMap=new HashMap<String, String>(sysIds.length);
		HashMap<String, String> grpBycecid=new HashMap<String, String>();
		for(String sysid : sysIds) {
			List<CFL> cflList=cf.getCFL(sysid);
			String cecid=linkMap.getCecid(hptsid, sysid);
			sysCecidMap.put(sysid, cecid);
			for(CFL cfl: cflList) {
				List<String> bffs=linkMap.getChpidUsers(cecid, hptsid, cfl);
				StringBuffer keyString=new StringBuffer();
				for(String sharingSys: bffs) {
					keyString.append(sharingSys).append(" ");
				}
				String key=keyString.toString().trim();
				HashSet<String> chpidList=chpidGrps.containsKey(key) ? chpidGrps.get(key) : new HashSet<String>();
				chpidList.add(cfl.getText("HCPI"));
				chpidGrps.put(key, chpidList);
			}
		}
		for(String grp : chpidGrps.keySet()) {
			String firstSys=grp.split(" ")[0];
			grpBycecid.put(grp, sysCecidMap.get(firstSys));
		}
		return grpBycecid;
	}

	public boolean hasMissingSysplexRecords() {
		if(missing744records.size()>0)
			return true;
		return false;
	}
	
	public boolean hasMissingCFSYSN() {
		if(missingCFSYSN.size()>0)
			return true;
		return false;
	}
	
	public boolean hasMissingEDFs() {
		if(missingEDFs.size()>0)
			return true;
		return false;
	}
	
	public ArrayList<String> getSysplexMembersWithout744(String hptsid) {
		return missing744records.containsKey(hptsid) ? new ArrayList<String>(missing744records.get(hptsid)):
				new ArrayList<String>();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		// Acts only when the model holds valid CP, PA or QM data. The descriptor's lists are
		// tested in turn, and each ternary skips later tests once one has matched.
		boolean doIcare=false;
		Model m=(Model)pce.getSource();

		if(m.isCPValid() || m.isPAValid() || m.isQMValid()) {
			UpdateDescriptor ud=m.getUpdateDescriptor();
			if(ud!=null) {
				doIcare|=hasSysplexData(ud.getAddedSegments());
				doIcare|=!doIcare ? hasSysplexData(ud.getChangedSegments()) : false;
				doIcare|=!doIcare ? hasSysplexData(ud.getDeletedSegments()) : false;
				// Both replaced-segment lists are checked before the ternaries, so these two tests
				// always run.
				List<Base> replacedSegmentsNew=ud.getNewReplacedSegments();
				List<Base> replacedSegmentsOld=ud.getOldReplacedSegments();
				boolean interestingSegmentNew=hasSysplexData(replacedSegmentsNew);
				boolean interestingSegmentOld=hasSysplexData(replacedSegmentsOld);
				doIcare|=(!doIcare) ? interestingSegmentNew : false;
				doIcare|=(!doIcare) ? interestingSegmentOld : false;
				// Runs last and only if nothing else matched. It can move studyInterval forward
				// even when it returns false.
				doIcare|=(!doIcare) ? boostIntervalChange(ud.getChangedSegments()) : false;
			} else {
				// no update descriptor, so rebuild everything
				doIcare=true;
			}
			if(doIcare)
				rebuildPlexCache(m);
		}		
	}
	
	public void rebuildPlexCache(Model m) {
		// In QM mode without valid QM data, edf becomes null and the build stops at the next line.
		this.edf=isCurrentMode ? EDF.createEDF(m) : m.isQMValid() ? EDF.createQMOriginalEDF(m) : null;
		// backup model may not have any sysplex data.
		if(edf==null || edf.e==null) return;
		List<CEC> cecList=this.edf.getSubSegmentList(CEC.class);
		itrrMap.clear();
		
		redTriangles.clear();
		cecModel.clear();
		cxMap.clear();
		missingEDFs.clear();
		missing744records.clear();
		missingCFSYSN.clear();
		relativeWeight.clear();
		structureMap.clear();
		
		// Resets the baseline that boostIntervalChange compares against.
		studyInterval=edf.getInterval();
		activeHptsids=new ArrayList<String>(3);
		cfsrMachines=new ArrayList<String>(cecList.size());
		icfPartitions=new ArrayList<String>(4);
		
		HashMap<String, ArrayList<String>> plexWithSYS=new HashMap<String, ArrayList<String>>();
		HashMap<String, SYS> sysMap=new HashMap<String, SYS>();
		HashSet<String> possibleUMD=new HashSet<String>(50);
		// Holds names of structures seen more than once in a sysplex whose later record has DUPLEX
		// 0. They become candidates for the duplex marking after the CEC loop.
		HashSet<String> simplexPossibleDuplex=new HashSet<String>(50);
		
		// The QM view uses the cache obtained with the true flag.
		MCCache mcc=isCurrentMode ? cc.getMCC() : cc.getMCC(true);
		for(CEC cec : cecList) {
			MipsConsumed mc=mcc.getMc(cec);
			// A CEC without a MipsConsumed entry stops the rebuild here, after the caches were
			// cleared above, and leaves the object empty as before the first build.
			if(mc==null) {
				hasData=false;
				linkMap=null;
				lostBoys=new ArrayList<CF>(2);
				return;
			}
			String cpumodv, cecid=cec.getText("CECID");
			List<CF> cfList=cec.getSubSegmentList(CF.class);
			// The model stored in cecModel is the MipsConsumed soft processor, not the raw CPUMODV
			// field.
			cpumodv=mc.getMp().getPm().getSoftProcessor();
			if(cec.hasField("ORIGIN") && "GENCF".equals(cec.getText("ORIGIN")))
				cfsrMachines.add(cecid);
			for(CF cf: cfList) {
				if(cf.hasField("HPTSID")) {
					String cfname=cf.getText("CFNAME");
					String hptsid=cf.getText("HPTSID"), cfKey;
					List<String> sysids=Arrays.asList(cf.getStringArray("SYSID"));
					if(!activeHptsids.contains(hptsid))
						activeHptsids.add(hptsid);
					if(!cf.hasField("CFSYSN")) {
						// if 1st time through this branch, initialize new set, possibly receiving second element.
						HashSet<String> set=missingCFSYSN.containsKey(hptsid)?missingCFSYSN.get(hptsid):new HashSet<String>(1);
						set.add(cfname);
						missingCFSYSN.put(hptsid, set);
					}
					// This gives the same string as hptsid+"_"+cfname.
					cfKey=MessageFormat.format("{0}_{1}", hptsid, cfname);
					cecModel.put(cfKey, cpumodv);
					StringBuffer lppri=new StringBuffer("LPPRI");
					if(cec.hasField("LPAR"))
						lppri.append(cf.getLPARNo());
					// On an LPAR CEC, the CF counts as ICF when the CEC has a field for its LPAR
					// number; a CF in LPAR 3 needs "LPPRI3". On other CECs, the CF's own LPPRI
					// field decides.
					boolean isICF=cec.hasField("LPAR") ? cec.hasField(lppri.toString()) : cf.hasField("LPPRI");
					if(isICF) addToICFList(hptsid, cfname);
					
					// save the CF's normalized weight and itrr for later use.
					CPV rWgt= isICF ? mc.getMp().getIcfNormalizedWeight(cf.getLPARName()) : mc.getMp().getGcpNormalizedWeight(cf.getLPARName());
					relativeWeight.put(cfKey, rWgt);
					
					double itrr=PowerBase.getSysplexSingleEngineRatio(cpumodv, "CFCC", isICF);
					// Non-positive ratios are not stored, so getItrr reports -1 for them.
					if(itrr>0.0)
						itrrMap.put(cfKey, itrr);

					HashMap<String, CFConnection> map=new HashMap<String, CFConnection>(8);
					List<SYS> sysList=edf.getSYSsForSysplex(hptsid);
					// build a connection for every sysplex SYS listed in the CF's SYSID field.
					for(SYS sys : sysList) {
						String sysid=sys.getText("SYSID");
						if(sysids.contains(sysid)) {
							String key=MessageFormat.format("{0}_{1}", hptsid, sysid);
							// remember each connected SYS.
							if(!sysMap.containsKey(key))
								sysMap.put(key, sys);
							CFConnection cx=new CFConnection(cf, sys, null);
							map.put(sysid, cx);
						}
					}
					cxMap.put(cfKey, map);
					
					// Starts from a copy of names already missing for this sysplex, so results
					// from earlier CFs are merged.
					HashSet<String> missing=missingEDFs.containsKey(hptsid) ? new HashSet<String>(missingEDFs.get(hptsid)) : new HashSet<String>();
					// CFSYSN names without a known SYS are missing sysplex members
					if(cf.hasField("CFSYSN") && !"*".equals(cf.getText("CFSYSN"))) {
						List<String> sysidList=Arrays.asList(cf.getStringArray("SYSID"));
						ArrayList<String> cfsysn=new ArrayList<String>(Arrays.asList(cf.getStringArray("CFSYSN")));
						// Only runs when CFSYSN lists more names than SYSID. For example, CFSYSN
						// [A,B,C] with SYSID [A,B], where A and B are known systems, leaves C
						// missing.
						if(cfsysn.size()>sysidList.size()) {
							// use SYSN if the field exists, SYSID otherwise.
							for(SYS sys : sysMap.values()) {
								// Matches on SYSN when the system has it, and on SYSID otherwise.
								int x=cfsysn.indexOf(sys.getText(sys.hasField("SYSN") ? "SYSN" : "SYSID"));
								if(x>=0) cfsysn.remove(x);
							}
							missing.addAll(cfsysn);
						}
					}
					if(missing.size()>0)
						missingEDFs.put(hptsid, new ArrayList<String>(missing));
					
					// map each structure name to the CFs it resides on
					HashMap<String, ArrayList<String>> strMap=structureMap.containsKey(hptsid)?
							structureMap.get(hptsid): new HashMap<String, ArrayList<String>>();
					List<CFS> cfsList=cf.getCFS();
					for(CFS cfs : cfsList) {
						String strname=cfs.getText("STRNAME");
						ArrayList<String> residesOn=null;
						// The structure already sits on another CF record in this sysplex.
						if(strMap.containsKey(strname)) {
							residesOn=strMap.get(strname);
							// a simplex structure already seen on another CF may be duplexed.
							if(cfs.hasField("DUPLEX") && cfs.getInt("DUPLEX")==0)
								simplexPossibleDuplex.add(strname);
						} else
							residesOn=new ArrayList<String>(2);
						residesOn.add(cfname);
						strMap.put(strname, residesOn);
						structureMap.put(hptsid, strMap);						
						
						if("CACH".equals(cfs.getText("STRTYPE")) && strname.contains("_GBP"))
							possibleUMD.add(strname); // may be 3 or more, may also be not really duplexed.
					} // nth CFS loop
				}
			} // nth CF loop
			
			// record model, itrr and weight of each sysplex SYS on this CEC.
			List<SYS> sysList=cec.getSubSegmentList(SYS.class);
			// Systems without HPTSID are skipped and never enter cecModel, itrrMap or
			// relativeWeight.
			for(SYS sys : sysList) {
				if(sys.hasField("HPTSID")) {
					String key, sysid, hptsid=sys.getText("HPTSID");
					sysid=sys.getText("SYSID");
					key=MessageFormat.format("{0}_{1}", hptsid, sysid);
					cecModel.put(key, cpumodv);
					ArrayList<String> list=plexWithSYS.containsKey(hptsid) ?
							plexWithSYS.get(hptsid): new ArrayList<String>(8); // assume less than nine systems per sysplex as a guess.
					list.add(MessageFormat.format("{0} {1} {2} {3}", cecid, sys.getLPARName(), sysid, sys.getText("SYSN")));
					plexWithSYS.put(hptsid, list);
					double itrr=PowerBase.getSysplexSingleEngineRatio(cpumodv, "z/OS", false);
					if(itrr>0.0)
						itrrMap.put(key, itrr);
					relativeWeight.put(key, mc.getMp().getGcpNormalizedWeight(sys.getLPARName()));
				}
			}
		}
		
		// mark simplex structures found on more than one CF as duplexed.
		List<CFS> allCFS=edf.getSubSegmentList(CFS.class);
		// Only candidates found on more than one CF are rewritten, and the new value is written
		// back into the model's CFS segments. A GBP cache becomes UM duplex. A lock with positive
		// FLG and FLG1 becomes ASM duplex. Anything else becomes SM duplex.
		for(CFS cfs : allCFS)
			if(cfs.getInt("DUPLEX")==0 && simplexPossibleDuplex.contains(cfs.getText("STRNAME"))) {
				String hptsid=cfs.getParent().getText("HPTSID");
				String strname=cfs.getText("STRNAME");
				if(getCFnames(hptsid, strname).size()>1) {
					String strtype=cfs.getText("STRTYPE");
					if(strname.contains("_GBP") && "CACH".equals(strtype)) cfs.setInt("DUPLEX", DUPLEX_UMD);
					else if("LOCK".equals(strtype) && cfs.getInt("FLG")>0 && cfs.hasField("FLG1") && cfs.getInt("FLG1")>0) 
						cfs.setInt("DUPLEX", DUPLEX_ASMD);
					else
						cfs.setInt("DUPLEX",DUPLEX_SMD);
				}
			}

		// Built only after cxMap is complete, so every connection created above can receive it.
		linkMap=new CouplingLinkMap(cc);
		// after linkmap is built, give it to all 'connections' (not CFL cables/CFLs)
		Set<String> cxKeys=cxMap.keySet();
		for(String key: cxKeys) {
			HashMap<String, CFConnection> stuff=cxMap.get(key);
			for(CFConnection cx : stuff.values())
				cx.setLinkMap(linkMap);
		}
		
		// Red triangles are judged only now, because the conditions read all cecModel entries of
		// the sysplex and the connections that received the link map.
		List<CF> cfList=edf.getSubSegmentList(CF.class);
		for(CF cf : cfList) {
			if(cf.hasField("HPTSID")) {
				String cfname=cf.getText("CFNAME");
				String hptsid=cf.getText("HPTSID"), key;
				key=MessageFormat.format("{0}_{1}", hptsid, cfname);
				HashMap<String, CFConnection> map=cxMap.get(key);
				if(this.showRedTriangle(cf, map))
					redTriangles.add(key);
			}
		}
		
		Set<String> plexList=plexWithSYS.keySet();
		for(String hptsid : plexList) {
			// A sysplex counts as missing its CF records when it has systems but no CF carrying
			// HPTSID.
			if(!activeHptsids.contains(hptsid) && plexWithSYS.get(hptsid).size()>0) {
				missing744records.put(hptsid, plexWithSYS.get(hptsid));
			}
		}
		// Must follow the red-triangle pass, because findLostCFs calls showRedTriangle.
		lostBoys=findLostCFs(cecList);
		hasData=true;
	} // end method
	
	/**
	 * The local cfsrMachines list holds CFs and is separate from the field of the same name. A CF
	 * on a CEC whose CECID starts "CFSR" is collected when its SR matches the serial of a CEC
	 * without that prefix. If the serial does not match, it is collected when it shows red and any
	 * LNKTYPi field lists "IC", and it is added once per such field.
	 */
	private ArrayList<CF> findLostCFs(List<CEC> cecList) {
		List<String> cpcSN=new ArrayList<String>(6);
		ArrayList<CF> cfsrMachines=new ArrayList<CF>(2);
		for(CEC cec : cecList)
			if(!cec.getText("CECID").startsWith("CFSR"))
				cpcSN.add(cec.getText("SR"));
		List<CF> cfList=edf.getSubSegmentList(CF.class);
		for(CF cf: cfList) {
			if(cf.hasField("SR") && cf.getParent().getText("CECID").startsWith("CFSR"))
				if(cpcSN.contains(cf.getText("SR")))
					cfsrMachines.add(cf);
				else {
					int nMembers=cf.getStringArray("SYSID").length;
					if(showRedTriangle(cf)) {
						for(int i=1;i<=nMembers;i++)
							if(cf.hasField("LNKTYP"+i) && Arrays.asList(cf.getStringArray("LNKTYP"+i)).contains("IC"))
								cfsrMachines.add(cf);
					}
				}
		}
		return cfsrMachines;
	}
	
	public ArrayList<CF> getLostCFs() {
		return lostBoys;
	}
	
	public boolean hasLostCFs() {
		if(lostBoys.size()>0) return true;
		else return false;
	}
	
	public ArrayList<String> getCfsrMachines() {
		return cfsrMachines;
	}
	
	private void addToICFList(String hptsid, String cfname) {
		String key=hptsid+"_"+cfname;
		// Keeps the list free of duplicate keys.
		if(!icfPartitions.contains(key))
			icfPartitions.add(key);
	}
	
	public boolean isICF(String hptsid, String cfname) {
		String key=hptsid+"_"+cfname;
		return icfPartitions.contains(key);
	}
	
	/**
	 * An explicit UM duplex code wins. Otherwise a GBP cache structure placed on more than one CF
	 * counts. The sysplex comes from the CFS's parent.
	 */
	public boolean isDuplexUM(CFS cfs) {
		if(cfs.hasField("DUPLEX") && cfs.getInt("DUPLEX")==DUPLEX_UMD)
			return true;
		String strname=cfs.getText("STRNAME");
		if(getCFnames(cfs.getParent().getText("HPTSID"), strname).size()>1) {
			if (strname.contains("_GBP") && "CACH".equals(cfs.getText("STRTYPE")))
				return true;
			else
				return false;
		}
		return false;
	}
	
	/**
	 * Same test with the sysplex given by the caller, checking the GBP name before the placement.
	 */
	public boolean isDuplexUM(CFS cfs, String hptsid) {
		if(cfs.hasField("DUPLEX") && cfs.getInt("DUPLEX")==DUPLEX_UMD)
			return true;
		String strname=cfs.getText("STRNAME");
		if(strname.contains("_GBP") && "CACH".equals(cfs.getText("STRTYPE"))) {
			if(getCFnames(hptsid, strname).size()>1)
				return true;
			else
				return false;
		}
		return false;
	}

	/**
	 * An explicit DUPLEX field decides alone. Otherwise FLG 0 and exactly one CF in structureMap
	 * mean simplex. That requires a rebuild that saw both the sysplex and the structure.
	 */
	public boolean isSimplex(CFS cfs) {
		if(cfs.hasField("DUPLEX"))
			if(cfs.getInt("DUPLEX")==DUPLEX_NONE) return true;
			else return false;
		if(cfs.getInt("FLG")==0) {
			String strname=cfs.getText("STRNAME");
			String hptsid=cfs.getParent().getText("HPTSID");
			if(structureMap.get(hptsid).get(strname).size()==1)
				return true;
			return false;
		}
		return false;
	}
	
	public boolean isDuplexSM(CFS cfs) {
		if(cfs.hasField("DUPLEX")) {
			if(cfs.getInt("DUPLEX")==DUPLEX_SMD) return true;
			else return false;
		}
		// Without a DUPLEX field, a positive FLG counts as SM duplex unless the ASM test matches.
		return cfs.getInt("FLG")>0 & !this.isDuplexASM(cfs);
	}
	
	public boolean isDuplexASM(CFS cfs) {
		if(cfs.hasField("DUPLEX"))
			if(cfs.getInt("DUPLEX")==DUPLEX_ASMD) return true;
			else return false;
		// Without a DUPLEX field, only a LOCK structure with positive FLG and FLG1 counts as ASM
		// duplex.
		return cfs.getText("STRTYPE").equals("LOCK") && cfs.getInt("FLG")>0 && cfs.hasField("FLG1") && cfs.getInt("FLG1")>0;		
	}

	public boolean isDuplex(CFS cfs) {
		if(cfs.hasField("DUPLEX"))
			if(cfs.getInt("DUPLEX")>DUPLEX_NONE) return true;
			else return false;
		// Without a DUPLEX field, anything that is not simplex counts as duplexed.
		return !this.isSimplex(cfs);
	}
	
	public boolean isSuperDuplex(CFS cfs) {
		if(this.isDuplexUM(cfs) || this.isDuplexASM(cfs))
			return true;
		return false;
	}
	
	public CPV getRelativeWeight(String hptsid, String cfname) {
		String key=hptsid+"_"+cfname;
		// An unknown key gets a new vector built from the current edf.
		return relativeWeight.containsKey(key)? relativeWeight.get(key) : CPV.newCPV(edf);
	}
	
	/**
	 * Builds a shell CF with ORIGIN DELCF that carries the name, utilization, EFFCP, CFNCPS and
	 * CFSTOR of the given CF. Model mode 3 also copies the LPAR fields. Each LPPITM, LPPRI and
	 * LPWI field falls back to its alternative name when the first is absent.
	 */
	public CF deleteSysplexInfo(CF cf, boolean showWarning) {
		if(showWarning) JOptionPane.showMessageDialog(null, labels.getString("WngDeletePlex"), labels.getString("WngDeletePlexTitle"), JOptionPane.WARNING_MESSAGE, null);	
		Node n=Base.makeNode(cc, "CF", "CEC");
		CF newCF=new CF(n, cc.getModel().getSchema());
		String cfname=cf.getText("CFNAME");
		newCF.setText(cc, "ORIGIN", "DELCF", cfname+" change origin to DELCF");
		newCF.setText(cc, "CFNAME", cfname, cfname+" set CFNAME");
		newCF.setVector(cc, "CFUT", cf.getVector("CFUT"), cfname+" copy CFUT into shell CF");
		newCF.setVector(cc, "EFFCP", cf.getVector("EFFCP"), cfname+" copy EFFCP into shell CF");
		newCF.setText(cc, "CFNCPS", cf.getText("CFNCPS"), cfname+" copy CFNCPS into shell CF");
		if(cf.hasField("CFSTOR"))
			newCF.setText(cc, "CFSTOR", cf.getText("CFSTOR"), cfname+" set CFSTOR");
		String lppitm, lppri, lpwi;
		int modelMode=cc.getModel().getMode();
		lppitm=cf.hasField("LPPITM") ? "LPPITM" : "LPPCTM";
		lppri=cf.hasField("LPPRI") ? "LPPRI" : "LPPRC";
		lpwi=cf.hasField("LPWI") ? "LPWI" : "LPWT";
		switch(modelMode) {
		case 3:
			newCF.setText(cc, "CSV", cf.getText("CSV"), cfname+" copy CSV into shell CF");
			newCF.setVector(cc, "IMIP1", cf.getVector("IMIP1"), cfname+" copy IMIP1 into shell CF");
			newCF.setText(cc, "LPAR", cf.getText("LPAR"), cfname+" copy LPAR into shell CF");
			newCF.setVector(cc, lppitm,cf.getVector(lppitm), cfname+" copy "+lppitm+" into shell CF");
			newCF.setVector(cc, lppri,cf.getVector(lppri), cfname+" copy "+lppri+" into shell CF");
			newCF.setText(cc, "LPSCPN", cf.getText("LPSCPN"), cfname+" copy LPSCPN into shell CF");
			newCF.setText(cc, "LPSCPV", cf.getText("LPSCPV"), cfname+" copy LPSCPV into shell CF");
			newCF.setText(cc, lpwi, cf.getText(lpwi), cfname+" copy "+lpwi+" into shell CF");
			newCF.setText(cc, "LPWKN", cf.getText("LPWKN"), cfname+" copy LPWKN into shell CF");
			newCF.setText(cc, "LPWKTY", cf.getText("LPWKTY"), cfname+" copy LPWKTY into shell CF");
			newCF.setText(cc, "LPWKV", cf.getText("LPWKV"), cfname+" copy LPWKV into shell CF");
			break;
		default:
		}		
		return newCF;
	}
	
	/**
	 * Does nothing without a descriptor or when the system's sysplex id is under two characters.
	 * Otherwise it deletes, through ud, every CFL record that any CF of the sysplex holds for this
	 * system.
	 */
	public void deleteCFLs(SYS sys, UpdateDescriptor ud) {
		if(ud==null) return;
		String hptsid=sys.hasField("HPTSID") ? sys.getText("HPTSID"):"";
		String sysid=sys.getText("SYSID");
		if(hptsid.trim().length()>1) {
			List<CF> cfList=edf.getCFsForSysplex(hptsid);
			for(CF cf: cfList) {
				List<CFL> cflList=cf.getCFL(sysid);
				for(CFL cfl: cflList) {
					cfl.deleteSeg(cc, "Delete chpid "+cfl.getText("HCPI"), ud);
				}
			}
		}
	}
	
	/**
	 * Compares the CF's CECID with that of the connected system. The CF must have a connection
	 * entry for this sysid from the last rebuild.
	 */
	public boolean isCoResident(CF cf, String sysid) {
		String cfCecid=cf.getParent().getText("CECID");
		CFConnection cx=getCfConnection(cf.getText("HPTSID"), cf.getText("CFNAME")).get(sysid);
		return cfCecid.equals(cx.getSys().getParent().getText("CECID"));
	}
}
