package com.ibm.cpstools.zpcr.model;

/**
 * CPUMFMetrics holds the CPU MF performance metrics of a partition that every processor has;
 * the subclasses add the cache levels of two and four level cache processors.
 * <p>
 */
public class CPUMFMetrics {

    /** Name of the SCP the metrics were measured under */
    public String scpName;

    /** Level 1 misses per 100 instructions */
    public double l1MP;

    /** Percentage sourced from memory */
    public double memp;

    /** Relative nest intensity, derived from the other metrics */
    public double rni;
}
