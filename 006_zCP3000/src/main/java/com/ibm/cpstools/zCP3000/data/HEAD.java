package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.PowerBase;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Wrapper for the HEAD element Note that the HEAD element is actually a child
 * of the SMF70 element. For consistency with other similar wrappers the methods
 * in the getXXX are based on the node passed that is defined in the Base constructor
 */
public class HEAD extends Base {

	/**
	 * The value of the SELITYPE element that represents just the selected
	 * value/interval and nothing derived from it.
	 */
	public static final int SelectionOnly = 0x0;
	/**
	 * The value of the SELITYPE element that represents 90% of the selected values.
	 */
	public static final int Selection90 = 0x1;
	/**
	 * The value of the SELITYPE element that represents the peak value of the selected values.
	 */
	public static final int SelectionPeak = 0x2;
	/**
	 * The value of the SELITYPE element that represents the average value of the selected values.
	 */
	public static final int SelectionAverage = 0x3;
	/**
	 * The value of the SELITYPE element that represents the User defined percentage of the selected values.
	 */
	public static final int SelectionUser = 0x4;

	/**
	 * The value of the SELITYPE element that represents the <i>no prime</i> flag
	 */
	public static final int SelectionNoPrime = 0x100;

	/**
	 * The value of the SELITYPE element that represents the <i>no evening</i> flag
	 */
	public static final int SelectionNoEvening = 0x200;
	/**
	 * The value of the SELITYPE element that represents the <i>no night</i> flag
	 */
	public static final int SelectionNoNight = 0x400;
	
	/**
	 * The value of the SELITYPE element that represents the <i>specified percent</i> flag
	 */
	public static final int SelectionSpecifiedPercent = 0x800;

	/**
	 * Flag denoting a graph with no date (either a single value or information on multiple systems).
	 * 
	 * @see #getDatesForGraph(int year)
	 */
	public static final int noYear = 0,
	/**
	 * Flag denoting a graph with only short dates (just the month and day). This is used when the
	 * graph starts and ends in the same year.
	 * @see #getDatesForGraph(int year)
	 */
	smallYear = 1,
	/**
	 * Flag denoting a graph with just large dates (month day and year). This is used when the
	 * graph starts in one year and ends in another.
	 * 
	 * @see #getDatesForGraph(int)
	 */
	largeYear = 2;

	/**
	 * @param e
	 *            the element for which the wrapper is created
	 * @param schema
	 *            the <code>Schema</code> in which the
	 *            <code>Element</code> of interest is defined
	 */
	public HEAD(Node e, Schema schema) {
		super(e, schema);
	}

	/**
	 * Copy constructor. The new wrapper points at the same node and schema as h, so both wrappers
	 * read the same data.
	 */
	public HEAD(HEAD h) {
		super(h.e,h.schema);
	}
	
	/**
	 * Returns the number of samples in this data
	 * 
	 * @return the number of samples in this data
	 */
	public int getNoSamps() {
		// getElementsByTagName matches SAMP elements at any depth below this node, not only direct
		// children.
		return ((Element) e).getElementsByTagName("SAMP").getLength();
	}

	/**
	 * Returns the samps for the HEAD element in the format:
	 * <DATE> <TIME> <DUR> for all elements in <HEAD> Because this is called a lot as a String, but could be called
	 * extensively as an int array or Date array, both of those are then created from this method at the expense of speed
	 * in a few places.
	 * 
	 * @return String[] containing all of the samples in this dataset.
	 */
	public String[] getSamps() {
		NodeList nl = ((Element) e).getElementsByTagName("SAMP");
		String[] rtn = new String[nl.getLength()];

		int i = 0;
		for (int nll = nl.getLength(); i < nll; i++) {
			// Each entry is DATE, TIME and DUR joined by single spaces. getAvgSampDur splits on
			// whitespace and takes the third token as the duration.
			rtn[i] = CPXML.getText(nl.item(i), "DATE", getSchema()) + " " + CPXML.getText(nl.item(i), "TIME", getSchema())
					+ " " + CPXML.getText(nl.item(i), "DUR", getSchema());
		}
		return rtn;
	}

