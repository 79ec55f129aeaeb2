package com.ibm.cpstools.cpsgraphs;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/*
 * This class contains the attributes of the date/time unique values in
 * graphs.
 */
public class DateTimeGrid {

	static String copyright() {
		   return "\n\nLicensed Materials - Property of Sample Vendor\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright Sample Vendor 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
		}
	
	private ChartAttributes chartAttributes;

	private int tickSpacing;
	
	private boolean[] rightAlign;
	
	private TreeMap<String, Integer> plotPointPerDate = new TreeMap<String, Integer>();

	private TreeMap<String, Integer> pointsPerDate = new TreeMap<String, Integer>();
	
	private List<DateTime> dateTimes = new ArrayList<DateTime>();

	private List<Integer> offsetArray;
	
	static String[] dateTimeCharDays;

	 /**
	  * Loads the "Days" resource array on first use and keeps it in a static, so later calls reuse
	  * the same array.
	  */
	 static String[] getDays() {
	     if (dateTimeCharDays == null) {
	        dateTimeCharDays = RBMap.getCResArray(RBMap.getRB("com.ibm.cpstools.cpsgraphs.Graph"), "Days");
	     }
	    return dateTimeCharDays;
	 }

	/*
	 * This class collects date/time information and yields the needed
	 * attributes in context.
	 */
	class DateTime {
		String date;
		String time;
		
		DateTime(String aDate, String aTime) {
			date = aDate;
			time = aTime;
		}
		
		public String oldToString() {
			int index = date.length();
			if (index >= 5) {
				return date.substring(0, 5);
			} else {
				return date;
			}
		}
		
		/**
		 * Expects date as "yyyy-MM-dd", reading the year from 0-4, the month from 5-7 and the day
		 * from 8-10. A shorter string throws StringIndexOutOfBoundsException.
		 */
		public String getDay() {
			String year  = date.substring(0,4);
			String month = date.substring(5,7);
			String day   = date.substring(8,10);
			// GregorianCalendar months are zero-based, hence month-1. DAY_OF_WEEK runs from 1
			// (Sunday) to 7, so -1 gives an index of 0-6 into the day names.
			GregorianCalendar gc = new GregorianCalendar(Integer.parseInt(year)
					, Integer.parseInt(month)-1, Integer.parseInt(day));
			return getDays()[gc.get(GregorianCalendar.DAY_OF_WEEK)-1];
		}
		
		/**
		 * return date formatted to some reasonable Locale
		 */
		@Override
		public String toString() {
			// Falls back to the US short-date format when setLocale has not yet set a formatter.
			if (outSDF == null){
				setLocale(Locale.US); // US is the default format
			}
			try {
				// Parses with the fixed yyyy-MM-dd format and re-formats with the locale format.
				// Both formatters are shared statics.
				return outSDF.format(usSDF.parse(date));
			} catch (ParseException pe) {
				throw new CP2KLogicException("DateTime.formatDateForGraph: Parse error on date " + date);
			}
		}
	}

/**
 * US-style date formatting object to set inbound dates to a common date format 
 */
	private static SimpleDateFormat usSDF = new SimpleDateFormat("yyyy-MM-dd");

/**
 * The date formatting object to apply for date and time labels
 */
	private static DateFormat outSDF;

/**
 *   Set Locale of application. When used below for date/time processes,
 *   does the best it can to come up with a decent date/time legend 
 *   format.
 */
	public static void setLocale(Locale locale) {
		try {
			// The short pattern loses its year through ditchYY, e.g. "M/d/yy" becomes "M/d". If
			// either exception is caught, outSDF keeps the unmodified short format from this line,
			// year included.
			outSDF = DateFormat.getDateInstance(DateFormat.SHORT, locale);
			String pattern = ((SimpleDateFormat) outSDF).toPattern();
			((SimpleDateFormat) outSDF).applyPattern(ditchYY(pattern));
		} catch (ClassCastException cce) {
			locale = null;
		} catch (ParseException pe) {			
			locale = null;
		}
	}
	
	/**
	 * Only the first match is removed, and "yy/" is tried before "/yy". A pattern with other
	 * separators, such as "." or "-", throws.
	 */
	private static String ditchYY(String pat) throws ParseException {
		if (pat.indexOf("yy/") != -1)
			return pat.replaceFirst("yy/", "");
		if (pat.indexOf("/yy") != -1)
			return pat.replaceFirst("/yy", "");
		throw new ParseException("",0); // blow up the use of the formatter
	}

