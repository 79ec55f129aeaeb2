/*
 * Wraps one SMF 16 record buffer and reads its fields by name through a single static
 * SMFVDictionary shared by all instances. prepWithVDictionary must install that dictionary before
 * any instance is built or any static getter is called, because the constructor already reads the
 * subtype through it. Only the buffer and the subtype char are stored; every other getter re-reads
 * its field on each call. Date/time fields become LocalDateTime values, hundredths strings become
 * doubles, and byte-flag strings are decoded with BitTester into the RecFormat and Location enums.
 */
package com.ibm.cpstools.zBNA.Parser;

import com.ibm.cpstools.utils.SMFVDictionary;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.copyright.Copyright;
import com.ibm.cpstools.zBNA.model.zedc.BitTester;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

public class Raw16Rec {

	static final String copyright = Copyright.IBM_COPYRIGHT;
	private String buf;
	/**
	 * Set once in the constructor from the first character of SubTyp, or '0' when that field is
	 * empty; it does not change if setbuf later swaps the buffer.
	 */
	private char type;
	/**
	 * Stays null until prepWithVDictionary runs, and every getter dereferences it, so a missing
	 * setup shows up as a NullPointerException on first use.
	 */
	public static SMFVDictionary dict16 = null;

	public Raw16Rec(String buf) {

		// The buffer is stored before the subtype is parsed, and both steps need dict16 to be set
		// already.
		this.setbuf(buf);
		parseStandardFields(buf);
	}

	/**
	 * Parses the fields common to every SMF 16 record; currently only the
	 * subtype.
	 * 
	 * @param buf
	 *            records buffer
	 */
	private void parseStandardFields(String buf) {

		// Use a single char for the subtype; an empty field becomes '0'.
		type = dict16.getFieldValue(buf, "SubTyp").equals("") ? '0'
				: dict16.getFieldValue(buf, "SubTyp").charAt(0);

	}

	/**
	 * This 16-specific method is used to create a date out of date/time
	 * fields.
	 * 
	 * @param buf
	 *            records buffer
	 * @param d
	 *            date field (i.e. Date)
	 * @param t
	 *            time field (i.e. Time)
	 * @return LocalDateTime constructed from date/time
	 */
	protected static LocalDateTime makeDate(String buf, String d, String t) {
		// Reads the date as two-digit year since 2000, two-digit month and the remaining digits as
		// day, and the time as HHmmss followed by two hundredths digits; for example time
		// "13450725" gives 13:45:07 plus 25 * 10 = 250 ms. Shorter or non-numeric fields throw
		// from substring or parseInt.
		String inDate = dict16.getFieldValue(buf, d);
		String inTime = dict16.getFieldValue(buf, t);
		return LocalDateTime
				.of(2000 + Integer.parseInt(
						inDate.substring(0, 2)),
						Integer.parseInt(inDate.substring(2, 4)),
						Integer.parseInt(inDate.substring(4)),
						Integer.parseInt(inTime.substring(0, 2)),
						Integer.parseInt(inTime.substring(2, 4)),
						Integer.parseInt(inTime.substring(4, 6)))
				.plus(Integer.parseInt(
						inTime.substring(6, 8)) * 10,
						ChronoUnit.MILLIS);
	}

	/**
	 * Turns an integer count of hundredths into a decimal string, e.g. "1234" becomes "12.34",
	 * "34" becomes ".34" and "5" becomes ".05"; an empty string becomes ".0", which
	 * Double.parseDouble reads as 0.0.
	 */
	public String makeHundredths(String cpuTime) {
		if (cpuTime.length() < 2) {
			return ".0" + cpuTime;
		} else {
			// This inserts the hundredths point two places in from the
			// right.
			return cpuTime.substring(0, cpuTime.length() - 2) + "."
					+ cpuTime.substring(cpuTime.length() - 2);
		}
	}

	/**
	 * This method assigns a dictionary reference for all objects of this
	 * class to use.
	 * 
	 * @param dict16
	 *            SMF 16-specific dictionary
	 */
	public static void prepWithVDictionary(SMFVDictionary dict16) {
		// Only the first dictionary is kept; a second call just prints a warning and leaves the
		// old one in place, so clearDictionary must run before switching dictionaries.
		if (Raw16Rec.dict16 == null) {
			Raw16Rec.dict16 = dict16;
		} else {
			System.out.println(
					"Tried overwriting 16 dictionary without clearing first.");
		}

	}

