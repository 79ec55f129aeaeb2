package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.zCP3000.CFPanel.CFUtilities;
import com.ibm.cpstools.zCP3000.SysplexSizer.CouplingLinkMap;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFL;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * The Class Link_Utilities contains utility methods that help in dealing with the coupling links, channel paths, coupling facility links, channels, etc.
 */
public class Link_Utilities {
	/**
	 * Provides the notice text for this class.
	 *
	 * @return the notice string
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\n" +
			   "Package: com.ibm.cpstools.utils\n" + 
			   "(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n" + 
			   "US Government Users Restricted Rights - Use, duplication or\n" + 
			   "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
			   "\nThe source code for this program is not published or otherwise divested\n" +
			   "of its trade secrets, irrespective of what has been deposited with the\n" + 
			   "U.S. Copyright Office.";
	}
	
	/**
	 * Estimate link utilization.
	 * 
	 * @param areqv the AREQV request count
	 * @param sreqv the SREQV request count
	 * @param asrvv the ASRVV service time
	 * @param ssrvv the SSRVV service time
	 * @param intCount the number of subchannels available for the channel path
	 * @param kmDelta the distance delta, in KM
	 * @return the double
	 */
	public static double estimateLinkUtil(double areqv, double sreqv, double asrvv, double ssrvv, int intCount, double kmDelta) {
		// The distance is scaled by 10 and added to each service time. Example: areqv=1000,
		// asrvv=20, sreqv=500, ssrvv=10, kmDelta=0, intCount=7 gives (20000+5000)/1,000,000/7 ≈
		// 0.00357. intCount must be at least 1, or the double result is Infinity or NaN.
		kmDelta *= 10.0;
		double uval = (areqv * (kmDelta + asrvv));
		uval += sreqv * (kmDelta + ssrvv);
		// scale by 1,000,000 and spread across the subchannels
		uval = uval / 1000000d / intCount;
		
		return uval;
	}
	
	/**
	 * Estimate link utilization factoring in provided KM value.
	 *
	 * @param cfcf the coupling facility CF
	 * @param sysid the system id
	 * @param kmadjustment the KM adjustment value (to accomodate the distance between source and target)
	 * @return the computed link utilization
	 */
	private static double[] estimateLinkUtil_plusKM(CF cfcf, String sysid, double kmadjustment) {
		double[] calcUtil = null;
		int intCount = getSubChannels(cfcf, sysid);
		// With no subchannels, an all-zero array sized to CFREQV1 is returned instead of dividing.
		if (intCount < 1) {
			calcUtil = new double[cfcf.getVector("CFREQV1").length()];
			return calcUtil;
		}
		
		String shrlnk = "SHRLNK";
		try {
			// SHRLNK fields are numbered from 1, so the SYSID position is shifted by one. A sysid
			// that is not listed gives index -1 and so names "SHRLNK0".
			int sysIndex = Arrays.asList(cfcf.getStringArray("SYSID")).indexOf(sysid) + 1;
			shrlnk = shrlnk + sysIndex;
		} catch (ArrayIndexOutOfBoundsException e) {
			calcUtil = new double[cfcf.getVector("CFREQV1").length()];
			return calcUtil;
		}
		
		CPV linkUtil = getLinkTraffic(cfcf, sysid, kmadjustment);

		if (cfcf.hasField(shrlnk)) {
			ArrayList<String> headcount = new ArrayList<String>(8);
			// The headcount list is seeded with this system's own full name. Its traffic is
			// already in linkUtil, so it is never added twice. Each sharer is counted at most
			// once.
			headcount.add(getFullShrLnkName(cfcf, "::" + sysid));
			
			for (String shrLP : cfcf.getStringArray(shrlnk)) {
				// Sharers marked ":P" add neither traffic nor subchannels.
				if (!shrLP.endsWith(":P")){
					String lnk = getFullShrLnkName(cfcf, shrLP);
					if (!headcount.contains(lnk)) {
						headcount.add(lnk);
						// The third field of a full name "hptsid:cfname:sysid" is the sysid.
						String shrSys = lnk.split(":")[2];
						linkUtil = linkUtil.add(getLinkTraffic(cfcf, shrSys, kmadjustment));
						// Sharers are not summed for subchannels. The largest subchannel count
						// among this system and its sharers is the divisor.
						intCount = Math.max(intCount, getSubChannels(cfcf, shrSys));
					}
				}
			}
		}
		
		intCount = intCount * 1000000;
		linkUtil = linkUtil.divZ(intCount);
		
		calcUtil = linkUtil.asDoubleA();
		return calcUtil;
	}
	
	/**
	 * Estimate link utilization assuming that the link is shared.
	 */
	public static CPV estimateLinkUtil_plusSharedChannel(CConst cc, CF cfcf, Vector<String> spseSharingLPs) {
		int intCount = 0;
		CPV linkUtil = CPV.newCPV(cfcf);
		if(!cfcf.hasField("CFREQV1")) {
			return linkUtil;
		}
		
		for (String shrLP : spseSharingLPs) {
			if (shrLP.endsWith(":P")) continue;
			
			String[] propName = shrLP.split(":");
			// A sharer is either "cf:sys" (two parts) or "hptsid:cf:sys" (three parts), so the CF
			// name and sysid positions depend on the length.
			String cfname = propName[propName.length==2?0:1];
			String sysid = propName[propName.length==2?1:2];
			
			// An empty CF name means this CF.
			if (cfcf.getText("CFNAME").equals(cfname)|cfname.length()==0) {
				linkUtil = linkUtil.add(getLinkTraffic(cfcf, sysid, 0.0));
				intCount = Math.max(intCount, getSubChannels(cfcf, sysid));
			} else {
				CF targetCF = CF.findCF(cc, cfname);
				linkUtil = linkUtil.add(getLinkTraffic(targetCF, sysid, 0.0));
				intCount = Math.max(intCount, getSubChannels(targetCF, sysid));
			}
		}
		
		intCount = intCount * 1000000;
		linkUtil = linkUtil.divZ(intCount);
		
		return linkUtil;
	}
	
