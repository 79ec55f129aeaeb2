/*
 * Reuses the hourly chart and CSV export but sums gigabytes per hour instead of counting sorts. It
 * does this by replacing the series names, titles and resource name and overriding the two
 * populate methods.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.zBNA.model.sort.SortRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public class SORT1003 extends SORT1002 {
	public SORT1003(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		lines   = new String[] { "Total GB Sorted", "Using IBM Z Sort", "IBM Z Sort 100% MO",
		        "IBM Z Sort SWK Potential" };
		title		= "{0} Total GB Sorted";
		yTitle		= "GB Sorted";
		suggestedFileName	= "SORT1003";		
		csvTitle			= "zBNA Total GB Sorted analysis for SYSID: ";

	}
	
	@Override
	void populateTotalLine(SortRec rec, LocalDateTime first) {
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		int hour = (int) Duration.between(first,
		        sdt).toHours();
		// The total row adds the record's getGBSorted value for its hour.
		results[TOTAL][hour] = results[TOTAL][hour] + rec.getGBSorted();
		
	}

	@Override
	void populateBars(SortRec rec, LocalDateTime first,  int category) {
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		int bar = (int) Duration.between(first,
		        sdt).toHours();
		// Converts bytes to GB by dividing by 1024 three times, so 2,147,483,648 bytes adds 2.0 to
		// the bar.
		results[category][bar] = results[category][bar] + (double)rec.getBytesSorted()/(double)1024/(double)1024/(double)1024;

	}

}
