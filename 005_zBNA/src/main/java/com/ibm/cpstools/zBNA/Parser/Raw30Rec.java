package com.ibm.cpstools.zBNA.Parser;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.SMFDictionary;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.copyright.Copyright;
import com.ibm.cpstools.zBNA.model.zedc.BitTester;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

///
/// Provides access to selected SMF30 data fields using a dictionary suit.
///
public class Raw30Rec {
	static final String copyright =  Copyright.IBM_COPYRIGHT;
	
	/// Points to a dictionary object that provides access to SMF Input and output record fields.
	///
	/// Use prepWithDictionary to assign the dictionary suitable for the 30 records being processed
	public static SMFDictionary	dict30 			= null;
	/**
	 * Fields are not cached; every getter re-reads this buffer through dict30, so setbuf changes
	 * what they return.
	 */
	private String			buf;
	private char			type;
	/**
	 * The same value convertToLargeNum returns for an X or unknown suffix.
	 */
	public static final long SMF30_UNDEFINED_LONG = Long.MIN_VALUE;
	
	/// Convert a <code>Raw30Rec</code> object to CSV string format.
	public String toCSV() {
		String s = "";
		s = s + BNAData.fullFmt.format(getSmfDate());
		s = s + "," + BNAData.fullFmt.format(getRdrDate());
		s = s + "," + BNAData.fullFmt.format(getStartDate());
		s = s + "," + getJobName();
		s = s + "," + getJobNum();
		s = s + "," + getStepName();
		s = s + "," + getGCPTime();
		s = s + "," + getStartMs();
		s = s + "," + getEndMs();
		// Integer division truncates, so 1999 ms gives 1 here and 1.999 in the next column.
		s = s + "," + (getEndMs()-getStartMs())/1000;
		s = s + "," + (getEndMs()-getStartMs())/1000.0;
		return s;
	}

	/**
	 * Column order must match toCSV.
	 */
	public static String toCSVHeader() {
		return "smfDate,rdrDate,startDate,jobName,jobNum,stepName,gcpTime,startTime,endTime,elapLong,elapDouble";
	}

	/// constructor for a <code>Raw30Rec</code> object.
	public Raw30Rec(String buf) {
		setbuf(buf);
		parseStandardFields(buf);
	}

	/// Parse standard fields. At present, record type
	private void parseStandardFields(String buf) {
		// Read once here, so the type stays that of the constructor's buffer even if setbuf later
		// swaps the buffer. An empty SMF30STP field makes charAt(0) throw.
		type = dict30.getString(buf, "SMF30STP").charAt(0);
	}

	/// Make into a nice date time.
	protected static LocalDateTime makeDate(String buf, String d, String t) {
		// The date is read as yyMMdd with the year always taken as 2000 plus two digits, and the
		// time as HHmmsshh. For example, "231104" with "13450725" gives 2023-11-04T13:45:07.250.
		String inDate = dict30.getString(buf, d);
		String inTime = dict30.getString(buf, t);
		// The last two time digits are hundredths of a second
		LocalDateTime ldt =
				LocalDateTime.of(
				2000 + Integer.parseInt(inDate.substring(0, 2)),
				Integer.parseInt(inDate.substring(2,4)),
				Integer.parseInt(inDate.substring(4)),
				Integer.parseInt(inTime.substring(0, 2)),
				Integer.parseInt(inTime.substring(2, 4)),
				Integer.parseInt(inTime.substring(4,6)))
					.plus(10*Integer.parseInt(inTime.substring(6, 8)), ChronoUnit.MILLIS);
		return ldt;
	}

