/*
 * Estimates CF request service times, busy figures and link use from per-group primitives, and
 * rewrites per-system CFE vectors when a CF's partition weight, engine type or CEC changes.
 * changePartitionWeight and moveCFtoCEC pair the PA-mode copy of a CF and its connections with the
 * current QM copy, wrap each side in a ServiceTimeInfo, and hand both to updateCFEServiceTime. Per
 * interval, that method calls calcNewSyncServiceTime or calcNewAsyncServiceTime and then
 * adjustSreqRate. Those try doSimpleServiceTimeChanges first and otherwise rebuild the time from
 * the primitive helpers plus duplex, distance, dispatch and queue adjustments. changeEngineType
 * instead sets the expected times of the new configuration directly. The class holds no state of
 * its own; writes through cc carry the caller's undo message, and changePartitionWeights opens and
 * closes that undo group itself.
 */
package com.ibm.cpstools.zCP3000.SysplexSizer;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CFPanel.CFUtilities;
import com.ibm.cpstools.zCP3000.CFPanel.CfInfo;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.CFPanel.SysInfo;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Power.PowerModel;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFL;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Collection of methods for sysplex service time recalculation
 * and related calculations.
 */
public class SysplexCalculations {

    /**
     * Returns a fixed multi-line notice text built by string concatenation.
     */
    static final String copyright() {
        return ("\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils"
                + "\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n" +
                "US Government Users Restricted Rights - Use, duplication or\n" +
                "disclosure restricted by GSA ADP Schedule Contract with Example Corp." +
                "\n\nThe source code for this program is not published or otherwise divested" +
                "\nof its trade secrets, irrespective of what has been deposited with the" +
                "\nU.S. Copyright Office.");
    }

    /**
     * Calculate how much queue time a request will experience in the CF.
     * cfncps is the number of CF engines for the LPAR, cfut the CF utilization.
     */
    public static double getCFQueueTime(int cfncps, double cfut) {
        // The factor starts at 0.4 and stays there for 2 to 4 engines; one engine uses 1.0, and
        // each engine above four adds 0.04. Utilization is a fraction, and cfut/(1-cfut) grows
        // steeply as it nears 1. Example: 6 engines at cfut 0.5 give a factor of 0.4 + 2*0.04 =
        // 0.48, times 0.5/0.5 = 1, so 0.48; one engine at 0.5 gives 1.0.
        double factor = 0.4;
        if (cfncps == 1) {
            factor = 1.0;
        } else if (cfncps > 4) {
            factor = 0.4;
            factor += ((cfncps - 4) * 0.04);
        }
        return factor * (cfut / (1.0 - cfut));
    }

    /**
     * Expected synchronous service time, including duplexing factors
     * and a distance adder of 10 per km.
     */
    protected static double getExpectedSSRV(String strGroup, double sysItrr, double cfItrr,
            double speed, double latency,
            boolean biggerXfer, boolean isDuplexed, boolean superDuplex,
            double cfDispatch, double relativeWgt, double km) {
        // Link transfer time is a blend of the with-data and without-data transfer times, weighted
        // by getPctWithData; for Cache that is 0.2 of the with-data time plus 0.8 of the
        // without-data time. The dispatch value is truncated to an int before it selects the CF
        // busy weighting.
        double pctWithData = getPctWithData(strGroup);
        double hostHwPerTran = getHostHwPerTran(strGroup, sysItrr);
        double dataXfer;
        dataXfer = getLinkDataXferPerTran(strGroup, true, speed, biggerXfer) * pctWithData;
        dataXfer += getLinkDataXferPerTran(strGroup, false, speed, biggerXfer) * (1 - pctWithData);
        int dcfd = (int) (cfDispatch);
        double cfBusy = getCfBusySimplex(strGroup, cfItrr, dataXfer, relativeWgt, dcfd);
        // Service time is host hardware plus latency plus link transfer plus CF busy; with
        // dispatch mode 4 and a relative weight below 1, the whole sum is raised by 20%.
        double ssrv = hostHwPerTran + latency + dataXfer + cfBusy;
        if (dcfd == 4 && relativeWgt < 1.0) {
            ssrv = ssrv * 1.2;
        }
        // Duplexing multiplies only Lock and Cache groups: Lock by 1.2 with superDuplex, else 3.0;
        // Cache by 1.0 with superDuplex, else 3.0. List groups keep their value. The distance
        // adder comes after the duplex factor, so it is never multiplied; for example, 5 km adds
        // 50.
        if (isDuplexed) {
            if ("Lock".equals(strGroup)) {
                ssrv *= (superDuplex ? 1.2 : 3.0);
            } else if ("Cache".equals(strGroup)) {
                ssrv *= (superDuplex ? 1.0 : 3.0);
            }
        }
        ssrv += 10 * km;
        return ssrv;
    }

    /**
     * Computes the same sum as the string-based getExpectedSSRV up to the dispatch-mode-4 uplift,
     * but applies no duplex factor or distance. The duplex flags and km do not enter the result
     * here, so callers apply those themselves, as the ServiceTimeInfo overload does.
     */
    protected static double getBaseExpectedSSRV(String strGroup, double sysItrr, double cfItrr,
            double speed, double latency,
            boolean biggerXfer, boolean isDuplexed, boolean isACFLD,
            double cfDispatch, double relativeWgt, double km) {
        double pctWithData = getPctWithData(strGroup);
        double hostHwPerTran = getHostHwPerTran(strGroup, sysItrr);
        double dataXfer;
        dataXfer = getLinkDataXferPerTran(strGroup, true, speed, biggerXfer) * pctWithData;
        dataXfer += getLinkDataXferPerTran(strGroup, false, speed, biggerXfer) * (1 - pctWithData);
        int dcfd = (int) (cfDispatch);
        double cfBusy = getCfBusySimplex(strGroup, cfItrr, dataXfer, relativeWgt, dcfd);
        double ssrv = hostHwPerTran + latency + dataXfer + cfBusy;
        if (dcfd == 4 && relativeWgt < 1.0) {
            ssrv = ssrv * 1.2;
        }
        return ssrv;
    }
    
    /**
     * Unpacks a ServiceTimeInfo into the base calculation, then applies a duplex factor chosen
     * from that object's flags and the distance adder. Lock: simplex 1.0, otherwise 1.2 if isASMD,
     * else 3.0. Cache: simplex 1.0, otherwise 1.0 if isUMD, else 3.0. Example: a duplexed non-ASMD
     * Lock with base 8 at 2 km gives 8*3 + 20 = 44.
     */
    public static double getExpectedSSRV(ServiceTimeInfo sti) {
        String strGroup = sti.getStrGroup();
        double ssrv = getBaseExpectedSSRV(strGroup, sti.getSysItrr(), sti.getCfItrr(),
                sti.getSpeed(), sti.getLatency(),
                sti.useBiggerDataSize(), sti.isSMDuplexed(), sti.isASMD(),
                sti.getDcfd(), sti.getRelativeWgt(), sti.getKm());
        if ("Lock".equals(strGroup)) {
            ssrv *= (sti.isSimplex() ? 1.0 : (sti.isASMD() ? 1.2 : 3.0));
        } else if ("Cache".equals(strGroup)) {
            ssrv *= (sti.isSimplex() ? 1.0 : (sti.isUMD() ? 1.0 : 3.0));
        }
        ssrv += 10 * sti.getKm();
        // CF queue time is added only for info built from EDF data, and after the distance adder.
        if (sti.isFromEDF()) {
            ssrv += sti.getCFQTime();
        }
        return ssrv;
    }