	/**
	 * Gets the basic link type.
	 *
	 * @param lt the lt
	 * @return the basic link type
	 */
	public static String getBasicLinkType(String lt) {
		// lt must have at least two characters, because this substring runs outside the try. If
		// neither lookup matches, these two characters are returned.
		String linktype = lt.substring(0, 2);
		
		try {
			// LNKTYP and basicTypes are read as parallel arrays. An exact two-character code maps
			// to the basic type at the same index. No match gives index -1, which throws and falls
			// through to the prefix search below.
			linktype = SysplexConstants.basicTypes[Arrays.asList(SysplexConstants.LNKTYP).indexOf(lt.substring(0,2))];
		} catch (ClassCastException e) {
			linktype = SysplexConstants.basicTypes[0];
		} catch (NullPointerException e) {
			linktype = SysplexConstants.basicTypes[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			//no exact match: search by prefix
			for (String type : SysplexConstants.basicTypes) {
				if (lt.startsWith(type)) return type;
			}
		}
		
		return linktype;
	}

	/**
	 * If possible, refine a link type (that is, replace a basic type with a more specific type that is supported by both the CEC and the CF).
	 *
	 * @param lt the basic link type
	 * @param sys the sys
	 * @param cfcf the cfcf
	 * @return the refined link type or, if refinement is not possible, the provided type
	 */
	public static String refineLinkType(String lt, SYS sys, CF cfcf) {
		String linktype = lt; //initialize to provided
		
		if (linktype != null) {
			//if link type is not a basic type then do nothing - there's no refinement possible.
			if (Arrays.asList(SysplexConstants.basicTypes).indexOf(linktype) < 0) return linktype;
			
			//if linktype has multiple options then
			//return the provided link unchanged (because we can't
			//decide for the customer)
			Vector<String> types = getValidLinkTypes(cfcf, sys, linktype);
			if (types.size() == 1) {
				linktype = types.get(0);
			}
		}
		
		return linktype;
	}
	
	/**
	 * Refine link type.
	 *
	 * @param lt the lt
	 * @param cx the cx
	 * @return the string
	 */
	public static String refineLinkType(String lt, CFConnection cx) {
		String linktype = lt; //initialize to provided
		
		if ("IC".equals(linktype)) {
			return linktype;
		}
		
		try {
			//if link type is not a basic type then do nothing - there's no refinement possible.
			if (Arrays.asList(SysplexConstants.basicTypes).indexOf(linktype) < 0) return linktype;
			
			//if linktype has multiple options then
			//return the provided link unchanged (because we can't
			//decide for the customer)
			Vector<String> types = getValidLinkTypes(cx.cfFamily, cx.sysFamily, cx.coresident, cx.distance);
			if (types.size() == 1) {
				linktype = types.get(0);
			} else {
				// With several valid types, a refinement is taken only when exactly one starts
				// with the basic type. Otherwise the input is kept.
				int matches = 0;
				String temp = null;
				for (String type : types) {
					if (type.startsWith(linktype)) {
						temp = type;
						matches ++;
					}
				}
				linktype = matches == 1 ? temp : lt;
			}
		} catch (NullPointerException e) {
			return lt;
		}
		
		return linktype;
	}
	
	/**
	 * Gets the minimum adapters.
	 *
	 * @param linktype the linktype
	 * @param chpids the chpids
	 * @param getRecommended true if recommended; false if minimum allowed
	 * @return the minimum adapters
	 */
	public static int getMinimumAdapters(String linktype, int chpids, boolean getRecommended) {
		// ICB, ISC and null types need one adapter per CHPID. Others take 8 CHPIDs per adapter, or
		// 16 for the minimum, and IFB3-12x always takes 8. Example: 20 CHPIDs gives 3 recommended
		// or 2 minimum. The result is never below 2.
		Double min = (double) chpids;
		if ((linktype != null) && (!linktype.startsWith("ICB"))&&(!linktype.startsWith("ISC"))) {
			if ("IFB3-12x".equals(linktype)){
				min = Math.ceil(chpids / 8d);
			} else {
				min = Math.ceil(chpids / (getRecommended ? 8d : 16d));
			}
		}
		return Math.max(min.intValue(), 2);
	}

	/**
	 * Gets the link count.
	 *
	 * @param cf the cf
	 * @param sysCnt the 1-based index of the system
	 * @return the link count (the count of coupling facility to system links)
	 */
	public static int getLinkCount(CF cf, int sysCnt) {
		try {
			// sysCnt is 1-based. FPAM is preferred. If reading it raises CP2KLogicException, LINKS
			// is divided by 7 subchannels per link, e.g. 14 → 2. An out-of-range index gives 0.
			return cf.getIntArray("FPAM")[sysCnt-1];
		} catch (CP2KLogicException e) {
			if (cf.hasField("LINKS")) {
				return cf.getIntArray("LINKS")[sysCnt-1] / 7;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			//do nothing
		}
		
		return 0;
	}
	
	/**
	 * Gets the link count.
	 *
	 * @param cf the cf
	 * @param sys the system
	 * @return the link count (the count of coupling facility to system links)
	 */
	public static int getLinkCount(CF cf, SYS sys) {
		return getLinkCount(cf, CFUtilities.getSysIndex(sys, cf));
	}
	
	/**
	 * Gets the default link type.
	 *
	 * @param connection the connection
	 * @return the default link type (the fastest link type that is valid)
	 */
	public static String getDefaultLinkType(CFConnection connection) {
		String fastestLinkType = null;
		double maxSpeed = 0.0;

		// The strict > keeps the first of equally fast types. The result is null when no type has
		// a positive speed.
		for (String linktype : connection.getValidLinkTypes()) {
			double speed = SysplexConstants.getLinkSpeed(linktype, connection.getSysFamily(), connection.getCfFamily(), connection.distance);
			
			if (speed > maxSpeed) {
				maxSpeed = speed;
				fastestLinkType = linktype;
			}
		}
		return fastestLinkType;
	}
	
	/**
	 * Gets the distance.
	 *
	 * @param cf the cf
	 * @param sysid the sysid
	 * @return the distance recorded for the system, in KM
	 */
	public static double getDistance(CF cf, String sysid) {
		double km = 0.0;
		
		try {
			// An unknown sysid gives index -1, whose array access throws, so the distance is 0.
			int sysX = Arrays.asList(cf.getStringArray("SYSID")).indexOf(sysid);
			km = cf.hasField("KM") ? cf.getDoubleArray("KM")[sysX] : 0;
		} catch (ArrayIndexOutOfBoundsException e) {
			return km;
		}
		
		return km;
	}

	/**
	 * Gets the distance.
	 *
	 * @param cf the cf
	 * @param sys the system
	 * @return the distance recorded for the system, in KM
	 */
	private static double getDistance(CF cf, SYS sys) {
		double km = 0.0;
		
		try {
			// getSysIndex is 1-based, hence the -1.
			km = cf.hasField("KM") ? cf.getDoubleArray("KM")[CFUtilities.getSysIndex(sys, cf)-1] : 0;
		} catch (ArrayIndexOutOfBoundsException e) {
			return km;
		}
		
		return km;
	}

	/**
	 * Gets the link speed.
	 *
	 * @param sysModel the sysModel
	 * @param cfModel the cfModel
	 * @param linktype the linktype
	 * @param km the km
	 * @return the link speed
	 */
	public static double getLinkSpeed(String sysModel, String cfModel, String linktype, double km) {
		double speed = 0.0;
		// Java's & binds tighter than |, so this reads as: linktype is null, or both models are
		// null.
		if (linktype == null | sysModel == null & cfModel == null) {
			return speed;
		}
		
		boolean zSeriesCheck = true;
		// When only one model is known, it stands in for the other, so both families come from the
		// same model.
		sysModel = (sysModel != null) ? sysModel : cfModel;
		cfModel = (cfModel != null) ? cfModel : sysModel;
		int sysFamily = SysplexConfig.getFamily(sysModel, zSeriesCheck);
		int cfFamily = SysplexConfig.getFamily(cfModel, zSeriesCheck);

		speed = SysplexConstants.getLinkSpeed(linktype, sysFamily,cfFamily, km);
		
		return speed;
	}

	/**
	 * Gets the link speed.
	 *
	 * @param sysFamily the sysFamily
	 * @param cfFamily the cfFamily
	 * @param linktype the linktype
	 * @param km the km
	 * @return the link speed
	 */
	public static double getLinkSpeed(int sysFamily, int cfFamily, String linktype, double km) {
		double speed = 0.0;
		
		speed = SysplexConstants.getLinkSpeed(linktype, sysFamily,cfFamily, km);
		
		return speed;
	}

	/**
	 * Gets the link traffic between the system LP and the Coupling Facility.
	 *
	 * @param cfcf the cfcf
	 * @param sysid the sysid
	 * @param km the km
	 * @return the link traffic
	 */
	public static CPV getLinkTraffic(CF cfcf, String sysid, double km) {
		CPV linkUtil = CPV.newCPV(cfcf);
		CFS[] cfsArray = cfcf.getCFS().toArray(new CFS[0]);
		// This uses the same ×10 distance scaling as estimateLinkUtil. For every structure with an
		// entry for sysid, async and sync requests are each multiplied by their service time plus
		// that delay.
		km = km * 10;
		for (CFS s : cfsArray) {
			CFE cfe = s.getCFE(sysid);
			if (cfe != null) {
				linkUtil =linkUtil.add(cfe.getVector("AREQV").mult(cfe.getVector("ASRVV").add(km)));
				linkUtil =linkUtil.add(cfe.getVector("SREQV").mult(cfe.getVector("SSRVV").add(km)));
			}
		}
		return linkUtil;
	}

	/**
	 * Gets the link type.
	 *
	 * @param cfcf the cfcf
	 * @param sys the system
	 * @return the link type
	 */
	public static String getLinkType(CF cfcf, SYS sys) {
		String[] linktypes = getLinkTypes(cfcf, sys);
		// Only the first recorded type is returned. The result is null when the system has no
		// LNKTYP field.
		return (linktypes == null) ? null : linktypes[0];
	}

	/**
	 * Gets the link type.
	 *
	 * @param linkType default link type, to be used if <strong>hopmCode</strong> is empty.
	 * @param hopmCode the hopm code
	 * @return the link type
	 */
	public static String getLinkType(String linkType, String hopmCode) {
		// hopmCode must not be null. An empty code keeps the provided type.
		if (hopmCode.length() < 1) { 
			return linkType; 
		}
		
		if ("01".equals(hopmCode)|"02".equals(hopmCode)) {
			return "ISC-3";
		} else if ("10".equals(hopmCode)|"20".equals(hopmCode)){
			return "IFB-1x";
		} else if ("11".equals(hopmCode)|"21".equals(hopmCode)){
			return "IFB-12x";
		} else if ("30".equals(hopmCode)){
			return "IFB3-12x";
		} else if ("40".equals(hopmCode)){
			return "ICA";
		} else if ("50".equals(hopmCode)){
			return "CE-LR";
		} else if ("51".equals(hopmCode)){
			return "CE-LR";
		} else if ((linkType != null) && linkType.startsWith("CF")) {
			return "ISC-3";
		}
		
		return linkType;
	}

	/**
	 * Gets the link types.
	 *
	 * @param cfcf the cfcf
	 * @param sys the system
	 * @return the link types
	 */
	public static String[] getLinkTypes(CF cfcf, SYS sys) {
		String fieldName = "LNKTYP" + CFUtilities.getSysIndex(sys, cfcf);
		Vector<String> knownTypes = SysplexConstants.getLinkTypes();
		String[] linktypes = null;

		if (cfcf.hasField(fieldName)) {
			linktypes = cfcf.getStringArray(fieldName);
			String type;
			for (int i = 0; i < linktypes.length; i++) {
				if (!knownTypes.contains(linktypes[i])) {
					// A stored type is reduced in three steps. Any trailing peer-mode letter is
					// dropped first. A raw LNKTYP code is then mapped to its basic type, and the
					// basic type is refined when only one refinement fits.
					type = stripPeerMode(linktypes[i]);
					
					if (Arrays.asList(SysplexConstants.LNKTYP).indexOf(type) >= 0) {
						type = getBasicLinkType(type);
					}
					
					if (!knownTypes.contains(type)) {
						type = refineLinkType(type, sys, cfcf);
					}
					linktypes[i] = type;
				}
			}
		}
		return linktypes;
	}
	
	/**
	 * Gets the link util.
	 *
	 * @param cf the cf
	 * @param sysid the sysid
	 * @param linkMap the link map
	 * @return the link util
	 */
	public static CPV getLinkUtil(CF cf, String sysid, CouplingLinkMap linkMap) {
		CPV linkUtil = CPV.newCPV(cf); 
		List<String> list = getSharingSysids(cf, sysid, linkMap);
		for (String sharingSys : list) {
 			linkUtil = linkUtil.add(getLinkTraffic(cf, sharingSys, 0));
 		}
		
		List<CFL> cflList = cf.getCFL(sysid);
		// When CFL records exist, the summed traffic is divided by this system's subchannels.
		// Otherwise the SHRLNK-based estimate is used.
		if (cflList.size() > 0) {
	 		int intCount = getSubChannels(cf, sysid);
			intCount = intCount * 1000000;
			linkUtil = linkUtil.divZ(intCount);
		} else {
			return CPV.newCPV(cf, estimateLinkUtil_plusKM(cf, sysid, 0.0));
		}
		
		return linkUtil;
	}

	/**
	 * Gets the Peer Mode.
	 *
	 * @param cf the cf
	 * @param sys the sys
	 * @return the Peer Mode (1 if the coupling link is operating in Peer Mode; 0 otherwise; -1 if there are no links)
	 */
	public static int getPeerMode(CF cf, SYS sys){
		int peerMode = -1; //default
		int i = -1;
		String linktype = null;
		
		try {
			i = 1 + Arrays.asList(cf.getStringArray("SYSID")).indexOf(sys.getText("SYSID"));
			linktype = cf.getStringArray("LNKTYP"+i)[0];
			
			// A trailing P means peer mode, and S or R means not. Otherwise the ratio of
			// subchannels to links decides: 14/2=7 counts as peer, and 4/2=2 does not.
			if (linktype.endsWith("P")) {
				peerMode = 1;
			} else if (linktype.endsWith("S")|linktype.endsWith("R")) {
				peerMode = 0;
			} else {
				//look at the subchannel/link count to determine peer mode status
				int scu = cf.getIntArray("LINKS")[i-1];
				int lnk = cf.getIntArray("FPAM")[i-1];
				
				// -1 is returned only when FPAM holds zero links. Lookup failures in the catches
				// below yield 1.
				if (lnk == 0) return -1;
				
				peerMode = (3 <= (scu/lnk)) ? 1 : 0;
			}
		} catch (ClassCastException e) {
			peerMode = 1;
		} catch (NullPointerException e) {
			peerMode = 1;
		} catch (ArrayIndexOutOfBoundsException e) {
			peerMode = 1;
		}
		return peerMode;
	}

	/**
	 * Method getSharersCurrent.
	 * @param cfcf CF
	 * @param spseSys SYS
	 * @return List<String>
	 */
	public static List<String> getSharersCurrent(CF cfcf, SYS spseSys) {
		String hptsid = cfcf.getText("HPTSID");
		String cfname = cfcf.getText("CFNAME");
		List<String> currentShrLnks = new ArrayList<String>(8);
		
		try {
			String shrlnkValue = "SHRLNK"+(Arrays.asList(cfcf.getStringArray("SYSID")).indexOf(spseSys.getText("SYSID"))+1);
			for (String shrlnk : cfcf.getStringArray(shrlnkValue)) {
				currentShrLnks.add(getLongName(hptsid, cfname, shrlnk));
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			return currentShrLnks;
		} catch (CP2KLogicException e) {
			return currentShrLnks;
		}
		return currentShrLnks;
	}

	/**
	 * Returns a list of LPARs that may share capacity represented by the provided cfcf object.
	 *
	 * @param cfcf the cf configuration
	 * @param sysid the sysid of the source LP
	 * @param linkMap the link map
	 * @return list of Strings that identifies all sharing systems
	 */
	public static List<String> getSharingSysids(CF cfcf, String sysid, CouplingLinkMap linkMap) {
		String hptsid = cfcf.getText("HPTSID");
		String cecid = linkMap.getCecid(hptsid, sysid);
		
		// The set merges users found on several CFLs. The order of the returned list is not
		// defined.
		HashSet<String> hs = new HashSet<String>();
		List<CFL>cflList = cfcf.getCFL(sysid);
		for (CFL cfl : cflList) {
			hs.addAll(linkMap.getChpidUsers(cecid, hptsid, cfl));
		}
		return new ArrayList<String>(hs);
	}

	/**
	 * Gets the number of sub channels.
	 *
	 * @param cfcf the cfcf
	 * @param sysid the sysid of the source LP
	 * @return the count of sub channels to the Coupling Facility
	 */
	public static int getSubChannels(CF cfcf, String sysid) {
		// The default is 7 subchannels when the sysid or the fields are missing.
		int intCount = 7;
		int i = -1;
		try {
			i = Arrays.asList(cfcf.getStringArray("SYSID")).indexOf(sysid);
			intCount = cfcf.getIntArray("LINKS")[i];
		} catch (NullPointerException e) {
			intCount = 7;
		} catch (ArrayIndexOutOfBoundsException e) {
			intCount = 7;
		}
		return intCount;
	}

	/**
	 * Gets the valid link types.
	 *
	 * @param cfcf the cfcf
	 * @param sys the system
	 * @param linkType the link type
	 * @return the valid link types
	 */
	public static Vector<String> getValidLinkTypes(CF cfcf, SYS sys, String linkType) {
		Vector<String> validLinkTypes = new Vector<String>(12);
		int cfFamily = SysplexConfig.getFamily(cfcf.getParent());
		int sysFamily = SysplexConfig.getFamily(sys.getParent());
		double distance = getDistance(cfcf, sys);
		boolean isSameCEC = CFUtilities.hasSameParent(sys, cfcf);

		// An IC link is only possible inside one CEC, so a request across CECs gets an empty list.
		if ("IC".equals(linkType) & !isSameCEC) return validLinkTypes;
		
		validLinkTypes = getValidLinkTypes(cfFamily, sysFamily, isSameCEC, distance);
		
		if (linkType != null) {
			Vector<String> validFilteredLinks = new Vector<String>(validLinkTypes.size());
			// Only the first space-separated word is matched.
			String basicType = getBasicLinkType(linkType.split(" ")[0]);
			
			for (String validType : validLinkTypes) {
				if (validType.startsWith(basicType)) {
					validFilteredLinks.add(validType);
				}
			}
			
			// If the filter removes every type, the unfiltered list is returned.
			if (validFilteredLinks.size() > 0) {
				validLinkTypes = validFilteredLinks;
			}
		}

		return validLinkTypes;
	}

	/**
	 * Gets the valid link types.
	 *
	 * @param cfFamily the cfFamily
	 * @param sysFamily the sysFamily
	 * @param isSameCEC true if the coupling facility and system LP are resident to the same CEC
	 * @param distance the distance, in KM, between the source LP and the target LPs
	 * @return the valid link types
	 */
	public static Vector<String> getValidLinkTypes(int cfFamily, int sysFamily, boolean isSameCEC, double distance) {
		Vector<String> validLinkTypes = new Vector<String>(12);
		// A negative distance yields no valid types.
		if (distance < 0) return validLinkTypes;

		for (String linktype : SysplexConstants.getLinkTypes()) {
			// getMaxDistance returns 0 for any type it does not list, including IC, so such types
			// pass only at distance 0.
			if (getMaxDistance(linktype) >= distance) {
				if ("IC".equals(linktype)) {
					if (isSameCEC) {
						validLinkTypes.add(linktype);
					}
				} else {
					if (SysplexConfig.isLinkTypeValidforMachine(linktype, cfFamily)) {
						if (SysplexConfig.isLinkTypeValidforMachine(linktype, sysFamily)) {
							if (!SysplexConfig.hasInfiniBandz9ConfigProblem(sysFamily, cfFamily, linktype)) {
								validLinkTypes.add(linktype);
							}
						}
					}
				}
			}
		}
		
		return validLinkTypes;
	}

	/**
	 * Checks if a given source and CF combination result in a valid coupling link.
	 *
	 * @param sys the system
	 * @param cfcf the cfcf
	 * @return true, if the link is valid
	 */
	public static boolean isLinkValid(SYS sys, CF cfcf) {
		CFConnection conn = new CFConnection(cfcf, sys, null);
		return conn.isConnectionComplete();
	}

	/**
	 * Checks the provided parameters to determine if the link is valid.
	 *
	 * @param subChans the subchans
	 * @param peerMode the peer mode
	 * @param linkCount the link count
	 * @param linkType the link type
	 * @param distance the distance
	 * @param sys the system
	 * @param cfcf the cfcf
	 * @return 0=valid link; 1=subchannel count not valid for the link count; 3=no links; 4=link type not supported; -1=distance not supported
	 */
	public static int isThisLinkValid(int subChans, int peerMode, int linkCount, String linkType, double distance, SYS sys, CF cfcf) {
		// rc is reset before each stage. If a caught exception occurs, it leaves the code of the
		// stage that was running, e.g. 4 if isLinkTypeValid throws.
		int rc = 0;
		try {
			rc = 1;
		
			double maxSubchanPerLink = 7; //default maximum
	
			if ("IFB-1x".equals(linkType)|"CE-LR".equals(linkType)) {
				maxSubchanPerLink = 32;
			} else if ("ICA".equals(linkType)) {
				maxSubchanPerLink = 8;
			}

			// Example: 14 subchannels over 2 links is 7 per link, which passes the default limit
			// of 7. There must also be at least one subchannel per link.
			boolean subchanOK = (double)subChans/linkCount <= maxSubchanPerLink;
			subchanOK &= subChans>=linkCount;

			rc = 4;
			boolean linktypeOK = SysplexConfig.isLinkTypeValid(sys, cfcf, linkType, distance);
			rc = -1;
			boolean distanceOK = linktypeOK & (distance <= getMaxDistance(linkType));
			distanceOK &= distance >= 0.0; 
		
			// Outcomes are checked in priority order: distance, then link type, then subchannel
			// ratio, then link count.
			if (!distanceOK) { 
				rc = -1;
			} else if (!linktypeOK) {
				rc = 4;
			} else if (!subchanOK) {
				rc = 1;
			} else if (linkCount <= 0){
				rc = 3;
			} else {
				rc = 0;
			}

		} catch (NullPointerException e) {
			
		} catch (ArrayIndexOutOfBoundsException e) {
			
		}

		return rc;
	}

	/**
	 * Checks if the link type is valid.
	 *
	 * @param sysFamily the sysFamily
	 * @param cfFamily the cfFamily
	 * @param newlinktype the newlinktype
	 * @return true, if the newlinktype is valid for the provided source and target personalities
	 */
	public static boolean isLinkValidForUpgrade(int sysFamily, int cfFamily, String newlinktype) {
		// ISC-3 is refused when either family is 291 or later. Every other type is accepted.
		if ("ISC-3".equals(newlinktype)&&(sysFamily >= 291|cfFamily >= 291)) {
			return false;
		}
		return true;
	}

	/**
	 * Removes any peer mode designation. If the linkType includes a peer mode designation, it is removed.
	 *
	 * @param linkType the linkType to be evaluated. 
	 * @return the evaluated linkType, which may or may not include a peer mode designation.
	 */
	public static String stripPeerMode(String linkType) {
		if (!SysplexConstants.isValidLinkType(linkType)) {
			try {
				// The final P, R or S is dropped only from types that are not already valid and
				// have at least three characters, e.g. "ABCP" → "ABC".
				if ((linkType.length() >= 3) &
					(String.valueOf("PRS").indexOf(linkType.charAt(linkType.length() - 1)) >= 0)) {
					
					return linkType.substring(0, linkType.length() - 1);
				}
			} catch (NullPointerException e) {
				return linkType;
			} catch (IndexOutOfBoundsException e) {
				return linkType;
			}
		}
		return linkType;
	}
	
	/**
	 * Builds the full coupling link name.
	 *
	 * @param cf the cf
	 * @param sharer the sharer
	 * @return the full coupling link name
	 */
	public static String getFullShrLnkName(CF cf, String sharer) {
		String[] parts = sharer.split(":");
		// String.split drops trailing empty strings, so the third part (sysid) must be non-empty.
		// Empty first or second parts are filled from this CF, e.g. "::S1" → hptsid:cfname:S1.
		if (parts[0].length() == 0) parts[0] = cf.getText("HPTSID"); 
		if (parts[1].length() == 0) parts[1] = cf.getText("CFNAME"); 
		return parts[0] + ":" + parts[1] + ":" + parts[2];
	}

	/**
	 * Gets the short name for the coupling link.
	 *
	 * @param hptsid the hptsid
	 * @param cfname the cfname
	 * @param longName the longname
	 * @return the short name
	 */
	public static String getShortName(String hptsid, String cfname, String longName) {
		// This is the inverse of getLongName. Parts equal to the given hptsid or cfname are left
		// empty, e.g. "P1:CF1:S2" with P1 and CF1 → "::S2". Parts after the third, such as ":L",
		// are dropped.
		if (longName.indexOf(":") < 0) return longName;
		
		StringBuffer shortName = new StringBuffer();
		String[] sharingSys = longName.split(":");
		if (!sharingSys[0].equals(hptsid)) {
			shortName.append(sharingSys[0]);
		}
		shortName.append(":");
		if (!sharingSys[1].equals(cfname)) {
			shortName.append(sharingSys[1]);
		}
		shortName.append(":"+sharingSys[2]);

		return shortName.toString();
	}

	/**
	 * Gets the long name for the coupling link.
	 *
	 * @param hptsid the hptsid
	 * @param cfname the cfname
	 * @param shortName the shortname
	 * @return the long name
	 */
	public static String getLongName(String hptsid, String cfname, String shortName) {
		StringBuffer longname = new StringBuffer();
		String[] sharingSys = shortName.split(":");
		// Parts after the third are dropped, so getSharersCurrent returns names without their ":L"
		// or ":P" markers.
		longname.append(sharingSys[0].length()==0?hptsid:sharingSys[0]);
		longname.append(":");
		longname.append(sharingSys[1].length()==0?cfname:sharingSys[1]);
		longname.append(":");
		longname.append(sharingSys[2]);

		return longname.toString();
	}

	/**
	 * Gets the max distance.
	 *
	 * @param newLinkType the new link type
	 * @return the maximum supported distance
	 */
	public static double getMaxDistance(String newLinkType) {
		double max = 0.0;
		// Limits are in km. Unlisted types, including IC, get 0.
		if ("CE-LR".equals(newLinkType)||"IFB-1x".equals(newLinkType)||"IFB3-1x".equals(newLinkType)){
			max = 200.0;
		} else if ("ISC-3".equals(newLinkType)) {
			max = 20.0;
		} else if ("ICA".equals(newLinkType)||"ICA".equals(newLinkType)||"IFB-12x".equals(newLinkType)||"IFB3-12x".equals(newLinkType)) {
			max = 0.15;
		}

		return max;
	}

	/**
	 * Gets the adapter type, for a given HOPM encoded value.
	 *
	 * @param hopm the hardware operator mode code
	 * @return the adapter type
	 */
	public static String getAdapterType(String hopm) {
		// A non-numeric code becomes 0 and is passed to the default lookup.
		int hpm = 0; //default value
		try {
			hpm = Integer.parseInt(hopm);
		} catch (NumberFormatException e) {
			//not a number - do nothing
		}

		switch (hpm) {
			case 10:return "HCA2-O LR";
			case 11:return "HCA2-O";
			case 20:return "HCA3-O LR";
			case 21:return "HCA3-O";
			case 30:return "HCA3-O";
			default: return SysplexConfig.getLinktype(hpm);
		}
	}

	/**
	 * Gets the Sharing potential.
	 *
	 * @param cfcf the cfcf
	 * @param spseSys the system
	 * @param lkt the link type
	 * @return the map of potential resource sharing
	 */
	public static HashMap<String, List<Object>> getSharersPotential(CF cfcf, SYS spseSys, String lkt) {
		HashMap<String, List<Object>> sharingMap = new HashMap<String, List<Object>>();
		
		// A null lkt falls back to the first recorded type for this system.
		String linktype = lkt == null ? getLinkType(cfcf, spseSys) : lkt;
		if (linktype == null) return sharingMap;
		if (!SysplexConstants.isValidLinkType(linktype)) return sharingMap;
		
		CEC cfCec = (CEC) cfcf.getParent();
		CEC sysCec = (CEC) spseSys.getParent();
		String sysCecid = sysCec.getText("CECID");
		String hptsid = spseSys.getText("HPTSID");
		String sysid = spseSys.getText("SYSID");
		String cfname = cfcf.getText("CFNAME");
		
		/* Build a Map of port usage counts for the existing CF links
		 */
		HashMap<String, Integer>portMap = new HashMap<String, Integer>(3);
		for (CFL cfl : cfcf.getCFL(sysid)) {
			String haid = cfl.getHAID();
			if (haid != null) {
				StringBuffer key = new StringBuffer(sysCecid);
				key.append(":")
				   .append(haid)
				   .append(":")
				   .append(cfl.getHAPN());
				
				int count = portMap.containsKey(key.toString()) ? portMap.get(key.toString()) : 0;
				portMap.put(key.toString(), ++count);
			}
		}
		
		// The short form of this link is used to keep the link itself out of the results.
		String thisLinkID = hptsid + ":" + cfname + ":" + sysid;
		thisLinkID = getShortName(hptsid, cfname, thisLinkID);

		List<String> currentSharing = new ArrayList<String>(3);
		if (cfcf.hasField("SHRLNK"+CFUtilities.getSysIndex(spseSys, cfcf))) {
			currentSharing = Arrays.asList(cfcf.getStringArray("SHRLNK"+CFUtilities.getSysIndex(spseSys, cfcf)));
		}
		
		// For types other than IFB and ICA, only systems on the same CEC with the same type to
		// this CF are candidates. Both share flags are then equal.
		if (!(linktype.startsWith("IFB") | linktype.startsWith("ICA"))) {
			for (SYS nextSys : sysCec.getSubSegmentList(SYS.class)) {
				String nextSysid = nextSys.getText("SYSID");
				
				if (!nextSysid.equals(sysid)) {
					String thatLinktype = getLinkType(cfcf, nextSys);
					
					if (linktype.equals(thatLinktype)) {
						String shrlnk = hptsid + ":" + cfname + ":" + nextSysid;
						String shortname = getShortName(hptsid, cfname, shrlnk);

						List<Object> sharableChannel = new ArrayList<Object>(3);
						// Entries marked ":L" or unmarked count as logical shares.
						boolean logicalShare = currentSharing.indexOf(shortname + ":L") >= 0;
						logicalShare |= currentSharing.indexOf(shortname) >= 0;
						sharableChannel.add(Boolean.valueOf(logicalShare ));	//is logical share
						sharableChannel.add(Boolean.valueOf(logicalShare ));	//is shared
						sharableChannel.add(Integer.valueOf(getLinkCount(cfcf, nextSys)));	//link count

						sharingMap.put(shrlnk, sharableChannel);
					}
				}
			}
			return sharingMap;
			
		} else {
			// For IFB and ICA, CFs on this CF's CEC are paired with systems on the system's CEC
			// here, and the reverse pairing follows. Each value holds logical share,
			// logical-or-physical share and link count, and is keyed by the full name.
			for (CF nextCf : cfCec.getSubSegmentList(CF.class)) {
				if (nextCf.hasField("HPTSID")&&nextCf.hasField("SYSID")) {
					List<String> plexMembers = Arrays.asList(nextCf.getStringArray("SYSID"));
				
					for (SYS nextSys : sysCec.getSubSegmentList(SYS.class)) {
						if (plexMembers.contains(nextSys.getText("SYSID")) && (nextCf.getText("HPTSID").equals(nextSys.getText("HPTSID")))) {
							String lnktyp = getLinkType(nextCf, nextSys);
							if (linktype.equals(lnktyp)) {
								StringBuffer shrlnk = new StringBuffer(nextCf.getText("HPTSID"));
								shrlnk.append(":").append(nextCf.getText("CFNAME")).append(":").append(nextSys.getText("SYSID"));
								String shortname = getShortName(hptsid, cfname, shrlnk.toString());
								
								if (!thisLinkID.equals(shortname)) {
									List<Object> sharableChannel = new ArrayList<Object>(3);
									boolean logicalShare = currentSharing.indexOf(shortname + ":L") >= 0;
									logicalShare |= currentSharing.indexOf(shortname) >= 0; 
									sharableChannel.add(Boolean.valueOf(logicalShare ));	//is logical share
									sharableChannel.add(Boolean.valueOf(logicalShare | currentSharing.indexOf(shortname + ":P") >= 0));	//is logical or physical share
									sharableChannel.add(Integer.valueOf(getLinkCount(nextCf, nextSys)));	//link count
									sharingMap.put(shrlnk.toString(), sharableChannel);
								}
							}
						}
					}
				}
			}
			

			// now check the CFs on the system's CEC against the systems on the CF's CEC

			for (CF nextCf : sysCec.getSubSegmentList(CF.class)) {
				if (nextCf.hasField("HPTSID")&&nextCf.hasField("SYSID")) {
					List<String> plexMembers = Arrays.asList(nextCf.getStringArray("SYSID"));
				
					for (SYS nextSys : cfCec.getSubSegmentList(SYS.class)) {
						if (plexMembers.contains(nextSys.getText("SYSID")) && (nextCf.getText("HPTSID").equals(nextSys.getText("HPTSID")))) {
							String lnktyp = getLinkType(nextCf, nextSys);
							if (linktype.equals(lnktyp)) {
								String shrlnk = nextCf.getText("HPTSID") + ":" + nextCf.getText("CFNAME") + ":" +  nextSys.getText("SYSID");
								String shortname = getShortName(hptsid, cfname, shrlnk);
								if (!thisLinkID.equals(shortname)) {
									List<Object> sharableChannel = new ArrayList<Object>(3);
									boolean logicalShare = currentSharing.indexOf(shortname + ":L") >= 0;
									logicalShare |= currentSharing.indexOf(shortname) >= 0; 
									sharableChannel.add(Boolean.valueOf(logicalShare ));	//is logical share
									sharableChannel.add(Boolean.valueOf(logicalShare | currentSharing.indexOf(shortname + ":P") >= 0));	//is logical or physical share
									sharableChannel.add(Integer.valueOf(getLinkCount(nextCf, nextSys)));	//link count
									sharingMap.put(shrlnk, sharableChannel);
								}
							}
						}
					}
				}
			}
			
			return sharingMap;
		}
	}

	/**
	 * Method findMissingCFLs.
	 * @param cf CF
	 * @return HashMap<String,List<String>>
	 */
	public static HashMap<String, List<String>> findMissingCFLs(CF cf) {
		HashMap<String, List<String>> missing = new HashMap<String, List<String>>(4);
		String[] sysids = cf.getStringArray("SYSID");
		
		// An index error stops the whole scan, and systems already found are kept.
		try {
			List<String> list;
			for (int i = 0; i < sysids.length; i++) {
				String sysid = sysids[i];
				
				// Every listed type except IC starts as missing. Each CFL whose HOPM maps to a
				// listed type and has bit 0 set removes one occurrence.
				final ArrayList<String> missingTypes = new ArrayList<String>();
				list = Arrays.asList(cf.getStringArray("LNKTYP"+(i+1)));
				list.forEach(lnktyp -> {
						// The comparison uses the trimmed value, but the untrimmed text is
						// recorded.
						if (!"IC".equals(lnktyp.trim())) {
							missingTypes.add(lnktyp);
						}});
				
				for (CFL cfl : cf.getCFL(sysid)) {
					// An empty HOPM maps to "ZZ", which removes nothing unless LNKTYP lists that
					// text.
					int x = missingTypes.indexOf(getLinkType("ZZ", cfl.getText("HOPM")));
					if (x >= 0) {
						if (cfl.isBitSet(0)) {
							missingTypes.remove(x);
						}
					}
				}
				
				if (!missingTypes.isEmpty()) {	
					missing.put(sysid, missingTypes);
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			//do nothing
		}
		
		return missing;
	}
}
