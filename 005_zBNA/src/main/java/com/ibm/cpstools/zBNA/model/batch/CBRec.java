/*
 * Holds one batch job or step taken from a parsed Raw30Rec, with times, classes, CPU, delay and
 * EXCP values, plus type '4' child records added through add304. When isLimitedByDataInterval is
 * set and children exist, the GCP, zAAP, zIIP and EXCP getters sum the children instead of using
 * the record's own values. convertWhatIf rescales CPU time for each overlapping interval, moves
 * the end time by the CPU change and returns a renamed copy whose children are converted the same
 * way. Delay is computed lazily through the static bnaData, and compareTo puts the newest start
 * first.
 */
package com.ibm.cpstools.zBNA.model.batch;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.IntervalData;
import com.ibm.cpstools.zBNA.Parser.Raw30Rec;
import com.ibm.cpstools.zCP3000.data.CPV;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

public class CBRec implements Comparable<CBRec> {
	private char type;
	/**
	 * Child records; a what-if copy first holds the same list object as its source, and
	 * convertWhatIf then swaps in converted children when the list is not empty.
	 */
	private ArrayList<CBRec> rec304s;
	private String jobName;
	private String jobNum;
	private String stepName;
	private String procStepName;
	private String stepNum;
	private String pgmName;
	private LocalDateTime smfDT;
	private LocalDateTime startDT;
	private LocalDateTime endDT;
	private LocalDateTime rdrDT;
	boolean isLimitedByDataInterval = false;
	String jobClass;
	private String servClass;
	private String rClass;
	private double gcpTime;
	private double cpuAAPTime;
	private double cpuIIPTime;
	private double cpuIIPCPTime;
	private double readerInitiatorDelayTime;
	private double initiatorDelayTime;
	private double sysAffDelayTime;
	private double holdDelayTime;
	private double initTime;
	private String acctCode;
	private String percentPgm;
	private int percentInt;
	private String servCondCode;
	private int excp;
	private String racfID;
	private String racfGroup;
	/**
	 * Shared by every instance; getJobDelaySec calls it, so it must be assigned before delays are
	 * requested.
	 */
	public static BNAData bnaData;
	/**
	 * Null means not yet computed; getJobDelaySec fills it once and then returns the cached value,
	 * even if times change later.
	 */
	private Double delaySec;
	private boolean isTransitionJob = false;
	
	public CBRec[] whatIfRec;
	
	public static String toCSVHeader() {
		return "smfDate,rdrDate,startDate,limitedByIntData,jobName,jobNum,stepName,servClass,gcpTime,startTime,endTime,elapTime,acctCode,servCondCode";
	}
	/**
	 * Writes the raw gcpTime field rather than getGCPTime, so child sums do not appear; the first
	 * three dates use BNAData.fullFmt, while the start and end columns use LocalDateTime's default
	 * text.
	 */
	public String toCSV() {
		String s = "";
		s = s + BNAData.fullFmt.format(smfDT);
		s = s + "," + BNAData.fullFmt.format(rdrDT);
		s = s + "," + BNAData.fullFmt.format(startDT);
		s = s + "," + isLimitedByDataInterval;
		s = s + "," + jobName;
		s = s + "," + jobNum;
		s = s + "," + stepName;
		s = s + "," + servClass;
		s = s + "," + gcpTime;
		s = s + "," + getStartDate();
		s = s + "," + getEndDT();
		s = s + "," + CDouble.toString(getElapsedTime(), 2);
		s = s + "," + acctCode;
		s = s + "," + servCondCode;
		return s;
		
	}
	
	public CBRec(Raw30Rec rec) {
		rec304s = new ArrayList<>();
		smfDT = rec.getSmfDate();
		startDT = rec.getStartDate();
		endDT = rec.getEndDT();
		rdrDT = rec.getRdrDate();
		type = rec.getType();
		jobName = rec.getJobName();
		jobNum = rec.getJobNum();
		stepName = rec.getStepName();
		stepNum = rec.getStepNum();
		pgmName = rec.getPgmName();
		procStepName = rec.getProcStepName();
		jobClass = rec.getJobClass();
		servClass = rec.getServClass();
		rClass = rec.getReportClass();
		gcpTime = rec.getGCPTime();
		cpuAAPTime = rec.getCpuAAPTime();
		cpuIIPTime = rec.getCpuIIPTime();
		cpuIIPCPTime = rec.getCpuIIPCPTime();
		readerInitiatorDelayTime = rec.getReaderInitiatorDelayTime();
		initiatorDelayTime = rec.getInitiatorDelayTime();
		sysAffDelayTime = rec.getSysAffDelayTime();
		holdDelayTime = rec.getHoldDelayTime();
		initTime = rec.getInitTime();
		acctCode = rec.getAcctCode();
		percentPgm = rec.getTopProgram();
		percentInt = rec.getTopProgramPercent();
		servCondCode = rec.getServCondCode();
		excp = rec.getExcp();
		racfID = rec.getRACFUserID();
		racfGroup = rec.getRACFGroup();
	}
	