	/// Convert a number with an optional K or M suffix into a long. X or an unknown suffix gives Long.MIN_VALUE.
	protected static long convertToLargeNum(String field) {
		// Field must be non-empty, or charAt throws. K or M multiplies by 1024 or 1024*1024:
		// "512K" gives 524288 and "2M" gives 2097152. A lowercase suffix counts as unknown. A
		// plain "-1" parses as -1.
		char suffix = field.charAt(field.length() - 1);
		if (Character.isLetter(suffix)) {
			String newStr = field.substring(0, field.length() - 1);
			long scale;
			if (suffix == 'K')
				scale = 1024L;
			else if (suffix == 'M')
				scale = 1024L * 1024L;
			else {
				// Suffix X means a number exceeding prudent value for Java Long
				if (suffix != 'X')
					System.err.println("Unknown suffix for SMF30 large number encountered: " + suffix);
				// X is returned silently, while any other letter is also reported on stderr.
				return Long.MIN_VALUE;
			}
			return Long.parseLong(newStr) * scale;
		} else
			return Long.parseLong(field);
	}

	// Insert a decimal point before the last two digits
	public String makeHundredths(String cpuTime) {
		// For example, "12345" gives "123.45", "5" gives ".05" and "12" gives ".12". An empty
		// string gives ".0", which parses as 0.0.
		if (cpuTime.length() < 2)
			return ".0" + cpuTime;
		else
			return cpuTime.substring(0, cpuTime.length() - 2) + "." + cpuTime.substring(cpuTime.length() - 2);
	}

	/// Test a bit where a key identifies a byte. Result is true if the bit is on.
	public static boolean testbit(String buf, String key, String mask) {
		return testbit(buf, key, 0, mask);
	}
	
	/// Test a bit where a key identifies a byte.
	/// @param buf - data record to test
	/// @param key - the key to byte in 30 rec
	/// @param byteOffset - offset into key
	/// @param mask - the bit mask
	/// @return - True if the bit is on
	public static boolean testbit(String buf, String key, int byteOffset, String mask) {
		// byteOffset counts from the start of the field named by key, not from the record.
		return BitTester.testbit(dict30.getString(buf, key), byteOffset, mask);
	}
	
	/// Prepare processing with this 30 dictionary
	public static void prepWithDictionary(SMFDictionary dict30) {
		// The first dictionary set wins; a later call is ignored apart from the message, so call
		// clearDictionary before switching record layouts. The dictionary is static and shared by
		// every instance, and the constructor needs it set beforehand.
		if (Raw30Rec.dict30 == null)
			Raw30Rec.dict30 = dict30;
		else
			System.out.println("Tried overwriting 30 dictionary without clearing first.");
	}
	
	/// Clear the dictionary.
	public static void clearDictionary() {
		dict30 = null;

	}

	// static access to job name
	/// Fetch the JOB NAME
	public static String getJobName(String buf) {
		return dict30.getString(buf, "SMF30JBN").trim();
	}

	/// Fetch the JOB NAME field length
	public static int getJobNameFieldLength() {
		return dict30.getInputFieldLength("SMF30JBN");
	}
	/// Fetch the JOB NAME field offset
	public static int getJobNameFieldOffset() {
		return dict30.getInputFieldOffset("SMF30JBN");
	}

	// static access to step name
	/// Fetch the STEP NAME
	public static String getStepName(String buf) {
		return dict30.getString(buf, "SMF30STM").trim();
	}
	/// Fetch the STEP NAME field length
	public static int getStepNameFieldLength() {
		return dict30.getInputFieldLength("SMF30STM");
	}
	/// Fetch the STEP NAME field offset
	public static int getStepNameFieldOffset() {
		return dict30.getInputFieldOffset("SMF30STM");
	}

