/*
 * Wraps one type 30 subtype 4 step record and its matching SMF type 16 sort record, and exposes
 * their fields as one sort step. Most getters pass straight through to one of the two records. A
 * few combine them, such as CPU and GCP time for hiperspace sorts, or convert units to GB, MB and
 * cylinders. Two small value classes package the key size and the job-step identity, so they can
 * be used as hash keys.
 */
package com.ibm.cpstools.zBNA.model.batch.sort;

import com.ibm.cpstools.zBNA.Parser.Raw16Rec;
import com.ibm.cpstools.zBNA.Parser.Raw16Rec.Location;
import com.ibm.cpstools.zBNA.Parser.Raw30Rec;
import com.ibm.cpstools.zBNA.model.zedc.BitTester;

import java.time.LocalDateTime;
import java.util.Objects;

public class CBSortRec {
    private final Raw30Rec rec30t4;
    private final Raw16Rec rec16;

    public CBSortRec(Raw30Rec rec30t4, Raw16Rec rec16) {
	super();
	this.rec30t4 = rec30t4;
	this.rec16 = rec16;
	// A reader-date mismatch is only logged to stderr; the pair is still kept.
	if (!rec30t4.getRdrDate().equals(rec16.getRdrDate())) {
	    System.err.println("Trying to add a 16 rec with mismatched reader date to SortRec " + getJobName() + " " +
		    getStepNum() + " " + getRdrDate());
	}
    }

    /**
     * Inner class, so each instance holds its enclosing CBSortRec, but equality and hashing use
     * only the two numbers, so instances from different records compare equal. The getClass check
     * means a subclass instance never equals this class.
     */
    public class KeyProperties {
	private final int keyLength;
	private final int keyNM;

	KeyProperties(int keyLength, int keyNM) {
	    this.keyLength = keyLength;
	    this.keyNM = keyNM;
	}

	public int getKeyLength() {
	    return keyLength;
	}

	public int getKeyNM() {
	    return keyNM;
	}

	@Override
	public int hashCode() {
	    return Objects.hash(keyLength, keyNM);
	}

	@Override
	public boolean equals(Object obj) {
	    if (this == obj) {
		return true;
	    }
	    if (obj == null) {
		return false;
	    }
	    if (getClass() != obj.getClass()) {
		return false;
	    }
	    KeyProperties other = (KeyProperties) obj;
	    if (keyLength == other.keyLength && keyNM == other.keyNM) {
		return true;
	    }
	    return false;
	}

	@Override
	public String toString() {
	    return "KeyProperties [keyLength=" + keyLength + ", keyNM=" + keyNM + "]";
	}
    }

    public KeyProperties getKeyProperties() {
	return new KeyProperties(getKeyLength(), getKeyNM());
    }

    /**
     * Equal when the job name and step number match, with nulls allowed through Objects.equals;
     * the instanceof check, unlike KeyProperties, lets subclasses compare equal.
     */
    public class JobStepProperties {
	private final String jobName;
	private final String stepNum;

	JobStepProperties(String jobName, String stepNum) {
	    this.jobName = jobName;
	    this.stepNum = stepNum;
	}

	public String getJobName() {
	    return jobName;
	}

	public String getStepNum() {
	    return stepNum;
	}

	@Override
	public int hashCode() {
	    return Objects.hash(jobName, stepNum);
	}

	@Override
	public boolean equals(Object obj) {
	    if (this == obj) {
		return true;
	    }
	    if (!(obj instanceof JobStepProperties)) {
		return false;
	    }
	    JobStepProperties other = (JobStepProperties) obj;
	    if (Objects.equals(jobName, other.jobName) && Objects.equals(stepNum, other.stepNum)) {
		return true;
	    }
	    return false;
	}

	@Override
	public String toString() {
	    return "JobStepProperties [jobName=" + jobName + ", stepNum=" + stepNum + "]";
	}
    }

    public JobStepProperties getJobStepProperties() {
	return new JobStepProperties(getJobName(), getStepNum());
    }

    public String getJobName() {
	return rec30t4.getJobName();
    }

    public String getStepNum() {
	return rec30t4.getStepNum();
    }

    public String getStepName() {
	return rec30t4.getStepName();
    }

    public String getPgmName() {
	return rec30t4.getPgmName();
    }

    public LocalDateTime getRdrDate() {
	return rec30t4.getRdrDate();
    }

    public LocalDateTime getStartDT() {
	return rec30t4.getStartDate();
    }

    public LocalDateTime getEndDT() {
	return rec30t4.getEndDT();
    }

    public double getCPUTime() {
	// Hiperspace sorts add the hiperspace GCP time from the step's 30 record
	if (getLocation().equals(Location.HIPERSPACE) || getLocation().equals(Location.SWK_HIPERSPACE)) {
	    // For example, 2.0 s from the type 16 record plus 0.5 s of hiperspace GCP time gives 2.5
	    // s.
	    return rec16.getCPUTime() + rec30t4.getHiperSpaceGCPTime();
	}

	return rec16.getCPUTime();
    }

    public double getGCPTime() {
	// In some cases, GCP time is different for sorts in hiperspace, that info is
	// stored in the step-specific 30 metrics for each step
	if (getLocation().equals(Location.HIPERSPACE) || getLocation().equals(Location.SWK_HIPERSPACE)) {
	    // Same combination as getCPUTime; this value is what the GCP time threshold in CBSortModel
	    // compares against.
	    return rec16.getGCPTime() + rec30t4.getHiperSpaceGCPTime();
	}

	return rec16.getGCPTime();
    }