	/**
	 * Reads through the getters, so when the source is limited by the data interval, the copied
	 * CPU and EXCP values are the child sums; smfDT, the interval flag, the transition flag and
	 * the cached delay are not copied and keep their defaults.
	 */
	private CBRec(CBRec rec) {
		// this is only called for what-if jobs
		rec304s = rec.getRec304s();
		startDT = rec.getStartDate();
		endDT = rec.getEndDT();
		rdrDT = rec.getRdrDate();
		type = rec.getType();
		jobName = rec.getJobName();
		jobNum = rec.getJobNum();
		stepName = rec.getStepName();
		stepNum = rec.getStepNumber();
		pgmName = rec.getPgmName();
		procStepName = rec.getProcStepName();
		jobClass = rec.getJobClass();
		servClass = rec.getServiceClass();
		rClass = rec.getReportClass();
		gcpTime = rec.getGCPTime();
		cpuAAPTime = rec.getCpuAAPTime();
		cpuIIPTime = rec.getCpuIIPTime();
		cpuIIPCPTime = rec.getCpuIIPCPTime();
		readerInitiatorDelayTime = rec.getReaderInitDelay();
		initiatorDelayTime = rec.getInitiatorDelayTime();
		sysAffDelayTime = rec.getSysAffDelayTime();
		holdDelayTime = rec.getHoldDelayTime();
		initTime = rec.getInitTime();
		acctCode = rec.getAcctCode();
		percentPgm = rec.getTopProgram();
		percentInt = rec.getPercentInt();
		servCondCode = rec.getServCondCode();
		excp = rec.getExcp();
		racfID = rec.getRACFUserID();
		racfGroup = rec.getRACFGroup();
	}

	// Only records of type '4' are added
	public void add304 (CBRec rec) {
		if (rec.getType() == '4') {
			rec304s.add(rec);
		}
	}
	
	public long getDurationMs() {
		return Duration.between(startDT, endDT).toMillis();
	}

	public ArrayList<CBRec> getRec304s() {
		return rec304s;
	}

	public char getType() {
		return type;
	}