	/**
	 * Returns boolean array indicating if this sample should be connected with the previous one in a graph
	 * ({@code true} indicates connected). This is based just on a calculation of the DATE, TIME and DUR fields of each
	 * SAMP element in HEAD and is not checked with a concept of the intervals used in post processing.
	 * 
	 * @return boolean[] which can be used in graphs designated if the point should be combined (i.e. connected) to 
	 * the previous one.
	 */
	public boolean[] getContinuous() {
		return getContinuous(null);
	}

	/**
	 * Calculates the continuous values for the graphs based on a list of included values.
	 * 
	 * @param included
	 * @return full length boolean array if <code>included == null</code> else a
	 *         boolean array with <code>true</code> for each true in
	 *         <code>included</code>
	 */
	public boolean[] getContinuous(boolean[] included) {
		int rtnNo = 0;
		List<SAMP> list = getSubSegmentList(SAMP.class);
		boolean[] rtn;
		if (included != null) {
			for (int i = 0; i < included.length; i++) {
				if (included[i])
					rtnNo++;
			}
			rtn = new boolean[rtnNo];

		} else {
			rtn = new boolean[list.size()];
		}

		// Both start at zero, so the first included sample is unconnected unless its day count is
		// itself zero.
		int nextDays = 0;
		int nextSecs = 0;
		rtnNo = 0;
		int i = 0;
		// rtnNo walks included in step with the SAMP list, so included needs an entry for every
		// SAMP. i advances only for included samples.
		for (SAMP s:list) {
			if ((included == null) || (included[rtnNo++])) {
				String date = s.getText("DATE");
				String time = s.getText("TIME");
				String dur = s.getText("DUR");

				int timeSecs = getSecs(time);
				int days = getDays(date);
				// connected when this sample starts within two minutes of where the previous one ended
				if (nextDays != days || Math.abs(nextSecs - timeSecs) >= 120) {
					rtn[i++] = false;
				} else {
					rtn[i++] = true;
				}
				// Because the gap is taken as an absolute value, a sample starting up to 119
				// seconds before the previous one ended is also connected.
				int durSecs = getSecs(dur);
				nextSecs = durSecs + timeSecs;
				nextDays = days;
				// Example of the rollover: TIME 23:50:00 with DUR 00:15:00 ends at 86700 s. That
				// is kept as 300 s on the next day, so a sample at 00:05:00 the next day connects.
				if (nextSecs >= 24. * 60. * 60.) {
					nextSecs -= 24 * 60 * 60;
					nextDays++;
				}
			}
		}
		return rtn;
	}

	/**
	 * Hours are everything before the first colon, minutes the two characters after it, and
	 * seconds everything after the last colon. "1:05:30" gives 3600 + 300 + 30 = 3930. Only
	 * NumberFormatException is wrapped in CP2KLogicException.
	 */
	private int getSecs(String time) {
		int rtn;
		try {
			String workm = time.substring(time.indexOf(':') + 1, time.indexOf(':') + 3);
			String works = time.substring(time.lastIndexOf(':') + 1);
			String workh = time.substring(0, time.indexOf(':'));

			rtn = Integer.parseInt(workh) * 60 * 60 + Integer.parseInt(workm) * 60 + Integer.parseInt(works);
		} catch (NumberFormatException nfe) {
			throw new CP2KLogicException(
					"HEAD.getSecs Number format exception on DUR value in SAMP Section" + System.getProperty("line.separator") + nfe);
		}
		return rtn;
	}

	/**
	 * Builds a day count that getContinuous only compares between neighbouring samples. The first
	 * character of the date is skipped. The next digit becomes '0' if it is '9' and '1' otherwise.
	 * "2024-03-05" gives year 124, then year2days(124) + 60 + 4.
	 */
	private int getDays(String date) {
		int rtn;
		try {
			String workm = date.substring(date.indexOf('-') + 1, date.indexOf('-') + 3);
			String workd = date.substring(date.lastIndexOf('-') + 1);
			String worky = date.substring(1, date.indexOf('-'));
			worky = (worky.charAt(0) == '9' ? "0" : "1") + worky.substring(1);

			rtn = Integer.parseInt(worky);
			boolean isLeap = isLeap(rtn);

			rtn = year2days(rtn);
			rtn += month2days(Integer.parseInt(workm), isLeap);
			rtn += Integer.parseInt(workd) - 1;

		} catch (NumberFormatException nfe) {
			throw new CP2KLogicException(
					"HEAD.getSecs Number format exception on DUR value in SAMP Section" + System.getProperty("line.separator") + nfe);
		}
		return rtn;
	}

