package com.ibm.cpstools.zCP3000.CECPanel;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

/**
 * CEC1060: helpers for the interval dates and times of the CEC reports.
 */
public class CEC1060 {

	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n\n";
	}

	/**
	 * Joins a SAMP date and time into one point in time.
	 * @param date yyyy-mm-dd, as HEAD.getChartAttributesDates gives it
	 * @param time hh:mm (or hh:mm:ss), as HEAD.getTimesForGraph gives it; 24:00 is the end of the
	 *        day
	 */
	public static LocalDateTime makeLocalDateTime(String date, String time) {
		LocalDate d = LocalDate.parse(date.trim());
		String[] hm = time.trim().split(":");
		int h = Integer.parseInt(hm[0]);
		int m = hm.length > 1 ? Integer.parseInt(hm[1]) : 0;
		int s = hm.length > 2 ? Integer.parseInt(hm[2]) : 0;
		return LocalDateTime.of(d, LocalTime.MIDNIGHT).plusHours(h).plusMinutes(m).plusSeconds(s);
	}
}