	private void setJobName(String jn) {
		jobName = jn;
	}
	public String getJobName() {
		return jobName;
	}
	/**
	 * With isAlt, each space becomes quote-comma-quote so the parts fall into separate quoted CSV
	 * cells, e.g. A1 PAYJOB gives A1","PAYJOB; a name without a space gets a B cell in front, so
	 * PAYJOB gives B","PAYJOB.
	 */
	public String getJobName(boolean isAlt) {
		String jn = jobName;
		if (isAlt) {
			if (jn.contains(" ")) {
				jn = jn.replace(" ", "\",\"");
			} else {
				jn = "B\",\"" + jobName;
			}
		}
		return jn;
	}
	public String getProcStepName() {
		return procStepName;
	}
	public String getStepName() {
		return stepName;
	}
	private String getStepNumber() {
		return stepNum;
	}
	public int getStepNum() {
		return Integer.parseInt(stepNum);
	}
	public String getPgmName() {
		return pgmName;
	}
	public String getJobClass() {
		return jobClass;
	}
	public String getServiceClass() {
		return servClass;
	}
	public String getReportClass() {
		return rClass;
	}
	/**
	 * Double.MIN_VALUE marks an absent value; each of the four has methods returns false only for
	 * exactly that value.
	 */
	public boolean hasReaderInitiatorDelayTime() {
		if (readerInitiatorDelayTime != Double.MIN_VALUE)
			return true;
		else
			return false;
	}
	public double getReaderInitDelay() {
		return readerInitiatorDelayTime;
	}
	public boolean hasInitiatorDelayTime() {
		if (initiatorDelayTime != Double.MIN_VALUE)
			return true;
		else
			return false;
	}
	public double getInitiatorDelayTime() {
		return initiatorDelayTime;
	}
	public boolean hasSysAffDelayTime() {
		if (sysAffDelayTime != Double.MIN_VALUE)
			return true;
		else
			return false;
	}
	public double getSysAffDelayTime() {
		return sysAffDelayTime;
	}
	public boolean hasHoldDelayTime() {
		if (holdDelayTime != Double.MIN_VALUE)
			return true;
		else
			return false;
	}
	public double getHoldDelayTime() {
		return holdDelayTime;
	}
	public double getElapsedTime() {
		// The millisecond count is divided as a double, so 2500 ms gives 2.5.
		return getDurationMs()/1000.0;
	}
	public double getGCPTime() {
		// Sums the children's own getGCPTime, which recurses further if a child is itself limited
		// and has children.
		if (isLimitedByDataInterval && rec304s != null && rec304s.size() != 0) {
			double totGCP = 0;
			for (CBRec r4 : rec304s) {
				totGCP += r4.getGCPTime();
			}
			return totGCP;
		} else
			return this.gcpTime;
	}
	/**
	 * Caps CPU at the elapsed time for charting: a 10000 ms job with 12.5 s GCP gives 10.0, while
	 * 7 s GCP gives 7.0; the check first truncates GCP to whole milliseconds.
	 */
	public double getGCPTimeGraph() {
		long jobLength = Duration.between(startDT, endDT).toMillis();
		long gcpTimeMs = (long)(getGCPTime() * 1000);
		if (jobLength < gcpTimeMs) {
			return jobLength / 1000.0;
		} else {
			return getGCPTime();
		}
	}
	public double getJobDelaySec() {
		if (delaySec == null) {
			// A service class with no delay entry gives 0.0, and that zero is cached like any
			// other result.
			CPV srvClsDelay = bnaData.getGcpDelay(this.servClass);
			delaySec = 0.0;
			if (srvClsDelay != null) {
				delaySec = bnaData.calcDelay(this, srvClsDelay);
			}
		}
		return delaySec;
	}
	/**
	 * Fills the part of the elapsed time not taken by GCP: for a 10 s job with 7 s GCP, a 5 s
	 * delay gives 3.0 and a 2 s delay gives 2.0, while 12 s of GCP gives 0.
	 */
	public double getJobDelaySecGraph() {
		long jobLength = Duration.between(startDT, endDT).toMillis();
		long gcpTimeMs = (long)(getGCPTime() * 1000);
		if (jobLength < gcpTimeMs) {
			return 0;
		} else if (jobLength < gcpTimeMs + 1000.0 * getJobDelaySec()){
			return (jobLength - gcpTimeMs) / 1000.0;
		} else {
			return getJobDelaySec();
		}
	}
	public double getCpuIIPTime() {
		if (isLimitedByDataInterval && rec304s != null && rec304s.size() != 0) {
			double totIIP = 0;
			for (CBRec r4 : rec304s) {
				totIIP += r4.getCpuIIPTime();
			}
			return totIIP;
		} else
			return this.cpuIIPTime;
	}
	public double getCpuAAPTime() {
		if (isLimitedByDataInterval && rec304s != null && rec304s.size() != 0) {
			double totAAP = 0;
			for (CBRec r4 : rec304s) {
				totAAP += r4.getCpuAAPTime();
			}
			return totAAP;
		} else
			return this.cpuAAPTime;
	}
	public double getCpuIIPCPTime() {
		return this.cpuIIPCPTime;
	}
	public double getCPUTime() {
		return getGCPTime() + getCpuIIPTime();
	}
	public double getInitTime() {
		return initTime;
	}
	public String getServCondCode() {
		return servCondCode;
	}
	/**
	 * Jobs under 500 ms return 0; otherwise the result is the raw GCP plus zIIP seconds per
	 * elapsed second, e.g. 3 s + 1 s over 8000 ms gives 0.5, without using child sums.
	 */
	public double getIntensity() {
		if (getDurationMs() < 500) {
			return 0;
		}
		return (gcpTime + cpuIIPTime) / (getDurationMs() / 1000.0);
	}
	public int getExcp() {
		if (isLimitedByDataInterval && rec304s != null && rec304s.size() != 0) {
			int totExcp = 0;
			for (CBRec r4 : rec304s) {
				totExcp += r4.getExcp();
			}
			return totExcp;
		} else
			return this.excp;
	}
	void setExcp(int excp) {
		this.excp = excp;
	}
	/**
	 * Rounded EXCPs per GCP second, e.g. 1000 over 3.0 s gives 333; a GCP time of zero or below
	 * gives 0.
	 */
	public int getExcpPerGCPSec() {
		return (getGCPTime()<=0)?0:Integer.valueOf((int) Math.round(getExcp() / (getGCPTime()*1.0)));
	}
	public String getTopProgram() {
		return percentPgm;
	}
	public int getPercentInt() {
		return percentInt;
	}
	public double getTopProgramPercent() {
		return Double.valueOf(percentInt);
	}
	public String getAcctCode() {
		return acctCode;
	}
	
