/*
 * Fills a GraphOptionsData with input-source, system, LSPR and version details for report graphs.
 * setIt reads the HEAD and EDF segments of a valid model only once per property type, tracked in
 * the static typesDone set until reset clears it. For the zBNA app it also derives the partition,
 * CPU model and two CP utilization percentages, and hands the interval duration to the zBNA
 * encryption singleton.
 */
package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.cpsgraphs.GraphOptionsData;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.HashSet;
import java.util.Set;

/**
 * this class initializes the graph options data. 
 */
public final class GraphOptionsInit {
	
/**
 * Copyright.
 *
 * @return the string
 */
static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

/** The types done. */
static Set<String> typesDone = new HashSet<String>();

/**
 * Sets the it.
 *
 * @param cc the cc
 * @param go the go
 */
public static void setIt(CConst cc, GraphOptionsData go) {
	if (cc.getModel().isValid()) {
		// Returning here skips every later setter, including the LSPR and version fields, for a
		// property type already handled.
		if (GraphOptionsInit.typesDone.contains(go.getPropertyType())) {
			return;
		}
		GraphOptionsInit.typesDone.add(go.getPropertyType());
	HEAD head = HEAD.createHEAD(cc.getModel());
	EDF edf = EDF.createEDF(cc.getModel());
	String source = head.getText("SOURCE");
	// Chars 4 to 7 reading EXTR get a space inserted after index 8, so "WXYZEXTR123" becomes
	// "WXYZEXTR 123".
	if (source.length() > 9 && source.substring(4, 8).equals("EXTR")) {
		source = source.substring(0, 8) + " " + source.substring(8);
	}
	if (head.hasField("VER")) {
		source += " V" + head.getText("VER");
	}
	go.setCp2kInputSource(source);
	go.setGMTOffset(head.getText("GMTOF"));
	go.setEnt(head.getText("ENT"));
		if (cc.getApp().contentEquals("zBNA")) { // zBNA stuff
			SYS sys = edf.getSubSegmentList(SYS.class).get(0);
			CEC cec = edf.getSubSegmentList(CEC.class).get(0);
	

			String lparNo = sys.getText("LPARNO");
			String lparNos[] = cec.getStringArray("LPAR");
			go.setCPUModel(new StrV(cec, "CPUMODV", "CMIND").i(0));
			// LPARNO is one-based, so it indexes the LPAR array at lparNo - 1; a non-numeric value
			// throws NumberFormatException.
			go.setPartition(lparNos[Integer.parseInt(lparNo) - 1]);
			go.setSYSID(sys.getText("SYSID"));

			CPV duration = head.getDurAsVector();
			// The duration is stored on a shared singleton, so later zBNA encryption calculations
			// depend on this call having run.
			com.ibm.cpstools.zBNA.encryption.EncryptionCalcs.getSingleton().setDuration(duration);

			CPV gcps = cec.getVector("LPPRC" + lparNo);
			CPV gTime = cec.getVector("LPPCTM" + lparNo);
			// Partition utilization is this LPAR's CP time over its processor count times
			// duration, averaged across the vector and shown with one decimal.
			go.setGCPLUtil(CPercent.toString((gTime.divZ(gcps.mult(duration))).avg(), 1));
			CPV allGcps = cec.getVector("CPV");
			CPV pGcpTime = CPV.newCPV(cec);

			// LPPCTM fields are summed over indexes 1 to lparNos.length, and absent fields are
			// skipped.
			for (int i = 1; i <= lparNos.length; i++) {
				if (cec.hasField("LPPCTM" + i)) {
					pGcpTime = pGcpTime.add(cec.getVector("LPPCTM" + i));
				}
			}

			// The summed LPAR times over duration times the CEC-wide CPV count give the overall CP
			// utilization, shown with two decimals.
			go.setGCPUtil(CPercent.toString((pGcpTime.divZ(duration.mult(allGcps))).avg(), 2));

		}

		go.setFiconSourceTable(edf.getFiconSourceTable());
		go.setValid(false);
	}
		// LSPR data
		go.setLsprzOSRel(PowerBase.getDefaultZOSSCPPrint());
		go.setLsprDate(PowerBase.getLsprDate());
		go.setLsprDefMix(PowerBase.getLsprDefMix());
		go.setLsprReferenceCPU(PowerBase.getReferenceProcessor());
		go.setLsprReferenceMIPS(CDouble.toString(PowerBase.getScalingFactor(), 1));
		
		String git[];
		if (cc.getApp().contentEquals("zBNA")) {
			go.setVersion(cc.zBNAVersion());
			go.setWorkingDir(cc.getzBNAWorkingDir());
			go.setEdfFileName(cc.getEdfFileName());
			go.setDatFileName(cc.getDatFileName());
			
			git = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			
		} else {
			git = VersionInfo.getGitSource("com.ibm.cpstools.zCP3000");
		
		}
		
		// A one-element result is used as is; otherwise the first seven characters of the second
		// element are used.
		String ver = git.length == 1 ? git[0] : git[1].substring(0, 7);
		go.setGitVersion(ver);
		
		go.setIsIBMConfidential(PowerBase.isIBMConfidential());
		go.setzPCRRelease(PowerBase.zPCRRelease());
	}

	/**
	 * Reset.
	 */
	public static void reset() {
		// Clearing the set lets setIt fill options again for property types already seen.
		GraphOptionsInit.typesDone.clear();
		
	}
}
