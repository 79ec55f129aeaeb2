/*
 * Converts the measured model held by a CConst into a capacity-planning model. convert builds a
 * new document and copies HEAD and each CEC not marked GENCF into it. It moves each LPAR's
 * CEC-level fields onto that LPAR's SYS or CF segment, merges work periods into one work with
 * base-year mips per engine type, and grows those mips over the planning periods using rates from
 * the matching TreeNode. Measured values are read from the original segments at the EDF interval,
 * while only the copies are edited. respecify reuses the TreeNode lookup and growth helpers to
 * rewrite head fields and growth arrays on a model that is already converted.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPMath;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zCP3000.ConvCP.TreeNode;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Power.PowerModel;
import com.ibm.cpstools.zCP3000.Power.UtilizationPA;
import com.ibm.cpstools.zCP3000.Profile.ProfileData;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.CPXML;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static members and keeps no state between calls, so each call works only on the model
 * and tree it is given.
 */
public class ConvertPA2CP {

	/**
	 * Returns a fixed legal notice string; nothing in this class calls it.
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/**
	 * Floor given to a work or CF that has no measured usage, so its base-year value is nonzero
	 * and its mips array still gets written.
	 */
	public final static double MINIMUM_MIPS = 0.0001;

	/**
	 * Builds the CP document in this order: head, then CECs (their SYS works, then CFs), then
	 * swaps the model over to it. Two indices are in play: interval comes from the EDF and selects
	 * measured vector values, while selectedInterval is the head's SELINTVL and selects which
	 * entry of the per-LPAR arrays is kept. A missing TreeNode for any work or CF throws
	 * CP2KLogicException from getTreeNodeForSeg and ends the conversion part way.
	 */
	public static void convert(CConst cc, Date date, int length, int periods, TreeNode tn, double bounds) {
		Document doc = ModelUtilities.newDocSkeleton("cp.xsd");
		Element docElement = doc.getDocumentElement();
		Model m = cc.getModel();

		EDF edf = EDF.createEDF(m);
		int interval = edf.getInterval();

		// Per-interval durations; dur is the one for the measured interval and is the time base of
		// every mips formula below.
		CPV cv = HEAD.createHEAD(m).getDurAsVector();
		double dur = cv.i(interval);

		Document paDoc = m.doc;

		// Must run before the CEC loop, because selectedInterval drives every per-LPAR field copy.
		int selectedInterval = convertHead(paDoc, doc, bounds, date, periods, length);

		m.cPSchema.setDefaultCount(Integer.toString(m.cPSSchema.getDefaultCount()));

		// now convert the cecs
		for (CECG pCec : edf.getSubSegmentList(CEC.class)) {
			// A CEC with ORIGIN GENCF is never imported, so it is absent from the new document.
			boolean isCFSR = pCec.hasField("ORIGIN") && "GENCF".equals(pCec.getText("ORIGIN"));
			if (!isCFSR) {
				PowerModel powerModel = cc.getMCC(false).getMc(pCec).getMp().getPm();
				CPV[] pcr = ((UtilizationPA) cc.getMCC(false).getMc(pCec).getUtilization()).getPhysicalCaptureRatioArray();
				// Deep copy into the new document: cec wraps the copy that gets edited, while pCec
				// still points at the unchanged PA segment that measured values come from.
				Node newCec = doc.importNode(pCec.e, true);
				docElement.appendChild(newCec);
				CEC cec = new CEC(newCec, m.cPSchema);
				MipsConsumed mc = cc.getMCC(false).getMc(pCec);
				// save these here because they are dropped later
				String[] lpcs = null;
				String[] lpes = null;
				if (cec.hasField("LPCS")) {
					lpcs = cec.getStringArray("LPCS");
				}
				if (cec.hasField("LPES")) {
					lpes = cec.getStringArray("LPES");
				}

				// Removes LPL1..LPLn, with n being the number of LPAR entries; DecimalFormat "##"
				// yields 1, 2, ... with no leading zeros.
				cleanupCecFieldsPre(cec);

				MIPSAndPUs mp = mc.getMp();

				// need potentials
				double cpsP = mp.getCPsUsed(interval);
				double iflP = mp.getIFLsUsed(interval);
				double zaapP = mp.getZAAPsUsed(interval);
				double ziipP = mp.getZIIPsUsed(interval);

				double cpMipsP = mp.getCpMips(interval);
				double iflMipsP = mp.getIflMips(interval);
				double zaapMipsP = mp.getZaapMips(interval);
				double ziipMipsP = mp.getZiipMips(interval);

				// now the sys's
				Iterator<SYS> sit = cec.getSubSegmentList(SYS.class).iterator();
				// The copied and original SYS lists are walked in step, so both must hold the same
				// SYS segments in the same order; the LPAR name and measurements come from pSys.
				Iterator<SYS> pSit = pCec.getSubSegmentList(SYS.class).iterator();

				while (sit.hasNext()) {
					SYS sys = sit.next();
					SYS pSys = pSit.next();
					String lparName = pSys.getLPARName();
					// no is the LPAR's number as a string and suffixes every per-LPAR CEC field
					// such as LPSCPN1.
					String no = cec.getLPARNo(lparName);

					// A SYS with no works is deleted before any of its LPAR fields are moved, so
					// those fields stay on the CEC until cleanupCecFields.
					if (sys.getSubSegmentListWork(sys.getWorkClass()).size() == 0) {
						// no work - delete it
						sys.deleteSeg();
						continue;
					}

					// The LPAR status pair is read at selectedInterval; an LPAR inactive there
					// loses its SYS and all its per-LPAR CEC fields.
					if ("*INACTIVE*".equals(new StrV(cec, "LPSCPN" + no, "LPSCPV" + no).i(selectedInterval))) {
						removeLPARFields(cec, no);
						sys.deleteSeg();
						continue; // inactive lpar
					}

					sys.setText("LPAR", lparName);

					// Copies this LPAR's fields from the CEC onto the SYS and takes them off the
					// CEC; the returned notes about parked engines go to the message list.
					ArrayList<String> msgs = moveLPARFields(sys, cec, powerModel, no, cv, selectedInterval, pcr, lpcs, lpes);
					for (int n = 0; n < msgs.size(); n++) {
						cc.getMl().add(Message.INFO, msgs.get(n)); // yes in reverse order so newer messages get pushed to the top
					}

					sys.removeField("CMM");
					sys.removeField("CTT");
					sys.removeField("ETT");
					sys.removeField("EMM");
					sys.removeField("EFA");
					sys.removeField("EFB");
					sys.removeField("EFC");
					sys.removeField("EFD");
					sys.removeField("LEFD");
					sys.removeField("EFDL");
					sys.removeField("SIISP");
					sys.removeField("LSIISP");
					sys.removeField("SIISPL");
					sys.removeField("TV");
					sys.removeField("PAGEMB");
					sys.removeField("SCMTL");
					sys.removeField("SCMMA");
					sys.removeField("FR1RN");
					sys.removeField("FRCAM");
					sys.removeField("FRL7M");
					sys.removeField("FRL9A");
					sys.removeField("FRL9M");
					sys.removeField("CSMINV");
					sys.removeField("E224");
					sys.removeField("E225");
					sys.removeField("E226");
					sys.removeField("E235");
					sys.removeField("E247");
					sys.removeField("E252");
					sys.removeField("E264");
					sys.removeField("E265");
					sys.removeField("NNPA");
					sys.removeField("NNPAP");
					sys.removeField("NNPAL");
					sys.removeField("NNPA0");
					sys.removeField("NNPA0P");
					sys.removeField("NNPA0L");
					sys.removeField("AIUW");
					sys.removeField("AIUWP");
					sys.removeField("AIUWL");
					sys.removeField("AIUX");
					sys.removeField("AIUXP");
					sys.removeField("AIUXL");
					sys.removeField("AIUL");
					sys.removeField("AIULP");
					sys.removeField("AIULL");
					sys.removeField("AIUR");
					sys.removeField("AIURP");
					sys.removeField("AIURL");
					sys.removeField("AIUD");
					sys.removeField("AIUDP");
					sys.removeField("AIUDL");
					sys.removeField("LPARCPU");
					sys.removeField("LPARCPUP");
					sys.removeField("RUNDATE");
					sys.removeField("RUNTIME");
					sys.removeField("D1");
					sys.removeField("D2");
					sys.removeField("D3");
					sys.removeField("D5");
					sys.removeField("BOOSTCLA");
					sys.removeField("BOOSTFLA");
					sys.removeField("MISSINGINTV");
					sys.removeField("SLH");
					sys.removeField("TPI");
					sys.removeField("NIOG");
					sys.removeField("NIOP");
					sys.removeField("CPIT1P");
					sys.removeField("CPIT2P");
					sys.removeField("CPIT1L");
					sys.removeField("CPIT2L");

					sys.removeField("POWCPU");
					sys.removeField("POWMEM");
					sys.removeField("POWIO");

					sys.removeField("CPE_LO");
					sys.removeField("CPE_HI");

					// now create workload segs
					double cpsL = mc.getUtilization().getCPs(lparName).i(interval);
					double iflL = mc.getUtilization().getIFLs(lparName).i(interval);
					boolean iflPart = cpsL < iflL;

					double zaapTime = mc.getUtilization().getZAAPs(lparName).i(interval) * dur;
					double ziipTime = mc.getUtilization().getZIIPs(lparName).i(interval) * dur;

					// A zero capture ratio becomes 1 so the work mips formulas never divide by
					// zero; the zAAP, zIIP and IFL ratios get the same guard where they are stored
					// and used.
					double capRatio = mc.getUtilization().getGcpCaptureRatio(pSys).i(interval);
					if (capRatio == 0) {
						capRatio = 1;
					}
					sys.setDouble("CR", capRatio == 0 ? 1 : capRatio);

					double zaapCapRatio = mc.getUtilization().getZAAPCaptureRatio(pSys).i(interval);
					sys.setDouble("ZCR", zaapCapRatio == 0 ? 1 : zaapCapRatio);

					double ziipCapRatio = mc.getUtilization().getZIIPCaptureRatio(pSys).i(interval);
					sys.setDouble("PCR", ziipCapRatio == 0 ? 1 : ziipCapRatio);

					double iflCapRatio = mc.getUtilization().getIFLCaptureRatio(pSys).i(interval);
					sys.setDouble("FCR", iflCapRatio == 0 ? 1 : iflCapRatio);

					// PA periods of the same work share a WDESC prefix; group them so they
					// are consolidated into one work
					double ioCR = getIOCaptureRatio(interval, pSys);
					// Maps the period-free name to every PA work period sharing it; HashMap order
					// means the groups are handled in no fixed order.
					Map<String, List<WORKG>> wkWOPerAndWorks = new HashMap<>();
					Iterator<WORKG> pWit = pSys.getSubSegmentListWork(pSys.getWorkClass()).iterator();
					while (pWit.hasNext()) {
						WORKG w = pWit.next();
						String name = w.getText("WDESC");
						// Only names with two or more dots lose their last segment: a name like
						// A.B.3 groups as A.B, while A.B stays as it is.
						if (name.chars().filter((int ch) -> ch == '.').count() > 1) {
							// has a trailing .nm - drop it
							name = name.substring(0, name.lastIndexOf("."));
						}
						if (wkWOPerAndWorks.containsKey(name)) {
							// existing work
							wkWOPerAndWorks.get(name).add(w);
						} else {
							// new work
							wkWOPerAndWorks.put(name, new ArrayList<WORKG>(Arrays.asList(w)));
						}
					}
					// Holds the merged names; any SYS work whose WDESC is not in it after the loop
					// is deleted.
					Set<String> worksProcessed = new HashSet<String>();
					// now process the works
					for (String workName : wkWOPerAndWorks.keySet()) {
						// Sorted, so first() gives the lowest period name, which decides which
						// copied work keeps the merged data.
						TreeSet<String> workPeriods = new TreeSet<>();
						double wZTime = 0d;
						double wPTime = 0d;
						double wFTime = 0d;
						double wCPTime = 0d;
						double pZTime = 0d;
						double pPTime = 0d;
						double wIOV = 0d;
						for (WORKG w : wkWOPerAndWorks.get(workName)) {
							workPeriods.add(w.getText("WDESC"));
							// Total CPU time of the period; the zAAP and zIIP shares below are
							// taken out of it to leave the general CP time.
							double tempTime = w.getVector("WCPUTM").i(interval);
							// these are all additive
							wFTime += w.hasField("WIFLV") ? w.getVector("WIFLV").i(interval) : 0d;
							double tempWZTime = w.getVector("WIFAV").i(interval);
							double tempWPTime = w.getVector("WIIPV").i(interval);

							pZTime += w.getVector("WIFACPV").i(interval);
							pPTime += w.getVector("WIIPCPV").i(interval);
							// zAAP and zIIP time is scaled by its normalization factor over 256
							// before it is subtracted; the SYS IIPNF is preferred over the CEC
							// one. Example: WCPUTM 1000, WIFAV 200 with IFANF 512 becomes 400,
							// WIIPV 100 with no factor stays 100, so the CP time is 500.
							double adjWZTime = cec.hasField("IFANF") ? (tempWZTime * cec.getVector("IFANF").i(interval) / 256)
									: tempWZTime;
							double adjWPTime = sys.hasField("IIPNF")
									? (tempWPTime * sys.getVector("IIPNF").i(interval) / 256)
									: cec.hasField("IIPNF") ? (tempWPTime * cec.getVector("IIPNF").i(interval) / 256) : tempWPTime;

							wCPTime += (tempTime - adjWZTime - adjWPTime);
							wZTime += tempWZTime;
							wPTime += tempWPTime;
							wIOV += w.getVector("WIOV").i(interval);
						}
						// Values at -1 or below are kept as they are; only the small band between
						// -1 and 0 is cleared.
						if (wCPTime < 0 && wCPTime > -1) {
							// small negative values from rounding are treated as zero
							wCPTime = 0d;
						}
						// work mips = time / capture ratio / (duration * engines used) * engine mips
						double cpWorkMips = cpsL == 0 ? 0
								: ((wCPTime / capRatio)) / (dur * cpsP) * cpMipsP;
						double iflWorkMips = iflL == 0 ? 0
								: ((wFTime / (iflCapRatio == 0 ? 1 : iflCapRatio)) / (dur * iflP)) * iflMipsP;
						// a work without any time still gets the minimum mips
						if (cpWorkMips == 0 && iflWorkMips == 0) {
							if (iflPart && wFTime > 0) {
								iflWorkMips = MINIMUM_MIPS;
							} else {
								cpWorkMips = MINIMUM_MIPS;
							}
						}
						double workZAAPMips = zaapTime == 0 ? 0
								: ((wZTime / (zaapCapRatio == 0 ? 1 : zaapCapRatio)) / (zaapP * dur)) * zaapMipsP;
						double workZIIPMips = ziipTime == 0 ? 0
								: ((wPTime / (ziipCapRatio == 0 ? 1 : ziipCapRatio)) / (ziipP * dur)) * ziipMipsP;
						// The potential zAAP and zIIP mips come from WIFACPV and WIIPCPV time but
						// use the CP capture ratio and CP engine figures, not the specialty ones.
						double workPotZAAPMips = cpsL == 0 ? 0
								: ((pZTime / capRatio)) / (cpsP * dur) * cpMipsP;
						double workPotZIIPMips = cpsL == 0 ? 0
								: ((pPTime / capRatio)) / (cpsP * dur) * cpMipsP;
						// the first period takes the consolidated name
						Iterator<WORKG> wit = sys.getSubSegmentListWork(sys.getWorkClass()).iterator();
						WORKG work = null;
						while (wit.hasNext()) {
							work = wit.next();
							if (work.getText("WDESC").equals(workPeriods.first())) {
								break;
							}
						}
						// Only this work is renamed; the other periods keep their own names, are
						// not in worksProcessed and are removed after the loop.
						work.setText("WDESC", workName);
						// remember it; unprocessed works are deleted later
						worksProcessed.add(workName);
						// now find the tree node
						TreeNode workTn = getTreeNodeForSeg(tn, cec, sys, work);

						// work i/o ratios
						double den = ioCR * PowerBase.convertToMValue(cpWorkMips + iflWorkMips);
						work.setDouble(null, "WRIOC", den == 0 ? 0 : wIOV / den, null);
						den = ioCR * (cpWorkMips + iflWorkMips);
						work.setDouble(null, "WSMIPS", den == 0 ? 0 : wIOV / den, null);

						// One-percent nodes get a rate array built for the requested number of
						// periods; other nodes supply their own rates.
						double[] growthArray = workTn.isOnePercent()
								? TreeNode.makePercentArray(workTn, periods, false)
								: workTn.getPercentArray();

						// apply the growth to the mips
						double cpWorkMipsA[] = fillArrayWithGrowth(growthArray, cpWorkMips);
						double iflWorkMipsA[] = fillArrayWithGrowth(growthArray, iflWorkMips);
						double workZAAPMipsA[] = fillArrayWithGrowth(growthArray, workZAAPMips);
						double workPotZAAPMipsA[] = fillArrayWithGrowth(growthArray, workPotZAAPMips);
						double workZIIPMipsA[] = fillArrayWithGrowth(growthArray, workZIIPMips);
						double workPotZIIPMipsA[] = fillArrayWithGrowth(growthArray, workPotZIIPMips);

						// An array is written only when its base-year value is nonzero, so engine
						// types the work never used get no field.
						if (iflWorkMipsA[0] != 0) {
							work.setDoubleArray("WCPUPL", iflWorkMipsA);
						}
						if (cpWorkMipsA[0] != 0) {
							work.setDoubleArray("WCPUPC", cpWorkMipsA);
						}
						if (workZAAPMipsA[0] != 0) {
							work.setDoubleArray("WCPUPZ", workZAAPMipsA);
						}
						if (workPotZAAPMipsA[0] != 0) {
							work.setDoubleArray("WCPUPP", workPotZAAPMipsA);
						}
						if (workZIIPMipsA[0] != 0) {
							work.setDoubleArray("WCPUPA", workZIIPMipsA);
						}
						if (workPotZIIPMipsA[0] != 0) {
							work.setDoubleArray("WCPUPQ", workPotZIIPMipsA);
						}
						// Collapses the work's remaining vectors to the measured interval and
						// strips the PA-only fields once its mips arrays are set.
						shrinkTheWork(interval, work);
					}
					// delete the works that were not processed
					List<WORKG> extraWorks = new ArrayList<>();
					Iterator<WORKG> wit = sys.getSubSegmentListWork(sys.getWorkClass()).iterator();
					while (wit.hasNext()) {
						WORKG w = wit.next();
						if (!worksProcessed.contains(w.getText("WDESC"))) {
							extraWorks.add(w);
						}

					}
					for (WORKG w : extraWorks) {
						w.deleteSeg();
					}
					// Child segment types that are removed from each SYS.
					dropSegments(sys, "SOFT");
					dropSegments(sys, "WRKR");
					dropSegments(sys, "DCM");
					dropSegments(sys, "BCU");
					dropSegments(sys, "BCUT");
					dropSegments(sys, "BCUO");
				}
				// Runs once per CEC, after all its SYS segments are done.
				dropSegments(cec, "VRPR");

				// now convert the CF's
				String list[] = { "ORIGIN", "CFNAME", "CFUT", "EFFCP", "CFNCPS",
						"CFSTOR", "SERIAL", "SR", "OLPNAME" };
				// CF attributes kept after conversion: these names plus every attribute starting
				// with LP.
				List<String> keepList = Arrays.asList(list);
				for (CF cf : cec.getSubSegmentList(CF.class)) {
					String lparName = cf.getLPARName();
					String no = cec.getLPARNo(lparName);
					// Same inactive test as for SYS, applied to the LPAR that hosts the CF.
					if ("*INACTIVE*".equals(new StrV(cec, "LPSCPN" + no, "LPSCPV" + no).i(selectedInterval))) {
						removeLPARFields(cec, no);
						cf.deleteSeg();
						continue; // inactive lpar
					}
					cf.setText("LPAR", lparName);
					// A CF with no ORIGIN is marked DELCF.
					if (!cf.hasField("ORIGIN")) {
						cf.setText("ORIGIN", "DELCF");
					}

					// The parked-engine messages returned here are discarded; for a CF only the
					// field moves matter.
					moveLPARFields(cf, cec, powerModel, no, cv, selectedInterval, pcr, lpcs, lpes);

					// Falls back to the CF storage value when the LPAR storage field did not come
					// over from the CEC.
					if (cf.hasField("CFSTOR") & !cf.hasField("LPPCS")) {
						cf.setText("LPPCS", cf.getText("CFSTOR"));
					}
					// CF usage is stored as mips in the CF's work
					double mips = mc.getCpMipsUsed(lparName).i(interval);
					boolean cp = (mips != 0); // cpCF - else its icf
					mips += mc.getIcfMipsUsed(lparName).i(interval);
					if (mips == 0) {
						mips = MINIMUM_MIPS;
					}
					TreeNode workTn = getTreeNodeForSeg(tn, cec, cf);
					double[] growthArray = workTn.isOnePercent()
							? TreeNode.makePercentArray(workTn, periods, false)
							: workTn.getPercentArray();

					// apply the growth to the mips
					double workMipsA[] = fillArrayWithGrowth(growthArray, mips);

					// Only the first work of the CF receives the mips array.
					if (cf.getSubSegmentListWork(cf.getWorkClass()).size() > 0) {
						// should always be only one
						WORKG work = cf.getSubSegmentListWork(cf.getWorkClass()).get(0);

						work.setDoubleArray(cp ? "WCPUPC" : "WCPUPI", workMipsA);
					}
					dropSegments(cf, "CFL");
					dropStructureDetail(cf);
					NamedNodeMap attrs = ((Element) cf.e).getAttributes();

					// Names are gathered before removal because the attribute map is live and
					// would shift under index-based removal.
					ArrayList<String> removeAttrs = new ArrayList<>(20);
					int nAttrs = attrs.getLength();
					for (int i = 0; i < nAttrs; i++) {
						String attr = ((Attr) attrs.item(i)).getName();
						// keep the listed fields and all LP fields
						if ((keepList.indexOf(attr) < 0) && !attr.startsWith("LP")) {
							removeAttrs.add(attr);
						}
					}
					removeAttrs.forEach(attr -> {
						cf.removeField(attr);
					});
				}
				// The OPTIMIZED flag is removed from each ALTCPU segment of the CEC.
				for (ALTCPU a : cec.getSubSegmentList(ALTCPU.class)) {
					if (a.hasField("OPTIMIZED")) {
						a.removeField("OPTIMIZED");
					}
				}
				// Runs last for the CEC because the SYS and CF loops read LPAR-numbered CEC fields
				// until then; it removes LPAR, LPCS and LPES, which is why LPCS and LPES were
				// saved earlier.
				cleanupCecFields(cec);
			}
			// else drop it
		}
		// Swaps the model over to the new document; from here m.getSchema and m.getRootElement
		// refer to the converted model.
		m.clearPA(false);
		m.setCPModel(doc);
		m.getSchema().setDefaultCount("1");

		// Attributes that became arrays in PA
		Iterator<Node> it = m.getSchema().getVectorIterator(m.getRootElement());
		while (it.hasNext()) {
			Attr a = (Attr) it.next();
			Element el = a.getOwnerElement();
			String[] sa = CPXML.getStringArray(el, a.getNodeName(), m.cPSchema);
			a.setNodeValue(sa.length == 1 ? sa[0] : sa[selectedInterval]);
		}
		cc.getMl().add(Message.WARNING, RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("ConvertMsg"));
		// Recomputes mips from the new arrays and flags the model for saving.
		m.doUpdateMIPS(null);
		m.setNeedsSaving(true);
	}