	/**
	 * This method drops the singleton dictionary reference so it can be
	 * reset.
	 */
	public static void clearDictionary() {
		dict16 = null;
	}

	/**
	 * This static method pulls the job name out of any SMF 16 buffer.
	 * 
	 * @param buf
	 *            buffer
	 * @return buf's JobName field
	 */
	public static String getJobName(String buf) {
		// Static getters like this one let callers read a raw buffer without building an instance,
		// for example to filter records before parsing them.
		return dict16.getFieldValue(buf, "JobName");
	}

	/**
	 * Returns the field's position in the dictionary, not a value from any buffer.
	 */
	public static int getJobNameFieldIndex() {
		return dict16.getFieldIndex("JobName");
	}

	/**
	 * This static method pulls the step name out of any SMF 16 buffer.
	 * 
	 * @param buf
	 *            buffer
	 * @return buf's StepNam field
	 */
	public static String getStepName(String buf) {
		return dict16.getFieldValue(buf, "StepNam");
	}

	public static int getStepNameFieldIndex() {
		return dict16.getFieldIndex("StepNam");
	}

	public static String getSIDSN(String buf) {
		return dict16.getFieldValue(buf, "SinDsn");
	}

	public static int getSIDSNFieldIndex() {
		return dict16.getFieldIndex("SinDsn");
	}

	public static String getSODSN(String buf) {
		return dict16.getFieldValue(buf, "SoutDsn");
	}

	public static int getSODSNFieldIndex() {
		return dict16.getFieldIndex("SoutDsn");
	}

	public static LocalDateTime getSmfDate(String buf) {
		return makeDate(buf, "DateMv", "TimeMv");
	}

	public String getBuf() {
		return buf;
	}

	public void setbuf(String buf) {
		this.buf = buf;
	}

	public LocalDateTime getSmfDate() {
		return makeDate(buf, "DateMv", "TimeMv");
	}

	public String getSysName() {
		return dict16.getFieldValue(buf, "SysNam");
	}

	public String getJobName() {
		return dict16.getFieldValue(buf, "JobName");
	}

	public LocalDateTime getRdrDate() {
		return makeDate(buf, "DateRdr", "TimeRdr");
	}

	public LocalDateTime getStartDate() {
		return makeDate(buf, "DateSt", "TimeSt");
	}

	public LocalDateTime getEndDate() {
		return makeDate(buf, "DateEn", "TimeEn");
	}

	/**
	 * Record times carry no zone, so they are read in the JVM default zone; elapsed times that
	 * cross a daylight-saving change shift by that offset.
	 */
	public long getStartMs() {
		return getStartDate().atZone(ZoneId.systemDefault())
				.toInstant().toEpochMilli();
	}

	public long getEndMs() {
		return getEndDate().atZone(ZoneId.systemDefault())
				.toInstant().toEpochMilli();
	}

	public String getStepNum() {
		return dict16.getFieldValue(buf, "Step");
	}

	public char getType() {
		return type;
	}

	public String getStepName() {
		return dict16.getFieldValue(buf, "StepNam");
	}

	public double getTCBTime() {
		// ProcTime holds hundredths, so a raw "250" yields 2.5.
		return Double.parseDouble(makeHundredths(dict16.getFieldValue(buf, "ProcTime")));
	}

	public double getSRBTime() {
		return Double.parseDouble(makeHundredths(dict16.getFieldValue(buf, "SRB")));
	}

	public double getCPUTime() {
		return getTCBTime() + getSRBTime();
	}

	public int getRecLength() {
		return dict16.getInteger(buf, "RecLg");
	}

	public int getKeyLength() {
		return dict16.getInteger(buf, "KeyLg");
	}

	public String getFlag1() {
		return dict16.getByteFlagField(buf, "f1");
	}

