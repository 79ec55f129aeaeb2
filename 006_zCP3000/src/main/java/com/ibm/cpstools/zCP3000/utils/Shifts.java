package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CP2KProperty;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Holds six {hour, minute} pairs: rows 0/1, 2/3 and 4/5 are the start and end of shifts 1 to 3.
 * The defaults give 08:00-17:00, 17:00-24:00 and 00:00-08:00.
 */
public class Shifts {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Northwind\nPackage: com.ibm.cpstools.utils\n(C) Copyright Northwind Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

    /*
     * shiftStart is raw numbers that can
     * be from 0 to 24 (to support running
     * into day at night)
     */
    static final int[][] defaultShifts =
        new int[][] {
                new int[] {  8,  0 },
                new int[] { 17,  0 },
                new int[] { 17,  0 },
                new int[] {  0,  0 },
                new int[] {  0,  0 },
                new int[] {  8,  0 } };

    int[][]    shifts;
    int[][]    internalShifts;


    public Shifts() {

        String val = CP2KProperty.getCP2KProperty().getProperty("Shifts");
        // The property must hold exactly 12 comma-separated integers, in the same row order as
        // defaultShifts. A non-numeric token throws NumberFormatException from parseInt.
        if (val!=null) {

            int[][] parsed = new int[6][];
            for (int i=0; i<parsed.length; i++ ) {
                parsed[i] = new int[2];
            }

            StringTokenizer st = new StringTokenizer(val, ",");

            int row = 0;
            int col = 0;


            while(st.hasMoreElements()) {

                String token = st.nextToken();
                parsed[row][col] = Integer.parseInt(token);

                if (col==1) {
                    row++;
                    col = 0;
                } else {
                    col++;
                }

            }

            // Exactly 12 tokens leave row at 6 and col at 0. Fewer tokens, or an odd count, fail
            // here. A 13th token throws ArrayIndexOutOfBoundsException at parsed[6] before this
            // check is reached.
            if (row!=6 || col!=0) {
                throw new CP2KLogicException("Shifts.Shifts invalid value" +
                    " in zCP3000.ini file for Shifts");
            }

            // load up the parsed values
            shifts = parsed;


        } else {
            shifts = CPUtil.myCopy(CPUtil.myCopy(defaultShifts));
        }

        internalShifts = convert(shifts);

    }

    /**
     * convert shifts into usable form
     *
     * @param shifts shifts
     * @return converted shifts
     */
    int[][] convert(int[][] shifts) {

        int[][] rtn = new int[6][];
        for (int i=0; i<rtn.length; i++) {

            rtn[i] = new int[2];
            // Only an end time (odd row) of hour 0 becomes 24. This lets an end at midnight, such
            // as 17:00-00:00, compare as 61200 to 86400 seconds on the same day instead of
            // wrapping. A start at hour 0 stays 0.
            rtn[i][0] = (i%2==1 && shifts[i][0]==0) ? 24 : shifts[i][0];
            rtn[i][1] = shifts[i][1];

        }
        return rtn;
    }

    /**
     * get shifts
     *
     * @return shifts
     */
    public int[][] getShifts() {
        return CPUtil.myCopy(shifts);
    }

    /**
     * set shifts
     *
     * @param shifts
     */
    public void setShifts(int[][] shifts) {
    	// The caller's array is kept by reference. Later edits to it change shifts but not
    	// internalShifts until setShifts is called again.
    	this.shifts = shifts;
    	internalShifts = convert(shifts);
    }
    
    /**
     * move shifts into properties so zCP3000 can restart
     * with the same shifts
     */
    public void harden() {

    	// Matching the defaults stores null instead of a string. The constructor falls back to
    	// defaultShifts when the property is null.
    	if (CPUtil.compare(shifts, defaultShifts)){
    		CP2KProperty.getCP2KProperty().setProperty("Shifts", null);
    	} else {
    		CP2KProperty.getCP2KProperty().setProperty("Shifts",
    			convert2String(shifts));
    	}
    }
    
    /**
     * Produces the format the constructor parses, e.g. "8,0,17,0,17,0,0,0,0,0,8,0" for the
     * defaults.
     */
    private String convert2String(int[][] array) {

    	StringBuffer sb = new StringBuffer(40);
    	
    	for(int i=0; i<array.length; i++) {
    		
        	for (int j=0; j<array[i].length; j++) {
        		sb.append(Integer.toString(array[i][j])).append(',');
        	}
        	
    	}
    	
    	// An empty array leaves nothing to delete, so this throws.
    	sb.deleteCharAt(sb.length()-1); // remove trailing comma
    	return sb.toString();
    	
    }

    /**
     * for each sample, determine if it resided within a shift
     *
     * @param timesSec times 
     * @param dates
     * @return [[Shift1],[Shift2],[Shift3],[Weekend]]
     */
    public boolean[][] getShiftIntervals(int[] timesSec, Date[] dates) {

    	/*
    	 * rtn[0..3] contain 
    	 * [0] = shift1
    	 * [1] = shift2
    	 * [2] = shift3
    	 * [3] = weekend
    	 * 
    	 */
    	
        boolean[][] rtn = new boolean[4][];

        // i is declared outside the loop so that it equals 3 afterwards, the weekend slot.
        int i;
        for (i=0; i<3; i++) {

            rtn[i]= new boolean[timesSec.length];

            for (int j=0; j<timesSec.length; j++) {

                rtn[i][j] = intervalInShift(timesSec[j], i);
            }
        }
        
        // The weekend row is sized by dates, not timesSec, so the two row lengths can differ.
        rtn[i]= new boolean[dates.length];
        
        for(int j=0; j<dates.length; j++) {
        	
        	rtn[i][j] = intervalInWeekend(dates[j]);
        	
        }
        

        return rtn;

    }

    /**
     * check to see if interval on a weekend
     * @param date interval date
     * @return if interval falls on a weekend
     */
    private boolean intervalInWeekend(Date date) {

		// Uses the default time zone, so the weekend check depends on where this runs.
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(date);

		// Java 1=sunday, 7=saturday
		int day = c.get(GregorianCalendar.DAY_OF_WEEK);
		if (day==GregorianCalendar.SUNDAY || day==GregorianCalendar.SATURDAY) {
			return true;
		} else {
			return false;
		}

	}

    /**
     * does a single interval occur within a shift
     *
     * @param timeSec - time of interval in seconds from midnight
     * @param index 0=Shift1 1=Shift2 2=Shift3
     * @return in shift (true) or not (false)
     */
    private boolean intervalInShift(int timeSec, int index) {


        // Seconds from midnight, e.g. 17:30 gives 17*3600 + 30*60 = 63000.
        int start = internalShifts[index*2][0]*3600 +
                     internalShifts[index*2][1]*60;

         int end   = internalShifts[index*2+1][0]*3600 +
                     internalShifts[index*2+1][1]*60;

        if (start<end) {

            // For same-day shifts the start is included and the end is excluded.
            if (timeSec>=start && timeSec<end) {
                return true;
            } else {
                return false;
            }

        } else { // runs into next day
            // For a shift that wraps, e.g. 22:00-06:00 (start 79200, end 21600), a time is outside
            // only when end <= t < start. As for same-day shifts, the start is included and the end
            // excluded. When start equals end, every time counts as in shift.
            if (timeSec>=end && timeSec<start) {
                return false;
            } else {
                return true;
            }
        }

    }

	/**
	 * return to default shifts
	 */
	public void setToDefault() {
		shifts = CPUtil.myCopy(defaultShifts);
		internalShifts = convert(shifts);
	}

}