	/**
	 * Example: works with 300 and 500 I/O and DASDIOV 1000 give 0.8; a zero total returns 1 so
	 * callers can divide by it.
	 */
	private static double getIOCaptureRatio(int interval, SYSG pSys) {
		double workIO = 0;
		double totIO = pSys.getVector("DASDIOV").i(interval);
		Iterator<WORKG> pWit = pSys.getSubSegmentListWork(pSys.getWorkClass()).iterator();
		while (pWit.hasNext()) {
			WORKG w = pWit.next();
			workIO += w.getVector("WIOV").i(interval);
		}
		return totIO == 0 ? 1 : workIO / totIO;
	}

	/**
	 * Runs before any LPAR fields move, so only the LPL list fields are gone while the rest stay
	 * for moveLPARFields.
	 */
	private static void cleanupCecFieldsPre(CECG cec) {
		String lpars[] = cec.getStringArray("LPAR");
		DecimalFormat df = new DecimalFormat("##");
		// remove list fields no longer needed
		for (int i = 0; i < lpars.length; i++) {
			String no = df.format(i + 1);
			cec.removeField("LPL" + no);
		}
	}

	/**
	 * Removes every per-LPAR field for LPAR numbers 1..n, with n being the number of LPAR entries,
	 * then the CEC-wide lists and factors, leaving the CEC without LPAR detail.
	 */
	private static void cleanupCecFields(CECG cec) {
		DecimalFormat df = new DecimalFormat("##");
		String lpars[] = cec.getStringArray("LPAR");
		// remove list fields no longer needed
		for (int i = 0; i < lpars.length; i++) {
			String no = df.format(i + 1);
			cec.removeField("LPPRC" + no);
			cec.removeField("LPPRI" + no);
			cec.removeField("LPPRZ" + no);
			cec.removeField("LPPRP" + no);
			cec.removeField("LPPRL" + no);
			cec.removeField("LPPCTM" + no);
			cec.removeField("LPPITM" + no);
			cec.removeField("LPPZTM" + no);
			cec.removeField("LPPPTM" + no);
			cec.removeField("LPPLTM" + no);
			cec.removeField("LMSU" + no);
			cec.removeField("LPCAP" + no);
			cec.removeField("LPCAPZ" + no);
			cec.removeField("LPCAPP" + no);
			cec.removeField("LPCAPL" + no);
			cec.removeField("LPCAPI" + no);
			cec.removeField("LPWT" + no);
			cec.removeField("LPWZ" + no);
			cec.removeField("LPWP" + no);
			cec.removeField("LPWL" + no);
			cec.removeField("LPWI" + no);
			cec.removeField("LPWLMC" + no);
			cec.removeField("LPWLMD" + no);
			cec.removeField("LPSCP" + no);
			cec.removeField("LPSCPN" + no);
			cec.removeField("LPSCPV" + no);
			cec.removeField("LPWK" + no);
			cec.removeField("LPWKA" + no);
			cec.removeField("LPWKN" + no);
			cec.removeField("LPWKV" + no);
			cec.removeField("LPWKTY" + no);
			cec.removeField("LPWTN" + no);
			cec.removeField("LPWTT" + no);
			cec.removeField("LPWTZ" + no);
			cec.removeField("LPWTX" + no);
			cec.removeField("LPRWTA" + no);
			cec.removeField("LPRWTAZ" + no);
			cec.removeField("LPRWTAP" + no);
			cec.removeField("LPRWTAI" + no);
			cec.removeField("LPRWTAL" + no);
			cec.removeField("LPIRD" + no);
			cec.removeField("PMA" + no);
			cec.removeField("LPPCS" + no);
			
			cec.removeField("LPABSMSU" + no);

			cec.removeField("BOOST" + no);
			cec.removeField("LPPRKC" + no);
			cec.removeField("LPPRKL" + no);
			cec.removeField("LPPRKA" + no);
			cec.removeField("LPPRKI" + no);
			cec.removeField("LPGRPV" + no);
		}
		cec.removeField("LPGRPN");

		cec.removeField("LPAR");
		cec.removeField("LPCL");
		cec.removeField("LPCS");
		cec.removeField("LPES");

		cec.removeField("IFANF");
		cec.removeField("IIPNF");
		cec.removeField("NF");

		cec.removeField("POWTOTCPC");
		cec.removeField("POWUNASGN");
		cec.removeField("POWINFRA");
	}

