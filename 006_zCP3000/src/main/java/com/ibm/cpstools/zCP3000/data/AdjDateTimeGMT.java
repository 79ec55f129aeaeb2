package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Shifts a date and time by a GMT offset in the form "[-]h[:mm]".
 */
public class AdjDateTimeGMT {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\n"
				+ "Package: com.ibm.cpstools.utils\n"
				+ "(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"
				+ "The source code for this program is not published or otherwise divested\n"
				+ "of its trade secrets, irrespective of what has been deposited with the\n" + "U.S. Copyright Office.";
	}

	// constructor processes the date and time, taking into account the SMF GMT
	// offset. The boolean parameter controls the direction of the adjustment.
	// if true - convert from local samp time to GMT
	// if false - convert from GMT to local samp time

	public String adjDate = null; // the adjusted date
	public String adjTime = null; // the adjusted time
	private int adjGMTghi = 0;
	private int adjGMTgmi = 0;
	private boolean adjGMTPositive;
	private static DecimalFormat df = null;
	private static DecimalFormat dfy = null;

	private int y; // year
	private int m; // month
	private int d; // day
	private int h; // hour
	private int mn; // minutes

	public AdjDateTimeGMT(String date, String time, String gmt,
			boolean convertToGMT) {
		// Always null here, so parseGMTString always parses the offset.
		String adjGMTlastGMT = null;
		try {
			parseGMTString(gmt, adjGMTlastGMT, convertToGMT);

			// A zero offset returns the inputs as given, without checking their format.
			if ((adjGMTghi == 0) && (adjGMTgmi == 0)) {
				adjDate = date;
				adjTime = time;
				return;
			} else {
				// Expects fixed positions: date "yyyy-mm-dd", time "hh:mm...". Shorter strings
				// throw StringIndexOutOfBoundsException, which is not caught here.
				y = Integer.parseInt(date.substring(0, 4));
				m = Integer.parseInt(date.substring(5, 7));
				d = Integer.parseInt(date.substring(8, 10));
				h = Integer.parseInt(time.substring(0, 2));
				mn = Integer.parseInt(time.substring(3, 5));
				// Positive means subtract. With convertToGMT true, "5:00" takes 10:30 back to
				// 05:30.
				if (adjGMTPositive) {
					adjustTimeBack();
				} else {
					adjustTimeForward();
				}
				formatResult();
			}
		} catch (NumberFormatException nfe) {
			throw new CP2KLogicException(
					"Model.adjGMT numeric conversion exception with samples"
							+ System.getProperty("line.separator") + nfe);
		}
	}

	// format the result
	private void formatResult() {
		if (df == null) {
			df = new DecimalFormat("00");
		}
		if (dfy == null) {
			dfy = new DecimalFormat("0000");
		}

		adjDate = df.format(y) + "-" + df.format(m) + "-" + df.format(d);
		// Seconds are always reset to 00.
		adjTime = df.format(h) + ":" + df.format(mn) + ":00";
	}

	// add the offset, carrying into hour, day, month and year
	private void adjustTimeForward() {
		mn = mn + adjGMTgmi;
		h = h + adjGMTghi;
		// Minutes and hours may wrap more than once, but the month switch below runs once, so only
		// a single month overflow is handled.
		while (mn > 59) {
			mn = mn - 60;
			h = h + 1;
		}
		while (h > 23) {
			h = h - 24;
			d = d + 1;
		}
		// Example: 2024-02-28 23:30 plus 1:00 gives 2024-02-29 00:30; plus 25:00 gives 2024-03-01
		// 00:30.
		switch (m) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
			if (d > 31) {
				d = d - 31;
				m = m + 1;
			}
			break;
		case 2:
			// Leap years are taken as y % 4 == 0 only.
			if (y % 4 == 0) { // assume leap year in 2100 (always? be wrong)
				// remember rule is divide by 4 except for x00 which is
				// divide by 400
				if (d > 29) {
					d = d - 29;
					m = m + 1;
				}
				break;
			} else {
				if (d > 28) {
					d = d - 28;
					m = m + 1;
				}
				break;
			}
		case 4:
		case 6:
		case 9:
		case 11:
			if (d > 30) {
				d = d - 30;
				m = m + 1;
			}
			break;
		case 12:
			if (d > 31) {
				d = d - 31;
				m = 1;
				y = y + 1;
			}
			break;

		}
		return;
	}

	// subtract the offset, borrowing from hour, day, month and year
	private void adjustTimeBack() {
		mn = mn - adjGMTgmi;
		h = h - adjGMTghi;
		while (mn < 0) {
			mn = mn + 60;
			h = h - 1;
		}
		while (h < 0) {
			h = h + 24;
			d = d - 1;
		}
		// Each case is the current month and adds the length of the month before it. Example:
		// 2024-03-01 00:30 minus 1:00 gives d=0, so 29 is added and the result is 2024-02-29
		// 23:30.
		while (d < 1) {
			switch (m) {
			case 2:
			case 4:
			case 6:
			case 8:
			case 9:
			case 11:
				d = d + 31;
				break;
			case 5:
			case 7:
			case 10:
			case 12:
				d = d + 30;
				break;
			case 3:
				d = d + ((y % 4 == 0) ? 29 : 28);
				break;
			// Borrowing from December: moves to the previous year, and m=13 falls through so m--
			// gives 12.
			case 1:
				d = d + 31;
				y = y - 1;
				m = 13;
			default:
				break;
			}
			m--;
		}

		return;
	}

	// split the GMT offset into hours and minutes and set the direction
	private void parseGMTString(String gmt, String adjGMTlastGMT,
			boolean convertToGMT) {
		// A null gmt throws NullPointerException at gmt.length() below.
		if ((adjGMTlastGMT == null) || !adjGMTlastGMT.equals(gmt)) {
			adjGMTPositive = true;
			// An empty offset is treated as zero, which matches the "" that combineOffsets returns
			// for equal offsets.
			if (gmt.length() == 0) {
				gmt = "0:00";
			}
			int s = 0;
			if (gmt.charAt(s) == '-') {
				adjGMTPositive = false;
				s = 1;
			}

			// convertToGMT false flips the direction, so the same offset string adds instead of
			// subtracts.
			adjGMTPositive = convertToGMT ? adjGMTPositive : (!adjGMTPositive);
			int i = gmt.indexOf(":");
			String gh;
			String gm;
			// With no colon the whole text is hours: "-5" gives 5 hours, 0 minutes, negative.
			if (i == -1) {
				gh = gmt.substring(s, gmt.length());
				gm = "00";
			} else {
				gh = gmt.substring(s, i);
				gm = gmt.substring(i + 1);
			}
			adjGMTghi = Integer.parseInt(gh);
			adjGMTgmi = Integer.parseInt(gm);
		}
		return;
	}

	/**
	 * Provide a method which computes the difference between two GMT offsets.
	 * 
	 * @param offset1
	 *            The first GMT offset.
	 * @param offset2
	 *            The second GMT offset.
	 * @return The difference between the two offsets.
	 */
	public static String combineOffsets(String offset1, String offset2) {
		// short-cut the arithmetic if the two offsets are equal.
		if (offset1.equals(offset2)) {
			// Equal offsets give "" rather than "0:00".
			return "";
		}

		// not an "easy" value, so perform the more complicated logic.
		try {
			boolean o1s = true, o2s = true;
			int i, s1 = 0, s2 = 0;
			String o1h, o2h, o1m, o2m;

			// determine offset numbers.
			if (offset1.charAt(s1) == '-') {
				o1s = false;
				s1 = 1;
			}
			if (offset2.charAt(s2) == '-') {
				o2s = false;
				s2 = 1;
			}
			i = offset1.indexOf(":");
			if (i == -1) {
				o1h = offset1.substring(s1, offset1.length());
				o1m = "00";
			} else {
				o1h = offset1.substring(s1, i);
				o1m = offset1.substring(i + 1);
			}
			i = offset2.indexOf(":");
			if (i == -1) {
				o2h = offset2.substring(s2, offset2.length());
				o2m = "00";
			} else {
				o2h = offset2.substring(s2, i);
				o2m = offset2.substring(i + 1);
			}

			// convert offset numbers to integers.
			int o1hi = Integer.parseInt(o1h);
			int o1mi = Integer.parseInt(o1m);
			int o2hi = Integer.parseInt(o2h);
			int o2mi = Integer.parseInt(o2m);

			// convert offsets to signed minutes
			int o1i = ((o1hi * 60) + (o1mi)) * (o1s ? +1 : -1);
			int o2i = ((o2hi * 60) + (o2mi)) * (o2s ? +1 : -1);

			// create a new offset value.
			int r = o1i - o2i;

			// format the new difference value.
			String s = "";
			if (r < 0) {
				s = "-";
				r = -1 * r;
			}
			// Fixed en-US symbols keep the digits ASCII whatever the default locale is.
			DecimalFormatSymbols dfsy = new DecimalFormatSymbols(new Locale("en", "US"));
	
			DecimalFormat dfs = new DecimalFormat("#0", dfsy);
			DecimalFormat df = new DecimalFormat("00", dfsy);

			// Hours are unpadded and minutes are two digits, e.g. 65 gives "1:05".
			s = s + dfs.format(r / 60) + ":" + df.format(r % 60);
			return s;
		} catch (NumberFormatException nfe) {
			throw new CP2KLogicException(
					"Model.adjGMT numeric conversion exception with samples"
							+ System.getProperty("line.separator") + nfe);
		}
	}
}