	// static access to program name
	/// Fetch the PGM NAME
	public static String getPgmName(String buf) {
		return dict30.getString(buf, "SMF30PGM").trim();
	}
	/// Fetch the PGM NAME field length
	public static int getPgmNameFieldLength() {
		return dict30.getInputFieldLength("SMF30PGM");
	}
	/// Fetch the PGM NAME field offset
	public static int getPgmNameFieldOffset() {
		return dict30.getInputFieldOffset("SMF30PGM");
	}
	// static access to service class
	/// Fetch the SERVICE CLASS
	public static String getServClass(String buf) {
		return dict30.getString(buf, "SMF30SCN").trim();
	}
	/// Fetch the SERVICE CLASS field length
	public static int getServClassFieldLength() {
		return dict30.getInputFieldLength("SMF30SCN");
	}
	/// Fetch the SERVICE CLASS field offset
	public static int getServClassFieldOffset() {
		return dict30.getInputFieldOffset("SMF30SCN");
	}
	
	
	// static access to Report class
	/// Fetch the Report CLASS
	public static String getReportClass(String buf) {
		return dict30.getString(buf, "SMF30RCN").trim();
	}
	/// Fetch the REPORT CLASS field length
	public static int getReportClassFieldLength() {
		return dict30.getInputFieldLength("SMF30RCN");
	}
	/// Fetch the REPORT CLASS field offset
	public static int getReportClassFieldOffset() {
		return dict30.getInputFieldOffset("SMF30RCN");
	}
	// static access to fetch Top TCB program name
	/// Fetch the Top TCB PGM NAME
	public static String getTopProgram(String buf) {
		return dict30.getString(buf, "SMF30_Highest_Task_CPU_Program").trim();
	}
	
	/// Fetch the Top TCB PGM NAME field length
	public static int getTopProgramFieldLength() {
		return dict30.getInputFieldLength("SMF30_Highest_Task_CPU_Program");
	}
	
	/// Fetch the Top TCB PGM NAME field offset
	public static int getTopProgramFieldOffset() {
		return dict30.getInputFieldOffset("SMF30_Highest_Task_CPU_Program");
	}

	// static access to RACF User ID
	/// Fetch the RACF User ID
	public static String getRACFUserID(String buf) {
		return dict30.getString(buf, "SMF30RUD").trim();
	}
	/// Fetch the RACF User ID field length
	public static int getRACFUserIDFieldLength() {
		return dict30.getInputFieldLength("SMF30RUD");
	}
	/// Fetch the RACF User ID field offset
	public static int getRACFUserIDFieldOffset() {
		return dict30.getInputFieldOffset("SMF30RUD");
	}

	// static access to RACF group
	/// Fetch the RACF Group
	public static String getRACFGroup(String buf) {
		return dict30.getString(buf, "SMF30GRP").trim();
	}
	
	/// Fetch the RACF Group field length
	public static int getRACFGroupFieldLength() {
		return dict30.getInputFieldLength("SMF30GRP");
	}
	/// Fetch the RACF Group field offset
	public static int getRACFGroupFieldOffset() {
		return dict30.getInputFieldOffset("SMF30GRP");
	}

	// static access to Acct Code
	/// Fetch the Acct Code
	public static String getAcctCode(String buf) {
		String acctCode;
		int acctCodeSize = dict30.getInteger(buf, "SMF30ACL");
		String acctCodeT = dict30.getString(buf, "SMF30ACT");
		// When SMF30ACL is larger than the text read, blanks up to the field's full length are
		// appended and the result is cut to SMF30ACL. For example, "ABC" with length 5 gives "ABC
		// ". A length beyond text plus field length, or a negative one, makes substring throw.
		if (acctCodeSize > acctCodeT.length()) {
			int length = dict30.getInputFieldLength("SMF30ACT");
			StringBuffer sb = new StringBuffer(length);
			for (int i = 0; i < length; i++)
				sb.append(" ");
			String acctCodeBlanks = sb.toString();
			acctCode = (acctCodeT + acctCodeBlanks).substring(0, acctCodeSize);
		} else {
			acctCode = acctCodeT.substring(0, acctCodeSize);
		}
		return acctCode;
	}
	
	/// Fetch the Acct Code field length
	public static int getAcctCodeFieldLength() {
		return dict30.getInputFieldLength("SMF30ACT");
	}
	/// Fetch the Acct Code field offset
	public static int getAcctCodeFieldOffset() {
		return dict30.getInputFieldOffset("SMF30ACT");
	}
	
	
	/// Fetch the SMF Time converted to a Java Date
	public static LocalDateTime getSmfDate(String buf) {
		return makeDate(buf, "SMF30DTE", "SMF30TME");
	}
	
	/// Fetch the SMF Time converted to a Java Date
	public LocalDateTime getSmfDate() {
		return makeDate(buf, "SMF30DTE", "SMF30TME");
	}
	