	/**
	 * Moves one LPAR's fields from the CEC onto base, which may be a SYS or a CF. Each moved field
	 * is removed from the CEC. Returns one message for each parked engine type found with a
	 * positive value, in the order GCP, zAAP, IFL, zIIP.
	 */
	private static ArrayList<String> moveLPARFields(SYSG base, CECG cec, PowerModel pm, String no, CPV cv, int selectedInterval, CPV pcr[],
			String[] lpcs, String[] lpes) {
		ArrayList<String> msgs = new ArrayList<>(3);
		// The defined logical counts are copied first, because the parked adjustments below read
		// them back from base.
		processLPARField("LPPRC", base, cec, no, selectedInterval);
		processLPARField("LPPRI", base, cec, no, selectedInterval);
		processLPARField("LPPRZ", base, cec, no, selectedInterval);
		processLPARField("LPPRP", base, cec, no, selectedInterval);
		processLPARField("LPPRL", base, cec, no, selectedInterval);

		// parked engines are subtracted from the defined logical cpus, one type at a time
		boolean parkedRemoved = processParkedLPARField("LPPRKC", "LPPRC", base, cec, no, selectedInterval, cv);
		if (parkedRemoved) {
			msgs.add(cec.getText("CECID") + " " + base.getLPARName() + " parked GCP subtracted from defined logicals");
		}
		parkedRemoved = processParkedLPARField("LPPRKA", "LPPRZ", base, cec, no, selectedInterval, cv);
		if (parkedRemoved) {
			msgs.add(cec.getText("CECID") + " " + base.getLPARName() + " parked zAAP subtracted from defined logicals");
		}
		// IFL and zIIP parked time is scaled for SMT
		CPV smt = cv;
		String smtTypes[] = { "P", "L" };
		for (int i = 0; i < smtTypes.length; i++) {
			String suffix = smtTypes[i] + no;
			String maxCapAttr = "SMTEFFM" + suffix;
			// An interval counts as SMT when the sum of the SMTEFFM, SMTEFF and SMTEFFTD values is
			// positive there. Example: parked 1800 over duration 900 at factor 2 removes 1 logical
			// instead of 2.
			if (cec.hasField(maxCapAttr) && cec.getVector(maxCapAttr).max() > 0) {
				// intervals running in SMT mode count two threads per core
				CPV amISMT = cec.getVector(maxCapAttr);
				if (cec.hasField("SMTEFF" + suffix)) {
					amISMT = amISMT.add(cec.getVector("SMTEFF" + suffix));
				}
				if (cec.hasField("SMTEFFTD" + suffix)) {
					amISMT = amISMT.add(cec.getVector("SMTEFFTD" + suffix));
				}
				double[] isSMT = amISMT.asDoubleA();
				double smtA[] = new double[isSMT.length];
				for (int j = 0; j < isSMT.length; j++) {
					smtA[j] = (isSMT[j] > 0) ? 2 : 1;
				}
				smt = CPV.newCPV(cec, smtA).mult(cv);
			}
		}
		parkedRemoved = processParkedLPARField("LPPRKL", "LPPRL", base, cec, no, selectedInterval, smt);
		if (parkedRemoved) {
			msgs.add(cec.getText("CECID") + " " + base.getLPARName() + " parked IFL subtracted from defined logicals");
		}
		parkedRemoved = processParkedLPARField("LPPRKI", "LPPRP", base, cec, no, selectedInterval, smt);
		if (parkedRemoved) {
			msgs.add(cec.getText("CECID") + " " + base.getLPARName() + " parked zIIP subtracted from defined logicals");
		}
		// TIMES
		processLPARField("LPPCTM", base, cec, no, selectedInterval, pcr[0]);
		processLPARField("LPPITM", base, cec, no, selectedInterval, pcr[1]);
		processLPARField("LPPZTM", base, cec, no, selectedInterval, pcr[3]);
		processLPARField("LPPPTM", base, cec, no, selectedInterval, pcr[4]);
		processLPARField("LPPLTM", base, cec, no, selectedInterval, pcr[2]);
		processLPARField("LPARBUSYG", base, cec, no, selectedInterval);
		processLPARField("LPARBUSYI", base, cec, no, selectedInterval);
		processLPARField("LPARBUSYZ", base, cec, no, selectedInterval);
		processLPARField("LMSU", base, cec, no, selectedInterval);
		processLPARField("LPCAP", base, cec, no, selectedInterval);
		processLPARField("LPCAPZ", base, cec, no, selectedInterval);
		processLPARField("LPCAPP", base, cec, no, selectedInterval);
		processLPARField("LPCAPL", base, cec, no, selectedInterval);
		processLPARField("LPCAPI", base, cec, no, selectedInterval);
		processLPARField("LPRWTA", base, cec, no, selectedInterval);
		processLPARField("LPRWTAZ", base, cec, no, selectedInterval);
		processLPARField("LPRWTAP", base, cec, no, selectedInterval);
		processLPARField("LPRWTAI", base, cec, no, selectedInterval);
		processLPARField("LPRWTAL", base, cec, no, selectedInterval);
		processLPARField("LPRSMTP", base, cec, no, selectedInterval);
		processLPARField("SMTEFFP", base, cec, no, selectedInterval);
		processLPARField("SMTEFFMP", base, cec, no, selectedInterval);
		// These two SMT fields are dropped from the CEC without being copied.
		cec.removeField("SMTEFFAMP" + no);
		cec.removeField("SMTEFFTDP" + no);
		processLPARField("LPRSMTL", base, cec, no, selectedInterval);
		processLPARField("SMTEFFL", base, cec, no, selectedInterval);
		processLPARField("SMTEFFML", base, cec, no, selectedInterval);
		cec.removeField("SMTEFFAML" + no);
		cec.removeField("SMTEFFTDL" + no);

		processLPARField("LPWT", base, cec, no, selectedInterval);
		processLPARField("LPWZ", base, cec, no, selectedInterval);
		processLPARField("LPWP", base, cec, no, selectedInterval);
		processLPARField("LPWL", base, cec, no, selectedInterval);
		processLPARField("LPIRD", base, cec, no, selectedInterval);
		processLPARField("LPWI", base, cec, no, selectedInterval);
		processLPARField("LPWLMC", base, cec, no, selectedInterval);
		processLPARField("LPWLMD", base, cec, no, selectedInterval);
		// Strv's
		processLPARFieldStrV("LPSCPN", "LPSCPV", "LPSCP", base, cec, no, selectedInterval);
		processLPARFieldStrV("LPWKN", "LPWKV", "LPWK", base, cec, no, selectedInterval);
		processLPARFieldStrV("LPWKAN", "LPWKAV", "LPWKA", base, cec, no, selectedInterval);
		processLPARField("LPWKV", base, cec, no, selectedInterval);
		processLPARField("LPWKTY", base, cec, no, selectedInterval);
		processLPARField("LPPCS", base, cec, no, selectedInterval);
		// no is 1-based, so entry no - 1 of the saved LPCS and LPES arrays belongs to this LPAR; a
		// "0" entry, a short array or an existing field leaves CSV and ESV untouched.
		int intNo = Integer.parseInt(no);
		if (!base.hasField("CSV") && lpcs != null && lpcs.length >= intNo && !"0".equals(lpcs[intNo - 1])) {
			base.setText("CSV", lpcs[Integer.parseInt(no) - 1]);
		}
		if (!base.hasField("ESV") && lpes != null && lpes.length >= intNo && !"0".equals(lpes[intNo - 1])) {
			base.setText("ESV", lpes[Integer.parseInt(no) - 1]);
		}
		// Values in array - copy the only entry which is not vectorized in lpar record
		// segments...
		if (base instanceof SYS) {
			processArrayLPARField("LPCL", base, cec, no);
		}
		cec.removeField("LPL" + no);

		// yes these are on lpars
		cec.removeField("LPWTN" + no);
		cec.removeField("LPWTT" + no);
		cec.removeField("LPWTZ" + no);
		cec.removeField("LPWTX" + no);

		return msgs;
	}

