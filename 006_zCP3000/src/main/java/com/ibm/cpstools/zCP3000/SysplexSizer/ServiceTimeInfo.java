/*
 * Holds the inputs for one structure group's coupling-facility service time in a sysplex sizing:
 * link type, speed and latency, processor ratios, distance, CF utilization samples, relative
 * weights, dispatch modes and duplexing. It is built either from a CFConnection carrying
 * per-interval data or from scalar values as a single sample. Setters recompute derived values
 * (host hardware time per transaction, data transfer per transaction, duplex type) or rescale the
 * utilization samples. SysplexCalculations turns these values into queue time, CF busy and
 * expected service time. Every per-sample array is read at index intv, which only the constructors
 * set.
 */
package com.ibm.cpstools.zCP3000.SysplexSizer;

import com.ibm.cpstools.zCP3000.CFPanel.Link.CFChpid;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;

import java.util.Arrays;

public class ServiceTimeInfo {
    private String strGroup; private String linktype; private boolean biggerDataSize; private boolean validCFutil;
    private int duplexType; private double speed; private double dataxfer; private double latency; private double hostHw;
    /**
     * cfut holds CF utilization per sample as a fraction (percent divided by 100); rWgts, dur and
     * dispatchMode are parallel per-sample arrays, and cx stays null for scalar-built instances.
     */
    private double sysItrr; private double cfItrr; private double km; private int intv; private int nway; private double[] cfut;
    private double[] rWgts; private double[] dur; private int[] dispatchMode; CFConnection cx;
    /**
     * Together with strGroup, isDuplex decides duplexType in setSuperDuplex; duplexType is what
     * equals, clone and the is*Duplex tests read.
     */
    private boolean isDuplex;

    static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office."; }

    /**
     * Negative weights are stored as their absolute value; dispatchMode gets one entry per
     * utilization sample. setLinkType and setSuperDuplex run last because they read strGroup,
     * isDuplex and speed, which must already be assigned.
     */
    public ServiceTimeInfo(String strGroup, CFConnection cx, CPV dcfd, CPV relativeWgt, boolean isDuplex, boolean superDuplex){
        this.cx = cx; this.sysItrr = cx.getSysItrr(); this.cfItrr = cx.getCfItrr(); this.km = cx.getDistance();
        this.strGroup = strGroup; this.isDuplex = isDuplex; this.dur = cx.getSys().getDurationVector().asDoubleA();
        this.linktype = cx.getChpids().get(0).getLinkType(); this.speed = cx.getLinkSpeed();
        this.latency = cx.getLatency(); this.intv = cx.getInterval(); rWgts = relativeWgt.asDoubleA();
        if (relativeWgt.min() < 0) {
            for (int i = 0; i < rWgts.length; i++) {
                if (rWgts[i] < 0) rWgts[i] = Math.abs(rWgts[i]);
            }
        }
        this.nway = cx.getCf().getInt("CFNCPS"); this.cfut = cx.getCf().getVector("CFUT").divZ(100d).asDoubleA();
        validCFutil = true; dispatchMode = new int[cfut.length];
        for (int i = 0; i < dispatchMode.length; i++) dispatchMode[i] = (int)dcfd.i(i);
        hostHw = SysplexCalculations.getHostHwPerTran(strGroup, sysItrr); setLinkType(linktype, speed, latency);
        setSuperDuplex(superDuplex);
    }

    /**
     * Builds a single sample with a 900 duration, one CF processor and zero utilization;
     * validCFutil is false, so getExpectedSsrv takes the scalar formula instead of the queueing
     * path.
     */
    public ServiceTimeInfo(String strGroup, double speed, double sysItrr, double cfItrr, String linktype,
            double latency, boolean isDuplex, boolean superDuplex, int dcfd, double relativeWgt, double km){
        validCFutil = false; this.linktype = linktype; this.speed = speed; this.latency = latency;
        this.strGroup = strGroup; this.sysItrr = sysItrr; this.cfItrr = cfItrr; this.km = km;
        this.isDuplex = isDuplex; intv = 0; nway = 1; cfut = new double[1]; rWgts = new double[1]; dur = new double[1];
        rWgts[0] = relativeWgt; dur[0] = 900; dispatchMode = new int[1]; dispatchMode[0] = dcfd;
        hostHw = SysplexCalculations.getHostHwPerTran(strGroup, sysItrr); setLinkType(linktype, speed, latency);
        setSuperDuplex(superDuplex);
    }

