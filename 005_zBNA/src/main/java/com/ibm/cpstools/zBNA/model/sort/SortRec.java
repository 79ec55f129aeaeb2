/*
 * Pairs a Raw30Rec step record with a Raw16Rec sort record for the same step: job identity, step
 * timing and the memory limit come from the 30 record, and sort statistics come from the 16
 * record. Derived values combine the two. CPU and GCP time add the 30 record's hiperspace time
 * when the sort location is a hiperspace, sizes are converted from bytes, and estimated savings
 * come from the shared SortCalcs singleton.
 */
package com.ibm.cpstools.zBNA.model.sort;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.Parser.Raw16Rec;
import com.ibm.cpstools.zBNA.Parser.Raw30Rec;

import java.time.Duration;
import java.time.LocalDateTime;

public class SortRec {

    private final SortCalcs sc = SortCalcs.getSingleton();
    private Raw30Rec rec30t4;
    private Raw16Rec rec16;

    /**
     * Fraction of the original CPU or elapsed time that must remain after a projected saving for
     * the saving to be reported.
     */
    private static final double INVALID_THRESH = .01;

    public SortRec(Raw30Rec rec30t4, Raw16Rec rec16) {
	this.rec30t4 = rec30t4;
	this.rec16 = rec16;
	// A reader-date mismatch is only logged, and the pairing is still kept, so later getters mix
	// data from both records.
	if (!rec30t4.getRdrDate().equals(rec16.getRdrDate())) {
	    System.err.println(
		    "Trying to add a 16 rec with mismatched reader date to SortRec " + getJobName() + " " + getStepNum()
			    + " " + getRdrDate());
	}
    }

    public long getStartMs() {
	return BNAData.LdtToEpochMillis.applyAsLong(getStartDate());
    }

    public long getEndMs() {
	return BNAData.LdtToEpochMillis.applyAsLong(getEndDate());
    }

    public LocalDateTime getRdrDate() {
	return rec30t4.getRdrDate();
    }

    public LocalDateTime getSmfDate() {
	return rec30t4.getSmfDate();
    }

    public LocalDateTime getStartDate() {
	return rec30t4.getStartDate();
    }

    public LocalDateTime getEndDate() {
	return rec30t4.getEndDT();
    }

    public String getJobName() {
	return rec30t4.getJobName();
    }

    public String getJobNum() {
	return rec30t4.getJobNum();
    }

    public String getStepName() {
	return rec30t4.getStepName();
    }

    public String getStepNum() {
	return rec30t4.getStepNum();
    }

    public String getProcStepName() {
	// A blank proc step name is reported as "n/a" rather than as an empty string.
	return rec30t4.getProcStepName().isBlank() ? "n/a" : rec30t4.getProcStepName();
    }

    public String getPgmName() {
	return rec30t4.getPgmName();
    }

    public double getElapsedTime() {
	return rec16.getElapsedTime();
    }

    public double getCPUTime() {
	// Hiperspace sorts add the 30 record's hiperspace time on top of the 16 record's CPU time;
	// other locations use the 16 record's value alone.
	if (getLocation().equals(Raw16Rec.Location.HIPERSPACE) || getLocation().equals(Raw16Rec.Location.SWK_HIPERSPACE)) {
	    return rec16.getCPUTime() + rec30t4.getHiperSpaceGCPTime();
	}
	return rec16.getCPUTime();
    }
    
    public double getCPUTimeGraph() {
	// Example: a step running 2000 ms with 2.5 s of CPU gives 2500 > 2000, so 2.0 s is returned
	// instead.
	long stepLength = Duration.between(getStartDate(), getEndDate()).toMillis();
	long cpuTimeMs = (long) (getCPUTime() * 1000.0);
	
	// cap the CPU time at the step runtime to avoid graphs with > 100% CPU time
	if (stepLength < cpuTimeMs) {
	    return stepLength / 1000.0;
	}
	else {
	    return getCPUTime();
	}
    }


    public double getGCPTime() {
	if (getLocation().equals(Raw16Rec.Location.HIPERSPACE) || getLocation().equals(Raw16Rec.Location.SWK_HIPERSPACE)) {
	    return rec16.getGCPTime() + rec30t4.getHiperSpaceGCPTime();
	}
	return rec16.getGCPTime();
    }

    public double getZIIPTime() {
	return rec16.getIIPTime();
    }

    public double getOtherTime() {
	// Uses the hiperspace-adjusted CPU time, so hiperspace sorts leave less time in this bucket.
	return getElapsedTime() - getCPUTime();
    }

    // return in bytes
    public long getBytesSorted() {
	return rec16.getNumBytes();
    }

