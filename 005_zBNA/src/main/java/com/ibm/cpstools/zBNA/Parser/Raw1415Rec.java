/*
 * Parses one SMF 14/15 text line into job, step, dataset, date and I/O fields through a dictionary
 * held in a static field shared by every instance. clearDictionary then prepWithDictionary must
 * run before any parsing. The constructor decodes only the record type and the EOV/CLOSE flags;
 * every other getter re-reads its field from the stored line on each call. Static variants take a
 * line directly, and the offset and length methods expose field positions from the dictionary
 * alone.
 */
package com.ibm.cpstools.zBNA.Parser;

import com.ibm.cpstools.utils.SMFDictionary;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.copyright.Copyright;
import com.ibm.cpstools.zBNA.model.zedc.BitTester;
import com.ibm.cpstools.zBNA.model.zedc.EDCRec;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/**
 * SMF 14 and 15 record parser
 */
public class Raw1415Rec implements Comparable<Raw1415Rec> {
	static final String copyright = Copyright.IBM_COPYRIGHT;
	/**
	 * Shared by all instances and static accessors; null until prepWithDictionary sets it, and any
	 * parse before then fails on the null reference.
	 */
	static public SMFDictionary dict1415 = null;
	private String buf;
	public static final String BLANKS = "  ";
	public static final String COMPRESSED_MASK = "......00";
	public static final String GENERIC_MASK = "......01";
	public static final String TAILORED_MASK = "......10";
	public static final String ZEDC_MASK = "......11";

	private int recordType;
	private boolean isEOV = false;
	private boolean isCLOSE = false;

	/**
	 * Columns follow the order of toCSVHeader; each value is re-parsed from the stored line, and
	 * the EDC type is read from the raw line by EDCRec.
	 */
	public String toCSV() {
		String s = "";
		s += BNAData.fullFmt.format(getSmfDate());
		s += "," + BNAData.fullFmt.format(getRdrDate());
		s += "," + recordType;
		s += "," + getDSN();
		s += "," + getJobName();
		s += "," + getStepName();
		s += "," + getUds();
		s += "," + getCds();
		s += "," + getEXCPs();
		s += "," + getBlockSize();
		s += "," + getExtents();
		s += "," + isEOV;
		s += "," + isCLOSE;
		s += "," + EDCRec.getEDCType(buf);

		return s;
	}

	public static String toCSVHeader() {
		return "smfDate,rdrDate,recordType,dsn,jobName,stepName,uds,cds,excps,blksize,extents,EOV,CLOSE,edcType";
	}

	public Raw1415Rec(String buf) {
		setbuf(buf);

		parseStandardFields(buf);
	}

	/**
	 * isCLOSE is simply the inverse of isEOV, so a record whose SMF14RIN field does not match the
	 * ".1......" mask is treated as a CLOSE record.
	 */
	private void parseStandardFields(String buf) {
		recordType = dict1415.getInteger(buf, "SMF14RTY");

		if (testbit(buf, "SMF14RIN", ".1......"))
			isEOV = true;

		if (!isEOV)
			isCLOSE = true;
		else
			isCLOSE = false;

	}

	/**
	 * The date field is read as yymmdd with 2000 added to the year; the time as HHMMSS plus two
	 * digits of hundredths, so time text "13052507" gives 13:05:25 plus 7*10 = 70 ms. Non-numeric
	 * or shorter text throws from parseInt or substring.
	 */
	protected static LocalDateTime makeDate(String buf, String d, String t) {
		String inDate = dict1415.getString(buf, d);
		String inTime = dict1415.getString(buf, t);
		return LocalDateTime
				.of(2000 + Integer.parseInt((inDate.substring(0, 2))), Integer.parseInt((inDate.substring(2, 4))),
						Integer.parseInt((inDate.substring(4))), Integer.parseInt((inTime.substring(0, 2))),
						Integer.parseInt((inTime.substring(2, 4))), Integer.parseInt((inTime.substring(4, 6))))
				.plus(Integer.parseInt((inTime.substring(6, 8))) * 10, ChronoUnit.MILLIS);
	}

	public static boolean testbit(String buf, String key, String mask) {
		return testbit(buf, key, 0, mask);
	}

	/**
	 * The field's text is pulled from the line and BitTester checks the mask at the given byte
	 * offset within it.
	 */
	public static boolean testbit(String buf, String key, int byteOffset, String mask) {
		return BitTester.testbit(dict1415.getString(buf, key), byteOffset, mask);
	}