    /**
     * Overloads rather than overrides Object.equals, so collections using equals(Object) do not
     * call it. Any null field makes it return false, except a null linktype, which matches only
     * another null. isDuplex, validCFutil, intv and cx are not compared.
     */
    public boolean equals(ServiceTimeInfo newInfo) {
        try {
            boolean isEqual = true;
            try { isEqual &= linktype.equals(newInfo.linktype); } catch (NullPointerException e) {
                isEqual &= linktype == null; isEqual &= newInfo.linktype == null;
            }
            isEqual &=  strGroup.equals(newInfo.strGroup) && speed == newInfo.speed && sysItrr == newInfo.sysItrr
                    && cfItrr == newInfo.cfItrr && nway == newInfo.nway && Arrays.equals(rWgts, newInfo.rWgts)
                    && Arrays.equals(dispatchMode, newInfo.dispatchMode) && Arrays.equals(dur, newInfo.dur)
                    && km == newInfo.km && biggerDataSize == newInfo.biggerDataSize && dataxfer == newInfo.dataxfer
                    && latency == newInfo.latency && hostHw == newInfo.hostHw && duplexType == newInfo.duplexType;
            if (isEqual) {
                boolean cfutIsEqual = Arrays.equals(cfut, newInfo.cfut);
                if (!cfutIsEqual) {
                    // Runs only when an exact array comparison fails; a single mismatching sample
                    // makes the result false.
                    for (int i = 0; i < cfut.length; i++) {
                        // Samples that round to the same whole percentage count as equal. For example,
                        // 0.301 and 0.299 both round to 30.
                        if (cfut[i] == newInfo.cfut[i] || Math.round(cfut[i]*100d) == Math.round(newInfo.cfut[i]*100d)) continue;
                        isEqual = false;
                    }
                }
            }
            return isEqual;
        } catch(NullPointerException e) { return false; }
    }

    /**
     * The duplex flags are rebuilt from the order of the constants: above DUPLEX_NONE means
     * duplexed, DUPLEX_UMD or higher means the faster mode. When a connection is present, the
     * constructor re-reads speed, itrr values, distance and utilization from it, so only group,
     * weights, dispatch modes and duplexing come from this object.
     */
    public ServiceTimeInfo clone() {
        boolean isDuplex = (duplexType > SysplexConfig.DUPLEX_NONE), isSuperDuplex = (duplexType >= SysplexConfig.DUPLEX_UMD);
        if (cx != null) {
            CF useThisCF = cx.getCf();
            return new ServiceTimeInfo(strGroup, cx, CPV.newCPV(useThisCF, dispatchMode), CPV.newCPV(useThisCF, rWgts), isDuplex, isSuperDuplex);
        }
        return new ServiceTimeInfo(strGroup, speed, sysItrr, cfItrr, linktype, latency, isDuplex, isSuperDuplex, dispatchMode[0], rWgts[0], km);
    }

    public double getBaseCfBusy() {
        // Uses the weight and dispatch mode of the current interval only.
        return SysplexCalculations.getCfBusySimplex(strGroup, cfItrr, dataxfer, rWgts[intv], dispatchMode[intv]);
    }

    /**
     * Data transfer time scales inversely with speed: 10 at speed 2, after setSpeed(4), becomes
     * 10*2/4 = 5.
     */
    public void setSpeed(double newSpeed) { dataxfer *= speed/newSpeed; speed = newSpeed; }

    /**
     * Returns false and changes nothing for an unknown link type. Otherwise dataxfer blends the
     * with-data and without-data transfer times by pctWithData: with 0.25, 8 and 4 it is 2 + 3 =
     * 5.
     */
    public boolean setLinkType(String newLinkType, double newSpeed, double newLatency) {
        if (SysplexConstants.isValidLinkType(newLinkType)) {
            this.linktype = newLinkType; this.speed = newSpeed; this.latency = newLatency;
            double pctWithData = SysplexConstants.getPctWithData(SysplexConstants.WORKTYPELIST[0], strGroup);
            biggerDataSize = SysplexConstants.useBiggerDataSize(newLinkType);
            dataxfer = SysplexCalculations.getLinkDataXferPerTran(strGroup, true, speed, biggerDataSize)*pctWithData;
            dataxfer += SysplexCalculations.getLinkDataXferPerTran(strGroup, false, speed, biggerDataSize)*(1-pctWithData);
            return true;
        }
        return false;
    }