	public String getRACFUserID() {
		return racfID;
	}
	
	public String getRACFGroup() {
		return racfGroup;
	}
	
	public LocalDateTime getRdrDate() {
		return rdrDT;
	}
	public boolean isTransitionJob() {
		return isTransitionJob;
	}	
	public void setTransitionJob (boolean tJob) {
		isTransitionJob = tJob;
	}
	
	// Start time as epoch milliseconds
	public long getStartMs() {
		return BNAData.LdtToEpochMillis.applyAsLong(startDT);
	}
	public LocalDateTime getStartDate() {
		return startDT;
	}
	public void setStartDate(LocalDateTime startDT) {
		this.startDT = startDT;
	}
	
	public long getEndMs() {
		return BNAData.LdtToEpochMillis.applyAsLong(endDT);
	}
	
	public LocalDateTime getEndDT() {
		return endDT;
	}
	public void setEndDT(LocalDateTime endDT) {
		this.endDT = endDT;
	}

	public String getJobNum() {
		return jobNum;
	}

	public boolean isLimitedByDataInterval() {
		return isLimitedByDataInterval;
	}
	public void setLimitedByDataInterval(boolean isLimitedByDataInterval) {
		this.isLimitedByDataInterval = isLimitedByDataInterval;
	}
	public void setGcpTime(double time) {
		this.gcpTime = time;
	}
	
	public void setCpuAAPTime(double time) {
		this.cpuAAPTime = time;
	}
	
	public void setCpuIIPTime(double time) {
		this.cpuIIPTime = time;
	}
	