    /**
     * Estimate z/OS busy caused by requests converted to asynchronous,
     * charging 88 (scaled by itrr) per converted request.
     */
    public static double getHeuristicMVSBusy(SYS sys, double sysItrr,
            double convertedTransactions) {
        // Gives the busy fraction per engine: the cost per converted request times the request
        // count, divided by the LPAR's engine count from LPPRC at the current interval and by one
        // million. Example: itrr 2 gives 44 per request; 10000 requests on 4 engines give
        // 44*10000/4000000 = 0.11.
        double asyncAdder = 88.0 / sysItrr;
        double nway = sys.getVector("LPPRC").i(sys.getInterval());
        return (asyncAdder * convertedTransactions / (nway * 1000000.0));
    }

    /**
     * Estimate z/OS spin caused by synchronous requests: the sync service time
     * beyond the host hardware part is treated as spin.
     */
    public static double getHeuristicMVSSpin(SYS sys, double sysItrr,
            double opsRate, double ssrvv) {
        // Only the part of the sync time above the fixed host cost of 6/itrr counts as spin,
        // spread over the LPPRC engine count at the current interval. Example: itrr 2, ssrv 20 and
        // 50000 requests on 5 engines give 50000*(20-3)/5000000 = 0.17.
        double hostHw = 6 / sysItrr;
        double nway = sys.getVector("LPPRC").i(sys.getInterval());
        return (opsRate * (ssrvv - hostHw) / (nway * 1000000.0));
    }

