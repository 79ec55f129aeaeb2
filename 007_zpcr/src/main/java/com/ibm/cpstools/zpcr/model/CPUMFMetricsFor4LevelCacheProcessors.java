package com.ibm.cpstools.zpcr.model;

/**
 * CPUMFMetricsFor4LevelCacheProcessors defines the CPUMF performance metrics
 * that can be collected on those processors where processor cache was built as
 * a four level structure.
 * <p>
 */
public class CPUMFMetricsFor4LevelCacheProcessors extends CPUMFMetrics {

    /** Percentage from level 3 cache */      
    public double l3P;
    
    /** Percentage from local level 4 cache */     
    public double l4LP;
    
    /** Percentage from remote level 4 cache */
    public double l4RP;
}