	public DateTimeGrid(ChartAttributes chartAttributes) {
		this.chartAttributes = chartAttributes;
		// This must run first, because the rightAlign length and offsetArray both come from
		// plotPointPerDate.
		buildDateTimes();
		rightAlign = new boolean[plotPointPerDate.size()];
		// Holds the first point index of each distinct date. TreeMap keeps its keys sorted, so for
		// yyyy-MM-dd strings the order is chronological.
		offsetArray = new ArrayList<Integer>(plotPointPerDate.values());
	}

	/*
	 * This method fills in the date and time information for the graph. The
	 * labels for the x axis are taken to be time.
	 */
	private void buildDateTimes() {
	  // Each date is paired with the x label at the same index, so xLabels must be at least as
	  // long as dates.
	  for (int i = 0; i < chartAttributes.dates.length; i++) {
	    DateTime dateTime = new DateTime(chartAttributes.dates[i], chartAttributes.xLabels[i]);
	    dateTimes.add(dateTime);
	    // Only the first index seen for a date is kept, so later points on that date never move
	    // its offset.
	    if (!plotPointPerDate.containsKey(dateTime.date)) {
		   plotPointPerDate.put(dateTime.date, i);
		 }
         if (pointsPerDate.containsKey(dateTime.date)) {
         	int count = pointsPerDate.get(dateTime.date).intValue();
         	pointsPerDate.put(dateTime.date, count+1); // Increment points count 
         }else {
         	pointsPerDate.put(dateTime.date, 1); // First time entering date/update
         }
	  }
	}

	/*
	 * This method calculates the label for the entries beneath the x axis
	 * i.e. the dates.
	 */
	public String[] getUniqueDates() {
		int j = 0;
		String dates[] = new String[plotPointPerDate.size()];
        
        // A date gets a label every val positions, e.g. 25 dates give val 3. Under 10 dates give
        // val 1, so every date is labelled.
        int val=1+dates.length/10;  // want about 10 date positions
        for (Iterator<Map.Entry<String , Integer>> i = plotPointPerDate.entrySet().iterator(); 
        i.hasNext(); ) { // The offsets
        	Map.Entry<String, Integer> element = i.next();
        	int offset = element.getValue();
			DateTime dt = dateTimes.get(offset);
			// The array index is taken before j%val is evaluated, so the test sees the 1-based
			// position. With val 3, indexes 2, 5, 8 and so on are labelled.
			dates[j++] = (j%val== 0)?"<html><p align=\"center\">"+dt.toString()+"<br>"+dt.getDay():""; 
	     }
        
        // A first or last date whose point count is small next to the others has its label
        // blanked.
        if (pointsPerDate.size() >= 2) {  //Reset 1st and/or last label if necessary  
        	String[] datesAr = pointsPerDate.keySet().toArray(new String[0]);
        	int firstCount = pointsPerDate.get( datesAr[0]);
        	if (pointsPerDate.size() == 2) {// just a 1st and last label
        		int secondCount = (int)pointsPerDate.get( datesAr[1]);
        		// With two dates, one is blanked only when it has under a tenth of the other's
        		// points, e.g. 5 against 60.
        		if ( 10*firstCount < secondCount) {	// Skip the 1st Date 
        			dates[0] = "";
        		}
                if (10*secondCount < firstCount) {	// Skip the 2nd (last) Date 
                	dates[1] = "";
                }
        	} else {  //dates array contains more than just first and last dates
        		/***for now, average is of all dates, but may want to consider
        		 * updates on 1st of month as legit counts
        		 */
        		double average = 0;
        		for (int i = 1; i < datesAr.length-1; i++) {// Skip 1st and last
        			average += pointsPerDate.get( datesAr[i]);
        		}
        		// Both maps are keyed by date, so dates.length equals datesAr.length, and this
        		// branch has at least 3 dates. The mean covers the middle dates only. An end date
        		// with under half the mean, e.g. 40 points against 96, loses its label.
        		average /= dates.length-2;  //ignore first and last updates on dates array
        		if (2*firstCount < average) {  //Skip the 1st Date 
        			dates[0] = "";
        		}
        		if (2*pointsPerDate.get(datesAr[datesAr.length-1]) < average) {  //Skip the last date
        			dates[dates.length-1] = "";
        		}
        	}
        }
        return dates;
	}