	/// Fetch the end date time
	public LocalDateTime getEndDT() {
		// The end of the step is taken as the SMF record time.
		return getSmfDate();
	}
	
	/// Fetch the SMF Time converted to miliseconds
	public long getEndMs() {
		// Uses the JVM's default zone, so the epoch value depends on the host. Differences with
		// getStartMs are only shifted across a daylight-saving change.
		return getSmfDate().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}
	/// Fetch the parse buffer
	public String getBuf() {
		return buf;
	}
	/// Set the buffer for parsing
	public void setbuf(String buf) {
		this.buf = buf;
	}
	/// Fetch the Job Name (trimmed)
	public String getJobName() {
		return dict30.getString(buf, "SMF30JBN").trim();
	}
	/// Fetch the Job Num
	public String getJobNum() {
		return dict30.getString(buf, "SMF30JNM").trim();
	}
	/// Fetch the Job Class
	public String getJobClass() {
		String jcls = dict30.getString(buf, "SMF30CLS").trim();
		// A blank class is returned as a single space, so callers always get one character or
		// more.
		return jcls.length() == 0 ? " " : jcls;
	}

	/// Fetch the Proc Step Name
	public String getProcStepName() {
		return dict30.getString(buf, "SMF30PSN").trim();
	}
	
	/// Fetch the Step Name
	public String getStepName() {
		return dict30.getString(buf, "SMF30STM").trim();
	}

	/// Fetch the Step Num
	public String getStepNum() {
		return dict30.getString(buf, "SMF30STN").trim();
	}

	/// Fetch the Pgm Name
	public String getPgmName() {
		return dict30.getString(buf, "SMF30PGM").trim();
	}
	
	/// Fetch the Starting date and time
	public LocalDateTime getStartDate() {
		return makeDate(buf, "SMF30STD", "SMF30SIT");
	}
	