	/**
	 * Used for an inactive LPAR: removes the same per-LPAR CEC fields moveLPARFields handles,
	 * without copying anything to a segment.
	 */
	private static void removeLPARFields(CECG cec, String no) {
		// same as moveLPARFields but drops
		cec.removeField("LPPRC" + no);
		cec.removeField("LPPRI" + no);
		cec.removeField("LPPRZ" + no);
		cec.removeField("LPPRP" + no);
		cec.removeField("LPPRL" + no);
		cec.removeField("LPPRKC" + no);
		cec.removeField("LPPRKA" + no);
		String smtTypes[] = { "P", "L" };
		for (int i = 0; i < smtTypes.length; i++) {
			String suffix = smtTypes[i] + no;
			String maxCapAttr = "SMTEFFM" + suffix;
			cec.removeField(maxCapAttr);
		}
		cec.removeField("LPPRKL" + no);
		cec.removeField("LPPRKI" + no);
		cec.removeField("LPPCTM" + no);
		cec.removeField("LPPITM" + no);
		cec.removeField("LPPZTM" + no);
		cec.removeField("LPPPTM" + no);
		cec.removeField("LPPLTM" + no);
		cec.removeField("LPARBUSYG" + no);
		cec.removeField("LPARBUSYI" + no);
		cec.removeField("LPARBUSYZ" + no);
		cec.removeField("LMSU" + no);
		cec.removeField("LPCAP" + no);
		cec.removeField("LPCAPZ" + no);
		cec.removeField("LPCAPP" + no);
		cec.removeField("LPCAPL" + no);
		cec.removeField("LPCAPI" + no);
		cec.removeField("LPRWTA" + no);
		cec.removeField("LPRWTAZ" + no);
		cec.removeField("LPRWTAP" + no);
		cec.removeField("LPRWTAI" + no);
		cec.removeField("LPRWTAL" + no);
		cec.removeField("LPRSMTP" + no);
		cec.removeField("SMTEFFP" + no);
		cec.removeField("SMTEFFMP" + no);
		cec.removeField("SMTEFFAMP" + no);
		cec.removeField("SMTEFFTDP" + no);
		cec.removeField("LPRSMTL" + no);
		cec.removeField("SMTEFFL" + no);
		cec.removeField("SMTEFFML" + no);
		cec.removeField("SMTEFFAML" + no);
		cec.removeField("SMTEFFTDL" + no);
		cec.removeField("LPWT" + no);
		cec.removeField("LPWZ" + no);
		cec.removeField("LPWP" + no);
		cec.removeField("LPWL" + no);
		cec.removeField("LPIRD" + no);
		cec.removeField("LPWI" + no);
		cec.removeField("LPWLMC" + no);
		cec.removeField("LPWLMD" + no);
		cec.removeField("LPSCPN" + no);
		cec.removeField("LPSCPV" + no);
		cec.removeField("LPWKN" + no);
		cec.removeField("LPWKV" + no);
		cec.removeField("LPWKAN" + no);
		cec.removeField("LPWKAV" + no);
		cec.removeField("LPWKV" + no);
		cec.removeField("LPWKTY" + no);
		cec.removeField("LPPCS" + no);
		cec.removeField("LPL" + no);

		// yes these are on lpars
		cec.removeField("LPWTN" + no);
		cec.removeField("LPWTT" + no);
		cec.removeField("LPWTZ" + no);
		cec.removeField("LPWTX" + no);
	}

