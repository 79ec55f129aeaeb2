/*
 * Holds one sample entry as date, time and duration strings. The time is rounded to a step read
 * once from the TimeRoundValue property, or 300 seconds if it is unset, and the duration is
 * rounded to whole minutes. If the time rounds up to midnight, the date moves forward one day.
 * Equality, hashing and ordering all work on the three strings joined together, so ordering is a
 * plain string comparison of date, then time, then duration.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CP2KProperty;

import java.text.DecimalFormat;
import java.util.StringTokenizer;

public class Ent implements Comparable<Object> {
	
    static final String copyright() { return
		 "\n" +
		 "\n" + "Licensed Materials - Property of IBM" +
		 "\n" + "Package: com.ibm.cpstools.utils" +
		 "\n" + "(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved." +
		 "\n" + "US Government Users Restricted Rights - Use, duplication or" +
		 "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
		 "\n" +
		 "\n" + "The source code for this program is not published or otherwise divested" +
		 "\n" + "of its trade secrets, irrespective of what has been deposited with the" +
		 "\n" + "U.S. Copyright Office."
		 ; }
    /**
     * Expected as year-month-day separated by '-', because incDate splits it that way to move to
     * the next day.
     */
    String date;
    String time;
    String dur;
    // equality compares date, time and duration
    
    @Override
    public int hashCode() {
    	return (date+time+dur).hashCode();
    }
    @Override
    public boolean equals(Object o) {
    	if(o instanceof Ent) {
    		if(this.date.equals(((Ent)o).date) && this.time.equals(((Ent)o).time) && this.dur.equals(((Ent)o).dur))
    			return true;
    	}
    	return false;
    }

    @Override
    public int compareTo(Object o) {
    	// Casts without checking, so comparing against anything other than an Ent throws
    	// ClassCastException.
    	return (date+time+dur).compareTo(((Ent)o).date+((Ent)o).time+((Ent)o).dur);
    }
   
    
    static final int[] monthsNoLeap = {31,28,31,30,31,30,31,31,30,31,30,31};
    static final int[] monthsLeap =   {31,29,31,30,31,30,31,31,30,31,30,31};
    static DecimalFormat df   = new DecimalFormat("00");
    static DecimalFormat dfyr = new DecimalFormat("0000");
    /**
     * Filled on the first construction and then shared by every Ent, so a later change to the
     * property has no effect.
     */
    static Integer timeRoundValue = null;
    
    public Ent(String aDate, String aTime, String aDur) {
      
    	if (timeRoundValue==null) {
      		String v = CP2KProperty.getCP2KProperty().getProperty("TimeRoundValue");
      		if (v==null) {
      			v = "300";
      			CP2KProperty.getCP2KProperty().setProperty("TimeRoundValue",v);
      		}
      		timeRoundValue= Integer.valueOf(v);  
      	}   	
    	
      // Must be assigned before the time is rounded, because roundTime may call incDate, which
      // reads and rewrites date.
      date = aDate;
      time = roundTime(aTime,timeRoundValue);
      dur = roundTime(aDur, 60);
    }
    private Ent() {}
    
    private String roundTime(String aTime, int round) {
    	// Values already on a step boundary are returned as they are, seconds included; every
    	// other value is rebuilt in the form hh:mm:00.
    	if (round==300){
    		if ((aTime.endsWith("0:00"))||(aTime.endsWith("5:00"))) {
    			return aTime;
    		}
    	}else if (round==60) {
    		if (aTime.endsWith(":00")){
    			return aTime;
    		}
    	}
    	StringTokenizer st = new StringTokenizer(aTime, ":");
    	try {
    		int secs = 0; 
    		while (st.hasMoreTokens()) {
    			// Folds h:m:s into seconds, so "10:07:40" gives 36460.
    			secs = 60*secs + Integer.parseInt(st.nextToken());
    		}
    		/*  round to the nearest multiple of round seconds   */
    		int j = secs % round;
    		secs  = (secs/round)*round;
    		// Rounds half up: 36460 % 300 is 160, which is at least 150, so the result is 36300 +
    		// 300 = 36600, which formats as "10:10:00".
    		if (j>=(round/2)) {
    			secs=secs+round;
    		}
    		// For example, "23:58:00" rounds to 86400, so the day advances and the time wraps to
    		// "00:00:00".
    		if (secs==86400) {
    			incDate();
    			return "00:00:00";
    		}
    		String rtn = df.format(secs/3600)+":";
    		secs = secs % 3600;
    		rtn  = rtn  + df.format(secs/60)+":00";
    		return rtn;
    	} catch (NumberFormatException nfe) {
    		// A part that is not a number becomes a CP2KLogicException that marks the input file
    		// as invalid.
    		throw new CP2KLogicException("ModelLoad.Ent.roundTime numeric conversion exception with samples" + System.getProperty("line.separator") + "Invalid EDF file" + System.getProperty("line.separator") + nfe);
    	}
    }

    private void incDate() {
    	StringTokenizer st = new StringTokenizer(date, "-");
    	String year  = st.nextToken();
    	String month = st.nextToken();
    	String day   = st.nextToken();
    	int iYear  = Integer.parseInt(year);
    	int iMonth = Integer.parseInt(month);
    	int iDay   = Integer.parseInt(day);
    	// The day overflows into the next month, and December into January of the next year, so
    	// 2023-12-31 becomes 2024-01-01.
    	iDay++;
    	if (lastDayOfMonth(iYear,iMonth) < iDay) {
    		iDay = 1;
    		iMonth++;
    		if (iMonth==13) {
    			iMonth = 1;
    			iYear++;
    		}
    	}
        //shift to the next day
    	date = dfyr.format(iYear)+"-"+df.format(iMonth)+"-"+df.format(iDay);
    }
    //*************************************************************************
    // return the last day of the month current date is in
    //*************************************************************************
	private int lastDayOfMonth(int iYear, int iMonth) {
		// A year counts as leap whenever it divides by 4. iMonth must be between 1 and 12, or the
		// array lookup throws.
		boolean leap = (iYear % 4 == 0);
		if (leap) return monthsLeap[iMonth-1];
		return monthsNoLeap[iMonth-1];
	}
    
    public String toString() { 
      return date + " " + time + " " + dur; 
    }
	public String getDate() {
		return date;
	}
	public String getDur() {
		return dur;
	}
	public String getTime() {
		return time;
	}
	
}