    /**
     * Determine if the supplied synchronous service time is so big that we should declare
     * it asynchronous (tipping point)
     */
    public static boolean shouldConvertToAsync(double syncServiceTime, double sysItrr) {
        // Only a time strictly greater than the tipping point converts; a time equal to it stays
        // synchronous.
        if (syncServiceTime > getTippingPoint(sysItrr)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the host hardware cost from the per-group primitives, always using the table selected
     * by false, and divides it by the processor's ITR ratio.
     */
    public static double getHostHwPerTran(String strGroup, double itrr) {
        CFPrimitives data = SysplexConstants.getCFPrimitives(strGroup, false);
        return data.getHostHW() / itrr;
    }

    /**
     * CF busy is the larger of the scaled primitive CF busy and the link transfer time, then
     * divided by an effective weight. Dispatch mode 4 forces a weight of 1.0; mode 3 with a weight
     * below 1 halves it. Example: primitive 10 with cfItrr 2 gives 5 against a transfer of 3, so
     * 5; mode 3 at weight 0.5 uses 0.25, giving 5/0.25 = 20.
     */
    public static double getCfBusySimplex(String strGroup, double cfItrr, double dataXfer,
            double relativeWeight, int dcfd) {
        double cfbusy = SysplexConstants.getCFPrimitives(strGroup, false).getCfBusy() / cfItrr;
        double weight = dcfd == 4 ? 1.0 : relativeWeight;
        if (dcfd == 3 && weight < 1.0) {
            weight /= 2.0;
        }
        cfbusy = Math.max(cfbusy, dataXfer);
        cfbusy /= weight;
        return cfbusy;
    }

    /**
     * Duplex CF busy is exactly twice the simplex figure computed from the same inputs.
     */
    public static double getCfBusyDuplex(String strGroup, double cfItrr, double dataXfer,
            double relativeWeight, int dcfd) {
        double cfbusy = getCfBusySimplex(strGroup, cfItrr, dataXfer, relativeWeight, dcfd);
        cfbusy *= 2.0;
        return cfbusy;
    }

    /**
     * Host-side busy per request for the group, from the primitives table selected by false,
     * divided by the system's ITR ratio.
     */
    public static double getMvsBusy(String strGroup, double sysItrr) {
        return SysplexConstants.getCFPrimitives(strGroup, false).getMvsBusy() / sysItrr;
    }

    /**
     * Transfer time is the primitive data size for the group and link table divided by link speed.
     * Speeds below 1.0, including zero, are treated as 1.0, so the divisor is never under one.
     */
    public static double getLinkDataXferPerTran(String strGroup,
            boolean withData, double speed,
            boolean newLinkType) {
        CFPrimitives primitives = SysplexConstants.getCFPrimitives(strGroup, newLinkType);
        double dataXferSize = primitives.getSize(withData);
        return dataXferSize / Math.max(1.0, speed);
    }

    /**
     * Type codes are checked before the name, so a LOCK or CACH structure is grouped by type
     * whatever its name. Only other types reach the name tests, which run in order: IXC prefix,
     * then DFH anywhere, then the character with code 0x51 anywhere, else the default group.
     * Example: a structure of another type named IXCDFH1 is List:XCF, because the prefix test
     * comes first.
     */
    public static String getStrGroup(String strType, String strName) {
        if ("LOCK".equals(strType)) {
            return "Lock";
        }else if ("CACH".equals(strType)) {
            return "Cache";
        }else if (strName.startsWith("IXC")) {
            return "List:XCF";
        }else if (strName.indexOf("DFH")>=0) {
            return "List:Other";
        }else if (strName.indexOf(0x51)>=0) {
            return "List:Queues";
        }else {
            return SysplexConstants.getDefaultStrgroup();
        }
    }

    /**
     * Sums the ops rate times the sync or async service time over all groups, giving microseconds
     * of request time per second.
     */
    public static double calcLinkUtilization(CF cf, SysplexWork work) {
        double usec = 0.0;
        // add in request microseconds
        for (String strGroup : SysplexConstants.getStrGroups()) {
            usec += work.getOpsRate(strGroup) * work.getServiceTime(
                    work.isSynchronous(strGroup),
                    strGroup);
        }
        // exploit multiple links to this sys...
        int n = java.util.Arrays.asList(cf.getStringArray("SYSID")).indexOf(work.getSysid());
        // Spreads the sum over the link count stored at this system's position in the CF's SYSID
        // list; without a LINKS field, or if the system is not listed, 7 links are assumed. The
        // final division by one million turns it into a fraction. Example: 1000 ops/s at 10 each
        // over 2 links gives 5000, returned as 0.005.
        if (cf.hasField("LINKS") && n >= 0) {
            usec /= (double)(cf.getIntArray("LINKS")[n]);
        } else {
            usec /= 7.0;
        }            
        return usec / 1000000.0;
    }

    /**
     * Calculate a percentage between 0 and 1 for how much data is transferred for a synchronous
     * request in this structure type; 1.0 (100%) for List, 0 for lock, and 0.2 for cache
     */
    public static double getPctWithData(String strGroup) {
        // startsWith matches every List: subgroup; the Cache test then overrides, and any other
        // group, such as Lock, gets 0.
        double pctWithData = strGroup.startsWith("List") ? 1 : 0;
        pctWithData = "Cache".equals(strGroup) ? 0.2 : pctWithData;
        return pctWithData;
    }

    /**
     * Calculate a new service time for a synchronous structure, based on specific
     * configuration changes.
     * @param oldSsrv - base service time calculated for the oldC config
     * @param oldC - old structure configuration info
     * @param newC - new structure configuration info
     */
    public static double calcNewSyncServiceTime(double oldSsrv, ServiceTimeInfo oldC,
            ServiceTimeInfo newC) {
        // doSimpleServiceTimeChanges signals that no shortcut applies with -1.0; any positive
        // result is returned as is, while a zero result also falls through to the full rebuild.
        double newSsrv = 0.0;
        newSsrv = doSimpleServiceTimeChanges(true, oldSsrv, oldC, newC);
        if (newSsrv > 0.0) {
            return newSsrv;
        }
        // no simple change applies: rebuild the service time from its parts
        newSsrv = newC.getHostHw() + newC.getDataXfer() + newC.getLatency();
        // Chooses the CF busy part: when the dispatch mode changed, the new base CF busy is used;
        // when only the relative weight changed, it is scaled by the old weight; otherwise the new
        // base value is used.
        if (newC.getDcfd() != oldC.getDcfd()) {
            newSsrv += newC.getBaseCfBusy();
        } else if (newC.getRelativeWgt() != oldC.getRelativeWgt()) {
            newSsrv += newC.getBaseCfBusy() * oldC.getRelativeWgt();
        } else {
            newSsrv += newC.getBaseCfBusy();
        }
        // SM duplexing takes precedence over ASMD, with a factor of 3.0 or 1.2. It is applied
        // before distance and queue time, so those two are not multiplied.
        if (newC.isSMDuplexed()) {
            newSsrv *= 3.0;
        } else if (newC.isASMD()) {
            newSsrv *= 1.2;
        }
        // adjust for distance
        newSsrv += (10 * newC.getKm());
        newSsrv += newC.getCFQTime();
        // carry over how far the old measured time was from the expected one
        double oldExpectedSsrv = oldC.getExpectedSsrv(0);   // default to interval zero
        // Measured and expected old times are compared after rounding to three decimals, so tiny
        // floating-point differences take neither branch. A measured time above expectation adds
        // its excess through elongateNewSsrv; one below scales the new time by the same ratio, so
        // an old 8 against an expected 10 multiplies the new time by 0.8.
        if (round(oldSsrv, 3) > round(oldExpectedSsrv, 3)) {
            newSsrv = elongateNewSsrv(oldSsrv, oldExpectedSsrv, newSsrv, oldC, newC);
        } else if (round(oldSsrv, 3) < round(oldExpectedSsrv, 3)) {
            newSsrv *= (oldSsrv / oldExpectedSsrv);
        }

        // The dispatch-mode-4 uplift comes last, so it also multiplies distance, queue time and
        // any elongation.
        if (newC.getDcfd() == 4 && newC.getRelativeWgt() < 1.0) {
            newSsrv *= 1.2;
        }
        return newSsrv;
    }

    /**
     * Carries the excess of the old measured time over its expectation onto the new time. For a
     * simplex new configuration with a positive old time, the new time is rebuilt from the new
     * parts plus queue time plus that excess; otherwise the excess is added to the new time
     * already computed. Example: old 15, expected 12 and new 9 give 12 in the second case.
     */
    private static double elongateNewSsrv(double oldSsrv, double oldExpectedSsrv, double newSsrv,
            ServiceTimeInfo oldC, ServiceTimeInfo newC) {
        double elongatedSsrv = 0.0;
        double elongation = 0.0;
        boolean asyncDuplexLock = false;
        boolean newDuplexMethod = true;
        // simplex
        if (oldSsrv > 0.0 && newC.isSimplex()) {
            elongation = Math.max(0.0, oldSsrv - oldExpectedSsrv);
            elongatedSsrv = newC.getHostHw() + newC.getLatency() + newC.getDataXfer() + newC.getBaseCfBusy() +
                    newC.getCFQTime() + elongation;
            // duplex
        } else {
            if (newDuplexMethod) {
                elongation = Math.max(0.0, oldSsrv - oldExpectedSsrv);
                elongatedSsrv = newSsrv + elongation;
            } else {
                double oldNonFixedCost;
                if (oldSsrv > 0.0) {
                    // create a simplex equivalent service time
                    double simplexOldSsrv = oldSsrv / (asyncDuplexLock ? 1.2 : (oldC.isSMDuplexed() ? 3.0 : 1.0));
                    oldNonFixedCost = simplexOldSsrv - oldC.getHostHw() - oldC.getLatency();
                } else {
                    oldNonFixedCost = oldC.getDataXfer() +
                            getCfBusySimplex(oldC.getStrGroup(),
                                    oldC.getCfItrr(),
                                    oldC.getDataXfer(),
                                    oldC.getRelativeWgt(),
                                    oldC.getDcfd());
                }
                double altCfBusy = Math.max(oldNonFixedCost / 2.0, newC.getBaseCfBusy());
                double altDataXfer = (oldNonFixedCost - altCfBusy) * (oldC.getSpeed() / newC.getSpeed());
                altCfBusy = Math.max(altCfBusy, altDataXfer);
                elongatedSsrv = altDataXfer + altCfBusy;
                elongatedSsrv += newC.getHostHw() + newC.getLatency();
                double duplexFactor = 1.0;
                if (newC.isSMDuplexed()) {
                    duplexFactor = asyncDuplexLock ? 1.2 : 3.0;
                }
                elongatedSsrv *= duplexFactor;
                elongatedSsrv += newC.getCFQTime() - oldC.getCFQTime();
            }
        }
        // The floor at newSsrv means elongation can raise the estimate but never lower it.
        elongatedSsrv = Math.max(newSsrv, elongatedSsrv);
        return elongatedSsrv;
    }

    /**
     * Calculate a new service time for an asynchronous structure, based on specific
     * configuration changes.
     * @param oldAsrv -- base async service time calculated for the oldC config
     * @param oldC -- old structure configuration info
     * @param newC -- new structure configuration info
     */
    public static double calcNewAsyncServiceTime(double oldAsrv, ServiceTimeInfo oldC,
            ServiceTimeInfo newC) {
        // Follows the sync path's order: shortcuts first, then a rebuild, an elongated estimate
        // and a final dispatch uplift, with every async figure carrying a 100/itrr adder.
        double newAsrv = 0.0;
        double elongated = 0.0;
        newAsrv = doSimpleServiceTimeChanges(false, oldAsrv, oldC, newC);
        if (newAsrv > 0.0) {
            return newAsrv;
        }
        // The rebuild mirrors the sync path: parts plus a CF busy chosen by what changed, then the
        // duplex factor, distance and queue time.
        newAsrv = newC.getHostHw() + newC.getDataXfer() + newC.getLatency();
        if (newC.getDcfd() != oldC.getDcfd()) {
            newAsrv += newC.getBaseCfBusy();
        } else if (newC.getRelativeWgt() != oldC.getRelativeWgt()) {
            newAsrv += newC.getBaseCfBusy() * oldC.getRelativeWgt();
        } else {
            newAsrv += newC.getBaseCfBusy();
        }
        boolean asyncDuplexLock = false;
        if (newC.isSMDuplexed()) {
            newAsrv *= (asyncDuplexLock ? 1.2 : 3.0);
        }
        // adjust for distance
        newAsrv += (10 * newC.getKm());
        newAsrv += newC.getCFQTime();
        // Applies to Cache groups, or to a simplex new configuration, when the old time is
        // positive. The old expected async time is the old expected sync time at interval zero
        // plus 100/itrr, and any excess of the measured time over it is added to the rebuilt new
        // parts plus the new adder. Example: expected sync 10 at old itrr 2 gives 60; a measured
        // 70 gives an elongation of 10.
        if (oldAsrv > 0.0 & ("Cache".equals(newC.getStrGroup()) | newC.isSimplex())) {
            double expectedAsrv = oldC.getExpectedSsrv(0);
            expectedAsrv += (100 / oldC.getSysItrr());
            double elongation = Math.max(0.0, oldAsrv - expectedAsrv);
            elongated = newC.getHostHw() + newC.getLatency() + newC.getDataXfer() + newC.getBaseCfBusy() +
                    newC.getCFQTime() + elongation;
            elongated += (100 / newC.getSysItrr());
        } else {
            // Otherwise the old time minus the fixed host hardware and latency is taken as the
            // variable cost; with no old time, that cost is the old transfer plus the simplex CF
            // busy.
            double oldNonFixedCost;
            if (oldAsrv > 0.0) {
                oldNonFixedCost = oldAsrv - oldC.getHostHw() - oldC.getLatency();
            } else {
                oldNonFixedCost = oldC.getDataXfer() +
                        getCfBusySimplex(oldC.getStrGroup(),
                                oldC.getCfItrr(),
                                oldC.getDataXfer(),
                                oldC.getRelativeWgt(),
                                oldC.getDcfd());
            }
            // Splits the variable cost: CF busy gets at least half of it or the new base CF busy,
            // whichever is larger, and the remainder is transfer scaled by old/new link speed.
            // Example: cost 20, new base 6 and speeds 2 then 4 give CF busy 10, transfer
            // (20-10)*0.5 = 5, CF busy stays 10, for a total of 15 before host, latency and the
            // duplex factor.
            double altCfBusy = Math.max(oldNonFixedCost / 2.0, newC.getBaseCfBusy());
            double altDataXfer = (oldNonFixedCost - altCfBusy) * (oldC.getSpeed() / newC.getSpeed());
            altCfBusy = Math.max(altCfBusy, altDataXfer);
            elongated = altDataXfer + altCfBusy;
            elongated += newC.getHostHw() + newC.getLatency();
            double duplexFactor = 1.0;
            if (newC.isSMDuplexed()) {
                duplexFactor = asyncDuplexLock ? 1.2 : 3.0;
            }
            elongated *= duplexFactor;
            // Adds the difference between the new and old CF queue times, then the 100/itrr async
            // adder.
            elongated += newC.getCFQTime() - oldC.getCFQTime();
            elongated += (100 / newC.getSysItrr());
        }
        // Takes the larger of the rebuild and the elongated estimate. Here dispatch mode 4 always
        // adds 20%, without the relative weight test that the sync path applies.
        newAsrv = Math.max(newAsrv, elongated);
        if (newC.getDcfd() == 4) {
            newAsrv *= 1.2;
        }
        return newAsrv;
    }

    /**
     * Handle configuration changes that can be derived directly from the old
     * service time. Returns -1.0 if none applies.
     */
    private static double doSimpleServiceTimeChanges(boolean isSync,
            double oldSRV, ServiceTimeInfo oldC,
            ServiceTimeInfo newC) {

        // Runs checks in a fixed order, and the first that applies wins. Each check copies
        // selected old values into a clone of newC before comparing, so newC itself is never
        // changed. With no old time, the expected time of newC at interval zero is used, plus
        // 100/itrr for async.
        if (oldSRV == 0.0) {
            double newSsrv = newC.getExpectedSsrv(0);   // default to interval zero
            if (isSync) {
                return newSsrv;
            } else {
                return getExpectedASRV(newSsrv, newC.getSysItrr());
            }
        }

        if (oldC.equals(newC)) {
            return oldSRV;
        }

        if (newC.getRelativeWgt() == 1.0) {
            // with a full weight the dispatch setting alone makes no difference
            ServiceTimeInfo tempC = newC.clone();
            tempC.setDcfd(oldC.getDcfd());
            if (oldC.equals(tempC)) {
                return oldSRV;
            }
        }

        // only the distance changed
        if (newC.getKm() != oldC.getKm() && Math.min(newC.getKm(), oldC.getKm()) >= 0.0) {
            // Applies only when nothing but the distance differs and both distances are
            // non-negative; 10 per km is added or removed. A result of 2.0 or less keeps the old
            // time. Example: old 8 with km going from 5 to 2 gives 8 - 30 = -22, so 8 stays; km
            // going from 2 to 5 gives 38.
            ServiceTimeInfo tempC = newC.clone();
            tempC.setKm(oldC.getKm());
            if (oldC.equals(tempC)) {
                double diffKm = newC.getKm() - oldC.getKm();
                double newSRV = oldSRV + (10 * diffKm);
                return newSRV > 2.0 ? newSRV : oldSRV;
            }
        }

        // A switch to dispatch mode 4 from a full old weight, with no change besides dispatch and
        // weight, raises the old time by 20%.
        if (newC.getDcfd() == 4 && oldC.getRelativeWgt() == 1.0) {
            ServiceTimeInfo tempC = newC.clone();
            tempC.setDcfd(oldC.getDcfd());
            tempC.setRelativeWeight(oldC.getRelativeWgt());
            if (oldC.equals(tempC)) {
                return oldSRV * 1.2;
            }
        }
        
        // A CF ITR change is applied as a delta: the change in max(base CF busy, transfer) plus
        // the change in CF queue time at interval zero. CF utilization and engine count are also
        // allowed to differ. A result of 2.0 or less keeps the old time.
        if (newC.getCfItrr() != oldC.getCfItrr()) {
            ServiceTimeInfo tempC = newC.clone();
            tempC.setCfItrr(oldC.getCfItrr());
            tempC.setCfUtil(oldC.getCfUtil());
            tempC.setNway(oldC.getNway());
            if (oldC.equals(tempC)) {
                double diff = Math.max(newC.getBaseCfBusy(), newC.getDataXfer());
                diff -= Math.max(oldC.getBaseCfBusy(), oldC.getDataXfer());
                double diff2 = newC.getCFQTime(0) - oldC.getCFQTime(0);
                double newSRV = oldSRV + diff + diff2;
                return newSRV > 2.0 ? newSRV : oldSRV;
            } else if (newC.getDcfd() == 4 && oldC.getRelativeWgt() == 1.0) {
                tempC.setDcfd(oldC.getDcfd());
                tempC.setRelativeWeight(oldC.getRelativeWgt());
                if (oldC.equals(tempC)) {
                    double diff = Math.max(newC.getBaseCfBusy(), newC.getDataXfer());
                    diff -= Math.max(oldC.getBaseCfBusy(), oldC.getDataXfer());
                    double newSRV = oldSRV + diff;
                    return newSRV * 1.2;
                }
            }
        }

        return -1.0;
    }

    /**
     * Calculate a new asynchronous service time from a synchronous service time.
     */
    public static double calcNewAsyncServiceTime(double newSsrv, double sysItrr) {
        // Uses the same arithmetic as getExpectedASRV: 100/itrr is added to the sync time, so itrr
        // 2 adds 50.
        double remoteAdder = 100.0 / sysItrr; 
        return newSsrv + remoteAdder;
    }

    /**
     * Single engine ITR ratio for the processor and SCP.
     */
    public static double getSingleEngineITR(String processor, String scp, boolean forSpecialtyEngine) {
        // A specialty engine is looked up only through its base uni model. A general engine tries
        // the processor itself first and falls back to the base uni model when the ratio comes
        // back negative. On a NullPointerException the trace is printed and the value held at that
        // point is returned, which is 1.0 when no lookup finished.
        double itrr = 1.0;
        try {
            if (forSpecialtyEngine) {
                itrr = PowerBase.getSysplexSingleEngineRatio(SysplexConfig.getBaseUniModel(processor),
                        scp, true);
            } else {
                itrr = PowerBase.getSysplexSingleEngineRatio(processor, scp, false);
                if (itrr < 0.0) {
                    itrr = PowerBase.getSysplexSingleEngineRatio(SysplexConfig.getBaseUniModel(processor),
                            scp, false);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return itrr;
    }

    /**
     * Returns the new sync rate; callers set the async rate to the unchanged total minus it. XCF
     * lists, and times above the tipping point, move everything to async (0). A new time no slower
     * than the old folds the async requests into sync, and a slower time below the tipping point
     * keeps the rate. Example: sreq 100 and areq 20, with the time going from 12 to 10 at itrr 2,
     * give 120 sync and 0 async.
     */
    public static double adjustSreqRate(String strGroup, double sreq, double areq,
            double ssrv, double newSsrv, double sysItrr) {
        double sr = sreq;
        if ("List:XCF".equals(strGroup)) {
            sr = 0.0;
        } else if (shouldConvertToAsync(newSsrv, sysItrr)) {
            sr = 0.0;
        } else if (newSsrv <= ssrv) {
            sr += areq;
        }
        return sr;
    }

    /**
     * The tipping point is 105.6/itrr with a floor of 26, and an itrr of 0 is treated as 1.
     * Example: itrr 2 gives 52.8, while itrr 5 gives 21.12, raised to 26.
     */
    public static double getTippingPoint(double sysItrr) {
        return Math.max(26.0, 105.6 / (sysItrr == 0.0 ? 1.0 : sysItrr));
    }
    
    /**
     * Works only on a CEC in QM mode, taken from its before copy when before is set. The first
     * pass reads each CF's weight and engine count: a CF with an LPPRI field counts as ICF and
     * uses LPWI and LPPRI, otherwise LPWT and LPPRC, and a negative weight marks it dedicated.
     * Shared weights are summed per pool; ICFs need LPPRI above zero, others LPPRC of zero or
     * more.
     */
    public static void changePartitionWeights(CConst cc, String cecid, boolean before) {
        CEC origCec = (before) ? CEC.findBeforeCEC(cc, cecid) : CEC.findCEC(cc, cecid);
        if (!origCec.inQMMode()) {
            return;
        }
        List<CF> cfList = origCec.getSubSegmentList(CF.class);
        boolean firstCF = true;
        int intv = origCec.getInterval();
        String undoMsg = null;
        UpdateDescriptor ud = null;
        if (!cfList.isEmpty()) {
            double[] lpwi = new double[cfList.size()];
            double[] lppri = new double[cfList.size()];
            boolean[] wasICF = new boolean[cfList.size()];
            boolean[] wasDed = new boolean[wasICF.length];
            double icfWeights = 0.0;
            double gcpWeights = 0.0;
            int lpn = 0;
            for (CF cf : cfList) {
                wasICF[lpn] = cf.hasField("LPPRI");
                lpwi[lpn] = cf.getVector(wasICF[lpn] ? "LPWI" : "LPWT").i(intv);
                wasDed[lpn] = lpwi[lpn] < 0.0;
                lppri[lpn] = cf.getVector(wasICF[lpn] ? "LPPRI" : "LPPRC").i(intv);
                if (!wasDed[lpn]) {
                    if (wasICF[lpn] && lppri[lpn] > 0.0) {
                        icfWeights += lpwi[lpn];
                    } else if (lppri[lpn] >= 0.0) {
                        gcpWeights += lpwi[lpn];
                    }
                }
                lpn++;
            }
            for (lpn = 0; lpn < lpwi.length; lpn++) {
                // Relative weight is the CF's share of its pool's total, or -1.0 when dedicated.
                // Example: two shared ICF CFs weighted 30 and 70 get 0.3 and 0.7.
                double relativeWgt = wasDed[lpn] ? -1.0 : ( lpwi[lpn] / (wasICF[lpn] ? icfWeights : gcpWeights));
                CF cf = cfList.get(lpn);
                // Only CFs that hold structures are updated. The first one opens a multi-step undo
                // group and the update descriptor; after the loop the group is closed and the
                // model update is applied once, so all the CFE changes undo as one step.
                if (cf.count("CFS") > 0) {
                    if (firstCF) {
                        undoMsg = "UndoMessage";
                        ud = new UpdateDescriptor();
                        cc.getModel().undo.startMulti();
                        firstCF = false;
                    }
                    changePartitionWeight(cc, relativeWgt, cf, origCec, undoMsg, ud);
                }
            }
            if (!firstCF) {
                cc.getModel().undo.endMulti(undoMsg);
                cc.getModel().doUpdate(ud);
            }
        }
    }
    
    
    /**
     * Compares the CF's old normalized weight in PA mode with a vector holding newWgt in every
     * interval; equal vectors mean there is nothing to do. The old weight comes from the ICF pool
     * or the general pool, depending on whether ICF MIPS were used at the current interval.
     */
    public static void changePartitionWeight(CConst cc, double newWgt, CF qmCF, CEC newCec,
                String undoMsg, UpdateDescriptor ud) {
        
        String hptsid = qmCF.getText("HPTSID");
        String lpname = qmCF.getLPARName();
        int intv = qmCF.getInterval();
        CF paCF = CfInfo.findCFinPAMode(cc, qmCF.getText("CFNAME"), qmCF.getText("HPTSID"));
        MipsConsumed oldmc = cc.getMCC(true).getMc(paCF.getCEC());
        boolean isICF = oldmc.getIcfMipsUsed(lpname).i(intv) > 0.0;
        CPV paRWgts = isICF ? oldmc.getMp().getIcfNormalizedWeight(lpname) :
                oldmc.getMp().getGcpNormalizedWeight(lpname);
        CPV qmRWgts = CPV.newCPV(qmCF, newWgt);
        if (paRWgts.equals(qmRWgts)) {
            return;
        }
        SysplexConfig qmXConfig = cc.getPlexCache();
        SysplexConfig paXConfig = cc.getPlexCacheOriginal();
        // Both the new connection and the PA-mode connection to each system must be complete, or
        // that system is skipped.
        for (SYS newSYS : CFUtilities.getSysList(cc, qmCF)) {
            String sysid = newSYS.getText("SYSID");
            SYS oldSYS = SysInfo.findSYSinPAMode(cc, sysid, hptsid);
            CFConnection qmCx = new CFConnection(qmCF, newSYS, cc);
            CFConnection paCx = new CFConnection(paCF, oldSYS, cc);
            if (!qmCx.isConnectionComplete() || !paCx.isConnectionComplete()) {
                continue;
            }
            double newSysItrr = qmCx.getSysItrr();
            for (CFS cfs : qmCF.getCFS()) {
                String strname = cfs.getText("STRNAME");
                CFE cfe = cfs.getCFE(sysid);
                if (cfe == null) {
                    continue;
                }
                // The maximum over intervals of sync plus async request rates must be positive, so
                // structures never used from this system are left alone.
                if (!(cfe.getVector("SREQV").max() + cfe.getVector("AREQV").max() > 0.0)) {
                    continue;
                }
                String strGroup = SysplexCalculations.getStrGroup(cfs.getText("STRTYPE"),
                        strname);
                boolean pa_isDuplex = !paXConfig.isSimplex(cfs);
                boolean qm_isDuplex = !qmXConfig.isSimplex(cfs);
                boolean pa_isFastDuplex = paXConfig.isSuperDuplex(cfs);
                boolean qm_isFastDuplex = qmXConfig.isSuperDuplex(cfs);
                ServiceTimeInfo oldC = new ServiceTimeInfo(strGroup, paCx,
                        paCF.getVector("DYNDISP"), paRWgts,
                        pa_isDuplex, pa_isFastDuplex);
                ServiceTimeInfo newC = new ServiceTimeInfo(strGroup, qmCx,
                        qmCF.getVector("DYNDISP"), qmRWgts,
                        qm_isDuplex, qm_isFastDuplex);
                CFE newCFE = SysplexCalculations.updateCFEServiceTime(cfe,
                        oldC,
                        newC,
                        newSysItrr, strGroup);
                // Each vector is written through cc with undoMsg, so the change joins the caller's
                // undo group. When nothing changed, updateCFEServiceTime returns the original CFE,
                // and its own vectors are written back.
                cfe.setVector(cc, "SSRVV", newCFE.getVector("SSRVV"), undoMsg);
                cfe.setVector(cc, "SREQV", newCFE.getVector("SREQV"), undoMsg);
                cfe.setVector(cc, "ASRVV", newCFE.getVector("ASRVV"), undoMsg);
                cfe.setVector(cc, "AREQV", newCFE.getVector("AREQV"), undoMsg);
            }
        }
    }

    
    /**
     * Does nothing without an update descriptor or a valid QM model, or when the PA-mode CEC
     * reports a negative CP MIPS figure for the LPAR. Times are not derived from old values here:
     * each structure gets the expected time of the new configuration at the current interval, used
     * in every interval.
     */
    public static void changeEngineType(CConst cc, CF qmCF, CPV qmRWgts, String undoMsg, UpdateDescriptor ud) {
        if (ud == null || !cc.getModel().isQMValid()) {
            return;
        }
        int intv = qmCF.getInterval();
        CF paCF = CfInfo.findCFinPAMode(cc, qmCF.getText("CFNAME"), qmCF.getText("HPTSID"));
        double gcpMips = cc.getMCC(true).getMc(paCF.getCEC()).getCpMipsUsed(paCF.getLPARName(), intv);
        boolean wasGcpInPaMode = gcpMips >= 0.0;
        if (!wasGcpInPaMode) {
            return;
        }
        SysplexConfig xConfig = cc.getPlexCache();
        String hptsid = qmCF.getText("HPTSID");
        CPV qmDispatch = qmCF.getVector("DYNDISP");
        List<SYS> sysList = qmCF.getParent().getSubSegmentList(SYS.class);
        List<String> sysplexMembers = Arrays.asList(qmCF.getStringArray("SYSID"));
        // Only systems under the CF's parent that are listed in the CF's SYSID array and share its
        // HPTSID are processed.
        for (SYS sys : sysList) {
            if (sysplexMembers.contains(sys.getText("SYSID")) &&
                    hptsid.equals(sys.getText("HPTSID"))) {
                String sysid = sys.getText("SYSID");
                CFConnection qmCx = new CFConnection(qmCF, sys, cc);
                List<CFS> cfsList = qmCF.getCFS();
                for (CFS cfs : cfsList) {
                    String strname = cfs.getText("STRNAME");
                    boolean isDuplex = !xConfig.isSimplex(cfs);
                    boolean isFastDuplex = xConfig.isSuperDuplex(cfs);
                    CFE cfe = cfs.getCFE(sysid);
                    if (cfe == null) {
                        continue;
                    }
                    if (!(cfe.getVector("SREQV").max() + cfe.getVector("AREQV").max() > 0.0)) {
                        continue;
                    }
                    String strGroup = SysplexCalculations.getStrGroup(cfs.getText("STRTYPE"), strname);                       
                    // define completely new service times in arrays, then set them
                    double sysItrr, newSsrv, newAsrv;
                    
                    ServiceTimeInfo newC = new ServiceTimeInfo(strGroup, qmCx, qmDispatch,
                            qmRWgts, isDuplex, isFastDuplex);
                    sysItrr = newC.getSysItrr();

                    // Async time is the new sync time plus 100/itrr. Both are expanded into
                    // per-interval arrays shaped like the PA CF's vectors.
                    newSsrv = newC.getExpectedSsrv(intv);
                    newAsrv = SysplexCalculations.calcNewAsyncServiceTime(newSsrv, newC.getSysItrr());
                    double[] ssrvv = CPV.newCPV(paCF, newSsrv).asDoubleA();
                    double[] asrvv = CPV.newCPV(paCF, newAsrv).asDoubleA();

                    // get old sreq and areq from the PA mode copy, else current
                    double[] sreqv = null;
                    double[] areqv = null;
                    CFS oldCFS = paCF.getCFS(strname);
                    if (oldCFS != null) {
                        CFE oldCfe = oldCFS.getCFE(sysid);
                        if (oldCfe != null) {
                            sreqv = oldCfe.getVector("SREQV").asDoubleA();
                            areqv = oldCfe.getVector("AREQV").asDoubleA();
                        }
                    }
                    // If the PA copy lacks the structure or its CFE for this system, the rates
                    // come from the current CFE.
                    if (sreqv == null) {
                        sreqv = cfe.getVector("SREQV").asDoubleA();
                        areqv = cfe.getVector("AREQV").asDoubleA();
                    }

                    // now recompute sreq/areq
                    for (int i = 0; i < sreqv.length; i++) {
                        double sreq = sreqv[i];
                        double areq = areqv[i];
                        double totalReqv = sreq + areq;                           
                        // Per interval: with sync requests, the sync rate is adjusted and the rest
                        // of the unchanged total becomes async. With only async requests, the sync
                        // time is zeroed; with neither, both times are zeroed.
                        if (sreq > 0.0) {
                            sreq = SysplexCalculations.adjustSreqRate(strGroup,
                                    sreq, areq, newSsrv, newSsrv, sysItrr);
                            areq = totalReqv - sreq;
                            sreqv[i] = sreq;
                            areqv[i] = areq;
                        } else if (areq > 0.0) {
                            ssrvv[i] = 0.0;
                            asrvv[i] = newAsrv;
                        } else {
                            ssrvv[i] = 0.0;
                            asrvv[i] = 0.0;
                        }
                    }
                    // Rates are written before times, each through cc with undoMsg.
                    cfe.setVector(cc, "SREQV", CPV.newCPV(cfe, sreqv), undoMsg);
                    cfe.setVector(cc, "AREQV", CPV.newCPV(cfe, areqv), undoMsg);
                    cfe.setVector(cc, "SSRVV", CPV.newCPV(cfe, ssrvv), undoMsg);
                    cfe.setVector(cc, "ASRVV", CPV.newCPV(cfe, asrvv), undoMsg);
                }
            }
        }
    }

    /**
     * Skipped when the QM model is invalid or the CF's ORIGIN is GEN or DELCF. ICF status comes
     * from PA-mode ICF MIPS at the current interval. Old normalized weights are read from the PA
     * model and new ones from the current model, for the same pool.
     */
    public static void moveCFtoCEC(CConst cc, CF qmCF, CEC newCec, String undoMsg,
            UpdateDescriptor ud) {
        if (!cc.getModel().isQMValid()) {
            return;
        }
        String origin = qmCF.getText("ORIGIN");
        if ("GEN".equals(origin) | "DELCF".equals(origin)) {
            return;
        }
        String lpname = qmCF.getLPARName();
        int intv = qmCF.getInterval();
        CF paCF = CfInfo.findCFinPAMode(cc, qmCF.getText("CFNAME"), qmCF.getText("HPTSID"));
        MipsConsumed oldmc = cc.getMCC(true).getMc(paCF.getCEC());
        boolean isICF = oldmc.getIcfMipsUsed(lpname).i(intv) > 0.0;
        CPV paRWgts = isICF ? oldmc.getMp().getIcfNormalizedWeight(lpname) :
                oldmc.getMp().getGcpNormalizedWeight(lpname);
        MipsConsumed newmc = cc.getMCC(false).getMc(qmCF.getCEC());
        CPV qmRWgts = isICF ? newmc.getMp().getIcfNormalizedWeight(lpname) :
                newmc.getMp().getGcpNormalizedWeight(lpname);
        String hptsid = qmCF.getText("HPTSID");
        String newCpuModel = SysplexConfig.getCpuModel(newCec);
        // Looks up the CF ITR ratio for the new CPU model with CFCC, falling back to its base uni
        // model, then to the old CEC's model at this interval, then to 1.0. Reaching the third
        // step always shows a warning dialog, but processing continues.
        double newCfItrr = PowerModel.getSysplexSingleEngineRatio(newCpuModel, "CFCC",
                 isICF);
        if (newCfItrr < 0.0) {
            newCfItrr = PowerModel.getSysplexSingleEngineRatio(
                        SysplexConfig.getBaseUniModel(newCpuModel),
                        "CFCC", isICF);
        }
        if (newCfItrr < 0.0) {
            CECG oldCec = paCF.getCEC();
            StrV oldCpuModel = new StrV(oldCec,"CPUMODV", "CMIND");
            newCfItrr = PowerModel.getSysplexSingleEngineRatio(
                        SysplexConfig.getBaseUniModel(oldCpuModel.i(intv)),
                        "CFCC", isICF);
            if (newCfItrr < 0.0) {
                newCfItrr = 1.0;
            }
            String wngMsg = "CF itrr could not be determined. New service times cannot be calculated until new CEC definition is complete.";
            JOptionPane.showMessageDialog(null, wngMsg, "CF move incomplete.", JOptionPane.WARNING_MESSAGE);
        }

        boolean isZ17 = SysplexConfig.getFamily(newCec) >=1001;
        boolean hasCELR = false;
        boolean recalcd = false;
        Vector<SYS> qmSysList = CFUtilities.getSysList(cc, qmCF);
        ArrayList<String> icLinks = new ArrayList<String>(qmSysList.size());
        SysplexConfig qmXConfig = cc.getPlexCache();
        SysplexConfig paXConfig = cc.getPlexCacheOriginal();
        for (SYS newSYS : qmSysList) {
            String sysid = newSYS.getText("SYSID");
             SYS oldSYS = SysInfo.findSYSinPAMode(cc, sysid, hptsid);
            CFConnection qmCx = new CFConnection(qmCF, newSYS, cc);
            CFConnection paCx = new CFConnection(paCF, oldSYS, cc);
            double newSysItrr = qmCx.getSysItrr();
            // Reads the link type of the first CHPID on each side. IC and CE-LR use is recorded
            // before the null check, so systems without a link type still count toward the link
            // handling below.
            String oldLinktype = paCx.getChpid(0).getLinkType();
            String newLinktype = qmCx.getChpid(0).getLinkType();
            // remember connections with IC links and whether any CE-LR links exist
            if (qmCx.getUniqueLinkTypes().contains("IC")) {
                icLinks.add(qmCx.getLnkTypn());
            }
            hasCELR |= qmCx.getUniqueLinkTypes().contains("CE-LR");

            if (oldLinktype == null || newLinktype == null) {
                continue;
            }
            List<CFS> cfsList = qmCF.getCFS();
            for (CFS cfs : cfsList) {
                String strname = cfs.getText("STRNAME");
                CFE cfe = cfs.getCFE(sysid);
                if (cfe == null) {
                    continue;
                }
                if (!(cfe.getVector("SREQV").max() + cfe.getVector("AREQV").max() > 0.0)) {
                    continue;
                }
                boolean pa_isDuplex = !paXConfig.isSimplex(cfs);
                boolean qm_isDuplex = !qmXConfig.isSimplex(cfs);
                boolean pa_isFastDuplex = paXConfig.isSuperDuplex(cfs);
                boolean qm_isFastDuplex = qmXConfig.isSuperDuplex(cfs);
                String strGroup = SysplexCalculations.getStrGroup(cfs.getText("STRTYPE"), strname);
                ServiceTimeInfo oldC = new ServiceTimeInfo(strGroup, paCx,
                        paCF.getVector("DYNDISP"), paRWgts,
                        pa_isDuplex, pa_isFastDuplex);
                ServiceTimeInfo newC = new ServiceTimeInfo(strGroup, qmCx,
                        qmCF.getVector("DYNDISP"), qmRWgts,
                        qm_isDuplex, qm_isFastDuplex);
                
                // The new side uses the CF ITR ratio found for the new CEC instead of the
                // connection's, so a model change alone can make oldC and newC differ and trigger
                // recalculation.
                newC.setCfItrr(newCfItrr);
                if (!oldC.equals(newC)) {
                    recalcd = true;
                CFE newCFE = SysplexCalculations.updateCFEServiceTime(cfe,
                        oldC,
                        newC,
                        newSysItrr, strGroup);
                cfe.setVector(cc, "SSRVV", newCFE.getVector("SSRVV"), undoMsg);
                cfe.setVector(cc, "SREQV", newCFE.getVector("SREQV"), undoMsg);
                cfe.setVector(cc, "ASRVV", newCFE.getVector("ASRVV"), undoMsg);
                cfe.setVector(cc, "AREQV", newCFE.getVector("AREQV"), undoMsg);
                }
            }
        }
        // Shows one information dialog after all systems, and only if some CFE was recalculated.
        if (recalcd) {
            ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CFPanel");
            JOptionPane.showMessageDialog(null, labels.getString("Msg1MoveCFWarning"),
                    "Service Time Recalculation", JOptionPane.INFORMATION_MESSAGE, null);
        }
        
        // CFTYPE is set to the new CEC's CPU model for the current interval whether or not any
        // times changed.
        String newCpumod = newCec.getIntervalCPUMOD(cc, false);
        qmCF.setText("CFTYPE", newCpumod);
        // With IC connections and a family code of 1001 or more, each recorded connection's LINKS
        // entry is rebuilt as its subchannel total: IC and ICA count 8, CE-LR counts 32, and other
        // types add nothing. Example: IC, IC and CE-LR give 48.
        if (icLinks.size()>0 && isZ17) {
            String LINKS[] = qmCF.getStringArray("LINKS");
            for (String attr: icLinks) {
                int subchan = 0;
                // count subchannels per link type of this connection
                for(String typ : qmCF.getStringArray(attr)) {
                    if ("IC".equals(typ)) {
                        subchan += 8;
                    } else if ("ICA".equals(typ)) {
                        subchan += 8;
                    } else if ("CE-LR".equals(typ)) {
                        subchan += 32;
                    }
                }
                // the attribute name ends with the 1-based system index
                int xSys = Integer.parseInt(attr.substring(6)) -1;
                LINKS[xSys] = String.valueOf(subchan);
            }
            // LINKS and FSCL receive the same space-separated list, ending in a trailing space.
            StringBuffer newLINKSattr = new StringBuffer(LINKS.length * 2);
            for(String subchString : LINKS) {
                newLINKSattr.append(subchString).append(" ");
            }
            qmCF.setText("LINKS", newLINKSattr.toString());
            qmCF.setText("FSCL", newLINKSattr.toString());
        }
        // Every CFL whose LNKTYP is CE-LR has HOPM set to 51 for a family code of 1001 or more,
        // otherwise to 50.
        if (hasCELR) {
            int xHOPM = 0;
            xHOPM = isZ17?51:50;            
            for(CFL cfl : qmCF.getCFL()) {
                if(cfl.hasField("LNKTYP") && "CE-LR".equals(cfl.getText("LNKTYP"))) {
                    cfl.setText("HOPM", String.valueOf(xHOPM));                
                }
            }
        }
    }
    
    /**
     * Returns oldCFE itself when the configurations are equal; otherwise it returns a modified
     * copy, whose vectors the caller writes back. Per interval the sync plus async total is kept.
     * With sync requests, the sync time is recalculated, the async time derived as sync plus
     * 100/itrr, and the rates shifted by adjustSreqRate. With only async requests, the async time
     * is recalculated from its old value and the sync time zeroed; with neither, both are zeroed.
     */
    public static CFE updateCFEServiceTime(CFE oldCFE, ServiceTimeInfo oldC, ServiceTimeInfo newC,
            double sysItrr, String strGroup) {
        // no configuration change: keep the original entry
        if (newC.equals(oldC)) {
            return oldCFE;
        }
        CFE cfe = CFE.makeCopyG(oldCFE, false);
        // Arrays are edited locally and copied into the CFE only after all intervals, so an
        // exception anywhere hands back the untouched original.
        try {
            double[] ssrvv = cfe.getVector("SSRVV").asDoubleA();
            double[] asrvv = cfe.getVector("ASRVV").asDoubleA();
            double[] sreqv = cfe.getVector("SREQV").asDoubleA();
            double[] areqv = cfe.getVector("AREQV").asDoubleA();
            for (int i = 0; i < sreqv.length; i++) {
                double sreq = sreqv[i];
                double areq = areqv[i];
                double totalReqv = sreq + areq;     // this sr+ar total will not change
                if (sreq > 0.0) {
                    double ssrv = ssrvv[i];
                    double newSsrv = SysplexCalculations.calcNewSyncServiceTime(
                            ssrv, oldC,
                            newC);
                    double newAsrv = SysplexCalculations.calcNewAsyncServiceTime(
                            newSsrv, sysItrr);
                    sreq = SysplexCalculations.adjustSreqRate(strGroup, 
                            sreq, areq, ssrv, newSsrv, sysItrr);
                    areq = totalReqv - sreq;
                    sreqv[i] = sreq;
                    areqv[i] = areq;
                    ssrvv[i] = newSsrv;
                    asrvv[i] = newAsrv;
                } else if (areq > 0.0) {
                    double newAsrv = SysplexCalculations.calcNewAsyncServiceTime(asrvv[i],
                            oldC, newC);
                    ssrvv[i] = 0.0;
                    asrvv[i] = newAsrv;
                } else {
                    ssrvv[i] = 0.0;
                    asrvv[i] = 0.0;
                }
            }
            cfe.setVector("SREQV", sreqv);
            cfe.setVector("AREQV", areqv);
            cfe.setVector("SSRVV", ssrvv);
            cfe.setVector("ASRVV", asrvv);
        } catch (Exception e) {
            return oldCFE;  // on a null pointer or missing attribute
        }
        return cfe;
    }
    
    /**
     * Expected asynchronous service time derived from a synchronous service time.
     */
    public static double getExpectedASRV(double ssrvv, double sysItrr) {
        // Sync time plus 100/itrr; with itrr 4, a sync time of 20 becomes 45.
        double remoteAdder = 100.0 / sysItrr; 
        return ssrvv + remoteAdder;
    }

    
    /**
     * Round to the given number of decimal digits.
     */
    private static double round(double tooLong, int digits) {
        // Math.rint rounds halves to the even neighbour; for example, 2.3456 to 3 digits becomes
        // 2345.6, then 2346, then 2.346.
        double adj = Math.pow(10.0, digits);
        return (Math.rint(tooLong*adj)/adj);
    }

}