	/**
	 * Copies entry no - 1 of a CEC-wide array onto base; a missing field, too short an array or a
	 * "0" entry leaves base unchanged, and the CEC array is not removed.
	 */
	private static void processArrayLPARField(String field, Base base, CECG cec, String no) {
		if (cec.hasField(field)) {
			String wa[] = cec.getStringArray(field);
			int val = Integer.parseInt(no);
			if (wa.length >= val && !wa[val - 1].equals("0")) {
				base.setText(field, wa[val - 1]);
			}
		}
	}

	/**
	 * With selectedInterval -1 the whole text moves; otherwise one entry is picked, and a
	 * single-entry array keeps its only value whatever the interval.
	 */
	private static void processLPARField(String field, Base base, CECG cec, String no, int selectedInterval) {
		if (cec.hasField(field + no)) {
			if (selectedInterval == -1) {
				base.setText(field, cec.getText(field + no));
			} else {
				String sa[] = cec.getStringArray(field + no);
				base.setText(field, sa.length == 1 ? sa[0] : sa[selectedInterval]);
			}
			cec.removeField(field + no);
		}
	}

	/**
	 * Either way both source fields are removed from the CEC.
	 */
	private static void processLPARFieldStrV(String fieldN, String fieldV, String fieldO, Base base, CECG cec, String no, int selectedInterval) {
		if (cec.hasField(fieldN + no)) {
			if (selectedInterval == -1) {
				base.setText(fieldN, cec.getText(fieldN + no));
				base.setText(fieldV, cec.getText(fieldV + no));
			} else {
				base.setText(fieldO, new StrV(cec, fieldN + no, fieldV + no).i(selectedInterval));
			}
			cec.removeField(fieldN + no);
			cec.removeField(fieldV + no);
		}
	}

