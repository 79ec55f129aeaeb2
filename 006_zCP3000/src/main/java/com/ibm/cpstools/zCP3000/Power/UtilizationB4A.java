/*
 * Loads per-LPAR used and parked times, weights, caps, SMT values and engine counts from a CEC's
 * numbered fields into arrays inherited from Utilization. Both constructors call getTimes, then
 * resizeArrays with the number of LPARs it kept. getTimes walks the model's LPAR list: a
 * "PHYSICAL" entry feeds only the physical time totals, and every other entry fills the next
 * compacted slot and then calls processTimes. For an ALTCPU, caps, counts and weights come from
 * the ALTCPU, while times, SYS lookups and the estimated relative weights come from its parent
 * CEC. Estimated weights are computed once per getTimes and reach CF LPARs through calcCFTime.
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

public class UtilizationB4A extends Utilization {
    
    /**
     * The order is fixed: GCP, ICF, IFL, zAAP, zIIP.
     */
    @Override
    public CPV[] getPhysicalCaptureRatioArray(){
        CPV[] rtn = new CPV[5];
        rtn[0] = this.crGCP;
        rtn[1] = this.crICF;
        rtn[2] = this.crIFL;
        rtn[3] = this.crzAAP;
        rtn[4] = this.crzIIP;
        return rtn;
    }

    UtilizationB4A(HEAD head, CEC cec, MIPSAndPUs mp) {
        super(head, cec, mp);
        this.cpMode = false;
        int size = getTimes();
        // getTimes allocates the arrays at the model's full LPAR length; the kept count it returns
        // is then passed to resizeArrays. For example, LPARs {"A","PHYSICAL","B"} give a size of
        // 2.
        this.resizeArrays(size);
    }

    UtilizationB4A(HEAD head, ALTCPU cec, MIPSAndPUs mp, MIPSAndPUs mpa) {
        super(head, cec, mp, mpa);
        this.cpMode = false;
        int size = getTimes();
        this.resizeArrays(size);
        // The engine speed differential is applied only after the arrays have been filled and
        // resized.
        applyEngineSpeedDifferentialForAlt();
    }

    private int getTimes() {
        this.lparsFromModel = cec.getStringArray("LPAR");
        DecimalFormat df = new DecimalFormat("#0");
        this.lparNames = new String[this.lparsFromModel.length];
        this.cpTimeUsedLpar = new CPV[this.lparsFromModel.length];
        this.cpParkedTimeLpar = new CPV[this.lparsFromModel.length];
        this.zaapTimeUsedLpar = new CPV[this.lparsFromModel.length];
        this.zaapParkedTimeLpar = new CPV[this.lparsFromModel.length];
        this.ziipTimeUsedLpar = new CPV[this.lparsFromModel.length];
        this.ziipParkedTimeLpar = new CPV[this.lparsFromModel.length];
        this.iflParkedTimeLpar = new CPV[this.lparsFromModel.length];
        this.icfTimeUsedLpar = new CPV[this.lparsFromModel.length];
        this.iflTimeUsedLpar = new CPV[this.lparsFromModel.length];
        this.weightsLpar = new CPV[this.lparsFromModel.length];
        this.zAAPWeightsLpar = new CPV[this.lparsFromModel.length];
        this.zIIPWeightsLpar = new CPV[this.lparsFromModel.length];
        this.iflWeightsLpar = new CPV[this.lparsFromModel.length];
        this.icfWeightsLpar = new CPV[this.lparsFromModel.length];
        this.capsLpar = new CPV[this.lparsFromModel.length];
        this.zaapCapsLpar = new CPV[this.lparsFromModel.length];
        this.ziipCapsLpar = new CPV[this.lparsFromModel.length];
        this.iflCapsLpar = new CPV[this.lparsFromModel.length];
        this.icfCapsLpar = new CPV[this.lparsFromModel.length];
        this.ziipSMTLpar = new CPV[this.lparsFromModel.length];
        this.iszIIPSMT = new int[this.lparsFromModel.length];
        this.iflSMTLpar = new CPV[this.lparsFromModel.length];
        this.isIflSMT = new int[this.lparsFromModel.length];
        this.cpsL = new CPV[this.lparsFromModel.length];
        this.icfsL = new CPV[this.lparsFromModel.length];
        this.iflsL = new CPV[this.lparsFromModel.length];
        this.zaapsL = new CPV[this.lparsFromModel.length];
        this.ziipsL = new CPV[this.lparsFromModel.length];
        int index = 0;
        CEC c = (cec instanceof ALTCPU) ? (CEC) cec.getParent() : (CEC) cec;
        // The weights are estimated from the base CEC even for an ALTCPU, to match the times
        // processTimes reads from it.
        HashMap<String, HashMap<String, CPV>> rWgts = estimateRelativeWeights(c);
        for (int i = 0; i < this.lparsFromModel.length; ++i) {
            // The suffix is the 1-based position in the full list, including PHYSICAL entries,
            // whereas index counts only kept LPARs. With {"A","PHYSICAL","B"}, B uses suffix "3"
            // and index 1.
            String lpar = df.format(i + 1);
            if (!"PHYSICAL".equals(this.lparsFromModel[i])) {
                this.lparNames[index] = this.lparsFromModel[i];
                this.capsLpar[index] = cec.getVector("LPCAP" + lpar);
                this.zaapCapsLpar[index] = cec.getVector("LPCAPZ" + lpar);
                this.ziipCapsLpar[index] = cec.getVector("LPCAPP" + lpar);
                this.iflCapsLpar[index] = cec.getVector("LPCAPL" + lpar);
                this.icfCapsLpar[index] = cec.getVector("LPCAPI" + lpar);
                // LPRSMTP is preferred, and SMTEFFP is used only when it is absent.
                this.ziipSMTLpar[index] = cec.getVector(
                        cec.hasField("LPRSMTP" + lpar)
                        ? "LPRSMTP" + lpar
                        : "SMTEFFP" + lpar);
                // a constant -11111 vector marks missing data; fall back to the base CEC
                if (this.ziipSMTLpar[index].max() == this.ziipSMTLpar[index].min() && this.ziipSMTLpar[index].max() == -11111.0) {
                    // The fallback reads the base CEC's SMTEFFP under the number c.getLPARNo
                    // returns for this LPAR name, not under the loop suffix.
                    String lpNo = c.getLPARNo(this.lparsFromModel[i]);
                    this.ziipSMTLpar[index] = c.getVector("SMTEFFP" + lpNo);
                }
                SYS s = ((cec instanceof ALTCPU) ? (CEC) cec.getParent() : cec)
                        .getSYSLPAR(this.lparNames[index]);
                // The flag is 1 when any SMT value is positive. Otherwise it is -1 when the LPAR
                // has no SYS or its ORIGIN is "GEN", and 0 in every other case.
                this.iszIIPSMT[index] = this.ziipSMTLpar[index].max() > 0.0 ? 1 : s == null || "GEN".equals(s.getText("ORIGIN")) ? -1 : 0;
                this.iflSMTLpar[index] = cec.getVector(
                        cec.hasField("LPRSMTL" + lpar)
                        ? "LPRSMTL" + lpar
                        : "SMTEFFL" + lpar);
                if (this.iflSMTLpar[index].max() == this.iflSMTLpar[index].min() && this.iflSMTLpar[index].max() == -11111.0) {
                    String lpNo = c.getLPARNo(this.lparsFromModel[i]);
                    this.iflSMTLpar[index] = c.getVector("SMTEFFL" + lpNo);
                }
                this.isIflSMT[index] = this.iflSMTLpar[index].max() > 0.0 ? 1 : s == null || "GEN".equals(s.getText("ORIGIN")) ? -1 : 0;
                this.cpsL[index] = cec.getVector("LPPRC" + lpar);
                this.icfsL[index] = cec.getVector("LPPRI" + lpar);
                this.iflsL[index] = cec.getVector("LPPRL" + lpar);
                // Under ZNZ, zIIP counts are the sum of LPPRP and LPPRZ, and the zAAP count gets a
                // CPV built from cec alone.
                if (cec.getBool("ZNZ")) {
                    this.zaapsL[index] = CPV.newCPV(cec);
                    this.ziipsL[index] = cec.getVector("LPPRP" + lpar).add(cec.getVector("LPPRZ" + lpar));
                } else {
                    this.zaapsL[index] = cec.getVector("LPPRZ" + lpar);
                    this.ziipsL[index] = cec.getVector("LPPRP" + lpar);
                }
                this.weightsLpar[index] = cec.getVector("LPWT" + lpar);
                // An LPAR whose zAAP count never exceeds 0 gets a CPV built from cec. Otherwise it
                // uses LPWZ if present and falls back to the general LPWT; zIIP weights follow the
                // same rule with LPWP.
                this.zAAPWeightsLpar[index] = this.zaapsL[index].max() == 0.0
                        ? CPV.newCPV(cec)
                        : cec.hasField("LPWZ" + lpar)
                        ? cec.getVector("LPWZ" + lpar)
                        : cec.getVector("LPWT" + lpar);
                this.zIIPWeightsLpar[index] = this.ziipsL[index].max() == 0.0
                        ? CPV.newCPV(cec)
                        : cec.hasField("LPWP" + lpar)
                        ? cec.getVector("LPWP" + lpar)
                        : cec.getVector("LPWT" + lpar);
                this.iflWeightsLpar[index] = cec.getVector("LPWL" + lpar);
                this.icfWeightsLpar[index] = cec.getVector("LPWI" + lpar);
                CF cf = c.getCFLPAR(this.lparsFromModel[i]);
                // This must run after the weights are filled, because processTimes tests the first
                // values of weightsLpar and zIIPWeightsLpar at this index.
                processTimes(index, i, lpar, cf, rWgts);
                ++index;
                continue;
            }
            // A PHYSICAL entry sets only the physical totals, each only if its field exists, and
            // uses no slot.
            if (cec.hasField("LPPCTM" + lpar)) {
                this.cpTimeUsedPhysical = cec.getVector("LPPCTM" + lpar);
            }
            if (cec.hasField("LPPITM" + lpar)) {
                this.icfTimeUsedPhysical = cec.getVector("LPPITM" + lpar);
            }
            if (cec.hasField("LPPLTM" + lpar)) {
                this.iflTimeUsedPhysical = cec.getVector("LPPLTM" + lpar);
            }
            // Under ZNZ both physical times go to the zIIP field. When both fields exist, they are
            // summed.
            if (cec.getBool("ZNZ")) {
                if (cec.hasField("LPPZTM" + lpar)) {
                    this.ziipTimeUsedPhysical = cec.getVector("LPPZTM" + lpar);
                }
                if (cec.hasField("LPPPTM" + lpar)) {
                    this.ziipTimeUsedPhysical = cec.hasField("LPPZTM" + lpar)
                            ? this.ziipTimeUsedPhysical.add(cec.getVector("LPPPTM" + lpar))
                            : cec.getVector("LPPPTM" + lpar);
                }
                continue;
            }
            // Without ZNZ, LPPZTM feeds zAAP and LPPPTM feeds zIIP. A later PHYSICAL entry
            // overwrites an earlier one.
            if (cec.hasField("LPPZTM" + lpar)) {
                this.zaapTimeUsedPhysical = cec.getVector("LPPZTM" + lpar);
            }
            if (!cec.hasField("LPPPTM" + lpar)) continue;
            this.ziipTimeUsedPhysical = cec.getVector("LPPPTM" + lpar);
        }
        // The return value is the kept LPAR count, used as the array size.
        return index;
    }

    /**
     * Maps each time-field name to per-LPAR weight fractions. The first pass records the matching
     * weight vector for every LPAR that has the time field, and marks the LPAR inactive if any of
     * its time vectors has a zero interval. The second pass sums weights per field. The third
     * divides each positive weight by that interval's total; for example, two active LPARs
     * weighted 30 and 70 become 0.3 and 0.7. Duplicate LPAR names resolve to their first position
     * through indexOf.
     */
    private HashMap<String, HashMap<String, CPV>> estimateRelativeWeights(CEC cec) {
        List<String> lpList = Arrays.asList(cec.getStringArray("LPAR"));
        HashMap<String, HashMap<String, CPV>> map = new HashMap<String, HashMap<String, CPV>>();
        HashMap<String, CPV> totalWeights = new HashMap<String, CPV>(4);
        boolean[] hasInactiveIntervals = new boolean[lpList.size()];
        CPV cputime = null;
        String attr = null;
        String[] types = new String[]{"LPPCTM", "LPPPTM", "LPPZTM", "LPPITM", "LPPLTM"};
        String[] wgtType = new String[]{"LPWT", "LPWP", "LPWZ", "LPWI", "LPWL"};
        for (String lpname : lpList) {
            int i = lpList.indexOf(lpname);
            int suffix = i + 1;
            for (int j = 0; j < types.length; ++j) {
                attr = types[j] + suffix;
                if (!cec.hasField(attr)) continue;
                cputime = cec.getVector(attr);
                // The flag is per LPAR across all five time types, so a zero interval in any type
                // marks the LPAR.
                hasInactiveIntervals[i] |= cputime.min() == 0.0;
                HashMap<String, CPV> engineWgts = map.containsKey(types[j]) ? map.get(types[j]) : new HashMap<String, CPV>(4);
                CPV wgts = cec.getVector(wgtType[j] + suffix);
                engineWgts.put(lpname, wgts);
                map.put(types[j], engineWgts);
            }
        }
        for (String type : map.keySet()) {
            CPV wgts;
            HashMap<String, CPV> lpWgts = map.containsKey(type) ? map.get(type) : new HashMap<String, CPV>();
            CPV sumWgt = totalWeights.containsKey(type) ? totalWeights.get(type) : CPV.newCPV(cec);
            for (String lpname : lpWgts.keySet()) {
                int index = lpList.indexOf(lpname);
                boolean hasInactive = hasInactiveIntervals[index];
                wgts = lpWgts.get(lpname);
                // True only when every weight is positive and the LPAR has no zero-time interval;
                // such vectors are added whole.
                boolean bl = ((wgts.min() > 0.0 ? 1 : 0) & (hasInactive ? 0 : 1)) != 0;
                if (bl) {
                    sumWgt = sumWgt.add(wgts);
                } else if (!(wgts.max() < 0.0)) {
                    // only count weights for intervals where the LPAR was active
                    double[] z = wgts.asDoubleA();
                    cputime = cec.getVector(type + (index + 1));
                    for (int i = 0; i < z.length; ++i) {
                        // An interval's weight is kept unless it is negative or the LPAR's time of
                        // this type is zero there. Vectors whose weights are all negative add
                        // nothing to the sum.
                        if (!(z[i] < 0.0) && !(cputime.i(i) == 0.0)) continue;
                        z[i] = 0.0;
                    }
                    wgts = CPV.newCPV(cec, z);
                    sumWgt = sumWgt.add(wgts);
                }
                totalWeights.put(type, sumWgt);
            }
        }
        for (String type : map.keySet()) {
            if (!map.containsKey(type)) continue;
            double[] y;
            double[] x = totalWeights.get(type).asDoubleA();
            HashMap<String, CPV> lpWgts = map.get(type);
            for (String lpname : lpWgts.keySet()) {
                y = lpWgts.get(lpname).asDoubleA();
                for (int i = 0; i < y.length; ++i) {
                    // Zero and negative weights are left unchanged, and only positive ones become
                    // fractions.
                    if (!(y[i] > 0.0)) continue;
                    y[i] = y[i] / x[i];
                }
                // The stored vector is replaced by its fraction vector under the same LPAR name.
                lpWgts.put(lpname, CPV.newCPV(cec, y));
            }
            map.put(type, lpWgts);
        }
        return map;
    }

    /**
     * Fills one kept LPAR's used and parked times. For an ALTCPU, times are read from the parent
     * CEC under the LPAR's base number. The LPWT passed to getCPUWAIT uses the base number too.
     */
    private void processTimes(int index, int i, String lpSuffix, CF cf, HashMap<String, HashMap<String, CPV>> rWgts) {
        CPV cputime;
        SYSG sys;
        // This local cec shadows the field and is always the base CEC, so all time fields below
        // are read from it.
        CEC cec = this.cec instanceof ALTCPU ? (CEC) this.cec.getParent() : (CEC) this.cec;
        String altSuff = lpSuffix;
        // An ALTCPU maps the LPAR name to its base number through PowerBase.getLparNo. Otherwise
        // the model suffix is used as is.
        String baseSuff = this.cec instanceof ALTCPU ? PowerBase.getLparNo(cec, this.lparsFromModel[i]) : lpSuffix;
        // There are three cases. An LPAR with a SYS record has its waits subtracted; one with
        // neither SYS nor CF keeps its raw times; a CF LPAR gets CP time scaled by calcCFTime with
        // its estimated relative weight.
        if (cec.hasField("LPPCTM" + baseSuff)) {
            sys = cec.getSYSLPAR(this.lparsFromModel[i]);
            if (sys != null) {
                CPV cpuwait = getCPUWAIT(cec, sys, cec.getVector("LPWT" + baseSuff));
                // A first weight of -1 selects LPARBUSYG when it exists. Otherwise the time is
                // LPPCTM minus the wait that getCPUWAIT derives from the base LPWT.
                this.cpTimeUsedLpar[index] = this.weightsLpar[index].i(0) == -1.0d && cec.hasField("LPARBUSYG" + baseSuff) ? cec.getVector("LPARBUSYG" + baseSuff) : cec.getVector("LPPCTM" + baseSuff).sub(cpuwait);
                cputime = sys.getVector("CPUZWAIT");
                if (cec.hasField("LPPZTM" + baseSuff)) {
                    // ZNZ is tested on the field cec and only when it is not an ALTCPU; in that
                    // case LPPZTM minus CPUZWAIT counts as zIIP time, and otherwise as zAAP time.
                    if (this.cec.getBool("ZNZ") && !(this.cec instanceof ALTCPU)) {
                        this.ziipTimeUsedLpar[index] = cec.getVector("LPPZTM" + baseSuff).sub(cputime);
                    } else {
                        this.zaapTimeUsedLpar[index] = cec.getVector("LPPZTM" + baseSuff).sub(cputime);
                    }
                }
                cpuwait = sys.getVector("CPUPWAIT");
                CPV smt = cec.getVector("SMTEFFP" + baseSuff);
                // The CPUPWAIT vector goes through divZ with the SMT divisor only when some wait
                // is positive.
                if (cpuwait.max() > 0.0) {
                    CPV smtcpupwaitdivisor = this.playWithSMT(smt);
                    cpuwait = cpuwait.divZ(smtcpupwaitdivisor);
                }
                if (cec.hasField("LPPPTM" + baseSuff)) {
                    // When the zIIP weight starts with -1 and LPARBUSYI exists, busy time is used
                    // instead of LPPPTM minus wait. In both cases it is added to any zIIP time
                    // already set above under ZNZ.
                    if (this.zIIPWeightsLpar[index].i(0) == -1.0d && cec.hasField("LPARBUSYI" + baseSuff)) {
                        if (this.ziipTimeUsedLpar[index] == null) {
                            this.ziipTimeUsedLpar[index] = cec.getVector("LPARBUSYI" + baseSuff);
                        } else {
                            this.ziipTimeUsedLpar[index] = this.ziipTimeUsedLpar[index].add(cec.getVector("LPARBUSYI" + baseSuff));
                        }
                    } else if (this.ziipTimeUsedLpar[index] == null) {
                        this.ziipTimeUsedLpar[index] = cec.getVector("LPPPTM" + baseSuff).sub(cpuwait);
                    } else {
                        this.ziipTimeUsedLpar[index] = this.ziipTimeUsedLpar[index].add(cec.getVector("LPPPTM" + baseSuff).sub(cpuwait));
                    }
                }
            } else if (cf == null) {
                this.cpTimeUsedLpar[index] = cec.getVector("LPPCTM" + baseSuff);
                if (cec.hasField("LPPZTM" + baseSuff)) {
                    this.zaapTimeUsedLpar[index] = cec.getVector("LPPZTM" + baseSuff);
                }
                if (cec.hasField("LPPPTM" + baseSuff)) {
                    this.ziipTimeUsedLpar[index] = cec.getVector("LPPPTM" + baseSuff);
                }
            } else {
                // A CF LPAR needs estimated CP weights, so the exception is thrown if no LPAR
                // contributed an LPPCTM entry.
                if (!rWgts.containsKey("LPPCTM")) {
                    throw new CP2KLogicException("Do we get here.... Ever??");
                }
                HashMap<String, CPV> estRelWgt = rWgts.get("LPPCTM");
                // If this LPAR has no estimated weight, its CP time stays null.
                if (estRelWgt.containsKey(this.lparsFromModel[i])) {
                    this.cpTimeUsedLpar[index] = this.calcCFTime(cf,
                            this.dur, cec.getVector("LPPCTM" + baseSuff),
                            estRelWgt.get(this.lparsFromModel[i]));
                }
                if (cec.hasField("LPPZTM" + baseSuff)) {
                    this.zaapTimeUsedLpar[index] = cec.getVector("LPPZTM" + baseSuff);
                }
                if (cec.hasField("LPPPTM" + baseSuff)) {
                    this.ziipTimeUsedLpar[index] = cec.getVector("LPPPTM" + baseSuff);
                }
            }
        }
        // IFL wait is subtracted only when a SYS exists and has CPULWAIT; otherwise the raw LPPLTM
        // is used.
        if (cec.hasField("LPPLTM" + baseSuff)) {
            sys = cec.getSYSLPAR(this.lparsFromModel[i]);
            if (sys != null && sys.hasField("CPULWAIT")) {
                CPV cpuwait = sys.getVector("CPULWAIT");
                this.iflTimeUsedLpar[index] = cec.getVector("LPPLTM" + baseSuff).sub(cpuwait);
            } else {
                this.iflTimeUsedLpar[index] = cec.getVector("LPPLTM" + baseSuff);
            }
        }
        String attr = "LPPITM" + baseSuff;
        if (cec.hasField(attr)) {
            if (cf == null) {
                this.icfTimeUsedLpar[index] = cec.getVector(attr);
            } else {
                // CF ICF time is scaled with the LPAR's estimated relative ICF weight, in the same
                // way as CP time.
                this.icfTimeUsedLpar[index] = this.calcCFTime(cf,
                        this.dur, cec.getVector(attr),
                        rWgts.get("LPPITM").get(this.lparsFromModel[i]));
            }
        }
        // Parked times are copied raw, and each slot stays null when its field is absent.
        if (cec.hasField("LPPRKC" + baseSuff)) {
            this.cpParkedTimeLpar[index] = cec.getVector("LPPRKC" + baseSuff);
        }
        if (cec.hasField("LPPRKA" + baseSuff)) {
            this.zaapParkedTimeLpar[index] = cec.getVector("LPPRKA" + baseSuff);
        }
        if (cec.hasField("LPPRKI" + baseSuff)) {
            this.ziipParkedTimeLpar[index] = cec.getVector("LPPRKI" + baseSuff);
        }
        if (cec.hasField("LPPRKL" + baseSuff)) {
            this.iflParkedTimeLpar[index] = cec.getVector("LPPRKL" + baseSuff);
        }
    }

    // divisor per interval: 1 where SMT is off, 2 where it is on
    private CPV playWithSMT(CPV smt) {
        if (smt.max() == 0.0) {
            return CPV.newCPV(this.cec, 1);
        }
        if (smt.min() > 0.0) {
            return CPV.newCPV(this.cec, 2);
        }
        double[] rtn = new double[smt.length()];
        for (int i = 0; i < rtn.length; ++i) {
            rtn[i] = smt.i(i) == 0.0 ? 1 : 2;
        }
        return CPV.newCPV(this.cec, rtn);
    }
}
