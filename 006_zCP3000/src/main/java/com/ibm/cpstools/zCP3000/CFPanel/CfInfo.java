/*
 * Captures one coupling facility's values at its current interval in final fields, all computed
 * once in the constructor through CFUtilities and the MipsConsumed object of its CEC. The
 * useOldPAModeData flag picks the MCC and decides how the LPAR name is resolved.
 * countActiveStructures must run after intv is set: it reads that interval and fills the request
 * totals, which are then copied into finals.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.PowerModel;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.List;

public class CfInfo {

	public final CF cf;
	public final double cfbusy;
	public final double lparUtil;
	public final double lparLutil;
	public final double engines;
	public final double effcp;
	public final double itrr;
	public final int cfcc;
	public final int cfFamily;
	/**
	 * Rounded DYNDISP in the range 2–4, otherwise 1, including when the field is absent.
	 */
	public final int xDcfd;
	public final int coresident;
	public final int intv;
	public final double sreq;
	public final double areq;
	public final double xcfReq;
	/**
	 * Counts per slot: 0 LOCK, 1 CACH, 2 LIST, 3 LIST structures named IXC…, 4 the total of 0–3.
	 */
	public final int[] activeStructures;
	public final boolean sharesICF;
	public final boolean isICF;
	public final boolean isPAMode;
	public final String cecid;
	public final String machineType;
	public final String lpname;
	public final String cfname;
	public final String type;
	public final String sysids;
	public final String hptsid;

	public CPV rWgts;
	private double relativeWeight;
	private double nSreq, nAreq, nXcf;

	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp\n"
		+ "Package: com.ibm.cpstools.utils\n"
		+ "(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"
		+ "The source code for this program is not published or otherwise divested\n"
		+ "of its trade secrets, irrespective of what has been deposited with the\n"
		+ "U.S. Copyright Office.";
	}

	//end copyright

	public CfInfo(CConst cc, final CF cf, final boolean useOldPAModeData) {
		this.cf = cf;
		final CECG cec = cf.getCEC();
		cecid = cec.getText("CECID");
		isPAMode = useOldPAModeData;
		final MipsConsumed mc = cc.getMCC(useOldPAModeData).getMc(cec);
		machineType = mc.getMp().getPm().getSoftProcessor();
		cfFamily = SysplexConfig.getFamily(machineType, true);
		cfname = cf.getText("CFNAME");
		cfcc = cf.getInt("FLVL");
		//  get the LPAR name in CP maps to LPAR No
		this.lpname = useOldPAModeData
				? cec.getStringArray("LPAR")
						[Integer.parseInt(cf.getLPARNo()) - 1]
				: cf.getLPARName();
		sysids = cf.getText("SYSID");
		hptsid = cf.getText("HPTSID");
		intv = cf.getInterval();
		final CFUtilities cfut = new CFUtilities(cc, cf);
		isICF = cfut.icfLpar;
		itrr = PowerModel.getSysplexSingleEngineRatio(machineType,
				"CFCC", this.isICF);
		lparUtil = cfut.getCFUtil();
		lparLutil = isICF
				? cfut.ut.getICFLUtil(lpname).i(intv)
				: cfut.ut.getCPLUtil(lpname).i(intv);
		engines = cfut.getCFNCPS(intv);
		type = isICF ? "ICF" : "GCP";
		int dyndisp = 1;
		if (cf.hasField("DYNDISP")) {
			dyndisp = (int) Math.round(cf.getVector("DYNDISP").i(intv));
			dyndisp = (dyndisp <= 4 & dyndisp >= 2) ? dyndisp : 1;
		}
		xDcfd = dyndisp;
		String lpname = this.lpname;
		rWgts = isICF
				? mc.getMp().getIcfNormalizedWeight(lpname)
				: mc.getMp().getGcpNormalizedWeight(lpname);
		relativeWeight = rWgts.i(intv);
		final double sharedPool = isICF
				? cfut.getMPObject().getIcfSharedPool()
						.i(intv)
				: cfut.getMPObject().getGcpSharedPool()
						.i(intv);
		// A negative relative weight means no weight, so effcp falls back to the engine count;
		// otherwise weight × shared pool, as 0.25 × 6 = 1.5.
		effcp = (relativeWeight < 0d)
				? engines : relativeWeight * sharedPool;
		cfbusy = cf.getVector("CFUT").i(intv) / 100d;
		// & binds tighter than |: the CF shares when its weight is non-negative, or when old PA
		// data shows CFNCPS differing from effcp.
		sharesICF = (0d <= relativeWeight
				| useOldPAModeData
					& cf.getDouble("CFNCPS") != effcp);
		//  count the systems of the same sysplex on this CEC
		int neighbors = 0;
		for (final SYS sys : cec.getSubSegmentList(SYS.class)) {
			// Counts systems on this CEC that belong to the CF's sysplex.
			neighbors += (hptsid.equals(sys.getText("HPTSID")) ? 1 : 0);
		}
		coresident = neighbors;
		activeStructures = countActiveStructures();
		areq = nAreq;
		sreq = nSreq;
		xcfReq = nXcf;
	}//end primary constructor

	private int[] countActiveStructures() {
		nSreq = nAreq = nXcf = 0d;
		boolean active;
		int strType;
		int[] activeList = new int[5];
		final List<CFS> strList = cf.getCFS();
		final ArrayList<String> typeList = new ArrayList<>();
		typeList.add("LOCK");
		typeList.add("CACH");
		typeList.add("LIST");
		for (final CFS cfs : strList) {
			active = false;
			strType = typeList.indexOf(cfs.getText("STRTYPE"));
			// LIST structures whose name starts with IXC are moved to slot 3, and their async
			// requests also go into nXcf.
			if (strType == 2 && cfs.getText("STRNAME").startsWith("IXC")) {
				strType = 3;
			}
			for (final CFE cfe : cfs.getCFE()) {
				final CPV sreqV = cfe.getVector("SREQV");
				final CPV areqV = cfe.getVector("AREQV");
				// A structure is active if any entry has sync or async requests in any interval,
				// while the request totals use only intv.
				active |= (sreqV.max() > 0d);
				active |= (areqV.max() > 0d);
				nSreq += sreqV.i(intv);
				nAreq += areqV.i(intv);
				if (strType == 3) {
					nXcf += areqV.i(intv);
				}
			}//next entry
			if (active) {
				++activeList[strType];
			}
		}
		//  count everything
		for (int i = 0; i < 4; ++i) {
			activeList[4] += activeList[i];
		}
		return activeList;
	}//end countActiveStructures

	public static CF findCFinPAMode(CConst cc, String cfname, String hptsid) {
		CF cf = null;
		// Searches the PA-mode CEC list and returns the first CF with this name and HPTSID, or
		// null.
		for (final MipsConsumed mc : cc.getMCC(true).getCECList()) {
			cf = mc.getCEC().findCF(cfname);
			if (cf != null && hptsid.equals(cf.getText("HPTSID"))) {
				//  found in a CEC so return it
				return cf;
			}
		}//next cec
		return null;
	}//end findCFinPAMode

	public boolean isDedicated() {
		return !sharesICF;
	}//end isDedicated

	public double getRelativeWeight() {
		// Absolute value, so the negative no-weight marker is reported as positive.
		return Math.abs(relativeWeight);
	}//end getRelativeWeight

	public CPV getRelativeWgtCPV() {
		return rWgts;
	}//end getRelativeWgtCPV

}//end CfInfo