    public double getIIPTime() {
	return rec16.getIIPTime();
    }

    public double getElapsedTime() {
	return rec16.getElapsedTime();
    }

    public double getGBSorted() {
	// Divides by 2^30 bytes, so 5368709120 bytes gives 5.0.
	return rec16.getNumBytes() / 1.073741824E09;
    }

    public Location getLocation() {
	return rec16.getLocation();
    }

    public double getMemoryUsed() {
	// Divides by 1024 as a double, so 1536 gives 1.5.
	return rec16.getMBforObjs() / 1024.0;
    }

    /**
     * Integer division truncates, so 2047 KB gives 1 MB.
     */
    public long getVirtMemMB() {
	// To convert KB to MB
	return rec16.getStorAv() / 1024;
    }

    public String getMemLimitAsString() {
	return rec30t4.getMemLimitAsString();
    }

    public long getNumRecs() {
	return rec16.getNumRecs();
    }

    public long getWKIO() {
	return rec16.getWKIO();
    }

    public int getWBLK() {
	return rec16.getWBLK();
    }

    public int getNumAllocWkDS() {
	return rec16.getNumAllocWkDS();
    }

    public int getDSA() {
	return rec16.getDSA();
    }

    public int getWEXS() {
	return rec16.getWEXS();
    }

    public int getWEXE() {
	return rec16.getWEXE();
    }

    public int getWALLS() {
	return rec16.getWALLS();
    }

    public int getWALLE() {
	return rec16.getWALLE();
    }

    public int getKeyLength() {
	return rec16.getKeyLength();
    }

    public int getKeyNM() {
	return rec16.getKeyNM();
    }

    public String getSIDSN() {
	return rec16.getSIDSN();
    }

    public String getSODSN() {
	return rec16.getSODSN();
    }

    public boolean isSizeEqMax() {
	return rec16.isSizeEqMax();
    }

    public int getInMrg() {
	return rec16.getInMrg();
    }

    public String getZSortNotUsedCode() {
	return rec16.getZSortNotUsedCode();
    }

    /* Access call information */
    public long getAccessCallsSI() {
	return rec16.getAccessCallsSI();
    }

    public long getAccessCallsSO() {
	return rec16.getAccessCallsSO();
    }

    public int getSIDSCount() {
	return rec16.getSIDSCount();
    }

    public boolean isWkDSDynamic() {
	return BitTester.testbit(rec16.getWkFlag(), "1.......");
    }

    public boolean isFILSZUnknown() {
	return BitTester.testbit(rec16.getFSZFlag(), "...1....");
    }

    public char getFILSZType() {
	// Bits are tested in order and the first match wins. With no bit set, a flag value other than
	// 00 is logged; both that case and the fourth bit return -.
	if (BitTester.testbit(rec16.getFSZFlag(), "1.......")) {
	    return 'n';
	} else if (BitTester.testbit(rec16.getFSZFlag(), ".1......")) {
	    return 'E';
	} else if (BitTester.testbit(rec16.getFSZFlag(), "..1.....")) {
	    return 'U';
	} else if (BitTester.testbit(rec16.getFSZFlag(), "...1....")) {
	    return '-';
	} else {
	    if (!rec16.getFSZFlag().equals("00")) {
		System.err.println("Invalid value for FILSZ/SIZE flag: " + rec16.getFSZFlag());
	    }
	    return '-';
	}
    }

    public long getFILSZ() {
	return rec16.getFILSZ();
    }

    public int getExtPerWk() {
	// Rounds after a float divide; with no allocated work datasets the divide gives infinity, or
	// NaN when WEXE is also 0, and Math.round then returns Integer.MAX_VALUE or 0.
	return Math.round((float) getWEXE() / getNumAllocWkDS());
    }

    /**
     * For example, 22 tracks gives 1.47, rounded to 1, while 23 tracks gives 1.53, rounded to 2.
     */
    public int getStartCyls() {
	// A cylinder is 15 tracks
	return Math.round((float) getWALLS() / 15);
    }

    public int getEndCyls() {
	// A cylinder is 15 tracks
	return Math.round((float) getWALLE() / 15);
    }

    /**
     * For example, 40 tracks over 2 datasets gives 2.67 / 2 = 1.33, which rounds to 1; the same
     * zero-dataset behaviour as getExtPerWk applies.
     */
    public int getCylsPerWk() {
	// A cylinder is 15 tracks; the value is rounded once, after dividing by the datasets.
	return Math.round((float) getWALLE() / 15 / getNumAllocWkDS());
    }

    @Override
    public int hashCode() {
	// Hash and equality use both wrapped records, so two wrappers of the same pair are equal and
	// collapse into one entry in a set.
	return Objects.hash(rec16, rec30t4);
    }

    @Override
    public boolean equals(Object obj) {
	if (this == obj) {
	    return true;
	}
	if (obj == null) {
	    return false;
	}
	if (getClass() != obj.getClass()) {
	    return false;
	}
	CBSortRec other = (CBSortRec) obj;
	if (Objects.equals(rec16, other.rec16) && Objects.equals(rec30t4, other.rec30t4)) {
	    return true;
	}
	return false;
    }

}