	/**
	 * The time variant divides by a ratio vector: the whole vector through divZ when no interval
	 * is selected, or one value at selectedInterval otherwise.
	 */
	private static void processLPARField(String field, Base base, CECG cec, String no, int selectedInterval, CPV cr) {
		if (cec.hasField(field + no)) {
			if (selectedInterval == -1) {
				base.setVector(field, cec.getVector(field + no).divZ(cr));
			} else {
				CPV wk = cec.getVector(field + no);
				base.setDouble(field, wk.i(selectedInterval) / cr.i(selectedInterval));
			}
			cec.removeField(field + no);
		}
	}

	/**
	 * Overwrites lcpField on base with the logical count minus parked time over cv, so lcpField
	 * must already have been copied there. Returns true only when the parked vector has a positive
	 * maximum, even though the subtraction runs in every case where the field exists.
	 */
	private static boolean processParkedLPARField(String parkedField, String lcpField, Base base, CECG cec, String no, int selectedInterval,
			CPV cv) {
		boolean parkedRemoved = false;
		if (cec.hasField(parkedField + no)) {
			CPV ba = cec.getVector(parkedField + no);
			CPV lp = base.getVector(lcpField);
			parkedRemoved = ba.max() > 0;
			if (selectedInterval == -1) {
				CPV val = lp.sub(ba.divZ(cv));
				base.setText(lcpField, val.toString());
			} else {
				base.setText(lcpField,
						Double.toString(lp.i(selectedInterval) - ba.i(selectedInterval) / cv.i(selectedInterval)));
			}
			cec.removeField(parkedField + no);
		}
		return parkedRemoved;
	}

	/**
	 * getElementsByTagName finds descendants at any depth and the list shrinks as nodes are
	 * removed, so the loop ends when none are left.
	 */
	private static void dropSegments(Base sys, String name) {
		NodeList nl = ((Element) sys.e).getElementsByTagName(name);
		while (nl.getLength() > 0) {
			// the list is live - always remove the first
			sys.e.removeChild(nl.item(0));
		}
	}

	/**
	 * Each CFS is emptied first and then removed from the CF element, leaving no CFS segments
	 * under it.
	 */
	private static void dropStructureDetail(CF cf) {

		NodeList cfsList = ((Element) cf.e).getElementsByTagName("CFS");
		while (cfsList.getLength() > 0) {
			// always remove the first; will disappears when the children are removed
			Node cfs = cfsList.item(0);
			NodeList cfeList = cfs.getChildNodes();
			while (cfeList.getLength() > 0) {
				// always remove the first; will disappears when the children are removed
				cfs.removeChild(cfeList.item(0));
			}
			cf.e.removeChild(cfs);
		}
	}

