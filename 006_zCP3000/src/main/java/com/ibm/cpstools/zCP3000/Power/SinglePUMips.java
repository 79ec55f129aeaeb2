/*
 * Derives single-engine capacity and speed ratios from a MIPSAndPUs source. Each get1 method
 * computes its engine type's MIPS total divided through divZ by that type's used count on the
 * first call, caches the CPV in a field, and returns the cached value after that. The two get1ZAAP
 * overloads share the zAAP field, so whichever runs first fixes the value both return.
 * getSingleEngineItrr builds a per-interval ratio vector from the CEC's CPU model index.
 */
package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CPV;

public class SinglePUMips {
    //   Calculates single PU ITR
    //
    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

    private MIPSAndPUs mp;
    private CPV cp ;
    private CPV icf ;
    private CPV ifl ;
    private CPV zIIP ;
    private CPV zAAP ;
    CECG cec;

    public SinglePUMips(MIPSAndPUs mp) {
        this.mp = mp ;
        // The cast requires mp.cec to be a CECG or null; a null cec is handled by
        // getSingleEngineItrr.
        this.cec = (CECG)mp.cec ;
    }

    public CPV get1CP() {
        if (this.cp == null) {
            this.cp = mp.getCpMips().divZ(mp.getCPsUsed()) ;
        }
        return cp;
    }

    public CPV get1ICF() {
        if (this.icf == null) {
            this.icf = mp.getIcfMips().divZ(mp.getICFsUsed()) ;
        }
        return this.icf ;
    }

    public CPV get1IFL() {
        if (this.ifl == null) {
            this.ifl = mp.getIflMips().divZ(mp.getIFLsUsed()) ;
        }
        return this.ifl ;
    }

    public CPV get1ZAAP() {
        if (this.zAAP == null) {
            this.zAAP = mp.getZaapMips().divZ(mp.getZAAPsUsed());
        }
        return this.zAAP;
    }

    public CPV get1ZIIP() {
        if (this.zIIP == null) {
            this.zIIP = mp.getZiipMips().divZ(mp.getZIIPsUsed()) ;
        }
        return this.zIIP;
    }

    /**
     * Only the first call's flag matters, because the result is cached in the same field the
     * no-argument overload uses.
     */
    public CPV get1ZAAP(boolean zAAPonzIIP) {
        if (this.zAAP == null) {
            // with zAAP-on-zIIP set, no zAAP capacity but zIIP capacity present, zAAP work runs on zIIPs
            if (zAAPonzIIP && mp.getZaapMips().max() == 0. && mp.getZiipMips().max() != 0.) {
                this.zAAP = mp.getZiipMips().divZ(mp.getZIIPsUsed());
            } else {
                this.zAAP = mp.getZaapMips().divZ(mp.getZAAPsUsed());
            }
        }
        return this.zAAP;
    }

    public CPV getSingleEngineItrr(String type, boolean zAAPonzIIP) {
        if (cec == null) {
            // With no CEC, the result is a constant 1 vector built from mp.getPUs().
            return CPV.newCPV(mp.getPUs(), 1d);
        }
        String[] cpumodv = cec.getStringArray("CPUMODV");
        // "GCP" selects the "CFCC" lookup with the full-speed flag set; any other type selects
        // "z/OS" with the flag cleared.
        boolean fullSpeedEngine = "GCP".equals(type) ;
        int[] cmind = cec.getIntArray("CMIND");
        double[] ratio = new double[cmind.length];
        // CMIND must hold at least one entry, since index 0 is read unconditionally.
        String cpumod = cpumodv[cmind[0]];
        ratio[0] = PowerBase.getSysplexSingleEngineRatio(cpumod, fullSpeedEngine ? "CFCC" : "z/OS", fullSpeedEngine);
        // reuse the previous ratio while the CPU model index is unchanged
        for (int i = 1; i < cmind.length; i++) {
            // Example: CMIND {3,3,5} calls PowerBase for positions 0 and 2 only; position 1 copies
            // position 0's ratio.
            if (cmind[i] == cmind[i-1]) {                  
                ratio[i] = ratio[i-1] ;
            } else {
                cpumod = cpumodv[cmind[i]] ;
                ratio[i] = PowerBase.getSysplexSingleEngineRatio(cpumod, 
                                                                  fullSpeedEngine ? "CFCC" : "z/OS", 
                                                                  fullSpeedEngine);
            }
        }
        return CPV.newCPV(cec, ratio);
    }
}
