/*
 * Checks whether a set of partitions fits the processor pools of a host, keeping separate counts
 * for the general purpose, IFL, ICF, zAAP and zIIP pools. Each of the three verifyConfiguration
 * entry points first reads the host from the configuration and then calls its matching private
 * pass. That pass clears the counters in the shared lpVerificationStats object, walks the
 * configuration's partitions and works out, for each pool, the host's CPs minus the sum of
 * dedicated logical CPs and the largest shared partition's logical CPs. A pass succeeds when no
 * pool drops below zero and the number of general purpose, IFL and ICF partitions stays within the
 * host's partition limit. The whole-configuration pass also writes its result onto the
 * configuration. The two single-partition passes test one partition against all the others, either
 * with its configured logical CP count or with one the caller supplies.
 */
package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.PCRDefaults;

import java.util.Iterator;

/*
 * Partition types used below: 0 general purpose, 1 IFL, 2 ICF, 3 zAAP, 4 zIIP.
 */
class VerifyPartitionConfiguration {

    /**
     * Returns a fixed notice string with two line breaks on each side; it reads and writes no
     * verification state.
     */
    static final String copyright() {
        return "\n\n(C) Copyright Sample Vendor 2002, 2025.\n\n";
    }

    /** The lp host. */
    private LPARHostDetail lpHost;

    /** The lp config. */
    private LPARConfig lpConfig;
    
    /**
     * One stats object serves every run of this instance: each pass overwrites its counters and
     * results in place, so a reference obtained from lparVerificationStats always shows the most
     * recent verification and not a snapshot. The hostValid flag is read by the
     * whole-configuration pass but never written in this class.
     */
    private LPARVerificationStats lpVerificationStats=new LPARVerificationStats();

    /**
     * New instance.
     *
     * @param lpc the partition configuration to verify
     */
    protected VerifyPartitionConfiguration(LPARConfig lpc) {
        // Only the configuration is stored; the host is fetched from it at each verification call,
        // so lpHost stays null until one of the verifyConfiguration methods runs, and host changes
        // made after construction are still picked up.
        this.lpConfig = lpc;
    }

    /**
     * Returns the shared stats object itself, so its values change with every later
     * verifyConfiguration call on this instance; read it after a call, because before the first
     * call it holds only what LPARVerificationStats starts with.
     */
    protected LPARVerificationStats lparVerificationStats() {
        return lpVerificationStats;
    }
    
    /**
     * Verify configuration.
     *
     * @return true, if successful
     */
    protected boolean verifyConfiguration() {
        // The host is re-read on every call before the pass runs; the private passes all
        // dereference lpHost, so they must only be reached through these entry points, and a null
        // result from lpHost() would surface as a NullPointerException at the first host read
        // inside the pass.
        lpHost = lpConfig.lpHost();
        return verifyIndividualPoolConfiguration();
    }

    /**
     * Verify configuration.
     *
     * @param lpd the partition to verify
     * @return true, if successful
     */
    protected boolean verifyConfiguration(LPARDetail lpd) {
        // Same host refresh, then verifies lpd against every other included partition; this pass
        // also checks lpd's associated zAAP, zIIP, IFL, ICF or parent partition against the host
        // pool sizes.
        lpHost = lpConfig.lpHost();
        return verifyIndividualPoolConfiguration(lpd);
    }

    /**
     * Verify configuration.
     *
     * @param rcps the number of logical CPs to assume for the partition
     * @param lpd the partition to verify
     * @return true, if successful
     */
    protected boolean verifyConfiguration(int rcps, LPARDetail lpd) {
        // Here rcps stands in for lpd's own logical CP count, so a caller can test whether a
        // different count would still fit without changing lpd; associated partitions are not
        // examined on this path.
        lpHost = lpConfig.lpHost();
        return verifyIndividualPoolConfiguration(rcps, lpd);
    }

