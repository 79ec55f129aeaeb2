package com.ibm.cpstools.zpcr.model;

/**
 * CPUMFMetricsFor2LevelCacheProcessors defines the CPUMF performance metrics
 * that can be collected on those processors where processor cache was built as
 * a two level structure.
 * <p>
 */
public class CPUMFMetricsFor2LevelCacheProcessors extends CPUMFMetrics {

    /** Percentage from local level 2 cache */
    public double l2LP;     

    /** Percentage from remote level 2 cache */
    public double l2RP;
}