    public boolean useBiggerDataSize()
    { return biggerDataSize; }

    public void setBiggerDataSize(boolean isBig)
    { biggerDataSize = isBig; }

    public void setCfItrr(double newCfItrr) {
        // Multiplying and then dividing by dur*nway cancels, so each sample ends up scaled by
        // old/new ratio: 0.5 with cfItrr 10 becomes 0.25 at 20. cfItrr is assigned only after the
        // loop because the loop needs the old value. The copy is written back into the existing
        // array, so anyone holding that array sees the change.
        int nsamps = cfut.length; double[] newUtil = new double[nsamps]; System.arraycopy(cfut, 0, newUtil, 0, nsamps);
        for (int i = 0; i < nsamps; i++) { newUtil[i] *= dur[i]*nway; newUtil[i] *= cfItrr/newCfItrr; newUtil[i] /= (nway*dur[i]); }
        cfItrr = newCfItrr; System.arraycopy(newUtil, 0, cfut, 0, nsamps);
    }

    public boolean setSysItrr(double newSysItrr) {
        // Accepts only values strictly between 0 and 10000; otherwise returns false and leaves
        // sysItrr and hostHw unchanged.
        if (newSysItrr > 0 && newSysItrr < 10000) {
            sysItrr = newSysItrr; hostHw = SysplexCalculations.getHostHwPerTran(strGroup, sysItrr); return true;
        }
        return false;
    }

    public void setStrGroup(String group) {
        // Names not found in STRGROUPS are ignored silently. The local biggerDataSize shadows the
        // field, so dataxfer uses the size rule for the link type while the field keeps its value.
        if (Arrays.asList(SysplexConstants.STRGROUPS).indexOf(group)>=0) {
            strGroup = group; hostHw = SysplexCalculations.getHostHwPerTran(strGroup, sysItrr);
            double pctWithData = SysplexConstants.getPctWithData(SysplexConstants.WORKTYPELIST[0], strGroup);
            boolean biggerDataSize = SysplexConstants.useBiggerDataSize(this.linktype);
            dataxfer = SysplexCalculations.getLinkDataXferPerTran(strGroup, true, this.speed, biggerDataSize)*pctWithData;
            dataxfer += SysplexCalculations.getLinkDataXferPerTran(strGroup, false, this.speed, biggerDataSize)
                    *(1d-pctWithData);
        }
    }

    public void setDcfd(int newDcfd) {
        for (int i = 0; i < dispatchMode.length; i++) dispatchMode[i] = newDcfd;
    }

    public boolean setAsyncCFLockDuplex(boolean turnItOn, int cfFamily) {
        // Asks for the faster mode only for the Lock group on a CF family of 601 or above. The
        // result is true only if duplexType really became ASMD, which also requires isDuplex: a
        // Cache group or a simplex structure returns false.
        setSuperDuplex(turnItOn && this.strGroup.equals("Lock") && cfFamily >= 601);
        return (turnItOn && duplexType == SysplexConfig.DUPLEX_ASMD);
    }

    public void setDuplex(boolean isDuplexed, boolean isFastDuplex) { isDuplex = isDuplexed; setSuperDuplex(isFastDuplex); }

    private void setSuperDuplex(boolean superDuplex) {
        // The faster mode means UMD for Cache and ASMD for Lock; any other group always gets plain
        // SMD, even when superDuplex is true.
        if (!isDuplex) duplexType = SysplexConfig.DUPLEX_NONE;
        else if ("Cache".equals(strGroup)) duplexType = (superDuplex)?SysplexConfig.DUPLEX_UMD:SysplexConfig.DUPLEX_SMD;
        else if ("Lock".equals(strGroup)) duplexType = (superDuplex)?SysplexConfig.DUPLEX_ASMD:SysplexConfig.DUPLEX_SMD;
        else duplexType = SysplexConfig.DUPLEX_SMD;
    }