    /**
     * Verify individual pool configuration.
     *
     * @return true, if successful
     */
    private boolean verifyIndividualPoolConfiguration() {
        // Clears the per-pool sums, partition counts and shared maxima before counting; without
        // this reset a second call on the same instance would add onto the previous run's totals.
        // The available counts, activePartitions and the validity flags are not cleared here
        // because each is recomputed in full below.
        lpVerificationStats.dedicatedTraditionalEngines=0;
        lpVerificationStats.dedicatedZAAPEngines=0;
        lpVerificationStats.dedicatedZIIPEngines=0;
        lpVerificationStats.dedicatedIFLEngines=0;
        lpVerificationStats.dedicatedICFEngines=0;
        lpVerificationStats.dedicatedTradPartitions=0;
        lpVerificationStats.dedicatedZAAPPartitions=0;
        lpVerificationStats.dedicatedZIIPPartitions=0;
        lpVerificationStats.dedicatedIFLPartitions=0;
        lpVerificationStats.dedicatedICFPartitions=0;
        lpVerificationStats.maxShareTradEngines=0;
        lpVerificationStats.maxShareZAAPEngines=0;
        lpVerificationStats.maxShareZIIPEngines=0;
        lpVerificationStats.maxShareIFLEngines=0;
        lpVerificationStats.maxShareICFEngines=0;
        lpVerificationStats.sharedTraditionalPartitions=0;
        lpVerificationStats.sharedZAAPPartitions=0;
        lpVerificationStats.sharedZIIPPartitions=0;
        lpVerificationStats.sharedIFLPartitions=0;
        lpVerificationStats.sharedICFPartitions=0;
        
        // Starts false and is set true only if every pool check and the partition-limit check
        // below pass.
        boolean rc = false;
        Iterator<LPARDetail> i = lpConfig.getIterator();
        while (i.hasNext()) {
            LPARDetail lpDetail = i.next();
            // Partitions with includeInStudy false add nothing to any pool total or to the
            // partition count, so they never affect the outcome.
            if (lpDetail.includeInStudy()) {
                // A type value that matches none of the five cases reaches no branch, so such a
                // partition is left out of every total without any error.
                switch (lpDetail.getPartitionType()) {
                    case PCRDefaults.GENERAL_PURPOSE:
                        // Any mode other than exactly "DED" is treated as shared, and a null mode
                        // throws a NullPointerException here. Dedicated partitions take their
                        // logical CPs for themselves, so their counts are summed: dedicated
                        // partitions of 2 and 3 logical CPs give 5.
                        if (lpDetail.getLPMode().equals("DED")) {
                        	lpVerificationStats.dedicatedTraditionalEngines = lpVerificationStats.dedicatedTraditionalEngines
                                    + lpDetail.getNumberOfLCPs();
                        	lpVerificationStats.dedicatedTradPartitions++;
                        } else {
                        	// Shared partitions draw on one common pool, so only the largest one
                        	// limits capacity: shared partitions of 4 and 6 logical CPs raise the
                        	// maximum to 6, not 10. The shared partition count is still raised for
                        	// each one, because it feeds the partition limit.
                        	lpVerificationStats.sharedTraditionalPartitions++;
                            if (lpDetail.getNumberOfLCPs() > lpVerificationStats.maxShareTradEngines) {
                            	lpVerificationStats.maxShareTradEngines = lpDetail.getNumberOfLCPs();
                            }
                        }
                        break;
                    // The IFL, ICF, zAAP and zIIP branches apply the same dedicated-sum and
                    // shared-maximum rule as the general purpose branch, each to its own pool
                    // counters.
                    case PCRDefaults.IFL:
                        if (lpDetail.getLPMode().equals("DED")) {
                        	lpVerificationStats.dedicatedIFLEngines = lpVerificationStats.dedicatedIFLEngines
                                    + lpDetail.getNumberOfLCPs();
                        	lpVerificationStats.dedicatedIFLPartitions++;
                        } else {
                        	lpVerificationStats.sharedIFLPartitions++;
                            if (lpDetail.getNumberOfLCPs() > lpVerificationStats.maxShareIFLEngines) {
                            	lpVerificationStats.maxShareIFLEngines = lpDetail.getNumberOfLCPs();
                            }
                        }
                        break;
                    case PCRDefaults.ICF:
                        if (lpDetail.getLPMode().equals("DED")) {
                        	lpVerificationStats.dedicatedICFEngines = lpVerificationStats.dedicatedICFEngines
                                    + lpDetail.getNumberOfLCPs();
                        	lpVerificationStats.dedicatedICFPartitions++;
                        } else {
                        	lpVerificationStats.sharedICFPartitions++;
                            if (lpDetail.getNumberOfLCPs() > lpVerificationStats.maxShareICFEngines) {
                            	lpVerificationStats.maxShareICFEngines = lpDetail.getNumberOfLCPs();
                            }
                        }
                        break;
                    case PCRDefaults.ZAAP:
                        if (lpDetail.getLPMode().equals("DED")) {
                        	lpVerificationStats.dedicatedZAAPEngines = lpVerificationStats.dedicatedZAAPEngines
                                    + lpDetail.getNumberOfLCPs();
                        	lpVerificationStats.dedicatedZAAPPartitions++;
                        } else {
                        	lpVerificationStats.sharedZAAPPartitions++;
                            if (lpDetail.getNumberOfLCPs() > lpVerificationStats.maxShareZAAPEngines) {
                            	lpVerificationStats.maxShareZAAPEngines = lpDetail.getNumberOfLCPs();
                            }
                        }
                        break;
                    case PCRDefaults.ZIIP:
                        if (lpDetail.getLPMode().equals("DED")) {
                        	lpVerificationStats.dedicatedZIIPEngines = lpVerificationStats.dedicatedZIIPEngines
                                    + lpDetail.getNumberOfLCPs();
                        	lpVerificationStats.dedicatedZIIPPartitions++;
                        } else {
                        	lpVerificationStats.sharedZIIPPartitions++;
                        	// Same shared-maximum rule as the other pools, written as a
                        	// conditional expression; an equal count leaves the maximum unchanged.
                        	lpVerificationStats.maxShareZIIPEngines = lpDetail
                                    .getNumberOfLCPs() > lpVerificationStats.maxShareZIIPEngines ? lpDetail
                                            .getNumberOfLCPs() : lpVerificationStats.maxShareZIIPEngines;
                        }
                        break;
                }
            }
        }
        if (lpVerificationStats.hostValid) {
        	// Available = host CPs − (largest shared + sum of dedicated). Example: 10 general
        	// purpose CPs, dedicated partitions of 2 and 3 and shared partitions of 4 and 6 give
        	// 10 − (6 + 5) = −1, so the pool is overcommitted; a result of 0 means the pool is
        	// exactly used up.
        	lpVerificationStats.traditionalEnginesAvailable = lpHost.generalPurposeCPs() - (lpVerificationStats.maxShareTradEngines + lpVerificationStats.dedicatedTraditionalEngines);
        	lpVerificationStats.zaapEnginesAvailable = lpHost.zaapCPs() - (lpVerificationStats.maxShareZAAPEngines + lpVerificationStats.dedicatedZAAPEngines);
        	lpVerificationStats.ziipEnginesAvailable = lpHost.ziipCPs() - (lpVerificationStats.maxShareZIIPEngines + lpVerificationStats.dedicatedZIIPEngines);
        	lpVerificationStats.iflEnginesAvailable = lpHost.iflCPs() - (lpVerificationStats.maxShareIFLEngines + lpVerificationStats.dedicatedIFLEngines);
        	lpVerificationStats.icfEnginesAvailable = lpHost.icfCPs() - (lpVerificationStats.maxShareICFEngines + lpVerificationStats.dedicatedICFEngines);
            // Only general purpose, IFL and ICF partitions count toward the host limit; zAAP and
            // zIIP partitions have their own counters but are not added to this total.
            lpVerificationStats.activePartitions = lpVerificationStats.dedicatedTradPartitions
                    + lpVerificationStats.sharedTraditionalPartitions
                    + lpVerificationStats.dedicatedIFLPartitions
                    + lpVerificationStats.sharedIFLPartitions
                    + lpVerificationStats.dedicatedICFPartitions
                    + lpVerificationStats.sharedICFPartitions;
        } else {
        	lpVerificationStats.traditionalEnginesAvailable = lpHost.generalPurposeCPs() - (lpVerificationStats.maxShareTradEngines + lpVerificationStats.dedicatedTraditionalEngines);
        	lpVerificationStats.zaapEnginesAvailable = lpHost.zaapCPs() - (lpVerificationStats.maxShareZAAPEngines + lpVerificationStats.dedicatedZAAPEngines);
        	lpVerificationStats.ziipEnginesAvailable = lpHost.ziipCPs() - (lpVerificationStats.maxShareZIIPEngines + lpVerificationStats.dedicatedZIIPEngines);
        	lpVerificationStats.iflEnginesAvailable = lpHost.iflCPs() - (lpVerificationStats.maxShareIFLEngines + lpVerificationStats.dedicatedIFLEngines);
        	lpVerificationStats.icfEnginesAvailable = lpHost.icfCPs() - (lpVerificationStats.maxShareICFEngines + lpVerificationStats.dedicatedICFEngines);
            lpVerificationStats.activePartitions = lpVerificationStats.dedicatedTradPartitions
                    + lpVerificationStats.sharedTraditionalPartitions
                    + lpVerificationStats.dedicatedIFLPartitions
                    + lpVerificationStats.sharedIFLPartitions
                    + lpVerificationStats.dedicatedICFPartitions
                    + lpVerificationStats.sharedICFPartitions;
        }
        // True only when all five pools are at zero or above and the counted partitions do not
        // exceed maxPartitions; a count equal to the limit still passes. Otherwise rc keeps its
        // initial false.
        rc =
            (lpVerificationStats.traditionalEnginesAvailable >=0
                    && lpVerificationStats.zaapEnginesAvailable >=0
                    && lpVerificationStats.ziipEnginesAvailable >=0
                    && lpVerificationStats.iflEnginesAvailable >=0
                    && lpVerificationStats.icfEnginesAvailable >=0
                    && (lpVerificationStats.activePartitions <= lpHost.maxPartitions()))
                        ? true
                        : rc;
        // Only this whole-configuration pass records its outcome on the configuration itself; the
        // single-partition passes update the stats object alone.
        lpConfig.setValid(rc);
        lpVerificationStats.valid = rc;
        // The per-pool flags let a caller see which pool failed, because the overall result gives
        // no reason for a false value.
        lpVerificationStats.traditionalPartitionsValid = lpVerificationStats.traditionalEnginesAvailable >=0;
        lpVerificationStats.zaapPartitionsValid = lpVerificationStats.zaapEnginesAvailable >=0;
        lpVerificationStats.ziipPartitionsValid = lpVerificationStats.ziipEnginesAvailable >=0;
        lpVerificationStats.iflPartitionsValid = lpVerificationStats.iflEnginesAvailable >=0;
        lpVerificationStats.icfPartitionsValid = lpVerificationStats.icfEnginesAvailable >=0;
        // When the partition limit is exceeded, any pool that still has CPs left is also marked
        // invalid; a pool at exactly 0 keeps true, and a negative pool is already false. Example:
        // limit 3 with 4 counted partitions, general purpose available 2, zAAP 0 and IFL −1 give
        // false, true and false.
        if(lpVerificationStats.activePartitions > lpHost.maxPartitions()) {
        	lpVerificationStats.traditionalPartitionsValid = lpVerificationStats.traditionalEnginesAvailable > 0? false: lpVerificationStats.traditionalPartitionsValid;
        	lpVerificationStats.zaapPartitionsValid = lpVerificationStats.zaapEnginesAvailable > 0? false: lpVerificationStats.zaapPartitionsValid;
        	lpVerificationStats.ziipPartitionsValid = lpVerificationStats.ziipEnginesAvailable > 0? false: lpVerificationStats.ziipPartitionsValid;
        	lpVerificationStats.iflPartitionsValid = lpVerificationStats.iflEnginesAvailable > 0? false: lpVerificationStats.iflPartitionsValid;
        	lpVerificationStats.icfPartitionsValid = lpVerificationStats.icfEnginesAvailable > 0? false: lpVerificationStats.icfPartitionsValid;
        }
        return rc;
    }