	/**
	 * Each constant carries an explicit index, a short abbreviation and a long name, and toString
	 * returns the long name.
	 */
	public static enum RecFormat {
		FIXED_LENGTH(0, "FL","Fixed-length"),
		VARIABLE_LENGTH(1, "VL","Variable-length"),
		VARIABLE_LENGTH_SPANNED(2, "VBS","Variable-blocked spanned"),
		UNKNOWN(3, "Unknown","Unknown");
		private int index;
		private String abbr;
		private String longName;
		RecFormat(int index, String abbr, String longName){
			this.index = index;
			this.abbr = abbr;
			this.longName = longName;
		}
		public int getIndex() {
			return this.index;
		}
		public String getAbbr() {
			return this.abbr;
		}
		public String toString()	{
			return this.longName;
		}
	}
	public RecFormat getRecFormat()	{
		// Takes bits 1 to 3 of flag f1 as a two-character string and maps "00", "01" and "10" to
		// the three formats; "11", an empty flag or any other result falls through to UNKNOWN.
		String bits = getFlag1().equals("") ? "" : BitTester.getBitRange(this.getFlag1(), 1, 3);
		if(bits.equals("00")) return RecFormat.FIXED_LENGTH;
		else if(bits.equals("01")) return RecFormat.VARIABLE_LENGTH;
		else if(bits.equals("10")) return RecFormat.VARIABLE_LENGTH_SPANNED;
		else return RecFormat.UNKNOWN;
	}
	/**
	 * An empty f1 counts as not in memory; otherwise the pattern checks only the position marked
	 * 1, and dots are ignored.
	 */
	public boolean isInMemory()	{
		if(getFlag1().equals(""))	{
			return false;
		} else return BitTester.testbit(this.getFlag1(), "......1.");
	}

	public String getFlag2() {
		return dict16.getByteFlagField(buf, "f2");
	}

	public String getIOType() {
		return dict16.getByteFlagField(buf, "ty");
	}

	public String getCtlFlag() {
		return dict16.getByteFlagField(buf, "fc");
	}

	public String getFlag3() {
		return dict16.getByteFlagField(buf, "f3");

	}

	public String getFSZFlag() {
		return dict16.getByteFlagField(buf, "fs");
	}

	public String getSORTINFlag() {
		return dict16.getByteFlagField(buf, "IAM");
	}

	public String getSORTOUTFlag() {
		return dict16.getByteFlagField(buf, "OAM");
	}

	public String getFlag5() {
		return dict16.getByteFlagField(buf, "f5");
	}

	public boolean isUsingZSort()	{
		// Unlike getRecFormat and isInMemory, this does not guard against an empty f5 value.
		return BitTester.testbit(this.getFlag5(),"1.......");
	}

	public String getZSortNotUsedCode()	{
		// A code of "00" means no reason was given, which is reported as "0" when IBM Z Sort was
		// used and "n/a" otherwise; any other value is converted from hex to a decimal string,
		// e.g. "1A" becomes "26", and unparseable text raises BNALogicException.
		String hexCode = dict16.getByteFlagField(buf, "fr");
		if(hexCode.equals("00")) {
			if(this.isUsingZSort()) return "0";
			else return "n/a";
		} else {
			try	{
				return Integer.toString(Integer.parseInt(hexCode, 16));
			}
			catch(NumberFormatException nfe){
				throw new BNALogicException("Failed to parse Z Sort not used code: " + hexCode);
			}
		}
	}

	/**
	 * Each constant carries a short abbreviation and a long name, and toString returns the long
	 * name.
	 */
	public static enum Location {
		MEMORY_OBJ("Mem Obj","Memory Object"),
		HIPERSPACE("Hiperspace","Hiperspace"),
		DATASPACE("Dataspace","Dataspace"),
		SWK_MEMORY_OBJ("Mem Obj SWK","Memory Object with Sort Work"),
		SWK_HIPERSPACE("Hiperspace SWK","Hiperspace with Sort Work"),
		SWK_DATASPACE("Dataspace SWK","Dataspace with Sort Work"),
		SWK_ONLY("SWK","Sort Work Only"),
		USING_Z_SORT("IBM Z Sort", "Using IBM Z Sort"),
		IN_CORE_MEMORY("In Mem", "In Core Memory"),
		UNKNOWN("Unknown","Unknown");
		private String abbr;
		private String longName;
		Location(String abbr, String longName){
			this.abbr = abbr;
			this.longName = longName;
		}
		public String getAbbr() {
			return this.abbr;
		}
		public String toString()	{
			return this.longName;
		}
	}
	public Location getLocation()	{
		// Checks in a fixed order: Z Sort use first, then in f3 the lowest bit (memory object),
		// the highest bit (hiperspace) and the next bit (dataspace). The third bit from the left
		// adds the sort-work variant to any of these and stands alone as SWK_ONLY. For example,
		// with both the lowest and highest bits set the result is a memory object, because that
		// test comes first. The f1 in-memory flag is checked only when no f3 bit matched.
		if(isUsingZSort()) return Location.USING_Z_SORT;
		String flag3 = this.getFlag3();
		if(BitTester.testbit(flag3, ".......1")) {
			if(BitTester.testbit(flag3, "..1.....")) {
				return Location.SWK_MEMORY_OBJ;
			} else return Location.MEMORY_OBJ;
		} else if(BitTester.testbit(flag3, "1.......")) {
			if(BitTester.testbit(flag3, "..1.....")) {
				return Location.SWK_HIPERSPACE;
			} else return Location.HIPERSPACE;
		} else if(BitTester.testbit(flag3, ".1......")) {
			if(BitTester.testbit(flag3, "..1.....")) {
				return Location.SWK_DATASPACE;
			} else return Location.DATASPACE;
		} else if(BitTester.testbit(flag3, "..1.....")) {
			return Location.SWK_ONLY;
		} else if(isInMemory()) {
			return Location.IN_CORE_MEMORY;
		}
		else return Location.UNKNOWN;
	}