	@Override
	public int compareTo(Raw1415Rec o) {
		return 0;

	}

	/**
	 * set the dictionary if none is set yet
	 *
	 * @param dictionary
	 *            - dictionary input file
	 */
	public static void prepWithDictionary(SMFDictionary dictionary) {
		// A second call without clearDictionary keeps the old dictionary and only prints a
		// warning, so callers replacing a dictionary must clear it first.
		if (dict1415 == null)
			dict1415 = dictionary;
		else
			System.out.println("Tried overwriting 14-15 dictionary without clearing first.");
	}

	/**
	 * clear existing dictionary (need to do whenever a new dictionary is
	 * coming in)
	 */
	public static void clearDictionary() {
		dict1415 = null;
	}

	/**
	 * Static accessors read from any line without building an instance; names are trimmed of
	 * padding.
	 */
	static public String getJobName(String buf) {
		return dict1415.getString(buf, "SMF14JBN").trim();
	}

	/**
	 * Field length and offset come from the dictionary layout and are the same for every line.
	 */
	static public int getJobNameFieldLength() {
		return dict1415.getInputFieldLength("SMF14JBN");
	}

	static public int getJobNameFieldOffset() {
		return dict1415.getInputFieldOffset("SMF14JBN");
	}

	static public String getStepName(String buf) {
		return dict1415.getString(buf, "SMF14STP").trim();
	}

	static public int getStepNameFieldLength() {
		return dict1415.getInputFieldLength("SMF14STP");
	}

	static public int getStepNameFieldOffset() {
		return dict1415.getInputFieldOffset("SMF14STP");
	}

	static public String getDSN(String buf) {
		return dict1415.getString(buf, "SMF14DSN").trim();
	}

	static public int getDSNFieldLength() {
		return dict1415.getInputFieldLength("SMF14DSN");
	}

	static public int getDSNFieldOffset() {
		return dict1415.getInputFieldOffset("SMF14DSN");
	}

	static public String getDDName(String buf) {
		return dict1415.getString(buf, "SMFTIOE5").trim();
	}

	static public int getDDNameFieldLength() {
		return dict1415.getInputFieldLength("SMFTIOE5");
	}

	static public int getDDNameFieldOffset() {
		return dict1415.getInputFieldOffset("SMFTIOE5");
	}

	static public LocalDateTime getSmfDate(String buf) {
		return makeDate(buf, "SMF14DTE", "SMF14TME");
	}

	public String getJobName() {
		return dict1415.getString(buf, "SMF14JBN").trim();
	}

	public String getStepName() {
		return dict1415.getString(buf, "SMF14STP").trim();
	}

	public LocalDateTime getRdrDate() {
		return makeDate(buf, "SMF14RSD", "SMF14RST");
	}

	/**
	 * Recomputed from the line on each call, so the result can differ only if setbuf replaced the
	 * line.
	 */
	public LocalDateTime getSmfDate() {
		return makeDate(buf, "SMF14DTE", "SMF14TME");
	}

	public String getDSN() {
		return dict1415.getString(buf, "SMF14DSN").trim();
	}

	public int getRecordType() {
		return recordType;
	}

	public boolean isClose() {
		return isCLOSE;
	}

	public long getEXCPs() {
		return dict1415.getLong(buf, "SMFEXCP");
	}

	public long getUds() {
		// A blank field yields 0 instead of being passed to getLong; getCds follows the same rule.
		long uds = 0;
		if (!(dict1415.getString(buf, "SMF14UDS").trim().equals("")))
			uds = dict1415.getLong(buf, "SMF14UDS");

		return uds;
	}

	public long getCds() {
		long cds = 0;
		if (!(dict1415.getString(buf, "SMF14CDS").trim().equals("")))
			cds = dict1415.getLong(buf, "SMF14CDS");

		return cds;
	}

	public long getBlockSize() {
		return dict1415.getLong(buf, "SMF14BLK");
	}

	public long getExtents() {
		return dict1415.getLong(buf, "SMF14EXT");
	}

	public String getDDName() {
		return dict1415.getString(buf, "SMFTIOE5").trim();
	}

	public String getBuf() {
		return buf;
	}

	public void setbuf(String buf) {
		this.buf = buf;
	}
}