    /**
     * Verify individual pool configuration.
     *
     * @param lpd the partition to verify
     * @return true, if successful
     */
    private boolean verifyIndividualPoolConfiguration(LPARDetail lpd) {
        // Failure flags for the associated and parent partition checks; they start false, so a
        // missing association never causes a failure.
        boolean zaapFails = false;
        boolean ziipFails = false;
        boolean iflFails = false;
        boolean icfFails = false;
        boolean parentFails = false;
        LPARDetail parent;
        // Starts false and becomes true only if every check below passes.
        boolean rc = false;
        // Same reset as the whole-configuration pass; it is needed because the counters live in
        // the stats object that every call shares.
        lpVerificationStats.dedicatedTraditionalEngines=0;
        lpVerificationStats.dedicatedZAAPEngines=0;
        lpVerificationStats.dedicatedZIIPEngines=0;
        lpVerificationStats.dedicatedIFLEngines=0;
        lpVerificationStats.dedicatedICFEngines=0;
        lpVerificationStats.dedicatedTradPartitions=0;
        lpVerificationStats.dedicatedZAAPPartitions=0;
        lpVerificationStats.dedicatedZIIPPartitions=0;
        lpVerificationStats.dedicatedIFLPartitions=0;
        lpVerificationStats.dedicatedICFPartitions=0;
        lpVerificationStats.maxShareTradEngines=0;
        lpVerificationStats.maxShareZAAPEngines=0;
        lpVerificationStats.maxShareZIIPEngines=0;
        lpVerificationStats.maxShareIFLEngines=0;
        lpVerificationStats.maxShareICFEngines=0;
        lpVerificationStats.sharedTraditionalPartitions=0;
        lpVerificationStats.sharedZAAPPartitions=0;
        lpVerificationStats.sharedZIIPPartitions=0;
        lpVerificationStats.sharedIFLPartitions=0;
        lpVerificationStats.sharedICFPartitions=0;
        Iterator<LPARDetail> i = lpConfig.getIterator();
        while (i.hasNext()) {
            LPARDetail lpDetail = i.next();
            // lpd itself is skipped in this loop and added after it, so lpd is counted once,
            // whatever its includeInStudy setting, while the other partitions still need
            // includeInStudy to be counted.
            if ((lpd.getPartitionKey() != lpDetail.getPartitionKey())
                    && lpDetail.includeInStudy()) {
                switch (lpDetail.getPartitionType()) {
                    case PCRDefaults.GENERAL_PURPOSE:
                        if (lpDetail.getLPMode().equals("DED")) {
                        	lpVerificationStats.dedicatedTraditionalEngines = lpVerificationStats.dedicatedTraditionalEngines
                                    + lpDetail.getNumberOfLCPs();
                        	lpVerificationStats.dedicatedTradPartitions++;
                        } else {
                        	lpVerificationStats.sharedTraditionalPartitions++;
                            if (lpDetail.getNumberOfLCPs() > lpVerificationStats.maxShareTradEngines) {
                            	lpVerificationStats.maxShareTradEngines = lpDetail.getNumberOfLCPs();
                            }
                        }
                        break;
                    case PCRDefaults.IFL:
                        if (lpDetail.getLPMode().equals("DED")) {
                        	lpVerificationStats.dedicatedIFLEngines = lpVerificationStats.dedicatedIFLEngines
                                    + lpDetail.getNumberOfLCPs();
                        	lpVerificationStats.dedicatedIFLPartitions++;
                        } else {
                        	lpVerificationStats.sharedIFLPartitions++;
                            if (lpDetail.getNumberOfLCPs() > lpVerificationStats.maxShareIFLEngines) {
                            	lpVerificationStats.maxShareIFLEngines = lpDetail.getNumberOfLCPs();
                            }
                        }
                        break;
                    case PCRDefaults.ICF:
                        if (lpDetail.getLPMode().equals("DED")) {
                        	lpVerificationStats.dedicatedICFEngines = lpVerificationStats.dedicatedICFEngines
                                    + lpDetail.getNumberOfLCPs();
                        	lpVerificationStats.dedicatedICFPartitions++;
                        } else {
                        	lpVerificationStats.sharedICFPartitions++;
                            if (lpDetail.getNumberOfLCPs() > lpVerificationStats.maxShareICFEngines) {
                            	lpVerificationStats.maxShareICFEngines = lpDetail.getNumberOfLCPs();
                            }
                        }
                        break;
                    case PCRDefaults.ZAAP:
                        if (lpDetail.getLPMode().equals("DED")) {
                        	lpVerificationStats.dedicatedZAAPEngines = lpVerificationStats.dedicatedZAAPEngines
                                    + lpDetail.getNumberOfLCPs();
                        	lpVerificationStats.dedicatedZAAPPartitions++;
                        } else {
                        	lpVerificationStats.sharedZAAPPartitions++;
                            if (lpDetail.getNumberOfLCPs() > lpVerificationStats.maxShareZAAPEngines) {
                            	lpVerificationStats.maxShareZAAPEngines = lpDetail.getNumberOfLCPs();
                            }
                        }
                        break;
                    case PCRDefaults.ZIIP:
                        if (lpDetail.getLPMode().equals("DED")) {
                        	lpVerificationStats.dedicatedZIIPEngines = lpVerificationStats.dedicatedZIIPEngines
                                    + lpDetail.getNumberOfLCPs();
                        	lpVerificationStats.dedicatedZIIPPartitions++;
                        } else {
                        	lpVerificationStats.sharedZIIPPartitions++;
                            if (lpDetail.getNumberOfLCPs() > lpVerificationStats.maxShareZIIPEngines) {
                            	lpVerificationStats.maxShareZIIPEngines = lpDetail.getNumberOfLCPs();
                            }
                        }
                        break;
                }
            }
        }
        // Associated partitions are compared only with the raw size of the host pool, not with
        // what remains after other partitions: an associated zAAP partition with 5 logical CPs
        // fails only when the host has fewer than 5 zAAP CPs.
        if (lpd.associatedZAAPPartitionPresent()
                && lpd.associatedZIIPPartitionPresent()) {
            LPARDetail zaap = lpd.getAssociatedZAAPPartition();
            LPARDetail ziip = lpd.getAssociatedZIIPPartition();
            zaapFails = zaap.getNumberOfLCPs() > lpHost.zaapCPs();
            ziipFails = ziip.getNumberOfLCPs() > lpHost.ziipCPs();
        } else {
            // Unless both zAAP and zIIP associations exist, only the first association present is
            // checked, in the order zAAP, zIIP, IFL, ICF, parent; any later ones in that order are
            // not examined by this chain.
            if (lpd.associatedZAAPPartitionPresent()) {
                LPARDetail zaap = lpd.getAssociatedZAAPPartition();
                zaapFails = zaap.getNumberOfLCPs() > lpHost.zaapCPs();
            } else if (lpd.associatedZIIPPartitionPresent()) {
                LPARDetail ziip = lpd.getAssociatedZIIPPartition();
                ziipFails = ziip.getNumberOfLCPs() > lpHost.ziipCPs();
            } else if (lpd.associatedIFLPartitionPresent()) {
                LPARDetail ifl = lpd.getAssociatedIFLPartition();
                // An associated IFL partition fails when its logical CPs exceed the host's IFL
                // CPs; when they fit, it still fails whenever lpHost.zvmModeSupported() returns
                // false.
                iflFails = ifl.getNumberOfLCPs() > lpHost.iflCPs()? true: lpHost.zvmModeSupported()? false: true;
            } else if (lpd.associatedICFPartitionPresent()) {
                LPARDetail icf = lpd.getAssociatedICFPartition();
                // Same rule for an associated ICF partition, measured against the host's ICF CPs,
                // with the same zvmModeSupported test when the count fits.
                icfFails = icf.getNumberOfLCPs() > lpHost.icfCPs()? true: lpHost.zvmModeSupported()? false: true;
            } else if (lpd.parentPartitionPresent()) {
                parent = lpd.getParentPartition();
                // A parent partition is measured against the general purpose pool, and the same
                // zvmModeSupported rule applies when its count fits.
                parentFails =
                    parent.getNumberOfLCPs() > lpHost
                        .generalPurposeCPs()? true: lpHost.zvmModeSupported()? false: true;
            }
        }
        // lpd's own demand is added after the others, using the same dedicated-sum and
        // shared-maximum rules and lpd's configured logical CP count.
        if (lpd.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
            if (lpd.getLPMode().equals("DED")) {
            	lpVerificationStats.dedicatedTraditionalEngines = lpVerificationStats.dedicatedTraditionalEngines
                        + lpd.getNumberOfLCPs();
            	lpVerificationStats.dedicatedTradPartitions++;
            } else {
            	lpVerificationStats.sharedTraditionalPartitions++;
                if (lpd.getNumberOfLCPs() > lpVerificationStats.maxShareTradEngines) {
                	lpVerificationStats.maxShareTradEngines = lpd.getNumberOfLCPs();
                }
            }
            // Only a general purpose lpd also brings its associated zAAP, zIIP and IFL partitions
            // into the pool totals; for other types the associations are only checked against pool
            // sizes above.
            checkAssociatedPartitions(lpd);
        } else if (lpd.getPartitionType() == PCRDefaults.ZAAP) {
            if (lpd.getLPMode().equals("DED")) {
            	lpVerificationStats.dedicatedZAAPEngines = lpVerificationStats.dedicatedZAAPEngines
                        + lpd.getNumberOfLCPs();
            	lpVerificationStats.dedicatedZAAPPartitions++;
            } else {
            	lpVerificationStats.sharedZAAPPartitions++;
                if (lpd.getNumberOfLCPs() > lpVerificationStats.maxShareZAAPEngines) {
                	lpVerificationStats.maxShareZAAPEngines = lpd.getNumberOfLCPs();
                }
            }
        } else if (lpd.getPartitionType() == PCRDefaults.ZIIP) {
            if (lpd.getLPMode().equals("DED")) {
            	lpVerificationStats.dedicatedZIIPEngines = lpVerificationStats.dedicatedZIIPEngines
                        + lpd.getNumberOfLCPs();
            	lpVerificationStats.dedicatedZIIPPartitions++;
            } else {
            	lpVerificationStats.sharedZIIPPartitions++;
                if (lpd.getNumberOfLCPs() > lpVerificationStats.maxShareZIIPEngines) {
                	lpVerificationStats.maxShareZIIPEngines = lpd.getNumberOfLCPs();
                }
            }
        } else if (lpd.getPartitionType() == PCRDefaults.IFL) {
            if (lpd.getLPMode().equals("DED")) {
            	lpVerificationStats.dedicatedIFLEngines = lpVerificationStats.dedicatedIFLEngines
                        + lpd.getNumberOfLCPs();
            	lpVerificationStats.dedicatedIFLPartitions++;
            } else {
            	lpVerificationStats.sharedIFLPartitions++;
                if (lpd.getNumberOfLCPs() > lpVerificationStats.maxShareIFLEngines) {
                	lpVerificationStats.maxShareIFLEngines = lpd.getNumberOfLCPs();
                }
            }
        } else if (lpd.getPartitionType() == PCRDefaults.ICF) {
            if (lpd.getLPMode().equals("DED")) {
            	lpVerificationStats.dedicatedICFEngines = lpVerificationStats.dedicatedICFEngines
                        + lpd.getNumberOfLCPs();
            	lpVerificationStats.dedicatedICFPartitions++;
            } else {
            	lpVerificationStats.sharedICFPartitions++;
                if (lpd.getNumberOfLCPs() > lpVerificationStats.maxShareICFEngines) {
                	lpVerificationStats.maxShareICFEngines = lpd.getNumberOfLCPs();
                }
            }
        }
        // Availability for each pool, now including lpd and, when lpd is general purpose, its
        // associated partitions; the formula matches the whole-configuration pass.
        lpVerificationStats.traditionalEnginesAvailable = lpHost.generalPurposeCPs() - (lpVerificationStats.maxShareTradEngines + lpVerificationStats.dedicatedTraditionalEngines);
        lpVerificationStats.zaapEnginesAvailable = lpHost.zaapCPs() - (lpVerificationStats.maxShareZAAPEngines + lpVerificationStats.dedicatedZAAPEngines);
        lpVerificationStats.ziipEnginesAvailable = lpHost.ziipCPs() - (lpVerificationStats.maxShareZIIPEngines + lpVerificationStats.dedicatedZIIPEngines);
        lpVerificationStats.iflEnginesAvailable = lpHost.iflCPs() - (lpVerificationStats.maxShareIFLEngines + lpVerificationStats.dedicatedIFLEngines);
        lpVerificationStats.icfEnginesAvailable = lpHost.icfCPs() - (lpVerificationStats.maxShareICFEngines + lpVerificationStats.dedicatedICFEngines);
        // lpd was already added to the partition counters above, so it appears in this total when
        // it is general purpose, IFL or ICF; an associated IFL partition added by
        // checkAssociatedPartitions is counted too.
        lpVerificationStats.activePartitions = lpVerificationStats.dedicatedTradPartitions
                + lpVerificationStats.sharedTraditionalPartitions
                + lpVerificationStats.dedicatedIFLPartitions
                + lpVerificationStats.sharedIFLPartitions
                + lpVerificationStats.dedicatedICFPartitions
                + lpVerificationStats.sharedICFPartitions;
        // Combines the association and parent failures with the pool and partition-limit checks;
        // any single failure leaves rc false.
        rc =
            (!parentFails && !zaapFails && !ziipFails && !iflFails
                    && !icfFails
                    && lpVerificationStats.traditionalEnginesAvailable >=0
                    && lpVerificationStats.zaapEnginesAvailable >=0
                    && lpVerificationStats.ziipEnginesAvailable >=0
                    && lpVerificationStats.iflEnginesAvailable >=0
                    && lpVerificationStats.icfEnginesAvailable >=0
                    && (lpVerificationStats.activePartitions <= lpHost.maxPartitions()))
                        ? true
                        : rc;
        // Unlike the whole-configuration pass, the configuration's own valid flag is not changed
        // here.
        lpVerificationStats.valid = rc;
        // The per-pool flags look only at availability, not at the association failures, so all of
        // them can be true while valid is false.
        lpVerificationStats.traditionalPartitionsValid = lpVerificationStats.traditionalEnginesAvailable >=0;
        lpVerificationStats.zaapPartitionsValid = lpVerificationStats.zaapEnginesAvailable >=0;
        lpVerificationStats.ziipPartitionsValid = lpVerificationStats.ziipEnginesAvailable >=0;
        lpVerificationStats.iflPartitionsValid = lpVerificationStats.iflEnginesAvailable >=0;
        lpVerificationStats.icfPartitionsValid = lpVerificationStats.icfEnginesAvailable >=0;
        // Same adjustment as in the whole-configuration pass: when the partition limit is
        // exceeded, pools with CPs left are also marked invalid.
        if(lpVerificationStats.activePartitions > lpHost.maxPartitions()) {
        	lpVerificationStats.traditionalPartitionsValid = lpVerificationStats.traditionalEnginesAvailable > 0? false: lpVerificationStats.traditionalPartitionsValid;
        	lpVerificationStats.zaapPartitionsValid = lpVerificationStats.zaapEnginesAvailable > 0? false: lpVerificationStats.zaapPartitionsValid;
        	lpVerificationStats.ziipPartitionsValid = lpVerificationStats.ziipEnginesAvailable > 0? false: lpVerificationStats.ziipPartitionsValid;
        	lpVerificationStats.iflPartitionsValid = lpVerificationStats.iflEnginesAvailable > 0? false: lpVerificationStats.iflPartitionsValid;
        	lpVerificationStats.icfPartitionsValid = lpVerificationStats.icfEnginesAvailable > 0? false: lpVerificationStats.icfPartitionsValid;
        }
        return rc;
    }