	/**
	 * Narrows the tree search step by step: CEC by CECID, then SYS by SYSID within it, then the
	 * work by WDESC without its period suffix. If any step finds nothing, it throws.
	 */
	private static TreeNode getTreeNodeForSeg(TreeNode tn, CEC cec, SYS sys, Base work) {
		TreeNode wtn = null;
		TreeNode ctn = findSegment(tn, cec, "CECID");
		if (ctn != null) {
			TreeNode stn = findSegment(ctn, sys, "SYSID");
			if (stn != null) {
				wtn = findSegmentWork(stn, work, "WDESC");
			}
		}
		if (wtn == null) {
			throw new CP2KLogicException("ModelConvert.convert unable to find treenode for " + work.getClass().toString());
		}
		return wtn;
	}

	private static TreeNode getTreeNodeForSeg(TreeNode tn, CEC cec, CF cf) {
		TreeNode ftn = null;
		TreeNode ctn = findSegment(tn, cec, "CECID");
		if (ctn != null) {
			ftn = findSegment(ctn, cf, "CFNAME");
		}
		if (ftn == null) {
			throw new CP2KLogicException("ModelConvert.convert unable to find treenode for " + cf.getClass().toString());
		}
		return ftn;
	}

	/**
	 * Returns the first node, in breadth-first order, whose first user object has the same class
	 * as seg and the same text in fieldName, or null; nodes without a user object are skipped.
	 */
	private static TreeNode findSegment(TreeNode tn, Base seg, String fieldName) {
		// do a breadthfirst search of the tn looking for the base seg
		// (just a generic seg with a field segment name - not going to try to pass
		// params to treenodes.
		Enumeration en = tn.breadthFirstEnumeration();
		TreeNode segTn = null;
		while (en.hasMoreElements()) {
			TreeNode wc = (TreeNode) en.nextElement();
			@SuppressWarnings("unchecked")
			List<Base> userObj = (List<Base>) wc.getUserObject();
			if (wc.getUserObject() != null) {
				if (userObj.get(0).getClass().equals(seg.getClass())) {
					Base b = userObj.get(0);
					if (b.getText(fieldName).equals(seg.getText(fieldName))) {
						segTn = wc;
						break;
					}
				}
			}
		}
		return segTn;
	}

	/**
	 * Because both names lose their period suffix, every period of one work matches the same tree
	 * node; a miss prints the name to standard output and returns null.
	 */
	private static TreeNode findSegmentWork(TreeNode tn, Base seg, String fieldName) {
		// do a breadthfirst search of the tn looking for the base seg
		// (just a generic seg with a field segment name - not going to try to pass
		// params to treenodes.
		// Same as above but strips the nm off of the desc and then does the compare
		Enumeration en = tn.breadthFirstEnumeration();
		TreeNode segTn = null;
		while (en.hasMoreElements()) {
			TreeNode wc = (TreeNode) en.nextElement();
			@SuppressWarnings("unchecked")
			List<Base> userObj = (List<Base>) wc.getUserObject();
			if (wc.getUserObject() != null) {
				if (userObj.get(0).getClass().equals(seg.getClass())) {
					Base b = userObj.get(0);
					String name = dropLastPeriod(b.getText(fieldName));
					if (name.equals(dropLastPeriod(seg.getText(fieldName)))) {
						segTn = wc;
						break;
					}
				}
			}
		}
		if (segTn == null) {
			System.out.println("didn't find " + seg.getText(fieldName));
		}
		return segTn;
	}

	/**
	 * Example: A.B.7 becomes A.B, while A.B and A are returned as they are.
	 */
	private static String dropLastPeriod(String workload) {
		if (workload.chars().filter((int ch) -> ch == '.').count() > 1) {
			// has a trailing .nm - drop it
			workload = workload.substring(0, workload.lastIndexOf("."));
		}
		return workload;
	}

	/**
	 * The optional W* values are collapsed only when present; the fields above them are read
	 * without a check.
	 */
	private static void shrinkTheWork(int interval, Base work) {
		// Remove WDSN's
		NodeList nl = ((Element) work.e).getElementsByTagName("WDSN");
		while (nl.getLength() > 0) {
			// the list is live - always remove the first
			work.e.removeChild(nl.item(0));
		}
		// keep only the value of the selected interval
		work.setDouble("MPLV", work.getVector("MPLV").i(interval));
		work.setDouble("WIORESPV", work.getVector("WIORESPV").i(interval));
		work.setDouble("WPAGEV", work.getVector("WPAGEV").i(interval));
		work.setDouble("TRANV", work.getVector("TRANV").i(interval));
		work.setDouble("RESPV", work.getVector("RESPV").i(interval));
		work.setDouble("WCSV", work.getVector("WCSV").i(interval));
		work.setDouble("WESV", work.getVector("WESV").i(interval));
		if (work.hasField("WVLN"))
			work.setDouble("WVLN", work.getVector("WVLN").i(interval));
		if (work.hasField("WVCN"))
			work.setDouble("WVCN", work.getVector("WVCN").i(interval));
		if (work.hasField("WVIN"))
			work.setDouble("WVIN", work.getVector("WVIN").i(interval));
		if (work.hasField("WVZN"))
			work.setDouble("WVZN", work.getVector("WVZN").i(interval));
		if (work.hasField("WVPN"))
			work.setDouble("WVPN", work.getVector("WVPN").i(interval));
		if (work.hasField("WAFN"))
			work.setDouble("WAFN", work.getVector("WAFN").i(interval));
		if (work.hasField("WIMP"))
			work.setDouble("WIMP", work.getVector("WIMP").i(interval));
		// drop the fields not used in CP
		work.removeField("WCS");
		work.removeField("WES");
		work.removeField("WIO");
		work.removeField("WMPL");
		work.removeField("WSRBTM");
		work.removeField("WPAGE");
		work.removeField("WTRANSRS");
		work.removeField("WCPUTM");
		work.removeField("WIFLV");
		work.removeField("WIFAV");
		work.removeField("WIFACPV");
		work.removeField("WIIPV");
		work.removeField("WIIPCPV");
		work.removeField("WDZAP");
		work.removeField("WDZIP");
		work.removeField("WDCCP");
		work.removeField("WDCAP");
		work.removeField("WIOV");
		work.removeField("WEXCPV");
		work.removeField("WTCP");
		work.removeField("WTSP");
		work.removeField("WTOCP");
		work.removeField("WDIV");
		work.removeField("WDCV");
		work.removeField("WCDUR");
		work.removeField("WRESP");
		work.removeField("WPIV");
		work.removeField("WPIVAT");
		work.removeField("WCPCT");
		work.removeField("WPITYP");
		work.removeField("WPIVAL");
		work.removeField("WPROT");
		work.removeField("WHPTY");
		work.removeField("WVTM");
		work.removeField("WVTML");
		work.removeField("RELSHR");
		work.removeField("ABSSHR");
		work.removeField("MAXSHR");
		work.removeField("LIMIT");
		work.removeField("WRTD");
		work.removeField("WLCK");
		work.removeField("WENTE");
		work.removeField("WENTN");
		work.removeField("WENTC");
	}

	/**
	 * Create and fill in a growth array from the initial mips and the growth rates
	 * 
	 * @param growthArray
	 *            - double array of growth rates
	 * @param mips
	 *            - initial starting mips at i == 0 (base year)
	 * @return double array of mips for growthArray.length + 1
	 */
	private static double[] fillArrayWithGrowth(double[] growthArray, double mips) {
		double[] rtn = new double[growthArray.length + 1];
		rtn[0] = mips;
		for (int i = 1; i < rtn.length; i++) {
			rtn[i] = Math.max(rtn[i - 1] * (1.0 + growthArray[i - 1]), 0.0);
		}
		return rtn;
	}

