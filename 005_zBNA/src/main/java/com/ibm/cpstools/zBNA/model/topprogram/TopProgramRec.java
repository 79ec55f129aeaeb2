/*
 * Totals one program's steps for the report: summed GCP, zIIP and EXCP, the GCP and zIIP time of
 * steps whose condition code is 8 or more, and the earliest start and latest end. `combine` merges
 * another record of the same program into this one. The package-private setters let
 * `TopProgramModel` scale values and move the time range when clipping to the data interval.
 */
package com.ibm.cpstools.zBNA.model.topprogram;

import com.ibm.cpstools.zBNA.Parser.Raw30Rec;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class TopProgramRec {
	/**
	 * Never empty, since the constructor adds the first step; that step supplies the program name
	 * and service class.
	 */
	private List<Raw30Rec> recs = new ArrayList<Raw30Rec>();
	public String filterServiceClass;
	private double gcpTime, ziipTime, condCodeGcpTime, condCodeZiipTime;
	private int excp;
	private LocalDateTime startDT, endDT;

	public TopProgramRec(Raw30Rec rec) {
		recs.add(rec);
		gcpTime = rec.getGCPTime();
		ziipTime = rec.getCpuIIPTime();
		// The condition code is parsed as hexadecimal, e.g. "0C" is 12 and counts while "04" does
		// not; a non-hex code makes the constructor throw `NumberFormatException`.
		condCodeGcpTime = (Integer.parseInt(rec
				.getServCondCode(), 16) >= 8 ? gcpTime : 0);
		condCodeZiipTime = (Integer.parseInt(rec
				.getServCondCode(), 16) >= 8 ? ziipTime : 0);
		excp = rec.getExcp();

		startDT = LocalDateTime.from(rec.getStartDate());
		endDT = LocalDateTime.from(rec.getEndDT());
		
		// The model compares this value with selected classes and may replace it with "ALL".
		filterServiceClass = rec.getServClass().trim();

	}

	public void combine(TopProgramRec pr) {
		// Records with different program names are reported on stderr and left unmerged.
		if (!recs.get(0).getPgmName().equals(pr.recs.get(0).getPgmName())) {
			System.err
					.println("Tried to combine two Type 30 Subtype 4 Records that didn't have the same Program Name... how odd");
			return;
		}
		
		for (Raw30Rec rec : pr.recs) {
			recs.add(rec);
		}

		gcpTime += pr.gcpTime;
		ziipTime += pr.ziipTime;
		condCodeGcpTime += pr.condCodeGcpTime;
		condCodeZiipTime += pr.condCodeZiipTime;
		excp+=pr.excp;
		
		// Widens the time range to cover both records.
		if (pr.startDT.isBefore(startDT))
			startDT = LocalDateTime.from(pr.startDT);
		if (pr.endDT.isAfter(endDT))
			endDT = LocalDateTime.from(pr.endDT);
	}
	
	public List<Raw30Rec> getRecs() {
		return recs;
	}

	public int getNumSteps() {
		return recs.size();
	}

	LocalDateTime getStartDT() {
		return startDT;
	}

	void setStartMs(LocalDateTime startDT) {
		this.startDT = LocalDateTime.from(startDT);
	}

	LocalDateTime getEndDT() {
		return endDT;
	}

	void setEndMs(LocalDateTime endDT) {
		this.endDT = LocalDateTime.from(endDT);
	}

	public String getPgmName() {
		return recs.get(0).getPgmName();
	}

	public String getServiceClass() {
		return recs.get(0).getServClass().trim();
	}
	
	public double getGcpTime() {
		return gcpTime;
	}

	void setGcpTime(double gcpTime) {
		this.gcpTime = gcpTime;
	}

	public double getZiipTime() {
		return ziipTime;
	}

	void setZiipTime(double ziipTime) {
		this.ziipTime = ziipTime;
	}
	
	/**
	 * Uses the values after any clipping.
	 */
	public double getCPUTime() {
		return getGcpTime() + getZiipTime();
	}

	public int getExcp() {
		return excp;
	}

	void setExcp(int excp) {
		this.excp = excp;
	}

	public int getCondCode8Plus() {
		int count = 0;
		// Counts steps rather than time and reads the raw records each call, so clipping does not
		// change it.
		for (Raw30Rec r : recs) {
			if (Integer.parseInt(r.getServCondCode(), 16) >= 8)
				count++;
		}
		return count;
	}

	public double getCondCodeGcpTime() {
		return condCodeGcpTime;
	}

	void setCondCodeGcpTime(double condCodeGcpTime) {
		this.condCodeGcpTime = condCodeGcpTime;
	}

	public double getCondCodeZiipTime() {
		return condCodeZiipTime;
	}
	
	void setCondCodeZiipTime(double condCodeZiipTime) {
		this.condCodeZiipTime = condCodeZiipTime;
	}
}