    protected void setRelativeWeight(double wgt) {
        // Writes the absolute weight into every index up to the length of dispatchMode.
        for (int i = 0; i < dispatchMode.length; i++) rWgts[i] = Math.abs(wgt);
    }

    public void setNway(int newNway) {
        if (nway != newNway) {
            int nsamps = cfut.length;
            double[] newUtil = new double[nsamps];
            System.arraycopy(cfut, 0, newUtil, 0, nsamps);
            for (int i = 0; i < nsamps; i++) {
                // Utilization spreads over the processor count: 0.6 on 2 processors becomes 0.3 on
                // 4. Equal counts skip the rescale.
                newUtil[i] *= ((double) nway/newNway);
            }
            System.arraycopy(newUtil, 0, cfut, 0, nsamps);
            nway = newNway;
        }
    }

    public void setRelativeWeight(CPV wgt) {
        rWgts = wgt.asDoubleA();
        // The second array only locates the negative entries; the fix is applied to rWgts.
        if (wgt.min() < 0) {
            double array[] = wgt.asDoubleA();
            for (int i = 0; i < array.length; i++) {
                if (array[i] < 0) rWgts[i] = Math.abs(rWgts[i]);
            }
        }
    }

    public void setKm(double newKm) { km = Math.max(0, newKm); }

    public int getDcfd() { return dispatchMode[intv]; }

    public String getLinktype() { return linktype; }

    public String getStrGroup() { return strGroup; }

    public boolean isSMDuplexed() { if (duplexType == SysplexConfig.DUPLEX_SMD) return true; else return false; }

    public boolean isUMD() { if (duplexType == SysplexConfig.DUPLEX_UMD) return true; else return false; }

    public boolean isASMD() { if (duplexType == SysplexConfig.DUPLEX_ASMD) return true; else return false; }

    public boolean isSimplex() { if (duplexType == SysplexConfig.DUPLEX_NONE) return true; else return false; }

    public boolean isThinInterrupt() { if (dispatchMode[intv] == 4) return true; else return false; }

    public boolean isPolling() { if (dispatchMode[intv] == 2) return true; else return false; }

    public boolean isDynDispatch() { if (dispatchMode[intv] == 3) return true; else return false; }

    public double getSpeed() { return speed; }

    public double getDataXfer() { return dataxfer; }

    public double getLatency() { return latency; }

    public double getHostHw() { return hostHw; }

    public double getSysItrr() { return sysItrr; }

    public double getCfItrr() { return cfItrr; }

    public double getKm() { return km; }

    public boolean isFromEDF() { return validCFutil; }

    public double getCFQTime() {
        // Queue time comes from the processor count and the utilization of the current interval.
        return SysplexCalculations.getCFQueueTime(nway, cfut[intv]);
    }

    public double getCFQTime(int interval) { return SysplexCalculations.getCFQueueTime(nway, cfut[interval]); }

    public double getDuration(int interval) { return dur[interval]; }

    public double getRelativeWgt() { return rWgts[intv]; }

    public CPV getRelativeWgts()
    { return CPV.newCPV(cx.getCf(), rWgts); }

    public double getExpectedSsrv(int i) {
        double expSsrv = 0;
        // Argument i is not read. Connection-based instances pass the whole object; the others
        // pass scalars, where duplexPlus stands for either faster duplex mode.
        if (validCFutil) expSsrv = SysplexCalculations.getExpectedSSRV(this);
        else {
            boolean duplexPlus = (duplexType == SysplexConfig.DUPLEX_UMD) || (duplexType == SysplexConfig.DUPLEX_ASMD);
            expSsrv = SysplexCalculations.getExpectedSSRV(strGroup, sysItrr, cfItrr, speed, latency, biggerDataSize, isDuplex,
                    duplexPlus, dispatchMode[intv], rWgts[intv], km);
        }
        return expSsrv;
    }

    /**
     * Stores the caller's array itself, so later setNway and setCfItrr calls rewrite it in place.
     */
    protected void setCfUtil(double[] cfUtil) { cfut = cfUtil; }

    /**
     * Switches both isFromEDF and the path getExpectedSsrv takes.
     */
    protected void enableCFQtime(boolean enableIt) {validCFutil = enableIt; }

    public int getNway() { return nway; }

    /**
     * Returns the internal array; changes made by the caller alter this object's samples.
     */
    public double[] getCfUtil() { return cfut; }
}
