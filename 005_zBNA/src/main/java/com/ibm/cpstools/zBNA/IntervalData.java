/*
 * Holds one immutable measurement interval. The start is parsed from separate date and time
 * strings, and the end is derived from a duration in seconds. Stored MIPS figures and client
 * ratios for CP, zAAP and zIIP are kept alongside.
 */
package com.ibm.cpstools.zBNA;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

public class IntervalData {
  private final LocalDateTime start; // start time
  private final LocalDateTime end; // end time
  public final double sCPMIPS; // stored CPMIPS for this interval
  public final double ratio;   // stored CP client ratio for this interval
  public final double sZaapMIPS;
  public final double zaapRatio;
  public final double sZiipMIPS;
  public final double ziipRatio;
  
  public IntervalData(String startD, String startT, double dur, double inputRatio, double mips, 
		  double inputZaapRatio, double zaapMips, double inputZiipRatio, double ziipMips) {
	  // Fixed positions expect "yyyy-MM-dd" and "HH:mm:ss"; the trailing substrings take the rest,
	  // so extra characters or short strings throw.
	  start = LocalDateTime.of(Integer.parseInt(startD.substring(0, 4)), // year
			  Integer.parseInt(startD.substring(5, 7)), // month
			  Integer.parseInt(startD.substring(8)), // day
			  Integer.parseInt(startT.substring(0,2)), // hour
			  Integer.parseInt(startT.substring(3, 5)), // minute
			  Integer.parseInt(startT.substring(6))); // second
	  // Seconds become whole milliseconds, truncated: 900.5 gives 900500 ms, 0.0004 gives 0.
	  end = start.plus((long) (dur*1000), ChronoUnit.MILLIS);
	  sCPMIPS = mips;
	  sZaapMIPS = zaapMips;
	  sZiipMIPS = ziipMips;
	  ratio = inputRatio;
	  zaapRatio = inputZaapRatio;
	  ziipRatio = inputZiipRatio;
  }
  
  public LocalDateTime getStart() {
	  return start;
  }
  
  public LocalDateTime getEnd() {
	  return end;
  }
  
  public long getStartMs() {
	  // The host's default zone is used, so epoch values shift with the machine's time zone.
	  return start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
  }
  
  public long getEndMs() {
	  return end.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
  }
  
  public long getDurationMs() {
	  // Because the end is derived from the start, this equals the truncated dur*1000.
	  return Duration.between(start, end).toMillis();
  }
  
}