    /**
     * Check associated partitions.
     *
     * @param lpd the partition whose associated partitions are counted
     */
    private void checkAssociatedPartitions(LPARDetail lpd) {
        // Adds lpd's associated zAAP, zIIP and IFL partitions to the stats with the dedicated-sum
        // and shared-maximum rules; an associated ICF partition is not added, and these partitions
        // are counted without any includeInStudy check.
        LPARDetail zaap;
        LPARDetail ziip;
        LPARDetail ifl;
        if (lpd.associatedZAAPPartitionPresent()) {
            zaap = lpd.getAssociatedZAAPPartition();
            // Each associated partition's own mode decides whether it counts as dedicated or
            // shared, independent of lpd's mode.
            if (zaap.getLPMode().equals("DED")) {
            	lpVerificationStats.dedicatedZAAPEngines = lpVerificationStats.dedicatedZAAPEngines
                        + zaap.getNumberOfLCPs();
            	lpVerificationStats.dedicatedZAAPPartitions++;
            } else {
            	lpVerificationStats.sharedZAAPPartitions++;
                if (zaap.getNumberOfLCPs() > lpVerificationStats.maxShareZAAPEngines) {
                	lpVerificationStats.maxShareZAAPEngines = zaap.getNumberOfLCPs();
                }
            }
        }
        if (lpd.associatedZIIPPartitionPresent()) {
            ziip = lpd.getAssociatedZIIPPartition();
            if (ziip.getLPMode().equals("DED")) {
            	lpVerificationStats.dedicatedZIIPEngines = lpVerificationStats.dedicatedZIIPEngines
                        + ziip.getNumberOfLCPs();
            	lpVerificationStats.dedicatedZIIPPartitions++;
            } else {
            	lpVerificationStats.sharedZIIPPartitions++;
                if (ziip.getNumberOfLCPs() > lpVerificationStats.maxShareZIIPEngines) {
                	lpVerificationStats.maxShareZIIPEngines = ziip.getNumberOfLCPs();
                }
            }
        }
        if (lpd.associatedIFLPartitionPresent()) {
            ifl = lpd.getAssociatedIFLPartition();
            if (ifl.getLPMode().equals("DED")) {
            	lpVerificationStats.dedicatedIFLEngines = lpVerificationStats.dedicatedIFLEngines
                        + ifl.getNumberOfLCPs();
            	lpVerificationStats.dedicatedIFLPartitions++;
            } else {
            	lpVerificationStats.sharedIFLPartitions++;
                if (ifl.getNumberOfLCPs() > lpVerificationStats.maxShareIFLEngines) {
                	lpVerificationStats.maxShareIFLEngines = ifl.getNumberOfLCPs();
                }
            }
        }
    }

