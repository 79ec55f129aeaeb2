/*
 * Wraps one shared LSPRInterface behind static helpers that look up processor capacity data,
 * default SCPs and workloads, and SCP name translations, and that derive per-sample SCP, workload
 * and RNI vectors for LPAR records. Most helpers bracket their interface call between
 * getLSPRInterface and returnLSPRInterface, so a busy flag guarded by the lspr monitor serializes
 * all access, and a helper must not be called while its caller already holds the interface. getSCP
 * and buildSCPs classify each sample as inactive, active but not IPLed, or running an SCP, and
 * store the result as an LPSCPN/LPSCPV pair. setWorkloadPA and getRNI read that pair and pick
 * 2-level or 4-level CPU MF cache metrics according to the level the interface reports for each
 * sample's processor.
 */
package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRInterface;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessor;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessorConfig;
import com.ibm.cpstools.zpcr.model.CPUMFMetrics;
import com.ibm.cpstools.zpcr.model.CPUMFMetricsFor2LevelCacheProcessors;
import com.ibm.cpstools.zpcr.model.CPUMFMetricsFor4LevelCacheProcessors;
import com.ibm.cpstools.zpcr.model.LPSCP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PowerBase {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\n"
				+ "Package: com.ibm.cpstools.utils\n"
				+ "(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"
				+ "The source code for this program is not published or otherwise divested\n"
				+ "of its trade secrets, irrespective of what has been deposited with the\n"
				+ "U.S. Copyright Office.";
	}

	/**
	 * The one interface instance shared by the whole program; its monitor also guards
	 * interfaceBusy and is the object that waiting callers block on.
	 */
	protected static LSPRInterface lspr = new LSPRInterface();
	/**
	 * True while some caller holds lspr between getLSPRInterface and returnLSPRInterface; it is
	 * changed only inside synchronized (lspr).
	 */
	private static boolean interfaceBusy = false;

	/**
	 * Prints the busy flag to standard output without taking the lspr monitor, so the value shown
	 * may already have changed.
	 */
	public static void state() {
		System.out.println("Interface Busy is " + interfaceBusy);
	}

	/**
	 * Hands out the single shared LSPRInterface. If another caller holds it, this waits on
	 * lspr's monitor until it is free and then marks it busy. Every call must be paired with returnLSPRInterface,
	 * or later callers block. The flag is not re-entrant, so a caller that holds the interface
	 * must not call any other wrapper here that acquires it again.
	 */
	public static LSPRInterface getLSPRInterface() {
		synchronized (lspr) {
			boolean interrupted = false;
			// A loop rather than a single check, because a woken thread must test the flag again:
			// another thread may have taken the interface first, and wait can also return without
			// a notify.
			while (interfaceBusy)
				try {

					lspr.wait();

				} catch (InterruptedException e) {
					// An interrupt does not end the wait; it is remembered and the thread's
					// interrupt status is restored after the interface is taken, so the caller
					// still gets the interface and can see it was interrupted.
					interrupted = true;
				}
			interfaceBusy = true;
			if (interrupted)
				Thread.currentThread().interrupt();
		}
		return lspr;
	}

	/**
	 * Clears the flag for whichever thread calls it, so only the current holder should call it.
	 * The method holds the PowerBase class lock while it also takes the lspr monitor.
	 */
	public static synchronized void returnLSPRInterface() {
		synchronized (lspr) {
			interfaceBusy = false;
			// notify wakes one waiter, which is enough because only one caller may hold the
			// interface at a time and each release hands it on to the next.
			lspr.notify();

		}
	}

	/**
	 * View codes; views2Try is a public, changeable array holding only ZSERIES, and LAST_VIEW
	 * equals COMBINED, the highest code.
	 */
	public final static int ZSERIES = 1;
	public final static int COMBINED = 2;
	public final static int LAST_VIEW = COMBINED;
	public static int[] views2Try = { ZSERIES };

	public final static String WORKLOADDEFAULT = "Average";

	/**
	 * WORKLOADDEFAULT, AverageMixName and PricingMixName all hold the same text, so a comparison
	 * against any of them matches the same workload name.
	 */
	public static final String AverageMixName = "Average";

	public static final String PricingMixName = "Average";

	public static final String NotAverageMixName = "Avg-High";

	public static final double altUseBaseForSMT = -11111;

	public static final String zOS16 = "z/OS-1.6*";
	/**
	 * Computed during class initialization through a call into the interface. Static fields
	 * initialize in textual order, so this works only because lspr and interfaceBusy are declared
	 * above; placed earlier, lspr would still be null when this call runs. A null answer becomes
	 * an empty string.
	 */
	public static final String cfControlProgram = PowerBase.getDefaultSCPByEngine("ICF");
	public static final String cfWorkload = "CFCC";
	public static final int MAXLINUXPU = 0;
	public static final String defaultLinuxScp = "Linux";

	/**
	 * Stored for a sample in which the LPAR has no engines of any type; ACTIVE_NOT_IPLED marks
	 * samples that have engines but no CPU time.
	 */
	public static final String SCP_INACTIVE = "*INACTIVE*";
	public static final String ACTIVE_NOT_IPLED = LPSCP.Z_NOT_IPLED_SCP;

	/**
	 * Workload stored for samples marked inactive or not IPLed, and returned by getDefaultWorkload
	 * for the not-IPLed SCP without touching the interface.
	 */
	public static final String ACTIVE_NOT_IPLED_WORKLOAD = "None";



	private static ProcessorLists pl = null;
	
	/**
	 * Created on the first call; the same instance is returned afterwards.
	 */
	public static ProcessorLists getProcessorLists() {
		if (pl == null) pl = new ProcessorLists();
		return pl;
	}
	/**
	 * Clamps the requested count to a limit from maxCPsBySCP: index 0 feeds maxCPs, 1 maxZAAPs and
	 * 2 maxZIIPs. For example, 12 requested against a limit of 10 gives 10, and 4 against 10 stays
	 * 4.
	 */
	public static double maxCPs(double number, String scp, String processor, boolean smtEnabled, String family) {
		return Math.min(number, getMaxCPsBySCP(scp, processor, smtEnabled, family)[0]);
	}

	public static double maxZAAPs(double number, String scp, String processor, boolean smtEnabled, String family) {
		return Math.min(number, getMaxCPsBySCP(scp, processor, smtEnabled, family)[1]);
	}

	public static double maxZIIPs(double number, String scp, String processor, boolean smtEnabled, String family) {

		return Math.min(number, getMaxCPsBySCP(scp, processor, smtEnabled, family)[2]);
	}

	/**
	 * Holds the interface only for the single lookup and releases it before returning the array.
	 */
	private static int [] getMaxCPsBySCP(String scp, String processor, boolean smtEnabled, String family) {
		LSPRInterface interf = getLSPRInterface();
		int [] rtn = interf.maxCPsBySCP(scp, processor, family, smtEnabled);
		returnLSPRInterface();
		return rtn;
	}

	public static String getDefaultZOSSCP() {
		LSPRInterface interf = getLSPRInterface();
		String rtn = interf.defaultSCP(1);
		returnLSPRInterface();
		return rtn;
	}

	/**
	 * The default z/OS SCP text with each hyphen replaced by a space, for printed output.
	 */
	public static String getDefaultZOSSCPPrint() {
		String rtn = getDefaultZOSSCP();
		rtn = rtn.replace('-', ' ');
		return rtn;
	}

	public static boolean isIBMConfidential() {
		LSPRInterface interf = getLSPRInterface();
		boolean rtn = interf.isIBMConfidential();
		returnLSPRInterface();
		return rtn;
	}


	/**
	 * The ICF flag passed to the interface is true only when the SCP is exactly "CFCC" and isICF
	 * is set, so isICF has no effect for any other SCP. The shorter overloads use a capacity
	 * adjustment factor of 100, and the two-argument form treats a "CFCC" SCP as ICF.
	 */
	public static double getSysplexSingleEngineRatio(String softwareProcessor, String scp, boolean isICF, int capacityAdjustmentFactor) {
		LSPRInterface interf = getLSPRInterface();
		double rtn = interf.sysplexSingleEngineRatio(softwareProcessor, scp, ("CFCC".equals(scp) && (isICF)), capacityAdjustmentFactor);
		returnLSPRInterface();
		return rtn;
	}
	public static double getSysplexSingleEngineRatio(String softwareProcessor, String scp, boolean isICF) {
		return getSysplexSingleEngineRatio(softwareProcessor, scp, isICF, 100);
	}
	public static double getSysplexSingleEngineRatio(String softwareProcessor, String scp) {
		return getSysplexSingleEngineRatio(softwareProcessor, scp, ("CFCC".equals(scp)), 100);
	}


	public static double gpZIIPZAAPRatio(String softwareProcessor) {
		LSPRInterface interf = getLSPRInterface();
		double rtn = interf.gpZIIPZAAPRatio(softwareProcessor);
		returnLSPRInterface();
		return rtn;
	}

	/**
	 * Returns one ratio per CP sample of mp and asks the interface only when a sample's soft
	 * processor differs from the previous one; for soft processors A, A, B, A the interface is
	 * asked three times. The interface is held for the whole loop and released in finally even if
	 * a lookup throws. If the first sample has no soft processor, CPV.newCPV(mp.cec, -1) is
	 * returned and the interface is never taken.
	 */
	public static CPV gpZIIPZAAPRatio(MIPSAndPUs mp) {
		double rtn [] = new double [mp.cPs.length()];
		String cachePr = mp.getPm(0).getSoftProcessor();
		if (cachePr ==null) {
			return CPV.newCPV(mp.cec, -1);
		}
		LSPRInterface interf = getLSPRInterface();
		try {
			double cacheVal = interf.gpZIIPZAAPRatio(cachePr);
			for (int i=0; i<rtn.length; i++) {
				// Compares with the previous sample's processor only, not with all earlier ones,
				// so only consecutive repeats reuse the cached value.
				if (mp.getPm(i).getSoftProcessor().equals(cachePr)) {
					rtn [i] = cacheVal;
				} else {
					cachePr = mp.getPm(i).getSoftProcessor();
					rtn[i] = cacheVal = interf.gpZIIPZAAPRatio(cachePr);
				}
			}
		} finally {
			returnLSPRInterface();
		}
		return CPV.newCPV(mp.cec, rtn);
	}

	/**
	 * A case-sensitive prefix test, unlike isMVSBased, which upper-cases first: "z/os" passes
	 * there but not here.
	 */
	public static boolean isZOS(String scp) {

		if (scp.startsWith("z/OS") || scp.startsWith("OS/390")) {
			return true;
		}

		return false;
	}

	public static String[] getWorkloadMixNames(String scp) {
		LSPRInterface interf = getLSPRInterface();
		String[] rtn = interf.getWorkloadNames(scp);
		returnLSPRInterface();
		return rtn;
	}

	public static LSPRProcessor getProcessorDetail(String hardwareModel, String processorModel) {
		LSPRInterface interf = getLSPRInterface();
		LSPRProcessor rtn = interf.getDefaultProcessorDetail(hardwareModel, processorModel);
		returnLSPRInterface();
		return rtn;
	}

	public static LSPRProcessor getProcessorDetail(String hardwareModel, String processorModel, String familyName) {
		LSPRInterface interf = getLSPRInterface();
		LSPRProcessor rtn = interf.getDefaultProcessorDetail(hardwareModel, processorModel, familyName);
		returnLSPRInterface();
		return rtn;
	}
	
	/**
	 * The reference flag selects the reference-processor list; otherwise the GCP processor list
	 * for the same family code is returned.
	 */
	static List<String> getProcessors(int familyNames, boolean reference) {
		
		LSPRInterface interf = getLSPRInterface();
		List<String> rtn;
		if (reference)
			rtn = interf.getReferenceProcessors(familyNames);
		else
			rtn = interf.getGCPProcessors(familyNames);
		returnLSPRInterface();
		
		return rtn;
	}

	public static List<String> getFamilyNames() {
		LSPRInterface interf = getLSPRInterface();
		List<String> rtn = interf.getFamilyNames();
		returnLSPRInterface();
		return rtn;
	}
	
	public static List<String> getLongFamilyNames() {
		LSPRInterface interf = getLSPRInterface();
		List<String> rtn = interf.getLongFamilyNames();
		returnLSPRInterface();
		return rtn;
	}

	public static double convertToMValue(double aITRR) {
		LSPRInterface interf = getLSPRInterface();
		double rtn = interf.convertToMValue(aITRR);
		returnLSPRInterface();
		return rtn;
	}

	/**
	 * Returns the per-sample SCP vector for an LPAR, creating or migrating the stored fields when
	 * they are missing. In PA or B4A mode the pair is LPSCPN<no>/LPSCPV<no> on the CEC, where no
	 * is the LPAR number. In QM mode the pair may instead be stored unsuffixed on the LPAR's SYS
	 * record. Any other mode throws. Fields found or created here are returned directly, so later
	 * calls take the quick checks at the top of each branch.
	 */
	public static StrV getSCP(CECG cec, String lparName) {

		String no;

		if (!cec.inPAMode() && !cec.inB4AMode()) {
			if (cec.inQMMode()) {
				//
				// we should acess the cec in this situation
				//
				if (cec instanceof ALTCPU) {
					// An alternate CPU may already carry its own numbered pair, which is used
					// before the LPAR's record is consulted.
					no = cec.getLPARNo(lparName);
					if (cec.hasField("LPSCPN" + no) && cec.hasField("LPSCPV" + no))
						return new StrV(cec, "LPSCPN" + no, "LPSCPV" + no);

				}

				// For an alternate CPU the LPAR record is taken from the parent CEC; otherwise it
				// comes from the CEC itself.
				SYSG sysg = cec instanceof ALTCPU ? (SYSG) (((CEC) cec.getParent()).getSYSLPAR(lparName)) : cec
						.getSYSLPAR(lparName);
				if (sysg.hasField("LPSCPN") && sysg.hasField("LPSCPV"))
					return new StrV(sysg, "LPSCPN", "LPSCPV");

				// Older QM files hold a single LPSCP field. It is converted in place to an N/V
				// pair, with the old text in the N field and "1" in the V field, and the old field
				// is removed, so the conversion runs once and later calls find the pair.
				if (cec instanceof ALTCPU) {
					no = cec.getLPARNo(lparName);
					if (cec.hasField("LPSCP" + no)) {
						String value = cec.getText("LPSCP" + no);
						cec.setText("LPSCPN" + no, value);
						cec.setText("LPSCPV" + no, "1");
						cec.removeField("LPSCP" + no);
						return new StrV(cec, "LPSCPN" + no, "LPSCPV" + no);
					}

				}

				SYSG sysh = (cec instanceof ALTCPU ? (CEC) (cec.getParent()) : cec).getSYSLPAR(lparName);

				if (sysh.hasField("LPSCP")) {
					String value = sysh.getText("LPSCP");
					sysh.setText("LPSCPN", value);
					sysh.setText("LPSCPV", "1");
					sysh.removeField("LPSCP");
					return new StrV(sysh, "LPSCPN", "LPSCPV");
				}

				// Reached when neither the pair nor the old single field exists on the CEC or on
				// the LPAR record.
				throw new CP2KLogicException("PowerBase.getSCP old qm file is strange.");

			} else {
				throw new CP2KLogicException("PowerBase.getSCP should not be called in CP mode.");
			}
		} else {
			/* pa mode -- */

			no = cec.getLPARNo(lparName);
			// PA and B4A data keep the SCP vector on the CEC, suffixed with the LPAR number.
			if (cec.hasField("LPSCPN" + no) && cec.hasField("LPSCPV" + no))
				return new StrV(cec, "LPSCPN" + no, "LPSCPV" + no);

			// An alternate CPU falls back to the base CEC's vector and never builds its own, so
			// the base must be processed first or the exception below is thrown.
			if (cec instanceof ALTCPU) {
				CEC baseCec = (CEC) (cec.getParent());
				if (baseCec.hasField("LPSCPN" + no) && baseCec.hasField("LPSCPV" + no))
					return new StrV(baseCec, "LPSCPN" + no, "LPSCPV" + no);
			}

			if (cec instanceof ALTCPU)
				throw new CP2KLogicException(
						"PowerBase.getSCP attempt to figure out SCP for Alt when base has not been done.");

			// So field has not been created yet

			String proc = new StrV(cec, "CPUMODV", "CMIND").i(0);
			// Reads the five engine-count vectors (cps, ifl, icf, aap, iip) and the five matching
			// time vectors, all suffixed with the LPAR number.
			no = cec.getLPARNo(lparName);
			CPV cps = cec.getVector("LPPRC" + no);
			CPV ifl = cec.getVector("LPPRL" + no);
			CPV icf = cec.getVector("LPPRI" + no);
			CPV aap = cec.getVector("LPPRZ" + no);
			CPV iip = cec.getVector("LPPRP" + no);

			CPV cpT = cec.getVector("LPPCTM" + no);
			CPV ifT = cec.getVector("LPPLTM" + no);
			CPV icT = cec.getVector("LPPITM" + no);
			CPV apT = cec.getVector("LPPZTM" + no);
			CPV ipT = cec.getVector("LPPPTM" + no);

			SYSG sys = cec.getSYSorCFLPAR(lparName);

			// A coupling facility LPAR gets cfControlProgram. Any other LPAR has its SCP and
			// VERSION text translated to the internal name, and a null translation throws.
			String actSCP = sys instanceof CF ? cfControlProgram : scpExternalToInternal(proc, sys.getText("SCP"),
					sys.getText("VERSION"));

			String[] scps = new String[sys.getNoSamples()];

			for (int j = 0; j < scps.length; j++) {
				// Classifies each sample: if the five engine counts sum to zero it is
				// SCP_INACTIVE; if engines are present but the five times sum to zero it is
				// ACTIVE_NOT_IPLED; otherwise it gets the LPAR's SCP. For example, 2 CPs with zero
				// time in every engine type marks that sample not IPLed.
				if ((cps.i(j) + ifl.i(j) + icf.i(j) + aap.i(j) + iip.i(j)) == 0)
					scps[j] = SCP_INACTIVE;
				else if ((cpT.i(j) + ifT.i(j) + icT.i(j) + apT.i(j) + ipT.i(j)) == 0)
					scps[j] = ACTIVE_NOT_IPLED;
				else
					scps[j] = actSCP;
			}

			// Writes the new pair onto the CEC so that the check at the top of this branch finds
			// it on the next call.
			StrV.createInSegment(cec, scps, "LPSCPN" + no, "LPSCPV" + no);

			return new StrV(cec, "LPSCPN" + no, "LPSCPV" + no);

		}
	}

	/**
	 * Returns true if the LPAR has no CPU time accumulated in the given
	 * interval. In PA and B4A mode the LPAR number is used as field suffix.
	 */
	protected static boolean amINotIPLd(Base cec, String lparName, int interval) {
		Base base = cec;
		String n = "";
		// PA and B4A records suffix the time fields with the LPAR number; in other modes the field
		// names are used unsuffixed on the given record.
		if (cec.inPAMode() || cec.inB4AMode()) {
			n = ((CECG) cec).getLPARNo(lparName);
		}
		return amINotIPLd(base, interval, n);
	}

	/**
	 * Returns false at the first time vector with a positive value at the interval, so true means
	 * all five are zero or below.
	 */
	protected static boolean amINotIPLd(Base base, int interval, String lparNum) {
		// looking for a dry sample
		if (base.getVector("LPPCTM" + lparNum).i(interval) > 0)
			return false;
		if (base.getVector("LPPITM" + lparNum).i(interval) > 0)
			return false;
		if (base.getVector("LPPLTM" + lparNum).i(interval) > 0)
			return false;
		if (base.getVector("LPPZTM" + lparNum).i(interval) > 0)
			return false;
		if (base.getVector("LPPPTM" + lparNum).i(interval) > 0)
			return false;

		return true;

	}

	/**
	 * Returns "None" for the not-IPLed marker before any interface call; every other SCP,
	 * SCP_INACTIVE included, goes to the interface.
	 */
	public static String getDefaultWorkload(String aScp) {

		if (aScp.equals(LPSCP.Z_NOT_IPLED_SCP))
			return PowerBase.ACTIVE_NOT_IPLED_WORKLOAD;

		LSPRInterface interf = getLSPRInterface();
		String rtn = interf.getDefaultWorkload(aScp);
		returnLSPRInterface();
		return rtn;
	}

	public static String getLsprDate() {
		LSPRInterface interf = getLSPRInterface();
		String rtn = interf.getDateOfLSPR();
		returnLSPRInterface();
		return rtn;
	}

	public static String getLsprDefMix() {
		return AverageMixName;
	}

	/**
	 * The workload used here and by getPricingMips is the same "Average" text, so the two differ
	 * only in the single-image flag, which picks the BASIC or ENGINESPEED LPAR name.
	 */
	public static double[] getNominalITRR(String processor, boolean singleImage) {
		return getNominalITRRInt(processor, PricingMixName, singleImage);
	}

	public static double[] getPricingMips(String processor) {
		return getNominalITRRInt(processor, PricingMixName, false);
	}

	/**
	 * Runs a one-LPAR study for the processor and returns that LPAR's itrrs array.
	 */
	private static double[] getNominalITRRInt(String processor, String workload, boolean singleImage) {
		LSPRLPARDetail ld = new LSPRLPARDetail();
		ld.name = singleImage ? "BASIC" : "ENGINESPEED";
		ld.workloadName = workload;
		List<LSPRLPARDetail> al = new ArrayList<LSPRLPARDetail>(2);
		al.add(ld);

		LSPRProcessorConfig lpc = new LSPRProcessorConfig();
		lpc.targetProcessor = processor;
		ld.includeInStudy = true;
		// getDefaultZOSSCP takes and returns the interface itself, so it has to run before this
		// method takes the interface below. The busy flag is not re-entrant, and calling it while
		// holding the interface would wait forever.
		ld.scp = PowerBase.getDefaultZOSSCP();

		LSPRInterface interf = getLSPRInterface();

		double[] rtn = null;
		int rc = 0;
		try {
			rc = interf.calculateLPARResults(lpc, al);

			// Return codes -99 and -97, a CP2KLogicException, or a null itrrs array all give a new
			// zeroed array of length 3; any other code returns the filled itrrs.
			if (rc == -99 || rc == -97)
				rtn = null;
			else
				rtn = ld.itrrs;

		} catch (CP2KLogicException e) {
			// a failed calculation falls back to zeroed results
		}

		returnLSPRInterface();
		return rtn == null ? new double[3] : ld.itrrs;
	}

	/**
	 * Passes the interface's return code through and turns a CP2KLogicException into 99999, so
	 * callers only need to check the code.
	 */
	public static int calculateITRR(LSPRProcessorConfig lpc, List<LSPRLPARDetail> lpars) {
		LSPRInterface interf = getLSPRInterface();
		int rc = 0;

		try {
			rc = interf.calculateLPARResults(lpc, lpars);
		} catch (CP2KLogicException cle) {
			rc = 99999;
		}

		returnLSPRInterface();
		return rc;
	}

	/**
	 * A null list from the interface becomes an empty array, so callers can loop without a null
	 * check; the int overload below does the same.
	 */
	protected static String[] getInternalSCPList(String proc, String scp) {

		LSPRInterface interf = getLSPRInterface();
		String[] rtn = interf.scpList(proc, scp);
		returnLSPRInterface();
		return rtn == null ? new String[] {} : rtn;

	}

	protected static String[] getInternalSCPList(String proc, int scp) {
		LSPRInterface interf = getLSPRInterface();
		String[] rtn = interf.scpList(proc, scp);
		returnLSPRInterface();
		return rtn == null ? new String[] {} : rtn;

	}
	
	public static String getDefaultSCPByEngine(String engineType) {
		return getDefaultSCPByEngine(engineType, true);
	}

	public static String getDefaultSCPByEngine(String engineType, boolean usingTime) {
		LSPRInterface interf = getLSPRInterface();
		String rtn = null;
		
			rtn = interf.getDefaultSCPByEngine(engineType, usingTime);
		returnLSPRInterface();
		return rtn == null ? "" : rtn;
		
	}

	public static String getDefaultSCPByEngine(String engineType, String targetProcessor) {
		LSPRInterface interf = getLSPRInterface();
		String rtn = null;
		
		rtn = interf.getDefaultSCPByEngine(engineType, targetProcessor);
		returnLSPRInterface();
		return rtn == null ? "" : rtn;
		
	}

	public static String getDefaultSCP(String proc, int scp) {
		LSPRInterface interf = getLSPRInterface();
		String rtn = null;
		
		rtn = interf.defaultSCP(proc, scp);
		returnLSPRInterface();
		return rtn == null ? "" : rtn;
		
	}

	protected static String getDefaultSCP(int scp) {
		LSPRInterface interf = getLSPRInterface();
		String rtn = null;
		
		rtn = interf.defaultSCP(scp);
		returnLSPRInterface();
		return rtn == null ? "" : rtn;
		
	}

	/**
	 * Copies the internal list element by element into a new array, so the external names are the
	 * internal names unchanged.
	 */
	public static String[] getExternalSCPList(String proc, int scp) {
		String[] intScp = getInternalSCPList(proc, scp);
		String [] extScp = new String[intScp.length];
		for (int i = 0; i < extScp.length; i++) {
			extScp[i] = intScp[i];
		}
		return extScp;
	}
	
	/**
	 * Any name starting with z/OS, in any case, becomes "z/OS"; other names pass through. The
	 * version method below returns an empty string for every input.
	 */
	public static String scpInternalToModelSCP(String scp) {
		if (scp.toUpperCase().startsWith("Z/OS"))
			return "z/OS";
		return scp;
	}

	public static String scpInternalToModelVersion(String scp) {
		return "";
	}

	public static String scpExternalToInternal(String proc, String scp, String release) {
		LSPRInterface interf = getLSPRInterface();
		String rtn = interf.translateSCPName(proc, scp, release);
		returnLSPRInterface();
		if (rtn != null)
			return rtn;
		throw new CP2KLogicException("PowerBase.translateSCPName null returned from scp=<" + scp + "> release=<"
				+ release + ">");
	}

	/**
	 * True when any model string starts with "2097" or "2098"; the CECG overload applies the same
	 * test to the CPUMODV array.
	 */
	public static boolean mustBe18(String[] cecs) {
		for (String cpu : cecs) {
			if (cpu.startsWith("2097") || cpu.startsWith("2098"))
				return true;
		}
		return false;
	}

	public static boolean mustBe18(CECG cec) {
		for (String cpu : cec.getStringArray("CPUMODV")) {
			if (cpu.startsWith("2097") || cpu.startsWith("2098"))
				return true;
		}
		return false;
	}

	/**
	 * Only the exact text "VM/ESA" is mapped to "z/VM"; every other value is returned unchanged.
	 */
	public static String transSCP(String scp) {
		if (scp.equals("VM/ESA"))
			return "z/VM";
		return scp;
	}

	/**
	 * Determines whether the SCP is z/OS or OS/390. Case insensitive.
	 * 
	 * @param text
	 *            containing the SCP name to bedetermined.
	 * @return true if it is z/OS or OS/390 (case insensitive)
	 */
	public static boolean isMVSBased(String text) {
		// Upper-casing before the prefix test makes "z/os" and "Z/OS" match alike.
		text = text.toUpperCase();
		if (text.startsWith("Z/OS"))
			return true;
		if (text.startsWith("OS/390"))
			return true;
		return false;
	}

	public static String getReferenceProcessor() {
		LSPRInterface interf = getLSPRInterface();
		String rtn = interf.getReferenceProcessor();
		returnLSPRInterface();
		return rtn;
	}

	public static String getCheatSheetReferenceProcessor(int view) {
		LSPRInterface interf = getLSPRInterface();
		String rtn = null;
		
		rtn = interf.getCheatSheetReferenceProcessor();
		returnLSPRInterface();
		return rtn;
		
	}

	/**
	 * Changes state inside the shared interface, so it affects all later lookups that depend on
	 * the reference processor; undoLSPR uses it to restore an earlier value.
	 */
	public static void setReferenceProcessor(String proc) {
		LSPRInterface interf = getLSPRInterface();
		interf.setReferenceProcessor(proc);
		returnLSPRInterface();
	}

	public static float getScalingFactor() {
		LSPRInterface interf = getLSPRInterface();
		float rtn = 0;
		
			rtn = interf.getScalingFactor();
		returnLSPRInterface();
		return rtn;
		
	}

	public static float getCheatSheetScalingFactor(int view) {
		LSPRInterface interf = getLSPRInterface();
		float rtn = 0;
		
		rtn = interf.getCheatSheetScalingFactor();
		returnLSPRInterface();
		return rtn;
		
	}

	/**
	 * The release is in a finally block, so the interface is freed even when the setter throws.
	 */
	public static void setScalingFactor(float scalingFactor) {
		LSPRInterface interf = getLSPRInterface();
		try {
			interf.setScalingFactor(scalingFactor);
		} finally {
			returnLSPRInterface();
		}
	}

	/**
	 * Family codes above 9999 keep only their last three digits: 10500 becomes 500, while 9999
	 * stays 9999.
	 */
	public static int getFamilySysplexCode(String processor) {
		LSPRInterface interf = getLSPRInterface();
		int rtn = interf.getFamilyCode(processor);
		rtn = rtn > 9999 ? rtn % 1000 : rtn;
		returnLSPRInterface();
		return rtn;
	}

	public static String getProcessorFamilyName(int code) {
		LSPRInterface interf = getLSPRInterface();
		String rtn = interf.getProcessorFamilyName(code);
		returnLSPRInterface();
		return rtn;
	}

	/**
	 * Restores the reference processor or scaling factor to a previous value;
	 * used by undo.
	 */
	public static void undoLSPR(String attributeName, String beforeValue) {
		// Only "RefProc" and "Scaling" are recognized; any other name does nothing. The scaling
		// text goes through Float.parseFloat, which throws NumberFormatException for text that is
		// not a number.
		if (attributeName.equals("RefProc"))
			PowerBase.setReferenceProcessor(beforeValue);
		if (attributeName.equals("Scaling")) {
			float scaling = Float.parseFloat(beforeValue);
			PowerBase.setScalingFactor(scaling);
		}

	}

	/**
	 * Takes the interface so that no other caller is inside it while it reinitializes, then
	 * releases it.
	 */
	public static void reset() {
		PowerBase.getLSPRInterface().reintialize();
		returnLSPRInterface();
	}

	/**
	 * A power curve of the count: rcp 1 gives 30 and rcp 10 gives about 7.15; rcp 0 gives infinity
	 * because the exponent is negative.
	 */
	public static double getLCPtoRCPTolerable(int rcp) {
		return 30 * Math.pow(rcp, -.6229D);
	}

	/**
	 * The same shape with smaller constants: rcp 1 gives 10 and rcp 10 gives about 3.95.
	 */
	public static double getLCPtoRCPHappy(int rcp) {
		return 10 * Math.pow(rcp, -.4035D);
	}
	
	/**
	 * One-entry cache for isWLMCapable, holding the two SCP lists fetched for lastWLMProc; all
	 * three fields are read and written only under lastWLMLock.
	 */
	private static String [] lastWLMx = null;
	private static String [] lastWLMy = null;
	private static String  lastWLMProc;
	private static final Object lastWLMLock = new Object();

	/**
	 * True when scp exactly matches an entry in the interface's scpList for argument 1 or 3 of
	 * this processor. The lists are fetched only when the processor differs from the previous
	 * call, so alternating between two processors refetches every time. The locks are taken in the
	 * order lastWLMLock, then the lspr monitor.
	 */
	public static boolean isWLMCapable(String proc, String scp) {
		synchronized (lastWLMLock) {
		if (lastWLMProc == null || !proc.equals(lastWLMProc)) {
			
			LSPRInterface interf = getLSPRInterface();
			lastWLMx = interf.scpList(proc, 1);
			lastWLMy = interf.scpList(proc, 3);
			
			lastWLMProc = proc;
			returnLSPRInterface();
		
		}
		// A null list counts as no match, so a processor with no lists returns false.
		if (lastWLMx != null)
			for (int i = 0; i < lastWLMx.length; i++)
				if (lastWLMx[i].equals(scp))
					return true;
		if (lastWLMy != null) {
			for (int i = 0; i < lastWLMy.length; i++)
				if (lastWLMy[i].equals(scp))
					return true;
			return false;
		}
		return false;
		}
	}
  
	public static String translateOldSCPName(String scp) {
		LSPRInterface interf = getLSPRInterface();
		String rtn = interf.translateOldSCPName(scp);
		returnLSPRInterface();

		return rtn;
	}

	public static String translateOldWorkloadName(String scp) {
		LSPRInterface interf = getLSPRInterface();
		String rtn = interf.translateOldWorkloadName(scp);
		returnLSPRInterface();

		return rtn;
	}

	/**
	 * Besides returning the hint text, the call fills values in cm such as rni, which getRNI reads
	 * afterwards.
	 */
	public static String getWorkloadHint(String proc, CPUMFMetrics cm) {
		LSPRInterface interf = getLSPRInterface();
		String rtn = null;
		
		rtn = interf.getWorkloadHint(proc, cm);
		returnLSPRInterface();

		return rtn;

	}
	
	public static List<String> getIFLProcessors() {
		LSPRInterface interf = getLSPRInterface();
		List<String> rtn = interf.getIFLProcessors();
		returnLSPRInterface();

		return rtn;
	}

	public static LSPRProcessor getIFLProcessorDetail(String proc) {
		LSPRInterface interf = getLSPRInterface();
		LSPRProcessor rtn = interf.getIFLProcessorDetail(proc);
		returnLSPRInterface();

		return rtn;
	}

	public static boolean hasDLLExpired() {
		return lspr.hasDLLExpired();
	}

	public static double iflEngineSpeed(String proc, String scp, String workload) {
		LSPRInterface interf = getLSPRInterface();
		double rtn = interf.iflEngineSpeed(proc, scp, workload);
		returnLSPRInterface();

		return rtn;
	}

	/**
	 * Derives per-sample workload names for the LPAR numbered no and stores them on the CEC as
	 * LPWKN/LPWKV, with LPWKTY recording where each name came from, and LPWKAN/LPWKAV holding an
	 * alternate workload when one was found. It reads the LPSCPN/LPSCPV pair, so getSCP must have
	 * created it first. It must be called without holding the interface, because each cache-level
	 * check and hint lookup takes it.
	 */
	public static void setWorkloadPA(CECG cec, String no, String lpar) {

		CPUMFMetrics cm;

		SYS sys = cec.getSYSLPAR(lpar);

		String scp;
		// Per-sample processor names; pr.i(in) supplies the processor for sample in, both for the
		// cache-level checks and for the hint.
		StrV pr = new StrV(cec, "CPUMODV", "CMIND");
		StrV scpStrv = new StrV(cec, "LPSCPN" + no, "LPSCPV" + no);
		String[] workloads = new String[scpStrv.length()];
		String[] workloada = new String[scpStrv.length()];
		boolean workloadaUsed = false;

		// workload origin: 2 = default, 1 = calculated from the LPAR's CPU MF data
		double[] workloadOrigin = new double[scpStrv.length()];
		// Every sample starts as 2.0 (default); a CPU MF hint changes its entry to 1.0.
		Arrays.fill(workloadOrigin, 2.0);

		// get a list of the unique scps

		List<String> uniqueScps = scpStrv.getUniqueItems();

		// for each sample, the index of its scp in the unique scps

		int[] scpIndices = scpStrv.getIndices();

		// The outer loop runs over distinct SCPs and the inner loop over samples whose SCP index
		// matches, so each sample is handled exactly once, under its own SCP.
		for (int currentSCPIndex = 0; currentSCPIndex < uniqueScps.size(); currentSCPIndex++) {

			scp = uniqueScps.get(currentSCPIndex);

			for (int in = 0; in < workloads.length; in++) {
				if (currentSCPIndex == scpIndices[in]) {
					// Inactive and not-IPLed samples get "None" whatever metrics exist.
					if (scp.equals(ACTIVE_NOT_IPLED) || scp.equals(SCP_INACTIVE)) {
						workloads[in] = ACTIVE_NOT_IPLED_WORKLOAD;
					} else {
						// z/OS samples with an LPAR record start from the Average mix and switch
						// to a hint only when usable CPU MF metrics are found; when there is no
						// record, every SCP goes to the default workload at the end.
						if (sys != null && isZOS(scp)) {

							workloads[in] = AverageMixName;

							cm = null;

							// 2-level processors need the L2LP field; 4-level processors need
							// L1MPG plus either L2P or MEMPG. Metrics that are all zero for the
							// sample are discarded, which leaves Average.
							if (supports1132Level(pr.i(in)) && sys.hasField("L2LP")) {
								CPUMFMetricsFor2LevelCacheProcessors fm = new CPUMFMetricsFor2LevelCacheProcessors();
								fm.l1MP = sys.getVector("L1MP").i(in);
								fm.l2LP = sys.getVector("L2LP").i(in);
								fm.l2RP = sys.getVector("L2RP").i(in);
								fm.memp = sys.getVector("MEMP").i(in);
								fm.scpName = scp;

								if (!(fm.l1MP == 0 && fm.l2LP == 0 && fm.l2RP == 0 && fm.memp == 0))
									cm = fm;
							} else if (supports1134Level(pr.i(in)) && sys.hasField("L1MPG")
									&& (sys.hasField("L2P") || sys.hasField("MEMPG"))) {
								CPUMFMetricsFor4LevelCacheProcessors fm = new CPUMFMetricsFor4LevelCacheProcessors();
								fm.l1MP = sys.getVector("L1MPG").i(in);
								fm.l3P = sys.getVector("L3PG").i(in);
								fm.l4LP = sys.getVector("L4LPG").i(in);
								fm.l4RP = sys.getVector("L4RPG").i(in);
								fm.memp = sys.getVector("MEMPG").i(in);
								fm.scpName = scp;

								// The 4-level zero test covers l1MP, l3P, l4LP and l4RP but not
								// memp, so a sample with only memory values still counts as empty.
								if (!(fm.l1MP == 0 && fm.l3P == 0 && fm.l4LP == 0 && fm.l4RP == 0))
									cm = fm;
							}

							if (cm != null) {
								workloads[in] = PowerBase.getWorkloadHint(pr.i(in), cm);
								workloadOrigin[in] = 1.0;
							}

						} else if (sys != null && isVMSCP(scp)) {

							//
							// Look at the GCP metrics first. IFL metrics go into
							// the alternate workload when GCP metrics were found,
							// otherwise into the main workload.
							//
							boolean has2LevelCache = supports1132Level(pr.i(in));
							boolean has4LevelCache = supports1134Level(pr.i(in));

							// Field presence decides both which engine types have metrics and
							// which naming scheme applies: new names end in G or L (L1MPG, L1MPL),
							// while old names are unsuffixed for GCP and prefixed with L for IFL
							// (L1MP, LL1MP).
							boolean hasGCP = sys.hasField("L1MPG") || sys.hasField("L1MP");
							boolean hasIFL = sys.hasField("L1MPL") || sys.hasField("LL1MP");
							boolean saveAltWkld = false;

							cm = null;

							if (hasGCP) {

								// The 4-level class is used for 4-level processors and the 2-level
								// class otherwise; a processor supporting neither level gets a
								// 2-level object with only l1MP and memp filled.
								cm = has4LevelCache ? new CPUMFMetricsFor4LevelCacheProcessors()
										: new CPUMFMetricsFor2LevelCacheProcessors();
								boolean useOldAttrNames = !sys.hasField("L1MPG");
								cm.l1MP = sys.getVector(field("L1MP", "GCP", useOldAttrNames)).i(in);
								cm.memp = sys.getVector(field("MEMP", "GCP", useOldAttrNames)).i(in);
								cm.scpName = scp;
								if (has4LevelCache) {
									((CPUMFMetricsFor4LevelCacheProcessors) cm).l3P = sys.getVector(field("L3P", "GCP",
											useOldAttrNames)).i(in);

									((CPUMFMetricsFor4LevelCacheProcessors) cm).l4LP = sys.getVector(field("L4LP", "GCP",
											useOldAttrNames)).i(in);

									((CPUMFMetricsFor4LevelCacheProcessors) cm).l4RP = sys.getVector(field("L4RP", "GCP",
											useOldAttrNames)).i(in);
								} else if (has2LevelCache) {
									((CPUMFMetricsFor2LevelCacheProcessors) cm).l2LP = sys.getVector(field("L2LP", "GCP",
											useOldAttrNames)).i(in);

									((CPUMFMetricsFor2LevelCacheProcessors) cm).l2RP = sys.getVector(field("L2RP", "GCP",
											useOldAttrNames)).i(in);
								}

								// The GCP hint is computed now, before the IFL block below may
								// overwrite the same metrics object.
								workloads[in] = PowerBase.getWorkloadHint(pr.i(in), cm);
								workloadOrigin[in] = 1.0;
							}

							if (hasIFL) {
								// With no GCP metrics the IFL hint becomes the main workload; with
								// both, the same object is refilled with IFL values and its hint
								// goes to the alternate workload.
								if (cm == null) {
									cm = has4LevelCache ? new CPUMFMetricsFor4LevelCacheProcessors()
											: new CPUMFMetricsFor2LevelCacheProcessors();
								} else
									saveAltWkld = true;

								boolean useOldAttrNames = !sys.hasField("L1MPL");
								cm.l1MP = sys.getVector(field("L1MP", "IFL", useOldAttrNames)).i(in);
								cm.memp = sys.getVector(field("MEMP", "IFL", useOldAttrNames)).i(in);
								cm.scpName = scp;
								if (has4LevelCache) {
									((CPUMFMetricsFor4LevelCacheProcessors) cm).l3P = sys.getVector(field("L3P", "IFL",
											useOldAttrNames)).i(in);

									((CPUMFMetricsFor4LevelCacheProcessors) cm).l4LP = sys.getVector(field("L4LP", "IFL",
											useOldAttrNames)).i(in);

									((CPUMFMetricsFor4LevelCacheProcessors) cm).l4RP = sys.getVector(field("L4RP", "IFL",
											useOldAttrNames)).i(in);
								} else if (has2LevelCache) {
									((CPUMFMetricsFor2LevelCacheProcessors) cm).l2LP = sys.getVector(field("L2LP", "IFL",
											useOldAttrNames)).i(in);

									((CPUMFMetricsFor2LevelCacheProcessors) cm).l2RP = sys.getVector(field("L2RP", "IFL",
											useOldAttrNames)).i(in);
								}

								if (saveAltWkld) {
									workloada[in] = PowerBase.getWorkloadHint(pr.i(in), cm);
									workloadOrigin[in] = 1.0;
									workloadaUsed = true;
								} else {
									workloads[in] = PowerBase.getWorkloadHint(pr.i(in), cm);
									workloadOrigin[in] = 1.0;
								}
							}

							// No metrics of either kind: the interface's default workload for this
							// z/VM SCP is used and the origin stays 2.0.
							if (cm == null) {
								workloads[in] = PowerBase.getDefaultWorkload(scp);
							}

						} else {

							// Any SCP other than z/OS or z/VM, and any sample without an LPAR
							// record, takes the default workload.
							workloads[in] = PowerBase.getDefaultWorkload(scp);

						}
					}
				}
			}
		}

		// Written once, after all samples are filled; the origins go in as a plain vector next to
		// the name/value pair.
		StrV.createInSegment(cec, workloads, "LPWKN" + no, "LPWKV" + no);
		cec.setVector("LPWKTY" + no, workloadOrigin);

		// The alternate pair is created only when at least one sample got an IFL hint alongside a
		// GCP hint; other samples hold null in workloada.
		if (workloadaUsed) {
			StrV.createInSegment(cec, workloada, "LPWKAN" + no, "LPWKAV" + no);
		}

	}
	
	/**
	 * Builds a CPU MF field name for an engine type. New names append G, L or P for GCP, IFL or
	 * ZIIP (L1MP becomes L1MPG, L1MPL or L1MPP); old names leave GCP and other types unchanged and
	 * prefix IFL with L (LL1MP). GHZ is special: GCP gives GHZ, IFL gives LGHZ (old) or GHZL
	 * (new), and any other type gives GHZP.
	 */
	private static String field(String attr, String type, boolean useOldAttrNames) {
		if (attr.equals("GHZ"))
			return "GCP".equals(type) ? attr : "IFL".equals(type) ? useOldAttrNames ? "LGHZ" : "GHZL" : "GHZP";
		if (!useOldAttrNames)
			return attr + ("GCP".equals(type) ? "G" : "IFL".equals(type) ? "L" : "ZIIP".equals(type) ? "P" : "");
		if ("IFL".equals(type))
			return "L" + attr;
		return attr;
	}

	/**
	 * Case-insensitive prefix test for z/VM.
	 */
	public static boolean isVMSCP(String scp) {
		if (scp.toUpperCase().startsWith("Z/VM")) {
			return true;
		}

		return false;
	}

	/**
	 * Reduces a per-sample SCP vector to one name. A single distinct value is returned as it is,
	 * even a marker; otherwise the first real SCP in list order wins, then ACTIVE_NOT_IPLED, then
	 * SCP_INACTIVE. An empty list gives null.
	 */
	public static String getSingleSCP(StrV scps) {

		List<String> list = scps.getUniqueItems();

		if (list.size() == 1) {
			return list.get(0);
		}

		boolean foundInactive = false;
		boolean foundActiveNotIPLd = false;

		for (String item : list) {
			if (SCP_INACTIVE.equals(item)) {
				foundInactive = true;
			} else if (ACTIVE_NOT_IPLED.equals(item)) {
				foundActiveNotIPLd = true;
			} else
				return item;
		}

		if (foundActiveNotIPLd) {
			return ACTIVE_NOT_IPLED;
		}

		if (foundInactive) {
			return SCP_INACTIVE;
		}

		return null;

	}

	public static String zPCRRelease() {
		LSPRInterface interf = getLSPRInterface();
		String rtn = interf.zpcrVersion();
		PowerBase.returnLSPRInterface();
		return rtn;
	}
	
	
	/**
	 * Finds the SYS record whose LPARNO equals no and reads GCP metrics with a G suffix when L1MPG
	 * exists, otherwise under the unsuffixed names.
	 */
	public static CPV getGCPRNI(CEC cec, String no) {
		SYS sys = null;
		for (SYS s : cec.getSubSegmentList(SYS.class)) {
			if (s.getText("LPARNO").equals(no)) {
				sys = s;
				break;
			}
		}
		String prefix="";
		String suffix=""; 
		if (sys.hasField("L1MPG"))
			suffix="G";		
		return getRNI(cec, no, prefix, suffix);
	}
	
	
	/**
	 * zIIP metrics are read only under the new P-suffixed names; without L1MPP the method returns
	 * CPV.newCPV(cec, -1.0) instead of computing RNI.
	 */
	public static CPV getzIIPRNI(CEC cec, String no) {
		SYS sys = null;
		for (SYS s : cec.getSubSegmentList(SYS.class)) {
			if (s.getText("LPARNO").equals(no)) {
				sys = s;
				break;
			}
		}
		String prefix=""; 
		String suffix="";
		if (sys.hasField("L1MPP"))
		 suffix="P";
		else
			return CPV.newCPV(cec, -1.0);
		
		return getRNI(cec, no, prefix, suffix);
	}
	
	
	
	/**
	 * The old L prefix (LL1MP) is checked first, then the new L suffix (L1MPL); with neither, the
	 * unsuffixed names are read.
	 */
	public static CPV getIFLRNI(CEC cec, String no) {
		SYS sys = null;
		for (SYS s : cec.getSubSegmentList(SYS.class)) {
			if (s.getText("LPARNO").equals(no)) {
				sys = s;
				break;
			}
		}
		String prefix=""; 
		String suffix="";
		if (sys.hasField("LL1MP"))
		  prefix="L";
		else if (sys.hasField("L1MPL"))
			suffix="L";
		
		return getRNI(cec, no, prefix, suffix);
	}
	

	
	
	/**
	 * Returns one RNI value per sample by building cache metrics from the LPAR's fields named
	 * prefix + base name + suffix and running the workload hint on them. A sample whose processor
	 * supports neither cache level, or lacks the field that branch checks, gets 0.
	 */
	public static CPV getRNI(CEC cec, String no, String prefix, String suffix) {
		double[] rtn = new double[cec.getVector("CMIND").length()];
		CPUMFMetrics cm;
		SYS sys = null;
		for (SYS s : cec.getSubSegmentList(SYS.class)) {
			if (s.getText("LPARNO").equals(no)) {
				sys = s;
				break;
			}
		}

		// processor comes from HWCMODV/HWIND, scp from LPSCPN/LPSCPV of the LPAR
		StrV pr = new StrV(cec, "HWCMODV", "HWIND");
		StrV scp = new StrV(cec, "LPSCPN" + no, "LPSCPV" + no);

		for (int j = 0; j < pr.length(); j++) {

			cm = null;

			// The 2-level branch checks for L2LP and the 4-level branch for L1MP; the other fields
			// of the chosen set are then read without further checks.
			if (supports1132Level(pr.i(j)) && sys.hasField(prefix+"L2LP" + suffix)) {
				CPUMFMetricsFor2LevelCacheProcessors fm = new CPUMFMetricsFor2LevelCacheProcessors();
				fm.l1MP = sys.getVector(prefix+"L1MP" + suffix).i(j);
				fm.l2LP = sys.getVector(prefix+"L2LP" + suffix).i(j);
				fm.l2RP = sys.getVector(prefix+"L2RP" + suffix).i(j);
				fm.memp = sys.getVector(prefix+"MEMP" + suffix).i(j);
				fm.scpName = scp.i(j);
				cm = fm;
			} else if (supports1134Level(pr.i(j)) && sys.hasField(prefix+"L1MP" + suffix)) {
				CPUMFMetricsFor4LevelCacheProcessors fm = new CPUMFMetricsFor4LevelCacheProcessors();
				fm.l1MP = sys.getVector(prefix+"L1MP" + suffix).i(j);
				fm.l3P = sys.getVector(prefix+"L3P" + suffix).i(j);
				fm.l4LP = sys.getVector(prefix+"L4LP" + suffix).i(j);
				fm.l4RP = sys.getVector(prefix+"L4RP" + suffix).i(j);
				fm.memp = sys.getVector(prefix+"MEMP" + suffix).i(j);
				fm.scpName = scp.i(j);
				cm = fm;
			}

			// The hint text is discarded; only the rni value it fills into cm is kept.
			if (cm != null) {
				// the hint calculation fills in cm.rni
				PowerBase.getWorkloadHint(pr.i(j), cm);
				rtn[j] = cm.rni;

			} else
				rtn[j] = 0;

		}

		return CPV.newCPV(cec, rtn);
	}

	/**
	 * All three support checks use the interface's CPU MF level code: any positive level for
	 * supports113, exactly 2 for 2-level caches and exactly 4 for 4-level caches. A null processor
	 * returns false without taking the interface.
	 */
	public static boolean supports113(String pr) {
		if (pr == null)
			return false;
		LSPRInterface interf = getLSPRInterface();
		int rtn = interf.supportsCPUMF(pr);
		returnLSPRInterface();
		if (rtn > 0)
			return true;
		return false;
	}

	/** @return true if processor supports 2 level caches */
	public static boolean supports1132Level(String pr) {
		// Each call takes and releases the interface, so these checks cannot be made while the
		// caller holds it.
		if (pr == null)
			return false;
		LSPRInterface interf = getLSPRInterface();
		int rtn = interf.supportsCPUMF(pr);
		returnLSPRInterface();
		if (rtn == 2)
			return true;
		return false;
	}

	/** @return true if processor supports 4 level caches */
	public static boolean supports1134Level(String pr) {
		if (pr == null)
			return false;
		LSPRInterface interf = getLSPRInterface();
		int rtn = interf.supportsCPUMF(pr);
		returnLSPRInterface();
		if (rtn == 4)
			return true;
		return false;
	}

	/**
	 * Returns the 1-based position of the name in the LPAR array, as text: "B" in [A, B, C] gives
	 * "2". A name that is not in the array throws.
	 */
	public static String getLparNo(CECG realCEC, String name) {
		String[] lpars = realCEC.getStringArray("LPAR");
		for (int i = 0; i < lpars.length; i++) {
			if (name.equals(lpars[i]))
				return Integer.toString(i + 1);
		}
		throw new CP2KLogicException("PowerModel.getNewNo: cannot find lpar: " + name + " in alternate cpu");
	}
	
	/**
	 * Returns the interface's default zIIP SMT value for the host; the IFL method below has the
	 * same shape.
	 */
	public static double getZIIPSMTDefault(String host) {
		
		LSPRInterface interf = getLSPRInterface();
		double rtn = interf.getZiipSMTDefault(host);
		returnLSPRInterface();
		return rtn;
	}
	
	public static double getIFLSMTDefault(String host) {
		
		LSPRInterface interf = getLSPRInterface();
		double rtn = interf.getIflSMTDefault(host);
		returnLSPRInterface();
		return rtn;
	}
	
	/**
	 * Both drawer helpers pass the hardware model and engine count through and return the
	 * interface's answer unchanged.
	 */
	public static int getMinEnginesForDrawer(String hardwareModel, int engines) {
		LSPRInterface interf = getLSPRInterface();
		int rtn = interf.getMinEnginesForDrawer(hardwareModel,engines);
		PowerBase.returnLSPRInterface();
		return rtn;
	}

	public static int getMaxEnginesForDrawer(String hardwareModel, int engines) {
		LSPRInterface interf = getLSPRInterface();
		int rtn = interf.getMaxEnginesForDrawer(hardwareModel,engines);
		PowerBase.returnLSPRInterface();
		return rtn;
	}


	/**
	 * Same classification as the PA branch of getSCP, but from one engine-count vector and one
	 * time vector: zero engines gives SCP_INACTIVE, engines with zero time give ACTIVE_NOT_IPLED,
	 * and anything else gives scp. The result is written on base as the stringN/stringV pair, one
	 * entry per sample.
	 */
	public static void buildSCPs(Base base, String stringN, String stringV, String scp, CPV gcps, CPV gcpTime) {
		String[] scpV = new String[base.getNoSamples()];
		for (int i = 0; i < scpV.length; i++) {
			if (gcps.i(i) == 0) {
				scpV[i] = PowerBase.SCP_INACTIVE;
			} else {

				if (gcpTime.i(i) == 0) {
					scpV[i] = PowerBase.ACTIVE_NOT_IPLED;

				} else {
					scpV[i] = scp;
				}
			}

		}
		StrV.createInSegment(base, scpV, stringN, stringV);
	}

	/**
	 * Holds the interface only for the lookup and returns the interface's list for the family as
	 * it is.
	 */
	public static List<String> getHardwareModels(String familyName) {
		LSPRInterface interf = getLSPRInterface();
		List<String> rtn = interf.hardwareModels(familyName);
		returnLSPRInterface();
		return rtn;
	}

	

}