	/**
	 * Orders by start time, newest first, then by job name ascending, then by end time, latest
	 * first; 0 results only when all three are equal.
	 */
	@Override
	public int compareTo(CBRec o) {
		int rc = -1 * this.startDT.compareTo(o.startDT);
		if (rc != 0)
			return rc;
		rc = this.jobName.compareTo(o.jobName);
		if (rc != 0)
			return rc;
		rc = -1 * this.endDT.compareTo(o.endDT);
		if (rc != 0) {
			System.err.println("CBRecs compared have same Start DT and Job Name!! " + this.jobName + " " + this.startDT + " " + 
																	((this.type == '4')?this.stepName:"Sub5") + " " +
																	((o.type == '4')?o.stepName:"Sub5") + " rc=" + rc);
		}
		return rc;
	}
	/**
	 * Takes intervals carrying GCP, zAAP and zIIP ratios, a number used in the new name, and a
	 * threshold on GCP per elapsed second; returns a new record and leaves this one's times and
	 * CPU unchanged, though it may set this one's transition flag.
	 */
	public CBRec convertWhatIf(List<IntervalData> whatifData, int whatIfNum,
																double hiPercent) {
		
		LocalDateTime jobStart = getStartDate();
		LocalDateTime jobEnd = getEndDT();
		double afterGcpTime = 0.0;
		double afterCpuAAPTime = 0.0;
		double afterCpuIIPTime = 0.0;
		long tmpDur = 0l;
		long jobDuration = Duration.between(jobStart, jobEnd).toMillis();
		double jobGCP = getGCPTime();
		double jobAAP = getCpuAAPTime();
		double jobIIP = getCpuIIPTime();
		for (IntervalData data : whatifData) {
			LocalDateTime intervalStart = data.getStart();
			LocalDateTime intervalEnd = data.getEnd();
			tmpDur = 0l;
			// Picks the overlap of job and interval: interval inside the job, job ending inside
			// it, job starting inside it, or job inside it; no overlap leaves 0. A 10:00-10:30 job
			// against a 10:15-10:45 interval takes the second case and gives 15 minutes.
			if (jobStart.compareTo(intervalStart) <= 0 && jobEnd.compareTo(intervalEnd) >= 0) {
				tmpDur = Duration.between(intervalStart, intervalEnd).toMillis();
			} else if (jobStart.compareTo(intervalStart) <= 0 && jobEnd.isAfter(intervalStart) && jobEnd.isBefore(intervalEnd)) {
				tmpDur = Duration.between(intervalStart, jobEnd).toMillis();
			} else if (jobStart.compareTo(intervalStart) >= 0 && jobStart.isBefore(intervalEnd) && jobEnd.isAfter(intervalEnd)) {
				tmpDur = Duration.between(jobStart, intervalEnd).toMillis();
			} else if (jobStart.compareTo(intervalStart) >= 0 && jobEnd.compareTo(intervalEnd) <= 0) {
				tmpDur = Duration.between(jobStart, jobEnd).toMillis();
			}
			// Each CPU time is scaled by the share of the job inside the interval and divided by
			// that interval's ratio, so 60 s of GCP with half the job in an interval of ratio 2.0
			// adds 15 s; a zero zAAP or zIIP ratio adds nothing for that type, and a job
			// overlapping no interval ends with zero CPU.
			afterGcpTime += (jobDuration == 0)?0.0:jobGCP * ((double)tmpDur / jobDuration / data.ratio);
			afterCpuAAPTime += (data.zaapRatio == 0.0)?0.0:(jobDuration == 0)?0.0:jobAAP * ((double)tmpDur / jobDuration / data.zaapRatio);
			afterCpuIIPTime += (data.ziipRatio == 0.0)?0.0:(jobDuration == 0)?0.0:jobIIP * ((double)tmpDur / jobDuration / data.ziipRatio);
		}
		
		// Net change in CPU seconds over GCP, zAAP and zIIP; it is negative when the converted job
		// needs less CPU, which moves end2 earlier.
		double timeDelta = afterGcpTime - getGCPTime() + afterCpuAAPTime - getCpuAAPTime() + afterCpuIIPTime - getCpuIIPTime();
		LocalDateTime end2 = this.getEndDT().plus((long)Math.rint(timeDelta * 1000.0), ChronoUnit.MILLIS);
		// Create what-if job
		CBRec out = new CBRec(this);
		out.setJobName("A" + whatIfNum + " " + out.getJobName());
		// A longer run is always applied, but a shorter one only when the cut does not exceed the
		// job's length: with a 10000 ms duration, a delta of -12 s keeps the original end.
		if ((long)(-timeDelta * 1000.0) <= jobDuration) {
			out.endDT = end2;
		}
		if (out.getDurationMs() < 0) {
			System.out.println("Hey1 " + afterGcpTime + ", " + getGCPTime() + ", " + afterCpuIIPTime + ", " + getCpuIIPTime());
		}
		// Set after the end time, so the check below uses the new CPU values against the new
		// duration; the copy is not limited by the interval, so its getters return these fields.
		out.setGcpTime(afterGcpTime);
		out.setCpuAAPTime(afterCpuAAPTime);
		out.setCpuIIPTime(afterCpuIIPTime);
		if (out.getDurationMs() < 0 || afterGcpTime < 0.0) 
			System.out.println("Hey2: " + out.getDurationMs() + ", " + afterGcpTime);
			
		// Marks the source record, not the copy, when conversion pushes GCP per elapsed second
		// over hiPercent: with hiPercent 0.8, 6 s over 10 s (0.6) turning into 9 s over 10 s (0.9)
		// qualifies.
		if (getGCPTime() / ((double) getDurationMs()/1000) <= hiPercent &&
				(out.getGCPTime() / ((double) out.getDurationMs()/1000)
						) > hiPercent) { 
			setTransitionJob(true);
		}
		// Children are converted recursively with the same intervals and number, so each gets its
		// own prefixed name; the copy receives a new list, and the source's children stay as they
		// were.
		if (out.getRec304s().size() > 0) {
		
			ArrayList<CBRec> alt304s = new ArrayList<CBRec>();
			for (CBRec rec : out.getRec304s()) {
				CBRec out304 = rec.convertWhatIf(whatifData, whatIfNum, hiPercent);
				alt304s.add(out304);
			}
			out.rec304s = alt304s;
			return out;
		
		} else
			return out;
	}
}
