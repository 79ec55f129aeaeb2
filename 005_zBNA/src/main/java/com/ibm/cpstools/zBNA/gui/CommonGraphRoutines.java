package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.BNAData;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.DateTickUnitType;
import org.jfree.chart.axis.TickUnits;

/*
 *  These are methods common to the graph routines
 */

public class CommonGraphRoutines 
{
	public static String formatRW (double reads, double writes) {
		// Format Reads:Writes
		
		String rw;
		
		// Both zero gives "-". Only one zero gives "W" or "R", which avoids dividing by zero.
		if (reads == 0 && writes == 0)
			rw = "-";
		else {
			if (reads == 0)
				rw = "W"; // no reads
			else if (writes == 0)
				rw = "R"; // no writes
			else {
				rw = CDouble.toString(reads / writes, 1); // one digit of precision
				// e.g. 40 reads and 20 writes give "2.0", trimmed to "2:1". 30 and 20 give
				// "1.5:1".
				if (rw.endsWith(".0"))
					rw = rw.substring(0, rw.length() - 2);
				rw = rw + ":1"; // Reads to writes ratio
			}
		}
			
		return rw;
	}

	/**
	 * Returns a customized list of time tick units that make sense for an axis for time-based charts
	 * @return TickUnits object, customized
	 */
	
	public static TickUnits getTickUnits()
	{
		// Candidate tick sizes run from 1 hour to 2 months. Hour ticks use customDF, and day and
		// month ticks use BNAData formats.
		TickUnits customUnits = new TickUnits();
		
		customUnits.add(new DateTickUnit(DateTickUnitType.HOUR, 1, customDF)); // customDF is defined below
		customUnits.add(new DateTickUnit(DateTickUnitType.HOUR, 2, customDF));
		customUnits.add(new DateTickUnit(DateTickUnitType.HOUR, 4, customDF));
		customUnits.add(new DateTickUnit(DateTickUnitType.HOUR, 6, customDF));
		customUnits.add(new DateTickUnit(DateTickUnitType.HOUR, 12, customDF));
		customUnits.add(new DateTickUnit(DateTickUnitType.DAY, 1, BNAData.monthDay));
		customUnits.add(new DateTickUnit(DateTickUnitType.DAY, 2, BNAData.monthDay));
		customUnits.add(new DateTickUnit(DateTickUnitType.DAY, 7, BNAData.monthDay));
		customUnits.add(new DateTickUnit(DateTickUnitType.DAY, 15, BNAData.monthDay));
		customUnits.add(new DateTickUnit(DateTickUnitType.MONTH, 1, BNAData.month));
		customUnits.add(new DateTickUnit(DateTickUnitType.MONTH, 2, BNAData.month));
		
		return customUnits;
	}
	
	// hourly or daily DateFormat: shows the date at midnight, otherwise the hour
		private static final SimpleDateFormat hourFmt = new SimpleDateFormat("H");
		private static final SimpleDateFormat datFmt = new SimpleDateFormat("MMM-d");
		
		/**
		 * Labels a midnight tick with the date, e.g. "Mar-5", and any other hour with just the
		 * hour, e.g. "14". Hours come from the default Calendar time zone.
		 */
		public static DateFormat customDF = new DateFormat() {
					
			@Override
			public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
				
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				
				if (cal.get(Calendar.HOUR_OF_DAY) == 0)
					return datFmt.format(date, toAppendTo, fieldPosition);
				else
					return hourFmt.format(date, toAppendTo, fieldPosition);
			}

			@Override
			public Date parse(String source, ParsePosition pos) {
				// Parsing reads only the hour pattern, so date labels made by format() do not
				// parse back.
				return hourFmt.parse(source, pos);
			}
		};
}