	/**
	 * Year 0 is not leap. Every other multiple of 4 is.
	 */
	private boolean isLeap(int year) {
		if (year == 0) {
			return false;
		}
		if (year % 4 != 0) {
			return false;
		}
		return true;
	}

	private int year2days(int year) {
		int rtn = 0;
		for (int i = 0; i < year; i++) {
			rtn += isLeap(i) ? 366 : 365;
		}

		return rtn;
	}

	/**
	 * Counts the days before the first of the given month. Month 1 gives 0, and month 3 in a leap
	 * year gives 31 + 29 = 60.
	 */
	private int month2days(int month, boolean isLeap) {
		int[] monthArray = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31, };
		int rtn = 0;
		for (int i = 0; i < month - 1; i++) {
			if (i == 1 && isLeap) {
				rtn += 29;
			} else {
				rtn += monthArray[i];
			}
		}
		return rtn;
	}

	/**
	 * Return an integer that is an average based on each SAMP in the HEAD element.
	 * SAMP corresponds to a line in the graphs.
	 * 
	 * @return average duration as a value in seconds
	 */
	public int getAvgSampDur() {
		String[] samps = getSamps();
		double accum = 0;
		try {
			for (int i = 0; i < samps.length; i++) { // For each SAMP element

				// first parse out two fields, we only need the third, the duration
				StringTokenizer st = new StringTokenizer(samps[i]);
				st.nextToken(); // just the date
				st.nextToken(); // just the time
				String workh = st.nextToken(); // and finally we are left just with the duration

				String workm = workh.substring(workh.indexOf(':') + 1, workh.indexOf(':') + 3);
				String works = workh.substring(workh.lastIndexOf(':') + 1);
				workh = workh.substring(0, workh.indexOf(':'));

				accum += Integer.parseInt(workh) * 60 * 60 + Integer.parseInt(workm) * 60 + Integer.parseInt(works);
			}
		} catch (NumberFormatException nfe) {
			throw new CP2KLogicException(
					"SYS.getAvgSampDur Number format exception on DUR value in SAMP Section" + System.getProperty("line.separator") + nfe);
		}
		// With no SAMP, 0.0 / 0 is NaN and the int cast yields 0. Results are truncated, so
		// durations of 900 and 901 s average to 900.
		return (int) (accum / samps.length);
	}

	/**
	 * Gives TIME values for graph in seconds. This is not a set of points, but rather the start of an interval. Note
	 * also that this is the TIME which might not be equal to the point of the chart.
	 * 
	 * @return int[] containing the start of each interval in the order of the SAMP nodes.
	 */
	public int[] getTimesSeconds() {
		List<SAMP> sl = getSubSegmentList(SAMP.class);
		int[] rtn = new int[sl.size()];
		int in = 0;
		for (SAMP s : sl) {
			rtn[in++] = getSecs(s.getText("TIME"));
		}
		// In CP mode only the entry at index SELPAINTVL is returned. SELPAINTVL must be a valid
		// zero-based index into the SAMP list.
		if (inCPMode()) {
			int[] rtnCP = new int[1];
			rtnCP[0] = rtn[getInt("SELPAINTVL")];
			rtn = rtnCP;
		}
		return rtn;
	}

	/**
	 * Returns the TIME for graph in seconds. This is a set of points, as the midpoint of each interval so that it can
	 * be graphed.
	 * 
	 * @return int[] containing the midpoint of each interval in the order of the SAMP nodes.
	 */
	public int[] getTimesMidSeconds() {
		List<SAMP> sl = getSubSegmentList(SAMP.class);
		int[] rtn = new int[sl.size()];
		int in = 0;
		for (SAMP s:sl) {
			// Integer division means an odd duration loses half a second.
			rtn[in] = getSecs(s.getText("TIME")) + getSecs(s.getText("DUR")) / 2;
			// TIME 23:45:00 with DUR 01:00:00 gives 85500 + 1800 = 87300, which wraps to 900. A
			// value of exactly 86400 is kept.
			if (rtn[in] > 86400) { // intervals may go over midnight but still be graphed.
				rtn[in] -= 86400;
			}
			in++;
		}
		// Same single-entry selection as getTimesSeconds.
		if (inCPMode()) {
			int[] rtnCP = new int[1];
			rtnCP[0] = rtn[getInt("SELPAINTVL")];
			rtn = rtnCP;
		}
		return rtn;
	}

	/**
	 * creates String[] of values containing the data associated with each SAMP
	 * element <DATE> <TIME>
	 * 
	 * @return List of Strings containing all {@code <DATE><TIME>} in all SAMP
	 *         elements at the top level of the data.
	 */
	public String[] getTimesForGraph() {
		List<SAMP> sl = getSubSegmentList(SAMP.class);
		String[] rtn = new String[sl.size()];
		int in = 0;
		for (SAMP s: getSubSegmentList(SAMP.class)) {
			String value = s.getText("TIME");
			rtn[in++] = SAMP.formatTimeForGraph(value);
		}
		// Same single-entry selection as getTimesSeconds.
		if (inCPMode()) {
			String[] rtnCP = new String[1];
			rtnCP[0] = rtn[getInt("SELPAINTVL")];
			rtn = rtnCP;
		}
		return rtn;
	}

	/**
	 * Returns the formatted dates from the SAMP records, based on the locale.
	 * 
	 * @param year
	 *            either {@link #noYear}, {@link #smallYear} or {@link #largeYear}
	 * @return <DATE> for all SAMPs in the HEAD element in the locale format.
	 */
	public String[] getDatesForGraph(int year) {
		return datesForGraph(year, true);
	}

	/**
	 * Returns an array of Date from the SAMP data. They are in the original order given by the Dates array from the
	 * schema.
	 * 
	 * @return Date[] containing the dates for the samples
	 */

	public Date[] getDates() {
		List<SAMP> samps = getSubSegmentList(SAMP.class);
		Date[] rtn = new Date[samps.size()];
		int i = 0;
		for (SAMP s:samps) {
			rtn[i++] = SAMP.formatDate(s.getText("DATE"));
		}
		return rtn;
	}
	/**
	 * This method creates date and time array for the Maps from the DATE and TIME elements of the SAMP element.
	 * Since SAMP.formatDateTime() is called there is a lot of overhead.
	 * The order in the Dates array on the HEAD is maintained.
	 * 
	 * @return Date[] containing the dates for the samples
	 */

	public Date[] getDateTimes() {
		List<SAMP> samps = getSubSegmentList(SAMP.class);
		Date[] rtn = new Date[samps.size()];
		int i = 0;
		for (SAMP s : samps) {
			String dateStr = s.getText("DATE");
			String timeStr = s.getText("TIME");
			// formatDateTime receives DATE and TIME separated by one space.
			rtn[i++] = SAMP.formatDateTime(dateStr + " " + timeStr);
		}
		return rtn;
	}
	
	/**
	 * Returns the formatted dates from the SAMP records. These are for Excel, so no locale adjustment is needed.
	 * 
	 * @param year
	 *            - either HEAD.noYear, HEAD.smallYear, or HEAD.largeYear
	 * @return <DATE> for all SAMPs in the HEAD element in MM/DD/YY format.
	 */
	public String[] getDatesForGraphNoLocale(int year) {
		return datesForGraph(year, false);
	}
	/**
	 * Return the date values from the SAMP elements in YYYY-MM-DD format.
	 *  @return String[] containing {@code <DATE>}s in format YYYY-MM-DD 
	 */
	public String[] getChartAttributesDates() {
		List<SAMP> samps = getSubSegmentList(SAMP.class);
		String[] rtn = new String[samps.size()];
		int i = 0;
		for (SAMP s:samps) {
			rtn[i++] = s.getText("DATE");
		}
		return rtn;
	}
	/**
	 * Calls SAMP.formatDateForGraph on each date in the SAMP array in the HEAD element.
	 * If in Capacity Projection mode only one date (the current selection) is returned.
	 * 
	 * @return Date String in short form
	 */
	@SuppressWarnings("deprecation")
	private String[] datesForGraph(int year, boolean withLocale) {
		List<SAMP> samps = getSubSegmentList(SAMP.class);
		String[] rtn = new String[samps.size()];

		int i = 0;
		for (SAMP s:samps) {
			String value = s.getText("DATE");
			rtn[i] = withLocale ? SAMP.formatDateForGraph(value, year) : SAMP.formatDateForGraphNoLocale(value, year);
			i++;
		}
		// Same single-entry selection as getTimesSeconds.
		if (inCPMode()) {
			String[] rtnCP = new String[1];
			rtnCP[0] = rtn[getInt("SELPAINTVL")];
			rtn = rtnCP;
		}
		return rtn;
	}

	/**
	 * Generates an array of String for the Capacity Projection "actuals" dates. Only valid in CP mode
	 * 
	 * @return String[] containing the dates to be used for the horizontal scale in the short (MM/YY) form.
	 */
	public String[] getProjDatesForGraph() {

		if (!inCPMode()) {
			throw new CP2KLogicException("Call to head.getProjDatesForGraph called when not in CP mode.");
		}
		String dateS = getText("WDATE");
		int noPeriods = getInt("WNPER");
		int periodLength = getInt("WLPER");

		// WDATE is read at fixed positions, so it must be YYYY-MM-DD with a two-digit month and
		// day.
		int yearI = Integer.parseInt(dateS.substring(0, 4));
		int monthI = Integer.parseInt(dateS.substring(5, 7));
		int dayI = Integer.parseInt(dateS.substring(8, 10));
		// GregorianCalendar months are zero-based.
		GregorianCalendar gc = new GregorianCalendar(yearI, monthI - 1, dayI);

		// One label for the start plus one per period. WNPER 3 with WLPER 6 gives four labels, six
		// months apart.
		String[] rtn = new String[noPeriods + 1];
		// Formats with the default locale and time zone.
		DateFormat df = new SimpleDateFormat("MM/yy");

		for (int i = 0; i < rtn.length; i++) {
			Date date = new Date(gc.getTimeInMillis());
			rtn[i] = df.format(date);
			gc.add(GregorianCalendar.MONTH, periodLength);
		}
		return rtn;
	}

	/**
	 * Calculates the duration for each of the SAMPs.
	 * 
	 * @return a <code>CPV</code> containing the duration for each of the SAMPs.
	 */
	public CPV getDurAsVector() {
		if (inCPMode()) {
			int intvl = getInt("SELPAINTVL");
			NodeList nl = ((Element) e).getElementsByTagName("SAMP");
			double[] cpv = new double[1];
			// In CP mode only the duration of the SAMP at index SELPAINTVL is returned.
			cpv[0] = parseDur(nl.item(intvl));
			return CPV.newCPV(this, cpv);
		} 
			NodeList nl = ((Element) e).getElementsByTagName("SAMP");
			double[] cpv = new double[nl.getLength()];
			for (int i = 0, nll = nl.getLength(); i < nll; i++) {
				cpv[i] = parseDur(nl.item(i));
			}
			return CPV.newCPV(this, cpv);
	}

	/**
	 * Reads fixed positions, so DUR must be HH:MM:SS with exactly two-digit hours, which is
	 * stricter than getSecs. "01:30:15" gives 3600 + 1800 + 15 = 5415.
	 */
	private double parseDur(Node n) {
		String ws = CPXML.getText(n, "DUR",getSchema());
		return Integer.valueOf(ws.substring(0, 2)) * 3600 + Integer.valueOf(ws.substring(3, 5)) * 60
				+ Integer.valueOf(ws.substring(6, 8));
	}

	/**
	 * Gets the interval type, in short form intended for printing in summaries.
	 * 
	 * @return the type of intervals used for this dataset
	 */
	public String getIntervalTypeString() {

		ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.data.Base");
		int type = getInt("SELITYPE");
		// The low byte is the selection type, or the percentage itself when bit 0x800 is set. Bits
		// 0x700 mark excluded shifts.
		int sType = type & 0xff;
		int shiftType = type & 0x700;
		String rtn;

		if ((type & 0x800) == SelectionSpecifiedPercent) {
			rtn = labels.getString("SelSpecify");
			// SELITYPE 0x85A has bit 0x800 set and sType 0x5A = 90, which is shown with no
			// decimals.
			rtn = MessageFormat.format(rtn, CDouble.toString(sType,0));
		} else {
			switch (sType) {
			case SelectionOnly:
				rtn = labels.getString("SelOnly");
				break;
			case Selection90:
				rtn = labels.getString("SelNinety");
				break;
			case SelectionPeak:
				rtn = labels.getString("SelPeak");
				break;
			case SelectionAverage:
				rtn = labels.getString("SelAverage");
				break;
			case SelectionUser:
				rtn = labels.getString("SelUser");
				break;
			default:
				throw new CP2KLogicException("HEAD.getIntervalTypeString invalid value for SELITYPE=" + getInt("SELITYPE"));
			}
		}

		// No shift flags means every shift is included, and no shift text is added.
		if (shiftType == 0)
			return rtn;

		String[] shiftNames = RBMap.getCResArray(labels, "ShiftNames");

		// true marks an included shift. The order is prime, evening, night, the same order
		// ShiftNames is indexed in.
		boolean[] shifts = { (shiftType & HEAD.SelectionNoPrime) == 0x0, (shiftType & HEAD.SelectionNoEvening) == 0x0,
				(shiftType & HEAD.SelectionNoNight) == 0x0 };
		int[] indexes = new int[3];
		int count = 0;
		for (int i = 0; i < shifts.length; i++) {
			if (shifts[i])
				indexes[count++] = i;
		}

		// Three included shifts cannot reach here, and with none included (0x700) nothing is
		// added. For example, 0x503 excludes prime and night, so only shiftNames[1] is appended to
		// the average label.
		if (count == 1) {
			Object[] arg = { shiftNames[indexes[0]] };
			rtn += " " + MessageFormat.format(labels.getString("shiftOne"), arg);
		} else if (count == 2) {
			Object[] args = { shiftNames[indexes[0]], shiftNames[indexes[1]] };
			rtn += " " + MessageFormat.format(labels.getString("shiftTwo"), args);
		}
		
		return rtn;
	}

	/**
	 * If we assume there is only one HEAD element in the structure we have a more efficient method of creating the HEAD
	 * Base.
	 * 
	 * @param base
	 *            any Base object that is a sub structure of an SMF70 element
	 * @return HEAD for that SMF70
	 */
	public static HEAD getHead(Base base) {
		return new HEAD(base.getHEADNode(base), base.schema);
	}

	/**
	 * If we assume there is only one HEAD element in the structure we have a more efficient method of returning the head
	 * Base. Requires the THE Model as the argument, thereby eliminating the extra call to get the root.
	 * 
	 * @param m
	 * @return the HEAD object based on the second node of the root element
	 */
	public static HEAD createHEAD(Model m) {
		return new HEAD(getHeadNode(m.getRootElement()), m.getSchema());
	}

	/**
	 * Returns the HEAD object from the QM original root element
	 * 
	 * @param m
	 * @return HEAD based on the secont node of the QM Original root element
	 */
	public static HEAD createQMOriginalHEAD(Model m) {
		if (!m.isQMValid()) {
			throw new CP2KLogicException("HEAD.createQMOrignalHEAD called not in QM Mode.");
		}
		return new HEAD(getHeadNode(m.getQMOriginalRootElement()), m.getQMOriginalSchema());
	}

	/**
	 * Returns the HEAD object from the Before Element of Base before an automation operation. Used for comparing the
	 * original sample duration and shift characteristics.
	 * 
	 * @param m
	 *            CP2K Model - must be in B4A mode.
	 * @return HEAD based on the second node of the beforeRoot element
	 */
	public static HEAD createBeforeHEAD(Model m) {
		if (!m.isB4AValid()) {
			throw new CP2KLogicException("HEAD.createBeforeHEAD called not in B4A Mode.");
		}
		return new HEAD(getHeadNode(m.getBeforeRootElement()), m.getB4ABeforeSchema());
	}

	/**
	 * Passes REFPROC and REFSCALE from this HEAD to PowerBase when they exist. If neither field
	 * exists, nothing changes.
	 */
	public void setReference() {
		// -1 marks REFSCALE as absent, so the scaling factor is changed only when REFSCALE is
		// present.
		float sf = -1.0f;
		if (hasField("REFPROC")) {
			String refProc = getText("REFPROC");
			if (hasField("REFSCALE")) {
				sf = (float) getDouble("REFSCALE");
			}
			PowerBase.setReferenceProcessor(refProc);
			if (sf != -1) {
				PowerBase.setScalingFactor(sf);
			}
		} else if (hasField("REFSCALE")) {
			sf = (float) getDouble("REFSCALE");
			PowerBase.setScalingFactor(sf);
		}
	}

	/**
	 * Returns the number of periods in the growth data as an int. WNPER in the HEAD section.
	 * 
	 * @return the number of periods in the growth data
	 */
	public int getNoGrowthSamples() {
		if (!inCPMode())
			throw new CP2KLogicException("Invalid call to HEAD.getNoGrowthSamples()");
		return getInt("WNPER");
	}
}
