/*
 * Builds per-LPAR partition utilization inputs for a CEC or ALTCPU model. getTimes walks the
 * model's LPAR list and collects caps, weights, SMT, processor counts and busy-time vectors for
 * each non-PHYSICAL LPAR into compacted arrays, keeping the PHYSICAL entry's times in separate
 * fields. processTimes reads busy times from the parent CEC when the model is an ALTCPU and
 * subtracts the wait times reported by the matching system record. For coupling facility LPARs
 * without such a record, it scales time by the weight shares estimateRelativeWeights computes once
 * per getTimes call. The constructors then size the inherited arrays to the count of non-PHYSICAL
 * LPARs.
 */
package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UtilizationPA extends Utilization {

	/**
	 * getTimes must run before resizeArrays, because the count of non-PHYSICAL LPARs it returns is
	 * the new array size.
	 */
	UtilizationPA(HEAD head, CEC cec, MIPSAndPUs mp) {
		super(head, cec, mp);
		cpMode = false;
		int size = getTimes();
		resizeArrays(size);
	}

	/**
	 * Same order as the CEC constructor; the engine speed differential is applied only after all
	 * vectors are read and the arrays are resized.
	 */
	UtilizationPA(HEAD head, ALTCPU cec, MIPSAndPUs mp, MIPSAndPUs mpa) {
		super(head, cec, mp, mpa);
		cpMode = false;
		int size = getTimes();
		resizeArrays(size);
		applyEngineSpeedDifferentialForAlt();
	}

	/**
	 * Returns the number of non-PHYSICAL LPARs. Arrays are allocated for every model entry,
	 * PHYSICAL included, but filled at a compacted index. With entries A, PHYSICAL, B the return
	 * is 2, and B sits at index 1 while its fields still use suffix 3.
	 */
	private int getTimes() {
		lparsFromModel = cec.getStringArray("LPAR");
		DecimalFormat df = new DecimalFormat("#0");
		lparNames = new String[lparsFromModel.length];

		cpTimeUsedLpar = new CPV[lparsFromModel.length];
		cpParkedTimeLpar = new CPV[lparsFromModel.length];
		zaapTimeUsedLpar = new CPV[lparsFromModel.length];
		zaapParkedTimeLpar = new CPV[lparsFromModel.length];
		ziipTimeUsedLpar = new CPV[lparsFromModel.length];
		ziipParkedTimeLpar = new CPV[lparsFromModel.length];
		iflParkedTimeLpar = new CPV[lparsFromModel.length];
		icfTimeUsedLpar = new CPV[lparsFromModel.length];
		iflTimeUsedLpar = new CPV[lparsFromModel.length];

		weightsLpar = new CPV[lparsFromModel.length];
		zAAPWeightsLpar = new CPV[lparsFromModel.length];
		zIIPWeightsLpar = new CPV[lparsFromModel.length];
		iflWeightsLpar = new CPV[lparsFromModel.length];
		icfWeightsLpar = new CPV[lparsFromModel.length];
		capsLpar = new CPV[lparsFromModel.length];
		zaapCapsLpar = new CPV[lparsFromModel.length];
		ziipCapsLpar = new CPV[lparsFromModel.length];
		iflCapsLpar = new CPV[lparsFromModel.length];
		icfCapsLpar = new CPV[lparsFromModel.length];
		ziipSMTLpar = new CPV[lparsFromModel.length];
		iszIIPSMT = new int[lparsFromModel.length];

		iflSMTLpar = new CPV[lparsFromModel.length];
		isIflSMT = new int[lparsFromModel.length];

		cpsL = new CPV[lparsFromModel.length];
		icfsL = new CPV[lparsFromModel.length];
		iflsL = new CPV[lparsFromModel.length];
		zaapsL = new CPV[lparsFromModel.length];
		ziipsL = new CPV[lparsFromModel.length];

		int index = 0;
		// Relative weights, SMT fallbacks, system records and CF records are looked up on the
		// parent CEC when the model is an ALTCPU.
		CEC c = (cec instanceof ALTCPU) ? (CEC)cec.getParent() : (CEC)cec;
		HashMap<String,HashMap<String,CPV>> rWgts = estimateRelativeWeights(c);
		for (int i = 0; i < lparsFromModel.length; i++) {
			// Field suffixes are the 1-based position in the model list, so the fourth entry reads
			// LPCAP4, LPWT4 and so on.
			String lpar = df.format(i + 1);
			if (!"PHYSICAL".equals(lparsFromModel[i])) {
				lparNames[index] = lparsFromModel[i];
				capsLpar[index] = cec.getVector("LPCAP" + lpar);
				zaapCapsLpar[index] = cec.getVector("LPCAPZ" + lpar);
				ziipCapsLpar[index] = cec.getVector("LPCAPP" + lpar);
				iflCapsLpar[index] = cec.getVector("LPCAPL" + lpar);
				icfCapsLpar[index] = cec.getVector("LPCAPI" + lpar);

				ziipSMTLpar[index] = cec.getVector(cec.hasField("LPRSMTP" + lpar) ? "LPRSMTP" + lpar : "SMTEFFP" + lpar);
				// When every element equals -11111.0, the SMT vector is reread from the parent CEC
				// using that LPAR's number there, which can differ from its position in this
				// model.
				if (ziipSMTLpar[index].max() == ziipSMTLpar[index].min() && ziipSMTLpar[index].max() == -11111.0) {
					String lpNo = c.getLPARNo(lparsFromModel[i]);
					ziipSMTLpar[index] = c.getVector("SMTEFFP" + lpNo);
				}
				SYS s = (cec instanceof ALTCPU ? (CEC)cec.getParent() : cec).getSYSLPAR(lparNames[index]);
				// 1 when any interval has a positive SMT value; otherwise -1 if there is no system
				// record or its ORIGIN is GEN, else 0. The IFL flag below uses the same rule.
				iszIIPSMT[index] = (ziipSMTLpar[index].max() > 0d) ? 1 : (s == null ? -1 : ("GEN".equals(s.getText("ORIGIN")) ? -1 : 0));
				iflSMTLpar[index] = cec.getVector(cec.hasField("LPRSMTL" + lpar) ? "LPRSMTL" + lpar : "SMTEFFL" + lpar);
				if (iflSMTLpar[index].max() == iflSMTLpar[index].min() && iflSMTLpar[index].max() == -11111.0) {
					String lpNo = c.getLPARNo(lparsFromModel[i]);
					iflSMTLpar[index] = c.getVector("SMTEFFL" + lpNo);
				}
				isIflSMT[index] = (iflSMTLpar[index].max() > 0d) ? 1 : (s == null ? -1 : ("GEN".equals(s.getText("ORIGIN")) ? -1 : 0));

				cpsL[index] = cec.getVector("LPPRC" + lpar);
				icfsL[index] = cec.getVector("LPPRI" + lpar);
				iflsL[index] = cec.getVector("LPPRL" + lpar);

				// Under ZNZ the zAAP processor counts are folded into the zIIP counts, and the
				// zAAP slot gets a fresh vector from CPV.newCPV instead.
				if (cec.getBool("ZNZ")) {
					zaapsL[index] = CPV.newCPV(cec);
					ziipsL[index] = cec.getVector("LPPRP" + lpar).add(cec.getVector("LPPRZ" + lpar));
				} else {
					zaapsL[index] = cec.getVector("LPPRZ" + lpar);
					ziipsL[index] = cec.getVector("LPPRP" + lpar);
				}


				weightsLpar[index] = cec.getVector("LPWT" + lpar);
				// A specialty weight is read only when the LPAR's maximum count for that engine is
				// nonzero; LPWZ and LPWP fall back to the general LPWT weight when absent.
				zAAPWeightsLpar[index] = zaapsL[index].max() == 0 ? CPV.newCPV(cec) : (cec.hasField("LPWZ" + lpar) ?  cec.getVector("LPWZ" + lpar) : cec.getVector("LPWT" + lpar));
				zIIPWeightsLpar[index] = ziipsL[index].max() == 0 ? CPV.newCPV(cec) : (cec.hasField("LPWP" + lpar) ?  cec.getVector("LPWP" + lpar) : cec.getVector("LPWT" + lpar));
				iflWeightsLpar[index] = cec.getVector("LPWL" + lpar);
				icfWeightsLpar[index] = cec.getVector("LPWI" + lpar);

				CF cf = c.getCFLPAR(lparsFromModel[i]);

//-#-------------- Process time LPARs ----------------------
				processTimes(index, i, lpar, cf, rWgts);
				index++;
			} else {
//===================PHYSICAL TIMES ON THE HARDWARE==============
				if (cec.hasField("LPPCTM" + lpar))
					cpTimeUsedPhysical =  cec.getVector("LPPCTM" + lpar);
				// As with LPPCTM, each physical time field is assigned only when present; an
				// absent field leaves the previous value untouched.
				if (cec.hasField("LPPITM" + lpar))
					icfTimeUsedPhysical = cec.getVector("LPPITM" + lpar);
				if (cec.hasField("LPPLTM" + lpar))
					iflTimeUsedPhysical = cec.getVector("LPPLTM" + lpar);
				// Under ZNZ both fields land in ziipTimeUsedPhysical, and when both exist LPPPTM
				// is added to LPPZTM.
				if (cec.getBool("ZNZ")) {
					if (cec.hasField("LPPZTM" + lpar))
						ziipTimeUsedPhysical = cec.getVector("LPPZTM" + lpar);
					if (cec.hasField("LPPPTM" + lpar))
						ziipTimeUsedPhysical = cec.hasField("LPPZTM" + lpar) ? cec.getVector("LPPPTM" + lpar).add(cec.getVector("LPPZTM" + lpar)) : cec.getVector("LPPPTM" + lpar);
				} else {
					if (cec.hasField("LPPZTM" + lpar))
						zaapTimeUsedPhysical = cec.getVector("LPPZTM" + lpar);
					if (cec.hasField("LPPPTM" + lpar))
						ziipTimeUsedPhysical = cec.getVector("LPPPTM" + lpar);
				}
			}
		}
		// index now counts only the non-PHYSICAL entries.
		return index;
	}

	/**
	 * Returns, per time field such as LPPCTM or LPPPTM, each LPAR's weight divided per interval by
	 * the summed weight of the LPARs with that field. Example: two active LPARs weighted 60 and 30
	 * sum to 90, giving shares of 0.667 and 0.333.
	 */
	private HashMap<String,HashMap<String,CPV>> estimateRelativeWeights (CEC cec) {
		List<String> lpList = Arrays.asList(cec.getStringArray("LPAR"));
		HashMap<String,HashMap<String,CPV>> map = new HashMap<String,HashMap<String,CPV>>();
		HashMap<String,CPV> totalWeights = new HashMap<String,CPV>(4);
		boolean hasInactiveIntervals[] = new boolean [lpList.size()];

		String[] types = {"LPPCTM", "LPPPTM", "LPPZTM", "LPPITM", "LPPLTM"};
		String[] wgtType = {"LPWT", "LPWP", "LPWZ", "LPWI", "LPWL"};
		for (String lpname : lpList) {
			// indexOf gives the first position of the name, so a repeated name maps to its first
			// entry's suffix.
			int i = lpList.indexOf(lpname);
			int suffix = i + 1;
			for (int j = 0; j < types.length; j++) {
				String attr = types[j] + suffix;
				if (cec.hasField(attr)) {
					CPV cputime = cec.getVector(attr);
					// An LPAR is flagged if any interval of any of its engine times is zero; one
					// flag covers all five types.
					hasInactiveIntervals[i] |= cputime.min() == 0d;
					HashMap<String,CPV> engineWgts = map.containsKey(types[j]) ? map.get(types[j]) : new HashMap<String,CPV>(4);
					CPV wgts = cec.getVector(wgtType[j] + suffix);
					engineWgts.put(lpname, wgts);
					map.put(types[j], engineWgts);
				}
			}
		}
		for (String type : map.keySet()) {
			HashMap<String,CPV> lpWgts = map.containsKey(type) ? map.get(type) : new HashMap<String,CPV>();
			CPV sumWgt = totalWeights.containsKey(type) ? totalWeights.get(type) : CPV.newCPV(cec);
			for (String lpname : lpWgts.keySet()) {
				int index = lpList.indexOf(lpname);
				boolean hasInactive = hasInactiveIntervals[index];
				CPV lpwt = lpWgts.get(lpname) ;
				// Fully positive weights on an LPAR with no zero-time interval count whole.
				// Otherwise, unless every element is negative, negative weights and intervals
				// where this type's time is zero add nothing: weights [10,10,-1] with time [5,0,5]
				// contribute [10,0,0].
				if (lpwt.min() > 0d & !hasInactive) {
					sumWgt = sumWgt.add(lpwt);
				} else if (!(lpwt.max() < 0d)) {
					double[] z = lpwt.asDoubleA();
					CPV cputime = cec.getVector(type + (index + 1));
					for (int i = 0; i < z.length; i++) {
						if (z[i] < 0d || cputime.i(i) == 0d)
							z[i] = 0d;
					}
					lpwt = CPV.newCPV(cec, z);
					sumWgt = sumWgt.add(lpwt);
				}
				// The running total is stored on every pass, so a type whose LPARs were all
				// skipped still gets its initial vector as total.
				totalWeights.put(type, sumWgt);
			}
		}
		for (String type : map.keySet()) {
			if (map.containsKey(type)) {
				double[] x = totalWeights.get(type).asDoubleA();
				HashMap<String,CPV> lpWgts = map.get(type);
				for (String lpname : lpWgts.keySet()) {
					// y is the LPAR's stored weight, not the zeroed copy used in the sum, and only
					// positive elements are divided; zero and negative ones stay unchanged.
					double[] y = lpWgts.get(lpname).asDoubleA();
					for (int i = 0; i < y.length; i++) {
						if (y[i] > 0)
							y[i] /= x[i];
					}
					lpWgts.put(lpname, CPV.newCPV(cec, y));   //replace the current LPAR weight (y value array) with a new LPAR weight (that is y/x value array)
				}
				map.put(type, lpWgts); 		//replace the current HashMap with a new HashMap
			}
		}
		return map;
	}

	/**
	 * Fills the busy and parked time vectors for one LPAR at the compacted slot. Times are read
	 * from cec, the parent CEC for an ALTCPU, using baseSuff (the LPAR's number there), while
	 * getTimes read weights from this.cec with the model suffix.
	 */
	private void processTimes(int index, int i, String lpSuffix, CF cf, HashMap<String,HashMap<String,CPV>> rWgts) {
		CEC cec = (this.cec instanceof ALTCPU) ? (CEC)this.cec.getParent() : (CEC)this.cec;
		String altSuff = lpSuffix;
		String baseSuff = (this.cec instanceof ALTCPU) ? PowerBase.getLparNo(cec, lparsFromModel[i]) : lpSuffix;
		if (cec.hasField("LPPCTM" + baseSuff)) {
			SYSG sys = cec.getSYSLPAR(lparsFromModel[i]);
			if (sys != null) {
				// CP time is LPPCTM minus the wait from getCPUWAIT, unless the first-interval
				// weight is -1 and LPARBUSYG exists; then LPARBUSYG is taken directly.
				CPV cpuwait = getCPUWAIT(cec, sys, cec.getVector("LPWT" + baseSuff));
				if (weightsLpar[index].i(0) == -1d && cec.hasField("LPARBUSYG" + baseSuff)) {
					cpTimeUsedLpar[index] = cec.getVector("LPARBUSYG" + baseSuff);
				} else {
					cpTimeUsedLpar[index] = cec.getVector("LPPCTM" + baseSuff).sub(cpuwait);
				}

				CPV cpuzwait = sys.getVector("CPUZWAIT");		//The time the CP engines spent on zAAP instructions
				if (cec.hasField("LPPZTM" + baseSuff)) {
					// Under ZNZ on a plain CEC the zAAP time goes into the zIIP slot, and the zIIP
					// time below is then added to it.
					if (this.cec.getBool("ZNZ") && !(this.cec instanceof ALTCPU)) {
						ziipTimeUsedLpar[index] = cec.getVector("LPPZTM" + baseSuff).sub(cpuzwait);
					} else {
						zaapTimeUsedLpar[index] = cec.getVector("LPPZTM" + baseSuff).sub(cpuzwait);
					}
				}
				/*
				 * In the case of an LPAR with the zIIP weight set to -1, the zIIP time is
				 * taken from LPARBUSYI. Otherwise the value is calculated from LPPPTM, and
				 * added to any total already found.
				 */
				CPV cpupwait = sys.getVector("CPUPWAIT");	//The time the CP engines spent on zIIP instructions
				CPV smt= cec.getVector("SMTEFFP" + baseSuff);
				if (cpupwait.max() > 0d) {			//At least one interval has a positive CPUPWAIT value
					CPV smtcpupwaitdivisor = playWithSMT(smt);
					cpupwait = cpupwait.divZ(smtcpupwaitdivisor);		//Element-wise division of the CPUPWAIT vector by the SMT divisor (values 1 or 2)
				}
				if (cec.hasField("LPPPTM" + baseSuff)) {
					if (zIIPWeightsLpar[index].i(0) == -1d && cec.hasField("LPARBUSYI" + baseSuff)) {		//Now special processing for zIIP engines
						if (ziipTimeUsedLpar[index] == null) {
							ziipTimeUsedLpar[index] = cec.getVector("LPARBUSYI" + baseSuff);
						} else {
							ziipTimeUsedLpar[index] = ziipTimeUsedLpar[index].add(cec.getVector("LPARBUSYI" + baseSuff));
						}
					} else {
						if (ziipTimeUsedLpar[index] == null) {
							ziipTimeUsedLpar[index] = cec.getVector("LPPPTM" + baseSuff).sub(cpupwait);
						} else {
							ziipTimeUsedLpar[index] = ziipTimeUsedLpar[index].add(cec.getVector("LPPPTM" + baseSuff).sub(cpupwait));
						}
					}
				}
			} else if (cf == null) {
				// No system record and no coupling facility record: raw partition times are used
				// with nothing subtracted.
				cpTimeUsedLpar[index] = cec.getVector("LPPCTM" + baseSuff);
				if (cec.hasField("LPPZTM" + baseSuff))
					zaapTimeUsedLpar[index] = cec.getVector("LPPZTM" + baseSuff);
				if (cec.hasField("LPPPTM" + baseSuff))
					ziipTimeUsedLpar[index] = cec.getVector("LPPPTM" + baseSuff);
			} else {
				// A coupling facility LPAR without a system record gets its CP time from
				// calcCFTime, using its relative LPPCTM weight. If the LPAR has no entry there,
				// cpTimeUsedLpar stays null.
				if (rWgts.containsKey("LPPCTM")) {
					HashMap<String,CPV> estRelWgt = rWgts.get("LPPCTM");
					if (estRelWgt.containsKey(lparsFromModel[i])) {
						cpTimeUsedLpar[index] = calcCFTime(cf, dur, cec.getVector("LPPCTM" + baseSuff), estRelWgt.get(lparsFromModel[i]));

					}
					if (cec.hasField("LPPZTM" + baseSuff))
						zaapTimeUsedLpar[index] = cec.getVector("LPPZTM" + baseSuff);
					if (cec.hasField("LPPPTM" + baseSuff))
						ziipTimeUsedLpar[index] = cec.getVector("LPPPTM" + baseSuff);
				} else {
					throw new CP2KLogicException("Do we ever get here?????????");
				}
			}
		}
		// IFL time is filled whether or not LPPCTM exists; CPULWAIT is subtracted only when the
		// system record carries that field.
		if (cec.hasField("LPPLTM" + baseSuff)) {
			SYSG sys = cec.getSYSLPAR(lparsFromModel[i]);
			if ((sys != null) && sys.hasField("CPULWAIT")) {
				CPV cpuwait = sys.getVector("CPULWAIT");		//The time the CP engines spent on IFL instructions
				iflTimeUsedLpar[index] = cec.getVector("LPPLTM" + baseSuff).sub(cpuwait);
			} else {
				iflTimeUsedLpar[index] = cec.getVector("LPPLTM" + baseSuff);
			}
		}
		String attr = "LPPITM" + baseSuff;
		if (cec.hasField(attr)) {
			if (cf == null) {
				icfTimeUsedLpar[index] = cec.getVector(attr);
			} else {
				// The relative ICF weight comes from the LPPITM map that estimateRelativeWeights
				// built for this LPAR name.
				icfTimeUsedLpar[index] = calcCFTime(cf, dur, cec.getVector(attr), rWgts.get("LPPITM").get(lparsFromModel[i]));
			}
		}
		// Parked times are copied unchanged when present and left null otherwise.
		if (cec.hasField("LPPRKC" + baseSuff))
			cpParkedTimeLpar[index] = cec.getVector("LPPRKC" + baseSuff);
		if (cec.hasField("LPPRKA" + baseSuff))
			zaapParkedTimeLpar[index] = cec.getVector("LPPRKA" + baseSuff);
		if (cec.hasField("LPPRKI" + baseSuff))
			ziipParkedTimeLpar[index] = cec.getVector("LPPRKI" + baseSuff);
		if (cec.hasField("LPPRKL" + baseSuff))
			iflParkedTimeLpar[index] = cec.getVector("LPPRKL" + baseSuff);
	}

	/**
	 * Builds the per-interval divisor for CPUPWAIT. It is 1 everywhere if the SMT maximum is 0,
	 * and 2 everywhere if every interval is positive. Otherwise it is 1 where SMT is 0 and 2
	 * elsewhere, so [0, 1.4, 0] gives [1, 2, 1].
	 */
	private CPV playWithSMT(CPV smt) {
		if (smt.max() == 0d)
			return CPV.newCPV(cec, 1);
		if (smt.min() > 0d)
			return CPV.newCPV(cec, 2);
		double[] rtn = new double[smt.length()];
		for (int i = 0; i < rtn.length; i++) {
			rtn[i] = smt.i(i) == 0 ? 1 : 2;
		}
		return CPV.newCPV(cec, rtn);
	}

	/**
	 * Returns the physical capture ratios in fixed order: general CP, ICF, IFL, zAAP, zIIP, taken
	 * from the inherited fields.
	 */
	public CPV[] getPhysicalCaptureRatioArray() {
		CPV[] rtn = new CPV[5];
		rtn[0] = crGCP;
		rtn[1] = crICF;
		rtn[2] = crIFL;
		rtn[3] = crzAAP;
		rtn[4] = crzIIP;
		return rtn;
	}
}