    /**
     * Verify individual pool configuration.
     *
     * @param rcps the number of logical CPs to assume for the partition
     * @param lpd the partition to verify
     * @return true, if successful
     */
    private boolean verifyIndividualPoolConfiguration(int rcps,
        LPARDetail lpd) {
    	// Same reset, since the counters persist in the shared stats object from one call to the
    	// next.
    	lpVerificationStats.dedicatedTraditionalEngines=0;
    	lpVerificationStats.dedicatedZAAPEngines=0;
    	lpVerificationStats.dedicatedZIIPEngines=0;
    	lpVerificationStats.dedicatedIFLEngines=0;
    	lpVerificationStats.dedicatedICFEngines=0;
    	lpVerificationStats.dedicatedTradPartitions=0;
    	lpVerificationStats.dedicatedZAAPPartitions=0;
    	lpVerificationStats.dedicatedZIIPPartitions=0;
    	lpVerificationStats.dedicatedIFLPartitions=0;
    	lpVerificationStats.dedicatedICFPartitions=0;
    	lpVerificationStats.maxShareTradEngines=0;
    	lpVerificationStats.maxShareZAAPEngines=0;
    	lpVerificationStats.maxShareZIIPEngines=0;
    	lpVerificationStats.maxShareIFLEngines=0;
    	lpVerificationStats.maxShareICFEngines=0;
    	lpVerificationStats.sharedTraditionalPartitions=0;
    	lpVerificationStats.sharedZAAPPartitions=0;
    	lpVerificationStats.sharedZIIPPartitions=0;
    	lpVerificationStats.sharedIFLPartitions=0;
    	lpVerificationStats.sharedICFPartitions=0;
        // Starts false and becomes true only if every check below passes.
        boolean rc = false;
        Iterator<LPARDetail> i = lpConfig.getIterator();
        while (i.hasNext()) {
            LPARDetail lpDetail = i.next();
            // lpd's stored entry is left out so that rcps, not lpd's configured logical CP count,
            // represents it in the totals below.
            if ((lpd.getPartitionKey() != lpDetail.getPartitionKey())
                    && lpDetail.includeInStudy()) {
                switch (lpDetail.getPartitionType()) {
                    case PCRDefaults.GENERAL_PURPOSE:
                        if (lpDetail.getLPMode().equals("DED")) {
                        	lpVerificationStats.dedicatedTraditionalEngines = lpVerificationStats.dedicatedTraditionalEngines
                                    + lpDetail.getNumberOfLCPs();
                        	lpVerificationStats.dedicatedTradPartitions++;
                        } else {
                        	lpVerificationStats.sharedTraditionalPartitions++;
                            if (lpDetail.getNumberOfLCPs() > lpVerificationStats.maxShareTradEngines) {
                            	lpVerificationStats.maxShareTradEngines = lpDetail.getNumberOfLCPs();
                            }
                        }
                        break;
                    case PCRDefaults.IFL:
                        if (lpDetail.getLPMode().equals("DED")) {
                        	lpVerificationStats.dedicatedIFLEngines = lpVerificationStats.dedicatedIFLEngines
                                    + lpDetail.getNumberOfLCPs();
                        	lpVerificationStats.dedicatedIFLPartitions++;
                        } else {
                        	lpVerificationStats.sharedIFLPartitions++;
                            if (lpDetail.getNumberOfLCPs() > lpVerificationStats.maxShareIFLEngines) {
                            	lpVerificationStats.maxShareIFLEngines = lpDetail.getNumberOfLCPs();
                            }
                        }
                        break;
                    case PCRDefaults.ICF:
                        if (lpDetail.getLPMode().equals("DED")) {
                        	lpVerificationStats.dedicatedICFEngines = lpVerificationStats.dedicatedICFEngines
                                    + lpDetail.getNumberOfLCPs();
                        	lpVerificationStats.dedicatedICFPartitions++;
                        } else {
                        	lpVerificationStats.sharedICFPartitions++;
                            if (lpDetail.getNumberOfLCPs() > lpVerificationStats.maxShareICFEngines) {
                            	lpVerificationStats.maxShareICFEngines = lpDetail.getNumberOfLCPs();
                            }
                        }
                        break;
                    case PCRDefaults.ZAAP:
                        if (lpDetail.getLPMode().equals("DED")) {
                        	lpVerificationStats.dedicatedZAAPEngines = lpVerificationStats.dedicatedZAAPEngines
                                    + lpDetail.getNumberOfLCPs();
                        	lpVerificationStats.dedicatedZAAPPartitions++;
                        } else {
                        	lpVerificationStats.sharedZAAPPartitions++;
                            if (lpDetail.getNumberOfLCPs() > lpVerificationStats.maxShareZAAPEngines) {
                            	lpVerificationStats.maxShareZAAPEngines = lpDetail.getNumberOfLCPs();
                            }
                        }
                        break;
                    case PCRDefaults.ZIIP:
                        if (lpDetail.getLPMode().equals("DED")) {
                        	lpVerificationStats.dedicatedZIIPEngines = lpVerificationStats.dedicatedZIIPEngines
                                    + lpDetail.getNumberOfLCPs();
                        	lpVerificationStats.dedicatedZIIPPartitions++;
                        } else {
                        	lpVerificationStats.sharedZIIPPartitions++;
                        	// Same shared-maximum rule, written as a conditional expression.
                        	lpVerificationStats.maxShareZIIPEngines = lpDetail
                                    .getNumberOfLCPs() > lpVerificationStats.maxShareZIIPEngines ? lpDetail
                                            .getNumberOfLCPs() : lpVerificationStats.maxShareZIIPEngines;
                        }
                        break;
                }
            }
        }
        // In lpd's pool, rcps is added to the dedicated sum or raises the shared maximum; the
        // partition counters are not raised, so lpd is added to activePartitions separately below.
        // Example: 10 CPs, dedicated sum 5, shared maximum 6 and a shared rcps of 8 give 10 − (8 +
        // 5) = −3.
        if (lpd.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
            if (lpd.getLPMode().equals("DED")) {
            	lpVerificationStats.dedicatedTraditionalEngines =
            			lpVerificationStats.dedicatedTraditionalEngines
                        + rcps;
            } else {
                if (rcps > lpVerificationStats.maxShareTradEngines) {
                	lpVerificationStats.maxShareTradEngines = rcps;
                }
            }
        	// Both branches compute availability the same way; the branch only decides whether
        	// rcps joins this pool's totals first.
        	lpVerificationStats.traditionalEnginesAvailable = lpHost.generalPurposeCPs() - (lpVerificationStats.maxShareTradEngines + lpVerificationStats.dedicatedTraditionalEngines);
        } else {
        	lpVerificationStats.traditionalEnginesAvailable = lpHost.generalPurposeCPs() - (lpVerificationStats.maxShareTradEngines + lpVerificationStats.dedicatedTraditionalEngines);
        }
        // Same rcps rule for the zAAP pool: it joins the dedicated sum or the shared maximum only
        // when lpd is a zAAP partition.
        if (lpd.getPartitionType() == PCRDefaults.ZAAP) {
            if (lpd.getLPMode().equals("DED")) {
            	lpVerificationStats.dedicatedZAAPEngines = lpVerificationStats.dedicatedZAAPEngines
                        + rcps;
            } else {
                if (rcps > lpVerificationStats.maxShareZAAPEngines) {
                	lpVerificationStats.maxShareZAAPEngines = rcps;
                }
            }
        	lpVerificationStats.zaapEnginesAvailable = lpHost.zaapCPs() - (lpVerificationStats.maxShareZAAPEngines + lpVerificationStats.dedicatedZAAPEngines);
        } else {
        	lpVerificationStats.zaapEnginesAvailable = lpHost.zaapCPs() - (lpVerificationStats.maxShareZAAPEngines + lpVerificationStats.dedicatedZAAPEngines);
        }
        // Same rcps rule for the zIIP pool.
        if (lpd.getPartitionType() == PCRDefaults.ZIIP) {
            if (lpd.getLPMode().equals("DED")) {
            	lpVerificationStats.dedicatedZIIPEngines = lpVerificationStats.dedicatedZIIPEngines
                        + rcps;
            } else {
                if (rcps > lpVerificationStats.maxShareZIIPEngines) {
                	lpVerificationStats.maxShareZIIPEngines = rcps;
                }
            }
        	lpVerificationStats.ziipEnginesAvailable = lpHost.ziipCPs() - (lpVerificationStats.maxShareZIIPEngines + lpVerificationStats.dedicatedZIIPEngines);
        } else {
        	lpVerificationStats.ziipEnginesAvailable = lpHost.ziipCPs() - (lpVerificationStats.maxShareZIIPEngines + lpVerificationStats.dedicatedZIIPEngines);
        }
        // Same rcps rule for the IFL pool.
        if (lpd.getPartitionType() == PCRDefaults.IFL) {
            if (lpd.getLPMode().equals("DED")) {
            	lpVerificationStats.dedicatedIFLEngines = lpVerificationStats.dedicatedIFLEngines
                        + rcps;
            } else {
                if (rcps > lpVerificationStats.maxShareIFLEngines) {
                	lpVerificationStats.maxShareIFLEngines = rcps;
                }
            }
        	lpVerificationStats.iflEnginesAvailable = lpHost.iflCPs() - (lpVerificationStats.maxShareIFLEngines + lpVerificationStats.dedicatedIFLEngines);
        } else {
        	lpVerificationStats.iflEnginesAvailable = lpHost.iflCPs() - (lpVerificationStats.maxShareIFLEngines + lpVerificationStats.dedicatedIFLEngines);
        }
        // Same rcps rule for the ICF pool.
        if (lpd.getPartitionType() == PCRDefaults.ICF) {
            if (lpd.getLPMode().equals("DED")) {
            	lpVerificationStats.dedicatedICFEngines = lpVerificationStats.dedicatedICFEngines
                        + rcps;
            } else {
                if (rcps > lpVerificationStats.maxShareICFEngines) {
                	lpVerificationStats.maxShareICFEngines = rcps;
                }
            }
        	lpVerificationStats.icfEnginesAvailable = lpHost.icfCPs() - (lpVerificationStats.maxShareICFEngines + lpVerificationStats.dedicatedICFEngines);
        } else {
        	lpVerificationStats.icfEnginesAvailable = lpHost.icfCPs() - (lpVerificationStats.maxShareICFEngines + lpVerificationStats.dedicatedICFEngines);
        }
        // the partition being verified counts as one more active partition, unless it is a zAAP or zIIP partition
        lpVerificationStats.activePartitions = lpVerificationStats.dedicatedTradPartitions
                + lpVerificationStats.dedicatedIFLPartitions
                + lpVerificationStats.dedicatedICFPartitions
                + lpVerificationStats.sharedTraditionalPartitions
                + lpVerificationStats.sharedIFLPartitions
                + lpVerificationStats.sharedICFPartitions
                + ((lpd.getPartitionType() == PCRDefaults.ZAAP || lpd.getPartitionType() == PCRDefaults.ZIIP) ? 0 : 1);
        // True only when all five pools are at zero or above and the partition count, including
        // lpd where it counts, stays within maxPartitions.
        rc =
            (lpVerificationStats.traditionalEnginesAvailable >=0
                    && lpVerificationStats.zaapEnginesAvailable >=0
                    && lpVerificationStats.ziipEnginesAvailable >=0
                    && lpVerificationStats.iflEnginesAvailable >=0
                    && lpVerificationStats.icfEnginesAvailable >=0
                    && (lpVerificationStats.activePartitions <= lpHost.maxPartitions()))
                        ? true
                        : rc;
        // Only the stats object is updated; this pass does not set the configuration's valid flag.
        lpVerificationStats.valid = rc;
        // Per-pool flags come from availability alone, so a caller can tell which pool rcps
        // overcommits.
        lpVerificationStats.traditionalPartitionsValid = lpVerificationStats.traditionalEnginesAvailable >=0;
        lpVerificationStats.zaapPartitionsValid = lpVerificationStats.zaapEnginesAvailable >=0;
        lpVerificationStats.ziipPartitionsValid = lpVerificationStats.ziipEnginesAvailable >=0;
        lpVerificationStats.iflPartitionsValid = lpVerificationStats.iflEnginesAvailable >=0;
        lpVerificationStats.icfPartitionsValid = lpVerificationStats.icfEnginesAvailable >=0;
        // Same adjustment: once the partition limit is exceeded, pools with CPs still left are
        // also marked invalid, while pools at 0 keep true.
        if(lpVerificationStats.activePartitions > lpHost.maxPartitions()) {
        	lpVerificationStats.traditionalPartitionsValid = lpVerificationStats.traditionalEnginesAvailable > 0? false: lpVerificationStats.traditionalPartitionsValid;
        	lpVerificationStats.zaapPartitionsValid = lpVerificationStats.zaapEnginesAvailable > 0? false: lpVerificationStats.zaapPartitionsValid;
        	lpVerificationStats.ziipPartitionsValid = lpVerificationStats.ziipEnginesAvailable > 0? false: lpVerificationStats.ziipPartitionsValid;
        	lpVerificationStats.iflPartitionsValid = lpVerificationStats.iflEnginesAvailable > 0? false: lpVerificationStats.iflPartitionsValid;
        	lpVerificationStats.icfPartitionsValid = lpVerificationStats.icfEnginesAvailable > 0? false: lpVerificationStats.icfPartitionsValid;
        }
        return rc;
    }
}