	/**
	 * Create and fill in a growth array from the initial mips and the growth rates
	 * 
	 * @param growthArray
	 *            - double array of growth rates
	 * @param mips
	 *            - array whose first entry is the starting mips (base year)
	 * @return double array of mips for growthArray.length + 1
	 */
	private static double[] fillArrayWithGrowth(double[] growthArray, double[] mips) {
		if (mips.length == 1) {
			return fillArrayWithGrowth(growthArray, mips[0]);
		}
		double[] rtn = new double[growthArray.length + 1];
		rtn[0] = mips[0];
		for (int i = 1; i < rtn.length; i++) {
			if (rtn[i - 1] == 0) {
				rtn[i] = rtn[i - 1];
			} else {
				rtn[i] = Math.max(rtn[i - 1] * (1.0 + growthArray[i - 1]), 0.0);
			}
		}
		return rtn;
	}

	/**
	 * Copies the first HEAD from the PA document, keeps its selected interval under SELPAINTVL and
	 * sets SELINTVL to 0 in the copy. Returns the old value parsed as an int, so a non-numeric
	 * SELINTVL throws NumberFormatException.
	 */
	private static int convertHead(Document paDoc, Document doc, double bounds, Date date, int periods, int length) {
		Node head = doc.importNode(paDoc.getElementsByTagName("HEAD").item(0), true);
		doc.getDocumentElement().appendChild(head);
		setHeadFields(doc, bounds, date, periods, length, head);
		String selIntVl = ((Element) head).getAttribute("SELINTVL");
		setAttribute(doc, head, "SELPAINTVL", selIntVl);
		setAttribute(doc, head, "SELINTVL", "0");
		setAttribute(doc, head, "SOURCEC3", VersionInfo.getVersion("com.ibm.cpstools.zCP3000"));
		return Integer.parseInt(selIntVl);
	}

	/**
	 * Writes the growth bounds, the start date as yyyy-MM-dd, period length and count, and the
	 * zAAP and zIIP limits taken from ProfileData.
	 */
	private static void setHeadFields(Document doc, double bounds, Date date, int periods, int length, Node head) {
		setAttribute(doc, head, "WGROWBNDS", Double.toString(bounds));// double
		StringBuffer sb = new StringBuffer();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dateFormat.format(date, sb, new FieldPosition(0));
		setAttribute(doc, head, "WDATE", sb.toString()); // string yyyy-MM-dd
		setAttribute(doc, head, "WLPER", Integer.toString(length));
		setAttribute(doc, head, "WNPER", Integer.toString(periods));
		setAttribute(doc, head, "CPMAXZAAP", Double.toString(ProfileData.getZaapPercentForCP()));
		setAttribute(doc, head, "CPMAXZIIP", Double.toString(ProfileData.getZiipPercentForCP()));
	}

	/**
	 * setAttributeNode replaces any attribute of the same name, so repeated calls simply update
	 * the value.
	 */
	private static void setAttribute(Document doc, Node node, String name, String value) {
		Attr at = doc.createAttribute(name);
		at.setValue(value);
		((Element) node).setAttributeNode(at);
	}

	/**
	 * Works on a model that has already been converted: rewrites the head fields in m.doc2,
	 * recomputes growth for every SYS work and for the first work of every CF, then recomputes
	 * mips. A work or CF with no tree node throws.
	 */
	public static void respecify(CConst cc, Date date, int length, int periods, TreeNode tn, double bounds) {
		// reset date, dura and bounds
		Model m = cc.getModel();
		EDF edf = EDF.createEDF(m);
		HEAD head = edf.getHead();
		setHeadFields(m.doc2, bounds, date, periods, length, head.e);
		// now reapply the growth to every work
		for (CEC pCec : edf.getSubSegmentList(CEC.class)) {
			// now the sys's
			for (SYS pSys : pCec.getSubSegmentList(SYS.class)) {
				// now the workloads
				for (WORKG pWork : pSys.getSubSegmentList(pSys.getWorkClass())) {

					TreeNode workTn = getTreeNodeForSeg(tn, pCec, pSys, pWork);
					double[] growthArray = workTn.isOnePercent()
							? TreeNode.makePercentArray(workTn, periods, false)
							: workTn.getPercentArray();

					resetGrowthArrays(pWork, growthArray);

				}
			}
			// now the CFs
			for (CF cf : pCec.getSubSegmentList(CF.class)) {
				TreeNode workTn = getTreeNodeForSeg(tn, pCec, cf);
				double[] growthArray = workTn.isOnePercent()
						? TreeNode.makePercentArray(workTn, periods, false)
						: workTn.getPercentArray();

				WORKG work = cf.getSubSegmentListWork(cf.getWorkClass()).get(0);

				resetGrowthArrays(work, growthArray);

			}
		}
		m.doUpdateMIPS(null);

	}

	private static void resetGrowthArrays(Base pWork, double[] growthArray) {
		setGrowth(pWork, growthArray, "WCPUPC");
		setGrowth(pWork, growthArray, "WCPUPI");
		setGrowth(pWork, growthArray, "WCPUPL");
		setGrowth(pWork, growthArray, "WCPUPZ");
		setGrowth(pWork, growthArray, "WCPUPP");
		setGrowth(pWork, growthArray, "WCPUPA");
		setGrowth(pWork, growthArray, "WCPUPQ");

		double gr[];
		if (pWork.hasField("WCPUPI")) {
			gr = fillArrayWithGrowth(growthArray, pWork.getDoubleArray("WCPUPI"));
			pWork.setDoubleArray("WCPUPI", gr);
		}

		if (pWork.hasField("WCPUPL")) {
			gr = fillArrayWithGrowth(growthArray, pWork.getDoubleArray("WCPUPL"));
			pWork.setDoubleArray("WCPUPL", gr);
		}

		if (pWork.hasField("WCPUPZ")) {
			gr = fillArrayWithGrowth(growthArray, pWork.getDoubleArray("WCPUPZ"));
			pWork.setDoubleArray("WCPUPZ", gr);
		}

		if (pWork.hasField("WCPUPP")) {
			gr = fillArrayWithGrowth(growthArray, pWork.getDoubleArray("WCPUPP"));
			pWork.setDoubleArray("WCPUPP", gr);
		}

		if (pWork.hasField("WCPUPA")) {
			gr = fillArrayWithGrowth(growthArray, pWork.getDoubleArray("WCPUPA"));
			pWork.setDoubleArray("WCPUPA", gr);
		}

		if (pWork.hasField("WCPUPQ")) {
			gr = fillArrayWithGrowth(growthArray, pWork.getDoubleArray("WCPUPQ"));
			pWork.setDoubleArray("WCPUPQ", gr);
		}
	}

	/**
	 * Rebuilds the array from its base-year value; if no entry is positive the field is removed.
	 * Example: {50, 55} with growth {0.2} becomes {50, 60}.
	 */
	private static void setGrowth(Base pWork, double[] growthArray, String field) {
		if (!pWork.hasField(field)) {
			return;
		}
		double gr[] = fillArrayWithGrowth(growthArray, pWork.getDoubleArray(field));
		if (CPMath.max(gr) > 0) {
			pWork.setDoubleArray(field, gr);
		} else {
			if (pWork.hasField(field)) {
				pWork.removeField(field);
			}
		}
	}

}