	public String getWkFlag() {
		return dict16.getByteFlagField(buf, "fw");
	}

	public double getElapsedTime() {
		// Milliseconds turned into seconds, e.g. a 1500 ms span gives 1.5.
		return (getEndMs() - getStartMs()) / 1000.0;
	}

	public long getNumRecs() {
		return dict16.getLong(buf, "NbrRecs");
	}

	public long getNumBytes() {
		return dict16.getLong(buf, "NbrBytes");
	}

	public int getMBforObjs() {
		return dict16.getInteger(buf, "Mouse");
	}

	public double getIIPEligible() {
		return Double.parseDouble(makeHundredths(dict16.getFieldValue(buf, "ElgIIP")));
	}

	public double getIIPTime() {
		return Double.parseDouble(makeHundredths(dict16.getFieldValue(buf, "DisIIP")));
	}

	public double getIIPCPTime() {
		// Eligible time minus time that ran on IIP, both in seconds; e.g. 3.00 - 1.25 = 1.75.
		return getIIPEligible() - getIIPTime();
	}

	public double getGCPTime() {
		// TCB plus SRB time, minus the IIP time; each of these reads and parses its field again.
		return getCPUTime() - getIIPTime();
	}

	public long getWKIO() {
		return dict16.getLong(buf, "WorkEx");
	}

	public int getHyPages() {
		return dict16.getInteger(buf, "HyPages");
	}

	public long getStorAv() {
		return dict16.getLong(buf, "StorAv");
	}

	public long getDyMax() {
		return dict16.getLong(buf, "ExpMax");
	}

	public long getDyOld() {
		return dict16.getLong(buf, "ExpOld");
	}

	public long getDyRes() {
		return dict16.getLong(buf, "ExpRes");
	}

	public int getWBLK() {
		return dict16.getInteger(buf, "WBLK");
	}

	public int getNumAllocWkDS() {
		return dict16.getInteger(buf, "NbrWkDs");
	}

	public int getDSA() {
		return dict16.getInteger(buf, "DSA");
	}

	public int getWEXS() {
		return dict16.getInteger(buf, "WEXS");
	}

	public int getWEXE() {
		return dict16.getInteger(buf, "WEXE");
	}

	public int getWALLS() {
		return dict16.getInteger(buf, "WALLS");
	}

	public int getWALLE() {
		return dict16.getInteger(buf, "WALLE");
	}

	public int getKeyNM() {
		return dict16.getInteger(buf, "KeyNM");
	}

	public String getSIDSN() {
		return dict16.getFieldValue(buf, "SinDsn");
	}

	public String getSODSN() {
		return dict16.getFieldValue(buf, "SoutDsn");
	}

	public String getMNFlag() {
		return dict16.getByteFlagField(buf, "fmx");
	}

	public boolean isSizeEqMax() {
		// True only when the leftmost bit of the fmx flag byte is set.
		return BitTester.testbit(this.getMNFlag(), "1.......");
	}

	public int getInMrg() {
		return dict16.getInteger(buf, "InMrg");
	}

	public long getAccessCallsSI() {
		return dict16.getLong(buf, "EXINN");
	}

	public long getAccessCallsSO() {
		return dict16.getLong(buf, "EXOUT");
	}

	public int getSIDSCount() {
		return dict16.getInteger(buf, "INPDS");
	}

	public long getFILSZ() {
		return dict16.getLong(buf, "FILSZ");
	}
}