    // return in MB
    public double getMBSorted() {
	// Binary units: 1048576 bytes make 1.0 MB, and getGBSorted divides this result by a further
	// 1024.
	return (getBytesSorted() / (1024.0 * 1024.0));
    }

    // return in GB
    public double getGBSorted() {
	return getMBSorted() / 1024;
    }

    public boolean isInMemory() {
	return rec16.isInMemory();
    }

    public Raw16Rec.Location getLocation() {
	return rec16.getLocation();
    }

    // returned in GB
    public double getMemoryUsed() {
	return (rec16.getMBforObjs() / 1024.0);
    }

    public Raw16Rec.RecFormat getRecFormat() {
	return rec16.getRecFormat();
    }

    public long getNumRecs() {
	return rec16.getNumRecs();
    }

    public double getAvgRecLength() {
	// Zero records yield 0.0 instead of a division by zero; otherwise, for example, 1000 bytes
	// over 10 records gives 100.0.
	return getNumRecs() == 0 ? 0.0 : (double) getBytesSorted() / (double) getNumRecs();
    }

    public int getKeyLength() {
	return rec16.getKeyLength();
    }

    public long getWorkIO() {
	return rec16.getWKIO();
    }

    public double getDeltaCPUTime() {
	double cpuSavings = sc.calcCPUSavings(getRecFormat(), getAvgRecLength(), getKeyLength(), getNumRecs(),
		getBytesSorted(), getLocation());
	double elapsedSavings = sc.calcElapsedSavings(getRecFormat(), getAvgRecLength(), getKeyLength(), getNumRecs(),
		getBytesSorted(), getLocation());

	// If either saving would leave less than 1% of its original time, Double.MIN_VALUE marks the
	// result as invalid. Example: 10 s of CPU with 9.95 s of savings leaves 0.05, which is below
	// 0.1.
	return getCPUTime() - cpuSavings < getCPUTime() * INVALID_THRESH
		|| getElapsedTime() - elapsedSavings < getElapsedTime() * INVALID_THRESH ? Double.MIN_VALUE : cpuSavings;
    }

    public double getDeltaElapsedTime() {
	double cpuSavings = sc.calcCPUSavings(getRecFormat(), getAvgRecLength(), getKeyLength(), getNumRecs(),
		getBytesSorted(), getLocation());
	double elapsedSavings = sc.calcElapsedSavings(getRecFormat(), getAvgRecLength(), getKeyLength(), getNumRecs(),
		getBytesSorted(), getLocation());

	// Applies the same two-sided test as getDeltaCPUTime, so a step's CPU and elapsed deltas are
	// marked invalid together.
	return getCPUTime() - cpuSavings < getCPUTime() * INVALID_THRESH
		|| getElapsedTime() - elapsedSavings < getElapsedTime() * INVALID_THRESH
			? Double.MIN_VALUE
			: elapsedSavings;
    }

    public double getMemLimit() {
	long limit = rec30t4.getMemLimit();
	// The Long.MIN_VALUE marker is passed through as the equal double; any other value is divided
	// by 1024, so 2048 becomes 2.0.
	return limit == Long.MIN_VALUE ? -9223372036854775808.0 : limit / 1024.0;
    }

    public String getMemLimitAsString() {
	return rec30t4.getMemLimitAsString();
    }

    public long getDyExpMax() {
	return rec16.getDyMax();
    }

    String getFlag1() {
	return rec16.getFlag1();
    }

    public String getFlag2() {
	return rec16.getFlag2();
    }

    String getIOType() {
	return rec16.getIOType();
    }

    String getCtlFlag() {
	return rec16.getCtlFlag();
    }

    String getFlag3() {
	return rec16.getFlag3();
    }

    String getFlag5() {
	return rec16.getFlag5();
    }

    String getSORTINFlag() {
	return rec16.getSORTINFlag();
    }

    String getSORTOUTFlag() {
	return rec16.getSORTOUTFlag();
    }

    String getFSZFlag() {
	return rec16.getFSZFlag();
    }

    public String getZSortNotUsedCode() {
	return rec16.getZSortNotUsedCode();
    }

    public boolean isUsingZSort() {
	return rec16.isUsingZSort();
    }

    long getStorAv() {
	return rec16.getStorAv();
    }

    double getPctInMemObj() {
	// Memory used in GB over data sorted in GB, with 0.0 when nothing was sorted; for example, 0.5
	// GB over 2 GB gives 0.25.
	return getGBSorted() == 0.0 ? 0.0 : getMemoryUsed() / getGBSorted();
    }
}