	/// Fetch the Starting date and time in ms
	public long getStartMs() {
		return getStartDate().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/// Fetch the reader date and time
	public LocalDateTime getRdrDate() {
		return makeDate(buf, "SMF30RSD", "SMF30RST");
	}
	
	/**
	 * Raw concatenation of the reader date and time fields, with no conversion or trimming.
	 */
	public String getReaderStartDateTime() {
		return dict30.getString(buf, "SMF30RSD") + dict30.getString(buf, "SMF30RST");
	}
	/// Fetch the Service Class
	public String getServClass() {
		return dict30.getString(buf, "SMF30SCN").trim();
	}

	/// Fetch the Report Class
	public String getReportClass() {
		return dict30.getString(buf, "SMF30RCN").trim();
	}

	/// Fetch the Reader/Initiator Delay
	public double getReaderInitiatorDelayTime() {
		// Double.MIN_VALUE is the smallest positive double, not a negative one. An absent key is
		// therefore a tiny positive value, which callers must test for by equality. This field is
		// parsed as is, without the hundredths scaling the other delays get.
		return dict30.hasKey("WAITINIT") ? Double.parseDouble(dict30.getString(buf, "WAITINIT").trim()) : Double.MIN_VALUE;
	}
	
	/// Fetch the Initiator Delay
	public double getInitiatorDelayTime() {
		// The field holds hundredths of a second; makeHundredths turns "150" into 1.50.
		return dict30.hasKey("SMF30SQT") ? Double.parseDouble(makeHundredths(dict30.getString(buf, "SMF30SQT").trim())) : Double.MIN_VALUE;
	}
			
	/// Fetch the system affinity delay
	public double getSysAffDelayTime() {
		return dict30.hasKey("SMF30RQT") ? Double.parseDouble(makeHundredths(dict30.getString(buf, "SMF30RQT").trim()))
				: Double.MIN_VALUE;
	}
	
	/// Fetch the HOLD Delay
	public double getHoldDelayTime() {
		return dict30.hasKey("SMF30HQT") ? Double.parseDouble(makeHundredths(dict30.getString(buf, "SMF30HQT").trim())) 
				: Double.MIN_VALUE;
	}
	
	/// Fetch the GCP Time
	public double getGCPTime() {
		// No hasKey guard here, unlike the delay getters.
		return Double.parseDouble(makeHundredths(dict30.getString(buf, "CPUTIME").trim()));
	}
	
	/// Fetch the cpuTimeIIP
	public double getCpuIIPTime() {
		return Double.parseDouble(makeHundredths(dict30.getString(buf, "SMF30_TIME_ON_ZIIP").trim()));
	}

	/// Fetch the cpuTimeAAP
	public double getCpuAAPTime() {
		return Double.parseDouble(makeHundredths(dict30.getString(buf, "SMF30_TIME_ON_IFA").trim()));
	}

	/// Fetch the cputImeIIPCP
	public double getCpuIIPCPTime() {
		return Double.parseDouble(makeHundredths(dict30.getString(buf, "SMF30_TIME_ZIIP_ON_CP").trim()));
	}
	
	/// Fetch the INITIATION CPU Time
	public double getInitTime() {
		return dict30.hasKey("SMF30ICU") ? Double.parseDouble(makeHundredths(dict30.getString(buf, "SMF30ICU").trim())) :
			Double.MIN_VALUE;
	}

	/// Fetch the Service Condition Code
	public String getServCondCode() {
		return dict30.getString(buf, "SMF30SCC").trim();
	}

	/// Fetch the EXCP count
	public int getExcp() {
		return dict30.getInteger(buf, "SMF30TEP");
	}
	
	/// Fetch the Top CPU program name
	public String getTopProgram() {
		return dict30.getString(buf, "SMF30_Highest_Task_CPU_Program").trim();
	}
	
	/// Fetch the Top CPU program percent
	public int getTopProgramPercent() {
		return dict30.getInteger(buf, "SMF30_Highest_Task_CPU_Percent");
	}
	
	/// Fetch the Account code
	public String getAcctCode() {
		String acctCode;
		int acctCodeSize;
		// Unlike the static version, a length that cannot be read becomes 0, which yields an empty
		// account code.
		try {
			acctCodeSize = dict30.getInteger(buf, "SMF30ACL");
		} catch (Exception e) {
			acctCodeSize = 0;
		}
		String acctCodeT = dict30.getString(buf, "SMF30ACT");
		if (acctCodeSize > acctCodeT.length()) {
			int length = dict30.getInputFieldLength("SMF30ACT");
			StringBuffer sb = new StringBuffer(length);
			for (int i = 0; i < length; i++)
				sb.append(" ");
			String acctCodeBlanks = sb.toString();
			acctCode = (acctCodeT + acctCodeBlanks).substring(0, acctCodeSize);
		} else {
			acctCode = acctCodeT.substring(0, acctCodeSize);
		}
		return acctCode;
	}
	
	/// Fetch the RACF User ID
	public String getRACFUserID() {
		return dict30.getString(buf, "SMF30RUD").trim();
	}

	/// Fetch the RACF group
	public String getRACFGroup() {
		return dict30.getString(buf, "SMF30GRP").trim();
	}

	/// Fetch the record type
	public char getType() {
		return type;
	}

	/// Fetch the region memory limit
	public long getMemLimit() {
		return convertToLargeNum(dict30.getString(buf, "SMF30MEM").trim());
	}

	/// Fetch the region memory limit as a string
	public String getMemLimitAsString() {
		long l = getMemLimit();
		// -1 in SMF30MEM means no limit, and Long.MIN_VALUE comes from an X or unknown suffix.
		// Otherwise the value is divided by 1024 with no decimals: 2048000 gives "2000".
		if (l == -1) return "No Limit";
		else if (l == Long.MIN_VALUE) return "Unknown";
		else return CDouble.toString(((double) l) / ((double) 1024), 0);
	}

	/// Fetch the region memory limit source
	public String getMemSourceByte() {
		return dict30.getString(buf, "SMF30MES").trim();
	}

	/// Fetch hiperspace GCP time consumption.
	public double getHiperSpaceGCPTime() {
		return Double.parseDouble(makeHundredths(dict30.getString(buf, "SMF30HPT").trim()));
	}
}