	/*
	 * This method calculates the label for the entries beneath the x axis
	 * i.e. the times.
	 */
	public String[] getXLabels() {
		int increment = 12; // about 12 time labels along the axis
		int index     = 0;  // used to check for when to label the above
		boolean timeLabelPastEOG = false;
		String xLabels[] = new String[chartAttributes.xLabels.length];
		// For example, 96 points give a spacing of 8 and labels at 0, 9, 18 and so on up to 90.
		// Index 0 is always labelled.
		tickSpacing = chartAttributes.xLabels.length / increment;
		int interval = tickSpacing;
		interval++;
		boolean useMinutes = usingMinutes();

		for (int j = 0; j < chartAttributes.xLabels.length; j++) {
			if (j == index) {
				// Without minutes, only the first two characters (the hour) of an "HH:mm" label
				// are shown.
				xLabels[j] = (useMinutes) ? chartAttributes.xLabels[index]
						  : chartAttributes.xLabels[index].substring(0, 2);
				if (index >= chartAttributes.xLabels.length) timeLabelPastEOG = true;
				index += interval;
			} else {
				xLabels[j] = "";
			}
		}
		if (timeLabelPastEOG) { // cleanup last time-label
			if (xLabels[chartAttributes.xLabels.length-2].equals("")){
				xLabels[chartAttributes.xLabels.length-2]=xLabels[chartAttributes.xLabels.length-1];
				xLabels[chartAttributes.xLabels.length-1]="";
			}		
		}
		return xLabels;
	}

	/*
	 * This function calculates the plot points for the vertical lines used to
	 * show the start of the graph for a new day. The complex bit is that these
	 * numbers have to be calculated in terms the total number of plot points,
	 * not in scaled terms.
	 */
	public double[][] getDateLineXPlotPoints() {
		int index = 0;
		Iterator<Integer> i = offsetArray.iterator();
		int size;		
		// Remove item associated with first day in this time period, not used.
		if (plotPointPerDate.size()>0) {
			size = plotPointPerDate.size() - 1;
			// Skips the first date's offset, so no date line is drawn at the start of the graph.
			i.next();
		} else {
			size = plotPointPerDate.size();
		}

		double[][] xValues = new double[size][];
		while (i.hasNext()) {
			int offset = i.next().intValue();
			// All four x values are equal, which makes a vertical line. They pair with the four y
			// values from getDateLineYPlotPoints.
			double[] values = new double[4];
			Arrays.fill(values, offset);
			xValues[index++] = values;
		}
		return xValues;
	}
	
	private boolean usingMinutes() {
		for (int i = 0; i < chartAttributes.xLabels.length; i++) {
			// Reads characters 3-5 as minutes and stops at the first non-zero value. A non-digit
			// label throws NumberFormatException.
			if (Integer.valueOf( chartAttributes.xLabels[i].substring(3, 5)).intValue() > 0){
				return true;
			}
		}
		return false;
	}
	
    /**
     * Returns the midpoint of a date's span of points. For example, offsets 10 and 34 give 22, and
     * the last date runs to the end of the x labels.
     */
    public int getXCoordinate(int index) { 
        int coordinate;
        if (index == 0) {
            // The first date is taken to start at 0. With a single date, the whole axis is its
            // span.
            int v1 = (offsetArray.size() > 1) ? offsetArray.get(1).intValue() : chartAttributes.xLabels.length;
            coordinate = v1/2;
        } else if (index == plotPointPerDate.size() - 1) {
            int last = offsetArray.get(offsetArray.size() - 1).intValue();
            coordinate = last + (chartAttributes.xLabels.length - last) / 2;
         } else {
             int v1 = offsetArray.get(index+1).intValue();
             int v2 = offsetArray.get(index).intValue();
             coordinate = v2 + (v1- v2) / 2;
        }
        return coordinate;
    }

	/*
	 * this function returns the y coordinate for the date lines.
	 */
	public double getYCoordinate(double source) {
		return 0.97 * source;
	}

	/*
	 * This returns the plot coordinates for the vertical date lines.
	 */
	public double[][] getDateLineYPlotPoints(float top, float bottom) {
		// One row per date line, with the first date excluded. Every row is the same array object.
		double[][] yValues = new double[plotPointPerDate.size() - 1][];
		// Each line runs from bottom through a third and a half of top, up to top.
		double values[] = {bottom, top / 3.0F, top / 2.0F, top};
		for (int i = 0; i < yValues.length; i++) {
			yValues[i] = values;
		}
		return yValues;
	}

	/*
	 * This method returns the gap between the time (lower level) labels.
	 */
	public int getTickSpacing() {
		return tickSpacing;
	}
	
	/** 
	 * Returns whether right alignment is required or not.
	 */
	
	public boolean isRightAlign(int index) {
		// Index must be below the number of distinct dates.
		return rightAlign[index];
	}
}
