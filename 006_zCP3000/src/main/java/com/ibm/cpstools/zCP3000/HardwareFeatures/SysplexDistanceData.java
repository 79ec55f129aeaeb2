package com.ibm.cpstools.zCP3000.HardwareFeatures;

import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Distances (km) between the CPCs of the model, read from the KM arrays of the CFs: KM[i] of a CF is
 * the distance from its CPC to the CPC of its i-th system. Two CPCs without a link between them are
 * 0 km apart, as is a CPC from itself.
 */
public class SysplexDistanceData {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	private final CConst cc;
	private final HashMap<String, Double> km = new HashMap<>();
	private final List<String> cecids = new ArrayList<>();

	public SysplexDistanceData(CConst cc) {
		this.cc = cc;
		EDF edf = EDF.createEDF(cc.getModel());
		for (CEC cec : edf.getSubSegmentList(CEC.class)) cecids.add(cec.getText("CECID"));
		for (CF cf : edf.getSubSegmentList(CF.class)) {
			if (!cf.hasField("KM") || !cf.hasField("SYSID")) continue;
			String cfCec = cf.getParent().getText("CECID");
			String[] sysids = cf.getStringArray("SYSID");
			double[] kms = cf.getDoubleArray("KM");
			for (int i = 0; i < sysids.length && i < kms.length; i++) {
				String sysCec = getCecOfSys(sysids[i]);
				if (sysCec == null || sysCec.equals(cfCec)) continue;
				String key = key(cfCec, sysCec);
				km.put(key, Math.max(kms[i], km.containsKey(key) ? km.get(key) : 0.0));
			}
		}
	}

	private static String key(String a, String b) {
		return a.compareTo(b) < 0 ? a + "\t" + b : b + "\t" + a;
	}

	/**
	 * The CPC of the first system with the SYSID, or null.
	 */
	String getCecOfSys(String sysid) {
		List<SYSG> found = SYS.findSYS(cc, sysid);
		if (found == null) return null;
		for (SYSG sys : found) {
			if (sys.getParent() != null) return sys.getParent().getText("CECID");
		}
		return null;
	}

	public List<String> getCecids() {
		return cecids;
	}

	public double getKM(String cecA, String cecB) {
		if (cecA.equals(cecB)) return 0.0;
		Double d = km.get(key(cecA, cecB));
		return d == null ? 0.0 : d;
	}

	public void setKM(String cecA, String cecB, double value) {
		if (!cecA.equals(cecB)) km.put(key(cecA, cecB), value);
	}
}
